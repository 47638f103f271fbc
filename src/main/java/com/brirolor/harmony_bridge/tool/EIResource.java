package com.brirolor.harmony_bridge.tool;

/**
 * Base of the bridge's string resources (NLResource, PPDResource). It holds the language, as an
 * index into Languages, that every resource shares.
 */
public class EIResource
{
	/**
	 * Language names, indexed by language ID. Entry 6 has no string tables of its own and is shown
	 * in English.
	 */
	public static final String[] Languages =
	{
		"English", "French", "German", "Italian", "Japanese", "Spanish",
		"Dutch", "EuPortuguese", "Korean", "SChinese", "TChinese"
	};

	protected static int m_LanguageID = 0;

	public EIResource()
	{
	}

	public static void setLanguageID(int language)
	{
		m_LanguageID = language;
	}

	public static int getLanguage()
	{
		return m_LanguageID;
	}
}
