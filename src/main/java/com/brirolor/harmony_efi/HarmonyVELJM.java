/*
 * Client-side calls for VELJM operations on a remote engine server. Each server operation packs
 * its arguments into a byte buffer, sends it through the server handle's socket with trpc_call,
 * and decodes a 32-bit result or version numbers from the reply. The public entry points
 * (Redirect_Now, Set_Redirect_Params, Cancel_Job_Portion, query_api_version) pick one of three
 * paths: call BridgeVELJM directly when the handle is flagged backwards; run a worker thread and
 * wait on a temporary ticket when no ticket is given; or queue a worker thread on the handle and
 * return at once when the caller supplies a ticket. Per-instance fingerprint fields cache a lookup
 * result between calls, and the handle's fish_state_mutex keeps each call's buffer building and
 * exchange from interleaving with other calls on the same handle.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeVELJM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * The VELJM API contains functions related to moving job portions within an engineserver.
 */
public class HarmonyVELJM {

	/**
	 * Cached result of the fingerprint lookup for Redirect_Now, shared by every call on this
	 * instance: -1 means not looked up yet, 0 makes every call fail with -99, -2 forces a new
	 * lookup on the following call, and 1 makes trpc_call receive "match" instead of the server
	 * name.
	 */
	private int trpc_blocking_VELJM_Redirect_Now_fingerprint=-1;
	/**
	 * Marshals the arguments and performs the Redirect_Now exchange on the calling thread. It
	 * returns the server's 32-bit result, or a negative code: -99 from the fingerprint check, -12
	 * for a null handle, -3 for a reply of the wrong size, or a code mapped from the transport
	 * status. Both the worker thread and the public method reach the server through this method.
	 */
	public int trpc_blocking_VELJM_Redirect_Now(HarmonyServerHandle server_handle_i,
											 byte[] jobID_i,
										     int job_Portion_Ptr_i,
										     int starting_Set_Number_i,
										     int starting_Page_Number_i,
										     byte[] old_Engine_Name_i,
										     byte[] new_Engine_Name_i,
											 HarmonyNBTicket nbticket)
	{
		// Both strings go to the handle's fingerprint lookup; servername is also the last string
		// argument of trpc_call whenever the cached fingerprint is not 1.
		byte[] fingerprint = "be742c9c1e9f4971558f627f479f8ec7".getBytes();
		byte[] servername = "bafe19a9e8462a190f3e39abfcf7d739".getBytes();

		int input_len = 0;
		int input_index = 0;
		int output_len = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int trpc_status = 0;
		byte RESULT_TYPE_BUFFER = 16;
		int abort_before_connecting = 0;

		// The lookup runs only while the cache holds -1, so it happens once per instance unless a
		// -2 result re-arms it; a null handle skips it and leaves the cache untouched.
		if (server_handle_i != null && trpc_blocking_VELJM_Redirect_Now_fingerprint==-1) {
			trpc_blocking_VELJM_Redirect_Now_fingerprint = server_handle_i.trpc_client_fingerprint_lookup(new String(fingerprint), new String(servername));
		}
		
		// A cached 0 rejects the call before any buffer is built or any lock is taken.
		if (trpc_blocking_VELJM_Redirect_Now_fingerprint==0) {
			return -99;
		}
		
		// -2: look the fingerprint up again on the next call
		if (trpc_blocking_VELJM_Redirect_Now_fingerprint==-2) {
			trpc_blocking_VELJM_Redirect_Now_fingerprint=-1;
		}


		// The null check comes after the fingerprint checks, so a cached 0 yields -99 even for a
		// null handle, and any other null-handle call yields -12.
		if (server_handle_i == null)
			return -12;


			long fish_counter;
			int TRPC_EL_VERSION;
			int encrypt_i;
			boolean zero_terminator_i;
			int VELJM_Redirect_Now_result=0;
	
			// The fish counter read, the snapshot of version and encryption settings, the byte
			// encryption, the socket exchange and the reply decoding all happen under this lock.
			// Encryption and decoding consult the handle, so they must see the same state the
			// counter was taken from.
			synchronized (server_handle_i.fish_state_mutex) {
				fish_counter = EFRPCUtility.getFishCounter(server_handle_i);
			
				TRPC_EL_VERSION = server_handle_i.trpc_version;
				encrypt_i = server_handle_i.encrypt;
				zero_terminator_i = server_handle_i.zero_terminator;
				
				int FUNCTION_NAME_length_=0;
				int output_buffer_allocated=0;
		
				input_len += FUNCTION_NAME_length_;
				int INPUT_jobID_string_length=0;
				// Each string costs one marker byte, plus its bytestrlen length and a zero
				// terminator when it is non-null. For example, a job ID whose bytestrlen is 5 adds
				// 1 + 5 + 1 = 7 bytes, while a null job ID adds only the marker.
				input_len++;
				if (jobID_i != null) {
					INPUT_jobID_string_length = EFRPCUtility.bytestrlen(jobID_i);
					input_len += INPUT_jobID_string_length+1;
				}
		
				// Each integer argument takes a fixed 4 bytes, whatever its value.
				int INPUT_job_Portion_Ptr_length_ = 4;
				input_len += INPUT_job_Portion_Ptr_length_;
		
				int INPUT_starting_Set_Number_length_ = 4;
				input_len += INPUT_starting_Set_Number_length_;
		
				int INPUT_starting_Page_Number_length_ = 4;
				input_len += INPUT_starting_Page_Number_length_;
				int INPUT_old_Engine_Name_string_length = 0;
				input_len++;
				if (old_Engine_Name_i != null) {
					INPUT_old_Engine_Name_string_length = EFRPCUtility.bytestrlen(old_Engine_Name_i);
					input_len += INPUT_old_Engine_Name_string_length+1;
				}
				int INPUT_new_Engine_Name_string_length = 0;
				input_len++;
				if (new_Engine_Name_i != null) {
					INPUT_new_Engine_Name_string_length = EFRPCUtility.bytestrlen(new_Engine_Name_i);
					input_len += INPUT_new_Engine_Name_string_length+1;
				}
				// With bytestrlen values of 5 for the job ID, 3 for the old name and 4 for the new
				// name, the total is 7 + 12 + 5 + 6 = 30 bytes; with all three strings null it is
				// 3 + 12 = 15.
				input_len += 0;
	
				if (input_len > 0) {
					// input_len is always at least 15 here, so the buffer is always allocated
					// before the writes below.
					input_buffer = new byte[input_len];
				}
				
				FUNCTION_NAME_length_ = 0;
				
				// Fields are written in the reverse of the parameter order: new engine name, old
				// engine name, page, set, portion pointer, job ID. The server reads this order, so
				// a reorder here breaks the call even though the total length stays the same.
				if (new_Engine_Name_i==null) {
					input_buffer[input_index++] = 0x00;

				} else {
					// Marker 16 (RESULT_TYPE_BUFFER) means string bytes follow, while marker 0
					// stands alone for a null argument; the marker itself is never encrypted.
					input_buffer[input_index++] = RESULT_TYPE_BUFFER;
					System.arraycopy(new_Engine_Name_i, 0, input_buffer, input_index, INPUT_new_Engine_Name_string_length);
					// When the handle's protocol version is at least 10 and encrypt is 1, the
					// copied bytes and the terminator pass through encryptByte in place. Both
					// branches advance input_index by length + 1, so the byte count matches the
					// sizing above either way.
					if (TRPC_EL_VERSION>=10 && encrypt_i == 1) {
						// the zero terminator is encrypted along with the string
						input_buffer[input_index+INPUT_new_Engine_Name_string_length] = 0x00;
						for (int byte_index = input_index; byte_index < input_index+INPUT_new_Engine_Name_string_length+1; byte_index++) {
							input_buffer[byte_index] = EFRPCUtility.encryptByte(input_buffer[byte_index], server_handle_i);
						}
						input_index+=INPUT_new_Engine_Name_string_length+1;
					} else {
						input_index+=INPUT_new_Engine_Name_string_length;
						// add zero terminator
						input_buffer[input_index++] = 0x00;
					}
				}
				if (old_Engine_Name_i==null) {
					input_buffer[input_index++] = 0x00;

				} else {
					input_buffer[input_index++] = RESULT_TYPE_BUFFER;
					System.arraycopy(old_Engine_Name_i, 0, input_buffer, input_index, INPUT_old_Engine_Name_string_length);
					if (TRPC_EL_VERSION>=10 && encrypt_i == 1) {
						// the zero terminator is encrypted along with the string
						input_buffer[input_index+INPUT_old_Engine_Name_string_length] = 0x00;
						for (int byte_index = input_index; byte_index < input_index+INPUT_old_Engine_Name_string_length+1; byte_index++) {
							input_buffer[byte_index] = EFRPCUtility.encryptByte(input_buffer[byte_index], server_handle_i);
						}
						input_index+=INPUT_old_Engine_Name_string_length+1;
					} else {
						input_index+=INPUT_old_Engine_Name_string_length;
						// add zero terminator
						input_buffer[input_index++] = 0x00;
					}
				}
				// int32ToBuffer receives the version, handle and encrypt flag, so integer encoding
				// follows the same encryption setting as the strings; each value occupies the 4
				// bytes reserved for it.
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, starting_Page_Number_i, TRPC_EL_VERSION, server_handle_i, encrypt_i);
				input_index+=INPUT_starting_Page_Number_length_;
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, starting_Set_Number_i, TRPC_EL_VERSION, server_handle_i, encrypt_i);
				input_index+=INPUT_starting_Set_Number_length_;
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, job_Portion_Ptr_i, TRPC_EL_VERSION, server_handle_i, encrypt_i);
				input_index+=INPUT_job_Portion_Ptr_length_;
				if (jobID_i==null) {
					input_buffer[input_index++] = 0x00;

				} else {
					input_buffer[input_index++] = RESULT_TYPE_BUFFER;
					System.arraycopy(jobID_i, 0, input_buffer, input_index, INPUT_jobID_string_length);
					if (TRPC_EL_VERSION>=10 && encrypt_i == 1) {
						// the zero terminator is encrypted along with the string
						input_buffer[input_index+INPUT_jobID_string_length] = 0x00;
						for (int byte_index = input_index; byte_index < input_index+INPUT_jobID_string_length+1; byte_index++) {
							input_buffer[byte_index] = EFRPCUtility.encryptByte(input_buffer[byte_index], server_handle_i);
						}
						input_index+=INPUT_jobID_string_length+1;
					} else {
						input_index+=INPUT_jobID_string_length;
						// add zero terminator
						input_buffer[input_index++] = 0x00;
					}
				}

		
				// A mismatch means the sizing and the writing steps disagree. It is only logged,
				// and the call still proceeds with the buffer as built.
				if (input_index != input_len) {
					System.err.println("VELJM_Redirect_Now: ERROR: input_index "+input_index+" != input_length "+input_len);
				}
						
				boolean output_allocation_unknown=false;
				int[] trpc_status_array = new int[1];
				trpc_status_array[0] = 0;
				if (abort_before_connecting!=0) {
					trpc_status_array[0] = -89;
					output_buffer = null;
				}
				
				// A missing socket sets status -88, which the mapping below turns into -12, the
				// same code returned for a null handle.
				if (server_handle_i.m_socket == null) {
					trpc_status_array[0] = -88;
					output_buffer = null;
				}				
		
				if (trpc_status_array[0] == 0) {
					// Only a cached fingerprint of exactly 1 sends "match"; every other value,
					// including -1 and -2, sends the server name string.
					if (trpc_blocking_VELJM_Redirect_Now_fingerprint == 1)
						output_buffer = server_handle_i.m_socket.trpc_call("VELJM_Redirect_Now", input_buffer, trpc_status_array, TRPC_EL_VERSION, 1, 0, server_handle_i.timeout, 0, fish_counter, "match",nbticket);
					else
						output_buffer = server_handle_i.m_socket.trpc_call("VELJM_Redirect_Now", input_buffer, trpc_status_array, TRPC_EL_VERSION, 1, 0, server_handle_i.timeout, 0, fish_counter, new String(servername),nbticket);
				}
		
				// A null reply with a non-negative status is forced to -1030, so every failure
				// reaches the mapping below with a negative status.
				if (output_buffer != null) {
					output_len = output_buffer.length;
				} else {
					if (trpc_status_array[0] >= 0) {
						trpc_status_array[0] = -1030;
					}
				}
				// The negative status is stored in output_len, which also keeps the decode step
				// from running. Mappings: -2 stays -2, -4 becomes -99, -90 becomes -102, -1027
				// becomes -103, -1030 becomes -10, -1035 becomes -60, -89 becomes -41, -88 becomes
				// -12, -87 becomes -24, and anything else becomes -100.
				if (trpc_status_array[0] < 0) {
					output_len = trpc_status_array[0];
					// map the transport status to an API error code
					if (output_len==-2) {
						VELJM_Redirect_Now_result = -2;
					} else if (output_len==-4) {
						VELJM_Redirect_Now_result = -99;
					} else if (output_len==-90) {
						VELJM_Redirect_Now_result = -102;
					} else if (output_len==-1027) {
						VELJM_Redirect_Now_result = -103;
					} else if (output_len==-1030) {
						VELJM_Redirect_Now_result = -10;
					} else if (output_len==-1035) {
						VELJM_Redirect_Now_result = -60;
					} else if (output_len==-89) {
						VELJM_Redirect_Now_result = -41;
					} else if (output_len==-88) {
						VELJM_Redirect_Now_result = -12;
					} else if (output_len==-87) {
						VELJM_Redirect_Now_result = -24;
					} else {
						VELJM_Redirect_Now_result = -100;
					}
				}
				// A successful reply must be exactly one 4-byte integer, decoded with the same
				// version and encryption settings used for the request.
				if (output_len >= 0) {
		
					int RESULT = 0;
					RESULT = EFRPCUtility.bufferToint32(output_buffer,output_index, TRPC_EL_VERSION, server_handle_i, encrypt_i);
					VELJM_Redirect_Now_result=RESULT;
					output_index+=4;
					// For example, a 6-byte reply leaves output_index at 4, so the call logs the
					// mismatch and returns -3 instead of the decoded value.
					if (output_index != output_len) {
						System.err.println("VELJM_Redirect_Now: ERROR: output_index "+output_index+" != output_length "+output_len);
						VELJM_Redirect_Now_result = -3;
					}
				}
			} // synchronized(fish_state_mutex)
  
		return VELJM_Redirect_Now_result;
	}
	/**
	 * Worker thread that carries one Redirect_Now request. It runs the call, reports the result to
	 * its ticket, and then drops its references.
	 */
	public static class trpc_nonblocking_VELJM_Redirect_Now extends Thread {

		HarmonyServerHandle server_handle;
		byte[] JobID;
		int JobID_is_null;
		int job_portion_ptr;
		int starting_Set_Number;
		int starting_Page_Number;
		byte[] old_Engine_Name;
		int old_Engine_Name_is_null;
		byte[] new_Engine_Name;
		int new_Engine_Name_is_null;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyVELJM owner;

  
		/**
		 * Only stores the arguments; no work starts until the thread is started or run by the
		 * handle it is queued on.
		 */
		public trpc_nonblocking_VELJM_Redirect_Now(HarmonyVELJM own,
										   HarmonyServerHandle server_handle_i,
										   byte[] jobID,
										   int job_portion_ptr_i,
										   int starting_Set_Number_i,
										   int starting_Page_Number_i,
										   byte[] old_Engine_Name,
										   byte[] new_Engine_Name_i,
										   HarmonyNBTicket job_ticket_i,
										   int trpc_use_backwards
		){
			super("trpc_nonblocking_VELJM_Redirect_Now_thread");
			owner=own;
			JobID_is_null = 0;
			old_Engine_Name_is_null = 0;
			new_Engine_Name_is_null = 0;
		
			server_handle = server_handle_i;
			JobID = jobID;
			job_portion_ptr = job_portion_ptr_i;
			starting_Set_Number = starting_Set_Number_i;
			starting_Page_Number = starting_Page_Number_i;
			this.old_Engine_Name = old_Engine_Name;
			new_Engine_Name = new_Engine_Name_i;

			nbticket = job_ticket_i;
			this.trpc_use_backwards = trpc_use_backwards;
	    }
      
		/**
		 * Drops references to the handle, buffers and ticket once run has finished with them, so
		 * they do not stay alive through the thread object.
		 */
		public void free() {
		
			server_handle=null;
			JobID = null;
			old_Engine_Name = null;
			new_Engine_Name = null;


			nbticket = null;
	    }
  
		/**
		 * A nonzero trpc_use_backwards sends the request through a new BridgeVELJM instead of the
		 * blocking marshaller on the owning instance. Either way, the integer result reaches the
		 * ticket before free clears the fields.
		 */
		public void run() {
			int trpc_use_backwards_temp_dummy=0;
			int VELJM_Redirect_Now_result=0;
			if (trpc_use_backwards==0)
				VELJM_Redirect_Now_result = owner.trpc_blocking_VELJM_Redirect_Now(server_handle, JobID, job_portion_ptr, starting_Set_Number, starting_Page_Number, old_Engine_Name, new_Engine_Name, nbticket);
			else {
				com.brirolor.harmony_bridge.BridgeVELJM temp_bridge = new com.brirolor.harmony_bridge.BridgeVELJM();
				VELJM_Redirect_Now_result = temp_bridge.Redirect_Now(server_handle, JobID, job_portion_ptr, starting_Set_Number, starting_Page_Number, old_Engine_Name, new_Engine_Name, nbticket);
			}
			if (nbticket!=null) {
				// The result, negative error codes included, is handed to the ticket; a caller
				// waiting in block depends on this call to resume.
				nbticket.finished(VELJM_Redirect_Now_result);
			}
		
			free();
			return;		
		}

	}
	/**
	 * Call a 'VELJM_Redirect_Now' function.
 	 */
	public int Redirect_Now(HarmonyServerHandle server_handle_i,
											 byte[] jobID_i,
										     int job_Portion_Ptr_i,
										     int starting_Set_Number_i,
										     int starting_Page_Number_i,
										     byte[] old_Engine_Name_i,
										     byte[] new_Engine_Name_i,

											 HarmonyNBTicket nbticket_)
	{
		int result_=0;
		int trpc_use_backwards_temp_dummy=0;
		boolean sending_redirect_message_to_backwards_connected_server=false;
		// The backwards flag on the handle decides whether the bridge or this class's own
		// marshalling serves the request.
		if (server_handle_i!=null && server_handle_i.backwards)
			trpc_use_backwards_temp_dummy=1;
		if (!sending_redirect_message_to_backwards_connected_server) {
		
			// With no ticket the call must return the final result, so it either calls the bridge
			// inline or waits on a worker thread.
			if (nbticket_ == null) {
				if (trpc_use_backwards_temp_dummy!=0) {
					// Backwards handles are served synchronously on the caller's thread, with no
					// worker thread and no ticket.
					com.brirolor.harmony_bridge.BridgeVELJM temp_bridge = new com.brirolor.harmony_bridge.BridgeVELJM();
					result_ = temp_bridge.Redirect_Now(server_handle_i, jobID_i, job_Portion_Ptr_i, starting_Set_Number_i, starting_Page_Number_i, old_Engine_Name_i, new_Engine_Name_i, nbticket_);
				} else {
					// A temporary ticket lets the caller wait for the worker, which runs the
					// blocking marshaller on its own thread.
					HarmonyNBTicket temp_ticket=new HarmonyNBTicket();
					trpc_nonblocking_VELJM_Redirect_Now temp=new trpc_nonblocking_VELJM_Redirect_Now(this, server_handle_i, jobID_i, job_Portion_Ptr_i, starting_Set_Number_i, starting_Page_Number_i, old_Engine_Name_i, new_Engine_Name_i, temp_ticket,trpc_use_backwards_temp_dummy);
					temp.start();
					// wait on the ticket here as we're blocking on this call
					temp_ticket.block();
					// The ticket is cancelled after block returns, and its recorded status is then
					// read back through check_progress.
					temp_ticket.cancel();
					double percentage=0;  int[] trpc_state_array=new int[1];int[] trpc_status_array=new int[1];
					temp_ticket.check_progress(new double[1], trpc_state_array, trpc_status_array);
					temp_ticket = null;
					// The result is the status slot that check_progress filled, which holds the
					// worker's result passed to finished.
					result_ = trpc_status_array[0];
				}
			} else {
				result_=0;
				// With a caller ticket the method returns 0 at once; the real result arrives later
				// through the ticket's finished call. server_handle_i must be non-null on this
				// path, because addFunction is called on it.
				nbticket_.server_handle = server_handle_i;
				trpc_nonblocking_VELJM_Redirect_Now temp=new trpc_nonblocking_VELJM_Redirect_Now(this, server_handle_i, jobID_i, job_Portion_Ptr_i, starting_Set_Number_i, starting_Page_Number_i, old_Engine_Name_i, new_Engine_Name_i, nbticket_,trpc_use_backwards_temp_dummy);
				// The worker is handed to the handle rather than started here, so the handle
				// controls when it runs.
				server_handle_i.addFunction(temp);
				temp=null;
			}
		}
		return result_;
   }

	/**
	 * Fingerprint cache for Set_Redirect_Params, with the same value meanings as the Redirect_Now
	 * cache but kept separately, so one operation's lookup does not affect another's.
	 */
	private int trpc_blocking_VELJM_Set_Redirect_Params_fingerprint=-1;
	/**
	 * Same marshalling, locking and error mapping as the Redirect_Now marshaller, with one more
	 * 4-byte integer, extended_Time_Out_i, written first. With all strings null the request is 3 +
	 * 16 = 19 bytes.
	 */
	public int trpc_blocking_VELJM_Set_Redirect_Params(HarmonyServerHandle server_handle_i,
											 byte[] jobID_i,
										     int job_Portion_Ptr_i,
										     int starting_Set_Number_i,
										     int starting_Page_Number_i,
										     byte[] old_Engine_Name_i,
										     byte[] new_Engine_Name_i,
										     int extended_Time_Out_i,
											 HarmonyNBTicket nbticket)
	{
		// Passed to the fingerprint lookup, and the server-name string is sent with trpc_call
		// unless the cached value is 1.
		byte[] fingerprint = "74a398182df4bf82118f9a1268f77501".getBytes();
		byte[] servername = "a1df3151dea3ce852f7824bc92d6d2cb".getBytes();

		int input_len = 0;
		int input_index = 0;
		int output_len = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int trpc_status = 0;
		byte RESULT_TYPE_BUFFER = 16;
		int abort_before_connecting = 0;

		if (server_handle_i != null && trpc_blocking_VELJM_Set_Redirect_Params_fingerprint==-1) {
			trpc_blocking_VELJM_Set_Redirect_Params_fingerprint = server_handle_i.trpc_client_fingerprint_lookup(new String(fingerprint), new String(servername));
		}
		
		if (trpc_blocking_VELJM_Set_Redirect_Params_fingerprint==0) {
			return -99;
		}
		
		// -2: look the fingerprint up again on the next call
		if (trpc_blocking_VELJM_Set_Redirect_Params_fingerprint==-2) {
			trpc_blocking_VELJM_Set_Redirect_Params_fingerprint=-1;
		}


		if (server_handle_i == null)
			return -12;


			long fish_counter;
			int TRPC_EL_VERSION;
			int encrypt_i;
			boolean zero_terminator_i;
			int VELJM_Set_Redirect_Params_result=0;
	
			synchronized (server_handle_i.fish_state_mutex) {
				fish_counter = EFRPCUtility.getFishCounter(server_handle_i);
			
				TRPC_EL_VERSION = server_handle_i.trpc_version;
				encrypt_i = server_handle_i.encrypt;
				zero_terminator_i = server_handle_i.zero_terminator;
				
				int FUNCTION_NAME_length_=0;
				int output_buffer_allocated=0;
		
				input_len += FUNCTION_NAME_length_;
				int INPUT_jobID_string_length=0;
				input_len++;
				if (jobID_i != null) {
					INPUT_jobID_string_length = EFRPCUtility.bytestrlen(jobID_i);
					input_len += INPUT_jobID_string_length+1;
				}
		
				int INPUT_job_Portion_Ptr_length_ = 4;
				input_len += INPUT_job_Portion_Ptr_length_;
		
				int INPUT_starting_Set_Number_length_ = 4;
				input_len += INPUT_starting_Set_Number_length_;
		
				int INPUT_starting_Page_Number_length_ = 4;
				input_len += INPUT_starting_Page_Number_length_;
				int INPUT_old_Engine_Name_string_length = 0;
				input_len++;
				if (old_Engine_Name_i != null) {
					INPUT_old_Engine_Name_string_length = EFRPCUtility.bytestrlen(old_Engine_Name_i);
					input_len += INPUT_old_Engine_Name_string_length+1;
				}
				int INPUT_new_Engine_Name_string_length = 0;
				input_len++;
				if (new_Engine_Name_i != null) {
					INPUT_new_Engine_Name_string_length = EFRPCUtility.bytestrlen(new_Engine_Name_i);
					input_len += INPUT_new_Engine_Name_string_length+1;
				}
				// The timeout adds 4 bytes to the total. For example, bytestrlen values of 5, 3
				// and 4 give 7 + 12 + 5 + 6 + 4 = 34 bytes.
				int INPUT_extended_Time_Out_length_ = 4;
				input_len += INPUT_extended_Time_Out_length_;
		
				input_len += 0;
	
				if (input_len > 0) {
					input_buffer = new byte[input_len];
				}
				
				FUNCTION_NAME_length_ = 0;
				
				// The timeout leads the buffer, followed by the same reversed order as
				// Redirect_Now: new name, old name, page, set, portion pointer, job ID.
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, extended_Time_Out_i, TRPC_EL_VERSION, server_handle_i, encrypt_i);
				input_index+=INPUT_extended_Time_Out_length_;
				if (new_Engine_Name_i==null) {
					input_buffer[input_index++] = 0x00;

				} else {
					input_buffer[input_index++] = RESULT_TYPE_BUFFER;
					System.arraycopy(new_Engine_Name_i, 0, input_buffer, input_index, INPUT_new_Engine_Name_string_length);
					if (TRPC_EL_VERSION>=10 && encrypt_i == 1) {
						// the zero terminator is encrypted along with the string
						input_buffer[input_index+INPUT_new_Engine_Name_string_length] = 0x00;
						for (int byte_index = input_index; byte_index < input_index+INPUT_new_Engine_Name_string_length+1; byte_index++) {
							input_buffer[byte_index] = EFRPCUtility.encryptByte(input_buffer[byte_index], server_handle_i);
						}
						input_index+=INPUT_new_Engine_Name_string_length+1;
					} else {
						input_index+=INPUT_new_Engine_Name_string_length;
						// add zero terminator
						input_buffer[input_index++] = 0x00;
					}
				}
				if (old_Engine_Name_i==null) {
					input_buffer[input_index++] = 0x00;

				} else {
					input_buffer[input_index++] = RESULT_TYPE_BUFFER;
					System.arraycopy(old_Engine_Name_i, 0, input_buffer, input_index, INPUT_old_Engine_Name_string_length);
					if (TRPC_EL_VERSION>=10 && encrypt_i == 1) {
						// the zero terminator is encrypted along with the string
						input_buffer[input_index+INPUT_old_Engine_Name_string_length] = 0x00;
						for (int byte_index = input_index; byte_index < input_index+INPUT_old_Engine_Name_string_length+1; byte_index++) {
							input_buffer[byte_index] = EFRPCUtility.encryptByte(input_buffer[byte_index], server_handle_i);
						}
						input_index+=INPUT_old_Engine_Name_string_length+1;
					} else {
						input_index+=INPUT_old_Engine_Name_string_length;
						// add zero terminator
						input_buffer[input_index++] = 0x00;
					}
				}
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, starting_Page_Number_i, TRPC_EL_VERSION, server_handle_i, encrypt_i);
				input_index+=INPUT_starting_Page_Number_length_;
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, starting_Set_Number_i, TRPC_EL_VERSION, server_handle_i, encrypt_i);
				input_index+=INPUT_starting_Set_Number_length_;
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, job_Portion_Ptr_i, TRPC_EL_VERSION, server_handle_i, encrypt_i);
				input_index+=INPUT_job_Portion_Ptr_length_;
				if (jobID_i==null) {
					input_buffer[input_index++] = 0x00;

				} else {
					input_buffer[input_index++] = RESULT_TYPE_BUFFER;
					System.arraycopy(jobID_i, 0, input_buffer, input_index, INPUT_jobID_string_length);
					if (TRPC_EL_VERSION>=10 && encrypt_i == 1) {
						// the zero terminator is encrypted along with the string
						input_buffer[input_index+INPUT_jobID_string_length] = 0x00;
						for (int byte_index = input_index; byte_index < input_index+INPUT_jobID_string_length+1; byte_index++) {
							input_buffer[byte_index] = EFRPCUtility.encryptByte(input_buffer[byte_index], server_handle_i);
						}
						input_index+=INPUT_jobID_string_length+1;
					} else {
						input_index+=INPUT_jobID_string_length;
						// add zero terminator
						input_buffer[input_index++] = 0x00;
					}
				}

		
				if (input_index != input_len) {
					System.err.println("VELJM_Set_Redirect_Params: ERROR: input_index "+input_index+" != input_length "+input_len);
				}
						
				boolean output_allocation_unknown=false;
				int[] trpc_status_array = new int[1];
				trpc_status_array[0] = 0;
				if (abort_before_connecting!=0) {
					trpc_status_array[0] = -89;
					output_buffer = null;
				}
				
				if (server_handle_i.m_socket == null) {
					trpc_status_array[0] = -88;
					output_buffer = null;
				}				
		
				if (trpc_status_array[0] == 0) {
					// A fingerprint of 1 sends "match"; any other cached value sends the server
					// name.
					if (trpc_blocking_VELJM_Set_Redirect_Params_fingerprint == 1)
						output_buffer = server_handle_i.m_socket.trpc_call("VELJM_Set_Redirect_Params", input_buffer, trpc_status_array, TRPC_EL_VERSION, 1, 0, server_handle_i.timeout, 0, fish_counter, "match",nbticket);
					else
						output_buffer = server_handle_i.m_socket.trpc_call("VELJM_Set_Redirect_Params", input_buffer, trpc_status_array, TRPC_EL_VERSION, 1, 0, server_handle_i.timeout, 0, fish_counter, new String(servername),nbticket);
				}
		
				if (output_buffer != null) {
					output_len = output_buffer.length;
				} else {
					if (trpc_status_array[0] >= 0) {
						trpc_status_array[0] = -1030;
					}
				}
				// Same status-to-code table as Redirect_Now: socket missing gives -12, null reply
				// gives -10, and unlisted statuses give -100.
				if (trpc_status_array[0] < 0) {
					output_len = trpc_status_array[0];
					// map the transport status to an API error code
					if (output_len==-2) {
						VELJM_Set_Redirect_Params_result = -2;
					} else if (output_len==-4) {
						VELJM_Set_Redirect_Params_result = -99;
					} else if (output_len==-90) {
						VELJM_Set_Redirect_Params_result = -102;
					} else if (output_len==-1027) {
						VELJM_Set_Redirect_Params_result = -103;
					} else if (output_len==-1030) {
						VELJM_Set_Redirect_Params_result = -10;
					} else if (output_len==-1035) {
						VELJM_Set_Redirect_Params_result = -60;
					} else if (output_len==-89) {
						VELJM_Set_Redirect_Params_result = -41;
					} else if (output_len==-88) {
						VELJM_Set_Redirect_Params_result = -12;
					} else if (output_len==-87) {
						VELJM_Set_Redirect_Params_result = -24;
					} else {
						VELJM_Set_Redirect_Params_result = -100;
					}
				}
				// The reply must again be exactly 4 bytes; any other length gives -3 after
				// logging.
				if (output_len >= 0) {
		
					int RESULT = 0;
					RESULT = EFRPCUtility.bufferToint32(output_buffer,output_index, TRPC_EL_VERSION, server_handle_i, encrypt_i);
					VELJM_Set_Redirect_Params_result=RESULT;
					output_index+=4;
					if (output_index != output_len) {
						System.err.println("VELJM_Set_Redirect_Params: ERROR: output_index "+output_index+" != output_length "+output_len);
						VELJM_Set_Redirect_Params_result = -3;
					}
				}
			} // synchronized(fish_state_mutex)
  
		return VELJM_Set_Redirect_Params_result;
	}
	/**
	 * Worker thread for Set_Redirect_Params. It mirrors the Redirect_Now worker and also carries
	 * extended_Time_Out.
	 */
	public static class trpc_nonblocking_VELJM_Set_Redirect_Params extends Thread {

		HarmonyServerHandle server_handle;
		byte[] JobID;
		int JobID_is_null;
		int job_portion_ptr;
		int starting_Set_Number;
		int starting_Page_Number;
		byte[] old_Engine_Name;
		int old_Engine_Name_is_null;
		byte[] new_Engine_Name;
		int new_Engine_Name_is_null;
		int extended_Time_Out;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyVELJM owner;

  
		public trpc_nonblocking_VELJM_Set_Redirect_Params(HarmonyVELJM own,
										   HarmonyServerHandle server_handle_i,
										   byte[] jobID,
										   int job_portion_ptr_i,
										   int starting_Set_Number_i,
										   int starting_Page_Number_i,
										   byte[] old_Engine_Name,
										   byte[] new_Engine_Name_i,
										   int extended_Time_Out_i,
										   HarmonyNBTicket job_ticket_i,
										   int trpc_use_backwards
		){
			super("trpc_nonblocking_VELJM_Set_Redirect_Params_thread");
			owner=own;
			JobID_is_null = 0;
			old_Engine_Name_is_null = 0;
			new_Engine_Name_is_null = 0;
		
			server_handle = server_handle_i;
			JobID = jobID;
			job_portion_ptr = job_portion_ptr_i;
			starting_Set_Number = starting_Set_Number_i;
			starting_Page_Number = starting_Page_Number_i;
			this.old_Engine_Name = old_Engine_Name;
			new_Engine_Name = new_Engine_Name_i;
			extended_Time_Out = extended_Time_Out_i;

			nbticket = job_ticket_i;
			this.trpc_use_backwards = trpc_use_backwards;
	    }
      
		/**
		 * Clears the object references only; the integer fields, including the timeout, are left
		 * as they are.
		 */
		public void free() {
		
			server_handle=null;
			JobID = null;
			old_Engine_Name = null;
			new_Engine_Name = null;


			nbticket = null;
	    }
  
		/**
		 * Runs the blocking marshaller or BridgeVELJM.Set_Redirect_Params depending on
		 * trpc_use_backwards, then reports the integer result to the ticket.
		 */
		public void run() {
			int trpc_use_backwards_temp_dummy=0;
			int VELJM_Set_Redirect_Params_result=0;
			if (trpc_use_backwards==0)
				VELJM_Set_Redirect_Params_result = owner.trpc_blocking_VELJM_Set_Redirect_Params(server_handle, JobID, job_portion_ptr, starting_Set_Number, starting_Page_Number, old_Engine_Name, new_Engine_Name, extended_Time_Out, nbticket);
			else {
				com.brirolor.harmony_bridge.BridgeVELJM temp_bridge = new com.brirolor.harmony_bridge.BridgeVELJM();
				VELJM_Set_Redirect_Params_result = temp_bridge.Set_Redirect_Params(server_handle, JobID, job_portion_ptr, starting_Set_Number, starting_Page_Number, old_Engine_Name, new_Engine_Name, extended_Time_Out, nbticket);
			}
			if (nbticket!=null) {
				nbticket.finished(VELJM_Set_Redirect_Params_result);
			}
		
			free();
			return;		
		}

	}
	/**
	 * Call a 'VELJM_Set_Redirect_Params' function.
 	 */
	public int Set_Redirect_Params(HarmonyServerHandle server_handle_i,
											 byte[] jobID_i,
										     int job_Portion_Ptr_i,
										     int starting_Set_Number_i,
										     int starting_Page_Number_i,
										     byte[] old_Engine_Name_i,
										     byte[] new_Engine_Name_i,
										     int extended_Time_Out_i,
											 HarmonyNBTicket nbticket_)
	{
		int result_=0;
		int trpc_use_backwards_temp_dummy=0;
		boolean sending_redirect_message_to_backwards_connected_server=false;
		// A handle flagged backwards routes every path through the bridge, either directly or via
		// the worker thread.
		if (server_handle_i!=null && server_handle_i.backwards)
			trpc_use_backwards_temp_dummy=1;
		if (!sending_redirect_message_to_backwards_connected_server) {
		
			if (nbticket_ == null) {
				if (trpc_use_backwards_temp_dummy!=0) {
					com.brirolor.harmony_bridge.BridgeVELJM temp_bridge = new com.brirolor.harmony_bridge.BridgeVELJM();
					result_ = temp_bridge.Set_Redirect_Params(server_handle_i, jobID_i, job_Portion_Ptr_i, starting_Set_Number_i, starting_Page_Number_i, old_Engine_Name_i, new_Engine_Name_i, extended_Time_Out_i, nbticket_);
				} else {
					// Blocking path without a backwards handle: start the worker, wait on the
					// temporary ticket, then read the status back.
					HarmonyNBTicket temp_ticket=new HarmonyNBTicket();
					trpc_nonblocking_VELJM_Set_Redirect_Params temp=new trpc_nonblocking_VELJM_Set_Redirect_Params(this, server_handle_i, jobID_i, job_Portion_Ptr_i, starting_Set_Number_i, starting_Page_Number_i, old_Engine_Name_i, new_Engine_Name_i, extended_Time_Out_i, temp_ticket,trpc_use_backwards_temp_dummy);
					temp.start();
					// wait on the ticket here as we're blocking on this call
					temp_ticket.block();
					temp_ticket.cancel();
					double percentage=0;  int[] trpc_state_array=new int[1];int[] trpc_status_array=new int[1];
					temp_ticket.check_progress(new double[1], trpc_state_array, trpc_status_array);
					temp_ticket = null;
					// The status read through check_progress becomes the return value, so server
					// error codes reach the caller unchanged.
					result_ = trpc_status_array[0];
				}
			} else {
				result_=0;
				// Asynchronous path: the ticket records the handle, the worker is queued, and 0 is
				// returned before any network activity.
				nbticket_.server_handle = server_handle_i;
				trpc_nonblocking_VELJM_Set_Redirect_Params temp=new trpc_nonblocking_VELJM_Set_Redirect_Params(this, server_handle_i, jobID_i, job_Portion_Ptr_i, starting_Set_Number_i, starting_Page_Number_i, old_Engine_Name_i, new_Engine_Name_i, extended_Time_Out_i, nbticket_,trpc_use_backwards_temp_dummy);
				server_handle_i.addFunction(temp);
				temp=null;
			}
		}
		return result_;
   }

	/**
	 * Fingerprint cache for Cancel_Job_Portion, independent of the caches for the other
	 * operations.
	 */
	private int trpc_blocking_VELJM_Cancel_Job_Portion_fingerprint=-1;
	/**
	 * Marshals a job ID, a portion pointer and a destination engine name, then performs the
	 * exchange under the handle's lock. It returns the server's integer result or a mapped
	 * negative code, as the other marshallers do.
	 */
	public int trpc_blocking_VELJM_Cancel_Job_Portion(HarmonyServerHandle server_handle_i,
											 byte[] jobID_i,
										     int job_Portion_Ptr_i,
										     byte[] destination_Engine_Name_i,
											 HarmonyNBTicket nbticket)
	{
		// Lookup inputs for this operation; the server-name string is also the trpc_call argument
		// unless the cached value is 1.
		byte[] fingerprint = "3f9c6ed10e324a59caafe8931010fc1e".getBytes();
		byte[] servername = "ef8574a27e24b56edb4f4b2ba844d2f3".getBytes();

		int input_len = 0;
		int input_index = 0;
		int output_len = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int trpc_status = 0;
		byte RESULT_TYPE_BUFFER = 16;
		int abort_before_connecting = 0;

		if (server_handle_i != null && trpc_blocking_VELJM_Cancel_Job_Portion_fingerprint==-1) {
			trpc_blocking_VELJM_Cancel_Job_Portion_fingerprint = server_handle_i.trpc_client_fingerprint_lookup(new String(fingerprint), new String(servername));
		}
		
		if (trpc_blocking_VELJM_Cancel_Job_Portion_fingerprint==0) {
			return -99;
		}
		
		// -2: look the fingerprint up again on the next call
		if (trpc_blocking_VELJM_Cancel_Job_Portion_fingerprint==-2) {
			trpc_blocking_VELJM_Cancel_Job_Portion_fingerprint=-1;
		}


		if (server_handle_i == null)
			return -12;


			long fish_counter;
			int TRPC_EL_VERSION;
			int encrypt_i;
			boolean zero_terminator_i;
			int VELJM_Cancel_Job_Portion_result=0;
	
			synchronized (server_handle_i.fish_state_mutex) {
				fish_counter = EFRPCUtility.getFishCounter(server_handle_i);
			
				TRPC_EL_VERSION = server_handle_i.trpc_version;
				encrypt_i = server_handle_i.encrypt;
				zero_terminator_i = server_handle_i.zero_terminator;
				
				int FUNCTION_NAME_length_=0;
				int output_buffer_allocated=0;
		
				input_len += FUNCTION_NAME_length_;
				int INPUT_jobID_string_length=0;
				input_len++;
				if (jobID_i != null) {
					INPUT_jobID_string_length = EFRPCUtility.bytestrlen(jobID_i);
					input_len += INPUT_jobID_string_length+1;
				}
		
				int INPUT_job_Portion_Ptr_length_ = 4;
				input_len += INPUT_job_Portion_Ptr_length_;
				// Sizing: a job ID whose bytestrlen is 5 and a destination whose bytestrlen is 3
				// give 7 + 4 + 5 = 16 bytes, and two null strings give 2 + 4 = 6.
				int INPUT_destination_Engine_Name_string_length = 0;
				input_len++;
				if (destination_Engine_Name_i != null) {
					INPUT_destination_Engine_Name_string_length = EFRPCUtility.bytestrlen(destination_Engine_Name_i);
					input_len += INPUT_destination_Engine_Name_string_length+1;
				}
				input_len += 0;
	
				if (input_len > 0) {
					input_buffer = new byte[input_len];
				}
				
				FUNCTION_NAME_length_ = 0;
				
				// Written in reverse parameter order: destination name, then portion pointer, then
				// job ID.
				if (destination_Engine_Name_i==null) {
					input_buffer[input_index++] = 0x00;

				} else {
					input_buffer[input_index++] = RESULT_TYPE_BUFFER;
					System.arraycopy(destination_Engine_Name_i, 0, input_buffer, input_index, INPUT_destination_Engine_Name_string_length);
					if (TRPC_EL_VERSION>=10 && encrypt_i == 1) {
						// the zero terminator is encrypted along with the string
						input_buffer[input_index+INPUT_destination_Engine_Name_string_length] = 0x00;
						for (int byte_index = input_index; byte_index < input_index+INPUT_destination_Engine_Name_string_length+1; byte_index++) {
							input_buffer[byte_index] = EFRPCUtility.encryptByte(input_buffer[byte_index], server_handle_i);
						}
						input_index+=INPUT_destination_Engine_Name_string_length+1;
					} else {
						input_index+=INPUT_destination_Engine_Name_string_length;
						// add zero terminator
						input_buffer[input_index++] = 0x00;
					}
				}
				// The portion pointer sits between the two strings and is encoded with the
				// handle's encryption setting.
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, job_Portion_Ptr_i, TRPC_EL_VERSION, server_handle_i, encrypt_i);
				input_index+=INPUT_job_Portion_Ptr_length_;
				if (jobID_i==null) {
					input_buffer[input_index++] = 0x00;

				} else {
					input_buffer[input_index++] = RESULT_TYPE_BUFFER;
					System.arraycopy(jobID_i, 0, input_buffer, input_index, INPUT_jobID_string_length);
					if (TRPC_EL_VERSION>=10 && encrypt_i == 1) {
						// the zero terminator is encrypted along with the string
						input_buffer[input_index+INPUT_jobID_string_length] = 0x00;
						for (int byte_index = input_index; byte_index < input_index+INPUT_jobID_string_length+1; byte_index++) {
							input_buffer[byte_index] = EFRPCUtility.encryptByte(input_buffer[byte_index], server_handle_i);
						}
						input_index+=INPUT_jobID_string_length+1;
					} else {
						input_index+=INPUT_jobID_string_length;
						// add zero terminator
						input_buffer[input_index++] = 0x00;
					}
				}

		
				// Only logged; the request is still sent as built.
				if (input_index != input_len) {
					System.err.println("VELJM_Cancel_Job_Portion: ERROR: input_index "+input_index+" != input_length "+input_len);
				}
						
				boolean output_allocation_unknown=false;
				int[] trpc_status_array = new int[1];
				trpc_status_array[0] = 0;
				if (abort_before_connecting!=0) {
					trpc_status_array[0] = -89;
					output_buffer = null;
				}
				
				if (server_handle_i.m_socket == null) {
					trpc_status_array[0] = -88;
					output_buffer = null;
				}				
		
				if (trpc_status_array[0] == 0) {
					// As in the other operations, only a cached 1 switches the last string
					// argument to "match".
					if (trpc_blocking_VELJM_Cancel_Job_Portion_fingerprint == 1)
						output_buffer = server_handle_i.m_socket.trpc_call("VELJM_Cancel_Job_Portion", input_buffer, trpc_status_array, TRPC_EL_VERSION, 1, 0, server_handle_i.timeout, 0, fish_counter, "match",nbticket);
					else
						output_buffer = server_handle_i.m_socket.trpc_call("VELJM_Cancel_Job_Portion", input_buffer, trpc_status_array, TRPC_EL_VERSION, 1, 0, server_handle_i.timeout, 0, fish_counter, new String(servername),nbticket);
				}
		
				if (output_buffer != null) {
					output_len = output_buffer.length;
				} else {
					if (trpc_status_array[0] >= 0) {
						trpc_status_array[0] = -1030;
					}
				}
				// Same transport-status mapping as the other server operations.
				if (trpc_status_array[0] < 0) {
					output_len = trpc_status_array[0];
					// map the transport status to an API error code
					if (output_len==-2) {
						VELJM_Cancel_Job_Portion_result = -2;
					} else if (output_len==-4) {
						VELJM_Cancel_Job_Portion_result = -99;
					} else if (output_len==-90) {
						VELJM_Cancel_Job_Portion_result = -102;
					} else if (output_len==-1027) {
						VELJM_Cancel_Job_Portion_result = -103;
					} else if (output_len==-1030) {
						VELJM_Cancel_Job_Portion_result = -10;
					} else if (output_len==-1035) {
						VELJM_Cancel_Job_Portion_result = -60;
					} else if (output_len==-89) {
						VELJM_Cancel_Job_Portion_result = -41;
					} else if (output_len==-88) {
						VELJM_Cancel_Job_Portion_result = -12;
					} else if (output_len==-87) {
						VELJM_Cancel_Job_Portion_result = -24;
					} else {
						VELJM_Cancel_Job_Portion_result = -100;
					}
				}
				// A correct reply is exactly one 4-byte integer; any other length produces -3.
				if (output_len >= 0) {
		
					int RESULT = 0;
					RESULT = EFRPCUtility.bufferToint32(output_buffer,output_index, TRPC_EL_VERSION, server_handle_i, encrypt_i);
					VELJM_Cancel_Job_Portion_result=RESULT;
					output_index+=4;
					if (output_index != output_len) {
						System.err.println("VELJM_Cancel_Job_Portion: ERROR: output_index "+output_index+" != output_length "+output_len);
						VELJM_Cancel_Job_Portion_result = -3;
					}
				}
			} // synchronized(fish_state_mutex)
  
		return VELJM_Cancel_Job_Portion_result;
	}
	/**
	 * Worker thread for Cancel_Job_Portion. It holds the three arguments plus ticket and handle
	 * until run finishes.
	 */
	public static class trpc_nonblocking_VELJM_Cancel_Job_Portion extends Thread {

		HarmonyServerHandle server_handle;
		byte[] JobID;
		int JobID_is_null;
		int job_portion_ptr;
		byte[] destination_Engine_Name;
		int destination_Engine_Name_is_null;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyVELJM owner;

  
		public trpc_nonblocking_VELJM_Cancel_Job_Portion(HarmonyVELJM own,
										   HarmonyServerHandle server_handle_i,
										   byte[] jobID,
										   int job_portion_ptr_i,
										   byte[] destination_Engine_Name_i,
										   HarmonyNBTicket job_ticket_i,
										   int trpc_use_backwards
		){
			super("trpc_nonblocking_VELJM_Cancel_Job_Portion_thread");
			owner=own;
			JobID_is_null = 0;
			destination_Engine_Name_is_null = 0;
		
			server_handle = server_handle_i;
			JobID = jobID;
			job_portion_ptr = job_portion_ptr_i;
			destination_Engine_Name = destination_Engine_Name_i;

			nbticket = job_ticket_i;
			this.trpc_use_backwards = trpc_use_backwards;
	    }
      
		public void free() {
		
			server_handle=null;
			JobID = null;
			destination_Engine_Name = null;

			nbticket = null;
	    }
  
		public void run() {
			int trpc_use_backwards_temp_dummy=0;
			int VELJM_Cancel_Job_Portion_result=0;
			// Chooses the blocking marshaller or BridgeVELJM.Cancel_Job_Portion, then passes the
			// result to the ticket if one is set.
			if (trpc_use_backwards==0)
				VELJM_Cancel_Job_Portion_result = owner.trpc_blocking_VELJM_Cancel_Job_Portion(server_handle, JobID, job_portion_ptr, destination_Engine_Name, nbticket);
			else {
				com.brirolor.harmony_bridge.BridgeVELJM temp_bridge = new com.brirolor.harmony_bridge.BridgeVELJM();
				VELJM_Cancel_Job_Portion_result = temp_bridge.Cancel_Job_Portion(server_handle, JobID, job_portion_ptr, destination_Engine_Name, nbticket);
			}
			if (nbticket!=null) {
				nbticket.finished(VELJM_Cancel_Job_Portion_result);
			}
		
			free();
			return;		
		}

	}
	/**
	 * Call a 'VELJM_Cancel_Job_Portion' function.
 	 */
	public int Cancel_Job_Portion(HarmonyServerHandle server_handle_i,
											 byte[] jobID_i,
										     int job_Portion_Ptr_i,
										     byte[] destination_Engine_Name_i,
											 HarmonyNBTicket nbticket_)
	{
		int result_=0;
		int trpc_use_backwards_temp_dummy=0;
		boolean sending_redirect_message_to_backwards_connected_server=false;
		// The backwards flag of a non-null handle selects the bridge; a null handle leaves the
		// flag 0.
		if (server_handle_i!=null && server_handle_i.backwards)
			trpc_use_backwards_temp_dummy=1;
		if (!sending_redirect_message_to_backwards_connected_server) {
		
			if (nbticket_ == null) {
				if (trpc_use_backwards_temp_dummy!=0) {
					com.brirolor.harmony_bridge.BridgeVELJM temp_bridge = new com.brirolor.harmony_bridge.BridgeVELJM();
					// Direct bridge call on the caller's thread, used only when no ticket was
					// supplied.
					result_ = temp_bridge.Cancel_Job_Portion(server_handle_i, jobID_i, job_Portion_Ptr_i, destination_Engine_Name_i, nbticket_);
				} else {
					HarmonyNBTicket temp_ticket=new HarmonyNBTicket();
					// The worker runs the marshaller while this thread waits in block on the
					// temporary ticket.
					trpc_nonblocking_VELJM_Cancel_Job_Portion temp=new trpc_nonblocking_VELJM_Cancel_Job_Portion(this, server_handle_i, jobID_i, job_Portion_Ptr_i, destination_Engine_Name_i, temp_ticket,trpc_use_backwards_temp_dummy);
					temp.start();
					// wait on the ticket here as we're blocking on this call
					temp_ticket.block();
					temp_ticket.cancel();
					double percentage=0;  int[] trpc_state_array=new int[1];int[] trpc_status_array=new int[1];
					temp_ticket.check_progress(new double[1], trpc_state_array, trpc_status_array);
					temp_ticket = null;
					result_ = trpc_status_array[0];
				}
			} else {
				result_=0;
				nbticket_.server_handle = server_handle_i;
				// With a caller ticket the worker is queued on the handle and the method returns 0
				// immediately.
				trpc_nonblocking_VELJM_Cancel_Job_Portion temp=new trpc_nonblocking_VELJM_Cancel_Job_Portion(this, server_handle_i, jobID_i, job_Portion_Ptr_i, destination_Engine_Name_i, nbticket_,trpc_use_backwards_temp_dummy);
				server_handle_i.addFunction(temp);
				temp=null;
			}
		}
		return result_;
   }

	/**
	 * Unlike the other caches, this field is never assigned by any shown method, so it stays -1
	 * and the call always carries the server name string.
	 */
	private int trpc_blocking_VELJM_query_api_version_fingerprint=-1;
	/**
	 * Asks the server for its API version and writes the numbers into slot 0 of the arrays
	 * supplied. It returns nothing; on a null handle or a transport failure the arrays are left
	 * untouched, and no error is reported.
	 */
	public void trpc_blocking_VELJM_query_api_version(HarmonyServerHandle server_handle_i,
														  int[] major_versionP,
														  int[] minor_versionP,
														  HarmonyNBTicket nbticket)
	{
	
		byte[] fingerprint = "e3f63a6af45c0b7531b10f57b0d81d61".getBytes();
		byte[] servername = "aca84446e507ecf758d5ea97af1b2778".getBytes();

		int input_len = 0;
		int input_index = 0;
		int output_len = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int trpc_status = 0;
		byte RESULT_TYPE_BUFFER = 16;
		int abort_before_connecting = 0;

		// A null handle returns before taking any lock, and both arrays keep their previous
		// contents.
		if (server_handle_i == null)
		{
			return;
		}



		long fish_counter;
		int TRPC_EL_VERSION;
		int encrypt_i;
		boolean zero_terminator_i;

		// Same lock as the other operations, so a version query cannot interleave with an
		// in-flight request on the same handle.
		synchronized (server_handle_i.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server_handle_i);

			TRPC_EL_VERSION = server_handle_i.trpc_version;
			encrypt_i = server_handle_i.encrypt;
			zero_terminator_i = server_handle_i.zero_terminator;


			int FUNCTION_NAME_length_ = 0;
			int output_buffer_allocated = 0;
			input_len += FUNCTION_NAME_length_;
			// The request is always exactly 2 bytes: one flag per output value, with no payload.
			input_len++;
			input_len++;

			if (input_len > 0) {
				input_buffer = new byte[input_len];
			}

			FUNCTION_NAME_length_ = 0;
			// The minor flag is written first, then the major flag. Each flag is 16 when the
			// caller supplied an array and 0 when it did not, telling the server which values to
			// return.
			if (minor_versionP == null) {
				input_buffer[input_index++] = 0x00;

			} else {
				input_buffer[input_index++] = RESULT_TYPE_BUFFER;

			}
			if (major_versionP == null) {
				input_buffer[input_index++] = 0x00;

			} else {
				input_buffer[input_index++] = RESULT_TYPE_BUFFER;

			}


			if (input_index != input_len) {
				System.err.println("VELJM_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_len);
			}

			boolean output_allocation_unknown = false;
			int[] trpc_status_array = new int[1];
			trpc_status_array[0] = 0;
			if (abort_before_connecting != 0) {
				trpc_status_array[0] = -89;
				output_buffer = null;
			}

			if (server_handle_i.m_socket == null) {
				trpc_status_array[0] = -88;
				output_buffer = null;
			}

			// The server name is sent because the cache for this method stays at -1.
			if (trpc_status_array[0] == 0) {
				if (trpc_blocking_VELJM_query_api_version_fingerprint == 1)
					output_buffer = server_handle_i.m_socket.trpc_call("VELJM_query_api_version", input_buffer, trpc_status_array, TRPC_EL_VERSION, 1, 0, server_handle_i.timeout, 0, fish_counter, "match",nbticket);
				else
					output_buffer = server_handle_i.m_socket.trpc_call("VELJM_query_api_version", input_buffer, trpc_status_array, TRPC_EL_VERSION, 1, 0, server_handle_i.timeout, 0, fish_counter, new String(servername),nbticket);
			}
			if (output_buffer != null) {
				output_len = output_buffer.length;
			} else {
				if (trpc_status_array[0] >= 0) {
					trpc_status_array[0] = -1030;
				}
			}
			// A negative status only sets output_len, which skips decoding; no error code is
			// produced here.
			if (trpc_status_array[0] < 0) {
				output_len = trpc_status_array[0];

			}
			// The reply mirrors the request: for minor and then major, a flag byte, followed by a
			// 4-byte integer when the flag is nonzero. For example, both values present make 1 + 4
			// + 1 + 4 = 10 bytes.
			if (output_len >= 0) {

				// A zero flag means the server sent no value, so the caller's array keeps whatever
				// it held.
				if (minor_versionP != null) {

					if (output_buffer[output_index++] == 0x00) {

					} else {
						minor_versionP[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, TRPC_EL_VERSION, server_handle_i, encrypt_i);
						output_index += 4;
					}
				} else {
					// When the caller passed no array but the server sent a value anyway, its 4
					// bytes are skipped, keeping the major field aligned.
					if (output_buffer[output_index++] != 0x00) {
						output_index += 4;
					}
				}
				if (major_versionP != null) {

					if (output_buffer[output_index++] == 0x00) {

					} else {
						major_versionP[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, TRPC_EL_VERSION, server_handle_i, encrypt_i);
						output_index += 4;
					}
				} else {
					if (output_buffer[output_index++] != 0x00) {
						output_index += 4;
					}
				}

				// A length mismatch is only logged; values already decoded stay in the arrays.
				if (output_index != output_len) {
					System.err.println("VELJM_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_len);
				}
			}

		} // synchronized(fish_state_mutex)

	}

	/**
	 * Worker thread for the version query. It keeps the caller's arrays so the results land
	 * directly in them.
	 */
	public static class trpc_nonblocking_VELJM_query_api_version extends Thread {

		HarmonyServerHandle server_handle;

		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyVELJM owner;

		public trpc_nonblocking_VELJM_query_api_version(HarmonyVELJM own,
														 HarmonyServerHandle server_handle_i,
														 int[] major_versionP,
														 int[] minor_versionP,
														 HarmonyNBTicket nbticket_,
														 int trpc_use_backwards) {
			super("trpc_nonblocking_VELJM_query_api_version_thread");
			owner=own;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			server_handle = server_handle_i;

			major_version = major_versionP;
			minor_version = minor_versionP;

			nbticket = nbticket_;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Only the handle and ticket are cleared; the array references stay on the thread object.
		 */
		public void free() {

			server_handle = null;

			nbticket = null;
		}

		/**
		 * Fills the arrays through the marshaller or the bridge, then signals the ticket with the
		 * no-argument finished, since there is no result code.
		 */
		public void run() {
			if (trpc_use_backwards==0)
				owner.trpc_blocking_VELJM_query_api_version(server_handle, major_version, minor_version, nbticket);
			else {
				com.brirolor.harmony_bridge.BridgeVELJM temp_bridge = new com.brirolor.harmony_bridge.BridgeVELJM();
				temp_bridge.query_api_version(server_handle, major_version, minor_version, nbticket);
			}

			if (nbticket != null) {
				nbticket.finished();
			}

			free();
			return;
		}
	}

	/**
	 * Function to request the version of the API supported by the server.
	 * @param major_versionP Major version value.
	 * @param minor_versionP Minor version value.
	 * @param nbticket_ Non-blocking job ticket. Pass null to block.
	 */
	public void query_api_version(HarmonyServerHandle server_handle_i,
										 int[] major_versionP,
										 int[] minor_versionP,
										 HarmonyNBTicket nbticket_)
	{
		int trpc_use_backwards_temp_dummy = 0;
		boolean sending_redirect_message_to_backwards_connected_server = false;
		// A backwards handle sends the query through BridgeVELJM; a null handle leaves the flag 0.
		if (server_handle_i != null && server_handle_i.backwards) {
			trpc_use_backwards_temp_dummy = 1;
		}

		if (!sending_redirect_message_to_backwards_connected_server) {

			if (nbticket_ == null) {
				// Synchronous bridge call on the caller's thread when no ticket was given.
				if (trpc_use_backwards_temp_dummy != 0) {
					com.brirolor.harmony_bridge.BridgeVELJM temp_bridge = new com.brirolor.harmony_bridge.BridgeVELJM();
					temp_bridge.query_api_version(server_handle_i, major_versionP, minor_versionP, nbticket_);

				} else {
					// Blocking path: the worker fills the arrays while this thread waits on the
					// temporary ticket.
					HarmonyNBTicket temp_ticket = new HarmonyNBTicket();

					trpc_nonblocking_VELJM_query_api_version temp = new trpc_nonblocking_VELJM_query_api_version(this, server_handle_i,
																											  major_versionP,
																											  minor_versionP,

																											  temp_ticket, trpc_use_backwards_temp_dummy);
					temp.start();

					temp_ticket.block();
					temp_ticket.cancel();
					double percentage = 0;
					int[] trpc_state_array = new int[1];
					int[] trpc_status_array = new int[1];
					// The status read back here is discarded; the caller sees only whatever values
					// were written into the arrays.
					temp_ticket.check_progress(new double[1], trpc_state_array, trpc_status_array);
					temp_ticket = null;

				}
			} else {

				// Asynchronous path: the arrays are filled later by the queued worker, so the
				// caller must not read them until its ticket reports completion.
				nbticket_.server_handle = server_handle_i;

				trpc_nonblocking_VELJM_query_api_version temp = new trpc_nonblocking_VELJM_query_api_version(this, server_handle_i,
																										  major_versionP,
																										  minor_versionP,

																										  nbticket_, trpc_use_backwards_temp_dummy);
				server_handle_i.addFunction(temp);
				temp = null;
			}
		}

	}

	/**
	 * Worker thread for the local client version query; it holds no server handle.
	 */
	public static class trpc_nonblocking_VELJM_client_api_version extends Thread {


		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyVELJM owner;

		public trpc_nonblocking_VELJM_client_api_version(HarmonyVELJM own,
														  int[] major_versionP,
														  int[] minor_versionP,

														  HarmonyNBTicket nbticket_,
														  int trpc_use_backwards) {
			super("trpc_nonblocking_VELJM_client_api_version_thread");
			owner=own;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			major_version = major_versionP;
			minor_version = minor_versionP;

			nbticket = nbticket_;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {



			nbticket = null;
		}

		/**
		 * Always goes through the owner's local method when trpc_use_backwards is 0, which is the
		 * only value client_api_version passes.
		 */
		public void run() {


			if (trpc_use_backwards==0)
				owner.trpc_blocking_VELJM_client_api_version(major_version, minor_version, nbticket);
			else {
				com.brirolor.harmony_bridge.BridgeVELJM temp_bridge = new com.brirolor.harmony_bridge.BridgeVELJM();
				temp_bridge.client_api_version(major_version, minor_version, nbticket);
			}


			if (nbticket != null) {
				nbticket.finished();
			}

			free();
			return;
		}
	}

	/**
	 * Function to request the version of the API this client supports.
	 * @param major_versionP Major version value.
	 * @param minor_versionP Minor version value.
	 * @param nbticket_ Non-blocking job ticket. Pass null to block.
	 */
	public void client_api_version(int[] major_versionP,
								   int[] minor_versionP,
								   HarmonyNBTicket nbticket_)
	{
		int trpc_use_backwards_temp_dummy = 0;
		boolean sending_redirect_message_to_backwards_connected_server = false;


		if (!sending_redirect_message_to_backwards_connected_server) {

			if (nbticket_ == null) {
				// The flag is fixed at 0, so a blocking call always takes this branch and runs the
				// worker thread.
				if (trpc_use_backwards_temp_dummy == 0) {
					HarmonyNBTicket temp_ticket = new HarmonyNBTicket();

					trpc_nonblocking_VELJM_client_api_version temp = new trpc_nonblocking_VELJM_client_api_version(this,

																												   major_versionP,
																												   minor_versionP,
																												   temp_ticket, trpc_use_backwards_temp_dummy);
					temp.start();

					// Waits until the worker's finished call releases the ticket; by then the
					// arrays hold the local version.
					temp_ticket.block();
					temp_ticket.cancel();
					double percentage = 0;
					int[] trpc_state_array = new int[1];
					int[] trpc_status_array = new int[1];
					temp_ticket.check_progress(new double[1], trpc_state_array, trpc_status_array);
					temp_ticket = null;

				}
			} else {
				// No server is involved, so the ticket gets a null handle.
				nbticket_.server_handle = null;
				trpc_nonblocking_VELJM_client_api_version temp = new trpc_nonblocking_VELJM_client_api_version(this, major_versionP,
																												minor_versionP,

																												nbticket_, trpc_use_backwards_temp_dummy);
				// The worker is started directly instead of being queued with addFunction, since
				// there is no handle to queue it on.
				temp.start();
				temp = null;
			}
		}

	}

	/**
	 * Writes the fixed client API version, major 1 and minor 0, into slot 0 of each array. Both
	 * arrays must be non-null with at least one element, because the method writes to them
	 * unconditionally.
	 */
	void trpc_blocking_VELJM_client_api_version(int[] major_version,
												int[] minor_version,  HarmonyNBTicket nbticket)
	{
		major_version[0]=1;
		minor_version[0]=0;
	}


}
