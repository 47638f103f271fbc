package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

// JOBM request wrappers (blocking, non-blocking and thread helper classes)
// for the version and mask calls.
public class HarmonyJOBM
{

    // request function for blocking call
    public int trpc_blocking_JOBM_getJMIVersion(HarmonyServerHandle server_handle, byte[] version, HarmonyNBTicket nbticket)
    {
        byte[] input = null;
        int input_index = 0;
        byte[] output = null;
        int output_index = 0;
        int exrpce = 0;
        int output_length = 0;
        // RPC_status is passed by value, so it stays 0 in this method whatever trpc_call does.
        int tca_status = 0, RPC_status = tca_status;

        String function_name = "JOBM_getJMIVersion";
        String request_fingerprint = "a6258d28309d3422ab32a14a5f656cc2";
        String wildcard_fingerprint = "8f4485af749c996eb740adf39b5d8b97";

        /* Determine fingerprint status type */
        if (trpc_blocking_JOBM_getJMIVersion_fingerprint == -1)
            trpc_blocking_JOBM_getJMIVersion_fingerprint =
                server_handle.trpc_client_fingerprint_lookup(wildcard_fingerprint, request_fingerprint);
        if (trpc_blocking_JOBM_getJMIVersion_fingerprint == 0)
            return -99;
        // After a -2 the cache is reset to -1, but this call still goes ahead and, since the value
        // is not 1, sends request_fingerprint.
        if (trpc_blocking_JOBM_getJMIVersion_fingerprint == -2)
            // look the fingerprint up again on the next call
            trpc_blocking_JOBM_getJMIVersion_fingerprint = -1;

        if (server_handle == null)
            return -12;

        boolean no_buffer = false;

        // The fish counter is read and the call is made under one lock, so no other call on the
        // same handle can take a counter between those two steps.
        synchronized (server_handle.fish_state_mutex)
        {
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);

            /* Allocate input the size of the input arguments */
            int total_message_length = 0;
            total_message_length += 1;

            if (total_message_length > 0)
                input = new byte[total_message_length];

            if (version == null) {
                no_buffer = true;
                // This presence byte is the whole request: 0 when no version buffer was given, 16
                // otherwise.
                input[input_index++] = 0;
            } else
                input[input_index++] = 16;

            if (input_index != total_message_length)
                System.err.println("JOBM_getJMIVersion: ERROR: input_index " + input_index + " != input_length " + total_message_length);

            // One-element array so trpc_call can write its transport status back.
            int[] trpc_status = new int[1];
            trpc_status[0] = 0;

            // A null version buffer never reaches the server; -89 maps to -41 below.
            if (no_buffer)
            {
                trpc_status[0] = -89;
                output = null;
            }

            // Checked after the null-buffer test, so a missing socket wins: -88 replaces -89 and
            // the method returns -12.
            if (server_handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output = null;
            }

            if (trpc_status[0] == 0)
            {
                if(trpc_blocking_JOBM_getJMIVersion_fingerprint == 1){
                    // 3 and 28 are the same values trpc_blocking_JOBM_client_api_version reports.
                    output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                        3, 28, server_handle.timeout, RPC_status,
                        fishCounter, "match", nbticket);
                } else {
                    output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                        3, 28, server_handle.timeout, RPC_status,
                        fishCounter, request_fingerprint, nbticket);
                }
            }

            if (output != null)
                output_length = output.length;
            else
            {
                // A null reply with a non-negative status is treated as -1030, which maps to -10.
                if (trpc_status[0] >= 0)
                    trpc_status[0] = -1030;
            }

            // A negative status is copied into output_length so the decode block below is skipped.
            // For example a null reply becomes -1030, output_length becomes -1030, and the method
            // returns -10.
            if (trpc_status[0] < 0)
            {
                exrpce = trpc_status[0];
                output_length = exrpce;

                // map the transport status to the result code
                switch ((int)exrpce)
                {
                    case -2:
                        tca_status = -2;
                        break;
                    case -4:
                        tca_status = -99;
                        break;
                    case -90:
                        tca_status = -102;
                        break;
                    case -1027:
                        tca_status = -103;
                        break;
                    case -1030:
                        tca_status = -10;
                        break;
                    case -1035:
                        tca_status = -60;
                        break;
                    case -89:
                        tca_status = -41;
                        break;
                    case -88:
                        tca_status = -12;
                        break;
                    case -87:
                        tca_status = -24;
                        break;
                    default:
                        tca_status = -100;
                }
            }

            // The reply is an int32 server result, then a length byte, then the string only when
            // that byte is nonzero. A reply carrying an empty string is 4 + 1 = 5 bytes.
            if (output_length >= 0) {

                /* Decode return argument of type int32*/
                exrpce = EFRPCUtility.bufferToint32(output, output_index, server_handle.trpc_version, server_handle, server_handle.encrypt);
                output_index += 4;
                // The server's result replaces the mapped status; only a length mismatch below can
                // override it.
                tca_status = exrpce;

                /* Decode output argument of type string*/
                {int temp_version_length = output[output_index++];
                    if (temp_version_length == 0){
                        // This clears only the local parameter; the caller's array keeps whatever
                        // it held.
                        version = null;
                    } else {
                        int[] bytes_consumed = new int[1];
                        byte[] temp_version = EFRPCUtility.bufferToString(output, output_index, server_handle.zero_terminator,
                            server_handle.trpc_version, server_handle, bytes_consumed, server_handle.encrypt);
                        // The caller's array must be at least as long as the decoded string, or
                        // this throws ArrayIndexOutOfBoundsException.
                        System.arraycopy(temp_version, 0, version, 0, temp_version.length);
                        output_index += bytes_consumed[0];
                    }
                }

                // Bytes left over or missing turn the result into -3, even when the server
                // reported success.
                if (output_index != output_length) {
                    System.err.println("JOBM_getJMIVersion: ERROR: output_index " + output_index + " != output_length " + output_length);
                    tca_status = -3;
                }
            }
        }

        return tca_status;
    }

    /**
     * Cached result of trpc_client_fingerprint_lookup for this instance. -1 means look it up on
     * the next call. 0 makes every call return -99 without contacting the server. 1 sends "match"
     * in place of the request fingerprint, and any other value sends the request fingerprint.
     */
    private int trpc_blocking_JOBM_getJMIVersion_fingerprint = -1;

    // starting point for non-blocking call
    public static class trpc_nonblocking_JOBM_getJMIVersion extends Thread
    {
        private final HarmonyJOBM owner;
        HarmonyServerHandle server_handle;
        byte[] version;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_JOBM_getJMIVersion(HarmonyJOBM htncrd,
        HarmonyServerHandle server_handle,
        byte[] version,
        HarmonyNBTicket nbticket,
        int trpc_use_backwards)
        {
            super("trpc_nonblocking_JOBM_getJMIVersion_thread");

            owner = htncrd;
            this.server_handle = server_handle;
            this.version = version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            server_handle = null;
            version = null;
            nbticket = null;
        }
        /**
         * Runs the request on this thread, reports its status through the ticket, then drops the
         * references so the finished thread object holds none of them.
         */
        public void run()
        {
            int internal_call_error = 0;
            if (trpc_use_backwards == 0)
            {internal_call_error = owner.trpc_blocking_JOBM_getJMIVersion(server_handle, version, nbticket);}
            else
            {BridgeJOBM b_JOBM = new BridgeJOBM(); internal_call_error = b_JOBM.getJMIVersion(server_handle, version, nbticket);}
            if( nbticket != null )
            nbticket.finished(internal_call_error);
            free();
		}
    }

    // "main" function for blocking or non-blocking call
    public int getJMIVersion(HarmonyServerHandle server_handle, byte[] version, HarmonyNBTicket nbticket)
    {
        // With no ticket the call is synchronous and returns its status. With a ticket the worker
        // is queued on the server handle, 0 is returned at once, and the result arrives through
        // the ticket.
        int status = 0;
        boolean trpc_use_backwards = false;
        boolean trpc_in_server = false;
        // Backwards handles go through BridgeJOBM; without a ticket they run on the calling thread
        // with no worker at all.
        if (server_handle != null && server_handle.backwards){
            trpc_use_backwards = true;}
        if (!trpc_in_server)
        {
            if ( nbticket == null )
            {
                if (trpc_use_backwards)
                {BridgeJOBM b_JOBM = new BridgeJOBM(); status = b_JOBM.getJMIVersion(server_handle, version, nbticket);}
                else
                {
                    nbticket = new HarmonyNBTicket();
                    // create thread
                    trpc_nonblocking_JOBM_getJMIVersion f =
                    new trpc_nonblocking_JOBM_getJMIVersion(this,
                    server_handle,
                    version,
                    nbticket,
                    (trpc_use_backwards) ? 1 : 0);
                    // start thread
                    f.start();

                    // Waits for the worker's finished call; the status is then read back from the
                    // ticket through check_progress.
                    nbticket.block();
                    nbticket.cancel();
                    double[] r_complete = new double[1];
                    int[] r_available = new int[1];
                    int[] r_status = new int[1];
                    nbticket.check_progress(r_complete, r_available, r_status);
                    status = r_status[0];
                }
            }
            else
            {
                status = 0;

                // Set before queuing so the ticket refers to the handle that will run the call.
                nbticket.server_handle = server_handle;

                // create thread
                trpc_nonblocking_JOBM_getJMIVersion f =
                new trpc_nonblocking_JOBM_getJMIVersion(this,
                server_handle,
                version,
                nbticket,
                (trpc_use_backwards) ? 1 : 0);

                // Queued rather than started; it runs when the server handle runs its queued
                // functions.
                server_handle.addFunction(f);
            }
        }
        return status;
    }

    public int trpc_physical_trpc_blocking_JOBM_registerMask(HarmonySessionHandle session_handle, int con_handle, HarmonyAttributes mask, HarmonyNBTicket nbticket){
        byte[] input = null;
        int input_index = 0;
        byte[] output = null;
        int output_index = 0;
        int exrpce = 0;
        int output_length = 0;
        int tca_status = 0, RPC_status = tca_status;

        String function_name = "JOBM_registerMask";
        String request_fingerprint = "5cc8165c1f753e1e468501478d906778";
        String wildcard_fingerprint = "3c45e8e266421b0652a55408856a01b8";

        HarmonyServerHandle server_handle = session_handle.server_handle;

        /* Determine fingerprint status type */
        if (trpc_blocking_JOBM_registerMask_fingerprint == -1)
            trpc_blocking_JOBM_registerMask_fingerprint =
                session_handle.server_handle.trpc_client_fingerprint_lookup(wildcard_fingerprint, request_fingerprint);
        if (trpc_blocking_JOBM_registerMask_fingerprint == 0)
            return -99;
        if (trpc_blocking_JOBM_registerMask_fingerprint == -2)
            // look the fingerprint up again on the next call
            trpc_blocking_JOBM_registerMask_fingerprint = -1;

        if (session_handle.server_handle == null)
            return -12;

        boolean no_buffer = false;

        synchronized (server_handle.fish_state_mutex) {
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);

            /* Allocate input the size of the input arguments */
            int total_message_length = 0;

            // Request layout: presence byte, encoded mask when present, con_handle as int32,
            // secure_handle as int32. With a null mask the request is 1 + 4 + 4 = 9 bytes.
            total_message_length += 1;
            if(mask != null)
            {
                total_message_length += mask.trpc_CLIENT_tally_struct_HarmonyAttributes_size(mask, server_handle.trpc_version);}
            int con_handle_length = 4;
            total_message_length += con_handle_length;
            int secure_handle_length = 4;
            total_message_length += secure_handle_length;

            if (total_message_length > 0)
                input = new byte[total_message_length];

            if(mask == null)
            {input[input_index++] = 0;}
            else {
                input[input_index++] = 16;
                {
                    // The encoder returns the index just past the mask, which must land where the
                    // tallied size says for the length check below to pass.
                    input_index = mask.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(mask, server_handle.trpc_version, input, input_index, server_handle, server_handle.encrypt);
                }
            }
            EFRPCUtility.int32ToBuffer(input, input_index, con_handle, server_handle.trpc_version, server_handle, server_handle.encrypt);
            input_index += con_handle_length;
            // secure_handle comes from the session, not from the caller.
            EFRPCUtility.int32ToBuffer(input, input_index, session_handle.secure_handle, server_handle.trpc_version, server_handle, server_handle.encrypt);
            input_index += secure_handle_length;

            if (input_index != total_message_length)
                System.err.println("JOBM_registerMask: ERROR: input_index " + input_index + " != input_length " + total_message_length);

            int[] trpc_status = new int[1];
            trpc_status[0] = 0;

            if (no_buffer)
            {
                trpc_status[0] = -89;
                output = null;
            }

            if (server_handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output = null;
            }

            if (trpc_status[0] == 0)
            {
                if(trpc_blocking_JOBM_registerMask_fingerprint == 1){
                    output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                        3, 28, server_handle.timeout, RPC_status,
                        fishCounter, "match", nbticket);
                } else {
                    output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                        3, 28, server_handle.timeout, RPC_status,
                        fishCounter, request_fingerprint, nbticket);
                }
            }

            if (output != null)
                output_length = output.length;
            else
            {
                if (trpc_status[0] >= 0)
                    trpc_status[0] = -1030;
            }

            if (trpc_status[0] < 0)
            {
                exrpce = trpc_status[0];
                output_length = exrpce;

                // map the transport status to the result code
                switch ((int)exrpce)
                {
                    case -2:
                        tca_status = -2;
                        break;
                    case -4:
                        tca_status = -99;
                        break;
                    case -90:
                        tca_status = -102;
                        break;
                    case -1027:
                        tca_status = -103;
                        break;
                    case -1030:
                        tca_status = -10;
                        break;
                    case -1035:
                        tca_status = -60;
                        break;
                    case -89:
                        tca_status = -41;
                        break;
                    case -88:
                        tca_status = -12;
                        break;
                    case -87:
                        tca_status = -24;
                        break;
                    default:
                        tca_status = -100;
                }
            }

            // The reply carries only the int32 result, so any reply not exactly 4 bytes long ends
            // as -3.
            if (output_length >= 0) {
                /* Decode return argument of type int32*/
                exrpce = EFRPCUtility.bufferToint32(output, output_index, server_handle.trpc_version, server_handle, server_handle.encrypt);
                output_index += 4;
                tca_status = exrpce;
                if (output_index != output_length) {
                    System.err.println("JOBM_registerMask: ERROR: output_index " + output_index + " != output_length " + output_length);
                    tca_status = -3;
                }
            }
        }
        return tca_status;
    }

    private int trpc_blocking_JOBM_registerMask_fingerprint = -1;
    public static class trpc_physical_trpc_nonblocking_JOBM_registerMask extends Thread {
        private final HarmonyJOBM owner;
        HarmonySessionHandle session;
        int con_handle;
        HarmonyAttributes mask;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_physical_trpc_nonblocking_JOBM_registerMask(HarmonyJOBM htncrd, HarmonySessionHandle session, int con_handle, HarmonyAttributes mask, HarmonyNBTicket nbticket, int trpc_use_backwards){
            super("trpc_physical_trpc_nonblocking_JOBM_registerMask_thread");
            owner = htncrd;
            this.session = session;
            this.con_handle = con_handle;
            this.mask = mask;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            session = null;
            mask = null;
            nbticket = null;
        }
        public void run(){
            int internal_call_error = 0;
            if (trpc_use_backwards == 0)
                internal_call_error = owner.trpc_physical_trpc_blocking_JOBM_registerMask(session, con_handle, mask, nbticket);
            if (nbticket != null)
                nbticket.finished(internal_call_error);
            free();
 		}
    }

    public int trpc_physical_JOBM_registerMask(HarmonySessionHandle session_handle, int con_handle, HarmonyAttributes mask, HarmonyNBTicket nbticket){
        int status = 0;
        boolean trpc_use_backwards = false;
        boolean trpc_in_server = false;
        if (!trpc_in_server)
        {
            if (nbticket == null)
            {
                // trpc_use_backwards is always false in this method, so the worker always gets 0
                // and calls the direct request.
                if (!trpc_use_backwards)
                {
                    nbticket = new HarmonyNBTicket();
                    // create thread
                    trpc_physical_trpc_nonblocking_JOBM_registerMask f =
                        new trpc_physical_trpc_nonblocking_JOBM_registerMask(this,
                        session_handle,
                        con_handle,
                        mask,
                        nbticket,
                        (trpc_use_backwards) ? 1 : 0);
                    // hand thread to the server handle
                    session_handle.server_handle.addFunction(f);
                    // The worker is queued on the server handle rather than started, so this waits
                    // until the handle runs it and the ticket is finished.
                    nbticket.block();
                    nbticket.cancel();
                    double[] r_complete = new double[1];
                    int[] r_available = new int[1];
                    int[] r_status = new int[1];
                    nbticket.check_progress(r_complete, r_available, r_status);
                    status = r_status[0];
                }
            }else{
                status = 0;
                // Set before queuing so the ticket refers to the handle that will run the call.
                nbticket.server_handle = session_handle.server_handle;
                // create thread
                trpc_physical_trpc_nonblocking_JOBM_registerMask f =
                new trpc_physical_trpc_nonblocking_JOBM_registerMask(this,
                session_handle,
                con_handle,
                mask,
                nbticket,
                (trpc_use_backwards) ? 1 : 0);

                session_handle.server_handle.addFunction(f);
            }
        }
        return status;
    }

    /**
     * No status is returned. On a transport failure the arrays are left untouched, and a length
     * mismatch is only logged.
     */
    public void trpc_blocking_JOBM_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version,HarmonyNBTicket nbticket){
        byte[] input = null;
        int input_index = 0;
        byte[] output = null;
        int output_index = 0;
        int exrpce = 0;
        int output_length = 0;
        int tca_status = 0, RPC_status = tca_status;

        String function_name = "JOBM_query_api_version";
        String request_fingerprint = "740fabfab367f8794f7d1ad77b84c913";

        boolean no_buffer = false;
        if (server_handle == null)
            return;
        synchronized (server_handle.fish_state_mutex) {
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);
            /* Allocate input the size of the input arguments */
            int total_message_length = 0;
            total_message_length += 1;
            total_message_length += 1;
            if (total_message_length > 0)
                input = new byte[total_message_length];
            // Two presence bytes, minor first and then major, each 0 for a null array and 16
            // otherwise.
            if (minor_version == null)
                input[input_index++] = 0;
            else
                input[input_index++] = 16;
            if (major_version == null)
                input[input_index++] = 0;
            else
                input[input_index++] = 16;

            if (input_index != total_message_length)
            {
                System.err.println("JOBM_query_api_version: ERROR: input_index " + input_index + " != input_length " + total_message_length);
            }

            int[] trpc_status = new int[1];
            trpc_status[0] = 0;

            if (no_buffer) {
                trpc_status[0] = -89;
                output = null;
            }

            if(server_handle.m_socket == null){
                trpc_status[0] = -88;
                output = null;
            }

            if (trpc_status[0] == 0)
            {
                if(trpc_blocking_JOBM_query_api_version_fingerprint == 1){
                output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                    3, 28, server_handle.timeout, RPC_status,
                    fishCounter, "match", nbticket);
                } else {
                output = server_handle.m_socket.trpc_call(function_name, input, trpc_status, server_handle.trpc_version,
                    3, 28, server_handle.timeout, RPC_status,
                    fishCounter, request_fingerprint, nbticket);
                }
            }

            if (output != null){
                output_length = output.length;
            } else {
                if (trpc_status[0] >= 0)
                    trpc_status[0] = -1030;
            }

            // Unlike the other requests, the transport status is not mapped to a result here; the
            // negative length only skips the decode.
            if (trpc_status[0] < 0)
            {
                exrpce = trpc_status[0];
                output_length = exrpce;
            }

            // Each value comes back as a presence byte, followed by 4 bytes only when that byte is
            // nonzero, in the same minor-then-major order. With both values present the reply is 1
            // + 4 + 1 + 4 = 10 bytes.
            if (output_length >= 0) {
                // A value the caller did not ask for is still stepped over, so the index stays
                // aligned for the next one.
                if(minor_version != null) {
                    /* Decode output argument of type int32*/
                    if (output[output_index++] != 0) {
                        int temp_minor_version = EFRPCUtility.bufferToint32(output, output_index, server_handle.trpc_version, server_handle, server_handle.encrypt);
                        output_index += 4;
                        minor_version[0] = temp_minor_version;
                    }
                } else if(output[output_index++] != 0){
                    /* Skip output argument of type int32*/
                    output_index += 4;
                }
                if(major_version != null) {
                    /* Decode output argument of type int32*/
                    if (output[output_index++] != 0) {
                        int temp_major_version = EFRPCUtility.bufferToint32(output, output_index, server_handle.trpc_version, server_handle, server_handle.encrypt);
                        output_index += 4;
                        major_version[0] = temp_major_version;
                    }
                } else if(output[output_index++] != 0){
                    /* Skip output argument of type int32*/
                    output_index += 4;
                }

                if (output_index != output_length)
                    System.err.println("JOBM_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
            }
        }
    }

    private int trpc_blocking_JOBM_query_api_version_fingerprint = -1;

    public static class trpc_nonblocking_JOBM_query_api_version extends Thread
    {
        private final HarmonyJOBM owner;
        HarmonyServerHandle server_handle;
        int[] major_version;
        int[] minor_version;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_JOBM_query_api_version(HarmonyJOBM htncrd,
        HarmonyServerHandle server_handle,
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket nbticket,
        int trpc_use_backwards)
        {
            super("trpc_nonblocking_JOBM_query_api_version_thread");

            owner = htncrd;
            this.server_handle = server_handle;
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
            if (trpc_use_backwards == 0)
            {owner.trpc_blocking_JOBM_query_api_version(server_handle, major_version, minor_version, nbticket);}
            else
            {BridgeJOBM b_JOBM = new BridgeJOBM(); b_JOBM.query_api_version(server_handle, major_version, minor_version, nbticket);}
            // The ticket finishes without a status since this request returns none.
            if( nbticket != null )
            nbticket.finished();
            free();
		}
    }

    // "main" function for blocking or non-blocking call
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version,HarmonyNBTicket nbticket)
    {
        boolean trpc_use_backwards = false;
        boolean trpc_in_server = false;
        if (server_handle != null && server_handle.backwards){
            trpc_use_backwards = true;
        }
        if (!trpc_in_server)
        {
            if ( nbticket == null )
            {
                if (trpc_use_backwards)
                {
                    BridgeJOBM b_JOBM = new BridgeJOBM(); b_JOBM.query_api_version(server_handle, major_version, minor_version, nbticket);
                }
                else
                {
                    nbticket = new HarmonyNBTicket();
                    // create thread
                    trpc_nonblocking_JOBM_query_api_version f =
                    new trpc_nonblocking_JOBM_query_api_version(this,
                    server_handle,
                    major_version,
                    minor_version,
                    nbticket,
                    (trpc_use_backwards) ? 1 : 0);
                    // start thread
                    f.start();

                    nbticket.block();
                    nbticket.cancel();
                    double[] r_complete = new double[1];
                    int[] r_available = new int[1];
                    int[] r_status = new int[1];
                    nbticket.check_progress(r_complete, r_available, r_status);
                }
            } else {
                nbticket.server_handle = server_handle;

                // create thread
                trpc_nonblocking_JOBM_query_api_version f =
                new trpc_nonblocking_JOBM_query_api_version(this,
                server_handle,
                major_version,
                minor_version,
                nbticket,
                (trpc_use_backwards) ? 1 : 0);

                server_handle.addFunction(f);
            }
        }
    }

    public static class trpc_nonblocking_JOBM_client_api_version extends Thread
    {
        private final HarmonyJOBM owner;
        int[] major_version;
        int[] minor_version;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_JOBM_client_api_version(HarmonyJOBM htncrd,
        int[] major_version,
        int[] minor_version,
        HarmonyNBTicket nbticket,
        int trpc_use_backwards)
        {
            super("trpc_nonblocking_JOBM_client_api_version_thread");

            owner = htncrd;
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
            if (trpc_use_backwards == 0)
            {
                owner.trpc_blocking_JOBM_client_api_version(major_version, minor_version, nbticket);
            }
            else
            {
            	BridgeJOBM b_JOBM = new BridgeJOBM();
                b_JOBM.client_api_version(major_version, minor_version, nbticket);
            }
            if( nbticket != null )
                nbticket.finished();
            free();
		}
    }

    // reports the client API version, blocking or non-blocking
    public void client_api_version(
    int[] major_version,
    int[] minor_version,
    HarmonyNBTicket nbticket)
    {
        boolean trpc_in_server = false;

        if (!trpc_in_server)
        {
            // Without a ticket this waits for the worker. In both branches the worker thread is
            // started directly, never queued on a server handle.
            if ( nbticket == null )
            {
                // create non-blocking ticket and then block
                nbticket = new HarmonyNBTicket();
                // create nonblocking local client function thread
                trpc_nonblocking_JOBM_client_api_version f =
                new trpc_nonblocking_JOBM_client_api_version(this,
                major_version,
                minor_version,
                nbticket,
                0);  // trpc_use_backwards
                // start thread
                f.start();

                // block until complete
                nbticket.block();

                nbticket.cancel();

                double[] r_complete = new double[1];
                int[] r_available = new int[1];
                int[] r_status = new int[1];
                nbticket.check_progress(r_complete, r_available, r_status);
            } else {
                // No server is involved in this call, so the ticket is given no handle.
                nbticket.server_handle = null;

                // create nonblocking local client function thread
                trpc_nonblocking_JOBM_client_api_version f =
                new trpc_nonblocking_JOBM_client_api_version(this,
                major_version,
                minor_version,
                nbticket,
                0);  // trpc_use_backwards
                // start thread
                f.start();
            }
        }
    }
    // block call
    void trpc_blocking_JOBM_client_api_version(
    int[] major_version,
    int[] minor_version,
    HarmonyNBTicket nbticket)
    {
        // Answered locally from fixed values without contacting any server; both arrays must hold
        // at least one element.
        major_version[0] = 3;
        minor_version[0] = 28;
    }
}
