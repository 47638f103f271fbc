package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER {

	//====================================================================
	//	SERVER_clearVideoMailboxJobs
	//====================================================================

	/**
	Clear the video mailbox jobs on the server.
	@param server_handle a pointer to the tread struct for this connection
	@param nbticket the non-blocking ticket, if desired
	@returns error values from the server

	 **/

	public int clearVideoMailboxJobs(HarmonyServerHandle server_handle,HarmonyNBTicket nbticket)
	{
		int rc = 0;
		int trpc_use_backwards = 0;

		// A handle flagged backwards is served through BridgeSERVER in place of the remote call.
		if( (server_handle != null) && (server_handle.backwards == true) ) trpc_use_backwards = 1;
		if( 0 != 0) return(rc);

		// Without a ticket the call blocks and returns the server's result. With a ticket it
		// returns 0 at once, and the result is delivered through the ticket.
		if (nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeSERVER b = new BridgeSERVER();
				rc = b.clearVideoMailboxJobs(server_handle,nbticket);
			} else {
				/* run on a worker thread and wait for the result */
				HarmonyNBTicket bt = new HarmonyNBTicket();
				new trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle, bt, trpc_use_backwards).start();
				// block() waits for the worker to call finished(). The result is then read from
				// slot 0 of trpc_result.
				bt.block();
				bt.cancel();
				double []percent_complete = new double[1];
				int []trpc_status = new int[1];
				int [] trpc_result = new int[1];
				bt.check_progress( percent_complete, trpc_status, trpc_result);
				bt = null;
				rc = trpc_result[0];
			}
		}
		else {
			rc = 0;
			// The ticket is bound to the handle before the worker starts.
			nbticket.server_handle = server_handle;
			new trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle, nbticket, trpc_use_backwards).start();
			nbticket = null;
		}


		return(rc);

	}

	private int trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = -1;

	public int trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket)
	{
		java.lang.String functionname = "SERVER_clearVideoMailboxJobs";

		byte[] input_buf;										/* hold the transmitted bytes */
		int input_length = 0;									/* the number of bytes sent to fish */
		int input_index = 0;									/* a walking index into the data */
		byte[] output_buf = null;								/* hold the received bytes */
		int output_length = 0;									/* the number of bytes fish sent back */
		int output_index = 0;									/* a walking index into the data */
		int rc = 0;

		int trpc_status[] = new int[1];

		int result;
		int length;

		// This value is written as the presence byte of a present argument. A 0 byte marks a null
		// one.
		int packet_version = 16;

		int trpc_version = 0;
		boolean zero_terminator = false;
		int encrypt = 0;

		long fish_counter = 0;

		boolean trpc_disable_thread = false;

		// A null handle returns -12, the same code as a handle without a socket.
		if( server_handle == null ) return( -12 );

		// The fingerprint is cached per instance: -1 means not looked up yet. A lookup result of 0
		// makes every call return -99 without contacting the server. A result of -2 is reset to -1
		// so the next call looks it up again. Only 1 makes the call send "match" in place of the
		// hash string.
		if (this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == -1) {
			this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = server_handle.trpc_client_fingerprint_lookup("51f5b25be50506ebf8c7083563010884", "a9ce323baf75cdb01efa9aebe40ede53");
		}
		if( this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == 0 ) {
			return( -99 );
		}
		else {
			if (this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == -2)
				this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = -1;
		}

		if( server_handle != null )
		{
			// Reading the counter, taking the version and encrypt snapshot, packing, and the call
			// itself all happen under one lock on the handle. Concurrent calls on the same handle
			// are therefore serialized.
			synchronized( server_handle.fish_state_mutex )
			{
				fish_counter = EFRPCUtility.getFishCounter( server_handle );

				trpc_version = server_handle.trpc_version;
				encrypt = server_handle.encrypt;
				zero_terminator = server_handle.zero_terminator;

				// Each argument takes one presence byte, plus its string length and a terminator
				// when present. For example, password "abc" with a null username gives 1+3+1 + 1 =
				// 6 bytes.
				input_length = 0;
				input_length++;															// presence byte
				if( ! ( password == null ) ) input_length += 0 + ( EFRPCUtility.bytestrlen(password) + 1 );
				input_length++;															// presence byte
				if( ! ( username == null ) ) input_length += 0 + ( EFRPCUtility.bytestrlen(username) + 1 );

				input_buf = null;
				if (input_length > 0) input_buf = new byte[input_length];

				input_index = 0;

				// Password is packed before username, the reverse of the parameter order. The wire
				// layout depends on this order.
				if ( password == null ) {
					input_buf[input_index++] = 0;
				} else {
					input_buf[input_index++] = (byte) packet_version;
					length = EFRPCUtility.bytestrlen(password);
					{
						int tmp_index;
						System.arraycopy(password,0,input_buf,input_index,length);
						tmp_index = input_index;
						// Version 12 and above always encrypts. Versions 10 and 11 encrypt only
						// when encrypt is 1. Below 10 the string is sent in plain bytes.
						if( ( trpc_version >= 10 ) && ( ( trpc_version >= 12 ) || ( encrypt == 1 ) ) )
						{
							/* the string and its terminator are sent encrypted */
							input_buf[input_index+length] = (byte)0;
							// The loop covers length+1 bytes so that the terminator is encrypted
							// along with the string.
							for (int local_index = tmp_index; local_index < (tmp_index+length+1); local_index++)
							{
								input_buf[local_index] = EFRPCUtility.encryptByte(input_buf[local_index],server_handle);
							}
							input_index += (length+1);
						}
						else
						{
							// On the plain path the terminator is written unencrypted after the
							// copied bytes.
							input_index+=length;
							input_buf[input_index++] = 0;
						}
					}
				}

				if ( username == null ) {
					input_buf[input_index++] = 0;
				} else {
					input_buf[input_index++] = (byte)packet_version;
					length = EFRPCUtility.bytestrlen(username);
					{
						int tmp_index;
						System.arraycopy(username,0,input_buf,input_index,length);
						tmp_index = input_index;
						if( ( trpc_version >= 10 ) && ( ( trpc_version >= 12 ) || ( encrypt == 1 ) ) )
						{
							/* the string and its terminator are sent encrypted */
							input_buf[input_index+length] = (byte)0;
							for (int local_index = tmp_index; local_index < (tmp_index+length+1); local_index++)
							{
								input_buf[local_index] = EFRPCUtility.encryptByte(input_buf[local_index],server_handle);
							}
							input_index += (length+1);
						}
						else
						{
							input_index+=length;
							input_buf[input_index++] = 0;
						}
					}
				}

				// A size mismatch is only logged. The buffer is still sent.
				if( input_index != input_length )
				{
					System.err.println("SERVER_clearVideoMailboxJobs: ERROR: input_index " + input_index + " != input_length " + input_length );
				}
				{
					trpc_status[0] = 0;

					if (trpc_disable_thread == true){
						trpc_status[0] = -89;
						output_buf = null;
					}
					if (server_handle.m_socket == null) {
						trpc_status[0] = -88;
						output_buf = null;
					}

					if (trpc_status[0] == 0) {
						if (this.trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == 1) {
							output_buf = server_handle.m_socket.trpc_call(functionname, input_buf, trpc_status, trpc_version, 1, 17, server_handle.timeout, 0, fish_counter, "match", nbticket);
						} else {
							output_buf = server_handle.m_socket.trpc_call(functionname, input_buf, trpc_status, trpc_version, 1, 17, server_handle.timeout, 0, fish_counter, "a9ce323baf75cdb01efa9aebe40ede53", nbticket);
						}
					}
					// A null reply with a non-negative status is turned into -1030, which maps to
					// rc -10 below.
					if( output_buf != null )
						{ output_length = output_buf.length; }
					else if (trpc_status[0] >= 0) trpc_status[0] = -1030;

					// Transport statuses are mapped to API return codes. Any status not listed
					// becomes -100.
					if( trpc_status[0] < 0 ) {
						result = trpc_status[0];
						// Setting output_length negative skips the decoding block below, so rc
						// keeps the mapped error.
						output_length = result;
						if (result  == -2) {
							rc = -2;
						}
						else if (result  == -4) {
							rc = (-99);
						}
						else if (result  == -90) {
							rc = (-102);
						}
						else if (result  == -1027) {
							rc = (-103);
						}
						else if (result  == -1030) {
							rc = (-10);
						}
						else if (result  == -1035) {
							rc = (-60);
						}
						else if (result  ==  -89) {
							rc = (-41);
						}
						else if (result  ==  -88) {
							rc = (-12);
						}
						else if (result  ==  -87) {
							rc = (-24);
						}
						else {
							rc = (-100);
						}
					}

					// The reply must be exactly one 4-byte int32, which becomes rc. Any other
					// length yields -3 and overrides the decoded value.
					if (output_length >= 0)
					{
						output_index = 0;
						rc = EFRPCUtility.bufferToint32( output_buf,output_index,trpc_version,server_handle,encrypt);
						output_index += (4);
						if( output_index != output_length )
						{
							System.err.println("SERVER_clearVideoMailboxJobs: ERROR: output_index " + output_index + " != output_length " + output_length );
							rc = -3;
						}
					}
				}
			}
		}
		return rc;
	}

	/**
	trpc_physical implementation of SERVER_clearVideoMailboxJobs
	**/
	public static class trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs extends Thread
	{
		private HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		byte[] username;
		byte[] password;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs(HarmonySERVER owner,HarmonyServerHandle server_handle,
					byte[] username,byte[] password,
					HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.username = username;
			this.password = password;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			this.server_handle = null;
			this.username = null;
			this.password = null;
			this.nbticket = null;
		}

		public void run(){
			int rc = 0;

			if(this.trpc_use_backwards == 0){
				rc = this.owner.trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs( this.server_handle, this.username,
						this.password, this.nbticket);
			}
			if(nbticket != null) nbticket.finished(rc);
			// References are dropped once the ticket has been finished.
			this.free();
		}
	}

	/** {d:int32} **/
	public int trpc_physical_SERVER_clearVideoMailboxJobs(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket ){
		int rc = 0;

		// This path never uses the bridge, because the flag stays 0.
		int trpc_use_backwards = 0;

		if( 0 != 0) return(rc);

		if (nbticket == null) {
			if( trpc_use_backwards == 0) {

				/* run on the handle's worker and wait for the result */
				{
					HarmonyNBTicket bt = new HarmonyNBTicket();
					// The worker is queued on the handle with addFunction instead of being started
					// as its own thread.
					server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle, username, password, bt, trpc_use_backwards));
					bt.block();
					bt.cancel();
					double []percent_complete = new double[1];
					int []trpc_status = new int[1];
					int [] trpc_result = new int[1];
					bt.check_progress( percent_complete, trpc_status, trpc_result);
					bt = null;
					rc = trpc_result[0];
				}
			}
		}
		else {
			rc = 0;

			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle,username,password, nbticket, trpc_use_backwards));
			nbticket = null;
		}
		return(rc);
	}



	//====================================================================
	//	SERVER_isIdle
	//====================================================================

	/**
	See if the server is busy.
	@param server_handle a pointer to the tread struct for this connection
	@param nbticket the non-blocking ticket, if desired
	@returns error values from the server

	 **/

	public int isIdle(HarmonyServerHandle server_handle,HarmonyNBTicket nbticket)
	{
		int rc = 0;
		int trpc_use_backwards = 0;

		// A handle flagged backwards is served through BridgeSERVER on the blocking path. The
		// worker thread honours the same flag on the ticket path.
		if( (server_handle != null) && (server_handle.backwards == true) ) trpc_use_backwards = 1;
		if( 0 != 0) return(rc);

		if (nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeSERVER b = new BridgeSERVER();
				rc = b.isIdle(server_handle,nbticket);
			} else {
				/* run on a worker thread and wait for the result */
				HarmonyNBTicket bt = new HarmonyNBTicket();
				new trpc_nonblocking_SERVER_isIdle(this, server_handle, bt, trpc_use_backwards).start();
				bt.block();
				bt.cancel();
				double []percent_complete = new double[1];
				int []trpc_status = new int[1];
				int [] trpc_result = new int[1];
				bt.check_progress( percent_complete, trpc_status, trpc_result);
				bt = null;
				rc = trpc_result[0];
			}
		}
		else {
			// With a ticket, 0 is returned at once and the real result arrives through the ticket.
			rc = 0;
			nbticket.server_handle = server_handle;
			new trpc_nonblocking_SERVER_isIdle(this, server_handle, nbticket, trpc_use_backwards).start();
			nbticket = null;
		}



		return(rc);

	}

	public static class trpc_nonblocking_SERVER_isIdle extends Thread
	{
		private HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_isIdle(HarmonySERVER owner,HarmonyServerHandle server_handle,
				HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_nonblocking_SERVER_isIdle_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			this.server_handle = null;
			this.nbticket = null;
		}

		/**
		 * The worker calls either the remote or the bridge implementation, then finishes the
		 * ticket with its rc.
		 */
		public void run(){
			int rc = 0;

			if(this.trpc_use_backwards == 0){
				rc = this.owner.trpc_blocking_SERVER_isIdle( this.server_handle, this.nbticket);
			} else {
				BridgeSERVER b = new BridgeSERVER();
				rc = b.isIdle( this.server_handle, this.nbticket);
			}
			if(nbticket != null) nbticket.finished(rc);
			this.free();
		}
	}

	//====================================================================
	//	SERVER_query_api_version
	//====================================================================

	/**
	Get the value of the current API version.
	@param server_handle a pointer to the tread struct for this connection
	@param major_version  the major version out parm
	@param minor_version  the minor version out parm
	@param nbticket the non-blocking ticket, if desired

	 **/

	public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version,HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;

		if( (server_handle != null) && (server_handle.backwards == true) ) trpc_use_backwards = 1;
		if( 0 != 0) return;

		if (nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeSERVER b = new BridgeSERVER();
				b.query_api_version(server_handle,major_version, minor_version,nbticket);
			} else {
				/* run on a worker thread and wait for the result */
				HarmonyNBTicket bt = new HarmonyNBTicket();
				new trpc_nonblocking_SERVER_query_api_version(this, server_handle, major_version, minor_version, bt, trpc_use_backwards).start();
				bt.block();
				bt.cancel();
				double []percent_complete = new double[1];
				int []trpc_status = new int[1];
				int [] trpc_result = new int[1];
				bt.check_progress( percent_complete, trpc_status, trpc_result);
				bt = null;
			}
		}
		else {
			nbticket.server_handle = server_handle;
			// On the ticket path the worker is queued on the handle, while the blocking path
			// starts a fresh thread.
			server_handle.addFunction(new trpc_nonblocking_SERVER_query_api_version(this, server_handle, major_version, minor_version, nbticket, trpc_use_backwards));
			nbticket = null;
		}


	}

	public static class trpc_nonblocking_SERVER_query_api_version extends Thread
	{
		private HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		int[] major_version;
		int[] minor_version;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_query_api_version(HarmonySERVER owner,HarmonyServerHandle server_handle,
				int[] major_version,int[] minor_version,
				HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_nonblocking_SERVER_query_api_version_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			this.server_handle = null;
			this.nbticket = null;
		}

		public void run(){
			if(this.trpc_use_backwards == 0){
				 this.owner.trpc_blocking_SERVER_query_api_version( this.server_handle, this.major_version,this.minor_version,this.nbticket);
			} else {
				BridgeSERVER b = new BridgeSERVER();
				b.query_api_version( this.server_handle, this.major_version, this.minor_version, this.nbticket);
			}
			// There is no return value, so the ticket is finished without a result. The versions
			// arrive through the caller's arrays.
			if(nbticket != null) nbticket.finished();
			this.free();
		}
	}

	private int trpc_blocking_SERVER_query_api_version_fingerprint = -1;

	public void trpc_blocking_SERVER_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version,HarmonyNBTicket nbticket)
	{
		java.lang.String functionname = "SERVER_query_api_version";

		byte[] input_buf;										/* hold the transmitted bytes */
		int input_length = 0;									/* the number of bytes sent to fish */
		int input_index = 0;									/* a walking index into the data */
		byte[] output_buf = null;								/* hold the received bytes */
		int output_length = 0;									/* the number of bytes fish sent back */
		int output_index = 0;									/* a walking index into the data */

		int trpc_status[] = new int[1];


		int int32;
		int packet_version = 16;

		int trpc_version = 0;
		boolean zero_terminator = false;
		int encrypt = 0;

		long fish_counter = 0;

		boolean trpc_disable_thread = false;

		// A null handle returns without touching the arrays.
		if( server_handle == null ) return;

		if( server_handle != null )
		{
			synchronized( server_handle.fish_state_mutex )
			{


				fish_counter = EFRPCUtility.getFishCounter( server_handle );

				trpc_version = server_handle.trpc_version;
				encrypt = server_handle.encrypt;
				zero_terminator = server_handle.zero_terminator;

				// The request carries only two presence bytes, telling the server which values the
				// caller wants.
				input_length = 0;
				input_length++;															// presence byte
				input_length++;															// presence byte

				input_buf = null;
				if (input_length > 0) input_buf = new byte[input_length];

				input_index = 0;

				// Minor is packed before major, the reverse of the parameter order. The reply uses
				// the same order.
				if( minor_version == null )
				{
					input_buf[input_index] = 0;
					input_index++;
				}
				else
				{
					input_buf[input_index] = (byte) packet_version;
					input_index++;
				}

				if( major_version == null )
				{
					input_buf[input_index] = 0;
					input_index++;
				}
				else
				{
					input_buf[input_index] = (byte) packet_version;
					input_index++;
				}

				if( input_index != input_length )
				{
					System.err.println("SERVER_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length );
				}
				{
					trpc_status[0] = 0;

					if (trpc_disable_thread == true){
						trpc_status[0] = -89;
						output_buf = null;
					}
					if (server_handle.m_socket == null) {
						trpc_status[0] = -88;
						output_buf = null;
					}

					if (trpc_status[0] == 0) {
						if (this.trpc_blocking_SERVER_query_api_version_fingerprint == 1) {
							output_buf = server_handle.m_socket.trpc_call(functionname, input_buf, trpc_status, trpc_version, 1, 17, server_handle.timeout, 0, fish_counter, "match", nbticket);
						} else {
							output_buf = server_handle.m_socket.trpc_call(functionname, input_buf, trpc_status, trpc_version, 1, 17, server_handle.timeout, 0, fish_counter, "1ad97ef083413c94e0645cd9879ee7eb", nbticket);
						}
					}
					if( output_buf != null )
						{ output_length = output_buf.length; }
					else if (trpc_status[0] >= 0) trpc_status[0] = -1030;

					// On an error status the decode is skipped and both arrays keep their previous
					// contents.
					if( trpc_status[0] < 0 ) {
						output_length = trpc_status[0];
					}

					// Each reply slot is a presence byte followed by a 4-byte int32 when that byte
					// is nonzero. With both values present the reply is 1+4 + 1+4 = 10 bytes.
					if (output_length >= 0)
					{
						output_index = 0;
						if( minor_version != null )
						{
							if( output_buf[output_index] == 0 )
							{
								output_index++;
							}
							else
							{
								output_index++;
								int32 = EFRPCUtility.bufferToint32( output_buf,output_index,trpc_version,server_handle,encrypt);
								output_index += (4);
								minor_version[0] = int32;
							}
						}
						else
						{
							if( output_buf[output_index] == 0 )
							{
								output_index++;
							}
							else
							{
								output_index++;
								output_index += (4);
							}
						}

						if( major_version != null )
						{
							if( output_buf[output_index] == 0 )
							{
								output_index++;
							}
							else
							{
								output_index++;
								int32 = EFRPCUtility.bufferToint32( output_buf,output_index,trpc_version,server_handle,encrypt);
								output_index += (4);
								major_version[0] = int32;
							}
						}
						else
						{
							if( output_buf[output_index] == 0 )
							{
								output_index++;
							}
							else
							{
								output_index++;
								output_index += (4);
							}
						}

						// A size mismatch is only logged. This method has no return code to report
						// it.
						if( output_index != output_length )
						{
							System.err.println("SERVER_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length );
						}
					}
				}
			}
		}
	}

	//====================================================================
	//	SERVER_client_api_version
	//====================================================================

	/**
	Get the value of the current client API version.
	@param major_version  the major version out parm
	@param minor_version  the minor version out parm
	@param nbticket the non-blocking ticket, if desired

	 **/

	public static class trpc_nonblocking_SERVER_client_api_version extends Thread
	{
		private HarmonySERVER owner;
		int[] major_version;
		int[] minor_version;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_client_api_version(HarmonySERVER owner,
				int[] major_version,int[] minor_version,
				HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_nonblocking_SERVER_client_api_version_thread");
			this.owner = owner;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			this.nbticket = null;
		}

		public void run(){
			if(this.trpc_use_backwards == 0){
				 this.owner.trpc_blocking_SERVER_client_api_version( this.major_version,this.minor_version,this.nbticket);
			} else {
				BridgeSERVER b = new BridgeSERVER();
				b.client_api_version( this.major_version, this.minor_version, this.nbticket);
			}
			if(nbticket != null) nbticket.finished();
			this.free();
		}
	}

	/**
	 * The version is answered locally and no server is contacted.
	 */
	public void client_api_version(int[] major_version, int[] minor_version,HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;

		if( 0 != 0) return;

		if (nbticket == null) {
			if(trpc_use_backwards == 0) {
				/* run on a worker thread and wait for the result */
				HarmonyNBTicket bt = new HarmonyNBTicket();
				new trpc_nonblocking_SERVER_client_api_version(this, major_version, minor_version, bt, trpc_use_backwards).start();
				bt.block();
				bt.cancel();
				double []percent_complete_ptr = new double[1];
				int []trpc_status_ptr = new int[1];
				int [] trpc_result_ptr = new int[1];
				bt.check_progress( percent_complete_ptr, trpc_status_ptr, trpc_result_ptr);
				bt = null;
			}
		}
		else {
			// No connection is involved, so the ticket is bound to no handle.
			nbticket.server_handle = null;
			new trpc_nonblocking_SERVER_client_api_version(this, major_version, minor_version, nbticket, trpc_use_backwards).start();
			nbticket = null;
		}
	}

	/**
	 * Both arrays are written unconditionally, so neither may be null. The result is always 1 and
	 * 17.
	 */
	void trpc_blocking_SERVER_client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)
	{
		major_version[0] = 1;
		minor_version[0] = 17;
	}
}
