package com.brirolor.harmony_bridge.rnm;

/**
 * One block the server sent, with how much of it has been read and whether it ends its message.
 */
public class SP_Rnm_MessageBlock
{
	public static final int FLAG_ENDOFMESSAGE = 0x00000001;

	protected byte[]			m_Data = new byte[0];
	protected int				m_BytesUsed = 0;
	protected int				m_Flag = 0;
	protected SP_Rnm_Command	m_Command;

	public SP_Rnm_MessageBlock()
	{
	}

	/** Holds the first length bytes of data; endOfMessage sets FLAG_ENDOFMESSAGE. */
	public void AddData(byte[] data, int length, boolean endOfMessage)
	{
		m_Data = new byte[length];
		System.arraycopy(data, 0, m_Data, 0, length);
		m_Flag = endOfMessage ? FLAG_ENDOFMESSAGE : 0;
	}

	public byte[] getData()
	{
		return m_Data;
	}

	public int getMsgLength()
	{
		return m_Data.length;
	}

	public int getBytesUsed()
	{
		return m_BytesUsed;
	}

	public void incBytesUsed(int n)
	{
		m_BytesUsed += n;
	}

	public int getFlag()
	{
		return m_Flag;
	}

	public void setRnmCommand(SP_Rnm_Command cmd)
	{
		m_Command = cmd;
	}
}
