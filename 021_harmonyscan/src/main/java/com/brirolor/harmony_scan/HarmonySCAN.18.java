package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{
    /**
     * Per-instance cache of the fingerprint lookup. -1 means look up on the next call, 0 makes
     * every call return -99, and 1 sends "match" instead of the hash. -2 is reset to -1 so the
     * lookup is repeated next time.
     */
    private int trpc_blocking_SCAN_changeMailboxPassword_fingerprint = -1;
    private int trpc_blocking_SCAN_deleteMailbox_fingerprint = -1;

    /**
     * Entry point with three paths. With the backwards flag and no ticket, BridgeSCAN runs on the
     * calling thread. With no ticket otherwise, a worker thread runs the call and this method
     * waits for it. With a caller ticket, the work is queued and 0 is returned at once.
     */
    public int createMailbox(HarmonySessionHandle session, byte[] mailboxName, byte[] password, HarmonyNBTicket nbticket)
    {
        int status = 0;
        boolean cancelled = false;
        int trpc_use_backwards = 0;
        // The backwards flag is read only when a server handle exists; without one the trpc path
        // is taken.
        if (session.server_handle != null)
            if (session.server_handle.backwards)
                trpc_use_backwards = 1;
        if (cancelled == false)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0) {
                    // The ticket passed here is always null, because this branch runs only when
                    // the caller gave none.
                    status = (new BridgeSCAN()).createMailbox(session,mailboxName,password,nbticket);
                } else {
                    // run the call on a worker thread and wait for it to finish
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    // A private ticket is created, so the caller still gets a plain status back
                    // from this synchronous path.
                    new trpc_nonblocking_SCAN_createMailbox(this,session,mailboxName,password,ticket,trpc_use_backwards).start();
                    ticket.block();
                    ticket.cancel();
                    Object userData = null;
                    double[] progress_ref = new double[1];
                    int[] connectionStatus = new int[1];
                    int[] retcode = new int[1];
                    // The call's own result comes back through retcode, not through
                    // connectionStatus.
                    ticket.check_progress(progress_ref, connectionStatus, retcode);
                    userData = null;
                    status = retcode[0];
                }
            }
            else
            {
                status = 0;
                // The caller's ticket is bound to the session's server handle before the work is
                // handed over.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_SCAN_createMailbox thread_wrapper = new trpc_nonblocking_SCAN_createMailbox(this,session,mailboxName,password,nbticket,trpc_use_backwards);
                // The work is queued on the server handle, not started here. The 0 returned only
                // means it was accepted; the real status reaches the ticket through finished().
                session.server_handle.addFunction(thread_wrapper);
                thread_wrapper = null;
            }
        }
        return(status);
    }
    /**
     * Encodes the arguments, sends SCAN_changeMailboxPassword and decodes a single int32 result. A
     * negative transport status is mapped to an API error code instead.
     */
    public int trpc_blocking_SCAN_changeMailboxPassword(HarmonySessionHandle session, byte[] mailboxName, byte[] oldPassword, byte[] newPassword, HarmonyNBTicket nbticket)
    {
        byte[] input = null;
        byte[] output = null;
        int trpc_result = 0;
        int output_length = 0;
        int output_index = 0;
        int input_length = 0;
        int input_index = 0;
        int length;
        int i = 0;
        int pos = 0;
        int trpc_sync_fault = 0;
        long localFishCounter = 0;
        String fingerprint = null;
        HarmonyServerHandle server_handle = session.server_handle;

        /* Look up the interface fingerprint once and cache it */
        fingerprint = "8167a313d9c2f50e54bffc45c3317494";
        // The lookup happens only while the cached value is -1, so a 0 or 1 sticks for the life of
        // this object.
        if (trpc_blocking_SCAN_changeMailboxPassword_fingerprint == -1)
            trpc_blocking_SCAN_changeMailboxPassword_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint,"14508ee23db05426910c32a50b83e854");
        // The method stops here before touching the socket or the lock.
        if (trpc_blocking_SCAN_changeMailboxPassword_fingerprint == 0)
            return (-99);
        // This call still goes ahead after the reset; since the value is not 1, it sends the hash
        // string.
        if (trpc_blocking_SCAN_changeMailboxPassword_fingerprint == -2)
            trpc_blocking_SCAN_changeMailboxPassword_fingerprint = -1;

        /* check for server handle */
        if (session.server_handle == null)
            return(-12);

        // Reading the counter, encoding with encryptByte and making the call all happen under this
        // one lock. Calls on the same server handle therefore never interleave between the counter
        // read and the send.
        synchronized(server_handle.fish_state_mutex) {

                /* Do FISH STATE computation */
                localFishCounter = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = session.server_handle.trpc_version;
            int trpc_encrypt = session.server_handle.encrypt;
            boolean trpc_bUseQuotes = session.server_handle.zero_terminator;
            // Buffer size is 4 bytes for the secure handle plus 1 tag byte per string, plus
            // length+1 for each non-null string. For example, "box", "ab" and null give 4 + 3 + 4
            // + 3 = 14.
            length = 4;
            input_length += length;

            length = 1;
            input_length += length;
            if (mailboxName != null)
                i = i + ((EFRPCUtility.bytestrlen(mailboxName)) + 1);
            length = 1;
            input_length += length;
            if (oldPassword != null)
                i = i + ((EFRPCUtility.bytestrlen(oldPassword)) + 1);
            length = 1;
            input_length += length;
            if (newPassword != null)
                i = i + ((EFRPCUtility.bytestrlen(newPassword)) + 1);
            input_length += i;

            i = 0;
            
            // input_length is at least 7 here (4 + three tags), so the buffer is always allocated.
            if (input_length > 0)
                input = new byte[input_length];
            // arguments are written last to first; encode new password (string)
            if (newPassword == null)
            {
                // A null string is sent as a lone 0 tag with no body or terminator.
                input[input_index++] = (byte)0;
            }
            else
            {
                // Tag 16 marks a present string: its bytes followed by one zero byte.
                input[input_index++] = (byte)16;
                length = EFRPCUtility.bytestrlen(newPassword);
                System.arraycopy(newPassword, 0, input, input_index, length);
                // Versions 12 and up always encrypt, 10 and 11 encrypt only when encrypt is 1, and
                // below 10 never encrypt. The terminator is written before the loop so it is
                // encrypted along with the text.
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : (true)))
                {
                    input[input_index + length] = 0;
                    for (pos = input_index; pos < (input_index + length + 1); pos++)
                        input[pos] = EFRPCUtility.encryptByte(input[pos], server_handle);
                    input_index += (length + 1);
                }
                else
                {
                    // On the plain path the terminator is appended unencrypted.
                    input_index += length;
                    input[input_index++] = (byte)0;
                }
            }

            // encode old password (string)
            if (oldPassword == null)
            {
                input[input_index++] = (byte)0;
            }
            else
            {
                input[input_index++] = (byte)16;
                length = EFRPCUtility.bytestrlen(oldPassword);
                System.arraycopy(oldPassword, 0, input, input_index, length);
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : (true)))
                {
                    input[input_index + length] = 0;
                    for (pos = input_index; pos < (input_index + length + 1); pos++)
                        input[pos] = EFRPCUtility.encryptByte(input[pos], server_handle);
                    input_index += (length + 1);
                }
                else
                {
                    input_index += length;
                    input[input_index++] = (byte)0;
                }
            }

            // encode mailbox name (string)
            if (mailboxName == null)
            {
                input[input_index++] = (byte)0;
            }
            else
            {
                input[input_index++] = (byte)16;
                length = EFRPCUtility.bytestrlen(mailboxName);
                System.arraycopy(mailboxName, 0, input, input_index, length);
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : (true)))
                {
                    input[input_index + length] = 0;
                    for (pos = input_index; pos < (input_index + length + 1); pos++)
                        input[pos] = EFRPCUtility.encryptByte(input[pos], server_handle);
                    input_index += (length + 1);
                }
                else
                {
                    input_index += length;
                    input[input_index++] = (byte)0;
                }
            }

            // store secure handle
            EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, trpc_version, server_handle, trpc_encrypt);
            input_index += 4;

            // A size mismatch is only logged, and the buffer is still sent.
            if (input_index != input_length)
            {
                System.err.println("SCAN_changeMailboxPassword: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] connectionStatus = new int[1];
            connectionStatus[0] = 0;
            int timeout = 0;
            if (trpc_sync_fault != 0)
            {
                connectionStatus[0] = -89;
                output = null;
            }
            // With no socket the call is skipped; -88 later maps to -12.
            if (session.server_handle.m_socket == null)
            {
                connectionStatus[0] = -88;
                output = null;
            }
            if (connectionStatus[0] == 0)
            {
                timeout = 0;
                // These two calls differ only in the last identity argument.
                if (trpc_blocking_SCAN_changeMailboxPassword_fingerprint == 1)
                    {output = session.server_handle.m_socket.trpc_call("SCAN_changeMailboxPassword", input, connectionStatus, trpc_version, 1, 6002, session.server_handle.timeout, timeout, localFishCounter,"match",nbticket);}
                else
                    {output = session.server_handle.m_socket.trpc_call("SCAN_changeMailboxPassword", input, connectionStatus, trpc_version, 1, 6002, session.server_handle.timeout, timeout, localFishCounter, "14508ee23db05426910c32a50b83e854",nbticket);}
            }
            if (output != null)
            {
                output_length = output.length;
            }
            else
            {
                // A null reply with no error reported is turned into -1030, which maps to -10.
                if (connectionStatus[0] >= 0)
                {
                    connectionStatus[0] = -1030;
                }
            }
            // map transport status to API error code
            if (connectionStatus[0] < 0)
            {
                // output_length is set to the negative status, so the reply decoding below is
                // skipped. Any status not listed yields -100.
                output_length = connectionStatus[0];
                if (output_length == -2)
                    trpc_result = -2;
                else
                if (output_length == -4)
                    trpc_result = -99;
                else
                if (output_length == -90)
                    trpc_result = -102;
                else
                if (output_length == -1027)
                    trpc_result = -103;
                else
                if (output_length == -1030)
                    trpc_result = -10;
                else
                if (output_length == -1035)
                    trpc_result = -60;
                else
                if (output_length == -89)
                    trpc_result = -41;
                else
                if (output_length == -88)
                    trpc_result = -12;
                else
                if (output_length == -87)
                    trpc_result = -24;
                else
                    trpc_result = -100;
            }
            // The reply must hold exactly the 4-byte result; trailing bytes make the result -3.
            if (output_length >= 0)
            {
                trpc_result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encrypt);
                output_index += 4;
                if (output_index != output_length)
                {
                    System.err.println("SCAN_changeMailboxPassword: ERROR: output_index " + output_index + " != output_length " + output_length);
                    trpc_result = -3;
                }
            }

        } // synchronized block
        return (trpc_result);
    }
    /**
     * Worker thread holding one changeMailboxPassword request. run() picks the trpc or BridgeSCAN
     * path, reports to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_SCAN_changeMailboxPassword extends Thread
    {
        HarmonySessionHandle handle;
        byte[] mailbox;
        int mailbox_is_null;
        byte[] old_password;
        int old_password_is_null;
        byte[] new_password;
        int new_password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;
        public trpc_nonblocking_SCAN_changeMailboxPassword(HarmonySCAN object, HarmonySessionHandle session, byte[] mailboxName, byte[] oldPassword, byte[] newPassword, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_changeMailboxPassword_thread");
            this.scan = object;
            mailbox_is_null = 0;
            old_password_is_null = 0;
            new_password_is_null = 0;
            this.handle = session;
            this.mailbox = mailboxName;
            this.old_password = oldPassword;
            this.new_password = newPassword;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        /**
         * Clears references once the work is done, so the handle and byte arrays are not held by
         * the finished thread object.
         */
        public void free()
        {
            handle = null;
            mailbox = null;
            old_password = null;
            new_password = null;
            nbticket = null;
        }
        public void run()
        {
            int status = 0;
            if (trpc_use_backwards == 0)
            {
                status = scan.trpc_blocking_SCAN_changeMailboxPassword(handle,mailbox,old_password,new_password,nbticket);
            } else {
                status = (new BridgeSCAN()).changeMailboxPassword(handle,mailbox,old_password,new_password,nbticket);
            }
            // The status reaches the caller only through the ticket; with a null ticket it is
            // discarded.
            if (nbticket != null)
                nbticket.finished(status);
            free();
        }
    }
    /**
     * Same three paths as createMailbox. With a caller ticket the 0 returned means only "queued".
     */
    public int changeMailboxPassword(HarmonySessionHandle session, byte[] mailboxName, byte[] oldPassword, byte[] newPassword, HarmonyNBTicket nbticket)
    {
        int status = 0;
        boolean cancelled = false;
        int trpc_use_backwards = 0;
        if (session.server_handle != null)
            if (session.server_handle.backwards)
                trpc_use_backwards = 1;
        if (cancelled == false)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0) {
                    status = (new BridgeSCAN()).changeMailboxPassword(session,mailboxName,oldPassword,newPassword,nbticket);
                } else {
                    // run the call on a worker thread and wait for it to finish
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_changeMailboxPassword(this,session,mailboxName,oldPassword,newPassword,ticket,trpc_use_backwards).start();
                    ticket.block();
                    // The ticket is cancelled only after block() returns, i.e. after the worker
                    // has reported.
                    ticket.cancel();
                    Object userData = null;
                    double[] progress_ref = new double[1];
                    int[] connectionStatus = new int[1];
                    int[] retcode = new int[1];
                    ticket.check_progress(progress_ref, connectionStatus, retcode);
                    userData = null;
                    status = retcode[0];
                }
            }
            else
            {
                status = 0;
                // The caller's ticket is bound to this server handle before the work is queued.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_SCAN_changeMailboxPassword thread_wrapper = new trpc_nonblocking_SCAN_changeMailboxPassword(this,session,mailboxName,oldPassword,newPassword,nbticket,trpc_use_backwards);
                session.server_handle.addFunction(thread_wrapper);
                thread_wrapper = null;
            }
        }
        return(status);
    }
    /**
     * Same encoding and result handling as trpc_blocking_SCAN_changeMailboxPassword, with two
     * strings, password written before mailbox name.
     */
    public int trpc_blocking_SCAN_deleteMailbox(HarmonySessionHandle session, byte[] mailboxName, byte[] password, HarmonyNBTicket nbticket)
    {
        byte[] input = null;
        byte[] output = null;
        int trpc_result = 0;
        int output_length = 0;
        int output_index = 0;
        int input_length = 0;
        int input_index = 0;
        int length;
        int i = 0;
        int pos = 0;
        int trpc_sync_fault = 0;
        long localFishCounter = 0;
        String fingerprint = null;
        HarmonyServerHandle server_handle = session.server_handle;

        /* Look up the interface fingerprint once and cache it */
        fingerprint = "4f22dedfd89c1ca34aa1cdc998acc8d0";
        // The cache is kept separately from the one for changeMailboxPassword, so each call looks
        // up its own fingerprint.
        if (trpc_blocking_SCAN_deleteMailbox_fingerprint == -1)
            trpc_blocking_SCAN_deleteMailbox_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint,"765808394f484083a6a9617c2090da8d");
        if (trpc_blocking_SCAN_deleteMailbox_fingerprint == 0)
            return (-99);
        if (trpc_blocking_SCAN_deleteMailbox_fingerprint == -2)
            trpc_blocking_SCAN_deleteMailbox_fingerprint = -1;

        /* check for server handle */
        if (session.server_handle == null)
            return(-12);

        // The lock covers the counter read, the encoding and the call, as in
        // changeMailboxPassword.
        synchronized(server_handle.fish_state_mutex) {

                /* Do FISH STATE computation */
                localFishCounter = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = session.server_handle.trpc_version;
            int trpc_encrypt = session.server_handle.encrypt;
            boolean trpc_bUseQuotes = session.server_handle.zero_terminator;
            // For example, "box" and a null password give 4 + 1 + 1 + 4 = 10 bytes.
            length = 4;
            input_length += length;

            length = 1;
            input_length += length;
            if (mailboxName != null)
                i = i + ((EFRPCUtility.bytestrlen(mailboxName)) + 1);
            length = 1;
            input_length += length;
            if (password != null)
                i = i + ((EFRPCUtility.bytestrlen(password)) + 1);
            input_length += i;

            i = 0;
            
            if (input_length > 0)
                input = new byte[input_length];
            // arguments are written last to first; encode password (string)
            if (password == null)
            {
                input[input_index++] = (byte)0;
            }
            else
            {
                input[input_index++] = (byte)16;
                length = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input, input_index, length);
                // Same rule as above: encrypted from version 12, at 10 and 11 only when encrypt is
                // 1, never below 10.
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : (true)))
                {
                    input[input_index + length] = 0;
                    for (pos = input_index; pos < (input_index + length + 1); pos++)
                        input[pos] = EFRPCUtility.encryptByte(input[pos], server_handle);
                    input_index += (length + 1);
                }
                else
                {
                    input_index += length;
                    input[input_index++] = (byte)0;
                }
            }

            // encode mailbox name (string)
            if (mailboxName == null)
            {
                input[input_index++] = (byte)0;
            }
            else
            {
                input[input_index++] = (byte)16;
                length = EFRPCUtility.bytestrlen(mailboxName);
                System.arraycopy(mailboxName, 0, input, input_index, length);
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : (true)))
                {
                    input[input_index + length] = 0;
                    for (pos = input_index; pos < (input_index + length + 1); pos++)
                        input[pos] = EFRPCUtility.encryptByte(input[pos], server_handle);
                    input_index += (length + 1);
                }
                else
                {
                    input_index += length;
                    input[input_index++] = (byte)0;
                }
            }

            // store secure handle
            EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, trpc_version, server_handle, trpc_encrypt);
            input_index += 4;

            // A size mismatch is only logged; the request is still sent.
            if (input_index != input_length)
            {
                System.err.println("SCAN_deleteMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] connectionStatus = new int[1];
            connectionStatus[0] = 0;
            int timeout = 0;
            if (trpc_sync_fault != 0)
            {
                connectionStatus[0] = -89;
                output = null;
            }
            if (session.server_handle.m_socket == null)
            {
                connectionStatus[0] = -88;
                output = null;
            }
            if (connectionStatus[0] == 0)
            {
                timeout = 0;
                if (trpc_blocking_SCAN_deleteMailbox_fingerprint == 1)
                    {output = session.server_handle.m_socket.trpc_call("SCAN_deleteMailbox", input, connectionStatus, trpc_version, 1, 6002, session.server_handle.timeout, timeout, localFishCounter,"match",nbticket);}
                else
                    {output = session.server_handle.m_socket.trpc_call("SCAN_deleteMailbox", input, connectionStatus, trpc_version, 1, 6002, session.server_handle.timeout, timeout, localFishCounter, "765808394f484083a6a9617c2090da8d",nbticket);}
            }
            if (output != null)
            {
                output_length = output.length;
            }
            else
            {
                // A null reply with no error becomes -1030, which maps to -10.
                if (connectionStatus[0] >= 0)
                {
                    connectionStatus[0] = -1030;
                }
            }
            // map transport status to API error code
            if (connectionStatus[0] < 0)
            {
                output_length = connectionStatus[0];
                if (output_length == -2)
                    trpc_result = -2;
                else
                if (output_length == -4)
                    trpc_result = -99;
                else
                if (output_length == -90)
                    trpc_result = -102;
                else
                if (output_length == -1027)
                    trpc_result = -103;
                else
                if (output_length == -1030)
                    trpc_result = -10;
                else
                if (output_length == -1035)
                    trpc_result = -60;
                else
                if (output_length == -89)
                    trpc_result = -41;
                else
                if (output_length == -88)
                    trpc_result = -12;
                else
                if (output_length == -87)
                    trpc_result = -24;
                else
                    trpc_result = -100;
            }
            // Only an exact 4-byte reply is accepted; anything longer gives -3.
            if (output_length >= 0)
            {
                trpc_result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encrypt);
                output_index += 4;
                if (output_index != output_length)
                {
                    System.err.println("SCAN_deleteMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
                    trpc_result = -3;
                }
            }

        } // synchronized block
        return (trpc_result);
    }
    /**
     * Worker thread for one deleteMailbox request; it works the same way as the
     * changeMailboxPassword worker.
     */
    public static class trpc_nonblocking_SCAN_deleteMailbox extends Thread
    {
        HarmonySessionHandle handle;
        byte[] mailbox;
        int mailbox_is_null;
        byte[] password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;
        public trpc_nonblocking_SCAN_deleteMailbox(HarmonySCAN object, HarmonySessionHandle session, byte[] mailboxName, byte[] password, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteMailbox_thread");
            this.scan = object;
            mailbox_is_null = 0;
            password_is_null = 0;
            this.handle = session;
            this.mailbox = mailboxName;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            nbticket = null;
        }
        public void run()
        {
            int status = 0;
            if (trpc_use_backwards == 0)
            {
                status = scan.trpc_blocking_SCAN_deleteMailbox(handle,mailbox,password,nbticket);
            } else {
                status = (new BridgeSCAN()).deleteMailbox(handle,mailbox,password,nbticket);
            }
            // With no ticket the status is dropped.
            if (nbticket != null)
                nbticket.finished(status);
            free();
        }
    }
    /**
     * Same three paths as createMailbox: BridgeSCAN direct, a worker thread with a private ticket,
     * or queued on the server handle.
     */
    public int deleteMailbox(HarmonySessionHandle session, byte[] mailboxName, byte[] password, HarmonyNBTicket nbticket)
    {
        int status = 0;
        boolean cancelled = false;
        int trpc_use_backwards = 0;
        if (session.server_handle != null)
            if (session.server_handle.backwards)
                trpc_use_backwards = 1;
        if (cancelled == false)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0) {
                    // The ticket is always null in this branch.
                    status = (new BridgeSCAN()).deleteMailbox(session,mailboxName,password,nbticket);
                } else {
                    // run the call on a worker thread and wait for it to finish
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_deleteMailbox(this,session,mailboxName,password,ticket,trpc_use_backwards).start();
                    ticket.block();
                    ticket.cancel();
                    Object userData = null;
                    double[] progress_ref = new double[1];
                    int[] connectionStatus = new int[1];
                    int[] retcode = new int[1];
                    ticket.check_progress(progress_ref, connectionStatus, retcode);
                    userData = null;
                    status = retcode[0];
                }
            }
            else
            {
                status = 0;
                // The ticket is bound to the server handle before the work is queued, and 0 here
                // only means accepted.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_SCAN_deleteMailbox thread_wrapper = new trpc_nonblocking_SCAN_deleteMailbox(this,session,mailboxName,password,nbticket,trpc_use_backwards);
                session.server_handle.addFunction(thread_wrapper);
                thread_wrapper = null;
            }
        }
        return(status);
    }
}
