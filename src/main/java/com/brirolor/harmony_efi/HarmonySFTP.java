/*
 * Client stubs for a set of remote SFTP and address-book operations, each sent as a named call
 * over the socket held by a HarmonyServerHandle. Each remote operation has three parts: a public
 * method that picks the route, an inner Thread subclass that runs the call and reports to a
 * HarmonyNBTicket, and a trpc_blocking_SFTP_* method that does the wire work. Most blocking
 * methods first look up and cache a per-operation fingerprint, then take the server handle's
 * fish_state_mutex and build an input buffer of presence flags and values in the reverse of the
 * Java parameter order. They then call trpc_call, map a negative status to a return code, and
 * decode the reply (a 4-byte result first, except for query_api_version, then out-parameters also
 * in reverse order), checking that every byte was used. When the server handle's backwards flag is
 * set, the work goes to BridgeSFTP instead of the wire code; client_api_version never reaches a
 * server at all.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeSFTP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * The only instance state is the per-operation fingerprint caches. The thread classes below are
 * inner (non-static), so each worker is created through an instance of this class and calls back
 * into that same instance's blocking methods and caches.
 */
public class HarmonySFTP
{
	/**
	 * Fixed sftp_-prefixed key strings exposed to callers. ABK_RECORD_ID's value is spelled
	 * "recode" as written, so code matching keys must use the constant rather than a retyped
	 * string.
	 */
	public static final String USER_NAME = "sftp_username";
	public static final String PASSWORD = "sftp_password";
	public static final String SERVER_NAME = "sftp_server_name";
	public static final String SERVER_IP = "sftp_server_ip";
	public static final String REMOTE_PATH = "sftp_remote_path";
	public static final String PORT = "sftp_port";
	public static final String PROXY_ENABLED = "sftp_proxy_enabled";
	public static final String PASSIVE_MODE = "sftp_passive_mode";
	public static final String OPEN_LINK = "sftp_open_link";
	public static final String ABK_RECORD_ID = "sftp_address_book_recode_id";
	/**
	 * Sends SFTP_OpenSession and, on success, stores the server-issued session id in
	 * handle.secure_handle and links handle to server_handle. Returns the server's 32-bit result,
	 * a mapped local code, -99 when the cached lookup is 0, -12 when server_handle is null, or -3
	 * when the reply length does not match its layout.
	 */
	public int trpc_blocking_SFTP_OpenSession(HarmonyServerHandle server_handle,byte[] userName,byte[] password,byte[] svrName,int timeout,HarmonyAttributes extra_parameters,HarmonySessionHandle handle,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_OpenSession";
	String function_fingerprint_value = "8a2ac5302fbff42c0ebc397f4633dc5a";
	// Both strings go to trpc_client_fingerprint_lookup; secure_hash_value is also what trpc_call
	// receives, unless the cached lookup result is 1.
	String secure_hash_value = "387eb70d5e7638653cbe64bad20dc286";
	int trpc_version;
	// Read from getFishCounter inside the same synchronized block that sends the call, so for
	// calls made through these stubs the index order matches the order in which calls go out on a
	// server handle.
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int length_in_bytes;
	int encrypt;
	boolean zero_terminator = false;
	// Set during encoding when no session handle was given; the call is then refused locally with
	// status -89 once the buffer is built.
	int handle_is_null = 0;

		// The lookup runs only while the cache holds -1, so it normally runs once per instance. A
		// null server_handle skips it and falls through to the -12 return below.
		if (trpc_blocking_SFTP_OpenSession_fingerprint == -1 && server_handle != null)
		{
			trpc_blocking_SFTP_OpenSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		// A cached 0 makes this and every later call on this instance fail at once with -99
		// without touching the socket.
		if (trpc_blocking_SFTP_OpenSession_fingerprint == 0)
			return(-99);
		// A -2 result is not kept: the cache goes back to -1 so the next call repeats the lookup,
		// while this call carries on with the normal hash.
		if (trpc_blocking_SFTP_OpenSession_fingerprint == -2)
			trpc_blocking_SFTP_OpenSession_fingerprint = -1;


		// A null server handle returns -12, the same code a missing socket produces below, so a
		// caller cannot tell the two apart by return value.
		if (server_handle == null)
			return(-12);

		// Everything from here to the return, including the blocking trpc_call, runs while holding
		// fish_state_mutex. Calls that share a server handle are therefore serialized, and each
		// return statement inside releases the lock.
		synchronized(server_handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;
		// Sizing pass: the 4-byte timeout has no flag. Every other argument costs one presence
		// byte, plus its payload when present: a struct's tallied size, or 1+length for a string.
		// Example with handle set, no extras, userName "bob", password null and svrName "srv1":
		// 4+1+1+1+(1+3)+1+1+(1+4) = 18 bytes.
		input_length += Integer.SIZE/8;
		// Presence byte for handle only; the session handle is an output here and adds no payload
		// to the request.
		input_length += 1;
		if (extra_parameters != null)
		{
			input_length += extra_parameters.trpc_CLIENT_tally_struct_HarmonyAttributes_size(extra_parameters,trpc_version);
		}
		input_length += 1;
		input_length += 1;
		if (userName != null)
		{
			input_length +=1;
			input_length += EFRPCUtility.bytestrlen(userName);
		}
		input_length += 1;
		if (password != null)
		{
			input_length +=1;
			input_length += EFRPCUtility.bytestrlen(password);
		}
		input_length += 1;
		if (svrName != null)
		{
			input_length +=1;
			input_length += EFRPCUtility.bytestrlen(svrName);
		}
		// The length is at least 9 (timeout plus five presence bytes), so the buffer is allocated
		// on every call that gets this far.
		if (input_length > 0)
			input_buffer = new byte[input_length];
		// Encoding runs in the reverse of the parameter list: handle flag, extras, timeout, then
		// svrName, password, userName. The server side must read in that same order.
		if (handle != null)
			input_buffer[input_buffer_index++] = 0x10;
		else
		{
			// 0x0 marks an absent argument and 0x10 a present one, here and in every flag that
			// follows.
			input_buffer[input_buffer_index++] = 0x0;
			handle_is_null = 1;
		}
		if (extra_parameters != null)
			{
				input_buffer[input_buffer_index++] = 0x10;
				// The encoder writes the struct at the given index and returns the index just past
				// it. That index must equal the start plus the tallied size, or the input length
				// check below reports a mismatch.
				input_buffer_index = extra_parameters.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(extra_parameters,trpc_version,input_buffer,input_buffer_index,server_handle,encrypt);
			}
		else
			input_buffer[input_buffer_index++] = 0x0;
		// int32ToBuffer does not move the index, so the caller adds the 4 bytes itself right
		// after.
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,timeout,trpc_version,server_handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		if (svrName != null)
		{
			input_buffer[input_buffer_index++] = 0x10;
			length_in_bytes = EFRPCUtility.bytestrlen(svrName);
			// Only the number of bytes bytestrlen reports is copied, so anything in the array past
			// that point is not sent.
			System.arraycopy(svrName,0,input_buffer,input_buffer_index,length_in_bytes);
			// Both branches use length+1 bytes after the flag, which matches the sizing pass. With
			// protocol version 10 or later and encrypt equal to 1, the terminator is written first
			// and all length+1 bytes, terminator included, are passed through encryptByte in
			// place. Otherwise the bytes stay as copied and a plain 0 ends the string.
			if (trpc_version >= 10 && encrypt == 1)
			{
				input_buffer[input_buffer_index+length_in_bytes] = 0x0;
				for(int i = input_buffer_index; i < (input_buffer_index+length_in_bytes+1); i++)
				{
					input_buffer[i] = 	EFRPCUtility.encryptByte(input_buffer[i],server_handle);
				}
				input_buffer_index += (length_in_bytes + 1);
			}
			else
			{
				input_buffer_index += (length_in_bytes);
				input_buffer[input_buffer_index++] = 0;
			}
		}
		else {
		input_buffer[input_buffer_index++] = 0x0;
		}
		// Same flag, bytes, terminator layout as svrName; the password is encrypted only under the
		// version-10 and encrypt==1 rule and otherwise goes out as given.
		if (password != null)
		{
			input_buffer[input_buffer_index++] = 0x10;
			length_in_bytes = EFRPCUtility.bytestrlen(password);
			System.arraycopy(password,0,input_buffer,input_buffer_index,length_in_bytes);
			if (trpc_version >= 10 && encrypt == 1)
			{
				input_buffer[input_buffer_index+length_in_bytes] = 0x0;
				for(int i = input_buffer_index; i < (input_buffer_index+length_in_bytes+1); i++)
				{
					input_buffer[i] = 	EFRPCUtility.encryptByte(input_buffer[i],server_handle);
				}
				input_buffer_index += (length_in_bytes + 1);
			}
			else
			{
				input_buffer_index += (length_in_bytes);
				input_buffer[input_buffer_index++] = 0;
			}
		}
		else {
		input_buffer[input_buffer_index++] = 0x0;
		}
		// userName is written last even though it is the first string parameter, which keeps the
		// reverse-order rule.
		if (userName != null)
		{
			input_buffer[input_buffer_index++] = 0x10;
			length_in_bytes = EFRPCUtility.bytestrlen(userName);
			System.arraycopy(userName,0,input_buffer,input_buffer_index,length_in_bytes);
			if (trpc_version >= 10 && encrypt == 1)
			{
				input_buffer[input_buffer_index+length_in_bytes] = 0x0;
				for(int i = input_buffer_index; i < (input_buffer_index+length_in_bytes+1); i++)
				{
					input_buffer[i] = 	EFRPCUtility.encryptByte(input_buffer[i],server_handle);
				}
				input_buffer_index += (length_in_bytes + 1);
			}
			else
			{
				input_buffer_index += (length_in_bytes);
				input_buffer[input_buffer_index++] = 0;
			}
		}
		else {
		input_buffer[input_buffer_index++] = 0x0;
		}
		 // A mismatch between the sizing and encoding passes is only printed to stderr; the buffer
		 // is still sent as it is.
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_OpenSession: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			// Single-slot array so trpc_call can write a status back; a negative value there means
			// the call failed.
			int status[] = new int[1];
			status[0] = 0;


		// Local checks run after encoding. A missing session handle sets -89 and a missing socket
		// -88; with both, the later -88 wins. Either one skips the remote call.
		if (handle_is_null != 0)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (server_handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				// A cached lookup result of 1 swaps the hash for the literal "match" for this call
				// only. secure_hash_value is a local that is reset on every call.
				if (trpc_blocking_SFTP_OpenSession_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				// After the buffer come the protocol version, the values 3 and 5 (the same pair
				// client_api_version reports), the handle's own timeout, 0, the call index, the
				// hash and the caller's ticket. A null reply is handled just below.
				output_buffer = server_handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,server_handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				// A missing reply with no error status counts as -1030, so a caller never gets a
				// success code for a call that returned nothing.
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  // Negative statuses map to this method's return codes, and output_length takes the
		  // status so the decoding block is skipped. For example, status -88 from the missing
		  // socket returns -12, -89 from the missing handle returns -41, and an unlisted status
		  // such as -5 returns -100.
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		// handle is linked to server_handle even when the call failed, so later CloseSession or
		// PutFile calls on this session have a server handle to read.
		if (handle != null)
   				handle.server_handle = server_handle;
		// A good reply is a 4-byte result, a flag byte and, when the flag is non-zero, the 4-byte
		// session id: 5 or 9 bytes in all.
		if (output_length >=0)
	 	{
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, server_handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
				
			// handle is non-null whenever this point is reached. A null handle set a negative
			// status above, and that negative status keeps this block from running.
			if(output_buffer[output_buffer_index++] == 0)
			{
				// reserved out_parameter is server's way of saying it was a NULL output.
			}
			else
			{
				// The session id is stored in secure_handle. CloseSession and PutFile later send
				// it to name this session.
				handle.secure_handle=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, server_handle, encrypt);
				output_buffer_index += Integer.SIZE/8;
			}
		// Any leftover or missing reply byte replaces the server's result with -3, although
		// secure_handle may already have been set from the reply.
		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_OpenSession: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 // This return is inside the synchronized block, so the mutex is released as the method exits.
 return return_value;
} // end synchronized
}

	/**
	 * Runs one OpenSession on its own thread and hands the result to its ticket. The arguments are
	 * captured at construction and dropped by free() once run() ends.
	 */
	public class trpc_nonblocking_SFTP_OpenSession extends Thread
	{
			HarmonyServerHandle server_handle;
			byte[] userName; int userName_is_null;
			byte[] password; int password_is_null;
			byte[] svrName; int svrName_is_null;
			int timeout;
			HarmonyAttributes extra_parameters; int extra_parameters_is_null;
			HarmonySessionHandle handle; int handle_is_null;
			HarmonyNBTicket nbticket;
			/**
			 * 1 sends run() to BridgeSFTP; 0 sends it to the enclosing instance's wire method.
			 */
			int trpc_use_backwards;
		
			/**
			 * References are stored as given, not copied, so the caller's byte arrays, attributes
			 * and session handle are read when run() executes, not when the object is built.
			 */
			public trpc_nonblocking_SFTP_OpenSession(HarmonyServerHandle server_handle_inst,byte[] userName_inst,byte[] password_inst,byte[] svrName_inst,int timeout_inst,HarmonyAttributes extra_parameters_inst,HarmonySessionHandle handle_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_OpenSession_thread");
				this.userName_is_null = 0;
				this.password_is_null = 0;
				this.svrName_is_null = 0;
				this.extra_parameters_is_null = 0;
				this.handle_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.userName = userName_inst;
				this.password = password_inst;
				this.svrName = svrName_inst;
				this.timeout = timeout_inst;
				this.extra_parameters = extra_parameters_inst;
				this.handle = handle_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		/**
		 * Clears the references so a finished worker does not keep the credentials, session handle
		 * or ticket reachable. The int fields stay as they are.
		 */
		public void free()
			{
				server_handle = null;
				userName = (byte[]) null;
				password = (byte[]) null;
				svrName = (byte[]) null;
				extra_parameters = null;
				handle = null;
				nbticket = null;
			}
		/**
		 * On either route the ticket, if any, is told the return value before free() clears it.
		 * That order is required, because free() nulls the ticket reference.
		 */
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_OpenSession(server_handle,userName,password,svrName,timeout,extra_parameters,handle,nbticket);
				}
				else //use Backwards case
				{
					 // A fresh BridgeSFTP is created for each run; no bridge object is shared
					 // between calls.
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.OpenSession(server_handle,userName,password,svrName,timeout,extra_parameters,handle,nbticket);
				}
				// With no ticket, nothing is waiting on this thread and the result is dropped.
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Entry point with three routes. In backwards mode without a ticket, BridgeSFTP is called on
	 * the caller's thread. In normal mode without a ticket, a worker thread runs and this method
	 * waits for it. With a ticket, the worker is queued on the server handle and 0 is returned at
	 * once, with the real result going to the ticket.
	 */
	public int OpenSession(HarmonyServerHandle server_handle,byte[] userName,byte[] password,byte[] svrName,int timeout,HarmonyAttributes extra_parameters,HarmonySessionHandle handle,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		// Scratch arrays that check_progress fills; only api_retcode is read afterwards.
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		// Backwards mode is read from the server handle on every call; a null server_handle means
		// normal mode.
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.OpenSession(server_handle,userName,password,svrName,timeout,extra_parameters,handle,nbticket);
	       		 		}
						else
						{
			        		// A private ticket turns the asynchronous worker into a blocking call.
			        		// The worker reports to it, and this thread waits on it.
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		// trpc_use_backwards is always 0 on this path, so this worker always
        		    		// takes the wire route.
        		    		trpc_nonblocking_SFTP_OpenSession  master_thread = new trpc_nonblocking_SFTP_OpenSession(server_handle,userName,password,svrName,timeout,extra_parameters,handle,ticket,trpc_use_backwards);
                			master_thread.start();
                			// The result is read from the ticket only after block() returns, never
                			// from the thread object itself.
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			// The operation's return value comes back as the third array that
                			// check_progress fills.
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			// The ticket is given the server handle before the worker is queued.
                			nbticket.server_handle = server_handle;
                			// The worker is passed to addFunction rather than started here. Unlike
                			// the no-ticket path, it can carry backwards mode and run through
                			// BridgeSFTP.
                			server_handle.addFunction(new trpc_nonblocking_SFTP_OpenSession(server_handle,userName,password,svrName,timeout,extra_parameters,handle,nbticket,trpc_use_backwards));
                			// 0 only means the call was queued; the operation's own result reaches
                			// the caller through nbticket.finished.
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Per-instance cache for the SFTP_OpenSession lookup. -1 means look up on the next call, 0
	 * makes calls fail with -99, 1 makes calls send "match" as the hash, and -2 is reset to -1
	 * after one use. Any other value sends the normal hash.
	 */
	private int trpc_blocking_SFTP_OpenSession_fingerprint = -1;

	/**
	 * Sends SFTP_CloseSession for the session id in handle.secure_handle, using the server handle
	 * that OpenSession linked. The request is a presence flag and the 4-byte id; a good reply is
	 * exactly the 4-byte result.
	 */
	public int trpc_blocking_SFTP_CloseSession(HarmonySessionHandle handle,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_CloseSession";
	String function_fingerprint_value = "e4b5b109c7e23bd892ddc03785bc1126";
	String secure_hash_value = "68c86ec6be1aaa281d3abbe56e75baa0";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;
	int handle_is_null = 0;

		// The server handle is taken from the session handle, so handle must be non-null here. A
		// session whose server_handle is null skips the lookup and returns -12.
		if (trpc_blocking_SFTP_CloseSession_fingerprint == -1 && handle.server_handle != null)
		{
			trpc_blocking_SFTP_CloseSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_CloseSession_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_CloseSession_fingerprint == -2)
			trpc_blocking_SFTP_CloseSession_fingerprint = -1;


		if (handle.server_handle == null)
			return(-12);

		// The lock is the mutex of the session's server handle, so a close is serialized with
		// every other call on that server handle.
		synchronized(handle.server_handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle.server_handle);
			trpc_version = handle.server_handle.trpc_version;
			encrypt = handle.server_handle.encrypt;
			zero_terminator = handle.server_handle.zero_terminator;
		// Request size is 1 flag byte plus 4 bytes for the id when the handle is present, so 5
		// bytes on any call that reaches this point.
		input_length += 1;
		if (handle != null)
		{
			input_length += Integer.SIZE/8;
		}
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (handle == null)
			{
				handle_is_null = 1;
			}
		if (handle == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		// Sends the id OpenSession stored, together with the protocol version and the handle's
		// encrypt setting.
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,handle.secure_handle,trpc_version,handle.server_handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_CloseSession: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle_is_null != 0)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.server_handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_CloseSession_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				// Uses the timeout of the session's server handle, not any per-call value.
				output_buffer = handle.server_handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.server_handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		// With no out-parameters the reply must be exactly 4 bytes; any other length returns -3.
		if (output_length >=0)
	 	{
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle.server_handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
			if (output_buffer_index != output_length)
			{
				System.err.println("SFTP_CloseSession: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
				return_value = -3;
			}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for CloseSession: it holds only the session handle and ticket, because the server
	 * handle is read from the session when the call runs.
	 */
	public class trpc_nonblocking_SFTP_CloseSession extends Thread
	{
			HarmonySessionHandle handle; int handle_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_CloseSession(HarmonySessionHandle handle_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_CloseSession_thread");
				this.handle_is_null = 0;
				this.handle = handle_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		/**
		 * Drops the session handle and ticket after the call so the worker keeps neither
		 * reachable.
		 */
		public void free()
			{
				handle = null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_CloseSession(handle,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.CloseSession(handle,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Same three routes as OpenSession, but the server handle and backwards flag come from
	 * handle.server_handle, so handle must be non-null on every route.
	 */
	public int CloseSession(HarmonySessionHandle handle,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (handle.server_handle != null && handle.server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.CloseSession(handle,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_CloseSession  master_thread = new trpc_nonblocking_SFTP_CloseSession(handle,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			// With a ticket, the session's server handle both receives the worker
                			// and is recorded on the ticket. A session that was never opened has a
                			// null server_handle here.
                			nbticket.server_handle = handle.server_handle;
                			handle.server_handle.addFunction(new trpc_nonblocking_SFTP_CloseSession(handle,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_CloseSession, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_CloseSession_fingerprint = -1;

	/**
	 * Sends SFTP_SendFile with one sftp_struct; here the server handle parameter is named handle.
	 * The request is a flag and then the struct as sftp_struct encodes itself; a good reply is
	 * just the 4-byte result.
	 */
	public int trpc_blocking_SFTP_SendFile(HarmonyServerHandle handle,sftp_struct sftpStruct,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_SendFile";
	String function_fingerprint_value = "2aa5aef0f6f72f4350f3ce8407137375";
	String secure_hash_value = "c7eec7ad91033593810eee6d037b20e6";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_SendFile_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_SendFile_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_SendFile_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_SendFile_fingerprint == -2)
			trpc_blocking_SFTP_SendFile_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		// Size is 1 plus the struct's tallied size, or just 1 when sftpStruct is null. The tally
		// and the encoder must agree for the input length check to hold.
		input_length += 1;
		if (sftpStruct != null)
		{
			input_length += sftpStruct.trpc_CLIENT_tally_struct_sftp_struct_size(sftpStruct,trpc_version);
		}
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (sftpStruct == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		// The encoder returns the index just past the struct, which replaces the running index.
		input_buffer_index = sftpStruct.trpc_CLIENT_encode_struct_sftp_struct_as_input(sftpStruct,trpc_version,input_buffer,input_buffer_index,handle,encrypt);
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_SendFile: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_SendFile_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				// No session id is involved; the call is addressed only through the server
				// handle's socket.
				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		// The reply must be exactly 4 bytes; the decoded int is returned unless the length check
		// fails.
		if (output_length >=0)
	 	{
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_SendFile: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for SendFile; prtSFTP is passed through unchanged as the sftp_struct argument.
	 */
	public class trpc_nonblocking_SFTP_SendFile extends Thread
	{
			HarmonyServerHandle server_handle;
			sftp_struct prtSFTP; int prtSFTP_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_SendFile(HarmonyServerHandle server_handle_inst,sftp_struct prtSFTP_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_SendFile_thread");
				this.prtSFTP_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.prtSFTP = prtSFTP_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		/**
		 * Clears the server handle, struct and ticket once the call has finished.
		 */
		public void free()
			{
				server_handle = null;
				prtSFTP = null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_SendFile(server_handle,prtSFTP,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.SendFile(server_handle,prtSFTP,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Same routing as OpenSession, with backwards mode read from server_handle; a null
	 * server_handle without a ticket reaches the blocking method, which returns -12.
	 */
	public int SendFile(HarmonyServerHandle server_handle,sftp_struct prtSFTP,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.SendFile(server_handle,prtSFTP,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_SendFile  master_thread = new trpc_nonblocking_SFTP_SendFile(server_handle,prtSFTP,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_SendFile(server_handle,prtSFTP,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_SendFile, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_SendFile_fingerprint = -1;

	/**
	 * Sends SFTP_PutFile for the session in handle: three strings, a numTry int and optional
	 * extras. On the wire they appear as session id, extras, numTry, remoteFile, remotePath,
	 * localFile, the reverse of the parameters. The reply is the 4-byte result only.
	 */
	public int trpc_blocking_SFTP_PutFile(byte[] localFile,byte[] remotePath,byte[] remoteFile,int numTry,HarmonyAttributes extra_parameters,HarmonySessionHandle handle,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_PutFile";
	String function_fingerprint_value = "3351c3262ffa7355bed21867ee97498e";
	String secure_hash_value = "974294f4cbcd4ff9a9aa13db7adc43bf";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int length_in_bytes;
	int encrypt;
	boolean zero_terminator = false;
	int handle_is_null = 0;

		// The server handle comes from the session, as in CloseSession, so handle must be
		// non-null.
		if (trpc_blocking_SFTP_PutFile_fingerprint == -1 && handle.server_handle != null)
		{
			trpc_blocking_SFTP_PutFile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_PutFile_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_PutFile_fingerprint == -2)
			trpc_blocking_SFTP_PutFile_fingerprint = -1;


		if (handle.server_handle == null)
			return(-12);

		synchronized(handle.server_handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle.server_handle);
			trpc_version = handle.server_handle.trpc_version;
			encrypt = handle.server_handle.encrypt;
			zero_terminator = handle.server_handle.zero_terminator;
		// Sizing example with localFile "a.txt", remotePath "/in", remoteFile "b.txt", no extras
		// and a session: (1+1+5)+(1+1+3)+(1+1+5)+4+1+(1+4) = 29 bytes.
		input_length += 1;
		if (localFile != null)
		{
			input_length +=1;
			input_length += EFRPCUtility.bytestrlen(localFile);
		}
		input_length += 1;
		if (remotePath != null)
		{
			input_length +=1;
			input_length += EFRPCUtility.bytestrlen(remotePath);
		}
		input_length += 1;
		if (remoteFile != null)
		{
			input_length +=1;
			input_length += EFRPCUtility.bytestrlen(remoteFile);
		}
		input_length += Integer.SIZE/8;
		input_length += 1;
		if (extra_parameters != null)
		{
			input_length += extra_parameters.trpc_CLIENT_tally_struct_HarmonyAttributes_size(extra_parameters,trpc_version);
		}
		input_length += 1;
		if (handle != null)
		{
			input_length += Integer.SIZE/8;
		}
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (handle == null)
			{
				handle_is_null = 1;
			}
		if (handle == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		// The session id OpenSession stored names the session for the server.
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,handle.secure_handle,trpc_version,handle.server_handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		}
			if (extra_parameters == null)
			input_buffer[input_buffer_index++] = 0x0;
		else
			{
				input_buffer[input_buffer_index++] = 0x10;
				// The extras struct is encoded with the session's server handle, which supplies
				// the encryption context.
				input_buffer_index = extra_parameters.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(extra_parameters,trpc_version,input_buffer,input_buffer_index,handle.server_handle,encrypt);
			}
		// numTry has no presence byte and always takes 4 bytes.
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,numTry,trpc_version,handle.server_handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		// Strings use the same flag, bytes, terminator layout as in OpenSession and are encrypted
		// only when the version is 10 or more and encrypt is 1.
		if (remoteFile != null)
		{
			input_buffer[input_buffer_index++] = 0x10;
			length_in_bytes = EFRPCUtility.bytestrlen(remoteFile);
			System.arraycopy(remoteFile,0,input_buffer,input_buffer_index,length_in_bytes);
			if (trpc_version >= 10 && encrypt == 1)
			{
				input_buffer[input_buffer_index+length_in_bytes] = 0x0;
				for(int i = input_buffer_index; i < (input_buffer_index+length_in_bytes+1); i++)
				{
					input_buffer[i] = 	EFRPCUtility.encryptByte(input_buffer[i],handle.server_handle);
				}
				input_buffer_index += (length_in_bytes + 1);
			}
			else
			{
				input_buffer_index += (length_in_bytes);
				input_buffer[input_buffer_index++] = 0;
			}
		}
		else {
		input_buffer[input_buffer_index++] = 0x0;
		}
		if (remotePath != null)
		{
			input_buffer[input_buffer_index++] = 0x10;
			length_in_bytes = EFRPCUtility.bytestrlen(remotePath);
			System.arraycopy(remotePath,0,input_buffer,input_buffer_index,length_in_bytes);
			if (trpc_version >= 10 && encrypt == 1)
			{
				input_buffer[input_buffer_index+length_in_bytes] = 0x0;
				for(int i = input_buffer_index; i < (input_buffer_index+length_in_bytes+1); i++)
				{
					input_buffer[i] = 	EFRPCUtility.encryptByte(input_buffer[i],handle.server_handle);
				}
				input_buffer_index += (length_in_bytes + 1);
			}
			else
			{
				input_buffer_index += (length_in_bytes);
				input_buffer[input_buffer_index++] = 0;
			}
		}
		else {
		input_buffer[input_buffer_index++] = 0x0;
		}
		if (localFile != null)
		{
			input_buffer[input_buffer_index++] = 0x10;
			length_in_bytes = EFRPCUtility.bytestrlen(localFile);
			System.arraycopy(localFile,0,input_buffer,input_buffer_index,length_in_bytes);
			if (trpc_version >= 10 && encrypt == 1)
			{
				input_buffer[input_buffer_index+length_in_bytes] = 0x0;
				for(int i = input_buffer_index; i < (input_buffer_index+length_in_bytes+1); i++)
				{
					input_buffer[i] = 	EFRPCUtility.encryptByte(input_buffer[i],handle.server_handle);
				}
				input_buffer_index += (length_in_bytes + 1);
			}
			else
			{
				input_buffer_index += (length_in_bytes);
				input_buffer[input_buffer_index++] = 0;
			}
		}
		else {
		input_buffer[input_buffer_index++] = 0x0;
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_PutFile: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle_is_null != 0)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.server_handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_PutFile_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				// The whole transfer request is one blocking trpc_call under the server handle's
				// mutex, so other calls on that server handle wait until it returns.
				output_buffer = handle.server_handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.server_handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		// Only the 4-byte result is expected back; the reply carries no file data.
		if (output_length >=0)
	 	{
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle.server_handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_PutFile: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
						
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for PutFile; it holds the three path arrays, the retry count, the extras, the session
	 * and the ticket until free() runs.
	 */
	public class trpc_nonblocking_SFTP_PutFile extends Thread
	{
			byte[] localFile; int localFile_is_null;
			byte[] remotePath; int remotePath_is_null;
			byte[] remoteFile; int remoteFile_is_null;
			int numTry;
			HarmonyAttributes extra_parameters; int extra_parameters_is_null;
			HarmonySessionHandle handle; int handle_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_PutFile(byte[] localFile_inst,byte[] remotePath_inst,byte[] remoteFile_inst,int numTry_inst,HarmonyAttributes extra_parameters_inst,HarmonySessionHandle handle_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_PutFile_thread");
				this.localFile_is_null = 0;
				this.remotePath_is_null = 0;
				this.remoteFile_is_null = 0;
				this.extra_parameters_is_null = 0;
				this.handle_is_null = 0;
				this.localFile = localFile_inst;
				this.remotePath = remotePath_inst;
				this.remoteFile = remoteFile_inst;
				this.numTry = numTry_inst;
				this.extra_parameters = extra_parameters_inst;
				this.handle = handle_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		/**
		 * Clears every reference field after the call; numTry and the mode flag stay.
		 */
		public void free()
			{
				localFile = (byte[]) null;
				remotePath = (byte[]) null;
				remoteFile = (byte[]) null;
				extra_parameters = null;
				handle = null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_PutFile(localFile,remotePath,remoteFile,numTry,extra_parameters,handle,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.PutFile(localFile,remotePath,remoteFile,numTry,extra_parameters,handle,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Routes like CloseSession, reading backwards mode from the session's server handle, so handle
	 * must be non-null.
	 */
	public int PutFile(byte[] localFile,byte[] remotePath,byte[] remoteFile,int numTry,HarmonyAttributes extra_parameters,HarmonySessionHandle handle,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (handle.server_handle != null && handle.server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.PutFile(localFile,remotePath,remoteFile,numTry,extra_parameters,handle,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_PutFile  master_thread = new trpc_nonblocking_SFTP_PutFile(localFile,remotePath,remoteFile,numTry,extra_parameters,handle,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = handle.server_handle;
                			handle.server_handle.addFunction(new trpc_nonblocking_SFTP_PutFile(localFile,remotePath,remoteFile,numTry,extra_parameters,handle,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_PutFile, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_PutFile_fingerprint = -1;

	/**
	 * Sends SFTP_GetLog with one string, logFileName. The request is 1 byte when the name is null
	 * or 2+length otherwise; for "server.log" that is 12 bytes. The reply is the 4-byte result
	 * only.
	 */
	public int trpc_blocking_SFTP_GetLog(HarmonyServerHandle handle,byte[] logFileName,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_GetLog";
	String function_fingerprint_value = "274210cb8054b76b905d6104aa47d9e6";
	String secure_hash_value = "cc71e04e9416c9917e79e45545904086";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int length_in_bytes;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_GetLog_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_GetLog_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_GetLog_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_GetLog_fingerprint == -2)
			trpc_blocking_SFTP_GetLog_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		// The presence byte is counted whether or not the name is given; the name adds 1+length.
		input_length += 1;
		if (logFileName != null)
		{
			input_length +=1;
			input_length += EFRPCUtility.bytestrlen(logFileName);
		}
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (logFileName == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		length_in_bytes = EFRPCUtility.bytestrlen(logFileName);
		System.arraycopy(logFileName,0,input_buffer,input_buffer_index,length_in_bytes);
		// Same encryption rule as the other strings: version 10 or later with encrypt 1 passes the
		// name and its terminator through encryptByte.
		if (trpc_version >= 10 && encrypt == 1)
		{
			input_buffer[input_buffer_index+length_in_bytes] = 0x0;
			for(int i = input_buffer_index; i < (input_buffer_index+length_in_bytes+1); i++)
			{
				input_buffer[i] = 	EFRPCUtility.encryptByte(input_buffer[i],handle);
			}
			input_buffer_index += (length_in_bytes + 1);
		}
		else
		{
			input_buffer_index += (length_in_bytes);
			input_buffer[input_buffer_index++] = 0;
		}
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_GetLog: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_GetLog_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			// The log name goes to the server, but the reply carries only the result code, not log
			// contents.
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_GetLog: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for GetLog, holding the server handle, name bytes and ticket.
	 */
	public class trpc_nonblocking_SFTP_GetLog extends Thread
	{
			HarmonyServerHandle server_handle;
			byte[] logFileName; int logFileName_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_GetLog(HarmonyServerHandle server_handle_inst,byte[] logFileName_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_GetLog_thread");
				this.logFileName_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.logFileName = logFileName_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		public void free()
			{
				server_handle = null;
				logFileName = (byte[]) null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_GetLog(server_handle,logFileName,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.GetLog(server_handle,logFileName,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Same three routes as the other server-handle methods; with a ticket, 0 means queued, not
	 * that the log was produced.
	 */
	public int GetLog(HarmonyServerHandle server_handle,byte[] logFileName,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.GetLog(server_handle,logFileName,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_GetLog  master_thread = new trpc_nonblocking_SFTP_GetLog(server_handle,logFileName,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_GetLog(server_handle,logFileName,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_GetLog, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_GetLog_fingerprint = -1;

	/**
	 * Sends SFTP_Validate with an sftp_struct and asks for an error description string back in
	 * errDesc[0]. errDesc is output only: only its presence byte goes out, ahead of the struct.
	 */
	public int trpc_blocking_SFTP_Validate(HarmonyServerHandle handle,sftp_struct sftpStruct,byte[][] errDesc,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_Validate";
	String function_fingerprint_value = "e5fb4e66523b0fc7634006ee731dc79a";
	String secure_hash_value = "aefed883ddca566190c3249a09167459";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_Validate_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_Validate_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_Validate_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_Validate_fingerprint == -2)
			trpc_blocking_SFTP_Validate_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		input_length += 1;
		if (sftpStruct != null)
		{
			input_length += sftpStruct.trpc_CLIENT_tally_struct_sftp_struct_size(sftpStruct,trpc_version);
		}
		// The extra byte is errDesc's presence flag; errDesc adds no payload to the request.
		input_length += 1;
		if (input_length > 0)
			input_buffer = new byte[input_length];
		// Whether errDesc is null tells the server if a description is wanted.
		if (errDesc == null)
			input_buffer[input_buffer_index++] = 0x0;
		else
			input_buffer[input_buffer_index++] = 0x10;
		if (sftpStruct == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		input_buffer_index = sftpStruct.trpc_CLIENT_encode_struct_sftp_struct_as_input(sftpStruct,trpc_version,input_buffer,input_buffer_index,handle,encrypt);
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_Validate: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_Validate_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		// A non-zero flag is followed by a string. bufferToString returns its bytes and writes the
		// number of reply bytes it used into tempStrLen[0], which moves the index on. For example,
		// if it reports 9 bytes used, the reply must be 4+1+9 = 14 bytes.
		if (errDesc != null)
		{
			// A zero flag stores null, replacing anything the caller left in errDesc[0].
			if(output_buffer[output_buffer_index++] == 0)
			{
				// reserved out_parameter is server's way of saying it was a NULL output.
				errDesc[0] = ((byte[]) null);
			}
			else
			{
			    int[] tempStrLen = new int[1];
			    // zero_terminator, copied from the server handle earlier, is passed so the string
			    // is read in the form that server uses.
			    errDesc[0]=EFRPCUtility.bufferToString(output_buffer,output_buffer_index,zero_terminator,trpc_version, handle, tempStrLen, encrypt);
			    output_buffer_index += tempStrLen[0];
			}
		} else {output_buffer_index++;}

		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_Validate: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for Validate. It keeps the caller's errDesc array itself, so a description stored in
	 * errDesc[0] during run() is seen by the caller.
	 */
	public class trpc_nonblocking_SFTP_Validate extends Thread
	{
			HarmonyServerHandle server_handle;
			sftp_struct data; int data_is_null;
			byte[][] errDesc; int errDesc_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_Validate(HarmonyServerHandle server_handle_inst,sftp_struct data_inst,byte[][] errDesc_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_Validate_thread");
				this.data_is_null = 0;
				this.errDesc_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.data = data_inst;
				this.errDesc = errDesc_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		/**
		 * Dropping the worker's errDesc reference does not affect the caller's array or what was
		 * stored in it.
		 */
		public void free()
			{
				server_handle = null;
				data = null;
				errDesc = ((byte[][]) null);
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_Validate(server_handle,data,errDesc,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.Validate(server_handle,data,errDesc,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * With a ticket, errDesc[0] is filled only when the queued worker runs, so the caller must
	 * wait for the ticket before reading it.
	 */
	public int Validate(HarmonyServerHandle server_handle,sftp_struct data,byte[][] errDesc,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.Validate(server_handle,data,errDesc,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_Validate  master_thread = new trpc_nonblocking_SFTP_Validate(server_handle,data,errDesc,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_Validate(server_handle,data,errDesc,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_Validate, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_Validate_fingerprint = -1;

	/**
	 * Fetches a HarmonyAttributes set from the server into dps[0]. The 1-byte request is just
	 * dps's presence flag; the reply is a 4-byte result, a flag and, when the flag is non-zero, an
	 * encoded attribute struct.
	 */
	public int trpc_blocking_SFTP_getDefaultProxySettings(HarmonyServerHandle handle,HarmonyAttributes[] dps,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_getDefaultProxySettings";
	String function_fingerprint_value = "b863064eb6e12fb26f4bce673ca369c8";
	String secure_hash_value = "21f6485081ec47e2ffdc8c26e7147c9d";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_getDefaultProxySettings_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_getDefaultProxySettings_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_getDefaultProxySettings_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_getDefaultProxySettings_fingerprint == -2)
			trpc_blocking_SFTP_getDefaultProxySettings_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		// The request has no payload beyond this flag, so input_length is always 1.
		input_length += 1;
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (dps == null)
			input_buffer[input_buffer_index++] = 0x0;
		else
			input_buffer[input_buffer_index++] = 0x10;
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_getDefaultProxySettings: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_getDefaultProxySettings_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		// With a holder, a zero flag stores null in dps[0]. A non-zero flag builds a new
		// HarmonyAttributes and decodes into it, and the decoder returns the index just past the
		// struct.
		if (dps != null)
		{
			if(output_buffer[output_buffer_index++] == 0)
			{
				// reserved out_parameter is server's way of saying it was a NULL output.
				dps[0] = ((HarmonyAttributes) null);
			}
			else
			{
				dps[0] = new HarmonyAttributes();
				// Any object already in dps[0] is replaced by a fresh one, not decoded into.
				output_buffer_index=dps[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(dps[0],zero_terminator,trpc_version,output_buffer,output_buffer_index,0,6,handle, encrypt);
			}
		} else {
		    if ( output_buffer[output_buffer_index++] != 0 )
		    {
		    output_buffer_index=dps[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(dps[0],zero_terminator,trpc_version,output_buffer,output_buffer_index,1,6,handle, encrypt);
		    }
		}

		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_getDefaultProxySettings: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for getDefaultProxySettings; the caller's dps array is shared, so dps[0] set in run()
	 * is visible to the caller.
	 */
	public class trpc_nonblocking_SFTP_getDefaultProxySettings extends Thread
	{
			HarmonyServerHandle server_handle;
			HarmonyAttributes[] dps; int dps_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_getDefaultProxySettings(HarmonyServerHandle server_handle_inst,HarmonyAttributes[] dps_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_getDefaultProxySettings_thread");
				this.dps_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.dps = dps_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		public void free()
			{
				server_handle = null;
				dps = null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_getDefaultProxySettings(server_handle,dps,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.getDefaultProxySettings(server_handle,dps,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Same routing as the other methods; when queued with a ticket, dps[0] is filled later by the
	 * worker.
	 */
	public int getDefaultProxySettings(HarmonyServerHandle server_handle,HarmonyAttributes[] dps,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.getDefaultProxySettings(server_handle,dps,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_getDefaultProxySettings  master_thread = new trpc_nonblocking_SFTP_getDefaultProxySettings(server_handle,dps,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_getDefaultProxySettings(server_handle,dps,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_getDefaultProxySettings, with the same states as the OpenSession
	 * cache.
	 */
	private int trpc_blocking_SFTP_getDefaultProxySettings_fingerprint = -1;

	/**
	 * Sends one HarmonyAttributes set as SFTP_setDefaultProxySettings. The request is a flag plus
	 * the struct, or a single 0x0 byte when dps is null; the reply is the 4-byte result only.
	 */
	public int trpc_blocking_SFTP_setDefaultProxySettings(HarmonyServerHandle handle,HarmonyAttributes dps,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_setDefaultProxySettings";
	String function_fingerprint_value = "d5e44a839562bb8c970d602733bb2b64";
	String secure_hash_value = "bdd33b5aff9372d12a4fe651eab8bb10";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_setDefaultProxySettings_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_setDefaultProxySettings_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_setDefaultProxySettings_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_setDefaultProxySettings_fingerprint == -2)
			trpc_blocking_SFTP_setDefaultProxySettings_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		// The size is 1 plus the tallied struct size, and the encoder must produce exactly that
		// many bytes.
		input_length += 1;
		if (dps != null)
		{
			input_length += dps.trpc_CLIENT_tally_struct_HarmonyAttributes_size(dps,trpc_version);
		}
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (dps == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		// The struct is encoded with this server handle's version and encrypt setting.
		input_buffer_index = dps.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(dps,trpc_version,input_buffer,input_buffer_index,handle,encrypt);
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_setDefaultProxySettings: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_setDefaultProxySettings_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			// Nothing comes back but the result; the server's stored settings can be read with
			// getDefaultProxySettings.
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_setDefaultProxySettings: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for setDefaultProxySettings, holding the attributes by reference until free().
	 */
	public class trpc_nonblocking_SFTP_setDefaultProxySettings extends Thread
	{
			HarmonyServerHandle server_handle;
			HarmonyAttributes dps; int dps_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_setDefaultProxySettings(HarmonyServerHandle server_handle_inst,HarmonyAttributes dps_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_setDefaultProxySettings_thread");
				this.dps_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.dps = dps_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		public void free()
			{
				server_handle = null;
				dps = null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_setDefaultProxySettings(server_handle,dps,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.setDefaultProxySettings(server_handle,dps,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Same routing as the other server-handle methods.
	 */
	public int setDefaultProxySettings(HarmonyServerHandle server_handle,HarmonyAttributes dps,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.setDefaultProxySettings(server_handle,dps,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_setDefaultProxySettings  master_thread = new trpc_nonblocking_SFTP_setDefaultProxySettings(server_handle,dps,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_setDefaultProxySettings(server_handle,dps,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_setDefaultProxySettings, with the same states as the OpenSession
	 * cache.
	 */
	private int trpc_blocking_SFTP_setDefaultProxySettings_fingerprint = -1;

	/**
	 * Asks the server to open the address book named by abk_file_name and returns its id in
	 * handle_in[0]; the other address-book calls send that id. The request is the file name (flag,
	 * bytes, terminator) and then handle_in's presence flag. The reply is the result, a flag, and
	 * a 4-byte id when the flag is non-zero.
	 */
	public int trpc_blocking_SFTP_openAddressBook(HarmonyServerHandle handle,int[] handle_in,byte[] abk_file_name,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_openAddressBook";
	String function_fingerprint_value = "b7b1ee1e39c078b9521f86989b8c10d1";
	String secure_hash_value = "f64dbda296d2131e681d66687652e7ad";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int length_in_bytes;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_openAddressBook_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_openAddressBook_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_openAddressBook_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_openAddressBook_fingerprint == -2)
			trpc_blocking_SFTP_openAddressBook_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		// One byte for handle_in's flag and one for the file name's flag; handle_in is output only
		// here. For the name "book.abk": 1+1+(1+8) = 11 bytes.
		input_length += 1;
		input_length += 1;
		if (abk_file_name != null)
		{
			input_length +=1;
			input_length += EFRPCUtility.bytestrlen(abk_file_name);
		}
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (abk_file_name == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		length_in_bytes = EFRPCUtility.bytestrlen(abk_file_name);
		System.arraycopy(abk_file_name,0,input_buffer,input_buffer_index,length_in_bytes);
		// The file name is encrypted under the same version and encrypt rule as the other strings.
		if (trpc_version >= 10 && encrypt == 1)
		{
			input_buffer[input_buffer_index+length_in_bytes] = 0x0;
			for(int i = input_buffer_index; i < (input_buffer_index+length_in_bytes+1); i++)
			{
				input_buffer[i] = 	EFRPCUtility.encryptByte(input_buffer[i],handle);
			}
			input_buffer_index += (length_in_bytes + 1);
		}
		else
		{
			input_buffer_index += (length_in_bytes);
			input_buffer[input_buffer_index++] = 0;
		}
		}
			// handle_in's flag follows the name, again the reverse of the parameter order.
			if (handle_in == null)
			input_buffer[input_buffer_index++] = 0x0;
		else
			input_buffer[input_buffer_index++] = 0x10;
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_openAddressBook: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_openAddressBook_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		// A zero flag leaves handle_in[0] as it was, so a caller cannot tell "no id" from a stale
		// value unless it clears the slot first.
		if (handle_in != null)
		{
			if(output_buffer[output_buffer_index++] == 0)
			{
				// reserved out_parameter is server's way of saying it was a NULL output.
			}
			else
			{
				handle_in[0] = EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
				output_buffer_index += Integer.SIZE/8;
			}
		} else {
			if ( output_buffer[output_buffer_index++] != 0 )
				output_buffer_index += Integer.SIZE/8;
		}

		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_openAddressBook: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for openAddressBook; its handle field is the caller's int[] id holder, not a session
	 * handle.
	 */
	public class trpc_nonblocking_SFTP_openAddressBook extends Thread
	{
			HarmonyServerHandle server_handle;
			int[] handle; int handle_is_null;
			byte[] abk_file_name; int abk_file_name_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_openAddressBook(HarmonyServerHandle server_handle_inst,int[] handle_inst,byte[] abk_file_name_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_openAddressBook_thread");
				this.handle_is_null = 0;
				this.abk_file_name_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.handle = handle_inst;
				this.abk_file_name = abk_file_name_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		/**
		 * The id holder is not cleared here; only the server handle, name and ticket are dropped.
		 */
		public void free()
			{
				server_handle = null;
				abk_file_name = (byte[]) null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_openAddressBook(server_handle,handle,abk_file_name,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.openAddressBook(server_handle,handle,abk_file_name,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Here the parameter named handle is the int[] that receives the book id, and server_handle is
	 * the connection.
	 */
	public int openAddressBook(HarmonyServerHandle server_handle,int[] handle,byte[] abk_file_name,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.openAddressBook(server_handle,handle,abk_file_name,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_openAddressBook  master_thread = new trpc_nonblocking_SFTP_openAddressBook(server_handle,handle,abk_file_name,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_openAddressBook(server_handle,handle,abk_file_name,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_openAddressBook, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_openAddressBook_fingerprint = -1;

	/**
	 * Closes the address book whose id is in abk_handle[0]. The request is a flag plus the 4-byte
	 * id (5 bytes, or 1 without an id); the reply is the 4-byte result.
	 */
	public int trpc_blocking_SFTP_closeAddressBook(HarmonyServerHandle handle,int[] abk_handle,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_closeAddressBook";
	String function_fingerprint_value = "3d82e9274196a55d2c31b4094c5c1649";
	String secure_hash_value = "951e0c816d9ea967d9f1774e0794f162";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_closeAddressBook_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_closeAddressBook_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_closeAddressBook_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_closeAddressBook_fingerprint == -2)
			trpc_blocking_SFTP_closeAddressBook_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		input_length += 1;
		if (abk_handle != null)
		{
			input_length += Integer.SIZE/8;
		}
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (abk_handle == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		// Only slot 0 of abk_handle is sent, and the array is not changed.
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,abk_handle[0],trpc_version,handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_closeAddressBook: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_closeAddressBook_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			// A good reply is exactly the 4-byte result.
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_closeAddressBook: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for closeAddressBook, holding the id array by reference.
	 */
	public class trpc_nonblocking_SFTP_closeAddressBook extends Thread
	{
			HarmonyServerHandle server_handle;
			int[] handle; int handle_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_closeAddressBook(HarmonyServerHandle server_handle_inst,int[] handle_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_closeAddressBook_thread");
				this.handle_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.handle = handle_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		public void free()
			{
				server_handle = null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_closeAddressBook(server_handle,handle,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.closeAddressBook(server_handle,handle,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Same routing as the other address-book calls; the id array is read when the worker runs, not
	 * when this method is called.
	 */
	public int closeAddressBook(HarmonyServerHandle server_handle,int[] handle,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.closeAddressBook(server_handle,handle,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_closeAddressBook  master_thread = new trpc_nonblocking_SFTP_closeAddressBook(server_handle,handle,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_closeAddressBook(server_handle,handle,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_closeAddressBook, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_closeAddressBook_fingerprint = -1;

	/**
	 * Adds newEntry to the book whose id is in handle_in[0] and returns the new record id in
	 * rid[0]. Wire order is newEntry (flag and struct), rid's presence flag, then the book flag
	 * and id. The reply is the result, a flag, and a 4-byte record id when the flag is non-zero.
	 */
	public int trpc_blocking_SFTP_addAddress(HarmonyServerHandle handle,int[] handle_in,int[] rid,HarmonyAttributes newEntry,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_addAddress";
	String function_fingerprint_value = "5bca55de8ecec869d16aed31764a51ad";
	String secure_hash_value = "f871ad22acc70889737ffac6ed9bac8a";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_addAddress_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_addAddress_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_addAddress_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_addAddress_fingerprint == -2)
			trpc_blocking_SFTP_addAddress_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		// The size is three flags, 4 bytes for the book id when given, and the tallied entry size.
		// With an id and an entry tallied at 20 bytes: 1+4+1+1+20 = 27.
		input_length += 1;
		if (handle_in != null)
		{
			input_length += Integer.SIZE/8;
		}
		input_length += 1;
		input_length += 1;
		if (newEntry != null)
		{
			input_length += newEntry.trpc_CLIENT_tally_struct_HarmonyAttributes_size(newEntry,trpc_version);
		}
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (newEntry == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		input_buffer_index = newEntry.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(newEntry,trpc_version,input_buffer,input_buffer_index,handle,encrypt);
		}
			// rid is output only, so just its presence flag goes out.
			if (rid == null)
			input_buffer[input_buffer_index++] = 0x0;
		else
			input_buffer[input_buffer_index++] = 0x10;
		if (handle_in == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,handle_in[0],trpc_version,handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_addAddress: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_addAddress_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		if (rid != null)
		{
			if(output_buffer[output_buffer_index++] == 0)
			{
				// reserved out_parameter is server's way of saying it was a NULL output.
			}
			else
			{
				// rid[0] changes only when the server flags a value; otherwise the caller's value
				// stays.
				rid[0] = EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
				output_buffer_index += Integer.SIZE/8;
			}
		} else {
			// Without a holder, a flagged record id is skipped as 4 bytes to keep the length check
			// right.
			if ( output_buffer[output_buffer_index++] != 0 )
				output_buffer_index += Integer.SIZE/8;
		}

		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_addAddress: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for addAddress; the caller's rid array is shared, so the new record id set in run()
	 * reaches the caller.
	 */
	public class trpc_nonblocking_SFTP_addAddress extends Thread
	{
			HarmonyServerHandle server_handle;
			int[] handle; int handle_is_null;
			int[] rid; int rid_is_null;
			HarmonyAttributes newEntry; int newEntry_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_addAddress(HarmonyServerHandle server_handle_inst,int[] handle_inst,int[] rid_inst,HarmonyAttributes newEntry_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_addAddress_thread");
				this.handle_is_null = 0;
				this.rid_is_null = 0;
				this.newEntry_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.handle = handle_inst;
				this.rid = rid_inst;
				this.newEntry = newEntry_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		public void free()
			{
				server_handle = null;
				newEntry = null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_addAddress(server_handle,handle,rid,newEntry,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.addAddress(server_handle,handle,rid,newEntry,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * With a ticket, rid[0] is written later by the queued worker, not before this method returns.
	 */
	public int addAddress(HarmonyServerHandle server_handle,int[] handle,int[] rid,HarmonyAttributes newEntry,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.addAddress(server_handle,handle,rid,newEntry,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_addAddress  master_thread = new trpc_nonblocking_SFTP_addAddress(server_handle,handle,rid,newEntry,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_addAddress(server_handle,handle,rid,newEntry,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_addAddress, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_addAddress_fingerprint = -1;

	/**
	 * Reads record rid from the book in handle_in[0] into entry[0]. The request is entry's
	 * presence flag, rid as 4 bytes, then the book flag and id, 10 bytes with a book id. The reply
	 * is the result, a flag, and the encoded record when the flag is non-zero.
	 */
	public int trpc_blocking_SFTP_getAddress(HarmonyServerHandle handle,int[] handle_in,int rid,HarmonyAttributes[] entry,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_getAddress";
	String function_fingerprint_value = "df181a15ee298e944cb7f48418a98b5c";
	String secure_hash_value = "e722610a2e51dece3376c7635de3fd1d";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_getAddress_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_getAddress_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_getAddress_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_getAddress_fingerprint == -2)
			trpc_blocking_SFTP_getAddress_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		input_length += 1;
		if (handle_in != null)
		{
			input_length += Integer.SIZE/8;
		}
		// rid is a plain int with no flag and always takes 4 bytes.
		input_length += Integer.SIZE/8;
		input_length += 1;
		if (input_length > 0)
			input_buffer = new byte[input_length];
		// entry is output only; its flag goes first, then rid, then the book id.
		if (entry == null)
			input_buffer[input_buffer_index++] = 0x0;
		else
			input_buffer[input_buffer_index++] = 0x10;
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,rid,trpc_version,handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		if (handle_in == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,handle_in[0],trpc_version,handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_getAddress: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_getAddress_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		// With a holder, a zero flag stores null and a non-zero flag decodes a new
		// HarmonyAttributes into entry[0], replacing whatever was there.
		if (entry != null)
		{
			if(output_buffer[output_buffer_index++] == 0)
			{
				// reserved out_parameter is server's way of saying it was a NULL output.
				entry[0] = ((HarmonyAttributes) null);
			}
			else
			{
				entry[0] = new HarmonyAttributes();
				output_buffer_index=entry[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(entry[0],zero_terminator,trpc_version,output_buffer,output_buffer_index,0,6,handle, encrypt);
			}
		} else {
		    if ( output_buffer[output_buffer_index++] != 0 )
		    {
		    output_buffer_index=entry[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(entry[0],zero_terminator,trpc_version,output_buffer,output_buffer_index,1,6,handle, encrypt);
		    }
		}

		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_getAddress: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for getAddress; the caller's entry array is shared, so the decoded record is visible
	 * to the caller after run().
	 */
	public class trpc_nonblocking_SFTP_getAddress extends Thread
	{
			HarmonyServerHandle server_handle;
			int[] handle; int handle_is_null;
			int rid;
			HarmonyAttributes[] entry; int entry_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_getAddress(HarmonyServerHandle server_handle_inst,int[] handle_inst,int rid_inst,HarmonyAttributes[] entry_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_getAddress_thread");
				this.handle_is_null = 0;
				this.entry_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.handle = handle_inst;
				this.rid = rid_inst;
				this.entry = entry_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		public void free()
			{
				server_handle = null;
				entry = null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_getAddress(server_handle,handle,rid,entry,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.getAddress(server_handle,handle,rid,entry,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Same routing as the other address-book calls; a queued call fills entry[0] only when the
	 * worker runs.
	 */
	public int getAddress(HarmonyServerHandle server_handle,int[] handle,int rid,HarmonyAttributes[] entry,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.getAddress(server_handle,handle,rid,entry,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_getAddress  master_thread = new trpc_nonblocking_SFTP_getAddress(server_handle,handle,rid,entry,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_getAddress(server_handle,handle,rid,entry,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_getAddress, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_getAddress_fingerprint = -1;

	/**
	 * Replaces record rid in book handle_in[0] with newVal. The request is newVal's flag and
	 * struct, rid, then the book flag and id; the reply is the 4-byte result only.
	 */
	public int trpc_blocking_SFTP_updateAddress(HarmonyServerHandle handle,int[] handle_in,int rid,HarmonyAttributes newVal,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_updateAddress";
	String function_fingerprint_value = "53b89b8e0ae601315841de1eab138e7d";
	String secure_hash_value = "f0265d0abe7f57eb4fc99bcca2e28e85";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_updateAddress_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_updateAddress_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_updateAddress_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_updateAddress_fingerprint == -2)
			trpc_blocking_SFTP_updateAddress_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		// The size is two flags, 4 for rid, 4 for the book id when given, and newVal's tallied
		// size.
		input_length += 1;
		if (handle_in != null)
		{
			input_length += Integer.SIZE/8;
		}
		input_length += Integer.SIZE/8;
		input_length += 1;
		if (newVal != null)
		{
			input_length += newVal.trpc_CLIENT_tally_struct_HarmonyAttributes_size(newVal,trpc_version);
		}
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (newVal == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		input_buffer_index = newVal.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(newVal,trpc_version,input_buffer,input_buffer_index,handle,encrypt);
		}
		// rid follows the struct with no flag, and the book id comes last.
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,rid,trpc_version,handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		if (handle_in == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,handle_in[0],trpc_version,handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_updateAddress: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_updateAddress_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			// A good reply is exactly the result code; the updated record is not sent back.
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_updateAddress: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for updateAddress, holding newVal by reference until free().
	 */
	public class trpc_nonblocking_SFTP_updateAddress extends Thread
	{
			HarmonyServerHandle server_handle;
			int[] handle; int handle_is_null;
			int rid;
			HarmonyAttributes newVal; int newVal_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_updateAddress(HarmonyServerHandle server_handle_inst,int[] handle_inst,int rid_inst,HarmonyAttributes newVal_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_updateAddress_thread");
				this.handle_is_null = 0;
				this.newVal_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.handle = handle_inst;
				this.rid = rid_inst;
				this.newVal = newVal_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		public void free()
			{
				server_handle = null;
				newVal = null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_updateAddress(server_handle,handle,rid,newVal,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.updateAddress(server_handle,handle,rid,newVal,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Same routing as the other address-book calls.
	 */
	public int updateAddress(HarmonyServerHandle server_handle,int[] handle,int rid,HarmonyAttributes newVal,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.updateAddress(server_handle,handle,rid,newVal,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_updateAddress  master_thread = new trpc_nonblocking_SFTP_updateAddress(server_handle,handle,rid,newVal,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_updateAddress(server_handle,handle,rid,newVal,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_updateAddress, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_updateAddress_fingerprint = -1;

	/**
	 * Deletes record rid from book handle_in[0]. The request is rid and then the book flag and id:
	 * 9 bytes with an id, 5 without. The reply is 4 bytes.
	 */
	public int trpc_blocking_SFTP_deleteAddress(HarmonyServerHandle handle,int[] handle_in,int rid,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_deleteAddress";
	String function_fingerprint_value = "60f700591f9c87ab0890aa835afd5299";
	String secure_hash_value = "e0c813ea577ff6f052d2e0b39382d139";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_deleteAddress_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_deleteAddress_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_deleteAddress_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_deleteAddress_fingerprint == -2)
			trpc_blocking_SFTP_deleteAddress_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		input_length += 1;
		if (handle_in != null)
		{
			input_length += Integer.SIZE/8;
		}
		input_length += Integer.SIZE/8;
		if (input_length > 0)
			input_buffer = new byte[input_length];
		// rid is written first with no presence flag, so the buffer begins with its 4 bytes.
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,rid,trpc_version,handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		if (handle_in == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,handle_in[0],trpc_version,handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_deleteAddress: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_deleteAddress_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			// Only the result code comes back.
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_deleteAddress: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for deleteAddress, holding the book id array and record id.
	 */
	public class trpc_nonblocking_SFTP_deleteAddress extends Thread
	{
			HarmonyServerHandle server_handle;
			int[] handle; int handle_is_null;
			int rid;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_deleteAddress(HarmonyServerHandle server_handle_inst,int[] handle_inst,int rid_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_deleteAddress_thread");
				this.handle_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.handle = handle_inst;
				this.rid = rid_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		public void free()
			{
				server_handle = null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_deleteAddress(server_handle,handle,rid,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.deleteAddress(server_handle,handle,rid,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Same routing as the other address-book calls.
	 */
	public int deleteAddress(HarmonyServerHandle server_handle,int[] handle,int rid,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.deleteAddress(server_handle,handle,rid,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_deleteAddress  master_thread = new trpc_nonblocking_SFTP_deleteAddress(server_handle,handle,rid,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_deleteAddress(server_handle,handle,rid,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_deleteAddress, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_deleteAddress_fingerprint = -1;

	/**
	 * Sends the book id in handle_in[0] as SFTP_clearAll. The request is 5 bytes, or 1 without an
	 * id; the reply is the 4-byte result.
	 */
	public int trpc_blocking_SFTP_clearAll(HarmonyServerHandle handle,int[] handle_in,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_clearAll";
	String function_fingerprint_value = "da5e0bf9c843babd1a064c8ba28c4108";
	String secure_hash_value = "7a23094cb4442c7fcf2122323f17ff39";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_clearAll_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_clearAll_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_clearAll_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_clearAll_fingerprint == -2)
			trpc_blocking_SFTP_clearAll_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		input_length += 1;
		if (handle_in != null)
		{
			input_length += Integer.SIZE/8;
		}
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (handle_in == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		// Only the book id is sent; there is no record selector, so the server acts on the book as
		// a whole.
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,handle_in[0],trpc_version,handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_clearAll: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_clearAll_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			// A good reply is exactly the result code.
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_clearAll: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for clearAll, holding the book id array.
	 */
	public class trpc_nonblocking_SFTP_clearAll extends Thread
	{
			HarmonyServerHandle server_handle;
			int[] handle; int handle_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_clearAll(HarmonyServerHandle server_handle_inst,int[] handle_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_clearAll_thread");
				this.handle_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.handle = handle_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		public void free()
			{
				server_handle = null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_clearAll(server_handle,handle,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.clearAll(server_handle,handle,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Same routing as the other address-book calls.
	 */
	public int clearAll(HarmonyServerHandle server_handle,int[] handle,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.clearAll(server_handle,handle,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_clearAll  master_thread = new trpc_nonblocking_SFTP_clearAll(server_handle,handle,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_clearAll(server_handle,handle,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_clearAll, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_clearAll_fingerprint = -1;

	/**
	 * Fetches every record of book handle_in[0]: the count goes to num_entries[0] and the records
	 * to a new array in entries[0]. The request is the presence flags for num_entries and entries,
	 * then the book flag and id, 7 bytes with an id. The reply is the result, count flag and
	 * count, entries flag, then for each record an optional type byte and the encoded struct.
	 */
	public int trpc_blocking_SFTP_getAddressBook(HarmonyServerHandle handle,int[] handle_in,HarmonyAttributes[][] entries,int[] num_entries,HarmonyNBTicket nbticket)
	{

	int return_value=0;
	String function_name = "SFTP_getAddressBook";
	String function_fingerprint_value = "33e982a2b72660b572946d8698444d63";
	String secure_hash_value = "9c9390de34148dbf9cdb8777454b71cb";
	// type holds each record's presence byte while the list is decoded.
	int trpc_version, type;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		if (trpc_blocking_SFTP_getAddressBook_fingerprint == -1 && handle != null)
		{
			trpc_blocking_SFTP_getAddressBook_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint_value,secure_hash_value);
		}
		if (trpc_blocking_SFTP_getAddressBook_fingerprint == 0)
			return(-99);
		if (trpc_blocking_SFTP_getAddressBook_fingerprint == -2)
			trpc_blocking_SFTP_getAddressBook_fingerprint = -1;


		if (handle == null)
			return(-12);

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		input_length += 1;
		if (handle_in != null)
		{
			input_length += Integer.SIZE/8;
		}
		input_length += 1;
		input_length += 1;
		if (input_length > 0)
			input_buffer = new byte[input_length];
		// Both outputs send only presence flags, count first, matching the reverse order of the
		// parameters.
		if (num_entries == null)
			input_buffer[input_buffer_index++] = 0x0;
		else
			input_buffer[input_buffer_index++] = 0x10;
		if (entries == null)
			input_buffer[input_buffer_index++] = 0x0;
		else
			input_buffer[input_buffer_index++] = 0x10;
		if (handle_in == null)
			input_buffer[input_buffer_index++] = 0x0;
		else {
		input_buffer[input_buffer_index++] = 0x10;
		EFRPCUtility.int32ToBuffer(input_buffer,input_buffer_index,handle_in[0],trpc_version,handle,encrypt);
		input_buffer_index += Integer.SIZE/8;
		}
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_getAddressBook: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				if (trpc_blocking_SFTP_getAddressBook_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  if (status[0] < 0)
        {
          output_length = status[0];
		  if (output_length == -2)
		  		{
			    return_value = -2;
		  		}
		  else if (output_length == -4)
			{
				return_value = -99;
			}

         else if (output_length == -90)
                 {
              return_value = -102;
            }
          else if (output_length == -1027)
          {
              return_value = -103;
           }
          else if (output_length == -1030 )
               {
                    return_value = -10;
               }
            else if (output_length == -1035 )
                {
                    return_value = -60;
                }
          else if (output_length == -89 )
               {
               return_value = -41;
               }
           else if (output_length == -88 )
                  {
                    return_value = -12;
                  }
           else if (output_length == -87 )
                  {
                    return_value = -24;
                   }
          else
          {
                  return_value = -100;
          }
        }
		if (output_length >=0)
	 	{
			return_value=EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
			output_buffer_index += Integer.SIZE/8;
		// The count is decoded before the records because it sizes the array and bounds the loop
		// that reads them.
		if (num_entries != null)
		{
			if(output_buffer[output_buffer_index++] == 0)
			{
				// reserved out_parameter is server's way of saying it was a NULL output.
				num_entries = ((int[]) null);
			}
			else
			{
				num_entries[0] = EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
				output_buffer_index += Integer.SIZE/8;
			}
		} else {
			if ( output_buffer[output_buffer_index++] != 0 )
				output_buffer_index += Integer.SIZE/8;
		}
		if (entries != null)
		{
			if(output_buffer[output_buffer_index++] == 0)
			{
				// reserved out_parameter is server's way of saying it was a NULL output.
				entries[0] = ((HarmonyAttributes[]) null);
			}
			else
			{
				int entries_count=0;
				// A count of 0 or less leaves entries[0] null and the loops do nothing, so the
				// reply ends after the entries flag.
				if (num_entries[0] <= 0)
				    entries[0] = (HarmonyAttributes []) null;
				else
    				entries[0] = new HarmonyAttributes[num_entries[0]];

				for (entries_count = 0; entries_count < num_entries[0]; entries_count++)
				{
					entries[0][entries_count] = new HarmonyAttributes();
				}
				// Example with count 2 and version 2 or later, where the first record is present
				// with an S-byte struct and the second is absent: the reply is 4+1+4+1+(1+S)+1 =
				// 12+S bytes.
				entries_count = 0;
				while (entries_count < num_entries[0])
				{
				// older protocol versions send no per-entry null flag
				if (trpc_version >= 2)
					type = output_buffer[output_buffer_index++];
				else 
					type = 16;
				// A zero type stores a null slot and reads no struct bytes. Any other value,
				// including the assumed 16 (0x10) for older versions, decodes a record.
				if ( type == 0 )
					entries[0][entries_count] = null;
				else{
					entries[0][entries_count] = new HarmonyAttributes();
				// Each slot gets a fresh HarmonyAttributes, and the decoder returns the index just
				// past that record.
				output_buffer_index=entries[0][entries_count].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(entries[0][entries_count],zero_terminator,trpc_version,output_buffer,output_buffer_index,0,6,handle, encrypt);}
				entries_count++;
				}
			}
		} else {
		    if ( output_buffer[output_buffer_index++] != 0 )
		    {
				int entries_count=0;
				while (entries_count < num_entries[0])
				{
				if (trpc_version >= 2)
					type = output_buffer[output_buffer_index++];
				else 
					type = 16;
				if ( type != 0 )
				{
		    	output_buffer_index=entries[0][entries_count].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(entries[0][entries_count],zero_terminator,trpc_version,output_buffer,output_buffer_index,1,6,handle, encrypt);
				}
				entries_count++;
				}
		    }
		}

		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_getAddressBook: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
			return_value = -3;
		}
	
	} // end if output_length >=0
	
 return return_value;
} // end synchronized
}

	/**
	 * Worker for getAddressBook; the caller's entries and num_entries arrays are shared, so the
	 * results stored during run() reach the caller.
	 */
	public class trpc_nonblocking_SFTP_getAddressBook extends Thread
	{
			HarmonyServerHandle server_handle;
			int[] handle; int handle_is_null;
			HarmonyAttributes[][] entries; int entries_is_null;
			int[] num_entries; int num_entries_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_getAddressBook(HarmonyServerHandle server_handle_inst,int[] handle_inst,HarmonyAttributes[][] entries_inst,int[] num_entries_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_getAddressBook_thread");
				this.handle_is_null = 0;
				this.entries_is_null = 0;
				this.num_entries_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.handle = handle_inst;
				this.entries = entries_inst;
				this.num_entries = num_entries_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		/**
		 * Clears the entries reference, server handle and ticket; num_entries and the id array
		 * stay referenced.
		 */
		public void free()
			{
				server_handle = null;
				entries = (HarmonyAttributes[][]) null;
				nbticket = null;
			}
		public void run()
			{
				int return_value = 0;
				if (trpc_use_backwards == 0)
				{
					return_value = trpc_blocking_SFTP_getAddressBook(server_handle,handle,entries,num_entries,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							return_value = sftpproxy.getAddressBook(server_handle,handle,entries,num_entries,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished(return_value);
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * With a ticket, entries[0] and num_entries[0] are filled later by the queued worker.
	 */
	public int getAddressBook(HarmonyServerHandle server_handle,int[] handle,HarmonyAttributes[][] entries,int[] num_entries,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		double[] pct_complete1 = new double[1];
		int[] api_status = new int[1];
		int[] api_retcode = new int[1];
		int trpc_use_backwards = 0;
	
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
        		if (nbticket == null)
        		{
       		 			if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								return_value = sftpproxy.getAddressBook(server_handle,handle,entries,num_entries,nbticket);
	       		 		}
						else
						{
			        		HarmonyNBTicket ticket = new HarmonyNBTicket();
        		    		trpc_nonblocking_SFTP_getAddressBook  master_thread = new trpc_nonblocking_SFTP_getAddressBook(server_handle,handle,entries,num_entries,ticket,trpc_use_backwards);
                			master_thread.start();
                			ticket.block();
                			// now our function has completed.
                			ticket.cancel();
                			ticket.check_progress(pct_complete1, api_status, api_retcode);
                			return_value = api_retcode[0];
							}
        			}
        		else
        			{ 
                			nbticket.server_handle = server_handle;
                			server_handle.addFunction(new trpc_nonblocking_SFTP_getAddressBook(server_handle,handle,entries,num_entries,nbticket,trpc_use_backwards));
                			return_value = 0;	
        			}
		return return_value;
	}

	/**
	 * Lookup cache for SFTP_getAddressBook, with the same states as the OpenSession cache.
	 */
	private int trpc_blocking_SFTP_getAddressBook_fingerprint = -1;

	/**
	 * Asks the server for its API version, written to major_version[0] and minor_version[0].
	 * Unlike the other calls it does no fingerprint lookup and returns nothing, so a failure is
	 * not mapped and simply leaves both holders as they were. The request is two presence flags,
	 * minor first.
	 */
	public void trpc_blocking_SFTP_query_api_version(HarmonyServerHandle handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)
	{

	String function_name = "SFTP_query_api_version";
	String secure_hash_value = "3451fd198210867bb67d010386a3bb77";
	int trpc_version;
	long call_index;
	byte output_buffer[] = null;
	int output_buffer_index = 0;
	int output_length = 0;
	byte input_buffer[] = null;
	int input_buffer_index = 0;
	int input_length = 0;
	int encrypt;
	boolean zero_terminator = false;

		// A null server handle returns at once with no error signal.
		if (handle == null)
			return ;

		synchronized(handle.fish_state_mutex)
		{
			call_index = EFRPCUtility.getFishCounter(handle);
			trpc_version = handle.trpc_version;
			encrypt = handle.encrypt;
			zero_terminator = handle.zero_terminator;
		// Two presence flags and nothing else, so the request is always 2 bytes.
		input_length += 1;
		input_length += 1;
		if (input_length > 0)
			input_buffer = new byte[input_length];
		if (minor_version == null)
			input_buffer[input_buffer_index++] = 0x0;
		else
			input_buffer[input_buffer_index++] = 0x10;
		if (major_version == null)
			input_buffer[input_buffer_index++] = 0x0;
		else
			input_buffer[input_buffer_index++] = 0x10;
		 if (input_buffer_index != input_length)
        {
                  System.err.println("SFTP_query_api_version: ERROR: input_index "+ input_buffer_index +" != input_length "+input_length);
        }
			int status[] = new int[1];
			status[0] = 0;


		if (handle == null)
			{
				status[0] = -89;
				output_buffer = null;
			}
		if (handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
		if (status[0] == 0)    // skip the remote call if local errors detected
			{
				// This cache is only ever -1, so the hash is always sent as declared.
				if (trpc_blocking_SFTP_query_api_version_fingerprint == 1)
				{
					secure_hash_value ="match";
				}

				output_buffer = handle.m_socket.trpc_call(function_name,input_buffer,status,trpc_version,3,5,handle.timeout,0,call_index,secure_hash_value,nbticket);

			}
		if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
		else
			{
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
		  // A negative status only makes output_length negative so nothing is decoded; there is no
		  // status-to-code mapping here.
		  if (status[0] < 0)
        {
          output_length = status[0];
		}
		if (output_length >=0)
	 	{
		// The reply has no leading result int: it starts with minor's flag, then major's, each
		// followed by 4 bytes when non-zero, so 2 to 10 bytes.
		if (minor_version != null)
		{
			if(output_buffer[output_buffer_index++] == 0)
			{
				// reserved out_parameter is server's way of saying it was a NULL output.
			}
			else
			{
				minor_version[0] = EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
				output_buffer_index += Integer.SIZE/8;
			}
		} else {
			if ( output_buffer[output_buffer_index++] != 0 )
				output_buffer_index += Integer.SIZE/8;
		}
		if (major_version != null)
		{
			if(output_buffer[output_buffer_index++] == 0)
			{
				// reserved out_parameter is server's way of saying it was a NULL output.
			}
			else
			{
				major_version[0] = EFRPCUtility.bufferToint32(output_buffer,output_buffer_index, trpc_version, handle, encrypt);
				output_buffer_index += Integer.SIZE/8;
			}
		} else {
			if ( output_buffer[output_buffer_index++] != 0 )
				output_buffer_index += Integer.SIZE/8;
		}

		// A length mismatch is only reported, since there is no return value to carry -3.
		if (output_buffer_index != output_length)
		{
	
			System.err.println("SFTP_query_api_version: ERROR: output_index "+ output_buffer_index +" != output_length "+output_length);
		}
	
	} // end if output_length >=0
	
 return;
} // end synchronized
}

	/**
	 * Worker for query_api_version; run() calls finished() with no value because the operation
	 * returns none.
	 */
	public class trpc_nonblocking_SFTP_query_api_version extends Thread
	{
			HarmonyServerHandle server_handle;
			int[] major_version; int major_version_is_null;
			int[] minor_version; int minor_version_is_null;
			HarmonyNBTicket nbticket;
			int trpc_use_backwards;
		
			public trpc_nonblocking_SFTP_query_api_version(HarmonyServerHandle server_handle_inst,int[] major_version_inst,int[] minor_version_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
			{
				super("trpc_nonblocking_SFTP_query_api_version_thread");
				this.major_version_is_null = 0;
				this.minor_version_is_null = 0;
				this.server_handle = server_handle_inst; //dont care if server_handle was null
				this.major_version = major_version_inst;
				this.minor_version = minor_version_inst;
				this.nbticket = nbticket_inst;
				this.trpc_use_backwards = trpc_use_backwards_inst;
			}
		public void free()
			{
				server_handle = null;
				nbticket = null;
			}
		public void run()
			{
				if (trpc_use_backwards == 0)
				{
					trpc_blocking_SFTP_query_api_version(server_handle,major_version,minor_version,nbticket);
				}
				else //use Backwards case
				{
					 BridgeSFTP
							sftpproxy = new BridgeSFTP();
							sftpproxy.query_api_version(server_handle,major_version,minor_version,nbticket);
				}
				if (nbticket != null)
				{
					nbticket.finished();
				}
				free();
			} // end run
	}	//end inner class

	/**
	 * Same three routes as the other methods, but with nothing to return. On the blocking path
	 * check_progress gets throwaway arrays, and the answer arrives only through the two holders.
	 */
	public void query_api_version(HarmonyServerHandle server_handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
	       		 		{
							BridgeSFTP
		    					sftpproxy = new BridgeSFTP();
								sftpproxy.query_api_version(server_handle,major_version,minor_version,nbticket);
						}
				else
				{
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_SFTP_query_api_version  master_thread = new trpc_nonblocking_SFTP_query_api_version(server_handle,major_version,minor_version,ticket,trpc_use_backwards);
					master_thread.start();
					ticket.block();
					// now our query has finished.
					ticket.cancel();
					ticket.check_progress(new double[1], new int[1], new int[1]);
				}
			}
        	else
        		{ 
                		nbticket.server_handle = server_handle;
                		server_handle.addFunction(new trpc_nonblocking_SFTP_query_api_version(server_handle,major_version,minor_version,nbticket,trpc_use_backwards));
        		}
	}

	/**
	 * Never assigned after this initializer, so query_api_version always sends its declared hash.
	 */
	private int trpc_blocking_SFTP_query_api_version_fingerprint = -1;

	/**
	 * Worker that runs the local version fill; it holds no server handle.
	 */
	public class trpc_nonblocking_SFTP_client_api_version extends Thread
	{
		int[] major_version; int major_version_is_null;
		int[] minor_version; int minor_version_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		public trpc_nonblocking_SFTP_client_api_version(int[] major_version_inst,int[] minor_version_inst,HarmonyNBTicket nbticket_inst,int trpc_use_backwards_inst)
		{
			super("trpc_nonblocking_SFTP_client_api_version_thread");
			this.major_version_is_null = 0;
			this.minor_version_is_null = 0;
			this.major_version = major_version_inst;
			this.minor_version = minor_version_inst;
			this.nbticket = nbticket_inst;
			this.trpc_use_backwards = trpc_use_backwards_inst;
		}
	/**
	 * Only the ticket is dropped; the version holders stay referenced.
	 */
	public void free()
		{
			nbticket = null;
		}
	public void run()
		{
			if (trpc_use_backwards == 0)
			{
				trpc_blocking_SFTP_client_api_version(major_version,minor_version,nbticket);
			}
			else //use Backwards case
			{
				 BridgeSFTP
						sftpproxy = new BridgeSFTP();
						sftpproxy.client_api_version(major_version,minor_version,nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished();
			}
			free();
		} // end run
	}	//end inner class

	/**
	 * Reports the client stub's own version, 3.5, without contacting a server. Both holders must
	 * be non-null with at least one slot. These are the same two numbers every trpc_call in this
	 * class passes after the protocol version.
	 */
	void trpc_blocking_SFTP_client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)
	{
		major_version[0]=3;
		minor_version[0]=5;
	}

	/**
	 * trpc_use_backwards is fixed at 0, so without a ticket the fill always runs on a worker
	 * thread while this thread waits on a private ticket. With a ticket, the worker is started
	 * directly rather than queued on a server handle, and the ticket's server_handle is set to
	 * null.
	 */
	public  void client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)
	{
			int trpc_use_backwards = 0;
				if (nbticket == null)
				{
					if (trpc_use_backwards == 0)
					{
						HarmonyNBTicket ticket = new HarmonyNBTicket();
						trpc_nonblocking_SFTP_client_api_version  master_thread = new trpc_nonblocking_SFTP_client_api_version(major_version,minor_version,ticket,trpc_use_backwards);
						master_thread.start();
						ticket.block();
						// now our query has finished.
						ticket.cancel();
						ticket.check_progress(new double[1], new int[1], new int[1]);
					}
				}
				else //nbticket is not null
				{
					// There is no server handle to record, so the ticket is given null.
					nbticket.server_handle = null;
					new trpc_nonblocking_SFTP_client_api_version(major_version,minor_version,nbticket,trpc_use_backwards).start();
				}
	}
}
