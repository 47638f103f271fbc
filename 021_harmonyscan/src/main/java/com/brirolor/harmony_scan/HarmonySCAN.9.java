package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{
	/*********************************
	 * trpc_nonblocking_SCAN_getJobList -- a thread that contacts the server.
	 **********************************/
	public static class trpc_nonblocking_SCAN_getJobList extends Thread
	{
		HarmonySessionHandle handle;
		ScanJobList pp_job_list[];
		int pp_job_list_is_null = 0;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_getJobList(
					 HarmonySCAN p_owner,
					 HarmonySessionHandle /*in*/ p_handle,
					 ScanJobList /*in*/ p_pp_job_list[],
					 HarmonyNBTicket nbticket_in,
					 int trpc_use_backwards_in)
		{
			super("trpc_nonblocking_SCAN_getJobList_thread");
			owner = p_owner;
			pp_job_list_is_null = 0;
			this.handle = p_handle;
			this.pp_job_list = p_pp_job_list;
			this.nbticket = nbticket_in;
			this.trpc_use_backwards = trpc_use_backwards_in;
		}

		public void free()
		{
			handle = null;
			pp_job_list = null;
			nbticket = null;
		}

		public void run()
		{
			int iret = 0;
			if (trpc_use_backwards == 0)
			{
		iret = owner.trpc_blocking_SCAN_getJobList(handle, pp_job_list, nbticket);
			}

			else
			{
		iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getJobList(handle, pp_job_list, nbticket);
			}

			if (nbticket != null)
			{
		nbticket.finished(iret);
			}
			free();
		}
	}

	/*********************************
	 * getJobList
	 * Fetches the scan job list; blocks unless a ticket is given.
	 *
	 **********************************/
	public int getJobList(
			 HarmonySessionHandle /*in*/ p_handle,
			 ScanJobList /*in*/ p_pp_job_list[],
			 HarmonyNBTicket nbticket_in)
	{
		int iret = 0;
		boolean trpc_use_backwards = false;
		boolean is_ssl = false;

		if (p_handle.server_handle != null)
		{
			if (p_handle.server_handle.backwards)
				trpc_use_backwards = true;
		}

		if (false == is_ssl)
		{
			if (nbticket_in==null)
			{
				if (trpc_use_backwards)
				{
					iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getJobList(p_handle, p_pp_job_list, nbticket_in);
				}

				else
				{
					// run the call on a worker thread and wait for it
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_getJobList(this, p_handle, p_pp_job_list, nbticket, trpc_use_backwards ? 1 : 0).start();
					nbticket.block();
					nbticket.cancel();
					double progress_pct[] = new double[1];
					int errors_occurred[] = new int[1];
					int api_code_error[] = new int[1];
					nbticket.check_progress(progress_pct, errors_occurred, api_code_error);
					nbticket = null;
					iret = api_code_error[0];
				}
			}

			else
			{
				iret = 0;
				nbticket_in.server_handle = p_handle.server_handle;
				trpc_nonblocking_SCAN_getJobList nb_obj = new trpc_nonblocking_SCAN_getJobList(this, p_handle, p_pp_job_list, nbticket_in, trpc_use_backwards ? 1 : 0);
				p_handle.server_handle.addFunction(nb_obj);
				nb_obj = null;
			}
		}
		return iret;
	}

	private int trpc_blocking_SCAN_getJobListInMailbox_fingerprint = -1;

	/*********************************
	 * trpc_blocking_SCAN_getJobListInMailbox -- communicate directly with the server.
	 **********************************/
	public int trpc_blocking_SCAN_getJobListInMailbox(
			 HarmonySessionHandle /*in*/ p_handle,
			 byte /*in*/ p_mailbox[],
			 byte /*in*/ p_password[],
			 ScanJobList /*inout*/ p_pp_job_list[],
			 HarmonyNBTicket nbticket_in)
	{
		int iret = 0;
		byte input[] = null;
		int input_length = 0;
		int input_index = 0;
		byte output[] = null;
		int output_length = 0;
		int output_index = 0;
		byte trpc_status_buf[] = null;
		int trpc_status_buf_length = 0;
		int trpc_status;
		int trpc_version;
		int trpc_encrypt;
		boolean trpc_zero_terminator;
		int trpc_skip_actual_call = 0;

		HarmonyServerHandle server_handle = p_handle.server_handle;

		if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == -1)
			trpc_blocking_SCAN_getJobListInMailbox_fingerprint = p_handle.server_handle.trpc_client_fingerprint_lookup("bc3120642df0dd7d7cda5845d60735fa","9e28663f9f2152bb3e4361dba300e2ae");
		if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == 0)
			return(-99);
		else if (-2 == trpc_blocking_SCAN_getJobListInMailbox_fingerprint)
			trpc_blocking_SCAN_getJobListInMailbox_fingerprint = -1;

		if (p_handle.server_handle == null)
			return(-12);

		synchronized(server_handle.fish_state_mutex)
		{
			// fish RPC
			long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);

			trpc_version = p_handle.server_handle.trpc_version;        // set trpc_version
			trpc_encrypt = p_handle.server_handle.encrypt;             // set trpc_encrypt
			trpc_zero_terminator = p_handle.server_handle.zero_terminator; 
			input_length = 0;
			// p_pp_job_list
			input_length += 1;
			// p_mailbox
			if (p_mailbox != null)
				input_length += (com.brirolor.harmony_core.EFRPCUtility.bytestrlen(p_mailbox) + 1);
			input_length += 1;
			// p_password
			if (p_password != null)
				input_length += (com.brirolor.harmony_core.EFRPCUtility.bytestrlen(p_password) + 1);
			input_length += 1;
			// p_handle.secure_handle
			input_length += 4;
			if (input_length > 0) 
				input = new byte[input_length];

			if (p_pp_job_list == null) input[input_index++] = 0;
			else input[input_index++] = 16;		// will write back

			// parameters are packed in reverse order: password before mailbox
			if (p_password == null)
			{
				input[input_index++] = 0;
			}

			else
			{
				input[input_index++] = 16;
				int len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(p_password);
				System.arraycopy(p_password, 0, input, input_index, len); // trailing \0 ignored
				if ((trpc_version >= 10) && ((trpc_version>=12) || (trpc_encrypt==1)))
				{
		// encrypt the string together with its terminating zero
		input[input_index+len]=0;
		for (int i = input_index; i < input_index+len+1; i++)
		{
			input[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[i], server_handle);
		}
		input_index += (len + 1);			// adjust input_index to include null.
				}
				else
				{
		input_index += len;
		input[input_index++] = 0;
	 	}
			}

			if (p_mailbox == null)
			{
				input[input_index++] = 0;
			}

			else
			{
				input[input_index++] = 16;
				int len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(p_mailbox);
				System.arraycopy(p_mailbox, 0, input, input_index, len); // trailing \0 ignored
				if ((trpc_version >= 10) && ((trpc_version>=12) || (trpc_encrypt==1)))
				{
		// encrypt the string together with its terminating zero
		input[input_index+len]=0;
		for (int i = input_index; i < input_index+len+1; i++)
		{
			input[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[i], server_handle);
		}
		input_index += (len + 1);			// adjust input_index to include null.
				}
				else
				{
		input_index += len;
		input[input_index++] = 0;
	 	}
			}

			// session handle
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, p_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
			input_index += 4;

			if (input_index != input_length)	// not more, not less
			{
				System.err.println("SCAN_getJobListInMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] trpc_status_temp = new int[1];
			trpc_status_temp[0] = 0;
			if (trpc_skip_actual_call != 0)
			{
				trpc_status_temp[0] = -89;
				trpc_status_buf = null;
			}

			if (p_handle.server_handle.m_socket == null)
			{
				trpc_status_temp[0] = -88;
				trpc_status_buf = null;
			}

			if (trpc_status_temp[0] == 0)
			{
				if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == 1)
					trpc_status_buf = p_handle.server_handle.m_socket.trpc_call("SCAN_getJobListInMailbox", input, trpc_status_temp, trpc_version, 1, 6002, p_handle.server_handle.timeout, 0, fish_counter, "match", nbticket_in);		// strict fprint match.
				else
					trpc_status_buf = p_handle.server_handle.m_socket.trpc_call("SCAN_getJobListInMailbox", input, trpc_status_temp, trpc_version, 1, 6002, p_handle.server_handle.timeout, 0, fish_counter, "9e28663f9f2152bb3e4361dba300e2ae", nbticket_in);
			}
			if (trpc_status_buf != null)
				trpc_status_buf_length = trpc_status_buf.length;
			else 
			{
				if (trpc_status_temp[0] >= 0) trpc_status_temp[0] = -1030;
			}

			if (trpc_status_temp[0] < 0) // error
			{
				trpc_status = trpc_status_temp[0];
				if (trpc_status == -2)
				{
					iret = -2;
				}

				else if (trpc_status == -4)
				{ 
					iret = -99;
				}

				else if (trpc_status == -90)
				{
					iret = -102;
				}

				else if (trpc_status == -1027)
				{
					iret = -103;
				}

				else if (trpc_status == -1030)
				{
					iret = -10;
				}

				else if (trpc_status == -1035)
				{
					iret = -60;
				}

				else if (trpc_status == -89)
				{
					iret = -41;
				}

				else if (trpc_status == -88)
				{
					iret = -12;
				}

				else if (trpc_status == -87)
				{
					iret = -24;
				}

				else
				{
					iret = -100;
				}
			}

			output = trpc_status_buf;
			output_length = trpc_status_buf_length;
			output_index = 0;
			// fill the output structs
			if (trpc_status_temp[0] >= 0)
			{
				iret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encrypt);
				output_index += 4;

				if (p_pp_job_list != null)
				{
					if (output[output_index++] == 0)
					{
						// the server returned no job list
						p_pp_job_list[0] = null;
					}

					else
					{
						p_pp_job_list[0] = new ScanJobList();
						output_index = p_pp_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(p_pp_job_list[0], trpc_zero_terminator, trpc_version, output, output_index, 0, 6, server_handle, trpc_encrypt);
					}

				}

				else
				{
					// it was null on the way in; should be null on the way out.
					if (output[output_index++] != 0)
					{
						// was sent null but returning not-null
						output_index = p_pp_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(p_pp_job_list[0], trpc_zero_terminator, trpc_version, output, output_index, 1, 6, server_handle, trpc_encrypt);
					}
				}

				if (output_index != output_length)	// not more, not less
				{
					System.err.println("SCAN_getJobListInMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
					iret = -3;
				}
			}
		}
		return(iret);
	}

	/*********************************
	 * trpc_nonblocking_SCAN_getJobListInMailbox -- a thread that contacts the server.
	 **********************************/
	public static class trpc_nonblocking_SCAN_getJobListInMailbox extends Thread
	{
		HarmonySessionHandle handle;
		byte mailbox[];
		int mailbox_is_null = 0;
		byte password[];
		int password_is_null = 0;
		ScanJobList pp_job_list[];
		int pp_job_list_is_null = 0;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_getJobListInMailbox(
					 HarmonySCAN p_owner,
					 HarmonySessionHandle /*in*/ p_handle,
					 byte /*in*/ p_mailbox[],
					 byte /*in*/ p_password[],
					 ScanJobList /*in*/ p_pp_job_list[],
					 HarmonyNBTicket nbticket_in,
					 int trpc_use_backwards_in)
		{
			super("trpc_nonblocking_SCAN_getJobListInMailbox_thread");
			owner = p_owner;
			mailbox_is_null = 0;
			password_is_null = 0;
			pp_job_list_is_null = 0;
			this.handle = p_handle;
			this.mailbox = p_mailbox;
			this.password = p_password;
			this.pp_job_list = p_pp_job_list;
			this.nbticket = nbticket_in;
			this.trpc_use_backwards = trpc_use_backwards_in;
		}

		public void free()
		{
			handle = null;
			mailbox = null;
			password = null;
			pp_job_list = null;
			nbticket = null;
		}

		public void run()
		{
			int iret = 0;
			if (trpc_use_backwards == 0)
			{
		iret = owner.trpc_blocking_SCAN_getJobListInMailbox(handle, mailbox, password, pp_job_list, nbticket);
			}

			else
			{
		iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getJobListInMailbox(handle, mailbox, password, pp_job_list, nbticket);
			}

			if (nbticket != null)
			{
		nbticket.finished(iret);
			}
			free();
		}
	}

	/*********************************
	 * getJobListInMailbox
	 * Fetches the scan job list of a mailbox; blocks unless a ticket is given.
	 *
	 **********************************/
	public int getJobListInMailbox(
			 HarmonySessionHandle /*in*/ p_handle,
			 byte /*in*/ p_mailbox[],
			 byte /*in*/ p_password[],
			 ScanJobList /*inout*/ p_pp_job_list[],
			 HarmonyNBTicket nbticket_in)
	{
		int iret = 0;
		boolean trpc_use_backwards = false;
		boolean is_ssl = false;

		if (p_handle.server_handle != null)
		{
			if (p_handle.server_handle.backwards)
				trpc_use_backwards = true;
		}

		if (false == (is_ssl))
		{
			if (nbticket_in==null)
			{
				if (trpc_use_backwards)
				{
					iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getJobListInMailbox(p_handle, p_mailbox, p_password, p_pp_job_list, nbticket_in);
				}

				else
				{
					// run the call on a worker thread and wait for it
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_getJobListInMailbox(this, p_handle, p_mailbox, p_password, p_pp_job_list, nbticket, trpc_use_backwards ? 1 : 0).start();
					nbticket.block();
					nbticket.cancel();
					double progress_pct[] = new double[1];
					int errors_occurred[] = new int[1];
					int api_code_error[] = new int[1];
					nbticket.check_progress(progress_pct, errors_occurred, api_code_error);
					nbticket = null;
					iret = api_code_error[0];
				}
			}

			else
			{
				iret = 0;
				nbticket_in.server_handle = p_handle.server_handle;
				trpc_nonblocking_SCAN_getJobListInMailbox nb_obj = new trpc_nonblocking_SCAN_getJobListInMailbox(this, p_handle, p_mailbox, p_password, p_pp_job_list, nbticket_in, trpc_use_backwards ? 1 : 0);
				p_handle.server_handle.addFunction(nb_obj);
				nb_obj = null;
			}
		}
		return iret;
	}

	private int trpc_blocking_SCAN_getData_fingerprint = -1;

	/*********************************
	 * trpc_blocking_SCAN_getData -- communicate directly with the server.
	 **********************************/
	public int trpc_blocking_SCAN_getData(
			 HarmonySessionHandle /*in*/ p_handle,
			 int /*in*/ job_id,
			 ScanAttributes /*in*/ p_attributes,
			 int /*in*/ offset,
			 byte /*out*/ data[],
			 int[] /*inout*/ p_length,
			 HarmonyNBTicket nbticket_in)
	{
		int iret = 0;
		byte input[] = null;
		int input_length = 0;
		int input_index = 0;
		byte output[] = null;
		int output_length = 0;
		int output_index = 0;
		byte trpc_status_buf[] = null;
		int trpc_status_buf_length = 0;
		int trpc_status;
		int trpc_version;
		int trpc_encrypt;
		int trpc_skip_actual_call = 0;

		HarmonyServerHandle server_handle = p_handle.server_handle;

		if (trpc_blocking_SCAN_getData_fingerprint == -1)
			trpc_blocking_SCAN_getData_fingerprint = p_handle.server_handle.trpc_client_fingerprint_lookup("a336b15baf9ee91497e6b13a0d357e40","37756b92434a40cfc5a0204bab86865b");
		if (trpc_blocking_SCAN_getData_fingerprint == 0)
			return(-99);
		else if (-2 == trpc_blocking_SCAN_getData_fingerprint)
			trpc_blocking_SCAN_getData_fingerprint = -1;

		if (p_handle.server_handle == null)
			return(-12);

		synchronized(server_handle.fish_state_mutex)
		{
			// fish RPC
			long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);

			trpc_version = p_handle.server_handle.trpc_version;        // set trpc_version
			trpc_encrypt = p_handle.server_handle.encrypt;             // set trpc_encrypt
			input_length = 0;
			// p_length
			input_length += 1;
			if (p_length != null)
				input_length += 4;	// int length on client
			// data (flag only)
			input_length += 1;
			// offset
			input_length += 4;	// int length on client
			// p_attributes
			input_length += 1;
			if (p_attributes != null)
				input_length += p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, trpc_version);	// content.
			// job_id
			input_length += 4;	// int length on client
			// p_handle.secure_handle
			input_length += 4;
			if (input_length > 0) 
				input = new byte[input_length];

			if (p_length == null) input[input_index++] = 0;
			else
			{
				input[input_index++] = 16;		// will write back
				com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, p_length[0], trpc_version, server_handle, trpc_encrypt);// packing p_length[0] as Int32
				input_index += 4;
			}

			if (data == null)
			{
				input[input_index++] = 0;
			}

			else
			{
				// only the flag is sent; the contents come back in the reply
				input[input_index++] = 16;
			}

			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, offset, trpc_version, server_handle, trpc_encrypt);// packing intish as Int32
			input_index += 4;

			if (p_attributes == null) input[input_index++] = 0;
			else
			{
				input[input_index++] = 16;
				input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(p_attributes, trpc_version, input, input_index, server_handle, trpc_encrypt);
			}

			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, job_id, trpc_version, server_handle, trpc_encrypt);        // packing job_id as Int32
			input_index += 4;

			// session handle
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, p_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
			input_index += 4;

			if (input_index != input_length)	// not more, not less
			{
				System.err.println("SCAN_getData: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] trpc_status_temp = new int[1];
			trpc_status_temp[0] = 0;
			if (trpc_skip_actual_call != 0)
			{
				trpc_status_temp[0] = -89;
				trpc_status_buf = null;
			}

			if (p_handle.server_handle.m_socket == null)
			{
				trpc_status_temp[0] = -88;
				trpc_status_buf = null;
			}

			if (trpc_status_temp[0] == 0)
			{
				if (trpc_blocking_SCAN_getData_fingerprint == 1)
					trpc_status_buf = p_handle.server_handle.m_socket.trpc_call("SCAN_getData", input, trpc_status_temp, trpc_version, 1, 6002, p_handle.server_handle.timeout, 0, fish_counter, "match", nbticket_in);		// strict fprint match.
				else
					trpc_status_buf = p_handle.server_handle.m_socket.trpc_call("SCAN_getData", input, trpc_status_temp, trpc_version, 1, 6002, p_handle.server_handle.timeout, 0, fish_counter, "37756b92434a40cfc5a0204bab86865b", nbticket_in);
			}
			if (trpc_status_buf != null)
				trpc_status_buf_length = trpc_status_buf.length;
			else 
			{
				if (trpc_status_temp[0] >= 0) trpc_status_temp[0] = -1030;
			}

			if (trpc_status_temp[0] < 0) // error
			{
				trpc_status = trpc_status_temp[0];
				if (trpc_status == -2)
				{
					iret = -2;
				}

				else if (trpc_status == -4)
				{ 
					iret = -99;
				}

				else if (trpc_status == -90)
				{
					iret = -102;
				}

				else if (trpc_status == -1027)
				{
					iret = -103;
				}

				else if (trpc_status == -1030)
				{
					iret = -10;
				}

				else if (trpc_status == -1035)
				{
					iret = -60;
				}

				else if (trpc_status == -89)
				{
					iret = -41;
				}

				else if (trpc_status == -88)
				{
					iret = -12;
				}

				else if (trpc_status == -87)
				{
					iret = -24;
				}

				else
				{
					iret = -100;
				}
			}

			output = trpc_status_buf;
			output_length = trpc_status_buf_length;
			output_index = 0;
			// fill the output structs
			if (trpc_status_temp[0] >= 0)
			{
				iret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encrypt);
				output_index += 4;

				if (p_length != null)
				{
					if (output[output_index++] == 0)
					{
						// the server returned no length
						p_length = null;
					}

					else
					{
						p_length[0] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encrypt);
						output_index += 4;
					}

				}

				else
				{
					// it was null on the way in; should be null on the way out.
					if (output[output_index++] != 0)
					{
						// was sent null but returning not-null
						output_index += 4;
					}
				}

				if (output[output_index++] == 0)
				{
					data = null;
					// no data written back since it was null on the way in.
				}

				else
				{
					// data was not null on the way in; write the data back.
					int data_len = (p_length != null) ? p_length[0] : 0;
					if ((data == null) || (data_len < 0) || (data_len > data.length) || (data_len > output_length - output_index))
					{
						System.err.println("SCAN_getData: ERROR: data length " + data_len + " out of range");
						iret = -3;
						data_len = 0;
					}
					for (int ii = 0; ii < data_len; ii++)
					{
						if ((trpc_version >= 10) && (trpc_encrypt==1))
			{
				    data[ii] = com.brirolor.harmony_core.EFRPCUtility.decryptByte(output[output_index], server_handle);
			}
			else // not encrypted.
			{
			  data[ii] = (output)[output_index];
			}
			output_index++;
					}
				}

				if (output_index != output_length)	// not more, not less
				{
					System.err.println("SCAN_getData: ERROR: output_index " + output_index + " != output_length " + output_length);
					iret = -3;
				}
			}
		}
		return(iret);
	}

	/*********************************
	 * trpc_nonblocking_SCAN_getData -- a thread that contacts the server.
	 **********************************/
	public static class trpc_nonblocking_SCAN_getData extends Thread
	{
		HarmonySessionHandle handle;
		int job_id;
		ScanAttributes p_attributes;
		int p_attributes_is_null = 0;
		int offset;
		byte data[];
		int data_is_null = 0;
		int[] p_length;
		int p_length_is_null = 0;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_getData(
					 HarmonySCAN p_owner,
					 HarmonySessionHandle /*in*/ p_handle,
					 int /*in*/ job_id,
					 ScanAttributes /*in*/ p_p_attributes,
					 int /*in*/ offset,
					 byte /*out*/ p_data[],
					 int[] /*inout*/ p_p_length,
					 HarmonyNBTicket nbticket_in,
					 int trpc_use_backwards_in)
		{
			super("trpc_nonblocking_SCAN_getData_thread");
			owner = p_owner;
			p_attributes_is_null = 0;
			data_is_null = 0;
			p_length_is_null = 0;
			this.handle = p_handle;
			this.job_id = job_id;
			this.p_attributes = p_p_attributes;
			this.offset = offset;
			this.data = p_data;
			this.p_length = p_p_length;
			this.nbticket = nbticket_in;
			this.trpc_use_backwards = trpc_use_backwards_in;
		}

		public void free()
		{
			handle = null;
			p_attributes = null;
			data = null;
			nbticket = null;
		}

		public void run()
		{
			int iret = 0;
			if (trpc_use_backwards == 0)
			{
		iret = owner.trpc_blocking_SCAN_getData(handle, job_id, p_attributes, offset, data, p_length, nbticket);
			}

			else
			{
		iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getData(handle, job_id, p_attributes, offset, data, p_length, nbticket);
			}

			if (nbticket != null)
			{
		nbticket.finished(iret);
			}
			free();
		}
	}

	/*********************************
	 * getData
	 * Fetches a chunk of a scan job's data; blocks unless a ticket is given.
	 *
	 **********************************/
	public int getData(
			 HarmonySessionHandle /*in*/ p_handle,
			 int /*in*/ openjob_id,
			 ScanAttributes /*in*/ p_pp_attributes,
			 int /*in*/ offset,
			 byte /*out*/ out_data[],
			 int[] /*inout*/ p_p_data_len,
			 HarmonyNBTicket nbticket_in)
	{
		int iret = 0;
		boolean trpc_use_backwards = false;
		boolean is_ssl = false;

		if (p_handle.server_handle != null)
		{
			if (p_handle.server_handle.backwards)
				trpc_use_backwards = true;
		}

		if (false == (is_ssl))
		{
			if (nbticket_in==null)
			{
				if (trpc_use_backwards)
				{
					iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getData(p_handle, openjob_id, p_pp_attributes, offset, out_data, p_p_data_len, nbticket_in);
				}

				else
				{
					// run the call on a worker thread and wait for it
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_getData(this, p_handle, openjob_id, p_pp_attributes, offset, out_data, p_p_data_len, nbticket, trpc_use_backwards ? 1 : 0).start();
					nbticket.block();
					nbticket.cancel();
					double progress_pct[] = new double[1];
					int errors_occurred[] = new int[1];
					int api_code_error[] = new int[1];
					nbticket.check_progress(progress_pct, errors_occurred, api_code_error);
					nbticket = null;
					iret = api_code_error[0];
				}
			}

			else
			{
				iret = 0;
				nbticket_in.server_handle = p_handle.server_handle;
				trpc_nonblocking_SCAN_getData nb_obj = new trpc_nonblocking_SCAN_getData(this, p_handle, openjob_id, p_pp_attributes, offset, out_data, p_p_data_len, nbticket_in, trpc_use_backwards ? 1 : 0);
				p_handle.server_handle.addFunction(nb_obj);
				nb_obj = null;
			}
		}
		return iret;
	}

}
