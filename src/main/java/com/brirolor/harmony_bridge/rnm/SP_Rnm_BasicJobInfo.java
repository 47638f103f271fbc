package com.brirolor.harmony_bridge.rnm;

/**
 * A job that is not in the print queue manager, as a system status record lists it: 104 bytes,
 * the job id, its size, the user name (32 bytes) and the title (64 bytes), the strings
 * zero-padded.
 */
public class SP_Rnm_BasicJobInfo extends SP_S_Rnm
{
	protected int		m_jobId;
	protected String	m_UserName;
	protected String	m_Title;

	public SP_Rnm_BasicJobInfo(byte[] buffer, int offset)
	{
		super(buffer);
		m_jobId = bufferToInt_32bits(buffer, offset);
		m_UserName = TranslationPlusMap(buffer, offset + 8, Math.min(32, getThisStringLength(buffer, offset + 8)));
		m_Title = TranslationPlusMap(buffer, offset + 40, Math.min(64, getThisStringLength(buffer, offset + 40)));
	}

}
