package com.brirolor.harmony_bridge.netlayer;

/**
 * A failure of the net layer or an error the server reported, by its code. Codes 1000 to 1019 are
 * the net layer's errors, 1000 plus the index of their message in NLStringResource row 0 (1016
 * is a read error, for one); other codes are the server's own (see BridgeMapErrorCode).
 */
public class FieryServerException extends Exception
{
	protected int m_ErrorCode;

	public FieryServerException(int errorCode)
	{
		super("Fiery server error " + errorCode);
		m_ErrorCode = errorCode;
	}

	public int GetErrorCode()
	{
		return m_ErrorCode;
	}
}
