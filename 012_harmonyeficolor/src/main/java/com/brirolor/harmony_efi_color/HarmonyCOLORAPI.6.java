package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the COLR calls. Each call has a blocking form that builds the request bytes and
 * parses the reply, a worker thread class, and a public entry point that picks between them.
 */
public class HarmonyCOLORAPI {
    /**
     * Sends COLR_getBundleSourceEntries and fills the caller's holders. entries[0] receives the
     * string array and entries_dimension_1_size[0] receives its length. Returns the server's int32
     * result, -99 when the fingerprint lookup gave 0, or -3 when the reply does not parse to its
     * exact length.
     */
    public int trpc_blocking_COLR_getBundleSourceEntries(HarmonySessionHandle session_handle,
        byte[] source_class, byte[] return_class, byte[] id, byte[][][] entries,
        int[] entries_dimension_1_size, HarmonyNBTicket nbticket) {

        int trpc_pos = 0;
        int trpc_pos0 = 0;
        int trpc_size = 0;
        int trpc_size0 = 0;
        byte[] trpc_buffer = null;
        byte[] trpc_results = null;
        int trpc_result = 0;
        byte trpc_flag = 16;
        int trpc_cancelled = 0;


        HarmonyServerHandle trpc_handle;
        trpc_handle = session_handle.server_handle;

        String trpc_session_id2 = "7ce60199d26bbbe534b58e081140c382";
        String trpc_fish_key2 = "b213711480474a2ff3d8dd1cd770965e";

        // The fingerprint is cached per instance. -1 means not yet looked up, so only the first
        // call (or the call after a -2) pays for the lookup.
        if (trpc_blocking_COLR_getBundleSourceEntries_fingerprint == -1) {
            trpc_blocking_COLR_getBundleSourceEntries_fingerprint = 
                session_handle.server_handle.trpc_client_fingerprint_lookup(
                    trpc_session_id2, trpc_fish_key2);
        }

        // A cached 0 makes every later call on this instance return -99 without contacting the
        // server, since 0 is never reset.
        if (trpc_blocking_COLR_getBundleSourceEntries_fingerprint == 0) {
            return -99;
        }

        // A -2 is reset so the next call repeats the lookup. This call still goes on and sends the
        // per-call key, because only 1 selects "match".
        if (trpc_blocking_COLR_getBundleSourceEntries_fingerprint == -2) {
            trpc_blocking_COLR_getBundleSourceEntries_fingerprint = -1;
        }

        if (session_handle.server_handle == null) {
            return trpc_result;
        }

        // The fish counter is read and the call is made under one lock. Concurrent calls on the
        // same server handle therefore take counters and send requests one at a time, in matching
        // order.
        synchronized (trpc_handle.fish_state_mutex) {

        long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_handle);
        int trpc_vers = session_handle.server_handle.trpc_version;
        int trpc_encrypt = session_handle.server_handle.encrypt;
        boolean trpc_zeroterm = session_handle.server_handle.zero_terminator;

        // These 4 bytes reserve room for the secure_handle written at the end. The sizing order
        // differs from the write order, but the totals agree.
        trpc_size += 4;
        trpc_pos += trpc_size;
        int trpc_len = 0;

        // Each string costs 1 flag byte, plus its bytes and a terminator when present. An absent
        // string costs only the flag.
        trpc_size += 1;
        if (source_class != null) {
            trpc_len += EFRPCUtility.bytestrlen(source_class);
            trpc_len += 1;
            trpc_size += trpc_len;
        }
        trpc_len = 0;

        trpc_size += 1;
        if (return_class != null) {
            trpc_len += EFRPCUtility.bytestrlen(return_class);
            trpc_len += 1;
            trpc_size += trpc_len;
        }
        trpc_len = 0;

        trpc_size += 1;
        if (id != null) {
            trpc_len += EFRPCUtility.bytestrlen(id);
            trpc_len += 1;
            trpc_size += trpc_len;
        }
        trpc_len = 0;

        // These two bytes are the presence flags for the two output holders, which carry no data
        // in the request.
        trpc_size += 1;
        trpc_size += 1;

        int trpc_size2 = 0;

        int trpc_size_request = trpc_size + trpc_size2;

        if (trpc_size_request > 0) {
            trpc_buffer = new byte[trpc_size_request];
        }

        trpc_pos0 = trpc_pos;
        trpc_pos = 0;

        // The output holders are announced by flag only. 16 marks present and 0 marks absent, and
        // the same convention is used for every field below.
        if (entries_dimension_1_size == null) {
            trpc_buffer[trpc_pos++] = 0;
        } else {
            trpc_buffer[trpc_pos++] = 16;
        }

        if (entries == null) {
            trpc_buffer[trpc_pos++] = 0;
        } else {
            trpc_buffer[trpc_pos++] = 16;
        }

        // Strings are written in reverse of the sizing order: id, return_class, then source_class.
        // For an id of 3 bytes, this field takes 1 + 3 + 1 = 5 bytes.
        if (id == null) {
            trpc_buffer[trpc_pos++] = 0;
        } else {
            trpc_buffer[trpc_pos++] = 16;
            int trpc_count0 = EFRPCUtility.bytestrlen(id);
            System.arraycopy(id, 0, trpc_buffer, trpc_pos, trpc_count0);

            // Both branches advance by count + 1. With version 10 or later and encryption on, the
            // zero terminator is placed first so it is encrypted along with the string bytes.
            if (trpc_vers >= 10 && trpc_encrypt == 1) {
                trpc_buffer[trpc_pos + trpc_count0] = 0;
                for (int i = trpc_pos; i < trpc_pos + trpc_count0 + 1; i++) {
                    trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], trpc_handle);
                }
                trpc_pos += trpc_count0 + 1;
            } else {
                trpc_pos += trpc_count0;
                trpc_buffer[trpc_pos++] = 0;
            }
        }

        if (return_class == null) {
            trpc_buffer[trpc_pos++] = 0;
        } else {
            trpc_buffer[trpc_pos++] = 16;
            int trpc_count0 = EFRPCUtility.bytestrlen(return_class);
            System.arraycopy(return_class, 0, trpc_buffer, trpc_pos, trpc_count0);

            if (trpc_vers >= 10 && trpc_encrypt == 1) {
                trpc_buffer[trpc_pos + trpc_count0] = 0;
                for (int i = trpc_pos; i < trpc_pos + trpc_count0 + 1; i++) {
                    trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], trpc_handle);
                }
                trpc_pos += trpc_count0 + 1;
            } else {
                trpc_pos += trpc_count0;
                trpc_buffer[trpc_pos++] = 0;
            }
        }

        if (source_class == null) {
            trpc_buffer[trpc_pos++] = 0;
        } else {
            trpc_buffer[trpc_pos++] = 16;
            int trpc_count0 = EFRPCUtility.bytestrlen(source_class);
            System.arraycopy(source_class, 0, trpc_buffer, trpc_pos, trpc_count0);

            if (trpc_vers >= 10 && trpc_encrypt == 1) {
                trpc_buffer[trpc_pos + trpc_count0] = 0;
                for (int i = trpc_pos; i < trpc_pos + trpc_count0 + 1; i++) {
                    trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], trpc_handle);
                }
                trpc_pos += trpc_count0 + 1;
            } else {
                trpc_pos += trpc_count0;
                trpc_buffer[trpc_pos++] = 0;
            }
        }

        // secure_handle goes last, encoded like every other int32 according to version and
        // encryption.
        EFRPCUtility.int32ToBuffer(trpc_buffer, trpc_pos, 
            session_handle.secure_handle, trpc_vers, trpc_handle, trpc_encrypt);
        trpc_pos += 4;

        // A size mismatch is only logged, and the request is still sent.
        if (trpc_pos != trpc_size_request) {
            System.err.println("COLR_getBundleSourceEntries: ERROR: input_index " + trpc_pos + " != input_length " + 
                trpc_size_request);
        }

        int[] trpc_taskids = new int[1];

        trpc_taskids[0] = 0;

        if (trpc_cancelled != 0) {
            trpc_taskids[0] = -89; // cancelled
            trpc_results = null;
        }

        if (session_handle.server_handle.m_socket == null) {
            trpc_taskids[0] = -88; // not connected
            trpc_results = null;
        }

        if (trpc_taskids[0] == 0) {
            // Fingerprint 1 sends "match" in place of the per-call key. Any other value sends the
            // key.
            if (trpc_blocking_COLR_getBundleSourceEntries_fingerprint == 1) {
                trpc_results = session_handle.server_handle.m_socket.trpc_call(
                    "COLR_getBundleSourceEntries", trpc_buffer, trpc_taskids, trpc_vers, 
                    1, 23, session_handle.server_handle.timeout, 0,
                    trpc_fish_counter, "match", nbticket);
            } else {
                trpc_results = session_handle.server_handle.m_socket.trpc_call(
                    "COLR_getBundleSourceEntries", trpc_buffer, trpc_taskids, trpc_vers, 
                    1, 23, session_handle.server_handle.timeout, 0,
                    trpc_fish_counter, trpc_fish_key2, nbticket);
            }
        }

        // A null reply with no error code is turned into -1030. Any negative task id is copied
        // into trpc_size0, which makes the parse block below get skipped.
        if (trpc_results != null) {
            trpc_size0 = trpc_results.length;
        } else if (trpc_taskids[0] >= 0) {
            trpc_taskids[0] = -1030;
        }
        if (trpc_taskids[0] < 0) {
            trpc_size0 = trpc_taskids[0];
        }

        if (trpc_size0 >= 0) {
            trpc_pos0 = 0;

            // The reply layout is: int32 result, then a flag plus an optional int32 count, then a
            // flag plus the entry strings.
            trpc_result = EFRPCUtility.bufferToint32(trpc_results, trpc_pos0, 
                trpc_vers, trpc_handle, trpc_encrypt);
            trpc_pos0 += 4;

            if (entries_dimension_1_size != null) {
                if (trpc_results[trpc_pos0++] == 0) {
                    // This clears only the local parameter. The caller's array is left untouched.
                    entries_dimension_1_size = null;
                } else {
                    entries_dimension_1_size[0] = EFRPCUtility.bufferToint32(trpc_results, trpc_pos0, 
                        trpc_vers, trpc_handle, trpc_encrypt);
                    trpc_pos0 += 4;
                }
            } else {
                if (trpc_results[trpc_pos0++] != 0) {
                    trpc_pos0 += 4;
                }
            }

            if (entries != null) {
                if (trpc_results[trpc_pos0++] == 0) {
                    entries[0] = null;
                } else {
                    if (entries_dimension_1_size[0] <= 0) {
                        entries[0] = null;
                    } else if (entries_dimension_1_size[0] > trpc_size0 - trpc_pos0) {
                        System.err.println("COLR_getBundleSourceEntries: ERROR: entry count " + entries_dimension_1_size[0] + 
                            " exceeds output_length " + trpc_size0);
                        entries[0] = null;
                        entries_dimension_1_size[0] = 0;
                        trpc_result = -3;
                    } else {
                        entries[0] = new byte[entries_dimension_1_size[0]][];
                    }

                    for (int i = 0; i < entries_dimension_1_size[0]; i++) {
                    }
                    for (int i = 0; i < entries_dimension_1_size[0]; i++) {
                        // Reading stops at the end of the buffer, not at the count, so a short
                        // reply gives -3 instead of an index error.
                        if (trpc_pos0 >= trpc_size0) {
                            System.err.println("COLR_getBundleSourceEntries: ERROR: output_index " + trpc_pos0 + " >= output_length " + 
                                trpc_size0);
                            trpc_result = -3;
                            break;
                        }
                        // Before version 2 there is no per-entry flag. trpc_flag then keeps its
                        // initial 16, so every entry is read as present.
                        if (trpc_vers >= 2) {
                            trpc_flag = trpc_results[trpc_pos0++];
                        }
                        if (trpc_flag == 0) {
                            entries[0][i] = null;
                        } else {
                            int[] stringlen = new int[1];
                            entries[0][i] = EFRPCUtility.bufferToString(trpc_results, trpc_pos0, 
                                trpc_zeroterm, trpc_vers, trpc_handle, stringlen, trpc_encrypt);
                            // bufferToString reports the bytes it consumed through stringlen. That
                            // figure includes any terminator and is needed to find the next entry.
                            trpc_pos0 += stringlen[0];
                        }
                    }
                }
            } else {
                if (trpc_results[trpc_pos0++] != 0) {
                    if (entries_dimension_1_size[0] > trpc_size0 - trpc_pos0) {
                        System.err.println("COLR_getBundleSourceEntries: ERROR: entry count " + entries_dimension_1_size[0] + 
                            " exceeds output_length " + trpc_size0);
                        entries_dimension_1_size[0] = 0;
                        trpc_result = -3;
                    }
                    for (int i = 0; i < entries_dimension_1_size[0]; i++) {
                        if (trpc_vers >= 2) {
                            trpc_flag = trpc_results[trpc_pos0++];
                        }
                        if (trpc_flag != 0) {
                            int[] stringlen = new int[1];
                            trpc_pos0 += stringlen[0];
                        }
                    }
                }
            }

            // The reply must be consumed exactly. Leftover bytes or an overrun both give -3.
            if (trpc_pos0 != trpc_size0) {
                System.err.println("COLR_getBundleSourceEntries: ERROR: output_index " + trpc_pos0 + " != output_length " + 
                    trpc_size0);
                trpc_result = -3;
            }
        }

        }
        // sync (fish_state_mutex)

        return trpc_result;
    }

    /**
     * Cache states: -1 means look up, 0 means refuse with -99, 1 means send "match", and -2 means
     * retry the lookup on the next call.
     */
    private int trpc_blocking_COLR_getBundleSourceEntries_fingerprint = -1;
    /**
     * This worker runs one call on its own thread and reports the result through the ticket.
     * trpc_use_backwards set to nonzero routes the call to BridgeCOLORAPI instead of the blocking
     * stub.
     */
    public static class trpc_nonblocking_COLR_getBundleSourceEntries extends Thread {
        HarmonySessionHandle session_handle;
        byte[] source_class;
        int source_class_is_null = 0;
        byte[] return_class;
        int return_class_is_null = 0;
        byte[] id;
        int id_is_null = 0;
        byte[][][] entries;
        int entries_is_null = 0;
        int[] entries_dimension_1_size;
        int entries_dimension_1_size_is_null = 0;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI colorapi;

        public trpc_nonblocking_COLR_getBundleSourceEntries(HarmonyCOLORAPI colorapi, HarmonySessionHandle session_handle,
            byte[] source_class, byte[] return_class, byte[] id, byte[][][] entries,
            int[] entries_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards) {

            super("trpc_nonblocking_COLR_getBundleSourceEntries_thread");

            this.colorapi = colorapi;
            this.session_handle = session_handle;
            this.source_class = source_class;
            this.return_class = return_class;
            this.id = id;
            this.entries = entries;
            this.entries_dimension_1_size = entries_dimension_1_size;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * References are dropped so the finished thread does not keep the caller's buffers and
         * ticket alive. entries_dimension_1_size is not cleared.
         */
        public void free() {
            session_handle = null;
            source_class = null;
            return_class = null;
            id = null;
            entries = null;
            nbticket = null;

        }  // free

        public void run() {
            int trpc_result = 0;

            if (trpc_use_backwards == 0) {
                trpc_result = colorapi.trpc_blocking_COLR_getBundleSourceEntries(session_handle,
                    source_class, return_class, id, entries,
                    entries_dimension_1_size, nbticket);
            } else {
                trpc_result = (new BridgeCOLORAPI()).COLR_getBundleSourceEntries(session_handle,
                    source_class, return_class, id, entries,
                    entries_dimension_1_size, nbticket);
            }

            // The ticket is finished before free(), because free() nulls the nbticket field.
            if (nbticket != null) {
                nbticket.finished(trpc_result);
            }

            this.free();

        }  // run
    }  // COLR_getBundleSourceEntries

    /**
     * Public entry point. Without a ticket, the call is synchronous and the result is returned.
     * With a ticket, the worker is queued on the server handle and 0 is returned at once, and the
     * real result reaches the caller through nbticket.finished.
     */
    public int COLR_getBundleSourceEntries(HarmonySessionHandle session_handle,
        byte[] source_class, byte[] return_class, byte[] id, byte[][][] entries,
        int[] entries_dimension_1_size, HarmonyNBTicket nbticket) {

        int trpc_result = 0;
        int backwards = 0;
        int skip_local;

        if (session_handle.server_handle != null) {
            if (session_handle.server_handle.backwards) {
                backwards = 1;
            }
        }

        skip_local = 0;

        if (skip_local == 0) {
        do {

        // In backwards mode the bridge runs on the caller's thread. Otherwise a private ticket and
        // worker are used, and this thread waits on block().
        if (nbticket == null) {
            if (backwards != 0) {
                trpc_result = (new BridgeCOLORAPI()).COLR_getBundleSourceEntries(session_handle,
                    source_class, return_class, id, entries,
                    entries_dimension_1_size, nbticket);
            } else {
                HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
                (new trpc_nonblocking_COLR_getBundleSourceEntries(this, session_handle, source_class, 
                    return_class, id, entries, entries_dimension_1_size, trpc_ticket, backwards)).start();
                trpc_ticket.block();
                trpc_ticket.cancel();
                double[] trpc_progress2 = new double[1];
                int[] trpc_state2 = new int[1];
                int[] trpc_elems = new int[1];
                trpc_ticket.check_progress(trpc_progress2, trpc_state2, trpc_elems);
                trpc_ticket = null;
                trpc_result = trpc_elems[0]; // Return value is returned in elems
            }
        } else {
            trpc_result = 0;
            // The ticket is tied to the server handle before the worker is queued, so
            // session_handle.server_handle must be non-null on this path.
            nbticket.server_handle = session_handle.server_handle;
            trpc_nonblocking_COLR_getBundleSourceEntries worker = new trpc_nonblocking_COLR_getBundleSourceEntries(
                this, session_handle, source_class, return_class, id, 
                entries, entries_dimension_1_size, 
                nbticket, backwards);

            session_handle.server_handle.addFunction(worker);
        }

        } while (0==1);
        }
        return trpc_result;
    }  // COLR_getBundleSourceEntries

    /**
     * Sends COLR_deleteBundleSourceEntry. Only the int32 result comes back, and a reply of any
     * other length gives -3. entries must hold at least entries_dimension_1_size elements.
     */
    public int trpc_blocking_COLR_deleteBundleSourceEntry(HarmonySessionHandle session_handle,
        byte[] source_class, byte[] return_class, byte[][] entries,
        int entries_dimension_1_size, HarmonyNBTicket nbticket) {

        int trpc_pos = 0;
        int trpc_pos0 = 0;
        int trpc_size = 0;
        int trpc_size0 = 0;
        byte[] trpc_buffer = null;
        byte[] trpc_results = null;
        int trpc_result = 0;
        byte trpc_flag = 16;
        int trpc_cancelled = 0;


        HarmonyServerHandle trpc_handle;
        trpc_handle = session_handle.server_handle;

        String trpc_session_id2 = "2eccd01a2f83e0b950e4b4da7ca54ed5";
        String trpc_fish_key2 = "f3f2affe00d2af32df0421fa4de2115b";

        if (trpc_blocking_COLR_deleteBundleSourceEntry_fingerprint == -1) {
            trpc_blocking_COLR_deleteBundleSourceEntry_fingerprint = 
                session_handle.server_handle.trpc_client_fingerprint_lookup(
                    trpc_session_id2, trpc_fish_key2);
        }

        if (trpc_blocking_COLR_deleteBundleSourceEntry_fingerprint == 0) {
            return -99;
        }

        if (trpc_blocking_COLR_deleteBundleSourceEntry_fingerprint == -2) {
            trpc_blocking_COLR_deleteBundleSourceEntry_fingerprint = -1;
        }

        if (session_handle.server_handle == null) {
            return trpc_result;
        }

        synchronized (trpc_handle.fish_state_mutex) {

        long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_handle);
        int trpc_vers = session_handle.server_handle.trpc_version;
        int trpc_encrypt = session_handle.server_handle.encrypt;
        boolean trpc_zeroterm = session_handle.server_handle.zero_terminator;

        trpc_size += 4;
        trpc_pos += trpc_size;
        int trpc_len = 0;

        trpc_size += 1;
        if (source_class != null) {
            trpc_len += EFRPCUtility.bytestrlen(source_class);
            trpc_len += 1;
            trpc_size += trpc_len;
        }
        trpc_len = 0;

        trpc_size += 1;
        if (return_class != null) {
            trpc_len += EFRPCUtility.bytestrlen(return_class);
            trpc_len += 1;
            trpc_size += trpc_len;
        }
        trpc_len = 0;

        trpc_size += 1;
        // Per entry, the sizing counts a flag byte from version 2, plus the string and its
        // terminator when non-null. For version 2 or later, entries "ab" and "c" take 1 + (1+2+1)
        // + (1+1+1) = 8 bytes.
        if (entries != null) {
            for (int i = 0; i < entries_dimension_1_size; i++) {
                if (trpc_vers >= 2) {
                    trpc_len += 1;
                }
                if (entries[i] != null) {
                    trpc_len += EFRPCUtility.bytestrlen(entries[i]);
                    trpc_len += 1;
                }
                trpc_size += trpc_len;
                trpc_len = 0;
            }
        }

        // Room for the leading int32 count. The other 4 bytes counted at the start are for the
        // trailing secure_handle.
        trpc_size += 4;

        int trpc_size2 = 0;

        int trpc_size_request = trpc_size + trpc_size2;

        if (trpc_size_request > 0) {
            trpc_buffer = new byte[trpc_size_request];
        }

        trpc_pos0 = trpc_pos;
        trpc_pos = 0;

        // The count is written first and is always present, even when entries is null.
        EFRPCUtility.int32ToBuffer(trpc_buffer, trpc_pos, 
            entries_dimension_1_size, trpc_vers, trpc_handle, trpc_encrypt);
        trpc_pos += 4;

        if (entries == null) {
            trpc_buffer[trpc_pos++] = 0;
        } else {
            trpc_buffer[trpc_pos++] = 16;
            for (int i = 0; i < entries_dimension_1_size; i++) {
                // A null entry is written as a single 0 byte. A non-null entry gets its 16 flag
                // only from version 2.
                if (entries[i] == null) {
                    trpc_buffer[trpc_pos++] = 0;
                } else {
                    if (trpc_vers >= 2) {
                        trpc_buffer[trpc_pos++] = 16;
                    }
                    int trpc_count0 = EFRPCUtility.bytestrlen(entries[i]);
                    System.arraycopy(entries[i], 0, trpc_buffer, trpc_pos, trpc_count0);

                    if (trpc_vers >= 10 && trpc_encrypt == 1) {
                        trpc_buffer[trpc_pos + trpc_count0] = 0;
                        for (int j = trpc_pos; j < trpc_pos + trpc_count0 + 1; j++) {
                            trpc_buffer[j] = EFRPCUtility.encryptByte(trpc_buffer[j], trpc_handle);
                        }
                        trpc_pos += trpc_count0 + 1;
                    } else {
                        trpc_pos += trpc_count0;
                        trpc_buffer[trpc_pos++] = 0;
                    }
                }
            }
        }

        if (return_class == null) {
            trpc_buffer[trpc_pos++] = 0;
        } else {
            trpc_buffer[trpc_pos++] = 16;
            int trpc_count0 = EFRPCUtility.bytestrlen(return_class);
            System.arraycopy(return_class, 0, trpc_buffer, trpc_pos, trpc_count0);

            if (trpc_vers >= 10 && trpc_encrypt == 1) {
                trpc_buffer[trpc_pos + trpc_count0] = 0;
                for (int i = trpc_pos; i < trpc_pos + trpc_count0 + 1; i++) {
                    trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], trpc_handle);
                }
                trpc_pos += trpc_count0 + 1;
            } else {
                trpc_pos += trpc_count0;
                trpc_buffer[trpc_pos++] = 0;
            }
        }

        if (source_class == null) {
            trpc_buffer[trpc_pos++] = 0;
        } else {
            trpc_buffer[trpc_pos++] = 16;
            int trpc_count0 = EFRPCUtility.bytestrlen(source_class);
            System.arraycopy(source_class, 0, trpc_buffer, trpc_pos, trpc_count0);

            if (trpc_vers >= 10 && trpc_encrypt == 1) {
                trpc_buffer[trpc_pos + trpc_count0] = 0;
                for (int i = trpc_pos; i < trpc_pos + trpc_count0 + 1; i++) {
                    trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], trpc_handle);
                }
                trpc_pos += trpc_count0 + 1;
            } else {
                trpc_pos += trpc_count0;
                trpc_buffer[trpc_pos++] = 0;
            }
        }

        EFRPCUtility.int32ToBuffer(trpc_buffer, trpc_pos, 
            session_handle.secure_handle, trpc_vers, trpc_handle, trpc_encrypt);
        trpc_pos += 4;

        if (trpc_pos != trpc_size_request) {
            System.err.println("COLR_deleteBundleSourceEntry: ERROR: input_index " + trpc_pos + " != input_length " + 
                trpc_size_request);
        }

        int[] trpc_taskids = new int[1];

        trpc_taskids[0] = 0;

        if (trpc_cancelled != 0) {
            trpc_taskids[0] = -89; // cancelled
            trpc_results = null;
        }

        if (session_handle.server_handle.m_socket == null) {
            trpc_taskids[0] = -88; // not connected
            trpc_results = null;
        }

        if (trpc_taskids[0] == 0) {
            if (trpc_blocking_COLR_deleteBundleSourceEntry_fingerprint == 1) {
                trpc_results = session_handle.server_handle.m_socket.trpc_call(
                    "COLR_deleteBundleSourceEntry", trpc_buffer, trpc_taskids, trpc_vers, 
                    1, 23, session_handle.server_handle.timeout, 0,
                    trpc_fish_counter, "match", nbticket);
            } else {
                trpc_results = session_handle.server_handle.m_socket.trpc_call(
                    "COLR_deleteBundleSourceEntry", trpc_buffer, trpc_taskids, trpc_vers, 
                    1, 23, session_handle.server_handle.timeout, 0,
                    trpc_fish_counter, trpc_fish_key2, nbticket);
            }
        }

        if (trpc_results != null) {
            trpc_size0 = trpc_results.length;
        } else if (trpc_taskids[0] >= 0) {
            trpc_taskids[0] = -1030;
        }
        if (trpc_taskids[0] < 0) {
            trpc_size0 = trpc_taskids[0];
        }

        if (trpc_size0 >= 0) {
            trpc_pos0 = 0;

            trpc_result = EFRPCUtility.bufferToint32(trpc_results, trpc_pos0, 
                trpc_vers, trpc_handle, trpc_encrypt);
            trpc_pos0 += 4;

            // The reply must be exactly the 4-byte result.
            if (trpc_pos0 != trpc_size0) {
                System.err.println("COLR_deleteBundleSourceEntry: ERROR: output_index " + trpc_pos0 + " != output_length " + 
                    trpc_size0);
                trpc_result = -3;
            }
        }

        }
        // sync (fish_state_mutex)

        return trpc_result;
    }

    private int trpc_blocking_COLR_deleteBundleSourceEntry_fingerprint = -1;
    /**
     * Worker for the delete call. It takes the count by value, so nothing is written back to the
     * caller.
     */
    public static class trpc_nonblocking_COLR_deleteBundleSourceEntry extends Thread {
        HarmonySessionHandle session_handle;
        byte[] source_class;
        int source_class_is_null = 0;
        byte[] return_class;
        int return_class_is_null = 0;
        byte[][] entries;
        int entries_is_null = 0;
        int entries_dimension_1_size;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI colorapi;

        public trpc_nonblocking_COLR_deleteBundleSourceEntry(HarmonyCOLORAPI colorapi, HarmonySessionHandle session_handle,
            byte[] source_class, byte[] return_class, byte[][] entries,
            int entries_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards) {

            super("trpc_nonblocking_COLR_deleteBundleSourceEntry_thread");

            this.colorapi = colorapi;
            this.session_handle = session_handle;
            this.source_class = source_class;
            this.return_class = return_class;
            this.entries = entries;
            this.entries_dimension_1_size = entries_dimension_1_size;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            session_handle = null;
            source_class = null;
            return_class = null;
            entries = null;
            nbticket = null;

        }  // free

        public void run() {
            int trpc_result = 0;

            if (trpc_use_backwards == 0) {
                trpc_result = colorapi.trpc_blocking_COLR_deleteBundleSourceEntry(session_handle,
                    source_class, return_class, entries,
                    entries_dimension_1_size, nbticket);
            } else {
                trpc_result = (new BridgeCOLORAPI()).COLR_deleteBundleSourceEntry(session_handle,
                    source_class, return_class, entries,
                    entries_dimension_1_size, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(trpc_result);
            }

            this.free();

        }  // run
    }  // COLR_deleteBundleSourceEntry

    /**
     * Same dispatch rules as COLR_getBundleSourceEntries. With a ticket, 0 is returned immediately
     * and the result arrives through the ticket.
     */
    public int COLR_deleteBundleSourceEntry(HarmonySessionHandle session_handle,
        byte[] source_class, byte[] return_class, byte[][] entries,
        int entries_dimension_1_size, HarmonyNBTicket nbticket) {

        int trpc_result = 0;
        int backwards = 0;
        int skip_local;

        if (session_handle.server_handle != null) {
            if (session_handle.server_handle.backwards) {
                backwards = 1;
            }
        }

        skip_local = 0;

        if (skip_local == 0) {
        do {

        if (nbticket == null) {
            if (backwards != 0) {
                trpc_result = (new BridgeCOLORAPI()).COLR_deleteBundleSourceEntry(session_handle,
                    source_class, return_class, entries,
                    entries_dimension_1_size, nbticket);
            } else {
                HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
                (new trpc_nonblocking_COLR_deleteBundleSourceEntry(this, session_handle, source_class, 
                    return_class, entries, entries_dimension_1_size, trpc_ticket, backwards)).start();
                trpc_ticket.block();
                trpc_ticket.cancel();
                double[] trpc_progress2 = new double[1];
                int[] trpc_state2 = new int[1];
                int[] trpc_elems = new int[1];
                trpc_ticket.check_progress(trpc_progress2, trpc_state2, trpc_elems);
                trpc_ticket = null;
                trpc_result = trpc_elems[0]; // Return value is returned in elems
            }
        } else {
            trpc_result = 0;
            nbticket.server_handle = session_handle.server_handle;
            trpc_nonblocking_COLR_deleteBundleSourceEntry worker = new trpc_nonblocking_COLR_deleteBundleSourceEntry(
                this, session_handle, source_class, return_class, entries, 
                entries_dimension_1_size, 
                nbticket, backwards);

            session_handle.server_handle.addFunction(worker);
        }

        } while (0==1);
        }
        return trpc_result;
    }  // COLR_deleteBundleSourceEntry

}
