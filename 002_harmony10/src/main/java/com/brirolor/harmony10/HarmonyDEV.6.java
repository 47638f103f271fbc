package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDEV;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the DEV calls. Each blocking call encodes its arguments, sends them through the
 * handle's socket under fish_state_mutex, and decodes the reply. The nonblocking wrappers run the
 * blocking call on a thread and report through a HarmonyNBTicket.
 */
public class HarmonyDEV
{

    /**
     *  Thread that runs the blocking DEV_getAvailablePages call and reports
     *  the result on its ticket.
     */
    public static class trpc_physical_trpc_nonblocking_DEV_getAvailablePages extends Thread
    {
		HarmonyServerHandle server_handle;
		int[][] page_list;
		int		page_list_is_null;
		int[] num_pages;
		int		num_pages_is_null;
		HarmonyNBTicket nbticket;
		int	trpc_use_backwards;
		private final HarmonyDEV outer;

		public trpc_physical_trpc_nonblocking_DEV_getAvailablePages(HarmonyDEV outer, HarmonyServerHandle server_handle,	/* I */
									int[][] page_list,   	/* O */
									int[] num_pages, 	/* O */
									HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_physical_trpc_nonblocking_DEV_getAvailablePages_thread");
            this.outer = outer;
			// clear out the flags
			page_list_is_null = 0;
			num_pages_is_null = 0;
			// set the arguments
			this.server_handle = server_handle;
			this.page_list = page_list;
			this.num_pages = num_pages;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			// release the handle and the ticket
			this.server_handle = null;
			this.nbticket = null;
		}

		public void run()
		{
			int result = 0;

		    if( trpc_use_backwards == 0 ) {
				result = outer.trpc_physical_trpc_blocking_DEV_getAvailablePages(this.server_handle, this.page_list, this.num_pages, this.nbticket);
			}

			// report the result on the ticket
			if( this.nbticket != null ) { this.nbticket.finished(result); }

			// References are dropped only after the ticket has been told the result.
			this.free();
		}
    }


public int trpc_physical_trpc_blocking_DEV_getAvailablePages(HarmonyServerHandle server_handle,	// I
			   int[][] page_list,   // O
			   int[] num_pages, // O
							   	HarmonyNBTicket nbticket
							)
        {
		// fingerprint of this method and of its contract, checked against the server
        String fish_fingerprint = "460cfed7fa40eeebfbfbbec53c544144";	// Fish checksum
        String fish_contract    = "b96e4749d89387223e976779c72e7ae9";	// Fingerprint of the contract that this function should walk upon

		// The lookup result is cached per HarmonyDEV instance, not per handle. -1 means not yet
		// looked up, 0 makes every later call return -99 without contacting the server, -2 resets
		// the cache so the next call looks up again, and 1 sends "match" instead of the contract
		// fingerprint.
		if( trpc_blocking_DEV_getAvailablePages_fingerprint == -1 ) { trpc_blocking_DEV_getAvailablePages_fingerprint = server_handle.trpc_client_fingerprint_lookup(fish_fingerprint, fish_contract); }
		if( trpc_blocking_DEV_getAvailablePages_fingerprint == 0 ) { return -99; }
		if( trpc_blocking_DEV_getAvailablePages_fingerprint == -2 ) { trpc_blocking_DEV_getAvailablePages_fingerprint = -1; }

		int _returnObject = 0;
		if( server_handle == null ) {
			return -12;
		} else {
			// The handle's mutex is held for the whole encode, call and decode. Calls on one
			// handle are therefore serialized, and fishCounter is read under the same lock.
			synchronized( server_handle.fish_state_mutex )
			{
				long fishCounter = EFRPCUtility.getFishCounter(server_handle);
				int  trpc_version = server_handle.trpc_version; 
				int  encrypt = server_handle.encrypt;
				boolean zero_terminator = server_handle.zero_terminator;

				int input_index = 0;
				int output_index = 0;

				// one null flag byte for each output parameter
				int inputLength = 0;
				// Two flag bytes are sent, num_pages first and then page_list. Each is 0x10 when
				// present and 0 when null, and no other input goes on the wire.
				inputLength++;
				inputLength++;
				
				byte[] _input = null;
				byte[] _output = null;
				int invalidParameter = 0;
				if (inputLength > 0) {
					_input = new byte[inputLength];
				}

                // encode whether num_pages is null
                if (num_pages == null) {
	                _input[input_index++] = (byte) 0;
                } else {
	                _input[input_index++] = (byte) 0x10;
                }
                // encode whether page_list is null
            	if( page_list == null ) {
            		// A null page_list is refused before sending. It becomes -89 here, which maps
            		// to -41.
            		invalidParameter = 1;
                	_input[input_index++] = (byte) 0;
            	} else {
                	_input[input_index++] = (byte) 0x10;
			    }

				if( input_index != inputLength ) { System.err.println("DEV_getAvailablePages: ERROR: input_index "+input_index+" != input_length "+inputLength);  }

		 		int dataToSend = 0;

		 		// initialize the errCode to zero
		 		int errCode[] = new int[1];
		 		errCode[0] = 0;
	
				// page_list must not be null
				if (invalidParameter != 0) {
					errCode[0] = -89; _output = null; 
				}
				// check if the socket is null
				if (server_handle.m_socket == null) {
					errCode[0] = -88; _output = null; 
				}
				// if no errors, process the command
				if (errCode[0] == 0) { 
					if (trpc_blocking_DEV_getAvailablePages_fingerprint == 1) { _output = server_handle.m_socket.trpc_call("DEV_getAvailablePages", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, "match", nbticket); }
					else { _output = server_handle.m_socket.trpc_call("DEV_getAvailablePages", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, fish_contract, nbticket); }
				}
				// A null reply without a transport error is treated as -1030, which maps to -10.
				if (_output != null) { 
					dataToSend = _output.length; 
				} else if( errCode[0] >= 0 ) {
				    errCode[0] = -1030;
				}
				
				// map a negative transport error onto the API's error code
				if( errCode[0] < 0 ) { 
					dataToSend = errCode[0]; 
					switch(dataToSend) {
						case -2 : _returnObject = -2; break;
						case -4 : _returnObject = -99; break;
						case -90 : _returnObject = -102; break;
						case -1027 : _returnObject = -103; break;
						case -1030 : _returnObject = -10; break;
						case -1035 : _returnObject = -60; break;
						case -89 : _returnObject = -41; break;
						case -88 : _returnObject = -12; break;
						case -87 : _returnObject = -24; break;
						default : _returnObject = -100; break;
					}
				}
	
				// if there is errorcode, don't process the call:
				if (dataToSend >= 0) {
					// retrieve the return value
					_returnObject = EFRPCUtility.bufferToint32( _output, output_index, trpc_version , server_handle, encrypt);output_index += 4;

					// get the num_pages optional parameter
					if (num_pages != null) {
						// test for null, update output index
						if (_output[output_index++] == 0) {
							// Only the local reference is cleared, and the caller's array keeps
							// its old contents. The page_list branch below then sees no count.
							num_pages = null;
						} else {
							// The caller's num_pages[0] is overwritten with the count from the
							// reply, and that count sizes the page list.
							num_pages[0] = EFRPCUtility.bufferToint32( _output, output_index, trpc_version , server_handle, encrypt);output_index += 4;
						}
					} else {
						// The caller passed no num_pages, but its bytes are still skipped so that
						// output_index stays aligned for the page_list field.
						if (_output[output_index++] == 0) {
							; // do nothing
						} else {
							output_index += 4;
						}
					}
	
					// get the optional arguments (single dimension)
					if (page_list != null) {
						// test for null, update output index
						if (_output[output_index++] == 0) {
							// The server flagged the list as absent.
							page_list[0] = null;
						} else {
							// the page count must fit in what is left of the reply
							if(num_pages == null || num_pages[0] > (dataToSend - output_index) / 4) {
								page_list[0] = null;
								_returnObject = -3;
							} else {
								// A count of zero or less yields a null list, and the copy loop
								// below then runs no times.
								if(num_pages[0] <= 0) {
									page_list[0] = null;
								} else {
									page_list[0] = new int[num_pages[0]];
								}
								for (int i = 0; i < num_pages[0]; i++) {
								}
								// convert the buffer into an array of ints
								for (int i = 0; i < num_pages[0]; i++) {
									page_list[0][i] = EFRPCUtility.bufferToint32( _output, output_index, trpc_version , server_handle, encrypt);output_index += 4;
								}
							}
						}
					} else {
						if (_output[output_index++] == 0) {
							; // do nothing
						} else {
							// Without the caller's page_list, the page data is skipped using the
							// count read above, and never past the end of the reply.
							for (int i = 0; num_pages != null && i < num_pages[0] && output_index < dataToSend; i++) {
								output_index += 4;
							}
						}
					}

					// A reply longer or shorter than what was decoded replaces the server's return
					// value with -3.
					if( output_index != dataToSend ) { System.err.println("DEV_getAvailablePages: ERROR: output_index "+output_index+" != output_length "+dataToSend); _returnObject = -3; }
				}
			}
		}

		return _returnObject;
    }
/**
 * Starts at -1, meaning the fingerprint has not been looked up yet.
 */
private int trpc_blocking_DEV_getAvailablePages_fingerprint = -1;

	public int trpc_physical_DEV_getAvailablePages(HarmonyServerHandle server_handle, int[][] page_list, int[] num_pages, HarmonyNBTicket nbticket)
    {
	int errCode = 0;

	int trpc_use_backwards = 0;
	int trpc_internal_nbtest = 0;

	if( trpc_internal_nbtest == 0 ) {
		if( nbticket == null ) {
			// block on an internal ticket until the queued call has finished
			if( trpc_use_backwards == 0 ) {
				// create the ticket, and queue the call on the handle
				HarmonyNBTicket nbticket1 = new HarmonyNBTicket();
				// Without a ticket, the call is queued on the handle and this thread blocks on an
				// internal ticket. The result is read from the last array that check_progress
				// fills.
				trpc_physical_trpc_nonblocking_DEV_getAvailablePages ctDEV_getAvailablePages = new trpc_physical_trpc_nonblocking_DEV_getAvailablePages(this, server_handle, page_list, num_pages, nbticket1, trpc_use_backwards);
				server_handle.addFunction(ctDEV_getAvailablePages);
				nbticket1.block();
				// peel off any results
				nbticket1.cancel();
				HarmonyNBTicket tk = null;
				double trpc_progABC[] = new double[1];
				int trpc_wodsABC[] = new int[1];
				int trpc_lodsABC[] = new int[1];
				nbticket1.check_progress(trpc_progABC, trpc_wodsABC, trpc_lodsABC);
				nbticket1 = null;
				errCode = trpc_lodsABC[0];
			}
		} else {
			// With a caller ticket, the method returns 0 at once and the call's result is reported
			// on that ticket. The handle is set on the ticket before queuing.
			errCode = 0;
			nbticket.server_handle = server_handle;

			// queue the call on the handle
			trpc_physical_trpc_nonblocking_DEV_getAvailablePages ctDEV_getAvailablePages = new trpc_physical_trpc_nonblocking_DEV_getAvailablePages(this, server_handle, page_list, num_pages, nbticket, trpc_use_backwards);
			server_handle.addFunction(ctDEV_getAvailablePages);
			ctDEV_getAvailablePages = null;
		}
	}
		return errCode;
    }

        public int printAlignmentConfirmationPage(HarmonyServerHandle server_handle,	// I
				int device_index,	/* I */
				byte[] tray_name,  // I
				int duplex,	/* I */
				byte[] pageSize,  // I
				HarmonyNBTicket nbticket )
   		{

				// 1 when the handle asks for calls to go through the bridge
				int trpc_use_backwards = 0;

			    if (server_handle != null && server_handle.backwards) {
					trpc_use_backwards = 1;
				}

			int trpc_internal_nbtest = 0;

			int errCode = 0;

			if( trpc_internal_nbtest == 0 ) {
				if( nbticket == null ) {
					// The backwards bridge runs directly on the caller's thread when no ticket is
					// given.
					if( trpc_use_backwards != 0 ) {
						// backwards: go through the bridge
						errCode = new BridgeDEV().printAlignmentConfirmationPage(server_handle, device_index, tray_name, duplex, pageSize, nbticket);
					} else {
						// create the ticket, launch a new thread and block until it has finished
						HarmonyNBTicket nbticket1 = new HarmonyNBTicket();
						// Unlike getAvailablePages, the blocking path starts its own thread
						// instead of queuing on the handle.
						trpc_nonblocking_DEV_printAlignmentConfirmationPage ctDEV_printAlignmentConfirmationPage = new trpc_nonblocking_DEV_printAlignmentConfirmationPage(this, server_handle, device_index, tray_name, duplex, pageSize, nbticket1, trpc_use_backwards);
						ctDEV_printAlignmentConfirmationPage.start();
						nbticket1.block();
						// peel off any results
						nbticket1.cancel();
						HarmonyNBTicket tk = null;
						double trpc_progABC[] = new double[1];
						int trpc_wodsABC[] = new int[1];
						int trpc_lodsABC[] = new int[1];
						nbticket1.check_progress(trpc_progABC, trpc_wodsABC, trpc_lodsABC);
						nbticket1 = null;
						errCode = trpc_lodsABC[0];
					}
				} else {
					errCode = 0;
					nbticket.server_handle = server_handle;

					// queue the call on the handle
					trpc_nonblocking_DEV_printAlignmentConfirmationPage ctDEV_printAlignmentConfirmationPage = new trpc_nonblocking_DEV_printAlignmentConfirmationPage(this, server_handle, device_index, tray_name, duplex, pageSize, nbticket, trpc_use_backwards);
					server_handle.addFunction(ctDEV_printAlignmentConfirmationPage);
					ctDEV_printAlignmentConfirmationPage = null;
				}
			}
			return errCode;
		}

public int trpc_blocking_DEV_printAlignmentConfirmationPage(HarmonyServerHandle server_handle, 
																int device_index, 
																byte[] tray_name, 
																int duplex, 
																byte[] pageSize,
																HarmonyNBTicket nbticket)
        {
		// fingerprint of this method and of its contract, checked against the server
        String fish_fingerprint = "544262e183a905ae9d9b5218c3a3ca13";	// Fish checksum
        String fish_contract    = "4b3159934b6254e2a24907c78f679197";	// Fingerprint of the contract that this function should walk upon

		if( trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint == -1 ) { trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint = server_handle.trpc_client_fingerprint_lookup(fish_fingerprint, fish_contract); }
		if( trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint == 0 ) { return -99; }
		if( trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint == -2 ) { trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint = -1; }

		int _returnObject = 0;
		if( server_handle == null ) {
			return -12;
		} else {
			synchronized( server_handle.fish_state_mutex )
			{
				long fishCounter = EFRPCUtility.getFishCounter(server_handle);
				int  trpc_version = server_handle.trpc_version; 
				int  encrypt = server_handle.encrypt;
				boolean zero_terminator = server_handle.zero_terminator;

				int input_index = 0;
				int output_index = 0;

	    		// step one is to process the inputs and create messages which can be sent.
	
				// initialize the variables (declare them, determine their contents)
				int inputLength = 0;
				// Size: 4 + 1 + (len + 1) + 4 + 1 + (len + 1). Example: with bytestrlen giving 5
				// for tray_name and 2 for pageSize, the total is 4 + 1 + 6 + 4 + 1 + 3 = 19 bytes.
				inputLength += 4; // for int device_index
				inputLength += 1; // for the tray_name null flag
				if (tray_name == null) {
					inputLength += 0;
				} else {
					inputLength += EFRPCUtility.bytestrlen(tray_name) + 1;
				}
				inputLength += 4; // for int duplex
				inputLength += 1; // for the pageSize null flag
				if (pageSize == null) {
					inputLength += 0;
				} else {
					inputLength += EFRPCUtility.bytestrlen(pageSize) + 1;
				}
				
				byte[] _input = null;
				byte[] _output = null;
				int invalidParameter = 0;
				if (inputLength > 0) {
					_input = new byte[inputLength];
				}

				 // * For strings ******************************************************
	            if (pageSize == null) {
            		_input[input_index++] = (byte) 0;
	            } else {
            		_input[input_index++] = (byte) 0x10;
            		int len = EFRPCUtility.bytestrlen(pageSize);
            		System.arraycopy( pageSize, 0, _input, input_index, len);
            		// In both branches the string advances input_index by len + 1, matching
            		// inputLength. Here the terminator is written first so it is encrypted with
            		// the string. In the plain branch the zero is appended unencrypted.
            		if ( trpc_version >= 10 && encrypt == 1 ) {
            			_input[input_index+len] = '\0';
            			// encrypt it all
            			for( int i = input_index; i < input_index+len+1; i++ ) {
            				_input[i] = EFRPCUtility.encryptByte(_input[i], server_handle);
            			}
            			input_index += len+1;
            		} else {
            			input_index += len;
                		_input[input_index++] = '\0';
            		}
	            }
				 // * For int32s *******************************************************
				// convert the int duplex to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						duplex,
						trpc_version, server_handle, encrypt);
				input_index += 4;
				 // * For strings ******************************************************
	            if (tray_name == null) {
            		_input[input_index++] = (byte) 0;
	            } else {
            		_input[input_index++] = (byte) 0x10;
            		int len = EFRPCUtility.bytestrlen(tray_name);
            		System.arraycopy( tray_name, 0, _input, input_index, len);
            		if ( trpc_version >= 10 && encrypt == 1 ) {
            			_input[input_index+len] = '\0';
            			// encrypt it all
            			for( int i = input_index; i < input_index+len+1; i++ ) {
            				_input[i] = EFRPCUtility.encryptByte(_input[i], server_handle);
            			}
            			input_index += len+1;
            		} else {
            			input_index += len;
                		_input[input_index++] = '\0';
            		}
	            }
				 // * For int32s *******************************************************
				// convert the int device_index to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						device_index,
						trpc_version, server_handle, encrypt);
				input_index += 4;
				if( input_index != inputLength ) { System.err.println("DEV_printAlignmentConfirmationPage: ERROR: input_index "+input_index+" != input_length "+inputLength);  }

		 		int dataToSend = 0;

		 		// initialize the errCode to zero
		 		int errCode[] = new int[1];
		 		errCode[0] = 0;
	
				if (invalidParameter != 0) {
					errCode[0] = -89; _output = null; 
				}
				// check if the socket is null
				if (server_handle.m_socket == null) {
					errCode[0] = -88; _output = null; 
				}
				// if no errors, process the command
				if (errCode[0] == 0) { 
					if (trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint == 1) { _output = server_handle.m_socket.trpc_call("DEV_printAlignmentConfirmationPage", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, "match", nbticket); }
					else { _output = server_handle.m_socket.trpc_call("DEV_printAlignmentConfirmationPage", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, fish_contract, nbticket); }
				}
				if (_output != null) { 
					dataToSend = _output.length; 
				} else if( errCode[0] >= 0 ) {
				    errCode[0] = -1030;
				}
				
				// map a negative transport error onto the API's error code
				if( errCode[0] < 0 ) { 
					dataToSend = errCode[0]; 
					switch(dataToSend) {
						case -2 : _returnObject = -2; break;
						case -4 : _returnObject = -99; break;
						case -90 : _returnObject = -102; break;
						case -1027 : _returnObject = -103; break;
						case -1030 : _returnObject = -10; break;
						case -1035 : _returnObject = -60; break;
						case -89 : _returnObject = -41; break;
						case -88 : _returnObject = -12; break;
						case -87 : _returnObject = -24; break;
						default : _returnObject = -100; break;
					}
				}
	
				// if there is errorcode, don't process the call:
				if (dataToSend >= 0) {
					// retrieve the return value
					_returnObject = EFRPCUtility.bufferToint32( _output, output_index, trpc_version , server_handle, encrypt);output_index += 4;

					// A reply carrying anything beyond the int32 return value is reported as -3.
					if( output_index != dataToSend ) { System.err.println("DEV_printAlignmentConfirmationPage: ERROR: output_index "+output_index+" != output_length "+dataToSend); _returnObject = -3; }
				}
			}
		}

		return _returnObject;
    }
/**
 * Starts at -1, meaning the fingerprint has not been looked up yet.
 */
private int trpc_blocking_DEV_printAlignmentConfirmationPage_fingerprint = -1;

/**
 * Thread that runs printAlignmentConfirmationPage, directly or through the bridge, and reports the
 * result on its ticket.
 */
public static class trpc_nonblocking_DEV_printAlignmentConfirmationPage extends Thread
    {
		HarmonyServerHandle server_handle;
		int device_index;
		byte[] tray_name;
		int		tray_name_is_null;
		int duplex;
		byte[] pageSize;
		int		pageSize_is_null;
		HarmonyNBTicket nbticket;
		int	trpc_use_backwards;
		private final HarmonyDEV outer;

		public trpc_nonblocking_DEV_printAlignmentConfirmationPage(HarmonyDEV outer, HarmonyServerHandle server_handle,	/* I */
								int device_index,	/* I */
								byte[] tray_name, /* I */
								int duplex,	/* I */
								byte[] pageSize, /* I */
								HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_printAlignmentConfirmationPage_thread");
            this.outer = outer;
			// clear out the flags
			tray_name_is_null = 0;
			pageSize_is_null = 0;
			// set the arguments
			this.server_handle = server_handle;
			this.device_index = device_index;
			this.tray_name = tray_name;
			this.duplex = duplex;
			this.pageSize = pageSize;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			// release the references
			this.server_handle = null;
			this.tray_name = null;
			this.pageSize = null;
			this.nbticket = null;
		}

		public void run()
		{
			int result = 0;
			 if( trpc_use_backwards == 0 ) {
				result = outer.trpc_blocking_DEV_printAlignmentConfirmationPage(this.server_handle, this.device_index, this.tray_name, this.duplex, this.pageSize, this.nbticket);
			} else {
				 // backwards: go through the bridge
				 result = new BridgeDEV().printAlignmentConfirmationPage(this.server_handle, this.device_index, this.tray_name, this.duplex, this.pageSize, this.nbticket);
			 }

			// report the result on the ticket
			if( this.nbticket != null ) { this.nbticket.finished(result); }

			// References are dropped only after the ticket has been told the result.
			this.free();
		}
    }

public int trpc_blocking_DEV_setAlignmentValues(HarmonyServerHandle server_handle, 
																int a, 
																int b, 
																int c, 
																int d, 
																int e,
																HarmonyNBTicket nbticket)
        {
		// fingerprint of this method and of its contract, checked against the server
        String fish_fingerprint = "013fe0870fa18a7853d3c441f77a752f";	// Fish checksum
        String fish_contract    = "fd441ef17b61ac7f535d6681604fdfa1";	// Fingerprint of the contract that this function should walk upon

		if( trpc_blocking_DEV_setAlignmentValues_fingerprint == -1 ) { trpc_blocking_DEV_setAlignmentValues_fingerprint = server_handle.trpc_client_fingerprint_lookup(fish_fingerprint, fish_contract); }
		if( trpc_blocking_DEV_setAlignmentValues_fingerprint == 0 ) { return -99; }
		if( trpc_blocking_DEV_setAlignmentValues_fingerprint == -2 ) { trpc_blocking_DEV_setAlignmentValues_fingerprint = -1; }

		int _returnObject = 0;
		if( server_handle == null ) {
			return -12;
		} else {
			synchronized( server_handle.fish_state_mutex )
			{
				long fishCounter = EFRPCUtility.getFishCounter(server_handle);
				int  trpc_version = server_handle.trpc_version; 
				int  encrypt = server_handle.encrypt;
				boolean zero_terminator = server_handle.zero_terminator;

				int input_index = 0;
				int output_index = 0;

	    		// step one is to process the inputs and create messages which can be sent.
	
				// five int32 arguments
				int inputLength = 0;
							// Five int32 arguments, 20 bytes in all.
							inputLength += 4;
							inputLength += 4;
							inputLength += 4;
							inputLength += 4;
							inputLength += 4;
				
				byte[] _input = null;
				byte[] _output = null;
				int invalidParameter = 0;
				if (inputLength > 0) {
					_input = new byte[inputLength];
				}

				 // * For int32s *******************************************************
				// convert the int e to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						e,
						trpc_version, server_handle, encrypt);
				input_index += 4;
				// convert the int d to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						d,
						trpc_version, server_handle, encrypt);
				input_index += 4;
				// convert the int c to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						c,
						trpc_version, server_handle, encrypt);
				input_index += 4;
				// convert the int b to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						b,
						trpc_version, server_handle, encrypt);
				input_index += 4;
				// convert the int a to the byte array
				EFRPCUtility.int32ToBuffer(_input,
						input_index,
						a,
						trpc_version, server_handle, encrypt);
				input_index += 4;
				if( input_index != inputLength ) { System.err.println("DEV_setAlignmentValues: ERROR: input_index "+input_index+" != input_length "+inputLength);  }

		 		int dataToSend = 0;

		 		// initialize the errCode to zero
		 		int errCode[] = new int[1];
		 		errCode[0] = 0;
	
				if (invalidParameter != 0) {
					errCode[0] = -89; _output = null; 
				}
				// check if the socket is null
				if (server_handle.m_socket == null) {
					errCode[0] = -88; _output = null; 
				}
				// if no errors, process the command
				if (errCode[0] == 0) { 
					if (trpc_blocking_DEV_setAlignmentValues_fingerprint == 1) { _output = server_handle.m_socket.trpc_call("DEV_setAlignmentValues", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, "match", nbticket); }
					else { _output = server_handle.m_socket.trpc_call("DEV_setAlignmentValues", _input, errCode, trpc_version, 1, 0x18, server_handle.timeout, 0 , fishCounter, fish_contract, nbticket); }
				}
				if (_output != null) { 
					dataToSend = _output.length; 
				} else if( errCode[0] >= 0 ) {
				    errCode[0] = -1030;
				}
				
				// map a negative transport error onto the API's error code
				if( errCode[0] < 0 ) { 
					dataToSend = errCode[0]; 
					switch(dataToSend) {
						case -2 : _returnObject = -2; break;
						case -4 : _returnObject = -99; break;
						case -90 : _returnObject = -102; break;
						case -1027 : _returnObject = -103; break;
						case -1030 : _returnObject = -10; break;
						case -1035 : _returnObject = -60; break;
						case -89 : _returnObject = -41; break;
						case -88 : _returnObject = -12; break;
						case -87 : _returnObject = -24; break;
						default : _returnObject = -100; break;
					}
				}
	
				// if there is errorcode, don't process the call:
				if (dataToSend >= 0) {
					// retrieve the return value
					_returnObject = EFRPCUtility.bufferToint32( _output, output_index, trpc_version , server_handle, encrypt);output_index += 4;

					if( output_index != dataToSend ) { System.err.println("DEV_setAlignmentValues: ERROR: output_index "+output_index+" != output_length "+dataToSend); _returnObject = -3; }
				}
			}
		}

		return _returnObject;
    }
/**
 * Starts at -1, meaning the fingerprint has not been looked up yet.
 */
private int trpc_blocking_DEV_setAlignmentValues_fingerprint = -1;

}
