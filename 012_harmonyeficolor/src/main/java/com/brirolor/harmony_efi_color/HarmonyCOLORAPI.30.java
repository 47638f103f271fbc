package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI
{
	
	/**
	 * Builds the request in two passes: the first adds up input_length and the second writes the
	 * bytes. The two passes list the fields in different orders, but every field must be counted
	 * exactly once so the totals match. Encoded order is revertmethod, the swatch count, a pointer
	 * marker, the swatches, then secure_handle. For example, two swatches at trpc_version 2 that
	 * each tally 10 bytes give 4 + 4 + 1 + (1 + 10) * 2 + 4 = 35 bytes.
	 */
	public int trpc_blocking_SPOT_revertSwatches(HarmonySessionHandle spot_handle,s_color_swatch[] swatches,int swatches_dimension_1_size,int revertmethod,HarmonyNBTicket nbticket)
	{
		int result = 0;
		byte[] input_buf = null;
		
		byte[] output_buf = null;
		
		int input_length = 0;
		
		int input_index = 0;
		int output_length = 0;
		
		int output_index = 0;
		
		int i;
		
		HarmonyServerHandle sptr = spot_handle.server_handle;
		String client_fingerprint = "237f75dba54be8d02be6801e31d75121";
		String client_backwards_fingerprint = "d8753087ba0faa643c8c253b86bf7bda";
		
		// check fingerprint
		if (trpc_blocking_SPOT_revertSwatches_fingerprint == -1)
		{
			// The cached value -1 means not yet looked up. The result is kept in the field, so the
			// lookup runs only once per instance unless it returns -2.
			trpc_blocking_SPOT_revertSwatches_fingerprint = spot_handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint,client_backwards_fingerprint);
		}
		if (trpc_blocking_SPOT_revertSwatches_fingerprint == 0) return -99; // fingerprint mismatch
		// A result of -2 still lets this call go ahead, but it resets the cache so the next call
		// repeats the lookup.
		if (trpc_blocking_SPOT_revertSwatches_fingerprint == -2) trpc_blocking_SPOT_revertSwatches_fingerprint = -1;
		int abort=0;
		if (spot_handle.server_handle == null) return result;
		
		// The fish counter is read and the call is sent while this mutex is held. Other calls that
		// lock the same mutex on this server handle cannot run between those two steps.
		synchronized (sptr.fish_state_mutex)
		{
			long fish_state = EFRPCUtility.getFishCounter(sptr);

			// the size of the input call
			int trpc_version = (int)spot_handle.server_handle.trpc_version;
			

			int encrypt = spot_handle.server_handle.encrypt;
			boolean useZeroTerm = spot_handle.server_handle.zero_terminator;
			
			
			input_length  = 0;
			
			int tmp_length = 0;
			
			
			
			tmp_length += 4;
			
			
			input_length += tmp_length;
			
			tmp_length = 0;
			
			
			input_length++; // enough space to null out this pointer
			
			
			
			
			if (swatches != null)
			{
				tmp_length = 0;
				
				// The loop runs to swatches_dimension_1_size, not swatches.length, so the size
				// must not exceed the array length. When the array is null, the count is still
				// sent but no elements follow.
				for (i = 0; i < swatches_dimension_1_size; ++i)
				{
					
					if (trpc_version >= 2) tmp_length++;
					if (swatches[i] != null) 
					{
						
						tmp_length += swatches[i].trpc_CLIENT_tally_struct_s_color_swatch_size(swatches[i],trpc_version);}
					
					input_length += tmp_length;
					tmp_length = 0;
				}
			}
			tmp_length = 0;
			
			
			
			
			
			
			
			
			tmp_length += 4;
			
			
			input_length += tmp_length;
			
			tmp_length = 0;
			
			tmp_length = 0;
			
			
			
			tmp_length += 4;
			
			
			input_length += tmp_length;
			
			tmp_length = 0;
			
			tmp_length = 0;
			
			
			
			
			tmp_length += 0;
			input_length += tmp_length;
			
			tmp_length = 0;
			
			if (input_length > 0)
				input_buf = new byte[input_length];
			
			EFRPCUtility.int32ToBuffer(input_buf, input_index, revertmethod, trpc_version,sptr,encrypt);
			
			
			input_index += 4;
			
			EFRPCUtility.int32ToBuffer(input_buf, input_index, swatches_dimension_1_size, trpc_version,sptr,encrypt);
			
			
			input_index += 4;
			
			
			if (swatches == null)
			{
				// null pointer
				input_buf[input_index++] = 0;
				
				
			}
			else
			{
				
				// A 16 marks a present array and 0 a null one. Each element at trpc_version 2 or
				// higher gets its own marker as well.
				input_buf[input_index++] = 16;
				for (i = 0; i < swatches_dimension_1_size; ++i)
				{
					if (swatches[i] == null)
					{
						input_buf[input_index++] = 0;
						
					}
					else
					{
						if (trpc_version >= 2) input_buf[input_index++] = 16;
						
						
						input_index = swatches[i].trpc_CLIENT_encode_struct_s_color_swatch_as_input(swatches[i],trpc_version, input_buf,input_index,sptr,encrypt);
					}
				}
			}
			
			
			EFRPCUtility.int32ToBuffer(input_buf, input_index,spot_handle.secure_handle,trpc_version,sptr,encrypt);
			input_index += 4;
			

			// A size mismatch is only logged. The buffer is still sent as it is.
			if (input_index != input_length)
			{
				System.err.println("SPOT_revertSwatches: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			
			// call trpc client function
			int[] error_ref = new int[1];
			int error = 0;
			error_ref[0] = error;
			
			if (abort != 0)
			{
				error_ref[0] = -89;
				output_buf = null;
				
			}
			// Without a socket the call is never made, and error -88 is left for the steps below.
			if (spot_handle.server_handle.m_socket == null)
			{
				error_ref[0] = -88;
				output_buf = null;
				
			}
				if (error_ref[0] == 0)
				{
					// A fingerprint of 1 sends "match"; any other value sends the backwards
					// fingerprint string instead.
					if (trpc_blocking_SPOT_revertSwatches_fingerprint == 1)
					{
						
						output_buf = spot_handle.server_handle.m_socket.trpc_call("SPOT_revertSwatches",input_buf,error_ref,trpc_version,1,23,(long)spot_handle.server_handle.timeout,0,fish_state,"match",nbticket);
					}
					else
					{
						output_buf = spot_handle.server_handle.m_socket.trpc_call("SPOT_revertSwatches",input_buf,error_ref,trpc_version,1,23,(long)spot_handle.server_handle.timeout,0,fish_state,client_backwards_fingerprint,nbticket);
					}
				}
			
			
			if (output_buf != null)
			{
				output_length = output_buf.length;
			}
			else
			{
				// A missing reply with no error recorded is turned into -1030, so later steps
				// treat it as a failure.
				if (error_ref[0] >= 0)
				{
					error_ref[0] = -1030;
				}
			}
			
			// A negative error code becomes output_length, which skips decoding. The method then
			// returns result still at its initial 0, not the error code.
			if (error_ref[0] < 0)
			{
				output_length = error_ref[0];
			}
			
			if (output_length >= 0)
			{
				result = EFRPCUtility.bufferToint32(output_buf, output_index,trpc_version,sptr,encrypt);
				output_index += 4;
				// The reply must be exactly one 4-byte int. Any other length replaces the decoded
				// value with -3.
				if (output_index != output_length)
				{
					System.err.println("SPOT_revertSwatches: ERROR: output_index " + output_index + " != output_length " + output_length);
					result = -3;
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * Shared by every call on this instance, whatever the thread, and holds the fingerprint lookup
	 * state described above.
	 */
	private int trpc_blocking_SPOT_revertSwatches_fingerprint = -1;
	
	/**
	 * Worker thread for one call. It runs either the blocking RPC or the bridge, reports the
	 * result through the ticket, then drops its references.
	 */
	public static class trpc_nonblocking_SPOT_revertSwatches extends Thread
	{
		HarmonySessionHandle spot_handle;
		s_color_swatch[] swatches;
		int swatches_is_null;
		int swatches_dimension_1_size;
		int revertmethod;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyCOLORAPI colorapi;
	            
	    //constructor
		public trpc_nonblocking_SPOT_revertSwatches(HarmonyCOLORAPI thecolorapi, HarmonySessionHandle thespot_handle, s_color_swatch[] theswatches,int theswatches_dimension_1_size,int therevertmethod,HarmonyNBTicket thenbticket,int thetrpc_use_backwards)
		{
			//call super's constructor
			super("trpc_nonblocking_SPOT_revertSwatches_thread");
			
			this.colorapi = thecolorapi;
			
			swatches_is_null = 0;
			
			//initialize instance variables
			this.spot_handle = thespot_handle;
			this.swatches = theswatches;
			this.swatches_dimension_1_size = theswatches_dimension_1_size;
			this.revertmethod = therevertmethod;
			this.nbticket = thenbticket;
			this.trpc_use_backwards = thetrpc_use_backwards;
		}
                
		/**
		 * Clears the references so a finished thread kept in a queue no longer holds the caller's
		 * arrays or ticket.
		 */
		public void free()
		{
			spot_handle = null;
			swatches = null;
			nbticket = null;
		}
	            
		// main method
		public void run()
		{
			int result = 0;
			
			if (trpc_use_backwards == 0)
			{
				// call the synch method from here
				result = colorapi.trpc_blocking_SPOT_revertSwatches(spot_handle, swatches, swatches_dimension_1_size, revertmethod, nbticket);
			}
			else
			{
				
				result = new BridgeCOLORAPI().SPOT_revertSwatches(spot_handle, swatches, swatches_dimension_1_size, revertmethod, nbticket);
			}
			
			// The ticket is the only way the result leaves this thread; run() itself returns
			// nothing.
			if (nbticket != null) nbticket.finished(result);
			
			
			free();
		}
	}
	
	/**
	 * With no ticket the call waits for the result and returns it. With a ticket it queues the
	 * work, returns 0 at once, and the real result arrives through the ticket.
	 */
	public int SPOT_revertSwatches(HarmonySessionHandle spot_handle,s_color_swatch[] swatches,int swatches_dimension_1_size,int revertmethod,HarmonyNBTicket nbticket)
	{
		int result = 0;
		int i;
		int trpc_use_backwards = 0;
		
		int abort=0;
		int is_client_alloc_wrap = 0;
		
		// Backwards mode sends the call through BridgeCOLORAPI instead of the trpc socket.
		if ((spot_handle.server_handle != null) && (spot_handle.server_handle.backwards == true)) trpc_use_backwards = 1;
		
		if (abort == 0)
		{
			if (nbticket == null)
			{
				// In backwards mode with no ticket, the bridge is called directly on the caller's
				// thread, with no worker.
				if (trpc_use_backwards != 0)
				{
					result = new BridgeCOLORAPI().SPOT_revertSwatches(spot_handle, swatches, swatches_dimension_1_size, revertmethod, nbticket);
				}
				else
				{
					// synchronous - create an asynch ticket and block on it
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					
					// Even the waiting path runs the RPC on a worker thread, using a private
					// ticket to wait for completion.
					trpc_nonblocking_SPOT_revertSwatches swatchesthread = new trpc_nonblocking_SPOT_revertSwatches(this,spot_handle, swatches,swatches_dimension_1_size,revertmethod,ticket,trpc_use_backwards);

					swatchesthread.start();
					ticket.block();
					
					// now need to free the ticket
					ticket.cancel();
					
					// now get the result out
					// pull the result out of the 'progress' out parameter.
					double[] percentage = new double[1];
					int[] transStatus = new int[1];
					int[] transReturnStatus = new int[1];
					ticket.check_progress(percentage,transStatus,transReturnStatus);
					ticket = null;
					// The result is read from transReturnStatus, because the worker reports
					// through the ticket rather than returning a value.
					result = transReturnStatus[0];					
				}
			}
			else
			{
				// The ticket receives the server handle before the thread is queued. The thread
				// may start at any point after addFunction.
				result = 0;

				// asynch call		
				// hand the server handle to the ticket
				nbticket.server_handle = spot_handle.server_handle;
				
				// create the thread
				trpc_nonblocking_SPOT_revertSwatches swatchesthread = new trpc_nonblocking_SPOT_revertSwatches(this,spot_handle, swatches,swatches_dimension_1_size,revertmethod,nbticket,trpc_use_backwards);

				// add the thread to the queue - note that thread may not have started yet
				spot_handle.server_handle.addFunction(swatchesthread);
				
				// the thread frees what it holds
				swatchesthread = null;
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * Encoded order is the options count, options, pageName, withTints, the colorNames count,
	 * colorNames, printAll, outprofile, then secure_handle. This is not the parameter order, and
	 * the sizing pass counts the same fields in yet another order. For example, with outprofile
	 * "abc" and the other arrays and pageName null, the request is 24 fixed bytes plus 4 for the
	 * string, which is 28.
	 */
	public int trpc_blocking_SPOT_printSpotTable(HarmonySessionHandle spot_handle,byte[] outprofile,boolean printAll,byte[][] colorNames,int colorNames_dimension_1_size,boolean withTints,byte[] pageName,byte[][] options,int options_dimension_1_size,HarmonyNBTicket nbticket)
	{
		int result = 0;
		byte[] input_buf = null;
		
		byte[] output_buf = null;
		
		int input_length = 0;
		
		int input_index = 0;
		int output_length = 0;
		
		int output_index = 0;
		
		int i;
		
		HarmonyServerHandle sptr = spot_handle.server_handle;
		String client_fingerprint = "4aec1e249cd5d5cc3372011c0991f93d";
		String client_backwards_fingerprint = "f82f1426d838027724cbbc12505f5988";
		
		// check fingerprint
		if (trpc_blocking_SPOT_printSpotTable_fingerprint == -1)
		{
			trpc_blocking_SPOT_printSpotTable_fingerprint = spot_handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint,client_backwards_fingerprint);
		}
		if (trpc_blocking_SPOT_printSpotTable_fingerprint == 0) return -99; // fingerprint mismatch
		if (trpc_blocking_SPOT_printSpotTable_fingerprint == -2) trpc_blocking_SPOT_printSpotTable_fingerprint = -1;
		int abort=0;
		if (spot_handle.server_handle == null) return result;
		
		synchronized (sptr.fish_state_mutex)
		{
			long fish_state = EFRPCUtility.getFishCounter(sptr);

			// the size of the input call
			int trpc_version = (int)spot_handle.server_handle.trpc_version;
			

			int encrypt = spot_handle.server_handle.encrypt;
			boolean useZeroTerm = spot_handle.server_handle.zero_terminator;
			
			
			input_length  = 0;
			
			int tmp_length = 0;
			
			
			
			tmp_length += 4;
			
			
			input_length += tmp_length;
			
			tmp_length = 0;
			
			
			input_length++; // enough space to null out this pointer
			
			
			
			
			if (outprofile != null)
			{
				tmp_length = 0;

				
				{
					
					if (outprofile != null) 
					{
						tmp_length += EFRPCUtility.bytestrlen(outprofile)+1;
					}
				}
				input_length += tmp_length;
				tmp_length = 0;
				
				
			}
			tmp_length = 0;
			
			
			
			tmp_length += 4;
			
			
			input_length += tmp_length;
			
			tmp_length = 0;
			
			
			input_length++; // enough space to null out this pointer
			
			
			
			
			if (colorNames != null)
			{
				tmp_length = 0;
				
				// The bound is colorNames_dimension_1_size, not the array length. Each string
				// costs its bytestrlen plus one terminator byte.
				for (i = 0; i < colorNames_dimension_1_size; ++i)
				{
					
					if (trpc_version >= 2) tmp_length++;
					if (colorNames[i] != null) 
					{
						tmp_length += EFRPCUtility.bytestrlen(colorNames[i])+1;
					}
					
					input_length += tmp_length;
					tmp_length = 0;
				}
			}
			tmp_length = 0;
			
			
			
			tmp_length += 4;
			
			
			input_length += tmp_length;
			
			tmp_length = 0;
			
			tmp_length = 0;
			
			
			
			tmp_length += 4;
			
			
			input_length += tmp_length;
			
			tmp_length = 0;
			
			tmp_length = 0;
			
			
			
			input_length++; // enough space to null out this pointer
			
			
			
			
			if (pageName != null)
			{
				tmp_length = 0;

				
				{
					
					if (pageName != null) 
					{
						tmp_length += EFRPCUtility.bytestrlen(pageName)+1;
					}
				}
				input_length += tmp_length;
				tmp_length = 0;
				
				
			}
			tmp_length = 0;
			
			
			
			input_length++; // enough space to null out this pointer
			
			
			
			
			if (options != null)
			{
				tmp_length = 0;
				
				for (i = 0; i < options_dimension_1_size; ++i)
				{
					
					if (trpc_version >= 2) tmp_length++;
					if (options[i] != null) 
					{
						tmp_length += EFRPCUtility.bytestrlen(options[i])+1;
					}
					
					input_length += tmp_length;
					tmp_length = 0;
				}
			}
			tmp_length = 0;
			
			
			
			tmp_length += 4;
			
			
			input_length += tmp_length;
			
			tmp_length = 0;
			
			tmp_length = 0;
			
			
			
			
			tmp_length += 0;
			input_length += tmp_length;
			
			tmp_length = 0;
			
			if (input_length > 0)
				input_buf = new byte[input_length];
			
			EFRPCUtility.int32ToBuffer(input_buf, input_index, options_dimension_1_size, trpc_version,sptr,encrypt);
			
			
			input_index += 4;
			
			
			
			if (options == null)
			{
				// null pointer
				input_buf[input_index++] = 0;
				
				
			}
			else
			{
				
				input_buf[input_index++] = 16;
				for (i = 0; i < options_dimension_1_size; ++i)
				{
					if (options[i] == null)
					{
						input_buf[input_index++] = 0;
						
					}
					else
					{
						if (trpc_version >= 2) input_buf[input_index++] = 16;
						
						//a 1D string
						int bytestrlen = EFRPCUtility.bytestrlen(options[i]);
						System.arraycopy(options[i], 0, input_buf, input_index, bytestrlen);
						
						// With encryption from trpc_version 10, the terminator is written before
						// the loop so that it is encrypted along with the text. Both branches
						// advance the index by bytestrlen + 1.
						if ((trpc_version) >= 10 && (encrypt == 1))
						{
							input_buf[input_index+bytestrlen] = (byte)'\0';
							
							// encrypt data and put \0 on at end
							for (int j = input_index; j < input_index + bytestrlen+1; ++j)
							{
								input_buf[j] = EFRPCUtility.encryptByte(input_buf[j],sptr);
							}
							
							// increment index by size of string plus null term
							input_index += (bytestrlen + 1);
						}
						else
						{
							// increment index by size of string plus null term
							input_index += bytestrlen;
							
							input_buf[input_index++] = (byte)'\0';
						}
						
						
						
					}
					}
			}
			
			if (pageName == null)
			{
				
				input_buf[input_index++] = 0;
				
				
			}
			else
			{
				
				
				input_buf[input_index++] = 16;
				//a 1D string
				int bytestrlen = EFRPCUtility.bytestrlen(pageName);
				System.arraycopy(pageName, 0, input_buf, input_index, bytestrlen);
				
				if ((trpc_version) >= 10 && (encrypt == 1))
				{
					input_buf[input_index+bytestrlen] = (byte)'\0';
					
					// encrypt data and put \0 on at end
					for (int j = input_index; j < input_index + bytestrlen+1; ++j)
					{
						input_buf[j] = EFRPCUtility.encryptByte(input_buf[j],sptr);
					}
					
					// increment index by size of string plus null term
					input_index += (bytestrlen + 1);
				}
				else
				{
					// increment index by size of string plus null term
					input_index += bytestrlen;
					
					input_buf[input_index++] = (byte)'\0';
				}
				
				
				
			}
			
			// booleanToBuffer takes 4 bytes, the same as an int32, which matches the 4 counted for
			// it in the sizing pass.
			EFRPCUtility.booleanToBuffer(input_buf, input_index,withTints,trpc_version,sptr,encrypt);
			input_index += 4;
			
			EFRPCUtility.int32ToBuffer(input_buf, input_index, colorNames_dimension_1_size, trpc_version,sptr,encrypt);
			
			
			input_index += 4;
			
			
			if (colorNames == null)
			{
				// null pointer
				input_buf[input_index++] = 0;
				
				
			}
			else
			{
				
				input_buf[input_index++] = 16;
				for (i = 0; i < colorNames_dimension_1_size; ++i)
				{
					if (colorNames[i] == null)
					{
						input_buf[input_index++] = 0;
						
					}
					else
					{
						if (trpc_version >= 2) input_buf[input_index++] = 16;
						
						//a 1D string
						int bytestrlen = EFRPCUtility.bytestrlen(colorNames[i]);
						System.arraycopy(colorNames[i], 0, input_buf, input_index, bytestrlen);
						
						if ((trpc_version) >= 10 && (encrypt == 1))
						{
							input_buf[input_index+bytestrlen] = (byte)'\0';
							
							// encrypt data and put \0 on at end
							for (int j = input_index; j < input_index + bytestrlen+1; ++j)
							{
								input_buf[j] = EFRPCUtility.encryptByte(input_buf[j],sptr);
							}
							
							// increment index by size of string plus null term
							input_index += (bytestrlen + 1);
						}
						else
						{
							// increment index by size of string plus null term
							input_index += bytestrlen;
							
							input_buf[input_index++] = (byte)'\0';
						}
						
						
						
					}
					}
			}
			
			EFRPCUtility.booleanToBuffer(input_buf, input_index,printAll,trpc_version,sptr,encrypt);
			input_index += 4;
			
			
			if (outprofile == null)
			{
				
				input_buf[input_index++] = 0;
				
				
			}
			else
			{
				
				
				input_buf[input_index++] = 16;
				//a 1D string
				int bytestrlen = EFRPCUtility.bytestrlen(outprofile);
				System.arraycopy(outprofile, 0, input_buf, input_index, bytestrlen);
				
				if ((trpc_version) >= 10 && (encrypt == 1))
				{
					input_buf[input_index+bytestrlen] = (byte)'\0';
					
					// encrypt data and put \0 on at end
					for (int j = input_index; j < input_index + bytestrlen+1; ++j)
					{
						input_buf[j] = EFRPCUtility.encryptByte(input_buf[j],sptr);
					}
					
					// increment index by size of string plus null term
					input_index += (bytestrlen + 1);
				}
				else
				{
					// increment index by size of string plus null term
					input_index += bytestrlen;
					
					input_buf[input_index++] = (byte)'\0';
				}
				
				
				
			}
			
			

			// secure_handle is always the last 4 bytes of every request.
			EFRPCUtility.int32ToBuffer(input_buf, input_index,spot_handle.secure_handle,trpc_version,sptr,encrypt);
			input_index += 4;
			

			if (input_index != input_length)
			{
				System.err.println("SPOT_printSpotTable: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			
			// call trpc client function
			int[] error_ref = new int[1];
			int error = 0;
			error_ref[0] = error;
			
			if (abort != 0)
			{
				error_ref[0] = -89;
				output_buf = null;
				
			}
			if (spot_handle.server_handle.m_socket == null)
			{
				error_ref[0] = -88;
				output_buf = null;
				
			}
				if (error_ref[0] == 0)
				{
					if (trpc_blocking_SPOT_printSpotTable_fingerprint == 1)
					{
						
						output_buf = spot_handle.server_handle.m_socket.trpc_call("SPOT_printSpotTable",input_buf,error_ref,trpc_version,1,23,(long)spot_handle.server_handle.timeout,0,fish_state,"match",nbticket);
					}
					else
					{
						output_buf = spot_handle.server_handle.m_socket.trpc_call("SPOT_printSpotTable",input_buf,error_ref,trpc_version,1,23,(long)spot_handle.server_handle.timeout,0,fish_state,client_backwards_fingerprint,nbticket);
					}
				}
			
			
			if (output_buf != null)
			{
				output_length = output_buf.length;
			}
			else
			{
				if (error_ref[0] >= 0)
				{
					error_ref[0] = -1030;
				}
			}
			
			if (error_ref[0] < 0)
			{
				output_length = error_ref[0];
			}
			
			if (output_length >= 0)
			{
				result = EFRPCUtility.bufferToint32(output_buf, output_index,trpc_version,sptr,encrypt);
				output_index += 4;
				if (output_index != output_length)
				{
					System.err.println("SPOT_printSpotTable: ERROR: output_index " + output_index + " != output_length " + output_length);
					result = -3;
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * Fingerprint lookup state for SPOT_printSpotTable, kept per instance, with the same meanings
	 * as for revertSwatches.
	 */
	private int trpc_blocking_SPOT_printSpotTable_fingerprint = -1;
	
	public static class trpc_nonblocking_SPOT_printSpotTable extends Thread
	{
		HarmonySessionHandle spot_handle;
		byte[] outprofile;
		int outprofile_is_null;
		boolean printAll;
		byte[][] colorNames;
		int colorNames_is_null;
		int colorNames_dimension_1_size;
		boolean withTints;
		byte[] pageName;
		int pageName_is_null;
		byte[][] options;
		int options_is_null;
		int options_dimension_1_size;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyCOLORAPI colorapi;
	            
	    //constructor
		public trpc_nonblocking_SPOT_printSpotTable(HarmonyCOLORAPI thecolorapi, HarmonySessionHandle thespot_handle, byte[] theoutprofile,boolean theprintAll,byte[][] thecolorNames,int thecolorNames_dimension_1_size,boolean thewithTints,byte[] thepageName,byte[][] theoptions,int theoptions_dimension_1_size,HarmonyNBTicket thenbticket,int thetrpc_use_backwards)
		{
			//call super's constructor
			super("trpc_nonblocking_SPOT_printSpotTable_thread");
			
			this.colorapi = thecolorapi;
			
			outprofile_is_null = 0;
			
			colorNames_is_null = 0;
			
			pageName_is_null = 0;
			
			options_is_null = 0;
			
			//initialize instance variables
			this.spot_handle = thespot_handle;
			this.outprofile = theoutprofile;
			this.printAll = theprintAll;
			this.colorNames = thecolorNames;
			this.colorNames_dimension_1_size = thecolorNames_dimension_1_size;
			this.withTints = thewithTints;
			this.pageName = thepageName;
			this.options = theoptions;
			this.options_dimension_1_size = theoptions_dimension_1_size;
			this.nbticket = thenbticket;
			this.trpc_use_backwards = thetrpc_use_backwards;
		}
                
		public void free()
		{
			spot_handle = null;
			outprofile = null;
			colorNames = null;
			pageName = null;
			options = null;
			nbticket = null;
		}
	            
		// main method
		public void run()
		{
			int result = 0;
			
			if (trpc_use_backwards == 0)
			{
				// call the synch method from here
				result = colorapi.trpc_blocking_SPOT_printSpotTable(spot_handle, outprofile, printAll, colorNames, colorNames_dimension_1_size, withTints, pageName, options, options_dimension_1_size, nbticket);
			}
			else
			{
				
				result = new BridgeCOLORAPI().SPOT_printSpotTable(spot_handle, outprofile, printAll, colorNames, colorNames_dimension_1_size, withTints, pageName, options, options_dimension_1_size, nbticket);
			}
			
			if (nbticket != null) nbticket.finished(result);
			
			
			free();
		}
	}
	
	/**
	 * Follows the same dispatch rules as SPOT_revertSwatches: it waits without a ticket and queues
	 * the work with one.
	 */
	public int SPOT_printSpotTable(HarmonySessionHandle spot_handle,byte[] outprofile,boolean printAll,byte[][] colorNames,int colorNames_dimension_1_size,boolean withTints,byte[] pageName,byte[][] options,int options_dimension_1_size,HarmonyNBTicket nbticket)
	{
		int result = 0;
		int i;
		int trpc_use_backwards = 0;
		
		int abort=0;
		int is_client_alloc_wrap = 0;
		
		if ((spot_handle.server_handle != null) && (spot_handle.server_handle.backwards == true)) trpc_use_backwards = 1;
		
		if (abort == 0)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					result = new BridgeCOLORAPI().SPOT_printSpotTable(spot_handle, outprofile, printAll, colorNames, colorNames_dimension_1_size, withTints, pageName, options, options_dimension_1_size, nbticket);
				}
				else
				{
					// synchronous - create an asynch ticket and block on it
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					
					trpc_nonblocking_SPOT_printSpotTable printspottablethread = new trpc_nonblocking_SPOT_printSpotTable(this,spot_handle, outprofile,printAll,colorNames,colorNames_dimension_1_size,withTints,pageName,options,options_dimension_1_size,ticket,trpc_use_backwards);

					printspottablethread.start();
					ticket.block();
					
					// now need to free the ticket
					ticket.cancel();
					
					// now get the result out
					// pull the result out of the 'progress' out parameter.
					double[] percentage = new double[1];
					int[] transStatus = new int[1];
					int[] transReturnStatus = new int[1];
					ticket.check_progress(percentage,transStatus,transReturnStatus);
					ticket = null;
					result = transReturnStatus[0];					
				}
			}
			else
			{
				result = 0;

				// asynch call		
				// hand the server handle to the ticket
				nbticket.server_handle = spot_handle.server_handle;
				
				// create the thread
				trpc_nonblocking_SPOT_printSpotTable printspottablethread = new trpc_nonblocking_SPOT_printSpotTable(this,spot_handle, outprofile,printAll,colorNames,colorNames_dimension_1_size,withTints,pageName,options,options_dimension_1_size,nbticket,trpc_use_backwards);

				// add the thread to the queue - note that thread may not have started yet
				spot_handle.server_handle.addFunction(printspottablethread);
				
				// the thread frees what it holds
				printspottablethread = null;
			}
		}
		
		return result;
	}
	
	
	
}
