package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyAUTH
{
    // AUTH_checkAccessAll // 
    public int
    trpc_blocking_AUTH_checkAccessAll (
        HarmonySessionHandle    secure_handle,
        int                     device_handle,
        byte[]                  username,
        boolean[]               allowed,
        int[]                   num_classes,
        HarmonyNBTicket         ticket)
    {
        // common data // 
        int                     input_length    = 0;
        int                     input_index     = 0;
        int                     output_length   = 0;
        int                     output_index    = 0;
        byte[]                  input           = null;
        byte[]                  output          = null;
        int                     error           = 0;
        int                     socket_error_flag = 0;

        HarmonyServerHandle     server_handle   = secure_handle.server_handle;

        String                  key     = "479bd5463ff7b1891d9d166904044b17";
        String                  result  = "41da8293b58fee9647fd9650ae45e766";

        // The lookup result is cached in this instance's field, so the lookup runs on the first
        // call and again only after a reset to -1. The lookup goes through
        // secure_handle.server_handle, so secure_handle must be non-null.
        if (trpc_blocking_AUTH_checkAccessAll_fingerprint == -1)
            trpc_blocking_AUTH_checkAccessAll_fingerprint = 
                secure_handle.server_handle.trpc_client_fingerprint_lookup (key, result);

        // A cached 0 ends every later call on this instance with -99 before anything is encoded or
        // sent.
        if (trpc_blocking_AUTH_checkAccessAll_fingerprint == 0) 
            return -99;
        // A -2 is reset so the next call looks the fingerprint up again. This call still goes
        // ahead, and because the value is not 1 it sends the result string rather than "match".
        if (trpc_blocking_AUTH_checkAccessAll_fingerprint == -2) 
            trpc_blocking_AUTH_checkAccessAll_fingerprint = -1; // reset fingerprint

        // check for null parameters // 
        if (secure_handle.server_handle == null) 
        { 
            return -12; 
        }

        // The fish counter read, all encoding through server_handle and the call itself run under
        // one lock. No other call on the same server handle can interleave its counter or
        // encryption steps with this one.
        synchronized (server_handle.fish_state_mutex)
        {

        long fish_counter = EFRPCUtility.getFishCounter (server_handle);

        // related data // 
        int     trpc_version    = secure_handle.server_handle.trpc_version;
        int     encrypted       = secure_handle.server_handle.encrypt;
        boolean is_esig         = secure_handle.server_handle.zero_terminator;

        // do input calculation // 
        input_length += 4;     // deviceId is int type
        input_length += 4;     // secureHandle is int type
        input_length++;        // username typecode
        if (username != null)
            input_length += EFRPCUtility.bytestrlen (username) + 1;
        input_length++;        // allowed typecode
        input_length++;        // num_classes typecode
        if (num_classes != null)
            input_length += 4;

        // allocate space for input // 
        if (input_length > 0) input = new byte[input_length];

        // IN ARGUMENT PROCESSING // 
        // typecode 16 marks a present optional argument, 0 an absent one //
        // num_classes -- static array with non-pointer members // 
        if (num_classes == null)
        {
            // Wire order is num_classes, allowed, username, deviceId, secureHandle. This differs
            // from the order of the length sum, so only the totals have to agree.
            input[input_index++]  = 0;
        }
        else
        {
            input[input_index++]  = 16;

            // insert 1 int32 into the input array // 
            EFRPCUtility.int32ToBuffer (input, input_index, num_classes[0], trpc_version, server_handle, encrypted);
            input_index   += 4;
        }
        // allowed -- only the typecode is sent // 
        if (allowed == null)
        {
            input[input_index++]  = 0;
        }
        else
        {
            input[input_index++]  = 16;
        }
        // username -- cstring is optional // 
        if (username == null)
        {
            input[input_index++]  = 0;
        }
        else 
        {
            int     tempString_len;

            // insert a cstring into the input array // 
            input[input_index++]  = 16;
            tempString_len = EFRPCUtility.bytestrlen (username);
            System.arraycopy (username, 0, input, input_index, tempString_len);

            // Strings are encrypted from version 12 on whatever the encrypt flag is. In versions
            // 10 and 11 they are encrypted only when encrypt is 1, and below 10 never.
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypted : 1) == 1)
            {
                // encrypt the string together with its terminator //
                input[input_index + tempString_len] = 0;
                // The terminator is encrypted with the string, so the byte after the string on the
                // wire need not be zero.
                for (int i = input_index; i < (input_index + tempString_len + 1); i++)
                    input[i] = EFRPCUtility.encryptByte (input[i], server_handle);

                input_index += (tempString_len + 1);
            }
            else
            {
                input_index += tempString_len;

                // NULL terminator // 
                input[input_index++] = 0;
            }
        }
        // deviceId -- int // 
        EFRPCUtility.int32ToBuffer (input, input_index, device_handle, trpc_version, server_handle, encrypted);
        input_index   += 4;

        // secureHandle -- int // 
        EFRPCUtility.int32ToBuffer (input, input_index, secure_handle.secure_handle, trpc_version, server_handle, encrypted);
        input_index   += 4;


        // A mismatch is only logged. The call is still made with the buffer as built.
        if (input_index != input_length)
        {
            System.err.println ("AUTH_checkAccessAll: ERROR: input_index " + input_index + 
                " != input_length " + input_length);
        }

        // do the rpc call // 
        int[] error_array = new int[1];
        error_array[0] = 0;

        if (socket_error_flag != 0)
        {
            error_array[0] = -89;
            output = null;
        }

        // check for no socket // 
        if (secure_handle.server_handle.m_socket == null)
        {
            // A missing socket becomes -88 here, and the mapping below turns it into -12 without
            // any call.
            error_array[0] = -88;
            output = null;
        }

        // Fingerprint 1 sends "match". Any other value, including a just-reset -1, sends the
        // result string.
        if (error_array[0] == 0)
        {
            // call the rpc function // 
            if (trpc_blocking_AUTH_checkAccessAll_fingerprint == 1)
                output = secure_handle.server_handle.m_socket.trpc_call ("AUTH_checkAccessAll", input, error_array,
                    trpc_version, 1, 15, secure_handle.server_handle.timeout,
                    0, fish_counter, "match", ticket);
            else
                output = secure_handle.server_handle.m_socket.trpc_call ("AUTH_checkAccessAll", input, error_array,
                    trpc_version, 1, 15, secure_handle.server_handle.timeout,
                    0, fish_counter, result, ticket);
        }

        // something went wrong // 
        if (output != null) output_length  = output.length;
        else if (error_array[0] >= 0)
        {
            // change the error code to the extended version // 
            error_array[0] = -1030;
        }

        // map rpc errors to return codes //
        if (error_array[0] < 0)
        {
            // Storing the negative code in output_length makes the out-argument block below skip
            // itself. Any code not listed becomes -100.
            output_length = error_array[0];
            if (output_length == -2)                error = -2;
            else if (output_length == -4)           error = -99;
            else if (output_length == -90)          error = -102;
            else if (output_length == -1027)        error = -103;
            else if (output_length == -1030)        error = -10;
            else if (output_length == -1035)        error = -60;
            else if (output_length == -89)          error = -41;
            else if (output_length == -88)          error = -12;
            else if (output_length == -87)          error = -24;
            else error = -100;
        }

        // OUT ARGUMENT PROCESSING // 
        if (output_length >= 0)
        {
            // return value // 
            error = EFRPCUtility.bufferToint32 (output, output_index, trpc_version, server_handle, encrypted);
            // From here the server's return value is the result, unless a framing check below
            // replaces it with -3.
            output_index   += 4;

            // num_classes -- static array with non-pointer members // 
            if (num_classes != null)
            {
                // Typecode 0 clears only the local reference. The caller's array keeps its old
                // value, and the allowed count below becomes 0.
                if (output[output_index++] == 0) 
                { num_classes = null; }
                else
                {
                    num_classes[0] = EFRPCUtility.bufferToint32 (output, output_index, trpc_version, server_handle, encrypted);
                    output_index   += 4;
                }
            }
            else
            {
                // skip the value when the caller passed no array // 
                if (output[output_index++] != 0)
                    output_index   += 4;
            }
            // allowed -- static array with non-pointer members // 
            if (output[output_index++] != 0)
            {
                // The element count of allowed is the num_classes value just read from this same
                // reply.
                int count = (num_classes != null) ? num_classes[0] : 0;
                // Worked example: a reply of 18 bytes with a count of 2 has 18 - 10 = 8 bytes left
                // after the typecodes, so 8 / 4 = 2 entries fit. The caller's allowed array must
                // hold at least 2.
                if (count < 0 || count > (output_length - output_index) / 4
                    || (count > 0 && (allowed == null || count > allowed.length)))
                {
                    System.err.println ("AUTH_checkAccessAll: ERROR: invalid class count " + count);
                    error = -3;
                    // Returning here leaves the synchronized block, so the lock is released.
                    // Nothing has been written into allowed yet.
                    return error;
                }
                for (int i = 0; i < count; i++)
                {
                    // Each boolean takes 4 bytes on the wire.
                    allowed[i] = EFRPCUtility.bufferToboolean (output, output_index, trpc_version, server_handle, encrypted);
                    output_index   += 4;
                }
            }

            // Unread trailing bytes turn the result into -3 even when the server returned success.
            if (output_index != output_length)
            {
                System.err.println ("AUTH_checkAccessAll: ERROR: output_index " + output_index + " != output_length " + output_length);
                error = -3;
            }
        }
        }

        return error;
    }

        


    /**
     * -1 means not looked up yet, 0 means refuse locally, 1 means send "match", and -2 forces a
     * fresh lookup on the next call.
     */
    private int trpc_blocking_AUTH_checkAccessAll_fingerprint = -1;

    /**
     * Runs one checkAccessAll call off the caller's thread and reports the result through the
     * ticket it was given.
     */
    public static class trpc_nonblocking_AUTH_checkAccessAll extends Thread
    {
        HarmonySessionHandle handle;
        int  device_index;
        byte[] username;
        int  username_is_null;
        boolean[] allowed;
        int  allowed_is_null;
        int[] num_classes;
        int  num_classes_is_null;
        HarmonyNBTicket nbticket;
        int  trpc_use_backwards;

        public trpc_nonblocking_AUTH_checkAccessAll
        (
        HarmonyAUTH i_own,
        HarmonySessionHandle i_secure_handle,
        int  i_device_handle,
        byte[] i_username,
        boolean[] i_allowed,
        int[] i_num_classes,
        HarmonyNBTicket i_ticket,
        int i_backward_client
        )
        {
            super ("trpc_nonblocking_AUTH_checkAccessAll_thread");

            // The class is static, so the owner instance is kept to reach its blocking method and
            // fingerprint cache.
            m_owner = i_own;

            username_is_null = 0;
            allowed_is_null = 0;
            num_classes_is_null = 0;

            this.handle = i_secure_handle;
            this.device_index = i_device_handle;
            this.username = i_username;
            this.allowed = i_allowed;
            this.num_classes = i_num_classes;
            this.nbticket = i_ticket;
            this.trpc_use_backwards = i_backward_client;
        }

        public void free()
        {
            handle = null;
            username = null;
            nbticket = null;
        }

        public void run()
        {
            int _return = 0;

            if (this.trpc_use_backwards == 0)
                _return = m_owner.trpc_blocking_AUTH_checkAccessAll (handle, device_index, username, allowed, num_classes, nbticket);
            else
                _return = (new BridgeAUTH()).checkAccessAll (handle, device_index, username, allowed, num_classes, nbticket);

            // finished receives either the server result or a mapped error code. A null ticket
            // just discards the result.
            if (nbticket != null)
                nbticket.finished (_return);
            // References are dropped only after the ticket has been told the result.
            this.free();
        }

        private final HarmonyAUTH m_owner;

    }

    /**
     * Public entry point. With a ticket it returns 0 at once and the result arrives through the
     * ticket. Without one it blocks and returns the result.
     */
    public int checkAccessAll (HarmonySessionHandle secure_handle,
        int  device_handle,
        byte[] username,
        boolean[] allowed,
        int[] num_classes,
        HarmonyNBTicket ticket)
    {
        int _return = 0;

        int use_backwards = 0;

        // A null server_handle leaves the non-bridge path selected. That path then ends in the
        // blocking call's checks.
        if (secure_handle.server_handle != null && secure_handle.server_handle.backwards)
            use_backwards = 1;


        int success = 0;



        if (success == 0)
        {
            // This path needs a non-null server_handle, because the thread is handed to it here
            // and not started by this method.
            if (ticket != null)
            {
                _return = 0;

                trpc_nonblocking_AUTH_checkAccessAll th;
                // The ticket's server handle is set before the thread is handed off.
                ticket.server_handle = secure_handle.server_handle;

                th = new trpc_nonblocking_AUTH_checkAccessAll (this, secure_handle, device_handle, username, allowed, num_classes, ticket, use_backwards);

                // hand the thread to the server handle // 
                secure_handle.server_handle.addFunction (th);
                th = null;
            }
            else
            {
                // run the operation on a thread and wait on an internal ticket
                if (use_backwards != 0)
                    _return = (new BridgeAUTH())
                        .checkAccessAll (secure_handle, device_handle, username, allowed, num_classes, ticket);
                else
                {
                // The internal ticket turns the thread-based call into a blocking one. After block
                // returns, _return is taken from progress[0] as filled by check_progress.
                HarmonyNBTicket int_ticket = new HarmonyNBTicket();
                trpc_nonblocking_AUTH_checkAccessAll th;
                th = new trpc_nonblocking_AUTH_checkAccessAll (this, secure_handle, device_handle, username, allowed, num_classes, int_ticket, use_backwards);
                th.start();

                // wait for it to finish
                int_ticket.block();
                int_ticket.cancel();

                // allocate out buffers
                double[]  dummy     = new double[1];
                int[]    err_vals   = new int[1];
                int[]    progress   = new int[1];

                // call local progress
                int_ticket.check_progress (dummy, err_vals, progress);
                dummy = null;

                // copy the return
                _return = progress[0];
                }
            }
        }

        // Holds 0 when dispatched with a ticket, otherwise the call's result.
        return _return;
    }



    //  AUTH_setAccessByName // 
    public int
    trpc_blocking_AUTH_setAccessByName (
        HarmonySessionHandle    secure_handle,
        int                     device_handle,
        byte[]                  name,
        byte[]                  username,
        boolean                 allowed,
        HarmonyNBTicket         ticket)
    {
        // common data // 
        int                     input_length    = 0;
        int                     input_index     = 0;
        int                     output_length   = 0;
        int                     output_index    = 0;
        byte[]                  input           = null;
        byte[]                  output          = null;
        int                     error           = 0;
        int                     socket_error_flag = 0;

        HarmonyServerHandle     server_handle   = secure_handle.server_handle;

        String                  key     = "9ebd04e4275118b344130a04718c8be6";
        String                  result  = "fa33b06e438ab50786670bc3096d6846";

        if (trpc_blocking_AUTH_setAccessByName_fingerprint == -1)
            trpc_blocking_AUTH_setAccessByName_fingerprint = 
                secure_handle.server_handle.trpc_client_fingerprint_lookup (key, result);

        if (trpc_blocking_AUTH_setAccessByName_fingerprint == 0) 
            return -99;
        if (trpc_blocking_AUTH_setAccessByName_fingerprint == -2) 
            trpc_blocking_AUTH_setAccessByName_fingerprint = -1; // reset fingerprint

        // check for null parameters // 
        if (secure_handle.server_handle == null) 
        { 
            return -12; 
        }

        synchronized (server_handle.fish_state_mutex)
        {

        long fish_counter = EFRPCUtility.getFishCounter (server_handle);

        // related data // 
        int     trpc_version    = secure_handle.server_handle.trpc_version;
        int     encrypted       = secure_handle.server_handle.encrypt;
        boolean is_esig         = secure_handle.server_handle.zero_terminator;

        // do input calculation // 
        input_length += 4;     // deviceId is int type
        // Worked example: name "ab" (2 bytes) and a null username give 4 + 4 + 1 + (2 + 1) + 1 + 4
        // = 17 bytes.
        input_length += 4;     // secureHandle is int type
        input_length++;        // name typecode
        if (name != null)
            input_length += EFRPCUtility.bytestrlen (name) + 1;
        input_length++;        // username typecode
        if (username != null)
            input_length += EFRPCUtility.bytestrlen (username) + 1;
        input_length += 4;     // allowed is bool type

        // allocate space for input // 
        if (input_length > 0) input = new byte[input_length];

        // IN ARGUMENT PROCESSING // 
        // allowed -- boolean // 
        EFRPCUtility.booleanToBuffer (input, input_index, allowed, trpc_version, server_handle, encrypted);
        // Wire order is allowed as a 4-byte boolean, then username, name, deviceId and
        // secureHandle.
        input_index   += 4;

        // typecode 16 marks a present optional argument, 0 an absent one //
        // username -- cstring is optional // 
        if (username == null)
        {
            input[input_index++]  = 0;
        }
        else 
        {
            int     tempString_len;

            // insert a cstring into the input array // 
            input[input_index++]  = 16;
            tempString_len = EFRPCUtility.bytestrlen (username);
            System.arraycopy (username, 0, input, input_index, tempString_len);

            // Same version and encrypt-flag rule as the username in checkAccessAll.
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypted : 1) == 1)
            {
                // encrypt the string together with its terminator //
                input[input_index + tempString_len] = 0;
                for (int i = input_index; i < (input_index + tempString_len + 1); i++)
                    input[i] = EFRPCUtility.encryptByte (input[i], server_handle);

                input_index += (tempString_len + 1);
            }
            else
            {
                input_index += tempString_len;

                // NULL terminator // 
                input[input_index++] = 0;
            }
        }
        // name -- cstring is optional // 
        if (name == null)
        {
            input[input_index++]  = 0;
        }
        else 
        {
            int     tempString_len;

            // insert a cstring into the input array // 
            input[input_index++]  = 16;
            tempString_len = EFRPCUtility.bytestrlen (name);
            System.arraycopy (name, 0, input, input_index, tempString_len);

            // Unlike username, name is encrypted only when encrypt is 1, for any version from 10
            // on.
            if (trpc_version >= 10 && encrypted == 1)
            {
                // encrypt the string together with its terminator //
                input[input_index + tempString_len] = 0;
                for (int i = input_index; i < (input_index + tempString_len + 1); i++)
                    input[i] = EFRPCUtility.encryptByte (input[i], server_handle);

                input_index += (tempString_len + 1);
            }
            else
            {
                input_index += tempString_len;

                // NULL terminator // 
                input[input_index++] = 0;
            }
        }
        // deviceId -- int // 
        EFRPCUtility.int32ToBuffer (input, input_index, device_handle, trpc_version, server_handle, encrypted);
        input_index   += 4;

        // secureHandle -- int // 
        EFRPCUtility.int32ToBuffer (input, input_index, secure_handle.secure_handle, trpc_version, server_handle, encrypted);
        input_index   += 4;


        if (input_index != input_length)
        {
            System.err.println ("AUTH_setAccessByName: ERROR: input_index " + input_index + 
                " != input_length " + input_length);
        }

        // do the rpc call // 
        int[] error_array = new int[1];
        error_array[0] = 0;

        if (socket_error_flag != 0)
        {
            error_array[0] = -89;
            output = null;
        }

        // check for no socket // 
        if (secure_handle.server_handle.m_socket == null)
        {
            error_array[0] = -88;
            output = null;
        }

        if (error_array[0] == 0)
        {
            // call the rpc function // 
            if (trpc_blocking_AUTH_setAccessByName_fingerprint == 1)
                output = secure_handle.server_handle.m_socket.trpc_call ("AUTH_setAccessByName", input, error_array,
                    trpc_version, 1, 15, secure_handle.server_handle.timeout,
                    0, fish_counter, "match", ticket);
            else
                output = secure_handle.server_handle.m_socket.trpc_call ("AUTH_setAccessByName", input, error_array,
                    trpc_version, 1, 15, secure_handle.server_handle.timeout,
                    0, fish_counter, result, ticket);
        }

        // something went wrong // 
        if (output != null) output_length  = output.length;
        else if (error_array[0] >= 0)
        {
            // change the error code to the extended version // 
            error_array[0] = -1030;
        }

        // map rpc errors to return codes //
        if (error_array[0] < 0)
        {
            output_length = error_array[0];
            if (output_length == -2)                error = -2;
            else if (output_length == -4)           error = -99;
            else if (output_length == -90)          error = -102;
            else if (output_length == -1027)        error = -103;
            else if (output_length == -1030)        error = -10;
            else if (output_length == -1035)        error = -60;
            else if (output_length == -89)          error = -41;
            else if (output_length == -88)          error = -12;
            else if (output_length == -87)          error = -24;
            else error = -100;
        }

        // OUT ARGUMENT PROCESSING // 
        if (output_length >= 0)
        {
            // return value // 
            error = EFRPCUtility.bufferToint32 (output, output_index, trpc_version, server_handle, encrypted);
            output_index   += 4;

            // The reply must be exactly the 4-byte return value. Any extra bytes give -3.
            if (output_index != output_length)
            {
                System.err.println ("AUTH_setAccessByName: ERROR: output_index " + output_index + " != output_length " + output_length);
                error = -3;
            }
        }
        }

        return error;
    }

        


    private int trpc_blocking_AUTH_setAccessByName_fingerprint = -1;

    /**
     * Thread wrapper for setAccessByName. classname carries the name argument unchanged.
     */
    public static class trpc_nonblocking_AUTH_setAccessByName extends Thread
    {
        HarmonySessionHandle handle;
        int  device_index;
        byte[] classname;
        int  classname_is_null;
        byte[] username;
        int  username_is_null;
        boolean allowed;
        HarmonyNBTicket nbticket;
        int  trpc_use_backwards;

        public trpc_nonblocking_AUTH_setAccessByName
        (
        HarmonyAUTH i_own,
        HarmonySessionHandle i_secure_handle,
        int  i_device_handle,
        byte[] i_name,
        byte[] i_username,
        boolean i_allowed,
        HarmonyNBTicket i_ticket,
        int i_backward_client
        )
        {
            super ("trpc_nonblocking_AUTH_setAccessByName_thread");

            m_owner = i_own;

            classname_is_null = 0;
            username_is_null = 0;

            this.handle = i_secure_handle;
            this.device_index = i_device_handle;
            this.classname = i_name;
            this.username = i_username;
            this.allowed = i_allowed;
            this.nbticket = i_ticket;
            this.trpc_use_backwards = i_backward_client;
        }

        public void free()
        {
            handle = null;
            classname = null;
            username = null;
            nbticket = null;
        }

        public void run()
        {
            int _return = 0;

            if (this.trpc_use_backwards == 0)
                _return = m_owner.trpc_blocking_AUTH_setAccessByName (handle, device_index, classname, username, allowed, nbticket);
            else
                _return = (new BridgeAUTH()).setAccessByName (handle, device_index, classname, username, allowed, nbticket);

            if (nbticket != null)
                nbticket.finished (_return);
            this.free();
        }

        private final HarmonyAUTH m_owner;

    }

    /**
     * Same dispatch rules as checkAccessAll. A ticket gives an immediate 0, the bridge runs on the
     * caller's thread, and otherwise a thread runs while the caller waits on an internal ticket.
     */
    public int setAccessByName (HarmonySessionHandle secure_handle,
        int  device_handle,
        byte[] name,
        byte[] username,
        boolean allowed,
        HarmonyNBTicket ticket)
    {
        int _return = 0;

        int use_backwards = 0;

        if (secure_handle.server_handle != null && secure_handle.server_handle.backwards)
            use_backwards = 1;


        int success = 0;



        if (success == 0)
        {
            if (ticket != null)
            {
                _return = 0;

                trpc_nonblocking_AUTH_setAccessByName th;
                ticket.server_handle = secure_handle.server_handle;

                th = new trpc_nonblocking_AUTH_setAccessByName (this, secure_handle, device_handle, name, username, allowed, ticket, use_backwards);

                // hand the thread to the server handle // 
                secure_handle.server_handle.addFunction (th);
                th = null;
            }
            else
            {
                // run the operation on a thread and wait on an internal ticket
                if (use_backwards != 0)
                    _return = (new BridgeAUTH())
                        .setAccessByName (secure_handle, device_handle, name, username, allowed, ticket);
                else
                {
                HarmonyNBTicket int_ticket = new HarmonyNBTicket();
                trpc_nonblocking_AUTH_setAccessByName th;
                th = new trpc_nonblocking_AUTH_setAccessByName (this, secure_handle, device_handle, name, username, allowed, int_ticket, use_backwards);
                th.start();

                // wait for it to finish
                int_ticket.block();
                int_ticket.cancel();

                // allocate out buffers
                double[]  dummy     = new double[1];
                int[]    err_vals   = new int[1];
                int[]    progress   = new int[1];

                // call local progress
                int_ticket.check_progress (dummy, err_vals, progress);
                dummy = null;

                // copy the return
                _return = progress[0];
                }
            }
        }

        return _return;
    }




}
