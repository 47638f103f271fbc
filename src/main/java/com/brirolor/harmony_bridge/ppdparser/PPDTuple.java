package com.brirolor.harmony_bridge.ppdparser;

/**
 * One option of a PPD entry: the entry's keyword, the option keyword (e.g. "600dpi") and its human
 * readable value (the translation string, or the option keyword when the PPD gives none).
 */
public class PPDTuple
{
	protected String m_EntryKeyword;
	protected String m_Keyword;
	protected String m_Value;

	public PPDTuple(String entryKeyword, String keyword, String value)
	{
		m_EntryKeyword = entryKeyword;
		m_Keyword = keyword;
		m_Value = value;
	}

	public String getEntryKeyword()
	{
		return m_EntryKeyword;
	}

	public String getKeyword()
	{
		return m_Keyword;
	}

	public String getValue()
	{
		return m_Value;
	}

	public void Dump()
	{
		System.out.println("PPDTuple: " + m_EntryKeyword + " " + m_Keyword + " = " + m_Value);
	}
}
