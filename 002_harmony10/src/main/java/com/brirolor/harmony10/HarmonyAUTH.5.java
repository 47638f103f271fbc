package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the AUTH calls. Each public method either calls BridgeAUTH or runs the blocking
 * stub on a worker thread.
 */
public class HarmonyAUTH
{
	/**
	 * Same dispatch as getUserListByClass: a backwards server without a ticket goes through
	 * BridgeAUTH, no ticket means waiting on a temporary ticket, and with a ticket the call is
	 * queued and 0 returned at once.
	 */
	public int getUserList(
		HarmonySessionHandle server_handle,
		byte[][] usernames,
		int[] num_users,
		HarmonyNBTicket nbticket)
	{
		int status = 0;
		boolean skip_pluggable_encoder = false;
		int trpc_use_backwards = 0;
		if (server_handle.server_handle != null)
		{
			if (server_handle.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}
		if (!skip_pluggable_encoder)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					status = (new BridgeAUTH()).getUserList(
						server_handle,
						usernames,
						num_users,
						nbticket);
				}
				else
				{
					HarmonyNBTicket tmpticket = new HarmonyNBTicket();
					Thread f = new trpc_nonblocking_AUTH_getUserList(
						this,
						server_handle,
						usernames,
						num_users,
						tmpticket,
						trpc_use_backwards);
					f.start();
					// Status is taken only after block returns. It is the third output of
					// check_progress.
					tmpticket.block();
					tmpticket.cancel();
					double[] arg1 = new double[1];
					int[] arg2 = new int[1];
					int[] arg3 = new int[1];
					tmpticket.check_progress(
						arg1,
						arg2,
						arg3);
					tmpticket = null;
					status = arg3[0];
				}
			}
			else
			{
				status = 0;
				nbticket.server_handle =
					server_handle.server_handle;
				Thread f = new trpc_nonblocking_AUTH_getUserList(
					this,
					server_handle,
					usernames,
					num_users,
					nbticket,
					trpc_use_backwards);
				server_handle.server_handle.addFunction(f);
				f = null;
			}
		}
		return status;
	}

	/**
	 * Cached per instance: -1 means not yet looked up, and 0 makes every later call return -99
	 * without contacting the server.
	 */
	private int trpc_blocking_AUTH_getUserListByClass_fingerprint = -1;
	public int trpc_blocking_AUTH_getUserListByClass(
		HarmonySessionHandle client_server_handle,
		int flags,
		byte[] userclass_name,
		byte[][] usernames,
		int[] num_users,
		HarmonyNBTicket nbticket)
	{
		int err = 0;
		int wbbuf_offset = 0;
		int rbuflen = 0;
		int rbbuf_offset = 0;
		byte[] wbbuf = null;
		byte[] rbbuf = null;
		final String fname = "AUTH_getUserListByClass";
		final String client_fp_id  = "ccfe5bc664238b48544140946fa01f0c";
		final String client_fp_sign   = "2c4649e8705b387624be36845179cb3f";
		boolean forced_error = false;
		HarmonyServerHandle saved_server_handle = client_server_handle.server_handle;
		// The fingerprint lookup result is cached; -2 makes the next call look it up again
		if (trpc_blocking_AUTH_getUserListByClass_fingerprint == -1)
		{
			trpc_blocking_AUTH_getUserListByClass_fingerprint =
				client_server_handle.server_handle.trpc_client_fingerprint_lookup(
					client_fp_id,
					client_fp_sign);
		}
		if (trpc_blocking_AUTH_getUserListByClass_fingerprint == 0)
		{
			return -99;
		}
		if (trpc_blocking_AUTH_getUserListByClass_fingerprint == -2)
		{
			trpc_blocking_AUTH_getUserListByClass_fingerprint = -1;
		}
		if (client_server_handle.server_handle == null)
		{
			return -12;
		}
		// The lock is held from reading the fish counter through building the request, the call
		// and decoding the reply, so two calls sharing this mutex never interleave their encoding
		// with the same handle.
		synchronized (saved_server_handle.fish_state_mutex)
		{
			long fishCounter = EFRPCUtility.getFishCounter(saved_server_handle);
			int pversion = client_server_handle.server_handle.trpc_version;
			int encrypt = client_server_handle.server_handle.encrypt;
			boolean zero_terminator = client_server_handle.server_handle.zero_terminator;
			// First pass only sizes the request and the second pass writes it. With num_users set
			// and a three-byte userclass_name: 4 flags + 4 secure_handle + 1 presence + 4 name
			// with terminator + 1 + 1 presence + 4 count = 19 bytes.
			wbbuf_offset += wbbuf_offset;
			wbbuf_offset += 4;
			wbbuf_offset += 4;
			wbbuf_offset++;
			if (userclass_name != null)
			{
				int userclass_name_len = EFRPCUtility.bytestrlen(userclass_name);
				wbbuf_offset += userclass_name_len+1;
			}
			wbbuf_offset++;
			wbbuf_offset++;
			if (num_users != null)
			{
				wbbuf_offset += 4;
			}
			wbbuf_offset = wbbuf_offset + 0;
			if (wbbuf_offset > 0)
			{
				wbbuf = new byte[wbbuf_offset];
			}
			else
			{
				wbbuf = null;
			}
			// The write order (num_users, usernames, userclass_name, flags, secure_handle) is the
			// wire order and differs from the sizing order above; only the totals have to agree.
			wbbuf_offset = 0;
			if (num_users == null)
			{
				// Presence byte: 0 means the argument is null, 16 means a value follows or is
				// expected back.
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
				EFRPCUtility.int32ToBuffer(wbbuf, wbbuf_offset,
					num_users[0],
					pversion,
					saved_server_handle,
					encrypt);
				wbbuf_offset += 4;
			}
			if (usernames == null)
			{
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
			}
			if (userclass_name == null)
			{
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
				int userclass_name_len = EFRPCUtility.bytestrlen(userclass_name);
				System.arraycopy(userclass_name, 0, wbbuf, wbbuf_offset, userclass_name_len);
				// From protocol version 10 with encrypt set, the name and its terminating zero are
				// encrypted byte by byte. Otherwise the name is copied as is and a plain zero
				// appended.
				if (pversion >= 10
					&& encrypt == 1)
				{
					wbbuf[wbbuf_offset+userclass_name_len] = 0;
					for (int i = wbbuf_offset; i < wbbuf_offset+userclass_name_len+1; i++)
					{
						wbbuf[i] = EFRPCUtility.encryptByte((byte)wbbuf[i],saved_server_handle);
					}
					wbbuf_offset += userclass_name_len+1;
				}
				else
				{
					wbbuf_offset += userclass_name_len;
					wbbuf[wbbuf_offset++] = 0;
				}
			}
			EFRPCUtility.int32ToBuffer(wbbuf, wbbuf_offset,
				flags,
				pversion,
				saved_server_handle,
				encrypt);
			wbbuf_offset += 4;
			EFRPCUtility.int32ToBuffer(wbbuf, wbbuf_offset,
				client_server_handle.secure_handle,
				pversion,
				saved_server_handle,
				encrypt);
			wbbuf_offset += 4;
			// A size mismatch is only logged; the request is still sent.
			if (wbbuf_offset != wbbuf.length)
			{
				System.err.println("AUTH_getUserListByClass: ERROR: input_index "+wbbuf_offset+" != input_length "+wbbuf.length);
			}
			int err_retry = 0;
			int[] output_recv_length;
			output_recv_length = new int[1];
			output_recv_length[0] = 0;
			if (forced_error)
			{
				output_recv_length[0] = -89;
				rbbuf = null;
			}
			if (client_server_handle.server_handle.m_socket == null)
			{
				output_recv_length[0] = -88;
				rbbuf = null;
			}
			if (output_recv_length[0] == 0)
			{
				// Fingerprint 1 sends "match"; any other cached value sends the signature string
				// itself.
				if (trpc_blocking_AUTH_getUserListByClass_fingerprint == 1)
				{
					rbbuf = client_server_handle.server_handle.m_socket.trpc_call(
						fname, wbbuf, output_recv_length,
						pversion,
						1, 15,
						client_server_handle.server_handle.timeout,
						err_retry,
						fishCounter,
						"match",
						nbticket);
				}
				else
				{
					rbbuf = client_server_handle.server_handle.m_socket.trpc_call(
						fname, wbbuf, output_recv_length,
						pversion,
						1, 15,
						client_server_handle.server_handle.timeout,
						err_retry,
						fishCounter,
						"2c4649e8705b387624be36845179cb3f",
						nbticket);
				}
			}
			// A null reply with no negative length is treated as -1030, which maps to -10 below.
			if (rbbuf != null)
			{
				rbuflen = rbbuf.length;
			}
			else
			{
				if (output_recv_length[0] >= 0)
				{
					output_recv_length[0] = -1030;
				}
			}
			// Transport codes are mapped to return codes. -88 (no socket) gives -12, the same as a
			// missing server handle, and unknown codes give -100.
			if (output_recv_length[0] < 0)
			{
				rbuflen = output_recv_length[0];
				if (rbuflen == -2)
				{
					err = -2;
				}
				else if (rbuflen == -4)
				{
					err = -99;
				}
				else if (rbuflen == -90)
				{
					err = -102;
				}
				else if (rbuflen == -1027)
				{
					err = -103;
				}
				else if (rbuflen == -1030)
				{
					err = -10;
				}
				else if (rbuflen == -1035)
				{
					err = -60;
				}
				else if (rbuflen == -89)
				{
					err = -41;
				}
				else if (rbuflen == -88)
				{
					err = -12;
				}
				else if (rbuflen == -87)
				{
					err = -24;
				}
				else
				{
					err = -100;
				}
			}
			// Reply layout: int32 status, then a presence byte with an optional int32 count, then
			// a presence byte with the user names.
			if (rbuflen >= 0)
			{
				rbbuf_offset = 0;
				// The server status becomes the result but can still be replaced by -3 if the
				// reply is malformed.
				err = EFRPCUtility.bufferToint32(rbbuf, rbbuf_offset, pversion, saved_server_handle, encrypt);
				rbbuf_offset += 4;
				if (num_users != null)
				{
					if (rbbuf[rbbuf_offset++] == 0)
					{
						// Only the local reference is cleared. The caller's array is left as it
						// was and the count below becomes -1.
						num_users = null;
					}
					else
					{
						num_users[0] = EFRPCUtility.bufferToint32(rbbuf, rbbuf_offset, pversion, saved_server_handle, encrypt);
						rbbuf_offset += 4;
					}
				}
				else
				{
					// Without a caller array the count is skipped, so the following fields stay
					// aligned.
					if (rbbuf[rbbuf_offset++] != 0)
					{
						rbbuf_offset += 4;
					}
				}
				if (rbbuf[rbbuf_offset++] == 0)
				{
					usernames=null;
				}
				else
				{
					// The count comes from the reply. A count that is negative or larger than
					// usernames gives no names and status -3.
					int count = (num_users != null && usernames != null) ? num_users[0] : -1;
					if (count < 0 || count > usernames.length)
					{
						System.err.println("AUTH_getUserListByClass: ERROR: num_users "+count+" out of range");
						count = 0;
						err = -3;
					}
					for (int i=0; i<count; i++)
					{
						byte rtype = 16;
						// From version 2 each name has its own presence byte. An old server sends
						// bare strings that are all treated as present.
						if (pversion >= 2)
						{
							if (rbbuf_offset >= rbbuf.length)
							{
								err = -3;
								break;
							}
							rtype = rbbuf[rbbuf_offset++];
						}
						if (rtype == 0)
						{
							usernames[i] = null;
						}
						else
						{
							int[] nbytes = new int[1];
							usernames[i] = EFRPCUtility.bufferToString(
								rbbuf, 
								rbbuf_offset,
								zero_terminator,
								pversion,
								saved_server_handle,
								nbytes,
								(pversion < 12
								? encrypt
								: 1));
							rbbuf_offset += nbytes[0];
						}
					}
				}
				// Unread or overrun reply bytes turn any server status into -3.
				if (rbbuf_offset != rbbuf.length)
				{
					System.err.println("AUTH_getUserListByClass: ERROR: output_index "+rbbuf_offset+" != output_length "+rbbuf.length);
					err = -3;
				}
				wbbuf = null;
				rbbuf = null;
			}
		}
		return err;
	}

	/**
	 * Worker thread for one getUserListByClass call. It reports its status through the ticket and
	 * then drops its references.
	 */
	public static class trpc_nonblocking_AUTH_getUserListByClass extends Thread
	{
		HarmonySessionHandle client_server_handle;
		int flags;
		byte[]		userclass_name;
		int			userclass_name_is_null;
		byte[][]		usernames;
		int			usernames_is_null;
		int[]		num_users;
		int			num_users_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH auth;
		public trpc_nonblocking_AUTH_getUserListByClass(
			HarmonyAUTH auth,
			HarmonySessionHandle client_server_handle, 
			int flags, 
			byte[] userclass_name, 
			byte[][] usernames, 
			int[] num_users, 
			HarmonyNBTicket nbticket,
			int trpc_use_backwards)
		{
			super("trpc_nonblocking_AUTH_getUserListByClass_thread");
			this.auth = auth;
			userclass_name_is_null = 0;
			usernames_is_null = 0;
			num_users_is_null = 0;
			this.client_server_handle=client_server_handle;
			this.flags=flags;
			this.userclass_name=userclass_name;
			this.usernames=usernames;
			this.num_users=num_users;
			this.nbticket=nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			client_server_handle = null;
			userclass_name = null;
			usernames = null;
			nbticket = null;
		}

		public void run()
		{
			int err = 0;
			if (trpc_use_backwards == 0)
			{
				err = auth.trpc_blocking_AUTH_getUserListByClass(
					client_server_handle, 
					flags, 
					userclass_name, 
					usernames, 
					num_users, 
					nbticket);
			}
			else
			{
				err = (new BridgeAUTH()).getUserListByClass(
					client_server_handle, 
					flags, 
					userclass_name, 
					usernames, 
					num_users, 
					nbticket);
			}
			// The class is public, so the ticket may be null when it is built outside the wrappers
			// below.
			if (nbticket != null)
			{
				nbticket.finished(err);
			}
			free();
		}
	}

	/**
	 * With no ticket the call waits for its result. With a ticket it is queued on the server
	 * handle, 0 is returned at once, and the real status arrives through the ticket.
	 */
	public int getUserListByClass(
		HarmonySessionHandle server_handle,
		int flags,	
		byte[] userclass_name,
		byte[][] usernames,
		int[] num_users,
		HarmonyNBTicket nbticket)
	{
		int status = 0;
		boolean skip_pluggable_encoder = false;
		int trpc_use_backwards = 0;
		if (server_handle.server_handle != null)
		{
			if (server_handle.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}
		if (!skip_pluggable_encoder)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					status = (new BridgeAUTH()).getUserListByClass(
						server_handle,
						flags,
						userclass_name,
						usernames,
						num_users,
						nbticket);
				}
				else
				{
					HarmonyNBTicket tmpticket = new HarmonyNBTicket();
					Thread f = new trpc_nonblocking_AUTH_getUserListByClass(
						this,
						server_handle,
						flags,
						userclass_name,
						usernames,
						num_users,
						tmpticket,
						trpc_use_backwards);
					f.start();
					// The worker reports into tmpticket, so its status is read from the third
					// check_progress output after block returns.
					tmpticket.block();
					tmpticket.cancel();
					double[] arg1 = new double[1];
					int[] arg2 = new int[1];
					int[] arg3 = new int[1];
					tmpticket.check_progress(
						arg1,
						arg2,
						arg3);
					tmpticket = null;
					status = arg3[0];
				}
			}
			else
			{
				status = 0;
				// The ticket is tied to the server handle before the worker is queued on that
				// handle.
				nbticket.server_handle =
					server_handle.server_handle;
				Thread f = new trpc_nonblocking_AUTH_getUserListByClass(
					this,
					server_handle,
					flags,
					userclass_name,
					usernames,
					num_users,
					nbticket,
					trpc_use_backwards);
				server_handle.server_handle.addFunction(f);
				f = null;
			}
		}
		return status;
	}

	private int trpc_blocking_AUTH_getClassInfo_fingerprint = -1;
	/**
	 * Unlike getUserListByClass this takes the server handle directly and sends no secure_handle.
	 */
	public int trpc_blocking_AUTH_getClassInfo(
		HarmonyServerHandle client_server_handle,
		int index,
		byte[] classname,
		byte[] short_description,
		byte[] long_description,
		HarmonyNBTicket nbticket)
	{
		int err = 0;
		int wbbuf_offset = 0;
		int rbuflen = 0;
		int rbbuf_offset = 0;
		byte[] wbbuf = null;
		byte[] rbbuf = null;
		final String fname = "AUTH_getClassInfo";
		final String client_fp_id  = "3889e2aea61982d1c12c6f02e3452d6e";
		final String client_fp_sign   = "52d77090fff8198642a51c3b4a67e73c";
		boolean forced_error = false;
		HarmonyServerHandle saved_server_handle = client_server_handle;
		// The fingerprint lookup result is cached; -2 makes the next call look it up again
		if (trpc_blocking_AUTH_getClassInfo_fingerprint == -1)
		{
			trpc_blocking_AUTH_getClassInfo_fingerprint =
				client_server_handle.trpc_client_fingerprint_lookup(
					client_fp_id,
					client_fp_sign);
		}
		if (trpc_blocking_AUTH_getClassInfo_fingerprint == 0)
		{
			return -99;
		}
		if (trpc_blocking_AUTH_getClassInfo_fingerprint == -2)
		{
			trpc_blocking_AUTH_getClassInfo_fingerprint = -1;
		}
		if (client_server_handle == null)
		{
			return -12;
		}
		synchronized (saved_server_handle.fish_state_mutex)
		{
			long fishCounter = EFRPCUtility.getFishCounter(saved_server_handle);
			int pversion = client_server_handle.trpc_version;
			int encrypt = client_server_handle.encrypt;
			boolean zero_terminator = client_server_handle.zero_terminator;
			// Request is 7 bytes: three presence bytes (long, short, class name) and the int32
			// index. Only presence is sent, never the array contents.
			wbbuf_offset += wbbuf_offset;
			wbbuf_offset += 4;
			wbbuf_offset++;
			wbbuf_offset++;
			wbbuf_offset++;
			wbbuf_offset = wbbuf_offset + 0;
			if (wbbuf_offset > 0)
			{
				wbbuf = new byte[wbbuf_offset];
			}
			else
			{
				wbbuf = null;
			}
			wbbuf_offset = 0;
			if (long_description == null)
			{
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
			}
			if (short_description == null)
			{
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
			}
			if (classname == null)
			{
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
			}
			EFRPCUtility.int32ToBuffer(wbbuf, wbbuf_offset,
				index,
				pversion,
				saved_server_handle,
				encrypt);
			wbbuf_offset += 4;
			if (wbbuf_offset != wbbuf.length)
			{
				System.err.println("AUTH_getClassInfo: ERROR: input_index "+wbbuf_offset+" != input_length "+wbbuf.length);
			}
			int err_retry = 0;
			int[] output_recv_length;
			output_recv_length = new int[1];
			output_recv_length[0] = 0;
			if (forced_error)
			{
				output_recv_length[0] = -89;
				rbbuf = null;
			}
			if (client_server_handle.m_socket == null)
			{
				output_recv_length[0] = -88;
				rbbuf = null;
			}
			if (output_recv_length[0] == 0)
			{
				if (trpc_blocking_AUTH_getClassInfo_fingerprint == 1)
				{
					rbbuf = client_server_handle.m_socket.trpc_call(
						fname, wbbuf, output_recv_length,
						pversion,
						1, 15,
						client_server_handle.timeout,
						err_retry,
						fishCounter,
						"match",
						nbticket);
				}
				else
				{
					rbbuf = client_server_handle.m_socket.trpc_call(
						fname, wbbuf, output_recv_length,
						pversion,
						1, 15,
						client_server_handle.timeout,
						err_retry,
						fishCounter,
						"52d77090fff8198642a51c3b4a67e73c",
						nbticket);
				}
			}
			if (rbbuf != null)
			{
				rbuflen = rbbuf.length;
			}
			else
			{
				if (output_recv_length[0] >= 0)
				{
					output_recv_length[0] = -1030;
				}
			}
			if (output_recv_length[0] < 0)
			{
				rbuflen = output_recv_length[0];
				if (rbuflen == -2)
				{
					err = -2;
				}
				else if (rbuflen == -4)
				{
					err = -99;
				}
				else if (rbuflen == -90)
				{
					err = -102;
				}
				else if (rbuflen == -1027)
				{
					err = -103;
				}
				else if (rbuflen == -1030)
				{
					err = -10;
				}
				else if (rbuflen == -1035)
				{
					err = -60;
				}
				else if (rbuflen == -89)
				{
					err = -41;
				}
				else if (rbuflen == -88)
				{
					err = -12;
				}
				else if (rbuflen == -87)
				{
					err = -24;
				}
				else
				{
					err = -100;
				}
			}
			if (rbuflen >= 0)
			{
				rbbuf_offset = 0;
				err = EFRPCUtility.bufferToint32(rbbuf, rbbuf_offset, pversion, saved_server_handle, encrypt);
				rbbuf_offset += 4;
				// Each returned string is copied into the caller's array up to the shorter of the
				// two lengths. Caller bytes past the copied string keep their old values.
				if (rbbuf[rbbuf_offset++] == 0)
				{
					long_description=null;
				}
				else
				{
					int[] nbytes = new int[1];
					byte[] pval = EFRPCUtility.bufferToString(
						rbbuf, 
						rbbuf_offset,
						zero_terminator,
						pversion,
						saved_server_handle,
						nbytes,
						encrypt);
					// If the caller's array is shorter, the copy is cut off and no terminator is
					// added.
					System.arraycopy(pval,0, long_description,0,  Math.min(pval.length, long_description.length));
					rbbuf_offset += nbytes[0];
				}
				if (rbbuf[rbbuf_offset++] == 0)
				{
					short_description=null;
				}
				else
				{
					int[] nbytes = new int[1];
					byte[] pval = EFRPCUtility.bufferToString(
						rbbuf, 
						rbbuf_offset,
						zero_terminator,
						pversion,
						saved_server_handle,
						nbytes,
						encrypt);
					System.arraycopy(pval,0, short_description,0,  Math.min(pval.length, short_description.length));
					rbbuf_offset += nbytes[0];
				}
				if (rbbuf[rbbuf_offset++] == 0)
				{
					classname=null;
				}
				else
				{
					int[] nbytes = new int[1];
					byte[] pval = EFRPCUtility.bufferToString(
						rbbuf, 
						rbbuf_offset,
						zero_terminator,
						pversion,
						saved_server_handle,
						nbytes,
						encrypt);
					System.arraycopy(pval,0, classname,0,  Math.min(pval.length, classname.length));
					rbbuf_offset += nbytes[0];
				}
				// Leftover or overrun reply bytes make the result -3 even after a successful
				// server status.
				if (rbbuf_offset != rbbuf.length)
				{
					System.err.println("AUTH_getClassInfo: ERROR: output_index "+rbbuf_offset+" != output_length "+rbbuf.length);
					err = -3;
				}
				wbbuf = null;
				rbbuf = null;
			}
		}
		return err;
	}

	public static class trpc_nonblocking_AUTH_getClassInfo extends Thread
	{
		HarmonyServerHandle client_server_handle;
		int index;
		byte[]		classname;
		int			classname_is_null;
		byte[]		short_description;
		int			short_description_is_null;
		byte[]		long_description;
		int			long_description_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH auth;
		public trpc_nonblocking_AUTH_getClassInfo(
			HarmonyAUTH auth,
			HarmonyServerHandle client_server_handle, 
			int index, 
			byte[] classname, 
			byte[] short_description, 
			byte[] long_description, 
			HarmonyNBTicket nbticket,
			int trpc_use_backwards)
		{
			super("trpc_nonblocking_AUTH_getClassInfo_thread");
			this.auth = auth;
			classname_is_null = 0;
			short_description_is_null = 0;
			long_description_is_null = 0;
			this.client_server_handle=client_server_handle;
			this.index=index;
			this.classname=classname;
			this.short_description=short_description;
			this.long_description=long_description;
			this.nbticket=nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			client_server_handle = null;
			classname = null;
			short_description = null;
			long_description = null;
			nbticket = null;
		}

		public void run()
		{
			int err = 0;
			if (trpc_use_backwards == 0)
			{
				err = auth.trpc_blocking_AUTH_getClassInfo(
					client_server_handle, 
					index, 
					classname, 
					short_description, 
					long_description, 
					nbticket);
			}
			else
			{
				err = (new BridgeAUTH()).getClassInfo(
					client_server_handle, 
					index, 
					classname, 
					short_description, 
					long_description, 
					nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(err);
			}
			free();
		}
	}

	/**
	 * Same dispatch rules as getUserListByClass. A null server_handle always selects the
	 * non-backwards path.
	 */
	public int getClassInfo(
		HarmonyServerHandle server_handle,
		int index,	
		byte[] classname,
		byte[] short_description,
		byte[] long_description,
		HarmonyNBTicket nbticket)
	{
		int status = 0;
		boolean skip_pluggable_encoder = false;
		int trpc_use_backwards = 0;
		if (server_handle != null)
		{
			if (server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}
		if (!skip_pluggable_encoder)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					status = (new BridgeAUTH()).getClassInfo(
						server_handle,
						index,
						classname,
						short_description,
						long_description,
						nbticket);
				}
				else
				{
					HarmonyNBTicket tmpticket = new HarmonyNBTicket();
					Thread f = new trpc_nonblocking_AUTH_getClassInfo(
						this,
						server_handle,
						index,
						classname,
						short_description,
						long_description,
						tmpticket,
						trpc_use_backwards);
					f.start();
					// The caller waits here. The status comes from the third output of
					// check_progress.
					tmpticket.block();
					tmpticket.cancel();
					double[] arg1 = new double[1];
					int[] arg2 = new int[1];
					int[] arg3 = new int[1];
					tmpticket.check_progress(
						arg1,
						arg2,
						arg3);
					tmpticket = null;
					status = arg3[0];
				}
			}
			else
			{
				status = 0;
				nbticket.server_handle =
					server_handle;
				Thread f = new trpc_nonblocking_AUTH_getClassInfo(
					this,
					server_handle,
					index,
					classname,
					short_description,
					long_description,
					nbticket,
					trpc_use_backwards);
				server_handle.addFunction(f);
				f = null;
			}
		}
		return status;
	}

}
