package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCLDF;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for three CLPS remote calls. Each call comes in a blocking form that encodes and
 * sends the request, a thread that runs it, and a dispatcher that picks the bridge, a blocking
 * wait or a queued call.
 */
public class HarmonyCLDF
{

	/**
	 * Cached fingerprint lookup for this call, kept per HarmonyCLDF instance. -1 means not looked
	 * up yet. 1 sends "match" in place of the transfer fingerprint. Any other nonzero value sends
	 * the transfer fingerprint.
	 */
	private int trpc_blocking_CLPS_closeSession_fingerprint = (-1);

	public int trpc_blocking_CLPS_closeSession(com.brirolor.harmony_core.HarmonySessionHandle handle,
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int i = 0;
		int input_length = 0;

		int output_length = 0;
		int output_index = 0;

		byte input[] = null;
		byte output[] = null;

		int return_code = 0;

		//the server handle is kept locally so the same one is used
		//for locking and encoding afterwards.
		com.brirolor.harmony_core.HarmonyServerHandle h
				= handle.server_handle;



		String original_fingerprint = "d23368bf3e875641bc2a6e2178149d3b";
		String transfer_fingerprint = "8ac569a8a1aef8ebc66b3e1e13cc80d8";


		//the lookup result is cached; -2 asks for a new lookup next time
		if (trpc_blocking_CLPS_closeSession_fingerprint == (-1))
		trpc_blocking_CLPS_closeSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(original_fingerprint, transfer_fingerprint);

		// A lookup result of 0 ends the call with -99 before the lock is taken or any byte is
		// sent.
		if (trpc_blocking_CLPS_closeSession_fingerprint == 0)
		return (-99);
		// A -2 lookup result still serves this call, where it selects the transfer fingerprint,
		// and is reset to -1 so the next call repeats the lookup.
		if (trpc_blocking_CLPS_closeSession_fingerprint == (-2))
		trpc_blocking_CLPS_closeSession_fingerprint = (-1);


		if (handle.server_handle == null)
		return(return_code);


		//only one call per server handle at a time
		synchronized(h.fish_state_mutex)
		{
			// The counter is read under the same lock as the call it goes with.
			long trpc_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(h);
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;




			//count up the bytes necessary for the input buffer
			i++;
			if (handle != null)
			{
				i += 4;
			}

			// For closeSession with a handle, the request is one flag byte plus the 4 bytes of
			// secure_handle, 5 bytes in all.
			input_length = i;

			if (input_length > 0)
			{
				input = new byte[input_length];
			}
			i = 0;


			//now encode the data
			if (handle == null)
			{
				input[i++] = (byte)0;
			} else
			{
				// Flag 16 marks a value that follows. Flag 0 marks a null argument, and nothing
				// follows it.
				input[i++] = (byte)16;
				com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, i, handle.secure_handle, trpc_version, h, trpc_encrypt);
				i += 4;
			}

			// A size mismatch is only logged; the request is still sent.
			if (i != input_length)
			{
				System.err.println("CLPS_closeSession: ERROR: input_index " + i +
				" != input_length " + input_length);
			}


			// This is a one-element array so trpc_call can write its status back. 0 means no error
			// so far, and negative values are failures.
			int ps[] = new int[1];
			ps[0] = 0;

			if (handle == null)
			{
				ps[0] = (-89);
				output = null;
			}
			if (handle.server_handle.m_socket == null)
			{
				ps[0] = (-88);
				output = null;
			}
			if (ps[0] == 0)
			{
				if (trpc_blocking_CLPS_closeSession_fingerprint == 1)
				 output = handle.server_handle.m_socket.trpc_call("CLPS_closeSession", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, "match",
					nbticket);
				else
				 output = handle.server_handle.m_socket.trpc_call("CLPS_closeSession", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, transfer_fingerprint,
					nbticket);
			}
			// With no reply, a non-negative status becomes -1030. A negative status is copied into
			// output_length, which skips decoding.
			if (output != null) output_length = output.length;
			else if (ps[0] >= 0) ps[0] = -1030;
			if (ps[0] < 0) output_length = ps[0];

			if (handle != null)
			{
				handle.server_handle = handle.server_handle;
			}

			if (output_length >= 0)
			{
				// The reply holds a 4-byte return code and a flag byte, then a 4-byte
				// secure_handle only when the flag is nonzero, so a matching reply is 5 or 9 bytes
				// long.
				return_code = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, h, trpc_encrypt);
				output_index += 4;
				if (output[output_index++] != 0)
				{
					handle.secure_handle = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, h, trpc_encrypt);
					output_index += 4;
				}

				// Any other reply length replaces the server's return code with -3.
				if (output_index != output_length)
				{
					System.err.println("CLPS_closeSession: ERROR: output_index " + output_index +
					" != output_length " + output_length);
					return_code = -3;
				}

			}
		} //synchronized
		return(return_code);
	}



	/**
	 * Runs one closeSession call on its own thread. It uses the blocking stub when
	 * trpc_use_backwards is 0 and the bridge otherwise, then hands the result to the ticket and
	 * drops its references.
	 */
	public static class trpc_nonblocking_CLPS_closeSession extends Thread
	{
		HarmonySessionHandle handle;
		int handle_is_null;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		private final HarmonyCLDF reference;

		public trpc_nonblocking_CLPS_closeSession(HarmonyCLDF _reference, HarmonySessionHandle _handle,
				HarmonyNBTicket _nbticket, int trpc_backwards)
		{
			super("trpc_nonblocking_CLPS_closeSession_thread");

			reference = _reference;

			handle_is_null = 0;

			handle = _handle;

			nbticket = _nbticket;

			trpc_use_backwards = trpc_backwards;
		}


		/**
		 * Clears the references once the result is delivered, so the finished thread no longer
		 * holds the handle or the ticket.
		 */
		public void free()
		{
			handle = null;

			nbticket = null;
		}

		public void run()
		{
			int i = 0;
			if (trpc_use_backwards == 0)
			{
				i = reference.trpc_blocking_CLPS_closeSession(handle, nbticket);
			} else
			{
				i = new BridgeCLDF().CLPS_closeSession(handle, nbticket);
			}


			if (nbticket != null)
			{
				nbticket.finished(i);
			}

			free();
		}
	}

	/**
	 * With a null ticket and a backwards server handle, the bridge is called on this thread. With
	 * a null ticket otherwise, a private ticket and thread make the call blocking. With a caller
	 * ticket, the call is queued on the server handle and 0 returns at once; the real result
	 * arrives through the ticket.
	 */
	public int CLPS_closeSession(com.brirolor.harmony_core.HarmonySessionHandle handle,
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int i = 0;
		boolean back_it_up = false;
		boolean test_in_use = false;
		HarmonyNBTicket nbt_copy = nbticket;

		// With no server handle, back_it_up stays false.
		if (handle.server_handle != null)
		if (handle.server_handle.backwards) back_it_up = true;

		if (!test_in_use)
		{
			if (nbt_copy == null)
			{
				if (back_it_up)
				{
					//use bridge
					i = new BridgeCLDF().CLPS_closeSession(handle, nbticket);
				} else
				{
					//we have to create a blocking call using the nonblocking version.
					//we can do this by creating an object that will set the int we later need to use.

					nbt_copy = new HarmonyNBTicket();

					// back_it_up is false on this branch, so the thread always takes the direct
					// path.
					trpc_nonblocking_CLPS_closeSession nb = new
						trpc_nonblocking_CLPS_closeSession(this, handle, nbt_copy, back_it_up ?
						1 :
						0);
					nb.start();

					nbt_copy.block();
					nbt_copy.cancel();
					double[] progress = new double[1];
					int[] state = new int[1];
					int[] result = new int[1];
					// The result is read back from the ticket only after block() has returned.
					nbt_copy.check_progress(progress, state, result);
					i = result[0];

				}


			} else
			{
				//(nbticket != null)
				i = 0;
				nbt_copy = nbticket;
				// The ticket gets the server handle before the thread is queued with addFunction.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLPS_closeSession nb = new
					trpc_nonblocking_CLPS_closeSession(this, handle, nbt_copy, back_it_up ?
					1 :
					0);
				handle.server_handle.addFunction(nb);
			}

		}


		return(i);
	}




	private int trpc_blocking_CLPS_deletePreset_fingerprint = (-1);

	public int trpc_blocking_CLPS_deletePreset(com.brirolor.harmony_core.HarmonySessionHandle handle,
			byte preset[],
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int i = 0;
		int input_length = 0;

		int j = 0;
		int output_length = 0;
		int output_index = 0;

		byte input[] = null;
		byte output[] = null;

		int return_code = 0;

		//the server handle is kept locally so the same one is used
		//for locking and encoding afterwards.
		com.brirolor.harmony_core.HarmonyServerHandle h
				= handle.server_handle;



		String original_fingerprint = "cc4dbd3d8854367cde3c64ff92220259";
		String transfer_fingerprint = "940912c21bd2fd71d619837fd79e2690";


		//the lookup result is cached; -2 asks for a new lookup next time
		if (trpc_blocking_CLPS_deletePreset_fingerprint == (-1))
		trpc_blocking_CLPS_deletePreset_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(original_fingerprint, transfer_fingerprint);

		if (trpc_blocking_CLPS_deletePreset_fingerprint == 0)
		return (-99);
		if (trpc_blocking_CLPS_deletePreset_fingerprint == (-2))
		trpc_blocking_CLPS_deletePreset_fingerprint = (-1);


		if (handle.server_handle == null)
		return(return_code);


		//only one call per server handle at a time
		synchronized(h.fish_state_mutex)
		{
			long trpc_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(h);
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;




			//count up the bytes necessary for the input buffer
			i += 4;
			i++;
			if (preset != null)
			{
				i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1;
			}

			// For preset "abc" this is 4 for secure_handle, 1 flag byte and 3+1 for the string and
			// its terminator, 9 bytes in all. The count adds the 4 first while the encoder writes
			// secure_handle last; only the total has to match.
			input_length = i;

			if (input_length > 0)
			{
				input = new byte[input_length];
			}
			i = 0;


			//now encode the data
			if (preset == null)
			{
				input[i++] = (byte)0;
			} else
			{
				input[i++] = (byte)16;
				j = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset);
				System.arraycopy(preset, 0, input, i, j);
				// With version 10 or later and encrypt 1, the terminator is written before the
				// loop so that both the string and its terminator pass through encryptByte in
				// place. Otherwise the terminator stays plain.
				if ((trpc_version >= 10) && (trpc_encrypt == 1))
				{
					//the input_index only goes up to j... adding in the null char at j
					input[i + j] = (byte)0;

					for (j = i; j < i + com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1; j++)
					{
						input[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[j], h);
					}

					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1;
				} else
				{
					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset);
					input[i++] = (byte)0;
				}
			}
			// secure_handle always comes after the strings. It is encoded with the same version,
			// server handle and encrypt setting as the reply decoding.
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, i, handle.secure_handle, trpc_version, h, trpc_encrypt);
			i += 4;

			if (i != input_length)
			{
				System.err.println("CLPS_deletePreset: ERROR: input_index " + i +
				" != input_length " + input_length);
			}


			int ps[] = new int[1];
			ps[0] = 0;

			if (handle == null)
			{
				ps[0] = (-89);
				output = null;
			}
			if (handle.server_handle.m_socket == null)
			{
				ps[0] = (-88);
				output = null;
			}
			if (ps[0] == 0)
			{
				if (trpc_blocking_CLPS_deletePreset_fingerprint == 1)
				 output = handle.server_handle.m_socket.trpc_call("CLPS_deletePreset", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, "match",
					nbticket);
				else
				 output = handle.server_handle.m_socket.trpc_call("CLPS_deletePreset", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, transfer_fingerprint,
					nbticket);
			}
			if (output != null) output_length = output.length;
			else if (ps[0] >= 0) ps[0] = -1030;
			if (ps[0] < 0) output_length = ps[0];

			// These replies carry only the 4-byte return code, and a reply of any other length
			// gives -3.
			if (output_length >= 0)
			{
				return_code = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, h, trpc_encrypt);
				output_index += 4;

				if (output_index != output_length)
				{
					System.err.println("CLPS_deletePreset: ERROR: output_index " + output_index +
					" != output_length " + output_length);
					return_code = -3;
				}

			}
		} //synchronized
		return(return_code);
	}



	/**
	 * Same pattern as the closeSession thread, also carrying preset.
	 */
	public static class trpc_nonblocking_CLPS_deletePreset extends Thread
	{
		HarmonySessionHandle handle;
		int preset_is_null;
		byte[] preset;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		private final HarmonyCLDF reference;

		public trpc_nonblocking_CLPS_deletePreset(HarmonyCLDF _reference, HarmonySessionHandle _handle,
				byte[] _preset,
				HarmonyNBTicket _nbticket, int trpc_backwards)
		{
			super("trpc_nonblocking_CLPS_deletePreset_thread");

			reference = _reference;

			preset_is_null = 0;

			handle = _handle;
			preset = _preset;

			nbticket = _nbticket;

			trpc_use_backwards = trpc_backwards;
		}


		/**
		 * Clears the references once the result is delivered, including preset.
		 */
		public void free()
		{
			handle = null;
			preset = null;

			nbticket = null;
		}

		public void run()
		{
			int i = 0;
			if (trpc_use_backwards == 0)
			{
				i = reference.trpc_blocking_CLPS_deletePreset(handle, preset, nbticket);
			} else
			{
				i = new BridgeCLDF().CLPS_deletePreset(handle, preset, nbticket);
			}


			if (nbticket != null)
			{
				nbticket.finished(i);
			}

			free();
		}
	}

	/**
	 * Same dispatch as CLPS_closeSession, with preset passed through unchanged.
	 */
	public int CLPS_deletePreset(com.brirolor.harmony_core.HarmonySessionHandle handle,
			byte preset[],
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int i = 0;
		boolean back_it_up = false;
		boolean test_in_use = false;
		HarmonyNBTicket nbt_copy = nbticket;

		if (handle.server_handle != null)
		if (handle.server_handle.backwards) back_it_up = true;

		if (!test_in_use)
		{
			if (nbt_copy == null)
			{
				if (back_it_up)
				{
					//use bridge
					i = new BridgeCLDF().CLPS_deletePreset(handle, preset, nbticket);
				} else
				{
					//we have to create a blocking call using the nonblocking version.
					//we can do this by creating an object that will set the int we later need to use.

					nbt_copy = new HarmonyNBTicket();

					// back_it_up is false on this branch, so the thread always takes the direct
					// path.
					trpc_nonblocking_CLPS_deletePreset nb = new
						trpc_nonblocking_CLPS_deletePreset(this, handle, preset,
						nbt_copy, back_it_up ?
						1 :
						0);
					nb.start();

					nbt_copy.block();
					nbt_copy.cancel();
					double[] progress = new double[1];
					int[] state = new int[1];
					int[] result = new int[1];
					nbt_copy.check_progress(progress, state, result);
					i = result[0];

				}


			} else
			{
				//(nbticket != null)
				i = 0;
				nbt_copy = nbticket;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLPS_deletePreset nb = new
					trpc_nonblocking_CLPS_deletePreset(this, handle, preset,
					nbt_copy, back_it_up ?
					1 :
					0);
				handle.server_handle.addFunction(nb);
			}

		}


		return(i);
	}




	private int trpc_blocking_CLPS_renamePreset_fingerprint = (-1);

	public int trpc_blocking_CLPS_renamePreset(com.brirolor.harmony_core.HarmonySessionHandle handle,
			byte preset[],
			byte new_desc[],
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int i = 0;
		int input_length = 0;

		int j = 0;
		int output_length = 0;
		int output_index = 0;

		byte input[] = null;
		byte output[] = null;

		int return_code = 0;

		//the server handle is kept locally so the same one is used
		//for locking and encoding afterwards.
		com.brirolor.harmony_core.HarmonyServerHandle h
				= handle.server_handle;



		String original_fingerprint = "06c230e999963f153033191c06c43c5e";
		String transfer_fingerprint = "efbd0c105618657661f2259217aa9b25";


		//the lookup result is cached; -2 asks for a new lookup next time
		if (trpc_blocking_CLPS_renamePreset_fingerprint == (-1))
		trpc_blocking_CLPS_renamePreset_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(original_fingerprint, transfer_fingerprint);

		if (trpc_blocking_CLPS_renamePreset_fingerprint == 0)
		return (-99);
		if (trpc_blocking_CLPS_renamePreset_fingerprint == (-2))
		trpc_blocking_CLPS_renamePreset_fingerprint = (-1);


		if (handle.server_handle == null)
		return(return_code);


		//only one call per server handle at a time
		synchronized(h.fish_state_mutex)
		{
			long trpc_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(h);
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;




			//count up the bytes necessary for the input buffer
			i += 4;
			i++;
			if (preset != null)
			{
				i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1;
			}
			i++;
			if (new_desc != null)
			{
				i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(new_desc) + 1;
			}

			// The size is 4 for secure_handle plus one flag byte per string, plus bytestrlen and a
			// terminator for each non-null string. Preset "ab" and new_desc "xyz" give
			// 4+1+3+1+1+4+... laid out as 4 + (1+2+1) + (1+3+1) = 13 bytes.
			input_length = i;

			if (input_length > 0)
			{
				input = new byte[input_length];
			}
			i = 0;


			//now encode the data: new_desc, then preset, then the session handle
			if (new_desc == null)
			{
				input[i++] = (byte)0;
			} else
			{
				input[i++] = (byte)16;
				j = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(new_desc);
				System.arraycopy(new_desc, 0, input, i, j);
				if ((trpc_version >= 10) && (trpc_encrypt == 1))
				{
					//the input_index only goes up to j... adding in the null char at j
					input[i + j] = (byte)0;

					for (j = i; j < i + com.brirolor.harmony_core.EFRPCUtility.bytestrlen(new_desc) + 1; j++)
					{
						input[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[j], h);
					}

					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(new_desc) + 1;
				} else
				{
					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(new_desc);
					input[i++] = (byte)0;
				}
			}
			if (preset == null)
			{
				input[i++] = (byte)0;
			} else
			{
				input[i++] = (byte)16;
				j = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset);
				System.arraycopy(preset, 0, input, i, j);
				if ((trpc_version >= 10) && (trpc_encrypt == 1))
				{
					//the input_index only goes up to j... adding in the null char at j
					input[i + j] = (byte)0;

					for (j = i; j < i + com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1; j++)
					{
						input[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[j], h);
					}

					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1;
				} else
				{
					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset);
					input[i++] = (byte)0;
				}
			}
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, i, handle.secure_handle, trpc_version, h, trpc_encrypt);
			i += 4;

			if (i != input_length)
			{
				System.err.println("CLPS_renamePreset: ERROR: input_index " + i +
				" != input_length " + input_length);
			}


			int ps[] = new int[1];
			ps[0] = 0;

			if (handle == null)
			{
				ps[0] = (-89);
				output = null;
			}
			if (handle.server_handle.m_socket == null)
			{
				ps[0] = (-88);
				output = null;
			}
			if (ps[0] == 0)
			{
				if (trpc_blocking_CLPS_renamePreset_fingerprint == 1)
				 output = handle.server_handle.m_socket.trpc_call("CLPS_renamePreset", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, "match",
					nbticket);
				else
				 output = handle.server_handle.m_socket.trpc_call("CLPS_renamePreset", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, transfer_fingerprint,
					nbticket);
			}
			if (output != null) output_length = output.length;
			else if (ps[0] >= 0) ps[0] = -1030;
			if (ps[0] < 0) output_length = ps[0];

			if (output_length >= 0)
			{
				return_code = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, h, trpc_encrypt);
				output_index += 4;

				if (output_index != output_length)
				{
					System.err.println("CLPS_renamePreset: ERROR: output_index " + output_index +
					" != output_length " + output_length);
					return_code = -3;
				}

			}
		} //synchronized
		return(return_code);
	}



	/**
	 * Same pattern as the closeSession thread, also carrying preset and new_desc.
	 */
	public static class trpc_nonblocking_CLPS_renamePreset extends Thread
	{
		HarmonySessionHandle handle;
		int preset_is_null;
		byte[] preset;
		int new_desc_is_null;
		byte[] new_desc;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		private final HarmonyCLDF reference;

		public trpc_nonblocking_CLPS_renamePreset(HarmonyCLDF _reference, HarmonySessionHandle _handle,
				byte[] _preset,
				byte[] _new_desc,
				HarmonyNBTicket _nbticket, int trpc_backwards)
		{
			super("trpc_nonblocking_CLPS_renamePreset_thread");

			reference = _reference;

			preset_is_null = 0;
			new_desc_is_null = 0;

			handle = _handle;
			preset = _preset;
			new_desc = _new_desc;

			nbticket = _nbticket;

			trpc_use_backwards = trpc_backwards;
		}


		public void free()
		{
			handle = null;
			preset = null;
			new_desc = null;

			nbticket = null;
		}

		public void run()
		{
			int i = 0;
			if (trpc_use_backwards == 0)
			{
				i = reference.trpc_blocking_CLPS_renamePreset(handle, preset, new_desc, nbticket);
			} else
			{
				i = new BridgeCLDF().CLPS_renamePreset(handle, preset, new_desc, nbticket);
			}


			if (nbticket != null)
			{
				nbticket.finished(i);
			}

			free();
		}
	}

	/**
	 * Same dispatch as CLPS_closeSession, with preset and new_desc passed through in that order.
	 */
	public int CLPS_renamePreset(com.brirolor.harmony_core.HarmonySessionHandle handle,
			byte preset[],
			byte new_desc[],
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int i = 0;
		boolean back_it_up = false;
		boolean test_in_use = false;
		HarmonyNBTicket nbt_copy = nbticket;

		if (handle.server_handle != null)
		if (handle.server_handle.backwards) back_it_up = true;

		if (!test_in_use)
		{
			if (nbt_copy == null)
			{
				if (back_it_up)
				{
					//use bridge
					i = new BridgeCLDF().CLPS_renamePreset(handle, preset, new_desc, nbticket);
				} else
				{
					//we have to create a blocking call using the nonblocking version.
					//we can do this by creating an object that will set the int we later need to use.

					nbt_copy = new HarmonyNBTicket();

					// back_it_up is false on this branch, so the thread always takes the direct
					// path.
					trpc_nonblocking_CLPS_renamePreset nb = new
						trpc_nonblocking_CLPS_renamePreset(this, handle, preset,
						new_desc, nbt_copy, back_it_up ?
						1 :
						0);
					nb.start();

					nbt_copy.block();
					nbt_copy.cancel();
					double[] progress = new double[1];
					int[] state = new int[1];
					int[] result = new int[1];
					nbt_copy.check_progress(progress, state, result);
					i = result[0];

				}


			} else
			{
				//(nbticket != null)
				i = 0;
				nbt_copy = nbticket;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLPS_renamePreset nb = new
					trpc_nonblocking_CLPS_renamePreset(this, handle, preset,
					new_desc, nbt_copy, back_it_up ?
					1 :
					0);
				handle.server_handle.addFunction(nb);
			}

		}


		return(i);
	}



}
