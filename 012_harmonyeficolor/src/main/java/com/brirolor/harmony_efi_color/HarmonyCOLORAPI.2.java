package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {

	public int trpc_blocking_COLR_openSession(HarmonyServerHandle server_handle, byte[] devicename, byte[] application, byte[] userlevel, byte[] locale, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
		int output_index = 0;
		byte[] output_buffer = null;
		int[] status_buffer = null;
		int len = 0;
		int input_length = 0;
		byte[] input_buffer = null;
		int input_index = 0;
		int output_length = 0;
		int result = 0;
		int handle_is_null = 0;

		// The lookup result is cached per instance. -1 means not looked up yet, so only the first
		// call, or the one after a broadcast reset, asks the server handle.
		if (trpc_blocking_COLR_openSession_fingerprint == -1) {
			trpc_blocking_COLR_openSession_fingerprint = 
					server_handle.trpc_client_fingerprint_lookup("18ca6778ff57fe41768c5b149f8070db", 
							"89e9fbdaf2a9aee98eee8c02dc94e2b5");
		}

		// A fingerprint of 0 makes this call return -99 without sending anything.
		if (trpc_blocking_COLR_openSession_fingerprint == 0) {
			return -99;
		}

		// A broadcast value makes the next call look up again. This call still goes out, and since
		// the value is no longer 1 it sends the hash string.
		if (trpc_blocking_COLR_openSession_fingerprint == -2) // broadcasting
		{
			trpc_blocking_COLR_openSession_fingerprint = -1;
		}

		if (server_handle == null) {
			return result;
		}

		// Counter read, argument encryption, the call and the reply decode all run under one lock,
		// so calls sharing a server handle are serialized.
		synchronized (server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminator = server_handle.zero_terminator;

			// one marker byte per argument, plus the zero-terminated string bytes
			len = 0;
			// Example: devicename "ab", the other strings null, handle present: 7 marker bytes
			// plus 2 + 1 string bytes = 10. The handle adds only its marker, since it is an output
			// here.
			len++;
			if (devicename != null) {
				len += EFRPCUtility.bytestrlen(devicename) + 1;
			}
			len++;
			if (application != null) {
				len += EFRPCUtility.bytestrlen(application) + 1;
			}
			len++;
			if (userlevel != null) {
				len += EFRPCUtility.bytestrlen(userlevel) + 1;
			}
			len++;
			if (locale != null) {
				len += EFRPCUtility.bytestrlen(locale) + 1;
			}
			len++;
			if (username != null) {
				len += EFRPCUtility.bytestrlen(username) + 1;
			}
			len++;
			if (password != null) {
				len += EFRPCUtility.bytestrlen(password) + 1;
			}
			len++; /* (HarmonySessionHandle) handle */

			input_length += len;

			// Always true here, because the seven marker bytes alone make input_length at least 7.
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			// marker byte: 16 = present, 0 = null
			if (handle == null) {
				handle_is_null = 1;
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = 16;
			}

			// the string arguments are written in reverse order
			if (password == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = 16;
				int str_len = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input_buffer, input_index, str_len);
				// With encryption, the terminator is written first and encrypted with the string.
				// Otherwise a plain zero follows the copied bytes.
				if (trpc_version >= 10 && encrypt == 1) {
					input_buffer[input_index + str_len] = 0;
					for (int j = input_index; j < input_index + str_len + 1; j++) {
						input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
					}
					input_index += str_len + 1;
				} else {
					input_index += str_len;
					input_buffer[input_index++] = 0;
				}
			}

			if (username == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = 16;
				int str_len = EFRPCUtility.bytestrlen(username);
				System.arraycopy(username, 0, input_buffer, input_index, str_len);
				if (trpc_version >= 10 && encrypt == 1) {
					input_buffer[input_index + str_len] = 0;
					for (int j = input_index; j < input_index + str_len + 1; j++) {
						input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
					}
					input_index += str_len + 1;
				} else {
					input_index += str_len;
					input_buffer[input_index++] = 0;
				}
			}

			if (locale == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = 16;
				int str_len = EFRPCUtility.bytestrlen(locale);
				System.arraycopy(locale, 0, input_buffer, input_index, str_len);
				if (trpc_version >= 10 && encrypt == 1) {
					input_buffer[input_index + str_len] = 0;
					for (int j = input_index; j < input_index + str_len + 1; j++) {
						input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
					}
					input_index += str_len + 1;
				} else {
					input_index += str_len;
					input_buffer[input_index++] = 0;
				}
			}

			if (userlevel == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = 16;
				int str_len = EFRPCUtility.bytestrlen(userlevel);
				System.arraycopy(userlevel, 0, input_buffer, input_index, str_len);
				if (trpc_version >= 10 && encrypt == 1) {
					input_buffer[input_index + str_len] = 0;
					for (int j = input_index; j < input_index + str_len + 1; j++) {
						input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
					}
					input_index += str_len + 1;
				} else {
					input_index += str_len;
					input_buffer[input_index++] = 0;
				}
			}

			if (application == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = 16;
				int str_len = EFRPCUtility.bytestrlen(application);
				System.arraycopy(application, 0, input_buffer, input_index, str_len);
				if (trpc_version >= 10 && encrypt == 1) {
					input_buffer[input_index + str_len] = 0;
					for (int j = input_index; j < input_index + str_len + 1; j++) {
						input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
					}
					input_index += str_len + 1;
				} else {
					input_index += str_len;
					input_buffer[input_index++] = 0;
				}
			}

			if (devicename == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = 16;
				int str_len = EFRPCUtility.bytestrlen(devicename);
				System.arraycopy(devicename, 0, input_buffer, input_index, str_len);
				if (trpc_version >= 10 && encrypt == 1) {
					input_buffer[input_index + str_len] = 0;
					for (int j = input_index; j < input_index + str_len + 1; j++) {
						input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
					}
					input_index += str_len + 1;
				} else {
					input_index += str_len;
					input_buffer[input_index++] = 0;
				}
			}

			// A mismatch is only logged; the request is still sent.
			if (input_index != input_length) {
				System.err.println("COLR_openSession: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			status_buffer = new int[1];
			status_buffer[0] = 0;

			// A null handle or a missing socket sets a negative status and skips the call. The
			// socket check comes second, so -88 wins when both apply.
			if (handle_is_null != 0) {
				status_buffer[0] = -89; // TRPC_CALL_OBJECT_IS_NULL;
				output_buffer = null;
			}

			if (server_handle.m_socket == null) {
				status_buffer[0] = -88; // TRPC_CALL_NO_SOCKET;
				output_buffer = null;
			}

			if (status_buffer[0] == 0) {
				// A fingerprint of 1 sends "match" in place of the hash string.
				if (trpc_blocking_COLR_openSession_fingerprint == 1) {
					output_buffer = server_handle.m_socket.trpc_call("COLR_openSession", input_buffer, status_buffer, trpc_version, 1, 23, server_handle.timeout, 0, fish_counter, "match", nbticket);
				} else {
					// use the fingerprint
					output_buffer = server_handle.m_socket.trpc_call("COLR_openSession", input_buffer, status_buffer, trpc_version, 1, 23, server_handle.timeout, 0, fish_counter, "89e9fbdaf2a9aee98eee8c02dc94e2b5", nbticket);
				}
			}

			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else // output_buffer == null
			{
				// A null reply with a non-negative status is turned into -1030.
				if (status_buffer[0] >= 0) {
					// TRPC_CALL_RETURN_NULL; // can't be non-negative and
					// return_buffer null at the same time
					status_buffer[0] = -1030;
				}
			}

			// A negative status becomes the output length, so reply decoding is skipped.
			if (status_buffer[0] < 0) {
				output_length = status_buffer[0];
			}

			// The handle is bound to this server handle before decoding, whether or not the call
			// succeeded.
			if (handle != null) {
				handle.server_handle = server_handle;
			}

			// Reply layout: 4-byte result, 1 marker byte, then a 4-byte secure_handle only if the
			// marker is nonzero. That is 9 bytes with a handle and 5 without. Any other length
			// sets result to -3.
			if (output_length >= 0) {
				result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

				if (output_buffer[output_index++] == 0) {
					handle = null;
				} else {
					handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
					output_index += 4;
				}

				if (output_index != output_length) {
					System.err.println("COLR_openSession: ERROR: output_index " + output_index + " != output_length " + output_length);
					result = -3; // OUTPUT_COPY_ERROR;
				}
			} // end if (output_length >= 0)
		} // end synchronized

		return result;
	}

	/**
	 * Values used: -1 not looked up, 0 returns -99, 1 sends "match", -2 looks up again next call.
	 * Anything else sends the hash string.
	 */
	private int trpc_blocking_COLR_openSession_fingerprint = -1;

	/**
	 * Worker thread for one openSession. It runs either the blocking call or the bridge, then
	 * reports to its ticket.
	 */
	public static class trpc_nonblocking_COLR_openSession extends Thread {
		HarmonyServerHandle server_handle;

		byte[] devicename;

		int devicename_is_null;

		byte[] application;

		int application_is_null;

		byte[] userlevel;

		int userlevel_is_null;

		byte[] locale;

		int locale_is_null;

		byte[] username;

		int username_is_null;

		byte[] password;

		int password_is_null;

		HarmonySessionHandle handle;

		int handle_is_null;

		HarmonyNBTicket nbticket;

		// nonzero: call through BridgeCOLORAPI
		int trpc_use_backwards = 0;

		private final HarmonyCOLORAPI colorapi;

		public trpc_nonblocking_COLR_openSession(HarmonyCOLORAPI colorapi, HarmonyServerHandle server_handle, byte[] devicename, byte[] application, byte[] userlevel, byte[] locale, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_COLR_openSession_thread");
			this.colorapi = colorapi;
			devicename_is_null = 0;
			application_is_null = 0;
			userlevel_is_null = 0;
			locale_is_null = 0;
			username_is_null = 0;
			password_is_null = 0;
			handle_is_null = 0;
			this.server_handle = server_handle;
			this.devicename = devicename;
			this.application = application;
			this.userlevel = userlevel;
			this.locale = locale;
			this.username = username;
			this.password = password;
			this.handle = handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		// free up resources added by the constructor
		public void free() {
			server_handle = null;
			devicename = null;
			application = null;
			userlevel = null;
			locale = null;
			username = null;
			password = null;
			handle = null;
			nbticket = null;
		}

		// call trpc_blocking_COLR_openSession then call nbticket.finished
		public void run() {
			int result = 0;

			if (trpc_use_backwards == 0) {
				result = colorapi.trpc_blocking_COLR_openSession(server_handle, devicename, application, userlevel, locale, username, password, handle, nbticket);
			} else {
				BridgeCOLORAPI owb_client = null;
				owb_client = new BridgeCOLORAPI();
				result = owb_client.COLR_openSession(server_handle, devicename, application, userlevel, locale, username, password, handle, nbticket);
			}

			if (nbticket != null) {
				nbticket.finished(result);
			}

			free();
		}
	}

	/**
	 * Blocking with backwards set calls the bridge on the caller's thread. Blocking without it
	 * runs on a worker thread while the caller waits on a private ticket. Non-blocking queues the
	 * worker on the server handle, returns 0 at once and delivers the result through
	 * nbticket.finished.
	 */
	public int COLR_openSession(HarmonyServerHandle server_handle, byte[] devicename, byte[] application, byte[] userlevel, byte[] locale, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
		int result = 0;
		int trpc_use_backwards = 0;
		boolean returnEarly = false;

		if (server_handle != null) {
			if (server_handle.backwards) {
				trpc_use_backwards = 1;
			}
		}

		if (!returnEarly) {
			if (nbticket == null) // blocking call
			{
				if (trpc_use_backwards != 0) {
					result = new BridgeCOLORAPI().COLR_openSession(server_handle, devicename, application, userlevel, locale, username, password, handle, nbticket);
				} else {
					// The private ticket exists only so this thread can wait for the worker.
					HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_COLR_openSession nb_COLR_openSession = new trpc_nonblocking_COLR_openSession(this, server_handle, devicename, application, userlevel, locale, username, password, handle, new_nbticket, trpc_use_backwards);
					nb_COLR_openSession.start(); // create background thread to
													// call
													// trpc_blocking_COLR_openSession
					new_nbticket.block(); // trpc_nonblocking_COLR_openSession
											// calls
											// nbticket.finished when
											// trpc_blocking_COLR_openSession
											// completes
					new_nbticket.cancel();

					HarmonyNBTicket check_progress_dummy_ticket = null;
					double[] progress = new double[1];
					int[] call_this_again = new int[1];
					int[] result_sizes = new int[1];
					// After block and cancel, the call's result is read back from the ticket
					// through result_sizes[0].
					new_nbticket.check_progress(progress, call_this_again, result_sizes);
					new_nbticket = null;
					result = result_sizes[0];
				}
			} else // non-blocking call
			{
				result = 0;
				// The ticket is tied to the server handle before the worker is queued on it.
				nbticket.server_handle = server_handle;

				trpc_nonblocking_COLR_openSession nb_COLR_openSession = new trpc_nonblocking_COLR_openSession(this, server_handle, devicename, application, userlevel, locale, username, password, handle, nbticket, trpc_use_backwards);
				server_handle.addFunction(nb_COLR_openSession);
				nb_COLR_openSession = null;
			}
		}

		return result;
	}

	/**
	 * handle must not be null, since handle.server_handle is read before any null check. Same flow
	 * as openSession, with the existing secure_handle as the only argument.
	 */
	public int trpc_blocking_COLR_closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
		int output_index = 0;
		byte[] output_buffer = null;
		int[] status_buffer = null;
		int len = 0;
		int input_length = 0;
		byte[] input_buffer = null;
		int input_index = 0;
		int output_length = 0;
		int result = 0;
		int handle_is_null;

		HarmonyServerHandle server_handle = handle.server_handle;

		// Same fingerprint cache rules as openSession, kept in a separate field.
		if (trpc_blocking_COLR_closeSession_fingerprint == -1) {
			trpc_blocking_COLR_closeSession_fingerprint = 
					handle.server_handle.trpc_client_fingerprint_lookup("f5f339ddf52ac35b7da85342b29794be", 
							"f6611a5bf5c2d90387d433d3bcd31b1a");
		}

		if (trpc_blocking_COLR_closeSession_fingerprint == 0) {
			return -99;
		}

		if (trpc_blocking_COLR_closeSession_fingerprint == -2) // broadcasting
		{
			trpc_blocking_COLR_closeSession_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return result;
		}

		synchronized (server_handle.fish_state_mutex) {
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;

			len = 0;
			// Example: a present handle gives 1 marker + 4 bytes = 5.
			len++; /* (HarmonySessionHandle) handle */

			if (handle != null) {
				len += 4;
			}

			input_length += len;

			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			if (handle == null) {
				handle_is_null = 1;
			} else {
				handle_is_null = 0;
			}

			if (handle == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = 16;
				// secure_handle is encoded for this trpc_version and encrypt setting, taking
				// exactly 4 bytes.
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
				input_index += 4;
			}

			if (input_index != input_length) {
				System.err.println("COLR_closeSession: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			status_buffer = new int[1];
			status_buffer[0] = 0;

			if (handle_is_null != 0) {
				status_buffer[0] = -89; // TRPC_CALL_OBJECT_IS_NULL;
				output_buffer = null;
			}

			// As in openSession, the socket check runs last, so -88 overrides -89.
			if (handle.server_handle.m_socket == null) {
				status_buffer[0] = -88; // TRPC_CALL_NO_SOCKET;
				output_buffer = null;
			}

			if (status_buffer[0] == 0) {
				if (trpc_blocking_COLR_closeSession_fingerprint == 1) {
					output_buffer = handle.server_handle.m_socket.trpc_call("COLR_closeSession", input_buffer, status_buffer, trpc_version, 1, 23, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
				} else {
					// use the fingerprint
					output_buffer = handle.server_handle.m_socket.trpc_call("COLR_closeSession", input_buffer, status_buffer, trpc_version, 1, 23, handle.server_handle.timeout, 0, fish_counter, "f6611a5bf5c2d90387d433d3bcd31b1a", nbticket);
				}
			}

			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else // output_buffer == null
			{
				if (status_buffer[0] >= 0) {
					// TRPC_CALL_RETURN_NULL; // can't be non-negative and
					// return_buffer null at the same time
					status_buffer[0] = -1030;
				}
			}

			if (status_buffer[0] < 0) {
				output_length = status_buffer[0];

			}

			if (handle != null) {
				handle.server_handle = handle.server_handle;
			}

			// Same reply layout as openSession: 5 or 9 bytes, otherwise result becomes -3.
			if (output_length >= 0) {
				result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

				if (output_buffer[output_index++] == 0) {
					handle = null;
				} else {
					handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
					output_index += 4;
				}

				if (output_index != output_length) {
					System.err.println("COLR_closeSession: ERROR: output_index " + output_index + " != output_length " + output_length);
					result = -3; // OUTPUT_COPY_ERROR;
				}
			} // end if (output_length >= 0)
		} // end synchronized

		return result;
	}

	private int trpc_blocking_COLR_closeSession_fingerprint = -1;

	/**
	 * Worker thread for one closeSession, with the same run and free order as the openSession
	 * worker.
	 */
	public static class trpc_nonblocking_COLR_closeSession extends Thread {
		HarmonySessionHandle handle;

		int handle_is_null;

		HarmonyNBTicket nbticket;

		// nonzero: call through BridgeCOLORAPI
		int trpc_use_backwards = 0;

		private final HarmonyCOLORAPI colorapi;

		public trpc_nonblocking_COLR_closeSession(HarmonyCOLORAPI colorapi, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_COLR_closeSession_thread");
			this.colorapi = colorapi;
			handle_is_null = 0;
			this.handle = handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			handle = null;
			nbticket = null;
		}

		public void run() {
			int result = 0;
			if (trpc_use_backwards == 0) {
				result = colorapi.trpc_blocking_COLR_closeSession(handle, nbticket);
			} else {
				BridgeCOLORAPI owb_client = new BridgeCOLORAPI();
				result = owb_client.COLR_closeSession(handle, nbticket);
			}

			if (nbticket != null) {
				nbticket.finished(result);
			}

			free();
		}
	}

	/**
	 * handle must not be null, since handle.server_handle is read first. Dispatch follows the same
	 * blocking and non-blocking rules as COLR_openSession.
	 */
	public int COLR_closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket) {
		int result = 0;
		int trpc_use_backwards = 0;
		boolean returnEarly = false;

		if (handle.server_handle != null) {
			if (handle.server_handle.backwards) {
				trpc_use_backwards = 1;
			}
		}

		if (!returnEarly) {
			if (nbticket == null) // blocking call
			{
				if (trpc_use_backwards != 0) {
					result = new BridgeCOLORAPI().COLR_closeSession(handle, nbticket);
				} else {
					HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_COLR_closeSession nb_COLR_closeSession= new trpc_nonblocking_COLR_closeSession(this, handle, new_nbticket, trpc_use_backwards);
					nb_COLR_closeSession.start();
					new_nbticket.block();
					new_nbticket.cancel();

					HarmonyNBTicket check_progress_dummy_ticket = null;
					double[] progress = new double[1];
					int[] call_this_again = new int[1];
					int[] result_sizes = new int[1];
					new_nbticket.check_progress(progress, call_this_again, result_sizes);
					new_nbticket = null;
					result = result_sizes[0];
				}
			} else // non-blocking call
			{
				result = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_COLR_closeSession nb_COLR_closeSession= new trpc_nonblocking_COLR_closeSession(this, handle, nbticket, trpc_use_backwards);
				handle.server_handle.addFunction(nb_COLR_closeSession);
				nb_COLR_closeSession = null;
			}
		}
		return result;
	}
}
