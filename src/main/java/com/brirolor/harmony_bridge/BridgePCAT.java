package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_pcat.PC_DisplayRow;

/**
 * Paper catalog entry points with no implementation. Every int method returns -100 and writes
 * nothing into its output arrays, so callers must check the code before reading them.
 * query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgePCAT
{
/**
 *
 * @param handle            A valid Server Handle delivered by a call to ConnectToServer. 
 * @param major				Major number representing the API version.
 * @param minor				Minor number representing the API version.
 * @param ticket            A valid ticket to control the execution.
 */
public		void			
query_api_version(HarmonyServerHandle handle, int[] major, int [] minor, HarmonyNBTicket ticket)
{
}

/*
 *
 * major:	Major number representing the API version.
 * minor:	Minor number representing the API version.
 * ticket:	A valid ticket to control the execution.
 * 
 */
public		void			
client_api_version(int[] major, int [] minor, HarmonyNBTicket ticket)
{
}

	/*
	 * handle:	A valid Server Handle delivered by a call to ConnectToServer.
	 * mid:		Medium ID used by query to retrieve information from PPD.
	 * ret:		internal value from MID
	 * ticket:	A valid ticket to control the execution.
	 * return:	Error Code
	 */
	public		int
	getInternalValueForMID(HarmonyServerHandle handle, int mid, byte[] ret, byte[][] sval, HarmonyNBTicket ticket)
	{
		// The mid is never looked up, so ret and sval keep the caller's contents.
		return -100;
	}

	/*
	 * handle:	A valid Server Handle delivered by a call to ConnectToServer.
	 * ticket:	A valid ticket to control the execution.
	 * return:	Error Code
	 */
	public		int
	getVersion(HarmonyServerHandle handle, byte [][]ret, HarmonyNBTicket ticket)
	{
		// ret[0] is never filled. After -100, a caller sees whatever it put there itself;
		// getVersionString behaves the same.
		return -100;
	}

	public		int
	getVersionString(HarmonyServerHandle handle, byte [][]ret, HarmonyNBTicket ticket)
	{
		return -100;
	}


	/*  
	 * handle: A valid Server Handle delivered by a call to ConnectToServer. 
	 * ticket: A valid ticket to control the execution. 
	 * return: Error Code
	 */ 
	public	 	int
	getChecksum(HarmonyServerHandle handle, int []chksum, HarmonyNBTicket ticket)
	{
		return -100;
	}

	/*  
	 * handle:	A valid Server Handle delivered by a call to ConnectToServer. 
	 * mid[]:	Medium ID used by query to retrieve information from PPD.
	 * names[]:	Names
	 * count:	Count
	 * ticket:	A valid ticket to control the execution. 
	 * return:	Error Code
	 */
	 
	public 		int
	getMIDs(HarmonyServerHandle handle, int [] []mid, byte [][][] names, int [] count, HarmonyNBTicket ticket)
	{	
		// count[0] is not set, so it cannot be used to size mid or names after this call;
		// getMIDsEx behaves the same.
		return -100;
	}
	
	public 		int
	getMIDsEx(HarmonyServerHandle handle, int [] []mid, byte [][][] names,  byte [][][] values, int [] count, HarmonyNBTicket ticket)
	{	
		return -100;
	}
	/*
	 * handle				A valid Server Handle delivered by a call to ConnectToServer. 
	 * mid					Medium ID.
	 * data[][]				Data
	 * count[]				Count
	 * ticket				A valid ticket to control the execution. 
	 * return: Error Code
	 */
	public 	int 
	serialize (HarmonyServerHandle handle, int mid, byte [][] _data, int []count, HarmonyNBTicket ticket)
	{
		// Nothing is serialized, and _data and count stay as passed.
		return -100;
	}

	/*
	 * handle		A valid Server Handle delivered by a call to ConnectToServer. 
	 * mid[]		Medium Id
	 * count		Count
	 * ticket		A valid ticket to control the execution. 
	 * return: 		Error Code
	 */
	public		int
	getVisibleColumnNames(HarmonyServerHandle handle, byte [] mid, byte [][][] key,  byte [][][] displayName, int []count, HarmonyNBTicket ticket)
	{
		return -100;
	}
	/*
	 * handle:	A valid Server Handle delivered by a call to ConnectToServer. 
	 * mid:		Medium Id.
	 * nullval: null val
	 * langval: langval
	 * ticket:	A valid ticket to control the execution. 
	 * return: Error Code
	 */

	public 		int
	getRowForMID(HarmonyServerHandle handle, int mid, byte [] nullval, byte [][] langval, byte [][][] pcRowData, int [] count,HarmonyNBTicket ticket)
	{
		return -100;
	}
	/*
	 * 
	 * handle:	A valid Server Handle delivered by a call to ConnectToServer.
	 * mid:		Medium Id.
	 * data:	Pointer to the array of returned strings.
	 * count:	Number of elements in the array.
	 * ticket:	A valid ticket to control the execution.
	 * return:	Error Code
	 */
	public 		int
	getPPDValues(HarmonyServerHandle handle, int mid, byte [][][] data, int [] count, HarmonyNBTicket ticket)
	{ 
		return -100;
	}
	public 		int
	getPPDKeys(HarmonyServerHandle handle, byte [][][] ret, int [] count, HarmonyNBTicket ticket)
	{ 
		return -100;
	}	
	/**
	 * No rows are produced. pc_rows, mid, keyword and number_of_media stay as passed whatever
	 * num_langs is, and getAllRowsEx behaves the same.
	 */
	public		int	
	getAllRows(HarmonyServerHandle handle,	
				byte [] nullval, 
               		byte [][] langval,
               		int		num_langs,
               		int [][] mid, 
               		byte [][][] keyword, 
               		PC_DisplayRow [][] pc_rows,
               		int [] number_of_media,
				HarmonyNBTicket ticket)
	{
		return -100;
	}

	public		int	
	getAllRowsEx(HarmonyServerHandle handle,	
				byte [] nullval, 
               			byte [][] langval,
               			int		num_langs,
               			int [][] mid, 
 				byte [][][] keyword, 
				byte [][][] values,
                	        PC_DisplayRow [][] pc_rows,
               			int [] number_of_media,
				HarmonyNBTicket ticket)
	{
		return -100;
	}

	/**
	 * The add, delete and edit media calls change nothing on the engine and return -100 for any
	 * mid or count.
	 */
	public  	int
	AddNewMediaToEng(HarmonyServerHandle handle, int mid, HarmonyNBTicket ticket)
	{ 
		return -100;
	}

	public 		int 
	DeleteMediaFromEng(HarmonyServerHandle handle, int [] mid, int count, HarmonyNBTicket ticket)
	{
		return -100;
	}

	public 		int 
	EditMediaInEng(HarmonyServerHandle handle, int mid, HarmonyNBTicket ticket)
	{
		return -100;
	}
}
