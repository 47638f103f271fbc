/*
 * Client stubs for LCD operations. Three are remote: getDimensions, getData and query_api_version.
 * Each runs either through a server handle's socket or through BridgeLCD when the handle's
 * backwards flag is set. A blocking method per remote call builds an input buffer of one flag byte
 * per argument (plus any sent values), calls trpc_call while holding the handle's
 * fish_state_mutex, maps negative statuses to return codes and decodes the reply into the caller's
 * one-element arrays. A public wrapper per operation runs a worker thread and waits on an internal
 * ticket, or queues a worker with the caller's ticket and returns at once. client_api_version
 * answers locally with a fixed version.
 */
package com.brirolor.harmony_extra;

import com.brirolor.harmony_bridge.BridgeLCD;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Besides the three fingerprint fields the class keeps no state. Each field is set by the first
 * lookup and never looked up again unless it holds -1, so an instance used with several handles
 * reuses the first handle's result for all of them.
 */
public class HarmonyLCD {


	/**
	 * Fills Rows[0] and Columns[0] and returns the server's return code, or a local negative code.
	 * Either array may be null: a zero flag is sent and any value the server still returns is
	 * skipped. Returns -12 for a null handle or socket, -99 when the cached fingerprint is 0, and
	 * -3 when the bytes decoded disagree with the reply length.
	 */
	public int trpc_blocking_LCD_getDimensions(
					HarmonyServerHandle  HAL, 
					int[]                Rows, 
					int[]                Columns, 
					HarmonyNBTicket      transaction_ticket)
	{

		// ---	Arguments passed by the client

		int                ret_code = 0;
		HarmonyServerHandle client_HAL;
		int                use_backwards;


		// ---	RPC variables

		int                              input_index;
		int                              input_length;
		int                              output_index = 0;
		int                              output_length = 0;
		byte[]                           input;
		byte[]                           output = null;
		byte                             mem_func;
		int[]                            rpc_call_status;
		int                              is_aborted = 0;

		// ---	Function variables

		/* arg_Rows */
		int                              arg_avail_Rows;
		/* arg_Columns */
		int                              arg_avail_Columns;

		String                           intf_str = "ab2f7e3d08ec317d978812ba48fe346b";
		String                           src_str = "4fc62d1132998ea234e4ce188da2f980";


		// ---  BEGIN FUNCTION -------------------------------------------------
		
		// for fingerprinting
		if (trpc_blocking_LCD_getDimensions_fingerprint == -1 && HAL != null)
			trpc_blocking_LCD_getDimensions_fingerprint = 
				HAL.trpc_client_fingerprint_lookup(intf_str,src_str);
		if (trpc_blocking_LCD_getDimensions_fingerprint == 0)
			return -99;
		if (trpc_blocking_LCD_getDimensions_fingerprint==-2)
			trpc_blocking_LCD_getDimensions_fingerprint= -1;

		
		/* 1. check for valid client handle */
		if (HAL == null) {
			// Returned before the lock is taken or any buffer is built.
			ret_code = -12;
			return ret_code;
		}

		{ 
			// ---	1. Local variable declaration.

			client_HAL                   = HAL;
			// These flags mirror the null checks, so the else-if branches below run exactly when
			// the array is non-null.
			arg_avail_Rows               = (Rows == null) ? 0 : 1;
			arg_avail_Columns            = (Columns == null) ? 0 : 1;

			// The counter read, the call and the decoding all happen under the handle's
			// fish_state_mutex. Calls on the same handle therefore cannot interleave between
			// getFishCounter and trpc_call.
			synchronized(client_HAL.fish_state_mutex) {
				long fish_counter = EFRPCUtility.getFishCounter(client_HAL);

				// ---	2. Input buffer initialization.

				input                        = null;
				input_index                  = 0;
				input_length                 = 0;
				// mem_func is the non-zero flag byte written for each argument that is present.
				mem_func                     = 16;
				use_backwards                = 0;

				{
					input_length += input_index;
					input_index   = 0;
					// The request is 2 bytes in total: no values are sent, only one presence flag
					// per output array.
					input_length += 1; /* for Columns */
					input_length += 1; /* for Rows */

				}


				// ---	3. Input parameter assignment.

				/* one flag byte per output argument */

				if (input_length > 0)
				{
					input                    = new byte[input_length];
				}


				// Columns is flagged before Rows, the reverse of the parameter order, and the
				// reply is decoded in the same Columns-then-Rows order.
				if (Columns == null) 
				{ 
					input[input_index++] = 0;
				}
				else if (arg_avail_Columns == 1)
				{
					input[input_index++] = mem_func;
				}
				if (Rows == null) 
				{ 
					input[input_index++] = 0;
				}
				else if (arg_avail_Rows == 1)
				{
					input[input_index++] = mem_func;
				}
				// This check only prints a message; the call still goes ahead with the buffer as
				// built.
				if (input_index != input_length)
				{
					System.err.println("LCD_getDimensions: ERROR: input_index " + 
							input_index + 
							" != " +
							"input_length " + 
							input_length);
				}


				// ---	4. Function execution with RPC. This block of code
				// ---	   is different from one function to another.

				rpc_call_status = new int[1]; 
				rpc_call_status[0] = 0;

				if(is_aborted != 0) {rpc_call_status[0] = -89;output=null;} 
				// A null socket gives status -88, which the mapping below turns into -12, the same
				// code as a null handle.
				if(null == HAL.m_socket) 
				{ 
					rpc_call_status[0] = -88;
					output=null;
				}
				if(0 == rpc_call_status[0]) 
				{
					// With a fingerprint of 1 the literal "match" is sent in place of src_str. Any
					// other value sends src_str, including the -1 that follows a -2 reset.
					if(1 == trpc_blocking_LCD_getDimensions_fingerprint)
						output = HAL.m_socket.trpc_call("LCD_getDimensions", input, rpc_call_status,client_HAL.trpc_version,1, 0, client_HAL.timeout, use_backwards,fish_counter,"match",transaction_ticket);
					else
						output = HAL.m_socket.trpc_call("LCD_getDimensions", input, rpc_call_status,client_HAL.trpc_version,1, 0, client_HAL.timeout, use_backwards,fish_counter,src_str,transaction_ticket);
				}
				// A null reply with a non-negative status becomes -1030, so it is treated as a
				// failure; that case ends with ret_code -10.
				if (output != null) 
					output_length = output.length;
				else 
					if (rpc_call_status[0] >= 0) 
						rpc_call_status[0] = -1030; 

				// Copying the status into output_length makes it negative, which skips the
				// decoding block. The chain translates transport statuses: for example, -88
				// becomes -12, -89 becomes -41 and -2 stays -2. Any status not listed becomes
				// -100.
				if(rpc_call_status[0] < 0) 
				{

					ret_code = rpc_call_status[0]; 
					output_length = ret_code;
					if (output_length == -2)       ret_code = -2;
					else if (output_length == -4)  ret_code = -99;
					else if (output_length == -90) ret_code = -102;
					else if (output_length == -1027) ret_code = -103;
					else if (output_length == -1030) ret_code = -10;
					else if (output_length == -1035) ret_code = -60;
					else if (output_length == -89) ret_code = -41;
					else if (output_length == -88) ret_code = -12;
					else if (output_length == -87) ret_code = -24;
					else ret_code = -100;
				}


				// ---	5. Output parameter assignment. This block of 
				// ---	   code is different from one function to another.

				if (output_length >= 0) 
				{
					// Reply layout: a 4-byte return code, then a flag byte for Columns and one for
					// Rows, each followed by a 4-byte value when the flag is non-zero. With both
					// values present the reply is 4+1+4+1+4 = 14 bytes; with both flags zero it is
					// 6.
					output_index = 0;


					/* return code */
					ret_code = EFRPCUtility.bufferToint32(output,output_index,client_HAL.trpc_version,client_HAL,client_HAL.encrypt);
					// The return code and every value use bufferToint32 with the handle's
					// trpc_version and encrypt settings, and each value takes 4 bytes of the
					// reply.
					output_index = output_index + 4;

					/* output Columns */

					if(Columns != null)
					{
						// A zero flag only clears the local parameter; the caller's array keeps
						// whatever it held.
						if (output[output_index++] == 0)
							Columns = null;
						else 
						{
							Columns[0] = EFRPCUtility.bufferToint32(output,output_index,client_HAL.trpc_version,client_HAL,client_HAL.encrypt);
							output_index = output_index + 4;
						}
					}
					else
					{
						// With no caller array, a value the server flagged is still stepped over
						// so the Rows fields that follow stay aligned.
						if (output[output_index++] != 0)
							output_index = output_index + 4;
					}
					/* output Rows */

					if(Rows != null)
					{
						if (output[output_index++] == 0)
							Rows = null;
						else 
						{
							Rows[0] = EFRPCUtility.bufferToint32(output,output_index,client_HAL.trpc_version,client_HAL,client_HAL.encrypt);
							output_index = output_index + 4;
						}
					}
					else
					{
						if (output[output_index++] != 0)
							output_index = output_index + 4;
					}


					// When the bytes consumed do not match the reply length, the server's return
					// code is replaced by -3.
					if (output_index != output_length)
					{
						System.err.println("LCD_getDimensions: ERROR: output_index " + 
								output_index + 
								" != " +
								"output_length " + 
								output_length);
						ret_code = -3;
					}
				}
			}

		}


		//	6. Return the return code.


		// ---  ENDFUNCTION ----------------------------------------------------
		return ret_code;

	}  


	///   rpc non-blocking call thread for LCD_getDimensions function.
	private int trpc_blocking_LCD_getDimensions_fingerprint=-1;

	/**
	 * Worker for one getDimensions request. run does the blocking RPC, or BridgeLCD.getDimensions
	 * when trpc_use_backwards is non-zero. It passes the result to the ticket, then drops its
	 * handle and ticket references.
	 */
	public static class trpc_nonblocking_LCD_getDimensions extends Thread 
	{
		HarmonyServerHandle server_handle;
		int[] num_rows;
		int num_rows_is_null;
		int[] num_columns;
		int num_columns_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLCD outer;

		public trpc_nonblocking_LCD_getDimensions(HarmonyLCD outer,   
				HarmonyServerHandle server_handle, 
				int[] num_rows, 
				int[] num_columns, 
				HarmonyNBTicket nbticket,
				int trpc_use_backwards)
		{
			super("trpc_nonblocking_LCD_getDimensions_thread");
			this.outer = outer;
			num_rows_is_null = 0;
			num_columns_is_null = 0;
			this.server_handle = server_handle;
			this.num_rows = num_rows;
			this.num_columns = num_columns;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() 
		{  
			server_handle = null; 
			nbticket = null; 
		}

		/**
		 * The result reaches callers only through nbticket.finished. free runs after that call, so
		 * the references are released only once the ticket has been told.
		 */
		public void run() 
		{
			int return_value = 0;
			if(trpc_use_backwards == 0){
				return_value = outer.trpc_blocking_LCD_getDimensions(
						server_handle, 
						num_rows, 
						num_columns, 
						nbticket
				);
			}else{
				BridgeLCD obj = new BridgeLCD();
				return_value = obj.getDimensions(
						server_handle, 
						num_rows, 
						num_columns, 
						nbticket
				);
			}
			if(nbticket != null)
				nbticket.finished(return_value);
			free();
		}
	}


	//   thread creating wrapper for getDimensions non-blocking.

	public int getDimensions(
			HarmonyServerHandle server_handle, 
			int[] num_rows, 
			int[] num_columns, 
			HarmonyNBTicket nbticket)
	{
		// In blocking use this returns the call's return code. When the request is queued with a
		// caller's ticket it returns 0, and the real code reaches the caller through that ticket.
		int        return_value = 0;
		int trpc_use_backwards = 0;
		Boolean         is_not_translated = false;
		

		// A handle with backwards set routes through BridgeLCD. A null handle keeps the RPC route,
		// where the blocking method returns -12.
		if(server_handle != null)
			if(server_handle.backwards)
				trpc_use_backwards = 1;

		if(!is_not_translated){
			HarmonyNBTicket internal_ticket;
			if(nbticket == null){
				if(trpc_use_backwards != 0){
					// With no ticket on the backwards route, BridgeLCD is called on the current
					// thread and the null ticket is passed through.
					BridgeLCD obj = new BridgeLCD();
					return_value = obj.getDimensions(
							server_handle,
							num_rows,
							num_columns, 
							nbticket
					);
				}else{
					// Even without a caller ticket the RPC runs on a new thread. This thread calls
					// block on the internal ticket that the worker completes through finished.
					// check_progress then copies the ticket's result into result[0].
					internal_ticket = new HarmonyNBTicket();
					new trpc_nonblocking_LCD_getDimensions(this, server_handle, 
							num_rows, 
							num_columns, 
							internal_ticket,
							trpc_use_backwards).start();
					internal_ticket.block();
					internal_ticket.cancel();

					double[] progress = new double[1];
					int[] status = new int[1]; int[] result = new int[1];

					internal_ticket.check_progress(progress, status, result);

					return_value = result[0];
				}
			}else{
				/// Add this job to be executed in background.
				return_value = 0;
				// The ticket is tied to the handle before the worker is handed to addFunction;
				// this method does not start the thread itself.
				nbticket.server_handle=server_handle;
				server_handle.addFunction(
						new trpc_nonblocking_LCD_getDimensions(this, server_handle, 
								num_rows, 
								num_columns, 
								nbticket,
								trpc_use_backwards)
				);
				internal_ticket = null;
			}
		}
		return return_value;
	}


	//////////////////////////////////////////////////////////////////////////
	public int trpc_blocking_LCD_getData(
					HarmonyServerHandle  HAL, 
					byte[][]             LCDptrs, 
					int[]                LCDlens, 
					HarmonyNBTicket      transaction_ticket)
	{

		// ---	Arguments passed by the client

		int                ret_code = 0;
		// Sends LCDlens[0] as a count and reads back up to that many elements into LCDptrs. The
		// server may first replace LCDlens[0] with a new count, which then bounds the loop. Error
		// codes follow the same mapping as getDimensions.
		HarmonyServerHandle client_HAL;
		int                use_backwards;


		// ---	RPC variables

		int                              input_index;
		int                              input_length;
		int                              output_index = 0;
		int                              output_length = 0;
		byte[]                           input;
		byte[]                           output = null;
		byte                             mem_func;
		int[]                            rpc_call_status;
		int                              is_aborted = 0;

		// ---	Function variables

		/* arg_LCDptrs */
		int                              arg_avail_LCDptrs;
		/* arg_LCDlens */
		int                              arg_avail_LCDlens;

		String                           intf_str = "6621ec00b3d27d086fa98aab1b01a07c";
		String                           src_str = "dcdf69e95bff1b20d63d5214fb32f638";


		// ---  BEGIN FUNCTION -------------------------------------------------
		
		// for fingerprinting
		if (trpc_blocking_LCD_getData_fingerprint == -1 && HAL != null)
			trpc_blocking_LCD_getData_fingerprint = 
				HAL.trpc_client_fingerprint_lookup(intf_str,src_str);
		if (trpc_blocking_LCD_getData_fingerprint == 0)
			return -99;
		if (trpc_blocking_LCD_getData_fingerprint==-2)
			trpc_blocking_LCD_getData_fingerprint= -1;

		
		/* 1. check for valid client handle */
		if (HAL == null) {
			ret_code = -12;
			return ret_code;
		}

		{ 
			// ---	1. Local variable declaration.

			client_HAL                   = HAL;
			arg_avail_LCDptrs               = (LCDptrs == null) ? 0 : 1;
			arg_avail_LCDlens            = (LCDlens == null) ? 0 : 1;

			synchronized(client_HAL.fish_state_mutex) {
				long fish_counter = EFRPCUtility.getFishCounter(client_HAL);

				// ---	2. Input buffer initialization.

				input                        = null;
				input_index                  = 0;
				input_length                 = 0;
				mem_func                     = 16;
				use_backwards                = 0;

				{
					input_length += input_index;
					input_index   = 0;
					// The request is 1+4+1 = 6 bytes when LCDlens is present, because its value is
					// sent, and 2 bytes when it is null. LCDptrs only ever adds a flag byte.
					input_length += 1; /* for LCDlens */
					if (LCDlens != null)
					{
						input_length += 4;

					}
					input_length += 1; /* for LCDptrs */

				}


				// ---	3. Input parameter assignment.

				if (input_length > 0)
				{
					input                    = new byte[input_length];
				}

				/* 1. flag byte for LCDlens */

				if (LCDlens == null) 
				{ 
					input[input_index++] = 0;
				}
				else 
				{
					// Only LCDlens[0] is sent, right after its flag, so a non-null LCDlens needs
					// at least one element.
					input[input_index++] = mem_func;
					/* 2. Actual LCDlens values */
					EFRPCUtility.int32ToBuffer(input,input_index,LCDlens[0],client_HAL.trpc_version,client_HAL,client_HAL.encrypt);
					input_index                += 4;
				}
				/* flag byte for LCDptrs */

				if (LCDptrs == null) 
				{ 
					input[input_index++] = 0;
				}
				else if (arg_avail_LCDptrs == 1)
				{
					input[input_index++] = mem_func;
				}
				if (input_index != input_length)
				{
					System.err.println("LCD_getData: ERROR: input_index " + 
							input_index + 
							" != " +
							"input_length " + 
							input_length);
				}


				// ---	4. Function execution with RPC. This block of code
				// ---	   is different from one function to another.

				rpc_call_status = new int[1]; 
				rpc_call_status[0] = 0;

				if(is_aborted != 0) {rpc_call_status[0] = -89;output=null;} 
				if(null == HAL.m_socket) 
				{ 
					rpc_call_status[0] = -88;
					output=null;
				}
				if(0 == rpc_call_status[0]) 
				{
					if(1 == trpc_blocking_LCD_getData_fingerprint)
						output = HAL.m_socket.trpc_call("LCD_getData", input, rpc_call_status,client_HAL.trpc_version,1, 0, client_HAL.timeout, use_backwards,fish_counter,"match",transaction_ticket);
					else
						output = HAL.m_socket.trpc_call("LCD_getData", input, rpc_call_status,client_HAL.trpc_version,1, 0, client_HAL.timeout, use_backwards,fish_counter,src_str,transaction_ticket);
				}
				if (output != null) 
					output_length = output.length;
				else 
					if (rpc_call_status[0] >= 0) 
						rpc_call_status[0] = -1030; 

				if(rpc_call_status[0] < 0) 
				{

					ret_code = rpc_call_status[0]; 
					output_length = ret_code;
					if (output_length == -2)       ret_code = -2;
					else if (output_length == -4)  ret_code = -99;
					else if (output_length == -90) ret_code = -102;
					else if (output_length == -1027) ret_code = -103;
					else if (output_length == -1030) ret_code = -10;
					else if (output_length == -1035) ret_code = -60;
					else if (output_length == -89) ret_code = -41;
					else if (output_length == -88) ret_code = -12;
					else if (output_length == -87) ret_code = -24;
					else ret_code = -100;
				}


				// ---	5. Output parameter assignment. This block of 
				// ---	   code is different from one function to another.

				if (output_length >= 0) 
				{
					// Reply layout: a 4-byte return code, the LCDlens flag with an optional 4-byte
					// count, an LCDptrs flag, then the elements.
					output_index = 0;


					/* return code */
					ret_code = EFRPCUtility.bufferToint32(output,output_index,client_HAL.trpc_version,client_HAL,client_HAL.encrypt);
					output_index = output_index + 4;

					/* output LCDlens */

					if(LCDlens != null)
					{
						// If the server clears the LCDlens flag, the local reference becomes null;
						// a set LCDptrs flag then fails the bounds check below with -3.
						if (output[output_index++] == 0)
							LCDlens = null;
						else 
						{
							LCDlens[0] = EFRPCUtility.bufferToint32(output,output_index,client_HAL.trpc_version,client_HAL,client_HAL.encrypt);
							output_index = output_index + 4;
						}
					}
					else
					{
						if (output[output_index++] != 0)
							output_index = output_index + 4;
					}
					/* output LCDptrs */

					if (output[output_index++] == 0)
						LCDptrs = null;
					else if (LCDlens == null || LCDptrs == null || LCDlens[0] < 0 || LCDlens[0] > LCDptrs.length)
					{
						// The count must lie between 0 and LCDptrs.length. For a 10-element
						// LCDptrs, a count of 11 or -1 gives -3 and no elements are read.
						ret_code = -3;
					}
					else 
					{
						for(int i=0;i<LCDlens[0];i++) {

							// From trpc_version 2 each element carries its own flag byte, and a
							// zero flag sets that element to null. Older versions assume every
							// element is present.
							if (client_HAL.trpc_version >= 2) 
							{ 
								// Running out of reply bytes ends the loop with -3, and the
								// elements not yet reached keep their earlier contents.
								if (output_index >= output_length)
								{
									ret_code = -3;
									break;
								}
								mem_func  = output[output_index++]; 
							} 
							else mem_func = 16; 
							if (mem_func == 0 )
								LCDptrs[i] = null;
							else 
							{
								if (output_index >= output_length)
								{
									ret_code = -3;
									break;
								}
								// bufferToString reports in ext_bytes how many reply bytes the
								// element took. Elements can differ in size, so the index moves by
								// that count rather than a fixed width. The handle's
								// zero_terminator and encrypt settings are passed through.
								int[] ext_bytes = new int[1];
								LCDptrs[i] = EFRPCUtility.bufferToString(output,output_index,client_HAL.zero_terminator,client_HAL.trpc_version,client_HAL,ext_bytes,client_HAL.encrypt);
								output_index += ext_bytes[0];
							}
						}
					}


					// The same final length check as getDimensions: any mismatch overrides the
					// return code with -3.
					if (output_index != output_length)
					{
						System.err.println("LCD_getData: ERROR: output_index " + 
								output_index + 
								" != " +
								"output_length " + 
								output_length);
						ret_code = -3;
					}
				}
			}

		}


		//	6. Return the return code.


		// ---  ENDFUNCTION ----------------------------------------------------
		return ret_code;

	}  


	///   rpc non-blocking call thread for LCD_getData function.
	private int trpc_blocking_LCD_getData_fingerprint=-1;

	/**
	 * The worker has the same shape as the getDimensions one. Its fields rows and num_rows carry
	 * the LCDptrs and LCDlens arrays, and free also drops rows.
	 */
	public static class trpc_nonblocking_LCD_getData extends Thread 
	{
		HarmonyServerHandle server_handle;
		byte[][] rows;
		int rows_is_null;
		int[] num_rows;
		int num_rows_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLCD outer;

		public trpc_nonblocking_LCD_getData(HarmonyLCD outer,   
				HarmonyServerHandle server_handle, 
				byte[][] rows, 
				int[] num_rows, 
				HarmonyNBTicket nbticket,
				int trpc_use_backwards)
		{
			super("trpc_nonblocking_LCD_getData_thread");
			this.outer = outer;
			rows_is_null = 0;
			num_rows_is_null = 0;
			this.server_handle = server_handle;
			this.rows = rows;
			this.num_rows = num_rows;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() 
		{  
			server_handle = null; 
			rows = null;
			nbticket = null; 
		}

		public void run() 
		{
			int return_value = 0;
			if(trpc_use_backwards == 0){
				return_value = outer.trpc_blocking_LCD_getData(
						server_handle, 
						rows, 
						num_rows, 
						nbticket
				);
			}else{
				BridgeLCD obj = new BridgeLCD();
				return_value = obj.getData(
						server_handle, 
						rows, 
						num_rows, 
						nbticket
				);
			}
			if(nbticket != null)
				nbticket.finished(return_value);
			free();
		}
	}


	//   thread creating wrapper for getData non-blocking.

	public int getData(
			HarmonyServerHandle server_handle, 
			byte[][] LCDptrs, 
			int[] LCDlens, 
			HarmonyNBTicket nbticket)
	{
		int        return_value = 0;
		int trpc_use_backwards = 0;
		Boolean         is_not_translated = false;
		

		if(server_handle != null)
			if(server_handle.backwards)
				trpc_use_backwards = 1;

		if(!is_not_translated){
			HarmonyNBTicket internal_ticket;
			// As in getDimensions, a null ticket means the caller waits for the result. A non-null
			// ticket queues the request, and 0 is returned at once.
			if(nbticket == null){
				if(trpc_use_backwards != 0){
					BridgeLCD obj = new BridgeLCD();
					return_value = obj.getData(
							server_handle,
							LCDptrs,
							LCDlens, 
							nbticket
					);
				}else{
					internal_ticket = new HarmonyNBTicket();
					new trpc_nonblocking_LCD_getData(this, server_handle, 
							LCDptrs, 
							LCDlens, 
							internal_ticket,
							trpc_use_backwards).start();
					internal_ticket.block();
					internal_ticket.cancel();

					double[] progress = new double[1];
					int[] status = new int[1]; int[] result = new int[1];

					internal_ticket.check_progress(progress, status, result);

					return_value = result[0];
				}
			}else{
				/// Add this job to be executed in background.
				return_value = 0;
				// The handle must be non-null on this path, because it is dereferenced to attach
				// the ticket's handle and queue the worker.
				nbticket.server_handle=server_handle;
				server_handle.addFunction(
						new trpc_nonblocking_LCD_getData(this, server_handle, 
								LCDptrs, 
								LCDlens, 
								nbticket,
								trpc_use_backwards)
				);
				internal_ticket = null;
			}
		}
		return return_value;
	}


	//////////////////////////////////////////////////////////////////////////
	public void trpc_blocking_LCD_query_api_version(
					HarmonyServerHandle  HAL, 
					int[]                major_version, 
					int[]                minor_version, 
					HarmonyNBTicket      transaction_ticket)
	{

		// ---	Arguments passed by the client

		HarmonyServerHandle client_HAL;
		// This method returns nothing and reports no failure. The reply carries no return code, so
		// decoding starts with the minor_version flag at index 0.
		int                use_backwards;


		// ---	RPC variables

		int                              input_index;
		int                              input_length;
		int                              output_index = 0;
		int                              output_length = 0;
		byte[]                           input;
		byte[]                           output = null;
		byte                             mem_func;
		int[]                            rpc_call_status;
		int                              is_aborted = 0;

		// ---	Function variables

		/* arg_major_version */
		int                              arg_avail_major_version;
		/* arg_minor_version */
		int                              arg_avail_minor_version;

		String                           intf_str = "eb2efd562ff18371af445e9f5dc0fb21";
		String                           src_str = "85f7d57665531e47e130dda8f31c2382";


		// ---  BEGIN FUNCTION -------------------------------------------------
		
		/* 1. check for valid client handle */
		if (HAL == null) {
			// A null handle returns at once and leaves both arrays untouched.
			return;
		}

		{ 
			// ---	1. Local variable declaration.

			client_HAL                   = HAL;
			arg_avail_major_version      = (major_version == null) ? 0 : 1;
			arg_avail_minor_version      = (minor_version == null) ? 0 : 1;

			synchronized(client_HAL.fish_state_mutex) {
				long fish_counter = EFRPCUtility.getFishCounter(client_HAL);

				// ---	2. Input buffer initialization.

				input                        = null;
				input_index                  = 0;
				input_length                 = 0;
				mem_func                     = 16;
				use_backwards                = 0;

				{
					input_length += input_index;
					input_index   = 0;
					input_length += 1; /* for major_version */
					input_length += 1; /* for minor_version */

				}


				// ---	3. Input parameter assignment.

				/* one flag byte per output argument */

				if (input_length > 0)
				{
					input                    = new byte[input_length];
				}


				// minor_version comes first in both the request and the reply, the reverse of the
				// parameter order.
				if (minor_version == null) 
				{ 
					input[input_index++] = 0;
				}
				else if (arg_avail_minor_version == 1)
				{
					input[input_index++] = mem_func;
				}
				if (major_version == null) 
				{ 
					input[input_index++] = 0;
				}
				else if (arg_avail_major_version == 1)
				{
					input[input_index++] = mem_func;
				}
				if (input_index != input_length)
				{
					System.err.println("LCD_query_api_version: ERROR: input_index " + 
							input_index + 
							" != " +
							"input_length " + 
							input_length);
				}


				// ---	4. Function execution with RPC. This block of code
				// ---	   is different from one function to another.

				rpc_call_status = new int[1]; 
				rpc_call_status[0] = 0;

				if(is_aborted != 0) {rpc_call_status[0] = -89;output=null;} 
				if(null == HAL.m_socket) 
				{ 
					rpc_call_status[0] = -88;
					output=null;
				}
				if(0 == rpc_call_status[0]) 
				{
					// This method never runs the fingerprint lookup, and the field is set only by
					// its -1 initializer, so the src_str branch is the one taken.
					if(1 == trpc_blocking_LCD_query_api_version_fingerprint)
						output = HAL.m_socket.trpc_call("LCD_query_api_version", input, rpc_call_status,client_HAL.trpc_version,1, 0, client_HAL.timeout, use_backwards,fish_counter,"match",transaction_ticket);
					else
						output = HAL.m_socket.trpc_call("LCD_query_api_version", input, rpc_call_status,client_HAL.trpc_version,1, 0, client_HAL.timeout, use_backwards,fish_counter,src_str,transaction_ticket);
				}
				if (output != null) 
					output_length = output.length;
				else 
					if (rpc_call_status[0] >= 0) 
						rpc_call_status[0] = -1030; 

				if(rpc_call_status[0] < 0) 
				{

					// There is no status mapping here. The negative status only makes
					// output_length negative so decoding is skipped, and the caller receives no
					// error.
					output_length = rpc_call_status[0];
				}


				// ---	5. Output parameter assignment. This block of 
				// ---	   code is different from one function to another.

				if (output_length >= 0) 
				{
					// Each version has a flag byte followed by a 4-byte value when set, so the
					// reply is 10 bytes when both are present and 2 when neither is.
					output_index = 0;


					/* output minor_version */

					if(minor_version != null)
					{
						if (output[output_index++] == 0)
							minor_version = null;
						else 
						{
							minor_version[0] = EFRPCUtility.bufferToint32(output,output_index,client_HAL.trpc_version,client_HAL,client_HAL.encrypt);
							output_index = output_index + 4;
						}
					}
					else
					{
						if (output[output_index++] != 0)
							output_index = output_index + 4;
					}
					/* output major_version */

					if(major_version != null)
					{
						if (output[output_index++] == 0)
							major_version = null;
						else 
						{
							major_version[0] = EFRPCUtility.bufferToint32(output,output_index,client_HAL.trpc_version,client_HAL,client_HAL.encrypt);
							output_index = output_index + 4;
						}
					}
					else
					{
						if (output[output_index++] != 0)
							output_index = output_index + 4;
					}


					// A mismatch is only printed, since there is no return code to set.
					if (output_index != output_length)
					{
						System.err.println("LCD_query_api_version: ERROR: output_index " + 
								output_index + 
								" != " +
								"output_length " + 
								output_length);
					}
				}
			}

		}


		//	6. No value to return (void function).


		// ---  ENDFUNCTION ----------------------------------------------------
		return;}  


	///   rpc non-blocking call thread for LCD_query_api_version function.
	private int trpc_blocking_LCD_query_api_version_fingerprint=-1;

	public static class trpc_nonblocking_LCD_query_api_version extends Thread 
	{
		HarmonyServerHandle server_handle;
		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLCD outer;

		public trpc_nonblocking_LCD_query_api_version(HarmonyLCD outer,   
				HarmonyServerHandle server_handle, 
				int[] major_version, 
				int[] minor_version, 
				HarmonyNBTicket nbticket,
				int trpc_use_backwards)
		{
			super("trpc_nonblocking_LCD_query_api_version_thread");
			this.outer = outer;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			this.server_handle = server_handle;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() 
		{  
			server_handle = null; 
			nbticket = null; 
		}

		/**
		 * run returns no value, so the ticket is completed without a result code.
		 */
		public void run() 
		{
			if(trpc_use_backwards == 0){
				outer.trpc_blocking_LCD_query_api_version(
						server_handle, 
						major_version, 
						minor_version, 
						nbticket
						);
			}else{
				BridgeLCD obj = new BridgeLCD();
				obj.query_api_version(
						server_handle, 
						major_version, 
						minor_version, 
						nbticket
				);
			}
			if(nbticket != null)
				nbticket.finished();
			free();
		}
	}


	//   thread creating wrapper for query_api_version non-blocking.

	public void query_api_version(
			HarmonyServerHandle server_handle, 
			int[] major_version, 
			int[] minor_version, 
			HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		Boolean         is_not_translated = false;
		

		if(server_handle != null)
			if(server_handle.backwards)
				trpc_use_backwards = 1;

		if(!is_not_translated){
			HarmonyNBTicket internal_ticket;
			if(nbticket == null){
				if(trpc_use_backwards != 0){
					BridgeLCD obj = new BridgeLCD();
					obj.query_api_version(
							server_handle,
							major_version,
							minor_version, 
							nbticket
					);
				}else{
					// Waits on an internal ticket, as the getDimensions wrapper does. The values
					// read by check_progress are not returned, because this operation has no
					// return code.
					internal_ticket = new HarmonyNBTicket();
					new trpc_nonblocking_LCD_query_api_version(this, server_handle, 
							major_version, 
							minor_version, 
							internal_ticket,
							trpc_use_backwards).start();
					internal_ticket.block();
					internal_ticket.cancel();

					double[] progress = new double[1];
					int[] status = new int[1]; int[] result = new int[1];

					internal_ticket.check_progress(progress, status, result);

				}
			}else{
				/// Add this job to be executed in background.
				nbticket.server_handle=server_handle;
				// The worker is queued with the caller's ticket, and completion is signalled
				// through that ticket's finished call.
				server_handle.addFunction(
						new trpc_nonblocking_LCD_query_api_version(this, server_handle, 
								major_version, 
								minor_version, 
								nbticket,
								trpc_use_backwards)
				);
				internal_ticket = null;
			}
		}
	}


	//////////////////////////////////////////////////////////////////////////
	///   rpc non-blocking call thread for LCD_client_api_version function.

	public static class trpc_nonblocking_LCD_client_api_version extends Thread 
	{
		/**
		 * This worker has no server handle. run calls either the local blocking method or
		 * BridgeLCD.client_api_version, and free only drops the ticket.
		 */
		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLCD outer;

		public trpc_nonblocking_LCD_client_api_version(HarmonyLCD outer,   
				int[] major_version, 
				int[] minor_version, 
				HarmonyNBTicket nbticket,
				int trpc_use_backwards)
		{
			super("trpc_nonblocking_LCD_client_api_version_thread");
			this.outer = outer;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() 
		{  
			nbticket = null; 
		}

		public void run() 
		{
			if(trpc_use_backwards == 0){
				outer.trpc_blocking_LCD_client_api_version(
						major_version, 
						minor_version, 
						nbticket
				);
			}else{
				BridgeLCD obj = new BridgeLCD();
				obj.client_api_version(
						major_version, 
						minor_version, 
						nbticket
				);
			}
			if(nbticket != null)
				nbticket.finished();
			free();
		}
	}


	//   thread creating wrapper for client_api_version non-blocking.

	public void client_api_version(
			int[] major_version, 
			int[] minor_version, 
			HarmonyNBTicket nbticket)
	{
		// trpc_use_backwards stays 0 in this wrapper. So a null ticket always takes the
		// internal-ticket wait, and the worker always calls the local method.
		int trpc_use_backwards = 0;
		Boolean         is_not_translated = false;
		

		if(!is_not_translated){
			HarmonyNBTicket internal_ticket;
			if(nbticket == null){
				if(trpc_use_backwards == 0){
					internal_ticket = new HarmonyNBTicket();
					new trpc_nonblocking_LCD_client_api_version(this, 
							major_version, 
							minor_version, 
							internal_ticket,
							trpc_use_backwards).start();
					internal_ticket.block();
					internal_ticket.cancel();

					double[] progress = new double[1];
					int[] status = new int[1]; int[] result = new int[1];

					internal_ticket.check_progress(progress, status, result);
				}
			}else{
				/// Add this job to be executed in background.
				nbticket.server_handle=null;
				
				// With a caller ticket the worker is started directly instead of being queued on a
				// handle, and the ticket's server_handle is cleared.
				new trpc_nonblocking_LCD_client_api_version(this, 
						major_version, 
						minor_version, 
						nbticket,
						trpc_use_backwards).start();
			}
		}
	}


	//   blocking version major + minor version for LCD client.

	void trpc_blocking_LCD_client_api_version(
			int[] major_version, 
			int[] minor_version, 
			HarmonyNBTicket nbticket)
	{
		// No remote call is made here: the version is fixed at major 1, minor 0. Both arrays must
		// be non-null with at least one element, or this throws.
		major_version[0] = 1;
		minor_version[0] = 0;
		return;
	}


}
