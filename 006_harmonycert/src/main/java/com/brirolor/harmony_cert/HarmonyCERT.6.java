package com.brirolor.harmony_cert;

import com.brirolor.harmony_bridge.BridgeCERT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client calls for the CERT service. Each call has a blocking method that encodes the arguments
 * and decodes the reply, a worker thread that runs it, and a public entry point that picks
 * blocking, non-blocking or bridge mode.
 */
public class HarmonyCERT {
    /**
     * Each out argument is a one-element holder whose slot 0 gets filled. A null holder tells the
     * server to skip that value. Returns a mapped negative code on a transport failure, -3 on a
     * size mismatch, and otherwise the status word from the reply.
     */
    public int trpc_blocking_CERT_getCertificateList(HarmonySessionHandle session_handle,int cert_scope,int[][] cert_ids,INFO_LIST[][] cert_basic_info,int[] num_certs,HarmonyNBTicket nbticket) {
        byte[] input_buffer = null; int input_length = 0; int input_index = 0;
        byte[] output_buffer = null; int output_length = 0; int output_index = 0;
        int retval = 0; int trpc_call_canceled = 0;
        byte is_null = 0; byte not_null = 0x10; HarmonyServerHandle server_handle = session_handle.server_handle;
        // Both strings go to the fingerprint lookup. server_version is also sent with the call
        // unless the fingerprint is 1, in which case "match" is sent instead.
        String signature = "03606cfc3ed97a5d73b3149f55177c46";
        String server_version = "5b6e5dfb8b55efe887897aef42c42bb1";
        /* lookup the server fingerprint */
        if (trpc_blocking_CERT_getCertificateList_fingerprint == -1)
            trpc_blocking_CERT_getCertificateList_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(signature,server_version);
        // A fingerprint of 0 stops the call with -99 before anything is sent. A -2 lets this call
        // go on with server_version and forces another lookup on the next call.
        if (trpc_blocking_CERT_getCertificateList_fingerprint == 0) return(-99);
        /* -2: look the fingerprint up again on the next call */
        if (trpc_blocking_CERT_getCertificateList_fingerprint == -2) { trpc_blocking_CERT_getCertificateList_fingerprint = -1; }
        if (session_handle.server_handle == null) return(-12); 
        // Holding this mutex from reading the fish counter until the reply is decoded keeps that
        // counter tied to this one call. Other calls that lock the same mutex have to wait.
        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = session_handle.server_handle.trpc_version;
            int trpc_use_encryption = session_handle.server_handle.encrypt;
            boolean trpc_use_zero_terminator = session_handle.server_handle.zero_terminator;
            // The request is 11 bytes. Three null-flag bytes come first, in the order num_certs,
            // cert_basic_info, cert_ids, followed by cert_scope and secure_handle at 4 bytes each.
            // The write order below must match this, and the reply uses the same flag order.
            input_length += 4; /* size of certScope */
            input_length += 4; /* size of secure_handle */
            input_length += 1; /* null flag of num_certs */
            input_length += 1; /* null flag of cert_basic_info */
            input_length += 1; /* null flag of cert_ids */
            if (input_length > 0) input_buffer = new byte[input_length]; 
            /* INPUT ARGS for CERT_getCertificateList */
            if (num_certs == null) { 
                input_buffer[input_index++] = is_null;
            } else {
                input_buffer[input_index++] = not_null;
            }
            if (cert_basic_info == null) { 
                input_buffer[input_index++] = is_null;
            } else {
                input_buffer[input_index++] = not_null;
            }
            if (cert_ids == null) { 
                input_buffer[input_index++] = is_null;
            } else {
                input_buffer[input_index++] = not_null;
            }
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,cert_scope,trpc_version,server_handle,trpc_use_encryption); input_index += 4;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,session_handle.secure_handle,trpc_version,server_handle,trpc_use_encryption); input_index += 4;
            // A mismatch is only logged and the call is still sent.
            if (input_index != input_length) { System.err.println("CERT_getCertificateList: ERROR: input_index "+input_index+" != input_length "+input_length); }
            int trpc_call_status[] = new int[1]; trpc_call_status[0] = 0; /* Initialize the return status to OK */
            if (trpc_call_canceled != 0) { trpc_call_status[0] = -89; output_buffer = null; }
            // With no socket the status -88 maps to -12 below, and nothing is sent.
            if (session_handle.server_handle.m_socket == null) { trpc_call_status[0] = -88; output_buffer = null; }
            if (trpc_call_status[0] == 0) {
                if (trpc_blocking_CERT_getCertificateList_fingerprint == 1) {
                    output_buffer = session_handle.server_handle.m_socket.trpc_call("CERT_getCertificateList",input_buffer,trpc_call_status,(int)trpc_version,1,2,session_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
                } else {
                    output_buffer = session_handle.server_handle.m_socket.trpc_call("CERT_getCertificateList",input_buffer,trpc_call_status,(int)trpc_version,1,2,session_handle.server_handle.timeout,0,fish_counter,server_version,nbticket);
                }
            }
            // A null reply with a non-negative status is treated as -1030, which maps to -10.
            if (output_buffer != null) { output_length = output_buffer.length; } else {
                /* output_buffer == null */
                if (trpc_call_status[0] >= 0) trpc_call_status[0] = -1030;
            }
            // output_length takes the negative status so the decode block is skipped. For example,
            // -1027 returns -103, and any status not listed returns -100.
            if (trpc_call_status[0] < 0) {
                /* map the transport status to the return value */
                output_length = trpc_call_status[0];
                if (output_length == -2) retval = -2;
                else if (output_length == -4) retval = -99;
                else if (output_length == -90) retval = -102;
                else if (output_length == -1027) retval = -103;
                else if (output_length == -1030) retval = -10;
                else if (output_length == -1035) retval = -60;
                else if (output_length == -89) retval = -41;
                else if (output_length == -88) retval = -12;
                else if (output_length == -87) retval = -24;
                else retval = -100;
            }
            // The reply starts with a 4-byte status word that replaces retval. For each out
            // argument a flag byte follows, then its payload if the flag is not is_null.
            if (output_length >= 0) {
                /* OUTPUT ARGS for CERT_getCertificateList */
                retval = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,trpc_use_encryption); output_index += 4;
                if (num_certs != null) { /* Not ignoring num_certs */
                    if (output_buffer[output_index++] == is_null) { num_certs = null; } else {
                        num_certs[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,trpc_use_encryption); output_index += 4;
                        // This bounds the count by the bytes left before any arrays are allocated.
                        // For example, 25 certs with 20 bytes left returns -3. Returning here
                        // leaves the synchronized block and releases the mutex.
                        if (num_certs[0] > output_length - output_index) { System.err.println("CERT_getCertificateList: ERROR: num_certs "+num_certs[0]+" exceeds remaining output "+(output_length - output_index)); return(-3); }
                    }
                } else {
                    /* ignoring num_certs */
                    if (output_buffer[output_index++] != is_null) { output_index += 4; }
                }
                if (cert_basic_info != null) { /* Not ignoring cert_basic_info */
                    if (output_buffer[output_index++] == is_null) { cert_basic_info[0] = null; } else {
                        // A count of zero or less leaves the array null, and the loops below do
                        // not run.
                        if (num_certs[0] <= 0) { cert_basic_info[0] = null; } else cert_basic_info[0] = new INFO_LIST[num_certs[0]];
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                            cert_basic_info[0][ii] = new INFO_LIST();
                        }
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                            // The decoder returns the index just past the struct. The flag 0 here
                            // stores the fields, while the skip path passes 1.
                            output_index = cert_basic_info[0][ii].trpc_CLIENT_decode_struct_INFO_LIST_from_output(cert_basic_info[0][ii],trpc_use_zero_terminator,trpc_version,output_buffer,output_index, 0, 6, server_handle,trpc_use_encryption);
                        }
                    }
                } else {
                    /* ignoring cert_basic_info */
                    if (output_buffer[output_index++] != is_null) {
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                            output_index = cert_basic_info[0][ii].trpc_CLIENT_decode_struct_INFO_LIST_from_output(cert_basic_info[0][ii],trpc_use_zero_terminator,trpc_version,output_buffer,output_index, 1, 6, server_handle,trpc_use_encryption);
                        }
                    }
                }
                if (cert_ids != null) { /* Not ignoring cert_ids */
                    if (output_buffer[output_index++] == is_null) { cert_ids[0] = null; } else {
                        if (num_certs[0] <= 0) { cert_ids[0] = null; } else cert_ids[0] = new int[num_certs[0]];
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                        }
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                            // Each id is a 4-byte int32, so the ids take 4 × num_certs bytes.
                            cert_ids[0][ii] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,trpc_use_encryption); output_index += 4;
                        }
                    }
                } else {
                    /* ignoring cert_ids */
                    if (output_buffer[output_index++] != is_null) {
                        for (int ii=0; ii < (num_certs[0]);  ii++) {
                            // The ids are stepped over at 4 bytes each so later fields stay
                            // aligned.
                            output_index += 4;
                        }
                    }
                }
                // Leftover or missing reply bytes replace the server status with -3.
                if (output_index != output_length) { System.err.println("CERT_getCertificateList: ERROR: output_index "+output_index+" != output_length "+output_length); retval = -3; }
            }
            } // END SYNCHRONIZE
            return(retval);
    };

    /**
     * Per-instance fingerprint state. -1 means not looked up yet, 0 refuses the call, 1 sends
     * "match", and -2 looks it up again on the next call.
     */
    private int trpc_blocking_CERT_getCertificateList_fingerprint = -1;

    /**
     * Worker thread that runs the blocking call, or BridgeCERT when backwards mode is on, and
     * reports the status to the ticket.
     */
    public class trpc_nonblocking_CERT_getCertificateList extends Thread {
        HarmonySessionHandle session;
        int certScope;
        int[][] certIDs;
	int certIDs_is_null;
        INFO_LIST[][] certBasicInfo;
	int certBasicInfo_is_null;
        int[] numCerts;
	int numCerts_is_null;
        HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        public trpc_nonblocking_CERT_getCertificateList(HarmonySessionHandle session,int certScope,int[][] certIDs,INFO_LIST[][] certBasicInfo,int[] numCerts,HarmonyNBTicket nbticket,int trpc_use_backwards) {
            super("trpc_nonblocking_CERT_getCertificateList_thread");
            certIDs_is_null = 0;
            certBasicInfo_is_null = 0;
            numCerts_is_null = 0;
            this.session = session;
            this.certScope = certScope;
            this.certIDs = certIDs;
            this.certBasicInfo = certBasicInfo;
            this.numCerts = numCerts;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
	}
        /**
         * Drops the references this worker held once it has reported.
         */
        public void free() {
            session = null;
            certBasicInfo = null;
            nbticket = null;
	}
        public void run() {
            int trpc_blocking_CERT_getCertificateList_status = 0;

            if (trpc_use_backwards == 0) {
                trpc_blocking_CERT_getCertificateList_status = trpc_blocking_CERT_getCertificateList(session,certScope,certIDs,certBasicInfo,numCerts,nbticket);
            } else {
                trpc_blocking_CERT_getCertificateList_status = new BridgeCERT().getCertificateList(session,certScope,certIDs,certBasicInfo,numCerts,nbticket);
            }

            // With no ticket, the result reaches the caller only through the out holders.
            if (nbticket != null) nbticket.finished(trpc_blocking_CERT_getCertificateList_status);
	    free();
	}
    }

    /**
     * Public entry point. With no ticket the call blocks and returns the call status. With a
     * ticket the worker is queued on the server handle and 0 comes back at once, and the real
     * status reaches the ticket.
     */
    public int getCertificateList(HarmonySessionHandle session_handle,int cert_scope,int[][] cert_ids,INFO_LIST[][] cert_basic_info,int[] num_certs,HarmonyNBTicket nbticket) {
        int retval = 0; int trpc_status = 0;
        int trpc_use_backwards = 0; int overflown = 0; int no_more_info = 0;
        // A null server_handle leaves backwards mode off.
        if (session_handle.server_handle != null) { if (session_handle.server_handle.backwards) trpc_use_backwards = 1; }
        if (trpc_status == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    retval = new BridgeCERT().getCertificateList(session_handle,cert_scope,cert_ids,cert_basic_info,num_certs,nbticket);
                } else {
                    // a private ticket makes the call blocking
                    nbticket = new HarmonyNBTicket();
                    // The blocking path also runs on a separate thread, and this thread waits on
                    // the private ticket.
                    new trpc_nonblocking_CERT_getCertificateList(session_handle,cert_scope,cert_ids,cert_basic_info,num_certs,nbticket,trpc_use_backwards).start();
                    nbticket.block();
                    // cancel is called only after block has returned.
                    nbticket.cancel();

                    // RETURN NBTICKET'S RETURN VALUE
                    double[] nbticket_percent = new double[1];
                    int[] nbticket_minutes_left = new int[1];
                    int[] nbticket_return_value = new int[1];
                    // Only the return value is used. The percent and minutes are read and then
                    // discarded.
                    nbticket.check_progress(nbticket_percent,nbticket_minutes_left,nbticket_return_value);
                    retval = nbticket_return_value[0];
                }
            } else {
                // 0 here means the worker was queued, not that the call succeeded.
                retval = 0; // NON BLOCKING
                // The ticket gets the server handle before the worker is queued.
                nbticket.server_handle = session_handle.server_handle;
                trpc_nonblocking_CERT_getCertificateList worker = new trpc_nonblocking_CERT_getCertificateList(session_handle,cert_scope,cert_ids,cert_basic_info,num_certs,nbticket,trpc_use_backwards);
                session_handle.server_handle.addFunction(worker);
            }
	}
        return(retval);
    };

    /**
     * Fetches one certificate's INFO_LIST. The return rules are the same as for
     * trpc_blocking_CERT_getCertificateList.
     */
    public int trpc_blocking_CERT_getDetailedInfo(HarmonySessionHandle session_handle,int cert_id,INFO_LIST[] cert_info_keys,HarmonyNBTicket nbticket) {
        byte[] input_buffer = null; int input_length = 0; int input_index = 0;
        byte[] output_buffer = null; int output_length = 0; int output_index = 0;
        int retval = 0; int trpc_call_canceled = 0;
        byte is_null = 0; byte not_null = 0x10; HarmonyServerHandle server_handle = session_handle.server_handle;
        String signature = "23aea11275a5188f59e7d42d24b0a3b9";
        String server_version = "2c98c591793ca6a93c43c4f7fd1ca15e";
        /* lookup the server fingerprint */
        if (trpc_blocking_CERT_getDetailedInfo_fingerprint == -1)
            trpc_blocking_CERT_getDetailedInfo_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(signature,server_version);
        if (trpc_blocking_CERT_getDetailedInfo_fingerprint == 0) return(-99);
        /* -2: look the fingerprint up again on the next call */
        if (trpc_blocking_CERT_getDetailedInfo_fingerprint == -2) { trpc_blocking_CERT_getDetailedInfo_fingerprint = -1; }
        if (session_handle.server_handle == null) return(-12); 
        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = session_handle.server_handle.trpc_version;
            int trpc_use_encryption = session_handle.server_handle.encrypt;
            boolean trpc_use_zero_terminator = session_handle.server_handle.zero_terminator;
            // The request is 9 bytes: the cert_info_keys flag byte, then cert_id and secure_handle
            // at 4 bytes each.
            input_length += 4; /* size of cert_id */
            input_length += 4; /* size of secure_handle */
            input_length += 1; /* null flag of cert_info_keys */
            if (input_length > 0) input_buffer = new byte[input_length]; 
            /* INPUT ARGS for CERT_getDetailedInfo */
            if (cert_info_keys == null) { 
                input_buffer[input_index++] = is_null;
            } else {
                input_buffer[input_index++] = not_null;
            }
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,cert_id,trpc_version,server_handle,trpc_use_encryption); input_index += 4;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,session_handle.secure_handle,trpc_version,server_handle,trpc_use_encryption); input_index += 4;
            if (input_index != input_length) { System.err.println("CERT_getDetailedInfo: ERROR: input_index "+input_index+" != input_length "+input_length); }
            int trpc_call_status[] = new int[1]; trpc_call_status[0] = 0; /* Initialize the return status to OK */
            if (trpc_call_canceled != 0) { trpc_call_status[0] = -89; output_buffer = null; }
            // With no socket the status -88 maps to -12 below.
            if (session_handle.server_handle.m_socket == null) { trpc_call_status[0] = -88; output_buffer = null; }
            if (trpc_call_status[0] == 0) {
                if (trpc_blocking_CERT_getDetailedInfo_fingerprint == 1) {
                    output_buffer = session_handle.server_handle.m_socket.trpc_call("CERT_getDetailedInfo",input_buffer,trpc_call_status,(int)trpc_version,1,2,session_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
                } else {
                    output_buffer = session_handle.server_handle.m_socket.trpc_call("CERT_getDetailedInfo",input_buffer,trpc_call_status,(int)trpc_version,1,2,session_handle.server_handle.timeout,0,fish_counter,server_version,nbticket);
                }
            }
            if (output_buffer != null) { output_length = output_buffer.length; } else {
                /* output_buffer == null */
                if (trpc_call_status[0] >= 0) trpc_call_status[0] = -1030;
            }
            if (trpc_call_status[0] < 0) {
                /* map the transport status to the return value */
                output_length = trpc_call_status[0];
                if (output_length == -2) retval = -2;
                else if (output_length == -4) retval = -99;
                else if (output_length == -90) retval = -102;
                else if (output_length == -1027) retval = -103;
                else if (output_length == -1030) retval = -10;
                else if (output_length == -1035) retval = -60;
                else if (output_length == -89) retval = -41;
                else if (output_length == -88) retval = -12;
                else if (output_length == -87) retval = -24;
                else retval = -100;
            }
            // The reply is the 4-byte status word, then a flag byte, then one INFO_LIST if the
            // flag is not is_null.
            if (output_length >= 0) {
                /* OUTPUT ARGS for CERT_getDetailedInfo */
                retval = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,trpc_use_encryption); output_index += 4;
                if (cert_info_keys != null) { /* Not ignoring cert_info_keys */
                    if (output_buffer[output_index++] == is_null) { cert_info_keys[0] = null; } else {
                        // A new struct is created on every call, so nothing from an earlier call
                        // is reused.
                        cert_info_keys[0] = new INFO_LIST();
                        output_index = cert_info_keys[0].trpc_CLIENT_decode_struct_INFO_LIST_from_output(cert_info_keys[0],trpc_use_zero_terminator,trpc_version,output_buffer,output_index, 0, 6, server_handle,trpc_use_encryption);
                    }
                } else {
                    /* ignoring cert_info_keys */
                    if (output_buffer[output_index++] != is_null) {
                        output_index = cert_info_keys[0].trpc_CLIENT_decode_struct_INFO_LIST_from_output(cert_info_keys[0],trpc_use_zero_terminator,trpc_version,output_buffer,output_index, 1, 6, server_handle,trpc_use_encryption);
                    }
                }
                // Leftover or missing reply bytes replace the server status with -3.
                if (output_index != output_length) { System.err.println("CERT_getDetailedInfo: ERROR: output_index "+output_index+" != output_length "+output_length); retval = -3; }
            }
            } // END SYNCHRONIZE
            return(retval);
    };

    /**
     * Fingerprint state for getDetailedInfo, kept apart from getCertificateList.
     */
    private int trpc_blocking_CERT_getDetailedInfo_fingerprint = -1;

    /**
     * Worker thread for getDetailedInfo, built the same way as the getCertificateList worker.
     */
    public class trpc_nonblocking_CERT_getDetailedInfo extends Thread {
        HarmonySessionHandle session;
        int certID;
        INFO_LIST[] certInfoKeys;
	int certInfoKeys_is_null;
        HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        public trpc_nonblocking_CERT_getDetailedInfo(HarmonySessionHandle session,int certID,INFO_LIST[] certInfoKeys,HarmonyNBTicket nbticket,int trpc_use_backwards) {
            super("trpc_nonblocking_CERT_getDetailedInfo_thread");
            certInfoKeys_is_null = 0;
            this.session = session;
            this.certID = certID;
            this.certInfoKeys = certInfoKeys;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
	}
        public void free() {
            session = null;
            certInfoKeys = null;
            nbticket = null;
	}
        public void run() {
            int trpc_blocking_CERT_getDetailedInfo_status = 0;

            if (trpc_use_backwards == 0) {
                trpc_blocking_CERT_getDetailedInfo_status = trpc_blocking_CERT_getDetailedInfo(session,certID,certInfoKeys,nbticket);
            } else {
                trpc_blocking_CERT_getDetailedInfo_status = new BridgeCERT().getDetailedInfo(session,certID,certInfoKeys,nbticket);
            }

            if (nbticket != null) nbticket.finished(trpc_blocking_CERT_getDetailedInfo_status);
	    free();
	}
    }

    /**
     * Same blocking, non-blocking and bridge rules as getCertificateList.
     */
    public int getDetailedInfo(HarmonySessionHandle session_handle,int cert_id,INFO_LIST[] cert_info_keys,HarmonyNBTicket nbticket) {
        int retval = 0; int trpc_status = 0;
        int trpc_use_backwards = 0; int overflown = 0; int no_more_info = 0;
        if (session_handle.server_handle != null) { if (session_handle.server_handle.backwards) trpc_use_backwards = 1; }
        if (trpc_status == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    retval = new BridgeCERT().getDetailedInfo(session_handle,cert_id,cert_info_keys,nbticket);
                } else {
                    // a private ticket makes the call blocking
                    nbticket = new HarmonyNBTicket();
                    // A blocking call still runs on a worker thread, and the caller waits on the
                    // private ticket.
                    new trpc_nonblocking_CERT_getDetailedInfo(session_handle,cert_id,cert_info_keys,nbticket,trpc_use_backwards).start();
                    nbticket.block();
                    nbticket.cancel();

                    // RETURN NBTICKET'S RETURN VALUE
                    double[] nbticket_percent = new double[1];
                    int[] nbticket_minutes_left = new int[1];
                    int[] nbticket_return_value = new int[1];
                    nbticket.check_progress(nbticket_percent,nbticket_minutes_left,nbticket_return_value);
                    retval = nbticket_return_value[0];
                }
            } else {
                retval = 0; // NON BLOCKING
                // The ticket gets the server handle before the worker is queued, and 0 is returned
                // without waiting.
                nbticket.server_handle = session_handle.server_handle;
                trpc_nonblocking_CERT_getDetailedInfo worker = new trpc_nonblocking_CERT_getDetailedInfo(session_handle,cert_id,cert_info_keys,nbticket,trpc_use_backwards);
                session_handle.server_handle.addFunction(worker);
            }
	}
        return(retval);
    };

}
