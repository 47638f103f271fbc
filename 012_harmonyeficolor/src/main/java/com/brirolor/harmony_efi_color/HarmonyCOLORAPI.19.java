package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

//***************************************************************************
// This is the COLR client-side tRPC marshalling and dispatch.
//***************************************************************************

public class HarmonyCOLORAPI
{
    /**
     * Worker thread that carries one convertColorValue call's arguments. It reports the result to
     * its ticket when the call ends.
     */
    public static class trpc_nonblocking_COLR_convertColorValue extends Thread
    {
        public trpc_nonblocking_COLR_convertColorValue(HarmonyCOLORAPI ownerx, HarmonySessionHandle handlex, byte[] device_pretty_namex, s_color_convert pDataInx, byte[] instr_versionx, byte[] calSetDNMx, byte[][] optionsx, long num_optionsx, byte[] return_typex, s_color_convert[] pDataOutx, HarmonyNBTicket nbticketx, int trpc_use_backwardsx)
        {
            super("trpc_nonblocking_COLR_convertColorValue_thread");
            owner = ownerx;
            device_pretty_name_is_null = 0;
            pDataIn_is_null = 0;
            instr_version_is_null = 0;
            calSetDNM_is_null = 0;
            options_is_null = 0;
            return_type_is_null = 0;
            pDataOut_is_null = 0;
            handle = handlex;
            device_pretty_name = device_pretty_namex;
            pDataIn = pDataInx;
            instr_version = instr_versionx;
            calSetDNM = calSetDNMx;
            options = optionsx;
            num_options = num_optionsx;
            return_type = return_typex;
            pDataOut = pDataOutx;
            nbticket = nbticketx;
            trpc_use_backwards = trpc_use_backwardsx;
        }

        public void free()
        {
            handle = null;
            device_pretty_name = null;
            pDataIn = null;
            instr_version = null;
            calSetDNM = null;
            options = null;
            return_type = null;
            pDataOut = null;
            nbticket = null;
        }

        /**
         * trpc_use_backwards is fixed when the thread is built and picks the same path the caller
         * chose.
         */
        public void run()
        {
            int result = 0;

            if(trpc_use_backwards == 0)
                result = owner.trpc_blocking_COLR_convertColorValue(handle, device_pretty_name, pDataIn, instr_version, calSetDNM, options, num_options, return_type, pDataOut, nbticket);
            else
                result = (new BridgeCOLORAPI()).COLR_convertColorValue(handle, device_pretty_name, pDataIn, instr_version, calSetDNM, options, num_options, return_type, pDataOut, nbticket);
            // The ticket is told the result before free() drops it.
            if(nbticket != null)
                nbticket.finished(result);

            // Clearing the references means a finished thread object no longer keeps the caller's
            // buffers and ticket reachable.
            free(); 
        }

        HarmonySessionHandle handle;
        byte[] device_pretty_name;
        int device_pretty_name_is_null;
        s_color_convert pDataIn;
        int pDataIn_is_null;
        byte[] instr_version;
        int instr_version_is_null;
        byte[] calSetDNM;
        int calSetDNM_is_null;
        byte[][] options;
        int options_is_null;
        long num_options;
        byte[] return_type;
        int return_type_is_null;
        s_color_convert[] pDataOut;
        int pDataOut_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI owner;
    }

    /**
     * Returns the call's result when nbticketx is null. Otherwise it returns 0 at once, and the
     * result arrives through the ticket. handlex must not be null; it is dereferenced first.
     */
    public int COLR_convertColorValue(HarmonySessionHandle handlex, byte[] device_pretty_namex, s_color_convert pDataInx, byte[] instr_versionx, byte[] calSetDNMx, 
                                      byte[][] optionsx, long num_optionsx, byte[] return_typex, s_color_convert[] pDataOutx, HarmonyNBTicket nbticketx) 
    {
        boolean trpc_use_backwards = false;
        int trpc_fn_result = 0;

        // The backwards flag on the server handle routes the call through BridgeCOLORAPI instead
        // of the tRPC path.
        if((handlex.server_handle != null) && (handlex.server_handle.backwards == true))
            trpc_use_backwards = true;
        if(nbticketx == null)
        {
            if(trpc_use_backwards)
            {
                trpc_fn_result = (new BridgeCOLORAPI()).COLR_convertColorValue(handlex, device_pretty_namex, pDataInx, instr_versionx, calSetDNMx, optionsx, num_optionsx, return_typex, pDataOutx, nbticketx);
            }
            else
            {
                // Even the blocking form runs the call on a worker thread and waits on a private
                // ticket. The result is then read back from that ticket.
                HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
                trpc_nonblocking_COLR_convertColorValue trpc_nonblocking_COLR_convertColorValue_thread_instance  = 
                    new trpc_nonblocking_COLR_convertColorValue(this, handlex, device_pretty_namex, pDataInx, instr_versionx, calSetDNMx, optionsx, num_optionsx, return_typex, pDataOutx, blocking_ticket, trpc_use_backwards ? 1 : 0);
                trpc_nonblocking_COLR_convertColorValue_thread_instance.start();
                blocking_ticket.block();
                blocking_ticket.cancel();
                // The progress arrays are only out-parameters for check_progress. Only
                // final_result is used.
                double[] estimatedProgress = new double[1];
                int[] intProgress = new int[1];
                int[] final_result = new int[1];
                blocking_ticket.check_progress(estimatedProgress, intProgress, final_result);
                trpc_fn_result = final_result[0];
            }
        }
        else
        {
            // non-blocking: return 0 now, the call's result is delivered through the ticket
            trpc_fn_result = 0;
            // The ticket is bound to the server handle before the call is queued. The thread is
            // handed to addFunction, not started here, so a non-blocking call needs a non-null
            // server handle.
            nbticketx.server_handle = handlex.server_handle;
            trpc_nonblocking_COLR_convertColorValue trpc_nonblocking_COLR_convertColorValue_thread_instance  = 
                new trpc_nonblocking_COLR_convertColorValue(this, handlex, device_pretty_namex, pDataInx, instr_versionx, calSetDNMx, optionsx, num_optionsx, return_typex, pDataOutx, nbticketx, trpc_use_backwards ? 1 : 0);
            handlex.server_handle.addFunction(trpc_nonblocking_COLR_convertColorValue_thread_instance);
        }
        return trpc_fn_result;
    }

    /**
     * Builds the argument buffer, makes one tRPC round trip and decodes the reply into
     * dataset_idx[0] and outDatax[0]. Returns the server's result, or a local code such as -99 or
     * -3.
     */
    public int trpc_blocking_COLR_convertColorArrayToDataSet(HarmonySessionHandle handlex, byte[] device_pretty_namex, long functionx, s_color_dataset inDatax, byte[] input_typex, byte[] instr_versionx, byte[] measPagex, int return_typex, byte[] colr_classx, byte[][] optionsx, long num_optionsx, s_color_dataset[] outDatax, byte[][] dataset_idx, HarmonyNBTicket nbticketx)
    {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int trpc_fn_result = 0;
        int trpc_cancelled = 0;
        HarmonyServerHandle server_handle = handlex.server_handle;
        String trpc_client_fingerprint = "50f2f5ae91f8ef7df55241297db2efa3";
        String trpc_server_fingerprint = "0c3ad760f3fff9c9d44e40dd23b1f423";

        // The lookup result is cached per instance in
        // trpc_blocking_COLR_convertColorArrayToDataSet_fingerprint, and -1 means not yet looked
        // up. The lookup runs only while a server handle exists, so a handle-less call leaves the
        // cache at -1 and a later call retries it.
        if((trpc_blocking_COLR_convertColorArrayToDataSet_fingerprint == -1) && (handlex.server_handle != null))
            trpc_blocking_COLR_convertColorArrayToDataSet_fingerprint = handlex.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_server_fingerprint);
        // A cached 0 makes this and every later call on this instance return -99 before anything
        // is encoded.
        if(trpc_blocking_COLR_convertColorArrayToDataSet_fingerprint == 0)
            return -99;
        // A lookup result of -2 lets this call go ahead but resets the cache to -1, so the next
        // call looks the fingerprints up again.
        if(trpc_blocking_COLR_convertColorArrayToDataSet_fingerprint == -2)
            trpc_blocking_COLR_convertColorArrayToDataSet_fingerprint = -1;
        // With no server handle the call returns 0 and leaves the output holders untouched.
        if(handlex.server_handle == null)
            return trpc_fn_result;

        // Encoding, the socket call and decoding all run under fish_state_mutex. Calls on one
        // server handle are therefore serialized, and the fish counter, version and encryption
        // settings read below stay the ones the buffer was built with.
        synchronized(server_handle.fish_state_mutex)
        {
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // size of the input buffer
            int input_length = 0;
            input_length += 4; // secure_handle
            input_length++;
            if(device_pretty_namex != null)
                input_length += EFRPCUtility.bytestrlen(device_pretty_namex) + 1;
            input_length += 4; // function
            input_length++;
            if(inDatax != null)
                input_length += inDatax.trpc_CLIENT_tally_struct_s_color_dataset_size(inDatax, trpc_version);
            input_length++;
            if(input_typex != null)
                input_length += EFRPCUtility.bytestrlen(input_typex) + 1;
            input_length++;
            if(instr_versionx != null)
                input_length += EFRPCUtility.bytestrlen(instr_versionx) + 1;
            input_length++;
            if(measPagex != null)
                input_length += EFRPCUtility.bytestrlen(measPagex) + 1;
            input_length += 4; // return_type
            input_length++;
            if(colr_classx != null)
                input_length += EFRPCUtility.bytestrlen(colr_classx) + 1;
            input_length++;
            if(optionsx != null)
            {
                // The loop runs to num_options, not options.length, so options must hold at least
                // num_options entries. From trpc_version 2 each entry has its own flag byte. For
                // example, at version 2 the options {"ab", null} take 1 + (1 + 2 + 1) + 1 = 6
                // bytes.
                for(int k = 0; k < (int)num_optionsx; k++)
                {
                    if(trpc_version >= 2)
                        input_length++;
                    if(optionsx[k] != null)
                        input_length += EFRPCUtility.bytestrlen(optionsx[k]) + 1;
                }
            }
            input_length += 4; // num_options
            input_length++; // outData flag
            input_length++; // dataset_id flag

            if(input_length > 0)
                input_buffer = new byte[input_length];

            // arguments are encoded in reverse order
            if(dataset_idx == null)
                input_buffer[input_index++] = 0;
            else
                input_buffer[input_index++] = 16;
            if(outDatax == null)
                input_buffer[input_index++] = 0;
            else
                input_buffer[input_index++] = 16;
            EFRPCUtility.uint32ToBuffer(input_buffer, input_index, num_optionsx, trpc_version, server_handle, encrypt);
            input_index += 4;
            if(optionsx == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = 16;
                for(int k = 0; k < (int)num_optionsx; k++)
                {
                    if(optionsx[k] == null)
                        input_buffer[input_index++] = 0;
                    else
                    {
                        if(trpc_version >= 2)
                            input_buffer[input_index++] = 16;
                        int len = EFRPCUtility.bytestrlen(optionsx[k]);
                        System.arraycopy(optionsx[k], 0, input_buffer, input_index, len);
                        // With encryption on from trpc_version 10, the terminator is written first
                        // and all len + 1 bytes pass through encryptByte. The terminator is then
                        // encrypted like the text rather than sent as a plain 0.
                        if(trpc_version >= 10 && encrypt == 1)
                        {
                            input_buffer[input_index + len] = 0;
                            for(int j = input_index; j < input_index + len + 1; j++)
                                input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
                            input_index += len + 1;
                        }
                        else
                        {
                            input_index += len;
                            input_buffer[input_index++] = 0;
                        }
                    }
                }
            }
            if(colr_classx == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = 16;
                int len = EFRPCUtility.bytestrlen(colr_classx);
                System.arraycopy(colr_classx, 0, input_buffer, input_index, len);
                if(trpc_version >= 10 && encrypt == 1)
                {
                    input_buffer[input_index + len] = 0;
                    for(int j = input_index; j < input_index + len + 1; j++)
                        input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
                    input_index += len + 1;
                }
                else
                {
                    input_index += len;
                    input_buffer[input_index++] = 0;
                }
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, return_typex, trpc_version, server_handle, encrypt);
            input_index += 4;
            if(measPagex == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = 16;
                int len = EFRPCUtility.bytestrlen(measPagex);
                System.arraycopy(measPagex, 0, input_buffer, input_index, len);
                if(trpc_version >= 10 && encrypt == 1)
                {
                    input_buffer[input_index + len] = 0;
                    for(int j = input_index; j < input_index + len + 1; j++)
                        input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
                    input_index += len + 1;
                }
                else
                {
                    input_index += len;
                    input_buffer[input_index++] = 0;
                }
            }
            if(instr_versionx == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = 16;
                int len = EFRPCUtility.bytestrlen(instr_versionx);
                System.arraycopy(instr_versionx, 0, input_buffer, input_index, len);
                if(trpc_version >= 10 && encrypt == 1)
                {
                    input_buffer[input_index + len] = 0;
                    for(int j = input_index; j < input_index + len + 1; j++)
                        input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
                    input_index += len + 1;
                }
                else
                {
                    input_index += len;
                    input_buffer[input_index++] = 0;
                }
            }
            if(input_typex == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = 16;
                int len = EFRPCUtility.bytestrlen(input_typex);
                System.arraycopy(input_typex, 0, input_buffer, input_index, len);
                if(trpc_version >= 10 && encrypt == 1)
                {
                    input_buffer[input_index + len] = 0;
                    for(int j = input_index; j < input_index + len + 1; j++)
                        input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
                    input_index += len + 1;
                }
                else
                {
                    input_index += len;
                    input_buffer[input_index++] = 0;
                }
            }
            if(inDatax == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = 16;
                // The struct encoder returns the index just past what it wrote.
                input_index = inDatax.trpc_CLIENT_encode_struct_s_color_dataset_as_input(inDatax, trpc_version, input_buffer, input_index, server_handle, encrypt);
            }
            EFRPCUtility.uint32ToBuffer(input_buffer, input_index, functionx, trpc_version, server_handle, encrypt);
            input_index += 4;
            if(device_pretty_namex == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = 16;
                int len = EFRPCUtility.bytestrlen(device_pretty_namex);
                System.arraycopy(device_pretty_namex, 0, input_buffer, input_index, len);
                if(trpc_version >= 10 && encrypt == 1)
                {
                    input_buffer[input_index + len] = 0;
                    for(int j = input_index; j < input_index + len + 1; j++)
                        input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
                    input_index += len + 1;
                }
                else
                {
                    input_index += len;
                    input_buffer[input_index++] = 0;
                }
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handlex.secure_handle, trpc_version, server_handle, encrypt);
            input_index += 4;
            // A size mismatch is only logged. The buffer is still sent.
            if(input_index != input_length)
                System.err.println("COLR_convertColorArrayToDataSet: ERROR: input_index " + input_index + " != input_length " + input_length);

            // Status codes set here: -89 for a cancelled call and -88 when the server handle has
            // no socket. In both cases trpc_call is never made.
            int[] trpc_status = new int[1];
            trpc_status[0] = 0;
            if(trpc_cancelled != 0)
            {
                trpc_status[0] = -89;
                output_buffer = null;
            }
            if(server_handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output_buffer = null;
            }
            if(trpc_status[0] == 0)
            {
                // A cached 1 sends the literal "match" in place of the server fingerprint string.
                // Any other cached value sends the fingerprint itself.
                if(trpc_blocking_COLR_convertColorArrayToDataSet_fingerprint == 1)
                    output_buffer = server_handle.m_socket.trpc_call("COLR_convertColorArrayToDataSet", input_buffer, trpc_status, trpc_version, 1, 23, server_handle.timeout, 0, fishCounter, "match", nbticketx);
                else
                    output_buffer = server_handle.m_socket.trpc_call("COLR_convertColorArrayToDataSet", input_buffer, trpc_status, trpc_version, 1, 23, server_handle.timeout, 0, fishCounter, trpc_server_fingerprint, nbticketx);
            }
            // A null reply with a non-negative status is turned into -1030. Any negative status
            // then becomes output_length, so decoding is skipped and the function result keeps its
            // initial 0.
            if(output_buffer != null)
                output_length = output_buffer.length;
            else if(trpc_status[0] >= 0)
                trpc_status[0] = -1030;
            if(trpc_status[0] < 0)
                output_length = trpc_status[0];

            // The reply is read in forward order: the int32 result, then dataset_id as a flag byte
            // and string, then outData as a flag byte and struct. This is the reverse of the
            // argument order on the way in.
            if(output_length >= 0)
            {
                // The first 4 bytes of the reply are always the function's result.
                trpc_fn_result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                if(dataset_idx != null)
                {
                    // A 0 flag stores null into the caller's holder rather than leaving its
                    // previous contents.
                    if(output_buffer[output_index++] == 0)
                        dataset_idx[0] = null;
                    else
                    {
                        int[] string_length = new int[1];
                        // The string helper reports how many bytes it consumed, and the index is
                        // advanced by that amount.
                        dataset_idx[0] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, string_length, encrypt);
                        output_index += string_length[0];
                    }
                }
                else if(output_buffer[output_index++] != 0)
                {
                    int[] string_length = new int[1];
                    output_index += string_length[0];
                }
                if(outDatax != null)
                {
                    if(output_buffer[output_index++] == 0)
                        outDatax[0] = null;
                    else
                    {
                        // A fresh s_color_dataset is always created for the reply. The caller's
                        // previous element is replaced, not filled in.
                        outDatax[0] = new s_color_dataset();
                        output_index = outDatax[0].trpc_CLIENT_decode_struct_s_color_dataset_from_output(outDatax[0], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, server_handle, encrypt);
                    }
                }
                else if(output_buffer[output_index++] != 0)
                {
                    output_index = outDatax[0].trpc_CLIENT_decode_struct_s_color_dataset_from_output(outDatax[0], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, server_handle, encrypt);
                }
                // Any bytes left over or overrun replace the server's result with -3.
                if(output_index != output_length)
                {
                    System.err.println("COLR_convertColorArrayToDataSet: ERROR: output_index " + output_index + " != output_length " + output_length);
                    trpc_fn_result = -3;
                }
            }
        }
        return trpc_fn_result;
    }

    private int trpc_blocking_COLR_convertColorArrayToDataSet_fingerprint = -1;
    /**
     * Worker thread that carries one convertColorArrayToDataSet call's arguments. It reports the
     * result to its ticket when the call ends.
     */
    public static class trpc_nonblocking_COLR_convertColorArrayToDataSet extends Thread
    {
        public trpc_nonblocking_COLR_convertColorArrayToDataSet(HarmonyCOLORAPI ownerx, HarmonySessionHandle handlex, byte[] device_pretty_namex, long functionx, s_color_dataset inDatax, byte[] input_typex, byte[] instr_versionx, byte[] measPagex, int return_typex, byte[] colr_classx, byte[][] optionsx, long num_optionsx, s_color_dataset[] outDatax, byte[][] dataset_idx, HarmonyNBTicket nbticketx, int trpc_use_backwardsx)
        {
            super("trpc_nonblocking_COLR_convertColorArrayToDataSet_thread");
            owner = ownerx;
            device_pretty_name_is_null = 0;
            inData_is_null = 0;
            input_type_is_null = 0;
            instr_version_is_null = 0;
            measPage_is_null = 0;
            colr_class_is_null = 0;
            options_is_null = 0;
            outData_is_null = 0;
            dataset_id_is_null = 0;
            handle = handlex;
            device_pretty_name = device_pretty_namex;
            function = functionx;
            inData = inDatax;
            input_type = input_typex;
            instr_version = instr_versionx;
            measPage = measPagex;
            return_type = return_typex;
            colr_class = colr_classx;
            options = optionsx;
            num_options = num_optionsx;
            outData = outDatax;
            dataset_id = dataset_idx;
            nbticket = nbticketx;
            trpc_use_backwards = trpc_use_backwardsx;
        }

        public void free()
        {
            handle = null;
            device_pretty_name = null;
            inData = null;
            input_type = null;
            instr_version = null;
            measPage = null;
            colr_class = null;
            options = null;
            outData = null;
            dataset_id = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;

            if(trpc_use_backwards == 0)
                result = owner.trpc_blocking_COLR_convertColorArrayToDataSet(handle, device_pretty_name, function, inData, input_type, instr_version, measPage, return_type, colr_class, options, num_options, outData, dataset_id, nbticket);
            else
                result = (new BridgeCOLORAPI()).COLR_convertColorArrayToDataSet(handle, device_pretty_name, function, inData, input_type, instr_version, measPage, return_type, colr_class, options, num_options, outData, dataset_id, nbticket);
            // The ticket is told the result before free() drops it.
            if(nbticket != null)
                nbticket.finished(result);

            // Clearing the references means a finished thread object no longer keeps the caller's
            // buffers and ticket reachable.
            free(); 
        }

        HarmonySessionHandle handle;
        byte[] device_pretty_name;
        int device_pretty_name_is_null;
        long function;
        s_color_dataset inData;
        int inData_is_null;
        byte[] input_type;
        int input_type_is_null;
        byte[] instr_version;
        int instr_version_is_null;
        byte[] measPage;
        int measPage_is_null;
        int return_type;
        byte[] colr_class;
        int colr_class_is_null;
        byte[][] options;
        int options_is_null;
        long num_options;
        s_color_dataset[] outData;
        int outData_is_null;
        byte[][] dataset_id;
        int dataset_id_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI owner;
    }

    /**
     * Returns the call's result when nbticketx is null. Otherwise it returns 0 at once, and the
     * result arrives through the ticket. handlex must not be null.
     */
    public int COLR_convertColorArrayToDataSet(HarmonySessionHandle handlex, byte[] device_pretty_namex, long functionx, s_color_dataset inDatax, byte[] input_typex, byte[] instr_versionx, byte[] measPagex, int return_typex, byte[] colr_classx, byte[][] optionsx, long num_optionsx, s_color_dataset[] outDatax, byte[][] dataset_idx, HarmonyNBTicket nbticketx) 
    {
        boolean trpc_use_backwards = false;
        int trpc_fn_result = 0;

        if((handlex.server_handle != null) && (handlex.server_handle.backwards == true))
            trpc_use_backwards = true;
        if(nbticketx == null)
        {
            // A blocking backwards call runs the bridge directly on the caller's thread, with no
            // ticket.
            if(trpc_use_backwards)
            {
                trpc_fn_result = (new BridgeCOLORAPI()).COLR_convertColorArrayToDataSet(handlex, device_pretty_namex, functionx, inDatax, input_typex, instr_versionx, measPagex, return_typex, colr_classx, optionsx, num_optionsx, outDatax, dataset_idx, nbticketx);
            }
            else
            {
                // The worker is always built with the flag 0 here, because the backwards case was
                // taken above.
                HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
                trpc_nonblocking_COLR_convertColorArrayToDataSet trpc_nonblocking_COLR_convertColorArrayToDataSet_thread_instance  = 
                    new trpc_nonblocking_COLR_convertColorArrayToDataSet(this, handlex, device_pretty_namex, functionx, inDatax, input_typex, instr_versionx, measPagex, return_typex, colr_classx, optionsx, num_optionsx, outDatax, dataset_idx, blocking_ticket, trpc_use_backwards ? 1 : 0);
                trpc_nonblocking_COLR_convertColorArrayToDataSet_thread_instance.start();
                blocking_ticket.block();
                blocking_ticket.cancel();
                double[] estimatedProgress = new double[1];
                int[] intProgress = new int[1];
                int[] final_result = new int[1];
                blocking_ticket.check_progress(estimatedProgress, intProgress, final_result);
                trpc_fn_result = final_result[0];
            }
        }
        else
        {
            // non-blocking: return 0 now, the call's result is delivered through the ticket
            trpc_fn_result = 0;
            // The ticket is bound to the server handle before the call is queued. The thread is
            // handed to addFunction, not started here, so a non-blocking call needs a non-null
            // server handle.
            nbticketx.server_handle = handlex.server_handle;
            trpc_nonblocking_COLR_convertColorArrayToDataSet trpc_nonblocking_COLR_convertColorArrayToDataSet_thread_instance  = 
                new trpc_nonblocking_COLR_convertColorArrayToDataSet(this, handlex, device_pretty_namex, functionx, inDatax, input_typex, instr_versionx, measPagex, return_typex, colr_classx, optionsx, num_optionsx, outDatax, dataset_idx, nbticketx, trpc_use_backwards ? 1 : 0);
            handlex.server_handle.addFunction(trpc_nonblocking_COLR_convertColorArrayToDataSet_thread_instance);
        }
        return trpc_fn_result;
    }

}
