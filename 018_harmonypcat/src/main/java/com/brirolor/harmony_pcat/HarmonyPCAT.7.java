package com.brirolor.harmony_pcat;

import com.brirolor.harmony_bridge.BridgePCAT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyPCAT {
	/**
	 * Worker thread for one serialize call. Its status is posted to the ticket. trpc_use_backwards
	 * is 0 or 1.
	 */
	public static class trpc_nonblocking_PCAT_serialize extends Thread {
		public trpc_nonblocking_PCAT_serialize(HarmonyPCAT p,
				HarmonyServerHandle _server_handle,
				int _MID,
				byte[][] _buf,
				int[] _pBufSize,
				HarmonyNBTicket _nbticket,
				int _trpc_use_backwards) {
			super("trpc_nonblocking_PCAT_serialize_thread");
			parent = p;
			buf_is_null = 0;
			pBufSize_is_null = 0;
			server_handle = _server_handle;
			MID = _MID;
			buf = _buf;
			pBufSize = _pBufSize;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			buf = null;
			nbticket = null;
		}
		public void run() {
			int status = 0;
			if (trpc_use_backwards == 0) {
				status = parent.trpc_blocking_PCAT_serialize(server_handle, MID, buf, pBufSize, nbticket);
			}
			else {
				BridgePCAT module = new BridgePCAT();
				status = module.serialize(server_handle, MID, buf, pBufSize, nbticket);
			}
			// With a null ticket the status is dropped.
			if (nbticket != null) {
				nbticket.finished(status);
			}
			// Runs only after the status is posted, so the ticket sees the result before the
			// references are cleared.
			free();
		}
		private final HarmonyPCAT parent;
		HarmonyServerHandle server_handle;
		int MID;
		byte[][] buf;
		int buf_is_null;
		int[] pBufSize;
		int pBufSize_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}
	/**
	 * Entry point. Backwards handles call BridgePCAT directly on this thread. Otherwise, with no
	 * ticket, the call runs on a worker thread while this thread waits. With a caller ticket, the
	 * call is queued and 0 is returned at once.
	 */
	public int serialize(HarmonyServerHandle server_handle, int MID, byte[][] buf, int[] pBufSize, HarmonyNBTicket nbticket) {
		int status = 0;
		boolean bypass_nb = false;
		boolean trpc_use_backwards = false;
		if (server_handle != null)
		{
			if (server_handle.backwards) { trpc_use_backwards = true; }
		}
		if (!bypass_nb)
		{
			if (nbticket == null)
			{
				/* blocking case */
				if (trpc_use_backwards) {
					BridgePCAT module = new BridgePCAT();
					status = module.serialize(server_handle, MID, buf, pBufSize, nbticket);
				}
				else {
					// A private ticket lets the blocking path reuse the worker. block() waits for
					// finished(), and check_progress then reads the posted status into result[0].
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_PCAT_serialize trpc = new trpc_nonblocking_PCAT_serialize(this, server_handle, MID, buf, pBufSize, ticket, trpc_use_backwards ? 1 : 0);
					trpc.start();
					ticket.block();
					ticket.cancel();
					double[] pcent_done = new double[1];
					int[] done = new int[1];
					int[] result = new int[1];
					ticket.check_progress(pcent_done, done, result);
					trpc = null;
					status = result[0];
				}
			}
			else {
				// Here 0 only means the call was queued; the real status arrives through
				// nbticket.finished. server_handle is dereferenced here, so a caller ticket needs
				// a non-null handle.
				status = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_PCAT_serialize(this, server_handle, MID, buf, pBufSize, nbticket, trpc_use_backwards ? 1 : 0));
			}
		}
		return status;
	}
	public int trpc_blocking_PCAT_AddNewMediaToEng(HarmonyServerHandle server_handle, int MID, HarmonyNBTicket nbticket) {
		int status = 0;
		byte[] input_buffer = null;
		int input_index = 0;
		byte[] output_buffer = null;
		int output_index = 0;
		int client_digest_bytes = 16;
		int client_parmcount = 1;
        String client_args_digest = "4808cdfbb10912b9bd44361ae33a91c6";
        String client_rettype_digest = "9526ce6380e3e8b8c74eae55a1229dd7";

		// a null handle is rejected below
		if (trpc_blocking_PCAT_AddNewMediaToEng_fingerprint == -1 && server_handle != null)
		{
			// The lookup runs at most once per instance while it succeeds. -1 means it has not
			// been asked yet, and the answer is kept in the field for later calls.
			trpc_blocking_PCAT_AddNewMediaToEng_fingerprint = server_handle.trpc_client_fingerprint_lookup(client_args_digest,client_rettype_digest);
		}
		// A lookup result of 0 makes this and every later call return -99 without touching the
		// socket. A result of -2 is reset to -1 so the next call asks again, and this call still
		// goes ahead.
		if (trpc_blocking_PCAT_AddNewMediaToEng_fingerprint == 0)
		{
			return -99;
		}
		else if (trpc_blocking_PCAT_AddNewMediaToEng_fingerprint == -2)
		{
			trpc_blocking_PCAT_AddNewMediaToEng_fingerprint = -1;
		}
		int override_size = 0;
		int sz = override_size;
		// The lookup above is skipped for a null handle, which ends here with -12.
		if (server_handle == null)
		{
			status = -12;
			return status;
		}
		// The request and reply are both built and read under the handle's fish mutex. Calls on
		// one handle are therefore serialized, and the fish counter read here belongs to this
		// call.
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			int trpc_encrypt = server_handle.encrypt;
			int index = 0;
			boolean z = server_handle.zero_terminator;
			int i32val = 0;
			int angles = 0;
			int buffer_length = 0;
			// The request is only MID as one 4-byte int, so buffer_length ends at 4.
			sz += 4;
			buffer_length += sz;
			sz = 0;
			buffer_length += sz;
			sz = buffer_length;
			if (buffer_length > 0)
			{
				input_buffer = new byte[buffer_length];
			}
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, MID, trpc_version, server_handle, trpc_encrypt);
			input_index += 4;
			if (input_index != buffer_length)
			{
				System.err.println("PCAT_AddNewMediaToEng: ERROR: input_index "+input_index+" != input_length "+buffer_length);
			}
			int[] putout = new int[1];
			putout[0] = 0;
			int force_commfault = 0;
			if (force_commfault != 0) {
				putout[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				putout[0] = -88;
				output_buffer = null;
			}
			if (putout[0] == 0)
			{
				// Fingerprint 1 sends "match" in place of the return type digest; any other value
				// sends the digest itself.
				if (trpc_blocking_PCAT_AddNewMediaToEng_fingerprint == 1) {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_AddNewMediaToEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_AddNewMediaToEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "9526ce6380e3e8b8c74eae55a1229dd7", nbticket);
				}
			}
			sz = override_size;
			if (output_buffer != null)
			{
				sz = output_buffer.length;
			}
			else
			{
				// A null reply with no negative code becomes -1030 so that it maps to status -10
				// below.
				if (putout[0] >= 0) { putout[0] = -1030; }
			}
			if (putout[0] < 0)
			{
				// Transport codes map to status codes. A missing socket (-88) gives -12, the same
				// as a null handle, and any unlisted negative gives -100. sz stays negative, so
				// the reply is not read.
				sz = putout[0];
				if (sz == -2) { status = -2; }
				else if (sz == -4) { status = -99; }
				else if (sz == -90) { status = -102; }
				else if (sz == -1027) { status = -103; }
				else if (sz == -1030) { status = -10; }
				else if (sz == -1035) { status = -60; }
				else if (sz == -89) { status = -41; }
				else if (sz == -88) { status = -12; }
				else if (sz == -87) { status = -24; }
				else { status = -100; }
			}
			if (sz >= 0)
			{
				// The reply must be exactly one 4-byte int, which becomes the status. Any other
				// length gives -3.
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
				output_index += 4;
				if (output_index != sz)
				{
					System.err.println("PCAT_AddNewMediaToEng: ERROR: output_index "+output_index+" != output_length "+sz);
					status = -3;
				}
			}
		}
		return status;
	}
    private int trpc_blocking_PCAT_AddNewMediaToEng_fingerprint = -1;
	public static class trpc_nonblocking_PCAT_AddNewMediaToEng extends Thread {
		public trpc_nonblocking_PCAT_AddNewMediaToEng(HarmonyPCAT p,
				HarmonyServerHandle _server_handle,
				int _MID,
				HarmonyNBTicket _nbticket,
				int _trpc_use_backwards) {
			super("trpc_nonblocking_PCAT_AddNewMediaToEng_thread");
			parent = p;
			server_handle = _server_handle;
			MID = _MID;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			nbticket = null;
		}
		/**
		 * Same flow as the serialize worker: run the call, post the status, then clear the
		 * references.
		 */
		public void run() {
			int status = 0;
			if (trpc_use_backwards == 0) {
				status = parent.trpc_blocking_PCAT_AddNewMediaToEng(server_handle, MID, nbticket);
			}
			else {
				BridgePCAT module = new BridgePCAT();
				status = module.AddNewMediaToEng(server_handle, MID, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(status);
			}
			free();
		}
		private final HarmonyPCAT parent;
		HarmonyServerHandle server_handle;
		int MID;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}
	public int AddNewMediaToEng(HarmonyServerHandle server_handle, int MID, HarmonyNBTicket nbticket) {
		int status = 0;
		boolean bypass_nb = false;
		boolean trpc_use_backwards = false;
		if (server_handle != null)
		{
			if (server_handle.backwards) { trpc_use_backwards = true; }
		}
		if (!bypass_nb)
		{
			if (nbticket == null)
			{
				/* blocking case */
				if (trpc_use_backwards) {
					BridgePCAT module = new BridgePCAT();
					status = module.AddNewMediaToEng(server_handle, MID, nbticket);
				}
				else {
					// Same wait-on-private-ticket path as serialize.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_PCAT_AddNewMediaToEng trpc = new trpc_nonblocking_PCAT_AddNewMediaToEng(this, server_handle, MID, ticket, trpc_use_backwards ? 1 : 0);
					trpc.start();
					ticket.block();
					ticket.cancel();
					double[] pcent_done = new double[1];
					int[] done = new int[1];
					int[] result = new int[1];
					ticket.check_progress(pcent_done, done, result);
					trpc = null;
					status = result[0];
				}
			}
			else {
				// Only queued; the status comes through nbticket.finished, and server_handle must
				// be non-null.
				status = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_PCAT_AddNewMediaToEng(this, server_handle, MID, nbticket, trpc_use_backwards ? 1 : 0));
			}
		}
		return status;
	}
	public int trpc_blocking_PCAT_EditMediaInEng(HarmonyServerHandle server_handle, int MID, HarmonyNBTicket nbticket) {
		int status = 0;
		byte[] input_buffer = null;
		int input_index = 0;
		byte[] output_buffer = null;
		int output_index = 0;
		int client_digest_bytes = 16;
		int client_parmcount = 1;
        String client_args_digest = "4162c18d0cf7766de2d0e14eb365592e";
        String client_rettype_digest = "8d1fb15da778a075684a6bc5099f1d9c";

		// a null handle is rejected below
		if (trpc_blocking_PCAT_EditMediaInEng_fingerprint == -1 && server_handle != null)
		{
			// Same cached lookup as AddNewMediaToEng: -1 asks, 0 fails every call with -99, and -2
			// asks again next time.
			trpc_blocking_PCAT_EditMediaInEng_fingerprint = server_handle.trpc_client_fingerprint_lookup(client_args_digest,client_rettype_digest);
		}
		if (trpc_blocking_PCAT_EditMediaInEng_fingerprint == 0)
		{
			return -99;
		}
		else if (trpc_blocking_PCAT_EditMediaInEng_fingerprint == -2)
		{
			trpc_blocking_PCAT_EditMediaInEng_fingerprint = -1;
		}
		int override_size = 0;
		int sz = override_size;
		if (server_handle == null)
		{
			status = -12;
			return status;
		}
		// One lock per handle keeps the fish counter and the call together.
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			int trpc_encrypt = server_handle.encrypt;
			int index = 0;
			boolean z = server_handle.zero_terminator;
			int i32val = 0;
			int angles = 0;
			int buffer_length = 0;
			sz += 4;
			buffer_length += sz;
			sz = 0;
			buffer_length += sz;
			sz = buffer_length;
			if (buffer_length > 0)
			{
				input_buffer = new byte[buffer_length];
			}
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, MID, trpc_version, server_handle, trpc_encrypt);
			input_index += 4;
			if (input_index != buffer_length)
			{
				System.err.println("PCAT_EditMediaInEng: ERROR: input_index "+input_index+" != input_length "+buffer_length);
			}
			int[] putout = new int[1];
			putout[0] = 0;
			int force_commfault = 0;
			if (force_commfault != 0) {
				putout[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				putout[0] = -88;
				output_buffer = null;
			}
			if (putout[0] == 0)
			{
				// Fingerprint 1 sends "match"; otherwise the return type digest is sent.
				if (trpc_blocking_PCAT_EditMediaInEng_fingerprint == 1) {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_EditMediaInEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_EditMediaInEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "8d1fb15da778a075684a6bc5099f1d9c", nbticket);
				}
			}
			sz = override_size;
			if (output_buffer != null)
			{
				sz = output_buffer.length;
			}
			else
			{
				if (putout[0] >= 0) { putout[0] = -1030; }
			}
			if (putout[0] < 0)
			{
				sz = putout[0];
				if (sz == -2) { status = -2; }
				else if (sz == -4) { status = -99; }
				else if (sz == -90) { status = -102; }
				else if (sz == -1027) { status = -103; }
				else if (sz == -1030) { status = -10; }
				else if (sz == -1035) { status = -60; }
				else if (sz == -89) { status = -41; }
				else if (sz == -88) { status = -12; }
				else if (sz == -87) { status = -24; }
				else { status = -100; }
			}
			// Only an exactly 4-byte reply is accepted; any other size gives -3.
			if (sz >= 0)
			{
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
				output_index += 4;
				if (output_index != sz)
				{
					System.err.println("PCAT_EditMediaInEng: ERROR: output_index "+output_index+" != output_length "+sz);
					status = -3;
				}
			}
		}
		return status;
	}
    private int trpc_blocking_PCAT_EditMediaInEng_fingerprint = -1;
	public static class trpc_nonblocking_PCAT_EditMediaInEng extends Thread {
		public trpc_nonblocking_PCAT_EditMediaInEng(HarmonyPCAT p,
				HarmonyServerHandle _server_handle,
				int _MID,
				HarmonyNBTicket _nbticket,
				int _trpc_use_backwards) {
			super("trpc_nonblocking_PCAT_EditMediaInEng_thread");
			parent = p;
			server_handle = _server_handle;
			MID = _MID;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			nbticket = null;
		}
		/**
		 * The status is posted before free() clears the references.
		 */
		public void run() {
			int status = 0;
			if (trpc_use_backwards == 0) {
				status = parent.trpc_blocking_PCAT_EditMediaInEng(server_handle, MID, nbticket);
			}
			else {
				BridgePCAT module = new BridgePCAT();
				status = module.EditMediaInEng(server_handle, MID, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(status);
			}
			free();
		}
		private final HarmonyPCAT parent;
		HarmonyServerHandle server_handle;
		int MID;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}
	public int EditMediaInEng(HarmonyServerHandle server_handle, int MID, HarmonyNBTicket nbticket) {
		int status = 0;
		boolean bypass_nb = false;
		boolean trpc_use_backwards = false;
		if (server_handle != null)
		{
			if (server_handle.backwards) { trpc_use_backwards = true; }
		}
		if (!bypass_nb)
		{
			if (nbticket == null)
			{
				/* blocking case */
				if (trpc_use_backwards) {
					BridgePCAT module = new BridgePCAT();
					status = module.EditMediaInEng(server_handle, MID, nbticket);
				}
				else {
					// Same wait-on-private-ticket path as serialize.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_PCAT_EditMediaInEng trpc = new trpc_nonblocking_PCAT_EditMediaInEng(this, server_handle, MID, ticket, trpc_use_backwards ? 1 : 0);
					trpc.start();
					ticket.block();
					ticket.cancel();
					double[] pcent_done = new double[1];
					int[] done = new int[1];
					int[] result = new int[1];
					ticket.check_progress(pcent_done, done, result);
					trpc = null;
					status = result[0];
				}
			}
			else {
				// Only queued; the status comes through nbticket.finished, and server_handle must
				// be non-null.
				status = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_PCAT_EditMediaInEng(this, server_handle, MID, nbticket, trpc_use_backwards ? 1 : 0));
			}
		}
		return status;
	}
	public int trpc_blocking_PCAT_DeleteMediaFromEng(HarmonyServerHandle server_handle, int[] boxno, int MID, HarmonyNBTicket nbticket) {
		int status = 0;
		byte[] input_buffer = null;
		int input_index = 0;
		byte[] output_buffer = null;
		int output_index = 0;
		int client_digest_bytes = 16;
		int client_parmcount = 1;
        String client_args_digest = "d51f7c8f3bf7f446a9b6cb44fd84f889";
        String client_rettype_digest = "4db05f12bed3c7709f4305ca0493eab7";

		// a null handle is rejected below
		if (trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint == -1 && server_handle != null)
		{
			// Same cached lookup: -1 asks, 0 fails every call with -99, and -2 asks again next
			// time.
			trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint = server_handle.trpc_client_fingerprint_lookup(client_args_digest,client_rettype_digest);
		}
		if (trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint == 0)
		{
			return -99;
		}
		else if (trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint == -2)
		{
			trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint = -1;
		}
		int override_size = 0;
		int sz = override_size;
		if (server_handle == null)
		{
			status = -12;
			return status;
		}
		synchronized(server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			int trpc_encrypt = server_handle.encrypt;
			int index = 0;
			boolean z = server_handle.zero_terminator;
			int i32val = 0;
			int angles = 0;
			// layout: MID, a type tag byte, then MID ints when boxno is given
			int buffer_length = 0;
			// The tag byte is counted first. For MID 3 with boxno present this gives 1 + 3*4 + 4 =
			// 17 bytes; with boxno null it gives 1 + 4 = 5 bytes.
			sz += 1;
			buffer_length += sz;
			sz = 0;
			if (boxno != null) {
				// MID doubles as the element count of boxno, so boxno needs at least MID entries,
				// and a negative MID adds a negative length.
				int boxno_count = MID;
				sz = 0;
				sz += 4;
				buffer_length += sz * boxno_count;
				sz = 0;
			}
			sz = 0;
			sz += 4;
			buffer_length += sz;
			sz = 0;
			buffer_length += sz;
			sz = buffer_length;
			if (buffer_length > 0)
			{
				input_buffer = new byte[buffer_length];
			}
			// MID goes first even though the length counted the tag first; only the total has to
			// match.
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, MID, trpc_version, server_handle, trpc_encrypt);
			input_index += 4;
			if (boxno == null)
			{
				// The tag byte tells the receiver whether any boxno ints follow: 0 when absent, 16
				// when present.
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				for (int _boxno013 = 0; _boxno013 < MID; _boxno013++)
				{
					EFRPCUtility.int32ToBuffer(input_buffer, input_index, boxno[_boxno013], trpc_version, server_handle, trpc_encrypt);
					input_index += 4;
				}
			}
			// A mismatch is only logged; the request is still sent.
			if (input_index != buffer_length)
			{
				System.err.println("PCAT_DeleteMediaFromEng: ERROR: input_index "+input_index+" != input_length "+buffer_length);
			}
			int[] putout = new int[1];
			putout[0] = 0;
			int force_commfault = 0;
			if (force_commfault != 0) {
				putout[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				putout[0] = -88;
				output_buffer = null;
			}
			if (putout[0] == 0)
			{
				// Fingerprint 1 sends "match"; otherwise the return type digest is sent.
				if (trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint == 1) {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_DeleteMediaFromEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else {
					output_buffer = server_handle.m_socket.trpc_call("PCAT_DeleteMediaFromEng", input_buffer, putout, trpc_version, client_parmcount, 6, server_handle.timeout, 0, fish_counter, "4db05f12bed3c7709f4305ca0493eab7", nbticket);
				}
			}
			sz = override_size;
			if (output_buffer != null)
			{
				sz = output_buffer.length;
			}
			else
			{
				if (putout[0] >= 0) { putout[0] = -1030; }
			}
			if (putout[0] < 0)
			{
				// Same code mapping as the other calls: -88 gives -12, and unlisted negatives give
				// -100.
				sz = putout[0];
				if (sz == -2) { status = -2; }
				else if (sz == -4) { status = -99; }
				else if (sz == -90) { status = -102; }
				else if (sz == -1027) { status = -103; }
				else if (sz == -1030) { status = -10; }
				else if (sz == -1035) { status = -60; }
				else if (sz == -89) { status = -41; }
				else if (sz == -88) { status = -12; }
				else if (sz == -87) { status = -24; }
				else { status = -100; }
			}
			// The reply carries no boxno data, only the 4-byte status; any other length gives -3.
			if (sz >= 0)
			{
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
				output_index += 4;
				if (output_index != sz)
				{
					System.err.println("PCAT_DeleteMediaFromEng: ERROR: output_index "+output_index+" != output_length "+sz);
					status = -3;
				}
			}
		}
		return status;
	}
    private int trpc_blocking_PCAT_DeleteMediaFromEng_fingerprint = -1;
}
