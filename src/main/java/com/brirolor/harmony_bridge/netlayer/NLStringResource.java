package com.brirolor.harmony_bridge.netlayer;

/**
 * Holder of one language's net layer strings; each language class fills m_StringArray. Row 0
 * holds the error messages 0 to 19, row 1 the progress templates.
 */
public class NLStringResource
{
	protected String[][] m_StringArray =
	{
		new String[20], new String[3]
	};

	public NLStringResource()
	{
	}

	public String[] getHomePageString()
	{
		return m_StringArray[1];
	}
}
