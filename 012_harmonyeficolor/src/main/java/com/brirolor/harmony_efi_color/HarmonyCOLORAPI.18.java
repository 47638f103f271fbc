package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {

    /**
     * Runs one getProfileDescriptions call on its own thread and reports the result through
     * nbticket when one is set. The output arrays are filled in place, so the caller should not
     * read or reuse them until the ticket reports completion.
     */
    public static class trpc_nonblocking_ICCM_getProfileDescriptions extends Thread {
        HarmonySessionHandle colr_handle;
        byte[] profile_id;
        int profile_id_is_null;
        byte[][][] locales;
        int locales_is_null;
        byte[][][] descriptions;
        int descriptions_is_null;
        long[] n_entries;
        int n_entries_is_null;

        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI colorapi;

        public trpc_nonblocking_ICCM_getProfileDescriptions(HarmonyCOLORAPI colorapi, HarmonySessionHandle colr_handle, byte[] profile_id, byte[][][] locales, byte[][][] descriptions, long[] n_entries, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_ICCM_getProfileDescriptions_thread");
            this.colorapi = colorapi;
            this.profile_id_is_null = 0;
            this.locales_is_null = 0;
            this.descriptions_is_null = 0;
            this.n_entries_is_null = 0;
            this.colr_handle = colr_handle;
            this.profile_id = profile_id;
            this.locales = locales;
            this.descriptions = descriptions;
            this.n_entries = n_entries;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops references once the call is done, so a finished thread no longer holds the
         * caller's buffers, session or ticket.
         */
        public void free() {
            this.colr_handle = null;
            this.profile_id = null;
            this.locales = null;
            this.descriptions = null;
            this.nbticket = null;
        }

        public void run() {
            int result;

            if (trpc_use_backwards == 0) {
                result = colorapi.trpc_blocking_ICCM_getProfileDescriptions(this.colr_handle, this.profile_id, this.locales, this.descriptions, this.n_entries, this.nbticket);
            } else {
                com.brirolor.harmony_bridge.BridgeCOLORAPI bridge = new com.brirolor.harmony_bridge.BridgeCOLORAPI();
                result = bridge.ICCM_getProfileDescriptions(this.colr_handle, this.profile_id, this.locales, this.descriptions, this.n_entries, this.nbticket);
            }
            // The ticket is the only way the result leaves this thread; run() itself returns
            // nothing.
            if (this.nbticket != null) {
                this.nbticket.finished(result);
            }

            free();
        }
    }

    /**
     * Outputs come back through element 0 of locales, descriptions and n_entries. With a null
     * nbticket the call blocks and returns the remote result. With a ticket it queues the work and
     * returns 0 at once, and the result later arrives through the ticket. colr_handle must be
     * non-null.
     */
    public int ICCM_getProfileDescriptions(HarmonySessionHandle colr_handle, byte[] profile_id, byte[][][] locales, byte[][][] descriptions, long[] n_entries, HarmonyNBTicket nbticket) {
        int ret = 0;
        int isnonblocking = nbticket == null ? 0 : 1;
        int trpc_use_backwards = 0;
        int did_nonblocking = 0;

        // A handle marked backwards sends the blocking call straight to the bridge on the caller's
        // own thread.
        if (colr_handle.server_handle != null && colr_handle.server_handle.backwards != false) {
            trpc_use_backwards = 1;
        }

        if (did_nonblocking == 0) {
            if (isnonblocking == 0) {
                if (trpc_use_backwards != 0) {
                    com.brirolor.harmony_bridge.BridgeCOLORAPI bridge = new com.brirolor.harmony_bridge.BridgeCOLORAPI();
                    int result = bridge.ICCM_getProfileDescriptions(colr_handle, profile_id, locales, descriptions, n_entries, nbticket);
                    return result;
                }

                // Even the blocking case runs on a worker thread with a private ticket and waits
                // on it; the result is read back from that ticket after block() returns.
                HarmonyNBTicket ticket = new com.brirolor.harmony_core.HarmonyNBTicket();

                trpc_nonblocking_ICCM_getProfileDescriptions nbf = new trpc_nonblocking_ICCM_getProfileDescriptions(this, colr_handle, profile_id, locales, descriptions, n_entries, ticket, trpc_use_backwards);
                nbf.start();

                ticket.block();
                ticket.cancel();

                double[] unused = null;
                double percent_completed[] = new double[1];
                int num_remaining[] = new int[1];
                int result[] = new int[1];

                ticket.check_progress(percent_completed, num_remaining, result);
                unused = null;

                ret = result[0];
            } else {
                int result = 0;

                // The ticket is bound to the session's server handle, which must be non-null here
                // because the work is queued on it.
                nbticket.server_handle = colr_handle.server_handle;

                trpc_nonblocking_ICCM_getProfileDescriptions nbf = new trpc_nonblocking_ICCM_getProfileDescriptions(this, colr_handle, profile_id, locales, descriptions, n_entries, nbticket, trpc_use_backwards);
                nbticket.server_handle.addFunction(nbf);
                nbf = null;
                // The work is only queued at this point; the remote call has not run yet.
                ret = result;
            }
        }

        return ret;
    }

    private int trpc_blocking_ICCM_getProfileDescriptions_fingerprint = -1;

    public int trpc_blocking_ICCM_getProfileDescriptions(HarmonySessionHandle colr_handle, byte[] profile_id, byte[][][] locales, byte[][][] descriptions, long[] n_entries, HarmonyNBTicket nbticket) {
        int input_index = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] input;
        byte[] output;
        int ret = 0;
        int tmp, tmp_index;
        byte data_available;
        int trpc_debug_do_forced_rpc_error = 0;

        // This presence marker goes before each argument. On both request and reply, any non-zero
        // byte means present and 0 means null.
        data_available = (byte) 16;

        output = null;
        input = null;

        com.brirolor.harmony_core.HarmonyServerHandle trpc_server_handle = colr_handle.server_handle;

        String fingerprint = "5d344bedcf423075d58a21fd5d6ed52f";
        String typecode   = "6f3d29eb1624e94a66eb655b25cde488";
        // The fingerprint is cached per instance. -1 means not yet looked up. 0 makes every call
        // return -99 without sending. -2 sends this call and forces a fresh lookup on the next
        // one. 1 makes the call send "match" in place of the type code.
        if(this.trpc_blocking_ICCM_getProfileDescriptions_fingerprint == -1) {
            this.trpc_blocking_ICCM_getProfileDescriptions_fingerprint = colr_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, typecode);
        }

        if(this.trpc_blocking_ICCM_getProfileDescriptions_fingerprint == 0) {
            return -99;
        } else if(this.trpc_blocking_ICCM_getProfileDescriptions_fingerprint == -2) {
            this.trpc_blocking_ICCM_getProfileDescriptions_fingerprint = -1;
        }
        if (colr_handle.server_handle == null) {
            return ret;
        }

        // Every counter read and every encryptByte or buffer call that takes the server handle
        // runs under fish_state_mutex. No other call synchronized on the same handle can slip its
        // own encryption in between the counter read below and the send. The return at the
        // n_entries bound check leaves this block and so releases the lock.
        synchronized (trpc_server_handle.fish_state_mutex) {

            long encryption_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(trpc_server_handle);
        
            int input_length = 0;
            int trpc_version = colr_handle.server_handle.trpc_version;
            int trpc_crypt = colr_handle.server_handle.encrypt;
            boolean zero_terminator = colr_handle.server_handle.zero_terminator;
            int only_total_data_length = 0;

            // The size pass must count exactly the bytes the encode pass writes. For profile_id
            // "abc" that is 4 (secure handle) + 1 flag + 4 ("abc" plus terminator) + 3 flags for
            // the output arguments = 12.
            tmp = 0;
            tmp += 4;
            only_total_data_length += tmp;
            tmp = 0;
            only_total_data_length += 1;
            if(profile_id != null) {
                tmp_index = 0;
                tmp_index += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(profile_id) + 1;
                tmp = tmp_index;
                only_total_data_length += tmp;
                tmp = 0;
            }
            only_total_data_length += 1;
            only_total_data_length += 1;
            only_total_data_length += 1;
            input_length += only_total_data_length;
            input_length += 0;
            if (input_length > 0) {
                input = new byte[input_length];
            }

            // Arguments go out in the reverse of parameter order: the n_entries, descriptions and
            // locales presence bytes, then profile_id, then the secure handle as the last four
            // bytes. The peer reads this fixed layout, so the fields must not be reordered.
            if (n_entries == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = data_available;
            }
            if (descriptions == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = data_available;
            }
            if (locales == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = data_available;
            }
            if (profile_id == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = data_available;
                tmp = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(profile_id);
                System.arraycopy(profile_id, 0, input, input_index, tmp);
                // Both branches take tmp + 1 bytes, matching the bytestrlen + 1 counted above.
                // With encryption the terminator is written first, so it is encrypted along with
                // the string; otherwise it goes out as a plain zero.
                if (trpc_version >= 10 && trpc_crypt == 1) {
                    input[input_index + tmp] = 0;
                    for (int i = input_index; i < input_index + tmp + 1; i++) {
                        input[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[i], trpc_server_handle);
                    }
                    input_index += tmp + 1;
                } else {
                    input_index += tmp;
                    input[input_index++] = 0;
                }
            }
            com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, colr_handle.secure_handle, trpc_version,trpc_server_handle,trpc_crypt);
            input_index += 4;
            // A length mismatch is only logged; the request is still sent.
            if (input_index != input_length) {
                System.err.println("ICCM_getProfileDescriptions: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] errcode_for_rpc = new int[1];
            errcode_for_rpc[0] = 0;
            if (trpc_debug_do_forced_rpc_error != 0) {
                errcode_for_rpc[0] = -89;
                output = null;
            }
            if(colr_handle.server_handle.m_socket == null) {
                errcode_for_rpc[0] = -88;
                output = null;
            }

            if (errcode_for_rpc[0] == 0) {
                if(trpc_blocking_ICCM_getProfileDescriptions_fingerprint == 1) {
                    output = colr_handle.server_handle.m_socket.trpc_call("ICCM_getProfileDescriptions", input, errcode_for_rpc, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, encryption_counter, "match", nbticket);
                } else {
                    output = colr_handle.server_handle.m_socket.trpc_call("ICCM_getProfileDescriptions", input, errcode_for_rpc, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, encryption_counter, typecode, nbticket);
                }
            }

            // A null reply with no negative error code still counts as a failure, recorded as
            // -1030.
            if(output != null) {
                output_length = output.length;
            } else if(errcode_for_rpc[0] >= 0) {
                errcode_for_rpc[0] = -1030;
            }

            // A negative code is stored in output_length so that the whole decoding block below is
            // skipped.
            if(errcode_for_rpc[0] < 0) {
                output_length = errcode_for_rpc[0];
            }
            if (output_length >= 0) {
                // The reply starts with the remote result as a 32-bit integer, then n_entries,
                // descriptions and locales in that order, each behind its own presence byte.
                ret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output,output_index,trpc_version,trpc_server_handle,trpc_crypt);
                output_index += 4;
                if(n_entries != null) {
                    data_available = output[output_index++];
                    if (data_available == 0) {
                        n_entries = null;
                    } else {
                        n_entries[0] = com.brirolor.harmony_core.EFRPCUtility.bufferTouint32(output, output_index, trpc_version, trpc_server_handle, trpc_crypt);
                        output_index += 4;
                        // Every entry takes at least one byte of the reply, so a count above the
                        // bytes left cannot be valid. Rejecting it here keeps the array
                        // allocations below bounded by the reply size. The caller then sees
                        // n_entries[0] = 0 and a return of -3.
                        if (n_entries[0] < 0 || n_entries[0] > output_length - output_index) {
                            System.err.println("ICCM_getProfileDescriptions: ERROR: n_entries " + n_entries[0] + " exceeds remaining output " + (output_length - output_index));
                            n_entries[0] = 0;
                            return -3;
                        }
                    }
                } else {
                    data_available = output[output_index++];
                    if (data_available != 0) {
                        output_index += 4;
                    }
                }
                if(descriptions != null) {
                    data_available = output[output_index++];
                    if (data_available == 0) {
                        descriptions[0] = null;
                    } else {
                        // descriptions and locales are both sized by n_entries[0], so n_entries
                        // must be passed whenever either of them is.
                        if (n_entries[0] <= 0) {
                            descriptions[0] = null;
                        } else {
                            descriptions[0] = new byte[(int)n_entries[0]][];
                        }
                        for (int __1 = 0; __1 < n_entries[0]; __1++) { }
                        for (int i = 0; i < (int) n_entries[0]; i++) {
                            // From version 2 on, each entry carries its own presence byte; below
                            // that, the array's flag read above applies to every entry.
                            if(trpc_version >= 2) {
                                data_available = output[output_index++];
                            }
                            if (data_available == 0) {
                                descriptions[0][i] = null;
                            } else {
                                int[] stringlen = new int[1];
                                descriptions[0][i] = com.brirolor.harmony_core.EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version,trpc_server_handle,stringlen,trpc_crypt);
                                output_index += stringlen[0];
                            }
                        }
                    }
                } else {
                    data_available = output[output_index++];
                    if (data_available != 0) {
                        for (int i = 0; i < (int) n_entries[0]; i++) {
                            if(trpc_version >= 2) {
                                data_available = output[output_index++];
                            }
                            if (data_available != 0) {
                                int[] stringlen = new int[1];
                                output_index += stringlen[0];
                            }
                        }
                    }
                }
                if(locales != null) {
                    data_available = output[output_index++];
                    if (data_available == 0) {
                        locales[0] = null;
                    } else {
                        if (n_entries[0] <= 0) {
                            locales[0] = null;
                        } else {
                            locales[0] = new byte[(int)n_entries[0]][];
                        }
                        for (int __1 = 0; __1 < n_entries[0]; __1++) { }
                        for (int i = 0; i < (int) n_entries[0]; i++) {
                            if(trpc_version >= 2) {
                                data_available = output[output_index++];
                            }
                            if (data_available == 0) {
                                locales[0][i] = null;
                            } else {
                                int[] stringlen = new int[1];
                                locales[0][i] = com.brirolor.harmony_core.EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version,trpc_server_handle,stringlen,trpc_crypt);
                                output_index += stringlen[0];
                            }
                        }
                    }
                } else {
                    data_available = output[output_index++];
                    if (data_available != 0) {
                        for (int i = 0; i < (int) n_entries[0]; i++) {
                            if(trpc_version >= 2) {
                                data_available = output[output_index++];
                            }
                            if (data_available != 0) {
                                int[] stringlen = new int[1];
                                output_index += stringlen[0];
                            }
                        }
                    }
                }
                // A reply that is not consumed exactly is treated as malformed, and -3 replaces
                // the remote result.
                if (output_index != output_length) {
                    System.err.println("ICCM_getProfileDescriptions: ERROR: output_index "+ output_index+" != output_length "+ output_length);
                    ret = -3;
                }
            }

        }

        return ret;
    }

    private int trpc_blocking_COLR_convertColorValue_fingerprint = -1;

    /**
     * Returns the remote result and, when color_dst is non-null, the converted struct in
     * color_dst[0]. When value is non-null it must hold at least value_count entries.
     */
    public int trpc_blocking_COLR_convertColorValue(HarmonySessionHandle colr_handle, byte[] profile_name, s_color_convert color_src, byte[] color_space_src_name, byte[] color_space_dst_name, byte[][] value, long value_count, byte[] rendering_intent, s_color_convert[] color_dst, HarmonyNBTicket nbticket) {
        int input_index = 0;
        int output_index = 0;
        int output_length = 0;
        byte[] input;
        byte[] output;
        int ret = 0;
        int tmp, tmp_index;
        byte data_available;
        int trpc_debug_do_forced_rpc_error = 0;

        data_available = (byte) 16;

        output = null;
        input = null;

        com.brirolor.harmony_core.HarmonyServerHandle trpc_server_handle = colr_handle.server_handle;

        String fingerprint = "400a40b70d481594a08cd2917b902aa1";
        String typecode   = "8f7ea78929e04151441615350508bc38";
        if(this.trpc_blocking_COLR_convertColorValue_fingerprint == -1) {
            this.trpc_blocking_COLR_convertColorValue_fingerprint = colr_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, typecode);
        }

        if(this.trpc_blocking_COLR_convertColorValue_fingerprint == 0) {
            return -99;
        } else if(this.trpc_blocking_COLR_convertColorValue_fingerprint == -2) {
            this.trpc_blocking_COLR_convertColorValue_fingerprint = -1;
        }
        if (colr_handle.server_handle == null) {
            return ret;
        }

        synchronized (trpc_server_handle.fish_state_mutex) {

            long encryption_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(trpc_server_handle);
        
            int input_length = 0;
            int trpc_version = colr_handle.server_handle.trpc_version;
            int trpc_crypt = colr_handle.server_handle.encrypt;
            boolean zero_terminator = colr_handle.server_handle.zero_terminator;
            int only_total_data_length = 0;

            tmp = 0;
            tmp += 4;
            only_total_data_length += tmp;
            tmp = 0;
            only_total_data_length += 1;
            if(profile_name != null) {
                tmp_index = 0;
                tmp_index += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(profile_name) + 1;
                tmp = tmp_index;
                only_total_data_length += tmp;
                tmp = 0;
            }
            only_total_data_length += 1;
            if(color_src != null) {
                tmp_index = 0;
                // The struct's own tally must agree byte for byte with its encoder, which is
                // called further down when color_src is written.
                tmp_index += color_src.trpc_CLIENT_tally_struct_s_color_convert_size(color_src, trpc_version);
                tmp = tmp_index;
                only_total_data_length += tmp;
                tmp = 0;
            }
            only_total_data_length += 1;
            if(color_space_src_name != null) {
                tmp_index = 0;
                tmp_index += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(color_space_src_name) + 1;
                tmp = tmp_index;
                only_total_data_length += tmp;
                tmp = 0;
            }
            only_total_data_length += 1;
            if(color_space_dst_name != null) {
                tmp_index = 0;
                tmp_index += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(color_space_dst_name) + 1;
                tmp = tmp_index;
                only_total_data_length += tmp;
                tmp = 0;
            }
            only_total_data_length += 1;
            // Each value entry adds its string length plus a terminator, and from version 2 on one
            // presence byte. Two entries "1" and "22" at version 2 add (1+2) + (1+3) = 7.
            if(value != null) {
                tmp_index = 0;
                for (int i = 0; i < (int) value_count; i++) {
                    if(trpc_version >= 2) {
                        tmp_index += 1;
                    }
                    if(value[i] != null) {
                        tmp_index += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(value[i]) + 1;
                    }
                }
                tmp = tmp_index;
                only_total_data_length += tmp;
                tmp = 0;
            }
            tmp = 0;
            tmp += 4;
            only_total_data_length += tmp;
            tmp = 0;
            only_total_data_length += 1;
            if(rendering_intent != null) {
                tmp_index = 0;
                tmp_index += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(rendering_intent) + 1;
                tmp = tmp_index;
                only_total_data_length += tmp;
                tmp = 0;
            }
            only_total_data_length += 1;
            input_length += only_total_data_length;
            input_length += 0;
            if (input_length > 0) {
                input = new byte[input_length];
            }

            // Request order is: color_dst flag, rendering_intent, value_count, the value list,
            // destination then source color space name, color_src, profile_name, secure handle. It
            // must match the peer's layout exactly.
            if (color_dst == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = data_available;
            }
            if (rendering_intent == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = data_available;
                tmp = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(rendering_intent);
                System.arraycopy(rendering_intent, 0, input, input_index, tmp);
                if (trpc_version >= 10 && trpc_crypt == 1) {
                    input[input_index + tmp] = 0;
                    for (int i = input_index; i < input_index + tmp + 1; i++) {
                        input[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[i], trpc_server_handle);
                    }
                    input_index += tmp + 1;
                } else {
                    input_index += tmp;
                    input[input_index++] = 0;
                }
            }
            // value_count is sent even when value is null, so the peer always receives a count.
            com.brirolor.harmony_core.EFRPCUtility.uint32ToBuffer(input, input_index, value_count, trpc_version,trpc_server_handle,trpc_crypt);
            input_index += 4;
            if (value == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = data_available;
                for (int i = 0; i < (int) value_count; i++) {
                    if (value[i] == null) {
                        input[input_index++] = 0;
                    } else {
                        if(trpc_version >= 2) {
                            input[input_index++] = data_available;
                        }
                        tmp = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(value[i]);
                        System.arraycopy(value[i], 0, input, input_index, tmp);
                        if (trpc_version >= 10 && trpc_crypt == 1) {
                            input[input_index + tmp] = 0;
                            for (int j = input_index; j < input_index + tmp + 1; j++) {
                                input[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[j], trpc_server_handle);
                            }
                            input_index += tmp + 1;
                        } else {
                            input_index += tmp;
                            input[input_index++] = 0;
                        }
                    }
                }
            }
            if (color_space_dst_name == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = data_available;
                tmp = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(color_space_dst_name);
                System.arraycopy(color_space_dst_name, 0, input, input_index, tmp);
                if (trpc_version >= 10 && trpc_crypt == 1) {
                    input[input_index + tmp] = 0;
                    for (int i = input_index; i < input_index + tmp + 1; i++) {
                        input[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[i], trpc_server_handle);
                    }
                    input_index += tmp + 1;
                } else {
                    input_index += tmp;
                    input[input_index++] = 0;
                }
            }
            if (color_space_src_name == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = data_available;
                tmp = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(color_space_src_name);
                System.arraycopy(color_space_src_name, 0, input, input_index, tmp);
                if (trpc_version >= 10 && trpc_crypt == 1) {
                    input[input_index + tmp] = 0;
                    for (int i = input_index; i < input_index + tmp + 1; i++) {
                        input[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[i], trpc_server_handle);
                    }
                    input_index += tmp + 1;
                } else {
                    input_index += tmp;
                    input[input_index++] = 0;
                }
            }
            if (color_src == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = data_available;
                // The struct encoder returns the next write position, so input_index is replaced
                // rather than advanced.
                input_index = color_src.trpc_CLIENT_encode_struct_s_color_convert_as_input(color_src, trpc_version, input, input_index, trpc_server_handle,trpc_crypt);
            }
            if (profile_name == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = data_available;
                tmp = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(profile_name);
                System.arraycopy(profile_name, 0, input, input_index, tmp);
                if (trpc_version >= 10 && trpc_crypt == 1) {
                    input[input_index + tmp] = 0;
                    for (int i = input_index; i < input_index + tmp + 1; i++) {
                        input[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[i], trpc_server_handle);
                    }
                    input_index += tmp + 1;
                } else {
                    input_index += tmp;
                    input[input_index++] = 0;
                }
            }
            com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, colr_handle.secure_handle, trpc_version,trpc_server_handle,trpc_crypt);
            input_index += 4;
            if (input_index != input_length) {
                System.err.println("COLR_convertColorValue: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] errcode_for_rpc = new int[1];
            errcode_for_rpc[0] = 0;
            if (trpc_debug_do_forced_rpc_error != 0) {
                errcode_for_rpc[0] = -89;
                output = null;
            }
            if(colr_handle.server_handle.m_socket == null) {
                errcode_for_rpc[0] = -88;
                output = null;
            }

            if (errcode_for_rpc[0] == 0) {
                if(trpc_blocking_COLR_convertColorValue_fingerprint == 1) {
                    output = colr_handle.server_handle.m_socket.trpc_call("COLR_convertColorValue", input, errcode_for_rpc, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, encryption_counter, "match", nbticket);
                } else {
                    output = colr_handle.server_handle.m_socket.trpc_call("COLR_convertColorValue", input, errcode_for_rpc, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, encryption_counter, typecode, nbticket);
                }
            }

            if(output != null) {
                output_length = output.length;
            } else if(errcode_for_rpc[0] >= 0) {
                errcode_for_rpc[0] = -1030;
            }

            if(errcode_for_rpc[0] < 0) {
                output_length = errcode_for_rpc[0];
            }
            if (output_length >= 0) {
                // After the result, the reply holds only the optional color_dst struct behind its
                // presence byte.
                ret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output,output_index,trpc_version,trpc_server_handle,trpc_crypt);
                output_index += 4;
                if(color_dst != null) {
                    data_available = output[output_index++];
                    if (data_available == 0) {
                        color_dst[0] = null;
                    } else {
                        color_dst[0] = new s_color_convert();
                        output_index = color_dst[0].trpc_CLIENT_decode_struct_s_color_convert_from_output(color_dst[0], zero_terminator, trpc_version,output,output_index, 0,6 , trpc_server_handle, trpc_crypt);
                    }
                } else {
                    data_available = output[output_index++];
                    if (data_available != 0) {
                        output_index = color_dst[0].trpc_CLIENT_decode_struct_s_color_convert_from_output(color_dst[0], zero_terminator, trpc_version,output,output_index, 1,6 , trpc_server_handle, trpc_crypt);
                    }
                }
                if (output_index != output_length) {
                    System.err.println("COLR_convertColorValue: ERROR: output_index "+ output_index+" != output_length "+ output_length);
                    ret = -3;
                }
            }

        }

        return ret;
    }

}
