package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDEV;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyDeviceCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyTrayInfo;

public class HarmonyDEV
{
	/**
	 * There are three paths. With the backwards flag and no ticket, BridgeDEV is called directly.
	 * With no ticket otherwise, a worker thread runs the call and this method waits for it. With a
	 * ticket, the call is queued on the handle and 0 is returned at once.
	 */
	public int setDuplexAlignmentValuesWithPageSize(HarmonyServerHandle server_handle, int device_index, int units, int media_size_size, int image_shift_size, int free_space_size, int side, int op, int measurement, byte[] values, HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		int trpc_ret_val = 0;
		boolean trpc_just_return_double_error = false;
		if (server_handle != null)
		{
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (!trpc_just_return_double_error)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
					trpc_ret_val = trpc_BRIDGE_DEV_object.setDuplexAlignmentValuesWithPageSize(server_handle, device_index, units, media_size_size, image_shift_size, free_space_size, side, op, measurement, values, nbticket);
				}
				else
				{
					/* run the call on a worker thread and wait for its result */
					HarmonyNBTicket trpc_nbticket_tmp = new HarmonyNBTicket();
					trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize trpc_threadobj = new trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize(this, server_handle, device_index, units, media_size_size, image_shift_size, free_space_size, side, op, measurement, values, trpc_nbticket_tmp, trpc_use_backwards);
					trpc_threadobj.start();
					trpc_nbticket_tmp.block();
					trpc_nbticket_tmp.cancel();
					trpc_threadobj = null;
					double[] trpc_internal_progress_return_double = new double[1];
					int[] trpc_internal_progress_return_int = new int[1];
					int[] trpc_internal_progress_return_error = new int[1];
					trpc_nbticket_tmp.check_progress(trpc_internal_progress_return_double, trpc_internal_progress_return_int, trpc_internal_progress_return_error);
					trpc_threadobj = null;
					trpc_ret_val = trpc_internal_progress_return_error[0];
				}
			}
			else
			{
				trpc_ret_val = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize trpc_threadobj = new trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize(this, server_handle, device_index, units, media_size_size, image_shift_size, free_space_size, side, op, measurement, values, nbticket, trpc_use_backwards);
				server_handle.addFunction(trpc_threadobj);
				trpc_threadobj = null;
			}
		}
		return trpc_ret_val;
	}
	private int trpc_blocking_DEV_getTrayInfo_fingerprint = -1;
	/**
	 * Sends DEV_getTrayInfo and blocks until the reply comes. It writes the tray count into
	 * num_trays[0] and the array into tray_info[0]. Both arguments must be non-null or the call is
	 * not sent.
	 */
	public int trpc_blocking_DEV_getTrayInfo(HarmonyServerHandle trpc_cli_servhandle, int device_index, HarmonyTrayInfo[][] tray_info, int[] num_trays, HarmonyNBTicket trpc_nbticket)
	{
		/* Send parameter values to marshalling routines */
		byte[] trpc_inputParams = null;
		int trpc_inputParamsIndex = 0;
		byte[] trpc_outputResults = null;
		int trpc_outputResultsIndex = 0;
		int trpc_outputResultsLength = 0;
		int trpc_ret_val = 0;
		byte trpc_temp_any = 16; /* presence flag of the current array element */
		String location_string1 = "6a77136afa6d5f6fd9ee7a5cebd95a69";
		String location_string2 = "bdd286de9c6370d9004b0b46e5920146";

		// The fingerprint is cached per instance. -1 means it has not been looked up yet, and it
		// is only looked up when a handle is present. The cached value decides the last argument
		// of trpc_call further down.
		if(trpc_blocking_DEV_getTrayInfo_fingerprint == -1 && trpc_cli_servhandle != null)
		{
			trpc_blocking_DEV_getTrayInfo_fingerprint = trpc_cli_servhandle.trpc_client_fingerprint_lookup(location_string1, location_string2);
		}

		if(trpc_blocking_DEV_getTrayInfo_fingerprint == 0)
		{
			return(-99);
		}
		// A lookup result of -2 lets this call go ahead but resets the cache, so the next call
		// looks it up again. A result of 0 stays cached, so every later call returns -99 without
		// touching the handle.
		if(trpc_blocking_DEV_getTrayInfo_fingerprint == -2)
		{
			trpc_blocking_DEV_getTrayInfo_fingerprint = -1; /* look the fingerprint up again next time */
		}

		// This check comes after the fingerprint test, so a null handle returns -99 instead of -12
		// when a cached fingerprint of 0 is already stored.
		if (trpc_cli_servhandle == null)
		{
			return(-12);
		}

   		// The fish counter is read and passed to trpc_call while holding fish_state_mutex, so
   		// another call on the same handle that goes through this code cannot run between reading
   		// the counter and sending the request.
   		synchronized(trpc_cli_servhandle.fish_state_mutex)
		{
			long trpc_encryption_fish_counter = EFRPCUtility.getFishCounter(trpc_cli_servhandle);

			/* Allocate space for input parameters. */
			int trpc_version = trpc_cli_servhandle.trpc_version;
			int trpc_encrypt = trpc_cli_servhandle.encrypt;
			boolean trpc_zeroterminator = trpc_cli_servhandle.zero_terminator;
			boolean trpc_null_pointer_error = false;
			int trpc_maxLength;
			trpc_maxLength = 0;
			// 4 bytes for device_index. With the two flag bytes this gives 6, which the check
			// below compares against.
			trpc_maxLength += 4;
			trpc_maxLength += 1; /* null flag for num_trays */
			trpc_maxLength += 1; /* null flag for tray_info */
			trpc_maxLength += 0;
			if (trpc_maxLength > 0)
			{
				trpc_inputParams = new byte[trpc_maxLength];
			}

			// A flag byte is written even for a null argument, so the buffer is always completely
			// filled. The null is then reported as -89 and the call is skipped.
			if (num_trays == null)
			{
				trpc_null_pointer_error = true;
				trpc_inputParams[trpc_inputParamsIndex++] = 0; /* no data in next space */
			}
			else
			{
				trpc_inputParams[trpc_inputParamsIndex++] = 16; /* data in next space */
			}

			if (tray_info == null)
			{
				trpc_null_pointer_error = true;
				trpc_inputParams[trpc_inputParamsIndex++] = 0; /* no data in next space */
			}
			else
			{
				trpc_inputParams[trpc_inputParamsIndex++] = 16; /* data in next space */
			}

			EFRPCUtility.int32ToBuffer(trpc_inputParams, trpc_inputParamsIndex, device_index, trpc_version, trpc_cli_servhandle, trpc_encrypt);
			trpc_inputParamsIndex += 4;

			if (trpc_inputParamsIndex != trpc_maxLength) /* report a length miscalculation */
			{
				System.err.println("DEV_getTrayInfo: ERROR: input_index " + trpc_inputParamsIndex + " != input_length " + trpc_maxLength);
			}
			int[] trpc_blocking_return_error = new int[1];
			trpc_blocking_return_error[0] = 0;
			if( trpc_null_pointer_error )
			{
				trpc_blocking_return_error[0] = -89;
				trpc_outputResults = null;
			}
			// This test runs after the null-argument test and overwrites its code. When both
			// apply, the caller gets -12 (from -88), not -41 (from -89).
			if (trpc_cli_servhandle.m_socket == null)
			{
				trpc_blocking_return_error[0] = -88;
				trpc_outputResults = null;
			}
			if (trpc_blocking_return_error[0] == 0)
			{
				// Only a fingerprint of 1 sends "match". Any other value, including a -1 that was
				// just reset, sends location_string2.
				if (trpc_blocking_DEV_getTrayInfo_fingerprint == 1)
				{
					trpc_outputResults = trpc_cli_servhandle.m_socket.trpc_call("DEV_getTrayInfo", trpc_inputParams, trpc_blocking_return_error, trpc_version, 1, 24, trpc_cli_servhandle.timeout, 0, trpc_encryption_fish_counter, "match", trpc_nbticket);
				}
				else
				{
					 trpc_outputResults = trpc_cli_servhandle.m_socket.trpc_call("DEV_getTrayInfo", trpc_inputParams, trpc_blocking_return_error, trpc_version, 1, 24, trpc_cli_servhandle.timeout, 0, trpc_encryption_fish_counter, "bdd286de9c6370d9004b0b46e5920146", trpc_nbticket);
				}
			}
			if (trpc_outputResults != null) /* not error */
			{
				trpc_outputResultsLength = trpc_outputResults.length;
			}
			else
			{
				// A null result with no negative code is turned into -1030 and then mapped to -10,
				// so the caller never gets a success code without output.
				if (trpc_blocking_return_error[0] >= 0)
				{
					trpc_blocking_return_error[0] = -1030; /* no result and no error reported */
				}
			}
			// For example, -89 from a null argument becomes -41, -88 from a missing socket becomes
			// -12, and any code not listed becomes -100. Setting the length negative here skips
			// all decoding below.
			if (trpc_blocking_return_error[0] < 0) /* error of some sort */
			{
				trpc_outputResultsLength = trpc_blocking_return_error[0]; /* set output result to be negative error */

				/* map the transport error to the returned error code */
				if (trpc_outputResultsLength == -2)
				{
					trpc_ret_val = -2;
				}
				else if (trpc_outputResultsLength == -4)
				{
					trpc_ret_val = -99;
				}
				else if (trpc_outputResultsLength == -90)
				{
					trpc_ret_val = -102;
				}
				else if (trpc_outputResultsLength == -1027)
				{
					trpc_ret_val = -103;
				}
				else if (trpc_outputResultsLength == -1030)
				{
					trpc_ret_val = -10;
				}
				else if (trpc_outputResultsLength == -1035)
				{
					trpc_ret_val = -60;
				}
				else if (trpc_outputResultsLength == -89)
				{
					trpc_ret_val = -41;
				}
				else if (trpc_outputResultsLength == -88)
				{
					trpc_ret_val = -12;
				}
				else if (trpc_outputResultsLength == -87)
				{
					trpc_ret_val = -24;
				}
				else
				{
					trpc_ret_val = -100;
				}
			}
			if (trpc_outputResultsLength >= 0) /* RPC successfully called */
			{
				// The output starts with the server's int32 return value. A later layout error can
				// still replace it with -3.
				trpc_ret_val = EFRPCUtility.bufferToint32(trpc_outputResults, trpc_outputResultsIndex, trpc_version, trpc_cli_servhandle, trpc_encrypt);
				trpc_outputResultsIndex += 4;

				if (num_trays != null)
				{
					// Each output parameter is a flag byte followed by its data only when the flag
					// is non-zero. The read order has to match the server's write order.
					if (trpc_outputResults[trpc_outputResultsIndex++] == 0) /* no data */
					{
						num_trays = null;
					}
					else /* data */
					{
						num_trays[0] = EFRPCUtility.bufferToint32(trpc_outputResults, trpc_outputResultsIndex, trpc_version, trpc_cli_servhandle, trpc_encrypt);
						trpc_outputResultsIndex += 4;
					}
				}
				else
				{
					/* skip a value sent for a parameter that was not passed */
					if (trpc_outputResults[trpc_outputResultsIndex++] != 0)
					{
						// The skipped value is num_trays, one int32 of 4 bytes.
						trpc_outputResultsIndex += 4;
					}
				}

				if (tray_info != null)
				{
					if (trpc_outputResults[trpc_outputResultsIndex++] == 0) /* no data */
					{
						tray_info[0] = null;
					}
					else /* data */
					{
						// num_trays[0] was decoded just above, so num_trays has to come before
						// tray_info in the output. Each element takes at least one byte, so a
						// count larger than the bytes left cannot be valid. For example, 10 trays
						// with 8 bytes left gives -3 and zero trays.
						if (num_trays[0] <= 0)
						{
							// A count of zero or less leaves the array null, and both loops below
							// do not run.
							tray_info[0] = null;
						}
						else if (num_trays[0] > trpc_outputResultsLength - trpc_outputResultsIndex)
						{
							/* each element takes at least one byte of the remaining output */
							System.err.println("DEV_getTrayInfo: ERROR: num_trays " + num_trays[0] + " exceeds remaining output " + (trpc_outputResultsLength - trpc_outputResultsIndex));
							tray_info[0] = null;
							num_trays[0] = 0;
							trpc_ret_val = -3;
						}
						else
						{
							tray_info[0] = new HarmonyTrayInfo[num_trays[0]];
						}

						for (int i = 0; i < num_trays[0]; i++)
						{
							tray_info[0][i] = new HarmonyTrayInfo();
						}

						/* from version 2 on, each element carries a presence flag */
						for (int i = 0; i < num_trays[0]; i++)
						{
							if (trpc_version >= 2)
								trpc_temp_any = trpc_outputResults[trpc_outputResultsIndex++];
							// Before version 2 no per-element flag is read, so trpc_temp_any keeps
							// its starting value of 16 and every element is decoded.
							if (trpc_temp_any == 0)
							{
								tray_info[0][i] = null;
							}
							else
							{
								tray_info[0][i] = new HarmonyTrayInfo();
								trpc_outputResultsIndex = tray_info[0][i].trpc_CLIENT_decode_struct_HarmonyTrayInfo_from_output(tray_info[0][i], trpc_zeroterminator, trpc_version, trpc_outputResults, trpc_outputResultsIndex, 0, 6, trpc_cli_servhandle, trpc_encrypt);
							}
						}
					}
				}
				else
				{
					if (trpc_outputResults[trpc_outputResultsIndex++] != 0)
					{
						for (int i = 0; i < num_trays[0]; i++)
						{
							if (trpc_version >= 2)
								trpc_temp_any = trpc_outputResults[trpc_outputResultsIndex++];
							if (trpc_temp_any != 0)
							{
								/* Read in actual contents of structure */
								trpc_outputResultsIndex = tray_info[0][i].trpc_CLIENT_decode_struct_HarmonyTrayInfo_from_output(tray_info[0][i], trpc_zeroterminator, trpc_version, trpc_outputResults, trpc_outputResultsIndex, 1, 6, trpc_cli_servhandle, trpc_encrypt);
							}
						}
					}
				}
				// Any bytes left over, or too few used, make the whole call fail with -3, even
				// though the outputs are already filled in.
				if (trpc_outputResultsIndex != trpc_outputResultsLength)
				{
					System.err.println("DEV_getTrayInfo: ERROR: output_index " + trpc_outputResultsIndex + " != output_length " + trpc_outputResultsLength);
					trpc_ret_val = -3;
				}
			}
		}
		return( trpc_ret_val );
	}
	/**
	 * Runs one getTrayInfo call off the caller's thread. The result reaches the caller through the
	 * ticket and the arrays passed in.
	 */
	public static class trpc_nonblocking_DEV_getTrayInfo extends Thread
	{
		private final HarmonyDEV owner;
		HarmonyServerHandle server_handle;
		int device_index;
		HarmonyTrayInfo[][] tray_info;
		int tray_info_is_null;
		int[] num_trays;
		int num_trays_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		public trpc_nonblocking_DEV_getTrayInfo(HarmonyDEV own, HarmonyServerHandle server_handle, int device_index, HarmonyTrayInfo[][] tray_info, int[] num_trays, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_getTrayInfo_thread");
			owner = own;
			tray_info_is_null = 0;
			num_trays_is_null = 0;
			this.server_handle = server_handle;
			this.device_index = device_index;
			this.tray_info = tray_info;
			this.num_trays = num_trays;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			server_handle = null;
			tray_info = null;
			nbticket = null;
		}
		public void run()
		{
		int trpc_retval = 0;
			if (trpc_use_backwards != 0)
			{
				BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
				trpc_retval = trpc_BRIDGE_DEV_object.getTrayInfo(server_handle, device_index, tray_info, num_trays, nbticket);
			}
			else
			{
				trpc_retval = owner.trpc_blocking_DEV_getTrayInfo(server_handle, device_index, tray_info, num_trays, nbticket);
			}
			// finished() is what wakes a caller waiting in block(), so each run has to reach it
			// whenever a ticket is present.
			if (nbticket != null)
			{
				nbticket.finished(trpc_retval);
			}
			// free() only drops this object's references. The caller's arrays were already filled,
			// so the results are kept.
			free();
			return;
		}
	}
	/**
	 * Same three paths as setDuplexAlignmentValuesWithPageSize. num_trays_ptr is passed on as
	 * num_trays.
	 */
	public int getTrayInfo(HarmonyServerHandle server_handle, int device_index, HarmonyTrayInfo[][] tray_info, int[] num_trays_ptr, HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		int trpc_ret_val = 0;
		boolean trpc_just_return_double_error = false;
		if (server_handle != null)
		{
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (!trpc_just_return_double_error)
		{
			// With no ticket the call is synchronous. The return value is the call's result, not
			// 0.
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
					trpc_ret_val = trpc_BRIDGE_DEV_object.getTrayInfo(server_handle, device_index, tray_info, num_trays_ptr, nbticket);
				}
				else
				{
					/* run the call on a worker thread and wait for its result */
					HarmonyNBTicket trpc_nbticket_tmp = new HarmonyNBTicket();
					trpc_nonblocking_DEV_getTrayInfo trpc_threadobj = new trpc_nonblocking_DEV_getTrayInfo(this, server_handle, device_index, tray_info, num_trays_ptr, trpc_nbticket_tmp, trpc_use_backwards);
					trpc_threadobj.start();
					trpc_nbticket_tmp.block();
					trpc_nbticket_tmp.cancel();
					trpc_threadobj = null;
					double[] trpc_internal_progress_return_double = new double[1];
					int[] trpc_internal_progress_return_int = new int[1];
					int[] trpc_internal_progress_return_error = new int[1];
					trpc_nbticket_tmp.check_progress(trpc_internal_progress_return_double, trpc_internal_progress_return_int, trpc_internal_progress_return_error);
					trpc_threadobj = null;
					// The call's result comes back through the error slot of the temporary ticket,
					// which finished() filled in.
					trpc_ret_val = trpc_internal_progress_return_error[0];
				}
			}
			else
			{
				// In the ticket path, 0 only means the call was queued. The real result arrives
				// through nbticket.finished.
				trpc_ret_val = 0;
				// The ticket keeps the handle it was queued on.
				nbticket.server_handle = server_handle;
				trpc_nonblocking_DEV_getTrayInfo trpc_threadobj = new trpc_nonblocking_DEV_getTrayInfo(this, server_handle, device_index, tray_info, num_trays_ptr, nbticket, trpc_use_backwards);
				server_handle.addFunction(trpc_threadobj);
				trpc_threadobj = null;
			}
		}
		return trpc_ret_val;
	}
	/**
	 * Runs one getEvents call. callback is passed on to BridgeDEV or to the blocking call
	 * unchanged.
	 */
	public static class trpc_nonblocking_DEV_getEvents extends Thread
	{
		private final HarmonyDEV owner;
		HarmonyServerHandle server_handle;
		HarmonyDeviceCallback callback;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		public trpc_nonblocking_DEV_getEvents(HarmonyDEV own, HarmonyServerHandle server_handle, HarmonyDeviceCallback callback, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_getEvents_thread");
			owner = own;
			this.server_handle = server_handle;
			this.callback = callback;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			server_handle = null;
			callback = null;
			nbticket = null;
		}
		public void run()
		{
		int trpc_retval = 0;
			if (trpc_use_backwards != 0)
			{
				BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
				trpc_retval = trpc_BRIDGE_DEV_object.getEvents(server_handle, callback, nbticket);
			}
			else
			{
				trpc_retval = owner.trpc_blocking_DEV_getEvents(server_handle, callback, nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(trpc_retval);
			}
			free();
			return;
		}
	}
	/**
	 * Same paths, except that with a ticket the worker thread is started directly and not queued
	 * on the handle.
	 */
	public int getEvents(HarmonyServerHandle server_handle, HarmonyDeviceCallback callback, HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		int trpc_ret_val = 0;
		boolean trpc_just_return_double_error = false;
		if (server_handle != null)
		{
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (!trpc_just_return_double_error)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
					trpc_ret_val = trpc_BRIDGE_DEV_object.getEvents(server_handle, callback, nbticket);
				}
				else
				{
					/* run the call on a worker thread and wait for its result */
					HarmonyNBTicket trpc_nbticket_tmp = new HarmonyNBTicket();
					trpc_nonblocking_DEV_getEvents trpc_threadobj = new trpc_nonblocking_DEV_getEvents(this, server_handle, callback, trpc_nbticket_tmp, trpc_use_backwards);
					trpc_threadobj.start();
					trpc_nbticket_tmp.block();
					trpc_nbticket_tmp.cancel();
					trpc_threadobj = null;
					double[] trpc_internal_progress_return_double = new double[1];
					int[] trpc_internal_progress_return_int = new int[1];
					int[] trpc_internal_progress_return_error = new int[1];
					trpc_nbticket_tmp.check_progress(trpc_internal_progress_return_double, trpc_internal_progress_return_int, trpc_internal_progress_return_error);
					trpc_threadobj = null;
					trpc_ret_val = trpc_internal_progress_return_error[0];
				}
			}
			else
			{
				trpc_ret_val = 0;
				nbticket.server_handle = server_handle;
				/* events get their own thread instead of the handle's function queue */
				trpc_nonblocking_DEV_getEvents trpc_threadobj = new trpc_nonblocking_DEV_getEvents(this, server_handle, callback, nbticket, trpc_use_backwards);
				trpc_threadobj.start();
				trpc_threadobj = null;
			}
		}
		return trpc_ret_val;
	}
	private int trpc_blocking_DEV_getDeviceAttributes_fingerprint = -1;
	/**
	 * Sends DEV_getDeviceAttributes and blocks until the reply comes. It fills attrs[0], which is
	 * set to null when the server sends no data. attrs must be non-null.
	 */
	public int trpc_blocking_DEV_getDeviceAttributes(HarmonyServerHandle trpc_cli_servhandle, int device_index, HarmonyAttributes[] attrs, HarmonyNBTicket trpc_nbticket)
	{
		/* Send parameter values to marshalling routines */
		byte[] trpc_inputParams = null;
		int trpc_inputParamsIndex = 0;
		byte[] trpc_outputResults = null;
		int trpc_outputResultsIndex = 0;
		int trpc_outputResultsLength = 0;
		int trpc_ret_val = 0;
		byte trpc_temp_any = 16;
		String location_string1 = "565d179f9462027c156a9d3508c1532b";
		String location_string2 = "af68c8f7868c16cd75cbf6380b759262";

		if(trpc_blocking_DEV_getDeviceAttributes_fingerprint == -1 && trpc_cli_servhandle != null)
		{
			trpc_blocking_DEV_getDeviceAttributes_fingerprint = trpc_cli_servhandle.trpc_client_fingerprint_lookup(location_string1, location_string2);
		}

		if(trpc_blocking_DEV_getDeviceAttributes_fingerprint == 0)
		{
			return(-99);
		}
		if(trpc_blocking_DEV_getDeviceAttributes_fingerprint == -2)
		{
			trpc_blocking_DEV_getDeviceAttributes_fingerprint = -1; /* look the fingerprint up again next time */
		}

		if (trpc_cli_servhandle == null)
		{
			return(-12);
		}

   		synchronized(trpc_cli_servhandle.fish_state_mutex)
		{
			long trpc_encryption_fish_counter = EFRPCUtility.getFishCounter(trpc_cli_servhandle);

			/* Allocate space for input parameters. */
			int trpc_version = trpc_cli_servhandle.trpc_version;
			int trpc_encrypt = trpc_cli_servhandle.encrypt;
			boolean trpc_zeroterminator = trpc_cli_servhandle.zero_terminator;
			boolean trpc_null_pointer_error = false;
			int trpc_maxLength;
			trpc_maxLength = 0;
			// 4 bytes for device_index plus one flag byte gives 5.
			trpc_maxLength += 4;
			trpc_maxLength += 1; /* null flag for attrs */
			trpc_maxLength += 0;
			if (trpc_maxLength > 0)
			{
				trpc_inputParams = new byte[trpc_maxLength];
			}

			if (attrs == null)
			{
				trpc_null_pointer_error = true;
				trpc_inputParams[trpc_inputParamsIndex++] = 0; /* no data in next space */
			}
			else
			{
				trpc_inputParams[trpc_inputParamsIndex++] = 16; /* data in next space */
			}

			EFRPCUtility.int32ToBuffer(trpc_inputParams, trpc_inputParamsIndex, device_index, trpc_version, trpc_cli_servhandle, trpc_encrypt);
			trpc_inputParamsIndex += 4;

			if (trpc_inputParamsIndex != trpc_maxLength) /* report a length miscalculation */
			{
				System.err.println("DEV_getDeviceAttributes: ERROR: input_index " + trpc_inputParamsIndex + " != input_length " + trpc_maxLength);
			}
			int[] trpc_blocking_return_error = new int[1];
			trpc_blocking_return_error[0] = 0;
			if( trpc_null_pointer_error )
			{
				trpc_blocking_return_error[0] = -89;
				trpc_outputResults = null;
			}
			if (trpc_cli_servhandle.m_socket == null)
			{
				trpc_blocking_return_error[0] = -88;
				trpc_outputResults = null;
			}
			if (trpc_blocking_return_error[0] == 0)
			{
				if (trpc_blocking_DEV_getDeviceAttributes_fingerprint == 1)
				{
					trpc_outputResults = trpc_cli_servhandle.m_socket.trpc_call("DEV_getDeviceAttributes", trpc_inputParams, trpc_blocking_return_error, trpc_version, 1, 24, trpc_cli_servhandle.timeout, 0, trpc_encryption_fish_counter, "match", trpc_nbticket);
				}
				else
				{
					 trpc_outputResults = trpc_cli_servhandle.m_socket.trpc_call("DEV_getDeviceAttributes", trpc_inputParams, trpc_blocking_return_error, trpc_version, 1, 24, trpc_cli_servhandle.timeout, 0, trpc_encryption_fish_counter, "af68c8f7868c16cd75cbf6380b759262", trpc_nbticket);
				}
			}
			if (trpc_outputResults != null) /* not error */
			{
				trpc_outputResultsLength = trpc_outputResults.length;
			}
			else
			{
				if (trpc_blocking_return_error[0] >= 0)
				{
					trpc_blocking_return_error[0] = -1030; /* no result and no error reported */
				}
			}
			if (trpc_blocking_return_error[0] < 0) /* error of some sort */
			{
				trpc_outputResultsLength = trpc_blocking_return_error[0]; /* set output result to be negative error */

				/* map the transport error to the returned error code */
				if (trpc_outputResultsLength == -2)
				{
					trpc_ret_val = -2;
				}
				else if (trpc_outputResultsLength == -4)
				{
					trpc_ret_val = -99;
				}
				else if (trpc_outputResultsLength == -90)
				{
					trpc_ret_val = -102;
				}
				else if (trpc_outputResultsLength == -1027)
				{
					trpc_ret_val = -103;
				}
				else if (trpc_outputResultsLength == -1030)
				{
					trpc_ret_val = -10;
				}
				else if (trpc_outputResultsLength == -1035)
				{
					trpc_ret_val = -60;
				}
				else if (trpc_outputResultsLength == -89)
				{
					trpc_ret_val = -41;
				}
				else if (trpc_outputResultsLength == -88)
				{
					trpc_ret_val = -12;
				}
				else if (trpc_outputResultsLength == -87)
				{
					trpc_ret_val = -24;
				}
				else
				{
					trpc_ret_val = -100;
				}
			}
			if (trpc_outputResultsLength >= 0) /* RPC successfully called */
			{
				trpc_ret_val = EFRPCUtility.bufferToint32(trpc_outputResults, trpc_outputResultsIndex, trpc_version, trpc_cli_servhandle, trpc_encrypt);
				trpc_outputResultsIndex += 4;

				if (attrs != null)
				{
					if (trpc_outputResults[trpc_outputResultsIndex++] == 0) /* no data */
					{
						attrs[0] = null;
					}
					else /* data */
					{
						attrs[0] = new HarmonyAttributes();
						trpc_outputResultsIndex = attrs[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrs[0], trpc_zeroterminator, trpc_version, trpc_outputResults, trpc_outputResultsIndex, 0, 6, trpc_cli_servhandle, trpc_encrypt);
					}
				}
				else
				{
					if (trpc_outputResults[trpc_outputResultsIndex++] != 0)
					{
						/* Read in actual contents of structure */
						trpc_outputResultsIndex = attrs[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrs[0], trpc_zeroterminator, trpc_version, trpc_outputResults, trpc_outputResultsIndex, 1, 6, trpc_cli_servhandle, trpc_encrypt);
					}
				}
				if (trpc_outputResultsIndex != trpc_outputResultsLength)
				{
					System.err.println("DEV_getDeviceAttributes: ERROR: output_index " + trpc_outputResultsIndex + " != output_length " + trpc_outputResultsLength);
					trpc_ret_val = -3;
				}
			}
		}
		return( trpc_ret_val );
	}
	public static class trpc_nonblocking_DEV_getDeviceAttributes extends Thread
	{
		private final HarmonyDEV owner;
		HarmonyServerHandle server_handle;
		int device_index;
		HarmonyAttributes[] attrs;
		int attrs_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		public trpc_nonblocking_DEV_getDeviceAttributes(HarmonyDEV own, HarmonyServerHandle server_handle, int device_index, HarmonyAttributes[] attrs, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_getDeviceAttributes_thread");
			owner = own;
			attrs_is_null = 0;
			this.server_handle = server_handle;
			this.device_index = device_index;
			this.attrs = attrs;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			server_handle = null;
			attrs = null;
			nbticket = null;
		}
		public void run()
		{
		int trpc_retval = 0;
			if (trpc_use_backwards != 0)
			{
				BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
				trpc_retval = trpc_BRIDGE_DEV_object.getDeviceAttributes(server_handle, device_index, attrs, nbticket);
			}
			else
			{
				trpc_retval = owner.trpc_blocking_DEV_getDeviceAttributes(server_handle, device_index, attrs, nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(trpc_retval);
			}
			free();
			return;
		}
	}
	/**
	 * Same three paths. With a ticket, attrs[0] is only valid after the ticket has finished.
	 */
	public int getDeviceAttributes(HarmonyServerHandle server_handle, int device_index, HarmonyAttributes[] attrs, HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		int trpc_ret_val = 0;
		boolean trpc_just_return_double_error = false;
		if (server_handle != null)
		{
			if (server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (!trpc_just_return_double_error)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeDEV trpc_BRIDGE_DEV_object = new BridgeDEV();
					trpc_ret_val = trpc_BRIDGE_DEV_object.getDeviceAttributes(server_handle, device_index, attrs, nbticket);
				}
				else
				{
					/* run the call on a worker thread and wait for its result */
					HarmonyNBTicket trpc_nbticket_tmp = new HarmonyNBTicket();
					trpc_nonblocking_DEV_getDeviceAttributes trpc_threadobj = new trpc_nonblocking_DEV_getDeviceAttributes(this, server_handle, device_index, attrs, trpc_nbticket_tmp, trpc_use_backwards);
					trpc_threadobj.start();
					trpc_nbticket_tmp.block();
					trpc_nbticket_tmp.cancel();
					trpc_threadobj = null;
					double[] trpc_internal_progress_return_double = new double[1];
					int[] trpc_internal_progress_return_int = new int[1];
					int[] trpc_internal_progress_return_error = new int[1];
					trpc_nbticket_tmp.check_progress(trpc_internal_progress_return_double, trpc_internal_progress_return_int, trpc_internal_progress_return_error);
					trpc_threadobj = null;
					trpc_ret_val = trpc_internal_progress_return_error[0];
				}
			}
			else
			{
				trpc_ret_val = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_DEV_getDeviceAttributes trpc_threadobj = new trpc_nonblocking_DEV_getDeviceAttributes(this, server_handle, device_index, attrs, nbticket, trpc_use_backwards);
				server_handle.addFunction(trpc_threadobj);
				trpc_threadobj = null;
			}
		}
		return trpc_ret_val;
	}
}
