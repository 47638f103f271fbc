package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyEFIM {
	
	/**
	 * Classes for nonblocking calls
	 * @hidden
	 */
	static public class trpc_nonblocking_EFIM_asizestruct32_io extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efi.SizeStruct [] in_out_structs;
		int in_out_structs_is_null;
		int [] in_out_int1;
		int in_out_int1_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		// EFIM parent object
		private final HarmonyEFIM efim;
		
		public trpc_nonblocking_EFIM_asizestruct32_io(HarmonyEFIM efim, HarmonyServerHandle server_handle, com.brirolor.harmony_efi.SizeStruct [] in_out_structs, int [] in_out_int1, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_asizestruct32_io_thread");
			this.efim = efim;
			
			in_out_structs_is_null = 0;
			in_out_int1_is_null = 0;
			this.server_handle = server_handle;
			this.in_out_structs = in_out_structs;
			this.in_out_int1 = in_out_int1;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			in_out_structs = null;
			nbticket = null;
		}			
		public void run() {
			int return_value_workaround = 0;
			if (trpc_use_backwards == 0) {			
				return_value_workaround =  this.efim.trpc_blocking_EFIM_asizestruct32_io(server_handle, in_out_structs, in_out_int1, nbticket);
			} else {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.asizestruct32_io(server_handle, in_out_structs, in_out_int1, nbticket);			
			}
			
			// The ticket is signalled before references are dropped, so a caller blocked on it can
			// read the result. It is then released whether or not the call succeeded.
			if (nbticket != null) { nbticket.finished(return_value_workaround); }
			// The references are dropped after completion so a finished thread object no longer
			// holds the handle, the arrays or the ticket.
			free();
		}
	}
	
    /**
     *  Calls EFIM_asizestruct32_io.  Without a ticket the call blocks until it is done; with a ticket it is queued on the server handle and runs as a non-blocking call.
     *  @param     server_handle			Server handle
     *  @param     in_out_structs		Array of size structs to handle
     *  @param     in_out_int1			Integer argument passed along with the size structs
     *  @param     nbticket	           	Ticket for the non-blocking calls
     *  @return    return_value_workaround  >=0  -  Success\n
     * <0  -  Error\n
     *  @see    com.brirolor.harmony_efi.SizeStruct
     */
	
	public int asizestruct32_io ( HarmonyServerHandle server_handle, com.brirolor.harmony_efi.SizeStruct [] in_out_structs, int [] in_out_int1, HarmonyNBTicket nbticket ) {
		int key_count = 0;
		int return_value_workaround = 0;
		int trpc_use_backwards = 0, trpc_end_thread = 0;
		int trpc_wait_for_event = 0;
		if (server_handle != null) { 	
			if (server_handle.backwards) {		
				trpc_use_backwards = 1;				
			} 
		}
		if (trpc_end_thread != 0) {
			return return_value_workaround;
		}
		// Without a ticket the call runs on a worker thread with its own private ticket, and this
		// thread blocks until the worker calls finished. The result is then read back through
		// check_progress. In backwards mode the bridge is called directly on the caller's thread
		// instead.
		if (nbticket == null) {  // This is the new blocking call.	
			if (trpc_use_backwards != 0) {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.asizestruct32_io(server_handle, in_out_structs, in_out_int1, nbticket);	
			} else {
				HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
				trpc_nonblocking_EFIM_asizestruct32_io nouveauTRPC_thread = new trpc_nonblocking_EFIM_asizestruct32_io(this, server_handle, in_out_structs, in_out_int1, new_nbticket, trpc_use_backwards);
				nouveauTRPC_thread.start();
				new_nbticket.block();
				new_nbticket.cancel();			
				double [] progress_workaround = new double[1]; nouveauTRPC_thread = null;
				int [] number_of_file_workaround = new int[1], return_value = new int[1];			
				new_nbticket.check_progress(progress_workaround, number_of_file_workaround, return_value);			
				new_nbticket = null;
				return_value_workaround = return_value[0];			
			}
				
		} else {  // The original blocking call; serve as nonblocking.  
			if (trpc_wait_for_event != 0) {
				// Waiting for returning event
			} else { // This is the real function.  Pass arguments to the right place.
				return_value_workaround = 0;
				// The ticket is tied to the server handle before the work is queued, so the ticket
				// refers to the handle that runs the call.
				nbticket.server_handle = server_handle;	
				server_handle.addFunction(new trpc_nonblocking_EFIM_asizestruct32_io(this, server_handle, in_out_structs, in_out_int1, nbticket, trpc_use_backwards));		
			}
		}
		return return_value_workaround;  
	};

	
		
	/**
	 *Sends the EFIM_asizestruct64_om call to the server and decodes the returned array of size structs and its length.
	 *  @param     handle  		                Server handle
	 *  @param     out_structs  		       Receives the returned array of size structs
	 *  @param     out_length  		        Receives the length of the returned array
	 *  @param     ticket  		                Ticket for asynchronous call
	 *  @return    return_value_workaround  >=0  -  Success\n
	 *								 <0   -  Error\n
	 *  @see   com.brirolor.harmony_efi.SizeStruct
	 */	
	public int trpc_blocking_EFIM_asizestruct64_om(HarmonyServerHandle handle, com.brirolor.harmony_efi.SizeStruct [][] out_structs, long [] out_length, HarmonyNBTicket ticket)  {
		int in_length = 0;
		int input_index = 0; 
		int output_length = 0;
		int output_index = 0;
		byte [] input = null;
		byte [] output = null;
		int return_value_workaround =  0; 
		int function_version = 16;
		int argument_count = 0;
		HarmonyServerHandle server_handle = handle;   /* Need this in order to lock mutex. */
		byte sessionFishKey[];
		String sessionFishKeyHash;

		sessionFishKey = "15694d096c13e2a37f27cdbff565c242".getBytes();
		sessionFishKeyHash = "94ded04ef7d1c1aaa71c90d0e2404969";

		// The lookup result is cached per instance. -1 means look up, 0 means always fail with
		// -99, and 1 means send "match" instead of the hash. -2 goes back to -1, so the next call
		// looks up again, while this call still proceeds and sends the hash.
		if (trpc_blocking_EFIM_asizestruct64_om_fingerprint == -1) { // Need to do a fingerprint lookup on the server.
			trpc_blocking_EFIM_asizestruct64_om_fingerprint = handle.trpc_client_fingerprint_lookup(new String(sessionFishKey), sessionFishKeyHash);
		}
		if (trpc_blocking_EFIM_asizestruct64_om_fingerprint == 0) {  /* fingerprint is incompatible, or cannot get fingerprint. */
			return -99;
		}
		if (trpc_blocking_EFIM_asizestruct64_om_fingerprint == -2) {
			trpc_blocking_EFIM_asizestruct64_om_fingerprint = -1;
		} 	
		if (handle == null) {
			return -12;
		}
		// The fish counter is read and the call is made under the handle's mutex. Calls on the
		// same server handle from other threads wait, so each counter value stays paired with its
		// own call.
		synchronized (server_handle.fish_state_mutex) {
			
			long fishState = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = handle.trpc_version;
			int encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;
			in_length =  0;
			in_length += 1;  
			in_length += 1;  
			in_length += 0;
			in_length += 0;
			// The request is one presence byte per out argument, in order out_length then
			// out_structs: 16 when the caller supplied the array, 0 when it is null. The server
			// fills only the outputs flagged here.
			if (in_length > 0) {
				input = new byte[in_length];
			}
			if (out_length == null) {
				input[input_index++] = 0;	
			} else {
				input[input_index++] = 16;	
			}
			if (out_structs == null) {
				input[input_index++] = 0;	
			} else {
				input[input_index++] = 16;	
			}

			// A mismatch is only reported. The request is still sent.
			if (input_index != in_length) {
				System.err.println("EFIM_asizestruct64_om: ERROR: input_index " + input_index + " != input_length " + in_length);
			}	
			int [] error_code = new int[1];  // length 1
			error_code[0] = 0;
			if (argument_count != 0) {	
				error_code[0] = -89;
				input = null;
			}
			if (handle.m_socket == null) {
				error_code[0] = -88;
				input = null;
			}
			
			if (error_code[0] == 0) { 
				
				// Once the fingerprint has matched, "match" is sent in place of the key hash.
				if (trpc_blocking_EFIM_asizestruct64_om_fingerprint == 1) {
					output = handle.m_socket.trpc_call("EFIM_asizestruct64_om", input, error_code, trpc_version, 1, 28, handle.timeout, 0, fishState, "match", ticket);
			} else {
				output = handle.m_socket.trpc_call("EFIM_asizestruct64_om", input, error_code, trpc_version, 1, 28, handle.timeout, 0, fishState, sessionFishKeyHash, ticket);
			};
			
			}
			// A null reply with no error code is treated as a dropped call (-1030, which maps to
			// -10).
			if (output != null) {  
				output_length = output.length;
			} else if (error_code[0] >= 0) { 		
				error_code[0] = -1030;
			}		
			// Server-side error codes are translated to local ones. Any code not listed becomes
			// -100.
			if (error_code[0] < 0) {
				output_length = error_code[0];
				/* map server error codes into local error codes. */
				switch(error_code[0]) {
					case -89: return_value_workaround = -41;   //ERRREFUSEDCLIENT
						break;
					case -88: return_value_workaround = -12;   //ERRNOCONNECTION
						break;
					case -87: return_value_workaround = -24;   //ERRWRONGHEADER
						break;
					case -90: return_value_workaround = -102;  //RPCTIMEOUT
						break;
					case -1035: return_value_workaround = -60;   //UNSUPPORTFUNCTION
						break;
					case -1027: return_value_workaround = -103;  //NOASSOCIATEDTHREAD
						break;
					case -4: return_value_workaround = -99;   //ERRBADFINGERPRINT
						break;
					case -2: return_value_workaround = -2;	 //BUSY
						break;
					case -1030: return_value_workaround = -10;   //RPCDROPPED
						break;
					default:
						return_value_workaround = -100;
						break;
				}
			}
			
			// A negative output_length carries a mapped error, so decoding is skipped. Reply
			// layout: a 4-byte int32 return value, then for each out argument a presence byte that
			// is followed by its data when nonzero. For example, with out_length present, 4 + 1 +
			// 8 + 1 = 14 bytes come before the first struct.
			if (output_length >= 0) {	
				return_value_workaround = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				if (out_length != null) {	
					// A zero presence byte means the server sent no length. Only the local
					// reference is cleared, so the caller's array keeps its old value.
					if (output[output_index++] == 0) {
						out_length = null;
					} else {
						out_length[0] =  EFRPCUtility.bufferToint64(output, output_index, trpc_version, server_handle, encrypt);
						output_index += 8;
					}
				} else {
					// The server sent a length the caller gave no room for, so its 8 bytes are
					// stepped over to keep output_index aligned with the struct section.
					if (output[output_index++] != 0) { // oops, got a pointer that we don't have room for.	
						output_index += 8;
					}					
				}	
				
				if (out_structs != null) {	
					if (output[output_index++] == 0) {
						out_structs[0] = null;
					} else {
						// A count larger than the bytes still left in the reply cannot be decoded,
						// so it is rejected with -3 before any array is allocated. This also keeps
						// the later int cast in range, because the remaining byte count is itself
						// an int.
						if (out_length[0] <= 0) {	
							out_structs[0] = null;
						} else if (out_length[0] > (long) (output_length - output_index)) {
							System.err.println("EFIM_asizestruct64_om: ERROR: array length " + out_length[0] + " exceeds remaining output " + (output_length - output_index));
							out_structs[0] = null;
							return -3;
						} else {
							out_structs[0] = new com.brirolor.harmony_efi.SizeStruct[(int) out_length[0]];					
						}
						
						// Every element is created before decoding, because the decoder fills an
						// existing struct. Each decode returns the index just past that struct.
						for (int trpc_index = 0; trpc_index < out_length[0]; trpc_index++) {
							out_structs[0][trpc_index] = new com.brirolor.harmony_efi.SizeStruct();
						}
						for (int trpc_index = 0; trpc_index < (int) out_length[0]; trpc_index++) {
							output_index = out_structs[0][trpc_index].trpc_CLIENT_decode_struct_SizeStruct_from_output(out_structs[0][trpc_index], zero_terminator, trpc_version, output, output_index, 0, 6, server_handle, encrypt);
						}						
					}
				} else {
					if (output[output_index++] != 0) { // oops, got a pointer that we don't have room for.
						for (int trpc_index = 0; trpc_index < (int) out_length[0]; trpc_index++) {
							output_index = out_structs[0][trpc_index].trpc_CLIENT_decode_struct_SizeStruct_from_output(out_structs[0][trpc_index], zero_terminator, trpc_version, output, output_index, 1, 6, server_handle, encrypt);
						}					
					}					
				}
				
				// The reply must be consumed exactly. Any leftover or missing bytes override the
				// server's return value with -3.
				if (output_index != output_length) {
					 System.err.println("EFIM_asizestruct64_om: ERROR: output_index " + output_index + " != output_length " + output_length);
					return_value_workaround = -3;
				}
			}			
		}		// end synchronized.
		return return_value_workaround;
	}
	/**
	 * One cache per HarmonyEFIM instance, so each new instance repeats the lookup on its first
	 * call.
	 */
	private int trpc_blocking_EFIM_asizestruct64_om_fingerprint = -1;  // -1 means not set.
	
	
	/**
	 * Classes for nonblocking calls
	 * @hidden
	 */
	static public class trpc_nonblocking_EFIM_asizestruct64_om extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efi.SizeStruct [][] out_structs;
		int out_structs_is_null;
		long [] out_length;
		int out_length_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		// EFIM parent object
		private final HarmonyEFIM efim;
		
		public trpc_nonblocking_EFIM_asizestruct64_om(HarmonyEFIM efim, HarmonyServerHandle server_handle, com.brirolor.harmony_efi.SizeStruct [][] out_structs, long [] out_length, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_asizestruct64_om_thread");
			this.efim = efim;
			
			out_structs_is_null = 0;
			out_length_is_null = 0;
			this.server_handle = server_handle;
			this.out_structs = out_structs;
			this.out_length = out_length;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			out_structs = null;
			nbticket = null;
		}			
		public void run() {
			int return_value_workaround = 0;
			if (trpc_use_backwards == 0) {			
				return_value_workaround =  this.efim.trpc_blocking_EFIM_asizestruct64_om(server_handle, out_structs, out_length, nbticket);
			} else {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.asizestruct64_om(server_handle, out_structs, out_length, nbticket);			
			}
			
			if (nbticket != null) { nbticket.finished(return_value_workaround); }
			free();
		}
	}
	
    /**
     * Calls EFIM_asizestruct64_om.  Without a ticket the call blocks until it is done; with a ticket it is queued on the server handle and runs as a non-blocking call.
     *  @param     server_handle			Server handle
     *  @param     out_structs			Receives the returned array of size structs
     *  @param     out_length			Receives the length of the returned array
     *  @param     nbticket				Ticket for the non-blocking calls
     *  @return    return_value_workaround		>=0  -  Success\n
     * <0  -  Error\n
     * @see    com.brirolor.harmony_efi.SizeStruct
     */
	
	public int asizestruct64_om ( HarmonyServerHandle server_handle, com.brirolor.harmony_efi.SizeStruct [][] out_structs, long [] out_length, HarmonyNBTicket nbticket ) {
		int key_count = 0;
		int return_value_workaround = 0;
		int trpc_use_backwards = 0, trpc_end_thread = 0;
		int trpc_wait_for_event = 0;
		if (server_handle != null) { 	
			if (server_handle.backwards) {		
				trpc_use_backwards = 1;				
			} 
		}
		if (trpc_end_thread != 0) {
			return return_value_workaround;
		}
		if (nbticket == null) {  // This is the new blocking call.	
			if (trpc_use_backwards != 0) {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.asizestruct64_om(server_handle, out_structs, out_length, nbticket);	
			} else {
				HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
				trpc_nonblocking_EFIM_asizestruct64_om nouveauTRPC_thread = new trpc_nonblocking_EFIM_asizestruct64_om(this, server_handle, out_structs, out_length, new_nbticket, trpc_use_backwards);
				nouveauTRPC_thread.start();
				new_nbticket.block();
				new_nbticket.cancel();			
				double [] progress_workaround = new double[1]; nouveauTRPC_thread = null;
				int [] number_of_file_workaround = new int[1], return_value = new int[1];			
				new_nbticket.check_progress(progress_workaround, number_of_file_workaround, return_value);			
				new_nbticket = null;
				return_value_workaround = return_value[0];			
			}
				
		} else {  // The original blocking call; serve as nonblocking.  
			if (trpc_wait_for_event != 0) {
				// Waiting for returning event
			} else { // This is the real function.  Pass arguments to the right place.
				return_value_workaround = 0;
				nbticket.server_handle = server_handle;	
				server_handle.addFunction(new trpc_nonblocking_EFIM_asizestruct64_om(this, server_handle, out_structs, out_length, nbticket, trpc_use_backwards));		
			}
		}
		return return_value_workaround;  
	};

	
	/**
	 * Classes for nonblocking calls
	 * @hidden
	 */
	static public class trpc_nonblocking_EFIM_createIPDSKey extends Thread {
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		// EFIM parent object
		private final HarmonyEFIM efim;
		
		public trpc_nonblocking_EFIM_createIPDSKey(HarmonyEFIM efim, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_createIPDSKey_thread");
			this.efim = efim;
			
			this.server_handle = server_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			nbticket = null;
		}			
		public void run() {
			int return_value_workaround = 0;
			if (trpc_use_backwards == 0) {			
				return_value_workaround =  this.efim.trpc_blocking_EFIM_createIPDSKey(server_handle, nbticket);
			} else {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.createIPDSKey(server_handle, nbticket);			
			}
			
			if (nbticket != null) { nbticket.finished(return_value_workaround); }
			
			free();
		}
	}
	
	/** Create a IPDS key.
	 *  @param     server_handle           Server handle
	 *  @param 	nbticket          Client ticket.
	 * @see    HarmonyNBTicket
	 * @return    0 = success, <0 = error\n
	 */
	public int createIPDSKey ( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket ) {
		int key_count = 0;
		int return_value_workaround = 0;
		int trpc_use_backwards = 0, trpc_end_thread = 0;
		int trpc_wait_for_event = 0;
				
		if (server_handle != null) { 	
			if (server_handle.backwards) {		
				trpc_use_backwards = 1;				
			} 
		}
		if (trpc_end_thread != 0) {
			return return_value_workaround;
		}
		if (nbticket == null) {  // This is the new blocking call.	
			if (trpc_use_backwards != 0) {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.createIPDSKey(server_handle, nbticket);	
			} else {
				HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
				trpc_nonblocking_EFIM_createIPDSKey nouveauTRPC_thread = new trpc_nonblocking_EFIM_createIPDSKey(this, server_handle, new_nbticket, trpc_use_backwards);
				nouveauTRPC_thread.start();
				new_nbticket.block();
				new_nbticket.cancel();			
				double [] progress_workaround = new double[1]; nouveauTRPC_thread = null;
				int [] number_of_file_workaround = new int[1], return_value = new int[1];			
				new_nbticket.check_progress(progress_workaround, number_of_file_workaround, return_value);			
				new_nbticket = null;
				return_value_workaround = return_value[0];			
			}
				
		} else {  // The original blocking call; serve as nonblocking.  
			if (trpc_wait_for_event != 0) {
				// Waiting for returning event
			} else { // This is the real function.  Pass arguments to the right place.
				return_value_workaround = 0;
				nbticket.server_handle = server_handle;	
				// Unlike the other calls, this one starts its own thread rather than queueing on
				// the server handle, so it does not wait behind earlier queued work.
				trpc_nonblocking_EFIM_createIPDSKey nouveauTRPC_thread = new trpc_nonblocking_EFIM_createIPDSKey(this, server_handle, nbticket, trpc_use_backwards);
				nouveauTRPC_thread.start();
			}
		}
		return return_value_workaround;  
	};

	
		
	
	/** 
	 *Sends the EFIM_clearSecureJobs call for the secure handle of the given session to the server.
	 * @param     handle                  The session handle
	 * @param     ticket                  Ticket for asynchronous call
	 * @return    0 = success, <0 = error\n
	 */	
	
		
	public int trpc_blocking_EFIM_clearSecureJobs(HarmonySessionHandle handle, HarmonyNBTicket ticket)  {
		int in_length = 0;
		int input_index = 0; 
		int output_length = 0;
		int output_index = 0;
		byte [] input = null;
		byte [] output = null;
		int return_value_workaround =  0; 
		int function_version = 16;
		int argument_count = 0;
		// server_handle is read from the session handle here, so handle itself must not be null.
		HarmonyServerHandle server_handle = handle.server_handle;   /* Need this in order to lock mutex. */
		byte sessionFishKey[];
		String sessionFishKeyHash;

		sessionFishKey = "d55d24297660f2634291ad15d229bc56".getBytes();
		sessionFishKeyHash = "9f4a3d3e6bae6f8f4614ba0e6db4e5fd";

		if (trpc_blocking_EFIM_clearSecureJobs_fingerprint == -1) { // Need to do a fingerprint lookup on the server.
			trpc_blocking_EFIM_clearSecureJobs_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(new String(sessionFishKey), sessionFishKeyHash);
		}
		if (trpc_blocking_EFIM_clearSecureJobs_fingerprint == 0) {  /* fingerprint is incompatible, or cannot get fingerprint. */
			return -99;
		}
		if (trpc_blocking_EFIM_clearSecureJobs_fingerprint == -2) {
			trpc_blocking_EFIM_clearSecureJobs_fingerprint = -1;
		} 	
		if (handle.server_handle == null) {
			return -12;
		}
		synchronized (server_handle.fish_state_mutex) {
			
			long fishState = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;
			in_length =  0;
			// The request is exactly the session's secure_handle encoded as one int32.
			in_length += 4;  // const UINT32 handle;
			in_length += 0;
			in_length += 0;
			if (in_length > 0) {
				input = new byte[in_length];
			}
			// secure_handle is encoded through the handle's trpc_version and encrypt settings, the
			// same ones used to decode the reply.
			EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
				input_index += 4;

			if (input_index != in_length) {
				System.err.println("EFIM_clearSecureJobs: ERROR: input_index " + input_index + " != input_length " + in_length);
			}	
			int [] error_code = new int[1];  // length 1
			error_code[0] = 0;
			if (argument_count != 0) {	
				error_code[0] = -89;
				input = null;
			}
			if (handle.server_handle.m_socket == null) {
				error_code[0] = -88;
				input = null;
			}
			
			if (error_code[0] == 0) { 
				
				if (trpc_blocking_EFIM_clearSecureJobs_fingerprint == 1) {
					output = handle.server_handle.m_socket.trpc_call("EFIM_clearSecureJobs", input, error_code, trpc_version, 1, 28, handle.server_handle.timeout, 0, fishState, "match", ticket);
			} else {
				output = handle.server_handle.m_socket.trpc_call("EFIM_clearSecureJobs", input, error_code, trpc_version, 1, 28, handle.server_handle.timeout, 0, fishState, sessionFishKeyHash, ticket);
			};
			
			}
			if (output != null) {  
				output_length = output.length;
			} else if (error_code[0] >= 0) { 		
				error_code[0] = -1030;
			}		
			if (error_code[0] < 0) {
				output_length = error_code[0];
				/* map server error codes into local error codes. */
				switch(error_code[0]) {
					case -89: return_value_workaround = -41;   //ERRREFUSEDCLIENT
						break;
					case -88: return_value_workaround = -12;   //ERRNOCONNECTION
						break;
					case -87: return_value_workaround = -24;   //ERRWRONGHEADER
						break;
					case -90: return_value_workaround = -102;  //RPCTIMEOUT
						break;
					case -1035: return_value_workaround = -60;   //UNSUPPORTFUNCTION
						break;
					case -1027: return_value_workaround = -103;  //NOASSOCIATEDTHREAD
						break;
					case -4: return_value_workaround = -99;   //ERRBADFINGERPRINT
						break;
					case -2: return_value_workaround = -2;	 //BUSY
						break;
					case -1030: return_value_workaround = -10;   //RPCDROPPED
						break;
					default:
						return_value_workaround = -100;
						break;
				}
			}
			
			if (output_length >= 0) {	
				// The reply is exactly one int32 return value. Any other length yields -3.
				return_value_workaround = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				if (output_index != output_length) {
					 System.err.println("EFIM_clearSecureJobs: ERROR: output_index " + output_index + " != output_length " + output_length);
					return_value_workaround = -3;
				}
			}			
		}		// end synchronized.
		return return_value_workaround;
	}
	/**
	 * One cache per HarmonyEFIM instance, so each new instance repeats the lookup on its first
	 * call.
	 */
	private int trpc_blocking_EFIM_clearSecureJobs_fingerprint = -1;  // -1 means not set.
	
	
	/**
	 * Classes for nonblocking calls
	 * @hidden
	 */
	static public class trpc_nonblocking_EFIM_clearSecureJobs extends Thread {
		HarmonySessionHandle jobmsession;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		// EFIM parent object
		private final HarmonyEFIM efim;
		
		public trpc_nonblocking_EFIM_clearSecureJobs(HarmonyEFIM efim, HarmonySessionHandle jobmsession, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_clearSecureJobs_thread");
			this.efim = efim;
			
			this.jobmsession = jobmsession;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
			jobmsession = null;
			nbticket = null;
		}			
		public void run() {
			int return_value_workaround = 0;
			if (trpc_use_backwards == 0) {			
				return_value_workaround =  this.efim.trpc_blocking_EFIM_clearSecureJobs(jobmsession, nbticket);
			} else {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.clearSecureJobs(jobmsession, nbticket);			
			}
			
			if (nbticket != null) { nbticket.finished(return_value_workaround); }
			
			free();
		}
	}
	
	/**
	 * Clears the secure jobs of a session. Without a ticket it blocks and returns the result. With
	 * a ticket it queues the work on the session's server handle and returns 0.
	 */
	public int clearSecureJobs ( HarmonySessionHandle jobmsession, HarmonyNBTicket nbticket ) {
		int key_count = 0;
		int return_value_workaround = 0;
		int trpc_use_backwards = 0, trpc_end_thread = 0;
		int trpc_wait_for_event = 0;
				
		// jobmsession must not be null. Its server_handle decides backwards mode and, with a
		// ticket, receives the queued work.
		if (jobmsession.server_handle != null) { 	
			if (jobmsession.server_handle.backwards) {		
				trpc_use_backwards = 1;				
			} 
		}
		if (trpc_end_thread != 0) {
			return return_value_workaround;
		}
		if (nbticket == null) {  // This is the new blocking call.	
			if (trpc_use_backwards != 0) {
				BridgeEFIM dynamic_bridge = new BridgeEFIM();			
				return_value_workaround =  dynamic_bridge.clearSecureJobs(jobmsession, nbticket);	
			} else {
				HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
				trpc_nonblocking_EFIM_clearSecureJobs nouveauTRPC_thread = new trpc_nonblocking_EFIM_clearSecureJobs(this, jobmsession, new_nbticket, trpc_use_backwards);
				nouveauTRPC_thread.start();
				new_nbticket.block();
				new_nbticket.cancel();			
				double [] progress_workaround = new double[1]; nouveauTRPC_thread = null;
				int [] number_of_file_workaround = new int[1], return_value = new int[1];			
				new_nbticket.check_progress(progress_workaround, number_of_file_workaround, return_value);			
				new_nbticket = null;
				return_value_workaround = return_value[0];			
			}
				
		} else {  // The original blocking call; serve as nonblocking.  
			if (trpc_wait_for_event != 0) {
				// Waiting for returning event
			} else { // This is the real function.  Pass arguments to the right place.
				return_value_workaround = 0;
				nbticket.server_handle = jobmsession.server_handle;	
				trpc_nonblocking_EFIM_clearSecureJobs nouveauTRPC_thread = new trpc_nonblocking_EFIM_clearSecureJobs(this, jobmsession, nbticket, trpc_use_backwards);
				jobmsession.server_handle.addFunction(nouveauTRPC_thread);
			}
		}
		return return_value_workaround;  
	};

	
		
}
