package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efi.EfimStruct;

public class HarmonyEFIM {

    /**
     * Runs the EFIM_as_i call in one of three ways. With no ticket and the handle marked
     * backwards, the bridge is called on the caller's thread. With no ticket otherwise, a worker
     * runs and this thread waits for its status. With a ticket, the work is queued on the handle
     * and 0 is returned at once.
     */
    public int as_i(HarmonyServerHandle server_handle, EfimStruct[] input, int count,
            HarmonyNBTicket nbticket) {
        boolean bridge_down_miss = false;
        int trpc_use_backwards = 0;
        int return_value = 0;

        // A null handle leaves the flag at 0, so it takes the non-bridge path.
        if (server_handle != null && server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (!bridge_down_miss) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    return_value = bridge.as_i(server_handle, input, count, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_as_i server_thread;
                    server_thread = new trpc_nonblocking_EFIM_as_i(this, server_handle, input, count, ticket, trpc_use_backwards);
                    server_thread.start();
                    // block() waits for the worker's finished() call. The status is then read back
                    // through check_progress, so that call must come after block().
                    ticket.block();
                    ticket.cancel();
                    server_thread = null;
                    double[] progress_array = new double[1];
                    int[] pcode = new int[1];
                    int[] status_array = new int[1];
                    ticket.check_progress(progress_array, pcode, status_array);
                    return_value = status_array[0];
                }
            } else {
                // Here 0 only means the work was queued. The real status arrives later through
                // nbticket.finished().
                return_value = 0;
                // The handle is dereferenced here and in addFunction, so it must be non-null when
                // a ticket is given.
                nbticket.server_handle = server_handle;
                trpc_nonblocking_EFIM_as_i server_thread;
                server_thread = new trpc_nonblocking_EFIM_as_i(this, server_handle, input, count, nbticket, trpc_use_backwards);
                server_handle.addFunction(server_thread);
                server_thread = null;
            }
        }
        return return_value;
    }

    /**
     * Worker for EFIM_as_o that reports its status through the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_as_o extends Thread {

        HarmonyServerHandle server_handle;
        EfimStruct[] structs;
        int structs_isnull;
        int[] counts;
        int counts_isnull;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM this_instance;

        public trpc_nonblocking_EFIM_as_o(HarmonyEFIM this_object, HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
                HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_as_o_thread");
            this_instance = this_object;
            counts_isnull = 0;
            structs_isnull = 0;
            this.server_handle = server_handle;
            this.structs = structs;
            this.counts = counts;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            structs = null;
            nbticket = null;
        }

        public void run() {
            int status = 0;
            if (trpc_use_backwards == 0) {
                status = this_instance.trpc_blocking_EFIM_as_o(server_handle, structs, counts, nbticket);
            } else {
                BridgeEFIM bridge = new BridgeEFIM();
                status = bridge.as_o(server_handle, structs, counts, nbticket);
            }
            // Only a worker that was given a ticket reports. Without one, the status is discarded.
            if (nbticket != null) {
                nbticket.finished(status);
            }
            // Clears the handle, structs and ticket once the result has been delivered.
            free();
        }
    }

    /**
     * Same three paths as as_i, for EFIM_as_o.
     */
    public int as_o(HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
            HarmonyNBTicket nbticket) {
        boolean bridge_down_miss = false;
        int trpc_use_backwards = 0;
        int return_value = 0;

        if (server_handle != null && server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (!bridge_down_miss) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    return_value = bridge.as_o(server_handle, structs, counts, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_as_o server_thread;
                    server_thread = new trpc_nonblocking_EFIM_as_o(this, server_handle, structs, counts, ticket, trpc_use_backwards);
                    server_thread.start();
                    // Waits for the private ticket to be finished before the status is read back.
                    ticket.block();
                    ticket.cancel();
                    server_thread = null;
                    double[] progress_array = new double[1];
                    int[] pcode = new int[1];
                    int[] status_array = new int[1];
                    ticket.check_progress(progress_array, pcode, status_array);
                    return_value = status_array[0];
                }
            } else {
                // Here 0 means queued. The worker's status is delivered through nbticket.
                return_value = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_EFIM_as_o server_thread;
                server_thread = new trpc_nonblocking_EFIM_as_o(this, server_handle, structs, counts, nbticket, trpc_use_backwards);
                server_handle.addFunction(server_thread);
                server_thread = null;
            }
        }
        return return_value;
    }

    /**
     * Per-instance cache of the fingerprint lookup for EFIM_as_o. -1 means not yet looked up.
     */
    private int trpc_blocking_EFIM_as_o_fingerprint = -1;

    public int trpc_blocking_EFIM_as_o(HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
            HarmonyNBTicket nbticket) {
        int return_value;
        int status = 0;

        byte[] input_buffer = null;
        int input_index = 0;
        int input_length;

        byte[] output_buffer = null;
        int output_index = 0;
        int output_length = 0;

        int[] status_array;
        int temp_status;

        String rpc_name = "EFIM_as_o";
        String fingerprint_sha1_hash_1 = "68d4099f2dea58a55b6d43a30e1aab71";
        String fingerprint_sha1_hash_2 = "bde85007a5e46392aa33bfa9364dbb8c";
        int rpc_number = 28;

        int output_byte_index;
        int j;
        int k;

        HarmonyServerHandle handle = server_handle;
        boolean bridge_down_miss = false;

        /* look up the server fingerprint once; -2 means look it up again on the next call */
        if (trpc_blocking_EFIM_as_o_fingerprint == -1) {
            trpc_blocking_EFIM_as_o_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_sha1_hash_1, fingerprint_sha1_hash_2);
        }
        // A lookup result of 0 fails the call with -99 before anything is sent.
        if (trpc_blocking_EFIM_as_o_fingerprint == 0) {
            return_value = -99;
            return return_value;
        }
        // The call still goes ahead. Because the cached value is no longer 1, the full hash is
        // sent instead of "match".
        if (trpc_blocking_EFIM_as_o_fingerprint == -2) {
            trpc_blocking_EFIM_as_o_fingerprint = -1;
        }

        // Checked only after the lookup, which has already dereferenced server_handle.
        if (handle == null) {
            return_value = -12;
            return return_value;
        }

        // The counter, version and encryption settings are read, and the call is made, under one
        // lock. This keeps concurrent calls on the same handle from interleaving.
        synchronized (handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(handle);
            int trpc_version = handle.trpc_version;
            int trpc_encrypt = handle.encrypt;
            boolean trpc_zero_terminator = handle.zero_terminator;

            /* one marker byte each for counts and structs, plus the count itself */
            input_length = 0 + 1 + 1;
            // Example: with counts present the request is 1 + 4 + 1 = 6 bytes, and without it 2
            // bytes.
            if (counts != null) {
                input_length += 4;
            }

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            if (counts == null) {
                input_buffer[input_index++] = 0;
            } else {
                // 16 marks a present argument and 0 an absent one. The count follows its marker as
                // a 4-byte value.
                input_buffer[input_index++] = 16;
                EFRPCUtility.int32ToBuffer(input_buffer, input_index, counts[0], trpc_version, handle, trpc_encrypt);
                input_index += 4;
            }
            if (structs == null) {
                // as_o sends only the presence marker for structs. Their contents come back in the
                // reply.
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = 16;
            }
            // A size mismatch is only logged. The request is still sent.
            if (input_index != input_length) {
                System.err.println("EFIM_as_o: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            status_array = new int[1];
            status_array[0] = 0;
            if (bridge_down_miss) {
                status_array[0] = -89;
                output_buffer = null;
            }

            /* now, do the call with all of the input strings */
            if (handle.m_socket == null) {
                status_array[0] = -88;
                output_buffer = null;
            }
            if (status_array[0] == 0) {
                // A cached result of 1 sends "match" in place of the second hash.
                if (trpc_blocking_EFIM_as_o_fingerprint == 1) {
                    output_buffer = handle.m_socket.trpc_call(rpc_name, input_buffer, status_array, trpc_version, 1, rpc_number, handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                    output_buffer = handle.m_socket.trpc_call(rpc_name, input_buffer, status_array, trpc_version, 1, rpc_number, handle.timeout, 0, fish_counter, fingerprint_sha1_hash_2, nbticket);
                }
            }
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                // A null reply without an error code becomes -1030, which maps to -10 below.
                if (status_array[0] >= 0) {
                    status_array[0] = -1030;
                }
            }

            // Maps transport codes to the values callers see. Any code not listed becomes -100.
            if (status_array[0] < 0) {
                temp_status = status_array[0];
                if (temp_status == -2) {
                    status = -2;
                } else if (temp_status == -4) {
                    status = -99;
                } else if (temp_status == -90) {
                    status = -102;
                } else if (temp_status == -1027) {
                    status = -103;
                } else if (temp_status == -1030) {
                    status = -10;
                } else if (temp_status == -1035) {
                    status = -60;
                } else if (temp_status == -89) {
                    status = -41;
                } else if (temp_status == -88) {
                    status = -12;
                } else if (temp_status == -87) {
                    status = -24;
                } else {
                    status = -100;
                }
                // A negative length makes the decode block below skip the reply.
                output_length = temp_status;
            }

            // Reply layout: a 4-byte return value, then a marker and 4-byte count, then a marker
            // and the structs.
            if (output_length >= 0) {
                /* deal with return value */
                status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle, trpc_encrypt);
                output_index += 4;

                /* OK, get the output from network byte form and into the internal form */
                j = output_index;
                output_byte_index = 0;
                if (counts != null) {
                    output_byte_index = output_buffer[j++];
                    if (output_byte_index == 0) {
                        // Only the local reference is cleared. The caller's array keeps its
                        // previous value.
                        counts = null;
                    } else {
                        counts[0] = EFRPCUtility.bufferToint32(output_buffer, j, trpc_version, handle, trpc_encrypt);
                        j += 4;
                    }
                } else {
                    // When the caller passed no counts, a present count in the reply is skipped so
                    // the struct marker is read at the right offset.
                    output_byte_index = output_buffer[j++];
                    if (output_byte_index != 0) {
                        j += 4;
                    }
                }
                output_byte_index = output_buffer[j++];
                if (output_byte_index == 0) {
                    structs = null;
                } else if (structs == null || counts == null || counts[0] < 0 || counts[0] > structs.length) {
                    System.err.println("EFIM_as_o: ERROR: struct count out of range");
                    status = -3;
                } else {
                    for (k = 0; k < counts[0]; k++) {
                        j = structs[k].trpc_CLIENT_decode_struct_EfimStruct_from_output(structs[k], trpc_zero_terminator, trpc_version, output_buffer, j, 0, 2, handle, trpc_encrypt);
                    }
                }
                // Unread or overrun bytes replace the server's return value with -3.
                if (j != output_length) {
                    System.err.println("EFIM_as_o: ERROR: output_index " + j + " != output_length " + output_length);
                    status = -3;
                }
                output_index = j;
            }
        }
        return status;
    }

    public static class trpc_nonblocking_EFIM_as_io extends Thread {

        HarmonyServerHandle server_handle;
        EfimStruct[] structs;
        int structs_isnull;
        int[] counts;
        int counts_isnull;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM this_instance;

        public trpc_nonblocking_EFIM_as_io(HarmonyEFIM this_object, HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
                HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_as_io_thread");
            this_instance = this_object;
            counts_isnull = 0;
            structs_isnull = 0;
            this.server_handle = server_handle;
            this.structs = structs;
            this.counts = counts;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            structs = null;
            nbticket = null;
        }

        public void run() {
            int status = 0;
            if (trpc_use_backwards == 0) {
                status = this_instance.trpc_blocking_EFIM_as_io(server_handle, structs, counts, nbticket);
            } else {
                BridgeEFIM bridge = new BridgeEFIM();
                status = bridge.as_io(server_handle, structs, counts, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(status);
            }
            free();
        }
    }

    /**
     * Same three paths as as_i, for EFIM_as_io.
     */
    public int as_io(HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
            HarmonyNBTicket nbticket) {
        boolean bridge_down_miss = false;
        int trpc_use_backwards = 0;
        int return_value = 0;

        if (server_handle != null && server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (!bridge_down_miss) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    return_value = bridge.as_io(server_handle, structs, counts, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_as_io server_thread;
                    server_thread = new trpc_nonblocking_EFIM_as_io(this, server_handle, structs, counts, ticket, trpc_use_backwards);
                    server_thread.start();
                    // Waits for the private ticket to be finished before the status is read back.
                    ticket.block();
                    ticket.cancel();
                    server_thread = null;
                    double[] progress_array = new double[1];
                    int[] pcode = new int[1];
                    int[] status_array = new int[1];
                    ticket.check_progress(progress_array, pcode, status_array);
                    return_value = status_array[0];
                }
            } else {
                // Here 0 means queued. The worker's status is delivered through nbticket.
                return_value = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_EFIM_as_io server_thread;
                server_thread = new trpc_nonblocking_EFIM_as_io(this, server_handle, structs, counts, nbticket, trpc_use_backwards);
                server_handle.addFunction(server_thread);
                server_thread = null;
            }
        }
        return return_value;
    }

    /**
     * Per-instance cache of the fingerprint lookup for EFIM_as_io. -1 means not yet looked up.
     */
    private int trpc_blocking_EFIM_as_io_fingerprint = -1;

    public int trpc_blocking_EFIM_as_io(HarmonyServerHandle server_handle, EfimStruct[] structs, int[] counts,
            HarmonyNBTicket nbticket) {
        int return_value;
        int status = 0;

        byte[] input_buffer = null;
        int input_index = 0;
        int input_length;

        byte[] output_buffer = null;
        int output_index = 0;
        int output_length = 0;

        int[] status_array;
        int temp_status;

        String rpc_name = "EFIM_as_io";
        String fingerprint_sha1_hash_1 = "73be5e248a77d25a6e0c5b6ad7f31806";
        String fingerprint_sha1_hash_2 = "a4047b2b340da5a45172c83a99623e1f";
        int rpc_number = 28;

        int output_byte_index;
        int i;
        int j;
        int k;

        HarmonyServerHandle handle = server_handle;
        boolean bridge_down_miss = false;

        /* look up the server fingerprint once; -2 means look it up again on the next call */
        if (trpc_blocking_EFIM_as_io_fingerprint == -1) {
            trpc_blocking_EFIM_as_io_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_sha1_hash_1, fingerprint_sha1_hash_2);
        }
        // A lookup result of 0 fails the call with -99 before anything is sent.
        if (trpc_blocking_EFIM_as_io_fingerprint == 0) {
            return_value = -99;
            return return_value;
        }
        // The call still goes ahead, sending the full hash this time.
        if (trpc_blocking_EFIM_as_io_fingerprint == -2) {
            trpc_blocking_EFIM_as_io_fingerprint = -1;
        }

        if (handle == null) {
            return_value = -12;
            return return_value;
        }

        // The settings are read and the call is made under the handle's lock, as in as_o.
        synchronized (handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(handle);
            int trpc_version = handle.trpc_version;
            int trpc_encrypt = handle.encrypt;
            boolean trpc_zero_terminator = handle.zero_terminator;

            /* one marker byte each for structs and counts, the encoded structs, plus the count itself */
            input_length = 0 + 1;
            // When structs is present, counts must be present too. counts[0] must also not exceed
            // structs.length, since both the tally and the encode loop index structs by it.
            if (structs != null) {
                for (i = 0; i < counts[0]; i++) {
                    input_length += structs[i].trpc_CLIENT_tally_struct_EfimStruct_size(structs[i], trpc_version);
                }
            }
            input_length += 1;
            // The count slot is added after the structs, but it is written first. The total is the
            // same either way.
            if (counts != null) {
                input_length += 4;
            }

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            if (counts == null) {
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = 16;
                EFRPCUtility.int32ToBuffer(input_buffer, input_index, counts[0], trpc_version, handle, trpc_encrypt);
                input_index += 4;
            }
            if (structs == null) {
                input_buffer[input_index++] = 0;
            } else {
                input_buffer[input_index++] = 16;
                // Each encoder returns the next free index, so the structs are packed back to back
                // after their marker.
                for (k = 0; k < counts[0]; k++) {
                    input_index = structs[k].trpc_CLIENT_encode_struct_EfimStruct_as_input(structs[k], trpc_version, input_buffer, input_index, handle, trpc_encrypt);
                }
            }
            // A size mismatch is only logged. The request is still sent.
            if (input_index != input_length) {
                System.err.println("EFIM_as_io: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            status_array = new int[1];
            status_array[0] = 0;
            if (bridge_down_miss) {
                status_array[0] = -89;
                output_buffer = null;
            }

            /* now, do the call with all of the input strings */
            if (handle.m_socket == null) {
                status_array[0] = -88;
                output_buffer = null;
            }
            if (status_array[0] == 0) {
                // A cached result of 1 sends "match" in place of the second hash.
                if (trpc_blocking_EFIM_as_io_fingerprint == 1) {
                    output_buffer = handle.m_socket.trpc_call(rpc_name, input_buffer, status_array, trpc_version, 1, rpc_number, handle.timeout, 0, fish_counter, "match", nbticket);
                } else {
                    output_buffer = handle.m_socket.trpc_call(rpc_name, input_buffer, status_array, trpc_version, 1, rpc_number, handle.timeout, 0, fish_counter, fingerprint_sha1_hash_2, nbticket);
                }
            }
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                // A null reply without an error code becomes -1030, which maps to -10 below.
                if (status_array[0] >= 0) {
                    status_array[0] = -1030;
                }
            }

            if (status_array[0] < 0) {
                temp_status = status_array[0];
                if (temp_status == -2) {
                    status = -2;
                } else if (temp_status == -4) {
                    status = -99;
                } else if (temp_status == -90) {
                    status = -102;
                } else if (temp_status == -1027) {
                    status = -103;
                } else if (temp_status == -1030) {
                    status = -10;
                } else if (temp_status == -1035) {
                    status = -60;
                } else if (temp_status == -89) {
                    status = -41;
                } else if (temp_status == -88) {
                    status = -12;
                } else if (temp_status == -87) {
                    status = -24;
                } else {
                    status = -100;
                }
                // A negative length makes the decode block below skip the reply.
                output_length = temp_status;
            }

            if (output_length >= 0) {
                /* deal with return value */
                status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle, trpc_encrypt);
                output_index += 4;

                /* OK, get the output from network byte form and into the internal form */
                j = output_index;
                output_byte_index = 0;
                if (counts != null) {
                    output_byte_index = output_buffer[j++];
                    if (output_byte_index == 0) {
                        // Only the local reference is cleared. The caller's array is unchanged.
                        counts = null;
                    } else {
                        counts[0] = EFRPCUtility.bufferToint32(output_buffer, j, trpc_version, handle, trpc_encrypt);
                        j += 4;
                    }
                } else {
                    // When the caller passed no counts, a present count in the reply is skipped so
                    // the struct marker is read at the right offset.
                    output_byte_index = output_buffer[j++];
                    if (output_byte_index != 0) {
                        j += 4;
                    }
                }
                output_byte_index = output_buffer[j++];
                if (output_byte_index == 0) {
                    structs = null;
                } else if (structs == null || counts == null || counts[0] < 0 || counts[0] > structs.length) {
                    System.err.println("EFIM_as_io: ERROR: struct count out of range");
                    status = -3;
                } else {
                    // The structs are decoded in place over the ones that were sent, with each
                    // decode returning the next read index.
                    for (k = 0; k < counts[0]; k++) {
                        j = structs[k].trpc_CLIENT_decode_struct_EfimStruct_from_output(structs[k], trpc_zero_terminator, trpc_version, output_buffer, j, 0, 3, handle, trpc_encrypt);
                    }
                }
                // Unread or overrun bytes replace the server's return value with -3.
                if (j != output_length) {
                    System.err.println("EFIM_as_io: ERROR: output_index " + j + " != output_length " + output_length);
                    status = -3;
                }
                output_index = j;
            }
        }
        return status;
    }

}
