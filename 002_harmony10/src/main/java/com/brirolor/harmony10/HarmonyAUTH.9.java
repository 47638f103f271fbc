package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client-side stubs for the AUTH remote calls. Each call has a blocking marshaller, a thread class
 * that runs it, and a public entry point that picks blocking, queued or bridge execution.
 */
public class HarmonyAUTH
{
        /**
         * Per-instance cache of the fingerprint lookup: -1 means not looked up yet, 0 means
         * mismatch, -2 means retry on the next call, and 1 means matched.
         */
        private int trpc_blocking_AUTH_setAccessByIndex_fingerprint = -1;
        /**
         * Packs the arguments, performs the call under the server's fish-state lock and returns
         * either the server's int result or a negative library error code.
         */
        public int trpc_blocking_AUTH_setAccessByIndex (HarmonySessionHandle session_handle, int hardware_index, int class_index, byte[] username, boolean enable, HarmonyNBTicket nb) 
        {
    int	input_index = 0;
	byte input_buffer[] = null;
	int input_length = 0;
	int	output_index = 0;
	byte output_buffer[] = null;
	int output_length = 0;
	int ret = 0;
	int temp_int = 16;
        int test_error = 0;
        /*************************************************************************
         * look up the method fingerprint once; 0 means it does not match
         *************************************************************************/
        HarmonyServerHandle handle = session_handle.server_handle; 
        String hash = "f1edf3672af068b3fcaa02361c0ad48e";
        String salt = "7be86028f6c85f355de066e78c3cf701";

        // Only the first call, or the first after a -2, pays for the lookup; later calls reuse the
        // cached value.
        if (trpc_blocking_AUTH_setAccessByIndex_fingerprint == -1)
        {
            trpc_blocking_AUTH_setAccessByIndex_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(hash, salt);
        }
        // A mismatch is cached, so every later call on this instance fails with -99 without
        // touching the socket.
        if (trpc_blocking_AUTH_setAccessByIndex_fingerprint == 0)  
        {
            ret = -99; //fingerprints do not match
            return ret;
        }
        if (trpc_blocking_AUTH_setAccessByIndex_fingerprint == -2)
        {
            //look up again on the next call
            trpc_blocking_AUTH_setAccessByIndex_fingerprint = -1;
        }
        /*************************************************************************/

	/* 1. check our connection handle */
	if (session_handle.server_handle == null)
	{
		ret = -12; //invalid session handle
		return ret;
	}

        // Reading the fish counter, encrypting the bytes and making the call all happen under one
        // lock. This keeps them on the same per-handle state when several threads share the server
        // handle.
        synchronized(handle.fish_state_mutex)
   {
   long fish_counter = EFRPCUtility.getFishCounter(handle);
    int trpc_version = session_handle.server_handle.trpc_version;
    int encrypted = session_handle.server_handle.encrypt;
    boolean trpc_null_terminate = session_handle.server_handle.zero_terminator;
   

	/* 3. MARSHALLING */
	/* 3.1 allocate and fill input buffer */

		int input_length_a = 0;

		//input_argument int deviceIdx 
		input_length_a += 4; //int32 

		//input_argument int userClassIdx 
		input_length_a += 4; //int32 

		//input_argument byte[] name 
		input_length_a += 1; //null-string or string length 
		// A null username adds only its marker byte. A non-null one adds its bytes up to
		// bytestrlen plus one terminating byte. For "bob" the total is 4+4+1+(3+1)+4+4 = 21.
		if (username != null)
		{
			input_length_a += EFRPCUtility.bytestrlen(username) + 1; //includes terminating byte
		} 
    
		//input_argument harmony session handle 
		input_length_a += 4; //int32 

		//input_argument boolean enable 
		input_length_a += 4; //boolean 

		// The sizes are summed in a different order from the packing below. That is harmless
		// because only the total is used.
		input_length  = input_length_a + 0;
		

		if (input_length > 0)
		{
			input_buffer = new byte[input_length];
		}

		/* pack input arguments */

		//input_argument:  boolean enable 
		EFRPCUtility.booleanToBuffer(input_buffer,input_index,enable,trpc_version,handle,encrypted); 
		// The boolean takes 4 bytes on the wire, as counted above.
		input_index+=4;

		//input_arguemnt:  byte[] name 
		if (username == null)
		{
			//NULL string 
			input_buffer[input_index++] = 0;	
		}
		else
		{
			//Non-NULL string 
			input_buffer[input_index++] = (byte) temp_int;

            // Only bytes up to bytestrlen are copied, so any trailing bytes in the array are not
            // sent.
            int length = EFRPCUtility.bytestrlen(username);
            System.arraycopy(username,0,input_buffer,input_index,length);
    
        // Strings are encrypted from version 10 on. Versions 10 and 11 encrypt only when
        // encrypt==1, and version 12 and above always encrypt.
        if ((trpc_version >= 10) && (trpc_version < 12 ? (encrypted==1):true))
        {
            //zero terminate and encrypt the string
            input_buffer[input_index+length] = 0;
            // The zero terminator is written before this loop, so it is encrypted along with the
            // string bytes.
            for (int XX=input_index;XX<(input_index+length+1);XX++)
            {
               input_buffer[XX] = EFRPCUtility.encryptByte(input_buffer[XX],handle);
            }
            input_index += length+1;
        } else
        {
            // Unencrypted path: the terminator stays a plain zero byte.
            input_index += length; 

			//null terminator 
			input_buffer[input_index++] = 0; 
        }



		}

		//input_argument:  int userClassIdx 
		EFRPCUtility.int32ToBuffer(input_buffer,input_index, class_index,trpc_version,handle,encrypted);

		// The packing order on the wire is enable, name, userClassIdx, deviceIdx, session handle.
		// The server reads them in that order.
		input_index+=4;

		//input_argument:  int deviceIdx 
		EFRPCUtility.int32ToBuffer(input_buffer,input_index, hardware_index,trpc_version,handle,encrypted);

		input_index+=4;

		//input_argument:  harmony session handle 
		EFRPCUtility.int32ToBuffer(input_buffer,input_index, session_handle.secure_handle,trpc_version,handle,encrypted);

		input_index+=4;

		// A mismatch is only logged; the call still goes ahead with the buffer as packed.
		if (input_index != input_length)
		{
			System.err.println("AUTH_setAccessByIndex: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

	/* 6. DO THE TRPC CALL! */


                int [] trpc_outcome = new int[1];


	trpc_outcome[0] = 0;
			
                if (test_error != 0)
                {
                    trpc_outcome[0] = -89;
                    output_buffer = null;
                }

                // With no socket the outcome becomes -88, which maps to -12 below.
                if (session_handle.server_handle.m_socket == null)
                {
                     trpc_outcome[0] = -88;
                     output_buffer = null;
                }
			if (trpc_outcome[0]==0)
			{
                                // Once the fingerprint has matched, "match" is sent in place of
                                // the salt. Otherwise the salt is sent.
                                if (trpc_blocking_AUTH_setAccessByIndex_fingerprint == 1) output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_setAccessByIndex",input_buffer,trpc_outcome,trpc_version,1,15,session_handle.server_handle.timeout,0,fish_counter,"match",nb);
                                else     
                                        output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_setAccessByIndex",input_buffer,trpc_outcome,trpc_version,1,15,session_handle.server_handle.timeout,0,fish_counter,salt,nb);
                                          
			} 

			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
            else
            {
                // A null reply with no reported error is treated as -1030, which maps to -10.
                if (trpc_outcome[0] >= 0)
                {
                    trpc_outcome[0] = -1030;
                }
            }
            
			// Transport codes are translated into library codes. Any code not listed becomes -100.
			if (trpc_outcome[0] < 0)
			{
				output_length = trpc_outcome[0];
                //map the transport error to a library error code
                if (output_length == -2)
                {
                    ret = -2;
                } else
                if (output_length == -4)  
                {
                    ret = -99;
                } else
                if (output_length == -90)
                {
                    ret = -102;
                } else
                if (output_length == -1027)
                {
                    ret = -103;
                } else
                if (output_length == -1030)
                {
                    ret = -10;
                } else
                if (output_length == -1035)
                {
                    ret = -60;
                } else
                if (output_length == -89)
                {
                    ret = -41;
                } else
                if (output_length == -88)
                {
                    ret = -12;
                } else 
                if (output_length == -87)
                {
                    ret = -24;
                } else 
                { ret = -100; }
			} 


		/* 7.1 UNPACK OUTPUT: int AUTH_setAccessByIndex */

		if (output_length >= 0)
		{
			//output_result:  int AUTH_setAccessByIndex 
			ret = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,handle,encrypted);
			output_index+=4;
					// The reply must be exactly one int32. Any extra bytes replace the server's
					// result with -3.
					if (output_index != output_length)
				{
				System.err.println("AUTH_setAccessByIndex: ERROR: output_index " + output_index + " != output_length " + output_length);
				ret = -3;
				}
		}

   }	//synchronized(handle)
        return ret;
        }

    /**
     * Thread wrapper that runs one setAccessByIndex call and reports the result through the
     * ticket.
     */
    public static class trpc_nonblocking_AUTH_setAccessByIndex extends Thread   
    {
            HarmonySessionHandle session_handle = null;
	        int hardware_index = 0;
    	    int class_index = 0;
    	    byte [] username = null;
    	    int username_is_null = 0;
    	    boolean enable = false;
    private final HarmonyAUTH parent;
            HarmonyNBTicket my_ticket = null;
            int use_backwards = 0;

            public trpc_nonblocking_AUTH_setAccessByIndex(HarmonyAUTH p_parent, HarmonySessionHandle s_handle,int h_index,int c_index, byte[] user,boolean enabled, HarmonyNBTicket nb,int backwards)
            {
                    super("trpc_nonblocking_AUTH_setAccessByIndex_thread");
                    parent = p_parent;
                    username_is_null = 0;
                    session_handle = s_handle;
                    hardware_index = h_index;
                    class_index = c_index;
                    username = user;
                    enable = enabled;
                    my_ticket = nb;
                    use_backwards = backwards;
            }

            /**
             * Drops the references once run completes so the queued thread object no longer holds
             * the caller's data.
             */
            public void free()
            {
                    /* free references */
                    session_handle = null;
                    username = null;
                    my_ticket = null;
            }

            /**
             * Runs the native path or the bridge path depending on use_backwards. The result is
             * handed to the ticket when there is one.
             */
            public void run()
            {
                    int ret = 0;
                    if (use_backwards == 0)
                    {
                       ret = parent.trpc_blocking_AUTH_setAccessByIndex(session_handle,hardware_index,class_index,username,enable,my_ticket);
                    } else 
                    {
                        BridgeAUTH bridge = new BridgeAUTH();
                        ret = bridge.setAccessByIndex(session_handle,hardware_index,class_index,username,enable,my_ticket);
                   }
                   if (my_ticket != null)  
                   {
                         my_ticket.finished(ret);
                   }
                   free();
            }
    }
        /**
         * When nb is null, this returns the call's result. When nb is non-null, the call is queued
         * and 0 is returned at once; the real result arrives through nb.
         */
        public int setAccessByIndex(HarmonySessionHandle session_handle, int hardware_index, int class_index, byte[] username, boolean enable, HarmonyNBTicket nb) 
        {
	        int ret = 0;
                int use_backwards = 0;
                // A null server_handle leaves use_backwards at 0.
                if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards))
                {
                       use_backwards = 1;
                }
                if ((1==1) || (use_backwards == 1))
                {
                	  // Synchronous request on the native path: the call runs on its own thread,
                	  // and this thread blocks on a private ticket until finished() posts the
                	  // result.
                	  if (nb == null)
                	  {
                        HarmonyNBTicket my_ticket = null;
                        ret = 0;
                	    if (use_backwards == 0)
                        {

                    		 my_ticket = new HarmonyNBTicket();
                         	 (new trpc_nonblocking_AUTH_setAccessByIndex(this,session_handle,hardware_index,class_index,username,enable,my_ticket,use_backwards)).start();
                	         my_ticket.block();
                         	 my_ticket.cancel();
				             double [] progress = new double[1];
    				         int [] status = new int[1];
                	   		 int [] outcome = new int[1];
                             // The outcome slot carries the value passed to finished(), which is
                             // the call's return code.
                             my_ticket.check_progress(progress,status,outcome); //grab results //
          		             my_ticket = null;
                 		     ret = outcome[0];
                        } else
                        {
                           // Synchronous request on the backwards path: the bridge is called
                           // directly on the caller's thread.
                           BridgeAUTH bridge = new BridgeAUTH();
                    	   ret = bridge.setAccessByIndex(session_handle,hardware_index,class_index,username,enable,nb);
                        }

	              } else
        	      {
                               ret = 0;
			       // The ticket is tied to this server before the thread object is queued.
			       // addFunction takes over running it.
			       nb.server_handle = session_handle.server_handle;
			       trpc_nonblocking_AUTH_setAccessByIndex fn = new trpc_nonblocking_AUTH_setAccessByIndex(this,session_handle,hardware_index,class_index,username,enable,nb,use_backwards);
	                        session_handle.server_handle.addFunction(fn);
				fn = null;
        	        }
        	}
	    return ret; 
        }
        /**
         * Fingerprint cache for createUser, with the same states as the setAccessByIndex cache.
         */
        private int trpc_blocking_AUTH_createUser_fingerprint = -1;
        /**
         * Same flow as the setAccessByIndex marshaller, with two string arguments and the session
         * handle.
         */
        public int trpc_blocking_AUTH_createUser (HarmonySessionHandle session_handle, byte[] user_buf, byte[] password, HarmonyNBTicket nb) 
        {
    int	input_index = 0;
	byte input_buffer[] = null;
	int input_length = 0;
	int	output_index = 0;
	byte output_buffer[] = null;
	int output_length = 0;
	int ret = 0;
	int temp_int = 16;
        int test_error = 0;
        /*************************************************************************
         * look up the method fingerprint once; 0 means it does not match
         *************************************************************************/
        HarmonyServerHandle handle = session_handle.server_handle; 
        String hash = "55e79ba21510ffce2876306bbc895753";
        String salt = "6df9a38ea363973051a4df96d3a67ba0";

        // Looked up once per instance; a -2 result forces another lookup on the next call.
        if (trpc_blocking_AUTH_createUser_fingerprint == -1)
        {
            trpc_blocking_AUTH_createUser_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(hash, salt);
        }
        // A cached mismatch makes every later call on this instance return -99.
        if (trpc_blocking_AUTH_createUser_fingerprint == 0)  
        {
            ret = -99; //fingerprints do not match
            return ret;
        }
        if (trpc_blocking_AUTH_createUser_fingerprint == -2)
        {
            //look up again on the next call
            trpc_blocking_AUTH_createUser_fingerprint = -1;
        }
        /*************************************************************************/

	/* 1. check our connection handle */
	if (session_handle.server_handle == null)
	{
		ret = -12; //invalid session handle
		return ret;
	}

        synchronized(handle.fish_state_mutex)
   {
   long fish_counter = EFRPCUtility.getFishCounter(handle);
    int trpc_version = session_handle.server_handle.trpc_version;
    int encrypted = session_handle.server_handle.encrypt;
    boolean trpc_null_terminate = session_handle.server_handle.zero_terminator;
   

	/* 3. MARSHALLING */
	/* 3.1 allocate and fill input buffer */

		int input_length_a = 0;

		//input_argument harmony session handle 
		input_length_a += 4; //int32 

		//input_argument byte[] username 
		input_length_a += 1; //null-string or string length 
		// Worked size: user "ab" and password "xyz" give 4 + (1+2+1) + (1+3+1) = 13 bytes.
		if (user_buf != null)
		{
			input_length_a += EFRPCUtility.bytestrlen(user_buf) + 1; //includes terminating byte
		} 
    
		//input_argument byte[] password 
		input_length_a += 1; //null-string or string length 
		if (password != null)
		{
			input_length_a += EFRPCUtility.bytestrlen(password) + 1; //includes terminating byte
		} 
    

		input_length  = input_length_a + 0;
		

		if (input_length > 0)
		{
			input_buffer = new byte[input_length];
		}

		/* pack input arguments */

		//input_arguemnt:  byte[] password 
		if (password == null)
		{
			//NULL string 
			input_buffer[input_index++] = 0;	
		}
		else
		{
			//Non-NULL string 
			input_buffer[input_index++] = (byte) temp_int;

            // The password is packed first, then the username, then the session handle. This
            // differs from the order used when sizing.
            int length = EFRPCUtility.bytestrlen(password);
            System.arraycopy(password,0,input_buffer,input_index,length);
    
        // The same encryption rule applies as for the other string: from version 10, with
        // encrypt==1 needed only below version 12.
        if ((trpc_version >= 10) && (trpc_version < 12 ? (encrypted==1):true))
        {
            //zero terminate and encrypt the string
            input_buffer[input_index+length] = 0;
            for (int XX=input_index;XX<(input_index+length+1);XX++)
            {
               input_buffer[XX] = EFRPCUtility.encryptByte(input_buffer[XX],handle);
            }
            input_index += length+1;
        } else
        {
            input_index += length; 

			//null terminator 
			input_buffer[input_index++] = 0; 
        }



		}

		//input_arguemnt:  byte[] username 
		if (user_buf == null)
		{
			//NULL string 
			input_buffer[input_index++] = 0;	
		}
		else
		{
			//Non-NULL string 
			input_buffer[input_index++] = (byte) temp_int;

            // Bytes beyond bytestrlen in user_buf are not sent.
            int length = EFRPCUtility.bytestrlen(user_buf);
            System.arraycopy(user_buf,0,input_buffer,input_index,length);
    
        if ((trpc_version >= 10) && (trpc_version < 12 ? (encrypted==1):true))
        {
            //zero terminate and encrypt the string
            input_buffer[input_index+length] = 0;
            for (int XX=input_index;XX<(input_index+length+1);XX++)
            {
               input_buffer[XX] = EFRPCUtility.encryptByte(input_buffer[XX],handle);
            }
            input_index += length+1;
        } else
        {
            input_index += length; 

			//null terminator 
			input_buffer[input_index++] = 0; 
        }



		}

		//input_argument:  harmony session handle 
		EFRPCUtility.int32ToBuffer(input_buffer,input_index, session_handle.secure_handle,trpc_version,handle,encrypted);

		input_index+=4;

		// This check only logs a mismatch; the call is still made.
		if (input_index != input_length)
		{
			System.err.println("AUTH_createUser: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

	/* 6. DO THE TRPC CALL! */


                int [] trpc_outcome = new int[1];


	trpc_outcome[0] = 0;
			
                if (test_error != 0)
                {
                    trpc_outcome[0] = -89;
                    output_buffer = null;
                }

                if (session_handle.server_handle.m_socket == null)
                {
                     trpc_outcome[0] = -88;
                     output_buffer = null;
                }
			if (trpc_outcome[0]==0)
			{
                                // The matched fingerprint sends "match"; any other cached state
                                // sends the salt.
                                if (trpc_blocking_AUTH_createUser_fingerprint == 1) output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_createUser",input_buffer,trpc_outcome,trpc_version,1,15,session_handle.server_handle.timeout,0,fish_counter,"match",nb);
                                else     
                                        output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_createUser",input_buffer,trpc_outcome,trpc_version,1,15,session_handle.server_handle.timeout,0,fish_counter,salt,nb);
                                          
			} 

			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
            else
            {
                // A null reply without an error code is reported as -1030, which maps to -10.
                if (trpc_outcome[0] >= 0)
                {
                    trpc_outcome[0] = -1030;
                }
            }
            
			// This is the same transport-to-library error mapping as in setAccessByIndex.
			if (trpc_outcome[0] < 0)
			{
				output_length = trpc_outcome[0];
                //map the transport error to a library error code
                if (output_length == -2)
                {
                    ret = -2;
                } else
                if (output_length == -4)  
                {
                    ret = -99;
                } else
                if (output_length == -90)
                {
                    ret = -102;
                } else
                if (output_length == -1027)
                {
                    ret = -103;
                } else
                if (output_length == -1030)
                {
                    ret = -10;
                } else
                if (output_length == -1035)
                {
                    ret = -60;
                } else
                if (output_length == -89)
                {
                    ret = -41;
                } else
                if (output_length == -88)
                {
                    ret = -12;
                } else 
                if (output_length == -87)
                {
                    ret = -24;
                } else 
                { ret = -100; }
			} 


		/* 7.1 UNPACK OUTPUT: int AUTH_createUser */

		if (output_length >= 0)
		{
			//output_result:  int AUTH_createUser 
			ret = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,handle,encrypted);
			output_index+=4;
					// Any reply length other than 4 bytes yields -3.
					if (output_index != output_length)
				{
				System.err.println("AUTH_createUser: ERROR: output_index " + output_index + " != output_length " + output_length);
				ret = -3;
				}
		}

   }	//synchronized(handle)
        return ret;
        }

    /**
     * Thread wrapper for one createUser call. Its fields are cleared by free() after the result is
     * posted.
     */
    public static class trpc_nonblocking_AUTH_createUser extends Thread   
    {
            HarmonySessionHandle session_handle = null;
	        byte [] username = null;
    	    int username_is_null = 0;
    	    byte [] password = null;
    	    int password_is_null = 0;
    private final HarmonyAUTH parent;
            HarmonyNBTicket my_ticket = null;
            int use_backwards = 0;

            public trpc_nonblocking_AUTH_createUser(HarmonyAUTH p_parent, HarmonySessionHandle s_handle,byte[] user,byte[] pass, HarmonyNBTicket nb,int backwards)
            {
                    super("trpc_nonblocking_AUTH_createUser_thread");
                    parent = p_parent;
                    username_is_null = 0;
                    password_is_null = 0;
                    session_handle = s_handle;
                    username = user;
                    password = pass;
                    my_ticket = nb;
                    use_backwards = backwards;
            }

            public void free()
            {
                    /* free references */
                    session_handle = null;
                    username = null;
                    password = null;
                    my_ticket = null;
            }

            public void run()
            {
                    int ret = 0;
                    if (use_backwards == 0)
                    {
                       ret = parent.trpc_blocking_AUTH_createUser(session_handle,username,password,my_ticket);
                    } else 
                    {
                        BridgeAUTH bridge = new BridgeAUTH();
                        ret = bridge.createUser(session_handle,username,password,my_ticket);
                   }
                   if (my_ticket != null)  
                   {
                         my_ticket.finished(ret);
                   }
                   free();
            }
    }
        /**
         * A null nb gives a blocking call that returns the result. A non-null nb queues the call
         * and returns 0; the result arrives through nb.
         */
        public int createUser(HarmonySessionHandle session_handle, byte[] username, byte[] password, HarmonyNBTicket nb) 
        {
			int ret = 0;
                int use_backwards = 0;
                if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards))
                {
                       use_backwards = 1;
                }
                if ((1==1) || (use_backwards == 1))
                {
                	  if (nb == null)
                	  {
                        HarmonyNBTicket my_ticket = null;
                        ret = 0;
                	    if (use_backwards == 0)
                        {

                		     // A private ticket lets the caller block until the worker thread
                		     // posts its return code.
                		     my_ticket = new HarmonyNBTicket();
                         	 (new trpc_nonblocking_AUTH_createUser(this,session_handle,username,password,my_ticket,use_backwards)).start();
                	         my_ticket.block();
                         	 my_ticket.cancel();
				 double [] progress = new double[1];
    				 int [] status = new int[1];
                	   		 int [] outcome = new int[1];
                             my_ticket.check_progress(progress,status,outcome); //grab results //
          		             my_ticket = null;
                 		     ret = outcome[0];
                        } else
                        {
                           // On the backwards path the bridge runs directly, with no worker
                           // thread.
                           BridgeAUTH bridge = new BridgeAUTH();
                    	   ret = bridge.createUser(session_handle,username,password,nb);
                        }

	              } else
        	      {
                               ret = 0;
			       // The ticket is bound to the server before the thread object is queued through
			       // addFunction.
			       nb.server_handle = session_handle.server_handle;
			       trpc_nonblocking_AUTH_createUser fn = new trpc_nonblocking_AUTH_createUser(this,session_handle,username,password,nb,use_backwards);
	                        session_handle.server_handle.addFunction(fn);
				fn = null;
        	        }
        	}
	    return ret; 
        }
}
