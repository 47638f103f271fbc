package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeNESTING;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the NESTING RPCs. Each call has a blocking form that encodes the input, calls
 * the server and decodes the reply, a worker thread that runs that form, and a public entry point
 * that picks blocking, nonblocking or bridge mode.
 */
public class HarmonyNESTING
{

	/**
	 * Returns the server's status or a negative client-side code: -99 when the cached fingerprint
	 * is 0, -12 for a null handle or socket, -3 when the reply length does not match what was
	 * decoded, or a mapped transport error.
	 */
	public int trpc_blocking_NESTING_get_nest_parameters(
			HarmonyServerHandle server_handle,
			byte[] nest_job_id,
			HARMONY_NEST_PROPERTY_STRUCT harmony_nest_property_ptr,
			HarmonyNBTicket nbticket
	)
	{
		String function_name = "NESTING_get_nest_parameters";
		String function_name_hash = "57a86e9a2d51093d267bbf6779444784";
		String function_hash_64 = "845ad2534a803e9ab56d36b504b3e7cc";

		if (trpc_blocking_NESTING_get_nest_parameters_fingerprint == -1 && server_handle != null) // -1 fingerprint means we do not have information about the connected server.
		{
			// The result is cached in a field of this instance. That field is read and written
			// before the mutex is taken, so every call and handle going through this object shares
			// it.
			trpc_blocking_NESTING_get_nest_parameters_fingerprint = server_handle.trpc_client_fingerprint_lookup(function_name_hash, function_hash_64);
		}
		if (trpc_blocking_NESTING_get_nest_parameters_fingerprint == 0) return -99;
		// Storing -1 makes the next call look the fingerprint up again. This call still goes on
		// and sends the full hash.
		if (trpc_blocking_NESTING_get_nest_parameters_fingerprint == -2)
		{
			trpc_blocking_NESTING_get_nest_parameters_fingerprint = -1; // Tells us that we don't have any information yet about which version of the server we've connected to.
		}
		// A null handle returns -12, unless a cached fingerprint of 0 has already returned -99.
		if (server_handle == null) return -12;

		// Everything from reading the counter to decoding the reply runs under the handle's mutex,
		// so calls on one handle do not interleave these steps.
		synchronized(server_handle.fish_state_mutex) {

			int status = 0;
			int i = 0;
			long fish_counter = 0;
			int trpc_version, encrypt;
			boolean zero_terminator;

			fish_counter = EFRPCUtility.getFishCounter(server_handle);

			// These three values are read once and used for both encoding and decoding, so they
			// stay consistent within one call.
			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;


			// Step 1: Build the input buffer for server
			int input_length = 0;

			// Layout is one presence byte for the property struct, then a presence byte for the
			// job id followed by its bytes and a terminator. Only the struct's presence is sent.
			// Example: a 4-byte job id gives 1 + 1 + 4 + 1 = 7.
			input_length += 1;

			if (nest_job_id != null)
			{
				input_length += EFRPCUtility.bytestrlen(nest_job_id)+ 1;
			}

			input_length += 1;

			int input_index = 0;
			byte[] input_buffer = null;

			if(input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			// Presence flags: 16 means the parameter is given, 0 means it is null.
			if (harmony_nest_property_ptr == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			if (nest_job_id == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;

				// Only name_len bytes are copied. This code always writes the terminator itself,
				// either encrypted with the string or in plain.
				int name_len = EFRPCUtility.bytestrlen(nest_job_id);
				System.arraycopy(nest_job_id, 0, input_buffer, input_index, name_len);

				// Both branches advance by name_len + 1, matching the length counted above.
				if(trpc_version >= 10 && encrypt == 1)
				{
					input_buffer[input_index + name_len] = 0;

					for(i = input_index; i < input_index + name_len + 1; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle); // Encrypt the string, including its terminating null byte.
					}

					input_index += name_len + 1;
				}
				else {
					input_index += name_len;
					input_buffer[input_index++] = 0;
				}
			}
			// A mismatch is only logged, and the buffer is still sent.
			if (input_index != input_length)
			{
				System.err.println("NESTING_get_nest_parameters: ERROR: input_index "+input_index+" != input_length "+input_length);
			}


			// Step 2: Send message to server, and get output buffer back.
			int[] server_status = new int[1];
			int timed_out = 0;
			byte[] output_buffer = null;
			int output_length = 0;

			server_status[0] = 0; // Obtain server_status from the TrpcClient call

			if (timed_out != 0)
			{
				server_status[0] = -89;
				output_buffer = null;
			}

			// A missing socket becomes -88, which the table below maps to -12.
			if (server_handle.m_socket == null)
			{
				server_status[0] = -88;
				output_buffer = null;
			}

			if (server_status[0] == 0)
			{
				// Only fingerprint 1 sends "match". Any other value, including -1 after a reset,
				// sends the full hash.
				if (trpc_blocking_NESTING_get_nest_parameters_fingerprint == 1)
				{
					output_buffer = server_handle.m_socket.trpc_call(
							function_name,
							input_buffer,
							server_status,
							trpc_version,
							1,
							7,
							server_handle.timeout,
							0,
							fish_counter,
							"match",
							nbticket ); // "match" > to show that the server and client hashed function names match, we don't clearly need to send it.
				}
				else
				{
					output_buffer = server_handle.m_socket.trpc_call(
							function_name,
							input_buffer,
							server_status,
							trpc_version,
							1,
							7,
							server_handle.timeout,
							0,
							fish_counter,
							function_hash_64,
							nbticket );
				}
			}
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (server_status[0] >= 0)
			{
				server_status[0] = -1030;
			}
			if (server_status[0] < 0)
			{
				// The call to the server failed; map its status to the returned error code.
				output_length = server_status[0];
				// Codes not listed map to -100. The negative output_length also skips the decoding
				// below.
				if (output_length == -2)  				status = -2; 
				else if (output_length == -4)    	status = -99;
				else if (output_length == -90)    	status = -102;
				else if (output_length == -1027)   	status = -103;
				else if (output_length == -1030)   	status = -10;
				else if (output_length == -1035)   	status = -60;
				else if (output_length == -89)     	status = -41;
				else if (output_length == -88)     	status = -12;
				else if (output_length == -87)     	status = -24;
				else status = -100;
			}

			// Step 3: Decode the output buffer into the output parameters
			if (output_length >= 0)
			{
				int output_index = 0;
				// The reply starts with the 4-byte status, followed by one presence byte for the
				// struct.
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				if (output_buffer[output_index++] == 0)
				{
					// This clears only the local reference, so the caller's struct is left
					// unchanged.
					harmony_nest_property_ptr = null;
				}
				else
				{
					// The decoder fills the caller's struct in place and returns the index just
					// past it.
					output_index = harmony_nest_property_ptr.trpc_CLIENT_decode_struct_HARMONY_NEST_PROPERTY_STRUCT_from_output(
							harmony_nest_property_ptr,
							zero_terminator,  trpc_version,  output_buffer,  output_index,  0,  2,  server_handle,  encrypt);
				}
				// Leftover or missing bytes replace the server status with -3.
				if (output_index != output_length)
				{
					System.err.println("NESTING_get_nest_parameters: ERROR: output_index "+output_index+" != output_length "+output_length);
					status = -3;
				}
			}

			return status;
		}
	}

	private int trpc_blocking_NESTING_get_nest_parameters_fingerprint = -1; // -1 means the fingerprint has not been looked up yet.

	/**
	 * Runs one call on its own thread and reports the status through the ticket.
	 */
	public static class trpc_nonblocking_NESTING_get_nest_parameters extends Thread
	{
		HarmonyServerHandle server_handle;
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr;
		int harmonyNestPropertyPtr_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyNESTING owner;

		/**
		 * Constructor for the thread that represents a call
		 * to the NESTING_get_nest_parameters() RPC.
		 * Its run() method calls the blocking
		 * trpc_blocking_NESTING_get_nest_parameters() function,
		 * or the bridge for backwards servers.
		 */
		public trpc_nonblocking_NESTING_get_nest_parameters(
				HarmonyNESTING owner,
				HarmonyServerHandle _server_handle,
				byte[] _nest_job_id,
				HARMONY_NEST_PROPERTY_STRUCT _harmony_nest_property_ptr,
				HarmonyNBTicket _nbticket,
				int _trpc_use_backwards
		)
		{
			super("trpc_nonblocking_NESTING_get_nest_parameters_thread");
			this.owner = owner;
			nestJobId_is_null = 0;
			harmonyNestPropertyPtr_is_null = 0;

			server_handle = _server_handle;
			nestJobId = _nest_job_id;
			harmonyNestPropertyPtr = _harmony_nest_property_ptr;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			nestJobId = null;
			harmonyNestPropertyPtr = null;
			nbticket = null;
		}

		public void run()
		{
			int status = 0;
			if (trpc_use_backwards == 0)
			{
				status = owner.trpc_blocking_NESTING_get_nest_parameters(server_handle, nestJobId , harmonyNestPropertyPtr , nbticket);
			}
			else
			{
				BridgeNESTING just_bridge = new BridgeNESTING();
				status = just_bridge.get_nest_parameters( server_handle,  nestJobId , harmonyNestPropertyPtr , nbticket);
			}
			// The ticket gets the status before free() drops the references. With a null ticket
			// the status is discarded.
			if (nbticket != null) nbticket.finished(status);
			free();
		}
	}

	/**
	Calls NESTING_get_nest_parameters(); blocks when nbticket is null.
	 * @param server_handle (is HarmonyServerHandle)
	 * @param nest_job_id (null terminated string.)
	 * @param harmony_nest_property_ptr null or pointer to a HARMONY_NEST_PROPERTY_STRUCT
	 * @param nbticket null for blocking calls, otherwise ticket
	 */
	public int get_nest_parameters( 
			HarmonyServerHandle server_handle,
			byte[] nest_job_id,
			HARMONY_NEST_PROPERTY_STRUCT harmony_nest_property_ptr,
			HarmonyNBTicket nbticket
	)
	{
		int status = 0;
		int trpc_use_backwards = 0;

		// See if server_handle is connected to a Backwards version of HARMONY.

		if (server_handle != null) if (server_handle.backwards) trpc_use_backwards = 1;

		if (status == 0)
		{
			if (nbticket == null)
			{
				// In blocking mode, backwards servers go through the bridge on the calling thread
				// with a null ticket.
				if (trpc_use_backwards != 0)
				{
					BridgeNESTING just_bridge = new BridgeNESTING();
					status = just_bridge.get_nest_parameters( server_handle,  nest_job_id , harmony_nest_property_ptr , nbticket);
				}
				else
				{
					// Blocking call: run the worker thread with a private ticket and wait for it.
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_NESTING_get_nest_parameters worker_thread = new trpc_nonblocking_NESTING_get_nest_parameters(this,  server_handle,  nest_job_id , harmony_nest_property_ptr , nbticket, trpc_use_backwards);
					worker_thread.start();

					nbticket.block(); // Block until the thread finishes running trpc_blocking_NESTING_get_nest_parameters.

					nbticket.cancel();

					double[] progress = new double[1];
					int[] state = new int[1];
					int[] return_status = new int[1];
					// The worker's status is read back here; progress and state are discarded.
					nbticket.check_progress(progress, state, return_status);
					nbticket = null;
					status = return_status[0];
				}
			}
			else
			{
				// Nonblocking-call.
				status= 0;

				// Returns 0 at once, and the call's own status arrives through
				// nbticket.finished(). server_handle must be non-null here because addFunction is
				// called on it.
				nbticket.server_handle = server_handle;

				// Hand the worker thread to the server handle.
				trpc_nonblocking_NESTING_get_nest_parameters worker_thread = new trpc_nonblocking_NESTING_get_nest_parameters(this,  server_handle,  nest_job_id,  harmony_nest_property_ptr , nbticket, trpc_use_backwards);

				// The handle decides when the worker runs, and the local reference is dropped
				// right after.
				server_handle.addFunction(worker_thread);
				worker_thread = null;

			}
		}

		return status;
	}



	/**
	 * Sends the first num_criteria entries of the array, and the reply carries only a status.
	 * Return codes are the same as for the parameters call.
	 */
	public int trpc_blocking_NESTING_set_nest_criteria(
			HarmonyServerHandle server_handle,
			byte[] nest_job_id,
			HARMONY_NEST_CRITERIA_STRUCT[] harmony_nest_criteria_ptr,
			short num_criteria,
			HarmonyNBTicket nbticket
	)
	{
		String function_name = "NESTING_set_nest_criteria";
		String function_name_hash = "0ce1ed9a59b23b303c137ff753365d1a";
		String function_hash_64 = "747fa98dbed36a0c405cd3845ae35bd7";

		if (trpc_blocking_NESTING_set_nest_criteria_fingerprint == -1 && server_handle != null) // -1 fingerprint means we do not have information about the connected server.
		{
			trpc_blocking_NESTING_set_nest_criteria_fingerprint = server_handle.trpc_client_fingerprint_lookup(function_name_hash, function_hash_64);
		}
		if (trpc_blocking_NESTING_set_nest_criteria_fingerprint == 0) return -99;
		if (trpc_blocking_NESTING_set_nest_criteria_fingerprint == -2)
		{
			trpc_blocking_NESTING_set_nest_criteria_fingerprint = -1; // Tells us that we don't have any information yet about which version of the server we've connected to.
		}
		if (server_handle == null) return -12;

		synchronized(server_handle.fish_state_mutex) {

			int status = 0;
			int i = 0;
			long fish_counter = 0;
			int trpc_version, encrypt;
			boolean zero_terminator;

			fish_counter = EFRPCUtility.getFishCounter(server_handle);

			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;


			// Step 1: Build the input buffer for server
			int input_length = 0;

			// Layout is a 2-byte count, a presence byte with the encoded criteria, then a presence
			// byte, the job id and a terminator. Example: two criteria tallied at 10 bytes each
			// and a 4-byte job id give 2 + 1 + 20 + 1 + 4 + 1 = 29.
			input_length += 1;

			if (nest_job_id != null)
			{
				input_length += EFRPCUtility.bytestrlen(nest_job_id)+ 1;
			}

			input_length += 1;

			if (harmony_nest_criteria_ptr != null )
			{
				// num_criteria must not exceed the array length. The same count drives this tally
				// and the encode loop below, so their sizes agree. A zero or negative count sends
				// no entries.
				for( i = 0; i < num_criteria; i++)
				{
					input_length += harmony_nest_criteria_ptr[i].trpc_CLIENT_tally_struct_HARMONY_NEST_CRITERIA_STRUCT_size(harmony_nest_criteria_ptr[i], trpc_version);
				}
			}

			input_length += 2;

			int input_index = 0;
			byte[] input_buffer = null;

			if(input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			// The count is written even when the array is null.
			EFRPCUtility.int16ToBuffer(input_buffer, input_index, num_criteria,trpc_version, server_handle, encrypt);
			input_index += 2;

			// Presence flags: 16 means the parameter is given, 0 means it is null.
			if (harmony_nest_criteria_ptr == null )
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				for( i = 0; i < num_criteria; i++)
				{
					// Each encoder returns the index past its entry.
					input_index = harmony_nest_criteria_ptr[i].trpc_CLIENT_encode_struct_HARMONY_NEST_CRITERIA_STRUCT_as_input(harmony_nest_criteria_ptr[i], trpc_version, input_buffer, input_index, server_handle, encrypt);
				}
			}

			if (nest_job_id == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;

				int name_len = EFRPCUtility.bytestrlen(nest_job_id);
				System.arraycopy(nest_job_id, 0, input_buffer, input_index, name_len);

				if(trpc_version >= 10 && encrypt == 1)
				{
					input_buffer[input_index + name_len] = 0;

					for(i = input_index; i < input_index + name_len + 1; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle); // Encrypt the string, including its terminating null byte.
					}

					input_index += name_len + 1;
				}
				else {
					input_index += name_len;
					input_buffer[input_index++] = 0;
				}
			}
			if (input_index != input_length)
			{
				System.err.println("NESTING_set_nest_criteria: ERROR: input_index "+input_index+" != input_length "+input_length);
			}


			// Step 2: Send message to server, and get output buffer back.
			int[] server_status = new int[1];
			int timed_out = 0;
			byte[] output_buffer = null;
			int output_length = 0;

			server_status[0] = 0; // Obtain server_status from the TrpcClient call

			if (timed_out != 0)
			{
				server_status[0] = -89;
				output_buffer = null;
			}

			if (server_handle.m_socket == null)
			{
				server_status[0] = -88;
				output_buffer = null;
			}

			if (server_status[0] == 0)
			{
				if (trpc_blocking_NESTING_set_nest_criteria_fingerprint == 1)
				{
					output_buffer = server_handle.m_socket.trpc_call(
							function_name,
							input_buffer,
							server_status,
							trpc_version,
							1,
							7,
							server_handle.timeout,
							0,
							fish_counter,
							"match",
							nbticket ); // "match" > to show that the server and client hashed function names match, we don't clearly need to send it.
				}
				else
				{
					output_buffer = server_handle.m_socket.trpc_call(
							function_name,
							input_buffer,
							server_status,
							trpc_version,
							1,
							7,
							server_handle.timeout,
							0,
							fish_counter,
							function_hash_64,
							nbticket );
				}
			}
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (server_status[0] >= 0)
			{
				server_status[0] = -1030;
			}
			if (server_status[0] < 0)
			{
				// The call to the server failed; map its status to the returned error code.
				output_length = server_status[0];
				if (output_length == -2)  				status = -2; 
				else if (output_length == -4)    	status = -99;
				else if (output_length == -90)    	status = -102;
				else if (output_length == -1027)   	status = -103;
				else if (output_length == -1030)   	status = -10;
				else if (output_length == -1035)   	status = -60;
				else if (output_length == -89)     	status = -41;
				else if (output_length == -88)     	status = -12;
				else if (output_length == -87)     	status = -24;
				else status = -100;
			}

			// Step 3: Decode the output buffer into the output parameters
			if (output_length >= 0)
			{
				int output_index = 0;
				// The reply is only the 4-byte status, so any other length gives -3.
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				if (output_index != output_length)
				{
					System.err.println("NESTING_set_nest_criteria: ERROR: output_index "+output_index+" != output_length "+output_length);
					status = -3;
				}
			}

			return status;
		}
	}

	private int trpc_blocking_NESTING_set_nest_criteria_fingerprint = -1; // -1 means the fingerprint has not been looked up yet.

	/**
	 * Runs one criteria call on its own thread and reports the status through the ticket.
	 */
	public static class trpc_nonblocking_NESTING_set_nest_criteria extends Thread
	{
		HarmonyServerHandle server_handle;
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NEST_CRITERIA_STRUCT[] harmonyNestCriteriaPtr;
		int harmonyNestCriteriaPtr_is_null;
		short numCriteria;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyNESTING owner;

		/**
		 * Constructor for the thread that represents a call
		 * to the NESTING_set_nest_criteria() RPC.
		 * Its run() method calls the blocking
		 * trpc_blocking_NESTING_set_nest_criteria() function,
		 * or the bridge for backwards servers.
		 */
		public trpc_nonblocking_NESTING_set_nest_criteria(
				HarmonyNESTING owner,
				HarmonyServerHandle _server_handle,
				byte[] _nest_job_id,
				HARMONY_NEST_CRITERIA_STRUCT[] _harmony_nest_criteria_ptr,
				short _num_criteria,
				HarmonyNBTicket _nbticket,
				int _trpc_use_backwards
		)
		{
			super("trpc_nonblocking_NESTING_set_nest_criteria_thread");
			this.owner = owner;
			nestJobId_is_null = 0;
			harmonyNestCriteriaPtr_is_null = 0;

			server_handle = _server_handle;
			nestJobId = _nest_job_id;
			harmonyNestCriteriaPtr = _harmony_nest_criteria_ptr;
			numCriteria = _num_criteria;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			nestJobId = null;
			harmonyNestCriteriaPtr = null;
			nbticket = null;
		}

		public void run()
		{
			int status = 0;
			if (trpc_use_backwards == 0)
			{
				status = owner.trpc_blocking_NESTING_set_nest_criteria(server_handle, nestJobId , harmonyNestCriteriaPtr , numCriteria , nbticket);
			}
			else
			{
				BridgeNESTING just_bridge = new BridgeNESTING();
				status = just_bridge.set_nest_criteria( server_handle,  nestJobId , harmonyNestCriteriaPtr , numCriteria , nbticket);
			}
			// The ticket gets the status before free() drops the references.
			if (nbticket != null) nbticket.finished(status);
			free();
		}
	}

	/**
	Calls NESTING_set_nest_criteria(); blocks when nbticket is null.
	 * @param server_handle (is HarmonyServerHandle)
	 * @param nest_job_id (null terminated string.)
	 * @param harmony_nest_criteria_ptr null or pointer to an array of HARMONY_NEST_CRITERIA_STRUCT
	 * @param num_criteria number of entries of harmony_nest_criteria_ptr to send
	 * @param nbticket null for blocking calls, otherwise ticket
	 */
	public int set_nest_criteria( 
			HarmonyServerHandle server_handle,
			byte[] nest_job_id,
			HARMONY_NEST_CRITERIA_STRUCT[] harmony_nest_criteria_ptr,
			short num_criteria,
			HarmonyNBTicket nbticket
	)
	{
		int status = 0;
		int trpc_use_backwards = 0;

		// See if server_handle is connected to a Backwards version of HARMONY.

		if (server_handle != null) if (server_handle.backwards) trpc_use_backwards = 1;

		if (status == 0)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					// In blocking mode, backwards servers go through the bridge on the calling
					// thread.
					BridgeNESTING just_bridge = new BridgeNESTING();
					status = just_bridge.set_nest_criteria( server_handle,  nest_job_id , harmony_nest_criteria_ptr , num_criteria , nbticket);
				}
				else
				{
					// Blocking call: run the worker thread with a private ticket and wait for it.
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_NESTING_set_nest_criteria worker_thread = new trpc_nonblocking_NESTING_set_nest_criteria(this,  server_handle,  nest_job_id , harmony_nest_criteria_ptr , num_criteria , nbticket, trpc_use_backwards);
					worker_thread.start();

					nbticket.block(); // Block until the thread finishes running trpc_blocking_NESTING_set_nest_criteria.

					nbticket.cancel();

					double[] progress = new double[1];
					int[] state = new int[1];
					int[] return_status = new int[1];
					// The worker's status is read back here; progress and state are discarded.
					nbticket.check_progress(progress, state, return_status);
					nbticket = null;
					status = return_status[0];
				}
			}
			else
			{
				// Nonblocking-call.
				status= 0;

				// Returns 0 at once, and the call's own status arrives through
				// nbticket.finished(). server_handle must be non-null here.
				nbticket.server_handle = server_handle;

				// Hand the worker thread to the server handle.
				trpc_nonblocking_NESTING_set_nest_criteria worker_thread = new trpc_nonblocking_NESTING_set_nest_criteria(this,  server_handle,  nest_job_id,  harmony_nest_criteria_ptr , num_criteria , nbticket, trpc_use_backwards);

				server_handle.addFunction(worker_thread);
				worker_thread = null;

			}
		}

		return status;
	}

	}
