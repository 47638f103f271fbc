package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeNESTING;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the NESTING remote calls. Each call has a blocking encoder/decoder, a thread
 * wrapper and a public entry point that chooses how to run it.
 */
public class HarmonyNESTING {
	/**
	 * Sends nestJobId and reports through numJobs[0] and harmonyNestJobPtr[0]. It returns the
	 * server's int32 result or a negative local code: -99 for a fingerprint of 0, -12 for a null
	 * handle or socket, -3 for a short or oversized reply.
	 */
	public int trpc_blocking_NESTING_get_nest_arrangement(
			HarmonyServerHandle server_handle, byte[] nestJobId,
			HARMONY_NESTED_JOB_INFO[][] harmonyNestJobPtr, short[] numJobs,
			HarmonyNBTicket nbticket) {
		int j;

		byte[] input_array = null;
		int input_length;
		int input_index;

		byte[] output_array = null;
		int output_length = 0;
		int output_index;

		int nonblocking_call = 0, trpc_retval = 0;

		// flag byte written for each non-null pointer argument
		int trpc_use_is_null_bitvector = 16;

		HarmonyServerHandle shandle;

		String mysignature = "938858f7bbcbadf844426fc8755fed37";
		String myfingerprint = "a8ce64af79442ce32370402a361eaa72";

		// are these uninitialized or purgeable?
		if (server_handle != null
				&& trpc_blocking_NESTING_get_nest_arrangement_fingerprint == -1)
			trpc_blocking_NESTING_get_nest_arrangement_fingerprint = server_handle
					.trpc_client_fingerprint_lookup(mysignature, myfingerprint);
		// A cached 0 fails every later call without contacting the server. A cached 1 makes the
		// call send "match" instead of myfingerprint.
		if (trpc_blocking_NESTING_get_nest_arrangement_fingerprint == 0)
			return -99;
		// A -2 is reset to -1, so the next call with a handle repeats the lookup.
		if (trpc_blocking_NESTING_get_nest_arrangement_fingerprint == -2)
			trpc_blocking_NESTING_get_nest_arrangement_fingerprint = -1;

		if (server_handle == null)
			return -12;

		shandle = (HarmonyServerHandle) server_handle;

		// The lock is held from reading the counter until the reply is decoded. Other calls that
		// take fish_state_mutex on this handle cannot interleave between the counter read and the
		// call it is sent with.
		synchronized (shandle.fish_state_mutex) {
			long current_counter;
			current_counter = EFRPCUtility.getFishCounter(server_handle);

			// external flags
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;

			// get client buffer length
			input_length = 0;
			boolean nestJobId_is_null = false; // to support null or blank strings

			input_length += 0;
			// The size is one flag byte per pointer argument plus the string and its terminator.
			// For nestJobId "AB" followed by a zero: 1 + (2 + 1) + 1 + 1 = 6 bytes.
			input_length++; // null pointer flag
			if (nestJobId != null) {
				input_length += EFRPCUtility.bytestrlen(nestJobId) + 1;
				nestJobId_is_null = false;
			}
			input_length++; // null pointer flag
			input_length++; // null pointer flag
			input_length += 0;

			// allocate send buffer
			if (input_length > 0)
				input_array = new byte[input_length];

			// fill send buffer
			{
				input_index = 0;

				// Flags go out in the order numJobs, harmonyNestJobPtr, nestJobId. The server
				// reads them in this order, so reordering breaks the request.
				if (numJobs == null)
					input_array[input_index++] = 0;
				else
					input_array[input_index++] = (byte) trpc_use_is_null_bitvector;

				if (harmonyNestJobPtr == null)
					input_array[input_index++] = 0;
				else
					input_array[input_index++] = (byte) trpc_use_is_null_bitvector;

				if (nestJobId == null)
					input_array[input_index++] = 0;
				else {
					input_array[input_index++] = (byte) trpc_use_is_null_bitvector;
					int number_of_bytes_to_maybe_encrypt = 0;
					number_of_bytes_to_maybe_encrypt = EFRPCUtility
							.bytestrlen(nestJobId);
					System.arraycopy(nestJobId, 0, input_array, input_index,
							number_of_bytes_to_maybe_encrypt);
					// When encrypted, the zero terminator is written first and encrypted with the
					// string. Either branch advances by strlen + 1, so the size tallied above
					// still holds.
					if ((trpc_version >= 10) && (encrypt == 1)) {
						input_array[input_index
								+ number_of_bytes_to_maybe_encrypt] = 0;
						for (j = input_index; j < input_index
								+ number_of_bytes_to_maybe_encrypt + 1; j++) {
							input_array[j] = EFRPCUtility.encryptByte(
									input_array[j], server_handle);
						}
						input_index += number_of_bytes_to_maybe_encrypt + 1;
					} else {
						input_index += number_of_bytes_to_maybe_encrypt;
						input_array[input_index++] = 0;
					}
				}

				// A mismatch is only logged, and the request is still sent.
				if (input_index != input_length) {
					System.err
							.println("NESTING_get_nest_arrangement: ERROR: input_index "
									+ input_index
									+ " != input_length "
									+ input_length);
				}
			}

			// make remote procedure call
			int[] trpc_errno = new int[1];
			trpc_errno[0] = 0;

			if (nonblocking_call != 0) {
				trpc_errno[0] = -89;
				output_array = null;
			}

			if (server_handle.m_socket == null) {
				trpc_errno[0] = -88;
				output_array = null;
			}

			if (trpc_errno[0] == 0) {

				if (this.trpc_blocking_NESTING_get_nest_arrangement_fingerprint == 1)
					output_array = server_handle.m_socket.trpc_call(
							"NESTING_get_nest_arrangement", input_array,
							trpc_errno, trpc_version, 1, 7,
							server_handle.timeout, 0, current_counter, "match",
							nbticket);
				else
					output_array = server_handle.m_socket.trpc_call(
							"NESTING_get_nest_arrangement", input_array,
							trpc_errno, trpc_version, 1, 7,
							server_handle.timeout, 0, current_counter,
							myfingerprint, nbticket);
			}

			// process return value
			if (output_array != null)
				output_length = output_array.length;
			else if (trpc_errno[0] >= 0) {
				// only update the error type if not already set; server_handle
				// will return
				// a more specific error than this
				trpc_errno[0] = -1030;
			}

			// map a transport error to a return code and return immediately
			if (trpc_errno[0] < 0) {
				if (trpc_errno[0] == -4L) {
					return -99;
				} else if (trpc_errno[0] == -1027L) {
					return -103;
				} else if (trpc_errno[0] == -1035L) {
					return -60;
				} else if (trpc_errno[0] == -90L) {
					return -102;
				} else if (trpc_errno[0] == -88L) { // trpc supplied a null
													// socket
					return -12;
				} else if (trpc_errno[0] == -89L) { // trpc tried to make a
													// nonblocking call
					return -41;
				} else if (trpc_errno[0] == -87L) {
					return -24;
				} else if (trpc_errno[0] == -2L) {
					return -2;
				} else if (trpc_errno[0] == -1030L) { // no reply from the
														// server
					return -10;
				} else {
					// Return a generic TRPC error
					return -100;
				}
			}

			// assign return value
			output_index = 0;
			if (output_length >= 0) {

				// The reply layout is a 4-byte result, a flag byte plus int16 count, then a flag
				// byte plus the structs. With a count of 2 that is 4 + 1 + 2 + 1 + both structs.
				if (output_length < output_index + 4)
					return -3;
				trpc_retval = EFRPCUtility.bufferToint32(output_array,
						output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				;

				// decode output buffer
				{

					if (numJobs != null) {

						if (output_index >= output_length)
							return -3;
						if (output_array[output_index++] == 0) {
							// Only the local reference is cleared. If the server then flags the
							// array as present, the check below returns -3, because there is no
							// count to size it.
							numJobs = null;
						} else {
							if (output_length < output_index + 2)
								return -3;
							numJobs[0] = EFRPCUtility.bufferToint16(
									output_array, output_index, trpc_version,
									server_handle, encrypt);
							output_index += 2;
						}
					} else { // skip null pointer testing
						if (output_index >= output_length)
							return -3;
						if (output_array[output_index++] != 0)
							output_index += 2;
					}

					if (harmonyNestJobPtr != null) {

						if (output_index >= output_length)
							return -3;
						if (output_array[output_index++] == 0) {
							harmonyNestJobPtr[0] = null;
						} else {

							// A count of zero or less leaves harmonyNestJobPtr[0] null, and both
							// loops run zero times.
							if (numJobs == null)
								return -3;

							// allocate space for struct
							if (numJobs[0] <= 0)
								harmonyNestJobPtr[0] = null;
							else
								harmonyNestJobPtr[0] = new HARMONY_NESTED_JOB_INFO[numJobs[0]];

							// call struct ctor
							for (int trpc_i = 0; trpc_i < numJobs[0]; trpc_i++) {
								harmonyNestJobPtr[0][trpc_i] = new HARMONY_NESTED_JOB_INFO();
							}

							// decode each element recursively
							for (int trpc_i = 0; trpc_i < numJobs[0]; trpc_i++) {
								// Each decode returns the index just past its struct. This guard
								// only proves that one byte remains before that struct starts.
								if (output_index >= output_length)
									return -3;
								output_index = harmonyNestJobPtr[0][trpc_i]
										.trpc_CLIENT_decode_struct_HARMONY_NESTED_JOB_INFO_from_output(
												harmonyNestJobPtr[0][trpc_i],
												zero_terminator, trpc_version,
												output_array, output_index, 0,
												6, server_handle, encrypt);
							}

						}
					} else { // skip null pointer testing
						if (output_index >= output_length)
							return -3;
						if (output_array[output_index++] != 0) {
							if (numJobs == null)
								return -3;
							for (int trpc_i = 0; trpc_i < numJobs[0]; trpc_i++) {
								output_index = harmonyNestJobPtr[0][trpc_i]
										.trpc_CLIENT_decode_struct_HARMONY_NESTED_JOB_INFO_from_output(
												harmonyNestJobPtr[0][trpc_i],
												zero_terminator, trpc_version,
												output_array, output_index, 1,
												6, server_handle, encrypt);
							}
						}
					}

					// Trailing or overrun bytes replace the server's result with -3, even when
					// that result reported success.
					if (output_index != output_length) {
						System.err
								.println("NESTING_get_nest_arrangement: ERROR: output_index "
										+ output_index
										+ " != output_length "
										+ output_length);
						trpc_retval = -3;
					}
				}

			}

			return trpc_retval;
		}
	}

	/**
	 * -1 means the lookup is still due. Other values are whatever trpc_client_fingerprint_lookup
	 * returned; 0, 1 and -2 are the ones acted on above.
	 */
	private int trpc_blocking_NESTING_get_nest_arrangement_fingerprint = -1; /* uninitialized */

	/**
	 * Runs one get_nest_arrangement call off the caller's thread. It uses the bridge when
	 * trpc_use_backwards is non-zero. The result reaches the caller only through nbticket.
	 */
	public class trpc_nonblocking_NESTING_get_nest_arrangement extends Thread {
		HarmonyServerHandle server_handle;
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NESTED_JOB_INFO[][] harmonyNestJobPtr;
		int harmonyNestJobPtr_is_null;
		short[] numJobs;
		int numJobs_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_NESTING_get_nest_arrangement(
				HarmonyServerHandle server_handle, byte[] nestJobId,
				HARMONY_NESTED_JOB_INFO[][] harmonyNestJobPtr,
				short[] numJobs, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_NESTING_get_nest_arrangement_thread");
			this.nestJobId_is_null = 0;
			this.harmonyNestJobPtr_is_null = 0;
			this.numJobs_is_null = 0;

			this.server_handle = server_handle;
			this.nestJobId = nestJobId;
			this.harmonyNestJobPtr = harmonyNestJobPtr;
			this.numJobs = numJobs;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the argument references once the result has been handed to the ticket. numJobs is
		 * left as it is.
		 */
		public void free() {
			server_handle = null;
			nestJobId = null;
			harmonyNestJobPtr = null;
			nbticket = null;
		}

		public void run() {
			int function_retval;

			if (this.trpc_use_backwards == 0)
				function_retval = HarmonyNESTING.this
						.trpc_blocking_NESTING_get_nest_arrangement(
								server_handle, nestJobId, harmonyNestJobPtr,
								numJobs, nbticket);
			else
				// Backwards call
				function_retval = new BridgeNESTING()
						.get_nest_arrangement(server_handle, nestJobId,
								harmonyNestJobPtr, numJobs, nbticket);

			// Without a ticket, the return value of the call is discarded.
			if (nbticket != null) {
				nbticket.finished(function_retval);
			}

			free();
		}
	}

	/**
	 * With no ticket, the result is returned directly. With a ticket, the call is queued on
	 * server_handle, and 0 is returned at once while the real result arrives through the ticket.
	 */
	public int get_nest_arrangement(HarmonyServerHandle server_handle,
			byte[] nestJobId, HARMONY_NESTED_JOB_INFO[][] harmonyNestJobPtr,
			short[] numJobs, HarmonyNBTicket nbticket) {
		int function_retval = 0;
		int trpc_use_backwards;
		int trpc_call_disabled = 0;

		// is this server_handle actually a proxy for a bridge?
		trpc_use_backwards = 0;
		if (server_handle != null)
			if (server_handle.backwards == true)
				trpc_use_backwards = 1;

		if (trpc_call_disabled == 0) {
			if (nbticket == null) {
				// A bridge handle with no ticket runs on the caller's thread, with no worker or
				// ticket.
				if (trpc_use_backwards != 0) {
					function_retval = new BridgeNESTING()
							.get_nest_arrangement(server_handle, nestJobId,
									harmonyNestJobPtr, numJobs, nbticket);
				} else {
					// run the call on a worker thread and wait for its result
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_NESTING_get_nest_arrangement thread;
					thread = new trpc_nonblocking_NESTING_get_nest_arrangement(
							server_handle, nestJobId, harmonyNestJobPtr,
							numJobs, nbticket, trpc_use_backwards);
					thread.start(); // start the thread
					nbticket.block(); // wait for the result
					nbticket.cancel(); // rundown and discard the thread
					thread = null;
					double[] array_1 = new double[1];
					int[] array_2 = new int[1];
					int[] array_3 = new int[1];
					// The call's return value is read back from the third progress slot once the
					// ticket has finished.
					nbticket.check_progress(array_1, array_2, array_3);
					thread = null;
					function_retval = array_3[0];
				}
			} else {
				// default return value
				function_retval = 0;
				// The ticket is tied to this handle before the worker is queued.
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_NESTING_get_nest_arrangement(
						server_handle, nestJobId, harmonyNestJobPtr, numJobs,
						nbticket, trpc_use_backwards));
				// we return completion status (returned in a homegrown
				// ticket-based method)
			}
		}

		// return result to the caller
		return function_retval;
	}

	/**
	 * Sends one job struct and nestJobId. The reply carries only the 4-byte result, and the error
	 * codes match get_nest_arrangement.
	 */
	public int trpc_blocking_NESTING_add_job_to_nest(
			HarmonyServerHandle server_handle, byte[] nestJobId,
			HARMONY_NESTED_JOB_INFO harmonyNestJobPtr, HarmonyNBTicket nbticket) {
		int j;

		byte[] input_array = null;
		int input_length;
		int input_index;

		byte[] output_array = null;
		int output_length = 0;
		int output_index;

		int nonblocking_call = 0, trpc_retval = 0;

		// flag byte written for each non-null pointer argument
		int trpc_use_is_null_bitvector = 16;

		HarmonyServerHandle shandle;

		String mysignature = "a6e97097ef9dc372ea7fee46340aee2e";
		String myfingerprint = "6c44fa62eda91e9ecb095ba6bbcd367e";

		// are these uninitialized or purgeable?
		if (server_handle != null
				&& trpc_blocking_NESTING_add_job_to_nest_fingerprint == -1)
			trpc_blocking_NESTING_add_job_to_nest_fingerprint = server_handle
					.trpc_client_fingerprint_lookup(mysignature, myfingerprint);
		if (trpc_blocking_NESTING_add_job_to_nest_fingerprint == 0)
			return -99;
		if (trpc_blocking_NESTING_add_job_to_nest_fingerprint == -2)
			trpc_blocking_NESTING_add_job_to_nest_fingerprint = -1;

		if (server_handle == null)
			return -12;

		shandle = (HarmonyServerHandle) server_handle;

		synchronized (shandle.fish_state_mutex) {
			long current_counter;
			current_counter = EFRPCUtility.getFishCounter(server_handle);

			// external flags
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;

			// get client buffer length
			input_length = 0;
			boolean nestJobId_is_null = false; // to support null or blank strings

			input_length++; // null pointer flag
			if (nestJobId != null) {
				input_length += EFRPCUtility.bytestrlen(nestJobId) + 1;
				nestJobId_is_null = false;
			}
			// harmonyNestJobPtr is used here with no null check, so it must be non-null. Its
			// encoded size comes from the struct itself.
			input_length += harmonyNestJobPtr
					.trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(
							harmonyNestJobPtr, trpc_version);
			input_length += 0;

			// allocate send buffer
			if (input_length > 0)
				input_array = new byte[input_length];

			// fill send buffer
			input_index = 0;

			// encode the struct first
			input_index = harmonyNestJobPtr
					.trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(
							harmonyNestJobPtr, trpc_version, input_array,
							input_index, server_handle, encrypt);

			// The string goes after the encoded struct even though its size was added first; only
			// the total matters for the buffer. The flag byte, the string and the terminator
			// follow the same rules as in get_nest_arrangement.
			if (nestJobId == null)
				input_array[input_index++] = 0;
			else {
				input_array[input_index++] = (byte) trpc_use_is_null_bitvector;
				int number_of_bytes_to_maybe_encrypt = 0;
				number_of_bytes_to_maybe_encrypt = EFRPCUtility
						.bytestrlen(nestJobId);
				System.arraycopy(nestJobId, 0, input_array, input_index,
						number_of_bytes_to_maybe_encrypt);
				if ((trpc_version >= 10) && (encrypt == 1)) {
					input_array[input_index + number_of_bytes_to_maybe_encrypt] = 0;
					for (j = input_index; j < input_index
							+ number_of_bytes_to_maybe_encrypt + 1; j++) {
						input_array[j] = EFRPCUtility.encryptByte(
								input_array[j], server_handle);
					}
					input_index += number_of_bytes_to_maybe_encrypt + 1;
				} else {
					input_index += number_of_bytes_to_maybe_encrypt;
					input_array[input_index++] = 0;
				}
			}

			if (input_index != input_length) {
				System.err
						.println("NESTING_add_job_to_nest: ERROR: input_index "
								+ input_index + " != input_length "
								+ input_length);
			}

			// make remote procedure call
			int[] trpc_errno = new int[1];
			trpc_errno[0] = 0;

			if (nonblocking_call != 0) {
				trpc_errno[0] = -89;
				output_array = null;
			}

			if (server_handle.m_socket == null) {
				trpc_errno[0] = -88;
				output_array = null;
			}

			if (trpc_errno[0] == 0) {

				if (this.trpc_blocking_NESTING_add_job_to_nest_fingerprint == 1)
					output_array = server_handle.m_socket.trpc_call(
							"NESTING_add_job_to_nest", input_array, trpc_errno,
							trpc_version, 1, 7,
							server_handle.timeout, 0, current_counter, "match",
							nbticket);
				else
					output_array = server_handle.m_socket.trpc_call(
							"NESTING_add_job_to_nest", input_array, trpc_errno,
							trpc_version, 1, 7,
							server_handle.timeout, 0, current_counter,
							myfingerprint, nbticket);
			}

			// process return value
			if (output_array != null)
				output_length = output_array.length;
			else if (trpc_errno[0] >= 0) {
				// only update the error type if not already set; server_handle
				// will return
				// a more specific error than this
				trpc_errno[0] = -1030;
			}

			// map a transport error to a return code and return immediately
			if (trpc_errno[0] < 0) {
				if (trpc_errno[0] == -4L) {
					return -99;
				} else if (trpc_errno[0] == -1027L) {
					return -103;
				} else if (trpc_errno[0] == -1035L) {
					return -60;
				} else if (trpc_errno[0] == -90L) {
					return -102;
				} else if (trpc_errno[0] == -88L) { // trpc supplied a null
													// socket
					return -12;
				} else if (trpc_errno[0] == -89L) { // trpc tried to make a
													// nonblocking call
					return -41;
				} else if (trpc_errno[0] == -87L) {
					return -24;
				} else if (trpc_errno[0] == -2L) {
					return -2;
				} else if (trpc_errno[0] == -1030L) { // no reply from the
														// server
					return -10;
				} else {
					// Return a generic TRPC error
					return -100;
				}
			}

			// assign return value
			output_index = 0;
			if (output_length >= 0) {

				if (output_length < output_index + 4)
					return -3;
				trpc_retval = EFRPCUtility.bufferToint32(output_array,
						output_index, trpc_version, server_handle, encrypt);
				output_index += 4;
				;

				// Anything beyond the 4-byte result makes the call return -3.
				if (output_index != output_length) {
					System.err
							.println("NESTING_add_job_to_nest: ERROR: output_index "
									+ output_index
									+ " != output_length "
									+ output_length);
					trpc_retval = -3;
				}

			}

			return trpc_retval;
		}
	}

	/**
	 * Cached lookup result for add_job_to_nest, with the same states as the get_nest_arrangement
	 * cache.
	 */
	private int trpc_blocking_NESTING_add_job_to_nest_fingerprint = -1; /* uninitialized */

	/**
	 * Thread wrapper for add_job_to_nest. It takes the bridge or the blocking path and reports the
	 * result through nbticket.
	 */
	public class trpc_nonblocking_NESTING_add_job_to_nest extends Thread {
		HarmonyServerHandle server_handle;
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NESTED_JOB_INFO harmonyNestJobPtr;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_NESTING_add_job_to_nest(
				HarmonyServerHandle server_handle, byte[] nestJobId,
				HARMONY_NESTED_JOB_INFO harmonyNestJobPtr,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_NESTING_add_job_to_nest_thread");
			this.nestJobId_is_null = 0;
			this.server_handle = server_handle;
			this.nestJobId = nestJobId;
			this.harmonyNestJobPtr = harmonyNestJobPtr;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			nestJobId = null;
			harmonyNestJobPtr = null;
			nbticket = null;
		}

		public void run() {
			int function_retval;

			if (this.trpc_use_backwards == 0)
				function_retval = HarmonyNESTING.this.trpc_blocking_NESTING_add_job_to_nest(
						server_handle, nestJobId, harmonyNestJobPtr, nbticket);
			else
				// Backwards call
				function_retval = new BridgeNESTING().add_job_to_nest(
						server_handle, nestJobId, harmonyNestJobPtr, nbticket);

			if (nbticket != null) {
				nbticket.finished(function_retval);
			}

			free();
		}
	}

	/**
	 * Same dispatch as get_nest_arrangement. With a ticket, 0 is returned immediately, and the
	 * server's result is available only from the ticket.
	 */
	public int add_job_to_nest(HarmonyServerHandle server_handle,
			byte[] nestJobId, HARMONY_NESTED_JOB_INFO harmonyNestJobPtr,
			HarmonyNBTicket nbticket) {
		int function_retval = 0;
		int trpc_use_backwards;
		int trpc_call_disabled = 0;

		// is this server_handle actually a proxy for a bridge?
		trpc_use_backwards = 0;
		if (server_handle != null)
			if (server_handle.backwards == true)
				trpc_use_backwards = 1;

		if (trpc_call_disabled == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					function_retval = new BridgeNESTING().add_job_to_nest(
							server_handle, nestJobId, harmonyNestJobPtr,
							nbticket);
				} else {
					// run the call on a worker thread and wait for its result
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_NESTING_add_job_to_nest thread;
					thread = new trpc_nonblocking_NESTING_add_job_to_nest(
							server_handle, nestJobId, harmonyNestJobPtr,
							nbticket, trpc_use_backwards);
					thread.start(); // start the thread
					nbticket.block(); // wait for the result
					nbticket.cancel(); // rundown and discard the thread
					thread = null;
					double[] array_1 = new double[1];
					int[] array_2 = new int[1];
					int[] array_3 = new int[1];
					nbticket.check_progress(array_1, array_2, array_3);
					thread = null;
					function_retval = array_3[0];
				}
			} else {
				// default return value
				function_retval = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_NESTING_add_job_to_nest(
						server_handle, nestJobId, harmonyNestJobPtr, nbticket,
						trpc_use_backwards));
				// we return completion status (returned in a homegrown
				// ticket-based method)
			}
		}

		// return result to the caller
		return function_retval;
	}
}
