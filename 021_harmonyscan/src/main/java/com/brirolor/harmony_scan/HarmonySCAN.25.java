package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the MAILBOX search calls. Each call has a blocking form that builds the request
 * bytes itself, a worker thread that runs it, and a public entry point that picks synchronous,
 * worker-backed or queued execution.
 */
public class HarmonySCAN {

/**
 * Encodes the request, sends it and decodes a reply made of a result int32, a presence byte and,
 * if that byte is nonzero, an int32 copied into searchId[0]. Returns the server result, or a
 * negative local code when sending or decoding fails.
 */
public int
		trpc_blocking_MAILBOX_searchObject(HarmonySessionHandle
		handle, byte[] mailbox,
		byte[] password, int objectId, MailboxSearchRule rule, int
		type, int[] searchId,
		HarmonyNBTicket ticket)
	{
		int input_size = 0;
		int input_index = 0, output_length = 0, output_index = 0;
		byte[] input = null, output = null;
		int retval = 0;
		int input_size_0 = 0;
		// marker byte written in front of a value that is present
		int present_marker = 16;
		int abort = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String fingerprint_server_opcode =
			"23cbe73bfa271bd2ace0f92678ca334c";
		String fingerprint_client_function =
			"0b2f6e962fdff14e721ecc353e90d7d3";
		// The cached fingerprint starts at -1, meaning not yet looked up. A value of 0 makes every
		// later call return -99 without contacting the server.
		if (trpc_blocking_MAILBOX_searchObject_fingerprint == -1
			&& handle.server_handle != null) {
			trpc_blocking_MAILBOX_searchObject_fingerprint =
				handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_server_opcode,
				fingerprint_client_function);
		}
		if (trpc_blocking_MAILBOX_searchObject_fingerprint == 0) {
			return -99;
		}
		// A lookup result of -2 is not kept, so the next call looks it up again.
		if (trpc_blocking_MAILBOX_searchObject_fingerprint == -2) {
			trpc_blocking_MAILBOX_searchObject_fingerprint = -1;
		}
		if (handle.server_handle == null) {
			return -12;
		}
		// Reading the counter, encoding and the call all happen under this lock. Concurrent calls
		// on one server handle are therefore serialized.
		synchronized (server_handle.fish_state_mutex) {
			long f_counter =
				EFRPCUtility.getFishCounter(server_handle);
			int trpc_version =
				handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zeroeth = handle.server_handle.zero_terminator;
			// tally the size of the encoded input
			{
				int basic_size = 4;
				input_size_0 += basic_size;
			}
			// Each string adds a one-byte presence marker, plus bytestrlen+1 bytes when present.
			// The tally runs in a different order than the writes below, and only the totals must
			// agree.
			int string_size = 1;
			input_size_0 += string_size;
			if (mailbox != null) {
				int underlying_size = 0;
				{
					string_size =
						EFRPCUtility.bytestrlen(mailbox) + 1;
					input_size_0 += string_size;
				}
			}
			int string_is_null = 1;
			input_size_0 += string_is_null;
			if (password != null) {
				int underlying_size = 0;
				{
					string_size =
						EFRPCUtility.bytestrlen(password) + 1;
					input_size_0 += string_size;
				}
			}
			{
				int underlying_size = 0;
				{
					int basic_size = 4;
					input_size_0 += basic_size;
				}
			}
			{
				int underlying_size = 0;
				underlying_size +=
					rule.trpc_CLIENT_tally_struct_MailboxSearchRule_size
					(rule, trpc_version);
				input_size_0 += underlying_size;
			}
			{
				int enum_size = 0;
				{
					int basic_size = 4;
					enum_size = basic_size;
				}
				input_size_0 += enum_size;
			}
			int input_is_null = 1;
			input_size_0 += input_is_null;
			int zero_length_forbidden = 0;
			// For example, mailbox "ab", no password and a rule of R bytes give 4+1+3+1+4+R+4+1 =
			// 18+R. The writes below give 1+4+R+4+1+1+2+1+4, the same total.
			int input_length = input_size_0;
			if (input_length > 0) {
				input = new byte[input_length];
			}
			{
				// Only the presence of searchId is sent, never its value. The marker tells the
				// server whether the caller wants the id back.
				if (searchId == null) {
					input[input_index++] = 0;
				} else {
					input[input_index++] =
						(byte) present_marker;
				}
			}
			// Before version 12 the handle's encrypt setting applies; from version 12 on, encrypt
			// is always passed as 1.
			EFRPCUtility.int32ToBuffer(input, input_index, type,
				trpc_version, server_handle,
				(trpc_version < 12) ? encrypt : 1);
			input_index += 4;
			{
				input_index =
					rule.trpc_CLIENT_encode_struct_MailboxSearchRule_as_input
					(rule, trpc_version, input, input_index,
					server_handle, encrypt);
			}
			EFRPCUtility.int32ToBuffer(input, input_index, objectId,
				trpc_version, server_handle,
				(trpc_version < 12) ? encrypt : 1);
			input_index += 4;
			{
				if (password == null) {
					input[input_index++] = 0;
				} else {
					input[input_index++] =
						(byte) present_marker;
					int l = EFRPCUtility.bytestrlen(password);
					System.arraycopy(password, 0, input,
						input_index, l);
					// Both branches use l+1 bytes, as the tally expects. With encryption from
					// version 10 the terminator is written first, so it gets encrypted along with
					// the text; otherwise it goes out as a plain zero.
					if (trpc_version >= 10 &&
						((trpc_version < 12) ? encrypt : 1) == 1) {
						input[input_index + l] = 0;
						for (int s = input_index;
							s < (input_index + l + 1);
							s++) {
							input[s] =
								EFRPCUtility.encryptByte(input[s],
								server_handle);
						}
						input_index += (l + 1);
					} else {
						input_index += l;
						input[input_index++] = 0;
					}
				}
			}
			{
				if (mailbox == null) {
					input[input_index++] = 0;
				} else {
					input[input_index++] =
						(byte) present_marker;
					int l = EFRPCUtility.bytestrlen(mailbox);
					System.arraycopy(mailbox, 0, input, input_index,
						l);
					if (trpc_version >= 10 &&
						((trpc_version < 12) ? encrypt : 1) == 1) {
						input[input_index + l] = 0;
						for (int s = input_index;
							s < (input_index + l + 1);
							s++) {
							input[s] =
								EFRPCUtility.encryptByte(input[s],
								server_handle);
						}
						input_index += (l + 1);
					} else {
						input_index += l;
						input[input_index++] = 0;
					}
				}
			}
			// The secure handle always uses the handle's encrypt setting, without the version-12
			// override.
			EFRPCUtility.int32ToBuffer(input, input_index,
				handle.secure_handle, trpc_version,
				server_handle, encrypt);
			input_index += 4;
			// A size mismatch is only logged; the request is still sent.
			if (input_index != input_length) {
				System.err.println
					("MAILBOX_searchObject: ERROR: input_index " +
					input_index + " != input_length " + input_length);
			}
			int[] status_storage = new int[1];
			status_storage[0] = 0;
			if (abort != 0) {
				status_storage[0] = -89;
				output = null;
			}
			if (handle.server_handle.m_socket == null) {
				status_storage[0] = -88;
				output = null;
			}
			if (status_storage[0] == 0) {
				// Once the lookup returned 1, the literal "match" is sent in place of the client
				// function fingerprint.
				if (trpc_blocking_MAILBOX_searchObject_fingerprint == 1) {
					output =
						handle.server_handle.m_socket.trpc_call("MAILBOX_searchObject",
						input, status_storage, trpc_version, 1, 6002,
						handle.server_handle.timeout, 0, f_counter,
						"match", ticket);
				} else {
					output =
						handle.server_handle.m_socket.trpc_call("MAILBOX_searchObject",
						input, status_storage, trpc_version, 1, 6002,
						handle.server_handle.timeout, 0, f_counter,
						fingerprint_client_function, ticket);
				}
			}
			if (output != null) {
				output_length = output.length;
			} else {
				// A null reply without an error status becomes -1030, which maps to -10 below.
				if (status_storage[0] >= 0) {
					status_storage[0] = -1030;
				}
			}
			// map transport status codes to result codes
			if (status_storage[0] < 0) {
				int status_value = status_storage[0];
				// Setting the length to the negative status skips reply decoding, so retval keeps
				// the mapped code.
				output_length = status_value;
				if (status_value == -2) {
					retval = -2;
				} else if (status_value == -4) {
					retval = -99;
				} else if (status_value == -90) {
					retval = -102;
				} else if (status_value == -1027) {
					retval = -103;
				} else if (status_value == -1030) {
					retval = -10;
				} else if (status_value == -1035) {
					retval = -60;
				} else if (status_value == -89) {
					retval = -41;
				} else if (status_value == -88) {
					retval = -12;
				} else if (status_value == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			if (output_length >= 0) {
				{
					retval =
						EFRPCUtility.bufferToint32(output,
						output_index, trpc_version, server_handle,
						encrypt);
				}
				output_index += 4;
				// The server always sends a presence byte after the result. When it is nonzero, a
				// 4-byte id follows.
				if (searchId != null) {
					if (output[output_index++] == 0) {
						searchId = null;
					} else {
						searchId[0] =
							EFRPCUtility.bufferToint32(output,
							output_index, trpc_version, server_handle,
							(trpc_version < 12) ? encrypt : 1);
						output_index += 4;
					}
				} else {
					// If the caller passed no searchId, the id is still skipped so the length
					// check below stays aligned.
					if (output[output_index++] != 0) {
						output_index += 4;
					}
				}
				if (output_index != output_length) {
					System.err.println
						("MAILBOX_searchObject: ERROR: output_index " +
						output_index + " != output_length " +
						output_length);
					// Trailing or missing reply bytes replace the server result with -3.
					retval = -3;
				}
			}
		}
		return retval;
	}
	/**
	 * The fingerprint is cached per HarmonySCAN instance, not per server.
	 */
	private int trpc_blocking_MAILBOX_searchObject_fingerprint =
		-1;

/**
 * Runs one searchObject call on its own thread and reports the result through the ticket.
 */
public static class trpc_nonblocking_MAILBOX_searchObject extends
		Thread {
		public trpc_nonblocking_MAILBOX_searchObject(HarmonySCAN the_parent,
			HarmonySessionHandle
		the_handle, byte[] the_mailbox,
			byte[] the_password, int the_objectId,
			MailboxSearchRule the_rule, int the_type,
			int[] the_searchId, HarmonyNBTicket the_nbticket,
			int the_trpc_use_backwards)
		{
			super("trpc_nonblocking_MAILBOX_searchObject_thread");
			trpc_parent = the_parent;
			mailbox_is_null = 0;
			password_is_null = 0;
			p_searchId_is_null = 0;
			handle = the_handle;
			mailbox = the_mailbox;
			password = the_password;
			objectId = the_objectId;
			rule = the_rule;
			type = the_type;
			p_searchId = the_searchId;
			nbticket = the_nbticket;
			trpc_use_backwards = the_trpc_use_backwards;
		}

		/**
		 * p_searchId is not cleared. The id was already written into the caller's array before
		 * this runs.
		 */
		public void free() {
			handle = null;
			mailbox = null;
			password = null;
			rule = null;
			nbticket = null;
		}

		public void run() {
			int retval = 0;
			if (trpc_use_backwards == 0) {
				retval =
					trpc_parent.trpc_blocking_MAILBOX_searchObject(handle, mailbox,
					password, objectId, rule, type, p_searchId, nbticket);
			} else {
				BridgeSCAN bridge_obj = new BridgeSCAN();
				retval =
					bridge_obj.MAILBOX_searchObject(handle, mailbox,
					password, objectId, rule, type, p_searchId, nbticket);
			}
			// The ticket is told the result before references are dropped. A waiting caller then
			// reads the result from it.
			if (nbticket != null) {
				nbticket.finished(retval);
			}
			free();
		}
		private final HarmonySCAN trpc_parent;
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int objectId;
		MailboxSearchRule rule;
		int type;
		int[] p_searchId;
		int p_searchId_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}

		/**
		 * Three paths. With a ticket, the worker is queued on the server handle and 0 is returned
		 * at once, with the real result arriving via the ticket. Without a ticket and with
		 * backwards mode, the bridge is called directly. Otherwise a worker runs the blocking call
		 * while this thread waits.
		 */
		public int
		MAILBOX_searchObject(com.brirolor.harmony_core.HarmonySessionHandle
		handle,
		byte[] mailbox, byte[] password, int objectId,
		MailboxSearchRule rule, int type, int[] p_searchId,
		HarmonyNBTicket nbticket) {
			int retval = 0;
			int trpc_use_backwards = 0;
			if (handle.server_handle != null &&
				handle.server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
			if (0 == 0) {
				if (nbticket == null) {
					if (trpc_use_backwards != 0) {
						BridgeSCAN bridge_obj = new BridgeSCAN();
						retval =
							bridge_obj.MAILBOX_searchObject(handle,
							mailbox, password, objectId, rule, type,
							p_searchId, nbticket);
					} else {
						// run on a worker thread and wait for its result
						HarmonyNBTicket new_ticket =
							new com.brirolor.harmony_core.HarmonyNBTicket();
						trpc_nonblocking_MAILBOX_searchObject worker =
							new trpc_nonblocking_MAILBOX_searchObject(this,
							handle, mailbox, password, objectId, rule, type,
							p_searchId, new_ticket, trpc_use_backwards);
						worker.start();
						// Blocks until the worker calls finished. The result is then read back
						// from the ticket's progress data.
						new_ticket.block();
						new_ticket.cancel();
						Object result = null;
						double[] progress_storage = new double[1];
						int[] progress_status_storage = new int[1];
						int[] progress_ret_val_storage = new int[1];
						new_ticket.check_progress(progress_storage,
							progress_status_storage,
							progress_ret_val_storage);
						result = null;
						retval = progress_ret_val_storage[0];
					}
				} else {
					// 0 here only means the call was queued, not that it succeeded.
					retval = 0;
					nbticket.server_handle =
						handle.server_handle;
					trpc_nonblocking_MAILBOX_searchObject worker =
						new trpc_nonblocking_MAILBOX_searchObject(this,
						handle, mailbox, password, objectId, rule, type,
						p_searchId, nbticket, trpc_use_backwards);
					handle.server_handle.addFunction(worker);
				}
			}
			return retval;
		}

	/**
	 * Request layout: searchId int32, password, mailbox, then secure handle int32. The reply is a
	 * single result int32. Fingerprint caching and status mapping work as in searchObject.
	 */
	public int
		trpc_blocking_MAILBOX_cancelSearch(HarmonySessionHandle
		handle,
		byte[] mailbox, byte[] password, int searchId,
		HarmonyNBTicket ticket)
	{
		int input_size = 0;
		int input_index = 0, output_length = 0, output_index = 0;
		byte[] input = null, output = null;
		int retval = 0;
		int input_size_0 = 0;
		// marker byte written in front of a value that is present
		int present_marker = 16;
		int abort = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String fingerprint_server_opcode =
			"515e381a552f9da4e2f8591dd5d304f0";
		String fingerprint_client_function =
			"c8573425056646e8fddfe2c3b4ebc645";
		if (trpc_blocking_MAILBOX_cancelSearch_fingerprint == -1
			&& handle.server_handle != null) {
			trpc_blocking_MAILBOX_cancelSearch_fingerprint =
				handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_server_opcode,
				fingerprint_client_function);
		}
		if (trpc_blocking_MAILBOX_cancelSearch_fingerprint == 0) {
			return -99;
		}
		if (trpc_blocking_MAILBOX_cancelSearch_fingerprint == -2) {
			trpc_blocking_MAILBOX_cancelSearch_fingerprint = -1;
		}
		if (handle.server_handle == null) {
			return -12;
		}
		synchronized (server_handle.fish_state_mutex) {
			long f_counter =
				EFRPCUtility.getFishCounter(server_handle);
			int trpc_version =
				handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zeroeth = handle.server_handle.zero_terminator;
			// tally the size of the encoded input
			{
				int basic_size = 4;
				input_size_0 += basic_size;
			}
			int string_size = 1;
			input_size_0 += string_size;
			if (mailbox != null) {
				int underlying_size = 0;
				{
					string_size =
						EFRPCUtility.bytestrlen(mailbox) + 1;
					input_size_0 += string_size;
				}
			}
			int string_is_null = 1;
			input_size_0 += string_is_null;
			if (password != null) {
				int underlying_size = 0;
				{
					string_size =
						EFRPCUtility.bytestrlen(password) + 1;
					input_size_0 += string_size;
				}
			}
			{
				int underlying_size = 0;
				{
					int basic_size = 4;
					input_size_0 += basic_size;
				}
			}
			int zero_length_forbidden = 0;
			// For example, mailbox "ab" and no password give 4+1+3+1+4 = 13 bytes: 4+1+1+3+4 in
			// write order.
			int input_length = input_size_0;
			if (input_length > 0) {
				input = new byte[input_length];
			}
			{
				{
					EFRPCUtility.int32ToBuffer(input, input_index,
						searchId, trpc_version, server_handle,
						(trpc_version < 12) ? encrypt : 1);
					input_index += 4;
				}
			}
			{
				if (password == null) {
					input[input_index++] = 0;
				} else {
					input[input_index++] =
						(byte) present_marker;
					int l = EFRPCUtility.bytestrlen(password);
					System.arraycopy(password, 0, input,
						input_index, l);
					if (trpc_version >= 10 &&
						((trpc_version < 12) ? encrypt : 1) == 1) {
						input[input_index + l] = 0;
						for (int s = input_index;
							s < (input_index + l + 1);
							s++) {
							input[s] =
								EFRPCUtility.encryptByte(input[s],
								server_handle);
						}
						input_index += (l + 1);
					} else {
						input_index += l;
						input[input_index++] = 0;
					}
				}
			}
			{
				if (mailbox == null) {
					input[input_index++] = 0;
				} else {
					input[input_index++] =
						(byte) present_marker;
					int l = EFRPCUtility.bytestrlen(mailbox);
					System.arraycopy(mailbox, 0, input, input_index,
						l);
					if (trpc_version >= 10 &&
						((trpc_version < 12) ? encrypt : 1) == 1) {
						input[input_index + l] = 0;
						for (int s = input_index;
							s < (input_index + l + 1);
							s++) {
							input[s] =
								EFRPCUtility.encryptByte(input[s],
								server_handle);
						}
						input_index += (l + 1);
					} else {
						input_index += l;
						input[input_index++] = 0;
					}
				}
			}
			EFRPCUtility.int32ToBuffer(input, input_index,
				handle.secure_handle, trpc_version,
				server_handle, encrypt);
			input_index += 4;
			if (input_index != input_length) {
				System.err.println
					("MAILBOX_cancelSearch: ERROR: input_index " +
					input_index + " != input_length " + input_length);
			}
			int[] status_storage = new int[1];
			status_storage[0] = 0;
			if (abort != 0) {
				status_storage[0] = -89;
				output = null;
			}
			if (handle.server_handle.m_socket == null) {
				status_storage[0] = -88;
				output = null;
			}
			if (status_storage[0] == 0) {
				if (trpc_blocking_MAILBOX_cancelSearch_fingerprint == 1) {
					output =
						handle.server_handle.m_socket.trpc_call("MAILBOX_cancelSearch",
						input, status_storage, trpc_version, 1, 6002,
						handle.server_handle.timeout, 0, f_counter,
						"match", ticket);
				} else {
					output =
						handle.server_handle.m_socket.trpc_call("MAILBOX_cancelSearch",
						input, status_storage, trpc_version, 1, 6002,
						handle.server_handle.timeout, 0, f_counter,
						fingerprint_client_function, ticket);
				}
			}
			if (output != null) {
				output_length = output.length;
			} else {
				if (status_storage[0] >= 0) {
					status_storage[0] = -1030;
				}
			}
			// map transport status codes to result codes
			if (status_storage[0] < 0) {
				int status_value = status_storage[0];
				output_length = status_value;
				if (status_value == -2) {
					retval = -2;
				} else if (status_value == -4) {
					retval = -99;
				} else if (status_value == -90) {
					retval = -102;
				} else if (status_value == -1027) {
					retval = -103;
				} else if (status_value == -1030) {
					retval = -10;
				} else if (status_value == -1035) {
					retval = -60;
				} else if (status_value == -89) {
					retval = -41;
				} else if (status_value == -88) {
					retval = -12;
				} else if (status_value == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			if (output_length >= 0) {
				{
					retval =
						EFRPCUtility.bufferToint32(output,
						output_index, trpc_version, server_handle,
						encrypt);
				}
				output_index += 4;
				// Any reply other than exactly 4 bytes turns the result into -3.
				if (output_index != output_length) {
					System.err.println
						("MAILBOX_cancelSearch: ERROR: output_index " +
						output_index + " != output_length " +
						output_length);
					retval = -3;
				}
			}
		}
		return retval;
	}
	/**
	 * Cached per instance, separate from the searchObject fingerprint.
	 */
	private int trpc_blocking_MAILBOX_cancelSearch_fingerprint =
		-1;

 /**
  * Runs one cancelSearch call on its own thread and reports the result through the ticket.
  */
 public static class trpc_nonblocking_MAILBOX_cancelSearch extends Thread {
	public
	trpc_nonblocking_MAILBOX_cancelSearch(HarmonySCAN the_parent,
	HarmonySessionHandle
	the_handle, 
		byte[] the_mailbox, 
		byte[] the_password, int the_searchId, HarmonyNBTicket
		the_nbticket, int the_trpc_use_backwards)
	{
		super("trpc_nonblocking_MAILBOX_cancelSearch_thread");
		trpc_parent = the_parent;
		mailbox_is_null = 0;
		password_is_null = 0;
		handle = the_handle;
		mailbox = the_mailbox;
		password = the_password;
		searchId = the_searchId;
		nbticket = the_nbticket;
		trpc_use_backwards = the_trpc_use_backwards;
	}
	public void
	free()
	{
		handle = null;
		mailbox = null;
		password = null;
		nbticket = null;
	}
	public void
	run() 
	{
		int retval = 0;
		if(trpc_use_backwards == 0) {
			retval = trpc_parent.trpc_blocking_MAILBOX_cancelSearch(handle, mailbox, password, searchId, nbticket);
		} else {
			BridgeSCAN bridge_obj = new BridgeSCAN();
			retval = bridge_obj.MAILBOX_cancelSearch(handle, mailbox, password, searchId, nbticket);
		}
		if (nbticket != null) nbticket.finished(retval);
		this.free();
	}
	private final HarmonySCAN trpc_parent;
	HarmonySessionHandle handle;
	byte[] mailbox;
	int mailbox_is_null;
	byte[] password;
	int password_is_null;
	int searchId;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
};
	
	/**
	 * Same three execution paths as MAILBOX_searchObject. With a ticket, the 0 returned only means
	 * the call was queued.
	 */
	public int
	MAILBOX_cancelSearch(com.brirolor.harmony_core.HarmonySessionHandle
	handle, 
		byte[] mailbox, 
	byte[] password, int searchId, HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		if (handle.server_handle != null && handle.server_handle.backwards ==
			true) {
			trpc_use_backwards = 1;
		}
		if (0 == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeSCAN bridge_obj = new BridgeSCAN();
					retval = bridge_obj.MAILBOX_cancelSearch(handle, mailbox,
						password, searchId, nbticket);
				} else {
					// run on a worker thread and wait for its result
					com.brirolor.harmony_core.HarmonyNBTicket new_ticket =
						new com.brirolor.harmony_core.HarmonyNBTicket();
					trpc_nonblocking_MAILBOX_cancelSearch worker =
						new trpc_nonblocking_MAILBOX_cancelSearch(this,
						handle, mailbox, password, searchId, new_ticket,
						trpc_use_backwards);
					worker.start();
					new_ticket.block();
					new_ticket.cancel();
					Object result = null;
					double[] progress_storage = new double[1];
					int[] progress_status_storage = new int[1];
					int[] progress_ret_val_storage = new int[1];
					new_ticket.check_progress(progress_storage,
						progress_status_storage, progress_ret_val_storage);
					result = null;
					retval = progress_ret_val_storage[0];
				}
			} else {
				retval = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_MAILBOX_cancelSearch worker =
					new trpc_nonblocking_MAILBOX_cancelSearch(this, handle,
					mailbox, password, searchId, nbticket,
					trpc_use_backwards);
				handle.server_handle.addFunction(worker);
			}
		}
		return retval;
	}
}
