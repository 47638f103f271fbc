package com.brirolor.harmony_bridge.ppdparser;

/**
 * Holder of one language's PPD strings; each language class fills m_StringArray. Row 0 holds the
 * conflict message pieces, row 1 the button names, row 2 the job strings and row 3 the page size
 * strings.
 */
public class PPDStringResource
{
	protected String[][] m_StringArray =
	{
		new String[4], new String[5], new String[3], new String[9]
	};

	public PPDStringResource()
	{
	}

	public String[] getStringArray(int var)
	{
		return m_StringArray[var];
	}

	public String[] getConflictString()
	{
		return m_StringArray[0];
	}

	/**
	 * The row 0 pieces with the two values between them: piece 0, the option that cannot be
	 * selected, piece 1, the selected option, piece 2.
	 */
	public String generateConflictMessage(String unSelectableOption, String selectedOption)
	{
		return m_StringArray[0][0] + unSelectableOption + m_StringArray[0][1] + selectedOption + m_StringArray[0][2];
	}

	public String[] getMiscString()
	{
		return m_StringArray[1];
	}

	public String[] getJobString()
	{
		return m_StringArray[2];
	}

	public String[] getPageString()
	{
		return m_StringArray[3];
	}
}
