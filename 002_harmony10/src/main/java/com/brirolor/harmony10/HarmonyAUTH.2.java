package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the AUTH password checks. Each call can run on the caller's thread, on a worker
 * thread that is waited for, or queued on the handle with a ticket.
 */
public class HarmonyAUTH
{
	public int trpc_blocking_AUTH_verifyPassword( HarmonyServerHandle server_handle , byte [] username , byte [] password , HarmonyNBTicket nbticket )
	{
		int trpc_index, length_temp;

		int trpc_input_length;
		byte [] trpc_input_buffer;
		int trpc_return_index , trpc_return_length;
		byte [] trpc_return_buffer;
		int trpc_return_value;
		int abort_flag;
		
		trpc_input_buffer = null;
		trpc_return_buffer = null;
		trpc_return_value = 0;
		abort_flag = 0;

		// The lookup result is cached per instance. -1 means not yet looked up, 0 makes every call
		// return -99 without touching the socket, and -2 is reset to -1 so the lookup runs again
		// on the next call.
		if( trpc_blocking_AUTH_verifyPassword_fingerprint == -1 )
			trpc_blocking_AUTH_verifyPassword_fingerprint = server_handle.trpc_client_fingerprint_lookup ( "62b80d503c6b65159a9fdd0d4ac681e1", "d30aec40097564c4976c65611773ceb9" );

		if( trpc_blocking_AUTH_verifyPassword_fingerprint == 0  )
			return -99;
		else if( trpc_blocking_AUTH_verifyPassword_fingerprint == -2  )
			trpc_blocking_AUTH_verifyPassword_fingerprint = -1;

			
			
       if (server_handle == null) return -12;

		// The counter read and the call both run under the handle's lock, so calls on one handle
		// are serialized.
		synchronized( server_handle.fish_state_mutex  )
		{
      		long localnum = EFRPCUtility.getFishCounter(server_handle);
       		final int trpc_version = server_handle.trpc_version;
         	final int trpc_encrypt = server_handle.encrypt;
          	final boolean bNull_term_strings = server_handle.zero_terminator;
        
			/* == Determine the length of the buffer that needs to be allocated == */
			/* one marker byte per string, plus its bytes and terminator when present */

			trpc_input_length = 0;
			// Worked size: a 5-byte username and a 3-byte password give 1 + 6 + 1 + 4 = 12. A null
			// string costs only its marker byte.
			trpc_input_length++;
			if( username != null )
				trpc_input_length += ( EFRPCUtility.bytestrlen ( username ) + 1 );
			trpc_input_length++;
			if( password != null )
				trpc_input_length += ( EFRPCUtility.bytestrlen ( password ) + 1 );

			/* == Create the Data Buffer == */
			if ( trpc_input_length > 0 )
				trpc_input_buffer = new byte [ trpc_input_length ];
			trpc_index = 0;
			// Password is written before username, which fixes the layout sent; the length sum
			// above does not depend on this order.
			if ( password == null)
				trpc_input_buffer[ trpc_index++ ] = 0;  /* * == null string == * */
			else
			{
				trpc_input_buffer [ trpc_index++ ] = 16;  /* * == length follows == * */
				length_temp = EFRPCUtility.bytestrlen ( password );
				System.arraycopy ( password , 0 , trpc_input_buffer , trpc_index , length_temp );
				// Versions below 10 never encrypt, 10 and 11 encrypt only when the handle's
				// encrypt flag is 1, and 12 and later always encrypt. Both branches consume length
				// plus one bytes, so the size computed above holds either way.
				if( (trpc_version >= 10) && ( (trpc_version < 12) ? trpc_encrypt : 1 ) == 1 )
				{
					// The terminator is written before the loop so that it is encrypted along with
					// the string bytes.
					trpc_input_buffer[ trpc_index + length_temp ] = 0;
					for( int ii=trpc_index; ii < trpc_index + length_temp + 1; ii++ )
						trpc_input_buffer[ii] = EFRPCUtility.encryptByte( trpc_input_buffer[ii] , server_handle );
					trpc_index += (length_temp + 1 );
				}
				else
				{
					trpc_index += ( length_temp + 0 );
					trpc_input_buffer[ trpc_index++ ] = 0;
				}
			}
			if ( username == null )
				trpc_input_buffer[ trpc_index++ ] = 0;  /* * == null string == * */
			else
			{
				trpc_input_buffer [ trpc_index++ ] = 16;  /* * == length follows == * */
				length_temp = EFRPCUtility.bytestrlen ( username );
				System.arraycopy ( username , 0 , trpc_input_buffer , trpc_index , length_temp );
				if( (trpc_version >= 10) && ( (trpc_version < 12) ? trpc_encrypt : 1 ) == 1 )
				{
					trpc_input_buffer[ trpc_index + length_temp ] = 0;
					for( int ii=trpc_index; ii < trpc_index + length_temp + 1; ii++ )
						trpc_input_buffer[ii] = EFRPCUtility.encryptByte( trpc_input_buffer[ii] , server_handle );
					trpc_index += (length_temp + 1 );
				}
				else
				{
					trpc_index += ( length_temp + 0 );
					trpc_input_buffer[ trpc_index++ ] = 0;
				}
			}

			// A mismatch is only logged and the buffer is still sent.
			if( trpc_index != trpc_input_length) System.err.println(
					 "AUTH_verifyPassword: ERROR: input_index " + trpc_index + " != input_length " + trpc_input_length);

			trpc_return_index = trpc_return_length = 0;

			int [] trpc_error_buffer = new int [ 1 ];
			trpc_error_buffer[0] = 0;
			if( abort_flag != 0){
				trpc_return_buffer = null;
				trpc_error_buffer[ 0 ] = -89;
			}

			if ( server_handle.m_socket == null ){
				trpc_return_buffer = null;
				trpc_error_buffer[0] = -88;
			}

			if( trpc_error_buffer[ 0 ] == 0 )
			{
				// A fingerprint of 1 sends "match"; any other value sends the second lookup string
				// instead.
				if( trpc_blocking_AUTH_verifyPassword_fingerprint == 1 )
					trpc_return_buffer = server_handle.m_socket.trpc_call( "AUTH_verifyPassword" , trpc_input_buffer ,
		    		               trpc_error_buffer, trpc_version, 1, 15, server_handle.timeout, 0, localnum , 
		    		               "match", nbticket );
				else
					trpc_return_buffer = server_handle.m_socket.trpc_call( "AUTH_verifyPassword" , trpc_input_buffer ,
		    		               trpc_error_buffer, trpc_version, 1, 15, server_handle.timeout, 0, localnum , 
		    		               "d30aec40097564c4976c65611773ceb9", nbticket );
			}
			int trpc_tcall_error = 0;

			// A null reply with no error reported becomes -1030, which maps to -10 below, so
			// decoding is reached only with a real buffer.
			if( trpc_return_buffer != null )
			{
				trpc_return_length = trpc_return_buffer.length;
			}
			else if( trpc_error_buffer[ 0 ] >= 0 )
			{
				trpc_error_buffer[ 0 ] = -1030;
			}

			// The negative error is also stored as the return length so the decode step is skipped
			// and the mapped code is returned. -88, set above when the handle has no socket, comes
			// back as -12, the same code returned for a null handle.
			if( trpc_error_buffer[ 0 ] < 0){
				trpc_tcall_error = trpc_return_length = trpc_error_buffer [ 0 ];
				if( trpc_tcall_error == -2 ) trpc_return_value = -2;
				else if( trpc_tcall_error == -4 ) trpc_return_value =  -99;
				else if( trpc_tcall_error == -90 ) trpc_return_value = -102 ;
				else if( trpc_tcall_error == -1027 ) trpc_return_value = -103 ;
				else if( trpc_tcall_error == -1030 ) trpc_return_value =  -10 ;
				else if( trpc_tcall_error == -1035 ) trpc_return_value =  -60 ;
				else if( trpc_tcall_error == -89 ) trpc_return_value = -41 ;
				else if( trpc_tcall_error == -88 ) trpc_return_value = -12 ;
				else if( trpc_tcall_error == -87 ) trpc_return_value = -24 ;
				else trpc_return_value = -100;
			}
			// The reply must be exactly one 4-byte int32; any other length yields -3.
			if( trpc_return_length >= 0 )
			{
trpc_return_value = EFRPCUtility.bufferToint32(trpc_return_buffer , trpc_return_index, trpc_version, server_handle, trpc_encrypt);
trpc_return_index += 4;
				if( trpc_return_index != trpc_return_length ){
				 	System.err.println(
					 	"AUTH_verifyPassword: ERROR: output_index " + trpc_return_index + " != output_length " + trpc_return_length );
						trpc_return_value = -3;
				}
			}
			
				}
		return trpc_return_value;
	}

	private int trpc_blocking_AUTH_verifyPassword_fingerprint = -1;

	/**
	 * Runs one verifyPassword call on its own thread and reports the status through the ticket
	 * when there is one.
	 */
	public static class trpc_nonblocking_AUTH_verifyPassword extends Thread
	{
		HarmonyServerHandle server_handle;
		byte [] username;
		int username_is_null;
		byte [] password;
		int password_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH auth;

		public trpc_nonblocking_AUTH_verifyPassword( HarmonyAUTH Auth , HarmonyServerHandle Server_handle , byte [] Username , byte [] Password , HarmonyNBTicket nbTicket , int URB )
		{
			super("trpc_nonblocking_AUTH_verifyPassword_thread");
			this.auth = Auth;
			username_is_null=0;
			password_is_null=0;
			this.server_handle = Server_handle;
			this.username = Username;
			this.password = Password;
			this.nbticket = nbTicket;
			this.trpc_use_backwards = URB;
		}
		public void free(){
			server_handle=null;
			this.username=null;
			this.password=null;
			nbticket=null;
		}
		public void run()
		{
			int status = 0;
			if( trpc_use_backwards == 0 )
				status = auth.trpc_blocking_AUTH_verifyPassword( server_handle , username , password , nbticket );
			else
				status = new BridgeAUTH().verifyPassword( server_handle , username , password , nbticket );
			if( nbticket != null )
				nbticket.finished( status );
			// Drops the references to the handle, credentials and ticket only after the status has
			// been delivered.
			free();
		}
	}

	/**
	 * With no ticket on a backwards handle the bridge is called on the caller's thread. With no
	 * ticket otherwise, a worker thread runs the call and this method waits for it. With a ticket
	 * the call is queued on the handle, 0 is returned at once, and the result arrives through the
	 * ticket.
	 */
	public int verifyPassword( HarmonyServerHandle Server_handle , byte [] Username , byte [] Password , HarmonyNBTicket nbTicket )
	{
		int status = 0;

		int trpc_use_backwards = 0;
		if( Server_handle != null && Server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}

		if( status == 0 )
		{
			if( nbTicket == null )
			{
				if( trpc_use_backwards != 0 )
				{
					status = new BridgeAUTH().verifyPassword( Server_handle , Username , Password , nbTicket );
				}
				else
				{
					// A private ticket lets the synchronous path reuse the threaded call and read
					// its result back once block() returns. trpc_use_backwards is 0 here, so the
					// worker takes the blocking branch.
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
                   trpc_nonblocking_AUTH_verifyPassword thread = new trpc_nonblocking_AUTH_verifyPassword( this,  Server_handle , Username , Password , nbticket , trpc_use_backwards );
                   thread.start();
					
					nbticket.block();
					nbticket.cancel();
					thread = null;
					
					double [] percent_complete = new double [ 1 ];
					int [] process_is_done = new int [ 1 ];
					int [] result = new int [ 1 ];
					// Only result is used; it carries the status the worker passed to finished().
					nbticket.check_progress ( percent_complete , process_is_done , result );
					status = result[0];
				}
			}
			else
			{
				status = 0;
				// The ticket is tied to the handle before the worker is queued.
				nbTicket.server_handle = Server_handle;
				Server_handle.addFunction( new trpc_nonblocking_AUTH_verifyPassword( this,  Server_handle , Username , Password , nbTicket , trpc_use_backwards ) );
			}
		}
		return status;
	}

	/**
	 * Same layout, encryption rule and error mapping as trpc_blocking_AUTH_verifyPassword; only
	 * the command name and fingerprint strings differ.
	 */
	public int trpc_blocking_AUTH_verifyPasswordUTF8( HarmonyServerHandle server_handle , byte [] username , byte [] password , HarmonyNBTicket nbticket )
	{
		int trpc_index, length_temp;

		int trpc_input_length;
		byte [] trpc_input_buffer;
		int trpc_return_index , trpc_return_length;
		byte [] trpc_return_buffer;
		int trpc_return_value;
		int abort_flag;
		
		trpc_input_buffer = null;
		trpc_return_buffer = null;
		trpc_return_value = 0;
		abort_flag = 0;

		// Cached per instance with the same -1, 0 and -2 meanings as the verifyPassword
		// fingerprint.
		if( trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint == -1 )
			trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint = server_handle.trpc_client_fingerprint_lookup ( "9d1e68238212df38c22c89ba5926da7a", "9b5aaa5658f337aab39b24a10b382296" );

		if( trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint == 0  )
			return -99;
		else if( trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint == -2  )
			trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint = -1;

			
			
       if (server_handle == null) return -12;

		synchronized( server_handle.fish_state_mutex  )
		{
      		long localnum = EFRPCUtility.getFishCounter(server_handle);
       		final int trpc_version = server_handle.trpc_version;
         	final int trpc_encrypt = server_handle.encrypt;
          	final boolean bNull_term_strings = server_handle.zero_terminator;
        
			/* == Determine the length of the buffer that needs to be allocated == */
			/* one marker byte per string, plus its bytes and terminator when present */

			trpc_input_length = 0;
			trpc_input_length++;
			if( username != null )
				trpc_input_length += ( EFRPCUtility.bytestrlen ( username ) + 1 );
			trpc_input_length++;
			if( password != null )
				trpc_input_length += ( EFRPCUtility.bytestrlen ( password ) + 1 );

			/* == Create the Data Buffer == */
			if ( trpc_input_length > 0 )
				trpc_input_buffer = new byte [ trpc_input_length ];
			trpc_index = 0;
			if ( password == null)
				trpc_input_buffer[ trpc_index++ ] = 0;  /* * == null string == * */
			else
			{
				trpc_input_buffer [ trpc_index++ ] = 16;  /* * == length follows == * */
				length_temp = EFRPCUtility.bytestrlen ( password );
				System.arraycopy ( password , 0 , trpc_input_buffer , trpc_index , length_temp );
				// Same version and encrypt-flag rule as verifyPassword, and both branches consume
				// length plus one bytes.
				if( (trpc_version >= 10) && ( (trpc_version < 12) ? trpc_encrypt : 1 ) == 1 )
				{
					trpc_input_buffer[ trpc_index + length_temp ] = 0;
					for( int ii=trpc_index; ii < trpc_index + length_temp + 1; ii++ )
						trpc_input_buffer[ii] = EFRPCUtility.encryptByte( trpc_input_buffer[ii] , server_handle );
					trpc_index += (length_temp + 1 );
				}
				else
				{
					trpc_index += ( length_temp + 0 );
					trpc_input_buffer[ trpc_index++ ] = 0;
				}
			}
			if ( username == null )
				trpc_input_buffer[ trpc_index++ ] = 0;  /* * == null string == * */
			else
			{
				trpc_input_buffer [ trpc_index++ ] = 16;  /* * == length follows == * */
				length_temp = EFRPCUtility.bytestrlen ( username );
				System.arraycopy ( username , 0 , trpc_input_buffer , trpc_index , length_temp );
				if( (trpc_version >= 10) && ( (trpc_version < 12) ? trpc_encrypt : 1 ) == 1 )
				{
					trpc_input_buffer[ trpc_index + length_temp ] = 0;
					for( int ii=trpc_index; ii < trpc_index + length_temp + 1; ii++ )
						trpc_input_buffer[ii] = EFRPCUtility.encryptByte( trpc_input_buffer[ii] , server_handle );
					trpc_index += (length_temp + 1 );
				}
				else
				{
					trpc_index += ( length_temp + 0 );
					trpc_input_buffer[ trpc_index++ ] = 0;
				}
			}

			if( trpc_index != trpc_input_length) System.err.println(
					 "AUTH_verifyPasswordUTF8: ERROR: input_index " + trpc_index + " != input_length " + trpc_input_length);

			trpc_return_index = trpc_return_length = 0;

			int [] trpc_error_buffer = new int [ 1 ];
			trpc_error_buffer[0] = 0;
			if( abort_flag != 0){
				trpc_return_buffer = null;
				trpc_error_buffer[ 0 ] = -89;
			}

			if ( server_handle.m_socket == null ){
				trpc_return_buffer = null;
				trpc_error_buffer[0] = -88;
			}

			if( trpc_error_buffer[ 0 ] == 0 )
			{
				if( trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint == 1 )
					trpc_return_buffer = server_handle.m_socket.trpc_call( "AUTH_verifyPasswordUTF8" , trpc_input_buffer ,
		    		               trpc_error_buffer, trpc_version, 1, 15, server_handle.timeout, 0, localnum , 
		    		               "match", nbticket );
				else
					trpc_return_buffer = server_handle.m_socket.trpc_call( "AUTH_verifyPasswordUTF8" , trpc_input_buffer ,
		    		               trpc_error_buffer, trpc_version, 1, 15, server_handle.timeout, 0, localnum , 
		    		               "9b5aaa5658f337aab39b24a10b382296", nbticket );
			}
			int trpc_tcall_error = 0;

			if( trpc_return_buffer != null )
			{
				trpc_return_length = trpc_return_buffer.length;
			}
			else if( trpc_error_buffer[ 0 ] >= 0 )
			{
				trpc_error_buffer[ 0 ] = -1030;
			}

			// Same error mapping as verifyPassword; a negative length skips the decode below.
			if( trpc_error_buffer[ 0 ] < 0){
				trpc_tcall_error = trpc_return_length = trpc_error_buffer [ 0 ];
				if( trpc_tcall_error == -2 ) trpc_return_value = -2;
				else if( trpc_tcall_error == -4 ) trpc_return_value =  -99;
				else if( trpc_tcall_error == -90 ) trpc_return_value = -102 ;
				else if( trpc_tcall_error == -1027 ) trpc_return_value = -103 ;
				else if( trpc_tcall_error == -1030 ) trpc_return_value =  -10 ;
				else if( trpc_tcall_error == -1035 ) trpc_return_value =  -60 ;
				else if( trpc_tcall_error == -89 ) trpc_return_value = -41 ;
				else if( trpc_tcall_error == -88 ) trpc_return_value = -12 ;
				else if( trpc_tcall_error == -87 ) trpc_return_value = -24 ;
				else trpc_return_value = -100;
			}
			// The reply must be exactly one 4-byte int32; any other length yields -3.
			if( trpc_return_length >= 0 )
			{
trpc_return_value = EFRPCUtility.bufferToint32(trpc_return_buffer , trpc_return_index, trpc_version, server_handle, trpc_encrypt);
trpc_return_index += 4;
				if( trpc_return_index != trpc_return_length ){
				 	System.err.println(
					 	"AUTH_verifyPasswordUTF8: ERROR: output_index " + trpc_return_index + " != output_length " + trpc_return_length );
						trpc_return_value = -3;
				}
			}
			
				}
		return trpc_return_value;
	}

	private int trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint = -1;

	/**
	 * Worker for verifyPasswordUTF8, with the same lifecycle as the verifyPassword worker.
	 */
	public static class trpc_nonblocking_AUTH_verifyPasswordUTF8 extends Thread
	{
		HarmonyServerHandle server_handle;
		byte [] username;
		int username_is_null;
		byte [] password;
		int password_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH auth;

		public trpc_nonblocking_AUTH_verifyPasswordUTF8( HarmonyAUTH Auth , HarmonyServerHandle Server_handle , byte [] Username , byte [] Password , HarmonyNBTicket nbTicket , int URB )
		{
			super("trpc_nonblocking_AUTH_verifyPasswordUTF8_thread");
			this.auth = Auth;
			username_is_null=0;
			password_is_null=0;
			this.server_handle = Server_handle;
			this.username = Username;
			this.password = Password;
			this.nbticket = nbTicket;
			this.trpc_use_backwards = URB;
		}
		public void free(){
			server_handle=null;
			this.username=null;
			this.password=null;
			nbticket=null;
		}
		public void run()
		{
			int status = 0;
			if( trpc_use_backwards == 0 )
				status = auth.trpc_blocking_AUTH_verifyPasswordUTF8( server_handle , username , password , nbticket );
			else
				status = new BridgeAUTH().verifyPasswordUTF8( server_handle , username , password , nbticket );
			if( nbticket != null )
				nbticket.finished( status );
			// References are dropped only after the ticket has been told the status.
			free();
		}
	}

	/**
	 * Same three modes as verifyPassword, dispatching to the UTF8 call.
	 */
	public int verifyPasswordUTF8( HarmonyServerHandle Server_handle , byte [] Username , byte [] Password , HarmonyNBTicket nbTicket )
	{
		int status = 0;

		int trpc_use_backwards = 0;
		if( Server_handle != null && Server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}

		if( status == 0 )
		{
			if( nbTicket == null )
			{
				if( trpc_use_backwards != 0 )
				{
					status = new BridgeAUTH().verifyPasswordUTF8( Server_handle , Username , Password , nbTicket );
				}
				else
				{
					// The worker takes the blocking branch here because trpc_use_backwards is 0 on
					// this path.
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
                   trpc_nonblocking_AUTH_verifyPasswordUTF8 thread = new trpc_nonblocking_AUTH_verifyPasswordUTF8( this,  Server_handle , Username , Password , nbticket , trpc_use_backwards );
                   thread.start();
					
					nbticket.block();
					nbticket.cancel();
					thread = null;
					
					double [] percent_complete = new double [ 1 ];
					int [] process_is_done = new int [ 1 ];
					int [] result = new int [ 1 ];
					nbticket.check_progress ( percent_complete , process_is_done , result );
					status = result[0];
				}
			}
			else
			{
				status = 0;
				nbTicket.server_handle = Server_handle;
				Server_handle.addFunction( new trpc_nonblocking_AUTH_verifyPasswordUTF8( this,  Server_handle , Username , Password , nbTicket , trpc_use_backwards ) );
			}
		}
		return status;
	}

}
