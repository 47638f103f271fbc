package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the AUTH remote calls. Each call has a blocking form that builds and sends the
 * request, and a public wrapper that runs it inline, on a helper thread, or through a caller
 * ticket.
 */
public class HarmonyAUTH
{

    /**
     * Cached fingerprint lookup result. -1 means not looked up yet, 0 means the call is refused,
     * and -2 means look it up again on the next call. 1 makes the call send "match"; any other
     * value sends the non-blocking fingerprint.
     */
    private int trpc_blocking_AUTH_deleteClass_fingerprint = -1;
    /**
     * Request layout is prefix byte, name bytes, zero terminator, then a 4-byte secure handle. The
     * reply must be exactly one 32-bit integer, which becomes the return value.
     */
    public int trpc_blocking_AUTH_deleteClass(HarmonySessionHandle handle, byte[] classname, HarmonyNBTicket ticket) {

        boolean trpc_too_large = false;		/* TRUE if payload is too
                                               large to send */
        byte[] input = null;		/* payload */
        int input_length = 0;		/* length of payload */
        int input_index;			/* where in input to write next */
        byte[] output = null;		/* returned payload */
        int output_length = 0;		/* size of output */
        int output_index;			/* where in output to get next */
        
        int rv = 0;		/* the return value */

    	// Check fingerprint
    	String blocking_fp = "99753099d87345aa4fd2159221964618";
    	String nonblocking_fp = "65e95a451a0be607f0374e55441b38f4";
    	
    	// The lookup needs a server handle, so without one the cache stays at -1 and the call
    	// returns -12 below.
    	if (trpc_blocking_AUTH_deleteClass_fingerprint == -1 && handle.server_handle != null) {
    		trpc_blocking_AUTH_deleteClass_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(blocking_fp, nonblocking_fp);
    	}
    	
        // Check the lookup
        if (trpc_blocking_AUTH_deleteClass_fingerprint == 0) {
            return -99;
        }
		// This call still goes ahead with -2, so it takes the non-"match" branch. Only the next
		// call repeats the lookup.
		if (trpc_blocking_AUTH_deleteClass_fingerprint == -2) { // look it up again next time
			trpc_blocking_AUTH_deleteClass_fingerprint = -1;
		}
        
		if (handle.server_handle == null) {
			return -12;
		}

        // Acquire mutex HERE
        HarmonyServerHandle server_handle = handle.server_handle;
        
        // The fish counter read, the payload encryption and the call all happen under one lock.
        // Other code locking the same mutex cannot interleave its own use of that state between
        // these steps.
        synchronized (server_handle.fish_state_mutex) {
        
        long fish_noop_count = EFRPCUtility.getFishCounter(server_handle);

        int trpc_version = handle.server_handle.trpc_version;
        int trpc_use_fish = handle.server_handle.encrypt;
        boolean temp_boolean = handle.server_handle.zero_terminator;

        /* Calculate input_length */

        input_length = 0;
        input_length += 4; // secure handle
        input_length += 1; // optprefix

        // Example: with bytestrlen of 5, input_length is 4 + 1 + 1 + 5 = 11. The layout is 0x10 at
        // 0, the name at 1..5, zero at 6, and the secure handle at 7..10.
        if (classname != null) {
            input_length += 1; // terminating zero
            input_length += EFRPCUtility.bytestrlen(classname);
        }

        input_length += 0; // trpc_hnd class count 
        input_length += 0; // trpc_hnd byte array count

        /* Allocate input_length bytes for input */

        input_index = 0;

        if (input_length > 0) {
            input = new byte[input_length];
        }

        /* null string is sent as a single zero prefix byte */
        if (classname == null) {
            input[input_index++] = 0x00;
        }
        /* string with contents, zero terminated */
        else {
            // The 0x10 prefix byte is never encrypted; only the name bytes and their terminator
            // are.
            input[input_index++] = 0x10;
            int str_length = EFRPCUtility.bytestrlen(classname);
            System.arraycopy(classname, 0, input, input_index, str_length);
            // The terminator is written before the loop so that it is encrypted along with the
            // name. Over both branches the index advances by str_length + 1.
            if (trpc_version >= 10 && trpc_use_fish == 1) {
                input[input_index + str_length] = 0;
                for (int k = input_index; k < input_index + str_length + 1; k++) {
                    input[k] = EFRPCUtility.encryptByte(input[k], server_handle);
                }
                input_index += str_length + 1;
            } else {
                input_index += str_length;
                input[input_index++] = 0;
            }
        }

        EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, trpc_use_fish);
        input_index += 4;
        
        // A size mismatch is only logged here; the request is still sent.
        if (input_index != input_length) {
            System.err.println("AUTH_deleteClass: ERROR: input_index " + input_index + " != input_length "
                    + input_length);
        }

        /* Make the call and parse the return value */

        int[] error_value = new int[1]; 

        /* If the call fails, the negative error value ends up in
        output_length */

        output_length = 0;
        output_index = 0;
        error_value[0] = 0;

        if (trpc_too_large) {
            error_value[0] = -89;
            output = null;
        }

        // This check comes after the size check, so a missing socket (-88) replaces -89 when both
        // apply.
        if (handle.server_handle.m_socket == null) {
            error_value[0] = -88;
            output = null;
        }

        if (error_value[0] == 0) {
        	if (trpc_blocking_AUTH_deleteClass_fingerprint == 1) {
        		output = handle.server_handle.m_socket.trpc_call("AUTH_deleteClass", input, error_value,
                    trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, "match", ticket);
        	}
        	else {
                output = handle.server_handle.m_socket.trpc_call("AUTH_deleteClass", input, error_value,
                        trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, nonblocking_fp, ticket);
        	}
        }

        // A null reply with no error reported by the call is treated as -1030, which maps to -10
        // below.
        if (output != null) {
            output_length = output.length;
        } else {
            if (error_value[0] >= 0)
                error_value[0] = -1030;
        }

        /* map transport errors to return codes */
        if (error_value[0] < 0) {
            // The negative error is stored in output_length so that the reply decoding below is
            // skipped.
            if ((output_length = error_value[0]) == -2) {
                rv = -2;
            } else if (output_length == -4) {
                rv = -99;
            } else if (output_length == -90) {
                rv = -102;
            } else if (output_length == -1027) {
                rv = -103;
            } else if (output_length == -1030) {
                rv = -10;
            } else if (output_length == -1035) {
                rv = -60;
            } else if (output_length == -89) {
                rv = -41;
            } else if (output_length == -88) {
                rv = -12;
            } else if (output_length == -87) {
                rv = -24;
            } else {
                rv = -100;
            }
        }

        /* 32 bit integers */
        if (output_length >= 0) {

            rv = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_use_fish);
            output_index += 4;
            // A reply longer than 4 bytes discards the decoded value and returns -3.
            if (output_index != output_length) {
                System.err.println("AUTH_deleteClass: ERROR: output_index " + output_index + " != output_length "
                        + output_length);
                rv = -3;
            }
        }
        
        } // synchronized mutex
        return rv;
    }



    /**
     * Without a ticket the result is returned directly, through the bridge in backwards mode or
     * else from a helper thread this call waits on. With a ticket the call returns 0 at once and
     * the result arrives through the ticket.
     */
    public int deleteClass(HarmonySessionHandle handle, byte[] classname, HarmonyNBTicket ticket) {
        int rv = 0;
        int trpc_use_backwards = 0;
        int client_blocking = 0;

        if ((handle.server_handle != null) && (handle.server_handle.backwards == true)) {
            trpc_use_backwards = 1;
        }
        
        if (client_blocking == 0) {
            if (ticket == null) {
                if (trpc_use_backwards != 0) {
                    rv = new BridgeAUTH().deleteClass(handle, classname, ticket);
                } else {
                    HarmonyNBTicket new_ticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_AUTH_deleteClass(this, handle, classname, new_ticket, trpc_use_backwards)).start(); // just spawn a thread
                    new_ticket.block(); // wait for the thread to finish
                    new_ticket.cancel();
                    double[] new_read = new double[1];
                    int[] new_total = new int[1];
                    int[] new_filesize = new int[1];
                    // The helper thread's result is read back from the third slot of
                    // check_progress, set through ticket.finished.
                    new_ticket.check_progress(new_read, new_total, new_filesize);
                    rv = new_filesize[0];
                }
            } else {
                rv = 0;
                
                // The ticket is tied to this server handle before the work is queued on it.
                ticket.server_handle = handle.server_handle;
                
                trpc_nonblocking_AUTH_deleteClass thr = new trpc_nonblocking_AUTH_deleteClass(
                        this, handle, classname, ticket, trpc_use_backwards);
                // The thread is handed to the server handle rather than started here.
                handle.server_handle.addFunction(thr);
            }
        }

        return rv;
    }


    /**
     * Runs one deleteClass call and reports its code through the ticket if one is set.
     */
    public static class trpc_nonblocking_AUTH_deleteClass extends Thread
    {
        HarmonySessionHandle handle;

        byte[] classname;
        int classname_is_null = 0;

        HarmonyNBTicket nbticket = null;
        int trpc_use_backwards;

        private final HarmonyAUTH outer;
        public trpc_nonblocking_AUTH_deleteClass (HarmonyAUTH outer, HarmonySessionHandle handle_in,
                                                  byte[] classname_in, HarmonyNBTicket ticket_in, int trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_deleteClass_thread");
            this.outer = outer;
            handle = handle_in;
            classname = classname_in;
            nbticket = ticket_in;
        	this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops the references to the handle, name and ticket once the call has finished, so a
         * thread object that is still reachable does not keep them alive.
         */
        public void free() {
            handle = null;
            classname = null;
            nbticket = null;
        }

        public void run() {

            int rc;
        	if (trpc_use_backwards == 0) {
        		rc = outer.trpc_blocking_AUTH_deleteClass(handle, classname, nbticket);
        	}
        	else {
        		BridgeAUTH hba = new BridgeAUTH();
        		rc = hba.deleteClass(handle, classname, nbticket);
        	}

            // The result only reaches the caller through the ticket, so with a null ticket it is
            // lost.
            if (nbticket != null) {
                nbticket.finished(rc);
            }
            
            this.free();
        }
    }
    

    /**
     * Same meaning as the deleteClass fingerprint cache: -1 unknown, 0 refused, -2 look up again,
     * 1 send "match".
     */
    private int trpc_blocking_AUTH_create_fingerprint = -1;
    /**
     * Request layout is the 4-byte type, prefix byte, name bytes, zero terminator, then a 4-byte
     * secure handle. Unlike deleteClass, the integer comes before the name.
     */
    public int trpc_blocking_AUTH_create(HarmonySessionHandle handle, byte[] name, int type, HarmonyNBTicket ticket) {

        boolean trpc_too_large = false;		/* TRUE if
                                               payload is too large to send */
        byte[] input = null;		/* payload */
        int input_length = 0;		/* length of
                                       payload */
        int input_index;			/* where in
                                       input to write next */
        byte[] output = null;		/* returned
                                       payload */
        int output_length = 0;		/* size of
                                       output */
        int output_index; 		/* where in
                                       output to get next */
        
        int rv = 0;		/* the return
                                       value */

    	// Check fingerprint
    	String blocking_fp = "da351f920c89ef315c035bf64d626dd6";
    	String nonblocking_fp = "23ff411bc0a507d2ba59ba629ccb8571"; 	
    	
    	if (trpc_blocking_AUTH_create_fingerprint == -1 && handle.server_handle != null) {
    		trpc_blocking_AUTH_create_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(blocking_fp, nonblocking_fp);
    	}
    	
        // Check the lookup
        if (trpc_blocking_AUTH_create_fingerprint == 0) {
            return -99;
        }
		if (trpc_blocking_AUTH_create_fingerprint == -2) { // look it up again next time
			trpc_blocking_AUTH_create_fingerprint = -1;
		}
        
		if (handle.server_handle == null) {
			return -12;
		}

        // Acquire mutex HERE
        HarmonyServerHandle server_handle = handle.server_handle;
        
        synchronized (server_handle.fish_state_mutex) {

        long fish_noop_count = EFRPCUtility.getFishCounter(server_handle);

        int trpc_version = handle.server_handle.trpc_version;
        int trpc_use_fish = handle.server_handle.encrypt;
        boolean temp_boolean = handle.server_handle.zero_terminator;

        /* Calculate input_length */

        input_length = 0;
        input_length += 4;
        input_length += 1;

        if (name != null) {
            input_length += 1;
            input_length += EFRPCUtility.bytestrlen(name);
        }

        // These 4 bytes are for the type written at the start of the buffer.
        input_length += 4;
        input_length += 0;
        input_length += 0;

        /* Allocate input_length bytes for input */

        input_index = 0;

        if (input_length > 0) {
            input = new byte[input_length];
        }

        // Example: with a name of bytestrlen 3, input_length is 4 + 1 + 1 + 3 + 4 = 13. The type
        // is at 0..3, 0x10 at 4, the name at 5..7, zero at 8, and the secure handle at 9..12.
        EFRPCUtility.int32ToBuffer(input, input_index, type, trpc_version, server_handle, trpc_use_fish);
        input_index += 4;

        /* a null name is not sent */
        if (name == null) {
            // A null name still gets a 0x00 prefix and a full buffer, but the flag makes the call
            // return -41 without sending.
            trpc_too_large = true;
        }

        /* null string is sent as a single zero prefix byte */
        if (name == null) {
            input[input_index++] = 0x00;
        }
        /* string with contents, zero terminated */
        else {
            input[input_index++] = 0x10;
            int str_length = EFRPCUtility.bytestrlen(name);
            System.arraycopy(name, 0, input, input_index, str_length);
            // The terminator is encrypted together with the name, while the prefix byte is sent as
            // is.
            if (trpc_version >= 10 && trpc_use_fish == 1) {
                input[input_index + str_length] = 0;
                for (int k = input_index; k < input_index + str_length + 1; k++) {
                    input[k] = EFRPCUtility.encryptByte(input[k], server_handle);
                }
                input_index += str_length + 1;
            } else {
                input_index += str_length;
                input[input_index++] = 0;
            }
        }

        EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, trpc_use_fish);
        input_index += 4;
        
        if (input_index != input_length) {
            System.err.println("AUTH_create: ERROR: input_index " + input_index + " != input_length "
                    + input_length);
        }

        /* Make the call and parse the return value */

        int[] error_value = new int[1]; 

        /* If the call fails, the negative error value ends up in
        output_length */

        output_length = 0;
        output_index = 0;
        error_value[0] = 0;

        // -89 is mapped to -41 below.
        if (trpc_too_large) {
            error_value[0] = -89;
            output = null;
        }

        if (handle.server_handle.m_socket == null) {
            error_value[0] = -88;
            output = null;
        }

        if (error_value[0] == 0) {
        	if (trpc_blocking_AUTH_create_fingerprint == 1) {
        		output = handle.server_handle.m_socket.trpc_call("AUTH_create", input, error_value,
                    trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, "match", ticket);
        	}
        	else {
                output = handle.server_handle.m_socket.trpc_call("AUTH_create", input, error_value,
                        trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, nonblocking_fp, ticket);
        	}
        }

        // A null reply without a reported error becomes -1030, then -10.
        if (output != null) {
            output_length = output.length;
        } else {
            if (error_value[0] >= 0)
                error_value[0] = -1030;
        }

        /* map transport errors to return codes */
        if (error_value[0] < 0) {
            // Codes not listed here become -100.
            if ((output_length = error_value[0]) == -2) {
                rv = -2;
            } else if (output_length == -4) {
                rv = -99;
            } else if (output_length == -90) {
                rv = -102;
            } else if (output_length == -1027) {
                rv = -103;
            } else if (output_length == -1030) {
                rv = -10;
            } else if (output_length == -1035) {
                rv = -60;
            } else if (output_length == -89) {
                rv = -41;
            } else if (output_length == -88) {
                rv = -12;
            } else if (output_length == -87) {
                rv = -24;
            } else {
                rv = -100;
            }
        }

        /* 32 bit integers */
        if (output_length >= 0) {

            // The return value is the server's 32-bit result, and only an exact 4-byte reply keeps
            // it.
            rv = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_use_fish);
            output_index += 4;
            if (output_index != output_length) {
                System.err.println("AUTH_create: ERROR: output_index " + output_index + " != output_length "
                        + output_length);
                rv = -3;
            }
        }
        
        } // synchronized mutex
        return rv;
    }



    /**
     * Same dispatch as deleteClass. An inline call waits on a private ticket, and a call with a
     * ticket returns 0 at once while the thread is queued.
     */
    public int create(HarmonySessionHandle handle, byte[] name, int type, HarmonyNBTicket ticket) {
        int rv = 0;

        int trpc_use_backwards = 0;
        int client_blocking = 0;

        if ((handle.server_handle != null) && (handle.server_handle.backwards == true)) {
            trpc_use_backwards = 1;
        }
        
        if (client_blocking == 0) {
            if (ticket == null) {
                if (trpc_use_backwards != 0) {
                    rv = new BridgeAUTH().create(handle, name, type, ticket);
                } else {
                    HarmonyNBTicket new_ticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_AUTH_create(this, handle, name, type, new_ticket, trpc_use_backwards)).start(); // just spawn a thread
                    new_ticket.block(); // wait for the thread to finish
                    new_ticket.cancel();
                    double[] new_read = new double[1];
                    int[] new_total = new int[1];
                    int[] new_filesize = new int[1];
                    new_ticket.check_progress(new_read, new_total, new_filesize);
                    // The result travels back through the ticket's third progress slot.
                    rv = new_filesize[0];
                }
            } else {
                rv = 0;
                
                ticket.server_handle = handle.server_handle;
                
                trpc_nonblocking_AUTH_create thr = new trpc_nonblocking_AUTH_create(
                        this, handle, name, type, ticket, trpc_use_backwards);
                handle.server_handle.addFunction(thr);
            }
        }

        return rv;
    }


    /**
     * Runs one create call with the given type and reports its code through the ticket.
     */
    public static class trpc_nonblocking_AUTH_create extends Thread
    {
        HarmonySessionHandle handle;

        byte[] name;
        int name_is_null = 0;

        int type;
        HarmonyNBTicket nbticket = null;
        int trpc_use_backwards;

        private final HarmonyAUTH outer;
        public trpc_nonblocking_AUTH_create (HarmonyAUTH outer, HarmonySessionHandle handle_in,
                                             byte[] name_in, int type, HarmonyNBTicket ticket_in, int trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_create_thread");
            this.outer = outer;
            handle = handle_in;
            name = name_in;
            this.type = type;
            nbticket = ticket_in;
        	this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears the references after the call so that nothing is held beyond the run.
         */
        public void free() {
            handle = null;
            name = null;
            nbticket = null;
        }

        public void run() {

            int rc;
        	if (trpc_use_backwards == 0) {
        		rc = outer.trpc_blocking_AUTH_create(handle, name, type, nbticket);
        	}
        	else {
        		BridgeAUTH hba = new BridgeAUTH();
        		rc = hba.create(handle, name, type, nbticket);
        	}

            if (nbticket != null) {
                nbticket.finished(rc);
            }
            
            this.free();
        }
    }
    

    /**
     * Fingerprint cache for AUTH_delete, with the same values as the other calls.
     */
    private int trpc_blocking_AUTH_delete_fingerprint = -1;
    /**
     * Request layout is the 4-byte css value, prefix byte, name, zero terminator, and the secure
     * handle. A null name is refused locally with -41.
     */
    public int trpc_blocking_AUTH_delete(HarmonySessionHandle handle, byte[] name, int css, HarmonyNBTicket ticket) {

        boolean trpc_too_large = false;		/* TRUE if
                                               payload is too large to send */
        byte[] input = null;		/* payload */
        int input_length = 0;		/* length of
                                       payload */
        int input_index;			/* where in
                                       input to write next */
        byte[] output = null;		/* returned
                                       payload */
        int output_length = 0;		/* size of
                                       output */
        int output_index; 		/* where in
                                       output to get next */
        
        int rv = 0;		/* the return
                                       value */

    	// Check fingerprint
    	String blocking_fp = "c05bd416f6ac9563e459d72be6efa75c";
    	String nonblocking_fp = "0a0719cf3cd7a57c665ac6a161fff841"; 	
    	
    	if (trpc_blocking_AUTH_delete_fingerprint == -1 && handle.server_handle != null) {
    		trpc_blocking_AUTH_delete_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(blocking_fp, nonblocking_fp);
    	}
    	
        // Check the lookup
        if (trpc_blocking_AUTH_delete_fingerprint == 0) {
            return -99;
        }
		// The current call proceeds with the non-blocking fingerprint, and the lookup is repeated
		// next time.
		if (trpc_blocking_AUTH_delete_fingerprint == -2) { // look it up again next time
			trpc_blocking_AUTH_delete_fingerprint = -1;
		}	
        
		if (handle.server_handle == null) {
			return -12;
		}

        // Acquire mutex HERE
        HarmonyServerHandle server_handle = handle.server_handle;
        
        synchronized (server_handle.fish_state_mutex) {
        
        long fish_noop_count = EFRPCUtility.getFishCounter(server_handle);

        int trpc_version = handle.server_handle.trpc_version;
        int trpc_use_fish = handle.server_handle.encrypt;
        boolean temp_boolean = handle.server_handle.zero_terminator;

        /* Calculate input_length */

        input_length = 0;

        input_length += 4;
        input_length += 1;

        if (name != null) {
            input_length += 1;
            input_length += EFRPCUtility.bytestrlen(name);
        }

        input_length += 4;
        input_length += 0;
        input_length += 0;

        /* Allocate input_length bytes for input */

        input_index = 0;

        if (input_length > 0) {
            input = new byte[input_length];
        }

        // css goes first, matching the 4 bytes counted ahead of the prefix byte.
        EFRPCUtility.int32ToBuffer(input, input_index, css, trpc_version, server_handle, trpc_use_fish);
        input_index += 4;

        /* a null name is not sent */
        if (name == null) {
            // Setting this flag makes the call return -41 without sending anything.
            trpc_too_large = true;
        }

        /* null string is sent as a single zero prefix byte */
        if (name == null) {
            input[input_index++] = 0x00;
        }
        /* string with contents, zero terminated */
        else {
            input[input_index++] = 0x10;
            int str_length = EFRPCUtility.bytestrlen(name);
            System.arraycopy(name, 0, input, input_index, str_length);
            // In encrypted mode the zero terminator is placed first, so that it is encrypted in
            // the same pass as the name.
            if (trpc_version >= 10 && trpc_use_fish == 1) {
                input[input_index + str_length] = 0;
                for (int k = input_index; k < input_index + str_length + 1; k++) {
                    input[k] = EFRPCUtility.encryptByte(input[k], server_handle);
                }
                input_index += str_length + 1;
            } else {
                input_index += str_length;
                input[input_index++] = 0;
            }
        }

        EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, trpc_use_fish);
        input_index += 4;
        
        if (input_index != input_length) {
            System.err.println("AUTH_delete: ERROR: input_index " + input_index + " != input_length "
                    + input_length);
        }

        /* Make the call and parse the return value */

        int[] error_value = new int[1]; 

        /* If the call fails, the negative error value ends up in
        output_length */

        output_length = 0;
        output_index = 0;
        error_value[0] = 0;

        if (trpc_too_large) {
            error_value[0] = -89;
            output = null;
        }

        // A missing socket overrides the too-large code, giving -12.
        if (handle.server_handle.m_socket == null) {
            error_value[0] = -88;
            output = null;
        }

        if (error_value[0] == 0) {
        	if (trpc_blocking_AUTH_delete_fingerprint == 1) {
        		output = handle.server_handle.m_socket.trpc_call("AUTH_delete", input, error_value,
                    trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, "match", ticket);
        	}
        	else {
                output = handle.server_handle.m_socket.trpc_call("AUTH_delete", input, error_value,
                        trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, nonblocking_fp, ticket);
        	}
        }

        if (output != null) {
            output_length = output.length;
        } else {
            if (error_value[0] >= 0)
                error_value[0] = -1030;
        }

        /* map transport errors to return codes */
        if (error_value[0] < 0) {
            if ((output_length = error_value[0]) == -2) {
                rv = -2;
            } else if (output_length == -4) {
                rv = -99;
            } else if (output_length == -90) {
                rv = -102;
            } else if (output_length == -1027) {
                rv = -103;
            } else if (output_length == -1030) {
                rv = -10;
            } else if (output_length == -1035) {
                rv = -60;
            } else if (output_length == -89) {
                rv = -41;
            } else if (output_length == -88) {
                rv = -12;
            } else if (output_length == -87) {
                rv = -24;
            } else {
                rv = -100;
            }
        }

        /* 32 bit integers */
        if (output_length >= 0) {

            // The reply must be exactly 4 bytes. Any other length that decodes sets the result to
            // -3.
            rv = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_use_fish);
            output_index += 4;
            if (output_index != output_length) {
                System.err.println("AUTH_delete: ERROR: output_index " + output_index + " != output_length "
                        + output_length);
                rv = -3;
            }
        }
        
        } // synchronized mutex
        return rv;
    }
    
}
