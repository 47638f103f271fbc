package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {

	/**
	 * Class for the trpc non-blocking function of COLR_getProperties.
	 */
	public static class trpc_nonblocking_COLR_getProperties extends Thread {
		private final HarmonyCOLORAPI outer;
		HarmonySessionHandle handle;
		byte[] classname;
		int classname_is_null;
		byte[][][] entries;
		int entries_is_null;
		int[] entries_dimension_1_size;
		int entries_dimension_1_size_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/**
		 * Constructor for trpc_nonblocking_COLR_getProperties class.
		 */
		public trpc_nonblocking_COLR_getProperties(HarmonyCOLORAPI harmony_color_outer,HarmonySessionHandle handle, byte[] classname, byte[][][] entries, int[] entries_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_COLR_getProperties_thread");
			this.outer = harmony_color_outer;
			classname_is_null = 0;
			entries_is_null = 0;
			entries_dimension_1_size_is_null = 0;

			this.handle = handle;
			this.classname = classname;
			this.entries = entries;
			this.entries_dimension_1_size = entries_dimension_1_size;

			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * This method clears the various object references that were set from
		 * the constructor and during the trpc call so that Java Garbage
		 * Collection (GC) can free them properly.
		 */
		public void free() {
			handle = null;
			classname = null;
			entries = null;

			nbticket = null;
		}

		/**
		 * The non-blocking thread execution. Calls the blocking method.
		 */
		public void run() {
			int trpc_blocking = 0;
			// trpc_use_backwards is 1 only when the server handle had backwards set at dispatch
			// time.
			if (trpc_use_backwards == 0) {
				trpc_blocking = outer.trpc_blocking_COLR_getProperties(handle, classname, entries, entries_dimension_1_size, nbticket);
			} else {
				BridgeCOLORAPI bridge_ex = new BridgeCOLORAPI();

				trpc_blocking = bridge_ex.COLR_getProperties(handle, classname, entries, entries_dimension_1_size, nbticket);
			}

			// finished() is called before free(), because free() clears nbticket.
			if (nbticket != null) {
				nbticket.finished(trpc_blocking);
			}

			// Clearing the references lets the argument arrays be collected even while this thread
			// object is still referenced, for example by the server handle's queue.
			free();
		}
	}

	/**
	 * Chooses between the bridge, the blocking and the non-blocking trpc
	 * call of COLR_getProperties.
	 */
	public int COLR_getProperties(HarmonySessionHandle handle, byte[] classname, byte[][][] entries, int[] entries_dimension_1_size, HarmonyNBTicket nbticket) {
		int trpc_return = 0;
		boolean trpc_use_backwards = false;
		boolean trpc_cancelled = false;

		// A null server handle means the call goes through the non-bridge path. The non-blocking
		// branch below dereferences the server handle without a check.
		if ((handle.server_handle != null) && handle.server_handle.backwards) {
			trpc_use_backwards = true;
		}

		if (!trpc_cancelled) {
			// With no ticket from the caller, the non-bridge path still runs on its own thread
			// with a private ticket and waits on it. The result is the ticket status, not a value
			// returned directly.
			if (nbticket == null) {
				// if nbticket == null, then call blocking version
				if (trpc_use_backwards) {
					// The bridge path is called directly. Here nbticket is always null, so the
					// bridge runs as a blocking call.
					BridgeCOLORAPI bridge_ex = new BridgeCOLORAPI();

					trpc_return = bridge_ex.COLR_getProperties(handle, classname, entries, entries_dimension_1_size, nbticket);
				} else {
					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();

					(new trpc_nonblocking_COLR_getProperties(this, handle, classname, entries, entries_dimension_1_size, trpc_nbticket, trpc_use_backwards ? 1 : 0)).start();

					// block() waits for the worker thread to report finished(). The status is read
					// only after cancel(), and is the value the thread passed to finished().
					trpc_nbticket.block();

					trpc_nbticket.cancel();

					double[] progress = new double[1];
					int[] complete = new int[1];
					int[] status = new int[1];
					trpc_nbticket.check_progress(progress, complete, status);
					trpc_return = status[0];
				}
			} else {
				// else if nbticket!= null, then call nonblocking version
				trpc_return = 0;

				// In the non-blocking path, 0 is returned at once and the result arrives through
				// the caller's ticket. The thread is handed to addFunction on the server handle
				// rather than started here.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_COLR_getProperties trpc_nonblocking = new trpc_nonblocking_COLR_getProperties(this, handle, classname, entries, entries_dimension_1_size, nbticket, trpc_use_backwards ? 1 : 0);
				// The thread is queued, not started. When it runs is up to the server handle.
				handle.server_handle.addFunction(trpc_nonblocking);
			}
		}

		return trpc_return;
	}

	/**
	 * Blocking trpc call of COLR_setProperties.
	 */
	public int trpc_blocking_COLR_setProperties(HarmonySessionHandle handle, byte[] classname, byte[][] entries, int entries_dimension_1_size, HarmonyNBTicket nbticket) {
		int nb_index = 0;

		String trpc_func_name = "COLR_setProperties";
		String trpc_function_signature_md5 = "dab1b4e1c0b5b97feb20f86b5e5e59b7";
		String trpc_function_error_md5 = "223ccc3380b2d1d6c8e6151328848bc8";

		int trpc_ret_value = 0;
		boolean trpc_fish = true;
		byte[] trpc_data_in = null;
		byte[] trpc_data_out = null;
		int trpc_index = 0;
		int trpc_out_index = 0;
		int trpc_out_length = 0;
		// A field is sent as this marker byte when the argument is non-null, and as 0 when it is
		// null.
		byte trpc_marker = 16;
		int trpc_cancelled = 0;

		int trpc_version;
		int trpc_encrypt;
		boolean zero_terminator;

		HarmonyServerHandle server_handle_mutex = handle.server_handle;

		// The lookup result is cached per instance: -1 means not looked up yet, 0 makes every call
		// return -99 without contacting the server, -2 is reset to -1 so the next call looks it up
		// again, and 1 makes the call send "match" in place of the error digest.
		if (trpc_blocking_COLR_setProperties_fingerprint == -1) {
			trpc_blocking_COLR_setProperties_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_function_signature_md5, trpc_function_error_md5);
		}
		if (trpc_blocking_COLR_setProperties_fingerprint == 0) {
			return -99;
		} else if (trpc_blocking_COLR_setProperties_fingerprint == -2) {
			trpc_blocking_COLR_setProperties_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return trpc_ret_value;
		}

		// The fish counter is read, and the request is encoded and sent, under one lock on the
		// server handle. Concurrent calls that share a server handle are therefore serialized.
		synchronized (server_handle_mutex.fish_state_mutex) {
			long trpc_fish_counter = 0;

			trpc_fish_counter = EFRPCUtility.getFishCounter(server_handle_mutex);

			trpc_version = handle.server_handle.trpc_version;
			trpc_encrypt = handle.server_handle.encrypt;
			zero_terminator = handle.server_handle.zero_terminator;

			// Entry count
			nb_index += 4;
			// Class name marker and string
			nb_index++;
			if (classname != null) {
				nb_index += EFRPCUtility.bytestrlen(classname) + 1;
			}
			// Entries marker and strings
			nb_index++;
			// entries_dimension_1_size gives how many elements of entries are encoded. It is sent
			// as the count and must not exceed entries.length.
			if (entries != null) {
				int trpc_entry_length = 0;
				for (int i = 0; i < entries_dimension_1_size; i++) {
					// From version 2 on, each non-null entry carries its own marker byte ahead of
					// its string and terminator.
					if (trpc_version >= 2) {
						trpc_entry_length++;
					}
					if (entries[i] != null) {
						trpc_entry_length += EFRPCUtility.bytestrlen(entries[i]) + 1;
					}
					nb_index += trpc_entry_length;
					trpc_entry_length = 0;
				}
			}
			// Secure handle
			nb_index += 4;

			int trpc_tmp_length = 0;
			int trpc_length = nb_index + trpc_tmp_length;

			if (trpc_length > 0) {
				trpc_data_in = new byte[trpc_length];
			}

			// The wire order is entry count, entries block, class name, then secure handle.
			EFRPCUtility.int32ToBuffer(trpc_data_in, trpc_index, entries_dimension_1_size, trpc_version, server_handle_mutex, trpc_encrypt);
			trpc_index += 4;
			if (entries == null) {
				trpc_data_in[trpc_index++] = 0;
			} else {
				trpc_data_in[trpc_index++] = trpc_marker;
				for (int i = 0; i < entries_dimension_1_size; i++) {
					if (entries[i] == null) {
						trpc_data_in[trpc_index++] = 0;
					} else {
						if (trpc_version >= 2) {
							trpc_data_in[trpc_index++] = trpc_marker;
						}
						int trpc_tmp = 0;
						int trpc_tmp_ref = 0;
						// Copy the string without its terminator
						trpc_tmp_ref = trpc_index;
						trpc_tmp = EFRPCUtility.bytestrlen(entries[i]);
						// bytestrlen decides how many bytes are copied, so the array holds the
						// string up to, but not including, its terminator.
						System.arraycopy(entries[i], 0, trpc_data_in, trpc_index, trpc_tmp);
						// The encrypted path writes the terminator first and then encrypts it with
						// the string, so it uses the same trpc_tmp + 1 bytes as the plain path
						// below. This keeps the written length equal to the sized length.
						if (trpc_version >= 10 && trpc_encrypt == 1) {
							// Encrypt all characters.
							// Add zero to the end of stream data for
							// encryption purpose
							trpc_data_in[trpc_index + trpc_tmp] = 0;
							for (int j = trpc_tmp_ref; j < trpc_index + trpc_tmp + 1; j = j + 1) {
								trpc_data_in[j] = EFRPCUtility.encryptByte(trpc_data_in[j], server_handle_mutex);
							}
							trpc_index += trpc_tmp + 1;
						} else {
							trpc_index += trpc_tmp;
							trpc_data_in[trpc_index++] = 0;
						}
					}
				}
			}
			if (classname == null) {
				trpc_data_in[trpc_index++] = 0;
			} else {
				trpc_data_in[trpc_index++] = trpc_marker;
				int trpc_tmp = 0;
				int trpc_tmp_ref = 0;
				// Copy the string without its terminator
				trpc_tmp_ref = trpc_index;
				trpc_tmp = EFRPCUtility.bytestrlen(classname);
				System.arraycopy(classname, 0, trpc_data_in, trpc_index, trpc_tmp);
				if (trpc_version >= 10 && trpc_encrypt == 1) {
					// Encrypt all characters.
					// Add zero to the end of stream data for encryption
					// purpose
					trpc_data_in[trpc_index + trpc_tmp] = 0;
					for (int i = trpc_tmp_ref; i < trpc_index + trpc_tmp + 1; i = i + 1) {
						trpc_data_in[i] = EFRPCUtility.encryptByte(trpc_data_in[i], server_handle_mutex);
					}
					trpc_index += trpc_tmp + 1;
				} else {
					trpc_index += trpc_tmp;
					trpc_data_in[trpc_index++] = 0;
				}
			}
			EFRPCUtility.int32ToBuffer(trpc_data_in, trpc_index, handle.secure_handle, trpc_version, server_handle_mutex, trpc_encrypt);
			trpc_index += 4;

			// A size mismatch is only logged, and the request is still sent.
			if (trpc_index != trpc_length) {
				System.err.println("COLR_setProperties: ERROR: input_index " + trpc_index + " != input_length " + trpc_length);
			}

			int[] trpc_data_out_len = new int[1];
			trpc_data_out_len[0] = 0;

			if (trpc_cancelled != 0) {
				trpc_data_out_len[0] = -89;
				trpc_data_out = null;
			}

			// With no socket, the length becomes -88 and no call is made. -89 is the code reserved
			// for a cancelled call.
			if (handle.server_handle.m_socket == null) {
				trpc_data_out_len[0] = -88;
				trpc_data_out = null;
			}

			if (trpc_data_out_len[0] >= 0) {
				// If the socket is valid and the call was not cancelled,
				// issue the call
				if (trpc_blocking_COLR_setProperties_fingerprint == 1) {
					// Both branches pass the same arguments except the last string: "match" when
					// the fingerprint lookup returned 1, and the error digest otherwise.
					trpc_data_out = handle.server_handle.m_socket.trpc_call(trpc_func_name, trpc_data_in, trpc_data_out_len, trpc_version, trpc_fish ? 1 : 0, 23, handle.server_handle.timeout, 0, trpc_fish_counter, trpc_fish ? "match" : trpc_function_signature_md5, nbticket);
				} else {
					trpc_data_out = handle.server_handle.m_socket.trpc_call(trpc_func_name, trpc_data_in, trpc_data_out_len, trpc_version, trpc_fish ? 1 : 0, 23, handle.server_handle.timeout, 0, trpc_fish_counter, trpc_fish ? trpc_function_error_md5 : trpc_function_signature_md5, nbticket);
				}
			}

			// A null reply with no error code set is reported as -1030, so the reply is not
			// parsed.
			if (trpc_data_out != null) {
				trpc_out_length = trpc_data_out.length;
			} else {
				if (trpc_data_out_len[0] >= 0) {
					trpc_data_out_len[0] = -1030;
				}
			}

			// If trpc_data_out_len is less than zero, it is an error code and
			// is assumed to override trpc_data_out.length
			if (trpc_data_out_len[0] < 0) {
				trpc_out_length = trpc_data_out_len[0];
			}

			// if trpc_out_length is at least 0 then the port call succeeded and
			// we can parse the out arguments, otherwise we return the error.
			if (trpc_out_length >= 0) {
				trpc_ret_value = EFRPCUtility.bufferToint32(trpc_data_out, trpc_out_index, trpc_version, server_handle_mutex, trpc_encrypt);
				trpc_out_index += 4;
				// A reply for COLR_setProperties must be exactly the 4-byte return value. Any
				// extra or missing bytes turn the result into -3.
				if (trpc_out_index != trpc_out_length) {
					System.err.println("COLR_setProperties: ERROR: output_index " + trpc_out_index + " != output_length " + trpc_out_length);
					trpc_ret_value = -3;
				}
			}

		}

		return trpc_ret_value;

	}

	/**
	 * This is a per-instance cache of the fingerprint lookup for COLR_setProperties. -1 means not
	 * looked up yet.
	 */
	private int trpc_blocking_COLR_setProperties_fingerprint = -1;

	/**
	 * Class for the trpc non-blocking function of COLR_setProperties.
	 */
	public static class trpc_nonblocking_COLR_setProperties extends Thread {
		private final HarmonyCOLORAPI outer;
		HarmonySessionHandle handle;
		byte[] classname;
		int classname_is_null;
		byte[][] entries;
		int entries_is_null;
		int entries_dimension_1_size;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/**
		 * Constructor for trpc_nonblocking_COLR_setProperties class.
		 */
		public trpc_nonblocking_COLR_setProperties(HarmonyCOLORAPI harmony_color_outer,HarmonySessionHandle handle, byte[] classname, byte[][] entries, int entries_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_COLR_setProperties_thread");
			this.outer = harmony_color_outer;
			classname_is_null = 0;
			entries_is_null = 0;

			this.handle = handle;
			this.classname = classname;
			this.entries = entries;
			this.entries_dimension_1_size = entries_dimension_1_size;

			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * This method clears the various object references that were set from
		 * the constructor and during the trpc call so that Java Garbage
		 * Collection (GC) can free them properly.
		 */
		public void free() {
			handle = null;
			classname = null;
			entries = null;

			nbticket = null;
		}

		/**
		 * The non-blocking thread execution. Calls the blocking method.
		 */
		public void run() {
			int trpc_blocking = 0;
			if (trpc_use_backwards == 0) {
				trpc_blocking = outer.trpc_blocking_COLR_setProperties(handle, classname, entries, entries_dimension_1_size, nbticket);
			} else {
				BridgeCOLORAPI bridge_ex = new BridgeCOLORAPI();

				trpc_blocking = bridge_ex.COLR_setProperties(handle, classname, entries, entries_dimension_1_size, nbticket);
			}

			if (nbticket != null) {
				nbticket.finished(trpc_blocking);
			}

			free();
		}
	}

	/**
	 * Chooses between the bridge, the blocking and the non-blocking trpc
	 * call of COLR_setProperties.
	 */
	public int COLR_setProperties(HarmonySessionHandle handle, byte[] classname, byte[][] entries, int entries_dimension_1_size, HarmonyNBTicket nbticket) {
		int trpc_return = 0;
		boolean trpc_use_backwards = false;
		boolean trpc_cancelled = false;

		if ((handle.server_handle != null) && handle.server_handle.backwards) {
			trpc_use_backwards = true;
		}

		if (!trpc_cancelled) {
			if (nbticket == null) {
				// if nbticket == null, then call blocking version
				if (trpc_use_backwards) {
					BridgeCOLORAPI bridge_ex = new BridgeCOLORAPI();

					trpc_return = bridge_ex.COLR_setProperties(handle, classname, entries, entries_dimension_1_size, nbticket);
				} else {
					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();

					(new trpc_nonblocking_COLR_setProperties(this, handle, classname, entries, entries_dimension_1_size, trpc_nbticket, trpc_use_backwards ? 1 : 0)).start();

					trpc_nbticket.block();

					trpc_nbticket.cancel();

					double[] progress = new double[1];
					int[] complete = new int[1];
					int[] status = new int[1];
					trpc_nbticket.check_progress(progress, complete, status);
					trpc_return = status[0];
				}
			} else {
				// else if nbticket!= null, then call nonblocking version
				trpc_return = 0;

				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_COLR_setProperties trpc_nonblocking = new trpc_nonblocking_COLR_setProperties(this, handle, classname, entries, entries_dimension_1_size, nbticket, trpc_use_backwards ? 1 : 0);
				handle.server_handle.addFunction(trpc_nonblocking);
			}
		}

		return trpc_return;
	}

	/**
	 * Blocking trpc call of COLR_getProperty.
	 */
	public int trpc_blocking_COLR_getProperty(HarmonySessionHandle handle, byte[] classname, byte[][] value, HarmonyNBTicket nbticket) {
		int nb_index = 0;

		String trpc_func_name = "COLR_getProperty";
		String trpc_function_signature_md5 = "cc6c7addbcbd8f69d05fa0fcb46f6504";
		String trpc_function_error_md5 = "a8cca3797c2b5dd8fa0faad24551eba6";

		int trpc_ret_value = 0;
		boolean trpc_fish = true;
		byte[] trpc_data_in = null;
		byte[] trpc_data_out = null;
		int trpc_index = 0;
		int trpc_out_index = 0;
		int trpc_out_length = 0;
		byte trpc_marker = 16;
		int trpc_cancelled = 0;

		int trpc_version;
		int trpc_encrypt;
		boolean zero_terminator;

		HarmonyServerHandle server_handle_mutex = handle.server_handle;

		if (trpc_blocking_COLR_getProperty_fingerprint == -1) {
			trpc_blocking_COLR_getProperty_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_function_signature_md5, trpc_function_error_md5);
		}
		if (trpc_blocking_COLR_getProperty_fingerprint == 0) {
			return -99;
		} else if (trpc_blocking_COLR_getProperty_fingerprint == -2) {
			trpc_blocking_COLR_getProperty_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return trpc_ret_value;
		}

		synchronized (server_handle_mutex.fish_state_mutex) {
			long trpc_fish_counter = 0;

			trpc_fish_counter = EFRPCUtility.getFishCounter(server_handle_mutex);

			trpc_version = handle.server_handle.trpc_version;
			trpc_encrypt = handle.server_handle.encrypt;
			zero_terminator = handle.server_handle.zero_terminator;

			// Secure handle
			nb_index += 4;
			// Class name marker and string
			nb_index++;
			if (classname != null) {
				nb_index += EFRPCUtility.bytestrlen(classname) + 1;
			}
			// Value marker
			nb_index++;

			int trpc_tmp_length = 0;
			int trpc_length = nb_index + trpc_tmp_length;

			if (trpc_length > 0) {
				trpc_data_in = new byte[trpc_length];
			}

			// The first request byte only tells the server whether the caller wants the value
			// back. No value data is sent.
			if (value != null) {
				trpc_data_in[trpc_index++] = trpc_marker;
			} else {
				trpc_data_in[trpc_index++] = 0;
			}
			if (classname != null) {
				trpc_data_in[trpc_index++] = trpc_marker;
				int trpc_tmp = 0;
				int trpc_tmp_ref = 0;
				// Copy the string without its terminator
				trpc_tmp_ref = trpc_index;
				trpc_tmp = EFRPCUtility.bytestrlen(classname);
				System.arraycopy(classname, 0, trpc_data_in, trpc_index, trpc_tmp);
				if (trpc_version >= 10 && trpc_encrypt == 1) {
					// Encrypt all characters.
					// Add zero to the end of stream data for encryption
					// purpose
					trpc_data_in[trpc_index + trpc_tmp] = 0;
					for (int i = trpc_tmp_ref; i < trpc_index + trpc_tmp + 1; i = i + 1) {
						trpc_data_in[i] = EFRPCUtility.encryptByte(trpc_data_in[i], server_handle_mutex);
					}
					trpc_index += trpc_tmp + 1;
				} else {
					trpc_index += trpc_tmp;
					trpc_data_in[trpc_index++] = 0;
				}
			} else {
				trpc_data_in[trpc_index++] = 0;
			}
			EFRPCUtility.int32ToBuffer(trpc_data_in, trpc_index, handle.secure_handle, trpc_version, server_handle_mutex, trpc_encrypt);
			trpc_index += 4;

			if (trpc_index != trpc_length) {
				System.err.println("COLR_getProperty: ERROR: input_index " + trpc_index + " != input_length " + trpc_length);
			}

			int[] trpc_data_out_len = new int[1];
			trpc_data_out_len[0] = 0;

			if (trpc_cancelled != 0) {
				trpc_data_out_len[0] = -89;
				trpc_data_out = null;
			}

			if (handle.server_handle.m_socket == null) {
				trpc_data_out_len[0] = -88;
				trpc_data_out = null;
			}

			if (trpc_data_out_len[0] >= 0) {
				// If the socket is valid and the call was not cancelled,
				// issue the call
				if (trpc_blocking_COLR_getProperty_fingerprint == 1) {
					trpc_data_out = handle.server_handle.m_socket.trpc_call(trpc_func_name, trpc_data_in, trpc_data_out_len, trpc_version, trpc_fish ? 1 : 0, 23, handle.server_handle.timeout, 0, trpc_fish_counter, trpc_fish ? "match" : trpc_function_signature_md5, nbticket);
				} else {
					trpc_data_out = handle.server_handle.m_socket.trpc_call(trpc_func_name, trpc_data_in, trpc_data_out_len, trpc_version, trpc_fish ? 1 : 0, 23, handle.server_handle.timeout, 0, trpc_fish_counter, trpc_fish ? trpc_function_error_md5 : trpc_function_signature_md5, nbticket);
				}
			}

			if (trpc_data_out != null) {
				trpc_out_length = trpc_data_out.length;
			} else {
				if (trpc_data_out_len[0] >= 0) {
					trpc_data_out_len[0] = -1030;
				}
			}

			// If trpc_data_out_len is less than zero, it is an error code and
			// is assumed to override trpc_data_out.length
			if (trpc_data_out_len[0] < 0) {
				trpc_out_length = trpc_data_out_len[0];
			}

			// if trpc_out_length is at least 0 then the port call succeeded and
			// we can parse the out arguments, otherwise we return the error.
			if (trpc_out_length >= 0) {
				// The reply layout is a 4-byte return value, a flag byte, and then a string only
				// when the flag is non-zero. A zero flag stores null into value[0].
				trpc_ret_value = EFRPCUtility.bufferToint32(trpc_data_out, trpc_out_index, trpc_version, server_handle_mutex, trpc_encrypt);
				trpc_out_index += 4;
				if (value != null) {
					if (trpc_data_out[trpc_out_index++] == 0) {
						value[0] = null;
					} else {
						int[] string_size = new int[1];
						value[0] = EFRPCUtility.bufferToString(trpc_data_out, trpc_out_index, zero_terminator, trpc_version, server_handle_mutex, string_size, trpc_encrypt);
						trpc_out_index += string_size[0];
					}
				} else if (trpc_data_out[trpc_out_index++] != 0) {
					int[] string_size = new int[1];
					trpc_out_index += string_size[0];
				}
				// A reply whose length does not match what was parsed turns the result into -3,
				// even when the server's return value was read.
				if (trpc_out_index != trpc_out_length) {
					System.err.println("COLR_getProperty: ERROR: output_index " + trpc_out_index + " != output_length " + trpc_out_length);
					trpc_ret_value = -3;
				}
			}

		}

		return trpc_ret_value;

	}

	/**
	 * This is a per-instance cache of the fingerprint lookup for COLR_getProperty. -1 means not
	 * looked up yet.
	 */
	private int trpc_blocking_COLR_getProperty_fingerprint = -1;

	/**
	 * Class for the trpc non-blocking function of COLR_getProperty.
	 */
	public static class trpc_nonblocking_COLR_getProperty extends Thread {
		private final HarmonyCOLORAPI outer;
		HarmonySessionHandle handle;
		byte[] classname;
		int classname_is_null;
		byte[][] value;
		int value_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/**
		 * Constructor for trpc_nonblocking_COLR_getProperty class.
		 */
		public trpc_nonblocking_COLR_getProperty(HarmonyCOLORAPI harmony_color_outer,HarmonySessionHandle handle, byte[] classname, byte[][] value, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_COLR_getProperty_thread");
			this.outer = harmony_color_outer;
			classname_is_null = 0;
			value_is_null = 0;

			this.handle = handle;
			this.classname = classname;
			this.value = value;

			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * This method clears the various object references that were set from
		 * the constructor and during the trpc call so that Java Garbage
		 * Collection (GC) can free them properly.
		 */
		public void free() {
			handle = null;
			classname = null;
			value = null;

			nbticket = null;
		}

		/**
		 * The non-blocking thread execution. Calls the blocking method.
		 */
		public void run() {
			int trpc_blocking = 0;
			if (trpc_use_backwards == 0) {
				trpc_blocking = outer.trpc_blocking_COLR_getProperty(handle, classname, value, nbticket);
			} else {
				BridgeCOLORAPI bridge_ex = new BridgeCOLORAPI();

				trpc_blocking = bridge_ex.COLR_getProperty(handle, classname, value, nbticket);
			}

			if (nbticket != null) {
				nbticket.finished(trpc_blocking);
			}

			free();
		}
	}

	/**
	 * Chooses between the bridge, the blocking and the non-blocking trpc
	 * call of COLR_getProperty.
	 */
	public int COLR_getProperty(HarmonySessionHandle handle, byte[] classname, byte[][] value, HarmonyNBTicket nbticket) {
		int trpc_return = 0;
		boolean trpc_use_backwards = false;
		boolean trpc_cancelled = false;

		if ((handle.server_handle != null) && handle.server_handle.backwards) {
			trpc_use_backwards = true;
		}

		if (!trpc_cancelled) {
			if (nbticket == null) {
				// if nbticket == null, then call blocking version
				if (trpc_use_backwards) {
					BridgeCOLORAPI bridge_ex = new BridgeCOLORAPI();

					trpc_return = bridge_ex.COLR_getProperty(handle, classname, value, nbticket);
				} else {
					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();

					(new trpc_nonblocking_COLR_getProperty(this, handle, classname, value, trpc_nbticket, trpc_use_backwards ? 1 : 0)).start();

					trpc_nbticket.block();

					trpc_nbticket.cancel();

					double[] progress = new double[1];
					int[] complete = new int[1];
					int[] status = new int[1];
					trpc_nbticket.check_progress(progress, complete, status);
					trpc_return = status[0];
				}
			} else {
				// else if nbticket!= null, then call nonblocking version
				trpc_return = 0;

				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_COLR_getProperty trpc_nonblocking = new trpc_nonblocking_COLR_getProperty(this, handle, classname, value, nbticket, trpc_use_backwards ? 1 : 0);
				handle.server_handle.addFunction(trpc_nonblocking);
			}
		}

		return trpc_return;
	}

}
