package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeNESTING;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for NESTING calls. Each call encodes its arguments into one buffer, sends it over
 * server_handle.m_socket, and decodes outputs into the caller's arrays in place, so single-element
 * arrays act as in/out parameters.
 */
public class HarmonyNESTING {

	private int trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint = -1;

    @SuppressWarnings("unused")
	public int trpc_blocking_NESTING_do_auto_nest_arrangement(HarmonyServerHandle server_handle,HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr,int[] harmonyNestJobPtr_dimension_1_size,short[] numJobs,HarmonyNBTicket nbticket)
    {
	String interface_name_hash = "0f9afa6acf8685ab75a102b6d4b5ad38";
	String function_name_hash = "37bbff267b061bd03b2d243a3691a357";
	// The fingerprint is cached per instance. -1 means not yet looked up, and 0 makes every call
	// return -99 without contacting the server. -2 is used for this one call and then reset, so
	// the next call looks it up again.
	if(trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint == -1)
	{
		trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint = server_handle.trpc_client_fingerprint_lookup(interface_name_hash,function_name_hash);
	}
	if(trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint == -2)
	{
		trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint = -1;
	}
		if(server_handle == null)
		{
			return -12;
		}
		// Holding fish_state_mutex for the whole call keeps the counter read, the request and the
		// reply of one call together. Other calls on the same handle wait here.
		synchronized(server_handle.fish_state_mutex)
		{
			byte[]input_buffer = null;
			int input_index = 0;
			int input_length = 0;
			int zero_pad = 0;
			int trpc_version = -1;
			boolean zero_terminator = false;
			byte[]output_buffer  = null;
			int output_length = 0;
			int output_index = 0;
	int result = 0;
	byte answer = 0;
	int intzero = 0;
	long fish_counter = 0;
	fish_counter = EFRPCUtility.getFishCounter(server_handle);
					trpc_version = server_handle.trpc_version;
					zero_terminator = server_handle.zero_terminator;
					// input_length is the sum of every encoded size, so this tally and the
					// encoding below must reach the same total, though they visit the arguments in
					// a different order. The property struct is always encoded with no flag byte.
					// Example at trpc_version 2 with two jobs of S bytes each and a property
					// struct of P bytes: P + 1 + 2*(1+S) + 1 + 4 + 1 + 2 = P + 2S + 11.
					intzero += harmonyNestPropertyPtr.trpc_CLIENT_tally_struct_HARMONY_NEST_PROPERTY_STRUCT_size(harmonyNestPropertyPtr,trpc_version);
					zero_pad = 0;
					// one presence flag byte per pointer argument
					intzero ++;
					if(harmonyNestJobPtr != null)
					{
						int jx0 = 0;
						// The job count comes from the first element of
						// harmonyNestJobPtr_dimension_1_size, not from the array length. When the
						// job array is non-null, that array must be non-null and the count must
						// not exceed the job array length.
						int jx0_terminator = harmonyNestJobPtr_dimension_1_size[0];
						while(true)
						{
							if(jx0 >= jx0_terminator)
							{
								break;
							}
							zero_pad = 0;
							// A per-element flag byte exists only from trpc_version 2 on.
							if(trpc_version >= 2)
							zero_pad ++;
							if(harmonyNestJobPtr[jx0] != null)
							{
								zero_pad += harmonyNestJobPtr[jx0].trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(harmonyNestJobPtr[jx0],trpc_version);
							}
							intzero += zero_pad;
							zero_pad = 0;
							jx0++;
						}
					}
					intzero ++;
					if(harmonyNestJobPtr_dimension_1_size != null)
					{
					zero_pad = 0;
					zero_pad += 4;
					intzero += zero_pad;
				}
					zero_pad = 0;
					intzero ++;
					if(numJobs != null)
					{
					zero_pad = 0;
					zero_pad += 2;
					intzero += zero_pad;
				}
					zero_pad = 0;
		input_length = intzero + 0;
				zero_pad = 0;
				intzero = 0;
						if(input_length > 0)
						{
						input_buffer = new byte[input_length];
					}
				// Wire order is numJobs, job count, job array, then the property struct. A present
				// value is marked with the byte 16 and an absent one with 0.
				if(numJobs == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

				EFRPCUtility.int16ToBuffer(input_buffer,input_index,numJobs[0],trpc_version,server_handle,server_handle.encrypt);
input_index += 2;

			}
				if(harmonyNestJobPtr_dimension_1_size == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

				EFRPCUtility.int32ToBuffer(input_buffer,input_index,harmonyNestJobPtr_dimension_1_size[0],trpc_version,server_handle,server_handle.encrypt);
input_index += 4;

			}
				if(harmonyNestJobPtr == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

					int jx0 = 0;
					int jx0_terminator = harmonyNestJobPtr_dimension_1_size[0];
					while(true)
					{
						if(jx0 >= jx0_terminator)
						{
							break;
						}
						if(harmonyNestJobPtr[jx0] == null)
						{
							input_buffer[input_index] = 0;
							input_index++;

						}
						else
						{
						// Before version 2 a present element gets no flag byte, and its struct
						// directly follows the previous one.
						if(trpc_version >= 2)
						{
						answer = 16;
						input_buffer[input_index] = answer;
						input_index++;

					}
							int outgoing_length = harmonyNestJobPtr[jx0].trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(harmonyNestJobPtr[jx0],trpc_version,input_buffer,input_index,server_handle,server_handle.encrypt);
							input_index = outgoing_length;

						}
						jx0++;
					}
				}
				int outgoing_length = harmonyNestPropertyPtr.trpc_CLIENT_encode_struct_HARMONY_NEST_PROPERTY_STRUCT_as_input(harmonyNestPropertyPtr,trpc_version,input_buffer,input_index,server_handle,server_handle.encrypt);
				input_index = outgoing_length;
				// A size mismatch is only logged; the buffer is still sent.
				if(input_index != input_length)
				{
					System.err.println("NESTING_do_auto_nest_arrangement: ERROR: input_index "+input_index+" != input_length "+input_length);
				}
					int result_error = 0;
					int[] result_error_ptr = new int[1];
					int fish_delay = 0;
					result_error_ptr[0] = 0;
					if(result_error != 0)
					{
										result_error_ptr[0] = -89;
									output_buffer  = null;
								}
								// With no socket the call is not attempted, and the result maps to
								// -12 below.
								if(server_handle.m_socket == null)
								{
									result_error_ptr[0] = -88;
									output_buffer  = null;
								}
								if(result_error_ptr[0] == 0)
								{
								// A fingerprint of 1 sends the literal "match" in place of the
								// function hash; any other value sends the hash itself.
								if (trpc_blocking_NESTING_do_auto_nest_arrangement_fingerprint == 1)
								{
									output_buffer = server_handle.m_socket.trpc_call("NESTING_do_auto_nest_arrangement",input_buffer,result_error_ptr,trpc_version,1,7,server_handle.timeout,fish_delay,fish_counter,"match",nbticket);
								}
								else
								{
									output_buffer = server_handle.m_socket.trpc_call("NESTING_do_auto_nest_arrangement",input_buffer,result_error_ptr,trpc_version,1,7,server_handle.timeout,fish_delay,fish_counter,function_name_hash,nbticket);
								}
							}
							// A null reply with no error code set counts as -1030, which maps to
							// -10.
							if(output_buffer  != null)
							{
								output_length = output_buffer.length;
							}
							else if(result_error_ptr[0] >= 0)
							{
								result_error_ptr[0] = -1030;
							}
							if(result_error_ptr[0]<0)
							{
			result_error = result_error_ptr[0];
			// a negative length skips decoding below
			output_length = result_error;
			// Transport error codes are translated to this function's own result codes; any code
			// not listed becomes -100.
			if(result_error == -2)
			{
				result = -2;
			}
			else if(result_error == -4)
			{
				result = -99;
			}
			else if(result_error == -90)
			{
				result = -102;
			}
			else if(result_error == -1027)
			{
				result = -103;
			}
			else if(result_error == -1030)
			{
				result = -10;
			}
			else if(result_error == -1035)
			{
				result = -60;
			}
			else if(result_error == -89)
			{
				result = -41;
			}
			else if(result_error == -88)
			{
				result = -12;
			}
			else if(result_error == -87)
			{
				result = -24;
			}
			else
			{
				result = -100;
			}
		}
		// The reply starts with the 4-byte return value, followed by the output arguments in the
		// order numJobs, job count, job array.
		if(output_length >= 0)
		{
		result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 4;

		if(numJobs != null)
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		Object o_numJobs = null;
	}
		else
		{
	numJobs[0] = EFRPCUtility.bufferToint16(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 2;

}
}
		else
		{
		// A flag byte is read even when the caller passed null, and any value is skipped, so later
		// offsets stay aligned.
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
	}
		else
		{
	output_index += 2;

}
}
		if(harmonyNestJobPtr_dimension_1_size != null)
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		// Clearing the local reference means a present job array later in the reply is rejected
		// with -3, since its count is then unknown.
		harmonyNestJobPtr_dimension_1_size = null;
	}
		else
		{
	harmonyNestJobPtr_dimension_1_size[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 4;

}
}
		else
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
	}
		else
		{
	output_index += 4;

}
}
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		Object o_harmonyNestJobInfo = null;
	}
		else
		{
	int nx0 = 0;
	// The count decoded from the reply, not the count sent, bounds this loop. -1 stands for no
	// count and fails the range check.
	int nx0_terminator = (harmonyNestJobPtr_dimension_1_size == null) ? -1 : harmonyNestJobPtr_dimension_1_size[0];
	if(harmonyNestJobPtr == null || nx0_terminator < 0 || nx0_terminator > harmonyNestJobPtr.length)
	{
		System.err.println("NESTING_do_auto_nest_arrangement: ERROR: job count "+nx0_terminator+" does not fit the job array");
		// Returning here leaves the synchronized block, which releases the mutex.
		return -3;
	}
	while(true)
	{
		if(nx0 >= nx0_terminator)
		{
			break;
		}
		// Before version 2 there is no per-element flag. answer then keeps the array's nonzero
		// flag, so every element is decoded.
		if(trpc_version >= 2)
		{
if(output_index >= output_length)
{
System.err.println("NESTING_do_auto_nest_arrangement: ERROR: output_index "+output_index+" >= output_length "+output_length);
return -3;
}
answer = output_buffer[output_index]; output_index++;
}
if(answer == 0)
{
harmonyNestJobPtr[nx0] = null;
}
else
{
			// Elements are decoded in place, so the caller must supply an object at each index the
			// reply marks present.
			if(harmonyNestJobPtr[nx0] == null)
			{
				System.err.println("NESTING_do_auto_nest_arrangement: ERROR: no job entry at index "+nx0);
				return -3;
			}
			int decoded_length = harmonyNestJobPtr[nx0].trpc_CLIENT_decode_struct_HARMONY_NESTED_JOB_INFO_from_output(harmonyNestJobPtr[nx0],zero_terminator,trpc_version,output_buffer,output_index,0,3,server_handle,server_handle.encrypt);
			output_index = decoded_length;

		}
		nx0++;
	}
}
		// Leftover or missing reply bytes turn the result into -3, even when the server reported
		// success.
		if(output_index != output_length)
		{
			System.err.println("NESTING_do_auto_nest_arrangement: ERROR: output_index "+output_index+" != output_length "+output_length);
			result = -3;
		}
	}
					return result;

	}
	}

	/**
	 * Runs one do_auto_nest_arrangement call on its own thread and hands the result to the ticket.
	 */
	static public class trpc_nonblocking_NESTING_do_auto_nest_arrangement extends Thread {
		HarmonyServerHandle server_handle;
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr;
		HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr;
		int harmonyNestJobPtr_is_null;
		int[] harmonyNestJobPtr_dimension_1_size;
		int harmonyNestJobPtr_dimension_1_size_is_null;
		short[] numJobs;
		int numJobs_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyNESTING nesting;
		public trpc_nonblocking_NESTING_do_auto_nest_arrangement(HarmonyNESTING nesting, HarmonyServerHandle server_handle, HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, int[] harmonyNestJobPtr_dimension_1_size, short[] numJobs, HarmonyNBTicket nbticket,int trpc_use_backwards) {
			super("trpc_nonblocking_NESTING_do_auto_nest_arrangement_thread");
			this.nesting = nesting;
			harmonyNestJobPtr_is_null = 0;
			harmonyNestJobPtr_dimension_1_size_is_null = 0;
			numJobs_is_null = 0;
			this.server_handle = server_handle;
			this.harmonyNestPropertyPtr = harmonyNestPropertyPtr;
			this.harmonyNestJobPtr = harmonyNestJobPtr;
			this.harmonyNestJobPtr_dimension_1_size = harmonyNestJobPtr_dimension_1_size;
			this.numJobs = numJobs;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		/**
		 * Drops references once the call has finished, so the thread object keeps no call data
		 * alive.
		 */
		public void free() {
			server_handle = null;
			harmonyNestPropertyPtr = null;
			harmonyNestJobPtr = null;
			nbticket = null;
		}
		public void run()
		{
		int result = 0;
		// trpc_use_backwards selects BridgeNESTING instead of the RPC path.
		if(trpc_use_backwards == 0)
		{
		result = nesting.trpc_blocking_NESTING_do_auto_nest_arrangement(server_handle, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, nbticket);
	}
	else
	{
		BridgeNESTING cl_obj = new BridgeNESTING();
		result = cl_obj.do_auto_nest_arrangement(server_handle, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, nbticket);
	}
		if(nbticket != null)
		{
		nbticket.finished(result);
	}
free();
	}
}	public int do_auto_nest_arrangement(HarmonyServerHandle server_handle, HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, int[] harmonyNestJobPtr_dimension_1_size, short[] numJobs, HarmonyNBTicket nbticket)
	{
		// With no ticket the call completes before this method returns. With a ticket the call is
		// queued and this method returns 0 at once.
		int result =0;
		int trpc_use_backwards = 0;
		int share_nbticket = 0;
		if(server_handle != null && server_handle.backwards == true)
{
trpc_use_backwards = 1;
}
		// share_nbticket is always 0 here, so this branch always runs.
		if(share_nbticket == 0)
		{
		if(nbticket == null)
		{
			if(trpc_use_backwards != 0)
			{
				// On the bridge path with no ticket, the call runs on the caller's thread.
				BridgeNESTING cl_obj = new BridgeNESTING();
				result = cl_obj.do_auto_nest_arrangement(server_handle,harmonyNestPropertyPtr,harmonyNestJobPtr,harmonyNestJobPtr_dimension_1_size, numJobs, nbticket);
			}
			else
			{
				// Without a ticket the RPC still runs on a worker thread. A private ticket is used
				// to wait for it, and the result is read back as the max value that check_progress
				// reports.
				HarmonyNBTicket dummy_nbticket = new HarmonyNBTicket();
				trpc_nonblocking_NESTING_do_auto_nest_arrangement obj = new trpc_nonblocking_NESTING_do_auto_nest_arrangement(this,server_handle,harmonyNestPropertyPtr,harmonyNestJobPtr,harmonyNestJobPtr_dimension_1_size,numJobs,dummy_nbticket,trpc_use_backwards);
				obj.start();
				dummy_nbticket.block();
				dummy_nbticket.cancel();
				Object o_progress_check = null;
				double[] progress_retrieved = new double[1];
				int[] min_retrieved = new int[1];
				int[] max_retrieved = new int[1];
				dummy_nbticket.check_progress(progress_retrieved,min_retrieved,max_retrieved);
				Object o_nextfunction = null;
				result = max_retrieved[0];
			}
		}
		else
		{
			// queued on the server handle; the ticket receives the result
			result = 0;
			// The ticket receives the server handle before the work is queued.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_NESTING_do_auto_nest_arrangement(this,server_handle,harmonyNestPropertyPtr,harmonyNestJobPtr,harmonyNestJobPtr_dimension_1_size,numJobs,nbticket,trpc_use_backwards));
			Object o_nextfunction = null;
		}
		}
	return result;
	}

	private int trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint = -1;

    @SuppressWarnings("unused")
	public int trpc_blocking_NESTING_get_nest_jobinfomation(HarmonyServerHandle server_handle,short[] numPages,HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr,int[] harmonyNestJobPtr_dimension_1_size,HarmonyNBTicket nbticket)
    {
	String interface_name_hash = "d378a62b96a602b132bc8a432583b03d";
	String function_name_hash = "c6c9fc0f00b217f44e98f06ef58580e9";
	// Same fingerprint caching as do_auto_nest_arrangement: -1 looks up, 0 returns -99, and -2
	// looks up again on the next call.
	if(trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint == -1)
	{
		trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint = server_handle.trpc_client_fingerprint_lookup(interface_name_hash,function_name_hash);
	}
	if(trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint == -2)
	{
		trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint = -1;
	}
		if(server_handle == null)
		{
			return -12;
		}
		synchronized(server_handle.fish_state_mutex)
		{
			byte[]input_buffer = null;
			int input_index = 0;
			int input_length = 0;
			int zero_pad = 0;
			int trpc_version = -1;
			boolean zero_terminator = false;
			byte[]output_buffer  = null;
			int output_length = 0;
			int output_index = 0;
	int result = 0;
	byte answer = 0;
	int intzero = 0;
	long fish_counter = 0;
	fish_counter = EFRPCUtility.getFishCounter(server_handle);
					trpc_version = server_handle.trpc_version;
					zero_terminator = server_handle.zero_terminator;
					// There is no property struct here. Example at trpc_version 2 with two jobs of
					// S bytes each: 1 + 2 + 1 + 2*(1+S) + 1 + 4 = 2S + 11.
					zero_pad = 0;
					// one presence flag byte per pointer argument
					intzero ++;
					if(numPages != null)
					{
					zero_pad = 0;
					zero_pad += 2;
					intzero += zero_pad;
				}
					zero_pad = 0;
					intzero ++;
					if(harmonyNestJobPtr != null)
					{
						int jx0 = 0;
						// As above, the count is taken from harmonyNestJobPtr_dimension_1_size[0]
						// and must not exceed the job array length.
						int jx0_terminator = harmonyNestJobPtr_dimension_1_size[0];
						while(true)
						{
							if(jx0 >= jx0_terminator)
							{
								break;
							}
							zero_pad = 0;
							if(trpc_version >= 2)
							zero_pad ++;
							if(harmonyNestJobPtr[jx0] != null)
							{
								zero_pad += harmonyNestJobPtr[jx0].trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(harmonyNestJobPtr[jx0],trpc_version);
							}
							intzero += zero_pad;
							zero_pad = 0;
							jx0++;
						}
					}
					intzero ++;
					if(harmonyNestJobPtr_dimension_1_size != null)
					{
					zero_pad = 0;
					zero_pad += 4;
					intzero += zero_pad;
				}
					zero_pad = 0;
		input_length = intzero + 0;
				zero_pad = 0;
				intzero = 0;
						if(input_length > 0)
						{
						input_buffer = new byte[input_length];
					}
				// Wire order here is job count, job array, then numPages; the tally counts the
				// same bytes in another order.
				if(harmonyNestJobPtr_dimension_1_size == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

				EFRPCUtility.int32ToBuffer(input_buffer,input_index,harmonyNestJobPtr_dimension_1_size[0],trpc_version,server_handle,server_handle.encrypt);
input_index += 4;

			}
				if(harmonyNestJobPtr == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

					int jx0 = 0;
					int jx0_terminator = harmonyNestJobPtr_dimension_1_size[0];
					while(true)
					{
						if(jx0 >= jx0_terminator)
						{
							break;
						}
						if(harmonyNestJobPtr[jx0] == null)
						{
							input_buffer[input_index] = 0;
							input_index++;

						}
						else
						{
						if(trpc_version >= 2)
						{
						answer = 16;
						input_buffer[input_index] = answer;
						input_index++;

					}
							int outgoing_length = harmonyNestJobPtr[jx0].trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(harmonyNestJobPtr[jx0],trpc_version,input_buffer,input_index,server_handle,server_handle.encrypt);
							input_index = outgoing_length;

						}
						jx0++;
					}
				}
				if(numPages == null)
				{
					input_buffer[input_index] = 0;
					input_index++;

				}
				else
				{
				answer = 16;
				input_buffer[input_index] = answer;
				input_index++;

				EFRPCUtility.int16ToBuffer(input_buffer,input_index,numPages[0],trpc_version,server_handle,server_handle.encrypt);
input_index += 2;

			}
				if(input_index != input_length)
				{
					System.err.println("NESTING_get_nest_jobinfomation: ERROR: input_index "+input_index+" != input_length "+input_length);
				}
					int result_error = 0;
					int[] result_error_ptr = new int[1];
					int fish_delay = 0;
					result_error_ptr[0] = 0;
					if(result_error != 0)
					{
										result_error_ptr[0] = -89;
									output_buffer  = null;
								}
								if(server_handle.m_socket == null)
								{
									result_error_ptr[0] = -88;
									output_buffer  = null;
								}
								if(result_error_ptr[0] == 0)
								{
								if (trpc_blocking_NESTING_get_nest_jobinfomation_fingerprint == 1)
								{
									output_buffer = server_handle.m_socket.trpc_call("NESTING_get_nest_jobinfomation",input_buffer,result_error_ptr,trpc_version,1,7,server_handle.timeout,fish_delay,fish_counter,"match",nbticket);
								}
								else
								{
									output_buffer = server_handle.m_socket.trpc_call("NESTING_get_nest_jobinfomation",input_buffer,result_error_ptr,trpc_version,1,7,server_handle.timeout,fish_delay,fish_counter,function_name_hash,nbticket);
								}
							}
							if(output_buffer  != null)
							{
								output_length = output_buffer.length;
							}
							else if(result_error_ptr[0] >= 0)
							{
								result_error_ptr[0] = -1030;
							}
							if(result_error_ptr[0]<0)
							{
			result_error = result_error_ptr[0];
			// a negative length skips decoding below
			output_length = result_error;
			if(result_error == -2)
			{
				result = -2;
			}
			else if(result_error == -4)
			{
				result = -99;
			}
			else if(result_error == -90)
			{
				result = -102;
			}
			else if(result_error == -1027)
			{
				result = -103;
			}
			else if(result_error == -1030)
			{
				result = -10;
			}
			else if(result_error == -1035)
			{
				result = -60;
			}
			else if(result_error == -89)
			{
				result = -41;
			}
			else if(result_error == -88)
			{
				result = -12;
			}
			else if(result_error == -87)
			{
				result = -24;
			}
			else
			{
				result = -100;
			}
		}
		// Reply order is the return value, job count, job array, then numPages.
		if(output_length >= 0)
		{
		result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 4;

		if(harmonyNestJobPtr_dimension_1_size != null)
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		harmonyNestJobPtr_dimension_1_size = null;
	}
		else
		{
	harmonyNestJobPtr_dimension_1_size[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 4;

}
}
		else
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
	}
		else
		{
	output_index += 4;

}
}
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		Object o_harmonyNestJobInfo = null;
	}
		else
		{
	int nx0 = 0;
	// The returned count bounds the loop; -1 stands for no count and fails the range check.
	int nx0_terminator = (harmonyNestJobPtr_dimension_1_size == null) ? -1 : harmonyNestJobPtr_dimension_1_size[0];
	if(harmonyNestJobPtr == null || nx0_terminator < 0 || nx0_terminator > harmonyNestJobPtr.length)
	{
		System.err.println("NESTING_get_nest_jobinfomation: ERROR: job count "+nx0_terminator+" does not fit the job array");
		return -3;
	}
	while(true)
	{
		if(nx0 >= nx0_terminator)
		{
			break;
		}
		// Before version 2, answer keeps the array flag, so every element is decoded.
		if(trpc_version >= 2)
		{
if(output_index >= output_length)
{
System.err.println("NESTING_get_nest_jobinfomation: ERROR: output_index "+output_index+" >= output_length "+output_length);
return -3;
}
answer = output_buffer[output_index]; output_index++;
}
if(answer == 0)
{
harmonyNestJobPtr[nx0] = null;
}
else
{
			if(harmonyNestJobPtr[nx0] == null)
			{
				System.err.println("NESTING_get_nest_jobinfomation: ERROR: no job entry at index "+nx0);
				return -3;
			}
			int decoded_length = harmonyNestJobPtr[nx0].trpc_CLIENT_decode_struct_HARMONY_NESTED_JOB_INFO_from_output(harmonyNestJobPtr[nx0],zero_terminator,trpc_version,output_buffer,output_index,0,3,server_handle,server_handle.encrypt);
			output_index = decoded_length;

		}
		nx0++;
	}
}
		// The flag byte is read even for a null numPages, keeping the final length check aligned.
		if(numPages != null)
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
		Object o_numPages = null;
	}
		else
		{
	numPages[0] = EFRPCUtility.bufferToint16(output_buffer,output_index,trpc_version,server_handle,server_handle.encrypt);
output_index += 2;

}
}
		else
		{
		answer = output_buffer[output_index]; output_index++;
		if(answer == 0)
		{
	}
		else
		{
	output_index += 2;

}
}
		if(output_index != output_length)
		{
			System.err.println("NESTING_get_nest_jobinfomation: ERROR: output_index "+output_index+" != output_length "+output_length);
			result = -3;
		}
	}
					return result;

	}
	}

	/**
	 * Runs one get_nest_jobinfomation call on its own thread and hands the result to the ticket.
	 */
	static public class trpc_nonblocking_NESTING_get_nest_jobinfomation extends Thread {
		HarmonyServerHandle server_handle;
		short[] numPages;
		int numPages_is_null;
		HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr;
		int harmonyNestJobPtr_is_null;
		int[] harmonyNestJobPtr_dimension_1_size;
		int harmonyNestJobPtr_dimension_1_size_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyNESTING nesting;
		public trpc_nonblocking_NESTING_get_nest_jobinfomation(HarmonyNESTING nesting, HarmonyServerHandle server_handle, short[] numPages, HARMONY_NESTED_JOB_INFO[] harmonyNestJobPtr, int[] harmonyNestJobPtr_dimension_1_size, HarmonyNBTicket nbticket,int trpc_use_backwards) {
			super("trpc_nonblocking_NESTING_get_nest_jobinfomation_thread");
			this.nesting = nesting;
			numPages_is_null = 0;
			harmonyNestJobPtr_is_null = 0;
			harmonyNestJobPtr_dimension_1_size_is_null = 0;
			this.server_handle = server_handle;
			this.numPages = numPages;
			this.harmonyNestJobPtr = harmonyNestJobPtr;
			this.harmonyNestJobPtr_dimension_1_size = harmonyNestJobPtr_dimension_1_size;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			harmonyNestJobPtr = null;
			nbticket = null;
		}
		public void run()
		{
		int result = 0;
		if(trpc_use_backwards == 0)
		{
		result = nesting.trpc_blocking_NESTING_get_nest_jobinfomation(server_handle, numPages, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, nbticket);
	}
	else
	{
		BridgeNESTING cl_obj = new BridgeNESTING();
		result = cl_obj.get_nest_jobinfomation(server_handle, numPages, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, nbticket);
	}
		if(nbticket != null)
		{
		nbticket.finished(result);
	}
free();
	}
}
}
