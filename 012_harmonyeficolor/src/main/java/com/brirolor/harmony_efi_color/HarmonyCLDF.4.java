package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCLDF;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCLDF {

	/**
	 * Cached per instance. -1 means not looked up yet, 0 means the peer lacks the function, 1
	 * selects the "match" label in the call, and -2 is reset to -1 so the next call looks it up
	 * again.
	 */
	private int trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint = -1;
	public int trpc_blocking_CLDF_setCurrentKey_getDefaultValue(HarmonySessionHandle handle, byte[] key, byte[][] value, HarmonyNBTicket nbticket ) {
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int tmp = 0;
		int encrypt_type = 16;
		int string_array_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;

		String sig_one = "dddd5ca3c9c08e09b62bf8db3cc1386b";
		String sig_two = "b3c8c63e63cf2eee24187113bea8514f";
		/* look up the function fingerprint once. */

		if (trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint == -1) {
			trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(sig_one, sig_two);
		}
		if (trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint == 0) {
			/* function unknown to peer. */
			return -99;
			}
			// A -2 result still lets this call go ahead, with the second signature string as its
			// label; only the following call repeats the lookup.
			if (trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint == -2) {
			trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint = -1;
		}
		/* check server handle. */
		if (handle.server_handle == null) {
			return tmp;
		}
		// The counter read, the byte encryption and the call all run under this mutex, so no other
		// call that takes the same mutex can interleave its own counter read and encryption with
		// this one.
		synchronized(server_handle.fish_state_mutex) {
			long input_fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;
			int total_input_array_len = 0;

			// The buffer holds 4 bytes of secure handle, one flag byte per array parameter, and
			// strlen+1 for each non-null string. Key "abc" gives 4 + 1 + 1 + 4 = 10 bytes.
			int input_array_len = 0;
			/* sizeof secure handle */
			total_input_array_len +=  (4) ;

			/* type of array and if it's null */
			total_input_array_len += 1 ;

			if (key != null) { input_array_len += EFRPCUtility.bytestrlen(key) + 1; };
			/* input parameter: key */

			/* type of array and if it's null */
			total_input_array_len += 1 ;

			total_input_array_len += input_array_len;

			total_input_array_len += 0;
			if ( total_input_array_len > 0)  {
				input = new byte[total_input_array_len];
			}

			int zero_terminator_encryptor_pos=0;
			/* input parameter: value */

			if (value == null) {
				// Only a flag goes out for value, never string bytes. The layout is value flag,
				// key flag, key bytes with terminator, then the 4-byte handle.
				input[input_index++] = (byte)0; /* NULL Array */
			} else {
				input[input_index++] = (byte)16; /* Character blob */
			}

			if (key == null) {
				input[input_index++] = (byte)0; /* NULL array */
			} else {
				input[input_index++] = (byte)16; /* Character blob */
			}
			if (key != null) {
				int key_strlen = EFRPCUtility.bytestrlen(key);
				System.arraycopy( key, 0, input, input_index, key_strlen);
				// With version 10 or later and encryption on, the terminator is written before the
				// loop so it is encrypted together with the string bytes. Otherwise bytes and
				// terminator go out plain. Either way the index advances by strlen+1.
				if ( (trpc_version >= 10) && (encrypt == 1) ) {
					// zero terminator, and encrypt string if encryption enabled
					input[input_index+key_strlen] = /*zt*/(byte) 0;
					zero_terminator_encryptor_pos=input_index;
                    for (int z=zero_terminator_encryptor_pos; z < (input_index+key_strlen+1); z++) {
                       input[z] = (byte) EFRPCUtility.encryptByte(input[z], server_handle);
                    }
                    input_index+=(key_strlen+1);
				} else {
					// plain zero terminator if no encryption
					input_index += key_strlen;
					input[input_index++] = (byte)0;
				}
			}
			/* Write the security context. */
			EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
			input_index += 4;

			// A mismatch is only logged; the call still goes ahead.
			if (input_index != total_input_array_len) {
				System.err.println("CLDF_setCurrentKey_getDefaultValue: ERROR: input_index " + input_index + " != input_length " + total_input_array_len);
			}

			int[] error = new int[1];
			error[0] = 0;

			if (string_array_is_null != 0) {
				error[0] = -89;
				output = null;
			}

			// A missing socket gives -88 and skips the call.
			if (handle.server_handle.m_socket == null) {
				error[0] = -88;
				output = null;
			}

			if (error[0] == 0) {
				if (trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint == 1) {
					// The label argument is "match" when the fingerprint lookup returned 1, and
					// the second signature string otherwise.
					output = handle.server_handle.m_socket.trpc_call("CLDF_setCurrentKey_getDefaultValue", input, error, trpc_version, 1 , 2 , handle.server_handle.timeout, 0, input_fish_counter, "match", nbticket);
				} else {
					output = handle.server_handle.m_socket.trpc_call("CLDF_setCurrentKey_getDefaultValue", input, error, trpc_version, 1 , 2 , handle.server_handle.timeout, 0, input_fish_counter, "b3c8c63e63cf2eee24187113bea8514f", nbticket);
				}
			}
			if (output != null) {
				output_length = output.length;
			} else if (error[0] >= 0) {
				error[0] = -1030;
			}

			/* If there was an error, set output_length to that error. */
			if (error[0] < 0) {
				output_length = error[0];
			}

			if (output_length < 0) {
				/* This means the call failed somewhere. */
			} else {
				// The reply starts with the 4-byte result, then one flag byte. A zero flag sets
				// value[0] to null.
				tmp = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

				if (value == null) {
					/* The array is NULL. */
					if (output[output_index++] != 0) {
						int str_len_temp[] = new int[1];
						output_index += str_len_temp[0];
					}
				} else {
					/* It's not NULL. */
					if (output[output_index++] == 0) {
						value[0] = null;
					} else {
						/* String is not NULL. */
						int[] bufStr = new int[1];
						// bufStr receives the number of bytes consumed, which advances the index.
						byte[] myvalue = EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version, server_handle, bufStr, encrypt);
						value[0] = myvalue;
						output_index += bufStr[0];
					}
				}

				// Leftover or missing reply bytes override the decoded result with -3.
				if (output_index != output_length) {
					System.err.println("CLDF_setCurrentKey_getDefaultValue: ERROR: output_index " + output_index + " != output_length " + output_length);
					tmp = -3;
				}
			}
		}

		return tmp;
	}

	/**
	 * Runs one call on its own thread and reports the result through the ticket's finished().
	 * free() then drops the references so the finished thread keeps no handle, buffers or ticket
	 * reachable.
	 */
	public static class trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue extends Thread {

		HarmonySessionHandle handle;
		byte[] key;
		int key_is_null;
		byte[][] value;
		int value_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		HarmonyCLDF my_CLDF;

		public trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue( HarmonyCLDF myCLDF, HarmonySessionHandle a, byte[] myStr, byte[][] _value, HarmonyNBTicket myticket, int backwards) {
			super("trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue_thread");
			my_CLDF = myCLDF;
			key_is_null = 0;
			value_is_null = 0;
			handle = a;
			key = myStr;
			value = _value;
			nbticket = myticket;
			trpc_use_backwards = backwards;
		}

		public void free() {
			handle = null;
			key = null;
			value = null;
			nbticket = null;
		}

		public void run() {
			int tmp = 0;
			if (trpc_use_backwards == 0) {
				tmp = my_CLDF.trpc_blocking_CLDF_setCurrentKey_getDefaultValue(handle,key,value, nbticket );
			} else {
				// Backwards mode routes to BridgeCLDF instead of the RPC stub.
				BridgeCLDF my_bridge_CLDF = new BridgeCLDF();
				tmp = my_bridge_CLDF.setCurrentKey_getDefaultValue(handle,key,value, nbticket );
			}
			if (nbticket != null) {
				nbticket.finished(tmp);
			}
			free();
		}
	}

	/**
	 * There are three paths. Backwards mode with no ticket calls BridgeCLDF directly. With no
	 * ticket otherwise, the call runs on a thread while this method blocks on a private ticket and
	 * returns the error that ticket reports. With a ticket, the call is queued on the server
	 * handle and 0 returns at once, the result arriving through the ticket.
	 */
	public int setCurrentKey_getDefaultValue(HarmonySessionHandle handle, byte[] key, byte[][] value, HarmonyNBTicket nbticket ) {
		int tmp = 0;
		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			if (handle.server_handle.backwards) {
				trpc_use_backwards = 1;
			}
		}
		if (tmp == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeCLDF my_bridge_CLDF = new BridgeCLDF();
					tmp = my_bridge_CLDF.setCurrentKey_getDefaultValue(handle,key,value, nbticket );
				} else {
					HarmonyNBTicket myticket = new HarmonyNBTicket();
					(new trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue( this, handle,key,value,myticket, trpc_use_backwards )).start();
					// block() waits for finished(); the result is then read back as the error from
					// check_progress.
					myticket.block();
					myticket.cancel();
					double[] percentage = new double[1];
					int[] state = new int[1];
					int[] error = new int[1];
					myticket.check_progress(percentage, state, error);
					state = null; percentage = null;
					tmp = error[0];
				}
			} else {
				/* nbticket is not null so we use the ticket */
				tmp = 0;
				// This path dereferences server_handle, so passing a ticket requires a session
				// with a server handle.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue x = new trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue(this, handle,key,value, nbticket, trpc_use_backwards );
				handle.server_handle.addFunction(x);
				x=null;
			}
		}
		return tmp;
	}

	private int trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint = -1;
	/**
	 * Same protocol as the getter, but both strings are sent, value first and then key. Key "ab"
	 * and value "xyz" give 4 + 1 + 1 + 3 + 4 = 13 bytes: value flag, xyz0, key flag, ab0, handle.
	 */
	public int trpc_blocking_CLDF_setCurrentKey_setDefaultValue(HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket nbticket ) {
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int tmp = 0;
		int encrypt_type = 16;
		int string_array_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;

		String sig_one = "0b34466816b507f9f0c80be896d3e866";
		String sig_two = "0d9891e8a1b6d19684ec108cc441a3e2";
		/* look up the function fingerprint once. */

		if (trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint == -1) {
			trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(sig_one, sig_two);
		}
		if (trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint == 0) {
			/* function unknown to peer. */
			return -99;
			}
			if (trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint == -2) {
			trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint = -1;
		}
		/* check server handle. */
		if (handle.server_handle == null) {
			return tmp;
		}
		synchronized(server_handle.fish_state_mutex) {
			long input_fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;
			int total_input_array_len = 0;

			int input_array_len = 0;
			/* sizeof secure handle */
			total_input_array_len +=  (4) ;

			/* type of array and if it's null */
			total_input_array_len += 1 ;

			if (key != null) { input_array_len += EFRPCUtility.bytestrlen(key) + 1; };
			/* input parameter: key */
			if (value != null) { input_array_len += EFRPCUtility.bytestrlen(value) + 1; };
			/* input parameter: value */

			/* type of array and if it's null */
			total_input_array_len += 1 ;

			total_input_array_len += input_array_len;

			total_input_array_len += 0;
			if ( total_input_array_len > 0)  {
				input = new byte[total_input_array_len];
			}

			int zero_terminator_encryptor_pos=0;
			/* input parameter: value */

			if (value == null) {
				input[input_index++] = (byte)0; /* NULL array */
			} else {
				input[input_index++] = (byte)16; /* Character blob */
			}
			if (value != null) {
				int value_strlen = EFRPCUtility.bytestrlen(value);
				System.arraycopy( value, 0, input, input_index, value_strlen);
				if ( (trpc_version >= 10) && (encrypt == 1) ) {
					// zero terminator, and encrypt string if encryption enabled
					input[input_index+value_strlen] = /*zt*/(byte) 0;
					zero_terminator_encryptor_pos=input_index;
                    for (int z=zero_terminator_encryptor_pos; z < (input_index+value_strlen+1); z++) {
                       input[z] = (byte) EFRPCUtility.encryptByte(input[z], server_handle);
                    }
                    input_index+=(value_strlen+1);
				} else {
					// plain zero terminator if no encryption
					input_index += value_strlen;
					input[input_index++] = (byte)0;
				}
			}

			/* input parameter: key */
			if (key == null) {
				input[input_index++] = (byte)0; /* NULL array */
			} else {
				input[input_index++] = (byte)16; /* Character blob */
			}
			if (key != null) {
				int key_strlen = EFRPCUtility.bytestrlen(key);
				System.arraycopy( key, 0, input, input_index, key_strlen);
				if ( (trpc_version >= 10) && (encrypt == 1) ) {
					// zero terminator, and encrypt string if encryption enabled
					input[input_index+key_strlen] = /*zt*/(byte) 0;
					zero_terminator_encryptor_pos=input_index;
                    for (int z=zero_terminator_encryptor_pos; z < (input_index+key_strlen+1); z++) {
                       input[z] = (byte) EFRPCUtility.encryptByte(input[z], server_handle);
                    }
                    input_index+=(key_strlen+1);
				} else {
					// plain zero terminator if no encryption
					input_index += key_strlen;
					input[input_index++] = (byte)0;
				}
			}
			/* Write the security context. */
			EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
			input_index += 4;

			if (input_index != total_input_array_len) {
				System.err.println("CLDF_setCurrentKey_setDefaultValue: ERROR: input_index " + input_index + " != input_length " + total_input_array_len);
			}

			int[] error = new int[1];
			error[0] = 0;

			if (string_array_is_null != 0) {
				error[0] = -89;
				output = null;
			}

			if (handle.server_handle.m_socket == null) {
				error[0] = -88;
				output = null;
			}

			if (error[0] == 0) {
				if (trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint == 1) {
					output = handle.server_handle.m_socket.trpc_call("CLDF_setCurrentKey_setDefaultValue", input, error, trpc_version, 1 , 2 , handle.server_handle.timeout, 0, input_fish_counter, "match", nbticket);
				} else {
					output = handle.server_handle.m_socket.trpc_call("CLDF_setCurrentKey_setDefaultValue", input, error, trpc_version, 1 , 2 , handle.server_handle.timeout, 0, input_fish_counter, "0d9891e8a1b6d19684ec108cc441a3e2", nbticket);
				}
			}
			if (output != null) {
				output_length = output.length;
			} else if (error[0] >= 0) {
				error[0] = -1030;
			}

			/* If there was an error, set output_length to that error. */
			if (error[0] < 0) {
				output_length = error[0];
			}

			if (output_length < 0) {
				/* This means the call failed somewhere. */
			} else {
				// The reply holds only the 4-byte result; anything longer or shorter yields -3.
				tmp = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

				if (output_index != output_length) {
					System.err.println("CLDF_setCurrentKey_setDefaultValue: ERROR: output_index " + output_index + " != output_length " + output_length);
					tmp = -3;
				}
			}
		}

		return tmp;
	}

	/**
	 * Same thread wrapper as for the getter, carrying a single input value.
	 */
	public static class trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue extends Thread {

		HarmonySessionHandle handle;
		byte[] key;
		int key_is_null;
		byte[] value;
		int value_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		HarmonyCLDF my_CLDF;

		public trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue( HarmonyCLDF myCLDF, HarmonySessionHandle a, byte[] myStr, byte[] _value, HarmonyNBTicket myticket, int backwards) {
			super("trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue_thread");
			my_CLDF = myCLDF;
			key_is_null = 0;
			value_is_null = 0;
			handle = a;
			key = myStr;
			value = _value;
			nbticket = myticket;
			trpc_use_backwards = backwards;
		}

		public void free() {
			handle = null;
			key = null;
			value = null;
			nbticket = null;
		}

		public void run() {
			int tmp = 0;
			if (trpc_use_backwards == 0) {
				tmp = my_CLDF.trpc_blocking_CLDF_setCurrentKey_setDefaultValue(handle,key,value, nbticket );
			} else {
				BridgeCLDF my_bridge_CLDF = new BridgeCLDF();
				tmp = my_bridge_CLDF.setCurrentKey_setDefaultValue(handle,key,value, nbticket );
			}
			if (nbticket != null) {
				nbticket.finished(tmp);
			}
			free();
		}
	}

	/**
	 * Same dispatch as setCurrentKey_getDefaultValue.
	 */
	public int setCurrentKey_setDefaultValue(HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket nbticket ) {
		int tmp = 0;
		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			if (handle.server_handle.backwards) {
				trpc_use_backwards = 1;
			}
		}
		if (tmp == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeCLDF my_bridge_CLDF = new BridgeCLDF();
					tmp = my_bridge_CLDF.setCurrentKey_setDefaultValue(handle,key,value, nbticket );
				} else {
					HarmonyNBTicket myticket = new HarmonyNBTicket();
					(new trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue( this, handle,key,value,myticket, trpc_use_backwards )).start();
					myticket.block();
					myticket.cancel();
					double[] percentage = new double[1];
					int[] state = new int[1];
					int[] error = new int[1];
					myticket.check_progress(percentage, state, error);
					state = null; percentage = null;
					tmp = error[0];
				}
			} else {
				/* nbticket is not null so we use the ticket */
				tmp = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue x = new trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue(this, handle,key,value, nbticket, trpc_use_backwards );
				handle.server_handle.addFunction(x);
				x=null;
			}
		}
		return tmp;
	}

}
