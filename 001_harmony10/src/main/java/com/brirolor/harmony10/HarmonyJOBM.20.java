package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client side of the JOBM page-range calls. Each call has a blocking method that encodes and sends
 * the request, a worker thread class that runs it, and a public method that chooses how it is run.
 */
public class HarmonyJOBM {

	private int trpc_blocking_JOBM_deletePageRange_fingerprint = -1;

	/**
	 * Sends a JOBM_deletePageRange request over the session's server connection
	 * and waits for the reply.
	 *
	 * @return the status returned by the server, or a negative transport error code
	 */
	public int trpc_blocking_JOBM_deletePageRange(HarmonySessionHandle session,
			byte[] jobPath, int firstPageNumber, int lastPageNumber,
			HarmonyNBTicket ticket) {

		byte[] trpc_call_data_in_buffer = null;
		byte[] trpc_call_data_out_buffer = null;
		int trpc_data_length_in = 0;
		int trpc_data_length_out = 0;
		int trpc_data_offset_in = 0;
		int trpc_data_offset_out = 0;
		int jobPathLength;
		int trpc_return_value = 0;
		int path_tag = 16; // tag of a non-null byte string
		boolean trpc_skip_data_exchange = false;

		HarmonyServerHandle handle = session.server_handle;

		String ev = "d527b88fe49591af3854f734bd22b9df";
		String funcHash = "82e7a2feef4a168500e5895c4205e07a";

		// The fingerprint is looked up once per instance and cached. -1 means not looked up yet. 0
		// makes every later call return -99 without sending. 1 sends "match" in place of funcHash.
		// -2 is reset to -1 so the next call looks it up again, while this call still goes out
		// with funcHash.
		if (trpc_blocking_JOBM_deletePageRange_fingerprint == -1) 
		{
			trpc_blocking_JOBM_deletePageRange_fingerprint = 
					session.server_handle.trpc_client_fingerprint_lookup(ev, funcHash);
		}

		if (trpc_blocking_JOBM_deletePageRange_fingerprint==0) {
			return -99;
		} 

		if (trpc_blocking_JOBM_deletePageRange_fingerprint==-2) { 
			trpc_blocking_JOBM_deletePageRange_fingerprint = -1; 
		}

		if (session.server_handle == null) 
		{
			return -12;
		}

		// The request is built, sent and decoded under fish_state_mutex. This keeps the call
		// counter taken here and the bytes encoded with this handle within one call, and other
		// calls on the same handle wait until this one is done.
		synchronized (handle.fish_state_mutex) {
			long trpc_data_call_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = session.server_handle.trpc_version;
			int trpc_encrypt = session.server_handle.encrypt;
			boolean trpc_zero_terminator = session.server_handle.zero_terminator;

			trpc_data_length_in += 4; // firstPageNumber
			trpc_data_length_in += 4; // lastPageNumber
			trpc_data_length_in += 1; // jobPath_tag
			// A string field takes one tag byte, plus bytestrlen bytes and a terminator when
			// non-null. With bytestrlen 5 the whole request is 4 + 4 + (1 + 6) + 4 = 19 bytes;
			// with a null path it is 13.
			if (jobPath != null) 
			{
				trpc_data_length_in += EFRPCUtility.bytestrlen(jobPath) + 1;
			}
			trpc_data_length_in += 4; // secure_handle

			if (trpc_data_length_in > 0) {
				trpc_call_data_in_buffer = new byte[trpc_data_length_in];
			}

			// Fields are written in reverse parameter order: lastPageNumber, then firstPageNumber,
			// then jobPath, then secure_handle. The size pass above lists the two ints the other
			// way round, which only works because both are 4 bytes; the server reads this exact
			// order.
			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, lastPageNumber, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;
			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, firstPageNumber, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;

			// A null path is sent as a lone 0 tag byte, and a non-null one as tag 16, its bytes
			// and a terminator. The size pass above must count the same bytes.
			if (jobPath == null) 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
			} 
			else 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = (byte) path_tag;
				jobPathLength = EFRPCUtility.bytestrlen(jobPath);

				System.arraycopy(jobPath, 0, trpc_call_data_in_buffer,
						trpc_data_offset_in, jobPathLength);
				// The path is encrypted only when encrypt is 1 and the version is 10 or later, and
				// then its 0 terminator is encrypted too. In every other case the path bytes are
				// copied as they are and a plain 0 follows.
				if (trpc_encrypt == 1) {
					if (trpc_version >= 10) {
						trpc_call_data_in_buffer[trpc_data_offset_in + jobPathLength] = 0;

						for (int i = trpc_data_offset_in; i < (trpc_data_offset_in
								+ jobPathLength + 1); i++) {
							trpc_call_data_in_buffer[i] = EFRPCUtility
									.encryptByte(
											trpc_call_data_in_buffer[i],
											handle);
						}
						trpc_data_offset_in += (jobPathLength + 1);
					} else {
						trpc_data_offset_in += jobPathLength;
						trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
					}
				} else {
					trpc_data_offset_in += jobPathLength;
					trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
				}
			} // if (jobPath==null) ... else ...

			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, session.secure_handle, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;
			// Checks that the write pass filled exactly the size counted above. A mismatch is only
			// logged, and the request is still sent.
			if (trpc_data_offset_in != trpc_data_length_in) {
				System.err.println("JOBM_deletePageRange: ERROR: "
						+ "input_index " + trpc_data_offset_in
						+ " != input_length " + trpc_data_length_in);
			}

			int[] trpc_status_array = new int[1];
			trpc_status_array[0] = 0;
			if (trpc_skip_data_exchange) {
				trpc_status_array[0] = -89;
				trpc_call_data_out_buffer = null;
			}

			// Without a socket nothing is sent, and -88 becomes -12 below.
			if (session.server_handle.m_socket == null) {
				trpc_status_array[0] = -88;
				trpc_call_data_out_buffer = null;
			}

			if (trpc_status_array[0] == 0) 
			{
				if (trpc_blocking_JOBM_deletePageRange_fingerprint==1) {
					trpc_call_data_out_buffer = session.server_handle.m_socket.trpc_call(
							"JOBM_deletePageRange", 
							trpc_call_data_in_buffer, 
							trpc_status_array,    //out
							trpc_version,
							3,                                             // trpc_first_building_block
							28,                                            // trpc_building_block_size
							session.server_handle.timeout,
							0,                                             // ibm,
							trpc_data_call_counter,                        // fish_counter
							"match",                                       // functionHash,
							ticket												
							);
				}
				else {
					trpc_call_data_out_buffer = session.server_handle.m_socket.trpc_call(
							"JOBM_deletePageRange", 
							trpc_call_data_in_buffer, 
							trpc_status_array,                             // out
							trpc_version,
							3,                                             // trpc_first_building_block
							28,                                            // trpc_building_block_size
							session.server_handle.timeout,
							0,                                             // ibm,
							trpc_data_call_counter,                        // fish_counter
							funcHash,                                      // functionHash,
							ticket										 
							);

				}
			}

			if (trpc_call_data_out_buffer != null) 
			{
				trpc_data_length_out = trpc_call_data_out_buffer.length;
			}
			else if (trpc_status_array[0] >= 0) 
			{
				trpc_status_array[0] = -1030;
			}

			// map the transport status to the value returned by this function
			if (trpc_status_array[0]<0) 
			{
				// The negative status is kept in trpc_data_length_out, which also stops the reply
				// decoding below from running. Codes not listed map to -100.
				trpc_data_length_out = trpc_status_array[0];
				if (trpc_data_length_out==-2) 
				{
					trpc_return_value = -2;
				}
				else if (trpc_data_length_out==-4) 
				{
					trpc_return_value = -99;
				}
				else if (trpc_data_length_out==-90) 
				{
					trpc_return_value = -102;
				}
				else if (trpc_data_length_out==-1027) 
				{
					trpc_return_value = -103;
				}
				else if (trpc_data_length_out==-1030) 
				{
					trpc_return_value = -10;
				}
				else if (trpc_data_length_out==-1035) 
				{
					trpc_return_value = -60;
				}
				else if (trpc_data_length_out==-89) 
				{
					trpc_return_value = -41;
				}
				else if (trpc_data_length_out==-88) 
				{
					trpc_return_value = -12;
				}
				else if (trpc_data_length_out==-87) 
				{
					trpc_return_value = -24;
				}
				else 
				{
					trpc_return_value = -100;
				}
			}

			// A reply must hold exactly one 4-byte int, the server's status. If the length
			// differs, that status is dropped and -3 returned.
			if (trpc_data_length_out >= 0 )
			{
				trpc_return_value = EFRPCUtility.bufferToint32(
						trpc_call_data_out_buffer, trpc_data_offset_out,
						trpc_version, handle, trpc_encrypt);
				trpc_data_offset_out += 4;
				if (trpc_data_offset_out != trpc_data_length_out) 
				{
					System.err.println("JOBM_deletePageRange: ERROR: "
							+ "output_index " + trpc_data_offset_out
							+ " != output_length " + trpc_data_length_out);
					trpc_return_value = -3;
				}
			}
		}
		return trpc_return_value;
	}

	/**
	 * Runs one deletePageRange on its own thread, through BridgeJOBM when trpc_use_backwards is
	 * non-zero and through the blocking call otherwise. The result reaches the caller only through
	 * the ticket's finished().
	 */
	public static class trpc_nonblocking_JOBM_deletePageRange extends Thread {
		private final HarmonyJOBM obj;
		HarmonySessionHandle session;
		byte[] job_id;
		int first_page_number, last_page_number;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_JOBM_deletePageRange(HarmonyJOBM object,
				HarmonySessionHandle session, byte[] job_id, int first_page_number,
				int last_page_number, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_JOBM_deletePageRange_thread");
			this.obj = object;
			this.session = session;
			this.job_id = job_id;
			this.first_page_number = first_page_number;
			this.last_page_number = last_page_number;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the session, path and ticket references once run is done; obj stays set.
		 */
		public void free() {
			session = null;
			job_id = null;
			nbticket = null;
		}

		public void run() {
			int result;

			if (trpc_use_backwards == 0) {
				result = obj.trpc_blocking_JOBM_deletePageRange(session,
						job_id, first_page_number, last_page_number, nbticket);
			} else {
				com.brirolor.harmony_bridge.BridgeJOBM bridge = new BridgeJOBM();
				result = bridge.deletePageRange(session, job_id,
						first_page_number, last_page_number, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	/**
	 * Without a ticket this returns the call's result. With a ticket it returns 0 at once, and the
	 * result arrives later through the ticket. BridgeJOBM replaces the direct call when the server
	 * handle has backwards set.
	 */
	public int deletePageRange(HarmonySessionHandle session, byte[] jobPath,
			int firstPageNumber, int lastPageNumber, HarmonyNBTicket nbticket) {
		int trpc_return_value = 0;
		int trpc_use_backwards = 0;
		int trpc_force_nonblock = 0;
		if (session.server_handle != null) {
			if (session.server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		if (trpc_force_nonblock == 0) {
			if (nbticket == null) {
				// In backwards mode without a ticket, the bridge runs on the caller's thread.
				if (trpc_use_backwards != 0) {
					com.brirolor.harmony_bridge.BridgeJOBM bridge = new BridgeJOBM();
					trpc_return_value = bridge.deletePageRange(session, jobPath,
							firstPageNumber, lastPageNumber, nbticket);
				} else {
					// The direct call always runs on a worker thread, even for a blocking caller.
					// A private ticket is made, block() waits for the worker, and the result is
					// read back as the error value from check_progress.
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_JOBM_deletePageRange trpc_data_thread = new trpc_nonblocking_JOBM_deletePageRange(
							this, session, jobPath, firstPageNumber,
							lastPageNumber, nbticket, trpc_use_backwards);
					trpc_data_thread.start();
					nbticket.block();
					nbticket.cancel();
					trpc_data_thread = null;
					double[] progress = new double[1];
					int[] condition = new int[1];
					int[] error = new int[1];
					nbticket.check_progress(progress, condition, error);
					progress = null;
					trpc_return_value = error[0];
				}
			} else {
				// With a caller's ticket, the worker goes to the server handle through addFunction
				// and is not started here. The 0 returned says nothing about the outcome of the
				// call.
				trpc_return_value = 0;
				// The ticket is tied to this server handle before the worker is handed over.
				nbticket.server_handle = session.server_handle;
				trpc_nonblocking_JOBM_deletePageRange nonblocking_thread = new trpc_nonblocking_JOBM_deletePageRange(
						this, session, jobPath, firstPageNumber, lastPageNumber,
						nbticket, trpc_use_backwards);
				session.server_handle.addFunction(nonblocking_thread);
				nonblocking_thread = null;
			}
		}
		return trpc_return_value;
	}

	private int trpc_blocking_JOBM_insertPageRange_fingerprint = -1;

	/**
	 * Sends a JOBM_insertPageRange request over the session's server connection
	 * and waits for the reply.
	 *
	 * @return the status returned by the server, or a negative transport error code
	 */
	public int trpc_blocking_JOBM_insertPageRange(HarmonySessionHandle session,
			byte[] jobPath, int firstPageNumber, int lastPageNumber,
			byte[] destinationPath, int pageInsert, HarmonyNBTicket ticket) {

		byte[] trpc_call_data_in_buffer = null;
		byte[] trpc_call_data_out_buffer = null;
		int trpc_data_length_in = 0;
		int trpc_data_length_out = 0;
		int trpc_data_offset_in = 0;
		int trpc_data_offset_out = 0;
		int jobPathLength;
		int destinationPathLength;
		int trpc_return_value = 0;
		int path_tag = 16; // tag of a non-null byte string
		boolean trpc_skip_data_exchange = false;

		HarmonyServerHandle handle = session.server_handle;

		String ev = "19a08c28bafe2a862c1fe0bcd7cba1df";
		String funcHash = "e911ca36c62cbdcd229683744d4290f8";

		if (trpc_blocking_JOBM_insertPageRange_fingerprint == -1) 
		{
			trpc_blocking_JOBM_insertPageRange_fingerprint = 
					session.server_handle.trpc_client_fingerprint_lookup(ev, funcHash);
		}

		if (trpc_blocking_JOBM_insertPageRange_fingerprint==0) {
			return -99;
		} 

		if (trpc_blocking_JOBM_insertPageRange_fingerprint==-2) { 
			trpc_blocking_JOBM_insertPageRange_fingerprint = -1; 
		}

		if (session.server_handle == null) 
		{
			return -12;
		}

		synchronized (handle.fish_state_mutex) {
			long trpc_data_call_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = session.server_handle.trpc_version;
			int trpc_encrypt = session.server_handle.encrypt;
			boolean trpc_zero_terminator = session.server_handle.zero_terminator;

			trpc_data_length_in += 4; // pageInsert
			trpc_data_length_in += 1; // destinationPath_tag
			if (destinationPath != null) 
			{
				trpc_data_length_in += EFRPCUtility.bytestrlen(destinationPath) + 1;
			}
			trpc_data_length_in += 4; // lastPageNumber
			trpc_data_length_in += 4; // firstPageNumber
			trpc_data_length_in += 1; // jobPath_tag
			if (jobPath != null) 
			{
				trpc_data_length_in += EFRPCUtility.bytestrlen(jobPath) + 1;
			}
			trpc_data_length_in += 4; // secure_handle

			if (trpc_data_length_in > 0) {
				trpc_call_data_in_buffer = new byte[trpc_data_length_in];
			}

			// Fields are written in reverse parameter order: pageInsert, destinationPath,
			// lastPageNumber, firstPageNumber, jobPath, then secure_handle. Moving any field
			// changes what the server reads.
			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, pageInsert, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;
			if (destinationPath == null) 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
			} 
			else 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = (byte) path_tag;
				destinationPathLength = EFRPCUtility.bytestrlen(destinationPath);

				System.arraycopy(destinationPath, 0, trpc_call_data_in_buffer,
						trpc_data_offset_in, destinationPathLength);
				// The path is encrypted only when encrypt is 1 and the version is 10 or later,
				// terminator included; otherwise the bytes and a plain 0 terminator go out as they
				// are.
				if (trpc_encrypt == 1) {
					if (trpc_version >= 10) {
						trpc_call_data_in_buffer[trpc_data_offset_in + destinationPathLength] = 0;

						for (int i = trpc_data_offset_in; i < (trpc_data_offset_in
								+ destinationPathLength + 1); i++) {
							trpc_call_data_in_buffer[i] = EFRPCUtility
									.encryptByte(
											trpc_call_data_in_buffer[i],
											handle);
						}
						trpc_data_offset_in += (destinationPathLength + 1);
					} else {
						trpc_data_offset_in += destinationPathLength;
						trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
					}
				} else {
					trpc_data_offset_in += destinationPathLength;
					trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
				}
			} // if (destinationPath==null) ... else ...

			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, lastPageNumber, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;
			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, firstPageNumber, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;

			if (jobPath == null) 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
			} 
			else 
			{
				trpc_call_data_in_buffer[trpc_data_offset_in++] = (byte) path_tag;
				jobPathLength = EFRPCUtility.bytestrlen(jobPath);

				System.arraycopy(jobPath, 0, trpc_call_data_in_buffer,
						trpc_data_offset_in, jobPathLength);
				if (trpc_encrypt == 1) {
					if (trpc_version >= 10) {
						trpc_call_data_in_buffer[trpc_data_offset_in + jobPathLength] = 0;

						for (int i = trpc_data_offset_in; i < (trpc_data_offset_in
								+ jobPathLength + 1); i++) {
							trpc_call_data_in_buffer[i] = EFRPCUtility
									.encryptByte(
											trpc_call_data_in_buffer[i],
											handle);
						}
						trpc_data_offset_in += (jobPathLength + 1);
					} else {
						trpc_data_offset_in += jobPathLength;
						trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
					}
				} else {
					trpc_data_offset_in += jobPathLength;
					trpc_call_data_in_buffer[trpc_data_offset_in++] = 0;
				}
			} // if (jobPath==null) ... else ...

			EFRPCUtility.int32ToBuffer(trpc_call_data_in_buffer, trpc_data_offset_in, session.secure_handle, trpc_version, handle, trpc_encrypt);
			trpc_data_offset_in += 4;
			// Checks that the write pass filled exactly the size counted above. A mismatch is only
			// logged, and the request is still sent.
			if (trpc_data_offset_in != trpc_data_length_in) {
				System.err.println("JOBM_insertPageRange: ERROR: "
						+ "input_index " + trpc_data_offset_in
						+ " != input_length " + trpc_data_length_in);
			}

			int[] trpc_status_array = new int[1];
			trpc_status_array[0] = 0;
			if (trpc_skip_data_exchange) {
				trpc_status_array[0] = -89;
				trpc_call_data_out_buffer = null;
			}

			if (session.server_handle.m_socket == null) {
				trpc_status_array[0] = -88;
				trpc_call_data_out_buffer = null;
			}

			if (trpc_status_array[0] == 0) 
			{
				if (trpc_blocking_JOBM_insertPageRange_fingerprint==1) {
					trpc_call_data_out_buffer = session.server_handle.m_socket.trpc_call(
							"JOBM_insertPageRange", 
							trpc_call_data_in_buffer, 
							trpc_status_array,    //out
							trpc_version,
							3,                                             // trpc_first_building_block
							28,                                            // trpc_building_block_size
							session.server_handle.timeout,
							0,                                             // ibm,
							trpc_data_call_counter,                        // fish_counter
							"match",                                       // functionHash,
							ticket												
							);
				}
				else {
					trpc_call_data_out_buffer = session.server_handle.m_socket.trpc_call(
							"JOBM_insertPageRange", 
							trpc_call_data_in_buffer, 
							trpc_status_array,                             // out
							trpc_version,
							3,                                             // trpc_first_building_block
							28,                                            // trpc_building_block_size
							session.server_handle.timeout,
							0,                                             // ibm,
							trpc_data_call_counter,                        // fish_counter
							funcHash,                                      // functionHash,
							ticket										 
							);

				}
			}

			if (trpc_call_data_out_buffer != null) 
			{
				trpc_data_length_out = trpc_call_data_out_buffer.length;
			}
			else if (trpc_status_array[0] >= 0) 
			{
				trpc_status_array[0] = -1030;
			}

			// map the transport status to the value returned by this function
			if (trpc_status_array[0]<0) 
			{
				// The negative status is kept in trpc_data_length_out, which also stops the reply
				// decoding below from running. Codes not listed map to -100.
				trpc_data_length_out = trpc_status_array[0];
				if (trpc_data_length_out==-2) 
				{
					trpc_return_value = -2;
				}
				else if (trpc_data_length_out==-4) 
				{
					trpc_return_value = -99;
				}
				else if (trpc_data_length_out==-90) 
				{
					trpc_return_value = -102;
				}
				else if (trpc_data_length_out==-1027) 
				{
					trpc_return_value = -103;
				}
				else if (trpc_data_length_out==-1030) 
				{
					trpc_return_value = -10;
				}
				else if (trpc_data_length_out==-1035) 
				{
					trpc_return_value = -60;
				}
				else if (trpc_data_length_out==-89) 
				{
					trpc_return_value = -41;
				}
				else if (trpc_data_length_out==-88) 
				{
					trpc_return_value = -12;
				}
				else if (trpc_data_length_out==-87) 
				{
					trpc_return_value = -24;
				}
				else 
				{
					trpc_return_value = -100;
				}
			}

			// A reply must hold exactly one 4-byte int, the server's status. If the length
			// differs, that status is dropped and -3 returned.
			if (trpc_data_length_out >= 0 )
			{
				trpc_return_value = EFRPCUtility.bufferToint32(
						trpc_call_data_out_buffer, trpc_data_offset_out,
						trpc_version, handle, trpc_encrypt);
				trpc_data_offset_out += 4;
				if (trpc_data_offset_out != trpc_data_length_out) 
				{
					System.err.println("JOBM_insertPageRange: ERROR: "
							+ "output_index " + trpc_data_offset_out
							+ " != output_length " + trpc_data_length_out);
					trpc_return_value = -3;
				}
			}
		}
		return trpc_return_value;
	}

	/**
	 * Runs one insertPageRange on its own thread, like the deletePageRange worker. pageInsert
	 * travels as entry_page_number and destinationPath as destination_job_id.
	 */
	public static class trpc_nonblocking_JOBM_insertPageRange extends Thread {
		private final HarmonyJOBM obj;
		HarmonySessionHandle session;
		byte[] source_job_id;
		int first_page_number, last_page_number;
		byte[] destination_job_id;
		int entry_page_number;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_JOBM_insertPageRange(HarmonyJOBM object,
				HarmonySessionHandle session, byte[] source_job_id, int first_page_number,
				int last_page_number, byte[] destination_job_id, int entry_page_number,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_JOBM_insertPageRange_thread");
			this.obj = object;
			this.session = session;
			this.source_job_id = source_job_id;
			this.first_page_number = first_page_number;
			this.last_page_number = last_page_number;
			this.destination_job_id = destination_job_id;
			this.entry_page_number = entry_page_number;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			session = null;
			source_job_id = null;
			destination_job_id = null;
			nbticket = null;
		}

		public void run() {
			int result;

			if (trpc_use_backwards == 0) {
				result = obj.trpc_blocking_JOBM_insertPageRange(session,
						source_job_id, first_page_number, last_page_number,
						destination_job_id, entry_page_number, nbticket);
			} else {
				com.brirolor.harmony_bridge.BridgeJOBM bridge = new BridgeJOBM();
				result = bridge.insertPageRange(session, source_job_id,
						first_page_number, last_page_number, destination_job_id,
						entry_page_number, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	/**
	 * Same dispatch as deletePageRange: a bridge call for backwards handles, a private ticket and
	 * worker for blocking callers, and a handed-over worker when a ticket is given.
	 */
	public int insertPageRange(HarmonySessionHandle session, byte[] jobPath,
			int firstPageNumber, int lastPageNumber, byte[] destinationPath,
			int pageInsert, HarmonyNBTicket nbticket) {
		int trpc_return_value = 0;
		int trpc_use_backwards = 0;
		int trpc_force_nonblock = 0;
		if (session.server_handle != null) {
			if (session.server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		if (trpc_force_nonblock == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					com.brirolor.harmony_bridge.BridgeJOBM bridge = new BridgeJOBM();
					trpc_return_value = bridge.insertPageRange(session, jobPath,
							firstPageNumber, lastPageNumber, destinationPath,
							pageInsert, nbticket);
				} else {
					// The direct call runs on a worker even here; the result comes back as the
					// error value from check_progress after block() returns.
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_JOBM_insertPageRange trpc_data_thread = new trpc_nonblocking_JOBM_insertPageRange(
							this, session, jobPath, firstPageNumber,
							lastPageNumber, destinationPath, pageInsert,
							nbticket, trpc_use_backwards);
					trpc_data_thread.start();
					nbticket.block();
					nbticket.cancel();
					trpc_data_thread = null;
					double[] progress = new double[1];
					int[] condition = new int[1];
					int[] error = new int[1];
					nbticket.check_progress(progress, condition, error);
					progress = null;
					trpc_return_value = error[0];
				}
			} else {
				trpc_return_value = 0;
				// The ticket is tied to this server handle before the worker is handed over. The 0
				// returned says nothing about the outcome of the call.
				nbticket.server_handle = session.server_handle;
				trpc_nonblocking_JOBM_insertPageRange nonblocking_thread = new trpc_nonblocking_JOBM_insertPageRange(
						this, session, jobPath, firstPageNumber, lastPageNumber,
						destinationPath, pageInsert, nbticket, trpc_use_backwards);
				session.server_handle.addFunction(nonblocking_thread);
				nonblocking_thread = null;
			}
		}
		return trpc_return_value;
	}

}
