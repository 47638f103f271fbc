package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyRipInfo;
import com.brirolor.harmony_core.HarmonyServerCallback;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER  {

	// ------------------------------------------------------------------------------- 
	   // Blocking function
	// -------------------------------------------------------------------------------
	public int trpc_blocking_SERVER_getRipInfo (HarmonyServerHandle server_handle , int  rip_index , HarmonyRipInfo []  info ,
	                                  HarmonyNBTicket nbticket )	{
	
		 int trpc_status = 0;
		 int send_buffer_index = 0;
		 int send_buffer_length = 0;
		 byte [] send_buffer = null;
		 String funcname = null;
		 String fingerprint = null;
	   
		// Used on the receive side:
		 int receive_buffer_index = 0;
		 int receive_buffer_length = 0;
		 byte [] receive_buffer = null;
		 /////////////////////
		 funcname = "SERVER_getRipInfo";
		 fingerprint = "ff204af2e828983ac811dadf8a130793";
		 String md5 = "74d8ba6379e12c7eea767292eb367b92";

		if( null == server_handle ) return -12; 
		 // The fingerprint cache is -1 until the handle has been asked. Later calls reuse the
		 // cached answer, so the lookup normally runs only once per HarmonySERVER instance.
		 if(trpc_blocking_SERVER_getRipInfo_fingerprint == -1 )
			{
		     trpc_blocking_SERVER_getRipInfo_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint , md5);
			}
		     // A lookup result of 0 rejects this function outright. Nothing is encoded or sent,
		     // and the caller gets -99.
		     if(trpc_blocking_SERVER_getRipInfo_fingerprint == 0) return -99 ; 
		     // A result of -2 still lets this call go ahead with the full md5. The cache is reset
		     // to -1, so the next call asks the handle again.
		     if(trpc_blocking_SERVER_getRipInfo_fingerprint == -2 ) trpc_blocking_SERVER_getRipInfo_fingerprint = -1 ; 
		
			// Reading the fish counter, encoding and the socket call all happen under the handle's
			// fish_state_mutex. Two calls on one handle therefore never interleave their counter
			// use or their request/reply pair.
			synchronized(server_handle.fish_state_mutex ) {
		 
			 long fish_ctr = EFRPCUtility.getFishCounter(server_handle);
		
		 
		 // Version, encryption and zero-terminator settings are read inside the lock, so one call
		 // encodes and decodes with the same values.
		 int trpc_version_number = server_handle.trpc_version;
		 int encrypt_flag = server_handle.encrypt;
		 boolean use_zt = server_handle.zero_terminator;
		 
		 // The request is 5 bytes. Byte 0 is the info presence flag and bytes 1-4 hold rip_index.
		 // For example, rip_index 3 gives the flag byte followed by the 4-byte encoding of 3.
		 send_buffer_length += 0;   //return value 
			send_buffer_length += 4; //int
		// One byte tells the server whether the info pointer is null.
		 send_buffer_length += 1;
		
		// Reserve some words on the send side: 
	    
		 send_buffer_length += 0;

		 // The length is always 5 here, so the buffer is always allocated before the flag byte is
		 // written.
		 if (send_buffer_length > 0) send_buffer = new byte[send_buffer_length];
		 // The flag is 0 when the caller passed no holder array and 0x10 when it did. It tells the
		 // server whether to send the struct back.
		 if (null == info) send_buffer[send_buffer_index++] = 0;
    	 else send_buffer[send_buffer_index++] = 0x10;

	    // The int goes straight after the flag byte. How it is laid out depends on the version
	    // number and the encrypt flag passed along.
	    EFRPCUtility.int32ToBuffer(send_buffer, send_buffer_index, rip_index, trpc_version_number, server_handle , encrypt_flag);
	    send_buffer_index += 4;
	    // A length mismatch is only logged. The request is still sent.
	    if (send_buffer_index != send_buffer_length) System.err.println ("SERVER_getRipInfo: ERROR: input_index "+send_buffer_index+" != input_length "+ send_buffer_length);
	    int [] client_error = new int[1];

    client_error[0] = 0;
    if (false)
      {
         client_error[0] = -89;
         receive_buffer = null;
	     } 
    // Without a socket there is nothing to call. -88 later maps to -12, the same status a null
    // handle gets.
    if (null == server_handle.m_socket)
	     {
         client_error[0] = -88;
         receive_buffer = null;
       }

    if (client_error[0] == 0)
    {
       // Once the fingerprint has matched (cache value 1), the literal "match" is sent in place of
       // the md5.
       if ((trpc_blocking_SERVER_getRipInfo_fingerprint == 1))
       {
          receive_buffer = server_handle.m_socket.trpc_call (funcname,send_buffer,client_error , trpc_version_number , 1 ,21,server_handle.timeout,0 ,fish_ctr, "match" , nbticket );
       }
       else receive_buffer = server_handle.m_socket.trpc_call (funcname,send_buffer,client_error , trpc_version_number , 1 ,21,server_handle.timeout, 0 , fish_ctr , md5, nbticket);
    }      
    // A null reply that carries no negative error code is turned into -1030, which maps to status
    // -10.
    if (null != receive_buffer) receive_buffer_length = receive_buffer.length;
    else if (client_error[0] >= 0) client_error[0] = -1030;
  
// Storing the client error in receive_buffer_length makes it negative, so the decode block below
// is skipped. Codes not listed here become -100.
if(client_error[0] < 0) {
	       		   receive_buffer_length = client_error[0];
	    if (receive_buffer_length == -2) trpc_status = -2; 
      	else if (receive_buffer_length ==  -4 ) trpc_status = -99; 
       else if (receive_buffer_length ==  -90  ) trpc_status = -102; 
       else if (receive_buffer_length ==  -1027    ) trpc_status = -103; 
   	   else if (receive_buffer_length ==  -1030     ) trpc_status = -10; 
   	   else if (receive_buffer_length ==  -1035     ) trpc_status = -60; 
   	   else if (receive_buffer_length ==  -89       ) trpc_status = -41; 
   	   else if (receive_buffer_length ==  -88       ) trpc_status = -12; 
	   else if (receive_buffer_length ==  -87   ) trpc_status = -24; 
   	   	   else             trpc_status = -100; 
       
 } // End if client_error < 0 

	        // Reply layout: a 4-byte status from the server, one presence byte, then the encoded
	        // struct if that byte is non-zero. The server's status replaces any earlier value.
	        if  (receive_buffer_length  >= 0) {
	        	trpc_status = EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, trpc_version_number, server_handle, encrypt_flag);
	            receive_buffer_index += 4;
	    
	            // When a holder was given, a zero presence byte sets info[0] to null instead of
	            // leaving the caller's old value.
	            if (null != info )
	            if (receive_buffer[receive_buffer_index++] == 0) info[0] = null;
	            else {
	            // A fresh struct is decoded into. The decoder returns the index just past the
	            // bytes it used.
	            info[0] = new HarmonyRipInfo();
	            	receive_buffer_index  = info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(info[0], use_zt ,  trpc_version_number,
	            																							    receive_buffer , receive_buffer_index, 0, 6, server_handle, encrypt_flag);
	            }
	            else if  (receive_buffer[receive_buffer_index++] != 0) {  
	    	                                   
        	  receive_buffer_index  = info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(info[0],  use_zt , trpc_version_number,
																							    receive_buffer , receive_buffer_index, 1,6,server_handle,encrypt_flag);
           }
          
	      // The decode must consume exactly the whole reply. Any leftover or overrun bytes
	      // override the server's status with -3.
	      if (receive_buffer_index != receive_buffer_length) 
	        {
	           System.err.println ("SERVER_getRipInfo: ERROR: output_index "+receive_buffer_index+" != output_length "+receive_buffer_length);
	           trpc_status = -3;
	        }
	    } /* end if received ok */
			}
	    
	return trpc_status;
	 } // End trpc_blocking_SERVER_getRipInfo

/**
 * Values seen here: -1 not yet looked up, 0 rejected, 1 matched. Any other value sends the full
 * md5 on each call.
 */
private int trpc_blocking_SERVER_getRipInfo_fingerprint = -1;

/**
 * A one-shot worker thread. It runs a single getRipInfo, through the bridge or through the
 * blocking RPC above, reports the status on the ticket, then drops its references.
 */
public static class trpc_nonblocking_SERVER_getRipInfo
					extends Thread
					{
								
						HarmonyServerHandle server_handle;
						int rip_index ;
  					HarmonyRipInfo[] info;
  					int info_is_null;
  					HarmonyNBTicket nbticket ; 
  					int trpc_use_backwards;

                         

	public trpc_nonblocking_SERVER_getRipInfo (HarmonySERVER enclosing,
                HarmonyServerHandle _server_handle,
        int _rip_index,
                HarmonyRipInfo[] _info,
                HarmonyNBTicket _nbticket , int use_backwards)
              {
                    super("trpc_nonblocking_SERVER_getRipInfo_thread");
                    _this=enclosing;

                    info_is_null =0;
                    server_handle = _server_handle;
                    rip_index = _rip_index;
                    info = _info;
                    nbticket = _nbticket;
                    trpc_use_backwards = use_backwards;

                  }

                  /**
                   * Clears the handle, result holder and ticket, so a finished thread object no
                   * longer keeps them reachable.
                   */
                  public void free ()
                {
                    server_handle = null;
                    info = null;
                    nbticket = null;
                  }

                  public void run ()
                {
                    HarmonySERVER _enclosing = _this;
                    int s = 0;
                    // 0 runs this class's own RPC. Any other value routes the call through
                    // BridgeSERVER with the same arguments.
                    if (trpc_use_backwards==0)
                      {
                        s = _enclosing.trpc_blocking_SERVER_getRipInfo(           server_handle,
                                  rip_index,
                                  info,
                                  nbticket);;
                              }
                            else s = new BridgeSERVER().getRipInfo(server_handle, rip_index, info, nbticket);

                            // finished(s) is what releases a thread waiting in nb_ticket.block().
                            // It must run before free() clears the ticket field.
                            if (null != nbticket)
                          {
                            nbticket.finished(s);

                                    }
                              free();
                          }

 private final HarmonySERVER _this;
				
}// End trpc_nonblocking_SERVER_getRipInfo
		/**
		 * Without a ticket this call is synchronous and returns the call's status. With a ticket
		 * it returns 0 at once, and the real status arrives through that ticket.
		 */
		public int getRipInfo (HarmonyServerHandle server_handle , int  rip_index , HarmonyRipInfo [] info , HarmonyNBTicket nbticket )
	{
		int s = 0;

		int trpc_use_backwards = 0;
		// A null handle never selects the bridge. It takes the own-RPC path, which returns -12.
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

		 if (null == nbticket)
         {
			if (trpc_use_backwards==1)
			{
    		s = new BridgeSERVER().getRipInfo(
								    		    server_handle,
								    		    rip_index,
								    		    info,				
								    		    nbticket);
			}
			else
			{
            // The private ticket lets the synchronous path reuse the worker thread and then wait
            // on it.
            HarmonyNBTicket nb_ticket = new HarmonyNBTicket();
            trpc_nonblocking_SERVER_getRipInfo nbcall = new trpc_nonblocking_SERVER_getRipInfo ( this ,                  	 
              	 server_handle ,
												rip_index,
												info,
												nb_ticket ,
											     trpc_use_backwards);
				
			nbcall.start(); 
			//Now block until ready 
			nb_ticket.block();
			// After block() returns, the worker has already called finished(). The status is read
			// back from the ticket through check_progress.
			nb_ticket.cancel(); 
			//Assume all ready and available. 
			double [] ticket_progress = new double [1]; 
			int [] events_ready = new int [1]; 
			int [] ticket_status = new int [1];
			nb_ticket.check_progress( ticket_progress , events_ready ,  ticket_status );
			nbcall = null; 
			s = ticket_status[0];
			}
        }
         //Attach the server to the ticket. 
         else
         {
            // Dispatch with a caller-supplied ticket returns 0 at once.
            s = 0;
            // The handle is attached to the caller's ticket before the worker is queued.
            nbticket.server_handle = server_handle;
            trpc_nonblocking_SERVER_getRipInfo nbcall = new trpc_nonblocking_SERVER_getRipInfo ( this ,   
              	 server_handle ,
				 rip_index,
				 info,
				 nbticket ,
			     trpc_use_backwards);
			// The worker is handed to the handle through addFunction rather than started here.
			// getEvents and clearVideoMailboxJobs start their workers directly instead.
			server_handle.addFunction(nbcall); 
			nbcall = null; 
		 }
	
	return s;

} // End getRipInfo

// -------------------------------------------------------------------------
// trpc_nonblocking_SERVER_getEvents
// --------------------------------------------------------------------------
  public static class trpc_nonblocking_SERVER_getEvents
    extends Thread
  {


    HarmonyServerHandle server_handle;
    HarmonyServerCallback callback;
    HarmonyNBTicket nbticket ;
    int trpc_use_backwards;

 public trpc_nonblocking_SERVER_getEvents (HarmonySERVER enclosing,
      HarmonyServerHandle _server_handle,
      HarmonyServerCallback _callback,
      HarmonyNBTicket _nbticket , int use_backwards)
    {
      super("trpc_nonblocking_SERVER_getEvents_thread");
      _this=enclosing;

      server_handle = _server_handle;
      callback = _callback;
      nbticket = _nbticket;
      trpc_use_backwards = use_backwards;
    }

    public void free ()
    {
      server_handle = null;
      callback = null;
      nbticket = null;
    }

    /**
     * Same sequence as the getRipInfo worker: call, report on the ticket, then clear references.
     */
    public void run ()
    {
      HarmonySERVER _enclosing = _this;
      int s = 0;
      if (trpc_use_backwards==0)
        {
          s = _enclosing.trpc_blocking_SERVER_getEvents(server_handle,
                    callback,
                    nbticket);
        }
      else s = new BridgeSERVER().getEvents(server_handle, callback, nbticket);

      if (null != nbticket)
        {
          nbticket.finished(s);
        }
      free();
    }

private final HarmonySERVER _this; 

}

/**
 * Same ticket rules as getRipInfo. With a caller ticket, the worker thread is started at once and
 * 0 is returned.
 */
public int getEvents (HarmonyServerHandle server_handle , HarmonyServerCallback callback, HarmonyNBTicket nbticket  )
{

	int s = 0 ;
		int trpc_use_backwards = 0;
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
	
                                   	
	if(nbticket == null)
{
		if (trpc_use_backwards==1)
			{
    		s = new BridgeSERVER().getEvents(
								    		    server_handle,
								    			callback,
								    		    nbticket);
			}
		else
		{
	   HarmonyNBTicket nb_ticket = new HarmonyNBTicket();        


 // We do not have to sync around the ticket because it is only used here. 
       trpc_nonblocking_SERVER_getEvents this_nonblocking_call = 
               new trpc_nonblocking_SERVER_getEvents (this,
                                                      server_handle,
                                                      callback,
                     							      nb_ticket,
				     					                  trpc_use_backwards);
 
    this_nonblocking_call.start();
    // Now block until ready:
    nb_ticket.block();
    nb_ticket.cancel();

    // Assume all ready and available:

    double[] ticket_progress = new double [1];
    int[] events_ready = new int [1];
    int[] ticket_status = new int[1];

    nb_ticket.check_progress(ticket_progress,events_ready,ticket_status);
    this_nonblocking_call = null;
    s = ticket_status[0];
		}
	
    } // End out own nonblocking function (if necessary).
    else // If this is already a nonblocking funciton, just start the thread.
    {
	      s = 0;
	      // Attach the server to the ticket.
	      nbticket.server_handle = server_handle;
	      trpc_nonblocking_SERVER_getEvents this_nonblocking_call = 
	        new trpc_nonblocking_SERVER_getEvents (this,
	                                               server_handle,
	                                               callback,
	                     							      nbticket,
				     					                  trpc_use_backwards);
	      // This is where the nonblocking call is fired off.
	      this_nonblocking_call.start();
	      this_nonblocking_call = null;
	    } // End else (we already had a ticket). 

  return s;
}//getEvents 


/**
 * Same protocol steps as trpc_blocking_SERVER_getRipInfo, but the request is only the 1-byte
 * presence flag for support_string.
 */
public int trpc_blocking_SERVER_getHarmonySupportLevel(HarmonyServerHandle server_handle , byte[][] support_string , HarmonyNBTicket nbticket )
{
  int trpc_status = 0;
  int send_buffer_index = 0;
  int send_buffer_length = 0;
  byte[] send_buffer = null;
  String funcname = null;
  String fingerprint = null;

  // Used on the receive side:
  int receive_buffer_index = 0;
  int receive_buffer_length = 0;
  byte[] receive_buffer = null;

  funcname = "SERVER_getHarmonySupportLevel";
  fingerprint = "589c4204ba34831ba24b32a119822c03";
  String md5 = "15fbc2e0f99bead35e70d4a4092116d2";

  // If the server handle is bad, we need to refuse to do anything, no matter what:
  if (null == server_handle) return -12;

  // Make sure the fingerprint matches before offering it:
  if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -1)
  {
       trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint,md5);
  }
  // A rejected fingerprint returns -99 before anything is locked or sent.
  if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == 0) return -99;
  if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -2) trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = -1;

  synchronized(server_handle.fish_state_mutex)
  {
    long fish_ctr = EFRPCUtility.getFishCounter(server_handle);

    // These may change due to a reconnect, so they are read inside the synchronized block:
    int trpc_version_number = server_handle.trpc_version;
    int encrypt_flag = server_handle.encrypt;
    boolean use_zt = server_handle.zero_terminator;

    // Total request length is 1 byte, so the buffer is always allocated and fully written by the
    // flag.
    send_buffer_length += 0; // for return value
    // One byte tells the server whether the support string holder is null.
    send_buffer_length += 1;

    // Reserve some words on the send side:
    send_buffer_length += 0;

    if (send_buffer_length > 0) send_buffer = new byte[send_buffer_length];
    if (null == support_string) send_buffer[send_buffer_index++] = 0;
    else send_buffer[send_buffer_index++] = 0x10;

    if (send_buffer_index != send_buffer_length)
      System.err.println("SERVER_getHarmonySupportLevel: ERROR: input_index "+send_buffer_index+" != input_length "+send_buffer_length);

    int[] client_error = new int[1];

    client_error[0] = 0;
    if (false)
      {
           client_error[0] = -89;
           receive_buffer = null;
      }
    if (null == server_handle.m_socket)
      {
           client_error[0] = -88;
           receive_buffer = null;
      }

    // If no error yet:
    if (client_error[0] == 0)
      {
         if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == 1)
         {
           // Match.
           receive_buffer = server_handle.m_socket.trpc_call(funcname,send_buffer,client_error, trpc_version_number,1,21,server_handle.timeout , 0, fish_ctr , "match" , nbticket);
         }
         else
         {
           // Not yet matched, so send the whole fingerprint MD5:
           receive_buffer = server_handle.m_socket.trpc_call(funcname,send_buffer,client_error, trpc_version_number,1,21,server_handle.timeout , 0, fish_ctr , md5, nbticket);
         }
      }

    if (null != receive_buffer) receive_buffer_length = receive_buffer.length;
    // If the preceding yielded a null, and the client error is zero, give a memory error on the client:
    else if (client_error[0] >= 0) client_error[0] = -1030;

    // Map client side errors to status codes:
    if (client_error[0] < 0)
	    {
	      receive_buffer_length = client_error[0];
             if (receive_buffer_length == -2)     trpc_status = -2;
             else if (receive_buffer_length == -4)   trpc_status = -99;
             else if (receive_buffer_length == -90)   trpc_status = -102;
              else if (receive_buffer_length == -1027)   trpc_status = -103;
              else if (receive_buffer_length == -1030)   trpc_status = -10;
              else if (receive_buffer_length == -1035)   trpc_status = -60;
              else if (receive_buffer_length == -89)   trpc_status = -41;
              else if (receive_buffer_length == -88)   trpc_status = -12;
              else if (receive_buffer_length == -87)   trpc_status = -24;
              else             trpc_status = -100;
    }

    // Reply layout: a 4-byte status, one presence byte, then the string if that byte is non-zero.
    if (receive_buffer_length  >= 0)
    {
      // Now we can decode the return value:
      trpc_status = EFRPCUtility.bufferToint32(receive_buffer,receive_buffer_index,trpc_version_number, server_handle , encrypt_flag);
      receive_buffer_index += 4;

      if (null != support_string)
      {
        if (receive_buffer[receive_buffer_index++] == 0) support_string[0] = null;
        else
        {
          int[] string_length = new int[1];
          // bufferToString reports how many bytes it consumed through string_length[0]. That
          // count, not the string's length, advances the index, so any terminator byte is
          // included.
          support_string[0] = EFRPCUtility.bufferToString(receive_buffer, receive_buffer_index, use_zt, trpc_version_number, server_handle, string_length, encrypt_flag);
          receive_buffer_index += string_length[0];
        }
      }
      else if (receive_buffer[receive_buffer_index++] != 0)
      {
        // Without a holder the string is not decoded.
        int[] skipped_length = new int[1];
        receive_buffer_index += skipped_length[0];
      }

      // As in getRipInfo, any unconsumed or overrun reply bytes turn the status into -3.
      if (receive_buffer_index != receive_buffer_length)
        {
           System.err.println("SERVER_getHarmonySupportLevel: ERROR: output_index "+receive_buffer_index+" != output_length "+receive_buffer_length);
           trpc_status = -3;
        }
  } // End if received ok

} // End synch blocking sub on server_handle

  return trpc_status;
}// End trpc_blocking_SERVER_getHarmonySupportLevel

/**
 * Same cache states as the getRipInfo fingerprint field, kept separately for this function.
 */
private int trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = -1;

/**
 * A one-shot worker for getHarmonySupportLevel. It follows the same run/finished/free order as the
 * other workers.
 */
public static class trpc_nonblocking_SERVER_getHarmonySupportLevel
							extends Thread
							{
								
								HarmonyServerHandle server_handle ;
								byte[][] support_string;
								int support_string_is_null;
								HarmonyNBTicket nbticket ; 
								int trpc_use_backwards;
								public trpc_nonblocking_SERVER_getHarmonySupportLevel( HarmonySERVER enclosing , HarmonyServerHandle  _server_handle ,
																								byte[][] _support_string ,
																								HarmonyNBTicket _nbticket , int use_backwards)
								{
									super("trpc_nonblocking_SERVER_getHarmonySupportLevel_thread");
									_this = enclosing; 
									support_string_is_null = 0;
									server_handle = _server_handle; 
									support_string = _support_string;
									nbticket = _nbticket;
									trpc_use_backwards = use_backwards; 
						}
								public void free (){
										
									server_handle = null; 
									support_string = null;
									nbticket = null; 
									
							}
								public void run()
								{
									
									HarmonySERVER _enclosing = _this;
									int s = 0;
									if (trpc_use_backwards==0)
								
										{	s =_enclosing.trpc_blocking_SERVER_getHarmonySupportLevel(
																	server_handle,
																	support_string,
																	nbticket);
							    		    }
							    		 else  s = new BridgeSERVER().getHarmonySupportLevel(
								    		         server_handle,
								    		         support_string,
                                                     nbticket);
								        if (null != nbticket)
								    		 {
								    		   nbticket.finished(s);
								    		   
								    		 }
								    		   free (); 
						}  

							private final HarmonySERVER _this;
							}// End trpc_nonblocking_SERVER_getHarmonySupportLevel

/**
 * Same dispatch rules as getRipInfo. A caller ticket gets 0 back and the worker goes to
 * addFunction.
 */
public int getHarmonySupportLevel (HarmonyServerHandle server_handle , byte[][] support_string , HarmonyNBTicket nbticket )
{
	int s = 0;

	int trpc_use_backwards = 0;
	if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

	if (null == nbticket)
	{
		if (trpc_use_backwards==1)
		{
			s = new BridgeSERVER().getHarmonySupportLevel(server_handle, support_string, nbticket);
		}
		else
		{
			HarmonyNBTicket nb_ticket = new HarmonyNBTicket();
			trpc_nonblocking_SERVER_getHarmonySupportLevel nbcall = new trpc_nonblocking_SERVER_getHarmonySupportLevel ( this ,
				 server_handle ,
				 support_string,
				 nb_ticket ,
				 trpc_use_backwards);

			nbcall.start();
			//Now block until ready 
			nb_ticket.block();
			nb_ticket.cancel();
			//Assume all ready and available. 
			double [] ticket_progress = new double [1];
			int [] events_ready = new int [1];
			int [] ticket_status = new int [1];
			nb_ticket.check_progress( ticket_progress , events_ready ,  ticket_status );
			nbcall = null;
			s = ticket_status[0];
		}
	}
	//Attach the server to the ticket. 
	else
	{
		s = 0;
		nbticket.server_handle = server_handle;
		trpc_nonblocking_SERVER_getHarmonySupportLevel nbcall = new trpc_nonblocking_SERVER_getHarmonySupportLevel ( this ,
			 server_handle ,
			 support_string,
			 nbticket ,
			 trpc_use_backwards);
		server_handle.addFunction(nbcall);
		nbcall = null;
	}

	return s;
} // End getHarmonySupportLevel

/**
 * Always synchronous and takes no ticket. The result comes back in sleep_state, through the bridge
 * or the blocking call depending on the handle's backwards flag.
 */
public int checkSleepState (HarmonyServerHandle server_handle , boolean[] sleep_state )
{
	int s = 0;

	int trpc_use_backwards = 0;
	if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

	if (trpc_use_backwards==1)
		s = new BridgeSERVER().checkSleepState(server_handle, sleep_state);
	else
		s = trpc_blocking_SERVER_checkSleepState(server_handle, sleep_state);

	return s;
} // End checkSleepState


/**
 * A one-shot worker for clearVideoMailboxJobs. There is no result holder, only the status reported
 * on the ticket.
 */
public static class trpc_nonblocking_SERVER_clearVideoMailboxJobs
							extends Thread
							{
								
								HarmonyServerHandle server_handle ;
								HarmonyNBTicket nbticket ; 
								int trpc_use_backwards;
								public trpc_nonblocking_SERVER_clearVideoMailboxJobs( HarmonySERVER enclosing , HarmonyServerHandle  _server_handle ,
																								HarmonyNBTicket _nbticket , int use_backwards)
								{
									super("trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread");
									_this = enclosing; 
									server_handle = _server_handle; 
									nbticket = _nbticket;
									trpc_use_backwards = use_backwards; 
						}
								public void free (){
										
									server_handle = null; 
									nbticket = null; 
									
							}
								public void run()
								{
									
									HarmonySERVER _enclosing = _this;
									int s = 0;
									if (trpc_use_backwards==0)
								
										{	s =_enclosing.trpc_blocking_SERVER_clearVideoMailboxJobs(
																	server_handle,
																	nbticket);;    	
							    		    }
							    		 else  s = new BridgeSERVER().clearVideoMailboxJobs(
								    		         server_handle,
                                                     nbticket);
								        if (null != nbticket)
								    		 {
								    		   nbticket.finished(s);
								    		   
								    		 }
								    		   free (); 
						}  

							private final HarmonySERVER _this;
							}// End trpc_nonblocking_SERVER_clearVideoMailBoxJobs

/**
 * Without a ticket this blocks and returns the status. With one, it returns 0 and the status
 * arrives through the ticket.
 */
public int clearVideoMailboxJobs (HarmonyServerHandle server_handle , HarmonyNBTicket nbticket )
{
	int s = 0;

	int trpc_use_backwards = 0;
	if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

	if (null == nbticket)
	{
		if (trpc_use_backwards==1)
		{
			s = new BridgeSERVER().clearVideoMailboxJobs(server_handle, nbticket);
		}
		else
		{
			HarmonyNBTicket nb_ticket = new HarmonyNBTicket();
			trpc_nonblocking_SERVER_clearVideoMailboxJobs nbcall = new trpc_nonblocking_SERVER_clearVideoMailboxJobs ( this ,
				 server_handle ,
				 nb_ticket ,
				 trpc_use_backwards);

			nbcall.start();
			//Now block until ready 
			nb_ticket.block();
			nb_ticket.cancel();
			//Assume all ready and available. 
			double [] ticket_progress = new double [1];
			int [] events_ready = new int [1];
			int [] ticket_status = new int [1];
			nb_ticket.check_progress( ticket_progress , events_ready ,  ticket_status );
			nbcall = null;
			s = ticket_status[0];
		}
	}
	// If this is already a nonblocking function, just start the thread.
	else
	{
		s = 0;
		// Attach the server to the ticket.
		nbticket.server_handle = server_handle;
		trpc_nonblocking_SERVER_clearVideoMailboxJobs nbcall = new trpc_nonblocking_SERVER_clearVideoMailboxJobs ( this ,
			 server_handle ,
			 nbticket ,
			 trpc_use_backwards);
		// Started immediately instead of being queued on the handle.
		nbcall.start();
		nbcall = null;
	}

	return s;
} // End clearVideoMailboxJobs

}  // End SERVER
