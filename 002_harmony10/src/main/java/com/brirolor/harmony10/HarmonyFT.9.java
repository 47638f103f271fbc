package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeFT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyFT {

    /**
     * Client blocking call for Harmony function : FT.mktmpdir
     * Need handle to make socket call
     * Need ticket to check the progress of non blocking call
     */
    public int trpc_blocking_FT_mktmpdir(HarmonySessionHandle handle, byte[][] ret_dirname, HarmonyNBTicket ticket) {
        int result_code = 0;
        int input_length = 0;
        int input_index = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int len = 0;
        int cancel_requested = 0;
        HarmonyServerHandle server_handle = handle.server_handle;
        String otherSignature = "b853770521d8a8fb91e4ac21db07c1a1";
        // This return-type string is the same value sent at the compile-time check below, so the
        // two must change together.
        String otherRetType = "f54b0a744922db29ecde562ca7606a77";
        // The fingerprint is cached per HarmonyFT instance. The lookup runs only while the cache
        // is -1 and a server handle exists. Afterwards 0 ends every call with -99, 1 sends "match"
        // and any other value sends the compile-time string.
        if (trpc_blocking_FT_mktmpdir_fingerprint == -1 && handle.server_handle != null) { // first time
            trpc_blocking_FT_mktmpdir_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(otherSignature, otherRetType);
        }
        if (trpc_blocking_FT_mktmpdir_fingerprint == 0) { // no match
            return -99;
        }
        // A -2 from the lookup resets the cache to -1, so the next call repeats the lookup. This
        // call still goes ahead and, since the cache is no longer 1, signs with the compile-time
        // value.
        if (trpc_blocking_FT_mktmpdir_fingerprint == -2) {
            trpc_blocking_FT_mktmpdir_fingerprint = -1; // as if it has not been looked up yet.
        }
        // This check must come before the synchronized block, because locking on the mutex of a
        // null server handle would throw.
        if (handle.server_handle == null) { // handle->sh has been closed
            return -12;
        }
        // The fish counter is read, the request is built and encrypted, and the reply is decoded
        // all under fish_state_mutex. No other FT call on the same server handle can interleave
        // between the counter read and the decode.
        synchronized (server_handle.fish_state_mutex) {
            long fishIndexFront = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zero_between_strings = handle.server_handle.zero_terminator;
            // calculate the total input buffer length: secure handle plus the return flag byte.
            input_length += 4;
            input_length++;
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            // tell the server whether a return holder was given
            if (ret_dirname == null) {
                input_buffer[input_index++] = 0;
            } else {
                // 16 tells the server a holder for the directory name exists and 0 tells it none
                // was given.
                input_buffer[input_index++] = 16;
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index,
                    handle.secure_handle, trpc_version, server_handle, encrypt);
            input_index += 4;
            // A length mismatch is only logged, and the request is still sent.
            if (input_index != input_length) {
                System.err.println("FT_mktmpdir: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            // control structure needed by trpc_call or non blocking call.
            int[] client_status = new int[1];
            client_status[0] = 0;

            if (cancel_requested != 0) {
                client_status[0] = -89;
                output_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                client_status[0] = -88;
                output_buffer = null;
            }
            if (client_status[0] == 0) {
                // Check to see if dynamic fingerprints is in force.   If so then call helper
                // function else sign with the compile time value.
                if (trpc_blocking_FT_mktmpdir_fingerprint == 1) { // dynamic check
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_mktmpdir", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "match", ticket);
                } else { // compile time check
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_mktmpdir", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "f54b0a744922db29ecde562ca7606a77", ticket);
                }
            }
            // A null reply with a non-negative status is turned into -1030, which maps to -10
            // below.
            if (output_buffer != null) {
                len = output_buffer.length;
            } else if (client_status[0] >= 0) {
                client_status[0] = -1030;
            }
            // Any negative status not listed falls through to -100. Note that -4 maps to -99, the
            // same code returned when the fingerprint finds no match.
            if (client_status[0] < 0) {
                len = client_status[0];
                // Translate the client status to a Harmony error code.
                if (len == -2) {
                    result_code = -2;
                } else if (len == -4) {
                    result_code = -99;
                } else if (len == -90) {
                    result_code = -102;
                } else if (len == -1027) {
                    result_code = -103;
                } else if (len == -1030) {
                    result_code = -10;
                } else if (len == -1035) {
                    result_code = -60;
                } else if (len == -89) {
                    result_code = -41;
                } else if (len == -88) {
                    result_code = -12;
                } else if (len == -87) {
                    result_code = -24;
                } else {
                    result_code = -100;
                }
            }
            // len is non-negative only when a reply buffer came back and the status is not
            // negative, so output_buffer is non-null here.
            if (len >= 0) {
                // The reply starts with the 4-byte result code. For mktmpdir it is followed by a
                // flag byte and, when that flag is non-zero, the string.
                result_code = EFRPCUtility.bufferToint32(
                        output_buffer, output_index, trpc_version, server_handle, encrypt);/* read, decrypt and convert buffer back to int binary type*/
                output_index += 4;
                if (ret_dirname != null) {
                    // A zero flag byte means the server returned no string, so the holder gets
                    // null.
                    if (output_buffer[output_index++] == 0) { // null
                        ret_dirname[0] = null;
                    } else {
                        int[] straux0_len = new int[1];
                        // bufferToString reports how many bytes it consumed through straux0_len,
                        // and that count advances output_index.
                        ret_dirname[0] = EFRPCUtility.bufferToString(output_buffer, output_index,
                                zero_between_strings, trpc_version, server_handle,
                                straux0_len, encrypt);
                        output_index += straux0_len[0];
                    }
                } else if (output_buffer[output_index++] != 0) {
                    // no holder was given, so the returned string is not read
                    int[] straux0_len = new int[1];
                    output_index += straux0_len[0];
                }
                // If the reply was not consumed exactly, the server's result is replaced by -3,
                // even though ret_dirname[0] may already have been filled.
                if (output_index != len) {
                    System.err.println("FT_mktmpdir: ERROR: output_index " + output_index + " != output_length " + len);
                    result_code = -3;
                }
            }// end of len >=0 processing i.e. non-negative result_code
        }// end of sync
        return (result_code);
    }

    private int trpc_blocking_FT_mktmpdir_fingerprint = -1;

    // non-blocking call for FT.mktmpdir
    public static class trpc_nonblocking_FT_mktmpdir extends Thread {

        /**
         * These are the inputs for the worker thread. run() reports to the ticket first and only
         * then clears them with free().
         */
        HarmonySessionHandle handle;
        byte[][] dirName;
        int dirName_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyFT outer;

        public trpc_nonblocking_FT_mktmpdir(HarmonyFT ft, HarmonySessionHandle h, byte[][] r, HarmonyNBTicket nb, int tub) {
            // Every worker for this function carries the same thread name.
            super("trpc_nonblocking_FT_mktmpdir_thread");
            outer = ft;
            dirName_is_null = 0;
            handle = h;
            dirName = r;
            nbticket = nb;
            trpc_use_backwards = tub;
        }

        public void free() {
            handle = null;
            dirName = null;
            nbticket = null;
        }

        public void run() {
            int result_code;
            // A handle in backwards mode goes through BridgeFT, and otherwise the direct RPC is
            // used.
            if (trpc_use_backwards == 0) {
                result_code = outer.trpc_blocking_FT_mktmpdir(handle, dirName, nbticket);
            } else {
                BridgeFT bridge = new BridgeFT();
                result_code = bridge.mktmpdir(handle, dirName,
                        nbticket);
            }
            // finished() is called only when a ticket was given, and the result code is otherwise
            // dropped.
            if (nbticket != null) {
                nbticket.finished(result_code);
            }
            free();
        }
    }

    /**
     * This entry point dispatches mktmpdir. Backwards mode is chosen only when the server handle
     * is present and flagged. Without a ticket the call blocks. With a ticket it returns 0 at
     * once, and the outcome arrives later through the ticket.
     */
    public int mktmpdir(HarmonySessionHandle handle, byte[][] ret_dirname, HarmonyNBTicket nbticket) {
        int result_code = 0;
        int trpc_use_backwards;
        int exists = 0;
        trpc_use_backwards = 0;
        if (handle.server_handle != null && handle.server_handle.backwards == true) {
            trpc_use_backwards = 1;
        }
        if (exists == 0) {
            if (nbticket == null) { // blocking call
                // In backwards mode the blocking call runs BridgeFT on the caller's thread.
                if (trpc_use_backwards != 0) {
                    BridgeFT bridge = new BridgeFT();
                    result_code = bridge.mktmpdir(handle, ret_dirname,
                            nbticket);
                } else {
                    // Even the blocking direct call runs on a worker thread. The caller waits on a
                    // private holder ticket, which keeps the path the same as the non-blocking
                    // one.
                    HarmonyNBTicket nbticket_holder = new HarmonyNBTicket();
                    new trpc_nonblocking_FT_mktmpdir(this, handle, ret_dirname,
                            nbticket_holder, trpc_use_backwards).start();
                    nbticket_holder.block();
                    nbticket_holder.cancel();
                    double[] percent = new double[1];
                    int[] run_status = new int[1];
                    int[] hbe_status = new int[1];
                    // The result is read from the third check_progress output, and only after
                    // block() has returned.
                    nbticket_holder.check_progress(percent, run_status, hbe_status);
                    nbticket_holder = null;
                    result_code = hbe_status[0];
                }
            } else { // non-blocking call, asynchronous handling with continuation
                result_code = 0;
                // The ticket is tied to this server handle before the worker is recorded.
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_FT_mktmpdir nb
                        = new trpc_nonblocking_FT_mktmpdir(this, handle, ret_dirname, nbticket, trpc_use_backwards);
                // The worker is handed to addFunction rather than started here.
                handle.server_handle.addFunction(nb); // record the function in handle.
                nb = null;
            }
        }
        return result_code;
    }

    /**
     * Client blocking call for Harmony function : FT.lockFile
     * Need handle to make socket call
     * Need ticket to check the progress of non blocking call
     */
    public int trpc_blocking_FT_lockFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket ticket) {
        int result_code = 0;
        int input_length = 0;
        int input_index = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int len = 0;
        int cancel_requested = 0;
        HarmonyServerHandle server_handle = handle.server_handle;
        String otherSignature = "ea50bf7e32b34bd33efbd28e58218733";
        String otherRetType = "fbafac3acb3b4c7642c379db472e5a12";
        if (trpc_blocking_FT_lockFile_fingerprint == -1 && handle.server_handle != null) { // first time
            trpc_blocking_FT_lockFile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(otherSignature, otherRetType);
        }
        if (trpc_blocking_FT_lockFile_fingerprint == 0) { // no match
            return -99;
        }
        if (trpc_blocking_FT_lockFile_fingerprint == -2) {
            trpc_blocking_FT_lockFile_fingerprint = -1; // as if it has not been looked up yet.
        }
        if (handle.server_handle == null) { // handle->sh has been closed
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {
            long fishIndexFront = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zero_between_strings = handle.server_handle.zero_terminator;
            // calculate the total input buffer length: secure handle, the flag byte and the string.
            input_length += 4;
            input_length++;
            if (filename != null) {
                int filename_length = EFRPCUtility.bytestrlen(filename);
                // Take a filename whose counted length is 2, such as "ab". The request is then 4 +
                // 1 + 2 + 1 = 8 bytes: the flag 16, 'a', 'b', the terminator 0, and the 4-byte
                // secure handle.
                input_length = input_length + filename_length + 1; // for NULL char (1 more byte)
            }
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            // Serialize the filename into the buffer.
            if (filename == null) {
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = (byte) 16;
                int filename_length_orig = EFRPCUtility.bytestrlen(filename);
                // Only the counted length is copied, so bytes beyond it in the caller's array are
                // never sent.
                System.arraycopy(filename, 0, input_buffer, input_index, filename_length_orig);
                // With version 10 or later and encryption on, the terminator is written first so
                // that it is encrypted too. Each string byte and the terminator pass through
                // encryptByte one at a time, while the flag byte stays plain.
                if (trpc_version >= 10 && encrypt == 1) { // for blindfolding
                    input_buffer[input_index + filename_length_orig] = 0;
                    for (int k = input_index; k < (input_index + filename_length_orig + 1); ++k) {
                        input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
                    }
                    input_index = input_index + filename_length_orig + 1;
                } else {
                    // Without encryption the string is copied as is and followed by a plain zero
                    // terminator.
                    input_index = input_index + filename_length_orig;
                    input_buffer[input_index++] = 0;
                }
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index,
                    handle.secure_handle, trpc_version, server_handle, encrypt);
            input_index += 4;
            if (input_index != input_length) {
                System.err.println("FT_lockFile: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            // control structure needed by trpc_call or non blocking call.
            int[] client_status = new int[1];
            client_status[0] = 0;

            if (cancel_requested != 0) {
                client_status[0] = -89;
                output_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                client_status[0] = -88;
                output_buffer = null;
            }
            if (client_status[0] == 0) {
                // Check to see if dynamic fingerprints is in force.   If so then call helper
                // function else sign with the compile time value.
                if (trpc_blocking_FT_lockFile_fingerprint == 1) { // dynamic check
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_lockFile", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "match", ticket);
                } else { // compile time check
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_lockFile", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "fbafac3acb3b4c7642c379db472e5a12", ticket);
                }
            }
            if (output_buffer != null) {
                len = output_buffer.length;
            } else if (client_status[0] >= 0) {
                client_status[0] = -1030;
            }
            if (client_status[0] < 0) {
                len = client_status[0];
                // Translate the client status to a Harmony error code.
                if (len == -2) {
                    result_code = -2;
                } else if (len == -4) {
                    result_code = -99;
                } else if (len == -90) {
                    result_code = -102;
                } else if (len == -1027) {
                    result_code = -103;
                } else if (len == -1030) {
                    result_code = -10;
                } else if (len == -1035) {
                    result_code = -60;
                } else if (len == -89) {
                    result_code = -41;
                } else if (len == -88) {
                    result_code = -12;
                } else if (len == -87) {
                    result_code = -24;
                } else {
                    result_code = -100;
                }
            }
            // The lockFile reply carries only the 4-byte result code, so any extra byte turns the
            // result into -3.
            if (len >= 0) {
                result_code = EFRPCUtility.bufferToint32(
                        output_buffer, output_index, trpc_version, server_handle, encrypt);/* read, decrypt and convert buffer back to int binary type*/
                output_index += 4;
                if (output_index != len) {
                    System.err.println("FT_lockFile: ERROR: output_index " + output_index + " != output_length " + len);
                    result_code = -3;
                }
            }// end of len >=0 processing i.e. non-negative result_code
        }// end of sync
        return (result_code);
    }

    /**
     * This cache follows the same rules as the mktmpdir fingerprint, kept separately for lockFile.
     */
    private int trpc_blocking_FT_lockFile_fingerprint = -1;

    // non-blocking call for FT.lockFile
    public static class trpc_nonblocking_FT_lockFile extends Thread {

        /**
         * These are the inputs for the lockFile worker thread, cleared by free() after the ticket
         * is told.
         */
        HarmonySessionHandle handle;
        byte[] filename;
        int filename_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyFT outer;

        public trpc_nonblocking_FT_lockFile(HarmonyFT ft, HarmonySessionHandle h, byte[] f, HarmonyNBTicket nb, int tub) {
            super("trpc_nonblocking_FT_lockFile_thread");
            outer = ft;
            filename_is_null = 0;
            handle = h;
            filename = f;
            nbticket = nb;
            trpc_use_backwards = tub;
        }

        public void free() {
            handle = null;
            filename = null;
            nbticket = null;
        }

        public void run() {
            int result_code;
            // A handle in backwards mode goes through BridgeFT.lockFile, and otherwise the direct
            // RPC is used.
            if (trpc_use_backwards == 0) {
                result_code = outer.trpc_blocking_FT_lockFile(handle, filename, nbticket);
            } else {
                BridgeFT bridge = new BridgeFT();
                result_code = bridge.lockFile(handle, filename,
                        nbticket);
            }
            // finished() is called only when a ticket was given.
            if (nbticket != null) {
                nbticket.finished(result_code);
            }
            free();
        }
    }

    /**
     * This dispatches lockFile the same way as mktmpdir, blocking without a ticket and returning 0
     * at once with one.
     */
    public int lockFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket nbticket) {
        int result_code = 0;
        int trpc_use_backwards;
        int exists = 0;
        trpc_use_backwards = 0;
        if (handle.server_handle != null && handle.server_handle.backwards == true) {
            trpc_use_backwards = 1;
        }
        if (exists == 0) {
            if (nbticket == null) { // blocking call
                if (trpc_use_backwards != 0) {
                    BridgeFT bridge = new BridgeFT();
                    result_code = bridge.lockFile(handle, filename,
                            nbticket);
                } else {
                    // The blocking direct call runs on a worker thread and is awaited through a
                    // private holder ticket.
                    HarmonyNBTicket nbticket_holder = new HarmonyNBTicket();
                    new trpc_nonblocking_FT_lockFile(this, handle, filename,
                            nbticket_holder, trpc_use_backwards).start();
                    nbticket_holder.block();
                    nbticket_holder.cancel();
                    double[] percent = new double[1];
                    int[] run_status = new int[1];
                    int[] hbe_status = new int[1];
                    // The result is taken from the third check_progress output after block()
                    // returns.
                    nbticket_holder.check_progress(percent, run_status, hbe_status);
                    nbticket_holder = null;
                    result_code = hbe_status[0];
                }
            } else { // non-blocking call, asynchronous handling with continuation
                result_code = 0;
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_FT_lockFile nb
                        = new trpc_nonblocking_FT_lockFile(this, handle, filename, nbticket, trpc_use_backwards);
                // The worker is recorded with the server handle rather than started here.
                handle.server_handle.addFunction(nb); // record the function in handle.
                nb = null;
            }
        }
        return result_code;
    }

    /**
     * Client blocking call for Harmony function : FT.unlockFile
     * Need handle to make socket call
     * Need ticket to check the progress of non blocking call
     */
    public int trpc_blocking_FT_unlockFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket ticket) {
        int result_code = 0;
        int input_length = 0;
        int input_index = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int len = 0;
        int cancel_requested = 0;
        HarmonyServerHandle server_handle = handle.server_handle;
        String otherSignature = "30cc2df712811ab1cc8f08cb076d773c";
        String otherRetType = "9ca523d6fa6d15b11fea95fc60611c69";
        if (trpc_blocking_FT_unlockFile_fingerprint == -1 && handle.server_handle != null) { // first time
            trpc_blocking_FT_unlockFile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(otherSignature, otherRetType);
        }
        if (trpc_blocking_FT_unlockFile_fingerprint == 0) { // no match
            return -99;
        }
        if (trpc_blocking_FT_unlockFile_fingerprint == -2) {
            trpc_blocking_FT_unlockFile_fingerprint = -1; // as if it has not been looked up yet.
        }
        if (handle.server_handle == null) { // handle->sh has been closed
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {
            long fishIndexFront = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zero_between_strings = handle.server_handle.zero_terminator;
            // calculate the total input buffer length: secure handle, the flag byte and the string.
            input_length += 4;
            input_length++;
            if (filename != null) {
                int filename_length = EFRPCUtility.bytestrlen(filename);
                input_length = input_length + filename_length + 1; // for NULL char (1 more byte)
            }
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            // Serialize the filename into the buffer.
            if (filename == null) {
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = (byte) 16;
                int filename_length_orig = EFRPCUtility.bytestrlen(filename);
                System.arraycopy(filename, 0, input_buffer, input_index, filename_length_orig);
                // The terminator is written before encryption so that it is encrypted along with
                // the string bytes, and the flag byte stays plain.
                if (trpc_version >= 10 && encrypt == 1) { // for blindfolding
                    input_buffer[input_index + filename_length_orig] = 0;
                    for (int k = input_index; k < (input_index + filename_length_orig + 1); ++k) {
                        input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
                    }
                    input_index = input_index + filename_length_orig + 1;
                } else {
                    // Without encryption the string is copied as is and followed by a plain zero
                    // terminator.
                    input_index = input_index + filename_length_orig;
                    input_buffer[input_index++] = 0;
                }
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index,
                    handle.secure_handle, trpc_version, server_handle, encrypt);
            input_index += 4;
            if (input_index != input_length) {
                System.err.println("FT_unlockFile: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            // control structure needed by trpc_call or non blocking call.
            int[] client_status = new int[1];
            client_status[0] = 0;

            if (cancel_requested != 0) {
                client_status[0] = -89;
                output_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                client_status[0] = -88;
                output_buffer = null;
            }
            if (client_status[0] == 0) {
                // Check to see if dynamic fingerprints is in force.   If so then call helper
                // function else sign with the compile time value.
                if (trpc_blocking_FT_unlockFile_fingerprint == 1) { // dynamic check
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_unlockFile", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "match", ticket);
                } else { // compile time check
                    output_buffer = handle.server_handle.m_socket.trpc_call("FT_unlockFile", input_buffer, client_status, trpc_version, 1, 10,
                            handle.server_handle.timeout, 0, fishIndexFront, "9ca523d6fa6d15b11fea95fc60611c69", ticket);
                }
            }
            if (output_buffer != null) {
                len = output_buffer.length;
            } else if (client_status[0] >= 0) {
                client_status[0] = -1030;
            }
            if (client_status[0] < 0) {
                len = client_status[0];
                // Translate the client status to a Harmony error code.
                if (len == -2) {
                    result_code = -2;
                } else if (len == -4) {
                    result_code = -99;
                } else if (len == -90) {
                    result_code = -102;
                } else if (len == -1027) {
                    result_code = -103;
                } else if (len == -1030) {
                    result_code = -10;
                } else if (len == -1035) {
                    result_code = -60;
                } else if (len == -89) {
                    result_code = -41;
                } else if (len == -88) {
                    result_code = -12;
                } else if (len == -87) {
                    result_code = -24;
                } else {
                    result_code = -100;
                }
            }
            if (len >= 0) {
                result_code = EFRPCUtility.bufferToint32(
                        output_buffer, output_index, trpc_version, server_handle, encrypt);/* read, decrypt and convert buffer back to int binary type*/
                output_index += 4;
                // Any reply length other than 4 bytes replaces the server's result with -3.
                if (output_index != len) {
                    System.err.println("FT_unlockFile: ERROR: output_index " + output_index + " != output_length " + len);
                    result_code = -3;
                }
            }// end of len >=0 processing i.e. non-negative result_code
        }// end of sync
        return (result_code);
    }

    /**
     * This cache follows the same rules as the other fingerprints, kept separately for unlockFile.
     */
    private int trpc_blocking_FT_unlockFile_fingerprint = -1;

    // non-blocking call for FT.unlockFile
    public static class trpc_nonblocking_FT_unlockFile extends Thread {

        /**
         * These are the inputs for the unlockFile worker thread, cleared by free() after the
         * ticket is told.
         */
        HarmonySessionHandle handle;
        byte[] filename;
        int filename_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyFT outer;

        public trpc_nonblocking_FT_unlockFile(HarmonyFT ft, HarmonySessionHandle h, byte[] f, HarmonyNBTicket nb, int tub) {
            super("trpc_nonblocking_FT_unlockFile_thread");
            outer = ft;
            filename_is_null = 0;
            handle = h;
            filename = f;
            nbticket = nb;
            trpc_use_backwards = tub;
        }

        public void free() {
            handle = null;
            filename = null;
            nbticket = null;
        }

        public void run() {
            int result_code;
            // A handle in backwards mode goes through BridgeFT.unlockFile, and otherwise the
            // direct RPC is used.
            if (trpc_use_backwards == 0) {
                result_code = outer.trpc_blocking_FT_unlockFile(handle, filename, nbticket);
            } else {
                BridgeFT bridge = new BridgeFT();
                result_code = bridge.unlockFile(handle, filename,
                        nbticket);
            }
            // finished() is called only when a ticket was given.
            if (nbticket != null) {
                nbticket.finished(result_code);
            }
            free();
        }
    }
}
