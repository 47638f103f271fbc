/*
 * Client stubs for a remote setup service. Each public GA_ method hands its arguments to a
 * dispatcher. Without a caller ticket, the dispatcher either calls the BridgeGASETUP method
 * directly, when the server handle is flagged backwards, or runs a worker Thread on a local
 * HarmonyNBTicket and waits for it. With a caller ticket, it records the server handle on that
 * ticket, starts or queues the worker, and returns 0. Worker threads call blocking stubs; for
 * session opening they go through a second, physical layer that queues a further worker. The stubs
 * lock the server handle's fish_state_mutex, pack arguments into a byte buffer, send it with
 * m_socket.trpc_call and unpack the reply. Per-instance int fields cache each stub's fingerprint
 * lookup between calls.
 */
package com.brirolor.harmony_gasetup;

import com.brirolor.harmony_bridge.BridgeGASETUP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyGaSetupCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * The only instance fields are the private fingerprint caches. A new HarmonyGASETUP instance
 * therefore repeats each stub's fingerprint lookup the first time that stub runs. Every other
 * piece of state travels in the session handles, server handles and tickets passed to each call.
 */
public class HarmonyGASETUP {

  /**
   * Entry used by the openSession worker. A null server handle fails at once with -12. Otherwise
   * the username and password stored on the server handle are sent through
   * trpc_physical_GA_openSession. The ticket received here is not forwarded: null is passed
   * instead, so the physical layer makes its own ticket and this method returns only after that
   * inner call has reported its code.
   */
  int trpc_blocking_GA_openSession(HarmonyServerHandle server_handle,
					  HarmonySessionHandle handle,
					  HarmonyNBTicket nbticket) {
    if (server_handle == null) {
      return -12;
    }
    return trpc_physical_GA_openSession(server_handle,
					server_handle.username,
					server_handle.password,
					handle,
					null);
  }

  /**
   * Works like the session opener above, except that device_id becomes the server argument of the
   * physical call. That places it last among the strings written into the request, after the
   * password and the username.
   */
  int trpc_blocking_GA_openSessionOnDevice(HarmonyServerHandle server_handle,
					  byte[] device_id,
					  HarmonySessionHandle handle,
					  HarmonyNBTicket nbticket) {
    if (server_handle == null) {
      return -12;
    }
    return trpc_physical_GA_openSessionOnDevice(server_handle,
						device_id,
						server_handle.username,
						server_handle.password,
						handle,
						null);
  }

  /**
   * Registers the callback with the server handle's event dispatcher and then holds the calling
   * thread. With a ticket, it waits in block_until_canceled, unregisters the callback afterwards
   * and returns 0. Without one, it loops forever and the callback stays registered, so the final
   * return is reached only on the ticket path.
   */
  int trpc_blocking_GA_getEvents(HarmonySessionHandle handle,
				 HarmonyGaSetupCallback callback,
				 HarmonyNBTicket nbticket) {
    // handle and handle.server_handle are dereferenced here with no check, so both must be
    // non-null. The callback is registered before any waiting starts.
    handle.server_handle.do_dispatch_events.register_gasetup_watcher(callback);

    if(nbticket != null) {
      nbticket.block_until_canceled();

      // Only the ticket path unregisters. Cancelling the ticket is therefore what ends event
      // delivery to this callback, and the same callback object must be given to both calls.
      handle.server_handle.do_dispatch_events.unregister_gasetup_watcher(callback);
    } else {
      /* running foreground - sleep "forever" */
      for(;;) {
	try {
	  // The sleep length is only a wake-up interval. An InterruptedException is caught and the
	  // loop simply sleeps again, so interrupting this thread does not end the wait.
	  Thread.sleep(32767);
	} catch(InterruptedException ie) {
	}
      }
    }

    return 0;
  }

  /**
   * Each GA_ method from here to GA_getEvents passes its arguments unchanged and in the same order
   * to the method with the same name minus the prefix, and returns that method's code. Where the
   * parameter names differ from the dispatcher's, the notes below give the positional mapping.
   */
  public int GA_openSession(HarmonyServerHandle server_handle,
			    HarmonySessionHandle handle,
			    HarmonyNBTicket nbticket) {
    return openSession(server_handle,
		       handle,
		       nbticket);
  }

  public int GA_openSessionOnDevice(HarmonyServerHandle server_handle,
				    byte[] device_id,
				    HarmonySessionHandle handle,
				    HarmonyNBTicket nbticket) {
    return openSessionOnDevice(server_handle,
			       device_id,
			       handle,
			       nbticket);
  }

  public int GA_saveSession(HarmonySessionHandle handle,
			    HarmonyNBTicket nbticket) {
    return saveSession(handle,
		       nbticket);
  }

  public int GA_closeSession(HarmonySessionHandle handle,
			     HarmonyNBTicket nbticket) {
    return closeSession(handle,
			nbticket);
  }

  public int GA_closeSessionOnDevice(HarmonySessionHandle handle,
			     HarmonyNBTicket nbticket) {
    return closeSessionOnDevice(handle,
			nbticket);
  }

  /**
   * device_id becomes the feature string. On success, classes_id[0] receives a new array of
   * num_classes[0] entries, each a decoded string or null, and num_classes[0] receives the count
   * sent by the server.
   */
  public int GA_getFeatureClasses(HarmonySessionHandle handle,
				  byte[] device_id,
				  byte[][][] classes_id,
				  int[] num_classes,
				  HarmonyNBTicket nbticket) {
    return getFeatureClasses(handle,
			     device_id,
			     classes_id,
			     num_classes,
			     nbticket);
  }

  /**
   * class_id is sent as the parent class. Results arrive as in GA_getFeatureClasses: the strings
   * in subclasses_id[0] and their count in num_subclasses[0].
   */
  public int GA_getFeatureSubclasses(HarmonySessionHandle handle,
				     byte[] device_id,
				     byte[] class_id,
				     byte[][][] subclasses_id,
				     int[] num_subclasses,
				     HarmonyNBTicket nbticket) {
    return getFeatureSubclasses(handle,
				device_id,
				class_id,
				subclasses_id,
				num_subclasses,
				nbticket);
  }

  /**
   * value_id[0] and num_values[0] receive the values and their count. value_id itself must be
   * non-null, otherwise the stub refuses the call with -41 before anything is sent.
   */
  public int GA_getFeatureClassValue(HarmonySessionHandle handle,
				     byte[] device_id,
				     byte[] class_id,
				     byte[][][] value_id,
				     int[] num_values,
				     HarmonyNBTicket nbticket) {
    return getFeatureClassValue(handle,
				device_id,
				class_id,
				value_id,
				num_values,
				nbticket);
  }

  /**
   * device_id, class_id and value_id are passed on as the feature, class and value strings. Any of
   * them may be null, which puts a single zero byte into the request in place of the string.
   */
  public int GA_setFeatureClass(HarmonySessionHandle handle, 
				byte[] device_id,
				byte[] class_id,
				byte[] value_id,
				HarmonyNBTicket nbticket) {
    return setFeatureClass(handle,
			   device_id,
			   class_id,
			   value_id,
			   nbticket);
  }

  /**
   * Positional mapping: control_bar becomes the new bar's name, and device_id becomes the
   * base_name parameter of createNewControlBar.
   */
  public int GA_createNewControlBar(HarmonySessionHandle handle, 
				    byte[] control_bar, 
				    byte[] device_id, 
				    HarmonyNBTicket nbticket) {
    return createNewControlBar(handle,
			       control_bar,
			       device_id,
			       nbticket);
  }

  /**
   * control_bar_session is the eps_handle parameter. It receives this session's server handle and,
   * if the reply carries one, a new secure handle. GA_writeControlBarEPS and the finish calls take
   * it as their session.
   */
  public int GA_prepareControlBarEPSWrite(HarmonySessionHandle handle,
					  byte[] control_bar,
					  HarmonySessionHandle control_bar_session,
					  HarmonyNBTicket nbticket) {
    return prepareControlBarEPSWrite(handle, 
				     control_bar, 
				     control_bar_session,
				     nbticket);
  }

  /**
   * eps holds the data as shorts, but only the low byte of each of the first length elements is
   * sent; for example 300 goes out as 44. address is sent as the unsigned 32-bit buffer_size
   * value.
   */
  public int GA_writeControlBarEPS(HarmonySessionHandle control_bar_session,
				   short[] eps,
				   int length,
				   long address,
				   HarmonyNBTicket nbticket) {
    return writeControlBarEPS(control_bar_session, 
			      eps, 
			      length,  
			      address, 
			      nbticket);
  }

  /**
   * config_rip_info is the string array, display_list_size is how many of its entries get
   * marshalled, and display_list_allocation is sent as num_info.
   */
  public int GA_finishControlBarEPSWrite(HarmonySessionHandle control_bar_session,
					 byte[][] config_rip_info,
					 int display_list_size, 
					 int display_list_allocation,
					 HarmonyNBTicket nbticket) {
    return finishControlBarEPSWrite(control_bar_session,
				    config_rip_info, 
				    display_list_size, 
				    display_list_allocation, 
				    nbticket);
					 }

  /**
   * The second finish variant sends nothing but the session's secure handle behind a presence
   * flag.
   */
  public int GA_finishControlBarEPSWrite2(HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
    return finishControlBarEPSWrite2(handle, nbticket);
  }

  public int GA_deleteControlBarEPS(HarmonySessionHandle handle,
				    byte[] control_bar, 
				    HarmonyNBTicket nbticket) {
    return deleteControlBarEPS(handle,
			       control_bar, 
			       nbticket);
  }

  public int GA_deleteControlBar(HarmonySessionHandle handle,
				 byte[] control_bar, 
				 HarmonyNBTicket nbticket) {
    return deleteControlBar(handle,
			    control_bar, 
			    nbticket);
  }

  /**
   * Positional mapping: device_id is the expression string and spot_func_screen receives the
   * preview bytes. size[0] is both sent and overwritten with the count from the reply, and
   * screen_number is sent as n.
   */
  public int GA_validateHalftoneSpotFunc(HarmonySessionHandle handle,
					 byte[] device_id,
					 short[] spot_func_screen,
					 int[] size,
					 int screen_number,
					 HarmonyNBTicket nbticket) {
    return validateHalftoneSpotFunc(handle,
				    device_id,
				    spot_func_screen,
				    size,
				    screen_number,
				    nbticket);
  }

  /**
   * The callback is registered with the server handle's dispatcher; trpc_blocking_GA_getEvents
   * decides whether control ever comes back.
   */
  public int GA_getEvents(HarmonySessionHandle handle,
			  HarmonyGaSetupCallback callback,
			  HarmonyNBTicket nbticket) {
    return getEvents(handle,
		     callback,
		     nbticket);
  }

  /**
   * Physical open. Marshals a presence flag for handle and then the password and username strings,
   * sends GA_openSession, maps any transport failure to a return code and, if the reply carries a
   * secure handle, stores it in handle. It runs on the worker queued by
   * trpc_physical_GA_openSession. The result is either the server's int32 code or a negative local
   * code.
   */
  public int trpc_physical_trpc_blocking_GA_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
    int ret_val = 0;
    
    /* INPUT serializing vars */
    int input_length = 0;
    int input_index = 0;
    byte[] input_bufp = null;
    
    /* OUTPUT serializing vars */
    int output_length = 0;
    int output_index = 0;
    byte[] output_bufp = null;
    
    String sub_process_name = "GA_openSession";
    int trpc_code = 1 ;

    // Set when handle is null. The call is then not sent, and the method returns -41, or -12 if
    // the socket is missing as well.
    boolean static_null=false;

    /* look up the call's fingerprint on first use */
    if ( trpc_blocking_GA_openSession_fingerprint == -1 && server_handle != null) {
      
      trpc_blocking_GA_openSession_fingerprint = 
	server_handle.trpc_client_fingerprint_lookup( "a506241ed42430d640cda3706dfd0e50","4a7b3fafb18d01b685039aeb7befe667");
    }
    // A cached 0 rejects the call with -99 before the server handle is even checked or locked.
    if ( trpc_blocking_GA_openSession_fingerprint == 0 ) {
      return -99;
    }
    // A -2 result is not kept: the field goes back to -1 so that the next call looks it up again.
    // This call continues, and because the field is no longer 1, it sends the second literal
    // rather than "match".
    if ( trpc_blocking_GA_openSession_fingerprint == -2 ) {
      trpc_blocking_GA_openSession_fingerprint = -1;
    }
      
    // A null server handle skips the lookup above and, as long as the cached value is not 0, ends
    // here with -12.
    if (server_handle == null) {
      return -12;
    }

    // All stubs using this server handle lock the same mutex. Reading the fish counter, building
    // the request and the whole trpc_call therefore run with no other stub call on that server
    // handle in between.
    synchronized ( server_handle.fish_state_mutex ) {
	  
      // The counter is read once, inside the lock, and passed unchanged to trpc_call for this
      // request.
      long local_fish_counter = EFRPCUtility.getFishCounter( server_handle ) ;

      // Version and encryption mode are copied once, so the size computation and the marshalling
      // below use the same values even if the server handle's fields change meanwhile.
      int trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      boolean zero_terminator = server_handle.zero_terminator;

      /* one flag byte each for handle, username and password, plus every non-null string with its terminator */
      input_length = 0;
      input_length++;
      if (username != null) input_length += EFRPCUtility.bytestrlen( username ) + 1;
      input_length++;
      if (password != null) input_length += EFRPCUtility.bytestrlen( password ) + 1;
      input_length++;

      // Worked size: username "ab", password null and a non-null handle give 1 + 3 + 1 + 1 = 6
      // bytes. Those are the handle flag, the password flag 0, and the username flag followed by
      // two characters and a terminator. The length is at least 3 here, so the buffer is always
      // allocated.
      if ( input_length > 0 )
	input_bufp = new byte[input_length];

      // Arguments go on the wire in reverse order of the parameter list, starting with handle.
      // Only a presence flag is sent for handle; its secure handle is not part of this request.
      if (handle == null ) {
	static_null = true;
	input_bufp[input_index++] = 0;
      } else {
	// 16 marks a present argument and 0 an absent one; the same markers are used throughout the
	// stubs.
	input_bufp[input_index++] = 16;
      }

      if (  password == null) {
	input_bufp[input_index++] = 0;
      } else {
	input_bufp[input_index++] = 16;
	int string_length = EFRPCUtility.bytestrlen(password);
	java.lang.System.arraycopy(password,0,input_bufp,input_index,string_length);
	// Encryption rule: none below version 10; versions 10 and 11 encrypt only when encrypt is 1;
	// version 12 and later always encrypt. For example, version 11 with encrypt 0 copies the
	// string and writes a plain terminator, while version 12 with encrypt 0 encrypts the string
	// and its terminator. Both branches advance the index by the string length plus one.
	if (trpc_version >= 10 && ( trpc_version<12 ? (encrypt==1?true:false) : true )  )  {
	  /* append the terminator so the string is encrypted in its entirety */
	  input_bufp[input_index+string_length]=0;
	  for(int i=input_index;i<input_index+string_length+1;i++) {
	    input_bufp[i] = EFRPCUtility.encryptByte(input_bufp[i],server_handle);
	  }
	  input_index+= string_length+1;
	} else {
	  input_index+= string_length;
	  input_bufp[input_index++] = 0;
	}
      }

      // The username follows the password, keeping the reverse parameter order the server reads.
      if (  username == null) {
	input_bufp[input_index++] = 0;
      } else {
	input_bufp[input_index++] = 16;
	int string_length = EFRPCUtility.bytestrlen(username);
	java.lang.System.arraycopy(username,0,input_bufp,input_index,string_length);
	if (trpc_version >= 10 && ( trpc_version<12 ? (encrypt==1?true:false) : true )  )  {
	  /* append the terminator so the string is encrypted in its entirety */
	  input_bufp[input_index+string_length]=0;
	  for(int i=input_index;i<input_index+string_length+1;i++) {
	    input_bufp[i] = EFRPCUtility.encryptByte(input_bufp[i],server_handle);
	  }
	  input_index+= string_length+1;
	} else {
	  input_index+= string_length;
	  input_bufp[input_index++] = 0;
	}
      }

      // A mismatch between the computed and the written length is only printed; the request is
      // still sent.
      if (input_index != input_length) {
	System.err.println("GA_openSession: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

      // status is an in-out slot for trpc_call. The checks below preload it with -89 or -88 to
      // refuse the call locally, and the call itself may leave a negative transport code in it.
      int[] status = new int[1];
      status[0]=0;
      if (static_null) {
	status[0]=-89;
	output_bufp = null;
      }
      // The socket check comes after the handle check. When both fail, -88 wins and the method
      // returns -12 rather than -41.
      if (server_handle.m_socket == null) {
	status[0]=-88;
	output_bufp = null;
      }
      if (status[0] == 0) {
	// A cached 1 sends "match". Any other value, including -1 after a -2 reset, sends the second
	// literal that was passed to the lookup.
	if (trpc_blocking_GA_openSession_fingerprint == 1) {
	  // After the name, buffer and status come the version, the literals 1 and 5, the server's
	  // timeout, a flag of 0, the fish counter, the fingerprint string and the ticket. The
	  // getFeatureSubclasses stub passes the same 1, 5 and 0 through locals named as the input and
	  // output argument counts and the compression flag.
	  output_bufp = server_handle.m_socket.trpc_call( sub_process_name, 
							  input_bufp,
							  status, 
							  trpc_version, 
							  trpc_code, 
							  5, 
							  server_handle.timeout, 
							  0,
							  local_fish_counter,
							  "match",
							  nbticket);	
	} else {
	  output_bufp = server_handle.m_socket.trpc_call( sub_process_name, 
							  input_bufp,
							  status, 
							  trpc_version, 
							  trpc_code, 
							  5, 
							  server_handle.timeout, 
							  0,
							  local_fish_counter,
							  "4a7b3fafb18d01b685039aeb7befe667",
							  nbticket);	
	}
      }

      // A missing reply with no error reported is turned into -1030, which the mapping below
      // returns as -10.
      if ( output_bufp != null ) output_length = output_bufp.length;
      else if(status[0] >= 0){ status[0] = -1030;}

      // output_length takes the negative status so that the reply parse below is skipped. Mapping:
      // -2 stays -2, -4 gives -99, -90 gives -102, -1027 gives -103, -1030 gives -10, -1035 gives
      // -60, -89 gives -41, -88 gives -12, -87 gives -24, and anything else gives -100.
      if ( status[0] < 0) {
	output_length = status[0];
	/* map the transport status to the client error code */
	if (output_length == -2) {
	  ret_val = -2;
	} else if (output_length == -4) {
	  ret_val = -99;
	} else if (output_length == -90) {
	  ret_val = -102;
	} else if (output_length == -1027) {
	  ret_val = -103;
	} else if (output_length == -1030) {
	  ret_val = -10;
	} else if (output_length == -1035) {
	  ret_val = -60;
	} else if (output_length == -89) {
	  ret_val = -41;
	} else if (output_length == -88) {
	  ret_val = -12;
	} else if (output_length == -87) {
	  ret_val = -24;
	} else {
	  ret_val = -100;
	}
      }

      // The server handle is attached to the session handle before the reply is examined, so it is
      // set even when the call failed.
      if ( handle != null ) {
	handle.server_handle = server_handle;
      }

      // Reply layout: an int32 result, a flag byte, and an int32 secure handle only when the flag
      // is non-zero, so a well-formed reply is 5 or 9 bytes. Any other length sets -3 after
      // parsing. handle is non-null whenever this point is reached, because a null handle stops
      // the call locally.
      if (output_length >= 0) {
	ret_val = EFRPCUtility.bufferToint32(output_bufp,output_index,trpc_version, server_handle,encrypt);
	output_index+=4;
	if (output_bufp[output_index++] != 0) {
	  handle.secure_handle = EFRPCUtility.bufferToint32(output_bufp,output_index,trpc_version, server_handle,encrypt);
	  output_index += 4;
	}

	if (output_index != output_length) {
	  System.err.println("GA_openSession: ERROR: output_index " + output_index + " != output_length " + output_length);
	  ret_val = -3;
	}
      }
    }
    return (ret_val );
   }
  
    /**
     * Fingerprint cache for GA_openSession. -1 means not looked up yet, or a -2 waiting to be
     * retried; 0 rejects the call; 1 means the server matched. Any other value makes the stub send
     * the second literal.
     */
    private int trpc_blocking_GA_openSession_fingerprint = -1;
    
  /**
   * Worker for openSession. run calls trpc_blocking_GA_openSession, or the bridge when
   * trpc_use_backwards is non-zero, reports the code through nbticket.finished and then drops its
   * references.
   */
  public static class trpc_nonblocking_GA_openSession extends Thread {
    HarmonySessionHandle handle;
    int handle_is_null;
    HarmonyServerHandle server_handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyGASETUP outer_class;

    public trpc_nonblocking_GA_openSession(HarmonyGASETUP outer_class,
					   HarmonyServerHandle server_handle,
					   HarmonySessionHandle handle,
					   HarmonyNBTicket nbticket,
					   int trpc_use_backwards) {
      super("trpc_nonblocking_GA_openSession_thread");
      this.outer_class = outer_class;
      handle_is_null = 0;
      this.server_handle = server_handle;
      this.handle = handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Clears the references after the code has been reported, so the finished thread object no
     * longer keeps the caller's handles or ticket reachable.
     */
    public void free() {
      server_handle = null;
      handle = null;
      nbticket = null;
    }

    public void run() {
      int status = 0;
      if(trpc_use_backwards == 0)
	status = 
	  outer_class.trpc_blocking_GA_openSession(server_handle,
						   handle,
						   nbticket);
      else {
	// hand the call to the bridge
	BridgeGASETUP bgas = new BridgeGASETUP();
	status = 
	  bgas.openSession(server_handle,
			   handle,
			   nbticket);
      }
      if(nbticket != null)
	nbticket.finished(status);
      free();
    }
  }

  /**
   * Dispatcher for opening a session. A backwards server with no ticket goes straight to the
   * bridge; every other case starts a worker directly with start(). Without a caller ticket, the
   * method waits on a local ticket and returns the worker's code. With one, it returns 0 at once
   * and the code arrives on that ticket. A null server_handle is accepted and leads to -12 from
   * trpc_blocking_GA_openSession.
   */
  public int openSession(HarmonyServerHandle server_handle,
			 HarmonySessionHandle handle,
			 HarmonyNBTicket nbticket) {
    int returnVal  = 0;
    int trpc_use_backwards = 0;
    if(server_handle != null // server_handle can be null
       && server_handle.backwards)
      trpc_use_backwards = 1;

    {
      if(nbticket == null) {
	if(trpc_use_backwards != 0) {
	  // hand the call to the bridge
	  BridgeGASETUP bgas = new BridgeGASETUP();
	  returnVal = 
	    bgas.openSession(server_handle,
			      handle,
			      nbticket);
	} else {
	  {
	    // A new ticket is made for each blocking call, so concurrent blocking calls never share
	    // one.
	    nbticket = (new HarmonyNBTicket());
	  }
	  trpc_nonblocking_GA_openSession myObject = new trpc_nonblocking_GA_openSession( this,
										server_handle,
										handle,
										nbticket,
										trpc_use_backwards
										 );
	  myObject.start();

	  // The method waits in block, cancels the local ticket, and then reads the worker's code from
	  // the third array filled by check_progress.
	  nbticket.block();
	  nbticket.cancel();
          
	  myObject = null;
	  double fractional_cmpl[] = new double[1];
	  int completion[] = new int [1];
	  int status[] = new int [1];

	  nbticket.check_progress(fractional_cmpl,completion,status);
	  returnVal = status[0];
	  nbticket = null;
	  
        }
      } else {
	// The caller's ticket records the server handle before the worker starts. The method then
	// returns 0, and the worker's code is reported only through this ticket.
	nbticket.server_handle = server_handle;
	trpc_nonblocking_GA_openSession myObject =
	  new trpc_nonblocking_GA_openSession( this,
					       server_handle,
					       handle,
					       nbticket,
					       trpc_use_backwards
					       );

	myObject.start();
      }
    }
    return returnVal;
  }


 /**
  * Worker for the physical open. run calls trpc_physical_trpc_blocking_GA_openSession only when
  * trpc_use_backwards is 0; any other value reports 0 without contacting the server. free clears
  * the username and password after reporting.
  */
 public static class trpc_physical_trpc_nonblocking_GA_openSession extends Thread {
    byte[] username;
    int username_is_null;
    byte[] password;
    int password_is_null;
    HarmonySessionHandle handle;
    int handle_is_null;
    HarmonyServerHandle server_handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyGASETUP outer_class;


    public trpc_physical_trpc_nonblocking_GA_openSession(HarmonyGASETUP outer_class,
							 HarmonyServerHandle server_handle,
							 byte[] username,
							 byte[] password,
							 HarmonySessionHandle handle,
							 HarmonyNBTicket nbticket,
							 int trpc_use_backwards) {
      super("trpc_physical_trpc_nonblocking_GA_openSession_thread");
      this.outer_class = outer_class;
      username_is_null = 0;
      password_is_null = 0;
      handle_is_null = 0;
      this.server_handle = server_handle;
      this.username = username;
      this.password = password;
      this.handle = handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      username = null;
      password = null;
      handle = null;
      nbticket = null;
    }

    public void run() {
      int ret_val = 0 ;
      if(trpc_use_backwards == 0)
	ret_val =  outer_class.trpc_physical_trpc_blocking_GA_openSession(server_handle,username,password,handle,nbticket);

      if(nbticket != null)
	nbticket.finished(ret_val);

      free();
    }
  }

  /**
   * Physical dispatcher used by trpc_blocking_GA_openSession. block and trpc_use_backwards are
   * fixed at false and 0, so a worker is built and handed to server_handle.addFunction in both
   * branches, never started here. Without a ticket, the method waits and returns the worker's
   * code; with one, it returns 0. server_handle must be non-null, because addFunction is called on
   * it; the entry methods above check that first.
   */
  public int trpc_physical_GA_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
    int ret_val=0;
    boolean block = false;
    int trpc_use_backwards = 0;
   
      if(!block) {
        if(nbticket == null) {
          if(trpc_use_backwards == 0) {
            {
              // The physical layer gets its own ticket, separate from the ticket the outer
              // openSession call is waiting on, so the two waits nest.
              nbticket = (new HarmonyNBTicket());
            }
            trpc_physical_trpc_nonblocking_GA_openSession myObject = new trpc_physical_trpc_nonblocking_GA_openSession( this, server_handle, username, password, handle, nbticket, trpc_use_backwards);
            // addFunction queues the worker on the server handle rather than starting it here; the
            // block below waits for its code on the local ticket.
            server_handle.addFunction(myObject);
	    
            nbticket.block();
	    nbticket.cancel();

            myObject = null;

          
            double fractional_cmpl[] = new double[1];
            int completion[] = new int[1];
            int status[] = new int[1];

            nbticket.check_progress(fractional_cmpl,completion,status);
            ret_val = status[0];
	    
            nbticket = null;
          }
        } else {
          // The caller's ticket receives the server handle and the worker is queued; the code is
          // delivered to that ticket and 0 is returned.
          nbticket.server_handle = server_handle;
          trpc_physical_trpc_nonblocking_GA_openSession myObject = new trpc_physical_trpc_nonblocking_GA_openSession( this, server_handle, username, password, handle, nbticket, trpc_use_backwards);
          server_handle.addFunction(myObject);
          ret_val = 0;
        }
      }    return ret_val;
  }

    
    /* Begin GA_openSessionOnDevice */
    
    private int trpc_blocking_GA_openSessionOnDevice_fingerprint = -1;
    
    /**
     * Physical open on a device. Same flow as trpc_physical_trpc_blocking_GA_openSession, with
     * three strings written after the handle flag in the order pass, user, server. The fingerprint
     * lookup here dereferences server_handle before the null check, so server_handle must be
     * non-null on entry.
     */
    public int trpc_physical_trpc_blocking_GA_openSessionOnDevice(HarmonyServerHandle server_handle, byte[] server, 
                                                      byte[] user, byte[] pass, HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
      int output_length = 0;
      int output_index = 0;
      int input_length = 0;
      int input_index = 0;
      byte[] output_buffer = null;
      byte[] input_buffer = null;
      int handle_is_null = 0;
      // The two literals go to the fingerprint lookup. The second one is also sent in place of
      // "match" whenever the cached value is not 1.
      String rpc_fingerprint1 = "64a5c227a3e3009b2b125b5aefec8fa1";
      String rpc_fingerprint2 = "3224d7b48d85917d12a5091a0dcd8000";
      long fish_counter;
      int return_value = 0;
      
      /* RPC fingerprint check */
      if (trpc_blocking_GA_openSessionOnDevice_fingerprint == -1) {
        /* If not cached, get client fingerprint */
        trpc_blocking_GA_openSessionOnDevice_fingerprint = server_handle.trpc_client_fingerprint_lookup(rpc_fingerprint1, rpc_fingerprint2);
      }
      if (trpc_blocking_GA_openSessionOnDevice_fingerprint == 0) {
        /* Fingerprint lookup failed */
        return -99;
      }
      if (trpc_blocking_GA_openSessionOnDevice_fingerprint == -2) {
        /* Undecided: look it up again on the next call */
        trpc_blocking_GA_openSessionOnDevice_fingerprint = -1;
      }
      
      /* Check server handle */
      if (server_handle == null) {
        return -12;
      }
      synchronized (server_handle.fish_state_mutex) {
        fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;
        /* Compute input length */
        int pos = 0;
        /* server */
        pos++;
        /* server length */
        if (server != null) {
          pos += 0 + (EFRPCUtility.bytestrlen(server) + 1);
        }
        /* user */
        pos++;
        /* user length */
        if (user != null) {
          pos += 0 + (EFRPCUtility.bytestrlen(user) + 1);
        }
        /* pass */
        pos++;
        /* pass length */
        if (pass != null) {
          pos += 0 + (EFRPCUtility.bytestrlen(pass) + 1);
        }
        /* handle */
        pos++;
        // Worked size: server "d1", user null and pass "p" give 1+3 + 1 + 1+2 + 1 = 9 bytes. They
        // are written as the handle flag, the pass flag with "p" and its terminator, the user flag
        // 0, and the server flag with "d1" and its terminator.
        input_length = pos + 0;
        /* Allocate input buffer */
        if (input_length > 0) {
          input_buffer = (new byte[input_length]);
        }
        /* Copy input parameters to byte array */
        /* handle */
        if (handle == null) {
          handle_is_null = 1;
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
        }
        /* pass */
        if (pass == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          int pass_length = EFRPCUtility.bytestrlen(pass);
          System.arraycopy(pass, 0, input_buffer, input_index, pass_length);
          // (trpc_version < 12 ? encrypt : 1) == 1 is the session opener's rule: versions 10 and
          // 11 follow the encrypt flag, 12 and later encrypt regardless, and below 10 nothing is
          // encrypted.
          if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
            //Encrypt visible portion of string
            input_buffer[input_index + pass_length] = 0;
            for (int i = input_index; i < (input_index + pass_length + 1); i++)
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
            input_index += (pass_length + 1);
          } else {
            input_index += pass_length;
            input_buffer[input_index++] = 0;
          }
        }
        /* user */
        if (user == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          int user_length = EFRPCUtility.bytestrlen(user);
          System.arraycopy(user, 0, input_buffer, input_index, user_length);
          if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
            //Encrypt visible portion of string
            input_buffer[input_index + user_length] = 0;
            for (int i = input_index; i < (input_index + user_length + 1); i++)
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
            input_index += (user_length + 1);
          } else {
            input_index += user_length;
            input_buffer[input_index++] = 0;
          }
        }
        /* server */
        if (server == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          int server_length = EFRPCUtility.bytestrlen(server);
          System.arraycopy(server, 0, input_buffer, input_index, server_length);
          if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
            //Encrypt visible portion of string
            input_buffer[input_index + server_length] = 0;
            for (int i = input_index; i < (input_index + server_length + 1); i++)
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
            input_index += (server_length + 1);
          } else {
            input_index += server_length;
            input_buffer[input_index++] = 0;
          }
        }
        // As in the other stubs, a length mismatch is printed and the request still goes out.
        if (input_index != input_length) {
          System.err.println("GA_openSessionOnDevice: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
        
        int[] errcode = new int[1];
        errcode[0] = 0;
        /* Possible failure locations */
        if (handle_is_null != 0) {
          // A null handle refuses the call locally. The -89 is returned as -41 unless the
          // missing-socket check that follows replaces it with -88.
          errcode[0] = -89;
          output_buffer = null;
        }
        if (server_handle.m_socket == null) {
          errcode[0] = -88;
          output_buffer = null;
        }
        
        /* Send RPC */
        if (errcode[0] == 0) {
          // Same trpc_call arguments as the session opener; only the call name and the second
          // fingerprint literal differ.
          if (trpc_blocking_GA_openSessionOnDevice_fingerprint == 1) {
            output_buffer = server_handle.m_socket.trpc_call("GA_openSessionOnDevice", input_buffer, errcode, trpc_version, 1, 5,
                                                          server_handle.timeout, 0, fish_counter, "match", nbticket);
          } else {
            output_buffer = server_handle.m_socket.trpc_call("GA_openSessionOnDevice", input_buffer, errcode, trpc_version, 1, 5,
                                                          server_handle.timeout, 0, fish_counter, "3224d7b48d85917d12a5091a0dcd8000", nbticket);
          }
        }
        
        /* Get response length */
        if (output_buffer != null) {
          output_length = output_buffer.length;
        } else {
          if (errcode[0] >= 0) {
            /* No response without an error code: report a communication error */
            errcode[0] = -1030;
          }
        }
        /* Process errors */
        if (errcode[0] < 0) {
          // Same status mapping as the session opener; the negative value left in output_length
          // also skips the reply parse.
          output_length = errcode[0];
          /* Parse error code */
          if (output_length == -2) {
            return_value = -2;
          } else if (output_length == -4) {
            return_value = -99;	
          } else if (output_length == -90) {
            return_value = -102;
          } else if (output_length == -1027) {
            return_value = -103;
          } else if (output_length == -1030) {
            return_value = -10;
          } else if (output_length == -1035) {
            return_value = -60;
          } else if (output_length == -89) {
            return_value = -41;
          } else if (output_length == -88) {
            return_value = -12;
          } else if (output_length == -87) {
            return_value = -24;
          } else {
            return_value = -100;
          }
        }
        
        /* Store pointer to server handle */
        if (handle != null) {
          // The session handle takes the server handle whether or not the call succeeded, so a
          // later close on it can reach the same connection.
          handle.server_handle = server_handle;
        }
        
        /* Parse output buffer */
        if (output_length >= 0) {
          /* This is the enum return: */
          return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle,encrypt);
          // After the 4-byte result comes a flag byte and, if the flag is non-zero, the new secure
          // handle, which is stored in handle. A reply of other than 5 or 9 bytes gives -3.
          output_index += 4;
          /* secure_handle */
          if (output_buffer[output_index++] == 0) {
            int secure_handle_is_null = 1;
          } else {
            int secure_handle_is_null = 0;
            handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle,encrypt);
            output_index += 4;
          }
          if (output_index != output_length) {
            System.err.println("GA_openSessionOnDevice: ERROR: output_index " + output_index + " != output_length " + output_length);
            return_value = -3;
          }
        }

      
      }
      return return_value;
    }
    
    /**
     * Inner, non-static worker for the physical device open, so run calls the enclosing instance's
     * stub without holding an explicit reference to it. When trpc_use_backwards is non-zero, run
     * skips the call and reports 0; trpc_physical_GA_openSessionOnDevice passes 0 every time.
     */
    public class trpc_physical_trpc_nonblocking_GA_openSessionOnDevice extends Thread {
      HarmonyServerHandle server_handle;
    
      byte[] device;
      int device_is_null;
      byte[] username;
      int username_is_null;
      byte[] password;
      int password_is_null;
      HarmonySessionHandle handle;
      int handle_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
    
      /* Thread constructor */
      public trpc_physical_trpc_nonblocking_GA_openSessionOnDevice(HarmonyServerHandle server_handle, byte[] device, byte[] username, byte[] password, 
                                                       HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) { 
        super("trpc_physical_trpc_nonblocking_GA_openSessionOnDevice_thread");
        device_is_null = 0;
        username_is_null = 0;
        password_is_null = 0;
        handle_is_null = 0;
        this.server_handle = server_handle;
        this.device = device;
        this.username = username;
        this.password = password;
        this.handle = handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
      }
      
      /* Release the references held by this call */
      public void free() {
        /* Free objects */
        server_handle = null;
        device = null;
        username = null;
        password = null;
        handle = null;
        nbticket = null;
      }
       
      public void run() {
        int return_value = 0;
        
        if (trpc_use_backwards == 0) {
          return_value = trpc_physical_trpc_blocking_GA_openSessionOnDevice(server_handle, device, username, password, handle, nbticket);
        }
        
        if (nbticket != null) {
          nbticket.finished(return_value);
        }

        /* Free objects */
        free();
        return;
      }
    }

    /**
     * Physical dispatcher for the device open. errcode stays 0 and trpc_use_backwards is fixed at
     * 0, so the worker is queued with addFunction in both branches. Without a ticket, it waits on
     * a local ticket and returns the code from check_progress. With one, it returns 0 and the code
     * reaches the caller's ticket. server_handle must be non-null for addFunction.
     */
    public int trpc_physical_GA_openSessionOnDevice(HarmonyServerHandle server_handle, byte[] server, byte[] user, byte[] pass, 
                                           HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
      int return_value = 0;

      int trpc_use_backwards = 0;

      int errcode[] = new int[1];
      errcode[0] = 0;
      /* Possible failure locations */
      if (errcode[0] == 0) {
        if (nbticket == null) {
          if (trpc_use_backwards == 0) {
            /* Use blocking method */
            nbticket = new HarmonyNBTicket();
            server_handle.addFunction(new trpc_physical_trpc_nonblocking_GA_openSessionOnDevice(server_handle, server, user, pass, handle, nbticket, trpc_use_backwards));
            nbticket.block();
            nbticket.cancel();
        
            double[] progress = new double[1];
            int[] progress_code = new int[1];
            int[] return_code = new int[1];
            nbticket.check_progress(progress, progress_code, return_code);
            progress = null;
            return_value = return_code[0];
            return_code = null;
            progress_code = null;
          }
        } else {
          /* Use non-blocking method */
          return_value = 0;

          nbticket.server_handle = server_handle;
          server_handle.addFunction(new trpc_physical_trpc_nonblocking_GA_openSessionOnDevice(server_handle, server, user, pass, handle, nbticket, trpc_use_backwards));
          // Nulling these locals only drops this method's references; the queued worker keeps its
          // own.
          server_handle = null;
          nbticket = null;
        }
      }
    return return_value; }

    /**
     * Worker used by openSessionOnDevice. run goes through trpc_blocking_GA_openSessionOnDevice,
     * which reaches the server through the physical layer, or calls the bridge when
     * trpc_use_backwards is non-zero.
     */
    public class trpc_nonblocking_GA_openSessionOnDevice extends Thread {
      HarmonyServerHandle server_handle;
    
      byte[] device;
      int device_is_null;
      HarmonySessionHandle handle;
      int handle_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
    
      public trpc_nonblocking_GA_openSessionOnDevice(HarmonyServerHandle server_handle, byte[] device, 
                                          HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) { 
        super("trpc_nonblocking_GA_openSessionOnDevice_thread");
        device_is_null = 0;
        handle_is_null = 0;
        this.server_handle = server_handle;
        this.device = device;
        this.handle = handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
      }
      
      /* Release the references held by this call */
      public void free() {
        /* Free objects */
        server_handle = null;
        device = null;
        handle = null;
        nbticket = null;
      }
       
      public void run() {
        int return_value = 0;
        
        if (trpc_use_backwards == 0) {
          return_value = trpc_blocking_GA_openSessionOnDevice(server_handle, device, handle, nbticket);
        } else {
          BridgeGASETUP server_bridge_handle = new BridgeGASETUP();
          return_value = server_bridge_handle.openSessionOnDevice(server_handle, device, handle, nbticket);
          server_bridge_handle = null;
        }
        
        if (nbticket != null) {
          nbticket.finished(return_value);
        }
        /* Free objects */
        free();
        return;
      }
    }
    /**
     * Dispatcher for opening a session on a device; server carries the device id from
     * GA_openSessionOnDevice. A backwards server with no ticket calls the bridge directly.
     * Otherwise a worker is started with start(): it is waited on when no ticket was given, or
     * left running on the caller's ticket while 0 is returned. A null server_handle ends as -12
     * inside the worker.
     */
    public int openSessionOnDevice(HarmonyServerHandle server_handle, byte[] server, HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
      int return_value = 0;
      int trpc_use_backwards = 0;
      if (server_handle != null) {
        if (server_handle.backwards) {
          trpc_use_backwards = 1;
        }
      }

      int errcode[] = new int[1];
      errcode[0] = 0;
      /* Possible failure locations */
      if (errcode[0] == 0) {
        if (nbticket == null) {
          if (trpc_use_backwards == 0) {
            /* Use blocking method */
            if (trpc_use_backwards == 0) {
              // A separate ticket is made for each blocking call; the worker is started directly,
              // and its code is read from the third check_progress array once the wait ends.
              nbticket = new HarmonyNBTicket();
              new trpc_nonblocking_GA_openSessionOnDevice(server_handle, server, handle, nbticket, trpc_use_backwards).start();
              nbticket.block();
              nbticket.cancel();
              double[] progress = new double[1];
              int[] progress_code = new int[1];
              int[] return_code = new int[1];
              nbticket.check_progress(progress, progress_code, return_code);
              progress = null;
              return_value = return_code[0];
              return_code = null;
              progress_code = null;
            }

          } else {

            return_value = new BridgeGASETUP().openSessionOnDevice(server_handle, server, handle, nbticket);
          }

        } else {

          return_value = 0;

          /* Use non-blocking method */
          nbticket.server_handle = server_handle;

          // The worker is started directly, not queued. The method returns 0, and the code arrives
          // on the caller's ticket.
          new trpc_nonblocking_GA_openSessionOnDevice(server_handle, server, handle, nbticket, trpc_use_backwards).start();
          server_handle = null;
          nbticket = null;
        }
      }
    return return_value; }
    
    /* End GA_openSessionOnDevice */

    
    /* Begin GA_saveSession */
    
    private int trpc_blocking_GA_saveSession_fingerprint = -1;
    
    /**
     * Blocking stub for saving a session. handle is dereferenced for its server handle before any
     * check, so it must be non-null. A null server handle returns -12 unless the cached
     * fingerprint is 0. The request is only the 4-byte secure handle, and a good reply is exactly
     * the 4-byte int32 result.
     */
    public int trpc_blocking_GA_saveSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
      int output_length = 0;
      int output_index = 0;
      int input_length = 0;
      int input_index = 0;
      byte[] output_buffer = null;
      byte[] input_buffer = null;
      int handle_is_null = 0;
      HarmonyServerHandle server_handle = handle.server_handle;
      String rpc_fingerprint1 = "67a548eb666e9184131875949fa3bad8";
      String rpc_fingerprint2 = "9716a8c1fe4114f3c4bbf1dfe667f6b8";
      long fish_counter;
      int return_value = 0;
      
      /* RPC fingerprint check */
      if (trpc_blocking_GA_saveSession_fingerprint == -1 && handle.server_handle != null) {
        /* If not cached, get client fingerprint */
        trpc_blocking_GA_saveSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(rpc_fingerprint1, rpc_fingerprint2);
      }
      if (trpc_blocking_GA_saveSession_fingerprint == 0) {
        /* Fingerprint lookup failed */
        return -99;
      }
      if (trpc_blocking_GA_saveSession_fingerprint == -2) {
        /* Undecided: look it up again on the next call */
        trpc_blocking_GA_saveSession_fingerprint = -1;
      }
      
      /* Check server handle */
      if (handle.server_handle == null) {
        return -12;
      }
      synchronized (server_handle.fish_state_mutex) {
        fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = handle.server_handle.trpc_version;
        int encrypt = handle.server_handle.encrypt;
        boolean zero_terminator = handle.server_handle.zero_terminator;
        /* Compute input length */
        int pos = 0;
        /* secure_handle */
        pos += 4;
        // Worked size: 4 bytes, the secure handle alone. int32ToBuffer is given the version, the
        // server handle and the encrypt flag, as every integer write in these stubs is.
        input_length = pos + 0;
        /* Allocate input buffer */
        if (input_length > 0) {
          input_buffer = (new byte[input_length]);
        }
        /* Copy input parameters to byte array */
        /* secure_handle */
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle,encrypt);
        input_index += 4;
        if (input_index != input_length) {
          System.err.println("GA_saveSession: ERROR: input_index " + input_index + " != input_length " + input_length);
        }
        
        int[] errcode = new int[1];
        errcode[0] = 0;
        /* Possible failure locations */
        if (handle_is_null != 0) {
          errcode[0] = -89;
          output_buffer = null;
        }
        if (handle.server_handle.m_socket == null) {
          errcode[0] = -88;
          output_buffer = null;
        }
        
        /* Send RPC */
        if (errcode[0] == 0) {
          // A cached 1 sends "match"; any other value, including -1 after a reset, sends the
          // second literal.
          if (trpc_blocking_GA_saveSession_fingerprint == 1) {
            output_buffer = handle.server_handle.m_socket.trpc_call("GA_saveSession", input_buffer, errcode, trpc_version, 1, 5,
                                                          handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
          } else {
            output_buffer = handle.server_handle.m_socket.trpc_call("GA_saveSession", input_buffer, errcode, trpc_version, 1, 5,
                                                          handle.server_handle.timeout, 0, fish_counter, "9716a8c1fe4114f3c4bbf1dfe667f6b8", nbticket);
          }
        }
        
        /* Get response length */
        if (output_buffer != null) {
          output_length = output_buffer.length;
        } else {
          if (errcode[0] >= 0) {
            /* No response without an error code: report a communication error */
            errcode[0] = -1030;
          }
        }
        /* Process errors */
        if (errcode[0] < 0) {
          // Same mapping table as the other stubs; for example, a missing socket gives -88 here
          // and -12 to the caller.
          output_length = errcode[0];
          /* Parse error code */
          if (output_length == -2) {
            return_value = -2;
          } else if (output_length == -4) {
            return_value = -99;	
          } else if (output_length == -90) {
            return_value = -102;
          } else if (output_length == -1027) {
            return_value = -103;
          } else if (output_length == -1030) {
            return_value = -10;
          } else if (output_length == -1035) {
            return_value = -60;
          } else if (output_length == -89) {
            return_value = -41;
          } else if (output_length == -88) {
            return_value = -12;
          } else if (output_length == -87) {
            return_value = -24;
          } else {
            return_value = -100;
          }
        }
        
        
        /* Parse output buffer */
        if (output_length >= 0) {
          /* This is the enum return: */
          return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle,encrypt);
          output_index += 4;
          // A reply longer than the 4-byte result counts as a layout mismatch and returns -3.
          if (output_index != output_length) {
            System.err.println("GA_saveSession: ERROR: output_index " + output_index + " != output_length " + output_length);
            return_value = -3;
          }
        }

      
      }
      return return_value;
    }
    
    /**
     * Inner worker for saveSession. It calls the blocking stub, or the bridge when
     * trpc_use_backwards is non-zero, then reports the code to the ticket and clears its
     * references.
     */
    public class trpc_nonblocking_GA_saveSession extends Thread {
      HarmonySessionHandle handle;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
    
      public trpc_nonblocking_GA_saveSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) { 
        super("trpc_nonblocking_GA_saveSession_thread");
        this.handle = handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
        return;
      }
      
      /* Release the references held by this call */
      public void free() {
        /* Free objects */
        handle = null;
        nbticket = null;
      }
       
      public void run() {
        int return_value = 0;
        
        if (trpc_use_backwards == 0) {
          return_value = trpc_blocking_GA_saveSession(handle, nbticket);
        } else {
          BridgeGASETUP server_bridge_handle = new BridgeGASETUP();
          return_value = server_bridge_handle.saveSession(handle, nbticket);
          server_bridge_handle = null;
        }

        
        if (nbticket != null) {
          nbticket.finished(return_value);
        }
        /* Free objects */
        free();
        return;
      }
    }
    /**
     * Dispatcher for saving. handle must be non-null. Without a ticket, a backwards server uses
     * the bridge and any other server gets a worker started on a local ticket and waited on. With
     * a ticket, the worker is queued with handle.server_handle.addFunction and 0 is returned,
     * which needs a non-null server handle.
     */
    public int saveSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
      int return_value = 0;
      int trpc_use_backwards = 0;
      if (handle.server_handle != null) {
        if (handle.server_handle.backwards) {
          trpc_use_backwards = 1;
        }
      }

      int errcode[] = new int[1];
      errcode[0] = 0;
      /* Possible failure locations */
      if (errcode[0] == 0) {
        if (nbticket == null) {
          if (trpc_use_backwards == 0) {
            /* Use blocking method */
            if (trpc_use_backwards == 0) {
              nbticket = new HarmonyNBTicket();
              new trpc_nonblocking_GA_saveSession(handle, nbticket, trpc_use_backwards).start();
              nbticket.block();
              nbticket.cancel();
              double[] progress = new double[1];
              int[] progress_code = new int[1];
              int[] return_code = new int[1];
              nbticket.check_progress(progress, progress_code, return_code);
              progress = null;
              return_value = return_code[0];
              return_code = null;
              progress_code = null;
            }

          } else {

            return_value = new BridgeGASETUP().saveSession(handle, nbticket);
          }

        } else {

          return_value = 0;

          /* Use non-blocking method */
          nbticket.server_handle = handle.server_handle;

          trpc_nonblocking_GA_saveSession session = new trpc_nonblocking_GA_saveSession(handle, nbticket, trpc_use_backwards);
          // Unlike openSessionOnDevice, the ticket path here hands the worker to the server
          // handle's addFunction instead of starting it.
          handle.server_handle.addFunction(session);
          nbticket = null;
        }
      }
    return return_value; }

    /**
     * Dispatcher for closing a session, built like saveSession. The blocking path starts a worker
     * and waits on a local ticket; the ticket path queues the worker with addFunction and returns
     * 0. pass_ticket is 0, so the outer branch is taken on every call.
     */
    public int closeSession( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
    {
        int rc                  = 0;
        int trpc_use_backwards  = 0;
        int pass_ticket         = 0; 
        int external_nbticket   = 0;
        HarmonyServerHandle trpc_ref_state = null;

        if( ( handle.server_handle != null ) && ( handle.server_handle.backwards == true ) ) {
            trpc_use_backwards = 1;
        }

        if ( pass_ticket == 0 )
        {
            if ( nbticket == null )
            {
                if ( trpc_use_backwards != 0 ) {
                    rc = (new BridgeGASETUP()).closeSession( handle, nbticket );
                } else {
                    nbticket = new HarmonyNBTicket();
                    Thread nonblocking_GA_closeSession = new trpc_nonblocking_GA_closeSession(this, handle, nbticket, trpc_use_backwards);
                    nonblocking_GA_closeSession.start();
                    nbticket.block();
                    nbticket.cancel();
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] request_id = new int[1];
                    // The result is read from the third array; request_id is only the name this
                    // method gives that slot.
                    nbticket.check_progress( progress, status, request_id );
                    trpc_ref_state = null;
                    rc = request_id[0];
                }
            } else {
                rc = 0;
                nbticket.server_handle = handle.server_handle;
                Thread trpc_fish_function = new trpc_nonblocking_GA_closeSession( this, handle,nbticket,trpc_use_backwards);
                handle.server_handle.addFunction(trpc_fish_function);
                trpc_ref_state = null;
            }
        }
        return rc;
    }

    /**
     * Blocking stub for closing a session. rc first counts the request length (one flag byte plus
     * 4 for the secure handle, 5 in all) and is then reused for the return code. The reply carries
     * the int32 result and, behind a flag, a secure handle that is written back into the caller's
     * handle.
     */
    public int trpc_blocking_GA_closeSession( 
        HarmonySessionHandle new_handle, 
        HarmonyNBTicket ticket )
    {
        int rc = 0;
        int trpc_sendptr = 0;
        int trpc_recvlen = 0;
        int trpc_recvptr = 0;
        byte[] trpc_sendbuf = null;
        byte[] trpc_recvbuf = null;
        int alloc_handle = 16;
        int trpc_handle_null = 0;
        // The server handle is read before its null check. The check below returns -12 for null
        // before the lock would be taken on it.
        HarmonyServerHandle s = new_handle.server_handle;
        String trpc_func_name = "34aa1aa115e192b75fba2cf863761391";
        String trpc_func_md5 = "955a49f722144019478c78d1406a6043";

        if ( trpc_blocking_GA_closeSession_fingerprint == -1 && new_handle != null && new_handle.server_handle != null )
        {
            trpc_blocking_GA_closeSession_fingerprint = new_handle.server_handle.trpc_client_fingerprint_lookup( trpc_func_name, trpc_func_md5 );
        }
        if ( trpc_blocking_GA_closeSession_fingerprint == 0 ) {
            return -99;
        }
        if ( trpc_blocking_GA_closeSession_fingerprint == -2 )
        {
            trpc_blocking_GA_closeSession_fingerprint = -1;
        }

        if ( new_handle.server_handle == null )
        {
            return -12;
        }
        
        synchronized( s.fish_state_mutex ) {
            long fish_state = EFRPCUtility.getFishCounter(s);
            int trpc_version = new_handle.server_handle.trpc_version;
            int trpc_encrypt = new_handle.server_handle.encrypt;
            boolean zero_terminator = new_handle.server_handle.zero_terminator;
            rc++;
        
            if( new_handle != null ) {
                rc += 4;
            }

            // rc is at least 1 at this point, so the send buffer is allocated on every call.
            if( rc > 0 ) trpc_sendbuf = new byte[rc]; /* allocate send buffer */

            if( new_handle == null ) {
                trpc_handle_null = 1;
            }
            if( new_handle == null ) {
                trpc_sendbuf[trpc_sendptr++] = 0;
            } else {
                // The flag byte is followed by the secure handle, so unlike the open calls, the
                // handle's value itself is sent.
                trpc_sendbuf[trpc_sendptr++] = (byte) alloc_handle;
                EFRPCUtility.int32ToBuffer( trpc_sendbuf, trpc_sendptr, new_handle.secure_handle,trpc_version,s, trpc_encrypt);
                trpc_sendptr += 4;
            }
        
            if ( trpc_sendptr != rc )
            {
                System.err.println( "GA_closeSession: ERROR: input_index " + trpc_sendptr + " != input_length " + rc );
            }

            int[] trpc_status = new int[1]; trpc_status[0] = 0;
            if ( trpc_handle_null != 0 )
            {
                trpc_status[0] = -89;
                trpc_recvbuf = null;
            }
            if ( new_handle.server_handle.m_socket == null ) {
                trpc_status[0] = -88;
                trpc_recvbuf = null;
            }
            if ( trpc_status[0] == 0 )
            {
                if ( trpc_blocking_GA_closeSession_fingerprint == 1 )
                {
                    trpc_recvbuf = new_handle.server_handle.m_socket.trpc_call( "GA_closeSession", trpc_sendbuf, trpc_status, trpc_version, 1, 5, new_handle.server_handle.timeout, 0, fish_state, "match", ticket );
                } else {
                    trpc_recvbuf = new_handle.server_handle.m_socket.trpc_call( "GA_closeSession", trpc_sendbuf, trpc_status, trpc_version, 1, 5, new_handle.server_handle.timeout, 0, fish_state, "955a49f722144019478c78d1406a6043", ticket );
                }
            }
            /* determine received length or error status */
            if ( trpc_recvbuf != null )
            {
                trpc_recvlen = trpc_recvbuf.length;
            } else if ( trpc_status[0] >= 0 ) {
                trpc_status[0] = -1030;
            }
            // On a negative status, rc takes the code and is mapped in place with the same table
            // as the other stubs; for example, -1035 becomes -60.
            if ( trpc_status[0] < 0 ) {
                rc = trpc_status[0];
                if ( rc == -2 ) {
                    rc = -2;
                } else if ( rc == -4 ) {
                    rc = -99;
                } else if ( rc == -90 ) {
                    rc = -102;
                } else if ( rc == -1027 ) {
                    rc = -103;
                } else if ( rc == -1030 ) {
                    rc = -10;
                } else if ( rc == -1035 ) {
                    rc = -60;
                } else if ( rc == -89 ) {
                    rc = -41;
                } else if ( rc == -88 ) {
                    rc = -12;
                } else if ( rc == -87 ) {
                    rc = -24;
                } else {
                    rc = -100;
                }
            }
            if ( new_handle != null )
            {
                new_handle.server_handle = new_handle.server_handle;
            }
             /* parse all out parameters */
            if ( trpc_status[0] >= 0 )
            {
                // Reply: int32 result, flag, optional secure handle. A zero flag leaves the
                // caller's handle as it was, because only the local reference is cleared; a
                // non-zero flag stores the new value in it.
                rc = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                trpc_recvptr += 4;
                if ( trpc_recvbuf[trpc_recvptr++] == 0 )
                {
                    new_handle = null;
                } else {
                    new_handle.secure_handle = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                    trpc_recvptr += 4;
                }

                // A reply of other than 5 or 9 bytes turns the result into -3.
                if ( trpc_recvptr != trpc_recvlen )
                {
                    System.err.println( "GA_closeSession: ERROR: output_index " + trpc_recvptr + " != output_length " + trpc_recvlen );
                    rc = -3;
                }
            }
        }
        return rc;
    }

    private int trpc_blocking_GA_closeSession_fingerprint = -1;

    /**
     * Static worker for closeSession. It holds the HarmonyGASETUP explicitly because a static
     * nested class has no enclosing instance.
     */
    public static class trpc_nonblocking_GA_closeSession extends Thread
    {
        HarmonySessionHandle handle;
        int handle_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyGASETUP gasetup;

        public trpc_nonblocking_GA_closeSession( HarmonyGASETUP gasetup, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super( "trpc_nonblocking_GA_closeSession_thread" );
            this.gasetup = gasetup;
            handle_is_null = 0;
            this.handle = handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            handle = null;
            nbticket = null;
        }

        public void run()
        {
            int rc;
            if ( trpc_use_backwards == 0 ) {
                rc = gasetup.trpc_blocking_GA_closeSession( handle, nbticket );
            } else {
                rc = (new BridgeGASETUP()).closeSession( handle, nbticket );
            }
            if ( nbticket != null ) {
                nbticket.finished( rc );
            }
            free();
        }
    }



    /**
     * Dispatcher for closing a device session. The flow is identical to closeSession, with the
     * device worker and stub in place of the plain ones.
     */
    public int closeSessionOnDevice( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
    {
        int rc                  = 0;
        int trpc_use_backwards  = 0;
        int pass_ticket         = 0; 
        int external_nbticket   = 0;
        HarmonyServerHandle trpc_ref_state = null;

        if( ( handle.server_handle != null ) && ( handle.server_handle.backwards == true ) ) {
            trpc_use_backwards = 1;
        }

        if ( pass_ticket == 0 )
        {
            if ( nbticket == null )
            {
                if ( trpc_use_backwards != 0 ) {
                    rc = (new BridgeGASETUP()).closeSessionOnDevice( handle, nbticket );
                } else {
                    nbticket = new HarmonyNBTicket();
                    Thread nonblocking_GA_closeSessionOnDevice = new trpc_nonblocking_GA_closeSessionOnDevice(this, handle, nbticket, trpc_use_backwards);
                    nonblocking_GA_closeSessionOnDevice.start();
                    nbticket.block();
                    nbticket.cancel();
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] request_id = new int[1];
                    nbticket.check_progress( progress, status, request_id );
                    trpc_ref_state = null;
                    rc = request_id[0];
                }
            } else {
                rc = 0;
                nbticket.server_handle = handle.server_handle;
                Thread trpc_fish_function = new trpc_nonblocking_GA_closeSessionOnDevice( this, handle,nbticket,trpc_use_backwards);
                handle.server_handle.addFunction(trpc_fish_function);
                trpc_ref_state = null;
            }
        }
        return rc;
    }

    /**
     * Blocking stub for closing a device session. It sends the same 5-byte request, parses the
     * same reply layout and maps errors the same way as trpc_blocking_GA_closeSession; only the
     * call name and fingerprint literals differ.
     */
    public int trpc_blocking_GA_closeSessionOnDevice( 
        HarmonySessionHandle new_handle, 
        HarmonyNBTicket ticket )
    {
        int rc = 0;
        int trpc_sendptr = 0;
        int trpc_recvlen = 0;
        int trpc_recvptr = 0;
        byte[] trpc_sendbuf = null;
        byte[] trpc_recvbuf = null;
        int alloc_handle = 16;
        int trpc_handle_null = 0;
        HarmonyServerHandle s = new_handle.server_handle;
        String trpc_func_name = "d9217f41d0234734975020029699fe25";
        String trpc_func_md5 = "d25a64a086431ea1b7a47b31a6314452";

        if ( trpc_blocking_GA_closeSessionOnDevice_fingerprint == -1 && new_handle != null && new_handle.server_handle != null )
        {
            trpc_blocking_GA_closeSessionOnDevice_fingerprint = new_handle.server_handle.trpc_client_fingerprint_lookup( trpc_func_name, trpc_func_md5 );
        }
        if ( trpc_blocking_GA_closeSessionOnDevice_fingerprint == 0 ) {
            return -99;
        }
        if ( trpc_blocking_GA_closeSessionOnDevice_fingerprint == -2 )
        {
            trpc_blocking_GA_closeSessionOnDevice_fingerprint = -1;
        }

        if ( new_handle.server_handle == null )
        {
            return -12;
        }
        
        synchronized( s.fish_state_mutex ) {
            long fish_state = EFRPCUtility.getFishCounter(s);
            int trpc_version = new_handle.server_handle.trpc_version;
            int trpc_encrypt = new_handle.server_handle.encrypt;
            boolean zero_terminator = new_handle.server_handle.zero_terminator;
            rc++;
        
            if( new_handle != null ) {
                rc += 4;
            }

            if( rc > 0 ) trpc_sendbuf = new byte[rc]; /* allocate send buffer */

            if( new_handle == null ) {
                trpc_handle_null = 1;
            }
            if( new_handle == null ) {
                trpc_sendbuf[trpc_sendptr++] = 0;
            } else {
                trpc_sendbuf[trpc_sendptr++] = (byte) alloc_handle;
                EFRPCUtility.int32ToBuffer( trpc_sendbuf, trpc_sendptr, new_handle.secure_handle,trpc_version,s, trpc_encrypt);
                trpc_sendptr += 4;
            }
        
            if ( trpc_sendptr != rc )
            {
                System.err.println( "GA_closeSessionOnDevice: ERROR: input_index " + trpc_sendptr + " != input_length " + rc );
            }

            int[] trpc_status = new int[1]; trpc_status[0] = 0;
            if ( trpc_handle_null != 0 )
            {
                trpc_status[0] = -89;
                trpc_recvbuf = null;
            }
            if ( new_handle.server_handle.m_socket == null ) {
                trpc_status[0] = -88;
                trpc_recvbuf = null;
            }
            if ( trpc_status[0] == 0 )
            {
                if ( trpc_blocking_GA_closeSessionOnDevice_fingerprint == 1 )
                {
                    trpc_recvbuf = new_handle.server_handle.m_socket.trpc_call( "GA_closeSessionOnDevice", trpc_sendbuf, trpc_status, trpc_version, 1, 5, new_handle.server_handle.timeout, 0, fish_state, "match", ticket );
                } else {
                    trpc_recvbuf = new_handle.server_handle.m_socket.trpc_call( "GA_closeSessionOnDevice", trpc_sendbuf, trpc_status, trpc_version, 1, 5, new_handle.server_handle.timeout, 0, fish_state, "d25a64a086431ea1b7a47b31a6314452", ticket );
                }
            }
            /* determine received length or error status */
            if ( trpc_recvbuf != null )
            {
                trpc_recvlen = trpc_recvbuf.length;
            } else if ( trpc_status[0] >= 0 ) {
                trpc_status[0] = -1030;
            }
            if ( trpc_status[0] < 0 ) {
                rc = trpc_status[0];
                if ( rc == -2 ) {
                    rc = -2;
                } else if ( rc == -4 ) {
                    rc = -99;
                } else if ( rc == -90 ) {
                    rc = -102;
                } else if ( rc == -1027 ) {
                    rc = -103;
                } else if ( rc == -1030 ) {
                    rc = -10;
                } else if ( rc == -1035 ) {
                    rc = -60;
                } else if ( rc == -89 ) {
                    rc = -41;
                } else if ( rc == -88 ) {
                    rc = -12;
                } else if ( rc == -87 ) {
                    rc = -24;
                } else {
                    rc = -100;
                }
            }
            if ( new_handle != null )
            {
                new_handle.server_handle = new_handle.server_handle;
            }
             /* parse all out parameters */
            if ( trpc_status[0] >= 0 )
            {
                rc = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                trpc_recvptr += 4;
                if ( trpc_recvbuf[trpc_recvptr++] == 0 )
                {
                    new_handle = null;
                } else {
                    // A flagged value in the reply replaces the secure handle in the caller's
                    // session handle.
                    new_handle.secure_handle = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                    trpc_recvptr += 4;
                }

                if ( trpc_recvptr != trpc_recvlen )
                {
                    System.err.println( "GA_closeSessionOnDevice: ERROR: output_index " + trpc_recvptr + " != output_length " + trpc_recvlen );
                    rc = -3;
                }
            }
        }
        return rc;
    }

    private int trpc_blocking_GA_closeSessionOnDevice_fingerprint = -1;

    /**
     * Static worker for closeSessionOnDevice, holding the owning HarmonyGASETUP explicitly.
     */
    public static class trpc_nonblocking_GA_closeSessionOnDevice extends Thread
    {
        HarmonySessionHandle handle;
        int handle_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyGASETUP gasetup;

        public trpc_nonblocking_GA_closeSessionOnDevice( HarmonyGASETUP gasetup, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super( "trpc_nonblocking_GA_closeSessionOnDevice_thread" );
            this.gasetup = gasetup;
            handle_is_null = 0;
            this.handle = handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            handle = null;
            nbticket = null;
        }

        public void run()
        {
            int rc;
            if ( trpc_use_backwards == 0 ) {
                rc = gasetup.trpc_blocking_GA_closeSessionOnDevice( handle, nbticket );
            } else {
                rc = (new BridgeGASETUP()).closeSessionOnDevice( handle, nbticket );
            }
            if ( nbticket != null ) {
                nbticket.finished( rc );
            }
            free();
        }
    }



    /**
     * Blocking stub listing feature classes. Request: a count presence flag, an array presence
     * flag, the capability string and the secure handle. Reply: the int32 result, a count section,
     * then an array section whose strings are decoded into a new byte[][] stored in
     * featureClasses_out[0]. A null featureClasses_out is refused locally and returns -41.
     */
    public int trpc_blocking_GA_getFeatureClasses( 
        HarmonySessionHandle handle, 
        byte[] capability, 
        byte[][][] featureClasses_out, 
        int[] featureClasses_count, 
        HarmonyNBTicket ticket )
    {
        int rc = 0;
        int trpc_sendptr = 0;
        int trpc_recvlen = 0;
        int trpc_recvptr = 0;
        byte[] trpc_sendbuf = null;
        byte[] trpc_recvbuf = null;
        // array_alloc starts as the presence marker 16. During reply parsing it is reused to hold
        // each element's flag byte.
        byte array_alloc = 16;
        int trpc_string_null = 0;
        HarmonyServerHandle s = handle.server_handle;
        String trpc_func_name = "6d6ce6870345f0509ecbb314e8f376e9";
        String trpc_func_md5 = "240443640969551542c0ddea703b5b55";

        if ( trpc_blocking_GA_getFeatureClasses_fingerprint == -1 && handle != null && handle.server_handle != null )
        {
            trpc_blocking_GA_getFeatureClasses_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( trpc_func_name, trpc_func_md5 );
        }
        if ( trpc_blocking_GA_getFeatureClasses_fingerprint == 0 ) {
            return -99;
        }
        if ( trpc_blocking_GA_getFeatureClasses_fingerprint == -2 )
        {
            trpc_blocking_GA_getFeatureClasses_fingerprint = -1;
        }

        if ( handle.server_handle == null )
        {
            return -12;
        }
        
        synchronized( s.fish_state_mutex ) {
            long fish_state = EFRPCUtility.getFishCounter(s);
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_encrypt = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            rc += 4; /* secure handle */
            rc++;
        
            if( capability != null ) {
                rc += EFRPCUtility.bytestrlen( capability ) + 1; /* string bytes plus terminator */
            }
        
            rc++;
            // Worked size: capability "abc" gives 4 + 1+4 + 1 + 1 = 11 bytes. They are written as
            // the count flag, the array flag, the capability flag with three characters and a
            // terminator, and the 4-byte secure handle.
            rc++;

            if( rc > 0 ) trpc_sendbuf = new byte[rc]; /* allocate send buffer */

            // Output arguments send only a presence flag; their values come back in the reply.
            if( featureClasses_count == null ) {
                trpc_sendbuf[trpc_sendptr++] = 0;
            } else {
                trpc_sendbuf[trpc_sendptr++] = array_alloc;
            }
            if( featureClasses_out == null ) {
                trpc_string_null = 1;
                trpc_sendbuf[trpc_sendptr++] = 0;
            } else {
                trpc_sendbuf[trpc_sendptr++] = array_alloc;
            }
            if( capability == null ) {
                trpc_sendbuf[trpc_sendptr++] = 0; /* string is null */
            } else {
                trpc_sendbuf[trpc_sendptr++] = array_alloc;
                int string_size = EFRPCUtility.bytestrlen(capability);
                System.arraycopy(capability, 0, trpc_sendbuf, trpc_sendptr, string_size );
                // Encryption here needs version 10 or more and encrypt equal to 1. Unlike the
                // session openers, version 12 with encrypt 0 sends the string in plain form.
                if ( trpc_version >= 10 && trpc_encrypt == 1 )
                {
                    trpc_sendbuf[trpc_sendptr+string_size] = 0; /* terminator is encrypted along with the string */
                    for( int i = trpc_sendptr; i < trpc_sendptr + string_size + 1; i++ )
                    {
                        trpc_sendbuf[i] = EFRPCUtility.encryptByte( trpc_sendbuf[i], s );
                    }
                    trpc_sendptr += ( string_size + 1 );
                } else {
                    trpc_sendptr += string_size;
                    trpc_sendbuf[trpc_sendptr++] = 0;
                }
            }
            // The secure handle is written last, after all the arguments.
            EFRPCUtility.int32ToBuffer( trpc_sendbuf, trpc_sendptr, handle.secure_handle,trpc_version,s, trpc_encrypt);
            trpc_sendptr += 4;
        
            if ( trpc_sendptr != rc )
            {
                System.err.println( "GA_getFeatureClasses: ERROR: input_index " + trpc_sendptr + " != input_length " + rc );
            }

            int[] trpc_status = new int[1]; trpc_status[0] = 0;
            // A null output array refuses the call before sending; the -89 is mapped to -41.
            if ( trpc_string_null != 0 )
            {
                trpc_status[0] = -89;
                trpc_recvbuf = null;
            }
            if ( handle.server_handle.m_socket == null ) {
                trpc_status[0] = -88;
                trpc_recvbuf = null;
            }
            if ( trpc_status[0] == 0 )
            {
                if ( trpc_blocking_GA_getFeatureClasses_fingerprint == 1 )
                {
                    trpc_recvbuf = handle.server_handle.m_socket.trpc_call( "GA_getFeatureClasses", trpc_sendbuf, trpc_status, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_state, "match", ticket );
                } else {
                    trpc_recvbuf = handle.server_handle.m_socket.trpc_call( "GA_getFeatureClasses", trpc_sendbuf, trpc_status, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_state, "240443640969551542c0ddea703b5b55", ticket );
                }
            }
            /* determine received length or error status */
            if ( trpc_recvbuf != null )
            {
                trpc_recvlen = trpc_recvbuf.length;
            } else if ( trpc_status[0] >= 0 ) {
                trpc_status[0] = -1030;
            }
            if ( trpc_status[0] < 0 ) {
                rc = trpc_status[0];
                if ( rc == -2 ) {
                    rc = -2;
                } else if ( rc == -4 ) {
                    rc = -99;
                } else if ( rc == -90 ) {
                    rc = -102;
                } else if ( rc == -1027 ) {
                    rc = -103;
                } else if ( rc == -1030 ) {
                    rc = -10;
                } else if ( rc == -1035 ) {
                    rc = -60;
                } else if ( rc == -89 ) {
                    rc = -41;
                } else if ( rc == -88 ) {
                    rc = -12;
                } else if ( rc == -87 ) {
                    rc = -24;
                } else {
                    rc = -100;
                }
            }
             /* parse all out parameters */
            if ( trpc_status[0] >= 0 )
            {
                // Count section: a flag byte, then an int32 into featureClasses_count[0] if the
                // flag is non-zero. When the caller passed no count array, a flagged int32 is
                // stepped over so the offsets stay aligned.
                rc = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                trpc_recvptr += 4;
                if ( featureClasses_count != null )
                {
                    if ( trpc_recvbuf[trpc_recvptr++] == 0 )
                    {
                        // A zero flag only clears the local reference. If the array section is
                        // then flagged, replyCountFits sees no count and the result becomes -3.
                        featureClasses_count = null;
                    } else {
                        featureClasses_count[0] = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                        trpc_recvptr += 4;
                    }
                } else if ( trpc_recvbuf[trpc_recvptr++] != 0 ) {
                    trpc_recvptr += 4;
                }
                if ( featureClasses_out != null )
                {
                    if ( trpc_recvbuf[trpc_recvptr++] == 0 )
                    {
                        featureClasses_out[0] = null;
                    } else if ( !replyCountFits(featureClasses_count, trpc_recvptr, trpc_recvlen) ) {
                        featureClasses_out[0] = null;
                        rc = -3;
                    } else {
                        // A count of zero or less leaves featureClasses_out[0] null, and the loops
                        // below run no iterations.
                        if ( featureClasses_count[0] <= 0 )
                        {
                            featureClasses_out[0] = null;
                        } else {
                            featureClasses_out[0] = new byte[featureClasses_count[0]][];
                        }
                        for ( int outer_counter = 0; outer_counter < featureClasses_count[0]; outer_counter++ )
                        {
                        }
                        for ( int outer_counter = 0; outer_counter < featureClasses_count[0]; outer_counter++ )
                        {
                            // From version 2 on, every element has its own flag byte. Below
                            // version 2, array_alloc keeps its previous value, which starts at 16,
                            // so every element is decoded as a string.
                            if ( trpc_version >= 2 )
                            { /* per-element presence flag */
                                array_alloc = trpc_recvbuf[trpc_recvptr++];
                            }
                            if ( array_alloc == 0 )
                            {
                                featureClasses_out[0][outer_counter] = null;
                            } else {
                             /* alloc and receive string */
                                int[] strbytelen = new int[1];
                                // bufferToString returns the decoded string and reports the bytes
                                // it consumed in strbytelen[0], which moves the offset to the next
                                // element.
                                featureClasses_out[0][outer_counter] = EFRPCUtility.bufferToString( trpc_recvbuf, trpc_recvptr, zero_terminator ,trpc_version,s, strbytelen, trpc_encrypt);
                                trpc_recvptr += strbytelen[0];
                            }
                        }
                    }
                } else {
                 /* handle a null out array by advancing pointer with new ready check */
                    if ( trpc_recvbuf[trpc_recvptr++] != 0 )
                    {
                        if ( featureClasses_count[0] > trpc_recvlen - trpc_recvptr )
                        {
                            rc = -3;
                        } else {
                            for ( int outer_counter = 0; outer_counter < featureClasses_count[0]; outer_counter++ )
                            {
                                if ( trpc_version >= 2 )
                                {
                                    array_alloc = trpc_recvbuf[trpc_recvptr++];
                                }
                                if ( array_alloc != 0 )
                                {
                                    int[] strbytelen = new int[1];
                                    trpc_recvptr += strbytelen[0];
                                }
                            }
                        }
                    }
                }
                // After parsing, the offset must land exactly on the reply's end; otherwise the
                // result is replaced by -3.
                if ( trpc_recvptr != trpc_recvlen )
                {
                    System.err.println( "GA_getFeatureClasses: ERROR: output_index " + trpc_recvptr + " != output_length " + trpc_recvlen );
                    rc = -3;
                }
            }
        }
        return rc;
    }

    private int trpc_blocking_GA_getFeatureClasses_fingerprint = -1;
	
	
	
	
	
	/**
	 * Static worker for getFeatureClasses; its fields are declared after its methods. run calls
	 * the blocking stub or the bridge, reports the code through the ticket, and clears its
	 * references.
	 */
	public static class trpc_nonblocking_GA_getFeatureClasses extends Thread
	{
		public void run ()
		{
			int status_code = 0;
			int use_backwards =0;
			use_backwards = trpc_use_backwards;
			
			if(use_backwards == 0)
			{
				status_code = gasetup.trpc_blocking_GA_getFeatureClasses(handle,feature,fclass,num_classes,nbticket);
			}
			else
			{
				BridgeGASETUP bridge = new BridgeGASETUP();
				status_code = bridge.getFeatureClasses(handle,feature,fclass,num_classes, nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(status_code);
			}
			free();
			
		}

		public void free()
		{
			
			handle = null;

			feature = null;

			fclass = null;

			nbticket = null;

		}

		public trpc_nonblocking_GA_getFeatureClasses(HarmonyGASETUP client, HarmonySessionHandle handle_in, byte [] feature_in, byte [][][] fclass_in, int [] num_classes_in, HarmonyNBTicket nbticket_in, int use_backwards_in)
		{
			super("trpc_nonblocking_GA_getFeatureClasses_thread");
			gasetup = client;

			feature_is_null = 0;

			fclass_is_null = 0;

			num_classes_is_null = 0;

			handle = handle_in;

			feature = feature_in;

			fclass = fclass_in;

			num_classes = num_classes_in;

			nbticket = nbticket_in;

			trpc_use_backwards = use_backwards_in;

		}

		HarmonySessionHandle handle;
		int feature_is_null;
		byte[] feature;
		int fclass_is_null;
		byte[][][] fclass;
		int num_classes_is_null;
		int[] num_classes;
		HarmonyNBTicket nbticket;
		private final HarmonyGASETUP gasetup;
		int trpc_use_backwards;

	}
	





/**
 * Bound checked before allocating a reply array: true only when the count array exists and
 * count[0] is no larger than the bytes still unread. For example, a reply of 20 bytes at offset 12
 * allows counts up to 8; a count of 9 or a null array fails.
 */
private static boolean replyCountFits(int [] count, int reply_ofs, int reply_len)
{
	return count != null && count[0] <= reply_len - reply_ofs;
}

/**
 * Dispatcher for listing feature classes; handle must be non-null. A backwards server with no
 * ticket uses the bridge. Otherwise, the blocking path starts a worker on a local ticket and
 * returns its code, and the ticket path queues the worker with addFunction and returns 0, which
 * needs handle.server_handle to be non-null.
 */
public int getFeatureClasses(HarmonySessionHandle handle, byte [] feature,
						   byte [][][] fclass, int [] num_classes, HarmonyNBTicket nbticket)
{
	

	int status = 0;
	int use_backwards = 0;



	if ((handle.server_handle == null) ? false : handle.server_handle.backwards)
	{
		use_backwards = 1;
	}

	if (status == 0 )
	{
		if(nbticket == null)
		{
			if(use_backwards != 0)
			{
				BridgeGASETUP bridge = new BridgeGASETUP();
				status = bridge.getFeatureClasses(handle, feature, fclass, num_classes, nbticket);
			}
			else{
				HarmonyNBTicket mine_nbticket = new HarmonyNBTicket();
				// A new local ticket is made for each blocking call, and the worker is started
				// directly rather than queued.
				new trpc_nonblocking_GA_getFeatureClasses(this,handle, feature,
														fclass, num_classes, mine_nbticket, use_backwards).start();
				mine_nbticket.block();
				mine_nbticket.cancel();
				double [] mine_progress = new double [1];
				int [] mine_wait_till_bytes = new int [1];
				int [] mine_error_code = new int [1];
				mine_nbticket.check_progress(mine_progress,mine_wait_till_bytes, mine_error_code);
				mine_nbticket = null;
				status = mine_error_code[0];
			}
		}
		else{
			status = 0;
			nbticket.server_handle = handle.server_handle;
			trpc_nonblocking_GA_getFeatureClasses modded_nbticket = new trpc_nonblocking_GA_getFeatureClasses(this, handle,
																										feature, fclass, num_classes, nbticket, use_backwards);
			// The queued worker reports to the caller's ticket; this method has already returned 0
			// by the time it runs.
			handle.server_handle.addFunction(modded_nbticket);
			modded_nbticket = null;
		}
		
	}
	return status;
}




private int trpc_blocking_GA_getFeatureSubclasses_fingerprint = -1;

/**
 * Blocking stub listing the subclasses of parent_class for a feature. Request order: count flag,
 * array flag, parent_class, feature, secure handle. The reply is parsed like GA_getFeatureClasses:
 * result, count section, then flagged strings into fsubclass[0]. A null fsubclass is refused
 * locally with -41.
 */
public int trpc_blocking_GA_getFeatureSubclasses (
  HarmonySessionHandle handle, byte [] feature, byte [] parent_class,
  byte[][][] fsubclass, int [] num_classes, HarmonyNBTicket nbticket)
{
	int i=0;
	int j=0;

	int trpc_status = 0;
	int rpc_req_len = 0;
	int rpc_req_ofs = 0;
	int plen = 0;
	byte [] rpc_req = null;
	int rpc_reply_len = 0;
	int rpc_reply_ofs = 0;
	byte [] out_data = null;
	int [] len_p = new int [1];
	// type starts as the presence marker 0x10 and later holds each element's flag byte from the
	// reply.
	byte type = (byte) 0x10;

	// RPC metainfo
	String trpc_name = "GA_getFeatureSubclasses";
	// These two counts go to trpc_call in the positions where the other stubs pass the literals 1
	// and 5.
	int trpc_in_argcount = 1;

	int trpc_out_argcount = 5;
	boolean trpc_compressed=false;

	HarmonyServerHandle trpc_h=handle.server_handle;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;


	// Recorded before marshalling; a null result array later turns into status -89 and a -41
	// return.
	int in_fsubclass_is_null = fsubclass == null ? 1 : 0;

	String fingerprint = "b690eea08fade888876f1fe3aa8f5a04";

// Actual remote prototype's fingerprint 
	String method_type_definition_and_param_hash_md5 = "d5249af2e1e3163a441e88ba5c01f5cd";


	if (trpc_blocking_GA_getFeatureSubclasses_fingerprint == -1 && handle != null && handle.server_handle != null)
	{
		trpc_blocking_GA_getFeatureSubclasses_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, method_type_definition_and_param_hash_md5);
	}


	if (trpc_blocking_GA_getFeatureSubclasses_fingerprint == 0)
	{
		// bogus fingerprint

		return -99;
	}
	else if (trpc_blocking_GA_getFeatureSubclasses_fingerprint == -2)
	{
		// look the fingerprint up again on the next call
		trpc_blocking_GA_getFeatureSubclasses_fingerprint = -1;
	}
	else
	{
		// good fingerprint
	}


	  long fish_counter = 0l;

	// trpc_h was read from the same field, so returning -12 here keeps the lock below from being
	// taken on a null server handle.
	if (handle.server_handle == null)
		return -12;

	synchronized (trpc_h.fish_state_mutex ) 
	{

	fish_counter= EFRPCUtility.getFishCounter(trpc_h);
		trpc_version=handle.server_handle.trpc_version;
	encrypt=handle.server_handle.encrypt;

	zero_terminator = handle.server_handle.zero_terminator;

	
	
	
	rpc_req_len += 4;
	rpc_req_len += 1;
	if (feature != null)
	{
		plen = EFRPCUtility.bytestrlen(feature)+1;
		rpc_req_len += plen;
	}
	rpc_req_len += 1;
	if (parent_class != null)
	{
		plen = EFRPCUtility.bytestrlen(parent_class)+1;
		rpc_req_len += plen;
	}
	rpc_req_len += 1;
	// Worked size: feature "f" and parent_class "pc" give 4 + 1+2 + 1+3 + 1 + 1 = 13 bytes. They
	// are written as the count flag, the array flag, parent_class with its flag and terminator,
	// feature with its flag and terminator, and the secure handle.
	rpc_req_len += 1;

	if (rpc_req_len>0)
	  rpc_req = new byte[rpc_req_len]; 


	if (num_classes == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;

	}
	if (fsubclass == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;

	}
	if (parent_class == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;
		plen = EFRPCUtility.bytestrlen(parent_class);

		System.arraycopy(parent_class,0,rpc_req,rpc_req_ofs,plen);

		// Strings are encrypted together with their terminator only when the version is 10 or more
		// and encrypt is 1.
		if (trpc_version >= 10 && encrypt==1)
		{
			rpc_req[rpc_req_ofs+plen] = (byte)0;
			for(i=rpc_req_ofs;i<rpc_req_ofs+plen+1;i++)
			{
				rpc_req[i] = EFRPCUtility.encryptByte(rpc_req[i], trpc_h);
			}
			rpc_req_ofs += plen + 1;
		}
		else
		{
			rpc_req_ofs += plen;
			rpc_req[rpc_req_ofs++] = 0;
		}
	}
	if (feature == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;
		plen = EFRPCUtility.bytestrlen(feature);

		System.arraycopy(feature,0,rpc_req,rpc_req_ofs,plen);

		if (trpc_version >= 10 && encrypt==1)
		{
			rpc_req[rpc_req_ofs+plen] = (byte)0;
			for(i=rpc_req_ofs;i<rpc_req_ofs+plen+1;i++)
			{
				rpc_req[i] = EFRPCUtility.encryptByte(rpc_req[i], trpc_h);
			}
			rpc_req_ofs += plen + 1;
		}
		else
		{
			rpc_req_ofs += plen;
			rpc_req[rpc_req_ofs++] = 0;
		}
	}

	// The secure handle is always the last 4 bytes of this stub's request.
	EFRPCUtility.int32ToBuffer (rpc_req, rpc_req_ofs, handle.secure_handle, trpc_version, trpc_h,encrypt);
	rpc_req_ofs += 4;

	if (rpc_req_ofs != rpc_req_len)

		System.err.println ("GA_getFeatureSubclasses: ERROR: input_index " + rpc_req_ofs + " != input_length " + rpc_req_len);


    int[] call_status = new int[1];

    call_status[0] = 0;
    
	if (in_fsubclass_is_null == 1)
	{
	  call_status[0] = -89;
	  out_data = null;
	}

	if(handle.server_handle.m_socket == null) {
	  call_status[0] = -88;
	  out_data = null;
	}

	if (call_status[0] == 0)
	{
		// As in the other stubs, a cached 1 sends "match" and any other value sends the second
		// literal.
		if(trpc_blocking_GA_getFeatureSubclasses_fingerprint == 1)
			{
			out_data = handle.server_handle.m_socket.trpc_call(trpc_name, rpc_req,
					 call_status, trpc_version, trpc_in_argcount,
					 trpc_out_argcount, handle.server_handle.timeout,trpc_compressed?1:0,fish_counter,"match", nbticket);
			}

		else
		{
			out_data = handle.server_handle.m_socket.trpc_call(trpc_name, rpc_req,
					 call_status, trpc_version, trpc_in_argcount,
					 trpc_out_argcount, handle.server_handle.timeout,trpc_compressed?1:0,fish_counter,"d5249af2e1e3163a441e88ba5c01f5cd", nbticket);
		}
	}

	if(out_data != null)
	{
		rpc_reply_len = out_data.length;
	}
	else{
		if (call_status[0] >= 0) 
		{
		  call_status [0] = -1030;
		}
	}

	// Same status table as the other stubs. rpc_reply_len holds the negative code, so parsing is
	// skipped.
	if(call_status[0] < 0)
	{
		rpc_reply_len = call_status[0];
		if (rpc_reply_len == -2)
		{
			trpc_status = -2;
		} 
		else if (rpc_reply_len == -4)
		{
			trpc_status = -99;
		} 
		else if (rpc_reply_len == -90)
		{
			trpc_status = -102;
		} 
		else if (rpc_reply_len == -1027)
		{
			trpc_status = -103;
		} 
		else if (rpc_reply_len == -1030)
		{
			trpc_status = -10;
		} 
		else if (rpc_reply_len == -1035)
		{
			trpc_status = -60;
		} 
		else if (rpc_reply_len == -89)
		{
			trpc_status = -41;
		} 
		else if (rpc_reply_len == -88)
		{
			trpc_status = -12;
		} 
		else if (rpc_reply_len == -87)
		{
			trpc_status = -24;
		} 
		else
		{
			trpc_status = -100;
		}
	}
	if (rpc_reply_len >= 0)
	{
		rpc_reply_ofs = 0;
		trpc_status = EFRPCUtility.bufferToint32 (out_data, rpc_reply_ofs, trpc_version, trpc_h,encrypt);
		rpc_reply_ofs += 4;


		// Count section: a flag byte, then an int32 into num_classes[0] when flagged. With no
		// caller array, a flagged int32 is skipped over.
		if (num_classes != null)
		{
			if (out_data[rpc_reply_ofs++]==0)
				num_classes = null;
			else
			{
				num_classes[0] = EFRPCUtility.bufferToint32 (out_data, rpc_reply_ofs, trpc_version, trpc_h,encrypt);
				rpc_reply_ofs += 4;


			}
		}
		else
		{
			rpc_reply_ofs++;

			if (out_data[rpc_reply_ofs -1]!=0)
				rpc_reply_ofs+=4;
		}
		if (fsubclass != null)
		{
			if (out_data[rpc_reply_ofs++]==0)
				fsubclass[0]=null;
			else
			{

				// Failing the bound clears fsubclass[0] and returns -3 from inside the lock, so no
				// reply strings are decoded.
				if (!replyCountFits(num_classes, rpc_reply_ofs, rpc_reply_len))
				{
					System.err.println ("GA_getFeatureSubclasses: ERROR: element count exceeds output_length " + rpc_reply_len);
					fsubclass[0]=null;
					return -3;
				}
				if (num_classes[0]>0)
					fsubclass[0]=new byte[num_classes[0]][];
				else
					fsubclass[0]=null;
				for (i=0;i<num_classes[0];i++)
				{
				}
				for(j=0;j<num_classes[0];j++)
				{
					// From version 2 on, each element carries a flag byte. At lower versions type
					// keeps 0x10, and every element is decoded.
					if (trpc_version >= 2) type = out_data[rpc_reply_ofs++];
					if (type== 0x00)
					{
						fsubclass[0][j] = null;
						continue;
					}
					else 
					{
						len_p[0]=0;
						// len_p[0] receives the number of bytes consumed, which moves the offset
						// to the next element.
						fsubclass[0][j] = EFRPCUtility.bufferToString(out_data,rpc_reply_ofs,zero_terminator,trpc_version, trpc_h,len_p,encrypt);
						rpc_reply_ofs += len_p[0];
					}
				}
			}
		}
		else
		{
			rpc_reply_ofs++;

			if (out_data[rpc_reply_ofs -1]!=0)
				for(j=0;j<num_classes[0];j++)
				{
					if (trpc_version >= 2) type = out_data[rpc_reply_ofs++];
					if (type!= 0x00)
					{
						len_p[0]=0;
						rpc_reply_ofs += len_p[0];
					}
				}
		}

		
//		Finished Demarshalling
		if (rpc_reply_ofs != rpc_reply_len)
		{
			// An offset that does not end exactly on the reply's length makes the result -3.
			System.err.println ("GA_getFeatureSubclasses: ERROR: output_index " + rpc_reply_ofs + " != output_length " + rpc_reply_len);
			trpc_status = -3;
		}
	}

	}
	return trpc_status;

}


	
	
	
	/**
	 * Static worker for getFeatureSubclasses, carrying the same arguments as the dispatcher plus
	 * the backwards flag.
	 */
	public static class trpc_nonblocking_GA_getFeatureSubclasses extends Thread
	{
		public void run ()
		{
			int status_code = 0;
			int use_backwards =0;
			use_backwards = trpc_use_backwards;
			
			if(use_backwards == 0)
			{
				status_code = gasetup.trpc_blocking_GA_getFeatureSubclasses(handle,feature,parent_class,fsubclass,num_classes,nbticket);
			}
			else
			{
				BridgeGASETUP bridge = new BridgeGASETUP();
				status_code = bridge.getFeatureSubclasses(handle,feature, parent_class, fsubclass,num_classes, nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(status_code);
			}
			free();
			
		}

		public void free()
		{
			
			handle = null;

			feature = null;

			parent_class = null;

			fsubclass = null;

			nbticket = null;

		}

		public trpc_nonblocking_GA_getFeatureSubclasses(HarmonyGASETUP client, HarmonySessionHandle handle_in, byte [] feature_in, byte [] parent_class_in, byte [][][] fsubclass_in, int [] num_classes_in, HarmonyNBTicket nbticket_in, int use_backwards_in)
		{
			super("trpc_nonblocking_GA_getFeatureSubclasses_thread");
			gasetup = client;

			feature_is_null = 0;

			parent_class_is_null = 0;

			fsubclass_is_null = 0;

			num_classes_is_null = 0;

			handle = handle_in;

			feature = feature_in;

			parent_class = parent_class_in;

			fsubclass = fsubclass_in;

			num_classes = num_classes_in;

			nbticket = nbticket_in;

			trpc_use_backwards = use_backwards_in;

		}

		HarmonySessionHandle handle;
		int feature_is_null;
		byte[] feature;
		int parent_class_is_null;
		byte[] parent_class;
		int fsubclass_is_null;
		byte[][][] fsubclass;
		int num_classes_is_null;
		int[] num_classes;
		HarmonyNBTicket nbticket;
		private final HarmonyGASETUP gasetup;
		int trpc_use_backwards;

	}
	





/**
 * Dispatcher for subclasses, with the same branches as getFeatureClasses: a direct bridge call, a
 * worker on a local ticket, or a worker queued with addFunction on the caller's ticket.
 */
public int getFeatureSubclasses(HarmonySessionHandle handle, byte [] feature,
						   byte [] parent_class,	
						   byte [][][] fsubclass, int [] num_classes, HarmonyNBTicket nbticket)
{
	

	int status = 0;
	int use_backwards = 0;



	if ((handle.server_handle == null) ? false : handle.server_handle.backwards)
	{
		use_backwards = 1;
	}

	if (status == 0 )
	{
		if(nbticket == null)
		{
			if(use_backwards != 0)
			{
				BridgeGASETUP bridge = new BridgeGASETUP();
				status = bridge.getFeatureSubclasses(handle, feature, parent_class, fsubclass, num_classes, nbticket);
			}
			else{
				HarmonyNBTicket mine_nbticket = new HarmonyNBTicket();
				// The blocking path starts the worker directly and reads its code back from the
				// third check_progress array.
				new trpc_nonblocking_GA_getFeatureSubclasses(this,handle, feature,parent_class,
														fsubclass, num_classes, mine_nbticket, use_backwards).start();
				mine_nbticket.block();
				mine_nbticket.cancel();
				double [] mine_progress = new double [1];
				int [] mine_wait_till_bytes = new int [1];
				int [] mine_error_code = new int [1];
				mine_nbticket.check_progress(mine_progress,mine_wait_till_bytes, mine_error_code);
				mine_nbticket = null;
				status = mine_error_code[0];
			}
		}
		else{
			status = 0;
			nbticket.server_handle = handle.server_handle;
			trpc_nonblocking_GA_getFeatureSubclasses modded_nbticket = new trpc_nonblocking_GA_getFeatureSubclasses(this, handle,
																										feature, parent_class, fsubclass, num_classes, nbticket, use_backwards);
			// The queued path needs handle.server_handle to be non-null, because addFunction is
			// called on it.
			handle.server_handle.addFunction(modded_nbticket);
			modded_nbticket = null;
		}
		
	}
	return status;
}




private int trpc_blocking_GA_getFeatureClassValue_fingerprint = -1;

/**
 * Blocking stub returning the values of feature_class for a feature. Request and reply have the
 * same layout as GA_getFeatureSubclasses, with feature_class in place of parent_class and value as
 * the result array. A null value array is refused with -41.
 */
public int trpc_blocking_GA_getFeatureClassValue (
  HarmonySessionHandle handle, byte [] feature, byte [] feature_class,
  byte[][][] value, int [] num_classes, HarmonyNBTicket nbticket)
{
	int i=0;
	int j=0;

	int trpc_status = 0;
	int rpc_req_len = 0;
	int rpc_req_ofs = 0;
	int plen = 0;
	byte [] rpc_req = null;
	int rpc_reply_len = 0;
	int rpc_reply_ofs = 0;
	byte [] out_data = null;
	int [] len_p = new int [1];
	byte type = (byte) 0x10;

	// RPC metainfo
	String trpc_name = "GA_getFeatureClassValue";
	int trpc_in_argcount = 1;

	int trpc_out_argcount = 5;
	boolean trpc_compressed=false;

	HarmonyServerHandle trpc_h=handle.server_handle;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;


	// Recorded before marshalling; a null value array later becomes status -89 and a -41 return.
	int in_value_is_null = value == null ? 1 : 0;

	String fingerprint = "0813a452d31953caba59cc851e502fe4";

// Actual remote prototype's fingerprint 
	String method_type_definition_and_param_hash_md5 = "a1fec4b12fd149c04c6898de0b746c00";


	if (trpc_blocking_GA_getFeatureClassValue_fingerprint == -1 && handle != null && handle.server_handle != null)
	{
		trpc_blocking_GA_getFeatureClassValue_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, method_type_definition_and_param_hash_md5);
	}


	if (trpc_blocking_GA_getFeatureClassValue_fingerprint == 0)
	{
		// bogus fingerprint

		return -99;
	}
	else if (trpc_blocking_GA_getFeatureClassValue_fingerprint == -2)
	{
		// look the fingerprint up again on the next call
		trpc_blocking_GA_getFeatureClassValue_fingerprint = -1;
	}
	else
	{
		// good fingerprint
	}


	  long fish_counter = 0l;

	// Returning -12 here keeps the lock below from being taken on a null trpc_h.
	if (handle.server_handle == null)
		return -12;

	synchronized (trpc_h.fish_state_mutex ) 
	{

	fish_counter= EFRPCUtility.getFishCounter(trpc_h);
		trpc_version=handle.server_handle.trpc_version;
	encrypt=handle.server_handle.encrypt;

	zero_terminator = handle.server_handle.zero_terminator;

	
	
	
	rpc_req_len += 4;
	rpc_req_len += 1;
	if (feature != null)
	{
		plen = EFRPCUtility.bytestrlen(feature)+1;
		rpc_req_len += plen;
	}
	rpc_req_len += 1;
	if (feature_class != null)
	{
		plen = EFRPCUtility.bytestrlen(feature_class)+1;
		rpc_req_len += plen;
	}
	rpc_req_len += 1;
	// Worked size: feature "ab" with feature_class null gives 4 + 1+3 + 1 + 1 + 1 = 11 bytes. They
	// are written as the count flag, the value flag, feature_class's zero flag, the feature flag
	// with two characters and a terminator, and the secure handle.
	rpc_req_len += 1;

	if (rpc_req_len>0)
	  rpc_req = new byte[rpc_req_len]; 


	if (num_classes == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;

	}
	if (value == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;

	}
	if (feature_class == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;
		plen = EFRPCUtility.bytestrlen(feature_class);

		System.arraycopy(feature_class,0,rpc_req,rpc_req_ofs,plen);

		// Only version 10 or later with encrypt 1 encrypts a string and its terminator; otherwise
		// the bytes and a plain zero are copied.
		if (trpc_version >= 10 && encrypt==1)
		{
			rpc_req[rpc_req_ofs+plen] = (byte)0;
			for(i=rpc_req_ofs;i<rpc_req_ofs+plen+1;i++)
			{
				rpc_req[i] = EFRPCUtility.encryptByte(rpc_req[i], trpc_h);
			}
			rpc_req_ofs += plen + 1;
		}
		else
		{
			rpc_req_ofs += plen;
			rpc_req[rpc_req_ofs++] = 0;
		}
	}
	if (feature == null)
	{
		rpc_req[rpc_req_ofs++]=(byte)0;
	}
	else
	{
		rpc_req[rpc_req_ofs++] = type;
		plen = EFRPCUtility.bytestrlen(feature);

		System.arraycopy(feature,0,rpc_req,rpc_req_ofs,plen);

		if (trpc_version >= 10 && encrypt==1)
		{
			rpc_req[rpc_req_ofs+plen] = (byte)0;
			for(i=rpc_req_ofs;i<rpc_req_ofs+plen+1;i++)
			{
				rpc_req[i] = EFRPCUtility.encryptByte(rpc_req[i], trpc_h);
			}
			rpc_req_ofs += plen + 1;
		}
		else
		{
			rpc_req_ofs += plen;
			rpc_req[rpc_req_ofs++] = 0;
		}
	}

	EFRPCUtility.int32ToBuffer (rpc_req, rpc_req_ofs, handle.secure_handle, trpc_version, trpc_h,encrypt);
	rpc_req_ofs += 4;

	if (rpc_req_ofs != rpc_req_len)

		System.err.println ("GA_getFeatureClassValue: ERROR: input_index " + rpc_req_ofs + " != input_length " + rpc_req_len);


    int[] call_status = new int[1];

    call_status[0] = 0;
    
	// A null value array stops the call locally; the -89 maps to -41.
	if (in_value_is_null == 1)
	{
	  call_status[0] = -89;
	  out_data = null;
	}

	if(handle.server_handle.m_socket == null) {
	  call_status[0] = -88;
	  out_data = null;
	}

	if (call_status[0] == 0)
	{
		if(trpc_blocking_GA_getFeatureClassValue_fingerprint == 1)
			{
			out_data = handle.server_handle.m_socket.trpc_call(trpc_name, rpc_req,
					 call_status, trpc_version, trpc_in_argcount,
					 trpc_out_argcount, handle.server_handle.timeout,trpc_compressed?1:0,fish_counter,"match", nbticket);
			}

		else
		{
			out_data = handle.server_handle.m_socket.trpc_call(trpc_name, rpc_req,
					 call_status, trpc_version, trpc_in_argcount,
					 trpc_out_argcount, handle.server_handle.timeout,trpc_compressed?1:0,fish_counter,"a1fec4b12fd149c04c6898de0b746c00", nbticket);
		}
	}

	if(out_data != null)
	{
		rpc_reply_len = out_data.length;
	}
	else{
		if (call_status[0] >= 0) 
		{
		  call_status [0] = -1030;
		}
	}

	if(call_status[0] < 0)
	{
		rpc_reply_len = call_status[0];
		if (rpc_reply_len == -2)
		{
			trpc_status = -2;
		} 
		else if (rpc_reply_len == -4)
		{
			trpc_status = -99;
		} 
		else if (rpc_reply_len == -90)
		{
			trpc_status = -102;
		} 
		else if (rpc_reply_len == -1027)
		{
			trpc_status = -103;
		} 
		else if (rpc_reply_len == -1030)
		{
			trpc_status = -10;
		} 
		else if (rpc_reply_len == -1035)
		{
			trpc_status = -60;
		} 
		else if (rpc_reply_len == -89)
		{
			trpc_status = -41;
		} 
		else if (rpc_reply_len == -88)
		{
			trpc_status = -12;
		} 
		else if (rpc_reply_len == -87)
		{
			trpc_status = -24;
		} 
		else
		{
			trpc_status = -100;
		}
	}
	if (rpc_reply_len >= 0)
	{
		rpc_reply_ofs = 0;
		trpc_status = EFRPCUtility.bufferToint32 (out_data, rpc_reply_ofs, trpc_version, trpc_h,encrypt);
		rpc_reply_ofs += 4;


		// The count section comes first; num_classes[0] is filled from the flagged int32, and that
		// value sizes the value array.
		if (num_classes != null)
		{
			if (out_data[rpc_reply_ofs++]==0)
				num_classes = null;
			else
			{
				num_classes[0] = EFRPCUtility.bufferToint32 (out_data, rpc_reply_ofs, trpc_version, trpc_h,encrypt);
				rpc_reply_ofs += 4;


			}
		}
		else
		{
			rpc_reply_ofs++;

			if (out_data[rpc_reply_ofs -1]!=0)
				rpc_reply_ofs+=4;
		}
		if (value != null)
		{
			if (out_data[rpc_reply_ofs++]==0)
				value[0]=null;
			else
			{

				// The count must fit in the bytes still unread; otherwise value[0] is cleared and
				// -3 is returned at once.
				if (!replyCountFits(num_classes, rpc_reply_ofs, rpc_reply_len))
				{
					System.err.println ("GA_getFeatureClassValue: ERROR: element count exceeds output_length " + rpc_reply_len);
					value[0]=null;
					return -3;
				}
				if (num_classes[0]>0)
					value[0]=new byte[num_classes[0]][];
				else
					value[0]=null;
				for (i=0;i<num_classes[0];i++)
				{
				}
				for(j=0;j<num_classes[0];j++)
				{
					// From version 2 on, each element has a flag; a zero flag stores null in that
					// slot and reads nothing more for it.
					if (trpc_version >= 2) type = out_data[rpc_reply_ofs++];
					if (type== 0x00)
					{
						value[0][j] = null;
						continue;
					}
					else 
					{
						len_p[0]=0;
						value[0][j] = EFRPCUtility.bufferToString(out_data,rpc_reply_ofs,zero_terminator,trpc_version, trpc_h,len_p,encrypt);
						rpc_reply_ofs += len_p[0];
					}
				}
			}
		}
		else
		{
			rpc_reply_ofs++;

			if (out_data[rpc_reply_ofs -1]!=0)
				for(j=0;j<num_classes[0];j++)
				{
					if (trpc_version >= 2) type = out_data[rpc_reply_ofs++];
					if (type!= 0x00)
					{
						len_p[0]=0;
						rpc_reply_ofs += len_p[0];
					}
				}
		}

		
//		Finished Demarshalling
		if (rpc_reply_ofs != rpc_reply_len)
		{
			// Leftover or missing bytes after parsing make the result -3.
			System.err.println ("GA_getFeatureClassValue: ERROR: output_index " + rpc_reply_ofs + " != output_length " + rpc_reply_len);
			trpc_status = -3;
		}
	}

	}
	return trpc_status;

}
   
   /**
    * Method <b>getFeatureClassValue</b> - Get the value(s) of a feature class
    *                                      for a feature in the server
    * @param handle HarmonySessionHandle
    * @param feature Name of a feature in the server, can be null
    * @param fclass Name of a Feature Class in the server, can be null
    * @param fvalue byte[][][] receiving the value(s) of this feature in the server
    * @param num_values int[] receiving the number of values in fvalue
    * @param ticket HarmonyNBTicket.  If non-null, the call is queued and runs
    *               asynchronously.  If null, the call blocks until it is done.
    * @return 0 if success, else negative error code
    */
   public int getFeatureClassValue(HarmonySessionHandle handle, byte[] feature, byte[] fclass, byte[][][] fvalue, int[] num_values, HarmonyNBTicket ticket)
   {
      // all_done is set only here, to false, so the body runs on every call. thread_watch holds
      // the worker as an Object and is cast back where it is used.
      int rc = 0;
      boolean all_done = false;
      boolean trpc_use_backwards = false;
      HarmonyNBTicket local_ticket = null;
      com.brirolor.harmony_bridge.BridgeGASETUP bsetup;
      Object thread_watch = null;
      
      /* Is this a backwards-compatibility server? */
      if (handle.server_handle != null && handle.server_handle.backwards == true)
         trpc_use_backwards = true;
      
      if (all_done == false)
      {
         
         if (ticket == null)
         {
            /* Blocking call: either go through the bridge directly, or run the
             * non-blocking call on a local ticket and wait for it to finish
             */
            if (trpc_use_backwards == true)
            {
               bsetup = new com.brirolor.harmony_bridge.BridgeGASETUP();
               
               rc =
                  bsetup.getFeatureClassValue(handle,feature,fclass,fvalue,num_values,ticket);
            }
            else
            {
               // Blocking path: the worker is started directly on a local ticket. The method
               // waits, cancels the ticket and reads the code from the third check_progress array.
               local_ticket = new HarmonyNBTicket();
               thread_watch = (Object)(new trpc_nonblocking_GA_getFeatureClassValue(
                     this, handle, feature, fclass,
                     fvalue, num_values, local_ticket, trpc_use_backwards ? 1 : 0) );
               ((trpc_nonblocking_GA_getFeatureClassValue)thread_watch).start();
               local_ticket.block();
               local_ticket.cancel();
               thread_watch = null;
               double[] progress = new double[1];
               int[] ticket_status = new  int[1];
               int[] result = new int[1];
               local_ticket.check_progress(progress,ticket_status, result);
               local_ticket = null;
               rc = result[0];
            }
         }
         else
         {
            /* Set the server handle onto the ticket and queue the call on the
             * server handle
             */
            rc = 0;
            // Ticket path: the server handle is recorded on the caller's ticket and the worker is
            // queued with addFunction, so handle.server_handle must be non-null.
            ticket.server_handle = handle.server_handle;
            thread_watch = (Object)(new trpc_nonblocking_GA_getFeatureClassValue(
                  this, handle, feature, fclass,
                  fvalue, num_values, ticket, trpc_use_backwards ? 1 : 0) );
            handle.server_handle.addFunction((trpc_nonblocking_GA_getFeatureClassValue)thread_watch);
            thread_watch = null;
         }
      }
      
      return rc;
   }
   
   /**
    * Static worker for getFeatureClassValue; trpc_flag selects the bridge when it is non-zero.
    */
   public static class trpc_nonblocking_GA_getFeatureClassValue extends Thread
   {
      HarmonySessionHandle handle;
      byte[] feature;
      int feature_is_null;
      byte[] fclass;
      int fclass_is_null;
      byte[][][] fvalue;
      int fvalue_is_null;
      int num_values[];
      int num_values_is_null;
      HarmonyNBTicket nbticket ;
      int trpc_use_backwards;
      private final HarmonyGASETUP outer;
      public trpc_nonblocking_GA_getFeatureClassValue(HarmonyGASETUP outer,
            HarmonySessionHandle handle,
            byte[] feature,
            byte[] fclass,
            byte[][][] fvalue,
            int num_values[],
            HarmonyNBTicket nbticket,
            int trpc_flag)
      {
         super("trpc_nonblocking_GA_getFeatureClassValue_thread");
         this.outer = outer;
         feature_is_null = 0;
         fclass_is_null = 0;
         fvalue_is_null = 0;
         num_values_is_null = 0;
         this.handle = handle;
         this.feature = feature;
         this.fclass = fclass;
         this.fvalue = fvalue;
         this.num_values = num_values;
         this.nbticket = nbticket;
         trpc_use_backwards = trpc_flag;
      }
      public void free()
      {
         handle = null;
         feature = null;
         fclass = null;
         fvalue = null;
         nbticket = null;
      }
      public void run()
      {
         int n = 0;
         int rc = 0;
         if (trpc_use_backwards == 0)
         {
            rc = outer.trpc_blocking_GA_getFeatureClassValue(handle,feature,fclass,fvalue,num_values,nbticket);
         }
         else
         {
            com.brirolor.harmony_bridge.BridgeGASETUP bsetup;
            bsetup = new com.brirolor.harmony_bridge.BridgeGASETUP();
            rc = bsetup.getFeatureClassValue(handle,feature,fclass,fvalue,num_values,nbticket);
         }
         if (nbticket != null)
            nbticket.finished(rc);
         free();
      }
   }
   
   /**
    * Method <b>setFeatureClass</b> - Set the value of a feature class for a
    *                                 feature in the server
    * @param handle HarmonySessionHandle
    * @param feature Name of a feature in the server, can be null
    * @param fclass Name of a Feature Class in the server, can be null
    * @param value byte[] containing the value of this feature in the server
    * @param ticket HarmonyNBTicket.  If non-null, the call is queued and runs
    *               asynchronously.  If null, the call blocks until it is done.
    * @return 0 if success, else negative error code
    */
   public int setFeatureClass(HarmonySessionHandle handle, byte[] feature, byte[] fclass, byte[] value, HarmonyNBTicket ticket)
   {
      // Same structure as getFeatureClassValue. A backwards server without a ticket calls the
      // bridge; otherwise a worker is started and waited on, or queued on the caller's ticket.
      int rc = 0;
      boolean all_done = false;
      boolean trpc_use_backwards = false;
      HarmonyNBTicket local_ticket = null;
      com.brirolor.harmony_bridge.BridgeGASETUP bsetup;
      Object thread_watch = null;
      
      /* Is this a backwards-compatibility server? */
      if (handle.server_handle != null && handle.server_handle.backwards == true)
         trpc_use_backwards = true;
      
      if (all_done == false)
      {
         
         if (ticket == null)
         {
            /* Blocking call: either go through the bridge directly, or run the
             * non-blocking call on a local ticket and wait for it to finish
             */
            if (trpc_use_backwards == true)
            {
               bsetup = new com.brirolor.harmony_bridge.BridgeGASETUP();
               
               rc =
                  bsetup.setFeatureClass(handle,feature,fclass,value,ticket);
            }
            else
            {
               // A new ticket for each blocking call; the worker is started directly rather than
               // queued.
               local_ticket = new HarmonyNBTicket();
               thread_watch = (Object)(new trpc_nonblocking_GA_setFeatureClass(
                     this, handle, feature, fclass,
                     value, local_ticket, trpc_use_backwards ? 1 : 0) );
               ((trpc_nonblocking_GA_setFeatureClass)thread_watch).start();
               local_ticket.block();
               local_ticket.cancel();
               thread_watch = null;
               double[] progress = new double[1];
               int[] ticket_status = new  int[1];
               int[] result = new int[1];
               local_ticket.check_progress(progress,ticket_status, result);
               local_ticket = null;
               rc = result[0];
            }
         }
         else
         {
            /* Set the server handle onto the ticket and queue the call on the
             * server handle
             */
            rc = 0;
            // The worker reports to the caller's ticket after this method has already returned 0.
            ticket.server_handle = handle.server_handle;
            thread_watch = (Object)(new trpc_nonblocking_GA_setFeatureClass(
                  this, handle, feature, fclass,
                  value, ticket, trpc_use_backwards ? 1 : 0) );
            handle.server_handle.addFunction((trpc_nonblocking_GA_setFeatureClass)thread_watch);
            thread_watch = null;
         }
      }
      
      return rc;
   }
   
   /**
    * Static worker for setFeatureClass; free clears every argument reference after reporting.
    */
   public static class trpc_nonblocking_GA_setFeatureClass extends Thread
   {
      HarmonySessionHandle handle;
      byte[] feature;
      int feature_is_null;
      byte[] fclass;
      int fclass_is_null;
      byte[] value;
      int value_is_null;
      HarmonyNBTicket nbticket ;
      int trpc_use_backwards;
      private final HarmonyGASETUP outer;
      public trpc_nonblocking_GA_setFeatureClass(HarmonyGASETUP outer,
            HarmonySessionHandle handle,
            byte[] feature,
            byte[] fclass,
            byte[] value,
            HarmonyNBTicket nbticket,
            int trpc_flag)
      {
         super("trpc_nonblocking_GA_setFeatureClass_thread");
         this.outer = outer;
         feature_is_null = 0;
         fclass_is_null = 0;
         value_is_null = 0;
         this.handle = handle;
         this.feature = feature;
         this.fclass = fclass;
         this.value = value;
         this.nbticket = nbticket;
         trpc_use_backwards = trpc_flag;
      }
      public void free()
      {
         handle = null;
         feature = null;
         fclass = null;
         value = null;
         nbticket = null;
      }
      public void run()
      {
         int n = 0;
         int rc = 0;
         if (trpc_use_backwards == 0)
         {
            rc = outer.trpc_blocking_GA_setFeatureClass(handle,feature,fclass,value,nbticket);
         }
         else
         {
            com.brirolor.harmony_bridge.BridgeGASETUP bsetup;
            bsetup = new com.brirolor.harmony_bridge.BridgeGASETUP();
            rc = bsetup.setFeatureClass(handle,feature,fclass,value,nbticket);
         }
         if (nbticket != null)
            nbticket.finished(rc);
         free();
      }
   }
   
   /**
    * Blocking stub setting a feature class value. The request holds value, fclass and feature as
    * flagged strings, in that order, followed by the secure handle. The reply is only the int32
    * result, so a reply other than 4 bytes gives -3.
    */
   public int
   trpc_blocking_GA_setFeatureClass(HarmonySessionHandle handle, 
         byte[] feature, 
         byte[] fclass, 
         byte[] value, 
         HarmonyNBTicket nbticket)
   {
      int ret = 0;
      int data_len = 0;
      int output_offs = 0;
      // call_cancelled stays 0, so only a missing socket refuses the call before sending.
      int call_cancelled = 0;
      int trpc_version;
      int encrypt;
      boolean zero_terminator;
      long fishCounter;
      byte[] buf = null;
      /*
       input_length - encoded length of input data in input_buffer
       */
      int input_length;
      /*
       input_offs - offset into input_buffer where the next data parameter goes
       */
      int input_offs = 0;
      /*
       input_buffer - where input data is encoded for trpc call
       */
      byte[] input_buffer = null;
      int[] trpc_status_obj;
      // Read before the null check below; that check returns -12 before the lock would be taken on
      // it.
      HarmonyServerHandle trpcServerHandle = handle.server_handle;
      String trpcFnameHash = "1a0b78a78c3edfda1f8fc053335ee920";
      String expectedFprint = "8416fd2fa094201973104f6ef3768056";
      // This call hasn't yet been checked, we need to do fingerprint determination
      if (trpc_blocking_GA_setFeatureClass_fingerprint == -1 && handle != null && handle.server_handle != null)
         trpc_blocking_GA_setFeatureClass_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpcFnameHash,expectedFprint);
      // A lookup result of 0 fails the call
      if (trpc_blocking_GA_setFeatureClass_fingerprint == 0)
         return -99;
      // A lookup result of -2 is not kept; look it up again next time
      if (trpc_blocking_GA_setFeatureClass_fingerprint == -2)
         trpc_blocking_GA_setFeatureClass_fingerprint = -1;
      if (handle.server_handle == null)
         return -12;
      synchronized(trpcServerHandle.fish_state_mutex)
      {
         // Calculate some per-call arguments
         fishCounter = EFRPCUtility.getFishCounter(trpcServerHandle);
         trpc_version = handle.server_handle.trpc_version;
         encrypt = handle.server_handle.encrypt;
         zero_terminator = handle.server_handle.zero_terminator;
         // Calculate the total input_length in bytes
         input_length = 0;
         {
            // The handle takes 4 bytes
            input_length += 4;
            // Add in the type byte overhead
            input_length++;
            if (feature != null)
            {
               // For strings, add in the characters and the null character
               input_length += EFRPCUtility.bytestrlen(feature)+1;
            }
            input_length++;
            if (fclass != null)
            {
               // For strings, add in the characters and the null character
               input_length += EFRPCUtility.bytestrlen(fclass)+1;
            }
            // Worked size: feature "a", fclass "bb" and value null give 4 + 1+2 + 1+3 + 1 = 12
            // bytes. They are written as value's zero flag, the fclass flag with two characters
            // and a terminator, the feature flag with one character and a terminator, and the
            // secure handle.
            input_length++;
            if (value != null)
            {
               // For strings, add in the characters and the null character
               input_length += EFRPCUtility.bytestrlen(value)+1;
            }
         }
         // Allocate the input buffer
         if (input_length > 0)
            input_buffer = new byte[input_length];
         // parameter "value"
         // marshal_string
         if (value == null)
         {
            // This parameter is NULL; simply put in a zero byte
            input_buffer[input_offs++] = 0;
         }
         else
         {
            // Marshal the type byte prior to the string value
            input_buffer[input_offs++] = 16;
            int bytes = EFRPCUtility.bytestrlen(value);
            System.arraycopy(value,0,input_buffer,input_offs,bytes);
            // Encrypt only if version correct and encryption turned on; otherwise just copy raw bytes
            if ((trpc_version >= 10) && (encrypt == 1))
            {
               // Append a null terminator
               input_buffer[input_offs+bytes] = 0;
               // Encrypt the string and its terminator
               for (int i=input_offs; i<input_offs+bytes+1; i++)
                  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpcServerHandle);
               input_offs += bytes+1;
            }
            else
            {
               input_offs += bytes;
               // Append a null terminator
               input_buffer[input_offs++] = 0;
            }
         }
         // parameter "fclass"
         // marshal_string
         if (fclass == null)
         {
            // This parameter is NULL; simply put in a zero byte
            input_buffer[input_offs++] = 0;
         }
         else
         {
            // Marshal the type byte prior to the string value
            input_buffer[input_offs++] = 16;
            int bytes = EFRPCUtility.bytestrlen(fclass);
            System.arraycopy(fclass,0,input_buffer,input_offs,bytes);
            // Encrypt only if version correct and encryption turned on; otherwise just copy raw bytes
            if ((trpc_version >= 10) && (encrypt == 1))
            {
               // Append a null terminator
               input_buffer[input_offs+bytes] = 0;
               // Encrypt the string and its terminator
               for (int i=input_offs; i<input_offs+bytes+1; i++)
                  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpcServerHandle);
               input_offs += bytes+1;
            }
            else
            {
               input_offs += bytes;
               // Append a null terminator
               input_buffer[input_offs++] = 0;
            }
         }
         // parameter "feature"
         // marshal_string
         if (feature == null)
         {
            // This parameter is NULL; simply put in a zero byte
            input_buffer[input_offs++] = 0;
         }
         else
         {
            // Marshal the type byte prior to the string value
            input_buffer[input_offs++] = 16;
            int bytes = EFRPCUtility.bytestrlen(feature);
            System.arraycopy(feature,0,input_buffer,input_offs,bytes);
            // Encrypt only if version correct and encryption turned on; otherwise just copy raw bytes
            if ((trpc_version >= 10) && (encrypt == 1))
            {
               // Append a null terminator
               input_buffer[input_offs+bytes] = 0;
               // Encrypt the string and its terminator
               for (int i=input_offs; i<input_offs+bytes+1; i++)
                  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpcServerHandle);
               input_offs += bytes+1;
            }
            else
            {
               input_offs += bytes;
               // Append a null terminator
               input_buffer[input_offs++] = 0;
            }
         }
         // parameter "handle"
         // marshal_int
         EFRPCUtility.int32ToBuffer(input_buffer,input_offs,handle.secure_handle,trpc_version, trpcServerHandle,encrypt);
         // Update the offset
         input_offs += 4;
         if (input_offs != input_length)
            System.err.println( "GA_setFeatureClass: ERROR: input_index " + input_offs + " != input_length " + input_length);
         trpc_status_obj = new int[1];
         trpc_status_obj[0] = 0;
         if (call_cancelled != 0)
         {
            trpc_status_obj[0] = -89;
            buf = null;
         }
         if (handle.server_handle.m_socket == null)
         {
            trpc_status_obj[0] = -88;
            buf = null;
         }
         if (trpc_status_obj[0] == 0)
         {
            // Call the function via trpc_call
            if (trpc_blocking_GA_setFeatureClass_fingerprint == 1)
               buf = handle.server_handle.m_socket.trpc_call("GA_setFeatureClass",input_buffer,trpc_status_obj,trpc_version,1,5,handle.server_handle.timeout,0,fishCounter,"match",nbticket);
            else
               buf = handle.server_handle.m_socket.trpc_call("GA_setFeatureClass",input_buffer,trpc_status_obj,trpc_version,1,5,handle.server_handle.timeout,0,fishCounter,"8416fd2fa094201973104f6ef3768056",nbticket);
         }
         if (buf != null)
         {
            data_len = buf.length;
         }
         else
         {
            if (trpc_status_obj[0] >= 0)
               trpc_status_obj[0] = -1030;
         }
         // Map a failed trpc status onto the return value
         if (trpc_status_obj[0] < 0)
         {
            // data_len takes the negative status, so the result parse is skipped. The chain maps
            // the codes as in the other stubs, for example -87 to -24 and unknown codes to -100.
            data_len = trpc_status_obj[0];
            if (data_len == -2)
               ret = -2;
            else
               if (data_len == -4)
                  ret = -99;
               else
                  if (data_len == -90)
                     ret = -102;
                  else
                     if (data_len == -1027)
                        ret = -103;
                     else
                        if (data_len == -1030)
                           ret = -10;
                        else
                           if (data_len == -1035)
                              ret = -60;
                           else
                              if (data_len == -89)
                                 ret = -41;
                              else
                                 if (data_len == -88)
                                    ret = -12;
                                 else
                                    if (data_len == -87)
                                       ret = -24;
                                    else
                                       ret = -100;
         }
         if (data_len >= 0)
         {
            /* Process return value */
            ret = EFRPCUtility.bufferToint32(buf,output_offs,trpc_version, trpcServerHandle,encrypt);
            output_offs += 4;
            // A reply with anything beyond the 4-byte result gives -3.
            if (output_offs != data_len)
            {
               System.err.println( "GA_setFeatureClass: ERROR: output_index " + output_offs + " != output_length " + data_len);
               ret = -3;
            }
         }
      }
      return ret;
   }
   
   private int trpc_blocking_GA_setFeatureClass_fingerprint = -1;
   
   /**
    * Blocking stub creating a control bar. The request is base_name, then name, both as flagged
    * strings, then the secure handle; the reply is the int32 result alone. handle is dereferenced
    * at once and must be non-null.
    */
   public int
   trpc_blocking_GA_createNewControlBar(HarmonySessionHandle handle, 
         byte[] name, 
         byte[] base_name, 
         HarmonyNBTicket nbticket)
   {
      int ret = 0;
      int data_len = 0;
      int output_offs = 0;
      int call_cancelled = 0;
      int trpc_version;
      int encrypt;
      boolean zero_terminator;
      long fishCounter;
      byte[] buf = null;
      /*
       input_length - encoded length of input data in input_buffer
       */
      int input_length;
      /*
       input_offs - offset into input_buffer where the next data parameter goes
       */
      int input_offs = 0;
      /*
       input_buffer - where input data is encoded for trpc call
       */
      byte[] input_buffer = null;
      int[] trpc_status_obj;
      HarmonyServerHandle trpcServerHandle = handle.server_handle;
      String trpcFnameHash = "9ad98bdd3822922f951ee4e56c4acac1";
      String expectedFprint = "f22fbd900df1d7fe0b2bd9f06b7be311";
      // This call hasn't yet been checked, we need to do fingerprint determination
      if (trpc_blocking_GA_createNewControlBar_fingerprint == -1 && handle.server_handle != null)
         trpc_blocking_GA_createNewControlBar_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpcFnameHash,expectedFprint);
      // A lookup result of 0 fails the call
      if (trpc_blocking_GA_createNewControlBar_fingerprint == 0)
         return -99;
      // A lookup result of -2 is not kept; look it up again next time
      if (trpc_blocking_GA_createNewControlBar_fingerprint == -2)
         trpc_blocking_GA_createNewControlBar_fingerprint = -1;
      // A null server handle returns -12 unless the cached fingerprint is 0, in which case -99 was
      // returned above.
      if (handle.server_handle == null)
         return -12;
      synchronized(trpcServerHandle.fish_state_mutex)
      {
         // Calculate some per-call arguments
         fishCounter = EFRPCUtility.getFishCounter(trpcServerHandle);
         trpc_version = handle.server_handle.trpc_version;
         encrypt = handle.server_handle.encrypt;
         zero_terminator = handle.server_handle.zero_terminator;
         // Calculate the total input_length in bytes
         input_length = 0;
         {
            // The handle takes 4 bytes
            input_length += 4;
            // Add in the type byte overhead
            input_length++;
            if (name != null)
            {
               // For strings, add in the characters and the null character
               input_length += EFRPCUtility.bytestrlen(name)+1;
            }
            // Worked size: name "bar" with base_name null gives 4 + 1+4 + 1 = 10 bytes, with
            // base_name's zero flag written first.
            input_length++;
            if (base_name != null)
            {
               // For strings, add in the characters and the null character
               input_length += EFRPCUtility.bytestrlen(base_name)+1;
            }
         }
         // Allocate the input buffer
         if (input_length > 0)
            input_buffer = new byte[input_length];
         // parameter "base_name"
         // marshal_string
         if (base_name == null)
         {
            // This parameter is NULL; simply put in a zero byte
            input_buffer[input_offs++] = 0;
         }
         else
         {
            // Marshal the type byte prior to the string value
            input_buffer[input_offs++] = 16;
            int bytes = EFRPCUtility.bytestrlen(base_name);
            System.arraycopy(base_name,0,input_buffer,input_offs,bytes);
            // Encrypt only if version correct and encryption turned on; otherwise just copy raw bytes
            if ((trpc_version >= 10) && (encrypt == 1))
            {
               // Append a null terminator
               input_buffer[input_offs+bytes] = 0;
               // Encrypt the string and its terminator
               for (int i=input_offs; i<input_offs+bytes+1; i++)
                  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpcServerHandle);
               input_offs += bytes+1;
            }
            else
            {
               input_offs += bytes;
               // Append a null terminator
               input_buffer[input_offs++] = 0;
            }
         }
         // parameter "name"
         // marshal_string
         if (name == null)
         {
            // This parameter is NULL; simply put in a zero byte
            input_buffer[input_offs++] = 0;
         }
         else
         {
            // Marshal the type byte prior to the string value
            input_buffer[input_offs++] = 16;
            int bytes = EFRPCUtility.bytestrlen(name);
            System.arraycopy(name,0,input_buffer,input_offs,bytes);
            // Encrypt only if version correct and encryption turned on; otherwise just copy raw bytes
            if ((trpc_version >= 10) && (encrypt == 1))
            {
               // Append a null terminator
               input_buffer[input_offs+bytes] = 0;
               // Encrypt the string and its terminator
               for (int i=input_offs; i<input_offs+bytes+1; i++)
                  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], trpcServerHandle);
               input_offs += bytes+1;
            }
            else
            {
               input_offs += bytes;
               // Append a null terminator
               input_buffer[input_offs++] = 0;
            }
         }
         // parameter "handle"
         // marshal_int
         EFRPCUtility.int32ToBuffer(input_buffer,input_offs,handle.secure_handle,trpc_version, trpcServerHandle,encrypt);
         // Update the offset
         input_offs += 4;
         if (input_offs != input_length)
            System.err.println( "GA_createNewControlBar: ERROR: input_index " + input_offs + " != input_length " + input_length);
         trpc_status_obj = new int[1];
         trpc_status_obj[0] = 0;
         if (call_cancelled != 0)
         {
            trpc_status_obj[0] = -89;
            buf = null;
         }
         if (handle.server_handle.m_socket == null)
         {
            trpc_status_obj[0] = -88;
            buf = null;
         }
         if (trpc_status_obj[0] == 0)
         {
            // Call the function via trpc_call
            if (trpc_blocking_GA_createNewControlBar_fingerprint == 1)
               buf = handle.server_handle.m_socket.trpc_call("GA_createNewControlBar",input_buffer,trpc_status_obj,trpc_version,1,5,handle.server_handle.timeout,0,fishCounter,"match",nbticket);
            else
               buf = handle.server_handle.m_socket.trpc_call("GA_createNewControlBar",input_buffer,trpc_status_obj,trpc_version,1,5,handle.server_handle.timeout,0,fishCounter,"f22fbd900df1d7fe0b2bd9f06b7be311",nbticket);
         }
         if (buf != null)
         {
            data_len = buf.length;
         }
         else
         {
            if (trpc_status_obj[0] >= 0)
               trpc_status_obj[0] = -1030;
         }
         // Map a failed trpc status onto the return value
         if (trpc_status_obj[0] < 0)
         {
            data_len = trpc_status_obj[0];
            if (data_len == -2)
               ret = -2;
            else
               if (data_len == -4)
                  ret = -99;
               else
                  if (data_len == -90)
                     ret = -102;
                  else
                     if (data_len == -1027)
                        ret = -103;
                     else
                        if (data_len == -1030)
                           ret = -10;
                        else
                           if (data_len == -1035)
                              ret = -60;
                           else
                              if (data_len == -89)
                                 ret = -41;
                              else
                                 if (data_len == -88)
                                    ret = -12;
                                 else
                                    if (data_len == -87)
                                       ret = -24;
                                    else
                                       ret = -100;
         }
         if (data_len >= 0)
         {
            /* Process return value */
            ret = EFRPCUtility.bufferToint32(buf,output_offs,trpc_version, trpcServerHandle,encrypt);
            output_offs += 4;
            // Only the 4-byte result is expected; extra bytes make the result -3.
            if (output_offs != data_len)
            {
               System.err.println( "GA_createNewControlBar: ERROR: output_index " + output_offs + " != output_length " + data_len);
               ret = -3;
            }
         }
      }
      return ret;
   }
   
   private int trpc_blocking_GA_createNewControlBar_fingerprint = -1;
   
   /**
    * Static worker for createNewControlBar; name and base_name are cleared in free after the code
    * is reported.
    */
   public static class trpc_nonblocking_GA_createNewControlBar extends Thread
   {
      HarmonySessionHandle handle;
      byte[] name;
      int name_is_null;
      byte[] base_name;
      int base_name_is_null;
      HarmonyNBTicket nbticket ;
      int trpc_use_backwards;
      private final HarmonyGASETUP outer;
      public trpc_nonblocking_GA_createNewControlBar(HarmonyGASETUP outer,
            HarmonySessionHandle handle,
            byte[] name,
            byte[] base_name,
            HarmonyNBTicket nbticket,
            int trpc_flag)
      {
         super("trpc_nonblocking_GA_createNewControlBar_thread");
         this.outer = outer;
         name_is_null = 0;
         base_name_is_null = 0;
         this.handle = handle;
         this.name = name;
         this.base_name = base_name;
         this.nbticket = nbticket;
         trpc_use_backwards = trpc_flag;
      }
      public void free()
      {
         handle = null;
         name = null;
         base_name = null;
         nbticket = null;
      }
      public void run()
      {
         int n = 0;
         int rc = 0;
         if (trpc_use_backwards == 0)
         {
            rc = outer.trpc_blocking_GA_createNewControlBar(handle,name,base_name,nbticket);
         }
         else
         {
            BridgeGASETUP bsetup;
            bsetup = new BridgeGASETUP();
            rc = bsetup.createNewControlBar(handle,name,base_name,nbticket);
         }
         if (nbticket != null)
            nbticket.finished(rc);
         free();
      }
   }
   
   /**
    * Method <b>createNewControlBar</b> - Create a new control bar in the server
    * @param handle HarmonySessionHandle
    * @param name Name of the new control bar, can be null
    * @param base_name Name of the control bar it is based on, can be null
    * @param ticket HarmonyNBTicket.  If non-null, the call is queued and runs
    *               asynchronously.  If null, the call blocks until it is done.
    * @return 0 if success, else negative error code
    */
   public int createNewControlBar(HarmonySessionHandle handle, byte[] name, byte[] base_name, HarmonyNBTicket ticket)
   {
      int rc = 0;
      boolean all_done = false;
      boolean trpc_use_backwards = false;
      HarmonyNBTicket local_ticket = null;
      BridgeGASETUP bsetup;
      Object thread_watch = null;
      
      /* Is this a backwards-compatibility server? */
      if (handle.server_handle != null && handle.server_handle.backwards == true)
         trpc_use_backwards = true;
      
      if (all_done == false)
      {
         
         if (ticket == null)
         {
            /* Blocking call: either go through the bridge directly, or run the
             * non-blocking call on a local ticket and wait for it to finish
             */
            if (trpc_use_backwards == true)
            {
               bsetup = new BridgeGASETUP();
               
               rc =
                  bsetup.createNewControlBar(handle,name,base_name,ticket);
            }
            else
            {
               // Blocking path without a backwards server: a local ticket, a worker started
               // directly, and the code read from the third check_progress array.
               local_ticket = new HarmonyNBTicket();
               thread_watch = (Object)(new trpc_nonblocking_GA_createNewControlBar(
                     this, handle, name, base_name,
                     local_ticket, trpc_use_backwards ? 1 : 0) );
               ((trpc_nonblocking_GA_createNewControlBar)thread_watch).start();
               local_ticket.block();
               local_ticket.cancel();
               thread_watch = null;
               double[] progress = new double[1];
               int[] ticket_status = new  int[1];
               int[] result = new int[1];
               local_ticket.check_progress(progress,ticket_status, result);
               local_ticket = null;
               rc = result[0];
            }
         }
         else
         {
            /* Set the server handle onto the ticket and queue the call on the
             * server handle
             */
            rc = 0;
            // Ticket path: the worker is queued with addFunction and reports to the caller's
            // ticket, while this method returns 0.
            ticket.server_handle = handle.server_handle;
            thread_watch = (Object)(new trpc_nonblocking_GA_createNewControlBar(
                  this, handle, name, base_name,
                  ticket, trpc_use_backwards ? 1 : 0) );
            handle.server_handle.addFunction((trpc_nonblocking_GA_createNewControlBar)thread_watch);
            thread_watch = null;
         }
      }
      
      return rc;
   }

	/**
	 * Dispatcher for preparing an EPS write. use_nbticket is fixed true, so the body runs on every
	 * call. Without a ticket, a backwards server uses the bridge and any other server gets a
	 * worker on a local ticket. With a ticket, the worker is queued with addFunction and 0 is
	 * returned.
	 */
	public int prepareControlBarEPSWrite(HarmonySessionHandle handle, 
		byte[] bar_name,
		HarmonySessionHandle eps_handle, 
		HarmonyNBTicket nbticket
		) {					
		int ret = 0;
		boolean use_backwards = ((handle.server_handle != null) && (handle.server_handle.backwards));	
		boolean use_nbticket = true;

		if (use_nbticket) {
			if (nbticket == null) { /* synchronous call on non-blocking function... */					
				if (use_backwards) {
					ret = new BridgeGASETUP().prepareControlBarEPSWrite(
						handle, bar_name,
						eps_handle, 
						nbticket
						);
				} else {
					HarmonyNBTicket nb = new HarmonyNBTicket();
					(new trpc_nonblocking_GA_prepareControlBarEPSWrite(this,
						handle,	bar_name,	
						eps_handle, 
						nb,
						use_backwards ? 1 : 0)).start();
					nb.block();
					nb.cancel();
					double[] progress = new double[1];
					int[] rpctimeremaining = new int[1];
					int[] result_code = new int[1];
					nb.check_progress(progress, rpctimeremaining, result_code);
					nb = null;
					ret = result_code[0];
				}
			} else {	/* Actually spawn in background thread */	
                ret = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_GA_prepareControlBarEPSWrite worker = new trpc_nonblocking_GA_prepareControlBarEPSWrite(this,
					handle,	
					bar_name,	
					eps_handle, 
					nbticket,
					use_backwards ? 1 : 0);
				handle.server_handle.addFunction(worker);
				worker = null;
			}
		}
		return ret;		
	}
	private int trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint = -1;
	/**
	 * Blocking stub preparing an EPS write. It sends a presence flag for eps_handle, bar_name as a
	 * flagged string, and the secure handle. On a reply it links eps_handle to the parent's server
	 * handle and stores any returned secure handle in it. The server handle check comes before the
	 * fingerprint lookup here, so a null server handle returns -12 without touching the cache.
	 */
	public int trpc_blocking_GA_prepareControlBarEPSWrite( 
		HarmonySessionHandle handle, 
		byte[] bar_name,
		HarmonySessionHandle eps_handle, 
		HarmonyNBTicket nbticket
		) {
		/* marshalling variables */
		int			input_index = 0;
		int			output_index = 0;
		int			output_length = 0;
		int			input_length = 0;
		byte[]		input_buffer = null;
		byte[]		output_buffer = null;
		int			result = 0;

		// These constants are byte widths used when sizing and stepping, 4 for an int32 and 1 for
		// a flag byte; present_flag is the marker for a present argument.
		final int type_flag_int32				= 4;
		final int type_flag_boolean				= 1;
		final int present_flag					= 16;
	
		boolean					eps_handle_is_null = false;
	
		/* Validate session handle */
		if (handle.server_handle==null)								return -12; 

		/* function fingerprints */
		String trpc_daemon_session_fp = "721a9bbad1764492514f077a3a4d737f";
		String trpc_daemon_server_fp  = "1dee93c21a02f1843a703fbbfa20a0db";
		if (trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint == -1) {
			trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_daemon_session_fp, trpc_daemon_server_fp);
		}
		if(trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint==0)return -99;
		
		if(trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint==-2)
			trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint=-1;

		synchronized(handle.server_handle.fish_state_mutex)
		{

			long message_counter = EFRPCUtility.getFishCounter(handle.server_handle);				
			int trpc_version = handle.server_handle.trpc_version;			
			int encrypt = handle.server_handle.encrypt;			

			/* compute the request message size */
			input_length = type_flag_int32;
			input_length += type_flag_boolean;
			if ( bar_name == null ) {
				/*  */
			} else {
				input_length += (EFRPCUtility.bytestrlen(bar_name)+1);
			}
			// Worked size: bar_name "cb1" gives 4 + 1 + 4 + 1 = 10 bytes. They are written as the
			// eps_handle flag, the bar_name flag with three characters and a terminator, and the
			// secure handle.
			input_length += type_flag_boolean;


			if( input_length > 0 ){
				input_buffer = new byte[input_length];
			}
			
			/* eps_handle */
			if ( eps_handle == null ) {
				// A null eps_handle is recorded and later refuses the call with -89, returned as
				// -41. The reply parse writes into eps_handle, so it must exist.
				eps_handle_is_null = true;
				input_buffer[input_index++] = (byte) 0;
			} else {	
				input_buffer[input_index++] = present_flag;
			}
			/* bar_name */
			if ( bar_name == null ) {
				input_buffer[input_index++] = (byte) 0;
			} else {
				
				input_buffer[input_index++] = present_flag;

				int bytestrlen = EFRPCUtility.bytestrlen(bar_name);
				System.arraycopy(bar_name,0,input_buffer,input_index,bytestrlen);
				if((trpc_version>=10)&&(encrypt==1)){
					input_buffer[input_index+bytestrlen]=0;
					for(int ii=input_index;ii<input_index+bytestrlen+1;ii++)
						input_buffer[ii]=EFRPCUtility.encryptByte(input_buffer[ii],handle.server_handle);

	
					input_index += (bytestrlen+1);
				}else{
					input_index += bytestrlen;
					input_buffer[input_index++] = (byte) 0;
				}

			}
			/* hidden argument resource-handle-secure-value */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, 
									 trpc_version, handle.server_handle, encrypt);
			input_index += type_flag_int32;					
			
			
			/* if the following check fires, there is an 
			   array dimensioning error in the marshalling code */
			if(input_index!=input_length)System.err.println("GA_prepareControlBarEPSWrite"+": ERROR: input_index "+input_index+" != input_length "+input_length);
			
			/* send the request message and receive the response */
			int[] status = new int[1];
			status[0] = 0;
			if ( eps_handle_is_null ) {
				status[0] = -89;
				output_buffer = null;
			}
			if(handle.server_handle.m_socket==null){
				status[0] = -88;
				output_buffer = null;
			}
			if(status[0]==0){
				if(trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint==1)
					output_buffer = handle.server_handle.m_socket.trpc_call("GA_prepareControlBarEPSWrite", 
																			   input_buffer, 
																			   status, 
																			   trpc_version, 
																			   1, 
																			   5, 
																			   handle.server_handle.timeout, 
																			   0, 
																			   message_counter,
																			   "match",
																			   nbticket
																			   );		
				else
					output_buffer = handle.server_handle.m_socket.trpc_call("GA_prepareControlBarEPSWrite", 
																			   input_buffer, 
																			   status, 
																			   trpc_version, 
																			   1, 
																			   5, 
																			   handle.server_handle.timeout, 
																			   0, 
																			   message_counter,
																			   trpc_daemon_server_fp,
																			   nbticket
																			   );		
				
			}
			if ( output_buffer != null ) {
				output_length = output_buffer.length;
			} else {
				if (status[0] >= 0)status[0] = -1030;
			}
			
			/* map socket errors to Harmony errors */
			if (status[0] < 0) {
				output_length = status[0];
				if(output_length==-2)result=-2;
				else if(output_length==-4)result=-99;
				else if(output_length==-90)result=-102;
				else if(output_length==-1027)result=-103;
				else if(output_length==-1030)result=-10;
				else if(output_length==-1035)result=-60;
				else if(output_length==-89)result=-41;
				else if(output_length==-88)result=-12;
				else if(output_length==-87)result=-24;
				else result = -100;
			}
			// eps_handle shares the parent session's server handle from here on, whether or not
			// the call succeeded. The write and finish calls made on eps_handle use that
			// connection.
			if(eps_handle!=null){
				eps_handle.server_handle = handle.server_handle;
			}
			
			if (output_length >= 0) {
				
				/* unpack result from result_message */
				result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
				// The result is followed by a flag and, only when the flag is non-zero, an int32
				// secure handle for eps_handle. A reply of 5 or 9 bytes is expected; anything else
				// sets -3.
				output_index += type_flag_int32;
				

				/* unmarshal eps_handle */
				if ( output_buffer[output_index++] == 0 ) {
					/* no handle returned */
				} else {
					int secure_handle_i;
					secure_handle_i = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
					eps_handle.secure_handle = secure_handle_i;
					
					output_index += type_flag_int32;
					
				}
				
				/* if the following check fires, there is an 
				   array dimensioning error in the marshalling code */
				if(output_index!=output_length){
					System.err.println("GA_prepareControlBarEPSWrite"+": ERROR: output_index "+output_index+" != output_length "+output_length);
					result=-3;
				}
			}

		}

		return result;
	}
  
	
	/**
	 * Static worker for prepareControlBarEPSWrite. It is started directly in the blocking path and
	 * handed to the server handle's addFunction in the ticket path.
	 */
	public static class trpc_nonblocking_GA_prepareControlBarEPSWrite extends Thread {
		private final HarmonyGASETUP owner;
		HarmonySessionHandle handle;

		byte[] bar_name;
		int bar_name_is_null;
		HarmonySessionHandle eps_handle;
		int eps_handle_is_null;
		HarmonyNBTicket nbticket;		
		int trpc_use_backwards;  
	
		public trpc_nonblocking_GA_prepareControlBarEPSWrite(HarmonyGASETUP owner, 
																				  HarmonySessionHandle handle, byte[] bar_name, 
																				  HarmonySessionHandle eps_handle, 
																				  HarmonyNBTicket nbticket,
																				  int trpc_use_backwards) {
			super("trpc_nonblocking_GA_prepareControlBarEPSWrite_thread");
			this.owner = owner;
			bar_name_is_null = 0;
			eps_handle_is_null = 0;
			this.handle = handle;
			this.bar_name = bar_name;
			this.eps_handle = eps_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.bar_name = null;
			this.eps_handle = null;
			this.nbticket=null;
		}
		
		/* Main thread execution point */
		public void run() {			
			int result = 0;
			if (trpc_use_backwards == 0) {
				result = owner.trpc_blocking_GA_prepareControlBarEPSWrite(handle,bar_name,eps_handle,nbticket);
			} else {
				result = new BridgeGASETUP().prepareControlBarEPSWrite(handle,bar_name,eps_handle,nbticket);
			}
			if (nbticket != null){
				nbticket.finished(result);
			}
			this.free();
		}
	}
	
	
	
	/**
	 * Dispatcher for writing EPS data, with the same branches as prepareControlBarEPSWrite.
	 */
	public int writeControlBarEPS(HarmonySessionHandle handle, 
		short[] buffer, int buffer_dimension_1_size,
		long buffer_size,
		HarmonyNBTicket nbticket
		) {					
		int ret = 0;
		boolean use_backwards = ((handle.server_handle != null) && (handle.server_handle.backwards));	
		boolean use_nbticket = true;

		if (use_nbticket) {
			if (nbticket == null) { /* synchronous call on non-blocking function... */					
				if (use_backwards) {
					ret = new BridgeGASETUP().writeControlBarEPS(
						handle, buffer, buffer_dimension_1_size,
						buffer_size,
						nbticket
						);
				} else {
					// Each blocking call gets its own ticket; the code comes back through the
					// third check_progress array.
					HarmonyNBTicket nb = new HarmonyNBTicket();
					(new trpc_nonblocking_GA_writeControlBarEPS(this,
						handle,	buffer,	buffer_dimension_1_size,	
						buffer_size,
						nb,
						use_backwards ? 1 : 0)).start();
					nb.block();
					nb.cancel();
					double[] progress = new double[1];
					int[] rpctimeremaining = new int[1];
					int[] result_code = new int[1];
					nb.check_progress(progress, rpctimeremaining, result_code);
					nb = null;
					ret = result_code[0];
				}
			} else {	/* Actually spawn in background thread */	
                ret = 0;
				// The worker is queued on the server handle and reports to the caller's ticket.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_GA_writeControlBarEPS worker = new trpc_nonblocking_GA_writeControlBarEPS(this,
					handle,
					buffer,
					buffer_dimension_1_size,	
					buffer_size,
					nbticket,
					use_backwards ? 1 : 0);
				handle.server_handle.addFunction(worker);
				worker = null;
			}
		}
		return ret;		
	}

	private int trpc_blocking_GA_writeControlBarEPS_fingerprint = -1;
	/**
	 * Blocking stub sending EPS data. The request holds buffer_size as an unsigned int32, the
	 * element count as an int32, a flag with one byte per element, and the secure handle. The
	 * reply is the 4-byte result only.
	 */
	public int trpc_blocking_GA_writeControlBarEPS( 
		HarmonySessionHandle handle, 
		short[] buffer, int buffer_dimension_1_size, long buffer_size,
		HarmonyNBTicket nbticket
		) {
		/* marshalling variables */
		int			input_index = 0;
		int			output_index = 0;
		int			output_length = 0;
		int			input_length = 0;
		byte[]		input_buffer = null;
		byte[]		output_buffer = null;
		int			result = 0;

		final int type_flag_int32				= 4;
		final int type_flag_byte				= 1;
		final int type_flag_boolean				= 1;
		final int present_flag					= 16;
	
		/* Validate session handle */
		if (handle.server_handle==null)								return -12; 

		/* function fingerprints */
		String trpc_daemon_session_fp = "9f0fcd064b691f3fea7d05d9156794f9";
		String trpc_daemon_server_fp  = "159759698ad5fdad95617ab21d74207c";
		if (trpc_blocking_GA_writeControlBarEPS_fingerprint == -1) {
			trpc_blocking_GA_writeControlBarEPS_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_daemon_session_fp, trpc_daemon_server_fp);
		}
		if(trpc_blocking_GA_writeControlBarEPS_fingerprint==0)return -99;
		
		if(trpc_blocking_GA_writeControlBarEPS_fingerprint==-2)
			trpc_blocking_GA_writeControlBarEPS_fingerprint=-1;

		synchronized(handle.server_handle.fish_state_mutex)
		{

			long message_counter = EFRPCUtility.getFishCounter(handle.server_handle);				
			int trpc_version = handle.server_handle.trpc_version;			
			int encrypt = handle.server_handle.encrypt;			

			/* compute the request message size */
			input_length = type_flag_int32;
			input_length += type_flag_boolean;
			if ( buffer == null ) {
				/*  */
			} else {
				// One byte per element: buffer_dimension_1_size elements take that many bytes,
				// whatever their short values.
				input_length += (1*buffer_dimension_1_size*type_flag_byte);
			}
			input_length += type_flag_int32;
			// Worked size: three elements give 4 + 1 + 3 + 4 + 4 = 16 bytes; a null buffer gives
			// 13.
			input_length += type_flag_int32;


			if( input_length > 0 ){
				input_buffer = new byte[input_length];
			}
			
			/* buffer_size */
			EFRPCUtility.uint32ToBuffer(input_buffer, input_index, buffer_size, trpc_version, handle.server_handle, encrypt);
			input_index += type_flag_int32;
			
			/* buffer_dimension_1_size */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, buffer_dimension_1_size, trpc_version, handle.server_handle, encrypt);
			input_index += type_flag_int32;
			
			/* buffer */
			if ( buffer == null ) {
				input_buffer[input_index++] = (byte) 0;
			} else {
				input_buffer[input_index++] = present_flag;
				
				// buffer must hold at least buffer_dimension_1_size elements. The cast keeps the
				// low 8 bits, so 300 is sent as 44 and -1 as 0xFF. With encryption on, each byte
				// is encrypted on its own, with no terminator added.
				for (int ii = 0; ii < buffer_dimension_1_size; ii++) {
					input_buffer[input_index] = (byte) (buffer[( ii )+ 0]);
					if((trpc_version>=10)&&(encrypt==1)){
						input_buffer[input_index]=EFRPCUtility.encryptByte(input_buffer[input_index],handle.server_handle);
					}
					input_index += type_flag_byte;
				}
			}	
				
			/* hidden argument resource-handle-secure-value */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, 
									 trpc_version, handle.server_handle, encrypt);
			input_index += type_flag_int32;					
			
			
			/* if the following check fires, there is an 
			   array dimensioning error in the marshalling code */
			if(input_index!=input_length)System.err.println("GA_writeControlBarEPS"+": ERROR: input_index "+input_index+" != input_length "+input_length);
			
			/* send the request message and receive the response */
			int[] status = new int[1];
			status[0] = 0;
			if ( false ) {
				status[0] = -89;
				output_buffer = null;
			}
			if(handle.server_handle.m_socket==null){
				status[0] = -88;
				output_buffer = null;
			}
			if(status[0]==0){
				if(trpc_blocking_GA_writeControlBarEPS_fingerprint==1)
					output_buffer = handle.server_handle.m_socket.trpc_call("GA_writeControlBarEPS", 
																			   input_buffer, 
																			   status, 
																			   trpc_version, 
																			   1, 
																			   5, 
																			   handle.server_handle.timeout, 
																			   0, 
																			   message_counter,
																			   "match",
																			   nbticket
																			   );		
				else
					output_buffer = handle.server_handle.m_socket.trpc_call("GA_writeControlBarEPS", 
																			   input_buffer, 
																			   status, 
																			   trpc_version, 
																			   1, 
																			   5, 
																			   handle.server_handle.timeout, 
																			   0, 
																			   message_counter,
																			   trpc_daemon_server_fp,
																			   nbticket
																			   );		
				
			}
			if ( output_buffer != null ) {
				output_length = output_buffer.length;
			} else {
				if (status[0] >= 0)status[0] = -1030;
			}
			
			/* map socket errors to Harmony errors */
			if (status[0] < 0) {
				output_length = status[0];
				if(output_length==-2)result=-2;
				else if(output_length==-4)result=-99;
				else if(output_length==-90)result=-102;
				else if(output_length==-1027)result=-103;
				else if(output_length==-1030)result=-10;
				else if(output_length==-1035)result=-60;
				else if(output_length==-89)result=-41;
				else if(output_length==-88)result=-12;
				else if(output_length==-87)result=-24;
				else result = -100;
			}
			
			// The reply is the int32 result alone; a longer reply gives -3.
			if (output_length >= 0) {
				
				/* unpack result from result_message */
				result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
				output_index += type_flag_int32;
				
				/* if the following check fires, there is an 
				   array dimensioning error in the marshalling code */
				if(output_index!=output_length){
					System.err.println("GA_writeControlBarEPS"+": ERROR: output_index "+output_index+" != output_length "+output_length);
					result=-3;
				}
			}

		}

		return result;
	}
  
	
	/**
	 * Static worker for writeControlBarEPS; eps_handle is the session given to the prepare call.
	 */
	public static class trpc_nonblocking_GA_writeControlBarEPS extends Thread {
		private final HarmonyGASETUP owner;
		HarmonySessionHandle eps_handle;

		short[] buffer;
		int buffer_is_null;
		int buffer_dimension_1_size;
		long buffer_size;
		HarmonyNBTicket nbticket;		
		int trpc_use_backwards;  
	
		public trpc_nonblocking_GA_writeControlBarEPS(HarmonyGASETUP owner, 
																				HarmonySessionHandle eps_handle, short[] buffer, 
																				int buffer_dimension_1_size, long buffer_size, 
																				HarmonyNBTicket nbticket,
																				int trpc_use_backwards) {
			super("trpc_nonblocking_GA_writeControlBarEPS_thread");
			this.owner = owner;
			buffer_is_null = 0;
			this.eps_handle = eps_handle;
			this.buffer = buffer;
			this.buffer_dimension_1_size = buffer_dimension_1_size;
			this.buffer_size = buffer_size;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.eps_handle = null;
			this.nbticket=null;
		}
		
		/* Main thread execution point */
		public void run() {			
			int result = 0;
			if (trpc_use_backwards == 0) {
				result = owner.trpc_blocking_GA_writeControlBarEPS(eps_handle,buffer,buffer_dimension_1_size,buffer_size,nbticket);
			} else {
				result = new BridgeGASETUP().writeControlBarEPS(eps_handle,buffer,buffer_dimension_1_size,buffer_size,nbticket);
			}
			if (nbticket != null){
				nbticket.finished(result);
			}
			this.free();
		}
	}
    private int trpc_blocking_GA_finishControlBarEPSWrite_fingerprint = -1;
    /**
     * Blocking stub finishing an EPS write. The request holds num_info, the element count, the
     * flagged string array and the flagged secure handle. The reply holds the result and an
     * optional new secure handle for handle.
     */
    public int trpc_blocking_GA_finishControlBarEPSWrite(HarmonySessionHandle handle,byte[][] eps_info,int eps_info_dimension_1_size,int num_info,HarmonyNBTicket nbticket)
    {
        /* Buffers and related */
        int input_length;
        int input_index;
        int output_length;
        int output_index;
        int temp_i;
        byte[] input_data;
        byte[] output_data;
        int ret_val;
        int temp_length;

        /* Argument flags */
        int handle_is_null;

        /* Miscellaneous */
        int ii;
        long fish_counter;
        String function_md5;
        String previous_md5;
        HarmonyServerHandle server_handle;

        // 0x10 is the presence marker that the other stubs write as 16.
        final byte _HARMONY_DATA_TYPE_BEGIN = 0x10;


        /* Initializations */
        input_data = null;
        input_index = 0;
        input_length = 0;
        output_data = null;
        output_index = 0;
        output_length = 0;

        handle_is_null = 0;

        ret_val = 0;

        // server_handle is read from handle before any test, so handle must be non-null. A null
        // server handle then returns -12 unless the cached fingerprint is 0.
        server_handle = handle.server_handle;

        function_md5 = "940d4474bdcd6e6a89f7e15ec4048695";
        previous_md5 = "5aeb190caaa423029a0a047f140cedaa";

        /* Robustness */
        if (trpc_blocking_GA_finishControlBarEPSWrite_fingerprint == -1 && handle != null && handle.server_handle != null)
        {
            trpc_blocking_GA_finishControlBarEPSWrite_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(function_md5,previous_md5);
        }
        if (trpc_blocking_GA_finishControlBarEPSWrite_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_GA_finishControlBarEPSWrite_fingerprint == -2)
        {
            trpc_blocking_GA_finishControlBarEPSWrite_fingerprint = -1; /* Look it up again on the next call */
        }

        if (handle.server_handle == null)
        {
            return -12;
        }

        // Labelled block around the synchronized section: a break out of it leaves the lock and
        // goes straight to the return, with nothing further parsed.
        trpc_block:
        {

            synchronized(server_handle.fish_state_mutex)
            {
            fish_counter = EFRPCUtility.getFishCounter(server_handle);

            /*
             * Create the input buffer.
             */
            { // input buffer length
                input_length++;
                if (handle != null) {
                    input_length += 4 /* secure handle */;
                }
                input_length++;
                if (eps_info != null) {
                    // The per-element flag byte is counted only from version 2 on, matching the
                    // marshalling loop for present elements.
                    for (ii = 0; ii < eps_info_dimension_1_size; ii++) {
                        if (server_handle.trpc_version >= 2) {
                            input_length++;
                        }
                        if (eps_info[ii] != null) {
                            input_length += EFRPCUtility.bytestrlen(eps_info[ii]) + 1;
                        }
                    }
                }
                input_length += 4 /* num_info */;
                // Worked size at version 2, with eps_info {"a","bc"} and count 2: 1+4 for the
                // handle, 1 for the array flag, 1+2 and 1+3 for the strings, and 4+4 for the two
                // integers, 20 bytes in all.
                input_length += 4 /* eps_info_dimension_1_size */;
            }

            /* 
             * Allocate storage for the input
             */
            if (input_length > 0)
            {
                input_data = new byte[input_length];
            }
    
            /* Setting the arguments */
            if (handle == null) {
                handle_is_null = 1;
            }
            /* Marshalling arguments */
            EFRPCUtility.int32ToBuffer(input_data,input_index,num_info,server_handle.trpc_version,server_handle,server_handle.encrypt);
            input_index += 4;
            EFRPCUtility.int32ToBuffer(input_data,input_index,eps_info_dimension_1_size,server_handle.trpc_version,server_handle,server_handle.encrypt);
            input_index += 4;
            if (eps_info == null)
            {
                input_data[input_index++] = 0x00;
            }
            else
            {

                input_data[input_index++] = _HARMONY_DATA_TYPE_BEGIN;
                // Only the first eps_info_dimension_1_size entries are sent, so eps_info must have
                // at least that many. A null entry is written as a single zero byte.
                for (ii = 0; ii < eps_info_dimension_1_size; ii++)
                {
                    if (eps_info[ii] == null)
                    {
                        input_data[input_index++] = 0x00;
                    }
                    else
                    {
                        if (server_handle.trpc_version >= 2)
                        {
                            input_data[input_index++] = _HARMONY_DATA_TYPE_BEGIN;
                        }
                        temp_length = EFRPCUtility.bytestrlen(eps_info[ii]);
                        System.arraycopy(eps_info[ii],0,input_data,input_index,temp_length);
                        // Strings are encrypted along with their terminator when the version is 10
                        // or more and encrypt is 1.
                        if ((server_handle.trpc_version >= 10) && (server_handle.encrypt == 1))
                        {
                            /* trpc encryption is enabled and it is supported */
                            input_data[input_index+temp_length] = '\0';
                            for (temp_i = input_index;temp_i < (input_index+temp_length+1);temp_i++)
                            {
                                input_data[temp_i] = EFRPCUtility.encryptByte(input_data[temp_i],server_handle);
                            }
                            input_index += temp_length+1;
                        }
                        else
                        {
                            input_index += temp_length;
                            input_data[input_index++] = '\0';
                        }
                    }
                }
            }
            if (handle == null)
            {
                input_data[input_index++] = 0x00;
            }
            else
            {
                // The handle goes last, as a flag followed by its secure handle.
                input_data[input_index++] = _HARMONY_DATA_TYPE_BEGIN;
                EFRPCUtility.int32ToBuffer(input_data,input_index,handle.secure_handle,server_handle.trpc_version,server_handle,server_handle.encrypt);
                input_index += 4;
            }
            if (input_index != input_length)
            {
                System.err.println("GA_finishControlBarEPSWrite: ERROR: input_index "+input_index+" != input_length "+input_length);
            }

            /*
             * Make the call:
             */
            /* Initialize the error code to NO_ERROR */
            int trpc_call_err_code[] = new int[1];
            trpc_call_err_code[0] = 0;
            if (handle_is_null != 0)
            {
                /* No session handle */
                trpc_call_err_code[0] = -89;
                output_data = null;
            }
            if (handle.server_handle.m_socket == null)
            {
                /* No socket */
                trpc_call_err_code[0] = -88;
                output_data = null;
            }
            if (trpc_call_err_code[0] == 0) /* true only if the handle is set and the socket is open */
            {
                if (trpc_blocking_GA_finishControlBarEPSWrite_fingerprint == 1) /* fingerprint match */
                {
                    output_data = handle.server_handle.m_socket.trpc_call("GA_finishControlBarEPSWrite",input_data,trpc_call_err_code,server_handle.trpc_version,1,5,handle.server_handle.timeout,0,fish_counter,"match",nbticket);
                }
                else
                {
                    output_data = handle.server_handle.m_socket.trpc_call("GA_finishControlBarEPSWrite",input_data,trpc_call_err_code,server_handle.trpc_version,1,5,handle.server_handle.timeout,0,fish_counter,previous_md5,nbticket);
                }
            }
            if ( output_data != null )
            {
                output_length = output_data.length;
            }
            else if ( trpc_call_err_code[0] >= 0 )
            {
                trpc_call_err_code[0] = -1030;
            }

            if (trpc_call_err_code[0] < 0)
            {
                output_length = trpc_call_err_code[0];
                /* Translate the communication errors into result codes */
                if (output_length == -2)
                {
                    ret_val = -2;
                }
                else if (output_length == -4)
                {
                    ret_val = -99;
                }
                else if (output_length == -90)
                {
                    ret_val = -102;
                }
                else if (output_length == -1027)
                {
                    ret_val = -103;
                }
                else if (output_length == -1030)
                {
                    ret_val = -10;
                }
                else if (output_length == -1035)
                {
                    ret_val = -60;
                }
                else if (output_length == -89)
                {
                    ret_val = -41;
                }
                else if (output_length == -88)
                {
                    ret_val = -12;
                }
                else if (output_length == -87)
                {
                    ret_val = -24;
                }
                else
                {
                    ret_val = -100;
                }
            }
            
            if (handle != null) {
                handle.server_handle = handle.server_handle;
            }

            /* If successful, then try to parse the return from the server */
            if (output_length < 0)
            {
                // A negative output_length means the call failed. Breaking out of trpc_block skips
                // parsing and returns the mapped code.
                break trpc_block;
            }

            /* Unmarshall return_value */
            ret_val = EFRPCUtility.bufferToint32(output_data,output_index,server_handle.trpc_version,server_handle,server_handle.encrypt);
            output_index += 4;

            /* Unmarshall the secure handle, if the server sent one */
            if (output_data[output_index++] != 0)
            {
                // A flagged secure handle in the reply replaces the one in handle.
                handle.secure_handle = EFRPCUtility.bufferToint32(output_data,output_index,server_handle.trpc_version,server_handle,server_handle.encrypt);
                output_index += 4;
            }
    
            // 5 or 9 bytes are expected; any other reply length turns the result into -3.
            if (output_index != output_length)
            {
                System.err.println("GA_finishControlBarEPSWrite: ERROR: output_index "+output_index+" != output_length "+output_length);
                ret_val = -3;
                break trpc_block;
            }

        } /* synchronized */

        };


        return(ret_val);
    }
 // trpc_blocking_GA_finishControlBarEPSWrite


    /*
     * Runs one non-blocking GA_finishControlBarEPSWrite call on its own thread.
     */
    public static class trpc_nonblocking_GA_finishControlBarEPSWrite extends Thread
    {
        private final HarmonyGASETUP outer;

        /* Arguments to trpc */
        HarmonySessionHandle eps_handle;

        int eps_handle_is_null;

        byte[][] eps_info;

        int eps_info_is_null;

        /**
         * Number of eps_info entries to marshal, sent ahead of the array.
         */
        int eps_info_dimension_1_size;

        int num_info;

        HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_GA_finishControlBarEPSWrite(HarmonyGASETUP outer,HarmonySessionHandle eps_handle,byte[][] eps_info,int eps_info_dimension_1_size,int num_info,HarmonyNBTicket nbticket,int trpc_use_backwards)
        {
            super("trpc_nonblocking_GA_finishControlBarEPSWrite_thread");
            this.outer = outer;
            eps_handle_is_null = 0;
            eps_info_is_null = 0;
            this.eps_handle = eps_handle;
            this.eps_info = eps_info;
            this.eps_info_dimension_1_size = eps_info_dimension_1_size;
            this.num_info = num_info;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            eps_handle = null;
            eps_info = null;
            nbticket = null;
        }

        public void run()
        {
            int ret_val;
            ret_val = 0;

            if (trpc_use_backwards == 0)
            {
                ret_val = outer.trpc_blocking_GA_finishControlBarEPSWrite( eps_handle,  eps_info,  eps_info_dimension_1_size,  num_info,  nbticket);
            }
            else
            {
                /*
                 * Call through the bridge.
                 */
ret_val = new com.brirolor.harmony_bridge.BridgeGASETUP().finishControlBarEPSWrite(eps_handle,eps_info,eps_info_dimension_1_size,num_info,nbticket);
            }

            // signal the NBTicket
            if (nbticket != null)
            {
                nbticket.finished(ret_val);
            }

            free();
        } // run
    }
 // trpc_nonblocking_GA_finishControlBarEPSWrite

    
    public int finishControlBarEPSWrite(HarmonySessionHandle eps_handle,byte[][] eps_info,int eps_info_dimension_1_size,int num_info,HarmonyNBTicket nbticket)
    {
        // Dispatcher for finishing an EPS write. execute_once stays 0, so the body runs once per
        // call. Without a ticket, a backwards server uses the bridge and any other server runs a
        // worker on a local ticket, whose code is read from the third check_progress array. With a
        // ticket, the worker is queued through addFunction and 0 is returned.
        int ret_val;
        int use_backwards;
        int execute_once;
        HarmonyNBTicket ticket;

        ret_val = 0;
        use_backwards = 0;
        execute_once = 0;

        if ((eps_handle.server_handle != null) && (eps_handle.server_handle.backwards))
        {
            use_backwards = 1;
        }

        if (execute_once == 0)
        {
            if (nbticket == null)
            {
                if (use_backwards != 0)
                {
                    ret_val = new BridgeGASETUP().finishControlBarEPSWrite( eps_handle,  eps_info,  eps_info_dimension_1_size,  num_info,  nbticket);
                }
                else
                {
                    /*
                     * Set up the ticket.
                     */
                    ticket = new HarmonyNBTicket();

                    /*
                     * Create and start the thread.
                     */
                    Thread t = new trpc_nonblocking_GA_finishControlBarEPSWrite(this,eps_handle,eps_info,eps_info_dimension_1_size,num_info,ticket,use_backwards);
                    t.start();

                    // The wait ends only after the worker has reported through the local ticket;
                    // the ticket is then cancelled and its result read.
                    ticket.block();

                    /*
                     * The nbticket is no longer required.
                     */
                    ticket.cancel();

                    double[] progress = new double[1];
                    int[] total = new int[1];
                    int[] curr = new int[1];
                    ticket.check_progress(progress,total,curr);

                    ticket = null;
                    ret_val = curr[0];
                }
            }
            else
            {

                ret_val = 0;

                // The caller's ticket records the server handle before the worker is queued on
                // that same handle.
                nbticket.server_handle = eps_handle.server_handle;

                trpc_nonblocking_GA_finishControlBarEPSWrite r = new trpc_nonblocking_GA_finishControlBarEPSWrite(this,eps_handle,eps_info,eps_info_dimension_1_size,num_info,nbticket,use_backwards);


                // execute the non-blocking
                eps_handle.server_handle.addFunction(r);
                r = null;
            }
        } // execute_once

        return(ret_val);
    }


    private int trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint = -1;
    /**
     * Blocking stub for the second finish variant. The request is only the flagged secure handle,
     * and the reply is the result plus an optional new secure handle. It uses the same
     * labelled-block exit as the first variant.
     */
    public int trpc_blocking_GA_finishControlBarEPSWrite2(HarmonySessionHandle eps_handle,HarmonyNBTicket nbticket)
    {
        /* Buffers and related */
        int input_length;
        int input_index;
        int output_length;
        int output_index;
        byte[] input_data;
        byte[] output_data;
        int ret_val;

        /* Argument flags */
        int eps_handle_is_null;

        /* Miscellaneous */
        long fish_counter;
        String function_md5;
        String previous_md5;
        HarmonyServerHandle server_handle;

        final byte _HARMONY_DATA_TYPE_BEGIN = 0x10;


        /* Initializations */
        input_data = null;
        input_index = 0;
        input_length = 0;
        output_data = null;
        output_index = 0;
        output_length = 0;

        eps_handle_is_null = 0;

        ret_val = 0;

        // eps_handle must be non-null, because its server handle is read before any check.
        server_handle = eps_handle.server_handle;

        function_md5 = "2e05991e575ca44091dcf55388697830";
        previous_md5 = "51e268313e0a50d709de14d0ba653b38";

        /* Robustness */
        if (trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint == -1 && eps_handle != null && eps_handle.server_handle != null)
        {
            trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint = eps_handle.server_handle.trpc_client_fingerprint_lookup(function_md5,previous_md5);
        }
        if (trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint == -2)
        {
            trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint = -1; /* Look it up again on the next call */
        }

        if (eps_handle.server_handle == null)
        {
            return -12;
        }

        trpc_block:
        {

            synchronized(server_handle.fish_state_mutex)
            {
            fish_counter = EFRPCUtility.getFishCounter(server_handle);

            /*
             * Create the input buffer.
             */
            { // input buffer length
                // Worked size: one flag byte plus 4 for the secure handle when eps_handle is
                // present, 5 bytes.
                input_length++;
                if (eps_handle != null) {
                    input_length += 4 /* secure handle */;
                }
            }

            /* 
             * Allocate storage for the input
             */
            if (input_length > 0)
            {
                input_data = new byte[input_length];
            }
    
            /* Setting the arguments */
            if (eps_handle == null) {
                eps_handle_is_null = 1;
            }
            /* Marshalling arguments */
            if (eps_handle == null)
            {
                input_data[input_index++] = 0x00;
            }
            else
            {
                input_data[input_index++] = _HARMONY_DATA_TYPE_BEGIN;
                EFRPCUtility.int32ToBuffer(input_data,input_index,eps_handle.secure_handle,server_handle.trpc_version,server_handle,server_handle.encrypt);
                input_index += 4;
            }
            if (input_index != input_length)
            {
                System.err.println("GA_finishControlBarEPSWrite2: ERROR: input_index "+input_index+" != input_length "+input_length);
            }

            /*
             * Make the call:
             */
            /* Initialize the error code to NO_ERROR */
            int trpc_call_err_code[] = new int[1];
            trpc_call_err_code[0] = 0;
            if (eps_handle_is_null != 0)
            {
                /* No session handle */
                trpc_call_err_code[0] = -89;
                output_data = null;
            }
            if (eps_handle.server_handle.m_socket == null)
            {
                /* No socket */
                trpc_call_err_code[0] = -88;
                output_data = null;
            }
            if (trpc_call_err_code[0] == 0) /* true only if the handle is set and the socket is open */
            {
                if (trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint == 1) /* fingerprint match */
                {
                    output_data = eps_handle.server_handle.m_socket.trpc_call("GA_finishControlBarEPSWrite2",input_data,trpc_call_err_code,server_handle.trpc_version,1,5,eps_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
                }
                else
                {
                    output_data = eps_handle.server_handle.m_socket.trpc_call("GA_finishControlBarEPSWrite2",input_data,trpc_call_err_code,server_handle.trpc_version,1,5,eps_handle.server_handle.timeout,0,fish_counter,previous_md5,nbticket);
                }
            }
            if ( output_data != null )
            {
                output_length = output_data.length;
            }
            else if ( trpc_call_err_code[0] >= 0 )
            {
                trpc_call_err_code[0] = -1030;
            }

            if (trpc_call_err_code[0] < 0)
            {
                output_length = trpc_call_err_code[0];
                /* Translate the communication errors into result codes */
                if (output_length == -2)
                {
                    ret_val = -2;
                }
                else if (output_length == -4)
                {
                    ret_val = -99;
                }
                else if (output_length == -90)
                {
                    ret_val = -102;
                }
                else if (output_length == -1027)
                {
                    ret_val = -103;
                }
                else if (output_length == -1030)
                {
                    ret_val = -10;
                }
                else if (output_length == -1035)
                {
                    ret_val = -60;
                }
                else if (output_length == -89)
                {
                    ret_val = -41;
                }
                else if (output_length == -88)
                {
                    ret_val = -12;
                }
                else if (output_length == -87)
                {
                    ret_val = -24;
                }
                else
                {
                    ret_val = -100;
                }
            }
            
            if (eps_handle != null) {
                eps_handle.server_handle = eps_handle.server_handle;
            }

            /* If successful, then try to parse the return from the server */
            if (output_length < 0)
            {
                // On failure, the reply parse is skipped and the mapped code is returned.
                break trpc_block;
            }

            /* Unmarshall return_value */
            ret_val = EFRPCUtility.bufferToint32(output_data,output_index,server_handle.trpc_version,server_handle,server_handle.encrypt);
            output_index += 4;

            /* Unmarshall the secure handle, if the server sent one */
            if (output_data[output_index++] != 0)
            {
                // A flagged value in the reply becomes eps_handle's new secure handle.
                eps_handle.secure_handle = EFRPCUtility.bufferToint32(output_data,output_index,server_handle.trpc_version,server_handle,server_handle.encrypt);
                output_index += 4;
            }
    
            if (output_index != output_length)
            {
                System.err.println("GA_finishControlBarEPSWrite2: ERROR: output_index "+output_index+" != output_length "+output_length);
                ret_val = -3;
                break trpc_block;
            }

        } /* synchronized */

        };


        return(ret_val);
    }
 // trpc_blocking_GA_finishControlBarEPSWrite2


    /*
     * Runs one non-blocking GA_finishControlBarEPSWrite2 call on its own thread.
     */
    public static class trpc_nonblocking_GA_finishControlBarEPSWrite2 extends Thread
    {
        private final HarmonyGASETUP outer;

        /* Arguments to trpc */
        HarmonySessionHandle eps_handle;

        int eps_handle_is_null;

        HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_GA_finishControlBarEPSWrite2(HarmonyGASETUP outer,HarmonySessionHandle eps_handle,HarmonyNBTicket nbticket,int trpc_use_backwards)
        {
            super("trpc_nonblocking_GA_finishControlBarEPSWrite2_thread");
            this.outer = outer;
            eps_handle_is_null = 0;
            this.eps_handle = eps_handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            eps_handle = null;
            nbticket = null;
        }

        public void run()
        {
            int ret_val;
            ret_val = 0;

            if (trpc_use_backwards == 0)
            {
                ret_val = outer.trpc_blocking_GA_finishControlBarEPSWrite2( eps_handle,  nbticket);
            }
            else
            {
                /*
                 * Call through the bridge.
                 */
ret_val = new com.brirolor.harmony_bridge.BridgeGASETUP().finishControlBarEPSWrite2(eps_handle,nbticket);
            }

            // signal the NBTicket
            if (nbticket != null)
            {
                nbticket.finished(ret_val);
            }

            free();
        } // run
    }
 // trpc_nonblocking_GA_finishControlBarEPSWrite2

    
    public int finishControlBarEPSWrite2(HarmonySessionHandle eps_handle,HarmonyNBTicket nbticket)
    {
        // Dispatcher for the second finish variant, with the same branches as
        // finishControlBarEPSWrite.
        int ret_val;
        int use_backwards;
        int execute_once;
        HarmonyNBTicket ticket;

        ret_val = 0;
        use_backwards = 0;
        execute_once = 0;

        if ((eps_handle.server_handle != null) && (eps_handle.server_handle.backwards))
        {
            use_backwards = 1;
        }

        if (execute_once == 0)
        {
            if (nbticket == null)
            {
                if (use_backwards != 0)
                {
                    ret_val = new BridgeGASETUP().finishControlBarEPSWrite2( eps_handle,  nbticket);
                }
                else
                {
                    /*
                     * Set up the ticket.
                     */
                    ticket = new HarmonyNBTicket();

                    /*
                     * Create and start the thread.
                     */
                    Thread t = new trpc_nonblocking_GA_finishControlBarEPSWrite2(this,eps_handle,ticket,use_backwards);
                    t.start();

                    ticket.block();

                    /*
                     * The nbticket is no longer required.
                     */
                    ticket.cancel();

                    double[] progress = new double[1];
                    int[] total = new int[1];
                    int[] curr = new int[1];
                    ticket.check_progress(progress,total,curr);

                    ticket = null;
                    ret_val = curr[0];
                }
            }
            else
            {

                ret_val = 0;

                nbticket.server_handle = eps_handle.server_handle;

                trpc_nonblocking_GA_finishControlBarEPSWrite2 r = new trpc_nonblocking_GA_finishControlBarEPSWrite2(this,eps_handle,nbticket,use_backwards);


                // execute the non-blocking
                eps_handle.server_handle.addFunction(r);
                r = null;
            }
        } // execute_once

        return(ret_val);
    }

 private int trpc_blocking_GA_deleteControlBarEPS_fingerprint = -1;
 

 /**
  * Blocking stub deleting a control bar's EPS data. The request is bar_name as a flagged string
  * followed by the secure handle, and the reply is the int32 result alone. Unlike most stubs, a
  * transport failure returns straight from the mapping chain, inside the lock, rather than going
  * through the parse check.
  */
 public int trpc_blocking_GA_deleteControlBarEPS( HarmonySessionHandle handle, 
	byte bar_name[],
	HarmonyNBTicket nbTicket)
{
 int out_RET;
 int input_length, input_index, output_length, output_index;
 byte GA_deleteControlBarEPS_input_buffer[];
 byte GA_deleteControlBarEPS_output_buffer[];
 int trpc_status[];
 int looppos;
 int len;

 GA_deleteControlBarEPS_input_buffer = null;
 GA_deleteControlBarEPS_output_buffer = null;
 input_length = input_index = output_length = output_index = 0;
 out_RET = 0;

 String match_fingerprint;
 String lookup_fingerprint;
 int rpcno = 0;

 rpcno = 16;

 match_fingerprint = "e709be26cf529744e043c94c4ecb8765";
 lookup_fingerprint = "7618833805a4f8e12e559bf0d5973e86";

 int trpc_test_error;

 trpc_test_error = 0;

 // Look up the fingerprint once; 0 rejects the call, 1 sends "match", -2 forces another lookup next time.
 if(trpc_blocking_GA_deleteControlBarEPS_fingerprint == -1 && handle.server_handle != null){
	trpc_blocking_GA_deleteControlBarEPS_fingerprint =
		handle.server_handle.trpc_client_fingerprint_lookup(match_fingerprint,
		lookup_fingerprint);
 }
 if(trpc_blocking_GA_deleteControlBarEPS_fingerprint == 0){
	return(-99);
 }
 if(trpc_blocking_GA_deleteControlBarEPS_fingerprint == -2){
	trpc_blocking_GA_deleteControlBarEPS_fingerprint = -1;
 }

 if(handle.server_handle==null){
	return(-12);
 }

HarmonyServerHandle server_handle = handle.server_handle;
synchronized(server_handle.fish_state_mutex) {
long fishCounterIn = EFRPCUtility.getFishCounter(server_handle);

 int v_trpc_version = handle.server_handle.trpc_version;
 boolean zero_terminator = handle.server_handle.zero_terminator;
 int v_encrypt = handle.server_handle.encrypt;

input_length = 0;
 input_length += 4;
len = 1;
if (bar_name != null) {
len += EFRPCUtility.bytestrlen(bar_name) + 1;
}
// Worked size: bar_name "x" gives 4 + 1 + 2 = 7 bytes; a null bar_name gives 5.
input_length += len;
 input_length += 0; 

if (input_length > 0) {
 GA_deleteControlBarEPS_input_buffer = new byte[input_length];
}
 if (bar_name == null) {
	GA_deleteControlBarEPS_input_buffer[input_index++] = 0;
 } else {
 GA_deleteControlBarEPS_input_buffer[input_index++] = 16;
 
 len = EFRPCUtility.bytestrlen(bar_name);
 System.arraycopy( bar_name, 0, GA_deleteControlBarEPS_input_buffer,
 input_index, len);
 // The name and its terminator are encrypted only with version 10 or more and encrypt equal to 1.
 if( v_trpc_version >= 10 && v_encrypt == 1){
 GA_deleteControlBarEPS_input_buffer[input_index + len] = 0;
for(looppos = input_index;looppos < input_index + len + 1;
	looppos++){
GA_deleteControlBarEPS_input_buffer[looppos] = 
	EFRPCUtility.encryptByte(GA_deleteControlBarEPS_input_buffer[looppos],
		server_handle);
}
input_index += len + 1;
 }
 else{
 input_index += len;
 GA_deleteControlBarEPS_input_buffer[input_index++] = 0;
 }
 }
 
 EFRPCUtility.int32ToBuffer(GA_deleteControlBarEPS_input_buffer, input_index, 
	handle.secure_handle, 
	v_trpc_version,
	server_handle,
	v_encrypt);
input_index += 4;
if( input_index != input_length){
	System.err.println(
		"GA_deleteControlBarEPS: ERROR: input_index " + 
		input_index + 
		" != input_length " + input_length);
}

 trpc_status = new int[1];
trpc_status[0] = 0;

if(trpc_test_error != 0 ){
	 trpc_status[0] = -89;
	 GA_deleteControlBarEPS_output_buffer = null;

}

 if(handle.server_handle.m_socket==null) {
	 trpc_status[0] = -88;
	 GA_deleteControlBarEPS_output_buffer = null;
}
 if (trpc_status[0] == 0) { 
if(trpc_blocking_GA_deleteControlBarEPS_fingerprint == 1){
	 GA_deleteControlBarEPS_output_buffer =
		handle.server_handle.m_socket.
		trpc_call("GA_deleteControlBarEPS",
		GA_deleteControlBarEPS_input_buffer,
		trpc_status,
		v_trpc_version,
		1,
		5,
		handle.server_handle.timeout,
		0,
		fishCounterIn,
		"match",
		nbTicket);
}
else{
	 GA_deleteControlBarEPS_output_buffer =
		handle.server_handle.m_socket.
		trpc_call("GA_deleteControlBarEPS",
		GA_deleteControlBarEPS_input_buffer,
		trpc_status,
		v_trpc_version,
		1,
		5,
		handle.server_handle.timeout,
		0,
		fishCounterIn,
		lookup_fingerprint,
		nbTicket);
}
}
if(GA_deleteControlBarEPS_output_buffer != null)
 output_length = GA_deleteControlBarEPS_output_buffer.length;
else if (trpc_status[0] >= 0)
{ trpc_status[0] = -1030;};




// Each negative status returns at once, for example -88 as -12 and -1030 as -10.
if(trpc_status[0] < 0){
if(trpc_status[0] == -2){
	return(-2);
}
else if(trpc_status[0] == -4){
	return(-99);
}
else if(trpc_status[0] == -90){
	return(-102);
}
else if(trpc_status[0] == -1027){
	return(-103);
}
else if(trpc_status[0] == -1030){
	return(-10);
}
else if(trpc_status[0] == -1035){
	return(-60);
}
else if(trpc_status[0] == -89){
	return(-41);
}
else if(trpc_status[0] == -88){
	 return(-12);
}
else if(trpc_status[0] == -87){
	return(-24);
}
else{
	return(-100);
}
}
if(output_length >= 0){
out_RET = 
 EFRPCUtility.bufferToint32( GA_deleteControlBarEPS_output_buffer,
	 output_index, 
	v_trpc_version,
	server_handle,
	v_encrypt);
output_index += 4;

// A reply of any length other than 4 returns -3.
if( output_index != output_length){
	System.err.println(
		"GA_deleteControlBarEPS: ERROR: output_index " + 
		output_index + 
		" != output_length " + output_length);
	return(-3);
}
}
return(out_RET);
}
}


/**
 * Static worker for deleteControlBarEPS, carrying the session, the bar name, the ticket and the
 * backwards flag.
 */
public static class trpc_nonblocking_GA_deleteControlBarEPS extends Thread {
	
	HarmonySessionHandle handle;
	byte bar_name[];
	int bar_name_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyGASETUP outer;
	
	public trpc_nonblocking_GA_deleteControlBarEPS(HarmonyGASETUP outerIn,
		HarmonySessionHandle shIn,
		byte[] bar_nameIn,
		HarmonyNBTicket ticket,
		int trpc_use_backwardsIn){
	super("trpc_nonblocking_GA_deleteControlBarEPS_thread");
	outer = outerIn;
	bar_name_is_null = 0;
	

  handle = shIn;
	bar_name = bar_nameIn;
	nbticket = ticket;
	trpc_use_backwards = trpc_use_backwardsIn;
	
	}

	public void free(){
		handle = null;
			bar_name = null;
	nbticket = null;
	}
	
	public void run(){
		int out_RET;
		out_RET = 0;
		if(trpc_use_backwards == 0){
			out_RET = outer.trpc_blocking_GA_deleteControlBarEPS(handle,
			bar_name,
			nbticket);
								
			}
		else{
BridgeGASETUP new_BridgeGASETUP = new BridgeGASETUP();
			out_RET = new_BridgeGASETUP.deleteControlBarEPS(handle,
			bar_name,
			nbticket);
			
		}
		if(nbticket != null)
			nbticket.finished(out_RET); 
		free();
	}
}


/**
 * Dispatcher for deleting EPS data; skip_call is false, so the body runs on every call. Without a
 * ticket, a backwards server uses the bridge and any other server runs a worker on a local ticket.
 * With a ticket, the worker is queued with addFunction and 0 is returned.
 */
public int deleteControlBarEPS(HarmonySessionHandle inhandle,
	byte infobar_name[],
	HarmonyNBTicket outticket)
{
	int out_RET;
	boolean trpc_use_backwards = false;
	boolean skip_call = false;
	
	out_RET = 0;

  if(inhandle.server_handle != null && inhandle.server_handle.backwards)
  	trpc_use_backwards=true;

if(skip_call == false){
		if(outticket == null){
			if(trpc_use_backwards){
				BridgeGASETUP new_BridgeGASETUP = new BridgeGASETUP();
			out_RET = new_BridgeGASETUP.deleteControlBarEPS(inhandle,
			infobar_name,
			outticket);
			}
			else{
		HarmonyNBTicket iob_ticket;
		iob_ticket = new HarmonyNBTicket();
				trpc_nonblocking_GA_deleteControlBarEPS run_trpc_nonblocking_GA_deleteControlBarEPS = 
		new trpc_nonblocking_GA_deleteControlBarEPS(
			this,
			inhandle,
			infobar_name,
			iob_ticket,
			trpc_use_backwards ? 1 : 0);
		 run_trpc_nonblocking_GA_deleteControlBarEPS.start();
		iob_ticket.block();
		iob_ticket.cancel();
	run_trpc_nonblocking_GA_deleteControlBarEPS = null;

	double progress_ticket[];
	progress_ticket = new double[1];
	int percent_complete[];
	percent_complete = new int[1];
	int status[];
	status = new int[1];
	iob_ticket.check_progress(progress_ticket,
				percent_complete, 
				status);
	iob_ticket = null;
	out_RET = status[0];


	}
}
else{
			out_RET = 0;
		// inhandle.server_handle must be non-null on this path, because addFunction is called on
		// it.
		outticket.server_handle = inhandle.server_handle;
		trpc_nonblocking_GA_deleteControlBarEPS run_trpc_nonblocking_GA_deleteControlBarEPS = 
new trpc_nonblocking_GA_deleteControlBarEPS(
			this,
			inhandle,
			infobar_name,
			outticket,
			trpc_use_backwards ? 1 : 0);
inhandle.server_handle.addFunction(
	run_trpc_nonblocking_GA_deleteControlBarEPS);
	run_trpc_nonblocking_GA_deleteControlBarEPS = null;

}

}

return(out_RET);
}


 private int trpc_blocking_GA_deleteControlBar_fingerprint = -1;
 

 /**
  * Blocking stub deleting a control bar. Request, reply and error handling match
  * trpc_blocking_GA_deleteControlBarEPS; only the call name and fingerprint literals differ.
  */
 public int trpc_blocking_GA_deleteControlBar( HarmonySessionHandle handle, 
	byte bar_name[],
	HarmonyNBTicket nbTicket)
{
 int out_RET;
 int input_length, input_index, output_length, output_index;
 byte GA_deleteControlBar_input_buffer[];
 byte GA_deleteControlBar_output_buffer[];
 int trpc_status[];
 int looppos;
 int len;

 GA_deleteControlBar_input_buffer = null;
 GA_deleteControlBar_output_buffer = null;
 input_length = input_index = output_length = output_index = 0;
 out_RET = 0;

 String match_fingerprint;
 String lookup_fingerprint;
 int rpcno = 0;

 rpcno = 16;

 match_fingerprint = "5e27339fb8b502c44b0e55134b3d6f79";
 lookup_fingerprint = "f2fbf8be84ac9551c867f64fdee886ae";

 int trpc_test_error;

 trpc_test_error = 0;

 // Look up the fingerprint once; 0 rejects the call, 1 sends "match", -2 forces another lookup next time.
 if(trpc_blocking_GA_deleteControlBar_fingerprint == -1 && handle.server_handle != null){
	trpc_blocking_GA_deleteControlBar_fingerprint =
		handle.server_handle.trpc_client_fingerprint_lookup(match_fingerprint,
		lookup_fingerprint);
 }
 if(trpc_blocking_GA_deleteControlBar_fingerprint == 0){
	return(-99);
 }
 if(trpc_blocking_GA_deleteControlBar_fingerprint == -2){
	trpc_blocking_GA_deleteControlBar_fingerprint = -1;
 }

 if(handle.server_handle==null){
	return(-12);
 }

HarmonyServerHandle server_handle = handle.server_handle;
synchronized(server_handle.fish_state_mutex) {
long fishCounterIn = EFRPCUtility.getFishCounter(server_handle);

 int v_trpc_version = handle.server_handle.trpc_version;
 boolean zero_terminator = handle.server_handle.zero_terminator;
 int v_encrypt = handle.server_handle.encrypt;

input_length = 0;
 input_length += 4;
len = 1;
if (bar_name != null) {
len += EFRPCUtility.bytestrlen(bar_name) + 1;
}
// Worked size: bar_name "bar1" gives 4 + 1 + 5 = 10 bytes.
input_length += len;
 input_length += 0; 

if (input_length > 0) {
 GA_deleteControlBar_input_buffer = new byte[input_length];
}
 if (bar_name == null) {
	GA_deleteControlBar_input_buffer[input_index++] = 0;
 } else {
 GA_deleteControlBar_input_buffer[input_index++] = 16;
 
 len = EFRPCUtility.bytestrlen(bar_name);
 System.arraycopy( bar_name, 0, GA_deleteControlBar_input_buffer,
 input_index, len);
 if( v_trpc_version >= 10 && v_encrypt == 1){
 GA_deleteControlBar_input_buffer[input_index + len] = 0;
for(looppos = input_index;looppos < input_index + len + 1;
	looppos++){
GA_deleteControlBar_input_buffer[looppos] = 
	EFRPCUtility.encryptByte(GA_deleteControlBar_input_buffer[looppos],
		server_handle);
}
input_index += len + 1;
 }
 else{
 input_index += len;
 GA_deleteControlBar_input_buffer[input_index++] = 0;
 }
 }
 
 EFRPCUtility.int32ToBuffer(GA_deleteControlBar_input_buffer, input_index, 
	handle.secure_handle, 
	v_trpc_version,
	server_handle,
	v_encrypt);
input_index += 4;
if( input_index != input_length){
	System.err.println(
		"GA_deleteControlBar: ERROR: input_index " + 
		input_index + 
		" != input_length " + input_length);
}

 trpc_status = new int[1];
trpc_status[0] = 0;

if(trpc_test_error != 0 ){
	 trpc_status[0] = -89;
	 GA_deleteControlBar_output_buffer = null;

}

 if(handle.server_handle.m_socket==null) {
	 trpc_status[0] = -88;
	 GA_deleteControlBar_output_buffer = null;
}
 if (trpc_status[0] == 0) { 
if(trpc_blocking_GA_deleteControlBar_fingerprint == 1){
	 GA_deleteControlBar_output_buffer =
		handle.server_handle.m_socket.
		trpc_call("GA_deleteControlBar",
		GA_deleteControlBar_input_buffer,
		trpc_status,
		v_trpc_version,
		1,
		5,
		handle.server_handle.timeout,
		0,
		fishCounterIn,
		"match",
		nbTicket);
}
else{
	 GA_deleteControlBar_output_buffer =
		handle.server_handle.m_socket.
		trpc_call("GA_deleteControlBar",
		GA_deleteControlBar_input_buffer,
		trpc_status,
		v_trpc_version,
		1,
		5,
		handle.server_handle.timeout,
		0,
		fishCounterIn,
		lookup_fingerprint,
		nbTicket);
}
}
if(GA_deleteControlBar_output_buffer != null)
 output_length = GA_deleteControlBar_output_buffer.length;
else if (trpc_status[0] >= 0)
{ trpc_status[0] = -1030;};




// Negative statuses return directly, mapped with the usual table.
if(trpc_status[0] < 0){
if(trpc_status[0] == -2){
	return(-2);
}
else if(trpc_status[0] == -4){
	return(-99);
}
else if(trpc_status[0] == -90){
	return(-102);
}
else if(trpc_status[0] == -1027){
	return(-103);
}
else if(trpc_status[0] == -1030){
	return(-10);
}
else if(trpc_status[0] == -1035){
	return(-60);
}
else if(trpc_status[0] == -89){
	return(-41);
}
else if(trpc_status[0] == -88){
	 return(-12);
}
else if(trpc_status[0] == -87){
	return(-24);
}
else{
	return(-100);
}
}
if(output_length >= 0){
out_RET = 
 EFRPCUtility.bufferToint32( GA_deleteControlBar_output_buffer,
	 output_index, 
	v_trpc_version,
	server_handle,
	v_encrypt);
output_index += 4;

// Any reply other than the 4-byte result returns -3.
if( output_index != output_length){
	System.err.println(
		"GA_deleteControlBar: ERROR: output_index " + 
		output_index + 
		" != output_length " + output_length);
	return(-3);
}
}
return(out_RET);
}
}


/**
 * Static worker for deleteControlBar.
 */
public static class trpc_nonblocking_GA_deleteControlBar extends Thread {
	
	HarmonySessionHandle handle;
	byte bar_name[];
	int bar_name_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyGASETUP outer;
	
	public trpc_nonblocking_GA_deleteControlBar(HarmonyGASETUP outerIn,
		HarmonySessionHandle shIn,
		byte[] bar_nameIn,
		HarmonyNBTicket ticket,
		int trpc_use_backwardsIn){
	super("trpc_nonblocking_GA_deleteControlBar_thread");
	outer = outerIn;
	bar_name_is_null = 0;
	

  handle = shIn;
	bar_name = bar_nameIn;
	nbticket = ticket;
	trpc_use_backwards = trpc_use_backwardsIn;
	
	}

	public void free(){
		handle = null;
			bar_name = null;
	nbticket = null;
	}
	
	public void run(){
		int out_RET;
		out_RET = 0;
		if(trpc_use_backwards == 0){
			out_RET = outer.trpc_blocking_GA_deleteControlBar(handle,
			bar_name,
			nbticket);
								
			}
		else{
BridgeGASETUP new_BridgeGASETUP = new BridgeGASETUP();
			out_RET = new_BridgeGASETUP.deleteControlBar(handle,
			bar_name,
			nbticket);
			
		}
		if(nbticket != null)
			nbticket.finished(out_RET); 
		free();
	}
}


/**
 * Dispatcher for deleting a control bar, with the same flow as deleteControlBarEPS.
 */
public int deleteControlBar(HarmonySessionHandle inhandle,
	byte infobar_name[],
	HarmonyNBTicket outticket)
{
	int out_RET;
	boolean trpc_use_backwards = false;
	boolean skip_call = false;
	
	out_RET = 0;

  if(inhandle.server_handle != null && inhandle.server_handle.backwards)
  	trpc_use_backwards=true;

if(skip_call == false){
		if(outticket == null){
			if(trpc_use_backwards){
				BridgeGASETUP new_BridgeGASETUP = new BridgeGASETUP();
			out_RET = new_BridgeGASETUP.deleteControlBar(inhandle,
			infobar_name,
			outticket);
			}
			else{
		HarmonyNBTicket iob_ticket;
		iob_ticket = new HarmonyNBTicket();
				trpc_nonblocking_GA_deleteControlBar run_trpc_nonblocking_GA_deleteControlBar = 
		new trpc_nonblocking_GA_deleteControlBar(
			this,
			inhandle,
			infobar_name,
			iob_ticket,
			trpc_use_backwards ? 1 : 0);
		 run_trpc_nonblocking_GA_deleteControlBar.start();
		iob_ticket.block();
		iob_ticket.cancel();
	run_trpc_nonblocking_GA_deleteControlBar = null;

	double progress_ticket[];
	progress_ticket = new double[1];
	int percent_complete[];
	percent_complete = new int[1];
	int status[];
	status = new int[1];
	iob_ticket.check_progress(progress_ticket,
				percent_complete, 
				status);
	iob_ticket = null;
	out_RET = status[0];


	}
}
else{
			out_RET = 0;
		outticket.server_handle = inhandle.server_handle;
		trpc_nonblocking_GA_deleteControlBar run_trpc_nonblocking_GA_deleteControlBar = 
new trpc_nonblocking_GA_deleteControlBar(
			this,
			inhandle,
			infobar_name,
			outticket,
			trpc_use_backwards ? 1 : 0);
inhandle.server_handle.addFunction(
	run_trpc_nonblocking_GA_deleteControlBar);
	run_trpc_nonblocking_GA_deleteControlBar = null;

}

}

return(out_RET);
}

    /**
     * Blocking stub validating a halftone spot function. The request sends n, buffer_size[0]
     * behind a flag, a bare flag for preview_buffer, the expression string and the secure handle.
     * The reply returns the result, an updated buffer_size[0] and, if flagged, that many preview
     * bytes copied into preview_buffer.
     */
    public int trpc_blocking_GA_validateHalftoneSpotFunc(HarmonySessionHandle handle, byte[] expression, short[] preview_buffer, int[] buffer_size, int n, HarmonyNBTicket nbticket) {
        byte[] input_buffer=null, output_buffer=null;
        int return_value = 0, input_length = 0, output_length = 0, input_index = 0, output_index = 0, trpc_input_16 = 16;

        // handle must be non-null, because its server handle is read before the checks.
        HarmonyServerHandle server_handle = handle.server_handle;

String trpc_fingerprint = "75c30cc6a5d3e025824ebed45af4070f";
String trpc_binary_fingerprint = "96a18c0c620cb7f6e343060809bafb53";
// Ask the server whether it knows this call's fingerprint; -2 means ask again on the next call.
if ( trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint == -1 && handle != null && handle.server_handle != null ) {
    trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( trpc_fingerprint, trpc_binary_fingerprint );
}
if ( trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint == 0 ) {
    return -99;
}
if ( trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint == -2 ) {
    trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint = -1;
}

        if ( handle.server_handle == null ) {
            return -12;
        }
        long trpc_my_fish_counter;
        synchronized (server_handle.fish_state_mutex) {
            trpc_my_fish_counter = EFRPCUtility.getFishCounter( server_handle );

        // Accumulate input_buffer
        int trpc_local_version = handle.server_handle.trpc_version;
        int trpc_local_encrypt = handle.server_handle.encrypt;
        boolean zero_terminator = handle.server_handle.zero_terminator;

        input_length += 4;
        input_length++;
        if ( expression != null ) {
            input_length += EFRPCUtility.bytestrlen( expression ) + 1;
        }
        input_length++;
        input_length++;
        if ( buffer_size != null ) {
            input_length += 4;
        }
        // Worked size: expression "x+y" with buffer_size and preview_buffer present gives 4 + 1+4
        // + 1 + 1 + 4 + 4 = 19 bytes.
        input_length += 4;

        if ( input_length > 0 ) {
            input_buffer = new byte[ input_length ];
        }
        EFRPCUtility.int32ToBuffer( input_buffer, input_index, n, trpc_local_version, server_handle, trpc_local_encrypt );
        input_index += 4;
        if ( buffer_size == null ) {
            input_buffer[input_index++]=0;
        } else {
            input_buffer[input_index++]=(byte)trpc_input_16;
            EFRPCUtility.int32ToBuffer( input_buffer, input_index, buffer_size[0], trpc_local_version, server_handle, trpc_local_encrypt );
            input_index += 4;
        }
        if ( preview_buffer == null ) {
            input_buffer[input_index++]=0;
        } else {
            // preview_buffer sends only its presence flag; its contents come back in the reply.
            input_buffer[input_index++]=(byte)trpc_input_16;
        }
        if ( expression == null ) {
            input_buffer[input_index++]=0;
        } else {
            input_buffer[input_index++]=(byte)trpc_input_16;
            int byte_strlen = EFRPCUtility.bytestrlen( expression );
            System.arraycopy(expression, 0, input_buffer, input_index, byte_strlen);
            if (trpc_local_version >= 10 && trpc_local_encrypt == 1) {
                input_buffer[input_index+byte_strlen] = (byte) 0;
                for (int c=input_index; c < input_index+byte_strlen+1; c++) { input_buffer[c] = EFRPCUtility.encryptByte(input_buffer[c], server_handle); }
                input_index += byte_strlen+1;
            } else {
                input_index += byte_strlen;
                input_buffer[input_index++] = 0;
            }
        }

        EFRPCUtility.int32ToBuffer( input_buffer, input_index, handle.secure_handle, trpc_local_version, server_handle, trpc_local_encrypt );
        input_index += 4;
        if ( input_index != input_length ) {
            System.err.println( "GA_validateHalftoneSpotFunc"+": ERROR: input_index "+input_index+" != input_length "+input_length );
        }

        // Call
        int trpc_trace = 0,trpc_xmitflag = 0;
        int[] trpc_status_holder = new int[1];

        trpc_status_holder[0] = 0;
        if (trpc_trace != 0) { trpc_status_holder[0] = -89; output_buffer = null; }
        if ( handle.server_handle.m_socket == null ) { trpc_status_holder[0] = -88; output_buffer = null; }
        if (trpc_status_holder[0] == 0) {
            if (trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint == 1) {
                output_buffer = handle.server_handle.m_socket.trpc_call( "GA_validateHalftoneSpotFunc", input_buffer, trpc_status_holder, trpc_local_version, 1, 5, handle.server_handle.timeout, trpc_xmitflag, trpc_my_fish_counter, "match", nbticket );
            } else {
                output_buffer = handle.server_handle.m_socket.trpc_call( "GA_validateHalftoneSpotFunc", input_buffer, trpc_status_holder, trpc_local_version, 1, 5, handle.server_handle.timeout, trpc_xmitflag, trpc_my_fish_counter, "96a18c0c620cb7f6e343060809bafb53", nbticket );
            }
        }
        if ( output_buffer != null ) {
            output_length = output_buffer.length;
        } else if (trpc_status_holder[0] >= 0) {
            trpc_status_holder[0] = -1030; // No reply although no error was reported.
        }

        if (trpc_status_holder[0] < 0) { // The call failed: map the transport status to a return value.
            output_length = trpc_status_holder[0];
            if ( output_length == -2 ) {
                return_value = -2;
            }
            else if ( output_length == -4 ) {
                return_value = -99;
            }
            else if ( output_length == -90 ) {
                return_value = -102;
            }
            else if ( output_length == -1027 ) {
                return_value = -103;
            }
            else if ( output_length == -1030 ) {
                return_value = -10;
            }
            else if ( output_length == -1035 ) {
                return_value = -60;
            }
            else if ( output_length == -89 ) {
                return_value = -41;
            }
            else if ( output_length == -88 ) {
                return_value = -12;
            }
            else if ( output_length == -87 ) {
                return_value = -24;
            }
            else {
                return_value = -100;
            }
        }
        if (output_length >= 0) {
            return_value = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_local_version, server_handle, trpc_local_encrypt );
            output_index += 4;

            // Extract output_buffer
            if ( buffer_size != null ) {
                // buffer_size[0] is overwritten with the reply's value, and that value is the
                // preview count used below. If the caller passed no array, or the flag is zero,
                // the count becomes -1 and a flagged preview fails with -3.
                if ( output_buffer[output_index++]==0 ) {
                    buffer_size = null;
                } else {
                    buffer_size[0] = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_local_version, server_handle, trpc_local_encrypt );
                    output_index += 4;
                }
            } else if ( output_buffer[output_index++] != 0 ) {
                output_index += 4;
            }
            if ( output_buffer[output_index++]==0 ) {
                // No preview data returned.
            } else {
                int trpc_preview_count = ( buffer_size != null ) ? buffer_size[0] : -1;
                // The preview is rejected with -3 unless the count is non-negative, preview_buffer
                // exists and has room, and the reply still holds that many bytes. For example,
                // count 3 with preview length 10 and three bytes left copies three bytes; count 12
                // with length 10 fails.
                if ( trpc_preview_count < 0 || preview_buffer == null || trpc_preview_count > preview_buffer.length || trpc_preview_count > output_length - output_index ) {
                    System.err.println( "GA_validateHalftoneSpotFunc"+": ERROR: preview size "+trpc_preview_count+" does not fit the reply" );
                    return -3; // The reply did not match the protocol.
                }
                for ( int trpc_np = 0; trpc_np < trpc_preview_count; trpc_np++ ) {
                    if (trpc_local_version >= 10 && trpc_local_encrypt == 1) {
                        preview_buffer[ trpc_np ] = (short)EFRPCUtility.decryptByte(output_buffer[output_index], server_handle);
                    } else {
                        // In the plain branch the byte is widened to a short with its sign, so
                        // 0xF0 is stored as -16.
                        preview_buffer[ trpc_np ] = (short)output_buffer[output_index];
                    }
                    output_index++;
                }
            }

            // The final offset must equal the reply length; otherwise the result becomes -3.
            if ( output_index != output_length ) {
                System.err.println( "GA_validateHalftoneSpotFunc"+": ERROR: output_index "+output_index+" != output_length "+output_length );
                return_value = -3; // The reply did not match the protocol.
            }
        }
        }
        return return_value;
    }
    private int trpc_blocking_GA_validateHalftoneSpotFunc_fingerprint=-1;

    /**
     * Static worker for validateHalftoneSpotFunc, carrying the preview and size arrays the stub
     * fills.
     */
    public static class trpc_nonblocking_GA_validateHalftoneSpotFunc    extends Thread {
        HarmonySessionHandle handle;
        byte[] expression;
int expression_is_null;
        short[] preview_buffer;
int preview_buffer_is_null;
        int[] buffer_size;
int buffer_size_is_null;
        int n;
        HarmonyNBTicket nbticket;
int trpc_use_backwards;
        private final HarmonyGASETUP outer;

        public trpc_nonblocking_GA_validateHalftoneSpotFunc(HarmonyGASETUP outer, HarmonySessionHandle handle, byte[] expression, short[] preview_buffer, int[] buffer_size, int n, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_GA_validateHalftoneSpotFunc"+"_thread");
            this.outer=outer;
expression_is_null=0;
preview_buffer_is_null=0;
buffer_size_is_null=0;
                this.handle = handle;
                this.expression = expression;
                this.preview_buffer = preview_buffer;
                this.buffer_size = buffer_size;
                this.n = n;
                this.nbticket = nbticket;
this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
                handle = null;
                expression = null;
                nbticket = null;
        }

        public void run() {
            int return_value = 0;
if (this.trpc_use_backwards == 0) {
                return_value = outer.trpc_blocking_GA_validateHalftoneSpotFunc( handle, expression, preview_buffer, buffer_size, n, nbticket );
} else {
return_value = new BridgeGASETUP().validateHalftoneSpotFunc( handle, expression, preview_buffer, buffer_size, n, nbticket);
}
            if (nbticket!=null) { nbticket.finished( return_value ); }
                free();
        }
    }
    /**
     * Dispatcher for spot function validation, with the usual branches: a direct bridge call, a
     * worker on a local ticket, or a worker queued with addFunction. trpc_call_disabled stays 0.
     */
    public int validateHalftoneSpotFunc(HarmonySessionHandle handle, byte[] expression, short[] preview_buffer, int[] buffer_size, int n, HarmonyNBTicket nbticket) {
        int return_value = 0, trpc_use_backwards=0, trpc_call_disabled=0;

        // Check doing this locally or on the server.
        if ( handle.server_handle != null && handle.server_handle.backwards ) {
            trpc_use_backwards=1;
        }

        if (trpc_call_disabled == 0) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards != 0 ) {
                    BridgeGASETUP bridge = new BridgeGASETUP();
                    return_value = bridge.validateHalftoneSpotFunc( handle, expression, preview_buffer, buffer_size, n, nbticket );
                } else {
                    HarmonyNBTicket trpcNBTicket = new HarmonyNBTicket();
                    trpc_nonblocking_GA_validateHalftoneSpotFunc nonblocking_thread = new trpc_nonblocking_GA_validateHalftoneSpotFunc(this,  handle, expression, preview_buffer, buffer_size, n, trpcNBTicket, trpc_use_backwards );
                    nonblocking_thread.start();
                    trpcNBTicket.block();
                    trpcNBTicket.cancel();  // Release the ticket once the call has returned.
                    nonblocking_thread = null;
                    double[] my_percent_background_task = new double[1];
                    int[] my_incoming_message_type = new int[1];
                    int[] my_return_value = new int[1];
                    trpcNBTicket.check_progress(my_percent_background_task,my_incoming_message_type,my_return_value);
                    my_percent_background_task = null;
                    return_value = my_return_value[0];
                }
            } else {
                return_value = 0;
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_GA_validateHalftoneSpotFunc nonblocking_thread = new trpc_nonblocking_GA_validateHalftoneSpotFunc(this,  handle, expression, preview_buffer, buffer_size, n, nbticket, trpc_use_backwards );
                handle.server_handle.addFunction( nonblocking_thread );
                nonblocking_thread = null;
            }
        }
        return return_value;
    }

    /**
     * Static worker for getEvents. run registers the callback through trpc_blocking_GA_getEvents
     * or the bridge, and reports to the ticket only after that call returns.
     */
    public static class trpc_nonblocking_GA_getEvents    extends Thread {
        HarmonySessionHandle handle;
        HarmonyGaSetupCallback callback;
        HarmonyNBTicket nbticket;
int trpc_use_backwards;

        private final HarmonyGASETUP outer;
        public trpc_nonblocking_GA_getEvents(HarmonyGASETUP outer, HarmonySessionHandle handle, HarmonyGaSetupCallback callback, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_GA_getEvents"+"_thread");
            this.outer=outer;
                this.handle = handle;
                this.callback = callback;
                this.nbticket = nbticket;
this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
                handle = null;
                callback = null;
                nbticket = null;
        }

        public void run() {
            int return_value = 0;
if (this.trpc_use_backwards == 0) {
                return_value = outer.trpc_blocking_GA_getEvents( handle, callback, nbticket );
} else {
return_value = new BridgeGASETUP().getEvents( handle, callback, nbticket);
}
            if (nbticket!=null) { nbticket.finished( return_value ); }
                free();
        }
    }
    /**
     * Dispatcher for events. In the blocking path, the worker hands the local ticket on to
     * trpc_blocking_GA_getEvents, so that ticket is both what this method waits on and what the
     * stub holds.
     */
    public int getEvents(HarmonySessionHandle handle, HarmonyGaSetupCallback callback, HarmonyNBTicket nbticket) {
        int return_value = 0, trpc_use_backwards=0, trpc_call_disabled=0;

        // Check doing this locally or on the server.
        if ( handle.server_handle != null && handle.server_handle.backwards ) {
            trpc_use_backwards=1;
        }

        if (trpc_call_disabled == 0) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards != 0 ) {
                    BridgeGASETUP bridge = new BridgeGASETUP();
                    return_value = bridge.getEvents( handle, callback, nbticket );
                } else {
                    HarmonyNBTicket trpcNBTicket = new HarmonyNBTicket();
                    trpc_nonblocking_GA_getEvents nonblocking_thread = new trpc_nonblocking_GA_getEvents(this,  handle, callback, trpcNBTicket, trpc_use_backwards );
                    nonblocking_thread.start();
                    trpcNBTicket.block();
                    trpcNBTicket.cancel();  // Release the ticket once the call has returned.
                    nonblocking_thread = null;
                    double[] my_percent_background_task = new double[1];
                    int[] my_incoming_message_type = new int[1];
                    int[] my_return_value = new int[1];
                    trpcNBTicket.check_progress(my_percent_background_task,my_incoming_message_type,my_return_value);
                    my_percent_background_task = null;
                    return_value = my_return_value[0];
                }
            } else {
                return_value = 0;
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_GA_getEvents nonblocking_thread = new trpc_nonblocking_GA_getEvents(this,  handle, callback, nbticket, trpc_use_backwards );
                // Unlike most dispatchers, the ticket path starts the worker directly instead of
                // queuing it with addFunction, then returns 0.
                nonblocking_thread.start();
                nonblocking_thread = null;
            }
        }
        return return_value;
    }
    
    /**
     * Blocking stub querying the server's API version. It returns nothing: on success
     * minor_version[0] and major_version[0] are filled, and on failure they are left untouched. No
     * fingerprint lookup is made here.
     */
    public void trpc_blocking_GASETUP_query_api_version(HarmonyServerHandle handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
        byte[] input_buffer=null, output_buffer=null;
        int input_length = 0, output_length = 0, input_index = 0, output_index = 0, trpc_input_16 = 16;

        HarmonyServerHandle server_handle = handle;

String trpc_fingerprint = "105399db56cd84fab79ae76dbf8c8ccd";
String trpc_binary_fingerprint = "bd1d71976390ff5fee4aeed5b26ce376";

        // A null handle returns at once, before the lock would be taken on it.
        if (handle==null) { return; }

        long trpc_my_fish_counter;
        synchronized (server_handle.fish_state_mutex) {
            trpc_my_fish_counter = EFRPCUtility.getFishCounter( server_handle );

        // Accumulate input_buffer
        int trpc_local_version = handle.trpc_version;
        int trpc_local_encrypt = handle.encrypt;
        boolean zero_terminator = handle.zero_terminator;

        input_length++;
        // The request is just two presence flags, minor first and then major, 2 bytes in all.
        input_length++;

        if ( input_length > 0 ) {
            input_buffer = new byte[ input_length ];
        }
        if ( minor_version == null ) {
            input_buffer[input_index++]=0;
        } else {
            input_buffer[input_index++]=(byte)trpc_input_16;
        }
        if ( major_version == null ) {
            input_buffer[input_index++]=0;
        } else {
            input_buffer[input_index++]=(byte)trpc_input_16;
        }
        if ( input_index != input_length ) {
            System.err.println( "GASETUP_query_api_version"+": ERROR: input_index "+input_index+" != input_length "+input_length );
        }

        // Call
        int trpc_trace = 0,trpc_xmitflag = 0;
        int[] trpc_status_holder = new int[1];

        trpc_status_holder[0] = 0;
        if (trpc_trace != 0) { trpc_status_holder[0] = -89; output_buffer = null; }
        if ( handle.m_socket == null ) { trpc_status_holder[0] = -88; output_buffer = null; }
        if (trpc_status_holder[0] == 0) {
            if (trpc_blocking_GASETUP_query_api_version_fingerprint == 1) {
                output_buffer = handle.m_socket.trpc_call( "GASETUP_query_api_version", input_buffer, trpc_status_holder, trpc_local_version, 1, 5, handle.timeout, trpc_xmitflag, trpc_my_fish_counter, "match", nbticket );
            } else {
                output_buffer = handle.m_socket.trpc_call( "GASETUP_query_api_version", input_buffer, trpc_status_holder, trpc_local_version, 1, 5, handle.timeout, trpc_xmitflag, trpc_my_fish_counter, "bd1d71976390ff5fee4aeed5b26ce376", nbticket );
            }
        }
        if ( output_buffer != null ) {
            output_length = output_buffer.length;
        } else if (trpc_status_holder[0] >= 0) {
            trpc_status_holder[0] = -1030; // No reply although no error was reported.
        }

        // A negative status only prevents parsing; there is no return code to map.
        if (trpc_status_holder[0] < 0) {
            output_length = trpc_status_holder[0];
        }
        if (output_length >= 0) {
            // Extract output_buffer
            if ( minor_version != null ) {
                // Reply: minor then major, each a flag byte followed by an int32 when the flag is
                // non-zero. For an output the caller did not supply, the int32 is stepped over.
                if ( output_buffer[output_index++]==0 ) {
                    minor_version = null;
                } else {
                    minor_version[0] = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_local_version, server_handle, trpc_local_encrypt );
                    output_index += 4;
                }
            } else if ( output_buffer[output_index++] != 0 ) {
                output_index += 4;
            }

            if ( major_version != null ) {
                if ( output_buffer[output_index++]==0 ) {
                    major_version = null;
                } else {
                    major_version[0] = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_local_version, server_handle, trpc_local_encrypt );
                    output_index += 4;
                }
            } else if ( output_buffer[output_index++] != 0 ) {
                output_index += 4;
            }

            // A length mismatch is only printed, since the method has no result to set to -3.
            if ( output_index != output_length ) {
                System.err.println( "GASETUP_query_api_version"+": ERROR: output_index "+output_index+" != output_length "+output_length );
            }
        }
        }
    }
    private int trpc_blocking_GASETUP_query_api_version_fingerprint=-1;
    /**
     * Static worker for query_api_version; finished is called without a code because the query has
     * none.
     */
    public static class trpc_nonblocking_GASETUP_query_api_version    extends Thread {
        HarmonyServerHandle server_handle;
        int[] major_version;
int major_version_is_null;
        int[] minor_version;
int minor_version_is_null;
        HarmonyNBTicket nbticket;
int trpc_use_backwards;
        private final HarmonyGASETUP outer;

        public trpc_nonblocking_GASETUP_query_api_version(HarmonyGASETUP outer, HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_GASETUP_query_api_version"+"_thread");
            this.outer=outer;
major_version_is_null=0;
minor_version_is_null=0;
                this.server_handle = server_handle;
                this.major_version = major_version;
                this.minor_version = minor_version;
                this.nbticket = nbticket;
this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
                server_handle = null;
                nbticket = null;
        }

        public void run() {
if (this.trpc_use_backwards == 0) {
            outer.trpc_blocking_GASETUP_query_api_version( server_handle, major_version, minor_version, nbticket );
} else {
new BridgeGASETUP().query_api_version( server_handle, major_version, minor_version, nbticket);
}
            if (nbticket!=null) { nbticket.finished(); }
                free();
        }
    }
    /**
     * Dispatcher for the server version query. Without a ticket, a backwards server uses the
     * bridge and any other server runs a worker on a local ticket; check_progress is still called,
     * but its values are not used, so the outcome shows only in the arrays. With a ticket, the
     * worker is queued through server_handle.addFunction, which needs a non-null server_handle.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
        int trpc_use_backwards=0, trpc_call_disabled=0;

        // Check doing this locally or on the server.
        if ( server_handle != null && server_handle.backwards ) {
            trpc_use_backwards=1;
        }

        if (trpc_call_disabled == 0) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards != 0 ) {
                    BridgeGASETUP bridge = new BridgeGASETUP();
                    bridge.query_api_version( server_handle, major_version, minor_version, nbticket );
                } else {
                    HarmonyNBTicket trpcNBTicket = new HarmonyNBTicket();
                    trpc_nonblocking_GASETUP_query_api_version nonblocking_thread = new trpc_nonblocking_GASETUP_query_api_version(this,  server_handle, major_version, minor_version, trpcNBTicket, trpc_use_backwards );
                    nonblocking_thread.start();
                    trpcNBTicket.block();
                    trpcNBTicket.cancel();  // Release the ticket once the call has returned.
                    nonblocking_thread = null;
                    double[] my_percent_background_task = new double[1];
                    int[] my_incoming_message_type = new int[1];
                    int[] my_return_value = new int[1];
                    trpcNBTicket.check_progress(my_percent_background_task,my_incoming_message_type,my_return_value);
                    my_percent_background_task = null;
                }
            } else {
                nbticket.server_handle = server_handle;
                trpc_nonblocking_GASETUP_query_api_version nonblocking_thread = new trpc_nonblocking_GASETUP_query_api_version(this,  server_handle, major_version, minor_version, nbticket, trpc_use_backwards );
                server_handle.addFunction( nonblocking_thread );
                nonblocking_thread = null;
            }
        }
    }
    /**
     * Static worker for client_api_version; the blocking method it calls answers locally.
     */
    public static class trpc_nonblocking_GASETUP_client_api_version    extends Thread {
        int[] major_version;
int major_version_is_null;
        int[] minor_version;
int minor_version_is_null;
        HarmonyNBTicket nbticket;
int trpc_use_backwards;

        private final HarmonyGASETUP outer;
        public trpc_nonblocking_GASETUP_client_api_version(HarmonyGASETUP outer, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_GASETUP_client_api_version"+"_thread");
            this.outer=outer;
major_version_is_null=0;
minor_version_is_null=0;
                this.major_version = major_version;
                this.minor_version = minor_version;
                this.nbticket = nbticket;
this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
                nbticket = null;
        }

        public void run() {
if (this.trpc_use_backwards == 0) {
            outer.trpc_blocking_GASETUP_client_api_version( major_version, minor_version, nbticket );
} else {
new BridgeGASETUP().client_api_version( major_version, minor_version, nbticket);
}
            if (nbticket!=null) { nbticket.finished(); }
                free();
        }
    }
    /**
     * Dispatcher for the client version. trpc_use_backwards is 0, so the bridge is not used from
     * here. Without a ticket, the worker runs on a local ticket and is waited on; with one, the
     * ticket gets a null server handle and the worker is started directly.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
        int trpc_use_backwards=0, trpc_call_disabled=0;

        if (trpc_call_disabled == 0) {
            if ( nbticket == null ) {
                if ( trpc_use_backwards == 0 ) {
                    HarmonyNBTicket trpcNBTicket = new HarmonyNBTicket();
                    trpc_nonblocking_GASETUP_client_api_version nonblocking_thread = new trpc_nonblocking_GASETUP_client_api_version(this,  major_version, minor_version, trpcNBTicket, trpc_use_backwards );
                    nonblocking_thread.start();
                    trpcNBTicket.block();
                    trpcNBTicket.cancel();  // Release the ticket once the call has returned.
                    nonblocking_thread = null;
                    double[] my_percent_background_task = new double[1];
                    int[] my_incoming_message_type = new int[1];
                    int[] my_return_value = new int[1];
                    trpcNBTicket.check_progress(my_percent_background_task,my_incoming_message_type,my_return_value);
                    my_percent_background_task = null;
                }
            } else {
                // No connection is involved in this query, so the ticket is given a null server
                // handle.
                nbticket.server_handle = null;
                trpc_nonblocking_GASETUP_client_api_version nonblocking_thread = new trpc_nonblocking_GASETUP_client_api_version(this,  major_version, minor_version, nbticket, trpc_use_backwards );
                nonblocking_thread.start();
                nonblocking_thread = null;
            }
        }
    }
    /**
     * Fills the arrays with this client's version, 1.5, without contacting a server. Both arrays
     * must be non-null and have at least one element.
     */
    void trpc_blocking_GASETUP_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
       // API version of this client
major_version[0] = 1;
minor_version[0] = 5;
    }


}
