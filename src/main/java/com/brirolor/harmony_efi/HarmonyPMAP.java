/*
 * Client stubs for seven remote calls sent by name (PMAP_registerService, PMAP_unregisterService,
 * PMAP_lookupService, PMAP_lookupAllService, PMAP_numService, PMAP_numInstance,
 * PMAP_query_api_version), plus a client API version answered locally. Each remote call has a
 * blocking method that works in a set order. It sizes a byte buffer from its arguments and fills
 * it, sends it through the handle's socket while holding the handle's fish_state_mutex, turns
 * transport errors into return codes, and decodes the reply into one-element arrays the caller
 * supplies. Each call also has a nested Thread class that runs either the blocking method or the
 * BridgePMAP equivalent and reports the result through a HarmonyNBTicket. A public method per call
 * picks one of three paths: run the bridge directly, start a worker and wait on a private ticket,
 * or queue a worker on the handle when the caller passes a ticket. Per-call int fields on the
 * instance cache the handle's fingerprint lookup across calls.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgePMAP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServiceObj;

/**
 * The only state an instance holds is one cached fingerprint result per remote call. Every caller
 * that shares an instance also shares those caches, and the first call through the instance
 * decides the value the later calls see.
 */
public class HarmonyPMAP {

	/**
	 * -1 means no lookup has been made yet. After a lookup the field holds what
	 * trpc_client_fingerprint_lookup returned. 0 makes every later call return -99 at once, 1
	 * sends "match" in place of the legacy fingerprint, and -2 is reset to -1 so the following
	 * call looks up again.
	 */
	private int trpc_blocking_PMAP_registerService_fingerprint = -1;
	
	/**
	 * Returns the remote's four-byte return code on success, or a local negative code when the
	 * call cannot be made or the reply is malformed. A non-null _service only adds a presence flag
	 * to the request. On success _service[0] receives either null or a newly decoded
	 * HarmonyServiceObj, chosen by the reply's flag byte. nbticket is only passed through to
	 * trpc_call.
	 */
	public int trpc_blocking_PMAP_registerService(HarmonyServerHandle _server_handle,
			byte[] _name, 
			byte[] _ip, int _port,
			HarmonyServiceObj[] _service,
			HarmonyNBTicket nbticket)
	{
		int xx;
		int call_array_index = 0;
		int return_array_index = 0;
		int call_length_fixed;
		int call_length_variable;
		int call_length;
		int return_length = 0;
		byte[] callbuf;
		byte[] returnbuf = null;	
		int return_value = 0;
		// One-element holder for the length of the string being copied. It becomes length plus one
		// once the encrypted path counts the terminator.
		int[] trpc_ref_len = new int[1];
		int bypass_call = 0;
		

		// The lookup runs only while the cache is -1 and a handle exists. With a null handle it is
		// skipped, and the null check further down returns -12.
		if (trpc_blocking_PMAP_registerService_fingerprint == -1 && _server_handle != null) {
			//need to lookup the fingerprint of this function.
			String trpc_local_fingerprint = "8c1fc3ab3783f02fb564cfb75693dc26";
			String trpc_legacy_fingerprint = "804235a1491521898d8c0e0f8aafbd82";		
			// Both strings are handed to the handle. Whatever it returns is stored on this
			// instance and governs every later registerService call made through it.
			trpc_blocking_PMAP_registerService_fingerprint = _server_handle.trpc_client_fingerprint_lookup(trpc_local_fingerprint, trpc_legacy_fingerprint);
		}
		// A cached 0 is tested before the handle is used, so this returns -99 even when the handle
		// is null.
		if (trpc_blocking_PMAP_registerService_fingerprint == 0) {
			//this function is not found in the remote end
			return -99;
		}

		// A fingerprint of -2 is treated as -1.
		if (trpc_blocking_PMAP_registerService_fingerprint == -2) {trpc_blocking_PMAP_registerService_fingerprint = -1;}

		// Every later step reads fields of the handle, so this check has to come before the lock
		// and buffer work.
		if (_server_handle == null) {return -12;}

		// Holding the handle's mutex serializes the whole encode, send and decode sequence with
		// the other calls on the same handle. The fish counter and the version, encryption and
		// terminator settings are read once under the lock and used unchanged for every step.
		synchronized (_server_handle.fish_state_mutex) {

			// This value is read under the lock and passed to trpc_call unchanged.
			long fish_check_state = EFRPCUtility.getFishCounter(_server_handle);
		
			int trpc_version = _server_handle.trpc_version;
			int trpc_encrypt = _server_handle.encrypt;
			// Only the struct decoder for the returned service uses this setting.
			boolean trpc_terminated_strings = _server_handle.zero_terminator;

			// Length tally for items going to the call
			// call_length_fixed will count how many bytes this object tallies on the INPUT side
			call_length_fixed = 0;
			// call_length_variable will count how many additional bytes are for the VARIABLE LENGTH data on
			// the call.  It is additional in the sense that the above included the pointer to the data but not the data itself
			call_length_variable = 0;
			// Each optional argument costs one flag byte, and a non-null string adds its
			// bytestrlen plus one for the terminator. Example: a name of length 3 and an ip of
			// length 9 give fixed 1+1+4+1 = 7 and variable 4+10 = 14, so call_length is 21.
			call_length_fixed++; //for the name nullness flag
			if (_name != null) {		call_length_variable += (EFRPCUtility.bytestrlen(_name)+1);  } //for the name
			call_length_fixed++; //for the ip nullness flag
			if (_ip != null) {		call_length_variable += (EFRPCUtility.bytestrlen(_ip)+1);  } //for the ip
			call_length_fixed += 4;  //for the port
			call_length_fixed++; //for the service nullness flag
			call_length = call_length_fixed;
			call_array_index = 0;
			call_length += call_length_variable;
			//just to keep things in order
			call_length += 0;
			call_length += 0;
		
			// The fixed part is always 7 here, so call_length is positive and callbuf is always
			// allocated in this method.
			if (call_length > 0) {callbuf = new byte[call_length];} else {callbuf = null;}
	
			// Do the option to allocate for the service
			if ((_service == null)) {
				// Bytes are written in reverse parameter order: service flag, port, ip, name. The
				// tally above is in parameter order, but only its total has to match. 0x0 marks an
				// absent argument and 0x10 a present one.
				callbuf[call_array_index++] = 0x0; }
				else {
					callbuf[call_array_index++] = 0x10; }
			// int32ToBuffer also receives the version, handle and encrypt flag, so the form of the
			// four port bytes follows those settings. The index is advanced by hand afterwards.
			EFRPCUtility.int32ToBuffer(callbuf, call_array_index, _port, trpc_version, _server_handle, trpc_encrypt); 
			call_array_index += 4;
			if (_ip == null) {
				callbuf[call_array_index++] = 0x00;	}
			else {
				callbuf[call_array_index++] = 0x10;
				// Only bytestrlen bytes of _ip are copied, so any bytes after that length are not
				// sent.
				trpc_ref_len[0] = EFRPCUtility.bytestrlen(_ip);
				System.arraycopy(_ip, 0, callbuf, call_array_index, trpc_ref_len[0]);
				// With protocol version 10 or later and encryption on, the terminator is written
				// before the loop so that it is encrypted along with the text. Otherwise the
				// copied text stays plain and a 0 is appended after it. Both paths advance the
				// index by length plus one, which keeps it in step with the tally. Example: 9 ip
				// bytes starting at index 6 fill positions 6 to 15 and leave the index at 16.
				if (trpc_version >= 10 && trpc_encrypt == 1) {
					callbuf[call_array_index + trpc_ref_len[0]] = 0x0; //Force the NULL into the encrypted data
					trpc_ref_len[0] = trpc_ref_len[0] + 1;
					for (xx = call_array_index; xx < (call_array_index + trpc_ref_len[0]); xx++) {
						callbuf[xx] = EFRPCUtility.encryptByte(callbuf[xx], _server_handle);
					}
					call_array_index = call_array_index + trpc_ref_len[0];
				} else {
					call_array_index+= trpc_ref_len[0];
					callbuf[call_array_index++] = 0x0; //terminate the string
				}
			}
			if (_name == null) {
				callbuf[call_array_index++] = 0x0; }
				else {
					callbuf[call_array_index++] = 0x10; 
					// The name follows the same scheme as the ip. Continuing the example, its flag
					// sits at 16 and 3 bytes fill 17 to 19. The terminator at 20 brings the index
					// to 21, equal to call_length.
					trpc_ref_len[0] = EFRPCUtility.bytestrlen(_name);
					System.arraycopy(_name, 0, callbuf, call_array_index, trpc_ref_len[0]);
					if (trpc_version >= 10 && trpc_encrypt == 1) {
						callbuf[call_array_index + trpc_ref_len[0]] = 0x0; //Force the NULL into the encrypted data
						trpc_ref_len[0] = trpc_ref_len[0] + 1;
						for (xx = call_array_index; xx < (call_array_index + trpc_ref_len[0]); xx++) {
							callbuf[xx] = EFRPCUtility.encryptByte(callbuf[xx], _server_handle);
						}
						call_array_index = call_array_index + trpc_ref_len[0];
					} else {
						call_array_index+= trpc_ref_len[0];
						callbuf[call_array_index++] = 0x0; //terminate the string
					}
				}
		
			// A mismatch is only printed to stderr, and the buffer is still sent.
			if (call_array_index != call_length) {
				System.err.println("PMAP_registerService: ERROR: input_index " 
					+ call_array_index + " != input_length " + call_length);
			}
		
			// trpc_call reports transport failures through this one-element array. The socket
			// check below also writes its own code into it before any call is made.
			int[] trpc_call_error = new int[1]; trpc_call_error[0] = 0;
		
			if (bypass_call != 0) {
				trpc_call_error[0] = -89;
				returnbuf = null;
			}
			// A handle without a socket never reaches trpc_call. The -88 set here maps to -12
			// below, the same code as a null handle.
			if (_server_handle.m_socket == null) {
				trpc_call_error[0] = -88;
				returnbuf = null;
			}
			if (trpc_call_error[0] == 0) {
				// A cached 1 sends "match". Every other value, including a -1 left by the -2 reset
				// above, sends the legacy fingerprint string.
				if (trpc_blocking_PMAP_registerService_fingerprint == 1) {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_registerService",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "match", nbticket);
				} else {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_registerService",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "804235a1491521898d8c0e0f8aafbd82", nbticket);
				}
			}

			// The reply's length is needed for the final consistency check.
			if (returnbuf != null) {
				return_length = returnbuf.length;
			} else {
				// A null reply with no error recorded is turned into -1030, which maps to -10
				// below, so a null buffer is never decoded.
				if (trpc_call_error[0] >= 0) {
					trpc_call_error[0] = -1030;
				}
			}

			// The negative code is copied into return_length so that the decode block below is
			// skipped. Known codes are translated one by one, for example -4 to -99, -90 to -102
			// and -1035 to -60. Any other negative code becomes -100.
			if (trpc_call_error[0] < 0) {
				return_length = trpc_call_error[0];
				if (return_length == -2) {
					return_value = -2;
				} else if (return_length == -4) {
					return_value = -99;
				} else if (return_length == -90) {
					return_value = -102;
				} else if (return_length == -1027) {
					return_value = -103;
				} else if (return_length == -1030) {
					return_value = -10;
				} else if (return_length == -1035) {
					return_value = -60;
				} else if (return_length == -89) {
					return_value = -41;
				} else if (return_length == -88) {
					return_value = -12;
				} else if (return_length == -87) {
					return_value = -24;
				} else {
					//ERROR: unknown return code
					return_value = -100;
				}
			} 
			// The reply starts with the remote's four-byte return code. That code becomes the
			// result unless the length check at the end replaces it with -3.
			if (return_length >= 0) {
				//This is where we process the return structure data, if the return code is ok
				return_array_index = 0;
				//Do the return value (if there is one)
				return_value = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt); return_array_index += 4; //the function return code
				// After the return code comes one flag byte for the service. 0 stores null in
				// _service[0]. Any other value creates a new object and decodes into it, and the
				// decoder returns the index just past the bytes it used.
				if (_service != null) {
					if (returnbuf[return_array_index++] == 0) {
						_service[0] = null; }
					else {
						_service[0] = new HarmonyServiceObj();
						return_array_index = _service[0].trpc_CLIENT_decode_struct_HarmonyServiceObj_from_output(_service[0], trpc_terminated_strings, trpc_version, returnbuf, return_array_index, 0, 6, _server_handle, trpc_encrypt);
					}
				} else { //array or direct usage
					if (returnbuf[return_array_index++] != 0) {
						return_array_index = _service[0].trpc_CLIENT_decode_struct_HarmonyServiceObj_from_output(_service[0], trpc_terminated_strings, trpc_version, returnbuf, return_array_index, 1, 6, _server_handle, trpc_encrypt);
					}
				}
				//the optional flag check for _service
		
				if (return_array_index != return_length) {
					// Unread or over-read bytes mean the reply did not follow this layout. The
					// result becomes -3 even when the remote return code was 0, while _service[0]
					// keeps whatever was decoded.
					System.err.println("PMAP_registerService: ERROR: output_index " 
						+ return_array_index + " != output_length " + return_length);
					return_value = -3;
				}
			}
		}
		return return_value;
	
	}

	/**
	 * Carries one registerService call onto its own thread. run() calls the blocking stub, or
	 * BridgePMAP when trpc_use_backwards is non-zero, passes the result to nbticket.finished, and
	 * then drops its references with free().
	 */
	public static class trpc_nonblocking_PMAP_registerService extends Thread {
		HarmonyServerHandle server_handle;
		byte[] name;
		int name_is_null;
		byte[] ip;
		int ip_is_null;
		int port;
		HarmonyServiceObj[] service;
		int service_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		/**
		 * The stub instance whose fingerprint cache the blocking call reads and updates.
		 */
		private final HarmonyPMAP pmap;
		public trpc_nonblocking_PMAP_registerService(HarmonyPMAP pmap, HarmonyServerHandle _server_handle, byte[] _name, byte[] _ip, int _port, HarmonyServiceObj[] _service, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_PMAP_registerService_thread");
			this.pmap = pmap;
			name_is_null = 0;
			ip_is_null = 0;
			service_is_null = 0;
			server_handle = _server_handle;
			name = _name;
			ip = _ip;
			port = _port;
			service = _service;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		/**
		 * Called at the end of run(), so the finished thread object no longer refers to the
		 * caller's arrays, handle or ticket.
		 */
		public void free() {
			server_handle = null;
			name = null;
			ip = null;
			service = null;
			nbticket = null;
		}
		/**
		 * Everything run() uses was captured in the constructor. Any later change to the caller's
		 * arrays before the thread runs is therefore seen, because only references were kept.
		 */
		public void run() {
			int return_value = 0;
			
			if (trpc_use_backwards == 0) {
				return_value = pmap.trpc_blocking_PMAP_registerService(server_handle, name, ip, port, service, nbticket);
			} else {
				// A fresh bridge object is made for each call. Nothing is kept between runs.
				BridgePMAP tempBRIDGE = new BridgePMAP();
				return_value = tempBRIDGE.registerService(server_handle, name, ip, port, 
																																					service, nbticket);
			}
			// With a null ticket the result is not reported anywhere, and only what was written
			// into _service remains.
			if (nbticket != null) 
				nbticket.finished(return_value);
			free();
		}
	}
		
	
	/**
	 * Picks a path from the ticket and the handle's backwards flag. With no ticket and a backwards
	 * handle, BridgePMAP runs on the calling thread. With no ticket otherwise, a private ticket is
	 * created, the worker is started and the caller blocks until it is done. With a caller ticket,
	 * the method returns 0 at once and gives an unstarted worker to the handle's addFunction; it
	 * does not start the worker itself.
	 */
	public int registerService(
		HarmonyServerHandle _server_handle, 
			byte[] _name, 
			byte[] _ip, int _port,
			HarmonyServiceObj[] _service,
			HarmonyNBTicket nbticket)
	{ 
		int retval = 0;
		int trpc_use_backwards = 0;
		// A null handle counts as not backwards and takes the worker path. There the blocking stub
		// returns -12, or -99 if the cache already holds 0.
		if (_server_handle != null) {
			if (_server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		int	trpc_bypass_nonblocking = 0;
		int call_array_index = 0;
		int return_array_index = 0;
	
		
		if (trpc_bypass_nonblocking == 0) {
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0) {
					BridgePMAP tempBRIDGE = new BridgePMAP();
					// The bridge receives the null ticket unchanged and runs synchronously on this
					// thread.
					retval = tempBRIDGE.registerService(		_server_handle, _name, _ip, _port, 
						  _service, nbticket);
				} else {
					HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_PMAP_registerService(this, _server_handle,
						 _name, 
						 _ip, _port, _service,new_nbticket,trpc_use_backwards).start();
					// Every wrapper in this class keeps the same sequence: block, then cancel,
					// then check_progress, and only after that is the result read.
					new_nbticket.block();
					new_nbticket.cancel();
					double[] percentd_list = new double[1];
					int[] msgInt0_list = new int[1];
					int[] msgInt1_list = new int[1];							
					new_nbticket.check_progress(percentd_list, msgInt0_list, msgInt1_list);
					new_nbticket = null;
					// msgInt1_list[0] is taken as the call's result. The worker reports its result
					// through finished(return_value), and the percent and first message values are
					// read but discarded.
					retval = msgInt1_list[0];
				}					
			}
			else
			{ 
					retval = 0;
				// The ticket is told its handle before the worker is queued. With a null handle
				// this path has no guard, unlike the ticketless path.
				nbticket.server_handle = _server_handle;
				_server_handle.addFunction(new trpc_nonblocking_PMAP_registerService(this, _server_handle, 
				 _name, 
				 _ip, _port, _service, nbticket, trpc_use_backwards));
			}
		} 
		return retval;
	}

	/**
	 * Follows the same cache scheme as registerService's field, with its own pair of fingerprints.
	 */
	private int trpc_blocking_PMAP_unregisterService_fingerprint = -1;
	
	/**
	 * Sends one optional HarmonyServiceObj as PMAP_unregisterService and returns the remote's
	 * return code or a mapped local error. The reply holds nothing beyond that code, so _service
	 * is only read and never updated.
	 */
	public int trpc_blocking_PMAP_unregisterService(HarmonyServerHandle _server_handle,
			HarmonyServiceObj _service,
			HarmonyNBTicket nbticket)
	{
		int call_array_index = 0;
		int return_array_index = 0;
		int call_length_fixed;
		int call_length_variable;
		int call_length;
		int return_length = 0;
		byte[] callbuf;
		byte[] returnbuf = null;	
		int return_value = 0;
		int bypass_call = 0;
		

		if (trpc_blocking_PMAP_unregisterService_fingerprint == -1 && _server_handle != null) {
			//need to lookup the fingerprint of this function.
			String trpc_local_fingerprint = "6a1af9a223cdec9a77f875a785b7f9e1";
			String trpc_legacy_fingerprint = "2c6817b0b5ff0c5bef97e0a161636b94";		
			// The lookup follows the same rules as in registerService: it runs once while the
			// cache is -1, a 0 result returns -99 from then on, and -2 forces a fresh lookup on
			// the next call.
			trpc_blocking_PMAP_unregisterService_fingerprint = _server_handle.trpc_client_fingerprint_lookup(trpc_local_fingerprint, trpc_legacy_fingerprint);
		}
		if (trpc_blocking_PMAP_unregisterService_fingerprint == 0) {
			//this function is not found in the remote end
			return -99;
		}

		// A fingerprint of -2 is treated as -1.
		if (trpc_blocking_PMAP_unregisterService_fingerprint == -2) {trpc_blocking_PMAP_unregisterService_fingerprint = -1;}

		if (_server_handle == null) {return -12;}

		synchronized (_server_handle.fish_state_mutex) {

			// As in the other stubs, the counter and the connection settings are taken under the
			// handle's mutex and passed along unchanged.
			long fish_check_state = EFRPCUtility.getFishCounter(_server_handle);
		
			int trpc_version = _server_handle.trpc_version;
			int trpc_encrypt = _server_handle.encrypt;
			boolean trpc_terminated_strings = _server_handle.zero_terminator;

			// Length tally for items going to the call
			// call_length_fixed will count how many bytes this object tallies on the INPUT side
			call_length_fixed = 0;
			// call_length_variable will count how many additional bytes are for the VARIABLE LENGTH data on
			// the call.  It is additional in the sense that the above included the pointer to the data but not the data itself
			call_length_variable = 0;
			// The service's encoded size comes from its own tally method and is added to the fixed
			// count. The request is the flag byte plus that many bytes, or just the one flag byte
			// when _service is null.
			call_length_fixed++; //for the service nullness flag
			if (_service != null) {
				call_length_fixed += _service.trpc_CLIENT_tally_struct_HarmonyServiceObj_size(_service, trpc_version);  } //for the service
			call_length = call_length_fixed;
			call_array_index = 0;
			call_length += call_length_variable;
			//just to keep things in order
			call_length += 0;
			call_length += 0;
		
			// The flag byte alone makes call_length at least 1, so callbuf is always allocated.
			if (call_length > 0) {callbuf = new byte[call_length];} else {callbuf = null;}
	
			// Do the option to allocate for the service
			if ((_service == null)) {
				callbuf[call_array_index++] = 0x0; }
				else {
					callbuf[call_array_index++] = 0x10; 
					// The struct encoder writes from call_array_index and returns the index after
					// its last byte. The check below therefore compares what it actually wrote
					// against its own tally.
					call_array_index = _service.trpc_CLIENT_encode_struct_HarmonyServiceObj_as_input(_service, trpc_version, callbuf, call_array_index, _server_handle, trpc_encrypt);
				}
		
			if (call_array_index != call_length) {
				System.err.println("PMAP_unregisterService: ERROR: input_index " 
					+ call_array_index + " != input_length " + call_length);
			}
		
			int[] trpc_call_error = new int[1]; trpc_call_error[0] = 0;
		
			if (bypass_call != 0) {
				trpc_call_error[0] = -89;
				returnbuf = null;
			}
			// As elsewhere, a missing socket becomes -88 before any send and is reported as -12.
			if (_server_handle.m_socket == null) {
				trpc_call_error[0] = -88;
				returnbuf = null;
			}
			if (trpc_call_error[0] == 0) {
				if (trpc_blocking_PMAP_unregisterService_fingerprint == 1) {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_unregisterService",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "match", nbticket);
				} else {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_unregisterService",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "2c6817b0b5ff0c5bef97e0a161636b94", nbticket);
				}
			}

			// The same null-reply and error-mapping rules as registerService apply here, so a null
			// reply with no error becomes -10 to the caller.
			if (returnbuf != null) {
				return_length = returnbuf.length;
			} else {
				if (trpc_call_error[0] >= 0) {
					trpc_call_error[0] = -1030;
				}
			}

			if (trpc_call_error[0] < 0) {
				return_length = trpc_call_error[0];
				if (return_length == -2) {
					return_value = -2;
				} else if (return_length == -4) {
					return_value = -99;
				} else if (return_length == -90) {
					return_value = -102;
				} else if (return_length == -1027) {
					return_value = -103;
				} else if (return_length == -1030) {
					return_value = -10;
				} else if (return_length == -1035) {
					return_value = -60;
				} else if (return_length == -89) {
					return_value = -41;
				} else if (return_length == -88) {
					return_value = -12;
				} else if (return_length == -87) {
					return_value = -24;
				} else {
					//ERROR: unknown return code
					return_value = -100;
				}
			} 
			// On success the reply must be exactly the four-byte return code. Any other length
			// replaces that code with -3 through the check that follows.
			if (return_length >= 0) {
				//This is where we process the return structure data, if the return code is ok
				return_array_index = 0;
				//Do the return value (if there is one)
				return_value = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt); return_array_index += 4; //the function return code
		
				if (return_array_index != return_length) {
					System.err.println("PMAP_unregisterService: ERROR: output_index " 
						+ return_array_index + " != output_length " + return_length);
					return_value = -3;
				}
			}
		}
		return return_value;
	
	}

	/**
	 * The worker for unregisterService. It has the same run, report and free sequence as the
	 * registerService worker, carrying only the handle, the service and the ticket.
	 */
	public static class trpc_nonblocking_PMAP_unregisterService extends Thread {
		HarmonyServerHandle server_handle;
		HarmonyServiceObj service;
		int service_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPMAP pmap;
		public trpc_nonblocking_PMAP_unregisterService(HarmonyPMAP pmap, HarmonyServerHandle _server_handle, HarmonyServiceObj _service, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_PMAP_unregisterService_thread");
			this.pmap = pmap;
			service_is_null = 0;
			server_handle = _server_handle;
			service = _service;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			service = null;
			nbticket = null;
		}
		/**
		 * The result reaches the caller only through nbticket.finished, because this call has no
		 * output arrays.
		 */
		public void run() {
			int return_value = 0;
			
			if (trpc_use_backwards == 0) {
				return_value = pmap.trpc_blocking_PMAP_unregisterService(server_handle, service, nbticket);
			} else {
				BridgePMAP tempBRIDGE = new BridgePMAP();
				return_value = tempBRIDGE.unregisterService(server_handle, service, nbticket);
			}
			if (nbticket != null) 
				nbticket.finished(return_value);
			free();
		}
	}
		
	
	/**
	 * Uses the same three-way dispatch as registerService: the bridge on the calling thread, a
	 * started worker waited on through a private ticket, or a queued worker with the caller's
	 * ticket and an immediate 0.
	 */
	public int unregisterService(
		HarmonyServerHandle _server_handle, 
			HarmonyServiceObj _service,
			HarmonyNBTicket nbticket)
	{ 
		int retval = 0;
		int trpc_use_backwards = 0;
		if (_server_handle != null) {
			if (_server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		int	trpc_bypass_nonblocking = 0;
		int call_array_index = 0;
		int return_array_index = 0;
	
		
		if (trpc_bypass_nonblocking == 0) {
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0) {
					BridgePMAP tempBRIDGE = new BridgePMAP();
					retval = tempBRIDGE.unregisterService(		_server_handle, _service, nbticket);
				} else {
					HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_PMAP_unregisterService(this, _server_handle,
						 _service,new_nbticket,trpc_use_backwards).start();
					new_nbticket.block();
					new_nbticket.cancel();
					double[] percentd_list = new double[1];
					int[] msgInt0_list = new int[1];
					int[] msgInt1_list = new int[1];							
					new_nbticket.check_progress(percentd_list, msgInt0_list, msgInt1_list);
					new_nbticket = null;
					retval = msgInt1_list[0];
				}					
			}
			else
			{ 
					retval = 0;
				nbticket.server_handle = _server_handle;
				_server_handle.addFunction(new trpc_nonblocking_PMAP_unregisterService(this, _server_handle, 
				 _service, nbticket, trpc_use_backwards));
			}
		} 
		return retval;
	}

	/**
	 * Uses the same cache scheme as the other fingerprint fields, keyed to lookupService's own
	 * pair of fingerprints.
	 */
	private int trpc_blocking_PMAP_lookupService_fingerprint = -1;
	
	/**
	 * Sends name, instance number and ip as PMAP_lookupService, together with a presence flag that
	 * asks for a returned service object. On success _service[0] is filled from the reply's flag
	 * byte in the same way as registerService. The result is the remote return code or a mapped
	 * local error.
	 */
	public int trpc_blocking_PMAP_lookupService(HarmonyServerHandle _server_handle,
			byte[] _name, 
			int _instance,
			byte[] _ip,
			HarmonyServiceObj[] _service,
			HarmonyNBTicket nbticket)
	{
		int xx;
		int call_array_index = 0;
		int return_array_index = 0;
		int call_length_fixed;
		int call_length_variable;
		int call_length;
		int return_length = 0;
		byte[] callbuf;
		byte[] returnbuf = null;	
		int return_value = 0;
		int[] trpc_ref_len = new int[1];
		int bypass_call = 0;
		

		if (trpc_blocking_PMAP_lookupService_fingerprint == -1 && _server_handle != null) {
			//need to lookup the fingerprint of this function.
			String trpc_local_fingerprint = "c4b803a20e1bfa94010404a3ba815cd7";
			String trpc_legacy_fingerprint = "900236787443df76c9b36567fa6ef26c";		
			trpc_blocking_PMAP_lookupService_fingerprint = _server_handle.trpc_client_fingerprint_lookup(trpc_local_fingerprint, trpc_legacy_fingerprint);
		}
		if (trpc_blocking_PMAP_lookupService_fingerprint == 0) {
			//this function is not found in the remote end
			return -99;
		}

		// A fingerprint of -2 is treated as -1.
		if (trpc_blocking_PMAP_lookupService_fingerprint == -2) {trpc_blocking_PMAP_lookupService_fingerprint = -1;}

		if (_server_handle == null) {return -12;}

		synchronized (_server_handle.fish_state_mutex) {

			long fish_check_state = EFRPCUtility.getFishCounter(_server_handle);
		
			int trpc_version = _server_handle.trpc_version;
			int trpc_encrypt = _server_handle.encrypt;
			boolean trpc_terminated_strings = _server_handle.zero_terminator;

			// Length tally for items going to the call
			// call_length_fixed will count how many bytes this object tallies on the INPUT side
			call_length_fixed = 0;
			// call_length_variable will count how many additional bytes are for the VARIABLE LENGTH data on
			// the call.  It is additional in the sense that the above included the pointer to the data but not the data itself
			call_length_variable = 0;
			// The layout is registerService's with an instance int32 in place of the port.
			// Example: a null name and a 7-byte ip give fixed 1+4+1+1 = 7 and variable 8, so 15
			// bytes in all.
			call_length_fixed++; //for the name nullness flag
			if (_name != null) {		call_length_variable += (EFRPCUtility.bytestrlen(_name)+1);  } //for the name
			call_length_fixed += 4;  //for the instance
			call_length_fixed++; //for the ip nullness flag
			if (_ip != null) {		call_length_variable += (EFRPCUtility.bytestrlen(_ip)+1);  } //for the ip
			call_length_fixed++; //for the service nullness flag
			call_length = call_length_fixed;
			call_array_index = 0;
			call_length += call_length_variable;
			//just to keep things in order
			call_length += 0;
			call_length += 0;
		
			if (call_length > 0) {callbuf = new byte[call_length];} else {callbuf = null;}
	
			// Do the option to allocate for the service
			if ((_service == null)) {
				// Write order is service flag, ip, instance, name, which reverses the parameters.
				// Continuing the example: flag at 0 and ip flag at 1, then ip bytes and terminator
				// fill 2 to 9, the instance fills 10 to 13, and the null name's flag at 14 ends at
				// 15.
				callbuf[call_array_index++] = 0x0; }
				else {
					callbuf[call_array_index++] = 0x10; }
			if (_ip == null) {
				callbuf[call_array_index++] = 0x00;	}
			else {
				callbuf[call_array_index++] = 0x10;
				trpc_ref_len[0] = EFRPCUtility.bytestrlen(_ip);
				System.arraycopy(_ip, 0, callbuf, call_array_index, trpc_ref_len[0]);
				// The encrypted and plain paths both consume length plus one bytes, as in the
				// other stubs. Which one runs depends only on the version and encrypt values read
				// under the lock.
				if (trpc_version >= 10 && trpc_encrypt == 1) {
					callbuf[call_array_index + trpc_ref_len[0]] = 0x0; //Force the NULL into the encrypted data
					trpc_ref_len[0] = trpc_ref_len[0] + 1;
					for (xx = call_array_index; xx < (call_array_index + trpc_ref_len[0]); xx++) {
						callbuf[xx] = EFRPCUtility.encryptByte(callbuf[xx], _server_handle);
					}
					call_array_index = call_array_index + trpc_ref_len[0];
				} else {
					call_array_index+= trpc_ref_len[0];
					callbuf[call_array_index++] = 0x0; //terminate the string
				}
			}
			// Unlike the port in the other calls, which comes before the ip, the instance is
			// written after the ip.
			EFRPCUtility.int32ToBuffer(callbuf, call_array_index, _instance, trpc_version, _server_handle, trpc_encrypt); 
			call_array_index += 4;
			if (_name == null) {
				callbuf[call_array_index++] = 0x0; }
				else {
					callbuf[call_array_index++] = 0x10; 
					trpc_ref_len[0] = EFRPCUtility.bytestrlen(_name);
					System.arraycopy(_name, 0, callbuf, call_array_index, trpc_ref_len[0]);
					if (trpc_version >= 10 && trpc_encrypt == 1) {
						callbuf[call_array_index + trpc_ref_len[0]] = 0x0; //Force the NULL into the encrypted data
						trpc_ref_len[0] = trpc_ref_len[0] + 1;
						for (xx = call_array_index; xx < (call_array_index + trpc_ref_len[0]); xx++) {
							callbuf[xx] = EFRPCUtility.encryptByte(callbuf[xx], _server_handle);
						}
						call_array_index = call_array_index + trpc_ref_len[0];
					} else {
						call_array_index+= trpc_ref_len[0];
						callbuf[call_array_index++] = 0x0; //terminate the string
					}
				}
		
			if (call_array_index != call_length) {
				System.err.println("PMAP_lookupService: ERROR: input_index " 
					+ call_array_index + " != input_length " + call_length);
			}
		
			int[] trpc_call_error = new int[1]; trpc_call_error[0] = 0;
		
			if (bypass_call != 0) {
				trpc_call_error[0] = -89;
				returnbuf = null;
			}
			if (_server_handle.m_socket == null) {
				trpc_call_error[0] = -88;
				returnbuf = null;
			}
			if (trpc_call_error[0] == 0) {
				if (trpc_blocking_PMAP_lookupService_fingerprint == 1) {
					// The name and the fingerprint choice follow the same rule as the other calls:
					// "match" only when the cache holds 1.
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_lookupService",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "match", nbticket);
				} else {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_lookupService",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "900236787443df76c9b36567fa6ef26c", nbticket);
				}
			}

			if (returnbuf != null) {
				return_length = returnbuf.length;
			} else {
				if (trpc_call_error[0] >= 0) {
					trpc_call_error[0] = -1030;
				}
			}

			if (trpc_call_error[0] < 0) {
				return_length = trpc_call_error[0];
				if (return_length == -2) {
					return_value = -2;
				} else if (return_length == -4) {
					return_value = -99;
				} else if (return_length == -90) {
					return_value = -102;
				} else if (return_length == -1027) {
					return_value = -103;
				} else if (return_length == -1030) {
					return_value = -10;
				} else if (return_length == -1035) {
					return_value = -60;
				} else if (return_length == -89) {
					return_value = -41;
				} else if (return_length == -88) {
					return_value = -12;
				} else if (return_length == -87) {
					return_value = -24;
				} else {
					//ERROR: unknown return code
					return_value = -100;
				}
			} 
			if (return_length >= 0) {
				//This is where we process the return structure data, if the return code is ok
				return_array_index = 0;
				//Do the return value (if there is one)
				return_value = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt); return_array_index += 4; //the function return code
				// After the return code, a 0 flag byte stores null in _service[0], and any other
				// flag decodes a new object that replaces whatever the caller had there.
				if (_service != null) {
					if (returnbuf[return_array_index++] == 0) {
						_service[0] = null; }
					else {
						_service[0] = new HarmonyServiceObj();
						return_array_index = _service[0].trpc_CLIENT_decode_struct_HarmonyServiceObj_from_output(_service[0], trpc_terminated_strings, trpc_version, returnbuf, return_array_index, 0, 6, _server_handle, trpc_encrypt);
					}
				} else { //array or direct usage
					if (returnbuf[return_array_index++] != 0) {
						return_array_index = _service[0].trpc_CLIENT_decode_struct_HarmonyServiceObj_from_output(_service[0], trpc_terminated_strings, trpc_version, returnbuf, return_array_index, 1, 6, _server_handle, trpc_encrypt);
					}
				}
				//the optional flag check for _service
		
				if (return_array_index != return_length) {
					// A mismatch sets -3 and also prints both indices, so a layout change on
					// either side shows up in stderr.
					System.err.println("PMAP_lookupService: ERROR: output_index " 
						+ return_array_index + " != output_length " + return_length);
					return_value = -3;
				}
			}
		}
		return return_value;
	
	}

	/**
	 * The worker for lookupService. It stores the instance number alongside the strings and the
	 * output array and runs the blocking stub or the bridge.
	 */
	public static class trpc_nonblocking_PMAP_lookupService extends Thread {
		HarmonyServerHandle server_handle;
		byte[] name;
		int name_is_null;
		int instance;
		byte[] ip;
		int ip_is_null;
		HarmonyServiceObj[] service;
		int service_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPMAP pmap;
		public trpc_nonblocking_PMAP_lookupService(HarmonyPMAP pmap, HarmonyServerHandle _server_handle, byte[] _name, int _instance, byte[] _ip, HarmonyServiceObj[] _service, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_PMAP_lookupService_thread");
			this.pmap = pmap;
			name_is_null = 0;
			ip_is_null = 0;
			service_is_null = 0;
			server_handle = _server_handle;
			name = _name;
			instance = _instance;
			ip = _ip;
			service = _service;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			name = null;
			ip = null;
			service = null;
			nbticket = null;
		}
		/**
		 * The result goes to nbticket.finished. The decoded service, if any, is already in the
		 * caller's _service array by then.
		 */
		public void run() {
			int return_value = 0;
			
			if (trpc_use_backwards == 0) {
				return_value = pmap.trpc_blocking_PMAP_lookupService(server_handle, name, instance, ip, service, nbticket);
			} else {
				BridgePMAP tempBRIDGE = new BridgePMAP();
				return_value = tempBRIDGE.lookupService(server_handle, name, instance, ip, 
																																					service, nbticket);
			}
			if (nbticket != null) 
				nbticket.finished(return_value);
			free();
		}
	}
		
	
	/**
	 * Uses the same dispatch as the other wrappers. With a caller ticket the returned 0 says
	 * nothing about the lookup, and the real code arrives through the ticket.
	 */
	public int lookupService(
		HarmonyServerHandle _server_handle, 
			byte[] _name, 
			int _instance,
			byte[] _ip,
			HarmonyServiceObj[] _service,
			HarmonyNBTicket nbticket)
	{ 
		int retval = 0;
		int trpc_use_backwards = 0;
		if (_server_handle != null) {
			if (_server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		int	trpc_bypass_nonblocking = 0;
		int call_array_index = 0;
		int return_array_index = 0;
	
		
		if (trpc_bypass_nonblocking == 0) {
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0) {
					BridgePMAP tempBRIDGE = new BridgePMAP();
					retval = tempBRIDGE.lookupService(		_server_handle, _name, _instance, _ip, 
						  _service, nbticket);
				} else {
					HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_PMAP_lookupService(this, _server_handle,
						 _name, 
						 _instance, 
						 _ip, _service,new_nbticket,trpc_use_backwards).start();
					new_nbticket.block();
					new_nbticket.cancel();
					double[] percentd_list = new double[1];
					int[] msgInt0_list = new int[1];
					int[] msgInt1_list = new int[1];							
					new_nbticket.check_progress(percentd_list, msgInt0_list, msgInt1_list);
					new_nbticket = null;
					retval = msgInt1_list[0];
				}					
			}
			else
			{ 
					retval = 0;
				nbticket.server_handle = _server_handle;
				_server_handle.addFunction(new trpc_nonblocking_PMAP_lookupService(this, _server_handle, 
				 _name, 
				 _instance, 
				 _ip, _service, nbticket, trpc_use_backwards));
			}
		} 
		return retval;
	}

	/**
	 * Uses the same cache scheme as the other fingerprint fields.
	 */
	private int trpc_blocking_PMAP_lookupAllService_fingerprint = -1;
	
	/**
	 * Sends name, ip and port as PMAP_lookupAllService with presence flags for a count and a list.
	 * The reply is decoded as a count followed by that many service entries, stored in
	 * _numService[0] and _serviceList[0]. The result is the remote return code, a mapped local
	 * error, or -3 when the reply's count or length does not fit.
	 */
	public int trpc_blocking_PMAP_lookupAllService(HarmonyServerHandle _server_handle,
			byte[] _name, 
			byte[] _ip, int _port,
			HarmonyServiceObj[][] _serviceList,
			int[] _numService,
			HarmonyNBTicket nbticket)
	{
		int xx;
		int call_array_index = 0;
		int return_array_index = 0;
		int call_int32;
		// Holds the decoded element count, whether or not the caller supplied _numService. It is
		// used to size the list.
		int trpc_num_service = 0;
		int call_length_fixed;
		int call_length_variable;
		int call_length;
		int return_length = 0;
		byte[] callbuf;
		byte[] returnbuf = null;	
		int return_value = 0;
		int[] trpc_ref_len = new int[1];
		int bypass_call = 0;
		

		if (trpc_blocking_PMAP_lookupAllService_fingerprint == -1 && _server_handle != null) {
			//need to lookup the fingerprint of this function.
			String trpc_local_fingerprint = "55c443ed2f4bfcb1678686cc38d8e0fd";
			String trpc_legacy_fingerprint = "ce562182c66246cea8422f1df7924839";		
			trpc_blocking_PMAP_lookupAllService_fingerprint = _server_handle.trpc_client_fingerprint_lookup(trpc_local_fingerprint, trpc_legacy_fingerprint);
		}
		if (trpc_blocking_PMAP_lookupAllService_fingerprint == 0) {
			//this function is not found in the remote end
			return -99;
		}

		// A fingerprint of -2 is treated as -1.
		if (trpc_blocking_PMAP_lookupAllService_fingerprint == -2) {trpc_blocking_PMAP_lookupAllService_fingerprint = -1;}

		if (_server_handle == null) {return -12;}

		synchronized (_server_handle.fish_state_mutex) {

			long fish_check_state = EFRPCUtility.getFishCounter(_server_handle);
		
			int trpc_version = _server_handle.trpc_version;
			int trpc_encrypt = _server_handle.encrypt;
			boolean trpc_terminated_strings = _server_handle.zero_terminator;

			// Length tally for items going to the call
			// call_length_fixed will count how many bytes this object tallies on the INPUT side
			call_length_fixed = 0;
			// call_length_variable will count how many additional bytes are for the VARIABLE LENGTH data on
			// the call.  It is additional in the sense that the above included the pointer to the data but not the data itself
			call_length_variable = 0;
			call_length_fixed++; //for the name nullness flag
			if (_name != null) {		call_length_variable += (EFRPCUtility.bytestrlen(_name)+1);  } //for the name
			call_length_fixed++; //for the ip nullness flag
			if (_ip != null) {		call_length_variable += (EFRPCUtility.bytestrlen(_ip)+1);  } //for the ip
			call_length_fixed += 4;  //for the port
				// This call has two output flags instead of one, so the fixed part is 1+1+4+2 = 8
				// bytes, plus each non-null string's length and terminator. Example: with both
				// strings null the request is exactly 8 bytes.
				call_length_fixed++; call_length_fixed++; //for the serviceList and numService nullness flags
			call_length = call_length_fixed;
			call_array_index = 0;
			call_length += call_length_variable;
			//just to keep things in order
			call_length += 0;
			call_length += 0;
		
			if (call_length > 0) {callbuf = new byte[call_length];} else {callbuf = null;}
	
				// Do the option to allocate for numService and serviceList
				if (_numService == null) {
					// The numService flag goes first, then serviceList, then port, ip and name.
					callbuf[call_array_index++] = 0x0; }
					else {
						callbuf[call_array_index++] = 0x10; }
				if (_serviceList == null) {
					callbuf[call_array_index++] = 0x0; }
					else {
						callbuf[call_array_index++] = 0x10; }
			EFRPCUtility.int32ToBuffer(callbuf, call_array_index, _port, trpc_version, _server_handle, trpc_encrypt); 
			call_array_index += 4;
			if (_ip == null) {
				callbuf[call_array_index++] = 0x00;	}
			else {
				callbuf[call_array_index++] = 0x10;
				trpc_ref_len[0] = EFRPCUtility.bytestrlen(_ip);
				System.arraycopy(_ip, 0, callbuf, call_array_index, trpc_ref_len[0]);
				// Each string again takes length plus one bytes on either path, so the 8-byte
				// fixed part plus the strings equals call_length.
				if (trpc_version >= 10 && trpc_encrypt == 1) {
					callbuf[call_array_index + trpc_ref_len[0]] = 0x0; //Force the NULL into the encrypted data
					trpc_ref_len[0] = trpc_ref_len[0] + 1;
					for (xx = call_array_index; xx < (call_array_index + trpc_ref_len[0]); xx++) {
						callbuf[xx] = EFRPCUtility.encryptByte(callbuf[xx], _server_handle);
					}
					call_array_index = call_array_index + trpc_ref_len[0];
				} else {
					call_array_index+= trpc_ref_len[0];
					callbuf[call_array_index++] = 0x0; //terminate the string
				}
			}
			if (_name == null) {
				callbuf[call_array_index++] = 0x0; }
				else {
					callbuf[call_array_index++] = 0x10; 
					trpc_ref_len[0] = EFRPCUtility.bytestrlen(_name);
					System.arraycopy(_name, 0, callbuf, call_array_index, trpc_ref_len[0]);
					if (trpc_version >= 10 && trpc_encrypt == 1) {
						callbuf[call_array_index + trpc_ref_len[0]] = 0x0; //Force the NULL into the encrypted data
						trpc_ref_len[0] = trpc_ref_len[0] + 1;
						for (xx = call_array_index; xx < (call_array_index + trpc_ref_len[0]); xx++) {
							callbuf[xx] = EFRPCUtility.encryptByte(callbuf[xx], _server_handle);
						}
						call_array_index = call_array_index + trpc_ref_len[0];
					} else {
						call_array_index+= trpc_ref_len[0];
						callbuf[call_array_index++] = 0x0; //terminate the string
					}
				}
		
			if (call_array_index != call_length) {
				System.err.println("PMAP_lookupAllService: ERROR: input_index " 
					+ call_array_index + " != input_length " + call_length);
			}
		
			int[] trpc_call_error = new int[1]; trpc_call_error[0] = 0;
		
			if (bypass_call != 0) {
				trpc_call_error[0] = -89;
				returnbuf = null;
			}
			if (_server_handle.m_socket == null) {
				trpc_call_error[0] = -88;
				returnbuf = null;
			}
			if (trpc_call_error[0] == 0) {
				if (trpc_blocking_PMAP_lookupAllService_fingerprint == 1) {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_lookupAllService",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "match", nbticket);
				} else {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_lookupAllService",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "ce562182c66246cea8422f1df7924839", nbticket);
				}
			}

			if (returnbuf != null) {
				return_length = returnbuf.length;
			} else {
				if (trpc_call_error[0] >= 0) {
					trpc_call_error[0] = -1030;
				}
			}

			if (trpc_call_error[0] < 0) {
				return_length = trpc_call_error[0];
				if (return_length == -2) {
					return_value = -2;
				} else if (return_length == -4) {
					return_value = -99;
				} else if (return_length == -90) {
					return_value = -102;
				} else if (return_length == -1027) {
					return_value = -103;
				} else if (return_length == -1030) {
					return_value = -10;
				} else if (return_length == -1035) {
					return_value = -60;
				} else if (return_length == -89) {
					return_value = -41;
				} else if (return_length == -88) {
					return_value = -12;
				} else if (return_length == -87) {
					return_value = -24;
				} else {
					//ERROR: unknown return code
					return_value = -100;
				}
			} 
			if (return_length >= 0) {
				//This is where we process the return structure data, if the return code is ok
				return_array_index = 0;
				//Do the return value (if there is one)
				return_value = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt); return_array_index += 4; //the function return code
				// A set count flag is followed by four count bytes. The value goes both to the
				// caller's _numService[0] and to trpc_num_service for sizing the list.
				if (_numService != null) {
					if (returnbuf[return_array_index++] == 0) {
						_numService = null; }
					else {
						_numService[0] = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt);
						trpc_num_service = _numService[0];
						return_array_index += 4;
					}
				} else { //array or direct usage
					// With no count array from the caller, a count present in the reply is still
					// read into trpc_num_service so the list can be sized and the index stays
					// aligned.
					if (returnbuf[return_array_index++] != 0) {
						trpc_num_service = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt);
						return_array_index += 4;//int32
					}
				}
				//the optional flag check for _numService
				if (_serviceList != null) {
					// A 0 list flag leaves _serviceList[0] null and consumes no element bytes.
					if (returnbuf[return_array_index++] == 0) {
						_serviceList[0] = null; }
					else {
						// A count larger than the bytes still unread is treated as corrupt. The
						// count drops to 0, _numService[0] is zeroed, and the result becomes -3.
						// Example: return_length 30 with the index at 10 allows a count up to 20,
						// so a count of 21 is rejected here.
						if (trpc_num_service > return_length - return_array_index) {
							trpc_num_service = 0;
							if (_numService != null) { _numService[0] = 0; }
							return_value = -3;
						}
						// A count of 0 or less stores null rather than an empty array, and both
						// loops then run zero times.
						if (trpc_num_service <= 0) { _serviceList[0] = null; } else {
							_serviceList[0] = new HarmonyServiceObj[trpc_num_service];}
						// Every slot is filled first. The decode loop then sets each slot to null
						// or to a freshly decoded object, according to that element's flag.
						for (xx =0; xx < trpc_num_service;xx++) { _serviceList[0][xx] = new HarmonyServiceObj();	}
						for (xx =0; xx < trpc_num_service;xx++) {
		
		
							// From protocol version 2 each element has its own presence byte.
							// Older versions carry none, so every element is decoded.
							if (trpc_version >= 2) {
								call_int32 = returnbuf[return_array_index++];
							} else {
								call_int32 = 0x10;
							}
							
							// A 0 byte leaves the slot null. Otherwise a new object replaces the
							// one filled above, and its decoder returns the index just past the
							// element.
							if (call_int32 == 0x0) {
								_serviceList[0][xx] = null; }
							else {
								_serviceList[0][xx] = new HarmonyServiceObj();
								return_array_index = _serviceList[0][xx].trpc_CLIENT_decode_struct_HarmonyServiceObj_from_output(_serviceList[0][xx], trpc_terminated_strings, trpc_version, returnbuf, return_array_index, 0, 6, _server_handle, trpc_encrypt);
							}
		
						}
					}
		
				} else { //array or direct usage
					if (returnbuf[return_array_index++] != 0) {
						for (xx =0; xx < _numService[0];xx++) {
		
		
							if (trpc_version >= 2) {
								call_int32 = returnbuf[return_array_index++];
							} else {
								call_int32 = 0x10;
							}
							
							if (call_int32 != 0x0) {
								return_array_index = _serviceList[0][xx].trpc_CLIENT_decode_struct_HarmonyServiceObj_from_output(_serviceList[0][xx], trpc_terminated_strings, trpc_version, returnbuf, return_array_index, 1, 6, _server_handle, trpc_encrypt);
							}
		
						}
					}
				}
				//the optional flag check for _serviceList
		
				if (return_array_index != return_length) {
					// This final check can override the remote return code with -3, just as the
					// count check above can. The list already stored stays in place.
					System.err.println("PMAP_lookupAllService: ERROR: output_index " 
						+ return_array_index + " != output_length " + return_length);
					return_value = -3;
				}
			}
		}
		return return_value;
	
	}

	/**
	 * The worker for lookupAllService. It carries both output arrays and the port, and reports the
	 * blocking or bridge result through the ticket.
	 */
	public static class trpc_nonblocking_PMAP_lookupAllService extends Thread {
		HarmonyServerHandle server_handle;
		byte[] name;
		int name_is_null;
		byte[] ip;
		int ip_is_null;
		int port;
		HarmonyServiceObj[][] serviceList;
		int serviceList_is_null;
		int[] numService;
		int numService_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPMAP pmap;
		public trpc_nonblocking_PMAP_lookupAllService(HarmonyPMAP pmap, HarmonyServerHandle _server_handle, byte[] _name, byte[] _ip, int _port, HarmonyServiceObj[][] _serviceList, int[] _numService, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_PMAP_lookupAllService_thread");
			this.pmap = pmap;
			name_is_null = 0;
			ip_is_null = 0;
			serviceList_is_null = 0;
			numService_is_null = 0;
			server_handle = _server_handle;
			name = _name;
			ip = _ip;
			port = _port;
			serviceList = _serviceList;
			numService = _numService;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
				server_handle = null;
				name = null;
				ip = null;
				serviceList = null;
				nbticket = null;
		}
		/**
		 * The decoded list and count are written straight into the caller's arrays by the blocking
		 * stub before finished is called.
		 */
		public void run() {
			int return_value = 0;
			
			if (trpc_use_backwards == 0) {
				return_value = pmap.trpc_blocking_PMAP_lookupAllService(server_handle, name, ip, port, serviceList, numService, nbticket);
			} else {
				BridgePMAP tempBRIDGE = new BridgePMAP();
				return_value = tempBRIDGE.lookupAllService(server_handle, name, ip, port, serviceList, 
																																					numService, nbticket);
			}
			if (nbticket != null) 
				nbticket.finished(return_value);
			free();
		}
	}
		
	
	/**
	 * Uses the same dispatch as the other wrappers. Both output arrays are passed to the worker or
	 * the bridge by reference, so results appear in them once the call completes.
	 */
	public int lookupAllService(
		HarmonyServerHandle _server_handle, 
			byte[] _name, 
			byte[] _ip, int _port,
			HarmonyServiceObj[][] _serviceList,
			int[] _numService,
			HarmonyNBTicket nbticket)
	{ 
		int retval = 0;
		int trpc_use_backwards = 0;
		if (_server_handle != null) {
			if (_server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		int	trpc_bypass_nonblocking = 0;
		int call_array_index = 0;
		int return_array_index = 0;
	
		
		if (trpc_bypass_nonblocking == 0) {
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0) {
					BridgePMAP tempBRIDGE = new BridgePMAP();
					retval = tempBRIDGE.lookupAllService(		_server_handle, _name, _ip, _port, 
						  _serviceList, _numService, nbticket);
				} else {
					HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_PMAP_lookupAllService(this, _server_handle,
						 _name, 
						 _ip, _port, _serviceList, _numService,new_nbticket,trpc_use_backwards).start();
					new_nbticket.block();
					new_nbticket.cancel();
					double[] percentd_list = new double[1];
					int[] msgInt0_list = new int[1];
					int[] msgInt1_list = new int[1];							
					new_nbticket.check_progress(percentd_list, msgInt0_list, msgInt1_list);
					new_nbticket = null;
					retval = msgInt1_list[0];
				}					
			}
			else
			{ 
					retval = 0;
				nbticket.server_handle = _server_handle;
				_server_handle.addFunction(new trpc_nonblocking_PMAP_lookupAllService(this, _server_handle, 
				 _name, 
				 _ip, _port, _serviceList, _numService, nbticket, trpc_use_backwards));
			}
		} 
		return retval;
	}

	/**
	 * Uses the same cache scheme as the other fingerprint fields.
	 */
	private int trpc_blocking_PMAP_numService_fingerprint = -1;
	
	/**
	 * Sends ip and port as PMAP_numService and stores the returned count in _numService[0]. It
	 * returns the remote return code or a mapped local error.
	 */
	public int trpc_blocking_PMAP_numService(HarmonyServerHandle _server_handle,
			byte[] _ip, int _port,
			int[] _numService,
			HarmonyNBTicket nbticket)
	{
		int xx;
		int call_array_index = 0;
		int return_array_index = 0;
		int call_length_fixed;
		int call_length_variable;
		int call_length;
		int return_length = 0;
		byte[] callbuf;
		byte[] returnbuf = null;	
		int return_value = 0;
		int[] trpc_ref_len = new int[1];
		int bypass_call = 0;
		

		if (trpc_blocking_PMAP_numService_fingerprint == -1 && _server_handle != null) {
			//need to lookup the fingerprint of this function.
			String trpc_local_fingerprint = "b261dc63c20ae20872ea94a8d3ac47c4";
			String trpc_legacy_fingerprint = "6823bb6a64b7ee450416713b34bff200";		
			trpc_blocking_PMAP_numService_fingerprint = _server_handle.trpc_client_fingerprint_lookup(trpc_local_fingerprint, trpc_legacy_fingerprint);
		}
		if (trpc_blocking_PMAP_numService_fingerprint == 0) {
			//this function is not found in the remote end
			return -99;
		}

		// A fingerprint of -2 is treated as -1.
		if (trpc_blocking_PMAP_numService_fingerprint == -2) {trpc_blocking_PMAP_numService_fingerprint = -1;}

		if (_server_handle == null) {return -12;}

		synchronized (_server_handle.fish_state_mutex) {

			long fish_check_state = EFRPCUtility.getFishCounter(_server_handle);
		
			int trpc_version = _server_handle.trpc_version;
			int trpc_encrypt = _server_handle.encrypt;
			boolean trpc_terminated_strings = _server_handle.zero_terminator;

			// Length tally for items going to the call
			// call_length_fixed will count how many bytes this object tallies on the INPUT side
			call_length_fixed = 0;
			// call_length_variable will count how many additional bytes are for the VARIABLE LENGTH data on
			// the call.  It is additional in the sense that the above included the pointer to the data but not the data itself
			call_length_variable = 0;
			// The fixed part is 1+4+1 = 6 bytes. An ip of length 5 adds 6 more, for 12 in all, and
			// a null ip leaves just its flag, so 6.
			call_length_fixed++; //for the ip nullness flag
			if (_ip != null) {		call_length_variable += (EFRPCUtility.bytestrlen(_ip)+1);  } //for the ip
			call_length_fixed += 4;  //for the port
			call_length_fixed++; //for the numService nullness flag
			call_length = call_length_fixed;
			call_array_index = 0;
			call_length += call_length_variable;
			//just to keep things in order
			call_length += 0;
			call_length += 0;
		
			if (call_length > 0) {callbuf = new byte[call_length];} else {callbuf = null;}
	
			// Do the option to allocate for the numService
			if ((_numService == null)) {
				// Order on the wire is count flag, port, ip.
				callbuf[call_array_index++] = 0x0; }
				else {
					callbuf[call_array_index++] = 0x10; }
			EFRPCUtility.int32ToBuffer(callbuf, call_array_index, _port, trpc_version, _server_handle, trpc_encrypt); 
			call_array_index += 4;
			if (_ip == null) {
				callbuf[call_array_index++] = 0x00;	}
			else {
				callbuf[call_array_index++] = 0x10;
				trpc_ref_len[0] = EFRPCUtility.bytestrlen(_ip);
				System.arraycopy(_ip, 0, callbuf, call_array_index, trpc_ref_len[0]);
				// The ip goes through the same encrypted or plain path as in the other stubs,
				// taking length plus one bytes either way.
				if (trpc_version >= 10 && trpc_encrypt == 1) {
					callbuf[call_array_index + trpc_ref_len[0]] = 0x0; //Force the NULL into the encrypted data
					trpc_ref_len[0] = trpc_ref_len[0] + 1;
					for (xx = call_array_index; xx < (call_array_index + trpc_ref_len[0]); xx++) {
						callbuf[xx] = EFRPCUtility.encryptByte(callbuf[xx], _server_handle);
					}
					call_array_index = call_array_index + trpc_ref_len[0];
				} else {
					call_array_index+= trpc_ref_len[0];
					callbuf[call_array_index++] = 0x0; //terminate the string
				}
			}
		
			if (call_array_index != call_length) {
				System.err.println("PMAP_numService: ERROR: input_index " 
					+ call_array_index + " != input_length " + call_length);
			}
		
			int[] trpc_call_error = new int[1]; trpc_call_error[0] = 0;
		
			if (bypass_call != 0) {
				trpc_call_error[0] = -89;
				returnbuf = null;
			}
			if (_server_handle.m_socket == null) {
				trpc_call_error[0] = -88;
				returnbuf = null;
			}
			if (trpc_call_error[0] == 0) {
				if (trpc_blocking_PMAP_numService_fingerprint == 1) {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_numService",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "match", nbticket);
				} else {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_numService",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "6823bb6a64b7ee450416713b34bff200", nbticket);
				}
			}

			if (returnbuf != null) {
				return_length = returnbuf.length;
			} else {
				if (trpc_call_error[0] >= 0) {
					trpc_call_error[0] = -1030;
				}
			}

			if (trpc_call_error[0] < 0) {
				return_length = trpc_call_error[0];
				if (return_length == -2) {
					return_value = -2;
				} else if (return_length == -4) {
					return_value = -99;
				} else if (return_length == -90) {
					return_value = -102;
				} else if (return_length == -1027) {
					return_value = -103;
				} else if (return_length == -1030) {
					return_value = -10;
				} else if (return_length == -1035) {
					return_value = -60;
				} else if (return_length == -89) {
					return_value = -41;
				} else if (return_length == -88) {
					return_value = -12;
				} else if (return_length == -87) {
					return_value = -24;
				} else {
					//ERROR: unknown return code
					return_value = -100;
				}
			} 
			if (return_length >= 0) {
				//This is where we process the return structure data, if the return code is ok
				return_array_index = 0;
				//Do the return value (if there is one)
				return_value = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt); return_array_index += 4; //the function return code
				// A set flag in the reply is followed by the four-byte count.
				if (_numService != null) {
					if (returnbuf[return_array_index++] == 0) {
						_numService = null; }
					else {
						_numService[0] = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt);
						return_array_index += 4;
					}
				} else { //array or direct usage
					// If the caller passed no array but the reply still carries a count, its four
					// bytes are skipped so that the length check still passes.
					if (returnbuf[return_array_index++] != 0) {
						return_array_index += 4;//int32
					}
				}
				//the optional flag check for _numService
		
				if (return_array_index != return_length) {
					System.err.println("PMAP_numService: ERROR: output_index " 
						+ return_array_index + " != output_length " + return_length);
					return_value = -3;
				}
			}
		}
		return return_value;
	
	}

	/**
	 * The worker for numService. It runs the blocking stub or the bridge and reports the result
	 * through the ticket.
	 */
	public static class trpc_nonblocking_PMAP_numService extends Thread {
		HarmonyServerHandle server_handle;
		byte[] ip;
		int ip_is_null;
		int port;
		int[] numService;
		int numService_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPMAP pmap;
		public trpc_nonblocking_PMAP_numService(HarmonyPMAP pmap, HarmonyServerHandle _server_handle, byte[] _ip, int _port, int[] _numService, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_PMAP_numService_thread");
			this.pmap = pmap;
			ip_is_null = 0;
			numService_is_null = 0;
			server_handle = _server_handle;
			ip = _ip;
			port = _port;
			numService = _numService;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			ip = null;
			nbticket = null;
		}
		/**
		 * The count reaches the caller through the numService array, and the return code through
		 * nbticket.finished.
		 */
		public void run() {
			int return_value = 0;
			
			if (trpc_use_backwards == 0) {
				return_value = pmap.trpc_blocking_PMAP_numService(server_handle, ip, port, numService, nbticket);
			} else {
				BridgePMAP tempBRIDGE = new BridgePMAP();
				return_value = tempBRIDGE.numService(server_handle, ip, port, 
																																					numService, nbticket);
			}
			if (nbticket != null) 
				nbticket.finished(return_value);
			free();
		}
	}
		
	
	/**
	 * Uses the same dispatch as the other wrappers: the bridge inline, a waited-on worker, or a
	 * queued worker with an immediate 0.
	 */
	public int numService(
		HarmonyServerHandle _server_handle, 
			byte[] _ip, int _port,
			int[] _numService,
			HarmonyNBTicket nbticket)
	{ 
		int retval = 0;
		int trpc_use_backwards = 0;
		if (_server_handle != null) {
			if (_server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		int	trpc_bypass_nonblocking = 0;
		int call_array_index = 0;
		int return_array_index = 0;
	
		
		if (trpc_bypass_nonblocking == 0) {
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0) {
					BridgePMAP tempBRIDGE = new BridgePMAP();
					retval = tempBRIDGE.numService(		_server_handle, _ip, _port, 
						  _numService, nbticket);
				} else {
					HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_PMAP_numService(this, _server_handle,
						 _ip, _port, _numService,new_nbticket,trpc_use_backwards).start();
					new_nbticket.block();
					new_nbticket.cancel();
					double[] percentd_list = new double[1];
					int[] msgInt0_list = new int[1];
					int[] msgInt1_list = new int[1];							
					new_nbticket.check_progress(percentd_list, msgInt0_list, msgInt1_list);
					new_nbticket = null;
					retval = msgInt1_list[0];
				}					
			}
			else
			{ 
					retval = 0;
				nbticket.server_handle = _server_handle;
				_server_handle.addFunction(new trpc_nonblocking_PMAP_numService(this, _server_handle, 
				 _ip, _port, _numService, nbticket, trpc_use_backwards));
			}
		} 
		return retval;
	}

	/**
	 * Uses the same cache scheme as the other fingerprint fields.
	 */
	private int trpc_blocking_PMAP_numInstance_fingerprint = -1;
	
	/**
	 * Sends the same request as numService with a name string added, as PMAP_numInstance. The
	 * returned count is stored in _numInstance[0].
	 */
	public int trpc_blocking_PMAP_numInstance(HarmonyServerHandle _server_handle,
			byte[] _name, 
			byte[] _ip, int _port,
			int[] _numInstance,
			HarmonyNBTicket nbticket)
	{
		int xx;
		int call_array_index = 0;
		int return_array_index = 0;
		int call_length_fixed;
		int call_length_variable;
		int call_length;
		int return_length = 0;
		byte[] callbuf;
		byte[] returnbuf = null;	
		int return_value = 0;
		int[] trpc_ref_len = new int[1];
		int bypass_call = 0;
		

		if (trpc_blocking_PMAP_numInstance_fingerprint == -1 && _server_handle != null) {
			//need to lookup the fingerprint of this function.
			String trpc_local_fingerprint = "58d903b985e3304849147f435de88c25";
			String trpc_legacy_fingerprint = "8f7e6d1085406b3c5cb54518350a59fc";		
			trpc_blocking_PMAP_numInstance_fingerprint = _server_handle.trpc_client_fingerprint_lookup(trpc_local_fingerprint, trpc_legacy_fingerprint);
		}
		if (trpc_blocking_PMAP_numInstance_fingerprint == 0) {
			//this function is not found in the remote end
			return -99;
		}

		// A fingerprint of -2 is treated as -1.
		if (trpc_blocking_PMAP_numInstance_fingerprint == -2) {trpc_blocking_PMAP_numInstance_fingerprint = -1;}

		if (_server_handle == null) {return -12;}

		synchronized (_server_handle.fish_state_mutex) {

			long fish_check_state = EFRPCUtility.getFishCounter(_server_handle);
		
			int trpc_version = _server_handle.trpc_version;
			int trpc_encrypt = _server_handle.encrypt;
			boolean trpc_terminated_strings = _server_handle.zero_terminator;

			// Length tally for items going to the call
			// call_length_fixed will count how many bytes this object tallies on the INPUT side
			call_length_fixed = 0;
			// call_length_variable will count how many additional bytes are for the VARIABLE LENGTH data on
			// the call.  It is additional in the sense that the above included the pointer to the data but not the data itself
			call_length_variable = 0;
			// Example: a name of 4 bytes and an ip of 9 give fixed 1+1+4+1 = 7 and variable 5+10 =
			// 15, so 22 bytes in all.
			call_length_fixed++; //for the name nullness flag
			if (_name != null) {		call_length_variable += (EFRPCUtility.bytestrlen(_name)+1);  } //for the name
			call_length_fixed++; //for the ip nullness flag
			if (_ip != null) {		call_length_variable += (EFRPCUtility.bytestrlen(_ip)+1);  } //for the ip
			call_length_fixed += 4;  //for the port
			call_length_fixed++; //for the numInstance nullness flag
			call_length = call_length_fixed;
			call_array_index = 0;
			call_length += call_length_variable;
			//just to keep things in order
			call_length += 0;
			call_length += 0;
		
			if (call_length > 0) {callbuf = new byte[call_length];} else {callbuf = null;}
	
			// Do the option to allocate for the numInstance
			if ((_numInstance == null)) {
				// Order on the wire is count flag, port, ip, name, which reverses the parameters.
				callbuf[call_array_index++] = 0x0; }
				else {
					callbuf[call_array_index++] = 0x10; }
			EFRPCUtility.int32ToBuffer(callbuf, call_array_index, _port, trpc_version, _server_handle, trpc_encrypt); 
			call_array_index += 4;
			if (_ip == null) {
				callbuf[call_array_index++] = 0x00;	}
			else {
				callbuf[call_array_index++] = 0x10;
				trpc_ref_len[0] = EFRPCUtility.bytestrlen(_ip);
				System.arraycopy(_ip, 0, callbuf, call_array_index, trpc_ref_len[0]);
				if (trpc_version >= 10 && trpc_encrypt == 1) {
					callbuf[call_array_index + trpc_ref_len[0]] = 0x0; //Force the NULL into the encrypted data
					trpc_ref_len[0] = trpc_ref_len[0] + 1;
					for (xx = call_array_index; xx < (call_array_index + trpc_ref_len[0]); xx++) {
						callbuf[xx] = EFRPCUtility.encryptByte(callbuf[xx], _server_handle);
					}
					call_array_index = call_array_index + trpc_ref_len[0];
				} else {
					call_array_index+= trpc_ref_len[0];
					callbuf[call_array_index++] = 0x0; //terminate the string
				}
			}
			if (_name == null) {
				callbuf[call_array_index++] = 0x0; }
				else {
					callbuf[call_array_index++] = 0x10; 
					trpc_ref_len[0] = EFRPCUtility.bytestrlen(_name);
					System.arraycopy(_name, 0, callbuf, call_array_index, trpc_ref_len[0]);
					// The name is handled like the ip: the terminator is encrypted with the text
					// or appended plain, and either way the index moves by length plus one.
					if (trpc_version >= 10 && trpc_encrypt == 1) {
						callbuf[call_array_index + trpc_ref_len[0]] = 0x0; //Force the NULL into the encrypted data
						trpc_ref_len[0] = trpc_ref_len[0] + 1;
						for (xx = call_array_index; xx < (call_array_index + trpc_ref_len[0]); xx++) {
							callbuf[xx] = EFRPCUtility.encryptByte(callbuf[xx], _server_handle);
						}
						call_array_index = call_array_index + trpc_ref_len[0];
					} else {
						call_array_index+= trpc_ref_len[0];
						callbuf[call_array_index++] = 0x0; //terminate the string
					}
				}
		
			if (call_array_index != call_length) {
				System.err.println("PMAP_numInstance: ERROR: input_index " 
					+ call_array_index + " != input_length " + call_length);
			}
		
			int[] trpc_call_error = new int[1]; trpc_call_error[0] = 0;
		
			if (bypass_call != 0) {
				trpc_call_error[0] = -89;
				returnbuf = null;
			}
			if (_server_handle.m_socket == null) {
				trpc_call_error[0] = -88;
				returnbuf = null;
			}
			if (trpc_call_error[0] == 0) {
				if (trpc_blocking_PMAP_numInstance_fingerprint == 1) {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_numInstance",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "match", nbticket);
				} else {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_numInstance",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "8f7e6d1085406b3c5cb54518350a59fc", nbticket);
				}
			}

			if (returnbuf != null) {
				return_length = returnbuf.length;
			} else {
				if (trpc_call_error[0] >= 0) {
					trpc_call_error[0] = -1030;
				}
			}

			if (trpc_call_error[0] < 0) {
				return_length = trpc_call_error[0];
				if (return_length == -2) {
					return_value = -2;
				} else if (return_length == -4) {
					return_value = -99;
				} else if (return_length == -90) {
					return_value = -102;
				} else if (return_length == -1027) {
					return_value = -103;
				} else if (return_length == -1030) {
					return_value = -10;
				} else if (return_length == -1035) {
					return_value = -60;
				} else if (return_length == -89) {
					return_value = -41;
				} else if (return_length == -88) {
					return_value = -12;
				} else if (return_length == -87) {
					return_value = -24;
				} else {
					//ERROR: unknown return code
					return_value = -100;
				}
			} 
			if (return_length >= 0) {
				//This is where we process the return structure data, if the return code is ok
				return_array_index = 0;
				//Do the return value (if there is one)
				return_value = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt); return_array_index += 4; //the function return code
				// Same as numService: a set flag is followed by four bytes of count, which land in
				// the caller's array.
				if (_numInstance != null) {
					if (returnbuf[return_array_index++] == 0) {
						_numInstance = null; }
					else {
						_numInstance[0] = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt);
						return_array_index += 4;
					}
				} else { //array or direct usage
					// A count sent without a caller array is skipped over so the index still
					// reaches return_length.
					if (returnbuf[return_array_index++] != 0) {
						return_array_index += 4;//int32
					}
				}
				//the optional flag check for _numInstance
		
				if (return_array_index != return_length) {
					System.err.println("PMAP_numInstance: ERROR: output_index " 
						+ return_array_index + " != output_length " + return_length);
					return_value = -3;
				}
			}
		}
		return return_value;
	
	}

	/**
	 * The worker for numInstance. It runs the blocking stub or the bridge and reports through the
	 * ticket.
	 */
	public static class trpc_nonblocking_PMAP_numInstance extends Thread {
		HarmonyServerHandle server_handle;
		byte[] name;
		int name_is_null;
		byte[] ip;
		int ip_is_null;
		int port;
		int[] numInstance;
		int numInstance_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPMAP pmap;
		public trpc_nonblocking_PMAP_numInstance(HarmonyPMAP pmap, HarmonyServerHandle _server_handle, byte[] _name, byte[] _ip, int _port, int[] _numInstance, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_PMAP_numInstance_thread");
			this.pmap = pmap;
			name_is_null = 0;
			ip_is_null = 0;
			numInstance_is_null = 0;
			server_handle = _server_handle;
			name = _name;
			ip = _ip;
			port = _port;
			numInstance = _numInstance;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			name = null;
			ip = null;
			nbticket = null;
		}
		public void run() {
			int return_value = 0;
			
			if (trpc_use_backwards == 0) {
				return_value = pmap.trpc_blocking_PMAP_numInstance(server_handle, name, ip, port, numInstance, nbticket);
			} else {
				BridgePMAP tempBRIDGE = new BridgePMAP();
				return_value = tempBRIDGE.numInstance(server_handle, name, ip, port, 
																																					numInstance, nbticket);
			}
			if (nbticket != null) 
				nbticket.finished(return_value);
			free();
		}
	}
		
	
	/**
	 * Uses the same three-way dispatch as the other wrappers.
	 */
	public int numInstance(
		HarmonyServerHandle _server_handle, 
			byte[] _name, 
			byte[] _ip, int _port,
			int[] _numInstance,
			HarmonyNBTicket nbticket)
	{ 
		int retval = 0;
		int trpc_use_backwards = 0;
		if (_server_handle != null) {
			if (_server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		int	trpc_bypass_nonblocking = 0;
		int call_array_index = 0;
		int return_array_index = 0;
	
		
		if (trpc_bypass_nonblocking == 0) {
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0) {
					BridgePMAP tempBRIDGE = new BridgePMAP();
					retval = tempBRIDGE.numInstance(		_server_handle, _name, _ip, _port, 
						  _numInstance, nbticket);
				} else {
					HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_PMAP_numInstance(this, _server_handle,
						 _name, 
						 _ip, _port, _numInstance,new_nbticket,trpc_use_backwards).start();
					new_nbticket.block();
					new_nbticket.cancel();
					double[] percentd_list = new double[1];
					int[] msgInt0_list = new int[1];
					int[] msgInt1_list = new int[1];							
					new_nbticket.check_progress(percentd_list, msgInt0_list, msgInt1_list);
					new_nbticket = null;
					retval = msgInt1_list[0];
				}					
			}
			else
			{ 
					retval = 0;
				nbticket.server_handle = _server_handle;
				_server_handle.addFunction(new trpc_nonblocking_PMAP_numInstance(this, _server_handle, 
				 _name, 
				 _ip, _port, _numInstance, nbticket, trpc_use_backwards));
			}
		} 
		return retval;
	}

	/**
	 * No method in this class assigns this field, so it stays -1 and this call always sends the
	 * legacy fingerprint.
	 */
	private int trpc_blocking_PMAP_query_api_version_fingerprint = -1;
	
	/**
	 * Sends only two presence flags as PMAP_query_api_version and reads back up to two int32
	 * values. Unlike the other calls it does no fingerprint lookup, the reply has no return code,
	 * and nothing is returned. Transport errors and a null handle leave the arrays untouched.
	 */
	public void trpc_blocking_PMAP_query_api_version(HarmonyServerHandle _server_handle,
			int[] _major_version,
			int[] _minor_version,
			HarmonyNBTicket nbticket)
	{
		int call_array_index = 0;
		int return_array_index = 0;
		int call_length_fixed;
		int call_length_variable;
		int call_length;
		int return_length = 0;
		byte[] callbuf;
		byte[] returnbuf = null;	
		int bypass_call = 0;
		String trpc_local_fingerprint = "61cd40b3c1a4b53af0f1ca67719f7134";
		String trpc_legacy_fingerprint = "acbcbf25dd869f5b5d9e18defff3bacc";		

		// With a null handle this returns before taking any lock. The caller can tell only by the
		// arrays being unchanged.
		if (_server_handle == null) {return ;}

		synchronized (_server_handle.fish_state_mutex) {

			long fish_check_state = EFRPCUtility.getFishCounter(_server_handle);
		
			int trpc_version = _server_handle.trpc_version;
			int trpc_encrypt = _server_handle.encrypt;
			boolean trpc_terminated_strings = _server_handle.zero_terminator;

			// Length tally for items going to the call
			// call_length_fixed will count how many bytes this object tallies on the INPUT side
			call_length_fixed = 0;
			// call_length_variable will count how many additional bytes are for the VARIABLE LENGTH data on
			// the call.  It is additional in the sense that the above included the pointer to the data but not the data itself
			call_length_variable = 0;
			// There are two flag bytes and no data, so call_length is always 2.
			call_length_fixed++; //for the minor_version nullness flag
			call_length_fixed++; //for the major_version nullness flag
			call_length = call_length_fixed;
			call_array_index = 0;
			call_length += call_length_variable;
			//just to keep things in order
			call_length += 0;
			call_length += 0;
		
			if (call_length > 0) {callbuf = new byte[call_length];} else {callbuf = null;}
	
			// Do the option to allocate for the minor_version
			if ((_minor_version == null)) {
				// The minor_version flag goes first, then the major_version flag, reversing the
				// parameter order. The reply uses the same order.
				callbuf[call_array_index++] = 0x0; }
				else {
					callbuf[call_array_index++] = 0x10; }
			if ((_major_version == null)) {
				callbuf[call_array_index++] = 0x0; }
				else {
					callbuf[call_array_index++] = 0x10; }
		
			if (call_array_index != call_length) {
				System.err.println("PMAP_query_api_version: ERROR: input_index " 
					+ call_array_index + " != input_length " + call_length);
			}
		
			int[] trpc_call_error = new int[1]; trpc_call_error[0] = 0;
		
			if (bypass_call != 0) {
				trpc_call_error[0] = -89;
				returnbuf = null;
			}
			if (_server_handle.m_socket == null) {
				trpc_call_error[0] = -88;
				returnbuf = null;
			}
			if (trpc_call_error[0] == 0) {
				if (trpc_blocking_PMAP_query_api_version_fingerprint == 1) {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_query_api_version",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "match", nbticket);
				} else {
					returnbuf = _server_handle.m_socket.trpc_call("PMAP_query_api_version",
						callbuf, trpc_call_error, trpc_version, 2, 1, _server_handle.timeout, 0, fish_check_state, "acbcbf25dd869f5b5d9e18defff3bacc", nbticket);
				}
			}

			if (returnbuf != null) {
				return_length = returnbuf.length;
			} else {
				if (trpc_call_error[0] >= 0) {
					trpc_call_error[0] = -1030;
				}
			}

			// Error codes are not translated here because there is no return value. A negative
			// length just skips the decode.
			if (trpc_call_error[0] < 0) {
				return_length = trpc_call_error[0];
			} 
			if (return_length >= 0) {
				//This is where we process the return structure data, if the return code is ok
				return_array_index = 0;
				if (_minor_version != null) {
					if (returnbuf[return_array_index++] == 0) {
						_minor_version = null; }
					else {
						_minor_version[0] = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt);
						return_array_index += 4;
					}
				} else { //array or direct usage
					if (returnbuf[return_array_index++] != 0) {
						return_array_index += 4;//int32
					}
				}
				//the optional flag check for _minor_version
				if (_major_version != null) {
					if (returnbuf[return_array_index++] == 0) {
						_major_version = null; }
					else {
						// The major value follows the minor one. Each value is read only when its
						// own flag byte is non-zero.
						_major_version[0] = EFRPCUtility.bufferToint32(returnbuf, return_array_index, trpc_version, _server_handle, trpc_encrypt);
						return_array_index += 4;
					}
				} else { //array or direct usage
					if (returnbuf[return_array_index++] != 0) {
						return_array_index += 4;//int32
					}
				}
				//the optional flag check for _major_version
		
				if (return_array_index != return_length) {
					// A mismatch is only printed. Values already stored in the arrays remain, and
					// no code signals the fault.
					System.err.println("PMAP_query_api_version: ERROR: output_index " 
						+ return_array_index + " != output_length " + return_length);
				}
			}
		}
		return ;
	
	}

	/**
	 * The worker for query_api_version. There is no result to report, so run() calls finished()
	 * with no argument.
	 */
	public static class trpc_nonblocking_PMAP_query_api_version extends Thread {
		HarmonyServerHandle server_handle;
		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPMAP pmap;
		public trpc_nonblocking_PMAP_query_api_version(HarmonyPMAP pmap, HarmonyServerHandle _server_handle, int[] _major_version, int[] _minor_version, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_PMAP_query_api_version_thread");
			this.pmap = pmap;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			server_handle = _server_handle;
			major_version = _major_version;
			minor_version = _minor_version;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			server_handle = null;
			nbticket = null;
		}
		public void run() {
			
			if (trpc_use_backwards == 0) {
				pmap.trpc_blocking_PMAP_query_api_version(server_handle, major_version, minor_version, nbticket);
			} else {
				BridgePMAP tempBRIDGE = new BridgePMAP();
				tempBRIDGE.query_api_version(server_handle, major_version, minor_version, nbticket);
			}
			if (nbticket != null) 
				nbticket.finished();
			free();
		}
	}
		
	
	/**
	 * Uses the same dispatch as the other wrappers, but nothing is returned. The version values
	 * arrive only through the caller's arrays, and with a caller ticket they are filled only when
	 * the queued worker runs.
	 */
	public void query_api_version(
		HarmonyServerHandle _server_handle, 
			int[] _major_version,
			int[] _minor_version,
			HarmonyNBTicket nbticket)
	{ 
		int trpc_use_backwards = 0;
		if (_server_handle != null) {
			if (_server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		int	trpc_bypass_nonblocking = 0;
		int call_array_index = 0;
		int return_array_index = 0;
	
		
		if (trpc_bypass_nonblocking == 0) {
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0) {
					BridgePMAP tempBRIDGE = new BridgePMAP();
					tempBRIDGE.query_api_version(		_server_handle, _major_version, _minor_version, nbticket);
				} else {
					HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_PMAP_query_api_version(this, _server_handle,
						 _major_version, _minor_version,new_nbticket,trpc_use_backwards).start();
					new_nbticket.block();
					new_nbticket.cancel();
					double[] percentd_list = new double[1];
					int[] msgInt0_list = new int[1];
					int[] msgInt1_list = new int[1];							
					new_nbticket.check_progress(percentd_list, msgInt0_list, msgInt1_list);
					new_nbticket = null;
				}					
			}
			else
			{ 
				nbticket.server_handle = _server_handle;
				_server_handle.addFunction(new trpc_nonblocking_PMAP_query_api_version(this, _server_handle, 
				 _major_version, _minor_version, nbticket, trpc_use_backwards));
			}
		} 
	}

	/**
	 * A worker with no server handle. run() fills the arrays through
	 * trpc_blocking_PMAP_client_api_version, or through BridgePMAP when trpc_use_backwards is
	 * non-zero.
	 */
	public static class trpc_nonblocking_PMAP_client_api_version extends Thread {
		int[] major_version;
		int major_version_is_null;
		int[] minor_version;
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyPMAP pmap;
		public trpc_nonblocking_PMAP_client_api_version(HarmonyPMAP pmap, int[] _major_version, int[] _minor_version, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_PMAP_client_api_version_thread");
			this.pmap = pmap;
			major_version_is_null = 0;
			minor_version_is_null = 0;
			major_version = _major_version;
			minor_version = _minor_version;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		public void free() {
			nbticket = null;
		}
		public void run() {
			
			if (trpc_use_backwards == 0) {
				pmap.trpc_blocking_PMAP_client_api_version(major_version, minor_version, nbticket);
			} else {
				BridgePMAP tempBRIDGE = new BridgePMAP();
				tempBRIDGE.client_api_version(major_version, minor_version, nbticket);
			}
			if (nbticket != null) 
				nbticket.finished();
			free();
		}
	}
		
	
	/**
	 * Without a ticket, this starts a worker with a private ticket and waits for it.
	 * trpc_use_backwards is fixed at 0 here, so the worker always takes the local branch. With a
	 * caller ticket, the worker is started directly on a new thread instead of being queued on a
	 * handle, and the method returns at once.
	 */
	public void client_api_version(
			int[] _major_version,
			int[] _minor_version,
			HarmonyNBTicket nbticket)
	{ 
		int trpc_use_backwards = 0;
		int	trpc_bypass_nonblocking = 0;
		int call_array_index = 0;
		int return_array_index = 0;
	
		
		if (trpc_bypass_nonblocking == 0) {
			if (nbticket == null)
			{
				if (trpc_use_backwards == 0) {
					HarmonyNBTicket new_nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_PMAP_client_api_version(this, 
						 _major_version, _minor_version,new_nbticket,trpc_use_backwards).start();
					new_nbticket.block();
					new_nbticket.cancel();
					double[] percentd_list = new double[1];
					int[] msgInt0_list = new int[1];
					int[] msgInt1_list = new int[1];							
					new_nbticket.check_progress(percentd_list, msgInt0_list, msgInt1_list);
					new_nbticket = null;
				}					
			}
			else
			{ 
				// This local call has no handle, so the ticket is given null before the worker
				// starts.
				nbticket.server_handle = null;
				new trpc_nonblocking_PMAP_client_api_version(this, 
   				 _major_version, _minor_version, nbticket, trpc_use_backwards).start();
			}
		} 
	}

	//Reports the client-side API version locally, without a remote call.
	void trpc_blocking_PMAP_client_api_version(int[] _major_version,
								int[] _minor_version,
								HarmonyNBTicket ticket) {
		// Both arrays must be non-null and hold at least one element. The values are constants, so
		// no lock, socket or handle is involved.
		_major_version[0] = 2;
		_minor_version[0] = 1;
	}

}
