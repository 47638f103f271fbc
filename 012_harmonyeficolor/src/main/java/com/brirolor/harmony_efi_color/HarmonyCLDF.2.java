package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCLDF;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client-side marshalling for the CLDF remote calls. Each call has a blocking trpc_blocking_
 * method that does the exchange on the socket, a thread class that runs it, and a public method
 * that picks sync, async or bridge dispatch.
 */
public class HarmonyCLDF {

	/*
	 * Static class that allows the CLDF_closeSession() to be performed
	 * asynchronously.
	 */
	public static class trpc_nonblocking_CLDF_closeSession extends Thread {
		/* input variables */
		HarmonySessionHandle handle;

		/* null flag, kept at 0 */
		int handle_is_null;

		/* ticket to track progress and error state */
		HarmonyNBTicket nbticket;
		/* 1 sends the request through the bridge */
		int trpc_use_backwards;

		/**
		 * The blocking methods are instance methods because each HarmonyCLDF keeps its own
		 * fingerprint cache.
		 */
		private final HarmonyCLDF owner;

		/*
		 * parameters correspond to the input variables discussed above and
		 * output variables
		 */
		public trpc_nonblocking_CLDF_closeSession(HarmonyCLDF owner,
				HarmonySessionHandle handle, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			// The thread is not started here. The public method either starts it or hands it to
			// the server handle.
			super("trpc_nonblocking_CLDF_closeSession_thread");
			this.owner = owner;
			handle_is_null = 0;
			this.handle = handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/* frees the member variables */
		public void free() {
			// Drops the handle and ticket once the call is done, so a retained thread object does
			// not keep them reachable.
			handle = null;
			nbticket = null;
		}

		/* run the call in this thread */
		public void run() {
			// The ticket is told the result before free() drops the references, so waiters see the
			// code returned by this run.
			int trpc_error_code = 0;
			if (trpc_use_backwards == 0) {
				trpc_error_code = owner.trpc_blocking_CLDF_closeSession(handle,
						nbticket);
			} else {
				BridgeCLDF bridge = new BridgeCLDF();
				trpc_error_code = bridge.closeSession(handle, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(trpc_error_code);
			free();
		}
	}

	/**
	 * A null ticket makes the call synchronous and returns the server's code. A non-null ticket
	 * returns 0 at once and delivers the result through the ticket.
	 */
	public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
		int return_code;
		int trpc_use_backwards = 0;
		int trpc_use_worker = 0;
		int trpc_ignore_this = 0;
		int i;
		return_code = 0;
		// A server handle flagged backwards routes every request through BridgeCLDF instead of the
		// socket protocol.
		if (handle.server_handle != null && handle.server_handle.backwards) {
			trpc_use_backwards = 1;
		}
		if (!(trpc_use_worker == 1 && trpc_use_backwards == 0)) {
			if (ticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeCLDF bridge = new BridgeCLDF();
					return_code = bridge.closeSession(handle, ticket);
				} else {
					// The synchronous socket path still runs on its own thread with a private
					// ticket. This thread then waits on that ticket and reads the code back from
					// it.
					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_CLDF_closeSession(this, handle,
							trpc_nbticket, trpc_use_backwards)).start();
					// block() must come before check_progress, or the return code would be read
					// before the worker calls finished().
					trpc_nbticket.block();
					trpc_nbticket.cancel();
					double[] trpc_progress = new double[1];
					int[] trpc_bytes_written = new int[1];
					int[] trpc_return_code = new int[1];
					trpc_nbticket.check_progress(trpc_progress,
							trpc_bytes_written, trpc_return_code);
					trpc_nbticket = null;
					return_code = trpc_return_code[0];
				}
			} else {
				return_code = 0;
				// The ticket is bound to the handle's server before the work is queued on that
				// same server.
				ticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLDF_closeSession trpc_nbfunction = new trpc_nonblocking_CLDF_closeSession(
						this, handle, ticket, trpc_use_backwards);
				// Queued rather than started here, so when it runs depends on the server handle.
				// The caller must wait on the ticket for the result.
				handle.server_handle.addFunction(trpc_nbfunction);
				trpc_nbfunction = null;
			}
		}
		return return_code;
	}

	public int trpc_blocking_CLDF_getCurrentKey(HarmonySessionHandle handle,
			byte[] key, HarmonyNBTicket nb_ticket) {

		int num_bytes;
		int input_size = 0;
		int input_position = 0;
		int output_buffer_size = 0;
		int output_buffer_position = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_code = 0;
		int trpc_pre_error = 0;

		HarmonyServerHandle serverHandle = handle.server_handle;

		// Both strings go to the fingerprint lookup. The minor one is also sent with the call
		// whenever the lookup did not return 1.
		String client_fp_major = "b51ef057b9a43ef26c59119c9b608b95";
		String client_fp_minor = "b9faaa760166cbd7711e734a99374639";

		/* look up the fingerprint once; 0 makes the call fail with -99 */
		if (trpc_blocking_CLDF_getCurrentKey_fingerprint == -1) {
			trpc_blocking_CLDF_getCurrentKey_fingerprint = handle.server_handle
					.trpc_client_fingerprint_lookup(client_fp_major, client_fp_minor);
		}

		// A cached 0 fails every later call with -99 and is never looked up again. A -2 only
		// clears the cache, so the next call repeats the lookup. This call still goes ahead and
		// sends client_fp_minor.
		switch (trpc_blocking_CLDF_getCurrentKey_fingerprint) {
		case 0:
			return -99;
		case -2:
			trpc_blocking_CLDF_getCurrentKey_fingerprint = -1;
		}

		if (handle.server_handle == null)
			return return_code;

		/*
		 * The following synchronized statement is needed if more than one
		 * thread will be using the same handle.
		 */

		synchronized (serverHandle.fish_state_mutex) {
		/* get the fish counter */
		long fish_counter = EFRPCUtility.getFishCounter(serverHandle);
		int trpc_version = handle.server_handle.trpc_version;
		int trpc_encrypt = handle.server_handle.encrypt;
		boolean trpc_zero_terminator = handle.server_handle.zero_terminator;
		num_bytes = 0;

		/* space for the secure handle */
		num_bytes+= 4;
		// The secure handle is counted first but written after the marker byte. Only the total
		// size matters. For getCurrentKey that is 4 + 1 = 5 bytes: the marker at index 0 and the
		// handle at 1..4.
		input_size = num_bytes;

		/* Now marshall the function params */
		num_bytes = 0;
		num_bytes+= 1;

		input_size += num_bytes;
		if (input_size > 0) {
			input_buffer = new byte[input_size];
		}

		// The marker byte 16 only tells the server an output array exists. None of the array's
		// contents are sent for this call.
		if (key == null) {
			input_buffer[input_position++] = 0;
		} else {
			input_buffer[input_position++] = 16;
		}

		EFRPCUtility.int32ToBuffer(input_buffer, input_position,
				handle.secure_handle, trpc_version, serverHandle,
				trpc_encrypt);
		input_position += 4;

		/* checking to make sure your buffer got filled correctly */
		if (input_position != input_size)
			System.err.println("CLDF_getCurrentKey: ERROR: " + "input_index "
					+ input_position + " != " + "input_length " + input_size);

		int[] trpc_error_code = new int[1];
		trpc_error_code[0] = 0;

		if (trpc_pre_error != 0) {
			trpc_error_code[0] = -89;
			output_buffer = null;
		}
		/* Check to make sure the socket is not null */
		if (handle.server_handle.m_socket == null) {
			trpc_error_code[0] = -88;
			output_buffer = null;
		}
		/* call the trpc_call from the socket */
		if (trpc_error_code[0] == 0) {
			// A lookup result of 1 sends "match" in place of the minor fingerprint.
			if (trpc_blocking_CLDF_getCurrentKey_fingerprint == 1) {
				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_getCurrentKey",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								"match",
								nb_ticket);
			} else {
				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_getCurrentKey",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								client_fp_minor,
								nb_ticket);
			}
		}

		// A null reply with no error already set becomes -1030. Any negative code then replaces
		// the size, so the decoding below is skipped.
		if (output_buffer != null) {
			output_buffer_size = output_buffer.length;
		} else {
			if (trpc_error_code[0] >= 0)
				trpc_error_code[0] = -1030; // error code to indicate that no data has been moved from the socket to the buffer
		}

		if (trpc_error_code[0] < 0)
			output_buffer_size = trpc_error_code[0];

		// The reply layout is a 4-byte return code, then one presence byte for the out string,
		// then the string if that byte is nonzero.
		if (output_buffer_size >= 0) {
			/* Marshall the return result back */
			return_code = EFRPCUtility.bufferToint32(output_buffer,
					output_buffer_position, trpc_version, serverHandle,
					trpc_encrypt);
			output_buffer_position += 4;

			/* Now unmarshall the variables that are Out or Both */
			num_bytes = 0;
			num_bytes += 0;
			{if (output_buffer[output_buffer_position++] == (byte) 0) {
				num_bytes = 0;
			} else {
				int[] len = new int[1];
				len[0] = 0;
				byte[] buf = EFRPCUtility.bufferToString(
						output_buffer, output_buffer_position,
						trpc_zero_terminator, trpc_version, serverHandle,
						len, trpc_encrypt);
				// The decoded string is copied to the start of the caller's key. key must be
				// non-null and at least buf.length long whenever the server sends a string.
				System.arraycopy(buf, 0, key, 0, buf.length);
				num_bytes += len[0];
			} } /* done with unmarshalling key */

			// Advances by the presence byte already consumed plus len[0] string bytes. The result
			// must land exactly on the reply length.
			output_buffer_position += num_bytes;
			/*
			 * check the output_buffer array to see if it is exhausted, if it is
			 * not, then there was an error
			 */
			if (output_buffer_position != output_buffer_size) {
				System.err.println("CLDF_getCurrentKey: ERROR: "
						+ "output_index " + output_buffer_position
						+ " != " + "output_length " + output_buffer_size);
				// The server's return code is overwritten with -3 whenever the reply holds more or
				// fewer bytes than were decoded.
				return_code = -3;
			}
		}
		} // Sync block fish_state_mutex ends here
		return return_code;
	}
	/**
	 * Per-instance cache of the fingerprint lookup. -1 means it has not been looked up yet.
	 */
	private int trpc_blocking_CLDF_getCurrentKey_fingerprint = -1;

	/*
	 * Static class that allows the CLDF_getCurrentKey() to be performed
	 * asynchronously.
	 */
	public static class trpc_nonblocking_CLDF_getCurrentKey extends Thread {
		/* input variables */
		HarmonySessionHandle handle;

		byte[] key;

		/* null flag, kept at 0 */
		int key_is_null;

		/* ticket to track progress and error state */
		HarmonyNBTicket nbticket;
		/* 1 sends the request through the bridge */
		int trpc_use_backwards;

		private final HarmonyCLDF owner;

		/*
		 * parameters correspond to the input variables discussed above and
		 * output variables
		 */
		public trpc_nonblocking_CLDF_getCurrentKey(HarmonyCLDF owner,
				HarmonySessionHandle handle, byte[] key,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_CLDF_getCurrentKey_thread");
			this.owner = owner;
			key_is_null = 0;
			this.handle = handle;
			this.key = key;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/* frees the member variables */
		public void free() {
			handle = null;
			key = null;
			nbticket = null;
		}

		/* run the call in this thread */
		public void run() {
			// The error code given to finished() is the server's return code, or the local
			// negative code when the exchange failed.
			int trpc_error_code = 0;
			if (trpc_use_backwards == 0) {
				trpc_error_code = owner.trpc_blocking_CLDF_getCurrentKey(handle,
						key, nbticket);
			} else {
				BridgeCLDF bridge = new BridgeCLDF();
				trpc_error_code = bridge.getCurrentKey(handle, key, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(trpc_error_code);
			free();
		}
	}

	/**
	 * Same dispatch rules as closeSession. The key array is filled only once the call completes:
	 * at return for a null ticket, after the ticket finishes otherwise.
	 */
	public int getCurrentKey(HarmonySessionHandle handle, byte[] key,
			HarmonyNBTicket ticket) {
		int return_code;
		int trpc_use_backwards = 0;
		int trpc_use_worker = 0;
		int trpc_ignore_this = 0;
		int i;
		return_code = 0;
		if (handle.server_handle != null && handle.server_handle.backwards) {
			trpc_use_backwards = 1;
		}
		if (!(trpc_use_worker == 1 && trpc_use_backwards == 0)) {
			if (ticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeCLDF bridge = new BridgeCLDF();
					return_code = bridge.getCurrentKey(handle, key, ticket);
				} else {
					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_CLDF_getCurrentKey(this, handle, key,
							trpc_nbticket, trpc_use_backwards)).start();
					trpc_nbticket.block();
					trpc_nbticket.cancel();
					double[] trpc_progress = new double[1];
					int[] trpc_bytes_written = new int[1];
					int[] trpc_return_code = new int[1];
					trpc_nbticket.check_progress(trpc_progress,
							trpc_bytes_written, trpc_return_code);
					trpc_nbticket = null;
					return_code = trpc_return_code[0];
				}
			} else {
				return_code = 0;
				ticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLDF_getCurrentKey trpc_nbfunction = new trpc_nonblocking_CLDF_getCurrentKey(
						this, handle, key, ticket, trpc_use_backwards);
				handle.server_handle.addFunction(trpc_nbfunction);
				trpc_nbfunction = null;
			}
		}
		return return_code;
	}

	public int trpc_blocking_CLDF_setCurrentKey(HarmonySessionHandle handle,
			byte[] key, HarmonyNBTicket nb_ticket) {

		int num_bytes;
		int input_size = 0;
		int input_position = 0;
		int output_buffer_size = 0;
		int output_buffer_position = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_code = 0;
		int trpc_pre_error = 0;

		HarmonyServerHandle serverHandle = handle.server_handle;

		String client_fp_major = "702a5ae05a7a2ac0e21c23a40074c3e3";
		String client_fp_minor = "eb8f67620e1e9dc30a21282e15f5c51a";

		/* look up the fingerprint once; 0 makes the call fail with -99 */
		if (trpc_blocking_CLDF_setCurrentKey_fingerprint == -1) {
			trpc_blocking_CLDF_setCurrentKey_fingerprint = handle.server_handle
					.trpc_client_fingerprint_lookup(client_fp_major, client_fp_minor);
		}

		switch (trpc_blocking_CLDF_setCurrentKey_fingerprint) {
		case 0:
			return -99;
		case -2:
			trpc_blocking_CLDF_setCurrentKey_fingerprint = -1;
		}

		if (handle.server_handle == null)
			return return_code;

		/*
		 * The following synchronized statement is needed if more than one
		 * thread will be using the same handle.
		 */

		synchronized (serverHandle.fish_state_mutex) {
		/* get the fish counter */
		long fish_counter = EFRPCUtility.getFishCounter(serverHandle);
		int trpc_version = handle.server_handle.trpc_version;
		int trpc_encrypt = handle.server_handle.encrypt;
		boolean trpc_zero_terminator = handle.server_handle.zero_terminator;
		num_bytes = 0;

		/* space for the secure handle */
		num_bytes+= 4;
		input_size = num_bytes;

		/* Now marshall the function params */
		num_bytes = 0;
		num_bytes+= 1;
		// Key bytes up to bytestrlen plus one terminator byte. For a 6-byte key the input is 1 + 6
		// + 1 + 4 = 12 bytes.
		if (key != null) {
			{num_bytes += (EFRPCUtility.bytestrlen(key))+1;}
		}
		input_size += num_bytes;
		if (input_size > 0) {
			input_buffer = new byte[input_size];
		}

		if (key == null) {
			input_buffer[input_position++] = 0;
		} else {
			input_buffer[input_position++] = 16;
			int num_bytes_str_bytes = EFRPCUtility.bytestrlen(key);
			System.arraycopy(key, 0, input_buffer, (input_position),
					num_bytes_str_bytes);
			/*
			 * From protocol version 10 the string and its terminator are
			 * encrypted when the server's encrypt flag is set
			 */
			if (trpc_version >= 10 && trpc_encrypt == 1) {
				// The terminator is placed before encrypting so that it is encrypted with the
				// string. Both branches advance past bytestrlen + 1 bytes.
				input_buffer[input_position + num_bytes_str_bytes] = 0;
				for (int j = input_position; j < (input_position
						+ num_bytes_str_bytes + 1); j++) {
					input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j],
							serverHandle);
				}
				input_position += (num_bytes_str_bytes + 1);
			} else {
				// Without encryption the string goes out as is, followed by a plain 0 terminator.
				input_position += num_bytes_str_bytes;
				input_buffer[input_position++] = 0;
			}
		}

		EFRPCUtility.int32ToBuffer(input_buffer, input_position,
				handle.secure_handle, trpc_version, serverHandle,
				trpc_encrypt);
		input_position += 4;

		/* checking to make sure your buffer got filled correctly */
		if (input_position != input_size)
			System.err.println("CLDF_setCurrentKey: ERROR: "
					+ "input_index " + input_position + " != "
					+ "input_length " + input_size);

		int[] trpc_error_code = new int[1];
		trpc_error_code[0] = 0;

		if (trpc_pre_error != 0) {
			trpc_error_code[0] = -89;
			output_buffer = null;
		}
		/* Check to make sure the socket is not null */
		if (handle.server_handle.m_socket == null) {
			trpc_error_code[0] = -88;
			output_buffer = null;
		}
		/* call the trpc_call from the socket */
		if (trpc_error_code[0] == 0) {
			if (trpc_blocking_CLDF_setCurrentKey_fingerprint == 1) {
				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_setCurrentKey",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								"match",
								nb_ticket);
			} else {

				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_setCurrentKey",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								client_fp_minor,
								nb_ticket);
			}
		}

		if (output_buffer != null) {
			output_buffer_size = output_buffer.length;
		} else {
			if (trpc_error_code[0] >= 0)
				trpc_error_code[0] = -1030; // error code to indicate that no
												// data has been moved from the
												// socket to the buffer
		}

		if (trpc_error_code[0] < 0)
			output_buffer_size = trpc_error_code[0];

		if (output_buffer_size >= 0) {
			/* Marshall the return result back */
			return_code = EFRPCUtility.bufferToint32(output_buffer,
					output_buffer_position, trpc_version, serverHandle,
					trpc_encrypt);
			// setCurrentKey has no out parameters, so a valid reply is exactly the 4-byte return
			// code.
			output_buffer_position += 4;

			/*
			 * check the output_buffer array to see if it is exhausted, if it is
			 * not, then there was an error
			 */
			if (output_buffer_position != output_buffer_size) {
				System.err.println("CLDF_setCurrentKey: ERROR: "
						+ "output_index " + output_buffer_position
						+ " != " + "output_length " + output_buffer_size);
				return_code = -3;
			}
		}
		} // Sync block fish_state_mutex ends here
		return return_code;
	}
	private int trpc_blocking_CLDF_setCurrentKey_fingerprint = -1;

	/*
	 * Static class that allows the CLDF_setCurrentKey() to be performed
	 * asynchronously.
	 */
	public static class trpc_nonblocking_CLDF_setCurrentKey extends Thread {
		/* input variables */
		HarmonySessionHandle handle;

		byte[] key;

		/* null flag, kept at 0 */
		int key_is_null;

		/* ticket to track progress and error state */
		HarmonyNBTicket nbticket;
		/* 1 sends the request through the bridge */
		int trpc_use_backwards;

		private final HarmonyCLDF owner;

		/*
		 * parameters correspond to the input variables discussed above and
		 * output variables
		 */
		public trpc_nonblocking_CLDF_setCurrentKey(HarmonyCLDF owner,
				HarmonySessionHandle handle, byte[] key,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_CLDF_setCurrentKey_thread");
			this.owner = owner;
			key_is_null = 0;
			this.handle = handle;
			this.key = key;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/* frees the member variables */
		public void free() {
			handle = null;
			key = null;
			nbticket = null;
		}

		/* run the call in this thread */
		public void run() {
			// The error code given to finished() is the server's return code, or the local
			// negative code when the exchange failed.
			int trpc_error_code = 0;
			if (trpc_use_backwards == 0) {
				trpc_error_code = owner.trpc_blocking_CLDF_setCurrentKey(
						handle, key, nbticket);
			} else {
				BridgeCLDF bridge = new BridgeCLDF();
				trpc_error_code = bridge.setCurrentKey(handle, key, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(trpc_error_code);
			free();
		}
	}

	/**
	 * Same dispatch rules as closeSession. With a ticket, the key array is read on the worker
	 * thread, so it must stay unchanged until the ticket finishes.
	 */
	public int setCurrentKey(HarmonySessionHandle handle, byte[] key,
			HarmonyNBTicket ticket) {
		int return_code;
		int trpc_use_backwards = 0;
		int trpc_use_worker = 0;
		int trpc_ignore_this = 0;
		int i;
		return_code = 0;
		if (handle.server_handle != null && handle.server_handle.backwards) {
			trpc_use_backwards = 1;
		}
		if (!(trpc_use_worker == 1 && trpc_use_backwards == 0)) {
			if (ticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeCLDF bridge = new BridgeCLDF();
					return_code = bridge.setCurrentKey(handle, key, ticket);
				} else {
					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_CLDF_setCurrentKey(this, handle, key,
							trpc_nbticket, trpc_use_backwards)).start();
					trpc_nbticket.block();
					trpc_nbticket.cancel();
					double[] trpc_progress = new double[1];
					int[] trpc_bytes_written = new int[1];
					int[] trpc_return_code = new int[1];
					trpc_nbticket.check_progress(trpc_progress,
							trpc_bytes_written, trpc_return_code);
					trpc_nbticket = null;
					return_code = trpc_return_code[0];
				}
			} else {
				return_code = 0;
				ticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLDF_setCurrentKey trpc_nbfunction = new trpc_nonblocking_CLDF_setCurrentKey(
						this, handle, key, ticket, trpc_use_backwards);
				handle.server_handle.addFunction(trpc_nbfunction);
				trpc_nbfunction = null;
			}
		}
		return return_code;
	}

	public int trpc_blocking_CLDF_getDefaultValue(HarmonySessionHandle handle,
			byte[][] value, HarmonyNBTicket nb_ticket) {

		int num_bytes;
		int input_size = 0;
		int input_position = 0;
		int output_buffer_size = 0;
		int output_buffer_position = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_code = 0;
		int trpc_pre_error = 0;

		HarmonyServerHandle serverHandle = handle.server_handle;

		String client_fp_major = "f3987cf3e775bcd74559154fed172fe3";
		String client_fp_minor = "ad7e6807386aca86620f8d0a51748c58";

		/* look up the fingerprint once; 0 makes the call fail with -99 */
		if (trpc_blocking_CLDF_getDefaultValue_fingerprint == -1) {
			trpc_blocking_CLDF_getDefaultValue_fingerprint = handle.server_handle
					.trpc_client_fingerprint_lookup(client_fp_major, client_fp_minor);
		}

		switch (trpc_blocking_CLDF_getDefaultValue_fingerprint) {
		case 0:
			return -99;
		case -2:
			trpc_blocking_CLDF_getDefaultValue_fingerprint = -1;
		}

		if (handle.server_handle == null)
			return return_code;

		/*
		 * The following synchronized statement is needed if more than one
		 * thread will be using the same handle.
		 */

		synchronized (serverHandle.fish_state_mutex) {
		/* get the fish counter */
		long fish_counter = EFRPCUtility.getFishCounter(serverHandle);
		int trpc_version = handle.server_handle.trpc_version;
		int trpc_encrypt = handle.server_handle.encrypt;
		boolean trpc_zero_terminator = handle.server_handle.zero_terminator;
		num_bytes = 0;

		/* space for the secure handle */
		num_bytes+= 4;
		input_size = num_bytes;

		/* Now marshall the function params */
		num_bytes = 0;
		num_bytes+= 1;

		input_size += num_bytes;
		if (input_size > 0) {
			input_buffer = new byte[input_size];
		}

		// As in getCurrentKey, only the presence of the value array is sent, never its contents.
		if (value == null) {
			input_buffer[input_position++] = 0;
		} else {
			input_buffer[input_position++] = 16;
		}

		EFRPCUtility.int32ToBuffer(input_buffer, input_position,
				handle.secure_handle, trpc_version, serverHandle,
				trpc_encrypt);
		input_position += 4;

		/* checking to make sure your buffer got filled correctly */
		if (input_position != input_size)
			System.err.println("CLDF_getDefaultValue: ERROR: "
					+ "input_index " + input_position + " != "
					+ "input_length " + input_size);

		int[] trpc_error_code = new int[1];
		trpc_error_code[0] = 0;

		if (trpc_pre_error != 0) {
			trpc_error_code[0] = -89;
			output_buffer = null;
		}
		/* Check to make sure the socket is not null */
		if (handle.server_handle.m_socket == null) {
			trpc_error_code[0] = -88;
			output_buffer = null;
		}
		/* call the trpc_call from the socket */
		if (trpc_error_code[0] == 0) {
			if (trpc_blocking_CLDF_getDefaultValue_fingerprint == 1) {
				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_getDefaultValue",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								"match",
								nb_ticket);
			} else {
				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_getDefaultValue",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								client_fp_minor,
								nb_ticket);
			}
		}

		if (output_buffer != null) {
			output_buffer_size = output_buffer.length;
		} else {
			if (trpc_error_code[0] >= 0)
				trpc_error_code[0] = -1030; // error code to indicate that no
												// data has been moved from the
												// socket to the buffer
		}

		if (trpc_error_code[0] < 0)
			output_buffer_size = trpc_error_code[0];

		if (output_buffer_size >= 0) {
			/* Marshall the return result back */
			return_code = EFRPCUtility.bufferToint32(output_buffer,
					output_buffer_position, trpc_version, serverHandle,
					trpc_encrypt);
			output_buffer_position += 4;

			/* Now unmarshall the variables that are Out or Both */
			num_bytes = 0;
			// With a null array only the presence byte is consumed. If the server sends a string,
			// it is left unread and the length check below returns -3.
			if (value == null) {
				/* without an output array the string itself is not read */
				num_bytes += 0;
				{if (output_buffer[output_buffer_position++] == (byte) 0) {
					num_bytes = 0;
				} else {
					int[] len = new int[1];
					len[0] = 0;
					num_bytes += len[0];
				} }
			} else {
				num_bytes += 0;
				{if (output_buffer[output_buffer_position++] == (byte) 0) {
					// A zero presence byte stores null in value[0] rather than leaving the old
					// entry.
					value[0] = null;
				} else {
					int[] len = new int[1];
					len[0] = 0;
					// value[0] receives the decoded array itself. len[0] reports how many reply
					// bytes the string used, which may differ from the array's length.
					value[0] = EFRPCUtility.bufferToString(
							output_buffer, output_buffer_position,
							trpc_zero_terminator, trpc_version,
							serverHandle, len, trpc_encrypt);
					num_bytes += len[0];
				} } /* done with unmarshalling value */
			}

			output_buffer_position += num_bytes;
			/*
			 * check the output_buffer array to see if it is exhausted, if it is
			 * not, then there was an error
			 */
			if (output_buffer_position != output_buffer_size) {
				System.err
						.println("CLDF_getDefaultValue: ERROR: "
								+ "output_index "
								+ output_buffer_position + " != "
								+ "output_length " + output_buffer_size);
				return_code = -3;
			}
		}
		} // Sync block fish_state_mutex ends here
		return return_code;
	}
	/**
	 * Per-instance cache of the fingerprint lookup. -1 means it has not been looked up yet.
	 */
	private int trpc_blocking_CLDF_getDefaultValue_fingerprint = -1;

	/*
	 * Static class that allows the CLDF_getDefaultValue() to be
	 * performed asynchronously.
	 */
	public static class trpc_nonblocking_CLDF_getDefaultValue extends Thread {
		/* input variables */
		HarmonySessionHandle handle;

		byte[][] value;

		/* null flag, kept at 0 */
		int value_is_null;

		/* ticket to track progress and error state */
		HarmonyNBTicket nbticket;
		/* 1 sends the request through the bridge */
		int trpc_use_backwards;

		private final HarmonyCLDF owner;

		/*
		 * parameters correspond to the input variables discussed above and
		 * output variables
		 */
		public trpc_nonblocking_CLDF_getDefaultValue(HarmonyCLDF owner,
				HarmonySessionHandle handle, byte[][] value,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_CLDF_getDefaultValue_thread");
			this.owner = owner;
			value_is_null = 0;
			this.handle = handle;
			this.value = value;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/* frees the member variables */
		public void free() {
			handle = null;
			value = null;
			nbticket = null;
		}

		/* run the call in this thread */
		public void run() {
			// value is the caller's array. Its element 0 is written on this thread, so read it
			// only after the ticket finishes.
			int trpc_error_code = 0;
			if (trpc_use_backwards == 0) {
				trpc_error_code = owner.trpc_blocking_CLDF_getDefaultValue(
						handle, value, nbticket);
			} else {
				BridgeCLDF bridge = new BridgeCLDF();
				trpc_error_code = bridge.getDefaultValue(handle, value,
						nbticket);
			}
			if (nbticket != null)
				nbticket.finished(trpc_error_code);
			free();
		}
	}

}
