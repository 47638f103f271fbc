package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyAUTH {

    /**
     * This sends one AUTH_deleteUser request and returns the server's int32 result or a mapped
     * negative error. It blocks the calling thread for the whole round trip.
     */
    public int trpc_blocking_AUTH_deleteUser(HarmonySessionHandle sessionHandle, byte[] username_0, HarmonyNBTicket nonblocking_ticket) {
        int rpc_retval = 0;
        int input_length = 0;
        int input_index = 0;
        byte[] input = null;
        int output_length = 0;
        int output_index = 0;
        byte[] output = null;
        int error = 0;
        int neglog_level = 0;

        neglog_level = 16;
        error = 0;
        
        HarmonyServerHandle server_handle = sessionHandle.server_handle;
        /*		trpc call and Harmony Client fingerprint */
        String symtab_fp, stub_fp;

        
        symtab_fp = "6cfbac9597215702496cd2bfe46099da";
        stub_fp = "4679de04b2a89e78501704d9932caa46";
        // The fingerprint field caches the lookup: -1 means not looked up yet, 0 means mismatch, 1
        // means match, and -2 is reset to -1 so the next call looks it up again. The lookup is
        // skipped while server_handle is null, so the cache stays -1 until a handle exists.
        if( trpc_blocking_AUTH_deleteUser_fingerprint == -1 && sessionHandle.server_handle != null )
            trpc_blocking_AUTH_deleteUser_fingerprint = sessionHandle.server_handle.trpc_client_fingerprint_lookup(symtab_fp, stub_fp);	
                
        if (trpc_blocking_AUTH_deleteUser_fingerprint == 0)
            return -99; // fingerprint mismatch
        else if (trpc_blocking_AUTH_deleteUser_fingerprint == -2)
            trpc_blocking_AUTH_deleteUser_fingerprint = -1;
        
        // This is checked after the fingerprint step, so a null handle returns -12 before the
        // mutex is touched.
        if (sessionHandle.server_handle == null) {
            return -12;
        }
        
        // The fish counter read, the marshalling that encrypts with the handle's state and the
        // call itself all run under fish_state_mutex. Calls on one server handle are therefore
        // serialized, and the counter matches the bytes sent.
        synchronized(server_handle.fish_state_mutex) {
            
            long fcnter = EFRPCUtility.getFishCounter(server_handle);
            
            int version = sessionHandle.server_handle.trpc_version;
            int encrypt_this_time = sessionHandle.server_handle.encrypt;
            boolean usezeroterm = sessionHandle.server_handle.zero_terminator;
            
                /* Estimate the input length */
            {
                    // rpc_retval is still 0 here, so this adds nothing. The 4 bytes are the
                    // secure_handle int32 written after the strings.
                    input_length += rpc_retval;
                    input_length += 4;

                    // A null string costs one tag byte of 0. A present string costs a tag byte of
                    // 16, its bytestrlen bytes and one terminator. For example, "bob" gives 1+3+1
                    // plus 4 for the handle, 9 bytes in all; null gives 5.
                    if (username_0 == null) {
                            input_length += 1;
                    } else {
                            input_length += 1;
                            input_length += EFRPCUtility.bytestrlen(username_0) + 1;
                    }

                    input_length += 0;
            }
            if (input_length > 0)
                    input = new byte[input_length];
            
                    /* Marshall the parameters */
            if (username_0 == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                int string_size = EFRPCUtility.bytestrlen(username_0);
                System.arraycopy(username_0, 0, input, input_index, string_size);
                // For version 12 and above, strings are always encrypted. For versions 10 and 11,
                // they are encrypted only when the handle's encrypt flag is 1. Below version 10,
                // they are never encrypted.
                if ((version >= 10 && ((version < 12 ? encrypt_this_time : 1)) == 1)) {
                    // On the encrypted path, the terminator is written first so the loop encrypts
                    // string_size+1 bytes, terminator included. On the plain path the terminator
                    // is written in clear. Both paths advance input_index by string_size+1, so the
                    // length estimate holds either way.
                    input[input_index + string_size] = 0;	/* copy the null terminator if we're encrypting */
                    for (int index_into_string = input_index; index_into_string < input_index + string_size+1; index_into_string++) {
                        input[index_into_string] = EFRPCUtility.encryptByte( input[index_into_string], (sessionHandle.server_handle) );
                    }
                    input_index += string_size + 1;
                } else {
                    input_index += string_size;
                    input[input_index++] = 0;
                }
            }

            // The secure handle is written last and passes the same encrypt flag, so it follows
            // the same encryption rule as the strings.
            EFRPCUtility.int32ToBuffer(input, input_index, sessionHandle.secure_handle, version, (sessionHandle.server_handle), encrypt_this_time);
            input_index += 4;

            // A mismatch is only logged; the call still goes ahead with the buffer as built.
            if (input_index != input_length) {
                    System.err.println("AUTH_deleteUser: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            
            int [] trpc_status_ptr = new int[1];
            trpc_status_ptr[0] = 0;

            if (error != 0) {
                trpc_status_ptr[0] = -89;
                output = null;
            }

            // A missing socket skips the call and ends up as -12, the same value returned for a
            // missing server handle.
            if (sessionHandle.server_handle.m_socket == null) {
                    trpc_status_ptr[0] = -88;
                    output = null;
            }


            
            if (trpc_status_ptr[0] == 0) {
                // A cached match sends the literal "match" instead of stub_fp. Any other cached
                // value, including -1 after a -2 reset, sends the stub fingerprint itself.
                if (trpc_blocking_AUTH_deleteUser_fingerprint == 1)
                    output = sessionHandle.server_handle.m_socket.trpc_call("AUTH_deleteUser", input, 
                        trpc_status_ptr, version, 1, 15, sessionHandle.server_handle.timeout, 0, fcnter,
                                                                                                                                                                    "match",nonblocking_ticket);
               
                else
                    output = sessionHandle.server_handle.m_socket.trpc_call("AUTH_deleteUser", input, 
                        trpc_status_ptr, version, 1, 15, sessionHandle.server_handle.timeout, 0, fcnter,
                                                                                                                                                               stub_fp,nonblocking_ticket);
             
            }

           
            // A null reply with no error status is treated as status -1030, which maps to -10.
            if (output != null) { 
                    output_length = output.length; 
            } else { 
                    if (trpc_status_ptr[0] >= 0) { 
                            trpc_status_ptr[0] = -1030; 
                    } 
            }


            // map trpc connection status to the returned error code
            if( trpc_status_ptr[0] < 0 ) {
                    // A negative status is copied into output_length so that the demarshal block
                    // below is skipped. The table turns transport codes into the values this
                    // method returns, and any unlisted negative code becomes -100.
                    output_length = trpc_status_ptr[0];
                    if (trpc_status_ptr[0] == -2) {
                            rpc_retval = -2;
                    } else if (trpc_status_ptr[0] == -4) {
                            rpc_retval = -99;
                    } else if (trpc_status_ptr[0] == -90) {
                            rpc_retval = -102;
                    } else if (trpc_status_ptr[0] == -1027) {
                            rpc_retval = -103;
                    } else if (trpc_status_ptr[0] == -1030) {
                            rpc_retval = -10;
                    } else if (trpc_status_ptr[0] == -1035) {
                            rpc_retval = -60;
                    } else if (trpc_status_ptr[0] == -89) {
                            rpc_retval = -41;
                    } else if (trpc_status_ptr[0] == -88) {
                            rpc_retval = -12;
                    } else if (trpc_status_ptr[0] == -87) {
                            rpc_retval = -24;
                    } else {
                            rpc_retval = -100;
                    }
            }


            // The reply must be exactly one int32. It is decoded first, then any other reply
            // length replaces the result with -3.
            if (output_length >= 0) {
                
                    /* Demarshall the response */
                    rpc_retval = EFRPCUtility.bufferToint32(output, output_index, version, (sessionHandle.server_handle), encrypt_this_time);
                    output_index += 4;

                    if (output_index != output_length) {
                            System.err.println("AUTH_deleteUser: ERROR: output_index " + output_index + " != output_length " + output_length);
                            rpc_retval = -3;
                    }
                
            }

            return rpc_retval;
        }
    }
    
    // fingerprint matching or not
    private int trpc_blocking_AUTH_deleteUser_fingerprint  = -1;
        
    /**
     * The caller chooses between a blocking and a non-blocking call. With a null ticket, this
     * waits and returns the server result. With a ticket, it returns 0 at once, and the real
     * result reaches the ticket through finished().
     */
    public int deleteUser(HarmonySessionHandle sessionHandle, byte[] username_0, HarmonyNBTicket nonblocking_ticket) {	
        // this function we choose between trpc, and the appropriate brdige RPC
        boolean executed;
        int rpc_retval = 0;
        int bridge = 0;

        executed = false;
        rpc_retval = 0;    
        // A backwards handle routes every path through BridgeAUTH instead of the trpc call. A null
        // server_handle leaves bridge at 0.
        if (sessionHandle.server_handle != null &&  sessionHandle.server_handle.backwards == true) {
            bridge = 1;            
        }  


        if (executed == false) {
            if (nonblocking_ticket == null) {
                if (bridge != 0) {
                    // The blocking bridge call runs on the caller's thread with a null ticket.
                    BridgeAUTH ba= new BridgeAUTH();
                    rpc_retval = ba.deleteUser (  sessionHandle ,   username_0  ,   nonblocking_ticket  );
                } else {
                    // The blocking trpc call still runs on its own thread, using a private ticket
                    // that the caller waits on.
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_AUTH_deleteUser nonblockthread = new trpc_nonblocking_AUTH_deleteUser (this, sessionHandle , username_0 ,  nbticket  ,bridge   );
                    nonblockthread.start();
                    // block() returns once the worker has called finished(). The result is then
                    // read from the third slot of check_progress.
                    nbticket.block();
                    nbticket.cancel();
                    nonblocking_ticket = null;
                    double [] retval_0 = new double[1];
                    int [] retval_1 = new int[1];
                    int [] retval_2 = new int[1];
                    nbticket.check_progress(retval_0, retval_1, retval_2);
                    nbticket = null;
                    rpc_retval = retval_2[0];
                }
            } else {
                rpc_retval = 0;
                // The ticket is tied to the server handle before the worker is queued. This path
                // dereferences server_handle, so it needs a non-null handle.
                nonblocking_ticket.server_handle = sessionHandle.server_handle;


                trpc_nonblocking_AUTH_deleteUser nonblockthread = new trpc_nonblocking_AUTH_deleteUser (this, sessionHandle , username_0 ,  nonblocking_ticket  ,bridge   );
                // The worker is handed to the server handle rather than started here, so when it
                // runs is up to addFunction's owner.
                sessionHandle.server_handle.addFunction(nonblockthread);
                nonblockthread = null;
            }
        }
        return rpc_retval;
    }

    /**
     * This is a worker thread for one AUTH_deleteUser call. It holds the arguments until run()
     * finishes and then drops them.
     */
    public static class trpc_nonblocking_AUTH_deleteUser extends Thread {
        byte[] username;
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int username_is_null;
        int trpc_use_backwards;
        private final HarmonyAUTH owner;
        
        public trpc_nonblocking_AUTH_deleteUser (HarmonyAUTH owner,
                                                            HarmonySessionHandle sessionHandle , 
                                                            byte[] username_0 , 
                                                            HarmonyNBTicket nonblocking_ticket ,int trpc_use_backwards_0 ) {
            super("trpc_nonblocking_AUTH_deleteUser_thread");

            this.owner = owner;
            username_is_null = 0;

            handle = sessionHandle;
            username = username_0;
            nbticket = nonblocking_ticket;

            
            trpc_use_backwards = trpc_use_backwards_0;
        }
       
        public void free() {

            
            handle = null;
            
            username = null;
            nbticket = null;
        }


        /**
         * The bridge flag is fixed at construction, so a change to the handle's backwards flag
         * after queueing does not change the route.
         */
        public void run() {
            int rc = 0;
            if(trpc_use_backwards == 0) {
                rc = owner.trpc_blocking_AUTH_deleteUser ( handle , 
                                  username ,
                                  nbticket );
            } else {
                BridgeAUTH ba= new BridgeAUTH();
                rc = ba.deleteUser(handle , 
                                   username ,
                                   nbticket); 
            }
                 
            // The ticket gets the return code from either route. A null ticket simply gets no
            // report.
            if(nbticket != null) nbticket.finished(rc);
           
            // References are cleared only after finished(), so the ticket is reported before it is
            // released.
            free();
        }
    }
    /**
     * This sends one AUTH_createClass request and returns the server's int32 result or a mapped
     * negative error. It blocks the calling thread for the whole round trip.
     */
    public int trpc_blocking_AUTH_createClass(HarmonySessionHandle sessionHandle, byte[] classname_0, byte[] shortdesc_1, byte[] longdesc_2, HarmonyNBTicket nonblocking_ticket) {
        int rpc_retval = 0;
        int input_length = 0;
        int input_index = 0;
        byte[] input = null;
        int output_length = 0;
        int output_index = 0;
        byte[] output = null;
        int error = 0;
        int neglog_level = 0;

        neglog_level = 16;
        error = 0;
        
        HarmonyServerHandle server_handle = sessionHandle.server_handle;
        /*		trpc call and Harmony Client fingerprint */
        String symtab_fp, stub_fp;

        
        symtab_fp = "abc9b0687992906799f64d8935533e3a";
        stub_fp = "8c47446ce5bd08658c0ff94fb6816552";
        if( trpc_blocking_AUTH_createClass_fingerprint == -1 && sessionHandle.server_handle != null )
            trpc_blocking_AUTH_createClass_fingerprint = sessionHandle.server_handle.trpc_client_fingerprint_lookup(symtab_fp, stub_fp);	
                
        if (trpc_blocking_AUTH_createClass_fingerprint == 0)
            return -99; // fingerprint mismatch
        else if (trpc_blocking_AUTH_createClass_fingerprint == -2)
            trpc_blocking_AUTH_createClass_fingerprint = -1;
        
        if (sessionHandle.server_handle == null) {
            return -12;
        }
        
        synchronized(server_handle.fish_state_mutex) {
            
            long fcnter = EFRPCUtility.getFishCounter(server_handle);
            
            int version = sessionHandle.server_handle.trpc_version;
            int encrypt_this_time = sessionHandle.server_handle.encrypt;
            boolean usezeroterm = sessionHandle.server_handle.zero_terminator;
            
                /* Estimate the input length */
            {
                    // With classname "ab", shortdesc null and longdesc "xyz", the size is 4 +
                    // (1+2+1) + 1 + (1+3+1) = 14 bytes.
                    input_length += rpc_retval;
                    input_length += 4;

                    if (classname_0 == null) {
                            input_length += 1;
                    } else {
                            input_length += 1;
                            input_length += EFRPCUtility.bytestrlen(classname_0) + 1;
                    }

                    if (shortdesc_1 == null) {
                            input_length += 1;
                    } else {
                            input_length += 1;
                            input_length += EFRPCUtility.bytestrlen(shortdesc_1) + 1;
                    }

                    if (longdesc_2 == null) {
                            input_length += 1;
                    } else {
                            input_length += 1;
                            input_length += EFRPCUtility.bytestrlen(longdesc_2) + 1;
                    }


                    input_length += 0;
            }
            if (input_length > 0)
                    input = new byte[input_length];
            
                    /* Marshall the parameters */
            if (longdesc_2 == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                int string_size = EFRPCUtility.bytestrlen(longdesc_2);
                System.arraycopy(longdesc_2, 0, input, input_index, string_size);
                // Unlike deleteUser, version 12 and above is not forced to encrypt here.
                // Encryption needs version >= 10 and an encrypt flag of exactly 1.
                if ((version >= 10 && encrypt_this_time == 1)) {
                    input[input_index + string_size] = 0;	/* copy the null terminator if we're encrypting */
                    for (int index_into_string = input_index; index_into_string < input_index + string_size+1; index_into_string++) {
                        input[index_into_string] = EFRPCUtility.encryptByte( input[index_into_string], (sessionHandle.server_handle) );
                    }
                    input_index += string_size + 1;
                } else {
                    input_index += string_size;
                    input[input_index++] = 0;
                }
            }

            if (shortdesc_1 == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                int string_size = EFRPCUtility.bytestrlen(shortdesc_1);
                System.arraycopy(shortdesc_1, 0, input, input_index, string_size);
                if ((version >= 10 && encrypt_this_time == 1)) {
                    input[input_index + string_size] = 0;	/* copy the null terminator if we're encrypting */
                    for (int index_into_string = input_index; index_into_string < input_index + string_size+1; index_into_string++) {
                        input[index_into_string] = EFRPCUtility.encryptByte( input[index_into_string], (sessionHandle.server_handle) );
                    }
                    input_index += string_size + 1;
                } else {
                    input_index += string_size;
                    input[input_index++] = 0;
                }
            }

            if (classname_0 == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                int string_size = EFRPCUtility.bytestrlen(classname_0);
                System.arraycopy(classname_0, 0, input, input_index, string_size);
                if ((version >= 10 && encrypt_this_time == 1)) {
                    input[input_index + string_size] = 0;	/* copy the null terminator if we're encrypting */
                    for (int index_into_string = input_index; index_into_string < input_index + string_size+1; index_into_string++) {
                        input[index_into_string] = EFRPCUtility.encryptByte( input[index_into_string], (sessionHandle.server_handle) );
                    }
                    input_index += string_size + 1;
                } else {
                    input_index += string_size;
                    input[input_index++] = 0;
                }
            }

            EFRPCUtility.int32ToBuffer(input, input_index, sessionHandle.secure_handle, version, (sessionHandle.server_handle), encrypt_this_time);
            input_index += 4;

            if (input_index != input_length) {
                    System.err.println("AUTH_createClass: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            
            int [] trpc_status_ptr = new int[1];
            trpc_status_ptr[0] = 0;

            if (error != 0) {
                trpc_status_ptr[0] = -89;
                output = null;
            }

            if (sessionHandle.server_handle.m_socket == null) {
                    trpc_status_ptr[0] = -88;
                    output = null;
            }


            
            if (trpc_status_ptr[0] == 0) {
                if (trpc_blocking_AUTH_createClass_fingerprint == 1)
                    output = sessionHandle.server_handle.m_socket.trpc_call("AUTH_createClass", input, 
                        trpc_status_ptr, version, 1, 15, sessionHandle.server_handle.timeout, 0, fcnter,
                                                                                                                                                                    "match",nonblocking_ticket);
               
                else
                    output = sessionHandle.server_handle.m_socket.trpc_call("AUTH_createClass", input, 
                        trpc_status_ptr, version, 1, 15, sessionHandle.server_handle.timeout, 0, fcnter,
                                                                                                                                                               stub_fp,nonblocking_ticket);
             
            }

           
            if (output != null) { 
                    output_length = output.length; 
            } else { 
                    if (trpc_status_ptr[0] >= 0) { 
                            trpc_status_ptr[0] = -1030; 
                    } 
            }


            // map trpc connection status to the returned error code
            if( trpc_status_ptr[0] < 0 ) {
                    output_length = trpc_status_ptr[0];
                    if (trpc_status_ptr[0] == -2) {
                            rpc_retval = -2;
                    } else if (trpc_status_ptr[0] == -4) {
                            rpc_retval = -99;
                    } else if (trpc_status_ptr[0] == -90) {
                            rpc_retval = -102;
                    } else if (trpc_status_ptr[0] == -1027) {
                            rpc_retval = -103;
                    } else if (trpc_status_ptr[0] == -1030) {
                            rpc_retval = -10;
                    } else if (trpc_status_ptr[0] == -1035) {
                            rpc_retval = -60;
                    } else if (trpc_status_ptr[0] == -89) {
                            rpc_retval = -41;
                    } else if (trpc_status_ptr[0] == -88) {
                            rpc_retval = -12;
                    } else if (trpc_status_ptr[0] == -87) {
                            rpc_retval = -24;
                    } else {
                            rpc_retval = -100;
                    }
            }


            if (output_length >= 0) {
                
                    /* Demarshall the response */
                    rpc_retval = EFRPCUtility.bufferToint32(output, output_index, version, (sessionHandle.server_handle), encrypt_this_time);
                    output_index += 4;

                    if (output_index != output_length) {
                            System.err.println("AUTH_createClass: ERROR: output_index " + output_index + " != output_length " + output_length);
                            rpc_retval = -3;
                    }
                
            }

            return rpc_retval;
        }
    }
    
    // fingerprint matching or not
    private int trpc_blocking_AUTH_createClass_fingerprint  = -1;
        
    /**
     * The dispatch rules are the same as deleteUser: a null ticket blocks and returns the result,
     * and a ticket returns 0 and reports later.
     */
    public int createClass(HarmonySessionHandle sessionHandle, byte[] classname_0, byte[] shortdesc_1, byte[] longdesc_2, HarmonyNBTicket nonblocking_ticket) {	
        // this function we choose between trpc, and the appropriate brdige RPC
        boolean executed;
        int rpc_retval = 0;
        int bridge = 0;

        executed = false;
        rpc_retval = 0;    
        if (sessionHandle.server_handle != null &&  sessionHandle.server_handle.backwards == true) {
            bridge = 1;            
        }  


        if (executed == false) {
            if (nonblocking_ticket == null) {
                if (bridge != 0) {
                    BridgeAUTH ba= new BridgeAUTH();
                    rpc_retval = ba.createClass (  sessionHandle ,   classname_0 , shortdesc_1  ,longdesc_2  ,  nonblocking_ticket  );
                } else {
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_AUTH_createClass nonblockthread = new trpc_nonblocking_AUTH_createClass (this, sessionHandle , classname_0 ,shortdesc_1 , longdesc_2 ,  nbticket  ,bridge   );
                    nonblockthread.start();
                    nbticket.block();
                    nbticket.cancel();
                    nonblocking_ticket = null;
                    double [] retval_0 = new double[1];
                    int [] retval_1 = new int[1];
                    int [] retval_2 = new int[1];
                    nbticket.check_progress(retval_0, retval_1, retval_2);
                    nbticket = null;
                    rpc_retval = retval_2[0];
                }
            } else {
                rpc_retval = 0;
                nonblocking_ticket.server_handle = sessionHandle.server_handle;


                trpc_nonblocking_AUTH_createClass nonblockthread = new trpc_nonblocking_AUTH_createClass (this, sessionHandle , classname_0 ,shortdesc_1 , longdesc_2 ,  nonblocking_ticket  ,bridge   );
                sessionHandle.server_handle.addFunction(nonblockthread);
                nonblockthread = null;
            }
        }
        return rpc_retval;
    }

    /**
     * This is a worker thread for one AUTH_createClass call. It keeps the three strings in
     * parameter order and hands them back in that order.
     */
    public static class trpc_nonblocking_AUTH_createClass extends Thread {
        byte[] classname;
        byte[] short_description;
        byte[] long_description;
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int classname_is_null;
        int short_description_is_null;
        int long_description_is_null;
        int trpc_use_backwards;
        private final HarmonyAUTH owner;
        
        public trpc_nonblocking_AUTH_createClass (HarmonyAUTH owner,
                                                            HarmonySessionHandle sessionHandle , 
                                                            byte[] classname_0 , 
                                                            byte[] shortdesc_1 , 
                                                            byte[] longdesc_2 , 
                                                            HarmonyNBTicket nonblocking_ticket ,int trpc_use_backwards_0 ) {
            super("trpc_nonblocking_AUTH_createClass_thread");

            this.owner = owner;
            classname_is_null = 0;
            short_description_is_null = 0;
            long_description_is_null = 0;

            handle = sessionHandle;
            classname = classname_0;
            short_description = shortdesc_1;
            long_description = longdesc_2;
            nbticket = nonblocking_ticket;

            
            trpc_use_backwards = trpc_use_backwards_0;
        }
       
        public void free() {

            
            handle = null;
            
            classname = null;
            short_description = null;
            long_description = null;
            nbticket = null;
        }


        public void run() {
            int rc = 0;
            if(trpc_use_backwards == 0) {
                rc = owner.trpc_blocking_AUTH_createClass ( handle , 
                                  classname ,
                                  short_description ,
                                  long_description ,
                                  nbticket );
            } else {
                BridgeAUTH ba= new BridgeAUTH();
                rc = ba.createClass(handle , 
                                   classname ,
                                   short_description ,
                                   long_description ,
                                   nbticket); 
            }
                 
            if(nbticket != null) nbticket.finished(rc);
           
            free();
        }
    }

}
