package com.brirolor.harmony_bridge.netlayer;

import com.brirolor.harmony_bridge.rnm.Rnm_Events;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_Command;

/**
 * An open connection to one queue of a server: its socket and the notifier thread that takes in
 * what the server sends.
 */
public class FieryServer
{
	protected FieryService			mService;
	protected FierySocket			mSocket;
	protected FieryQueue			mQueue;
	protected FierySocketNotifier	mNotifier;

	public FieryServer(FieryService service)
	{
		mService = service;
	}

	public FieryServer(FieryService service, FierySocket socket)
	{
		mService = service;
		mSocket = socket;
	}

	/**
	 * Opens the queue. Without a socket given at construction a TCP socket to the queue's server
	 * is made, its Rnm messages going to bridge when bridge takes them. Then the notifier starts.
	 */
	public void Open(NLBridge bridge, FieryQueue queue) throws FieryServerException
	{
		mQueue = queue;
		if (mSocket == null)
			mSocket = new FieryTCPSocket(bridge instanceof Rnm_Events ? (Rnm_Events)bridge : null,
					queue.GetFieryName(), queue.GetPrinterName(), queue.GetQueue());
		mSocket.Open(false);
		mNotifier = new FierySocketNotifier(Thread.currentThread().getThreadGroup(), this);
	}

	/**
	 * Closes the socket, which ends a read the notifier waits in, then waits for the notifier.
	 */
	public void Close() throws FieryServerException
	{
		try
		{
			mSocket.Close();
		}
		finally
		{
			if (mNotifier != null)
				mNotifier.stopThread();
			mNotifier = null;
		}
	}

	public String GetServerName()
	{
		return mQueue != null ? mQueue.GetFieryName() : mSocket.GetServerName();
	}

	public void Read(FieryBuffer buf) throws FieryServerException
	{
		mSocket.Read(buf);
	}

	public void Write(FieryBuffer buf) throws FieryServerException
	{
		mSocket.Write(buf, true);
	}

	public void WriteWithResponse(FieryBuffer buf, SP_Rnm_Command command) throws FieryServerException
	{
		mSocket.WriteWithResponse(buf, true, command);
	}

	public void CheckAsyncNotification() throws FieryServerException
	{
		mSocket.CheckAsyncNotification();
	}
}
