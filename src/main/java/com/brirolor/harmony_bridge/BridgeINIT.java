package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.netlayer.FieryServerException;
import com.brirolor.harmony_bridge.netlayer.FieryTCPSocket;
import com.brirolor.harmony_bridge.ppdparser.PPDManager;
import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_bridge.tool.SPFieryDevice;
import com.brirolor.harmony_bridge.tool.SPFieryQueue;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Bridge entry points for connecting to, monitoring and disconnecting from a server. Each call
 * returns an int code where 0 means success, and passes results back through one-element arrays or
 * the handle.
 */
public class BridgeINIT
{
/**
 * Connect to the server that is identified by the 'hostname'. The server is to
 * be added to the list of available servers. 
 * The 'handle' that is provided will be setup appropriately for further API calls
 * and specific information about the 'Server'.
 *
 * @param hostname          Name of the server to connect to.
 * @param username          User Name
 * @param password          Password
 * @param handle            The server handle.
 * @param ticket            A valid ticket used to control the execution.
 *
 * @see #connectToNonStandardServer,disconnectFromServer,monitorServer
 * @return The NB_Error returned by the API.
 */
public 	int 
connectToServer(	byte [] hostname, 
					byte [] username, 
					byte [] password,
					HarmonyServerHandle handle, 
   	                              		      HarmonyNBTicket ticket)
{
int						errorCode = 0;	
SPRQMQuery				rqm_query = null;
Vector                  vServerProperties = null;
BridgeSession			session	= null;

	// new String(byte[]) decodes with the platform default charset. A null hostname throws
	// NullPointerException here, before any handle field is set.
	handle.hostname = new String (hostname);
    // Check the parameters.

	if (username == null)
	{
		// A null user name or password is stored as a single zero byte, so the handle field is
		// non-null for the rest of a successful connect.
		handle.username = new byte [1];
		handle.username[0] = 0;
	}
	else
	{
		handle.username = new byte [username.length];
		// The bytes are copied into a new array, so later changes to the caller's argument do not
		// reach the handle.
		System.arraycopy(username, 0, handle.username, 0, username.length);
	}
	
	if (password == null)
	{
		handle.password = new byte [1];
		handle.password[0] = 0;
	}
	else
	{
		handle.password = new byte [password.length];
		System.arraycopy(password, 0, handle.password, 0, password.length);
	}

	String	hostName = new String(hostname);

	BridgeRNMEventHandler ef = new BridgeRNMEventHandler();
	FieryTCPSocket serverSocket = null;
	try
	{	  
		// Create a brand new fiery socket.
		serverSocket = new FieryTCPSocket(
				ef,		// BridgeRNMEventHandler
		hostName,					// HostName or IP address of fiery
				"dummy",
		4);
		
		// Create a fiery query object using created socket.
		rqm_query = new SPRQMQuery(
				ef,					// BridgeRNMEventHandler
						serverSocket,			// Socket
						"AppQ");			// Queue Name			
		// Save info is our session object.
		session = new BridgeSession(handle, rqm_query, ef);
		Vector vFeatureList = new Vector ();

		rqm_query.GetFeatureList (vFeatureList);
		session.setFeatureList (vFeatureList);
		ef.setBridgeSession(session);

		// Set before the server queries below. The failure path at the end resets it to null.
		handle.RQMQueryHandle = rqm_query;		
		// Get the Server properties and set in handle.		
		BridgeServerInfo serverInfo = new BridgeServerInfo ();
		// Store the Server Name.
		serverInfo.name = serverSocket.GetServerName ();					
		// Store the Locale	(not implemented for now).
		serverInfo.locale = "";					 		
		// Get the Serial Number.
		vServerProperties = new Vector ();
		// A failed serial number query does not end the connect. The serial becomes "0", and later
		// steps overwrite errorCode.
		errorCode = rqm_query.GetFierySerialNumber(vServerProperties);
				
		// Store the Serial number.
		if (errorCode == 0)
			serverInfo.serial_number = (String)vServerProperties.elementAt(0);				
		else
			serverInfo.serial_number = "0";			

 		serverInfo.timezone =  "";  
  				
		// The same vector is reused for the version, so it is emptied first. Otherwise
		// elementAt(0) would return the serial number again.
		vServerProperties.removeAllElements();

		// Get the Version.
		errorCode = rqm_query.GetFieryVersion(vServerProperties);
		if (errorCode == 0) 
			serverInfo.version =(String)(vServerProperties.elementAt(0));
		else
			serverInfo.version = ""; // "create empty string

		session.setServerInfo (serverInfo); 

		// Enumerate devices on the server.
		Vector dev_name_list = new Vector ();

		// The codes from getDeviceList, GetSystemDrives and getJobLogCols are overwritten by the
		// next assignment. Only getQueueList and the PPD step decide success.
		errorCode = getDeviceList(rqm_query, dev_name_list);
		session.setDeviceList (dev_name_list);
		Vector local_client_ps = new Vector ();
				
		// Enumerate system drives on the server   
		errorCode = rqm_query.GetSystemDrives(local_client_ps); 
		if (errorCode == 0)
			session.setSystemDrives (local_client_ps);

		boolean report_job_pdl = getCanReportJobPDL(rqm_query);
		session.setCanReportJobPDL (report_job_pdl);
				
		// This one-element array is an out-parameter, so getJobLogCols can hand back a new int[].
		// If the server query fails, joblogcols[0] stays null and null is stored in the session.
		int [][] joblogcols = new int [1][];
		errorCode = getJobLogCols(rqm_query, joblogcols);
		session.setJobLogCols (joblogcols [0]);
				
		// Enumerate queues on the server
		Vector queueList = new Vector ();	
		errorCode = getQueueList(rqm_query, queueList);
		session.setQueueList(queueList);
		session.setHostName (hostName);

		// if the Server was already connected once, copy the PPD file

		BridgeSession already_opensession = null;
		// This runs before addSession, so the new session cannot match itself. When a cached
		// session has the same host name, its PPD data is reused and errorCode keeps the
		// getQueueList result.
		if((already_opensession = SameServerConnectedAlready(session)) != null)
			CopyPPDFile(already_opensession , session);
		else						
			errorCode = loadPPDFile(rqm_query, session.getDeviceList());	
		// The session is cached only when PPD loading, EnableAsync and GetInitialState all return
		// 0, in that order. The first non-zero code stops the chain and triggers the cleanup
		// below.
		if(errorCode == 0)
			if((errorCode = rqm_query.EnableAsync (true)) == 0)
				if((errorCode = rqm_query.GetInitialState()) == 0)
					// we have suceed we can add our session to cache
					BridgeSessionManager.addSession(session);	
	} catch (FieryServerException e) {
		// A server exception anywhere in setup skips the remaining steps, and its code is mapped
		// to a Harmony result.
		errorCode = BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
	}
	// Failure cleanup closes the query, stops the event window's timer and clears the handle
	// fields.
	if (errorCode != 0)
	{
		try
		{
			if (rqm_query != null) {
				rqm_query.Close ();
			}
		} catch (FieryServerException e) {
			// If the close fails, the mapped close error replaces the original error code.
			errorCode = BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
		}
		BridgeRNM_Wnd rnm_window = ef.getBridgeRNM_Wnd();
		if (rnm_window != null)
		{
			BridgeTimer bridgeTimer = rnm_window.getBridgeTimer();
			if ( bridgeTimer != null )
			{
				bridgeTimer.removeTimerListener(rnm_window);
				bridgeTimer.stop();
				bridgeTimer = null;
			}
		}
		handle.RQMQueryHandle = null;
		handle.username		 = null;
		handle.hostname		= null;
		handle.password		= null;
	}
	return errorCode;
}

	/**
	 * Returns the first cached session whose host name matches by String.equals, which is
	 * case-sensitive. Returns null when none matches.
	 */
	protected  BridgeSession SameServerConnectedAlready(BridgeSession session)
	{
		BridgeSession temp = null;	

		for(int i=0,size = BridgeSessionManager.size(); i <size; i++)
		{
			temp = BridgeSessionManager.getSessionAt(i);

			if(temp.getHostName().equals(session.getHostName()))
				return temp;
		}
		return null;
	}

	/**
	 * Old and new devices are paired by position, not by name, and the PPD data from GetPPDInfo is
	 * handed over without reloading it from the server. elementAt throws if the new list holds
	 * fewer devices than the old one.
	 */
	protected void CopyPPDFile(BridgeSession old_session, BridgeSession new_session)
	{
		Vector old_device_list = old_session.getDeviceList();
		Vector new_device_list = new_session.getDeviceList();
		int i=0;

		Enumeration old_enum = old_device_list.elements();
		while(old_enum.hasMoreElements())
		{
			PPDManager ppd_manager = ((SPFieryDevice)old_enum.nextElement()).GetPPDInfo();
			((SPFieryDevice)new_device_list.elementAt(i)).SetPPDInfo(ppd_manager);
			i++;
		}
	}

	/**
	 * queue_name, connectType, port and username_secure are ignored, so this call is a plain
	 * connectToServer.
	 */
	public 	int 
	connectToNonStandardServer(	byte [] hostname, 
	                                	byte [] username, 
										byte [] password,
	                                	byte [] queue_name, 
										int 	connectType,
	                                	int 	port,
										int username_secure,
	                                	HarmonyServerHandle handle,
	                                	HarmonyNBTicket ticket)
				{
		return connectToServer(hostname, username, password, handle, ticket);
	}
	
	
	/**
	 * A null handle, or a handle with no query object, counts as already disconnected and returns
	 * 0.
	 */
	public 	int 
	disconnectFromServer(HarmonyServerHandle handle, HarmonyNBTicket ticket)
   	                                      		
{

    // Validate parameters
	if (handle == null)
		// well..we are happy.
		return 0;

	int errorCode = 0;
	SPRQMQuery rqm_query = (SPRQMQuery) (handle.RQMQueryHandle);

	if (rqm_query == null) 
	   	// well..we are happy.
		return 0;

	try {
		// The session is looked up by its query object. The accounting thread is stopped before
		// the query is closed.
		BridgeSession session = BridgeSessionManager.findSession(rqm_query);
		
		// Finish the account thread.
		if ( session != null )
			session.stopAcctThread();
		rqm_query.Close ();
		// disconnect the timer
		if ( session != null )
		{
			BridgeRNMEventHandler ef = session.getBridgeRNMEventHandler();
			if ( ef != null )
			{
				// disconnect the timer
				BridgeRNM_Wnd rnm_window = ef.getBridgeRNM_Wnd();
				if (rnm_window != null)
				{
					BridgeTimer bridgeTimer = rnm_window.getBridgeTimer();
					if ( bridgeTimer != null )
					{
						bridgeTimer.removeTimerListener(rnm_window);
						bridgeTimer.stop();
					}
				}
			}
			
			// Remove the session.
			BridgeSessionManager.removeSession(session);
		}
		
		// The handle is cleared and the session removed only when Close did not throw. After an
		// exception, the fields keep their values and the session stays registered.
		handle.RQMQueryHandle = null;
		handle.password			= null;
		handle.username			= null;
		handle.hostname			= null;
	} catch (FieryServerException e) {
		errorCode = BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
	}
	System.out.println("DisonnectFrom Server: " + errorCode);
	return errorCode;
}
	
	
	public 	int 
	getTimeout(HarmonyServerHandle handle, int [] timeout, HarmonyNBTicket ticket)
	{
		int result = 0;
		// There is no null check, so the handle must hold a query object from a successful
		// connect. This method always returns 0.
		SPRQMQuery rqm_query = (SPRQMQuery)(handle.RQMQueryHandle);	
		timeout[0] = rqm_query.getTimeout();
		return result;
	}
	
	
	public 	int 
	setTimeout(HarmonyServerHandle handle, int timeout, HarmonyNBTicket ticket)		
{
	int errorCode = 0;
	// The same precondition applies here. A server failure is mapped into the return code.
	SPRQMQuery rqm_query = (SPRQMQuery) (handle.RQMQueryHandle);
	try {
		rqm_query.setTimeout(timeout);
	} catch (FieryServerException e) {
			errorCode = BridgeMapErrorCode.mapErrorCodeToHarmonyResult(e.GetErrorCode());
	}
	return errorCode;
}
	

	public 	int 
	monitorServer(	HarmonyServerHandle handle,
					int needJobListsFlags,
					int needPrintersList,
					HarmonyNBTicket ticket)				
{
// Polls GetDeviceNameList every 5000 ms. With a null ticket, polling ends when a call returns
// non-zero (that code is returned), throws (-1 is returned) or the thread is interrupted.
int						result = -8;
SPRQMQuery				rqm_query = null;
BridgeSession			session	= null;
BridgeDocument			document = null;
Vector					v_Dev_Name = new Vector ();


	rqm_query = (SPRQMQuery)(handle.RQMQueryHandle);
	session = BridgeSessionManager.findSession (rqm_query);

	if ( session != null )
		document = session.getBridgeDocument();

	if ( ticket == null )	// sync connection
	{
		for ( ; ;  )
		{
			try
			{
				result = rqm_query.GetDeviceNameList (v_Dev_Name); 
				if (result != 0)
					return result;
			}
			catch (FieryServerException e )
			{
				result = -1;
				break;
			}
			
			try
			{
				Thread.sleep(5000);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
	} 
	else	// Async
	{
		// With a ticket, non-zero results do not stop polling. Only cancel_flag, an exception or
		// an interrupt ends the loop, and cancel_flag is checked only between 5-second sleeps.
		while ( !ticket.cancel_flag )
		{
			try
			{
				result = rqm_query.GetDeviceNameList (v_Dev_Name); 
			}
			catch (FieryServerException e )
			{
				result = -1;
				break;
			}
		     					
			try
			{
				Thread.sleep(5000);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
		
		// Cancellation wins: if the flag is set on exit, -103 replaces the last result, even one
		// set by an exception.
		if ( ticket != null && ticket.cancel_flag == true)
		{
			result = -103;	// NBT_CANCELLED
		}
	} // else Async
	return result;
}

	/**
	 * Parses the server's whitespace-separated column list into jobCols[0]; for example, "3 7 12"
	 * gives {3, 7, 12}. A server exception is swallowed and 0 is always returned. A non-numeric
	 * token throws NumberFormatException to the caller.
	 */
	public int
	getJobLogCols(SPRQMQuery rqm_query, int [][] jobCols) throws FieryServerException
	{
		int errorCode = 0;

		try {
			
			Vector jobColList = new Vector ();
			
			if (rqm_query.GetJobLogCols (jobColList) == 0)
			{
				String temp = (String)(jobColList.firstElement());
				System.out.println("temp: "+temp);
				
				// Space and tab are the only separators. Empty tokens never occur, so an empty
				// string yields a zero-length array.
				StringTokenizer st = new StringTokenizer (temp, " \t");
				
				Vector vElem = new Vector ();
				while (st.hasMoreTokens())
				{
					String token = st.nextToken();
					vElem.addElement(token);
				}
				jobCols [0] = new int [vElem.size()];
				Enumeration e = vElem.elements();
				int i = 0;
				while (e.hasMoreElements())
				{
					String elem	= (String) e.nextElement();
					jobCols [0][i++] = Integer.parseInt(elem);
				}
			}
		} catch (FieryServerException e) {
		}

		return errorCode;
	}


	/**
	 * Server exceptions are rethrown unchanged.
	 */
	public boolean	
	getCanReportJobPDL(SPRQMQuery rqm_query) throws FieryServerException
	{
		boolean result = false;
		
		try 
		{
			result = rqm_query.GetCanReportJobPDL ();
		}
		catch (FieryServerException e) {
			throw e;
		}
		return result;
	}

	/**
	 * Get list of devices on the server.
	 * 
	 * @param rqm_query		RQM query object.
	 * @param dev_names		Vector to store device names into
	 * @return int			Returns a error code if 0 its success.
	 * @exception on server error it throws a server exception.
	 */
	public int
	getDeviceList(SPRQMQuery rqm_query, Vector dev_names) throws FieryServerException
	{
		
		// Wraps each name in a new SPFieryDevice, in server order, and appends it to dev_names
		// without clearing that vector first. A non-zero query result leaves dev_names unchanged.
		int errorCode = 0;
		Vector deviceList = new Vector ();
		errorCode = rqm_query.GetDeviceNameList (deviceList);
		
		if (errorCode != 0)
			return errorCode;
		
		Enumeration deviceNames = deviceList.elements();
		while (deviceNames.hasMoreElements()) {			
			String name = (String)deviceNames.nextElement();
			SPFieryDevice newDevice = new SPFieryDevice ();				
			newDevice.SetDeviceName(name);
			dev_names.addElement(newDevice);			
		}		
		return errorCode;
	}

	/**
	 * Stops at the first device whose RetrievePPDInfo returns non-zero and returns that code.
	 * Earlier devices keep their parsed PPD and later ones are not touched; parsingPPD runs only
	 * after a successful retrieve.
	 */
	public int
	loadPPDFile(SPRQMQuery rqm_query, Vector vDeviceList) throws FieryServerException
	{
		int errorCode = 0;

		// For each device, load its PPD.
		SPFieryDevice fieryDevice = null;			
		Enumeration enum_Dev = vDeviceList.elements();	
		while(enum_Dev.hasMoreElements())
		{
			fieryDevice = (SPFieryDevice)enum_Dev.nextElement();
			if ((errorCode = fieryDevice.RetrievePPDInfo(rqm_query)) != 0)
				break;
			// parsing the PPD file
			fieryDevice.parsingPPD();
		}				
		return errorCode;
	}

	/**
	 * Uses queue info index 0 as the id, 1 as the name and 3 as the type flag; index 2 is only
	 * printed. A non-zero result returns at once, leaving queue_list partly filled.
	 */
	public int
	getQueueList (SPRQMQuery rqm_query, Vector queue_list ) throws FieryServerException
	{
		int errorCode = 0;
		
		Vector que_names = new Vector ();
		if ((errorCode = rqm_query.GetQueueList(que_names)) != 0)
			return errorCode;
		
		Enumeration enumQueToQ = que_names.elements();
		
		while (enumQueToQ.hasMoreElements()) {			
			Vector queueInfo = new Vector ();
			
			// Get the Queue Info and Put the collected parameters in the handle
			if ((errorCode = rqm_query.GetQueueInfo (
						(String)enumQueToQ.nextElement(), queueInfo)) != 0)
				return errorCode;
			
			int id = -1;
			try {
				id = Integer.valueOf ((String)queueInfo.elementAt(0)).intValue();
					// A queue id of 0 is stored as -23.
					if (id == 0)
						id = -23;
					int queue_type_flag = Integer.valueOf ((String)queueInfo.elementAt(3)).intValue();
					queue_list.addElement (
							new SPFieryQueue (id, (String)queueInfo.elementAt(1), queue_type_flag));

			} catch (NumberFormatException e) {
					System.out.println("GetQueueInfo: number format exception"); 
					System.out.println("GetQueueInfo = " + (String)queueInfo.elementAt(0) + " " + (String)queueInfo.elementAt(1) + " " + (String)queueInfo.elementAt(2) + " " + (String)queueInfo.elementAt(3));
					throw new FieryServerException (1021);
			}
	
		}	
		return errorCode;
	}

	/**
	 * Get the version of the Client API used in this implementation.
	 * 
	 * @param major Major number representing the API version.
	 * @param minor Minor number representing the API version.
	 * @param ticket A optional ticket to control the execution.
	 */
	public 	void 
	client_api_version(int [] major,int [] minor,HarmonyNBTicket ticket)
{
}
/**
 * Checks whether the Server answers a device list query.
 *
 * @param handle            A valid Server Handle delivered by a call to ConnectToServer. 
 * @param ticket            A valid ticket to control the execution.
 *
 * @return  0 when the Server is ready, otherwise an error code.
 */

	public 	int	
	serverIsReady(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		// Returns -12 when the handle's query has no cached session and -1 when the query throws.
		// Otherwise it returns GetDeviceNameList's own code.
		int result = 0;
		SPRQMQuery rqm_query = (SPRQMQuery)(handle.RQMQueryHandle);

		BridgeSession session = BridgeSessionManager.findSession(rqm_query);

		if(session == null)
		{
			result =  -12; // no session for this handle
		}
		else
		{
			Vector v_Dev_Name = new Vector ();

			try 
			{
				result = rqm_query.GetDeviceNameList (v_Dev_Name);
			} catch (FieryServerException e) {
				System.out.println("JOBM_serverIsReady:" + e.toString ());
				result = -1;
			}
		}

		return result;
	}

	/**
	 * Returns -100 and ignores its arguments; encrypt, unencrypt and setIdleTimeout do the same.
	 */
	public 	int 
	useDedicatedThread(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		return -100; 
	}

	public 	int 
	encrypt(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		return -100; 
	}

	public 	int 
	unencrypt(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		return -100; 
	}
	
public 	int 
setIdleTimeout(HarmonyServerHandle handle, int timeout, HarmonyNBTicket ticket)
{
	return -100; 
}

/**
 * Keyed connects return -100 without connecting or writing to the handle.
 */
public 	int 
connectNonStdWithKey(	byte [] Hostname, byte [] Username,byte [] Password,byte [] Key1, byte [] Key2,
						byte [] Key3,int ConnectType,int Port,int IsUserSecure,HarmonyServerHandle Handle,
						HarmonyNBTicket Ticket)
{
	return -100; 
}


public 	int 
connectWithKey(byte [] Hostname, byte [] Username,byte [] Password,byte [] Key1, byte [] Key2, 
                                                         HarmonyServerHandle Handle, HarmonyNBTicket Ticket)
{
	return -100; 
}

}
