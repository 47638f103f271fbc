package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client calls for color spot tables. Each call has a blocking form that builds and parses the
 * buffers, a thread class that runs it, and a public entry that picks the synchronous, queued or
 * bridge path.
 */
public class HarmonyCOLORAPI {
	/**
	 * Cached state of the fingerprint lookup for SPOT_createSpotTable. It starts at -1, meaning
	 * not looked up.
	 */
	private int trpc_blocking_SPOT_createSpotTable_fingerprint = -1;

	/**
	 * Blocking call. The request holds a tableID flag, a spot_handle flag, profile (flag, string,
	 * NUL), description (flag, string, NUL), then the session's 4-byte secure handle. The reply
	 * holds a 4-byte retval, a tableID flag and string, then a spot_handle flag and 4-byte handle.
	 */
	public int trpc_blocking_SPOT_createSpotTable(HarmonySessionHandle colrhdle, byte [] description, byte [] profile, HarmonySessionHandle spot_handle, byte [][] tableID, HarmonyNBTicket nbticket) {
		final String trpc_blocking_SPOT_createSpotTable_md5_key = "3d5815e95a3cf680e8e13939d6b8c0da";
		final String trpc_blocking_SPOT_createSpotTable_md5_val = "61d3d7dff46a6040b8b1b3519fbc42f2";

		byte [] inbuf = null;
		int inbuf_size = 0;
		byte [] outbuf = null;
		int outbuf_size = 0;

		int inbuf_used = 0;
		int outbuf_used = 0;
		int client_data_size = 0;
		int trpc_retval_ret = 0;
		int spot_handle_missing = 0;

		HarmonyServerHandle server_handle = colrhdle.server_handle;

		// The fingerprint field is a small state machine. -1 means not looked up yet, 0 refuses
		// the call with -99, -2 is reset to -1 so the next call looks it up again, and 1 makes the
		// call send "match" instead of the md5 value.
		if (trpc_blocking_SPOT_createSpotTable_fingerprint == -1) {
  			trpc_blocking_SPOT_createSpotTable_fingerprint = colrhdle.server_handle.trpc_client_fingerprint_lookup(trpc_blocking_SPOT_createSpotTable_md5_key, trpc_blocking_SPOT_createSpotTable_md5_val);
		}

		if (trpc_blocking_SPOT_createSpotTable_fingerprint == 0) {
  			return(-99);
		}

  		if (trpc_blocking_SPOT_createSpotTable_fingerprint == -2) {
  			trpc_blocking_SPOT_createSpotTable_fingerprint = -1;
  		}

		// Get access to server handle
		if (colrhdle.server_handle == null)
			return 0;

		// The lock is held from reading the fish counter through the server call, so only one
		// caller at a time on this server handle reads the counter and sends. Any new use of the
		// counter in this method belongs inside this block.
		synchronized (server_handle.fish_state_mutex) {
			final int opnum = 23;

			// Get current fish state
			long fish_state = EFRPCUtility.getFishCounter(server_handle);

			// Get version of trpc being used
			int trpc_version = colrhdle.server_handle.trpc_version;
			int encrypt = colrhdle.server_handle.encrypt;
			boolean use_null_str = colrhdle.server_handle.zero_terminator;

			// Determine size of arguments buffer
			inbuf_used = 0;
			// The size counts 4 bytes for the secure handle and 1 flag byte per argument. Each
			// non-null string adds its length plus 1 for the NUL. For example, description "ab"
			// with profile null gives 4+1+3+1+1+1 = 11 bytes.
			inbuf_used = inbuf_used + 4;
			inbuf_used = inbuf_used + 1;

			if (description != null) {
				inbuf_used = inbuf_used + EFRPCUtility.bytestrlen(description)+1;
				client_data_size = 0;
			}

			inbuf_used = inbuf_used + 1;

			if (profile != null) {
				inbuf_used = inbuf_used + EFRPCUtility.bytestrlen(profile)+1;
				client_data_size = 0;
			}

			inbuf_used = inbuf_used + 1;
			inbuf_used = inbuf_used + 1;

			// client_data_size is always 0 here, so the buffer is exactly the counted argument
			// bytes.
			inbuf_size = inbuf_used + client_data_size;

			// Allocate inbuf if it will be nonzero
			if (inbuf_size > 0) {
			inbuf = new byte [inbuf_size];
			}


			// Put remaining arguments in buffer
			inbuf_used = 0;

			// Put arg3 (tableID) in buffer
			if (tableID == null) {
				// The write order must match the size count above and the server's layout. 16
				// marks an argument as present and 0 marks it as absent.
				inbuf[inbuf_used] = 0;
				inbuf_used = inbuf_used + 1;
			} else {
				inbuf[inbuf_used] = 16;
				inbuf_used = inbuf_used + 1;
			}

			// Put arg2 (spot_handle) in buffer
			if (spot_handle == null) {
				spot_handle_missing = 1;
				inbuf[inbuf_used] = 0;
				inbuf_used = inbuf_used + 1;
			} else {
				inbuf[inbuf_used] = 16;
				inbuf_used = inbuf_used + 1;
			}

			// Put arg1 (profile) in buffer
			if (profile == null) {
				inbuf[inbuf_used] = 0;
				inbuf_used = inbuf_used + 1;
			} else {
				inbuf[inbuf_used] = 16;
				inbuf_used = inbuf_used + 1;

				int bytestrlen = EFRPCUtility.bytestrlen(profile);
				System.arraycopy(profile, 0, inbuf, inbuf_used, bytestrlen);

   				// From trpc version 10 with encryption on, the string and its NUL are encrypted in
   				// place one byte at a time. Otherwise they are written in plain form.
   				if ((trpc_version >= 10) && (encrypt == 1)) {
   					// The NUL is written before the loop so the loop encrypts it along with the
   					// string.
   					inbuf[inbuf_used+bytestrlen] = 0; // null terminator
   					int i;
   					for (i=inbuf_used; i<(inbuf_used + bytestrlen + 1); i++) {
   						inbuf[i] = EFRPCUtility.encryptByte(inbuf[i], server_handle);
   					}
					inbuf_used = inbuf_used + bytestrlen + 1;
    			} else {
					inbuf_used = inbuf_used + bytestrlen;
					inbuf[inbuf_used] = 0;  // null terminator
					inbuf_used = inbuf_used + 1;
    			}
			}

			// Put arg0 (description) in buffer
			if (description == null) {
				inbuf[inbuf_used] = 0;
				inbuf_used = inbuf_used + 1;
			} else {
				inbuf[inbuf_used] = 16;
				inbuf_used = inbuf_used + 1;

				int bytestrlen = EFRPCUtility.bytestrlen(description);
				System.arraycopy(description, 0, inbuf, inbuf_used, bytestrlen);

   				if ((trpc_version >= 10) && (encrypt == 1)) {
   					inbuf[inbuf_used+bytestrlen] = 0; // null terminator
   					int i;
   					for (i=inbuf_used; i<(inbuf_used + bytestrlen + 1); i++) {
   						inbuf[i] = EFRPCUtility.encryptByte(inbuf[i], server_handle);
   					}
					inbuf_used = inbuf_used + bytestrlen + 1;
    			} else {
					inbuf_used = inbuf_used + bytestrlen;
					inbuf[inbuf_used] = 0;  // null terminator
					inbuf_used = inbuf_used + 1;
    			}
			}

			// Put the session's secure handle into buffer
			EFRPCUtility.int32ToBuffer(inbuf, inbuf_used, colrhdle.secure_handle, trpc_version, server_handle, encrypt);
			inbuf_used = inbuf_used + 4;

			// A mismatch here means the size count and the writes have drifted apart. It is only
			// logged, and the call still goes out.
			if (inbuf_used != inbuf_size) {
				System.err.println("SPOT_createSpotTable: ERROR: input_index " +
		inbuf_used +
		" != input_length " +
		inbuf_size);
			}

			// Call server
			int[] retval_trpc_status = new int[1];
			retval_trpc_status[0] = 0;
			// A null spot_handle blocks the send with -89, and a missing socket blocks it with
			// -88. Either status leaves outbuf null.
			if (spot_handle_missing != 0) {
				retval_trpc_status[0] = -89;
				outbuf = null;
			}

			if (colrhdle.server_handle.m_socket == null) {
				retval_trpc_status[0] = -88;
				outbuf = null;
			}

			if (retval_trpc_status[0] == 0) {
				if (trpc_blocking_SPOT_createSpotTable_fingerprint == 1) {
					outbuf = colrhdle.server_handle.m_socket.trpc_call("SPOT_createSpotTable", inbuf, retval_trpc_status, trpc_version, 1, opnum, colrhdle.server_handle.timeout, 0, fish_state, "match", nbticket);
				} else {
					outbuf = colrhdle.server_handle.m_socket.trpc_call("SPOT_createSpotTable", inbuf, retval_trpc_status, trpc_version, 1, opnum, colrhdle.server_handle.timeout, 0, fish_state, "61d3d7dff46a6040b8b1b3519fbc42f2", nbticket);
					}
			}

			// A null reply with no negative status becomes -1030, so every failure ends with a
			// negative status.
			if (outbuf != null) {
				outbuf_size = outbuf.length;
			} else if (retval_trpc_status[0] >= 0) {
				retval_trpc_status[0] = -1030;
			}

			// A negative status becomes outbuf_size, which skips the decoding below. In that case
			// the method returns 0, not the status.
			if (retval_trpc_status[0] < 0) {
				outbuf_size = retval_trpc_status[0];
			}

			// The spot handle is bound to this server whether or not the call succeeded.
			if (spot_handle != null) {
				spot_handle.server_handle = colrhdle.server_handle;
			}

			if (outbuf_size >= 0) {
				// OUTPUT: retval
				trpc_retval_ret = EFRPCUtility.bufferToint32(outbuf, outbuf_used, trpc_version, server_handle, encrypt);
				outbuf_used = outbuf_used + 4;

				// OUTPUT: tableID
				if (tableID != null) {

					// Each optional output starts with a presence byte. A zero byte stores null in
					// tableID[0] and has no string after it.
					if (outbuf[outbuf_used++] == 0) {
						 tableID[0] = null;
					} else {
 						int [] strbuf_bytes = new int [1];
						tableID[0] = EFRPCUtility.bufferToString(outbuf, outbuf_used, use_null_str, trpc_version, server_handle, strbuf_bytes, encrypt);
						outbuf_used = outbuf_used + strbuf_bytes[0];
					}
				} else {
					int strbuf_present;
					strbuf_present = outbuf[outbuf_used++];

					if (strbuf_present != 0) {
						int [] strbuf_bytes = new int [1];
						outbuf_used+=strbuf_bytes[0];
					}
				}

				// INOUT: spot_handle
				if (outbuf[outbuf_used++] != 0) {
					// This dereference relies on spot_handle being non-null. A null spot_handle
					// stops the send with -89, so decoding never runs in that case.
					spot_handle.secure_handle = EFRPCUtility.bufferToint32(outbuf, outbuf_used, trpc_version, server_handle, encrypt);
					outbuf_used = outbuf_used + 4;
				}

				// Any unread or over-read reply bytes turn the result into -3 even if the server's
				// retval was good.
				if (outbuf_used != outbuf_size) {
					System.err.println("SPOT_createSpotTable: ERROR: output_index " +
		outbuf_used +
		" != output_length " +
		outbuf_size);
					trpc_retval_ret = -3;
				}
			}
		}

		return trpc_retval_ret;
	}

	/**
	 * Runs one SPOT_createSpotTable call on its own thread. The result reaches the caller only
	 * through the ticket.
	 */
	public static class trpc_nonblocking_SPOT_createSpotTable extends Thread {
		HarmonySessionHandle colrhdle; 		byte [] description;
		int description_is_null;
		byte [] profile;
		int profile_is_null;
		HarmonySessionHandle spot_handle;
		int spot_handle_is_null;
		byte [][] tableID;
		int tableID_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyCOLORAPI color_api;

		public trpc_nonblocking_SPOT_createSpotTable(final HarmonyCOLORAPI color_api, HarmonySessionHandle colrhdle, byte [] description, byte [] profile, HarmonySessionHandle spot_handle, byte [][] tableID, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_SPOT_createSpotTable_thread");

			this.color_api = color_api;
			this.description_is_null = 0;
			this.profile_is_null = 0;
			this.spot_handle_is_null = 0;
			this.tableID_is_null = 0;
			this.colrhdle = colrhdle;
			this.description = description;
			this.profile = profile;
			this.spot_handle = spot_handle;
			this.tableID = tableID;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the references to the caller's arguments once the call is done.
		 */
		public void free() {
			colrhdle = null;
			description = null;
			profile = null;
			spot_handle = null;
			tableID = null;
			nbticket = null;
		}

		public void run() {
			int i = 0;
			int trpc_retval;
			// trpc_use_backwards is nonzero when the server handle is in backwards mode. In that
			// mode the call goes through BridgeCOLORAPI instead of the wire encoding here.
			if (trpc_use_backwards == 0) {
				trpc_retval = color_api.trpc_blocking_SPOT_createSpotTable(colrhdle, description, profile, spot_handle, tableID, nbticket);
			} else {
				trpc_retval = new BridgeCOLORAPI().SPOT_createSpotTable(colrhdle, description, profile, spot_handle, tableID, nbticket);
			}
			
			// finished() must come before free(), because free() clears nbticket.
			if (nbticket != null){
				nbticket.finished(trpc_retval);
			}
			free();
		}
	}
		/**
		 * This is the public entry point. With no ticket the call is synchronous and returns its
		 * result. With a ticket it returns 0 at once and the result arrives through the ticket.
		 */
		public int SPOT_createSpotTable(HarmonySessionHandle colrhdle, byte [] description, byte [] profile, HarmonySessionHandle spot_handle, byte [][] tableID, HarmonyNBTicket nbticket) {

		int retval = 0;
		int trpc_use_backwards = 0;
		int trpc_error = 0;
		int i = 0;
		int j = 0;

		// Backwards mode is chosen only when the session has a server handle with backwards set.
		if ((colrhdle.server_handle != null) && (colrhdle.server_handle.backwards))
			trpc_use_backwards = 1;

		if (trpc_error == 0) {

			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					retval = new BridgeCOLORAPI().SPOT_createSpotTable(colrhdle, description, profile, spot_handle, tableID, nbticket);
				} else {
					// The synchronous path still uses a thread. It passes a temporary ticket and
					// waits on it, so the blocking call always runs with a ticket.
					HarmonyNBTicket tmp_nbticket = new HarmonyNBTicket();
					HarmonyCOLORAPI.trpc_nonblocking_SPOT_createSpotTable trpc_thread = new HarmonyCOLORAPI.trpc_nonblocking_SPOT_createSpotTable(this, colrhdle, description, profile, spot_handle, tableID, tmp_nbticket, trpc_use_backwards);
					trpc_thread.start();
					// block() waits for the thread's finished() call. The result is then read back
					// from the ticket as callback_return.
					tmp_nbticket.block();
					tmp_nbticket.cancel();
					double progress[] = new double[1];
					int percent_complete[] = new int[1];
					int callback_return[] = new int[1];
					tmp_nbticket.check_progress(progress, percent_complete, callback_return);
					trpc_thread = null;
					retval = callback_return[0];
				}
			} else {
				retval = 0;
				// The caller's ticket is bound to the server before the thread is queued with
				// addFunction, not started here.
				nbticket.server_handle = colrhdle.server_handle;
				HarmonyCOLORAPI.trpc_nonblocking_SPOT_createSpotTable trpc_thread = new HarmonyCOLORAPI.trpc_nonblocking_SPOT_createSpotTable(this, colrhdle, description, profile, spot_handle, tableID, nbticket, trpc_use_backwards);
				colrhdle.server_handle.addFunction(trpc_thread);
				trpc_thread = null;
			}
		}

		if (trpc_error != 0)
			return(trpc_error);
		else
			return retval;
	}
	/**
	 * Fingerprint state for SPOT_createSubstituteTable. It uses the same values as the
	 * SPOT_createSpotTable field.
	 */
	private int trpc_blocking_SPOT_createSubstituteTable_fingerprint = -1;

	/**
	 * Blocking call with the same request and reply layout as SPOT_createSpotTable, but with its
	 * own method name, md5 pair and fingerprint state.
	 */
	public int trpc_blocking_SPOT_createSubstituteTable(HarmonySessionHandle colrhdle, byte [] description, byte [] profile, HarmonySessionHandle spot_handle, byte [][] tableID, HarmonyNBTicket nbticket) {
		final String trpc_blocking_SPOT_createSubstituteTable_md5_key = "f05dad2d61422d4664cf30679f4cd1ca";
		final String trpc_blocking_SPOT_createSubstituteTable_md5_val = "2fc36cc329bae8142c3c3ecdc6167fa1";

		byte [] inbuf = null;
		int inbuf_size = 0;
		byte [] outbuf = null;
		int outbuf_size = 0;

		int inbuf_used = 0;
		int outbuf_used = 0;
		int client_data_size = 0;
		int trpc_retval_ret = 0;
		int spot_handle_missing = 0;

		HarmonyServerHandle server_handle = colrhdle.server_handle;

		if (trpc_blocking_SPOT_createSubstituteTable_fingerprint == -1) {
  			trpc_blocking_SPOT_createSubstituteTable_fingerprint = colrhdle.server_handle.trpc_client_fingerprint_lookup(trpc_blocking_SPOT_createSubstituteTable_md5_key, trpc_blocking_SPOT_createSubstituteTable_md5_val);
		}

		if (trpc_blocking_SPOT_createSubstituteTable_fingerprint == 0) {
  			return(-99);
		}

  		if (trpc_blocking_SPOT_createSubstituteTable_fingerprint == -2) {
  			trpc_blocking_SPOT_createSubstituteTable_fingerprint = -1;
  		}

		// Get access to server handle
		if (colrhdle.server_handle == null)
			return 0;

		// The lock covers the counter read and the server call together, as in
		// SPOT_createSpotTable.
		synchronized (server_handle.fish_state_mutex) {
			final int opnum = 23;

			// Get current fish state
			long fish_state = EFRPCUtility.getFishCounter(server_handle);

			// Get version of trpc being used
			int trpc_version = colrhdle.server_handle.trpc_version;
			int encrypt = colrhdle.server_handle.encrypt;
			boolean use_null_str = colrhdle.server_handle.zero_terminator;

			// Determine size of arguments buffer
			inbuf_used = 0;
			inbuf_used = inbuf_used + 4;
			inbuf_used = inbuf_used + 1;

			if (description != null) {
				inbuf_used = inbuf_used + EFRPCUtility.bytestrlen(description)+1;
				client_data_size = 0;
			}

			inbuf_used = inbuf_used + 1;

			if (profile != null) {
				inbuf_used = inbuf_used + EFRPCUtility.bytestrlen(profile)+1;
				client_data_size = 0;
			}

			inbuf_used = inbuf_used + 1;
			inbuf_used = inbuf_used + 1;

			inbuf_size = inbuf_used + client_data_size;

			// Allocate inbuf if it will be nonzero
			if (inbuf_size > 0) {
			inbuf = new byte [inbuf_size];
			}


			// Put remaining arguments in buffer
			inbuf_used = 0;

			// Put arg3 (tableID) in buffer
			if (tableID == null) {
				inbuf[inbuf_used] = 0;
				inbuf_used = inbuf_used + 1;
			} else {
				inbuf[inbuf_used] = 16;
				inbuf_used = inbuf_used + 1;
			}

			// Put arg2 (spot_handle) in buffer
			if (spot_handle == null) {
				spot_handle_missing = 1;
				inbuf[inbuf_used] = 0;
				inbuf_used = inbuf_used + 1;
			} else {
				inbuf[inbuf_used] = 16;
				inbuf_used = inbuf_used + 1;
			}

			// Put arg1 (profile) in buffer
			if (profile == null) {
				inbuf[inbuf_used] = 0;
				inbuf_used = inbuf_used + 1;
			} else {
				inbuf[inbuf_used] = 16;
				inbuf_used = inbuf_used + 1;

				int bytestrlen = EFRPCUtility.bytestrlen(profile);
				System.arraycopy(profile, 0, inbuf, inbuf_used, bytestrlen);

   				if ((trpc_version >= 10) && (encrypt == 1)) {
   					inbuf[inbuf_used+bytestrlen] = 0; // null terminator
   					int i;
   					for (i=inbuf_used; i<(inbuf_used + bytestrlen + 1); i++) {
   						inbuf[i] = EFRPCUtility.encryptByte(inbuf[i], server_handle);
   					}
					inbuf_used = inbuf_used + bytestrlen + 1;
    			} else {
					inbuf_used = inbuf_used + bytestrlen;
					inbuf[inbuf_used] = 0;  // null terminator
					inbuf_used = inbuf_used + 1;
    			}
			}

			// Put arg0 (description) in buffer
			if (description == null) {
				inbuf[inbuf_used] = 0;
				inbuf_used = inbuf_used + 1;
			} else {
				inbuf[inbuf_used] = 16;
				inbuf_used = inbuf_used + 1;

				int bytestrlen = EFRPCUtility.bytestrlen(description);
				System.arraycopy(description, 0, inbuf, inbuf_used, bytestrlen);

   				if ((trpc_version >= 10) && (encrypt == 1)) {
   					inbuf[inbuf_used+bytestrlen] = 0; // null terminator
   					int i;
   					for (i=inbuf_used; i<(inbuf_used + bytestrlen + 1); i++) {
   						inbuf[i] = EFRPCUtility.encryptByte(inbuf[i], server_handle);
   					}
					inbuf_used = inbuf_used + bytestrlen + 1;
    			} else {
					inbuf_used = inbuf_used + bytestrlen;
					inbuf[inbuf_used] = 0;  // null terminator
					inbuf_used = inbuf_used + 1;
    			}
			}

			// Put the session's secure handle into buffer
			EFRPCUtility.int32ToBuffer(inbuf, inbuf_used, colrhdle.secure_handle, trpc_version, server_handle, encrypt);
			inbuf_used = inbuf_used + 4;

			if (inbuf_used != inbuf_size) {
				System.err.println("SPOT_createSubstituteTable: ERROR: input_index " +
		inbuf_used +
		" != input_length " +
		inbuf_size);
			}

			// Call server
			int[] retval_trpc_status = new int[1];
			retval_trpc_status[0] = 0;
			if (spot_handle_missing != 0) {
				retval_trpc_status[0] = -89;
				outbuf = null;
			}

			if (colrhdle.server_handle.m_socket == null) {
				retval_trpc_status[0] = -88;
				outbuf = null;
			}

			if (retval_trpc_status[0] == 0) {
				if (trpc_blocking_SPOT_createSubstituteTable_fingerprint == 1) {
					outbuf = colrhdle.server_handle.m_socket.trpc_call("SPOT_createSubstituteTable", inbuf, retval_trpc_status, trpc_version, 1, opnum, colrhdle.server_handle.timeout, 0, fish_state, "match", nbticket);
				} else {
					outbuf = colrhdle.server_handle.m_socket.trpc_call("SPOT_createSubstituteTable", inbuf, retval_trpc_status, trpc_version, 1, opnum, colrhdle.server_handle.timeout, 0, fish_state, "2fc36cc329bae8142c3c3ecdc6167fa1", nbticket);
					}
			}

			if (outbuf != null) {
				outbuf_size = outbuf.length;
			} else if (retval_trpc_status[0] >= 0) {
				retval_trpc_status[0] = -1030;
			}

			if (retval_trpc_status[0] < 0) {
				outbuf_size = retval_trpc_status[0];
			}

			if (spot_handle != null) {
				spot_handle.server_handle = colrhdle.server_handle;
			}

			// The decoding runs only on a non-negative size. Any failure status leaves the return
			// value at 0.
			if (outbuf_size >= 0) {
				// OUTPUT: retval
				trpc_retval_ret = EFRPCUtility.bufferToint32(outbuf, outbuf_used, trpc_version, server_handle, encrypt);
				outbuf_used = outbuf_used + 4;

				// OUTPUT: tableID
				if (tableID != null) {

					if (outbuf[outbuf_used++] == 0) {
						 tableID[0] = null;
					} else {
 						int [] strbuf_bytes = new int [1];
						tableID[0] = EFRPCUtility.bufferToString(outbuf, outbuf_used, use_null_str, trpc_version, server_handle, strbuf_bytes, encrypt);
						outbuf_used = outbuf_used + strbuf_bytes[0];
					}
				} else {
					int strbuf_present;
					strbuf_present = outbuf[outbuf_used++];

					if (strbuf_present != 0) {
						int [] strbuf_bytes = new int [1];
						outbuf_used+=strbuf_bytes[0];
					}
				}

				// INOUT: spot_handle
				if (outbuf[outbuf_used++] != 0) {
					spot_handle.secure_handle = EFRPCUtility.bufferToint32(outbuf, outbuf_used, trpc_version, server_handle, encrypt);
					outbuf_used = outbuf_used + 4;
				}

				if (outbuf_used != outbuf_size) {
					System.err.println("SPOT_createSubstituteTable: ERROR: output_index " +
		outbuf_used +
		" != output_length " +
		outbuf_size);
					trpc_retval_ret = -3;
				}
			}
		}

		return trpc_retval_ret;
	}

	/**
	 * Runs one SPOT_createSubstituteTable call on its own thread and reports the result only
	 * through the ticket.
	 */
	public static class trpc_nonblocking_SPOT_createSubstituteTable extends Thread {
		HarmonySessionHandle colrhdle; 		byte [] description;
		int description_is_null;
		byte [] profile;
		int profile_is_null;
		HarmonySessionHandle spot_handle;
		int spot_handle_is_null;
		byte [][] tableID;
		int tableID_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyCOLORAPI color_api;

		public trpc_nonblocking_SPOT_createSubstituteTable(final HarmonyCOLORAPI color_api, HarmonySessionHandle colrhdle, byte [] description, byte [] profile, HarmonySessionHandle spot_handle, byte [][] tableID, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_SPOT_createSubstituteTable_thread");

			this.color_api = color_api;
			this.description_is_null = 0;
			this.profile_is_null = 0;
			this.spot_handle_is_null = 0;
			this.tableID_is_null = 0;
			this.colrhdle = colrhdle;
			this.description = description;
			this.profile = profile;
			this.spot_handle = spot_handle;
			this.tableID = tableID;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			colrhdle = null;
			description = null;
			profile = null;
			spot_handle = null;
			tableID = null;
			nbticket = null;
		}

		public void run() {
			int i = 0;
			int trpc_retval;
			if (trpc_use_backwards == 0) {
				trpc_retval = color_api.trpc_blocking_SPOT_createSubstituteTable(colrhdle, description, profile, spot_handle, tableID, nbticket);
			} else {
				trpc_retval = new BridgeCOLORAPI().SPOT_createSubstituteTable(colrhdle, description, profile, spot_handle, tableID, nbticket);
			}
			
			if (nbticket != null){
				nbticket.finished(trpc_retval);
			}
			free();
		}
	}
		/**
		 * The public entry point follows the same rules as SPOT_createSpotTable. Without a ticket
		 * it waits for the result, and with a ticket it returns 0 and queues the thread.
		 */
		public int SPOT_createSubstituteTable(HarmonySessionHandle colrhdle, byte [] description, byte [] profile, HarmonySessionHandle spot_handle, byte [][] tableID, HarmonyNBTicket nbticket) {

		int retval = 0;
		int trpc_use_backwards = 0;
		int trpc_error = 0;
		int i = 0;
		int j = 0;

		if ((colrhdle.server_handle != null) && (colrhdle.server_handle.backwards))
			trpc_use_backwards = 1;

		if (trpc_error == 0) {

			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					retval = new BridgeCOLORAPI().SPOT_createSubstituteTable(colrhdle, description, profile, spot_handle, tableID, nbticket);
				} else {
					HarmonyNBTicket tmp_nbticket = new HarmonyNBTicket();
					HarmonyCOLORAPI.trpc_nonblocking_SPOT_createSubstituteTable trpc_thread = new HarmonyCOLORAPI.trpc_nonblocking_SPOT_createSubstituteTable(this, colrhdle, description, profile, spot_handle, tableID, tmp_nbticket, trpc_use_backwards);
					trpc_thread.start();
					tmp_nbticket.block();
					tmp_nbticket.cancel();
					double progress[] = new double[1];
					int percent_complete[] = new int[1];
					int callback_return[] = new int[1];
					tmp_nbticket.check_progress(progress, percent_complete, callback_return);
					trpc_thread = null;
					retval = callback_return[0];
				}
			} else {
				retval = 0;
				nbticket.server_handle = colrhdle.server_handle;
				HarmonyCOLORAPI.trpc_nonblocking_SPOT_createSubstituteTable trpc_thread = new HarmonyCOLORAPI.trpc_nonblocking_SPOT_createSubstituteTable(this, colrhdle, description, profile, spot_handle, tableID, nbticket, trpc_use_backwards);
				colrhdle.server_handle.addFunction(trpc_thread);
				trpc_thread = null;
			}
		}

		if (trpc_error != 0)
			return(trpc_error);
		else
			return retval;
	}
}
