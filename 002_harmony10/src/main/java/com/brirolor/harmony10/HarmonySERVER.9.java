package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER
{

	public static class trpc_nonblocking_SERVER_setServerName extends Thread
	{

		// arguments of the call, kept for the worker thread
		HarmonyServerHandle server_handle = null;
		byte[] new_name = null;
		int new_name_is_null = 0;
		HarmonyNBTicket nbticket = null;

		int trpc_use_backwards = 0;

		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_setServerName(HarmonySERVER server, HarmonyServerHandle server_handle, byte[] new_name, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_setServerName_thread");
			owner = server;
			new_name_is_null = 0;
			this.server_handle = server_handle;
			this.new_name = new_name;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			new_name = null;
			nbticket = null;
		}

		public void run()
		{
			int error = 0;

			if (trpc_use_backwards == 0)
			{
				error = owner.trpc_blocking_SERVER_setServerName(server_handle, new_name, nbticket);
			}
			else
			{
				error = new BridgeSERVER().setServerName(server_handle, new_name, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(error);
			}

			this.free();
		}
	}

	public int setServerName(HarmonyServerHandle in_p_handle, byte[] in_new_name, HarmonyNBTicket nbticket)
	{

		int trpc_error = 0;
		int trpc_use_backwards = 0;
		int trpc_in_process = 0;
		boolean nb_oneway = false;
		boolean nb_return = false;
		double nb_percent_complete[] = new double[1];
		int nb_reserved[] = new int[1];
		int nb_status[] = new int[1];

		if (in_p_handle != null)
		{
			if (in_p_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (0 == trpc_in_process)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					trpc_error = new BridgeSERVER().setServerName(in_p_handle, in_new_name, nbticket);
				}
				else
				{
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_setServerName thread = new trpc_nonblocking_SERVER_setServerName(this, in_p_handle, in_new_name, ticket, trpc_use_backwards);
					thread.start();
					ticket.block();
					ticket.cancel();

					nb_percent_complete = new double[1];
					nb_reserved = new int[1];
					nb_status = new int[1];
					ticket.check_progress(nb_percent_complete, nb_reserved, nb_status);
					nb_percent_complete = null;

					trpc_error = nb_status[0];
				}
			}
			else
			{
				trpc_error = 0;
				nbticket.server_handle = in_p_handle;
				trpc_nonblocking_SERVER_setServerName thread = new trpc_nonblocking_SERVER_setServerName(this, in_p_handle, in_new_name, nbticket, trpc_use_backwards);
				thread.start();
				thread = null;
			}
		}

		return trpc_error;
	}

	private int trpc_blocking_SERVER_setSystemTimezone_fingerprint = -1;

	public int trpc_blocking_SERVER_setSystemTimezone(HarmonyServerHandle in_p_handle, byte[] in_name, int in_id, HarmonyNBTicket nbticket)
	{

		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;

		byte[] p_input = null;
		byte[] p_output = null;

		int trpc_blocking_SERVER_setSystemTimezone_return = 0;

		String function_fingerprint = "3673acd1e96a7d95c608e9643ddbdf42";
		String call_fingerprint = "961479e81781d74b0ac96301f1d1410b";

		// look the fingerprint up once; -2 makes the next call look it up again
		if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == -1 && in_p_handle != null)
		{
			trpc_blocking_SERVER_setSystemTimezone_fingerprint = in_p_handle.trpc_client_fingerprint_lookup(function_fingerprint, call_fingerprint);
		}

		if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == 0)
		{
			return -99;
		}

		if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == -2)
		{
			trpc_blocking_SERVER_setSystemTimezone_fingerprint = -1;
		}

		if (in_p_handle == null)
		{
			return -12;
		}

		synchronized (in_p_handle.fish_state_mutex)
		{
			long fish_counter = (long) EFRPCUtility.getFishCounter(in_p_handle);

			trpc_version = in_p_handle.trpc_version;
			encrypt = in_p_handle.encrypt;
			zero_terminator = in_p_handle.zero_terminator;

	{

	input_length += 1;
	if (in_name != null)
	{
		input_length += 1 + EFRPCUtility.bytestrlen(in_name);
	}

	input_length += 4;
	}

			if (input_length > 0)
			{
				p_input = new byte[input_length];
			}
			else
			{
				p_input = null;
			}

			// xdr_int32
			EFRPCUtility.int32ToBuffer(p_input, input_index, in_id, trpc_version, in_p_handle, encrypt);
			input_index += 4;

			// xdr_bytestring
			if (in_name == null)
			{
				p_input[input_index++] = 0;
			}
			else
			{
				p_input[input_index++] = 16;

				int len = EFRPCUtility.bytestrlen(in_name);
				System.arraycopy(in_name, 0, p_input, input_index, len);

				if ((trpc_version >= 10) && (encrypt == 1))
				{
					p_input[input_index + len] = (byte) 0;
					for (int ii = input_index; ii < (input_index + len + 1); ii++)
					{
						p_input[ii] = (byte) EFRPCUtility.encryptByte(p_input[ii], in_p_handle);
					}
					input_index += len + 1;
				}

				else
				{
					input_index += len;
					p_input[input_index++] = 0;

				}
			} // xdr_bytestring

			if (input_index != input_length)
			{
				System.err.println("SERVER_setSystemTimezone: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			// Make the actual remote call
			int error[] = new int[1];
			boolean nb_oneway = false;
			boolean nb_return = false;
			int trpc_call_id = 21;

			error[0] = 0;

			boolean read_reply = true;
			if (read_reply == true)
			{
				nb_oneway = false;
				nb_return = true;
			}
			else
			{
				nb_oneway = true;
				nb_return = false;
			}

			if (nb_oneway == true)
			{
				error[0] = -89;
				p_output = null;
			}

			if (in_p_handle.m_socket == null)
			{
				error[0] = -88;
				p_output = null;
			}

			if (error[0] == 0)
			{
				if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == 1)
				{
					p_output = in_p_handle.m_socket.trpc_call("SERVER_setSystemTimezone", p_input, error, trpc_version, 1, trpc_call_id,
							in_p_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else
				{
					p_output = in_p_handle.m_socket.trpc_call("SERVER_setSystemTimezone", p_input, error, trpc_version, 1, trpc_call_id,
							in_p_handle.timeout, 0, fish_counter, "961479e81781d74b0ac96301f1d1410b", nbticket);
				}
			}

			// Process output data from the remote call
			if (p_output != null)
			{
				output_length = p_output.length;
			}
			else
			{
				if (error[0] >= 0)
				{
					error[0] = -1030;
				}
			}

			if (error[0] < 0)
			{
				output_length = error[0];

				if (output_length == -2)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -2;
				}
				else if (output_length == -4)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -99;
				}
				else if (output_length == -90)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -102;
				}
				else if (output_length == -1027)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -103;
				}
				else if (output_length == -1030)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -10;
				}
				else if (output_length == -1035)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -60;
				}

				else if (output_length == -89)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -41;
				}
				else if (output_length == -88)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -12;
				}
				else if (output_length == -87)
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -24;
				}
				else
				{
					trpc_blocking_SERVER_setSystemTimezone_return = -100;
				}
			}

			if (output_length >= 0)
			{

	{
	int SERVER_setSystemTimezone_return;

	SERVER_setSystemTimezone_return = EFRPCUtility.bufferToint32( p_output, output_index, trpc_version, in_p_handle, encrypt );
	output_index += 4;


	trpc_blocking_SERVER_setSystemTimezone_return = SERVER_setSystemTimezone_return;
	}

				if (output_index != output_length)
				{
					System.err.println("SERVER_setSystemTimezone: ERROR: output_index " + output_index + " != output_length " + output_length);
					trpc_blocking_SERVER_setSystemTimezone_return = -3;
				}
			}

		} // synchronized

		return trpc_blocking_SERVER_setSystemTimezone_return;
	}

	public static class trpc_nonblocking_SERVER_setSystemTimezone extends Thread
	{

		// arguments of the call, kept for the worker thread
		HarmonyServerHandle server_handle = null;
		byte[] tag = null;
		int tag_is_null = 0;
		int dst = 0;
		HarmonyNBTicket nbticket = null;

		int trpc_use_backwards = 0;

		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_setSystemTimezone(HarmonySERVER server, HarmonyServerHandle server_handle,byte[] new_name, int id, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_setSystemTimezone_thread");
			owner = server;
			tag_is_null = 0;
			this.server_handle = server_handle;
			this.tag = new_name;
			this.dst = id;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			tag = null;
			nbticket = null;
		}

		public void run()
		{
			int error = 0;

			if (trpc_use_backwards == 0)
			{
				error = owner.trpc_blocking_SERVER_setSystemTimezone(server_handle, tag, dst, nbticket);
			}
			else
			{
				error = new BridgeSERVER().setSystemTimezone(server_handle, tag, dst,nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(error);
			}

			this.free();
		}
	}

	public int setSystemTimezone(HarmonyServerHandle in_p_handle, byte[] in_name, int in_id, HarmonyNBTicket nbticket)
	{

		int trpc_error = 0;
		int trpc_use_backwards = 0;
		int trpc_in_process = 0;
		boolean nb_oneway = false;
		boolean nb_return = false;
		double nb_percent_complete[] = new double[1];
		int nb_reserved[] = new int[1];
		int nb_status[] = new int[1];

		if (in_p_handle != null)
		{
			if (in_p_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (0 == trpc_in_process)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					trpc_error = new BridgeSERVER().setSystemTimezone(in_p_handle, in_name, in_id, nbticket);
				}
				else
				{
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_setSystemTimezone thread = new trpc_nonblocking_SERVER_setSystemTimezone(this, in_p_handle, in_name, in_id,ticket, trpc_use_backwards);
					thread.start();
					ticket.block();
					ticket.cancel();

					nb_percent_complete = new double[1];
					nb_reserved = new int[1];
					nb_status = new int[1];
					ticket.check_progress(nb_percent_complete, nb_reserved,nb_status);
					nb_percent_complete = null;

					trpc_error = nb_status[0];
				}
			}
			else
			{
				trpc_error = 0;
				nbticket.server_handle = in_p_handle;
				trpc_nonblocking_SERVER_setSystemTimezone thread = new trpc_nonblocking_SERVER_setSystemTimezone(this, in_p_handle, in_name, in_id,nbticket, trpc_use_backwards);
				in_p_handle.addFunction(thread);
				thread = null;
			}
		}

		return trpc_error;
	}

	public static class trpc_nonblocking_SERVER_getSystemTimezone extends Thread
	{

		// arguments of the call, kept for the worker thread
		HarmonyServerHandle server_handle = null;
		byte[][] tag = null;
		int tag_is_null = 0;
		int[] dst = null;
		int dst_is_null = 0;
		HarmonyNBTicket nbticket = null;

		int trpc_use_backwards = 0;

		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_getSystemTimezone(HarmonySERVER server, HarmonyServerHandle server_handle,
				byte[][] new_name, int[] id, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_getSystemTimezone_thread");
			owner = server;
			tag_is_null = 0;
			dst_is_null = 0;
			this.server_handle = server_handle;
			this.tag = new_name;
			this.dst = id;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			tag = null;
			nbticket = null;
		}

		public void run()
		{
			int error = 0;

			if (trpc_use_backwards == 0)
			{
				error = owner.trpc_blocking_SERVER_getSystemTimezone(server_handle, tag, dst, nbticket);
			}
			else
			{
				error = new BridgeSERVER().getSystemTimezone(server_handle, tag, dst, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(error);
			}

			this.free();
		}
	}

	public int getSystemTimezone(HarmonyServerHandle in_p_handle, byte[][] out_name, int[] out_id, HarmonyNBTicket nbticket)
	{

		int trpc_error = 0;
		int trpc_use_backwards = 0;
		int trpc_in_process = 0;
		boolean nb_oneway = false;
		boolean nb_return = false;
		double nb_percent_complete[] = new double[1];
		int nb_reserved[] = new int[1];
		int nb_status[] = new int[1];

		if (in_p_handle != null)
		{
			if (in_p_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}

		if (0 == trpc_in_process)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					trpc_error = new BridgeSERVER().getSystemTimezone(in_p_handle, out_name, out_id, nbticket);
				}
				else
				{
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_getSystemTimezone thread = new trpc_nonblocking_SERVER_getSystemTimezone(this, in_p_handle,
							out_name, out_id, ticket, trpc_use_backwards);
					thread.start();
					ticket.block();
					ticket.cancel();

					nb_percent_complete = new double[1];
					nb_reserved = new int[1];
					nb_status = new int[1];
					ticket.check_progress(nb_percent_complete, nb_reserved, nb_status);
					nb_percent_complete = null;

					trpc_error = nb_status[0];
				}
			}
			else
			{
				trpc_error = 0;
				nbticket.server_handle = in_p_handle;
				trpc_nonblocking_SERVER_getSystemTimezone thread = new trpc_nonblocking_SERVER_getSystemTimezone(this, in_p_handle, out_name,
						out_id, nbticket, trpc_use_backwards);
				in_p_handle.addFunction(thread);
				thread = null;
			}
		}

		return trpc_error;
	}

	private int trpc_blocking_SERVER_getSystemTimezoneList_fingerprint = -1;

	public int trpc_blocking_SERVER_getSystemTimezoneList(HarmonyServerHandle in_p_handle, byte[][][] out_names, boolean[][] out_isSourceDocument,
			int[][] out_DSTIds, int[] out_count, HarmonyNBTicket nbticket)
	{

		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;

		byte[] p_input = null;
		byte[] p_output = null;

		int trpc_blocking_SERVER_getSystemTimezoneList_return = 0;
		byte name_present = 16;
		boolean missing_output = false;

		String function_fingerprint = "e4d11e272109dfe989d63b8dd29594c2";
		String call_fingerprint = "102ce62c343e5a40722a5895a29aee2a";

		// look the fingerprint up once; -2 makes the next call look it up again
		if (trpc_blocking_SERVER_getSystemTimezoneList_fingerprint == -1 && in_p_handle != null)
		{
			trpc_blocking_SERVER_getSystemTimezoneList_fingerprint = in_p_handle.trpc_client_fingerprint_lookup(function_fingerprint, call_fingerprint);
		}

		if (trpc_blocking_SERVER_getSystemTimezoneList_fingerprint == 0)
		{
			return -99;
		}

		if (trpc_blocking_SERVER_getSystemTimezoneList_fingerprint == -2)
		{
			trpc_blocking_SERVER_getSystemTimezoneList_fingerprint = -1;
		}

		if (in_p_handle == null)
		{
			return -12;
		}

		synchronized (in_p_handle.fish_state_mutex)
		{
			long fish_counter = (long) EFRPCUtility.getFishCounter(in_p_handle);

			trpc_version = in_p_handle.trpc_version;
			encrypt = in_p_handle.encrypt;
			zero_terminator = in_p_handle.zero_terminator;

			// one presence flag for each output argument
			input_length += 4;

			if (input_length > 0)
			{
				p_input = new byte[input_length];
			}
			else
			{
				p_input = null;
			}

			if (out_count == null)
			{
				missing_output = true;
				p_input[input_index++] = 0;
			}
			else
			{
				p_input[input_index++] = 16;
			}

			if (out_DSTIds == null)
			{
				missing_output = true;
				p_input[input_index++] = 0;
			}
			else
			{
				p_input[input_index++] = 16;
			}

			if (out_isSourceDocument == null)
			{
				missing_output = true;
				p_input[input_index++] = 0;
			}
			else
			{
				p_input[input_index++] = 16;
			}

			if (out_names == null)
			{
				missing_output = true;
				p_input[input_index++] = 0;
			}
			else
			{
				p_input[input_index++] = 16;
			}

			if (input_index != input_length)
			{
				System.err.println("SERVER_getSystemTimezoneList: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			// Make the actual remote call
			int error[] = new int[1];
			int trpc_call_id = 21;

			error[0] = 0;

			// every output argument is required
			if (missing_output)
			{
				error[0] = -89;
				p_output = null;
			}

			if (in_p_handle.m_socket == null)
			{
				error[0] = -88;
				p_output = null;
			}

			if (error[0] == 0)
			{
				if (trpc_blocking_SERVER_getSystemTimezoneList_fingerprint == 1)
				{
					p_output = in_p_handle.m_socket.trpc_call("SERVER_getSystemTimezoneList", p_input, error, trpc_version, 1, trpc_call_id,
							in_p_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else
				{
					p_output = in_p_handle.m_socket.trpc_call("SERVER_getSystemTimezoneList", p_input, error, trpc_version, 1, trpc_call_id,
							in_p_handle.timeout, 0, fish_counter, "102ce62c343e5a40722a5895a29aee2a", nbticket);
				}
			}

			// Process output data from the remote call
			if (p_output != null)
			{
				output_length = p_output.length;
			}
			else
			{
				if (error[0] >= 0)
				{
					error[0] = -1030;
				}
			}

			if (error[0] < 0)
			{
				output_length = error[0];

				if (output_length == -2)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -2;
				}
				else if (output_length == -4)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -99;
				}
				else if (output_length == -90)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -102;
				}
				else if (output_length == -1027)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -103;
				}
				else if (output_length == -1030)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -10;
				}
				else if (output_length == -1035)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -60;
				}

				else if (output_length == -89)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -41;
				}
				else if (output_length == -88)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -12;
				}
				else if (output_length == -87)
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -24;
				}
				else
				{
					trpc_blocking_SERVER_getSystemTimezoneList_return = -100;
				}
			}

			if (output_length >= 0)
			{
				trpc_blocking_SERVER_getSystemTimezoneList_return = EFRPCUtility.bufferToint32(p_output, output_index, trpc_version, in_p_handle, encrypt);
				output_index += 4;

				// xdr_int32: number of entries
				if (out_count != null)
				{
					if (0 == p_output[output_index++])
					{
						out_count = null;
					}
					else
					{
						out_count[0] = EFRPCUtility.bufferToint32(p_output, output_index, trpc_version, in_p_handle, encrypt);
						output_index += 4;

						// every entry takes at least one byte of the reply
						if (out_count[0] > output_length - output_index)
						{
							System.err.println("SERVER_getSystemTimezoneList: ERROR: count " + out_count[0] + " exceeds output_length " + output_length);
							out_count[0] = 0;
							return -3;
						}
					}
				}
				else if (0 != p_output[output_index++])
				{
					output_index += 4;
				}

				// xdr_int32 array
				if (out_DSTIds != null)
				{
					if (0 == p_output[output_index++])
					{
						out_DSTIds[0] = null;
					}
					else
					{
						if (out_count[0] <= 0)
						{
							out_DSTIds[0] = null;
						}
						else
						{
							out_DSTIds[0] = new int[out_count[0]];
						}
						for (int ii = 0; ii < out_count[0]; ii++)
						{
							out_DSTIds[0][ii] = EFRPCUtility.bufferToint32(p_output, output_index, trpc_version, in_p_handle, encrypt);
							output_index += 4;
						}
					}
				}
				else if (0 != p_output[output_index++])
				{
					for (int ii = 0; ii < out_count[0]; ii++)
					{
						output_index += 4;
					}
				}

				// xdr_boolean array
				if (out_isSourceDocument != null)
				{
					if (0 == p_output[output_index++])
					{
						out_isSourceDocument[0] = null;
					}
					else
					{
						if (out_count[0] <= 0)
						{
							out_isSourceDocument[0] = null;
						}
						else
						{
							out_isSourceDocument[0] = new boolean[out_count[0]];
						}
						for (int ii = 0; ii < out_count[0]; ii++)
						{
							out_isSourceDocument[0][ii] = EFRPCUtility.bufferToboolean(p_output, output_index, trpc_version, in_p_handle, encrypt);
							output_index += 4;
						}
					}
				}
				else if (0 != p_output[output_index++])
				{
					for (int ii = 0; ii < out_count[0]; ii++)
					{
						output_index += 4;
					}
				}

				// xdr_bytestring array
				if (out_names != null)
				{
					if (0 == p_output[output_index++])
					{
						out_names[0] = null;
					}
					else
					{
						if (out_count[0] <= 0)
						{
							out_names[0] = null;
						}
						else
						{
							out_names[0] = new byte[out_count[0]][];
						}
						for (int ii = 0; ii < out_count[0]; ii++)
						{
							// from version 2 on every entry has its own presence flag
							if (trpc_version >= 2)
							{
								name_present = p_output[output_index++];
							}
							if (name_present == 0)
							{
								out_names[0][ii] = null;
							}
							else
							{
								int len[] = new int[1];
								out_names[0][ii] = EFRPCUtility.bufferToString(p_output, output_index, zero_terminator, trpc_version,
										in_p_handle, len, encrypt);
								output_index += len[0];
							}
						}
					}
				}
				else if (0 != p_output[output_index++])
				{
					for (int ii = 0; ii < out_count[0]; ii++)
					{
						if (trpc_version >= 2)
						{
							name_present = p_output[output_index++];
						}
						if (name_present != 0)
						{
							int len[] = new int[1];
							output_index += len[0];
						}
					}
				}

				if (output_index != output_length)
				{
					System.err.println("SERVER_getSystemTimezoneList: ERROR: output_index " + output_index + " != output_length " + output_length);
					trpc_blocking_SERVER_getSystemTimezoneList_return = -3;
				}
			}

		} // synchronized

		return trpc_blocking_SERVER_getSystemTimezoneList_return;
	}
}
