package com.brirolor.harmony_bridge.ppdparser;

/**
 * One *UIConstraints line: option 1 of keyword 1 cannot be selected with option 2 of keyword 2.
 * An option the PPD leaves out (null or empty) stands for any option of its keyword.
 */
public class UIConstraint
{
	protected String m_Keyword1;
	protected String m_Option1;
	protected String m_Keyword2;
	protected String m_Option2;

	public UIConstraint(String keyword1, String option1, String keyword2, String option2)
	{
		m_Keyword1 = keyword1;
		m_Option1 = option1;
		m_Keyword2 = keyword2;
		m_Option2 = option2;
	}

	public boolean MatchesLeftSide(String keyword, String value)
	{
		return Matches(m_Keyword1, m_Option1, keyword, value);
	}

	public boolean MatchesRightSide(String keyword, String value)
	{
		return Matches(m_Keyword2, m_Option2, keyword, value);
	}

	private static boolean Matches(String kw, String option, String keyword, String value)
	{
		if (!kw.equals(keyword))
			return false;
		return option == null || option.length() == 0 || option.equals(value);
	}

	public String getKeyword1()
	{
		return m_Keyword1;
	}

	public String getOption1()
	{
		return m_Option1;
	}

	public String getKeyword2()
	{
		return m_Keyword2;
	}

	public String getOption2()
	{
		return m_Option2;
	}
}
