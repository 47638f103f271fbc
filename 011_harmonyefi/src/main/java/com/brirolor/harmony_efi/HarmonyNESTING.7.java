package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeNESTING;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the NESTING calls. Each public method chooses between the bridge, a blocking
 * RPC on a worker thread, or a queued call that reports through a ticket.
 */
public class HarmonyNESTING {

    /**
     * Worker thread that runs one start_nest call and reports its result through the ticket. It
     * uses the bridge path when trpc_use_backwards is nonzero and the blocking call otherwise.
     */
    public static class trpc_nonblocking_NESTING_start_nest extends Thread {
        HarmonyServerHandle server_handle;
        byte[] nestJobId;
        int nestJobId_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyNESTING outer;

        public trpc_nonblocking_NESTING_start_nest(
                HarmonyNESTING parent,
                HarmonyServerHandle server_handle,
                byte[] nestJobId,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_NESTING_start_nest_thread");
            this.outer = parent;
            this.nestJobId_is_null = 0;
            this.server_handle = server_handle;
            this.nestJobId = nestJobId;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.nestJobId = null;
            this.nbticket = null;
        }

        public void run() {
            int result = 0;

            if (this.trpc_use_backwards == 0) {
                result = outer.trpc_blocking_NESTING_start_nest(
                        this.server_handle,
                        this.nestJobId,
                        this.nbticket);
            } else {
                result = (new BridgeNESTING()).start_nest(
                        this.server_handle,
                        this.nestJobId,
                        this.nbticket);
            }

            // finished is called before free. free clears server_handle, nestJobId and nbticket,
            // so the ticket must be signalled before its reference is dropped.
            if (this.nbticket != null) {
                this.nbticket.finished(result);
            }
            this.free();
        }
    }

    /**
     * With no ticket, the call completes before returning and its result is returned. With a
     * ticket, the work is queued on the handle, 0 is returned at once, and the real result reaches
     * the ticket through finished.
     */
    public int start_nest(
            HarmonyServerHandle server_handle,
            byte[] nestJobId,
            HarmonyNBTicket nbticket) {
        int result = 0;
        int trpc_use_backwards = 0;
        int trpc_try_plus_call = 0;
        int trpc_backouts = 0;
        int trpc_backouts_left = 0;

        // A handle flagged backwards routes the call through BridgeNESTING instead of the RPC
        // path.
        if ((server_handle != null) && server_handle.backwards) {
            trpc_use_backwards = 1;
        }

        if (trpc_try_plus_call == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    // The bridge is called directly on the caller's thread, with the null ticket
                    // passed through.
                    result = (new BridgeNESTING()).start_nest(
                            server_handle,
                            nestJobId,
                            nbticket);
                } else {
                    // No ticket given: run on a worker thread and wait for it to finish
                    HarmonyNBTicket new_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_NESTING_start_nest trpc_thread = new trpc_nonblocking_NESTING_start_nest(
                            this,
                            server_handle,
                            nestJobId,
                            new_ticket,
                            trpc_use_backwards);

                    // block waits on the private ticket until the worker calls finished on it. The
                    // worker's result is then read back from the response slot filled by
                    // check_progress.
                    trpc_thread.start();
                    new_ticket.block();
                    new_ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_state = new int[1];
                    int[] trpc_response = new int[1];
                    new_ticket.check_progress(trpc_progress, trpc_state, trpc_response);
                    new_ticket = null;
                    result = trpc_response[0];
                }
            } else {
                HarmonyNBTicket new_ticket;
                result = 0;
                new_ticket = nbticket;
                // The caller's ticket is tied to this handle before the thread is queued. The
                // thread is handed to addFunction rather than started here, so when it runs is up
                // to the handle.
                new_ticket.server_handle = server_handle;
                trpc_nonblocking_NESTING_start_nest trpc_thread = new trpc_nonblocking_NESTING_start_nest(
                        this,
                        server_handle,
                        nestJobId,
                        new_ticket,
                        trpc_use_backwards);
                server_handle.addFunction(trpc_thread);
                trpc_thread = null;
                new_ticket = null;
            }
        }

        return result;
    }

    /**
     * Builds the request for NESTING_stop_nest, sends it over the handle's socket and decodes the
     * reply. Returns the server's 32-bit result, -12 when the handle or its socket is null, -99
     * when the fingerprint lookup returned 0, -3 when the reply length does not match what was
     * decoded, or a mapped transport error code.
     */
    public int trpc_blocking_NESTING_stop_nest(
            HarmonyServerHandle server_handle,
            byte[] nestJobId,
            HarmonyNBTicket nbticket) {
        int result = 0;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] query = null;
        byte[] result_array = null;
        int status = 0;
        int marshall_flags = 16;
        int abort = 0;
        int trpc_cache_fingerprint_true_length;
        HarmonyServerHandle trpc_temp_server_handle;
        String trpc_no_such_function = "e6e2d837279e5dcf16a222f78fd4139e";
        String trpc_fingerprint = "dd10dec725bb2d4438c9306ba33cdd50";

        if (server_handle == null) {
            return -12;
        }

        trpc_temp_server_handle = server_handle;
        // Look up the server's fingerprint for this function once and cache it
        if (this.trpc_blocking_NESTING_stop_nest_fingerprint == -1) {
            this.trpc_blocking_NESTING_stop_nest_fingerprint = server_handle.trpc_client_fingerprint_lookup(
                    trpc_no_such_function,
                    trpc_fingerprint);
        }
        if (this.trpc_blocking_NESTING_stop_nest_fingerprint == 0) {
            return -99;
        }
        // A lookup result of -2 is reset to -1 so that the next call looks it up again. This call
        // still goes ahead and sends trpc_fingerprint, because -2 is not 1.
        if (this.trpc_blocking_NESTING_stop_nest_fingerprint == -2) {
            this.trpc_blocking_NESTING_stop_nest_fingerprint = -1;
        }

        // The fish counter is read, and the whole marshal, send and decode sequence runs, while
        // holding fish_state_mutex. Calls on the same handle are therefore serialized.
        synchronized (server_handle.fish_state_mutex) {
            long trpc_current_fish_state = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // Request size is one presence byte for nestJobId, plus bytestrlen(nestJobId) + 1
            // bytes for the string and its terminator when it is present. For a 4-byte id this
            // gives 1 + 5 = 6 bytes.
            input_length += 0;
            input_length++;
            if (nestJobId != null) {
                input_length += 0;

                input_length += (EFRPCUtility.bytestrlen(nestJobId) + 1);

                trpc_cache_fingerprint_true_length = 0;
            }
            input_length += 0;

            if (input_length > 0) {
                query = new byte[input_length];
            }

            if (nestJobId == null) {
                query[input_index++] = 0;
            } else {
                // 0x10 marks the argument as present and 0 marks it as null. Only the first
                // bytestrlen bytes of nestJobId are copied, and a terminator byte is always
                // written after them.
                query[input_index++] = 0x10;
                int trpc_next_string_limit = 0;
                trpc_next_string_limit = EFRPCUtility.bytestrlen(nestJobId);
                System.arraycopy(nestJobId, 0, query, input_index, trpc_next_string_limit);
                // With protocol version 10 or later and encrypt == 1, the terminator is written
                // first and then encrypted along with the string. Otherwise the terminator stays a
                // plain 0. Both branches advance input_index by length + 1.
                if ((trpc_version >= 10) && (encrypt == 1)) {
                    query[input_index + trpc_next_string_limit] = 0;
                    for (int trpc_next_string = input_index; trpc_next_string < (input_index + trpc_next_string_limit + 1); trpc_next_string++) {
                        query[trpc_next_string] = EFRPCUtility.encryptByte(query[trpc_next_string], server_handle);
                    }
                    input_index += (trpc_next_string_limit + 1);
                } else {
                    input_index += trpc_next_string_limit;
                    query[input_index++] = 0;
                }
                trpc_next_string_limit = 0;
            }
            // A size mismatch is only logged, and the request is still sent.
            if (input_index != input_length) {
                System.err.println("NESTING_stop_nest: ERROR: input_index "
                        + input_index + " != input_length " + input_length);
            }

            int[] trpc_query_status = new int[1];

            trpc_query_status[0] = 0;
            if (abort != 0) {
                trpc_query_status[0] = -89;
                result_array = null;
            }
            if (server_handle.m_socket == null) {
                trpc_query_status[0] = -88;
                result_array = null;
            }

            if (trpc_query_status[0] == 0) {
                if (this.trpc_blocking_NESTING_stop_nest_fingerprint == 1) {
                    result_array = server_handle.m_socket.trpc_call("NESTING_stop_nest", query,
                            trpc_query_status, trpc_version,
                            1,
                            7,
                            server_handle.timeout, 0,
                            trpc_current_fish_state,
                            "match",
                            nbticket);
                } else {
                    result_array = server_handle.m_socket.trpc_call("NESTING_stop_nest", query,
                            trpc_query_status, trpc_version,
                            1,
                            7,
                            server_handle.timeout, 0,
                            trpc_current_fish_state,
                            trpc_fingerprint,
                            nbticket);
                }
            }

            // A null reply with a non-negative status is treated as status -1030, which later maps
            // to result -10.
            if (result_array != null) {
                output_length = result_array.length;
            } else if (trpc_query_status[0] >= 0) {
                trpc_query_status[0] = -1030;
            }

            // Map transport status codes to function result codes
            if (trpc_query_status[0] < 0) {
                // Copying the negative status into output_length makes the reply-decoding block
                // below skip. The mapped error code is then what gets returned, and any status not
                // listed becomes -100.
                status = trpc_query_status[0];
                output_length = status;
                if (status == -2) {
                    result = -2;
                } else if (status == -4) {
                    result = -99;
                } else if (status == -90) {
                    result = -102;
                } else if (status == -1027) {
                    result = -103;
                } else if (status == -1030) {
                    result = -10;
                } else if (status == -1035) {
                    result = -60;
                } else if (status == -89) {
                    result = -41;
                } else if (status == -88) {
                    result = -12;
                } else if (status == -87) {
                    result = -24;
                } else {
                    result = -100;
                }
            }

            // The reply is a 4-byte result read with bufferToint32. Any extra or missing bytes
            // turn the result into -3, even when the server reported success.
            if (output_length >= 0) {
                result = EFRPCUtility.bufferToint32(result_array, output_index, trpc_version, server_handle,
                        encrypt);
                output_index += 4;

                if (output_index != output_length) {
                    System.err.println("NESTING_stop_nest: ERROR: output_index "
                            + output_index + " != output_length " + output_length);
                    result = -3;
                }
            }
        }

        return result;
    }

    private int trpc_blocking_NESTING_stop_nest_fingerprint = -1;

    /**
     * Worker thread for stop_nest. It has the same lifecycle as the start_nest thread: run the
     * call, signal the ticket, then drop its references.
     */
    public static class trpc_nonblocking_NESTING_stop_nest extends Thread {
        HarmonyServerHandle server_handle;
        byte[] nestJobId;
        int nestJobId_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyNESTING outer;

        public trpc_nonblocking_NESTING_stop_nest(
                HarmonyNESTING parent,
                HarmonyServerHandle server_handle,
                byte[] nestJobId,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_NESTING_stop_nest_thread");
            this.outer = parent;
            this.nestJobId_is_null = 0;
            this.server_handle = server_handle;
            this.nestJobId = nestJobId;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.nestJobId = null;
            this.nbticket = null;
        }

        /**
         * When server_handle is null, the blocking path returns -12 and that value is what the
         * ticket receives.
         */
        public void run() {
            int result = 0;

            if (this.trpc_use_backwards == 0) {
                result = outer.trpc_blocking_NESTING_stop_nest(
                        this.server_handle,
                        this.nestJobId,
                        this.nbticket);
            } else {
                result = (new BridgeNESTING()).stop_nest(
                        this.server_handle,
                        this.nestJobId,
                        this.nbticket);
            }

            if (this.nbticket != null) {
                this.nbticket.finished(result);
            }
            this.free();
        }
    }

    /**
     * Same dispatch as start_nest. A caller without a ticket gets the result directly, and a
     * caller with a ticket gets 0 now and the result through the ticket.
     */
    public int stop_nest(
            HarmonyServerHandle server_handle,
            byte[] nestJobId,
            HarmonyNBTicket nbticket) {
        int result = 0;
        int trpc_use_backwards = 0;
        int trpc_try_plus_call = 0;
        int trpc_backouts = 0;
        int trpc_backouts_left = 0;

        if ((server_handle != null) && server_handle.backwards) {
            trpc_use_backwards = 1;
        }

        if (trpc_try_plus_call == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    result = (new BridgeNESTING()).stop_nest(
                            server_handle,
                            nestJobId,
                            nbticket);
                } else {
                    // No ticket given: run on a worker thread and wait for it to finish
                    HarmonyNBTicket new_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_NESTING_stop_nest trpc_thread = new trpc_nonblocking_NESTING_stop_nest(
                            this,
                            server_handle,
                            nestJobId,
                            new_ticket,
                            trpc_use_backwards);

                    // The private ticket exists only for this wait. The value returned is the
                    // worker's result as stored in the ticket's response.
                    trpc_thread.start();
                    new_ticket.block();
                    new_ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_state = new int[1];
                    int[] trpc_response = new int[1];
                    new_ticket.check_progress(trpc_progress, trpc_state, trpc_response);
                    new_ticket = null;
                    result = trpc_response[0];
                }
            } else {
                HarmonyNBTicket new_ticket;
                result = 0;
                new_ticket = nbticket;
                // The caller's ticket receives this handle before the worker is queued with
                // addFunction.
                new_ticket.server_handle = server_handle;
                trpc_nonblocking_NESTING_stop_nest trpc_thread = new trpc_nonblocking_NESTING_stop_nest(
                        this,
                        server_handle,
                        nestJobId,
                        new_ticket,
                        trpc_use_backwards);
                server_handle.addFunction(trpc_thread);
                trpc_thread = null;
                new_ticket = null;
            }
        }

        return result;
    }

    /**
     * Same request and reply scheme as stop_nest, with an extra presence byte for the
     * nestIsRunning output argument. When the server sends a value and the caller passed an array,
     * the value is written into nestIsRunning[0].
     */
    public int trpc_blocking_NESTING_is_nest_running(
            HarmonyServerHandle server_handle,
            byte[] nestJobId,
            short[] nestIsRunning,
            HarmonyNBTicket nbticket) {
        int result = 0;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] query = null;
        byte[] result_array = null;
        int status = 0;
        int marshall_flags = 16;
        int abort = 0;
        int trpc_cache_fingerprint_true_length;
        HarmonyServerHandle trpc_temp_server_handle;
        String trpc_no_such_function = "c0c989eab85fbcc5b21ea5dd8cb309ff";
        String trpc_fingerprint = "bc063daa23063a8e77ccfd7394332c8b";

        if (server_handle == null) {
            return -12;
        }

        trpc_temp_server_handle = server_handle;
        // Look up the server's fingerprint for this function once and cache it
        if (this.trpc_blocking_NESTING_is_nest_running_fingerprint == -1) {
            this.trpc_blocking_NESTING_is_nest_running_fingerprint = server_handle.trpc_client_fingerprint_lookup(
                    trpc_no_such_function,
                    trpc_fingerprint);
        }
        if (this.trpc_blocking_NESTING_is_nest_running_fingerprint == 0) {
            return -99;
        }
        if (this.trpc_blocking_NESTING_is_nest_running_fingerprint == -2) {
            this.trpc_blocking_NESTING_is_nest_running_fingerprint = -1;
        }

        synchronized (server_handle.fish_state_mutex) {
            long trpc_current_fish_state = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // Size is one byte for the nestIsRunning marker, one for the nestJobId marker, and
            // bytestrlen + 1 for the id string when present. For a 4-byte id this gives 1 + 1 + 5
            // = 7 bytes.
            input_length += 0;
            input_length++;
            if (nestJobId != null) {
                input_length += 0;

                input_length += (EFRPCUtility.bytestrlen(nestJobId) + 1);

                trpc_cache_fingerprint_true_length = 0;
            }
            input_length++;
            input_length += 0;

            if (input_length > 0) {
                query = new byte[input_length];
            }

            // Presence marker for the output argument
            if (nestIsRunning == null) {
                query[input_index++] = 0;
            } else {
                query[input_index++] = 0x10;
            }
            if (nestJobId == null) {
                query[input_index++] = 0;
            } else {
                query[input_index++] = 0x10;
                int trpc_next_string_limit = 0;
                trpc_next_string_limit = EFRPCUtility.bytestrlen(nestJobId);
                System.arraycopy(nestJobId, 0, query, input_index, trpc_next_string_limit);
                if ((trpc_version >= 10) && (encrypt == 1)) {
                    query[input_index + trpc_next_string_limit] = 0;
                    for (int trpc_next_string = input_index; trpc_next_string < (input_index + trpc_next_string_limit + 1); trpc_next_string++) {
                        query[trpc_next_string] = EFRPCUtility.encryptByte(query[trpc_next_string], server_handle);
                    }
                    input_index += (trpc_next_string_limit + 1);
                } else {
                    input_index += trpc_next_string_limit;
                    query[input_index++] = 0;
                }
                trpc_next_string_limit = 0;
            }
            if (input_index != input_length) {
                System.err.println("NESTING_is_nest_running: ERROR: input_index "
                        + input_index + " != input_length " + input_length);
            }

            int[] trpc_query_status = new int[1];

            trpc_query_status[0] = 0;
            if (abort != 0) {
                trpc_query_status[0] = -89;
                result_array = null;
            }
            if (server_handle.m_socket == null) {
                trpc_query_status[0] = -88;
                result_array = null;
            }

            if (trpc_query_status[0] == 0) {
                if (this.trpc_blocking_NESTING_is_nest_running_fingerprint == 1) {
                    result_array = server_handle.m_socket.trpc_call("NESTING_is_nest_running", query,
                            trpc_query_status, trpc_version,
                            1,
                            7,
                            server_handle.timeout, 0,
                            trpc_current_fish_state,
                            "match",
                            nbticket);
                } else {
                    result_array = server_handle.m_socket.trpc_call("NESTING_is_nest_running", query,
                            trpc_query_status, trpc_version,
                            1,
                            7,
                            server_handle.timeout, 0,
                            trpc_current_fish_state,
                            trpc_fingerprint,
                            nbticket);
                }
            }

            if (result_array != null) {
                output_length = result_array.length;
            } else if (trpc_query_status[0] >= 0) {
                trpc_query_status[0] = -1030;
            }

            // Map transport status codes to function result codes
            if (trpc_query_status[0] < 0) {
                status = trpc_query_status[0];
                output_length = status;
                if (status == -2) {
                    result = -2;
                } else if (status == -4) {
                    result = -99;
                } else if (status == -90) {
                    result = -102;
                } else if (status == -1027) {
                    result = -103;
                } else if (status == -1030) {
                    result = -10;
                } else if (status == -1035) {
                    result = -60;
                } else if (status == -89) {
                    result = -41;
                } else if (status == -88) {
                    result = -12;
                } else if (status == -87) {
                    result = -24;
                } else {
                    result = -100;
                }
            }

            // Reply layout is a 4-byte result, a presence byte, and then a 2-byte value only when
            // the presence byte is nonzero. That makes the reply 7 bytes with a value and 5 bytes
            // without one.
            if (output_length >= 0) {
                result = EFRPCUtility.bufferToint32(result_array, output_index, trpc_version, server_handle,
                        encrypt);
                output_index += 4;
                if (nestIsRunning != null) {
                    if (result_array[output_index++] == 0) {
                        nestIsRunning = null;
                    } else {
                        nestIsRunning[0] = EFRPCUtility.bufferToint16(result_array, output_index,
                                trpc_version, server_handle, encrypt);
                        output_index += 2;
                    }
                } else {
                    // When the caller passed no array, a value sent by the server is still skipped
                    // over so that the length check below does not fail.
                    if (result_array[output_index++] != 0) {
                        output_index += 2;
                    }
                }

                if (output_index != output_length) {
                    System.err.println("NESTING_is_nest_running: ERROR: output_index "
                            + output_index + " != output_length " + output_length);
                    result = -3;
                }
            }
        }

        return result;
    }

    private int trpc_blocking_NESTING_is_nest_running_fingerprint = -1;

    /**
     * Worker thread for is_nest_running. It keeps the caller's nestIsRunning array and writes the
     * decoded value into it from the worker thread.
     */
    public static class trpc_nonblocking_NESTING_is_nest_running extends Thread {
        HarmonyServerHandle server_handle;
        byte[] nestJobId;
        int nestJobId_is_null;
        short[] nestIsRunning;
        int nestIsRunning_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyNESTING outer;

        public trpc_nonblocking_NESTING_is_nest_running(
                HarmonyNESTING parent,
                HarmonyServerHandle server_handle,
                byte[] nestJobId,
                short[] nestIsRunning,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_NESTING_is_nest_running_thread");
            this.outer = parent;
            this.nestJobId_is_null = 0;
            this.nestIsRunning_is_null = 0;
            this.server_handle = server_handle;
            this.nestJobId = nestJobId;
            this.nestIsRunning = nestIsRunning;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.nestJobId = null;
            this.nbticket = null;
        }

        /**
         * The caller sees nestIsRunning[0] updated by the time the ticket is signalled, because
         * finished is called only after the call returns.
         */
        public void run() {
            int result = 0;

            if (this.trpc_use_backwards == 0) {
                result = outer.trpc_blocking_NESTING_is_nest_running(
                        this.server_handle,
                        this.nestJobId,
                        this.nestIsRunning,
                        this.nbticket);
            } else {
                result = (new BridgeNESTING()).is_nest_running(
                        this.server_handle,
                        this.nestJobId,
                        this.nestIsRunning,
                        this.nbticket);
            }

            if (this.nbticket != null) {
                this.nbticket.finished(result);
            }
            this.free();
        }
    }

    /**
     * Same dispatch as start_nest, and nestIsRunning is passed through on every path. In the
     * ticket path, the array may be written after this method has returned 0.
     */
    public int is_nest_running(
            HarmonyServerHandle server_handle,
            byte[] nestJobId,
            short[] nestIsRunning,
            HarmonyNBTicket nbticket) {
        int result = 0;
        int trpc_use_backwards = 0;
        int trpc_try_plus_call = 0;
        int trpc_backouts = 0;
        int trpc_backouts_left = 0;

        if ((server_handle != null) && server_handle.backwards) {
            trpc_use_backwards = 1;
        }

        if (trpc_try_plus_call == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    result = (new BridgeNESTING()).is_nest_running(
                            server_handle,
                            nestJobId,
                            nestIsRunning,
                            nbticket);
                } else {
                    // No ticket given: run on a worker thread and wait for it to finish
                    HarmonyNBTicket new_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_NESTING_is_nest_running trpc_thread = new trpc_nonblocking_NESTING_is_nest_running(
                            this,
                            server_handle,
                            nestJobId,
                            nestIsRunning,
                            new_ticket,
                            trpc_use_backwards);

                    // Because this thread blocks until finished is called, nestIsRunning[0] is
                    // already written when the result is returned.
                    trpc_thread.start();
                    new_ticket.block();
                    new_ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_state = new int[1];
                    int[] trpc_response = new int[1];
                    new_ticket.check_progress(trpc_progress, trpc_state, trpc_response);
                    new_ticket = null;
                    result = trpc_response[0];
                }
            } else {
                HarmonyNBTicket new_ticket;
                result = 0;
                new_ticket = nbticket;
                new_ticket.server_handle = server_handle;
                trpc_nonblocking_NESTING_is_nest_running trpc_thread = new trpc_nonblocking_NESTING_is_nest_running(
                        this,
                        server_handle,
                        nestJobId,
                        nestIsRunning,
                        new_ticket,
                        trpc_use_backwards);
                server_handle.addFunction(trpc_thread);
                trpc_thread = null;
                new_ticket = null;
            }
        }

        return result;
    }

}
