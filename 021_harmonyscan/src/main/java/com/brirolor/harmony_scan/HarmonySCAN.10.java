package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the SCAN calls getDataInMailbox and getDataEx. With no ticket, each public
 * method either calls BridgeSCAN directly or runs the call on a worker thread and waits for it.
 * With a ticket, it queues that thread on the server handle.
 */
public class HarmonySCAN
{
	// -1 until the fingerprint has been looked up on the server
	private int trpc_blocking_SCAN_getDataInMailbox_fingerprint = -1;

	/**
	 * Worker thread for one getDataInMailbox call. It holds the arguments only until run() has
	 * finished.
	 */
	public static class trpc_nonblocking_SCAN_getDataInMailbox extends Thread
	{
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int job_id;
		ScanAttributes p_attributes;
		int p_attributes_is_null;
		int offset;
		byte[] data;
		int data_is_null;
		int[] p_length;
		int p_length_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SCAN_getDataInMailbox(
		HarmonySCAN p_harmonyscan,
		HarmonySessionHandle handle,
		byte[] mailbox,
		byte[] password,
		int job_id,
		ScanAttributes p_attributes,
		int offset,
		byte[] data,
		int[] p_length,
		HarmonyNBTicket nbticket,
		int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_getDataInMailbox_thread");
			this.p_harmonyscan = p_harmonyscan;
			mailbox_is_null = 0;
			password_is_null = 0;
			p_attributes_is_null = 0;
			data_is_null = 0;
			p_length_is_null = 0;
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.job_id = job_id;
			this.p_attributes = p_attributes;
			this.offset = offset;
			this.data = data;
			this.p_length = p_length;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		private final HarmonySCAN p_harmonyscan;

		public void free()
		{
			handle = null;
			mailbox = null;
			password = null;
			p_attributes = null;
			data = null;
			nbticket = null;
		}

		public void run()
		{
			int status = 0;

			// Regular case
			if (trpc_use_backwards == 0)
			{
				status = p_harmonyscan.trpc_blocking_SCAN_getDataInMailbox(
				handle,
				mailbox,
				password,
				job_id,
				p_attributes,
				offset,
				data,
				p_length,
				nbticket);
			}
			else
			{
				// Bridge case
				status = (new BridgeSCAN()).getDataInMailbox(
				handle,
				mailbox,
				password,
				job_id,
				p_attributes,
				offset,
				data,
				p_length,
				nbticket);
			}
			// finished() hands the status to whoever waits on the ticket. free() then drops the
			// references the thread held.
			if (nbticket != null)
			{
				nbticket.finished(status);
			}
			free();
		}
	};

	/**
	 * Encodes the arguments, sends them as SCAN_getDataInMailbox and decodes the reply into
	 * p_length, p_data and p_attributes. Returns the server's status or a negative local status.
	 * The wrappers pass their offset argument in as transfer_limit.
	 */
	public int trpc_blocking_SCAN_getDataInMailbox(
	HarmonySessionHandle handle,
	byte[] p_mailbox,
	byte[] p_password,
	int job_id,
	ScanAttributes p_attributes,
	int transfer_limit,
	byte[] p_data,
	int[] p_length,
	HarmonyNBTicket nbticket)
	{
		int input_index = 0;
		int output_index = 0;
		int input_length = 0;
		int output_length = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int status = 0;

		int i;

		int fault = 0;

		HarmonyServerHandle server_handle = handle.server_handle;

		String sfingerprint = "53c90c35424a29349d1e082466733e66";
		String sfingerprint_f = "9629cf6c7abeff50eca5e63718265279";

		// We need to test the trpc_blocking function against the server on the first pass
		if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == -1)
		{
			trpc_blocking_SCAN_getDataInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(sfingerprint,
			sfingerprint_f);
		}

		if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == 0)
		{
			return -99;
		}

		// The reset makes the next call repeat the lookup. This call still goes out, carrying
		// sfingerprint_f.
		if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == -2)
		{
			trpc_blocking_SCAN_getDataInMailbox_fingerprint = -1;
		}

		if (handle.server_handle == null)
		{
			return -12;
		}

		// Encoding, the socket call and decoding all run under this lock. Calls on one server
		// handle therefore run one at a time, and the fish counter, version and encryption stay
		// matched for the whole exchange.
		synchronized (server_handle.fish_state_mutex)
		{
			// get the fishCounter; it is used later in this function
			long fishCounter = EFRPCUtility.getFishCounter(server_handle);

			// Save the trpc parameters so they stay stable for this call
			int trpc_version = handle.server_handle.trpc_version;
			int encryption = handle.server_handle.encrypt;
			boolean zero_terminated_structs = handle.server_handle.zero_terminator;

			// Tally the size of the input buffer
			int counter = input_length;
			counter += 4; // secure handle
			counter++; // mailbox tag
			if (p_mailbox != null)
			{
				counter += EFRPCUtility.bytestrlen(p_mailbox) + 1;
			}
			counter++; // password tag
			if (p_password != null)
			{
				counter += EFRPCUtility.bytestrlen(p_password) + 1;
			}
			counter += 4; // job_id
			counter++; // attributes tag
			if (p_attributes != null)
			{
				counter += p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, trpc_version);
			}
			counter += 4; // transfer_limit
			counter++; // data tag
			counter++; // length tag
			if (p_length != null)
			{
				counter += 4;
			}
			input_length = counter;

			// Allocate the input buffer
			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			/* Encode input fields and load them onto the input structure */
			// Each optional field is preceded by a tag byte: 0 = null, 16 = present

			if (p_length == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_length[0], trpc_version, server_handle, encryption);
				input_index += 4;
			}

			// Only a presence tag is sent for the data buffer; its contents never go to the
			// server.
			if (p_data == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, transfer_limit, trpc_version, server_handle, encryption);
			input_index += 4;

			if (p_attributes == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(
				p_attributes,
				trpc_version,
				input_buffer,
				input_index,
				server_handle,
				encryption);
			}

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, job_id, trpc_version, server_handle, encryption);
			input_index += 4;

			if (p_password == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				int bytestrlen = EFRPCUtility.bytestrlen(p_password);
				System.arraycopy(p_password, 0, input_buffer, input_index, bytestrlen);
				// Encrypted strings include their terminating zero
				if (trpc_version >= 10 && (trpc_version < 12 ? encryption : 1) == 1)
				{
					input_buffer[input_index + bytestrlen] = 0;
					for (i = input_index; i < input_index + bytestrlen + 1; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
					}
					input_index += bytestrlen + 1;
				}
				else
				{
					input_index += bytestrlen;
					input_buffer[input_index++] = 0;
				}
			}

			if (p_mailbox == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				int bytestrlen = EFRPCUtility.bytestrlen(p_mailbox);
				System.arraycopy(p_mailbox, 0, input_buffer, input_index, bytestrlen);
				// Encrypted strings include their terminating zero
				if (trpc_version >= 10 && (trpc_version < 12 ? encryption : 1) == 1)
				{
					input_buffer[input_index + bytestrlen] = 0;
					for (i = input_index; i < input_index + bytestrlen + 1; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
					}
					input_index += bytestrlen + 1;
				}
				else
				{
					input_index += bytestrlen;
					input_buffer[input_index++] = 0;
				}
			}

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle, encryption);
			input_index += 4;

			// A mismatch is only logged, and the buffer is still sent.
			if (input_index != input_length)
			{
				System.err.println("SCAN_getDataInMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] status_val = new int[1];
			status_val[0] = 0;

			// fault injection
			if (fault != 0)
			{
				status_val[0] = -89;
				output_buffer = null;
			}

			if (handle.server_handle.m_socket == null)
			{
				// socket is null
				status_val[0] = -88;
				output_buffer = null;
			}

			if (status_val[0] == 0)
			{
				if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == 1)
				{
					output_buffer = handle.server_handle.m_socket.trpc_call(
					"SCAN_getDataInMailbox",
					input_buffer,
					status_val,
					trpc_version,
					1,
					6002,
					handle.server_handle.timeout,
					0,
					fishCounter,
					"match",
					nbticket);
				}
				else
				{
					output_buffer = handle.server_handle.m_socket.trpc_call(
					"SCAN_getDataInMailbox",
					input_buffer,
					status_val,
					trpc_version,
					1,
					6002,
					handle.server_handle.timeout,
					0,
					fishCounter,
					sfingerprint_f,
					nbticket);
				}
			}

			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (status_val[0] >= 0)
			{
				status_val[0] = -1030;
			}

			// Map transport errors to status codes
			if (status_val[0] < 0)
			{
				// A negative output_length also keeps the decode block below from running.
				output_length = status_val[0];
				if (output_length == -2)
				{
					status = -2;
				}
				else if (output_length == -4)
				{
					status = -99;
				}
				else if (output_length == -90)
				{
					status = -102;
				}
				else if (output_length == -1027)
				{
					status = -103;
				}
				else if (output_length == -1030)
				{
					status = -10;
				}
				else if (output_length == -1035)
				{
					status = -60;
				}
				else if (output_length == -89)
				{
					status = -41;
				}
				else if (output_length == -88)
				{
					status = -12;
				}
				else if (output_length == -87)
				{
					status = -24;
				}
				else
				{
					status = -100;
				}
			}

			// Only decode if there was no communication error
			if (output_length >= 0)
			{
				/* Decode output parameters from the output structure */
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
				output_index += 4;

				if (p_length != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						// With p_length cleared, a data block that follows cannot be sized, and
						// the call returns -3.
						p_length = null;
					}
					else
					{
						p_length[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
						output_index += 4;
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip the length the caller did not ask for
					output_index += 4;
				}

				if (output_buffer[output_index++] == 0)
				{
					p_data = null;
				}
				else
				{
					// The copy length is the length the server just returned. It must fit both
					// p_data and the bytes left in the reply, or the call returns -3 before
					// copying anything.
					int data_length = (p_length == null) ? -1 : p_length[0];
					if (p_data == null || data_length < 0 || data_length > p_data.length || data_length > output_length - output_index)
					{
						System.err.println("SCAN_getDataInMailbox: ERROR: data length " + data_length + " does not fit the buffers");
						return -3;
					}
					for (i = 0; i < data_length; i++)
					{
						// Here decryption depends on encryption being 1 at every version from 10
						// on, unlike the string encoding above.
						if (trpc_version >= 10 && encryption == 1)
						{
							p_data[i] = EFRPCUtility.decryptByte(output_buffer[output_index], server_handle);
						}
						else
						{
							p_data[i] = output_buffer[output_index];
						}
						output_index++;
					}
				}

				if (output_buffer[output_index++] == 0)
				{
					p_attributes = null;
				}
				else
				{
					output_index = p_attributes.trpc_CLIENT_decode_struct_ScanAttributes_from_output(
					p_attributes,
					zero_terminated_structs,
					trpc_version,
					output_buffer,
					output_index,
					0,
					3,
					server_handle,
					encryption);
				}

				// The outputs have already been written by this point; a leftover or overrun only
				// changes the returned status to -3.
				if (output_index != output_length)
				{
					System.err.println("SCAN_getDataInMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
					status = -3;
				}
			}
		}
		return status;
	}

	/**
	 * Returns the call's status when nbticket is null, otherwise 0 at once.
	 */
	public int getDataInMailbox(
	HarmonySessionHandle handle,
	byte[] mailbox,
	byte[] password,
	int job_id,
	ScanAttributes attributes,
	int offset,
	byte[] data,
	int[] p_length,
	HarmonyNBTicket nbticket) {
		int status = 0;
		int in_process_call = 0;
		int trpc_use_backwards = 0;

		if (handle.server_handle != null)
		{
			// A server handle flagged backwards sends the call through BridgeSCAN instead of the
			// tRPC encoding.
			if (handle.server_handle.backwards == true)
			{
				trpc_use_backwards = 1;
			}
		}

		if (in_process_call == 0)
		{
			// Blocking call
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeSCAN bridgeSCAN = new BridgeSCAN();
					status = bridgeSCAN.getDataInMailbox(
					handle,
					mailbox,
					password,
					job_id,
					attributes,
					offset,
					data,
					p_length,
					nbticket);
				}
				else
				{
					// Create a new nonblocking ticket to use
					HarmonyNBTicket local_nbticket = new HarmonyNBTicket();

					trpc_nonblocking_SCAN_getDataInMailbox trpc_fn = (new trpc_nonblocking_SCAN_getDataInMailbox(
					this,
					handle,
					mailbox,
					password,
					job_id,
					attributes,
					offset,
					data,
					p_length,
					local_nbticket,
					trpc_use_backwards));
					// Even a blocking call runs on its own thread. This thread waits on the
					// private ticket and then reads the status that run() passed to finished().
					trpc_fn.start();

					// Wait for the call to finish and fetch its status
					local_nbticket.block();
					local_nbticket.cancel();
					double[] local_progress = new double[1];
					int[] dummy = new int[1];
					int[] local_status = new int[1];
					local_nbticket.check_progress(local_progress, dummy, local_status);
					status = local_status[0];
				}
			}
			else
			{
				// With a ticket, the status returned here is always 0. The real result arrives
				// through nbticket once the queued thread runs.
				status = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_getDataInMailbox trpc_fn = (new trpc_nonblocking_SCAN_getDataInMailbox(
				this,
				handle,
				mailbox,
				password,
				job_id,
				attributes,
				offset,
				data,
				p_length,
				nbticket,
				trpc_use_backwards));

				// The thread is handed to the server handle rather than started here.
				handle.server_handle.addFunction(trpc_fn);
			}
		}
		return status;
	}

	/**
	 * Worker thread for one getDataEx call, with the same life cycle as the mailbox variant.
	 */
	public static class trpc_nonblocking_SCAN_getDataEx extends Thread
	{
		HarmonySessionHandle handle;
		int job_id;
		ScanAttributes p_attributes;
		int p_attributes_is_null;
		int offset;
		byte[] data;
		int data_is_null;
		int[] p_length;
		int p_length_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SCAN_getDataEx(
		HarmonySCAN p_harmonyscan,
		HarmonySessionHandle handle,
		int job_id,
		ScanAttributes p_attributes,
		int offset,
		byte[] data,
		int[] p_length,
		HarmonyNBTicket nbticket,
		int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_getDataEx_thread");
			this.p_harmonyscan = p_harmonyscan;
			p_attributes_is_null = 0;
			data_is_null = 0;
			p_length_is_null = 0;
			this.handle = handle;
			this.job_id = job_id;
			this.p_attributes = p_attributes;
			this.offset = offset;
			this.data = data;
			this.p_length = p_length;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		private final HarmonySCAN p_harmonyscan;

		public void free()
		{
			handle = null;
			p_attributes = null;
			data = null;
			nbticket = null;
		}

		public void run()
		{
			int status = 0;

			// Regular case
			if (trpc_use_backwards == 0)
			{
				status = p_harmonyscan.trpc_blocking_SCAN_getDataEx(
				handle,
				job_id,
				p_attributes,
				offset,
				data,
				p_length,
				nbticket);
			}
			else
			{
				// Bridge case
				status = (new BridgeSCAN()).getDataEx(
				handle,
				job_id,
				p_attributes,
				offset,
				data,
				p_length,
				nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(status);
			}
			free();
		}
	};

	/**
	 * Returns the call's status when nbticket is null, otherwise 0 at once.
	 */
	public int getDataEx(
	HarmonySessionHandle handle,
	int job_id,
	ScanAttributes attributes,
	int offset,
	byte[] data,
	int[] p_length,
	HarmonyNBTicket nbticket) {
		int status = 0;
		int in_process_call = 0;
		int trpc_use_backwards = 0;

		if (handle.server_handle != null)
		{
			if (handle.server_handle.backwards == true)
			{
				trpc_use_backwards = 1;
			}
		}

		if (in_process_call == 0)
		{
			// Blocking call
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeSCAN bridgeSCAN = new BridgeSCAN();
					status = bridgeSCAN.getDataEx(
					handle,
					job_id,
					attributes,
					offset,
					data,
					p_length,
					nbticket);
				}
				else
				{
					// Create a new nonblocking ticket to use
					HarmonyNBTicket local_nbticket = new HarmonyNBTicket();

					trpc_nonblocking_SCAN_getDataEx trpc_fn =
					(new trpc_nonblocking_SCAN_getDataEx(
					this,
					handle,
					job_id,
					attributes,
					offset,
					data,
					p_length,
					local_nbticket,
					trpc_use_backwards));
					trpc_fn.start();

					// Wait for the call to finish and fetch its status
					local_nbticket.block();
					local_nbticket.cancel();
					double[] local_progress = new double[1];
					int[] dummy = new int[1];
					int[] local_status = new int[1];
					local_nbticket.check_progress(local_progress, dummy, local_status);
					status = local_status[0];
				}
			}
			else
			{
				status = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_getDataEx trpc_fn = (new trpc_nonblocking_SCAN_getDataEx(
				this,
				handle,
				job_id,
				attributes,
				offset,
				data,
				p_length,
				nbticket,
				trpc_use_backwards));
				handle.server_handle.addFunction(trpc_fn);
			}
		}
		return status;
	}

	private int trpc_blocking_SCAN_getDataEx_fingerprint = -1;
	// -1 until the fingerprint has been looked up on the server

	public int trpc_blocking_SCAN_getDataEx(
	HarmonySessionHandle handle,
	int p_job_id,
	ScanAttributes p_attributes,
	int p_offset,
	byte[] data,
	int[] p_length,
	HarmonyNBTicket nbticket)
	{
		// Same layout and rules as getDataInMailbox without mailbox and password; p_offset is sent
		// where transfer_limit is.
		int input_index = 0;
		int output_index = 0;
		int input_length = 0;
		int output_length = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int status = 0;

		int i;

		int fault = 0;

		HarmonyServerHandle server_handle = handle.server_handle;

		String sfingerprint = "fe6819d0f169510a75b3b2fa0ee4398b";
		String sfingerprint_f = "ad15cb24775155622ccdb0fbc7ed701b";

		// We need to test the trpc_blocking function against the server on the first pass
		if (trpc_blocking_SCAN_getDataEx_fingerprint == -1)
		{
			trpc_blocking_SCAN_getDataEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(sfingerprint, sfingerprint_f);
		}

		if (trpc_blocking_SCAN_getDataEx_fingerprint == 0)
		{
			return -99;
		}

		if (trpc_blocking_SCAN_getDataEx_fingerprint == -2)
		{
			trpc_blocking_SCAN_getDataEx_fingerprint = -1;
		}

		if (handle.server_handle == null)
		{
			return -12;
		}

		synchronized (server_handle.fish_state_mutex)
		{
			// get the fishCounter; it is used later in this function
			long fishCounter = EFRPCUtility.getFishCounter(server_handle);

			// Save the trpc parameters so they stay stable for this call
			int trpc_version = handle.server_handle.trpc_version;
			int encryption = handle.server_handle.encrypt;
			boolean zero_terminated_structs = handle.server_handle.zero_terminator;

			// Tally the size of the input buffer
			int counter = input_length;
			counter += 4; // secure handle
			counter += 4; // job_id
			counter++; // attributes tag
			if (p_attributes != null)
			{
				counter += p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, trpc_version);
			}
			counter += 4; // offset
			counter++; // data tag
			counter++; // length tag
			if (p_length != null)
			{
				counter += 4;
			}
			input_length = counter;

			// Allocate the input buffer
			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			/* Encode input fields and load them onto the input structure */
			// Each optional field is preceded by a tag byte: 0 = null, 16 = present

			if (p_length == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_length[0], trpc_version, server_handle, encryption);
				input_index += 4;
			}

			if (data == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_offset, trpc_version, server_handle, encryption);
			input_index += 4;

			if (p_attributes == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(
				p_attributes,
				trpc_version,
				input_buffer,
				input_index,
				server_handle,
				encryption);
			}

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_job_id, trpc_version, server_handle, encryption);
			input_index += 4;

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle, encryption);
			input_index += 4;

			if (input_index != input_length)
			{
				System.err.println("SCAN_getDataEx: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] status_val = new int[1];
			status_val[0] = 0;

			// fault injection
			if (fault != 0)
			{
				status_val[0] = -89;
				output_buffer = null;
			}

			if (handle.server_handle.m_socket == null)
			{
				// socket is null
				status_val[0] = -88;
				output_buffer = null;
			}

			if (status_val[0] == 0)
			{
				if (trpc_blocking_SCAN_getDataEx_fingerprint == 1)
				{
					output_buffer = handle.server_handle.m_socket.trpc_call(
					"SCAN_getDataEx",
					input_buffer,
					status_val,
					trpc_version,
					1,
					6002,
					handle.server_handle.timeout,
					0,
					fishCounter,
					"match",
					nbticket);
				}
				else
				{
					output_buffer = handle.server_handle.m_socket.trpc_call(
					"SCAN_getDataEx",
					input_buffer,
					status_val,
					trpc_version,
					1,
					6002,
					handle.server_handle.timeout,
					0,
					fishCounter,
					sfingerprint_f,
					nbticket);
				}
			}

			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (status_val[0] >= 0)
			{
				status_val[0] = -1030;
			}

			// Map transport errors to status codes
			if (status_val[0] < 0)
			{
				output_length = status_val[0];
				if (output_length == -2)
				{
					status = -2;
				}
				else if (output_length == -4)
				{
					status = -99;
				}
				else if (output_length == -90)
				{
					status = -102;
				}
				else if (output_length == -1027)
				{
					status = -103;
				}
				else if (output_length == -1030)
				{
					status = -10;
				}
				else if (output_length == -1035)
				{
					status = -60;
				}
				else if (output_length == -89)
				{
					status = -41;
				}
				else if (output_length == -88)
				{
					status = -12;
				}
				else if (output_length == -87)
				{
					status = -24;
				}
				else
				{
					status = -100;
				}
			}

			// Only decode if there was no communication error
			if (output_length >= 0)
			{
				/* Decode output parameters from the output structure */
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
				output_index += 4;

				if (p_length != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						p_length = null;
					}
					else
					{
						p_length[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
						output_index += 4;
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip the length the caller did not ask for
					output_index += 4;
				}

				if (output_buffer[output_index++] == 0)
				{
					data = null;
				}
				else
				{
					// The copy length is the length the server just returned. It must fit both
					// data and the rest of the reply, or the call returns -3.
					int data_length = (p_length == null) ? -1 : p_length[0];
					if (data == null || data_length < 0 || data_length > data.length || data_length > output_length - output_index)
					{
						System.err.println("SCAN_getDataEx: ERROR: data length " + data_length + " does not fit the buffers");
						return -3;
					}
					for (i = 0; i < data_length; i++)
					{
						if (trpc_version >= 10 && encryption == 1)
						{
							data[i] = EFRPCUtility.decryptByte(output_buffer[output_index], server_handle);
						}
						else
						{
							data[i] = output_buffer[output_index];
						}
						output_index++;
					}
				}

				if (output_buffer[output_index++] == 0)
				{
					p_attributes = null;
				}
				else
				{
					output_index = p_attributes.trpc_CLIENT_decode_struct_ScanAttributes_from_output(
					p_attributes,
					zero_terminated_structs,
					trpc_version,
					output_buffer,
					output_index,
					0,
					3,
					server_handle,
					encryption);
				}

				// The outputs are already written by this point; a mismatch only turns the status
				// into -3.
				if (output_index != output_length)
				{
					System.err.println("SCAN_getDataEx: ERROR: output_index " + output_index + " != output_length " + output_length);
					status = -3;
				}
			}
		}
		return status;
	}
}
