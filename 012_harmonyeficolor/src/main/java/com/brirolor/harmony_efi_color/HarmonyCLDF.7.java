package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCLDF;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCLDF
{
    /**
     * This runs one getDefaultPreset call on its own thread and reports the result through a
     * ticket.
     */
    public static class trpc_nonblocking_CLPS_getDefaultPreset extends Thread
    {
        int trpc_use_backwards;
        HarmonySessionHandle handle;
        byte[][] default_preset;
        HarmonyNBTicket nbticket;
        int default_preset_is_null = 0;
        private final HarmonyCLDF owner;

        public trpc_nonblocking_CLPS_getDefaultPreset(HarmonyCLDF _owner, HarmonySessionHandle _handle, byte[][] _default_preset, HarmonyNBTicket _nbticket, int _backwards)
        {
            super("trpc_nonblocking_CLPS_getDefaultPreset_thread");
            owner = _owner;
            handle = _handle;
            default_preset = _default_preset;
            nbticket = _nbticket;
            trpc_use_backwards = _backwards;
        }

        public void free()
        {
            handle = null;
            default_preset = null;
            nbticket = null;
        }
        
        /**
         * Backwards server handles go through BridgeCLDF; all others use the blocking RPC.
         */
        public void run()
        {
            int ret_type=0; // CLPS_getDefaultPreset
            int retval=0;
            if (trpc_use_backwards == 0) {
                retval = owner.trpc_blocking_CLPS_getDefaultPreset(handle, default_preset, nbticket);
            } else {
                BridgeCLDF local = new BridgeCLDF ();
                retval = local.CLPS_getDefaultPreset(handle, default_preset, nbticket);
            }
            if (nbticket != null) nbticket.finished(retval);
            // After the ticket is told the result, the thread drops its references to the handle,
            // buffer and ticket.
            free();
        }
    }



    /*
     * Without a ticket the call blocks until it is done; with a ticket it is
     * queued on the server handle and the ticket reports the result.
     */
    public int CLPS_getDefaultPreset(HarmonySessionHandle handle, byte[][] default_preset, HarmonyNBTicket nbticket )
    {
    	int ret_type = 0;
    	int trpc_use_backwards = 0;

    	int finished = 0;
    	int options = 0;
    	int type = 0;
    	if (handle.server_handle != null) {
    		if (handle.server_handle.backwards) {
    			trpc_use_backwards = 1;
    		}
    	}

    	// finished is always 0 here, so the choice depends only on whether a ticket was given.
    	if (nbticket == null && finished == 0) {
    		if (trpc_use_backwards != 0) {
    			BridgeCLDF local = new BridgeCLDF ();
    			ret_type = local.CLPS_getDefaultPreset(handle, default_preset, nbticket);
    		} else {
    			// Without a ticket, the call still runs on a worker thread, but the caller waits
    			// on a private ticket. The result is then read back through check_progress.
    			HarmonyNBTicket _nbticket = new HarmonyNBTicket();
    			trpc_nonblocking_CLPS_getDefaultPreset newthr = new trpc_nonblocking_CLPS_getDefaultPreset(this, handle, default_preset, _nbticket, trpc_use_backwards);
    			newthr.start();
    			_nbticket.block();
    			_nbticket.cancel();
    			String status=null;
    			double [] percentComplete=new double[1];
    			int [] nb_flags=new int[1];
    			int [] return_code=new int[1];
    			_nbticket.check_progress( percentComplete, nb_flags, return_code);
    			status=null;
    			_nbticket=null;
    			ret_type= return_code[0];
    		}
    	} else if (finished == 0) {
    		ret_type = 0;
    		// With a ticket, the call is queued and returns 0 at once; the ticket carries the real
    		// result. handle.server_handle must be non-null on this path.
    		nbticket.server_handle = handle.server_handle;
    		trpc_nonblocking_CLPS_getDefaultPreset newthr = new trpc_nonblocking_CLPS_getDefaultPreset(this, handle, default_preset, nbticket, trpc_use_backwards);
    		handle.server_handle.addFunction(newthr);
    		newthr=null;
    	}
    	return ret_type;
    }

    /*
     * Blocking RPC: sends the default preset name to the server.
     */

    public int trpc_blocking_CLPS_setDefaultPreset(HarmonySessionHandle handle, byte[] default_preset, HarmonyNBTicket nbticket)
    {
	    int       inte;
	    int       inte2;
	    int       input_length;
	    int       output_length = 0;
	    int       offset = 0;
	    byte[]      input_buffer = null;
	    byte[]     output_buffer = null;
	    int  ret_val=0;
	    byte valid_answer = 0x10;
	    byte datum8_encryption_controlbyte = 0x00;
	    HarmonyServerHandle serverRpc = handle.server_handle;
	    int trpc_version;
	    int encrypt;
	    boolean zero_terminator;
	    byte byte0 = 0x0;
	    String client_fp,server_fp;

	    client_fp="af71f03b256cca0ac20396c0e615d3d6";
	    server_fp="2c8e45fc1af3a9247e6b9a65eb9dfb87";

	   // A non-zero value skips the socket call and reports size -89.
	   int forced_fault = 0; /* 0 sets things to normal */

	    // The lookup result is cached in the field below. -1 means it has not been looked up yet.
	    // 0 refuses the call with -99. -2 is cleared back to -1, so the next call looks it up
	    // again.
	    if (trpc_blocking_CLPS_setDefaultPreset_fingerprint == -1) {
	    	trpc_blocking_CLPS_setDefaultPreset_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(client_fp,server_fp);
	    }
	    // Only the cached value decides here, so once 0 is stored, every later call on this object
	    // returns -99 without a new lookup.
	    if (trpc_blocking_CLPS_setDefaultPreset_fingerprint == 0) {
	    	return -99;
	    } else if (trpc_blocking_CLPS_setDefaultPreset_fingerprint == -2) {
		trpc_blocking_CLPS_setDefaultPreset_fingerprint = -1;
	    }

	    if (handle.server_handle == null) {
	    	return ret_val;
	    }

	    // The request is built, sent and decoded while holding fish_state_mutex. Calls sharing
	    // that mutex therefore never interleave their counter reads, encryption or replies.
	    synchronized (serverRpc.fish_state_mutex) {
	        long fishCounter=EFRPCUtility.getFishCounter(serverRpc);
	    trpc_version = handle.server_handle.trpc_version;
	    encrypt=handle.server_handle.encrypt;        
	    zero_terminator = handle.server_handle.zero_terminator;
	    // Request layout: one marker byte, then the string bytes plus one terminator byte if
	    // present, then the 4-byte secure handle. For "abc" that is 1 + 4 + 4 = 9 bytes; for null
	    // it is 1 + 4 = 5.
	    input_length = offset;
	    input_length += 4;
	    input_length++;
	    if (default_preset != null) {
	        input_length += EFRPCUtility.bytestrlen(default_preset) + 1;
	    }

	    if (input_length > 0)
	        input_buffer = new byte[input_length];

	    if (default_preset == null) {
		    input_buffer[offset++] = byte0; // null marker
	    } else {
		    input_buffer[offset++] = valid_answer; // not null marker
	        inte = EFRPCUtility.bytestrlen(default_preset);
	        System.arraycopy(default_preset, 0, input_buffer, offset, inte);
	        // Both branches write exactly one byte after the string, so the length counted above
	        // holds whether or not the string is encrypted.
	        if (trpc_version >= 10 && encrypt==1) { // add a zero byte to the end of the string: (this byte gets encrypted just like all the rest.)
	            input_buffer[offset+inte]=0x0;
	            for(inte2=offset;inte2<offset+inte+1;inte2++) {
	                input_buffer[inte2]=EFRPCUtility.encryptByte(input_buffer[inte2],serverRpc);
	            }
	            offset+=inte+1;
	        } else {
	            offset += inte;
	            input_buffer[offset++] = datum8_encryption_controlbyte;
	        }
	    }

	    EFRPCUtility.int32ToBuffer(input_buffer, offset, handle.secure_handle, trpc_version,serverRpc,encrypt);
	    offset += 4;
	    // A mismatch is only logged. The request is still sent.
	    if (offset != input_length) System.err.println("CLPS_setDefaultPreset: ERROR: input_index "+offset+" != input_length "+input_length);

	    int[] size_return = new int[1];
	    size_return[0] = 0;
	    if (forced_fault != 0) {
		    size_return[0] = -89;
		    output_buffer = null;
	    }
	    // size_return carries either the reply size or a negative status. -89 means a forced
	    // fault, -88 means no socket, and -1030 means an empty reply with no error code.
	    if (handle.server_handle.m_socket == null) {
		    size_return[0] = -88;
		    output_buffer = null;
	    } else if (size_return[0] == 0) {
	        // A cached 1 sends "match" to trpc_call. Any other value sends the server fingerprint
	        // string instead.
	        if (trpc_blocking_CLPS_setDefaultPreset_fingerprint == 1) {
	        	 output_buffer =
	        			 handle.server_handle.m_socket.trpc_call("CLPS_setDefaultPreset",
	        					 input_buffer,
	        					 size_return,
	        					 trpc_version,
	        					 1,
	        					 2,
	        					 handle.server_handle.timeout,
	        					 forced_fault,
	        					 fishCounter,"match",nbticket);
	        } else { 
	        	output_buffer =
	        			handle.server_handle.m_socket.trpc_call("CLPS_setDefaultPreset",
	        					input_buffer,
	        					size_return,
	        					trpc_version,
	        					1,
	        					2,
	        					handle.server_handle.timeout,
	        					forced_fault,
	        					fishCounter,"2c8e45fc1af3a9247e6b9a65eb9dfb87", nbticket);
	        }
	    }

	    if (output_buffer != null) {
		    output_length = output_buffer.length;
	    } else if (size_return[0] >= 0) {
		    size_return[0] = -1030; // internal error, nothing to process.
	    }
	    // A negative status becomes output_length, so the reply decode below is skipped.
	    if (size_return[0] < 0) {
		    output_length = size_return[0];
	    }
	    offset = 0;
	    if (output_length >= 0) {
		    ret_val = EFRPCUtility.bufferToint32(output_buffer, offset, trpc_version,serverRpc,encrypt);
		    offset += 4;
		    // The reply must be exactly the 4-byte return value. Any extra or missing bytes turn
		    // the result into -3.
		    if (offset != output_length) {
			    System.err.println("CLPS_setDefaultPreset: ERROR: output_index "+offset+" != output_length "+output_length);
			    ret_val = -3;  //BADRESPONSE
		    }
	    }
	    }
	    return ret_val;
    }

    /**
     * This cache belongs to each HarmonyCLDF instance and starts unresolved.
     */
    private int trpc_blocking_CLPS_setDefaultPreset_fingerprint = -1;


    /**
     * This is the thread form of setDefaultPreset, with the same flow as the getDefaultPreset
     * thread.
     */
    public static class trpc_nonblocking_CLPS_setDefaultPreset extends Thread
    {
        int trpc_use_backwards;
        HarmonySessionHandle handle;
        byte[] default_preset;
        HarmonyNBTicket nbticket;
        int default_preset_is_null = 0;
        private final HarmonyCLDF owner;

        public trpc_nonblocking_CLPS_setDefaultPreset(HarmonyCLDF _owner, HarmonySessionHandle _handle, byte[] _default_preset, HarmonyNBTicket _nbticket, int _backwards)
        {
            super("trpc_nonblocking_CLPS_setDefaultPreset_thread");
            owner = _owner;
            handle = _handle;
            default_preset = _default_preset;
            nbticket = _nbticket;
            trpc_use_backwards = _backwards;
        }

        public void free()
        {
            handle = null;
            default_preset = null;
            nbticket = null;
        }
        
        public void run()
        {
        	int ret_type=0; // CLPS_setDefaultPreset
            int retval=0;
            if (trpc_use_backwards == 0) {
                retval = owner.trpc_blocking_CLPS_setDefaultPreset(handle, default_preset, nbticket);
            } else {
                BridgeCLDF local = new BridgeCLDF ();
                retval = local.CLPS_setDefaultPreset(handle, default_preset, nbticket);
            }
            if (nbticket != null) nbticket.finished(retval);
            free();
        }
    }



    /**
     * Without a ticket this blocks, using the bridge on backwards handles and a waited-on worker
     * thread otherwise. With a ticket it queues the call on the server handle and returns 0.
     */
    public int CLPS_setDefaultPreset(HarmonySessionHandle handle, byte[] default_preset, HarmonyNBTicket nbticket )
    {
    	int ret_type = 0;
    	int trpc_use_backwards = 0;

    	int finished = 0;
    	int options = 0;
    	int type = 0;
    	if (handle.server_handle != null) {
    		if (handle.server_handle.backwards) {
    			trpc_use_backwards = 1;
    		}
    	}

    	// finished stays 0, so only the presence of nbticket selects the path.
    	if (nbticket == null && finished == 0) {
    		if (trpc_use_backwards != 0) {
    			BridgeCLDF local = new BridgeCLDF ();
    			ret_type = local.CLPS_setDefaultPreset(handle, default_preset, nbticket);
    		} else {
    			HarmonyNBTicket _nbticket = new HarmonyNBTicket();
    			trpc_nonblocking_CLPS_setDefaultPreset newthr = new trpc_nonblocking_CLPS_setDefaultPreset(this, handle, default_preset, _nbticket, trpc_use_backwards);
    			newthr.start();
    			_nbticket.block();
    			_nbticket.cancel();
    			String status=null;
    			double [] percentComplete=new double[1];
    			int [] nb_flags=new int[1];
    			int [] return_code=new int[1];
    			_nbticket.check_progress( percentComplete, nb_flags, return_code);
    			status=null;
    			_nbticket=null;
    			ret_type= return_code[0];
    		}
    	} else if (finished == 0) {
    		ret_type = 0;
    		// The ticket is bound to the server handle before the work is queued.
    		nbticket.server_handle = handle.server_handle;
    		trpc_nonblocking_CLPS_setDefaultPreset newthr = new trpc_nonblocking_CLPS_setDefaultPreset(this, handle, default_preset, nbticket, trpc_use_backwards);
    		handle.server_handle.addFunction(newthr);
    		newthr=null;
    	}
    	return ret_type;
    }

    /*
     * Blocking RPC: asks the server for the option strings of a preset.
     * options[0] receives the list, options_dimension_1_size[0] its length.
     */

    public int trpc_blocking_CLPS_getPresetOptions(HarmonySessionHandle handle, byte[] preset_name, byte[][][] options, int[] options_dimension_1_size, HarmonyNBTicket nbticket)
    {
	int       inte = 0;
	int       inte2 = 0;
	int       input_length;
	int       output_length = 0;
	int       i1;
	int       offset = 0;
	byte[]      input_buffer = null;
	byte[]     output_buffer = null;
	int ret_val=0;
	byte valid_answer = 0x10;
	byte byte0 = 0x0;
	String client_fp,server_fp;
	HarmonyServerHandle serverRpc = handle.server_handle;
	int trpc_version;
	int encrypt;
	boolean zero_terminator;

	client_fp="76211b4f856e6795caa8189e68ba1b95";
	server_fp="2216e6fbc025b157f810443a801adb38";

	int forced_fault = 0; /* 0 sets things to normal */

	if (trpc_blocking_CLPS_getPresetOptions_fingerprint == -1) {
		trpc_blocking_CLPS_getPresetOptions_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(client_fp,server_fp);
	}
	if (trpc_blocking_CLPS_getPresetOptions_fingerprint == 0) {
		return -99;
	} else if (trpc_blocking_CLPS_getPresetOptions_fingerprint == -2) {
		trpc_blocking_CLPS_getPresetOptions_fingerprint = -1;
	}

	if (handle.server_handle == null) {
		return ret_val;
	}

	synchronized (serverRpc.fish_state_mutex) {
		long fishCounter=EFRPCUtility.getFishCounter(serverRpc);  
	trpc_version = handle.server_handle.trpc_version;
	encrypt=handle.server_handle.encrypt; 
	zero_terminator = handle.server_handle.zero_terminator;
	// Request layout: two marker bytes saying whether each output array was supplied, then one
	// preset marker, then the name plus a terminator, then the 4-byte secure handle. For "abc"
	// that is 2 + 1 + 4 + 4 = 11 bytes.
	input_length = offset;
	input_length += 4;
	input_length++;
	if (preset_name != null) {
	    input_length += EFRPCUtility.bytestrlen(preset_name) + 1;
	}
	input_length++;
	input_length++;

	if (input_length > 0) input_buffer = new byte[input_length];

	// The markers are written in the order counted above. The server reads them by position, so
	// this order must not change.
	if (options_dimension_1_size == null) {
		input_buffer[offset++] = byte0; /* null marker */
	} else {
		input_buffer[offset++] = valid_answer; /* not null marker */
	}
	if (options == null) {
		input_buffer[offset++] = byte0;
	} else {
		input_buffer[offset++] = valid_answer;
	}

	if (preset_name == null) {
		input_buffer[offset++] = byte0;
	} else {
		input_buffer[offset++] = valid_answer;
	    inte = EFRPCUtility.bytestrlen(preset_name);
	    System.arraycopy(preset_name, 0, input_buffer, offset, inte);
		// As in setDefaultPreset, each branch adds one byte after the name, matching the + 1 in
		// the length.
		if (trpc_version >= 10 && encrypt==1) { /* add a zero byte to the end of the string: (this byte gets encrypted just like all the rest.)*/ 
			input_buffer[offset+inte]=0x0;
			for(inte2=offset;inte2<offset+inte+1;inte2++) {
				input_buffer[inte2]=EFRPCUtility.encryptByte(input_buffer[inte2],serverRpc);
			}
			offset+=inte+1;
		} else {
				offset += inte;
			    input_buffer[offset++] = 0x0;
	    }
	}
	EFRPCUtility.int32ToBuffer(input_buffer, offset, handle.secure_handle, trpc_version,serverRpc,encrypt);
	offset += 4;
	if (offset != input_length) System.err.println("CLPS_getPresetOptions: ERROR: input_index "+offset+" != input_length "+input_length);

	int[] size_return = new int[1];
	size_return[0] = 0;
	if (forced_fault != 0) {
	    size_return[0] = -89;
	    output_buffer = null;
	}
	if (handle.server_handle.m_socket == null) {
	    size_return[0] = -88;
	    output_buffer = null;
	} else if (size_return[0] == 0) {
	    if (trpc_blocking_CLPS_getPresetOptions_fingerprint == 1) {
	    	 output_buffer =
	    			 handle.server_handle.m_socket.trpc_call("CLPS_getPresetOptions",
	    					 input_buffer,
	    					 size_return,
	    					 trpc_version,
	    					 1,
	    					 2,
	    					 handle.server_handle.timeout,
	    					 forced_fault,
	    					 fishCounter,"match",nbticket);
	    } else { 
	    	output_buffer =
	    			handle.server_handle.m_socket.trpc_call("CLPS_getPresetOptions",
	    					input_buffer,
	    					size_return,
	    					trpc_version,
	    					1,
	    					2,
	    					handle.server_handle.timeout,
	    					forced_fault,
	    					fishCounter,"2216e6fbc025b157f810443a801adb38", nbticket);
	    }
	}
	if (output_buffer != null) {
	    output_length = output_buffer.length;
	} else if (size_return[0] >= 0) {
	    size_return[0] = -1030; // internal error, nothing to process.
	}
	if (size_return[0] < 0) {
	    output_length = size_return[0];
	}
	offset = 0;
	if (output_length >= 0) {
	    ret_val = EFRPCUtility.bufferToint32(output_buffer, offset, trpc_version,serverRpc,encrypt);
	    offset += 4;
	    inte = valid_answer; /* without per-string markers every string counts as present */

	    if (options_dimension_1_size != null) {
		if (output_buffer[offset++] == byte0) {
		    // This clears only the local reference. The caller's array keeps whatever it held
		    // before.
		    options_dimension_1_size = null;
		} else {
			options_dimension_1_size[0] = EFRPCUtility.bufferToint32(output_buffer, offset, trpc_version,serverRpc,encrypt);
		    offset += 4;
		    // Each entry takes at least one byte, so a count larger than the remaining bytes
		    // cannot be valid. The count is reset so the loops below read nothing.
		    if (options_dimension_1_size[0] > output_length - offset) {
		        System.err.println("CLPS_getPresetOptions: ERROR: options count "+options_dimension_1_size[0]+" exceeds output_length "+output_length);
		        options_dimension_1_size[0] = 0;
		        ret_val = -3;   /* BADRESPONSE */
		    }
		}
	    } else {
		// When the caller passed no size array, the marker and count are still consumed so the
		// option list stays aligned.
		if (output_buffer[offset++] != byte0) offset += 4;
	    }
	    if (options != null) {
		if (output_buffer[offset++] == byte0) {
			options[0] = null;
		} else {
	    	// A count of zero gives options[0] = null rather than an empty array.
	    	if (options_dimension_1_size[0] > 0) {
	    	    options[0] = new byte[options_dimension_1_size[0]][];
		    } else {
		    	options[0] = null;
		    }
		    for (i1=0; i1 < options_dimension_1_size[0]; i1++) {
		        // This stops early when the reply ends before the announced number of entries.
		        if (offset >= output_length) {
		            ret_val = -3;   /* BADRESPONSE */
		            break;
		        }
		        // From version 2 on, each entry has its own presence byte. Before that, inte keeps
		        // valid_answer.
		        if (trpc_version >= 2) inte = output_buffer[offset++];
		        if (inte == byte0) {
			    options[0][i1] = null;
			} else {
		    	    int [] localArray1 = new int[1]; int [] localArray2 = localArray1;
		    	    // bufferToString reports in localArray2[0] how many bytes it consumed. That
		    	    // count, not the string length, advances the offset.
		    	    options[0][i1] = EFRPCUtility.bufferToString(output_buffer, offset, zero_terminator, trpc_version,serverRpc,localArray2, encrypt);
			    offset += localArray2[0];
			}
		    }
		}
	    } else {
        	if (output_buffer[offset++] != byte0) {
	            for (i1=0; i1 < options_dimension_1_size[0]; i1++) {
	            	if (offset >= output_length) {
	            		ret_val = -3;   /* BADRESPONSE */
	            		break;
	            	}
	            	if (trpc_version >= 2) inte = output_buffer[offset++];
	            		if (inte != byte0) {
		       		        int [] localArray1 = new int[1]; int [] localArray2 = localArray1;
			    			offset += localArray2[0];
			   	  		}
		    		}
		         }
	    	 }
	    // Every byte of the reply must be consumed; otherwise the result is -3.
	    if (offset != output_length) {
	        System.err.println("CLPS_getPresetOptions: ERROR: output_index "+offset+" != output_length "+output_length);
		ret_val = -3;   /* BADRESPONSE */
	    } 
	}
	}
	return ret_val;
    }

   /**
    * This has the same encoding as the setDefaultPreset cache.
    */
   private int trpc_blocking_CLPS_getPresetOptions_fingerprint = -1;



   /**
    * This is the thread form of getPresetOptions. The output arrays are filled in place, so the
    * caller sees them once the ticket finishes.
    */
   public static class trpc_nonblocking_CLPS_getPresetOptions extends Thread
       {
	   int trpc_use_backwards;
	   HarmonySessionHandle handle;
	   byte[] preset;
	   byte[][][] options;
	   int[] options_dimension_1_size;
	   HarmonyNBTicket nbticket;
	   int preset_is_null = 0;
	   int options_is_null = 0;
	   int options_dimension_1_size_is_null = 0;
	   private final HarmonyCLDF owner;

       public trpc_nonblocking_CLPS_getPresetOptions (HarmonyCLDF _owner, HarmonySessionHandle _handle, byte[] _preset, byte[][][]  _options,
    		   int[] _options_dimension_1_size, HarmonyNBTicket _nbticket, int _backwards)
           {
	       super("trpc_nonblocking_CLPS_getPresetOptions_thread");
	       owner = _owner;
	       handle = _handle;
	       preset = _preset;
	       options = _options;
	       options_dimension_1_size = _options_dimension_1_size;
	       nbticket = _nbticket;
	       trpc_use_backwards = _backwards;
           }

	   public void free()
	   {
	       handle = null;
	       preset = null;
	       options = null;
	       nbticket = null;
	   }

	   public void run()
	   {
	    int ret_type=0;   /*CLPS_getPresetOptions */
           int retval=0;
           if (trpc_use_backwards == 0) {
        	   retval = owner.trpc_blocking_CLPS_getPresetOptions(handle, preset, options, options_dimension_1_size,  nbticket);
           } else {
           	BridgeCLDF  local;
            local = new BridgeCLDF ();
            retval = local.CLPS_getPresetOptions(handle, preset, options, options_dimension_1_size,  nbticket);
           }
           if (nbticket != null) nbticket.finished(retval);
	   free();
	   }
       }

   /**
    * This has the same dispatch as the other wrappers. options and options_dimension_1_size are
    * output arrays filled by the call.
    */
   public int CLPS_getPresetOptions ( HarmonySessionHandle handle, byte[] preset_name, byte[][][] options, int[] options_dimension_1_size, HarmonyNBTicket nbticket )
   {

   	int ret_type=0;     /* CLPS_getPresetOptions */
	int trpc_use_backwards=0;

	int finished = 0;
	int options_int = 0;
	int type=0;
   	if (handle.server_handle != null) {
	    if (handle.server_handle.backwards) {
	        trpc_use_backwards = 1;
	    }
	}
	
	// The bridge path runs in the caller's thread. The other no-ticket path waits on a worker
	// thread until it finishes.
	if (nbticket == null && finished == 0) {
	    if (trpc_use_backwards != 0) {
        	BridgeCLDF local;
    		local = new BridgeCLDF ();
            ret_type = local.CLPS_getPresetOptions( handle, preset_name, options, options_dimension_1_size, nbticket );
	    } else {
			HarmonyNBTicket _nbticket = new HarmonyNBTicket();
			trpc_nonblocking_CLPS_getPresetOptions newthr = new trpc_nonblocking_CLPS_getPresetOptions (this, handle, preset_name, options, options_dimension_1_size, _nbticket, trpc_use_backwards);
			newthr.start();
	        _nbticket.block();    
	        _nbticket.cancel();
	        String status=null;
	        double [] percentComplete=new double[1];
	        int [] nb_flags=new int[1];
	        int [] return_code=new int[1];
	        _nbticket.check_progress( percentComplete, nb_flags, return_code);
	        status=null;
	        _nbticket=null;
        	ret_type= return_code[0];
	    }
   } else if (finished==0) {
	ret_type=0;
    nbticket.server_handle = handle.server_handle;
	trpc_nonblocking_CLPS_getPresetOptions newthr = new trpc_nonblocking_CLPS_getPresetOptions (this, handle, preset_name,  options, options_dimension_1_size, nbticket, trpc_use_backwards);
	handle.server_handle.addFunction(newthr);
	newthr=null;

    }

  return ret_type;
  }
    
}
