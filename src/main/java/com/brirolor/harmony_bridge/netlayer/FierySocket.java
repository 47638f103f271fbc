package com.brirolor.harmony_bridge.netlayer;

import com.brirolor.harmony_bridge.rnm.Rnm_Events;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_Command;

/**
 * A connection to a server's queue, over AppleTalk PAP (FieryPAPSocket) or TCP (FieryTCPSocket).
 * A notifier thread calls CheckAsyncNotification to take in what the server sends: an Rnm message
 * goes to the Rnm callback, a reply is kept for Read. A message may come in several blocks; the
 * last one is marked end of message.
 */
public abstract class FierySocket
{
	/** Where Rnm messages and the replies to commands go. */
	protected Rnm_Events mRnm;
	/** Seconds a read waits for the server's reply. */
	protected int mTimeout = 32;

	public abstract void Open(boolean secure) throws FieryServerException;

	public abstract void Close() throws FieryServerException;

	public abstract void Read(FieryBuffer buf) throws FieryServerException;

	public abstract void Write(FieryBuffer buf, boolean fTimeout) throws FieryServerException;

	public abstract void WriteWithResponse(FieryBuffer buf, boolean fTimeout, SP_Rnm_Command cmd) throws FieryServerException;

	public abstract void CheckAsyncNotification() throws FieryServerException;

	public abstract String GetServerName();

	public int GetTimeout()
	{
		return mTimeout;
	}

	public void SetTimeout(int timeout)
	{
		mTimeout = timeout;
	}
}
