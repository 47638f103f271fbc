package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the SCAN calls. Each public call either runs the call on the caller's thread
 * through a worker thread and a private ticket, or queues the worker on the server handle when the
 * caller supplies a ticket. When the server handle has backwards set, the call goes through
 * BridgeSCAN instead of trpc_call.
 */
public class HarmonySCAN 
{
	
	/**
	 * finish the scan session
	 */
	public int finish( HarmonySessionHandle handle, int scanSession, HarmonyNBTicket nbticket )
	{
	int trpc_error_code = 0;
	int trpc_use_backwards = 0;
	boolean trpc_finished = false;
	
	BridgeSCAN trpc_backwards = null;
	boolean trpc_debug = false;
	
		// The route is chosen once per call. A null server handle leaves trpc_use_backwards at 0,
		// so that case reaches the blocking stub, which returns -12.
		if ((handle.server_handle != null) && (handle.server_handle.backwards))
		{
			trpc_use_backwards = 1;
		}
		if (trpc_finished == false)
		{
			if (nbticket == null)
			{
				// With backwards set and no ticket, BridgeSCAN runs directly on the calling thread
				// and no worker thread is made.
				if (trpc_use_backwards == 1)
				{
					trpc_error_code = (new BridgeSCAN()).finish(handle, scanSession, nbticket);
				}
				else
				{
					// Without a caller ticket the call still runs on a worker thread. This thread
					// waits on a ticket it made for itself and then reads the result from it.
					nbticket = new HarmonyNBTicket();
					// Start a thread here
					(new trpc_nonblocking_SCAN_finish(this, handle, scanSession, nbticket, trpc_use_backwards)).start();
					nbticket.block();
					// cancel comes only after block has returned, so the worker has already
					// reported through finished.
					nbticket.cancel();
					double [] ticket_percent_done = new double[1];
					int [] ticket_finished = new int[1];
					int [] ticket_error_code = new int[1];
					// check_progress fills the three single-element arrays. Only the error code is
					// used as the return value.
					nbticket.check_progress(ticket_percent_done, ticket_finished, ticket_error_code);
					nbticket = null;
					trpc_error_code = ticket_error_code[0];
				}
			}
			else
			{
				// Non-blocking call
				trpc_error_code = 0;
				// This path dereferences handle.server_handle, so the handle must already have
				// one. The ticket is bound to the same server handle that queues the worker.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_finish trpc_nbticket = new trpc_nonblocking_SCAN_finish(this, handle, scanSession, nbticket, trpc_use_backwards);
				// The worker is handed to the server handle rather than started here, so this
				// returns 0 at once. The real result reaches the caller only through
				// nbticket.finished.
				handle.server_handle.addFunction(trpc_nbticket);
				trpc_nbticket = null;
			}
		}
		return trpc_error_code;
	} /* SCAN_finish */
	
	/**
	 * Cached lookup result for this instance. -1 means not yet looked up, 0 makes every call
	 * return -99 without sending, and 1 sends "match" in place of the return hash. -2 is reset to
	 * -1, so the next call looks it up again.
	 */
	private int trpc_blocking_SCAN_suspend_fingerprint = -1;
	/**
	 * Sends one int32, the session's secure_handle, and expects exactly one int32 back, which
	 * becomes the return code. Returns -12 when there is no server handle or socket.
	 */
	public int trpc_blocking_SCAN_suspend(HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
	int trpc_error_code = 0;
	byte [] trpc_send_buffer = null;
	int trpc_send_buffer_size = 0;
	int trpc_send_buffer_index = 0;
	byte [] trpc_recv_buffer = null;
	int trpc_recv_buffer_size = 0;
	int trpc_recv_buffer_index = 0;
	int trpc_send_buffer_size_base = 0;
	int trpc_padding_bytes = 16;
	int trpc_abort_call = 0;

	String trpc_sha1_backret = "8b380d1f83b1d5a2f3cc94dc2bf9c047";
	HarmonyServerHandle server_handle = handle.server_handle;
	String trpc_function_name = "SCAN_suspend";
	String trpc_function_sha1 = "fa1541e7bc2969612bdee877dcbddd96";

		if (handle.server_handle == null) { return -12; }
		if (trpc_blocking_SCAN_suspend_fingerprint == -1)
		{
			trpc_blocking_SCAN_suspend_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_function_sha1, trpc_sha1_backret);
		}
		if (trpc_blocking_SCAN_suspend_fingerprint == 0) { return -99; }
		// This call still goes ahead after the reset. Because the value is no longer 1, it sends
		// trpc_sha1_backret.
		if (trpc_blocking_SCAN_suspend_fingerprint == -2) { trpc_blocking_SCAN_suspend_fingerprint = -1; }

		// Everything from reading the fish counter to decoding the reply runs under this lock.
		// Other calls that take the same fish_state_mutex cannot interleave with this one. The
		// fingerprint lookup above runs before the lock is taken.
		synchronized(server_handle.fish_state_mutex)
		{
			long fishCounter = EFRPCUtility.getFishCounter(server_handle);
			/* Check the server handle to determine tranport encryption and numeric size */
			int trpc_number_size = handle.server_handle.trpc_version;
			int trpc_fish_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;

			/* Compute the size of each of the input variables */
			trpc_send_buffer_size += trpc_send_buffer_size_base + 4;
			trpc_send_buffer_size_base = 0;
			int trpc_send_buffer_size_order = trpc_send_buffer_size;
			if (trpc_send_buffer_size > 0) { trpc_send_buffer = new byte[trpc_send_buffer_size]; }
			trpc_send_buffer_index = 0;
			// The value is written with the handle's number size and encrypt setting, and
			// bufferToint32 below reads the reply the same way.
			EFRPCUtility.int32ToBuffer(trpc_send_buffer, trpc_send_buffer_index, handle.secure_handle, trpc_number_size, server_handle, trpc_fish_encrypt);
			trpc_send_buffer_index += 4;
			if (trpc_send_buffer_index != trpc_send_buffer_size) { System.err.println("SCAN_suspend: ERROR: input_index " + trpc_send_buffer_index + " != input_length " + trpc_send_buffer_size); }
			int [] trpc_error = new int[1]; trpc_error[0] = 0;
			if (trpc_abort_call != 0) { trpc_error[0] = -89; }
			if (trpc_abort_call != 0) { trpc_recv_buffer = null; }
			// A missing socket becomes -88, which maps to -12, the same code as a missing server
			// handle.
			if (handle.server_handle.m_socket == null) { trpc_error[0] = -88; }
			if (trpc_error[0] == 0)
			{
				if (trpc_blocking_SCAN_suspend_fingerprint == 1)
				{
					// The only difference between the two calls is the last string: "match" once
					// the fingerprint is 1, otherwise the return hash.
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_number_size, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
				}
				else
				{
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_number_size, 1, 6002, handle.server_handle.timeout, 0, fishCounter, trpc_sha1_backret, nbticket);
				}
			}
			if (trpc_recv_buffer != null) { trpc_recv_buffer_size = trpc_recv_buffer.length; }
			else if (trpc_error[0] >= 0) { trpc_error[0] = -1030; }
			// Transport codes are mapped to return codes: -2 to -2, -4 to -99, -90 to -102, -1027
			// to -103, -1030 to -10, -1035 to -60, -89 to -41, -88 to -12, -87 to -24, and any
			// other negative code to -100. Each branch also sets the receive size negative, which
			// skips decoding below.
			if (trpc_error[0] < 0)
			{
				if (trpc_error[0] == -2)
				{
					trpc_error_code = -2;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -4)
				{
					trpc_error_code = -99;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -90)
				{
					trpc_error_code = -102;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1027)
				{
					trpc_error_code = -103;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1030)
				{
					trpc_error_code = -10;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1035)
				{
					trpc_error_code = -60;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -89)
				{
					trpc_error_code = -41;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -88)
				{
					trpc_error_code = -12;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -87)
				{
					trpc_error_code = -24;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else
				{
					trpc_error_code = -100;
					trpc_recv_buffer_size = trpc_error[0];
				}
			}
			trpc_error = null;
			if (trpc_recv_buffer_size >= 0)
			{
				trpc_error_code = EFRPCUtility.bufferToint32(trpc_recv_buffer, trpc_recv_buffer_index, trpc_number_size, server_handle, trpc_fish_encrypt);
				trpc_recv_buffer_index += 4;
				// The reply must be exactly four bytes. A longer reply is still decoded, but the
				// result is replaced with -3. For example, an 8-byte reply gives index 4 against
				// length 8 and returns -3.
				if (trpc_recv_buffer_index != trpc_recv_buffer_size) { System.err.println("SCAN_suspend: ERROR: output_index " + trpc_recv_buffer_index + " != output_length " + trpc_recv_buffer_size); trpc_error_code = -3; }
			}
		}
		return trpc_error_code;
	} /* trpc_blocking_SCAN_suspend */
	
	/**
	 * Worker that runs one suspend on its own thread, either through the stub or through
	 * BridgeSCAN, and reports the result to its ticket.
	 */
	public static class trpc_nonblocking_SCAN_suspend extends Thread
	{
		private HarmonySCAN outer;
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards = 0;

		public trpc_nonblocking_SCAN_suspend( HarmonySCAN outer_pointer, HarmonySessionHandle handle_arg, HarmonyNBTicket nbticket_arg, int use_backwards )
		{
			super("trpc_nonblocking_SCAN_suspend_thread");
			outer = outer_pointer;
			handle = handle_arg;
			nbticket = nbticket_arg;
			trpc_use_backwards = use_backwards;
		}
		/**
		 * Drops the references once the result has been reported, so the thread object no longer
		 * holds the session or the ticket.
		 */
		public void free()
		{
			handle = null;
			nbticket = null;
		}
		public void run()
		{
		int trpc_error_code = 0;
			if (trpc_use_backwards == 0)
			{
				trpc_error_code = outer.trpc_blocking_SCAN_suspend(handle, nbticket);
			}
			else
			{
				trpc_error_code = (new BridgeSCAN()).suspend(handle, nbticket);
			}
			// The result is reported only when a ticket exists. A worker built with a null ticket
			// just discards it.
			if (nbticket != null) { nbticket.finished(trpc_error_code); }
			free();
		}
	} /* trpc_nonblocking_SCAN_suspend */
	
	/**
	 * Returns the server's result when called without a ticket. With a ticket it returns 0 at
	 * once, and the result comes later through the ticket.
	 */
	public int suspend( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
	int trpc_error_code = 0;
	int trpc_use_backwards = 0;
	boolean trpc_finished = false;
	
	BridgeSCAN trpc_backwards = null;
	boolean trpc_debug = false;
	
		if ((handle.server_handle != null) && (handle.server_handle.backwards))
		{
			trpc_use_backwards = 1;
		}
		if (trpc_finished == false)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards == 1)
				{
					trpc_error_code = (new BridgeSCAN()).suspend(handle, nbticket);
				}
				else
				{
					nbticket = new HarmonyNBTicket();
					// Start a thread here
					(new trpc_nonblocking_SCAN_suspend(this, handle, nbticket, trpc_use_backwards)).start();
					nbticket.block();
					nbticket.cancel();
					double [] ticket_percent_done = new double[1];
					int [] ticket_finished = new int[1];
					int [] ticket_error_code = new int[1];
					nbticket.check_progress(ticket_percent_done, ticket_finished, ticket_error_code);
					nbticket = null;
					trpc_error_code = ticket_error_code[0];
				}
			}
			else
			{
				// Non-blocking call
				trpc_error_code = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_suspend trpc_nbticket = new trpc_nonblocking_SCAN_suspend(this, handle, nbticket, trpc_use_backwards);
				handle.server_handle.addFunction(trpc_nbticket);
				trpc_nbticket = null;
			}
		}
		return trpc_error_code;
	} /* SCAN_suspend */
	
	private int trpc_blocking_SCAN_resume_fingerprint = -1;
	/**
	 * Same wire layout and error mapping as trpc_blocking_SCAN_suspend: a four-byte secure_handle
	 * goes out and a four-byte result comes back.
	 */
	public int trpc_blocking_SCAN_resume(HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
	int trpc_error_code = 0;
	byte [] trpc_send_buffer = null;
	int trpc_send_buffer_size = 0;
	int trpc_send_buffer_index = 0;
	byte [] trpc_recv_buffer = null;
	int trpc_recv_buffer_size = 0;
	int trpc_recv_buffer_index = 0;
	int trpc_send_buffer_size_base = 0;
	int trpc_padding_bytes = 16;
	int trpc_abort_call = 0;

	String trpc_sha1_backret = "10c36178256b52b157548b869157e1fb";
	HarmonyServerHandle server_handle = handle.server_handle;
	String trpc_function_name = "SCAN_resume";
	String trpc_function_sha1 = "230d4571318a9425af8bbd8333a5f18a";

		if (handle.server_handle == null) { return -12; }
		if (trpc_blocking_SCAN_resume_fingerprint == -1)
		{
			trpc_blocking_SCAN_resume_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_function_sha1, trpc_sha1_backret);
		}
		if (trpc_blocking_SCAN_resume_fingerprint == 0) { return -99; }
		if (trpc_blocking_SCAN_resume_fingerprint == -2) { trpc_blocking_SCAN_resume_fingerprint = -1; }

		synchronized(server_handle.fish_state_mutex)
		{
			long fishCounter = EFRPCUtility.getFishCounter(server_handle);
			/* Check the server handle to determine tranport encryption and numeric size */
			int trpc_number_size = handle.server_handle.trpc_version;
			int trpc_fish_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;

			/* Compute the size of each of the input variables */
			trpc_send_buffer_size += trpc_send_buffer_size_base + 4;
			trpc_send_buffer_size_base = 0;
			int trpc_send_buffer_size_order = trpc_send_buffer_size;
			if (trpc_send_buffer_size > 0) { trpc_send_buffer = new byte[trpc_send_buffer_size]; }
			trpc_send_buffer_index = 0;
			EFRPCUtility.int32ToBuffer(trpc_send_buffer, trpc_send_buffer_index, handle.secure_handle, trpc_number_size, server_handle, trpc_fish_encrypt);
			trpc_send_buffer_index += 4;
			if (trpc_send_buffer_index != trpc_send_buffer_size) { System.err.println("SCAN_resume: ERROR: input_index " + trpc_send_buffer_index + " != input_length " + trpc_send_buffer_size); }
			int [] trpc_error = new int[1]; trpc_error[0] = 0;
			if (trpc_abort_call != 0) { trpc_error[0] = -89; }
			if (trpc_abort_call != 0) { trpc_recv_buffer = null; }
			if (handle.server_handle.m_socket == null) { trpc_error[0] = -88; }
			if (trpc_error[0] == 0)
			{
				if (trpc_blocking_SCAN_resume_fingerprint == 1)
				{
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_number_size, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
				}
				else
				{
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_number_size, 1, 6002, handle.server_handle.timeout, 0, fishCounter, trpc_sha1_backret, nbticket);
				}
			}
			if (trpc_recv_buffer != null) { trpc_recv_buffer_size = trpc_recv_buffer.length; }
			else if (trpc_error[0] >= 0) { trpc_error[0] = -1030; }
			if (trpc_error[0] < 0)
			{
				if (trpc_error[0] == -2)
				{
					trpc_error_code = -2;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -4)
				{
					trpc_error_code = -99;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -90)
				{
					trpc_error_code = -102;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1027)
				{
					trpc_error_code = -103;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1030)
				{
					trpc_error_code = -10;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1035)
				{
					trpc_error_code = -60;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -89)
				{
					trpc_error_code = -41;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -88)
				{
					trpc_error_code = -12;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -87)
				{
					trpc_error_code = -24;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else
				{
					trpc_error_code = -100;
					trpc_recv_buffer_size = trpc_error[0];
				}
			}
			trpc_error = null;
			if (trpc_recv_buffer_size >= 0)
			{
				trpc_error_code = EFRPCUtility.bufferToint32(trpc_recv_buffer, trpc_recv_buffer_index, trpc_number_size, server_handle, trpc_fish_encrypt);
				trpc_recv_buffer_index += 4;
				if (trpc_recv_buffer_index != trpc_recv_buffer_size) { System.err.println("SCAN_resume: ERROR: output_index " + trpc_recv_buffer_index + " != output_length " + trpc_recv_buffer_size); trpc_error_code = -3; }
			}
		}
		return trpc_error_code;
	} /* trpc_blocking_SCAN_resume */
		
	/**
	 * Worker for resume, with the same life cycle as the suspend worker.
	 */
	public static class trpc_nonblocking_SCAN_resume extends Thread
	{
		private HarmonySCAN outer;
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards = 0;

		public trpc_nonblocking_SCAN_resume( HarmonySCAN outer_pointer, HarmonySessionHandle handle_arg, HarmonyNBTicket nbticket_arg, int use_backwards )
		{
			super("trpc_nonblocking_SCAN_resume_thread");
			outer = outer_pointer;
			handle = handle_arg;
			nbticket = nbticket_arg;
			trpc_use_backwards = use_backwards;
		}
		public void free()
		{
			handle = null;
			nbticket = null;
		}
		public void run()
		{
		int trpc_error_code = 0;
			if (trpc_use_backwards == 0)
			{
				trpc_error_code = outer.trpc_blocking_SCAN_resume(handle, nbticket);
			}
			else
			{
				trpc_error_code = (new BridgeSCAN()).resume(handle, nbticket);
			}
			if (nbticket != null) { nbticket.finished(trpc_error_code); }
			free();
		}
	} /* trpc_nonblocking_SCAN_resume */
	
	/**
	 * Same routing as suspend: blocking through a private ticket, BridgeSCAN, or a worker queued
	 * on the server handle.
	 */
	public int resume( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
	int trpc_error_code = 0;
	int trpc_use_backwards = 0;
	boolean trpc_finished = false;
	
	BridgeSCAN trpc_backwards = null;
	boolean trpc_debug = false;
	
		if ((handle.server_handle != null) && (handle.server_handle.backwards))
		{
			trpc_use_backwards = 1;
		}
		if (trpc_finished == false)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards == 1)
				{
					trpc_error_code = (new BridgeSCAN()).resume(handle, nbticket);
				}
				else
				{
					nbticket = new HarmonyNBTicket();
					// Start a thread here
					(new trpc_nonblocking_SCAN_resume(this, handle, nbticket, trpc_use_backwards)).start();
					nbticket.block();
					nbticket.cancel();
					double [] ticket_percent_done = new double[1];
					int [] ticket_finished = new int[1];
					int [] ticket_error_code = new int[1];
					nbticket.check_progress(ticket_percent_done, ticket_finished, ticket_error_code);
					nbticket = null;
					trpc_error_code = ticket_error_code[0];
				}
			}
			else
			{
				// Non-blocking call
				trpc_error_code = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_resume trpc_nbticket = new trpc_nonblocking_SCAN_resume(this, handle, nbticket, trpc_use_backwards);
				handle.server_handle.addFunction(trpc_nbticket);
				trpc_nbticket = null;
			}
		}
		return trpc_error_code;
	} /* SCAN_resume */
	
	private int trpc_blocking_SCAN_createMailbox_fingerprint = -1;
	/**
	 * Sends password, then mailbox, then secure_handle. Each string is a marker byte, 0 for null
	 * or 16 otherwise, followed for non-null strings by its bytes and a zero terminator.
	 */
	public int trpc_blocking_SCAN_createMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, HarmonyNBTicket nbticket)
	{
	int trpc_error_code = 0;
	byte [] trpc_send_buffer = null;
	int trpc_send_buffer_size = 0;
	int trpc_send_buffer_index = 0;
	byte [] trpc_recv_buffer = null;
	int trpc_recv_buffer_size = 0;
	int trpc_recv_buffer_index = 0;
	int trpc_send_buffer_size_base = 0;
	int trpc_padding_bytes = 16;
	int trpc_abort_call = 0;

	String trpc_sha1_backret = "818c7360738c6bd1e78fcf099bfc9e26";
	HarmonyServerHandle server_handle = handle.server_handle;
	String trpc_function_name = "SCAN_createMailbox";
	String trpc_function_sha1 = "e137fbf9dde97ab57d4ecbd57e3254bb";

		if (handle.server_handle == null) { return -12; }
		if (trpc_blocking_SCAN_createMailbox_fingerprint == -1)
		{
			trpc_blocking_SCAN_createMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_function_sha1, trpc_sha1_backret);
		}
		if (trpc_blocking_SCAN_createMailbox_fingerprint == 0) { return -99; }
		if (trpc_blocking_SCAN_createMailbox_fingerprint == -2) { trpc_blocking_SCAN_createMailbox_fingerprint = -1; }

		synchronized(server_handle.fish_state_mutex)
		{
			long fishCounter = EFRPCUtility.getFishCounter(server_handle);
			/* Check the server handle to determine tranport encryption and numeric size */
			int trpc_number_size = handle.server_handle.trpc_version;
			int trpc_fish_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;

			/* Compute the size of each of the input variables */
			trpc_send_buffer_size += trpc_send_buffer_size_base + 4;
			trpc_send_buffer_size_base = 0;
			// Sizes are added mailbox first, but the total does not depend on order. For a 3-byte
			// mailbox and a 2-byte password: 4 + (1+3+1) + (1+2+1) = 13 bytes.
			trpc_send_buffer_size += 1;
			if (mailbox != null) { trpc_send_buffer_size += EFRPCUtility.bytestrlen(mailbox) + 1; }
			trpc_send_buffer_size_base = 0;
			trpc_send_buffer_size += 1;
			if (password != null) { trpc_send_buffer_size += EFRPCUtility.bytestrlen(password) + 1; }
			trpc_send_buffer_size_base = 0;
			int trpc_send_buffer_size_order = trpc_send_buffer_size;
			if (trpc_send_buffer_size > 0) { trpc_send_buffer = new byte[trpc_send_buffer_size]; }
			trpc_send_buffer_index = 0;
			int trpc_index = 0;
			int trpc_length = 0;
			// The password is written before the mailbox. The server reads fields in this order,
			// so swapping the two blocks changes the call even though the size stays the same.
			if (password == null)
			{
				trpc_send_buffer[trpc_send_buffer_index++] = 0;
			}
			else
			{
				trpc_send_buffer[trpc_send_buffer_index++] = 16;
				trpc_length = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, trpc_send_buffer, trpc_send_buffer_index, trpc_length);
				// Strings are encrypted when the number size is 12 or more, or when it is 10 or 11
				// and encrypt is 1. Below 10 they are sent plain.
				if ((trpc_number_size >= 10) && (((trpc_number_size >= 12) ? 1 : trpc_fish_encrypt) == 1))
				{
					trpc_send_buffer[trpc_send_buffer_index + trpc_length] = 0;
					// The loop runs to length + 1, so the zero terminator is encrypted with the
					// string. The plain branch writes the terminator unencrypted. Both branches
					// advance the index by length + 1.
					for (trpc_index = trpc_send_buffer_index; trpc_index < trpc_send_buffer_index + trpc_length + 1; trpc_index++)
					{
						trpc_send_buffer[trpc_index] = EFRPCUtility.encryptByte(trpc_send_buffer[trpc_index], server_handle);
					}
					trpc_send_buffer_index += trpc_length + 1;
				}
				else
				{
					trpc_send_buffer_index += trpc_length;
					trpc_send_buffer[trpc_send_buffer_index++] = 0;
				}
			}
			if (mailbox == null)
			{
				trpc_send_buffer[trpc_send_buffer_index++] = 0;
			}
			else
			{
				trpc_send_buffer[trpc_send_buffer_index++] = 16;
				trpc_length = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox, 0, trpc_send_buffer, trpc_send_buffer_index, trpc_length);
				if ((trpc_number_size >= 10) && (((trpc_number_size >= 12) ? 1 : trpc_fish_encrypt) == 1))
				{
					trpc_send_buffer[trpc_send_buffer_index + trpc_length] = 0;
					for (trpc_index = trpc_send_buffer_index; trpc_index < trpc_send_buffer_index + trpc_length + 1; trpc_index++)
					{
						trpc_send_buffer[trpc_index] = EFRPCUtility.encryptByte(trpc_send_buffer[trpc_index], server_handle);
					}
					trpc_send_buffer_index += trpc_length + 1;
				}
				else
				{
					trpc_send_buffer_index += trpc_length;
					trpc_send_buffer[trpc_send_buffer_index++] = 0;
				}
			}
			// secure_handle comes after both strings here, unlike suspend and resume, where it is
			// the only field.
			EFRPCUtility.int32ToBuffer(trpc_send_buffer, trpc_send_buffer_index, handle.secure_handle, trpc_number_size, server_handle, trpc_fish_encrypt);
			trpc_send_buffer_index += 4;
			if (trpc_send_buffer_index != trpc_send_buffer_size) { System.err.println("SCAN_createMailbox: ERROR: input_index " + trpc_send_buffer_index + " != input_length " + trpc_send_buffer_size); }
			int [] trpc_error = new int[1]; trpc_error[0] = 0;
			if (trpc_abort_call != 0) { trpc_error[0] = -89; }
			if (trpc_abort_call != 0) { trpc_recv_buffer = null; }
			if (handle.server_handle.m_socket == null) { trpc_error[0] = -88; }
			if (trpc_error[0] == 0)
			{
				if (trpc_blocking_SCAN_createMailbox_fingerprint == 1)
				{
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_number_size, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
				}
				else
				{
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_number_size, 1, 6002, handle.server_handle.timeout, 0, fishCounter, trpc_sha1_backret, nbticket);
				}
			}
			if (trpc_recv_buffer != null) { trpc_recv_buffer_size = trpc_recv_buffer.length; }
			else if (trpc_error[0] >= 0) { trpc_error[0] = -1030; }
			if (trpc_error[0] < 0)
			{
				if (trpc_error[0] == -2)
				{
					trpc_error_code = -2;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -4)
				{
					trpc_error_code = -99;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -90)
				{
					trpc_error_code = -102;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1027)
				{
					trpc_error_code = -103;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1030)
				{
					trpc_error_code = -10;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1035)
				{
					trpc_error_code = -60;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -89)
				{
					trpc_error_code = -41;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -88)
				{
					trpc_error_code = -12;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -87)
				{
					trpc_error_code = -24;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else
				{
					trpc_error_code = -100;
					trpc_recv_buffer_size = trpc_error[0];
				}
			}
			trpc_error = null;
			if (trpc_recv_buffer_size >= 0)
			{
				trpc_error_code = EFRPCUtility.bufferToint32(trpc_recv_buffer, trpc_recv_buffer_index, trpc_number_size, server_handle, trpc_fish_encrypt);
				trpc_recv_buffer_index += 4;
				if (trpc_recv_buffer_index != trpc_recv_buffer_size) { System.err.println("SCAN_createMailbox: ERROR: output_index " + trpc_recv_buffer_index + " != output_length " + trpc_recv_buffer_size); trpc_error_code = -3; }
			}
		}
		return trpc_error_code;
	} /* trpc_blocking_SCAN_createMailbox */
	
	/**
	 * Worker for createMailbox. It holds the caller's mailbox and password arrays, not copies,
	 * until free runs.
	 */
	public static class trpc_nonblocking_SCAN_createMailbox extends Thread
	{
		private HarmonySCAN outer;
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null = 0;
		byte[] password;
		int password_is_null = 0;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards = 0;

		public trpc_nonblocking_SCAN_createMailbox( HarmonySCAN outer_pointer, HarmonySessionHandle handle_arg, byte[] mailbox_arg, byte[] password_arg, HarmonyNBTicket nbticket_arg, int use_backwards )
		{
			super("trpc_nonblocking_SCAN_createMailbox_thread");
			outer = outer_pointer;
			handle = handle_arg;
			mailbox = mailbox_arg;
			password = password_arg;
			nbticket = nbticket_arg;
			trpc_use_backwards = use_backwards;
		}
		public void free()
		{
			handle = null;
			mailbox = null;
			password = null;
			nbticket = null;
		}
		public void run()
		{
		int trpc_error_code = 0;
			if (trpc_use_backwards == 0)
			{
				trpc_error_code = outer.trpc_blocking_SCAN_createMailbox(handle, mailbox, password, nbticket);
			}
			else
			{
				trpc_error_code = (new BridgeSCAN()).createMailbox(handle, mailbox, password, nbticket);
			}
			if (nbticket != null) { nbticket.finished(trpc_error_code); }
			free();
		}
	} /* trpc_nonblocking_SCAN_createMailbox */
	
}
