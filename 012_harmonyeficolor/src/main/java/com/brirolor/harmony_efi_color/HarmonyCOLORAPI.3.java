package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/*
 * RPC wrapper for the Color API.
 */
public class HarmonyCOLORAPI
{

	// Fingerprint: COLR_setSessionOptions

	private int trpc_blocking_COLR_setSessionOptions_fingerprint = -1;

	/**
	 * Encodes the options and the session's secure handle, sends them as COLR_setSessionOptions
	 * and returns the server's int32 result. It returns -99 without sending when the fingerprint
	 * lookup gave 0, and -3 when the answer's length does not match what was decoded.
	 */
	public int
	trpc_blocking_COLR_setSessionOptions( HarmonySessionHandle	s_handle,
									  long		options,
									  HarmonyNBTicket			nbticket )
	{
		HarmonyServerHandle	server_handle = s_handle.server_handle;
		int[]			out_status = new int[1];
		String			uuid_proto, uuid_server;
		int				trpc_version;
		byte[]			input_string = null;
		byte[]			output_string = null;
		int				input_string_length = 0;
		int				output_string_length = 0;
		int				input_string_index = 0;
		int				output_string_index = 0;
		int				return_value = 0;
		int				encrypt;
		boolean			zero_terminator;
		long			fish_counter;

		// Fingerprints of the client stub and of the expected server interface
  		uuid_proto = "2ecb4f02c995dcb1f5dc48a4c13fba04"; uuid_server = "4b7350dff16200e8108d31b9c3f56e47";
  
		// The fingerprint is cached per instance. -1 means it has not been looked up yet, so the
		// lookup runs once and later calls reuse its result.
		if( trpc_blocking_COLR_setSessionOptions_fingerprint == -1 )
		{
			trpc_blocking_COLR_setSessionOptions_fingerprint = s_handle.server_handle.trpc_client_fingerprint_lookup(uuid_proto, uuid_server);
		}

		if( trpc_blocking_COLR_setSessionOptions_fingerprint == 0 )
		{
			return_value = -99;
			return( return_value );
		}
		else if( trpc_blocking_COLR_setSessionOptions_fingerprint == -2 )
		{
			// A result of -2 is reset to -1 so the next call repeats the lookup. This call still
			// goes on and sends with the server uuid.
			trpc_blocking_COLR_setSessionOptions_fingerprint = -1;
		}

		if( s_handle.server_handle == null )
		{
			return_value = 0;
			return( return_value );
		}

		// Reading the fish counter, encoding and the call itself all stay under this lock. No
		// other call holding the same mutex can take a counter and send in between.
		synchronized( server_handle.fish_state_mutex )
		{

			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			
			trpc_version = s_handle.server_handle.trpc_version;
			encrypt = s_handle.server_handle.encrypt;
			zero_terminator = s_handle.server_handle.zero_terminator;

			// The request is a fixed 8 bytes: uint32 options at offset 0, then the int32 secure
			// handle at offset 4.
			input_string_length = 0;
			input_string_length += 4;		// options
			input_string_length += 4;		// secure session handle

			if( input_string_length > 0 )
			{
				input_string = new byte[input_string_length];
			}

			//[IN] uint32(options)
  
			EFRPCUtility.uint32ToBuffer( input_string, input_string_index, options, trpc_version, server_handle, encrypt );
			input_string_index += 4;
		    
			//[IN] int32(secure_session)
  
			EFRPCUtility.int32ToBuffer( input_string, input_string_index, s_handle.secure_handle, trpc_version, server_handle, encrypt );
			input_string_index += 4;
		    
			// A mismatch is only logged; the request is still sent.
			if( input_string_index != input_string_length )
			{
				System.err.println("COLR_setSessionOptions: ERROR: input_index "+input_string_index+" != input_length "+input_string_length );
			}

			boolean flag[] = new boolean[1];
			flag[0] = false;

			if( flag[0] )
			{
				out_status[0] = -89;
				output_string = null;
			}
			else if( s_handle.server_handle.m_socket == null )
			{
				// Without a socket the status is -88 and nothing is sent.
				out_status[0] = -88;
				output_string = null;
			}
			else
			{
				// A fingerprint of 1 sends the word "match" in place of the server uuid.
				if( trpc_blocking_COLR_setSessionOptions_fingerprint == 1 )
				{
					output_string =
						s_handle.server_handle.m_socket.trpc_call(
							"COLR_setSessionOptions",
							input_string, out_status, trpc_version, 1, 23, s_handle.server_handle.timeout, 0,
							fish_counter, "match", nbticket );
				}
				else
				{
					output_string =
						s_handle.server_handle.m_socket.trpc_call(
							"COLR_setSessionOptions",
							input_string, out_status, trpc_version, 1, 23, s_handle.server_handle.timeout, 0,
							fish_counter, "4b7350dff16200e8108d31b9c3f56e47", nbticket );
				}
			}

			// A null answer must never count as success, so a non-negative status is turned into
			// -1030.
			if( output_string == null )
			{
				if( out_status[0] >= 0 )
				{
					out_status[0] = -1030;
				}
			}
  
			if( out_status[0] >= 0 )
			{
				output_string_length = output_string.length;
			}
			else
			{
				// A negative status is carried as the length, so the decoding below is skipped.
				output_string_length = out_status[0];
			}

			if( output_string_length >= 0 )
			{
				//[OUT] int32(return_value)
	    
				return_value = EFRPCUtility.bufferToint32( output_string, output_string_index, trpc_version, server_handle, encrypt );
				output_string_index += 4;
	    
	    	// The answer holds exactly the int32 result. Any extra or missing bytes turn the
	    	// result into -3.
	    	if( output_string_index != output_string_length )
	    	{
	      	System.err.println("COLR_setSessionOptions: ERROR: output_index "+output_string_index+" != output_length "+output_string_length );
	      	return_value = -3;
	    	}
			}

		} // synchronized

		return( return_value );

	}



	/**
	 * Thread that runs one COLR_setSessionOptions call and hands the status to the ticket. It uses
	 * the blocking stub, or BridgeCOLORAPI when trpc_use_backwards is non-zero.
	 */
	public static class	trpc_nonblocking_COLR_setSessionOptions extends Thread
	{
		HarmonySessionHandle	handle;
		private final HarmonyCOLORAPI	api;
		long					options;
		HarmonyNBTicket			nbticket;
		int						trpc_use_backwards;

		public
		trpc_nonblocking_COLR_setSessionOptions(
				HarmonyCOLORAPI			_api,
				HarmonySessionHandle	_handle,
				long					_options,
				HarmonyNBTicket			_nbticket,
				int						_trpc_use_backwards)
		{
			super("trpc_nonblocking_COLR_setSessionOptions_thread");
			api				= _api;
			handle			= _handle;
			options			= _options;
			nbticket		= _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}

					// Drop the references held by this thread.
		public void free()
		{
			handle = null;
			nbticket = null;
		}

		public void
		run()
		{
			int	status = 0;

			if( trpc_use_backwards == 0 )
			{
				status = api.trpc_blocking_COLR_setSessionOptions(
												handle,
												options,
												nbticket
											);
			}
			else
			{
				BridgeCOLORAPI	bridge = new BridgeCOLORAPI();
				status = bridge.COLR_setSessionOptions(
														handle,
														options,
														nbticket
													);
				bridge = null;
			}

			// A null ticket only skips the report; the call still runs.
			if( nbticket != null )
			{
				nbticket.finished( status );
			}

			// Dropping the handle and ticket after the report keeps a finished thread object from
			// holding them.
			free();
		}
	}




	/**
	 * Public entry point. With no ticket, the call completes before returning and its status is
	 * returned. With a ticket, the call is queued and 0 is returned at once; the real status
	 * arrives through the ticket.
	 */
	public int
	COLR_setSessionOptions( HarmonySessionHandle	handle,
										  long			options,
										  HarmonyNBTicket				nbticket )
	{
		int		status = 0;
		int		trpc_use_backwards = 0;

		if( handle.server_handle != null )
		{
			// Servers flagged backwards go through BridgeCOLORAPI instead of the RPC stub.
			if( handle.server_handle.backwards == true )
			{
				trpc_use_backwards = 1;
			}
		}

		if( status == 0 )
		{
			if( nbticket == null )
			{
						// Have to create a non-blocking thread and run it,
						// ..then block till the ticket returns.
				if( trpc_use_backwards != 0 )
				{
					// On the bridge path with no ticket, the call runs on the caller's thread and
					// no helper thread is made.
					BridgeCOLORAPI	bridge = new BridgeCOLORAPI();
					status = bridge.COLR_setSessionOptions(
										handle,
										options,
										nbticket
									);
					bridge = null;
				}
				else
				{
					// A private ticket lets the blocking case reuse the thread class. The caller
					// waits in block() until the thread reports.
					HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
					trpc_nonblocking_COLR_setSessionOptions xyz_thread = new trpc_nonblocking_COLR_setSessionOptions(
										this,
										handle,
										options,
										temp_ticket,
										trpc_use_backwards
									);
					xyz_thread.start();

					temp_ticket.block();
					temp_ticket.cancel();

					double[] percent = new double[1];
					int[] total_size = new int[1];
					int[] total_handled = new int[1];
					temp_ticket.check_progress(percent, total_size, total_handled);
					percent = null;
					// The thread reports its status only through finished(status), and here it is
					// read back as total_handled from check_progress.
					status		= total_handled[0];
				}
			}
			else
			{
				status = 0;
				// The ticket gets the server handle before the thread is queued.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_COLR_setSessionOptions xyz_thread = new trpc_nonblocking_COLR_setSessionOptions(
										this,
										handle,
										options,
										nbticket,
										trpc_use_backwards
									);
				// The thread is queued on the server handle rather than started here, so when it
				// runs is left to addFunction.
				handle.server_handle.addFunction( xyz_thread );
				xyz_thread = null;
			}
		}

		return( status );
	}








// Fingerprint: COLR_getList

	private int trpc_blocking_COLR_getList_fingerprint = -1;

	/**
	 * Sends classname and returns the server's int32 result. The list comes back through
	 * out-parameters: entries[0] receives the strings and entries_dimension_1_size[0] their count.
	 * A null out-parameter is announced to the server with a 0 flag byte.
	 */
	public int
	trpc_blocking_COLR_getList( HarmonySessionHandle		s_handle,
				    byte											classname[],
				    byte											entries[][][],
				    int										entries_dimension_1_size[],
					HarmonyNBTicket			nbticket )
	{
		HarmonyServerHandle	server_handle = s_handle.server_handle;
		int[]			out_status = new int[1];
		String			uuid_proto, uuid_server;
		int				trpc_version;
		byte[]			input_string = null;
		byte[]			output_string = null;
		int				input_string_length = 0;
		int				output_string_length = 0;
		int				input_string_index = 0;
		int				output_string_index = 0;
		int				encrypt;
		int				bytelen;
		int				return_value = 0;
		boolean			zero_terminator;
		long			fish_counter;
		int				index1;
		// Any non-zero flag byte marks a value as present and 0 marks it null. This code writes 16
		// for present.
		byte			null_array_flag = 16;

		// Fingerprints of the client stub and of the expected server interface
  		uuid_proto = "3776f85e52f521b267835a4f037b2d10"; uuid_server = "30713370db553f90f4ac580d6a79dcee";
  
		if( trpc_blocking_COLR_getList_fingerprint == -1 )
		{
			trpc_blocking_COLR_getList_fingerprint = s_handle.server_handle.trpc_client_fingerprint_lookup(uuid_proto, uuid_server);
		}

		if( trpc_blocking_COLR_getList_fingerprint == 0 )
		{
			return_value = -99;
			return( return_value );
		}
		else if( trpc_blocking_COLR_getList_fingerprint == -2 )
		{
			trpc_blocking_COLR_getList_fingerprint = -1;
		}

		if( s_handle.server_handle == null )
		{
			return_value = 0;
			return( return_value );
		}

		synchronized( server_handle.fish_state_mutex )
		{

			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			
			trpc_version = s_handle.server_handle.trpc_version;
			encrypt = s_handle.server_handle.encrypt;
			zero_terminator = s_handle.server_handle.zero_terminator;

			// Request size: 4 for the secure handle, 1 flag byte for classname plus its bytes and
			// a terminating zero when present, and 1 flag byte each for the two output arrays. For
			// classname "abc" that is 4 + 1 + 4 + 1 + 1 = 11.
			input_string_length = 0;
			input_string_length += 4;

			input_string_length += 1;		// classname is null?
			if( classname != null )
			{
				input_string_length += EFRPCUtility.bytestrlen(classname)+1;
			}
			
			input_string_length += 1;		// entries_dimension_1_size is null?
			input_string_length += 1;		// entries is null?
			
			if( input_string_length > 0 )
			{
				input_string = new byte[input_string_length];
			}

			//[IN] null flags of the output arrays, then string(classname)
	    
				if( entries_dimension_1_size == null )
				{
					// Fields are written without tags, so this order is the wire format: count
					// flag, entries flag, classname flag and text, then the secure handle. It
					// differs from the order of the sum above but gives the same total.
					input_string[input_string_index] = 0;
					input_string_index++;
				}
				else
				{
					input_string[input_string_index] = null_array_flag;
					input_string_index++;
				}
				if( entries == null )
				{
					input_string[input_string_index] = 0;
					input_string_index++;
				}
				else
				{
					input_string[input_string_index] = null_array_flag;
					input_string_index++;
				}
				if( classname == null )
				{
					input_string[input_string_index] = 0;
					input_string_index++;
				}
				else
				{
					input_string[input_string_index] = null_array_flag;
					input_string_index++;
						// Get string length, for this string type.
					bytelen = EFRPCUtility.bytestrlen(classname);
					System.arraycopy( classname, 0, input_string, input_string_index, bytelen );
	    		// From version 10 with encryption on, the terminating zero is encrypted along with
	    		// the text. Otherwise a plain 0 follows. Both paths advance by bytelen + 1.
	    		if( (trpc_version >= 10) && (encrypt == 1)  )
					{
						// Encrypt the string together with its terminating zero.
	        	input_string[input_string_index + bytelen] = 0;
						for( index1 = input_string_index; index1 < (input_string_index + bytelen + 1); index1++ )
						{
							input_string[index1] = EFRPCUtility.encryptByte( input_string[index1], server_handle );
						}
	        	input_string_index += (bytelen + 1);
					}
					else
					{
						input_string_index += bytelen;
						// Add NULL terminator.
						input_string[input_string_index] = 0;
						input_string_index++;
					}
				}

			//[IN] int32(secure_session)
  
			EFRPCUtility.int32ToBuffer( input_string, input_string_index, s_handle.secure_handle, trpc_version, server_handle, encrypt );
			input_string_index += 4;
		    
			if( input_string_index != input_string_length )
			{
				System.err.println("COLR_getList: ERROR: input_index "+input_string_index+" != input_length "+input_string_length );
			}

			boolean flag[] = new boolean[1];
			flag[0] = false;

			if( flag[0] )
			{
				out_status[0] = -89;
				output_string = null;
			}
			else if( s_handle.server_handle.m_socket == null )
			{
				out_status[0] = -88;
				output_string = null;
			}
			else
			{
				if( trpc_blocking_COLR_getList_fingerprint == 1 )
				{
					output_string =
						s_handle.server_handle.m_socket.trpc_call(
							"COLR_getList",
							input_string, out_status, trpc_version, 1, 23, s_handle.server_handle.timeout, 0,
							fish_counter, "match", nbticket );
				}
				else
				{
					output_string =
						s_handle.server_handle.m_socket.trpc_call(
							"COLR_getList",
							input_string, out_status, trpc_version, 1, 23, s_handle.server_handle.timeout, 0,
							fish_counter, "30713370db553f90f4ac580d6a79dcee", nbticket );
				}
			}

			if( output_string == null )
			{
				if( out_status[0] >= 0 )
				{
					out_status[0] = -1030;
				}
			}
  
			if( out_status[0] >= 0 )
			{
				output_string_length = output_string.length;
			}
			else
			{
				output_string_length = out_status[0];
			}

			if( output_string_length >= 0 )
			{
				//[OUT] int32(return_value)
	    
				return_value = EFRPCUtility.bufferToint32( output_string, output_string_index, trpc_version, server_handle, encrypt );
				output_string_index += 4;

					//[OUT] string[](entries)
	    
				if( entries_dimension_1_size != null )
				{
					// The count section is a flag byte, followed by an int32 count only when the
					// flag is non-zero.
					if( output_string[output_string_index] == 0 )
					{
						entries_dimension_1_size = null;
						output_string_index += 1;
					}
					else
					{
						entries_dimension_1_size[0] = EFRPCUtility.bufferToint32( output_string, output_string_index+1, trpc_version, server_handle, encrypt );
						output_string_index += (1 + 4);
						// The count must not exceed the bytes still unread, which caps the array
						// allocated below by the size of the answer actually received. Otherwise
						// -3 is returned at once.
						if( entries_dimension_1_size[0] > (output_string_length - output_string_index) )
						{
							System.err.println("COLR_getList: ERROR: entries count "+entries_dimension_1_size[0]+" exceeds output_length "+output_string_length );
							return_value = -3;
							return( return_value );
						}
					}
				}
				else
				{
					// Without a count array, the count section is still stepped over: 5 bytes when
					// present, 1 when absent.
					if( output_string[output_string_index] != 0 )
					{
						output_string_index += (1 + 4);
					}
					else
					{
						output_string_index += 1;
					}
				}
	    
				if( entries != null )
				{
					// The entries section starts with its own flag byte; 0 leaves entries[0] null.
					if( output_string[output_string_index++] == 0 )
					{
						entries[0] = null;
					}
					else
					{
						// A count of zero or less also leaves entries[0] null, and the loop below
						// runs no times.
						if( entries_dimension_1_size[0] <= 0 )
						{
							entries[0] = null;
						}
						else
						{
							entries[0] = new byte[entries_dimension_1_size[0]][];
						}
						for( index1 = 0; index1 < entries_dimension_1_size[0]; index1++ )
						{
						}
						for( index1 = 0; index1 < entries_dimension_1_size[0]; index1++ )
						{
							byte array_flag = null_array_flag;
							// From protocol version 2, every entry carries a flag byte that may
							// mark it null. Before that, every entry is taken as present.
							if( trpc_version >= 2 )
							{
								array_flag = output_string[output_string_index];
								output_string_index += 1;
							}
							if( array_flag == 0 )
							{
								entries[0][index1] = null;
							}
							else
							{
								int parameter_string_length[] = new int[1];
				    
								// bufferToString reports in parameter_string_length how many bytes
								// the entry took, which moves the index on to the next entry.
								entries[0][index1] = EFRPCUtility.bufferToString( output_string, output_string_index, zero_terminator, trpc_version, server_handle, parameter_string_length, encrypt );
				
								output_string_index += parameter_string_length[0];
							}
						}
					}
				}
				else
				{
	        if( output_string[output_string_index] == 0 )
	        {
	          output_string_index += 1;
	        }
	        else
	        {
						output_string_index += 1;
						for( index1 = 0; index1 < entries_dimension_1_size[0]; index1++ )
						{
							byte array_flag = null_array_flag;
							if( trpc_version >= 2 )
							{
								array_flag = output_string[output_string_index];
								output_string_index += 1;
							}
							if( array_flag == 0 )
							{
							}
							else
							{
				    		int parameter_string_length[] = new int[1];
				    
								output_string_index += parameter_string_length[0];
				  
							}
						}
	        }
				}
	    
	    	// Every byte of the answer must have been decoded. Otherwise the result becomes -3,
	    	// even though out-parameters may already be filled.
	    	if( output_string_index != output_string_length )
	    	{
	      	System.err.println("COLR_getList: ERROR: output_index "+output_string_index+" != output_length "+output_string_length );
	      	return_value = -3;
	    	}
			}

		} // synchronized

		return( return_value );

	}



	/**
	 * Thread for one COLR_getList call. The caller's arrays are held by reference, so the blocking
	 * stub fills them in place.
	 */
	public static class	trpc_nonblocking_COLR_getList extends Thread
	{
		HarmonySessionHandle	handle;
		private final HarmonyCOLORAPI	api;
		byte[]					classname;
		byte[][][]				entries;
		int[]					entries_dimension_1_size;
		HarmonyNBTicket			nbticket;
		int						trpc_use_backwards;
		int						classname_is_null;
		int						entries_is_null;
		int						entries_dimension_1_size_is_null;

		public
		trpc_nonblocking_COLR_getList(
				HarmonyCOLORAPI			_api,
				HarmonySessionHandle	_handle,
				byte						_classname[],
				byte						_entries[][][],
				int						_entries_dimension_1_size[],
				HarmonyNBTicket			_nbticket,
				int						_trpc_use_backwards)
		{
			super("trpc_nonblocking_COLR_getList_thread");
			api				= _api;
			classname_is_null = 0;
			entries_is_null = 0;
			entries_dimension_1_size_is_null = 0;
			handle			= _handle;
			classname		= _classname;
			entries			= _entries;
			entries_dimension_1_size			= _entries_dimension_1_size;
			nbticket		= _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}

					// Drop the references held by this thread.
		public void free()
		{
			handle = null;
			classname = null;
			entries = null;
			nbticket = null;
		}

		public void
		run()
		{
			int	status = 0;

			if( trpc_use_backwards == 0 )
			{
				status = api.trpc_blocking_COLR_getList(
												handle,
												classname,
												entries,
												entries_dimension_1_size,
												nbticket
											);
			}
			else
			{
				BridgeCOLORAPI	bridge = new BridgeCOLORAPI();
				status = bridge.COLR_getList(
														handle,
														classname,
														entries,
														entries_dimension_1_size,
														nbticket
													);
				bridge = null;
			}

			if( nbticket != null )
			{
				nbticket.finished( status );
			}

			free();
		}
	}




	/**
	 * Same dispatch as COLR_setSessionOptions. With no ticket, the list is filled before return.
	 * With a ticket, the call is queued, 0 is returned, and the arrays are filled later on another
	 * thread, so they are not ready to read before the ticket finishes.
	 */
	public int
	COLR_getList( HarmonySessionHandle		handle,
										  byte									classname[],
										  byte									entries[][][],
										  int									entries_dimension_1_size[],
										  HarmonyNBTicket										nbticket )
	{
		int		status = 0;
		int		trpc_use_backwards = 0;

		if( handle.server_handle != null )
		{
			if( handle.server_handle.backwards == true )
			{
				trpc_use_backwards = 1;
			}
		}

		if( status == 0 )
		{
			if( nbticket == null )
			{
						// Have to create a non-blocking thread and run it,
						// ..then block till the ticket returns.
				if( trpc_use_backwards != 0 )
				{
					BridgeCOLORAPI	bridge = new BridgeCOLORAPI();
					status = bridge.COLR_getList(
										handle,
										classname,
										entries,
										entries_dimension_1_size,
										nbticket
									);
					bridge = null;
				}
				else
				{
					HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
					trpc_nonblocking_COLR_getList xyz_thread = new trpc_nonblocking_COLR_getList(
										this,
										handle,
										classname,
										entries,
										entries_dimension_1_size,
										temp_ticket,
										trpc_use_backwards
									);
					xyz_thread.start();

					temp_ticket.block();
					temp_ticket.cancel();

					double[] percent = new double[1];
					int[] total_size = new int[1];
					int[] total_handled = new int[1];
					temp_ticket.check_progress(percent, total_size, total_handled);
					percent = null;
					status		= total_handled[0];
				}
			}
			else
			{
				status = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_COLR_getList xyz_thread = new trpc_nonblocking_COLR_getList(
										this,
										handle,
										classname,
										entries,
										entries_dimension_1_size,
										nbticket,
										trpc_use_backwards
									);
				handle.server_handle.addFunction( xyz_thread );
				xyz_thread = null;
			}
		}

		return( status );
	}








// Fingerprint: COLR_getProperties

	private int trpc_blocking_COLR_getProperties_fingerprint = -1;

	/**
	 * Same wire format as COLR_getList, with name in place of classname and properties in place of
	 * entries.
	 */
	public int
	trpc_blocking_COLR_getProperties( HarmonySessionHandle		s_handle,
				    byte											name[],
				    byte											properties[][][],
				    int										properties_dimension_1_size[],
					HarmonyNBTicket			nbticket )
	{
		HarmonyServerHandle	server_handle = s_handle.server_handle;
		int[]			out_status = new int[1];
		String			uuid_proto, uuid_server;
		int				trpc_version;
		byte[]			input_string = null;
		byte[]			output_string = null;
		int				input_string_length = 0;
		int				output_string_length = 0;
		int				input_string_index = 0;
		int				output_string_index = 0;
		int				encrypt;
		int				bytelen;
		int				return_value = 0;
		boolean			zero_terminator;
		long			fish_counter;
		int				index1;
		byte			null_array_flag = 16;

		// Fingerprints of the client stub and of the expected server interface
  		uuid_proto = "75c70a01c8e4a6c9a94e5855f538e106"; uuid_server = "cf16be70395837c19a340a9f9b4a9223";
  
		if( trpc_blocking_COLR_getProperties_fingerprint == -1 )
		{
			trpc_blocking_COLR_getProperties_fingerprint = s_handle.server_handle.trpc_client_fingerprint_lookup(uuid_proto, uuid_server);
		}

		if( trpc_blocking_COLR_getProperties_fingerprint == 0 )
		{
			return_value = -99;
			return( return_value );
		}
		else if( trpc_blocking_COLR_getProperties_fingerprint == -2 )
		{
			trpc_blocking_COLR_getProperties_fingerprint = -1;
		}

		if( s_handle.server_handle == null )
		{
			return_value = 0;
			return( return_value );
		}

		synchronized( server_handle.fish_state_mutex )
		{

			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			
			trpc_version = s_handle.server_handle.trpc_version;
			encrypt = s_handle.server_handle.encrypt;
			zero_terminator = s_handle.server_handle.zero_terminator;

			// For name "ab" the request is 4 + 1 + 3 + 1 + 1 = 10 bytes.
			input_string_length = 0;
			input_string_length += 4;

			input_string_length += 1;		// name is null?
			if( name != null )
			{
				input_string_length += EFRPCUtility.bytestrlen(name)+1;
			}
			
			input_string_length += 1;		// properties_dimension_1_size is null?
			input_string_length += 1;		// properties is null?
			
			if( input_string_length > 0 )
			{
				input_string = new byte[input_string_length];
			}

			//[IN] null flags of the output arrays, then string(name)
	    
				if( properties_dimension_1_size == null )
				{
					input_string[input_string_index] = 0;
					input_string_index++;
				}
				else
				{
					input_string[input_string_index] = null_array_flag;
					input_string_index++;
				}
				if( properties == null )
				{
					input_string[input_string_index] = 0;
					input_string_index++;
				}
				else
				{
					input_string[input_string_index] = null_array_flag;
					input_string_index++;
				}
				if( name == null )
				{
					input_string[input_string_index] = 0;
					input_string_index++;
				}
				else
				{
					input_string[input_string_index] = null_array_flag;
					input_string_index++;
						// Get string length, for this string type.
					bytelen = EFRPCUtility.bytestrlen(name);
					System.arraycopy( name, 0, input_string, input_string_index, bytelen );
	    		// Same encryption rule as for classname: from version 10 with encryption on, the
	    		// terminating zero is encrypted too.
	    		if( (trpc_version >= 10) && (encrypt == 1)  )
					{
						// Encrypt the string together with its terminating zero.
	        	input_string[input_string_index + bytelen] = 0;
						for( index1 = input_string_index; index1 < (input_string_index + bytelen + 1); index1++ )
						{
							input_string[index1] = EFRPCUtility.encryptByte( input_string[index1], server_handle );
						}
	        	input_string_index += (bytelen + 1);
					}
					else
					{
						input_string_index += bytelen;
						// Add NULL terminator.
						input_string[input_string_index] = 0;
						input_string_index++;
					}
				}

			//[IN] int32(secure_session)
  
			EFRPCUtility.int32ToBuffer( input_string, input_string_index, s_handle.secure_handle, trpc_version, server_handle, encrypt );
			input_string_index += 4;
		    
			if( input_string_index != input_string_length )
			{
				System.err.println("COLR_getProperties: ERROR: input_index "+input_string_index+" != input_length "+input_string_length );
			}

			boolean flag[] = new boolean[1];
			flag[0] = false;

			if( flag[0] )
			{
				out_status[0] = -89;
				output_string = null;
			}
			else if( s_handle.server_handle.m_socket == null )
			{
				out_status[0] = -88;
				output_string = null;
			}
			else
			{
				if( trpc_blocking_COLR_getProperties_fingerprint == 1 )
				{
					output_string =
						s_handle.server_handle.m_socket.trpc_call(
							"COLR_getProperties",
							input_string, out_status, trpc_version, 1, 23, s_handle.server_handle.timeout, 0,
							fish_counter, "match", nbticket );
				}
				else
				{
					output_string =
						s_handle.server_handle.m_socket.trpc_call(
							"COLR_getProperties",
							input_string, out_status, trpc_version, 1, 23, s_handle.server_handle.timeout, 0,
							fish_counter, "cf16be70395837c19a340a9f9b4a9223", nbticket );
				}
			}

			if( output_string == null )
			{
				if( out_status[0] >= 0 )
				{
					out_status[0] = -1030;
				}
			}
  
			if( out_status[0] >= 0 )
			{
				output_string_length = output_string.length;
			}
			else
			{
				output_string_length = out_status[0];
			}

			if( output_string_length >= 0 )
			{
				//[OUT] int32(return_value)
	    
				return_value = EFRPCUtility.bufferToint32( output_string, output_string_index, trpc_version, server_handle, encrypt );
				output_string_index += 4;

					//[OUT] string[](properties)
	    
				if( properties_dimension_1_size != null )
				{
					if( output_string[output_string_index] == 0 )
					{
						properties_dimension_1_size = null;
						output_string_index += 1;
					}
					else
					{
						properties_dimension_1_size[0] = EFRPCUtility.bufferToint32( output_string, output_string_index+1, trpc_version, server_handle, encrypt );
						output_string_index += (1 + 4);
						// Same bound as for the entries count: -3 if the count exceeds the bytes
						// left.
						if( properties_dimension_1_size[0] > (output_string_length - output_string_index) )
						{
							System.err.println("COLR_getProperties: ERROR: properties count "+properties_dimension_1_size[0]+" exceeds output_length "+output_string_length );
							return_value = -3;
							return( return_value );
						}
					}
				}
				else
				{
					if( output_string[output_string_index] != 0 )
					{
						output_string_index += (1 + 4);
					}
					else
					{
						output_string_index += 1;
					}
				}
	    
				if( properties != null )
				{
					if( output_string[output_string_index++] == 0 )
					{
						properties[0] = null;
					}
					else
					{
						if( properties_dimension_1_size[0] <= 0 )
						{
							properties[0] = null;
						}
						else
						{
							properties[0] = new byte[properties_dimension_1_size[0]][];
						}
						for( index1 = 0; index1 < properties_dimension_1_size[0]; index1++ )
						{
						}
						for( index1 = 0; index1 < properties_dimension_1_size[0]; index1++ )
						{
							byte array_flag = null_array_flag;
							// Per-entry null flags exist only from protocol version 2.
							if( trpc_version >= 2 )
							{
								array_flag = output_string[output_string_index];
								output_string_index += 1;
							}
							if( array_flag == 0 )
							{
								properties[0][index1] = null;
							}
							else
							{
								int parameter_string_length[] = new int[1];
				    
								properties[0][index1] = EFRPCUtility.bufferToString( output_string, output_string_index, zero_terminator, trpc_version, server_handle, parameter_string_length, encrypt );
				
								output_string_index += parameter_string_length[0];
							}
						}
					}
				}
				else
				{
	        if( output_string[output_string_index] == 0 )
	        {
	          output_string_index += 1;
	        }
	        else
	        {
						output_string_index += 1;
						for( index1 = 0; index1 < properties_dimension_1_size[0]; index1++ )
						{
							byte array_flag = null_array_flag;
							if( trpc_version >= 2 )
							{
								array_flag = output_string[output_string_index];
								output_string_index += 1;
							}
							if( array_flag == 0 )
							{
							}
							else
							{
				    		int parameter_string_length[] = new int[1];
				    
								output_string_index += parameter_string_length[0];
				  
							}
						}
	        }
				}
	    
	    	if( output_string_index != output_string_length )
	    	{
	      	System.err.println("COLR_getProperties: ERROR: output_index "+output_string_index+" != output_length "+output_string_length );
	      	return_value = -3;
	    	}
			}

		} // synchronized

		return( return_value );

	}



}
