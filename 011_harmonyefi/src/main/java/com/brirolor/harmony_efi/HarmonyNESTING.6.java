package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeNESTING;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyNESTING {

	

	public int trpc_blocking_NESTING_get_nest_criteria(HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NEST_CRITERIA_STRUCT harmonyNestCriteriaPtr[][], short[] numCriteria, HarmonyNBTicket nbticket) {
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int internal_status = 0;

		int input_index = 0;
		int output_index = 0;
		int function_return = 0;
		int input_length = 0;
		int output_length = 0;
		int wrs = 0;
		int trpc_is_null = (int)16;

		int internalerror = 0;

		HarmonyServerHandle harmonyServerHandle = server_handle;
String function_id = "NESTING_get_nest_criteria";
				String fingerprint_id = "0470a3eb9af4ef2adfb390b26a2f4e64";
				String function_fingerprint = "357a2a98a3691510400bad1c2a4d9469";

				// The lookup result is cached per instance. -1 means not yet looked up, 0 means
				// the server lacks this function, and 1 means the fingerprints matched. -2 means
				// the lookup was inconclusive, so it is reset to -1 and retried on the next call.
				if(trpc_blocking_NESTING_get_nest_criteria_fingerprint == -1) {
					trpc_blocking_NESTING_get_nest_criteria_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_id, function_fingerprint);
				}

				// Returns -99 without using the socket when the server reports the function as
				// absent. A socket status of -4 maps to the same code.
				if(trpc_blocking_NESTING_get_nest_criteria_fingerprint == 0) {
					return -99;
				}

				if(trpc_blocking_NESTING_get_nest_criteria_fingerprint == -2) {
					trpc_blocking_NESTING_get_nest_criteria_fingerprint = -1;
				}



		if (server_handle == null) {
			return -12;
		}

		

			// Reading the fish counter, encoding, the call and decoding all happen inside this
			// lock, so two calls on the same handle never interleave their counter use or
			// encrypted bytes.
			synchronized(harmonyServerHandle.fish_state_mutex) {
				long arg_fish_count = EFRPCUtility.getFishCounter(harmonyServerHandle);

				int arg_trpc_version = server_handle.trpc_version;
				int arg_encrypt = server_handle.encrypt;
				boolean arg_zero_terminator = server_handle.zero_terminator;

				// Request size is one presence byte per argument, plus the bytestrlen bytes and a
				// zero terminator for a non-null nestJobId. For a job id of length 2 that is 1 + 3
				// + 1 + 1 = 6 bytes.
				input_length += wrs;
				wrs = 0;
				
				input_length += 1;
				
				wrs = 0;
				
				if(nestJobId != null){
					
					wrs += 0 + ((EFRPCUtility.bytestrlen(nestJobId)) + 1);
					
				}
				wrs += 0;
				input_length += wrs;
				wrs = 0;
				
				wrs += 1;
				
				wrs += 1;
				
				input_length += wrs;
				wrs = 0;
				
				if(input_length > 0) {
					input_buffer = new byte[input_length];
				}

				
				// Presence flags are written in the order numCriteria, harmonyNestCriteriaPtr,
				// nestJobId, with 16 for present and 0 for null. The reply is decoded in the same
				// order.
				if(numCriteria == null)
				{
					input_buffer[input_index++] = 0;
				} else {
					input_buffer[input_index++] = 16;
				}
				
				if(harmonyNestCriteriaPtr == null)
				{
					input_buffer[input_index++] = 0;
				} else {
					input_buffer[input_index++] = 16;
				}
				
				if(nestJobId == null)
				{
					input_buffer[input_index++] = 0;
				} else {
				input_buffer[input_index++] = 16;
				int fishbytestrlen = EFRPCUtility.bytestrlen(nestJobId);
				System.arraycopy(nestJobId, 0, input_buffer, input_index, fishbytestrlen);
				// Older protocol versions or a handle without encrypt == 1 send the string as is.
				// Otherwise the terminator is placed first, then the string and terminator are
				// encrypted byte by byte in place. The presence flag byte is never encrypted.
				if(arg_trpc_version < 10 || arg_encrypt != 1) {
					input_index += fishbytestrlen;
					input_buffer[input_index++] = (byte)0;
				} else {
					input_buffer[input_index + fishbytestrlen] = (byte)0;
					for(int x = input_index; x < input_index + fishbytestrlen + 1; x++)
					{
						input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], harmonyServerHandle);
					}
					input_index += fishbytestrlen + 1;
				}
				}
				// A mismatch here is only logged; the request is still sent.
				if (input_index != input_length) {
					System.err.println(function_id+": ERROR: input_index "+(input_index)+" != input_length "+(input_length));
				}
				int socket_error[] = new int[1];
				socket_error[0] = 0;

				if(internalerror != 0) {
					socket_error[0] = -89;
					output_buffer = null;
				}

				if (server_handle.m_socket == null)
				{
					socket_error[0] = -88;
					output_buffer = null;
				}
				if(socket_error[0] == 0) { // no error thus far
					// When the fingerprint matched, only the literal "match" is sent. Otherwise
					// the full function fingerprint goes along with the call.
					if(trpc_blocking_NESTING_get_nest_criteria_fingerprint == 1) {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				"match", nbticket);
					} else {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				function_fingerprint, nbticket);
					}
								}

				// A null reply with no negative status from the socket counts as a transport
				// failure (-1030), which maps to -10 below.
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else if(socket_error[0] >= 0){
					socket_error[0] = -1030;	// pretend we got a fault as we did not sent the data or recieve the data properly
				}

				// Socket statuses are translated to function return codes, and any status not
				// listed becomes -100. Setting output_length to the negative status keeps the
				// decode block below from running.
				if (socket_error[0] < 0) {
					internal_status = socket_error[0];
					output_length = internal_status;
					if(internal_status == -2) {
						function_return = -2;
					} else if(internal_status == -4) {
						function_return = -99;
					} else if(internal_status == -90) {
						function_return = -102;
					} else if(internal_status == -1027) {
						function_return = -103;
					} else if(internal_status == -1030) {
						function_return = -10;
					} else if(internal_status == -1035) {
						function_return = -60;
					} else if(internal_status == -89) {
						function_return = -41;
					} else if(internal_status == -88) {
						function_return = -12;
					} else if(internal_status == -87) {
						function_return = -24;
					} else {
						function_return = -100;
					}
				}
				if (output_length >= 0) {
					
					// The reply holds a 4-byte return code, then a presence byte and a 2-byte
					// count for numCriteria, then a presence byte and the encoded structs for the
					// criteria array.
					function_return = (int)EFRPCUtility.bufferToint32(output_buffer, output_index, arg_trpc_version, harmonyServerHandle, arg_encrypt);
					output_index += 4;
					
					if(numCriteria != null)
					{
						if( output_buffer[output_index++] == 0) {
							
							numCriteria = null;
						} else {
							numCriteria[0] = (short)EFRPCUtility.bufferToint16(output_buffer, output_index, arg_trpc_version, harmonyServerHandle, arg_encrypt);
							output_index += 2;
						}
					} else {
						
						// No count holder was passed, but the reply may still carry a count. Its
						// two bytes are skipped so later fields stay aligned.
						if(output_buffer[output_index++] != 0) {
							output_index += 2;
						}
					}
					
					if(harmonyNestCriteriaPtr != null)
					{
						if( output_buffer[output_index++] == 0) {
							
							harmonyNestCriteriaPtr[0] = null;
						} else {
							
							// A count of zero or less leaves the result null, and both loops run
							// zero times.
							if(numCriteria[0] <= 0) {
								harmonyNestCriteriaPtr[0] = null;
							} else {
								harmonyNestCriteriaPtr[0] = new HARMONY_NEST_CRITERIA_STRUCT[numCriteria[0]];
							}
							// Every element is created before decoding, because the decoder fills
							// an existing instance and returns the index just past it.
							for(int x = 0; x < numCriteria[0]; x++) {
								harmonyNestCriteriaPtr[0][x] = new HARMONY_NEST_CRITERIA_STRUCT();
							}
							for(int x = 0; x < numCriteria[0]; x++) {
								output_index = harmonyNestCriteriaPtr[0][x].trpc_CLIENT_decode_struct_HARMONY_NEST_CRITERIA_STRUCT_from_output(harmonyNestCriteriaPtr[0][x], arg_zero_terminator, arg_trpc_version, output_buffer, output_index, 0, (int)6, harmonyServerHandle, arg_encrypt);
							}
						}
					} else {
						
						if(output_buffer[output_index++] != 0) {
							for(int x = 0; x < numCriteria[0]; x++) {
								output_index = harmonyNestCriteriaPtr[0][x].trpc_CLIENT_decode_struct_HARMONY_NEST_CRITERIA_STRUCT_from_output(harmonyNestCriteriaPtr[0][x], arg_zero_terminator, arg_trpc_version, output_buffer, output_index, 1, (int)6, harmonyServerHandle, arg_encrypt);
							}
						}
					}
					
					// Unread or overrun bytes replace the server's return code with -3.
					if (output_index != output_length) {
						System.err.println(function_id+": ERROR: output_index "+(output_index)+" != output_length "+(output_length));
						function_return = (int)-3;
					}
				}
			}

		
		return function_return;
	}

	/**
	 * Starts at -1 so the first call performs the fingerprint lookup.
	 */
	private int trpc_blocking_NESTING_get_nest_criteria_fingerprint = -1;

	/**
	 * Runs one get_nest_criteria call on its own thread, either through this class or through
	 * BridgeNESTING, and reports the return code to the ticket.
	 */
	public static class trpc_nonblocking_NESTING_get_nest_criteria extends Thread {
		HarmonyServerHandle server_handle;
				  byte[] nestJobId;
				  int nestJobId_is_null;
				 HARMONY_NEST_CRITERIA_STRUCT harmonyNestCriteriaPtr[][];
				 int harmonyNestCriteriaPtr_is_null;
				 short[] numCriteria;
				 int numCriteria_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyNESTING outer;

		public trpc_nonblocking_NESTING_get_nest_criteria(HarmonyNESTING outer, HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NEST_CRITERIA_STRUCT harmonyNestCriteriaPtr[][], short[] numCriteria, HarmonyNBTicket nbticket, int trpc_use_backwards) {

			super("trpc_" + "nonblocking" + "_" + "NESTING_get_nest_criteria" + "_thread");
			
			this.outer = outer;
			nestJobId_is_null = 0;
			harmonyNestCriteriaPtr_is_null = 0;
			numCriteria_is_null = 0;

			this.server_handle = server_handle;
			this.nestJobId = nestJobId;
			this.harmonyNestCriteriaPtr = harmonyNestCriteriaPtr;
			this.numCriteria = numCriteria;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {
			this.server_handle = null;
		
			this.nestJobId = null;
		
			this.harmonyNestCriteriaPtr = null;
		
			this.nbticket = null;
		}

		public void run() {
			int function_return = 0;

			if(trpc_use_backwards == 0) {
				
			function_return = outer.trpc_blocking_NESTING_get_nest_criteria(server_handle,nestJobId, harmonyNestCriteriaPtr, numCriteria, nbticket);
			
			} else {
				
			function_return = new BridgeNESTING().get_nest_criteria(server_handle,nestJobId, harmonyNestCriteriaPtr, numCriteria, nbticket);
			
			}

			// The ticket gets the return code first; free then drops the handle, job id, array
			// holder and ticket references held by this job.
			if (nbticket != null) {
				nbticket.finished(function_return);
			}

			free();

			return;
		}

	}

	/**
	 * There are three paths. With backwards set and no ticket, the bridge is called directly. With
	 * no ticket otherwise, a private ticket and thread are used and this call waits for the
	 * result. With a ticket, the job is queued on the handle and 0 is returned at once; the real
	 * code arrives through the ticket.
	 */
	public int get_nest_criteria(HarmonyServerHandle server_handle, byte[] nestJobId, HARMONY_NEST_CRITERIA_STRUCT harmonyNestCriteriaPtr[][], short[] numCriteria, HarmonyNBTicket nbticket) {

		int toReturn = 0;
		int trpc_use_backwards = 0;

		if (toReturn == 0) {
			if (server_handle != null) {
				if (server_handle.backwards == true) {
					trpc_use_backwards = 1;
				}
			}
		}

		if (toReturn == 0) {
			if (nbticket == null) {
				if(trpc_use_backwards != 0) {
					toReturn = new BridgeNESTING().get_nest_criteria(server_handle, nestJobId, harmonyNestCriteriaPtr, numCriteria, nbticket);
				} else {
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_NESTING_get_nest_criteria job = new trpc_nonblocking_NESTING_get_nest_criteria(this, server_handle, nestJobId, harmonyNestCriteriaPtr, numCriteria, ticket, trpc_use_backwards);
					job.start();
					// block waits for the job to report through finished. The return code is then
					// read back with check_progress.
					ticket.block();
					ticket.cancel();
					job = null;
					double progress[] = new double[1];
					int state[] = new int[1];
					int returnCode[] = new int[1];
					ticket.check_progress(progress, state, returnCode);
					ticket = null;
					toReturn = returnCode[0];
				}
			} else {
				toReturn = 0;
				// The ticket is bound to the handle before the job is queued.
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_NESTING_get_nest_criteria(this, server_handle, nestJobId, harmonyNestCriteriaPtr, numCriteria, nbticket, trpc_use_backwards));
			}
		}

		return toReturn;
	}
	/**
	 * The same exchange as get_nest_criteria, but only nestJobId is sent. The request is one
	 * presence byte plus the string and terminator when present, and the reply is just the 4-byte
	 * return code.
	 */
	public int trpc_blocking_NESTING_print_nest(HarmonyServerHandle server_handle, byte[] nestJobId, HarmonyNBTicket nbticket) {
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int internal_status = 0;

		int input_index = 0;
		int output_index = 0;
		int function_return = 0;
		int input_length = 0;
		int output_length = 0;
		int wrs = 0;
		int trpc_is_null = (int)16;

		int internalerror = 0;

		HarmonyServerHandle harmonyServerHandle = server_handle;
String function_id = "NESTING_print_nest";
				String fingerprint_id = "23b55dd468b2afc80a17fba3fb49b2a8";
				String function_fingerprint = "62f48cfe36d07f7b166f6eb3cfba74df";

				if(trpc_blocking_NESTING_print_nest_fingerprint == -1) {
					trpc_blocking_NESTING_print_nest_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_id, function_fingerprint);
				}

				if(trpc_blocking_NESTING_print_nest_fingerprint == 0) {
					return -99;
				}

				if(trpc_blocking_NESTING_print_nest_fingerprint == -2) {
					trpc_blocking_NESTING_print_nest_fingerprint = -1;
				}



		if (server_handle == null) {
			return -12;
		}

		

			synchronized(harmonyServerHandle.fish_state_mutex) {
				long arg_fish_count = EFRPCUtility.getFishCounter(harmonyServerHandle);

				int arg_trpc_version = server_handle.trpc_version;
				int arg_encrypt = server_handle.encrypt;
				boolean arg_zero_terminator = server_handle.zero_terminator;

				input_length += wrs;
				wrs = 0;
				
				input_length += 1;
				
				wrs = 0;
				
				// For a job id of length 5 the request is 1 + 5 + 1 = 7 bytes, and 1 byte when
				// nestJobId is null.
				if(nestJobId != null){
					
					wrs += 0 + ((EFRPCUtility.bytestrlen(nestJobId)) + 1);
					
				}
				wrs += 0;
				input_length += wrs;
				wrs = 0;
				
				if(input_length > 0) {
					input_buffer = new byte[input_length];
				}

				
				if(nestJobId == null)
				{
					input_buffer[input_index++] = 0;
				} else {
				input_buffer[input_index++] = 16;
				int fishbytestrlen = EFRPCUtility.bytestrlen(nestJobId);
				System.arraycopy(nestJobId, 0, input_buffer, input_index, fishbytestrlen);
				if(arg_trpc_version < 10 || arg_encrypt != 1) {
					input_index += fishbytestrlen;
					input_buffer[input_index++] = (byte)0;
				} else {
					input_buffer[input_index + fishbytestrlen] = (byte)0;
					for(int x = input_index; x < input_index + fishbytestrlen + 1; x++)
					{
						input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], harmonyServerHandle);
					}
					input_index += fishbytestrlen + 1;
				}
				}
				if (input_index != input_length) {
					System.err.println(function_id+": ERROR: input_index "+(input_index)+" != input_length "+(input_length));
				}
				int socket_error[] = new int[1];
				socket_error[0] = 0;

				if(internalerror != 0) {
					socket_error[0] = -89;
					output_buffer = null;
				}

				if (server_handle.m_socket == null)
				{
					socket_error[0] = -88;
					output_buffer = null;
				}
				if(socket_error[0] == 0) { // no error thus far
					if(trpc_blocking_NESTING_print_nest_fingerprint == 1) {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				"match", nbticket);
					} else {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				function_fingerprint, nbticket);
					}
								}

				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else if(socket_error[0] >= 0){
					socket_error[0] = -1030;	// pretend we got a fault as we did not sent the data or recieve the data properly
				}

				if (socket_error[0] < 0) {
					internal_status = socket_error[0];
					output_length = internal_status;
					if(internal_status == -2) {
						function_return = -2;
					} else if(internal_status == -4) {
						function_return = -99;
					} else if(internal_status == -90) {
						function_return = -102;
					} else if(internal_status == -1027) {
						function_return = -103;
					} else if(internal_status == -1030) {
						function_return = -10;
					} else if(internal_status == -1035) {
						function_return = -60;
					} else if(internal_status == -89) {
						function_return = -41;
					} else if(internal_status == -88) {
						function_return = -12;
					} else if(internal_status == -87) {
						function_return = -24;
					} else {
						function_return = -100;
					}
				}
				// Only the 4-byte return code is expected; a longer reply gives -3.
				if (output_length >= 0) {
					
					function_return = (int)EFRPCUtility.bufferToint32(output_buffer, output_index, arg_trpc_version, harmonyServerHandle, arg_encrypt);
					output_index += 4;
					
					if (output_index != output_length) {
						System.err.println(function_id+": ERROR: output_index "+(output_index)+" != output_length "+(output_length));
						function_return = (int)-3;
					}
				}
			}

		
		return function_return;
	}

	/**
	 * Starts at -1 so the first call performs the fingerprint lookup.
	 */
	private int trpc_blocking_NESTING_print_nest_fingerprint = -1;

	/**
	 * Thread wrapper for print_nest; it chooses between this class and BridgeNESTING the same way
	 * as the get_nest_criteria wrapper.
	 */
	public static class trpc_nonblocking_NESTING_print_nest extends Thread {
		HarmonyServerHandle server_handle;
				  byte[] nestJobId;
				  int nestJobId_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyNESTING outer;

		public trpc_nonblocking_NESTING_print_nest(HarmonyNESTING outer, HarmonyServerHandle server_handle, byte[] nestJobId, HarmonyNBTicket nbticket, int trpc_use_backwards) {

			super("trpc_" + "nonblocking" + "_" + "NESTING_print_nest" + "_thread");
			
			this.outer = outer;
			nestJobId_is_null = 0;

			this.server_handle = server_handle;
			this.nestJobId = nestJobId;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {
			this.server_handle = null;
		
			this.nestJobId = null;
		
			this.nbticket = null;
		}

		public void run() {
			int function_return = 0;

			if(trpc_use_backwards == 0) {
				
			function_return = outer.trpc_blocking_NESTING_print_nest(server_handle,nestJobId, nbticket);
			
			} else {
				
			function_return = new BridgeNESTING().print_nest(server_handle,nestJobId, nbticket);
			
			}

			if (nbticket != null) {
				nbticket.finished(function_return);
			}

			free();

			return;
		}

	}

	/**
	 * Same dispatch as get_nest_criteria. With a ticket, 0 comes back at once and the real code
	 * arrives through the ticket.
	 */
	public int print_nest(HarmonyServerHandle server_handle, byte[] nestJobId, HarmonyNBTicket nbticket) {

		int toReturn = 0;
		int trpc_use_backwards = 0;

		if (toReturn == 0) {
			if (server_handle != null) {
				if (server_handle.backwards == true) {
					trpc_use_backwards = 1;
				}
			}
		}

		if (toReturn == 0) {
			if (nbticket == null) {
				if(trpc_use_backwards != 0) {
					toReturn = new BridgeNESTING().print_nest(server_handle, nestJobId, nbticket);
				} else {
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_NESTING_print_nest job = new trpc_nonblocking_NESTING_print_nest(this, server_handle, nestJobId, ticket, trpc_use_backwards);
					job.start();
					ticket.block();
					ticket.cancel();
					job = null;
					double progress[] = new double[1];
					int state[] = new int[1];
					int returnCode[] = new int[1];
					ticket.check_progress(progress, state, returnCode);
					ticket = null;
					toReturn = returnCode[0];
				}
			} else {
				toReturn = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_NESTING_print_nest(this, server_handle, nestJobId, nbticket, trpc_use_backwards));
			}
		}

		return toReturn;
	}
	/**
	 * The same exchange as print_nest under the function id NESTING_start_nest, with its own
	 * fingerprint cache. The reply is just the 4-byte return code.
	 */
	public int trpc_blocking_NESTING_start_nest(HarmonyServerHandle server_handle, byte[] nestJobId, HarmonyNBTicket nbticket) {
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int internal_status = 0;

		int input_index = 0;
		int output_index = 0;
		int function_return = 0;
		int input_length = 0;
		int output_length = 0;
		int wrs = 0;
		int trpc_is_null = (int)16;

		int internalerror = 0;

		HarmonyServerHandle harmonyServerHandle = server_handle;
String function_id = "NESTING_start_nest";
				String fingerprint_id = "0a53fe59336f1059fbb88d7adffa51f7";
				String function_fingerprint = "b07a79e4ff4c73caaff3ff13884300b4";

				if(trpc_blocking_NESTING_start_nest_fingerprint == -1) {
					trpc_blocking_NESTING_start_nest_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_id, function_fingerprint);
				}

				if(trpc_blocking_NESTING_start_nest_fingerprint == 0) {
					return -99;
				}

				if(trpc_blocking_NESTING_start_nest_fingerprint == -2) {
					trpc_blocking_NESTING_start_nest_fingerprint = -1;
				}



		if (server_handle == null) {
			return -12;
		}

		

			synchronized(harmonyServerHandle.fish_state_mutex) {
				long arg_fish_count = EFRPCUtility.getFishCounter(harmonyServerHandle);

				int arg_trpc_version = server_handle.trpc_version;
				int arg_encrypt = server_handle.encrypt;
				boolean arg_zero_terminator = server_handle.zero_terminator;

				input_length += wrs;
				wrs = 0;
				
				input_length += 1;
				
				wrs = 0;
				
				if(nestJobId != null){
					
					wrs += 0 + ((EFRPCUtility.bytestrlen(nestJobId)) + 1);
					
				}
				wrs += 0;
				input_length += wrs;
				wrs = 0;
				
				if(input_length > 0) {
					input_buffer = new byte[input_length];
				}

				
				if(nestJobId == null)
				{
					input_buffer[input_index++] = 0;
				} else {
				input_buffer[input_index++] = 16;
				int fishbytestrlen = EFRPCUtility.bytestrlen(nestJobId);
				System.arraycopy(nestJobId, 0, input_buffer, input_index, fishbytestrlen);
				if(arg_trpc_version < 10 || arg_encrypt != 1) {
					input_index += fishbytestrlen;
					input_buffer[input_index++] = (byte)0;
				} else {
					input_buffer[input_index + fishbytestrlen] = (byte)0;
					for(int x = input_index; x < input_index + fishbytestrlen + 1; x++)
					{
						input_buffer[x] = EFRPCUtility.encryptByte(input_buffer[x], harmonyServerHandle);
					}
					input_index += fishbytestrlen + 1;
				}
				}
				if (input_index != input_length) {
					System.err.println(function_id+": ERROR: input_index "+(input_index)+" != input_length "+(input_length));
				}
				int socket_error[] = new int[1];
				socket_error[0] = 0;

				if(internalerror != 0) {
					socket_error[0] = -89;
					output_buffer = null;
				}

				if (server_handle.m_socket == null)
				{
					socket_error[0] = -88;
					output_buffer = null;
				}
				if(socket_error[0] == 0) { // no error thus far
					if(trpc_blocking_NESTING_start_nest_fingerprint == 1) {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				"match", nbticket);
					} else {
						output_buffer = server_handle.m_socket.trpc_call(function_id,
						input_buffer, socket_error,
						arg_trpc_version, 1,
						7, server_handle.timeout,
						0, arg_fish_count, 
				function_fingerprint, nbticket);
					}
								}

				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else if(socket_error[0] >= 0){
					socket_error[0] = -1030;	// pretend we got a fault as we did not sent the data or recieve the data properly
				}

				if (socket_error[0] < 0) {
					internal_status = socket_error[0];
					output_length = internal_status;
					if(internal_status == -2) {
						function_return = -2;
					} else if(internal_status == -4) {
						function_return = -99;
					} else if(internal_status == -90) {
						function_return = -102;
					} else if(internal_status == -1027) {
						function_return = -103;
					} else if(internal_status == -1030) {
						function_return = -10;
					} else if(internal_status == -1035) {
						function_return = -60;
					} else if(internal_status == -89) {
						function_return = -41;
					} else if(internal_status == -88) {
						function_return = -12;
					} else if(internal_status == -87) {
						function_return = -24;
					} else {
						function_return = -100;
					}
				}
				if (output_length >= 0) {
					
					function_return = (int)EFRPCUtility.bufferToint32(output_buffer, output_index, arg_trpc_version, harmonyServerHandle, arg_encrypt);
					output_index += 4;
					
					if (output_index != output_length) {
						System.err.println(function_id+": ERROR: output_index "+(output_index)+" != output_length "+(output_length));
						function_return = (int)-3;
					}
				}
			}

		
		return function_return;
	}

	/**
	 * Starts at -1 so the first call performs the fingerprint lookup.
	 */
	private int trpc_blocking_NESTING_start_nest_fingerprint = -1;
}
