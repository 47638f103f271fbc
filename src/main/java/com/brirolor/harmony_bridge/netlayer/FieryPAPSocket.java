/*
 * Wraps a native-library connection as a socket whose incoming data is sorted as it is polled.
 * CheckAsyncNotification reads one fragment through DoRead: data starting with "rNm0" is gathered
 * into a whole message and posted to the callback, while other data becomes a message block. That
 * block is queued in mMsgList when no command is pending, or is tagged with the oldest command in
 * mCmdList and posted instead. Read drains queued blocks into a caller's buffer and resumes a
 * partly copied block held in mSplitMsgBlock, while ReadMessage reads straight from the native
 * layer; both lower the shared mUnreadFragBytes.
 */
package com.brirolor.harmony_bridge.netlayer;

import com.brirolor.harmony_bridge.rnm.Rnm_Events;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_Command;
import com.brirolor.harmony_bridge.rnm.SP_Rnm_MessageBlock;

import java.io.PrintStream;
import java.util.Vector;

public class FieryPAPSocket extends FierySocket
{
	public FieryPAPSocket(Rnm_Events rnmcallback, int nSocketID) throws FieryServerException
	{
		mRnm = rnmcallback;
		mMsgList = new Vector();
		mCmdList = new Vector();
		
		mSocketID = nSocketID;
	}
	
    public synchronized void Open(boolean secure) throws FieryServerException
    {
        NLGlueOpen(false);
    }
	
    public synchronized void Close() throws FieryServerException
    {
        NLGlueClose();
    }
	
	/**
	 * Read's end-of-message test relies on this reset of mUnreadFragBytes to the block's full
	 * length and of mMsgFlags to its flags; an empty queue returns null and leaves both fields as
	 * they were.
	 */
	protected synchronized SP_Rnm_MessageBlock GetNextMessageBlock()
	{
		SP_Rnm_MessageBlock msg = null;
        
		if (!mMsgList.isEmpty())
		{
			msg = (SP_Rnm_MessageBlock)mMsgList.firstElement();
			mMsgList.removeElement(msg);
			mUnreadFragBytes = msg.getMsgLength();
			mMsgFlags = msg.getFlag();
		}
		
		return msg;
	}
	
	/**
	 * Each pass copies as much of the unfinished or next queued block as fits. Example: with 100
	 * free bytes and a fresh 250-byte block, it copies 100, keeps the block in mSplitMsgBlock with
	 * 150 left, and stops because the buffer is full; the next call resumes at offset 100, so byte
	 * order is kept.
	 */
	public void Read(FieryBuffer buf) throws FieryServerException
	{
        int nSize;
		SP_Rnm_MessageBlock mCurrentMsg;
        
		// Keeps polling the queue until the buffer is full or a read need not wait
		do
		{
			if (mSplitMsgBlock != null)
				mCurrentMsg = mSplitMsgBlock;
			else
				mCurrentMsg = GetNextMessageBlock();
	
            if (mCurrentMsg != null)
            {
                // A zero-length block stops the read with nothing copied. Such a block can only
                // have just been dequeued, so mUnreadFragBytes is 0 and its end-of-message flag is
                // passed on.
                if(mCurrentMsg.getMsgLength()==0)
                	break;

                nSize = (int)buf.GetFreeLength();

                if (nSize > (mCurrentMsg.getMsgLength() - mCurrentMsg.getBytesUsed()))
                    nSize = (mCurrentMsg.getMsgLength() - mCurrentMsg.getBytesUsed());

                System.arraycopy(mCurrentMsg.getData(), mCurrentMsg.getBytesUsed(), buf.GetBuffer(), (int)buf.GetFreeOffset(), nSize);
                mCurrentMsg.incBytesUsed(nSize);
                mUnreadFragBytes -= nSize;

				buf.UpdateLength(nSize);

				if (mCurrentMsg.getMsgLength() == mCurrentMsg.getBytesUsed())
					mSplitMsgBlock = null;
                else
                    mSplitMsgBlock = mCurrentMsg;

				if (!buf.WillWaitForRead())
					break;
            }
            else
            {
                if (!buf.WillWaitForRead())
                    break;
                try
                {
                    Thread.sleep(50);
                }
                catch (InterruptedException ex)
                {
                    Thread.currentThread().interrupt();
                    break;
                }
            }

		} while (buf.GetFreeLength() > 0);
        
        // Read lowers mUnreadFragBytes by each copy, so the block's end-of-message flag is passed
        // on only when that count is below 1.
        if (mUnreadFragBytes < 1)
            buf.SetEndOfMessage((mMsgFlags & FLAG_ENDOFMESSAGE)!=0);
        else
            buf.SetEndOfMessage(false);
			
	}
	
    public synchronized void Write(FieryBuffer buf, boolean fTimeout) throws FieryServerException
    {
        NLGlueWrite(buf);
    }
    
    //Queues the command for this data before sending it off
	public void WriteWithResponse(FieryBuffer buf, boolean fTimeout, SP_Rnm_Command cmd) throws FieryServerException
	{
		// Registering the command before writing lets a reply fragment that CheckAsyncNotification
		// reads right after the write be matched to it. Removing it on failure keeps it from
		// claiming later, unrelated data.
		mCmdList.addElement(cmd);
		try
		{
			Write(buf, fTimeout);
		}
		catch (FieryServerException ex)
		{
			mCmdList.removeElement(cmd);
			throw ex;
		}
	}
	
	public void CheckAsyncNotification() throws FieryServerException
	{
		byte	szBuf[] = new byte[1024*4];

		int nBytesRead = DoRead(szBuf, 4096);
		if (nBytesRead == -1)
			return;
		
		boolean endOfMessage = false;
		
		// The high bit of the read count marks the end of the message
		if ((nBytesRead & 0x80000000)!= 0)
		{
			endOfMessage = true;
			// Example: a count of 0x80000010 means 16 bytes that end the message, and 0x80000000
			// means an end with no data.
			nBytesRead &= 0x7fffffff;
		}
		
		if (nBytesRead>0)
		{
			byte[] tempBuf = new byte [nBytesRead];
			System.arraycopy(szBuf, 0, tempBuf, 0, nBytesRead);
			szBuf = tempBuf;
			
			if (nBytesRead >= 4 && new String(szBuf, 0, 4).equals("rNm0"))
			{
				HandleRnmMessage(szBuf, nBytesRead, endOfMessage);
				mCurrentMsg = null;
				return;
			}
		}

		// All other data becomes a block, including an end mark with no data, which makes a
		// zero-length block that Read treats as a stop.
		SP_Rnm_MessageBlock aMsg = new SP_Rnm_MessageBlock();

		aMsg.AddData(szBuf, nBytesRead, endOfMessage);

		//If we are not in the middle of a command then
		//just add this to the queue
		//
		if ( mCmdList.isEmpty() )
		{
			mMsgList.addElement(aMsg);
		}
		else
		{
			//Set the command info for that command
			SP_Rnm_Command  cmd = (SP_Rnm_Command)mCmdList.firstElement();
			aMsg.setRnmCommand(cmd);

			if (endOfMessage)
				mCmdList.removeElement(cmd);
				
			//Hand the block to the transport layer
			//
            if (mRnm != null)
                mRnm.OnPostCmd_Events(aMsg);
		}
	}

	/**
	 * When the first fragment is not final, further reads of up to 4096 bytes are appended into a
	 * fresh array each time until one carries the end mark, and then the whole message is posted
	 * at once. Example: 4096 bytes, then 4096, then 100 with the end mark give an 8292-byte array.
	 */
	protected void HandleRnmMessage(byte[] szBuf, int nRead1stBytes, boolean fEndOfMessage) throws FieryServerException
	{
		int nCurrSize = nRead1stBytes;
		byte[] szBufToPost = szBuf;
		
		if (!fEndOfMessage)
		{
			//In this case we need to put the thread back polling PAP for more data.
			boolean EndOfMessage = false;
			do
			{
        		byte[] szFragBuf = new byte [4096];
				
				int nFragBufSize = DoRead(szFragBuf, 4096);
				if (nFragBufSize != -1 && ( nFragBufSize & 0x80000000) != 0)
				{
					nFragBufSize &= 0x7fffffff;
					EndOfMessage = true;
				}
				
				if (nFragBufSize > 0)
				{
					//Append to big buffer, this could be really big
					
					byte[] Tempbuf = new byte[nCurrSize + nFragBufSize];
					
					System.arraycopy(szBufToPost, 0, Tempbuf, 0, nCurrSize);
					System.arraycopy(szFragBuf, 0, Tempbuf, nCurrSize, nFragBufSize);
					
					szBufToPost = Tempbuf;
					
					nCurrSize += nFragBufSize;
				}
				
			} while(!EndOfMessage);
		}

        if (mRnm != null)
            mRnm.OnPostRnm_Events(szBufToPost);
	}

	public String GetServerName()
	{
		try
		{
			return NLGetServerName();
		}
		catch (FieryServerException ex)
		{
			System.out.println(new StringBuffer().append("Exception in FieryPAPSocket.GetServerName: ").append(ex).toString());
			return "";
		}
	}
	
	/**
	 * Reads straight from the native layer and bypasses the queue. The first read fills pBuffer
	 * from offset 0, and later ones land in a scratch array that is copied in at the running
	 * total. Example: asking for 1000 bytes, a read of 600 followed by 0x80000190 (400 bytes with
	 * the end mark) returns 1000. Any native failure becomes error code 1016.
	 */
	protected synchronized int ReadMessage(byte[] pBuffer, int nReadSize) throws FieryServerException
	{
		int		nTotalBytesRead = 0;
		int		nBytesRead = 0;
		boolean	fEndOfMessage = false;
		
		
		do
		{
			byte[] pReadBuf = (nTotalBytesRead == 0) ? pBuffer : new byte[nReadSize];
			try
			{
				nBytesRead = DoRead(pReadBuf, nReadSize);
			}
			catch (FieryServerException ex)
			{
				throw new FieryServerException(1016);
			}

			// In a do-while, continue jumps to the loop test, so a -1 result retries with the
			// request unchanged.
			if (nBytesRead == -1)
				continue;
			if ((nBytesRead & 0x80000000) != 0)
			{
				nBytesRead &= 0x7fffffff;
				fEndOfMessage = true;
			}
			if (pReadBuf != pBuffer && nBytesRead > 0)
				System.arraycopy(pReadBuf, 0, pBuffer, nTotalBytesRead, nBytesRead);

			mUnreadFragBytes -= nBytesRead;
			nTotalBytesRead += nBytesRead;
			nReadSize -= nBytesRead;

		} while(nReadSize > 0 && !fEndOfMessage);

		return nTotalBytesRead;
	}
	
	/**
	 * Retries every 50 ms while the native read returns -1 or 0, then returns the first other
	 * result with its end-of-message bit intact. An interrupted sleep ends the retries and returns
	 * the last -1 or 0.
	 */
	private int DoRead(byte[] pBuf, int nLen) throws FieryServerException
	{
		boolean fKeepTrying;
		int nBytesRead = NLGlueRead(pBuf, nLen);
		
		do
		{
			fKeepTrying = false;
		
			if (nBytesRead == -1 || nBytesRead == 0)
			{
				try
				{
					Thread.sleep(50);

					//Retry Read
					nBytesRead = NLGlueRead(pBuf, nLen);
					fKeepTrying = true;
				}
				catch (InterruptedException ex)
				{
					//bail
					fKeepTrying = false;
				}
			}
		} while(fKeepTrying);
		
		return nBytesRead;
	}

	public static FieryPAPSocket Choose(Rnm_Events rnmcallback) throws FieryServerException
	{
		try
		{
			int nSocketID = ATChooser();
			
			if(nSocketID == 0)
             return null;

			return new FieryPAPSocket(rnmcallback, nSocketID);
		}
		catch (FieryServerException ex)
		{
			return null;
		}
	}
	
	public static native int ATChooser() throws FieryServerException;

	private native void NLGlueOpen(boolean secure) throws FieryServerException;
	private native void NLGlueClose() throws FieryServerException;
	private native int NLGlueRead(byte[] Buf, int size) throws FieryServerException;
	private native void NLGlueWrite(FieryBuffer fieryBuf) throws FieryServerException;
	private native String NLGetServerName() throws FieryServerException;
	public static PrintStream GetOutStream() {return System.out;}

	SP_Rnm_MessageBlock	mSplitMsgBlock=null;
    SP_Rnm_MessageBlock	mCurrentMsg=null;
	Vector mMsgList;
	//
	//Pending commands, used to distinguish between async and sync responses
	Vector mCmdList;
	protected int mUnreadFragBytes;
	protected int mMsgFlags;
    int mSocketID;
	protected static final int FLAG_ENDOFMESSAGE	= 0x00000001;
	protected static int mPrefixSize;

	static final boolean qDebug = false;
	
	static
	{
		System.loadLibrary("NLGlueLib");
		mPrefixSize = 4;
	}

}
