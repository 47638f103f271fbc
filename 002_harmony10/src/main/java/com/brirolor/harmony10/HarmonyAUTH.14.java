package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyAUTH
{
    //*************************************************************************
    //* 
    //* AUTH_getAttributes()
    //* 
    //*************************************************************************
    public int trpc_blocking_AUTH_getAttributes(
        final HarmonySessionHandle handle,
        final byte[] name,
        final int type,
        final HarmonyAttributes[] attrsP,
        final HarmonyNBTicket nbticket)
    {
        final int methodNumber = 15;
        byte[] output = null;
        int position = 0;

        final byte[] name_arg = name;
        
        final int type_arg = type;
        
        final HarmonyAttributes[] attrs_arg_attrsP = attrsP;

        String thumbprint = null;
        String hash_results = null;

	// Fingerprint state, looked up once:
	// -1 means not looked up yet
	// 0 means no match
	// 1 means hash match
	
	thumbprint = "f68a408afdf906822f17c2ff335e5e0d";
	hash_results = "65b1bc9420726d40dba58b7df2c242a0";
	
	// The fingerprint result is cached in a field of this HarmonyAUTH instance, not of the server
	// handle. Every server handle used through this instance shares one cached result. Only -1
	// triggers a lookup, so after the first lookup every later call reuses its answer.
	if(trpc_blocking_AUTH_getAttributes_fingerprint == -1)
	{
	    trpc_blocking_AUTH_getAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(thumbprint, hash_results);
	}
	
	// A 0 result returns -99 before anything is written or sent. A socket result of -4 is also
	// mapped to -99 below, so callers cannot tell the two apart.
	if(trpc_blocking_AUTH_getAttributes_fingerprint == 0)
	{
	    return -99;
	}
	
	// A -2 result does not stop this call. It goes on with the state reset to -1, so the request
	// below carries hash_results instead of "match", and the next call looks up again.
	if(trpc_blocking_AUTH_getAttributes_fingerprint == -2)
	{
	    // Force a new lookup next time
	    trpc_blocking_AUTH_getAttributes_fingerprint = -1;
	}	    

        if (handle.server_handle == null)
        {
            return -12;
        }
        
        //************************
        //* Create input argument and send input information.
        //************************
        {
            long fish_counter;
            
            // Everything from reading the fish counter through sending and decoding runs while
            // holding fish_state_mutex. Calls sharing one server handle therefore run one at a
            // time, and each counter value stays paired with its own request.
            synchronized (handle.server_handle.fish_state_mutex)
            {
                fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);
            
                int output_length = 0;
                int output_position = 0;
                byte[] input = null;
                
                // Initialize the return value to OK status (error if < 0)
                int error_from_server = 0;

        	// Need to take a peek at how the server is doing
        	final int trpc_version = handle.server_handle.trpc_version;
        	final int encrypt = handle.server_handle.encrypt;
        	final boolean zero_terminator = handle.server_handle.zero_terminator;

                // Size is summed in a different order than the bytes are written. Only the total
                // has to match. For name "abc" (bytestrlen 3): 4 + 1 + (3 + 1) + 4 + 1 = 14. That
                // is the attrs flag 1, type 4, name flag 1, "abc" plus terminator 4, and
                // secureHandle 4.
                int input_length = 0;

                // Write byte input_size and data to be used for type
        	{{{{{input_length += 4;}}}}}

		// Account for the one byte pointer flag
        	{{{{{input_length += 1;}}}}}

                // Write byte input_size and data to be used for name, including the zero terminator
                if(name_arg != null)
                {
                    input_length += EFRPCUtility.bytestrlen(name) + 1;
                }

                // Write byte input_size and data to be used for secureHandle
        	{{{{{input_length += 4;}}}}}

		// Account for the one byte pointer flag
        	{{{{{input_length += 1;}}}}}

                //
                // Create input buffer
                //
                if(input_length > 0)
                {
                    // The fixed fields alone make at least 10 bytes, so a buffer is always
                    // allocated here.
                    input = new byte[input_length];
                }
                else
                {
                    input = null;
                }
        	 
                //
                // Stuff in the bytes here.
                //

                // Write pointer byte fields
                if(attrsP == null)
                {
                    // Null value for attrs
                    input[position++] = (byte)0x00;
                }
                else
                {
                    // Non-null value for attrs
                    input[position++] = (byte)0x10;
                }

                EFRPCUtility.int32ToBuffer(input, position, type_arg, trpc_version, handle.server_handle, encrypt);
                position += 4;

                // Check for null byte array
                boolean byte_array_is_null = (name_arg == null);
                
                if(name == null)
                {
                    // Null value for name
                    input[position++] = (byte)0x00;
                }
                else
                {
                    // Non-null value for name
                    input[position++] = (byte)0x10;

                    // Write the byte payload
                    int name_length = EFRPCUtility.bytestrlen(name);
                    System.arraycopy(name, 0, input, position, name_length);
                    // Both branches advance position by name_length + 1. The buffer layout is the
                    // same whether or not bytes are encrypted. Only version 10 and later with
                    // encrypt == 1 encrypts, and then the terminator byte is encrypted too.
                    if (trpc_version >= 10 && encrypt == 1)
                    {
                        // Encrypt the string together with its zero terminator
                        input[position + name_length] = 0;
                        for (int index = position; index < position + name_length + 1; index++)
                        {
                            input[index] = EFRPCUtility.encryptByte(input[index], handle.server_handle);
                        }
                        position += name_length + 1;
                    }
                    else
                    {
                        position += name_length;
                        input[position++] = 0;
                    }
                }

        	// Write the secureHandle
        	EFRPCUtility.int32ToBuffer(input, position, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
        	position += 4;

                // Sanity check: is the output location at the end of the buffer?
                if (position != input_length)
                {
                    System.err.println("AUTH_getAttributes: ERROR: input_index " + 
                        position + " != input_length " + input_length);
                }
	        int[] socket_ret_val = new int[1];
	        socket_ret_val[0] = 0;
                
                // A null name is rejected here, after the buffer is built, and nothing is sent. It
                // surfaces to the caller as -41 through the mapping below. The socket check comes
                // second, so a missing socket (-88, mapped to -12) takes precedence.
                if (byte_array_is_null)
                {
                    socket_ret_val[0] = -89;
                    output = null;
                }
                if(handle.server_handle.m_socket == null)
                {
                    socket_ret_val[0] = -88;
                    output = null;
                }

                // Call the function across the socket
                if(socket_ret_val[0] == 0)
                {
                    // The server receives "match" only once the fingerprint lookup returned 1.
                    // Otherwise the expected hash string is passed along with the call.
                    if (trpc_blocking_AUTH_getAttributes_fingerprint == 1)
                    {
                        output = handle.server_handle.m_socket.trpc_call("AUTH_getAttributes", input, socket_ret_val, trpc_version, 1, methodNumber, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                    }
                    else
                    {
                        output = handle.server_handle.m_socket.trpc_call("AUTH_getAttributes", input, socket_ret_val, trpc_version, 1, methodNumber, handle.server_handle.timeout, 0, fish_counter, hash_results, nbticket);
                    }
                }

                // A null reply with no socket error becomes -1030, which the table below maps to
                // -10.
                if (output != null)
                {
                    // Set the output length
                    output_length = output.length;
                }
                else if (socket_ret_val[0] >= 0)
                {
                    // Did not get expected output from the method call,
                    // however the socket call did not return an error.
                    socket_ret_val[0] = -1030;
                }
                
                //************************
                //* Determine return value and fill in any output values
                //************************
                
                if (socket_ret_val[0] < 0)
                {
                    // A negative length marks the output as not decodable
                    output_length = socket_ret_val[0];
                    // Socket codes are translated into caller-facing codes. Any negative code not
                    // listed becomes -100.
                    switch(socket_ret_val[0])
                    {
                    case -2: error_from_server = -2;
                        break;
                    case -4: error_from_server = -99;
                        break;
                    case -90: error_from_server = -102;
                        break;
                    case -1027: error_from_server = -103;
                        break;
                    case -1030: error_from_server = -10;
                        break;
                    case -1035: error_from_server = -60;
                        break;
                    case -89: error_from_server = -41;
                        break;
                    case -88: error_from_server = -12;
                        break;
                    case -87: error_from_server = -24;
                        break;
                    default: error_from_server = -100;
                        break;
                }
                }

		// Only try to decode the buffer if non-negative buffer size
                if(output_length >= 0)
                {
                // Read the error field
                error_from_server = EFRPCUtility.bufferToint32(output, output_position, trpc_version, handle.server_handle, encrypt);
                output_position += 4;

                // Only decode if non-null output parm
                if(attrsP != null)
                {	
                	//* Decode the pointer flag for attrs

                        if(output[output_position++] == 0)
                        {
                            // A zero flag means the server returned no attributes, and the
                            // caller's slot is cleared.
                            attrs_arg_attrsP[0] = null;
                        }
                        else
                        {
        	    // A fresh object is decoded into, replacing whatever the caller had in attrsP[0].
        	    // The decoder returns the position just past the struct.
        	    attrs_arg_attrsP[0] = new HarmonyAttributes();

                // Read the byte payload
                output_position = attrsP[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrsP[0], zero_terminator, trpc_version, output, output_position, 0, 6, handle.server_handle, encrypt);
                        }
                }
                else
                {
                	//* Decode the pointer flag for attrs

                        if(output[output_position++] != 0)
                        {
                // Read the byte payload
                output_position = attrsP[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrsP[0], zero_terminator, trpc_version, output, output_position, 1, 6, handle.server_handle, encrypt);
                        }
                }
                
		// Any bytes left over, or missing, replace the server's result with -3.
		if (output_position != output_length)
		{
		    System.err.println("AUTH_getAttributes: ERROR: output_index " + output_position + " != output_length " + output_length);
		    error_from_server = -3;
		}
		}
                // Return value from server based on custom mapping
		return error_from_server;
            }
        }
    }

    /**
     * The fingerprint states are -1 (not looked up), 0 (no match), 1 (match) and -2 (retry on the
     * next call). Reads and writes of this field are not synchronized.
     */
    private int trpc_blocking_AUTH_getAttributes_fingerprint = -1;

    public static class trpc_nonblocking_AUTH_getAttributes extends Thread
    {
        HarmonySessionHandle handle;
        byte[] name;
        int type;
        HarmonyAttributes[] attrs;
        HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        // Keep track if the parameter value was a null
        int name_is_null = 0;
        int attrs_is_null = 0;

        private final HarmonyAUTH nbcaller;
        
        public trpc_nonblocking_AUTH_getAttributes(
            HarmonyAUTH caller,
            final HarmonySessionHandle handle,
            final byte[] name,
            final int type,
            final HarmonyAttributes[] attrs,
            final HarmonyNBTicket nbticket,
	    final int trpc_use_backwards)
        {
            // Set the name of this thread
            super("trpc_nonblocking_AUTH_getAttributes_thread");
            
            nbcaller = caller;
            
            this.name_is_null = 0;
            this.attrs_is_null = 0;

            this.handle = handle;
            this.name = name;
            this.type = type;
            this.attrs = attrs;
            this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * This drops references to the arguments and ticket once the thread has reported, so a
         * thread object kept by a queue holds no buffers.
         */
        public void free()
        {
            this.handle = null;
            this.name = null;
            this.attrs = null;
            this.nbticket = null;
        }
        
        /**
         * The ticket is told the status before free() clears it. That order must be kept, or
         * finished() would be skipped.
         */
        public void run()
        {
            int status = 0;
	    if(trpc_use_backwards == 0)
	    {
            status = nbcaller.trpc_blocking_AUTH_getAttributes(
                handle,
                name,
                type,
                attrs,
                nbticket);
	    }
	    else
	    {
	    status = (new BridgeAUTH()).getAttributes(
                handle,
                name,
                type,
                attrs,
                nbticket);	    
	    }
            if (nbticket != null)
            {
                nbticket.finished(status);
            }
            free();
        }
        
    }

    /**
     * Three paths exist. With no ticket and backwards mode, the bridge runs on the caller's
     * thread. With no ticket otherwise, a worker thread runs the call and this thread waits on a
     * temporary ticket. With a ticket, the call is queued and 0 is returned at once, with the real
     * status delivered through the ticket.
     */
    public int getAttributes(
        HarmonySessionHandle handle,
        byte[] name,
        int type,
        HarmonyAttributes[] attrs,
        HarmonyNBTicket nbticket)
    {
        int error_from_server = 0;
	int trpc_use_backwards = 0;

	// Check if we should run backwards
	if (handle.server_handle != null && handle.server_handle.backwards)
	{
	    trpc_use_backwards = 1;
	}
	
	int force_blocking = 0;
        if(force_blocking == 0)
        {
            if(nbticket == null)
            {
	        if(trpc_use_backwards != 0)
		{
                    error_from_server = (new BridgeAUTH()).getAttributes(handle, name, type, attrs, nbticket);
		}
		else
		{
                    // Create a temporary ticket
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
        	    
                    // Non-blocking
                    (new trpc_nonblocking_AUTH_getAttributes(this, handle, name, type, attrs, temp_ticket, trpc_use_backwards)).start();
        	    
                    // Let the temporary ticket do the blocking
                    temp_ticket.block();
        	    
                    temp_ticket.cancel();
                    
                    double[] unused_pledge_value = new double[1];
                    int[] non_blocking_status = new int[1];
                    int[] thread_error_id = new int[1];
        	    
                    // The thread should have finished running by now, so pass values back to the user!
                    temp_ticket.check_progress(unused_pledge_value, non_blocking_status, thread_error_id);
                    
                    // The blocking result comes from the thread error slot of the temporary
                    // ticket, which the worker filled through finished().
                    error_from_server = thread_error_id[0];
		}
            }
            else
            {
                error_from_server = 0;
                // The ticket must know its server handle before the thread is queued.
                nbticket.server_handle = handle.server_handle;
                
                // Create the non-blocking thread
                trpc_nonblocking_AUTH_getAttributes nb_thread = new trpc_nonblocking_AUTH_getAttributes(this, handle, name, type, attrs, nbticket, trpc_use_backwards);
		
		// Add to the end of the FIFO.
                handle.server_handle.addFunction(nb_thread);
            }
        }
        
        return error_from_server;
    }


    //*************************************************************************
    //* 
    //* AUTH_query()
    //* 
    //*************************************************************************
    public int trpc_blocking_AUTH_query(
        final HarmonySessionHandle handle,
        final byte[] nameMask,
        final int nameType,
        final byte[] query,
        final HarmonyNBTicket nbticket)
    {
        final int methodNumber = 15;
        byte[] output = null;
        int position = 0;

        final byte[] nameMask_arg = nameMask;
        
        final int nameType_arg = nameType;
        
        final byte[] query_arg = query;

        String thumbprint = null;
        String hash_results = null;

	// Fingerprint state, looked up once:
	// -1 means not looked up yet
	// 0 means no match
	// 1 means hash match
	
	thumbprint = "c980be6f23379988d1f2bc65bbde5a5a";
	hash_results = "858ea61fd2c2c76b2c6619bfd601dee0";
	
	if(trpc_blocking_AUTH_query_fingerprint == -1)
	{
	    trpc_blocking_AUTH_query_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(thumbprint, hash_results);
	}
	
	if(trpc_blocking_AUTH_query_fingerprint == 0)
	{
	    return -99;
	}
	
	if(trpc_blocking_AUTH_query_fingerprint == -2)
	{
	    // Force a new lookup next time
	    trpc_blocking_AUTH_query_fingerprint = -1;
	}	    

        if (handle.server_handle == null)
        {
            return -12;
        }
        
        //************************
        //* Create input argument and send input information.
        //************************
        {
            long fish_counter;
            
            synchronized (handle.server_handle.fish_state_mutex)
            {
                fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);
            
                int output_length = 0;
                int output_position = 0;
                byte[] input = null;
                
                // Initialize the return value to OK status (error if < 0)
                int error_from_server = 0;

        	// Need to take a peek at how the server is doing
        	final int trpc_version = handle.server_handle.trpc_version;
        	final int encrypt = handle.server_handle.encrypt;
        	final boolean zero_terminator = handle.server_handle.zero_terminator;

                // For nameMask "ab" and query "xyz": 4 + 1 + (2 + 1) + 4 + 1 + (3 + 1) = 17. That
                // is the query flag 1, "xyz" plus terminator 4, nameType 4, nameMask flag 1, "ab"
                // plus terminator 3, and secureHandle 4. With both strings null the buffer is 10
                // bytes.
                int input_length = 0;

                // Write byte input_size and data to be used for nameType
        	{{{{{input_length += 4;}}}}}

		// Account for the one byte pointer flag
        	{{{{{input_length += 1;}}}}}

                // Write byte input_size and data to be used for nameMask, including the zero terminator
                if(nameMask_arg != null)
                {
                    input_length += EFRPCUtility.bytestrlen(nameMask) + 1;
                }

                // Write byte input_size and data to be used for secureHandle
        	{{{{{input_length += 4;}}}}}

		// Account for the one byte pointer flag
        	{{{{{input_length += 1;}}}}}

                // Write byte input_size and data to be used for query, including the zero terminator
                if(query_arg != null)
                {
                    input_length += EFRPCUtility.bytestrlen(query) + 1;
                }

                //
                // Create input buffer
                //
                if(input_length > 0)
                {
                    input = new byte[input_length];
                }
                else
                {
                    input = null;
                }
        	 
                //
                // Stuff in the bytes here.
                //

                if(query == null)
                {
                    // Null value for query
                    input[position++] = (byte)0x00;
                }
                else
                {
                    // Non-null value for query
                    input[position++] = (byte)0x10;

                    // Write the byte payload
                    int query_length = EFRPCUtility.bytestrlen(query);
                    System.arraycopy(query, 0, input, position, query_length);
                    // Encrypted or not, the query takes query_length + 1 bytes, so the size
                    // computed above holds in both branches.
                    if (trpc_version >= 10 && encrypt == 1)
                    {
                        // Encrypt the string together with its zero terminator
                        input[position + query_length] = 0;
                        for (int index = position; index < position + query_length + 1; index++)
                        {
                            input[index] = EFRPCUtility.encryptByte(input[index], handle.server_handle);
                        }
                        position += query_length + 1;
                    }
                    else
                    {
                        position += query_length;
                        input[position++] = 0;
                    }
                }

                EFRPCUtility.int32ToBuffer(input, position, nameType_arg, trpc_version, handle.server_handle, encrypt);
                position += 4;

                if(nameMask == null)
                {
                    // Null value for nameMask
                    input[position++] = (byte)0x00;
                }
                else
                {
                    // Non-null value for nameMask
                    input[position++] = (byte)0x10;

                    // Write the byte payload
                    int nameMask_length = EFRPCUtility.bytestrlen(nameMask);
                    System.arraycopy(nameMask, 0, input, position, nameMask_length);
                    if (trpc_version >= 10 && encrypt == 1)
                    {
                        // Encrypt the string together with its zero terminator
                        input[position + nameMask_length] = 0;
                        for (int index = position; index < position + nameMask_length + 1; index++)
                        {
                            input[index] = EFRPCUtility.encryptByte(input[index], handle.server_handle);
                        }
                        position += nameMask_length + 1;
                    }
                    else
                    {
                        position += nameMask_length;
                        input[position++] = 0;
                    }
                }

        	// Write the secureHandle
        	EFRPCUtility.int32ToBuffer(input, position, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
        	position += 4;

                // Sanity check: is the output location at the end of the buffer?
                if (position != input_length)
                {
                    System.err.println("AUTH_query: ERROR: input_index " + 
                        position + " != input_length " + input_length);
                }
	        int[] socket_ret_val = new int[1];
	        socket_ret_val[0] = 0;
                
                // Unlike getAttributes, null strings here are not rejected. They go out as a 0x00
                // flag with no payload. Only a missing socket stops the send.
                if(handle.server_handle.m_socket == null)
                {
                    socket_ret_val[0] = -88;
                    output = null;
                }

                // Call the function across the socket
                if(socket_ret_val[0] == 0)
                {
                    if (trpc_blocking_AUTH_query_fingerprint == 1)
                    {
                        output = handle.server_handle.m_socket.trpc_call("AUTH_query", input, socket_ret_val, trpc_version, 1, methodNumber, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                    }
                    else
                    {
                        output = handle.server_handle.m_socket.trpc_call("AUTH_query", input, socket_ret_val, trpc_version, 1, methodNumber, handle.server_handle.timeout, 0, fish_counter, hash_results, nbticket);
                    }
                }

                if (output != null)
                {
                    // Set the output length
                    output_length = output.length;
                }
                else if (socket_ret_val[0] >= 0)
                {
                    // Did not get expected output from the method call,
                    // however the socket call did not return an error.
                    socket_ret_val[0] = -1030;
                }
                
                //************************
                //* Determine return value and fill in any output values
                //************************
                
                if (socket_ret_val[0] < 0)
                {
                    // A negative length marks the output as not decodable
                    output_length = socket_ret_val[0];
                    switch(socket_ret_val[0])
                    {
                    case -2: error_from_server = -2;
                        break;
                    case -4: error_from_server = -99;
                        break;
                    case -90: error_from_server = -102;
                        break;
                    case -1027: error_from_server = -103;
                        break;
                    case -1030: error_from_server = -10;
                        break;
                    case -1035: error_from_server = -60;
                        break;
                    case -89: error_from_server = -41;
                        break;
                    case -88: error_from_server = -12;
                        break;
                    case -87: error_from_server = -24;
                        break;
                    default: error_from_server = -100;
                        break;
                }
                }

		// Only try to decode the buffer if non-negative buffer size
                if(output_length >= 0)
                {
                // Read the error field
                error_from_server = EFRPCUtility.bufferToint32(output, output_position, trpc_version, handle.server_handle, encrypt);
                output_position += 4;
                
		if (output_position != output_length)
		{
		    System.err.println("AUTH_query: ERROR: output_index " + output_position + " != output_length " + output_length);
		    error_from_server = -3;
		}
		}
                // Return value from server based on custom mapping
		return error_from_server;
            }
        }
    }

    /**
     * This uses the same state values as the getAttributes fingerprint, cached separately for this
     * method.
     */
    private int trpc_blocking_AUTH_query_fingerprint = -1;

    public static class trpc_nonblocking_AUTH_query extends Thread
    {
        HarmonySessionHandle handle;
        byte[] name_mask;
        int name_type;
        byte[] query_string;
        HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        // Keep track if the parameter value was a null
        int name_mask_is_null = 0;
        int query_string_is_null = 0;

        private final HarmonyAUTH nbcaller;
        
        public trpc_nonblocking_AUTH_query(
            HarmonyAUTH caller,
            final HarmonySessionHandle handle,
            final byte[] name_mask,
            final int name_type,
            final byte[] query_string,
            final HarmonyNBTicket nbticket,
	    final int trpc_use_backwards)
        {
            // Set the name of this thread
            super("trpc_nonblocking_AUTH_query_thread");
            
            nbcaller = caller;
            
            this.name_mask_is_null = 0;
            this.query_string_is_null = 0;

            this.handle = handle;
            this.name_mask = name_mask;
            this.name_type = name_type;
            this.query_string = query_string;
            this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.handle = null;
            this.name_mask = null;
            this.query_string = null;
            this.nbticket = null;
        }
        
        /**
         * The ticket is told the status before free() clears it.
         */
        public void run()
        {
            int status = 0;
	    if(trpc_use_backwards == 0)
	    {
            status = nbcaller.trpc_blocking_AUTH_query(
                handle,
                name_mask,
                name_type,
                query_string,
                nbticket);
	    }
	    else
	    {
	    status = (new BridgeAUTH()).query(
                handle,
                name_mask,
                name_type,
                query_string,
                nbticket);	    
	    }
            if (nbticket != null)
            {
                nbticket.finished(status);
            }
            free();
        }
        
    }

    /**
     * This takes the same three paths as getAttributes: bridge on the caller's thread, worker
     * thread plus temporary ticket, or queued with the result delivered through the caller's
     * ticket.
     */
    public int query(
        HarmonySessionHandle handle,
        byte[] nameMask,
        int nameType,
        byte[] query,
        HarmonyNBTicket nbticket)
    {
        int error_from_server = 0;
	int trpc_use_backwards = 0;

	// Check if we should run backwards
	if (handle.server_handle != null && handle.server_handle.backwards)
	{
	    trpc_use_backwards = 1;
	}
	
	int force_blocking = 0;
        if(force_blocking == 0)
        {
            if(nbticket == null)
            {
	        if(trpc_use_backwards != 0)
		{
                    error_from_server = (new BridgeAUTH()).query(handle, nameMask, nameType, query, nbticket);
		}
		else
		{
                    // Create a temporary ticket
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
        	    
                    // Non-blocking
                    (new trpc_nonblocking_AUTH_query(this, handle, nameMask, nameType, query, temp_ticket, trpc_use_backwards)).start();
        	    
                    // Let the temporary ticket do the blocking
                    temp_ticket.block();
        	    
                    temp_ticket.cancel();
                    
                    double[] unused_pledge_value = new double[1];
                    int[] non_blocking_status = new int[1];
                    int[] thread_error_id = new int[1];
        	    
                    // The thread should have finished running by now, so pass values back to the user!
                    temp_ticket.check_progress(unused_pledge_value, non_blocking_status, thread_error_id);
                    
                    // The status comes from the temporary ticket's thread error slot, which
                    // finished() set in the worker.
                    error_from_server = thread_error_id[0];
		}
            }
            else
            {
                error_from_server = 0;
                nbticket.server_handle = handle.server_handle;
                
                // Create the non-blocking thread
                trpc_nonblocking_AUTH_query nb_thread = new trpc_nonblocking_AUTH_query(this, handle, nameMask, nameType, query, nbticket, trpc_use_backwards);
		
		// Add to the end of the FIFO.
                handle.server_handle.addFunction(nb_thread);
            }
        }
        
        return error_from_server;
    }


}
