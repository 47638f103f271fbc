package com.brirolor.harmony_pcat;

import com.brirolor.harmony_bridge.BridgePCAT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

// com.brirolor.harmony_pcat.HarmonyPCAT
//
// This class implements the PCAT Harmony RPC API.


public class HarmonyPCAT
{

	// trpc_blocking_PCAT_getVisibleColumnNames() : Obtain column names
	//		  		
	//
	// Arguments:
	//
	//	server_handle			in:		handle that identifies a previous connection to the server
	//
	//	lang_code				in:		language code string
	//
	//	vec_internal_names		out:	Internal names of columns
	//
	//	vec_display_names		out:	Display names of columns
	//
	//	num_columns				in/out:	Number of columns in the arrays
	//
	//	ticket					in/out:	Used in a nonblocking version of the method
	//
	//
	// Returns:
	//
	//	0	- success
	//
	//	<0	- error

	public int trpc_blocking_PCAT_getVisibleColumnNames (HarmonyServerHandle server_handle, 

														byte[] lang_code,

														byte[][][] vec_internal_names,

														byte[][][] vec_display_names,

														int[] num_columns, 

														HarmonyNBTicket ticket)

		{

		int ret_server_status = 0;


		// Generate a call to Harmony server

		// Declarations

		byte[] send_buffer = null;

		int send_buffer_len = 0;

		int send_buffer_index = 0;

		byte[] receive_buffer = null;

		int receive_buffer_len = 0;

		int receive_buffer_index = 0;

		int i = 0, bytestrlen_return = 0;

		byte _null_present_idx2 = (byte) 16; // Null flag of the current string; stays 16 below version 2

		int fingerprint_arg_error = 0; // Set when num_columns is missing; the socket call is
										//  then skipped and its error returned.


		// Fingerprint lookup on first use. 0 aborts the call, -2 resets the state so the
		//  lookup runs again on the next call, 1 sends "match", anything else sends the signature.

		String fingerprint_string_bytecode_match_id = "7eb9ed44acac6183c409e86291b5ded3";
		String fingerprint_string_c_sig = "32caaf474a04ee6323c40db4045cffc3";
		if (this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint == -1 && server_handle != null)
			this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_string_bytecode_match_id, fingerprint_string_c_sig);
		if (0 == this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint)
			return (-99);
		else if (this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint == -2)
			this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint = -1;

		if (server_handle == null)
			return (-12);

		// The fish counter read below and every encode and decode call that takes server_handle
		// run inside this lock, so no other call on the same handle can run between marshalling,
		// the socket call and unmarshalling.
		synchronized (server_handle.fish_state_mutex)
			{

			long fish_check_counter = EFRPCUtility.getFishCounter(server_handle);


			// Get communication version and decoder data

			int their_comm_version = server_handle.trpc_version;
			int fish_offset = server_handle.encrypt;

			// Get the zero_terminator flag
			boolean t_zero_terminator = server_handle.zero_terminator;


			// Issue the socket call
			// Local mutex prevents more than one "active" socket call at a time
			//  for this HarmonyServerHandle.

			send_buffer_len = 0;

			// Sizing code for langCode
			if (null == lang_code)
				send_buffer_len++;
			else
				{
				++send_buffer_len;	// Identifier for not NULL
				// If bytestrlen gives 2 for lang_code, this adds 3 (two bytes plus a terminator).
				// The request is then 1 + 3 for lang_code, 1 + 1 for the two array flags and 1 + 4
				// for num_columns, 11 bytes in all.
				send_buffer_len += EFRPCUtility.bytestrlen(lang_code) + 1;
				}

			// Sizing code for vecDisplayNames
				++send_buffer_len;

			// Sizing code for vecInternalNames
				++send_buffer_len;

			// Sizing code for num_columns
			if (num_columns == null)
				send_buffer_len++;
			else
				{
				++send_buffer_len;	// Identifier for not null
				send_buffer_len += 4;
				}

			// num_columns is required
			if (num_columns == null)
				fingerprint_arg_error = 1;

			// Check for buffer size > 0
			if (send_buffer_len > 0)
				{

				// Allocate the send_buffer
				send_buffer = new byte[send_buffer_len];

					// Marshall argument num_columns
					if (num_columns == null)
					{
						// This is the order the fields go out on the wire: num_columns, the
						// display-names flag, the internal-names flag, then lang_code. The sizing
						// above only adds up lengths, so its order does not matter, but this order
						// does.
						send_buffer[send_buffer_index++] = 0;
					}
					else
					{
						send_buffer[send_buffer_index++] = (byte) 16;
						EFRPCUtility.int32ToBuffer (send_buffer, send_buffer_index, num_columns[0], their_comm_version, server_handle, fish_offset);
						send_buffer_index += 4;
					}

					// Marshall argument vecDisplayNames
					if (vec_display_names == null)
						send_buffer[send_buffer_index++] = 0;
					else
						send_buffer[send_buffer_index++] = (byte) 16;

					// Marshall argument vecInternalNames
					if (vec_internal_names == null)
						send_buffer[send_buffer_index++] = 0;
					else
						send_buffer[send_buffer_index++] = (byte) 16;

					// Marshall argument lang_code

					if (null == lang_code)
					{
						send_buffer[send_buffer_index++] = 0;
					}
					else
					{
						send_buffer[send_buffer_index++] = (byte) 16;

						bytestrlen_return = EFRPCUtility.bytestrlen (lang_code);
						System.arraycopy (lang_code, 0, send_buffer, send_buffer_index, bytestrlen_return);
						// On the encrypted path the terminator is written before the loop, so it
						// is encrypted along with the string. Both branches advance by length plus
						// one, which matches the sizing above.
						if (their_comm_version >= 10 && fish_offset == 1)
							{
							send_buffer [send_buffer_index + bytestrlen_return] = (byte)0;
							// Call EFRPCUtility.encryptByte to encrypt
							for (i = send_buffer_index; i < send_buffer_index + bytestrlen_return + 1; i++)
								send_buffer[i] = EFRPCUtility.encryptByte (send_buffer[i], server_handle);

							send_buffer_index += bytestrlen_return + 1;
							}
						else
							{
							send_buffer_index += bytestrlen_return;
							send_buffer[send_buffer_index++] = 0;
							}
					}



				// A size mismatch is only logged. The buffer is still sent.
				if (send_buffer_index != send_buffer_len)
					System.err.println ("PCAT_getVisibleColumnNames: ERROR: input_index " + send_buffer_index + " != input_length " + send_buffer_len);

				}
			else
				send_buffer = null;

			// If fingerprint arg error, then prepare returns
			int[] send_status = new int[1];
			send_status[0] = 0;

			// A missing num_columns skips the socket call. Status -89 becomes -41 in the switch
			// below.
			if (fingerprint_arg_error != 0)
			{
				send_status[0] = -89;
				receive_buffer = null;
			}

			// Make the trpc_call

			if (server_handle.m_socket == null)
			{
				// A missing socket gives -88, which maps to -12, the same code a null handle
				// returns.
				send_status[0] = -88;
				receive_buffer = null;
			}

			if (send_status[0] == 0)
			{
				// Fingerprint state 1 sends "match". Any other state that gets this far sends the
				// signature string.
				if (this.trpc_blocking_PCAT_getVisibleColumnNames_fingerprint == 1) {
					receive_buffer = server_handle.m_socket.trpc_call ("PCAT_getVisibleColumnNames",
														send_buffer,
														send_status,
														their_comm_version,
														1,
														6,
														server_handle.timeout,
														0,
														fish_check_counter,
														"match",
														ticket);
				} else {
					receive_buffer = server_handle.m_socket.trpc_call ("PCAT_getVisibleColumnNames", 
																send_buffer,
																send_status,
																their_comm_version,
																1,
																6,
																server_handle.timeout,
																0,
																fish_check_counter,
																fingerprint_string_c_sig,
																ticket);
				}
				}



			// Handle the return send_status
			// Set return value in the event of a socket error.
			if (null != receive_buffer)
				receive_buffer_len = receive_buffer.length;
			else if (send_status[0] >= 0)
				send_status[0] = -1030;

			// Transmission errors
			if (send_status[0] < 0)
				{
				// Maps transport status to the codes this API returns. Any negative value not
				// listed becomes -100. -1030 also covers a call that returned no buffer while its
				// status stayed non-negative.
				switch (send_status[0])
					{
					case -2:
						ret_server_status = -2;
						break;
					case -4:
						ret_server_status = -99;
						break;
					case -90:
						ret_server_status = -102;
						break;
					case -1027:
						ret_server_status = -103;
						break;
					case -1030:
						ret_server_status = -10;
						break;
					case -1035:
						ret_server_status = -60;
						break;
					case -89:
						ret_server_status = -41;
						break;
					case -88:
						ret_server_status = -12;
						break;
					case -87:
						ret_server_status = -24;
						break;
					default:
						ret_server_status = -100;
					}

				}

			// Error code returned from server
			if (send_status[0] >= 0)
				{
				// Unmarshall the return value
				ret_server_status = EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, their_comm_version, server_handle, fish_offset);
				// The reply holds, in order: the server's status, num_columns, display names, then
				// internal names. Each read must advance receive_buffer_index by exactly what it
				// consumed.
				receive_buffer_index += 4;

								// Unmarshall argument num_columns
			if (num_columns != null)
				if (receive_buffer[receive_buffer_index++] == 0)
					num_columns = null;
				else
					{
					// The count from the server overwrites the caller's num_columns[0]. It also
					// sizes both arrays below.
					num_columns[0] = EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, their_comm_version, server_handle, fish_offset);
					receive_buffer_index += 4;
					}
			else
				if (receive_buffer[receive_buffer_index++] != 0)
					receive_buffer_index += 4;

			// Unmarshall argument vecDisplayNames
			if (vec_display_names != null)
				if (receive_buffer[receive_buffer_index++] == 0)
					vec_display_names[0] = null;
				else
					{
					// At version 2 and above every entry takes at least its flag byte. So a count
					// larger than the bytes left cannot fit, for example 20 columns with 10 bytes
					// remaining. Such a reply returns -3 before any array is allocated.
					if (num_columns[0] > receive_buffer_len - receive_buffer_index)
						{
						System.err.println ("PCAT_getVisibleColumnNames: ERROR: num_columns " + num_columns[0] + " exceeds output_length " + receive_buffer_len);
						return (-3);
						}
					// A count of zero or less leaves the output null. The loops below then run
					// zero times.
					if (num_columns[0] <= 0)
						vec_display_names[0] = null;
					else
						vec_display_names[0] = new byte[num_columns[0]][];
					for (i = 0; i < num_columns[0]; i++)
						vec_display_names[0][i] = null; // initialize
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte to specify whether string is null
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 == 0)
							vec_display_names[0][i] = null;
						else
							{
							int[] arg_ret_str_len = new int[1];
							// bufferToString reports how many bytes it consumed through
							// arg_ret_str_len, and that value advances the index.
							vec_display_names[0][i] = EFRPCUtility.bufferToString (receive_buffer, receive_buffer_index, t_zero_terminator, their_comm_version, server_handle, arg_ret_str_len, fish_offset);
							receive_buffer_index += arg_ret_str_len[0];
							}						
						}
					}
			else
				if (receive_buffer[receive_buffer_index++] != 0)
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte just to keep things in synch
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 != 0)
							{
							int[] temp_string_len = new int[1];
							receive_buffer_index += temp_string_len[0];
							}
						}

			// Unmarshall argument vecInternalNames
			if (vec_internal_names != null)
				if (receive_buffer[receive_buffer_index++] == 0)
					vec_internal_names[0] = null;
				else
					{
					// Same bound as for display names, checked against the bytes left after them.
					if (num_columns[0] > receive_buffer_len - receive_buffer_index)
						{
						System.err.println ("PCAT_getVisibleColumnNames: ERROR: num_columns " + num_columns[0] + " exceeds output_length " + receive_buffer_len);
						return (-3);
						}
					if (num_columns[0] <= 0)
						vec_internal_names[0] = null;
					else
						vec_internal_names[0] = new byte[num_columns[0]][];
					for (i = 0; i < num_columns[0]; i++)
						vec_internal_names[0][i] = null; // initialize
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte to specify whether string is null
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 == 0)
							vec_internal_names[0][i] = null;
						else
							{
							int[] arg_ret_str_len = new int[1];
							vec_internal_names[0][i] = EFRPCUtility.bufferToString (receive_buffer, receive_buffer_index, t_zero_terminator, their_comm_version, server_handle, arg_ret_str_len, fish_offset);
							receive_buffer_index += arg_ret_str_len[0];
							}						
						}
					}
			else
				if (receive_buffer[receive_buffer_index++] != 0)
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte just to keep things in synch
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 != 0)
							{
							int[] temp_string_len = new int[1];
							receive_buffer_index += temp_string_len[0];
							}
						}

				// Check for parsing errors
				if (receive_buffer_index != receive_buffer_len)
					{
					// Leftover bytes, or an index past the end, replace whatever status the server
					// sent with -3.
					System.err.println ("PCAT_getVisibleColumnNames: ERROR: output_index " + receive_buffer_index + " != output_length " + receive_buffer_len);
					ret_server_status = -3;
					}
				}
			}

		// The return value.
		return ret_server_status;

		}

		/**
		 * Fingerprint state for this method. It belongs to this HarmonyPCAT instance, so every
		 * call through the instance shares it, whichever handle it uses. -1 means the lookup has
		 * not run yet.
		 */
		private int trpc_blocking_PCAT_getVisibleColumnNames_fingerprint = -1;



	/**
	 * Carries one call's arguments so the call can run on its own thread. The result goes back
	 * only through the ticket.
	 */
	public static class trpc_nonblocking_PCAT_getVisibleColumnNames extends Thread
		{

		// Member variables
		HarmonyServerHandle server_handle;
		byte[] langCode;
		int langCode_is_null;
		byte[][][] vecInternalNames;
		int vecInternalNames_is_null;
		byte[][][] vecDisplayNames;
		int vecDisplayNames_is_null;
		int[] numColumns;
		int numColumns_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyPCAT pcat;


		// Constructor which takes argument / return values as parameters.
		public trpc_nonblocking_PCAT_getVisibleColumnNames (HarmonyPCAT pcat, HarmonyServerHandle server_handle, 

														byte[] lang_code,

														byte[][][] vec_internal_names,

														byte[][][] vec_display_names,

														int[] num_columns, 

														HarmonyNBTicket nbticket, int trpc_use_backwards)
			{
			super ("trpc_nonblocking_PCAT_getVisibleColumnNames_thread");
			this.pcat = pcat;
			langCode_is_null = 0;
			vecInternalNames_is_null = 0;
			vecDisplayNames_is_null = 0;
			numColumns_is_null = 0;
			this.server_handle = server_handle;
			this.langCode = lang_code;
			this.vecInternalNames = vec_internal_names;
			this.vecDisplayNames = vec_display_names;
			this.numColumns = num_columns;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
			}

		/**
		 * Drops the references to the handle, the caller's arrays and the ticket once the call has
		 * finished.
		 */
		public void free ()
			{
			server_handle = null;
			langCode = null;
			vecInternalNames = null;
			vecDisplayNames = null;
			nbticket = null;
			}

		// trpc_nonblocking thread calls the blocking version of the method
		public void run ()
			{

			// run returns nothing, so nbticket.finished is the only way the status reaches the
			// caller. free runs after it.
			int ret_server_status = 0;

			// Check the value of trpc_use_backwards and choose the correct version
			// Call the trpc_blocking version to do the work
			if (this.trpc_use_backwards == 0)
				ret_server_status = this.pcat.trpc_blocking_PCAT_getVisibleColumnNames (this.server_handle, 

										this.langCode,

										this.vecInternalNames,

										this.vecDisplayNames,

										this.numColumns, 

										this.nbticket);
			else
				ret_server_status = new BridgePCAT().getVisibleColumnNames (this.server_handle, 

										this.langCode,

										this.vecInternalNames,

										this.vecDisplayNames,

										this.numColumns, 

										this.nbticket);

			// Set the ticket return value to allow blocking.
			if (this.nbticket != null)
				this.nbticket.finished (ret_server_status);

			// Free all member variables
			this.free ();

			}

		}

	// trpc_nonblocking_PCAT_getVisibleColumnNames
	public int getVisibleColumnNames (HarmonyServerHandle server_handle, 

											byte[] lang_code,

											byte[][][] vec_internal_names,

											byte[][][] vec_display_names,

											int[] num_columns, 

											HarmonyNBTicket nbticket)

		{
		// Without a ticket the call blocks. With use_backwards set, the blocking call goes straight
		//  to the bridge, which saves creating an object and starting a thread.

		int ret_server_status = 0;
		// When the handle is marked backwards, the call goes through BridgePCAT instead of the
		// socket protocol, both here and on the thread.
		int trpc_use_backwards = 0;
		int old_method_err = 0;

		// Check whether this server handle uses the backwards bridge
		if (server_handle != null)
			{
			if (server_handle.backwards)
				trpc_use_backwards = 1;
			}

		if (old_method_err == 0)
			{
			// Blocking call when no ticket is given
			if (nbticket == null)
				{
				// Backwards and no ticket: the bridge is called directly on the caller's thread.
				if (trpc_use_backwards != 0)
					ret_server_status = new BridgePCAT().getVisibleColumnNames (server_handle, 

										lang_code,

										vec_internal_names,

										vec_display_names,

										num_columns, 

										nbticket);
				else
					{
					// Preferred method for kicking off the trpc_nonblocking thread:
					HarmonyNBTicket local_nbticket = new HarmonyNBTicket ();
					// Without a ticket the call still runs on its own thread. The caller waits on
					// local_nbticket until that thread has finished.
					trpc_nonblocking_PCAT_getVisibleColumnNames nb_thread = new trpc_nonblocking_PCAT_getVisibleColumnNames (this, 
																		server_handle, 

																		lang_code,

																		vec_internal_names,

																		vec_display_names,

																		num_columns, 

																		local_nbticket,
																		trpc_use_backwards);
					nb_thread.start ();
					// Let local_nbticket do the blocking
					local_nbticket.block ();
					local_nbticket.cancel ();
					// Clean up
					nb_thread = null;

					// Set return
					double[] bar_percent = new double[1];
					int [] is_complete = new int[1];
					int [] ret_return = new int[1];

					// Only ret_return is used here. It holds the status the thread passed to
					// finished.
					local_nbticket.check_progress (bar_percent, is_complete, ret_return);

					// Clean up
					local_nbticket = null;

					// Set return
					ret_server_status = ret_return[0];
					}

				}
			else
				{
				// With a ticket the call is queued on the handle and this returns 0 at once. The
				// real status arrives through nbticket.
				ret_server_status = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction (new trpc_nonblocking_PCAT_getVisibleColumnNames(this, 
																		server_handle, 

																		lang_code,

																		vec_internal_names,

																		vec_display_names,

																		num_columns, 

																		nbticket,
																		trpc_use_backwards));
				server_handle = null;
				}
			}
		return (ret_server_status);

		}

	// trpc_blocking_PCAT_getRowForMID() : Obtain row of data
	//		  		
	//
	// Arguments:
	//
	//	server_handle			in:		handle that identifies a previous connection to the server
	//
	//	mid					in:		mid of row to load
	//
	//	lang_code				in:		language code string
	//
	//	vec_values				in:		column values
	//
	//	vec_display_names		out:	Display names of columns
	//
	//	num_columns				in/out:	Number of columns in the arrays
	//
	//	ticket					in/out:	Used in a nonblocking version of the method
	//
	//
	// Returns:
	//
	//	0	- success
	//
	//	<0	- error

	public int trpc_blocking_PCAT_getRowForMID (HarmonyServerHandle server_handle, 

														int mid,

														byte[] lang_code,

														byte[][] vec_values,

														byte[][][] vec_display_names,

														int[] num_columns, 

														HarmonyNBTicket ticket)

		{

		int ret_server_status = 0;


		// Generate a call to Harmony server

		// Declarations

		byte[] send_buffer = null;

		int send_buffer_len = 0;

		int send_buffer_index = 0;

		byte[] receive_buffer = null;

		int receive_buffer_len = 0;

		int receive_buffer_index = 0;

		int i = 0, bytestrlen_return = 0;

		byte _null_present_idx2 = (byte) 16; // Null flag of the current string; stays 16 below version 2

		int fingerprint_arg_error = 0; // Set when num_columns is missing; the socket call is
										//  then skipped and its error returned.


		// Fingerprint lookup on first use. 0 aborts the call, -2 resets the state so the
		//  lookup runs again on the next call, 1 sends "match", anything else sends the signature.

		String fingerprint_string_bytecode_match_id = "2c2fb8d7882320afa212302b93651ab4";
		String fingerprint_string_c_sig = "23d48012393b3f571e87db56e9c47737";
		if (this.trpc_blocking_PCAT_getRowForMID_fingerprint == -1 && server_handle != null)
			this.trpc_blocking_PCAT_getRowForMID_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_string_bytecode_match_id, fingerprint_string_c_sig);
		if (0 == this.trpc_blocking_PCAT_getRowForMID_fingerprint)
			return (-99);
		else if (this.trpc_blocking_PCAT_getRowForMID_fingerprint == -2)
			this.trpc_blocking_PCAT_getRowForMID_fingerprint = -1;

		if (server_handle == null)
			return (-12);

		synchronized (server_handle.fish_state_mutex)
			{

			long fish_check_counter = EFRPCUtility.getFishCounter(server_handle);


			// Get communication version and decoder data

			int their_comm_version = server_handle.trpc_version;
			int fish_offset = server_handle.encrypt;

			// Get the zero_terminator flag
			boolean t_zero_terminator = server_handle.zero_terminator;


			// Issue the socket call
			// Local mutex prevents more than one "active" socket call at a time
			//  for this HarmonyServerHandle.

			send_buffer_len = 0;

			// Sizing code for num_columns
			if (num_columns == null)
				send_buffer_len++;
			else
				{
				++send_buffer_len;	// Identifier for not null
				send_buffer_len += 4;
				}

			// Sizing code for vec_display_names
				++send_buffer_len;

			// Sizing code for vec_values
			++send_buffer_len;
			// vec_values is sized by num_columns[0], so num_columns must be given and vec_values
			// needs at least that many entries. At version 2, values "ab" and "c" cost 1 + (1 + 3)
			// + (1 + 2) = 8 bytes.
			if (vec_values != null)
				for (i = 0; i < num_columns[0]; i++)
					{
					if (their_comm_version >= 2)
						send_buffer_len++;
					if (vec_values[i] != null)
						send_buffer_len += EFRPCUtility.bytestrlen(vec_values[i]) + 1;
					}

			// Sizing code for langCode
			if (null == lang_code)
				send_buffer_len++;
			else
				{
				++send_buffer_len;	// Identifier for not NULL
				send_buffer_len += EFRPCUtility.bytestrlen(lang_code) + 1;
				}

			// Sizing code for mid
				send_buffer_len += 4;

			// num_columns is required
			if (num_columns == null)
				fingerprint_arg_error = 1;

			// Check for buffer size > 0
			if (send_buffer_len > 0)
				{

				// Allocate the send_buffer
				send_buffer = new byte[send_buffer_len];

				// Marshall argument num_columns
				if (num_columns == null)
				{
					// Wire order for this call: num_columns, the display-names flag, vec_values,
					// lang_code, then mid.
					send_buffer[send_buffer_index++] = 0;
				}
				else
				{
					send_buffer[send_buffer_index++] = (byte) 16;
					EFRPCUtility.int32ToBuffer (send_buffer, send_buffer_index, num_columns[0], their_comm_version, server_handle, fish_offset);
					send_buffer_index += 4;
				}

					// Marshall argument vec_display_names
					if (vec_display_names == null)
						send_buffer[send_buffer_index++] = 0;
					else
						send_buffer[send_buffer_index++] = (byte) 16;

					// Marshall argument vec_values
					if (null == vec_values)
					{
						send_buffer[send_buffer_index++] = 0;
					}
					else
					{
						send_buffer[send_buffer_index++] = (byte) 16;
							for (i = 0; i < num_columns[0]; i++)
							{
								if (vec_values[i] == null)
									send_buffer[send_buffer_index++] = 0;
								else
								{
									// Below version 2 no flag byte comes before a non-null value.
									if (their_comm_version >= 2)
										send_buffer[send_buffer_index++] = (byte) 16;

									bytestrlen_return = EFRPCUtility.bytestrlen (vec_values[i]);
									System.arraycopy (vec_values[i], 0, send_buffer, send_buffer_index, bytestrlen_return);
									if (their_comm_version >= 10 && fish_offset == 1)
										{
										send_buffer [send_buffer_index + bytestrlen_return] = (byte)0;
										// Call EFRPCUtility.encryptByte to encrypt
										for (int j = send_buffer_index; j < send_buffer_index + bytestrlen_return + 1; j++)
											send_buffer[j] = EFRPCUtility.encryptByte (send_buffer[j], server_handle);
										send_buffer_index += bytestrlen_return + 1;
										}
									else
										{
										send_buffer_index += bytestrlen_return;
										send_buffer[send_buffer_index++] = 0;
										}
								}
							}
					}

					// Marshall argument lang_code

					if (null == lang_code)
					{
						send_buffer[send_buffer_index++] = 0;
					}
					else
					{
						send_buffer[send_buffer_index++] = (byte) 16;

						bytestrlen_return = EFRPCUtility.bytestrlen (lang_code);
						System.arraycopy (lang_code, 0, send_buffer, send_buffer_index, bytestrlen_return);
						if (their_comm_version >= 10 && fish_offset == 1)
							{
							send_buffer [send_buffer_index + bytestrlen_return] = (byte)0;
							// Call EFRPCUtility.encryptByte to encrypt
							for (i = send_buffer_index; i < send_buffer_index + bytestrlen_return + 1; i++)
								send_buffer[i] = EFRPCUtility.encryptByte (send_buffer[i], server_handle);

							send_buffer_index += bytestrlen_return + 1;
							}
						else
							{
							send_buffer_index += bytestrlen_return;
							send_buffer[send_buffer_index++] = 0;
							}
					}
						// mid always goes last and takes 4 bytes.
						EFRPCUtility.int32ToBuffer (send_buffer, send_buffer_index, mid, their_comm_version, server_handle, fish_offset);
					send_buffer_index += 4;


				if (send_buffer_index != send_buffer_len)
					System.err.println ("PCAT_getRowForMID: ERROR: input_index " + send_buffer_index + " != input_length " + send_buffer_len);

				}
			else
				send_buffer = null;

			// If fingerprint arg error, then prepare returns
			int[] send_status = new int[1];
			send_status[0] = 0;

			if (fingerprint_arg_error != 0)
			{
				send_status[0] = -89;
				receive_buffer = null;
			}

			// Make the trpc_call

			if (server_handle.m_socket == null)
			{
				send_status[0] = -88;
				receive_buffer = null;
			}

			if (send_status[0] == 0)
			{
				if (this.trpc_blocking_PCAT_getRowForMID_fingerprint == 1) {
					receive_buffer = server_handle.m_socket.trpc_call ("PCAT_getRowForMID",
														send_buffer,
														send_status,
														their_comm_version,
														1,
														6,
														server_handle.timeout,
														0,
														fish_check_counter,
														"match",
														ticket);
				} else {
					receive_buffer = server_handle.m_socket.trpc_call ("PCAT_getRowForMID", 
																send_buffer,
																send_status,
																their_comm_version,
																1,
																6,
																server_handle.timeout,
																0,
																fish_check_counter,
																fingerprint_string_c_sig,
																ticket);
				}
				}



			// Handle the return send_status
			// Set return value in the event of a socket error.
			if (null != receive_buffer)
				receive_buffer_len = receive_buffer.length;
			else if (send_status[0] >= 0)
				send_status[0] = -1030;

			// Transmission errors
			if (send_status[0] < 0)
				{
				switch (send_status[0])
					{
					case -2:
						ret_server_status = -2;
						break;
					case -4:
						ret_server_status = -99;
						break;
					case -90:
						ret_server_status = -102;
						break;
					case -1027:
						ret_server_status = -103;
						break;
					case -1030:
						ret_server_status = -10;
						break;
					case -1035:
						ret_server_status = -60;
						break;
					case -89:
						ret_server_status = -41;
						break;
					case -88:
						ret_server_status = -12;
						break;
					case -87:
						ret_server_status = -24;
						break;
					default:
						ret_server_status = -100;
					}

				}

			// Error code returned from server
			if (send_status[0] >= 0)
				{
				// Unmarshall the return value
				ret_server_status = EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, their_comm_version, server_handle, fish_offset);
				// The reply holds the status, num_columns and display names only. vec_values is
				// input only, so nothing comes back for it.
				receive_buffer_index += 4;

				// Unmarshall argument num_columns
			if (num_columns != null)
				if (receive_buffer[receive_buffer_index++] == 0)
					num_columns = null;
				else
					{
					num_columns[0] = EFRPCUtility.bufferToint32(receive_buffer, receive_buffer_index, their_comm_version, server_handle, fish_offset);
					receive_buffer_index += 4;
					}
			else
				if (receive_buffer[receive_buffer_index++] != 0)
					receive_buffer_index += 4;

			// Unmarshall argument vec_display_names
			if (vec_display_names != null)
				if (receive_buffer[receive_buffer_index++] == 0)
					vec_display_names[0] = null;
				else
					{
					// A count larger than the bytes left is rejected with -3 before any
					// allocation.
					if (num_columns[0] > receive_buffer_len - receive_buffer_index)
						{
						System.err.println ("PCAT_getRowForMID: ERROR: num_columns " + num_columns[0] + " exceeds output_length " + receive_buffer_len);
						return (-3);
						}
					if (num_columns[0] <= 0)
						vec_display_names[0] = null;
					else
						vec_display_names[0] = new byte[num_columns[0]][];
					for (i = 0; i < num_columns[0]; i++)
						vec_display_names[0][i] = null; // initialize
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte to specify whether string is null
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 == 0)
							vec_display_names[0][i] = null;
						else
							{
							int[] arg_ret_str_len = new int[1];
							vec_display_names[0][i] = EFRPCUtility.bufferToString (receive_buffer, receive_buffer_index, t_zero_terminator, their_comm_version, server_handle, arg_ret_str_len, fish_offset);
							receive_buffer_index += arg_ret_str_len[0];
							}						
						}
					}
			else
				if (receive_buffer[receive_buffer_index++] != 0)
					for (i = 0; i < num_columns[0]; i++)
						{
						// If version >= 2, read a byte just to keep things in synch
						if (their_comm_version >= 2)
							_null_present_idx2 = receive_buffer[receive_buffer_index++];
						// If string is not null specified by _null_present byte or version < 2
						if (_null_present_idx2 != 0)
							{
							int[] temp_string_len = new int[1];
							receive_buffer_index += temp_string_len[0];
							}
						}

				// Check for parsing errors
				if (receive_buffer_index != receive_buffer_len)
					{
					System.err.println ("PCAT_getRowForMID: ERROR: output_index " + receive_buffer_index + " != output_length " + receive_buffer_len);
					ret_server_status = -3;
					}
				}
			}

		// The return value.
		return ret_server_status;

		}

		/**
		 * Fingerprint state for getRowForMID. It is kept apart from the other method's, and -1
		 * means not looked up yet.
		 */
		private int trpc_blocking_PCAT_getRowForMID_fingerprint = -1;


}
