package com.brirolor.harmony_cert;

import com.brirolor.harmony_bridge.BridgeCERT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCERT {

	 public int trpc_blocking_CERT_getPrivateKey(HarmonySessionHandle session_handle,
		 int purpose,
		 byte[][] privateKey,
		 int[] nPrivateKey,
		 HarmonyNBTicket nbticket)

	{
		int rc                 = 0;
		int input_index        = 0;
		int output_index       = 0;
		byte[] input_buffer  = null;
		byte[] return_buffer = null;
		int input_length       = 0;
		int output_length      = 0;

		final int             rpc_type = 1;

		final int             server_type = 2;
		final String          raw_method = "CERT_getPrivateKey";
		int return_type       = 16;

		int i;

		HarmonyServerHandle server_handle = session_handle.server_handle;

		String sig = "abbed776f2768c89f5993b5b7889fd3d";
		String cur_str = "88642fab5fa27b347938103ab4886d8b";
		// The lookup result is cached in a per-instance field. -1 means not yet looked up. 0 makes
		// every later call return -99 without contacting the server. 1 selects the "match"
		// argument below. -2 is reset to -1 so the next call looks it up again, while this call
		// still proceeds.
		if (trpc_blocking_CERT_getPrivateKey_fingerprint == -1)
		{
			trpc_blocking_CERT_getPrivateKey_fingerprint =
				session_handle.server_handle.trpc_client_fingerprint_lookup(sig, cur_str);
		}
		if (trpc_blocking_CERT_getPrivateKey_fingerprint == 0)
		{
			return -99;
		}
		else{
			if (trpc_blocking_CERT_getPrivateKey_fingerprint == -2)
			{
				trpc_blocking_CERT_getPrivateKey_fingerprint = -1;
			}
		}

		if (session_handle.server_handle == null)
			return -12;

		//*******HOLD STATE MUTEX*******************************************
		synchronized (server_handle.fish_state_mutex)
		{
			final long fish_counter = EFRPCUtility.getFishCounter(server_handle);

			int trpc_handle_version = session_handle.server_handle.trpc_version;
			int encrypt             = session_handle.server_handle.encrypt;
			boolean zt              = session_handle.server_handle.zero_terminator;

			//Allocate byte array of the input parameters

			{int param_size = 0,handle_size = 0,marker_size = 0;

			param_size+=4;
			handle_size+=4;
			// one presence byte per output parameter
			marker_size+=2;

			// 2 presence bytes + 4 for purpose + 4 for the secure handle = 10 bytes. The wire
			// order is presence bytes, purpose, then handle.
			input_length += param_size+handle_size+marker_size;
			}
			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			//Marking for existence of output parameters
			if(nPrivateKey == null)
				input_buffer[input_index++] = 0x00;
			else
				input_buffer[input_index++] = 0x10;
			// Presence bytes go nPrivateKey first, then privateKey, the same order the reply uses;
			// 0x10 marks present and 0x00 absent.
			if(privateKey == null)
				input_buffer[input_index++] = 0x00;
			else
				input_buffer[input_index++] = 0x10;

			//*************input_param
			EFRPCUtility.int32ToBuffer(input_buffer,input_index,purpose,
				trpc_handle_version,
				server_handle,
				encrypt);
			input_index += 4;

			EFRPCUtility.int32ToBuffer(input_buffer,input_index,session_handle.secure_handle,
				trpc_handle_version,
				server_handle,
				encrypt);
			input_index += 4;

			//*************Calling trpc_call
			if (input_index != input_length)
			{
				// A length mismatch is only logged; the call still goes out.
				System.err.println("CERT_getPrivateKey: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			boolean force_failure = false;

			int[] error = new int[1];
			error[0] = 0;

			if (force_failure)
			{
				error[0]      = -89;
				return_buffer = null;
			}

			// With no socket the call is not attempted; -88 maps to rc -12, the same code as a
			// missing server handle.
			if (session_handle.server_handle.m_socket==null)
			{
				error[0]      = -88;
				return_buffer = null;
			}

			if (error[0] == 0)
			{

				if (trpc_blocking_CERT_getPrivateKey_fingerprint==1)return_buffer = session_handle.server_handle.m_socket.trpc_call(raw_method,
					input_buffer,
					error,
					trpc_handle_version,
					rpc_type,
					server_type,
					session_handle.server_handle.timeout,
					0,
					fish_counter,
					"match",nbticket);

				else
				return_buffer = session_handle.server_handle.m_socket.trpc_call(raw_method,
					input_buffer,
					error,
					trpc_handle_version,
					rpc_type,
					server_type,
					session_handle.server_handle.timeout,
					0,
					fish_counter,
					"88642fab5fa27b347938103ab4886d8b",nbticket);
			}

			if (return_buffer != null)
			{
				output_length = return_buffer.length;
			}
			else
			{
				// A null reply that carries no error is treated as -1030, which maps to rc -10.
				if (error[0] >= 0)
					error[0] = -1030;

			}
			if (error[0] < 0)
			{
				// output_length takes the negative error, so every parsing block below is skipped
				// and only the mapped rc is returned.
				output_length = error[0];

				// Map the transport error to the CERT return code
				switch(output_length)
				{
				case -2:
					rc = -2;
					break;

				case -4:
					rc = -99;
					break;

				case -90:
					rc = -102;
					break;

				case -1027:
					rc = -103;
					break;

				case -1030:
					rc = -10;
					break;

				case -1035:
					rc = -60;
					break;

				case -89:
					rc = -41;
					break;

					// handle is invalid
				case -88:
					rc = -12;
					break;

				case -87:
					rc = -24;
					break;

				default:
					rc = -100;
					break;
				}

			}

			// The reply is a 4-byte return code, a presence byte for nPrivateKey, its 4-byte value
			// if present, a presence byte for privateKey, then nPrivateKey raw bytes. A 3-byte key
			// with both present gives 4+1+4+1+3 = 13 bytes.
			if(output_length >= 0)
			{
				rc = EFRPCUtility.bufferToint32(return_buffer,
					output_index,
					trpc_handle_version,
					server_handle,
					encrypt);
				output_index   += 4;

				//Read in whether the optional output params are present
				if(nPrivateKey != null)
				{
					// When the server marks the count absent, only the local reference is nulled,
					// so the caller's array keeps whatever it held.
					if (return_buffer[output_index++] == 0x00)
					{nPrivateKey = null;
					}
					else
					{
						//Read in nPrivateKey output parameter if it exists
						nPrivateKey[0] = EFRPCUtility.bufferToint32(return_buffer,
							output_index,
							trpc_handle_version,
							server_handle,
							encrypt);
						output_index   += 4;
					}
				}
				else
				{
					if (return_buffer[output_index++] != 0x00)
					{
						//Skip the nPrivateKey output parameter
						output_index   += 4;
					}
				}
			}
			if(output_length >= 0)
			{
				if(privateKey != null)
				{
					if (return_buffer[output_index++] == 0x00)
					{privateKey[0] = null;
					}
					else
					{
						// The count is checked against the bytes still unread before allocating,
						// so a count larger than the reply cannot run past return_buffer.
						// Returning here leaves the synchronized block and releases the mutex.
						if (nPrivateKey[0] > output_length - output_index)
						{
							System.err.println("CERT_getPrivateKey: ERROR: nPrivateKey " + nPrivateKey[0] + " exceeds output_length " + output_length);
							privateKey[0] = null;
							return -3;
						}
						// A zero or negative count leaves privateKey[0] null and the copy loop
						// does nothing.
						if (nPrivateKey[0] <= 0)
						{
							privateKey[0] = null;
						}
						else
						{
							privateKey[0] = new byte[(nPrivateKey[0])];
						}

						for (i = 0; i < nPrivateKey[0]; i++)
						{
						}
						for (i = 0; i < nPrivateKey[0]; i++)
						{
							{
								// Key bytes are decrypted one at a time only when the protocol
								// version is at least 10 and encryption is on. Older versions copy
								// them unchanged, while the 32-bit fields always go through
								// bufferToint32 with both settings.
								if (trpc_handle_version >= 10)
								{
									if (encrypt == 1)
									{
										//Byte
										byte b = EFRPCUtility.decryptByte(return_buffer[output_index], server_handle);
										privateKey[0][i] = b;
									}
									else
									{
										//Byte
										privateKey[0][i] = return_buffer[output_index];
									}
								}
								else
								{
									//Byte
									privateKey[0][i] = return_buffer[output_index];
								}
							}
							output_index   += 1;
						};
					}
				}
				else
				{
					if (return_buffer[output_index++] != 0x00)
					{
						for (i = 0; i < nPrivateKey[0]; i++)
						{
						}
					}
				}
			}
			if(output_length >= 0)
			{
				// A reply that is not consumed exactly overrides the server's return code with -3,
				// even when that code was success.
				if (output_index != output_length)
				{
					System.err.println("CERT_getPrivateKey: ERROR: output_index " + output_index + " != output_length " + output_length);
					rc =  -3;
				}

			}
		}//*****RELEASE STATE MUTEX*****************************************

		return rc;
	 }

	 /**
	  * Per-instance cache of the fingerprint lookup; -1 means not yet resolved.
	  */
	 private int trpc_blocking_CERT_getPrivateKey_fingerprint = -1;

	 /**
	  * Runs one getPrivateKey on its own thread, through the owner's blocking path or through
	  * BridgeCERT depending on the backwards flag, then reports the return code to the ticket.
	  */
	 public static class trpc_nonblocking_CERT_getPrivateKey extends Thread
	 {
		 HarmonySessionHandle  session;
		 int   certScope;
		 byte[][] privateKey;
		 int privateKey_is_null = 0;
		 int[]  nPrivateKey;
		 int nPrivateKey_is_null = 0;
		 HarmonyNBTicket  nbticket;
		 int trpc_use_backwards;
		 private final HarmonyCERT	 owner;

		 public trpc_nonblocking_CERT_getPrivateKey(HarmonyCERT the_owner, HarmonySessionHandle   session_handle,
			 int    an_input_param,
			 byte[][]  another_input_param,
			 int[]   an_output_param,
			 HarmonyNBTicket  a_ticket, 
			 int backwards)
		 {
			 super("trpc_nonblocking_CERT_getPrivateKey_thread");
			 owner = the_owner;
			 privateKey_is_null = 0;
			 nPrivateKey_is_null = 0;

			 session   = session_handle;
			 certScope = an_input_param;
			 privateKey = another_input_param;
			 nPrivateKey = an_output_param;
			 nbticket  = a_ticket;
			 this.trpc_use_backwards = backwards;

		 }
		 /**
		  * Drops the session, key holder and ticket references after the result is reported.
		  * Values already written remain in the caller's arrays.
		  */
		 public void free() {
			 session   = null;
			 privateKey = null;
			 nbticket  = null;
		 }
		 public void run()
		 {
			 int result_code_getPrivateKey = 0;

			 if (trpc_use_backwards == 0)
			 {
				 result_code_getPrivateKey = owner.trpc_blocking_CERT_getPrivateKey(session,
					 certScope,
					 privateKey,
					 nPrivateKey,
					 nbticket);
			 }
			 else
			 {
				 BridgeCERT cb = new BridgeCERT();
				 result_code_getPrivateKey = cb.getPrivateKey(session,
					 certScope,
					 privateKey,
					 nPrivateKey,
					 nbticket);
			 }

			 if (nbticket != null)
			 {
				 nbticket.finished(result_code_getPrivateKey);
			 }

			 // free runs only after finished, so the ticket has already received the result.
			 free();


			 return ;
		 }

	 };

  
	 /**
	  * Without a ticket this blocks until the call ends and returns its code. With a ticket it
	  * returns 0 at once, and the result arrives through the ticket and the caller's arrays.
	  */
	 public  int getPrivateKey(HarmonySessionHandle session_handle,
		 int purpose,
		 byte[][] privateKey,
		 int[] nPrivateKey,
		 HarmonyNBTicket nbticket)
	 {
		 int rc = 0;

		 int nonblocking = 0;


		 int backwards = 0;
		 int compression_seconds = 0;

		 // The backwards flag is read only when a server handle exists; otherwise the non-bridge
		 // path is taken.
		 if (session_handle.server_handle != null)
		 {
			 if (session_handle.server_handle.backwards)
			 {
				 backwards = 1;
			 }
		 }

		 //-------------------------------------------------------
		 // Without a ticket the call is made synchronously, either
		 // through the bridge or on a thread that is waited for.
		 // With a ticket it is queued on the server handle.
		 //--------------------------------------------------------

		 if (nonblocking == 0)
		 {

			 if (nbticket == null)
			 {
				 // synchronous request
				 if (backwards != 0)
				 {
					 BridgeCERT cb = new BridgeCERT();
					 rc = cb.getPrivateKey(session_handle,
						 purpose,
						 privateKey,
						 nPrivateKey,
						 nbticket);
				 }
				 else
				 {
					 // Even the synchronous path runs the call on a new thread and waits on a
					 // private ticket, then reads the return code back through check_progress.
					 HarmonyNBTicket    ticket;
					 ticket = new HarmonyNBTicket();

					 trpc_nonblocking_CERT_getPrivateKey nb
					 = new trpc_nonblocking_CERT_getPrivateKey(this,
						 session_handle,
						 purpose,
						 privateKey,
						 nPrivateKey,
						 ticket, backwards);
					 nb.start();
					 ticket.block();
					 ticket.cancel();
					 nb = null;
					 double[] fraction_done = new double[1];
					 int[] error = new int[1];
					 int[] rc_getPrivateKey = new int[1];
					 ticket.check_progress(fraction_done, error, rc_getPrivateKey);
					 ticket = null;
					 rc = rc_getPrivateKey[0];
				 }

			 }
			 else
			 {
				 // asynch request
				 rc = 0;
				 // The ticket is given the server handle, and the thread is passed to addFunction
				 // rather than started here.
				 nbticket.server_handle = session_handle.server_handle;
				 trpc_nonblocking_CERT_getPrivateKey a = new trpc_nonblocking_CERT_getPrivateKey(this,
					 session_handle,
					 purpose,
					 privateKey,
					 nPrivateKey,
					 nbticket, backwards); 
				 session_handle.server_handle.addFunction(a);a = null;
			 }
		 }

		 return rc;
	 }

	 public int trpc_blocking_CERT_getKeySizeList(HarmonySessionHandle session_handle,
		 int[][] keySizes,
		 int[] numKeySizes,
		 HarmonyNBTicket nbticket)

	 {
		 int rc                 = 0;
		 int input_index        = 0;
		 int output_index       = 0;
		 byte[] input_buffer  = null;
		 byte[] return_buffer = null;
		 int input_length       = 0;
		 int output_length      = 0;

		 final int             rpc_type = 1;

		 final int             server_type = 2;
		 final String          raw_method = "CERT_getKeySizeList";
		 int return_type       = 16;

		 int i;

		 HarmonyServerHandle server_handle = session_handle.server_handle;

		 String sig = "cf685b1127273eb4ea440b99d94a9ad0";
		 String cur_str = "5a1f132fbfc37eaba6862558b1324dfb";
		 if (trpc_blocking_CERT_getKeySizeList_fingerprint == -1)
		 {
			 trpc_blocking_CERT_getKeySizeList_fingerprint =
				 session_handle.server_handle.trpc_client_fingerprint_lookup(sig, cur_str);
		 }
		 if (trpc_blocking_CERT_getKeySizeList_fingerprint == 0)
		 {
			 return -99;
		 }
		 else{
			 if (trpc_blocking_CERT_getKeySizeList_fingerprint == -2)
			 {
				 trpc_blocking_CERT_getKeySizeList_fingerprint = -1;
			 }
		 }

		 if (session_handle.server_handle == null)
			 return -12;

		 //*******HOLD STATE MUTEX*******************************************
		 synchronized (server_handle.fish_state_mutex)
		 {
			 final long fish_counter = EFRPCUtility.getFishCounter(server_handle);

			 int trpc_handle_version = session_handle.server_handle.trpc_version;
			 int encrypt             = session_handle.server_handle.encrypt;
			 boolean zt              = session_handle.server_handle.zero_terminator;

			 //Allocate byte array of the input parameters

			 {int handle_size = 0,marker_size = 0;

			 handle_size+=4;
			 // one presence byte per output parameter
			 marker_size+=2;

			 // 4 bytes for the secure handle + 2 presence bytes = 6 bytes; there is no other input
			 // parameter.
			 input_length += handle_size+marker_size;
			 }
			 if (input_length > 0)
			 {
				 input_buffer = new byte[input_length];
			 }

			 //Marking for existence of output parameters
			 if(numKeySizes == null)
				 input_buffer[input_index++] = 0x00;
			 else
				 input_buffer[input_index++] = 0x10;
			 // Presence bytes go numKeySizes first, then keySizes, matching the reply order.
			 if(keySizes == null)
				 input_buffer[input_index++] = 0x00;
			 else
				 input_buffer[input_index++] = 0x10;

			 //*************input_param
			 EFRPCUtility.int32ToBuffer(input_buffer,input_index,session_handle.secure_handle,
				 trpc_handle_version,
				 server_handle,
				 encrypt);
			 input_index += 4;
			 //*************Calling trpc_call
			 if (input_index != input_length)
			 {
				 System.err.println("CERT_getKeySizeList: ERROR: input_index " + input_index + " != input_length " + input_length);
			 }
			 boolean force_failure = false;

			 int[] error = new int[1];
			 error[0] = 0;

			 if (force_failure)
			 {
				 error[0]      = -89;
				 return_buffer = null;
			 }

			 if (session_handle.server_handle.m_socket==null)
			 {
				 error[0]      = -88;
				 return_buffer = null;
			 }

			 if (error[0] == 0)
			 {

				 if (trpc_blocking_CERT_getKeySizeList_fingerprint==1)return_buffer = session_handle.server_handle.m_socket.trpc_call(raw_method,
					 input_buffer,
					 error,
					 trpc_handle_version,
					 rpc_type,
					 server_type,
					 session_handle.server_handle.timeout,
					 0,
					 fish_counter,
					 "match",nbticket);

				 else
				 return_buffer = session_handle.server_handle.m_socket.trpc_call(raw_method,
					 input_buffer,
					 error,
					 trpc_handle_version,
					 rpc_type,
					 server_type,
					 session_handle.server_handle.timeout,
					 0,
					 fish_counter,
					 "5a1f132fbfc37eaba6862558b1324dfb",nbticket);
			 }

			 if (return_buffer != null)
			 {
				 output_length = return_buffer.length;
			 }
			 else
			 {
				 if (error[0] >= 0)
					 error[0] = -1030;

			 }
			 if (error[0] < 0)
			 {
				 output_length = error[0];

				 // Map the transport error to the CERT return code
				 switch(output_length)
				 {
				 case -2:
					 rc = -2;
					 break;

				 case -4:
					 rc = -99;
					 break;

				 case -90:
					 rc = -102;
					 break;

				 case -1027:
					 rc = -103;
					 break;

				 case -1030:
					 rc = -10;
					 break;

				 case -1035:
					 rc = -60;
					 break;

				 case -89:
					 rc = -41;
					 break;

					 // handle is invalid
				 case -88:
					 rc = -12;
					 break;

				 case -87:
					 rc = -24;
					 break;

				 default:
					 rc = -100;
					 break;
				 }

			 }

			 // The reply is a return code, a presence byte and 4-byte count, a presence byte, then
			 // count 32-bit sizes. Three sizes with both present give 4+1+4+1+12 = 22 bytes.
			 if(output_length >= 0)
			 {
				 rc = EFRPCUtility.bufferToint32(return_buffer,
					 output_index,
					 trpc_handle_version,
					 server_handle,
					 encrypt);
				 output_index   += 4;

				 //Read in whether the optional output params are present
				 if(numKeySizes != null)
				 {
					 if (return_buffer[output_index++] == 0x00)
					 {numKeySizes = null;
					 }
					 else
					 {
						 //Read in numKeySizes output parameter if it exists
						 numKeySizes[0] = EFRPCUtility.bufferToint32(return_buffer,
							 output_index,
							 trpc_handle_version,
							 server_handle,
							 encrypt);
						 output_index   += 4;
					 }
				 }
				 else
				 {
					 if (return_buffer[output_index++] != 0x00)
					 {
						 //Skip the numKeySizes output parameter
						 output_index   += 4;
					 }
				 }
			 }
			 if(output_length >= 0)
			 {
				 if(keySizes != null)
				 {
					 if (return_buffer[output_index++] == 0x00)
					 {keySizes[0] = null;
					 }
					 else
					 {
						 // Integer division by 4 rejects a count whose sizes would not all fit in
						 // the unread bytes; for example, 7 bytes left allows at most 1.
						 if (numKeySizes[0] > (output_length - output_index) / 4)
						 {
							 System.err.println("CERT_getKeySizeList: ERROR: numKeySizes " + numKeySizes[0] + " exceeds output_length " + output_length);
							 keySizes[0] = null;
							 return -3;
						 }
						 if (numKeySizes[0] <= 0)
						 {
							 keySizes[0] = null;
						 }
						 else
						 {
							 keySizes[0] = new int[(numKeySizes[0])];
						 }

						 for (i = 0; i < numKeySizes[0]; i++)
						 {
						 }
						 // Each size is decoded through bufferToint32 with the version and
						 // encryption settings, unlike the raw byte copy in getPrivateKey.
						 for (i = 0; i < numKeySizes[0]; i++)
						 {
							 //Int
							 keySizes[0][i] = EFRPCUtility.bufferToint32(return_buffer,output_index,trpc_handle_version,server_handle,encrypt);
							 output_index   += 4;
						 };
					 }
				 }
				 else
				 {
					 // When the caller passed no keySizes holder, the sizes are still
					 // bounds-checked and skipped 4 bytes each, so the final length check still
					 // holds.
					 if (return_buffer[output_index++] != 0x00)
					 {
						 if (numKeySizes[0] > (output_length - output_index) / 4)
						 {
							 System.err.println("CERT_getKeySizeList: ERROR: numKeySizes " + numKeySizes[0] + " exceeds output_length " + output_length);
							 return -3;
						 }
						 for (i = 0; i < numKeySizes[0]; i++)
						 {
							 //Skip the keySizes output parameter
							 output_index   += 4;
						 }
					 }
				 }
			 }
			 if(output_length >= 0)
			 {
				 if (output_index != output_length)
				 {
					 System.err.println("CERT_getKeySizeList: ERROR: output_index " + output_index + " != output_length " + output_length);
					 rc =  -3;
				 }

			 }
		 }//*****RELEASE STATE MUTEX*****************************************

		 return rc;
	 }

	 private int trpc_blocking_CERT_getKeySizeList_fingerprint = -1;

	 public static class trpc_nonblocking_CERT_getKeySizeList extends Thread
	 {
		 HarmonySessionHandle  session;
		 int[][]   keySizes;
		 int keySizes_is_null = 0;
		 int[]  numKeySizes;
		 int numKeySizes_is_null = 0;
		 HarmonyNBTicket  nbticket;
		 int trpc_use_backwards;
		 private final HarmonyCERT	 owner;

		 public trpc_nonblocking_CERT_getKeySizeList(HarmonyCERT the_owner, HarmonySessionHandle   session_handle,
			 int[][]   another_input_param,
			 int[]   an_output_param,
			 HarmonyNBTicket  a_ticket, 
			 int backwards)
		 {
			 super("trpc_nonblocking_CERT_getKeySizeList_thread");
			 owner = the_owner;
			 keySizes_is_null = 0;
			 numKeySizes_is_null = 0;

			 session   = session_handle;
			 keySizes = another_input_param;
			 numKeySizes = an_output_param;
			 nbticket  = a_ticket;
			 this.trpc_use_backwards = backwards;

		 }
		 /**
		  * Only session and ticket are cleared; keySizes and numKeySizes stay referenced.
		  */
		 public void free() {
			 session   = null;
			 nbticket  = null;
		 }
		 public void run()
		 {
			 int result_code_getKeySizeList = 0;

			 if (trpc_use_backwards == 0)
			 {
				 result_code_getKeySizeList = owner.trpc_blocking_CERT_getKeySizeList(session,
					 keySizes,
					 numKeySizes,
					 nbticket);
			 }
			 else
			 {
				 BridgeCERT cb = new BridgeCERT();
				 result_code_getKeySizeList = cb.getKeySizeList(session,
					 keySizes,
					 numKeySizes,
					 nbticket);
			 }

			 if (nbticket != null)
			 {
				 nbticket.finished(result_code_getKeySizeList);
			 }

			 free();


			 return ;
		 }

	 };

  
	 /**
	  * Dispatches like getPrivateKey: without a ticket it blocks and returns the call's code; with
	  * a ticket it returns 0 and queues the thread on the server handle.
	  */
	 public  int getKeySizeList(HarmonySessionHandle session_handle,
		 int[][] keySizes,
		 int[] numKeySizes,
		 HarmonyNBTicket nbticket)
	 {
		 int rc = 0;

		 int nonblocking = 0;


		 int backwards = 0;
		 int compression_seconds = 0;

		 if (session_handle.server_handle != null)
		 {
			 if (session_handle.server_handle.backwards)
			 {
				 backwards = 1;
			 }
		 }

		 //-------------------------------------------------------
		 // Without a ticket the call is made synchronously, either
		 // through the bridge or on a thread that is waited for.
		 // With a ticket it is queued on the server handle.
		 //--------------------------------------------------------

		 if (nonblocking == 0)
		 {

			 if (nbticket == null)
			 {
				 // synchronous request
				 if (backwards != 0)
				 {
					 BridgeCERT cb = new BridgeCERT();
					 rc = cb.getKeySizeList(session_handle,
						 keySizes,
						 numKeySizes,
						 nbticket);
				 }
				 else
				 {
					 // The synchronous non-bridge path still runs on a new thread and waits on a
					 // private ticket for the return code.
					 HarmonyNBTicket    ticket;
					 ticket = new HarmonyNBTicket();

					 trpc_nonblocking_CERT_getKeySizeList nb
					 = new trpc_nonblocking_CERT_getKeySizeList(this,
						 session_handle,
						 keySizes,
						 numKeySizes,
						 ticket, backwards);
					 nb.start();
					 ticket.block();
					 ticket.cancel();
					 nb = null;
					 double[] fraction_done = new double[1];
					 int[] error = new int[1];
					 int[] rc_getKeySizeList = new int[1];
					 ticket.check_progress(fraction_done, error, rc_getKeySizeList);
					 ticket = null;
					 rc = rc_getKeySizeList[0];
				 }

			 }
			 else
			 {
				 // asynch request
				 rc = 0;
				 nbticket.server_handle = session_handle.server_handle;
				 trpc_nonblocking_CERT_getKeySizeList a = new trpc_nonblocking_CERT_getKeySizeList(this,
					 session_handle,
					 keySizes,
					 numKeySizes,
					 nbticket, backwards); 
				 session_handle.server_handle.addFunction(a);a = null;
			 }
		 }

		 return rc;
	 }


}
