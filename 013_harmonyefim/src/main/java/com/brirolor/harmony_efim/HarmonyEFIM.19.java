package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM {
   
    public int trpc_blocking_EFIM_dictDelete(HarmonyServerHandle server_handle, byte[] dictname, HarmonyNBTicket nbticket) {
	byte[] input; /* input buffer */
	int input_offset = 0; /* last filled position in input */
	byte[] output; /* output buffer */
	int output_offset = 0; /* last filled position in output */
	int input_length = 0; /* input length */
	int output_length = 0; /* output length */
	boolean zero_terminator = false; /* put a 0 at end, if no data follows */
	HarmonyServerHandle trpc_server_handle = server_handle; 	    /* get the correct server handle */
	String trpc_prefix_fingerprint = "5a535c9a655100ba4c6bdf0c96232063"; /* server fingerprint */
	String trpc_client_fingerprint = "1b5ee5491eb16bb815cdf4321dc09377"; /* client fingerprint */
	int ret_ret = 0;
	int trpc_version = 16;
	int encrypt = 0;
	int forked = 0;
	int trpc_error = 0;
	
	// The cached fingerprint state is -1 until the server handle has been asked. The lookup runs
	// only while the cache holds -1, so later calls reuse the stored answer.
	if (this.trpc_blocking_EFIM_dictDelete_fingerprint == -1) {
		this.trpc_blocking_EFIM_dictDelete_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint,
													       trpc_prefix_fingerprint); 
	}
	// A lookup answer of 0 makes every call return -99 without contacting the server. An answer of
	// -2 is put back to -1 so the next call asks again; this call still goes on and sends the full
	// prefix fingerprint.
	if (this.trpc_blocking_EFIM_dictDelete_fingerprint == 0) {
	    /* the fingerprint cannot be found for this function */
	    return -99;
	} else if (this.trpc_blocking_EFIM_dictDelete_fingerprint == -2) {
	    this.trpc_blocking_EFIM_dictDelete_fingerprint = -1;
	}
	input = output = null;
	if (trpc_server_handle == null) {
	    return -12; /* NULL interface provided to client function */
	}

	Object trpc_outer_synchronize = trpc_server_handle.fish_state_mutex;
	// Reading the fish counter, reading the connection settings and making the call all happen
	// under the handle's fish_state_mutex. Calls on one handle therefore run one at a time, and
	// each sends the counter it read under the same lock.
	synchronized (trpc_outer_synchronize) {
	    long trpc_fishbits = EFRPCUtility.getFishCounter(trpc_server_handle);
	    /* server interface status okay */
	    /* grab the connection's version */
	    trpc_version = server_handle.trpc_version;
	    /* grab the encryption status */
	    encrypt = server_handle.encrypt;
	    /* grab the zero terminator status */
	    zero_terminator = server_handle.zero_terminator;
		
	    //dictname is an inputparam of type varstring
	    input_length += 0;


	    // Each string costs one marker byte, plus its bytestrlen and one terminator when it is
	    // present. For a 5-byte dictname that is 1 + 5 + 1 = 7 bytes; a null dictname is the
	    // single byte 0.
	    input_length += 1;
	    if (dictname != null) {
		input_length += EFRPCUtility.bytestrlen(dictname)+1;
		input_length += 0;
	    }

	    input_length += 0;
	    /* now we can allocate for the input byte array */
	    if (input_length > 0) {
		input = new byte[input_length];
	    }
	    /* now we will write our arguments into the input areas for later
	     * transmission to the RPC server */

	    if (dictname == null) {
		input[input_offset++] = 0;
	    } else {
		// Marker 16 means a string follows. The marker 0 written for null is followed by no bytes.
		input[input_offset++] = (byte) 16;
		int dictname_length = EFRPCUtility.bytestrlen(dictname);
		System.arraycopy(dictname,0,input,input_offset,dictname_length);
		// Version 12 and above always encrypts the string. Versions 10 and 11 encrypt only when
		// the handle's encrypt flag is 1, and below 10 the bytes go out plain. In this branch the
		// terminator is set before the loop so it is encrypted along with the string.
		if ((trpc_version>=10) && 
		    ((trpc_version < 12) ? (encrypt == 1) : true)) {
		    input[input_offset+dictname_length] = 0;
		    for (int i = input_offset; i < input_offset + dictname_length + 1; i++) {
			input[i] = EFRPCUtility.encryptByte(input[i], trpc_server_handle);
		    }
		    input_offset += dictname_length + 1;
		} else {
		    input_offset += dictname_length;
		    // The plain branch writes an unencrypted terminator. Both branches advance the offset
		    // by length + 1, which matches the size counted above.
		    input[input_offset++] = (byte) 0; /* as null is okay in Java we might need a terminator on the end */
		}
	    }
		
	    /* problem check */
	    if (input_offset != input_length) {
		System.err.println("EFIM_dictDelete: ERROR: input_index "+
				   input_offset+" != input_length "+
				   input_length);
	    }
	    int[] trpc_error_array = new int[1];
	    trpc_error_array[0] = 0;
	    if (forked != 0) {
		trpc_error_array[0] = -89;
		output = null;
	    }
	    /* check that socket is initialized */
	    if (server_handle.m_socket == null) {
		    trpc_error_array[0] = -88;
		    output = null;
	    }
	    /* make the RPC call to the server */
	    if (trpc_error_array[0] == 0) {
		// Only a cached answer of 1 sends the literal "match" in place of the prefix fingerprint.
		// Any other value, including a -1 just reset above, sends the prefix fingerprint.
		if (this.trpc_blocking_EFIM_dictDelete_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_dictDelete", /* name of function */
							      input,                 /* contents of input buffer */
							      trpc_error_array,      /* error return */
							      trpc_version,          /* this RPC connection version */
							      1,                     /* buffer type */
							      28,                    /* function index */
							      server_handle.timeout, /* time out */
							      0,                      /* "this" pointer */
							      trpc_fishbits,         /* check bits */
							      "match",               /* fingerprint not necessary */
							      nbticket);
		    } else {
			output = server_handle.m_socket.trpc_call("EFIM_dictDelete", /* name of function */
								  input,                 /* contents of input buffer */
								  trpc_error_array,      /* error return */
								  trpc_version,          /* this RPC connection version */
								  1,                     /* buffer type */
								  28,                    /* function index */
								  server_handle.timeout, /* time out */
								  0,                      /* "this" pointer */
								  trpc_fishbits,         /* check bits */
								  trpc_prefix_fingerprint,/* fingerprint */
								  nbticket);
			
		    }
		    
		}
		/* we've got some response from the server here */
		
		/* check output buffer length */
		if (output != null) {
			output_length = output.length;
			} else {
				// A null reply with no error reported becomes -1030, so it maps to -10 instead of
				// being parsed.
				if (trpc_error_array[0] >= 0) {
					trpc_error_array[0] = -1030;
				}
			}
		
		/* if there's an error from the server */
		if (trpc_error_array[0] < 0) {
		    // Transport errors are carried in output_length, so a negative value here also skips
		    // the reply parsing below. Codes not listed map to -100.
		    output_length = trpc_error_array[0]; /* grab the error */
		    /* map the transport error to the function's return code */
		    if (output_length == -2) {
			ret_ret = -2;
		    } else if (output_length == -4) {
			ret_ret = -99;
		    } else if (output_length == -90) {
			ret_ret = -102;
		    } else if (output_length == -1027) {
			ret_ret = -103;
		    } else if (output_length == -1030) {
			ret_ret = -10;
		    } else if (output_length == -1035) {
			ret_ret = -60;
		    } else if (output_length == -89) {
			ret_ret = -41;
		    } else if (output_length == -88) {
			ret_ret = -12;
		    } else if (output_length == -87) {
			ret_ret = -24;
		    } else {
			ret_ret = -100;
		    }
		}
		// The only reply field is a 4-byte int32 result, decoded with the connection's version and
		// encryption. A reply of any other length is logged, and the call returns -3 instead of
		// the decoded value.
		if (output_length >= 0) {
		    /* now read in arguments from the output RPC buffer */

		    /* read in the int32 __ret */
		    ret_ret = EFRPCUtility.bufferToint32(output,output_offset,trpc_version, trpc_server_handle, encrypt);
		    output_offset += 4;

		    /* problem check */
		    if (output_offset != output_length) {
			System.err.println("EFIM_dictDelete: ERROR: output_index "+
					   output_offset+" != output_length "+
					   output_length);
			/* error */
			ret_ret = -3;
		    }
		}
		    

	    }
	    return ret_ret;
	}
    
    /**
     * This per-instance cache for the fingerprint lookup is shared with the worker thread class,
     * which as an inner class calls this instance's blocking method.
     */
    private int trpc_blocking_EFIM_dictDelete_fingerprint = -1;
    
    /**
     * Worker thread for one dictDelete call. It runs the native RPC or the BridgeEFIM call as
     * chosen at construction, reports the result to its ticket, then drops its references.
     */
    public class trpc_nonblocking_EFIM_dictDelete extends Thread {
	HarmonyServerHandle server_handle;
	byte[] dictname;
	HarmonyNBTicket nbticket;
	int dictname_is_null = 0;
	int trpc_use_backwards;
	
	
	public trpc_nonblocking_EFIM_dictDelete(HarmonyServerHandle server_handle, byte[] dictname, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_EFIM_dictDelete_thread");
	    this.server_handle    = server_handle;
	    this.dictname         = dictname;
	    this.nbticket         = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}
	
	public void free() {
	    server_handle   = null;
	    dictname        = null;
	    nbticket        = null;
	   
	}
	
	/**
	 * The ticket is told the result only after the call returns; with a null ticket the result is
	 * dropped. free() runs last, so the finished thread keeps no references.
	 */
	public void run() {
	  int ret = 0;
	  if (trpc_use_backwards == 0) {
	      ret = trpc_blocking_EFIM_dictDelete(server_handle, dictname, nbticket);
	  } else {
	      BridgeEFIM bridge = new BridgeEFIM();
	      ret = bridge.dictDelete(server_handle, dictname, nbticket);
	  }

	  if (nbticket != null) {
	      nbticket.finished(ret);
	  }
	  free();    
	  }
	

    }

    /**
     * Returns the call's result when nbticket is null. When a ticket is given it returns 0 at
     * once, and the real result arrives through the ticket.
     */
    public int dictDelete(HarmonyServerHandle server_handle, byte[] dictname, HarmonyNBTicket nbticket) {

	int ret = 0;

	boolean backwards = false;
	int trpc_use_backwards = 0;
	int trpc_thread_created = 0;

        // The handle's backwards flag picks BridgeEFIM over the native RPC path, for both the
        // direct and the threaded call.
        if ((server_handle != null) &&
	    (server_handle.backwards == true)) {
	    backwards = true;
	    trpc_use_backwards = 1;
	}
	/* check our status as well as the server's status */
	if (trpc_thread_created == 0) {
	    if (nbticket == null) {
		if (backwards == true) {
		    BridgeEFIM bridge = new BridgeEFIM();
		    // With no ticket and the bridge path, the bridge is called directly on the caller's
		    // thread.
		    ret = bridge.dictDelete(server_handle, dictname, nbticket);
		} else {
		    /* blocking call */
		    /* spawn the blocking call into nbticket thread */
		    HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
		    // Without a ticket the native path still runs on a worker thread, with a private
		    // ticket. block() waits for it, and the result is then read back from the ticket's
		    // retdata.
		    trpc_nonblocking_EFIM_dictDelete the_nbthread = new trpc_nonblocking_EFIM_dictDelete(server_handle, dictname, trpc_nbticket, trpc_use_backwards);
		    the_nbthread.start(); /* begin nbticket execution in the background */
		
		    trpc_nbticket.block();
		    trpc_nbticket.cancel();
		    double[] prog = new double[1];
		    int[] isBlocked = new int[1];
		    int[] retdata = new int[1];
		    trpc_nbticket.check_progress(prog, isBlocked, retdata);
		    ret = retdata[0];

		}

		//non-blocking call
		    
	    } else {
		ret = 0;
		// With a caller's ticket the call is queued on the handle rather than started here, and
		// the ticket is bound to the handle first.
		nbticket.server_handle = server_handle;

		     
		trpc_nonblocking_EFIM_dictDelete the_nbthread = new trpc_nonblocking_EFIM_dictDelete(server_handle, dictname, nbticket, trpc_use_backwards);
		server_handle.addFunction(the_nbthread);
	    }
	} /* end thread_created */
	return ret;
    	}


    /**
     * Same protocol as dictDelete, carrying two strings and returning the server's 4-byte result.
     */
    public int trpc_blocking_EFIM_dictDeleteKey(HarmonyServerHandle server_handle, byte[] dictname,byte[] key, HarmonyNBTicket nbticket) {
	byte[] input; /* input buffer */
	int input_offset = 0; /* last filled position in input */
	byte[] output; /* output buffer */
	int output_offset = 0; /* last filled position in output */
	int input_length = 0; /* input length */
	int output_length = 0; /* output length */
	boolean zero_terminator = false; /* put a 0 at end, if no data follows */
	HarmonyServerHandle trpc_server_handle = server_handle; 	    /* get the correct server handle */
	String trpc_prefix_fingerprint = "5362d555babe8917aeb9f22dfc1d15ca"; /* server fingerprint */
	String trpc_client_fingerprint = "5ce37bb1f91e5aed4704b608e907b24e"; /* client fingerprint */
	int ret_ret = 0;
	int trpc_version = 16;
	int encrypt = 0;
	int forked = 0;
	int trpc_error = 0;
	
	if (this.trpc_blocking_EFIM_dictDeleteKey_fingerprint == -1) {
		this.trpc_blocking_EFIM_dictDeleteKey_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint,
													       trpc_prefix_fingerprint); 
	}
	if (this.trpc_blocking_EFIM_dictDeleteKey_fingerprint == 0) {
	    /* the fingerprint cannot be found for this function */
	    return -99;
	} else if (this.trpc_blocking_EFIM_dictDeleteKey_fingerprint == -2) {
	    this.trpc_blocking_EFIM_dictDeleteKey_fingerprint = -1;
	}
	input = output = null;
	if (trpc_server_handle == null) {
	    return -12; /* NULL interface provided to client function */
	}

	Object trpc_outer_synchronize = trpc_server_handle.fish_state_mutex;
	synchronized (trpc_outer_synchronize) {
	    long trpc_fishbits = EFRPCUtility.getFishCounter(trpc_server_handle);
	    /* server interface status okay */
	    /* grab the connection's version */
	    trpc_version = server_handle.trpc_version;
	    /* grab the encryption status */
	    encrypt = server_handle.encrypt;
	    /* grab the zero terminator status */
	    zero_terminator = server_handle.zero_terminator;
		
	    //key is an inputparam of type ConstString
	    input_length += 0;
	    // key is counted and written before dictname on the wire, although dictname comes first in
	    // the parameter list. For key "ab" and dictname "xyz": (1 + 2 + 1) + (1 + 3 + 1) = 9
	    // bytes.
	    input_length += 1;
	    if (key != null) {
		input_length += EFRPCUtility.bytestrlen(key)+1;
		input_length += 0;
	    }
	    //dictname is an inputparam of type varstring
	    input_length += 0;


	    input_length += 1;
	    if (dictname != null) {
		input_length += EFRPCUtility.bytestrlen(dictname)+1;
		input_length += 0;
	    }

	    input_length += 0;
	    /* now we can allocate for the input byte array */
	    if (input_length > 0) {
		input = new byte[input_length];
	    }
	    /* now we will write our arguments into the input areas for later
	     * transmission to the RPC server */

	    if (key == null) {
		// The order here must match the counting above, key first and then dictname, or the size
		// check logs a mismatch.
		input[input_offset++] = 0;
	    } else {
		input[input_offset++] = (byte) 16;
		int key_length = EFRPCUtility.bytestrlen(key);
		System.arraycopy(key,0,input,input_offset,key_length);
		if ((trpc_version>=10) && 
		    ((trpc_version < 12) ? (encrypt == 1) : true)) {
		    input[input_offset+key_length] = 0;
		    for (int i = input_offset; i < input_offset + key_length + 1; i++) {
			input[i] = EFRPCUtility.encryptByte(input[i], trpc_server_handle);
		    }
		    input_offset += key_length + 1;
		} else {
		    input_offset += key_length;
		    input[input_offset++] = (byte) 0; /* as null is okay in Java we might need a terminator on the end */
		}
	    }
		
	    if (dictname == null) {
		input[input_offset++] = 0;
	    } else {
		input[input_offset++] = (byte) 16;
		int dictname_length = EFRPCUtility.bytestrlen(dictname);
		System.arraycopy(dictname,0,input,input_offset,dictname_length);
		if ((trpc_version>=10) && 
		    ((trpc_version < 12) ? (encrypt == 1) : true)) {
		    input[input_offset+dictname_length] = 0;
		    for (int i = input_offset; i < input_offset + dictname_length + 1; i++) {
			input[i] = EFRPCUtility.encryptByte(input[i], trpc_server_handle);
		    }
		    input_offset += dictname_length + 1;
		} else {
		    input_offset += dictname_length;
		    input[input_offset++] = (byte) 0; /* as null is okay in Java we might need a terminator on the end */
		}
	    }
		
	    /* problem check */
	    if (input_offset != input_length) {
		System.err.println("EFIM_dictDeleteKey: ERROR: input_index "+
				   input_offset+" != input_length "+
				   input_length);
	    }
	    int[] trpc_error_array = new int[1];
	    trpc_error_array[0] = 0;
	    if (forked != 0) {
		trpc_error_array[0] = -89;
		output = null;
	    }
	    /* check that socket is initialized */
	    if (server_handle.m_socket == null) {
		    trpc_error_array[0] = -88;
		    output = null;
	    }
	    /* make the RPC call to the server */
	    if (trpc_error_array[0] == 0) {
		// Only a cached answer of 1 sends "match"; other values send the prefix fingerprint.
		if (this.trpc_blocking_EFIM_dictDeleteKey_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_dictDeleteKey", /* name of function */
							      input,                 /* contents of input buffer */
							      trpc_error_array,      /* error return */
							      trpc_version,          /* this RPC connection version */
							      1,                     /* buffer type */
							      28,                    /* function index */
							      server_handle.timeout, /* time out */
							      0,                      /* "this" pointer */
							      trpc_fishbits,         /* check bits */
							      "match",               /* fingerprint not necessary */
							      nbticket);
		    } else {
			output = server_handle.m_socket.trpc_call("EFIM_dictDeleteKey", /* name of function */
								  input,                 /* contents of input buffer */
								  trpc_error_array,      /* error return */
								  trpc_version,          /* this RPC connection version */
								  1,                     /* buffer type */
								  28,                    /* function index */
								  server_handle.timeout, /* time out */
								  0,                      /* "this" pointer */
								  trpc_fishbits,         /* check bits */
								  trpc_prefix_fingerprint,/* fingerprint */
								  nbticket);
			
		    }
		    
		}
		/* we've got some response from the server here */
		
		/* check output buffer length */
		if (output != null) {
			output_length = output.length;
			} else {
				if (trpc_error_array[0] >= 0) {
					trpc_error_array[0] = -1030;
				}
			}
		
		/* if there's an error from the server */
		if (trpc_error_array[0] < 0) {
		    output_length = trpc_error_array[0]; /* grab the error */
		    /* map the transport error to the function's return code */
		    if (output_length == -2) {
			ret_ret = -2;
		    } else if (output_length == -4) {
			ret_ret = -99;
		    } else if (output_length == -90) {
			ret_ret = -102;
		    } else if (output_length == -1027) {
			ret_ret = -103;
		    } else if (output_length == -1030) {
			ret_ret = -10;
		    } else if (output_length == -1035) {
			ret_ret = -60;
		    } else if (output_length == -89) {
			ret_ret = -41;
		    } else if (output_length == -88) {
			ret_ret = -12;
		    } else if (output_length == -87) {
			ret_ret = -24;
		    } else {
			ret_ret = -100;
		    }
		}
		if (output_length >= 0) {
		    /* now read in arguments from the output RPC buffer */

		    /* read in the int32 __ret */
		    ret_ret = EFRPCUtility.bufferToint32(output,output_offset,trpc_version, trpc_server_handle, encrypt);
		    output_offset += 4;

		    /* problem check */
		    if (output_offset != output_length) {
			System.err.println("EFIM_dictDeleteKey: ERROR: output_index "+
					   output_offset+" != output_length "+
					   output_length);
			/* error */
			ret_ret = -3;
		    }
		}
		    

	    }
	    return ret_ret;
	}
    
    private int trpc_blocking_EFIM_dictDeleteKey_fingerprint = -1;
    
    /**
     * Worker thread for one dictDeleteKey call, with the same run and free sequence as the
     * dictDelete worker.
     */
    public class trpc_nonblocking_EFIM_dictDeleteKey extends Thread {
	HarmonyServerHandle server_handle;
	byte[] key;
	byte[] dictname;
	HarmonyNBTicket nbticket;
	int key_is_null = 0;
	int dictname_is_null = 0;
	int trpc_use_backwards;
	
	
	/**
	 * Arguments come in the same order as dictDeleteKey, dictname before key, even though key goes
	 * first on the wire.
	 */
	public trpc_nonblocking_EFIM_dictDeleteKey(HarmonyServerHandle server_handle, byte[] dictname,byte[] key, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_EFIM_dictDeleteKey_thread");
	    this.server_handle    = server_handle;
	    this.dictname         = dictname;
	    this.key              = key;
	    this.nbticket         = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}
	
	public void free() {
	    server_handle   = null;
	    dictname        = null;
	    key             = null;
	    nbticket        = null;
	   
	}
	
	public void run() {
	  int ret = 0;
	  if (trpc_use_backwards == 0) {
	      ret = trpc_blocking_EFIM_dictDeleteKey(server_handle, dictname,key, nbticket);
	  } else {
	      BridgeEFIM bridge = new BridgeEFIM();
	      ret = bridge.dictDeleteKey(server_handle, dictname,key, nbticket);
	  }

	  if (nbticket != null) {
	      nbticket.finished(ret);
	  }
	  free();    
	  }
	

    }

    /**
     * Same dispatch as dictDelete: it returns the result directly without a ticket, or 0 with a
     * ticket and the real result delivered through it.
     */
    public int dictDeleteKey(HarmonyServerHandle server_handle, byte[] dictname,byte[] key, HarmonyNBTicket nbticket) {

	int ret = 0;

	boolean backwards = false;
	int trpc_use_backwards = 0;
	int trpc_thread_created = 0;

        if ((server_handle != null) &&
	    (server_handle.backwards == true)) {
	    backwards = true;
	    trpc_use_backwards = 1;
	}
	/* check our status as well as the server's status */
	if (trpc_thread_created == 0) {
	    if (nbticket == null) {
		if (backwards == true) {
		    BridgeEFIM bridge = new BridgeEFIM();
		    ret = bridge.dictDeleteKey(server_handle, dictname,key, nbticket);
		} else {
		    /* blocking call */
		    /* spawn the blocking call into nbticket thread */
		    HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
		    // The native path without a ticket runs on a worker thread; block() waits and retdata
		    // carries the result back.
		    trpc_nonblocking_EFIM_dictDeleteKey the_nbthread = new trpc_nonblocking_EFIM_dictDeleteKey(server_handle, dictname,key, trpc_nbticket, trpc_use_backwards);
		    the_nbthread.start(); /* begin nbticket execution in the background */
		
		    trpc_nbticket.block();
		    trpc_nbticket.cancel();
		    double[] prog = new double[1];
		    int[] isBlocked = new int[1];
		    int[] retdata = new int[1];
		    trpc_nbticket.check_progress(prog, isBlocked, retdata);
		    ret = retdata[0];

		}

		//non-blocking call
		    
	    } else {
		ret = 0;
		// The ticket is bound to the handle before the worker is queued with addFunction.
		nbticket.server_handle = server_handle;

		     
		trpc_nonblocking_EFIM_dictDeleteKey the_nbthread = new trpc_nonblocking_EFIM_dictDeleteKey(server_handle, dictname,key, nbticket, trpc_use_backwards);
		server_handle.addFunction(the_nbthread);
	    }
	} /* end thread_created */
	return ret;
    	}


    /**
     * Same layout as dictDelete: one string in, a 4-byte int32 result out. Reply lengths other
     * than 4 return -3.
     */
    public int trpc_blocking_EFIM_dictEncrypt(HarmonyServerHandle server_handle, byte[] dictname, HarmonyNBTicket nbticket) {
	byte[] input; /* input buffer */
	int input_offset = 0; /* last filled position in input */
	byte[] output; /* output buffer */
	int output_offset = 0; /* last filled position in output */
	int input_length = 0; /* input length */
	int output_length = 0; /* output length */
	boolean zero_terminator = false; /* put a 0 at end, if no data follows */
	HarmonyServerHandle trpc_server_handle = server_handle; 	    /* get the correct server handle */
	String trpc_prefix_fingerprint = "5f16a45c38241137905cdfc41b3ca933"; /* server fingerprint */
	String trpc_client_fingerprint = "f7ce342ebc798af9510cbefa05f59425"; /* client fingerprint */
	int ret_ret = 0;
	int trpc_version = 16;
	int encrypt = 0;
	int forked = 0;
	int trpc_error = 0;
	
	// The lookup runs only while the cache holds -1. An answer of 0 returns -99 on every call, and
	// -2 is reset so the next call asks again.
	if (this.trpc_blocking_EFIM_dictEncrypt_fingerprint == -1) {
		this.trpc_blocking_EFIM_dictEncrypt_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint,
													       trpc_prefix_fingerprint); 
	}
	if (this.trpc_blocking_EFIM_dictEncrypt_fingerprint == 0) {
	    /* the fingerprint cannot be found for this function */
	    return -99;
	} else if (this.trpc_blocking_EFIM_dictEncrypt_fingerprint == -2) {
	    this.trpc_blocking_EFIM_dictEncrypt_fingerprint = -1;
	}
	input = output = null;
	if (trpc_server_handle == null) {
	    return -12; /* NULL interface provided to client function */
	}

	Object trpc_outer_synchronize = trpc_server_handle.fish_state_mutex;
	synchronized (trpc_outer_synchronize) {
	    long trpc_fishbits = EFRPCUtility.getFishCounter(trpc_server_handle);
	    /* server interface status okay */
	    /* grab the connection's version */
	    trpc_version = server_handle.trpc_version;
	    /* grab the encryption status */
	    encrypt = server_handle.encrypt;
	    /* grab the zero terminator status */
	    zero_terminator = server_handle.zero_terminator;
		
	    //dictname is an inputparam of type varstring
	    input_length += 0;


	    input_length += 1;
	    if (dictname != null) {
		input_length += EFRPCUtility.bytestrlen(dictname)+1;
		input_length += 0;
	    }

	    input_length += 0;
	    /* now we can allocate for the input byte array */
	    if (input_length > 0) {
		input = new byte[input_length];
	    }
	    /* now we will write our arguments into the input areas for later
	     * transmission to the RPC server */

	    if (dictname == null) {
		input[input_offset++] = 0;
	    } else {
		input[input_offset++] = (byte) 16;
		int dictname_length = EFRPCUtility.bytestrlen(dictname);
		System.arraycopy(dictname,0,input,input_offset,dictname_length);
		// Version 12 and above always encrypts, versions 10 and 11 only with encrypt set to 1, and
		// both branches advance the offset by length + 1.
		if ((trpc_version>=10) && 
		    ((trpc_version < 12) ? (encrypt == 1) : true)) {
		    input[input_offset+dictname_length] = 0;
		    for (int i = input_offset; i < input_offset + dictname_length + 1; i++) {
			input[i] = EFRPCUtility.encryptByte(input[i], trpc_server_handle);
		    }
		    input_offset += dictname_length + 1;
		} else {
		    input_offset += dictname_length;
		    input[input_offset++] = (byte) 0; /* as null is okay in Java we might need a terminator on the end */
		}
	    }
		
	    /* problem check */
	    if (input_offset != input_length) {
		System.err.println("EFIM_dictEncrypt: ERROR: input_index "+
				   input_offset+" != input_length "+
				   input_length);
	    }
	    int[] trpc_error_array = new int[1];
	    trpc_error_array[0] = 0;
	    if (forked != 0) {
		trpc_error_array[0] = -89;
		output = null;
	    }
	    /* check that socket is initialized */
	    if (server_handle.m_socket == null) {
		    trpc_error_array[0] = -88;
		    output = null;
	    }
	    /* make the RPC call to the server */
	    if (trpc_error_array[0] == 0) {
		// Only a cached answer of 1 sends "match" in place of the prefix fingerprint.
		if (this.trpc_blocking_EFIM_dictEncrypt_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_dictEncrypt", /* name of function */
							      input,                 /* contents of input buffer */
							      trpc_error_array,      /* error return */
							      trpc_version,          /* this RPC connection version */
							      1,                     /* buffer type */
							      28,                    /* function index */
							      server_handle.timeout, /* time out */
							      0,                      /* "this" pointer */
							      trpc_fishbits,         /* check bits */
							      "match",               /* fingerprint not necessary */
							      nbticket);
		    } else {
			output = server_handle.m_socket.trpc_call("EFIM_dictEncrypt", /* name of function */
								  input,                 /* contents of input buffer */
								  trpc_error_array,      /* error return */
								  trpc_version,          /* this RPC connection version */
								  1,                     /* buffer type */
								  28,                    /* function index */
								  server_handle.timeout, /* time out */
								  0,                      /* "this" pointer */
								  trpc_fishbits,         /* check bits */
								  trpc_prefix_fingerprint,/* fingerprint */
								  nbticket);
			
		    }
		    
		}
		/* we've got some response from the server here */
		
		/* check output buffer length */
		if (output != null) {
			output_length = output.length;
			} else {
				if (trpc_error_array[0] >= 0) {
					trpc_error_array[0] = -1030;
				}
			}
		
		/* if there's an error from the server */
		if (trpc_error_array[0] < 0) {
		    output_length = trpc_error_array[0]; /* grab the error */
		    /* map the transport error to the function's return code */
		    if (output_length == -2) {
			ret_ret = -2;
		    } else if (output_length == -4) {
			ret_ret = -99;
		    } else if (output_length == -90) {
			ret_ret = -102;
		    } else if (output_length == -1027) {
			ret_ret = -103;
		    } else if (output_length == -1030) {
			ret_ret = -10;
		    } else if (output_length == -1035) {
			ret_ret = -60;
		    } else if (output_length == -89) {
			ret_ret = -41;
		    } else if (output_length == -88) {
			ret_ret = -12;
		    } else if (output_length == -87) {
			ret_ret = -24;
		    } else {
			ret_ret = -100;
		    }
		}
		if (output_length >= 0) {
		    /* now read in arguments from the output RPC buffer */

		    /* read in the int32 __ret */
		    ret_ret = EFRPCUtility.bufferToint32(output,output_offset,trpc_version, trpc_server_handle, encrypt);
		    output_offset += 4;

		    /* problem check */
		    if (output_offset != output_length) {
			System.err.println("EFIM_dictEncrypt: ERROR: output_index "+
					   output_offset+" != output_length "+
					   output_length);
			/* error */
			ret_ret = -3;
		    }
		}
		    

	    }
	    return ret_ret;
	}
    
    private int trpc_blocking_EFIM_dictEncrypt_fingerprint = -1;
    
    /**
     * Worker thread for one dictEncrypt call. It reports to its ticket when that is not null, then
     * clears its references.
     */
    public class trpc_nonblocking_EFIM_dictEncrypt extends Thread {
	HarmonyServerHandle server_handle;
	byte[] dictname;
	HarmonyNBTicket nbticket;
	int dictname_is_null = 0;
	int trpc_use_backwards;
	
	
	public trpc_nonblocking_EFIM_dictEncrypt(HarmonyServerHandle server_handle, byte[] dictname, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_EFIM_dictEncrypt_thread");
	    this.server_handle    = server_handle;
	    this.dictname         = dictname;
	    this.nbticket         = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}
	
	public void free() {
	    server_handle   = null;
	    dictname        = null;
	    nbticket        = null;
	   
	}
	
	public void run() {
	  int ret = 0;
	  if (trpc_use_backwards == 0) {
	      ret = trpc_blocking_EFIM_dictEncrypt(server_handle, dictname, nbticket);
	  } else {
	      BridgeEFIM bridge = new BridgeEFIM();
	      ret = bridge.dictEncrypt(server_handle, dictname, nbticket);
	  }

	  if (nbticket != null) {
	      nbticket.finished(ret);
	  }
	  free();    
	  }
	

    }


}
