package com.brirolor.harmony_bridge.netlayer;

import java.nio.charset.Charset;

/**
 * The data of one read or write. Text is held in the Windows Latin-1 code page; a server's
 * strings use the Mac OS one, and TranslateWinToMac and TranslateMacToWin convert between the two
 * (a character the other code page lacks becomes '?').
 */
public class FieryBuffer
{
	public static final int DEFAULT_SIZE = 4096;

	static final Charset WIN = Charset.forName("windows-1252");
	static final Charset MAC = Charset.forName("x-MacRoman");

	protected byte[]	m_Buffer;
	protected int		m_Length;
	protected boolean	m_bEndOfMessage;
	/** A read buffer takes one block per read; it does not wait to be filled. */
	protected boolean	m_bWaitForRead = false;

	/** An empty buffer of DEFAULT_SIZE bytes to read into. */
	public FieryBuffer()
	{
		m_Buffer = new byte[DEFAULT_SIZE];
		m_Length = 0;
	}

	/** A buffer holding the text, to be written as one whole message. */
	public FieryBuffer(String text)
	{
		m_Buffer = text.getBytes(WIN);
		m_Length = m_Buffer.length;
		m_bEndOfMessage = true;
	}

	public byte[] GetBuffer()
	{
		return m_Buffer;
	}

	public int GetCurrentLength()
	{
		return m_Length;
	}

	public long GetFreeLength()
	{
		return m_Buffer.length - m_Length;
	}

	public long GetFreeOffset()
	{
		return m_Length;
	}

	/** Counts n more bytes as held, after they were copied in at GetFreeOffset. */
	public void UpdateLength(int n)
	{
		m_Length += n;
	}

	public boolean WillWaitForRead()
	{
		return m_bWaitForRead;
	}

	public void SetEndOfMessage(boolean endOfMessage)
	{
		m_bEndOfMessage = endOfMessage;
	}

	public boolean IsEndOfMessage()
	{
		return m_bEndOfMessage;
	}

	public void TranslateWinToMac()
	{
		Translate(WIN, MAC);
	}

	public void TranslateMacToWin()
	{
		Translate(MAC, WIN);
	}

	private void Translate(Charset from, Charset to)
	{
		byte[] b = new String(m_Buffer, 0, m_Length, from).getBytes(to);
		System.arraycopy(b, 0, m_Buffer, 0, b.length);
	}

	/** The held bytes as text. */
	public String GetString()
	{
		return new String(m_Buffer, 0, m_Length, WIN);
	}
}
