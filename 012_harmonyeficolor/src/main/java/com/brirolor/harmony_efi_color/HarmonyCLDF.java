package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCLDF;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCLDF
{
    /**
     * Cached result of the fingerprint lookup for CLDF_openSession, held per instance. -1 means a
     * lookup is still due, 0 makes every call return -99 without sending anything, 1 sends "match"
     * in place of the function hash, and -2 is reset to -1 so the next call looks up again.
     */
    private int trpc_blocking_CLDF_openSession_fingerprint = -1;

    /**
     * Runs one openSession call on its own thread and reports the result through the ticket.
     * trpc_use_backwards selects between the direct call on the owner and BridgeCLDF.
     */
    public static class trpc_nonblocking_CLDF_openSession extends Thread 
    { 
        private final HarmonyCLDF owner; 
        HarmonyServerHandle server_handle;
        byte[] devicename;
        int devicename_is_null;
        byte[] application;
        int application_is_null;
        byte[] userlevel;
        int userlevel_is_null;
        byte[] username;
        int username_is_null;
        byte[] password;
        int password_is_null;
        int setting;
        HarmonySessionHandle handle;
        int handle_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        
        public trpc_nonblocking_CLDF_openSession(HarmonyCLDF o,HarmonyServerHandle serverHandle, byte[] devName, byte[] app, byte[] usrLvl, byte[] usrName, byte[] pword, int set, HarmonySessionHandle h, HarmonyNBTicket nbTicket, int trpcUseBackwards) 
        {
            super("trpc_nonblocking_CLDF_openSession_thread");
            owner = o;
            devicename_is_null = 0;
            application_is_null = 0;
            userlevel_is_null = 0;
            username_is_null = 0;
            password_is_null = 0;
            handle_is_null = 0;
            server_handle = serverHandle;
            devicename = devName;
            application = app;
            userlevel = usrLvl;
            username = usrName;
            password = pword;
            setting = set;
            handle = h;
            nbticket = nbTicket;
            trpc_use_backwards = trpcUseBackwards;
        }
        
        public void free()
        {
            server_handle = null;
            devicename = null;
            application = null;
            userlevel = null;
            username = null;
            password = null;
            handle = null;
            nbticket = null;
        }
        
        /**
         * The ticket is told the result before free() runs. free() then drops the references to
         * the handles and the credential arrays so the finished thread does not keep them.
         */
        public void run()
        {
            int rc = 0;
            if(trpc_use_backwards == 0)
                rc = owner.trpc_blocking_CLDF_openSession(server_handle, devicename, application, userlevel, username, password, setting, handle, nbticket);
            else
            {
                BridgeCLDF bridgeCldf  = new BridgeCLDF();
                rc = bridgeCldf.openSession(server_handle, devicename, application, userlevel, username, password, setting, handle, nbticket);
            }
            if(nbticket != null)
                nbticket.finished(rc);
            free();
        }

    }

    /**
     * CLDF_openSession - Creates a session.
     * 
     * @param server_handle server handle
     * @param devicename The name of the device.
     * @param application The name of the application.
     * @param userlevel The userlevel of the session.
     * @param username The name of the user.
     * @param password The password.
     * @param setting The session setting.
     * @param handle The session handle is returned if openSession succeeds.
     * @param ticket non blocking ticket
     * @return Normally returns the harmony return code (0 for OK and numbers less than 0 for error)
     * 
    */
    public int trpc_blocking_CLDF_openSession(HarmonyServerHandle server_handle, byte[] devicename, byte[] application, byte[] userlevel, byte[] username, byte[] password, int setting, HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int returnValue = 0;
        final int headerTag = 0x10;
        int handle_is_null = 0;
        String fingerprint = "e5f5e957597489ef58a83b8fc39b7065";
        String function_name = "CLDF_openSession";
        String function_hash = "960b1e101d0ed3837ca28dfe2ef7efe4";
        
        // The lookup runs only while the cached value is -1. A value of 0 is kept for good, so
        // this method keeps returning -99 for the life of this instance.
        if(trpc_blocking_CLDF_openSession_fingerprint ==  -1)
            trpc_blocking_CLDF_openSession_fingerprint  = server_handle.trpc_client_fingerprint_lookup(fingerprint, function_hash);
        if(trpc_blocking_CLDF_openSession_fingerprint == 0)
            return -99;
        if(trpc_blocking_CLDF_openSession_fingerprint == -2)
            trpc_blocking_CLDF_openSession_fingerprint = -1;
          
        if(server_handle == null)
            return returnValue;
        
        // The fish counter is read and trpc_call is made while holding the server handle's mutex.
        // Other calls on the same server handle therefore cannot interleave between reading the
        // counter and sending.
        synchronized(server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean lastParameterNotSet = server_handle.zero_terminator;
            // Each of the six parameters takes one tag byte. Each non-null string also takes its
            // bytestrlen length plus one terminator byte, and the setting takes 4 bytes. For
            // example, with all strings null the buffer is 6 + 4 = 10 bytes; with only a
            // devicename of length 2 it is 6 + 3 + 4 = 13 bytes.
            input_length++; // headerTag
            if(devicename != null)
                input_length += EFRPCUtility.bytestrlen(devicename) + 1;
            input_length++; // headerTag
            if(application != null)
                input_length += EFRPCUtility.bytestrlen(application) + 1;
            input_length++; // headerTag
            if(userlevel != null)
                input_length += EFRPCUtility.bytestrlen(userlevel) + 1;
            input_length++; // headerTag
            if(username != null)
                input_length += EFRPCUtility.bytestrlen(username) + 1;
            input_length++; // headerTag
            if(password != null)
                input_length += EFRPCUtility.bytestrlen(password) + 1;
            // This tag byte only flags whether handle is present. No handle bytes are sent, so the
            // extra 4 bytes here belong to setting.
            input_length++; // headerTag   
            input_length += 4;
            if(input_length > 0)
                input_buffer = new byte[input_length];
            if(handle == null)
            {
                handle_is_null = 1;
                input_buffer[input_index++] = 0;
            }
            else
                input_buffer[input_index++] = headerTag;
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, setting, trpc_version, server_handle, encrypt);
            input_index += 4;
            // Parameters are written in reverse of the signature order: handle flag, setting,
            // password, username, userlevel, application, devicename. The other end reads them in
            // this order, so reordering these blocks breaks the call even though the length total
            // stays the same.
            if(password == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = headerTag;
                int strlenWithoutNull = EFRPCUtility.bytestrlen(password);
                // Only the first bytestrlen bytes of the array are copied. Any bytes after that
                // point are never sent.
                System.arraycopy(password, 0, input_buffer, input_index, strlenWithoutNull);
                // From version 0xa, with encrypt set to 1, the terminator is written before
                // encrypting, so the terminator is encrypted along with the string. Both branches
                // advance input_index by strlenWithoutNull + 1, which keeps the total equal to
                // input_length.
                if(trpc_version >= 0xa && encrypt == 1)
                {
                    input_buffer[input_index+strlenWithoutNull] = 0;
                    for(int i = input_index; i < input_index+strlenWithoutNull+1; i++)
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    input_index += strlenWithoutNull+1;
                }
                else
                {
                    input_index += strlenWithoutNull;
                    input_buffer[input_index++] = 0;
                }
            }
            if(username == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = headerTag;
                int strlenWithoutNull = EFRPCUtility.bytestrlen(username);
                System.arraycopy(username, 0, input_buffer, input_index, strlenWithoutNull);
                if(trpc_version >= 0xa && encrypt == 1)
                {
                    input_buffer[input_index+strlenWithoutNull] = 0;
                    for(int i = input_index; i < input_index+strlenWithoutNull+1; i++)
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    input_index += strlenWithoutNull+1;
                }
                else
                {
                    input_index += strlenWithoutNull;
                    input_buffer[input_index++] = 0;
                }
            }
            if(userlevel == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = headerTag;
                int strlenWithoutNull = EFRPCUtility.bytestrlen(userlevel);
                System.arraycopy(userlevel, 0, input_buffer, input_index, strlenWithoutNull);
                if(trpc_version >= 0xa && encrypt == 1)
                {
                    input_buffer[input_index+strlenWithoutNull] = 0;
                    for(int i = input_index; i < input_index+strlenWithoutNull+1; i++)
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    input_index += strlenWithoutNull+1;
                }
                else
                {
                    input_index += strlenWithoutNull;
                    input_buffer[input_index++] = 0;
                }
            }
            if(application == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = headerTag;
                int strlenWithoutNull = EFRPCUtility.bytestrlen(application);
                System.arraycopy(application, 0, input_buffer, input_index, strlenWithoutNull);
                if(trpc_version >= 0xa && encrypt == 1)
                {
                    input_buffer[input_index+strlenWithoutNull] = 0;
                    for(int i = input_index; i < input_index+strlenWithoutNull+1; i++)
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    input_index += strlenWithoutNull+1;
                }
                else
                {
                    input_index += strlenWithoutNull;
                    input_buffer[input_index++] = 0;
                }
            }
            if(devicename == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = headerTag;
                int strlenWithoutNull = EFRPCUtility.bytestrlen(devicename);
                System.arraycopy(devicename, 0, input_buffer, input_index, strlenWithoutNull);
                if(trpc_version >= 0xa && encrypt == 1)
                {
                    input_buffer[input_index+strlenWithoutNull] = 0;
                    for(int i = input_index; i < input_index+strlenWithoutNull+1; i++)
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    input_index += strlenWithoutNull+1;
                }
                else
                {
                    input_index += strlenWithoutNull;
                    input_buffer[input_index++] = 0;
                }
            }
                    
            // A mismatch is only logged. The request is still sent.
            if(input_index != input_length)
                System.err.println("CLDF_openSession: ERROR: input_index "+input_index+" != input_length "+input_length);
            // This is a one-element array because trpc_call writes its status back into it.
            int rc[] = new int[1];
            rc[0] = 0;
            // A null handle gives -89 and nothing is sent. A missing socket gives -88, and because
            // that check runs second, -88 wins when both apply.
            if(handle_is_null != 0)
            {
                rc[0] = -89;
                output_buffer = null;
            }
            if(server_handle.m_socket == null)
            {
                rc[0] = -88;
                output_buffer = null;
            }
            if(rc[0] == 0)
            {
                // Once the lookup has returned 1, the literal "match" is sent instead of
                // function_hash.
                if(trpc_blocking_CLDF_openSession_fingerprint == 1)
                    output_buffer = server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, server_handle.timeout, 0, fish_counter, "match", ticket);
                else
                    output_buffer = server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, server_handle.timeout, 0, fish_counter, function_hash, ticket);
            }
            // A missing reply with a non-negative status is turned into -1030. Any negative status
            // makes output_length negative, so the reply is not parsed.
            if(output_buffer != null)
                output_length = output_buffer.length;
            else if(rc[0] >= 0)
                rc[0] = -1030;
            if(rc[0] < 0)
                output_length = rc[0];
            // The server handle is attached to the session handle before the reply is checked, so
            // this happens even when the call failed.
            if (handle != null)
                handle.server_handle = server_handle;
            if(output_length >= 0)
            {
                // The reply is a 4-byte return value, a 1-byte presence flag, and a 4-byte secure
                // handle only when the flag is nonzero. A consistent reply is therefore 5 or 9
                // bytes long.
                returnValue = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                // A zero flag clears only the local parameter. The caller's handle object is not
                // changed and keeps its old secure_handle.
                if(output_buffer[output_index++] == 0)
                    handle = null;
                else
                {
                    handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                    output_index += 4;
                }

                if(output_index != output_length)
                {
                    System.err.println("CLDF_openSession: ERROR: output_index "+output_index+" != output_length "+output_length);
                    // A length mismatch replaces the server's return value with -3, even though
                    // the fields have already been read.
                    returnValue = -3;
                }
            }
        }

        return returnValue;
    }

    /**
     * With no ticket and no backwards mode, the call still runs on a worker thread, but this
     * method blocks until it is done and returns its result. With a ticket, it queues the work and
     * returns 0 at once, and the real result arrives through the ticket.
     */
    public int openSession(HarmonyServerHandle server_handle, byte[] devicename, byte[] application, byte[] userlevel, byte[] username, byte[] password, int setting, HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {
        int returnValue = 0;
        int trpc_use_backwards = 0;
        boolean trpc_remote_warning = false;
        int trpc_this_high_watermark;
        int trpc_this_low_watermark;
        if(server_handle != null && server_handle.backwards)
            trpc_use_backwards = 1;

        if(!trpc_remote_warning)
        {
            if(ticket == null)
            {
                // In backwards mode without a ticket, BridgeCLDF is called directly on the
                // caller's thread and no worker is started.
                if(trpc_use_backwards != 0)
                {
                    BridgeCLDF bridgeCldf = new BridgeCLDF();
                    returnValue = bridgeCldf.openSession(server_handle, devicename, application, userlevel, username, password, setting, handle, ticket);
                }
                else
                {
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_CLDF_openSession nonBlocking = new trpc_nonblocking_CLDF_openSession(this, server_handle, devicename, application, userlevel, username, password, setting, handle, nbticket, trpc_use_backwards);
                    nonBlocking.start();
                    // block() waits for the worker. check_progress then reads the code passed to
                    // finished() into rc[0].
                    nbticket.block();
                    nbticket.cancel();
                    double[] trpc_check_progress = new double[1];
                    int[] rc_check_progress = new int[1];
                    int[] rc = new int[1];
                    nbticket.check_progress(trpc_check_progress, rc_check_progress, rc);
                    nbticket = null;
                    returnValue = rc[0];
                }
            }
            else
            {
                returnValue = 0;
                // The ticket is bound to the server handle before the work is queued on it.
                ticket.server_handle = server_handle;
                // In this path trpc_use_backwards may be 1, so the queued thread goes through
                // BridgeCLDF.
                server_handle.addFunction(new trpc_nonblocking_CLDF_openSession(this, server_handle, devicename, application, userlevel, username, password, setting, handle, ticket, trpc_use_backwards));
            }
        }

        return returnValue;
    }

    /**
     * Cached lookup result for CLDF_saveSettings, with the same values and meaning as the
     * openSession cache.
     */
    private int trpc_blocking_CLDF_saveSettings_fingerprint = -1;

    /**
     * Runs one saveSettings call on its own thread. The result goes to the ticket, and the
     * references are then dropped.
     */
    public static class trpc_nonblocking_CLDF_saveSettings extends Thread 
    { 
        private final HarmonyCLDF owner; 
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        
        public trpc_nonblocking_CLDF_saveSettings(HarmonyCLDF o, HarmonySessionHandle h, HarmonyNBTicket nbTicket, int trpcUseBackwards) 
        {
            super("trpc_nonblocking_CLDF_saveSettings_thread");
            owner = o;
            handle = h;
            nbticket = nbTicket;
            trpc_use_backwards = trpcUseBackwards;
        }
        
        public void free()
        {
            handle = null;
            nbticket = null;
        }
        
        public void run()
        {
            int rc = 0;
            if(trpc_use_backwards == 0)
                rc = owner.trpc_blocking_CLDF_saveSettings(handle, nbticket);
            else
            {
                BridgeCLDF bridgeCldf  = new BridgeCLDF();
                rc = bridgeCldf.saveSettings(handle, nbticket);
            }
            if(nbticket != null)
                nbticket.finished(rc);
            free();
        }

    }

    /**
     * CLDF_saveSettings - Saves settings.
     * 
     * @param handle session handle
     * @param ticket non blocking ticket
     * @return Normally returns the harmony return code (0 for OK and numbers less than 0 for error)
     * 
    */
    public int trpc_blocking_CLDF_saveSettings(HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int returnValue = 0;
        int headerTag = 0x10;
        String fingerprint = "c2ca3978f8f3b8ef4a49b7c7d26f584c";
        String function_name = "CLDF_saveSettings";
        String function_hash = "e3e607267640e53257a6a386e77a8676";
        if(trpc_blocking_CLDF_saveSettings_fingerprint ==  -1)
            trpc_blocking_CLDF_saveSettings_fingerprint  = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, function_hash);
        if(trpc_blocking_CLDF_saveSettings_fingerprint == 0)
            return -99;
        if(trpc_blocking_CLDF_saveSettings_fingerprint == -2)
            trpc_blocking_CLDF_saveSettings_fingerprint = -1;
          
        if(handle.server_handle == null)
            return returnValue;
        synchronized(handle.server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);
            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean lastParameterNotSet = handle.server_handle.zero_terminator;
            // The request is only the 4-byte secure_handle. It has no tag byte, unlike
            // closeSession.
            input_length += 4;
            if(input_length > 0)
                input_buffer = new byte[input_length];
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
            input_index += 4;
            if(input_index != input_length)
                System.err.println("CLDF_saveSettings: ERROR: input_index "+input_index+" != input_length "+input_length);
            int rc[] = new int[1];
            rc[0] = 0;
            if(handle == null)
            {
                rc[0] = -89;
                output_buffer = null;
            }
            if(handle.server_handle.m_socket == null)
            {
                rc[0] = -88;
                output_buffer = null;
            }
            if(rc[0] == 0)
            {
                if(trpc_blocking_CLDF_saveSettings_fingerprint == 1)
                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
                else
                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, function_hash, ticket);
            }
            if(output_buffer != null)
                output_length = output_buffer.length;
            else if(rc[0] >= 0)
                rc[0] = -1030;
            if(rc[0] < 0)
                output_length = rc[0];
            // The reply is only a 4-byte return value, so any other length sets -3.
            if(output_length >= 0)
            {
                returnValue = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
                output_index += 4;
                if(output_index != output_length)
                {
                    System.err.println("CLDF_saveSettings: ERROR: output_index "+output_index+" != output_length "+output_length);
                    returnValue = -3;
                }
            }
        }
        return returnValue;
    }

    /**
     * Same dispatch as openSession. Without a ticket this method blocks and returns the result.
     * With a ticket it returns 0 and the result arrives through the ticket.
     */
    public int saveSettings(HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {
        int returnValue = 0;
        int trpc_use_backwards = 0;
        boolean trpc_remote_warning = false;
        int trpc_this_high_watermark;
        int trpc_this_low_watermark;
        if(handle.server_handle != null && handle.server_handle.backwards)
            trpc_use_backwards = 1;

        if(!trpc_remote_warning)
        {
            if(ticket == null)
            {
                if(trpc_use_backwards != 0)
                {
                    BridgeCLDF bridgeCldf = new BridgeCLDF();
                    returnValue = bridgeCldf.saveSettings(handle, ticket);
                }
                else
                {
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_CLDF_saveSettings nonBlocking = new trpc_nonblocking_CLDF_saveSettings(this, handle, nbticket, trpc_use_backwards);
                    nonBlocking.start();
                    nbticket.block();
                    nbticket.cancel();
                    double[] trpc_check_progress = new double[1];
                    int[] rc_check_progress = new int[1];
                    int[] rc = new int[1];
                    nbticket.check_progress(trpc_check_progress, rc_check_progress, rc);
                    nbticket = null;
                    returnValue = rc[0];
                }
            }
            else
            {
                returnValue = 0;
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_CLDF_saveSettings nonBlocking = new trpc_nonblocking_CLDF_saveSettings(this, handle, ticket, trpc_use_backwards);
                // The work is queued on the session's server handle. The ticket was bound to that
                // same handle on the line above.
                handle.server_handle.addFunction(nonBlocking);
                nonBlocking = null;
            }
        }

        return returnValue;
    }

    /**
     * Cached lookup result for CLDF_closeSession, with the same values and meaning as the
     * openSession cache.
     */
    private int trpc_blocking_CLDF_closeSession_fingerprint = -1;

    /**
     * CLDF_closeSession - Closes a session.
     * 
     * @param handle sesssion handle
     * @param ticket non blocking ticket
     * @return Normally returns the harmony return code (0 for OK and numbers less than 0 for error)
     * 
    */
    public int trpc_blocking_CLDF_closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int returnValue = 0;
        final int headerTag = 0x10;
        String fingerprint = "a10e88a2ca6f48b4ed9598ab259c6865";
        String function_name = "CLDF_closeSession";
        String function_hash = "7dcf3bfc5132bad788af2863c97598e2";
        
        if(trpc_blocking_CLDF_closeSession_fingerprint ==  -1)
            trpc_blocking_CLDF_closeSession_fingerprint  = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, function_hash);
        if(trpc_blocking_CLDF_closeSession_fingerprint == 0)
            return -99;
        if(trpc_blocking_CLDF_closeSession_fingerprint == -2)
            trpc_blocking_CLDF_closeSession_fingerprint = -1;
        
        if(handle.server_handle == null)
            return returnValue;
          
        synchronized(handle.server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);
            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean lastParameterNotSet = handle.server_handle.zero_terminator;
            // The request is one tag byte, plus the 4-byte secure_handle when the handle is
            // present. For a present handle that makes 5 bytes.
            input_length++; // headerTag
            if(handle != null)
            {
                input_length += 4;
            }
            if(input_length > 0)
                input_buffer = new byte[input_length];
            if(handle == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = headerTag;
                EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
                input_index += 4;
            }
            if(input_index != input_length)
                System.err.println("CLDF_closeSession: ERROR: input_index "+input_index+" != input_length "+input_length);
            int rc[] = new int[1];
            rc[0] = 0;
            if(handle == null)
            {
                rc[0] = -89;
                output_buffer = null;
            }
            if(handle.server_handle.m_socket == null)
            {
                rc[0] = -88;
                output_buffer = null;
            }
            if(rc[0] == 0)
            {
                // The same rule as in openSession applies here: once the lookup has returned 1,
                // "match" is sent in place of the hash.
                if(trpc_blocking_CLDF_closeSession_fingerprint == 1)
                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
                else
                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, function_hash, ticket);
            }
            if(output_buffer != null)
                output_length = output_buffer.length;
            else if(rc[0] >= 0)
                rc[0] = -1030;
            if(rc[0] < 0)
                output_length = rc[0];
            if (handle != null)
                handle.server_handle = handle.server_handle;
            if(output_length >= 0)
            {
                // The reply layout matches openSession: a 4-byte return value, then a presence
                // flag, then an optional 4-byte secure handle. A consistent reply is 5 or 9 bytes.
                returnValue = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
                output_index += 4;
                // When the flag is nonzero, the secure_handle read from the reply overwrites the
                // one in the caller's handle object.
                if(output_buffer[output_index++] == 0)
                    handle = null;
                else
                {
                    handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
                    output_index += 4;
                }
                if(output_index != output_length)
                {
                    System.err.println("CLDF_closeSession: ERROR: output_index "+output_index+" != output_length "+output_length);
                    returnValue = -3;
                }
            }
        }
        return returnValue;
    }

}
