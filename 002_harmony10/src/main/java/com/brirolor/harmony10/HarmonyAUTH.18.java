package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client calls for AUTH_addAndCreateWithAttributes and AUTH_listWithAttributes. Each one sizes a
 * request buffer, fills it, sends it on the server handle's socket and decodes the reply, all
 * while holding fish_state_mutex.
 */
public class HarmonyAUTH
{

    /**
     * Fingerprint cache for this instance. -1 means not looked up yet. 0 makes every call return
     * -99. -2 is reset to -1 so the next call looks it up again. 1 sends the call tagged "match"
     * instead of serverApiName.
     */
    private int trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint = -1;
    /**
     * Returns 0 or a positive server result on success. On failure it returns a negative code from
     * the mapping below: -99 for a fingerprint mismatch, -12 for no server handle or socket, -41
     * for a null id, -3 for a reply of the wrong length.
     */
    public int
    trpc_blocking_AUTH_addAndCreateWithAttributes(
        HarmonySessionHandle handle,
        byte[] dst_auth_id,
        int dst_auth_type,
        byte[] src_auth_id,
        int src_auth_type,
        HarmonyAttributes attributes,
        HarmonyNBTicket ticket)
    {
        int output_index = 0;
        int input_index = 0;
        int input_length = 0;
        int output_length = 0;

        byte[] input_ptr = null;
        byte[] output_ptr = null;


        int ret = 0;

        int[] server_failed = {0};

        HarmonyServerHandle server_handle = handle.server_handle;


        /* Fingerprint check against the server; looked up while the cached value is -1. */


        String trpc_fingerprint = "a3265d0d7e85e7c5fd2050a8e79af309";
        String serverApiName =  "995ef57e74a59ef5c0ff98483ae44b31";

        if(trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint == -1) {

            trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint,
            serverApiName);
        }

        if(trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint == 0) { //version mismatch
            return(-99);
        }

        // After this reset the current call still goes ahead, and it is sent with serverApiName
        // because the cache is not 1.
        if(trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint == -2) { // not found on the server: reset so the lookup is tried again
            trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint =  -1;
        }


        final byte zero = (byte)0x0;


        if(handle.server_handle == null) {
            return -12;
        }

        // Everything from reading the counter to decoding the reply runs under this lock, so calls
        // that share a server handle are serialized.
        synchronized(server_handle.fish_state_mutex) {

            // The counter is read under the lock and passed with the call as h.
            long h = EFRPCUtility.getFishCounter(server_handle);

            int version       = handle.server_handle.trpc_version;
            int encryption_on = handle.server_handle.encrypt;


            /* This is the client side producing marshalled input parameters based on TRPC.*/

            int trpc_tsize = 0;


            // The tally must equal the bytes written below, in any order. For src_auth_id "ab" the
            // string part is 1 flag byte + 2 bytes + 1 terminator = 4 bytes.
            trpc_tsize += 4;    //for dst_auth_type
            trpc_tsize += 1;    //Not null flag
            if(dst_auth_id !=null) {
                trpc_tsize += (EFRPCUtility.bytestrlen(dst_auth_id)+1);
            }
            trpc_tsize += 4;    //for src_auth_type
            trpc_tsize += 1;    //Not null flag
            if(src_auth_id !=null) {
                trpc_tsize += (EFRPCUtility.bytestrlen(src_auth_id)+1);
            }
            trpc_tsize += 4;    //for session handle
            trpc_tsize += 1;    //Not null flag
            if(attributes != null) {
                trpc_tsize += attributes.trpc_CLIENT_tally_struct_HarmonyAttributes_size(attributes, version);
            }


            // The buffer size is fixed here. The writes below follow a different order than the
            // tally, so only the total has to agree.
            input_length = trpc_tsize + 0;
            trpc_tsize = 0;


            // input_length is at least 15 (three 4-byte ints and three flags), so the buffer is
            // always allocated.
            if(input_length > 0) {
                input_ptr = new byte[input_length];
            }


            /* Write the Parameter(s): attributes */
            if(attributes == null) {       // the equavlent of a NULL Pointer;
                input_ptr[input_index++] = 0;
            }
            else {
                // 0x10 marks a present value and 0 a null one. The struct bytes follow only when
                // the value is present.
                input_ptr[input_index++] = (byte)0x10;
                // The encoder returns the index just past what it wrote.
                input_index = attributes.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(attributes, version, input_ptr, input_index, server_handle, encryption_on);
            }



            /* Write the Parameter(s): src_auth_type */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, src_auth_type, version, server_handle, encryption_on);
            // int32ToBuffer does not move the index, so each call is followed by += 4.
            input_index += 4;



            /* Write the Parameter(s): src_auth_id */
            if(src_auth_id == null) {
                // A null id marks the call as failed. The buffer is still built, but nothing is
                // sent, and the caller gets -41 by way of -89.
                server_failed[0] = 1;
            }

            if(src_auth_id !=null) {
                /* String */


                input_ptr[input_index++] = (byte)0x10;

                // Only the bytes bytestrlen counts are copied, and one zero terminator is then
                // appended.
                trpc_tsize = EFRPCUtility.bytestrlen(src_auth_id);

                System.arraycopy(src_auth_id, 0, input_ptr, input_index, trpc_tsize);

                // Strings are encrypted only when version is 10 or more and encrypt is exactly 1.
                // Otherwise they are copied in plain form.
                if(version < 10 || encryption_on != 1) {
                    input_index += trpc_tsize;
                    input_ptr[input_index++]    = zero;
                }
                else {
                    int g;

                    // The terminator is written first so the loop encrypts it as well. The loop
                    // covers trpc_tsize + 1 bytes in place.
                    input_ptr[input_index + trpc_tsize] = zero;
                    for(g=input_index; g<input_index + trpc_tsize+1; g++)
                        input_ptr[g] = EFRPCUtility.encryptByte(input_ptr[g], server_handle);

                    input_index += trpc_tsize+1;

                }
                trpc_tsize = 0;
            }
            else {
                input_ptr[input_index++] = 0; /* NULL!!! */
            }




            /* Write the Parameter(s): dst_auth_type */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, dst_auth_type, version, server_handle, encryption_on);
            input_index += 4;



            /* Write the Parameter(s): dst_auth_id */
            if(dst_auth_id == null) {
                server_failed[0] = 1;
            }

            if(dst_auth_id !=null) {
                /* String */


                input_ptr[input_index++] = (byte)0x10;

                trpc_tsize = EFRPCUtility.bytestrlen(dst_auth_id);

                System.arraycopy(dst_auth_id, 0, input_ptr, input_index, trpc_tsize);

                if(version < 10 || encryption_on != 1) {
                    input_index += trpc_tsize;
                    input_ptr[input_index++]    = zero;
                }
                else {
                    int g;

                    input_ptr[input_index + trpc_tsize] = zero;
                    for(g=input_index; g<input_index + trpc_tsize+1; g++)
                        input_ptr[g] = EFRPCUtility.encryptByte(input_ptr[g], server_handle);

                    input_index += trpc_tsize+1;

                }
                trpc_tsize = 0;
            }
            else {
                input_ptr[input_index++] = 0; /* NULL!!! */
            }




            /* Write the session handle */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, handle.secure_handle, version, server_handle, encryption_on);
            input_index += 4;


            // A size mismatch is only logged. The request is still sent.
            if(input_index != input_length) {
                System.err.println("AUTH_addAndCreateWithAttributes: ERROR: input_index " + input_index + " != input_length " +input_length);
            }


            int[] error_code = new int[1];
            error_code[0] = 0;


            if(server_failed[0] != 0) {
                error_code[0] = -89;
                output_ptr = null;
            }
            // This check runs after the null-id check, so a missing socket (-88, giving -12) takes
            // precedence over -89.
            if(handle.server_handle.m_socket == null) {
                error_code[0] = -88;
                output_ptr = null;
            }
            if(error_code[0] == 0) {


                // A fingerprint of 1 sends "match". Any other cached value sends serverApiName.
                if(trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint == 1) {
                    output_ptr = handle.server_handle.m_socket.trpc_call("AUTH_addAndCreateWithAttributes",
                    input_ptr,
                    error_code, version,
                    1, (byte)0x0F, handle.server_handle.timeout, 0, h,  "match", ticket);
                }
                else {
                    output_ptr = handle.server_handle.m_socket.trpc_call("AUTH_addAndCreateWithAttributes",
                    input_ptr,
                    error_code, version,
                    1, (byte)0x0F, handle.server_handle.timeout, 0, h,  serverApiName, ticket);
                }



            }





            if(output_ptr != null) {
                output_length = output_ptr.length;

            }
            else {

                // A missing reply with no error code still counts as a failure. It maps to -10.
                if(error_code[0] >= 0) {
                    error_code[0] = -1030;          // no reply: treat as an error
                }
            }

            // Maps transport codes to API codes: -4→-99, -90→-102, -1027→-103, -1030→-10,
            // -1035→-60, -89→-41, -88→-12, -87→-24. -2 passes through unchanged and any other
            // negative code becomes -100.
            if(error_code[0] >= 0) {
                ret = 0;
            }
            else {
                ret = error_code[0];
                if(ret == -2) {
                    ret = -2;
                }
                else if(ret == -4) {
                    ret = -99;
                }
                else if(ret == -90) {
                    ret = -102;
                }
                else if(ret == -1027) {
                    ret = -103;
                }
                else if(ret == -1030){
                    ret = -10;
                }
                else if(ret == -1035){
                    ret = -60;
                }
                else if(ret == -89){
                    ret = -41;
                }
                else if(ret == -88){
                    ret = -12;
                }
                else if(ret == -87){
                    ret = -24;
                }
                else{
                    ret = -100;
                }
            }


            /** Process the actual return **/
            if(ret == 0) {

                // The reply carries only one int32, which becomes the return value. A reply longer
                // than these 4 bytes gives -3.
                ret = EFRPCUtility.bufferToint32(output_ptr, output_index, version, server_handle, encryption_on);
                output_index += 4;

                if(output_index != output_length) {
                    System.err.println("AUTH_addAndCreateWithAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3;
                }
            }
        } /* Mutex End */

        return ret;
    }


    /**
     * Worker thread that runs one call and reports its result to the ticket. It is used both for
     * queued non-blocking calls and for the blocking path.
     */
    public static class trpc_nonblocking_AUTH_addAndCreateWithAttributes extends Thread {
        HarmonySessionHandle handle;
        byte[] dst_auth_id;
        int dst_auth_id_is_null;
        int dst_auth_type;
        byte[] src_auth_id;
        int src_auth_id_is_null;
        int src_auth_type;
        HarmonyAttributes attr;
        int attr_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyAUTH owner;

        public
        trpc_nonblocking_AUTH_addAndCreateWithAttributes(HarmonyAUTH currentObject,
        HarmonySessionHandle current_handle,
        byte[] current_dst_auth_id,
        int current_dst_auth_type,
        byte[] current_src_auth_id,
        int current_src_auth_type,
        HarmonyAttributes current_attr,
        HarmonyNBTicket current_nbticket,
        int current_trpc_use_backwards) {

            super("trpc_nonblocking_AUTH_addAndCreateWithAttributes_thread");     //create mew thread named trpc_nonblocking...thread

            owner = currentObject;

            dst_auth_id_is_null = 0;
            src_auth_id_is_null = 0;
            attr_is_null = 0;

            handle = current_handle;
            dst_auth_id = current_dst_auth_id;
            dst_auth_type = current_dst_auth_type;
            src_auth_id = current_src_auth_id;
            src_auth_type = current_src_auth_type;
            attr = current_attr;
            nbticket = current_nbticket;
            trpc_use_backwards = current_trpc_use_backwards;
        }



        /**
         * Drops the references once the call is done. It is called after finished, so the ticket
         * receives the result before anything is cleared.
         */
        public void
        free() {
            handle          = null;
            dst_auth_id     = null;
            src_auth_id     = null;
            attr            = null;
            nbticket     = null;
        }


        public void run() {
            int ret = 0;



            // A non-zero flag sends the call through BridgeAUTH instead of TRPC.
            if(trpc_use_backwards == 0) {
                ret = owner.trpc_blocking_AUTH_addAndCreateWithAttributes(handle,
                dst_auth_id,
                dst_auth_type,
                src_auth_id,
                src_auth_type,
                attr,
                nbticket);
            }
            else {
                ret = new BridgeAUTH().addAndCreateWithAttributes(handle,
                dst_auth_id,
                dst_auth_type,
                src_auth_id,
                src_auth_type,
                attr,
                nbticket);
            }


            // With no ticket the result is discarded.
            if(nbticket != null) {


                nbticket.finished(ret);

            }
		free();

        }
    }


    /*
    Runs AUTH_addAndCreateWithAttributes: blocks when ticket is null,
    otherwise queues the call on the server handle.
    */
    public int
    addAndCreateWithAttributes(
        HarmonySessionHandle handle,
        byte[] dst_auth_id,
        int dst_auth_type,
        byte[] src_auth_id,
        int src_auth_type,
        HarmonyAttributes attributes,
        HarmonyNBTicket ticket)
    {
        int ret = 0;
        int trpc_use_backwards = 0;
        int trpc_status = 0;


        // Without a server handle the call is never routed through the bridge.
        if(handle.server_handle != null) {
            if(handle.server_handle.backwards) {
                trpc_use_backwards = 1;
            }
        }


        if(trpc_status == 0) {
            if(ticket == null) {             //if blocking
                if(trpc_use_backwards != 0) {
                    // Blocking bridge calls run directly on the caller's thread.
                    ret = new BridgeAUTH().addAndCreateWithAttributes(handle,
                    dst_auth_id,
                    dst_auth_type,
                    src_auth_id,
                    src_auth_type,
                    attributes,
                    ticket);
                }
                else {
                    // The blocking TRPC path still runs on a worker thread. The caller waits on a
                    // private ticket and reads the result back as the errno value from
                    // check_progress.
                    HarmonyNBTicket mainTicket = new HarmonyNBTicket();
                    new trpc_nonblocking_AUTH_addAndCreateWithAttributes(this,
                    handle,
                    dst_auth_id,
                    dst_auth_type,
                    src_auth_id,
                    src_auth_type,
                    attributes,
                    mainTicket,
                    trpc_use_backwards).start();
                    mainTicket.block();

                    mainTicket.cancel();
                    Object currentobject = null;
                    double[] completion = {0.0};
                    int[] state = {0};
                    int[] errno = {0};
                    mainTicket.check_progress(completion, state, errno);
                    currentobject = null;
                    ret = errno[0];
                }
            }
            else {          // Non blocking
                // Non-blocking calls are handed to addFunction rather than started here. This
                // method returns 0 at once, and the real result arrives through ticket.finished.
                ticket.server_handle = handle.server_handle;
                ret = 0;
                trpc_nonblocking_AUTH_addAndCreateWithAttributes thr = new trpc_nonblocking_AUTH_addAndCreateWithAttributes(this,
                handle,
                dst_auth_id,
                dst_auth_type,
                src_auth_id,
                src_auth_type,
                attributes,
                ticket,
                trpc_use_backwards);

                handle.server_handle.addFunction(thr);
                thr = null;
            }
        }     //end of trpc_status==0

        return ret;
    }


    /**
     * Same fingerprint cache scheme as the add call, kept separately for this call.
     */
    private int trpc_blocking_AUTH_listWithAttributes_fingerprint = -1;
    public int
    trpc_blocking_AUTH_listWithAttributes(
        HarmonySessionHandle handle,
        byte[] dst_auth_id,
        int dst_auth_type,
        byte[] src_auth_id,
        int src_auth_type,
        byte[][][] result_auth_ids,
        int[][] result_auth_types,
        HarmonyAttributes[][] result_attrs,
        int[] result_count,
        HarmonyNBTicket ticket)
    {
        int i;
        int output_index = 0;
        int input_index = 0;
        int input_length = 0;
        int output_length = 0;

        byte[] input_ptr = null;
        byte[] output_ptr = null;


        int ret = 0;
	// tval doubles as the per-element null flag. Before version 2 no flag byte is read, so it
	// stays 0x10 and every element is decoded as present.
	byte tval = (byte)0x10;

        int[] server_failed = {0};


        /* Fingerprint check against the server; looked up while the cached value is -1. */


 String trpc_fingerprint = "4afd6a7441ce351ec984829a2c35dccd";
 String serverApiName =  "80053172ab9627d0a8176cf81a782a53";

        if(trpc_blocking_AUTH_listWithAttributes_fingerprint == -1) {

            trpc_blocking_AUTH_listWithAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint,
            serverApiName);
        }

        if(trpc_blocking_AUTH_listWithAttributes_fingerprint == 0) { //version mismatch
            return(-99);
        }

        if(trpc_blocking_AUTH_listWithAttributes_fingerprint == -2) { // not found on the server: reset so the lookup is tried again
            trpc_blocking_AUTH_listWithAttributes_fingerprint =  -1;
        }



        final byte zero = (byte)0x0;



        if(handle.server_handle == null) {
            return -12;
        }

        synchronized(handle.server_handle.fish_state_mutex) {

            long h = EFRPCUtility.getFishCounter(handle.server_handle);

            int version       = handle.server_handle.trpc_version;
            int encryption_on = handle.server_handle.encrypt;
            boolean zeroterm  = handle.server_handle.zero_terminator;


            /* This is the client side producing marshalled input parameters based on TRPC.*/

            int trpc_tsize = 0;


            // Example with both ids null: 4 + 1 + 4 + 1 + 4 for the session handle + 4 pointer
            // flags = 18 bytes.
            trpc_tsize += 4;    //for dst_auth_type
            trpc_tsize += 1;    //Not null flag
            if(dst_auth_id !=null) {
                trpc_tsize += 0;
                trpc_tsize += (EFRPCUtility.bytestrlen(dst_auth_id)+1);
            }
            else {
            }
            trpc_tsize += 4;    //for src_auth_type
            trpc_tsize += 1;    //Not null flag
            if(src_auth_id !=null) {
                trpc_tsize += 0;
                trpc_tsize += (EFRPCUtility.bytestrlen(src_auth_id)+1);
            }
            else {
            }
            trpc_tsize += 4; // session handle
            trpc_tsize += 1; // pointer for result_count;
            trpc_tsize += 1; // pointer for result_attrs;
            trpc_tsize += 1; // pointer for result_auth_types;
            trpc_tsize += 1; // pointer for result_auth_ids;



            input_length = trpc_tsize + 0;
            trpc_tsize = 0;


            if(input_length > 0) {
                input_ptr = new byte[input_length];
            }

            // The four pointer flags tell the server which outputs are wanted. They are written in
            // the order count, attrs, types, ids, the same order the reply is read in below.
            if(result_count == null) {       // the equavlent of a NULL Pointer;
                input_ptr[input_index++] = 0;
            }
            else {
                input_ptr[input_index++] = (byte)0x10;
            }


            if(result_attrs == null) {       // the equavlent of a NULL Pointer;
                input_ptr[input_index++] = 0;
            }
            else {
                input_ptr[input_index++] = (byte)0x10;
            }


            if(result_auth_types == null) {       // the equavlent of a NULL Pointer;
                input_ptr[input_index++] = 0;
            }
            else {
                input_ptr[input_index++] = (byte)0x10;
            }


            if(result_auth_ids == null) {       // the equavlent of a NULL Pointer;
                input_ptr[input_index++] = 0;
            }
            else {
                input_ptr[input_index++] = (byte)0x10;
            }




            /* Write the Parameter(s): src_auth_type */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, src_auth_type, version, handle.server_handle, encryption_on);
            input_index += 4;



            /* Write the Parameter(s): src_auth_id */

            if(src_auth_id !=null) {
                /* String */


                input_ptr[input_index++] = tval;

                trpc_tsize = EFRPCUtility.bytestrlen(src_auth_id);

                System.arraycopy(src_auth_id, 0, input_ptr, input_index, trpc_tsize);

                if(version < 10 || encryption_on != 1) {
                    input_index += trpc_tsize;
                    input_ptr[input_index++]    = zero;
                }
                else {
                    int g;

                    input_ptr[input_index + trpc_tsize] = zero;
                    for(g=input_index; g<input_index + trpc_tsize+1; g++)
                        input_ptr[g] = EFRPCUtility.encryptByte(input_ptr[g], handle.server_handle);

                    input_index += trpc_tsize+1;

                }
                trpc_tsize = 0;
            }
            else {
                // Unlike the add call, a null id here is sent as a null flag and does not stop the
                // call.
                input_ptr[input_index++] = 0; /* NULL!!! */
            }




            /* Write the Parameter(s): dst_auth_type */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, dst_auth_type, version, handle.server_handle, encryption_on);
            input_index += 4;



            /* Write the Parameter(s): dst_auth_id */

            if(dst_auth_id !=null) {
                /* String */


                input_ptr[input_index++] = tval;

                trpc_tsize = EFRPCUtility.bytestrlen(dst_auth_id);

                System.arraycopy(dst_auth_id, 0, input_ptr, input_index, trpc_tsize);

                if(version < 10 || encryption_on != 1) {
                    input_index += trpc_tsize;
                    input_ptr[input_index++]    = zero;
                }
                else {
                    int g;

                    input_ptr[input_index + trpc_tsize] = zero;
                    for(g=input_index; g<input_index + trpc_tsize+1; g++)
                        input_ptr[g] = EFRPCUtility.encryptByte(input_ptr[g], handle.server_handle);

                    input_index += trpc_tsize+1;

                }
                trpc_tsize = 0;
            }
            else {
                input_ptr[input_index++] = 0; /* NULL!!! */
            }




            /* Write the session handle */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, handle.secure_handle, version, handle.server_handle, encryption_on);
            input_index += 4;


            if(input_index != input_length) {
                System.err.println("AUTH_listWithAttributes: ERROR: input_index " + input_index + " != input_length " +input_length);
            }


            int[] error_code = new int[1];
            error_code[0] = 0;


            if(server_failed[0] != 0) {
                error_code[0] = -89;
                output_ptr = null;
            }
            if(handle.server_handle.m_socket == null) {
                error_code[0] = -88;
                output_ptr = null;
            }
            if(error_code[0] == 0) {


                if(trpc_blocking_AUTH_listWithAttributes_fingerprint == 1) {
                    output_ptr = handle.server_handle.m_socket.trpc_call("AUTH_listWithAttributes",
                    input_ptr,
                    error_code, version,
                    1, (byte)0x0F, handle.server_handle.timeout, 0, h,  "match", ticket);
                }
                else {
                    output_ptr = handle.server_handle.m_socket.trpc_call("AUTH_listWithAttributes",
                    input_ptr,
                    error_code, version,
                    1, (byte)0x0F, handle.server_handle.timeout, 0, h,  serverApiName, ticket);
                }



            }





            if(output_ptr != null) {
                output_length = output_ptr.length;

            }
            else {

                if(error_code[0] >= 0) {
                    error_code[0] = -1030;          // no reply: treat as an error
                }
            }

            if(error_code[0] >= 0) {
                ret = 0;
            }
            else {
                ret = error_code[0];
                if(ret == -2) {
                    ret = -2;
                }
                else if(ret == -4) {
                    ret = -99;
                }
                else if(ret == -90) {
                    ret = -102;
                }
                else if(ret == -1027) {
                    ret = -103;
                }
                else if(ret == -1030){
                    ret = -10;
                }
                else if(ret == -1035){
                    ret = -60;
                }
                else if(ret == -89){
                    ret = -41;
                }
                else if(ret == -88){
                    ret = -12;
                }
                else if(ret == -87){
                    ret = -24;
                }
                else{
                    ret = -100;
                }
            }


            /** Process the actual return **/
            if(ret == 0) {

                // Reply layout: return int32, then for each output a present byte followed by its
                // data, in the order count, attrs, types, ids.
                ret = EFRPCUtility.bufferToint32(output_ptr, output_index, version, handle.server_handle, encryption_on);
                output_index += 4;


                /*Read the output value - Parameter(s): */



                boolean count_overflow = false;

                if(result_count != null) {
                    if(output_ptr[output_index++] != 0) {
                        result_count[0] = EFRPCUtility.bufferToint32(output_ptr, output_index, version, handle.server_handle, encryption_on);
                        output_index += 4;
                        // A count larger than the bytes left is rejected and zeroed, so no array
                        // below is sized from it. The call then returns -3. For example, a count
                        // of 50 with 20 bytes left becomes 0.
                        if(result_count[0] > output_length - output_index) {
                            System.err.println("AUTH_listWithAttributes: ERROR: result_count " + result_count[0] + " exceeds remaining output " + (output_length - output_index));
                            result_count[0] = 0;
                            count_overflow = true;
                        }
                    }
                    else {
                        result_count = null;
                    }
                }
                else {
                    if(output_ptr[output_index++] != 0) {
                        output_index += 4;
                    }
                }

                if(result_attrs != null) {
                    if(output_ptr[output_index++] != 0) {    //not null
                        // A count of 0 yields a null array, not an empty one.
                        if(result_count[0] > 0) {          //if this is an array
                            result_attrs[0] = new HarmonyAttributes[result_count[0]];   //make a new array
                        }
                        else {
                            result_attrs[0] = null;
                        }




                        for (i = 0; i < result_count[0]; i++) {
                            result_attrs[0][i] = new HarmonyAttributes();

                        }


                        /*Reading memory while parsing - Parameter(s): result_attrs */
                        for (i = 0; i < result_count[0]; i++) {

                            if(version >= 2) {
                                // From version 2 onward each element carries its own null byte. A
                                // zero byte leaves that slot null.
                                tval = output_ptr[output_index++];     //read in null-bit
                            }
                            if(tval == 0) {
                                result_attrs[0][i] = null;
                            }
                            else {
                                result_attrs[0][i] = new HarmonyAttributes();

                                output_index = result_attrs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(   result_attrs[0][i],  zeroterm,  version, output_ptr, output_index,   0,  6,  handle.server_handle, encryption_on);

                            }
                        }
                    }
                    else {
                        result_attrs[0] = null;
                    }

                }
                else {
                    if(output_ptr[output_index++] != 0) {

                        for (i = 0; i < result_count[0]; i++) {
                            if(version >= 2) {
                                tval = output_ptr[output_index++];
                            }
                            if(tval != 0) {

                                output_index = result_attrs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(   result_attrs[0][i],  zeroterm,  version, output_ptr, output_index,   1,  6,  handle.server_handle, encryption_on);
                            }
                        }
                    }
                }




                if(result_auth_types != null) {
                    if(output_ptr[output_index++] != 0) {    //not null
                        if(result_count[0] > 0) {          //if this is an array
                            result_auth_types[0] = new int[result_count[0]];   //make a new array
                        }
                        else {
                            result_auth_types[0] = null;
                        }








                        /*Reading memory while parsing - Parameter(s): result_auth_types */
                        for (i = 0; i < result_count[0]; i++) {
                            // Auth types have no per-element flag. Each one takes exactly 4 bytes.
                            result_auth_types[0][i] = EFRPCUtility.bufferToint32(output_ptr, output_index, version, handle.server_handle, encryption_on);
                            output_index += 4;
                        }
                    }
                    else {
                        result_auth_types[0] = null;
                    }

                }
                else {
                    // Types the caller did not ask for are still stepped over, 4 bytes each, to
                    // keep output_index aligned.
                    if(output_ptr[output_index++] != 0) {

                        for (i = 0; i < result_count[0]; i++) {

                            output_index += 4;
                        }
                    }
                }




                if(result_auth_ids != null) {
                    if(output_ptr[output_index++] != 0) {    //not null
                        if(result_count[0] > 0) {          //if this is an array
                            result_auth_ids[0] = new byte[result_count[0]][];   //make a new array
                        }
                        else {
                            result_auth_ids[0] = null;
                        }


                        for (i = 0; i < result_count[0]; i++) {
                        }


                        /*Reading memory while parsing - Parameter(s): result_auth_ids */
                        for (i = 0; i < result_count[0]; i++) {

                            if(version >= 2) {
                                tval = output_ptr[output_index++];     //read in null-bit
                            }
                            if(tval == 0) {
                                result_auth_ids[0][i] = null;
                            }
                            else {            // Not null
                                int[] alloc_len = new int[1];

                                // alloc_len reports how many reply bytes the string took, and the
                                // index advances by that amount.
                                result_auth_ids[0][i] = EFRPCUtility.bufferToString(output_ptr, output_index, zeroterm, version, handle.server_handle, alloc_len, encryption_on);
                                output_index += alloc_len[0];
                            }
                        }
                    }
                    else {
                        result_auth_ids[0] = null;
                    }

                }
                else {
                    if(output_ptr[output_index++] != 0) {

                        for (i = 0; i < result_count[0]; i++) {
                            if(version >= 2) {
                                tval = output_ptr[output_index++];
                            }
                            if(tval != 0) {

                                int[] alloc_len = new int[1];

                                output_index += alloc_len[0];
                            }
                        }
                    }
                }




                // Any bytes left over or overrun make the whole call return -3, even when the
                // decoding above succeeded.
                if(output_index != output_length) {
                    System.err.println("AUTH_listWithAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3;
                }
                if(count_overflow) {
                    ret = -3;
                }
            }
        } /* Mutex End */

        return ret;
    }



}
