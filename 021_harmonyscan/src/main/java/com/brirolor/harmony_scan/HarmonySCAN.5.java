package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the SCAN saved-attribute calls. Each public method either calls BridgeSCAN
 * directly, runs the blocking stub on a worker thread and waits for it, or queues that thread on
 * the server handle when the caller passes a ticket.
 */
public class HarmonySCAN {

	/**
	 * Worker for one getSavedAttributesEx call. It runs once, reports the return code to its
	 * ticket, then drops every reference it holds.
	 */
	public static class trpc_nonblocking_SCAN_getSavedAttributesEx extends Thread {
		int mailbox_is_null;
		int password_is_null;
		int aliasname_is_null;
		int p_displayname_is_null;
		int pp_attributes_is_null;
		
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int category;
		byte[] aliasname;
		byte[][] p_displayname;
		ScanAttributes[] pp_attributes;
		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_getSavedAttributesEx(HarmonySCAN inowner,
				HarmonySessionHandle inhandle,
				byte[] inmailbox, byte[] inpassword, int incategory,
				byte[] inaliasname, byte[][] inp_displayname,
				ScanAttributes[] inpp_attributes,
				HarmonyNBTicket innbticket, int intrpc_use_backwards) {
			super("trpc_nonblocking_SCAN_getSavedAttributesEx_thread");
			owner = inowner;
			mailbox_is_null = 0;
			password_is_null = 0;
			aliasname_is_null = 0;
			p_displayname_is_null = 0;
			pp_attributes_is_null = 0;

			handle = inhandle;
			mailbox = inmailbox;
			password = inpassword;
			category = incategory;
			aliasname = inaliasname;
			p_displayname = inp_displayname;
			pp_attributes = inpp_attributes;
			nbticket = innbticket;

			trpc_use_backwards = intrpc_use_backwards;
		}

		public void free() {
			handle = null;
			mailbox = null;
			password = null;
			aliasname = null;
			p_displayname = null;
			pp_attributes = null;
			nbticket = null;
		}

		public void run() {
			int retint = 0;
			if (trpc_use_backwards == 0) {
				retint = owner.trpc_blocking_SCAN_getSavedAttributesEx(handle,
						mailbox, password, category, aliasname, p_displayname,
						pp_attributes, nbticket);
			} else {

				retint = new BridgeSCAN().getSavedAttributesEx(handle, mailbox,
						password, category, aliasname, p_displayname,
						pp_attributes, nbticket);
			}
			// The ticket must be signalled before free() runs, because free() nulls the nbticket
			// field.
			if (nbticket != null)
				nbticket.finished(retint);
			free();
		}
	}

	/**
	 * With a null nbticket the result is returned directly. With a ticket this returns 0 at once,
	 * and the real code arrives later through nbticket.finished.
	 */
	public int getSavedAttributesEx(HarmonySessionHandle handle,
			byte[] mailbox, byte[] password, int category, byte[] aliasname,
			byte[][] p_displayname, ScanAttributes[] pp_attributes,
			HarmonyNBTicket nbticket) {

		int retval = 0;

		int trpc_use_backwards = 0;
		boolean trpc_use_nb = false;
		Object buf2 = null;
		boolean backwards_checks_passed = true;
		// The bridge path is used only when a server handle exists and its backwards flag is set.
		if (handle.server_handle != null) {
			if (handle.server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (backwards_checks_passed) {
			if (nbticket == null) {

				if (trpc_use_backwards != 0) {

					retval = new BridgeSCAN().getSavedAttributesEx(handle,
							mailbox, password, category, aliasname,
							p_displayname, pp_attributes, nbticket);
				} else {

					// Even a synchronous non-bridge call runs on a worker thread. The caller
					// blocks on a private ticket until that thread calls finished.
					HarmonyNBTicket localnbticket = new HarmonyNBTicket();
					trpc_nonblocking_SCAN_getSavedAttributesEx thethread = new trpc_nonblocking_SCAN_getSavedAttributesEx(
							this, handle, mailbox, password, category, aliasname,
							p_displayname, pp_attributes, localnbticket,
							trpc_use_backwards);
					thethread.start();
					localnbticket.block();
					localnbticket.cancel();
					buf2 = null;
					double[] progarr = new double[1];
					int[]  status = new int[1];
					int[]opa = new int[1];
					localnbticket.check_progress(progarr, status, opa);

					progarr = null;
					// The call's return code is taken from the third output of check_progress.
					retval = opa[0];

				}
			} else {

				retval = 0;
				// The ticket is bound to the server handle before the worker is queued.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_getSavedAttributesEx thethread = new trpc_nonblocking_SCAN_getSavedAttributesEx(
						this, handle, mailbox, password, category, aliasname,
						p_displayname, pp_attributes, nbticket,
						trpc_use_backwards);
				// The thread is handed to the server handle, not started here, so when it runs is
				// up to addFunction.
				handle.server_handle.addFunction(thethread);
				buf2 = null;

			}
		}

		return retval;

	}

	/**
	 * Cached per instance. -1 means the fingerprint has not been looked up yet.
	 */
	private int trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = -1;

	/**
	 * Blocking stub. It returns the server's int32 on success, or a negative code mapped from the
	 * transport result.
	 */
	public int trpc_blocking_SCAN_setSavedAttributesEx(
			HarmonySessionHandle handle, byte[] mailbox, byte[] password,
			int category, byte[] aliasname, byte[] displayname,
			ScanAttributes p_attributes, HarmonyNBTicket nbticket) {

		int retval = 0;
		int iinput = 0;
		int inerror = 0;
		int outputlen = 0;
		int ioutput = 0;
		byte[] input = null;
		byte[] output = null;

		int trpc_cancelled = 0;

		HarmonyServerHandle tps = handle.server_handle;
		{

			String trpc_fingerprint_clientkey = "5132acfe7ac3a1cdc86eb07f2a051c90";
			String trpc_fingerprint_nbclientkey = "1837bd25d124b254202e93b61a6cf25f";
			int trpc_fingerprint_nbkeysize = 16;

			if (trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == -1) {
				trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = handle.server_handle
						.trpc_client_fingerprint_lookup(
								trpc_fingerprint_clientkey,
								trpc_fingerprint_nbclientkey);
			}
			// A fingerprint of 0 fails the call with -99 before anything is encoded or sent.
			if (trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == 0)
				return -99;
			// -2 is not cached, so the next call repeats the lookup. This call still goes ahead.
			if (trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == -2)
				trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = -1;

			if (handle.server_handle == null)
				return -12;

			Object trpc_fish_key = tps.fish_state_mutex;
			long trpc_fish_counter;
			// The fish counter is read and the request is sent under the same hold of
			// fish_state_mutex.
			synchronized (trpc_fish_key) {

				trpc_fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

				int trpc_myversion = handle.server_handle.trpc_version;
				int trpc_encrypt = handle.server_handle.encrypt;

				boolean zero_terminators = handle.server_handle.zero_terminator;

				{

					// Tally order: secure handle, then mailbox, password, category, aliasname,
					// displayname and p_attributes. Each nullable field takes a one-byte marker
					// plus, if present, its string length and a terminator. With every field null
					// the buffer is 4+1+1+4+1+1+1 = 13 bytes. A mailbox of length 2 adds 1+2+1 = 4
					// bytes instead of 1.
					int inputlen = 0;

					inputlen += 4/* pack int - trpc_val_integer32 */;

					inputlen += 1;

					if (mailbox != null) {
						inputlen += EFRPCUtility.bytestrlen(mailbox) + 1;
						inputlen += 0;
					}

					inputlen += 1;

					if (password != null) {
						inputlen += EFRPCUtility.bytestrlen(password) + 1;
						inputlen += 0;
					}

					inputlen += 4/* pack int - trpc_val_integer32 */;

					inputlen += 1;

					if (aliasname != null) {
						inputlen += EFRPCUtility.bytestrlen(aliasname) + 1;
						inputlen += 0;
					}

					inputlen += 1;

					if (displayname != null) {
						inputlen += EFRPCUtility.bytestrlen(displayname) + 1;
						inputlen += 0;
					}

					inputlen += 1;

					if (p_attributes != null) {

						inputlen += p_attributes
								.trpc_CLIENT_tally_struct_ScanAttributes_size(
										p_attributes, trpc_myversion);

						inputlen += 0;
					}

					inputlen += 0;

					input = null;
					if (inputlen > 0)
						input = new byte[inputlen];
					// Fields are written in the reverse of the tally order, ending with the secure
					// handle. The marker is 16 for present and 0 for null.
					if (p_attributes == null)
						input[iinput++] = 0;
					else {
						input[iinput++] = 16;

						{
							iinput = p_attributes
									.trpc_CLIENT_encode_struct_ScanAttributes_as_input(
											p_attributes, trpc_myversion,
											input, iinput, handle.server_handle,
											trpc_encrypt);
						}

					}
					{
						if (displayname == null)
							input[iinput++] = 0;
						else {
							input[iinput++] = 16;

							int blen = EFRPCUtility
									.bytestrlen(displayname);
							System.arraycopy(displayname, 0, input, iinput,
									blen);

							// When encrypting, the terminator is written first and encrypted with
							// the string, covering blen+1 bytes. Otherwise the terminator stays
							// plain.
							if (trpc_myversion >= 10 && trpc_encrypt == 1) {
								input[iinput + blen] = 0;

								for (int i = iinput; i < iinput + blen + 1; i++)
									input[i] = EFRPCUtility.encryptByte(
											input[i], handle.server_handle);

								iinput += blen + 1;
							} else {
								iinput += blen;

								input[iinput++] = 0;
							}
						}
					}
					{
						if (aliasname == null)
							input[iinput++] = 0;
						else {
							input[iinput++] = 16;

							int blen = EFRPCUtility
									.bytestrlen(aliasname);
							System.arraycopy(aliasname, 0, input, iinput, blen);

							if (trpc_myversion >= 10 && trpc_encrypt == 1) {
								input[iinput + blen] = 0;

								for (int i = iinput; i < iinput + blen + 1; i++)
									input[i] = EFRPCUtility.encryptByte(
											input[i], handle.server_handle);

								iinput += blen + 1;
							} else {
								iinput += blen;
								input[iinput++] = 0;
							}
						}
					}
					{
						/* pack int */
						EFRPCUtility.int32ToBuffer(input, iinput, category,
								trpc_myversion, handle.server_handle,
								trpc_encrypt);

						iinput += 4;
					}
					{
						if (password == null)
							input[iinput++] = 0;
						else {
							input[iinput++] = 16;

							int blen = EFRPCUtility
									.bytestrlen(password);

							System.arraycopy(password, 0, input, iinput, blen);

							// Password and mailbox are always encrypted from version 12 on.
							// Versions 10 and 11 follow the encrypt flag, and lower versions are
							// never encrypted.
							if (trpc_myversion >= 10
									&& (trpc_myversion < 12 ? trpc_encrypt
											: 1) == 1) {
								input[iinput + blen] = 0;

								for (int i = iinput; i < iinput + blen + 1; i++)
									input[i] = EFRPCUtility.encryptByte(
											input[i], handle.server_handle);

								iinput += blen + 1;
							} else {
								iinput += blen;

								input[iinput++] = 0;
							}
						}
					}

					{
						if (mailbox == null)
							input[iinput++] = 0;
						else {
							input[iinput++] = 16;

							int blen = EFRPCUtility.bytestrlen(mailbox);

							System.arraycopy(mailbox, 0, input, iinput, blen);

							if (trpc_myversion >= 10
									&& (trpc_myversion < 12 ? trpc_encrypt : 1) == 1) {
								input[iinput + blen] = 0;

								for (int i = iinput; i < iinput + blen + 1; i++)
									input[i] = EFRPCUtility.encryptByte(
											input[i], handle.server_handle);

								iinput += blen + 1;
							} else {
								iinput += blen;

								input[iinput++] = 0;
							}
						}
					}

					{
						/* pack int */
						EFRPCUtility.int32ToBuffer(input, iinput,
								handle.secure_handle, trpc_myversion,
								handle.server_handle, trpc_encrypt);

						iinput += 4;
					}

					// A size mismatch is only logged. The request is still sent.
					if (iinput != inputlen)
						System.err.println("SCAN_setSavedAttributesEx"
								+ ": ERROR: input_index " + iinput
								+ " != input_length " + inputlen);

					int result[] = new int[1];
					result[0] = 0;


					if (trpc_cancelled != 0) {
						result[0] = -89;
						output = null;
					}

					if (handle.server_handle.m_socket == null) {
						result[0] = -88;
						output = null;
					}

					if (result[0] == 0) {
						
						// A fingerprint of 1 sends "match" as the key. Any other value sends the
						// nonblocking client key.
						if (trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == 1) {
							output = handle.server_handle.m_socket
									.trpc_call(
											"SCAN_setSavedAttributesEx", input,
											result, trpc_myversion, 1, 6002,
											handle.server_handle.timeout, 0,
											trpc_fish_counter, "match", nbticket);
						} else {
							output = handle.server_handle.m_socket
									.trpc_call(
											"SCAN_setSavedAttributesEx", input,
											result, trpc_myversion, 1, 6002,
											handle.server_handle.timeout, 0,
											trpc_fish_counter,
											trpc_fingerprint_nbclientkey, nbticket);
						}
					}

					// A null reply without an error code becomes -1030, which the mapping below
					// turns into -10.
					if (output != null)
						outputlen = output.length;
					else if (result[0] >= 0)
						result[0] = -1030;


					if (result[0] < 0) {

						inerror = result[0];
						// Transport codes are translated into API codes. Any negative code not
						// listed here becomes -100.
						if (inerror == -2)
							retval = -2;
						else if (inerror == -4)
							retval = -99;
						else if (inerror == -90)
							retval = -102;
						else if (inerror == -1027)
							retval = -103;
						else if (inerror == -1030)
							retval = -10;
						else if (inerror == -1035)
							retval = -60;
						else if (inerror == -89)
							retval = -41;
						else if (inerror == -88)
							retval = -12;
						else if (inerror == -87)
							retval = -24;
						else
							retval = -100;
					}

					else if (outputlen >= 0) {

						{
							// The reply must be exactly one int32. If any bytes are left over, the
							// result is discarded as -3.
							retval = EFRPCUtility.bufferToint32(output, ioutput,
									trpc_myversion, handle.server_handle,
									trpc_encrypt);

							ioutput += 4;
						}

						if (ioutput != outputlen) {
							System.err.println("SCAN_setSavedAttributesEx"
									+ ": ERROR: output_index " + ioutput
									+ " != output_length " + outputlen);
							retval = -3;
						}

					}

				}

			}

		}

		return retval;

	}

	/**
	 * Worker for one setSavedAttributesEx call. It reports to its ticket first, then clears its
	 * references.
	 */
	public static class trpc_nonblocking_SCAN_setSavedAttributesEx extends
			Thread {
		int mailbox_is_null;
		int password_is_null;
		int aliasname_is_null;
		int displayname_is_null;
		int p_attributes_is_null;
		
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int category;
		byte[] aliasname;
		byte[] displayname;
		ScanAttributes p_attributes;
		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_setSavedAttributesEx(
				HarmonySCAN inowner,
				HarmonySessionHandle inhandle, byte[] inmailbox,
				byte[] inpassword, int incategory, byte[] inaliasname,
				byte[] indisplayname, ScanAttributes inp_attributes,
				HarmonyNBTicket innbticket, int intrpc_use_backwards) {
			super("trpc_nonblocking_SCAN_setSavedAttributesEx_thread");
			owner = inowner;
			mailbox_is_null = 0;
			password_is_null = 0;
			aliasname_is_null = 0;
			displayname_is_null = 0;
			p_attributes_is_null = 0;

			handle = inhandle;
			mailbox = inmailbox;
			password = inpassword;
			category = incategory;
			aliasname = inaliasname;
			displayname = indisplayname;
			p_attributes = inp_attributes;
			nbticket = innbticket;

			trpc_use_backwards = intrpc_use_backwards;
		}

		public void free() {
			/* freeing - these are all java refs*/
			handle = null;
			mailbox = null;
			password = null;
			aliasname = null;
			displayname = null;
			p_attributes = null;
			nbticket = null;
		}

		public void run() {
			int retint = 0;
			// A nonzero trpc_use_backwards routes the call through BridgeSCAN instead of the
			// owner's blocking stub.
			if (trpc_use_backwards == 0) {
				retint = owner.trpc_blocking_SCAN_setSavedAttributesEx(handle,
						mailbox, password, category, aliasname, displayname,
						p_attributes, nbticket);
			} else {

				retint = new BridgeSCAN().setSavedAttributesEx(handle, mailbox,
						password, category, aliasname, displayname,
						p_attributes, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(retint);
			free();
		}
	}

	/**
	 * Same dispatch as getSavedAttributesEx. Without a ticket the result comes back synchronously;
	 * with a ticket 0 is returned and the code is delivered through nbticket.finished.
	 */
	public int setSavedAttributesEx(HarmonySessionHandle handle,
			byte[] mailbox, byte[] password, int category, byte[] aliasname,
			byte[] displayname, ScanAttributes p_attributes,
			HarmonyNBTicket nbticket) {

		int retval = 0;

		int trpc_use_backwards = 0;

		boolean trpc_use_nb = false;
		Object buf2 = null;
		boolean backwards_checks_passed = true;
		if (handle.server_handle != null) {
			if (handle.server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (backwards_checks_passed) {
			if (nbticket == null) {

				if (trpc_use_backwards != 0) {
					retval = new BridgeSCAN().setSavedAttributesEx(handle,
							mailbox, password, category, aliasname,
							displayname, p_attributes, nbticket);
				} else {

					HarmonyNBTicket localnbticket = new HarmonyNBTicket();
					trpc_nonblocking_SCAN_setSavedAttributesEx thethread = new trpc_nonblocking_SCAN_setSavedAttributesEx(
							this, handle, mailbox, password, category, aliasname,
							displayname, p_attributes, localnbticket,
							trpc_use_backwards);
					thethread.start();
					// The caller waits here until the worker calls finished on localnbticket.
					localnbticket.block();
					localnbticket.cancel();
					buf2 = null;
					double[]progarr = new double[1];
					int[] status =  new int[1];
					int[] opa = new int[1];
					localnbticket.check_progress(progarr, status, opa);

					progarr = null;
					retval = opa[0];
					
				}
			} else {
				
				retval = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_setSavedAttributesEx thethread = new trpc_nonblocking_SCAN_setSavedAttributesEx(
						this, handle, mailbox, password, category, aliasname,
						displayname, p_attributes, nbticket,
						trpc_use_backwards);
				handle.server_handle.addFunction(thethread);
				buf2 = null;

			}
		}
		return retval;

	}
	
}
