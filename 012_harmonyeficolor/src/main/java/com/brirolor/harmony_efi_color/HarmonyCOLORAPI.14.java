package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI
{

	/**
	 * Fingerprint state, cached per instance: -1 means not looked up yet, 0 refuses every call
	 * with -99, -2 lets this call go ahead but forces a new lookup on the next call, and 1 sends
	 * "match" in place of the second lookup string.
	 */
	private int trpc_blocking_ICCM_writeProfile_fingerprint = -1;
	
	public int trpc_blocking_ICCM_writeProfile(HarmonySessionHandle icc_handle, byte[] buffer, int numbytes, long[] num_bytes_written, HarmonyNBTicket nbticket) 
	{
		// Look up the fingerprint once; return -99 if the lookup gives 0.
		if (trpc_blocking_ICCM_writeProfile_fingerprint == -1 && icc_handle.server_handle != null)
		{
			trpc_blocking_ICCM_writeProfile_fingerprint = icc_handle.server_handle.trpc_client_fingerprint_lookup("31ca80b3be066bf775456422187f3cce", "13f43f6691fa9c64cd750fc9eeeb9fe2");
		}
		if (trpc_blocking_ICCM_writeProfile_fingerprint == 0)
		{
			return -99;
		}
		else if (trpc_blocking_ICCM_writeProfile_fingerprint == -2)
		{
			// The lookup is retried on the next call, while this call goes ahead and sends the
			// second lookup string.
			trpc_blocking_ICCM_writeProfile_fingerprint = -1;
		}
		
		// This is read before the null check, but nothing uses it until after the check. That
		// check must stay ahead of the synchronized block, which would throw on a null handle.
		HarmonyServerHandle cs_handle = icc_handle.server_handle;
		// If server disconnects, return 0 for return value.
		if (icc_handle.server_handle == null)
			return 0;
					
		int returnval = 0;
		int input_length=0, input_index=0, output_length=0, output_index=0;
		int[] status = new int[1];
		byte[] input_buffer=null, output_buffer=null;
		status[0] = 0; boolean disconnectflag=false;
		
				
		// Synchronize stuff with mutex
		synchronized(cs_handle.fish_state_mutex)
		{
			// Everything from reading the counter through decoding the reply runs under
			// fish_state_mutex, so calls on one server handle never interleave. The encode and
			// decode helpers all take cs_handle, so they must stay inside this block.
			long fishbuffer = EFRPCUtility.getFishCounter(cs_handle);
			
			int trpc_version = icc_handle.server_handle.trpc_version;
			int encryption = icc_handle.server_handle.encrypt; 
			boolean zeroterminator = icc_handle.server_handle.zero_terminator;

			// Space for numbytes (4) and the num_bytes_written presence byte (1). Lines 67 and 68
			// add secure_handle (4) and the buffer presence byte (1). With numbytes 100 and a
			// buffer, the total is 4+1+100+4+1 = 110 bytes.
			input_length += 4;
			input_length++;
			int val1;

			
			// When a buffer is given, it must hold at least numbytes entries. numbytes is sent
			// even when buffer is null, but no data bytes follow.
			if (buffer != null)
			{
				
				int elsize = 1;
				int sample_size = elsize * numbytes;

				input_length += (sample_size);
			}


			input_length += 4;
			input_length++;

input_length += 0;


				
			
			// input_length is at least 10 here, so the buffer is always allocated.
			if (input_length > 0)
				input_buffer = new byte[input_length];

			// Write order: num_bytes_written presence byte (0 null, 16 present), numbytes, buffer
			// presence byte plus data, secure_handle. The decoding side depends on this order.
			if (num_bytes_written == null)
			{
				input_buffer[input_index++] = 0; // is a null pointer.
			}
			else
			{
				input_buffer[input_index++] = (byte)16;

			}


			EFRPCUtility.int32ToBuffer(input_buffer, input_index, numbytes, trpc_version, cs_handle, encryption);
			input_index += 4;


			if (buffer == null)
			{
				input_buffer[input_index++] = 0; // is a null pointer.
			}
			else
			{
				input_buffer[input_index++] = (byte)16; // is not a null pointer.

				for (val1=0; val1<numbytes; val1++)
				{
					input_buffer[input_index] = buffer[val1];
					// Data bytes are encrypted one by one only when trpc_version is at least 10
					// and encrypt is 1. The int32 fields leave that choice to int32ToBuffer.
					if (trpc_version >= 10 && encryption == 1)
					{
						input_buffer[input_index] = EFRPCUtility.encryptByte(input_buffer[input_index], cs_handle);
					}
					
					input_index++;
				}
			}


			EFRPCUtility.int32ToBuffer(input_buffer, input_index, icc_handle.secure_handle, trpc_version, cs_handle, encryption);
			input_index += 4;

			// A size mismatch is only logged, and the call is still sent.
			if (input_index != input_length)
				System.err.println("ICCM_writeProfile: ERROR: input_index " + input_index + " != input_length " + input_length);
		
				
				
			status[0] = 0;  
			
			// Refuse the call when flagged as disconnected
			if (disconnectflag)
			{
				status[0] = -89;
				output_buffer = null;
			}

			// Deal with any socket-level issues
			if (icc_handle.server_handle.m_socket == null)
			{
				output_buffer = null;
				status[0] = -88;
			}
			
			if (status[0] == 0)
			{
				if (trpc_blocking_ICCM_writeProfile_fingerprint == 1)
				output_buffer = icc_handle.server_handle.m_socket.trpc_call("ICCM_writeProfile", input_buffer, status, trpc_version, 1, 23, icc_handle.server_handle.timeout, 0, fishbuffer, "match", nbticket);
				else
				output_buffer = icc_handle.server_handle.m_socket.trpc_call("ICCM_writeProfile", input_buffer, status, trpc_version, 1, 23, icc_handle.server_handle.timeout, 0, fishbuffer, "13f43f6691fa9c64cd750fc9eeeb9fe2", nbticket);
			}
				
		
		
			// Check if we got useful output
			if (output_buffer != null)
				output_length = output_buffer.length;
			else if (status[0] >= 0)
				status[0] = -1030;
			
			// A negative status makes output_length negative, so decoding is skipped and the
			// method returns 0, not the status.
			if (status[0] < 0)
			{
				output_length = status[0];
				
			}
			
			// Reply layout: int32 return value, presence byte, then a uint32 count only if that
			// byte is nonzero. A full reply is 4+1+4 = 9 bytes, and one without the count is 5.
			if (output_length >= 0)
			{
				
				
				returnval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, cs_handle, encryption);
				output_index += 4;
				if (num_bytes_written != null)
				{
					byte nullpointerpresencebyte = output_buffer[output_index++];
					if (nullpointerpresencebyte == 0) // is a null pointer.
					{
						// Nothing returned for it.
					}
					else
					{
							// The count is read as unsigned 32-bit into a long, so values above
							// the int range keep their sign.
							num_bytes_written[0] = EFRPCUtility.bufferTouint32(output_buffer, output_index, trpc_version, cs_handle, encryption);
							output_index += 4;
	
					} 
					
				}
				else
				{
					// The caller gave no array, but the server may still send a count. Its 4 bytes
					// are skipped so the length check below still matches.
					byte nullpointerpresencebyte = output_buffer[output_index++];
					if (nullpointerpresencebyte != 0) // is not a null pointer.
					{
						// Ignoring attempt to write to null pointer. 
						output_index += 4;
					} 
				}
									
				
				// Any length mismatch turns the result into -3, even if the call succeeded.
				if (output_index != output_length)
				{
					System.err.println("ICCM_writeProfile: ERROR: output_index " + output_index + " != output_length " + output_length);
					returnval = -3;
				}
				
					
			}
				
		}
		
		return returnval; 
	}
	
	// Runs ICCM_writeProfile on its own thread.
	public static class trpc_nonblocking_ICCM_writeProfile extends Thread
	{
		// If it was a nonblocking call, we will need variables in order to make the nonblocking 
		// call work.
HarmonySessionHandle icc_handle;
byte[] buffer;
int buffer_dimension_1_size;
int buffer_is_null;
long[] num_bytes_written;
int num_bytes_written_is_null;
HarmonyNBTicket nbticket;
private final HarmonyCOLORAPI outer;
int trpc_use_backwards;

public trpc_nonblocking_ICCM_writeProfile(HarmonyCOLORAPI colorapi, HarmonySessionHandle icc_handle, byte[] buffer, int buffer_dimension_1_size, long[] num_bytes_written, HarmonyNBTicket nbticket, int trpc_use_backwards)
{
	super("trpc_nonblocking_ICCM_writeProfile_thread");
	outer = colorapi;
	this.buffer_is_null = 0;
	this.num_bytes_written_is_null = 0;
	this.icc_handle = icc_handle;
	this.buffer = buffer;
	this.buffer_dimension_1_size = buffer_dimension_1_size;
	this.num_bytes_written = num_bytes_written;
	this.nbticket = nbticket;
	this.trpc_use_backwards = trpc_use_backwards;
}
		
		/**
		 * Called at the end of run, so the finished thread no longer holds the session, data or
		 * ticket.
		 */
		public void free()
		{
			icc_handle = null;
buffer = null;
nbticket = null;
		}
		
		public void run()
		{
		int returnvalue = 0;
		if (trpc_use_backwards == 0)
			returnvalue = outer.trpc_blocking_ICCM_writeProfile(icc_handle, buffer, buffer_dimension_1_size, num_bytes_written, nbticket);
		else
			returnvalue = new BridgeCOLORAPI().ICCM_writeProfile(icc_handle, buffer, buffer_dimension_1_size, num_bytes_written, nbticket);
			
	   	// finished is called only after the call has returned. The blocking path in
	   	// ICCM_writeProfile waits on this.
	   	if (nbticket != null)
	   	{
	   		nbticket.finished(returnvalue);
	   	}		
		
		// Free the object
		free();
		}
	}	


		/**
		 * icc_handle must be non-null. With backwards set, calls go through BridgeCOLORAPI.
		 * Without a ticket the result is returned directly. With a ticket this returns 0 at once
		 * and the result arrives through the ticket.
		 */
		public int ICCM_writeProfile(HarmonySessionHandle icc_handle, byte[] buffer, int numbytes, long[] num_bytes_written, HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		int trpc_use_backwards = 0;
		boolean valid = true;
		
		if ((icc_handle.server_handle != null) && icc_handle.server_handle.backwards == true)
		{
			trpc_use_backwards = 1;
		}
		
		
		// Parameters are not checked here.
		if (valid == true)
		{
			// Without a ticket, run the call on its own thread and wait for it.
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					return_value = new BridgeCOLORAPI().ICCM_writeProfile(icc_handle, buffer, numbytes, num_bytes_written, nbticket);
				}
				else
				{
					// We want to set up the nbticket to find out the results of the call.
		    		HarmonyNBTicket ticket = new HarmonyNBTicket();
		    		
		    		// And then start the call on its own thread with the ticket.
		    		trpc_nonblocking_ICCM_writeProfile task = new trpc_nonblocking_ICCM_writeProfile(this, icc_handle, buffer, numbytes, num_bytes_written, ticket, trpc_use_backwards);
		    		// The blocking path still runs the call on a separate thread and waits on a
		    		// private ticket, then reads the result back through check_progress.
		    		task.start();
		    		
		    		// Now we will block on the ticket
		    		ticket.block();
		    		
		    		// Free the ticket
		    		ticket.cancel();
		    		
		    		// Get the return value.
		    		double[] percentage = new double[1];
		    		int[] progress = new int[1];
		    		int[] returnval = new int[1];
		    		ticket.check_progress(percentage, progress, returnval);
		    		ticket = null;
		    		
		    		return_value = returnval[0];
				}
			}
			else
			{
				// Set up the server handle in the <nbticket> object so it can be called back upon for
				// progress checks, errors, or aborts;
				return_value = 0;
				// The server handle is stored before the task is queued, so it is already set when
				// the task runs.
				nbticket.server_handle = icc_handle.server_handle;
				
				// Create an nonblockingtask 
    			trpc_nonblocking_ICCM_writeProfile task = new trpc_nonblocking_ICCM_writeProfile(this, icc_handle, buffer, numbytes, num_bytes_written, nbticket, trpc_use_backwards);
				
				// Add the task to the nonblocking tasks in icc_handle.server_handle 
				icc_handle.server_handle.addFunction(task);
				task = null;
			}
		}
		
		return return_value;
	}

	
	
	private int trpc_blocking_ICCM_baseProfile_fingerprint = -1;
	
	public int trpc_blocking_ICCM_baseProfile(HarmonySessionHandle icc_handle, byte[] profileID, byte[][] options, int options_dimension_1_size, HarmonyNBTicket nbticket) 
	{
		// Look up the fingerprint once; return -99 if the lookup gives 0.
		if (trpc_blocking_ICCM_baseProfile_fingerprint == -1 && icc_handle.server_handle != null)
		{
			trpc_blocking_ICCM_baseProfile_fingerprint = icc_handle.server_handle.trpc_client_fingerprint_lookup("83813b5d6f2a96ab9e632b51ba498a6c", "741fa1116905fe726247a9a8a9e9dc82");
		}
		if (trpc_blocking_ICCM_baseProfile_fingerprint == 0)
		{
			return -99;
		}
		else if (trpc_blocking_ICCM_baseProfile_fingerprint == -2)
		{
			trpc_blocking_ICCM_baseProfile_fingerprint = -1;
		}
		
		HarmonyServerHandle cs_handle = icc_handle.server_handle;
		// If server disconnects, return 0 for return value.
		if (icc_handle.server_handle == null)
			return 0;
					
		int returnval = 0;
		int input_length=0, input_index=0, output_length=0, output_index=0;
		int[] status = new int[1];
		byte[] input_buffer=null, output_buffer=null;
		status[0] = 0; boolean disconnectflag=false;
		
				
		// Synchronize stuff with mutex
		synchronized(cs_handle.fish_state_mutex)
		{
			long fishbuffer = EFRPCUtility.getFishCounter(cs_handle);
			
			int trpc_version = icc_handle.server_handle.trpc_version;
			int encryption = icc_handle.server_handle.encrypt; 
			boolean zeroterminator = icc_handle.server_handle.zero_terminator;

			// Space for the options count (4), then the profileID presence byte (1) and, if
			// present, its bytes plus one terminator. Line 378 adds the options array presence
			// byte.
			input_length += 4;
			input_length++;
		    if (profileID != null)
		    {
		    	input_length += EFRPCUtility.bytestrlen(profileID) + 1;
		    }


			int array_index, cs_i;

			input_length++; // one string array null-pointer indicator.

			if (options != null)
			{
				
				int stringlen_total = 0;

				// At trpc_version 2 or above, each element takes one presence byte, then its bytes
				// plus a terminator when non-null. With version 10, options {"ab", null} and
				// profileID "xyz", the total is 4+1+4+1+4+1+4 = 19 bytes.
				for (cs_i=0; cs_i<options_dimension_1_size; cs_i++)
				{
					if (trpc_version >= 2)
						stringlen_total++;

				    if (options[cs_i] != null)
				    {
				    	stringlen_total += EFRPCUtility.bytestrlen(options[cs_i]) + 1;
				    }

					input_length += stringlen_total;
					stringlen_total = 0;
				}
			}

			input_length += 4;

input_length += 0;


			if (input_length > 0)
				input_buffer = new byte[input_length];

			// options_dimension_1_size is sent even when options is null. When options is
			// non-null, it must hold at least that many entries.
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, options_dimension_1_size, trpc_version, cs_handle, encryption);
			input_index += 4;

			if (options == null)
			{
				input_buffer[input_index++] = 0; // is a null pointer.
			}
			else
			{
				input_buffer[input_index++] = (byte)16; 

				for (cs_i=0; cs_i<options_dimension_1_size; cs_i++)
				{
					if (options[cs_i] == null)
					{
						input_buffer[input_index++] = 0; // is a null pointer.
					}
					else
					{
						if (trpc_version >= 2)
							input_buffer[input_index++] = 16; 

						int string_len = EFRPCUtility.bytestrlen(options[cs_i]);
						System.arraycopy(options[cs_i], 0, input_buffer, input_index, string_len);
				
						
						// Both branches take string_len+1 bytes. The encrypted path writes the
						// terminator first so it gets encrypted with the string, and the plain
						// path appends a plain 0.
						if (trpc_version >= 10 && encryption == 1)
						{
							// Zero terminate it.
							input_buffer[input_index + string_len] = 0;
							
							// Encrypt it (include the zero terminator in the process)
							for (array_index=input_index; array_index<(input_index+string_len+1); array_index++)
							{
								input_buffer[array_index] = EFRPCUtility.encryptByte(input_buffer[array_index], cs_handle);
							}
					
							input_index += string_len + 1;
						}
						else
						{
							input_index += string_len;
							input_buffer[input_index++] = 0; 
						}
					}
				}
			}
		   

			// The profileID is written after the options, although its size was counted first.
			// Only the total has to match.
			if (profileID == null)
			{
				input_buffer[input_index++] = 0; 
			}
			else
			{
				input_buffer[input_index++] = (byte)16; 

				int string_len = EFRPCUtility.bytestrlen(profileID);
				System.arraycopy(profileID, 0, input_buffer, input_index, string_len);
				
				
				if (trpc_version >= 10 && encryption == 1)
				{
					// Zero terminate it.
					input_buffer[input_index + string_len] = 0;
					
					// Encrypt it (include the zero terminator in the process)
					for (array_index=input_index; array_index<(input_index+string_len+1); array_index++)
					{
						input_buffer[array_index] = EFRPCUtility.encryptByte(input_buffer[array_index], cs_handle);
					}
					
					input_index += string_len + 1;
				}
				else
				{
					input_index += string_len;
					input_buffer[input_index++] = 0;
				}
			}


			
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, icc_handle.secure_handle, trpc_version, cs_handle, encryption);
			input_index += 4;

			if (input_index != input_length)
				System.err.println("ICCM_baseProfile: ERROR: input_index " + input_index + " != input_length " + input_length);
		
				
				
			status[0] = 0;  
			
			// Refuse the call when flagged as disconnected
			if (disconnectflag)
			{
				status[0] = -89;
				output_buffer = null;
			}

			// Deal with any socket-level issues
			if (icc_handle.server_handle.m_socket == null)
			{
				output_buffer = null;
				status[0] = -88;
			}
			
			if (status[0] == 0)
			{
				if (trpc_blocking_ICCM_baseProfile_fingerprint == 1)
				output_buffer = icc_handle.server_handle.m_socket.trpc_call("ICCM_baseProfile", input_buffer, status, trpc_version, 1, 23, icc_handle.server_handle.timeout, 0, fishbuffer, "match", nbticket);
				else
				output_buffer = icc_handle.server_handle.m_socket.trpc_call("ICCM_baseProfile", input_buffer, status, trpc_version, 1, 23, icc_handle.server_handle.timeout, 0, fishbuffer, "741fa1116905fe726247a9a8a9e9dc82", nbticket);
			}
				
		
		
			// Check if we got useful output
			if (output_buffer != null)
				output_length = output_buffer.length;
			else if (status[0] >= 0)
				status[0] = -1030;
			
			if (status[0] < 0)
			{
				output_length = status[0];
				
			}
			
			// This reply holds only the int32 return value, so its expected length is 4.
			if (output_length >= 0)
			{
				
				
				returnval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, cs_handle, encryption);
				output_index += 4;
									
				
				if (output_index != output_length)
				{
					System.err.println("ICCM_baseProfile: ERROR: output_index " + output_index + " != output_length " + output_length);
					returnval = -3;
				}
				
					
			}
				
		}
		
		return returnval; 
	}
	
	// Runs ICCM_baseProfile on its own thread.
	public static class trpc_nonblocking_ICCM_baseProfile extends Thread
	{
		// If it was a nonblocking call, we will need variables in order to make the nonblocking 
		// call work.
HarmonySessionHandle icc_handle;
byte[] profile_id;
int profile_id_is_null;
byte[][] options;
int options_dimension_1_size;
int options_is_null;
HarmonyNBTicket nbticket;
private final HarmonyCOLORAPI outer;
int trpc_use_backwards;

public trpc_nonblocking_ICCM_baseProfile(HarmonyCOLORAPI colorapi, HarmonySessionHandle icc_handle, byte[] profile_id, byte[][] options, int options_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards)
{
	super("trpc_nonblocking_ICCM_baseProfile_thread");
	outer = colorapi;
	this.profile_id_is_null = 0;
	this.options_is_null = 0;
	this.icc_handle = icc_handle;
	this.profile_id = profile_id;
	this.options = options;
	this.options_dimension_1_size = options_dimension_1_size;
	this.nbticket = nbticket;
	this.trpc_use_backwards = trpc_use_backwards;
}
		
		public void free()
		{
			icc_handle = null;
profile_id = null;
options = null;
nbticket = null;
		}
		
		/**
		 * Works like the writeProfile thread: it runs the call, reports the result to the ticket
		 * if there is one, then drops its references.
		 */
		public void run()
		{
		int returnvalue = 0;
		if (trpc_use_backwards == 0)
			returnvalue = outer.trpc_blocking_ICCM_baseProfile(icc_handle, profile_id, options, options_dimension_1_size, nbticket);
		else
			returnvalue = new BridgeCOLORAPI().ICCM_baseProfile(icc_handle, profile_id, options, options_dimension_1_size, nbticket);
			
	   	if (nbticket != null)
	   	{
	   		nbticket.finished(returnvalue);
	   	}		
		
		// Free the object
		free();
		}
	}	


		/**
		 * Same dispatch rules as ICCM_writeProfile: icc_handle must be non-null, and with a ticket
		 * this returns 0 immediately.
		 */
		public int ICCM_baseProfile(HarmonySessionHandle icc_handle, byte[] profileID, byte[][] options, int options_dimension_1_size, HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		int trpc_use_backwards = 0;
		boolean valid = true;
		
		if ((icc_handle.server_handle != null) && icc_handle.server_handle.backwards == true)
		{
			trpc_use_backwards = 1;
		}
		
		
		// Parameters are not checked here.
		if (valid == true)
		{
			// Without a ticket, run the call on its own thread and wait for it.
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					return_value = new BridgeCOLORAPI().ICCM_baseProfile(icc_handle, profileID, options, options_dimension_1_size, nbticket);
				}
				else
				{
					// We want to set up the nbticket to find out the results of the call.
		    		HarmonyNBTicket ticket = new HarmonyNBTicket();
		    		
		    		// And then start the call on its own thread with the ticket.
		    		trpc_nonblocking_ICCM_baseProfile task = new trpc_nonblocking_ICCM_baseProfile(this, icc_handle, profileID, options, options_dimension_1_size, ticket, trpc_use_backwards);
		    		task.start();
		    		
		    		// Now we will block on the ticket
		    		ticket.block();
		    		
		    		// Free the ticket
		    		ticket.cancel();
		    		
		    		// Get the return value.
		    		double[] percentage = new double[1];
		    		int[] progress = new int[1];
		    		int[] returnval = new int[1];
		    		ticket.check_progress(percentage, progress, returnval);
		    		ticket = null;
		    		
		    		return_value = returnval[0];
				}
			}
			else
			{
				// Set up the server handle in the <nbticket> object so it can be called back upon for
				// progress checks, errors, or aborts;
				return_value = 0;
				nbticket.server_handle = icc_handle.server_handle;
				
				// Create an nonblockingtask 
    			trpc_nonblocking_ICCM_baseProfile task = new trpc_nonblocking_ICCM_baseProfile(this, icc_handle, profileID, options, options_dimension_1_size, nbticket, trpc_use_backwards);
				
				// Add the task to the nonblocking tasks in icc_handle.server_handle 
				icc_handle.server_handle.addFunction(task);
				task = null;
			}
		}
		
		return return_value;
	}

	
	
	private int trpc_blocking_ICCM_fromDataset_fingerprint = -1;
	
	public int trpc_blocking_ICCM_fromDataset(HarmonySessionHandle icc_handle, s_color_dataset icc_data, HarmonyNBTicket nbticket) 
	{
		// Look up the fingerprint once; return -99 if the lookup gives 0.
		if (trpc_blocking_ICCM_fromDataset_fingerprint == -1 && icc_handle.server_handle != null)
		{
			trpc_blocking_ICCM_fromDataset_fingerprint = icc_handle.server_handle.trpc_client_fingerprint_lookup("d58a38f8ca793330785913de999d23a3", "1da90918b35b2d1e78a633bd1e74b78f");
		}
		if (trpc_blocking_ICCM_fromDataset_fingerprint == 0)
		{
			return -99;
		}
		else if (trpc_blocking_ICCM_fromDataset_fingerprint == -2)
		{
			trpc_blocking_ICCM_fromDataset_fingerprint = -1;
		}
		
		HarmonyServerHandle cs_handle = icc_handle.server_handle;
		// If server disconnects, return 0 for return value.
		if (icc_handle.server_handle == null)
			return 0;
					
		int returnval = 0;
		int input_length=0, input_index=0, output_length=0, output_index=0;
		int[] status = new int[1];
		byte[] input_buffer=null, output_buffer=null;
		status[0] = 0; boolean disconnectflag=false;
		
				
		// Synchronize stuff with mutex
		synchronized(cs_handle.fish_state_mutex)
		{
			long fishbuffer = EFRPCUtility.getFishCounter(cs_handle);
			
			int trpc_version = icc_handle.server_handle.trpc_version;
			int encryption = icc_handle.server_handle.encrypt; 
			boolean zeroterminator = icc_handle.server_handle.zero_terminator;

			input_length += 4;
			input_length++;

			// The tally has to count exactly the bytes the encoder writes, or the length check
			// below logs a mismatch.
			if (icc_data != null)
				input_length += icc_data.trpc_CLIENT_tally_struct_s_color_dataset_size(icc_data, trpc_version);


			if (input_length > 0)
				input_buffer = new byte[input_length];

			if (icc_data == null)
			{
				input_buffer[input_index++] = 0; // is a null pointer.
			}
			else
			{
				input_buffer[input_index++] = (byte)16; 

				// The encoder returns the index just past what it wrote, so input_index is
				// replaced rather than incremented.
				input_index = icc_data.trpc_CLIENT_encode_struct_s_color_dataset_as_input(icc_data, trpc_version, input_buffer, input_index, cs_handle, encryption);

			}


			
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, icc_handle.secure_handle, trpc_version, cs_handle, encryption);
			input_index += 4;

			if (input_index != input_length)
				System.err.println("ICCM_fromDataset: ERROR: input_index " + input_index + " != input_length " + input_length);
		
				
				
			status[0] = 0;  
			
			// Refuse the call when flagged as disconnected
			if (disconnectflag)
			{
				status[0] = -89;
				output_buffer = null;
			}

			// Deal with any socket-level issues
			if (icc_handle.server_handle.m_socket == null)
			{
				output_buffer = null;
				status[0] = -88;
			}
			
			if (status[0] == 0)
			{
				if (trpc_blocking_ICCM_fromDataset_fingerprint == 1)
				output_buffer = icc_handle.server_handle.m_socket.trpc_call("ICCM_fromDataset", input_buffer, status, trpc_version, 1, 23, icc_handle.server_handle.timeout, 0, fishbuffer, "match", nbticket);
				else
				output_buffer = icc_handle.server_handle.m_socket.trpc_call("ICCM_fromDataset", input_buffer, status, trpc_version, 1, 23, icc_handle.server_handle.timeout, 0, fishbuffer, "1da90918b35b2d1e78a633bd1e74b78f", nbticket);
			}
				
		
		
			// Check if we got useful output
			if (output_buffer != null)
				output_length = output_buffer.length;
			else if (status[0] >= 0)
				status[0] = -1030;
			
			if (status[0] < 0)
			{
				output_length = status[0];
				
			}
			
			if (output_length >= 0)
			{
				
				
				returnval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, cs_handle, encryption);
				output_index += 4;
									
				
				// The reply is only the int32 return value, so any other length gives -3.
				if (output_index != output_length)
				{
					System.err.println("ICCM_fromDataset: ERROR: output_index " + output_index + " != output_length " + output_length);
					returnval = -3;
				}
				
					
			}
				
		}
		
		return returnval; 
	}
}
