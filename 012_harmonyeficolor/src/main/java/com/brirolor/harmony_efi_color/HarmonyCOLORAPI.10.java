package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Each remote function has three parts. A blocking method marshals the arguments and calls the
 * server socket. A Thread subclass runs either that method or the BridgeCOLORAPI equivalent and
 * reports the result to a ticket. A public wrapper chooses between blocking and non-blocking, and
 * between direct and bridge.
 */
public class HarmonyCOLORAPI {
  
/**
  * This call starts a scan of a calibration file and runs from inside
  * its own thread so that it can be executed in a non-blocking manner.
  * Parameters
   * @param   handle   A Harmony Session Handle.
   * @param   classname   Classname of the expected cal target.  Because this is optional, enter a zero length string if this is unwanted.
   * @param   dpi   Expected resolution of the scan.
   * @param   pageclass   Classname of the target.  Because this is optional, enter a zero length string if this is unwanted.
   * @param   dataname_id   name for storing scan data.  Because this is optional, enter a zero length string if this is unwanted.
   * @param   options   Additional options.  Because this is optional, enter null if this is unwanted.
   * @param   options_dimension_1_size   dimension of options array.  Because this is optional, enter 0 if this is unwanted.
   * @param   error_code   Error code or 0 if no error. Because this is optional, enter null if this is unwanted.
   * @param   error_msg   Error message or zero-length string if no error. Because this is optional, enter null if this is unwanted.
   * @param   scan_handle   scan handle
   * @param  nbticket  if nonblocking, the nbticket object created for this function call or null if not.
  */
	 
public static class trpc_nonblocking_FCAL_scan extends java.lang.Thread
{
    HarmonySessionHandle handle;
    byte[] classname;
    int classname_is_null;
    long dpi;
    byte[] pageclass;
    int pageclass_is_null;
    byte[] dataname_id;
    int dataname_id_is_null;
    byte[][] options;
    int options_is_null;
    int options_dimension_1_size;
    int[] error_code;
    int error_code_is_null;
    byte[][] error_msg;
    int error_msg_is_null;
    long[] scan_handle;
    int scan_handle_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyCOLORAPI colorapi;

    public trpc_nonblocking_FCAL_scan(HarmonyCOLORAPI color_api,
                            HarmonySessionHandle handle, 
                            byte[] classname, 
                            long dpi, 
                            byte[]pageclass, 
                            byte[]dataname_id, 
                            byte[][]options, 
                            int options_dimension_1_size, 
                            int[] error_code, 
                            byte[][]error_msg, 
                            long[] scan_handle, 
                            HarmonyNBTicket nbticket, 
                            int trpc_use_backwards)
    {
	super("trpc_nonblocking_FCAL_scan_thread");
    this.colorapi=color_api;
    this.classname_is_null=0;
    this.pageclass_is_null=0;
    this.dataname_id_is_null=0;
    this.options_is_null=0;
    this.error_code_is_null=0;
    this.error_msg_is_null=0;
    this.scan_handle_is_null=0;
	this.handle=handle;
	this.classname=classname;
	this.dpi=dpi;
	this.pageclass=pageclass;
	this.dataname_id=dataname_id;
	this.options=options;
	this.options_dimension_1_size=options_dimension_1_size;
	this.error_code=error_code;
	this.error_msg=error_msg;
	this.scan_handle=scan_handle;
	this.nbticket=nbticket;
	this.trpc_use_backwards=trpc_use_backwards;
    }

    /*
     * drop the references to the call arguments so that they
     * can be garbage collected once the call is done
     */
    public void free()
    {
    	handle=null;
    	classname=null;
    	pageclass=null;
    	dataname_id=null;
    	options=null;
    	error_msg=null;
	nbticket=null;
    }


  public void run()
  {
    int trpc_temp_rc=0;
    // Which path runs is fixed when the thread is built, from the wrapper's check of
    // server_handle.backwards.
    if (trpc_use_backwards == 0) {
        trpc_temp_rc=colorapi.trpc_blocking_FCAL_scan(
        handle, 
			classname,
			dpi,
			pageclass,
			dataname_id,
			options,
			options_dimension_1_size,
			error_code,
			error_msg,
			scan_handle,
			nbticket
			);
      } else {
	BridgeCOLORAPI se=new BridgeCOLORAPI();
	trpc_temp_rc = se.FCAL_scan(
			handle,
			classname,
			dpi,
			pageclass,
			dataname_id,
			options,
			options_dimension_1_size,
			error_code,
			error_msg,
			scan_handle,
			nbticket
			);
     }

        // The ticket is marked finished with the return code. In the blocking wrapper path a
        // ticket is always supplied, and this is what lets ticket.block() return.
        if (nbticket!=null) nbticket.finished(trpc_temp_rc);

	// free runs after finished. Once the thread is done, its object no longer holds the session
	// handle, byte arrays or ticket; error_code and scan_handle stay referenced.
	free();
  }
}

 /*
 * non blocking wrapper function
 */

	public int FCAL_scan(
                            HarmonySessionHandle handle,
			                byte[] classname,
                            long dpi,
                            byte[]pageclass, 
                            byte[]dataname_id,
			                byte[][]options, 
                            int options_dimension_1_size,

			      int[] error_code,
			      byte[][]  error_msg,
			      long[] scan_handle, 
			      HarmonyNBTicket nbticket
			      )
    {
	int rc=0;
	int trpc_use_backwards=0;
	boolean trpc_exception_thrown=false;
    
    
   // determine if backwards compatibility if needed
    if ( (handle.server_handle != null) && (handle.server_handle.backwards == true) ) {
		    trpc_use_backwards=1;
    }
    	
    if (trpc_exception_thrown == false) {
    if (nbticket == null) {
        // blocking api call 
        if (trpc_use_backwards != 0) {
		BridgeCOLORAPI se=new BridgeCOLORAPI();
		rc = se.FCAL_scan(
			handle,
			classname,
			dpi,
			pageclass,
			dataname_id,
			options,
			options_dimension_1_size,
			 error_code,
			 error_msg,
			scan_handle,
			nbticket
			);
	 
	} 
		/*
		 * We are executing in blocking mode.  To do this, we fall into
		 * non-blocking mode.  We use an nbticket to contain info about
		 * the call.  We then block on the nbticket.  When the nbticket
		 * block returns, the ticket contains information about whether
		 * we were successful in making the call as well as the
		 * return code from the call.
		 */
		 

		else {
                    // The direct blocking call runs on its own thread and this thread waits on a
                    // private ticket. The result is taken from the rpc_status slot of
                    // check_progress, not from the thread itself.
                    HarmonyNBTicket ticket=new HarmonyNBTicket();
                    trpc_nonblocking_FCAL_scan nb=new trpc_nonblocking_FCAL_scan(
                                           this,
                                           handle,
					classname,
						dpi,
						pageclass,
						dataname_id,
						options,
						options_dimension_1_size,
							 error_code,
							 error_msg,
							scan_handle,
							ticket,
							trpc_use_backwards
							);
                            nb.start();
                            ticket.block();
                            ticket.cancel();
                            Object tmp_socket=null;
                            double[] trpc_temp_percent = new double[1];
                            int[] trpc_temp_state = new int[1];
                            int[] trpc_temp_rpc_status = new int[1];
                            ticket.check_progress(trpc_temp_percent,trpc_temp_state,trpc_temp_rpc_status);
                            tmp_socket=null;
                            rc = trpc_temp_rpc_status[0];
            } // end else we are making a blocking call
	    } else {
	    // non blocking api call
		rc = 0; // non blocking juju submit call did not fail
		// This path returns 0 at once, and the outcome arrives later through the caller's ticket.
		// The ticket gets the server handle before the thread is queued, and handle.server_handle
		// must be non-null here.
		nbticket.server_handle=handle.server_handle;
		trpc_nonblocking_FCAL_scan nb=new trpc_nonblocking_FCAL_scan(
                                           this,
                                           handle,
					classname,
						dpi,
						pageclass,
						dataname_id,
						options,
						options_dimension_1_size,
							 error_code,
							 error_msg,
							scan_handle,
							nbticket,
							trpc_use_backwards
							);
		// The thread is not started here. It is handed to the server handle through addFunction,
		// which decides when it runs.
		handle.server_handle.addFunction(nb);
		nb=null;
	    } // end else not blocking api call
    	} // end else we are not throwing exceptions
	return rc;
    }


/**
  * This call gives the status of the scan.
  * Parameters
   * @param   handle   A Harmony Session Handle.
   * @param   scan_handle   scan handle
   * @param   error_code   Error code or 0 if no error. Because this is optional, enter null if this is unwanted.
   * @param   error_msg   Error message or zero-length string if no error. This field is optional. Enter null if not desired.
   * @param   nbticket  if nonblocking, the nbticket object created for this function call or null if not.
  * @return 0 if call made, 'harmony' status code otherwise
  */ 
  	 
public int trpc_blocking_FCAL_scanStatus(	HarmonySessionHandle handle, 
		long scan_handle,
            	int[] error_code,
            	byte[][] error_msg, 
            	HarmonyNBTicket nbticket)
   {
              int  trpc_temp_return_value=0;  
            /*
            * These are generic between all function calls
            */
            int trpc_temp_input_index=0; // how much of the input buffer has been used
            int trpc_temp_output_length=0; // how long the input buffer is
            int trpc_temp_output_index=0; // how much of the output buffer has been used
            byte[] trpc_temp_input = null; // the input buffer which we send to the backend server
            byte[] trpc_temp_output = null; // the output buffer we receive from the backend server
				int trpc_temp_fork_call=0;
                    int trpc_temp_nbappdata=0;
                    int trpc_temp_client_options=1;
                    int trpc_temp_call_blocked=0; // nonzero refuses the remote call
           		/*
                    * these are the return values from the backended server
		  */
		    int trpc_temp_rc=0;
		    int trpc_temp_is_null=0;
                    boolean trpc_temp_zero_terminator=false;
                    trpc_temp_return_value=0;
		     HarmonyServerHandle trpc_temp_server = handle.server_handle;
                     String trpc_temp_md5="790c2e9093de4274bc74624eca4f13f5";
		     String trpc_temp_fingerprint="f5856e0138d164cbde9721d65c73d733";
                        // The per-instance fingerprint cache works by value. -1 means it has not
                        // been looked up yet, and the lookup result is kept for later calls. 0
                        // makes the call return -99 without contacting the server. -2 is reset to
                        // -1 so the next call repeats the lookup, but this call still goes ahead.
                        // Only 1 sends "match"; every other value sends the full fingerprint
                        // string.
                        if (trpc_blocking_FCAL_scanStatus_fingerprint == -1) {
                            trpc_blocking_FCAL_scanStatus_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup(trpc_temp_md5,trpc_temp_fingerprint);
                        }
                        if (trpc_blocking_FCAL_scanStatus_fingerprint == 0) {
                                return -99;
                          } else {
                                if (trpc_blocking_FCAL_scanStatus_fingerprint == -2) {
                                    trpc_blocking_FCAL_scanStatus_fingerprint = -1;
                                }
                        }
		     if (handle.server_handle == null ) {
		        return 0;
		     }
	        // Everything from taking the function number through reading the reply runs under the
	        // server handle's fish_state_mutex. Concurrent calls on one server handle are
	        // therefore serialized, and each one gets its number from getFishCounter in the same
	        // order it talks to the socket.
	        synchronized ( trpc_temp_server.fish_state_mutex ) {
               		long trpc_temp_function_number=EFRPCUtility.getFishCounter(trpc_temp_server);
                    int trpc_temp_version = handle.server_handle.trpc_version; 
                    int trpc_temp_encrypt = handle.server_handle.encrypt; 
        		trpc_temp_zero_terminator = 
                    handle.server_handle.zero_terminator;
                    
                // compute input buffer size
	        trpc_temp_output_length += 4;
                trpc_temp_output_length += 4;
		trpc_temp_output_length += 1;
		trpc_temp_output_length += 1;
                trpc_temp_output_length += 0;  // amount to hold entire buffer      
		    int trpc_temp_output_length_base=trpc_temp_output_length; 
		    int trpc_temp_message_digest_length=0;
                if (trpc_temp_output_length > 0) {
                    trpc_temp_input=new byte[trpc_temp_output_length]; // allocate input buffer
                }
                trpc_temp_output_index=0;
                // put each variable into the input buffer
		if (error_msg == null) {
			// Each optional output is announced by one byte: 0 when the caller passed null, 16
			// otherwise. error_msg is flagged before error_code, the same order the reply is read
			// below.
			trpc_temp_input[trpc_temp_input_index++] = 0;
		} else {
			trpc_temp_input[trpc_temp_input_index++] = 16;
		} 
		if (error_code == null) {
			trpc_temp_input[trpc_temp_input_index++] = 0;
		} else {
			trpc_temp_input[trpc_temp_input_index++] = 16;
		}
		// scan_handle is a long but is written into 4 bytes as uint32, so only values in the
		// unsigned 32-bit range fit.
		EFRPCUtility.uint32ToBuffer(trpc_temp_input,trpc_temp_input_index,scan_handle,
				trpc_temp_version,trpc_temp_server,trpc_temp_encrypt);
		trpc_temp_input_index += 4;
		// CFE Internal API secure CFE session handle
		EFRPCUtility.int32ToBuffer(trpc_temp_input,trpc_temp_input_index,handle.secure_handle,
				trpc_temp_version,trpc_temp_server,trpc_temp_encrypt);
		trpc_temp_input_index += 4;
		// A size mismatch is only printed; the request is still sent.
		if (trpc_temp_input_index != trpc_temp_output_length) {
			System.err.println("FCAL_scanStatus: ERROR: input_index "+trpc_temp_input_index+" != input_length "+trpc_temp_output_length);
		}
		final int [] trpc_server_error = new int[1];
		// These preset errors stop the remote call from being made. When the socket is missing,
		// -88 is written after -89 and so wins if both apply.
		if (trpc_temp_call_blocked != 0) {
			trpc_server_error[0] = -89;
			trpc_temp_output = null;
		}
		if (handle.server_handle.m_socket == null) {
			trpc_server_error[0] = -88;
			trpc_temp_output = null;
		}
		trpc_temp_server = handle.server_handle;
                trpc_temp_rc=0;
		    // make the remote call
		if (trpc_server_error[0] == 0) {
		// 1 is the only cache value that sends "match". Every other value, including -1 after a -2
		// reset, sends the full fingerprint.
		if (trpc_blocking_FCAL_scanStatus_fingerprint == 1)
		{
			trpc_temp_output=handle.server_handle.m_socket.trpc_call("FCAL_scanStatus", 
			 trpc_temp_input,
			 trpc_server_error,
			 trpc_temp_version,
			 trpc_temp_client_options,
		 	 23,
                 	 handle.server_handle.timeout,
		 	 trpc_temp_fork_call,
		 	 trpc_temp_function_number,
		 	 "match",
		 	 nbticket);
		}
		else {
			trpc_temp_output=handle.server_handle.m_socket.trpc_call("FCAL_scanStatus", 
			 trpc_temp_input,
			 trpc_server_error,
			 trpc_temp_version,
			 trpc_temp_client_options,
		 	 23,
                 	 handle.server_handle.timeout,
		 	 trpc_temp_fork_call,
		 	 trpc_temp_function_number,
		 	 trpc_temp_fingerprint,
		 	 nbticket);
		}
		}
                // A missing reply with no error already set becomes -1030. Any negative error then
                // replaces the output length, so the unload block below is skipped entirely.
                if (trpc_temp_output != null) {
                    trpc_temp_output_length = trpc_temp_output.length;
                } else {
		    trpc_temp_output_length = 0;
		    if (trpc_server_error[0] >= 0) {
                    	trpc_server_error[0] =  -1030;
                    }
 		}
                // From here on, a negative output length means "no reply to read".
                if (trpc_server_error[0] <0) { 
			trpc_temp_output_length=trpc_server_error[0];
		}  
		trpc_temp_input = null;
		/*
		 * Unload the output variables.  
		 */
		if (trpc_temp_output_length >= 0) {
			       trpc_temp_output_index = 0; // start at the beginning again
               		       // The reply starts with the int32 return code. Then each optional
               		       // output follows, in request order, as a presence byte and its value.
               		       // For example, with both outputs present and a string whose encoded
               		       // length is 5, the reply is 4+1+5+1+4 = 15 bytes.
               		       trpc_temp_rc = EFRPCUtility.bufferToint32(trpc_temp_output,trpc_temp_output_index,
					trpc_temp_version,trpc_temp_server,trpc_temp_encrypt);
			       trpc_temp_output_index += 4;

                      	// bufferToString reports how many bytes the string took through the
                      	// one-element length array. That count, not a fixed size, moves the index
                      	// past the string.
                      	if ( error_msg!= null) {
	       		    if (trpc_temp_output[trpc_temp_output_index++] == 0) {
                                   error_msg[0]= null; // variable holds a null value
                            } else { // note that the byte array needs a null string
	            		int [] trpc_temp_string_length = new int[1];
                            	    error_msg[0] = EFRPCUtility.bufferToString(trpc_temp_output,trpc_temp_output_index,
	    			    trpc_temp_zero_terminator,trpc_temp_version,trpc_temp_server,trpc_temp_string_length,trpc_temp_encrypt);
	            		    trpc_temp_output_index +=  trpc_temp_string_length[0];
                    	    }
                     	} else {
	            		if (trpc_temp_output[trpc_temp_output_index++] != 0) {
	                		int [] trpc_temp_string_length = new int[1];
                            		trpc_temp_output_index +=  trpc_temp_string_length[0];
                            	}
                     	}
                      	if ( error_code!= null) {
	            		if (trpc_temp_output[trpc_temp_output_index++] == 0) {
                                   error_code= null; // variable holds a null value
                            	} else {
                                    error_code[0] =  EFRPCUtility.bufferToint32(trpc_temp_output,trpc_temp_output_index,
	    			            trpc_temp_version,trpc_temp_server,trpc_temp_encrypt);
                                    trpc_temp_output_index +=  4;
                            	  }
                     	} else {
	            		// The caller passed null for error_code, but the presence byte is still
	            		// consumed. If the server sent a value, its 4 bytes are skipped so the
	            		// index stays aligned with the reply.
	            		if (trpc_temp_output[trpc_temp_output_index++] != 0) {
                                    	trpc_temp_output_index +=  4;
                            	  }
                     	}
                       // The reply buffer is dropped before the length check. Its length is still
                       // held in trpc_temp_output_length.
                       trpc_temp_output=null;
         		     // A reply whose length differs from the bytes consumed turns the return code
         		     // into -3 and prints the mismatch, even if the server reported success.
         		     if (trpc_temp_output_index != trpc_temp_output_length) {
				      System.err.println("FCAL_scanStatus: ERROR: output_index "+trpc_temp_output_index+" != output_length "+trpc_temp_output_length);
				     trpc_temp_rc = -3; // trpc_temp_rc_coms_error
                         }
                }  // end if (trpc_temp_output_length >= 0)
                trpc_temp_return_value=trpc_temp_rc;
           } // end Safe Synchronized
      return trpc_temp_return_value;
  }

  	/**
  	 * Per-instance fingerprint cache for FCAL_scanStatus; -1 means "look up on the next call".
  	 */
  	private int trpc_blocking_FCAL_scanStatus_fingerprint=-1; 

/**
  * This call gives the status of the scan and runs from inside
  * its own thread so that it can be executed in a non-blocking manner.
  * Parameters
   * @param   handle   A Harmony Session Handle.
   * @param   scan_handle   scan handle
   * @param   error_code   Error code or 0 if no error. Because this is optional, enter null if this is unwanted.
   * @param   error_msg   Error message or zero-length string if no error. Because this is optional, enter null if this is unwanted.
   * @param  nbticket  if nonblocking, the nbticket object created for this function call or null if not.
  */
	 
public static class trpc_nonblocking_FCAL_scanStatus extends java.lang.Thread
{
    HarmonySessionHandle handle;
    long scan_handle;
    int[] error_code;
    int error_code_is_null;
    byte[][] error_msg;
    int error_msg_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyCOLORAPI colorapi;

    public trpc_nonblocking_FCAL_scanStatus(HarmonyCOLORAPI color_api,
                            HarmonySessionHandle handle, 
                            long scan_handle, 
                            int[] error_code, 
                            byte[][]error_msg, 
                            HarmonyNBTicket nbticket, 
                            int trpc_use_backwards)
    {
	super("trpc_nonblocking_FCAL_scanStatus_thread");
    this.colorapi=color_api;
    this.error_code_is_null=0;
    this.error_msg_is_null=0;
	this.handle=handle;
	this.scan_handle=scan_handle;
	this.error_code=error_code;
	this.error_msg=error_msg;
	this.nbticket=nbticket;
	this.trpc_use_backwards=trpc_use_backwards;
    }

    /*
     * drop the references to the call arguments so that they
     * can be garbage collected once the call is done
     */
    public void free()
    {
    	handle=null;
    	error_msg=null;
	nbticket=null;
    }


  /**
   * The same dispatch as the scan thread: direct blocking call or bridge, then report to the
   * ticket and release the arguments.
   */
  public void run()
  {
    int trpc_temp_rc=0;
    if (trpc_use_backwards == 0) {
        trpc_temp_rc=colorapi.trpc_blocking_FCAL_scanStatus(
        handle, 
			scan_handle,
			error_code,
			error_msg,
			nbticket
			);
      } else {
	BridgeCOLORAPI se=new BridgeCOLORAPI();
	trpc_temp_rc = se.FCAL_scanStatus(
			handle,
			scan_handle,
			error_code,
			error_msg,
			nbticket
			);
     }

        // Only a supplied ticket is notified; the blocking wrapper always supplies one.
        if (nbticket!=null) nbticket.finished(trpc_temp_rc);

	free();
  }
}

 /*
 * non blocking wrapper function
 */

	public int FCAL_scanStatus(
                            HarmonySessionHandle handle,
			                long scan_handle,
			      int[] error_code,
			      byte[][]  error_msg,
			      HarmonyNBTicket nbticket
			      )
    {
	int rc=0;
	int trpc_use_backwards=0;
	boolean trpc_exception_thrown=false;
    
    
   // determine if backwards compatibility if needed
    if ( (handle.server_handle != null) && (handle.server_handle.backwards == true) ) {
		    trpc_use_backwards=1;
    }
    	
    if (trpc_exception_thrown == false) {
    if (nbticket == null) {
        // blocking api call 
        if (trpc_use_backwards != 0) {
		BridgeCOLORAPI se=new BridgeCOLORAPI();
		rc = se.FCAL_scanStatus(
			handle,
			scan_handle,
			 error_code,
			 error_msg,
			nbticket
			);
	 
	} 
		/*
		 * We are executing in blocking mode.  To do this, we fall into
		 * non-blocking mode.  We use an nbticket to contain info about
		 * the call.  We then block on the nbticket.  When the nbticket
		 * block returns, the ticket contains information about whether
		 * we were successful in making the call as well as the
		 * return code from the call.
		 */
		 

		else {
                    // Blocking without the bridge runs on a helper thread and waits on a new
                    // ticket, and the return code comes from check_progress.
                    HarmonyNBTicket ticket=new HarmonyNBTicket();
                    trpc_nonblocking_FCAL_scanStatus nb=new trpc_nonblocking_FCAL_scanStatus(
                                           this,
                                           handle,
					scan_handle,
							 error_code,
							 error_msg,
							ticket,
							trpc_use_backwards
							);
                            nb.start();
                            ticket.block();
                            ticket.cancel();
                            Object tmp_socket=null;
                            double[] trpc_temp_percent = new double[1];
                            int[] trpc_temp_state = new int[1];
                            int[] trpc_temp_rpc_status = new int[1];
                            ticket.check_progress(trpc_temp_percent,trpc_temp_state,trpc_temp_rpc_status);
                            tmp_socket=null;
                            rc = trpc_temp_rpc_status[0];
            } // end else we are making a blocking call
	    } else {
	    // non blocking api call
		rc = 0; // non blocking juju submit call did not fail
		// Returns 0 immediately. The result comes through the caller's ticket once addFunction
		// runs the queued thread, so handle.server_handle must be non-null.
		nbticket.server_handle=handle.server_handle;
		trpc_nonblocking_FCAL_scanStatus nb=new trpc_nonblocking_FCAL_scanStatus(
                                           this,
                                           handle,
					scan_handle,
							 error_code,
							 error_msg,
							nbticket,
							trpc_use_backwards
							);
		handle.server_handle.addFunction(nb);
		nb=null;
	    } // end else not blocking api call
    	} // end else we are not throwing exceptions
	return rc;
    }


/**
  * This call cancels a scan.
  * Parameters
   * @param   handle   A Harmony Session Handle.
   * @param   scan_handle   scan handle
   * @param   nbticket  if nonblocking, the nbticket object created for this function call or null if not.
  * @return 0 if call made, 'harmony' status code otherwise
  */ 
  	 
public int trpc_blocking_FCAL_scanCancel(	HarmonySessionHandle handle, 
		long scan_handle,
            	HarmonyNBTicket nbticket)
   {
              int  trpc_temp_return_value=0;  
            /*
            * These are generic between all function calls
            */
            int trpc_temp_input_index=0; // how much of the input buffer has been used
            int trpc_temp_output_length=0; // how long the input buffer is
            int trpc_temp_output_index=0; // how much of the output buffer has been used
            byte[] trpc_temp_input = null; // the input buffer which we send to the backend server
            byte[] trpc_temp_output = null; // the output buffer we receive from the backend server
				int trpc_temp_fork_call=0;
                    int trpc_temp_nbappdata=0;
                    int trpc_temp_client_options=1;
                    int trpc_temp_call_blocked=0; // nonzero refuses the remote call
           		/*
                    * these are the return values from the backended server
		  */
		    int trpc_temp_rc=0;
		    int trpc_temp_is_null=0;
                    boolean trpc_temp_zero_terminator=false;
                    trpc_temp_return_value=0;
		     HarmonyServerHandle trpc_temp_server = handle.server_handle;
                     String trpc_temp_md5="3621ab0b3af4e10b8a1df79c04892cc4";
		     String trpc_temp_fingerprint="4e7eea947b925098f3d6e13a5969cc85";
                        // Same cache rules as scanStatus: -1 looks up, 0 returns -99, -2 forces a
                        // new lookup next time, and only 1 sends "match".
                        if (trpc_blocking_FCAL_scanCancel_fingerprint == -1) {
                            trpc_blocking_FCAL_scanCancel_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup(trpc_temp_md5,trpc_temp_fingerprint);
                        }
                        if (trpc_blocking_FCAL_scanCancel_fingerprint == 0) {
                                return -99;
                          } else {
                                if (trpc_blocking_FCAL_scanCancel_fingerprint == -2) {
                                    trpc_blocking_FCAL_scanCancel_fingerprint = -1;
                                }
                        }
		     if (handle.server_handle == null ) {
		        return 0;
		     }
	        // The function number and the whole socket exchange stay under the server's mutex,
	        // which serializes calls on one server handle.
	        synchronized ( trpc_temp_server.fish_state_mutex ) {
               		long trpc_temp_function_number=EFRPCUtility.getFishCounter(trpc_temp_server);
                    int trpc_temp_version = handle.server_handle.trpc_version; 
                    int trpc_temp_encrypt = handle.server_handle.encrypt; 
        		trpc_temp_zero_terminator = 
                    handle.server_handle.zero_terminator;
                    
                // compute input buffer size
	        trpc_temp_output_length += 4;
                trpc_temp_output_length += 4;
                trpc_temp_output_length += 0;  // amount to hold entire buffer      
		    int trpc_temp_output_length_base=trpc_temp_output_length; 
		    int trpc_temp_message_digest_length=0;
                if (trpc_temp_output_length > 0) {
                    trpc_temp_input=new byte[trpc_temp_output_length]; // allocate input buffer
                }
                trpc_temp_output_index=0;
                // put each variable into the input buffer
		EFRPCUtility.uint32ToBuffer(trpc_temp_input,trpc_temp_input_index,scan_handle,
				trpc_temp_version,trpc_temp_server,trpc_temp_encrypt);
		trpc_temp_input_index += 4;
		// CFE Internal API secure CFE session handle
		EFRPCUtility.int32ToBuffer(trpc_temp_input,trpc_temp_input_index,handle.secure_handle,
				trpc_temp_version,trpc_temp_server,trpc_temp_encrypt);
		trpc_temp_input_index += 4;
		if (trpc_temp_input_index != trpc_temp_output_length) {
			System.err.println("FCAL_scanCancel: ERROR: input_index "+trpc_temp_input_index+" != input_length "+trpc_temp_output_length);
		}
		final int [] trpc_server_error = new int[1];
		if (trpc_temp_call_blocked != 0) {
			trpc_server_error[0] = -89;
			trpc_temp_output = null;
		}
		// With no socket, -88 is preset and the remote call is skipped.
		if (handle.server_handle.m_socket == null) {
			trpc_server_error[0] = -88;
			trpc_temp_output = null;
		}
		trpc_temp_server = handle.server_handle;
                trpc_temp_rc=0;
		    // make the remote call
		if (trpc_server_error[0] == 0) {
		if (trpc_blocking_FCAL_scanCancel_fingerprint == 1)
		{
			trpc_temp_output=handle.server_handle.m_socket.trpc_call("FCAL_scanCancel", 
			 trpc_temp_input,
			 trpc_server_error,
			 trpc_temp_version,
			 trpc_temp_client_options,
		 	 23,
                 	 handle.server_handle.timeout,
		 	 trpc_temp_fork_call,
		 	 trpc_temp_function_number,
		 	 "match",
		 	 nbticket);
		}
		else {
			trpc_temp_output=handle.server_handle.m_socket.trpc_call("FCAL_scanCancel", 
			 trpc_temp_input,
			 trpc_server_error,
			 trpc_temp_version,
			 trpc_temp_client_options,
		 	 23,
                 	 handle.server_handle.timeout,
		 	 trpc_temp_fork_call,
		 	 trpc_temp_function_number,
		 	 trpc_temp_fingerprint,
		 	 nbticket);
		}
		}
                if (trpc_temp_output != null) {
                    trpc_temp_output_length = trpc_temp_output.length;
                } else {
		    trpc_temp_output_length = 0;
		    // An empty reply with no reported error becomes -1030; a negative error skips the
		    // unload below.
		    if (trpc_server_error[0] >= 0) {
                    	trpc_server_error[0] =  -1030;
                    }
 		}
                if (trpc_server_error[0] <0) { 
			trpc_temp_output_length=trpc_server_error[0];
		}  
		trpc_temp_input = null;
		/*
		 * Unload the output variables.  
		 */
		if (trpc_temp_output_length >= 0) {
			       trpc_temp_output_index = 0; // start at the beginning again
               		       // The cancel reply carries only the int32 return code, so exactly 4
               		       // bytes are expected. Any other length gives -3.
               		       trpc_temp_rc = EFRPCUtility.bufferToint32(trpc_temp_output,trpc_temp_output_index,
					trpc_temp_version,trpc_temp_server,trpc_temp_encrypt);
			       trpc_temp_output_index += 4;
                       trpc_temp_output=null;
         		     if (trpc_temp_output_index != trpc_temp_output_length) {
				      System.err.println("FCAL_scanCancel: ERROR: output_index "+trpc_temp_output_index+" != output_length "+trpc_temp_output_length);
				     trpc_temp_rc = -3; // trpc_temp_rc_coms_error
                         }
                }  // end if (trpc_temp_output_length >= 0)
                trpc_temp_return_value=trpc_temp_rc;
           } // end Safe Synchronized
      return trpc_temp_return_value;
  }

  	/**
  	 * Per-instance fingerprint cache for FCAL_scanCancel; -1 means "look up on the next call".
  	 */
  	private int trpc_blocking_FCAL_scanCancel_fingerprint=-1; 

/**
  * This call cancels a scan and runs from inside
  * its own thread so that it can be executed in a non-blocking manner.
  * Parameters
   * @param   handle   A Harmony Session Handle.
   * @param   scan_handle   scan handle
   * @param  nbticket  if nonblocking, the nbticket object created for this function call or null if not.
  */
	 
public static class trpc_nonblocking_FCAL_scanCancel extends java.lang.Thread
{
    HarmonySessionHandle handle;
    long scan_handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyCOLORAPI colorapi;

    public trpc_nonblocking_FCAL_scanCancel(HarmonyCOLORAPI color_api,
                            HarmonySessionHandle handle, 
                            long scan_handle, 
                            HarmonyNBTicket nbticket, 
                            int trpc_use_backwards)
    {
	super("trpc_nonblocking_FCAL_scanCancel_thread");
    this.colorapi=color_api;
	this.handle=handle;
	this.scan_handle=scan_handle;
	this.nbticket=nbticket;
	this.trpc_use_backwards=trpc_use_backwards;
    }

    /*
     * drop the references to the call arguments so that they
     * can be garbage collected once the call is done
     */
    public void free()
    {
    	handle=null;
	nbticket=null;
    }


  public void run()
  {
    int trpc_temp_rc=0;
    // Direct call or bridge is fixed at construction. The ticket, when present, receives the
    // return code before the references are dropped.
    if (trpc_use_backwards == 0) {
        trpc_temp_rc=colorapi.trpc_blocking_FCAL_scanCancel(
        handle, 
			scan_handle,
			nbticket
			);
      } else {
	BridgeCOLORAPI se=new BridgeCOLORAPI();
	trpc_temp_rc = se.FCAL_scanCancel(
			handle,
			scan_handle,
			nbticket
			);
     }

        if (nbticket!=null) nbticket.finished(trpc_temp_rc);

	free();
  }
}

 /*
 * non blocking wrapper function
 */

	public int FCAL_scanCancel(
                            HarmonySessionHandle handle,
			                long scan_handle,
			      HarmonyNBTicket nbticket
			      )
    {
	int rc=0;
	int trpc_use_backwards=0;
	boolean trpc_exception_thrown=false;
    
    
   // determine if backwards compatibility if needed
    if ( (handle.server_handle != null) && (handle.server_handle.backwards == true) ) {
		    trpc_use_backwards=1;
    }
    	
    if (trpc_exception_thrown == false) {
    if (nbticket == null) {
        // blocking api call 
        if (trpc_use_backwards != 0) {
		BridgeCOLORAPI se=new BridgeCOLORAPI();
		rc = se.FCAL_scanCancel(
			handle,
			scan_handle,
			nbticket
			);
	 
	} 
		/*
		 * We are executing in blocking mode.  To do this, we fall into
		 * non-blocking mode.  We use an nbticket to contain info about
		 * the call.  We then block on the nbticket.  When the nbticket
		 * block returns, the ticket contains information about whether
		 * we were successful in making the call as well as the
		 * return code from the call.
		 */
		 

		else {
                    // Blocking without the bridge runs on a helper thread. The return code is read
                    // from the private ticket after block returns.
                    HarmonyNBTicket ticket=new HarmonyNBTicket();
                    trpc_nonblocking_FCAL_scanCancel nb=new trpc_nonblocking_FCAL_scanCancel(
                                           this,
                                           handle,
					scan_handle,
							ticket,
							trpc_use_backwards
							);
                            nb.start();
                            ticket.block();
                            ticket.cancel();
                            Object tmp_socket=null;
                            double[] trpc_temp_percent = new double[1];
                            int[] trpc_temp_state = new int[1];
                            int[] trpc_temp_rpc_status = new int[1];
                            ticket.check_progress(trpc_temp_percent,trpc_temp_state,trpc_temp_rpc_status);
                            tmp_socket=null;
                            rc = trpc_temp_rpc_status[0];
            } // end else we are making a blocking call
	    } else {
	    // non blocking api call
		rc = 0; // non blocking juju submit call did not fail
		// The non-blocking path returns 0 at once and queues the thread with the server handle, so
		// handle.server_handle must be non-null.
		nbticket.server_handle=handle.server_handle;
		trpc_nonblocking_FCAL_scanCancel nb=new trpc_nonblocking_FCAL_scanCancel(
                                           this,
                                           handle,
					scan_handle,
							nbticket,
							trpc_use_backwards
							);
		handle.server_handle.addFunction(nb);
		nb=null;
	    } // end else not blocking api call
    	} // end else we are not throwing exceptions
	return rc;
    }


}
