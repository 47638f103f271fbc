/*
 * Client stubs for the remote ACCT calls: opening and closing accounting sessions, reading,
 * trimming and clearing a session's job log, getting and setting its job limit, watching
 * accounting events and reporting API versions. Each public method picks its route from the server
 * handle's backwards flag and from whether a ticket was given. It either calls BridgeACCT
 * directly, or runs a worker thread and waits on a private HarmonyNBTicket, or hands a worker the
 * caller's ticket and returns 0 at once. Worker threads run a trpc_blocking_ACCT_* method, which
 * holds the server handle's fish_state_mutex while it packs arguments into a byte buffer, sends it
 * through m_socket.trpc_call, turns the transport status into an API code and unpacks the reply.
 * Most blocking methods cache a per-instance fingerprint lookup that is repeated only while the
 * cached value is -1, which it is at first and again after a -2 result.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeACCT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAccountingCallback;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * The only instance state is one cached fingerprint integer per remote call, each starting at -1.
 * Every worker thread keeps a reference to the HarmonyACCT that created it and calls back into it,
 * so all calls made through one instance, on any thread, read and update the same cache.
 */
public class HarmonyACCT {

	/*
	 * Blocking openSession using the user name and password stored in the server
	 * handle
	 */
	int trpc_blocking_ACCT_openSession(final HarmonyServerHandle server_handle, HarmonySessionHandle session_handle,
			HarmonyNBTicket ticket) {
		// A null server handle fails here with -12, before the stored username and password are
		// read from it. The status table below also gives -12 for a missing socket.
		if (server_handle == null) {
			return (-12);
		}
		// The caller's ticket is not passed on. The physical open receives null, so it creates its
		// own ticket and this thread waits for the open to finish whatever ticket the caller
		// supplied.
		return trpc_physical_ACCT_openSession(server_handle, server_handle.username, server_handle.password,
				session_handle, null);
	}

	/*
	 * Registers the callback as accounting watcher; with a ticket it waits until
	 * the ticket is canceled, without one it never returns
	 */
	int trpc_blocking_ACCT_getEvents(HarmonySessionHandle handle, HarmonyAccountingCallback callback,
			HarmonyNBTicket ticket) {
		// The callback is added to the server handle's do_dispatch_events watcher list together
		// with the session handle. The dispatcher delivers the events; this method only decides
		// how long the registration lasts.
		handle.server_handle.do_dispatch_events.register_acct_watcher(handle, callback);
		// With a ticket the registration lasts until that ticket is canceled. The callback is then
		// removed and 0 is returned, so cancelling is the only way this branch ends.
		if (ticket != null) {
			ticket.block_until_canceled();
			handle.server_handle.do_dispatch_events.unregister_acct_watcher(callback);
			return 0;
		}
		// Without a ticket the method never returns and never unregisters the callback. It sleeps
		// in 32767 ms steps forever, and an interrupt is swallowed so the next sleep simply
		// starts.
		for (;;) {
			try {
				Thread.sleep(32767);
			} catch (InterruptedException e) {
			}
		}
	}

	/* Method for open session blocking call */
	private int trpc_blocking_ACCT_openSession_fingerprint = -1;

	/**
	 * Builds and sends the ACCT_openSession request and stores the returned secure handle in
	 * handle. The request holds a handle-present flag, then the password and then the username,
	 * each string as a flag byte followed by its bytes and a terminator. The reply holds a 4-byte
	 * return value, a flag and, if that flag is nonzero, the 4-byte secure handle. The result is
	 * the server's value, a mapped transport error, -99 when the cached fingerprint is 0, or -3
	 * when the reply length does not match what was decoded.
	 */
	public int trpc_physical_trpc_blocking_ACCT_openSession(HarmonyServerHandle server_handle, byte[] username,
			byte[] password, HarmonySessionHandle handle, HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		// status is a one-element array so that trpc_call can hand its transport status back
		// through it. 0 lets the call go ahead; a negative value is turned into a return code
		// further down.
		int[] status = new int[1];
		int ret = 0;

		// Set to 1 when no session handle was given. The request is still built, but the call is
		// then skipped, and status -89 ends up as return code -41.
		int handle_is_null = 0;
		String MD5_A = "958a137a6d243c1cdb25128ff104417d";
		String MD5_B = "713abbb90ae55c6837ab47976b0dc518";

		// The fingerprint is looked up from the MD5_A and MD5_B strings once per HarmonyACCT
		// instance and then cached. -1 means not yet looked up, 0 refuses the call, 1 changes what
		// is sent as MD5_B, and -2 asks for a new lookup on the next call.
		if (trpc_blocking_ACCT_openSession_fingerprint == -1) {
			trpc_blocking_ACCT_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(MD5_A, MD5_B);
		}
		// A cached 0 refuses every later openSession through this instance with -99, without
		// building a request, because nothing resets the cache from 0.
		if (trpc_blocking_ACCT_openSession_fingerprint == 0) {
			return (-99);
		}
		// A -2 result still lets this call go ahead with the original MD5_B, but the cache goes
		// back to -1 so the next call repeats the lookup.
		if (trpc_blocking_ACCT_openSession_fingerprint == -2) {
			trpc_blocking_ACCT_openSession_fingerprint = -1;
		}

		if (server_handle == null) {
			return (-12);
		} else {
			byte zeroByte = 0;
			HarmonyServerHandle u = server_handle;

			// Everything from reading the fish counter to decoding the reply runs under the server
			// handle's fish_state_mutex. Calls from this class on the same server handle therefore
			// do not interleave their counter values, byte encryption or socket exchange.
			synchronized (u.fish_state_mutex) {
				// The counter is read once per call and passed to trpc_call as fish_data. Reading
				// it inside the lock ties the value to this one request.
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = u.trpc_version;
				int encrypt = u.encrypt;
				boolean zero_terminator = u.zero_terminator;
				// The input size is tallied before anything is written. There is one flag byte
				// each for the handle, the username and the password, plus the bytestrlen length
				// and one terminator byte for each non-null string. A 2-byte username and a 3-byte
				// password give 1 + (2+1) + 1 + (3+1) + 1 = 10 bytes.
				i = 0;
				i += 1; /* zerobyte for handle secure_handle undefined flag */
				if (null != username)
					i += 0 + EFRPCUtility.bytestrlen(username) + 1;
				i += 1; /* zerobyte for username undefined flag */
				if (null != password)
					i += 0 + EFRPCUtility.bytestrlen(password) + 1;
				i += 1; /* zerobyte for password undefined flag */
				input_length = i;

				// input_length is at least 3 here, so the buffer is always allocated, and the
				// writes below must fill exactly input_length bytes.
				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy input zerobyte for handle secure_handle undefined flag */
				if (handle == null) {
					// Only whether a session handle was given goes on the wire, as 0 for null or
					// 16 otherwise. The handle's own fields are not sent in this request.
					handle_is_null = 1;
					input[input_index++] = (byte) 0;
				} else {
					input[input_index++] = (byte) 16;
				}

				/* copy char *  password */
				if (null == password) {
					// The password is written before the username, the reverse of the parameter
					// order. A null password is a single 0 byte with no string or terminator after
					// it, which matches the one flag byte in the tally.
					input[input_index++] = 0;
				} else {
					int byte_length;
					// A present string starts with the marker byte 16, and its bytestrlen bytes
					// are copied directly after that marker.
					input[input_index++] = (byte) 16;
					byte_length = EFRPCUtility.bytestrlen(password);
					System.arraycopy(password, 0, input, input_index, byte_length);
					/* from TRPC 10 on the string and its terminator may be encrypted */
					if ((trpc_version >= 10) && (trpc_version < 12 ? encrypt : 1) == 1) {
						// Versions below 10 never encrypt. Versions 10 and 11 encrypt only when
						// the handle's encrypt field is 1, and version 12 and later always
						// encrypt. The terminator is written first so that it is encrypted
						// together with the string.
						zeroByte = 0;
						input[input_index + byte_length] = zeroByte;
						// The loop covers byte_length + 1 bytes, the string and its terminator,
						// and leaves the marker byte before them in clear. For a 3-byte password
						// starting at index 2 it encrypts indexes 2 through 5.
						for (i = input_index; i < (input_index + byte_length + 1); i++) {
							input[i] = EFRPCUtility.encryptByte(input[i], u);
						}
						input_index += byte_length + 1;
					} else {
						// Unencrypted strings get the same layout, their bytes followed by a plain
						// 0 terminator, so both branches advance input_index by byte_length + 1.
						input_index += byte_length;
						input[input_index++] = 0;
					}
				}
				/* copy char *  username */
				if (null == username) {
					// The username is encoded the same way as the password, under the same version
					// and encrypt test, so either both strings are encrypted or neither is.
					input[input_index++] = 0;
				} else {
					int byte_length;
					input[input_index++] = (byte) 16;
					byte_length = EFRPCUtility.bytestrlen(username);
					System.arraycopy(username, 0, input, input_index, byte_length);
					if ((trpc_version >= 10) && (trpc_version < 12 ? encrypt : 1) == 1) {
						zeroByte = 0;
						input[input_index + byte_length] = zeroByte;
						for (i = input_index; i < (input_index + byte_length + 1); i++) {
							input[i] = EFRPCUtility.encryptByte(input[i], u);
						}
						input_index += byte_length + 1;
					} else {
						input_index += byte_length;
						input[input_index++] = 0;
					}
				}
				// A mismatch between the tally and the bytes written is only logged to standard
				// error; the request is still sent.
				if (input_index != input_length) {
					System.err.println("ACCT_openSession: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				// A missing session handle or a missing socket sets status before the call, so
				// trpc_call is skipped. When both apply, the socket check runs last, so -88 wins
				// and maps to -12.
				if (handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				// Only a status still at 0 reaches the socket. Both branches pass the same call
				// name, buffer, version, timeout, fish_data and ticket, and differ only in the
				// text given as MD5_B.
				if (status[0] == 0) {
					if (trpc_blocking_ACCT_openSession_fingerprint == 1) {
						// With fingerprint 1 the literal text "match" is sent in place of the
						// MD5_B value; every other fingerprint value sends MD5_B as declared.
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_openSession", input, status, trpc_version, 1, 4, u.timeout,
								0, fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_openSession", input, status, trpc_version, 1, 4, u.timeout,
								0, fish_data, MD5_B, ticket);
					}
				}
				// A null reply whose status is not negative is treated as status -1030, so a
				// missing reply always becomes an error instead of being decoded.
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				// Negative transport statuses become API codes, and output_length is set to the
				// status so that the decode block below does not run. For example -1030 becomes
				// -10, -88 becomes -12, -4 becomes -99 and -1035 becomes -60. A status not listed,
				// such as -5, becomes -100.
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				// Whenever a session handle was given, it is tied to this server handle, even when
				// the call failed. Later calls on that session read their server from here.
				if ((null != handle)) {
					handle.server_handle = server_handle;
				}

				// Decoding runs only when a reply arrived, since a failure left output_length
				// negative. The first 4 bytes replace ret with the server's own return value.
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					// output_index now points at the flag that says whether a secure handle
					// follows.
					output_index += 4;

					/* copy HarmonyHandle handle */
					if (output[output_index++] == 0) {
						handle = null;
					} else {
						handle.secure_handle = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u,
								encrypt);
						output_index += 4;
					}

					// If the reply is longer or shorter than what was decoded, the server's value
					// is replaced by -3; for example, a 10-byte reply after 9 bytes were read
					// gives -3.
					if (output_index != output_length) {
						System.err.println("ACCT_openSession: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		// ret is 0 only when the server itself returned 0 and the reply had exactly the expected
		// length; every failure path sets a nonzero code.
		return ret;
	}

	/**
	 * Worker that runs the physical open on its own thread and reports the result on its ticket.
	 * trpc_physical_ACCT_openSession hands it to the server handle's addFunction instead of
	 * starting it itself.
	 */
	public static class trpc_physical_trpc_nonblocking_ACCT_openSession extends Thread {
		HarmonyServerHandle server_handle;
		byte[] username;
		int username_is_null;
		byte[] password;
		int password_is_null;
		HarmonySessionHandle handle;
		int handle_is_null;
		HarmonyNBTicket nbticket;
		/**
		 * Always 0 when created by trpc_physical_ACCT_openSession. Any other value makes run
		 * report 0 without sending anything.
		 */
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_physical_trpc_nonblocking_ACCT_openSession(HarmonyACCT instance, HarmonyServerHandle server_handle,
				byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket ticket,
				int trpc_use_backwards) {
			super("trpc_physical_trpc_nonblocking_ACCT_openSession_thread");
			this.instance = instance;
			username_is_null = 0;
			password_is_null = 0;
			handle_is_null = 0;
			this.server_handle = server_handle;
			this.username = username;
			this.password = password;
			this.handle = handle;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the references to the server handle, credentials, session handle and ticket once
		 * run is done, so the finished thread object no longer keeps them reachable.
		 */
		public void free() {
			this.server_handle = null;
			this.username = null;
			this.password = null;
			this.handle = null;
			this.nbticket = null;
		}

		/**
		 * Runs the blocking open, passes its code to the ticket with finished(ret) and then clears
		 * its fields, in that order, so the code is handed over before the references go.
		 */
		public void run() {
			int ret = 0;
			// Only the non-backwards value does any work. With trpc_use_backwards nonzero, ret
			// stays 0 and 0 is what the ticket receives.
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_physical_trpc_blocking_ACCT_openSession(server_handle, username, password, handle,
						nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Runs the physical open on a worker thread. Without a ticket it creates one, queues the
	 * worker, blocks, cancels and reads the worker's code out of the ticket. With a ticket it
	 * binds the ticket to the server, queues the worker and returns 0 at once.
	 */
	public int trpc_physical_ACCT_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password,
			HarmonySessionHandle handle, HarmonyNBTicket ticket) {
		int ret = 0;

		// Always 0 here, so the worker always builds and sends the request itself; this path never
		// goes through BridgeACCT.
		int trpc_use_backwards = 0;

		if (ticket == null) {
			HarmonyNBTicket nbt = new HarmonyNBTicket();
			server_handle.addFunction(new trpc_physical_trpc_nonblocking_ACCT_openSession(this, server_handle,
					username, password, handle, nbt, trpc_use_backwards));
			// block() holds this thread while the worker runs. cancel() is then called on the
			// private ticket, and check_progress copies its stored result into
			// nonblocking_return[0]. The worker hands its code to the same ticket with
			// finished(ret); the progress values are read but not used.
			nbt.block();
			nbt.cancel();
			double[] progress_percent = new double[1];
			int[] progress_user_data = new int[1];
			int[] nonblocking_return = new int[1];
			nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
			ret = nonblocking_return[0];
		} else {
			ret = 0;
			// The ticket learns its server handle before the worker is queued. The caller gets the
			// real result only through finished(ret) on that ticket; the 0 returned here only
			// means the worker was queued.
			ticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_physical_trpc_nonblocking_ACCT_openSession(this, server_handle,
					username, password, handle, ticket, trpc_use_backwards));
			// Clearing ticket only affects the local parameter; the caller still holds the ticket
			// to wait on or cancel.
			ticket = null;
		}
		return ret;
	}

	/**
	 * Worker for the public openSession. It runs either the open that uses the server handle's
	 * stored credentials or BridgeACCT.openSession, then reports the result on its ticket.
	 */
	public static class trpc_nonblocking_ACCT_openSession extends Thread {
		HarmonyServerHandle server_handle;
		HarmonySessionHandle handle;
		int handle_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_openSession(HarmonyACCT instance, HarmonyServerHandle server_handle,
				HarmonySessionHandle handle, HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_openSession_thread");
			this.instance = instance;
			handle_is_null = 0;
			this.server_handle = server_handle;
			this.handle = handle;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.server_handle = null;
			this.handle = null;
			this.nbticket = null;
		}

		/**
		 * With trpc_use_backwards 0 this thread calls trpc_blocking_ACCT_openSession, which queues
		 * a second worker and waits for it. A non-backwards open therefore passes through two
		 * threads before the request is sent.
		 */
		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_openSession(server_handle, handle, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.openSession(server_handle, handle, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Opens a new ACCT session based on the supplied HarmonyServerHandle and
	 * returns a HarmonySessionHandle with which further session calls can be made.
	 * 
	 * @param server_handle the HarmonyServerHandle to use for the session
	 * @param handle        a new HarmonySessionHandle to return specify this
	 *                      session
	 * @param ticket        HarmonyNBTicket which can be used to cancel a
	 *                      non-blocking call. If null the call blocks until
	 *                      completion.
	 * @return 0 on success or error code.
	 */
	public int openSession(HarmonyServerHandle server_handle, HarmonySessionHandle handle, HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		// The backwards flag comes from the server handle. With a null server handle the
		// non-backwards worker path is taken, and it fails later with -12 from
		// trpc_blocking_ACCT_openSession.
		if (server_handle != null) {
			trpc_use_backwards = server_handle.backwards ? 1 : 0;
		}

		// Without a ticket the call is synchronous. Backwards servers go straight to BridgeACCT on
		// this thread; the others run on a worker while this thread waits on a private ticket.
		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.openSession(server_handle, handle, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				// Unlike closeSession and the job-log calls, openSession starts its worker
				// directly with start() instead of handing it to the server handle's addFunction.
				new trpc_nonblocking_ACCT_openSession(this, server_handle, handle, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				// The worker's code, read from the private ticket, becomes openSession's return
				// value; an error inside the worker reaches the caller only through this value.
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = server_handle;
			// With a ticket the worker is started at once and 0 is returned. The open's result
			// arrives later through finished on the caller's ticket.
			new trpc_nonblocking_ACCT_openSession(this, server_handle, handle, ticket, trpc_use_backwards).start();
			ticket = null;
		}
		return ret;
	}

	/* Method for close session blocking call */
	private int trpc_blocking_ACCT_closeSession_fingerprint = -1;

	/**
	 * Sends ACCT_closeSession with only the 4-byte secure handle as input and reads back a 4-byte
	 * return value. handle.server_handle is read before any check, so handle must be non-null. A
	 * session without a server handle gets -12.
	 */
	public int trpc_blocking_ACCT_closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;

		int handle_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String MD5_A = "c98e9d0b59294081077b7a2a8cc297e4";
		String MD5_B = "1b1684d6d75cb2a5949ac1beb0edebee";

		// The fingerprint is looked up only while a server handle is present. If it is missing,
		// the cache stays -1 and the -12 check below returns.
		if (trpc_blocking_ACCT_closeSession_fingerprint == -1 && handle.server_handle != null) {
			trpc_blocking_ACCT_closeSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(MD5_A,
					MD5_B);
		}
		// A cached 0 refuses every later closeSession through this instance with -99, and a cached
		// -2 is put back to -1 so that the next call looks it up again.
		if (trpc_blocking_ACCT_closeSession_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_closeSession_fingerprint == -2) {
			trpc_blocking_ACCT_closeSession_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			// The version, the encrypt flag and the lock all come from the session's own server
			// handle, the one openSession stored on it.
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				i = 0;
				// The request is exactly 4 bytes: the session's secure_handle written with
				// int32ToBuffer, using the same version and encrypt settings that later decode the
				// reply.
				i += 4; /* handle secure_handle */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy HarmonyHandle handle */
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_closeSession: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				if (handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				// Without a socket the call is skipped and status -88 becomes return code -12, the
				// same code a session without a server handle gets earlier.
				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_closeSession_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_closeSession", input, status, trpc_version, 1, 4, u.timeout,
								0, fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_closeSession", input, status, trpc_version, 1, 4, u.timeout,
								0, fish_data, MD5_B, ticket);
					}
				}
				// A reply is only expected to carry the return value; a null reply with a
				// non-negative status is forced to -1030, which becomes -10.
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				// The status table is the same in every call of this class: for instance -90
				// becomes -102, -1027 becomes -103 and -87 becomes -24.
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				// A successful reply carries only the 4-byte return value. One byte more or less
				// turns the result into -3.
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					output_index += 4;

					if (output_index != output_length) {
						System.err.println("ACCT_closeSession: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Worker used by closeSession for both the ticket path and the synchronous non-backwards path.
	 * It chooses between the TRPC call and BridgeACCT from the trpc_use_backwards value fixed when
	 * it was created.
	 */
	public static class trpc_nonblocking_ACCT_closeSession extends Thread {
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_closeSession(HarmonyACCT instance, HarmonySessionHandle handle,
				HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_closeSession_thread");
			this.instance = instance;
			this.handle = handle;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.nbticket = null;
		}

		/**
		 * The code from either route is reported on the ticket before the fields are cleared, so a
		 * waiting caller receives it even though this object drops the handle afterwards.
		 */
		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_closeSession(handle, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.closeSession(handle, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Closes an existing ACCT session based on the supplied HarmonyHandle
	 * 
	 * @param handle the HarmonySessionHandle of the session to be closed.
	 * @param ticket HarmonyNBTicket which can be used to cancel a non-blocking
	 *               call. If null the call blocks until completion.
	 * @return 0 on success or error code.
	 */
	public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		// handle is dereferenced here, so closeSession needs a non-null session handle. A handle
		// without a server handle takes the non-backwards path and gets -12 from the blocking
		// call.
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.closeSession(handle, ticket);
			} else {
				// The synchronous non-backwards path: start the worker with a private ticket, wait
				// in block(), cancel that ticket and read the worker's code through
				// check_progress.
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_closeSession(this, handle, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			// With a ticket the worker is handed to the server handle's addFunction instead of
			// being started here, and 0 is returned at once.
			handle.server_handle
					.addFunction(new trpc_nonblocking_ACCT_closeSession(this, handle, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/* Method for get job log blocking call */
	private int trpc_blocking_ACCT_getJobLog_fingerprint = -1;

	/**
	 * Fetches the whole job log. The request carries flags saying whether num_jobs and job_log
	 * were supplied, followed by the secure handle. The reply carries the return value, the job
	 * count and one attributes record per job. The count must be decoded before the records
	 * because it sizes the array and bounds the record loop.
	 */
	public int trpc_blocking_ACCT_getJobLog(HarmonySessionHandle handle, HarmonyAttributes[][] job_log, int[] num_jobs,
			HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;
		// 16 marks a present argument in the request. byte_num_out starts at the same value so
		// that, for versions below 2 where no per-record flag is sent, every record is decoded as
		// present.
		byte byte_num_in = 0x10, byte_num_out = 0x10;

		int handle_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String MD5_A = "d27a01ede3a4c0304ed10fe245660905";
		String MD5_B = "88d993625e0784c2444a8c8352cb1783";

		// The cached lookup is attempted only with a usable session and server handle; otherwise
		// the cache stays -1 and the -12 check further down ends the call.
		if (trpc_blocking_ACCT_getJobLog_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_ACCT_getJobLog_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(MD5_A,
					MD5_B);
		}
		if (trpc_blocking_ACCT_getJobLog_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_getJobLog_fingerprint == -2) {
			trpc_blocking_ACCT_getJobLog_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			HarmonyServerHandle u = server_handle;

			// Building the request, calling the server and decoding up to the last record all
			// happen under the same fish_state_mutex, so a long reply also holds up other calls on
			// that server handle.
			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				// Six bytes in all: the 4-byte secure handle and one presence flag each for
				// job_log and num_jobs.
				i = 0;
				i += 4; /* handle secure_handle */
				i += 1; /* byte p job_log */
				i += 1; /* byte p num_jobs */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy int *  num_jobs flag */
				if (null == num_jobs) {
					// Fields are written in reverse parameter order: the num_jobs flag, then the
					// job_log flag, then the handle. The reply brings the num_jobs value back
					// before the job_log records, in the same order.
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;
				}
				/* copy HarmonyAttributes ** job_log flag */
				if (null == job_log) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;
				}
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_getJobLog: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				if (handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_getJobLog_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_getJobLog", input, status, trpc_version, 1, 4, u.timeout, 0,
								fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_getJobLog", input, status, trpc_version, 1, 4, u.timeout, 0,
								fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					// After the 4-byte return value the reply position points at the num_jobs
					// flag, so a reply shorter than 5 bytes cannot get past this point.
					output_index += 4;

					// If the caller asked for num_jobs and the server sent it, the 4-byte count
					// lands in num_jobs[0]. If the caller passed null, a present count is skipped
					// by advancing 4 bytes, so the records still start at the right offset.
					if (null != num_jobs) {
						if (output[output_index++] == 0) {
							num_jobs = null;
						} else {
							num_jobs[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
							output_index += 4;
						}
					} else {
						/* skip num_jobs */
						if (output[output_index++] != 0) {
							output_index += 4;
						}
					}
					// The records are decoded using the count just read, so this branch relies on
					// num_jobs having been supplied. A 0 flag from the server sets job_log[0] to
					// null.
					if (null != job_log) {
						if (output[output_index++] == 0) {
							job_log[0] = null;
						} else {
							/* copy job_log */
							if (num_jobs[0] > output_length - output_index) {
								// A count larger than the bytes left in the reply is taken as a
								// malformed reply; the log is dropped and -3 returned. With 20
								// bytes remaining, a count of 25 is rejected, while 12 goes on to
								// decoding.
								job_log[0] = null;
								ret = -3;
							} else {
								// A count of 0 or less yields a null log, and the loops below then
								// run zero times. A positive count allocates an array of exactly
								// that many slots.
								if (num_jobs[0] <= 0) {
									job_log[0] = null;
								} else {
									job_log[0] = new HarmonyAttributes[num_jobs[0]];
								}
								// Every slot is first filled with an empty HarmonyAttributes. The
								// decode loop then replaces each one with a new object or null, so
								// none of these first objects stays in the result.
								for (i = 0; i < num_jobs[0]; i++) {
									job_log[0][i] = new HarmonyAttributes();
								}
								for (i = 0; i < num_jobs[0]; i++) {
									// From version 2 on, each record is preceded by its own
									// presence byte. A 0 leaves that slot null and any other value
									// means a record follows.
									if (trpc_version >= 2) {
										byte_num_out = output[output_index++];
									}
									if (byte_num_out == 0) {
										job_log[0][i] = null;
									} else {
										job_log[0][i] = new HarmonyAttributes();

										// The decoder reads one record starting at output_index
										// and returns the index just past it, so the records are
										// read back to back. It gets the same version,
										// zero_terminator and encrypt settings as the rest of the
										// reply.
										output_index = job_log[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(
												job_log[0][i], zero_terminator, trpc_version, output, output_index, 0, 6, u,
												encrypt);
									}
								}
							}
						}
					} else {
						if (output[output_index++] != 0) {
							for (i = 0; i < num_jobs[0]; i++) {
								if (trpc_version >= 2) {
									byte_num_out = output[output_index++];
								}
								if (byte_num_out != 0) {
									output_index = job_log[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(
											job_log[0][i], zero_terminator, trpc_version, output, output_index, 1, 6, u,
											encrypt);
								}
							}
						}
					}

					// After the last record the read position must equal the reply length. A
					// mismatch replaces the server's result with -3 but leaves the decoded records
					// in job_log.
					if (output_index != output_length) {
						System.err.println("ACCT_getJobLog: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Worker carrying the getJobLog arguments to the TRPC or BridgeACCT call. job_log and num_jobs
	 * are the caller's own arrays, so the decoded count and records are written straight into
	 * them.
	 */
	public static class trpc_nonblocking_ACCT_getJobLog extends Thread {
		HarmonySessionHandle handle;
		HarmonyAttributes[][] jobLog;
		int jobLog_is_null;
		int[] num_jobs;
		int num_jobs_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_getJobLog(HarmonyACCT instance, HarmonySessionHandle handle,
				HarmonyAttributes[][] job_log, int[] num_jobs, HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLog_thread");
			this.instance = instance;
			jobLog_is_null = 0;
			num_jobs_is_null = 0;
			this.handle = handle;
			this.jobLog = job_log;
			this.num_jobs = num_jobs;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.jobLog = null;
			this.nbticket = null;
		}

		/**
		 * Both routes receive the same arrays and the same ticket, and the code they return is
		 * what the ticket's finished call reports.
		 */
		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_getJobLog(handle, jobLog, num_jobs, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLog(handle, jobLog, num_jobs, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Returns an array containing the attributes of every job in the job log.
	 * 
	 * @param handle   the HarmonySessionHandle of an open ACCT session.
	 * @param job_log  attributes found in the job log
	 * @param num_jobs number of jobs in the log.
	 * @param ticket   HarmonyNBTicket which can be used to cancel a non-blocking
	 *                 call. If null the call blocks until completion.
	 * @return 0 on success or error code.
	 */
	public int getJobLog(HarmonySessionHandle handle, HarmonyAttributes[][] job_log, int[] num_jobs,
			HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		// Backwards servers without a ticket call BridgeACCT.getJobLog here. All other cases go
		// through a worker thread that fills job_log[0] and num_jobs[0].
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLog(handle, job_log, num_jobs, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_getJobLog(this, handle, job_log, num_jobs, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			// With a ticket the caller's arrays are filled later by the queued worker, so their
			// contents are only meaningful once the ticket has been finished.
			handle.server_handle.addFunction(
					new trpc_nonblocking_ACCT_getJobLog(this, handle, job_log, num_jobs, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/* Method for get first index blocking call */
	private int trpc_blocking_ACCT_getFirstIndex_fingerprint = -1;

	/**
	 * Asks for the session's first job index. The request is the index presence flag plus the
	 * secure handle; the reply is the return value followed by an optional 64-bit index.
	 */
	public int trpc_blocking_ACCT_getFirstIndex(HarmonySessionHandle handle, long[] index, HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;

		int handle_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String MD5_A = "c7f8992923202c5e2c2e466b28802448";
		String MD5_B = "367c81629e01c1395907ebece71f3805";

		// The same caching rule as the other calls: look up while -1, refuse with -99 on 0, and
		// look up again next time after -2.
		if (trpc_blocking_ACCT_getFirstIndex_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_ACCT_getFirstIndex_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(MD5_A,
					MD5_B);
		}
		if (trpc_blocking_ACCT_getFirstIndex_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_getFirstIndex_fingerprint == -2) {
			trpc_blocking_ACCT_getFirstIndex_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				i = 0;
				// Five bytes: one flag for index, then four for the secure handle.
				i += 4; /* handle secure_handle */
				i += 1; /* hyper p index */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy index flag */
				if (null == index) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = (byte) 16;
				}
				// The secure handle is written last, after the flag, the same trailing position it
				// has in every session call here.
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_getFirstIndex: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				if (handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_getFirstIndex_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_getFirstIndex", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_getFirstIndex", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					output_index += 4;

					// The index comes back as 8 bytes read with bufferTouint64 into index[0]. A
					// caller that passed null still has a present value skipped by 8 bytes, so a
					// full reply is 4 + 1 + 8 = 13 bytes.
					if (null != index) {
						if (output[output_index++] == 0) {
							// A 0 flag only clears the local reference; index[0] keeps whatever
							// value the caller put there.
							index = null;
						} else {
							index[0] = EFRPCUtility.bufferTouint64(output, output_index, trpc_version, u, encrypt);
							output_index += 8;
						}
					} else {
						/* skip index */
						if (output[output_index++] != 0) {
							output_index += 8;
						}
					}

					if (output_index != output_length) {
						System.err.println("ACCT_getFirstIndex: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Worker for getFirstIndex; index is the caller's one-element array that receives the decoded
	 * 64-bit value.
	 */
	public static class trpc_nonblocking_ACCT_getFirstIndex extends Thread {
		HarmonySessionHandle handle;
		long[] index;
		int index_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_getFirstIndex(HarmonyACCT instance, HarmonySessionHandle handle, long[] index,
				HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getFirstIndex_thread");
			this.instance = instance;
			index_is_null = 0;
			this.handle = handle;
			this.index = index;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_getFirstIndex(handle, index, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getFirstIndex(handle, index, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Gets the lowest valid job index for a session as specified by the
	 * HarmonySessionHandle.
	 * 
	 * @param handle the HarmonySessionHandle of an open ACCT session.
	 * @param index  lowest job index in the job log
	 * @param ticket HarmonyNBTicket which can be used to cancel a non-blocking
	 *               call. If null the call blocks until completion.
	 * @return 0 on success or error code.
	 */
	public int getFirstIndex(HarmonySessionHandle handle, long[] index, HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		// The backwards check reads handle.server_handle directly, so handle must not be null even
		// when a ticket is given.
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		// Without a ticket the answer is in index[0] by the time this method returns; with a
		// ticket it arrives only after the queued worker finishes.
		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getFirstIndex(handle, index, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_getFirstIndex(this, handle, index, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			handle.server_handle
					.addFunction(new trpc_nonblocking_ACCT_getFirstIndex(this, handle, index, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/* Method for get job log portion ex blocking call */
	private int trpc_blocking_ACCT_getJobLogPortionEx_fingerprint = -1;

	/**
	 * Fetches up to max_jobs job records starting at a 64-bit job index. The request is 18 bytes,
	 * and the reply is decoded exactly like getJobLog's: return value, optional count, then one
	 * record per counted job.
	 */
	public int trpc_blocking_ACCT_getJobLogPortionEx(HarmonySessionHandle handle, HarmonyAttributes[][] job_log,
			int[] num_jobs, long index, int max_jobs, HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;
		byte byte_num_in = 0x10, byte_num_out = 0x10;

		int handle_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String MD5_A = "a7fa923999d439f5de0019744fb38dde";
		String MD5_B = "a2864f860f48761bd70c6bc83fbb02c4";

		// The fingerprint for this call is cached separately from getJobLog's, so a refusal of one
		// call does not affect the other.
		if (trpc_blocking_ACCT_getJobLogPortionEx_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_ACCT_getJobLogPortionEx_fingerprint = handle.server_handle
					.trpc_client_fingerprint_lookup(MD5_A, MD5_B);
		}
		if (trpc_blocking_ACCT_getJobLogPortionEx_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_getJobLogPortionEx_fingerprint == -2) {
			trpc_blocking_ACCT_getJobLogPortionEx_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				// 4 bytes for the secure handle, 1 each for the job_log and num_jobs flags, 8 for
				// the index and 4 for max_jobs: 18 bytes in all.
				i = 0;
				i += 4; /* handle secure_handle */
				i += 1; /* byte p job_log */
				i += 1; /* byte p num_jobs */
				i += 8; /* hyper index */
				i += 4; /* int max_jobs */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy int max_jobs */
				EFRPCUtility.int32ToBuffer(input, input_index, max_jobs, trpc_version, u, encrypt);
				// Fields are written in reverse parameter order: max_jobs, then the 8-byte index
				// through uint64ToBuffer, then the two flags and finally the secure handle, ending
				// at index 18.
				input_index += 4;
				/* copy hyper index */
				EFRPCUtility.uint64ToBuffer(input, input_index, index, trpc_version, u, encrypt);
				input_index += 8;
				/* copy int *  num_jobs flag */
				if (null == num_jobs) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;
				}
				/* copy HarmonyAttributes ** job_log flag */
				if (null == job_log) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;
				}
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_getJobLogPortionEx: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				if (handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				// max_jobs is sent as given; no bound is checked on this side, so the count that
				// comes back is whatever the server chooses.
				if (status[0] == 0) {
					if (trpc_blocking_ACCT_getJobLogPortionEx_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_getJobLogPortionEx", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_getJobLogPortionEx", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					output_index += 4;

					// The count read here sizes job_log and drives the record loop, which is why
					// it is decoded before the records.
					if (null != num_jobs) {
						if (output[output_index++] == 0) {
							num_jobs = null;
						} else {
							num_jobs[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
							output_index += 4;
						}
					} else {
						/* skip num_jobs */
						if (output[output_index++] != 0) {
							output_index += 4;
						}
					}
					if (null != job_log) {
						if (output[output_index++] == 0) {
							job_log[0] = null;
						} else {
							/* copy job_log */
							if (num_jobs[0] > output_length - output_index) {
								// Same guard as in getJobLog: more jobs than remaining bytes gives
								// a null log and -3.
								job_log[0] = null;
								ret = -3;
							} else {
								// A count of 0, for example when the index lies past the end of
								// the log, leaves job_log[0] null and no records are read.
								if (num_jobs[0] <= 0) {
									job_log[0] = null;
								} else {
									job_log[0] = new HarmonyAttributes[num_jobs[0]];
								}
								for (i = 0; i < num_jobs[0]; i++) {
									job_log[0][i] = new HarmonyAttributes();
								}
								for (i = 0; i < num_jobs[0]; i++) {
									if (trpc_version >= 2) {
										byte_num_out = output[output_index++];
									}
									if (byte_num_out == 0) {
										job_log[0][i] = null;
									} else {
										job_log[0][i] = new HarmonyAttributes();

										// Records are decoded one after another, each call moving
										// output_index past the record it read.
										output_index = job_log[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(
												job_log[0][i], zero_terminator, trpc_version, output, output_index, 0, 6, u,
												encrypt);
									}
								}
							}
						}
					} else {
						if (output[output_index++] != 0) {
							for (i = 0; i < num_jobs[0]; i++) {
								if (trpc_version >= 2) {
									byte_num_out = output[output_index++];
								}
								if (byte_num_out != 0) {
									output_index = job_log[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(
											job_log[0][i], zero_terminator, trpc_version, output, output_index, 1, 6, u,
											encrypt);
								}
							}
						}
					}

					// A reply that does not end exactly after the last record yields -3 even if
					// every record decoded.
					if (output_index != output_length) {
						System.err.println("ACCT_getJobLogPortionEx: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Worker holding the getJobLogPortionEx arguments; index is kept as a long, so the full 64-bit
	 * start reaches the blocking call unchanged.
	 */
	public static class trpc_nonblocking_ACCT_getJobLogPortionEx extends Thread {
		HarmonySessionHandle handle;
		HarmonyAttributes[][] jobLog;
		int jobLog_is_null;
		int[] num_jobs;
		int num_jobs_is_null;
		long index;
		int max_jobs;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_getJobLogPortionEx(HarmonyACCT instance, HarmonySessionHandle handle,
				HarmonyAttributes[][] job_log, int[] num_jobs, long index, int max_jobs, HarmonyNBTicket ticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLogPortionEx_thread");
			this.instance = instance;
			jobLog_is_null = 0;
			num_jobs_is_null = 0;
			this.handle = handle;
			this.jobLog = job_log;
			this.num_jobs = num_jobs;
			this.index = index;
			this.max_jobs = max_jobs;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.jobLog = null;
			this.nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_getJobLogPortionEx(handle, jobLog, num_jobs, index, max_jobs,
						nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLogPortionEx(handle, jobLog, num_jobs, index, max_jobs, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Returns an array containing the attributes of a portion of the job log.
	 * Uses job index to identify start of portion.
	 * 
	 * @param handle   the HarmonySessionHandle of an open ACCT session.
	 * @param job_log  attributes found in the job log
	 * @param num_jobs number of jobs in the log.
	 * @param index    starting index for job log portion to acquire
	 * @param max_jobs maximum number of jobs in the job log portion
	 * @param ticket   HarmonyNBTicket which can be used to cancel a non-blocking
	 *                 call. If null the call blocks until completion.
	 * @return 0 on success or error code.
	 */
	public int getJobLogPortionEx(HarmonySessionHandle handle, HarmonyAttributes[][] job_log, int[] num_jobs, long index,
			int max_jobs, HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		// Routing follows the same three cases as getJobLog; only the index and max_jobs arguments
		// are added.
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLogPortionEx(handle, job_log, num_jobs, index, max_jobs, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_getJobLogPortionEx(this, handle, job_log, num_jobs, index, max_jobs, nbt,
						trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			handle.server_handle.addFunction(new trpc_nonblocking_ACCT_getJobLogPortionEx(this, handle, job_log,
					num_jobs, index, max_jobs, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/* Method for get job log portion blocking call */
	private int trpc_blocking_ACCT_getJobLogPortion_fingerprint = -1;

	/**
	 * Fetches a job-log portion by a 32-bit offset instead of a 64-bit index. Otherwise it matches
	 * getJobLogPortionEx, so its request is 4 bytes shorter, 14 in all.
	 */
	public int trpc_blocking_ACCT_getJobLogPortion(HarmonySessionHandle handle, HarmonyAttributes[][] job_log,
			int[] num_jobs, int offset, int max_jobs, HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;
		byte byte_num_in = 0x10, byte_num_out = 0x10;

		int handle_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String MD5_A = "192c2c4cf6a6f5daf8cecad01de03f54";
		String MD5_B = "f9011df6f4a73c4f357476452a0cac9c";

		if (trpc_blocking_ACCT_getJobLogPortion_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_ACCT_getJobLogPortion_fingerprint = handle.server_handle
					.trpc_client_fingerprint_lookup(MD5_A, MD5_B);
		}
		if (trpc_blocking_ACCT_getJobLogPortion_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_getJobLogPortion_fingerprint == -2) {
			trpc_blocking_ACCT_getJobLogPortion_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				i = 0;
				i += 4; /* handle secure_handle */
				i += 1; /* byte p job_log */
				i += 1; /* byte p num_jobs */
				// offset takes 4 bytes where getJobLogPortionEx sends an 8-byte index.
				i += 4; /* int offset */
				i += 4; /* int max_jobs */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy int max_jobs */
				EFRPCUtility.int32ToBuffer(input, input_index, max_jobs, trpc_version, u, encrypt);
				// Order on the wire: max_jobs, offset, num_jobs flag, job_log flag, secure handle;
				// input_index ends at 14.
				input_index += 4;
				/* copy int offset */
				EFRPCUtility.int32ToBuffer(input, input_index, offset, trpc_version, u, encrypt);
				input_index += 4;
				/* copy int *  num_jobs flag */
				if (null == num_jobs) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;
				}
				/* copy HarmonyAttributes ** job_log flag */
				if (null == job_log) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;
				}
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_getJobLogPortion: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				if (handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_getJobLogPortion_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_getJobLogPortion", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_getJobLogPortion", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					output_index += 4;

					// As in the other log calls, a count the caller did not ask for is skipped by
					// 4 bytes so that the records stay aligned.
					if (null != num_jobs) {
						if (output[output_index++] == 0) {
							num_jobs = null;
						} else {
							num_jobs[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
							output_index += 4;
						}
					} else {
						/* skip num_jobs */
						if (output[output_index++] != 0) {
							output_index += 4;
						}
					}
					if (null != job_log) {
						if (output[output_index++] == 0) {
							job_log[0] = null;
						} else {
							/* copy job_log */
							if (num_jobs[0] > output_length - output_index) {
								// A count larger than the bytes still unread drops the log and
								// returns -3.
								job_log[0] = null;
								ret = -3;
							} else {
								if (num_jobs[0] <= 0) {
									job_log[0] = null;
								} else {
									job_log[0] = new HarmonyAttributes[num_jobs[0]];
								}
								for (i = 0; i < num_jobs[0]; i++) {
									job_log[0][i] = new HarmonyAttributes();
								}
								// Per-record presence bytes exist only from version 2 on; earlier
								// replies are read as a plain run of records.
								for (i = 0; i < num_jobs[0]; i++) {
									if (trpc_version >= 2) {
										byte_num_out = output[output_index++];
									}
									if (byte_num_out == 0) {
										job_log[0][i] = null;
									} else {
										job_log[0][i] = new HarmonyAttributes();

										output_index = job_log[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(
												job_log[0][i], zero_terminator, trpc_version, output, output_index, 0, 6, u,
												encrypt);
									}
								}
							}
						}
					} else {
						if (output[output_index++] != 0) {
							for (i = 0; i < num_jobs[0]; i++) {
								if (trpc_version >= 2) {
									byte_num_out = output[output_index++];
								}
								if (byte_num_out != 0) {
									output_index = job_log[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(
											job_log[0][i], zero_terminator, trpc_version, output, output_index, 1, 6, u,
											encrypt);
								}
							}
						}
					}

					// The final length check applies here too and overrides a server success with
					// -3.
					if (output_index != output_length) {
						System.err.println("ACCT_getJobLogPortion: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Worker holding the getJobLogPortion arguments, with offset and max_jobs copied as ints when
	 * it is created.
	 */
	public static class trpc_nonblocking_ACCT_getJobLogPortion extends Thread {
		HarmonySessionHandle handle;
		HarmonyAttributes[][] jobLog;
		int jobLog_is_null;
		int[] num_jobs;
		int num_jobs_is_null;
		int offset;
		int max_jobs;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_getJobLogPortion(HarmonyACCT instance, HarmonySessionHandle handle,
				HarmonyAttributes[][] job_log, int[] num_jobs, int offset, int max_jobs, HarmonyNBTicket ticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLogPortion_thread");
			this.instance = instance;
			jobLog_is_null = 0;
			num_jobs_is_null = 0;
			this.handle = handle;
			this.jobLog = job_log;
			this.num_jobs = num_jobs;
			this.offset = offset;
			this.max_jobs = max_jobs;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.jobLog = null;
			this.nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_getJobLogPortion(handle, jobLog, num_jobs, offset, max_jobs,
						nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLogPortion(handle, jobLog, num_jobs, offset, max_jobs, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Returns an array containing the attributes of a portion of the job log. Uses
	 * offset to identify start of portion.
	 * 
	 * @param handle   the HarmonySessionHandle of an open ACCT session.
	 * @param job_log  attributes found in the job log
	 * @param num_jobs number of jobs in the log.
	 * @param offset   starting offset index for job log portion to acquire
	 * @param max_jobs maximum number of jobs in the job log portion
	 * @param ticket   HarmonyNBTicket which can be used to cancel a non-blocking
	 *                 call. If null the call blocks until completion.
	 * @return 0 on success or error code.
	 */
	public int getJobLogPortion(HarmonySessionHandle handle, HarmonyAttributes[][] job_log, int[] num_jobs, int offset,
			int max_jobs, HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		// Without a ticket the portion is in job_log[0] and the count in num_jobs[0] when this
		// method returns, unless an error code is returned.
		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLogPortion(handle, job_log, num_jobs, offset, max_jobs, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_getJobLogPortion(this, handle, job_log, num_jobs, offset, max_jobs, nbt,
						trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			handle.server_handle.addFunction(new trpc_nonblocking_ACCT_getJobLogPortion(this, handle, job_log,
					num_jobs, offset, max_jobs, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/* Method for get job log length blocking call */
	private int trpc_blocking_ACCT_getJobLogLength_fingerprint = -1;

	/**
	 * Reads the number of jobs in the session's log. The request is 5 bytes, the length flag and
	 * the secure handle; the reply is the return value, a flag and, when present, a 4-byte length,
	 * 9 bytes in all.
	 */
	public int trpc_blocking_ACCT_getJobLogLength(HarmonySessionHandle handle, int[] length, HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;

		int handle_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String MD5_A = "f3dcc32ae027dfeb08587a363700ae4b";
		String MD5_B = "0ba16d63b87a3cae77795ca6dd3453e8";

		// The lookup is made with this call's own MD5_A and MD5_B pair and cached in this call's
		// own field.
		if (trpc_blocking_ACCT_getJobLogLength_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_ACCT_getJobLogLength_fingerprint = handle.server_handle
					.trpc_client_fingerprint_lookup(MD5_A, MD5_B);
		}
		if (trpc_blocking_ACCT_getJobLogLength_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_getJobLogLength_fingerprint == -2) {
			trpc_blocking_ACCT_getJobLogLength_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				// One flag byte for the length output and four bytes for the secure handle.
				i = 0;
				i += 4; /* handle secure_handle */
				i += 1; /* int *  length */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy int *  length flag */
				if (null == length) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = (byte) 16;
				}
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_getJobLogLength: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				if (handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_getJobLogLength_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_getJobLogLength", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_getJobLogLength", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					output_index += 4;

					// length[0] is written only when the caller supplied the array and the server
					// marked the value present.
					if (null != length) {
						if (output[output_index++] == 0) {
							length = null;
						} else {
							length[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
							output_index += 4;
						}
					} else {
						/* skip length */
						if (output[output_index++] != 0) {
							output_index += 4;
						}
					}

					// A reply that holds more or fewer than the decoded bytes turns the result
					// into -3, while length[0] keeps what was decoded.
					if (output_index != output_length) {
						System.err.println("ACCT_getJobLogLength: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Worker for getJobLogLength; length is the caller's array that receives the count.
	 */
	public static class trpc_nonblocking_ACCT_getJobLogLength extends Thread {
		HarmonySessionHandle handle;
		int[] length;
		int length_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_getJobLogLength(HarmonyACCT instance, HarmonySessionHandle handle, int[] length,
				HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLogLength_thread");
			this.instance = instance;
			length_is_null = 0;
			this.handle = handle;
			this.length = length;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_getJobLogLength(handle, length, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLogLength(handle, length, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Get the length of the session job log as specified by the HarmonySessionHandle
	 * 
	 * @param handle the HarmonySessionHandle of an open ACCT session.
	 * @param length length of the job log
	 * @param ticket HarmonyNBTicket which can be used to cancel a non-blocking
	 *               call. If null the call blocks until completion.
	 * @return 0 on success or error code.
	 */
	public int getJobLogLength(HarmonySessionHandle handle, int[] length, HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		// Backwards servers without a ticket answer through BridgeACCT.getJobLogLength on the
		// calling thread.
		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLogLength(handle, length, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_getJobLogLength(this, handle, length, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			handle.server_handle.addFunction(
					new trpc_nonblocking_ACCT_getJobLogLength(this, handle, length, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/* Method for set limit blocking call */
	private int trpc_blocking_ACCT_setLimit_fingerprint = -1;

	/**
	 * Sends a new job limit together with the secure handle, 8 bytes with the limit first, and
	 * reads back a 4-byte return code. The limit is sent as given, with no range check here, so 0
	 * or negative values reach the server unchanged.
	 */
	public int trpc_blocking_ACCT_setLimit(HarmonySessionHandle handle, int limit, HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;

		HarmonyServerHandle server_handle = handle.server_handle;
		int server_handle_is_null = 0;
		String MD5_A = "6e3f23eb12279e729cc92e84f3d7c087";
		String MD5_B = "c22772ec3ab8f915b62a816d3492b376";

		// Fingerprint handling as in the other calls; a cached 0 refuses every later setLimit
		// through this instance with -99.
		if (trpc_blocking_ACCT_setLimit_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_ACCT_setLimit_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(MD5_A,
					MD5_B);
		}
		if (trpc_blocking_ACCT_setLimit_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_setLimit_fingerprint == -2) {
			trpc_blocking_ACCT_setLimit_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				// 4 bytes for the limit and 4 for the secure handle.
				i = 0;
				i += 4; /* int limit */
				i += 4; /* handle secure_handle */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy int limit */
				EFRPCUtility.int32ToBuffer(input, input_index, limit, trpc_version, u, encrypt);
				// The limit is written first and the secure handle after it, the reverse of the
				// parameter order.
				input_index += 4;
				/* copy HarmonyHandle handle */
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_setLimit: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				if (server_handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_setLimit_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_setLimit", input, status, trpc_version, 1, 4, u.timeout, 0,
								fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_setLimit", input, status, trpc_version, 1, 4, u.timeout, 0,
								fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				// Any reply other than exactly 4 bytes gives -3.
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					output_index += 4;

					if (output_index != output_length) {
						System.err.println("ACCT_setLimit: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Worker for setLimit; the limit is copied as an int when the worker is built, so the caller's
	 * later changes do not affect the request.
	 */
	public static class trpc_nonblocking_ACCT_setLimit extends Thread {
		HarmonySessionHandle handle;
		int limit;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_setLimit(HarmonyACCT instance, HarmonySessionHandle handle, int limit,
				HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_setLimit_thread");
			this.instance = instance;
			this.handle = handle;
			this.limit = limit;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_setLimit(handle, limit, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.setLimit(handle, limit, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Set the limit on the number of jobs to store in the session as specified by
	 * the HarmonySessionHandle
	 * 
	 * @param handle the HarmonySessionHandle of an open ACCT session.
	 * @param limit  the maximum number of jobs
	 * @param ticket HarmonyNBTicket which can be used to cancel a non-blocking
	 *               call. If null the call blocks until completion.
	 * @return 0 on success or error code.
	 */
	public int setLimit(HarmonySessionHandle handle, int limit, HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		// Without a ticket this returns the server's code for the new limit; with a ticket it
		// returns 0 and the code goes to the ticket.
		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.setLimit(handle, limit, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_setLimit(this, handle, limit, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			handle.server_handle
					.addFunction(new trpc_nonblocking_ACCT_setLimit(this, handle, limit, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/* Method for get limit blocking call */
	private int trpc_blocking_ACCT_getLimit_fingerprint = -1;

	/**
	 * Reads the session's job limit. The request is 5 bytes, a limit presence flag followed by the
	 * secure handle; the limit comes back in limit[0] when both sides mark it present.
	 */
	public int trpc_blocking_ACCT_getLimit(HarmonySessionHandle handle, int[] limit, HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;

		HarmonyServerHandle server_handle = handle.server_handle;
		int server_handle_is_null = 0;
		String MD5_A = "8d867feba12689a801a5b9b8f4448018";
		String MD5_B = "8b078020736f897ce0393e86fffcbd46";

		if (trpc_blocking_ACCT_getLimit_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_ACCT_getLimit_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(MD5_A,
					MD5_B);
		}
		if (trpc_blocking_ACCT_getLimit_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_getLimit_fingerprint == -2) {
			trpc_blocking_ACCT_getLimit_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				// One flag byte for limit and four for the secure handle, with the flag written
				// first.
				i = 0;
				i += 1; /* int *  limit */
				i += 4; /* handle secure_handle */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy int *  limit flag */
				if (null == limit) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = (byte) 16;
				}
				/* copy HarmonyHandle handle */
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_getLimit: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				if (server_handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_getLimit_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_getLimit", input, status, trpc_version, 1, 4, u.timeout, 0,
								fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_getLimit", input, status, trpc_version, 1, 4, u.timeout, 0,
								fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					output_index += 4;

					// A present 4-byte limit goes to limit[0]; if the caller passed null, it is
					// skipped, so the length check still matches a 9-byte reply.
					if (null != limit) {
						if (output[output_index++] == 0) {
							limit = null;
						} else {
							limit[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
							output_index += 4;
						}
					} else {
						/* skip limit */
						if (output[output_index++] != 0) {
							output_index += 4;
						}
					}

					if (output_index != output_length) {
						System.err.println("ACCT_getLimit: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Worker for getLimit; limit is the caller's array that receives the value.
	 */
	public static class trpc_nonblocking_ACCT_getLimit extends Thread {
		HarmonySessionHandle handle;
		int[] limit;
		int limit_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_getLimit(HarmonyACCT instance, HarmonySessionHandle handle, int[] limit,
				HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getLimit_thread");
			this.instance = instance;
			limit_is_null = 0;
			this.handle = handle;
			this.limit = limit;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_getLimit(handle, limit, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getLimit(handle, limit, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Returns the limit on the number of jobs for the session as specified by the
	 * HarmonySessionHandle.
	 * 
	 * @param handle the HarmonySessionHandle of an open ACCT session.
	 * @param limit  maximum number of jobs
	 * @param ticket HarmonyNBTicket which can be used to cancel a non-blocking
	 *               call. If null the call blocks until completion.
	 * @return 0 on success or error code.
	 */
	public int getLimit(HarmonySessionHandle handle, int[] limit, HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		// Backwards servers without a ticket answer through BridgeACCT.getLimit on the calling
		// thread; the other cases use a worker.
		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getLimit(handle, limit, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_getLimit(this, handle, limit, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			handle.server_handle
					.addFunction(new trpc_nonblocking_ACCT_getLimit(this, handle, limit, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/* Method for clear job log blocking call */
	private int trpc_blocking_ACCT_clearJobLog_fingerprint = -1;

	/**
	 * Asks the server to clear the session's job log. Only the 4-byte secure handle is sent, and
	 * the server's 4-byte result is returned.
	 */
	public int trpc_blocking_ACCT_clearJobLog(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;

		int handle_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String MD5_A = "b43dd69329f54ac23f2f2aed037b8ccc";
		String MD5_B = "050f49e22330e8b57b4d3b4f2a9d0eb1";

		if (trpc_blocking_ACCT_clearJobLog_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_ACCT_clearJobLog_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(MD5_A,
					MD5_B);
		}
		if (trpc_blocking_ACCT_clearJobLog_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_clearJobLog_fingerprint == -2) {
			trpc_blocking_ACCT_clearJobLog_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				// The whole request is the secure handle, so input_length is 4.
				i = 0;
				i += 4; /* handle secure_handle */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy HarmonyHandle handle */
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_clearJobLog: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				if (handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_clearJobLog_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_clearJobLog", input, status, trpc_version, 1, 4, u.timeout,
								0, fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_clearJobLog", input, status, trpc_version, 1, 4, u.timeout,
								0, fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				// A result is accepted only when the reply is exactly the 4-byte return value;
				// otherwise -3 is returned.
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					output_index += 4;

					if (output_index != output_length) {
						System.err.println("ACCT_clearJobLog: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Worker for clearJobLog; it carries nothing but the session handle and ticket.
	 */
	public static class trpc_nonblocking_ACCT_clearJobLog extends Thread {
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_clearJobLog(HarmonyACCT instance, HarmonySessionHandle handle,
				HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_clearJobLog_thread");
			this.instance = instance;
			this.handle = handle;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_clearJobLog(handle, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.clearJobLog(handle, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Clears the job log for the session as specified by the HarmonySessionHandle
	 * 
	 * @param handle the HarmonySessionHandle of an open ACCT session.
	 * @param ticket HarmonyNBTicket which can be used to cancel a non-blocking
	 *               call. If null the call blocks until completion.
	 * @return 0 on success or error code.
	 */
	public int clearJobLog(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		// Routing matches the other session calls; with a ticket the 0 returned only means the
		// worker was queued.
		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.clearJobLog(handle, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_clearJobLog(this, handle, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			handle.server_handle
					.addFunction(new trpc_nonblocking_ACCT_clearJobLog(this, handle, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/* Method for get job log with selected attributes blocking call */
	private int trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint = -1;

	/**
	 * Requests the records the server selects with a HarmonyAttributes filter, with skip and
	 * max_jobs bounding the window. The filter is optional; when present, its encoded form follows
	 * its flag byte. Its size comes from the struct's own tally so that the buffer can be
	 * allocated before encoding.
	 */
	public int trpc_blocking_ACCT_getJobLogWithSelectedAttributes(HarmonySessionHandle handle, int skip,
			int max_jobs, HarmonyAttributes  attributes, HarmonyAttributes[][] jobLog, int[] num_jobs,
			HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;
		byte byte_num_in = 0x10, byte_num_out = 0x10;

		int handle_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String MD5_A = "6211ef8ada5bc7271a7c8255381c6833";
		String MD5_B = "4264b11ed962476349e10127b055add8";

		if (trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint == -1 && handle != null
				&& handle.server_handle != null) {
			trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint = handle.server_handle
					.trpc_client_fingerprint_lookup(MD5_A, MD5_B);
		}
		if (trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint == -2) {
			trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				i = 0;
				// The fixed part is 15 bytes: three flags, max_jobs, skip and the handle. A
				// non-null filter adds whatever trpc_CLIENT_tally_struct_HarmonyAttributes_size
				// reports for this version, so a filter of size 40 makes the buffer 55 bytes.
				i += 1; /* HarmonyAttributes * attributes */

				if (attributes != null) {
					i += attributes.trpc_CLIENT_tally_struct_HarmonyAttributes_size(attributes, trpc_version);
				}
				i += 1; /* byte p jobLog */
				i += 1; /* byte p num_jobs */
				i += 4; /* int max_jobs */
				i += 4; /* int skip */
				i += 4; /* handle secure_handle */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy int *  num_jobs flag */
				if (null == num_jobs) {
					// The output flags come first, num_jobs then jobLog, and the filter follows
					// them.
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;
				}
				/* copy HarmonyAttributes ** jobLog flag */
				if (null == jobLog) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;
				}
				/* copy HarmonyAttributes * attributes */
				if (null == attributes) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;

					// The encoder writes the filter right after its flag and returns the index
					// past it. Its output must match the tally, or the size check below logs a
					// mismatch.
					input_index = attributes.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(attributes,
							trpc_version, input, input_index, u, encrypt);
				}
				/* copy int max_jobs */
				EFRPCUtility.int32ToBuffer(input, input_index, max_jobs, trpc_version, u, encrypt);
				// After the filter come max_jobs, skip and the secure handle, in the reverse of
				// their parameter order.
				input_index += 4;
				/* copy int skip */
				EFRPCUtility.int32ToBuffer(input, input_index, skip, trpc_version, u, encrypt);
				input_index += 4;
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_getJobLogWithSelectedAttributes: " + "ERROR: input_index " + input_index
							+ " != " + "input_length " + input_length);
				}

				status[0] = 0;
				if (handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_getJobLogWithSelectedAttributes", input, status,
								trpc_version, 1, 4, u.timeout, 0, fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_getJobLogWithSelectedAttributes", input, status,
								trpc_version, 1, 4, u.timeout, 0, fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				// The reply is laid out like getJobLog's: return value, optional count, optional
				// records.
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					output_index += 4;

					if (null != num_jobs) {
						if (output[output_index++] == 0) {
							num_jobs = null;
						} else {
							num_jobs[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
							output_index += 4;
						}
					} else {
						/* skip num_jobs */
						if (output[output_index++] != 0) {
							output_index += 4;
						}
					}
					if (null != jobLog) {
						if (output[output_index++] == 0) {
							jobLog[0] = null;
						} else {
							/* copy jobLog */
							if (num_jobs[0] > output_length - output_index) {
								// A count larger than the bytes still unread drops the records and
								// returns -3.
								jobLog[0] = null;
								ret = -3;
							} else {
								if (num_jobs[0] <= 0) {
									jobLog[0] = null;
								} else {
									jobLog[0] = new HarmonyAttributes[num_jobs[0]];
								}
								for (i = 0; i < num_jobs[0]; i++) {
									jobLog[0][i] = new HarmonyAttributes();
								}
								for (i = 0; i < num_jobs[0]; i++) {
									if (trpc_version >= 2) {
										byte_num_out = output[output_index++];
									}
									if (byte_num_out == 0) {
										jobLog[0][i] = null;
									} else {
										jobLog[0][i] = new HarmonyAttributes();

										// Each selected record is decoded with the same decoder
										// and flag values as in the plain log calls.
										output_index = jobLog[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(
												jobLog[0][i], zero_terminator, trpc_version, output, output_index, 0, 6, u,
												encrypt);
									}
								}
							}
						}
					} else {
						if (output[output_index++] != 0) {
							for (i = 0; i < num_jobs[0]; i++) {
								if (trpc_version >= 2) {
									byte_num_out = output[output_index++];
								}
								if (byte_num_out != 0) {
									output_index = jobLog[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(
											jobLog[0][i], zero_terminator, trpc_version, output, output_index, 1, 6, u,
											encrypt);
								}
							}
						}
					}

					// Trailing or missing bytes after the last record make the result -3.
					if (output_index != output_length) {
						System.err.println("ACCT_getJobLogWithSelectedAttributes: " + "ERROR: output_index "
								+ output_index + " != " + "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Field names differ from the method's parameters: max holds max_jobs, selected_attributes is
	 * the filter, and attributes is the caller's output array for the records.
	 */
	public static class trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes extends Thread {
		HarmonySessionHandle handle;
		int skip;
		int max;
		HarmonyAttributes  selected_attributes;
		int selected_attributes_is_null;
		HarmonyAttributes[][] attributes;
		int attributes_is_null;
		int[] num_jobs;
		int num_jobs_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes(HarmonyACCT instance,
				HarmonySessionHandle handle, int skip, int max_jobs, HarmonyAttributes  selected_attributes,
				HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes_thread");
			this.instance = instance;
			selected_attributes_is_null = 0;
			attributes_is_null = 0;
			num_jobs_is_null = 0;
			this.handle = handle;
			this.skip = skip;
			this.max = max_jobs;
			this.selected_attributes = selected_attributes;
			this.attributes = attributes;
			this.num_jobs = num_jobs;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.selected_attributes = null;
			this.attributes = null;
			this.nbticket = null;
		}

		/**
		 * The fields are passed to the blocking call in its parameter order, so the filter goes in
		 * as attributes and the output array as jobLog.
		 */
		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_getJobLogWithSelectedAttributes(handle, skip, max,
						selected_attributes, attributes, num_jobs, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLogWithSelectedAttributes(handle, skip, max, selected_attributes, attributes,
						num_jobs, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Returns the job log attributes for all jobs if a job is within the specified
	 * window and matches the specified attributes and match criteria.
	 * 
	 * @param handle              the HarmonySessionHandle of an open ACCT session.
	 * @param skip                the number of jobs to be skipped at start of the
	 *                            job log.
	 * @param max_jobs            the maximum number of jobs window.
	 * @param selected_attributes the attributes for selecting jobs to include in
	 *                            the job log.
	 * @param attributes          returned jobs attributes matching the window and
	 *                            selected attribute and match conditions.
	 * @param num_jobs            number of jobs in the job log.
	 * @param ticket              HarmonyNBTicket which can be used to cancel a
	 *                            non-blocking call. If null the call blocks until
	 *                            completion.
	 * @return 0 on success or error code.
	 */
	public int getJobLogWithSelectedAttributes(HarmonySessionHandle handle, int skip, int max_jobs,
			HarmonyAttributes  selected_attributes, HarmonyAttributes[][] attributes, int[] num_jobs,
			HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		// In the public method selected_attributes is the filter and attributes receives the
		// records, matching the worker's field names.
		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLogWithSelectedAttributes(handle, skip, max_jobs, selected_attributes, attributes,
						num_jobs, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes(this, handle, skip, max_jobs,
						selected_attributes, attributes, num_jobs, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			handle.server_handle.addFunction(new trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes(this, handle,
					skip, max_jobs, selected_attributes, attributes, num_jobs, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/* Method for get job log with selected attributes ex blocking call */
	private int trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint = -1;

	/**
	 * Same as getJobLogWithSelectedAttributes, except that the window starts at a 64-bit
	 * first_index instead of a skip count, which makes the fixed part of the request 19 bytes.
	 */
	public int trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx(HarmonySessionHandle handle, long first_index,
			int max_jobs, HarmonyAttributes  attributes, HarmonyAttributes[][] job_log, int[] num_jobs,
			HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;
		byte byte_num_in = 0x10, byte_num_out = 0x10;

		int handle_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String MD5_A = "ee9fa2dc89d4aaf0cde895952ca9fbe0";
		String MD5_B = "958ea8a44cffbaaf41413edf0e4d14a2";

		if (trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint == -1 && handle != null
				&& handle.server_handle != null) {
			trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint = handle.server_handle
					.trpc_client_fingerprint_lookup(MD5_A, MD5_B);
		}
		if (trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint == -2) {
			trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				i = 0;
				// 8 bytes for first_index, three flag bytes, 4 for max_jobs and 4 for the secure
				// handle.
				i += 8; /* hyper first_index */
				i += 1; /* HarmonyAttributes * attributes */

				// The filter's encoded size is added only when a filter is given; with none, the
				// single 0 flag stands for it.
				if (attributes != null) {
					i += attributes.trpc_CLIENT_tally_struct_HarmonyAttributes_size(attributes, trpc_version);
				}
				i += 1; /* byte p jobLog */
				i += 1; /* byte p num_jobs */
				i += 4; /* int max_jobs */
				i += 4; /* handle secure_handle */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy int *  num_jobs flag */
				if (null == num_jobs) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;
				}
				/* copy HarmonyAttributes ** job_log flag */
				if (null == job_log) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;
				}
				/* copy HarmonyAttributes * attributes */
				if (null == attributes) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = byte_num_in;

					input_index = attributes.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(attributes,
							trpc_version, input, input_index, u, encrypt);
				}
				/* copy int max_jobs */
				EFRPCUtility.int32ToBuffer(input, input_index, max_jobs, trpc_version, u, encrypt);
				// After the filter come max_jobs, the 8-byte first_index and the secure handle, in
				// that order.
				input_index += 4;
				/* copy hyper first_index */
				EFRPCUtility.uint64ToBuffer(input, input_index, first_index, trpc_version, u, encrypt);
				input_index += 8;
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_getJobLogWithSelectedAttributesEx: " + "ERROR: input_index " + input_index
							+ " != " + "input_length " + input_length);
				}

				status[0] = 0;
				if (handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_getJobLogWithSelectedAttributesEx", input, status,
								trpc_version, 1, 4, u.timeout, 0, fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_getJobLogWithSelectedAttributesEx", input, status,
								trpc_version, 1, 4, u.timeout, 0, fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				// Decoding is identical to the non-Ex call; only the request differs.
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					output_index += 4;

					if (null != num_jobs) {
						if (output[output_index++] == 0) {
							num_jobs = null;
						} else {
							num_jobs[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
							output_index += 4;
						}
					} else {
						/* skip num_jobs */
						if (output[output_index++] != 0) {
							output_index += 4;
						}
					}
					if (null != job_log) {
						if (output[output_index++] == 0) {
							job_log[0] = null;
						} else {
							/* copy job_log */
							if (num_jobs[0] > output_length - output_index) {
								// Same bound as the other log calls: more jobs than unread bytes
								// gives a null log and -3.
								job_log[0] = null;
								ret = -3;
							} else {
								if (num_jobs[0] <= 0) {
									job_log[0] = null;
								} else {
									job_log[0] = new HarmonyAttributes[num_jobs[0]];
								}
								for (i = 0; i < num_jobs[0]; i++) {
									job_log[0][i] = new HarmonyAttributes();
								}
								for (i = 0; i < num_jobs[0]; i++) {
									if (trpc_version >= 2) {
										byte_num_out = output[output_index++];
									}
									if (byte_num_out == 0) {
										job_log[0][i] = null;
									} else {
										job_log[0][i] = new HarmonyAttributes();

										output_index = job_log[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(
												job_log[0][i], zero_terminator, trpc_version, output, output_index, 0, 6, u,
												encrypt);
									}
								}
							}
						}
					} else {
						if (output[output_index++] != 0) {
							for (i = 0; i < num_jobs[0]; i++) {
								if (trpc_version >= 2) {
									byte_num_out = output[output_index++];
								}
								if (byte_num_out != 0) {
									output_index = job_log[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(
											job_log[0][i], zero_terminator, trpc_version, output, output_index, 1, 6, u,
											encrypt);
								}
							}
						}
					}

					// Trailing or missing bytes after the last record make the result -3.
					if (output_index != output_length) {
						System.err.println("ACCT_getJobLogWithSelectedAttributesEx: " + "ERROR: output_index "
								+ output_index + " != " + "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * offset holds first_index, selected_attributes holds the filter passed in as attributes, and
	 * attributes holds the job_log output array. run hands them back in the blocking method's
	 * order.
	 */
	public static class trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx extends Thread {
		HarmonySessionHandle handle;
		long offset;
		int max;
		HarmonyAttributes  selected_attributes;
		int selected_attributes_is_null;
		HarmonyAttributes[][] attributes;
		int attributes_is_null;
		int[] num_jobs;
		int num_jobs_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx(HarmonyACCT instance,
				HarmonySessionHandle handle, long first_index, int max_jobs, HarmonyAttributes  attributes,
				HarmonyAttributes[][] job_log, int[] num_jobs, HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx_thread");
			this.instance = instance;
			selected_attributes_is_null = 0;
			attributes_is_null = 0;
			num_jobs_is_null = 0;
			this.handle = handle;
			this.offset = first_index;
			this.max = max_jobs;
			this.selected_attributes = attributes;
			this.attributes = job_log;
			this.num_jobs = num_jobs;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.selected_attributes = null;
			this.attributes = null;
			this.nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx(handle, offset, max,
						selected_attributes, attributes, num_jobs, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLogWithSelectedAttributesEx(handle, offset, max, selected_attributes, attributes,
						num_jobs, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Returns the job log attributes for jobs if a job is within the specified
	 * window and matches the specified attributes and match criteria. The window
	 * starts at a 64 bit job index.
	 * 
	 * @param handle              the HarmonySessionHandle of an open ACCT session.
	 * @param first_index         the index of the first job to be returned.
	 * @param max_jobs            the maximum number of jobs window.
	 * @param selected_attributes the attributes for selecting jobs to include in
	 *                            the job log.
	 * @param attributes          returned jobs attributes matching the window and
	 *                            selected attribute and match conditions.
	 * @param num_jobs            number of jobs in the job log.
	 * @param ticket              HarmonyNBTicket which can be used to cancel a
	 *                            non-blocking call. If null the call blocks until
	 *                            completion.
	 * @return 0 on success or error code.
	 */
	public int getJobLogWithSelectedAttributesEx(HarmonySessionHandle handle, long first_index, int max_jobs,
			HarmonyAttributes  selected_attributes, HarmonyAttributes[][] attributes, int[] num_jobs,
			HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		// Backwards servers without a ticket run BridgeACCT.getJobLogWithSelectedAttributesEx on
		// the calling thread.
		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getJobLogWithSelectedAttributesEx(handle, first_index, max_jobs, selected_attributes,
						attributes, num_jobs, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx(this, handle, first_index, max_jobs,
						selected_attributes, attributes, num_jobs, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			handle.server_handle.addFunction(new trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx(this, handle,
					first_index, max_jobs, selected_attributes, attributes, num_jobs, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/**
	 * Worker for getEvents; it keeps the callback reachable for as long as the watcher
	 * registration lasts.
	 */
	public static class trpc_nonblocking_ACCT_getEvents extends Thread {
		HarmonySessionHandle handle;
		HarmonyAccountingCallback callback;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_getEvents(HarmonyACCT instance, HarmonySessionHandle handle,
				HarmonyAccountingCallback callback, HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getEvents_thread");
			this.instance = instance;
			this.handle = handle;
			this.callback = callback;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.callback = null;
			this.nbticket = null;
		}

		/**
		 * On the non-backwards route this thread stays inside trpc_blocking_ACCT_getEvents until
		 * its ticket is canceled, so finished(ret) is reached only after cancellation.
		 */
		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_getEvents(handle, callback, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getEvents(handle, callback, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Waits for accounting events and calls the callback every time an event
	 * occurs.
	 * 
	 * @param handle   the HarmonySessionHandle of an open ACCT session.
	 * @param callback the callback to notify of events
	 * @param ticket   HarmonyNBTicket which can be used to cancel a non-blocking
	 *                 call. If null the call blocks.
	 * @return 0 on success or error code.
	 */
	public int getEvents(HarmonySessionHandle handle, HarmonyAccountingCallback callback, HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		// Without a ticket, backwards servers are watched through BridgeACCT.getEvents on the
		// calling thread.
		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.getEvents(handle, callback, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				// The worker receives the private ticket nbt, so the watcher stays registered
				// until nbt is canceled; this method cancels nbt once block() returns.
				new trpc_nonblocking_ACCT_getEvents(this, handle, callback, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			// With a ticket the worker is started directly and 0 returned; the watcher stays
			// registered until the caller cancels that ticket.
			new trpc_nonblocking_ACCT_getEvents(this, handle, callback, ticket, trpc_use_backwards).start();
			ticket = null;
		}
		return ret;
	}

	/* Method for delete last jobs blocking call */
	private int trpc_blocking_ACCT_deleteLastJobs_fingerprint = -1;

	/**
	 * Asks the server to delete the last num_jobs entries of the session's log. The count and the
	 * secure handle are sent, 8 bytes with the count first, and the server's 4-byte result is
	 * returned; the count is not checked on this side.
	 */
	public int trpc_blocking_ACCT_deleteLastJobs(HarmonySessionHandle handle, int num_jobs, HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0, status_i = 0;
		int input_length = 0;
		int[] status = new int[1];
		int ret = 0;

		HarmonyServerHandle server_handle = handle.server_handle;
		int server_handle_is_null = 0;
		String MD5_A = "959eb65dcc11f8ce371b9ca6a03492a4";
		String MD5_B = "2dfc9e0d0388ab5473d9e89c6444467c";

		if (trpc_blocking_ACCT_deleteLastJobs_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_ACCT_deleteLastJobs_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(MD5_A,
					MD5_B);
		}
		if (trpc_blocking_ACCT_deleteLastJobs_fingerprint == 0) {
			return (-99);
		}
		if (trpc_blocking_ACCT_deleteLastJobs_fingerprint == -2) {
			trpc_blocking_ACCT_deleteLastJobs_fingerprint = -1;
		}

		if (handle.server_handle == null) {
			return (-12);
		} else {
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = handle.server_handle.trpc_version;
				int encrypt = handle.server_handle.encrypt;
				boolean zero_terminator = handle.server_handle.zero_terminator;
				// 4 bytes for num_jobs and 4 for the secure handle.
				i = 0;
				i += 4; /* int num_jobs */
				i += 4; /* handle secure_handle */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy int num_jobs */
				EFRPCUtility.int32ToBuffer(input, input_index, num_jobs, trpc_version, u, encrypt);
				// The count goes first and the secure handle follows, the reverse of the parameter
				// order.
				input_index += 4;
				/* copy HarmonyHandle handle */
				EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, u, encrypt);
				input_index += 4;
				if (input_index != input_length) {
					System.err.println("ACCT_deleteLastJobs: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				if (server_handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_deleteLastJobs_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_deleteLastJobs", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_deleteLastJobs", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				if (status[0] < 0) {
					status_i = status[0];
					output_length = status_i;
					if (status_i == -2) {
						ret = -2;
					} else if (status_i == -4) {
						ret = -99;
					} else if (status_i == -90) {
						ret = -102;
					} else if (status_i == -1027) {
						ret = -103;
					} else if (status_i == -1030) {
						ret = -10;
					} else if (status_i == -1035) {
						ret = -60;
					} else if (status_i == -89) {
						ret = -41;
					} else if (status_i == -88) {
						ret = -12;
					} else if (status_i == -87) {
						ret = -24;
					} else {
						ret = -100;
					}
				}
				// The reply must be exactly the 4-byte return value; anything else gives -3.
				if (output_length >= 0) {
					/* copy return value */
					ret = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u, encrypt);
					output_index += 4;

					if (output_index != output_length) {
						System.err.println("ACCT_deleteLastJobs: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
						ret = -3;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Worker for deleteLastJobs; num_jobs is copied as an int when the worker is built.
	 */
	public static class trpc_nonblocking_ACCT_deleteLastJobs extends Thread {
		HarmonySessionHandle handle;
		int num_jobs;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_deleteLastJobs(HarmonyACCT instance, HarmonySessionHandle handle, int num_jobs,
				HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_deleteLastJobs_thread");
			this.instance = instance;
			this.handle = handle;
			this.num_jobs = num_jobs;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = instance.trpc_blocking_ACCT_deleteLastJobs(handle, num_jobs, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.deleteLastJobs(handle, num_jobs, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(ret);
			}
			free();
		}
	}

	/**
	 * Deletes the last n jobs from the session job log specified by the
	 * HarmonySessionHandle.
	 * 
	 * @param handle   the HarmonySessionHandle of an open ACCT session.
	 * @param num_jobs number of jobs to delete.
	 * @param ticket   HarmonyNBTicket which can be used to cancel a non-blocking
	 *                 call. If null the call blocks until completion.
	 * @return 0 on success or error code.
	 */
	public int deleteLastJobs(HarmonySessionHandle handle, int num_jobs, HarmonyNBTicket ticket) {
		int ret = 0;

		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			trpc_use_backwards = handle.server_handle.backwards ? 1 : 0;
		}

		// Without a ticket the server's code is returned here; with one, 0 is returned and the
		// code goes to the ticket.
		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				ret = bd.deleteLastJobs(handle, num_jobs, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_deleteLastJobs(this, handle, num_jobs, nbt, trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
				ret = nonblocking_return[0];
			}
		} else {
			ret = 0;
			ticket.server_handle = handle.server_handle;
			handle.server_handle.addFunction(
					new trpc_nonblocking_ACCT_deleteLastJobs(this, handle, num_jobs, ticket, trpc_use_backwards));
			ticket = null;
		}
		return ret;
	}

	/* Method for query api version blocking call */
	private int trpc_blocking_ACCT_query_api_version_fingerprint = -1;

	/**
	 * Asks the server for its ACCT API version. Unlike the other calls it returns nothing:
	 * transport errors and length mismatches are neither mapped nor reported, and the arrays keep
	 * their old values when nothing is decoded.
	 */
	public void trpc_blocking_ACCT_query_api_version(HarmonyServerHandle server_handle, int[] major_version,
			int[] minor_version, HarmonyNBTicket ticket) {
		byte[] input = null;
		int input_index = 0;
		byte[] output = null;
		int output_index = 0;
		int output_length = 0;
		int i = 0;
		int input_length = 0;
		int[] status = new int[1];

		int server_handle_is_null = 0;
		String MD5_A = "e05b716789a78c2fed202532610a8fb7";
		String MD5_B = "b5762d3690f0830358cd936bef304118";

		// A null server handle returns at once and leaves both arrays untouched.
		if (server_handle == null) {
			return;
		} else {
			HarmonyServerHandle u = server_handle;

			synchronized (u.fish_state_mutex) {
				long fish_data = EFRPCUtility.getFishCounter(u);

				/* allocate memory for input buffer */
				int trpc_version = server_handle.trpc_version;
				int encrypt = server_handle.encrypt;
				boolean zero_terminator = server_handle.zero_terminator;
				// Two flag bytes and no secure handle, because the call is made on the server
				// handle alone.
				i = 0;
				i += 1; /* int *  major_version */
				i += 1; /* int *  minor_version */
				input_length = i;

				if (input_length > 0) {
					input = new byte[input_length];
				}
				/* copy int *  minor_version flag */
				if (null == minor_version) {
					// minor_version's flag precedes major_version's, and the reply returns the two
					// values in that same order.
					input[input_index++] = 0;
				} else {
					input[input_index++] = (byte) 16;
				}
				/* copy int *  major_version flag */
				if (null == major_version) {
					input[input_index++] = 0;
				} else {
					input[input_index++] = (byte) 16;
				}
				if (input_index != input_length) {
					System.err.println("ACCT_query_api_version: " + "ERROR: input_index " + input_index + " != "
							+ "input_length " + input_length);
				}

				status[0] = 0;
				if (server_handle_is_null != 0) {
					status[0] = -89;
					output = null;
				}

				if (u.m_socket == null) {
					status[0] = -88;
					output = null;
				}

				if (status[0] == 0) {
					if (trpc_blocking_ACCT_query_api_version_fingerprint == 1) {
						MD5_B = "match";
						output = u.m_socket.trpc_call("ACCT_query_api_version", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					} else {
						output = u.m_socket.trpc_call("ACCT_query_api_version", input, status, trpc_version, 1, 4,
								u.timeout, 0, fish_data, MD5_B, ticket);
					}
				}
				if (output != null) {
					output_length = output.length;
				} else {
					if (status[0] >= 0) {
						status[0] = -1030;
					}
				}
				// A negative status only prevents decoding; it is not turned into a code, since
				// this method has no return value.
				if (status[0] < 0) {
					output_length = status[0];
				}
				// The reply has no leading return value and starts with the minor flag. With both
				// values present it is 1 + 4 + 1 + 4 = 10 bytes.
				if (output_length >= 0) {

					if (null != minor_version) {
						if (output[output_index++] == 0) {
							minor_version = null;
						} else {
							minor_version[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u,
									encrypt);
							output_index += 4;
						}
					} else {
						/* skip minor_version */
						if (output[output_index++] != 0) {
							output_index += 4;
						}
					}
					// The major value is read after the minor one; a value the caller did not ask
					// for is skipped by 4 bytes.
					if (null != major_version) {
						if (output[output_index++] == 0) {
							major_version = null;
						} else {
							major_version[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, u,
									encrypt);
							output_index += 4;
						}
					} else {
						/* skip major_version */
						if (output[output_index++] != 0) {
							output_index += 4;
						}
					}

					// A mismatch is only logged; the values already decoded stay in the arrays.
					if (output_index != output_length) {
						System.err.println("ACCT_query_api_version: " + "ERROR: output_index " + output_index + " != "
								+ "output_length " + output_length);
					}
				}
			}
		}
	}

	/**
	 * Worker for query_api_version. Because the call has no result code, it signals the ticket
	 * with finished() and no value.
	 */
	public static class trpc_nonblocking_ACCT_query_api_version extends Thread {
		HarmonyServerHandle server_handle;
		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_query_api_version(HarmonyACCT instance, HarmonyServerHandle server_handle,
				int[] major_version, int[] minor_version, HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_query_api_version_thread");
			this.instance = instance;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			this.server_handle = server_handle;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.server_handle = null;
			this.nbticket = null;
		}

		public void run() {
			if (trpc_use_backwards == 0) {
				instance.trpc_blocking_ACCT_query_api_version(server_handle, major_version, minor_version, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				bd.query_api_version(server_handle, major_version, minor_version, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished();
			}
			free();
		}
	}

	/**
	 * Public entry for the server's API version, routed like the other calls. Results arrive only
	 * through major_version[0] and minor_version[0]; the nonblocking_return read from the private
	 * ticket is discarded.
	 */
	public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version,
			HarmonyNBTicket ticket) {

		int trpc_use_backwards = 0;
		if (server_handle != null) {
			trpc_use_backwards = server_handle.backwards ? 1 : 0;
		}

		if (ticket == null) {
			if (trpc_use_backwards != 0) {
				BridgeACCT bd = new BridgeACCT();
				bd.query_api_version(server_handle, major_version, minor_version, ticket);
			} else {
				HarmonyNBTicket nbt = new HarmonyNBTicket();
				new trpc_nonblocking_ACCT_query_api_version(this, server_handle, major_version, minor_version, nbt,
						trpc_use_backwards).start();
				nbt.block();
				nbt.cancel();
				double[] progress_percent = new double[1];
				int[] progress_user_data = new int[1];
				int[] nonblocking_return = new int[1];
				nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
			}
		} else {
			// With a ticket the worker is handed to addFunction on the server handle and the
			// method returns at once; the arrays are filled later.
			ticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_ACCT_query_api_version(this, server_handle, major_version,
					minor_version, ticket, trpc_use_backwards));
			ticket = null;
		}
	}

	/* Client-side only function to query client api version */

	/* Method for client api version non blocking call */
	public static class trpc_nonblocking_ACCT_client_api_version extends Thread {
		/**
		 * Worker for client_api_version. It needs no server handle, so it carries only the two
		 * output arrays and the ticket.
		 */
		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT instance;

		public trpc_nonblocking_ACCT_client_api_version(HarmonyACCT instance, int[] major_version,
				int[] minor_version, HarmonyNBTicket ticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_client_api_version_thread");
			this.instance = instance;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.nbticket = null;
		}

		/**
		 * client_api_version always passes 0 here, so the local version method runs; a nonzero
		 * value would call BridgeACCT.client_api_version instead.
		 */
		public void run() {
			if (trpc_use_backwards == 0) {
				instance.trpc_blocking_ACCT_client_api_version(major_version, minor_version, nbticket);
			} else {
				BridgeACCT bd = new BridgeACCT();
				bd.client_api_version(major_version, minor_version, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished();
			}
			free();
		}
	}

	/**
	 * Returns the client api version information.
	 * 
	 * @param major_version major version of the client api
	 * @param minor_version minor version of the client api
	 * @param ticket        HarmonyNBTicket which can be used to cancel a
	 *                      non-blocking call. If null the call blocks until
	 *                      completion.
	 */
	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket) {

		// The client version does not depend on any server, so backwards mode is never consulted
		// and the local method is used.
		int trpc_use_backwards = 0;

		// Even this purely local answer goes through a worker thread and a private ticket when no
		// ticket is given.
		if (ticket == null) {
			HarmonyNBTicket nbt = new HarmonyNBTicket();
			new trpc_nonblocking_ACCT_client_api_version(this, major_version, minor_version, nbt, trpc_use_backwards)
					.start();
			nbt.block();
			nbt.cancel();
			double[] progress_percent = new double[1];
			int[] progress_user_data = new int[1];
			int[] nonblocking_return = new int[1];
			nbt.check_progress(progress_percent, progress_user_data, nonblocking_return);
		} else {
			// The ticket gets a null server handle because no server is involved, and the worker
			// is started directly.
			ticket.server_handle = null;
			new trpc_nonblocking_ACCT_client_api_version(this, major_version, minor_version, ticket,
					trpc_use_backwards).start();
			ticket = null;
		}
	}

	/**
	 * Writes the fixed client version 1.4 into element 0 of each array. Both arrays must be
	 * non-null and non-empty, and the ticket is not used.
	 */
	void trpc_blocking_ACCT_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket) {
		major_version[0] = 1;
		minor_version[0] = 4;
	}
}
