package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeTILING;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 *  The `HarmonyTILING` class allows for communication with Harmony regarding tiling. It provides methods
 *  to get and set the tile attributes of jobs.
 *
 *  Each remote method has a _nonblocking subclass to allow for a non-blocking mode
 */
public class HarmonyTILING
{
    /**
     * `trpc_blocking_TILING_getAttributes` fetches the job's tile attributes from the server.
     * If the server reports no attributes, `tileAttr[0]` is set to null.
     *
     * @param server_handle HarmonyServerHandle
     * @param job_id byte[] : zero terminated ID of the job.
     * @param tileAttr `TilingAttributes[]` : receives the attributes of the job in element 0.
     * @param nbticket HarmonyNBTicket
     *
     * @return The server's function return, or one of these client side results:
     *     - `-99` the fingerprint lookup failed, or the server did not recognize the function.
     *     - `-12` the server handle is null or there is no connection to the server.
     *     - `-2` fingerprint mismatch.
     *     - `-102`, `-103`, `-24`, `-41` mapped from server status -90, -1027, -87 and -89.
     *     - `-10` the server sent no reply.
     *     - `-60` the reply data was not fully sent.
     *     - `-100` any other error status.
     *     - `-3` the reply length does not match the unpacked data.
     */
    public int trpc_blocking_TILING_getAttributes(final HarmonyServerHandle server_handle,
        final byte[] job_id,
        final TilingAttributes[] tileAttr,
        final HarmonyNBTicket nbticket)
    {
        byte[] input;
        int input_index = 0;
        int input_length = 0;
        // The status is a one-element array so that trpc_call can write the server status back
        // into it.
        int[] server_status = new int[1];
        int func_return = 0;
        int is_async = 0;

        input = null;
        byte[] output = null;
        int output_index = 0;
        int output_length = 0;
        HarmonyServerHandle server = server_handle;
        String submitted_fingerprint = "dabace0e98635e322c9f282db378dfd3";
        String current_fingerprint = "f2caa6bd314c446b6aba2b423e96d04d";

        // The fingerprint state is cached per instance. -1 means it has not been looked up yet, so
        // the lookup runs on the first call that has a handle, and later calls reuse its result.
        if (trpc_blocking_TILING_getAttributes_fingerprint == -1 && server_handle != null) {
                trpc_blocking_TILING_getAttributes_fingerprint =
                    server_handle.trpc_client_fingerprint_lookup(submitted_fingerprint,
                        current_fingerprint);
        }

        // A cached 0 fails every call with -99 before anything is sent. The field is only
        // reassigned from -1 or -2, so once it is 0 this instance keeps returning -99.
        if (trpc_blocking_TILING_getAttributes_fingerprint == 0) {
                return -99;
        }
        else if (trpc_blocking_TILING_getAttributes_fingerprint == -2) {
                // A -2 result is not kept. Resetting it to -1 makes the next call repeat the
                // lookup, while this call still goes ahead and sends the full current fingerprint.
                trpc_blocking_TILING_getAttributes_fingerprint = -1;
        }


        /*
         * If the server handle wasn't set, then we cannot make a call. Fake it
         * up as if we had sent something and got an error code back.
         */
        if ( server_handle == null ) {
            return -12; /* Socket was closed */
        }

        // Reading the fish counter and sending the call both happen under the handle's
        // fish_state_mutex. Calls that share one handle therefore go out one at a time, and each
        // message carries the counter read for it.
        synchronized(server_handle.fish_state_mutex) {
            long current_fish_counter = EFRPCUtility.getFishCounter(server);
            int trpc_version = server_handle.trpc_version;
            int trpc_need_encrypt = server_handle.encrypt;

            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate the total size of the input message */
            input_index += 0;
            // Both branches count one byte. tileAttr is only an output here, so only its presence
            // flag is sent, never its contents.
            if ( tileAttr == null ) {
                    input_index += 1;
            }
            else {
                    input_index += 1;
                    }

            if ( job_id == null) {
                    input_index += 1;
            }
            else {
                    /*
                     * jobID is a null terminated string
                     * The character count must include the terminator
                     */
                    input_index += 1;
                    // The job_id field is a flag byte, the bytes before the terminator, and the
                    // terminator. If bytestrlen returns 2, the field takes 1 + 2 + 1 = 4 bytes,
                    // and with the tileAttr flag the whole buffer is 5 bytes.
                    input_index +=  EFRPCUtility.bytestrlen(job_id) + 1;
            }

            /* Set the length of the array for the input values */
            input_length = input_index;


            /* ============================*/
            /* Allocate the input buffer */
            input = new byte[ input_length + 0 ];
            input_index = 0;
            /*
             * Pack the data into the input buffer.
             */

            /* Input data for tileAttr */
            if ( tileAttr == null ) {
                    input[input_index++] = (byte) 0;
            }
            else {
                input[input_index++] = (byte) 16;
            }

            /* Input data for job_id */
            if (job_id == null) {
                    input[input_index++] = (byte) 0;
            }
            else {
                input[input_index++] = (byte) 16;
                int str_len = EFRPCUtility.bytestrlen(job_id);
                System.arraycopy(job_id,0,input,input_index,str_len);
                // With protocol version 10 or later and encryption on, the terminator is written
                // before the loop, so it is encrypted together with the str_len text bytes.
                // Otherwise it is appended unencrypted.
                if (trpc_version >= 10 && trpc_need_encrypt == 1) {
                        input[input_index+str_len] = (byte)0;
                        for (int stridx=input_index; stridx < input_index+str_len+1; stridx++) {
                                input[stridx] = EFRPCUtility.encryptByte(input[stridx], server);
                        }
                        input_index += str_len+1;
                }
                else { /* no encryption */
                        input_index += str_len;
                        input[input_index++] = (byte)0;
                }
            }

            // A size mismatch is only logged; the buffer is still sent as it is.
            if ( input_index != input_length ) {
                System.err.println("TILING_getAttributes: ERROR: input_index " + input_index +
                    " != input_length " + input_length );
            }

            /*
             * Call the server.
             */

            server_status[0] = 0;

            /*
             * An asynchronous submission is not sent to the server;
             * it is reported as -89.
             */
            if ( 0 !=  is_async ) {
                server_status[0] = -89;
                output = null;
            }

            /*
             * We may have a null socket from a failure to connect to the
             * server
             */
            if ( server_handle.m_socket == null ) {
                /* -88 == No connection to any server */
                server_status[0] = -88;
                output = null;
            }

            if (server_status[0] == 0) {
                // Only a cached 1 sends the literal "match". Every other value, including a -2
                // that was just reset, sends current_fingerprint.
                if (trpc_blocking_TILING_getAttributes_fingerprint == 1) {
                    output = server_handle.m_socket.trpc_call("TILING_getAttributes",
                        input,
                        server_status,
                        trpc_version,
                        1,
                        /*is_async*/ 0,
                        server_handle.timeout,
                        /*ticket_id*/ 0,
                        current_fish_counter,
                        "match",
                        nbticket);
                }
                else {
                    output = server_handle.m_socket.trpc_call("TILING_getAttributes",
                        input,
                        server_status,
                        trpc_version,
                        1,
                        /*is_async*/ 0,
                        server_handle.timeout,
                        /*ticket_id*/ 0,
                        current_fish_counter,
                        current_fingerprint,
                        nbticket);
                }
            }

            // A null reply with a non-negative status is treated as no reply (-1030), which is
            // mapped to -10 below.
            if ( output != null ) {
                output_length = output.length;
            }
            else {
                if (server_status[0] >= 0) {
                    server_status[0] = -1030;
                }
            }

            // How server status becomes the client result: -2 stays -2, -4 becomes -99, and -88
            // becomes -12, the same as a null handle. Any status not listed becomes -100.
            if (server_status[0] < 0) {
                // Putting the negative status into output_length is what stops the unpacking below
                // from running after a failed call.
                output_length = server_status[0];

                if (output_length == -2) {
                    func_return = -2;
                }
                else if (output_length == -4) {
                    func_return = -99;
                }
                else if (output_length == -90) {
                    func_return = -102;
                }
                else if (output_length == -1027) {
                    func_return = -103;
                }
                else if (output_length == -1030) {
                    func_return = -10;
                }
                else if (output_length == -1035) {
                    func_return = -60;
                }
                else if (output_length == -89) {
                    func_return = -41;
                }
                else if (output_length == -88) {
                    func_return = -12;
                }
                else if (output_length == -87) {
                    func_return = -24;
                }
                else {
                    func_return = -100;
                }
            }
            /*
             * Unpack the results from the output buffer.
             * We do this only if we have a success-side response.
             */
            if ( output_length >= 0 ) {

                /*
                 * Unpack the function return.
                 */
                func_return = EFRPCUtility.bufferToint32(output,output_index,trpc_version, server, trpc_need_encrypt);
                // The function return fills the first 4 bytes of the reply. Output parameters
                // follow, each led by a flag byte where 0 means no value.
                output_index += 4;

                /* Unpack the output parameter tileAttr */

                if ( tileAttr != null ) {
                            // Element 0 gets a newly decoded TilingAttributes (append_flag 0), or
                            // null when the server flags no value. Whatever the array held before
                            // is replaced either way.
                            if (output[output_index] == (byte)0) {
                            output_index++;
                            tileAttr[0] = null;
                        }
                        else {
                    output_index++;
                    tileAttr[0] = new TilingAttributes();
                    output_index = tileAttr[0].trpc_CLIENT_decode_struct_TilingAttributes_from_output(tileAttr[0], zero_terminator,trpc_version,output,output_index,/*append_flag*/0, 6, server, trpc_need_encrypt);
                }
                }
                else {
                        if (output[output_index] == (byte)0) {
                                // The flag byte is consumed even when the caller passed no array,
                                // which keeps output_index in step with the reply.
                                output_index++;
                        }
                        else {
                            output_index++;
                            TilingAttributes skipped_attr = new TilingAttributes();
                            output_index = skipped_attr.trpc_CLIENT_decode_struct_TilingAttributes_from_output(skipped_attr, zero_terminator,trpc_version,output,output_index, /*append_flag*/1, 6, server, trpc_need_encrypt);
                        }
                }

                /*
                 * Final check to see if the whole reply buffer was consumed.
                 * This is a good way to detect that the sent and
                 * reply buffers are consistent.
                 */
                if ( output_index != output_length ) {
                    System.err.println("TILING_getAttributes: ERROR: output_index " + output_index +
                        " != output_length " + output_length );
                    // A reply that is not consumed exactly replaces the server's return with -3,
                    // even when that return reported success.
                    func_return = -3;
                }


            }
        }

        return func_return;
    }

    /**
     * There is one field per HarmonyTILING instance, so each instance does its own lookup for this
     * function.
     */
    private int trpc_blocking_TILING_getAttributes_fingerprint = -1;

    /**
     * `trpc_nonblocking_TILING_getAttributes` runs `trpc_blocking_TILING_getAttributes` (or the bridge)
     * on its own thread and reports the result to the ticket.
     */
    public static class trpc_nonblocking_TILING_getAttributes extends Thread
    {
        private final HarmonyTILING owner;

        HarmonyServerHandle server_handle;
        byte[] job_id;
        int job_id_is_null;
        TilingAttributes[] tileAttr;
        int tileAttr_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_TILING_getAttributes (HarmonyTILING tiling, final HarmonyServerHandle server_handle,
            final byte[] job_id,
            final TilingAttributes[] tileAttr,
            final HarmonyNBTicket nbticket,
            final int trpc_use_backwards)
        {
            super("trpc_nonblocking_TILING_getAttributes_thread");
            this.owner = tiling;
            job_id_is_null = 0;
            tileAttr_is_null = 0;
            this.server_handle = server_handle;
            this.job_id = job_id;
            this.tileAttr = tileAttr;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free ()
        {
            server_handle = null;
            job_id = null;
            tileAttr = null;
            nbticket = null;
        }

        /**
         * The worker runs exactly one call, reports its return through nbticket.finished, and then
         * drops its references.
         */
        public void run() {
            int func_return = 0;

            if (trpc_use_backwards == 0) {
                func_return =
                owner.trpc_blocking_TILING_getAttributes (server_handle, job_id, tileAttr, nbticket);
            }
            else {
                func_return =
                new BridgeTILING().getAttributes (server_handle, job_id, tileAttr, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(func_return);
            }
            // References are dropped only after the ticket has been given the result.
            this.free();
        }
    }

    /**
     * `getAttributes` gets the job's tile attributes.
     *
     * Without a ticket the call blocks and returns the function's result.
     * With a ticket the call is queued on the server handle and 0 is returned;
     * progress and completion can be checked with the ticket.
     */
    public int getAttributes (final HarmonyServerHandle server_handle,
                final byte[] job_id,
                final TilingAttributes[] tileAttr,
                final HarmonyNBTicket nbticket)
    {
        int return_value = 0;
        int trpc_use_backwards = 0;
        boolean skip = false;

        // backwards is read once here and handed to the worker, so changing it on the handle later
        // does not affect a call already queued.
        if ((server_handle != null) && (server_handle.backwards == true)) {
            trpc_use_backwards = 1;
        }
        if (skip != true) {
            /* If there's no ticket for the call, run it as a blocking call */
            if (nbticket == null) {

                // In backwards mode the blocking call runs on the calling thread through
                // BridgeTILING. Otherwise it runs on a worker thread while this thread waits on a
                // private ticket.
                if (trpc_use_backwards == 1) {
                    return_value = (new BridgeTILING()).getAttributes ( server_handle, job_id, tileAttr, nbticket);
                }
                else {

                    HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_TILING_getAttributes nb_thread =
                        new trpc_nonblocking_TILING_getAttributes ( this,
                            server_handle,
                            job_id,
                            tileAttr,
                            blocking_ticket,
                            trpc_use_backwards);

                    nb_thread.start();

                    // block() waits for the worker's finished(func_return). The worker thread
                    // itself is never joined.
                    blocking_ticket.block();

                    blocking_ticket.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    final int[] notice = new int[1];
                    blocking_ticket.check_progress(progress,
                        state,
                        notice);

                    // The result comes back through notice[0] from check_progress, not directly
                    // from the thread.
                    return_value = notice[0];
                }
            }
            else {
                // The ticket is tied to the handle before the worker is queued with addFunction.
                // The 0 returned below only means the call was queued; the real result is reported
                // to the ticket.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(
                    (new trpc_nonblocking_TILING_getAttributes(this,
                                server_handle,
                                job_id,
                                tileAttr,
                                nbticket,
                                trpc_use_backwards
                )));

                /* Let the caller know that the call was submitted for async
                 * processing.
                 */
                return_value = 0;
            }
        }
        return return_value;
    }

    /**
     * `trpc_blocking_TILING_setAttributes` sends the job's tile attributes to the server.
     *
     * @param server_handle HarmonyServerHandle
     * @param job_id byte[] : zero terminated ID of the job.
     * @param tileAttr `TilingAttributes` : Attributes of the job
     * @param nbticket HarmonyNBTicket
     *
     * @return The server's function return, or one of these client side results:
     *     - `-99` the fingerprint lookup failed, or the server did not recognize the function.
     *     - `-12` the server handle is null or there is no connection to the server.
     *     - `-2` fingerprint mismatch.
     *     - `-102`, `-103`, `-24`, `-41` mapped from server status -90, -1027, -87 and -89.
     *     - `-10` the server sent no reply.
     *     - `-60` the reply data was not fully sent.
     *     - `-100` any other error status.
     *     - `-3` the reply length does not match the unpacked data.
     */
    public int trpc_blocking_TILING_setAttributes(final HarmonyServerHandle server_handle,
        final byte[] job_id,
        final TilingAttributes tileAttr,
        final HarmonyNBTicket nbticket)
    {
        byte[] input;
        int input_index = 0;
        int input_length = 0;
        int[] server_status = new int[1];
        int func_return = 0;
        int is_async = 0;

        input = null;
        byte[] output = null;
        int output_index = 0;
        int output_length = 0;
        HarmonyServerHandle server = server_handle;
        String submitted_fingerprint = "6d39606eacfc4ccc19b64e3466fd9989";
        String current_fingerprint = "66125726fc15c3a269326006f7cb58bc";

        // This uses the same fingerprint caching as getAttributes, kept in its own field so the
        // two functions are looked up separately.
        if (trpc_blocking_TILING_setAttributes_fingerprint == -1 && server_handle != null) {
                trpc_blocking_TILING_setAttributes_fingerprint =
                    server_handle.trpc_client_fingerprint_lookup(submitted_fingerprint,
                        current_fingerprint);
        }

        if (trpc_blocking_TILING_setAttributes_fingerprint == 0) {
                return -99;
        }
        else if (trpc_blocking_TILING_setAttributes_fingerprint == -2) {
                trpc_blocking_TILING_setAttributes_fingerprint = -1;
        }


        /*
         * If the server handle wasn't set, then we cannot make a call. Fake it
         * up as if we had sent something and got an error code back.
         */
        if ( server_handle == null ) {
            return -12; /* Socket was closed */
        }

        synchronized(server_handle.fish_state_mutex) {
            long current_fish_counter = EFRPCUtility.getFishCounter(server);
            int trpc_version = server_handle.trpc_version;
            int trpc_need_encrypt = server_handle.encrypt;

            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate the total size of the input message */
            input_index += 0;
            if ( job_id == null) {
                    input_index += 1;
            }
            else {
                    /*
                     * jobID is a null terminated string
                     * The character count must include the terminator
                     */
                    input_index += 1;
                    input_index +=  EFRPCUtility.bytestrlen(job_id) + 1;
            }

                        // Unlike job_id, tileAttr is measured and encoded by the struct's own
                        // methods, and this method writes no flag byte for it. The object must not
                        // be null.
                        input_index += tileAttr.trpc_CLIENT_tally_struct_TilingAttributes_size(tileAttr, trpc_version);


            /* Set the length of the array for the input values */
            input_length = input_index;


            /* ============================*/
            /* Allocate the input buffer */
            input = new byte[ input_length + 0 ];
            // Packing writes tileAttr before job_id, although the sizes were added in the other
            // order. Only the total has to agree with the count; the packing order is what the
            // server reads.
            input_index = 0;
            /*
             * Pack the data into the input buffer.
             */

            /* Input data for tileAttr */
                            input_index = tileAttr.trpc_CLIENT_encode_struct_TilingAttributes_as_input(tileAttr, trpc_version, input, input_index, server, trpc_need_encrypt);


            /* Input data for job_id */
            if (job_id == null) {
                    input[input_index++] = (byte) 0;
            }
            else {
                input[input_index++] = (byte) 16;
                int str_len = EFRPCUtility.bytestrlen(job_id);
                System.arraycopy(job_id,0,input,input_index,str_len);
                if (trpc_version >= 10 && trpc_need_encrypt == 1) {
                        input[input_index+str_len] = (byte)0;
                        for (int stridx=input_index; stridx < input_index+str_len+1; stridx++) {
                                input[stridx] = EFRPCUtility.encryptByte(input[stridx], server);
                        }
                        input_index += str_len+1;
                }
                else { /* no encryption */
                        input_index += str_len;
                        input[input_index++] = (byte)0;
                }
            }

            // As in getAttributes, a size mismatch is only logged and the buffer is still sent.
            if ( input_index != input_length ) {
                System.err.println("TILING_setAttributes: ERROR: input_index " + input_index +
                    " != input_length " + input_length );
            }

            /*
             * Call the server.
             */

            server_status[0] = 0;

            /*
             * An asynchronous submission is not sent to the server;
             * it is reported as -89.
             */
            if ( 0 !=  is_async ) {
                server_status[0] = -89;
                output = null;
            }

            /*
             * We may have a null socket from a failure to connect to the
             * server
             */
            if ( server_handle.m_socket == null ) {
                /* -88 == No connection to any server */
                server_status[0] = -88;
                output = null;
            }

            if (server_status[0] == 0) {
                if (trpc_blocking_TILING_setAttributes_fingerprint == 1) {
                    output = server_handle.m_socket.trpc_call("TILING_setAttributes",
                        input,
                        server_status,
                        trpc_version,
                        1,
                        /*is_async*/ 0,
                        server_handle.timeout,
                        /*ticket_id*/ 0,
                        current_fish_counter,
                        "match",
                        nbticket);
                }
                else {
                    output = server_handle.m_socket.trpc_call("TILING_setAttributes",
                        input,
                        server_status,
                        trpc_version,
                        1,
                        /*is_async*/ 0,
                        server_handle.timeout,
                        /*ticket_id*/ 0,
                        current_fish_counter,
                        current_fingerprint,
                        nbticket);
                }
            }

            if ( output != null ) {
                output_length = output.length;
            }
            else {
                if (server_status[0] >= 0) {
                    server_status[0] = -1030;
                }
            }

            if (server_status[0] < 0) {
                output_length = server_status[0];

                if (output_length == -2) {
                    func_return = -2;
                }
                else if (output_length == -4) {
                    func_return = -99;
                }
                else if (output_length == -90) {
                    func_return = -102;
                }
                else if (output_length == -1027) {
                    func_return = -103;
                }
                else if (output_length == -1030) {
                    func_return = -10;
                }
                else if (output_length == -1035) {
                    func_return = -60;
                }
                else if (output_length == -89) {
                    func_return = -41;
                }
                else if (output_length == -88) {
                    func_return = -12;
                }
                else if (output_length == -87) {
                    func_return = -24;
                }
                else {
                    func_return = -100;
                }
            }
            /*
             * Unpack the results from the output buffer.
             * We do this only if we have a success-side response.
             */
            if ( output_length >= 0 ) {

                /*
                 * Unpack the function return.
                 */
                func_return = EFRPCUtility.bufferToint32(output,output_index,trpc_version, server, trpc_need_encrypt);
                // This reply carries only the 4-byte function return, so any extra byte makes the
                // call return -3.
                output_index += 4;

                /*
                 * Final check to see if the whole reply buffer was consumed.
                 * This is a good way to detect that the sent and
                 * reply buffers are consistent.
                 */
                if ( output_index != output_length ) {
                    System.err.println("TILING_setAttributes: ERROR: output_index " + output_index +
                        " != output_length " + output_length );
                    func_return = -3;
                }


            }
        }

        return func_return;
    }

    private int trpc_blocking_TILING_setAttributes_fingerprint = -1;

    /**
     * `trpc_nonblocking_TILING_setAttributes` runs `trpc_blocking_TILING_setAttributes` (or the bridge)
     * on its own thread and reports the result to the ticket.
     */
    public static class trpc_nonblocking_TILING_setAttributes extends Thread
    {
        private final HarmonyTILING owner;

        HarmonyServerHandle server_handle;
        byte[] job_id;
        int job_id_is_null;
        TilingAttributes tileAttr;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_TILING_setAttributes (HarmonyTILING tiling, final HarmonyServerHandle server_handle,
            final byte[] job_id,
            final TilingAttributes tileAttr,
            final HarmonyNBTicket nbticket,
            final int trpc_use_backwards)
        {
            super("trpc_nonblocking_TILING_setAttributes_thread");
            this.owner = tiling;
            job_id_is_null = 0;
            this.server_handle = server_handle;
            this.job_id = job_id;
            this.tileAttr = tileAttr;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free ()
        {
            server_handle = null;
            job_id = null;
            tileAttr = null;
            nbticket = null;
        }

        public void run() {
            int func_return = 0;

            if (trpc_use_backwards == 0) {
                func_return =
                owner.trpc_blocking_TILING_setAttributes (server_handle, job_id, tileAttr, nbticket);
            }
            else {
                func_return =
                new BridgeTILING().setAttributes (server_handle, job_id, tileAttr, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(func_return);
            }
            this.free();
        }
    }

    /**
     * `setAttributes` sets the job's tile attributes.
     *
     * Without a ticket the call blocks and returns the function's result.
     * With a ticket the call is queued on the server handle and 0 is returned;
     * progress and completion can be checked with the ticket.
     */
    public int setAttributes (final HarmonyServerHandle server_handle,
                final byte[] job_id,
                final TilingAttributes tileAttr,
                final HarmonyNBTicket nbticket)
    {
        int return_value = 0;
        int trpc_use_backwards = 0;
        boolean skip = false;

        // Backwards mode is chosen from the handle in the same way as for getAttributes.
        if ((server_handle != null) && (server_handle.backwards == true)) {
            trpc_use_backwards = 1;
        }
        if (skip != true) {
            /* If there's no ticket for the call, run it as a blocking call */
            if (nbticket == null) {

                if (trpc_use_backwards == 1) {
                    return_value = (new BridgeTILING()).setAttributes ( server_handle, job_id, tileAttr, nbticket);
                }
                else {

                    HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_TILING_setAttributes nb_thread =
                        new trpc_nonblocking_TILING_setAttributes ( this,
                            server_handle,
                            job_id,
                            tileAttr,
                            blocking_ticket,
                            trpc_use_backwards);

                    nb_thread.start();

                    // This waits on the private ticket until the worker reports the setAttributes
                    // result.
                    blocking_ticket.block();

                    blocking_ticket.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    final int[] notice = new int[1];
                    blocking_ticket.check_progress(progress,
                        state,
                        notice);

                    return_value = notice[0];
                }
            }
            else {
                // The ticket is bound to the handle before queuing. A return of 0 means only that
                // the call was queued.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(
                    (new trpc_nonblocking_TILING_setAttributes(this,
                                server_handle,
                                job_id,
                                tileAttr,
                                nbticket,
                                trpc_use_backwards
                )));

                /* Let the caller know that the call was submitted for async
                 * processing.
                 */
                return_value = 0;
            }
        }
        return return_value;
    }

    /* trpc_blocking_TILING_query_api_version */

    public void trpc_blocking_TILING_query_api_version (final HarmonyServerHandle server_handle,
        final int[] major_version,
        final int[] minor_version,
        final HarmonyNBTicket nbticket )
    {
        byte[] input;
        int input_index = 0;
        int input_length = 0;
        int[] server_status = new int[1];
        int is_async = 0;

        input = null;
        byte[] output = null;
        int output_index = 0;
        int output_length = 0;

        int trpc_need_encrypt = 0;
        HarmonyServerHandle server = server_handle;

        long current_fish_counter = 0;
        String submitted_fingerprint = "70299ddc57cd03aad3ea6749172fcdde";
        String current_fingerprint = "859db217bf5f8fe9cffb5491261d3937";

        /*
         * If the server handle wasn't set, then we cannot make a call.
         */
        if ( server_handle == null ) {
            // With no handle, the method returns without touching major_version or minor_version,
            // so callers cannot tell this case from a failed call by the result alone.
            return;/*Socket was closed */
        }

        synchronized(server_handle.fish_state_mutex) {
            current_fish_counter = EFRPCUtility.getFishCounter(server);
            int trpc_version = server_handle.trpc_version;
            trpc_need_encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;
            /* Calculate the total size of the input message */
            input_index += 0;
            input_index += 1;
            input_index += 1;

            /* Set the length of the array for the input values */
            input_length = input_index;

            /* ============================*/
            /* Allocate the input buffer */
            input = new byte[ input_length + 0 ];
            // minor_version is packed before major_version, and the reply is read back in that
            // same order.
            input_index = 0;
            /*
             * Pack the data into the input buffer.
             */

            /* Input data for minor_version */
            if ( minor_version == null ) {
                    input[input_index++] = (byte) 0;
            }
            else {
                input[input_index++] = (byte) 16;
            }

            /* Input data for major_version */
            if ( major_version == null ) {
                    input[input_index++] = (byte) 0;
            }
            else {
                input[input_index++] = (byte) 16;
            }


            if ( input_index != input_length ) {
                System.err.println("TILING_query_api_version: ERROR: input_index " + input_index +
                    " != input_length " + input_length );
            }

            /*
             * Call the server.
             */

            server_status[0] = 0;

            /*
             * An asynchronous submission is not sent to the server;
             * it is reported as -89.
             */
            if ( 0 !=  is_async ) {
                server_status[0] = -89;
                output = null;
            }

            /*
             * We may have a null socket from a failure to connect to the
             * server
             */
            if ( server_handle.m_socket == null ) {
                /* -88 == No connection to any server */
                server_status[0] = -88;
                output = null;
            }

            if (server_status[0] == 0) {
                // This method never looks up its fingerprint, so the field stays -1 and the full
                // current_fingerprint is always sent.
                if (trpc_blocking_TILING_query_api_version_fingerprint == 1) {
                    output = server_handle.m_socket.trpc_call("TILING_query_api_version",
                        input,
                        server_status,
                        trpc_version,
                        1,
                        /*is_async*/ 0,
                        server_handle.timeout,
                        /*ticket_id*/ 0,
                        current_fish_counter,
                        "match",
                        nbticket);
                }
                else {
                    output = server_handle.m_socket.trpc_call("TILING_query_api_version",
                        input,
                        server_status,
                        trpc_version,
                        1,
                        /*is_async*/ 0,
                        server_handle.timeout,
                        /*ticket_id*/ 0,
                        current_fish_counter,
                        current_fingerprint,
                        nbticket);
                }
            }

            if ( output != null ) {
                output_length = output.length;
            }
            else {
                if (server_status[0] >= 0) {
                    server_status[0] = -1030;
                }
            }

            // Errors are not mapped or reported here. Callers only see whether the arrays were
            // filled.
            if (server_status[0] < 0) {
                output_length = server_status[0];
            }
            /*
             * Unpack the results from the output buffer.
             * We do this only if we have a success-side response.
             */
            if ( output_length >= 0 ) {

                /* Unpack the output parameter minor_version */

                if ( minor_version == null ) {
                        if (output[output_index] == (byte)0) {
                            output_index++;
                        }
                        else {
                        output_index++;
                        // A value the caller did not ask for is still skipped, the flag byte plus
                        // 4 bytes, so that the fields after it stay aligned.
                        output_index += 4;
                    }
                }
                else {
                        if (output[output_index] == (byte)0) {
                            output_index++;
                        }
                        else {
                                output_index++;
                                // The version is written only when the server flags a value;
                                // otherwise the caller's element keeps its earlier content.
                                minor_version[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server, trpc_need_encrypt);
                                output_index += 4;
                        }
                }


                /* Unpack the output parameter major_version */

                if ( major_version == null ) {
                        if (output[output_index] == (byte)0) {
                            output_index++;
                        }
                        else {
                        output_index++;
                        output_index += 4;
                    }
                }
                else {
                        if (output[output_index] == (byte)0) {
                            output_index++;
                        }
                        else {
                                output_index++;
                                major_version[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server, trpc_need_encrypt);
                                output_index += 4;
                        }
                }

                /*
                 * Final check to see if the whole reply buffer was consumed.
                 * This is a good way to detect that the sent and
                 * reply buffers are consistent.
                 */
                if ( output_index != output_length ) {
                    // For this call a length mismatch is only logged, because there is no return
                    // value to set.
                    System.err.println("TILING_query_api_version: ERROR: output_index " + output_index +
                        " != output_length " + output_length );
                }


            }
        }

        return;
    }

    private int trpc_blocking_TILING_query_api_version_fingerprint = -1;

    /* trpc_nonblocking_TILING_query_api_version */

    public static class trpc_nonblocking_TILING_query_api_version extends Thread
    {
        private final HarmonyTILING owner;

        HarmonyServerHandle server_handle;
        int[] major_version;
        int major_version_is_null;
        int[] minor_version;
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_TILING_query_api_version (HarmonyTILING tiling, final HarmonyServerHandle server_handle,
            final int[] major_version,
            final int[] minor_version,
            final HarmonyNBTicket nbticket,
            final int trpc_use_backwards)
        {
            super("trpc_nonblocking_TILING_query_api_version_thread");
            this.owner = tiling;
            major_version_is_null = 0;
            minor_version_is_null = 0;
            this.server_handle = server_handle;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free ()
        {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            if (trpc_use_backwards == 0) {
                owner.trpc_blocking_TILING_query_api_version (server_handle, major_version, minor_version, nbticket);
            }
            else {
                new BridgeTILING().query_api_version (server_handle, major_version, minor_version, nbticket);
            }
            if (nbticket != null) {
                // finished() is called without a value because this call has no return.
                nbticket.finished();
            }
            this.free();
        }
    }

    /* query_api_version */

    public void query_api_version (final HarmonyServerHandle server_handle,
                final int[] major_version,
                final int[] minor_version,
                final HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards = 0;
        boolean skip = false;

        if ((server_handle != null) && (server_handle.backwards == true)) {
            trpc_use_backwards = 1;
        }
        if (skip != true) {
            /* If there's no ticket for the call, run it as a blocking call */
            if (nbticket == null) {

                // Backwards mode calls the bridge on the caller thread. The normal path waits on a
                // worker thread like the other blocking calls, and the progress values read
                // afterwards are not used.
                if (trpc_use_backwards == 1) {
                    (new BridgeTILING()).query_api_version (server_handle,
                        major_version,
                        minor_version,
                        nbticket );
                }
                else {
                    HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_TILING_query_api_version nb_thread =
                        new trpc_nonblocking_TILING_query_api_version ( this,
                            server_handle,
                            major_version,
                            minor_version,
                            blocking_ticket,
                            trpc_use_backwards);

                    nb_thread.start();

                    blocking_ticket.block();
                    blocking_ticket.cancel();
                    double[] progress = new double[1];
                    int[] state = new int[1];
                    final int[] notice = new int[1];
                    blocking_ticket.check_progress(progress,
                        state,
                        notice);
                }
            }
            else {
                // The ticket is bound to the handle before queuing; results arrive only through
                // the caller's arrays.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(
                    (new trpc_nonblocking_TILING_query_api_version( this,
                            server_handle,
                            major_version,
                            minor_version,
                            nbticket,
                            trpc_use_backwards )));
            }
        }
    }

    /* trpc_nonblocking_TILING_client_api_version */

    public static class trpc_nonblocking_TILING_client_api_version extends Thread
    {
        private final HarmonyTILING owner;

        int[] major_version;
        int major_version_is_null;
        int[] minor_version;
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_TILING_client_api_version (HarmonyTILING tiling, final int[] major_version,
            final int[] minor_version,
            final HarmonyNBTicket nbticket,
            final int trpc_use_backwards)
        {
            super("trpc_nonblocking_TILING_client_api_version_thread");
            this.owner = tiling;
            major_version_is_null = 0;
            minor_version_is_null = 0;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free ()
        {
            nbticket = null;
        }

        public void run() {
            if (trpc_use_backwards == 0) {
                owner.trpc_blocking_TILING_client_api_version (major_version, minor_version, nbticket);
            }
            else {
                new BridgeTILING().client_api_version (major_version, minor_version, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished();
            }
            this.free();
        }
    }

    /* client_api_version */

    public void client_api_version (int[] major_version,
                int[] minor_version,
                HarmonyNBTicket nbticket )
    {
        int trpc_use_backwards = 0;

            /* If there's no ticket for the call, run it as a blocking call */
            if (nbticket == null) {

                // trpc_use_backwards is always 0 in this method, so the worker always answers
                // through trpc_blocking_TILING_client_api_version.
                if (trpc_use_backwards == 0) {
                    HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_TILING_client_api_version nb_thread =
                        new trpc_nonblocking_TILING_client_api_version (
                            this,
                            major_version,
                            minor_version,
                            blocking_ticket,
                            trpc_use_backwards);

                    nb_thread.start();

                    /* Use the ticket to wait until the call has completed */
                    blocking_ticket.block();
                    // The ticket is cancelled only after block() returns, that is, after the
                    // worker has filled the arrays.
                    blocking_ticket.cancel();
                    double[] progress = new double[1];
                    int[] state = new int[1];
                    final int[] notice = new int[1];
                    blocking_ticket.check_progress(progress,
                        state,
                        notice);

                }
            }
            else {
                /* Answered locally, so no server handle is involved */
                nbticket.server_handle = null;
                (new trpc_nonblocking_TILING_client_api_version(
                            this,
                            major_version,
                            minor_version,
                            nbticket,
                            trpc_use_backwards )).start();
            }
    }

    /**
     * This answers locally with version 1.0 and makes no server call. Both arrays must be non-null
     * and have at least one element.
     */
    void trpc_blocking_TILING_client_api_version (int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
        major_version[0] = 1;
        minor_version[0] = 0;
    }

}
