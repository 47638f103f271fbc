package com.brirolor.harmony_gasetup;

import com.brirolor.harmony_bridge.BridgeGASETUP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyGaSetupCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyGASETUP {

  /**
   * Uses the server handle's own credentials and always passes a null ticket to the physical call,
   * whatever ticket was given here.
   */
  int trpc_blocking_GA_openSession(HarmonyServerHandle server_handle,
					  HarmonySessionHandle handle,
					  HarmonyNBTicket nbticket) {
    return trpc_physical_GA_openSession(server_handle,
					server_handle.username,
					server_handle.password,
					handle,
					null);
  }

  int trpc_blocking_GA_openSessionOnDevice(HarmonyServerHandle server_handle,
					  byte[] device_id,
					  HarmonySessionHandle handle,
					  HarmonyNBTicket nbticket) {
    return trpc_physical_GA_openSessionOnDevice(server_handle,
						device_id,
						server_handle.username,
						server_handle.password,
						handle,
						null);
  }

  int trpc_blocking_GA_getEvents(HarmonySessionHandle handle,
				 HarmonyGaSetupCallback callback,
				 HarmonyNBTicket nbticket) {
    // The watcher is registered before waiting. With a ticket it is removed once the ticket is
    // canceled. Without one the loop below never ends and swallows interrupts, so 0 is returned
    // only on the ticket path.
    handle.server_handle.do_dispatch_events.register_gasetup_watcher(callback);

    if(nbticket != null) {
      nbticket.block_until_canceled();

      handle.server_handle.do_dispatch_events.unregister_gasetup_watcher(callback);
    } else {
      /* running foreground - sleep "forever" */
      for(;;) {
	try {
	  Thread.sleep(32767);
	} catch(InterruptedException ie) {
	}
      }
    }

    return 0;
  }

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

  public int GA_createNewControlBar(HarmonySessionHandle handle, 
				    byte[] control_bar, 
				    byte[] device_id, 
				    HarmonyNBTicket nbticket) {
    return createNewControlBar(handle,
			       control_bar,
			       device_id,
			       nbticket);
  }

  public int GA_prepareControlBarEPSWrite(HarmonySessionHandle handle,
					  byte[] control_bar,
					  HarmonySessionHandle control_bar_session,
					  HarmonyNBTicket nbticket) {
    return prepareControlBarEPSWrite(handle, 
				     control_bar, 
				     control_bar_session,
				     nbticket);
  }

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

  public int GA_getEvents(HarmonySessionHandle handle,
			  HarmonyGaSetupCallback callback,
			  HarmonyNBTicket nbticket) {
    return getEvents(handle,
		     callback,
		     nbticket);
  }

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

    boolean static_null=false;

    /* look up the call's fingerprint on first use */
    if ( trpc_blocking_GA_openSession_fingerprint == -1 && server_handle != null) {
      
      trpc_blocking_GA_openSession_fingerprint = 
	server_handle.trpc_client_fingerprint_lookup( "a506241ed42430d640cda3706dfd0e50","4a67b95dd411b3f13a3c5285b2d96237");
    }
    // A server without this call fails with -99 before any bytes are built.
    if ( trpc_blocking_GA_openSession_fingerprint == 0 ) {
      return -99;
    }
    // Resetting to -1 makes the next call repeat the lookup, while this call still proceeds.
    if ( trpc_blocking_GA_openSession_fingerprint == -2 ) {
      trpc_blocking_GA_openSession_fingerprint = -1;
    }
      
    if (server_handle == null) {
      return -12;
    }

    // The fish counter is read and the call made while holding fish_state_mutex, so no other block
    // synchronized on that mutex runs between them.
    synchronized ( server_handle.fish_state_mutex ) {
	  
      long local_fish_counter = EFRPCUtility.getFishCounter( server_handle ) ;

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

      if ( input_length > 0 )
	input_bufp = new byte[input_length];

      // Only a flag byte is written for the handle. Password is written before username, but the
      // total length matches the count above either way.
      if (handle == null ) {
	static_null = true;
	input_bufp[input_index++] = 0;
      } else {
	input_bufp[input_index++] = 16;
      }

      if (  password == null) {
	input_bufp[input_index++] = 0;
      } else {
	input_bufp[input_index++] = 16;
	int string_length = EFRPCUtility.bytestrlen(password);
	java.lang.System.arraycopy(password,0,input_bufp,input_index,string_length);
	// The whole string including its terminator is encrypted from protocol version 10 on. Versions
	// 10 and 11 do this only when encrypt is 1, and 12 and later always do. Otherwise the plain
	// bytes go out followed by a clear zero, so either branch advances input_index by
	// string_length + 1.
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

      // A size mismatch is only reported here and does not change ret_val.
      if (input_index != input_length) {
	System.err.println("GA_openSession: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

      int[] status = new int[1];
      status[0]=0;
      // A null handle or a missing socket skips the remote call. The socket check comes second, so
      // when both apply the status is -88, which maps to -12.
      if (static_null) {
	status[0]=-89;
	output_bufp = null;
      }
      if (server_handle.m_socket == null) {
	status[0]=-88;
	output_bufp = null;
      }
      if (status[0] == 0) {
	if (trpc_blocking_GA_openSession_fingerprint == 1) {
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
							  "4a67b95dd411b3f13a3c5285b2d96237",
							  nbticket);	
	}
      }

      // An empty reply with a non-negative status is turned into -1030, which maps to -10.
      if ( output_bufp != null ) output_length = output_bufp.length;
      else if(status[0] >= 0){ status[0] = -1030;}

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

      // The handle is tied to this server even when the call failed.
      if ( handle != null ) {
	handle.server_handle = server_handle;
      }

      // The reply holds a 4-byte return value, then a flag byte, then a 4-byte secure handle only
      // when the flag is nonzero. A 9-byte reply with the flag set is read completely; any
      // leftover or missing bytes give -3.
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
     * Each instance caches its own lookup result, starting unlooked-up at -1.
     */
    private int trpc_blocking_GA_openSession_fingerprint = -1;
    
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
     * Clearing these fields means a finished worker no longer keeps the handles or ticket
     * reachable.
     */
    public void free() {
      server_handle = null;
      handle = null;
      nbticket = null;
    }

    /**
     * The status from either path is handed to the ticket before references are dropped.
     */
    public void run() {
      int status = 0;
      if(trpc_use_backwards == 0)
	status = 
	  outer_class.trpc_blocking_GA_openSession(server_handle,
						   handle,
						   nbticket);
      else {
	// hand the call to the bridge
	BridgeGASETUP bgas = (BridgeGASETUP)new BridgeGASETUP();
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
   * Without a ticket, the backwards path calls the bridge on this thread. Otherwise a private
   * ticket is made, a worker is started, and this thread blocks until the worker reports its
   * status through check_progress. With a caller ticket the worker is started and 0 is returned at
   * once, leaving the result on that ticket.
   */
  public int openSession(HarmonyServerHandle server_handle,
			 HarmonySessionHandle handle,
			 HarmonyNBTicket nbticket) {
    int returnVal  = 0;
    int trpc_use_backwards = 0;
    // A null server_handle is allowed here and simply selects the non-bridge path.
    if(server_handle != null // server_handle can be null
       && server_handle.backwards)
      trpc_use_backwards = 1;

    {
      if(nbticket == null) {
	if(trpc_use_backwards != 0) {
	  // hand the call to the bridge
	  BridgeGASETUP bgas = (BridgeGASETUP)new BridgeGASETUP();
	  returnVal = 
	    bgas.openSession(server_handle,
			      handle,
			      nbticket);
	} else {
	  {
	    nbticket = (HarmonyNBTicket)(new HarmonyNBTicket());
	  }
	  trpc_nonblocking_GA_openSession myObject = new trpc_nonblocking_GA_openSession( this,
										server_handle,
										handle,
										nbticket,
										trpc_use_backwards
										 );
	  myObject.start();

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
	// The ticket is bound to the server before the worker starts, so it is set by the time the
	// worker runs.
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

    /**
     * Clearing these fields means a finished worker no longer keeps the credential arrays, handles
     * or ticket reachable.
     */
    public void free() {
      server_handle = null;
      username = null;
      password = null;
      handle = null;
      nbticket = null;
    }

    /**
     * When trpc_use_backwards is nonzero, no call is made and the ticket receives 0.
     */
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
   * Because block and trpc_use_backwards are fixed, only the queued path below runs. The work is
   * queued with addFunction rather than started directly. server_handle is dereferenced without a
   * null check.
   */
  public int trpc_physical_GA_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
    int ret_val=0;
    boolean block = false;
    int trpc_use_backwards = 0;
   
      if(!block) {
        if(nbticket == null) {
          if(trpc_use_backwards == 0) {
            {
              nbticket = (HarmonyNBTicket)(new HarmonyNBTicket());
            }
            trpc_physical_trpc_nonblocking_GA_openSession myObject = new trpc_physical_trpc_nonblocking_GA_openSession( this, server_handle, username, password, handle, nbticket, trpc_use_backwards);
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
          nbticket.server_handle = server_handle;
          trpc_physical_trpc_nonblocking_GA_openSession myObject = new trpc_physical_trpc_nonblocking_GA_openSession( this, server_handle, username, password, handle, nbticket, trpc_use_backwards);
          server_handle.addFunction(myObject);
          // With a caller ticket the result arrives on that ticket, and this return value is
          // always 0.
          ret_val = 0;
        }
      }    return ret_val;
  }


}
