package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class	HarmonySERVER
{

//-------------------------------------------------------
//
//	Definition for function SERVER_clearVideoMailboxJobs
// This function clears all the jobs from the server's Video
// Mailbox queue. 
//
//-------------------------------------------------------

    public int  trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs( HarmonyServerHandle handle, byte[] username, byte[] password,  HarmonyNBTicket ticket )
    {
        int input_length = 0;
        int input_index = 0;
        byte input_buffer[] = null;

        int output_length = 0;
        int output_index = 0;
        int _rpc_return_value = 0;/*function return*/

	String encoded_param_string="51f5b25be50506ebf8c7083563010884";
	String fingerprint="a9f66b26de349900414576f4485a0bac";

        boolean zero_terminator = false;/*for expand values*/

	boolean disable = false;

        byte buff[] = null;

// Check for the function fingerprint and map it appropriately
	if( trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint== -1)
	{
		trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint= handle.trpc_client_fingerprint_lookup( encoded_param_string, fingerprint );
	}

	// A cached 0 makes every call return -99 without building a request or touching the socket.
	if( trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint== 0)
	{
		return(-99);
	}
	// A -2 is used for this call but reset to -1, so the next call repeats the lookup.
	if( trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == -2 )
	{
		trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint= -1;
	}

        if( handle == null )
        {
                return( -12 );
        }

	// The fish counter is read and the request sent under the same lock. Calls sharing a handle
	// therefore go out one at a time, each with the counter taken for it.
	synchronized( handle.fish_state_mutex )
	{
	  long trpc_fish_counter = EFRPCUtility.getFishCounter( handle );

        int trpc_version=0;

		trpc_version = handle.trpc_version;

  	int encrypt=0;

		encrypt=handle.encrypt;
	/*nul terminator bool*/

		zero_terminator=handle.zero_terminator;

	/* one marker byte per parameter, plus the string and its terminator when present */

			++input_length;

                                        if( username != null )
                                        {
					byte[] unon =username;
					input_length += EFRPCUtility.bytestrlen(unon) + 1;
                                        }

			++input_length;

                                        if( password != null )
                                        {
					byte[] unon =password;
					input_length += EFRPCUtility.bytestrlen(unon) + 1;
                                        }

            // Worked size: username "abc" (bytestrlen 3) and a null password give 1 + (3 + 1) + 1
            // = 6 bytes. Each parameter always adds its marker byte, so the size is at least 2 and
            // this branch is always taken.
            if(input_length>0)
            {
		input_buffer = new byte[input_length];

                                        // The password is written before the username, the reverse
                                        // of the parameter order. The size sum does not depend on
                                        // order, but the bytes go out in this order.
                                        if( password == null )
                                        {
                                           input_buffer[(input_index)++]=0;
                                        }
					else /*not a null pointer */
					{
					   // Marker 16 means a string follows. Marker 0 alone stands for a null
					   // argument.
					   input_buffer[(input_index)++]=16;
						byte[] unon =password;
						int buffer_index = EFRPCUtility.bytestrlen(unon);
						System.arraycopy(password,0,input_buffer,input_index,buffer_index);
                                                // Version 12 and up always encrypts. Versions 10 and
                                                // 11 encrypt only when the handle's encrypt flag is
                                                // 1, and below 10 the string goes in plain. The
                                                // terminator is encrypted along with the text.
                                                if ((trpc_version >= 10) && (trpc_version < 12 ? encrypt == 1 :
								true))
                                                {
                                                   input_buffer[(input_index) + buffer_index] = 0;
                    for (int z = (int) input_index; z < (int) ((input_index + buffer_index) + 1); z++)
                                                   {
						   	input_buffer[z] = EFRPCUtility.encryptByte(input_buffer[z], handle);
						   }
                                                   (input_index) += buffer_index + 1;
                                                }
                                                else
                                                {
                                          (input_index) += buffer_index;
                                             // Both branches advance by the string length plus one
                                             // terminator byte, matching the size counted above.
                                             input_buffer[(input_index)++] = 0;
                                                }
                                        }

                                        if( username == null )
                                        {
                                           input_buffer[(input_index)++]=0;
                                        }
					else /*not a null pointer */
					{
					   input_buffer[(input_index)++]=16;
						byte[] unon =username;
						int buffer_index = EFRPCUtility.bytestrlen(unon);
						System.arraycopy(username,0,input_buffer,input_index,buffer_index);
                                                if ((trpc_version >= 10) && (trpc_version < 12 ? encrypt == 1 :
								true))
                                                {
                                                   input_buffer[(input_index) + buffer_index] = 0;
                    for (int z = (int) input_index; z < (int) ((input_index + buffer_index) + 1); z++)
                                                   {
						   	input_buffer[z] = EFRPCUtility.encryptByte(input_buffer[z], handle);
						   }
                                                   (input_index) += buffer_index + 1;
                                                }
                                                else
                                                {
                                          (input_index) += buffer_index;
                                             input_buffer[(input_index)++] = 0;
                                                }
                                        }

                                        // A size mismatch is only logged; the request is still
                                        // sent.
                                        if( input_index != input_length )
					{
	System.err.println( "SERVER_clearVideoMailboxJobs: ERROR: input_index " + input_index + " != input_length "+ input_length);
					}
            }

 int[]  trpc_status_ptr ;
 trpc_status_ptr =new int[1];
 trpc_status_ptr[0] = 0;

		if( disable != false )
		{
                	trpc_status_ptr[ 0 ] = -89;
			buff=null;
		}

		// A missing socket sets status -88, which maps to return -12 below, and nothing is sent.
		if( handle.m_socket == null )
		{
			trpc_status_ptr[ 0 ] = -88;
			buff=null;
		}

		if(  trpc_status_ptr[ 0 ] == 0 ) // Send only if initially
		                                 // status is 0!
		{
            int cmd=0;
				// A cached 1 sends the literal "match" in place of the fingerprint string. Any
				// other value, including a -2 still held on this call, sends the full fingerprint.
				if( trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == 1 )
				{
					buff = handle.m_socket.trpc_call( "SERVER_clearVideoMailboxJobs", input_buffer, trpc_status_ptr, trpc_version,  1, 21, handle.timeout, cmd, /* cmd */
										       trpc_fish_counter, "match", ticket );
				}
				else
				{
					buff = handle.m_socket.trpc_call( "SERVER_clearVideoMailboxJobs", input_buffer, trpc_status_ptr, trpc_version,  1, 21, handle.timeout, cmd, /* cmd */
										       trpc_fish_counter,  "a9f66b26de349900414576f4485a0bac", ticket );
				}
		}
		// A null reply with a non-negative status is treated as status -1030, which is returned as
		// -10.
		if( buff != null )
		{
			output_length = buff.length;
		}
		else if( trpc_status_ptr[0] >= 0 )
		{
			trpc_status_ptr[ 0 ] = -1030;
		}

		// A negative status skips parsing. output_length takes the status value, so the check
		// below fails and buff is never read.
		if( trpc_status_ptr[ 0 ] < 0 )
		{
                    // Maps call status codes to this function's return codes. Any code not listed
                    // gives -100.
                    switch( trpc_status_ptr[ 0 ] )
                    {
                    case -2:
                        	_rpc_return_value = -2;
                        break;
                    case -4:
                        	_rpc_return_value = -99;
			break;
                    case -90:
                        	_rpc_return_value = -102;
			break;
                    case -1027:
                        	_rpc_return_value = -103;
			break;
                    case -1030:
                        	_rpc_return_value = -10;
			break;
                    case -1035:
                        	_rpc_return_value = -60;
			break;
                    case -89:
                        	_rpc_return_value = -41;
			break;
                    case -88:
                        	_rpc_return_value = -12;
                        break;
                    case -87:
                        	_rpc_return_value = -24;
                        break;
                    default:
                        	_rpc_return_value = -100;
                    }
                    output_length = trpc_status_ptr[ 0 ];
		}

	/* process output */
               if (output_length >= 0)
               {
                                	// A good reply is exactly one 32-bit value, the server's
                                	// return code. It is decoded with the same version and encrypt
                                	// settings as the request.
                                	_rpc_return_value = EFRPCUtility.bufferToint32(buff,( output_index  ), trpc_version, handle, encrypt );
                                  (output_index) += 4;


                                        // Any other reply length is logged, and the decoded value
                                        // is replaced with -3.
                                        if( output_index != output_length )
					{
	System.err.println( "SERVER_clearVideoMailboxJobs: ERROR: output_index " + output_index + " != output_length "+ output_length);
                                        	_rpc_return_value = -3;

					}
               }
	}/*synchronized*/


	return(_rpc_return_value);
    }/*end*/
    /**
     * Per-instance cache of the fingerprint lookup; see the checks at the top of the blocking
     * call.
     */
    private int  trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint= -1;

    /**
     * Worker that runs the blocking call off the caller's thread and reports the result through
     * the ticket.
     */
    public static class trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs extends Thread
    {
        HarmonyServerHandle server_handle;
        byte[]  username;
        int username_is_null;
        byte[]  password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

	private final HarmonySERVER owner;

        public trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs( HarmonySERVER ownObject, HarmonyServerHandle handle, byte[] username, byte[] password,  HarmonyNBTicket ticket, int trpc_use_backwards)
        {
           super( "trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread" );
	   this.owner = ownObject;
           username_is_null = 0;
           password_is_null = 0;
           server_handle = handle;
	   this.username = username;
	   this.password = password;
           nbticket = ticket;
           this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
           server_handle = null;
	   username = null;
	   password = null;
           nbticket = null;
        }

        public void run()
        {
            int _ret_code = 0;

            // When trpc_use_backwards is nonzero, nothing is sent and the ticket finishes with 0.
            if( trpc_use_backwards == 0 )
            {
	       _ret_code = this.owner.trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs(server_handle, this.username, this.password, nbticket);
            }

            if(nbticket != null )
            {
		nbticket.finished(_ret_code );
            }

            // Drops the references once the ticket has its result, so a finished thread no longer
            // holds the handle, credentials or ticket.
            this.free();
        }
    }


	/**
	 * Without a ticket, this waits for the queued call and returns its code. With a ticket, it
	 * queues the call and returns 0 at once; the code arrives through the ticket.
	 */
	public int  trpc_physical_SERVER_clearVideoMailboxJobs( HarmonyServerHandle handle, byte[] username, byte[] password,  HarmonyNBTicket ticket )
	{
            int   trpc_blocking_return_code = 0;
            boolean	trpc_use_backwards = false;
            int   trpc_return_code = 0;
            boolean   disable = false;

		if( disable )
		{
			//error: SERVER.clearVideoMailboxJobs has been disabled.
			return(0);
		}

		if( ticket == null )// blocking call
		{

			if( trpc_use_backwards == false )
			{

				HarmonyNBTicket  nbticket =new HarmonyNBTicket();


				// The worker is queued on the handle rather than started here.
				handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs( this, handle, username, password,  nbticket, (trpc_use_backwards == false ? 0:1) ));

				// Waits until the worker calls finished; the return code is then read from the
				// private ticket.
				nbticket.block();

				nbticket.cancel();
				double[] progress=  {0.00};
				int[] status  ={ 0};
				int[] return_code={0};
				nbticket.check_progress(progress, status, return_code);
				trpc_blocking_return_code = return_code[0];

			}

			return(trpc_blocking_return_code);

		}
		else/* (non)blocking call */
		{


			ticket.server_handle=handle;
			handle.addFunction( new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs( this, handle, username,  password,  ticket,  (trpc_use_backwards == false ? 0:1)) );
			trpc_return_code = 0;

		}

			return(trpc_return_code);

	}/*physical end*/
//-------------------------------------------------------
//
//	Definition for function SERVER_isIdle
//
//-------------------------------------------------------

    public static class trpc_nonblocking_SERVER_isIdle extends Thread
    {
        HarmonyServerHandle server_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

	private final HarmonySERVER owner;


        public trpc_nonblocking_SERVER_isIdle( HarmonySERVER ownObject, HarmonyServerHandle handle,  HarmonyNBTicket ticket, int trpc_use_backwards)
        {
           super( "trpc_nonblocking_SERVER_isIdle_thread" );
	   this.owner = ownObject;
           server_handle = handle;
           nbticket = ticket;
           this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
           server_handle = null;
           nbticket = null;
        }

        public void run()
        {
            int _ret_code = 0;

            if( trpc_use_backwards == 0 )
            {
	       _ret_code = this.owner.trpc_blocking_SERVER_isIdle(server_handle, nbticket);
            }
            else
            {
               BridgeSERVER SERVER_bridge = new BridgeSERVER();
               _ret_code = SERVER_bridge.isIdle(server_handle, nbticket);
            }

            if(nbticket != null )
            {
		nbticket.finished(_ret_code );
            }

            this.free();
        }
    }


    /**
     * A handle with backwards set routes the call through BridgeSERVER. A null handle keeps the
     * direct path.
     */
    public int  isIdle( HarmonyServerHandle handle,  HarmonyNBTicket ticket )
    {
        int _rpc_blocking_return_code = 0;
        boolean   trpc_use_backwards = false;
        int   trpc_return_code = 0;
        boolean disable = false;

		if( handle != null )
		{
			if( handle.backwards != false )
			{
				trpc_use_backwards = true;
			}
		}

		if( disable )
		{
			//error: SERVER.isIdle has been disabled.
			return(0);
		}

		if( ticket == null )// blocking call
		{

			if( trpc_use_backwards == false )
			{

				// Unlike the mailbox call, this worker is started on its own thread rather than
				// queued on the handle.
				HarmonyNBTicket  nbticket =new HarmonyNBTicket();


				(new trpc_nonblocking_SERVER_isIdle( this, handle,  nbticket, (trpc_use_backwards == false ? 0:1) )).start();

				nbticket.block();

				nbticket.cancel();
				double[] progress=  {0.00};
				int[] status  ={ 0};
				int[] return_code={0};
				nbticket.check_progress(progress, status, return_code);
				_rpc_blocking_return_code = return_code[0];

			}
			else
			{
               // In backwards mode the blocking call runs on the caller's thread, and the null
               // ticket is passed through.
               BridgeSERVER SERVER_bridge = new BridgeSERVER();

			_rpc_blocking_return_code = SERVER_bridge.isIdle(handle, ticket);

			}

			return(_rpc_blocking_return_code);

		}
		else/* (non)blocking call */
		{


			ticket.server_handle=handle;
			(new trpc_nonblocking_SERVER_isIdle( this,  handle,  ticket,  (trpc_use_backwards == false ? 0:1))) .start();
			trpc_return_code = 0;

		}

			return(trpc_return_code);

	}/*physical end*/

/*	****************************
	&
 	Function 
	SERVER_query_api_version
 &
	****************************
*/

	public   void	trpc_blocking_SERVER_query_api_version( HarmonyServerHandle handle, int[] major_version, int[] minor_version,  HarmonyNBTicket ticket )
	{
        int input_length = 0;
        int input_index = 0;
        byte input_buffer[] = null;

        int output_length = 0;
        int output_index = 0;

	String encoded_param_string="fd4803c8f1a0ad97706de6bf594bf760";
	String fingerprint="1ad97ef083413c94e0645cd9879ee7eb";
	/*nul terminator bool*/
        boolean zero_terminator = false;

        byte buff[] = null;

        // A null handle returns at once and leaves both arrays as they were. A failed call does
        // the same, since the reply is then not parsed.
        if( handle == null )
        {
		return;
        }

	synchronized( handle.fish_state_mutex )
	{
	  long trpc_fish_counter = EFRPCUtility.getFishCounter( handle );

        int trpc_version=0;

		trpc_version = handle.trpc_version;

  	int encrypt=0;

		encrypt=handle.encrypt;
	/*nul terminator bool*/

		zero_terminator=handle.zero_terminator;

	/* one marker byte per parameter */

			++input_length;

			++input_length;

            // Two marker bytes, one per output array, written minor first. A 16 asks for the
            // value; a 0 means the caller passed null.
            if(input_length>0)
            {
		input_buffer = new byte[input_length];

                                        if( minor_version == null )
                                        {
                                           input_buffer[(input_index)++]=0;
                                        }
					else /*not a null pointer */
					{
					   input_buffer[(input_index)++]=16;
					} /*endif,ptr !null*/

                                        if( major_version == null )
                                        {
                                           input_buffer[(input_index)++]=0;
                                        }
					else /*not a null pointer */
					{
					   input_buffer[(input_index)++]=16;
					} /*endif,ptr !null*/

                                        if( input_index != input_length )
					{
	System.err.println( "SERVER_query_api_version: ERROR: input_index " + input_index + " != input_length "+ input_length);
					}
            }

 int[]  trpc_status_ptr ;
 trpc_status_ptr =new int[1];
 trpc_status_ptr[0] = 0;

		if( false != false )
		{
                	trpc_status_ptr[ 0 ] = -89;
			buff=null;
		}

		if( handle.m_socket == null )
		{
			trpc_status_ptr[ 0 ] = -88;
			buff=null;
		}

		if(  trpc_status_ptr[ 0 ] == 0 ) // Send only if initially
		                                 // status is 0!
		{
            int cmd=0;
				// Same "match" shortcut as the mailbox call. This method does no lookup of its own
				// and only reads the cached value.
				if( trpc_blocking_SERVER_query_api_version_fingerprint == 1 )
				{
					buff = handle.m_socket.trpc_call( "SERVER_query_api_version", input_buffer, trpc_status_ptr, trpc_version,  1, 21, handle.timeout, cmd, /* cmd */
										       trpc_fish_counter, "match", ticket );
				}
				else
				{
					buff = handle.m_socket.trpc_call( "SERVER_query_api_version", input_buffer, trpc_status_ptr, trpc_version,  1, 21, handle.timeout, cmd, /* cmd */
										       trpc_fish_counter,  "1ad97ef083413c94e0645cd9879ee7eb", ticket );
				}
		}
		if( buff != null )
		{
			output_length = buff.length;
		}
		else if( trpc_status_ptr[0] >= 0 )
		{
			trpc_status_ptr[ 0 ] = -1030;
		}

		if( trpc_status_ptr[ 0 ] < 0 )
		{
		   output_length = trpc_status_ptr[ 0 ];

		}

	/* process output: each value is preceded by a presence byte */
            if (output_length >= 0)
            {
                                        // Each value comes as a presence byte followed, if that
                                        // byte is nonzero, by four bytes of value. The value is
                                        // skipped even for a null array so the next one stays
                                        // aligned. With both values present the reply is 1 + 4 + 1
                                        // + 4 = 10 bytes.
                                        if( minor_version == null )
                                        {
                                           if (buff[ output_index++ ] != 0)
                                             (output_index) += 4;
                                        }
                                        else
                                        {
						// A zero presence byte leaves the caller's array untouched.
						if (buff[ output_index++ ] == 0)
						{
						}
						else
						{
                                	minor_version[0] = EFRPCUtility.bufferToint32(buff,( output_index  ), trpc_version, handle, encrypt );
                                  (output_index) += 4;
                                        }
                                        }

                                        if( major_version == null )
                                        {
                                           if (buff[ output_index++ ] != 0)
                                             (output_index) += 4;
                                        }
                                        else
                                        {
						if (buff[ output_index++ ] == 0)
						{
						}
						else
						{
                                	major_version[0] = EFRPCUtility.bufferToint32(buff,( output_index  ), trpc_version, handle, encrypt );
                                  (output_index) += 4;
                                        }
                                        }

                                        // A length mismatch is only logged. Values already stored
                                        // are kept, and there is no return code to report it.
                                        if( output_index != output_length )
					{
	System.err.println( "SERVER_query_api_version: ERROR: output_index " + output_index + " != output_length "+ output_length);

					}
            }
	}/*synchronized*/


		return;
}

	/**
	 * Starts at -1; this method only reads it.
	 */
	private int  trpc_blocking_SERVER_query_api_version_fingerprint= -1;

public static class trpc_nonblocking_SERVER_query_api_version extends Thread
    {
        HarmonyServerHandle server_handle;
	int[] major_version;
	int major_version_is_null;
	int[] minor_version;
	int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

	private final HarmonySERVER owner;


        public trpc_nonblocking_SERVER_query_api_version( HarmonySERVER ownObject, HarmonyServerHandle handle, int[] major_version, int[] minor_version, HarmonyNBTicket ticket, int trpc_use_backwards)
        {
           super( "trpc_nonblocking_SERVER_query_api_version_thread" );
	   this.owner = ownObject;
           major_version_is_null = 0;
           minor_version_is_null = 0;
           server_handle = handle;
	   this.major_version = major_version;
	   this.minor_version = minor_version;
           nbticket = ticket;
           this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
           server_handle = null;
           nbticket = null;
        }

        public void run()
        {
            if( trpc_use_backwards == 0 )
            {
	        this.owner.trpc_blocking_SERVER_query_api_version(server_handle, this.major_version, this.minor_version, nbticket);
            }
            else
            {
               BridgeSERVER SERVER_bridge = new BridgeSERVER();
               SERVER_bridge.query_api_version(server_handle, this.major_version, this.minor_version, nbticket);
            }

            if(nbticket != null )
            {
		nbticket.finished();
            }

            this.free();
        }
    } /* End of run-thread for SERVER_query_api_version */




	/**
	 * In blocking mode this returns only after the worker has filled the arrays. With a ticket,
	 * the worker fills them later, so they should not be read before the ticket finishes.
	 */
	public   void  query_api_version( HarmonyServerHandle handle, int[] major_version, int[] minor_version,  HarmonyNBTicket ticket )
	{
	   boolean trpc_use_backwards = false;

		if( handle != null )
		{
			if( handle.backwards != false )
			{
				trpc_use_backwards = true;
			}
		}

		if( ticket == null )// blocking call
		{
			if( trpc_use_backwards == false )
			{
               HarmonyNBTicket  nbticket =new HarmonyNBTicket();

                (new trpc_nonblocking_SERVER_query_api_version( this, handle, major_version, minor_version, nbticket,
						 (trpc_use_backwards == false ? 0:1) )).start();

               nbticket.block();

               nbticket.cancel();
               double[] progress=  {0.00};
               int[] status  ={ 0};
               int[] return_code={0};
               // The return code is read but not used; this call reports only through the arrays.
               nbticket.check_progress(progress, status, return_code);

			}
			else
			{
               BridgeSERVER SERVER_bridge = new BridgeSERVER();
               SERVER_bridge.query_api_version(handle, major_version, minor_version, ticket);
			}
		}
		else/* (non)blocking call */
		{
               ticket.server_handle=handle;
			// With a ticket the worker is queued on the handle. The blocking path above starts its
			// own thread instead.
			handle.addFunction(new trpc_nonblocking_SERVER_query_api_version( this,handle, major_version, minor_version, ticket, (trpc_use_backwards == false ? 0:1)));
		}
	}/*physical end*/



	/**
	 * Worker for the local version query; it never contacts a server.
	 */
	public static class trpc_nonblocking_SERVER_client_api_version extends Thread
    {
        int[] major_version;
	int major_version_is_null;
	int[] minor_version;
	int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

	private final HarmonySERVER owner;

        public trpc_nonblocking_SERVER_client_api_version( HarmonySERVER ownObject, int[] major_version, int[] minor_version, HarmonyNBTicket ticket, int trpc_use_backwards)
        {
           super( "trpc_nonblocking_SERVER_client_api_version_thread" );
	   this.owner = ownObject;
           major_version_is_null = 0;
           minor_version_is_null = 0;
	   this.major_version = major_version;
	   this.minor_version = minor_version;
           nbticket = ticket;
           this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
           nbticket = null;
        }

        public void run()
        {
            if( trpc_use_backwards == 0 )
            {
	        this.owner.trpc_blocking_SERVER_client_api_version(this.major_version, this.minor_version, nbticket);
            }
            else
            {
               BridgeSERVER SERVER_bridge = new BridgeSERVER();
               SERVER_bridge.client_api_version(this.major_version, this.minor_version, nbticket);
            }

            if(nbticket != null )
            {
		nbticket.finished();
            }

            this.free();
        }
    } /* End of run-thread for SERVER_client_api_version */


	/**
	 * Reports the version locally. The ticket form still completes on another thread and finishes
	 * the ticket.
	 */
	public   void  client_api_version( int[] major_version, int[] minor_version,  HarmonyNBTicket ticket )
	{
	   boolean trpc_use_backwards = false;

		if( ticket == null )// blocking call
		{
			if( trpc_use_backwards == false )
			{
               HarmonyNBTicket  nbticket =new HarmonyNBTicket();

                (new trpc_nonblocking_SERVER_client_api_version(this,  major_version, minor_version, nbticket,
						 (trpc_use_backwards == false ? 0:1) )).start();

               nbticket.block();

               nbticket.cancel();
               double[] progress=  {0.00};
               int[] status  ={ 0};
               int[] return_code={0};
               nbticket.check_progress(progress, status, return_code);

			}
		}
		else/* (non)blocking call */
		{
           // No server is involved, so the ticket carries no handle.
           ticket.server_handle=null;
			(new trpc_nonblocking_SERVER_client_api_version( this, major_version, minor_version, ticket, (trpc_use_backwards == false ? 0:1))) .start();
		}
	}/*physical end*/



/**
* Reports the API version this client was built for.
*/

void	trpc_blocking_SERVER_client_api_version( int[]   major_version,
						       int[]    minor_version,
						       HarmonyNBTicket ticket)
{
    // Both arrays must be non-null with at least one element. The pair 1 and 21 matches the 1, 21
    // passed to every trpc_call above.
    major_version[0] = 1;
    minor_version[0] = 21;
}

}/*end*/
