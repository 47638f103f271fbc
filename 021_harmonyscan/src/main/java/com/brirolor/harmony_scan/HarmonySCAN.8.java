package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {

    /**
     * Runs one blocking or bridged getNumJobsInMailbox call on its own thread and reports the
     * result through the ticket. Results for the caller are written into p_num_jobs, which free()
     * leaves in place.
     */
    public class trpc_nonblocking_SCAN_getNumJobsInMailbox extends Thread {
        HarmonySessionHandle handle;
        byte[] mailbox;
        byte[] password;
        int[] p_num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        int password_is_null;
        int mailbox_is_null;
        int p_num_jobs_is_null;

        public trpc_nonblocking_SCAN_getNumJobsInMailbox(HarmonySessionHandle handle,
                byte[] mailbox,
                byte[] password,
                int[] p_num_jobs,
                HarmonyNBTicket nbticket,
                int trpc_non_blocking_use_backwards) {
            super("trpc_nonblocking_SCAN_getNumJobsInMailbox_thread");
            this.password_is_null = 0;
            this.mailbox_is_null = 0;
            this.p_num_jobs_is_null = 0;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.p_num_jobs = p_num_jobs;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_non_blocking_use_backwards;
        }

        /**
         * Drops the references once the ticket has been told the result; the thread object may
         * outlive the call inside a server's queue.
         */
        public void free() {
            this.handle = null;
            this.mailbox = null;
            this.password = null;
            this.nbticket = null;
        }

        public void run() {
            int return_value = 0;
            BridgeSCAN nb_scanner = null;
            if (this.trpc_use_backwards == 0) {
                return_value = HarmonySCAN.this.trpc_blocking_SCAN_getNumJobsInMailbox(this.handle,
                        this.mailbox,
                        this.password,
                        this.p_num_jobs,
                        this.nbticket);
            } else {
                nb_scanner = new BridgeSCAN();
                return_value = nb_scanner.getNumJobsInMailbox(this.handle,
                        this.mailbox,
                        this.password,
                        this.p_num_jobs,
                        this.nbticket);
            }
            // The ticket is only absent when a caller constructs this thread directly with a null
            // ticket; the wrappers always pass one.
            if (this.nbticket != null) {
                this.nbticket.finished(return_value);
            }
            this.free();
        }

    }

    /**
     * Entry point. If nbticket is null, the method waits and returns the call's status. Otherwise
     * it queues the work and returns 0 at once, and the result arrives through the ticket and the
     * output array later.
     */
    public int getNumJobsInMailbox(HarmonySessionHandle handle,
            byte[] mailbox,
            byte[] password,
            int[] p_num_jobs,
            HarmonyNBTicket nbticket) {
        boolean use_local_non_blocking = false;
        int trpc_use_backwards = 0;

        // A missing server handle leaves the backwards flag off.
        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (use_local_non_blocking == false) {
            if (nbticket == null) {
                // Servers marked backwards are served by BridgeSCAN directly on the caller's
                // thread.
                if (trpc_use_backwards != 0) {
                    BridgeSCAN nbbridge = new BridgeSCAN();
                    return nbbridge.getNumJobsInMailbox(handle,
                            mailbox,
                            password,
                            p_num_jobs,
                            nbticket);
                }
                /* run the call on its own thread and wait for its ticket */
                HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_getNumJobsInMailbox nbthread = null;
                Thread tmp_thread = null;
                nbthread = new trpc_nonblocking_SCAN_getNumJobsInMailbox(handle,
                        mailbox,
                        password,
                        p_num_jobs,
                        local_nbticket,
                        trpc_use_backwards);
                tmp_thread = nbthread;
                tmp_thread.start();
                // block() waits for the worker's finished() call. The status returned comes from
                // the ticket through check_progress, not from the thread object.
                local_nbticket.block();
                local_nbticket.cancel();
                nbthread = null;
                tmp_thread = null;
                double[] dummy_progress = new double[1];
                int[] dummy_cancel_flag = new int[1];
                int[] trpc_status = new int[1];
                local_nbticket.check_progress(dummy_progress, dummy_cancel_flag, trpc_status);
                dummy_progress = null;
                dummy_cancel_flag = null;
                return trpc_status[0];
            } else {
                // The ticket is tied to this server handle before the work is queued through
                // addFunction.
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_getNumJobsInMailbox nbthread = null;
                nbthread = new trpc_nonblocking_SCAN_getNumJobsInMailbox(handle,
                        mailbox,
                        password,
                        p_num_jobs,
                        nbticket,
                        trpc_use_backwards);
                handle.server_handle.addFunction(nbthread);
                nbthread = null;
                // 0 here only means the call was queued, not that it succeeded.
                return 0;
            }
        }
        return 0;
    }

    private int trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = -1;

    public int trpc_blocking_SCAN_getNumJobsInMailbox(
            HarmonySessionHandle handle,
            byte[] mailbox,
            byte[] password,
            int[] p_num_jobs,
            HarmonyNBTicket nbticket) {
        int return_value = 0;
        int cancel_status = 0;
        byte[] input_buffer = null;
        int input_index = 0;
        int input_length = 0;

        long fish_counter = 0;
        int job_name_length = 0;

        int packet_version = 0;

        byte[] output_buffer = null;

        int output_index = 0;
        int output_length = 0;

        HarmonyServerHandle server_handle = null;

        // The lookup result is cached per HarmonySCAN instance: -1 means not yet looked up, 0
        // makes every later call return -99 without contacting the server, -2 forces a fresh
        // lookup on the next call, and 1 sends "match" in place of the function name string.
        String SCAN_getNumJobsInMailbox_local_neighborhood_secret = "62671e9580f141484f19d427caf140b0";
        String SCAN_getNumJobsInMailbox_trpc_func_deref_name = "e1090c8c2b3690f059427c03a9a48839";
        server_handle = handle.server_handle;
        if (trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == -1) {
            trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(SCAN_getNumJobsInMailbox_local_neighborhood_secret, SCAN_getNumJobsInMailbox_trpc_func_deref_name);
        }
        if (trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == 0) {
            return_value = -99;
            return return_value;
        }
        if (trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == -2) {
            // A -2 result still lets this call proceed, using the second trpc_call branch; only
            // the next call repeats the lookup.
            trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return_value = -12;
            return return_value;
        }

        // The counter read, the encryption of the buffer and the trpc_call all run under one lock,
        // so calls sharing a server handle are serialized end to end.
        synchronized (server_handle.fish_state_mutex) {
/********************************************************************

calculate the size of the packet

********************************************************************/
            fish_counter = EFRPCUtility.getFishCounter(server_handle);
            packet_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;

            // The sizing order differs from the write order below, but the totals must agree. For
            // example, mailbox "AB" with a null password gives 4 + 1 + (2 + 1) + 1 + 1 = 10, and
            // the writes produce 1 + 1 + 1 + 3 + 4 = 10.
            input_length += 4; /* secure handle */
            input_length += 1; /* p_num_jobs is null */
            if (mailbox != null) {
                input_length += 0 + EFRPCUtility.bytestrlen(mailbox) + 1; /* plus room for the null terminator */
            }
            input_length += 1; /* mailbox is null */
            if (password != null) {
                input_length += 0 + EFRPCUtility.bytestrlen(password) + 1; /* plus room for the null terminator */
            }
            input_length += 1; /* password is null */
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
/********************************************************************

input (client)

********************************************************************/
            input_index = 0;
            // Each optional argument is sent as a flag byte, 0x10 when present and 0x00 when
            // absent, followed by its value only when present.
            if (p_num_jobs == null) {
                input_buffer[input_index++] = 0x00;
            } else {
                input_buffer[input_index++] = 0x10;
            }
            if (password == null) {
                input_buffer[input_index++] = 0x00;
            } else {
                input_buffer[input_index++] = 0x10;
                job_name_length = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buffer, input_index, job_name_length);
                /* when strings are encrypted, the null terminator is encrypted with them */
                if ((packet_version >= 10) && (packet_version < 12 ? encrypt : 1) == 1) {
                    input_buffer[input_index + job_name_length] = 0;
                    for (int i = input_index; i < input_index + job_name_length + 1; i++) {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    }
                    input_index += (job_name_length + 1);
                } else {
                    input_index += job_name_length;
                    input_buffer[input_index++] = 0;
                }
            }
            if (mailbox == null) {
                input_buffer[input_index++] = 0x00;
            } else {
                input_buffer[input_index++] = 0x10;
                job_name_length = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input_buffer, input_index, job_name_length);
                /* when strings are encrypted, the null terminator is encrypted with them */
                if ((packet_version >= 10) && (packet_version < 12 ? encrypt : 1) == 1) {
                    input_buffer[input_index + job_name_length] = 0;
                    for (int i = input_index; i < input_index + job_name_length + 1; i++) {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    }
                    input_index += (job_name_length + 1);
                } else {
                    input_index += job_name_length;
                    input_buffer[input_index++] = 0;
                }
            }
            // The secure handle is written last, after all the flagged fields.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, packet_version, server_handle, encrypt);
            input_index += 4;
            // A size mismatch is only logged; the request is still sent.
            if (input_index != input_length) {
                System.err.println("SCAN_getNumJobsInMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            int[] trpc_status = new int[1];
            trpc_status[0] = 0;
            if (cancel_status != 0) {
                trpc_status[0] = -89;
                output_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                trpc_status[0] = -88;
                output_buffer = null;
            }
            if (trpc_status[0] == 0) {
                // Only a cached fingerprint of exactly 1 sends "match"; any other value that
                // reaches here, including a -1 reset from -2, sends the literal name string.
                if (trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getNumJobsInMailbox",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "match",
                            nbticket
                            );
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getNumJobsInMailbox",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "e1090c8c2b3690f059427c03a9a48839",
                            nbticket
                            );
                }
            }
            // A null reply with no error status is turned into -1030, which maps to -10 below.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_status[0] >= 0) {
                trpc_status[0] = -1030;
            }

            /* map transport errors to return values */
            if (trpc_status[0] < 0) {
                // Storing the negative status in output_length is what keeps the decode block
                // below from running on a failed call.
                output_length = trpc_status[0];
                if (output_length == -2) {
                    return_value = -2;
                } else if (output_length == -4) {
                    return_value = -99;
                } else if (output_length == -90) {
                    return_value = -102;
                } else if (output_length == -1027) {
                    return_value = -103;
                } else if (output_length == -1030) {
                    return_value = -10;
                } else if (output_length == -1035) {
                    return_value = -60;
                } else if (output_length == -89) {
                    return_value = -41;
                } else if (output_length == -88) {
                    return_value = -12;
                } else if (output_length == -87) {
                    return_value = -24;
                } else {
                    // Any transport status not listed here is reported as -100.
                    return_value = -100;
                }
            }
            if (output_length >= 0) {
                // The reply is the int32 return value, then a flag byte, then an int32 count only
                // when the flag is nonzero.
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, packet_version, server_handle, encrypt);
                output_index += 4;
                if (p_num_jobs != null) {
                    if (output_buffer[output_index++] == 0x000) {
                        /* no value returned */
                    } else {
                        p_num_jobs[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, packet_version, server_handle, encrypt);
                        output_index += 4;
                    }
                } else {
                    // Even when the caller passed no array, the count is skipped over so the
                    // length check below still matches.
                    if (output_buffer[output_index++] != 0) {
                        output_index += 4;
                    }
                }
                // A length mismatch replaces the server's return value with -3. p_num_jobs[0] may
                // already have been written by then.
                if (output_index != output_length) {
                    System.err.println("SCAN_getNumJobsInMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    /**
     * Same pattern as the mailbox worker: run the blocking or bridged call, then report to the
     * ticket. p_num_pages stays referenced so the caller can read the count.
     */
    public class trpc_nonblocking_SCAN_getNumPagesInJob extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        int[] p_num_pages;
        int p_num_pages_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getNumPagesInJob(HarmonySessionHandle handle,
                int job_id,
                int[] p_num_pages,
                HarmonyNBTicket nbticket,
                int trpc_non_blocking_use_backwards) {
            super("trpc_nonblocking_SCAN_getNumPagesInJob_thread");
            this.p_num_pages_is_null = 0;
            this.handle = handle;
            this.job_id = job_id;
            this.p_num_pages = p_num_pages;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_non_blocking_use_backwards;
        }

        public void free() {
            this.handle = null;
            this.nbticket = null;
        }

        public void run() {
            int return_value = 0;
            BridgeSCAN nb_scanner = null;
            if (this.trpc_use_backwards == 0) {
                return_value = HarmonySCAN.this.trpc_blocking_SCAN_getNumPagesInJob(this.handle,
                        this.job_id,
                        this.p_num_pages,
                        this.nbticket);
            } else {
                nb_scanner = new BridgeSCAN();
                return_value = nb_scanner.getNumPagesInJob(this.handle,
                        this.job_id,
                        this.p_num_pages,
                        this.nbticket);
            }
            if (this.nbticket != null) {
                this.nbticket.finished(return_value);
            }
            this.free();
        }

    }

    /**
     * Same flow as getNumJobsInMailbox. The caller blocks only when no ticket is given, and 0 is
     * returned immediately after queueing.
     */
    public int getNumPagesInJob(HarmonySessionHandle handle,
            int job_id,
            int[] p_num_pages,
            HarmonyNBTicket nbticket) {
        boolean use_local_non_blocking = false;
        int trpc_use_backwards = 0;

        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (use_local_non_blocking == false) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeSCAN nbbridge = new BridgeSCAN();
                    return nbbridge.getNumPagesInJob(handle,
                            job_id,
                            p_num_pages,
                            nbticket);
                }
                /* run the call on its own thread and wait for its ticket */
                HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_getNumPagesInJob nbthread = null;
                Thread tmp_thread = null;
                nbthread = new trpc_nonblocking_SCAN_getNumPagesInJob(handle,
                        job_id,
                        p_num_pages,
                        local_nbticket,
                        trpc_use_backwards);
                tmp_thread = nbthread;
                tmp_thread.start();
                // The call completes before block() returns, so p_num_pages has been filled by the
                // time the status is read.
                local_nbticket.block();
                local_nbticket.cancel();
                nbthread = null;
                tmp_thread = null;
                double[] dummy_progress = new double[1];
                int[] dummy_cancel_flag = new int[1];
                int[] trpc_status = new int[1];
                local_nbticket.check_progress(dummy_progress, dummy_cancel_flag, trpc_status);
                dummy_progress = null;
                dummy_cancel_flag = null;
                return trpc_status[0];
            } else {
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_getNumPagesInJob nbthread = null;
                nbthread = new trpc_nonblocking_SCAN_getNumPagesInJob(handle,
                        job_id,
                        p_num_pages,
                        nbticket,
                        trpc_use_backwards);
                handle.server_handle.addFunction(nbthread);
                nbthread = null;
                return 0;
            }
        }
        return 0;
    }

    private int trpc_blocking_SCAN_getNumPagesInJob_fingerprint = -1;

    public int trpc_blocking_SCAN_getNumPagesInJob(
            HarmonySessionHandle handle,
            int job_id,
            int[] p_num_pages,
            HarmonyNBTicket nbticket) {
        int return_value = 0;
        int cancel_status = 0;
        byte[] input_buffer = null;
        int input_index = 0;
        int input_length = 0;

        long fish_counter = 0;

        int packet_version = 0;

        byte[] output_buffer = null;

        int output_index = 0;
        int output_length = 0;

        HarmonyServerHandle server_handle = null;

        String SCAN_getNumPagesInJob_local_neighborhood_secret = "30c27d996122d5133295b5bf60b41532";
        String SCAN_getNumPagesInJob_trpc_func_deref_name = "c665046bde661e29b31222d248f095bb";
        server_handle = handle.server_handle;
        if (trpc_blocking_SCAN_getNumPagesInJob_fingerprint == -1) {
            trpc_blocking_SCAN_getNumPagesInJob_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(SCAN_getNumPagesInJob_local_neighborhood_secret, SCAN_getNumPagesInJob_trpc_func_deref_name);
        }
        if (trpc_blocking_SCAN_getNumPagesInJob_fingerprint == 0) {
            return_value = -99;
            return return_value;
        }
        if (trpc_blocking_SCAN_getNumPagesInJob_fingerprint == -2) {
            trpc_blocking_SCAN_getNumPagesInJob_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return_value = -12;
            return return_value;
        }

        synchronized (server_handle.fish_state_mutex) {
/********************************************************************

calculate the size of the packet

********************************************************************/
            fish_counter = EFRPCUtility.getFishCounter(server_handle);
            packet_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;

            // The request is always 9 bytes: a flag byte, the int32 job id, then the int32 secure
            // handle.
            input_length += 4; /* secure handle */
            input_length += 4; /* job id */
            input_length += 1; /* p_num_pages is null */
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
/********************************************************************

input (client)

********************************************************************/
            input_index = 0;
            if (p_num_pages == null) {
                input_buffer[input_index++] = 0x00;
            } else {
                input_buffer[input_index++] = 0x10;
            }
            // At version 12 and up the job id is always encoded with encryption flag 1, whereas
            // the secure handle uses the server's encrypt setting.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, job_id, packet_version, server_handle, packet_version < 12 ? encrypt : 1);
            input_index += 4;
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, packet_version, server_handle, encrypt);
            input_index += 4;
            if (input_index != input_length) {
                System.err.println("SCAN_getNumPagesInJob: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            int[] trpc_status = new int[1];
            trpc_status[0] = 0;
            if (cancel_status != 0) {
                trpc_status[0] = -89;
                output_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                trpc_status[0] = -88;
                output_buffer = null;
            }
            if (trpc_status[0] == 0) {
                if (trpc_blocking_SCAN_getNumPagesInJob_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getNumPagesInJob",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "match",
                            nbticket
                            );
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getNumPagesInJob",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "c665046bde661e29b31222d248f095bb",
                            nbticket
                            );
                }
            }
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_status[0] >= 0) {
                trpc_status[0] = -1030;
            }

            /* map transport errors to return values */
            if (trpc_status[0] < 0) {
                output_length = trpc_status[0];
                if (output_length == -2) {
                    return_value = -2;
                } else if (output_length == -4) {
                    return_value = -99;
                } else if (output_length == -90) {
                    return_value = -102;
                } else if (output_length == -1027) {
                    return_value = -103;
                } else if (output_length == -1030) {
                    return_value = -10;
                } else if (output_length == -1035) {
                    return_value = -60;
                } else if (output_length == -89) {
                    return_value = -41;
                } else if (output_length == -88) {
                    return_value = -12;
                } else if (output_length == -87) {
                    return_value = -24;
                } else {
                    return_value = -100;
                }
            }
            // The reply layout is the same as for the mailbox count: int32 return value, a flag
            // byte, and an optional int32 page count.
            if (output_length >= 0) {
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, packet_version, server_handle, encrypt);
                output_index += 4;
                if (p_num_pages != null) {
                    if (output_buffer[output_index++] == 0x000) {
                        /* no value returned */
                    } else {
                        p_num_pages[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, packet_version, server_handle, encrypt);
                        output_index += 4;
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                        output_index += 4;
                    }
                }
                // A length mismatch reports -3 even if the server returned success.
                if (output_index != output_length) {
                    System.err.println("SCAN_getNumPagesInJob: ERROR: output_index " + output_index + " != output_length " + output_length);
                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    /**
     * Fetches the job list. p_job_list[0] is set to null when the server flags no list, or to a
     * newly decoded ScanJobList otherwise.
     */
    public int trpc_blocking_SCAN_getJobList(
            HarmonySessionHandle handle,
            ScanJobList[] p_job_list,
            HarmonyNBTicket nbticket) {
        int return_value = 0;
        int cancel_status = 0;
        byte[] input_buffer = null;
        int input_index = 0;
        int input_length = 0;

        long fish_counter = 0;

        int packet_version = 0;

        byte[] output_buffer = null;

        int output_index = 0;
        int output_length = 0;

        HarmonyServerHandle server_handle = null;

        String SCAN_getJobList_local_neighborhood_secret = "bcafe03405204b767648371bab5e21f6";
        String SCAN_getJobList_trpc_func_deref_name = "3302e044a09f2e308b93ad0d9d93e1d6";
        server_handle = handle.server_handle;
        if (trpc_blocking_SCAN_getJobList_fingerprint == -1) {
            trpc_blocking_SCAN_getJobList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(SCAN_getJobList_local_neighborhood_secret, SCAN_getJobList_trpc_func_deref_name);
        }
        if (trpc_blocking_SCAN_getJobList_fingerprint == 0) {
            return_value = -99;
            return return_value;
        }
        if (trpc_blocking_SCAN_getJobList_fingerprint == -2) {
            trpc_blocking_SCAN_getJobList_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return_value = -12;
            return return_value;
        }

        synchronized (server_handle.fish_state_mutex) {
/********************************************************************

calculate the size of the packet

********************************************************************/
            fish_counter = EFRPCUtility.getFishCounter(server_handle);
            packet_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            // The zero_terminator setting is read under the lock and passed through to the struct
            // decoder.
            boolean zero_terminator = handle.server_handle.zero_terminator;

            input_length += 4; /* secure handle */
            // The request is always 5 bytes: a flag byte then the int32 secure handle.
            input_length += 1; /* p_job_list is null */
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
/********************************************************************

input (client)

********************************************************************/
            input_index = 0;
            if (p_job_list == null) {
                input_buffer[input_index++] = 0x00;
            } else {
                input_buffer[input_index++] = 0x10;
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, packet_version, server_handle, encrypt);
            input_index += 4;
            if (input_index != input_length) {
                System.err.println("SCAN_getJobList: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            int[] trpc_status = new int[1];
            trpc_status[0] = 0;
            if (cancel_status != 0) {
                trpc_status[0] = -89;
                output_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                trpc_status[0] = -88;
                output_buffer = null;
            }
            if (trpc_status[0] == 0) {
                if (trpc_blocking_SCAN_getJobList_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getJobList",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "match",
                            nbticket
                            );
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getJobList",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "3302e044a09f2e308b93ad0d9d93e1d6",
                            nbticket
                            );
                }
            }
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_status[0] >= 0) {
                trpc_status[0] = -1030;
            }

            /* map transport errors to return values */
            if (trpc_status[0] < 0) {
                output_length = trpc_status[0];
                if (output_length == -2) {
                    return_value = -2;
                } else if (output_length == -4) {
                    return_value = -99;
                } else if (output_length == -90) {
                    return_value = -102;
                } else if (output_length == -1027) {
                    return_value = -103;
                } else if (output_length == -1030) {
                    return_value = -10;
                } else if (output_length == -1035) {
                    return_value = -60;
                } else if (output_length == -89) {
                    return_value = -41;
                } else if (output_length == -88) {
                    return_value = -12;
                } else if (output_length == -87) {
                    return_value = -24;
                } else {
                    return_value = -100;
                }
            }
            if (output_length >= 0) {
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, packet_version, server_handle, encrypt);
                output_index += 4;
                if (p_job_list != null) {
                    if (output_buffer[output_index++] == 0) {
                        p_job_list[0] = null;
                    } else {
                        p_job_list[0] = new ScanJobList();
                        // The decoder returns the index just past the struct, which the length
                        // check below relies on.
                        output_index = p_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(p_job_list[0], zero_terminator,
                                packet_version, output_buffer, output_index, 0, 6, server_handle, encrypt);
                    }
                } else if (output_buffer[output_index++] != 0) {
                    output_index = p_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(p_job_list[0], zero_terminator,
                            packet_version, output_buffer, output_index, 1, 6, server_handle, encrypt);
                }
                if (output_index != output_length) {
                    System.err.println("SCAN_getJobList: ERROR: output_index " + output_index + " != output_length " + output_length);
                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    /**
     * This field is declared after the method that uses it; like the other fingerprints, it starts
     * at -1, meaning not yet looked up.
     */
    private int trpc_blocking_SCAN_getJobList_fingerprint = -1;
}
