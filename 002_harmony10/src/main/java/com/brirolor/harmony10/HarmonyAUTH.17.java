package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyAUTH {

    //======================================================================
    // This is a "AUTH_validateUser" blocking method
    //======================================================================
    public int trpc_blocking_AUTH_validateUser(HarmonyServerHandle server_handle,
        byte[] username,
        HarmonyNBTicket nb_ticket)
    {
        int result;
        int trpc_errorcode;
        byte[] input_buffer;
        int input_index;
        byte[] output_buffer;
        int output_length;
        int output_index;
        int input_length;
        int trpc_version, encrypt;
        long fishcounter;
        boolean zero_terminator;
        boolean skip_request;

        input_buffer = null;
        output_buffer = null;
        result = 0;
        output_length = 0;
        trpc_version = 16;
        encrypt = 0;
        zero_terminator = false;
        skip_request = false;

        String server_fingerprint = "b072d1a4491c84849672fd24069f1d7d";
        String fingerprint = "698d8b6cec4e1eea7ef26c7b18de52d5";

        // The fingerprint lookup result is cached in trpc_blocking_AUTH_validateUser_fingerprint.
        // -1 means not yet looked up, and the lookup runs only when a server handle is present. 0
        // makes every call return -99 without contacting the server. -2 is reset to -1 so the next
        // call looks up again. 1 makes the call send "match" instead of the client fingerprint.
        if (trpc_blocking_AUTH_validateUser_fingerprint == -1 && server_handle != null)
        {
            trpc_blocking_AUTH_validateUser_fingerprint = server_handle.trpc_client_fingerprint_lookup (server_fingerprint, fingerprint);
        }
        if (trpc_blocking_AUTH_validateUser_fingerprint == 0)
            return(-99);
        else if (trpc_blocking_AUTH_validateUser_fingerprint == -2)
            trpc_blocking_AUTH_validateUser_fingerprint = -1;

        if (server_handle == null)
            return(-12);

        // The counter read, the byte encryption, the call and the reply decoding all run under
        // fish_state_mutex. Calls through one server handle are therefore serialized, and each one
        // sees the counter and encryption state it marshalled with.
        synchronized (((HarmonyServerHandle)server_handle).fish_state_mutex) {

            fishcounter = EFRPCUtility.getFishCounter((HarmonyServerHandle)server_handle);
            trpc_version = ((HarmonyServerHandle)server_handle).trpc_version;
            encrypt = ((HarmonyServerHandle)server_handle).encrypt;
            zero_terminator = ((HarmonyServerHandle)server_handle).zero_terminator;

            //-------------------------------------
            // Determine size of "in" parameter
            //-------------------------------------
            input_length = 0;
            // The request is one tag byte, plus the string and its terminator when a username is
            // given. For a username whose bytestrlen is 3, that is 1 + 3 + 1 = 5 bytes.
            // input_length is never below 1, so the buffer is always allocated.
            input_length += 1;  // Length for nested tag
            if (username != null) {
                input_length += EFRPCUtility.bytestrlen(username) + 1;
            }
            input_length += 0;
            input_length += 0;

            //--------------------------------------------------
            // Allocate input buffer and marshall "in" parameter
            //--------------------------------------------------
            input_index = 0;
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            if (username == null)
                input_buffer[input_index++] = 0;
            if (username != null) {
                input_buffer[input_index++] = 16;
                int len = EFRPCUtility.bytestrlen(username);
                 if (trpc_version >= 10)
                {
                    // Here the username is encrypted when trpc_version is at least 12 or encrypt
                    // is 1. Both branches write len + 1 bytes, so the sizing at the top holds
                    // either way.
                    if ((trpc_version >= 12) || (encrypt == 1))
                    {
                        // zero-terminated, encrypted string
                        System.arraycopy(username,0,input_buffer,input_index,len);
                        // The terminator is written before the loop so that it is encrypted along
                        // with the characters. The loop covers len + 1 bytes.
                        input_buffer[(input_index + len)] = 0x00; // add a zero
                        // encrypt all chars from input_buffer[input_index]
                        //   to input_buffer[input_index + length of array]
                        for (int i = input_index; i < (input_index + len+1); i++)
                        {
                            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],(HarmonyServerHandle)server_handle);
                        }
                        input_index += len + 1; // move index past array
                    }
                    else
                    {
                        // plain zero-terminated string
                        System.arraycopy(username,0,input_buffer,input_index,len);
                        input_index += len; // move index past array
                        input_buffer[input_index++] = 0x00; // add a zero
                    }
                }
                else
                {
                    // plain zero-terminated string
                    System.arraycopy(username,0,input_buffer,input_index,len);
                    input_index += len; // move index past array
                    input_buffer[input_index++] = 0x00; // add a zero
                }
            }

            // A size mismatch is only logged. The request is still sent.
            if (input_index != input_length)
                System.err.println("AUTH_validateUser: ERROR: input_index " + input_index + " != input_length " + input_length);

            //----------------
            // Check if skip?
            //----------------
            trpc_errorcode = 0;
            if (skip_request)
            {
                trpc_errorcode = -89;
                output_buffer = null;
            }
            // With no socket the call is not attempted. -88 maps to -12, the same code returned
            // for a null server handle.
            if (((HarmonyServerHandle)server_handle).m_socket == null)
            {
                trpc_errorcode = -88;
                output_buffer = null;
            }
            if (trpc_errorcode == 0)
            {
                int[] call_errorcode = new int[1];
                if (trpc_blocking_AUTH_validateUser_fingerprint == 1)
                {
                    output_buffer = ((HarmonyServerHandle)server_handle).m_socket.trpc_call("AUTH_validateUser", input_buffer, call_errorcode, trpc_version, 1, 15, ((HarmonyServerHandle)server_handle).timeout, 0, fishcounter, "match", nb_ticket);
                }
                else
                {
                    output_buffer = ((HarmonyServerHandle)server_handle).m_socket.trpc_call("AUTH_validateUser", input_buffer, call_errorcode, trpc_version, 1, 15, ((HarmonyServerHandle)server_handle).timeout, 0, fishcounter, fingerprint, nb_ticket);
                }
                trpc_errorcode = call_errorcode[0];
            }

            //-------------------
            // Check for results
            //-------------------
            if (output_buffer != null)
                output_length = output_buffer.length;
            else if (trpc_errorcode >= 0)
                trpc_errorcode = -1030;

            // Map transport error codes to result codes
            if (trpc_errorcode < 0)
            {
                // Setting output_length to the negative transport code makes the decode block
                // below skip. result keeps the mapped value.
                output_length = trpc_errorcode;
                if (trpc_errorcode == -2)
                    result = -2;
                else if (trpc_errorcode == -4)
                    result = -99;
                else if (trpc_errorcode == -90)
                    result = -102;
                else if (trpc_errorcode == -1027)
                    result = -103;
                else if (trpc_errorcode == -1030)
                    result = -10;
                else if (trpc_errorcode == -1035)
                    result = -60;
                else if (trpc_errorcode == -89)
                    result = -41;
                else if (trpc_errorcode == -88)
                    result = -12;
                else if (trpc_errorcode == -87)
                    result = -24;
                else
                    result = -100;
            }
            // A successful reply must be exactly one int32 result, so 4 bytes. Any other length is
            // logged and turned into -3.
            if (output_length >= 0)
            {
                output_index = 0;
                result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,(HarmonyServerHandle)server_handle,encrypt);
                output_index += 4;
                if (output_index != output_length)
                {
                    System.err.println("AUTH_validateUser: ERROR: output_index " + output_index + " != output_length " + output_length);
                    result = -3;
                }
            }
        }

        return(result);
    }
    /**
     * This cache belongs to the HarmonyAUTH instance and is shared by every call through it,
     * including calls made on worker threads.
     */
    private int trpc_blocking_AUTH_validateUser_fingerprint = -1;

//----------------------------------------------------------------------
//      Non-blocking interface for "trpc_nonblocking_AUTH_validateUser"
//----------------------------------------------------------------------
public class trpc_nonblocking_AUTH_validateUser extends Thread {
    byte[] username;
    int username_is_null;
    HarmonyServerHandle server_handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    /**
     * This is a worker thread that runs one validateUser call and reports its result to the
     * ticket. trpc_use_backwards 0 selects the blocking stub in this class, and any other value
     * selects BridgeAUTH.
     */
    public trpc_nonblocking_AUTH_validateUser(HarmonyServerHandle temp_server_handle,
            byte[] temp_username,
            HarmonyNBTicket temp_nbticket,
            int temp_trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_validateUser_thread");
            username_is_null=0;

            server_handle = temp_server_handle;
            username = temp_username;
            nbticket = temp_nbticket;
            trpc_use_backwards = temp_trpc_use_backwards;
        }
        /**
         * Clears the references once the call is done, so a finished thread object no longer holds
         * the handle, the username or the ticket.
         */
        public void free() {
            server_handle=null;
            username=null;
            nbticket=null;
        }
        public void run() {
            int result;

            if (trpc_use_backwards == 0)
                result =  (int) trpc_blocking_AUTH_validateUser(
                    (HarmonyServerHandle) server_handle,
                    (byte[])username,
                    (HarmonyNBTicket)nbticket);
            else
                result =  (int) (new BridgeAUTH().validateUser(
                    (HarmonyServerHandle) server_handle,
                    (byte[])username,
                    (HarmonyNBTicket)nbticket));

            // The result is reported before free() drops the ticket reference.
            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
}


    //======================================================================
    // This is a "AUTH_validateUser" non-blocking method
    //======================================================================
    public int validateUser(
        HarmonyServerHandle server_handle,
        byte[] username,
        HarmonyNBTicket nb_ticket)
    {
        int result = 0;
        boolean use_backwards = false;
        boolean blocking = false;

        if ((server_handle != null) && (((HarmonyServerHandle)server_handle).backwards))
            use_backwards = true;

        // blocking is always false, so this branch is always taken.
        if (!blocking)
        {
            // Without a ticket the call is synchronous. The backwards path calls the bridge
            // directly on the caller's thread. Otherwise a worker thread runs the blocking stub
            // with a private ticket while this thread waits.
            if (nb_ticket == null)
            {
                if (use_backwards)
                    result = (int) (new BridgeAUTH().validateUser(
                        (HarmonyServerHandle) server_handle,
                        (byte[])username,
                        (HarmonyNBTicket)nb_ticket));
                else
                {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_AUTH_validateUser(server_handle,
                        (byte[])username,
                        ticket,
                        (use_backwards) ? 1 : 0).start();
                    // The result is read from the ticket's finish code after block() returns. The
                    // worker sets it through finished(result).
                    ticket.block();
                    ticket.cancel();
                    double[] progress = new double[1];
                    int[] pending = new int[1];
                    int[] finish_code = new int[1];
                    ticket.check_progress(progress,pending,finish_code);

                    result = finish_code[0];

                    ticket = null;
                }
            }
            else
            {
                // With a caller ticket this returns 0 at once, and the real result arrives through
                // nb_ticket.finished. server_handle must be non-null here because addFunction is
                // called on it.
                result = 0;
                nb_ticket.server_handle = server_handle;
                trpc_nonblocking_AUTH_validateUser non_ticket = new trpc_nonblocking_AUTH_validateUser(server_handle,
                    (byte[])username,
                    nb_ticket,
                    ((use_backwards) ? 1 : 0));
                ((HarmonyServerHandle)server_handle).addFunction(non_ticket);
                non_ticket = null;
            }
        }


        return (result);
    }


    //======================================================================
    // This is a "AUTH_getUserRights" blocking method
    //======================================================================
    public int trpc_blocking_AUTH_getUserRights(HarmonySessionHandle in_handle,
        byte[] username,
        byte[][][] user_rights,
        int[] num_rights,
        HarmonyNBTicket nb_ticket)
    {
        int result;
        int trpc_errorcode;
        byte[] input_buffer;
        int input_index;
        byte[] output_buffer;
        int output_length;
        int output_index;
        int input_length;
        int loop_limit;
        int trpc_version, encrypt;
        byte tag;
        long fishcounter;
        int k;
        boolean zero_terminator;
        boolean user_null_flag;

        input_buffer = null;
        output_buffer = null;
        result = 0;
        output_length = 0;
        trpc_version = 16;
        encrypt = 0;
        zero_terminator = false;
        user_null_flag = false;

        // With trpc_version below 2 no per-entry tag is read, so tag keeps this value and every
        // entry is decoded as a string.
        tag = 16;

        String server_fingerprint = "b9bc681d1bb8fa67dd59995d1f644505";
        String fingerprint = "2b92a54bc6ad97b743c260faeea957ed";

        // in_handle is dereferenced unconditionally, so it must be non-null.
        if (trpc_blocking_AUTH_getUserRights_fingerprint == -1 && in_handle.server_handle != null)
        {
            trpc_blocking_AUTH_getUserRights_fingerprint = in_handle.server_handle.trpc_client_fingerprint_lookup (server_fingerprint, fingerprint);
        }
        if (trpc_blocking_AUTH_getUserRights_fingerprint == 0)
            return(-99);
        else if (trpc_blocking_AUTH_getUserRights_fingerprint == -2)
            trpc_blocking_AUTH_getUserRights_fingerprint = -1;

        if (in_handle.server_handle == null)
            return(-12);

        synchronized (((HarmonyServerHandle)in_handle.server_handle).fish_state_mutex) {

            fishcounter = EFRPCUtility.getFishCounter((HarmonyServerHandle)in_handle.server_handle);
            trpc_version = ((HarmonyServerHandle)in_handle.server_handle).trpc_version;
            encrypt = ((HarmonyServerHandle)in_handle.server_handle).encrypt;
            zero_terminator = ((HarmonyServerHandle)in_handle.server_handle).zero_terminator;

            //-------------------------------------
            // Determine size of "in" parameter
            //-------------------------------------
            input_length = 0;
            // The request holds 4 bytes for the secure handle, 1 tag byte and the zero-terminated
            // username, and 1 request tag each for num_rights and user_rights. For a username of
            // bytestrlen 3: 4 + 1 + 4 + 1 + 1 = 11. The wire order differs from this sizing order:
            // num_rights tag, user_rights tag, username, secure handle.
            input_length += 4;
            input_length += 1;  // Length for nested tag
            if (username != null) {
                input_length += EFRPCUtility.bytestrlen(username) + 1;
            }
            input_length += 0;
            input_length += 1;
            input_length += 1;
            input_length += 0;
            input_length += 0;

            //--------------------------------------------------
            // Allocate input buffer and marshall "in" parameter
            //--------------------------------------------------
            input_index = 0;
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            // Tags telling the server which out parameters are wanted
            if (num_rights == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = 16;
            }
            if (user_rights == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = 16;
            }
            // A null username still produces a full request buffer, but the flag stops it from
            // being sent. It becomes -89, which maps to -41.
            if (username == null)
                user_null_flag = true;
            if (username == null)
                input_buffer[input_index++] = 0;
            if (username != null) {
                input_buffer[input_index++] = 16;
                int len = EFRPCUtility.bytestrlen(username);
                 if (trpc_version >= 10)
                {
                    // Unlike validateUser, encryption here depends only on encrypt being 1,
                    // whatever the version.
                    if (encrypt == 1)
                    {
                        // zero-terminated, encrypted string
                        System.arraycopy(username,0,input_buffer,input_index,len);
                        input_buffer[(input_index + len)] = 0x00; // add a zero
                        // encrypt all chars from input_buffer[input_index]
                        //   to input_buffer[input_index + length of array]
                        for (int i = input_index; i < (input_index + len+1); i++)
                        {
                            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],(HarmonyServerHandle)in_handle.server_handle);
                        }
                        input_index += len + 1; // move index past array
                    }
                    else
                    {
                        // plain zero-terminated string
                        System.arraycopy(username,0,input_buffer,input_index,len);
                        input_index += len; // move index past array
                        input_buffer[input_index++] = 0x00; // add a zero
                    }
                }
                else
                {
                    // plain zero-terminated string
                    System.arraycopy(username,0,input_buffer,input_index,len);
                    input_index += len; // move index past array
                    input_buffer[input_index++] = 0x00; // add a zero
                }
            }
            // Append the session's secure handle
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,in_handle.secure_handle,trpc_version,(HarmonyServerHandle)in_handle.server_handle,encrypt);
            input_index += 4;

            if (input_index != input_length)
                System.err.println("AUTH_getUserRights: ERROR: input_index " + input_index + " != input_length " + input_length);

            //----------------
            // Check if skip?
            //----------------
            trpc_errorcode = 0;
            if (user_null_flag)
            {
                trpc_errorcode = -89;
                output_buffer = null;
            }
            if (((HarmonyServerHandle)in_handle.server_handle).m_socket == null)
            {
                trpc_errorcode = -88;
                output_buffer = null;
            }
            if (trpc_errorcode == 0)
            {
                int[] call_errorcode = new int[1];
                if (trpc_blocking_AUTH_getUserRights_fingerprint == 1)
                {
                    output_buffer = ((HarmonyServerHandle)in_handle.server_handle).m_socket.trpc_call("AUTH_getUserRights", input_buffer, call_errorcode, trpc_version, 1, 15, ((HarmonyServerHandle)in_handle.server_handle).timeout, 0, fishcounter, "match", nb_ticket);
                }
                else
                {
                    output_buffer = ((HarmonyServerHandle)in_handle.server_handle).m_socket.trpc_call("AUTH_getUserRights", input_buffer, call_errorcode, trpc_version, 1, 15, ((HarmonyServerHandle)in_handle.server_handle).timeout, 0, fishcounter, fingerprint, nb_ticket);
                }
                trpc_errorcode = call_errorcode[0];
            }

            //-------------------
            // Check for results
            //-------------------
            if (output_buffer != null)
                output_length = output_buffer.length;
            else if (trpc_errorcode >= 0)
                trpc_errorcode = -1030;

            // Map transport error codes to result codes
            if (trpc_errorcode < 0)
            {
                output_length = trpc_errorcode;
                if (trpc_errorcode == -2)
                    result = -2;
                else if (trpc_errorcode == -4)
                    result = -99;
                else if (trpc_errorcode == -90)
                    result = -102;
                else if (trpc_errorcode == -1027)
                    result = -103;
                else if (trpc_errorcode == -1030)
                    result = -10;
                else if (trpc_errorcode == -1035)
                    result = -60;
                else if (trpc_errorcode == -89)
                    result = -41;
                else if (trpc_errorcode == -88)
                    result = -12;
                else if (trpc_errorcode == -87)
                    result = -24;
                else
                    result = -100;
            }
            // The reply layout is an int32 result, then a tag byte for num_rights followed by an
            // int32 when the tag is nonzero, then a tag byte for user_rights followed by
            // num_rights[0] entries. Each entry is a tag byte (from version 2 on) and a string
            // when the tag is nonzero.
            if (output_length >= 0)
            {
                output_index = 0;
                result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,(HarmonyServerHandle)in_handle.server_handle,encrypt);
                output_index += 4;
                if (num_rights != null)
                {
                    // Setting num_rights to null only changes the local parameter. The caller's
                    // array keeps its previous contents.
                    if (output_buffer[output_index++] == 0)
                    {
                        num_rights = null;
                    }
                    else
                    {
                        //caller wants ret val so unmarshall
                        num_rights[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,(HarmonyServerHandle)in_handle.server_handle,encrypt);
                        output_index += 4;
                    }
                }
                else
                {
                    // The count is still present on the wire when the server sends it, so its 4
                    // bytes are skipped.
                    if (output_buffer[output_index++] != 0)
                    {
                        //caller doesn't want ret val so disregard
                        output_index += 4;
                    }
                }
                if (user_rights != null)
                {
                    if (output_buffer[output_index++] == 0)
                    {
                        user_rights[0] = null;
                    }
                    else
                    {
                        // The user_rights decode takes its count from num_rights[0], so num_rights
                        // must be supplied when user_rights is requested. Every entry needs at
                        // least one byte, so a count larger than the remaining bytes cannot fit
                        // and returns -3 at once. For example, 12 entries with 10 bytes left
                        // returns -3.
                        if (num_rights[0] > output_length - output_index)
                        {
                            System.err.println("AUTH_getUserRights: ERROR: num_rights " + num_rights[0] + " exceeds output_length " + output_length);
                            return(-3);
                        }
                        // A count of zero or less yields a null array, and the loop below does not
                        // run.
                        if (num_rights[0] > 0)
                            user_rights[0] = new byte[num_rights[0]][];
                        else
                            user_rights[0] = null;

                        loop_limit = num_rights[0];
                        for (k = 0; k < loop_limit; k++)
                        {
                        }
                        for (k = 0; k < loop_limit; k++)
                        {
                            // This check guards each entry read against running off the reply.
                            // Entries already decoded stay in user_rights[0].
                            if (output_index >= output_length)
                            {
                                System.err.println("AUTH_getUserRights: ERROR: output_index " + output_index + " >= output_length " + output_length);
                                return(-3);
                            }
                            if (trpc_version >= 2)
                                tag = output_buffer[output_index++];
                            if (tag == 0)
                                user_rights[0][k] = null;
                            else
                            {
                                int[] nested_result_length_array = new int[1];
                                // bufferToString reports how many reply bytes it consumed through
                                // nested_result_length_array, and the index advances by that
                                // amount.
                                user_rights[0][k] = EFRPCUtility.bufferToString(output_buffer,output_index,zero_terminator,trpc_version,(HarmonyServerHandle)in_handle.server_handle,nested_result_length_array,encrypt);
                                output_index += nested_result_length_array[0];
                            }
                        }
                    }
                }
                else
                {
                    if (output_buffer[output_index++] != 0)
                    {
                        //caller doesn't want ret val so disregard
                        loop_limit = num_rights[0];
                        // This applies the same bound as the decode path, one byte per entry at
                        // least.
                        if (loop_limit > output_length - output_index)
                        {
                            System.err.println("AUTH_getUserRights: ERROR: num_rights " + loop_limit + " exceeds output_length " + output_length);
                            return(-3);
                        }
                        for (k = 0; k < loop_limit; k++)
                        {
                            if (output_index >= output_length)
                            {
                                System.err.println("AUTH_getUserRights: ERROR: output_index " + output_index + " >= output_length " + output_length);
                                return(-3);
                            }
                            if (trpc_version >= 2)
                                tag = output_buffer[output_index++];
                            if (tag != 0)
                            {
                                int[] nested_result_length_array = new int[1];
                                output_index += nested_result_length_array[0];
                            }
                        }
                    }
                }
                // After decoding, the reply must be consumed exactly. Leftover or missing bytes
                // give -3 even when the server result was read.
                if (output_index != output_length)
                {
                    System.err.println("AUTH_getUserRights: ERROR: output_index " + output_index + " != output_length " + output_length);
                    result = -3;
                }
            }
        }

        return(result);
    }
    /**
     * This is a separate per-instance cache with the same -1, -2, 0 and 1 meanings as the
     * validateUser one.
     */
    private int trpc_blocking_AUTH_getUserRights_fingerprint = -1;

//----------------------------------------------------------------------
//      Non-blocking interface for "trpc_nonblocking_AUTH_getUserRights"
//----------------------------------------------------------------------
public class trpc_nonblocking_AUTH_getUserRights extends Thread {
    byte[] username;
    int username_is_null;
    byte[][][] user_rights;
    int user_rights_is_null;
    int[] num_rights;
    int num_rights_is_null;
    HarmonySessionHandle handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    /**
     * The worker keeps the caller's user_rights and num_rights arrays. The blocking stub fills
     * them on this thread, so the caller should read them only after the ticket reports finished.
     */
    public trpc_nonblocking_AUTH_getUserRights(HarmonySessionHandle temp_handle,
            byte[] temp_username,
            byte[][][] temp_user_rights,
            int[] temp_num_rights,
            HarmonyNBTicket temp_nbticket,
            int temp_trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_getUserRights_thread");
            username_is_null=0;
            user_rights_is_null=0;
            num_rights_is_null=0;

            handle = temp_handle;
            username = temp_username;
            user_rights = temp_user_rights;
            num_rights = temp_num_rights;
            nbticket = temp_nbticket;
            trpc_use_backwards = temp_trpc_use_backwards;
        }
        public void free() {
            handle=null;
            username=null;
            user_rights=null;
            nbticket=null;
        }
        public void run() {
            int result;

            if (trpc_use_backwards == 0)
                result =  (int) trpc_blocking_AUTH_getUserRights(
                    (HarmonySessionHandle) handle,
                    (byte[])username,
                    (byte[][][])user_rights,
                    (int[])num_rights,
                    (HarmonyNBTicket)nbticket);
            else
                result =  (int) (new BridgeAUTH().getUserRights(
                    (HarmonySessionHandle) handle,
                    (byte[])username,
                    (byte[][][])user_rights,
                    (int[])num_rights,
                    (HarmonyNBTicket)nbticket));

            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
}


    //======================================================================
    // This is a "AUTH_getUserRights" non-blocking method
    //======================================================================
    public int getUserRights(
        HarmonySessionHandle handle,
        byte[] username,
        byte[][][] user_rights,
        int[] num_rights,
        HarmonyNBTicket nb_ticket)
    {
        int result = 0;
        boolean use_backwards = false;
        boolean blocking = false;

        // handle must be non-null, because its server_handle field is read without a check.
        if (((HarmonySessionHandle)handle).server_handle != null && (((HarmonySessionHandle)handle).server_handle).backwards)
            use_backwards = true;

        if (!blocking)
        {
            if (nb_ticket == null)
            {
                if (use_backwards)
                    result = (int) (new BridgeAUTH().getUserRights(
                        (HarmonySessionHandle) handle,
                        (byte[])username,
                        (byte[][][])user_rights,
                        (int[])num_rights,
                        (HarmonyNBTicket)nb_ticket));
                else
                {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_AUTH_getUserRights(handle,
                        (byte[])username,
                        (byte[][][])user_rights,
                        (int[])num_rights,
                        ticket,
                        (use_backwards) ? 1 : 0).start();
                    ticket.block();
                    ticket.cancel();
                    double[] progress = new double[1];
                    int[] pending = new int[1];
                    int[] finish_code = new int[1];
                    ticket.check_progress(progress,pending,finish_code);

                    result = finish_code[0];

                    ticket = null;
                }
            }
            else
            {
                result = 0;
                // The ticket is bound to the session's server handle before the worker is queued
                // on that handle.
                nb_ticket.server_handle = handle.server_handle;
                trpc_nonblocking_AUTH_getUserRights non_ticket = new trpc_nonblocking_AUTH_getUserRights(handle,
                    (byte[])username,
                    (byte[][][])user_rights,
                    (int[])num_rights,
                    nb_ticket,
                    ((use_backwards) ? 1 : 0));
                ((HarmonySessionHandle)handle).server_handle.addFunction(non_ticket);
                non_ticket = null;
            }
        }


        return (result);
    }


} // end of class
