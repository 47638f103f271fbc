package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {

	/////////////////////////////////////////////////////////////////////////////
	//   ICCM_createProfile3()
	/////////////////////////////////////////////////////////////////////////////

	public int trpc_blocking_ICCM_createProfile3(
		HarmonySessionHandle	handle, //in
		int		profile_type, //in
		byte [][]		locales, //in, nullable
		byte [][]		descriptions, //in, nullable
		long		n_entries, //in
		byte []		orignal_filename, //in, nullable
		HarmonySessionHandle	icc_handle, //in, nullable
		HarmonyNBTicket		nbticket)
	{
		// Marshals the arguments, makes the remote call on the session's socket and unpacks the
		// reply. handle must not be null.
		int 		bytestrlen;
		int		my_len;
		int		i;
		int		input_index;
		int		output_index;
		int		input_length;
		int		output_length = 0;
		byte []		input_buffer;
		byte []		output_buffer;
		int[]		status = new int[1];
		long		fish_counter;
		int		return_value;
		int		version_tag = 16;
		HarmonyServerHandle server_handle = handle.server_handle;

		// The fingerprint lookup result is cached: -1 means not looked up yet
		String part1_fingerprint = "4b0ea5c7487a552ede03016f41663e62";
		String part2_fingerprint = "d4e0cd93a27085778948e5679f80c4dd";
		
		// The lookup runs only while the cached value is -1. A result of 0 makes every later call
		// return -99 without contacting the server. A result of -2 lets this call go on but forces
		// a new lookup next time.
		if (trpc_blocking_ICCM_createProfile3_fingerprint == -1) {
			trpc_blocking_ICCM_createProfile3_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(part1_fingerprint, part2_fingerprint);
		}
		if (trpc_blocking_ICCM_createProfile3_fingerprint == 0) {
			return -99;
		}
		if (trpc_blocking_ICCM_createProfile3_fingerprint == -2) {
			trpc_blocking_ICCM_createProfile3_fingerprint = -1;   // look it up again on the next call
		}
		
		input_buffer = null;
		output_buffer = null;
		return_value = 0;	// placate java

		// A session with no server handle returns 0 without sending anything.
		if (handle.server_handle == null) {
			return return_value;
		}

		// Reading the fish counter and making the call both happen under this mutex, so calls on
		// the same server handle run one at a time from counter read to reply.
		synchronized (server_handle.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;
			int subcmd = 0;
			input_index = 0;
			input_length = input_index;

			// Request layout, in order: icc_handle flag, filename flag and string, 4-byte
			// n_entries, descriptions flag and entries, locales flag and entries, 4-byte
			// profile_type, 4-byte session secure handle. Example with trpc_version 2, icc_handle
			// set, filename "x.icc" and both lists null: 1+1+6+4+1+1+4+4 = 22 bytes.
			input_length++;	// 'exists' flag of icc_handle
			input_length += 1; //input_length++;	// Count the 'exists' flag.

			 //  param orignal_filename ///

			if (orignal_filename != null) {
				input_length += (EFRPCUtility.bytestrlen(orignal_filename) + 1);	// length of string
			}
			input_length++;	// account for 'exists' flag

			 //  param descriptions ///

			if (descriptions != null) {
				int string_length = 0;
				// Both arrays must hold at least n_entries elements. With trpc_version >= 2 each
				// entry costs a 1-byte flag plus its string and terminator, so {"ab", null} takes
				// 4+1 = 5 bytes after the list flag.
				for (i = 0; i < (int) n_entries; i++) {
					if (trpc_version >= 2) {
						string_length++;
					}
					if (descriptions[i] != null) {
						string_length += (EFRPCUtility.bytestrlen(descriptions[i]) + 1);	// length of string
					}
					input_length += string_length;
					string_length = 0;
				}
			}
			input_length++;	// account for 'exists' flag

			 //  param locales ///

			if (locales != null) {
				int string_length = 0;
				for (i = 0; i < (int) n_entries; i++) {
					if (trpc_version >= 2) {
						string_length++;
					}
					if (locales[i] != null) {
						string_length += (EFRPCUtility.bytestrlen(locales[i]) + 1);	// length of string
					}
					input_length += string_length;
					string_length = 0;
				}
			}
			input_length += 4;	// n_entries;

			 //  param input int (profile_type) ///

			my_len = 4;
			input_length += my_len;

			 //  param icc_handle ///

			my_len = 4;
			// These 4 bytes are for the session handle's secure_handle, which is written last;
			// icc_handle itself adds only its flag byte to the request.
			input_length += my_len;

			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			 //  Marshal icc_handle (16 if it exists, 0 if it is null) ///

			if (icc_handle == null) {
				// A null icc_handle makes the call fail with status -89
				subcmd = 1;
				input_buffer[input_index++] = 0;
			}
			else {
				input_buffer[input_index++] = 16;
			}

			 //  param orignal_filename ///

			if (orignal_filename == null) {
				input_buffer[input_index++] = 0;
			}
			else {
				input_buffer[input_index++] = 16;
				bytestrlen = EFRPCUtility.bytestrlen(orignal_filename);
				System.arraycopy(orignal_filename, 0, input_buffer, input_index, bytestrlen);
				// The terminator is written before encryption so it is sent encrypted along with
				// the string. Both branches advance by the string length plus one.
				if ((trpc_version >= 10) && (encrypt == 1)) {
					input_buffer[input_index+bytestrlen] = 0;
					for (i = input_index; i < (input_index + bytestrlen + 1); i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
					}
					input_index += bytestrlen + 1;
				}
				else {
					input_index += bytestrlen;
					input_buffer[input_index++] = 0;
				}
			}

			 //  param n_entries ///

			EFRPCUtility.uint32ToBuffer(input_buffer, input_index, n_entries, trpc_version, server_handle, encrypt);
			input_index += 4;	// n_entries;

			 //  param descriptions ///

			if (descriptions == null) {
				input_buffer[input_index++] = 0;
			}
			else {
				input_buffer[input_index++] = 16;
				for (i = 0; i < (int) n_entries; i++) {
					if (descriptions[i] == null) {
						input_buffer[input_index++] = 0;
					}
					else {
						if (trpc_version >= 2) {
							input_buffer[input_index++] = 16;
						}
						bytestrlen = EFRPCUtility.bytestrlen(descriptions[i]);
						System.arraycopy(descriptions[i], 0, input_buffer, input_index, bytestrlen);
						if ((trpc_version >= 10) && (encrypt == 1)) {
							input_buffer[input_index+bytestrlen] = 0;
							for (int z = input_index; z < (input_index + bytestrlen + 1); z++) {
								input_buffer[z] = EFRPCUtility.encryptByte(input_buffer[z], server_handle);
							}
							input_index += bytestrlen + 1;
						}
						else {
							input_index += bytestrlen;
							input_buffer[input_index++] = 0;
						}
					}
				}
			}

			 //  param locales ///

			if (locales == null) {
				input_buffer[input_index++] = 0;
			}
			else {
				input_buffer[input_index++] = 16;
				for (i = 0; i < (int) n_entries; i++) {
					if (locales[i] == null) {
						input_buffer[input_index++] = 0;
					}
					else {
						if (trpc_version >= 2) {
							input_buffer[input_index++] = 16;
						}
						bytestrlen = EFRPCUtility.bytestrlen(locales[i]);
						System.arraycopy(locales[i], 0, input_buffer, input_index, bytestrlen);
						if ((trpc_version >= 10) && (encrypt == 1)) {
							input_buffer[input_index+bytestrlen] = 0;
							for (int z = input_index; z < (input_index + bytestrlen + 1); z++) {
								input_buffer[z] = EFRPCUtility.encryptByte(input_buffer[z], server_handle);
							}
							input_index += bytestrlen + 1;
						}
						else {
							input_index += bytestrlen;
							input_buffer[input_index++] = 0;
						}
					}
				}
			}

			 //  param handle data type single int (profile_type) ///

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, profile_type, trpc_version, server_handle, encrypt);
			input_index += 4;

			 //  secure handle of the session handle ///

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
			input_index += 4;

			// A mismatch is only logged; the buffer is still sent.
			if (input_index != input_length) {
				System.err.println("ICCM_createProfile3: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			status[0] = 0;

			// The socket is checked second, so -88 takes precedence over -89. The call is made
			// only while the status is still 0.
			if (subcmd != 0) {
				status[0] = -89;
				output_buffer = null;
			}
			if (handle.server_handle.m_socket == null) {
				status[0] = -88;
				output_buffer = null;
			}

			if (status[0] == 0) {
				// A cached 1 sends the literal "match". Any other value, including the -1 left by
				// a -2 result, sends the second fingerprint string.
				if (trpc_blocking_ICCM_createProfile3_fingerprint == 1) {
					output_buffer = handle.server_handle.m_socket.trpc_call(
						"ICCM_createProfile3",
						input_buffer, 
						status,
						trpc_version,
						1, /* num_handles */
						23, /* address_offset_count */
						handle.server_handle.timeout,
						0, /* wopi */
						fish_counter,
						"match",
						nbticket);
				} else {
					output_buffer = handle.server_handle.m_socket.trpc_call(
						"ICCM_createProfile3",
						input_buffer, 
						status,
						trpc_version,
						1, /* num_handles */
						23, /* address_offset_count */
						handle.server_handle.timeout, 
						0, /* wopi */
						fish_counter,
						part2_fingerprint,
						nbticket);
				}
			}

			if (output_buffer != null) {
				output_length = output_buffer.length;
			}
			else {
				// A null reply with a non-negative status is turned into -1030, so it is handled
				// as a failed call.
				if (status[0] >= 0) {
					status[0] = -1030;
				}	// General, all purpose error code
			}
			// A negative status becomes output_length, so unpacking is skipped and return_value
			// keeps its initial 0 rather than the status.
			if (status[0] < 0) {
				output_length = status[0];	// Force TRPC call error
			}

			// Update the handle structure of each handle we received from the call.
			if (icc_handle != null) {
				// This runs whether or not the call succeeded, tying icc_handle to the session's
				// server handle.
				icc_handle.server_handle = handle.server_handle;
			}

			if (output_length >= 0) {
				output_index = 0;
				
				// Each value returned from the call is unpacked starting here.

				return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				if (output_buffer[output_index++] == 0) {
					// Only the local reference is cleared; the caller's icc_handle keeps its
					// previous secure_handle.
					icc_handle = null;
				}
				else {
					// The new secure handle is written into the caller's icc_handle object, which
					// is how the created profile reaches the caller.
					icc_handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
					output_index += 4;
				}


				// Leftover or missing reply bytes turn the result into -3.
				if (output_index != output_length) {
					System.err.println("ICCM_createProfile3: ERROR: output_index " + output_index + " != output_length " + output_length);
					return_value = -3;
				}
			}
		}
		return (return_value);
	}

	private int trpc_blocking_ICCM_createProfile3_fingerprint = -1;

	/**
	 * Worker thread for one call. It runs the TRPC path or the bridge, reports the result to the
	 * ticket, then drops its references.
	 */
	public class trpc_nonblocking_ICCM_createProfile3 extends Thread {
		HarmonySessionHandle handle;
		int		profile_type;
		byte [][]		locales;
		int		locales_is_null = 0;
		byte [][]		descriptions;
		int		descriptions_is_null = 0;
		long		n_entries;
		byte []		orignal_filename;
		int		orignal_filename_is_null = 0;
		HarmonySessionHandle	icc_handle;
		int		icc_handle_is_null = 0;
		HarmonyNBTicket		nbticket;
		int		trpc_use_backwards = 0;

		public trpc_nonblocking_ICCM_createProfile3(
			HarmonySessionHandle __handle,
			int __profile_type,
			byte [][] __locales,
			byte [][] __descriptions,
			long __n_entries,
			byte [] __orignal_filename,
			HarmonySessionHandle __icc_handle,
			HarmonyNBTicket __nbticket,
			int __trpc_use_backwards)
		{
			super("trpc_nonblocking_ICCM_createProfile3_thread");
			handle = __handle;
			profile_type = __profile_type;
			locales = __locales;
			descriptions = __descriptions;
			n_entries = __n_entries;
			orignal_filename = __orignal_filename;
			icc_handle = __icc_handle;
			nbticket = __nbticket;
			trpc_use_backwards = __trpc_use_backwards;
			}
		public void free() {
			 handle = null;
				 locales = null;
				 descriptions = null;
				 orignal_filename = null;
				 icc_handle = null;
				nbticket = null;
			}
		public void run() {
			int return_value = 0;

			// 0 selects the TRPC path; any other value goes through the bridge.
			if (trpc_use_backwards == 0) {
				return_value = trpc_blocking_ICCM_createProfile3(
						handle,
						profile_type,
						locales,
						descriptions,
						n_entries,
						orignal_filename,
						icc_handle,
					nbticket);
			}
			else {
				BridgeCOLORAPI bridge = new BridgeCOLORAPI();
				return_value = bridge.ICCM_createProfile3(
						handle,
						profile_type,
						locales,
						descriptions,
						n_entries,
						orignal_filename,
						icc_handle,
					nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(return_value);	// Hand the function result to the ticket
			}
			// References are dropped only after the ticket has the result.
			free();
		}
	}

	/**
	 * Without a ticket and with a backwards server, the bridge is called on the caller's thread.
	 * Without a ticket otherwise, a worker thread runs the call and the caller waits on a private
	 * ticket. With a ticket, the worker is handed to the server handle and 0 is returned at once.
	 */
	public int ICCM_createProfile3(
		HarmonySessionHandle	handle, //in
		int		profile_type, //in
		byte [][]		locales, //in, nullable
		byte [][]		descriptions, //in, nullable
		long		n_entries, //in
		byte []		orignal_filename, //in, nullable
		HarmonySessionHandle	icc_handle, //in, nullable
		HarmonyNBTicket		nbticket)
	{
		int return_value = 0;
		boolean trpc_use_backwards = false;
		boolean trpc_use_previous = false;

		if ((handle.server_handle != null)
			&& (handle.server_handle.backwards)) {
			trpc_use_backwards = true;
		}
		if (!trpc_use_previous) {
			if (nbticket == null) {
				if (trpc_use_backwards) {
					BridgeCOLORAPI bridge = new BridgeCOLORAPI();
					// Call to backwards-compatible, non-TRPC interface
					return_value = bridge.ICCM_createProfile3(
						handle,
						profile_type,
						locales,
						descriptions,
						n_entries,
						orignal_filename,
						icc_handle,
						nbticket);
				}
				else {
					// This branch is reached only when trpc_use_backwards is false, so the worker
					// always takes the TRPC path.
					HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
					trpc_nonblocking_ICCM_createProfile3 threaded_ICCM_createProfile3 = new trpc_nonblocking_ICCM_createProfile3(
						handle,
						profile_type,
						locales,
						descriptions,
						n_entries,
						orignal_filename,
						icc_handle,
							blocking_ticket,
						trpc_use_backwards? 1 : 0);
					// Run the call on its own thread and wait on the ticket.
					threaded_ICCM_createProfile3.start();
					blocking_ticket.block();
					blocking_ticket.cancel();
					threaded_ICCM_createProfile3 = null;
					double [] progress = new double[1];
					int [] status = new int[1];
					int [] result = new int[1];
					blocking_ticket.check_progress(progress, status, result);	// read the result from the ticket
					blocking_ticket = null;
					return_value = result[0];
				}
			}
			else {
				// Asynchronous call with return by Ticket is requested.
				nbticket.server_handle = handle.server_handle;
				return_value = 0;	// The result is delivered through the ticket
				trpc_nonblocking_ICCM_createProfile3 threaded_ICCM_createProfile3 = new trpc_nonblocking_ICCM_createProfile3(
					handle,
					profile_type,
					locales,
					descriptions,
					n_entries,
					orignal_filename,
					icc_handle,
						nbticket,
					trpc_use_backwards? 1 : 0);
				// The worker is not started here; it is passed to the server handle.
				handle.server_handle.addFunction(threaded_ICCM_createProfile3);
				threaded_ICCM_createProfile3 = null;
			}
		}
		return (return_value);
	}

	/////////////////////////////////////////////////////////////////////////////
	//   ICCM_readProfile()
	/////////////////////////////////////////////////////////////////////////////

	public int trpc_blocking_ICCM_readProfile(
		HarmonySessionHandle	icc_handle, //in
		byte []		buffer, //out, nullable
		int []		buffer_dimension_1_size, //in/out, nullable
		HarmonyNBTicket		nbticket)
	{
		int 		input_index;
		int		output_index;
		int		input_length;
		int		output_length = 0;
		byte []		input_buffer;
		byte []		output_buffer;
		int[]		status = new int[1];
		long		fish_counter;
		int		return_value;
		int		version_tag = 16;
		// icc_handle must not be null, because its server handle is read before any check.
		HarmonyServerHandle server_handle = icc_handle.server_handle;

		// The fingerprint lookup result is cached: -1 means not looked up yet
		String part1_fingerprint = "32d960569b30ff44fa77a55a11719522";
		String part2_fingerprint = "998056c95bed0e4a579b47574d8c6a89";
		
		if (trpc_blocking_ICCM_readProfile_fingerprint == -1) {
			trpc_blocking_ICCM_readProfile_fingerprint = icc_handle.server_handle.trpc_client_fingerprint_lookup(part1_fingerprint, part2_fingerprint);
		}
		if (trpc_blocking_ICCM_readProfile_fingerprint == 0) {
			return -99;
		}
		if (trpc_blocking_ICCM_readProfile_fingerprint == -2) {
			trpc_blocking_ICCM_readProfile_fingerprint = -1;   // look it up again on the next call
		}

		input_buffer = null;
		output_buffer = null;
		return_value = 0;	// placate java

		if (icc_handle.server_handle == null) {
			return return_value;
		}

		synchronized (server_handle.fish_state_mutex) {
			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = icc_handle.server_handle.trpc_version;
			int encrypt = icc_handle.server_handle.encrypt;
			boolean zero_terminator = icc_handle.server_handle.zero_terminator;
			int subcmd = 0;
			input_index = 0;
			input_length = input_index;

			// Request layout: size flag, 4-byte size when present, buffer flag with no data since
			// buffer is output only, and the 4-byte icc_handle secure handle. Example: both arrays
			// present gives 1+4+1+4 = 10 bytes; both null gives 6.
			input_length++;	// 'exists' flag of buffer_dimension_1_size
			input_length++;	// 'exists' flag of buffer

			 //  param buffer_dimension_1_size ///

			if (buffer_dimension_1_size != null) {
				input_length += 4;
			}

			 //  param icc_handle ///

			input_length += 4;

			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			 //  Marshal buffer_dimension_1_size (16 if it exists, 0 if it is null) ///

			if (buffer_dimension_1_size == null) {
				input_buffer[input_index++] = 0;
			}
			else {
				input_buffer[input_index++] = 16;
				// The caller's current value is sent as the size.
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, buffer_dimension_1_size[0], trpc_version, server_handle, encrypt);
				input_index += 4;	// buffer_dimension_1_size;
			}



			if (buffer == null) {
				input_buffer[input_index++] = 0;
			}
			else {
				input_buffer[input_index++] = 16;
			}

			 //  param icc_handle ///

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, icc_handle.secure_handle, trpc_version, server_handle, encrypt);
			input_index += 4;

			if (input_index != input_length) {
				System.err.println("ICCM_readProfile: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			status[0] = 0;

			if (subcmd != 0) {
				status[0] = -89;
				output_buffer = null;
			}
			if (icc_handle.server_handle.m_socket == null) {
				status[0] = -88;
				output_buffer = null;
			}

			if (status[0] == 0) {
				if (trpc_blocking_ICCM_readProfile_fingerprint == 1) {
					output_buffer = icc_handle.server_handle.m_socket.trpc_call(
						"ICCM_readProfile",
						input_buffer, 
						status,
						trpc_version,
						1, /* num_handles */
						23, /* address_offset_count */
						icc_handle.server_handle.timeout,
						0, /* wopi */
						fish_counter,
						"match",
						nbticket);
				} else {
					output_buffer = icc_handle.server_handle.m_socket.trpc_call(
						"ICCM_readProfile",
						input_buffer, 
						status,
						trpc_version,
						1, /* num_handles */
						23, /* address_offset_count */
						icc_handle.server_handle.timeout, 
						0, /* wopi */
						fish_counter,
						part2_fingerprint,
						nbticket);
				}
			}

			if (output_buffer != null) {
				output_length = output_buffer.length;
			}
			else {
				if (status[0] >= 0) {
					status[0] = -1030;
				}	// General, all purpose error code
			}
			if (status[0] < 0) {
				output_length = status[0];	// Force TRPC call error
			}

			if (output_length >= 0) {
				output_index = 0;
				
				// Each value returned from the call is unpacked starting here.

				return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				// Without a caller size array, the reply's size field is stepped over and
				// copy_length stays 0, so any data bytes that follow end in -3.
				if (buffer_dimension_1_size != null) {
					if (output_buffer[output_index++] == 0) {
						// From here copy_length is 0, so a reply that still carries data bytes
						// ends in the -3 length error.
						buffer_dimension_1_size = null;
					}
					else {
						// The caller's size array receives the server's byte count before the copy
						// is checked, and keeps it even if the copy is then rejected.
						buffer_dimension_1_size[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
						output_index += 4;
					}
				}
				else if (output_buffer[output_index++] != 0) {
					output_index += 4;
				}

				if (output_buffer[output_index++] == 0) {
					// Only the local reference is cleared; the caller's array is left as it was.
					buffer = null;
				}
				else {
					int copy_length = (buffer_dimension_1_size != null) ? buffer_dimension_1_size[0] : 0;
					// Rejects a count that is negative, longer than the bytes left in the reply,
					// or larger than the caller's buffer. Example: a 20-byte reply whose data
					// starts at index 10 allows at most 10 bytes, so a count of 12 gives -3.
					if ((copy_length < 0)
						|| (copy_length > output_length - output_index)
						|| ((copy_length > 0) && ((buffer == null) || (copy_length > buffer.length)))) {
						System.err.println("ICCM_readProfile: ERROR: buffer size " + copy_length + " out of range");
						return_value = -3;
						// Jumping to the end keeps the trailing length check from logging a second
						// error for the same reply.
						output_index = output_length;
					}
					else {
						for (int z = 0; z < copy_length; z++) {
							// Incoming bytes are decrypted under the same condition that encrypts
							// outgoing strings.
							if ((trpc_version >= 10) && (encrypt == 1)) {
								buffer[z] = EFRPCUtility.decryptByte(output_buffer[output_index], server_handle);
							}
							else {
								buffer[z] = output_buffer[output_index];
							}
							output_index++;
						}
					}
				}

				if (output_index != output_length) {
					System.err.println("ICCM_readProfile: ERROR: output_index " + output_index + " != output_length " + output_length);
					return_value = -3;
				}
			}
		}
		return (return_value);
	}

	private int trpc_blocking_ICCM_readProfile_fingerprint = -1;

	/**
	 * Worker thread for one ICCM_readProfile call, following the same pattern as the create
	 * worker.
	 */
	public class trpc_nonblocking_ICCM_readProfile extends Thread {
		HarmonySessionHandle	icc_handle;
		byte []		buffer;
		int		buffer_is_null = 0;
		int []		buffer_dimension_1_size;
		int		buffer_dimension_1_size_is_null = 0;
		HarmonyNBTicket		nbticket;
		int		trpc_use_backwards = 0;

		public trpc_nonblocking_ICCM_readProfile(
			HarmonySessionHandle __icc_handle,
			byte []__buffer,
			int []__buffer_dimension_1_size,
			HarmonyNBTicket __nbticket,
			int __trpc_use_backwards)
		{
			super("trpc_nonblocking_ICCM_readProfile_thread");
			icc_handle = __icc_handle;
			buffer = __buffer;
			buffer_dimension_1_size = __buffer_dimension_1_size;
			nbticket = __nbticket;
			trpc_use_backwards = __trpc_use_backwards;
			}
		public void free() {
			 icc_handle = null;
				 buffer = null;
				nbticket = null;
			}
		public void run() {
			int return_value = 0;

			if (trpc_use_backwards == 0) {
				return_value = trpc_blocking_ICCM_readProfile(
						icc_handle,
						buffer,
						buffer_dimension_1_size,
					nbticket);
			}
			else {
				BridgeCOLORAPI bridge = new BridgeCOLORAPI();
				return_value = bridge.ICCM_readProfile(
						icc_handle,
						buffer,
						buffer_dimension_1_size,
					nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(return_value);	// Hand the function result to the ticket
			}
			free();
		}
	}

	/**
	 * Chooses between the bridge, a worker thread with a private ticket, and an asynchronous
	 * worker, as ICCM_createProfile3 does.
	 */
	public int ICCM_readProfile(
		HarmonySessionHandle	icc_handle, //in
		byte []		buffer, //out, nullable
		int []		buffer_dimension_1_size, //in/out, nullable
		HarmonyNBTicket		nbticket)
	{
		int return_value = 0;
		boolean trpc_use_backwards = false;
		boolean trpc_use_previous = false;

		if ((icc_handle.server_handle != null)
			&& (icc_handle.server_handle.backwards)) {
			trpc_use_backwards = true;
		}
		if (!trpc_use_previous) {
			if (nbticket == null) {
				if (trpc_use_backwards) {
					BridgeCOLORAPI bridge = new BridgeCOLORAPI();
					// Call to backwards-compatible, non-TRPC interface
					return_value = bridge.ICCM_readProfile(
						icc_handle,
						buffer,
						buffer_dimension_1_size,
						nbticket);
				}
				else {
					HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
					trpc_nonblocking_ICCM_readProfile threaded_ICCM_readProfile = new trpc_nonblocking_ICCM_readProfile(
						icc_handle,
						buffer,
						buffer_dimension_1_size,
							blocking_ticket,
						trpc_use_backwards? 1 : 0);
					// Run the call on its own thread and wait on the ticket.
					threaded_ICCM_readProfile.start();
					blocking_ticket.block();
					blocking_ticket.cancel();
					threaded_ICCM_readProfile = null;
					double [] progress = new double[1];
					int [] status = new int[1];
					int [] result = new int[1];
					blocking_ticket.check_progress(progress, status, result);	// read the result from the ticket
					blocking_ticket = null;
					return_value = result[0];
				}
			}
			else {
				// Asynchronous call with return by Ticket is requested.
				nbticket.server_handle = icc_handle.server_handle;
				return_value = 0;	// The result is delivered through the ticket
				trpc_nonblocking_ICCM_readProfile threaded_ICCM_readProfile = new trpc_nonblocking_ICCM_readProfile(
					icc_handle,
					buffer,
					buffer_dimension_1_size,
						nbticket,
					trpc_use_backwards? 1 : 0);
				icc_handle.server_handle.addFunction(threaded_ICCM_readProfile);
				threaded_ICCM_readProfile = null;
			}
		}
		return (return_value);
	}

}
