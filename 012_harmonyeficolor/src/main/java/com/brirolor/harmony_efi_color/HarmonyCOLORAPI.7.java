package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the color API calls. Each blocking stub marshals its arguments into a
 * request buffer, sends it through the server socket and decodes the reply; the call
 * methods run the stubs on worker threads, either waiting for them or handing them to
 * the server handle.
 */
public class HarmonyCOLORAPI
{

	public int trpc_blocking_COLR_getCurrentLinkedProfiles(HarmonySessionHandle session_handle, byte[][][] entries, int[] entries_dimension_1_size, HarmonyNBTicket nb_ticket)
	{
		/* Local variables */
		int                function_result = 0;
		int                input_index = 0;
		int                input_length = 0;
		int                output_index = 0;
		int                output_length = 0;
		byte[]             input_buffer = null;
		byte[]             output_buffer = null;
		int                trpc_status = 0;
		int                trpc_force_error_reply = 0;
		HarmonyServerHandle server_handle = session_handle.server_handle;

		/* below variables are used in selective fingerprinting feature */
		String fingerprint1 = "7fb78de39b74117291631f39633f66cf";
		String fingerprint2 = "61fbf009b2f04c4daaa79784bb8d4b16";
		/* check if client has sent the match string to server */
		if(trpc_blocking_COLR_getCurrentLinkedProfiles_fingerprint == -1) {
			// The lookup runs only while the cached state is -1, so one instance asks the server
			// handle once and reuses the answer on later calls.
			trpc_blocking_COLR_getCurrentLinkedProfiles_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint1, fingerprint2);
		}
		
		if(trpc_blocking_COLR_getCurrentLinkedProfiles_fingerprint == 0) {
			/* fingerprint lookup failed */
			return -99;
		}
		
		// A result of -2 still lets this call go out with fingerprint2, but resets the state so
		// the next call repeats the lookup.
		if(trpc_blocking_COLR_getCurrentLinkedProfiles_fingerprint == -2) {
			/* look the fingerprint up again on the next call */
			trpc_blocking_COLR_getCurrentLinkedProfiles_fingerprint = -1;
		}	
		
		/* Interlocked */
		if(session_handle.server_handle == null)
			return function_result;
		// The fish counter read here and the request that carries it stay under one lock, so two
		// calls on the same server handle cannot interleave their counter use and socket traffic.
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);

			/* Hidden argument variables */
			int trpc_version = session_handle.server_handle.trpc_version;
			int encryption = session_handle.server_handle.encrypt;
			boolean zero_terminator = session_handle.server_handle.zero_terminator;

			/* Request length: secure handle plus one flag byte per pointer argument */
			input_length += 4;
			// Total request size is 4 + 1 + 1 = 6 bytes, matching the two flag writes and the
			// handle below; the order of these additions does not matter, only the sum.
			input_length += 1;
			input_length += 1;

			/* Allocate the server request packet buffer */
			if(input_length > 0)
				input_buffer = new byte[input_length];

			/* Encode arguments into the server request packet buffer */
			if(entries_dimension_1_size == null) {   
				// Flag bytes are 0 for null and 16 otherwise; reply flags are only ever tested
				// against 0.
				input_buffer[input_index++] = 0;  /* Null pointer */
			} else {
				input_buffer[input_index++] = (byte)16;  /* Non-null pointer */
			}

			if(entries == null) {   
				input_buffer[input_index++] = 0;  /* Null pointer */
			} else {
				input_buffer[input_index++] = (byte)16;  /* Non-null pointer */
			}

			/* Append the secure handle */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encryption);
			input_index += 4;
			// A length mismatch is only logged; the request is still sent.
			if(input_index != input_length)
				System.err.println("COLR_getCurrentLinkedProfiles: ERROR: input_index " + input_index + " != input_length " + input_length);
			{
				int[] buffer_size = new int[1];
				buffer_size[0] = 0;
				if(trpc_force_error_reply != 0) {
					buffer_size[0] = -89;  // Forced error reply
					output_buffer = null;
				}
				if(session_handle.server_handle.m_socket == null) { 
					buffer_size[0] = -88;  // Socket Io error
					output_buffer = null;
				}

				/* OK so we havent had problem for basic pre-req of a rpc, now comes the real thing */
				if(buffer_size[0] == 0) {
					// Only state 1 replaces the tag with the literal "match"; every other state
					// that got this far sends fingerprint2.
					if(trpc_blocking_COLR_getCurrentLinkedProfiles_fingerprint == 1) {
						/* here we are sending match argument to server */
						output_buffer = session_handle.server_handle.
						m_socket.trpc_call("COLR_getCurrentLinkedProfiles", input_buffer, buffer_size, trpc_version, 1, 23, session_handle.server_handle.timeout, 0, fish_counter, "match", nb_ticket);
					}
					else {
						output_buffer = session_handle.server_handle.
						m_socket.trpc_call("COLR_getCurrentLinkedProfiles", input_buffer, buffer_size, trpc_version, 1, 23, session_handle.server_handle.timeout, 0, fish_counter, fingerprint2, nb_ticket);
					}
				}

				// A null reply with no error code becomes -1030, so a missing buffer always ends
				// with a negative size.
				if(output_buffer != null)
					output_length = output_buffer.length;
				else
					if(buffer_size[ 0 ] >= 0)
						buffer_size[ 0 ] = -1030;
				// A negative size becomes output_length, which skips all reply decoding below and
				// leaves function_result unchanged.
				if(buffer_size[ 0 ] < 0) { 
					output_length = buffer_size[ 0 ];
				}
			}
			// Reply layout is the int32 result, a flag byte plus an int32 count, and a flag byte
			// plus the entries. For example, with version 2 or higher, count 2 and strings taking
			// 5 and 7 bytes: 4 + 1 + 4 + 1 + (1 + 5) + (1 + 7) = 24 bytes.
			if(output_length >= 0) {
				/* Decode arguments from the server reply packet buffer */
				function_result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
				output_index += 4;

				if(entries_dimension_1_size != null) {
					if(output_buffer[output_index++] == 0) {
						entries_dimension_1_size = null;  /* Null pointer */
					} else {
						entries_dimension_1_size[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
						output_index += 4;
					}
				} else {
					// The reply carries the count flag even when the caller gave no holder for it;
					// a nonzero flag means 4 count bytes to skip.
					if(output_buffer[output_index++] != 0) {
						output_index += 4;
					}
				}

				if(entries != null) {
					if(output_buffer[output_index++] == 0)
						entries[0] = null;  /* Null pointer */
					else {
						/* Decode array header for server reply packet buffer */
						if(entries_dimension_1_size[0] > output_length - output_index) {
							System.err.println("COLR_getCurrentLinkedProfiles: ERROR: entry count " + entries_dimension_1_size[0] + " exceeds output_length " + output_length);
							entries[0] = null;
							function_result = -3;
						} else {
							// A count of 0 or less leaves entries[0] null, and the loop below then
							// does not run.
							if(entries_dimension_1_size[0] <= 0)
								entries[0] = null;
							else
								entries[0] = new byte[entries_dimension_1_size[0]][];

							for(int i1 = 0; i1 < entries_dimension_1_size[0]; i1++) {
								// Versions below 2 carry no per-entry flag, so every entry is
								// treated as present and read as a string.
								if(trpc_version >= 2) { trpc_status = output_buffer[output_index++]; } else { trpc_status = (byte)16; }
								if(trpc_status == 0)
									entries[0][i1] = null;
								else {
									int[] trpc_var_str_output_size = new int[1];
									// bufferToString reports the bytes it consumed in
									// trpc_var_str_output_size, and that count is the only way to
									// find where the next entry starts.
									entries[0][i1] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, trpc_var_str_output_size, encryption);
									output_index += trpc_var_str_output_size[0];
								}
							}
						}
					}
				} else {
					if(output_buffer[output_index++] != 0) {
						if(entries_dimension_1_size[0] > output_length - output_index) {
							System.err.println("COLR_getCurrentLinkedProfiles: ERROR: entry count " + entries_dimension_1_size[0] + " exceeds output_length " + output_length);
							function_result = -3;
						} else
						for(int i1 = 0; i1 < entries_dimension_1_size[0]; i1++) {
							if(trpc_version >= 2) { trpc_status = output_buffer[output_index++]; } else { trpc_status = (byte)16; }
							if(trpc_status != 0) {
								int[] trpc_var_str_output_size = new int[1];
								output_index += trpc_var_str_output_size[0];
							}
						}
					}
				}

				// The reply must be consumed exactly; any leftover or overrun replaces the
				// server's result with -3.
				if(output_index != output_length) {
					System.err.println("COLR_getCurrentLinkedProfiles: ERROR: output_index " + output_index + " != output_length " + output_length);
					function_result = -3;
				}
			}
		}
		return function_result;
	}
	/**
	 * Per-instance lookup state: -1 means not looked up yet, 0 makes every call return -99, 1
	 * sends "match", and any other value sends fingerprint2.
	 */
	private int trpc_blocking_COLR_getCurrentLinkedProfiles_fingerprint = -1;
	

	/**
	 * Runs one call on its own thread, either through the stub or through the bridge, then reports
	 * the status to the ticket.
	 */
	public static class trpc_nonblocking_COLR_getCurrentLinkedProfiles extends Thread
	{
		HarmonySessionHandle     handle;
		byte[][][]               entries;
		int                      entries_is_null;
		int[]                    entries_dimension_1_size;
		int                      entries_dimension_1_size_is_null;
		HarmonyNBTicket          nbticket;
		int                      trpc_use_backwards;
		private final HarmonyCOLORAPI thunk_this;

		public trpc_nonblocking_COLR_getCurrentLinkedProfiles(HarmonyCOLORAPI thk, HarmonySessionHandle session_handle, byte[][][] entries, int[] entries_dimension_1_size, HarmonyNBTicket nb_ticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_COLR_getCurrentLinkedProfiles_thread");
			thunk_this = thk;

			entries_is_null = 0;
			entries_dimension_1_size_is_null = 0;
			this.handle = session_handle;
			this.entries = entries;
			this.entries_dimension_1_size = entries_dimension_1_size;
			this.nbticket = nb_ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			/* Drop references to the handle, the entries and the ticket */
			handle = null;
			entries = null;
			nbticket = null;
		}

		public void run()
		{
			/* Local variable declarations */
			int trpc_status = 0;

			/* Perform actual procedure call */
			if(trpc_use_backwards == 0)
				trpc_status = thunk_this.trpc_blocking_COLR_getCurrentLinkedProfiles(handle, entries, entries_dimension_1_size, nbticket);
			else {
				BridgeCOLORAPI colr_match_thunk_obj = new BridgeCOLORAPI();
				trpc_status = colr_match_thunk_obj.COLR_getCurrentLinkedProfiles(handle, entries, entries_dimension_1_size, nbticket);
			}

			// finished() passes the status to whoever waits on the ticket, including the blocking
			// path in COLR_getCurrentLinkedProfiles.
			if(nbticket != null)
				nbticket.finished(trpc_status);

			// References are dropped only after the ticket is finished, so the call has its
			// arguments for the whole run.
			free();
		}
	};

	/* Call */
	public int COLR_getCurrentLinkedProfiles(HarmonySessionHandle session_handle, byte[][][] entries, int[] entries_dimension_1_size, HarmonyNBTicket nb_ticket)
	{
		/* Local variables. Just one is set on any call, either blocking or non-blocking. */
		int           trpc_status = 0;
		int           procedure_result = 0;
		boolean                       trpc_use_backwards = false;

		// With backwards set, both paths go through BridgeCOLORAPI instead of the socket stub.
		if((session_handle.server_handle != null) && (session_handle.server_handle.backwards))
			trpc_use_backwards = true;

		if(false) {}

		/* Blocking call creates and consumes its own ticket */
		else if(nb_ticket == null)
		{
			// In backwards mode a blocking call runs the bridge directly on this thread, and its
			// status goes to trpc_status rather than procedure_result.
			if(trpc_use_backwards == true) {
				BridgeCOLORAPI obj_this = new BridgeCOLORAPI();
				trpc_status = obj_this.COLR_getCurrentLinkedProfiles(session_handle, entries, entries_dimension_1_size, nb_ticket);
			}
			else {
				HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
				Thread blocker;

				// This branch is reached only without backwards, so the worker always gets 0 here
				// and runs the socket stub.
				blocker = new trpc_nonblocking_COLR_getCurrentLinkedProfiles(this, session_handle, entries, entries_dimension_1_size, blocking_ticket, (trpc_use_backwards)?1:0);
				blocker.start();

				/* Gets the result from the Blocking threads' ticket */
				blocking_ticket.block();
				blocking_ticket.cancel();

				double[] progress_current = new double[1];
				int[]    progress_info = new int[1];
				int[]    call_result = new int[1];
				blocking_ticket.check_progress(progress_current, progress_info, call_result);

				// The worker's status comes back through the ticket's call_result after block()
				// returns.
				procedure_result = call_result[0];
			}
		}

		/* Non-blocking call does not create its own ticket */
		else
		{
			// A non-blocking call returns 0 at once; the real status arrives later through
			// nb_ticket.finished.
			procedure_result = 0;

			/* Bind the ticket to this server */
			nb_ticket.server_handle = session_handle.server_handle;

			Thread non_blocker = new trpc_nonblocking_COLR_getCurrentLinkedProfiles(this, session_handle, entries, entries_dimension_1_size, nb_ticket, (trpc_use_backwards)?1:0);

			/* The server handle runs the call thread */
			session_handle.server_handle.addFunction(non_blocker);
		}

		/* Return status */
		if(trpc_status != 0) {
			// Only the bridge path sets trpc_status, and a nonzero bridge status wins over
			// procedure_result.
			return trpc_status;
		} else {
			return procedure_result;
		}
	};


	public int trpc_blocking_DSET_load(HarmonySessionHandle session_handle, byte[] classname, s_color_dataset[] pdataset, HarmonyNBTicket nb_ticket)
	{
		/* Local variables */
		int                function_result = 0;
		int                input_index = 0;
		int                input_length = 0;
		int                output_index = 0;
		int                output_length = 0;
		byte[]             input_buffer = null;
		byte[]             output_buffer = null;
		int                trpc_force_error_reply = 0;
		int trpc_buffer_size;
		HarmonyServerHandle server_handle = session_handle.server_handle;

		/* below variables are used in selective fingerprinting feature */
		String fingerprint1 = "1b4f2c9e8ad8bf112cd7f44b31f03871";
		String fingerprint2 = "7cdb332286d8e80aabe3833a61044513";
		/* check if client has sent the match string to server */
		if(trpc_blocking_DSET_load_fingerprint == -1) {
			trpc_blocking_DSET_load_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint1, fingerprint2);
		}
		
		if(trpc_blocking_DSET_load_fingerprint == 0) {
			/* fingerprint lookup failed */
			return -99;
		}
		
		if(trpc_blocking_DSET_load_fingerprint == -2) {
			/* look the fingerprint up again on the next call */
			trpc_blocking_DSET_load_fingerprint = -1;
		}	
		
		/* Interlocked */
		if(session_handle.server_handle == null)
			return function_result;
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);

			/* Hidden argument variables */
			int trpc_version = session_handle.server_handle.trpc_version;
			int encryption = session_handle.server_handle.encrypt;
			boolean zero_terminator = session_handle.server_handle.zero_terminator;

			/* Request length: secure handle, flag bytes and the terminated class name */
			input_length += 4;
			// For a class name with bytestrlen 3, the request is 4 + 1 + (3 + 1) + 1 = 10 bytes,
			// and both string branches below write exactly 3 + 1 bytes.
			input_length += 1;
			if(classname != null)
				input_length += EFRPCUtility.bytestrlen(classname) + 1;
			input_length += 1;

			/* Allocate the server request packet buffer */
			if(input_length > 0)
				input_buffer = new byte[input_length];

			/* Encode arguments into the server request packet buffer */
			if(pdataset == null) {   
				input_buffer[input_index++] = 0;  /* Null pointer */
			} else {
				input_buffer[input_index++] = (byte)16;  /* Non-null pointer */
			}

			// Encoding order is the pdataset flag, then the class name flag and string, then the
			// secure handle.
			if(classname == null) {   
				input_buffer[input_index++] = 0;  /* Null pointer */
			} else {
				input_buffer[input_index++] = (byte)16;  /* Non-null pointer */
				trpc_buffer_size = EFRPCUtility.bytestrlen(classname);
				System.arraycopy(classname, 0, input_buffer, input_index, trpc_buffer_size);

				// The terminator is written before encryption so that it is encrypted along with
				// the name; in the plain branch it is written as a raw zero.
				if((trpc_version >= 10) && (encryption == 1))  /* encrypted string, terminator included */
				{
					input_buffer[input_index + trpc_buffer_size] = 0;  /* must put on the null termination */
					for(int trpc_depth = input_index; trpc_depth < input_index + trpc_buffer_size + 1; trpc_depth++)
						input_buffer[trpc_depth] = EFRPCUtility.encryptByte(input_buffer[trpc_depth], server_handle);
					input_index += trpc_buffer_size + 1;
				}
				else /* plain string */
				{
					input_index += trpc_buffer_size;
					input_buffer[input_index++] = 0;  /* Null terminator */
				}
			}
			/* Append the secure handle */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encryption);
			input_index += 4;
			if(input_index != input_length)
				System.err.println("DSET_load: ERROR: input_index " + input_index + " != input_length " + input_length);
			{
				int[] buffer_size = new int[1];
				buffer_size[0] = 0;
				if(trpc_force_error_reply != 0) {
					buffer_size[0] = -89;  // Forced error reply
					output_buffer = null;
				}
				if(session_handle.server_handle.m_socket == null) { 
					buffer_size[0] = -88;  // Socket Io error
					output_buffer = null;
				}

				/* OK so we havent had problem for basic pre-req of a rpc, now comes the real thing */
				if(buffer_size[0] == 0) {
					if(trpc_blocking_DSET_load_fingerprint == 1) {
						/* here we are sending match argument to server */
						output_buffer = session_handle.server_handle.
						m_socket.trpc_call("DSET_load", input_buffer, buffer_size, trpc_version, 1, 23, session_handle.server_handle.timeout, 0, fish_counter, "match", nb_ticket);
					}
					else {
						output_buffer = session_handle.server_handle.
						m_socket.trpc_call("DSET_load", input_buffer, buffer_size, trpc_version, 1, 23, session_handle.server_handle.timeout, 0, fish_counter, fingerprint2, nb_ticket);
					}
				}

				if(output_buffer != null)
					output_length = output_buffer.length;
				else
					if(buffer_size[ 0 ] >= 0)
						buffer_size[ 0 ] = -1030;
				if(buffer_size[ 0 ] < 0) { 
					output_length = buffer_size[ 0 ];
				}
			}
			if(output_length >= 0) {
				/* Decode arguments from the server reply packet buffer */
				function_result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
				output_index += 4;

				if(pdataset != null) {
					if(output_buffer[output_index++] == 0) {
						pdataset[0] = null;  /* Null pointer */
					} else {
						pdataset[0] = new s_color_dataset();

						// The struct decoder returns the index just past the bytes it read, and
						// that index replaces output_index.
						output_index = pdataset[0].trpc_CLIENT_decode_struct_s_color_dataset_from_output(pdataset[0], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, server_handle, encryption);
					}
				} else {
					if(output_buffer[output_index++] != 0) {
						output_index = pdataset[0].trpc_CLIENT_decode_struct_s_color_dataset_from_output(pdataset[0], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, server_handle, encryption);
					}
				}

				if(output_index != output_length) {
					System.err.println("DSET_load: ERROR: output_index " + output_index + " != output_length " + output_length);
					function_result = -3;
				}
			}
		}
		return function_result;
	}
	/**
	 * Same lookup state values as for COLR_getCurrentLinkedProfiles: -1 means not looked up yet, 0
	 * means refuse, 1 means send "match", and any other value means send fingerprint2.
	 */
	private int trpc_blocking_DSET_load_fingerprint = -1;
	

	public static class trpc_nonblocking_DSET_load extends Thread
	{
		HarmonySessionHandle     handle;
		byte[]                   classname;
		int                      classname_is_null;
		s_color_dataset[]        pdataset;
		int                      pdataset_is_null;
		HarmonyNBTicket          nbticket;
		int                      trpc_use_backwards;
		private final HarmonyCOLORAPI thunk_this;

		public trpc_nonblocking_DSET_load(HarmonyCOLORAPI thk, HarmonySessionHandle session_handle, byte[] classname, s_color_dataset[] pdataset, HarmonyNBTicket nb_ticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_DSET_load_thread");
			thunk_this = thk;

			classname_is_null = 0;
			pdataset_is_null = 0;
			this.handle = session_handle;
			this.classname = classname;
			this.pdataset = pdataset;
			this.nbticket = nb_ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			/* Set all in and in-out arguments to null */
			handle = null;
			classname = null;
			pdataset = null;
			nbticket = null;
		}

		public void run()
		{
			/* Local variable declarations */
			int trpc_status = 0;

			/* Perform actual procedure call */
			if(trpc_use_backwards == 0)
				trpc_status = thunk_this.trpc_blocking_DSET_load(handle, classname, pdataset, nbticket);
			else {
				BridgeCOLORAPI colr_match_thunk_obj = new BridgeCOLORAPI();
				trpc_status = colr_match_thunk_obj.DSET_load(handle, classname, pdataset, nbticket);
			}

			if(nbticket != null)
				nbticket.finished(trpc_status);

			free();
		}
	};

	/* Call */
	public int DSET_load(HarmonySessionHandle session_handle, byte[] classname, s_color_dataset[] pdataset, HarmonyNBTicket nb_ticket)
	{
		/* Local variables. Just one is set on any call, either blocking or non-blocking. */
		int           trpc_status = 0;
		int           procedure_result = 0;
		boolean                       trpc_use_backwards = false;

		if((session_handle.server_handle != null) && (session_handle.server_handle.backwards))
			trpc_use_backwards = true;

		if(false) {}

		/* Blocking call creates and consumes its own ticket */
		else if(nb_ticket == null)
		{
			if(trpc_use_backwards == true) {
				BridgeCOLORAPI obj_this = new BridgeCOLORAPI();
				trpc_status = obj_this.DSET_load(session_handle, classname, pdataset, nb_ticket);
			}
			else {
				HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
				Thread blocker;

				blocker = new trpc_nonblocking_DSET_load(this, session_handle, classname, pdataset, blocking_ticket, (trpc_use_backwards)?1:0);
				blocker.start();

				/* Gets the result from the Blocking threads' ticket */
				blocking_ticket.block();
				blocking_ticket.cancel();

				double[] progress_current = new double[1];
				int[]    progress_info = new int[1];
				int[]    call_result = new int[1];
				blocking_ticket.check_progress(progress_current, progress_info, call_result);

				procedure_result = call_result[0];
			}
		}

		/* Non-blocking call does not create its own ticket */
		else
		{
			procedure_result = 0;

			/* Bind the ticket to this server */
			nb_ticket.server_handle = session_handle.server_handle;

			Thread non_blocker = new trpc_nonblocking_DSET_load(this, session_handle, classname, pdataset, nb_ticket, (trpc_use_backwards)?1:0);

			/* The server handle runs the call thread */
			session_handle.server_handle.addFunction(non_blocker);
		}

		/* Return status */
		if(trpc_status != 0) {
			return trpc_status;
		} else {
			return procedure_result;
		}
	};


	public int trpc_blocking_DSET_save(HarmonySessionHandle session_handle, byte[] classname, s_color_dataset s_color_dataset, byte[][] outName, HarmonyNBTicket nb_ticket)
	{
		/* Local variables */
		int                function_result = 0;
		int                input_index = 0;
		int                input_length = 0;
		int                output_index = 0;
		int                output_length = 0;
		byte[]             input_buffer = null;
		byte[]             output_buffer = null;
		int                trpc_force_error_reply = 0;
		int trpc_buffer_size;
		HarmonyServerHandle server_handle = session_handle.server_handle;

		/* below variables are used in selective fingerprinting feature */
		String fingerprint1 = "094facf529e31c4e0916fb8ac34d7840";
		String fingerprint2 = "94563a581fe3a7c01c34b0508d110155";
		/* check if client has sent the match string to server */
		if(trpc_blocking_DSET_save_fingerprint == -1) {
			trpc_blocking_DSET_save_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint1, fingerprint2);
		}
		
		if(trpc_blocking_DSET_save_fingerprint == 0) {
			/* fingerprint lookup failed */
			return -99;
		}
		
		if(trpc_blocking_DSET_save_fingerprint == -2) {
			/* look the fingerprint up again on the next call */
			trpc_blocking_DSET_save_fingerprint = -1;
		}	
		
		/* Interlocked */
		if(session_handle.server_handle == null)
			return function_result;
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);

			/* Hidden argument variables */
			int trpc_version = session_handle.server_handle.trpc_version;
			int encryption = session_handle.server_handle.encrypt;
			boolean zero_terminator = session_handle.server_handle.zero_terminator;

			/* Request length: secure handle, flag bytes, class name and dataset */
			input_length += 4;
			// The size adds up as 4 for the handle, one flag byte each for outName, the dataset
			// and the class name, bytestrlen + 1 for the name, and the tally for the dataset.
			input_length += 1;
			if(classname != null)
				input_length += EFRPCUtility.bytestrlen(classname) + 1;
			input_length += 1;
			if(s_color_dataset != null)
				input_length += s_color_dataset.trpc_CLIENT_tally_struct_s_color_dataset_size(s_color_dataset, trpc_version);
			input_length += 1;

			/* Allocate the server request packet buffer */
			if(input_length > 0)
				input_buffer = new byte[input_length];

			/* Encode arguments into the server request packet buffer */
			if(outName == null) {   
				input_buffer[input_index++] = 0;  /* Null pointer */
			} else {
				input_buffer[input_index++] = (byte)16;  /* Non-null pointer */
			}

			if(s_color_dataset == null) {   
				input_buffer[input_index++] = 0;  /* Null pointer */
			} else {
				input_buffer[input_index++] = (byte)16;  /* Non-null pointer */

				// The encoder returns the index just past the struct, so the class name follows it
				// directly.
				input_index = s_color_dataset.trpc_CLIENT_encode_struct_s_color_dataset_as_input(s_color_dataset, trpc_version, input_buffer, input_index, server_handle, encryption);
			}

			if(classname == null) {   
				input_buffer[input_index++] = 0;  /* Null pointer */
			} else {
				input_buffer[input_index++] = (byte)16;  /* Non-null pointer */
				trpc_buffer_size = EFRPCUtility.bytestrlen(classname);
				System.arraycopy(classname, 0, input_buffer, input_index, trpc_buffer_size);

				if((trpc_version >= 10) && (encryption == 1))  /* encrypted string, terminator included */
				{
					input_buffer[input_index + trpc_buffer_size] = 0;  /* must put on the null termination */
					for(int trpc_depth = input_index; trpc_depth < input_index + trpc_buffer_size + 1; trpc_depth++)
						input_buffer[trpc_depth] = EFRPCUtility.encryptByte(input_buffer[trpc_depth], server_handle);
					input_index += trpc_buffer_size + 1;
				}
				else /* plain string */
				{
					input_index += trpc_buffer_size;
					input_buffer[input_index++] = 0;  /* Null terminator */
				}
			}
			/* Append the secure handle */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encryption);
			input_index += 4;
			// Encoding order is the outName flag, then the dataset, then the class name, then the
			// secure handle, which differs from the order in which the sizes were added.
			if(input_index != input_length)
				System.err.println("DSET_save: ERROR: input_index " + input_index + " != input_length " + input_length);
			{
				int[] buffer_size = new int[1];
				buffer_size[0] = 0;
				if(trpc_force_error_reply != 0) {
					buffer_size[0] = -89;  // Forced error reply
					output_buffer = null;
				}
				if(session_handle.server_handle.m_socket == null) { 
					buffer_size[0] = -88;  // Socket Io error
					output_buffer = null;
				}

				/* OK so we havent had problem for basic pre-req of a rpc, now comes the real thing */
				if(buffer_size[0] == 0) {
					if(trpc_blocking_DSET_save_fingerprint == 1) {
						/* here we are sending match argument to server */
						output_buffer = session_handle.server_handle.
						m_socket.trpc_call("DSET_save", input_buffer, buffer_size, trpc_version, 1, 23, session_handle.server_handle.timeout, 0, fish_counter, "match", nb_ticket);
					}
					else {
						output_buffer = session_handle.server_handle.
						m_socket.trpc_call("DSET_save", input_buffer, buffer_size, trpc_version, 1, 23, session_handle.server_handle.timeout, 0, fish_counter, fingerprint2, nb_ticket);
					}
				}

				if(output_buffer != null)
					output_length = output_buffer.length;
				else
					if(buffer_size[ 0 ] >= 0)
						buffer_size[ 0 ] = -1030;
				if(buffer_size[ 0 ] < 0) { 
					output_length = buffer_size[ 0 ];
				}
			}
			if(output_length >= 0) {
				/* Decode arguments from the server reply packet buffer */
				function_result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
				output_index += 4;

				if(outName != null) {
					if(output_buffer[output_index++] == 0) {
						outName[0] = null;  /* Null pointer */
					} else {
						int[] trpc_var_str_output_size = new int[1];
						// The string is read at the current index, and the index then advances by
						// the size that bufferToString reports.
						outName[0] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, trpc_var_str_output_size, encryption);
						output_index += trpc_var_str_output_size[0];
					}
				} else {
					if(output_buffer[output_index++] != 0) {
						int[] trpc_var_str_output_size = new int[1];
						output_index += trpc_var_str_output_size[0];
					}
				}

				if(output_index != output_length) {
					System.err.println("DSET_save: ERROR: output_index " + output_index + " != output_length " + output_length);
					function_result = -3;
				}
			}
		}
		return function_result;
	}
	/**
	 * Same lookup state values as for COLR_getCurrentLinkedProfiles: -1 means not looked up yet, 0
	 * means refuse, 1 means send "match", and any other value means send fingerprint2.
	 */
	private int trpc_blocking_DSET_save_fingerprint = -1;
	

}
