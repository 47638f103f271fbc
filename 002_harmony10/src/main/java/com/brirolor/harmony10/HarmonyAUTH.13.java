package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class     HarmonyAUTH 
{

	public 
	int   trpc_blocking_AUTH_list(HarmonySessionHandle session_handle,
						 byte[] name_mask, 
						 int name_type, 
						 byte[] container_name, 
						 int container_type,  
						 byte[][][] matched_names,
						 int[] num_matched,
						 HarmonyNBTicket nbticket ) 
	{
		 
    int     elementPresent = 0;
    int     input_index = 0;
    byte [] input_buffer = null;

    int     output_length = 0;
    int     output_index = 0;
    byte [] output_buffer = null;
    int     status = 0;
    // Presence flag of each list item; stays 16 when the protocol sends no per-item flag
    byte    item_flag = 16;

	int     tempLength = 0;
    byte []  tempArray = null;
    
    HarmonyServerHandle server_handle = session_handle.server_handle;
    int trpc_version = -1;
    int encrypted_input = 0;
    
    int bail_error_during_encoding = 0;
    int ilist_item = 0;

	String fingerprint_md5_store = "18330326dfaf994c095a95d29b222ae6";
	String fingerprint_md5 = "54f490821edd4e1e232b196d5fc8ef89";
	// The lookup runs once per HarmonyAUTH instance and its result is kept in the field. A result
	// of 0 ends every later call with -99 before anything is encoded. A result of -2 is reset to
	// -1, so the next call looks it up again, while this call goes on.
	if(trpc_blocking_AUTH_list_fingerprint == -1)
	{
		trpc_blocking_AUTH_list_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(
																		fingerprint_md5_store,
																		fingerprint_md5 );
	}
	if(trpc_blocking_AUTH_list_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_AUTH_list_fingerprint == -2)
	{
		trpc_blocking_AUTH_list_fingerprint = -1;
	}

    if(session_handle.server_handle == null)
    {
		return -12;
    }



    /*
     *      Grab lock to keep the FISH state synchronized.
     */
    synchronized(server_handle.fish_state_mutex)
    {
		// The sequence number is taken under the lock, and the lock is held through encoding, the
		// call and decoding.
		long seqNum = EFRPCUtility.getFishCounter( server_handle );

		trpc_version = session_handle.server_handle.trpc_version;

		encrypted_input = session_handle.server_handle.encrypt;
		boolean zero_term_strings=(session_handle.server_handle.zero_terminator);
		
		/*
		 * Input layout: presence flags of num_matched and matched_names, container_type,
		 * container_name, name_type, name_mask and the secure handle.
		 */
		tempLength = 4 + 1 + (name_mask != null ? EFRPCUtility.bytestrlen(name_mask) + 1 : 0)
				+ 4 + 1 + (container_name != null ? EFRPCUtility.bytestrlen(container_name) + 1 : 0)
				+ 4 + 1 + 1;

		// tempLength is at least 16, so the buffer is always allocated. For example, a name_mask
		// of "ab" with container_name null gives 16 + 3 = 19 bytes.
		if(tempLength > 0)
			input_buffer = new byte[tempLength];

	    // Presence flags: 0 = absent, 16 = present
	    if(num_matched == null)
	    {
	      input_buffer[input_index++] = 0;
	      	} else {
	      input_buffer[input_index++] = 16;
	    }

		if (matched_names == null) 
		{
			input_buffer[input_index++] = 0;
		} 
		else 
		{
			input_buffer[input_index++] = 16;
		}

	    /*
	      INT containerType        / * Type of container/service name * /
	    */
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, container_type, trpc_version, server_handle, encrypted_input);
		input_index += 4;

	    /*
	      CONST BYTE  *containerName        / * Name of container/service name * /
	    */
		if (container_name == null) {
			input_buffer[input_index++] = 0;
		} else {
			input_buffer[input_index++] = 16;

			int bytestrLength = EFRPCUtility.bytestrlen( container_name );
			System.arraycopy( container_name, 0, input_buffer, input_index, bytestrLength );
			// With version 10 or later and encryption on, the terminating zero is written first
			// and encrypted together with the string. Otherwise the zero is appended unencrypted.
			// Either way the field takes bytestrLength + 1 bytes, which matches tempLength. Bytes
			// after the first zero in the source are not sent.
			if ( trpc_version >= 10 && encrypted_input == 1)
			{
				input_buffer[input_index + bytestrLength] = 0;
				for ( int q = input_index; q < input_index + bytestrLength + 1; q++ )
				{
					input_buffer[q] = EFRPCUtility.encryptByte( input_buffer[q], server_handle );
				}
				input_index += bytestrLength + 1;
			} else {
				input_index += bytestrLength;
				input_buffer[input_index++] = 0;
			}

		}

		/*
	      INT nameType  	/  Type of name/attribute/alias * /
	    */
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, name_type, trpc_version, server_handle, encrypted_input);
		input_index += 4;


	    /*
	      CONST BYTE  *name_mask  / * name/attribute/alias mask * /
	    */
		if (name_mask == null) {
			input_buffer[input_index++] = 0;
		} else {
			input_buffer[input_index++] = 16;

			int bytestrLength = EFRPCUtility.bytestrlen( name_mask );
			System.arraycopy( name_mask, 0, input_buffer, input_index, bytestrLength );
			if ( trpc_version >= 10 && encrypted_input == 1)
			{
				input_buffer[input_index + bytestrLength] = 0;
				for ( int q = input_index; q < input_index + bytestrLength + 1; q++ )
				{
					input_buffer[q] = EFRPCUtility.encryptByte( input_buffer[q], server_handle );
				}
				input_index += bytestrLength + 1;
			} else {
				input_index += bytestrLength;
				input_buffer[input_index++] = 0;
			}
		}

		/*
	       SHANDLE sessionHandle
	    */

		EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypted_input);
		input_index += 4;

		
		/* This information notifies that something went wrong
		 with the encoding functions above the line...
		 */
		if (input_index != tempLength) {
			System.err.println("AUTH_list: ERROR: input_index " + 
					input_index + 
					" != input_length " + tempLength);
		}

		int[]	callError = new int[1];
		callError[0] = 0;

		if ( bail_error_during_encoding != 0 ) 
		{
			callError[0] = -89;
			output_buffer = null;
		}
		// A missing socket overrides any earlier encoding error with -88, which maps to status
		// -12.
		if(session_handle.server_handle.m_socket == null) 
		{
			callError[0] = -88;
			output_buffer = null;
		}
		if(callError[0] == 0)
		{
			/**
			 * INVOKE THE RPC
			 */
			if(trpc_blocking_AUTH_list_fingerprint == 1)
			{
			   	output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_list", input_buffer, callError, trpc_version, 
							  1,
							  15, 
							  session_handle.server_handle.timeout,
							  0,
							  seqNum,
							  "match",
							  nbticket
								);
			}
			else
			{
				output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_list", input_buffer, callError, trpc_version, 
							  1,
							  15, 
							  session_handle.server_handle.timeout,
							  0,
							  seqNum,
							  fingerprint_md5,
							  nbticket
							  );
			}
			
			
		}
		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		}
		else
		{
			// No data came back, so a non-negative result is turned into an error.
			if ( callError[0] >= 0 ) 
			{
				callError[0] = -1030;
			}
		}
		
	
		if (callError[0] < 0) 
		{

			// Storing the error in output_length makes the decode branch below skip itself. Known
			// codes are mapped, for example -1030 to -10 and -88 to -12; any other negative code
			// becomes -100.
			output_length = callError[0];
			
			if(output_length == -2) {
				status = -2;
			} else if(output_length == -4) {
				status = -99;
			} else if(output_length == -90) {
				status = -102;
			} else if(output_length == -1027) {
				status = -103;
			} else if(output_length == -1030) {
				status = -10;
			} else if(output_length == -1035) {
				status = -60;
			} else if(output_length == -89) {
				status = -41;
			} else if(output_length == -88) {
				status = -12;
			} else if(output_length == -87) {
				status = -24;
			} else {
				status = -100;
			}
		}
		// Decodes if buffer data is returned from RPC call
		if(output_length >= 0) {
			tempArray = output_buffer;
	
			/*******************************************
			 * Decode the function return status.
			 */
			status = EFRPCUtility.bufferToint32( tempArray, output_index, trpc_version, server_handle, encrypted_input );
			output_index += 4;
			
			/**********************************
			 * Decode the return argument values.
			 */
			if (num_matched != null) 
			{
				// The reply has its own presence byte. When it is 0, only the local reference is
				// dropped and the caller's num_matched[0] is left as it was.
				elementPresent = tempArray[output_index++];
				if (elementPresent == 0) 
				{
					num_matched = null;
				} 
				else 
				{
					num_matched[0] = EFRPCUtility.bufferToint32( tempArray, output_index, trpc_version, server_handle, encrypted_input );
					output_index += 4;
				}
			}
			else
			{
				// When the caller passed null, the count is still consumed if present, so the
				// offsets of the fields that follow stay aligned.
				elementPresent = tempArray[output_index++];
				if (elementPresent != 0)
				{
					output_index += 4;
				}
			}
			if (matched_names != null) 
			{
				elementPresent = tempArray[output_index++];
				if (elementPresent == 0) 
				{
					matched_names[0] = null;
				} 
				else if (num_matched[0] > output_length - output_index)
				{
					// A count larger than the remaining reply bytes is rejected with -3 before any
					// array is sized from it.
					matched_names[0] = null;
					status = -3;
				}
				else 
				{
				   // A count of zero or less leaves matched_names[0] null, and the item loop below
				   // does not run.
				   if(num_matched[0] <= 0)
				   {
				       matched_names[0] = null;
				   }
				   else
				   {
				       matched_names[0] = new byte[num_matched[0]][];
				   }
					for(int bufI=0;bufI<num_matched[0];bufI++)
					{
					}
				   for (ilist_item = 0; ilist_item < num_matched[0]; ilist_item++) 
				   {
					   // From version 2, each item starts with a presence byte. If the reply ends
					   // first, status becomes -3 and the loop stops, leaving the remaining
					   // entries null. Earlier versions send no flag, so item_flag stays 16 and
					   // every item is read as a string.
					   if (trpc_version >= 2)
					   {
						 if (output_index >= output_length)
						 {
							 status = -3;
							 break;
						 }
			             item_flag = tempArray[output_index++];
					   }
					   if( item_flag == 0)
					   {
						   matched_names[0][ilist_item] = null;
					   }
					   else
					   {
							int[] maxStrSize = new int[1];
							// bufferToString reports in maxStrSize how many bytes it consumed, and
							// that count moves output_index to the next item.
							matched_names[0][ilist_item] = EFRPCUtility.bufferToString( tempArray, output_index, zero_term_strings, trpc_version, server_handle, maxStrSize, encrypted_input );
							output_index += maxStrSize[0];
					   }	       
				    }
				}
			}
			else
			{
				elementPresent = tempArray[output_index++];
				if (elementPresent != 0 && num_matched[0] <= output_length - output_index)
				{		
					for (ilist_item = 0; ilist_item < num_matched[0]; ilist_item++) 
					{
					   if (trpc_version >= 2)
					   {
						 if (output_index >= output_length)
						 {
							 status = -3;
							 break;
						 }
			             item_flag = tempArray[output_index++];
					   }
					   if( item_flag != 0)
					   {
							int[] maxStrSize = new int[1];
							output_index += maxStrSize[0];
					   }
				    }
				}
			} /* End of check for return argument. */
	
			// Any bytes left over, or an overrun, turn the result into -3, even when the server's
			// own status was success.
			if (output_index != output_length) 
			{
				System.err.println("AUTH_list: ERROR: output_index " + 
						output_index + 
						" != output_length " + output_length);
				status = -3;
			}
	
		} // end of decode return argument values
    }
		return status;

	}

    /* Cached result of the fingerprint lookup; -1 means it has not been looked up yet. */
    private int trpc_blocking_AUTH_list_fingerprint = -1;

    /**
     * NON-BLOCKING FUNCTION
     */
    public static class trpc_nonblocking_AUTH_list extends Thread
    {
        HarmonySessionHandle session_handle;
        byte [] name_mask;
        int name_mask_is_null;
        int  name_type;
        byte [] container_name;
        int container_name_is_null;
        int container_type; 
        byte [][][]matched_names;
        int matched_names_is_null;
        int []num_matched;
        int num_matched_is_null;
        int trpc_use_backwards;
        HarmonyNBTicket nbticket;
        /**
         * Calls go through the owning instance, so the thread shares that instance's cached
         * fingerprint.
         */
        private final HarmonyAUTH owner;

        public trpc_nonblocking_AUTH_list(HarmonyAUTH owner, HarmonySessionHandle session_handle,byte [] name_mask,int  name_type,byte [] container_name,
                            int container_type,byte [][][]matched_names,int []num_matched,HarmonyNBTicket nbticket,
                            int trpc_use_backwards)
        {
            super("trpc_nonblocking_AUTH_list_thread");
            this.owner = owner;
			name_mask_is_null=0;
			container_name_is_null=0;
			matched_names_is_null=0;
			num_matched_is_null=0;
            this.session_handle=session_handle;
            this.name_mask=name_mask;
            this.name_type=name_type;
            this.container_name=container_name;
            this.container_type=container_type;
            this.matched_names=matched_names;
            this.num_matched=num_matched;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void free()
        {
            session_handle = null;
            name_mask = null;
            container_name = null;
            matched_names = null;
            nbticket = null;
        }

        /**
         * pump the method to run in the thread
         */
        public void run()
        {
            int ret_val;
			// In backwards mode the call goes to BridgeAUTH instead of the RPC path.
			if(trpc_use_backwards == 0 ) {		 
                ret_val = owner.trpc_blocking_AUTH_list(
										session_handle, 
										name_mask, 
										name_type,
										container_name,
										container_type,
										matched_names,
										num_matched,
										nbticket);
        	} else {
				BridgeAUTH bridge = new BridgeAUTH();
                 ret_val = bridge.list(
				 							session_handle, 
											name_mask, 
											name_type,
											container_name,
											container_type,
											matched_names,
											num_matched,
											nbticket
				               );
			}
			// The ticket receives the return value before free() drops the references.
			if ( nbticket != null ) 
			{
                nbticket.finished(ret_val);
			}

	    	this.free();
        }
    }

    /**
     * Runs AUTH_list; waits for the result when no ticket is given.
     */
    public int list(HarmonySessionHandle session_handle,byte [] name_mask,int  name_type,byte [] container_name,
                            int container_type,byte [][][]matched_names,int []num_matched,HarmonyNBTicket nbticket)
    {
        int ret_val = 0;
        int trpc_use_backwards=0;
        int blocking = 0;
        // Backwards mode is taken only when a server handle exists and has its backwards flag set.
        if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards))
        {
            trpc_use_backwards=1;
        }

		if (blocking == 0)
		{

		    // With no ticket, the call runs on a new thread with a private ticket. block() waits
		    // for it, and the result is read back from progress[0] of check_progress.
		    if(nbticket == null)
		    {
				if(trpc_use_backwards == 0) {	
					HarmonyNBTicket bticket = new HarmonyNBTicket();
					Thread pumpThread = new trpc_nonblocking_AUTH_list(this, session_handle, name_mask, 
							name_type,container_name,container_type,matched_names,num_matched,bticket,trpc_use_backwards);
					pumpThread.start();
					bticket.block();
					bticket.cancel();
					double[] percent = new double[1];
					int[] handle = new int[1];
					int[] progress = new int[1];
					bticket.check_progress(percent, handle, progress);
					ret_val = progress[0];
				} else {
					// In backwards mode with no ticket, the bridge is called on the current
					// thread.
					BridgeAUTH bridge = new BridgeAUTH();
            		ret_val = bridge.list(session_handle, name_mask, name_type,container_name,
                            container_type,matched_names,num_matched,nbticket);
				}
			} else {
				// With a ticket, this returns 0 at once. The thread is handed to the server handle
				// through addFunction and is not started here. The result arrives through the
				// ticket's finished().
				ret_val = 0;
				nbticket.server_handle = session_handle.server_handle;
				trpc_nonblocking_AUTH_list pumpThread = new trpc_nonblocking_AUTH_list( this , session_handle, name_mask, name_type,
						container_name,container_type,matched_names,num_matched,nbticket, trpc_use_backwards);

				session_handle.server_handle.addFunction(pumpThread);
				
			}
		}
        return ret_val;
    }
	
	public 
	int   trpc_blocking_AUTH_setAttributes(HarmonySessionHandle session_handle,
						 byte[] name, 
						 int type, 
						 HarmonyAttributes attrs, 
						 HarmonyNBTicket nbticket ) 
	{
		 
    int     input_index = 0;
    byte [] input_buffer = null;

    int     output_length = 0;
    int     output_index = 0;
    byte [] output_buffer = null;
    int     status = 0;

	int     tempLength = 0;
    byte []  tempArray = null;
    
    HarmonyServerHandle server_handle = session_handle.server_handle;
    int trpc_version = -1;
    int encrypted_input = 0;
    
    int bail_error_during_encoding = 0;

	String fingerprint_md5_store = "9979f075c8c77ef18e13d9d8369b6804";
	String fingerprint_md5 = "bb6265a33cbb0aee6ee9cbcca5500e6d";
	if(trpc_blocking_AUTH_setAttributes_fingerprint == -1)
	{
		trpc_blocking_AUTH_setAttributes_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(
																		fingerprint_md5_store,
																		fingerprint_md5 );
	}
	if(trpc_blocking_AUTH_setAttributes_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_AUTH_setAttributes_fingerprint == -2)
	{
		trpc_blocking_AUTH_setAttributes_fingerprint = -1;
	}

    if(session_handle.server_handle == null)
    {
		return -12;
    }



    /*
     *      Grab lock to keep the FISH state synchronized.
     */
    synchronized(server_handle.fish_state_mutex)
    {
		long seqNum = EFRPCUtility.getFishCounter( server_handle );

		trpc_version = session_handle.server_handle.trpc_version;

		encrypted_input = session_handle.server_handle.encrypt;
		
		/*
		 * Input layout: attrs, type, name and the secure handle.
		 */
		tempLength = 4 + 1 + (name != null ? EFRPCUtility.bytestrlen(name) + 1 : 0)
				+ 4 + 1 + (attrs != null ? attrs.trpc_CLIENT_tally_struct_HarmonyAttributes_size(attrs, trpc_version) : 0);

		// tempLength is at least 10. For example, a name of "ab" with attrs null gives 10 + 3 = 13
		// bytes.
		if(tempLength > 0)
			input_buffer = new byte[tempLength];

		// Presence flags: 0 = absent, 16 = present
		if (attrs == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = 16;
				// The struct encoder returns the index just past what it wrote, and that value
				// replaces input_index.
				input_index = attrs.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(
						attrs, trpc_version, input_buffer, input_index, server_handle, encrypted_input   );
		}

		/*
		  INT type        / * Type of attribute to set * /
		*/
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, type, trpc_version, server_handle, encrypted_input);
		input_index += 4;


		/*
	      CONST BYTE  * name        / * Name of attribute to set * /
	    */

		if (name == null) 
		{
			// A null name still writes its absent flag, so the length check holds. However, it
			// marks the encoding as failed, so no RPC is sent and the result is -41 (from -89),
			// unless a missing socket changes it to -12.
			bail_error_during_encoding=1;
			input_buffer[input_index++] = 0;
		} 
		else 
		{
			input_buffer[input_index++] = 16;

			int bytestrLength = EFRPCUtility.bytestrlen( name );
			System.arraycopy( name, 0, input_buffer, input_index, bytestrLength );
			if ( trpc_version >= 10 && encrypted_input == 1)
			{
				input_buffer[input_index + bytestrLength] = 0;
				for ( int q = input_index; q < input_index + bytestrLength + 1; q++ )
				{
					input_buffer[q] = EFRPCUtility.encryptByte( input_buffer[q], server_handle );
				}
				input_index += bytestrLength + 1;
			} else {
				input_index += bytestrLength;
				input_buffer[input_index++] = 0;
			}

		}

		/*
	       SHANDLE sessionHandle
	    */

		EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypted_input);
		input_index += 4;

		
		/* This information notifies that something went wrong
		 with the encoding functions above the line...
		 */
		if (input_index != tempLength) {
			System.err.println("AUTH_setAttributes: ERROR: input_index " + 
					input_index + 
					" != input_length " + tempLength);
		}

		int[]	callError = new int[1];
		callError[0] = 0;

		// Only a null name sets this flag.
		if ( bail_error_during_encoding != 0 ) 
		{
			callError[0] = -89;
			output_buffer = null;
		}
		if(session_handle.server_handle.m_socket == null) 
		{
			callError[0] = -88;
			output_buffer = null;
		}
		if(callError[0] == 0)
		{
			/**
			 * INVOKE THE RPC
			 */
			if(trpc_blocking_AUTH_setAttributes_fingerprint == 1)
			{
			   	output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_setAttributes", input_buffer, callError, trpc_version, 
							  1,
							  15, 
							  session_handle.server_handle.timeout,
							  0,
							  seqNum,
							  "match",
							  nbticket
								);
			}
			else
			{
				output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_setAttributes", input_buffer, callError, trpc_version, 
							  1,
							  15, 
							  session_handle.server_handle.timeout,
							  0,
							  seqNum,
							  fingerprint_md5,
							  nbticket
							  );
			}
			
			
		}
		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		}
		else
		{
			// No data came back, so a non-negative result is turned into an error.
			if ( callError[0] >= 0 ) 
			{
				callError[0] = -1030;
			}
		}
		
	
		if (callError[0] < 0) 
		{

			output_length = callError[0];
			
			if(output_length == -2) {
				status = -2;
			} else if(output_length == -4) {
				status = -99;
			} else if(output_length == -90) {
				status = -102;
			} else if(output_length == -1027) {
				status = -103;
			} else if(output_length == -1030) {
				status = -10;
			} else if(output_length == -1035) {
				status = -60;
			} else if(output_length == -89) {
				status = -41;
			} else if(output_length == -88) {
				status = -12;
			} else if(output_length == -87) {
				status = -24;
			} else {
				status = -100;
			}
		}
		// Decodes if buffer data is returned from RPC call
		if(output_length >= 0) {
			tempArray = output_buffer;
	
			/*******************************************
			 * Decode the function return status.
			 */
			status = EFRPCUtility.bufferToint32( tempArray, output_index, trpc_version, server_handle, encrypted_input );
			output_index += 4;
			// This reply holds nothing but the status, so any extra bytes give -3.
			if (output_index != output_length) 
			{
				System.err.println("AUTH_setAttributes: ERROR: output_index " + 
						output_index + 
						" != output_length " + output_length);
				status = -3;
			}
	
		} // end of decode return argument values
    }
		return status;

	}

    /* Cached result of the fingerprint lookup; -1 means it has not been looked up yet. */
    private int trpc_blocking_AUTH_setAttributes_fingerprint = -1;

    /**
     * NON-BLOCKING FUNCTION
     */
    public static class trpc_nonblocking_AUTH_setAttributes extends Thread
    {
        HarmonySessionHandle session_handle;
        byte [] name;
        int name_is_null;
        int  type;
        HarmonyAttributes attrs;
        int attrs_is_null;
        int trpc_use_backwards;
        HarmonyNBTicket nbticket;
        private final HarmonyAUTH owner;

        public trpc_nonblocking_AUTH_setAttributes(HarmonyAUTH owner, HarmonySessionHandle session_handle,byte [] name,int  type,HarmonyAttributes attrs,HarmonyNBTicket nbticket,
                            int trpc_use_backwards)
        {
            super("trpc_nonblocking_AUTH_setAttributes_thread");
            this.owner = owner;
			name_is_null=0;
			attrs_is_null=0;
            this.session_handle=session_handle;
            this.name=name;
            this.type=type;
            this.attrs=attrs;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void free()
        {
            session_handle = null;
            name = null;
            attrs = null;
            nbticket = null;
        }

        /**
         * pump the method to run in the thread
         */
        public void run()
        {
            int ret_val;
			if(trpc_use_backwards == 0 ) {		 
                ret_val = owner.trpc_blocking_AUTH_setAttributes(
										session_handle, 
										name, 
										type,
										attrs,
										nbticket);
        	} else {
				BridgeAUTH bridge = new BridgeAUTH();
                 ret_val = bridge.setAttributes(
				 							session_handle, 
											name, 
											type,
											attrs,
											nbticket
				               );
			}
			if ( nbticket != null ) 
			{
                nbticket.finished(ret_val);
			}

	    	this.free();
        }
    }

    /**
     * Runs AUTH_setAttributes; waits for the result when no ticket is given.
     */
    public int setAttributes(HarmonySessionHandle session_handle,byte [] name,int  type,HarmonyAttributes attrs,HarmonyNBTicket nbticket)
    {
        int ret_val = 0;
        int trpc_use_backwards=0;
        int blocking = 0;
        if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards))
        {
            trpc_use_backwards=1;
        }

		if (blocking == 0)
		{

		    // With no ticket, the call runs on a new thread with a private ticket, and the result
		    // is read back from progress[0] once block() returns.
		    if(nbticket == null)
		    {
				if(trpc_use_backwards == 0) {	
					HarmonyNBTicket bticket = new HarmonyNBTicket();
					Thread pumpThread = new trpc_nonblocking_AUTH_setAttributes(this, session_handle, name, 
							type,attrs,bticket,trpc_use_backwards);
					pumpThread.start();
					bticket.block();
					bticket.cancel();
					double[] percent = new double[1];
					int[] handle = new int[1];
					int[] progress = new int[1];
					bticket.check_progress(percent, handle, progress);
					ret_val = progress[0];
				} else {
					BridgeAUTH bridge = new BridgeAUTH();
            		ret_val = bridge.setAttributes(session_handle, name, type,attrs,nbticket);
				}
			} else {
				// With a ticket, this returns 0 at once. The queued thread reports the result
				// through the ticket.
				ret_val = 0;
				nbticket.server_handle = session_handle.server_handle;
				trpc_nonblocking_AUTH_setAttributes pumpThread = new trpc_nonblocking_AUTH_setAttributes( this , session_handle, name, type,
						attrs,nbticket, trpc_use_backwards);

				session_handle.server_handle.addFunction(pumpThread);
				
			}
		}
        return ret_val;
    }
}
