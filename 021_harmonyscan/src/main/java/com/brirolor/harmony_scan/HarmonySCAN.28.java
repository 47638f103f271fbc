package com.brirolor.harmony_scan;

public class HarmonySCAN {

    /**
     * Runs one MAILBOX_importJobStart call on its own thread. trpc_use_backwards 0 sends it over
     * trpc, and any other value goes through BridgeSCAN. The result is passed to nbticket.finished
     * when a ticket is set.
     */
    public class trpc_nonblocking_MAILBOX_importJobStart extends java.lang.Thread {

        com.brirolor.harmony_core.HarmonySessionHandle handle;

        byte[] mailbox;
        int mailbox_is_null;

        byte[] password;
        int password_is_null;

        int parentId;

        byte[] newname;

        long filesize;

        int[] p_job_id;
        int p_job_id_is_null;

        com.brirolor.harmony_core.HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_MAILBOX_importJobStart(
                com.brirolor.harmony_core.HarmonySessionHandle handle,
                byte[] mailbox,
                byte[] password,
                int parentId,
                byte[] newname,
                long filesize,
                int[] p_job_id,
                com.brirolor.harmony_core.HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_MAILBOX_importJobStart_thread");
            mailbox_is_null = 0;
            password_is_null = 0;
            p_job_id_is_null = 0;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.parentId = parentId;
            this.newname = newname;
            this.filesize = filesize;
            this.p_job_id = p_job_id;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops references once the call has ended, so the thread object no longer keeps the
         * buffers or ticket reachable. The array contents are not overwritten.
         */
        public void free() {
            this.handle = null;
            this.mailbox = null;
            this.password = null;
            this.newname = null;
            this.nbticket = null;
            return;
        }

        public void run() {
            int result;

            if (trpc_use_backwards == 0) {
                result = trpc_blocking_MAILBOX_importJobStart(handle, mailbox, password, parentId, newname, filesize, p_job_id, nbticket);
            } else {
                result = new com.brirolor.harmony_bridge.BridgeSCAN().MAILBOX_importJobStart(handle, mailbox, password, parentId, newname, filesize, p_job_id, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(result);
            }

            // free runs after finished, so the ticket holds the result before the fields are
            // cleared.
            free();
            return;
        }
    }


    /**
     * Starts importing a scan result into the MailBox.
     * Without a ticket the call blocks until it has finished.
     *
     * @param mailbox     ID of the Mail Box.
     * @param password    Password of the Mail Box.
     * @param parentId    ID of the Subfolder.
     * @param nbticket    An object to track completion, error status, and progress.
     */
    public int MAILBOX_importJobStart(com.brirolor.harmony_core.HarmonySessionHandle handle,
                                      byte[] mailbox,
                                      byte[] password,
                                      int parentId,
                                      byte[] newname,
                                      long filesize,
                                      int[] p_job_id,
                                      com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
        int retval = 0;
        boolean forward_backwards = false;
        boolean calling_forward = true;

        // handle must be non-null. Only a non-null server_handle with backwards set routes the
        // call through BridgeSCAN.
        if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
            forward_backwards = true;
        } else {
            forward_backwards = false;
        }

        // calling_forward is always true, so the final return is reached only after the direct
        // BridgeSCAN call.
        if (calling_forward) {
            if (nbticket == null) {

                if (forward_backwards) {
                    // With no ticket and backwards set, the bridge runs on the caller's thread and
                    // receives the null ticket.
                    retval = new com.brirolor.harmony_bridge.BridgeSCAN().MAILBOX_importJobStart(handle, mailbox, password, parentId, newname, filesize, p_job_id, nbticket);
                } else {

                    // With no ticket, a private ticket is made and a worker started; block() then
                    // makes the call synchronous.
                    nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
                    (new trpc_nonblocking_MAILBOX_importJobStart(handle, mailbox, password, parentId, newname, filesize, p_job_id, nbticket, forward_backwards ? 1 : 0)).start();

                    nbticket.block();
                    nbticket.cancel();

                    double[] pdsubProgress = new double[1];
                    int[] subProgress = new int[1];
                    int[] event = new int[1];
                    // The value returned is the event slot that check_progress fills from the
                    // private ticket, not a value handed back by the worker directly.
                    nbticket.check_progress(pdsubProgress, subProgress, event);
                    nbticket = null;

                    int result = event[0];
                    return (result);
                }
            } else {
                retval = 0;
                // With a ticket, the worker is queued through addFunction on handle.server_handle,
                // which must then be non-null. 0 is returned at once, and the real result reaches
                // the caller through the ticket.
                nbticket.server_handle = handle.server_handle;


                trpc_nonblocking_MAILBOX_importJobStart new_fn = new trpc_nonblocking_MAILBOX_importJobStart(handle, mailbox, password, parentId, newname, filesize, p_job_id, nbticket, forward_backwards ? 1 : 0);
                nbticket.server_handle.addFunction(new_fn);
                nbticket = null;

                return (retval);
            }
        }
        return retval;
    }


    public int trpc_blocking_MAILBOX_importJobCommit(
            com.brirolor.harmony_core.HarmonySessionHandle handle,
            byte[] mailbox,
            byte[] password,
            int job_id,
            byte[] filepath,
            com.brirolor.harmony_core.HarmonyNBTicket nbticket) {

        // Checked before the fingerprint lookup, so a handle without a server returns -12 and
        // leaves the cached state as it was.
        if (handle.server_handle == null) {
            return -12;
        }

        Object fid = null;
        Object fingerprint = null;

        fid = "5903a4c44fe3254bc1ec95be3a499cd3";
        fingerprint = "ef614ac31626ad839f390492302b6b06";

        // The lookup runs only while the cached state is -1, so once it has given an answer other
        // than -2, later calls skip it.
        if (trpc_blocking_MAILBOX_importJobCommit_fingerprint == -1) {
            trpc_blocking_MAILBOX_importJobCommit_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup((String) fid, (String) fingerprint);
        }

        if (trpc_blocking_MAILBOX_importJobCommit_fingerprint == 0) {
            return -99;
        }

        // -2 is not kept: it is set back to -1 so the next call looks up again. This call still
        // goes on and sends the full fingerprint, because the state is not 1.
        if (trpc_blocking_MAILBOX_importJobCommit_fingerprint == -2) {
            trpc_blocking_MAILBOX_importJobCommit_fingerprint = -1;
        }

        // The fish counter is read and the call made with it under fish_state_mutex, so no other
        // call taking the same lock on this server handle can run between the two.
        synchronized (handle.server_handle.fish_state_mutex) {
            byte[] input = null;
            int input_length = 0;
            int input_index = 0;
            byte[] output = null;
            int output_length = 0;
            int output_index = 0;

            int retval = 0;

            long my_fish_counter;

            my_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(handle.server_handle);

            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean request_zero_terminator = handle.server_handle.zero_terminator;

            int scratch_count;
            int scratch_length;

            // The size is summed in a different order from the writes below; only the total
            // matters. It is 4 for job_id, 4 for secure_handle, and for each string one tag byte,
            // plus its bytestrlen and one terminator when not null. With all three strings null
            // this gives 11 bytes. With mailbox 2, password 3 and filepath 5 it gives 4 + 4 + 4 +
            // 5 + 7 = 24.
            input_length += 4;
            input_length++;
            if (mailbox != null) {
                input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            input_length++;
            if (password != null) {
                input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password) + 1;
            }
            input_length += 4;
            input_length++;
            if (filepath != null) {
                input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(filepath) + 1;
            }

            // The sum is at least 11, so the buffer is always allocated before the writes below.
            if (input_length > 0) {
                input = new byte[input_length];
            }

            // Fields are written as filepath, job_id, password, mailbox, then secure_handle. This
            // is not the parameter order, and the size above does not depend on it.
            if (filepath == null) {
                input[input_index++] = 0;
            } else {
                // Tag 0 marks a null string with no body. Tag 16 marks a present one, followed by
                // its bytes and a zero terminator.
                input[input_index++] = 16;
                scratch_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(filepath);
                // Only bytestrlen(filepath) bytes are copied; the terminator is written separately
                // below.
                System.arraycopy(filepath, 0, input, input_index, scratch_length);

                // Strings are encrypted from protocol version 12 on, at 10 and 11 only when
                // encrypt is 1, and never below 10. For example, version 11 with encrypt 0 sends
                // the bytes as copied, while version 12 with encrypt 0 still encrypts them.
                if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1)) {
                    // The terminator is written before the loop so that it is encrypted with the
                    // body; the loop covers scratch_length + 1 bytes.
                    input[input_index + scratch_length] = 0;
                    for (scratch_count = input_index; scratch_count < (input_index + scratch_length + 1); scratch_count++) {
                        input[scratch_count] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[scratch_count], handle.server_handle);
                    }
                    input_index += scratch_length + 1;
                } else {
                    // Unencrypted strings end in a plain zero byte.
                    input_index += scratch_length;
                    input[input_index++] = 0;
                }
            }

            // job_id follows the same rule as the strings: from version 12 the flag passed is 1
            // whatever encrypt holds.
            com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, job_id, trpc_version, handle.server_handle, (trpc_version < 12) ? encrypt : 1);
            input_index += 4;

            if (password == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                scratch_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input, input_index, scratch_length);

                if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1)) {
                    input[input_index + scratch_length] = 0;
                    for (scratch_count = input_index; scratch_count < (input_index + scratch_length + 1); scratch_count++) {
                        input[scratch_count] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[scratch_count], handle.server_handle);
                    }
                    input_index += scratch_length + 1;
                } else {
                    input_index += scratch_length;
                    input[input_index++] = 0;
                }
            }

            if (mailbox == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                scratch_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input, input_index, scratch_length);

                if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1)) {
                    input[input_index + scratch_length] = 0;
                    for (scratch_count = input_index; scratch_count < (input_index + scratch_length + 1); scratch_count++) {
                        input[scratch_count] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[scratch_count], handle.server_handle);
                    }
                    input_index += scratch_length + 1;
                } else {
                    input_index += scratch_length;
                    input[input_index++] = 0;
                }
            }

            // secure_handle passes encrypt unchanged, so from version 12 on it may be encoded
            // differently from job_id.
            com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
            input_index += 4;
            // A size mismatch is only logged; the buffer is still sent.
            if (input_index != input_length) {
                System.err.println("MAILBOX_importJobCommit: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] errnum = new int[1];
            errnum[0] = 0;

            {
                boolean simulate = false;

                if (simulate) {
                    errnum[0] = -89;
                    output = null;
                }
                // Without a socket no call is made and errnum becomes -88. The mapping below turns
                // that into -12, the same code a null server_handle returns.
                if (handle.server_handle.m_socket == null) {
                    errnum[0] = -88;
                    output = null;
                }
            }

            if (errnum[0] == 0) {
                {
                    // Sends "match" only when the lookup returned 1. Every other state, including
                    // a freshly reset -1, sends the fingerprint string.
                    if (trpc_blocking_MAILBOX_importJobCommit_fingerprint == 1) {
                        output = handle.server_handle.m_socket.trpc_call("MAILBOX_importJobCommit", input, errnum, trpc_version, 1, 6002, handle.server_handle.timeout, 0, my_fish_counter, "match", nbticket);
                    } else {
                        output = handle.server_handle.m_socket.trpc_call("MAILBOX_importJobCommit", input, errnum, trpc_version, 1, 6002, handle.server_handle.timeout, 0, my_fish_counter, "ef614ac31626ad839f390492302b6b06", nbticket);
                    }
                }
            }

            if (output != null) {
                output_length = output.length;
            } else {
                // A null reply with no error set becomes -1030, which is reported as -10.
                if (errnum[0] >= 0) {
                    errnum[0] = -1030;
                }
            }

            // map transport errors to API error codes
            if (errnum[0] < 0) {
                output_length = errnum[0];
                if (output_length == -2) {
                    output_length = -2;
                } else if (output_length == -4) {
                    output_length = -99;
                } else if (output_length == -90) {
                    output_length = -102;
                } else if (output_length == -1027) {
                    output_length = -103;
                } else if (output_length == -1030) {
                    output_length = -10;
                } else if (output_length == -1035) {
                    output_length = -60;
                } else if (output_length == -89) {
                    output_length = -41;
                } else if (output_length == -88) {
                    output_length = -12;
                } else if (output_length == -87) {
                    output_length = -24;
                } else {
                    // Any transport code not listed here is reported as -100; -2 passes through
                    // unchanged.
                    output_length = -100;
                }
                retval = output_length;
            }

            // On failure retval already holds the mapped code and output is not read.
            if (output_length < 0) {
                return (retval);
            }

            // The reply must hold exactly one 32-bit return value. It is decoded with encrypt as
            // is, not with the version 12 rule used for job_id.
            int int32_scratch = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle.server_handle, encrypt);
            retval = int32_scratch;
            output_index += 4;
            // Any length other than 4 bytes turns the result into -3, even though a value was
            // decoded.
            if (output_index != output_length) {
                System.err.println("MAILBOX_importJobCommit: ERROR: output_index " + output_index + " != output_length " + output_length);
                retval = -3;

                return (retval);
            }

            return (retval);
        }

    }


    /**
     * Lookup state shared by every importJobCommit call on this instance. -1 means not yet looked
     * up, and 0 makes each call return -99 without sending. 1 sends "match" in place of the
     * fingerprint, and any other value sends the fingerprint string itself.
     */
    private int trpc_blocking_MAILBOX_importJobCommit_fingerprint = -1;

    /**
     * Runs one MAILBOX_importJobCommit call on its own thread. trpc_use_backwards 0 takes the trpc
     * path above and any other value takes BridgeSCAN. The result goes to nbticket.finished when a
     * ticket is set.
     */
    public class trpc_nonblocking_MAILBOX_importJobCommit extends java.lang.Thread {

        com.brirolor.harmony_core.HarmonySessionHandle handle;

        byte[] mailbox;
        int mailbox_is_null;

        byte[] password;
        int password_is_null;

        int job_id;

        byte[] filepath;
        int filepath_is_null;

        com.brirolor.harmony_core.HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_MAILBOX_importJobCommit(
                com.brirolor.harmony_core.HarmonySessionHandle handle,
                byte[] mailbox,
                byte[] password,
                int job_id,
                byte[] filepath,
                com.brirolor.harmony_core.HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_MAILBOX_importJobCommit_thread");
            mailbox_is_null = 0;
            password_is_null = 0;
            filepath_is_null = 0;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.job_id = job_id;
            this.filepath = filepath;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Only clears references after the call; the password and other array contents are left as
         * they were.
         */
        public void free() {
            this.handle = null;
            this.mailbox = null;
            this.password = null;
            this.filepath = null;
            this.nbticket = null;
            return;
        }

        public void run() {
            int result;

            if (trpc_use_backwards == 0) {
                result = trpc_blocking_MAILBOX_importJobCommit(handle, mailbox, password, job_id, filepath, nbticket);
            } else {
                result = new com.brirolor.harmony_bridge.BridgeSCAN().MAILBOX_importJobCommit(handle, mailbox, password, job_id, filepath, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(result);
            }

            free();
            return;
        }
    }

    /**
     * Completes the import of a scan result into the MailBox.
     * Without a ticket the call blocks until it has finished.
     *
     * @param mailbox     ID of the Mail Box.
     * @param password    Password of the Mail Box.
     * @param job_id      ID of the Scan Job as used in MAILBOX_importJobStart.
     * @param nbticket    An object to track completion, error status, and progress.
     */
    public int MAILBOX_importJobCommit(com.brirolor.harmony_core.HarmonySessionHandle handle,
                                       byte[] mailbox,
                                       byte[] password,
                                       int job_id,
                                       byte[] filepath,
                                       com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
        int retval = 0;
        boolean forward_backwards = false;
        boolean calling_forward = true;

        if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
            forward_backwards = true;
        } else {
            forward_backwards = false;
        }

        if (calling_forward) {
            if (nbticket == null) {

                if (forward_backwards) {
                    retval = new com.brirolor.harmony_bridge.BridgeSCAN().MAILBOX_importJobCommit(handle, mailbox, password, job_id, filepath, nbticket);
                } else {

                    nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
                    (new trpc_nonblocking_MAILBOX_importJobCommit(handle, mailbox, password, job_id, filepath, nbticket, forward_backwards ? 1 : 0)).start();

                    // The caller waits here until the worker has reported through the private
                    // ticket.
                    nbticket.block();
                    nbticket.cancel();

                    double[] pdsubProgress = new double[1];
                    int[] subProgress = new int[1];
                    int[] event = new int[1];
                    nbticket.check_progress(pdsubProgress, subProgress, event);
                    nbticket = null;

                    int result = event[0];
                    return (result);
                }
            } else {
                retval = 0;
                // With a ticket, handle.server_handle must be non-null, because the worker is
                // queued on it. 0 is returned before the commit has run.
                nbticket.server_handle = handle.server_handle;


                trpc_nonblocking_MAILBOX_importJobCommit new_fn = new trpc_nonblocking_MAILBOX_importJobCommit(handle, mailbox, password, job_id, filepath, nbticket, forward_backwards ? 1 : 0);
                nbticket.server_handle.addFunction(new_fn);
                nbticket = null;

                return (retval);
            }
        }
        return retval;
    }


    /**
     * Worker for getEvents. The backwards flag picks the trpc or BridgeSCAN path, and the result
     * is reported to the ticket when one is set.
     */
    public class trpc_nonblocking_SCAN_getEvents extends java.lang.Thread {

        com.brirolor.harmony_core.HarmonyServerHandle server_handle;

        com.brirolor.harmony_core.HarmonyScanCallback callback;

        com.brirolor.harmony_core.HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getEvents(
                com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                com.brirolor.harmony_core.HarmonyScanCallback callback,
                com.brirolor.harmony_core.HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getEvents_thread");
            this.server_handle = server_handle;
            this.callback = callback;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.callback = null;
            this.nbticket = null;
            return;
        }

        public void run() {
            int result;

            if (trpc_use_backwards == 0) {
                result = trpc_blocking_SCAN_getEvents(server_handle, callback, nbticket);
            } else {
                result = new com.brirolor.harmony_bridge.BridgeSCAN().getEvents(server_handle, callback, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(result);
            }

            free();
            return;
        }
    }

    /**
     * Monitors the server for scan events, which are passed to the callback.
     *
     * @param server_handle
     * @param callback      Receives the scan events.
     * @param nbticket      An object to track completion, error status, and progress.
     */
    public int getEvents(com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                         com.brirolor.harmony_core.HarmonyScanCallback callback,
                         com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
        int retval = 0;
        boolean forward_backwards = false;
        boolean calling_forward = true;

        if ((server_handle != null) && (server_handle.backwards)) {
            forward_backwards = true;
        } else {
            forward_backwards = false;
        }

        if (calling_forward) {
            if (nbticket == null) {

                if (forward_backwards) {
                    retval = new com.brirolor.harmony_bridge.BridgeSCAN().getEvents(server_handle, callback, nbticket);
                } else {

                    nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
                    (new trpc_nonblocking_SCAN_getEvents(server_handle, callback, nbticket, forward_backwards ? 1 : 0)).start();

                    // Without a ticket the caller stays blocked for as long as the event worker
                    // runs.
                    nbticket.block();
                    nbticket.cancel();

                    double[] pdsubProgress = new double[1];
                    int[] subProgress = new int[1];
                    int[] event = new int[1];
                    nbticket.check_progress(pdsubProgress, subProgress, event);
                    nbticket = null;

                    int result = event[0];
                    return (result);
                }
            } else {
                retval = 0;
                nbticket.server_handle = server_handle;


                trpc_nonblocking_SCAN_getEvents new_fn = new trpc_nonblocking_SCAN_getEvents(server_handle, callback, nbticket, forward_backwards ? 1 : 0);
                // Unlike the MAILBOX calls, the worker is started directly rather than queued
                // through addFunction. 0 is returned before it finishes.
                new_fn.start();
                nbticket = null;

                return (retval);
            }
        }
        return retval;
    }


    /**
     * Worker for getEventsEx; it differs from the getEvents worker only in the callback type and
     * the calls it makes.
     */
    public class trpc_nonblocking_SCAN_getEventsEx extends java.lang.Thread {

        com.brirolor.harmony_core.HarmonyServerHandle server_handle;

        com.brirolor.harmony_core.HarmonyScanCallbackEx callback;

        com.brirolor.harmony_core.HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getEventsEx(
                com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                com.brirolor.harmony_core.HarmonyScanCallbackEx callback,
                com.brirolor.harmony_core.HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getEventsEx_thread");
            this.server_handle = server_handle;
            this.callback = callback;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.callback = null;
            this.nbticket = null;
            return;
        }

        public void run() {
            int result;

            if (trpc_use_backwards == 0) {
                result = trpc_blocking_SCAN_getEventsEx(server_handle, callback, nbticket);
            } else {
                result = new com.brirolor.harmony_bridge.BridgeSCAN().getEventsEx(server_handle, callback, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(result);
            }

            free();
            return;
        }
    }

    /**
     * Monitors the server for scan events, which are passed to the extended callback.
     *
     * @param server_handle
     * @param callback      Receives the scan events.
     * @param nbticket      An object to track completion, error status, and progress.
     */
    public int getEventsEx(com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                           com.brirolor.harmony_core.HarmonyScanCallbackEx callback,
                           com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
        int retval = 0;
        boolean forward_backwards = false;
        boolean calling_forward = true;

        if ((server_handle != null) && (server_handle.backwards)) {
            forward_backwards = true;
        } else {
            forward_backwards = false;
        }

        if (calling_forward) {
            if (nbticket == null) {

                if (forward_backwards) {
                    retval = new com.brirolor.harmony_bridge.BridgeSCAN().getEventsEx(server_handle, callback, nbticket);
                } else {

                    nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
                    (new trpc_nonblocking_SCAN_getEventsEx(server_handle, callback, nbticket, forward_backwards ? 1 : 0)).start();

                    nbticket.block();
                    nbticket.cancel();

                    double[] pdsubProgress = new double[1];
                    int[] subProgress = new int[1];
                    int[] event = new int[1];
                    nbticket.check_progress(pdsubProgress, subProgress, event);
                    nbticket = null;

                    int result = event[0];
                    return (result);
                }
            } else {
                retval = 0;
                nbticket.server_handle = server_handle;


                trpc_nonblocking_SCAN_getEventsEx new_fn = new trpc_nonblocking_SCAN_getEventsEx(server_handle, callback, nbticket, forward_backwards ? 1 : 0);
                // Started directly, as in getEvents. 0 is returned while the worker is still
                // running.
                new_fn.start();
                nbticket = null;

                return (retval);
            }
        }
        return retval;
    }


    /**
     * Worker for getAlertEvents. Its result reaches the ticket only after the alert call returns.
     */
    public class trpc_nonblocking_SCAN_getAlertEvents extends java.lang.Thread {

        com.brirolor.harmony_core.HarmonyServerHandle server_handle;

        com.brirolor.harmony_core.HarmonyScanAlertCallback callback;

        com.brirolor.harmony_core.HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getAlertEvents(
                com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                com.brirolor.harmony_core.HarmonyScanAlertCallback callback,
                com.brirolor.harmony_core.HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getAlertEvents_thread");
            this.server_handle = server_handle;
            this.callback = callback;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.callback = null;
            this.nbticket = null;
            return;
        }

        public void run() {
            int result;

            if (trpc_use_backwards == 0) {
                result = trpc_blocking_SCAN_getAlertEvents(server_handle, callback, nbticket);
            } else {
                result = new com.brirolor.harmony_bridge.BridgeSCAN().getAlertEvents(server_handle, callback, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(result);
            }

            free();
            return;
        }
    }

    /**
     * This call is used to monitor the printer for Alert Events.
     *
     * @param server_handle
     * @param callback      Receives the alert events.
     * @param nbticket      An object to track completion, error status, and progress.
     */
    public int getAlertEvents(com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                              com.brirolor.harmony_core.HarmonyScanAlertCallback callback,
                              com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
        int retval = 0;
        boolean forward_backwards = false;
        boolean calling_forward = true;

        if ((server_handle != null) && (server_handle.backwards)) {
            forward_backwards = true;
        } else {
            forward_backwards = false;
        }

        if (calling_forward) {
            if (nbticket == null) {

                if (forward_backwards) {
                    retval = new com.brirolor.harmony_bridge.BridgeSCAN().getAlertEvents(server_handle, callback, nbticket);
                } else {

                    nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
                    (new trpc_nonblocking_SCAN_getAlertEvents(server_handle, callback, nbticket, forward_backwards ? 1 : 0)).start();

                    nbticket.block();
                    nbticket.cancel();

                    double[] pdsubProgress = new double[1];
                    int[] subProgress = new int[1];
                    int[] event = new int[1];
                    nbticket.check_progress(pdsubProgress, subProgress, event);
                    nbticket = null;

                    int result = event[0];
                    return (result);
                }
            } else {
                retval = 0;
                nbticket.server_handle = server_handle;


                trpc_nonblocking_SCAN_getAlertEvents new_fn = new trpc_nonblocking_SCAN_getAlertEvents(server_handle, callback, nbticket, forward_backwards ? 1 : 0);
                // Started directly, not queued. The caller gets 0 and later learns the outcome
                // through the ticket.
                new_fn.start();
                nbticket = null;

                return (retval);
            }
        }
        return retval;
    }
}
