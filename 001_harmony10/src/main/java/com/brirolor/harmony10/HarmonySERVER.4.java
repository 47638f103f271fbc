package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client side of the SERVER remote procedure calls.
 */

public class HarmonySERVER
{
	/**
	 * static thread that makes up the nonblocking portion of
	 * SERVER_saveConfiguration
	 */
	public static class trpc_nonblocking_SERVER_saveConfiguration
			extends Thread
	{
		HarmonyServerHandle server_handle = null;
		byte[] filename = null;
		HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonySERVER outer;

		public trpc_nonblocking_SERVER_saveConfiguration(
				HarmonySERVER p_outer,
				HarmonyServerHandle p_server_handle, byte[] p_filename,
				HarmonyNBTicket p_nbticket, int p_trpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_saveConfiguration_thread");
			outer = p_outer;
			server_handle = p_server_handle;
			filename = p_filename;
			nbticket = p_nbticket;
			trpc_use_backwards = p_trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			filename = null;
			nbticket = null;
		}

		/**
		 * finished is called only when there is a ticket. free() then drops the handle, buffer and
		 * ticket references once the result has been delivered.
		 */
		public void run()
		{
			int res = 0;
			if(trpc_use_backwards == 0)
			{
				res = outer.trpc_blocking_SERVER_saveConfiguration(
						server_handle, filename, nbticket);
			}
			else
			{
				res = (new BridgeSERVER()).saveConfiguration(server_handle,
						filename, nbticket);
			}
			if(nbticket != null)
			{
				nbticket.finished(res);
			}
			free();
		}
	}

	/**
	 * The saveConfiguration procedure saves the configuration of the server
	 * to a file.
	 * 
	 * @param handle
	 *            HarmonyServerHandle to the server.
	 * @param filename
	 *            A buffer.
	 * @param nbticket
	 *            HarmonyNBTicket to be used with a non-blocking call (null for
	 *            a blocking call).
	 * @return Harmony status.
	 */
	public int saveConfiguration(HarmonyServerHandle handle, byte[] filename,
			HarmonyNBTicket nbticket)
	{
		int res = 0;

		boolean trpc_use_backwards = false;

		// A null handle leaves trpc_use_backwards false.
		if(handle != null)
		{
			trpc_use_backwards = handle.backwards;
		}

		boolean trpc_use_thread = false;
		if(!trpc_use_thread)
		{
			if(nbticket == null)
			{
				// do a blocking call
				if(trpc_use_backwards)
				{
					// In backwards mode a blocking call goes straight to BridgeSERVER on the
					// caller's thread, with a null ticket.
					res = (new BridgeSERVER()).saveConfiguration(handle,
							filename, nbticket);
				}
				else
				{
					// translate blocking Harmony call to non-blocking
					// Harmony call
					HarmonyNBTicket dummyticket = new HarmonyNBTicket();
					// The worker always gets 0 here, because this branch runs only when
					// trpc_use_backwards is false.
					new trpc_nonblocking_SERVER_saveConfiguration(this, handle,
							filename, dummyticket, trpc_use_backwards ? 1 : 0)
							.start();
					// Waits on the dummy ticket, which the worker's run() marks finished with the
					// call's result.
					dummyticket.block();
					dummyticket.cancel();
					double[] progress =
					{ 0 };
					int[] dummyret =
					{ 0 };
					int[] harmony_status =
					{ 0 };
					dummyticket.check_progress(progress, dummyret,
							harmony_status);
					// The status comes back through the third array of check_progress, not through
					// dummyret.
					res = harmony_status[0];
				}
			}
			else
			{
				// non-blocking
				res = 0;
				// The handle is stored on the ticket before the thread starts. This path returns 0
				// at once, and the real status arrives through nbticket.finished.
				nbticket.server_handle = handle;
				new trpc_nonblocking_SERVER_saveConfiguration(this, handle,
						filename, nbticket, trpc_use_backwards ? 1 : 0).start();
			}
		}
		return res;
	}

	/**
	 * Performs the saveConfiguration RPC on the server and waits for its
	 * result.
	 * 
	 * @param handle
	 *            HarmonyServerHandle to the server.
	 * @param username
	 *            User name sent with the call (may be null).
	 * @param password
	 *            Password sent with the call (may be null).
	 * @param filename
	 *            Buffer containing the filename to which the configuration data
	 *            should be saved.
	 * @param nbticket
	 *            HarmonyNBTicket passed on to the socket call.
	 * @return Harmony status.
	 */
	public int trpc_physical_trpc_blocking_SERVER_saveConfiguration(
			HarmonyServerHandle handle, byte[] username, byte[] password,
			byte[] filename, HarmonyNBTicket nbticket)
	{
		// determine the size of and create an input buffer
		int input_index = 0;
		int input_length = 0;
		int tmplen = 0; // input length
		byte[] input = null;

		// process the output buffer
		int output_index = 0;
		int output_length = 0;
		byte[] output = null;

		// result
		int res1 = 0;

		boolean aborted = false;

		// constants
		String function_name = "SERVER_saveConfiguration";
		String md5sum_of_Ins = "17be345bb1a1aba665cd2e68586235b4";
		String md5sum_of_Outs = "0be2bf3896033fdf16248ce51bf6a120";
		String null_print = "match";
		int trpc_use_udp = 0;

		// fingerprint the function
		if(handle != null
				&& trpc_blocking_SERVER_saveConfiguration_fingerprint == -1)
		{
			// The lookup result is cached in a field of this HarmonySERVER, so it is shared by
			// every handle used with the instance. -1 means not yet looked up.
			trpc_blocking_SERVER_saveConfiguration_fingerprint = handle
					.trpc_client_fingerprint_lookup(md5sum_of_Ins,
							md5sum_of_Outs);
		}

		// start of protected code
		if(trpc_blocking_SERVER_saveConfiguration_fingerprint == 0)
		{
			// A cached 0 makes every later call on this instance return -99 without using the
			// handle.
			return -99; // function not exported
		}

		// A -2 is not cached: the field goes back to -1 so the next call looks it up again. This
		// call still goes ahead and sends md5sum_of_Outs instead of "match".
		if(trpc_blocking_SERVER_saveConfiguration_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_SERVER_saveConfiguration_fingerprint = -1;
		}
		if(handle == null)
		{
			return -12;
		}

		// lock the handle object (unlocks at end of this method)
		synchronized(handle.fish_state_mutex)
		{
			// The fish counter is read and the call is made while fish_state_mutex is held, so no
			// other holder of the same mutex can run between the two.
			long fish_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = handle.trpc_version;
			int trpc_encryption = handle.encrypt;
			boolean trpc_use_unicode = handle.zero_terminator;

			// compute each parameter length: tag byte plus terminated string
			tmplen = 0;
			tmplen++;

			if(username != null)
			{
				tmplen += EFRPCUtility.bytestrlen(username) + 1;
			}
			tmplen++;

			if(password != null)
			{
				tmplen += EFRPCUtility.bytestrlen(password) + 1;
			}
			tmplen++;

			if(filename != null)
			{
				tmplen += EFRPCUtility.bytestrlen(filename) + 1;
			}

			// overall input buffer length
			input_length = tmplen;
			input_length += 0;

			// fill the input buffer
			if(input_length > 0)
			{
				input = new byte[input_length];
			}

			// Parameters are written in the reverse of the order used for the length sum:
			// filename, then password, then username. Each is a tag byte (0 for null, 0x10 for
			// present), then the string bytes and one zero terminator.
			if(filename == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(filename);

				System.arraycopy(filename, 0, input, input_index, strLength2);

				// The terminator is written before the loop so it is encrypted along with the
				// string. Both branches advance the index by the string length plus one, so the
				// total still matches input_length.
				if(trpc_version >= 10 && trpc_encryption == 1)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}
			if(password == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input, input_index, strLength2);
				// Unlike the filename, password and username are encrypted from version 12 on even
				// when handle.encrypt is not 1. Example: version 12 with encrypt 0 sends the
				// filename plain but these two encrypted; version 11 with encrypt 0 sends all
				// three plain.
				boolean useEncryptedStrings = (trpc_version < 12) ? (trpc_encryption == 1)
						: true;
				if(trpc_version >= 10 && useEncryptedStrings)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}
			if(username == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(username);
				System.arraycopy(username, 0, input, input_index, strLength2);
				boolean useEncryptedStrings = (trpc_version < 12) ? (trpc_encryption == 1)
						: true;
				if(trpc_version >= 10 && useEncryptedStrings)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}

			// A mismatch is only reported on stderr; the buffer is still sent.
			if(input_index != input_length)
			{
				System.err.println("SERVER_saveConfiguration: "
						+ "ERROR: input_index " + input_index
						+ " != input_length " + input_length);
			}

			int[] trpcstatus =
			{ 0 };
			if(aborted)
			{
				trpcstatus[0] = -89;
				output = null;
			}

			// call the socket function
			if(handle.m_socket == null)
			{
				trpcstatus[0] = -88; // no socket
				output = null;
			}
			if(trpcstatus[0] == 0)
			{
				// a matched fingerprint is sent as "match", otherwise the
				// outputs fingerprint is sent
				if(trpc_blocking_SERVER_saveConfiguration_fingerprint == 1)
				{
					output = handle.m_socket.trpc_call(function_name, input,
							trpcstatus, trpc_version, 1, 11, handle.timeout,
							trpc_use_udp, fish_counter, null_print, nbticket);
				}
				else
				{
					output = handle.m_socket.trpc_call(function_name, input,
							trpcstatus, trpc_version, 1, 11, handle.timeout,
							trpc_use_udp, fish_counter, md5sum_of_Outs,
							nbticket);
				}
			}

			// A null output with a non-negative status becomes -1030, which maps to -10 below.
			if(output != null)
			{
				output_length = output.length;
			}
			else if(trpcstatus[0] >= 0)
			{
				trpcstatus[0] = -1030; // no output, though one was expected
			}

			if(trpcstatus[0] < 0)
			{
				// Setting output_length to the negative status skips output parsing, so res1 keeps
				// the mapped error even when output is non-null.
				output_length = trpcstatus[0];
				// Any transport status not listed here maps to -100.
				switch(trpcstatus[0])
				{
					case -1035:
						res1 = -60;
						break;
					case -2:
						res1 = -2;
						break;
					case -4:
						res1 = -99;
						break;
					case -1030:
						res1 = -10; // no output
						break;
					case -87:
						res1 = -24;
						break;
					case -88:
						res1 = -12; // no socket
						break;
					case -89:
						res1 = -41; // aborted
						break;
					case -90:
						res1 = -102;
						break;
					case -1027:
						res1 = -103;
						break;
					default:
						res1 = -100;
				}
			}

			// process the output parameters
			if(output_length >= 0)
			{
				// A successful reply holds exactly one 4-byte return value. Any other length
				// replaces the result with -3.
				long returnValue = EFRPCUtility.bufferToint32(output,
						output_index, trpc_version, handle, trpc_encryption);

				res1 = (int)returnValue;
				output_index += 4;

				if(output_index != output_length)
				{
					System.err.println("SERVER_saveConfiguration: ERROR: "
							+ "output_index " + output_index
							+ " != output_length " + output_length);
					res1 = -3; // output size mismatch
				}
			}
		}// unlock the handle object
		return res1;
	}

	private int trpc_blocking_SERVER_saveConfiguration_fingerprint = -1;

	/**
	 * static thread that makes up the nonblocking portion of
	 * trpc_physical_SERVER_saveConfiguration
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_saveConfiguration
			extends Thread
	{
		HarmonyServerHandle server_handle = null;
		byte[] username = null;
		byte[] password = null;
		byte[] filename = null;
		int trpc_use_backwards = 0;

		HarmonyNBTicket nbticket = null;
		private final HarmonySERVER outer;

		public trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
				HarmonySERVER p_outer,
				HarmonyServerHandle p_server_handle, byte[] p_username,
				byte[] p_password, byte[] p_filename,
				HarmonyNBTicket p_nbticket, int p_trpc_use_backwards)
		{
			super("trpc_physical_trpc_nonblocking_SERVER_saveConfiguration_thread");
			outer = p_outer;
			server_handle = p_server_handle;
			username = p_username;
			password = p_password;
			filename = p_filename;
			nbticket = p_nbticket;
			trpc_use_backwards = p_trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			username = null;
			password = null;
			filename = null;
			nbticket = null;
		}

		public void run()
		{
			int res = 0;
			// Callers in this class always pass 0. Any other value skips the call, so 0 is
			// reported to the ticket.
			if(trpc_use_backwards == 0)
			{
				res = outer.trpc_physical_trpc_blocking_SERVER_saveConfiguration(
						server_handle, username, password, filename, nbticket);
			}
			if(nbticket != null)
			{
				nbticket.finished(res);
			}
			free();
		}
	}

	/**
	 * Takes care of the physical details of saveConfiguration.
	 * 
	 * @param server_handle
	 *            HarmonyServerHandle to the server.
	 * @param username
	 *            User name sent with the call (may be null).
	 * @param password
	 *            Password sent with the call (may be null).
	 * @param filename
	 *            Buffer containing the filename to which the configuration data
	 *            should be saved.
	 * @param nbticket
	 *            HarmonyNBTicket to be used with a non-blocking call (null for
	 *            a blocking call).
	 * @return Harmony status.
	 */
	public int trpc_physical_SERVER_saveConfiguration(
			HarmonyServerHandle server_handle, byte[] username, byte[] password,
			byte[] filename, HarmonyNBTicket nbticket)
	{
		int res = 0;
		boolean trpc_use_backwards = false;
		boolean trpc_use_thread = false;

		if(!(trpc_use_backwards || trpc_use_thread))
		{
			if(nbticket == null)
			{
				// blocking
				if(!trpc_use_backwards)
				{
					HarmonyNBTicket dummyticket = new HarmonyNBTicket();
					// The worker is handed to the handle with addFunction rather than started
					// here. The blocking path then waits on the dummy ticket until run() marks it
					// finished.
					server_handle
							.addFunction(new trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
									this, server_handle, username, password,
									filename, dummyticket,
									trpc_use_backwards ? 1 : 0));
					dummyticket.block();
					dummyticket.cancel();
					double[] progress =
					{ 0 };
					int[] dummyret =
					{ 0 };
					int[] harmony_status =
					{ 0 };
					dummyticket.check_progress(progress, dummyret,
							harmony_status);
					res = harmony_status[0];
				}
			}
			else
			{
				// non-blocking
				res = 0;
				nbticket.server_handle = server_handle;
				// Returns 0 at once; the status is delivered later through nbticket.finished.
				server_handle
						.addFunction(new trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
								this, server_handle, username, password,
								filename, nbticket, trpc_use_backwards ? 1 : 0));
			}
		}

		return res;
	}

	/**
	 * static thread that makes up the nonblocking portion of
	 * SERVER_restoreConfiguration
	 */
	public static class trpc_nonblocking_SERVER_restoreConfiguration
			extends Thread
	{
		HarmonyServerHandle server_handle = null;
		byte[] filename = null;
		HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonySERVER outer;

		public trpc_nonblocking_SERVER_restoreConfiguration(
				HarmonySERVER p_outer,
				HarmonyServerHandle p_server_handle, byte[] p_filename,
				HarmonyNBTicket p_nbticket, int p_trpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_restoreConfiguration_thread");
			outer = p_outer;
			server_handle = p_server_handle;
			filename = p_filename;
			nbticket = p_nbticket;
			trpc_use_backwards = p_trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			filename = null;
			nbticket = null;
		}

		public void run()
		{
			int res = 0;
			if(trpc_use_backwards == 0)
			{
				res = outer.trpc_blocking_SERVER_restoreConfiguration(
						server_handle, filename, nbticket);
			}
			else
			{
				// Backwards mode sends the request through BridgeSERVER instead of the RPC path.
				res = (new BridgeSERVER()).restoreConfiguration(server_handle,
						filename, nbticket);
			}
			if(nbticket != null)
			{
				nbticket.finished(res);
			}
			free();
		}
	}

	/**
	 * The restoreConfiguration procedure loads the configuration of the
	 * server from a file.
	 * 
	 * @param handle
	 *            HarmonyServerHandle to the server.
	 * @param filename
	 *            A buffer.
	 * @param nbticket
	 *            HarmonyNBTicket to be used with a non-blocking call (null for
	 *            a blocking call).
	 * @return Harmony status.
	 */
	public int restoreConfiguration(HarmonyServerHandle handle,
			byte[] filename, HarmonyNBTicket nbticket)
	{
		int res = 0;

		boolean trpc_use_backwards = false;

		if(handle != null)
		{
			trpc_use_backwards = handle.backwards;
		}

		boolean trpc_use_thread = false;
		if(!trpc_use_thread)
		{
			if(nbticket == null)
			{
				// do a blocking call
				if(trpc_use_backwards)
				{
					res = (new BridgeSERVER()).restoreConfiguration(handle,
							filename, nbticket);
				}
				else
				{
					// translate blocking Harmony call to non-blocking
					// Harmony call
					HarmonyNBTicket dummyticket = new HarmonyNBTicket();
					// The worker always gets 0 here, and the caller waits on the dummy ticket for
					// its result.
					new trpc_nonblocking_SERVER_restoreConfiguration(this,
							handle, filename, dummyticket,
							trpc_use_backwards ? 1 : 0).start();
					dummyticket.block();
					dummyticket.cancel();
					double[] progress =
					{ 0 };
					int[] dummyret =
					{ 0 };
					int[] harmony_status =
					{ 0 };
					dummyticket.check_progress(progress, dummyret,
							harmony_status);
					res = harmony_status[0];
				}
			}
			else
			{
				// non-blocking
				res = 0;
				// The handle is set on the ticket before the thread starts. The result arrives
				// through nbticket.finished.
				nbticket.server_handle = handle;
				new trpc_nonblocking_SERVER_restoreConfiguration(this, handle,
						filename, nbticket, trpc_use_backwards ? 1 : 0)
						.start();
			}
		}
		return res;
	}

	/**
	 * Performs the restoreConfiguration RPC on the server and waits for its
	 * result.
	 * 
	 * @param handle
	 *            HarmonyServerHandle to the server.
	 * @param username
	 *            User name sent with the call (may be null).
	 * @param password
	 *            Password sent with the call (may be null).
	 * @param filename
	 *            Buffer containing the filename of a configuration data file.
	 * @param nbticket
	 *            HarmonyNBTicket passed on to the socket call.
	 * @return Harmony status.
	 */
	public int trpc_physical_trpc_blocking_SERVER_restoreConfiguration(
			HarmonyServerHandle handle, byte[] username, byte[] password,
			byte[] filename, HarmonyNBTicket nbticket)
	{
		// determine the size of and create an input buffer
		int input_index = 0;
		int input_length = 0;
		int tmplen = 0; // input length
		byte[] input = null;

		// process the output buffer
		int output_index = 0;
		int output_length = 0;
		byte[] output = null;

		// result
		int res1 = 0;

		boolean aborted = false;

		// constants
		String function_name = "SERVER_restoreConfiguration";
		String md5sum_of_Ins = "36e221f9c27e28d0bb0dfdf26821e314";
		String md5sum_of_Outs = "d7018d27d634de3b2f75be0749e5f592";
		String null_print = "match";
		int trpc_use_udp = 0;

		// fingerprint the function
		if(handle != null
				&& trpc_blocking_SERVER_restoreConfiguration_fingerprint == -1)
		{
			trpc_blocking_SERVER_restoreConfiguration_fingerprint = handle
					.trpc_client_fingerprint_lookup(md5sum_of_Ins,
							md5sum_of_Outs);
		}

		// start of protected code
		if(trpc_blocking_SERVER_restoreConfiguration_fingerprint == 0)
		{
			return -99; // function not exported
		}

		// A -2 is retried on the next call, and this call sends md5sum_of_Outs.
		if(trpc_blocking_SERVER_restoreConfiguration_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_SERVER_restoreConfiguration_fingerprint = -1;
		}
		if(handle == null)
		{
			return -12;
		}

		// lock the handle object (unlocks at end of this method)
		synchronized(handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter(handle);
			int trpc_version = handle.trpc_version;
			int trpc_encryption = handle.encrypt;
			boolean trpc_use_unicode = handle.zero_terminator;

			// compute each parameter length: tag byte plus terminated string
			tmplen = 0;
			tmplen++;

			if(username != null)
			{
				tmplen += EFRPCUtility.bytestrlen(username) + 1;
			}
			tmplen++;

			if(password != null)
			{
				tmplen += EFRPCUtility.bytestrlen(password) + 1;
			}
			tmplen++;

			if(filename != null)
			{
				tmplen += EFRPCUtility.bytestrlen(filename) + 1;
			}

			// overall input buffer length
			input_length = tmplen;
			input_length += 0;

			// fill the input buffer
			if(input_length > 0)
			{
				input = new byte[input_length];
			}

			// Same layout as the save call: filename, then password, then username, each tagged 0
			// or 0x10.
			if(filename == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(filename);

				System.arraycopy(filename, 0, input, input_index, strLength2);

				if(trpc_version >= 10 && trpc_encryption == 1)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}
			if(password == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input, input_index, strLength2);
				// Password and username are encrypted from version 12 on regardless of
				// handle.encrypt, while the filename needs encrypt 1.
				boolean useEncryptedStrings = (trpc_version < 12) ? (trpc_encryption == 1)
						: true;
				if(trpc_version >= 10 && useEncryptedStrings)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}
			if(username == null)
			{
				input[input_index++] = 0;
			}
			else
			{
				input[input_index++] = (byte)0x10;

				int strLength2 = EFRPCUtility.bytestrlen(username);
				System.arraycopy(username, 0, input, input_index, strLength2);
				boolean useEncryptedStrings = (trpc_version < 12) ? (trpc_encryption == 1)
						: true;
				if(trpc_version >= 10 && useEncryptedStrings)
				{
					input[input_index + strLength2] = 0;
					for(int i = input_index; i < input_index + strLength2 + 1; i++)
					{
						input[i] = EFRPCUtility.encryptByte(input[i], handle);
					}
					input_index += strLength2 + 1;
				}
				else
				{
					input_index += strLength2;
					input[input_index++] = 0;
				}
			}

			if(input_index != input_length)
			{
				System.err.println("SERVER_restoreConfiguration: "
						+ "ERROR: input_index " + input_index
						+ " != input_length " + input_length);
			}

			int[] trpcstatus =
			{ 0 };
			if(aborted)
			{
				trpcstatus[0] = -89;
				output = null;
			}

			// call the socket function
			if(handle.m_socket == null)
			{
				trpcstatus[0] = -88; // no socket
				output = null;
			}
			if(trpcstatus[0] == 0)
			{
				// a matched fingerprint is sent as "match", otherwise the
				// outputs fingerprint is sent
				if(trpc_blocking_SERVER_restoreConfiguration_fingerprint == 1)
				{
					output = handle.m_socket.trpc_call(function_name, input,
							trpcstatus, trpc_version, 1, 11, handle.timeout,
							trpc_use_udp, fish_counter, null_print, nbticket);
				}
				else
				{
					output = handle.m_socket.trpc_call(function_name, input,
							trpcstatus, trpc_version, 1, 11, handle.timeout,
							trpc_use_udp, fish_counter, md5sum_of_Outs,
							nbticket);
				}
			}

			if(output != null)
			{
				output_length = output.length;
			}
			else if(trpcstatus[0] >= 0)
			{
				trpcstatus[0] = -1030; // no output, though one was expected
			}

			if(trpcstatus[0] < 0)
			{
				// A negative status skips output parsing and keeps the mapped error.
				output_length = trpcstatus[0];
				switch(trpcstatus[0])
				{
					case -1035:
						res1 = -60;
						break;
					case -2:
						res1 = -2;
						break;
					case -4:
						res1 = -99;
						break;
					case -1030:
						res1 = -10; // no output
						break;
					case -87:
						res1 = -24;
						break;
					case -88:
						res1 = -12; // no socket
						break;
					case -89:
						res1 = -41; // aborted
						break;
					case -90:
						res1 = -102;
						break;
					case -1027:
						res1 = -103;
						break;
					default:
						res1 = -100;
				}
			}

			// process the output parameters
			if(output_length >= 0)
			{
				// Exactly one 4-byte return value is expected. Any other length gives -3.
				long returnValue = EFRPCUtility.bufferToint32(output,
						output_index, trpc_version, handle, trpc_encryption);

				res1 = (int)returnValue;
				output_index += 4;

				if(output_index != output_length)
				{
					System.err.println("SERVER_restoreConfiguration: ERROR: "
							+ "output_index " + output_index
							+ " != output_length " + output_length);
					res1 = -3; // output size mismatch
				}
			}
		}// unlock the handle object
		return res1;
	}

	private int trpc_blocking_SERVER_restoreConfiguration_fingerprint = -1;

}
