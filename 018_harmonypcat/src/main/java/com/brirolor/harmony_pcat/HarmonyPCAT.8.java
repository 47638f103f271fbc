package com.brirolor.harmony_pcat;

import com.brirolor.harmony_bridge.BridgePCAT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyPCAT
{

    /**
     * Worker that performs one DeleteMediaFromEng call and reports its result on the ticket.
     * trpc_use_backwards chooses between the direct path and BridgePCAT.
     */
    public static class trpc_nonblocking_PCAT_DeleteMediaFromEng extends Thread
    {
        HarmonyServerHandle server_handle;
        int[] vecMIDs;
        int vecMIDs_is_null;
        int numMIDs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT pcat;
        public trpc_nonblocking_PCAT_DeleteMediaFromEng (HarmonyPCAT pcat,
            HarmonyServerHandle handle,
            int[] vecMIDs,
            int numMIDs,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_PCAT_DeleteMediaFromEng_thread");
            this.pcat = pcat;
            vecMIDs_is_null = 0;
            this.server_handle = handle;
            this.vecMIDs = vecMIDs;
            this.numMIDs = numMIDs;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }


        /**
         * Drops the handle and ticket references once the call is done, so the finished thread
         * object no longer keeps them reachable.
         */
        public void free()
        {
            server_handle = null;
            nbticket = null;
        }


        public void run()
        {
            int trpc_func_return = 0;

            
            if (trpc_use_backwards == 0) {
                trpc_func_return = pcat.trpc_blocking_PCAT_DeleteMediaFromEng (server_handle,
                    vecMIDs,
                    numMIDs,
                    nbticket);
            }
            else {
                BridgePCAT backwards_pcat = new BridgePCAT();
                trpc_func_return = backwards_pcat.DeleteMediaFromEng (server_handle,
                    vecMIDs,
                    numMIDs,
                    nbticket);
            }
        
            // finished() must run before free(), since free() clears nbticket.
            if (nbticket != null) {
                nbticket.finished (trpc_func_return);
            }
            free();
        }
    }


    /**
     * With a null ticket this blocks and returns the function result. With a ticket it queues the
     * work on the handle and returns 0. A null handle takes the non-backwards path.
     */
    public int
    DeleteMediaFromEng (
        HarmonyServerHandle handle,
        int[] vecMIDs,
        int numMIDs,
        HarmonyNBTicket ticket)
    {
        int trpc_func_return = 0;
        int trpc_use_backwards = 0;
        int trpc_func_done = 0;
        
        if (handle != null) {
            
            if (handle.backwards) {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_func_done == 0) {
            if (ticket == null) {
                // blocking
                if (trpc_use_backwards != 0) {
                    // In backwards mode the bridge is called directly on the caller's thread, and
                    // the null ticket is passed through.
                    BridgePCAT backwards_pcat = new BridgePCAT();
                    trpc_func_return = backwards_pcat.DeleteMediaFromEng (
                        handle,
                        vecMIDs,
                        numMIDs,
                        ticket);
                }
                else {
                    // Blocking mode still runs the call on a worker thread with a private ticket
                    // and waits for it. The function result is then taken from the err slot that
                    // check_progress fills.
                    HarmonyNBTicket trpc_noblock_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_DeleteMediaFromEng trpc_thread = new trpc_nonblocking_PCAT_DeleteMediaFromEng (
                        this,
                        handle,
                        vecMIDs,
                        numMIDs,
                        trpc_noblock_ticket,
                        trpc_use_backwards);
                        
                    trpc_thread.start();
                    
                    trpc_noblock_ticket.block();
                    trpc_noblock_ticket.cancel();
                    trpc_thread = null;
                    
                    double[] progress = null;
                    progress = new double[1];
                    int[] bytesTransferred_placeholder = new int[1];
                    int[] err_placeholder = new int[1];
                    
                    trpc_noblock_ticket.check_progress (progress,
                        bytesTransferred_placeholder,
                        err_placeholder);
                    trpc_noblock_ticket = null;
                    progress = null;
                    trpc_func_return = err_placeholder[0];
                }
                trpc_func_done = 1;
            }
            else {
                // non-blocking: queue the call on the server handle
                trpc_func_return = 0;
                // Non-blocking returns 0 at once; the real result reaches the caller only through
                // ticket.finished(). handle must be non-null here, since addFunction is called on
                // it.
                ticket.server_handle = handle;
                trpc_nonblocking_PCAT_DeleteMediaFromEng trpc_thread = new trpc_nonblocking_PCAT_DeleteMediaFromEng (
                    this,
                    handle,
                    vecMIDs,
                    numMIDs,
                    ticket,
                    trpc_use_backwards);
                // The worker is queued on the handle rather than started here. client_api_version
                // instead starts its own thread.
                handle.addFunction (trpc_thread);
                trpc_thread = null;
            }
        }
        return trpc_func_return;
    }

    /**
     * Cached fingerprint state, shared by every handle used with this HarmonyPCAT instance. -1
     * means not looked up yet. 0 makes getChecksum return -99 without contacting the server. 1
     * sends "match" in place of ret_md5. -2 is reset to -1 so the lookup repeats on the next call.
     */
    private int trpc_blocking_PCAT_getChecksum_fingerprint = -1;
    /**
     * Sends PCAT_getChecksum and decodes the reply into checksum[0]. Returns the server's return
     * value or a negative local code, with -12 for a null handle unless a 0 fingerprint is cached.
     */
    public int
    trpc_blocking_PCAT_getChecksum (
        HarmonyServerHandle handle,
        int[] checksum,
        HarmonyNBTicket ticket)
    {
        int trpc_input_length = 0;
        int trpc_input_index = 0;
        int trpc_output_length = 0;
        int trpc_output_index = 0;

        byte[] trpc_input = null;
        byte[] trpc_output = null;

        int trpc_func_return = 0;

        int trpc_version = 16;
        int check_null = 0;

        HarmonyServerHandle trpc_handle = handle;

        String req_md5 = "dde3a15ad04e508f7e2c0dbb3faaee65";

        String ret_md5 = "0bfdf8327023cf312a2cf0da8b3ee1be";

        // 
        // get fingerprint stuff for version matching on input and return 
        // 
        if (trpc_blocking_PCAT_getChecksum_fingerprint == -1 && handle != null) {
            trpc_blocking_PCAT_getChecksum_fingerprint =
                handle.trpc_client_fingerprint_lookup (req_md5, ret_md5);
        }
        // This check runs before the null-handle check, so once a 0 is cached even a null handle
        // yields -99 rather than -12.
        if (trpc_blocking_PCAT_getChecksum_fingerprint == 0) {
            return -99;
        }
        // A -2 result is used for this call only; resetting to -1 forces a fresh lookup next time.
        if (trpc_blocking_PCAT_getChecksum_fingerprint == -2) {
            trpc_blocking_PCAT_getChecksum_fingerprint = -1;
        }
        // 
        // input args for hb call
        // 
        
        if (handle == null) {
            return -12;
        } 

        // Holds the handle's fish_state_mutex from reading the fish counter through parsing the
        // reply. Calls through these methods on one handle therefore run one at a time, and each
        // counter read stays paired with its send.
        synchronized (trpc_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter (trpc_handle);
            
            // The handle's trpc_version and encrypt replace the default 16, and both are passed to
            // every bufferToint32 so decoding follows the handle's settings.
            trpc_version = handle.trpc_version;
            int trpc_encrypt = handle.encrypt;
            boolean trpc_zero_terminator = handle.zero_terminator;
        
            trpc_input_length += 0;
            trpc_input_length += 1;  // checksum null indicator
            trpc_input_length += 0;
            if (trpc_input_length > 0) {
                trpc_input = new byte[trpc_input_length];
            }
            // Each pointer argument is sent as one indicator byte, 0 for null and 0x10 for
            // present. No value bytes follow, so the input is exactly one byte.
            if (checksum == null) {
                check_null = 1;
                trpc_input[trpc_input_index++] = (byte)0;
            }
            else {
                trpc_input[trpc_input_index++] = (byte)0x10;
            }
            // A mismatch here is only logged; the call still goes ahead.
            if (trpc_input_index != trpc_input_length) {
                System.err.println ("PCAT_getChecksum: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
            }
            int[] trpc_err = new int[1];
            trpc_err[0] = 0;
            // check_null is set only when checksum is null, so a null checksum is never sent and
            // returns -41 through the -89 mapping below.
            if (check_null != 0) {
                trpc_err[0] = -89;
                trpc_output = null;
            }
            // The socket check comes after the null-argument check and overwrites its -89, so a
            // missing socket wins and gives -12.
            if (handle.m_socket == null) {
                // no socket , no go!
                trpc_err[0] = -88;
                trpc_output = null;
            }
            
            if (trpc_err[0] == 0) {
                if (trpc_blocking_PCAT_getChecksum_fingerprint == 1) {
                    // this does NOT mean that fingerprint is protocol, it means that fingerprint matches on input and
                    // output args, the value is insignificant
                    trpc_output = handle.m_socket.trpc_call ("PCAT_getChecksum",
                        trpc_input,
                        trpc_err,
                        trpc_version,
                        1,
                        6,
                        handle.timeout,
                        0,
                        fish_counter,
                        "match",
                        ticket);
                }
                else {
                    trpc_output = handle.m_socket.trpc_call ("PCAT_getChecksum",
                        trpc_input,
                        trpc_err,
                        trpc_version,
                        1,
                        6,
                        handle.timeout,
                        0,
                        fish_counter,
                        ret_md5,
                        ticket);
                }
            }
            // 
            // do output args
            // 
            if (trpc_output != null) {
                trpc_output_length = trpc_output.length;
            }
            else {
                if (trpc_err[0] >= 0) {
                    trpc_err[0] = -1030;
                }
            }
            // Maps transport errors to this function's return codes, and any code not listed
            // becomes -100. A null reply with no error set was turned into -1030 above and so
            // returns -10.
            if (trpc_err[0] < 0) {
                trpc_output_length = trpc_err[0];
                    // translate to death spec!
                if (trpc_output_length == -2) {
                    trpc_func_return = -2;
                }
                else if (trpc_output_length == -4) {
                    trpc_func_return = -99;
                }
                else if (trpc_output_length == -90) {
                    trpc_func_return = -102;
                }
                else if (trpc_output_length == -1027) {
                    trpc_func_return = -103;
                }
                else if (trpc_output_length == -1030) {
                    trpc_func_return = -10;
                }
                else if (trpc_output_length == -1035) {
                    trpc_func_return = -60;
                }
                else if (trpc_output_length == -89) {
                    trpc_func_return = -41;
                }
                else if (trpc_output_length == -88) {
                    trpc_func_return = -12;
                }
                else if (trpc_output_length == -87) {
                    trpc_func_return = -24;
                }
                else {
                    trpc_func_return = -100;
                }
            }
            // trpc_output_length holds either the reply length or the negative error copied in
            // above, so only a successful reply reaches the parser. Reply layout is a 4-byte
            // return value, one indicator byte, then 4 bytes of checksum only when the indicator
            // is nonzero. A present checksum gives 4 + 1 + 4 = 9 bytes.
            if (trpc_output_length >= 0) {
                trpc_func_return = EFRPCUtility.bufferToint32 (trpc_output,
                    trpc_output_index,
                    trpc_version,
                    trpc_handle,
                    trpc_encrypt);
                    
                trpc_output_index += 4;
                if (checksum != null) {
                    //checksum is not null
                    if (trpc_output[trpc_output_index++] == 0) {
                        //checksum is null
                        checksum = null;
                    }
                    else {
                        // read in contents on non-null pointer
                        checksum[0] = EFRPCUtility.bufferToint32 (trpc_output,
                            trpc_output_index,
                            trpc_version,
                            trpc_handle,
                            trpc_encrypt);
                        trpc_output_index += 4;
                    }
                }
                else {
                    // checksum is null
                    if (trpc_output[trpc_output_index++] != 0) {
                        trpc_output_index += 4;
                    }
                }
                // A length mismatch replaces the decoded return value with -3, e.g. an 8-byte
                // reply when 9 were expected.
                if (trpc_output_index != trpc_output_length) {
                    System.err.println ("PCAT_getChecksum: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
                    trpc_func_return = -3;
                }
            }
        }
        return trpc_func_return;
    }
    

    /**
     * Worker for one getChecksum call, which passes its int result to finished().
     */
    public static class trpc_nonblocking_PCAT_getChecksum extends Thread
    {
        HarmonyServerHandle server_handle;
        int[] checksum;
        int checksum_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT pcat;
        public trpc_nonblocking_PCAT_getChecksum (HarmonyPCAT pcat,
            HarmonyServerHandle handle,
            int[] checksum,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_PCAT_getChecksum_thread");
            this.pcat = pcat;
            checksum_is_null = 0;
            this.server_handle = handle;
            this.checksum = checksum;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }


        public void free()
        {
            server_handle = null;
            nbticket = null;
        }


        public void run()
        {
            int trpc_func_return = 0;

            
            if (trpc_use_backwards == 0) {
                trpc_func_return = pcat.trpc_blocking_PCAT_getChecksum (server_handle,
                    checksum,
                    nbticket);
            }
            else {
                BridgePCAT backwards_pcat = new BridgePCAT();
                trpc_func_return = backwards_pcat.getChecksum (server_handle,
                    checksum,
                    nbticket);
            }
        
            if (nbticket != null) {
                nbticket.finished (trpc_func_return);
            }
            free();
        }
    }


    /**
     * Same dispatch as DeleteMediaFromEng. A null ticket blocks and returns the result, while a
     * ticket queues the worker on the handle and returns 0.
     */
    public int
    getChecksum (
        HarmonyServerHandle handle,
        int[] checksum,
        HarmonyNBTicket ticket)
    {
        int trpc_func_return = 0;
        int trpc_use_backwards = 0;
        int trpc_func_done = 0;
        
        if (handle != null) {
            
            if (handle.backwards) {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_func_done == 0) {
            if (ticket == null) {
                // blocking
                if (trpc_use_backwards != 0) {
                    BridgePCAT backwards_pcat = new BridgePCAT();
                    trpc_func_return = backwards_pcat.getChecksum (
                        handle,
                        checksum,
                        ticket);
                }
                else {
                    HarmonyNBTicket trpc_noblock_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_getChecksum trpc_thread = new trpc_nonblocking_PCAT_getChecksum (
                        this,
                        handle,
                        checksum,
                        trpc_noblock_ticket,
                        trpc_use_backwards);
                        
                    trpc_thread.start();
                    
                    trpc_noblock_ticket.block();
                    trpc_noblock_ticket.cancel();
                    trpc_thread = null;
                    
                    double[] progress = null;
                    progress = new double[1];
                    int[] bytesTransferred_placeholder = new int[1];
                    int[] err_placeholder = new int[1];
                    
                    trpc_noblock_ticket.check_progress (progress,
                        bytesTransferred_placeholder,
                        err_placeholder);
                    trpc_noblock_ticket = null;
                    progress = null;
                    trpc_func_return = err_placeholder[0];
                }
                trpc_func_done = 1;
            }
            else {
                // non-blocking: queue the call on the server handle
                trpc_func_return = 0;
                ticket.server_handle = handle;
                trpc_nonblocking_PCAT_getChecksum trpc_thread = new trpc_nonblocking_PCAT_getChecksum (
                    this,
                    handle,
                    checksum,
                    ticket,
                    trpc_use_backwards);
                handle.addFunction (trpc_thread);
                trpc_thread = null;
            }
        }
        return trpc_func_return;
    }
    
    
    private int trpc_blocking_PCAT_query_api_version_fingerprint = -1;
    /**
     * Sends PCAT_query_api_version and writes major_version[0] and minor_version[0] where the
     * server marks them present.
     */
    public void
    trpc_blocking_PCAT_query_api_version (
        HarmonyServerHandle handle,
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket ticket)
    {
        int trpc_input_length = 0;
        int trpc_input_index = 0;
        int trpc_output_length = 0;
        int trpc_output_index = 0;

        byte[] trpc_input = null;
        byte[] trpc_output = null;

        int trpc_version = 16;
        int check_null = 0;

        HarmonyServerHandle trpc_handle = handle;

        String req_md5 = "9f3f32c53b06f997e37df6ca11b45d55";

        String ret_md5 = "4b1653751c74e3eab36a891b93205a67";

        // A null handle returns without touching either array.
        if (handle == null) {
            return ;
        } 

        synchronized (trpc_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter (trpc_handle);
            
            trpc_version = handle.trpc_version;
            int trpc_encrypt = handle.encrypt;
            boolean trpc_zero_terminator = handle.zero_terminator;
        
            trpc_input_length += 0;
            trpc_input_length += 1;  // minor_version null indicator
            trpc_input_length += 1;  // major_version null indicator
            trpc_input_length += 0;
            if (trpc_input_length > 0) {
                trpc_input = new byte[trpc_input_length];
            }
            // Indicators go minor_version first, then major_version, and the reply is parsed in
            // the same order. Two bytes in total.
            if (minor_version == null) {
                trpc_input[trpc_input_index++] = (byte)0;
            }
            else {
                trpc_input[trpc_input_index++] = (byte)0x10;
            }
            if (major_version == null) {
                trpc_input[trpc_input_index++] = (byte)0;
            }
            else {
                trpc_input[trpc_input_index++] = (byte)0x10;
            }
            if (trpc_input_index != trpc_input_length) {
                System.err.println ("PCAT_query_api_version: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
            }
            int[] trpc_err = new int[1];
            trpc_err[0] = 0;
            // Nothing in this method sets check_null, unlike getChecksum. A null major_version or
            // minor_version is allowed and is sent as a 0 indicator.
            if (check_null != 0) {
                trpc_err[0] = -89;
                trpc_output = null;
            }
            if (handle.m_socket == null) {
                // no socket , no go!
                trpc_err[0] = -88;
                trpc_output = null;
            }
            
            if (trpc_err[0] == 0) {
                // No fingerprint lookup is done in this method, so this field stays -1 and the
                // ret_md5 form of the call is the one used.
                if (trpc_blocking_PCAT_query_api_version_fingerprint == 1) {
                    // this does NOT mean that fingerprint is protocol, it means that fingerprint matches on input and
                    // output args, the value is insignificant
                    trpc_output = handle.m_socket.trpc_call ("PCAT_query_api_version",
                        trpc_input,
                        trpc_err,
                        trpc_version,
                        1,
                        6,
                        handle.timeout,
                        0,
                        fish_counter,
                        "match",
                        ticket);
                }
                else {
                    trpc_output = handle.m_socket.trpc_call ("PCAT_query_api_version",
                        trpc_input,
                        trpc_err,
                        trpc_version,
                        1,
                        6,
                        handle.timeout,
                        0,
                        fish_counter,
                        ret_md5,
                        ticket);
                }
            }
            // 
            // do output args
            // 
            if (trpc_output != null) {
                trpc_output_length = trpc_output.length;
            }
            else {
                if (trpc_err[0] >= 0) {
                    trpc_err[0] = -1030;
                }
            }
            if (trpc_err[0] < 0) {
                trpc_output_length = trpc_err[0];
            }
            // For minor_version then major_version, the reply holds one indicator byte followed by
            // a 4-byte value when the indicator is nonzero. With both present that is 1 + 4 + 1 +
            // 4 = 10 bytes. The method returns nothing, so a negative error only skips parsing and
            // leaves the arrays untouched.
            if (trpc_output_length >= 0) {
                if (minor_version != null) {
                    //minor_version is not null
                    if (trpc_output[trpc_output_index++] == 0) {
                        //minor_version is null
                        minor_version = null;
                    }
                    else {
                        // read in contents on non-null pointer
                        minor_version[0] = EFRPCUtility.bufferToint32 (trpc_output,
                            trpc_output_index,
                            trpc_version,
                            trpc_handle,
                            trpc_encrypt);
                        trpc_output_index += 4;
                    }
                }
                else {
                    // minor_version is null
                    if (trpc_output[trpc_output_index++] != 0) {
                        trpc_output_index += 4;
                    }
                }
                if (major_version != null) {
                    //major_version is not null
                    if (trpc_output[trpc_output_index++] == 0) {
                        //major_version is null
                        major_version = null;
                    }
                    else {
                        // read in contents on non-null pointer
                        major_version[0] = EFRPCUtility.bufferToint32 (trpc_output,
                            trpc_output_index,
                            trpc_version,
                            trpc_handle,
                            trpc_encrypt);
                        trpc_output_index += 4;
                    }
                }
                else {
                    // major_version is null
                    if (trpc_output[trpc_output_index++] != 0) {
                        trpc_output_index += 4;
                    }
                }
                if (trpc_output_index != trpc_output_length) {
                    System.err.println ("PCAT_query_api_version: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
                }
            }
        }
    }

    

    /**
     * Worker for query_api_version. It calls finished() with no argument, since the call has no
     * result.
     */
    public static class trpc_nonblocking_PCAT_query_api_version extends Thread
    {
        HarmonyServerHandle server_handle;
        int[] major_version;
        int major_version_is_null;
        int[] minor_version;
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT pcat;
        public trpc_nonblocking_PCAT_query_api_version (HarmonyPCAT pcat,
            HarmonyServerHandle handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_PCAT_query_api_version_thread");
            this.pcat = pcat;
            major_version_is_null = 0;
            minor_version_is_null = 0;
            this.server_handle = handle;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }


        public void free()
        {
            server_handle = null;
            nbticket = null;
        }


        public void run()
        {
            
            if (trpc_use_backwards == 0) {
                pcat.trpc_blocking_PCAT_query_api_version (server_handle,
                    major_version,
                    minor_version,
                    nbticket);
            }
            else {
                BridgePCAT backwards_pcat = new BridgePCAT();
                backwards_pcat.query_api_version (server_handle,
                    major_version,
                    minor_version,
                    nbticket);
            }
        
            if (nbticket != null) {
                nbticket.finished();
            }
            free();
        }
    }


    /**
     * Same dispatch as getChecksum, without a return value.
     */
    public void
    query_api_version (
        HarmonyServerHandle handle,
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket ticket)
    {
        int trpc_use_backwards = 0;
        int trpc_func_done = 0;
        
        if (handle != null) {
            
            if (handle.backwards) {
                trpc_use_backwards = 1;
            }
        }
        
        if (trpc_func_done == 0) {
            if (ticket == null) {
                // blocking
                if (trpc_use_backwards != 0) {
                    BridgePCAT backwards_pcat = new BridgePCAT();
                    backwards_pcat.query_api_version (
                        handle,
                        major_version,
                        minor_version,
                        ticket);
                }
                else {
                    HarmonyNBTicket trpc_noblock_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_query_api_version trpc_thread = new trpc_nonblocking_PCAT_query_api_version (
                        this,
                        handle,
                        major_version,
                        minor_version,
                        trpc_noblock_ticket,
                        trpc_use_backwards);
                        
                    trpc_thread.start();
                    
                    trpc_noblock_ticket.block();
                    trpc_noblock_ticket.cancel();
                    trpc_thread = null;
                    
                    double[] progress = null;
                    progress = new double[1];
                    int[] bytesTransferred_placeholder = new int[1];
         int[] err_placeholder = new int[1];
                    
                    trpc_noblock_ticket.check_progress (progress,
                        bytesTransferred_placeholder,
            err_placeholder);
           trpc_noblock_ticket = null;
           progress = null;
                }
                trpc_func_done = 1;
            }
            else {
                // non-blocking: queue the call on the server handle
                ticket.server_handle = handle;
                trpc_nonblocking_PCAT_query_api_version trpc_thread = new trpc_nonblocking_PCAT_query_api_version (
                    this,
                    handle,
                    major_version,
                    minor_version,
                    ticket,
                    trpc_use_backwards);
                handle.addFunction (trpc_thread);
                trpc_thread = null;
            }
        }
    }
    
    /**
     * Worker for client_api_version. It holds no handle, so free() only clears the ticket.
     */
    public static class trpc_nonblocking_PCAT_client_api_version extends Thread
    {
        int[] major_version;
        int major_version_is_null;
        int[] minor_version;
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT pcat;
        public trpc_nonblocking_PCAT_client_api_version (HarmonyPCAT pcat,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_PCAT_client_api_version_thread");
            this.pcat = pcat;
            major_version_is_null = 0;
            minor_version_is_null = 0;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }


        public void free()
        {
            nbticket = null;
        }


        public void run()
        {
            
            if (trpc_use_backwards == 0) {
                pcat.trpc_blocking_PCAT_client_api_version (major_version,
                    minor_version,
                    nbticket);
            }
            else {
                BridgePCAT backwards_pcat = new BridgePCAT();
                backwards_pcat.client_api_version (major_version,
                    minor_version,
                    nbticket);
            }
        
            if (nbticket != null) {
                nbticket.finished();
            }
            free();
        }
    }


    /**
     * trpc_use_backwards is fixed at 0 and no handle is involved, so the worker always runs
     * trpc_blocking_PCAT_client_api_version. Blocking mode waits on a private ticket. With a
     * caller's ticket the worker is started directly rather than queued, and ticket.server_handle
     * is set to null.
     */
    public void
    client_api_version (
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket ticket)
    {
        int trpc_use_backwards = 0;
        int trpc_func_done = 0;
        
        
        if (trpc_func_done == 0) {
            if (ticket == null) {
                // blocking
                if (trpc_use_backwards == 0) {
                    HarmonyNBTicket trpc_noblock_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_client_api_version trpc_thread = new trpc_nonblocking_PCAT_client_api_version (
                        this,
                        major_version,
                        minor_version,
                        trpc_noblock_ticket,
                        trpc_use_backwards);
                        
                    trpc_thread.start();
                    
                    trpc_noblock_ticket.block();
                    trpc_noblock_ticket.cancel();
                    trpc_thread = null;
                    
                    double[] progress = null;
                    progress = new double[1];
                    int[] bytesTransferred_placeholder = new int[1];
         int[] err_placeholder = new int[1];
                    
                    trpc_noblock_ticket.check_progress (progress,
                        bytesTransferred_placeholder,
            err_placeholder);
           trpc_noblock_ticket = null;
           progress = null;
                }
                trpc_func_done = 1;
            }
            else {
                // non-blocking: no server handle, run on its own thread
                ticket.server_handle = null;
                trpc_nonblocking_PCAT_client_api_version trpc_thread = new trpc_nonblocking_PCAT_client_api_version (
                    this,
                    major_version,
                    minor_version,
                    ticket,
                    trpc_use_backwards);
                trpc_thread.start();
                trpc_thread = null;
            }
        }
    }
    
    /**
     * Reports the client-side version without any server call. Index 0 of both arrays is written
     * unconditionally, so both must be non-null with at least one element. The pair 1 and 6 is
     * also what every trpc_call in this class passes.
     */
    void trpc_blocking_PCAT_client_api_version (int major_version[], int minor_version[], HarmonyNBTicket nbticket)
    {
        major_version[0] = 1;
        minor_version[0] = 6;
    }
}
