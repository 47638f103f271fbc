package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER 
{
		

	/**
	 * Cached fingerprint state for this call. -1 means not looked up yet, 0 refuses the call, 1
	 * sends "match", and -2 forces a fresh lookup on the next call. Any other value sends the card
	 * string.
	 */
	private int trpc_blocking_SERVER_setSystemDate_fingerprint = -1;
	
	/**
	 * blocking_SERVER_setSystemDate
	 **/
	public int trpc_blocking_SERVER_setSystemDate(
			HarmonyServerHandle server_handle,
			int month /* IN */, int day /* IN */, int year /* IN */,
			HarmonyNBTicket nbticket	)
	{
		int all_rc							= 0;
		byte []input_buffer					= null;
		int input_index						= 0;
		int input_length					= 0;
		byte []output_buffer				= null;
		int output_length					= 0;
		int output_index					= 0;
		boolean memuse_fail					= false;
		String trpc_fingerprint				= "match";
		long fish_counter					= 0;

		// **************************************************
		// Start processing the fingerprint
		// **************************************************

		String decoded_print  = "3238263f3db6979a8bbd4908e2e37cb7";

		String decoded_card	= "2511b87d0ae03245f40c9fdd0e99854c";		

		// The lookup runs at most once while the cache stays non -1. With a null handle it is
		// skipped and the cache stays -1.
		if (trpc_blocking_SERVER_setSystemDate_fingerprint == -1 && server_handle != null)
		{
			trpc_blocking_SERVER_setSystemDate_fingerprint = server_handle.trpc_client_fingerprint_lookup(decoded_print, decoded_card);
		}
		
		// A cached 0 makes every later call on this instance return -99 before the handle is even
		// checked, so no request is sent.
		if (trpc_blocking_SERVER_setSystemDate_fingerprint == 0)
		{
			// if not_efi
			return -99;
		}
		// reset so the fingerprint is looked up again
		else if (trpc_blocking_SERVER_setSystemDate_fingerprint == -2)
		{
			// Only the next call sees the reset. This call still goes ahead and sends the card
			// string, because the cache is not 1.
			trpc_blocking_SERVER_setSystemDate_fingerprint = -1;
		}
		// ************************************************
		// End processing the fingerprint
		// ************************************************

		if (server_handle == null)
		{
			return -12;
		}

		// The counter is read and the request is sent under the same lock, so calls sharing this
		// handle cannot interleave between the two steps.
		synchronized (server_handle.fish_state_mutex)
		{
			fish_counter = EFRPCUtility.getFishCounter(server_handle);

		//
		// Determine the input buffer length
		//
		int trpc_version = server_handle.trpc_version;
		int trpc_encrypt = server_handle.encrypt;
		boolean zero_terminator = server_handle.zero_terminator;
		input_length += 0;
		// Three 4-byte ints (year, day, month), so input_length is 12.
		input_length += 4;
		input_length += 4;
		input_length += 4;
		input_length += 0;

		//
		// Malloc the input
		//
		if (input_length > 0)
		{
			input_buffer = new byte[input_length];

		} // end of if length to alloc

		//
		// Marshall the input parameters
		//
		EFRPCUtility.int32ToBuffer(input_buffer, 
						input_index, year, trpc_version,
						server_handle, trpc_encrypt);
		// The parameters go onto the wire as year, day, month, the reverse of the argument list.
		// Reordering these calls changes what sits at each offset.
		input_index += 4;
		EFRPCUtility.int32ToBuffer(input_buffer, 
						input_index, day, trpc_version,
						server_handle, trpc_encrypt);
		input_index += 4;
		EFRPCUtility.int32ToBuffer(input_buffer, 
						input_index, month, trpc_version,
						server_handle, trpc_encrypt);
		input_index += 4;


		//
   		// Check if the buffer's marshalled correctly
   		//
		if (input_index != input_length)
		{
			System.err.println("SERVER_setSystemDate: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		//
		// Generate the RPC
		//
		int[] rc = new int[1];
		rc[0] = 0;

		if (memuse_fail)
		{
			rc[0] = -89;
			output_buffer = null;
		}
		
		// This check runs after the memuse check, so a missing socket overrides -89 with -88,
		// which is returned as -12.
		if (server_handle.m_socket == null)
		{
			rc[0] = -88;
			output_buffer = null;
		}

		if (rc[0] == 0)
		{
			// A fingerprint of 1 sends the literal "match". Every other non-zero state sends the
			// card string instead.
			if (trpc_blocking_SERVER_setSystemDate_fingerprint == 1)
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemDate",
	 								input_buffer, rc, trpc_version,
	 								1, 11,
	 								server_handle.timeout, 0, fish_counter, trpc_fingerprint, nbticket);
			}
			else 
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemDate",
	 			input_buffer, rc, trpc_version,
	 					1, 11,
	 					server_handle.timeout, 0, fish_counter, decoded_card, nbticket);
			}
		}

		if (output_buffer != null)
		{
			output_length = output_buffer.length;
		} 
		else
		{
			// A null reply without an error code is treated as -1030, which maps to -10. An error
			// code already set by trpc_call is kept.
			if (rc[0] >= 0)
			{
				rc[0] = -1030;
			}
		}

		//
		// If the RPC returned an error, check if it is recognized. 
		//
		if(rc[0] < 0)
		{
			// This maps transport codes to the public return codes. Any code not listed becomes
			// -100, so a new transport code needs its own branch here.
			int rc2 = rc[0];
			if(rc2 == -2)
				all_rc = -2;
			else if(rc2 == -4)
				all_rc = -99;
			else if(rc2 == -90)
				all_rc = -102;
			else if(rc2 == -1027)
				all_rc = -103;
			else if(rc2 == -1030)
				all_rc = -10;
			else if(rc2 == -1035)
				all_rc = -60;
			else if(rc2 == -89)
				all_rc = -41;
			else if(rc2 == -88)
				all_rc = -12;
			else if(rc2 == -87)
				all_rc = -24;
			else
				all_rc = -100; // this is a catch all error
		} // end of if it is an error

		if (rc[0] >= 0)
		{
			// The first 4 bytes of the reply hold the server's status, which becomes the return
			// value when the reply parses cleanly.
			all_rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,
								server_handle, trpc_encrypt);

			output_index += 4;

			//
			// Check to see if it unmarshalled correctly
			//
			if (output_index != output_length)
			{
				System.err.println("SERVER_setSystemDate: ERROR: output_index " + output_index + " != output_length " + output_length);
				// A reply longer than expected replaces the server status with -3, even after a
				// successful call.
				all_rc = -3;
			}	
	
		} // end of if rc is not less than 0
		}
		return all_rc;

   } /* END OF trpc_blocking_SERVER_setSystemDate */

 /** nonblocking thread */
	
	public class trpc_nonblocking_SERVER_setSystemDate extends Thread
	{
		/**
		 * These fields are copied from the caller, so run() uses the values as they were when the
		 * thread was built.
		 */
		HarmonyServerHandle server_handle;
		int month;
		int day;
		int year;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* the constructor */
		public trpc_nonblocking_SERVER_setSystemDate(
				HarmonyServerHandle swrve_server_handle,
				int smonth,
				int sday,
				int syear,
				HarmonyNBTicket snbticket,
				int strpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_setSystemDate_thread");
			server_handle = swrve_server_handle;
			month = smonth;
			day = sday;
			year = syear;
			nbticket = snbticket;
			trpc_use_backwards = strpc_use_backwards;
		}

		/* release the references held by this thread */
		public void free()
		{
			server_handle = null;
			nbticket = null;

			return;
		}

		/* the main thread function */
		public void run()
		{
			int rc = 0;

			if (trpc_use_backwards == 0)
			{
				// No ticket is created here. The one given at construction is passed through, and
				// trpc_call receives it.
				rc = com.brirolor.harmony10.HarmonySERVER.this.trpc_blocking_SERVER_setSystemDate(
						server_handle,
						month,
						day,
						year,
						nbticket
						);
			} 
			else 
			{
				BridgeSERVER new_obj = new BridgeSERVER();
				rc = new_obj.setSystemDate(
						server_handle,
						month,
						day,
						year,
						nbticket
						);
			}

			// make sure that the nbticket is finished.
			if (nbticket != null)
			{
				// The result is stored in the ticket before the references are dropped. A waiter
				// on the ticket reads rc from it after this point.
				nbticket.finished(rc);
			}

			// release our references
			free();

			return;
		}

	} // class trpc_nonblocking_SERVER_setSystemDate

	/* public call 
	 */
	public int setSystemDate(
		HarmonyServerHandle server_handle, int month, int day, int year, 
		HarmonyNBTicket ticket)
		
	{
		int rc = 0;
		boolean throw_call = false;

		int trpc_use_backwards = 0;
		// The bridge path is used only when a handle exists and its backwards flag is set.
		if ((server_handle != null) && (server_handle.backwards == true))
		{
			trpc_use_backwards = 1;
		}

		if (throw_call == false)
		{
			// With a ticket the call is queued on the handle and 0 is returned at once. The real
			// result reaches the caller only through ticket.finished.
			if (ticket != null)
			{
				// make sure that we are marked successful
				rc = 0;
	
				ticket.server_handle = server_handle;
	
				server_handle.addFunction(new trpc_nonblocking_SERVER_setSystemDate(
						server_handle,
						month, 
						day, 
						year, 
						ticket,
						trpc_use_backwards));
			}
			else // regular blocking call
			{
				if (trpc_use_backwards != 0)
				{
					BridgeSERVER new_obj = new BridgeSERVER();

					rc = new_obj.setSystemDate(
							server_handle,
							month, 
							day, 
							year, 
							ticket);
				}
				else
				{
					// A blocking call without the bridge still runs on its own thread, using a
					// private ticket. This caller waits on that ticket.
					HarmonyNBTicket nb = new HarmonyNBTicket();				
	
					trpc_nonblocking_SERVER_setSystemDate nbc = new trpc_nonblocking_SERVER_setSystemDate(
							server_handle,
							month, 
							day, 
							year, 
							nb, 
							trpc_use_backwards);
	
					// start the thread that performs the call
					nbc.start();
	
					/* THIS IS THE BLOCK OPERATION */
					nb.block();
	
					/* the call has returned - cancel the ticket */
					nb.cancel();
					nbc = null;
	
					double[] c_progress = new double[1];
					int[] c_stage = new int[1];
					int[] c_rc = new int[1];
	
					//  HarmonyNBTicket check_progress
					nb.check_progress(c_progress,
							c_stage, c_rc);
					// This holds the rc that run() passed to finished(), not the 0 from the start
					// of this method.
					rc = c_rc[0];
				} // end of if backwards
			} // end of if ticket == null
		} // end of if throw_call == false

		return rc;

	} // end of public setSystemDate
	
	

	private int trpc_blocking_SERVER_getSystemTime_fingerprint = -1;
	
	/**
	 * blocking_SERVER_getSystemTime
	 **/
	public int trpc_blocking_SERVER_getSystemTime(
			HarmonyServerHandle server_handle,
			int[] hour /* OUT */, int[] minute /* OUT */,
			HarmonyNBTicket nbticket	)
	{
		int all_rc							= 0;
		byte []input_buffer					= null;
		int input_index						= 0;
		int input_length					= 0;
		byte []output_buffer				= null;
		int output_length					= 0;
		int output_index					= 0;
		boolean memuse_fail					= false;
		String trpc_fingerprint				= "match";
		long fish_counter					= 0;

		// **************************************************
		// Start processing the fingerprint
		// **************************************************

		String decoded_print  = "5a016c21a37decf3a683b5550af1d74e";

		String decoded_card	= "dfbc09385713a6d2a38487545f1e82df";		

		if (trpc_blocking_SERVER_getSystemTime_fingerprint == -1 && server_handle != null)
		{
			trpc_blocking_SERVER_getSystemTime_fingerprint = server_handle.trpc_client_fingerprint_lookup(decoded_print, decoded_card);
		}
		
		if (trpc_blocking_SERVER_getSystemTime_fingerprint == 0)
		{
			// if not_efi
			return -99;
		}
		// reset so the fingerprint is looked up again
		else if (trpc_blocking_SERVER_getSystemTime_fingerprint == -2)
		{
			trpc_blocking_SERVER_getSystemTime_fingerprint = -1;
		}
		// ************************************************
		// End processing the fingerprint
		// ************************************************

		if (server_handle == null)
		{
			return -12;
		}

		synchronized (server_handle.fish_state_mutex)
		{
			fish_counter = EFRPCUtility.getFishCounter(server_handle);

		//
		// Determine the input buffer length
		//
		int trpc_version = server_handle.trpc_version;
		int trpc_encrypt = server_handle.encrypt;
		boolean zero_terminator = server_handle.zero_terminator;
		input_length += 0;
		// One presence byte per OUT argument, minute then hour, so input_length is 2.
		input_length += 1;
		input_length += 1;
		input_length += 0;

		//
		// Malloc the input
		//
		if (input_length > 0)
		{
			input_buffer = new byte[input_length];

		} // end of if length to alloc

		//
		// Marshall the input parameters
		//
		if (minute == null)
		{
			// A null OUT array marks the call as failed. The request is never sent, and the method
			// returns -41 (from -89).
			memuse_fail = true;
			input_buffer[input_index++] = 0;
		}
		else
		{
			// 0x10 tells the server that the caller wants this value back.
			input_buffer[input_index++] = 0x10;
		}
		if (hour == null)
		{
			memuse_fail = true;
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = 0x10;
		}


		//
   		// Check if the buffer's marshalled correctly
   		//
		if (input_index != input_length)
		{
			System.err.println("SERVER_getSystemTime: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		//
		// Generate the RPC
		//
		int[] rc = new int[1];
		rc[0] = 0;

		if (memuse_fail)
		{
			rc[0] = -89;
			output_buffer = null;
		}
		
		if (server_handle.m_socket == null)
		{
			rc[0] = -88;
			output_buffer = null;
		}

		if (rc[0] == 0)
		{
			if (trpc_blocking_SERVER_getSystemTime_fingerprint == 1)
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemTime",
	 								input_buffer, rc, trpc_version,
	 								1, 11,
	 								server_handle.timeout, 0, fish_counter, trpc_fingerprint, nbticket);
			}
			else 
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemTime",
	 			input_buffer, rc, trpc_version,
	 					1, 11,
	 					server_handle.timeout, 0, fish_counter, decoded_card, nbticket);
			}
		}

		if (output_buffer != null)
		{
			output_length = output_buffer.length;
		} 
		else
		{
			if (rc[0] >= 0)
			{
				rc[0] = -1030;
			}
		}

		//
		// If the RPC returned an error, check if it is recognized. 
		//
		if(rc[0] < 0)
		{
			int rc2 = rc[0];
			if(rc2 == -2)
				all_rc = -2;
			else if(rc2 == -4)
				all_rc = -99;
			else if(rc2 == -90)
				all_rc = -102;
			else if(rc2 == -1027)
				all_rc = -103;
			else if(rc2 == -1030)
				all_rc = -10;
			else if(rc2 == -1035)
				all_rc = -60;
			else if(rc2 == -89)
				all_rc = -41;
			else if(rc2 == -88)
				all_rc = -12;
			else if(rc2 == -87)
				all_rc = -24;
			else
				all_rc = -100; // this is a catch all error
		} // end of if it is an error

		if (rc[0] >= 0)
		{
			all_rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,
								server_handle, trpc_encrypt);

			// After the status, each OUT value is a flag byte, followed by a 4-byte int only when
			// the flag is non-zero. With both values present the reply is 4+1+4+1+4 = 14 bytes.
			output_index += 4;
			// Unmarshall the minute 
			if(minute == null)
			{
				// With a null array the value is still skipped, so the following fields stay
				// aligned.
				if (output_buffer[output_index++] == 0)
				{
				}
				else
				{
					output_index += 4;
				}
			} 
			else 
			{
				if (output_buffer [output_index++] == 0)
				{
				}
				else
				{
					int value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,
															server_handle, trpc_encrypt);

										
					// The array is left untouched when the server sends a zero flag, so it keeps
					// whatever the caller put in it.
					minute[0] = value;
					output_index += 4;					
				}
			} 

			// Unmarshall the hour 
			if(hour == null)
			{
				// Hour follows minute in the reply, matching the order of the presence bytes sent
				// above.
				if (output_buffer[output_index++] == 0)
				{
				}
				else
				{
					output_index += 4;
				}
			} 
			else 
			{
				if (output_buffer [output_index++] == 0)
				{
				}
				else
				{
					int value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,
															server_handle, trpc_encrypt);

										
					hour[0] = value;
					output_index += 4;					
				}
			} 

			//
			// Check to see if it unmarshalled correctly
			//
			if (output_index != output_length)
			{
				// Trailing or missing bytes turn the result into -3.
				System.err.println("SERVER_getSystemTime: ERROR: output_index " + output_index + " != output_length " + output_length);
				all_rc = -3;
			}	
	
		} // end of if rc is not less than 0
		}
		return all_rc;

   } /* END OF trpc_blocking_SERVER_getSystemTime */

 /** nonblocking thread */
	
	public class trpc_nonblocking_SERVER_getSystemTime extends Thread
	{
		HarmonyServerHandle server_handle;
		int[] hour;
		int[] minute;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* the constructor */
		public trpc_nonblocking_SERVER_getSystemTime(
				HarmonyServerHandle swrve_server_handle,
				int[] shour,
				int[] sminute,
				HarmonyNBTicket snbticket,
				int strpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_getSystemTime_thread");
			server_handle = swrve_server_handle;
			hour = shour;
			minute = sminute;
			nbticket = snbticket;
			trpc_use_backwards = strpc_use_backwards;
		}

		/* release the references held by this thread */
		public void free()
		{
			server_handle = null;
			nbticket = null;

			return;
		}

		/* the main thread function */
		public void run()
		{
			int rc = 0;

			if (trpc_use_backwards == 0)
			{
				rc = com.brirolor.harmony10.HarmonySERVER.this.trpc_blocking_SERVER_getSystemTime(
						server_handle,
						hour,
						minute,
						nbticket
						);
			} 
			else 
			{
				BridgeSERVER new_obj = new BridgeSERVER();
				rc = new_obj.getSystemTime(
						server_handle,
						hour,
						minute,
						nbticket
						);
			}

			// make sure that the nbticket is finished.
			if (nbticket != null)
			{
				nbticket.finished(rc);
			}

			// release our references
			free();

			return;
		}

	} // class trpc_nonblocking_SERVER_getSystemTime

	/* public call 
	 */
	public int getSystemTime(
		HarmonyServerHandle server_handle, int[] hour, int[] minute, 
		HarmonyNBTicket ticket)
		
	{
		int rc = 0;
		boolean throw_call = false;

		int trpc_use_backwards = 0;
		if ((server_handle != null) && (server_handle.backwards == true))
		{
			trpc_use_backwards = 1;
		}

		if (throw_call == false)
		{
			if (ticket != null)
			{
				// make sure that we are marked successful
				rc = 0;
	
				ticket.server_handle = server_handle;
	
				server_handle.addFunction(new trpc_nonblocking_SERVER_getSystemTime(
						server_handle,
						hour, 
						minute, 
						ticket,
						trpc_use_backwards));
			}
			else // regular blocking call
			{
				if (trpc_use_backwards != 0)
				{
					BridgeSERVER new_obj = new BridgeSERVER();

					rc = new_obj.getSystemTime(
							server_handle,
							hour, 
							minute, 
							ticket);
				}
				else
				{
					HarmonyNBTicket nb = new HarmonyNBTicket();				
	
					trpc_nonblocking_SERVER_getSystemTime nbc = new trpc_nonblocking_SERVER_getSystemTime(
							server_handle,
							hour, 
							minute, 
							nb, 
							trpc_use_backwards);
	
					// start the thread that performs the call
					nbc.start();
	
					/* THIS IS THE BLOCK OPERATION */
					nb.block();
	
					/* the call has returned - cancel the ticket */
					nb.cancel();
					nbc = null;
	
					double[] c_progress = new double[1];
					int[] c_stage = new int[1];
					int[] c_rc = new int[1];
	
					//  HarmonyNBTicket check_progress
					nb.check_progress(c_progress,
							c_stage, c_rc);
					rc = c_rc[0];
				} // end of if backwards
			} // end of if ticket == null
		} // end of if throw_call == false

		return rc;

	} // end of public getSystemTime
	
	

	private int trpc_blocking_SERVER_setSystemTime_fingerprint = -1;
	
	/**
	 * blocking_SERVER_setSystemTime
	 **/
	public int trpc_blocking_SERVER_setSystemTime(
			HarmonyServerHandle server_handle,
			int hour /* IN */, int minute /* IN */,
			HarmonyNBTicket nbticket	)
	{
		int all_rc							= 0;
		byte []input_buffer					= null;
		int input_index						= 0;
		int input_length					= 0;
		byte []output_buffer				= null;
		int output_length					= 0;
		int output_index					= 0;
		boolean memuse_fail					= false;
		String trpc_fingerprint				= "match";
		long fish_counter					= 0;

		// **************************************************
		// Start processing the fingerprint
		// **************************************************

		String decoded_print  = "1d4860a1ca55a095666a38add8c63383";

		String decoded_card	= "c7d1baff38ae3fd3797b204e312928ec";		

		if (trpc_blocking_SERVER_setSystemTime_fingerprint == -1 && server_handle != null)
		{
			trpc_blocking_SERVER_setSystemTime_fingerprint = server_handle.trpc_client_fingerprint_lookup(decoded_print, decoded_card);
		}
		
		if (trpc_blocking_SERVER_setSystemTime_fingerprint == 0)
		{
			// if not_efi
			return -99;
		}
		// reset so the fingerprint is looked up again
		else if (trpc_blocking_SERVER_setSystemTime_fingerprint == -2)
		{
			trpc_blocking_SERVER_setSystemTime_fingerprint = -1;
		}
		// ************************************************
		// End processing the fingerprint
		// ************************************************

		if (server_handle == null)
		{
			return -12;
		}

		synchronized (server_handle.fish_state_mutex)
		{
			fish_counter = EFRPCUtility.getFishCounter(server_handle);

		//
		// Determine the input buffer length
		//
		int trpc_version = server_handle.trpc_version;
		int trpc_encrypt = server_handle.encrypt;
		boolean zero_terminator = server_handle.zero_terminator;
		input_length += 0;
		// Two 4-byte ints (minute, hour), so input_length is 8.
		input_length += 4;
		input_length += 4;
		input_length += 0;

		//
		// Malloc the input
		//
		if (input_length > 0)
		{
			input_buffer = new byte[input_length];

		} // end of if length to alloc

		//
		// Marshall the input parameters
		//
		EFRPCUtility.int32ToBuffer(input_buffer, 
						input_index, minute, trpc_version,
						server_handle, trpc_encrypt);
		// Minute goes first and hour second, the reverse of the argument list.
		input_index += 4;
		EFRPCUtility.int32ToBuffer(input_buffer, 
						input_index, hour, trpc_version,
						server_handle, trpc_encrypt);
		input_index += 4;


		//
   		// Check if the buffer's marshalled correctly
   		//
		if (input_index != input_length)
		{
			System.err.println("SERVER_setSystemTime: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

		//
		// Generate the RPC
		//
		int[] rc = new int[1];
		rc[0] = 0;

		if (memuse_fail)
		{
			rc[0] = -89;
			output_buffer = null;
		}
		
		if (server_handle.m_socket == null)
		{
			rc[0] = -88;
			output_buffer = null;
		}

		if (rc[0] == 0)
		{
			if (trpc_blocking_SERVER_setSystemTime_fingerprint == 1)
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemTime",
	 								input_buffer, rc, trpc_version,
	 								1, 11,
	 								server_handle.timeout, 0, fish_counter, trpc_fingerprint, nbticket);
			}
			else 
			{
	 			output_buffer = server_handle.m_socket.trpc_call("SERVER_setSystemTime",
	 			input_buffer, rc, trpc_version,
	 					1, 11,
	 					server_handle.timeout, 0, fish_counter, decoded_card, nbticket);
			}
		}

		if (output_buffer != null)
		{
			output_length = output_buffer.length;
		} 
		else
		{
			if (rc[0] >= 0)
			{
				rc[0] = -1030;
			}
		}

		//
		// If the RPC returned an error, check if it is recognized. 
		//
		if(rc[0] < 0)
		{
			int rc2 = rc[0];
			if(rc2 == -2)
				all_rc = -2;
			else if(rc2 == -4)
				all_rc = -99;
			else if(rc2 == -90)
				all_rc = -102;
			else if(rc2 == -1027)
				all_rc = -103;
			else if(rc2 == -1030)
				all_rc = -10;
			else if(rc2 == -1035)
				all_rc = -60;
			else if(rc2 == -89)
				all_rc = -41;
			else if(rc2 == -88)
				all_rc = -12;
			else if(rc2 == -87)
				all_rc = -24;
			else
				all_rc = -100; // this is a catch all error
		} // end of if it is an error

		if (rc[0] >= 0)
		{
			all_rc = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,
								server_handle, trpc_encrypt);

			output_index += 4;

			//
			// Check to see if it unmarshalled correctly
			//
			if (output_index != output_length)
			{
				System.err.println("SERVER_setSystemTime: ERROR: output_index " + output_index + " != output_length " + output_length);
				all_rc = -3;
			}	
	
		} // end of if rc is not less than 0
		}
		return all_rc;

   } /* END OF trpc_blocking_SERVER_setSystemTime */

 /** nonblocking thread */
	
	public class trpc_nonblocking_SERVER_setSystemTime extends Thread
	{
		HarmonyServerHandle server_handle;
		int hour;
		int minute;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* the constructor */
		public trpc_nonblocking_SERVER_setSystemTime(
				HarmonyServerHandle swrve_server_handle,
				int shour,
				int sminute,
				HarmonyNBTicket snbticket,
				int strpc_use_backwards)
		{
			super("trpc_nonblocking_SERVER_setSystemTime_thread");
			server_handle = swrve_server_handle;
			hour = shour;
			minute = sminute;
			nbticket = snbticket;
			trpc_use_backwards = strpc_use_backwards;
		}

		/* release the references held by this thread */
		public void free()
		{
			server_handle = null;
			nbticket = null;

			return;
		}

		/* the main thread function */
		public void run()
		{
			int rc = 0;

			if (trpc_use_backwards == 0)
			{
				// The blocking call runs on this thread. With a ticket, nothing waits here and the
				// outcome is delivered only through finished().
				rc = com.brirolor.harmony10.HarmonySERVER.this.trpc_blocking_SERVER_setSystemTime(
						server_handle,
						hour,
						minute,
						nbticket
						);
			} 
			else 
			{
				BridgeSERVER new_obj = new BridgeSERVER();
				rc = new_obj.setSystemTime(
						server_handle,
						hour,
						minute,
						nbticket
						);
			}

			// make sure that the nbticket is finished.
			if (nbticket != null)
			{
				// finished() runs before free() clears nbticket.
				nbticket.finished(rc);
			}

			// release our references
			free();

			return;
		}

	} // class trpc_nonblocking_SERVER_setSystemTime

	
	

} // end of class HarmonySERVER
