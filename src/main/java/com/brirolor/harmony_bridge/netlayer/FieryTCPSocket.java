package com.brirolor.harmony_bridge.netlayer;

import com.brirolor.harmony_bridge.rnm.Rnm_Events;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_Command;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_MessageBlock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * A connection to a server's rqm service over TCP, in place of the PAP socket. The port is the
 * setting harmony.rqm.port (a system property), DEFAULT_PORT without it.
 *
 * Each way the data goes in blocks: a 4-byte big-endian word, whose high bit marks the end of a
 * message and whose low 31 bits give the length, then that many bytes. On connecting, the server
 * sends one message, "rqm : " and its name. After that the client sends queries and the server
 * answers each with one message; at any time the server may also send an Rnm message, which
 * starts with "rNm0".
 */
public class FieryTCPSocket extends FierySocket
{
	public static final String PORT_PROPERTY = "harmony.rqm.port";
	public static final int DEFAULT_PORT = 8022;
	static final String GREETING = "rqm : ";
	static final int FLAG_ENDOFMESSAGE = 0x00000001;
	static final int MAX_BLOCK = 0x1000000;

	protected String			mHostName;
	protected String			mServerName = "";
	protected Socket			mSocket;
	protected DataInputStream	mIn;
	protected DataOutputStream	mOut;
	protected boolean			mClosed = true;
	/** Blocks of replies not yet read. */
	Vector mMsgList = new Vector();
	/** Pending commands, whose replies go to the Rnm callback. */
	Vector mCmdList = new Vector();
	SP_Rnm_MessageBlock mSplitMsgBlock = null;

	/**
	 * Connects to the server at once, so its name is known before Open. The printer name and the
	 * queue are those the PAP chooser gives; a TCP connection reaches the rqm service directly and
	 * does not send them.
	 */
	public FieryTCPSocket(Rnm_Events rnmcallback, String sHostName, String sPrinterName, int nQueue) throws FieryServerException
	{
		mRnm = rnmcallback;
		mHostName = sHostName;
		Connect();
	}

	/**
	 * Errors: 1018 when the host cannot be found, 1015 when the connection is refused, 1010 when
	 * the other side does not greet as an rqm server.
	 */
	protected void Connect() throws FieryServerException
	{
		try
		{
			mSocket = new Socket();
			mSocket.connect(new InetSocketAddress(mHostName, Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT).intValue()), mTimeout * 1000);
			mIn = new DataInputStream(mSocket.getInputStream());
			mOut = new DataOutputStream(mSocket.getOutputStream());
			mClosed = false;
		}
		catch (UnknownHostException e)
		{
			throw new FieryServerException(1018);
		}
		catch (IOException e)
		{
			throw new FieryServerException(1015);
		}

		String greeting;
		try
		{
			mSocket.setSoTimeout(mTimeout * 1000);
			greeting = new String(ReadMessage(), FieryBuffer.WIN);
			mSocket.setSoTimeout(0);
		}
		catch (IOException e)
		{
			greeting = "";
		}
		if (!greeting.startsWith(GREETING))
		{
			DoClose();
			throw new FieryServerException(1010);
		}
		mServerName = greeting.substring(GREETING.length());
	}

	/**
	 * A socket closed before is connected again; secure is not used.
	 */
	public synchronized void Open(boolean secure) throws FieryServerException
	{
		if (mClosed)
			Connect();
	}

	public void Close() throws FieryServerException
	{
		DoClose();
	}

	private void DoClose()
	{
		synchronized (mMsgList)
		{
			mClosed = true;
			mMsgList.notifyAll();
		}
		try
		{
			if (mSocket != null)
				mSocket.close();
		}
		catch (IOException e)
		{
			// closed either way
		}
	}

	public String GetServerName()
	{
		return mServerName;
	}

	/**
	 * Takes the next reply block, waiting up to the timeout for one (1016 when none comes or the
	 * connection is gone). A block larger than the buffer's free room is taken in parts; the end
	 * of message is set only with a block's last part.
	 */
	public void Read(FieryBuffer buf) throws FieryServerException
	{
		SP_Rnm_MessageBlock msg = mSplitMsgBlock;
		if (msg == null)
		{
			synchronized (mMsgList)
			{
				long end = System.currentTimeMillis() + mTimeout * 1000L;
				while (mMsgList.isEmpty())
				{
					long left = end - System.currentTimeMillis();
					if (mClosed || left <= 0)
						throw new FieryServerException(1016);
					try
					{
						mMsgList.wait(left);
					}
					catch (InterruptedException e)
					{
						throw new FieryServerException(1016);
					}
				}
				msg = (SP_Rnm_MessageBlock)mMsgList.firstElement();
				mMsgList.removeElementAt(0);
			}
		}

		int nSize = (int)buf.GetFreeLength();
		if (nSize > msg.getMsgLength() - msg.getBytesUsed())
			nSize = msg.getMsgLength() - msg.getBytesUsed();
		System.arraycopy(msg.getData(), msg.getBytesUsed(), buf.GetBuffer(), (int)buf.GetFreeOffset(), nSize);
		msg.incBytesUsed(nSize);
		buf.UpdateLength(nSize);

		if (msg.getMsgLength() == msg.getBytesUsed())
		{
			mSplitMsgBlock = null;
			buf.SetEndOfMessage((msg.getFlag() & FLAG_ENDOFMESSAGE) != 0);
		}
		else
		{
			mSplitMsgBlock = msg;
			buf.SetEndOfMessage(false);
		}
	}

	/**
	 * Sends the buffer's data as one whole message (1017 when the write fails).
	 */
	public void Write(FieryBuffer buf, boolean fTimeout) throws FieryServerException
	{
		try
		{
			synchronized (mOut)
			{
				mOut.writeInt(0x80000000 | buf.GetCurrentLength());
				mOut.write(buf.GetBuffer(), 0, buf.GetCurrentLength());
				mOut.flush();
			}
		}
		catch (IOException e)
		{
			throw new FieryServerException(1017);
		}
	}

	public void WriteWithResponse(FieryBuffer buf, boolean fTimeout, SP_Rnm_Command cmd) throws FieryServerException
	{
		mCmdList.addElement(cmd);
		try
		{
			Write(buf, fTimeout);
		}
		catch (FieryServerException e)
		{
			mCmdList.removeElement(cmd);
			throw e;
		}
	}

	/**
	 * Runs on the notifier thread and waits for the server's next block. An Rnm message is read
	 * to its end and handed to the Rnm callback whole; any other block is kept for Read, or, while
	 * a command waits, handed to the callback tagged with the oldest one. A failed read (the
	 * server closed the connection) gives 1016 and ends the notifier.
	 */
	public void CheckAsyncNotification() throws FieryServerException
	{
		try
		{
			boolean[] endOfMessage = new boolean[1];
			byte[] data = ReadBlock(endOfMessage);

			if (data.length >= 4 && new String(data, 0, 4, FieryBuffer.WIN).equals("rNm0"))
			{
				if (!endOfMessage[0])
					data = Append(data, ReadMessage());
				if (mRnm != null)
					mRnm.OnPostRnm_Events(data);
				return;
			}

			SP_Rnm_MessageBlock aMsg = new SP_Rnm_MessageBlock();
			aMsg.AddData(data, data.length, endOfMessage[0]);
			if (mCmdList.isEmpty())
			{
				synchronized (mMsgList)
				{
					mMsgList.addElement(aMsg);
					mMsgList.notifyAll();
				}
			}
			else
			{
				SP_Rnm_Command cmd = (SP_Rnm_Command)mCmdList.firstElement();
				aMsg.setRnmCommand(cmd);
				if (endOfMessage[0])
					mCmdList.removeElement(cmd);
				if (mRnm != null)
					mRnm.OnPostCmd_Events(aMsg);
			}
		}
		catch (IOException e)
		{
			// A socket closed by Close ends the read quietly; the notifier is being stopped.
			if (mClosed)
				return;
			DoClose();
			throw new FieryServerException(1016);
		}
	}

	/** Reads the blocks up to the end of a message and joins them. */
	private byte[] ReadMessage() throws IOException
	{
		boolean[] endOfMessage = new boolean[1];
		byte[] data = ReadBlock(endOfMessage);
		while (!endOfMessage[0])
			data = Append(data, ReadBlock(endOfMessage));
		return data;
	}

	/**
	 * Reads one block. A length above MAX_BLOCK is not this protocol (a TRPC server's banner read
	 * as a length word, for one) and fails the read.
	 */
	private byte[] ReadBlock(boolean[] endOfMessage) throws IOException
	{
		int head = mIn.readInt();
		int length = head & 0x7fffffff;
		if (length > MAX_BLOCK)
			throw new IOException("not an rqm block");
		endOfMessage[0] = (head & 0x80000000) != 0;
		byte[] data = new byte[length];
		mIn.readFully(data);
		return data;
	}

	private static byte[] Append(byte[] a, byte[] b)
	{
		byte[] all = new byte[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
