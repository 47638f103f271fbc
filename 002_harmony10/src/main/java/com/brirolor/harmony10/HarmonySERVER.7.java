package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER{
    public int trpc_blocking_SERVER_setSystemDate(HarmonyServerHandle _server_handle, int month, int day, int year, HarmonyNBTicket nbticket) {
        int input_length = 0;
        // Every int on the wire takes this many bytes, and each write and read advances the index
        // by this amount.
        int sizeofint_on_client = 4;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte input_data[] = null;
        byte output_data[] = null;
        int return_value = 0;
        int ps_translated_return_value = 0;
        HarmonyServerHandle server_handle = _server_handle;

        // If this fingerprint is unknown, see if server can report it
        final String trpc_build_id_current = "3238263f3db6979a8bbd4908e2e37cb7";
        final String trpc_build_id_previous = "2511b87d0ae03245f40c9fdd0e99854c";
        if(trpc_blocking_SERVER_setSystemDate_fingerprint == -1 && server_handle != null) {
            // The lookup is skipped when the handle is null, so the fingerprint stays -1 and the
            // null check below returns -12.
            trpc_blocking_SERVER_setSystemDate_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_build_id_current, trpc_build_id_previous);
        }

        if(trpc_blocking_SERVER_setSystemDate_fingerprint == 0) return -99;
        else if(trpc_blocking_SERVER_setSystemDate_fingerprint == -2) trpc_blocking_SERVER_setSystemDate_fingerprint = -1;

        // This check comes after the fingerprint test, so a cached 0 returns -99 even for a null
        // handle.
        if (_server_handle == null) return -12;
        // The fish counter is read and the call is sent while holding fish_state_mutex. No other
        // code locking the same mutex can run between the read and the send.
        synchronized(server_handle.fish_state_mutex) {
            long fish_initialization = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // Three ints of sizeofint_on_client bytes each give 12 bytes.
            input_length += sizeofint_on_client;
            input_length += sizeofint_on_client;
            input_length += sizeofint_on_client;
            input_length += 0;

            if (input_length > 0) {
                input_data = new byte[input_length];
            }

            // uint32*int32
            EFRPCUtility.int32ToBuffer(input_data, input_index, year, trpc_version, server_handle, encrypt);
            input_index += sizeofint_on_client;


            // uint32*int32
            EFRPCUtility.int32ToBuffer(input_data, input_index, day, trpc_version, server_handle, encrypt);
            input_index += sizeofint_on_client;


            // uint32*int32
            EFRPCUtility.int32ToBuffer(input_data, input_index, month, trpc_version, server_handle, encrypt);
            input_index += sizeofint_on_client;


            // A size mismatch is only logged, and the call is still sent.
            if (input_index != input_length) {
                System.err.println("SERVER_setSystemDate: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            boolean throw_error = false;
            int psdb_error = 0;
            int error[] = new int[1]; error[0] = psdb_error;

            if (throw_error) {error[0] = -89; output_data = null;}
            if (server_handle.m_socket == null){error[0] = -88; output_data = null;}

            // The call is only sent when no local error was recorded, so a missing socket returns
            // -12 without any I/O.
            if(error[0] == 0) {
                if(trpc_blocking_SERVER_setSystemDate_fingerprint == 1){
                    output_data=server_handle.m_socket.trpc_call("SERVER_setSystemDate",input_data,error,trpc_version,1,21,server_handle.timeout, 0, fish_initialization, "match", nbticket);
                }else{
                    // A fingerprint other than 1, including -1 after a -2 reset, sends the
                    // previous build id instead of "match".
                    output_data=server_handle.m_socket.trpc_call("SERVER_setSystemDate",input_data,error,trpc_version,1,21,server_handle.timeout, 0, fish_initialization, "2511b87d0ae03245f40c9fdd0e99854c", nbticket);
                }
            }

            // An empty reply with no transport error is recorded as -1030, which the switch below
            // maps to -10.
            if(output_data != null) {
                output_length = output_data.length;
            } else {
                if(error[0] >= 0) {
                    error[0] = -1030;
                }
            }

            if(error[0] < 0) {
                // Setting output_length to the negative error keeps the decode block below from
                // running, so ps_translated_return_value stays at the mapped code.
                output_length = error[0];
                // map transport errors to API error codes
                switch(error[0]) {
                    case -2: ps_translated_return_value = -2; break;
                    case -4: ps_translated_return_value = -99; break;
                    case -90: ps_translated_return_value = -102; break;
                    case -1027: ps_translated_return_value = -103; break;
                    case -1030: ps_translated_return_value = -10; break;
                    case -1035: ps_translated_return_value = -60; break;
                    case -89: ps_translated_return_value = -41; break;
                    case -88: ps_translated_return_value = -12; break;
                    case -87: ps_translated_return_value = -24; break;
                    default: ps_translated_return_value = -100; break;
                }
            }
            if(output_length >= 0) {
                //case: uint32*int32
                return_value = EFRPCUtility.bufferToint32(output_data, output_index, trpc_version,server_handle,encrypt);
                output_index += sizeofint_on_client;

                // The reply must be exactly one 4-byte int. Any other length returns -3 instead of
                // the decoded value.
                if (output_index != output_length) {
                    System.err.println("SERVER_setSystemDate: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ps_translated_return_value = -3;
                } else {
                    ps_translated_return_value = return_value;
                }
            }
        }
        return ps_translated_return_value;
    }
    /**
     * This is kept per instance, so one lookup serves every later call on this object. Its values
     * are -1 for unknown, 0 for refuse, 1 for sending "match", and anything else for sending the
     * previous build id.
     */
    private int trpc_blocking_SERVER_setSystemDate_fingerprint = -1;
    //FUNCTION NONBLOCKING TREE----------------------------------------------------------------------------------------------------------

    public static class trpc_nonblocking_SERVER_setSystemDate extends Thread {
        HarmonyServerHandle server_handle;
        int month;
        int day;
        int year;
        HarmonyNBTicket nbticket;

        int trpc_use_backwards;
        private final HarmonySERVER server;

        public trpc_nonblocking_SERVER_setSystemDate(HarmonySERVER server, HarmonyServerHandle _server_handle, int month, int day, int year, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_setSystemDate_thread");
            this.server = server;
            server_handle = (_server_handle);
            this.month = month;
            this.day = day;
            this.year = year;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        /**
         * After run, the handle and ticket are released so the finished thread object holds
         * neither.
         */
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int return_value = 0;

            // 0 selects the RPC path, and any other value calls the bridge directly.
            if(trpc_use_backwards == 0){
                return_value = server.trpc_blocking_SERVER_setSystemDate(server_handle, month,day,year,nbticket);
            }else{
                // directly calls the java interface
                return_value = new BridgeSERVER().setSystemDate(server_handle, month,day,year,nbticket);
            }

            // The ticket is only told the result when one was supplied, so a thread built without
            // a ticket just discards it.
            if(nbticket != null) {
                nbticket.finished(return_value);
            }

            // free runs only after finished, so the ticket is still reachable while the result is
            // reported.
            free();
        }
    }

    /**
     * There are three paths. With no ticket and a backwards handle, the bridge is called directly.
     * With no ticket otherwise, a worker thread runs and this method waits for its result. With a
     * caller ticket, the work is queued on the handle and 0 is returned at once, with the real
     * result delivered to the ticket.
     */
    public int setSystemDate(HarmonyServerHandle server_handle, int month, int day, int year, HarmonyNBTicket nbticket) {
        int return_value = 0;
        boolean use_backwards = false;
        boolean use_bridge = false;

        if(server_handle != null && server_handle.backwards) use_backwards = true;

        if(use_bridge == false) {
            if(nbticket == null) {
                if(use_backwards) {
                    return_value = new BridgeSERVER().setSystemDate(server_handle, month,day,year,nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_SERVER_setSystemDate(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0))).start();

                    // Once block returns, the result is taken from the ticket's error slot and not
                    // from the worker thread itself.
                    nbticket.block();
                    nbticket.cancel();

                    HarmonyServerHandle server_handle_out[] = null;
                    double ticket_fraction_complete[] = new double[1];
                    int server_fraction_complete[] = new int[1];
                    int error[] = new int[1];
                    nbticket.check_progress(ticket_fraction_complete, server_fraction_complete, error);
                    return_value = error[0];

                    nbticket = null;
                    server_handle_out = null;
                }
            } else {
                return_value = 0;
                // The ticket is tied to the handle before the work is queued with addFunction.
                // Unlike setSystemDate_4DY and getSystemDate_4DY, the work is not started on a new
                // thread here.
                nbticket.server_handle = server_handle;
                // server_handle is dereferenced here without the null check that the other paths
                // have.
                server_handle.addFunction(new trpc_nonblocking_SERVER_setSystemDate(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0)));
            }
        }
        return return_value;
    }

    //FUNCTION NONBLOCKING TREE----------------------------------------------------------------------------------------------------------

    public static class trpc_nonblocking_SERVER_getSystemDate_4DY extends Thread {
        HarmonyServerHandle server_handle;
        int[] month;
        int month_is_null;
        int[] day;
        int day_is_null;
        int[] year;
        int year_is_null;
        HarmonyNBTicket nbticket;

        int trpc_use_backwards;
        private final HarmonySERVER server;

        public trpc_nonblocking_SERVER_getSystemDate_4DY(HarmonySERVER server, HarmonyServerHandle _server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_getSystemDate_4DY_thread");
            this.server = server;
            month_is_null = 0;
            day_is_null = 0;
            year_is_null = 0;
            server_handle = (_server_handle);
            this.month = month;
            this.day = day;
            this.year = year;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int return_value = 0;

            if(trpc_use_backwards == 0){
                return_value = server.trpc_blocking_SERVER_getSystemDate_4DY(server_handle, month,day,year,nbticket);
            }else{
                // directly calls the java interface
                return_value = new BridgeSERVER().getSystemDate_4DY(server_handle, month,day,year,nbticket);
            }

            if(nbticket != null) {
                nbticket.finished(return_value);
            }

            free();
        }
    }

    /**
     * month, day and year are arrays for results. The worker thread keeps these same arrays, so
     * the caller reads the values from them after the ticket finishes.
     */
    public int getSystemDate_4DY(HarmonyServerHandle server_handle, int[] month, int[] day, int[] year, HarmonyNBTicket nbticket) {
        int return_value = 0;
        boolean use_backwards = false;
        boolean use_bridge = false;

        if(server_handle != null && server_handle.backwards) use_backwards = true;

        if(use_bridge == false) {
            if(nbticket == null) {
                if(use_backwards) {
                    return_value = new BridgeSERVER().getSystemDate_4DY(server_handle, month,day,year,nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_SERVER_getSystemDate_4DY(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0))).start();

                    nbticket.block();
                    nbticket.cancel();

                    HarmonyServerHandle server_handle_out[] = null;
                    double ticket_fraction_complete[] = new double[1];
                    int server_fraction_complete[] = new int[1];
                    int error[] = new int[1];
                    nbticket.check_progress(ticket_fraction_complete, server_fraction_complete, error);
                    return_value = error[0];

                    nbticket = null;
                    server_handle_out = null;
                }
            } else {
                return_value = 0;
                // Unlike setSystemDate and getSystemTime, this path starts its own thread instead
                // of queuing on the handle.
                nbticket.server_handle = server_handle;
                (new trpc_nonblocking_SERVER_getSystemDate_4DY(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0))).start();
            }
        }
        return return_value;
    }

    //FUNCTION NONBLOCKING TREE----------------------------------------------------------------------------------------------------------

    public static class trpc_nonblocking_SERVER_setSystemDate_4DY extends Thread {
        HarmonyServerHandle server_handle;
        int month;
        int day;
        int year;
        HarmonyNBTicket nbticket;

        int trpc_use_backwards;
        private final HarmonySERVER server;

        public trpc_nonblocking_SERVER_setSystemDate_4DY(HarmonySERVER server, HarmonyServerHandle _server_handle, int month, int day, int year, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_setSystemDate_4DY_thread");
            this.server = server;
            server_handle = (_server_handle);
            this.month = month;
            this.day = day;
            this.year = year;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int return_value = 0;

            if(trpc_use_backwards == 0){
                return_value = server.trpc_blocking_SERVER_setSystemDate_4DY(server_handle, month,day,year,nbticket);
            }else{
                // directly calls the java interface
                return_value = new BridgeSERVER().setSystemDate_4DY(server_handle, month,day,year,nbticket);
            }

            if(nbticket != null) {
                nbticket.finished(return_value);
            }

            free();
        }
    }

    public int setSystemDate_4DY(HarmonyServerHandle server_handle, int month, int day, int year, HarmonyNBTicket nbticket) {
        int return_value = 0;
        boolean use_backwards = false;
        boolean use_bridge = false;

        if(server_handle != null && server_handle.backwards) use_backwards = true;

        if(use_bridge == false) {
            if(nbticket == null) {
                if(use_backwards) {
                    return_value = new BridgeSERVER().setSystemDate_4DY(server_handle, month,day,year,nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_SERVER_setSystemDate_4DY(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0))).start();

                    nbticket.block();
                    nbticket.cancel();

                    HarmonyServerHandle server_handle_out[] = null;
                    double ticket_fraction_complete[] = new double[1];
                    int server_fraction_complete[] = new int[1];
                    int error[] = new int[1];
                    nbticket.check_progress(ticket_fraction_complete, server_fraction_complete, error);
                    return_value = error[0];

                    nbticket = null;
                    server_handle_out = null;
                }
            } else {
                return_value = 0;
                // A thread is started directly here, the same as in getSystemDate_4DY, not queued
                // with addFunction.
                nbticket.server_handle = server_handle;
                (new trpc_nonblocking_SERVER_setSystemDate_4DY(this, server_handle, month,day,year,nbticket,(use_backwards ?1:0))).start();
            }
        }
        return return_value;
    }

    /**
     * Each output array is sent as one presence byte, minute before hour. A null array writes 0
     * and sets throw_error. That turns into -89 and then a return of -41, and no call is sent.
     */
    public int trpc_blocking_SERVER_getSystemTime(HarmonyServerHandle _server_handle, int[] hour, int[] minute, HarmonyNBTicket nbticket) {
        int input_length = 0;
        int sizeofint_on_client = 4;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte input_data[] = null;
        byte output_data[] = null;
        int return_value = 0;
        int ps_translated_return_value = 0;
        boolean throw_error = false;
        HarmonyServerHandle server_handle = _server_handle;

        // If this fingerprint is unknown, see if server can report it
        final String trpc_build_id_current = "5a016c21a37decf3a683b5550af1d74e";
        final String trpc_build_id_previous = "dfbc09385713a6d2a38487545f1e82df";
        if(trpc_blocking_SERVER_getSystemTime_fingerprint == -1 && server_handle != null) {
            trpc_blocking_SERVER_getSystemTime_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_build_id_current, trpc_build_id_previous);
        }

        if(trpc_blocking_SERVER_getSystemTime_fingerprint == 0) return -99;
        else if(trpc_blocking_SERVER_getSystemTime_fingerprint == -2) trpc_blocking_SERVER_getSystemTime_fingerprint = -1;

        if (_server_handle == null) return -12;
        synchronized(server_handle.fish_state_mutex) {
            long fish_initialization = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // One presence byte per output array gives 2 bytes.
            input_length += 1;
            input_length += 1;
            input_length += 0;

            if (input_length > 0) {
                input_data = new byte[input_length];
            }

            // uint32*int32
            if(minute == null){
                throw_error = true;
                input_data[input_index++] = '\0';
            }else{
                input_data[input_index++] = '\20';
            }


            // uint32*int32
            if(hour == null){
                throw_error = true;
                input_data[input_index++] = '\0';
            }else{
                input_data[input_index++] = '\20';
            }


            if (input_index != input_length) {
                System.err.println("SERVER_getSystemTime: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            int psdb_error = 0;
            int error[] = new int[1]; error[0] = psdb_error;

            if (throw_error) {error[0] = -89; output_data = null;}
            if (server_handle.m_socket == null){error[0] = -88; output_data = null;}

            if(error[0] == 0) {
                if(trpc_blocking_SERVER_getSystemTime_fingerprint == 1){
                    output_data=server_handle.m_socket.trpc_call("SERVER_getSystemTime",input_data,error,trpc_version,1,21,server_handle.timeout, 0, fish_initialization, "match", nbticket);
                }else{
                    output_data=server_handle.m_socket.trpc_call("SERVER_getSystemTime",input_data,error,trpc_version,1,21,server_handle.timeout, 0, fish_initialization, "dfbc09385713a6d2a38487545f1e82df", nbticket);
                }
            }

            if(output_data != null) {
                output_length = output_data.length;
            } else {
                if(error[0] >= 0) {
                    error[0] = -1030;
                }
            }

            if(error[0] < 0) {
                output_length = error[0];
                // map transport errors to API error codes
                switch(error[0]) {
                    case -2: ps_translated_return_value = -2; break;
                    case -4: ps_translated_return_value = -99; break;
                    case -90: ps_translated_return_value = -102; break;
                    case -1027: ps_translated_return_value = -103; break;
                    case -1030: ps_translated_return_value = -10; break;
                    case -1035: ps_translated_return_value = -60; break;
                    case -89: ps_translated_return_value = -41; break;
                    case -88: ps_translated_return_value = -12; break;
                    case -87: ps_translated_return_value = -24; break;
                    default: ps_translated_return_value = -100; break;
                }
            }
            // The reply is a 4-byte return value, then for each output a flag byte, followed by a
            // 4-byte int when the flag is nonzero. With both values present that is 4 + 1 + 4 + 1
            // + 4 = 14 bytes.
            if(output_length >= 0) {
                //case: uint32*int32
                return_value = EFRPCUtility.bufferToint32(output_data, output_index, trpc_version,server_handle,encrypt);
                output_index += sizeofint_on_client;

                if(minute != null) {
                    if(output_data[output_index++] == 0) {
                        // This only clears the local reference. The caller's array keeps whatever
                        // it held before.
                        minute = null;
                    } else {
                        minute[0] = EFRPCUtility.bufferToint32(output_data, output_index, trpc_version,server_handle,encrypt);
                        output_index += sizeofint_on_client;
                    }
                } else {
                    if(output_data[output_index++] != 0) {
                        output_index += sizeofint_on_client;
                    }
                }

                if(hour != null) {
                    if(output_data[output_index++] == 0) {
                        hour = null;
                    } else {
                        hour[0] = EFRPCUtility.bufferToint32(output_data, output_index, trpc_version,server_handle,encrypt);
                        output_index += sizeofint_on_client;
                    }
                } else {
                    if(output_data[output_index++] != 0) {
                        output_index += sizeofint_on_client;
                    }
                }

                // A length mismatch returns -3, but minute[0] and hour[0] may already have been
                // overwritten by then.
                if (output_index != output_length) {
                    System.err.println("SERVER_getSystemTime: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ps_translated_return_value = -3;
                } else {
                    ps_translated_return_value = return_value;
                }
            }
        }
        return ps_translated_return_value;
    }
    private int trpc_blocking_SERVER_getSystemTime_fingerprint = -1;
    //FUNCTION NONBLOCKING TREE----------------------------------------------------------------------------------------------------------

    public static class trpc_nonblocking_SERVER_getSystemTime extends Thread {
        HarmonyServerHandle server_handle;
        int[] hour;
        int hour_is_null;
        int[] minute;
        int minute_is_null;
        HarmonyNBTicket nbticket;

        int trpc_use_backwards;
        private final HarmonySERVER server;

        public trpc_nonblocking_SERVER_getSystemTime(HarmonySERVER server, HarmonyServerHandle _server_handle, int[] hour, int[] minute, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SERVER_getSystemTime_thread");
            this.server = server;
            hour_is_null = 0;
            minute_is_null = 0;
            server_handle = (_server_handle);
            this.hour = hour;
            this.minute = minute;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        public void run() {
            int return_value = 0;

            if(trpc_use_backwards == 0){
                return_value = server.trpc_blocking_SERVER_getSystemTime(server_handle, hour,minute,nbticket);
            }else{
                // directly calls the java interface
                return_value = new BridgeSERVER().getSystemTime(server_handle, hour,minute,nbticket);
            }

            if(nbticket != null) {
                nbticket.finished(return_value);
            }

            free();
        }
    }

    /**
     * This follows the same three paths as setSystemDate. With a caller ticket it returns 0 at
     * once, and hour and minute are filled in only when the queued work runs.
     */
    public int getSystemTime(HarmonyServerHandle server_handle, int[] hour, int[] minute, HarmonyNBTicket nbticket) {
        int return_value = 0;
        boolean use_backwards = false;
        boolean use_bridge = false;

        if(server_handle != null && server_handle.backwards) use_backwards = true;

        if(use_bridge == false) {
            if(nbticket == null) {
                if(use_backwards) {
                    return_value = new BridgeSERVER().getSystemTime(server_handle, hour,minute,nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_SERVER_getSystemTime(this, server_handle, hour,minute,nbticket,(use_backwards ?1:0))).start();

                    nbticket.block();
                    nbticket.cancel();

                    HarmonyServerHandle server_handle_out[] = null;
                    double ticket_fraction_complete[] = new double[1];
                    int server_fraction_complete[] = new int[1];
                    int error[] = new int[1];
                    nbticket.check_progress(ticket_fraction_complete, server_fraction_complete, error);
                    return_value = error[0];

                    nbticket = null;
                    server_handle_out = null;
                }
            } else {
                return_value = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_SERVER_getSystemTime(this, server_handle, hour,minute,nbticket,(use_backwards ?1:0)));
            }
        }
        return return_value;
    }
}
