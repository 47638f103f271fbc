package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

//
// Object for talking to SCAN service.
//


public class HarmonySCAN {

    /**
     * Cached result of the fingerprint lookup, kept per instance: -1 means not looked up yet, 0
     * makes every call return -99 without touching the server, 1 sends "match" in place of the
     * fingerprint, and any other value sends fingerprint2.
     */
    private int trpc_blocking_SCAN_setServerAttribute_fingerprint = -1;
    
    /**
     * Sends SCAN_setServerAttribute and waits for the reply on the calling thread. Returns the
     * server's int32 result or a negative Harmony error code. handle must be non-null; a null
     * server_handle gives -12.
     */
    public int trpc_blocking_SCAN_setServerAttribute(HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket cb)
    {
        int input_index, input_length, output_index, output_length;
        byte[] input_buffer, output_buffer;

        input_buffer = null;
        output_buffer = null;
        output_length = 0;

        String fingerprint1 = "ed523c633d136118f705e04a1d7bfdff";
        String fingerprint2 = "5f84faece83b2412af606cbe250a6129";

        HarmonyServerHandle sh = handle.server_handle;
        
        // The lookup runs only while nothing is cached and a server handle exists, so a null
        // server_handle leaves the cache at -1 and falls through to the -12 return below.
        if (trpc_blocking_SCAN_setServerAttribute_fingerprint == -1 && handle.server_handle != null) {
            trpc_blocking_SCAN_setServerAttribute_fingerprint =  handle.server_handle.trpc_client_fingerprint_lookup(fingerprint1,
                        fingerprint2);
        }
        // A lookup result of 0 refuses the call with -99 on every later call too, since 0 is never
        // reset.
        if (trpc_blocking_SCAN_setServerAttribute_fingerprint == 0) {
            return -99;
        }
        // -2 is not kept: the cache goes back to -1 so the next call looks up again, while this
        // call still proceeds and sends fingerprint2.
        if (trpc_blocking_SCAN_setServerAttribute_fingerprint == -2) {
            trpc_blocking_SCAN_setServerAttribute_fingerprint = -1;
        }
        
        
        if (handle.server_handle == null) {
            return -12;
        }

        // Reading the fish counter, encrypting bytes and making the call all happen under
        // sh.fish_state_mutex, so calls on one server handle don't interleave these steps.
        synchronized(sh.fish_state_mutex) {
            
            long fish_counter_value = EFRPCUtility.getFishCounter(sh); //fish counter
            
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_enc = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            int nvframe = 0;

            input_length = 0;

            // 4 bytes for the secure handle written last.
            input_length += 4;

            // tag byte, then varchar with trailing NULL
            input_length++;
            // A null key costs only its tag byte; a non-null one adds its bytestrlen plus one for
            // the NUL. For key "ab" and value "xyz" the total is 4 + (1+2+1) + (1+3+1) = 13.
            if (key != null)
                input_length += EFRPCUtility.bytestrlen(key) + 1;

            input_length++;
            if (value != null)
                input_length += EFRPCUtility.bytestrlen(value) + 1;

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            input_index = 0;

            // The wire order is value, then key, then secure handle, which is not the parameter
            // order; keep it when changing either.
            if (value == null) {
                    input_buffer[input_index++] = 0;  //TAG_NULL
            } else {
                    input_buffer[input_index++] = 16; //TAG_CHAR
                    int tmplen = EFRPCUtility.bytestrlen(value);
                    System.arraycopy (value, 0, input_buffer, input_index, tmplen);  // varchar in buffer.
                    // With trpc_version 10 or later and encrypt == 1, the NUL is written first and
                    // encrypted along with the string bytes.
                    if ((trpc_version >= 10) && (trpc_enc == 1))
                    {
                        input_buffer[input_index + tmplen] = 0;
                        int j = input_index;
                        for (int i = j; i < input_index + tmplen + 1; ++i) {
                            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sh);
                        }
                        input_index += tmplen + 1;           
                    }
                    else {
                        // Otherwise the string bytes are copied as they are and the NUL follows
                        // unencrypted.
                        input_index += tmplen; // end of varchar.
                        input_buffer[input_index++] = 0; // trailing NULL not included in length (don't encrypt)
                    }
            }
            
            if (key == null) {
                    input_buffer[input_index++] = 0; //TAG_NULL
            } else {
                    input_buffer[input_index++] = 16; //TAG_CHAR
                    int tmplen = EFRPCUtility.bytestrlen(key);
                    System.arraycopy (key, 0, input_buffer, input_index, tmplen);  // varchar in buffer.
                    if ((trpc_version >= 10) && (trpc_enc == 1)) {
                        input_buffer[input_index + tmplen] = 0;
                        int j = input_index;
                        for (int i = j; i < input_index + tmplen + 1; ++i) {
                            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sh);
                        }
                        input_index += tmplen + 1;
                    }
                    else {
                        input_index += tmplen; // end of varchar.
                        input_buffer[input_index++] = 0; // trailing NULL not included in length (don't encrypt)
                    }
            }
           
            // The secure handle goes last, through int32ToBuffer with the same version and
            // encryption settings as the strings.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, sh, trpc_enc);
            input_index += 4;

            // A size mismatch is only logged; the call is still sent.
            if (input_index != input_length) {
                System.err.println("SCAN_setServerAttribute: ERROR: input_index " + input_index + " != input_length "+ input_length);
            }
           
            int[] myttl =  new int[1];
            myttl[0] = 0;

            if (nvframe != 0) {
                    myttl[0] = -89;
                    output_buffer = null;
            }
            
            // No socket gives -88 and the call is skipped, which maps to -12 below.
            if (handle.server_handle.m_socket == null) {
                    myttl[0] = -88;
                    output_buffer = null;
            }
            
            if (myttl[0] == 0) {
                // A matched fingerprint sends the literal "match"; any other cached value sends
                // fingerprint2.
                if (trpc_blocking_SCAN_setServerAttribute_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_setServerAttribute",
                        input_buffer,
                        myttl,
                        trpc_version,
                        1,
                        6002,
                        handle.server_handle.timeout,
                        0,
                        fish_counter_value,
                        "match", cb);
                }
                else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_setServerAttribute",
                        input_buffer,
                        myttl,
                        trpc_version, 
                        1,
                        6002,
                        handle.server_handle.timeout,
                        0, 
                        fish_counter_value,
                        fingerprint2, cb);
                }
            }

            // A null reply with a non-negative status is treated as -1030, which maps to -10.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (myttl[0] >= 0) {
                myttl[0] = -1030;
            }
            int retval = 0;
            // map transport status to a Harmony error code
            if (myttl[0] < 0) {
                // output_length takes the negative status here, so the reply decode below is
                // skipped.
                output_length = myttl[0];
                if (output_length == -2) {
                        retval = -2;
                } else if (output_length == -4) {
                        retval = -99;
                } else if (output_length == -90) {
                        retval = -102;
                } else if (output_length == -1027) {
                        retval = -103;
                } else if (output_length == -1030) {
                        retval = -10;
                } else if (output_length == -1035) {
                        retval = -60;
                } else if (output_length == -89) {
                        retval = -41;
                } else if (output_length == -88) {
                        retval = -12; // the server handle has no socket
                } else if (output_length == -87) {
                        retval = -24;
                } else {
                        retval = -100;
                }
            }
            // A good reply is exactly one int32; any other length logs and returns -3 instead of
            // the decoded value.
            if (output_length >= 0) {
                output_index = 0;
                retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, sh, trpc_enc);
                output_index += 4;
                if (output_index != output_length) {
                    System.err.println("SCAN_setServerAttribute: ERROR: output_index " + output_index + " != output_length "+ output_length);
                    retval = -3;
                }
            }
            return retval;

        }
    }

    /**
     * Worker thread for one setServerAttribute call. It runs either the tRPC stub or the bridge,
     * reports the status through nbticket.finished, then drops its references.
     */
    public static class trpc_nonblocking_SCAN_setServerAttribute extends Thread {
        HarmonySessionHandle handle;
        byte[] key;
        int key_is_null;
        byte[] value;
        int value_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN parms;
        
        public trpc_nonblocking_SCAN_setServerAttribute(HarmonySCAN parms,  HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_setServerAttribute_thread");
            this.parms = parms;
            key_is_null = 0;
            value_is_null = 0;
            this.handle = handle;
            this.key = key;
            this.value = value;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        /**
         * Drops the references once the ticket has been told, so a finished thread object no
         * longer holds the session, strings or ticket.
         */
        public void free() {
            if (handle != null)
                handle = null;
            if (key != null) {
                key = null;
            }
            if (value != null) {
                value = null;
            }
            if (nbticket != null)
                nbticket = null;
        }

        /**
         * nbticket is null-checked before finished, so the thread also runs with no ticket.
         */
        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = parms.trpc_blocking_SCAN_setServerAttribute(handle, key, value, nbticket);
            }
            else {
                BridgeSCAN backwards = new BridgeSCAN();
                status = backwards.setServerAttribute(handle, key, value, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(status);
            free();
        }
    }

    /**
     * Public entry. With cb == null it returns the result of the call. With a cb it returns 0 at
     * once, and the status is passed later through cb.finished.
     */
    public int setServerAttribute(HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket cb) {

        boolean trpc_result = false;
        int trpc_use_backwards = 0;
        int retval = 0;
        int blocking = 0;
        int valid_ticket = 0;

        // A server handle marked backwards routes the call through BridgeSCAN rather than tRPC.
        if (handle.server_handle != null)
            if (handle.server_handle.backwards) {
        trpc_use_backwards = 1;
            }

        if (blocking == 0) {
            if (cb == null) {
                // The bridge path with no ticket is called directly on this thread.
                if (trpc_use_backwards != 0) {
                    BridgeSCAN backwards = new BridgeSCAN();
                    retval = backwards.setServerAttribute(handle, key, value, cb);
                } else {
                    // The tRPC path without a ticket still goes through the worker thread, using a
                    // private ticket, and this thread waits on block().
                    HarmonyNBTicket trpc_cb = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_setServerAttribute(this, handle, key, value, trpc_cb, trpc_use_backwards).start();
                    trpc_cb.block();
                    trpc_cb.cancel();
                    double[] progress = new double[1]; 
                    int[] total = new int[1];
                    int[] feedback = new int[1];
                    trpc_cb.check_progress(progress, total, feedback);
                    trpc_cb = null;
                    // The result is taken from feedback[0] as filled in by check_progress.
                    retval = feedback[0];
                }
            } else {
                // With a caller ticket the worker is handed to addFunction and is not started
                // here; cb gets the server handle before the worker is queued.
                retval = 0;
                cb.server_handle = handle.server_handle;
                HarmonySCAN.trpc_nonblocking_SCAN_setServerAttribute thethread = new HarmonySCAN.trpc_nonblocking_SCAN_setServerAttribute(this, handle, key, value, cb, trpc_use_backwards);
                handle.server_handle.addFunction(thethread);
                thethread = null;
            }
        }
        
        
        return retval;
    }



    private int trpc_blocking_SCAN_cancelScan_fingerprint = -1;
    
    /**
     * Sends SCAN_cancelScan. Same fingerprint, lock and error mapping as setServerAttribute.
     */
    public int trpc_blocking_SCAN_cancelScan(HarmonySessionHandle handle, int job_id,int keep_processed_pages,HarmonyNBTicket cb)
    {
        int input_length, output_length;
        int input_index, output_index;
        byte[] input_buffer, output_buffer;

        input_buffer = null;
        output_buffer = null;
        output_length = 0;

        String fingerprint1 = "07770ce422aaa0af7825b1186a65f691";
        String fingerprint2 = "f5df49d751713fc44dc4a45ae611bdd5";

        HarmonyServerHandle sh = handle.server_handle;
        
        if (trpc_blocking_SCAN_cancelScan_fingerprint == -1 && handle.server_handle != null) {
            trpc_blocking_SCAN_cancelScan_fingerprint =  handle.server_handle.trpc_client_fingerprint_lookup(fingerprint1,fingerprint2);
        }
      
        if (trpc_blocking_SCAN_cancelScan_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_SCAN_cancelScan_fingerprint == -2) {
            trpc_blocking_SCAN_cancelScan_fingerprint = -1;
        }
      
        if (handle.server_handle == null) {
            return -12;
        }

        synchronized(sh.fish_state_mutex) {
            
            long fish_counter_value = EFRPCUtility.getFishCounter(sh); //fish counter
            
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_enc = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            int nvframe = 0;

            input_length = 0;

            // Three int32 fields, 12 bytes in total.
            input_length += 4;

            input_length += 4;

            input_length += 4;

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            input_index = 0;

            // Wire order is keep_processed_pages, job_id, then the secure handle, which is not the
            // parameter order.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, keep_processed_pages, trpc_version, sh, trpc_enc);
            input_index += 4;

            EFRPCUtility.int32ToBuffer(input_buffer, input_index, job_id, trpc_version, sh, trpc_enc);
            input_index += 4;

            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, sh, trpc_enc);
            input_index += 4;

            if (input_index != input_length) {
                System.err.println("SCAN_cancelScan: ERROR: input_index " + input_index + " != input_length "+ input_length );
            }

            int[] myttl =  new int[1];
            myttl[0] = 0;

            if (nvframe != 0) {
                myttl[0] = -89;
                output_buffer = null;
            }
           
            if (handle.server_handle.m_socket == null) {
                myttl[0] = -88;
                output_buffer = null;
            }
            if (myttl[0] == 0) {
                if (trpc_blocking_SCAN_cancelScan_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_cancelScan",
                        input_buffer,
                        myttl,
                        trpc_version,
                        1,
                        6002,
                        handle.server_handle.timeout,
                        0,
                        fish_counter_value,
                        "match", cb);
                }
                else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_cancelScan",
                        input_buffer,
                        myttl,
                        trpc_version,
                        1,
                        6002,
                        handle.server_handle.timeout,
                        0,
                        fish_counter_value,
                        fingerprint2, cb);
                }
            }                

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (myttl[0] >= 0) {
                myttl[0] = -1030;
            }
            int retval = 0;
            // map transport status to a Harmony error code
            if (myttl[0] < 0) {
                // output_length takes the negative status here, so the reply decode below is
                // skipped.
                output_length = myttl[0];
                if (output_length == -2) {
                    retval = -2;
                } else if (output_length == -4) {
                    retval = -99;
                } else if (output_length == -90) {
                    retval = -102;
                } else if (output_length == -1027) {
                    retval = -103;
                } else if (output_length == -1030) {
                    retval = -10;
                } else if (output_length == -1035) {
                    retval = -60;
                } else if (output_length == -89) {
                    retval = -41;
                } else if (output_length == -88) {
                    retval = -12; // the server handle has no socket
                } else if (output_length == -87) {
                    retval = -24;
                } else {
                    retval = -100;
                }
            }

            // A good reply is exactly one int32; any other length logs and returns -3.
            if (output_length >= 0) {
                output_index = 0;
                retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, sh, trpc_enc);
                output_index += 4;
                if (output_index != output_length) {
                    System.err.println("SCAN_cancelScan: ERROR: output_index " + output_index + " != output_length " + output_length);
                    retval = -3;
                }
            }
        return retval;
        }
    }

    /**
     * Worker thread for one cancelScan call. It runs the tRPC stub or the bridge, then reports
     * through nbticket.finished.
     */
    public static class trpc_nonblocking_SCAN_cancelScan extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        int keep_processed_pages;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN parms;
        
        public trpc_nonblocking_SCAN_cancelScan(HarmonySCAN parms, HarmonySessionHandle handle, int job_id, int keep_processed_pages, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_cancelScan_thread");
            this.parms = parms;
            this.handle = handle;
            this.job_id = job_id;
            this.keep_processed_pages = keep_processed_pages;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        public void free() {
            if (handle != null)
                handle = null;
            if (nbticket != null)
                nbticket = null;
        }

        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = parms.trpc_blocking_SCAN_cancelScan(handle, job_id, keep_processed_pages, nbticket);
            }
            else {
                BridgeSCAN backwards = new BridgeSCAN();
                status = backwards.cancelScan(handle, job_id, keep_processed_pages, nbticket);
            }
            if (nbticket != null)
                nbticket.finished(status);
            free();
        }
    }



    /**
     * Public entry for cancelScan, with the same sync and async rules as setServerAttribute.
     */
    public int cancelScan(HarmonySessionHandle handle, int job_id, int keep_processed_pages, HarmonyNBTicket cb)
      {
        boolean trpc_result = false;
        int trpc_use_backwards = 0;
        int retval = 0;
        int blocking = 0;
        int valid_ticket = 0;


        if (handle.server_handle != null)
            if (handle.server_handle.backwards) {
                trpc_use_backwards = 1;
            }

        if (blocking == 0) {
            if (cb == null) {
                if (trpc_use_backwards != 0) {
                    BridgeSCAN backwards = new BridgeSCAN();
                    retval = backwards.cancelScan(handle, job_id, keep_processed_pages, cb);
                } else {
                    HarmonyNBTicket trpc_cb = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_cancelScan(this, handle, job_id, keep_processed_pages, trpc_cb, trpc_use_backwards).start();
                    trpc_cb.block();
                    trpc_cb.cancel();
                    double[] progress = new double[1];
                    int[] total = new int[1];
                    int[] feedback = new int[1];
                    trpc_cb.check_progress(progress, total, feedback);
                    trpc_cb = null;
                    retval = feedback[0];
                }
            } else {
                // With a caller ticket, 0 is returned at once and the queued worker reports the
                // status through cb.finished.
                retval = 0;
                cb.server_handle = handle.server_handle;
                HarmonySCAN.trpc_nonblocking_SCAN_cancelScan thethread = new HarmonySCAN.trpc_nonblocking_SCAN_cancelScan(this, handle, job_id, keep_processed_pages, cb, trpc_use_backwards);
                handle.server_handle.addFunction(thethread);
                thethread = null;
            }
        }

        return retval;
    }



    private int trpc_blocking_SCAN_finish_fingerprint = -1;
    
    /**
     * Sends SCAN_finish. Same fingerprint, lock and error mapping as the other stubs.
     */
    public int trpc_blocking_SCAN_finish(HarmonySessionHandle handle, int job_id, HarmonyNBTicket cb)
    {
        int input_length, output_length;
        int input_index, output_index;
        byte[] input_buffer, output_buffer;

        input_buffer = null;
        output_buffer = null;
        output_length = 0;

        String fingerprint1 = "7d9b30d18aea028c4efc056b4683544f";
        String fingerprint2 = "31051e89edc499cef8325a6b2674b1f7";
        
        HarmonyServerHandle sh = handle.server_handle;
        
        if (trpc_blocking_SCAN_finish_fingerprint == -1 && handle.server_handle != null) {
            trpc_blocking_SCAN_finish_fingerprint =  handle.server_handle.trpc_client_fingerprint_lookup(fingerprint1,fingerprint2);
        }
        
        if (trpc_blocking_SCAN_finish_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_SCAN_finish_fingerprint == -2) {
            trpc_blocking_SCAN_finish_fingerprint = -1;
        }
       
        if (handle.server_handle == null) {
            return -12;
        }

        synchronized(sh.fish_state_mutex) {
            
            long fish_counter_value = EFRPCUtility.getFishCounter(sh); //fish counter
            
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_enc = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            int nvframe = 0;

            input_length = 0;

            // Two int32 fields, 8 bytes: job_id then the secure handle.
            input_length += 4;

            input_length += 4;

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            input_index = 0;

            EFRPCUtility.int32ToBuffer(input_buffer,input_index, job_id, trpc_version, sh, trpc_enc);
            input_index += 4;

            EFRPCUtility.int32ToBuffer(input_buffer,input_index, handle.secure_handle, trpc_version, sh, trpc_enc);
            input_index += 4;

            if (input_index != input_length) {
                System.err.println("SCAN_finish: ERROR: input_index " + input_index + " != input_length "+ input_length);
            }

            int[] myttl =  new int[1];
            myttl[0] = 0;

            if (nvframe != 0) {
                myttl[0] = -89;
                output_buffer = null;
            }
            
            if (handle.server_handle.m_socket == null) {
                    myttl[0] = -88;
                    output_buffer = null;
            }

            if (myttl[0] == 0) {
                if (trpc_blocking_SCAN_finish_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_finish",
                    input_buffer,
                    myttl,
                    trpc_version,
                    1,
                    6002,
                    handle.server_handle.timeout,
                    0,
                    fish_counter_value,
                    "match", cb);
                } else {
                    
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_finish",
                    input_buffer,
                    myttl,
                    trpc_version,
                    1,
                    6002,
                    handle.server_handle.timeout,
                    0,   
                    fish_counter_value,
                    fingerprint2, cb);
                              
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (myttl[0] >= 0) {
                myttl[0] = -1030;
            }

            int retval = 0;

            // map transport status to a Harmony error code
            if (myttl[0] < 0) {
                // output_length takes the negative status here, so the reply decode below is
                // skipped.
                output_length = myttl[0];
                if (output_length == -2) {
                        retval = -2;
                } else if (output_length == -4) {
                        retval = -99;
                } else if (output_length == -90) {
                        retval = -102;
                } else if (output_length == -1027) {
                        retval = -103;
                } else if (output_length == -1030) {
                        retval = -10;
                } else if (output_length == -1035) {
                        retval = -60;
                } else if (output_length == -89) {
                        retval = -41;
                } else if (output_length == -88) {
                        retval = -12; // the server handle has no socket
                } else if (output_length == -87) {
                        retval = -24;
                } else {
                        retval = -100;
                }
            }

            // A good reply is exactly one int32; any other length logs and returns -3.
            if (output_length >= 0) {
                output_index = 0;
                retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, sh, trpc_enc);
                output_index += 4;
                if (output_index != output_length) {
                    System.err.println("SCAN_finish: ERROR: output_index " + output_index + " != output_length " + output_length);
                    retval = -3;
                }
            }

            return retval;
        }
    }

    /**
     * Worker thread for one finish call. It runs the tRPC stub or the bridge, then reports through
     * nbticket.finished.
     */
    public static class trpc_nonblocking_SCAN_finish extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN parms;
        
        public trpc_nonblocking_SCAN_finish(HarmonySCAN parms, HarmonySessionHandle handle, int job_id, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_finish_thread");
            this.parms = parms;
            this.handle = handle;
            this.job_id = job_id;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        public void free() {
            if (handle != null)
                handle = null;
            if (nbticket != null)
                nbticket = null;
        }

        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = parms.trpc_blocking_SCAN_finish(handle, job_id, nbticket);
            }
            else {
                BridgeSCAN backwards = new BridgeSCAN();
                status = backwards.finish(handle, job_id, nbticket);
            }
            if (nbticket != null)
                nbticket.finished(status);
            free();
        }
    }
}
