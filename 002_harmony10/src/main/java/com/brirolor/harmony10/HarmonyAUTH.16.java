package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client calls for the AUTH service. Each public method picks one of three paths: the bridge, a
 * worker thread the caller waits on, or a worker queued on the server handle.
 */
public class HarmonyAUTH {

    /**
     * Sends a request and decodes the reply into num_types[0] and types[0]. Returns the server's
     * rc, or a negative code from the status mapping below. The request is two presence bytes plus
     * a 4-byte secure handle, so input_length is 1 + 1 + 4 = 6.
     */
    public int trpc_blocking_AUTH_getAuthenticationTypes(HarmonySessionHandle handle, byte[][][] types, int[] num_types, HarmonyNBTicket nbticket) {
        int input_length = 0;
        int input_pos = 0;
        int output_length = 0;
        int output_pos = 0;
        byte[] input_buf = null;
        byte[] internal_output_buf = null;
        int rc = 0;
        byte dummy_byte = 16;
        int skip_flag = 0;
        HarmonyServerHandle out = handle.server_handle;
        String match = "6a7eb6b3095c32b17847390f69ac06dd";
        String fgrpar = "cca30e3a3270e5e34c871911171ccdef";
        // The fingerprint is looked up once per instance and then cached. -1 means not yet
        // resolved.
        if (trpc_blocking_AUTH_getAuthenticationTypes_fingerprint == -1) {
            trpc_blocking_AUTH_getAuthenticationTypes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(match, fgrpar);
        }

        // A fingerprint of 0 fails the call with -99 before anything is sent.
        if (trpc_blocking_AUTH_getAuthenticationTypes_fingerprint == 0) {
            return -99;
        }

        // A result of -2 resets the cache to -1, so the next call looks it up again. This call
        // still goes ahead.
        if (trpc_blocking_AUTH_getAuthenticationTypes_fingerprint == -2) {
            trpc_blocking_AUTH_getAuthenticationTypes_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }

        // Encoding, the call and decoding all run under fish_state_mutex. This keeps the fish
        // counter read here paired with this one exchange.
        synchronized (out.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(out);
            int trpc_version_out = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            int in_i = 0;
            input_length += 4;
            input_length++;
            input_length++;
            int trpc_arr_in_bytes = 0;
            int arr_len = 0;

            if (input_length > 0) {
                input_buf = new byte[input_length];
            }

            // The presence byte is 16 when the caller wants that output and 0 when it does not.
            // num_types comes first, then types. The reply uses the same order.
            if (num_types == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
            }

            if (types == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
            }

            EFRPCUtility.int32ToBuffer(input_buf, input_pos, handle.secure_handle, trpc_version_out, out, encrypt);
            input_pos += 4;
            // A size mismatch is only logged. The request is still sent.
            if (input_pos != input_length) {
                System.err.println("AUTH_getAuthenticationTypes: ERROR: input_index " + input_pos + " != input_length " + input_length);
            }

            int[] status_int_array = new int[1];
            status_int_array[0] = 0;
            // A preset negative status stops the socket call. It is -89 when skipped and -88 when
            // there is no socket.
            if( skip_flag != 0 ){
                status_int_array[0] = -89;
                internal_output_buf = null;
            }

            if( handle.server_handle.m_socket == null ){
                status_int_array[0] = -88;
                internal_output_buf = null;
            }

            if( status_int_array[0] == 0 ){
                if( trpc_blocking_AUTH_getAuthenticationTypes_fingerprint == 1 ){
                    internal_output_buf = handle.server_handle.m_socket.trpc_call("AUTH_getAuthenticationTypes", input_buf, status_int_array, trpc_version_out, 1, 15, handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
                } else {
                    internal_output_buf = handle.server_handle.m_socket.trpc_call("AUTH_getAuthenticationTypes", input_buf, status_int_array, trpc_version_out, 1, 15, handle.server_handle.timeout, 0, fish_counter, "cca30e3a3270e5e34c871911171ccdef", nbticket );
                }
            }
            // A null reply with no error status becomes -1030, which maps to rc -10.
            if( internal_output_buf != null ){
                output_length = internal_output_buf.length;
            } else if( status_int_array[0] >= 0 ){
                status_int_array[0] = -1030;
            }

            // Transport status is mapped to the return code, and unknown negatives give -100.
            // output_length takes the negative status, so the decode block below is skipped.
            if( status_int_array[0] < 0 ){
                output_length = status_int_array[0];
                if( output_length == -2 ){
                    rc = -2;
                } else if( output_length == -4 ){
                    rc = -99;
                } else if( output_length == -90 ){
                    rc = -102;
                } else if( output_length == -1027 ){
                    rc = -103;
                } else if( output_length == -1030 ){
                    rc = -10;
                } else if( output_length == -1035 ){
                    rc = -60;
                } else if( output_length == -89 ){
                    rc = -41;
                } else if( output_length == -88 ){
                    rc = -12;
                } else if( output_length == -87 ){
                    rc = -24;
                } else {
                    rc = -100;
                }
            }

            if( !( output_length < 0 ) ){
                // The reply starts with the server's 4-byte rc. Then, for each output, it has a
                // presence byte followed by the value.
                rc = EFRPCUtility.bufferToint32(internal_output_buf, output_pos, trpc_version_out, out, encrypt);
                output_pos += 4;
                if( num_types != null ){
                    if (internal_output_buf[ output_pos++ ] == 0) {
                        num_types = null;
                    } else {
                        num_types[0] = EFRPCUtility.bufferToint32(internal_output_buf, output_pos, trpc_version_out, out, encrypt);
                        output_pos += 4;
                    }
                } else {
                    // The caller did not ask for num_types, but any value present must still be
                    // skipped to keep output_pos aligned.
                    if (internal_output_buf[output_pos++] != 0) {
                        output_pos += 4;
                    }
                }
                if( types != null ){
                    if (internal_output_buf[ output_pos++ ] == 0) {
                        types[0] = null;
                    } else {
                        // types[0] is sized from num_types[0], so the count has to be decoded
                        // before the strings. A count of zero or less gives null.
                        if( num_types[0] <= 0 ){
                            types[0] = null;
                        } else {
                            types[0] = new byte[num_types[0]][];
                            for (int i9 = 0; i9 < types[0].length; i9++) {
                                types[0][i9] = null;
                            }
                        }
                        for (int i9 = 0; i9 < num_types[0]; i9++) {
                            // From version 2 on, each string has its own presence byte. Below
                            // version 2, dummy_byte stays at 16, so every entry is read as
                            // present.
                            if( trpc_version_out >= 2 ){
                                dummy_byte = internal_output_buf[ output_pos++ ];
                            }
                            if (dummy_byte == 0) {
                                types[0][i9] = null;
                            } else {
                                int string_length_in_output_buf[] = new int[1];
                                types[0][i9] = EFRPCUtility.bufferToString(internal_output_buf, output_pos, zero_terminator, trpc_version_out, out, string_length_in_output_buf, encrypt);
                                // Advance by the byte count the decoder reports, not by the length
                                // of the decoded string.
                                output_pos += string_length_in_output_buf[0];
                            }
                        }
                    }
                } else {
                    if (internal_output_buf[output_pos++] != 0) {
                        in_i = 0;
                        for (in_i = 0; in_i < num_types[0]; in_i++) {
                            if( trpc_version_out >= 2 ){
                                dummy_byte = internal_output_buf[ output_pos++ ];
                            }
                            if (dummy_byte != 0) {
                                int string_length_in_output_buf[] = new int[1];
                                output_pos += string_length_in_output_buf[0];
                            }
                        }
                    }
                }
                // Any leftover or overrun in the reply replaces the server's rc with -3.
                if( output_pos != output_length ){
                    System.err.println("AUTH_getAuthenticationTypes: ERROR: output_index " + output_pos + " != output_length " + output_length);
                    rc = -3;
                }
            }
        }
        return rc;
    }

    /**
     * Cache values: -1 means unresolved, 0 means refused, 1 selects the first trpc_call form, and
     * any other nonzero value selects the second.
     */
    private int trpc_blocking_AUTH_getAuthenticationTypes_fingerprint = -1;

    /**
     * Worker thread. It runs the blocking call or the bridge, reports rc through the ticket, then
     * drops its references.
     */
    public static class trpc_nonblocking_AUTH_getAuthenticationTypes extends Thread {
        HarmonySessionHandle handle;
        byte[][][] type_names;
        int type_names_is_null;
        int[] num_types;
        int num_types_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyAUTH this$0;

        public trpc_nonblocking_AUTH_getAuthenticationTypes(HarmonyAUTH auth, HarmonySessionHandle handle, byte[][][] type_names, int[] num_types, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_getAuthenticationTypes_thread" );
            this.this$0 = auth;
            type_names_is_null = 0;
            num_types_is_null = 0;

            this.handle = handle;
            this.type_names = type_names;
            this.num_types = num_types;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears references once the worker is done, so a retained thread object does not keep the
         * handle, arrays or ticket reachable.
         */
        public void free() {
            this.handle = null;
            this.type_names = null;
            this.nbticket = null;
        }

        @Override
        public void run() {
            int rc = 0;
            if( trpc_use_backwards == 0 ){
                rc = this.this$0.trpc_blocking_AUTH_getAuthenticationTypes( handle, type_names, num_types, nbticket );
            } else {
                BridgeAUTH b = new BridgeAUTH();
                rc = b.getAuthenticationTypes( handle, type_names, num_types, nbticket );
            }
            // finished must come before free, because free nulls nbticket.
            if( nbticket != null ){
                nbticket.finished( rc );
            }
            free();
        }
    }

    /**
     * With a null ticket the call blocks. In backwards mode the bridge runs on the caller's
     * thread. Otherwise a worker with a private ticket is started and awaited. With a non-null
     * ticket the worker is queued, 0 is returned at once, and the real rc arrives through the
     * ticket.
     */
    public int getAuthenticationTypes(HarmonySessionHandle handle, byte[][][] types, int[] num_types, HarmonyNBTicket ticket) {
        int rc = 0;
        int use_backwards = 0;
        int progress_counter = 0;

        double progress_val[] = null;
        int progress_status[] = null;
        int progress_result[] = null;

        // Backwards mode is chosen only when a server handle exists and has the flag set.
        if( ( handle.server_handle != null ) && ( handle.server_handle.backwards ) ){
            use_backwards = 1;
        }

        if( !( progress_counter != 0 ) ){
            if( ticket == null ){              /* Blocking */
                if( use_backwards != 0 ){
                    BridgeAUTH b = new BridgeAUTH();
                    rc = b.getAuthenticationTypes( handle, types, num_types, ticket );
                } else {
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();

                    // Start thread
                    new trpc_nonblocking_AUTH_getAuthenticationTypes(this, handle, types, num_types, nbticket, use_backwards).start();
                    // block returns once the worker has called finished. The worker's rc is then
                    // read back through the third check_progress array.
                    nbticket.block();
                    nbticket.cancel();
                    double progress_arr[] = new double[1];
                    int progress_array[] = new int[1];
                    int rc_array[] = new int[1];
                    nbticket.check_progress(progress_arr, progress_array, rc_array);
                    progress_val = null;
                    rc = rc_array[ 0 ];
                }
            } else {
                rc = 0;
                // The ticket is bound to the server handle before the worker is queued on it.
                ticket.server_handle = handle.server_handle;
                handle.server_handle.addFunction(new trpc_nonblocking_AUTH_getAuthenticationTypes(this, handle, types, num_types, ticket, use_backwards));
                progress_val = null;
            }
        }
        return( rc );
    }

    /**
     * Sends four optional byte strings. The reply is only a 4-byte rc.
     */
    public int trpc_blocking_AUTH_checkApplicationRights(HarmonyServerHandle handle, byte[] username, byte[] application_name, byte[] application_key, byte[] right_name, HarmonyNBTicket nbticket) {
        int input_length = 0;
        int input_pos = 0;
        int output_length = 0;
        int output_pos = 0;
        byte[] input_buf = null;
        byte[] internal_output_buf = null;
        int rc = 0;
        int in_i = 0;
        byte dummy_byte = 16;
        int skip_flag = 0;
        HarmonyServerHandle out = handle;
        String match = "0a8ecb32af025e28ec1f4b4b4a162e70";
        String fgrpar = "fc99a63728d287389333bff7a42162b0";
        if (trpc_blocking_AUTH_checkApplicationRights_fingerprint == -1) {
            trpc_blocking_AUTH_checkApplicationRights_fingerprint = handle.trpc_client_fingerprint_lookup(match, fgrpar);
        }

        if (trpc_blocking_AUTH_checkApplicationRights_fingerprint == 0) {
            return -99;
        }

        if (trpc_blocking_AUTH_checkApplicationRights_fingerprint == -2) {
            trpc_blocking_AUTH_checkApplicationRights_fingerprint = -1;
        }

        if (handle == null) {
            return -12;
        }

        synchronized (out.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(out);
            int trpc_version_out = handle.trpc_version;
            int encrypt = handle.encrypt;
            boolean zero_terminator = handle.zero_terminator;
            in_i = 0;
            // Each string costs one presence byte, plus bytestrlen + 1 for its content and
            // terminator when present. For example, username "abc" adds 1 + 3 + 1 = 5 bytes. With
            // all four strings null the request is 4 bytes.
            input_length++;
            if (username != null) {
                input_length += EFRPCUtility.bytestrlen(username) + 1;
                in_i = 0;
            }
            input_length++;
            if (application_name != null) {
                input_length += EFRPCUtility.bytestrlen(application_name) + 1;
                in_i = 0;
            }
            input_length++;
            if (application_key != null) {
                input_length += EFRPCUtility.bytestrlen(application_key) + 1;
                in_i = 0;
            }
            input_length++;
            if (right_name != null) {
                input_length += EFRPCUtility.bytestrlen(right_name) + 1;
                in_i = 0;
            }
            int trpc_arr_in_bytes = 0;
            int arr_len = 0;
            if (input_length > 0) {
                input_buf = new byte[input_length];
            }
            // Strings are written in reverse parameter order: right_name, application_key,
            // application_name, username. The sizing order above does not matter, but this order
            // is the wire format.
            if (right_name == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
                int bytelen = EFRPCUtility.bytestrlen(right_name);
                System.arraycopy(right_name, 0, input_buf, input_pos, bytelen);
                // right_name is encrypted only at version 10 or later with encrypt == 1. The
                // terminator is set before the loop, so it is encrypted too. Unencrypted strings
                // get a plain 0 after the copy.
                if( ( trpc_version_out >= 10 ) && ( encrypt == 1 ) ){
                    input_buf[ input_pos + bytelen ] = 0;
                    for (int i9 = input_pos; i9 < (input_pos + bytelen + 1); i9++) {
                        input_buf[i9] = EFRPCUtility.encryptByte(input_buf[i9], out);
                    }
                    input_pos += bytelen + 1;
                } else {
                    input_pos += bytelen;
                    input_buf[input_pos++] = 0;
                }
            }
            if (application_key == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
                int bytelen = EFRPCUtility.bytestrlen(application_key);
                System.arraycopy(application_key, 0, input_buf, input_pos, bytelen);
                // For the other three strings, versions 10 and 11 encrypt only when encrypt == 1.
                // Version 12 and later always encrypt.
                if( ( trpc_version_out >= 10 ) && ( ( trpc_version_out < 12 ) ? ( encrypt == 1 ) : true ) ){
                    input_buf[ input_pos + bytelen ] = 0;
                    for (int i9 = input_pos; i9 < (input_pos + bytelen + 1); i9++) {
                        input_buf[i9] = EFRPCUtility.encryptByte(input_buf[i9], out);
                    }
                    input_pos += bytelen + 1;
                } else {
                    input_pos += bytelen;
                    input_buf[input_pos++] = 0;
                }
            }
            if (application_name == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
                int bytelen = EFRPCUtility.bytestrlen(application_name);
                System.arraycopy(application_name, 0, input_buf, input_pos, bytelen);
                if( ( trpc_version_out >= 10 ) && ( ( trpc_version_out < 12 ) ? ( encrypt == 1 ) : true ) ){
                    input_buf[ input_pos + bytelen ] = 0;
                    for (int i9 = input_pos; i9 < (input_pos + bytelen + 1); i9++) {
                        input_buf[i9] = EFRPCUtility.encryptByte(input_buf[i9], out);
                    }
                    input_pos += bytelen + 1;
                } else {
                    input_pos += bytelen;
                    input_buf[input_pos++] = 0;
                }
            }
            if (username == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
                int bytelen = EFRPCUtility.bytestrlen(username);
                System.arraycopy(username, 0, input_buf, input_pos, bytelen);
                if( ( trpc_version_out >= 10 ) && ( ( trpc_version_out < 12 ) ? ( encrypt == 1 ) : true ) ){
                    input_buf[ input_pos + bytelen ] = 0;
                    for (int i9 = input_pos; i9 < (input_pos + bytelen + 1); i9++) {
                        input_buf[i9] = EFRPCUtility.encryptByte(input_buf[i9], out);
                    }
                    input_pos += bytelen + 1;
                } else {
                    input_pos += bytelen;
                    input_buf[input_pos++] = 0;
                }
            }
            if (input_pos != input_length) {
                System.err.println("AUTH_checkApplicationRights: ERROR: input_index " + input_pos + " != input_length " + input_length);
            }

            int[] status_int_array = new int[1];
            status_int_array[0] = 0;

            if( skip_flag != 0 ){
                status_int_array[0] = -89;
                internal_output_buf = null;
            }

            if( handle.m_socket == null ){
                status_int_array[0] = -88;
                internal_output_buf = null;
            }

            if( status_int_array[0] == 0 ){
                if( trpc_blocking_AUTH_checkApplicationRights_fingerprint == 1 ){
                    internal_output_buf = handle.m_socket.trpc_call("AUTH_checkApplicationRights", input_buf, status_int_array, trpc_version_out, 1, 15, handle.timeout, 0, fish_counter, "match", nbticket );
                } else {
                    internal_output_buf = handle.m_socket.trpc_call("AUTH_checkApplicationRights", input_buf, status_int_array, trpc_version_out, 1, 15, handle.timeout, 0, fish_counter, "fc99a63728d287389333bff7a42162b0", nbticket );
                }
            }
            if( internal_output_buf != null ){
                output_length = internal_output_buf.length;
            } else if( status_int_array[0] >= 0 ){
                status_int_array[0] = -1030;
            }

            if( status_int_array[0] < 0 ){
                output_length = status_int_array[0];
                if( output_length == -2 ){
                    rc = -2;
                } else if( output_length == -4 ){
                    rc = -99;
                } else if( output_length == -90 ){
                    rc = -102;
                } else if( output_length == -1027 ){
                    rc = -103;
                } else if( output_length == -1030 ){
                    rc = -10;
                } else if( output_length == -1035 ){
                    rc = -60;
                } else if( output_length == -89 ){
                    rc = -41;
                } else if( output_length == -88 ){
                    rc = -12;
                } else if( output_length == -87 ){
                    rc = -24;
                } else {
                    rc = -100;
                }
            }

            // A valid reply is exactly 4 bytes. Anything else gives -3.
            if( !( output_length < 0 ) ){
                rc = EFRPCUtility.bufferToint32(internal_output_buf, output_pos, trpc_version_out, out, encrypt);
                output_pos += 4;
                if( output_pos != output_length ){
                    System.err.println("AUTH_checkApplicationRights: ERROR: output_index " + output_pos + " != output_length " + output_length);
                    rc = -3;
                }
            }
        }
        return( rc );
    }

    private int trpc_blocking_AUTH_checkApplicationRights_fingerprint = -1;

    /**
     * Worker for checkApplicationRights. It runs the blocking call or the bridge, reports rc
     * through the ticket, then clears its fields.
     */
    public static class trpc_nonblocking_AUTH_checkApplicationRights extends Thread {
        HarmonyServerHandle server_handle;
        byte[] username;
        int username_is_null;
        byte[] application_name;
        int application_name_is_null;
        byte[] application_key;
        int application_key_is_null;
        byte[] right_name;
        int right_name_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyAUTH this$0;

        public trpc_nonblocking_AUTH_checkApplicationRights(HarmonyAUTH auth, HarmonyServerHandle server_handle, byte[] username, byte[] application_name, byte[] application_key, byte[] right_name, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_checkApplicationRights_thread" );
            this.this$0 = auth;
            username_is_null = 0;
            application_name_is_null = 0;
            application_key_is_null = 0;
            right_name_is_null = 0;

            this.server_handle = server_handle;
            this.username = username;
            this.application_name = application_name;
            this.application_key = application_key;
            this.right_name = right_name;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            username = null;
            application_name = null;
            application_key = null;
            right_name = null;
            nbticket = null;
        }

        @Override
        public void run() {
            int rc = 0;
            if( trpc_use_backwards == 0 ){
                rc = this.this$0.trpc_blocking_AUTH_checkApplicationRights( server_handle, username, application_name, application_key, right_name, nbticket );
            } else {
                BridgeAUTH b = new BridgeAUTH();
                rc = b.checkApplicationRights( server_handle, username, application_name, application_key, right_name, nbticket );
            }
            if( nbticket != null ){
                nbticket.finished( rc );
            }
            free();
        }
    }

    /**
     * Same three-way dispatch as getAuthenticationTypes, but it takes the server handle directly.
     * A non-null ticket queues the worker and returns 0.
     */
    public int checkApplicationRights(HarmonyServerHandle server_handle, byte[] username, byte[] application_name, byte[] application_key, byte[] right_name, HarmonyNBTicket ticket) {
        int rc = 0;
        int use_backwards = 0;
        int progress_counter = 0;

        double progress_val[] = null;
        int progress_status[] = null;
        int progress_result[] = null;

        if( ( server_handle != null ) && ( server_handle.backwards ) ){
            use_backwards = 1;
        }

        if( !( progress_counter != 0 ) ){
            // Blocking path. In backwards mode the bridge runs here; otherwise a worker is started
            // and this thread waits on a private ticket.
            if( ticket == null ){						/* Blocking */
                if( use_backwards != 0 ){
                    BridgeAUTH b = new BridgeAUTH();
                    rc = b.checkApplicationRights( server_handle, username, application_name, application_key, right_name, ticket );
                } else {
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();
                    new trpc_nonblocking_AUTH_checkApplicationRights(this, server_handle, username, application_name, application_key, right_name, nbticket, use_backwards).start();
                    nbticket.block();
                    nbticket.cancel();
                    double progress_arr[] = new double[1];
                    int progress_array[] = new int[1];
                    int rc_array[] = new int[1];
                    nbticket.check_progress(progress_arr, progress_array, rc_array);
                    progress_val = null;
                    rc = rc_array[ 0 ];
                }
            } else {
                rc = 0;
                ticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_AUTH_checkApplicationRights(this, server_handle, username, application_name, application_key, right_name, ticket, use_backwards));
                progress_val = null;
            }
        }
        return( rc );
    }

}
