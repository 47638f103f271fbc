package com.brirolor.harmony_bridge.netlayer;

import com.brirolor.harmony_bridge.tool.EIResource;

/**
 * The net layer's strings in the current language. As with PPDResource, the language is static
 * and shared.
 */
public class NLResource extends EIResource
{
	protected static NLStringResource m_StringResource = new NLEnglishString();

	public NLResource(int language)
	{
		super();
		NLResource.setLanguage(language);
	}

	public NLResource()
	{
		this(getLanguage());
	}

	/**
	 * A null name or a name that is not in EIResource.Languages selects English (ID 0).
	 */
	public static void setLanguage(String language)
	{
		if (language == null)
			language = EIResource.Languages[0];

		for (int languageID = 0; languageID < EIResource.Languages.length; languageID++)
		{
			if (EIResource.Languages[languageID].equals(language))
			{
				setLanguage(languageID);
				return;
			}
		}
		setLanguage(0);
	}

	/**
	 * Japanese (4), Dutch (6) and Korean (8) have no net layer strings and get English ones, but
	 * keep their ID: a Japanese server's replies are still read as Shift-JIS. Any other unknown
	 * value becomes English, ID 0.
	 */
	public static void setLanguage(int language)
	{
		EIResource.setLanguageID(language);
		switch (language)
		{
			default:
				EIResource.setLanguageID(0);
			case 0:
			case 4:
			case 6:
			case 8:
				m_StringResource = new NLEnglishString();
				break;
			case 1:
				m_StringResource = new NLFrenchString();
				break;
			case 2:
				m_StringResource = new NLGermanString();
				break;
			case 3:
				m_StringResource = new NLItalianString();
				break;
			case 5:
				m_StringResource = new NLSpanishString();
				break;
			case 7:
				m_StringResource = new NLEuPortugueseString();
				break;
			case 9:
				m_StringResource = new NLSChineseString();
				break;
			case 10:
				m_StringResource = new NLTChineseString();
				break;
		}
	}

	public static String[] getHomePageString()
	{
		return m_StringResource.getHomePageString();
	}

	/**
	 * Replaces the first "%s" of template with value; a template without one comes back as it is.
	 */
	public static String formatString(String template, String value)
	{
		int at = template.indexOf("%s");
		if (at < 0)
			return template;
		return template.substring(0, at) + value + template.substring(at + 2);
	}
}
