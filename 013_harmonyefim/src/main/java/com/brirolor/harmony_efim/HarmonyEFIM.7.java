package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the EFIM remote calls. Each call has a blocking stub that encodes, sends and
 * decodes, a Thread subclass that runs it, and a public entry that picks how to run it.
 */
public class HarmonyEFIM
{
	

	/**
	 * Runs trpcDebugFinish on its own thread, either through the local stub or through BridgeEFIM
	 * when the handle is in backwards mode.
	 */
	public static class trpc_nonblocking_EFIM_trpcDebugFinish extends Thread
	{
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_trpcDebugFinish(HarmonyEFIM efim, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
        	{
                	super("trpc_nonblocking_EFIM_trpcDebugFinish_thread");
			this.efim = efim;
			this.server_handle = server_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
    		}

		public void free() {
			server_handle = null;
			nbticket = null;
		}
		public void run() {
			if (trpc_use_backwards == 0)
				efim.trpc_blocking_EFIM_trpcDebugFinish(server_handle, nbticket);
			else
				new BridgeEFIM().trpcDebugFinish(server_handle, nbticket);
			// The ticket is signalled only after the call returns. References are then dropped so
			// the thread holds nothing afterwards.
			if (nbticket != null)
				nbticket.finished();
			free();
		}
	}

	/**
	 * No ticket and backwards mode calls the bridge directly. No ticket otherwise runs on a thread
	 * and waits for it. A given ticket queues the work on the handle and returns at once.
	 */
	public void trpcDebugFinish(HarmonyServerHandle server_handle,  HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;
		int trpc_return_status = 0;
		int trpc_debugging = 0;
		int trpc_debugging_level = 0;


		if (server_handle != null) {
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}


		if (trpc_return_status != 0) return;

		if (nbticket == null) {
			if (trpc_use_backwards != 0) {
				new BridgeEFIM().trpcDebugFinish(server_handle, nbticket);
			} else {
				// A private ticket is made so the caller blocks until the worker thread calls
				// finished().
				nbticket = new HarmonyNBTicket();
				new trpc_nonblocking_EFIM_trpcDebugFinish(this, server_handle, nbticket, trpc_use_backwards).start();
				HarmonyNBTicket nbticket_block = nbticket;
				nbticket_block.block();
				nbticket_block.cancel();
				nbticket_block = null;
				double trpc_nb_progress[] = new double[1];
				int trpc_nb_resume_state[] = new int[1];
				int trpc_nb_resume_data[] = new int[1];
				nbticket.check_progress(trpc_nb_progress, trpc_nb_resume_state, trpc_nb_resume_data);
				trpc_nb_progress = null;
			}
		} else {
			nbticket.server_handle = server_handle;
			// Queued work reports only through the caller's ticket.
			server_handle.addFunction(new trpc_nonblocking_EFIM_trpcDebugFinish(this, server_handle, nbticket, trpc_use_backwards));
		}
	}
	/* testTRPCPIA */
	public int trpc_blocking_EFIM_testTRPCPIA(HarmonyServerHandle server_handle, short ain[][], int aout[][], long n[], HarmonyNBTicket nbticket)
	{
		int trpc_version = 0;
		int trpc_encrypt = 0;
		boolean trpc_zero_terminator = true;
		int trpc_return_status = 0;
		HarmonyServerHandle trpc_handl = server_handle;

		byte[] input = null;
		byte[] output = null;
		int input_index;
		int input_length;
		int output_index;
		int output_length;

		int nbytes = 0;
		String mkey = null;
		String mvalue = null;


 		long trpc_nb_fish_counter;



		/* start of metadata. */
		mkey = "79141abbad2c255ca3f44671ec1e38fc";
		mvalue = "531b050a6902dc51db1e0c31524cd2f8";

		// The fingerprint is cached per instance. -1 means it has not been looked up yet. A lookup
		// result of 0 makes the call return -99 without sending anything. -2 is reset to -1 so the
		// next call looks it up again.
		if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == -1)
			trpc_blocking_EFIM_testTRPCPIA_fingerprint = server_handle.trpc_client_fingerprint_lookup(mkey, mvalue);

		if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == 0) {
			return (-99);
		}

		if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == -2)
			trpc_blocking_EFIM_testTRPCPIA_fingerprint = -1;

		/* end of metadata. */


		if (server_handle == null) return(-12);

		// Reading the counter, encoding with the handle, the call and decoding all happen under
		// this lock, so no other call on the same handle can run in between.
		synchronized (trpc_handl.fish_state_mutex) {
			trpc_nb_fish_counter = EFRPCUtility.getFishCounter(trpc_handl);
			trpc_version = server_handle.trpc_version;
			trpc_encrypt = server_handle.encrypt;
			trpc_zero_terminator = server_handle.zero_terminator;
			input_length = 0;


			// One tag byte per parameter (n, aout, ain), always sent, so the buffer is never
			// empty.
			input_length = input_length +
			3; /* for tag bytes */

			// ain costs one byte per element, four per row for n[0] rows. A non-null ain therefore
			// needs a non-null n. Example: n[0] = 2 with all arguments set gives 3 + 8 + 4 = 15
			// bytes.
			if (ain != null) {
				for (int j0 = 0; j0 < (int) (n[0]); j0++) {
					for (int j1 = 0; j1 < 4; j1++) {
						nbytes = 0;
						nbytes = nbytes + 1;
						input_length = input_length + nbytes;
					}
					nbytes = 0;
				}
			}


			if (n != null) {
				nbytes = 0;
				nbytes = nbytes + 4;
				input_length = input_length + nbytes;
				nbytes = 0;
			}


			/* setup request message, total message size is now known to be input_length */
			input = null;
			if (input_length > 0)
				input = new byte[input_length];
			input_index = 0;

                  // Wire order is n, aout, ain, not the parameter order. Tag 16 means a value
                  // follows and 0 means null. aout sends only its tag.
                  if (n == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;

        		EFRPCUtility.uint32ToBuffer(input, input_index, n[0], trpc_version, trpc_handl, trpc_encrypt);
        		input_index = input_index + 4;

                  }

                  if (aout == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;

                  }


                  if (ain == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;

			for (int j0 = 0; j0 < (int) (n[0]); j0++) {
				for (int j1 = 0; j1 < 4; j1++) {
					nbytes = 0;
					// The cast keeps only the low 8 bits of each short.
					input[input_index] = (byte) ain[j0][j1];
        				// Single bytes are encrypted here only from protocol version 10 with
        				// encryption on. Wider values pass the version and encrypt flag to the
        				// utility instead.
        				if ((trpc_version >= 10) && (trpc_encrypt == 1))
                            			input[input_index] = EFRPCUtility.encryptByte(input[input_index], trpc_handl);
					input_index = input_index + 1;
				}
			}
                  }

			// A length mismatch is only logged, and the request is still sent.
			if (input_index != input_length)
				System.err.println("EFIM_testTRPCPIA: ERROR: input_index " + input_index + " != input_length " + input_length);

			/* done setting up request message */
			int trpc_status_int[] = new int[1];
			trpc_status_int[0] = 0;



			if (trpc_return_status != 0) {
				trpc_status_int[0] = -89;
				output = null;
			}

			// With no socket the call is skipped, and -88 maps to -12 below.
			if (trpc_handl.m_socket == null) {
				trpc_status_int[0] = -88;
				output = null;
			}

			if (trpc_status_int[0] == 0) {
				// With fingerprint 1 the literal "match" is sent in place of the metadata value.
				if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == 1)
				output = trpc_handl.m_socket.trpc_call("EFIM_testTRPCPIA", input, trpc_status_int, trpc_version, 1, 28, trpc_handl.timeout, 0, trpc_nb_fish_counter, "match", nbticket);
				else
				output = trpc_handl.m_socket.trpc_call("EFIM_testTRPCPIA", input, trpc_status_int, trpc_version, 1, 28, trpc_handl.timeout, 0, trpc_nb_fish_counter, "531b050a6902dc51db1e0c31524cd2f8", nbticket);

			}


			// A null reply with a non-negative status is treated as -1030, which maps to -10.
			if (output == null) {
				if (trpc_status_int[0] >= 0)
					trpc_status_int[0] = -1030;
			}

			// Transport codes are mapped to this API's return codes. Anything not listed becomes
			// -100.
			if (trpc_status_int[0] < 0) {
				if (trpc_status_int[0] == -2)
					trpc_return_status = -2;
				 else if (trpc_status_int[0] == -4)
				 	trpc_return_status = -99;
				 else if (trpc_status_int[0] == -90)
					trpc_return_status = -102;
				else if (trpc_status_int[0] == -1027)
					trpc_return_status = -103;
				else if (trpc_status_int[0] == -1030)
					trpc_return_status = -10;
				 else if (trpc_status_int[0] == -1035)
					trpc_return_status = -60;
				 else if (trpc_status_int[0] == -89)
					trpc_return_status = -41;
				 else if (trpc_status_int[0] == -88)
				 	trpc_return_status = -12;
				else if (trpc_status_int[0] == -87)
				 	trpc_return_status = -24;
				else
					trpc_return_status = -100;
			}


			if (output != null && trpc_status_int[0] >= 0) {
				output_length = output.length;
				output_index = 0;

				// The first four reply bytes are the server's status. This is the method's result
				// unless the reply length check below overrides it.
				trpc_return_status = EFRPCUtility.bufferToint32(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
				output_index = output_index + 4;


                  if (n == null) {
                        // When the caller passed null but the server still sends a value, its 4
                        // bytes are skipped so the following fields stay aligned.
                        if ((int) output[output_index++] != 0)
                              output_index = output_index + 4;
                  } else {
			if ((int) output[output_index++] == 0) {
				// This only clears the local parameter. The caller's array is not changed.
				n = null;
			} else {
				n[0] = (long) EFRPCUtility.bufferTouint32(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
				output_index = output_index + 4;
			}
                  }


                  if (output[output_index++] == 0) {
                  	aout = null;
                  } else {
			// aout must have n[0] rows of at least 3 ints, 2 bytes each on the wire. Example: n[0]
			// = 2 gives a reply of 4 + 1 + 4 + 1 + 12 = 22 bytes.
			for (int j0 = 0; j0 < (int) (n[0]); j0++) {
				for (int j1 = 0; j1 < 3; j1++) {
					nbytes = 0;
					aout[j0][j1] = (int) EFRPCUtility.bufferTouint16(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
					output_index = output_index + 2;
				}
			}
                  }



				// Any leftover or missing reply bytes replace the server status with -3.
				if (output_index != output_length) {
					System.err.println("EFIM_testTRPCPIA: ERROR: output_index " + output_index + " != output_length " + output_length);
					trpc_return_status = -3;
				}
			}
		}
		return(trpc_return_status);
	}

	/**
	 * Starts at -1 so the first call does the lookup.
	 */
	private int trpc_blocking_EFIM_testTRPCPIA_fingerprint = -1;
	public static class trpc_nonblocking_EFIM_testTRPCPIA extends Thread
	{
		HarmonyServerHandle server_handle;
		short ain[][];
		int ain_is_null;
		int aout[][];
		int aout_is_null;
		long n[];
		int n_is_null;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_testTRPCPIA(HarmonyEFIM efim, HarmonyServerHandle server_handle,short ain[][], int aout[][], long n[], HarmonyNBTicket nbticket, int trpc_use_backwards)
        	{
                	super("trpc_nonblocking_EFIM_testTRPCPIA_thread");
			this.efim = efim;
			ain_is_null = 0;
			aout_is_null = 0;
			n_is_null = 0;
			this.server_handle = server_handle;
			this.ain = ain;
			this.aout = aout;
			this.n = n;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
    		}

		public void free() {
			server_handle = null;
			nbticket = null;
		}
		/**
		 * The call's result is handed to the ticket, so a waiting entry point can read it back.
		 */
		public void run() {
			int retVal = 0;
			if (trpc_use_backwards == 0)
				retVal = efim.trpc_blocking_EFIM_testTRPCPIA(server_handle, ain, aout, n, nbticket);
			else
				retVal = new BridgeEFIM().testTRPCPIA(server_handle, ain, aout, n, nbticket);
			if (nbticket != null)
				nbticket.finished(retVal);
			free();
		}
	}

	/**
	 * Same dispatch as trpcDebugFinish. On the queued path it returns 0 at once, and the real
	 * result arrives later through the ticket.
	 */
	public int testTRPCPIA(HarmonyServerHandle server_handle,short ain[][], int aout[][], long n[], HarmonyNBTicket nbticket) {
		int trpc_use_backwards = 0;
		int trpc_return_status = 0;
		int trpc_debugging = 0;
		int trpc_debugging_level = 0;
		int retVal = 0;

		if (server_handle != null) {
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}

		if (trpc_return_status != 0) return(trpc_return_status);

		if (nbticket == null) {
			if (trpc_use_backwards != 0) {
				retVal = new BridgeEFIM().testTRPCPIA(server_handle, ain, aout, n, nbticket);
			} else {
				nbticket = new HarmonyNBTicket();
				new trpc_nonblocking_EFIM_testTRPCPIA(this, server_handle, ain, aout, n, nbticket, trpc_use_backwards).start();
				HarmonyNBTicket nbticket_block = nbticket;
				nbticket_block.block();
				nbticket_block.cancel();
				nbticket_block = null;
				double trpc_nb_progress[] = new double[1];
				int trpc_nb_resume_state[] = new int[1];
				int trpc_nb_return_code[] = new int[1];
				// The third slot of check_progress carries the value the worker passed to
				// finished().
				nbticket.check_progress(trpc_nb_progress, trpc_nb_resume_state, trpc_nb_return_code);
				trpc_nb_progress = null;
				retVal = trpc_nb_return_code[0];
			}
		} else {
			retVal = 0;
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_EFIM_testTRPCPIA(this, server_handle, ain, aout, n, nbticket, trpc_use_backwards));
		}
		return(retVal);
	}
	/* testFloats */
	public int trpc_blocking_EFIM_testFloats(HarmonyServerHandle server_handle, int int_param_1[], float float_param_1[], double float_param_2[], int int_param_2[], HarmonyNBTicket nbticket)
	{
		int trpc_version = 0;
		int trpc_encrypt = 0;
		boolean trpc_zero_terminator = true;
		int trpc_return_status = 0;
		HarmonyServerHandle trpc_handl = server_handle;

		byte[] input = null;
		byte[] output = null;
		int input_index;
		int input_length;
		int output_index;
		int output_length;

		int nbytes = 0;
		String mkey = null;
		String mvalue = null;


 		long trpc_nb_fish_counter;



		/* start of metadata. */
		mkey = "af4190fe15128cb5e9351e9b5b74b84b";
		mvalue = "1870aee6c5514b7369a38554f150b1b6";

		if (trpc_blocking_EFIM_testFloats_fingerprint == -1)
			trpc_blocking_EFIM_testFloats_fingerprint = server_handle.trpc_client_fingerprint_lookup(mkey, mvalue);

		if (trpc_blocking_EFIM_testFloats_fingerprint == 0) {
			return (-99);
		}

		if (trpc_blocking_EFIM_testFloats_fingerprint == -2)
			trpc_blocking_EFIM_testFloats_fingerprint = -1;

		/* end of metadata. */


		if (server_handle == null) return(-12);

		synchronized (trpc_handl.fish_state_mutex) {
			trpc_nb_fish_counter = EFRPCUtility.getFishCounter(trpc_handl);
			trpc_version = server_handle.trpc_version;
			trpc_encrypt = server_handle.encrypt;
			trpc_zero_terminator = server_handle.zero_terminator;
			input_length = 0;


			// Four tag bytes, one per parameter. Example: version 7 or later with all four set
			// gives 4 + 4 + 4 + 8 + 4 = 24 bytes. Before version 7 it gives 4 + 4 + 64 + 64 + 4 =
			// 140.
			input_length = input_length +
			4; /* for tag bytes */

			if (int_param_1 != null) {
				nbytes = 0;
				nbytes = nbytes + 4;
				input_length = input_length + nbytes;
				nbytes = 0;
			}

			// Before version 7 each float travels as a fixed 64-byte text field, and from version
			// 7 as 4 or 8 raw bytes. Sizing and encoding must use the same version test.
			if (float_param_1 != null) {
				nbytes = 0;
				if (trpc_version >= 7)
					nbytes = nbytes + 4;
				 else
					nbytes = nbytes + 64;
				input_length = input_length + nbytes;
				nbytes = 0;
			}

			if (float_param_2 != null) {
				nbytes = 0;
				if (trpc_version >= 7)
					nbytes = nbytes + 8;
				 else
					nbytes = nbytes + 64;
				input_length = input_length + nbytes;
				nbytes = 0;
			}

			if (int_param_2 != null) {
				nbytes = 0;
				nbytes = nbytes + 4;
				input_length = input_length + nbytes;
				nbytes = 0;
			}


			/* setup request message, total message size is now known to be input_length */
			input = null;
			if (input_length > 0)
				input = new byte[input_length];
			input_index = 0;

                  // Wire order is int_param_2, float_param_2, float_param_1, int_param_1, the
                  // reverse of the signature. The reply is read in the same order.
                  if (int_param_2 == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;

        		EFRPCUtility.int32ToBuffer(input, input_index, int_param_2[0], trpc_version, trpc_handl, trpc_encrypt);
        		input_index = input_index + 4;

                  }


                  if (float_param_2 == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;


        		if (trpc_version < 7) {
        			EFRPCUtility.float64ToBuffer(input, input_index, float_param_2[0]);
				// Commas (ASCII 44) become periods (ASCII 46), so a locale that writes a decimal
				// comma still sends a period.
				for (int j = 0; j < 64; j++) {
					if (input [input_index+j] == 44) {
						input [input_index+j] = 46;
					}
				}
        		}
			else {
				EFRPCUtility.trpc_encode_float64(input, input_index, float_param_2[0]);
			}
			if (trpc_version >= 7) {
        			input_index = input_index + 8;
			}
			else {
        			input_index = input_index + 64;
			}
                  }


                  if (float_param_1 == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;


        		if (trpc_version < 7) {
        			EFRPCUtility.float32ToBuffer(input, input_index, float_param_1[0]);

				for (int j = 0; j < 64; j++) {
					if (input [input_index+j] == 44) {
						input [input_index+j] = 46;
					}
				}
        		}
			else {
				EFRPCUtility.trpc_encode_float32(input, input_index, float_param_1[0]);
			}
			if (trpc_version >= 7) {
        			input_index = input_index + 4;
			}
			else {
        			input_index = input_index + 64;
			}
                  }


                  if (int_param_1 == null) {
                        input[input_index++] = (byte) 0;
                  } else {
                        input[input_index++] = (byte) 16;

        		EFRPCUtility.int32ToBuffer(input, input_index, int_param_1[0], trpc_version, trpc_handl, trpc_encrypt);
        		input_index = input_index + 4;

                  }


			if (input_index != input_length)
				System.err.println("EFIM_testFloats: ERROR: input_index " + input_index + " != input_length " + input_length);

			/* done setting up request message */
			int trpc_status_int[] = new int[1];
			trpc_status_int[0] = 0;



			if (trpc_return_status != 0) {
				trpc_status_int[0] = -89;
				output = null;
			}

			if (trpc_handl.m_socket == null) {
				trpc_status_int[0] = -88;
				output = null;
			}

			if (trpc_status_int[0] == 0) {
				if (trpc_blocking_EFIM_testFloats_fingerprint == 1)
				output = trpc_handl.m_socket.trpc_call("EFIM_testFloats", input, trpc_status_int, trpc_version, 1, 28, trpc_handl.timeout, 0, trpc_nb_fish_counter, "match", nbticket);
				else
				output = trpc_handl.m_socket.trpc_call("EFIM_testFloats", input, trpc_status_int, trpc_version, 1, 28, trpc_handl.timeout, 0, trpc_nb_fish_counter, "1870aee6c5514b7369a38554f150b1b6", nbticket);

			}


			if (output == null) {
				if (trpc_status_int[0] >= 0)
					trpc_status_int[0] = -1030;
			}

			if (trpc_status_int[0] < 0) {
				if (trpc_status_int[0] == -2)
					trpc_return_status = -2;
				 else if (trpc_status_int[0] == -4)
				 	trpc_return_status = -99;
				 else if (trpc_status_int[0] == -90)
					trpc_return_status = -102;
				else if (trpc_status_int[0] == -1027)
					trpc_return_status = -103;
				else if (trpc_status_int[0] == -1030)
					trpc_return_status = -10;
				 else if (trpc_status_int[0] == -1035)
					trpc_return_status = -60;
				 else if (trpc_status_int[0] == -89)
					trpc_return_status = -41;
				 else if (trpc_status_int[0] == -88)
				 	trpc_return_status = -12;
				else if (trpc_status_int[0] == -87)
				 	trpc_return_status = -24;
				else
					trpc_return_status = -100;
			}


			if (output != null && trpc_status_int[0] >= 0) {
				output_length = output.length;
				output_index = 0;

				trpc_return_status = EFRPCUtility.bufferToint32(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
				output_index = output_index + 4;


                  if (int_param_2 == null) {
                        if ((int) output[output_index++] != 0)
                              output_index = output_index + 4;
                  } else {
			if ((int) output[output_index++] == 0) {
				int_param_2 = null;
			} else {
				int_param_2[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
				output_index = output_index + 4;
			}
                  }


                  if (float_param_2 == null) {
                        /* only the tag byte is consumed */
                        if ((int) output[output_index++] == 0) {
                        }
                  } else {
			if ((int) output[output_index++] == 0) {
				float_param_2 = null;
			} else {
        			// Before version 7 the text is normalised the same way before parsing,
        			// changing the reply buffer in place.
        			if (trpc_version < 7) {
				for (int j = 0; j < 64; j++) {
					if (output [output_index+j] == 44) {
						output [output_index+j] = 46;
					}
				}
					float_param_2[0] = (double) EFRPCUtility.bufferTofloat64(output, output_index);
        			}
				else {
					float_param_2[0] = (double) EFRPCUtility.trpc_decode_float64(output, output_index);
				}
				if (trpc_version >= 7) {
					output_index = output_index + 8;
				}
				else {
					output_index = output_index + 64;
				}
			}
                  }


                  if (float_param_1 == null) {
                        /* only the tag byte is consumed */
                        if ((int) output[output_index++] == 0) {
                        }
                  } else {
			if ((int) output[output_index++] == 0) {
				float_param_1 = null;
			} else {
        			if (trpc_version < 7) {
				for (int j = 0; j < 64; j++) {
					if (output [output_index+j] == 44) {
						output [output_index+j] = 46;
					}
				}
					float_param_1[0] = (float) EFRPCUtility.bufferTofloat32(output, output_index);
        			}
				else {
					float_param_1[0] = (float) EFRPCUtility.trpc_decode_float32(output, output_index);
				}
				if (trpc_version >= 7) {
					output_index = output_index + 4;
				}
				else {
					output_index = output_index + 64;
				}
				}
                  }


                  if (int_param_1 == null) {
                        if ((int) output[output_index++] != 0)
                              output_index = output_index + 4;
                  } else {
			if ((int) output[output_index++] == 0) {
				int_param_1 = null;
			} else {
				int_param_1[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, trpc_handl, trpc_encrypt);
				output_index = output_index + 4;
			}
                  }



				if (output_index != output_length) {
					System.err.println("EFIM_testFloats: ERROR: output_index " + output_index + " != output_length " + output_length);
					trpc_return_status = -3;
				}
			}
		}
		return(trpc_return_status);
	}

	/**
	 * Starts at -1 so the first call does the lookup.
	 */
	private int trpc_blocking_EFIM_testFloats_fingerprint = -1;
	public static class trpc_nonblocking_EFIM_testFloats extends Thread
	{
		HarmonyServerHandle server_handle;
		int int_param_1[];
		int int_param_1_is_null;
		float float_param_1[];
		int float_param_1_is_null;
		double float_param_2[];
		int float_param_2_is_null;
		int int_param_2[];
		int int_param_2_is_null;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_testFloats(HarmonyEFIM efim, HarmonyServerHandle server_handle,int int_param_1[], float float_param_1[], double float_param_2[], int int_param_2[], HarmonyNBTicket nbticket, int trpc_use_backwards)
        	{
                	super("trpc_nonblocking_EFIM_testFloats_thread");
			this.efim = efim;
			int_param_1_is_null = 0;
			float_param_1_is_null = 0;
			float_param_2_is_null = 0;
			int_param_2_is_null = 0;
			this.server_handle = server_handle;
			this.int_param_1 = int_param_1;
			this.float_param_1 = float_param_1;
			this.float_param_2 = float_param_2;
			this.int_param_2 = int_param_2;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
    		}

		public void free() {
			server_handle = null;
			nbticket = null;
		}
		public void run() {
			int retVal = 0;
			if (trpc_use_backwards == 0)
				retVal = efim.trpc_blocking_EFIM_testFloats(server_handle, int_param_1, float_param_1, float_param_2, int_param_2, nbticket);
			else
				retVal = new BridgeEFIM().testFloats(server_handle, int_param_1, float_param_1, float_param_2, int_param_2, nbticket);
			if (nbticket != null)
				nbticket.finished(retVal);
			free();
		}
	}

}
