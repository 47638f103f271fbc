package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {


	/**
	 * Same dispatch as deleteAllJobsInMailbox. A null ticket runs synchronously and returns the
	 * result. A non-null ticket queues the work, returns 0 at once, and reports the result through
	 * the ticket.
	 */
	public  int deleteJobInMailbox(HarmonySessionHandle handle, byte [] mailbox, byte [] password, int job_id, HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		int trpc_use_backwards = 0;
		int jobIdIsNull = 0;


		if( null != handle.server_handle )
			if( handle.server_handle.backwards ) {
				trpc_use_backwards = 1;
			}



		if( jobIdIsNull == 0 ) {
			// Synchronous path. In backwards mode the bridge runs on the caller's thread.
			// Otherwise a worker thread does the call and this thread waits on a private ticket.
			if( null == nbticket ) {
				if(  trpc_use_backwards != 0 ) {
					return_value = (new BridgeSCAN()).deleteJobInMailbox(handle, mailbox, password, job_id, nbticket);
				}
				else  {

					nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_deleteJobInMailbox(this,  handle, mailbox, password, job_id, nbticket, trpc_use_backwards).start();
					nbticket.block();
					nbticket.cancel();

					double progress []  = new double [1];
					int[] fds= new int [1];
					int error_id [] = new int [1];

					nbticket.check_progress(progress, fds, error_id);
					nbticket = null;
					progress = null;
					fds = null;

					return_value = error_id[0];	

				}
			} else {
				// insert into queue cases
				return_value = 0;
				// The queued path dereferences handle.server_handle, so it requires a connected
				// handle.
				nbticket.server_handle = handle.server_handle;
				handle.server_handle.addFunction(new trpc_nonblocking_SCAN_deleteJobInMailbox(this, handle, mailbox, password, job_id, nbticket, trpc_use_backwards));
				nbticket = null;
				return return_value;
			}
		}
		return return_value;
	}

	private int trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = -1;

	/**
	 * Worker that runs one deleteAllJobsInMailbox call and reports its result through the ticket.
	 */
	public static class trpc_nonblocking_SCAN_deleteAllJobsInMailbox extends Thread {
		private final HarmonySCAN scan;

		public trpc_nonblocking_SCAN_deleteAllJobsInMailbox(HarmonySCAN scan, HarmonySessionHandle handle, byte [] mailbox, byte [] password, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_deleteAllJobsInMailbox_thread");
			this.scan = scan;
			mailbox_is_null = 0;
			password_is_null = 0;
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		/**
		 * Drops references once the call is done so a retained thread object does not hold the
		 * password and buffers.
		 */
		public void free() {

			this.handle = null;
			this.mailbox = null;
			this.password = null;
			this.nbticket = null;

		}

		@Override
		public void run() {

			int return_value;

			if( trpc_use_backwards == 0 ) {
				return_value = scan.trpc_blocking_SCAN_deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
			} else { 
				return_value = (new BridgeSCAN()).deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
			}

			// finished must come before free(), because free() clears nbticket.
			if(null != nbticket ) {
				nbticket.finished(return_value);
			}

			free();
		}
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		HarmonyNBTicket nbticket;

		int mailbox_is_null;
		int password_is_null;

		int trpc_use_backwards;

	}

	/**
	 * A null nbticket blocks until the result is known and returns it. A non-null nbticket queues
	 * the call on the server handle, returns 0 immediately, and delivers the real result through
	 * nbticket.finished.
	 */
	public  int deleteAllJobsInMailbox(HarmonySessionHandle handle, byte [] mailbox, byte [] password, HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		int trpc_use_backwards = 0;


		if( null != handle.server_handle )
			if( handle.server_handle.backwards ) {
				trpc_use_backwards = 1;
			}



		{
			if( null == nbticket ) {
				if(  trpc_use_backwards != 0 ) {
					return_value = (new BridgeSCAN()).deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
				}
				else  {

					nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_deleteAllJobsInMailbox(this,  handle, mailbox, password, nbticket, trpc_use_backwards).start();
					// block() returns once the worker calls finished. The result is then read back
					// as error_id and becomes the return value.
					nbticket.block();
					nbticket.cancel();

					double progress []  = new double [1];
					int[] fds= new int [1];
					int error_id [] = new int [1];

					nbticket.check_progress(progress, fds, error_id);
					nbticket = null;
					progress = null;
					fds = null;

					return_value = error_id[0];	

				}
			} else {
				// insert into queue cases
				return_value = 0;
				// Requires handle.server_handle to be non-null. The ticket is tied to it before
				// the work is queued.
				nbticket.server_handle = handle.server_handle;
				handle.server_handle.addFunction(new trpc_nonblocking_SCAN_deleteAllJobsInMailbox(this, handle, mailbox, password, nbticket, trpc_use_backwards));
				nbticket = null;
				return return_value;
			}
		}
		return return_value;
	}

	/**
	 * Encodes, sends and decodes one SCAN_deleteAllJobsInMailbox request. Returns -99 when the
	 * fingerprint lookup yields 0, -12 without a server handle, a mapped negative code on
	 * transport failure, -3 on a reply of the wrong length, and otherwise the server's value.
	 */
	public int trpc_blocking_SCAN_deleteAllJobsInMailbox(HarmonySessionHandle handle, byte [] mailbox, byte [] password, HarmonyNBTicket nbticket)
	{

		byte [] input_buffer = null;
		int input_length = 0;
		int input_index = 0;
		byte [] output_buffer = null;
		int output_length = 0;
		int output_index = 0;
		int[]status = null;
		int return_value = 0;
		int client_cancel = 0;
		boolean zero_terminator;
		int encrypt;
		int trpc_version;



		// special fingerprint handling 
		String server_text_fingerprint;
		String client_fingerprint;
		int real_fingerprint = 1;


		server_text_fingerprint = "6cd9a20d73987b286f63cdf110b0f74d";
		client_fingerprint = "5299003c01a059b8f3bb38510ef633c1";


		// The lookup result is cached per instance. -1 means "not looked up yet", and the lookup
		// runs only once a server handle exists, so a null handle leaves the cache at -1.
		if( trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == -1 && handle.server_handle != null )
			trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_text_fingerprint, client_fingerprint);


		/* error case do nothing */
		if( trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == 0)
		{
			return -99;
		}
		// -2 lets this call go ahead but resets the cache, so the next call repeats the lookup.
		// Until then the fingerprint is not 1, so the client string is sent instead of "match".
		if( trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == -2)
			trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = -1;



		if( handle.server_handle == null ) {

			return -12;
		}

		// The fish counter, the version/encrypt snapshot, the encoding and the call all happen
		// under one lock, because encryptByte and int32ToBuffer depend on per-connection state
		// that must match the counter sent with this request.
		synchronized(handle.server_handle.fish_state_mutex) 
		{
			long fish_counter;
			fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);


			trpc_version = handle.server_handle.trpc_version;
			encrypt = handle.server_handle.encrypt;
			zero_terminator = handle.server_handle.zero_terminator;


			// encode the request into a buffer 

			int input_size = 0; 
			// secure handle
			input_size += 4;

			// Each string field costs one presence byte. A non-null string adds its bytestrlen
			// plus one terminator byte. Example: password of 3 bytes and null mailbox gives 4 +
			// (1+3+1) + 1 = 10 bytes.
			int password_size = 0;

			password_size += 1;



			if( password != null ) 
				password_size += EFRPCUtility.bytestrlen( password ) + 1;


			input_size += password_size;

			password_size = 0;


			int mailbox_size = 0;

			mailbox_size += 1;



			if( mailbox != null ) 
				mailbox_size += EFRPCUtility.bytestrlen( mailbox ) + 1;


			input_size += mailbox_size;

			mailbox_size = 0;


			/////////////////////////////////////////////////////////////////////////////
			//
			//  allocate the input buffer 
			//
			/////////////////////////////////////////////////////////////////////////////  
			input_length = input_size;



			// input_length is at least 4 here, so the buffer always exists for the writes below.
			if( input_length > 0 )  {
				input_buffer = new byte[ input_length ];
			}


			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of password
			//
			//////////////////////////////////////////////////////////////////////////////////

			if( null == password ) 
				input_buffer[ input_index++ ] = 0;
			else {
				// Presence byte: 16 means a value follows, 0 means null with nothing after it.
				input_buffer[ input_index++ ] = 16;
				int temp_size = EFRPCUtility.bytestrlen( password);

				System.arraycopy(password, 0, input_buffer, input_index, temp_size);

				// Encryption applies from version 10 on. Versions 10 and 11 encrypt only when
				// encrypt == 1, and 12 and later always do. The terminator is written first so it
				// is encrypted together with the string bytes.
				if( trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
					input_buffer[ input_index + temp_size ] = 0;

					for( int input_index_iter = input_index; input_index_iter < input_index + temp_size + 1; input_index_iter++ )
					{
						input_buffer[ input_index_iter ] = EFRPCUtility.encryptByte( input_buffer[ input_index_iter ], handle.server_handle );			      
					}
					input_index += temp_size + 1;
				}
				else {
					// Plain path: the terminator goes out unencrypted.
					input_index += temp_size;
					input_buffer[ input_index++ ] = 0;
				}
			}



			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of mailbox
			//
			//////////////////////////////////////////////////////////////////////////////////

			if( null == mailbox ) 
				input_buffer[ input_index++ ] = 0;
			else {
				input_buffer[ input_index++ ] = 16;
				int temp_size = EFRPCUtility.bytestrlen( mailbox);

				System.arraycopy(mailbox, 0, input_buffer, input_index, temp_size);

				if( trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
					input_buffer[ input_index + temp_size ] = 0;

					for( int input_index_iter = input_index; input_index_iter < input_index + temp_size + 1; input_index_iter++ )
					{
						input_buffer[ input_index_iter ] = EFRPCUtility.encryptByte( input_buffer[ input_index_iter ], handle.server_handle );			      
					}
					input_index += temp_size + 1;
				}
				else {
					input_index += temp_size;
					input_buffer[ input_index++ ] = 0;
				}
			}



			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of secure handle
			//
			//////////////////////////////////////////////////////////////////////////////////

			EFRPCUtility.int32ToBuffer( input_buffer,  input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);

			input_index += 4;  

			//  check for buffer overrun
			if( input_index != input_length )
			{
				System.err.println("SCAN_deleteAllJobsInMailbox: ERROR: input_index " + input_index +
						" != input_length " + input_length);
			}



			status = new int[1];
			status[ 0 ] = 0;

			if( client_cancel != 0 ) {
				status[0] = -89;
				output_buffer = null;
			}

			if( handle.server_handle.m_socket == null ) {
				status[0] = -88;
				output_buffer = null;
			}

			// The fingerprint selects whether "match" or the client string is sent with the call.
			if( status[0] == 0 ) {
				if( trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == 1 ) {
					output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobsInMailbox", input_buffer, status, trpc_version, real_fingerprint, 6002, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
				} else {
					output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobsInMailbox", input_buffer, status, trpc_version, real_fingerprint, 6002, handle.server_handle.timeout, 0, fish_counter, "5299003c01a059b8f3bb38510ef633c1", nbticket);
				}
			}


			if( output_buffer != null ) {
				output_length = output_buffer.length;   
			} else {
				// A null reply with no error status is treated as -1030, which maps to -10 below.
				if (status[ 0 ] >= 0) {
					status[ 0 ] = -1030;	    
				}	  
			}

			if(  status[ 0 ]  < 0 ) {
				// map the transport status to the return code

				int error = status[ 0  ];
				// A negative length also skips deserialization below.
				output_length = error;

				// Transport status to return code: -2 to -2, -4 to -99, -90 to -102, -1027 to
				// -103, -1030 to -10, -1035 to -60, -89 to -41, -88 to -12, -87 to -24, anything
				// else to -100.
				if( error == -2 )
					return_value = -2;
				else if( error == -4 )
					return_value = -99;
				else if( error == -90 )
					return_value = -102;
				else if( error == -1027 )
					return_value = -103;
				else if( error == -1030 )
					return_value = -10;
				else if( error == -1035 )
					return_value = -60;
				else if( error == -89 )
					return_value = -41;
				else if( error == -88 )
					return_value = -12;
				else if( error == -87 )
					return_value = -24;
				else
					return_value = -100;



			} else {
				// successful RPC call

			}
			input_buffer = null;


			if( output_length >= 0 ) {

				///////////////////////////////////////////////////////////////////////////////////
				//
				// output buffer deserialization of return value
				//
				///////////////////////////////////////////////////////////////////////////////////   	  


				return_value = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_version, handle.server_handle, encrypt);

				output_index += 4;  


				//  check for buffer overrun
				if( output_index != output_length )
				{
					System.err.println("SCAN_deleteAllJobsInMailbox: ERROR: output_index " + output_index +
							" != output_length " + output_length);

					return_value = -3;

				}


			}
		}

		return return_value;

	}

	/**
	 * Like trpc_blocking_SCAN_deleteAllJobsInMailbox, but the request also carries job_id and a
	 * presence flag for found. Example size: mailbox of 4 bytes and null password give 4 + (1+4+1)
	 * + 1 + 4 + 1 = 16.
	 */
	public int trpc_blocking_SCAN_isJobInMailbox(HarmonySessionHandle handle, byte [] mailbox, byte [] password, int job_id, boolean [] found, HarmonyNBTicket nbticket)
	{

		byte [] input_buffer = null;
		int input_length = 0;
		int input_index = 0;
		byte [] output_buffer = null;
		int output_length = 0;
		int output_index = 0;
		int[]status = null;
		int return_value = 0;
		int client_cancel = 0;
		boolean zero_terminator;
		int encrypt;
		int trpc_version;



		// special fingerprint handling 
		String server_text_fingerprint;
		String client_fingerprint;
		int real_fingerprint = 1;


		server_text_fingerprint = "62cce47d8cde7a06d3433f1cb73c82b9";
		client_fingerprint = "d19f7de7c70e677dd86cb425f34d1595";


		if( trpc_blocking_SCAN_isJobInMailbox_fingerprint == -1 && handle.server_handle != null )
			trpc_blocking_SCAN_isJobInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_text_fingerprint, client_fingerprint);


		/* error case do nothing */
		if( trpc_blocking_SCAN_isJobInMailbox_fingerprint == 0)
		{
			return -99;
		}
		if( trpc_blocking_SCAN_isJobInMailbox_fingerprint == -2)
			trpc_blocking_SCAN_isJobInMailbox_fingerprint = -1;



		if( handle.server_handle == null ) {

			return -12;
		}

		synchronized(handle.server_handle.fish_state_mutex) 
		{
			long fish_counter;
			fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);


			trpc_version = handle.server_handle.trpc_version;
			encrypt = handle.server_handle.encrypt;
			zero_terminator = handle.server_handle.zero_terminator;


			// encode the request into a buffer 

			int input_size = 0; 
			// job_id
			input_size += 4;

			int mailbox_size = 0;

			mailbox_size += 1;



			if( mailbox != null ) 
				mailbox_size += EFRPCUtility.bytestrlen( mailbox ) + 1;


			input_size += mailbox_size;

			mailbox_size = 0;


			int password_size = 0;

			password_size += 1;



			if( password != null ) 
				password_size += EFRPCUtility.bytestrlen( password ) + 1;


			input_size += password_size;

			password_size = 0;


			// secure handle
			input_size += 4;

			// presence flag of found
			input_size += 1;


			/////////////////////////////////////////////////////////////////////////////
			//
			//  allocate the input buffer 
			//
			/////////////////////////////////////////////////////////////////////////////  
			input_length = input_size;



			if( input_length > 0 )  {
				input_buffer = new byte[ input_length ];
			}


			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of found presence flag
			//
			//////////////////////////////////////////////////////////////////////////////////

			if( null == found ) 
				input_buffer[ input_index++ ] = 0;
			else
				input_buffer[ input_index++ ] = 16;


			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of job_id
			//
			//////////////////////////////////////////////////////////////////////////////////

			EFRPCUtility.int32ToBuffer( input_buffer,  input_index, job_id, trpc_version, handle.server_handle, encrypt);

			input_index += 4;  


			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of password
			//
			//////////////////////////////////////////////////////////////////////////////////

			if( null == password ) 
				input_buffer[ input_index++ ] = 0;
			else {
				input_buffer[ input_index++ ] = 16;
				int temp_size = EFRPCUtility.bytestrlen( password);

				System.arraycopy(password, 0, input_buffer, input_index, temp_size);

				if( trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
					input_buffer[ input_index + temp_size ] = 0;

					for( int input_index_iter = input_index; input_index_iter < input_index + temp_size + 1; input_index_iter++ )
					{
						input_buffer[ input_index_iter ] = EFRPCUtility.encryptByte( input_buffer[ input_index_iter ], handle.server_handle );			      
					}
					input_index += temp_size + 1;
				}
				else {
					input_index += temp_size;
					input_buffer[ input_index++ ] = 0;
				}
			}



			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of mailbox
			//
			//////////////////////////////////////////////////////////////////////////////////

			if( null == mailbox ) 
				input_buffer[ input_index++ ] = 0;
			else {
				input_buffer[ input_index++ ] = 16;
				int temp_size = EFRPCUtility.bytestrlen( mailbox);

				System.arraycopy(mailbox, 0, input_buffer, input_index, temp_size);

				if( trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
					input_buffer[ input_index + temp_size ] = 0;

					for( int input_index_iter = input_index; input_index_iter < input_index + temp_size + 1; input_index_iter++ )
					{
						input_buffer[ input_index_iter ] = EFRPCUtility.encryptByte( input_buffer[ input_index_iter ], handle.server_handle );			      
					}
					input_index += temp_size + 1;
				}
				else {
					input_index += temp_size;
					input_buffer[ input_index++ ] = 0;
				}
			}



			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of secure handle
			//
			//////////////////////////////////////////////////////////////////////////////////

			EFRPCUtility.int32ToBuffer( input_buffer,  input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);

			input_index += 4;  

			//  check for buffer overrun
			if( input_index != input_length )
			{
				System.err.println("SCAN_isJobInMailbox: ERROR: input_index " + input_index +
						" != input_length " + input_length);
			}



			status = new int[1];
			status[ 0 ] = 0;

			if( client_cancel != 0 ) {
				status[0] = -89;
				output_buffer = null;
			}

			if( handle.server_handle.m_socket == null ) {
				status[0] = -88;
				output_buffer = null;
			}

			if( status[0] == 0 ) {
				if( trpc_blocking_SCAN_isJobInMailbox_fingerprint == 1 ) {
					output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_isJobInMailbox", input_buffer, status, trpc_version, real_fingerprint, 6002, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
				} else {
					output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_isJobInMailbox", input_buffer, status, trpc_version, real_fingerprint, 6002, handle.server_handle.timeout, 0, fish_counter, "d19f7de7c70e677dd86cb425f34d1595", nbticket);
				}
			}


			if( output_buffer != null ) {
				output_length = output_buffer.length;   
			} else {
				if (status[ 0 ] >= 0) {
					status[ 0 ] = -1030;	    
				}	  
			}

			if(  status[ 0 ]  < 0 ) {
				// map the transport status to the return code

				int error = status[ 0  ];
				output_length = error;

				if( error == -2 )
					return_value = -2;
				else if( error == -4 )
					return_value = -99;
				else if( error == -90 )
					return_value = -102;
				else if( error == -1027 )
					return_value = -103;
				else if( error == -1030 )
					return_value = -10;
				else if( error == -1035 )
					return_value = -60;
				else if( error == -89 )
					return_value = -41;
				else if( error == -88 )
					return_value = -12;
				else if( error == -87 )
					return_value = -24;
				else
					return_value = -100;

			}
			input_buffer = null;


			if( output_length >= 0 ) {

				///////////////////////////////////////////////////////////////////////////////////
				//
				// output buffer deserialization of return value
				//
				///////////////////////////////////////////////////////////////////////////////////   	  


				return_value = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_version, handle.server_handle, encrypt);

				output_index += 4;  


				///////////////////////////////////////////////////////////////////////////////////
				//
				// output buffer deserialization of found
				//
				///////////////////////////////////////////////////////////////////////////////////   	  

				if( found != null ) {
					if( output_buffer[ output_index++ ] != 0 ) {
						found[ 0 ] = EFRPCUtility.bufferToboolean( output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
						output_index += 4;
					}
				} else if( output_buffer[ output_index++ ] != 0 ) {
					// value present but not wanted, skip it
					output_index += 4;
				}


				//  check for buffer overrun
				if( output_index != output_length )
				{
					System.err.println("SCAN_isJobInMailbox: ERROR: output_index " + output_index +
							" != output_length " + output_length);

					return_value = -3;

				}


			}
		}

		return return_value;

	}

	private int trpc_blocking_SCAN_isJobInMailbox_fingerprint = -1;

	/**
	 * Worker for isJobInMailbox. It writes into the caller's found array before signalling the
	 * ticket.
	 */
	public static class trpc_nonblocking_SCAN_isJobInMailbox extends Thread {

		private final HarmonySCAN scan;

		public trpc_nonblocking_SCAN_isJobInMailbox(HarmonySCAN scan, HarmonySessionHandle handle, byte [] mailbox, byte [] password, int job_id, boolean [] found, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_isJobInMailbox_thread");
			this.scan = scan;
			mailbox_is_null = 0;
			password_is_null = 0;
			found_is_null = 0;
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.job_id = job_id;
			this.found = found;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			this.handle = null;
			this.mailbox = null;
			this.password = null;
			this.nbticket = null;

		}

		@Override
		public void run() {

			int return_value;

			if( trpc_use_backwards == 0 ) {
				return_value = scan.trpc_blocking_SCAN_isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
			} else { 
				return_value = (new BridgeSCAN()).isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
			}

			if(null != nbticket ) {
				nbticket.finished(return_value);
			}

			free();
		}
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int job_id;
		boolean[] found;
		HarmonyNBTicket nbticket;

		int mailbox_is_null;
		int password_is_null;
		int found_is_null;

		int trpc_use_backwards;

	}

	/**
	 * Same dispatch rules as deleteAllJobsInMailbox. With a queued ticket, found is filled in only
	 * after the ticket finishes, not on return.
	 */
	public  int isJobInMailbox(HarmonySessionHandle handle, byte [] mailbox, byte [] password, int job_id, boolean [] found, HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		int trpc_use_backwards = 0;
		int foundIsNull = 0;
		int jobIdIsNull = 0;


		if( null != handle.server_handle )
			if( handle.server_handle.backwards ) {
				trpc_use_backwards = 1;
			}



		if( jobIdIsNull == 0 ) {
			if( null == nbticket ) {
				if(  trpc_use_backwards != 0 ) {
					return_value = (new BridgeSCAN()).isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
				}
				else  {

					nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_isJobInMailbox(this,  handle, mailbox, password, job_id, found, nbticket, trpc_use_backwards).start();
					nbticket.block();
					nbticket.cancel();

					double progress []  = new double [1];
					int[] fds= new int [1];
					int error_id [] = new int [1];

					nbticket.check_progress(progress, fds, error_id);
					nbticket = null;
					progress = null;
					fds = null;

					return_value = error_id[0];	

				}
			} else {
				// insert into queue cases
				return_value = 0;
				nbticket.server_handle = handle.server_handle;
				handle.server_handle.addFunction(new trpc_nonblocking_SCAN_isJobInMailbox(this, handle, mailbox, password, job_id, found, nbticket, trpc_use_backwards));
				nbticket = null;
				return return_value;
			}
		}
		return return_value;
	}
}
