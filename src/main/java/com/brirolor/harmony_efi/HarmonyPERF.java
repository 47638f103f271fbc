package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgePERF;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
	class HarmonyPERF 
	<br>&nbsp;&nbsp;
	Benchmarking functions	
*/

public class HarmonyPERF 
{
	public HarmonyPERF() {
		super();
	}

	private int trpc_blocking_PERF_sleep_fingerprint = -1;

	/**
	 * Sends one int to the server and returns the int it replies with, or a negative API error
	 * code.
	 */
	public int trpc_blocking_PERF_sleep(HarmonyServerHandle server_handle, int milliseconds, HarmonyNBTicket nbticket)
	{
		int 	output_length = 0;
		int		output_index;

		final int  rpc_id = 0;
		final int trpc_use_seq_num     		= 1;

		byte [] input_data = null;

		if (server_handle == null)
		{
			return -12;  // no server handle
		}

		// The fingerprint is looked up once and cached in this object, not per server handle. -1
		// means it has not been looked up yet. 0 makes every later call return -99 without
		// contacting the server. -2 lets this call go ahead and then resets the cache to -1 so the
		// next call looks it up again. 1 sends "match" in place of the second string, and any
		// other value sends the second string itself.
		if( trpc_blocking_PERF_sleep_fingerprint == -1 )
		{
				trpc_blocking_PERF_sleep_fingerprint = 
						server_handle.trpc_client_fingerprint_lookup( 
								"327a8db6583ed31732d347354ccca67b", "1d75aa549ac7c27ba65f7954e412e5b0" );
		}
		if( trpc_blocking_PERF_sleep_fingerprint == 0 )
		{
			return -99;
		}
		if( trpc_blocking_PERF_sleep_fingerprint == -2)
		{
			trpc_blocking_PERF_sleep_fingerprint = -1; // look it up again on the next call
		}

		// Everything from reading the fish counter to decoding the reply runs under the handle's
		// fish_state_mutex. Two calls on the same handle therefore never interleave their counter
		// read, packing, call and decode.
		synchronized (server_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter( server_handle );
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
		
		// Build the rpc packet
		int input_index = 0;
		int input_length = 0;
		{
			// GET INPUT LENGTH
			input_length = 0;
			input_length += 4; // SIZE of sleep

			// MALLOC PACKET
			if( input_length > 0 ){ input_data = new byte[ input_length ];}

			// PACK DATA for sleep
			EFRPCUtility.int32ToBuffer( input_data, input_index, milliseconds, trpc_version, server_handle, encrypt);input_index += 4;
			// A length mismatch is only logged; the packet is still sent.
			if( input_index != input_length)
			{
				System.err.println(	"PERF_sleep: ERROR: input_index "+input_index+" != input_length "+input_length );
			}
		}

			byte [] out_value = null;

			int[] int_error = {	0 };
			int 	byte_error = 0;

			final int trpc_use_blocking = 1;
			// Simulated error
			if( byte_error != 0)
			{
				int_error[0] = -89;
				out_value = null;
			}
			// No socket to the server
			if( server_handle.m_socket == null)
			{
				int_error[0] = -88;
				out_value = null;
			}
			// MAKE THE RPC
			if (int_error[0] == 0)
			{
				// Only a cached fingerprint of exactly 1 sends "match". A value of -1, including
				// one just reset from -2, sends the literal second string.
				if( trpc_blocking_PERF_sleep_fingerprint == 1)
				out_value = server_handle.m_socket.trpc_call( "PERF_sleep", input_data, int_error,
					trpc_version, trpc_use_blocking, trpc_use_seq_num, server_handle.timeout, rpc_id, fish_counter, "match", nbticket );
				else
					out_value = server_handle.m_socket.trpc_call( "PERF_sleep", input_data, int_error,
						trpc_version, trpc_use_blocking, trpc_use_seq_num, server_handle.timeout, rpc_id, fish_counter, "1d75aa549ac7c27ba65f7954e412e5b0", nbticket );

			}

			/*	No data back means the call failed,
				so make sure an error code is set.
			*/
			if( out_value != null)
			{
				output_length = out_value.length;
			}
			else // CREATE AN ERROR TO RETURN
			{
				// DEFAULT ERROR WHEN THERE IS NO EXISTING ERROR
				if( int_error[0] >= 0)
				{	
					int_error[0] = -1030;
				}
			}

			// CHECK FOR ERRORS
			if( int_error[0] < 0)
			{
				// Transport codes are mapped to API codes: -2 passes through unchanged, and any
				// code not listed becomes -100. A missing socket (-88) gives -12, the same result
				// as a null server handle.
				output_length = int_error[0];
				// map transport errors to API error codes
				if( int_error[0] == -2 ){ return -2;}
				else if( int_error[0] == -4 ){ return -99;}
				else if( int_error[0] == -90 ) {return -102;}
				else if( int_error[0] == -1027 ) {return -103;}
				else if( int_error[0] == -1030 ) {return -10;}
				else if( int_error[0] == -1035) {return -60;}
				else if( int_error[0] == -89) {return -41;}
				else if( int_error[0] == -88) {return -12;}
				else if( int_error[0] == -87) {return -24;}
				else{ return -100;}
			}

		int sleep = 0;

		// DECODE OUTPUT
		output_index = 0;
		if( output_length >= 0)
		{
			// UNPACK OUTPUT
				sleep = EFRPCUtility.bufferToint32( out_value, output_index, trpc_version, server_handle, encrypt );
				output_index += 4;

			// The reply must be exactly one 4-byte int. A longer reply returns -3, even though the
			// value has already been decoded.
			if( output_index != output_length)
			{
				System.err.println( "PERF_sleep: ERROR: output_index "+output_index+
						" != output_length "+output_length );
				return -3;
			}
		}  // end good output
		return sleep;
		}  // end synchronized
	}

	/**
	 * Worker that runs one call and reports to its ticket. The trpc or bridge path is fixed when
	 * the worker is constructed.
	 */
	public static class trpc_nonblocking_PERF_sleep extends Thread
	{
		HarmonyServerHandle server_handle;
		int	milliseconds;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPERF perf;
		public trpc_nonblocking_PERF_sleep(
				HarmonyPERF l_perf, HarmonyServerHandle l_server_handle, int l_milliseconds, HarmonyNBTicket l_nbticket, int l_backwards)
		{
			super( "trpc_nonblocking_PERF_sleep_thread" );
			perf = l_perf;
			server_handle = l_server_handle;
			milliseconds = l_milliseconds;
			nbticket = l_nbticket;
			trpc_use_backwards = l_backwards;
		}

		/**
		 * Drops references once the call is done so the worker no longer holds the handle or
		 * ticket.
		 */
		public void free() 
		{
			this.server_handle = null;
			this.nbticket = null;
		}

		public void run() 
		{
			int rc;
			if( trpc_use_backwards == 0 )
			{
				rc = perf.trpc_blocking_PERF_sleep( 
							this.server_handle, this.milliseconds, this.nbticket);
			}
			else
			{
				BridgePERF tmp_bridge = new BridgePERF();
				rc = tmp_bridge.sleep( this.server_handle, this.milliseconds, this.nbticket);
			}
			// The ticket must be told about the result before free() drops the reference to it.
			if(nbticket != null) {this.nbticket.finished(rc);};

			free();
			return ;
		} // end run
	} // end class
	/*
		NON-BLOCKING FUNCTION ACCESSOR
	 */

	public int sleep( HarmonyServerHandle l_server_handle, int milliseconds,
			HarmonyNBTicket nbticket)
	{
		boolean send_ticket = false;
		// BRIDGE LOGIC
		boolean use_local_bridge = false;
		int trpc_use_backwards = 0;
		// A handle flagged backwards routes the call through BridgePERF instead of the trpc path.
		// A null handle keeps the trpc path, whose blocking method then returns -12.
		if( l_server_handle != null )
		{
			if( l_server_handle.backwards ) 
			{
				{
					use_local_bridge = true;
					trpc_use_backwards = 1;
				}
			}
		}

		// NON BLOCKING CALL, MAKE TICKET IF NULL
		if( send_ticket == false  ) 
		{
			// Without a caller ticket the call is synchronous: it goes either straight to the
			// bridge or to a worker thread that this method waits for.
			if(nbticket == null)
			{
				if(use_local_bridge == true )
				{
					BridgePERF tmp_bridge = 
							new BridgePERF();
					// The bridge runs on the caller's thread and receives a null ticket.
					return tmp_bridge.sleep( l_server_handle, milliseconds, nbticket);
				}
				else
				{
					// NON-BLOCKING CALL
					nbticket = new HarmonyNBTicket();
					// LAUNCH NB THREAD
					(new trpc_nonblocking_PERF_sleep(
								this, l_server_handle, milliseconds, nbticket, trpc_use_backwards)).start();
					// BLOCK UNTILL NB THREAD HITS TICKET
					nbticket.block();
					// The ticket is created here and never handed to the caller, so it is
					// cancelled after the worker has reported.
					nbticket.cancel();

					// READ THE RETURN CODE
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] return_code = new int[1];
					// check_progress is the only way the worker's rc reaches this thread. Its
					// return code is what finished(rc) stored.
					nbticket.check_progress( progress, status, return_code );
					return return_code[0];
				} // end thread call
			}
			else // USER SET THE NB TICKET SO SEND TO BACKGROUND
			{
				// With a caller ticket this returns 0 at once, and the real result arrives later
				// through the ticket's finished(rc). The handle must not be null here, since
				// addFunction is called on it.
				nbticket.server_handle = l_server_handle;
				l_server_handle.addFunction( new trpc_nonblocking_PERF_sleep( 
					this, l_server_handle, milliseconds, nbticket, trpc_use_backwards) );

			} // end new thread with ticket
			// 0 means "queued", not success of the remote call.
			return 0;
		}
		else
		{
			return 0;
		}
	}

	private int trpc_blocking_PERF_ignoreBuffer_fingerprint = -1;

	/**
	 * Sends buf_len and the buffer and returns the server's int reply, or a negative API error
	 * code.
	 */
	public int trpc_blocking_PERF_ignoreBuffer(HarmonyServerHandle server_handle, byte[] buffer, int buf_len, HarmonyNBTicket nbticket)
	{
		int 	output_length = 0;
		int		output_index;

		final byte header_data = 16;
		final int  rpc_id = 0;
		final int trpc_use_seq_num     		= 1;

		byte [] input_data = null;

		if (server_handle == null)
		{
			return -12;  // no server handle
		}

		// Same fingerprint caching rules as PERF_sleep, with this call's own cache field.
		if( trpc_blocking_PERF_ignoreBuffer_fingerprint == -1 )
		{
				trpc_blocking_PERF_ignoreBuffer_fingerprint = 
						server_handle.trpc_client_fingerprint_lookup( 
								"004efe4b1945bed8d12ce0f3199e984b", "a7549595d2a15fba33b178dcaf8c12bd" );
		}
		if( trpc_blocking_PERF_ignoreBuffer_fingerprint == 0 )
		{
			return -99;
		}
		if( trpc_blocking_PERF_ignoreBuffer_fingerprint == -2)
		{
			trpc_blocking_PERF_ignoreBuffer_fingerprint = -1; // look it up again on the next call
		}

		synchronized (server_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter( server_handle );
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
		
		// Build the rpc packet
		int input_index = 0;
		int input_length = 0;
		{
			// GET INPUT LENGTH
			input_length = 0;
			// The request holds the 4-byte buf_len, then one marker byte, then the buffer bytes
			// only when the buffer is not null. With buf_len 3 and a buffer: 4 + 1 + 3 = 8 bytes.
			// With a null buffer: 4 + 1 = 5 bytes, and buf_len is still sent.
			input_length++; // null marker of buffer
			if (buffer != null)
			{
				input_length += 1 * buf_len;
			}
			input_length += 4; // SIZE of buf_len

			// MALLOC PACKET
			if( input_length > 0 ){ input_data = new byte[ input_length ];}

			// PACK DATA for buf_len
			EFRPCUtility.int32ToBuffer( input_data, input_index, buf_len, trpc_version, server_handle, encrypt);input_index += 4;
			// The marker is written after buf_len, even though it is counted first. The order of
			// packing, not of counting, fixes the layout: length, marker, data.
			if (buffer == null)
			{
				input_data[ input_index++] = 0;
			}
			else
			{
				input_data[ input_index++] = header_data;
				// buf_len must lie between 0 and buffer.length. A larger value throws
				// ArrayIndexOutOfBoundsException while copying. A negative value makes the packet
				// too short, so writing the marker throws.
				for (int byte_index = 0; byte_index < buf_len; byte_index++)
				{
					input_data[ input_index] = buffer[ byte_index];
					// Buffer bytes are encrypted one at a time, only when trpc_version is at least
					// 10 and encrypt is 1. The int fields leave that choice to int32ToBuffer,
					// which receives the same version and encrypt values.
					if( trpc_version >= 10 && encrypt == 1)
					{
						input_data[ input_index] = EFRPCUtility.encryptByte( input_data[ input_index], server_handle );
					}
					input_index++;
				}
			}
			if( input_index != input_length)
			{
				System.err.println(	"PERF_ignoreBuffer: ERROR: input_index "+input_index+" != input_length "+input_length );
			}
		}

			byte [] out_value = null;

			int[] int_error = {	0 };
			int 	byte_error = 0;

			final int trpc_use_blocking = 1;
			// Simulated error
			if( byte_error != 0)
			{
				int_error[0] = -89;
				out_value = null;
			}
			// No socket to the server
			if( server_handle.m_socket == null)
			{
				int_error[0] = -88;
				out_value = null;
			}
			// MAKE THE RPC
			if (int_error[0] == 0)
			{
				if( trpc_blocking_PERF_ignoreBuffer_fingerprint == 1)
				out_value = server_handle.m_socket.trpc_call( "PERF_ignoreBuffer", input_data, int_error,
					trpc_version, trpc_use_blocking, trpc_use_seq_num, server_handle.timeout, rpc_id, fish_counter, "match", nbticket );
				else
					out_value = server_handle.m_socket.trpc_call( "PERF_ignoreBuffer", input_data, int_error,
						trpc_version, trpc_use_blocking, trpc_use_seq_num, server_handle.timeout, rpc_id, fish_counter, "a7549595d2a15fba33b178dcaf8c12bd", nbticket );

			}

			/*	No data back means the call failed,
				so make sure an error code is set.
			*/
			if( out_value != null)
			{
				output_length = out_value.length;
			}
			else // CREATE AN ERROR TO RETURN
			{
				// DEFAULT ERROR WHEN THERE IS NO EXISTING ERROR
				if( int_error[0] >= 0)
				{	
					int_error[0] = -1030;
				}
			}

			// CHECK FOR ERRORS
			if( int_error[0] < 0)
			{
				output_length = int_error[0];
				// map transport errors to API error codes
				if( int_error[0] == -2 ){ return -2;}
				else if( int_error[0] == -4 ){ return -99;}
				else if( int_error[0] == -90 ) {return -102;}
				else if( int_error[0] == -1027 ) {return -103;}
				else if( int_error[0] == -1030) {return -10;}
				else if( int_error[0] == -1035) {return -60;}
				else if( int_error[0] == -89) {return -41;}
				else if( int_error[0] == -88) {return -12;}
				else if( int_error[0] == -87) {return -24;}
				else{ return -100;}
			}

		int result = 0;

		// DECODE OUTPUT
		output_index = 0;
		if( output_length >= 0)
		{
			// UNPACK OUTPUT
				result = EFRPCUtility.bufferToint32( out_value, output_index, trpc_version, server_handle, encrypt );
				output_index += 4;

			if( output_index != output_length)
			{
				System.err.println( "PERF_ignoreBuffer: ERROR: output_index "+output_index+
						" != output_length "+output_length );
				return -3;
			}
		}  // end good output
		return result;
		}  // end synchronized
	}

	public static class trpc_nonblocking_PERF_ignoreBuffer extends Thread
	{
		HarmonyServerHandle server_handle;
		byte[] buffer;
		int buffer_is_null;
		int	buf_len;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPERF perf;
		public trpc_nonblocking_PERF_ignoreBuffer(
				HarmonyPERF l_perf, HarmonyServerHandle l_server_handle, byte[] l_buffer, int l_buf_len, HarmonyNBTicket l_nbticket, int l_backwards)
		{
			super( "trpc_nonblocking_PERF_ignoreBuffer_thread" );
			perf = l_perf;
			buffer_is_null = 0;
			server_handle = l_server_handle;
			buffer = l_buffer;
			buf_len = l_buf_len;
			nbticket = l_nbticket;
			trpc_use_backwards = l_backwards;
		}

		public void free() 
		{
			this.server_handle = null;
			this.buffer = null;
			this.nbticket = null;
		}

		public void run() 
		{
			int rc;
			if( trpc_use_backwards == 0 )
			{
				rc = perf.trpc_blocking_PERF_ignoreBuffer( 
							this.server_handle, this.buffer, this.buf_len, this.nbticket);
			}
			else
			{
				BridgePERF tmp_bridge = new BridgePERF();
				rc = tmp_bridge.ignoreBuffer( this.server_handle, this.buffer, this.buf_len, this.nbticket);
			}
			// The ticket must be told about the result before free() drops the reference to it.
			if(nbticket != null) {this.nbticket.finished(rc);};

			free();
			return ;
		} // end run
	} // end class
	/*
		NON-BLOCKING FUNCTION ACCESSOR
	 */

	public int ignoreBuffer( HarmonyServerHandle l_server_handle, byte[] buffer, int buf_len,
			HarmonyNBTicket nbticket)
	{
		boolean send_ticket = false;
		// BRIDGE LOGIC
		boolean use_local_bridge = false;
		int trpc_use_backwards = 0;
		if( l_server_handle != null )
		{
			if( l_server_handle.backwards ) 
			{
				{
					use_local_bridge = true;
					trpc_use_backwards = 1;
				}
			}
		}

		// NON BLOCKING CALL, MAKE TICKET IF NULL
		if( send_ticket == false  ) 
		{
			if(nbticket == null)
			{
				if(use_local_bridge == true )
				{
					BridgePERF tmp_bridge = 
							new BridgePERF();
					return tmp_bridge.ignoreBuffer( l_server_handle, buffer, buf_len, nbticket);
				}
				else
				{
					// NON-BLOCKING CALL
					nbticket = new HarmonyNBTicket();
					// LAUNCH NB THREAD
					(new trpc_nonblocking_PERF_ignoreBuffer(
								this, l_server_handle, buffer, buf_len, nbticket, trpc_use_backwards)).start();
					// BLOCK UNTILL NB THREAD HITS TICKET
					nbticket.block();
					nbticket.cancel();

					// READ THE RETURN CODE
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] return_code = new int[1];
					nbticket.check_progress( progress, status, return_code );
					return return_code[0];
				} // end thread call
			}
			else // USER SET THE NB TICKET SO SEND TO BACKGROUND
			{
				nbticket.server_handle = l_server_handle;
				l_server_handle.addFunction( new trpc_nonblocking_PERF_ignoreBuffer( 
					this, l_server_handle, buffer, buf_len, nbticket, trpc_use_backwards) );

			} // end new thread with ticket
			return 0;
		}
		else
		{
			return 0;
		}
	}

	private int trpc_blocking_PERF_pushBuffer_fingerprint = -1;

	/**
	 * Same packing and reply handling as PERF_ignoreBuffer, but sent with rpc_id 1.
	 */
	public int trpc_blocking_PERF_pushBuffer(HarmonyServerHandle server_handle, byte[] buffer, int buf_len, HarmonyNBTicket nbticket)
	{
		int 	output_length = 0;
		int		output_index;

		final byte header_data = 16;
		final int  rpc_id = 1;
		final int trpc_use_seq_num     		= 1;

		byte [] input_data = null;

		if (server_handle == null)
		{
			return -12;  // no server handle
		}

		// Same fingerprint caching rules as PERF_sleep, with this call's own cache field.
		if( trpc_blocking_PERF_pushBuffer_fingerprint == -1 )
		{
				trpc_blocking_PERF_pushBuffer_fingerprint = 
						server_handle.trpc_client_fingerprint_lookup( 
								"90e8cd5ec3555e9e86a842cc27a83cd5", "d368e664bdc85a7c9453ffe79a1b33ca" );
		}
		if( trpc_blocking_PERF_pushBuffer_fingerprint == 0 )
		{
			return -99;
		}
		if( trpc_blocking_PERF_pushBuffer_fingerprint == -2)
		{
			trpc_blocking_PERF_pushBuffer_fingerprint = -1; // look it up again on the next call
		}

		synchronized (server_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter( server_handle );
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
		
		// Build the rpc packet
		int input_index = 0;
		int input_length = 0;
		{
			// GET INPUT LENGTH
			input_length = 0;
			// Same request layout as PERF_ignoreBuffer: 4-byte buf_len, marker byte, then buf_len
			// bytes when the buffer is present.
			input_length++; // null marker of buffer
			if (buffer != null)
			{
				input_length += 1 * buf_len;
			}
			input_length += 4; // SIZE of buf_len

			// MALLOC PACKET
			if( input_length > 0 ){ input_data = new byte[ input_length ];}

			// PACK DATA for buf_len
			EFRPCUtility.int32ToBuffer( input_data, input_index, buf_len, trpc_version, server_handle, encrypt);input_index += 4;
			if (buffer == null)
			{
				input_data[ input_index++] = 0;
			}
			else
			{
				input_data[ input_index++] = header_data;
				// buf_len must not exceed buffer.length, or the copy throws
				// ArrayIndexOutOfBoundsException.
				for (int byte_index = 0; byte_index < buf_len; byte_index++)
				{
					input_data[ input_index] = buffer[ byte_index];
					if( trpc_version >= 10 && encrypt == 1)
					{
						input_data[ input_index] = EFRPCUtility.encryptByte( input_data[ input_index], server_handle );
					}
					input_index++;
				}
			}
			if( input_index != input_length)
			{
				System.err.println(	"PERF_pushBuffer: ERROR: input_index "+input_index+" != input_length "+input_length );
			}
		}

			byte [] out_value = null;

			int[] int_error = {	0 };
			int 	byte_error = 0;

			final int trpc_use_blocking = 1;
			// Simulated error
			if( byte_error != 0)
			{
				int_error[0] = -89;
				out_value = null;
			}
			// No socket to the server
			if( server_handle.m_socket == null)
			{
				int_error[0] = -88;
				out_value = null;
			}
			// MAKE THE RPC
			if (int_error[0] == 0)
			{
				if( trpc_blocking_PERF_pushBuffer_fingerprint == 1)
				out_value = server_handle.m_socket.trpc_call( "PERF_pushBuffer", input_data, int_error,
					trpc_version, trpc_use_blocking, trpc_use_seq_num, server_handle.timeout, rpc_id, fish_counter, "match", nbticket );
				else
					out_value = server_handle.m_socket.trpc_call( "PERF_pushBuffer", input_data, int_error,
						trpc_version, trpc_use_blocking, trpc_use_seq_num, server_handle.timeout, rpc_id, fish_counter, "d368e664bdc85a7c9453ffe79a1b33ca", nbticket );

			}

			/*	No data back means the call failed,
				so make sure an error code is set.
			*/
			if( out_value != null)
			{
				output_length = out_value.length;
			}
			else // CREATE AN ERROR TO RETURN
			{
				// DEFAULT ERROR WHEN THERE IS NO EXISTING ERROR
				if( int_error[0] >= 0)
				{	
					int_error[0] = -1030;
				}
			}

			// CHECK FOR ERRORS
			if( int_error[0] < 0)
			{
				output_length = int_error[0];
				// map transport errors to API error codes
				if( int_error[0] == -2 ){ return -2;}
				else if( int_error[0] == -4 ){ return -99;}
				else if( int_error[0] == -90 ) {return -102;}
				else if( int_error[0] == -1027 ) {return -103;}
				else if( int_error[0] == -1030) {return -10;}
				else if( int_error[0] == -1035) {return -60;}
				else if( int_error[0] == -89) {return -41;}
				else if( int_error[0] == -88) {return -12;}
				else if( int_error[0] == -87) {return -24;}
				else{ return -100;}
			}

		int result = 0;

		// DECODE OUTPUT
		output_index = 0;
		if( output_length >= 0)
		{
			// UNPACK OUTPUT
				result = EFRPCUtility.bufferToint32( out_value, output_index, trpc_version, server_handle, encrypt );
				output_index += 4;

			if( output_index != output_length)
			{
				System.err.println( "PERF_pushBuffer: ERROR: output_index "+output_index+
						" != output_length "+output_length );
				return -3;
			}
		}  // end good output
		return result;
		}  // end synchronized
	}

	public static class trpc_nonblocking_PERF_pushBuffer extends Thread
	{
		HarmonyServerHandle server_handle;
		byte[] buffer;
		int buffer_is_null;
		int	buf_len;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPERF perf;
		public trpc_nonblocking_PERF_pushBuffer(
				HarmonyPERF l_perf, HarmonyServerHandle l_server_handle, byte[] l_buffer, int l_buf_len, HarmonyNBTicket l_nbticket, int l_backwards)
		{
			super( "trpc_nonblocking_PERF_pushBuffer_thread" );
			perf = l_perf;
			buffer_is_null = 0;
			server_handle = l_server_handle;
			buffer = l_buffer;
			buf_len = l_buf_len;
			nbticket = l_nbticket;
			trpc_use_backwards = l_backwards;
		}

		public void free() 
		{
			this.server_handle = null;
			this.buffer = null;
			this.nbticket = null;
		}

		public void run() 
		{
			int rc;
			if( trpc_use_backwards == 0 )
			{
				rc = perf.trpc_blocking_PERF_pushBuffer( 
							this.server_handle, this.buffer, this.buf_len, this.nbticket);
			}
			else
			{
				BridgePERF tmp_bridge = new BridgePERF();
				rc = tmp_bridge.pushBuffer( this.server_handle, this.buffer, this.buf_len, this.nbticket);
			}
			// The ticket must be told about the result before free() drops the reference to it.
			if(nbticket != null) {this.nbticket.finished(rc);};

			free();
			return ;
		} // end run
	} // end class
	/*
		NON-BLOCKING FUNCTION ACCESSOR
	 */

	public int pushBuffer( HarmonyServerHandle l_server_handle, byte[] buffer, int buf_len,
			HarmonyNBTicket nbticket)
	{
		boolean send_ticket = false;
		// BRIDGE LOGIC
		boolean use_local_bridge = false;
		int trpc_use_backwards = 0;
		if( l_server_handle != null )
		{
			if( l_server_handle.backwards ) 
			{
				{
					use_local_bridge = true;
					trpc_use_backwards = 1;
				}
			}
		}

		// NON BLOCKING CALL, MAKE TICKET IF NULL
		if( send_ticket == false  ) 
		{
			if(nbticket == null)
			{
				if(use_local_bridge == true )
				{
					BridgePERF tmp_bridge = 
							new BridgePERF();
					return tmp_bridge.pushBuffer( l_server_handle, buffer, buf_len, nbticket);
				}
				else
				{
					// NON-BLOCKING CALL
					nbticket = new HarmonyNBTicket();
					// LAUNCH NB THREAD
					(new trpc_nonblocking_PERF_pushBuffer(
								this, l_server_handle, buffer, buf_len, nbticket, trpc_use_backwards)).start();
					// BLOCK UNTILL NB THREAD HITS TICKET
					nbticket.block();
					nbticket.cancel();

					// READ THE RETURN CODE
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] return_code = new int[1];
					nbticket.check_progress( progress, status, return_code );
					return return_code[0];
				} // end thread call
			}
			else // USER SET THE NB TICKET SO SEND TO BACKGROUND
			{
				nbticket.server_handle = l_server_handle;
				l_server_handle.addFunction( new trpc_nonblocking_PERF_pushBuffer( 
					this, l_server_handle, buffer, buf_len, nbticket, trpc_use_backwards) );

			} // end new thread with ticket
			return 0;
		}
		else
		{
			return 0;
		}
	}

	private int trpc_blocking_PERF_nop_fingerprint = -1;

	/**
	 * Sends an empty request and returns the server's int reply, or a negative API error code.
	 */
	public int trpc_blocking_PERF_nop(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int 	output_length = 0;
		int		output_index;

		final int  rpc_id = 1;
		final int trpc_use_seq_num     		= 1;

		byte [] input_data = null;

		if (server_handle == null)
		{
			return -12;  // no server handle
		}

		// Same fingerprint caching rules as PERF_sleep, with this call's own cache field.
		if( trpc_blocking_PERF_nop_fingerprint == -1 )
		{
				trpc_blocking_PERF_nop_fingerprint = 
						server_handle.trpc_client_fingerprint_lookup( 
								"326d0e0af7268fc486933bbc585b63dd", "2d20803271ba327ac60f12bb5b79e2b2" );
		}
		if( trpc_blocking_PERF_nop_fingerprint == 0 )
		{
			return -99;
		}
		if( trpc_blocking_PERF_nop_fingerprint == -2)
		{
			trpc_blocking_PERF_nop_fingerprint = -1; // look it up again on the next call
		}

		synchronized (server_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter( server_handle );
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
		
		// Build the rpc packet
		int input_index = 0;
		// PERF_nop carries no arguments, so input_length stays 0 and input_data stays null when it
		// is passed to trpc_call.
		int input_length = 0;
		{
			// GET INPUT LENGTH
			input_length = 0;

			// MALLOC PACKET
			if( input_length > 0 ){ input_data = new byte[ input_length ];}

			// NO INPUT DATA TO PACK
			if( input_index != input_length)
			{
				System.err.println(	"PERF_nop: ERROR: input_index "+input_index+" != input_length "+input_length );
			}
		}

			byte [] out_value = null;

			int[] int_error = {	0 };
			int 	byte_error = 0;

			final int trpc_use_blocking = 1;
			// Simulated error
			if( byte_error != 0)
			{
				int_error[0] = -89;
				out_value = null;
			}
			// No socket to the server
			if( server_handle.m_socket == null)
			{
				int_error[0] = -88;
				out_value = null;
			}
			// MAKE THE RPC
			if (int_error[0] == 0)
			{
				if( trpc_blocking_PERF_nop_fingerprint == 1)
				out_value = server_handle.m_socket.trpc_call( "PERF_nop", input_data, int_error,
					trpc_version, trpc_use_blocking, trpc_use_seq_num, server_handle.timeout, rpc_id, fish_counter, "match", nbticket );
				else
					out_value = server_handle.m_socket.trpc_call( "PERF_nop", input_data, int_error,
						trpc_version, trpc_use_blocking, trpc_use_seq_num, server_handle.timeout, rpc_id, fish_counter, "2d20803271ba327ac60f12bb5b79e2b2", nbticket );

			}

			/*	No data back means the call failed,
				so make sure an error code is set.
			*/
			if( out_value != null)
			{
				output_length = out_value.length;
			}
			else // CREATE AN ERROR TO RETURN
			{
				// DEFAULT ERROR WHEN THERE IS NO EXISTING ERROR
				if( int_error[0] >= 0)
				{	
					int_error[0] = -1030;
				}
			}

			// CHECK FOR ERRORS
			if( int_error[0] < 0)
			{
				output_length = int_error[0];
				// map transport errors to API error codes
				if( int_error[0] == -2 ){ return -2;}
				else if( int_error[0] == -4 ){ return -99;}
				else if( int_error[0] == -90 ) {return -102;}
				else if( int_error[0] == -1027 ) {return -103;}
				else if( int_error[0] == -1030) {return -10;}
				else if( int_error[0] == -1035) {return -60;}
				else if( int_error[0] == -89) {return -41;}
				else if( int_error[0] == -88) {return -12;}
				else if( int_error[0] == -87) {return -24;}
				else{ return -100;}
			}

		int result = 0;

		// DECODE OUTPUT
		output_index = 0;
		if( output_length >= 0)
		{
			// UNPACK OUTPUT
				result = EFRPCUtility.bufferToint32( out_value, output_index, trpc_version, server_handle, encrypt );
				output_index += 4;

			if( output_index != output_length)
			{
				System.err.println( "PERF_nop: ERROR: output_index "+output_index+
						" != output_length "+output_length );
				return -3;
			}
		}  // end good output
		return result;
		}  // end synchronized
	}

	public static class trpc_nonblocking_PERF_nop extends Thread
	{
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPERF perf;
		public trpc_nonblocking_PERF_nop(
				HarmonyPERF l_perf, HarmonyServerHandle l_server_handle, HarmonyNBTicket l_nbticket, int l_backwards)
		{
			super( "trpc_nonblocking_PERF_nop_thread" );
			perf = l_perf;
			server_handle = l_server_handle;
			nbticket = l_nbticket;
			trpc_use_backwards = l_backwards;
		}

		public void free() 
		{
			this.server_handle = null;
			this.nbticket = null;
		}

		public void run() 
		{
			int rc;
			if( trpc_use_backwards == 0 )
			{
				rc = perf.trpc_blocking_PERF_nop( 
							this.server_handle, this.nbticket);
			}
			else
			{
				BridgePERF tmp_bridge = new BridgePERF();
				rc = tmp_bridge.nop( this.server_handle, this.nbticket);
			}
			// The ticket must be told about the result before free() drops the reference to it.
			if(nbticket != null) {this.nbticket.finished(rc);};

			free();
			return ;
		} // end run
	} // end class
	/*
		NON-BLOCKING FUNCTION ACCESSOR
	 */

	public int nop( HarmonyServerHandle l_server_handle,
			HarmonyNBTicket nbticket)
	{
		boolean send_ticket = false;
		// BRIDGE LOGIC
		boolean use_local_bridge = false;
		int trpc_use_backwards = 0;
		if( l_server_handle != null )
		{
			if( l_server_handle.backwards ) 
			{
				{
					use_local_bridge = true;
					trpc_use_backwards = 1;
				}
			}
		}

		// NON BLOCKING CALL, MAKE TICKET IF NULL
		if( send_ticket == false  ) 
		{
			if(nbticket == null)
			{
				if(use_local_bridge == true )
				{
					BridgePERF tmp_bridge = 
							new BridgePERF();
					return tmp_bridge.nop( l_server_handle, nbticket);
				}
				else
				{
					// NON-BLOCKING CALL
					nbticket = new HarmonyNBTicket();
					// LAUNCH NB THREAD
					(new trpc_nonblocking_PERF_nop(
								this, l_server_handle, nbticket, trpc_use_backwards)).start();
					// BLOCK UNTILL NB THREAD HITS TICKET
					nbticket.block();
					nbticket.cancel();

					// READ THE RETURN CODE
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] return_code = new int[1];
					nbticket.check_progress( progress, status, return_code );
					return return_code[0];
				} // end thread call
			}
			else // USER SET THE NB TICKET SO SEND TO BACKGROUND
			{
				nbticket.server_handle = l_server_handle;
				l_server_handle.addFunction( new trpc_nonblocking_PERF_nop( 
					this, l_server_handle, nbticket, trpc_use_backwards) );

			} // end new thread with ticket
			return 0;
		}
		else
		{
			return 0;
		}
	}

	private int trpc_blocking_PERF_query_api_version_fingerprint = -1;

	/**
	 * Fills minor_version[0] and major_version[0] from the reply. Each non-null array needs at
	 * least one element.
	 */
	public void trpc_blocking_PERF_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
		int 	output_length = 0;
		int		output_index;

		final byte header_data = 16;
		final int  rpc_id = 0;
		final int trpc_use_seq_num     		= 1;

		byte [] input_data = null;

		// A null handle returns without touching the arrays.
		if (server_handle == null)
		{
			return ;  // no server handle
		}

		synchronized (server_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter( server_handle );
			int trpc_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
		
		// Build the rpc packet
		int input_index = 0;
		int input_length = 0;
		{
			// GET INPUT LENGTH
			input_length = 0;
			// The request is only two marker bytes, minor first and then major. Each is
			// header_data when the caller passed an array for that value and 0 when it did not, so
			// the packet is always 2 bytes.
			if (minor_version == null)
			{
				input_length++;
			}
			else
			{
				input_length += 1;
			}
			if (major_version == null)
			{
				input_length++;
			}
			else
			{
				input_length += 1;
			}

			// MALLOC PACKET
			if( input_length > 0 ){ input_data = new byte[ input_length ];}

			if (minor_version == null)
			{
				input_data[ input_index++] = 0;
			}
			else
			{
				input_data[ input_index++] = header_data;
			}
			if (major_version == null)
			{
				input_data[ input_index++] = 0;
			}
			else
			{
				input_data[ input_index++] = header_data;
			}
			if( input_index != input_length)
			{
				System.err.println(	"PERF_query_api_version: ERROR: input_index "+input_index+" != input_length "+input_length );
			}
		}

			byte [] out_value = null;

			int[] int_error = {	0 };
			int 	byte_error = 0;

			final int trpc_use_blocking = 1;
			// Simulated error
			if( byte_error != 0)
			{
				int_error[0] = -89;
				out_value = null;
			}
			// No socket to the server
			if( server_handle.m_socket == null)
			{
				int_error[0] = -88;
				out_value = null;
			}
			// MAKE THE RPC
			if (int_error[0] == 0)
			{
				if( trpc_blocking_PERF_query_api_version_fingerprint == 1)
				out_value = server_handle.m_socket.trpc_call( "PERF_query_api_version", input_data, int_error,
					trpc_version, trpc_use_blocking, trpc_use_seq_num, server_handle.timeout, rpc_id, fish_counter, "match", nbticket );
				else
					out_value = server_handle.m_socket.trpc_call( "PERF_query_api_version", input_data, int_error,
						trpc_version, trpc_use_blocking, trpc_use_seq_num, server_handle.timeout, rpc_id, fish_counter, "8d77acb62a092fcee28c8f13a3b8a28c", nbticket );

			}

			/*	No data back means the call failed,
				so make sure an error code is set.
			*/
			if( out_value != null)
			{
				output_length = out_value.length;
			}
			else // CREATE AN ERROR TO RETURN
			{
				// DEFAULT ERROR WHEN THERE IS NO EXISTING ERROR
				if( int_error[0] >= 0)
				{	
					int_error[0] = -1030;
				}
			}

			// CHECK FOR ERRORS
			if( int_error[0] < 0)
			{
				// On any error nothing is decoded and both arrays keep their old contents. This
				// method returns void, so the caller cannot tell a failed call from an unchanged
				// value.
				output_length = int_error[0];
			}

		// DECODE OUTPUT
		output_index = 0;
		// For each field, minor first, the reply holds a marker byte, followed by a 4-byte int
		// only when the marker is nonzero. Both present: 1 + 4 + 1 + 4 = 10 bytes; both absent: 2
		// bytes. Fields the caller did not ask for are still stepped over so the next field lines
		// up.
		if( output_length >= 0)
		{
			// UNPACK OUTPUT
			if (minor_version != null)
			{
				if( out_value[ output_index++] != 0)
				{
					// DECODE VALUE
					minor_version[0] = EFRPCUtility.bufferToint32( out_value, output_index, trpc_version, server_handle, encrypt );
					output_index += 4;
				}
			}
			else
			{
				// NOT WANTED FIELD, LEAVE IT OUT OF THE ARGS LIST AND JUST ADVANCE INDEX
				if( out_value[ output_index++] != 0)
				{	
					// - JUST ADVANCE INDEX PAST ARRAY OR DATA
					output_index += 4;
				}
			}
			if (major_version != null)
			{
				if( out_value[ output_index++] != 0)
				{
					// DECODE VALUE
					major_version[0] = EFRPCUtility.bufferToint32( out_value, output_index, trpc_version, server_handle, encrypt );
					output_index += 4;
				}
			}
			else
			{
				// NOT WANTED FIELD, LEAVE IT OUT OF THE ARGS LIST AND JUST ADVANCE INDEX
				if( out_value[ output_index++] != 0)
				{	
					// - JUST ADVANCE INDEX PAST ARRAY OR DATA
					output_index += 4;
				}
			}
			// Unlike the int-returning calls, a length mismatch here is only logged. Values
			// already written to the arrays are kept.
			if( output_index != output_length)
			{
				System.err.println( "PERF_query_api_version: ERROR: output_index "+output_index+
						" != output_length "+output_length );
			}
		}  // end good output
		}  // end synchronized
	}

	public static class trpc_nonblocking_PERF_query_api_version extends Thread
	{
		HarmonyServerHandle server_handle;
		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPERF perf;
		public trpc_nonblocking_PERF_query_api_version(
				HarmonyPERF l_perf, HarmonyServerHandle l_server_handle, int[] l_major_version, int[] l_minor_version, HarmonyNBTicket l_nbticket, int l_backwards)
		{
			super( "trpc_nonblocking_PERF_query_api_version_thread" );
			perf = l_perf;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			server_handle = l_server_handle;
			major_version = l_major_version;
			minor_version = l_minor_version;
			nbticket = l_nbticket;
			trpc_use_backwards = l_backwards;
		}

		public void free() 
		{
			this.server_handle = null;
			this.nbticket = null;
		}

		public void run() 
		{
			if( trpc_use_backwards == 0 )
			{
				perf.trpc_blocking_PERF_query_api_version( 
							this.server_handle, this.major_version, this.minor_version, this.nbticket);
			}
			else
			{
				BridgePERF tmp_bridge = new BridgePERF();
				tmp_bridge.query_api_version( this.server_handle, this.major_version, this.minor_version, this.nbticket);
			}
			// This call has no return code, so the ticket is finished without one; the results are
			// in the caller's arrays.
			if(nbticket != null) {this.nbticket.finished();};

			free();
			return ;
		} // end run
	} // end class
	/*
		NON-BLOCKING FUNCTION ACCESSOR
	 */

	public void query_api_version( HarmonyServerHandle l_server_handle, int[] major_version, int[] minor_version,
			HarmonyNBTicket nbticket)
	{
		boolean send_ticket = false;
		// BRIDGE LOGIC
		boolean use_local_bridge = false;
		int trpc_use_backwards = 0;
		if( l_server_handle != null )
		{
			if( l_server_handle.backwards ) 
			{
				{
					use_local_bridge = true;
					trpc_use_backwards = 1;
				}
			}
		}

		// NON BLOCKING CALL, MAKE TICKET IF NULL
		if( send_ticket == false  ) 
		{
			if(nbticket == null)
			{
				if(use_local_bridge == true )
				{
					BridgePERF tmp_bridge = 
							new BridgePERF();
					// The bridge fills the arrays on the caller's thread, with a null ticket.
					tmp_bridge.query_api_version( l_server_handle, major_version, minor_version, nbticket);
				}
				else
				{
					// NON-BLOCKING CALL
					nbticket = new HarmonyNBTicket();
					// LAUNCH NB THREAD
					(new trpc_nonblocking_PERF_query_api_version(
								this, l_server_handle, major_version, minor_version, nbticket, trpc_use_backwards)).start();
					// BLOCK UNTILL NB THREAD HITS TICKET
					nbticket.block();
					nbticket.cancel();

					double[] progress = new double[1];
					int[] status = new int[1];
					int[] return_code = new int[1];
					// The return code is read only to complete the ticket handshake; results come
					// back through the arrays.
					nbticket.check_progress( progress, status, return_code );
				} // end thread call
			}
			else // USER SET THE NB TICKET SO SEND TO BACKGROUND
			{
				nbticket.server_handle = l_server_handle;
				l_server_handle.addFunction( new trpc_nonblocking_PERF_query_api_version( 
					this, l_server_handle, major_version, minor_version, nbticket, trpc_use_backwards) );

			} // end new thread with ticket
		}
	}

	public static class trpc_nonblocking_PERF_client_api_version extends Thread
	{
		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPERF perf;
		public trpc_nonblocking_PERF_client_api_version(
				HarmonyPERF l_perf, int[] l_major_version, int[] l_minor_version, HarmonyNBTicket l_nbticket, int l_backwards)
		{
			super( "trpc_nonblocking_PERF_client_api_version_thread" );
			perf = l_perf;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			major_version = l_major_version;
			minor_version = l_minor_version;
			nbticket = l_nbticket;
			trpc_use_backwards = l_backwards;
		}

		public void free() 
		{
			this.nbticket = null;
		}

		public void run() 
		{
			if( trpc_use_backwards == 0 )
			{
				perf.trpc_blocking_PERF_client_api_version( 
							this.major_version, this.minor_version, this.nbticket);
			}
			else
			{
				BridgePERF tmp_bridge = new BridgePERF();
				tmp_bridge.client_api_version( this.major_version, this.minor_version, this.nbticket);
			}
			if(nbticket != null) {this.nbticket.finished();};

			free();
			return ;
		} // end run
	} // end class
	/*
		NON-BLOCKING FUNCTION ACCESSOR
	 */

	public void client_api_version( int[] major_version, int[] minor_version,
			HarmonyNBTicket nbticket)
	{
		boolean send_ticket = false;
		// BRIDGE LOGIC
		boolean use_local_bridge = false;
		int trpc_use_backwards = 0;

		// NON BLOCKING CALL, MAKE TICKET IF NULL
		if( send_ticket == false  ) 
		{
			if(nbticket == null)
			{

				// use_local_bridge is never set here, so a call without a ticket always goes
				// through a worker thread and waits for it.
				if(use_local_bridge == false)
				{
					// NON-BLOCKING CALL
					nbticket = new HarmonyNBTicket();
					// LAUNCH NB THREAD
					(new trpc_nonblocking_PERF_client_api_version(
								this, major_version, minor_version, nbticket, trpc_use_backwards)).start();
					// BLOCK UNTILL NB THREAD HITS TICKET
					nbticket.block();
					nbticket.cancel();

					double[] progress = new double[1];
					int[] status = new int[1];
					int[] return_code = new int[1];
					// The return code is read only to complete the ticket handshake; results come
					// back through the arrays.
					nbticket.check_progress( progress, status, return_code );
				} // end thread call
			}
			else // USER SET THE NB TICKET SO SEND TO BACKGROUND
			{
				// This call has no server, so the ticket's handle is cleared and the worker is
				// started directly instead of being handed to a server handle.
				nbticket.server_handle = null;
				(new trpc_nonblocking_PERF_client_api_version( 
					this, major_version, minor_version, nbticket, trpc_use_backwards)).start();

			} // end new thread with ticket
		}
	}

	/**
	 * Both arrays must be non-null with at least one element, or this throws in the calling
	 * thread. When it runs inside a worker thread, the exception is thrown there instead.
	 */
	void trpc_blocking_PERF_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	        major_version[0] = 1;
	        minor_version[0] = 1;

	        return;
	}

}
