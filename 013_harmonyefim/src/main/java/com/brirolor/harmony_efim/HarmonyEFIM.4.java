package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM {
    public int createFileMapping(HarmonyServerHandle server_handle, byte[] default_file_name, byte[][] mapping_file_names, HarmonyNBTicket ticket) {
        int spare = 0;
        int NB_ticket_was_null;
        int use_backwards = 0;
        int thread_was_launched = 0;
        int result = 0;
        NB_ticket_was_null = 0;

        // The backwards flag is taken only from a non-null handle. A null handle takes the
        // non-backwards path.
        if ((server_handle != null) && (server_handle.backwards == true)) use_backwards = 1;
        if (thread_was_launched==0) {
            // Without a ticket, a backwards handle is called directly on the bridge. Otherwise the
            // call runs on a worker thread with a private ticket, and this method waits for it to
            // finish.
            if (ticket == null) {
                if (use_backwards != 0) {
                    result = (new BridgeEFIM()).createFileMapping(server_handle, default_file_name, mapping_file_names, ticket);
                }
                else {
                    HarmonyNBTicket my_ticket;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] send_advisory_or_failure = new int[1];
                    my_ticket = new HarmonyNBTicket();
                    new HarmonyEFIM.trpc_nonblocking_EFIM_createFileMapping(this, server_handle, default_file_name, mapping_file_names, my_ticket, use_backwards).start();
                    my_ticket.block();
                    my_ticket.cancel();
                    my_ticket.check_progress(progress, status, send_advisory_or_failure);
                    my_ticket = null;
                    // The result is the third value returned by check_progress once block has
                    // returned.
                    result = send_advisory_or_failure[0];
                }
            }
            else {
                result = 0;
                ticket.server_handle = server_handle;
                server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_createFileMapping(this, server_handle, default_file_name, mapping_file_names, ticket, use_backwards));
                ticket = null;
            }
        }
        return result;
    }

    public int trpc_blocking_EFIM_readPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index, byte[] scopename, int[] num_keys, int action, int send_scope_event, int send_key_events, boolean can_set_default, HarmonyNBTicket nbticket) {
        int spare = 0;
        int input_index;
        int output_length;
        int output_index;
        byte[] input_buffer;
        byte[] output_buffer;
        int return_value;
        input_buffer = null;
        output_buffer = null;
        int present_tag;
        int send_result_back;
        HarmonyServerHandle my_server;
        send_result_back = 1;
        return_value = 0;
        input_index = 0;
        output_length = 0;
        output_index = 0;
        input_buffer = null;
        output_buffer = null;
        return_value = 0;
        my_server = server_handle;
        present_tag = 16;

        String my_fingerprint_NAME = "caca84e2773a7e094115361b7cd4e9a8";
        String my_fingerprint_VALUE = "6e2fc1b80f83359d86094c7f3860c4c6";
        // The cached fingerprint has four states. -1 means not looked up yet. 0 means every later
        // call on this instance returns -99 without sending. -2 means go ahead this time but look
        // up again on the next call. 1 sends "match" in place of the value string.
        if (trpc_blocking_EFIM_readPPD_fingerprint==-1) {
            trpc_blocking_EFIM_readPPD_fingerprint = server_handle.trpc_client_fingerprint_lookup(my_fingerprint_NAME,my_fingerprint_VALUE);
        }

        if (trpc_blocking_EFIM_readPPD_fingerprint==0) {
            return -99;
        }

        // Resetting to -1 only forces a fresh lookup on the next call. This call still goes on to
        // send, using the value string.
        if (trpc_blocking_EFIM_readPPD_fingerprint==-2) {
            trpc_blocking_EFIM_readPPD_fingerprint = -1;
        }


        // This check comes after the fingerprint lookup, which already uses server_handle.
        if (server_handle==null) return -12;
        // The fish counter is read and the call is made while holding the same mutex. Concurrent
        // calls on one server handle therefore cannot interleave between the two steps.
        synchronized(my_server.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(my_server);
            int my_protocol = server_handle.trpc_version,
                    msg_encoding = server_handle.encrypt;
            boolean needs_trailing_null = server_handle.zero_terminator;
            int[] my_error = new int[1];
            int on_queue = 0;
            int input_buffer_length = 0;
            // The size is one presence byte per optional argument, plus strlen+1 for each non-null
            // string, plus 4 bytes per scalar; the boolean also takes 4. For a 5-byte ppd_path and
            // a 1-byte scopename: 1+6 + 4 + 1+2 + 1 + 16 = 31 bytes.
            input_buffer_length += (1);
            if (ppd_path != null) {
                input_buffer_length += (EFRPCUtility.bytestrlen(ppd_path)+1);
                on_queue = 0;
            }
            else {on_queue = 0;}
            input_buffer_length+=(4);
            input_buffer_length+=(1);
            if (scopename != null) {
                input_buffer_length += (EFRPCUtility.bytestrlen(scopename)+1);
                on_queue = 0;
            }
            input_buffer_length += (1);
            on_queue = 0;
            input_buffer_length+=(4);
            input_buffer_length+=(4);
            input_buffer_length+=(4);
            input_buffer_length+=(4);
            input_buffer_length+=(0);

            if (input_buffer_length>0) {
                input_buffer = new byte[input_buffer_length];
            }

            // Fields are written in the reverse of the parameter order: can_set_default,
            // send_key_events, send_scope_event, action, the num_keys presence byte, scopename,
            // device_index, ppd_path. The size sum above must be kept in step with this order and
            // these widths.
            my_error[0] = 0;
            EFRPCUtility.booleanToBuffer(input_buffer,input_index,can_set_default, my_protocol, server_handle, msg_encoding);
            input_index+=4;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,send_key_events, my_protocol, server_handle, msg_encoding);
            input_index+=4;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,send_scope_event, my_protocol, server_handle, msg_encoding);
            input_index+=4;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,action, my_protocol, server_handle, msg_encoding);
            input_index+=4;
            if (num_keys == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {input_buffer[input_index] = (byte) 16; input_index += 1;
            }
            if (scopename == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {
                input_buffer[input_index] = (byte) 16; input_index += 1;
                int my_strlen = EFRPCUtility.bytestrlen(scopename);

                System.arraycopy(scopename,0,input_buffer,input_index,my_strlen);
                // Both branches take strlen+1 bytes, so the sizing holds either way. With protocol
                // 10 or later and encrypt set to 1, the terminator is written first and then
                // encrypted with the string. Otherwise the terminator stays a plain zero.
                if (my_protocol >= 10 && msg_encoding == 1) {
                    input_buffer[input_index+my_strlen] = 0;
                    for (int count_down=input_index;count_down<input_index+my_strlen+1;count_down++) {
                        input_buffer[count_down] = EFRPCUtility.encryptByte(
                                input_buffer[count_down],
                                server_handle);
                    }
                    my_strlen ++;
                    input_index += my_strlen;
                }
                else {
                    input_index+=my_strlen;
                    input_buffer[input_index] = (byte) 0x00; input_index+=1;
                }
            }
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,device_index, my_protocol, server_handle, msg_encoding);
            input_index+=4;
            if (ppd_path == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {
                input_buffer[input_index] = (byte) 16; input_index += 1;
                int my_strlen = EFRPCUtility.bytestrlen(ppd_path);

                System.arraycopy(ppd_path,0,input_buffer,input_index,my_strlen);
                if (my_protocol >= 10 && msg_encoding == 1) {
                    input_buffer[input_index+my_strlen] = 0;
                    for (int count_down=input_index;count_down<input_index+my_strlen+1;count_down++) {
                        input_buffer[count_down] = EFRPCUtility.encryptByte(
                                input_buffer[count_down],
                                server_handle);
                    }
                    my_strlen ++;
                    input_index += my_strlen;
                }
                else {
                    input_index+=my_strlen;
                    input_buffer[input_index] = (byte) 0x00; input_index+=1;
                }
            }
            // A size mismatch is only logged here and the request is still sent.
            if (input_index != input_buffer_length) {
                System.err.println("EFIM_readPPD: ERROR: input_index "+input_index+" != input_length "+input_buffer_length);
            }

            my_error[0] = 0;
            on_queue = 0;
            // on_queue is always 0 at this point, so only the socket check can set an error before
            // sending.
            if (on_queue != 0) {
                my_error[0] = -89;
                output_buffer = null;
            }
            if (server_handle.m_socket == null) {
                my_error[0] = -88;
                output_buffer = null;
            }

            if (my_error[0] == 0) {
                // The fingerprint value is sent in place of "match" when the lookup did not return
                // 1, including the first call after a -2 reset.
                if (trpc_blocking_EFIM_readPPD_fingerprint == 1) {
                    output_buffer = server_handle.m_socket.trpc_call("EFIM_readPPD", input_buffer, my_error, my_protocol, send_result_back, 28, server_handle.timeout, 0, fish_counter, (String) "match", nbticket);
                }
                else {
                    output_buffer = server_handle.m_socket.trpc_call("EFIM_readPPD", input_buffer, my_error, my_protocol, send_result_back, 28, server_handle.timeout, 0, fish_counter, (String) "6e2fc1b80f83359d86094c7f3860c4c6", nbticket);
                }
            }
            if (output_buffer!=null) {
                output_length = output_buffer.length;
            }
            else {
                // A null reply with no error set is still treated as a failure, and is reported as
                // -10 through the mapping below.
                if (my_error[0] >= 0) my_error[0] = -1030;
            }
            if (my_error[0] < 0) {
                // Putting the negative error into output_length skips the reply decoding below.
                // return_value then keeps the mapped code.
                output_length = my_error[0];
                if (my_error[0] == -2) {
                    return_value = -2;
                }
                else if (my_error[0] == -4) {
                    return_value = -99;
                }
                else if (my_error[0] == -90) {
                    return_value = -102;
                }
                else if (my_error[0] == -1027) {
                    return_value = -103;
                }
                else if (my_error[0] == -1030) {
                    return_value = -10;
                }
                else if (my_error[0] == -1035) {
                    return_value = -60;
                }
                else if (my_error[0] == -89) {
                    return_value = -41;
                }
                else if (my_error[0] == -88) {
                    return_value = -12;
                }
                else if (my_error[0] == -87) {
                    return_value = -24;
                }
                else {
                    return_value = -100;
                }
            }
            // The reply is laid out as an int32 result, then a presence byte, then, when that byte
            // is nonzero, an int32 key count.
            if (output_length >= 0) {
                return_value = EFRPCUtility.bufferToint32(output_buffer,output_index, my_protocol, server_handle, msg_encoding);
                output_index+=4;
                if (num_keys!=null) {
                    if (output_buffer[output_index] == (byte) 0) {
                        output_index += 1;
                        output_buffer = null;

                    }
                    else {
                        output_index += 1;
                        num_keys[0] = EFRPCUtility.bufferToint32(output_buffer,output_index, my_protocol, server_handle, msg_encoding);
                        output_index+=4;
                    }
                }
                else {
                    if (output_buffer[output_index] == (byte) 0) {
                        output_index+=1;

                    }
                    else {
                        output_index += 1;
                        output_index+=4;
                    }
                }
                // Any leftover or missing reply bytes replace the server's result with -3.
                if (output_index!=output_length) {
                    System.err.println("EFIM_readPPD: ERROR: output_index "+output_index+" != output_length "+output_length);
                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    /**
     * Per-instance cache of the fingerprint lookup result. The -1 start value makes the first call
     * do the lookup.
     */
    private int trpc_blocking_EFIM_readPPD_fingerprint = -1;

    /**
     * Worker that runs one readPPD call. It chooses the bridge or the blocking call, hands the
     * result to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_readPPD extends Thread {
        private final HarmonyEFIM efim;

        HarmonyServerHandle server_handle;
        byte[] ppd_path;
        int ppd_path_is_null;
        int device_index;
        byte[] scopename;
        int scopename_is_null;
        int[] num_keys;
        int num_keys_is_null;
        int action;
        int send_scope_event;
        int send_key_events;
        boolean can_set_default;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_EFIM_readPPD(HarmonyEFIM my_efim,HarmonyServerHandle my_server_handle, byte[] my_ppd_path, int my_device_index, byte[] my_scopename, int[] my_num_keys, int my_action, int my_send_scope_event, int my_send_key_events, boolean my_can_set_default, HarmonyNBTicket my_nbticket, int my_trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_readPPD_thread");
            efim = my_efim;
            // The *_is_null fields are always 0; null strings are passed as null arrays instead.
            this.ppd_path_is_null = 0;
            this.scopename_is_null = 0;
            this.num_keys_is_null = 0;
            this.server_handle = my_server_handle;
            this.ppd_path = my_ppd_path;
            this.device_index = my_device_index;
            this.scopename = my_scopename;
            this.num_keys = my_num_keys;
            this.action = my_action;
            this.send_scope_event = my_send_scope_event;
            this.send_key_events = my_send_key_events;
            this.can_set_default = my_can_set_default;
            this.nbticket = my_nbticket;
            this.trpc_use_backwards = my_trpc_use_backwards;
        }
        public void run() {
            int spare = 0;
            int result = 0;
            // trpc_use_backwards is fixed when the worker is created. A later change to the
            // handle's backwards flag does not affect this run.
            if (trpc_use_backwards==0) {
                result = efim.trpc_blocking_EFIM_readPPD(this.server_handle, this.ppd_path, this.device_index, this.scopename, this.num_keys, this.action, this.send_scope_event, this.send_key_events, this.can_set_default, this.nbticket);
            }
            else {
                BridgeEFIM my_obj;
                my_obj = new BridgeEFIM();
                result = my_obj.readPPD(this.server_handle, this.ppd_path, this.device_index, this.scopename, this.num_keys, this.action, this.send_scope_event, this.send_key_events, this.can_set_default, this.nbticket);
                my_obj = null;
            }
            // The ticket is told only after the call returns, so block() on it covers the whole
            // call.
            if (this.nbticket != null) {
                this.nbticket.finished(result);
            }
            this.free();
        }
        /**
         * Clears the handle, strings and ticket so the finished thread keeps none of them.
         * num_keys is kept because the caller reads its result there.
         */
        public void free() {
            this.server_handle = null;
            this.ppd_path = null;
            this.scopename = null;
            this.nbticket = null;
        }
    }

    public int readPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index, byte[] scopename, int[] num_keys, int action, int send_scope_event, int send_key_events, boolean can_set_default, HarmonyNBTicket nbticket) {
        int spare = 0;
        int NB_ticket_was_null;
        int use_backwards = 0;
        int thread_was_launched = 0;
        int result = 0;
        NB_ticket_was_null = 0;

        // The same dispatch as createFileMapping. Without a ticket the call blocks, either
        // directly through the bridge or through a worker thread and a private ticket.
        if ((server_handle != null) && (server_handle.backwards == true)) use_backwards = 1;
        if (thread_was_launched==0) {
            if (nbticket == null) {
                if (use_backwards != 0) {
                    result = (new BridgeEFIM()).readPPD(server_handle, ppd_path, device_index, scopename, num_keys, action, send_scope_event, send_key_events, can_set_default, nbticket);
                }
                else {
                    HarmonyNBTicket my_ticket;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] send_advisory_or_failure = new int[1];
                    my_ticket = new HarmonyNBTicket();
                    new HarmonyEFIM.trpc_nonblocking_EFIM_readPPD(this, server_handle, ppd_path, device_index, scopename, num_keys, action, send_scope_event, send_key_events, can_set_default, my_ticket, use_backwards).start();
                    my_ticket.block();
                    my_ticket.cancel();
                    my_ticket.check_progress(progress, status, send_advisory_or_failure);
                    my_ticket = null;
                    // The result read from the private ticket is the value the worker passed to
                    // finished().
                    result = send_advisory_or_failure[0];
                }
            }
            else {
                result = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_readPPD(this, server_handle, ppd_path, device_index, scopename, num_keys, action, send_scope_event, send_key_events, can_set_default, nbticket, use_backwards));
                nbticket = null;
            }
        }
        return result;
    }

    public int trpc_blocking_EFIM_loclPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index, byte[] language, int[] num_keys, int replace_keys, HarmonyNBTicket nbticket) {
        int spare = 0;
        int input_index;
        int output_length;
        int output_index;
        byte[] input_buffer;
        byte[] output_buffer;
        int return_value;
        input_buffer = null;
        output_buffer = null;
        int present_tag;
        int send_result_back;
        HarmonyServerHandle my_server;
        send_result_back = 1;
        return_value = 0;
        input_index = 0;
        output_length = 0;
        output_index = 0;
        input_buffer = null;
        output_buffer = null;
        return_value = 0;
        my_server = server_handle;
        present_tag = 16;

        String my_fingerprint_NAME = "88b940b09215d7353cf7448e138b2eb3";
        String my_fingerprint_VALUE = "cfb6367a59991240a5e500dc22f1de5f";
        if (trpc_blocking_EFIM_loclPPD_fingerprint==-1) {
            trpc_blocking_EFIM_loclPPD_fingerprint = server_handle.trpc_client_fingerprint_lookup(my_fingerprint_NAME,my_fingerprint_VALUE);
        }

        // A cached 0 makes every later loclPPD call on this instance return -99 without sending.
        if (trpc_blocking_EFIM_loclPPD_fingerprint==0) {
            return -99;
        }

        // -2 causes a fresh lookup on the next call. This call still sends, using the value
        // string.
        if (trpc_blocking_EFIM_loclPPD_fingerprint==-2) {
            trpc_blocking_EFIM_loclPPD_fingerprint = -1;
        }


        if (server_handle==null) return -12;
        synchronized(my_server.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(my_server);
            int my_protocol = server_handle.trpc_version,
                    msg_encoding = server_handle.encrypt;
            boolean needs_trailing_null = server_handle.zero_terminator;
            int[] my_error = new int[1];
            int on_queue = 0;
            int input_buffer_length = 0;
            // The same sizing rule as readPPD. For a 5-byte ppd_path and a 2-byte language: 1+6 +
            // 4 + 1+3 + 1 + 4 = 20 bytes.
            input_buffer_length += (1);
            if (ppd_path != null) {
                input_buffer_length += (EFRPCUtility.bytestrlen(ppd_path)+1);
                on_queue = 0;
            }
            else {on_queue = 0;}
            input_buffer_length+=(4);
            input_buffer_length+=(1);
            if (language != null) {
                input_buffer_length += (EFRPCUtility.bytestrlen(language)+1);
                on_queue = 0;
            }
            input_buffer_length += (1);
            on_queue = 0;
            input_buffer_length+=(4);
            input_buffer_length+=(0);

            if (input_buffer_length>0) {
                input_buffer = new byte[input_buffer_length];
            }

            // Written in this order: replace_keys, the num_keys presence byte, language,
            // device_index, ppd_path. This must match the size sum above.
            my_error[0] = 0;
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,replace_keys, my_protocol, server_handle, msg_encoding);
            input_index+=4;
            if (num_keys == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {input_buffer[input_index] = (byte) 16; input_index += 1;
            }
            if (language == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {
                input_buffer[input_index] = (byte) 16; input_index += 1;
                int my_strlen = EFRPCUtility.bytestrlen(language);

                System.arraycopy(language,0,input_buffer,input_index,my_strlen);
                // Both branches take strlen+1 bytes. The encrypted form covers the terminator too.
                if (my_protocol >= 10 && msg_encoding == 1) {
                    input_buffer[input_index+my_strlen] = 0;
                    for (int count_down=input_index;count_down<input_index+my_strlen+1;count_down++) {
                        input_buffer[count_down] = EFRPCUtility.encryptByte(
                                input_buffer[count_down],
                                server_handle);
                    }
                    my_strlen ++;
                    input_index += my_strlen;
                }
                else {
                    input_index+=my_strlen;
                    input_buffer[input_index] = (byte) 0x00; input_index+=1;
                }
            }
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,device_index, my_protocol, server_handle, msg_encoding);
            input_index+=4;
            if (ppd_path == null) {
                input_buffer[input_index] = (byte) 0;
                input_index += 1;
            }
            else {
                input_buffer[input_index] = (byte) 16; input_index += 1;
                int my_strlen = EFRPCUtility.bytestrlen(ppd_path);

                System.arraycopy(ppd_path,0,input_buffer,input_index,my_strlen);
                if (my_protocol >= 10 && msg_encoding == 1) {
                    input_buffer[input_index+my_strlen] = 0;
                    for (int count_down=input_index;count_down<input_index+my_strlen+1;count_down++) {
                        input_buffer[count_down] = EFRPCUtility.encryptByte(
                                input_buffer[count_down],
                                server_handle);
                    }
                    my_strlen ++;
                    input_index += my_strlen;
                }
                else {
                    input_index+=my_strlen;
                    input_buffer[input_index] = (byte) 0x00; input_index+=1;
                }
            }
            if (input_index != input_buffer_length) {
                System.err.println("EFIM_loclPPD: ERROR: input_index "+input_index+" != input_length "+input_buffer_length);
            }

            my_error[0] = 0;
            on_queue = 0;
            if (on_queue != 0) {
                my_error[0] = -89;
                output_buffer = null;
            }
            if (server_handle.m_socket == null) {
                my_error[0] = -88;
                output_buffer = null;
            }

            if (my_error[0] == 0) {
                if (trpc_blocking_EFIM_loclPPD_fingerprint == 1) {
                    output_buffer = server_handle.m_socket.trpc_call("EFIM_loclPPD", input_buffer, my_error, my_protocol, send_result_back, 28, server_handle.timeout, 0, fish_counter, (String) "match", nbticket);
                }
                else {
                    output_buffer = server_handle.m_socket.trpc_call("EFIM_loclPPD", input_buffer, my_error, my_protocol, send_result_back, 28, server_handle.timeout, 0, fish_counter, (String) "cfb6367a59991240a5e500dc22f1de5f", nbticket);
                }
            }
            if (output_buffer!=null) {
                output_length = output_buffer.length;
            }
            else {
                if (my_error[0] >= 0) my_error[0] = -1030;
            }
            // The same error mapping as readPPD. A null reply with no error set ends up as -10,
            // and any unlisted error as -100.
            if (my_error[0] < 0) {
                output_length = my_error[0];
                if (my_error[0] == -2) {
                    return_value = -2;
                }
                else if (my_error[0] == -4) {
                    return_value = -99;
                }
                else if (my_error[0] == -90) {
                    return_value = -102;
                }
                else if (my_error[0] == -1027) {
                    return_value = -103;
                }
                else if (my_error[0] == -1030) {
                    return_value = -10;
                }
                else if (my_error[0] == -1035) {
                    return_value = -60;
                }
                else if (my_error[0] == -89) {
                    return_value = -41;
                }
                else if (my_error[0] == -88) {
                    return_value = -12;
                }
                else if (my_error[0] == -87) {
                    return_value = -24;
                }
                else {
                    return_value = -100;
                }
            }
            // The reply is an int32 result, a presence byte, and an optional int32 key count. A
            // length mismatch turns the result into -3.
            if (output_length >= 0) {
                return_value = EFRPCUtility.bufferToint32(output_buffer,output_index, my_protocol, server_handle, msg_encoding);
                output_index+=4;
                if (num_keys!=null) {
                    if (output_buffer[output_index] == (byte) 0) {
                        output_index += 1;
                        output_buffer = null;

                    }
                    else {
                        output_index += 1;
                        num_keys[0] = EFRPCUtility.bufferToint32(output_buffer,output_index, my_protocol, server_handle, msg_encoding);
                        output_index+=4;
                    }
                }
                else {
                    if (output_buffer[output_index] == (byte) 0) {
                        output_index+=1;

                    }
                    else {
                        output_index += 1;
                        output_index+=4;
                    }
                }
                if (output_index!=output_length) {
                    System.err.println("EFIM_loclPPD: ERROR: output_index "+output_index+" != output_length "+output_length);
                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    private int trpc_blocking_EFIM_loclPPD_fingerprint = -1;

    /**
     * Worker that runs one loclPPD call, with the same run and free steps as the readPPD worker.
     */
    public static class trpc_nonblocking_EFIM_loclPPD extends Thread {
        private final HarmonyEFIM efim;

        HarmonyServerHandle server_handle;
        byte[] ppd_path;
        int ppd_path_is_null;
        int device_index;
        byte[] language;
        int language_is_null;
        int[] num_keys;
        int num_keys_is_null;
        int replace_keys;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_EFIM_loclPPD(HarmonyEFIM my_efim,HarmonyServerHandle my_server_handle, byte[] my_ppd_path, int my_device_index, byte[] my_language, int[] my_num_keys, int my_replace_keys, HarmonyNBTicket my_nbticket, int my_trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_loclPPD_thread");
            efim = my_efim;
            this.ppd_path_is_null = 0;
            this.language_is_null = 0;
            this.num_keys_is_null = 0;
            this.server_handle = my_server_handle;
            this.ppd_path = my_ppd_path;
            this.device_index = my_device_index;
            this.language = my_language;
            this.num_keys = my_num_keys;
            this.replace_keys = my_replace_keys;
            this.nbticket = my_nbticket;
            this.trpc_use_backwards = my_trpc_use_backwards;
        }
        public void run() {
            int spare = 0;
            int result = 0;
            if (trpc_use_backwards==0) {
                result = efim.trpc_blocking_EFIM_loclPPD(this.server_handle, this.ppd_path, this.device_index, this.language, this.num_keys, this.replace_keys, this.nbticket);
            }
            else {
                BridgeEFIM my_obj;
                my_obj = new BridgeEFIM();
                result = my_obj.loclPPD(this.server_handle, this.ppd_path, this.device_index, this.language, this.num_keys, this.replace_keys, this.nbticket);
                my_obj = null;
            }
            if (this.nbticket != null) {
                this.nbticket.finished(result);
            }
            this.free();
        }
        /**
         * Clears the handle, strings and ticket. num_keys stays, because the caller reads its
         * result there.
         */
        public void free() {
            this.server_handle = null;
            this.ppd_path = null;
            this.language = null;
            this.nbticket = null;
        }
    }

    /**
     * Without a ticket the call blocks until done. With one it is queued and returns 0, which
     * requires a non-null server_handle.
     */
    public int loclPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index, byte[] language, int[] num_keys, int replace_keys, HarmonyNBTicket nbticket) {
        int spare = 0;
        int NB_ticket_was_null;
        int use_backwards = 0;
        int thread_was_launched = 0;
        int result = 0;
        NB_ticket_was_null = 0;

        if ((server_handle != null) && (server_handle.backwards == true)) use_backwards = 1;
        if (thread_was_launched==0) {
            if (nbticket == null) {
                if (use_backwards != 0) {
                    result = (new BridgeEFIM()).loclPPD(server_handle, ppd_path, device_index, language, num_keys, replace_keys, nbticket);
                }
                else {
                    HarmonyNBTicket my_ticket;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] send_advisory_or_failure = new int[1];
                    my_ticket = new HarmonyNBTicket();
                    new HarmonyEFIM.trpc_nonblocking_EFIM_loclPPD(this, server_handle, ppd_path, device_index, language, num_keys, replace_keys, my_ticket, use_backwards).start();
                    my_ticket.block();
                    my_ticket.cancel();
                    my_ticket.check_progress(progress, status, send_advisory_or_failure);
                    my_ticket = null;
                    result = send_advisory_or_failure[0];
                }
            }
            else {
                result = 0;
                // The ticket is tied to this handle before the work is queued, so it is set by the
                // time the worker runs.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_loclPPD(this, server_handle, ppd_path, device_index, language, num_keys, replace_keys, nbticket, use_backwards));
                nbticket = null;
            }
        }
        return result;
    }
}
