package com.brirolor.harmony_pcat;

import com.brirolor.harmony_bridge.BridgePCAT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/*
 * Java Harmony API
 */
public class HarmonyPCAT {

        /**
         * Per-instance cache of the fingerprint lookup. -1 means not looked up yet. 0 makes every
         * call return -99 without sending. 1 sends "match" in place of the hash. -2 is reset to -1
         * so that the next call looks it up again. Any other value sends fingerprint_hash.
         */
        private int trpc_blocking_PCAT_getInternalValueForMID_fingerprint = -1;

        public int trpc_blocking_PCAT_getInternalValueForMID(HarmonyServerHandle server_handle,int MID,byte[] columnName,byte[][] internalVal,HarmonyNBTicket nbticket) {
        // trpc_blocking_* - used for -> public int getInternalValueForMID(HarmonyServerHandle server_handle,int MID,byte[] columnName,byte[][] internalVal,HarmonyNBTicket nbticket)
        // method variables
        int input_index = 0;
        int output_index = 0;
        int input_length = 0;
        int output_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int retval = 0;

        boolean disprada_enabled = false; // when set, the call fails with a forced fault
        HarmonyServerHandle handle = server_handle;
        String fingerprint_value = "f77d0f7a6ebd2681d526b64b3b59307b";
        String fingerprint_hash = "04dded0b42e5ffd5b8c756f710e37b6f";
        // The lookup runs before the null-handle check, so a null handle leaves the cache at -1
        // and the call returns -12.
        if (trpc_blocking_PCAT_getInternalValueForMID_fingerprint == -1 && handle != null) {
            trpc_blocking_PCAT_getInternalValueForMID_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_value, fingerprint_hash);
        }
        // Once 0 is cached, this instance keeps returning -99, the same code a canceled call gets,
        // and never reaches the server.
        if (trpc_blocking_PCAT_getInternalValueForMID_fingerprint == 0) {
            return -99;
        }
        // This call still goes on after the reset. Because the value is not 1, it sends
        // fingerprint_hash.
        if (trpc_blocking_PCAT_getInternalValueForMID_fingerprint == -2) {
            // fingerprint file not found; set fingerprint to unknown condition (-1) for fishing to happen automatically in trpc_client_call
            trpc_blocking_PCAT_getInternalValueForMID_fingerprint = -1;
        }

        if (server_handle == null) {
            return -12; // TRPC_NULL_HANDLE
        }

        // Everything from reading the fish counter to decoding the reply holds the handle's
        // fish_state_mutex, so calls on one handle run one at a time. The early returns inside the
        // block release the lock as they leave.
        synchronized (server_handle.fish_state_mutex) {

        long fish_value = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;

        // set input_length based on data types of input parameters
        input_length += 0;
        // TRPC_InternalVal_TO_TYPE(input_length, Int)
        input_length += 4;
        // Input size is a 4-byte MID, one flag byte each for columnName and internalVal, plus the
        // string and its terminator. For "abc" that is 4 + 1 + 1 + 3 + 1 = 10 bytes, or 6 when
        // columnName is null.
        input_length += 1;  // columnName is a tag
        // TRPC_InternalVal_TO_TYPE(input_length, String)
        if ( columnName != null ) {
            int temp_buffer_len = EFRPCUtility.bytestrlen(columnName);
            temp_buffer_len ++;  // set to the length of the string + 1 for the terminating null
            input_length += 0;
            input_length += temp_buffer_len;
            temp_buffer_len = 0;
        }

        input_length += 1;  // internalVal is a tag
        input_length += 0;

        // allocate input buffer
        if (input_length > 0) {
           // input_length is at least 6 here, so the buffer always exists before the writes below.
           input_buffer = new byte[input_length];
        }

        // put parameters into input buffer
        // TRPC_InternalVal_TO_TYPE(internalVal, ReplyReference)
        {
        	// Parameters are written as internalVal flag, columnName, then MID. This order differs
        	// from the order the sizes were summed, and only the total must agree. A flag of 0
        	// means null and 16 means present.
        	if ( internalVal == null ) {
        		input_buffer[input_index++] = (byte) 0;
        	} else {
            		input_buffer[input_index++] = (byte) 16;
        	}
        }
        // TRPC_InternalVal_TO_TYPE(columnName, String)
        {
           if ( columnName == null )
           {
        	   input_buffer[input_index++] = (byte) 0;
           }
           else
           {
        	   input_buffer[input_index++] = (byte) 16;
		   // bytestrlen stops before the terminator, so the copy leaves it out. Both branches
		   // below then add one terminator byte and advance input_index by length + 1.
		   int temp_buffer2_len = EFRPCUtility.bytestrlen(columnName);
		   System.arraycopy(columnName, 0, input_buffer, input_index, temp_buffer2_len);
                
		   // Encrypt the string in place if the server is version 10 or greater and it is data scrambling
		   if (trpc_version >= 10 && encrypt == 1)
		   {
			   // Add null termination
			   input_buffer[input_index + temp_buffer2_len] = 0;
                
			   // When scrambling, the terminator is scrambled too, so the loop covers length + 1
			   // bytes. For "abc" that is four bytes starting at input_index.
			   for (int encrypt_index = input_index; encrypt_index < input_index + temp_buffer2_len + 1; encrypt_index++)
			   {
				   input_buffer[encrypt_index] = EFRPCUtility.encryptByte(input_buffer[encrypt_index], server_handle);
			   }
                
			   input_index += temp_buffer2_len + 1;
		   }
		   else
		   {
			   input_index += temp_buffer2_len;
			   // Place terminator in buffer
			   input_buffer[input_index++] = 0;
		   }
           }
        }
        // TRPC_InternalVal_TO_TYPE(MID, Int)
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, MID, trpc_version, server_handle, encrypt);
        input_index += 4;

        // A size mismatch is only logged, and the request is still sent.
        if (input_index != input_length) {
            System.err.println("PCAT_getInternalValueForMID: ERROR: input_index " + input_index
                               + " != input_length " + input_length);
        }

	// Contains the error number for the connection.
	int[] connection_error = new int[1];

        // send the command to the server
	connection_error[0] = 0;
	output_buffer = null;
        if (disprada_enabled) {
            connection_error[0] = -89;
            output_buffer = null;
        } else {
            if (server_handle.m_socket == null) {
                connection_error[0] = -88;
                output_buffer = null;
            } else {
		if (connection_error[0] == 0) {
                                if ((trpc_blocking_PCAT_getInternalValueForMID_fingerprint) == 1) {
                                    output_buffer = server_handle.m_socket.trpc_call("PCAT_getInternalValueForMID", input_buffer,connection_error, trpc_version, 1, 6, server_handle.timeout, 0, fish_value,
                                                                     "match", nbticket);
                                }
                                else {
                                    output_buffer = server_handle.m_socket.trpc_call("PCAT_getInternalValueForMID", input_buffer,connection_error, trpc_version, 1, 6, server_handle.timeout, 0, fish_value,
                                                                     fingerprint_hash, nbticket);
                                }
                            
		}
            }
        }
        // A call that returns no buffer but reports no error is counted as -1030, which maps to
        // -10 below.
        if (output_buffer != null) {
            output_length = output_buffer.length;
        } else if (connection_error[0] >= 0) {
            connection_error[0] = -1030;
        }

        // process the results
	if (connection_error[0] < 0) {
            // An error occurred in the trpc_call()
            output_length = connection_error[0];
            // Transport codes are turned into API status codes. Setting output_length negative
            // makes the reply decoding below skip. Unknown codes become -100.
            if (output_length == -2) { 
                retval = -2; // TRPC_NOMEM_ERROR
            }
            else if (output_length == -4) { 
                retval = -99; // TRPC_CANCELED_ERROR
            }
            else if (output_length == -90) { 
                retval = -102; // TRPC_TICKET_FINISHED_ERROR
            }
            else if (output_length == -1027) { 
                retval = -103; // TRPC_ENCRYPTION_ERROR
            }
            else if (output_length == -1030) { 
                retval = -10; // TRPC_PROTOCOL_ERROR;
            }
            else if (output_length == -1035) { 
                retval = -60; // TRPC_FRAME_TOO_LARGE_ERROR;
            }
            else if (output_length == -89) {
                retval = -41; // TRPC_FORCED_FAULT;
            }
            else if (output_length == -88) {
                retval = -12; // TRPC_NULL_HANDLE;
            }
            else if (output_length == -87) {
                retval = -24; // TRPC_CONNECTION_DOWN_ERROR;
            }
            else {
                retval = -100; // TRPC_UNKNOWN unexpected ERROR
            }
        }

        // process the output buffer only if there was no client connection errorCode
        if (output_length >= 0) {
            // Get the return value from the output buffer
            retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
            // The reply starts with a 4-byte status, then one flag byte for each reference
            // parameter.
            output_index += 4;

            // Get the output parameters from the output buffer
            // TRPC_OutputVal_FROM_TYPE(internalVal, ReplyReference)
            if (internalVal != null) {
                {
                    // A 0 flag means the server sent no value, so the caller's slot is set to
                    // null.
                    if (output_buffer[output_index++] == 0) {
                      internalVal[0] = null;
                    } else { // allocate buffer for reference parameter
			int[] dummy = new int[1];
                        // bufferToString reports the number of bytes it used through dummy[0].
                        // That count moves output_index on to the next field.
                        internalVal[0] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, dummy, encrypt);
                        output_index += dummy[0];
                    }
                }
            } else { // "empty" the buffer
		if (output_buffer[output_index++] != 0) {
		int[] dummy = new int[1];
				output_index += dummy[0];
		}
            }

            // Check the length of the buffer
            if(output_index != output_length) {
                // The wrong amount of buffer was read!
                System.err.println("PCAT_getInternalValueForMID: ERROR: output_index " + output_index +
                                   " != output_length " + output_length);
                // A mismatch overrides the server's status with -3, but any outputs already stored
                // stay in the caller's arrays.
                retval = -3;   // TRPC_ARGUMENT_MISMATCH_ERROR;
            }

        }

        return retval;


} // end synchronized (server_handle.fish_state_mutex)
}

    /** A wrapper that allows the getInternalValueForMID() method to be called asynchronously
    *
    */
    public static class trpc_nonblocking_PCAT_getInternalValueForMID extends Thread {
        HarmonyServerHandle server_handle;
        int MID;
        byte[] columnName;
        int columnName_is_null;
        byte[][] internalVal;
        int internalVal_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
	private final HarmonyPCAT owner;


        /**
         * Constructor for objects of class trpc_nonblocking_PCAT_getInternalValueForMID
         */
        public trpc_nonblocking_PCAT_getInternalValueForMID(HarmonyPCAT pcat, HarmonyServerHandle server_handle,int MID,byte[] columnName,byte[][] internalVal,HarmonyNBTicket nbticket,int trpc_use_backwards)
        {
            // initialise instance variables
	    super("trpc_nonblocking_PCAT_getInternalValueForMID_thread");
	    // run() calls this owner's blocking method, so the owner's fingerprint cache is used.
	    this.owner = pcat;
            columnName_is_null = 0;
            internalVal_is_null = 0;
            this.server_handle = server_handle;
            this.MID = MID;
            this.columnName = columnName;
            this.internalVal = internalVal;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            columnName = null;
            internalVal = null;
            nbticket = null;
        }
        /**
         * what gets run when the thread is started
         */
        public void run()
        {
            int ret = 0;

            // Any nonzero value sends the call through BridgePCAT rather than the TRPC path.
            if (trpc_use_backwards == 0) {
                // do the blocking call on this thread
                ret = owner.trpc_blocking_PCAT_getInternalValueForMID(server_handle,MID,columnName,internalVal,nbticket);
            } else {
                ret = new com.brirolor.harmony_bridge.BridgePCAT().getInternalValueForMID(server_handle,MID,columnName,internalVal,nbticket);
            }

            // update nbticket with final info
            if (nbticket != null)
            {
                // Outputs are already in the caller's arrays when finished() is called, so a
                // waiter woken by the ticket sees them.
                nbticket.finished(ret);
            }

            // Drops the references to the caller's data once the result has been posted to the
            // ticket.
            this.free();
        }
    }

    /** Get the internal value for a given MID.
     All string parameters should be null terminated
     *
     * @param server_handle IN: server to work on
     * @param MID IN: identifier of the desired information
     * @param columnName IN: name of the column
     * @param internalVal OUT: internal value for the entity represented by the MID
     * @param nbticket ticket for a non-blocking call, or null to block
     * @return  status code
     *
     */
    public int getInternalValueForMID(HarmonyServerHandle server_handle,int MID,byte[] columnName,byte[][] internalVal,HarmonyNBTicket nbticket)  {
        int ret = 0;
        int use_trpc_backwards = 0;
        // block is always 0, so the branch below is always taken.
        int block = 0;

        // check for the use_backwards flag
        if (server_handle != null)
        {
            if (server_handle.backwards) {
                use_trpc_backwards = 1;
            }
        }

        // do appropriate action based on whether backwards is being used
        if (block == 0)
        {
            // With no ticket the call is synchronous. On the TRPC path a temporary ticket and
            // worker thread are used, and this thread waits for them.
            if (nbticket == null)
            {
                if (use_trpc_backwards != 0)
                {
                    // On the backwards path with no ticket, the bridge runs directly on the
                    // caller's thread.
                    ret = new BridgePCAT().getInternalValueForMID(server_handle,MID,columnName,internalVal,nbticket);
                }
                else
                {
                    // create a new working ticket
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                    // start a thread running the trpc call
                    trpc_nonblocking_PCAT_getInternalValueForMID nbcall = new trpc_nonblocking_PCAT_getInternalValueForMID(this, server_handle,MID,columnName,internalVal,temp_ticket,use_trpc_backwards);
                    // The worker must be started before block(), or the wait would have nothing to
                    // finish it.
                    nbcall.start();
                    // wait on the working ticket
                    temp_ticket.block();
                    // cancel the ticket
                    temp_ticket.cancel();
                    // gather data from the ticket
                    double temp_percent[] = new double[1];
                    int temp_stage[] = new int[1];
                    int temp_result[] = new int[1];
                    // temp_result[0] receives the value the worker passed to finished().
                    temp_ticket.check_progress(temp_percent,temp_stage,temp_result);

                    temp_ticket = null;

                    // convert the result to ret
                    ret = temp_result[0];
                }
            }
            else
            {
                // set up the nbticket
                ret = 0;
                // With a caller ticket, 0 is returned at once, and the real status arrives later
                // through the ticket.
                nbticket.server_handle = server_handle;
                // create a new thread object, attach it to the ticket, set up the server
                // handle and let it go.
                trpc_nonblocking_PCAT_getInternalValueForMID
                        function = new trpc_nonblocking_PCAT_getInternalValueForMID(this, server_handle,MID,columnName,internalVal,nbticket,use_trpc_backwards);
                // The thread object is handed to the handle rather than started here.
                server_handle.addFunction(function);
                function = null;
            }
        }
        return ret;
    }

     /**
      * Same cache rules as the getInternalValueForMID fingerprint, kept apart for this call.
      */
     private int trpc_blocking_PCAT_getPPDKeys_fingerprint = -1;

        public int trpc_blocking_PCAT_getPPDKeys(HarmonyServerHandle server_handle,byte[][][] vecPPDKeys,int[] numKeys,HarmonyNBTicket nbticket) {
        // trpc_blocking_* - used for -> public int getPPDKeys(HarmonyServerHandle server_handle,byte[][][] vecPPDKeys,int[] numKeys,HarmonyNBTicket nbticket)
        // method variables
        int input_index = 0;
        int output_index = 0;
        int input_length = 0;
        int output_length = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int retval = 0;
        // in pre-version 2 of the protocol no flag byte is passed for an element, so a
        // non-null flag is assumed.
        byte bFlag = 16;

        boolean disprada_enabled = false; // when set, the call fails with a forced fault
        HarmonyServerHandle handle = server_handle;
        String fingerprint_value = "f144b630f98143500fa41d58f025b5ef";
        String fingerprint_hash = "77520d960945c47d9d19a39bdae31523";
        if (trpc_blocking_PCAT_getPPDKeys_fingerprint == -1 && handle != null) {
            trpc_blocking_PCAT_getPPDKeys_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_value, fingerprint_hash);
        }
        if (trpc_blocking_PCAT_getPPDKeys_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_PCAT_getPPDKeys_fingerprint == -2) {
            // fingerprint file not found; set fingerprint to unknown condition (-1) for fishing to happen automatically in trpc_client_call
            trpc_blocking_PCAT_getPPDKeys_fingerprint = -1;
        }

        if (server_handle == null) {
            return -12; // TRPC_NULL_HANDLE
        }

        synchronized (server_handle.fish_state_mutex) {

        long fish_value = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int encrypt = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;

        // Input size is two flag bytes plus 4 bytes for numKeys when it is given. That is 6 bytes
        // with numKeys, else 2.
        input_length += 1;  // numKeys is a tag
        input_length += 1;  // vecPPDKeys is a tag
        if (numKeys != null) {
           // TRPC_InternalVal_TO_TYPE(numKeys, Int)
           input_length += 4;
        }
        input_length += 0;

        // allocate input buffer
        if (input_length > 0) {
           input_buffer = new byte[input_length];
        }

        // put parameters into input buffer
        // TRPC_InternalVal_TO_TYPE(numKeys, ReplyReference)
        {
        	// numKeys is sent as an input value as well as coming back as an output.
        	if ( numKeys == null ) {
        		input_buffer[input_index++] = (byte) 0;
        	} else {
            		input_buffer[input_index++] = (byte) 16;
		   // TRPC_InternalVal_TO_TYPE(numKeys, Int)
		   EFRPCUtility.int32ToBuffer(input_buffer, input_index, numKeys[0], trpc_version, server_handle, encrypt);
		   input_index += 4;
                }
        }
        // TRPC_InternalVal_TO_TYPE(vecPPDKeys, ReplyReference)
        {
        	if ( vecPPDKeys == null ) {
        		input_buffer[input_index++] = (byte) 0;
        	} else {
            		input_buffer[input_index++] = (byte) 16;
		}
        }

        if (input_index != input_length) {
            System.err.println("PCAT_getPPDKeys: ERROR: input_index " + input_index
                               + " != input_length " + input_length);
        }

	// Contains the error number for the connection.
	int[] connection_error = new int[1];

        // send the command to the server
	connection_error[0] = 0;
	output_buffer = null;
        if (disprada_enabled) {
            connection_error[0] = -89;
            output_buffer = null;
        } else {
            if (server_handle.m_socket == null) {
                connection_error[0] = -88;
                output_buffer = null;
            } else {
		if (connection_error[0] == 0) {
                                if ((trpc_blocking_PCAT_getPPDKeys_fingerprint) == 1) {
                                    output_buffer = server_handle.m_socket.trpc_call("PCAT_getPPDKeys", input_buffer,connection_error, trpc_version, 1, 6, server_handle.timeout, 0, fish_value,
                                                                     "match", nbticket);
                                }
                                else {
                                    output_buffer = server_handle.m_socket.trpc_call("PCAT_getPPDKeys", input_buffer,connection_error, trpc_version, 1, 6, server_handle.timeout, 0, fish_value,
                                                                     fingerprint_hash, nbticket);
                                }
                            
		}
            }
        }
        if (output_buffer != null) {
            output_length = output_buffer.length;
        } else if (connection_error[0] >= 0) {
            connection_error[0] = -1030;
        }

        // process the results
	if (connection_error[0] < 0) {
            // An error occurred in the trpc_call()
            output_length = connection_error[0];
            if (output_length == -2) { 
                retval = -2; // TRPC_NOMEM_ERROR
            }
            else if (output_length == -4) { 
                retval = -99; // TRPC_CANCELED_ERROR
            }
            else if (output_length == -90) { 
                retval = -102; // TRPC_TICKET_FINISHED_ERROR
            }
            else if (output_length == -1027) { 
                retval = -103; // TRPC_ENCRYPTION_ERROR
            }
            else if (output_length == -1030) { 
                retval = -10; // TRPC_PROTOCOL_ERROR;
            }
            else if (output_length == -1035) { 
                retval = -60; // TRPC_FRAME_TOO_LARGE_ERROR;
            }
            else if (output_length == -89) {
                retval = -41; // TRPC_FORCED_FAULT;
            }
            else if (output_length == -88) {
                retval = -12; // TRPC_NULL_HANDLE;
            }
            else if (output_length == -87) {
                retval = -24; // TRPC_CONNECTION_DOWN_ERROR;
            }
            else {
                retval = -100; // TRPC_UNKNOWN unexpected ERROR
            }
        }

        // process the output buffer only if there was no client connection errorCode
        if (output_length >= 0) {
            // Get the return value from the output buffer
            retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            // Get the output parameters from the output buffer
            // TRPC_OutputVal_FROM_TYPE(numKeys, ReplyReference)
            if (numKeys != null) {
                {
                    // The returned count is written into numKeys[0], so the vecPPDKeys decoding
                    // below uses the server's count.
                    if (output_buffer[output_index++] == 0) {
                      numKeys = null;
                    } else { // allocate buffer for reference parameter
		   numKeys[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
		   output_index += 4;
                    }
                }
            } else { // "empty" the buffer
		if (output_buffer[output_index++] != 0) {
							output_index += 4;
		}
            }
            // TRPC_OutputVal_FROM_TYPE(vecPPDKeys, ReplyReference)
            if (vecPPDKeys != null) {
                {
                    // A 0 flag leaves vecPPDKeys[0] null and reads no elements.
                    if (output_buffer[output_index++] == 0) {
                      vecPPDKeys[0] = null;
                    } else { // allocate buffer for reference parameter
		   // every element takes at least one byte of the reply
		   if (numKeys[0] > output_length - output_index) {
		       vecPPDKeys[0] = null;
		       return -10; // TRPC_PROTOCOL_ERROR
		   }
		   // A count of zero or less leaves vecPPDKeys[0] null, and both loops below run zero
		   // times. For example, a count of 3 with only 2 reply bytes left returns -10 above,
		   // before anything is allocated.
		   if (numKeys[0] > 0)
		   {
		   		vecPPDKeys[0] = new byte[numKeys[0]][];
			}
			else
			{
		   		vecPPDKeys[0] = null;
			}
		   // TRPC_ArrayOutputSubval_FROM_TYPE(vecPPDKeys, 0, numKeys, String)
		   for (int nArrayIndex = 0; nArrayIndex < numKeys[0]; ++nArrayIndex) {
                      vecPPDKeys[0][nArrayIndex] = null;
		   }
		   for (int nArrayIndex = 0; nArrayIndex < numKeys[0]; ++nArrayIndex) {
		       // Running out of reply bytes mid-array returns -10 and skips the final length
		       // check. Elements read so far stay in the array.
		       if (output_index >= output_length) {
		               return -10; // TRPC_PROTOCOL_ERROR
		       }
		       // Before version 2 there is no flag byte, so bFlag stays 16 and every element is
		       // read as a string.
		       if (trpc_version >= 2) {
		               // get next char from buffer to determine if null flag is set
		               bFlag = output_buffer[output_index++];
		             }
		       if (bFlag == 0) {
		               vecPPDKeys[0][nArrayIndex] = null;
		       } else {
			int[] dummy = new int[1];
                       // The bytes used by each string come back through dummy[0] and move
                       // output_index to the next element's flag.
                       vecPPDKeys[0][nArrayIndex] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, dummy, encrypt);
                       output_index += dummy[0];
		      }
		   }
                    }
                }
            } else { // "empty" the buffer
		if (output_buffer[output_index++] != 0) {
								      if (numKeys[0] > output_length - output_index) {
								              return -10; // TRPC_PROTOCOL_ERROR
								      }
								      for (int nArrayIndex = 0; nArrayIndex < numKeys[0]; nArrayIndex++) {
		       if (output_index >= output_length) {
		               return -10; // TRPC_PROTOCOL_ERROR
		       }
		       if (trpc_version >= 2) {
		               // get next char from buffer to determine if null flag is set
		               bFlag = output_buffer[output_index++];
		             }
				       if (bFlag != 0) {
				       int[] dummy = new int[1];
				               output_index += dummy[0];
				       }
				      }
		}
            }

            // Check the length of the buffer
            if(output_index != output_length) {
                // The wrong amount of buffer was read!
                System.err.println("PCAT_getPPDKeys: ERROR: output_index " + output_index +
                                   " != output_length " + output_length);
                // Same as above: the server's status is replaced by -3, and outputs already stored
                // are kept.
                retval = -3;   // TRPC_ARGUMENT_MISMATCH_ERROR;
            }

        }

        return retval;


} // end synchronized (server_handle.fish_state_mutex)
}

    /** A wrapper that allows the getPPDKeys() method to be called asynchronously
    *
    */
    public static class trpc_nonblocking_PCAT_getPPDKeys extends Thread {
        HarmonyServerHandle server_handle;
        byte[][][] vecPPDKeys;
        int vecPPDKeys_is_null;
        int[] numKeys;
        int numKeys_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
	private final HarmonyPCAT owner;


        /**
         * Constructor for objects of class trpc_nonblocking_PCAT_getPPDKeys
         */
        public trpc_nonblocking_PCAT_getPPDKeys(HarmonyPCAT pcat, HarmonyServerHandle server_handle,byte[][][] vecPPDKeys,int[] numKeys,HarmonyNBTicket nbticket,int trpc_use_backwards)
        {
            // initialise instance variables
	    super("trpc_nonblocking_PCAT_getPPDKeys_thread");
	    this.owner = pcat;
            vecPPDKeys_is_null = 0;
            numKeys_is_null = 0;
            this.server_handle = server_handle;
            this.vecPPDKeys = vecPPDKeys;
            // numKeys is shared with the caller, and the worker writes the returned count into it.
            this.numKeys = numKeys;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            vecPPDKeys = null;
            nbticket = null;
        }
        /**
         * what gets run when the thread is started
         */
        public void run()
        {
            int ret = 0;

            if (trpc_use_backwards == 0) {
                // do the blocking call on this thread
                ret = owner.trpc_blocking_PCAT_getPPDKeys(server_handle,vecPPDKeys,numKeys,nbticket);
            } else {
                // Any nonzero value sends the call through BridgePCAT rather than the TRPC path.
                ret = new com.brirolor.harmony_bridge.BridgePCAT().getPPDKeys(server_handle,vecPPDKeys,numKeys,nbticket);
            }

            // update nbticket with final info
            if (nbticket != null)
            {
                // Outputs are already in the caller's arrays when finished() is called, so a
                // waiter woken by the ticket sees them.
                nbticket.finished(ret);
            }

            this.free();
        }
    }

    /** Get the PPD keys.
     All string parameters should be null terminated
     *
     * @param server_handle IN: server to work on
     * @param vecPPDKeys OUT: array of PPD keys
     * @param numKeys IN/OUT: number of elements in the array
     * @param nbticket ticket for a non-blocking call, or null to block
     * @return  status code
     *
     */
    public int getPPDKeys(HarmonyServerHandle server_handle,byte[][][] vecPPDKeys,int[] numKeys,HarmonyNBTicket nbticket)  {
        int ret = 0;
        int use_trpc_backwards = 0;
        // block is always 0, so the branch below is always taken.
        int block = 0;

        // check for the use_backwards flag
        if (server_handle != null)
        {
            if (server_handle.backwards) {
                use_trpc_backwards = 1;
            }
        }

        // do appropriate action based on whether backwards is being used
        if (block == 0)
        {
            if (nbticket == null)
            {
                if (use_trpc_backwards != 0)
                {
                    // On the backwards path with no ticket, the bridge runs directly on the
                    // caller's thread.
                    ret = new BridgePCAT().getPPDKeys(server_handle,vecPPDKeys,numKeys,nbticket);
                }
                else
                {
                    // create a new working ticket
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                    // start a thread running the trpc call
                    trpc_nonblocking_PCAT_getPPDKeys nbcall = new trpc_nonblocking_PCAT_getPPDKeys(this, server_handle,vecPPDKeys,numKeys,temp_ticket,use_trpc_backwards);
                    // The worker must be started before block(), or the wait would have nothing to
                    // finish it.
                    nbcall.start();
                    // wait on the working ticket
                    temp_ticket.block();
                    // cancel the ticket
                    temp_ticket.cancel();
                    // gather data from the ticket
                    double temp_percent[] = new double[1];
                    int temp_stage[] = new int[1];
                    int temp_result[] = new int[1];
                    temp_ticket.check_progress(temp_percent,temp_stage,temp_result);

                    temp_ticket = null;

                    // convert the result to ret
                    ret = temp_result[0];
                }
            }
            else
            {
                // set up the nbticket
                ret = 0;
                // With a caller ticket, 0 is returned at once, and the real status arrives later
                // through the ticket.
                nbticket.server_handle = server_handle;
                // create a new thread object, attach it to the ticket, set up the server
                // handle and let it go.
                trpc_nonblocking_PCAT_getPPDKeys
                        function = new trpc_nonblocking_PCAT_getPPDKeys(this, server_handle,vecPPDKeys,numKeys,nbticket,use_trpc_backwards);
                server_handle.addFunction(function);
                function = null;
            }
        }
        return ret;
    }

}
