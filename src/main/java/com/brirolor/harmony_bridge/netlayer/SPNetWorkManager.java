package com.brirolor.harmony_bridge.netlayer;

import com.brirolor.harmony_bridge.rnm.SP_Rnm_Command;
import com.brirolor.harmony_bridge.sjis.EIJISConvertor;

/**
 * Connection to one queue of a Fiery server. Around the inherited reads and writes it adds
 * optional Windows/Mac code page translation and status messages on the bridge.
 */
public class SPNetWorkManager extends FieryServer 
{	
	protected NLBridge mBridge = null;
	/**
	 * flag to control if we translate between Windows Latin1 character set and Mac OS Latin1 character set
	 * on both queries and responses from Fiery that may contain strings
	 * if data needs to be sent without translation, this flag will be set to false
	 */
	private static boolean m_bTranslate = true;
	
    /**
     * Opens a connection to the given queue of a Fiery server.
     * @param object bridge used for status messages and language, may be null
     * @param sFieryName the name of the fiery server 
     * @param sPrinterName the name of the printer connected to that fiery
     * @param ServiceName name of the service
     * @param sQueue name of the queue to be opened, one of "PrintQ", "HoldQ", "DirectQ", "AppQ"
	 */
    public SPNetWorkManager(NLBridge object, String sFieryName, String sPrinterName, String ServiceName, String sQueue)
            throws FieryServerException
    {
        //Create the service 
        super(new FieryService(ServiceName));
        mBridge = object;
        // Queue names map to fixed codes: DirectQ 1, PrintQ 2, HoldQ 3, AppQ 4. Any other name
        // throws error 1015 before a connection is opened, and a null name throws
        // NullPointerException.
        int queue = 0;
        if (sQueue.equals("PrintQ")) queue = 2;
        else if (sQueue.equals("HoldQ")) queue = 3;
        else if (sQueue.equals("DirectQ")) queue = 1;
        else if (sQueue.equals("AppQ")) queue = 4;
		else throw new FieryServerException(1015);
        
        super.Open(object, new FieryQueue(sFieryName, sPrinterName, queue));
        
        // The language is set only after Open succeeds, and only when a bridge is given.
        NLResource nlr = new NLResource();
        if (mBridge != null)
            nlr.setLanguage(mBridge.getLanguageString());
    }

    public SPNetWorkManager(NLBridge object, FierySocket fierySocket, String ServiceName, String sQueue)
    	throws FieryServerException
	{
		//Create the service 
		super(new FieryService(ServiceName), fierySocket);
		mBridge = object;
		int queue = 0;
		if (sQueue.equals("PrintQ")) queue = 2;
		else if (sQueue.equals("HoldQ")) queue = 3;
		else if (sQueue.equals("DirectQ")) queue = 1;
		else if (sQueue.equals("AppQ")) queue = 4;
		else throw new FieryServerException(1015);
		
		// This constructor takes the server name from the socket it is handed. There is no printer
		// name, so a fixed placeholder is passed to the queue.
		String sFieryName = mSocket.GetServerName();
		
		super.Open(object, new FieryQueue(sFieryName, "<<no device name>>", queue));
		
		NLResource nlr = new NLResource();
		if (mBridge != null)
			nlr.setLanguage(mBridge.getLanguageString());
	}

        
    /**
    * Sends the message through the opened connection.
    * The message is translated from Windows to Mac code page when both bCanTranslate and the static translate flag are set.
    * A status message is shown on the bridge, if there is one.
    * @param Message the string to be sent to the server
    * @param bCanTranslate whether the message may be translated
    */    
    protected void SendQuery(String Message, boolean bCanTranslate) throws FieryServerException {
        // formatString is applied twice to fill the template's %s slots in order. The first call
        // inserts the message length in chars, counted before translation, and the second inserts
        // the server name.
        String sMsg = NLResource.formatString(NLResource.getHomePageString()[0], 
                                String.valueOf(Message.length()));

        sMsg = NLResource.formatString(sMsg, super.GetServerName());
        if (mBridge != null)
        	mBridge.showStatus(sMsg);
        FieryBuffer WriteBuffer = new FieryBuffer(Message);
        if (bCanTranslate && m_bTranslate)
        	WriteBuffer.TranslateWinToMac(); // translate from win to mac
        super.Write(WriteBuffer);
    }
    
    /** Write buffer content to the server.
    This routine doesn't read and return the response from server
    @param WriteBuffer data to be written
    @param bCanTranslate whether the data may be translated
    */
	protected void Write(FieryBuffer WriteBuffer, boolean bCanTranslate) throws FieryServerException
	{
        // Unlike SendQuery, this shows no status message.
        if (bCanTranslate && m_bTranslate)
		    WriteBuffer.TranslateWinToMac(); // translate from win to mac
		super.Write(WriteBuffer); 
	}
	
	protected void WriteWithResponse(FieryBuffer WriteBuffer, SP_Rnm_Command command, boolean bCanTranslate)
		throws FieryServerException
	{
		if (bCanTranslate && m_bTranslate)
			WriteBuffer.TranslateWinToMac(); // translate from win to mac
		super.WriteWithResponse(WriteBuffer, command);
	}
	
    /** Read a response from the server
    *@param bCanTranslate whether the response may be translated
    *@return Response received from server
    */
    public String ReadResponse(boolean bCanTranslate) throws FieryServerException {
        // With translation on, the bytes have already been translated Mac to Win before the
        // Shift-JIS conversion below.
        FieryBuffer ReadBuffer = GetResponseBuffer(bCanTranslate);
        
        // Japanese responses are converted from Shift-JIS to Unicode
        if(NLResource.getLanguage() == 4)
        {
           return EIJISConvertor.SJISToUnicode(ReadBuffer.GetBuffer(),
                                               ReadBuffer.GetCurrentLength());
        }		

        return ReadBuffer.GetString();
    }
    
    protected FieryBuffer GetResponseBuffer(boolean bCanTranslate) throws FieryServerException {
        FieryBuffer ReadBuffer = new FieryBuffer();
        super.Read(ReadBuffer);
        if (bCanTranslate && m_bTranslate)
            ReadBuffer.TranslateMacToWin();

        // The reported length is that of the buffer after any translation.
        String sMsg = NLResource.formatString(NLResource.getHomePageString()[1], 
                                String.valueOf(ReadBuffer.GetCurrentLength()));

        sMsg = NLResource.formatString(sMsg, super.GetServerName());
        if (mBridge != null)
        	mBridge.showStatus(sMsg);        
        return ReadBuffer;
    }    

        
    /**
    Low level encapsulated transaction, returns data read from the server
    After sending the query, reads the response
    @param strQuery string to be sent to the server
    @param bCanTranslate whether query and response may be translated
    @return Response received from server
    */    
	protected synchronized String Query(String strQuery, boolean bCanTranslate)
		throws FieryServerException
    {
		 // synchronized keeps a send and its read together against other Query or QueryToEnd calls
		 // on the same object.
		 SendQuery(strQuery, bCanTranslate);
         String strResponse = ReadResponse(bCanTranslate);

		 return strResponse;		 
    }
	
	/**
	 * Sends the query and reads response buffers until the end of the message
	 * or until an empty buffer arrives.
	 * Returns the data converted to string.
	 * @param sSendString string to be sent to the server
	 * @param bCanTranslate whether query and response may be translated
	 * @return the concatenated response
	 * @throws FieryServerException
	 */
	protected synchronized String QueryToEnd(String sSendString, boolean bCanTranslate)
    	throws FieryServerException
	{
		SendQuery(sSendString, bCanTranslate);
	   
		String str = "", s;
	   	boolean endOfData = false;
	   	
		// An empty buffer ends the loop without being appended. A buffer marked end of message is
		// appended first and then ends the loop. For example, "ab" followed by "cd" marked end
		// returns "abcd".
		while (true) {
			FieryBuffer buffer = GetResponseBuffer(bCanTranslate);
	       	s = buffer.GetString();
			if(s.length() < 1)
				break;
			str += s;
			endOfData = buffer.IsEndOfMessage();
			if (endOfData) break;
		}
		return str;
	}

	/**
	 * A static method to set the translation between Windows and Mac OS code page
	 * @param bTranslate false don't do translation, otherwise, do it
	 */
	public static void setTranslate(boolean bTranslate)
	{
		// The flag is static, so it changes translation for every instance at once.
		m_bTranslate = bTranslate;		
	}
	
	/**
	 * a static method to check if translation between windows and Mac OS Latin1 code page is done
	 * @return false don't do translation, otherwise, do it
	 */
	public static boolean isTranslate()
	{
		return m_bTranslate;
	}
}
