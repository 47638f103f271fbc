package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyAUTH{


	// This file implements the user authentication API.

	private int trpc_blocking_AUTH_getNumClasses_fingerprint = -1;

	public int trpc_physical_trpc_blocking_AUTH_getNumClasses( HarmonyServerHandle handle, HarmonyNBTicket nbticket )
	{

		int input_base = 0, input_index = 0, output_base = 0, output_index = 0;
		byte[] input = null, output = null;
		int return_value = 0;
		
		String def_fingerprint = "c5275291d3413537fe715df9690d789d";
		String edef_fingerprint = "59c322c708a4529819fc436eff1244d7";
		if( trpc_blocking_AUTH_getNumClasses_fingerprint == -1 )
		{
			trpc_blocking_AUTH_getNumClasses_fingerprint = handle.trpc_client_fingerprint_lookup( def_fingerprint, edef_fingerprint );
		}
		if( trpc_blocking_AUTH_getNumClasses_fingerprint == 0 )
		{
			// function could not be found
			return -99;
		}
		if( trpc_blocking_AUTH_getNumClasses_fingerprint == -2 )
		{
			// A lookup result of -2 is not cached. This call still proceeds as a non-match, and
			// the next call repeats the lookup.
			trpc_blocking_AUTH_getNumClasses_fingerprint = -1;
		}

		// Confirm that the server handle is valid.
		if( handle == null ) return return_value;

		byte[] b;
		int iintvalue;

		// The fish counter is read and the call is made while the handle's mutex is held, so calls
		// on one handle never interleave between the two.
		synchronized( handle.fish_state_mutex )
		{
			long fish_counter = EFRPCUtility.getFishCounter( handle );
			int trpc_version = handle.trpc_version;
			int encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;

			// Nothing is sent for this call, so input_length is 0 and input stays null.
			int input_base1 = input_base + 0; // base offset (accumulating input_length )
			input_base1 += 0; // nested structs
			input_base1 += 0; // child == NULL (maybe this is harmless)
			int input_length = input_base1;

			if( input_length > 0 )
			{
				b = new byte[ input_length ];
				input = b;
			}

			// A length mismatch is only logged; the call is still sent.
			if( input_index != input_length )
			{
				System.err.println( "AUTH_getNumClasses: ERROR: input_index " 
						+ input_index + " != input_length " + input_length );
			}

			int[] trpc_error_ptr = new int[1];
			trpc_error_ptr[0] = 0;
			boolean forceError = false;
			if( forceError )
			{
				trpc_error_ptr[0] = -89;
				output = null;
			}
			// With no socket, the call is skipped and the error becomes -88.
			if( handle.m_socket == null )
			{
				trpc_error_ptr[0] = -88;
				output = null;
			}

			if( trpc_error_ptr[0] == 0 )
			{
				if( trpc_blocking_AUTH_getNumClasses_fingerprint == 1 )
				{
					// After a fingerprint match, "match" is sent in place of the fingerprint
					// string.
					output = handle.m_socket.trpc_call("AUTH_getNumClasses", input, trpc_error_ptr, trpc_version, 1, 15, handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else
				{
					output = handle.m_socket.trpc_call("AUTH_getNumClasses", input, trpc_error_ptr, trpc_version, 1, 15, handle.timeout, 0, fish_counter, "59c322c708a4529819fc436eff1244d7", nbticket );
				}
				
			}

			output_base = 0;
			int output_length = 0;
			if( output != null )
			{
				output_length = output.length;
			}
			else if( trpc_error_ptr[0] >= 0 )
			{
				trpc_error_ptr[0] = -1030;
			}

			// A negative error is copied into output_length, so decoding is skipped and the result
			// stays 0.
			if( trpc_error_ptr[0] < 0 ) output_length = trpc_error_ptr[0];
			if( output_length >= 0 )
			{
				// The reply must be exactly one 4-byte int; anything longer gives -3.
				iintvalue = 
					EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle, encrypt);
				return_value = iintvalue;
				output_index += 4;

				if( output_index != output_length )
				{
					System.err.println( "AUTH_getNumClasses: ERROR: output_index " 
							+ output_index + " != output_length " + output_length );
					return_value = -3;
				}
			}

		} // end synchronized

		return return_value;
	}

	/**
	 * Worker that runs the blocking call and hands its result to the ticket. Only
	 * trpc_use_backwards == 0 makes the call; otherwise 0 is reported.
	 */
	public static class trpc_physical_trpc_nonblocking_AUTH_getNumClasses extends Thread
	{
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH owner;
		
		public trpc_physical_trpc_nonblocking_AUTH_getNumClasses( HarmonyAUTH own, HarmonyServerHandle v1, HarmonyNBTicket v2, int v3 )
		{
			super( "trpc_physical_trpc_nonblocking_AUTH_getNumClasses_thread" );
			owner = own;
			server_handle = v1;
			nbticket = v2;
			trpc_use_backwards = v3;
		}

		public void free()
		{
			server_handle = null;
			nbticket = null;
		}

		public void run()
		{
			int return_value = 0;
			if( trpc_use_backwards == 0 )
			{
				return_value = owner.trpc_physical_trpc_blocking_AUTH_getNumClasses( server_handle, nbticket );
			}

			if( nbticket != null ) nbticket.finished(return_value);

			// References are dropped after the ticket is finished so the thread no longer holds
			// the handle.
			this.free();
		}
	}

	/**
	 * Without a ticket, a temporary ticket is made, the worker is queued on the server handle, and
	 * this thread blocks until it finishes. The result is read back from the ticket's error slot.
	 * With a ticket, the call returns 0 at once and the result arrives through the ticket.
	 */
	public int trpc_physical_AUTH_getNumClasses( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
	{
		int return_value = 0;

		boolean trpc_is_nonblocking = false;
		int trpc_use_backwards = 0; // 1 if we call bridge directly, 0 if we call blocking.
		boolean forceNoEventloop = false;

		if( !forceNoEventloop )
		{
			if( nbticket == null )
			{
				// no ticket given: queue the call and wait for its result
				if( trpc_use_backwards == 0 )
				{
					nbticket = new HarmonyNBTicket();
					server_handle.addFunction( new trpc_physical_trpc_nonblocking_AUTH_getNumClasses( this,server_handle, nbticket, trpc_use_backwards ) );

					nbticket.block();
					// The ticket is cancelled only after block() returns, so the worker has
					// already called finished().
					nbticket.cancel();

					double[] progress_ptr = new double[1];
					int[] remaining_ptr = new int[1];
					int[] error_ptr = new int[1];
					nbticket.check_progress( progress_ptr, remaining_ptr, error_ptr);
					progress_ptr = null;
					return_value = error_ptr[0];
				}

			}
			else
			{
				return_value = 0;
				// The ticket gets its server handle before the worker is queued, so it is set
				// before the worker can run.
				nbticket.server_handle = server_handle;
				server_handle.addFunction( new trpc_physical_trpc_nonblocking_AUTH_getNumClasses( this,server_handle, nbticket, trpc_use_backwards ) );

				nbticket = null;
			}
		}

		return return_value;
	}



	private int trpc_blocking_AUTH_getNumUsers_fingerprint = -1;

	/**
	 * Same sequence as getNumClasses, but the request carries the session's secure handle as its
	 * only 4 bytes.
	 */
	public int trpc_physical_trpc_blocking_AUTH_getNumUsers( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{

		int input_base = 0, input_index = 0, output_base = 0, output_index = 0;
		byte[] input = null, output = null;
		int return_value = 0;

		String def_fingerprint = "ede14c189bcdc74b4af9930f38856b0c";
		String edef_fingerprint = "5392ca42651889080f30954cfd117cd1";
		if( trpc_blocking_AUTH_getNumUsers_fingerprint == -1 )
		{
			trpc_blocking_AUTH_getNumUsers_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( def_fingerprint, edef_fingerprint );
		}
		if( trpc_blocking_AUTH_getNumUsers_fingerprint == 0 )
		{
			// function could not be found
			return -99;
		}
		if( trpc_blocking_AUTH_getNumUsers_fingerprint == -2 )
		{
			trpc_blocking_AUTH_getNumUsers_fingerprint = -1;
		}

		// Confirm that the server handle is valid.
		if( handle.server_handle == null ) return return_value;

		byte[] b;
		int iintvalue;
		synchronized( handle.server_handle.fish_state_mutex )
		{
			long fish_counter = EFRPCUtility.getFishCounter( handle.server_handle );
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;

			int input_base1 = input_base + 0; // base offset (accumulating input_length )
			input_base1 += 0; // nested structs
			input_base1 += 4; // tmp_handle (byte,short, or 4 bytes?)
			input_base1 += 0; // child == NULL (maybe this is harmless)
			int input_length = input_base1;

			if( input_length > 0 )
			{
				b = new byte[ input_length ];
				input = b;
			}

			// The secure handle is the entire request here: 4 bytes, matching input_length.
			int secure_handle = handle.secure_handle;
			EFRPCUtility.int32ToBuffer(
					input,
					input_index,
					secure_handle, trpc_version, handle.server_handle, encrypt);
			input_index += 4;

			if( input_index != input_length )
			{
				System.err.println( "AUTH_getNumUsers: ERROR: input_index " 
						+ input_index + " != input_length " + input_length );
			}

			int[] trpc_error_ptr = new int[1];
			trpc_error_ptr[0] = 0;
			boolean forceError = false;
			if( forceError )
			{
				trpc_error_ptr[0] = -89;
				output = null;
			}
			if( handle.server_handle.m_socket == null )
			{
				trpc_error_ptr[0] = -88;
				output = null;
			}

			if( trpc_error_ptr[0] == 0 )
			{
				if( trpc_blocking_AUTH_getNumUsers_fingerprint == 1 )
				{
					output = handle.server_handle.m_socket.trpc_call("AUTH_getNumUsers", input, trpc_error_ptr, trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else
				{
					output = handle.server_handle.m_socket.trpc_call("AUTH_getNumUsers", input, trpc_error_ptr, trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_counter, "5392ca42651889080f30954cfd117cd1", nbticket );
				}
				
			}

			output_base = 0;
			int output_length = 0;
			if( output != null )
			{
				output_length = output.length;
			}
			else if( trpc_error_ptr[0] >= 0 )
			{
				trpc_error_ptr[0] = -1030;
			}

			if( trpc_error_ptr[0] < 0 ) output_length = trpc_error_ptr[0];
			if( output_length >= 0 )
			{
				iintvalue = 
					EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle.server_handle, encrypt);
				return_value = iintvalue;
				output_index += 4;

				if( output_index != output_length )
				{
					System.err.println( "AUTH_getNumUsers: ERROR: output_index " 
							+ output_index + " != output_length " + output_length );
					return_value = -3;
				}
			}

		} // end synchronized

		return return_value;
	}

	public static class trpc_physical_trpc_nonblocking_AUTH_getNumUsers extends Thread
	{
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH owner;
		
		public trpc_physical_trpc_nonblocking_AUTH_getNumUsers(HarmonyAUTH own, HarmonySessionHandle v1, HarmonyNBTicket v2, int v3 )
		{
			super( "trpc_physical_trpc_nonblocking_AUTH_getNumUsers_thread" );
			owner = own;
			
			handle = v1;
			nbticket = v2;
			trpc_use_backwards = v3;
		}

		public void free()
		{
			handle = null;
			nbticket = null;
		}

		public void run()
		{
			int return_value = 0;
			if( trpc_use_backwards == 0 )
			{
				return_value = owner.trpc_physical_trpc_blocking_AUTH_getNumUsers( handle, nbticket );
			}

			if( nbticket != null ) nbticket.finished(return_value);

			this.free();
		}
	}

	public int trpc_physical_AUTH_getNumUsers( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
		int return_value = 0;

		boolean trpc_is_nonblocking = false;
		int trpc_use_backwards = 0; // 1 if we call bridge directly, 0 if we call blocking.
		boolean forceNoEventloop = false;

		if( !forceNoEventloop )
		{
			if( nbticket == null )
			{
				// no ticket given: queue the call and wait for its result
				if( trpc_use_backwards == 0 )
				{
					nbticket = new HarmonyNBTicket();
					handle.server_handle.addFunction( new trpc_physical_trpc_nonblocking_AUTH_getNumUsers( this,handle, nbticket, trpc_use_backwards ) );

					nbticket.block();
					nbticket.cancel();

					double[] progress_ptr = new double[1];
					int[] remaining_ptr = new int[1];
					int[] error_ptr = new int[1];
					nbticket.check_progress( progress_ptr, remaining_ptr, error_ptr);
					progress_ptr = null;
					return_value = error_ptr[0];
				}

			}
			else
			{
				return_value = 0;
				nbticket.server_handle = handle.server_handle;
				handle.server_handle.addFunction( new trpc_physical_trpc_nonblocking_AUTH_getNumUsers( this,handle, nbticket, trpc_use_backwards ) );

				nbticket = null;
			}
		}

		return return_value;
	}


	/**
	 * Worker for getNumUsers. It uses the bridge when trpc_use_backwards is 1 and the blocking
	 * call otherwise, and it reports through the ticket in both cases.
	 */
	public static class trpc_nonblocking_AUTH_getNumUsers extends Thread
	{
		HarmonySessionHandle handle;
		int[] num_users;
		int num_users_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH owner;
		
		public trpc_nonblocking_AUTH_getNumUsers(HarmonyAUTH own, HarmonySessionHandle v1, int[] v2, HarmonyNBTicket v3, int v4 )
		{
			super( "trpc_nonblocking_AUTH_getNumUsers_thread" );
			
			owner = own;
			
			num_users_is_null = 0;

			handle = v1;
			num_users = v2;
			nbticket = v3;
			trpc_use_backwards = v4;
		}

		public void free()
		{
			handle = null;
			nbticket = null;
		}

		public void run()
		{
			int return_value = 0;
			if( trpc_use_backwards == 0 )
			{
				return_value = owner.trpc_blocking_AUTH_getNumUsers( handle, num_users, nbticket );
			}
			else
			{
				return_value = (new BridgeAUTH()).getNumUsers( handle, num_users, nbticket );
			}

			if( nbticket != null ) nbticket.finished(return_value);

			this.free();
		}
	}

	public int getNumUsers( HarmonySessionHandle handle, int[] num_users, HarmonyNBTicket nbticket )
	{
		int return_value = 0;

		boolean trpc_is_nonblocking = false;
		int trpc_use_backwards = 0; // 1 if we call bridge directly, 0 if we call blocking.
		// A server handle flagged backwards sends the call through BridgeAUTH instead of this
		// file's protocol.
		if( (handle.server_handle != null) && (handle.server_handle.backwards) ) trpc_use_backwards = 1;
		boolean forceNoEventloop = false;

		if( !forceNoEventloop )
		{
			if( nbticket == null )
			{
				// no ticket given: run the call and wait for its result
				if( trpc_use_backwards == 0 )
				{
					nbticket = new HarmonyNBTicket();
					// This worker is started as its own thread rather than queued with addFunction
					// on the server handle.
					new trpc_nonblocking_AUTH_getNumUsers( this,handle, num_users, nbticket, trpc_use_backwards ).start();

					nbticket.block();
					nbticket.cancel();

					double[] progress_ptr = new double[1];
					int[] remaining_ptr = new int[1];
					int[] error_ptr = new int[1];
					nbticket.check_progress( progress_ptr, remaining_ptr, error_ptr);
					progress_ptr = null;
					return_value = error_ptr[0];
				}
				else
				{
					// In backwards mode with no ticket, the bridge is called directly on this
					// thread without a ticket.
					return_value = (new BridgeAUTH()).getNumUsers( handle, num_users, nbticket );
				}

			}
			else
			{
				return_value = 0;
				nbticket.server_handle = handle.server_handle;
				new trpc_nonblocking_AUTH_getNumUsers( this,handle, num_users, nbticket, trpc_use_backwards ).start();

				nbticket = null;
			}
		}

		return return_value;
	}



	private int trpc_blocking_AUTH_getUserList_fingerprint = -1;

	/**
	 * usernames must have room for the count the server returns, which is written into
	 * num_users[0]. The return value is the server's result, or a negative code on transport or
	 * decode failure.
	 */
	public int trpc_blocking_AUTH_getUserList( HarmonySessionHandle handle, byte[][] usernames, int[] num_users
			, HarmonyNBTicket nbticket )
	{

		int input_base = 0, input_index = 0, output_base = 0, output_index = 0;
		byte[] input = null, output = null;
		int return_value = 0;
		
		String def_fingerprint = "52210a260706d53f878e5618e740c11d";
		String edef_fingerprint = "122139c1a3bca20fb31b2a4e728d543c";
		if( trpc_blocking_AUTH_getUserList_fingerprint == -1 )
		{
			trpc_blocking_AUTH_getUserList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( def_fingerprint, edef_fingerprint );
		}
		if( trpc_blocking_AUTH_getUserList_fingerprint == 0 )
		{
			// function could not be found
			return -99;
		}
		if( trpc_blocking_AUTH_getUserList_fingerprint == -2 )
		{
			trpc_blocking_AUTH_getUserList_fingerprint = -1;
		}

		// Confirm that the server handle is valid.
		if( handle.server_handle == null ) return -12;

		byte[] b;
		int iintvalue;
		boolean booleanvalue;

		synchronized( handle.server_handle.fish_state_mutex )
		{
			long fish_counter = EFRPCUtility.getFishCounter( handle.server_handle );
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;

			int input_base1 = input_base + 0; // base offset (accumulating input_length )
			input_base1 += 0; // nested structs
			// Each [out] pointer costs one marker byte, and num_users adds its 4-byte value when
			// present. With both pointers given, the request is 1+4+1+4 = 10 bytes; with num_users
			// null it is 6.
			input_base1 += 1; // pointer to num_users changes size of [out] parameter
			if( num_users != null ) input_base1 += 4;
			input_base1 += 1; // pointer to usernames changes size of [out] parameter
			input_base1 += 4; // tmp_handle (byte,short, or 4 bytes?)
			input_base1 += 0; // child == NULL (maybe this is harmless)
			int input_length = input_base1;

			if( input_length > 0 )
			{
				b = new byte[ input_length ];
				input = b;
			}

			// pointer marker: 0 for null, 16 for a present value
			if( num_users == null )
			{
				input[ input_index++ ] = (byte)0;
			}
			else
			{
				input[ input_index++ ] = (byte)16;
				EFRPCUtility.int32ToBuffer(
						input,
						input_index,
						num_users[0], trpc_version, handle.server_handle, encrypt);
				input_index += 4;
			}

			if( usernames == null )
			{
				input[ input_index++ ] = (byte)0;
			}
			else
			{
				input[ input_index++ ] = (byte)16;
			}

			int secure_handle = handle.secure_handle;
			EFRPCUtility.int32ToBuffer(
					input,
					input_index,
					secure_handle, trpc_version, handle.server_handle, encrypt);
			input_index += 4;

			if( input_index != input_length )
			{
				System.err.println( "AUTH_getUserList: ERROR: input_index " 
						+ input_index + " != input_length " + input_length );
			}

			int[] trpc_error_ptr = new int[1];
			trpc_error_ptr[0] = 0;
			boolean forceError = false;
			if( forceError )
			{
				trpc_error_ptr[0] = -89;
				output = null;
			}
			if( handle.server_handle.m_socket == null )
			{
				trpc_error_ptr[0] = -88;
				output = null;
			}

			if( trpc_error_ptr[0] == 0 )
			{
				if( trpc_blocking_AUTH_getUserList_fingerprint == 1 )
				{
					output = handle.server_handle.m_socket.trpc_call("AUTH_getUserList", input, trpc_error_ptr, trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else
				{
					output = handle.server_handle.m_socket.trpc_call("AUTH_getUserList", input, trpc_error_ptr, trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_counter, "122139c1a3bca20fb31b2a4e728d543c", nbticket );
				}
				
			}

			output_base = 0;
			int output_length = 0;
			if( output != null )
			{
				output_length = output.length;
			}
			else if( trpc_error_ptr[0] >= 0 )
			{
				trpc_error_ptr[0] = -1030;
			}

			if( trpc_error_ptr[0] < 0 )
			{
				output_length = trpc_error_ptr[0];

				// translate the transport error into an API return code
				if( output_length == -2 ) return_value = -2;
				else if( output_length == -4 ) return_value = -99;
				else if( output_length == -90 ) return_value = -102;
				else if( output_length == -1027 ) return_value = -103;
				else if( output_length == -1030 ) return_value = -10;
				else if( output_length == -1035 ) return_value = -60;
				else if( output_length == -89 ) return_value = -41;
				else if( output_length == -88 ) return_value = -12;
				else if( output_length == -87 ) return_value = -24;
				else return_value = -100;
			}
			// The first 4 bytes of the reply are the server's return value. Then come the
			// num_users marker and value, the usernames marker, and one entry per name.
			if( output_length >= 0 )
			{
				iintvalue = 
					EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle.server_handle, encrypt);
				return_value = iintvalue;
				output_index += 4;

				if( num_users != null )
				{
					booleanvalue = ( output[output_index++] == (byte)0 );
					// Only the local reference is cleared. Because count is then 0 below, a null
					// num_users in the reply means no names are read.
					if( booleanvalue ) num_users = null;
					else
					{
						iintvalue = 
							EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle.server_handle, encrypt);
						num_users[0] = iintvalue;
						output_index += 4;
					}
				}
				else
				{
					// num_users was sent as absent, but the reply still carries its marker. A
					// nonzero marker is followed by 4 bytes that must be skipped to stay aligned.
					booleanvalue = ( output[output_index++] == (byte)0 );
					if( booleanvalue == false ) output_index += 4;
				}

				booleanvalue = ( output[output_index++] == (byte)0 );
				if( booleanvalue ) usernames = null;
				else
				{
					int ix = 0;
					int count = ( num_users != null ) ? num_users[0] : 0;
					// The count comes from the num_users value the reply just decoded. It must lie
					// between 0 and usernames.length. Otherwise the result is -3, no names are
					// read, and the leftover bytes then fail the length check below.
					if( usernames == null || count < 0 || count > usernames.length )
					{
						System.err.println( "AUTH_getUserList: ERROR: user count " 
								+ count + " does not fit the usernames array" );
						return_value = -3;
						count = 0;
					}
					// The loop stops at the end of the reply as well as at count. A short reply
					// leaves ix below count and gives -3 at the check after the loop.
					while( ix < count && output_index < output_length )
					{
						byte as_pointer = 16;
						// From version 2 on, each name carries its own presence byte (0 means
						// null). Before that, every name is treated as present.
						if( trpc_version >= 2 ) as_pointer = output[output_index++];
						booleanvalue = ( as_pointer == (byte)0 );
						if( booleanvalue ) usernames[ix] = null;
						else
						{
							int[] tmp_int_ptr = new int[1];
							// The string decoder uses the handle's encrypt setting only below
							// version 12; from 12 on it is passed 1. tmp_int_ptr receives the
							// number of bytes consumed, which advances output_index.
							usernames[ix] = EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version, handle.server_handle, tmp_int_ptr, (trpc_version < 12) ? encrypt : 1);
							output_index += tmp_int_ptr[0];
						}

						ix++;
					}
					if( ix < count ) return_value = -3;
				}

				// Any unread or over-read bytes mark the whole result as -3, even after names were
				// filled in.
				if( output_index != output_length )
				{
					System.err.println( "AUTH_getUserList: ERROR: output_index " 
							+ output_index + " != output_length " + output_length );
					return_value = -3;
				}
			}

		} // end synchronized

		return return_value;
	}


	/**
	 * Worker for getUserList. usernames and num_users are shared with the caller, who sees the
	 * filled arrays once the ticket finishes.
	 */
	public static class trpc_nonblocking_AUTH_getUserList extends Thread
	{
		HarmonySessionHandle handle;
		byte[][] usernames;
		int usernames_is_null;
		int[] num_users;
		int num_users_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH owner;
		public trpc_nonblocking_AUTH_getUserList(HarmonyAUTH own, HarmonySessionHandle v1, byte[][] v2, int[] v3, HarmonyNBTicket v4, int v5 )
		{
			super( "trpc_nonblocking_AUTH_getUserList_thread" );
			
			owner = own; 
			
			usernames_is_null = 0;
			num_users_is_null = 0;

			handle = v1;
			usernames = v2;
			num_users = v3;
			nbticket = v4;
			trpc_use_backwards = v5;
		}

		public void free()
		{
			handle = null;
			usernames = null;
			nbticket = null;
		}

		public void run()
		{
			int return_value = 0;
			if( trpc_use_backwards == 0 )
			{
				return_value = owner.trpc_blocking_AUTH_getUserList( handle, usernames, num_users, nbticket );
			}
			else
			{
				return_value = (new BridgeAUTH()).getUserList( handle, usernames, num_users, nbticket );
			}

			if( nbticket != null ) nbticket.finished(return_value);

			this.free();
		}
	}


}
