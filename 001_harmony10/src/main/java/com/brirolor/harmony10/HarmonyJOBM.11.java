package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client-side stubs for the JOBM calls. Each public method either runs the call through BridgeJOBM
 * when the server handle is flagged backwards, or encodes it for m_socket.trpc_call. It then
 * returns the result directly, or hands it to a ticket.
 */
public class HarmonyJOBM
{
	/**
	 * Encodes, sends and decodes one cancelAllPrinting call on the calling thread. Returns the
	 * server's 32-bit result, or a negative local code from the mapping below.
	 */
	public int trpc_blocking_JOBM_cancelAllPrinting(HarmonySessionHandle session_handle, HarmonyNBTicket ticket)
	{
		int input_length = 0;
		int input_index = 0;
		byte[] input_bytes = null;
		int output_length = 0;
		int output_index = 0;
		byte[] output_bytes = null;
		int result = 0;
		long fish_state = 0;
		// These two strings go to the fingerprint lookup unchanged. The variations string is also
		// what is sent when the cached fingerprint is not 1.
		String fingerprint_match = "a709e7844a62873c990ea9b236a32e56";
		String fingerprint_variations = "32ae4d44253887f67222bab45f4e1961";

		boolean bypass_input = false; // no bypasses

		HarmonyServerHandle server_handle;

		server_handle = session_handle.server_handle;

		if (session_handle.server_handle == null)
		{
			return -12;
		}

		// handle fingerprinting:
		if (trpc_blocking_JOBM_cancelAllPrinting_fingerprint == -1)
		{
			// The lookup runs only while the cache holds -1. Any other value is reused on later
			// calls through this instance.
			trpc_blocking_JOBM_cancelAllPrinting_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_variations);
		}
		// A lookup result of 0 ends the call with -99 before anything is locked or sent.
		if (trpc_blocking_JOBM_cancelAllPrinting_fingerprint == 0)
		{
			return -99;
		}
		if (trpc_blocking_JOBM_cancelAllPrinting_fingerprint == -2)
		{
			// send the call anyway; look the fingerprint up again next time
			trpc_blocking_JOBM_cancelAllPrinting_fingerprint = -1;
		}

		// thread lock begin:
		synchronized (server_handle.fish_state_mutex)
		{
		// The fish counter is read and the call is sent and decoded under fish_state_mutex. So
		// calls on one server handle never overlap, and each one sends the counter it read.
		fish_state = EFRPCUtility.getFishCounter(server_handle);
		// next, the input:
		int trpc_version = session_handle.server_handle.trpc_version;
		int encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;
		int new_size = 0;
		// The request is just the 4-byte secure_handle, so input_length ends at 4.
		new_size += 4; // for secure_handle
		{
			input_length += new_size;
			{
				new_size = 0;
				input_length += new_size;
				{
					new_size = 0;
					input_length += new_size;

					// A zero length leaves input_bytes null rather than allocating an empty array.
					if (input_length > 0)
					{
						input_bytes = new byte[input_length];
					}

		EFRPCUtility.int32ToBuffer(input_bytes, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypt);
		input_index += 4;

		// A length mismatch is only logged here, and the call is still sent.
		if (input_index != input_length)
		{
			System.err.println("JOBM_cancelAllPrinting: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		int[] rpc_result = new int[1];
		rpc_result[0] = 0;
		// When both checks fail, -88 wins because it is assigned last. Either one stops the send.
		if (bypass_input == true)
		{
			rpc_result[0] = -89;
			output_bytes = null;
		}
		if (session_handle.server_handle.m_socket == null)
		{
			rpc_result[0] = -88;
			output_bytes = null;
		}
		if (rpc_result[0] == 0)
		{
			// Cache value 1 sends "match". A value of -1, reset after a -2 lookup, sends the
			// variations string instead.
			if (trpc_blocking_JOBM_cancelAllPrinting_fingerprint == 1)
			{
				output_bytes = session_handle.server_handle.m_socket.trpc_call("JOBM_cancelAllPrinting", input_bytes, rpc_result, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_state, "match", ticket);
			}
			else
			{
				output_bytes = session_handle.server_handle.m_socket.trpc_call("JOBM_cancelAllPrinting", input_bytes, rpc_result, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_state, fingerprint_variations, ticket);
			}
		}
		// next, the output:
		if (output_bytes != null)
		{
			output_length = output_bytes.length;
		}
		else if (rpc_result[0] >= 0)
		{
			rpc_result[0] = -1030; // no output and no error code
		}

		// Negative transport codes are mapped to local codes, and unknown ones become -100. For
		// example, a null reply with a non-negative code becomes -1030 above and -10 here.
		if (rpc_result[0] < 0)
		{
			// convert to integer error code
			output_length = rpc_result[0];
			result = rpc_result[0];

			if (result == -2)
			{
				result = -2;
			}
			else if (result == -4)
			{
				result = -99;
			}
			else if (result == -90)
			{
				result = -102;
			}
			else if (result == -1027)
			{
				result = -103;
			}
			else if (result == -1030)
			{
				result = -10;
			}
			else if (result == -1035)
			{
				result = -60;
			}
			else if (result == -89)
			{
				result = -41;
			}
			else if (result == -88)
			{
				result = -12;
			}
			else if (result == -87)
			{
				result = -24;
			}
			else
			{
				result = -100;
			}
		}

		// A negative output_length is copied from the mapped error, so a failed call skips
		// decoding and keeps its mapped code.
		if (output_length >= 0)
		{

		result = EFRPCUtility.bufferToint32(output_bytes, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
		// A reply that is not exactly the 4-byte result overrides the decoded value with -3.
		if (output_index != output_length)
		{
			System.err.println("JOBM_cancelAllPrinting: ERROR: output_index " + output_index + " != output_length " + output_length);
			result = -3;
		}

		}

				}
			}
		}

		} // thread lock end:
		return result;
	}
	/**
	 * Fingerprint cache: -1 means look up again, 0 means no match, 1 means exact match. A lookup
	 * result of -2 is sent once and then reset to -1.
	 */
	private int trpc_blocking_JOBM_cancelAllPrinting_fingerprint = -1;

	/**
	 * Worker that runs one cancelAllPrinting call and reports it through the ticket.
	 */
	public static class trpc_nonblocking_JOBM_cancelAllPrinting extends Thread
	{
		HarmonySessionHandle session;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM owner;

		public trpc_nonblocking_JOBM_cancelAllPrinting(HarmonyJOBM owner, HarmonySessionHandle session, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_cancelAllPrinting_thread");
			this.owner = owner;
			this.session = session;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the references once the call has finished, so the thread object no longer holds
		 * the session or ticket.
		 */
		public void free()
		{
			session = null;
			nbticket = null;
		} // free

		/**
		 * Runs the blocking stub, or the bridge when trpc_use_backwards is nonzero. It then
		 * reports the result through finished() before freeing.
		 */
		public void run()
		{
			int completion_result = 0;

			if (trpc_use_backwards == 0)
			{
				completion_result = owner.trpc_blocking_JOBM_cancelAllPrinting(session, nbticket);
			}
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				completion_result = bjobm.cancelAllPrinting(session, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(completion_result);
			}

			free();
			return;
		} // run
	} // trpc_nonblocking_JOBM_cancelAllPrinting

	/**
	 * With no ticket, this blocks and returns the call's result. With a ticket, it returns 0 at
	 * once and the result arrives through the ticket.
	 */
	public int cancelAllPrinting(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		int result = 0;

		int trpc_use_backwards = 0;

		int trpc_error = 0;

		// A null server handle leaves trpc_use_backwards at 0, so the blocking stub runs and
		// returns -12.
		if (session.server_handle != null)
		{
			if (session.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (trpc_error == 0)
		{
		// The synchronous path still runs the stub on a worker thread and waits on a private
		// ticket. The backwards path calls the bridge directly instead.
		if (ticket == null)
		{
			if (trpc_use_backwards != 0)
			{
				BridgeJOBM bjobm;
				bjobm = new BridgeJOBM();
				result = bjobm.cancelAllPrinting(session, ticket);
			}
			else
			{
				HarmonyNBTicket trpc_nbticket;
				trpc_nbticket = new HarmonyNBTicket();

				trpc_nonblocking_JOBM_cancelAllPrinting the_thread;
				the_thread = new trpc_nonblocking_JOBM_cancelAllPrinting(this, session, trpc_nbticket, trpc_use_backwards);

				the_thread.start();

				// Waits for the worker's finished() call.
				trpc_nbticket.block();
				trpc_nbticket.cancel();
				int jobid = 0;
				double[] progress = new double[1];
				int[] completionstatus = new int[1];
				int[] rpc_result_array = new int[1];
				trpc_nbticket.check_progress(progress, rpc_result_array, completionstatus);
				int rpc_result = 0;
				// The returned value is read from completionstatus, not from rpc_result_array.
				rpc_result = completionstatus[0];
				result = rpc_result;
			}
		}
		else
		{
			result = 0; // zero means no problems

			// Binds the caller's ticket to this server handle before the worker is created.
			ticket.server_handle = session.server_handle;

			trpc_nonblocking_JOBM_cancelAllPrinting the_thread;
			the_thread = new trpc_nonblocking_JOBM_cancelAllPrinting(this, session, ticket, trpc_use_backwards);

			// The worker is given to the server handle rather than started here.
			session.server_handle.addFunction(the_thread);

			the_thread = null;

		}
		}

		return result;
	}

	/**
	 * Encodes and sends one duplicateJob call. The request is: new_job_id flag, job_id flag,
	 * job_id bytes and terminator, then secure_handle.
	 */
	public int trpc_blocking_JOBM_duplicateJob(HarmonySessionHandle session_handle, byte[] job_id, byte[] new_job_id, HarmonyNBTicket ticket)
	{
		int input_length = 0;
		int input_index = 0;
		byte[] input_bytes = null;
		int output_length = 0;
		int output_index = 0;
		byte[] output_bytes = null;
		int result = 0;
		long fish_state = 0;
		String fingerprint_match = "63aba935a2ab943046faef6a4c31e4f1";
		String fingerprint_variations = "f71e752d449295e11d89510a2b0830c1";

		boolean bypass_input = false; // no bypasses

		HarmonyServerHandle server_handle;

		server_handle = session_handle.server_handle;

		if (session_handle.server_handle == null)
		{
			return -12;
		}

		// handle fingerprinting:
		if (trpc_blocking_JOBM_duplicateJob_fingerprint == -1)
		{
			trpc_blocking_JOBM_duplicateJob_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_variations);
		}
		if (trpc_blocking_JOBM_duplicateJob_fingerprint == 0)
		{
			return -99;
		}
		if (trpc_blocking_JOBM_duplicateJob_fingerprint == -2)
		{
			// send the call anyway; look the fingerprint up again next time
			trpc_blocking_JOBM_duplicateJob_fingerprint = -1;
		}

		// thread lock begin:
		synchronized (server_handle.fish_state_mutex)
		{
		fish_state = EFRPCUtility.getFishCounter(server_handle);
		// next, the input:
		int trpc_version = session_handle.server_handle.trpc_version;
		int encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;
		int new_size = 0;
		new_size += 4; // for secure_handle
		{
			input_length += new_size;
			{
				new_size = 0;
				input_length += new_size;
				{
					new_size = 0;
					input_length += new_size;
					// This one byte only says whether the caller supplied a buffer for new_job_id.
					// The buffer itself is never sent.
					input_length++; // flag for new_job_id
					new_size = 0;
					// This byte is the job_id presence flag.
					input_length++; // for null
					// For a job_id of length 2 the request is 1 + 1 + 2 + 1 + 4 = 9 bytes. Without
					// a job_id it is 1 + 1 + 4 = 6.
					if (job_id != null)
					{
						new_size += EFRPCUtility.bytestrlen(job_id);
						new_size++; // for null
					}
					input_length += new_size;

					if (input_length > 0)
					{
						input_bytes = new byte[input_length];
					}

		// A present value is flagged with 16 and an absent one with 0.
		if (new_job_id == null)
		{
			input_bytes[input_index] = 0;
			input_index++;
		}
		else
		{
			input_bytes[input_index] = 16;
			input_index++;
		}
		if (job_id == null)
		{
			input_bytes[input_index] = 0;
			input_index++;
		}
		else
		{
			input_bytes[input_index] = 16;
			input_index++;
			new_size = EFRPCUtility.bytestrlen(job_id);
			System.arraycopy(job_id, 0, input_bytes, input_index, new_size);
			// With trpc_version 10 or higher and encrypt 1, the terminator is written first and
			// encrypted along with the string bytes.
			if ((trpc_version >= 10) && (encrypt == 1))
			{
				// set terminating null:
				input_bytes[input_index + new_size] = 0;
				// encrypt string and terminating null:
				for (int i = input_index; i < input_index + new_size + 1; i++)
				{
					input_bytes[i] = EFRPCUtility.encryptByte(input_bytes[i], server_handle);
				}
				input_index += new_size + 1; // account for null terminator, too
			}
			else
			{
				// Otherwise the string and its zero terminator are written in plain form.
				input_index += new_size;
				input_bytes[input_index] = 0; // null terminator
				input_index++;
			}
		}
		// secure_handle is counted first but written last, after the job_id field.
		EFRPCUtility.int32ToBuffer(input_bytes, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypt);
		input_index += 4;

		if (input_index != input_length)
		{
			System.err.println("JOBM_duplicateJob: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		int[] rpc_result = new int[1];
		rpc_result[0] = 0;
		if (bypass_input == true)
		{
			rpc_result[0] = -89;
			output_bytes = null;
		}
		if (session_handle.server_handle.m_socket == null)
		{
			rpc_result[0] = -88;
			output_bytes = null;
		}
		if (rpc_result[0] == 0)
		{
			if (trpc_blocking_JOBM_duplicateJob_fingerprint == 1)
			{
				output_bytes = session_handle.server_handle.m_socket.trpc_call("JOBM_duplicateJob", input_bytes, rpc_result, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_state, "match", ticket);
			}
			else
			{
				output_bytes = session_handle.server_handle.m_socket.trpc_call("JOBM_duplicateJob", input_bytes, rpc_result, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_state, fingerprint_variations, ticket);
			}
		}
		// next, the output:
		if (output_bytes != null)
		{
			output_length = output_bytes.length;
		}
		else if (rpc_result[0] >= 0)
		{
			rpc_result[0] = -1030; // no output and no error code
		}

		if (rpc_result[0] < 0)
		{
			// convert to integer error code
			output_length = rpc_result[0];
			result = rpc_result[0];

			if (result == -2)
			{
				result = -2;
			}
			else if (result == -4)
			{
				result = -99;
			}
			else if (result == -90)
			{
				result = -102;
			}
			else if (result == -1027)
			{
				result = -103;
			}
			else if (result == -1030)
			{
				result = -10;
			}
			else if (result == -1035)
			{
				result = -60;
			}
			else if (result == -89)
			{
				result = -41;
			}
			else if (result == -88)
			{
				result = -12;
			}
			else if (result == -87)
			{
				result = -24;
			}
			else
			{
				result = -100;
			}
		}

		if (output_length >= 0)
		{

		// The reply is the 4-byte result, then a flag byte, then a string only when the flag is
		// nonzero.
		result = EFRPCUtility.bufferToint32(output_bytes, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
		if (output_bytes[output_index++] == 0)
		{
			// This only clears the local reference, and the caller's array is left as it was.
			new_job_id = null;
		}
		else
		{
			int string_len = 0;
			byte[] result_string;
			int[] itemp = new int[1];
			result_string = EFRPCUtility.bufferToString(output_bytes, output_index, zero_terminator, trpc_version, server_handle, itemp, encrypt);
			string_len = itemp[0];
			// When the server returns a string, the caller's new_job_id must be non-null and at
			// least as long as the decoded string.
			System.arraycopy(result_string, 0, new_job_id, 0, result_string.length);
			output_index += string_len;
		}

		if (output_index != output_length)
		{
			System.err.println("JOBM_duplicateJob: ERROR: output_index " + output_index + " != output_length " + output_length);
			result = -3;
		}

		}

				}
			}
		}

		} // thread lock end:
		return result;
	}
	private int trpc_blocking_JOBM_duplicateJob_fingerprint = -1;

	/**
	 * Worker that runs one duplicateJob call and reports it through the ticket.
	 */
	public static class trpc_nonblocking_JOBM_duplicateJob extends Thread
	{
		HarmonySessionHandle session;
		byte[] job_id;
		byte[] new_job_id;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM owner;

		public trpc_nonblocking_JOBM_duplicateJob(HarmonyJOBM owner, HarmonySessionHandle session, byte[] job_id, byte[] new_job_id, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_duplicateJob_thread");
			this.owner = owner;
			this.session = session;
			this.job_id = job_id;
			this.new_job_id = new_job_id;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			session = null;
			job_id = null;
			new_job_id = null;
			nbticket = null;
		} // free

		public void run()
		{
			int completion_result = 0;

			if (trpc_use_backwards == 0)
			{
				completion_result = owner.trpc_blocking_JOBM_duplicateJob(session, job_id, new_job_id, nbticket);
			}
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				completion_result = bjobm.duplicateJob(session, job_id, new_job_id, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(completion_result);
			}

			free();
			return;
		} // run
	} // trpc_nonblocking_JOBM_duplicateJob

	/**
	 * Same dispatch as cancelAllPrinting. new_job_id is passed through and filled in place by the
	 * stub.
	 */
	public int duplicateJob(HarmonySessionHandle session, byte[] job_id, byte[] new_job_id, HarmonyNBTicket ticket)
	{
		int result = 0;

		int trpc_use_backwards = 0;

		int trpc_error = 0;

		if (session.server_handle != null)
		{
			if (session.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (trpc_error == 0)
		{
		if (ticket == null)
		{
			if (trpc_use_backwards != 0)
			{
				BridgeJOBM bjobm;
				bjobm = new BridgeJOBM();
				result = bjobm.duplicateJob(session, job_id, new_job_id, ticket);
			}
			else
			{
				HarmonyNBTicket trpc_nbticket;
				trpc_nbticket = new HarmonyNBTicket();

				trpc_nonblocking_JOBM_duplicateJob the_thread;
				the_thread = new trpc_nonblocking_JOBM_duplicateJob(this, session, job_id, new_job_id, trpc_nbticket, trpc_use_backwards);

				the_thread.start();

				trpc_nbticket.block();
				trpc_nbticket.cancel();
				int jobid = 0;
				double[] progress = new double[1];
				int[] completionstatus = new int[1];
				int[] rpc_result_array = new int[1];
				trpc_nbticket.check_progress(progress, rpc_result_array, completionstatus);
				int rpc_result = 0;
				rpc_result = completionstatus[0];
				result = rpc_result;
			}
		}
		else
		{
			result = 0; // zero means no problems

			ticket.server_handle = session.server_handle;

			trpc_nonblocking_JOBM_duplicateJob the_thread;
			the_thread = new trpc_nonblocking_JOBM_duplicateJob(this, session, job_id, new_job_id, ticket, trpc_use_backwards);

			session.server_handle.addFunction(the_thread);

			the_thread = null;

		}
		}

		return result;
	}

	/**
	 * Worker that runs one ripJob call and reports it through the ticket.
	 */
	public static class trpc_nonblocking_JOBM_ripJob extends Thread
	{
		HarmonySessionHandle session;
		byte[] job_id;
		byte[] new_job_id;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM owner;

		public trpc_nonblocking_JOBM_ripJob(HarmonyJOBM owner, HarmonySessionHandle session, byte[] job_id, byte[] new_job_id, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_ripJob_thread");
			this.owner = owner;
			this.session = session;
			this.job_id = job_id;
			this.new_job_id = new_job_id;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			session = null;
			job_id = null;
			new_job_id = null;
			nbticket = null;
		} // free

		public void run()
		{
			int completion_result = 0;

			if (trpc_use_backwards == 0)
			{
				completion_result = owner.trpc_blocking_JOBM_ripJob(session, job_id, new_job_id, nbticket);
			}
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				completion_result = bjobm.ripJob(session, job_id, new_job_id, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(completion_result);
			}

			free();
			return;
		} // run
	} // trpc_nonblocking_JOBM_ripJob

	/**
	 * Same dispatch as cancelAllPrinting, apart from how the ticket path starts its worker.
	 */
	public int ripJob(HarmonySessionHandle session, byte[] job_id, byte[] new_job_id, HarmonyNBTicket ticket)
	{
		int result = 0;

		int trpc_use_backwards = 0;

		int trpc_error = 0;

		if (session.server_handle != null)
		{
			if (session.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (trpc_error == 0)
		{
		if (ticket == null)
		{
			if (trpc_use_backwards != 0)
			{
				BridgeJOBM bjobm;
				bjobm = new BridgeJOBM();
				result = bjobm.ripJob(session, job_id, new_job_id, ticket);
			}
			else
			{
				HarmonyNBTicket trpc_nbticket;
				trpc_nbticket = new HarmonyNBTicket();

				trpc_nonblocking_JOBM_ripJob the_thread;
				the_thread = new trpc_nonblocking_JOBM_ripJob(this, session, job_id, new_job_id, trpc_nbticket, trpc_use_backwards);

				the_thread.start();

				trpc_nbticket.block();
				trpc_nbticket.cancel();
				int jobid = 0;
				double[] progress = new double[1];
				int[] completionstatus = new int[1];
				int[] rpc_result_array = new int[1];
				trpc_nbticket.check_progress(progress, rpc_result_array, completionstatus);
				int rpc_result = 0;
				rpc_result = completionstatus[0];
				result = rpc_result;
			}
		}
		else
		{
			result = 0; // zero means no problems

			ticket.server_handle = session.server_handle;

			trpc_nonblocking_JOBM_ripJob the_thread;
			the_thread = new trpc_nonblocking_JOBM_ripJob(this, session, job_id, new_job_id, ticket, trpc_use_backwards);

			// Unlike cancelAllPrinting and duplicateJob, this starts the worker itself rather than
			// passing it to addFunction.
			the_thread.start();

			the_thread = null;

		}
		}

		return result;
	}

	/**
	 * Worker that runs one relocateJobs call. The results and num_jobs arrays are passed through
	 * so the call can fill them in place.
	 */
	public static class trpc_nonblocking_JOBM_relocateJobs extends Thread
	{
		HarmonySessionHandle session;
		byte[][] joblist;
		byte[][][] new_job_ids;
		int[][] results;
		int[] num_jobs;
		byte[] destination;
		byte[] remoteuser;
		byte[] remotepassword;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM owner;

		public trpc_nonblocking_JOBM_relocateJobs(HarmonyJOBM owner, HarmonySessionHandle session, byte[][] joblist, byte[][][] new_job_ids, int[][] results, int[] num_jobs, byte[] destination, byte[] remoteuser, byte[] remotepassword, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_relocateJobs_thread");
			this.owner = owner;
			this.session = session;
			this.joblist = joblist;
			this.new_job_ids = new_job_ids;
			this.results = results;
			this.num_jobs = num_jobs;
			this.destination = destination;
			this.remoteuser = remoteuser;
			this.remotepassword = remotepassword;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			session = null;
			joblist = null;
			new_job_ids = null;
			destination = null;
			remoteuser = null;
			remotepassword = null;
			nbticket = null;
		} // free

		public void run()
		{
			int completion_result = 0;

			if (trpc_use_backwards == 0)
			{
				completion_result = owner.trpc_blocking_JOBM_relocateJobs(session, joblist, new_job_ids, results, num_jobs, destination, remoteuser, remotepassword, nbticket);
			}
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				completion_result = bjobm.relocateJobs(session, joblist, new_job_ids, results, num_jobs, destination, remoteuser, remotepassword, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(completion_result);
			}

			free();
			return;
		} // run
	} // trpc_nonblocking_JOBM_relocateJobs

	/**
	 * Same dispatch as ripJob. With a ticket, the output arrays are filled in after this method
	 * has returned 0.
	 */
	public int relocateJobs(HarmonySessionHandle session, byte[][] joblist, byte[][][] new_job_ids, int[][] results, int[] num_jobs, byte[] destination, byte[] remoteuser, byte[] remotepassword, HarmonyNBTicket ticket)
	{
		int result = 0;

		int trpc_use_backwards = 0;

		int trpc_error = 0;

		if (session.server_handle != null)
		{
			if (session.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (trpc_error == 0)
		{
		if (ticket == null)
		{
			if (trpc_use_backwards != 0)
			{
				BridgeJOBM bjobm;
				bjobm = new BridgeJOBM();
				result = bjobm.relocateJobs(session, joblist, new_job_ids, results, num_jobs, destination, remoteuser, remotepassword, ticket);
			}
			else
			{
				HarmonyNBTicket trpc_nbticket;
				trpc_nbticket = new HarmonyNBTicket();

				trpc_nonblocking_JOBM_relocateJobs the_thread;
				the_thread = new trpc_nonblocking_JOBM_relocateJobs(this, session, joblist, new_job_ids, results, num_jobs, destination, remoteuser, remotepassword, trpc_nbticket, trpc_use_backwards);

				the_thread.start();

				trpc_nbticket.block();
				trpc_nbticket.cancel();
				int jobid = 0;
				double[] progress = new double[1];
				int[] completionstatus = new int[1];
				int[] rpc_result_array = new int[1];
				trpc_nbticket.check_progress(progress, rpc_result_array, completionstatus);
				int rpc_result = 0;
				rpc_result = completionstatus[0];
				result = rpc_result;
			}
		}
		else
		{
			result = 0; // zero means no problems

			ticket.server_handle = session.server_handle;

			trpc_nonblocking_JOBM_relocateJobs the_thread;
			the_thread = new trpc_nonblocking_JOBM_relocateJobs(this, session, joblist, new_job_ids, results, num_jobs, destination, remoteuser, remotepassword, ticket, trpc_use_backwards);

			// The worker starts here directly, as in ripJob.
			the_thread.start();

			the_thread = null;

		}
		}

		return result;
	}

}
