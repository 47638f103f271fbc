/*
 * Exposes preview entry points: opening and closing a session, fetching preview images by width or
 * page, reading a file name, getting a preflight file, handling preflight mismatches and
 * cancelling. No method reads its arguments, connects or fills an output buffer. Every int method
 * returns the constant -100, and the two version methods return without writing ver_major or
 * ver_minor. No session state carries from openSession to the getPreview calls or closeSession.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class BridgePREVIEW
{
	public int
	openSession( 	HarmonyServerHandle Handle,
               byte []fileName,
               HarmonySessionHandle Session_handle,
               HarmonyNBTicket Ticket)
	{
	  	// Session_handle is not set up, so a following getPreview or closeSession call receives no
	  	// session created here.
	  	return -100;
	}
	
	
	public int
	getPreview(HarmonySessionHandle sess_handle, int width, byte [] imageData, HarmonyNBTicket ticket)
	{
	  	// imageData is not written; it still holds what the caller put there.
	  	return -100;
	}
	                         
	
	/**
	 * ver_major and ver_minor keep their prior values, so a caller should not read them as a
	 * reported version.
	 */
	public		void
	query_api_version( 	HarmonyServerHandle Handle, int [] ver_major, int [] ver_minor, HarmonyNBTicket Ticket )
	{
		
	}  
	
	public		void
	client_api_version( 	int [] ver_major, int [] ver_minor, HarmonyNBTicket Ticket )
	{
		
	}  
	
  
	public int
	getFileName(HarmonySessionHandle Session_handle, byte [] data,HarmonyNBTicket Ticket)
	{
	  	return -100;
	}


   public int
   closeSession (	HarmonySessionHandle Session_handle,
             		HarmonyNBTicket Ticket) 
		{
	  	return -100;
		}

 public int
 getPreview2 (	HarmonySessionHandle SessionHandle,
             	int PageNumber,
            	int CropSize,
             	int MaxWidth,
             	byte [] Buffer,
             	HarmonyNBTicket Ticket)
   {
	  return -100;
	}
	                                                          

 public int
 handlePreflightInfoMismatch (HarmonyServerHandle ServerHandle,
                              byte [] printerDocName,
                              byte [] originalPreflightInfo,
                              byte [] currentPreflightInfo,
                              HarmonyNBTicket Ticket)
	{
	  	// Neither preflight info array is compared; the result is -100 whether they match or not.
	  	return -100;
	}
	       

	
 public int
 getPreview3(HarmonySessionHandle Session_handle,
             int PageNumber,
            byte []preview,
            byte []userData,
            HarmonyNBTicket Ticket)
 {
	  return -100;
	}


 public int
cancel (HarmonySessionHandle Session_handle,              
        HarmonyNBTicket Ticket)
 {
	  // Has no effect on the ticket or on any running preview call.
	  return -100;
 }


 public int
 getPreflightBinFile (HarmonyServerHandle Handle,
                     byte []printerDocName,
                     byte []preflightBinFile,
                     HarmonyNBTicket Ticket)
{
  	return -100;
 }

 public int
 getPreview4(HarmonySessionHandle Session_handle, int pageIndex, byte []prvBuf, byte []options, int [] len, 
			HarmonyNBTicket ticket)
 {
  	// len is not set, so the caller cannot use it to learn how much of prvBuf was filled.
  	return -100;
 }

}
