package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM {

	/**
	 * Thread that runs one locl_addStrings call off the caller's thread and reports the result
	 * through nbticket. locl_addStrings either starts it directly with a private ticket or queues
	 * it with server_handle.addFunction under the caller's ticket.
	 */
	public static class trpc_nonblocking_EFIM_locl_addStrings extends Thread {
		
		int str_is_null;
		int translation_is_null;
		int locale_is_null;
		int device_index_is_null;
		int replace_is_null;
		int encoding_is_null;
		
		HarmonyServerHandle server_handle;
		byte [] [] str;
		byte [] [] translation;
		byte [] [] locale;
		int [] device_index;
		int [] replace;
		byte [] [] encoding;
		int num_strings;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* instance that performs the blocking call */
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_locl_addStrings(HarmonyEFIM efim, HarmonyServerHandle server_handle, byte [] [] str, byte [] [] translation, byte [] [] locale, int [] device_index, int [] replace, byte [] [] encoding, int num_strings, HarmonyNBTicket nbticket, int trpc_use_backwards){
			super("trpc_nonblocking_EFIM_locl_addStrings_thread");

			this.efim = efim;

			this.str_is_null = 0;
			this.translation_is_null = 0;
			this.locale_is_null = 0;
			this.device_index_is_null = 0;
			this.replace_is_null = 0;
			this.encoding_is_null = 0;
			
			this.server_handle = server_handle;
			this.str = str;
			this.translation = translation;
			this.locale = locale;
			this.device_index = device_index;
			this.replace = replace;
			this.encoding = encoding;
			this.num_strings = num_strings;

			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the handle, ticket and byte-array arguments once run has reported its result.
		 */
		public void free(){
			this.server_handle = null;
			this.str = null;
			this.translation = null;
			this.locale = null;
			this.encoding = null;
			this.nbticket = null;
		}

		/**
		 * The result must reach nbticket.finished before free, because free clears nbticket. A
		 * null ticket means the result is dropped.
		 */
		public void run(){
			int trpc_blocking_EFIM_locl_addStrings = 0;
			trpc_blocking_EFIM_locl_addStrings = 0;
			if(this.trpc_use_backwards == 0){
				trpc_blocking_EFIM_locl_addStrings = efim.trpc_blocking_EFIM_locl_addStrings(this.server_handle, this.str, this.translation, this.locale, this.device_index, this.replace, this.encoding, this.num_strings, this.nbticket);
			}else{
				BridgeEFIM bridge_EFIM = new BridgeEFIM();
				trpc_blocking_EFIM_locl_addStrings = bridge_EFIM.locl_addStrings(this.server_handle, this.str, this.translation, this.locale, this.device_index, this.replace, this.encoding, this.num_strings, this.nbticket);
			}

			if(nbticket != null){
				nbticket.finished(trpc_blocking_EFIM_locl_addStrings);
			}

			free();

		}
	} /* end class trpc_nonblocking_EFIM_locl_addStrings */
	


	/**
	 * Three paths. With no ticket and a backwards handle, the bridge runs on the caller's thread.
	 * With no ticket otherwise, a worker thread runs and the caller waits for it. With a ticket,
	 * the call is queued and 0 is returned at once.
	 */
	public int locl_addStrings(HarmonyServerHandle server_handle, byte [] [] strings, byte [] [] translation, byte [] [] locale, int [] device_index, int [] replace, byte [] [] encoding, int num_strings, HarmonyNBTicket nbticket){
		int trpc_use_backwards = 0;

		boolean function_not_specified = false;
		int trpc_old_multiplex = 0;
		int return_code = 0;

		/* backwards-compatible servers go through the bridge */
		if(server_handle != null && server_handle.backwards){
			trpc_use_backwards = 1;
		}

		/* add function to multiplexer */
		if(return_code == 0){
			if(nbticket == null){
				if(trpc_use_backwards!=0){
			
					BridgeEFIM bridge_EFIM_locl_addStrings = new BridgeEFIM();
					return_code = bridge_EFIM_locl_addStrings.locl_addStrings(server_handle, strings, translation, locale, device_index, replace, encoding, num_strings, nbticket);
	
					/* no ticket given: run the call on a thread and wait for it */
				}else{

					// A private ticket lets the blocking path reuse the non-blocking thread and
					// read its result back the same way.
					HarmonyNBTicket trpc_blocking_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_locl_addStrings trpc_blocking_EFIM_locl_addStrings = new trpc_nonblocking_EFIM_locl_addStrings(this, server_handle, strings, translation, locale, device_index, replace, encoding, num_strings, trpc_blocking_nbticket, trpc_use_backwards);
					trpc_blocking_EFIM_locl_addStrings.start();
					
					// Waits until the worker thread has called finished, so the return code read
					// below is final.
					trpc_blocking_nbticket.block();
					trpc_blocking_nbticket.cancel();
					
					double [] process_ptr = new double[1];
					int [] done_ptr = new int[1];
					int [] return_code_ptr = new int[1];
					trpc_blocking_nbticket.check_progress(process_ptr, done_ptr, return_code_ptr);
					trpc_blocking_nbticket = null;
					return_code = return_code_ptr[0];
				}
				
			}else{
				// 0 here only means the call was queued. The call's own result arrives later
				// through nbticket.finished.
				return_code = 0;
				// The ticket records which handle runs its call.
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_locl_addStrings(this, server_handle, strings, translation, locale, device_index, replace, encoding, num_strings, nbticket, trpc_use_backwards));
				nbticket = null;
			}
		}
		return return_code;
	}
	
	
	/**
	 * Sends uri as one optional string and expects exactly one int32 back. Returns that value, -99
	 * on a fingerprint mismatch, -12 for a null handle or socket, -3 for a reply of the wrong
	 * size, or a mapped transport error.
	 */
	public int trpc_blocking_EFIM_importIPPPaperCatalog(HarmonyServerHandle server_handle, byte [] uri, HarmonyNBTicket ticket){

		int _uri_arg_offset = 0;
		
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;

		byte [] input = null;
		byte [] output = null;
		
		int return_code = 0;
		
		int client_id = 16;
		int blocking_call = 1;
		int function_num = 28;
		int function_not_specified = 0;

		HarmonyServerHandle local_server_handle = server_handle;
		
		String fingerprint1 = "2816da053ac98a79a96ba64dd268d6a0";
		String fingerprint2 = "2268dfe34f360af5fd1fab72187fe581";
		
		// The lookup runs at most once per instance while the cached value stays -1. A null handle
		// skips the lookup and is rejected below.
		if(this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == -1 && server_handle != null){  // -1 means that the fingerprint is unknown.
			this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint1, fingerprint2);
		}
		
		/* For the following:
		   0 means that the client and server fingerprints didn't match, which is an error.
		   -2 means that the lookup is repeated on the next call.
		   */
		

		if(this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == 0 ){
			return -99;
		}
		// Resetting to -1 makes the next call look up again. This call still goes out, and because
		// the value is not 1 it sends fingerprint2 instead of "match".
		if(this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == -2 ){
			this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint = -1;
		}

		if(server_handle == null){
			return -12;  /* server_handle is null */
		}
		
		
		// Reading the fish counter, building and encrypting the input, and the call all happen
		// under this handle's lock, so calls on one handle run one at a time.
		synchronized(local_server_handle.fish_state_mutex){
			long last_fish_counter = EFRPCUtility.getFishCounter(server_handle);

			int trpc_version = server_handle.trpc_version;


			int encrypt = server_handle.encrypt;
			
			/* Determine the length of input */
			_uri_arg_offset = 0;
			boolean zero_terminator = server_handle.zero_terminator;
			
			/* one byte for is_null */
			input_length += 1;

			_uri_arg_offset = input_length;

			// The layout is one marker byte, the string, then a zero byte. For example, bytestrlen
			// 3 gives input_length 1+3+1 = 5 and input [16,b0,b1,b2,0]. A null uri gives length 1
			// and input [0].
			if(uri!=null){
				int uri_len = EFRPCUtility.bytestrlen(uri);
				/* 1 byte for zero terminator */
				input_length += uri_len +1;
			}


			 
			// Always true, since the marker byte is always counted.
			if(input_length > 0){
				input = new byte [input_length];
			
				if(uri == null){
					input[input_index++] = 0;  /* marker: no string */

				}else{
					input[input_index++] = 16;  /* marker: string follows */
					int bytestrlen = EFRPCUtility.bytestrlen(uri);
					// Only bytestrlen(uri) bytes are copied, so anything beyond that count in the
					// array is not sent.
					System.arraycopy(uri, 0, input, input_index, bytestrlen);
					if( trpc_version >= 10 && encrypt == 1){

						// The terminator is written before the loop so it is encrypted too. The
						// loop covers bytestrlen+1 bytes.
						input[input_index+bytestrlen] = (byte) 0;
						for(int i=input_index; i<input_index+bytestrlen+1; i++){
							input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
						}
						input_index += bytestrlen + 1;

					}else{
						// On the plain path the terminator stays a raw 0. Both paths advance
						// input_index by bytestrlen+1, which keeps the check below equal.
						input_index += bytestrlen;
						input[input_index++] = (byte) 0;
					}

				}
			}
			
			// A mismatch is only logged. The call still goes out.
			if(input_index != input_length){
				System.err.println("EFIM_importIPPPaperCatalog: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			
			/* transport status of the call */
			int [] return_code_blocking_call = new int[1];
			return_code_blocking_call[0] = 0;
			
			if(function_not_specified != 0){
				return_code_blocking_call[0] = -89;
				output = null;
			}
			
			// Without a socket the call is skipped, and -88 maps to -12, the same code as a null
			// handle.
			if(server_handle.m_socket == null){
				return_code_blocking_call[0] = -88;
				output = null;
			}
			
			if(return_code_blocking_call[0] == 0){
				if(this.trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == 1){  // 1 means that the fingerprint matches.
					output = server_handle.m_socket.trpc_call("EFIM_importIPPPaperCatalog", input, return_code_blocking_call, trpc_version, blocking_call, function_num, server_handle.timeout, 0, last_fish_counter, "match", ticket);
				}else{
					// An unconfirmed fingerprint (-1 after a -2 reset) sends fingerprint2 in place
					// of "match".
					output = server_handle.m_socket.trpc_call("EFIM_importIPPPaperCatalog", input, return_code_blocking_call, trpc_version, blocking_call, function_num, server_handle.timeout, 0, last_fish_counter, "2268dfe34f360af5fd1fab72187fe581", ticket);
				}
			}
			// A null reply with a non-negative status becomes -1030, which maps to -10.
			if(output != null){
				output_length = output.length;
			}else if (return_code_blocking_call[0] >= 0){
				return_code_blocking_call[0] = -1030;
			}
			
			// A negative status overrides the length even when a reply came back, so the reply is
			// not decoded.
			if(return_code_blocking_call[0] < 0){ output_length = return_code_blocking_call[0]; }

			/* map transport errors to return codes */
			if(output_length < 0){
				// Codes not listed here map to -100. For example, -1027 gives -103 and -4 gives
				// -99.
				switch(output_length){
					case -2:     return_code = -2;    break;
					case -4:     return_code = -99;   break;
					case -90:    return_code = -102;  break;
					case -1027:  return_code = -103;  break;
					case -1030:  return_code = -10;   break;
					case -1035:  return_code = -60;   break;
					case -89:    return_code = -41;   break;
					case -88:    return_code = -12;   break;
					case -87:    return_code = -24;   break;
					default:     return_code = -100;  break;
				}
			}


			/* Decode output */
			if(output_length >= 0){
				// Decodes the server's int32 result from the first four bytes.
				return_code = EFRPCUtility.bufferToint32(output, output_index,trpc_version,server_handle, encrypt);
				output_index += 4;

				// The reply must be exactly 4 bytes. A longer reply still sets return_code, which
				// is then replaced by -3.
				if(output_index != output_length){
					System.err.println("EFIM_importIPPPaperCatalog: ERROR: output_index "+output_index+" != output_length "+output_length);
					return_code = -3;
				}
			}
			
		}
		return return_code;		
	}

	/**
	 * Cached per instance: 1 matched, 0 mismatched, -2 retry, -1 unknown.
	 */
	private int trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint = -1;  /* -1 means unknown */

	/**
	 * Worker thread for importIPPPaperCatalog. Same flow as the locl_addStrings worker, with uri
	 * as the only argument.
	 */
	public static class trpc_nonblocking_EFIM_importIPPPaperCatalog extends Thread {

		int uri_is_null;

		HarmonyServerHandle server_handle;
		byte [] uri;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* instance that performs the blocking call */
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_importIPPPaperCatalog(HarmonyEFIM efim, HarmonyServerHandle server_handle, byte [] uri, HarmonyNBTicket nbticket, int trpc_use_backwards){
			super("trpc_nonblocking_EFIM_importIPPPaperCatalog_thread");

			this.efim = efim;

			this.uri_is_null = 0;

			this.server_handle = server_handle;
			this.uri = uri;

			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			this.server_handle = null;
			this.uri = null;
			this.nbticket = null;
		}

		/**
		 * With a null handle the blocking call returns -12, and that value is passed to finished.
		 */
		public void run(){
			int trpc_blocking_EFIM_importIPPPaperCatalog = 0;
			trpc_blocking_EFIM_importIPPPaperCatalog = 0;
			if(this.trpc_use_backwards == 0){
				trpc_blocking_EFIM_importIPPPaperCatalog = efim.trpc_blocking_EFIM_importIPPPaperCatalog(this.server_handle, this.uri, this.nbticket);
			}else{
				BridgeEFIM bridge_EFIM = new BridgeEFIM();
				trpc_blocking_EFIM_importIPPPaperCatalog = bridge_EFIM.importIPPPaperCatalog(this.server_handle, this.uri, this.nbticket);
			}

			if(nbticket != null){
				nbticket.finished(trpc_blocking_EFIM_importIPPPaperCatalog);
			}

			free();

		}
	} /* end class trpc_nonblocking_EFIM_importIPPPaperCatalog */ 
	
	/**
	 * Same three paths as locl_addStrings: bridge on the caller's thread, a worker thread the
	 * caller waits on, or queued with the caller's ticket.
	 */
	public int importIPPPaperCatalog(HarmonyServerHandle server_handle, byte [] uri, HarmonyNBTicket nbticket){
		int trpc_use_backwards = 0;

		boolean function_not_specified = false;
		int trpc_old_multiplex = 0;
		int return_code = 0;

		/* backwards-compatible servers go through the bridge */
		if(server_handle != null && server_handle.backwards){
			trpc_use_backwards = 1;
		}

		/* add function to multiplexer */
		if(return_code == 0){
			if(nbticket == null){
				if(trpc_use_backwards!=0){
			
					BridgeEFIM bridge_EFIM_importIPPPaperCatalog = new BridgeEFIM();
					return_code = bridge_EFIM_importIPPPaperCatalog.importIPPPaperCatalog(server_handle, uri, nbticket);
	
					/* no ticket given: run the call on a thread and wait for it */
				}else{

					HarmonyNBTicket trpc_blocking_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_importIPPPaperCatalog trpc_blocking_EFIM_importIPPPaperCatalog = new trpc_nonblocking_EFIM_importIPPPaperCatalog(this, server_handle, uri, trpc_blocking_nbticket, trpc_use_backwards);
					trpc_blocking_EFIM_importIPPPaperCatalog.start();
					
					trpc_blocking_nbticket.block();
					trpc_blocking_nbticket.cancel();
					
					double [] process_ptr = new double[1];
					int [] done_ptr = new int[1];
					int [] return_code_ptr = new int[1];
					trpc_blocking_nbticket.check_progress(process_ptr, done_ptr, return_code_ptr);
					trpc_blocking_nbticket = null;
					return_code = return_code_ptr[0];
				}
				
			}else{
				return_code = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_importIPPPaperCatalog(this, server_handle, uri, nbticket, trpc_use_backwards));
				nbticket = null;
			}
		}
		return return_code;
	}
	
	
	/**
	 * Same wire layout, fingerprint handling and return codes as
	 * trpc_blocking_EFIM_importIPPPaperCatalog, with JobID as the single string and its own
	 * fingerprint pair.
	 */
	public int trpc_blocking_EFIM_mapBookletToImpositon(HarmonyServerHandle server_handle, byte [] JobID, HarmonyNBTicket ticket){

		int _JobID_arg_offset = 0;
		
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;

		byte [] input = null;
		byte [] output = null;
		
		int return_code = 0;
		
		int client_id = 16;
		int blocking_call = 1;
		int function_num = 28;
		int function_not_specified = 0;

		HarmonyServerHandle local_server_handle = server_handle;
		
		String fingerprint1 = "9c93f7a925f60ff4c16a00ac28cbae59";
		String fingerprint2 = "683e537ddc6906939c4feadc31b295fd";
		
		// This cache is separate from importIPPPaperCatalog's, so each call looks up its own
		// fingerprint.
		if(this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == -1 && server_handle != null){  // -1 means that the fingerprint is unknown.
			this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint1, fingerprint2);
		}
		
		/* For the following:
		   0 means that the client and server fingerprints didn't match, which is an error.
		   -2 means that the lookup is repeated on the next call.
		   */
		

		if(this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == 0 ){
			return -99;
		}
		if(this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == -2 ){
			this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint = -1;
		}

		if(server_handle == null){
			return -12;  /* server_handle is null */
		}
		
		
		synchronized(local_server_handle.fish_state_mutex){
			long last_fish_counter = EFRPCUtility.getFishCounter(server_handle);

			int trpc_version = server_handle.trpc_version;


			int encrypt = server_handle.encrypt;
			
			/* Determine the length of input */
			_JobID_arg_offset = 0;
			boolean zero_terminator = server_handle.zero_terminator;
			
			/* one byte for is_null */
			input_length += 1;

			_JobID_arg_offset = input_length;

			if(JobID!=null){
				int JobID_len = EFRPCUtility.bytestrlen(JobID);
				/* 1 byte for zero terminator */
				input_length += JobID_len +1;
			}


			 
			if(input_length > 0){
				input = new byte [input_length];
			
				if(JobID == null){
					input[input_index++] = 0;  /* marker: no string */

				}else{
					input[input_index++] = 16;  /* marker: string follows */
					int bytestrlen = EFRPCUtility.bytestrlen(JobID);
					// Only bytestrlen(JobID) bytes are copied. The zero byte is added below,
					// encrypted or plain depending on trpc_version and encrypt.
					System.arraycopy(JobID, 0, input, input_index, bytestrlen);
					if( trpc_version >= 10 && encrypt == 1){

						input[input_index+bytestrlen] = (byte) 0;
						for(int i=input_index; i<input_index+bytestrlen+1; i++){
							input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
						}
						input_index += bytestrlen + 1;

					}else{
						input_index += bytestrlen;
						input[input_index++] = (byte) 0;
					}

				}
			}
			
			if(input_index != input_length){
				System.err.println("EFIM_mapBookletToImpositon: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			
			/* transport status of the call */
			int [] return_code_blocking_call = new int[1];
			return_code_blocking_call[0] = 0;
			
			if(function_not_specified != 0){
				return_code_blocking_call[0] = -89;
				output = null;
			}
			
			if(server_handle.m_socket == null){
				return_code_blocking_call[0] = -88;
				output = null;
			}
			
			if(return_code_blocking_call[0] == 0){
				if(this.trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == 1){  // 1 means that the fingerprint matches.
					output = server_handle.m_socket.trpc_call("EFIM_mapBookletToImpositon", input, return_code_blocking_call, trpc_version, blocking_call, function_num, server_handle.timeout, 0, last_fish_counter, "match", ticket);
				}else{
					output = server_handle.m_socket.trpc_call("EFIM_mapBookletToImpositon", input, return_code_blocking_call, trpc_version, blocking_call, function_num, server_handle.timeout, 0, last_fish_counter, "683e537ddc6906939c4feadc31b295fd", ticket);
				}
			}
			if(output != null){
				output_length = output.length;
			}else if (return_code_blocking_call[0] >= 0){
				return_code_blocking_call[0] = -1030;
			}
			
			if(return_code_blocking_call[0] < 0){ output_length = return_code_blocking_call[0]; }

			/* map transport errors to return codes */
			if(output_length < 0){
				switch(output_length){
					case -2:     return_code = -2;    break;
					case -4:     return_code = -99;   break;
					case -90:    return_code = -102;  break;
					case -1027:  return_code = -103;  break;
					case -1030:  return_code = -10;   break;
					case -1035:  return_code = -60;   break;
					case -89:    return_code = -41;   break;
					case -88:    return_code = -12;   break;
					case -87:    return_code = -24;   break;
					default:     return_code = -100;  break;
				}
			}


			/* Decode output */
			if(output_length >= 0){
				return_code = EFRPCUtility.bufferToint32(output, output_index,trpc_version,server_handle, encrypt);
				output_index += 4;

				if(output_index != output_length){
					System.err.println("EFIM_mapBookletToImpositon: ERROR: output_index "+output_index+" != output_length "+output_length);
					return_code = -3;
				}
			}
			
		}
		return return_code;		
	}

	/**
	 * Cached per instance: 1 matched, 0 mismatched, -2 retry, -1 unknown.
	 */
	private int trpc_blocking_EFIM_mapBookletToImpositon_fingerprint = -1;  /* -1 means unknown */

	/**
	 * Worker thread for mapBookletToImpositon. It reports through nbticket.finished before free
	 * clears the ticket.
	 */
	public static class trpc_nonblocking_EFIM_mapBookletToImpositon extends Thread {

		int JobID_is_null;

		HarmonyServerHandle server_handle;
		byte [] JobID;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		/* instance that performs the blocking call */
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_mapBookletToImpositon(HarmonyEFIM efim, HarmonyServerHandle server_handle, byte [] JobID, HarmonyNBTicket nbticket, int trpc_use_backwards){
			super("trpc_nonblocking_EFIM_mapBookletToImpositon_thread");

			this.efim = efim;

			this.JobID_is_null = 0;

			this.server_handle = server_handle;
			this.JobID = JobID;

			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free(){
			this.server_handle = null;
			this.JobID = null;
			this.nbticket = null;
		}

		public void run(){
			int trpc_blocking_EFIM_mapBookletToImpositon = 0;
			trpc_blocking_EFIM_mapBookletToImpositon = 0;
			if(this.trpc_use_backwards == 0){
				trpc_blocking_EFIM_mapBookletToImpositon = efim.trpc_blocking_EFIM_mapBookletToImpositon(this.server_handle, this.JobID, this.nbticket);
			}else{
				BridgeEFIM bridge_EFIM = new BridgeEFIM();
				trpc_blocking_EFIM_mapBookletToImpositon = bridge_EFIM.mapBookletToImpositon(this.server_handle, this.JobID, this.nbticket);
			}

			if(nbticket != null){
				nbticket.finished(trpc_blocking_EFIM_mapBookletToImpositon);
			}

			free();

		}
	} /* end class trpc_nonblocking_EFIM_mapBookletToImpositon */ 
	
	/**
	 * Same three paths as importIPPPaperCatalog. With a ticket, 0 only means the call was queued.
	 */
	public int mapBookletToImpositon(HarmonyServerHandle server_handle, byte [] JobID, HarmonyNBTicket nbticket){
		int trpc_use_backwards = 0;

		boolean function_not_specified = false;
		int trpc_old_multiplex = 0;
		int return_code = 0;

		/* backwards-compatible servers go through the bridge */
		if(server_handle != null && server_handle.backwards){
			trpc_use_backwards = 1;
		}

		/* add function to multiplexer */
		if(return_code == 0){
			if(nbticket == null){
				if(trpc_use_backwards!=0){
			
					BridgeEFIM bridge_EFIM_mapBookletToImpositon = new BridgeEFIM();
					return_code = bridge_EFIM_mapBookletToImpositon.mapBookletToImpositon(server_handle, JobID, nbticket);
	
					/* no ticket given: run the call on a thread and wait for it */
				}else{

					HarmonyNBTicket trpc_blocking_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_mapBookletToImpositon trpc_blocking_EFIM_mapBookletToImpositon = new trpc_nonblocking_EFIM_mapBookletToImpositon(this, server_handle, JobID, trpc_blocking_nbticket, trpc_use_backwards);
					trpc_blocking_EFIM_mapBookletToImpositon.start();
					
					trpc_blocking_nbticket.block();
					trpc_blocking_nbticket.cancel();
					
					double [] process_ptr = new double[1];
					int [] done_ptr = new int[1];
					int [] return_code_ptr = new int[1];
					trpc_blocking_nbticket.check_progress(process_ptr, done_ptr, return_code_ptr);
					trpc_blocking_nbticket = null;
					return_code = return_code_ptr[0];
				}
				
			}else{
				return_code = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_mapBookletToImpositon(this, server_handle, JobID, nbticket, trpc_use_backwards));
				nbticket = null;
			}
		}
		return return_code;
	}
	
} /* end class HarmonyEFIM */
