package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLOCL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the LOCL calls. Each call has a marshalling method that sends the request and
 * decodes the reply under the server handle's lock, and a dispatch method that picks the bridge
 * path, a blocking path or a nonblocking path.
 */
public class HarmonyLOCL {

	/**
	 * With no ticket the call blocks and returns its error code. With a ticket it starts the
	 * worker, returns 0 at once, and the result is reported through the ticket.
	 */
	public int cacheStrings(HarmonySessionHandle sessionHandle, HarmonyNBTicket nbTicket) {
		int harmonyErrorCode=0;
		int bridge_service = 0;
		boolean bridging = false;

		// The bridge is chosen only when a server handle exists and its backwards flag is set. A
		// null server handle leaves bridge_service at 0.
		if (sessionHandle.server_handle != null) {
			if (sessionHandle.server_handle.backwards) {
				bridge_service = 1;
			}
		}

		if (!bridging) {
			if (nbTicket == null) {
				if (bridge_service != 0) {
					BridgeLOCL bridge = new BridgeLOCL();
					harmonyErrorCode = bridge.cacheStrings(sessionHandle, nbTicket);
				} else {
					HarmonyNBTicket nbt = new HarmonyNBTicket();
					// bridge_service is always 0 in this branch, because the bridge case is
					// handled above.
					trpc_nonblocking_LOCL_cacheStrings tnb = new trpc_nonblocking_LOCL_cacheStrings(this, sessionHandle, nbt, bridge_service);
					tnb.start();

					// The worker reports its result through the ticket, so after blocking the code
					// is read back from the ticket rather than from a return value.
					nbt.block();
					nbt.cancel();
					tnb=null;

					/* check harmonyErrorCode at nbTicket */
					double[] percent_complete_out= new double[1];
					int[] remaining_time_out = new int[1];
					int[] harmonyErrorCode_out = new int[1];
					nbt.check_progress(percent_complete_out, remaining_time_out, harmonyErrorCode_out);
					nbt=null;

					harmonyErrorCode = harmonyErrorCode_out[0];
				}
			} else {
				harmonyErrorCode = 0;
				// The ticket gets the server handle before the worker starts, so it is in place
				// when the worker runs.
				nbTicket.server_handle = sessionHandle.server_handle;
				trpc_nonblocking_LOCL_cacheStrings tnb = new trpc_nonblocking_LOCL_cacheStrings(this, sessionHandle, nbTicket, bridge_service);
				tnb.start();
				tnb = null;
			}
		}

		return harmonyErrorCode;
	}

	// LOCL_decodeString	
	public int trpc_blocking_LOCL_decodeString( HarmonySessionHandle sessionHandle, byte[] input_encoding, byte[] input_string, 
		byte[] ouput_encoding, byte[][] ouput_string, HarmonyNBTicket nbTicket) {

		// Builds the LOCL_decodeString request and decodes its reply. Every optional value on the
		// wire is led by a presence byte: 0 for null, FISHsign otherwise.
		byte FISHsign = 0x10;

		int i,ii;
		int input_length = 0;
		byte[] input = null;
		byte[] output = null;
		int outputindex = 0;
		int input_index = 0;
		int output_length = 0;

		int return_value = 0;
		int harmonyErrorCode = 0;
		int b8 = 0;
		int b4 = 0;

		int cancelled = 0;

		HarmonyServerHandle server_handle_instance = sessionHandle.server_handle;

		// Fingerprint cache: -1 means not looked up yet, and the lookup runs only once a server
		// handle exists. 0 returns -99 without sending. -2 resets to -1 so the next call looks up
		// again, while this call goes on.
		if (trpc_blocking_LOCL_decodeString_fingerprint == -1 && sessionHandle.server_handle != null) {
			trpc_blocking_LOCL_decodeString_fingerprint = 
				sessionHandle.server_handle.trpc_client_fingerprint_lookup("86b7ad665c05ee64889e6b0a9471ff6e", 
				"22bf13ef0dacc4ba1b00394cd7673b17");
			
		}
		if (trpc_blocking_LOCL_decodeString_fingerprint == 0) {
			return -99;
		}
		if (trpc_blocking_LOCL_decodeString_fingerprint == -2) {
			trpc_blocking_LOCL_decodeString_fingerprint = -1;
		}

		// This check comes after the fingerprint step. With no server handle the fingerprint stays
		// -1 and the call returns -12.
		if (sessionHandle.server_handle == null) {
			return -12;
		}

		// The counter read and every encryptByte call for this request happen under
		// fish_state_mutex, as in the other stubs here. Calls on the same server handle therefore
		// cannot interleave them.
		synchronized (server_handle_instance.fish_state_mutex) {
			long tmpFishCounter = EFRPCUtility.getFishCounter(server_handle_instance);
			int client_version = sessionHandle.server_handle.trpc_version;
			int fish_version = sessionHandle.server_handle.encrypt;

			boolean z=sessionHandle.server_handle.zero_terminator;
			b4 = 0;
			b8 = 0;

			// Size pass: 4 bytes for the trailing secure_handle, 1 presence byte per string plus
			// strlen+1 when present, and 1 byte for the output holder. For example, a 5-char
			// input_encoding, a 3-char input_string and a null ouput_encoding give 4+1+6+1+4+1+1 =
			// 18.
			input_index = 0;
			int tmp_index = 0;

			b4 = 4;
			tmp_index = tmp_index + b4;

			input_length = tmp_index;
			tmp_index = 0;

			b4 = 1;
			input_length = input_length + b4;
			if (input_encoding == null) {
			} else {
				int original_length_plus_1 = EFRPCUtility.bytestrlen(input_encoding) + 1;
				input_length = input_length + original_length_plus_1;
				tmp_index = 0;
			}

			b4 = 1;
			input_length = input_length + b4;
			if (input_string == null) {
			} else {
				int original_length_plus_1 = EFRPCUtility.bytestrlen(input_string) + 1;
				input_length = input_length + original_length_plus_1;
				tmp_index = 0;
			}

			b4 = 1;
			input_length = input_length + b4;
			if (ouput_encoding == null) {
			} else {
				int original_length_plus_1 = EFRPCUtility.bytestrlen(ouput_encoding) + 1;
				input_length = input_length + original_length_plus_1;
				tmp_index = 0;
			}

			b4 = 1;
			tmp_index = tmp_index + b4;
			input_length = input_length + tmp_index;
			tmp_index = 0;

			// The smallest total is 8, with every value null, so the buffer is always allocated.
			if (input_length > 0) {
				input = new byte[input_length];
			}

			// The write order is the request layout: output holder, ouput_encoding, input_string,
			// input_encoding, then secure_handle. The size pass above only adds sizes, so its
			// order does not matter, but changing this order changes the request.
			if (ouput_string == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = FISHsign;
			}

			if (ouput_encoding == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = (byte)FISHsign;
				i = EFRPCUtility.bytestrlen(ouput_encoding);

				System.arraycopy(ouput_encoding, 0, input, input_index, i);
				// Both branches use i+1 bytes, matching strlen+1 in the size pass. Only the
				// version >= 10, fish_version 1 branch encrypts here, and it includes the
				// terminator. The other branch copies the bytes unchanged.
				if ((client_version>=10) && (fish_version == 1)) {
					// transparent fish encryption
					input[input_index+i] = 0;
					for (ii = input_index ; ii < (input_index + i + 1); ii++) {
						input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle_instance);
					}
					input_index = input_index + i + 1;
				} else {
					// legacy fish encryption
					input_index = input_index + i;
					input[input_index++] = (byte)0;
				}
			}

			if (input_string == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = (byte)FISHsign;
				i = EFRPCUtility.bytestrlen(input_string);

				System.arraycopy(input_string, 0, input, input_index, i);

				if ((client_version>=10) && (fish_version == 1)) {
					// transparent fish encryption
					input[input_index+i] = 0;
					for (ii = input_index; ii < (input_index + i + 1); ii++) {
						input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle_instance);
					}
					input_index = input_index + i + 1;
				} else {
					// legacy fish encryption
					input_index = input_index + i;
					input[input_index++] = (byte)0;
				}
			}

			if (input_encoding == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = (byte)FISHsign;
				i = EFRPCUtility.bytestrlen(input_encoding);

				System.arraycopy(input_encoding, 0, input, input_index, i);

				if ((client_version>=10) && (fish_version == 1)) {
					// transparent fish encryption
					input[input_index+i] = 0;
					for (ii = input_index; ii < (input_index + i + 1); ii++) {
						input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle_instance);
					}
					input_index = input_index + i + 1;
				} else {
					// legacy fish encryption
					input_index = input_index + i;
					input[input_index++] = (byte)0;
				}
			}

			EFRPCUtility.int32ToBuffer(input, input_index, sessionHandle.secure_handle, client_version, server_handle_instance, fish_version);
			// int32ToBuffer does not advance the index, so the 4 bytes are added here.
			input_index = (input_index) + 4;
			
			// A size mismatch is only logged; the request is still sent.
			if (input_index != input_length) {
				System.err.println("LOCL_decodeString: ERROR: input_index " + input_index +
					" != input_length " + input_length);
			}

			int[] returnCodeInt = new int[1];

			returnCodeInt[0] = 0;

			if (cancelled != 0) {
				returnCodeInt[0] = -89;
				output = null;
			}

			// A missing socket becomes -88, which the table below turns into -12.
			if (sessionHandle.server_handle.m_socket == null) {
				returnCodeInt[0] = -88;
				output = null;
			}

			if (returnCodeInt[0] == 0) {
				if (trpc_blocking_LOCL_decodeString_fingerprint == 1) {
					output = sessionHandle.server_handle.m_socket.trpc_call("LOCL_decodeString", input, 
						returnCodeInt, client_version, 1, 8, sessionHandle.server_handle.timeout, 0, 
						tmpFishCounter, "match", nbTicket);
				} else {
					output = sessionHandle.server_handle.m_socket.trpc_call("LOCL_decodeString", input, 
						returnCodeInt, client_version, 1, 8, sessionHandle.server_handle.timeout, 0, 
						tmpFishCounter, "22bf13ef0dacc4ba1b00394cd7673b17", nbTicket);
				}
			}

			// A null reply with a non-negative status is forced to -1030, which maps to -10.
			if (output != null) {
				output_length = output.length;
			} else {
				if (returnCodeInt[0] >= 0) {
					returnCodeInt[0] = -1030;
				}
			}

			// Setting output_length to the negative code skips the decoding block below, so the
			// mapped code is returned. Codes not listed become -100.
			if (returnCodeInt[0] < 0 ) {
				harmonyErrorCode = returnCodeInt[0];
				output_length = harmonyErrorCode;
				// map the transport status to a Harmony error code
				if (harmonyErrorCode == -2) {
					return_value = -2;
				} else if (harmonyErrorCode == -4) {
					return_value = -99;
				} else if (harmonyErrorCode == -90) {
					return_value = -102;
				} else if (harmonyErrorCode == -1027) {
					return_value = -103;
				} else if (harmonyErrorCode == -1030) {
					return_value = -10;
				} else if (harmonyErrorCode == -1035) {
					return_value = -60;
				} else if (harmonyErrorCode == -89) {
					return_value = -41;
				} else if (harmonyErrorCode == -88) {
					return_value = -12;
				} else if (harmonyErrorCode == -87) {
					return_value = -24;
				} else {
					return_value = -100;
				}
			}

			// Reply layout: a 4-byte return value, then a presence byte for the output string,
			// then the string. bufferToString reports the bytes it consumed through b8_out.
			if (output_length >= 0) {
				return_value = EFRPCUtility.bufferToint32(output,outputindex,client_version,server_handle_instance,fish_version);
				outputindex = outputindex + 4;

				if (ouput_string != null) {
					b8=0;
					// The presence byte is consumed whether or not the caller passed a holder.
					if (output[outputindex++] == 0) {
						ouput_string[0] = null;
					} else {
						int[] b8_out = new int[1];
						ouput_string[0] = EFRPCUtility.bufferToString(output, outputindex, z, client_version, server_handle_instance, b8_out,fish_version);
						b8 = b8_out[0];
						outputindex = outputindex + b8;
					}
				} else {
					if (output[outputindex++] != 0) {
						b8=0;
						int[] b8_out = new int[1];
						b8 = b8_out[0];

						outputindex = outputindex + b8;
					}
				}

				// A reply that does not end exactly where decoding stopped yields -3, replacing
				// the server's return value.
				if (outputindex != output_length) {
					System.err.println("LOCL_decodeString: ERROR: output_index " + outputindex +
						" != output_length " + output_length);
					return_value = -3;
				}
			}
		}
		return return_value;
	}
	
	private int trpc_blocking_LOCL_decodeString_fingerprint = -1;

	/**
	 * Worker that runs one decodeString call either directly or through BridgeLOCL. It then
	 * reports the code to the ticket and drops its references.
	 */
	public static class trpc_nonblocking_LOCL_decodeString extends Thread {

		HarmonySessionHandle handle;
		byte[] input_encoding;
		byte[] input_string;
		byte[] output_encoding;
		byte[][] ouput_string;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLOCL locl;

		public trpc_nonblocking_LOCL_decodeString(HarmonyLOCL locl, HarmonySessionHandle handle,
 			byte[] input_encoding, byte[] input_string,	byte[] output_encoding, 
			byte[][] ouput_string, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_LOCL_decodeString_thread");
			this.locl = locl;
			this.handle = handle;
			this.input_encoding = input_encoding;
			this.input_string = input_string;
			this.output_encoding = output_encoding;
			this.ouput_string = ouput_string;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			handle = null;
			input_encoding = null;
			input_string = null;
			output_encoding = null;
			ouput_string = null;
			nbticket = null;
		}

		@Override
		public void run() {
			int harmonyErrorCode = 0;
			if (trpc_use_backwards == 0) {
				harmonyErrorCode = locl.trpc_blocking_LOCL_decodeString(this.handle, this.input_encoding, 
					this.input_string, this.output_encoding, this.ouput_string,	this.nbticket);
			} else {
				// run bridge here
				BridgeLOCL brl = new BridgeLOCL();
				harmonyErrorCode = brl.decodeString(this.handle, this.input_encoding, 
					this.input_string, this.output_encoding, this.ouput_string,	this.nbticket);
			}
			// Without a ticket the result code is discarded.
			if (nbticket != null) {
				this.nbticket.finished(harmonyErrorCode);
			}
			// Clearing the fields lets the caller's arrays and ticket be released while the thread
			// object may still be referenced.
			this.free();
		}
	}

	// LOCL_decodeString	
	public int decodeString(HarmonySessionHandle sessionHandle, byte[] input_encoding, byte[] input_string, 
		byte[] ouput_encoding, byte[][] ouput_string, HarmonyNBTicket nbTicket) {

		// Same dispatch as cacheStrings, except that the nonblocking worker is handed to
		// server_handle.addFunction instead of being started here. That path dereferences the
		// server handle, so it must be set.
		int harmonyErrorCode=0;
		int bridge_service = 0;
		boolean bridging = false;

		if (sessionHandle.server_handle != null) {
			if (sessionHandle.server_handle.backwards) {
				bridge_service = 1;
			}
		}

		if (!bridging) {
			if (nbTicket == null) {
				// BLOCKING
				if (bridge_service != 0) {
					// bridge call
					BridgeLOCL bridge = new BridgeLOCL();
					harmonyErrorCode = bridge.decodeString(sessionHandle, input_encoding, input_string, ouput_encoding, 
							ouput_string, nbTicket);
				} else {
					/* This code allows for a blocking call */
					HarmonyNBTicket nbt = new HarmonyNBTicket();

					// bridge_service is 0 here, so the worker calls
					// trpc_blocking_LOCL_decodeString.
					trpc_nonblocking_LOCL_decodeString tnb = new trpc_nonblocking_LOCL_decodeString(this, sessionHandle, 
						input_encoding, input_string, ouput_encoding, ouput_string, nbt, bridge_service);
					tnb.start();

					nbt.block();
					nbt.cancel();
					tnb=null;

					/* check harmonyErrorCode at nbTicket */
					double[] percent_complete_out= new double[1];
					int[] remaining_time_out = new int[1];
					int[] harmonyErrorCode_out = new int[1];
					nbt.check_progress(percent_complete_out, remaining_time_out, harmonyErrorCode_out);
					nbt=null;
					harmonyErrorCode = harmonyErrorCode_out[0];
				}
			} else {
				// NONBLOCKING
				harmonyErrorCode = 0;
				nbTicket.server_handle = sessionHandle.server_handle;
				trpc_nonblocking_LOCL_decodeString tnb = new trpc_nonblocking_LOCL_decodeString(this, sessionHandle, 
					input_encoding, input_string, ouput_encoding, ouput_string, nbTicket, bridge_service);
				sessionHandle.server_handle.addFunction(tnb);
				tnb = null;
			}
		}
		return harmonyErrorCode;
	}

	// LOCL_decodeStrings	
	public int trpc_blocking_LOCL_decodeStrings( HarmonySessionHandle sessionHandle, byte[] input_encoding, byte[][] input_strings, 
		byte[] ouput_encoding, byte[][][] ouput_strings, int[] count, HarmonyNBTicket nbTicket) {

		// Builds the LOCL_decodeStrings request and decodes its reply. input_strings is read for
		// count[0] elements, so count must be non-null and count[0] no larger than
		// input_strings.length.
		byte FISHsign = 0x10;

		int i,ii;
		int input_length = 0;
		byte[] input = null;
		byte[] output = null;
		int outputindex = 0;
		int input_index = 0;
		int output_length = 0;

		int return_value = 0;
		int harmonyErrorCode = 0;
		int b8 = 0;
		int b16 = FISHsign;
		int b4 = 0;

		int cancelled = 0;

		HarmonyServerHandle server_handle_instance = sessionHandle.server_handle;

		if (trpc_blocking_LOCL_decodeStrings_fingerprint == -1 && sessionHandle.server_handle != null) {
			trpc_blocking_LOCL_decodeStrings_fingerprint = 
				sessionHandle.server_handle.trpc_client_fingerprint_lookup("1b6f91a8bc074ac0e50b017297bda24b", 
				"f435131847a180012cfd0fe18fe968f6");
			
		}
		if (trpc_blocking_LOCL_decodeStrings_fingerprint == 0) {
			return -99;
		}
		if (trpc_blocking_LOCL_decodeStrings_fingerprint == -2) {
			trpc_blocking_LOCL_decodeStrings_fingerprint = -1;
		}

		if (sessionHandle.server_handle == null) {
			return -12;
		}

		synchronized (server_handle_instance.fish_state_mutex) {
			long tmpFishCounter = EFRPCUtility.getFishCounter(server_handle_instance);
			int client_version = sessionHandle.server_handle.trpc_version;
			int fish_version = sessionHandle.server_handle.encrypt;

			boolean z=sessionHandle.server_handle.zero_terminator;
			b4 = 0;
			b8 = 0;

			input_index = 0;
			int tmp_index = 0;

			b4 = 4;
			tmp_index = tmp_index + b4;

			input_length = tmp_index;
			tmp_index = 0;

			b4 = 1;
			input_length = input_length + b4;
			if (input_encoding == null) {
			} else {
				int slen = EFRPCUtility.bytestrlen(input_encoding) + 1;
				input_length = input_length + slen;
				tmp_index = 0;
			}

			b4 = 1;
			input_length = input_length + b4;
			if (input_strings == null) {
			} else {
				// From client_version 2 each element adds a presence byte. For example, "ab" and
				// "c" add 1+3 and 1+2, which is 7 bytes.
				for (i = 0; i < count[0]; i++) {
					if (client_version >= 2) {
						tmp_index = tmp_index + 1;
					}
					if (input_strings[i] == null) { } else {
						int astring = EFRPCUtility.bytestrlen(input_strings[i]) + 1;
						tmp_index = tmp_index + astring;
					}

					input_length = input_length + tmp_index;
					tmp_index = 0;
				}
			}

			b4 = 1;
			input_length = input_length + b4;
			if (ouput_encoding == null) {
			} else {
				int original_length_plus_1 = EFRPCUtility.bytestrlen(ouput_encoding) + 1;
				input_length = input_length + original_length_plus_1;
				tmp_index = 0;
			}

			// The output holder's presence byte, the count's presence byte, and 4 bytes for
			// count[0] when count is given. With both encodings null and the two strings above,
			// the total is 4+1+1+7+1+1+1+4 = 20.
			b4 = 1;
			tmp_index = tmp_index + b4;

			b4 = 1;
			tmp_index = tmp_index + b4;
			// We have to write the array length
			if (count == null) {
			} else {
				b4 = 4;
				tmp_index = tmp_index + b4;
			}

			input_length = input_length + tmp_index;
			tmp_index = 0;

			if (input_length > 0) {
				input = new byte[input_length];
			}

			if (count == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = FISHsign;
				EFRPCUtility.int32ToBuffer(input, input_index, count[0], client_version, 
					server_handle_instance, fish_version);
				input_index = (input_index) + 4;
			}

			if (ouput_strings == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = FISHsign;
			}

			if (ouput_encoding == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = (byte)FISHsign;
				i = EFRPCUtility.bytestrlen(ouput_encoding);

				System.arraycopy(ouput_encoding, 0, input, input_index, i);
				if ((client_version>=10) && (fish_version == 1)) {
					// transparent fish encryption
					input[input_index+i] = 0;
					for (ii = input_index ; ii < (input_index + i + 1); ii++) {
						input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle_instance);
					}
					input_index = input_index + i + 1;
				} else {
					// legacy fish encryption
					input_index = input_index + i;
					input[input_index++] = (byte)0;
				}
			}

			if (input_strings != null) {
				input[input_index++] = FISHsign;

				for (ii=0; ii < count[0]; ii++)	{
					if (input_strings[ii] == null) {
						input[input_index++] = (byte)0;
					} else {
						if (client_version >= 2) {
							input[input_index++] = FISHsign;
						}
						i = EFRPCUtility.bytestrlen(input_strings[ii]);

						System.arraycopy(input_strings[ii], 0, input, input_index, i);

						if ((client_version>=10) && (fish_version == 1)) {
							// transparent fish encryption
							input[input_index+i] = 0;
							for (int j=input_index; j < (input_index + i + 1); j++) {
								input[j] = EFRPCUtility.encryptByte(input[j], server_handle_instance);
							}
							input_index = input_index + i + 1;
						} else {
							// legacy fish encryption
							input_index = input_index + i;
							input[input_index++] = (byte)0;
						}
					}
				}
			} else {
				input[input_index++] = (byte)0;
			}

			if (input_encoding == null) {
				input[input_index++] = (byte)0;
			} else {
				input[input_index++] = (byte)FISHsign;
				i = EFRPCUtility.bytestrlen(input_encoding);

				System.arraycopy(input_encoding, 0, input, input_index, i);

				if ((client_version>=10) && (fish_version == 1)) {
					// transparent fish encryption
					input[input_index+i] = 0;
					for (ii = input_index; ii < (input_index + i + 1); ii++) {
						input[ii] = EFRPCUtility.encryptByte(input[ii], server_handle_instance);
					}
					input_index = input_index + i + 1;
				} else {
					// legacy fish encryption
					input_index = input_index + i;
					input[input_index++] = (byte)0;
				}
			}

			EFRPCUtility.int32ToBuffer(input, input_index, sessionHandle.secure_handle, client_version, server_handle_instance, fish_version);
			input_index = (input_index) + 4;
			
			if (input_index != input_length) {
				System.err.println("LOCL_decodeStrings: ERROR: input_index " + input_index +
					" != input_length " + input_length);
			}

			int[] returnCodeInt = new int[1];

			returnCodeInt[0] = 0;

			if (cancelled != 0) {
				returnCodeInt[0] = -89;
				output = null;
			}

			if (sessionHandle.server_handle.m_socket == null) {
				returnCodeInt[0] = -88;
				output = null;
			}

			if (returnCodeInt[0] == 0) {
				if (trpc_blocking_LOCL_decodeStrings_fingerprint == 1) {
					output = sessionHandle.server_handle.m_socket.trpc_call("LOCL_decodeStrings", input, 
						returnCodeInt, client_version, 1, 8, sessionHandle.server_handle.timeout, 0, 
						tmpFishCounter, "match", nbTicket);
				} else {
					output = sessionHandle.server_handle.m_socket.trpc_call("LOCL_decodeStrings", input, 
						returnCodeInt, client_version, 1, 8, sessionHandle.server_handle.timeout, 0, 
						tmpFishCounter, "f435131847a180012cfd0fe18fe968f6", nbTicket);
				}
			}

			if (output != null) {
				output_length = output.length;
			} else {
				if (returnCodeInt[0] >= 0) {
					returnCodeInt[0] = -1030;
				}
			}

			if (returnCodeInt[0] < 0 ) {
				harmonyErrorCode = returnCodeInt[0];
				output_length = harmonyErrorCode;
				// map the transport status to a Harmony error code
				if (harmonyErrorCode == -2) {
					return_value = -2;
				} else if (harmonyErrorCode == -4) {
					return_value = -99;
				} else if (harmonyErrorCode == -90) {
					return_value = -102;
				} else if (harmonyErrorCode == -1027) {
					return_value = -103;
				} else if (harmonyErrorCode == -1030) {
					return_value = -10;
				} else if (harmonyErrorCode == -1035) {
					return_value = -60;
				} else if (harmonyErrorCode == -89) {
					return_value = -41;
				} else if (harmonyErrorCode == -88) {
					return_value = -12;
				} else if (harmonyErrorCode == -87) {
					return_value = -24;
				} else {
					return_value = -100;
				}
			}

			if (output_length >= 0) {
				return_value = EFRPCUtility.bufferToint32(output,outputindex,client_version,server_handle_instance,fish_version);
				outputindex = outputindex + 4;

				if (count != null) {
					b4=0;
					if (output[outputindex++] == 0) {
						// This clears only the local reference; the caller's count array keeps its
						// old value.
						count = null;
					} else {
						count[0] = EFRPCUtility.bufferToint32(output,outputindex,client_version,server_handle_instance,fish_version);
						b4 = 4;
						outputindex = outputindex + b4;
					}
				} else {
					b4=0;
					if (output[outputindex++] != 0) {
						b4 = 4;
						outputindex = outputindex + b4;
					}
				}

				if (ouput_strings != null) {
					if (output[outputindex++] == 0) {
						ouput_strings[0] = null;
					} else if (count[0] > output_length - outputindex) {
						ouput_strings[0] = null;
						System.err.println("LOCL_decodeStrings: ERROR: count " + count[0] +
							" exceeds output_length " + output_length);
						return -3;
					} else {
						b8=0;
						// A count of zero or less yields null rather than an empty array.
						if (count[0] <= 0 ) {
							ouput_strings[0] = null;
						} else {
							ouput_strings[0] = new byte[count[0]][];
						}
						for (ii=0; ii<count[0];ii++) { }
						for (ii=0; ii<count[0];ii++) { 
							b8=0;
							// Before client_version 2 there is no per-element presence byte. b16
							// then keeps its initial FISHsign, so every element is decoded as a
							// string.
							if (client_version >= 2) {
								b16 = output[outputindex++];
							}
							if (b16 == 0) {
								ouput_strings[0][ii] = null;
							} else {
								int[] b8_out = new int[1];
								ouput_strings[0][ii] = EFRPCUtility.bufferToString(output, outputindex, z, client_version, server_handle_instance, b8_out,fish_version);
								b8 = b8_out[0];
								outputindex = outputindex + b8;
							}
						}
					}
				} else {
					if (output[outputindex++] != 0) {
						b8 = 0;
						if (count[0] > output_length - outputindex) {
							System.err.println("LOCL_decodeStrings: ERROR: count " + count[0] +
								" exceeds output_length " + output_length);
							return -3;
						}
						for (ii=0; ii<count[0];ii++) { 
							b8=0;
							if (client_version >= 2) {
								b16 = output[outputindex++];
							}
							if (b16 != 0) {
								int[] b8_out = new int[1];
								b8 = b8_out[0];
								outputindex = outputindex + b8;
							}
						}
					}
				}

				if (outputindex != output_length) {
					System.err.println("LOCL_decodeStrings: ERROR: output_index " + outputindex +
						" != output_length " + output_length);
					return_value = -3;
				}
			}
		}
		return return_value;
	}
	
	/**
	 * Each method keeps its own fingerprint state, with the same meanings as for decodeString.
	 */
	private int trpc_blocking_LOCL_decodeStrings_fingerprint = -1;

}
