package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeFT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyFT
{
	// read
	// -----------------------------------------------------------------------
	public int read(
		HarmonySessionHandle handle,
		byte[] remote_file_name,
		byte[] buf,
		int offset,
		int length[],
		HarmonyNBTicket nbticket
	)
	{
		int return_rc = 0;

		// bridge check
		int bridge = 0;
		if ( handle.server_handle != null && handle.server_handle.backwards )
			bridge = 1;

		int emulate = 0;
		if ( emulate == 0 )
		{
			if (nbticket == null)
			{
				// this is blocking
				// ---------------
				if ( bridge == 0 )
				{
					// non-bridge blocking
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_FT_read t = new trpc_nonblocking_FT_read ( this, handle, remote_file_name, buf, offset, length, nbticket, bridge );
					t.start();
		
					// wait
					nbticket.block();
					nbticket.cancel();
		
			   		t = null;

			   		// get return code from ticket
			   		double[] percent_complete = new double[1];
			   		int[] bytes_complete = new int[1];
			   		int[] nonblock_rc = new int[1];
		
			   		nbticket.check_progress ( percent_complete, bytes_complete, nonblock_rc );
			   		
			   		return_rc = nonblock_rc[0];
				}
				else
				{
					// bridge blocking
					BridgeFT bridge_object = new BridgeFT();
					// In bridge mode the blocking call runs through BridgeFT on the caller's
					// thread with a null ticket; no worker thread is started.
					return_rc = bridge_object.read ( handle, remote_file_name, buf, offset, length, nbticket );
					bridge_object = null;
				}
			}
			else
			{
				// this is non-blocking
				// -----------------------

				// initialize ticket server
				return_rc = 0;
				// The ticket receives the server handle before the worker starts. The method
				// returns 0 at once, and the real result is delivered only through the ticket.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_FT_read t = new trpc_nonblocking_FT_read ( this, handle, remote_file_name, buf, offset, length, nbticket, bridge );
				t.start();
				t = null;
			}
		}
		
		return ( return_rc );
	}

	// trpc_physical_trpc_blocking_FT_read
	// -----------------------------------------------------------------------
	public int trpc_physical_trpc_blocking_FT_read(
		HarmonySessionHandle handle,
		byte[] remote_file_name,
		byte[] buf,
		int offset,
		int length[],
		HarmonyNBTicket nbticket		
		)
	{
		int return_rc = 0; // return code
       
		byte[] trpc_params_byte_array = null;
		byte[] trpc_out_params_byte_array = null;
		int trpc_out_params_len = 0;
		int input_index = 0;
		int input_length = 0;
		int output_index = 0;
		int buf_is_null = 0;

		// get fish counter from handle
		long fish_counter;

		// Get flag indicating whether strings are zeroterminated or not
		boolean zeroterminator;
		
		HarmonyServerHandle serverHandle = handle.server_handle;
		String fingerprint = "a24f91774aca6b9c08fb85c9392a5fab";
		String version = "2912dff72b74e21f84a1d769b6dc9d6a";

		// The lookup result is cached per HarmonyFT instance: -1 means not looked up yet, 0 makes
		// every call return -99, and -2 is turned back into -1 so the lookup runs again on the
		// next call. With 1 the call sends "match" in place of the version string; any other value
		// sends the version string.
		if ( trpc_blocking_FT_read_fingerprint == -1 )
			trpc_blocking_FT_read_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup ( fingerprint, version );

		if ( trpc_blocking_FT_read_fingerprint == 0 )
			return ( -99 );
		else if ( trpc_blocking_FT_read_fingerprint == -2 )
			trpc_blocking_FT_read_fingerprint = -1;

		if ( handle.server_handle == null )
			return ( -12 );

		// The fish counter read, all parameter encoding and the trpc_call run under the server
		// handle's fish_state_mutex. Concurrent calls on the same server handle therefore use the
		// counter and the encryption state one call at a time.
		synchronized(serverHandle.fish_state_mutex)
		{
			fish_counter = EFRPCUtility.getFishCounter ( serverHandle );
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			zeroterminator = handle.server_handle.zero_terminator;
 
			// params
	       
			// (int) "length"
			input_length++;
			if ( length != null )
				input_length += 4;
		
			// (int) "offset"
			input_length += 4;
		
			// (byte) "buf"
			input_length++;
	       
			// (char) "remote_file_name"
			input_length++;
			if ( remote_file_name != null )
				input_length += EFRPCUtility.bytestrlen(remote_file_name) + 1;

			// (int) "secure_handle"
			input_length += 4;
	       
			// ********************************************************************
			if ( input_length > 0 )
				trpc_params_byte_array = new byte[input_length];
	       
			// Pack parameters into buffer
			// ********************************************************************

			// (int) "length"
			if (length == null)
			{
				trpc_params_byte_array[input_index] = 0;
				input_index++;
			}
			else
			{
				// A marker of 16 means the value follows, and 0 means null with nothing following.
				// The reply uses the same convention.
				trpc_params_byte_array[input_index] = 16;
				input_index++;
           
	               	// length[0] goes out as the requested byte count and is overwritten with the
	               	// count from the reply, so length works as an in/out argument.
	               	EFRPCUtility.int32ToBuffer ( trpc_params_byte_array, input_index, length[0], trpc_version, serverHandle, encrypt );
	               	input_index += 4;
			}
           
			// (int) "offset"
			EFRPCUtility.int32ToBuffer ( trpc_params_byte_array, input_index, offset, trpc_version, serverHandle, encrypt );
			input_index += 4;
       
			// (byte) "buf"
			if (buf == null)
			{
				trpc_params_byte_array[input_index] = 0;
				buf_is_null = 1;
				input_index++;
			}
			else
			{
				trpc_params_byte_array[input_index] = 16;
				input_index++;
			}
           
			// (char) "remote_file_name"
			if (remote_file_name == null)
			{
				trpc_params_byte_array[input_index] = 0;
				input_index++;
			}
			else
			{
				trpc_params_byte_array[input_index] = 16;
				input_index++;

				int temp_len = EFRPCUtility.bytestrlen(remote_file_name);
        
				// (char) remote_file_name
				System.arraycopy ( remote_file_name, 0, trpc_params_byte_array, input_index, temp_len );

				// encrypt data if necessary
				if ( ( trpc_version >= 10 ) && ( encrypt == 1 ) )
				{
					// encrypt including the zero terminator
					trpc_params_byte_array [ input_index + temp_len ] = 0;

					// encrypt bytes
					for (int i = input_index; i < input_index + temp_len + 1; i++)
						trpc_params_byte_array[i] = EFRPCUtility.encryptByte (trpc_params_byte_array[i], serverHandle);

					// bump index past string value
					input_index += temp_len + 1;
				}
				else
				{
					input_index += temp_len;
					// NULL terminator
					trpc_params_byte_array[input_index] = 0;
					input_index++;
				}
			}
           
			// (int) secure_handle
        	EFRPCUtility.int32ToBuffer (trpc_params_byte_array, input_index, handle.secure_handle, trpc_version, serverHandle, encrypt);
        	input_index += 4;

			// A size mismatch is only logged; the call is still sent.
			if ( input_index != input_length )
				System.err.println ( "FT_read: ERROR: input_index " + input_index + " != input_length " + input_length );

			// Send trpc_call
			// ********************************************************************

			int[] trpc_rc = new int[1];
			trpc_rc[0] = 0;
			
			// null buffer
			if ( buf_is_null == 1 )
			{
           		trpc_rc[0] = -89;
           		trpc_out_params_byte_array = null;
			}

		    // null socket
		    if ( handle.server_handle.m_socket == null )
		    {
           		// This check runs after the null-buffer check and overwrites its code. With both
           		// buf and the socket null, the result is -12, not -41.
           		trpc_rc[0] = -88;
           		trpc_out_params_byte_array = null;
		    }

		    // trpc_call
		    // ------------------------------------------------------------------

		    if ( trpc_rc[0] == 0 )
		    {
		    	if ( trpc_blocking_FT_read_fingerprint == 1 )
		    		trpc_out_params_byte_array = handle.server_handle.m_socket.trpc_call ( "FT_read", trpc_params_byte_array, trpc_rc, trpc_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
		    	else
		    		trpc_out_params_byte_array = handle.server_handle.m_socket.trpc_call ( "FT_read", trpc_params_byte_array, trpc_rc, trpc_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, version, nbticket );
		    }

		    if ( trpc_out_params_byte_array != null )
		    	trpc_out_params_len = trpc_out_params_byte_array.length;
		    else if ( trpc_rc[0] >= 0 )
		    	trpc_rc[0] = -1030; // no result from trpc_call

		    if ( trpc_rc[0] < 0 )
		    {
		    	// process error
		    	trpc_out_params_len = trpc_rc[0];

		    	// Transport codes are mapped to API codes here. The locally set -89 (null buf)
		    	// becomes -41, -88 (null socket) becomes -12 and -1030 (no reply) becomes -10.
		    	// Anything unlisted becomes -100.
		    	if ( trpc_out_params_len == -2 )
           			return_rc = -2;
		    	else if ( trpc_out_params_len == -4 )
           			return_rc = -99;
		    	else if ( trpc_out_params_len == -90 )
           			return_rc = -102;
		    	else if ( trpc_out_params_len == -1027 )
           			return_rc = -103;
		    	else if ( trpc_out_params_len == -1030 )
           			return_rc = -10;
		    	else if ( trpc_out_params_len == -1035 )
           			return_rc = -60;
		    	else if ( trpc_out_params_len == -89 )
           			return_rc = -41;
		    	else if ( trpc_out_params_len == -88 )
           			return_rc = -12;
		    	else if ( trpc_out_params_len == -87 )
           			return_rc = -24;
		    	else
           			return_rc = -100; // generic protocol error
		       
		    }

		    if ( trpc_out_params_len >= 0 )
		    {
		    	// process output buffer
		    	
		    	// return value
	        	return_rc = EFRPCUtility.bufferToint32 (trpc_out_params_byte_array, output_index, trpc_version, serverHandle, encrypt);
	        	output_index += 4;

				// (int) length
	        	if ( length != null )
	        	{
	        		if ( trpc_out_params_byte_array[output_index] == 0 )
	        		{
	        			// This clears only the local reference; the caller's array is unchanged.
	        			// It also makes byte_count -1 below, so a reply that then carries buf data
	        			// returns -3.
	        			length = null;
	        			output_index++;
	        		}
	        		else
	        		{
	        			output_index++;
                       
	        			length[0] = EFRPCUtility.bufferToint32( trpc_out_params_byte_array, output_index, trpc_version, serverHandle, encrypt );
	        			output_index += 4;
	        		}
	        	}
	        	else
	        	{
	        		// The caller passed no length array, but the reply may still carry one. Its 4
	        		// bytes are skipped to stay aligned.
	        		if ( trpc_out_params_byte_array[output_index] == 0 )
	        			output_index++;
	        		else
	        		{
	        			output_index++;
                       
	        			// skip (int) length
	        			output_index += 4;
	        		}
	        	}
                    
				if ( trpc_out_params_byte_array[output_index] == 0 )
				{
					// This clears only the local reference; the caller's buffer keeps its previous
					// contents.
					buf = null;
					// bump to next value
					output_index++;
				}
				else
				{
					// bump to next value
					output_index++;

					int byte_count = ( length != null ) ? length[0] : -1;
					// byte_count must be non-negative, fit in buf and not exceed the reply bytes
					// left. For a 20-byte reply with output_index 10, at most 10 bytes can be
					// copied. A failure returns -3 at once, discarding the server's return value.
					if ( byte_count < 0 || buf == null || byte_count > buf.length || byte_count > trpc_out_params_len - output_index )
					{
						System.err.println ( "FT_read: ERROR: buffer length " + byte_count + " does not fit buffer or output_length " + trpc_out_params_len );
						return ( -3 );
					}

					// (byte) buf
					for (int i = 0; i < byte_count; i++)
					{
						// decrypt if necessary
						if ( trpc_version >= 10 && encrypt == 1 )
							buf[i] = EFRPCUtility.decryptByte (trpc_out_params_byte_array[output_index], serverHandle);
						else
							buf[i] = trpc_out_params_byte_array[output_index];
						
						// bump to next value
						output_index++;
					}
				}
				
				// Any leftover or missing reply bytes replace the server's return value with -3.
				if ( output_index != trpc_out_params_len )
				{
					System.err.println ( "FT_read: ERROR: output_index " + output_index + " != output_length " + trpc_out_params_len );
					return_rc = -3;
				}
			}
		}
		
       
        return ( return_rc );
	}

	private int trpc_blocking_FT_read_fingerprint = -1;

	// trpc_nonblocking_FT_read
	// -----------------------------------------------------------------------
    public static class trpc_physical_trpc_nonblocking_FT_read extends Thread
    {
		private final HarmonyFT owner;
		HarmonySessionHandle handle;
		byte[] 				remote_file_name;
        int 	               		remote_file_name_is_null;
		byte[] 				buf;
        int 	               		buf_is_null;
		int 				offset;
		int 				length[];
        int 	               		length_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

		public trpc_physical_trpc_nonblocking_FT_read(
			HarmonyFT owner,
			HarmonySessionHandle handle,
			byte[] remote_file_name,
			byte[] buf,
			int offset,
			int length[],
			HarmonyNBTicket nbticket,
			int trpc_use_backwards
			)
        {
            super("trpc_physical_trpc_nonblocking_FT_read_thread");
			this.owner = owner;
			
			remote_file_name_is_null = 0;
			buf_is_null = 0;
			length_is_null = 0;
			
			this.handle = handle;
			this.remote_file_name = remote_file_name;
			this.buf = buf;
			this.offset = offset;
			this.length = length;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * This drops the references to the caller's handle, buffers and ticket once run has
         * finished, so the thread object no longer holds them.
         */
        public void free()
        {
			handle = null;
			remote_file_name = null;
			buf = null;
			nbticket = null;
        }


        public void run()
        {
        	int return_rc = 0; // return code
        	   
        	if ( trpc_use_backwards == 0 )
        		return_rc = owner.trpc_physical_trpc_blocking_FT_read ( handle, remote_file_name, buf, offset, length, nbticket );
        
        	// finished must come before free, because free clears nbticket.
        	if ( nbticket != null )
        		nbticket.finished(return_rc);
        	
        	// free allocated data
        	free();
        }
    }

	/**
	 * This is the same blocking/non-blocking dispatch as read, but bridge is fixed at 0 and the
	 * worker is handed to the server handle with addFunction instead of being started here.
	 */
	public int trpc_physical_FT_read(
		HarmonySessionHandle handle,
		byte[] remote_file_name,
		byte[] buf,
		int offset,
		int length[],
		HarmonyNBTicket nbticket
	)
	{
		int return_rc = 0;

		// no bridge for the physical call
		int bridge = 0;

		int emulate = 0;
		if ( emulate == 0 )
		{
			if (nbticket == null)
			{
				// this is blocking
				// ---------------
				if ( bridge == 0 )
				{
					// non-bridge blocking
					nbticket = new HarmonyNBTicket();
					trpc_physical_trpc_nonblocking_FT_read t = new trpc_physical_trpc_nonblocking_FT_read ( this, handle, remote_file_name, buf, offset, length, nbticket, bridge );
					// The ticket is blocked on only after the worker has been queued with
					// addFunction.
					handle.server_handle.addFunction(t);
		
					// wait
					nbticket.block();
					nbticket.cancel();
		
			   		t = null;

			   		// get return code from ticket
			   		double[] percent_complete = new double[1];
			   		int[] bytes_complete = new int[1];
			   		int[] nonblock_rc = new int[1];
		
			   		nbticket.check_progress ( percent_complete, bytes_complete, nonblock_rc );
			   		
			   		return_rc = nonblock_rc[0];
				}
			}
			else
			{
				// this is non-blocking
				// -----------------------

				// initialize ticket server
				return_rc = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_physical_trpc_nonblocking_FT_read t = new trpc_physical_trpc_nonblocking_FT_read ( this, handle, remote_file_name, buf, offset, length, nbticket, bridge );
				// nbticket.server_handle is set before the worker is queued, as in read.
				handle.server_handle.addFunction(t);
				t = null;
			}
		}
		
		return ( return_rc );
	}

	// close
	// -----------------------------------------------------------------------
    public static class trpc_nonblocking_FT_close extends Thread
    {
		private final HarmonyFT owner;
		HarmonySessionHandle handle;
		byte[] 				remote_file_name;
        int 	               		remote_file_name_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

		public trpc_nonblocking_FT_close(
			HarmonyFT owner,
			HarmonySessionHandle handle,
			byte[] remote_file_name,
			HarmonyNBTicket nbticket,
			int trpc_use_backwards
			)
        {
            super("trpc_nonblocking_FT_close_thread");
			this.owner = owner;
			
			remote_file_name_is_null = 0;
			
			this.handle = handle;
			this.remote_file_name = remote_file_name;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
			handle = null;
			remote_file_name = null;
			nbticket = null;
        }


        public void run()
        {
        	int return_rc = 0; // return code
        	   
        	if ( trpc_use_backwards == 0 )
        		return_rc = owner.trpc_blocking_FT_close ( handle, remote_file_name, nbticket );
        	else
        	{
        		// bridge call
        		BridgeFT bridge_object = new BridgeFT();
        		return_rc  = bridge_object.close ( handle, remote_file_name, nbticket );
        		bridge_object = null;
        	}
        
        	if ( nbticket != null )
        		nbticket.finished(return_rc);
        	
        	// free allocated data
        	free();
        }
    }

	/**
	 * Blocking close runs the worker on its own thread and waits on a private ticket. In bridge
	 * mode it calls BridgeFT directly. Non-blocking close starts the worker and returns 0.
	 */
	public int close(
		HarmonySessionHandle handle,
		byte[] remote_file_name,
		HarmonyNBTicket nbticket
	)
	{
		int return_rc = 0;

		// bridge check
		int bridge = 0;
		if ( handle.server_handle != null && handle.server_handle.backwards )
			bridge = 1;

		int emulate = 0;
		if ( emulate == 0 )
		{
			if (nbticket == null)
			{
				// this is blocking
				// ---------------
				if ( bridge == 0 )
				{
					// non-bridge blocking
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_FT_close t = new trpc_nonblocking_FT_close ( this, handle, remote_file_name, nbticket, bridge );
					t.start();
		
					// wait
					nbticket.block();
					nbticket.cancel();
		
			   		t = null;

			   		// get return code from ticket
			   		double[] percent_complete = new double[1];
			   		int[] bytes_complete = new int[1];
			   		int[] nonblock_rc = new int[1];
		
			   		nbticket.check_progress ( percent_complete, bytes_complete, nonblock_rc );
			   		
			   		return_rc = nonblock_rc[0];
				}
				else
				{
					// bridge blocking
					BridgeFT bridge_object = new BridgeFT();
					return_rc = bridge_object.close ( handle, remote_file_name, nbticket );
					bridge_object = null;
				}
			}
			else
			{
				// this is non-blocking
				// -----------------------

				// initialize ticket server
				return_rc = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_FT_close t = new trpc_nonblocking_FT_close ( this, handle, remote_file_name, nbticket, bridge );
				t.start();
				t = null;
			}
		}
		
		return ( return_rc );
	}

	// copy
	// -----------------------------------------------------------------------
	// trpc_blocking_FT_copy
	// -----------------------------------------------------------------------
	public int trpc_blocking_FT_copy(
		HarmonySessionHandle handle,
		byte[] remote_file_name_source,
		byte[] remote_file_name_destination,
		HarmonyNBTicket nbticket		
		)
	{
		int return_rc = 0; // return code
       
		byte[] trpc_params_byte_array = null;
		byte[] trpc_out_params_byte_array = null;
		int trpc_out_params_len = 0;
		int input_index = 0;
		int input_length = 0;
		int output_index = 0;

		// get fish counter from handle
		long fish_counter;

		// Get flag indicating whether strings are zeroterminated or not
		boolean zeroterminator;
		
		HarmonyServerHandle serverHandle = handle.server_handle;
		String fingerprint = "aad9954c6ca6a3ffea1618dbe65162c7";
		String version = "292915f385e067a455715de262d68d60";

		if ( trpc_blocking_FT_copy_fingerprint == -1 )
			trpc_blocking_FT_copy_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup ( fingerprint, version );

		if ( trpc_blocking_FT_copy_fingerprint == 0 )
			return ( -99 );
		else if ( trpc_blocking_FT_copy_fingerprint == -2 )
			trpc_blocking_FT_copy_fingerprint = -1;

		if ( handle.server_handle == null )
			return ( -12 );

		synchronized(serverHandle.fish_state_mutex)
		{
			fish_counter = EFRPCUtility.getFishCounter ( serverHandle );
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			zeroterminator = handle.server_handle.zero_terminator;
 
			// params
	       
			// (char) "remote_file_name_destination"
			input_length++;
			if ( remote_file_name_destination != null )
				input_length += EFRPCUtility.bytestrlen(remote_file_name_destination) + 1;
		
			// (char) "remote_file_name_source"
			input_length++;
			if ( remote_file_name_source != null )
				input_length += EFRPCUtility.bytestrlen(remote_file_name_source) + 1;
		
			// (int) "secure_handle"
			input_length += 4;
	       
			// ********************************************************************
			if ( input_length > 0 )
				trpc_params_byte_array = new byte[input_length];
	       
			// Pack parameters into buffer
			// ********************************************************************

			// (char) "remote_file_name_destination"
			if (remote_file_name_destination == null)
			{
				trpc_params_byte_array[input_index] = 0;
				input_index++;
			}
			else
			{
				trpc_params_byte_array[input_index] = 16;
				input_index++;

				int temp_len = EFRPCUtility.bytestrlen(remote_file_name_destination);
        
				// (char) remote_file_name_destination
				System.arraycopy ( remote_file_name_destination, 0, trpc_params_byte_array, input_index, temp_len );

				// encrypt data if necessary
				if ( ( trpc_version >= 10 ) && ( encrypt == 1 ) )
				{
					// encrypt including the zero terminator
					trpc_params_byte_array [ input_index + temp_len ] = 0;

					// encrypt bytes
					for (int i = input_index; i < input_index + temp_len + 1; i++)
						trpc_params_byte_array[i] = EFRPCUtility.encryptByte (trpc_params_byte_array[i], serverHandle);

					// bump index past string value
					input_index += temp_len + 1;
				}
				else
				{
					input_index += temp_len;
					// NULL terminator
					trpc_params_byte_array[input_index] = 0;
					input_index++;
				}
			}
           
			// (char) "remote_file_name_source"
			if (remote_file_name_source == null)
			{
				trpc_params_byte_array[input_index] = 0;
				input_index++;
			}
			else
			{
				trpc_params_byte_array[input_index] = 16;
				input_index++;

				int temp_len = EFRPCUtility.bytestrlen(remote_file_name_source);
        
				// (char) remote_file_name_source
				System.arraycopy ( remote_file_name_source, 0, trpc_params_byte_array, input_index, temp_len );

				// encrypt data if necessary
				if ( ( trpc_version >= 10 ) && ( encrypt == 1 ) )
				{
					// encrypt including the zero terminator
					trpc_params_byte_array [ input_index + temp_len ] = 0;

					// encrypt bytes
					for (int i = input_index; i < input_index + temp_len + 1; i++)
						trpc_params_byte_array[i] = EFRPCUtility.encryptByte (trpc_params_byte_array[i], serverHandle);

					// bump index past string value
					input_index += temp_len + 1;
				}
				else
				{
					input_index += temp_len;
					// NULL terminator
					trpc_params_byte_array[input_index] = 0;
					input_index++;
				}
			}
           
			// (int) secure_handle
        	EFRPCUtility.int32ToBuffer (trpc_params_byte_array, input_index, handle.secure_handle, trpc_version, serverHandle, encrypt);
        	input_index += 4;

			if ( input_index != input_length )
				System.err.println ( "FT_copy: ERROR: input_index " + input_index + " != input_length " + input_length );

			// Send trpc_call
			// ********************************************************************

			int[] trpc_rc = new int[1];
			trpc_rc[0] = 0;
			

		    // null socket
		    if ( handle.server_handle.m_socket == null )
		    {
           		// Copy has no buffer argument, so the null socket is the only local pre-check.
           		trpc_rc[0] = -88;
           		trpc_out_params_byte_array = null;
		    }

		    // trpc_call
		    // ------------------------------------------------------------------

		    if ( trpc_rc[0] == 0 )
		    {
		    	if ( trpc_blocking_FT_copy_fingerprint == 1 )
		    		trpc_out_params_byte_array = handle.server_handle.m_socket.trpc_call ( "FT_copy", trpc_params_byte_array, trpc_rc, trpc_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
		    	else
		    		trpc_out_params_byte_array = handle.server_handle.m_socket.trpc_call ( "FT_copy", trpc_params_byte_array, trpc_rc, trpc_version, 1, 10, handle.server_handle.timeout, 0, fish_counter, version, nbticket );
		    }

		    if ( trpc_out_params_byte_array != null )
		    	trpc_out_params_len = trpc_out_params_byte_array.length;
		    else if ( trpc_rc[0] >= 0 )
		    	trpc_rc[0] = -1030; // no result from trpc_call

		    if ( trpc_rc[0] < 0 )
		    {
		    	// process error
		    	trpc_out_params_len = trpc_rc[0];

		    	if ( trpc_out_params_len == -2 )
           			return_rc = -2;
		    	else if ( trpc_out_params_len == -4 )
           			return_rc = -99;
		    	else if ( trpc_out_params_len == -90 )
           			return_rc = -102;
		    	else if ( trpc_out_params_len == -1027 )
           			return_rc = -103;
		    	else if ( trpc_out_params_len == -1030 )
           			return_rc = -10;
		    	else if ( trpc_out_params_len == -1035 )
           			return_rc = -60;
		    	else if ( trpc_out_params_len == -89 )
           			return_rc = -41;
		    	else if ( trpc_out_params_len == -88 )
           			return_rc = -12;
		    	else if ( trpc_out_params_len == -87 )
           			return_rc = -24;
		    	else
           			return_rc = -100; // generic protocol error
		       
		    }

		    if ( trpc_out_params_len >= 0 )
		    {
		    	// process output buffer
		    	
		    	// return value
	        	return_rc = EFRPCUtility.bufferToint32 (trpc_out_params_byte_array, output_index, trpc_version, serverHandle, encrypt);
	        	output_index += 4;

				// A copy reply longer or shorter than the 4-byte return value yields -3.
				if ( output_index != trpc_out_params_len )
				{
					System.err.println ( "FT_copy: ERROR: output_index " + output_index + " != output_length " + trpc_out_params_len );
					return_rc = -3;
				}
			}
		}
		
       
        return ( return_rc );
	}

	private int trpc_blocking_FT_copy_fingerprint = -1;

	/**
	 * This worker runs one FT_copy, directly or through BridgeFT, and then posts the code to the
	 * ticket.
	 */
	public static class trpc_nonblocking_FT_copy extends Thread
    {
		private final HarmonyFT owner;
		HarmonySessionHandle handle;
		byte[] 				remote_file_name_source;
        int 	               		remote_file_name_source_is_null;
		byte[] 				remote_file_name_destination;
        int 	               		remote_file_name_destination_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

		public trpc_nonblocking_FT_copy(
			HarmonyFT owner,
			HarmonySessionHandle handle,
			byte[] remote_file_name_source,
			byte[] remote_file_name_destination,
			HarmonyNBTicket nbticket,
			int trpc_use_backwards
			)
        {
            super("trpc_nonblocking_FT_copy_thread");
			this.owner = owner;
			
			remote_file_name_source_is_null = 0;
			remote_file_name_destination_is_null = 0;
			
			this.handle = handle;
			this.remote_file_name_source = remote_file_name_source;
			this.remote_file_name_destination = remote_file_name_destination;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
			handle = null;
			remote_file_name_source = null;
			remote_file_name_destination = null;
			nbticket = null;
        }


        public void run()
        {
        	int return_rc = 0; // return code
        	   
        	if ( trpc_use_backwards == 0 )
        		return_rc = owner.trpc_blocking_FT_copy ( handle, remote_file_name_source, remote_file_name_destination, nbticket );
        	else
        	{
        		// bridge call
        		BridgeFT bridge_object = new BridgeFT();
        		return_rc  = bridge_object.copy ( handle, remote_file_name_source, remote_file_name_destination, nbticket );
        		bridge_object = null;
        	}
        
        	// The code is posted before free clears the ticket reference.
        	if ( nbticket != null )
        		nbticket.finished(return_rc);
        	
        	// free allocated data
        	free();
        }
    }

	public int copy(
		HarmonySessionHandle handle,
		byte[] remote_file_name_source,
		byte[] remote_file_name_destination,
		HarmonyNBTicket nbticket
	)
	{
		int return_rc = 0;

		// bridge check
		int bridge = 0;
		if ( handle.server_handle != null && handle.server_handle.backwards )
			bridge = 1;

		int emulate = 0;
		if ( emulate == 0 )
		{
			if (nbticket == null)
			{
				// this is blocking
				// ---------------
				if ( bridge == 0 )
				{
					// non-bridge blocking
					nbticket = new HarmonyNBTicket();
					trpc_nonblocking_FT_copy t = new trpc_nonblocking_FT_copy ( this, handle, remote_file_name_source, remote_file_name_destination, nbticket, bridge );
					t.start();
		
					// wait
					nbticket.block();
					nbticket.cancel();
		
			   		t = null;

			   		// get return code from ticket
			   		double[] percent_complete = new double[1];
			   		int[] bytes_complete = new int[1];
			   		int[] nonblock_rc = new int[1];
		
			   		nbticket.check_progress ( percent_complete, bytes_complete, nonblock_rc );
			   		
			   		return_rc = nonblock_rc[0];
				}
				else
				{
					// bridge blocking
					BridgeFT bridge_object = new BridgeFT();
					return_rc = bridge_object.copy ( handle, remote_file_name_source, remote_file_name_destination, nbticket );
					bridge_object = null;
				}
			}
			else
			{
				// this is non-blocking
				// -----------------------

				// initialize ticket server
				return_rc = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_FT_copy t = new trpc_nonblocking_FT_copy ( this, handle, remote_file_name_source, remote_file_name_destination, nbticket, bridge );
				// Non-blocking copy queues its worker with addFunction, while blocking copy starts
				// its own thread at the start call above.
				handle.server_handle.addFunction(t);
				t = null;
			}
		}
		
		return ( return_rc );
	}

}
