package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client calls for the server's system date and time. Each public method picks the bridge path
 * when the handle is marked backwards and the direct call otherwise. It runs blocking when no
 * ticket is given and in the background when one is.
 */
public class HarmonySERVER {

    /**
     * With a null ticket this returns the call's result. With a ticket it returns 0 at once, and
     * the real result reaches the caller through that ticket's finished().
     */
    public int setSystemDate(HarmonyServerHandle svr, int m, int d, int y, HarmonyNBTicket t) {
        int outcome = 0;
        int trpc_use_backwards = 0;
        int client_FORCE_BACKWARDS = 0;

        if (svr != null && svr.backwards)
            trpc_use_backwards = 1;

        if (client_FORCE_BACKWARDS == 0) {
            if (t == null) {
                if (trpc_use_backwards != 0) {
                    // A backwards handle with no ticket runs the bridge call on the caller's own
                    // thread, so no worker thread is created.
                    outcome = new BridgeSERVER().setSystemDate(svr, m, d, y, t);
                } else {
                    // Blocking direct path: the call runs on a worker thread that reports to a
                    // private ticket, and this thread waits on that ticket.
                    HarmonyNBTicket complete_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_setSystemDate nb_call = new trpc_nonblocking_SERVER_setSystemDate(this, svr, m, d, y, complete_ticket, trpc_use_backwards);
                    nb_call.start();

                    // block() must return before the ticket is cancelled and read. Reading earlier
                    // would not reflect the worker's result.
                    complete_ticket.block();
                    complete_ticket.cancel();
                    double[] p = new double[1];
                    int[] progress_max64 = new int[1];
                    int[] progress_min64 = new int[1];
                    complete_ticket.check_progress(p, progress_max64, progress_min64);
                    nb_call = null;
                    // The worker's outcome is taken from the last array filled by check_progress,
                    // not from its first two.
                    outcome = progress_min64[0];
                }
            } else {
                // Ticket path: the handle is stored on the caller's ticket before the worker is
                // handed to the handle. The 0 returned here says nothing about the call's success.
                outcome = 0;
                t.server_handle = svr;
                trpc_nonblocking_SERVER_setSystemDate nb_function = new trpc_nonblocking_SERVER_setSystemDate(this, svr, m, d, y, t, trpc_use_backwards);
                svr.addFunction(nb_function);
                nb_function = null;
            }
        }

        return outcome;
    }

    /**
     * Worker thread that carries one getSystemDate_4DY call. The month, day and year arrays are
     * the caller's own arrays, not copies.
     */
    public static class trpc_nonblocking_SERVER_getSystemDate_4DY extends Thread {
        HarmonyServerHandle server_handle;
        int[] month;
        int[] day;
        int[] year;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER parent;

        public trpc_nonblocking_SERVER_getSystemDate_4DY(HarmonySERVER server, HarmonyServerHandle svr, int[] m, int[] d, int[] y,
                HarmonyNBTicket t, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_getSystemDate_4DY_thread");
            parent = server;
            server_handle = svr;
            month = m;
            day = d;
            year = y;
            nbticket = t;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops the handle and ticket once the call has reported, so a lingering reference to this
         * thread does not keep them reachable.
         */
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int outcome = 0;

            if (trpc_use_backwards == 0) {
                outcome = parent.trpc_blocking_SERVER_getSystemDate_4DY(server_handle, month, day, year, nbticket);
            } else {
                outcome = new BridgeSERVER().getSystemDate_4DY(server_handle, month, day, year, nbticket);
            }

            // The null check lets the worker run without a ticket. In that case nothing receives
            // the outcome.
            if (nbticket != null) {
                nbticket.finished(outcome);
            }

            // Cleared only after finished() has run, so the ticket is still set when the outcome
            // is reported.
            free();
        }
    }

    public int getSystemDate_4DY(HarmonyServerHandle svr, int[] m, int[] d, int[] y, HarmonyNBTicket t) {
        int outcome = 0;
        int trpc_use_backwards = 0;
        int client_FORCE_BACKWARDS = 0;

        if (svr != null && svr.backwards)
            trpc_use_backwards = 1;

        if (client_FORCE_BACKWARDS == 0) {
            if (t == null) {
                if (trpc_use_backwards != 0) {
                    outcome = new BridgeSERVER().getSystemDate_4DY(svr, m, d, y, t);
                } else {
                    HarmonyNBTicket complete_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_getSystemDate_4DY nb_call = new trpc_nonblocking_SERVER_getSystemDate_4DY(this, svr, m, d, y, complete_ticket, trpc_use_backwards);
                    nb_call.start();
                    complete_ticket.block();
                    complete_ticket.cancel();
                    double[] p = new double[1];
                    int[] progress_max64 = new int[1];
                    int[] progress_min64 = new int[1];
                    complete_ticket.check_progress(p, progress_max64, progress_min64);

                    nb_call = null;
                    outcome = progress_min64[0];
                }
            } else {
                outcome = 0;
                t.server_handle = svr;
                trpc_nonblocking_SERVER_getSystemDate_4DY nb_function
                    = new trpc_nonblocking_SERVER_getSystemDate_4DY(this, svr, m, d, y, t, trpc_use_backwards);
                // Unlike setSystemDate and the time calls, the ticket path here starts the worker
                // thread directly instead of passing it to addFunction.
                nb_function.start();
                nb_function = null;
            }
        }

        return outcome;
    }

    /**
     * Worker thread that carries one setSystemDate_4DY call with plain int arguments.
     */
    public static class trpc_nonblocking_SERVER_setSystemDate_4DY extends Thread {
        HarmonyServerHandle server_handle;
        int month;
        int day;
        int year;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER parent;

        public trpc_nonblocking_SERVER_setSystemDate_4DY(HarmonySERVER server, HarmonyServerHandle svr, int m, int d, int y,
                HarmonyNBTicket t, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_setSystemDate_4DY_thread");
            parent = server;
            server_handle = svr;
            month = m;
            day = d;
            year = y;
            nbticket = t;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int outcome = 0;

            if (trpc_use_backwards == 0) {
                outcome = parent.trpc_blocking_SERVER_setSystemDate_4DY(server_handle, month, day, year, nbticket);
            } else {
                outcome = new BridgeSERVER().setSystemDate_4DY(server_handle, month, day, year, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(outcome);
            }

            free();
        }
    }

    public int setSystemDate_4DY(HarmonyServerHandle svr, int m, int d, int y, HarmonyNBTicket t) {
        int outcome = 0;
        int trpc_use_backwards = 0;
        int client_FORCE_BACKWARDS = 0;

        if (svr != null && svr.backwards)
            trpc_use_backwards = 1;

        if (client_FORCE_BACKWARDS == 0) {
            if (t == null) {
                if (trpc_use_backwards != 0) {
                    outcome = new BridgeSERVER().setSystemDate_4DY(svr, m, d, y, t);
                } else {
                    HarmonyNBTicket complete_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_setSystemDate_4DY nb_call
                            = new trpc_nonblocking_SERVER_setSystemDate_4DY(this, svr, m, d, y, complete_ticket, trpc_use_backwards);

                    nb_call.start();
                    complete_ticket.block();
                    complete_ticket.cancel();

                    double[] p = new double[1];
                    int[] progress_max64 = new int[1];
                    int[] progress_min64 = new int[1];
                    complete_ticket.check_progress(p, progress_max64, progress_min64);

                    nb_call = null;
                    outcome = progress_min64[0];
                }
            } else {
                outcome = 0;
                t.server_handle = svr;
                trpc_nonblocking_SERVER_setSystemDate_4DY nb_function = new trpc_nonblocking_SERVER_setSystemDate_4DY(this, svr, m, d, y, t, trpc_use_backwards);
                // The thread is started directly here as well, not handed to addFunction.
                nb_function.start();
                nb_function = null;
            }
        }

        return outcome;
    }

    /**
     * Direct call that fetches the server's hour and minute. Both arrays must be non-null, and on
     * success their first elements are overwritten. It returns the server's reply value, or a
     * negative client code when the call fails or the reply is malformed.
     */
    public int trpc_blocking_SERVER_getSystemTime(HarmonyServerHandle server_handle, int[] hour, int[] minute,
            HarmonyNBTicket nbticket) {
        int trpc_return = 0;
        int input_length = 0;
        byte[] input = null;
        int input_index = 0;
        final int SERVER_getSystemTime_CN_VERSION = 1;

        final int SERVER_getSystemTime_CN_PROGNUM = 17;
        int output_length = 0;
        byte[] output = null;
        int output_index = 0;
        final String SERVER_getSystemTime_NAME = "SERVER_getSystemTime";
        boolean argument_not_supplied = false;

        // The fingerprint is cached per instance. -1 means not looked up yet, 0 means rejected, 1
        // means matched, and -2 means look up again on the next call.
        if (trpc_blocking_SERVER_getSystemTime_fingerprint == -1) {
            trpc_blocking_SERVER_getSystemTime_fingerprint
                    = server_handle.trpc_client_fingerprint_lookup("5a016c21a37decf3a683b5550af1d74e",
                            "dfc738bf3f68a07b93a8eea00e15996f");
        }

        // Once the lookup yields 0, every later call returns -99 without contacting the server.
        if (trpc_blocking_SERVER_getSystemTime_fingerprint == 0) {
            return -99;
        }

        // This call still proceeds, sending the second lookup string. Resetting to -1 only makes
        // the next call repeat the lookup.
        if (trpc_blocking_SERVER_getSystemTime_fingerprint == -2) {
            trpc_blocking_SERVER_getSystemTime_fingerprint = -1;
        }

        if (server_handle == null) {
            return -12;
        }

        // The fish counter is read and the call is made under the handle's mutex, so calls on the
        // same handle run one at a time.
        synchronized (server_handle.fish_state_mutex) {
            final long client_fish_counter
                    = EFRPCUtility.getFishCounter(server_handle);
            int client_version = server_handle.trpc_version;

            int client_encrypt = server_handle.encrypt;
            boolean client_zero_terminator = server_handle.zero_terminator;

            // one presence flag byte per output argument
            input_length++;
            input_length++;

            if (input_length > 0) {
                input = new byte[input_length];
            }
            // One presence byte per output, minute first and then hour: 16 when the caller
            // supplied the array, 0 when it is null. The reply below is parsed in this same order.
            if (minute == null) {
                argument_not_supplied = true;
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
            }

            if (hour == null) {
                argument_not_supplied = true;
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
            }

            // A length mismatch is only logged, and the call still goes ahead.
            if (input_index != input_length) {
                System.err.println("SERVER_getSystemTime: ERROR: input_index " + input_index
                        + " != input_length " + input_length);
            }
            int[] trpc_call_status = new int[1];
            trpc_call_status[0] = 0;
            // A missing output array stops the call before it is sent and later maps to -41.
            if (argument_not_supplied) {
                trpc_call_status[0] = -89;
                output = null;
            }

            // This check runs after the one above and overwrites its status. With a null array and
            // no socket the result is -12, not -41.
            if (server_handle.m_socket == null) {
                trpc_call_status[0] = -88;
                output = null;
            }
            if (trpc_call_status[0] == 0) {
                // A matched fingerprint sends "match" in place of the second lookup string.
                if (trpc_blocking_SERVER_getSystemTime_fingerprint == 1) {
                    output = server_handle.m_socket.trpc_call(SERVER_getSystemTime_NAME,
                            input, trpc_call_status,
                            client_version,
                            SERVER_getSystemTime_CN_VERSION, SERVER_getSystemTime_CN_PROGNUM,
                            server_handle.timeout, 0,
                            client_fish_counter, "match", nbticket);
                } else {
                    output = server_handle.m_socket.trpc_call(SERVER_getSystemTime_NAME,
                            input, trpc_call_status, client_version,
                            SERVER_getSystemTime_CN_VERSION,
                            SERVER_getSystemTime_CN_PROGNUM,
                            server_handle.timeout, 0, client_fish_counter,
                            "dfc738bf3f68a07b93a8eea00e15996f", nbticket);
                }
            }
            // An empty reply with a non-negative status is treated as -1030, which maps to -10.
            if (output != null) {
                output_length = output.length;
            } else if ((trpc_call_status[0] >= 0)) {
                trpc_call_status[0] = -1030;
            }

            // map the transport status to the client error code
            if (trpc_call_status[0] < 0) {
                // A negative status also becomes output_length, so the decoding block below is
                // skipped. Any status not listed maps to -100.
                output_length = trpc_call_status[0];
                if (output_length == -2) {
                    trpc_return = -2;
                } else if (output_length == -4) {
                    trpc_return = -99;
                } else if (output_length == -90) {
                    trpc_return = -102;
                } else if (output_length == -1027) {
                    trpc_return = -103;
                } else if (output_length == -1030) {
                    trpc_return = -10;
                } else if (output_length == -1035) {
                    trpc_return = -60;
                } else if (output_length == -89) {
                    trpc_return = -41;
                } else if (output_length == -88) {
                    trpc_return = -12;
                } else if (output_length == -87) {
                    trpc_return = -24;
                } else {
                    trpc_return = -100;
                }
            }

            // Reply layout: a 4-byte return value, then for minute and for hour one flag byte
            // followed by 4 bytes when the flag is non-zero. With both values present the reply is
            // 4 + 5 + 5 = 14 bytes.
            if (output_length >= 0) {
                trpc_return = EFRPCUtility.bufferToint32(output, output_index,
                        client_version, server_handle, client_encrypt);
                output_index += 4;

                // A value sent for a null array is stepped over so the following field stays
                // aligned.
                if (minute == null) {
                    if ((output[output_index++]) != 0) {
                        output_index += 4;
                    }
                } else {
                    if ((output[output_index++]) != 0) {
                        minute[0] = EFRPCUtility.bufferToint32(output, output_index, client_version,
                                server_handle, client_encrypt);

                        output_index += 4;
                    }
                }

                if (hour == null) {
                    if ((output[output_index++]) != 0) {
                        output_index += 4;
                    }
                } else {
                    if ((output[output_index++]) != 0) {
                        hour[0] = EFRPCUtility.bufferToint32(output, output_index, client_version,
                                server_handle, client_encrypt);

                        output_index += 4;
                    }
                }

                // A reply longer or shorter than the fields parsed replaces the server's return
                // value with -3.
                if (output_index != output_length) {
                    System.err.println("SERVER_getSystemTime: ERROR: output_index "
                            + output_index + " != output_length " + output_length);
                    trpc_return = -3;
                }
            }
        }

        return trpc_return;
    }

    /**
     * Starts at -1 so the first call performs the fingerprint lookup.
     */
    private int trpc_blocking_SERVER_getSystemTime_fingerprint = -1;

    /**
     * Worker thread that carries one getSystemTime call. The hour and minute arrays are the
     * caller's, so the values written into them become visible to the caller.
     */
    public static class trpc_nonblocking_SERVER_getSystemTime extends Thread {
        HarmonyServerHandle server_handle;
        int[] hour;
        int[] minute;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER parent;

        public trpc_nonblocking_SERVER_getSystemTime(HarmonySERVER server, HarmonyServerHandle svr, int[] h, int[] m,
                HarmonyNBTicket t, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_getSystemTime_thread");
            parent = server;
            server_handle = svr;
            hour = h;
            minute = m;
            nbticket = t;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int outcome = 0;

            if (trpc_use_backwards == 0) {
                outcome = parent.trpc_blocking_SERVER_getSystemTime(server_handle, hour, minute, nbticket);
            } else {
                outcome = new BridgeSERVER().getSystemTime(server_handle, hour, minute, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(outcome);
            }

            free();
        }
    }

    /**
     * The arguments are ordered hour then minute, while the wire order is minute then hour.
     */
    public int getSystemTime(HarmonyServerHandle svr, int[] h, int[] m, HarmonyNBTicket t) {
        int outcome = 0;
        int trpc_use_backwards = 0;
        int client_FORCE_BACKWARDS = 0;

        if (svr != null && svr.backwards)
            trpc_use_backwards = 1;

        if (client_FORCE_BACKWARDS == 0) {
            if (t == null) {
                if (trpc_use_backwards != 0) {
                    outcome = new BridgeSERVER().getSystemTime(svr, h, m, t);
                } else {
                    HarmonyNBTicket complete_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_getSystemTime nb_call
                            = new trpc_nonblocking_SERVER_getSystemTime(this, svr, h, m, complete_ticket, trpc_use_backwards);
                    nb_call.start();
                    complete_ticket.block();
                    complete_ticket.cancel();

                    double[] p = new double[1];
                    int[] progress_max64 = new int[1];
                    int[] progress_min64 = new int[1];
                    complete_ticket.check_progress(p, progress_max64, progress_min64);

                    nb_call = null;
                    outcome = progress_min64[0];
                }
            } else {
                outcome = 0;
                t.server_handle = svr;
                trpc_nonblocking_SERVER_getSystemTime nb_function = new trpc_nonblocking_SERVER_getSystemTime(this, svr, h, m, t, trpc_use_backwards);
                // In the ticket path the worker is handed to the handle through addFunction rather
                // than started here.
                svr.addFunction(nb_function);
                nb_function = null;
            }
        }

        return outcome;
    }

    /**
     * Direct call that sets the server's time. It returns the server's 4-byte reply value or a
     * negative client code, following the same fingerprint, lock and status rules as the get call.
     */
    public int trpc_blocking_SERVER_setSystemTime(HarmonyServerHandle server_handle, int hour, int minute,
            HarmonyNBTicket nbticket) {
        int trpc_return = 0;
        int input_length = 0;
        byte[] input = null;
        int input_index = 0;
        final int SERVER_setSystemTime_CN_VERSION = 1;

        final int SERVER_setSystemTime_CN_PROGNUM = 17;
        int output_length = 0;
        byte[] output = null;
        int output_index = 0;
        final String SERVER_setSystemTime_NAME = "SERVER_setSystemTime";
        boolean argument_not_supplied = false;

        if (trpc_blocking_SERVER_setSystemTime_fingerprint == -1) {
            trpc_blocking_SERVER_setSystemTime_fingerprint
                    = server_handle.trpc_client_fingerprint_lookup("1d4860a1ca55a095666a38add8c63383",
                            "c7b1128b4efbbabffed34a61303f8e7f");
        }

        if (trpc_blocking_SERVER_setSystemTime_fingerprint == 0) {
            return -99;
        }

        if (trpc_blocking_SERVER_setSystemTime_fingerprint == -2) {
            trpc_blocking_SERVER_setSystemTime_fingerprint = -1;
        }

        if (server_handle == null) {
            return -12;
        }

        synchronized (server_handle.fish_state_mutex) {
            final long client_fish_counter
                    = EFRPCUtility.getFishCounter(server_handle);
            int client_version = server_handle.trpc_version;

            int client_encrypt = server_handle.encrypt;
            boolean client_zero_terminator = server_handle.zero_terminator;

            // two 32-bit input arguments
            input_length += 4;
            input_length += 4;

            if (input_length > 0) {
                input = new byte[input_length];
            }

            // The input is exactly 8 bytes: minute in the first 4 and hour in the next 4. This is
            // the reverse of the parameter order.
            EFRPCUtility.int32ToBuffer(input, input_index, minute, client_version,
                    server_handle, client_encrypt);
            input_index += 4;

            EFRPCUtility.int32ToBuffer(input, input_index, hour, client_version,
                    server_handle, client_encrypt);
            input_index += 4;

            if (input_index != input_length) {
                System.err.println("SERVER_setSystemTime: ERROR: input_index " + input_index
                        + " != input_length " + input_length);
            }
            int[] trpc_call_status = new int[1];
            trpc_call_status[0] = 0;
            if (argument_not_supplied) {
                trpc_call_status[0] = -89;
                output = null;
            }

            if (server_handle.m_socket == null) {
                trpc_call_status[0] = -88;
                output = null;
            }
            if (trpc_call_status[0] == 0) {
                if (trpc_blocking_SERVER_setSystemTime_fingerprint == 1) {
                    output = server_handle.m_socket.trpc_call(SERVER_setSystemTime_NAME,
                            input, trpc_call_status,
                            client_version,
                            SERVER_setSystemTime_CN_VERSION, SERVER_setSystemTime_CN_PROGNUM,
                            server_handle.timeout, 0,
                            client_fish_counter, "match", nbticket);
                } else {
                    output = server_handle.m_socket.trpc_call(SERVER_setSystemTime_NAME,
                            input, trpc_call_status, client_version,
                            SERVER_setSystemTime_CN_VERSION,
                            SERVER_setSystemTime_CN_PROGNUM,
                            server_handle.timeout, 0, client_fish_counter,
                            "c7b1128b4efbbabffed34a61303f8e7f", nbticket);
                }
            }
            if (output != null) {
                output_length = output.length;
            } else if ((trpc_call_status[0] >= 0)) {
                trpc_call_status[0] = -1030;
            }

            // map the transport status to the client error code
            if (trpc_call_status[0] < 0) {
                output_length = trpc_call_status[0];
                if (output_length == -2) {
                    trpc_return = -2;
                } else if (output_length == -4) {
                    trpc_return = -99;
                } else if (output_length == -90) {
                    trpc_return = -102;
                } else if (output_length == -1027) {
                    trpc_return = -103;
                } else if (output_length == -1030) {
                    trpc_return = -10;
                } else if (output_length == -1035) {
                    trpc_return = -60;
                } else if (output_length == -89) {
                    trpc_return = -41;
                } else if (output_length == -88) {
                    trpc_return = -12;
                } else if (output_length == -87) {
                    trpc_return = -24;
                } else {
                    trpc_return = -100;
                }
            }

            // A successful reply must be exactly 4 bytes. Any other length yields -3.
            if (output_length >= 0) {
                trpc_return = EFRPCUtility.bufferToint32(output, output_index,
                        client_version, server_handle, client_encrypt);
                output_index += 4;

                if (output_index != output_length) {
                    System.err.println("SERVER_setSystemTime: ERROR: output_index "
                            + output_index + " != output_length " + output_length);
                    trpc_return = -3;
                }
            }
        }

        return trpc_return;
    }

    private int trpc_blocking_SERVER_setSystemTime_fingerprint = -1;

    /**
     * Worker thread that carries one setSystemTime call with plain int arguments.
     */
    public static class trpc_nonblocking_SERVER_setSystemTime extends Thread {
        HarmonyServerHandle server_handle;
        int hour;
        int minute;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySERVER parent;

        public trpc_nonblocking_SERVER_setSystemTime(HarmonySERVER server, HarmonyServerHandle svr, int h, int m,
                HarmonyNBTicket t, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_setSystemTime_thread");
            parent = server;
            server_handle = svr;
            hour = h;
            minute = m;
            nbticket = t;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int outcome = 0;

            if (trpc_use_backwards == 0) {
                outcome = parent.trpc_blocking_SERVER_setSystemTime(server_handle, hour, minute, nbticket);
            } else {
                outcome = new BridgeSERVER().setSystemTime(server_handle, hour, minute, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(outcome);
            }

            free();
        }
    }

    public int setSystemTime(HarmonyServerHandle svr, int h, int m, HarmonyNBTicket t) {
        int outcome = 0;
        int trpc_use_backwards = 0;
        int client_FORCE_BACKWARDS = 0;

        if (svr != null && svr.backwards)
            trpc_use_backwards = 1;

        if (client_FORCE_BACKWARDS == 0) {
            if (t == null) {
                if (trpc_use_backwards != 0) {
                    outcome = new BridgeSERVER().setSystemTime(svr, h, m, t);
                } else {
                    HarmonyNBTicket complete_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_setSystemTime nb_call
                            = new trpc_nonblocking_SERVER_setSystemTime(this, svr, h, m, complete_ticket, trpc_use_backwards);
                    nb_call.start();
                    complete_ticket.block();
                    complete_ticket.cancel();

                    double[] p = new double[1];
                    int[] progress_max64 = new int[1];
                    int[] progress_min64 = new int[1];
                    complete_ticket.check_progress(p, progress_max64, progress_min64);

                    nb_call = null;
                    outcome = progress_min64[0];
                }
            } else {
                outcome = 0;
                t.server_handle = svr;
                trpc_nonblocking_SERVER_setSystemTime nb_function = new trpc_nonblocking_SERVER_setSystemTime(this, svr, h, m, t, trpc_use_backwards);
                // Like getSystemTime, this queues the worker on the handle instead of starting it.
                svr.addFunction(nb_function);
                nb_function = null;
            }
        }

        return outcome;
    }

}
