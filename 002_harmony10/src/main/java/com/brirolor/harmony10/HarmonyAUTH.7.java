package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the AUTH calls. Each call has a blocking encoder/decoder, a Thread subclass
 * that runs it and reports to an HarmonyNBTicket, and a public entry point that picks blocking,
 * asynchronous or bridge dispatch.
 */
public class HarmonyAUTH
{
    // Encode the function arguments into a request byte array,
    // then call the server's trpc socket.
    // On return of trpc_call, decode the reply byte array,
    // and fill in the function's return values.
    public int trpc_blocking_AUTH_checkAccessByName(HarmonySessionHandle client_handle, int trpc_device, byte[] trpc_classname, byte[] trpc_username, boolean[] trpc_allowed, HarmonyNBTicket nbticket)
    {
        // Returns the server's return code, or a negative code mapped from a transport error
        // below. Returns -99 when the fingerprint lookup gave 0, and -3 when the reply holds more
        // bytes than were decoded.
        String trpc_COLRBase_trpc_dest_name = "AUTH_checkAccessByName";

        byte[] input_buffer = null;

        int trpc_input_index = 0;
        int outstringlen;

        int output_length = 0;
        int output_index = 0;
        byte[] output_buffer = null;
        int long_integer = 0;
        int trpc_return_value = 0;
        int client_timed_out = 0;

        // --------- Flags and fingerprint:
        if (trpc_blocking_AUTH_checkAccessByName_fingerprint == -1)
            trpc_blocking_AUTH_checkAccessByName_fingerprint = client_handle.server_handle.trpc_client_fingerprint_lookup("7c6fd34b5b45526a7b3bcf6148ccb09f", "ede758d089e2db6df37d597d7749683d");
        // A cached lookup result of 0 refuses the call outright. Only -1 triggers a lookup, so a
        // cached 1 or any other value is reused on later calls.
        if (trpc_blocking_AUTH_checkAccessByName_fingerprint == 0)
            return -99;
        // With -2 this call still goes ahead, sending the second lookup string rather than
        // "match"; only the next call looks the fingerprint up again.
        if (trpc_blocking_AUTH_checkAccessByName_fingerprint == -2)
            trpc_blocking_AUTH_checkAccessByName_fingerprint = -1; // look it up again on the next call

        // ============== sanity check =================
        if (client_handle.server_handle == null)
            return -12;

        // The lock is held across encoding, the socket call and decoding, so calls sharing one
        // server handle run one at a time. The fish counter read below belongs to this request
        // only.
        synchronized (client_handle.server_handle.fish_state_mutex)
        {

            // ============== retrieve trpc version, etc ===============
            long lfish = EFRPCUtility.getFishCounter(client_handle.server_handle);
            int trpc_version = client_handle.server_handle.trpc_version;
            int do_encryption = client_handle.server_handle.encrypt;
            boolean zterm = client_handle.server_handle.zero_terminator;
            // ============== Arguments =====================
            final int raw_method_numfixedargs = 1;
            final int raw_method_flags = 15;

            int tot_request = 0;

            // ---------------Arguments sizes-:
            {
                // The size pass lists the fields in a different order from the write pass below,
                // but the sums agree. Example: classname "ab" and username "xyz" give
                // 4+4+1+(2+1)+1+(3+1)+1 = 18. The writes take 1 + (1+3+1) + (1+2+1) + 4 + 4 = 18.
                tot_request += 4; // trpc_device
                tot_request += 4; // client secure handle
                tot_request += 1; // int_IsPointer
                if (trpc_classname != null)
                {
                    int stringarglen = EFRPCUtility.bytestrlen(trpc_classname);
                    tot_request += 0;
                    tot_request += stringarglen+1; // string plus zero terminator
                }
                tot_request += 1; // int_IsPointer
                if (trpc_username != null)
                {
                    int stringarglen = EFRPCUtility.bytestrlen(trpc_username);
                    tot_request += 0;
                    tot_request += stringarglen+1; // string plus zero terminator
                }
                tot_request += 1; // int_IsPointer
            }

            input_buffer = new byte[tot_request];
            // The first byte tells the server whether a result slot is wanted: 0x10 when the
            // caller passed an array, 0 when it did not.
            if (trpc_allowed == null)
            {
                input_buffer[trpc_input_index++] = 0;
            }
            else
            {
                input_buffer[trpc_input_index++] = 0x10;
            }

            // A null string is sent as a single 0 byte with no body, matching the 1 byte counted
            // for it in the size pass.
            if (trpc_username == null)
            {
                input_buffer[trpc_input_index++] = 0;
            }
            else
            {
                input_buffer[trpc_input_index++] = (byte) 0x10; // is a pointer
                outstringlen = EFRPCUtility.bytestrlen(trpc_username);
                // Only bytestrlen bytes are copied, the same count used when sizing, so the
                // terminator is always written here rather than taken from the caller's array.
                System.arraycopy(trpc_username, 0, input_buffer, trpc_input_index, outstringlen);
                // Username bytes are encrypted from protocol version 12 on regardless of the
                // encrypt flag. For versions 10 and 11 they are encrypted only when encrypt is 1,
                // and below 10 never.
                if (trpc_version >= 10 &&
                        (12 > trpc_version ? do_encryption == 1 : true))
                {

                    // The terminator is written before the loop so it is encrypted along with the
                    // text. Both branches advance the index by outstringlen + 1.
                    input_buffer[trpc_input_index + outstringlen] = 0;
                    for (int stringi = trpc_input_index; stringi < trpc_input_index + outstringlen + 1; ++stringi)
                    {
                        input_buffer[stringi] = EFRPCUtility.encryptByte(input_buffer[stringi], client_handle.server_handle);
                    }
                    trpc_input_index += outstringlen + 1;
                }
                else
                {
                    trpc_input_index += outstringlen;
                    input_buffer[trpc_input_index++] = 0; // byte-encoded zero terminator for string
                }
            }
            if (trpc_classname == null)
            {
                input_buffer[trpc_input_index++] = 0;
            }
            else
            {
                input_buffer[trpc_input_index++] = (byte) 0x10; // is a pointer
                outstringlen = EFRPCUtility.bytestrlen(trpc_classname);
                System.arraycopy(trpc_classname, 0, input_buffer, trpc_input_index, outstringlen);
                if (trpc_version >= 10 &&
                        do_encryption == 1)
                {

                    input_buffer[trpc_input_index + outstringlen] = 0;
                    for (int stringi = trpc_input_index; stringi < trpc_input_index + outstringlen + 1; ++stringi)
                    {
                        input_buffer[stringi] = EFRPCUtility.encryptByte(input_buffer[stringi], client_handle.server_handle);
                    }
                    trpc_input_index += outstringlen + 1;
                }
                else
                {
                    trpc_input_index += outstringlen;
                    input_buffer[trpc_input_index++] = 0; // byte-encoded zero terminator for string
                }
            }
            // The integers follow the strings: device, then the session's secure handle, 4 bytes
            // each.
            EFRPCUtility.int32ToBuffer(input_buffer, trpc_input_index, trpc_device, trpc_version, client_handle.server_handle,do_encryption);
            trpc_input_index += 4; // trpc_device
            EFRPCUtility.int32ToBuffer(input_buffer, trpc_input_index, client_handle.secure_handle, trpc_version, client_handle.server_handle,do_encryption);
            trpc_input_index += 4; // trpc_client_handle
            // A size mismatch is only logged; the request is still sent.
            if (trpc_input_index != tot_request)
            {
                System.err.println("AUTH_checkAccessByName: ERROR: input_index " + trpc_input_index + " != input_length " + tot_request);
            }

            // =========== Call the method and retrieve outputs
            int rv[] = new int[1];
            rv[0] = 0;

            if (client_timed_out != 0)
            {
                rv[0] = -89;
                output_buffer = null;
            }

            // With no socket the call is not attempted, and -88 maps to -12 below.
            if (client_handle.server_handle.m_socket == null)
            {
                rv[0] = -88;
                output_buffer = null;
            }

            if (rv[0] == 0)
            {
                // When the cached fingerprint is 1 the call carries "match"; any other value sends
                // the second lookup string instead.
                if (trpc_blocking_AUTH_checkAccessByName_fingerprint == 1)
                    output_buffer = client_handle.server_handle.m_socket.trpc_call(trpc_COLRBase_trpc_dest_name, input_buffer, rv, trpc_version, raw_method_numfixedargs, raw_method_flags, client_handle.server_handle.timeout, 0, lfish,
                            "match", nbticket);
                else
                    output_buffer = client_handle.server_handle.m_socket.trpc_call(trpc_COLRBase_trpc_dest_name, input_buffer, rv, trpc_version, raw_method_numfixedargs, raw_method_flags, client_handle.server_handle.timeout, 0, lfish,
                            "ede758d089e2db6df37d597d7749683d", nbticket);
            }

            // A null reply with no error code from trpc_call is treated as -1030, which maps to
            // -10.
            if (output_buffer != null)
                output_length = output_buffer.length;
            else if (rv[0] >= 0)
                rv[0] = -1030;
            // ----------trpc and server receipt error decoding---------:
            // map transport error codes to the function's error codes
            if (rv[0] < 0)
            {
                // Setting output_length to the negative code makes the decoding block below skip,
                // so the mapped code is returned even if a buffer came back. Example: -1035
                // returns -60, and any code not listed returns -100.
                output_length = rv[0];
                long_integer = rv[0];
                if (long_integer == -2)
                    trpc_return_value = -2;
                else if (long_integer == -4)
                    trpc_return_value = -99;
                else if (long_integer == -90)
                    trpc_return_value = -102;
                else if (long_integer == -1027)
                    trpc_return_value = -103;
                else if (long_integer == -1030)
                    trpc_return_value = -10;
                else if (long_integer == -1035)
                    trpc_return_value = -60;
                else if (long_integer == -89)
                    trpc_return_value = -41;
                else if (long_integer == -88)
                    trpc_return_value = -12;
                else if (long_integer == -87)
                    trpc_return_value = -24;
                else
                    trpc_return_value = -100;
            }
            // =========== retreive return value and out arguments:
            if (output_length >= 0)
            {
                // Reply layout: a 4-byte return code, one presence byte, then 4 bytes for allowed
                // only if that byte is nonzero. A well-formed reply is therefore 5 or 9 bytes.
                trpc_return_value = EFRPCUtility.bufferToint32(output_buffer, output_index,trpc_version, client_handle.server_handle, do_encryption);
                output_index += 4; // trpc_return_value

                // Even when no array was passed, the index must still move past the 4 value bytes,
                // or the length check below would return -3.
                if (trpc_allowed == null)
                {
                    // skip the value, the caller passed no array for it
                    if (output_buffer[output_index++] != 0)
                        output_index += 4;
                }
                else
                {
                    // If the presence byte is 0, trpc_allowed[0] keeps whatever the caller put
                    // there.
                    if (output_buffer[output_index++] != 0)
                    {

                        trpc_allowed[0] = EFRPCUtility.bufferToboolean(output_buffer, output_index, trpc_version, client_handle.server_handle, do_encryption);
                        output_index += 4;
                    }
                }

                // Replaces the server's return code with -3 when the reply is longer than the
                // fields decoded.
                if (output_index != output_length)
                {
                    System.err.println("AUTH_checkAccessByName: ERROR: output_index " + output_index + " != output_length " + output_length);
                    trpc_return_value = -3;
                }
            }

            return trpc_return_value;
        }
    }
    /**
     * Per-instance cache of the fingerprint lookup; -1 means it has not been looked up yet.
     */
    private int trpc_blocking_AUTH_checkAccessByName_fingerprint = -1;

    /**
     * Runs one checkAccessByName on its own thread and reports the result through the ticket's
     * finished method. use_backwards 0 goes through the blocking encoder; any other value goes
     * through BridgeAUTH.
     */
    public static class trpc_nonblocking_AUTH_checkAccessByName extends Thread
    {
        private final HarmonyAUTH auth;

        HarmonySessionHandle handle;
        int device_index;
        byte[] classname;
        int classname_is_null;
        byte[] username;
        int username_is_null;
        boolean[] allowed;
        int allowed_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_AUTH_checkAccessByName(HarmonyAUTH auth, HarmonySessionHandle handle, int device, byte[] classname,
                byte[] username, boolean[] allowed, HarmonyNBTicket ticket, int use_backwards)
        {
            super("trpc_nonblocking_AUTH_checkAccessByName_thread");

            this.auth = auth;
            classname_is_null = 0;
            username_is_null = 0;
            allowed_is_null = 0;
            this.handle = handle;
            device_index = device;
            this.classname = classname;
            this.username = username;
            this.allowed = allowed;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;
        }

        /**
         * Drops references once the call is done. allowed is not cleared; the result already sits
         * in the caller's array.
         */
        public void free()
        {
            handle = null;
            classname = null;
            username = null;
            nbticket = null;
        }

        public void run()
        {
            int err = 0;
            if (trpc_use_backwards==0)
            {
                err = auth.trpc_blocking_AUTH_checkAccessByName(handle, device_index, classname, username, allowed, nbticket);
            }
            else // use backwards.
            {
                BridgeAUTH bridge_instance = new BridgeAUTH();
                err = bridge_instance.checkAccessByName(handle, device_index, classname, username, allowed, nbticket);
            }
            // With no ticket, the return code is discarded.
            if (null != nbticket)
                nbticket.finished(err);
            free();
            return;
        }
    }
    /**
     * Checks whether a user is allowed access to a class of users.
     * <p>
     * If the NBTicket parameter is not null, the call runs on a separate thread and
     * returns immediately; the function's return code is then passed to the NBTicket's
     * "finished" method. If the NBTicket is null, the call waits for the server's response.
     * @param clienthandle the session being used.
     * @param device the device index.
     * @param classname name of the class of users to test.
     * @param username name of the user for which access is to be tested.
     * @param allowed receives whether the user has access.
     * @param nbticket the nbticket to be used for asynchronous processing, or null.
     * @return if nbticket was null, the function's return code; otherwise 0.
     */
    public int checkAccessByName(HarmonySessionHandle clienthandle,
                                    int device,
                                    byte[] classname,
                                    byte[] username,
                                    boolean[] allowed,
                                     HarmonyNBTicket nbticket)
    {
        int outTailFuncReturnValue = 0;
        int connection_version = 0;
        boolean success = false;

        // A backwards server handle routes the call through BridgeAUTH instead of the trpc
        // encoder.
        if (clienthandle.server_handle != null && clienthandle.server_handle.backwards)
        {
            connection_version = 1;
        }

        if (success == false)
        {
            // Even the blocking path runs the call on a separate thread and waits on a private
            // ticket.
            if (nbticket==null) // blocking version
            {
                if (connection_version == 0)
                {
                    // run the nonblocking version and wait for it to finish
                    HarmonyNBTicket nbticket_temp = new HarmonyNBTicket();
                    trpc_nonblocking_AUTH_checkAccessByName trpc_temp = new trpc_nonblocking_AUTH_checkAccessByName(this, clienthandle, device, classname, username, allowed, nbticket_temp, connection_version);
                    trpc_temp.start();
                    // block returns after the worker has reported through finished; the return
                    // code is then read from rv[0] of check_progress.
                    nbticket_temp.block();
                    nbticket_temp.cancel();
                    trpc_temp = null;
                    double [] pl = {0.0};
                    int [] err = {0};
                    int [] rv = {0};
                    nbticket_temp.check_progress(pl, err, rv);
                    nbticket_temp = null;
                    outTailFuncReturnValue  = rv[0];
                }
                else // backwards connection through the bridge
                {
                    // The bridge path runs on the caller's thread, and nbticket is null here.
                    BridgeAUTH bridge_instance = new BridgeAUTH();
                    outTailFuncReturnValue = bridge_instance.checkAccessByName(clienthandle,
                            device,
                            classname,
                            username,
                            allowed,
                            nbticket);
                }
            }
            else //asynchronous version
            {
                // Asynchronous calls always return 0 at once; the real result arrives through
                // nbticket.finished.
                outTailFuncReturnValue = 0;
                // The ticket is tied to the server handle before the worker is handed to
                // addFunction.
                nbticket.server_handle = clienthandle.server_handle;
                trpc_nonblocking_AUTH_checkAccessByName trpc_temp = new trpc_nonblocking_AUTH_checkAccessByName(this, clienthandle, device, classname, username, allowed, nbticket, connection_version);

                clienthandle.server_handle.addFunction(trpc_temp);
                trpc_temp = null;
            }
        }
        return outTailFuncReturnValue;
    }


    public int trpc_blocking_AUTH_checkAccessByIndex(HarmonySessionHandle client_handle, int trpc_device, int trpc_index, byte[] trpc_username, boolean[] trpc_allowed, HarmonyNBTicket nbticket)
    {
        // Same flow as trpc_blocking_AUTH_checkAccessByName, but the class is sent as a 4-byte
        // index instead of a string. The reply layout and error mapping are the same.
        String trpc_COLRBase_trpc_dest_name = "AUTH_checkAccessByIndex";

        byte[] input_buffer = null;

        int trpc_input_index = 0;
        int outstringlen;

        int output_length = 0;
        int output_index = 0;
        byte[] output_buffer = null;
        int long_integer = 0;
        int trpc_return_value = 0;
        int client_timed_out = 0;

        // --------- Flags and fingerprint:
        if (trpc_blocking_AUTH_checkAccessByIndex_fingerprint == -1)
            trpc_blocking_AUTH_checkAccessByIndex_fingerprint = client_handle.server_handle.trpc_client_fingerprint_lookup("5c05a859acbfda802f27ae11f36e6fa0", "da673ff07e5179183ea2d0ee5fb2729c");
        // A cached lookup result of 0 refuses the call; only -1 triggers a lookup.
        if (trpc_blocking_AUTH_checkAccessByIndex_fingerprint == 0)
            return -99;
        // With -2 this call still goes ahead with the second lookup string; only the next call
        // looks it up again.
        if (trpc_blocking_AUTH_checkAccessByIndex_fingerprint == -2)
            trpc_blocking_AUTH_checkAccessByIndex_fingerprint = -1; // look it up again on the next call

        // ============== sanity check =================
        if (client_handle.server_handle == null)
            return -12;

        // The lock is held for the whole round trip, so calls on one server handle are serialized.
        synchronized (client_handle.server_handle.fish_state_mutex)
        {

            // ============== retrieve trpc version, etc ===============
            long lfish = EFRPCUtility.getFishCounter(client_handle.server_handle);
            int trpc_version = client_handle.server_handle.trpc_version;
            int do_encryption = client_handle.server_handle.encrypt;
            boolean zterm = client_handle.server_handle.zero_terminator;
            // ============== Arguments =====================
            final int raw_method_numfixedargs = 1;
            final int raw_method_flags = 15;

            int tot_request = 0;

            // ---------------Arguments sizes-:
            {
                // Example: username "xyz" gives 4+4+1+(3+1)+4+1 = 18, and the writes take 1 +
                // (1+3+1) + 4 + 4 + 4 = 18.
                tot_request += 4; // trpc_device
                tot_request += 4; // client secure handle
                tot_request += 1; // int_IsPointer
                if (trpc_username != null)
                {
                    int stringarglen = EFRPCUtility.bytestrlen(trpc_username);
                    tot_request += 0;
                    tot_request += stringarglen+1; // string plus zero terminator
                }
                tot_request += 4; // trpc_index
                tot_request += 1; // int_IsPointer
            }

            input_buffer = new byte[tot_request];
            if (trpc_allowed == null)
            {
                input_buffer[trpc_input_index++] = 0;
            }
            else
            {
                input_buffer[trpc_input_index++] = 0x10;
            }

            if (trpc_username == null)
            {
                input_buffer[trpc_input_index++] = 0;
            }
            else
            {
                input_buffer[trpc_input_index++] = (byte) 0x10; // is a pointer
                outstringlen = EFRPCUtility.bytestrlen(trpc_username);
                System.arraycopy(trpc_username, 0, input_buffer, trpc_input_index, outstringlen);
                // Same rule as for usernames above: always encrypted from version 12, only with
                // encrypt 1 for 10 and 11, never below 10.
                if (trpc_version >= 10 &&
                        (12 > trpc_version ? do_encryption == 1 : true))
                {

                    // The terminator is encrypted with the text; both branches advance by
                    // outstringlen + 1.
                    input_buffer[trpc_input_index + outstringlen] = 0;
                    for (int stringi = trpc_input_index; stringi < trpc_input_index + outstringlen + 1; ++stringi)
                    {
                        input_buffer[stringi] = EFRPCUtility.encryptByte(input_buffer[stringi], client_handle.server_handle);
                    }
                    trpc_input_index += outstringlen + 1;
                }
                else
                {
                    trpc_input_index += outstringlen;
                    input_buffer[trpc_input_index++] = 0; // byte-encoded zero terminator for string
                }
            }
            // The integer order is index, then device, then the secure handle.
            EFRPCUtility.int32ToBuffer(input_buffer, trpc_input_index, trpc_index, trpc_version, client_handle.server_handle,do_encryption);
            trpc_input_index += 4; // trpc_index
            EFRPCUtility.int32ToBuffer(input_buffer, trpc_input_index, trpc_device, trpc_version, client_handle.server_handle,do_encryption);
            trpc_input_index += 4; // trpc_device
            EFRPCUtility.int32ToBuffer(input_buffer, trpc_input_index, client_handle.secure_handle, trpc_version, client_handle.server_handle,do_encryption);
            trpc_input_index += 4; // trpc_client_handle
            // A size mismatch is only logged; the request is still sent.
            if (trpc_input_index != tot_request)
            {
                System.err.println("AUTH_checkAccessByIndex: ERROR: input_index " + trpc_input_index + " != input_length " + tot_request);
            }

            // =========== Call the method and retrieve outputs
            int rv[] = new int[1];
            rv[0] = 0;

            if (client_timed_out != 0)
            {
                rv[0] = -89;
                output_buffer = null;
            }

            if (client_handle.server_handle.m_socket == null)
            {
                rv[0] = -88;
                output_buffer = null;
            }

            if (rv[0] == 0)
            {
                if (trpc_blocking_AUTH_checkAccessByIndex_fingerprint == 1)
                    output_buffer = client_handle.server_handle.m_socket.trpc_call(trpc_COLRBase_trpc_dest_name, input_buffer, rv, trpc_version, raw_method_numfixedargs, raw_method_flags, client_handle.server_handle.timeout, 0, lfish,
                            "match", nbticket);
                else
                    output_buffer = client_handle.server_handle.m_socket.trpc_call(trpc_COLRBase_trpc_dest_name, input_buffer, rv, trpc_version, raw_method_numfixedargs, raw_method_flags, client_handle.server_handle.timeout, 0, lfish,
                            "da673ff07e5179183ea2d0ee5fb2729c", nbticket);
            }

            // A null reply without an error code becomes -1030, which maps to -10.
            if (output_buffer != null)
                output_length = output_buffer.length;
            else if (rv[0] >= 0)
                rv[0] = -1030;
            // ----------trpc and server receipt error decoding---------:
            // map transport error codes to the function's error codes
            if (rv[0] < 0)
            {
                // A negative output_length skips decoding, so the mapped code is what is returned.
                output_length = rv[0];
                long_integer = rv[0];
                if (long_integer == -2)
                    trpc_return_value = -2;
                else if (long_integer == -4)
                    trpc_return_value = -99;
                else if (long_integer == -90)
                    trpc_return_value = -102;
                else if (long_integer == -1027)
                    trpc_return_value = -103;
                else if (long_integer == -1030)
                    trpc_return_value = -10;
                else if (long_integer == -1035)
                    trpc_return_value = -60;
                else if (long_integer == -89)
                    trpc_return_value = -41;
                else if (long_integer == -88)
                    trpc_return_value = -12;
                else if (long_integer == -87)
                    trpc_return_value = -24;
                else
                    trpc_return_value = -100;
            }
            // =========== retreive return value and out arguments:
            if (output_length >= 0)
            {
                // The expected reply is 5 bytes, or 9 when the presence byte is nonzero.
                trpc_return_value = EFRPCUtility.bufferToint32(output_buffer, output_index,trpc_version, client_handle.server_handle, do_encryption);
                output_index += 4; // trpc_return_value

                // The index still advances past the value bytes, so the length check holds.
                if (trpc_allowed == null)
                {
                    // skip the value, the caller passed no array for it
                    if (output_buffer[output_index++] != 0)
                        output_index += 4;
                }
                else
                {
                    if (output_buffer[output_index++] != 0)
                    {

                        trpc_allowed[0] = EFRPCUtility.bufferToboolean(output_buffer, output_index, trpc_version, client_handle.server_handle, do_encryption);
                        output_index += 4;
                    }
                }

                // Extra reply bytes replace the server's return code with -3.
                if (output_index != output_length)
                {
                    System.err.println("AUTH_checkAccessByIndex: ERROR: output_index " + output_index + " != output_length " + output_length);
                    trpc_return_value = -3;
                }
            }

            return trpc_return_value;
        }
    }
    private int trpc_blocking_AUTH_checkAccessByIndex_fingerprint = -1;

    /**
     * Thread wrapper for one checkAccessByIndex call. use_backwards 0 uses the blocking encoder;
     * any other value uses BridgeAUTH.
     */
    public static class trpc_nonblocking_AUTH_checkAccessByIndex extends Thread
    {
        private final HarmonyAUTH auth;

        HarmonySessionHandle handle;
        int device_index;
        int class_index;
        byte[] username;
        int username_is_null;
        boolean[] allowed;
        int allowed_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_AUTH_checkAccessByIndex(HarmonyAUTH auth, HarmonySessionHandle handle, int device, int index,
                byte[] username, boolean[] allowed, HarmonyNBTicket ticket, int use_backwards)
        {
            super("trpc_nonblocking_AUTH_checkAccessByIndex_thread");

            this.auth = auth;
            username_is_null = 0;
            allowed_is_null = 0;
            this.handle = handle;
            device_index = device;
            class_index = index;
            this.username = username;
            this.allowed = allowed;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;
        }

        /**
         * allowed is not cleared; the result already sits in the caller's array.
         */
        public void free()
        {
            handle = null;
            username = null;
            nbticket = null;
        }

        public void run()
        {
            int err = 0;
            if (trpc_use_backwards==0)
            {
                err = auth.trpc_blocking_AUTH_checkAccessByIndex(handle, device_index, class_index, username, allowed, nbticket);
            }
            else // use backwards.
            {
                BridgeAUTH bridge_instance = new BridgeAUTH();
                err = bridge_instance.checkAccessByIndex(handle, device_index, class_index, username, allowed, nbticket);
            }
            // With no ticket, the return code is discarded.
            if (null != nbticket)
                nbticket.finished(err);
            free();
            return;
        }
    }
    /**
     * Checks whether a user is allowed access to a class of users, given by index.
     * <p>
     * If the NBTicket parameter is not null, the call runs on a separate thread and
     * returns immediately; the function's return code is then passed to the NBTicket's
     * "finished" method. If the NBTicket is null, the call waits for the server's response.
     * @param clienthandle the session being used.
     * @param device the device index.
     * @param index index of the class of users to test.
     * @param username name of the user for which access is to be tested.
     * @param allowed receives whether the user has access.
     * @param nbticket the nbticket to be used for asynchronous processing, or null.
     * @return if nbticket was null, the function's return code; otherwise 0.
     */
    public int checkAccessByIndex(HarmonySessionHandle clienthandle,
                                    int device,
                                    int index,
                                    byte[] username,
                                    boolean[] allowed,
                                     HarmonyNBTicket nbticket)
    {
        int outTailFuncReturnValue = 0;
        int connection_version = 0;
        boolean success = false;

        // A backwards server handle routes the call through BridgeAUTH.
        if (clienthandle.server_handle != null && clienthandle.server_handle.backwards)
        {
            connection_version = 1;
        }

        if (success == false)
        {
            if (nbticket==null) // blocking version
            {
                if (connection_version == 0)
                {
                    // run the nonblocking version and wait for it to finish
                    HarmonyNBTicket nbticket_temp = new HarmonyNBTicket();
                    // The blocking path runs on a worker thread and waits on a private ticket.
                    trpc_nonblocking_AUTH_checkAccessByIndex trpc_temp = new trpc_nonblocking_AUTH_checkAccessByIndex(this, clienthandle, device, index, username, allowed, nbticket_temp, connection_version);
                    trpc_temp.start();
                    // block returns after the worker has called finished; the code is then read
                    // from rv[0] of check_progress.
                    nbticket_temp.block();
                    nbticket_temp.cancel();
                    trpc_temp = null;
                    double [] pl = {0.0};
                    int [] err = {0};
                    int [] rv = {0};
                    nbticket_temp.check_progress(pl, err, rv);
                    nbticket_temp = null;
                    outTailFuncReturnValue  = rv[0];
                }
                else // backwards connection through the bridge
                {
                    // The bridge path runs on the caller's thread with nbticket null.
                    BridgeAUTH bridge_instance = new BridgeAUTH();
                    outTailFuncReturnValue = bridge_instance.checkAccessByIndex(clienthandle,
                            device,
                            index,
                            username,
                            allowed,
                            nbticket);
                }
            }
            else //asynchronous version
            {
                // Asynchronous calls always return 0; the result arrives through
                // nbticket.finished.
                outTailFuncReturnValue = 0;
                nbticket.server_handle = clienthandle.server_handle;
                trpc_nonblocking_AUTH_checkAccessByIndex trpc_temp = new trpc_nonblocking_AUTH_checkAccessByIndex(this, clienthandle, device, index, username, allowed, nbticket, connection_version);

                clienthandle.server_handle.addFunction(trpc_temp);
                trpc_temp = null;
            }
        }
        return outTailFuncReturnValue;
    }


}
