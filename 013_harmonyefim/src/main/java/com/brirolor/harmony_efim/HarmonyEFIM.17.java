package com.brirolor.harmony_efim;

import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for three EFIM calls. Each has a blocking form that encodes, sends and decodes
 * under the handle lock, a thread wrapper, and a public entry that picks between the bridge, a
 * blocking wait and a queued ticket.
 */
public class HarmonyEFIM
{	
	private int trpc_blocking_EFIM_asizestruct8_i_fingerprint = -1;

	public int
	trpc_blocking_EFIM_asizestruct8_i(HarmonyServerHandle server_handle,
				com.brirolor.harmony_efi.SizeStruct struct[],
				byte count,
				HarmonyNBTicket ns)
	{
		int						rc = 0;

		String fn_name = "EFIM_asizestruct8_i";
		String local_fingerprint = "bc27b0b8d6a0de7df55d0a8635eaa0e5";
		String server_fingerprint = "8b22205fa70ed9fb312b9721487b6a47";

		 // The lookup result is cached per instance. -1 means not asked yet, 0 means the server
		 // cannot take this call, 1 means the fingerprints match, and any other value sends the
		 // local fingerprint.
		 if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == -1)
		{
			trpc_blocking_EFIM_asizestruct8_i_fingerprint =
				server_handle.trpc_client_fingerprint_lookup(server_fingerprint,
							local_fingerprint);
		}
		// With a 0 result the call returns -99 before any buffer is built or anything is sent.
		if (trpc_blocking_EFIM_asizestruct8_i_fingerprint==0)
		{
			return -99;
		}
		// A -2 result is used for this call only and reset to -1, so the next call asks the server
		// again.
		if (trpc_blocking_EFIM_asizestruct8_i_fingerprint==-2)
		{
			trpc_blocking_EFIM_asizestruct8_i_fingerprint = -1;
		}

		int input_length = 0;
		byte input_buffer[] = null;
		int input_present = 16;
		int	input_index = 0;

		int output_length = 0;
		byte output_buffer[] = null;
		int output_index = 0;
		int trpc_abort = 0;
		long fishcounter;
		int trpc_version;

		if (server_handle == null)
		{
			return -12;
		}
		HarmonyServerHandle sp = server_handle;
		// Calls in this class on the same handle are serialized on this lock from the fish counter
		// read through reply decoding.
		synchronized (sp.fish_state_mutex)
		{
			fishcounter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			int encrypt_method = server_handle.encrypt;
			boolean is_zero_terminated = (server_handle.zero_terminator);
			int structs_are_null = 0;
		
			input_length = input_length + 0;
			input_length = input_length + 0;
			input_length = input_length + 1; // count

			if (struct == null)
			{
				structs_are_null = 1;
			}

			if (structs_are_null == 0)
			{
				int tally_length = 0;
				int structTallyLoopIndex = 0;
				// count is a signed byte, so zero or a negative value sends no struct bodies,
				// though the presence flag still says 16.
				for (structTallyLoopIndex = 0; structTallyLoopIndex < count; structTallyLoopIndex++)
				{
					// Struct sizes come from each struct's own tally, so the buffer is sized
					// before encoding. For example, count 2 with struct sizes 5 and 7 gives 1 + 12
					// + 1 = 14 bytes.
					input_length = input_length + tally_length
						+ struct[structTallyLoopIndex].trpc_CLIENT_tally_struct_SizeStruct_size(struct[structTallyLoopIndex], trpc_version);
					tally_length = 0;
				}
			}
			input_length = input_length + 1;

			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			input_buffer[input_index++] = count;
			
			// Only the count byte is encrypted here. Struct bytes are handled inside the encode
			// helper, which receives encrypt_method.
			if ((trpc_version >= 10) && (encrypt_method == 1))
			{
				// input_index has already moved past the count, so index - 1 is the byte just
				// written.
				input_buffer[(input_index-1)] =
					EFRPCUtility.encryptByte(input_buffer[(input_index-1)],
									server_handle);
			}

			if (structs_are_null == 1)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				int structLoopIndex = 0;
				for (structLoopIndex = 0; structLoopIndex < count; structLoopIndex++)
				{
					// Each encoder writes at input_index and returns the next free index. The
					// tally loop must cover the same structs in the same order, or the lengths
					// disagree.
					input_index = struct[structLoopIndex].trpc_CLIENT_encode_struct_SizeStruct_as_input(struct[structLoopIndex], trpc_version, input_buffer, input_index, server_handle, encrypt_method);
				}
			}

			// A mismatch is only logged; the buffer is still sent.
			if (input_index != input_length)
			{
				System.err.println("EFIM_asizestruct8_i: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
		
			int rc_array[] = new int[1];
			rc_array[0] = 0;
			if (trpc_abort != 0)
			{
				rc_array[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				rc_array[0] = -88;
				output_buffer = null;
			}

			if (rc_array[0] == 0)
			{
				if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == 1)
				{
					// match found

					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										(String)"match", ns);

				}
				else
				{
					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										local_fingerprint, ns);
				}
			}
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else
			{
				// A null reply with no error code is treated as -1030, which maps to -10.
				if (rc_array[0] >= 0)
				{
					rc_array[0] = -1030;
				}
			}
			if (rc_array[0] < 0)
			{
				output_length = rc_array[0];
				// Transport codes are mapped to this API's return codes. Any code not listed
				// becomes -100.
				switch (output_length)
				{
					case -1030:
						rc = -10;
						break;
					case -88:
						rc = -12;
						break;
					case -89:
						rc = -41;
						break;
					case -87:
						rc = -24;
						break;
					case -4:
						rc = -99;
						break;
					case -1035:
						rc = -60;
						break;
					case -1027:
						rc = -103;
						break;
					case -90:
						rc = -102;
						break;
					case -2:
						rc = -2;
						break;
					default:
						rc = -100;
				}
			}
			// Only a successful call leaves output_length non-negative. The first four reply bytes
			// are the server's return value.
			if (output_length >= 0)
			{	

				
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt_method);
				output_index = output_index + 4;
		

				// Missing or leftover reply bytes replace the server's value with -3.
				if (output_index != output_length)
				{
					System.err.println("EFIM_asizestruct8_i: ERROR: output_index "+output_index+" != output_length "+output_length);
					rc = -3;
				}
			}
		}
		return rc;
	}


	/**
	 * Runs one call off the caller's thread, hands the result to the ticket, then drops its
	 * references once finished.
	 */
	public class trpc_nonblocking_EFIM_asizestruct8_i
		extends Thread
	{
		public trpc_nonblocking_EFIM_asizestruct8_i(HarmonyServerHandle server_handle,
								com.brirolor.harmony_efi.SizeStruct struct[],
								byte count,
								HarmonyNBTicket nbticket,
								int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_asizestruct8_i_thread");
			foo_is_null = 0; 
			this.server_handle = server_handle;
			this.foo = struct;
			this.sz = count;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void
		free()
		{
			server_handle = null;
			foo = null;
			nbticket = null;
		}


		HarmonyServerHandle		server_handle;
		com.brirolor.harmony_efi.SizeStruct						foo[];
		byte						sz;
		int						foo_is_null;
		HarmonyNBTicket				nbticket;
		int						trpc_use_backwards;
	
	
		public void
		run()
		{
			int rc = 0;
		
			if (trpc_use_backwards == 0)
			{
				rc = trpc_blocking_EFIM_asizestruct8_i(server_handle,foo,sz,nbticket);
			}
			else
			{
				BridgeEFIM fb = new BridgeEFIM();
				rc = fb.asizestruct8_i(server_handle,foo,sz,nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(rc);
			}
			free();
		}
	}

	/**
	 * With ns null the result is returned directly: backwards handles go through BridgeEFIM on
	 * this thread, and others run on a worker thread while this one blocks. With ns set, the work
	 * is queued on the handle and 0 is returned at once; the real code arrives through
	 * ns.finished.
	 */
	public int
	asizestruct8_i(HarmonyServerHandle server_handle,
		   com.brirolor.harmony_efi.SizeStruct struct[],
		   byte count,
		   HarmonyNBTicket ns)
	{
		int 		rc_trpc = 0;
		int 		trpc_use_backwards = 0;
		int		auth_error;
		if (server_handle != null && server_handle.backwards)
		{
			trpc_use_backwards = 1;
		}
		else
		{
				trpc_use_backwards = 0;
		}
		auth_error = 0;
		if (auth_error == 0)
		{
			if (ns == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeEFIM fb = new BridgeEFIM();
					rc_trpc = fb.asizestruct8_i(server_handle,struct,count,ns);
				}
				else
				{
					HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_asizestruct8_i th = new trpc_nonblocking_EFIM_asizestruct8_i(server_handle,struct,count,local_nbticket,trpc_use_backwards);
					th.start();
					local_nbticket.block();
					local_nbticket.cancel();
					th = null;
					double progress[] = new double[1];
					int progress_state[] = new int[1];
					int progress_substate[] = new int[1];
					local_nbticket.check_progress(progress, progress_state, progress_substate);
					local_nbticket = null;
					// The call's return code is read back from the ticket as its progress
					// substate.
					rc_trpc = progress_substate[0];
				}
			}
			else
			{
				rc_trpc = 0;
				ns.server_handle = server_handle;
				trpc_nonblocking_EFIM_asizestruct8_i th = new trpc_nonblocking_EFIM_asizestruct8_i(server_handle,struct,count,ns,trpc_use_backwards);
				server_handle.addFunction(th);
				th = null;
			}
		}
		return rc_trpc;
	}



	private int trpc_blocking_EFIM_asizestruct16_o_fingerprint = -1;

	public int
	trpc_blocking_EFIM_asizestruct16_o(HarmonyServerHandle server_handle,
				com.brirolor.harmony_efi.SizeStruct struct[],
				short count[],
				HarmonyNBTicket ns)
	{
		int						rc = 0;

		String fn_name = "EFIM_asizestruct16_o";
		String local_fingerprint = "6457d01192d20b967937c41c0be1f18d";
		String server_fingerprint = "ccfa35ac66f01b95b742aec91c2247fc";

		 if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == -1)
		{
			trpc_blocking_EFIM_asizestruct16_o_fingerprint =
				server_handle.trpc_client_fingerprint_lookup(server_fingerprint,
							local_fingerprint);
		}
		if (trpc_blocking_EFIM_asizestruct16_o_fingerprint==0)
		{
			return -99;
		}
		if (trpc_blocking_EFIM_asizestruct16_o_fingerprint==-2)
		{
			trpc_blocking_EFIM_asizestruct16_o_fingerprint = -1;
		}

		int input_length = 0;
		byte input_buffer[] = null;
		int input_present = 16;
		int	input_index = 0;

		int output_length = 0;
		byte output_buffer[] = null;
		int output_index = 0;
		int trpc_abort = 0;
		long fishcounter;
		int trpc_version;

		if (server_handle == null)
		{
			return -12;
		}
		HarmonyServerHandle sp = server_handle;
		synchronized (sp.fish_state_mutex)
		{
			fishcounter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			int encrypt_method = server_handle.encrypt;
			boolean is_zero_terminated = (server_handle.zero_terminator);
			int structs_are_null = 0;
		
			input_length = input_length + 0;
			input_length = input_length + 0;
			// The request carries no struct bodies, only presence flags and the count. A non-null
			// count gives 1 + 2 + 1 = 4 bytes; a null count gives 2.
			input_length = input_length + 1; // count_is_null
			if (count != null)
			{
				input_length = input_length + 2; // count
			}

			if (struct == null)
			{
				structs_are_null = 1;
			}

			// Struct presence flag.
			input_length = input_length + 1;

			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			if (count == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}
			
			if (count != null)
			{
				EFRPCUtility.int16ToBuffer(input_buffer, input_index, count[0], trpc_version, server_handle, encrypt_method);
				input_index = input_index + 2;
			}

			if (structs_are_null == 1)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			if (input_index != input_length)
			{
				System.err.println("EFIM_asizestruct16_o: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
		
			int rc_array[] = new int[1];
			rc_array[0] = 0;
			if (trpc_abort != 0)
			{
				rc_array[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				rc_array[0] = -88;
				output_buffer = null;
			}

			if (rc_array[0] == 0)
			{
				if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == 1)
				{
					// match found

					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										(String)"match", ns);

				}
				else
				{
					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										local_fingerprint, ns);
				}
			}
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else
			{
				if (rc_array[0] >= 0)
				{
					rc_array[0] = -1030;
				}
			}
			if (rc_array[0] < 0)
			{
				output_length = rc_array[0];
				switch (output_length)
				{
					case -1030:
						rc = -10;
						break;
					case -88:
						rc = -12;
						break;
					case -89:
						rc = -41;
						break;
					case -87:
						rc = -24;
						break;
					case -4:
						rc = -99;
						break;
					case -1035:
						rc = -60;
						break;
					case -1027:
						rc = -103;
						break;
					case -90:
						rc = -102;
						break;
					case -2:
						rc = -2;
						break;
					default:
						rc = -100;
				}
			}
			if (output_length >= 0)
			{	

				
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt_method);
				output_index = output_index + 4;
		
				if (count != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						// Only the local reference is cleared. The caller's array keeps its old
						// contents.
						count = null;
					}
					else
					{
						count[0] = EFRPCUtility.bufferToint16(output_buffer, output_index, trpc_version, server_handle, encrypt_method);
						output_index = output_index + 2;
					}
				}
				else
				{
					// Even when the caller passed no count, a value sent by the server is skipped
					// so later fields stay aligned.
					if (output_buffer[output_index++] != 0)
					{
						output_index = output_index + 2;
					}
				}

				if (output_buffer[output_index++] == 0)
				{
					struct = null;
				}
				else
				{
					// Struct decoding needs count[0] between 0 and struct.length, which keeps
					// decoding inside the caller's array. Otherwise rc becomes -3, and any struct
					// bytes in the reply stay unread, so the length check below also fails.
					if (count == null || struct == null || count[0] < 0 || count[0] > struct.length)
					{
						System.err.println("EFIM_asizestruct16_o: ERROR: struct count out of range");
						rc = -3;
					}
					else
					{
						int structLoopIndex = 0;
						for (structLoopIndex = 0; structLoopIndex < count[0]; structLoopIndex++)
						{
							// Each decoder is passed the caller's existing element, reads from
							// output_index, and returns the index after its struct.
							output_index = struct[structLoopIndex].trpc_CLIENT_decode_struct_SizeStruct_from_output(struct[structLoopIndex], is_zero_terminated, trpc_version, output_buffer, output_index, 0, 2, server_handle, encrypt_method);
						}
					}
				}
				if (output_index != output_length)
				{
					System.err.println("EFIM_asizestruct16_o: ERROR: output_index "+output_index+" != output_length "+output_length);
					rc = -3;
				}
			}
		}
		return rc;
	}


	public class trpc_nonblocking_EFIM_asizestruct16_o
		extends Thread
	{
		public trpc_nonblocking_EFIM_asizestruct16_o(HarmonyServerHandle server_handle,
								com.brirolor.harmony_efi.SizeStruct struct[],
								short count[],
								HarmonyNBTicket nbticket,
								int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_asizestruct16_o_thread");
			foo_is_null = 0; 
			sz_is_null = 0;
			this.server_handle = server_handle;
			this.foo = struct;
			this.sz = count;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void
		free()
		{
			server_handle = null;
			foo = null;
			nbticket = null;
		}


		HarmonyServerHandle		server_handle;
		com.brirolor.harmony_efi.SizeStruct						foo[];
		short						sz[];
		int						sz_is_null;
		int						foo_is_null;
		HarmonyNBTicket				nbticket;
		int						trpc_use_backwards;
	
	
		public void
		run()
		{
			int rc = 0;
		
			if (trpc_use_backwards == 0)
			{
				rc = trpc_blocking_EFIM_asizestruct16_o(server_handle,foo,sz,nbticket);
			}
			else
			{
				BridgeEFIM fb = new BridgeEFIM();
				rc = fb.asizestruct16_o(server_handle,foo,sz,nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(rc);
			}
			free();
		}
	}

	public int
	asizestruct16_o(HarmonyServerHandle server_handle,
		   com.brirolor.harmony_efi.SizeStruct struct[],
		   short count[],
		   HarmonyNBTicket ns)
	{
		int 		rc_trpc = 0;
		int 		trpc_use_backwards = 0;
		int		auth_error;
		if (server_handle != null && server_handle.backwards)
		{
			trpc_use_backwards = 1;
		}
		else
		{
				trpc_use_backwards = 0;
		}
		auth_error = 0;
		if (auth_error == 0)
		{
			if (ns == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeEFIM fb = new BridgeEFIM();
					rc_trpc = fb.asizestruct16_o(server_handle,struct,count,ns);
				}
				else
				{
					HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_asizestruct16_o th = new trpc_nonblocking_EFIM_asizestruct16_o(server_handle,struct,count,local_nbticket,trpc_use_backwards);
					th.start();
					local_nbticket.block();
					local_nbticket.cancel();
					th = null;
					double progress[] = new double[1];
					int progress_state[] = new int[1];
					int progress_substate[] = new int[1];
					local_nbticket.check_progress(progress, progress_state, progress_substate);
					local_nbticket = null;
					rc_trpc = progress_substate[0];
				}
			}
			else
			{
				rc_trpc = 0;
				ns.server_handle = server_handle;
				trpc_nonblocking_EFIM_asizestruct16_o th = new trpc_nonblocking_EFIM_asizestruct16_o(server_handle,struct,count,ns,trpc_use_backwards);
				server_handle.addFunction(th);
				th = null;
			}
		}
		return rc_trpc;
	}



	private int trpc_blocking_EFIM_asizestruct32_io_fingerprint = -1;

	public int
	trpc_blocking_EFIM_asizestruct32_io(HarmonyServerHandle server_handle,
				com.brirolor.harmony_efi.SizeStruct struct[],
				int count[],
				HarmonyNBTicket ns)
	{
		int						rc = 0;

		String fn_name = "EFIM_asizestruct32_io";
		String local_fingerprint = "1a5b3a3e2199f663f5de8da554c4714c";
		String server_fingerprint = "3c4978a2bb21d3156cdf9a79669c2078";

		 if (trpc_blocking_EFIM_asizestruct32_io_fingerprint == -1)
		{
			trpc_blocking_EFIM_asizestruct32_io_fingerprint =
				server_handle.trpc_client_fingerprint_lookup(server_fingerprint,
							local_fingerprint);
		}
		if (trpc_blocking_EFIM_asizestruct32_io_fingerprint==0)
		{
			return -99;
		}
		if (trpc_blocking_EFIM_asizestruct32_io_fingerprint==-2)
		{
			trpc_blocking_EFIM_asizestruct32_io_fingerprint = -1;
		}

		int input_length = 0;
		byte input_buffer[] = null;
		int input_present = 16;
		int	input_index = 0;

		int output_length = 0;
		byte output_buffer[] = null;
		int output_index = 0;
		int trpc_abort = 0;
		long fishcounter;
		int trpc_version;

		if (server_handle == null)
		{
			return -12;
		}
		HarmonyServerHandle sp = server_handle;
		synchronized (sp.fish_state_mutex)
		{
			fishcounter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			int encrypt_method = server_handle.encrypt;
			boolean is_zero_terminated = (server_handle.zero_terminator);
			int structs_are_null = 0;
		
			input_length = input_length + 0;
			// count[0] both decides how many struct bodies are sent and is overwritten from the
			// reply. For example, count {2} with struct sizes 5 and 7 gives 1 + 12 + 1 + 4 = 18
			// bytes.
			input_length = input_length + 1; // structs present flag
			if (struct == null)
			{
				structs_are_null = 1;
			}

			if (structs_are_null == 0)
			{
				int tally_length = 0;
				int structTallyLoopIndex = 0;
				for (structTallyLoopIndex = 0; structTallyLoopIndex < count[0]; structTallyLoopIndex++)
				{
					input_length = input_length + tally_length
						+ struct[structTallyLoopIndex].trpc_CLIENT_tally_struct_SizeStruct_size(struct[structTallyLoopIndex], trpc_version);
					tally_length = 0;
				}
			}
			input_length = input_length + 1; // count_is_null
			if (count != null)
			{
				input_length = input_length + 4; // count
			}

			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			// The buffer order differs from the tally order: count flag, 4-byte count, struct
			// flag, then struct bodies.
			if (count == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}
			
			if (count != null)
			{
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, count[0], trpc_version, server_handle, encrypt_method);
				input_index = input_index + 4;
			}

			if (structs_are_null == 1)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				int structLoopIndex = 0;
				for (structLoopIndex = 0; structLoopIndex < count[0]; structLoopIndex++)
				{
					input_index = struct[structLoopIndex].trpc_CLIENT_encode_struct_SizeStruct_as_input(struct[structLoopIndex], trpc_version, input_buffer, input_index, server_handle, encrypt_method);
				}
			}

			if (input_index != input_length)
			{
				System.err.println("EFIM_asizestruct32_io: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
		
			int rc_array[] = new int[1];
			rc_array[0] = 0;
			if (trpc_abort != 0)
			{
				rc_array[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null)
			{
				rc_array[0] = -88;
				output_buffer = null;
			}

			if (rc_array[0] == 0)
			{
				if (trpc_blocking_EFIM_asizestruct32_io_fingerprint == 1)
				{
					// match found

					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										(String)"match", ns);

				}
				else
				{
					output_buffer = 
						server_handle.m_socket.trpc_call(fn_name,
										input_buffer,
										rc_array,
										trpc_version, 1, 28,
										server_handle.timeout,0,fishcounter,
										local_fingerprint, ns);
				}
			}
			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else
			{
				if (rc_array[0] >= 0)
				{
					rc_array[0] = -1030;
				}
			}
			if (rc_array[0] < 0)
			{
				output_length = rc_array[0];
				switch (output_length)
				{
					case -1030:
						rc = -10;
						break;
					case -88:
						rc = -12;
						break;
					case -89:
						rc = -41;
						break;
					case -87:
						rc = -24;
						break;
					case -4:
						rc = -99;
						break;
					case -1035:
						rc = -60;
						break;
					case -1027:
						rc = -103;
						break;
					case -90:
						rc = -102;
						break;
					case -2:
						rc = -2;
						break;
					default:
						rc = -100;
				}
			}
			if (output_length >= 0)
			{	

				
				rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt_method);
				output_index = output_index + 4;
		
				if (count != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						count = null;
					}
					else
					{
						// The caller's count array is updated in place, so after return it holds
						// the count the server sent.
						count[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt_method);
						output_index = output_index + 4;
					}
				}
				else
				{
					if (output_buffer[output_index++] != 0)
					{
						output_index = output_index + 4;
					}
				}

				if (output_buffer[output_index++] == 0)
				{
					struct = null;
				}
				else
				{
					if (count == null || struct == null || count[0] < 0 || count[0] > struct.length)
					{
						System.err.println("EFIM_asizestruct32_io: ERROR: struct count out of range");
						rc = -3;
					}
					else
					{
						int structLoopIndex = 0;
						for (structLoopIndex = 0; structLoopIndex < count[0]; structLoopIndex++)
						{
							// Same bounds rule as the 16-bit form: count[0] must lie between 0 and
							// struct.length before any struct is decoded.
							output_index = struct[structLoopIndex].trpc_CLIENT_decode_struct_SizeStruct_from_output(struct[structLoopIndex], is_zero_terminated, trpc_version, output_buffer, output_index, 0, 3, server_handle, encrypt_method);
						}
					}
				}
				if (output_index != output_length)
				{
					System.err.println("EFIM_asizestruct32_io: ERROR: output_index "+output_index+" != output_length "+output_length);
					rc = -3;
				}
			}
		}
		return rc;
	}

}
