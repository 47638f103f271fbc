package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCLDF;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * The only state an instance holds is one cached fingerprint status per remote function, plus the
 * owner references that its worker threads keep, so one instance can serve many handles but shares
 * those caches among them.
 */
public class HarmonyCLDF
{
    /**
     * Fingerprint cache for CLDF_openSession. -1 means no lookup has been done yet. The first call
     * that has a non-null server handle replaces it with the result of
     * trpc_client_fingerprint_lookup. A 0 makes every later call return -99 at once. A -2 is set
     * back to -1 so that the next call looks it up again. A 1 makes the request carry "match"
     * instead of the function hash. Any other value sends the hash.
     */
    private int trpc_blocking_CLDF_openSession_fingerprint = -1;

    /**
     * Worker that runs one CLDF_openSession request on its own thread. It keeps every argument
     * from construction, runs either the owner's socket stub or BridgeCLDF in run, passes the int
     * result to the ticket and then drops its references. The *_is_null fields are set to 0 and
     * are not read anywhere in this class.
     */
    public static class trpc_nonblocking_CLDF_openSession extends Thread 
    { 
        /**
         * The stub object whose trpc_blocking_CLDF_openSession runs the request, so the request
         * reads and updates that object's fingerprint cache.
         */
        private final HarmonyCLDF owner; 
        /**
         * The session handle, the out-parameter that run hands on, is updated in place by the
         * blocking stub: its server_handle and secure_handle fields are filled from the reply.
         */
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
        /**
         * 0 selects the owner's socket stub and any other value selects BridgeCLDF. The entry
         * method fixes this at construction from server_handle.backwards.
         */
        int trpc_use_backwards;
        
        /**
         * Nothing is copied here: the byte arrays and the handle are the caller's own objects, so
         * changes the caller makes before run executes are what gets sent.
         */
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
        
        /**
         * Clears the references once run is done, so a worker object that stays reachable no
         * longer holds the argument arrays, the session handle or the ticket. Nothing in this
         * class reads the fields after this.
         */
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
         * Runs on the worker thread. The result code, whether from the stub or the bridge, is
         * handed to the ticket before the fields are cleared.
         */
        public void run()
        {
            int rc = 0;
            // The route is chosen by the flag given to the constructor, not by re-reading
            // server_handle.backwards, so it reflects the state at the time of the entry call.
            if(trpc_use_backwards == 0)
                rc = owner.trpc_blocking_CLDF_openSession(server_handle, devicename, application, userlevel, username, password, setting, handle, nbticket);
            else
            {
                // A fresh BridgeCLDF is built for each request, and the ticket is passed through
                // so the bridge can use it too.
                BridgeCLDF bridgeCldf  = new BridgeCLDF();
                rc = bridgeCldf.openSession(server_handle, devicename, application, userlevel, username, password, setting, handle, nbticket);
            }
            // Both entry paths pass a non-null ticket. finished(rc) is how the result reaches the
            // caller: the blocking entry path reads it back with check_progress after block
            // returns.
            if(nbticket != null)
                nbticket.finished(rc);
            // free runs only after finished, so the ticket has its result before this worker lets
            // go of it.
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
        // input_index and output_index are write and read cursors. Once encoding ends, input_index
        // must equal input_length, or a diagnostic is printed. Once decoding ends, output_index
        // must equal output_length, or -3 is returned.
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int returnValue = 0;
        // Marker byte written before each non-null argument; a null argument is written as the
        // single byte 0 with nothing after it. The same value 0x10 appears as the literal 16 in
        // later stubs.
        final int headerTag = 0x10;
        int handle_is_null = 0;
        // fingerprint and function_hash are the two strings given to the lookup. function_hash is
        // also sent with the request whenever the cached status is not 1.
        String fingerprint = "e5f5e957597489ef58a83b8fc39b7065";
        String function_name = "CLDF_openSession";
        // function_name is the text given to trpc_call, so it must stay identical to the remote
        // function's registered name.
        String function_hash = "960b1e101d0ed3837ca28dfe2ef7efe4";
        
        // The lookup runs only while the cache holds -1 and there is a server handle. Once the
        // cache holds any other value, later calls skip the lookup entirely.
        if(trpc_blocking_CLDF_openSession_fingerprint ==  -1 && server_handle != null)
            trpc_blocking_CLDF_openSession_fingerprint  = server_handle.trpc_client_fingerprint_lookup(fingerprint, function_hash);
        // A 0 status ends the call with -99 before any buffer is built or any lock is taken.
        if(trpc_blocking_CLDF_openSession_fingerprint == 0)
            return -99;
        // After a -2 reset the current call still goes ahead. Because the cache now holds -1,
        // which is not 1, it sends function_hash rather than "match".
        if(trpc_blocking_CLDF_openSession_fingerprint == -2)
            trpc_blocking_CLDF_openSession_fingerprint = -1;
          
        // Without a server handle there is no socket and no lock to use, so the method returns 0
        // without sending anything.
        if(server_handle == null)
            return returnValue;
        
        // Reading the fish counter, the encryptByte calls and trpc_call all happen inside this
        // lock. Two threads on the same server handle therefore cannot interleave their counters
        // or encryption state.
        synchronized(server_handle.fish_state_mutex)
        {
            // The counter is read once per request, under the lock, and passed to trpc_call along
            // with the buffer built from the same state.
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            // Protocol version and encrypt flag are copied once, so encoding and decoding in this
            // call use the same values even if the handle's fields change later.
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;
            // Sizing mirrors the encoding below: one marker byte for each of the five strings and
            // for the handle, bytestrlen+1 for each non-null string, and 4 for setting. Example:
            // devicename "dev", application null, userlevel "u", username null, password "pw"
            // gives 6 markers + 4 + (3+1) + (1+1) + (2+1) = 19 bytes.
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
            // This marker byte belongs to the handle argument, which is written first. The 4 that
            // follows is the int32 setting.
            input_length++; // headerTag   
            input_length += 4;
            // input_length is at least 10 here (six markers and four setting bytes), so the buffer
            // is always allocated.
            if(input_length > 0)
                input_buffer = new byte[input_length];
            // A null handle is still encoded as a 0 marker, which keeps the buffer layout intact.
            // It also sets handle_is_null, which later turns the status into -89 and stops the
            // request from being sent.
            if(handle == null)
            {
                handle_is_null = 1;
                input_buffer[input_index++] = 0;
            }
            else
                input_buffer[input_index++] = headerTag;
            // setting is written as four bytes by int32ToBuffer. Version, server handle and
            // encrypt flag are passed so the utility can encode it the way this connection
            // expects.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, setting, trpc_version, server_handle, encrypt);
            input_index += 4;
            // The strings are written in reverse parameter order: password, username, userlevel,
            // application, devicename. The sizing above adds them in parameter order, which gives
            // the same total. Changing this order changes the wire layout.
            if(password == null)
                input_buffer[input_index++] = 0;
            else
            {
                input_buffer[input_index++] = headerTag;
                // Only bytestrlen(password) bytes are copied and then a terminator is added, so
                // the array may be longer than the string but must hold at least that many bytes.
                int strlenWithoutNull = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buffer, input_index, strlenWithoutNull);
                // From protocol version 10 with encrypt set to 1, the terminator is written first
                // and the string plus terminator go through encryptByte one byte at a time, so the
                // terminator is encrypted too. Otherwise a plain 0 terminator follows. Both
                // branches advance by length+1, which is what the sizing counted.
                if(trpc_version >= 0xa && encrypt == 1)
                {
                    input_buffer[input_index+strlenWithoutNull] = 0;
                    for(int i = input_index; i < input_index+strlenWithoutNull+1; i++)
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    input_index += strlenWithoutNull+1;
                }
                else
                {
                    // In the plain branch the terminator is written after moving past the copied
                    // bytes. For "pw" at index 5 the bytes go to 5 and 6, the 0 goes to 7, and the
                    // cursor ends at 8.
                    input_index += strlenWithoutNull;
                    input_buffer[input_index++] = 0;
                }
            }
            // username uses the same marker, copy and optional encryption steps as password.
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
            // userlevel is packed the same way, right after username.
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
            // application comes second to last in the buffer.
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
            // devicename is written last. After it the cursor must land exactly on input_length.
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
                    
            // A mismatch is only reported on standard error. The buffer is still sent, so sizing
            // and encoding must be kept in step by hand.
            if(input_index != input_length)
                System.err.println("CLDF_openSession: ERROR: input_index "+input_index+" != input_length "+input_length);
            // The status lives in a one-element array so that trpc_call can write a result code
            // into element 0. The checks below read that element.
            int rc[] = new int[1];
            rc[0] = 0;
            // -89 marks a missing session handle. The socket check after it can overwrite the
            // status with -88, but either way no request is sent.
            if(handle_is_null != 0)
            {
                rc[0] = -89;
                output_buffer = null;
            }
            // A server handle without a socket yields -88 and skips the call.
            if(server_handle.m_socket == null)
            {
                rc[0] = -88;
                output_buffer = null;
            }
            // Only a cached status of exactly 1 sends "match". Every other status, including -1
            // right after a -2 reset, sends function_hash.
            if(rc[0] == 0)
            {
                if(trpc_blocking_CLDF_openSession_fingerprint == 1)
                    output_buffer = server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, server_handle.timeout, 0, fish_counter, "match", ticket);
                else
                    output_buffer = server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, server_handle.timeout, 0, fish_counter, function_hash, ticket);
            }
            // A null reply with a non-negative status is turned into -1030. A non-null reply
            // leaves the status as trpc_call set it.
            if(output_buffer != null)
                output_length = output_buffer.length;
            else if(rc[0] >= 0)
                rc[0] = -1030;
            // A negative status is copied into output_length, so the reply-parsing block below is
            // skipped.
            if(rc[0] < 0)
                output_length = rc[0];
            // The session handle is tied to this server handle before the reply is parsed and
            // whether or not the call succeeded. Later session calls reach the server only through
            // handle.server_handle.
            if (handle != null)
                handle.server_handle = server_handle;
            // Reply layout: int32 result, then a marker byte, then an int32 secure handle if the
            // marker is non-zero. A successful reply with a handle is 4+1+4 = 9 bytes; one with a
            // 0 marker is 5 bytes.
            if(output_length >= 0)
            {
                returnValue = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                // A 0 marker nulls only the local reference. The caller's handle object keeps its
                // previous secure_handle.
                if(output_buffer[output_index++] == 0)
                    handle = null;
                else
                {
                    // The returned secure handle is stored in the caller's object. saveSettings,
                    // closeSession and the key and value calls send it back in their requests.
                    handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                    output_index += 4;
                }

                // Reply bytes left over or missing make the result -3, which replaces the server's
                // own result code.
                if(output_index != output_length)
                {
                    System.err.println("CLDF_openSession: ERROR: output_index "+output_index+" != output_length "+output_length);
                    returnValue = -3;
                }
            }
        }

        // The return value is the server's int32 result, -3 for a badly sized reply, or the
        // initial 0 when no reply was parsed.
        return returnValue;
    }

    /**
     * Entry point for CLDF_openSession. With no ticket it returns the result code; with a ticket
     * it queues the work and returns 0, and the result comes later through the ticket.
     */
    public int openSession(HarmonyServerHandle server_handle, byte[] devicename, byte[] application, byte[] userlevel, byte[] username, byte[] password, int setting, HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {
        // The two watermark locals and trpc_remote_warning are declared here but only
        // trpc_remote_warning is read, and it stays false, so the branch below always runs.
        int returnValue = 0;
        int trpc_use_backwards = 0;
        boolean trpc_remote_warning = false;
        int trpc_this_high_watermark;
        int trpc_this_low_watermark;
        // The backwards flag is read once, and that value decides both the direct bridge path and
        // the flag handed to a worker.
        if(server_handle != null && server_handle.backwards)
            trpc_use_backwards = 1;

        if(!trpc_remote_warning)
        {
            // Without a ticket the call must block until it has a result.
            if(ticket == null)
            {
                if(trpc_use_backwards != 0)
                {
                    BridgeCLDF bridgeCldf = new BridgeCLDF();
                    // The bridge path runs on the calling thread and is given the null ticket
                    // unchanged.
                    returnValue = bridgeCldf.openSession(server_handle, devicename, application, userlevel, username, password, setting, handle, ticket);
                }
                else
                {
                    // The socket path still runs on a worker thread, even when blocking. A private
                    // ticket is created, the worker is started, the caller waits in block, and the
                    // code passed to finished is read back from the third array of check_progress.
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_CLDF_openSession nonBlocking = new trpc_nonblocking_CLDF_openSession(this, server_handle, devicename, application, userlevel, username, password, setting, handle, nbticket, trpc_use_backwards);
                    nonBlocking.start();
                    // block returns after the worker has called finished on this ticket. cancel
                    // and check_progress then run on a ticket that is already done.
                    nbticket.block();
                    nbticket.cancel();
                    double[] trpc_check_progress = new double[1];
                    int[] rc_check_progress = new int[1];
                    int[] rc = new int[1];
                    // Only the third array is used. The progress and status arrays are filled but
                    // ignored.
                    nbticket.check_progress(trpc_check_progress, rc_check_progress, rc);
                    nbticket = null;
                    // returnValue is the int that run passed to finished: the server result, -3,
                    // -99 or 0.
                    returnValue = rc[0];
                }
            }
            else
            {
                // With a caller's ticket, the 0 returned here means only that the request was
                // queued.
                returnValue = 0;
                // The ticket is tied to the server handle before the worker is queued on that
                // handle.
                ticket.server_handle = server_handle;
                // The worker is handed to addFunction instead of being started here, so the server
                // handle decides when it runs. The result reaches the caller's ticket through
                // finished.
                server_handle.addFunction(new trpc_nonblocking_CLDF_openSession(this, server_handle, devicename, application, userlevel, username, password, setting, handle, ticket, trpc_use_backwards));
            }
        }

        // For the blocking socket path this is the worker's code, for the bridge path the bridge's
        // code, and for the queued path 0.
        return returnValue;
    }

    /**
     * Fingerprint cache for CLDF_saveSettings, with the same -1, 0, -2 and 1 meanings as the
     * openSession cache.
     */
    private int trpc_blocking_CLDF_saveSettings_fingerprint = -1;

    /**
     * Worker for CLDF_saveSettings. It needs only the session handle and the ticket, and follows
     * the same run, finished, free sequence as the openSession worker.
     */
    public static class trpc_nonblocking_CLDF_saveSettings extends Thread 
    { 
        private final HarmonyCLDF owner; 
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        
        /**
         * The owner object is kept so that run goes through that object's saveSettings fingerprint
         * cache.
         */
        public trpc_nonblocking_CLDF_saveSettings(HarmonyCLDF o, HarmonySessionHandle h, HarmonyNBTicket nbTicket, int trpcUseBackwards) 
        {
            super("trpc_nonblocking_CLDF_saveSettings_thread");
            owner = o;
            handle = h;
            nbticket = nbTicket;
            trpc_use_backwards = trpcUseBackwards;
        }
        
        /**
         * Drops the handle and ticket after run has reported its result.
         */
        public void free()
        {
            handle = null;
            nbticket = null;
        }
        
        /**
         * The result handed to finished is the blocking stub's or the bridge's return value.
         */
        public void run()
        {
            int rc = 0;
            // 0 chooses the socket stub; any other value chooses BridgeCLDF.
            if(trpc_use_backwards == 0)
                rc = owner.trpc_blocking_CLDF_saveSettings(handle, nbticket);
            else
            {
                BridgeCLDF bridgeCldf  = new BridgeCLDF();
                rc = bridgeCldf.saveSettings(handle, nbticket);
            }
            // finished always gets the code, including -99 when the function is unsupported.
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
        // The request is only the 4-byte secure handle and the reply only the int32 result, so
        // both buffers have fixed sizes.
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int returnValue = 0;
        // headerTag is declared here but nothing in this method writes it, because the request has
        // no marker bytes.
        int headerTag = 0x10;
        String fingerprint = "c2ca3978f8f3b8ef4a49b7c7d26f584c";
        String function_name = "CLDF_saveSettings";
        String function_hash = "e3e607267640e53257a6a386e77a8676";
        // The lookup needs both a session handle and its server handle. Otherwise the cache stays
        // as it is.
        if(trpc_blocking_CLDF_saveSettings_fingerprint ==  -1 && handle != null && handle.server_handle != null)
            trpc_blocking_CLDF_saveSettings_fingerprint  = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, function_hash);
        // A 0 cache returns -99 before the handle's server link is touched.
        if(trpc_blocking_CLDF_saveSettings_fingerprint == 0)
            return -99;
        // -2 is turned back into -1, so the next call repeats the lookup.
        if(trpc_blocking_CLDF_saveSettings_fingerprint == -2)
            trpc_blocking_CLDF_saveSettings_fingerprint = -1;
          
        // A session with no server handle returns 0 without sending anything.
        if(handle.server_handle == null)
            return returnValue;
        // The lock belongs to the session's server handle, so saveSettings waits for any other
        // request on that connection.
        synchronized(handle.server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);
            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            // The request is exactly the int32 secure handle: 4 bytes, with no marker bytes.
            input_length += 4;
            if(input_length > 0)
                input_buffer = new byte[input_length];
            // The secure handle stored by openSession is what tells the server which session to
            // save.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
            input_index += 4;
            // After one int32 the cursor is 4, so this check can only fail if the sizing above is
            // changed.
            if(input_index != input_length)
                System.err.println("CLDF_saveSettings: ERROR: input_index "+input_index+" != input_length "+input_length);
            // One-element array so that trpc_call can report a status.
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
            // "match" is sent when the cache is 1; otherwise function_hash is sent.
            if(rc[0] == 0)
            {
                if(trpc_blocking_CLDF_saveSettings_fingerprint == 1)
                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
                else
                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, function_hash, ticket);
            }
            // A null reply with no error status becomes -1030.
            if(output_buffer != null)
                output_length = output_buffer.length;
            else if(rc[0] >= 0)
                rc[0] = -1030;
            // A negative status makes output_length negative and skips the parse.
            if(rc[0] < 0)
                output_length = rc[0];
            // The reply must be exactly the 4-byte result. Any other length turns the result into
            // -3.
            if(output_length >= 0)
            {
                // The int32 is decoded with the same version, handle and encrypt flag used to
                // encode the request.
                returnValue = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
                output_index += 4;
                // For example, a 6-byte reply leaves output_index at 4, which is not 6, so -3 is
                // returned.
                if(output_index != output_length)
                {
                    System.err.println("CLDF_saveSettings: ERROR: output_index "+output_index+" != output_length "+output_length);
                    returnValue = -3;
                }
            }
        }
        // The server's result, -3, or 0 when nothing was parsed.
        return returnValue;
    }

    /**
     * Entry point for CLDF_saveSettings. handle must be non-null, because handle.server_handle is
     * read before anything else.
     */
    public int saveSettings(HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {
        int returnValue = 0;
        int trpc_use_backwards = 0;
        boolean trpc_remote_warning = false;
        int trpc_this_high_watermark;
        int trpc_this_low_watermark;
        // A session whose server handle is null goes down the socket path, where the stub returns
        // 0.
        if(handle.server_handle != null && handle.server_handle.backwards)
            trpc_use_backwards = 1;

        if(!trpc_remote_warning)
        {
            // The no-ticket path blocks; the ticket path queues work and returns 0.
            if(ticket == null)
            {
                if(trpc_use_backwards != 0)
                {
                    BridgeCLDF bridgeCldf = new BridgeCLDF();
                    // Bridge call on the calling thread, passing the null ticket through.
                    returnValue = bridgeCldf.saveSettings(handle, ticket);
                }
                else
                {
                    // A private ticket turns the worker thread into a blocking call: start, block,
                    // then read the code from check_progress.
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_CLDF_saveSettings nonBlocking = new trpc_nonblocking_CLDF_saveSettings(this, handle, nbticket, trpc_use_backwards);
                    nonBlocking.start();
                    nbticket.block();
                    nbticket.cancel();
                    double[] trpc_check_progress = new double[1];
                    int[] rc_check_progress = new int[1];
                    int[] rc = new int[1];
                    // The worker's result code is in the third array.
                    nbticket.check_progress(trpc_check_progress, rc_check_progress, rc);
                    nbticket = null;
                    returnValue = rc[0];
                }
            }
            else
            {
                // The queued path returns 0; the real result goes to the caller's ticket.
                returnValue = 0;
                // Tying the ticket to the server handle comes before queuing, the same order used
                // in openSession.
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_CLDF_saveSettings nonBlocking = new trpc_nonblocking_CLDF_saveSettings(this, handle, ticket, trpc_use_backwards);
                // The worker is queued on the session's server handle, not started here.
                handle.server_handle.addFunction(nonBlocking);
                nonBlocking = null;
            }
        }

        return returnValue;
    }

    /**
     * Fingerprint cache for CLDF_closeSession, with the same meanings as the other caches.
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
        // The request is a marker byte followed by the secure handle. The reply is the result
        // followed by an optional new secure handle, the same reply shape as openSession.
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
        
        // The lookup requires both the session handle and its server handle.
        if(trpc_blocking_CLDF_closeSession_fingerprint ==  -1 && handle != null && handle.server_handle != null)
            trpc_blocking_CLDF_closeSession_fingerprint  = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, function_hash);
        if(trpc_blocking_CLDF_closeSession_fingerprint == 0)
            return -99;
        if(trpc_blocking_CLDF_closeSession_fingerprint == -2)
            trpc_blocking_CLDF_closeSession_fingerprint = -1;
        
        // No server handle: return 0 and send nothing.
        if(handle.server_handle == null)
            return returnValue;
          
        // The lock serializes this request with every other request on the same server handle.
        synchronized(handle.server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);
            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            // Sizing: one marker byte plus 4 bytes for the secure handle when the handle is
            // present, so 5 bytes for any real session.
            input_length++; // headerTag
            if(handle != null)
            {
                input_length += 4;
            }
            if(input_length > 0)
                input_buffer = new byte[input_length];
            // The marker comes first, then the int32 secure handle of the session being closed.
            if(handle == null)
                input_buffer[input_index++] = 0;
            else
            {
                // 0x10 marks the handle as present and its secure handle follows at index 1.
                input_buffer[input_index++] = headerTag;
                EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
                input_index += 4;
            }
            if(input_index != input_length)
                System.err.println("CLDF_closeSession: ERROR: input_index "+input_index+" != input_length "+input_length);
            int rc[] = new int[1];
            rc[0] = 0;
            // The -89 status is kept for a null handle. The socket check below takes precedence if
            // it fails too.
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
            // Same "match" or hash choice as the other stubs.
            if(rc[0] == 0)
            {
                if(trpc_blocking_CLDF_closeSession_fingerprint == 1)
                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
                else
                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, rc, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, function_hash, ticket);
            }
            // No reply and no error gives -1030.
            if(output_buffer != null)
                output_length = output_buffer.length;
            else if(rc[0] >= 0)
                rc[0] = -1030;
            if(rc[0] < 0)
                output_length = rc[0];
            if (handle != null)
                handle.server_handle = handle.server_handle;
            // The reply is parsed like openSession's: result, marker, and when the marker is
            // non-zero a new secure handle written into the caller's handle.
            if(output_length >= 0)
            {
                returnValue = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
                output_index += 4;
                // A 0 marker drops only the local reference. The caller's handle keeps the
                // secure_handle it had.
                if(output_buffer[output_index++] == 0)
                    handle = null;
                else
                {
                    // A non-zero marker overwrites the caller's secure_handle with the value the
                    // server returned.
                    handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
                    output_index += 4;
                }
                // A length mismatch turns the result into -3.
                if(output_index != output_length)
                {
                    System.err.println("CLDF_closeSession: ERROR: output_index "+output_index+" != output_length "+output_length);
                    returnValue = -3;
                }
            }
        }
        // The server's result, -3, or 0 when nothing was parsed.
        return returnValue;
    }

	/*
	 * Static class that allows the CLDF_closeSession() to be performed
	 * asynchronously.
	 */
	public static class trpc_nonblocking_CLDF_closeSession extends Thread {
		/* input variables */
		HarmonySessionHandle handle;

		/* null flag, kept at 0 */
		int handle_is_null;

		/* ticket to track progress and error state */
		HarmonyNBTicket nbticket;
		/* 1 sends the request through the bridge */
		int trpc_use_backwards;

		/**
		 * The stub object whose closeSession fingerprint cache run uses.
		 */
		private final HarmonyCLDF owner;

		/*
		 * parameters correspond to the input variables discussed above and
		 * output variables
		 */
		public trpc_nonblocking_CLDF_closeSession(HarmonyCLDF owner,
				HarmonySessionHandle handle, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			// The thread name tells which remote call a running worker belongs to.
			super("trpc_nonblocking_CLDF_closeSession_thread");
			this.owner = owner;
			handle_is_null = 0;
			this.handle = handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/* frees the member variables */
		public void free() {
			handle = null;
			nbticket = null;
		}

		/* run the call in this thread */
		public void run() {
			// The code handed to finished comes from either the socket stub or the bridge.
			int trpc_error_code = 0;
			// 0 means socket, any other value means bridge, as fixed by the entry method.
			if (trpc_use_backwards == 0) {
				trpc_error_code = owner.trpc_blocking_CLDF_closeSession(handle,
						nbticket);
			} else {
				BridgeCLDF bridge = new BridgeCLDF();
				trpc_error_code = bridge.closeSession(handle, nbticket);
			}
			// The ticket gets the result before free clears the reference to it.
			if (nbticket != null)
				nbticket.finished(trpc_error_code);
			free();
		}
	}

	/**
	 * Entry point for CLDF_closeSession, with the same three routes as openSession: direct bridge,
	 * blocking through a private ticket, or queued with the caller's ticket.
	 */
	public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
		int return_code;
		int trpc_use_backwards = 0;
		// trpc_use_worker stays 0, so the guard below is true and the body always runs.
		// trpc_ignore_this and i are not read.
		int trpc_use_worker = 0;
		int trpc_ignore_this = 0;
		int i;
		return_code = 0;
		// The backwards flag is read from the session's server handle; a null server handle means
		// the socket route.
		if (handle.server_handle != null && handle.server_handle.backwards) {
			trpc_use_backwards = 1;
		}
		// With trpc_use_worker at 0 this negated test is always true.
		if (!(trpc_use_worker == 1 && trpc_use_backwards == 0)) {
			// No ticket means the caller waits for the result.
			if (ticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeCLDF bridge = new BridgeCLDF();
					return_code = bridge.closeSession(handle, ticket);
				} else {
					// The worker is started on a private ticket and the caller waits in block
					// until run calls finished.
					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_CLDF_closeSession(this, handle,
							trpc_nbticket, trpc_use_backwards)).start();
					trpc_nbticket.block();
					trpc_nbticket.cancel();
					double[] trpc_progress = new double[1];
					int[] trpc_bytes_written = new int[1];
					int[] trpc_return_code = new int[1];
					// check_progress fills the third array with the code handed to finished.
					trpc_nbticket.check_progress(trpc_progress,
							trpc_bytes_written, trpc_return_code);
					trpc_nbticket = null;
					return_code = trpc_return_code[0];
				}
			} else {
				// Queued route: return 0 now, and the result arrives on the caller's ticket.
				return_code = 0;
				ticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLDF_closeSession trpc_nbfunction = new trpc_nonblocking_CLDF_closeSession(
						this, handle, ticket, trpc_use_backwards);
				// addFunction on the session's server handle schedules the worker; this method
				// does not start it.
				handle.server_handle.addFunction(trpc_nbfunction);
				trpc_nbfunction = null;
			}
		}
		return return_code;
	}

	/**
	 * Blocking CLDF_getCurrentKey. The request carries only a presence marker for key, not its
	 * bytes, plus the secure handle. The reply's string is copied into the caller's key array
	 * starting at index 0, so key must be non-null and at least as long as the decoded string
	 * whenever the server sends one; otherwise System.arraycopy throws.
	 */
	public int trpc_blocking_CLDF_getCurrentKey(HarmonySessionHandle handle,
			byte[] key, HarmonyNBTicket nb_ticket) {

		int num_bytes;
		int input_size = 0;
		int input_position = 0;
		int output_buffer_size = 0;
		int output_buffer_position = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_code = 0;
		int trpc_pre_error = 0;

		// serverHandle is the local that the lock and the encoding helpers use below.
		HarmonyServerHandle serverHandle = handle.server_handle;

		// These two strings go to the fingerprint lookup; client_fp_minor is also sent with the
		// request when the cache is not 1.
		String client_fp_major = "b51ef057b9a43ef26c59119c9b608b95";
		String client_fp_minor = "b9faaa760166cbd7711e734a99374639";

		/* look up the fingerprint once; 0 makes the call fail with -99 */
		if (trpc_blocking_CLDF_getCurrentKey_fingerprint == -1 && handle != null && handle.server_handle != null) {
			// The lookup runs once per instance while the cache holds -1.
			trpc_blocking_CLDF_getCurrentKey_fingerprint = handle.server_handle
					.trpc_client_fingerprint_lookup(client_fp_major, client_fp_minor);
		}

		// case 0 returns -99. case -2 resets to -1 and then falls out of the switch, since it is
		// the last case.
		switch (trpc_blocking_CLDF_getCurrentKey_fingerprint) {
		case 0:
			return -99;
		// After the reset the current call still goes ahead and sends client_fp_minor.
		case -2:
			trpc_blocking_CLDF_getCurrentKey_fingerprint = -1;
		}

		// No server handle: return 0 without sending.
		if (handle.server_handle == null)
			return return_code;

		/*
		 * The following synchronized statement is needed if more than one
		 * thread will be using the same handle.
		 */

		synchronized (serverHandle.fish_state_mutex) {
		/* get the fish counter */
		long fish_counter = EFRPCUtility.getFishCounter(serverHandle);
		int trpc_version = handle.server_handle.trpc_version;
		int trpc_encrypt = handle.server_handle.encrypt;
		boolean trpc_zero_terminator = handle.server_handle.zero_terminator;
		// num_bytes collects each section's size before it is added into input_size: 4 for the
		// secure handle, then 1 for the key marker, 5 in total.
		num_bytes = 0;

		/* space for the secure handle */
		num_bytes+= 4;
		// input_size starts as the secure-handle section alone.
		input_size = num_bytes;

		/* Now marshall the function params */
		num_bytes = 0;
		// Only the marker byte is counted for key, because its contents are not sent.
		num_bytes+= 1;

		// Total: 4 + 1 = 5 bytes.
		input_size += num_bytes;
		if (input_size > 0) {
			input_buffer = new byte[input_size];
		}

		// The marker tells the server whether the caller supplied a buffer for the key.
		if (key == null) {
			input_buffer[input_position++] = 0;
		} else {
			input_buffer[input_position++] = 16;
		}

		// The secure handle follows the marker at index 1, filling bytes 1 to 4.
		EFRPCUtility.int32ToBuffer(input_buffer, input_position,
				handle.secure_handle, trpc_version, serverHandle,
				trpc_encrypt);
		input_position += 4;

		/* checking to make sure your buffer got filled correctly */
		if (input_position != input_size)
			System.err.println("CLDF_getCurrentKey: ERROR: " + "input_index "
					+ input_position + " != " + "input_length " + input_size);

		int[] trpc_error_code = new int[1];
		trpc_error_code[0] = 0;

		// trpc_pre_error is 0 in this method, so only the socket check can stop the call.
		if (trpc_pre_error != 0) {
			trpc_error_code[0] = -89;
			output_buffer = null;
		}
		/* Check to make sure the socket is not null */
		if (handle.server_handle.m_socket == null) {
			// A missing socket gives -88, and the call below is skipped.
			trpc_error_code[0] = -88;
			output_buffer = null;
		}
		/* call the trpc_call from the socket */
		if (trpc_error_code[0] == 0) {
			// A cache of 1 sends "match"; other values send client_fp_minor.
			if (trpc_blocking_CLDF_getCurrentKey_fingerprint == 1) {
				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_getCurrentKey",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								"match",
								nb_ticket);
			} else {
				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_getCurrentKey",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								client_fp_minor,
								nb_ticket);
			}
		}

		// A reply sets output_buffer_size; no reply and no error becomes -1030.
		if (output_buffer != null) {
			output_buffer_size = output_buffer.length;
		} else {
			if (trpc_error_code[0] >= 0)
				trpc_error_code[0] = -1030; // error code to indicate that no data has been moved from the socket to the buffer
		}

		// A negative status skips the parse block.
		if (trpc_error_code[0] < 0)
			output_buffer_size = trpc_error_code[0];

		// Reply: int32 result, a marker byte, and when the marker is non-zero an encoded string.
		if (output_buffer_size >= 0) {
			/* Marshall the return result back */
			return_code = EFRPCUtility.bufferToint32(output_buffer,
					output_buffer_position, trpc_version, serverHandle,
					trpc_encrypt);
			// Past the int32 result, the cursor is at the key marker.
			output_buffer_position += 4;

			/* Now unmarshall the variables that are Out or Both */
			num_bytes = 0;
			num_bytes += 0;
			{if (output_buffer[output_buffer_position++] == (byte) 0) {
				num_bytes = 0;
			} else {
				int[] len = new int[1];
				len[0] = 0;
				// bufferToString decodes the string at the cursor and reports in len[0] how many
				// reply bytes it used, which is how far the cursor moves.
				byte[] buf = EFRPCUtility.bufferToString(
						output_buffer, output_buffer_position,
						trpc_zero_terminator, trpc_version, serverHandle,
						len, trpc_encrypt);
				// Copies the decoded bytes over the front of the caller's array. Bytes past
				// buf.length keep their old values.
				System.arraycopy(buf, 0, key, 0, buf.length);
				num_bytes += len[0];
			} } /* done with unmarshalling key */

			// The cursor moves by the bytes bufferToString reported; it does not move when the
			// marker was 0.
			output_buffer_position += num_bytes;
			/*
			 * check the output_buffer array to see if it is exhausted, if it is
			 * not, then there was an error
			 */
			if (output_buffer_position != output_buffer_size) {
				System.err.println("CLDF_getCurrentKey: ERROR: "
						+ "output_index " + output_buffer_position
						+ " != " + "output_length " + output_buffer_size);
				return_code = -3;
			}
		}
		} // Sync block fish_state_mutex ends here
		// The server's result, -3 if the reply length does not match, or 0 when nothing was
		// parsed.
		return return_code;
	}
	/**
	 * Fingerprint cache for CLDF_getCurrentKey. A Java field can be declared after the method that
	 * uses it.
	 */
	private int trpc_blocking_CLDF_getCurrentKey_fingerprint = -1;

	/*
	 * Static class that allows the CLDF_getCurrentKey() to be performed
	 * asynchronously.
	 */
	public static class trpc_nonblocking_CLDF_getCurrentKey extends Thread {
		/* input variables */
		HarmonySessionHandle handle;

		/**
		 * The caller's buffer, which the stub fills in place. It must stay non-null and large
		 * enough while the worker runs.
		 */
		byte[] key;

		/* null flag, kept at 0 */
		int key_is_null;

		/* ticket to track progress and error state */
		HarmonyNBTicket nbticket;
		/* 1 sends the request through the bridge */
		int trpc_use_backwards;

		/**
		 * The stub object whose getCurrentKey cache run uses.
		 */
		private final HarmonyCLDF owner;

		/*
		 * parameters correspond to the input variables discussed above and
		 * output variables
		 */
		public trpc_nonblocking_CLDF_getCurrentKey(HarmonyCLDF owner,
				HarmonySessionHandle handle, byte[] key,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			// Thread name for this worker type.
			super("trpc_nonblocking_CLDF_getCurrentKey_thread");
			this.owner = owner;
			key_is_null = 0;
			this.handle = handle;
			this.key = key;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/* frees the member variables */
		public void free() {
			handle = null;
			key = null;
			nbticket = null;
		}

		/* run the call in this thread */
		public void run() {
			int trpc_error_code = 0;
			// 0 means socket stub, otherwise bridge.
			if (trpc_use_backwards == 0) {
				trpc_error_code = owner.trpc_blocking_CLDF_getCurrentKey(handle,
						key, nbticket);
			} else {
				BridgeCLDF bridge = new BridgeCLDF();
				trpc_error_code = bridge.getCurrentKey(handle, key, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(trpc_error_code);
			free();
		}
	}

	/**
	 * Entry point for CLDF_getCurrentKey. On the blocking routes key has been filled when this
	 * returns; on the queued route it is filled only once the ticket reports completion.
	 */
	public int getCurrentKey(HarmonySessionHandle handle, byte[] key,
			HarmonyNBTicket ticket) {
		int return_code;
		int trpc_use_backwards = 0;
		int trpc_use_worker = 0;
		int trpc_ignore_this = 0;
		int i;
		return_code = 0;
		// The backwards flag comes from the session's server handle.
		if (handle.server_handle != null && handle.server_handle.backwards) {
			trpc_use_backwards = 1;
		}
		if (!(trpc_use_worker == 1 && trpc_use_backwards == 0)) {
			if (ticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeCLDF bridge = new BridgeCLDF();
					return_code = bridge.getCurrentKey(handle, key, ticket);
				} else {
					// Blocking socket route through a private ticket and a worker thread.
					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_CLDF_getCurrentKey(this, handle, key,
							trpc_nbticket, trpc_use_backwards)).start();
					trpc_nbticket.block();
					trpc_nbticket.cancel();
					double[] trpc_progress = new double[1];
					int[] trpc_bytes_written = new int[1];
					int[] trpc_return_code = new int[1];
					trpc_nbticket.check_progress(trpc_progress,
							trpc_bytes_written, trpc_return_code);
					trpc_nbticket = null;
					return_code = trpc_return_code[0];
				}
			} else {
				// Queued route: return 0, and the result and key contents arrive later.
				return_code = 0;
				ticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLDF_getCurrentKey trpc_nbfunction = new trpc_nonblocking_CLDF_getCurrentKey(
						this, handle, key, ticket, trpc_use_backwards);
				handle.server_handle.addFunction(trpc_nbfunction);
				trpc_nbfunction = null;
			}
		}
		return return_code;
	}

	/**
	 * Blocking CLDF_setCurrentKey. Unlike getCurrentKey, the key's bytes are sent, followed by the
	 * secure handle, and the reply is only the int32 result.
	 */
	public int trpc_blocking_CLDF_setCurrentKey(HarmonySessionHandle handle,
			byte[] key, HarmonyNBTicket nb_ticket) {

		int num_bytes;
		int input_size = 0;
		int input_position = 0;
		int output_buffer_size = 0;
		int output_buffer_position = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_code = 0;
		int trpc_pre_error = 0;

		// Local used for the lock and for the encryption helpers.
		HarmonyServerHandle serverHandle = handle.server_handle;

		// Lookup strings; client_fp_minor is also sent when the cache is not 1.
		String client_fp_major = "702a5ae05a7a2ac0e21c23a40074c3e3";
		String client_fp_minor = "eb8f67620e1e9dc30a21282e15f5c51a";

		/* look up the fingerprint once; 0 makes the call fail with -99 */
		if (trpc_blocking_CLDF_setCurrentKey_fingerprint == -1 && handle != null && handle.server_handle != null) {
			// Lookup runs only while the cache is -1 and the session has a server handle.
			trpc_blocking_CLDF_setCurrentKey_fingerprint = handle.server_handle
					.trpc_client_fingerprint_lookup(client_fp_major, client_fp_minor);
		}

		// 0 returns -99; -2 is reset to -1 for a later retry.
		switch (trpc_blocking_CLDF_setCurrentKey_fingerprint) {
		case 0:
			return -99;
		case -2:
			trpc_blocking_CLDF_setCurrentKey_fingerprint = -1;
		}

		if (handle.server_handle == null)
			return return_code;

		/*
		 * The following synchronized statement is needed if more than one
		 * thread will be using the same handle.
		 */

		synchronized (serverHandle.fish_state_mutex) {
		/* get the fish counter */
		long fish_counter = EFRPCUtility.getFishCounter(serverHandle);
		int trpc_version = handle.server_handle.trpc_version;
		int trpc_encrypt = handle.server_handle.encrypt;
		boolean trpc_zero_terminator = handle.server_handle.zero_terminator;
		num_bytes = 0;

		/* space for the secure handle */
		num_bytes+= 4;
		// The secure handle section: 4 bytes.
		input_size = num_bytes;

		/* Now marshall the function params */
		num_bytes = 0;
		num_bytes+= 1;
		// A present key adds its bytestrlen plus one terminator byte. Example: key "abc" gives 4 +
		// 1 + 3 + 1 = 9 bytes.
		if (key != null) {
			{num_bytes += (EFRPCUtility.bytestrlen(key))+1;}
		}
		input_size += num_bytes;
		if (input_size > 0) {
			input_buffer = new byte[input_size];
		}

		// Marker 0 for a missing key, 16 for a present one, followed by the string.
		if (key == null) {
			input_buffer[input_position++] = 0;
		} else {
			input_buffer[input_position++] = 16;
			// Only the bytes before bytestrlen are copied; the terminator is written separately
			// below.
			int num_bytes_str_bytes = EFRPCUtility.bytestrlen(key);
			System.arraycopy(key, 0, input_buffer, (input_position),
					num_bytes_str_bytes);
			/*
			 * From protocol version 10 the string and its terminator are
			 * encrypted when the server's encrypt flag is set
			 */
			if (trpc_version >= 10 && trpc_encrypt == 1) {
				// Terminator written before encryption, so it is encrypted along with the string
				// bytes.
				input_buffer[input_position + num_bytes_str_bytes] = 0;
				for (int j = input_position; j < (input_position
						+ num_bytes_str_bytes + 1); j++) {
					input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j],
							serverHandle);
				}
				input_position += (num_bytes_str_bytes + 1);
			} else {
				input_position += num_bytes_str_bytes;
				input_buffer[input_position++] = 0;
			}
		}

		// The secure handle comes after the key: for "abc", bytes 5 to 8.
		EFRPCUtility.int32ToBuffer(input_buffer, input_position,
				handle.secure_handle, trpc_version, serverHandle,
				trpc_encrypt);
		input_position += 4;

		/* checking to make sure your buffer got filled correctly */
		if (input_position != input_size)
			System.err.println("CLDF_setCurrentKey: ERROR: "
					+ "input_index " + input_position + " != "
					+ "input_length " + input_size);

		int[] trpc_error_code = new int[1];
		trpc_error_code[0] = 0;

		// trpc_pre_error stays 0 here.
		if (trpc_pre_error != 0) {
			trpc_error_code[0] = -89;
			output_buffer = null;
		}
		/* Check to make sure the socket is not null */
		if (handle.server_handle.m_socket == null) {
			trpc_error_code[0] = -88;
			output_buffer = null;
		}
		/* call the trpc_call from the socket */
		if (trpc_error_code[0] == 0) {
			// "match" when the cache is 1, otherwise client_fp_minor.
			if (trpc_blocking_CLDF_setCurrentKey_fingerprint == 1) {
				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_setCurrentKey",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								"match",
								nb_ticket);
			} else {

				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_setCurrentKey",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								client_fp_minor,
								nb_ticket);
			}
		}

		// No reply and no error becomes -1030.
		if (output_buffer != null) {
			output_buffer_size = output_buffer.length;
		} else {
			if (trpc_error_code[0] >= 0)
				trpc_error_code[0] = -1030; // error code to indicate that no
												// data has been moved from the
												// socket to the buffer
		}

		if (trpc_error_code[0] < 0)
			output_buffer_size = trpc_error_code[0];

		// The reply holds only the int32 result.
		if (output_buffer_size >= 0) {
			/* Marshall the return result back */
			return_code = EFRPCUtility.bufferToint32(output_buffer,
					output_buffer_position, trpc_version, serverHandle,
					trpc_encrypt);
			// A reply of any length other than 4 yields -3.
			output_buffer_position += 4;

			/*
			 * check the output_buffer array to see if it is exhausted, if it is
			 * not, then there was an error
			 */
			if (output_buffer_position != output_buffer_size) {
				System.err.println("CLDF_setCurrentKey: ERROR: "
						+ "output_index " + output_buffer_position
						+ " != " + "output_length " + output_buffer_size);
				return_code = -3;
			}
		}
		} // Sync block fish_state_mutex ends here
		return return_code;
	}
	/**
	 * Fingerprint cache for CLDF_setCurrentKey.
	 */
	private int trpc_blocking_CLDF_setCurrentKey_fingerprint = -1;

	/*
	 * Static class that allows the CLDF_setCurrentKey() to be performed
	 * asynchronously.
	 */
	public static class trpc_nonblocking_CLDF_setCurrentKey extends Thread {
		/* input variables */
		HarmonySessionHandle handle;

		/**
		 * The key bytes that the worker sends. They are read when the worker runs, not when it is
		 * built.
		 */
		byte[] key;

		/* null flag, kept at 0 */
		int key_is_null;

		/* ticket to track progress and error state */
		HarmonyNBTicket nbticket;
		/* 1 sends the request through the bridge */
		int trpc_use_backwards;

		private final HarmonyCLDF owner;

		/*
		 * parameters correspond to the input variables discussed above and
		 * output variables
		 */
		public trpc_nonblocking_CLDF_setCurrentKey(HarmonyCLDF owner,
				HarmonySessionHandle handle, byte[] key,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_CLDF_setCurrentKey_thread");
			this.owner = owner;
			key_is_null = 0;
			this.handle = handle;
			this.key = key;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/* frees the member variables */
		public void free() {
			handle = null;
			key = null;
			nbticket = null;
		}

		/* run the call in this thread */
		public void run() {
			int trpc_error_code = 0;
			if (trpc_use_backwards == 0) {
				trpc_error_code = owner.trpc_blocking_CLDF_setCurrentKey(
						handle, key, nbticket);
			} else {
				BridgeCLDF bridge = new BridgeCLDF();
				trpc_error_code = bridge.setCurrentKey(handle, key, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(trpc_error_code);
			free();
		}
	}

	/**
	 * Entry point for CLDF_setCurrentKey, with the same three routes as the other entry methods.
	 */
	public int setCurrentKey(HarmonySessionHandle handle, byte[] key,
			HarmonyNBTicket ticket) {
		int return_code;
		int trpc_use_backwards = 0;
		int trpc_use_worker = 0;
		int trpc_ignore_this = 0;
		int i;
		return_code = 0;
		if (handle.server_handle != null && handle.server_handle.backwards) {
			trpc_use_backwards = 1;
		}
		if (!(trpc_use_worker == 1 && trpc_use_backwards == 0)) {
			if (ticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeCLDF bridge = new BridgeCLDF();
					return_code = bridge.setCurrentKey(handle, key, ticket);
				} else {
					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_CLDF_setCurrentKey(this, handle, key,
							trpc_nbticket, trpc_use_backwards)).start();
					trpc_nbticket.block();
					trpc_nbticket.cancel();
					double[] trpc_progress = new double[1];
					int[] trpc_bytes_written = new int[1];
					int[] trpc_return_code = new int[1];
					trpc_nbticket.check_progress(trpc_progress,
							trpc_bytes_written, trpc_return_code);
					trpc_nbticket = null;
					return_code = trpc_return_code[0];
				}
			} else {
				return_code = 0;
				ticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLDF_setCurrentKey trpc_nbfunction = new trpc_nonblocking_CLDF_setCurrentKey(
						this, handle, key, ticket, trpc_use_backwards);
				handle.server_handle.addFunction(trpc_nbfunction);
				trpc_nbfunction = null;
			}
		}
		return return_code;
	}

	/**
	 * Blocking CLDF_getDefaultValue. The request is a marker saying whether the caller gave a
	 * holder, plus the secure handle. The reply's string is placed in value[0].
	 */
	public int trpc_blocking_CLDF_getDefaultValue(HarmonySessionHandle handle,
			byte[][] value, HarmonyNBTicket nb_ticket) {

		int num_bytes;
		int input_size = 0;
		int input_position = 0;
		int output_buffer_size = 0;
		int output_buffer_position = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_code = 0;
		int trpc_pre_error = 0;

		// Local used for the lock and for the encoding helpers.
		HarmonyServerHandle serverHandle = handle.server_handle;

		String client_fp_major = "f3987cf3e775bcd74559154fed172fe3";
		String client_fp_minor = "ad7e6807386aca86620f8d0a51748c58";

		/* look up the fingerprint once; 0 makes the call fail with -99 */
		if (trpc_blocking_CLDF_getDefaultValue_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_CLDF_getDefaultValue_fingerprint = handle.server_handle
					.trpc_client_fingerprint_lookup(client_fp_major, client_fp_minor);
		}

		switch (trpc_blocking_CLDF_getDefaultValue_fingerprint) {
		case 0:
			return -99;
		case -2:
			trpc_blocking_CLDF_getDefaultValue_fingerprint = -1;
		}

		if (handle.server_handle == null)
			return return_code;

		/*
		 * The following synchronized statement is needed if more than one
		 * thread will be using the same handle.
		 */

		synchronized (serverHandle.fish_state_mutex) {
		/* get the fish counter */
		long fish_counter = EFRPCUtility.getFishCounter(serverHandle);
		int trpc_version = handle.server_handle.trpc_version;
		int trpc_encrypt = handle.server_handle.encrypt;
		boolean trpc_zero_terminator = handle.server_handle.zero_terminator;
		num_bytes = 0;

		/* space for the secure handle */
		num_bytes+= 4;
		input_size = num_bytes;

		/* Now marshall the function params */
		num_bytes = 0;
		// Only the holder's marker byte is counted: 4 + 1 = 5 bytes in total.
		num_bytes+= 1;

		input_size += num_bytes;
		if (input_size > 0) {
			input_buffer = new byte[input_size];
		}

		// The marker shows whether the caller supplied a holder array; nothing else is sent for
		// value.
		if (value == null) {
			input_buffer[input_position++] = 0;
		} else {
			input_buffer[input_position++] = 16;
		}

		// Secure handle at bytes 1 to 4.
		EFRPCUtility.int32ToBuffer(input_buffer, input_position,
				handle.secure_handle, trpc_version, serverHandle,
				trpc_encrypt);
		input_position += 4;

		/* checking to make sure your buffer got filled correctly */
		if (input_position != input_size)
			System.err.println("CLDF_getDefaultValue: ERROR: "
					+ "input_index " + input_position + " != "
					+ "input_length " + input_size);

		int[] trpc_error_code = new int[1];
		trpc_error_code[0] = 0;

		if (trpc_pre_error != 0) {
			trpc_error_code[0] = -89;
			output_buffer = null;
		}
		/* Check to make sure the socket is not null */
		if (handle.server_handle.m_socket == null) {
			trpc_error_code[0] = -88;
			output_buffer = null;
		}
		/* call the trpc_call from the socket */
		if (trpc_error_code[0] == 0) {
			if (trpc_blocking_CLDF_getDefaultValue_fingerprint == 1) {
				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_getDefaultValue",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								"match",
								nb_ticket);
			} else {
				output_buffer = handle.server_handle.m_socket
						.trpc_call(
								"CLDF_getDefaultValue",
								input_buffer,
								trpc_error_code,
								trpc_version,
								1,
								2,
								handle.server_handle.timeout,
								0,
								fish_counter,
								client_fp_minor,
								nb_ticket);
			}
		}

		// No reply and no error becomes -1030.
		if (output_buffer != null) {
			output_buffer_size = output_buffer.length;
		} else {
			if (trpc_error_code[0] >= 0)
				trpc_error_code[0] = -1030; // error code to indicate that no
												// data has been moved from the
												// socket to the buffer
		}

		if (trpc_error_code[0] < 0)
			output_buffer_size = trpc_error_code[0];

		// Reply: int32 result, marker byte, and the string when the marker is non-zero.
		if (output_buffer_size >= 0) {
			/* Marshall the return result back */
			return_code = EFRPCUtility.bufferToint32(output_buffer,
					output_buffer_position, trpc_version, serverHandle,
					trpc_encrypt);
			output_buffer_position += 4;

			/* Now unmarshall the variables that are Out or Both */
			num_bytes = 0;
			// The marker byte is consumed in both branches, so the cursor stays in step with the
			// reply layout.
			if (value == null) {
				/* without an output array the string itself is not read */
				num_bytes += 0;
				{if (output_buffer[output_buffer_position++] == (byte) 0) {
					num_bytes = 0;
				} else {
					int[] len = new int[1];
					len[0] = 0;
					num_bytes += len[0];
				} }
			} else {
				num_bytes += 0;
				{if (output_buffer[output_buffer_position++] == (byte) 0) {
					// A 0 marker stores null in the holder, which tells the caller no value was
					// sent.
					value[0] = null;
				} else {
					int[] len = new int[1];
					len[0] = 0;
					// The holder receives a new array from bufferToString, so no buffer size is
					// required of the caller, unlike getCurrentKey.
					value[0] = EFRPCUtility.bufferToString(
							output_buffer, output_buffer_position,
							trpc_zero_terminator, trpc_version,
							serverHandle, len, trpc_encrypt);
					num_bytes += len[0];
				} } /* done with unmarshalling value */
			}

			// The cursor moves by the number of bytes the string used in the reply.
			output_buffer_position += num_bytes;
			/*
			 * check the output_buffer array to see if it is exhausted, if it is
			 * not, then there was an error
			 */
			if (output_buffer_position != output_buffer_size) {
				System.err
						.println("CLDF_getDefaultValue: ERROR: "
								+ "output_index "
								+ output_buffer_position + " != "
								+ "output_length " + output_buffer_size);
				return_code = -3;
			}
		}
		} // Sync block fish_state_mutex ends here
		return return_code;
	}
	/**
	 * Fingerprint cache for CLDF_getDefaultValue.
	 */
	private int trpc_blocking_CLDF_getDefaultValue_fingerprint = -1;

	/*
	 * Static class that allows the CLDF_getDefaultValue() to be
	 * performed asynchronously.
	 */
	public static class trpc_nonblocking_CLDF_getDefaultValue extends Thread {
		/* input variables */
		HarmonySessionHandle handle;

		/**
		 * Holder array whose element 0 the stub replaces.
		 */
		byte[][] value;

		/* null flag, kept at 0 */
		int value_is_null;

		/* ticket to track progress and error state */
		HarmonyNBTicket nbticket;
		/* 1 sends the request through the bridge */
		int trpc_use_backwards;

		private final HarmonyCLDF owner;

		/*
		 * parameters correspond to the input variables discussed above and
		 * output variables
		 */
		public trpc_nonblocking_CLDF_getDefaultValue(HarmonyCLDF owner,
				HarmonySessionHandle handle, byte[][] value,
				HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_CLDF_getDefaultValue_thread");
			this.owner = owner;
			value_is_null = 0;
			this.handle = handle;
			this.value = value;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/* frees the member variables */
		public void free() {
			handle = null;
			value = null;
			nbticket = null;
		}

		/* run the call in this thread */
		public void run() {
			// The result code goes to the ticket; the value itself lands in value[0].
			int trpc_error_code = 0;
			if (trpc_use_backwards == 0) {
				trpc_error_code = owner.trpc_blocking_CLDF_getDefaultValue(
						handle, value, nbticket);
			} else {
				BridgeCLDF bridge = new BridgeCLDF();
				trpc_error_code = bridge.getDefaultValue(handle, value,
						nbticket);
			}
			if (nbticket != null)
				nbticket.finished(trpc_error_code);
			free();
		}
	}
   /**
    * getDefaultValue() : get the default value.
    * @param handle Handle of the connection to the RPC server.
    * @param value
    *  Holder for the returned value.
    * @param ticket
    *  RPC method status and progress, and manager of non-blocking server calls.
    *  Supply a NULL as last parameter to make the call blocking.
    * @return result of the call
    */   
   public int getDefaultValue(HarmonySessionHandle handle, byte[][] value, HarmonyNBTicket ticket)
   {
      // tel_done stays 0, so the guarded block below always runs.
      int         tel_done = 0;
      int         tel_result = 0;
      int         use_backwards = 0;

      // The backwards flag is read from the session's server handle.
      if (handle.server_handle != null && handle.server_handle.backwards)
      {
         use_backwards = 1;
      }

      if (tel_done == 0)
      {
         // The null-ticket branch blocks; the other branch queues.
         if (ticket == null)
         {
            // Blocking call.
            if (use_backwards != 0)
            {
               // Bridge call on this thread with the null ticket.
               tel_result = new BridgeCLDF().getDefaultValue(handle, value, ticket);
            }
            else
            {
               // A private ticket lets the blocking route reuse the worker thread.
               HarmonyNBTicket my_ticket = new HarmonyNBTicket();
               trpc_nonblocking_CLDF_getDefaultValue thread = new trpc_nonblocking_CLDF_getDefaultValue(this, handle, value, my_ticket, use_backwards);
               thread.start();
               my_ticket.block();
               my_ticket.cancel();
               thread = null;

               // Blocking call.
               double[] progress = new double[1];
               int[] method_status = new int[1];
               int[] user_state = new int[1];
               // The third array, here named user_state, receives the code the worker passed to
               // finished.
               my_ticket.check_progress(progress, method_status, user_state);

               // done - cleanup.
               my_ticket = null;

               // Returned as the call's result.
               tel_result = user_state[0];
            }
         }
         else
         {
            // Non-blocking call.
            tel_result = 0;
            // Ticket tied to the server handle before queuing.
            ticket.server_handle = handle.server_handle;
            trpc_nonblocking_CLDF_getDefaultValue thread = new trpc_nonblocking_CLDF_getDefaultValue(this, handle, value, ticket, use_backwards);
            // The worker is queued on the server handle; the result is delivered through the
            // caller's ticket.
            handle.server_handle.addFunction(thread);
            thread = null;
         }
      }
      return tel_result;
   }

   /**
    * Fingerprint cache for CLDF_setDefaultValue.
    */
   private int trpc_blocking_CLDF_setDefaultValue_fingerprint = -1;
   /**
    * Blocking CLDF_setDefaultValue. It sends the value string and the secure handle and gets back
    * only the int32 result.
    */
   public int trpc_blocking_CLDF_setDefaultValue(HarmonySessionHandle handle, byte[] value, HarmonyNBTicket ticket)
   {
      int        trpc_version = 0;
      int         encrypt = 0;
      boolean      zero_terminator = false;
      int          index;
      int          length;
      byte[]       buffer = null;
      byte[]       out_buffer = null;
      int[]      error = new int[1];
      int          result = 0;
      // text_irp_cancelled stays 0, so the -89 branch below is not taken.
      int          text_irp_cancelled = 0;

      String my_function_name = "CLDF_setDefaultValue";
      // Work out the fingerprint
      String FUNCTION_HASH = "391af80b71192da50dbc1f2c119b4c98";
      // PROTOTYPE_HASH is sent with the request whenever the cache is not 1.
      String PROTOTYPE_HASH = "34feb3638f8dc66667e5c2d88dfd7832";
      // Lookup runs only while the cache is -1 and the handle and its server handle are present.
      if (this.trpc_blocking_CLDF_setDefaultValue_fingerprint == -1 && handle != null && handle.server_handle != null)
      {
         this.trpc_blocking_CLDF_setDefaultValue_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(FUNCTION_HASH, PROTOTYPE_HASH);
      }
      // A 0 cache returns -99 before any lock is taken.
      if (this.trpc_blocking_CLDF_setDefaultValue_fingerprint == 0)
      {
         return -99;
      }
      // -2 means the lookup is repeated on the next call.
      if (this.trpc_blocking_CLDF_setDefaultValue_fingerprint == -2)
      {
         // reset so the lookup is retried on the next call
         this.trpc_blocking_CLDF_setDefaultValue_fingerprint = -1;
      }

      // No server handle: return 0 without sending.
      if (handle.server_handle == null)
      {
         return 0;
      }
      // The local server handle is used for the lock and the encryption helpers.
      HarmonyServerHandle server_handle = handle.server_handle;

      // Encoding and the call run under the connection's lock.
      synchronized(server_handle.fish_state_mutex)
      {
         long     fish_counter = EFRPCUtility.getFishCounter(server_handle);
      
         trpc_version = handle.server_handle.trpc_version;
         encrypt = handle.server_handle.encrypt;
         zero_terminator = handle.server_handle.zero_terminator;

         /*
          * Allocate the input buffer.
          */

         index = 0;
      
         // 4 for the secure handle and 1 for the value marker.
         length = 4 + 1;

         // A present value adds its length plus a terminator. Example: "on" gives 5 + 3 = 8 bytes.
         if (value != null)
         {
            length += 0 + (EFRPCUtility.bytestrlen(value) + 1);
         }

         length += 0;

         // length is at least 5, so the buffer is always allocated.
         if (length > 0)
         {
            buffer = new byte[length];
         }
         /*
          * Compose the input buffer.
          */

         if (value == null)
         {
            buffer[index++] = 0;
         }
         else
         {
            // Marker 16, then the string bytes starting at index 1.
            buffer[index++] = 16;
   
            // Copies only bytestrlen bytes; the terminator comes after.
            int len = EFRPCUtility.bytestrlen(value);
            System.arraycopy(value, 0, buffer, index, len);

            //Fish10 encrypt
            if (trpc_version >= 10 && encrypt == 1) {
               // From version 10 with encrypt set to 1, the terminator is written and then
               // encrypted together with the string.
               buffer[index+len] = 0;
               for(int k = index; k < index+len+1; k++)
               {
                    buffer[k] = EFRPCUtility.encryptByte(buffer[k], server_handle);
               }
               index += (len+1);
            } else {
               index += len;
               buffer[index++] = 0;
            }
         }

         // The secure handle follows the value string.
         EFRPCUtility.int32ToBuffer(buffer, index, handle.secure_handle, trpc_version, server_handle, encrypt);
         index += 4;

         // A sizing mismatch is only printed; the request is still sent.
         if (index != length)
         {
            System.err.println("CLDF_setDefaultValue: ERROR: input_index "+index+" != input_length "+length);
         }

      
         /*
          * Call the trpc server. blocking
          */

         error[0] = 0;
         // This guard never triggers here, since text_irp_cancelled stays 0.
         if (text_irp_cancelled != 0)
         {
            error[0] = -89;
            out_buffer = null;
         }
         // No socket gives -88 and no call.
         if (handle.server_handle.m_socket == null)
         {
            error[0] = -88;
            out_buffer = null;
         }
         if (error[0] == 0)
         {
            // "match" when the cache is 1, otherwise PROTOTYPE_HASH.
            if (this.trpc_blocking_CLDF_setDefaultValue_fingerprint == 1)
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
            }
            else
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, PROTOTYPE_HASH, ticket);
            }
         }
         // length is reused: after the call it holds the reply length, or the negative status.
         if (out_buffer != null)
         {
            length = out_buffer.length;
         }
         else
         {
            if (error[0] >= 0)
            {
               error[0] = -1030;
            }
         }
         // A negative status stops the parse.
         if (error[0] < 0)
         {
            length = error[0];
         }
      
         // The reply must be exactly the 4-byte result.
         if (length >= 0)
         {
            /*
             * Parse the result buffer.
             */
            index = 0;
      
            /* The real return value is stored in the first 4 bytes of the buffer */
            result = EFRPCUtility.bufferToint32(out_buffer, index, trpc_version, server_handle, encrypt);
            // Cursor past the result; any other reply length gives -3.
            index += 4;
      
            // A 6-byte reply, for example, leaves index at 4 and returns -3.
            if (index != length)
            {
               System.err.println("CLDF_setDefaultValue: ERROR: output_index "+index+" != output_length "+length);
               result = -3;
            }
         }
      }
      return result;
   }
   
   /**
    * Worker for CLDF_setDefaultValue, keeping the value bytes until run sends them.
    */
   public static class trpc_nonblocking_CLDF_setDefaultValue extends Thread
   {
      /**
       * Fields are filled by the constructor and cleared by free after run.
       */
      HarmonySessionHandle handle;
      byte[]   value;
      int   value_is_null;
      HarmonyNBTicket nbticket;
      int      trpc_use_backwards;
      /**
       * Named cldf rather than owner, but it plays the same role: its setDefaultValue cache is the
       * one used.
       */
      private final HarmonyCLDF cldf;

      /**
       * Drops the references after the result has been reported.
       */
      public void free()
      {
         this.handle = null;

         this.value = null;
         this.nbticket = null;
      }

      /**
       * value is kept as the caller's array, not copied.
       */
      public trpc_nonblocking_CLDF_setDefaultValue(HarmonyCLDF cldf, HarmonySessionHandle handle, byte[] value, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_CLDF_setDefaultValue_thread");
         this.cldf = cldf;
         this.value_is_null = 0;
         this.handle = handle;
         this.value = value;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }

      /**
       * The socket stub or the bridge, then finished, then free.
       */
      public void run()
      {
            int retval=0;
            
            // 0 means socket stub, otherwise BridgeCLDF.
            if (this.trpc_use_backwards == 0)
            {
               retval = this.cldf.trpc_blocking_CLDF_setDefaultValue(this.handle, this.value, this.nbticket);
            }
            else
            {
               retval = (new BridgeCLDF()).setDefaultValue(this.handle, this.value, this.nbticket);
            }
            // The ticket receives the code before free clears it.
            if (this.nbticket != null)
            {
               this.nbticket.finished(retval);
            }
            // free is the last step, so a worker object kept around holds no arguments.
            this.free();
      }
   }

   /**
    * Entry point for CLDF_setDefaultValue, with the same three routes as getDefaultValue.
    */
   public int setDefaultValue(HarmonySessionHandle handle, byte[] value, HarmonyNBTicket ticket)
   {
      int         tel_done = 0;
      int         tel_result = 0;
      int         use_backwards = 0;

      // Backwards flag from the session's server handle.
      if (handle.server_handle != null && handle.server_handle.backwards)
      {
         use_backwards = 1;
      }

      if (tel_done == 0)
      {
         // No ticket: blocking route.
         if (ticket == null)
         {
            // Blocking call.
            if (use_backwards != 0)
            {
               // Direct bridge call on the calling thread.
               tel_result = new BridgeCLDF().setDefaultValue(handle, value, ticket);
            }
            else
            {
               // Blocking socket route through a worker thread and a private ticket.
               HarmonyNBTicket my_ticket = new HarmonyNBTicket();
               trpc_nonblocking_CLDF_setDefaultValue thread = new trpc_nonblocking_CLDF_setDefaultValue(this, handle, value, my_ticket, use_backwards);
               thread.start();
               my_ticket.block();
               my_ticket.cancel();
               thread = null;

               // Blocking call.
               double[] progress = new double[1];
               int[] method_status = new int[1];
               int[] user_state = new int[1];
               my_ticket.check_progress(progress, method_status, user_state);

               // done - cleanup.
               my_ticket = null;

               // The worker's code from the third check_progress array.
               tel_result = user_state[0];
            }
         }
         else
         {
            // Non-blocking call.
            tel_result = 0;
            // Queued route: tie the ticket to the server handle, then queue.
            ticket.server_handle = handle.server_handle;
            trpc_nonblocking_CLDF_setDefaultValue thread = new trpc_nonblocking_CLDF_setDefaultValue(this, handle, value, ticket, use_backwards);
            handle.server_handle.addFunction(thread);
            thread = null;
         }
      }
      return tel_result;
   }

   /**
    * Fingerprint cache for CLDF_setNextKey.
    */
   private int trpc_blocking_CLDF_setNextKey_fingerprint = -1;
   /**
    * Blocking CLDF_setNextKey. The request and the reply are each a single int32: the secure
    * handle out, the result back.
    */
   public int trpc_blocking_CLDF_setNextKey(HarmonySessionHandle handle, HarmonyNBTicket ticket)
   {
      int        trpc_version = 0;
      int         encrypt = 0;
      boolean      zero_terminator = false;
      int          index;
      int          length;
      byte[]       buffer = null;
      byte[]       out_buffer = null;
      int[]      error = new int[1];
      int          result = 0;
      // text_irp_cancelled stays 0 in this method.
      int          text_irp_cancelled = 0;

      String my_function_name = "CLDF_setNextKey";
      // Work out the fingerprint
      String FUNCTION_HASH = "4057ae6c8e20a97fe648d2248d814627";
      // PROTOTYPE_HASH is sent when the cache is not 1.
      String PROTOTYPE_HASH = "5d65d73574f6b1b4d0adbd811ec9ba1b";
      // Lookup while the cache is -1 and the handle and its server handle are present.
      if (this.trpc_blocking_CLDF_setNextKey_fingerprint == -1 && handle != null && handle.server_handle != null)
      {
         this.trpc_blocking_CLDF_setNextKey_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(FUNCTION_HASH, PROTOTYPE_HASH);
      }
      if (this.trpc_blocking_CLDF_setNextKey_fingerprint == 0)
      {
         return -99;
      }
      if (this.trpc_blocking_CLDF_setNextKey_fingerprint == -2)
      {
         // reset so the lookup is retried on the next call
         this.trpc_blocking_CLDF_setNextKey_fingerprint = -1;
      }

      // No server handle: return 0.
      if (handle.server_handle == null)
      {
         return 0;
      }
      HarmonyServerHandle server_handle = handle.server_handle;

      synchronized(server_handle.fish_state_mutex)
      {
         long     fish_counter = EFRPCUtility.getFishCounter(server_handle);
      
         trpc_version = handle.server_handle.trpc_version;
         encrypt = handle.server_handle.encrypt;
         zero_terminator = handle.server_handle.zero_terminator;

         /*
          * Allocate the input buffer.
          */

         index = 0;
      
         // The request is just the 4-byte secure handle.
         length = 4 + 0;

         if (length > 0)
         {
            buffer = new byte[length];
         }
         /*
          * Compose the input buffer.
          */


         EFRPCUtility.int32ToBuffer(buffer, index, handle.secure_handle, trpc_version, server_handle, encrypt);
         // index ends at 4, which equals length.
         index += 4;

         if (index != length)
         {
            System.err.println("CLDF_setNextKey: ERROR: input_index "+index+" != input_length "+length);
         }

      
         /*
          * Call the trpc server. blocking
          */

         error[0] = 0;
         // Never taken here; only the socket check can block the call.
         if (text_irp_cancelled != 0)
         {
            error[0] = -89;
            out_buffer = null;
         }
         if (handle.server_handle.m_socket == null)
         {
            error[0] = -88;
            out_buffer = null;
         }
         // Call made only while the status is still 0.
         if (error[0] == 0)
         {
            if (this.trpc_blocking_CLDF_setNextKey_fingerprint == 1)
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
            }
            else
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, PROTOTYPE_HASH, ticket);
            }
         }
         // The reply length replaces length; a null reply with no error becomes -1030.
         if (out_buffer != null)
         {
            length = out_buffer.length;
         }
         else
         {
            if (error[0] >= 0)
            {
               error[0] = -1030;
            }
         }
         if (error[0] < 0)
         {
            length = error[0];
         }
      
         // The reply must be exactly 4 bytes, the result.
         if (length >= 0)
         {
            /*
             * Parse the result buffer.
             */
            index = 0;
      
            /* The real return value is stored in the first 4 bytes of the buffer */
            result = EFRPCUtility.bufferToint32(out_buffer, index, trpc_version, server_handle, encrypt);
            index += 4;
      
            // Any other reply length makes the result -3.
            if (index != length)
            {
               System.err.println("CLDF_setNextKey: ERROR: output_index "+index+" != output_length "+length);
               result = -3;
            }
         }
      }
      return result;
   }
   
   /**
    * Worker for CLDF_setNextKey; it carries only the handle and the ticket.
    */
   public static class trpc_nonblocking_CLDF_setNextKey extends Thread
   {
      HarmonySessionHandle handle;
      HarmonyNBTicket nbticket;
      int      trpc_use_backwards;
      private final HarmonyCLDF cldf;

      /**
       * Clears both references after run.
       */
      public void free()
      {
         this.handle = null;

         this.nbticket = null;
      }

      public trpc_nonblocking_CLDF_setNextKey(HarmonyCLDF cldf, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_CLDF_setNextKey_thread");
         this.cldf = cldf;
         this.handle = handle;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }

      /**
       * Reports the stub's or the bridge's code, then frees.
       */
      public void run()
      {
            int retval=0;
            
            if (this.trpc_use_backwards == 0)
            {
               retval = this.cldf.trpc_blocking_CLDF_setNextKey(this.handle, this.nbticket);
            }
            else
            {
               retval = (new BridgeCLDF()).setNextKey(this.handle, this.nbticket);
            }
            if (this.nbticket != null)
            {
               this.nbticket.finished(retval);
            }
            this.free();
      }
   }

   /**
    * Entry point for CLDF_setNextKey: bridge, blocking worker, or queued worker.
    */
   public int setNextKey(HarmonySessionHandle handle, HarmonyNBTicket ticket)
   {
      int         tel_done = 0;
      int         tel_result = 0;
      int         use_backwards = 0;

      // Backwards flag from the session's server handle.
      if (handle.server_handle != null && handle.server_handle.backwards)
      {
         use_backwards = 1;
      }

      if (tel_done == 0)
      {
         if (ticket == null)
         {
            // Blocking call.
            if (use_backwards != 0)
            {
               tel_result = new BridgeCLDF().setNextKey(handle, ticket);
            }
            else
            {
               // Blocking route: private ticket, start the worker, wait, then read the code.
               HarmonyNBTicket my_ticket = new HarmonyNBTicket();
               trpc_nonblocking_CLDF_setNextKey thread = new trpc_nonblocking_CLDF_setNextKey(this, handle, my_ticket, use_backwards);
               thread.start();
               my_ticket.block();
               my_ticket.cancel();
               thread = null;

               // Blocking call.
               double[] progress = new double[1];
               int[] method_status = new int[1];
               int[] user_state = new int[1];
               my_ticket.check_progress(progress, method_status, user_state);

               // done - cleanup.
               my_ticket = null;

               tel_result = user_state[0];
            }
         }
         else
         {
            // Non-blocking call.
            tel_result = 0;
            // Queued route returns 0 after scheduling the worker.
            ticket.server_handle = handle.server_handle;
            trpc_nonblocking_CLDF_setNextKey thread = new trpc_nonblocking_CLDF_setNextKey(this, handle, ticket, use_backwards);
            handle.server_handle.addFunction(thread);
            thread = null;
         }
      }
      return tel_result;
   }

   /**
    * Fingerprint cache for CLDF_getNextValue.
    */
   private int trpc_blocking_CLDF_getNextValue_fingerprint = -1;
   /**
    * Blocking CLDF_getNextValue. It sends a holder marker and the secure handle and puts the
    * reply's string, if any, into value[0].
    */
   public int trpc_blocking_CLDF_getNextValue(HarmonySessionHandle handle, byte[][] value, HarmonyNBTicket ticket)
   {
      int        trpc_version = 0;
      int         encrypt = 0;
      boolean      zero_terminator = false;
      int          index;
      int          length;
      byte[]       buffer = null;
      byte[]       out_buffer = null;
      int[]      error = new int[1];
      int          result = 0;
      int          text_irp_cancelled = 0;

      String my_function_name = "CLDF_getNextValue";
      // Work out the fingerprint
      String FUNCTION_HASH = "74d164bb49b485ddbf8879b9e33957b7";
      // PROTOTYPE_HASH is sent when the cache is not 1.
      String PROTOTYPE_HASH = "219fa037790e1f339834721b95e5f9fb";
      if (this.trpc_blocking_CLDF_getNextValue_fingerprint == -1 && handle != null && handle.server_handle != null)
      {
         this.trpc_blocking_CLDF_getNextValue_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(FUNCTION_HASH, PROTOTYPE_HASH);
      }
      if (this.trpc_blocking_CLDF_getNextValue_fingerprint == 0)
      {
         return -99;
      }
      if (this.trpc_blocking_CLDF_getNextValue_fingerprint == -2)
      {
         // reset so the lookup is retried on the next call
         this.trpc_blocking_CLDF_getNextValue_fingerprint = -1;
      }

      if (handle.server_handle == null)
      {
         return 0;
      }
      HarmonyServerHandle server_handle = handle.server_handle;

      synchronized(server_handle.fish_state_mutex)
      {
         long     fish_counter = EFRPCUtility.getFishCounter(server_handle);
      
         trpc_version = handle.server_handle.trpc_version;
         encrypt = handle.server_handle.encrypt;
         zero_terminator = handle.server_handle.zero_terminator;

         /*
          * Allocate the input buffer.
          */

         index = 0;
      
         // 4 for the secure handle plus 1 for the holder marker, 5 bytes in all.
         length = 4 + 1;

         length += 0;

         if (length > 0)
         {
            buffer = new byte[length];
         }
         /*
          * Compose the input buffer.
          */

         if (value == null)
         {
            // A null holder sends marker 0, a supplied holder sends 16; the string itself travels
            // only in the reply.
            buffer[index++] = 0;
         }
         else
         {
            buffer[index++] = 16;
         }

         // Secure handle at bytes 1 to 4.
         EFRPCUtility.int32ToBuffer(buffer, index, handle.secure_handle, trpc_version, server_handle, encrypt);
         index += 4;

         if (index != length)
         {
            System.err.println("CLDF_getNextValue: ERROR: input_index "+index+" != input_length "+length);
         }

      
         /*
          * Call the trpc server. blocking
          */

         error[0] = 0;
         if (text_irp_cancelled != 0)
         {
            error[0] = -89;
            out_buffer = null;
         }
         if (handle.server_handle.m_socket == null)
         {
            error[0] = -88;
            out_buffer = null;
         }
         // "match" or PROTOTYPE_HASH, following the cache.
         if (error[0] == 0)
         {
            if (this.trpc_blocking_CLDF_getNextValue_fingerprint == 1)
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
            }
            else
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, PROTOTYPE_HASH, ticket);
            }
         }
         // No reply and no error becomes -1030.
         if (out_buffer != null)
         {
            length = out_buffer.length;
         }
         else
         {
            if (error[0] >= 0)
            {
               error[0] = -1030;
            }
         }
         if (error[0] < 0)
         {
            length = error[0];
         }
      
         // Reply: int32 result, marker byte, and the encoded string when the marker is non-zero.
         if (length >= 0)
         {
            /*
             * Parse the result buffer.
             */
            index = 0;
      
            /* The real return value is stored in the first 4 bytes of the buffer */
            result = EFRPCUtility.bufferToint32(out_buffer, index, trpc_version, server_handle, encrypt);
            index += 4;

            // With a holder, the marker decides between storing null and decoding the string.
            if (value != null)
            {
               // The marker is consumed as it is tested, moving the cursor to the string.
               if (out_buffer[index++] == 0)
               {
                  value[0] = null;
               }
               else
               {
                  // strlen receives the reply bytes used by the string, and the cursor moves by
                  // that amount.
                  int[] strlen = new int[1];
                  value[0] = EFRPCUtility.bufferToString(out_buffer, index, zero_terminator, trpc_version, server_handle, strlen, encrypt);
                  index += strlen[0];
               }
            }
            else if (out_buffer[index++] != 0)
            {
               // Without a holder the marker is still consumed so the cursor stays at the right
               // place.
               int[]  strlen = new int[1];
               index += strlen[0];
            }
      
            // A cursor that does not land on the reply length makes the result -3.
            if (index != length)
            {
               System.err.println("CLDF_getNextValue: ERROR: output_index "+index+" != output_length "+length);
               result = -3;
            }
         }
      }
      return result;
   }
   
   /**
    * Worker for CLDF_getNextValue; it keeps the holder array that the stub fills.
    */
   public static class trpc_nonblocking_CLDF_getNextValue extends Thread
   {
      HarmonySessionHandle handle;
      /**
       * Element 0 is replaced by the stub with the decoded string or null.
       */
      byte[][] value;
      int   value_is_null;
      HarmonyNBTicket nbticket;
      int      trpc_use_backwards;
      private final HarmonyCLDF cldf;

      public void free()
      {
         this.handle = null;

         this.value = null;
         this.nbticket = null;
      }

      public trpc_nonblocking_CLDF_getNextValue(HarmonyCLDF cldf, HarmonySessionHandle handle, byte[][] value, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_CLDF_getNextValue_thread");
         this.cldf = cldf;
         this.value_is_null = 0;
         this.handle = handle;
         this.value = value;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }

      /**
       * Runs the stub or the bridge, reports to the ticket, then frees.
       */
      public void run()
      {
            int retval=0;
            
            if (this.trpc_use_backwards == 0)
            {
               retval = this.cldf.trpc_blocking_CLDF_getNextValue(this.handle, this.value, this.nbticket);
            }
            else
            {
               retval = (new BridgeCLDF()).getNextValue(this.handle, this.value, this.nbticket);
            }
            if (this.nbticket != null)
            {
               this.nbticket.finished(retval);
            }
            this.free();
      }
   }

   /**
    * Entry point for CLDF_getNextValue. On the queued route value[0] is set only once the worker
    * has run.
    */
   public int getNextValue(HarmonySessionHandle handle, byte[][] value, HarmonyNBTicket ticket)
   {
      int         tel_done = 0;
      int         tel_result = 0;
      int         use_backwards = 0;

      if (handle.server_handle != null && handle.server_handle.backwards)
      {
         use_backwards = 1;
      }

      if (tel_done == 0)
      {
         if (ticket == null)
         {
            // Blocking call.
            if (use_backwards != 0)
            {
               // Bridge on this thread with the null ticket.
               tel_result = new BridgeCLDF().getNextValue(handle, value, ticket);
            }
            else
            {
               // Blocking socket route through a private ticket.
               HarmonyNBTicket my_ticket = new HarmonyNBTicket();
               trpc_nonblocking_CLDF_getNextValue thread = new trpc_nonblocking_CLDF_getNextValue(this, handle, value, my_ticket, use_backwards);
               thread.start();
               my_ticket.block();
               my_ticket.cancel();
               thread = null;

               // Blocking call.
               double[] progress = new double[1];
               int[] method_status = new int[1];
               int[] user_state = new int[1];
               my_ticket.check_progress(progress, method_status, user_state);

               // done - cleanup.
               my_ticket = null;

               tel_result = user_state[0];
            }
         }
         else
         {
            // Non-blocking call.
            tel_result = 0;
            // Queued route: ticket tied to the server handle, worker handed to addFunction.
            ticket.server_handle = handle.server_handle;
            trpc_nonblocking_CLDF_getNextValue thread = new trpc_nonblocking_CLDF_getNextValue(this, handle, value, ticket, use_backwards);
            handle.server_handle.addFunction(thread);
            thread = null;
         }
      }
      return tel_result;
   }

	/**
	 * Fingerprint cache for CLDF_setCurrentKey_getDefaultValue.
	 */
	private int trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint = -1;
	/**
	 * Blocking CLDF_setCurrentKey_getDefaultValue. It sends a holder marker for value, then the
	 * key string, then the secure handle, and puts the default value string from the reply into
	 * value[0]. In one round trip it sends the key string and reads back a value string.
	 */
	public int trpc_blocking_CLDF_setCurrentKey_getDefaultValue(HarmonySessionHandle handle, byte[] key, byte[][] value, HarmonyNBTicket nbticket ) {
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int tmp = 0;
		// encrypt_type is declared but not read in this method.
		int encrypt_type = 16;
		// string_array_is_null stays 0, so the -89 branch below is not taken.
		int string_array_is_null = 0;
		// Local used for the lock and the encryption helpers.
		HarmonyServerHandle server_handle = handle.server_handle;

		// sig_one and sig_two go to the lookup; the literal sent with the request is the same text
		// as sig_two.
		String sig_one = "dddd5ca3c9c08e09b62bf8db3cc1386b";
		String sig_two = "b3c8c63e63cf2eee24187113bea8514f";
		/* look up the function fingerprint once. */

		if (trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(sig_one, sig_two);
		}
		// Cache 0: return -99.
		if (trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint == 0) {
			/* function unknown to peer. */
			return -99;
			}
			// Cache -2: reset to -1 so the next call looks it up again.
			if (trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint == -2) {
			trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint = -1;
		}
		/* check server handle. */
		if (handle.server_handle == null) {
			// No server handle: return the initial 0.
			return tmp;
		}
		// Encoding, the call and decoding run under the connection's lock.
		synchronized(server_handle.fish_state_mutex) {
			long input_fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;
			// The sizing totals 4 for the secure handle, 1 for the value marker, 1 for the key
			// marker, and the key string plus terminator. Example: key "k1" gives 4 + 1 + 1 + 3 =
			// 9 bytes.
			int total_input_array_len = 0;

			int input_array_len = 0;
			/* sizeof secure handle */
			total_input_array_len +=  (4) ;

			/* type of array and if it's null */
			total_input_array_len += 1 ;

			// input_array_len holds only the key's bytes and terminator, and is added to the total
			// after both markers.
			if (key != null) { input_array_len += EFRPCUtility.bytestrlen(key) + 1; };
			/* input parameter: key */

			/* type of array and if it's null */
			total_input_array_len += 1 ;

			// Adds the key's string bytes to the markers and the handle.
			total_input_array_len += input_array_len;

			total_input_array_len += 0;
			// The total is at least 6, so the buffer is always allocated.
			if ( total_input_array_len > 0)  {
				input = new byte[total_input_array_len];
			}

			// Holds the start of the key's bytes for the encryption loop.
			int zero_terminator_encryptor_pos=0;
			/* input parameter: value */

			if (value == null) {
				// The value marker comes first, because value is written before key in this
				// layout.
				input[input_index++] = (byte)0; /* NULL Array */
			} else {
				input[input_index++] = (byte)16; /* Character blob */
			}

			// Key marker, then the key string if present.
			if (key == null) {
				input[input_index++] = (byte)0; /* NULL array */
			} else {
				input[input_index++] = (byte)16; /* Character blob */
			}
			// Copy, terminate and optionally encrypt the key, the same as the other string
			// arguments.
			if (key != null) {
				int key_strlen = EFRPCUtility.bytestrlen(key);
				System.arraycopy( key, 0, input, input_index, key_strlen);
				// From version 10 with encrypt set to 1 the terminator is encrypted with the
				// string; otherwise a plain 0 follows it.
				if ( (trpc_version >= 10) && (encrypt == 1) ) {
					// zero terminator, and encrypt string if encryption enabled
					input[input_index+key_strlen] = /*zt*/(byte) 0;
					// Starts encrypting at the first key byte and covers key_strlen+1 bytes, so
					// the terminator is included.
					zero_terminator_encryptor_pos=input_index;
                    for (int z=zero_terminator_encryptor_pos; z < (input_index+key_strlen+1); z++) {
                       input[z] = EFRPCUtility.encryptByte(input[z], server_handle);
                    }
                    input_index+=(key_strlen+1);
				} else {
					// plain zero terminator if no encryption
					input_index += key_strlen;
					input[input_index++] = (byte)0;
				}
			}
			/* Write the security context. */
			EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
			input_index += 4;

			// A mismatch is only printed; the request is still sent.
			if (input_index != total_input_array_len) {
				System.err.println("CLDF_setCurrentKey_getDefaultValue: ERROR: input_index " + input_index + " != input_length " + total_input_array_len);
			}

			// Status array that trpc_call can write into.
			int[] error = new int[1];
			error[0] = 0;

			// Never taken here, because string_array_is_null stays 0.
			if (string_array_is_null != 0) {
				error[0] = -89;
				output = null;
			}

			// No socket gives -88.
			if (handle.server_handle.m_socket == null) {
				error[0] = -88;
				output = null;
			}

			// "match" when the cache is 1; otherwise the literal, the same text as sig_two.
			if (error[0] == 0) {
				if (trpc_blocking_CLDF_setCurrentKey_getDefaultValue_fingerprint == 1) {
					output = handle.server_handle.m_socket.trpc_call("CLDF_setCurrentKey_getDefaultValue", input, error, trpc_version, 1 , 2 , handle.server_handle.timeout, 0, input_fish_counter, "match", nbticket);
				} else {
					// Sends the literal hash when the cache is not 1.
					output = handle.server_handle.m_socket.trpc_call("CLDF_setCurrentKey_getDefaultValue", input, error, trpc_version, 1 , 2 , handle.server_handle.timeout, 0, input_fish_counter, "b3c8c63e63cf2eee24187113bea8514f", nbticket);
				}
			}
			// No reply and no error becomes -1030.
			if (output != null) {
				output_length = output.length;
			} else if (error[0] >= 0) {
				error[0] = -1030;
			}

			/* If there was an error, set output_length to that error. */
			if (error[0] < 0) {
				output_length = error[0];
			}

			// Negative length: nothing is parsed and tmp keeps its initial 0.
			if (output_length < 0) {
				/* This means the call failed somewhere. */
			} else {
				// First the int32 result.
				tmp = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

				// Without a holder only the marker byte is consumed.
				if (value == null) {
					/* The array is NULL. */
					if (output[output_index++] != 0) {
						// str_len_temp stays 0, so the cursor moves only past the marker.
						int str_len_temp[] = new int[1];
						output_index += str_len_temp[0];
					}
				} else {
					/* It's not NULL. */
					if (output[output_index++] == 0) {
						// A 0 marker stores null in the holder.
						value[0] = null;
					} else {
						/* String is not NULL. */
						int[] bufStr = new int[1];
						// bufferToString returns a new array for the holder and reports in
						// bufStr[0] how many reply bytes it used.
						byte[] myvalue = EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version, server_handle, bufStr, encrypt);
						value[0] = myvalue;
						output_index += bufStr[0];
					}
				}

				// A cursor that does not land on the reply length makes the result -3.
				if (output_index != output_length) {
					System.err.println("CLDF_setCurrentKey_getDefaultValue: ERROR: output_index " + output_index + " != output_length " + output_length);
					tmp = -3;
				}
			}
		}

		return tmp;
	}

	/**
	 * Worker for CLDF_setCurrentKey_getDefaultValue, keeping the key bytes and the value holder.
	 */
	public static class trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue extends Thread {

		/**
		 * The *_is_null fields are set to 0 and not read in this class.
		 */
		HarmonySessionHandle handle;
		byte[] key;
		int key_is_null;
		byte[][] value;
		int value_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		HarmonyCLDF my_CLDF;

		/**
		 * The arguments are stored as the caller's own objects, not copied.
		 */
		public trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue( HarmonyCLDF myCLDF, HarmonySessionHandle a, byte[] myStr, byte[][] _value, HarmonyNBTicket myticket, int backwards) {
			super("trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue_thread");
			my_CLDF = myCLDF;
			key_is_null = 0;
			value_is_null = 0;
			handle = a;
			key = myStr;
			value = _value;
			nbticket = myticket;
			trpc_use_backwards = backwards;
		}

		public void free() {
			handle = null;
			key = null;
			value = null;
			nbticket = null;
		}

		/**
		 * Runs the stub or the bridge, reports the code to the ticket, then frees.
		 */
		public void run() {
			int tmp = 0;
			if (trpc_use_backwards == 0) {
				tmp = my_CLDF.trpc_blocking_CLDF_setCurrentKey_getDefaultValue(handle,key,value, nbticket );
			} else {
				BridgeCLDF my_bridge_CLDF = new BridgeCLDF();
				tmp = my_bridge_CLDF.setCurrentKey_getDefaultValue(handle,key,value, nbticket );
			}
			if (nbticket != null) {
				nbticket.finished(tmp);
			}
			free();
		}
	}

	/**
	 * Entry point for CLDF_setCurrentKey_getDefaultValue. tmp starts at 0, so the guard below
	 * always holds.
	 */
	public int setCurrentKey_getDefaultValue(HarmonySessionHandle handle, byte[] key, byte[][] value, HarmonyNBTicket nbticket ) {
		int tmp = 0;
		int trpc_use_backwards = 0;
		// backwards is read only when the server handle is present.
		if (handle.server_handle != null) {
			if (handle.server_handle.backwards) {
				trpc_use_backwards = 1;
			}
		}
		// tmp is still 0 here, so this block always runs.
		if (tmp == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeCLDF my_bridge_CLDF = new BridgeCLDF();
					tmp = my_bridge_CLDF.setCurrentKey_getDefaultValue(handle,key,value, nbticket );
				} else {
					// Blocking socket route: the worker runs on a new thread and the caller waits
					// on a private ticket.
					HarmonyNBTicket myticket = new HarmonyNBTicket();
					(new trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue( this, handle,key,value,myticket, trpc_use_backwards )).start();
					myticket.block();
					myticket.cancel();
					double[] percentage = new double[1];
					int[] state = new int[1];
					int[] error = new int[1];
					myticket.check_progress(percentage, state, error);
					state = null; percentage = null;
					tmp = error[0];
				}
			} else {
				/* nbticket is not null so we use the ticket */
				tmp = 0;
				// Queued route: tie the ticket to the server handle, then hand the worker to
				// addFunction.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue x = new trpc_nonblocking_CLDF_setCurrentKey_getDefaultValue(this, handle,key,value, nbticket, trpc_use_backwards );
				handle.server_handle.addFunction(x);
				x=null;
			}
		}
		return tmp;
	}

	/**
	 * Fingerprint cache for CLDF_setCurrentKey_setDefaultValue.
	 */
	private int trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint = -1;
	/**
	 * Blocking CLDF_setCurrentKey_setDefaultValue. It sends the value string, then the key string,
	 * then the secure handle, and reads back only the int32 result.
	 */
	public int trpc_blocking_CLDF_setCurrentKey_setDefaultValue(HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket nbticket ) {
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int tmp = 0;
		int encrypt_type = 16;
		int string_array_is_null = 0;
		HarmonyServerHandle server_handle = handle.server_handle;

		// Lookup strings; the literal hash sent with the request is the same text as sig_two.
		String sig_one = "0b34466816b507f9f0c80be896d3e866";
		String sig_two = "0d9891e8a1b6d19684ec108cc441a3e2";
		/* look up the function fingerprint once. */

		if (trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint == -1 && handle != null && handle.server_handle != null) {
			trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(sig_one, sig_two);
		}
		if (trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint == 0) {
			/* function unknown to peer. */
			return -99;
			}
			if (trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint == -2) {
			trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint = -1;
		}
		/* check server handle. */
		if (handle.server_handle == null) {
			return tmp;
		}
		synchronized(server_handle.fish_state_mutex) {
			long input_fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;
			int total_input_array_len = 0;

			// input_array_len gathers both strings' bytes and terminators. Example: key "k", value
			// "vv": 4 + 1 + 1 + (1+1) + (2+1) = 11 bytes.
			int input_array_len = 0;
			/* sizeof secure handle */
			total_input_array_len +=  (4) ;

			/* type of array and if it's null */
			total_input_array_len += 1 ;

			// Key and value sizes are added in that order, but the buffer writes value first; the
			// total is the same.
			if (key != null) { input_array_len += EFRPCUtility.bytestrlen(key) + 1; };
			/* input parameter: key */
			if (value != null) { input_array_len += EFRPCUtility.bytestrlen(value) + 1; };
			/* input parameter: value */

			/* type of array and if it's null */
			total_input_array_len += 1 ;

			// The string bytes join the two marker bytes and the 4-byte handle.
			total_input_array_len += input_array_len;

			total_input_array_len += 0;
			if ( total_input_array_len > 0)  {
				input = new byte[total_input_array_len];
			}

			// Start of the string currently being encrypted.
			int zero_terminator_encryptor_pos=0;
			/* input parameter: value */

			if (value == null) {
				// Value marker first.
				input[input_index++] = (byte)0; /* NULL array */
			} else {
				input[input_index++] = (byte)16; /* Character blob */
			}
			// A present value is copied, terminated, and encrypted from version 10 when encrypt is
			// 1.
			if (value != null) {
				int value_strlen = EFRPCUtility.bytestrlen(value);
				System.arraycopy( value, 0, input, input_index, value_strlen);
				// Both branches advance by value_strlen+1, which matches the sizing.
				if ( (trpc_version >= 10) && (encrypt == 1) ) {
					// zero terminator, and encrypt string if encryption enabled
					input[input_index+value_strlen] = /*zt*/(byte) 0;
					zero_terminator_encryptor_pos=input_index;
                    for (int z=zero_terminator_encryptor_pos; z < (input_index+value_strlen+1); z++) {
                       input[z] = EFRPCUtility.encryptByte(input[z], server_handle);
                    }
                    input_index+=(value_strlen+1);
				} else {
					// plain zero terminator if no encryption
					input_index += value_strlen;
					input[input_index++] = (byte)0;
				}
			}

			/* input parameter: key */
			if (key == null) {
				// Key marker after the value's bytes.
				input[input_index++] = (byte)0; /* NULL array */
			} else {
				input[input_index++] = (byte)16; /* Character blob */
			}
			// The key string follows the same rules as the value string.
			if (key != null) {
				int key_strlen = EFRPCUtility.bytestrlen(key);
				System.arraycopy( key, 0, input, input_index, key_strlen);
				if ( (trpc_version >= 10) && (encrypt == 1) ) {
					// zero terminator, and encrypt string if encryption enabled
					input[input_index+key_strlen] = /*zt*/(byte) 0;
					zero_terminator_encryptor_pos=input_index;
                    for (int z=zero_terminator_encryptor_pos; z < (input_index+key_strlen+1); z++) {
                       input[z] = EFRPCUtility.encryptByte(input[z], server_handle);
                    }
                    input_index+=(key_strlen+1);
				} else {
					// plain zero terminator if no encryption
					input_index += key_strlen;
					input[input_index++] = (byte)0;
				}
			}
			/* Write the security context. */
			EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
			// The secure handle takes the last 4 bytes.
			input_index += 4;

			if (input_index != total_input_array_len) {
				System.err.println("CLDF_setCurrentKey_setDefaultValue: ERROR: input_index " + input_index + " != input_length " + total_input_array_len);
			}

			// Status array for trpc_call.
			int[] error = new int[1];
			error[0] = 0;

			if (string_array_is_null != 0) {
				error[0] = -89;
				output = null;
			}

			if (handle.server_handle.m_socket == null) {
				error[0] = -88;
				output = null;
			}

			if (error[0] == 0) {
				if (trpc_blocking_CLDF_setCurrentKey_setDefaultValue_fingerprint == 1) {
					output = handle.server_handle.m_socket.trpc_call("CLDF_setCurrentKey_setDefaultValue", input, error, trpc_version, 1 , 2 , handle.server_handle.timeout, 0, input_fish_counter, "match", nbticket);
				} else {
					// The literal hash is sent when the cache is not 1.
					output = handle.server_handle.m_socket.trpc_call("CLDF_setCurrentKey_setDefaultValue", input, error, trpc_version, 1 , 2 , handle.server_handle.timeout, 0, input_fish_counter, "0d9891e8a1b6d19684ec108cc441a3e2", nbticket);
				}
			}
			if (output != null) {
				output_length = output.length;
			} else if (error[0] >= 0) {
				error[0] = -1030;
			}

			/* If there was an error, set output_length to that error. */
			if (error[0] < 0) {
				output_length = error[0];
			}

			if (output_length < 0) {
				/* This means the call failed somewhere. */
			} else {
				// The reply holds only the int32 result.
				tmp = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

				// Any reply length other than 4 gives -3.
				if (output_index != output_length) {
					System.err.println("CLDF_setCurrentKey_setDefaultValue: ERROR: output_index " + output_index + " != output_length " + output_length);
					tmp = -3;
				}
			}
		}

		return tmp;
	}

	/**
	 * Worker for CLDF_setCurrentKey_setDefaultValue.
	 */
	public static class trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue extends Thread {

		HarmonySessionHandle handle;
		byte[] key;
		int key_is_null;
		byte[] value;
		int value_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		HarmonyCLDF my_CLDF;

		public trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue( HarmonyCLDF myCLDF, HarmonySessionHandle a, byte[] myStr, byte[] _value, HarmonyNBTicket myticket, int backwards) {
			super("trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue_thread");
			my_CLDF = myCLDF;
			key_is_null = 0;
			value_is_null = 0;
			handle = a;
			key = myStr;
			value = _value;
			nbticket = myticket;
			trpc_use_backwards = backwards;
		}

		public void free() {
			handle = null;
			key = null;
			value = null;
			nbticket = null;
		}

		/**
		 * The stub or the bridge, then finished, then free.
		 */
		public void run() {
			int tmp = 0;
			if (trpc_use_backwards == 0) {
				tmp = my_CLDF.trpc_blocking_CLDF_setCurrentKey_setDefaultValue(handle,key,value, nbticket );
			} else {
				BridgeCLDF my_bridge_CLDF = new BridgeCLDF();
				tmp = my_bridge_CLDF.setCurrentKey_setDefaultValue(handle,key,value, nbticket );
			}
			if (nbticket != null) {
				nbticket.finished(tmp);
			}
			free();
		}
	}

	/**
	 * Entry point for CLDF_setCurrentKey_setDefaultValue, with the same route choice as
	 * setCurrentKey_getDefaultValue.
	 */
	public int setCurrentKey_setDefaultValue(HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket nbticket ) {
		int tmp = 0;
		int trpc_use_backwards = 0;
		if (handle.server_handle != null) {
			if (handle.server_handle.backwards) {
				trpc_use_backwards = 1;
			}
		}
		if (tmp == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeCLDF my_bridge_CLDF = new BridgeCLDF();
					tmp = my_bridge_CLDF.setCurrentKey_setDefaultValue(handle,key,value, nbticket );
				} else {
					HarmonyNBTicket myticket = new HarmonyNBTicket();
					(new trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue( this, handle,key,value,myticket, trpc_use_backwards )).start();
					myticket.block();
					myticket.cancel();
					double[] percentage = new double[1];
					int[] state = new int[1];
					int[] error = new int[1];
					myticket.check_progress(percentage, state, error);
					state = null; percentage = null;
					tmp = error[0];
				}
			} else {
				/* nbticket is not null so we use the ticket */
				tmp = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue x = new trpc_nonblocking_CLDF_setCurrentKey_setDefaultValue(this, handle,key,value, nbticket, trpc_use_backwards );
				handle.server_handle.addFunction(x);
				x=null;
			}
		}
		return tmp;
	}
        /**
         * Blocking CLPS_openSession, with the same request layout as CLDF_openSession: handle
         * marker, int32 setting, then password, username, userlevel, application and devicename.
         * The reply is the result, a marker and an optional secure handle. It differs in that a 0
         * marker leaves the handle reference alone, and the request is sized as a fixed part plus
         * a variable part.
         */
        public int trpc_blocking_CLPS_openSession(
                        HarmonyServerHandle server_handle,
                        byte [] devicename,
                        byte [] application,
                        byte [] userlevel,
                        byte [] username,
                        byte [] password,
                        int setting,
                        HarmonySessionHandle handle, HarmonyNBTicket nbticket )
        {
                /* dimension variables */
                int input_index = 0;
                // The *_length and *_byte_count locals hold each string's bytestrlen, reused
                // between sizing and encoding.
                int input_length = 0;
		int output_length = 0;
		int output_index = 0;
		byte [] input = null;
		byte [] output = null;
		int call_status = 0;
		// reply_type is the 0x10 marker written as (byte)(reply_type & 0xff) and expected before
		// each non-null argument.
		int reply_type = 0x10;
		// Set only for a null session handle; the request is then not sent and the status becomes
		// -89.
		boolean invalid_arguments = false;
		// fixed_args_length counts markers and the setting; var_args_length counts string bytes
		// and the handle marker.
		int fixed_args_length = 0;
		int var_args_length = 0;
		int setting_length = 0;
		int password_length = 0;
		int username_length = 0;
		int userlevel_length = 0;
		int application_length = 0;
		int devicename_length = 0;
		int devicename_byte_count = 0;
		int application_byte_count = 0;
		int userlevel_byte_count = 0;
		int username_byte_count = 0;
		int password_byte_count = 0;

                // These strings go to the lookup; section_hash is also sent when the cache is not
                // 1.
                String header_hash = "6100fe7e67794d7807e9c50f4d5fcadd";
                String section_hash = "ac3224e26511fe4c44335af9759b6d9a";

                // The lookup needs only the server handle, since the session handle is an output
                // here.
                if ( trpc_blocking_CLPS_openSession_fingerprint == -1 && server_handle != null ) {
                        trpc_blocking_CLPS_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup( header_hash, section_hash );
                } /* if */;
                // A 0 cache returns -99 immediately.
                if ( trpc_blocking_CLPS_openSession_fingerprint == 0 ) {
                        return -99;
                } /* if */;
                /* a lookup result of -2 is reset so that the next call looks it up again */
                if ( trpc_blocking_CLPS_openSession_fingerprint == -2 ) {
                        // The current call goes ahead with the cache at -1, so it sends
                        // section_hash.
                        trpc_blocking_CLPS_openSession_fingerprint = -1;
                } /* if */;

                /* nothing to call without a server handle */
                if ( server_handle == null ) {
                        // No server handle: return 0.
                        return call_status;
                } /* if */;

                // Lock on the server handle being opened against.
                synchronized ( server_handle.fish_state_mutex ) {
                        long fish_message_counter = EFRPCUtility.getFishCounter( server_handle );
                        int trpc_version = 0;
                        int encrypt = 0;
                        boolean zero_terminate = false;
                        // Version, encrypt flag and terminator setting are copied once per
                        // request.
                        trpc_version = server_handle.trpc_version;
                        encrypt = server_handle.encrypt;
                        zero_terminate = server_handle.zero_terminator;
                /* initialize dimension variables */
                        fixed_args_length = 0;
                        // Both sizing counters start at 0 on each call.
                        var_args_length = 0;

                /* size the in buffer */
                fixed_args_length += 1; /* for the flag */
                // Each present string adds its bytestrlen+1 to the variable part, and its length
                // is kept for use in encoding.
                if ( devicename != null ) {
                        devicename_byte_count = EFRPCUtility.bytestrlen( devicename );
                        var_args_length += (devicename_byte_count + 1);
                } /* if */;
                // One marker byte for each of the five strings goes into the fixed part.
                fixed_args_length += 1; /* for the flag */
                if ( application != null ) {
                        application_byte_count = EFRPCUtility.bytestrlen( application );
                        var_args_length += (application_byte_count + 1);
                } /* if */;
                fixed_args_length += 1; /* for the flag */
                if ( userlevel != null ) {
                        userlevel_byte_count = EFRPCUtility.bytestrlen( userlevel );
                        var_args_length += (userlevel_byte_count + 1);
                } /* if */;
                fixed_args_length += 1; /* for the flag */
                if ( username != null ) {
                        username_byte_count = EFRPCUtility.bytestrlen( username );
                        var_args_length += (username_byte_count + 1);
                } /* if */;
                fixed_args_length += 1; /* for the flag */
                if ( password != null ) {
                        password_byte_count = EFRPCUtility.bytestrlen( password );
                        var_args_length += (password_byte_count + 1);
                } /* if */;
                // With four bytes for setting, the fixed part is 5 + 4 = 9.
                fixed_args_length += 4; /* for the setting */
                // The handle's marker is counted in the variable part. Example: all five strings
                // "a" gives 9 + 5×2 + 1 = 20 bytes.
                var_args_length += 1; /* for the handle flag */
                // input_length starts at 0, so this is the whole request size.
                input_length += fixed_args_length + var_args_length ;
                // At least 10 bytes, so the buffer is always allocated.
                if ( input_length > 0 ) {
                        input = new byte [ input_length ];
                } /* if */;

                /* fill in the in buffer */
                devicename_length = 0;
                application_length = 0;
                userlevel_length = 0;
                username_length = 0;
                password_length = 0;
                setting_length = 0;
                // The handle marker comes first; a null handle also sets invalid_arguments.
                if ( handle == null ) {
                        // The flag makes the status -89 later and no call is sent, but the buffer
                        // is still filled.
                        invalid_arguments = true;
                        input[ input_index++ ] = 0;
                } else {
                        // 0x10 & 0xff is 0x10, the present marker.
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                } /* if */;
                // setting follows the handle marker, at bytes 1 to 4.
                EFRPCUtility.int32ToBuffer( input, input_index, setting, trpc_version, server_handle, encrypt  ) ;
                input_index += 4; /* the size of the int32 */
                // Password first, then username, userlevel, application and devicename: the
                // reverse of the parameter list.
                if ( password == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        // Present marker, then the string bytes.
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                        /* write in an Xstring */
                        password_length = EFRPCUtility.bytestrlen( password );
                        // Copies bytestrlen bytes; the terminator is added by the branch below.
                        System.arraycopy( password, 0, input, input_index, password_length );
                        /* encrypt */
                        if ( ( trpc_version >= 10 ) && ( encrypt == 1 ) ) {
                                input[ input_index + password_length ] = 0;
                                for ( int i_8 = input_index; 
                                                i_8 < input_index + password_length + 1; i_8++ ) {
                                        input[ i_8 ] = EFRPCUtility.encryptByte( input[ i_8 ], server_handle ) ;;
                                } /* for */;
                                input_index += password_length + 1;  /* length plus null */;
                        } else {
                                input_index += password_length;
                                input[ input_index++ ] = 0;
                        } /* if */;
                } /* if */;
                // username packed the same way.
                if ( username == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                        /* write in an Xstring */
                        username_length = EFRPCUtility.bytestrlen( username );
                        System.arraycopy( username, 0, input, input_index, username_length );
                        /* encrypt */
                        if ( ( trpc_version >= 10 ) && ( encrypt == 1 ) ) {
                                input[ input_index + username_length ] = 0;
                                for ( int i_9 = input_index; 
                                                i_9 < input_index + username_length + 1; i_9++ ) {
                                        input[ i_9 ] = EFRPCUtility.encryptByte( input[ i_9 ], server_handle ) ;;
                                } /* for */;
                                input_index += username_length + 1;  /* length plus null */;
                        } else {
                                input_index += username_length;
                                input[ input_index++ ] = 0;
                        } /* if */;
                } /* if */;
                // userlevel packed the same way.
                if ( userlevel == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                        /* write in an Xstring */
                        userlevel_length = EFRPCUtility.bytestrlen( userlevel );
                        System.arraycopy( userlevel, 0, input, input_index, userlevel_length );
                        /* encrypt */
                        if ( ( trpc_version >= 10 ) && ( encrypt == 1 ) ) {
                                input[ input_index + userlevel_length ] = 0;
                                for ( int i_10 = input_index; 
                                                i_10 < input_index + userlevel_length + 1; i_10++ ) {
                                        input[ i_10 ] = EFRPCUtility.encryptByte( input[ i_10 ], server_handle ) ;;
                                } /* for */;
                                input_index += userlevel_length + 1;  /* length plus null */;
                        } else {
                                input_index += userlevel_length;
                                input[ input_index++ ] = 0;
                        } /* if */;
                } /* if */;
                // application packed the same way.
                if ( application == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                        /* write in an Xstring */
                        application_length = EFRPCUtility.bytestrlen( application );
                        System.arraycopy( application, 0, input, input_index, application_length );
                        /* encrypt */
                        if ( ( trpc_version >= 10 ) && ( encrypt == 1 ) ) {
                                input[ input_index + application_length ] = 0;
                                for ( int i_11 = input_index; 
                                                i_11 < input_index + application_length + 1; i_11++ ) {
                                        input[ i_11 ] = EFRPCUtility.encryptByte( input[ i_11 ], server_handle ) ;;
                                } /* for */;
                                input_index += application_length + 1;  /* length plus null */;
                        } else {
                                input_index += application_length;
                                input[ input_index++ ] = 0;
                        } /* if */;
                } /* if */;
                // devicename is last before the size check.
                if ( devicename == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                        /* write in an Xstring */
                        devicename_length = EFRPCUtility.bytestrlen( devicename );
                        System.arraycopy( devicename, 0, input, input_index, devicename_length );
                        /* encrypt */
                        if ( ( trpc_version >= 10 ) && ( encrypt == 1 ) ) {
                                input[ input_index + devicename_length ] = 0;
                                for ( int i_12 = input_index; 
                                                i_12 < input_index + devicename_length + 1; i_12++ ) {
                                        input[ i_12 ] = EFRPCUtility.encryptByte( input[ i_12 ], server_handle ) ;;
                                } /* for */;
                                input_index += devicename_length + 1;  /* length plus null */;
                        } else {
                                input_index += devicename_length;
                                input[ input_index++ ] = 0;
                        } /* if */;
                } /* if */;

                /* check that the whole in buffer was filled */
                if ( input_index != input_length ) {
				// A mismatch is only printed; the request is still sent.
				System.err.println( "CLPS_openSession: ERROR: input_index " + 
				input_index + " != input_length " + input_length );
                } /* if */;
                /* invoke the client stub */
                int [] out_len_iv = new int[1];
                // The status array is named out_len_iv; trpc_call can write into element 0.
                out_len_iv[ 0 ] = 0;
                // A null session handle means -89 and no call.
                if ( invalid_arguments ) {
                        out_len_iv[ 0 ] = -89;
                        output = null;
                } /* if */;
                // No socket means -88.
                if ( server_handle.m_socket == null ) {
                        out_len_iv[ 0 ] = -88;
                        output = null;
                } /* if */;
                /* make the remote call */
                if ( out_len_iv[ 0 ] == 0 ) {
			// "match" when the cache is 1, otherwise section_hash.
			if ( trpc_blocking_CLPS_openSession_fingerprint == 1 ) {
				output = server_handle.m_socket.trpc_call( "CLPS_openSession", input, out_len_iv, trpc_version, 1, 2, server_handle.timeout, 0, fish_message_counter, "match", nbticket );
			} else {
				output = server_handle.m_socket.trpc_call( "CLPS_openSession", input, out_len_iv, trpc_version, 1, 2, server_handle.timeout, 0, fish_message_counter, section_hash, nbticket );
			}; /* if */;
                } /* if */;
                /* unmarshal the outvalues */
                if ( output != null ) {
                        // No reply and no error becomes -1030.
                        output_length = output.length;
                } else if ( out_len_iv[ 0 ] >= 0 ) {
                        out_len_iv[ 0 ] = -1030;
                } /* if */;
                /* a negative length is an error status */
                if ( out_len_iv[ 0 ] < 0 ) {
                        // A negative status skips the parse.
                        output_length = out_len_iv[ 0 ];
                } /* if */;
                // The session handle is tied to this server handle even when the call failed.
                if ( handle != null ) {
                        handle.server_handle = server_handle;
                } /* if */;
                /* if the out buffer is okay, unmarshal the values */
                if ( output_length >= 0 ) {
                        /* gather the return value */
                        call_status = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, encrypt  );
                        // The cursor moves past the result to the secure-handle marker.
                        output_index += 4; /* the size of the int32 */
                        // A 0 marker leaves the caller's handle unchanged, so a reused handle
                        // keeps its old secure_handle.
                        if ( output[ output_index++ ] == 0 ) {
                                /* no secure handle was returned */
                        } else {
				// A non-zero marker stores the returned secure handle in the caller's handle.
				handle.secure_handle = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, encrypt  );
				output_index += 4; /* the size of the int32 */
                        } /* if */;
                        // A mismatch between the cursor and the reply length makes the result -3.
                        if ( output_index != output_length ) {
				System.err.println( "CLPS_openSession: ERROR: output_index " + 
				output_index + " != output_length " + output_length );
				call_status = -3;
                        } /* if */;
                } /* if */;
                /* used fish_state_mutex */
                };
                // The server's result, -3, or the initial 0.
                return call_status;
        } /* trpc_blocking_CLPS_openSession */;

        /**
         * Fingerprint cache for CLPS_openSession.
         */
        private int trpc_blocking_CLPS_openSession_fingerprint = -1;


        /**
         * Worker for CLPS_openSession. All fields are declared on one line and are set by the
         * constructor below.
         */
        public static class trpc_nonblocking_CLPS_openSession extends Thread {

                /**
                 * The *_is_null fields are set to 0 and are not read here.
                 */
                HarmonyServerHandle server_handle; byte [] devicename; int devicename_is_null; byte [] application; int application_is_null; byte [] userlevel; int userlevel_is_null; byte [] username; int username_is_null; byte [] password; int password_is_null; int setting;HarmonySessionHandle handle; int handle_is_null;HarmonyNBTicket nbticket; int trpc_use_backwards;private final HarmonyCLDF owner;

                /**
                 * use_backwards sets the route run takes: 0 for the socket stub, otherwise the
                 * bridge.
                 */
                public trpc_nonblocking_CLPS_openSession(HarmonyCLDF owner, HarmonyServerHandle server_handle, byte [] devicename, byte [] application, byte [] userlevel, byte [] username, byte [] password, int setting, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int use_backwards) {
                        super( "trpc_nonblocking_CLPS_openSession_thread" );
this.owner=owner;
                        devicename_is_null = 0;
                        application_is_null = 0;
                        userlevel_is_null = 0;
                        username_is_null = 0;
                        password_is_null = 0;
                        handle_is_null = 0;
                                this.server_handle=server_handle;
                                this.devicename=devicename;
                                this.application=application;
                                this.userlevel=userlevel;
                                this.username=username;
                                this.password=password;
                                this.setting=setting;
                                this.handle=handle;
                        this.nbticket = nbticket;
                        trpc_use_backwards = use_backwards;
                } /* constructor */;
                /**
                 * Clears the references once run has reported its result.
                 */
                public void free () {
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
                 * local_ticket_status carries the code passed to finished.
                 */
                public void run() {
                        int local_ticket_status;

                        // Socket stub of the owner, or the bridge's CLPS_openSession.
                        if ( trpc_use_backwards == 0 ) {
                        local_ticket_status = owner.trpc_blocking_CLPS_openSession( server_handle ,devicename ,application ,userlevel ,username ,password ,setting,  handle,  nbticket ) ;
                        } else {
                                local_ticket_status = (new BridgeCLDF()).CLPS_openSession( server_handle ,devicename ,application ,userlevel ,username ,password ,setting,  handle,  nbticket ) ;
                        }; /* if */;
                        // The ticket receives the code before free clears it.
                        if ( nbticket != null ) nbticket.finished( local_ticket_status );

                        free();

                } /* run */;
        } /* tc */;


        /**
         * Entry point for CLPS_openSession. run_immediate stays false, so the body always runs;
         * might_have_progress and need_registry_cleanup are not read.
         */
        public  int CLPS_openSession(
			HarmonyServerHandle server_handle,
			byte [] devicename,
			byte [] application,
			byte [] userlevel,
			byte [] username,
			byte [] password,
			int setting,
			HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
                // handle_status is returned: the worker's or bridge's code, or 0 when queued.
                int handle_status = 0;
                int use_backwards = 0;
                boolean run_immediate = false;
                boolean might_have_progress = false;
                boolean need_registry_cleanup = false;
                // The backwards flag is read only when the server handle is present.
                if (server_handle != null)
                        if (server_handle.backwards)
                                use_backwards = 1;

                // run_immediate is false, so this test is always true.
                if ( ! run_immediate ) {
				// No ticket means a blocking call.
				if ( nbticket == null ) {
					// Direct bridge call on this thread.
					if ( use_backwards != 0 ) {
						handle_status = (new BridgeCLDF()).CLPS_openSession(  server_handle,  devicename,  application,  userlevel,  username,  password,  setting,  handle,  nbticket );
					} else {
                                // Blocking socket route: private ticket, worker thread, block,
                                // then read the code.
                                HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                                trpc_nonblocking_CLPS_openSession  loc_tc = new trpc_nonblocking_CLPS_openSession( this,  server_handle,  devicename,  application,  userlevel,  username,  password,  setting,  handle,  local_ticket, use_backwards );
                                loc_tc.start();
                                local_ticket.block();
                                local_ticket.cancel();
                                double [] percent_complete = new double[ 1 ];
                                int  [] status_complete = new int[1];
                                int  [] return_code = new int[1];
                                local_ticket.check_progress( percent_complete, status_complete, return_code );
                                loc_tc = null;
                                // The code comes from the third check_progress array.
                                handle_status = return_code[ 0 ];
					}; /* if */;
				} else {
					// Queued route: 0 now, the result later on the caller's ticket.
					handle_status = 0;
					nbticket.server_handle = server_handle;
                                trpc_nonblocking_CLPS_openSession  tc = new trpc_nonblocking_CLPS_openSession( this,  server_handle,  devicename,  application,  userlevel,  username,  password,  setting,  handle,  nbticket, use_backwards );
					// The worker is queued on the server handle, not started here.
					server_handle.addFunction( tc );
					tc = null;
				} /* if */;
                } /* if */;
                // Return value of the entry method.
                return ( handle_status );
	} /* CLPS_openSession */;


        /**
         * Blocking CLPS_getOptionList. The request is two presence markers and the secure handle.
         * The reply carries the element count into options_dimension_1_size[0] and an array of
         * strings into options[0].
         */
        public int trpc_blocking_CLPS_getOptionList(
                        HarmonySessionHandle handle,
                        byte [][][] options,
                        int [] options_dimension_1_size, HarmonyNBTicket nbticket )
        {
                /* dimension variables */
                int handle_len = 0;
                // Sizing counters, reset inside the lock.
                int fixed_args_length = 0;
                int var_args_length = 0;
                int input_index = 0;
                int input_length = 0;
		int output_length = 0;
		int output_index = 0;
		byte [] input = null;
		byte [] output = null;
		int call_status = 0;
		// 0x10 marker; also the assumed element marker for protocol versions below 2.
		int reply_type = 0x10;
		boolean invalid_arguments = false;
		// options_byte_count and options_length are reset to 0 and not otherwise used.
		int options_byte_count = 0;
		int options_length = 0;
		// Holds the element count once it has been checked against the remaining reply bytes.
		int options_a_len_check_0 = 0;

                // Lookup strings; section_hash is sent when the cache is not 1.
                String header_hash = "1113fecb6b85f4c5aa959e66a512b623";
                String section_hash = "0b6d07d7aec46ed1924df21567d9e7a0";

                // Lookup while the cache is -1 and the handle and its server handle are present.
                if ( trpc_blocking_CLPS_getOptionList_fingerprint == -1 && handle != null && handle.server_handle != null ) {
                        trpc_blocking_CLPS_getOptionList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( header_hash, section_hash );
                } /* if */;
                if ( trpc_blocking_CLPS_getOptionList_fingerprint == 0 ) {
                        return -99;
                } /* if */;
                /* a lookup result of -2 is reset so that the next call looks it up again */
                if ( trpc_blocking_CLPS_getOptionList_fingerprint == -2 ) {
                        trpc_blocking_CLPS_getOptionList_fingerprint = -1;
                } /* if */;

                /* nothing to call without a server handle */
                if ( handle.server_handle == null ) {
                        return call_status;
                } /* if */;

                // Lock on the session's connection.
                synchronized ( handle.server_handle.fish_state_mutex ) {
                        long fish_message_counter = EFRPCUtility.getFishCounter( handle.server_handle );
                        int trpc_version = 0;
                        int encrypt = 0;
                        boolean zero_terminate = false;
                        trpc_version = handle.server_handle.trpc_version;
                        encrypt = handle.server_handle.encrypt;
                        zero_terminate = handle.server_handle.zero_terminator;
                /* initialize dimension variables */
                        fixed_args_length = 0;
                        var_args_length = 0;

                /* size the in buffer */
                fixed_args_length += 4; /* for the secure handle */
                // Marker byte for the count holder.
                fixed_args_length += 1; /* for the flag */;
                // Marker byte for the string-array holder; 4 + 1 + 1 = 6 bytes in total.
                fixed_args_length += 1; /* for the flag */;
                // Only the fixed part is used here; var_args_length stays 0.
                input_length += fixed_args_length + var_args_length ;
                if ( input_length > 0 ) {
                        input = new byte [ input_length ];
                } /* if */;

                /* fill in the in buffer */
                options_length = 0;
                options_byte_count = 0;
                // The count holder's marker comes first.
                if ( options_dimension_1_size == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                } /* if */;
                // Then the string-array holder's marker.
                if ( options == null ) {
                        input[ input_index++ ] = 0;
                } else {
                        input[ input_index++ ] = (byte) ( reply_type & 0xff );
                } /* if */;
                // The secure handle fills bytes 2 to 5.
                EFRPCUtility.int32ToBuffer( input, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt  ) ;
                input_index += 4; /* the size of the int32 */

                /* check that the whole in buffer was filled */
                if ( input_index != input_length ) {
				// A mismatch is only printed.
				System.err.println( "CLPS_getOptionList: ERROR: input_index " + 
				input_index + " != input_length " + input_length );
                } /* if */;
                /* invoke the client stub */
                int [] out_len_iv = new int[1];
                out_len_iv[ 0 ] = 0;
                // invalid_arguments stays false in this method.
                if ( invalid_arguments ) {
                        out_len_iv[ 0 ] = -89;
                        output = null;
                } /* if */;
                if ( handle.server_handle.m_socket == null ) {
                        out_len_iv[ 0 ] = -88;
                        output = null;
                } /* if */;
                /* make the remote call */
                if ( out_len_iv[ 0 ] == 0 ) {
			// "match" or section_hash, following the cache.
			if ( trpc_blocking_CLPS_getOptionList_fingerprint == 1 ) {
				output = handle.server_handle.m_socket.trpc_call( "CLPS_getOptionList", input, out_len_iv, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_message_counter, "match", nbticket );
			} else {
				output = handle.server_handle.m_socket.trpc_call( "CLPS_getOptionList", input, out_len_iv, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_message_counter, section_hash, nbticket );
			}; /* if */;
                } /* if */;
                /* unmarshal the outvalues */
                if ( output != null ) {
                        // No reply and no error becomes -1030.
                        output_length = output.length;
                } else if ( out_len_iv[ 0 ] >= 0 ) {
                        out_len_iv[ 0 ] = -1030;
                } /* if */;
                /* a negative length is an error status */
                if ( out_len_iv[ 0 ] < 0 ) {
                        output_length = out_len_iv[ 0 ];
                } /* if */;
                /* if the out buffer is okay, unmarshal the values */
                if ( output_length >= 0 ) {
                        /* gather the return value */
                        call_status = EFRPCUtility.bufferToint32( output, output_index, trpc_version, handle.server_handle, encrypt  );
                        // Reply: int32 result; count marker and int32 count; array marker; then
                        // for each element a marker byte (protocol 2 and later) and a string.
                        output_index += 4; /* the size of the int32 */
                        // With a count holder, the marker decides whether a count follows.
                        if ( options_dimension_1_size != null ) {
                        if ( output[ output_index++ ] == 0 ) {
                                // Only the local reference becomes null; the caller's array keeps
                                // its contents.
                                options_dimension_1_size = null;
                        } else {
                                /* scalar get case */
                                options_dimension_1_size[ 0 ] = EFRPCUtility.bufferToint32( output, output_index, trpc_version, handle.server_handle, encrypt  );
                                // The count sits between the count marker and the array marker.
                                output_index += 4; /* the size of the int32 */
                        } /* if */;
                        } else {
                        // Without a count holder the marker is consumed, and a present count's 4
                        // bytes are skipped.
                        if ( output[ output_index++ ] == 0 ) {
                        /* now, the size is not needed */} else {
                        // Skips the count that this caller did not ask for.
                        output_index += 4;
                        } /* if */;
                        } /* if */;
                        // With a string-array holder, the array marker decides whether elements
                        // follow.
                        if ( options != null ) {
                        // A 0 marker stores null in options[0].
                        if ( output[ output_index++ ] == 0 ) {
                                options[ 0 ] = null;
                                } else {
                                // Every element takes at least its marker byte, so a count larger
                                // than the remaining bytes cannot be valid. Example: a count of 5
                                // with 3 bytes left zeroes the count, sets the result to -3, and
                                // stores null in options[0].
                                options_a_len_check_0 = options_dimension_1_size[ 0 ];
				/* every element takes at least one byte of the reply */
				if ( options_a_len_check_0 > output_length - output_index ) {
					// The caller's count is zeroed too, so the loops below run no times.
					options_dimension_1_size[ 0 ] = 0;
					options_a_len_check_0 = 0;
					call_status = -3;
				} /* if */;
				// A zero or negative count gives a null array rather than an empty one.
				if ( options_a_len_check_0 <= 0 ) {
					options[ 0 ] = null;
				} else {
					// A new array of count elements goes into the holder.
					options [ 0 ] = new byte[ options_a_len_check_0 ] [];
				} /* if */;
				for ( int i_219 = 0; i_219 < options_dimension_1_size[ 0 ]; i_219 ++ ) {
				} /* for */;
				// Each element is decoded in order, and the cursor moves after each one.
				for ( int i_220 = 0; i_220 < options_dimension_1_size[ 0 ]; i_220 ++ ) {
					// Below protocol 2 there is no marker per element and each element is treated
					// as present.
					int elem_flag_219 = reply_type;
					// From protocol 2 each element has its own marker byte.
					if ( trpc_version >= 2 )
						elem_flag_219 = output[ output_index++ ] ;
					// A 0 element marker stores null at that index.
					if ( elem_flag_219 == 0 ) {
						options [ 0 ][ i_220 ] = null;
					} else {
						/* x-string case */
						int [] byte_count_ba = new int[1];
						// bufferToString decodes the element and reports the reply bytes it used
						// in byte_count_ba[0].
						options [ 0 ][ i_220 ] = EFRPCUtility.bufferToString( 
							output, output_index, 
							zero_terminate, 
							trpc_version, 
							handle.server_handle, 
							byte_count_ba, encrypt  );
						// The cursor moves past the decoded string.
						output_index += byte_count_ba[ 0 ];
					} /* if */;
				} /* for */;
                        } /* if */;
                        } else {
                        // Without a string-array holder the reply's array section is walked to
                        // keep the cursor aligned.
                        if ( output[ output_index++ ] == 0 ) {
                        } else {
				// byte_count_ba is not written in this branch.
				int [] byte_count_ba = new int[1];
				// The same count check as above, against the bytes left in the reply.
				options_a_len_check_0 = options_dimension_1_size[ 0 ];
				/* every element takes at least one byte of the reply */
				if ( options_a_len_check_0 > output_length - output_index ) {
					options_dimension_1_size[ 0 ] = 0;
					options_a_len_check_0 = 0;
					call_status = -3;
				} /* if */;
				// Walks the element markers without storing anything.
				for ( int i_221 = 0; i_221 < options_dimension_1_size[ 0 ]; i_221 ++ ) {
					int elem_flag_219 = reply_type;
					if ( trpc_version >= 2 )
						elem_flag_219 = output[ output_index++ ] ;
					if ( elem_flag_219 == 0 ) {
					} else {
						/* x-string case */
						output_index += byte_count_ba[ 0 ];
					} /* if */;
				} /* for */;
                        } /* if */;
                        } /* if */;
                        // The final cursor must equal the reply length, or the result is -3.
                        if ( output_index != output_length ) {
				System.err.println( "CLPS_getOptionList: ERROR: output_index " + 
				output_index + " != output_length " + output_length );
				call_status = -3;
                        } /* if */;
                } /* if */;
                /* used fish_state_mutex */
                };
                // The server's result, -3 from a failed check, or the initial 0.
                return call_status;
        } /* trpc_blocking_CLPS_getOptionList */;

        /**
         * Fingerprint cache for CLPS_getOptionList.
         */
        private int trpc_blocking_CLPS_getOptionList_fingerprint = -1;


        /**
         * Worker for CLPS_getOptionList, keeping both out holders.
         */
        public static class trpc_nonblocking_CLPS_getOptionList extends Thread {

                /**
                 * The *_is_null fields are set to 0 and are not read.
                 */
                HarmonySessionHandle handle;byte [][][] options; int options_is_null; int [] options_dimension_1_size; int options_dimension_1_size_is_null;HarmonyNBTicket nbticket; int trpc_use_backwards;private final HarmonyCLDF owner;

                public trpc_nonblocking_CLPS_getOptionList(HarmonyCLDF owner, HarmonySessionHandle handle, byte [][][] options, int [] options_dimension_1_size, HarmonyNBTicket nbticket, int use_backwards) {
                        super( "trpc_nonblocking_CLPS_getOptionList_thread" );
this.owner=owner;
                        options_is_null = 0;
                        options_dimension_1_size_is_null = 0;
                                this.handle=handle;
                                this.options=options;
                                this.options_dimension_1_size=options_dimension_1_size;
                        this.nbticket = nbticket;
                        trpc_use_backwards = use_backwards;
                } /* constructor */;
                /**
                 * Clears the handle, the options holder and the ticket; options_dimension_1_size
                 * is not cleared here.
                 */
                public void free () {
                        handle = null;
                        options = null;
                        nbticket = null;
                }
                /**
                 * The stub or the bridge, then finished, then free.
                 */
                public void run() {
                        int local_ticket_status;

                        if ( trpc_use_backwards == 0 ) {
                        local_ticket_status = owner.trpc_blocking_CLPS_getOptionList( handle ,options,options_dimension_1_size,  nbticket ) ;
                        } else {
                                local_ticket_status = (new BridgeCLDF()).CLPS_getOptionList( handle ,options,options_dimension_1_size,  nbticket ) ;
                        }; /* if */;
                        if ( nbticket != null ) nbticket.finished( local_ticket_status );

                        free();

                } /* run */;
        } /* tc */;


        /**
         * Entry point for CLPS_getOptionList. The holders are filled on return for the blocking
         * routes, and only after completion for the queued route.
         */
        public  int CLPS_getOptionList(
			HarmonySessionHandle handle,
			byte [][][] options,
			int [] options_dimension_1_size, HarmonyNBTicket nbticket )
	{
                int handle_status = 0;
                int use_backwards = 0;
                boolean run_immediate = false;
                boolean might_have_progress = false;
                boolean need_registry_cleanup = false;
                // Backwards flag read only when the server handle is present.
                if (handle.server_handle != null)
                        if (handle.server_handle.backwards)
                                use_backwards = 1;

                if ( ! run_immediate ) {
				// No ticket: blocking.
				if ( nbticket == null ) {
					if ( use_backwards != 0 ) {
						handle_status = (new BridgeCLDF()).CLPS_getOptionList(  handle,  options,  options_dimension_1_size,  nbticket );
					} else {
                                // Blocking socket route through a private ticket.
                                HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                                trpc_nonblocking_CLPS_getOptionList  loc_tc = new trpc_nonblocking_CLPS_getOptionList( this,  handle,  options,  options_dimension_1_size,  local_ticket, use_backwards );
                                loc_tc.start();
                                local_ticket.block();
                                local_ticket.cancel();
                                double [] percent_complete = new double[ 1 ];
                                int  [] status_complete = new int[1];
                                int  [] return_code = new int[1];
                                local_ticket.check_progress( percent_complete, status_complete, return_code );
                                loc_tc = null;
                                handle_status = return_code[ 0 ];
					}; /* if */;
				} else {
					handle_status = 0;
					// Queued route: ticket tied to the server handle.
					nbticket.server_handle = handle.server_handle;
                                trpc_nonblocking_CLPS_getOptionList  tc = new trpc_nonblocking_CLPS_getOptionList( this,  handle,  options,  options_dimension_1_size,  nbticket, use_backwards );
					// Worker handed to the server handle's addFunction.
					handle.server_handle.addFunction( tc );
					tc = null;
				} /* if */;
                } /* if */;
                return ( handle_status );
	} /* CLPS_getOptionList */;
  /**
   * Blocking CLPS_getOptionValues. It sends markers for the two out holders, the option string and
   * the secure handle. The reply is laid out like getOptionList's: a count, then an array of
   * strings for values[0].
   */
  public int trpc_blocking_CLPS_getOptionValues(HarmonySessionHandle handle, byte[] option, byte[][][] values, int[] values_dimension_1_size, HarmonyNBTicket nbticket)
  {
    byte[] trpc_input = null;
    int trpc_input_length = 0;
    int trpc_size = 0;
    int trpc_input_index = 0;
    byte[] trpc_output = null;
    int trpc_output_length = 0;
    int trpc_output_index = 0;
    int result = 0;
    // 16 is the element marker assumed below protocol 2. From protocol 2 it is overwritten by each
    // element's own marker.
    int trpc_encoding_level = 16;
    // Local used for the lock and the encryption helpers.
    HarmonyServerHandle trpc_server_handle = handle.server_handle;
    // The lookup gets trpc_client_fingerprint first and trpc_function_fingerprint second. The
    // literal sent with the request is the same text as trpc_function_fingerprint.
    String trpc_function_fingerprint = "edcee4c9d0396843a779f6239960bd79";
    String trpc_client_fingerprint = "913368b10fb0274013178325ab13381c";
    // Lookup while the cache is -1 and the handle and its server handle are present.
    if (this.trpc_blocking_CLPS_getOptionValues_fingerprint == -1 && handle != null && handle.server_handle != null) {
      this.trpc_blocking_CLPS_getOptionValues_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_function_fingerprint);
    }
    if (this.trpc_blocking_CLPS_getOptionValues_fingerprint == 0) {
      return -99;
    }
    if (this.trpc_blocking_CLPS_getOptionValues_fingerprint == -2) {
      this.trpc_blocking_CLPS_getOptionValues_fingerprint = -1;
    }
    if (handle.server_handle == null) {
      return result;
    }
    // Lock on the session's connection.
    synchronized (trpc_server_handle.fish_state_mutex)
    {
      long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);
      int trpc_protocol_version = handle.server_handle.trpc_version;
      int trpc_fish_level = handle.server_handle.encrypt;
      boolean zero_terminator = handle.server_handle.zero_terminator;
      
      // secure handle, then one presence flag per argument plus the option string
      trpc_size += 4;
      // Marker for the option string.
      trpc_size += 1;
      // A present option adds its bytestrlen+1.
      if (option != null) {
        trpc_size += EFRPCUtility.bytestrlen(option) + 1;
      }
      // Marker for the values holder.
      trpc_size += 1;
      // Marker for the count holder. Example: option "mode" gives 4 + 1 + 5 + 1 + 1 = 12 bytes.
      trpc_size += 1;
      
      // The running total becomes the buffer size.
      trpc_input_length += trpc_size;
      // trpc_size is reused below to hold the option's byte length.
      trpc_size = 0;
      if (trpc_input_length > 0) {
        trpc_input = new byte[trpc_input_length];
      }
      // Count-holder marker first.
      if (values_dimension_1_size == null) {
        trpc_input[(trpc_input_index++)] = 0;
      } else {
        trpc_input[(trpc_input_index++)] = 16;
      }
      // Values-holder marker second.
      if (values == null) {
        trpc_input[(trpc_input_index++)] = 0;
      } else {
        trpc_input[(trpc_input_index++)] = 16;
      }
      // Then the option marker and its string.
      if (option == null)
      {
        trpc_input[(trpc_input_index++)] = 0;
      }
      else
      {
        // Present marker before the option's bytes.
        trpc_input[(trpc_input_index++)] = 16;
        
        // The option's length, without the terminator.
        trpc_size = EFRPCUtility.bytestrlen(option);
        System.arraycopy(option, 0, trpc_input, trpc_input_index, trpc_size);
        // From version 10 with encrypt set to 1 the terminator is encrypted with the string.
        if ((trpc_protocol_version >= 10) && (trpc_fish_level == 1))
        {
          trpc_input[(trpc_input_index + trpc_size)] = 0;
          // The loop runs up to and including the terminator's index, which covers trpc_size+1
          // bytes like the other stubs.
          for (int i = trpc_input_index; i <= trpc_input_index + trpc_size; i++) {
            trpc_input[i] = EFRPCUtility.encryptByte(trpc_input[i], trpc_server_handle);
          }
          trpc_input_index += trpc_size + 1;
        }
        else
        {
          trpc_input_index += trpc_size;
          trpc_input[(trpc_input_index++)] = 0;
        }
      }
      
      // The secure handle is last.
      EFRPCUtility.int32ToBuffer(trpc_input, trpc_input_index, handle.secure_handle, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
      trpc_input_index += 4;
      if (trpc_input_index != trpc_input_length) {
        System.err.println("CLPS_getOptionValues: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
      }
      int[] trpc_error_object = new int[1];
      
      // trpc_error is 0, so the -89 branch is not taken.
      int trpc_error = 0;
      if (trpc_error != 0)
      {
        trpc_error_object[0] = -89;
        trpc_output = null;
      }
      if (handle.server_handle.m_socket == null)
      {
        trpc_error_object[0] = -88;
        trpc_output = null;
      }
      // The call is made only while the status is still 0.
      if (trpc_error_object[0] == 0) {
        if (this.trpc_blocking_CLPS_getOptionValues_fingerprint == 1) {
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getOptionValues", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "match", nbticket);
        } else {
          // The literal hash is sent when the cache is not 1.
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getOptionValues", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "edcee4c9d0396843a779f6239960bd79", nbticket);
        }
      }
      // No reply and no error becomes -1030.
      if (trpc_output != null) {
        trpc_output_length = trpc_output.length;
      } else if (trpc_error_object[0] >= 0) {
        trpc_error_object[0] = -1030;
      }
      if (trpc_error_object[0] < 0) {
        trpc_output_length = trpc_error_object[0];
      }
      // Parse only a non-negative length.
      if (trpc_output_length >= 0)
      {
        // The int32 result comes first.
        result = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
        trpc_output_index += 4;
        // With a count holder, a non-zero marker is followed by the int32 count.
        if (values_dimension_1_size != null) {
          if (trpc_output[(trpc_output_index++)] == 0) {
            // Only the local reference becomes null; the caller's array is unchanged.
            values_dimension_1_size = null;
          } else {
            // The count sets how many elements are decoded below.
            values_dimension_1_size[0] = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
            trpc_output_index += 4;
          }
        } else if (trpc_output[(trpc_output_index++)] != 0) {
          // The caller did not ask for the count, so its 4 bytes are skipped.
          trpc_output_index += 4;
        }
        // With a values holder, the marker decides between null and an array.
        if (values != null) {
          // A 0 marker stores null in values[0].
          if (trpc_output[(trpc_output_index++)] == 0)
          {
            values[0] = ((byte[][])null);
          }
          else
          {
            // A positive count allocates the array; zero or a negative count stores null.
            if (values_dimension_1_size[0] > 0) {
              values[0] = new byte[values_dimension_1_size[0]][];
            } else {
              values[0] = ((byte[][])null);
            }
            // This loop has an empty body and changes nothing.
            for (int i = 0; i < values_dimension_1_size[0]; i++) {}
            // Each element is decoded in order.
            for (int i = 0; i < values_dimension_1_size[0]; i++)
            {
              // From protocol 2 each element has its own marker; below 2 the marker stays at its
              // last value, 16 to start with.
              if (trpc_protocol_version >= 2) {
                trpc_encoding_level = trpc_output[(trpc_output_index++)];
              }
              // A 0 marker stores null at that index.
              if (trpc_encoding_level == 0) {
                values[0][i] = null;
              } else {
                int[] trpc_strlen = new int[1];
                // Decoded string stored; the cursor moves by the bytes used.
                values[0][i] = EFRPCUtility.bufferToString(trpc_output, trpc_output_index, zero_terminator, trpc_protocol_version, trpc_server_handle, trpc_strlen, trpc_fish_level);
                trpc_output_index += trpc_strlen[0];
              }
            }
          }
        }
        else if (trpc_output[(trpc_output_index++)] != 0)
        {
          // Without a values holder, only the element markers are consumed.
          for (int i = 0; i < values_dimension_1_size[0]; i++)
          {
            if (trpc_protocol_version >= 2) {
              trpc_encoding_level = trpc_output[(trpc_output_index++)];
            }
            if (trpc_encoding_level != 0)
            {
              int[] trpc_strlen = new int[1];
              trpc_output_index += trpc_strlen[0];
            }
          }
        }
        // A cursor that does not land on the reply length makes the result -3.
        if (trpc_output_index != trpc_output_length)
        {
          System.err.println("CLPS_getOptionValues: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
          result = -3;
        }
      }
      // Returning from inside the synchronized block releases the lock.
      return result;
    }
  }
  
  /**
   * Fingerprint cache for CLPS_getOptionValues.
   */
  private int trpc_blocking_CLPS_getOptionValues_fingerprint = -1;
  
  /**
   * Entry point for CLPS_getOptionValues. trpc_error stays false, so the body always runs.
   */
  public int CLPS_getOptionValues(HarmonySessionHandle handle, byte[] option, byte[][][] values, int[] values_dimension_1_size, HarmonyNBTicket nbticket)
  {
    boolean trpc_backwards = false;
    boolean trpc_error = false;
    int trpc_object = 0;
    // Backwards flag from the session's server handle.
    if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
      trpc_backwards = true;
    }
    if (!trpc_error) {
      // No ticket: blocking.
      if (nbticket == null) {
        if (trpc_backwards)
        {
          trpc_object = new BridgeCLDF().CLPS_getOptionValues(handle, option, values, values_dimension_1_size, nbticket);
        }
        else
        {
          // Blocking socket route through a private ticket.
          HarmonyNBTicket nbticket_obj = new HarmonyNBTicket();
          
          // The boolean route is passed to the worker as 1 or 0.
          trpc_nonblocking_CLPS_getOptionValues thread = new trpc_nonblocking_CLPS_getOptionValues(this, handle, option, values, values_dimension_1_size, nbticket_obj, trpc_backwards ? 1 : 0);
          thread.start();
          // Waits until the worker has called finished.
          nbticket_obj.block();
          
          nbticket_obj.cancel();
          
          double[] progress = new double[1];int[] rpc_number = new int[1];int[] rpc_function_number = new int[1];
          nbticket_obj.check_progress(progress, rpc_number, rpc_function_number);
          
          // The third array, named rpc_function_number here, holds the worker's code.
          trpc_object = rpc_function_number[0];
        }
      }
      else
      {
        // Queued route returns 0.
        trpc_object = 0;
        // Ticket tied to the server handle before queuing.
        nbticket.server_handle = handle.server_handle;
        
        trpc_nonblocking_CLPS_getOptionValues thread = new trpc_nonblocking_CLPS_getOptionValues(this, handle, option, values, values_dimension_1_size, nbticket, trpc_backwards ? 1 : 0);
        
        // Worker queued on the server handle.
        handle.server_handle.addFunction(thread);
      }
    }
    // The code, or 0 for a queued call.
    return trpc_object;
  }
  
  /**
   * Worker for CLPS_getOptionValues.
   */
  public static class trpc_nonblocking_CLPS_getOptionValues
    extends Thread
  {
    HarmonySessionHandle handle;
    byte[] option;
    int option_is_null;
    byte[][][] values;
    int values_is_null;
    int[] values_dimension_1_size;
    int values_dimension_1_size_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    /**
     * The stub object whose getOptionValues cache run uses.
     */
    private final HarmonyCLDF owner;
    
    /**
     * The *_is_null fields are set to 0 and not read; the rest are the caller's objects.
     */
    public trpc_nonblocking_CLPS_getOptionValues(HarmonyCLDF owner, HarmonySessionHandle handle, byte[] option, byte[][][] values, int[] values_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_CLPS_getOptionValues_thread");
      this.owner = owner;
      this.option_is_null = 0;
      this.values_is_null = 0;
      this.values_dimension_1_size_is_null = 0;
      this.handle = handle;
      this.option = option;
      this.values = values;
      this.values_dimension_1_size = values_dimension_1_size;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    
    /**
     * Clears everything but the count holder once run is done.
     */
    public void free()
    {
      this.handle = null;
      this.option = null;
      this.values = ((byte[][][])null);
      this.nbticket = null;
    }
    
    /**
     * The stub or the bridge, then finished, then free.
     */
    public void run()
    {
      int result;
      // 0 means socket, otherwise bridge.
      if (this.trpc_use_backwards == 0) {
        result = owner.trpc_blocking_CLPS_getOptionValues(this.handle, this.option, this.values, this.values_dimension_1_size, this.nbticket);
      } else {
        result = new BridgeCLDF().CLPS_getOptionValues(this.handle, this.option, this.values, this.values_dimension_1_size, this.nbticket);
      }
      if (this.nbticket != null) {
        this.nbticket.finished(result);
      }
      free();
    }
  }
  
  /**
   * Blocking CLPS_getPresetList: the same as getOptionValues with no option string. It sends the
   * two holder markers and the secure handle and reads a count and an array of strings.
   */
  public int trpc_blocking_CLPS_getPresetList(HarmonySessionHandle handle, byte[][][] presets, int[] presets_dimension_1_size, HarmonyNBTicket nbticket)
  {
    byte[] trpc_input = null;
    int trpc_input_length = 0;
    int trpc_size = 0;
    int trpc_input_index = 0;
    byte[] trpc_output = null;
    int trpc_output_length = 0;
    int trpc_output_index = 0;
    int result = 0;
    // The default element marker when the protocol has none per element.
    int trpc_encoding_level = 16;
    HarmonyServerHandle trpc_server_handle = handle.server_handle;
    // The literal sent with the request is the same text as trpc_function_fingerprint.
    String trpc_function_fingerprint = "57b8cb703b66d0352146737d0e2472ad";
    String trpc_client_fingerprint = "64563b504a799799fb92788ba1c5e6fe";
    if (this.trpc_blocking_CLPS_getPresetList_fingerprint == -1 && handle != null && handle.server_handle != null) {
      this.trpc_blocking_CLPS_getPresetList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_function_fingerprint);
    }
    if (this.trpc_blocking_CLPS_getPresetList_fingerprint == 0) {
      return -99;
    }
    if (this.trpc_blocking_CLPS_getPresetList_fingerprint == -2) {
      this.trpc_blocking_CLPS_getPresetList_fingerprint = -1;
    }
    if (handle.server_handle == null) {
      return result;
    }
    synchronized (trpc_server_handle.fish_state_mutex)
    {
      long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);
      int trpc_protocol_version = handle.server_handle.trpc_version;
      int trpc_fish_level = handle.server_handle.encrypt;
      boolean zero_terminator = handle.server_handle.zero_terminator;
      
      // secure handle plus one presence flag per argument
      trpc_size += 4;
      // Markers for the count holder and the presets holder: 4 + 1 + 1 = 6 bytes.
      trpc_size += 1;trpc_size += 1;
      
      // Total request size.
      trpc_input_length += trpc_size;
      trpc_size = 0;
      if (trpc_input_length > 0) {
        trpc_input = new byte[trpc_input_length];
      }
      // Count-holder marker first.
      if (presets_dimension_1_size == null) {
        trpc_input[(trpc_input_index++)] = 0;
      } else {
        trpc_input[(trpc_input_index++)] = 16;
      }
      // Presets-holder marker second.
      if (presets == null) {
        trpc_input[(trpc_input_index++)] = 0;
      } else {
        trpc_input[(trpc_input_index++)] = 16;
      }
      // Secure handle at bytes 2 to 5.
      EFRPCUtility.int32ToBuffer(trpc_input, trpc_input_index, handle.secure_handle, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
      trpc_input_index += 4;
      if (trpc_input_index != trpc_input_length) {
        System.err.println("CLPS_getPresetList: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
      }
      int[] trpc_error_object = new int[1];
      
      int trpc_error = 0;
      if (trpc_error != 0)
      {
        trpc_error_object[0] = -89;
        trpc_output = null;
      }
      if (handle.server_handle.m_socket == null)
      {
        trpc_error_object[0] = -88;
        trpc_output = null;
      }
      // Call only while the status is 0.
      if (trpc_error_object[0] == 0) {
        if (this.trpc_blocking_CLPS_getPresetList_fingerprint == 1) {
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getPresetList", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "match", nbticket);
        } else {
          // The literal hash is sent when the cache is not 1.
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getPresetList", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "57b8cb703b66d0352146737d0e2472ad", nbticket);
        }
      }
      if (trpc_output != null) {
        trpc_output_length = trpc_output.length;
      } else if (trpc_error_object[0] >= 0) {
        trpc_error_object[0] = -1030;
      }
      if (trpc_error_object[0] < 0) {
        trpc_output_length = trpc_error_object[0];
      }
      // Reply: result, count section, array section.
      if (trpc_output_length >= 0)
      {
        result = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
        trpc_output_index += 4;
        // With a count holder, a non-zero marker is followed by the count.
        if (presets_dimension_1_size != null) {
          if (trpc_output[(trpc_output_index++)] == 0) {
            presets_dimension_1_size = null;
          } else {
            presets_dimension_1_size[0] = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
            trpc_output_index += 4;
          }
        } else if (trpc_output[(trpc_output_index++)] != 0) {
          trpc_output_index += 4;
        }
        // With a presets holder, a non-zero marker is followed by the elements.
        if (presets != null) {
          if (trpc_output[(trpc_output_index++)] == 0)
          {
            presets[0] = ((byte[][])null);
          }
          else
          {
            // A positive count allocates the array; otherwise null is stored.
            if (presets_dimension_1_size[0] > 0) {
              presets[0] = new byte[presets_dimension_1_size[0]][];
            } else {
              presets[0] = ((byte[][])null);
            }
            for (int i = 0; i < presets_dimension_1_size[0]; i++) {}
            // Each element is decoded in turn, with its own marker from protocol 2.
            for (int i = 0; i < presets_dimension_1_size[0]; i++)
            {
              // The marker is re-read for each element from protocol 2; below that the default
              // marker 16 applies.
              if (trpc_protocol_version >= 2) {
                trpc_encoding_level = trpc_output[(trpc_output_index++)];
              }
              if (trpc_encoding_level == 0) {
                presets[0][i] = null;
              } else {
                int[] trpc_strlen = new int[1];
                // The decoded string is stored and the cursor moves by the bytes used.
                presets[0][i] = EFRPCUtility.bufferToString(trpc_output, trpc_output_index, zero_terminator, trpc_protocol_version, trpc_server_handle, trpc_strlen, trpc_fish_level);
                trpc_output_index += trpc_strlen[0];
              }
            }
          }
        }
        else if (trpc_output[(trpc_output_index++)] != 0)
        {
          // Without a presets holder the element markers are still consumed.
          for (int i = 0; i < presets_dimension_1_size[0]; i++)
          {
            if (trpc_protocol_version >= 2) {
              trpc_encoding_level = trpc_output[(trpc_output_index++)];
            }
            if (trpc_encoding_level != 0)
            {
              int[] trpc_strlen = new int[1];
              trpc_output_index += trpc_strlen[0];
            }
          }
        }
        // A cursor that does not land on the reply length gives -3.
        if (trpc_output_index != trpc_output_length)
        {
          System.err.println("CLPS_getPresetList: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
          result = -3;
        }
      }
      return result;
    }
  }
  
  /**
   * Fingerprint cache for CLPS_getPresetList.
   */
  private int trpc_blocking_CLPS_getPresetList_fingerprint = -1;
  
  /**
   * Entry point for CLPS_getPresetList, with the same route choice as getOptionValues.
   */
  public int CLPS_getPresetList(HarmonySessionHandle handle, byte[][][] presets, int[] presets_dimension_1_size, HarmonyNBTicket nbticket)
  {
    boolean trpc_backwards = false;
    boolean trpc_error = false;
    int trpc_object = 0;
    if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
      trpc_backwards = true;
    }
    if (!trpc_error) {
      if (nbticket == null) {
        if (trpc_backwards)
        {
          // Direct bridge call.
          trpc_object = new BridgeCLDF().CLPS_getPresetList(handle, presets, presets_dimension_1_size, nbticket);
        }
        else
        {
          // Blocking socket route through a private ticket.
          HarmonyNBTicket nbticket_obj = new HarmonyNBTicket();
          
          trpc_nonblocking_CLPS_getPresetList thread = new trpc_nonblocking_CLPS_getPresetList(this, handle, presets, presets_dimension_1_size, nbticket_obj, trpc_backwards ? 1 : 0);
          thread.start();
          nbticket_obj.block();
          
          nbticket_obj.cancel();
          
          double[] progress = new double[1];int[] rpc_number = new int[1];int[] rpc_function_number = new int[1];
          nbticket_obj.check_progress(progress, rpc_number, rpc_function_number);
          
          // The worker's code from the third array.
          trpc_object = rpc_function_number[0];
        }
      }
      else
      {
        trpc_object = 0;
        // Queued route: ticket tied to the server handle.
        nbticket.server_handle = handle.server_handle;
        
        trpc_nonblocking_CLPS_getPresetList thread = new trpc_nonblocking_CLPS_getPresetList(this, handle, presets, presets_dimension_1_size, nbticket, trpc_backwards ? 1 : 0);
        
        handle.server_handle.addFunction(thread);
      }
    }
    return trpc_object;
  }
  
  /**
   * Worker for CLPS_getPresetList.
   */
  public static class trpc_nonblocking_CLPS_getPresetList
    extends Thread
  {
    HarmonySessionHandle handle;
    byte[][][] presets;
    int presets_is_null;
    int[] presets_dimension_1_size;
    int presets_dimension_1_size_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    /**
     * The stub object whose getPresetList cache run uses.
     */
    private final HarmonyCLDF owner;
    
    public trpc_nonblocking_CLPS_getPresetList(HarmonyCLDF owner, HarmonySessionHandle handle, byte[][][] presets, int[] presets_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_CLPS_getPresetList_thread");
      this.owner = owner;
      this.presets_is_null = 0;
      this.presets_dimension_1_size_is_null = 0;
      this.handle = handle;
      this.presets = presets;
      this.presets_dimension_1_size = presets_dimension_1_size;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    
    /**
     * Clears the handle, the presets holder and the ticket.
     */
    public void free()
    {
      this.handle = null;
      this.presets = ((byte[][][])null);
      this.nbticket = null;
    }
    
    /**
     * The stub or the bridge, then finished, then free.
     */
    public void run()
    {
      int result;
      if (this.trpc_use_backwards == 0) {
        result = owner.trpc_blocking_CLPS_getPresetList(this.handle, this.presets, this.presets_dimension_1_size, this.nbticket);
      } else {
        result = new BridgeCLDF().CLPS_getPresetList(this.handle, this.presets, this.presets_dimension_1_size, this.nbticket);
      }
      if (this.nbticket != null) {
        this.nbticket.finished(result);
      }
      free();
    }
  }
  
  /**
   * Blocking CLPS_getDefaultPreset. It sends a holder marker and the secure handle and puts the
   * reply's string into preset[0].
   */
  public int trpc_blocking_CLPS_getDefaultPreset(HarmonySessionHandle handle, byte[][] preset, HarmonyNBTicket nbticket)
  {
    byte[] trpc_input = null;
    int trpc_input_length = 0;
    int trpc_size = 0;
    int trpc_input_index = 0;
    byte[] trpc_output = null;
    int trpc_output_length = 0;
    int trpc_output_index = 0;
    int result = 0;
    // Local used for the lock and the helpers.
    HarmonyServerHandle trpc_server_handle = handle.server_handle;
    String trpc_function_fingerprint = "7f593e6805b6291e252619fae551de8d";
    String trpc_client_fingerprint = "0ca51d198607293692ed9d824c3e11e8";
    // Lookup while the cache is -1; the literal sent later is the same text as
    // trpc_function_fingerprint.
    if (this.trpc_blocking_CLPS_getDefaultPreset_fingerprint == -1 && handle != null && handle.server_handle != null) {
      this.trpc_blocking_CLPS_getDefaultPreset_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_function_fingerprint);
    }
    if (this.trpc_blocking_CLPS_getDefaultPreset_fingerprint == 0) {
      return -99;
    }
    if (this.trpc_blocking_CLPS_getDefaultPreset_fingerprint == -2) {
      this.trpc_blocking_CLPS_getDefaultPreset_fingerprint = -1;
    }
    if (handle.server_handle == null) {
      return result;
    }
    synchronized (trpc_server_handle.fish_state_mutex)
    {
      long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);
      int trpc_protocol_version = handle.server_handle.trpc_version;
      int trpc_fish_level = handle.server_handle.encrypt;
      boolean zero_terminator = handle.server_handle.zero_terminator;
      
      // secure handle plus the presence flag of the output argument
      trpc_size += 4;
      // The holder's marker; 4 + 1 = 5 bytes in total.
      trpc_size += 1;
      
      trpc_input_length += trpc_size;
      trpc_size = 0;
      if (trpc_input_length > 0) {
        trpc_input = new byte[trpc_input_length];
      }
      // The marker shows whether the caller supplied a holder.
      if (preset == null) {
        trpc_input[(trpc_input_index++)] = 0;
      } else {
        trpc_input[(trpc_input_index++)] = 16;
      }
      // Secure handle at bytes 1 to 4.
      EFRPCUtility.int32ToBuffer(trpc_input, trpc_input_index, handle.secure_handle, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
      trpc_input_index += 4;
      if (trpc_input_index != trpc_input_length) {
        System.err.println("CLPS_getDefaultPreset: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
      }
      int[] trpc_error_object = new int[1];
      
      int trpc_error = 0;
      if (trpc_error != 0)
      {
        trpc_error_object[0] = -89;
        trpc_output = null;
      }
      if (handle.server_handle.m_socket == null)
      {
        trpc_error_object[0] = -88;
        trpc_output = null;
      }
      // "match" or the literal hash.
      if (trpc_error_object[0] == 0) {
        if (this.trpc_blocking_CLPS_getDefaultPreset_fingerprint == 1) {
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getDefaultPreset", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "match", nbticket);
        } else {
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getDefaultPreset", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "7f593e6805b6291e252619fae551de8d", nbticket);
        }
      }
      if (trpc_output != null) {
        trpc_output_length = trpc_output.length;
      } else if (trpc_error_object[0] >= 0) {
        trpc_error_object[0] = -1030;
      }
      if (trpc_error_object[0] < 0) {
        trpc_output_length = trpc_error_object[0];
      }
      // Reply: result, marker, and a string when the marker is non-zero.
      if (trpc_output_length >= 0)
      {
        result = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
        trpc_output_index += 4;
        // With a holder, the marker chooses between null and the decoded string.
        if (preset != null) {
          if (trpc_output[(trpc_output_index++)] == 0) {
            preset[0] = null;
          } else {
            int[] trpc_strlen = new int[1];
            // A new array from bufferToString goes into the holder; the cursor moves by the bytes
            // used.
            preset[0] = EFRPCUtility.bufferToString(trpc_output, trpc_output_index, zero_terminator, trpc_protocol_version, trpc_server_handle, trpc_strlen, trpc_fish_level);
            trpc_output_index += trpc_strlen[0];
          }
        } else if (trpc_output[(trpc_output_index++)] != 0) {
          // Without a holder only the marker is consumed; trpc_strlen stays 0.
          int[] trpc_strlen = new int[1];
          trpc_output_index += trpc_strlen[0];
        }
        // A cursor that does not land on the reply length gives -3.
        if (trpc_output_index != trpc_output_length)
        {
          System.err.println("CLPS_getDefaultPreset: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
          result = -3;
        }
      }
      return result;
    }
  }
  
  /**
   * Fingerprint cache for CLPS_getDefaultPreset.
   */
  private int trpc_blocking_CLPS_getDefaultPreset_fingerprint = -1;
    /**
     * Worker for CLPS_getDefaultPreset.
     */
    public static class trpc_nonblocking_CLPS_getDefaultPreset extends Thread
    {
        int trpc_use_backwards;
        HarmonySessionHandle handle;
        /**
         * Holder whose element 0 receives the preset name.
         */
        byte[][] default_preset;
        HarmonyNBTicket nbticket;
        int default_preset_is_null = 0;
        private final HarmonyCLDF owner;

        /**
         * The constructor stores the caller's objects and the route flag.
         */
        public trpc_nonblocking_CLPS_getDefaultPreset(HarmonyCLDF _owner, HarmonySessionHandle _handle, byte[][] _default_preset, HarmonyNBTicket _nbticket, int _backwards)
        {
            super("trpc_nonblocking_CLPS_getDefaultPreset_thread");
            owner = _owner;
            handle = _handle;
            default_preset = _default_preset;
            nbticket = _nbticket;
            trpc_use_backwards = _backwards;
        }

        public void free()
        {
            handle = null;
            default_preset = null;
            nbticket = null;
        }
        
        /**
         * The stub or the bridge, then finished, then free.
         */
        public void run()
        {
            // ret_type is not read.
            int ret_type=0; // CLPS_getDefaultPreset
            int retval=0;
            if (trpc_use_backwards == 0) {
                // Socket stub of the owner.
                retval = owner.trpc_blocking_CLPS_getDefaultPreset(handle, default_preset, nbticket);
            } else {
                BridgeCLDF local = new BridgeCLDF ();
                retval = local.CLPS_getDefaultPreset(handle, default_preset, nbticket);
            }
            // The code goes to the ticket before free.
            if (nbticket != null) nbticket.finished(retval);
            free();
        }
    }



    /*
     * Without a ticket the call blocks until it is done; with a ticket it is
     * queued on the server handle and the ticket reports the result.
     */
    public int CLPS_getDefaultPreset(HarmonySessionHandle handle, byte[][] default_preset, HarmonyNBTicket nbticket )
    {
    	// finished, options and type stay 0, so the tests below depend only on the ticket.
    	int ret_type = 0;
    	int trpc_use_backwards = 0;

    	int finished = 0;
    	int options = 0;
    	int type = 0;
    	// Backwards flag read only when the server handle is present.
    	if (handle.server_handle != null) {
    		if (handle.server_handle.backwards) {
    			trpc_use_backwards = 1;
    		}
    	}

    	// A null ticket means blocking.
    	if (nbticket == null && finished == 0) {
    		// Direct bridge call.
    		if (trpc_use_backwards != 0) {
    			BridgeCLDF local = new BridgeCLDF ();
    			ret_type = local.CLPS_getDefaultPreset(handle, default_preset, nbticket);
    		} else {
    			// Blocking socket route through a private ticket.
    			HarmonyNBTicket _nbticket = new HarmonyNBTicket();
    			trpc_nonblocking_CLPS_getDefaultPreset newthr = new trpc_nonblocking_CLPS_getDefaultPreset(this, handle, default_preset, _nbticket, trpc_use_backwards);
    			newthr.start();
    			_nbticket.block();
    			_nbticket.cancel();
    			String status=null;
    			double [] percentComplete=new double[1];
    			int [] nb_flags=new int[1];
    			int [] return_code=new int[1];
    			// Fills the arrays; only return_code is used.
    			_nbticket.check_progress( percentComplete, nb_flags, return_code);
    			status=null;
    			_nbticket=null;
    			// The worker's code becomes the result.
    			ret_type= return_code[0];
    		}
    	} else if (finished == 0) {
    		// Queued route returns 0.
    		ret_type = 0;
    		// Ticket tied to the server handle.
    		nbticket.server_handle = handle.server_handle;
    		trpc_nonblocking_CLPS_getDefaultPreset newthr = new trpc_nonblocking_CLPS_getDefaultPreset(this, handle, default_preset, nbticket, trpc_use_backwards);
    		handle.server_handle.addFunction(newthr);
    		newthr=null;
    	}
    	return ret_type;
    }

    /*
     * Blocking RPC: sends the default preset name to the server.
     */

    public int trpc_blocking_CLPS_setDefaultPreset(HarmonySessionHandle handle, byte[] default_preset, HarmonyNBTicket nbticket)
    {
	    // inte holds the preset's byte length and inte2 is the encryption loop index.
	    int       inte;
	    int       inte2;
	    int       input_length;
	    int       output_length = 0;
	    int       offset = 0;
	    byte[]      input_buffer = null;
	    byte[]     output_buffer = null;
	    int  ret_val=0;
	    // valid_answer is the 0x10 present marker.
	    byte valid_answer = 0x10;
	    // Written as the plain terminator when the string is not encrypted.
	    byte datum8_encryption_controlbyte = 0x00;
	    // Local used for the lock and the encryption helpers.
	    HarmonyServerHandle serverRpc = handle.server_handle;
	    int trpc_version;
	    int encrypt;
	    boolean zero_terminator;
	    byte byte0 = 0x0;
	    String client_fp,server_fp;

	    // Lookup strings; the literal sent later is the same text as server_fp.
	    client_fp="af71f03b256cca0ac20396c0e615d3d6";
	    server_fp="2c8e45fc1af3a9247e6b9a65eb9dfb87";

	   // forced_fault is also passed to trpc_call, in place of the literal 0 that the other stubs
	   // pass.
	   int forced_fault = 0; /* 0 sets things to normal */

	    // Lookup while the cache is -1 and the handle and its server handle are present.
	    if (trpc_blocking_CLPS_setDefaultPreset_fingerprint == -1 && handle != null && handle.server_handle != null) {
	    	trpc_blocking_CLPS_setDefaultPreset_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(client_fp,server_fp);
	    }
	    // 0 returns -99; -2 resets the cache for a retry on the next call.
	    if (trpc_blocking_CLPS_setDefaultPreset_fingerprint == 0) {
	    	return -99;
	    } else if (trpc_blocking_CLPS_setDefaultPreset_fingerprint == -2) {
		// The next call repeats the lookup.
		trpc_blocking_CLPS_setDefaultPreset_fingerprint = -1;
	    }

	    // No server handle: return 0.
	    if (handle.server_handle == null) {
	    	return ret_val;
	    }

	    // Lock on the session's connection.
	    synchronized (serverRpc.fish_state_mutex) {
	        long fishCounter=EFRPCUtility.getFishCounter(serverRpc);
	    trpc_version = handle.server_handle.trpc_version;
	    encrypt=handle.server_handle.encrypt;        
	    zero_terminator = handle.server_handle.zero_terminator;
	    // offset is still 0 here, so the sizing starts from 0.
	    input_length = offset;
	    // 4 bytes for the secure handle.
	    input_length += 4;
	    // 1 marker byte for the preset.
	    input_length++;
	    // A present preset adds its bytestrlen+1. Example: "p1" gives 4 + 1 + 3 = 8 bytes.
	    if (default_preset != null) {
	        input_length += EFRPCUtility.bytestrlen(default_preset) + 1;
	    }

	    // The size is at least 5, so the buffer is always allocated.
	    if (input_length > 0)
	        input_buffer = new byte[input_length];

	    // Marker 0 for a missing preset.
	    if (default_preset == null) {
		    input_buffer[offset++] = byte0; // null marker
	    } else {
		    // Present marker, then the bytes.
		    input_buffer[offset++] = valid_answer; // not null marker
	        // Byte length without the terminator.
	        inte = EFRPCUtility.bytestrlen(default_preset);
	        System.arraycopy(default_preset, 0, input_buffer, offset, inte);
	        if (trpc_version >= 10 && encrypt==1) { // add a zero byte to the end of the string: (this byte gets encrypted just like all the rest.)
	            input_buffer[offset+inte]=0x0;
	            for(inte2=offset;inte2<offset+inte+1;inte2++) {
	                input_buffer[inte2]=EFRPCUtility.encryptByte(input_buffer[inte2],serverRpc);
	            }
	            offset+=inte+1;
	        } else {
	            // The plain branch writes the 0 control byte as the terminator.
	            offset += inte;
	            input_buffer[offset++] = datum8_encryption_controlbyte;
	        }
	    }

	    // The secure handle goes last.
	    EFRPCUtility.int32ToBuffer(input_buffer, offset, handle.secure_handle, trpc_version,serverRpc,encrypt);
	    offset += 4;
	    // A mismatch is only printed.
	    if (offset != input_length) System.err.println("CLPS_setDefaultPreset: ERROR: input_index "+offset+" != input_length "+input_length);

	    // Status array for trpc_call.
	    int[] size_return = new int[1];
	    size_return[0] = 0;
	    // Not taken while forced_fault is 0.
	    if (forced_fault != 0) {
		    size_return[0] = -89;
		    output_buffer = null;
	    }
	    // Here a missing socket and the call are chained with else-if, so the call is made only
	    // when a socket exists and the status is still 0.
	    if (handle.server_handle.m_socket == null) {
		    size_return[0] = -88;
		    output_buffer = null;
	    } else if (size_return[0] == 0) {
	        // "match" when the cache is 1, otherwise the literal hash.
	        if (trpc_blocking_CLPS_setDefaultPreset_fingerprint == 1) {
	        	 output_buffer =
	        			 handle.server_handle.m_socket.trpc_call("CLPS_setDefaultPreset",
	        					 input_buffer,
	        					 size_return,
	        					 trpc_version,
	        					 1,
	        					 2,
	        					 handle.server_handle.timeout,
	        					 forced_fault,
	        					 fishCounter,"match",nbticket);
	        } else { 
	        	// Sends the literal hash otherwise.
	        	output_buffer =
	        			handle.server_handle.m_socket.trpc_call("CLPS_setDefaultPreset",
	        					input_buffer,
	        					size_return,
	        					trpc_version,
	        					1,
	        					2,
	        					handle.server_handle.timeout,
	        					forced_fault,
	        					fishCounter,"2c8e45fc1af3a9247e6b9a65eb9dfb87", nbticket);
	        }
	    }

	    // No reply and no error becomes -1030.
	    if (output_buffer != null) {
		    output_length = output_buffer.length;
	    } else if (size_return[0] >= 0) {
		    size_return[0] = -1030; // internal error, nothing to process.
	    }
	    // A negative status skips the parse.
	    if (size_return[0] < 0) {
		    output_length = size_return[0];
	    }
	    // offset is reused as the reply cursor.
	    offset = 0;
	    // The reply holds only the int32 result.
	    if (output_length >= 0) {
		    // Result decoded with this request's version and encrypt flag.
		    ret_val = EFRPCUtility.bufferToint32(output_buffer, offset, trpc_version,serverRpc,encrypt);
		    offset += 4;
		    // Any reply length other than 4 gives -3.
		    if (offset != output_length) {
			    System.err.println("CLPS_setDefaultPreset: ERROR: output_index "+offset+" != output_length "+output_length);
			    ret_val = -3;  //BADRESPONSE
		    }
	    }
	    }
	    return ret_val;
    }

    /**
     * Fingerprint cache for CLPS_setDefaultPreset.
     */
    private int trpc_blocking_CLPS_setDefaultPreset_fingerprint = -1;


    /**
     * Worker for CLPS_setDefaultPreset.
     */
    public static class trpc_nonblocking_CLPS_setDefaultPreset extends Thread
    {
        int trpc_use_backwards;
        HarmonySessionHandle handle;
        byte[] default_preset;
        HarmonyNBTicket nbticket;
        int default_preset_is_null = 0;
        private final HarmonyCLDF owner;

        /**
         * Stores the caller's objects and the route flag.
         */
        public trpc_nonblocking_CLPS_setDefaultPreset(HarmonyCLDF _owner, HarmonySessionHandle _handle, byte[] _default_preset, HarmonyNBTicket _nbticket, int _backwards)
        {
            super("trpc_nonblocking_CLPS_setDefaultPreset_thread");
            owner = _owner;
            handle = _handle;
            default_preset = _default_preset;
            nbticket = _nbticket;
            trpc_use_backwards = _backwards;
        }

        public void free()
        {
            handle = null;
            default_preset = null;
            nbticket = null;
        }
        
        /**
         * The stub or the bridge, then finished, then free.
         */
        public void run()
        {
        	int ret_type=0; // CLPS_setDefaultPreset
            int retval=0;
            // 0 means socket stub.
            if (trpc_use_backwards == 0) {
                retval = owner.trpc_blocking_CLPS_setDefaultPreset(handle, default_preset, nbticket);
            } else {
                BridgeCLDF local = new BridgeCLDF ();
                retval = local.CLPS_setDefaultPreset(handle, default_preset, nbticket);
            }
            if (nbticket != null) nbticket.finished(retval);
            free();
        }
    }



    /**
     * Entry point for CLPS_setDefaultPreset, with the same structure as CLPS_getDefaultPreset.
     */
    public int CLPS_setDefaultPreset(HarmonySessionHandle handle, byte[] default_preset, HarmonyNBTicket nbticket )
    {
    	int ret_type = 0;
    	int trpc_use_backwards = 0;

    	int finished = 0;
    	int options = 0;
    	int type = 0;
    	if (handle.server_handle != null) {
    		if (handle.server_handle.backwards) {
    			trpc_use_backwards = 1;
    		}
    	}

    	// A null ticket means blocking.
    	if (nbticket == null && finished == 0) {
    		if (trpc_use_backwards != 0) {
    			BridgeCLDF local = new BridgeCLDF ();
    			ret_type = local.CLPS_setDefaultPreset(handle, default_preset, nbticket);
    		} else {
    			// Blocking socket route through a private ticket.
    			HarmonyNBTicket _nbticket = new HarmonyNBTicket();
    			trpc_nonblocking_CLPS_setDefaultPreset newthr = new trpc_nonblocking_CLPS_setDefaultPreset(this, handle, default_preset, _nbticket, trpc_use_backwards);
    			newthr.start();
    			_nbticket.block();
    			_nbticket.cancel();
    			String status=null;
    			double [] percentComplete=new double[1];
    			int [] nb_flags=new int[1];
    			int [] return_code=new int[1];
    			_nbticket.check_progress( percentComplete, nb_flags, return_code);
    			status=null;
    			_nbticket=null;
    			ret_type= return_code[0];
    		}
    	} else if (finished == 0) {
    		// Queued route returns 0.
    		ret_type = 0;
    		nbticket.server_handle = handle.server_handle;
    		trpc_nonblocking_CLPS_setDefaultPreset newthr = new trpc_nonblocking_CLPS_setDefaultPreset(this, handle, default_preset, nbticket, trpc_use_backwards);
    		handle.server_handle.addFunction(newthr);
    		newthr=null;
    	}
    	return ret_type;
    }

    /*
     * Blocking RPC: asks the server for the option strings of a preset.
     * options[0] receives the list, options_dimension_1_size[0] its length.
     */

    public int trpc_blocking_CLPS_getPresetOptions(HarmonySessionHandle handle, byte[] preset_name, byte[][][] options, int[] options_dimension_1_size, HarmonyNBTicket nbticket)
    {
	// inte is reused: first the preset name's length, then the element marker while parsing.
	int       inte = 0;
	int       inte2 = 0;
	int       input_length;
	int       output_length = 0;
	int       i1;
	int       offset = 0;
	byte[]      input_buffer = null;
	byte[]     output_buffer = null;
	int ret_val=0;
	// The 0x10 present marker, compared with the element markers as they are read.
	byte valid_answer = 0x10;
	byte byte0 = 0x0;
	String client_fp,server_fp;
	// Local used for the lock and the helpers.
	HarmonyServerHandle serverRpc = handle.server_handle;
	int trpc_version;
	int encrypt;
	boolean zero_terminator;

	// Lookup strings; the literal sent later is the same text as server_fp.
	client_fp="76211b4f856e6795caa8189e68ba1b95";
	server_fp="2216e6fbc025b157f810443a801adb38";

	// forced_fault is passed to trpc_call as well.
	int forced_fault = 0; /* 0 sets things to normal */

	// Lookup while the cache is -1 and the handle and its server handle are present.
	if (trpc_blocking_CLPS_getPresetOptions_fingerprint == -1 && handle != null && handle.server_handle != null) {
		trpc_blocking_CLPS_getPresetOptions_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(client_fp,server_fp);
	}
	// 0 returns -99; -2 resets for a retry on the next call.
	if (trpc_blocking_CLPS_getPresetOptions_fingerprint == 0) {
		return -99;
	} else if (trpc_blocking_CLPS_getPresetOptions_fingerprint == -2) {
		trpc_blocking_CLPS_getPresetOptions_fingerprint = -1;
	}

	// No server handle: return 0.
	if (handle.server_handle == null) {
		return ret_val;
	}

	// Lock on the session's connection.
	synchronized (serverRpc.fish_state_mutex) {
		long fishCounter=EFRPCUtility.getFishCounter(serverRpc);  
	trpc_version = handle.server_handle.trpc_version;
	encrypt=handle.server_handle.encrypt; 
	zero_terminator = handle.server_handle.zero_terminator;
	// offset is 0 here, so sizing starts from 0.
	input_length = offset;
	input_length += 4;
	// Marker byte for preset_name.
	input_length++;
	// A present name adds its bytestrlen+1.
	if (preset_name != null) {
	    input_length += EFRPCUtility.bytestrlen(preset_name) + 1;
	}
	// Marker byte for the options holder.
	input_length++;
	// Marker byte for the count holder. Example: name "p" gives 4 + 1 + 2 + 1 + 1 = 9 bytes.
	input_length++;

	// At least 7 bytes, so the buffer is always allocated.
	if (input_length > 0) input_buffer = new byte[input_length];

	// Count-holder marker first.
	if (options_dimension_1_size == null) {
		input_buffer[offset++] = byte0; /* null marker */
	} else {
		input_buffer[offset++] = valid_answer; /* not null marker */
	}
	// Options-holder marker second.
	if (options == null) {
		input_buffer[offset++] = byte0;
	} else {
		input_buffer[offset++] = valid_answer;
	}

	// Then the preset name.
	if (preset_name == null) {
		input_buffer[offset++] = byte0;
	} else {
		// Present marker, then the name's bytes.
		input_buffer[offset++] = valid_answer;
	    inte = EFRPCUtility.bytestrlen(preset_name);
	    System.arraycopy(preset_name, 0, input_buffer, offset, inte);
		// From version 10 with encrypt set to 1 the terminator is encrypted with the name.
		if (trpc_version >= 10 && encrypt==1) { /* add a zero byte to the end of the string: (this byte gets encrypted just like all the rest.)*/ 
			input_buffer[offset+inte]=0x0;
			for(inte2=offset;inte2<offset+inte+1;inte2++) {
				input_buffer[inte2]=EFRPCUtility.encryptByte(input_buffer[inte2],serverRpc);
			}
			offset+=inte+1;
		} else {
				offset += inte;
			    input_buffer[offset++] = 0x0;
	    }
	}
	// Secure handle last.
	EFRPCUtility.int32ToBuffer(input_buffer, offset, handle.secure_handle, trpc_version,serverRpc,encrypt);
	offset += 4;
	// A mismatch is only printed.
	if (offset != input_length) System.err.println("CLPS_getPresetOptions: ERROR: input_index "+offset+" != input_length "+input_length);

	// Status array for trpc_call.
	int[] size_return = new int[1];
	size_return[0] = 0;
	if (forced_fault != 0) {
	    size_return[0] = -89;
	    output_buffer = null;
	}
	// A missing socket gives -88; otherwise the call is made while the status is 0.
	if (handle.server_handle.m_socket == null) {
	    size_return[0] = -88;
	    output_buffer = null;
	} else if (size_return[0] == 0) {
	    // "match" when the cache is 1, otherwise the literal hash.
	    if (trpc_blocking_CLPS_getPresetOptions_fingerprint == 1) {
	    	 output_buffer =
	    			 handle.server_handle.m_socket.trpc_call("CLPS_getPresetOptions",
	    					 input_buffer,
	    					 size_return,
	    					 trpc_version,
	    					 1,
	    					 2,
	    					 handle.server_handle.timeout,
	    					 forced_fault,
	    					 fishCounter,"match",nbticket);
	    } else { 
	    	output_buffer =
	    			handle.server_handle.m_socket.trpc_call("CLPS_getPresetOptions",
	    					input_buffer,
	    					size_return,
	    					trpc_version,
	    					1,
	    					2,
	    					handle.server_handle.timeout,
	    					forced_fault,
	    					fishCounter,"2216e6fbc025b157f810443a801adb38", nbticket);
	    }
	}
	// No reply and no error becomes -1030.
	if (output_buffer != null) {
	    output_length = output_buffer.length;
	} else if (size_return[0] >= 0) {
	    size_return[0] = -1030; // internal error, nothing to process.
	}
	if (size_return[0] < 0) {
	    output_length = size_return[0];
	}
	// offset restarts at 0 as the reply cursor.
	offset = 0;
	// Reply: result, count section, array section with a marker per element from protocol 2.
	if (output_length >= 0) {
	    ret_val = EFRPCUtility.bufferToint32(output_buffer, offset, trpc_version,serverRpc,encrypt);
	    offset += 4;
	    // Below protocol 2 inte keeps this value for every element.
	    inte = valid_answer; /* without per-string markers every string counts as present */

	    // With a count holder, the marker decides whether a count follows.
	    if (options_dimension_1_size != null) {
		// A 0 marker means no count was sent.
		if (output_buffer[offset++] == byte0) {
		    // Only the local reference becomes null; the caller's array is unchanged.
		    options_dimension_1_size = null;
		} else {
			// The count is read right after its marker.
			options_dimension_1_size[0] = EFRPCUtility.bufferToint32(output_buffer, offset, trpc_version,serverRpc,encrypt);
		    offset += 4;
		    // Each element takes at least one byte, so a larger count is rejected. Example: a
		    // count of 10 with 4 bytes left prints an error, zeroes the count, and returns -3.
		    if (options_dimension_1_size[0] > output_length - offset) {
		        System.err.println("CLPS_getPresetOptions: ERROR: options count "+options_dimension_1_size[0]+" exceeds output_length "+output_length);
		        options_dimension_1_size[0] = 0;
		        ret_val = -3;   /* BADRESPONSE */
		    }
		}
	    } else {
		// Without a count holder, a present count's 4 bytes are skipped.
		if (output_buffer[offset++] != byte0) offset += 4;
	    }
	    // With an options holder, the marker decides between null and an array.
	    if (options != null) {
		// A 0 marker stores null.
		if (output_buffer[offset++] == byte0) {
			options[0] = null;
		} else {
	    	// A positive count allocates the array; otherwise null is stored.
	    	if (options_dimension_1_size[0] > 0) {
	    	    options[0] = new byte[options_dimension_1_size[0]][];
		    } else {
		    	options[0] = null;
		    }
		    // Each element is decoded, and the loop stops early if the reply runs out.
		    for (i1=0; i1 < options_dimension_1_size[0]; i1++) {
		        // Reaching the end of the reply before the count is used up gives -3 and stops
		        // decoding.
		        if (offset >= output_length) {
		            ret_val = -3;   /* BADRESPONSE */
		            break;
		        }
		        // From protocol 2 each element's marker is read; below that inte stays at
		        // valid_answer.
		        if (trpc_version >= 2) inte = output_buffer[offset++];
		        // A 0 marker stores null at that index.
		        if (inte == byte0) {
			    options[0][i1] = null;
			} else {
		    	    // Both names refer to the same array, which receives the bytes used by the
		    	    // string.
		    	    int [] localArray1 = new int[1]; int [] localArray2 = localArray1;
		    	    // The decoded string is stored at this index.
		    	    options[0][i1] = EFRPCUtility.bufferToString(output_buffer, offset, zero_terminator, trpc_version,serverRpc,localArray2, encrypt);
			    offset += localArray2[0];
			}
		    }
		}
	    } else {
        	// Without an options holder, a present array's markers are walked to keep the cursor
        	// aligned.
        	if (output_buffer[offset++] != byte0) {
	            // Stops early with -3 if the reply ends first.
	            for (i1=0; i1 < options_dimension_1_size[0]; i1++) {
	            	if (offset >= output_length) {
	            		ret_val = -3;   /* BADRESPONSE */
	            		break;
	            	}
	            	if (trpc_version >= 2) inte = output_buffer[offset++];
	            		if (inte != byte0) {
		       		        int [] localArray1 = new int[1]; int [] localArray2 = localArray1;
			    			offset += localArray2[0];
			   	  		}
		    		}
		         }
	    	 }
	    // The final cursor must match the reply length, or the result is -3.
	    if (offset != output_length) {
	        System.err.println("CLPS_getPresetOptions: ERROR: output_index "+offset+" != output_length "+output_length);
		ret_val = -3;   /* BADRESPONSE */
	    } 
	}
	}
	return ret_val;
    }

   /**
    * Fingerprint cache for CLPS_getPresetOptions.
    */
   private int trpc_blocking_CLPS_getPresetOptions_fingerprint = -1;



   /**
    * Worker for CLPS_getPresetOptions.
    */
   public static class trpc_nonblocking_CLPS_getPresetOptions extends Thread
       {
	   int trpc_use_backwards;
	   HarmonySessionHandle handle;
	   byte[] preset;
	   byte[][][] options;
	   int[] options_dimension_1_size;
	   HarmonyNBTicket nbticket;
	   int preset_is_null = 0;
	   int options_is_null = 0;
	   int options_dimension_1_size_is_null = 0;
	   /**
	    * The stub object whose getPresetOptions cache run uses.
	    */
	   private final HarmonyCLDF owner;

       /**
        * Stores the caller's objects and the route flag.
        */
       public trpc_nonblocking_CLPS_getPresetOptions (HarmonyCLDF _owner, HarmonySessionHandle _handle, byte[] _preset, byte[][][]  _options,
    		   int[] _options_dimension_1_size, HarmonyNBTicket _nbticket, int _backwards)
           {
	       super("trpc_nonblocking_CLPS_getPresetOptions_thread");
	       owner = _owner;
	       handle = _handle;
	       preset = _preset;
	       options = _options;
	       options_dimension_1_size = _options_dimension_1_size;
	       nbticket = _nbticket;
	       trpc_use_backwards = _backwards;
           }

	   public void free()
	   {
	       handle = null;
	       preset = null;
	       options = null;
	       nbticket = null;
	   }

	   /**
	    * The stub or the bridge, then finished, then free.
	    */
	   public void run()
	   {
	    int ret_type=0;   /*CLPS_getPresetOptions */
           int retval=0;
           // 0 means socket stub.
           if (trpc_use_backwards == 0) {
        	   retval = owner.trpc_blocking_CLPS_getPresetOptions(handle, preset, options, options_dimension_1_size,  nbticket);
           } else {
           	BridgeCLDF  local;
            local = new BridgeCLDF ();
            retval = local.CLPS_getPresetOptions(handle, preset, options, options_dimension_1_size,  nbticket);
           }
           if (nbticket != null) nbticket.finished(retval);
	   free();
	   }
       }

   /**
    * Entry point for CLPS_getPresetOptions. finished, options_int and type stay 0.
    */
   public int CLPS_getPresetOptions ( HarmonySessionHandle handle, byte[] preset_name, byte[][][] options, int[] options_dimension_1_size, HarmonyNBTicket nbticket )
   {

   	int ret_type=0;     /* CLPS_getPresetOptions */
	int trpc_use_backwards=0;

	int finished = 0;
	int options_int = 0;
	int type=0;
   	// Backwards flag read only when the server handle is present.
   	if (handle.server_handle != null) {
	    if (handle.server_handle.backwards) {
	        trpc_use_backwards = 1;
	    }
	}
	
	// A null ticket means blocking.
	if (nbticket == null && finished == 0) {
	    if (trpc_use_backwards != 0) {
        	BridgeCLDF local;
    		local = new BridgeCLDF ();
            ret_type = local.CLPS_getPresetOptions( handle, preset_name, options, options_dimension_1_size, nbticket );
	    } else {
			// Blocking socket route through a private ticket.
			HarmonyNBTicket _nbticket = new HarmonyNBTicket();
			trpc_nonblocking_CLPS_getPresetOptions newthr = new trpc_nonblocking_CLPS_getPresetOptions (this, handle, preset_name, options, options_dimension_1_size, _nbticket, trpc_use_backwards);
			newthr.start();
	        _nbticket.block();    
	        _nbticket.cancel();
	        String status=null;
	        double [] percentComplete=new double[1];
	        int [] nb_flags=new int[1];
	        int [] return_code=new int[1];
	        // Fills the arrays; the code is in return_code[0].
	        _nbticket.check_progress( percentComplete, nb_flags, return_code);
	        status=null;
	        _nbticket=null;
        	ret_type= return_code[0];
	    }
   } else if (finished==0) {
	// Queued route returns 0.
	ret_type=0;
    // Ticket tied to the server handle.
    nbticket.server_handle = handle.server_handle;
	trpc_nonblocking_CLPS_getPresetOptions newthr = new trpc_nonblocking_CLPS_getPresetOptions (this, handle, preset_name,  options, options_dimension_1_size, nbticket, trpc_use_backwards);
	handle.server_handle.addFunction(newthr);
	newthr=null;

    }

  return ret_type;
  }

	/**
	 * Fingerprint cache for CLPS_closeSession.
	 */
	private int trpc_blocking_CLPS_closeSession_fingerprint = (-1);

	/**
	 * Blocking CLPS_closeSession, with the same layout as CLDF_closeSession: a marker and the
	 * secure handle out; the result, a marker and an optional secure handle back. A 0 marker
	 * leaves the caller's handle untouched.
	 */
	public int trpc_blocking_CLPS_closeSession(com.brirolor.harmony_core.HarmonySessionHandle handle,
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		// i is the request size first and then the write cursor.
		int i = 0;
		int input_length = 0;

		int output_length = 0;
		int output_index = 0;

		byte input[] = null;
		byte output[] = null;

		int return_code = 0;

		//the server handle is kept locally so the same one is used
		//for locking and encoding afterwards.
		com.brirolor.harmony_core.HarmonyServerHandle h
				= handle.server_handle;



		// Lookup strings; transfer_fingerprint is also sent when the cache is not 1.
		String original_fingerprint = "d23368bf3e875641bc2a6e2178149d3b";
		String transfer_fingerprint = "8ac569a8a1aef8ebc66b3e1e13cc80d8";


		//the lookup result is cached; -2 asks for a new lookup next time
		if (trpc_blocking_CLPS_closeSession_fingerprint == (-1) && handle != null && handle.server_handle != null)
		trpc_blocking_CLPS_closeSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(original_fingerprint, transfer_fingerprint);

		// 0 returns -99.
		if (trpc_blocking_CLPS_closeSession_fingerprint == 0)
		return (-99);
		// -2 is reset so the next call repeats the lookup.
		if (trpc_blocking_CLPS_closeSession_fingerprint == (-2))
		trpc_blocking_CLPS_closeSession_fingerprint = (-1);


		// No server handle: return 0.
		if (handle.server_handle == null)
		return(return_code);


		//only one call per server handle at a time
		synchronized(h.fish_state_mutex)
		{
			// Counter read under the lock and passed to trpc_call.
			long trpc_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(h);
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;




			//count up the bytes necessary for the input buffer
			i++;
			// 1 marker byte plus 4 handle bytes, 5 in total.
			if (handle != null)
			{
				i += 4;
			}

			// The request size is fixed from the count.
			input_length = i;

			if (input_length > 0)
			{
				input = new byte[input_length];
			}
			// i restarts at 0 as the write cursor.
			i = 0;


			//now encode the data
			if (handle == null)
			{
				// Marker 0 for a missing handle.
				input[i++] = (byte)0;
			} else
			{
				// Present marker, then the secure handle.
				input[i++] = (byte)16;
				com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, i, handle.secure_handle, trpc_version, h, trpc_encrypt);
				i += 4;
			}

			// A mismatch is only printed.
			if (i != input_length)
			{
				System.err.println("CLPS_closeSession: ERROR: input_index " + i +
				" != input_length " + input_length);
			}


			// Status array for trpc_call.
			int ps[] = new int[1];
			ps[0] = 0;

			// -89 for a missing handle.
			if (handle == null)
			{
				ps[0] = (-89);
				output = null;
			}
			// -88 for a missing socket.
			if (handle.server_handle.m_socket == null)
			{
				ps[0] = (-88);
				output = null;
			}
			// Call only while the status is 0.
			if (ps[0] == 0)
			{
				// "match" when the cache is 1, otherwise transfer_fingerprint.
				if (trpc_blocking_CLPS_closeSession_fingerprint == 1)
				 output = handle.server_handle.m_socket.trpc_call("CLPS_closeSession", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, "match",
					nbticket);
				else
				 output = handle.server_handle.m_socket.trpc_call("CLPS_closeSession", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, transfer_fingerprint,
					nbticket);
			}
			// No reply and no error becomes -1030.
			if (output != null) output_length = output.length;
			else if (ps[0] >= 0) ps[0] = -1030;
			// A negative status skips the parse.
			if (ps[0] < 0) output_length = ps[0];

			if (handle != null)
			{
				handle.server_handle = handle.server_handle;
			}

			// Reply: result, marker, optional secure handle.
			if (output_length >= 0)
			{
				// The int32 result.
				return_code = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, h, trpc_encrypt);
				output_index += 4;
				// A non-zero marker is followed by a secure handle that replaces the caller's.
				if (output[output_index++] != 0)
				{
					// The caller's secure_handle takes the value returned by the server.
					handle.secure_handle = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, h, trpc_encrypt);
					output_index += 4;
				}

				// A mismatch makes the result -3.
				if (output_index != output_length)
				{
					System.err.println("CLPS_closeSession: ERROR: output_index " + output_index +
					" != output_length " + output_length);
					return_code = -3;
				}

			}
		} //synchronized
		// The server's result, -3, or 0.
		return(return_code);
	}



	/**
	 * Worker for CLPS_closeSession.
	 */
	public static class trpc_nonblocking_CLPS_closeSession extends Thread
	{
		HarmonySessionHandle handle;
		int handle_is_null;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		/**
		 * The stub object whose closeSession cache run uses.
		 */
		private final HarmonyCLDF reference;

		/**
		 * trpc_backwards is 1 for the bridge route, 0 for the socket stub.
		 */
		public trpc_nonblocking_CLPS_closeSession(HarmonyCLDF _reference, HarmonySessionHandle _handle,
				HarmonyNBTicket _nbticket, int trpc_backwards)
		{
			super("trpc_nonblocking_CLPS_closeSession_thread");

			reference = _reference;

			handle_is_null = 0;

			handle = _handle;

			nbticket = _nbticket;

			trpc_use_backwards = trpc_backwards;
		}


		/**
		 * Clears the handle and ticket after run.
		 */
		public void free()
		{
			handle = null;

			nbticket = null;
		}

		/**
		 * The stub or the bridge, then finished, then free.
		 */
		public void run()
		{
			int i = 0;
			// 0 means socket stub.
			if (trpc_use_backwards == 0)
			{
				i = reference.trpc_blocking_CLPS_closeSession(handle, nbticket);
			} else
			{
				i = new BridgeCLDF().CLPS_closeSession(handle, nbticket);
			}


			// The ticket receives the code before free.
			if (nbticket != null)
			{
				nbticket.finished(i);
			}

			free();
		}
	}

	/**
	 * Entry point for CLPS_closeSession. test_in_use stays false, so the body always runs.
	 */
	public int CLPS_closeSession(com.brirolor.harmony_core.HarmonySessionHandle handle,
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		// i is the result returned to the caller.
		int i = 0;
		// Set from the server handle's backwards flag.
		boolean back_it_up = false;
		boolean test_in_use = false;
		// nbt_copy starts as the caller's ticket; the blocking route replaces it with a private
		// one.
		HarmonyNBTicket nbt_copy = nbticket;

		// Backwards flag read only when the server handle is present.
		if (handle.server_handle != null)
		if (handle.server_handle.backwards) back_it_up = true;

		// Always true here, since test_in_use is never set.
		if (!test_in_use)
		{
			// No caller ticket means blocking.
			if (nbt_copy == null)
			{
				// Direct bridge call with the caller's null ticket.
				if (back_it_up)
				{
					//use bridge
					i = new BridgeCLDF().CLPS_closeSession(handle, nbticket);
				} else
				{
					//we have to create a blocking call using the nonblocking version.
					//we can do this by creating an object that will set the int we later need to use.

					nbt_copy = new HarmonyNBTicket();

					// The worker gets the private ticket; back_it_up is false on this route, so it
					// gets 0.
					trpc_nonblocking_CLPS_closeSession nb = new
						trpc_nonblocking_CLPS_closeSession(this, handle, nbt_copy, back_it_up ?
						1 :
						0);
					// The worker runs on its own thread.
					nb.start();

					// Waits until run has called finished on the private ticket.
					nbt_copy.block();
					nbt_copy.cancel();
					double[] progress = new double[1];
					int[] state = new int[1];
					int[] result = new int[1];
					// The third array holds the worker's code.
					nbt_copy.check_progress(progress, state, result);
					i = result[0];

				}


			} else
			{
				//(nbticket != null)
				i = 0;
				// Queued route: the caller's ticket is the one used.
				nbt_copy = nbticket;
				// Ticket tied to the server handle before queuing.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLPS_closeSession nb = new
					trpc_nonblocking_CLPS_closeSession(this, handle, nbt_copy, back_it_up ?
					1 :
					0);
				// Worker queued on the server handle.
				handle.server_handle.addFunction(nb);
			}

		}


		return(i);
	}




	/**
	 * Fingerprint cache for CLPS_deletePreset.
	 */
	private int trpc_blocking_CLPS_deletePreset_fingerprint = (-1);

	/**
	 * Blocking CLPS_deletePreset. It sends the preset string and the secure handle and gets back
	 * only the int32 result.
	 */
	public int trpc_blocking_CLPS_deletePreset(com.brirolor.harmony_core.HarmonySessionHandle handle,
			byte preset[],
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		// i is the size counter and then the write cursor.
		int i = 0;
		int input_length = 0;

		// j is the preset's byte length, reused as the encryption loop index.
		int j = 0;
		int output_length = 0;
		int output_index = 0;

		byte input[] = null;
		byte output[] = null;

		int return_code = 0;

		//the server handle is kept locally so the same one is used
		//for locking and encoding afterwards.
		com.brirolor.harmony_core.HarmonyServerHandle h
				= handle.server_handle;



		// Lookup strings; transfer_fingerprint is also sent when the cache is not 1.
		String original_fingerprint = "cc4dbd3d8854367cde3c64ff92220259";
		String transfer_fingerprint = "940912c21bd2fd71d619837fd79e2690";


		//the lookup result is cached; -2 asks for a new lookup next time
		if (trpc_blocking_CLPS_deletePreset_fingerprint == (-1) && handle != null && handle.server_handle != null)
		trpc_blocking_CLPS_deletePreset_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(original_fingerprint, transfer_fingerprint);

		// 0 returns -99; -2 resets for a later retry.
		if (trpc_blocking_CLPS_deletePreset_fingerprint == 0)
		return (-99);
		if (trpc_blocking_CLPS_deletePreset_fingerprint == (-2))
		trpc_blocking_CLPS_deletePreset_fingerprint = (-1);


		if (handle.server_handle == null)
		return(return_code);


		//only one call per server handle at a time
		synchronized(h.fish_state_mutex)
		{
			// Counter read under the lock.
			long trpc_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(h);
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;




			//count up the bytes necessary for the input buffer
			i += 4;
			// Marker byte for the preset.
			i++;
			// A present preset adds its bytestrlen+1. Example: "old" gives 4 + 1 + 4 = 9 bytes.
			if (preset != null)
			{
				i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1;
			}

			// The request size is fixed from the count.
			input_length = i;

			if (input_length > 0)
			{
				input = new byte[input_length];
			}
			// i restarts at 0 as the write cursor.
			i = 0;


			//now encode the data
			if (preset == null)
			{
				input[i++] = (byte)0;
			} else
			{
				// Present marker, then the bytes.
				input[i++] = (byte)16;
				// Byte length without the terminator.
				j = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset);
				System.arraycopy(preset, 0, input, i, j);
				// From version 10 with encrypt set to 1 the terminator is encrypted with the
				// string.
				if ((trpc_version >= 10) && (trpc_encrypt == 1))
				{
					//the input_index only goes up to j... adding in the null char at j
					input[i + j] = (byte)0;

					// j is reused as the loop index; the bound recomputes the same length each
					// time and covers length+1 bytes.
					for (j = i; j < i + com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1; j++)
					{
						input[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[j], h);
					}

					// The cursor moves past the string and its terminator.
					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1;
				} else
				{
					// Plain branch: move past the string, then write a 0 terminator.
					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset);
					input[i++] = (byte)0;
				}
			}
			// Secure handle last.
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, i, handle.secure_handle, trpc_version, h, trpc_encrypt);
			i += 4;

			if (i != input_length)
			{
				System.err.println("CLPS_deletePreset: ERROR: input_index " + i +
				" != input_length " + input_length);
			}


			int ps[] = new int[1];
			ps[0] = 0;

			// -89 for a missing handle.
			if (handle == null)
			{
				ps[0] = (-89);
				output = null;
			}
			if (handle.server_handle.m_socket == null)
			{
				ps[0] = (-88);
				output = null;
			}
			// "match" or transfer_fingerprint, following the cache.
			if (ps[0] == 0)
			{
				if (trpc_blocking_CLPS_deletePreset_fingerprint == 1)
				 output = handle.server_handle.m_socket.trpc_call("CLPS_deletePreset", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, "match",
					nbticket);
				else
				 output = handle.server_handle.m_socket.trpc_call("CLPS_deletePreset", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, transfer_fingerprint,
					nbticket);
			}
			if (output != null) output_length = output.length;
			else if (ps[0] >= 0) ps[0] = -1030;
			if (ps[0] < 0) output_length = ps[0];

			// The reply holds only the int32 result.
			if (output_length >= 0)
			{
				// Any reply length other than 4 gives -3 below.
				return_code = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, h, trpc_encrypt);
				output_index += 4;

				if (output_index != output_length)
				{
					System.err.println("CLPS_deletePreset: ERROR: output_index " + output_index +
					" != output_length " + output_length);
					return_code = -3;
				}

			}
		} //synchronized
		return(return_code);
	}



	/**
	 * Worker for CLPS_deletePreset.
	 */
	public static class trpc_nonblocking_CLPS_deletePreset extends Thread
	{
		HarmonySessionHandle handle;
		int preset_is_null;
		byte[] preset;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		private final HarmonyCLDF reference;

		/**
		 * Stores the caller's objects and the route flag.
		 */
		public trpc_nonblocking_CLPS_deletePreset(HarmonyCLDF _reference, HarmonySessionHandle _handle,
				byte[] _preset,
				HarmonyNBTicket _nbticket, int trpc_backwards)
		{
			super("trpc_nonblocking_CLPS_deletePreset_thread");

			reference = _reference;

			preset_is_null = 0;

			handle = _handle;
			preset = _preset;

			nbticket = _nbticket;

			trpc_use_backwards = trpc_backwards;
		}


		public void free()
		{
			handle = null;
			preset = null;

			nbticket = null;
		}

		/**
		 * The stub or the bridge, then finished, then free.
		 */
		public void run()
		{
			int i = 0;
			if (trpc_use_backwards == 0)
			{
				i = reference.trpc_blocking_CLPS_deletePreset(handle, preset, nbticket);
			} else
			{
				i = new BridgeCLDF().CLPS_deletePreset(handle, preset, nbticket);
			}


			if (nbticket != null)
			{
				nbticket.finished(i);
			}

			free();
		}
	}

	/**
	 * Entry point for CLPS_deletePreset, with the same structure as CLPS_closeSession.
	 */
	public int CLPS_deletePreset(com.brirolor.harmony_core.HarmonySessionHandle handle,
			byte preset[],
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int i = 0;
		boolean back_it_up = false;
		boolean test_in_use = false;
		HarmonyNBTicket nbt_copy = nbticket;

		// Backwards flag read only when the server handle is present.
		if (handle.server_handle != null)
		if (handle.server_handle.backwards) back_it_up = true;

		if (!test_in_use)
		{
			// No caller ticket means blocking.
			if (nbt_copy == null)
			{
				if (back_it_up)
				{
					//use bridge
					i = new BridgeCLDF().CLPS_deletePreset(handle, preset, nbticket);
				} else
				{
					//we have to create a blocking call using the nonblocking version.
					//we can do this by creating an object that will set the int we later need to use.

					nbt_copy = new HarmonyNBTicket();

					// The worker is given the private ticket and route 0.
					trpc_nonblocking_CLPS_deletePreset nb = new
						trpc_nonblocking_CLPS_deletePreset(this, handle, preset,
						nbt_copy, back_it_up ?
						1 :
						0);
					nb.start();

					nbt_copy.block();
					nbt_copy.cancel();
					double[] progress = new double[1];
					int[] state = new int[1];
					int[] result = new int[1];
					nbt_copy.check_progress(progress, state, result);
					i = result[0];

				}


			} else
			{
				//(nbticket != null)
				i = 0;
				// Queued route: the caller's ticket is used.
				nbt_copy = nbticket;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLPS_deletePreset nb = new
					trpc_nonblocking_CLPS_deletePreset(this, handle, preset,
					nbt_copy, back_it_up ?
					1 :
					0);
				// Worker queued on the server handle.
				handle.server_handle.addFunction(nb);
			}

		}


		return(i);
	}




	/**
	 * Fingerprint cache for CLPS_renamePreset.
	 */
	private int trpc_blocking_CLPS_renamePreset_fingerprint = (-1);

	/**
	 * Blocking CLPS_renamePreset. It sends new_desc, then preset, then the secure handle, and gets
	 * back only the int32 result.
	 */
	public int trpc_blocking_CLPS_renamePreset(com.brirolor.harmony_core.HarmonySessionHandle handle,
			byte preset[],
			byte new_desc[],
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		// i is the size counter and then the write cursor.
		int i = 0;
		int input_length = 0;

		int j = 0;
		int output_length = 0;
		int output_index = 0;

		byte input[] = null;
		byte output[] = null;

		int return_code = 0;

		//the server handle is kept locally so the same one is used
		//for locking and encoding afterwards.
		com.brirolor.harmony_core.HarmonyServerHandle h
				= handle.server_handle;



		// Lookup strings; transfer_fingerprint is also sent when the cache is not 1.
		String original_fingerprint = "06c230e999963f153033191c06c43c5e";
		String transfer_fingerprint = "efbd0c105618657661f2259217aa9b25";


		//the lookup result is cached; -2 asks for a new lookup next time
		if (trpc_blocking_CLPS_renamePreset_fingerprint == (-1) && handle != null && handle.server_handle != null)
		trpc_blocking_CLPS_renamePreset_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(original_fingerprint, transfer_fingerprint);

		if (trpc_blocking_CLPS_renamePreset_fingerprint == 0)
		return (-99);
		if (trpc_blocking_CLPS_renamePreset_fingerprint == (-2))
		trpc_blocking_CLPS_renamePreset_fingerprint = (-1);


		if (handle.server_handle == null)
		return(return_code);


		//only one call per server handle at a time
		synchronized(h.fish_state_mutex)
		{
			long trpc_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(h);
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;




			//count up the bytes necessary for the input buffer
			i += 4;
			// Marker for preset.
			i++;
			if (preset != null)
			{
				i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1;
			}
			// Marker for new_desc.
			i++;
			// A present new_desc adds its length plus a terminator. Example: preset "a", new_desc
			// "bb" gives 4 + 1 + 2 + 1 + 3 = 11 bytes.
			if (new_desc != null)
			{
				i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(new_desc) + 1;
			}

			// The request size is fixed from the count.
			input_length = i;

			if (input_length > 0)
			{
				input = new byte[input_length];
			}
			// i restarts at 0 for writing.
			i = 0;


			//now encode the data: new_desc, then preset, then the session handle
			if (new_desc == null)
			{
				// Marker 0 for a missing new_desc.
				input[i++] = (byte)0;
			} else
			{
				// Present marker, then the new description's bytes.
				input[i++] = (byte)16;
				j = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(new_desc);
				System.arraycopy(new_desc, 0, input, i, j);
				if ((trpc_version >= 10) && (trpc_encrypt == 1))
				{
					//the input_index only goes up to j... adding in the null char at j
					input[i + j] = (byte)0;

					for (j = i; j < i + com.brirolor.harmony_core.EFRPCUtility.bytestrlen(new_desc) + 1; j++)
					{
						input[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[j], h);
					}

					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(new_desc) + 1;
				} else
				{
					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(new_desc);
					input[i++] = (byte)0;
				}
			}
			// The preset string comes after the new description.
			if (preset == null)
			{
				input[i++] = (byte)0;
			} else
			{
				input[i++] = (byte)16;
				j = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset);
				System.arraycopy(preset, 0, input, i, j);
				if ((trpc_version >= 10) && (trpc_encrypt == 1))
				{
					//the input_index only goes up to j... adding in the null char at j
					input[i + j] = (byte)0;

					for (j = i; j < i + com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1; j++)
					{
						input[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[j], h);
					}

					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset) + 1;
				} else
				{
					i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(preset);
					input[i++] = (byte)0;
				}
			}
			// Secure handle last.
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, i, handle.secure_handle, trpc_version, h, trpc_encrypt);
			i += 4;

			if (i != input_length)
			{
				System.err.println("CLPS_renamePreset: ERROR: input_index " + i +
				" != input_length " + input_length);
			}


			int ps[] = new int[1];
			ps[0] = 0;

			if (handle == null)
			{
				ps[0] = (-89);
				output = null;
			}
			if (handle.server_handle.m_socket == null)
			{
				ps[0] = (-88);
				output = null;
			}
			// "match" or transfer_fingerprint.
			if (ps[0] == 0)
			{
				if (trpc_blocking_CLPS_renamePreset_fingerprint == 1)
				 output = handle.server_handle.m_socket.trpc_call("CLPS_renamePreset", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, "match",
					nbticket);
				else
				 output = handle.server_handle.m_socket.trpc_call("CLPS_renamePreset", input, ps,
					trpc_version, 1,
					2,
					handle.server_handle.timeout, 0, trpc_fish_counter, transfer_fingerprint,
					nbticket);
			}
			if (output != null) output_length = output.length;
			else if (ps[0] >= 0) ps[0] = -1030;
			if (ps[0] < 0) output_length = ps[0];

			// The reply holds only the int32 result; any other length gives -3.
			if (output_length >= 0)
			{
				return_code = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, h, trpc_encrypt);
				output_index += 4;

				if (output_index != output_length)
				{
					System.err.println("CLPS_renamePreset: ERROR: output_index " + output_index +
					" != output_length " + output_length);
					return_code = -3;
				}

			}
		} //synchronized
		return(return_code);
	}



	/**
	 * Worker for CLPS_renamePreset.
	 */
	public static class trpc_nonblocking_CLPS_renamePreset extends Thread
	{
		HarmonySessionHandle handle;
		int preset_is_null;
		byte[] preset;
		int new_desc_is_null;
		byte[] new_desc;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		private final HarmonyCLDF reference;

		/**
		 * Stores both strings, the handle, the ticket and the route flag.
		 */
		public trpc_nonblocking_CLPS_renamePreset(HarmonyCLDF _reference, HarmonySessionHandle _handle,
				byte[] _preset,
				byte[] _new_desc,
				HarmonyNBTicket _nbticket, int trpc_backwards)
		{
			super("trpc_nonblocking_CLPS_renamePreset_thread");

			reference = _reference;

			preset_is_null = 0;
			new_desc_is_null = 0;

			handle = _handle;
			preset = _preset;
			new_desc = _new_desc;

			nbticket = _nbticket;

			trpc_use_backwards = trpc_backwards;
		}


		public void free()
		{
			handle = null;
			preset = null;
			new_desc = null;

			nbticket = null;
		}

		/**
		 * The stub or the bridge, then finished, then free.
		 */
		public void run()
		{
			int i = 0;
			if (trpc_use_backwards == 0)
			{
				i = reference.trpc_blocking_CLPS_renamePreset(handle, preset, new_desc, nbticket);
			} else
			{
				i = new BridgeCLDF().CLPS_renamePreset(handle, preset, new_desc, nbticket);
			}


			if (nbticket != null)
			{
				nbticket.finished(i);
			}

			free();
		}
	}

	/**
	 * Entry point for CLPS_renamePreset, with the same structure as CLPS_deletePreset.
	 */
	public int CLPS_renamePreset(com.brirolor.harmony_core.HarmonySessionHandle handle,
			byte preset[],
			byte new_desc[],
			com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int i = 0;
		boolean back_it_up = false;
		boolean test_in_use = false;
		HarmonyNBTicket nbt_copy = nbticket;

		if (handle.server_handle != null)
		if (handle.server_handle.backwards) back_it_up = true;

		if (!test_in_use)
		{
			if (nbt_copy == null)
			{
				if (back_it_up)
				{
					//use bridge
					i = new BridgeCLDF().CLPS_renamePreset(handle, preset, new_desc, nbticket);
				} else
				{
					//we have to create a blocking call using the nonblocking version.
					//we can do this by creating an object that will set the int we later need to use.

					nbt_copy = new HarmonyNBTicket();

					// The worker is given the private ticket and route 0.
					trpc_nonblocking_CLPS_renamePreset nb = new
						trpc_nonblocking_CLPS_renamePreset(this, handle, preset,
						new_desc, nbt_copy, back_it_up ?
						1 :
						0);
					nb.start();

					nbt_copy.block();
					nbt_copy.cancel();
					double[] progress = new double[1];
					int[] state = new int[1];
					int[] result = new int[1];
					nbt_copy.check_progress(progress, state, result);
					i = result[0];

				}


			} else
			{
				//(nbticket != null)
				i = 0;
				nbt_copy = nbticket;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_CLPS_renamePreset nb = new
					trpc_nonblocking_CLPS_renamePreset(this, handle, preset,
					new_desc, nbt_copy, back_it_up ?
					1 :
					0);
				// Worker queued on the server handle.
				handle.server_handle.addFunction(nb);
			}

		}


		return(i);
	}
    /**
     * Blocking CLPS_synchPreset. It sends the preset string and the secure handle and gets back
     * only the int32 result. Unlike the other stubs, the lookup here checks only
     * handle.server_handle, not handle itself.
     */
    public int trpc_blocking_CLPS_synchPreset(HarmonySessionHandle handle, byte[] preset, HarmonyNBTicket ticket)
    {
    	// Reply and request cursors; both must end at their buffer lengths.
    	int input_length = 0;
    	int input_index = 0; 
    	int output_length = 0;
    	int output_index = 0;

    	int trpc_version = 0;
    	int fish_state = 0;
    	boolean zero_terminator;
        // A one-byte array whose element 0 is the 0 written for null markers and terminators.
        byte [] zero_string = new byte[1];
        zero_string[0] = 0;
    	
    	int trpc_retval = 0;
    	byte[] return_msg = null;
    	byte[] input_msg = null;
    	byte[] output_msg = null;
	    // Lookup strings; interface_hash is also sent when the cache is not 1.
	    String fingerprint = "b4eb404278f41b2ab2e360d8c3649fe1";
	    String interface_hash = "07ffd8763419f2264b1ece6bc019f3f1";
	    boolean abort_call = false;
    	long fish_counter = 0;
    	HarmonyServerHandle server_handle = handle.server_handle;

	// Lookup while the cache is -1 and the server handle is present.
	if (trpc_blocking_CLPS_synchPreset_fingerprint == -1 && handle.server_handle != null) {
	    trpc_blocking_CLPS_synchPreset_fingerprint= handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, interface_hash);
   	} 
	if (trpc_blocking_CLPS_synchPreset_fingerprint == 0) {
	    return -99;
	}
	if (trpc_blocking_CLPS_synchPreset_fingerprint == -2) {
	    trpc_blocking_CLPS_synchPreset_fingerprint = -1; // look the fingerprint up again on the next call
	}
	// No server handle: return 0.
	if (handle.server_handle == null) {
	    return trpc_retval;
	}

	// Lock on the session's connection.
	synchronized (server_handle.fish_state_mutex) {
	    fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    trpc_version = handle.server_handle.trpc_version;
	    fish_state = handle.server_handle.encrypt;
	    zero_terminator = handle.server_handle.zero_terminator;
    
		// 4 bytes for the secure handle.
		input_length += 4;
		// 1 marker byte for the preset.
		input_length += 1;
		// A present preset adds its bytestrlen+1.
		if (preset != null) {
	    	input_length += EFRPCUtility.bytestrlen(preset) + 1;
		}
        
		// At least 5 bytes, so the buffer is always allocated.
		if (input_length > 0) {
	    	input_msg = new byte[input_length];
		}

	    // compile input arguments into input_msg
		if (preset == null) {
			// Marker 0 for a missing preset.
			input_msg[input_index++] = zero_string[0];
		} else {
			// Present marker 16, then the bytes.
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(preset);
			System.arraycopy(preset,0,input_msg,input_index,msgLen);
			// From version 10 with encrypt set to 1 the terminator is encrypted with the string.
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		// Secure handle last.
		EFRPCUtility.int32ToBuffer(input_msg, input_index, handle.secure_handle, trpc_version, server_handle, fish_state);
		input_index += 4;

	    // error if serialized input didn't fill input buffer
	    if (input_index != input_length) {
		System.err.println("CLPS_synchPreset: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }

		// Status array for trpc_call.
		int[] trpc_status1 = new int[1];

		trpc_status1[0] = 0;

	    // abort_call stays false, so the -89 branch is not taken.
	    if (abort_call) {
			trpc_status1[0] = -89;
			return_msg = null;
	    } 
		// -88 for a missing socket.
		if (handle.server_handle.m_socket == null) {
			trpc_status1[0] = -88;
			return_msg = null;
		}
		if (trpc_status1[0] == 0) {
			// dummy_var holds "match", sent when the cache is 1.
			String dummy_var = "match";
	    	// Otherwise interface_hash is sent.
	    	if (trpc_blocking_CLPS_synchPreset_fingerprint == 1) {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_synchPreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, dummy_var, ticket);
	    	} else {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_synchPreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, interface_hash, ticket);
	    	}
		}

	    // No reply and no error becomes -1030.
	    if (return_msg != null) {
			output_length = return_msg.length; 
		} else {
			if (trpc_status1[0] >= 0) {
			    trpc_status1[0] = -1030;
			}
		}
		if (trpc_status1[0] < 0) {
			output_length = trpc_status1[0];
		}
		// output_msg is the same array as return_msg, used for parsing.
		output_msg = return_msg;

		// The reply cursor starts at 0.
		output_index  = 0;

		// The reply holds only the int32 result; any other length gives -3.
		if (output_length >= 0) {
		    trpc_retval = EFRPCUtility.bufferToint32(output_msg,output_index,trpc_version,server_handle,fish_state);
		    output_index += 4;
		    if (output_index != output_length) {
			System.err.println("CLPS_synchPreset: ERROR: output_index " + output_index + " != output_length " + output_length);
			trpc_retval = -3;
		    }
		}

	    }
	    return trpc_retval;
	}

	/**
	 * Fingerprint cache for CLPS_synchPreset.
	 */
	private int trpc_blocking_CLPS_synchPreset_fingerprint = -1;

	/**
	 * Worker for CLPS_synchPreset. It is an inner class, not static, so it can only be created
	 * through a HarmonyCLDF instance and calls that instance's stub through HarmonyCLDF.this.
	 */
	public class trpc_nonblocking_CLPS_synchPreset extends Thread {
	HarmonySessionHandle handle;
	byte [] preset;
	int preset_is_null = 0;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

    /**
     * No owner parameter: the enclosing instance plays that role.
     */
    public trpc_nonblocking_CLPS_synchPreset(HarmonySessionHandle handle, byte[] preset, HarmonyNBTicket nbticket, int trpc_use_backwards) {
    	super("trpc_nonblocking_CLPS_synchPreset_thread");
    	this.handle = handle;
    	this.preset = preset;
    	this.nbticket = nbticket; 
    	this.trpc_use_backwards = trpc_use_backwards;
    } 

    /**
     * Clears the handle, the preset and the ticket after run.
     */
    public void free() {
	handle = null;
	preset = null;
	nbticket = null;
    }

    /**
     * The stub or the bridge, then finished, then free.
     */
    public void run() {
	int trpc_retval = 0;
	   
	// 0 calls the enclosing instance's socket stub.
	if (trpc_use_backwards == 0) { 
		trpc_retval = HarmonyCLDF.this.trpc_blocking_CLPS_synchPreset(handle, preset, nbticket); 
	} else {
		trpc_retval = new BridgeCLDF().CLPS_synchPreset(handle, preset, nbticket); 
	}

	if (nbticket != null) {
	    nbticket.finished(trpc_retval);
	}

	free();
    }

}
  

/**
 * Entry point for CLPS_synchPreset. trpc_do_nothing stays false, so the body always runs.
 */
public int CLPS_synchPreset(HarmonySessionHandle handle, byte[] preset, HarmonyNBTicket nbticket)
{
	int trpc_retval = 0;
	boolean trpc_use_backwards = false;
	boolean trpc_do_nothing = false;

	// Backwards flag from the session's server handle.
	if ((handle.server_handle != null) && (handle.server_handle.backwards == true)) {
		trpc_use_backwards = true;
	}

	if (trpc_do_nothing == false) {
	// execute blocking call
	    if (nbticket == null) {
	    	if (trpc_use_backwards == true) {
	    		trpc_retval = new BridgeCLDF().CLPS_synchPreset(handle, preset, nbticket);
	    	} else {
				HarmonyNBTicket block_ticket = new HarmonyNBTicket();
				// The blocking socket route passes 0 directly as the route flag.
				trpc_nonblocking_CLPS_synchPreset nb = new trpc_nonblocking_CLPS_synchPreset(handle,preset,block_ticket, 0);
				nb.start();
				block_ticket.block();
				block_ticket.cancel();
				nb = null;

				double[] progress = new double[1];
				int[] complete = new int[1];
				int[] trpc_ret_status = new int[1];

				// The worker's code arrives in the third array.
				block_ticket.check_progress(progress,complete,trpc_ret_status);
				block_ticket = null;
				trpc_retval = trpc_ret_status[0];
	    	}
	    // if non-blocking, hand the worker thread to the server handle and return
	    } else {
	    	trpc_retval = 0;
			// Queued route: ticket tied to the server handle.
			nbticket.server_handle = handle.server_handle;
			// The route flag is converted from the boolean.
			trpc_nonblocking_CLPS_synchPreset nb = new trpc_nonblocking_CLPS_synchPreset(handle, preset, nbticket, trpc_use_backwards ? 1 : 0);
			handle.server_handle.addFunction(nb); 
			nb = null; 
	    }
	} 

	return trpc_retval;
}
/**
 * Blocking CLPS_editPreset. It sends value, then key, then preset, then the secure handle, and
 * gets back only the int32 result. The lookup checks only handle.server_handle.
 */
public int trpc_blocking_CLPS_editPreset(HarmonySessionHandle handle, byte[] preset, byte[] key, byte[] value, HarmonyNBTicket ticket)
{
    	int input_length = 0;
    	int input_index = 0; 
    	int output_length = 0;
    	int output_index = 0;

    	int trpc_version = 0;
    	int fish_state = 0;
    	boolean zero_terminator;
        byte [] zero_string = new byte[1];
        zero_string[0] = 0;
    	
    	int trpc_retval = 0;
    	byte[] return_msg = null;
    	byte[] input_msg = null;
    	byte[] output_msg = null;
	    // Lookup strings; interface_hash is also sent when the cache is not 1.
	    String fingerprint = "560e69e9da5b3aea4c9577855089fbd0";
	    String interface_hash = "e1fd58ac72e8d380ae85432d4094ef21";
	    boolean abort_call = false;
    	long fish_counter = 0;
    	HarmonyServerHandle server_handle = handle.server_handle;

	// Lookup while the cache is -1 and the server handle is present.
	if (trpc_blocking_CLPS_editPreset_fingerprint == -1 && handle.server_handle != null) {
	    trpc_blocking_CLPS_editPreset_fingerprint= handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, interface_hash);
   	} 
	if (trpc_blocking_CLPS_editPreset_fingerprint == 0) {
	    return -99;
	}
	if (trpc_blocking_CLPS_editPreset_fingerprint == -2) {
	    trpc_blocking_CLPS_editPreset_fingerprint = -1; // look the fingerprint up again on the next call
	}
	if (handle.server_handle == null) {
	    return trpc_retval;
	}

	synchronized (server_handle.fish_state_mutex) {
	    fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    trpc_version = handle.server_handle.trpc_version;
	    fish_state = handle.server_handle.encrypt;
	    zero_terminator = handle.server_handle.zero_terminator;
    
		// 4 for the handle, then a marker plus optional string for each of preset, key and value.
		input_length += 4;
		input_length += 1;
		if (preset != null) {
	    	input_length += EFRPCUtility.bytestrlen(preset) + 1;
		}
        
		// Marker and optional bytes for key.
		input_length += 1;
		if (key != null) {
	    	input_length += EFRPCUtility.bytestrlen(key) + 1;
		}
        
		// Marker and optional bytes for value. Example: preset "p", key "k", value "v" gives 4 +
		// 3×(1 + 2) = 13 bytes.
		input_length += 1;
		if (value != null) {
	    	input_length += EFRPCUtility.bytestrlen(value) + 1;
		}
        
		// At least 7 bytes, so the buffer is always allocated.
		if (input_length > 0) {
	    	input_msg = new byte[input_length];
		}

	    // compile input arguments into input_msg
		if (value == null) {
			// value is written first, the reverse of parameter order.
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(value);
			System.arraycopy(value,0,input_msg,input_index,msgLen);
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		// key comes second.
		if (key == null) {
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(key);
			System.arraycopy(key,0,input_msg,input_index,msgLen);
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		// preset comes third, just before the secure handle.
		if (preset == null) {
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(preset);
			System.arraycopy(preset,0,input_msg,input_index,msgLen);
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		// Secure handle last.
		EFRPCUtility.int32ToBuffer(input_msg, input_index, handle.secure_handle, trpc_version, server_handle, fish_state);
		input_index += 4;

	    // error if serialized input didn't fill input buffer
	    if (input_index != input_length) {
		System.err.println("CLPS_editPreset: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }

		int[] trpc_status1 = new int[1];

		trpc_status1[0] = 0;

	    if (abort_call) {
			trpc_status1[0] = -89;
			return_msg = null;
	    } 
		if (handle.server_handle.m_socket == null) {
			trpc_status1[0] = -88;
			return_msg = null;
		}
		// "match" via dummy_var when the cache is 1, otherwise interface_hash.
		if (trpc_status1[0] == 0) {
			String dummy_var = "match";
	    	if (trpc_blocking_CLPS_editPreset_fingerprint == 1) {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_editPreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, dummy_var, ticket);
	    	} else {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_editPreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, interface_hash, ticket);
	    	}
		}

	    if (return_msg != null) {
			output_length = return_msg.length; 
		} else {
			if (trpc_status1[0] >= 0) {
			    trpc_status1[0] = -1030;
			}
		}
		if (trpc_status1[0] < 0) {
			output_length = trpc_status1[0];
		}
		output_msg = return_msg;

		output_index  = 0;

		// The reply holds only the int32 result; any other length gives -3.
		if (output_length >= 0) {
		    trpc_retval = EFRPCUtility.bufferToint32(output_msg,output_index,trpc_version,server_handle,fish_state);
		    output_index += 4;
		    if (output_index != output_length) {
			System.err.println("CLPS_editPreset: ERROR: output_index " + output_index + " != output_length " + output_length);
			trpc_retval = -3;
		    }
		}

	    }
	    return trpc_retval;
	}

	/**
	 * Fingerprint cache for CLPS_editPreset.
	 */
	private int trpc_blocking_CLPS_editPreset_fingerprint = -1;

	/**
	 * Inner worker for CLPS_editPreset; it uses the enclosing instance's stub.
	 */
	public class trpc_nonblocking_CLPS_editPreset extends Thread {
	HarmonySessionHandle handle;
	byte [] preset;
	int preset_is_null = 0;
	byte [] key;
	int key_is_null = 0;
	byte [] value;
	int value_is_null = 0;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

    /**
     * Stores the three strings, the handle, the ticket and the route flag.
     */
    public trpc_nonblocking_CLPS_editPreset(HarmonySessionHandle handle, byte[] preset, byte[] key, byte[] value, HarmonyNBTicket nbticket, int trpc_use_backwards) {
    	super("trpc_nonblocking_CLPS_editPreset_thread");
    	this.handle = handle;
    	this.preset = preset;
    	this.key = key;
    	this.value = value;
    	this.nbticket = nbticket; 
    	this.trpc_use_backwards = trpc_use_backwards;
    } 

    public void free() {
	handle = null;
	preset = null;
	key = null;
	value = null;
	nbticket = null;
    }

    /**
     * The stub or the bridge, then finished, then free.
     */
    public void run() {
	int trpc_retval = 0;
	   
	// 0 calls the enclosing instance's socket stub.
	if (trpc_use_backwards == 0) { 
		trpc_retval = HarmonyCLDF.this.trpc_blocking_CLPS_editPreset(handle, preset, key, value, nbticket); 
	} else {
		trpc_retval = new BridgeCLDF().CLPS_editPreset(handle, preset, key, value, nbticket); 
	}

	if (nbticket != null) {
	    nbticket.finished(trpc_retval);
	}

	free();
    }

}
  

/**
 * Entry point for CLPS_editPreset, with the same structure as CLPS_synchPreset.
 */
public int CLPS_editPreset(HarmonySessionHandle handle, byte[] preset, byte[] key, byte[] value, HarmonyNBTicket nbticket)
{
	int trpc_retval = 0;
	boolean trpc_use_backwards = false;
	boolean trpc_do_nothing = false;

	// Backwards flag from the session's server handle.
	if ((handle.server_handle != null) && (handle.server_handle.backwards == true)) {
		trpc_use_backwards = true;
	}

	if (trpc_do_nothing == false) {
	// execute blocking call
	    if (nbticket == null) {
	    	if (trpc_use_backwards == true) {
	    		trpc_retval = new BridgeCLDF().CLPS_editPreset(handle, preset, key, value, nbticket);
	    	} else {
				HarmonyNBTicket block_ticket = new HarmonyNBTicket();
				// Blocking socket route with route flag 0.
				trpc_nonblocking_CLPS_editPreset nb = new trpc_nonblocking_CLPS_editPreset(handle,preset,key,value,block_ticket, 0);
				nb.start();
				block_ticket.block();
				block_ticket.cancel();
				nb = null;

				double[] progress = new double[1];
				int[] complete = new int[1];
				int[] trpc_ret_status = new int[1];

				block_ticket.check_progress(progress,complete,trpc_ret_status);
				block_ticket = null;
				trpc_retval = trpc_ret_status[0];
	    	}
	    // if non-blocking, hand the worker thread to the server handle and return
	    } else {
	    	trpc_retval = 0;
			// Queued route: ticket tied to the server handle.
			nbticket.server_handle = handle.server_handle;
			trpc_nonblocking_CLPS_editPreset nb = new trpc_nonblocking_CLPS_editPreset(handle, preset, key, value, nbticket, trpc_use_backwards ? 1 : 0);
			handle.server_handle.addFunction(nb); 
			nb = null; 
	    }
	} 

	return trpc_retval;
}
/**
 * Blocking CLPS_savePreset. It sends a name_out marker, the name string, the preset string and the
 * secure handle, and puts the reply's string into name_out[0]. The lookup checks only
 * handle.server_handle.
 */
public int trpc_blocking_CLPS_savePreset(HarmonySessionHandle handle, byte[] preset, byte[] name, byte[][] name_out, HarmonyNBTicket ticket)
{
    	int input_length = 0;
    	int input_index = 0; 
    	int output_length = 0;
    	int output_index = 0;

    	int trpc_version = 0;
    	int fish_state = 0;
    	boolean zero_terminator;
        byte [] zero_string = new byte[1];
        zero_string[0] = 0;
    	
    	int trpc_retval = 0;
    	byte[] return_msg = null;
    	byte[] input_msg = null;
    	byte[] output_msg = null;
	    // Lookup strings; interface_hash is also sent when the cache is not 1.
	    String fingerprint = "2be7f84071259546c1d07e635a126972";
	    String interface_hash = "d0df9b66aa0a9b673052073447c16985";
	    boolean abort_call = false;
    	long fish_counter = 0;
    	HarmonyServerHandle server_handle = handle.server_handle;

	// Lookup while the cache is -1 and the server handle is present.
	if (trpc_blocking_CLPS_savePreset_fingerprint == -1 && handle.server_handle != null) {
	    trpc_blocking_CLPS_savePreset_fingerprint= handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, interface_hash);
   	} 
	if (trpc_blocking_CLPS_savePreset_fingerprint == 0) {
	    return -99;
	}
	if (trpc_blocking_CLPS_savePreset_fingerprint == -2) {
	    trpc_blocking_CLPS_savePreset_fingerprint = -1; // look the fingerprint up again on the next call
	}
	if (handle.server_handle == null) {
	    return trpc_retval;
	}

	synchronized (server_handle.fish_state_mutex) {
	    fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    trpc_version = handle.server_handle.trpc_version;
	    fish_state = handle.server_handle.encrypt;
	    zero_terminator = handle.server_handle.zero_terminator;
    
		// 4 for the handle, then the preset marker and its string.
		input_length += 4;
		input_length += 1;
		if (preset != null) {
	    	input_length += EFRPCUtility.bytestrlen(preset) + 1;
		}
        
		// Then the name marker and its string.
		input_length += 1;
		if (name != null) {
	    	input_length += EFRPCUtility.bytestrlen(name) + 1;
		}
        
		// presence flag of the name_out output
		input_length += 1;

		// Including the name_out marker counted above, at least 7 bytes. Example: preset "p", name
		// "n" gives 4 + 2 + 2 + 1 + 1 = 10 bytes.
		if (input_length > 0) {
	    	input_msg = new byte[input_length];
		}

	    // compile input arguments into input_msg
		if (name_out == null) {
			// The name_out marker comes first.
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
		}
		// Then name, then preset.
		if (name == null) {
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(name);
			System.arraycopy(name,0,input_msg,input_index,msgLen);
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		// preset comes just before the secure handle.
		if (preset == null) {
			input_msg[input_index++] = zero_string[0];
		} else {
			input_msg[input_index++] = 16;
			int msgLen = EFRPCUtility.bytestrlen(preset);
			System.arraycopy(preset,0,input_msg,input_index,msgLen);
			if ((trpc_version >= 10) && (fish_state == 1)) {
			input_msg[input_index+msgLen]=0;
				for (int idxFish = input_index; idxFish < (input_index+msgLen+1); idxFish++) {
					input_msg[idxFish] = EFRPCUtility.encryptByte(input_msg[idxFish], server_handle);
				}
				input_index += msgLen+1;
			} else {
				input_index += msgLen;
				input_msg[input_index++] = zero_string[0];
			}
		}
		// Secure handle last.
		EFRPCUtility.int32ToBuffer(input_msg, input_index, handle.secure_handle, trpc_version, server_handle, fish_state);
		input_index += 4;

	    // error if serialized input didn't fill input buffer
	    if (input_index != input_length) {
		System.err.println("CLPS_savePreset: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }

		int[] trpc_status1 = new int[1];

		trpc_status1[0] = 0;

	    if (abort_call) {
			trpc_status1[0] = -89;
			return_msg = null;
	    } 
		if (handle.server_handle.m_socket == null) {
			trpc_status1[0] = -88;
			return_msg = null;
		}
		// "match" when the cache is 1, otherwise interface_hash.
		if (trpc_status1[0] == 0) {
			String dummy_var = "match";
	    	if (trpc_blocking_CLPS_savePreset_fingerprint == 1) {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_savePreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, dummy_var, ticket);
	    	} else {
	    		return_msg = handle.server_handle.m_socket.trpc_call("CLPS_savePreset", input_msg, trpc_status1, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, interface_hash, ticket);
	    	}
		}

	    if (return_msg != null) {
			output_length = return_msg.length; 
		} else {
			if (trpc_status1[0] >= 0) {
			    trpc_status1[0] = -1030;
			}
		}
		if (trpc_status1[0] < 0) {
			output_length = trpc_status1[0];
		}
		output_msg = return_msg;

		output_index  = 0;

		// Reply: result, marker, and a string when the marker is non-zero.
		if (output_length >= 0) {
		    trpc_retval = EFRPCUtility.bufferToint32(output_msg,output_index,trpc_version,server_handle,fish_state);
		    output_index += 4;
			// With a holder, the marker chooses between null and the decoded string.
			if (name_out != null) {
				// A 0 marker stores null in name_out[0].
				if (output_msg[output_index++] == 0) {
					// null tells the caller that no name came back.
					name_out[0] = null;
				} else {
					int[] input_msg_strlen = new int[1];
					// bufferToString returns a new array and reports the reply bytes it used.
					name_out[0] = EFRPCUtility.bufferToString(output_msg, output_index, zero_terminator, trpc_version, server_handle, input_msg_strlen, fish_state);
					output_index += input_msg_strlen[0];
				}
			} else {
				// Without a holder the marker is consumed; the length stays 0.
				if (output_msg[output_index++] != 0) {
					int[] input_msg_strlen = new int[1];
					output_index += input_msg_strlen[0];
				}
			}
		    if (output_index != output_length) {
			System.err.println("CLPS_savePreset: ERROR: output_index " + output_index + " != output_length " + output_length);
			trpc_retval = -3;
		    }
		}

	    }
	    return trpc_retval;
	}

	/**
	 * Fingerprint cache for CLPS_savePreset.
	 */
	private int trpc_blocking_CLPS_savePreset_fingerprint = -1;

    // -1: not looked up yet, 0: call not supported, 1: server matches this client
    private int trpc_blocking_CLPS_finishEdit_fingerprint = -1;

/**
 * Inner worker for CLPS_finishEdit. It calls the enclosing instance's stub directly, which is
 * possible because the class is not static.
 */
public class trpc_nonblocking_CLPS_finishEdit extends Thread {
HarmonySessionHandle handle;
byte[] preset;
int preset_is_null;
HarmonyNBTicket nbticket;
int trpc_use_backwards;

/**
 * Stores the handle, the preset, the ticket and the route flag.
 */
public trpc_nonblocking_CLPS_finishEdit(HarmonySessionHandle p_handle,byte[] p_preset,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards) {
super("trpc_nonblocking_CLPS_finishEdit_thread");
preset_is_null = 0;
handle = p_handle;
preset = p_preset;
nbticket = p_nbticket;
trpc_use_backwards = p_trpc_use_backwards;
}

/**
 * Clears the references after run.
 */
public void free() {
handle = null;
preset = null;
nbticket = null;
}

/**
 * The stub or the bridge, then finished, then free.
 */
public void run() {
int nb_result = 0;
// 0 calls the enclosing instance's blocking stub.
if (trpc_use_backwards == 0) {
nb_result = trpc_blocking_CLPS_finishEdit(handle,preset,nbticket);
} else {
nb_result = new BridgeCLDF().CLPS_finishEdit(handle,preset,nbticket);
}

// The ticket receives the code before free.
if (nbticket != null) {
    nbticket.finished(nb_result);
}
this.free();

}
}

/**
 * Entry point for CLPS_finishEdit. trpc_trpc_or_backwards_error stays false, so the body always
 * runs.
 */
public int CLPS_finishEdit(HarmonySessionHandle handle,byte[] preset,HarmonyNBTicket nbticket) {
HarmonyNBTicket useticket;
int result = 0;
boolean trpc_use_backwards = false;
boolean trpc_trpc_or_backwards_error = false;

// Backwards flag from the session's server handle.
if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
trpc_use_backwards = true;
}
if (!trpc_trpc_or_backwards_error) {
if (nbticket == null) {
if (trpc_use_backwards) {
result = new BridgeCLDF().CLPS_finishEdit(handle,preset,nbticket);
} else {
// Blocking socket route: private ticket, worker thread, wait.
useticket = new HarmonyNBTicket();
trpc_nonblocking_CLPS_finishEdit worker = new trpc_nonblocking_CLPS_finishEdit(handle,preset,useticket,(trpc_use_backwards)?1:0);
worker.start();
// useticket2 is a second name for the same ticket; block and cancel act on it.
HarmonyNBTicket useticket2 = useticket;
useticket2.block();
useticket2.cancel();
useticket2 = null;
double[] nb_progress = new double[1];
int[] nb_task_number = new int[1];
int[] nb_result_holder = new int[1];
// check_progress on the same ticket fills the third array with the worker's code.
useticket.check_progress(nb_progress, nb_task_number, nb_result_holder);
result = nb_result_holder[0];
useticket = null;
}
} else {
// Queued route: ticket tied to the server handle.
nbticket.server_handle = handle.server_handle;
trpc_nonblocking_CLPS_finishEdit worker = new trpc_nonblocking_CLPS_finishEdit(handle,preset,nbticket,(trpc_use_backwards)?1:0);
// Worker queued; the method returns the initial 0.
handle.server_handle.addFunction(worker);
}
}
    return result;
}

/**
 * Blocking CLPS_finishEdit. It sends the preset string and the secure handle and gets back only
 * the int32 result.
 */
public int trpc_blocking_CLPS_finishEdit(HarmonySessionHandle handle,byte[] preset,HarmonyNBTicket nbticket) {
  int result;
  int inputLength;
  int input_index, output_index;
  int output_length;
  byte[] input_buffer;
  byte[] output;
  int local_error = 0;

    input_index = 0;
    input_buffer = null;
    result = 0;
    output_index = 0;
    output_length = 0;
    output = null;

// Lookup while the cache is -1 and the handle and its server handle are present.
if (trpc_blocking_CLPS_finishEdit_fingerprint == -1 && handle != null && handle.server_handle != null) {
    // The two literals are passed to the lookup, and the second is also sent when the cache is not
    // 1.
    trpc_blocking_CLPS_finishEdit_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup("8c333c5bb6fce652b67b060bba05a032","00245738e1b08cf904d2acae9f012338");
}
// 0 returns -99.
if (trpc_blocking_CLPS_finishEdit_fingerprint == 0) {
    return -99;
}
// -2: look the fingerprint up again on the next call
if (trpc_blocking_CLPS_finishEdit_fingerprint == -2) {
    trpc_blocking_CLPS_finishEdit_fingerprint = -1;
}
    // No server handle: return 0.
    if (handle.server_handle == null)
        return result;

// Lock on the session's connection.
synchronized (handle.server_handle.fish_state_mutex) {
  long orig_fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);
  int versionMajor = handle.server_handle.trpc_version;
  int encryptSocket = handle.server_handle.encrypt;

/* compute the length of memory we will need for input buffer */
inputLength = 0;

// Example: preset "ab" gives 4 + 1 + 3 = 8 bytes.
inputLength += 4;//secure handle
inputLength += 1;//param type preset is null
if (preset != null) {
  inputLength = inputLength + EFRPCUtility.bytestrlen(preset) + 1;
}

// The size is at least 5, so the buffer is always allocated.
if (inputLength > 0)
input_buffer = new byte[inputLength];
// Marker 0 for a missing preset, 16 for a present one followed by its bytes.
if (preset == null) {
input_buffer[input_index++] = 0;
} else {
input_buffer[input_index++] = 16;/*dataType*/
  {
int presetlength = EFRPCUtility.bytestrlen(preset);
  System.arraycopy(preset, 0, input_buffer, input_index,presetlength);
  // From version 10 with encrypt set to 1 the terminator is encrypted with the string.
  if ((versionMajor >= 10) && (encryptSocket == 1)) {
  input_buffer[input_index + presetlength] = (byte) '\0';
  for (int i = input_index; i < (input_index + presetlength + 1); i++)
  input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
  input_index += presetlength + 1;
} else {
  input_index += presetlength;
  input_buffer[input_index++] = (byte) '\0';
}
}
}
// Secure handle last.
EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, versionMajor, handle.server_handle, encryptSocket);
  input_index += 4;
if (input_index != inputLength) {
System.err.println("CLPS_finishEdit: ERROR: input_index "+input_index+" != input_length "+inputLength);
}

    int stat[] = new int[1];
    stat[0] = 0;

if (local_error != 0) {
    stat[0] = -89;
output = null;
}

    if (handle.server_handle.m_socket == null) {
      stat[0] = -88;
      output = null;
    }

    // "match" when the cache is 1, otherwise the literal hash.
    if (stat[0] == 0) {
      if (trpc_blocking_CLPS_finishEdit_fingerprint == 1)
output = handle.server_handle.m_socket.trpc_call("CLPS_finishEdit",input_buffer, stat,versionMajor,1,2,handle.server_handle.timeout,0,orig_fish_counter,"match",nbticket);
else {
output = handle.server_handle.m_socket.trpc_call("CLPS_finishEdit",input_buffer, stat,versionMajor,1,2,handle.server_handle.timeout,0,orig_fish_counter,"00245738e1b08cf904d2acae9f012338",nbticket);
}
    }
    // No reply and no error becomes -1030.
    if (output != null)
        output_length = output.length;
    else if (stat[0] >= 0)
        stat[0] = -1030;
    if (stat[0] < 0)
        output_length = stat[0];

/* Parm number 1 Return value */
if (output_length >= 0) {
  // The int32 result.
  result = EFRPCUtility.bufferToint32(output, output_index, versionMajor, handle.server_handle, encryptSocket);
  output_index += 4;

// A reply longer than 4 bytes makes the result -3.
if (output_index != output_length) {
System.err.println("CLPS_finishEdit: ERROR: output_index "+output_index+" != output_length "+output_length);
result = -3;
}
    }
}
    return result;
}


/**
 * Inner worker for CLPS_savePreset. Its fields new_description and new_preset are passed to the
 * stub as name and name_out.
 */
public class trpc_nonblocking_CLPS_savePreset extends Thread {
HarmonySessionHandle handle;
byte[] preset;
int preset_is_null;
byte[] new_description;
int new_description_is_null;
byte[][] new_preset;
int new_preset_is_null;
HarmonyNBTicket nbticket;
int trpc_use_backwards;

/**
 * Stores the caller's objects and the route flag.
 */
public trpc_nonblocking_CLPS_savePreset(HarmonySessionHandle p_handle,byte[] p_preset,byte[] p_new_description,byte[][] p_new_preset,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards) {
super("trpc_nonblocking_CLPS_savePreset_thread");
preset_is_null = 0;
new_description_is_null = 0;
new_preset_is_null = 0;
handle = p_handle;
preset = p_preset;
new_description = p_new_description;
new_preset = p_new_preset;
nbticket = p_nbticket;
trpc_use_backwards = p_trpc_use_backwards;
}

public void free() {
handle = null;
preset = null;
new_description = null;
new_preset = null;
nbticket = null;
}

/**
 * The stub or the bridge, then finished, then free.
 */
public void run() {
int nb_result = 0;
if (trpc_use_backwards == 0) {
nb_result = trpc_blocking_CLPS_savePreset(handle,preset,new_description,new_preset,nbticket);
} else {
nb_result = new BridgeCLDF().CLPS_savePreset(handle,preset,new_description,new_preset,nbticket);
}

if (nbticket != null) {
    nbticket.finished(nb_result);
}
this.free();

}
}

/**
 * Entry point for CLPS_savePreset, with the same structure as CLPS_finishEdit.
 */
public int CLPS_savePreset(HarmonySessionHandle handle,byte[] preset,byte[] new_description,byte[][] new_preset,HarmonyNBTicket nbticket) {
HarmonyNBTicket useticket;
int result = 0;
boolean trpc_use_backwards = false;
boolean trpc_trpc_or_backwards_error = false;

if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
trpc_use_backwards = true;
}
if (!trpc_trpc_or_backwards_error) {
if (nbticket == null) {
if (trpc_use_backwards) {
result = new BridgeCLDF().CLPS_savePreset(handle,preset,new_description,new_preset,nbticket);
} else {
// Blocking socket route through a private ticket.
useticket = new HarmonyNBTicket();
trpc_nonblocking_CLPS_savePreset worker = new trpc_nonblocking_CLPS_savePreset(handle,preset,new_description,new_preset,useticket,(trpc_use_backwards)?1:0);
worker.start();
HarmonyNBTicket useticket2 = useticket;
useticket2.block();
useticket2.cancel();
useticket2 = null;
double[] nb_progress = new double[1];
int[] nb_task_number = new int[1];
int[] nb_result_holder = new int[1];
useticket.check_progress(nb_progress, nb_task_number, nb_result_holder);
result = nb_result_holder[0];
useticket = null;
}
} else {
// Queued route: ticket tied to the server handle.
nbticket.server_handle = handle.server_handle;
trpc_nonblocking_CLPS_savePreset worker = new trpc_nonblocking_CLPS_savePreset(handle,preset,new_description,new_preset,nbticket,(trpc_use_backwards)?1:0);
handle.server_handle.addFunction(worker);
}
}
    return result;
}


/**
 * Blocking CLDF_query_api_version. It works on a server handle rather than a session, so it sends
 * no secure handle: only markers for the minor and major holders. The reply has no int32 result,
 * only the two optional version numbers. There is no return value, so nothing is reported on a
 * failed call or a badly sized reply apart from the printed diagnostic.
 */
public void trpc_blocking_CLDF_query_api_version(HarmonyServerHandle handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket) {
  int inputLength;
  int input_index, output_index;
  int output_length;
  byte[] input_buffer;
  byte[] output;
  int local_error = 0;

    input_index = 0;
    input_buffer = null;
    output_index = 0;
    output_length = 0;
    output = null;

    // No server handle: return at once, leaving the holders unchanged.
    if (handle == null)
        return;

// Lock on the server handle.
synchronized (handle.fish_state_mutex) {
  long orig_fish_counter = EFRPCUtility.getFishCounter(handle);
  int versionMajor = handle.trpc_version;
  int encryptSocket = handle.encrypt;

/* compute the length of memory we will need for input buffer */
inputLength = 0;

// Marker for minor_version.
inputLength += 1;
inputLength += 1;

// Two bytes, so the buffer is always allocated.
if (inputLength > 0)
input_buffer = new byte[inputLength];

// The minor marker comes first, then the major marker.
if (minor_version == null) {
input_buffer[input_index++] = 0;
} else {
input_buffer[input_index++] = 16;/*dataType*/
}
// The major marker comes second.
if (major_version == null) {
input_buffer[input_index++] = 0;
} else {
input_buffer[input_index++] = 16;/*dataType*/
}
// A mismatch is only printed.
if (input_index != inputLength) {
System.err.println("CLDF_query_api_version: ERROR: input_index "+input_index+" != input_length "+inputLength);
}

    int stat[] = new int[1];
    stat[0] = 0;

if (local_error != 0) {
    stat[0] = -89;
output = null;
}

    if (handle.m_socket == null) {
      stat[0] = -88;
      output = null;
    }

    // Call only while the status is 0.
    if (stat[0] == 0) {
      // No lookup happens in this method, so the cache keeps whatever value it has; with its
      // starting value of -1 the literal hash is sent.
      if (trpc_blocking_CLDF_query_api_version_fingerprint == 1)
output = handle.m_socket.trpc_call("CLDF_query_api_version",input_buffer, stat,versionMajor,1,2,handle.timeout,0,orig_fish_counter,"match",nbticket);
else {
// The literal hash is sent when the cache is not 1.
output = handle.m_socket.trpc_call("CLDF_query_api_version",input_buffer, stat,versionMajor,1,2,handle.timeout,0,orig_fish_counter,"657f4fe25210b22acf7c81a70133b1b1",nbticket);
}
    }
    // No reply and no error becomes -1030.
    if (output != null)
        output_length = output.length;
    else if (stat[0] >= 0)
        stat[0] = -1030;
    if (stat[0] < 0)
        output_length = stat[0];

/* Parm number 1 minor_version, parm number 2 major_version */
if (output_length >= 0) {
// Reply: minor marker plus optional int32, then major marker plus optional int32. Example: both
// present gives 1 + 4 + 1 + 4 = 10 bytes.
if (minor_version != null) {
if (output[output_index++] == 0) {
// Only the local reference becomes null; the caller's array is unchanged.
minor_version = null;
} else {
  // The minor version is written into the caller's holder.
  minor_version[0] = EFRPCUtility.bufferToint32(output, output_index, versionMajor, handle, encryptSocket);
  output_index += 4;
}
} else {
// Without a minor holder the marker is consumed and a present value's 4 bytes are skipped.
if (output[output_index++] != 0) {
  output_index += 4;
}
}
// The major section follows the minor one.
if (major_version != null) {
if (output[output_index++] == 0) {
major_version = null;
} else {
  major_version[0] = EFRPCUtility.bufferToint32(output, output_index, versionMajor, handle, encryptSocket);
  output_index += 4;
}
} else {
if (output[output_index++] != 0) {
  output_index += 4;
}
}
// A mismatch is printed, and no error code is set.
if (output_index != output_length) {
System.err.println("CLDF_query_api_version: ERROR: output_index "+output_index+" != output_length "+output_length);
}
    }
}
}

    /**
     * Fingerprint cache for CLDF_query_api_version. Nothing in this class assigns it.
     */
    private int trpc_blocking_CLDF_query_api_version_fingerprint = -1;


/**
 * Inner worker for CLDF_query_api_version. It reports completion with finished() without a code,
 * since the call has no result value.
 */
public class trpc_nonblocking_CLDF_query_api_version extends Thread {
HarmonyServerHandle server_handle;
int[] major_version;
int major_version_is_null;
int[] minor_version;
int minor_version_is_null;
HarmonyNBTicket nbticket;
int trpc_use_backwards;

public trpc_nonblocking_CLDF_query_api_version(HarmonyServerHandle p_server_handle,int[] p_major_version,int[] p_minor_version,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards) {
super("trpc_nonblocking_CLDF_query_api_version_thread");
major_version_is_null = 0;
minor_version_is_null = 0;
server_handle = p_server_handle;
major_version = p_major_version;
minor_version = p_minor_version;
nbticket = p_nbticket;
trpc_use_backwards = p_trpc_use_backwards;
}

/**
 * Clears the server handle and ticket; the version holders are not cleared.
 */
public void free() {
server_handle = null;
nbticket = null;
}

/**
 * Runs the blocking stub or the bridge, then reports completion.
 */
public void run() {
if (trpc_use_backwards == 0) {
trpc_blocking_CLDF_query_api_version(server_handle,major_version,minor_version,nbticket);
} else {
new BridgeCLDF().query_api_version(server_handle,major_version,minor_version,nbticket);
}

if (nbticket != null) {
    // finished() without a code, as there is no result to pass.
    nbticket.finished();
}
this.free();

}
}

/**
 * Entry point for query_api_version. The versions arrive in the caller's holders; nothing is
 * returned.
 */
public void query_api_version(HarmonyServerHandle server_handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket) {
HarmonyNBTicket useticket;
boolean trpc_use_backwards = false;
boolean trpc_trpc_or_backwards_error = false;

// Backwards flag read directly from the server handle.
if ((server_handle != null) && (server_handle.backwards)) {
trpc_use_backwards = true;
}
if (!trpc_trpc_or_backwards_error) {
if (nbticket == null) {
if (trpc_use_backwards) {
new BridgeCLDF().query_api_version(server_handle,major_version,minor_version,nbticket);
} else {
// Blocking socket route: the holders are filled when block returns.
useticket = new HarmonyNBTicket();
trpc_nonblocking_CLDF_query_api_version worker = new trpc_nonblocking_CLDF_query_api_version(server_handle,major_version,minor_version,useticket,(trpc_use_backwards)?1:0);
worker.start();
HarmonyNBTicket useticket2 = useticket;
useticket2.block();
useticket2.cancel();
useticket2 = null;
double[] nb_progress = new double[1];
int[] nb_task_number = new int[1];
int[] nb_result_holder = new int[1];
// The third array is filled but not used, since the call has no result value.
useticket.check_progress(nb_progress, nb_task_number, nb_result_holder);
useticket = null;
}
} else {
// Queued route: ticket tied to the server handle.
nbticket.server_handle = server_handle;
// Worker queued on the server handle.
server_handle.addFunction(new trpc_nonblocking_CLDF_query_api_version(server_handle,major_version,minor_version,nbticket,(trpc_use_backwards)?1:0));
}
}
  }

// the client side of the API is version 1.2
void trpc_blocking_CLDF_client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket) {
// Fills the holders with the constants 1 and 2 without any network call or lock; the ticket is
// ignored. Both arrays must be non-null with room for element 0.
major_version[0] = 1;
minor_version[0] = 2;
}

/**
 * Inner worker that runs the local client version query, or the bridge's client_api_version.
 */
public class trpc_nonblocking_CLDF_client_api_version extends Thread {
int[] major_version;
int major_version_is_null;
int[] minor_version;
int minor_version_is_null;
HarmonyNBTicket nbticket;
int trpc_use_backwards;

public trpc_nonblocking_CLDF_client_api_version(int[] p_major_version,int[] p_minor_version,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards) {
super("trpc_nonblocking_CLDF_client_api_version_thread");
major_version_is_null = 0;
minor_version_is_null = 0;
major_version = p_major_version;
minor_version = p_minor_version;
nbticket = p_nbticket;
trpc_use_backwards = p_trpc_use_backwards;
}

/**
 * Only the ticket is cleared; the holders stay referenced.
 */
public void free() {
nbticket = null;
}

/**
 * trpc_use_backwards is 0 on every path from the entry method, so the local stub runs.
 */
public void run() {
if (trpc_use_backwards == 0) {
trpc_blocking_CLDF_client_api_version(major_version,minor_version,nbticket);
} else {
new BridgeCLDF().client_api_version(major_version,minor_version,nbticket);
}

if (nbticket != null) {
    nbticket.finished();
}
this.free();

}
}

/**
 * Entry point for client_api_version. The backwards flag stays false, so the bridge is never
 * chosen here.
 */
public void client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket) {
HarmonyNBTicket useticket;
boolean trpc_use_backwards = false;
boolean trpc_trpc_or_backwards_error = false;

if (!trpc_trpc_or_backwards_error) {
if (nbticket == null) {
// Always true here, so the no-ticket route blocks on a private ticket while the worker fills the
// holders.
if (!trpc_use_backwards) {
useticket = new HarmonyNBTicket();
trpc_nonblocking_CLDF_client_api_version worker = new trpc_nonblocking_CLDF_client_api_version(major_version,minor_version,useticket,(trpc_use_backwards)?1:0);
worker.start();
HarmonyNBTicket useticket2 = useticket;
useticket2.block();
useticket2.cancel();
useticket2 = null;
double[] nb_progress = new double[1];
int[] nb_task_number = new int[1];
int[] nb_result_holder = new int[1];
useticket.check_progress(nb_progress, nb_task_number, nb_result_holder);
useticket = null;
}
} else {
// With a caller's ticket the ticket's server handle is set to null and the worker is started
// directly, since no server handle is involved.
nbticket.server_handle = null;
trpc_nonblocking_CLDF_client_api_version worker = new trpc_nonblocking_CLDF_client_api_version(major_version,minor_version,nbticket,(trpc_use_backwards)?1:0);
// The worker is started here rather than queued with addFunction, because there is no server
// handle to queue it on.
worker.start();
}
}
  }

}
