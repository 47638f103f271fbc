package com.brirolor.harmony10;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyDeviceInfo;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyDEV {
    /**
     * Gets device information.
     * Without a ticket the call waits for its result; with a ticket it is queued
     * on the server handle and returns at once.
     */
    /**
     * Nonblocking version of function DEV_getInfo
     *
     */
    public int getInfo(HarmonyServerHandle server_handle, int device_index,
                       HarmonyDeviceInfo[] info,
                       HarmonyNBTicket nbticket)
    {
        int trpc_use_backwards = 0;
        int trpc_status = 0;
        int trpc_use_fork = 0;
        int trpc_use_proxy = 0;
        int trpc_returnvalue = 0;

        if ( (server_handle != null && server_handle.backwards == true) )
        {
            trpc_use_backwards = 1;
        }

        if (trpc_use_proxy == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                    trpc_returnvalue =_bridge.getInfo(server_handle, device_index, info, nbticket);
                }
                else {
                    
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_DEV_getInfo nb = new trpc_nonblocking_DEV_getInfo(this,server_handle, device_index, info, ticket, trpc_use_backwards);
                    nb.start();
                    ticket.block();
                    ticket.cancel();
                    HarmonyServerHandle dummy = null;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] returnvalue = new int[1];
                    ticket.check_progress(progress,status,returnvalue);
                    dummy = null;
                    trpc_returnvalue = returnvalue[0];
                }
            } else
            {
                trpc_returnvalue = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_DEV_getInfo(this,server_handle, device_index, info, nbticket, trpc_use_backwards));
                server_handle = null;
            }
        }

        return trpc_returnvalue;
    }

    public static class trpc_nonblocking_DEV_getInfo extends Thread {
        HarmonyDEV which;
        HarmonyServerHandle server_handle;
        int device_index;
        HarmonyDeviceInfo[] info;
        
        int info_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;


        public trpc_nonblocking_DEV_getInfo(HarmonyDEV which,HarmonyServerHandle server_handle, int device_index,
                           HarmonyDeviceInfo[] info,
                           HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_DEV_getInfo_thread");
            this.which = which;
            info_is_null = 0;
            this.server_handle = server_handle;
            this.device_index = device_index;
            this.info = info;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            server_handle = null;
            info = null;
            
            nbticket = null;
        }

        public void run()
        {
            int trpc_returnvalue = 0;
            if (trpc_use_backwards == 0) 
            {
                trpc_returnvalue =            which.trpc_blocking_DEV_getInfo(server_handle, device_index, info,                              nbticket);
            } else 
            {
                com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                trpc_returnvalue =_bridge.getInfo(server_handle, device_index, info,                              nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_returnvalue);
            }

            free();
        }
    };

    /*
     * Call DEV_getCurrentEvents() to obtain a list of the current events for the specified device.
     */
    public int trpc_blocking_DEV_getCurrentEvents(HarmonyServerHandle handle, int deviceIndex,
                                                  int[][] events,
                                                  byte[][][] messages,
                                                  int[] numEvents,
                                                  HarmonyNBTicket ticket)
    {
        int trpc_version; //local copy
        int trpc_encrypt; //local copy
        boolean trpc_zero_terminator; //local copy
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int input_length = 0;
        int output_length = 0;
        int input_index = 0;
        int output_index = 0;
        int trpc_returnvalue = 0;
        byte trpc_one_byte = (byte)16;
        int trpc_int_zero = 0;
        int trpc_argument_error = 0;


        String fingerp = "5aacab31f7df012b42191913e7af1249";
        String codep = "598a82c90d7c589c2377ae0b4da2d8b4";
        if (trpc_blocking_DEV_getCurrentEvents_fingerprint == -1)
        {
            trpc_blocking_DEV_getCurrentEvents_fingerprint = handle.trpc_client_fingerprint_lookup(fingerp,codep);
        }
        if (trpc_blocking_DEV_getCurrentEvents_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_DEV_getCurrentEvents_fingerprint == -2)
        {
            trpc_blocking_DEV_getCurrentEvents_fingerprint = -1;
        }
        if (handle == null)
        {
            return -12;
        }
        HarmonyServerHandle lock_handle = handle;
        synchronized (lock_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(lock_handle);
            trpc_version = handle.trpc_version;
            trpc_encrypt = handle.encrypt;
            trpc_zero_terminator = handle.zero_terminator;

            /* add length of device_index */
            input_length += 4;

            /* add length of num_events */
            input_length += 1;

            /* add length of messages */
            input_length += 1;

            /* add length of events */
            input_length += 1;

            if (input_length > 0)
            {
                input_buffer = new byte[input_length];
            }

            // A missing output argument is reported as an invalid argument
            if (numEvents == null)
            {
                trpc_argument_error = 1;
                input_buffer[input_index++] = 0;
            } else
            {
                input_buffer[input_index++] = trpc_one_byte;
            }

            if (messages == null)
            {
                trpc_argument_error = 1;
                input_buffer[input_index++] = 0;
            } else
            {
                input_buffer[input_index++] = trpc_one_byte;
            }

            if (events == null)
            {
                trpc_argument_error = 1;
                input_buffer[input_index++] = 0;
            } else
            {
                input_buffer[input_index++] = trpc_one_byte;
            }

            //No null check needed since deviceIndex cannot be null
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, deviceIndex, trpc_version, lock_handle, trpc_encrypt);
            input_index += 4;

            if (input_index != input_length)
            {
                System.err.println(new StringBuffer().append("DEV_getCurrentEvents: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
            }

            int[] trpc_status = new int[1];
            trpc_status[0] = 0;


            //Check for invalid argument errors
            if (trpc_argument_error != 0)
            {
                trpc_status[0] = -89;
                output_buffer = null;
            }
            if (handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output_buffer = null;
            }

            if (trpc_status[0] == 0)
            {
                if (trpc_blocking_DEV_getCurrentEvents_fingerprint == 1)
                {
                    output_buffer = handle.m_socket.trpc_call("DEV_getCurrentEvents", input_buffer, trpc_status, trpc_version, 1, 24, handle.timeout, trpc_int_zero, fish_counter, "match",ticket);
                } else
                {
                    output_buffer = handle.m_socket.trpc_call("DEV_getCurrentEvents", input_buffer, trpc_status, trpc_version, 1, 24, handle.timeout,trpc_int_zero, fish_counter, "598a82c90d7c589c2377ae0b4da2d8b4",ticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_status[0] >= 0) {
                trpc_status[0] = -1030;
            }

            if (trpc_status[0] < 0) {
                // Translate the negative call status into a return value
                output_length = trpc_status[0];
                int trpc_int_tmp = trpc_status[0];
                if      (trpc_int_tmp == -2    )     { trpc_returnvalue = -2; }
                else if (trpc_int_tmp == -4    )     { trpc_returnvalue = -99; }
                else if (trpc_int_tmp == -90    )     { trpc_returnvalue = -102; }
                else if (trpc_int_tmp == -1027    )     { trpc_returnvalue = -103; }
                else if (trpc_int_tmp == -1030    )     { trpc_returnvalue = -10; }
                else if (trpc_int_tmp == -1035    )     { trpc_returnvalue = -60; }
                else if (trpc_int_tmp == -89      )     { trpc_returnvalue = -41; }
                else if (trpc_int_tmp == -88      )     { trpc_returnvalue = -12; }
                else if (trpc_int_tmp == -87      )     { trpc_returnvalue = -24; }
                else {
                    trpc_returnvalue = -100;
                }
            }

            if (output_length >= 0)
            {
                trpc_returnvalue = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock_handle, trpc_encrypt);
                output_index += 4;

                if (numEvents != null) {
                    if (output_buffer[output_index++] == 0) {
                        numEvents = null;
                    } else {
                        numEvents[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock_handle, trpc_encrypt);
                        output_index += 4;
                        if (numEvents[0] > output_length - output_index) {
                            System.err.println(new StringBuffer().append("DEV_getCurrentEvents: ERROR: num_events ").append(numEvents[0]).append(" exceeds output_length ").append(output_length).toString());
                            numEvents[0] = 0;
                            trpc_returnvalue = -3;
                        }
                    }
                } else if (output_buffer[output_index++] != 0) {
                    output_index += 4;
                }

                if (messages != null) {
                    if (output_buffer[output_index++] == 0) {
                        messages[0] = null;
                    } else {
                        if (numEvents[0] <= 0) {
                            messages[0] = null;
                        } else {
                            messages[0] = new byte[numEvents[0]][];
                        }
                        for (int i = 0; i < numEvents[0]; i++) {
                        }
                        for (int i = 0; i < numEvents[0]; i++) {
                            // Each string carries its own presence flag from protocol version 2 on
                            if (trpc_version >= 2) {
                                trpc_one_byte = output_buffer[output_index++];
                            }
                            if (trpc_one_byte == 0) {
                                messages[0][i] = null;
                            } else {
                                int str_length[] = new int[1];
                                messages[0][i] = EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zero_terminator, trpc_version, lock_handle, str_length, trpc_encrypt);
                                output_index += str_length[0];
                            }
                        }
                    }
                } else if (output_buffer[output_index++] != 0) {
                    for (int i = 0; i < numEvents[0]; i++) {
                        if (trpc_version >= 2) {
                            trpc_one_byte = output_buffer[output_index++];
                        }
                        if (trpc_one_byte != 0) {
                            int str_length[] = new int[1];
                            output_index += str_length[0];
                        }
                    }
                }

                if (events != null) {
                    if (output_buffer[output_index++] == 0) {
                        events[0] = null;
                    } else {
                        if (numEvents[0] <= 0) {
                            events[0] = null;
                        } else {
                            events[0] = new int[numEvents[0]];
                        }
                        for (int i = 0; i < numEvents[0]; i++) {
                        }
                        for (int i = 0; i < numEvents[0]; i++) {
                            events[0][i] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock_handle, trpc_encrypt);
                            output_index += 4;
                        }
                    }
                } else if (output_buffer[output_index++] != 0) {
                    for (int i = 0; i < numEvents[0]; i++) {
                        output_index += 4;
                    }
                }

                if (output_index != output_length)
                {
                    System.err.println(new StringBuffer().append("DEV_getCurrentEvents: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
                    trpc_returnvalue = -3;
                }
            }

            input_buffer = null;

        } //end of synchronized

        lock_handle = null;
        return trpc_returnvalue;
    }

    private int trpc_blocking_DEV_getCurrentEvents_fingerprint = -1;

    /**
     * Nonblocking version of function DEV_getCurrentEvents
     *
     */
    public int getCurrentEvents(HarmonyServerHandle server_handle, int device_index,
                       int[][] events,
                       byte[][][] messages,
                       int[] num_events,
                       HarmonyNBTicket nbticket)
    {
        int trpc_use_backwards = 0;
        int trpc_status = 0;
        int trpc_use_fork = 0;
        int trpc_use_proxy = 0;
        int trpc_returnvalue = 0;

        if ( (server_handle != null && server_handle.backwards == true) )
        {
            trpc_use_backwards = 1;
        }

        if (trpc_use_proxy == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                    trpc_returnvalue =_bridge.getCurrentEvents(server_handle, device_index, events, messages, num_events, nbticket);
                }
                else {
                    
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_DEV_getCurrentEvents nb = new trpc_nonblocking_DEV_getCurrentEvents(this,server_handle, device_index, events, messages, num_events, ticket, trpc_use_backwards);
                    nb.start();
                    ticket.block();
                    ticket.cancel();
                    HarmonyServerHandle dummy = null;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] returnvalue = new int[1];
                    ticket.check_progress(progress,status,returnvalue);
                    dummy = null;
                    trpc_returnvalue = returnvalue[0];
                }
            } else
            {
                trpc_returnvalue = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_DEV_getCurrentEvents(this,server_handle, device_index, events, messages, num_events, nbticket, trpc_use_backwards));
                server_handle = null;
            }
        }

        return trpc_returnvalue;
    }

    public static class trpc_nonblocking_DEV_getCurrentEvents extends Thread {
        HarmonyDEV which;
        HarmonyServerHandle server_handle;
        int device_index;
        int[][] events;
        
        int events_is_null;
        byte[][][] messages;
        
        int messages_is_null;
        int[] num_events;
        
        int num_events_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;


        public trpc_nonblocking_DEV_getCurrentEvents(HarmonyDEV which,HarmonyServerHandle server_handle, int device_index,
                           int[][] events,
                           byte[][][] messages,
                           int[] num_events,
                           HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_DEV_getCurrentEvents_thread");
            this.which = which;
            events_is_null = 0;
            messages_is_null = 0;
            num_events_is_null = 0;
            this.server_handle = server_handle;
            this.device_index = device_index;
            this.events = events;
            this.messages = messages;
            this.num_events = num_events;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            server_handle = null;
            messages = null;
            

            nbticket = null;
        }

        public void run()
        {
            int trpc_returnvalue = 0;
            if (trpc_use_backwards == 0) 
            {
                trpc_returnvalue =            which.trpc_blocking_DEV_getCurrentEvents(server_handle, device_index, events, messages, num_events,                              nbticket);
            } else 
            {
                com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                trpc_returnvalue =_bridge.getCurrentEvents(server_handle, device_index, events, messages, num_events,                              nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_returnvalue);
            }

            free();
        }
    };

    /*
     * Call DEV_getMessages() to obtain error and status messages from a device.
     *
     * @param deviceIndex
     * Device Index.
     *
     * @param statusMessage
     * Status message.
     *
     * @param errorMessage
     * Error message.
     */
    public int trpc_blocking_DEV_getMessages(HarmonyServerHandle handle, int deviceIndex,
                                             byte[][] statusMessage,
                                             byte[][] errorMessage,
                                             HarmonyNBTicket ticket)
    {
        int trpc_version; //local copy
        int trpc_encrypt; //local copy
        boolean trpc_zero_terminator; //local copy
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int input_length = 0;
        int output_length = 0;
        int input_index = 0;
        int output_index = 0;
        int trpc_returnvalue = 0;
        byte trpc_one_byte = (byte)16;
        int trpc_int_zero = 0;
        int trpc_argument_error = 0;


        String fingerp = "bf7758c99d8d7c498397f110080e9a77";
        String codep = "4bc4cdfe0319368ce7f7e46cb8ed2db3";
        if (trpc_blocking_DEV_getMessages_fingerprint == -1)
        {
            trpc_blocking_DEV_getMessages_fingerprint = handle.trpc_client_fingerprint_lookup(fingerp,codep);
        }
        if (trpc_blocking_DEV_getMessages_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_DEV_getMessages_fingerprint == -2)
        {
            trpc_blocking_DEV_getMessages_fingerprint = -1;
        }
        if (handle == null)
        {
            return -12;
        }
        HarmonyServerHandle lock_handle = handle;
        synchronized (lock_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(handle);
            trpc_version = handle.trpc_version;
            trpc_encrypt = handle.encrypt;
            trpc_zero_terminator = handle.zero_terminator;

            /* add length of device_index */
            input_length += 4;


            /* add length of error_message */
            input_length += 1;

            /* add length of status_message */
            input_length += 1;


            if (input_length > 0)
            {
                input_buffer = new byte[input_length];
            }

            if (errorMessage == null)
            {
                input_buffer[input_index++] = 0;
            } else
            {
                input_buffer[input_index++] = trpc_one_byte;
            }

            if (statusMessage == null)
            {
                input_buffer[input_index++] = 0;
            } else
            {
              input_buffer[input_index++] = trpc_one_byte;
            }

            //No null check needed since deviceIndex cannot be null
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, deviceIndex, trpc_version, lock_handle, trpc_encrypt);
            input_index += 4;

            if (input_index != input_length)
            {
                System.err.println(new StringBuffer().append("DEV_getMessages: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
            }

            int[] trpc_status = new int[1];
            trpc_status[0] = 0;


            //Check for invalid argument errors
            if (trpc_argument_error != 0)
            {
                trpc_status[0] = -89;
                output_buffer = null;
            }
            if (handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output_buffer = null;
            }

            if (trpc_status[0] == 0)
            {
                if (trpc_blocking_DEV_getMessages_fingerprint == 1)
                {
                    output_buffer = handle.m_socket.trpc_call("DEV_getMessages", input_buffer, trpc_status, trpc_version, 1, 24, handle.timeout, trpc_int_zero, fish_counter, "match",ticket);
                } else
                {
                    output_buffer = handle.m_socket.trpc_call("DEV_getMessages", input_buffer, trpc_status, trpc_version, 1, 24, handle.timeout,trpc_int_zero, fish_counter, "4bc4cdfe0319368ce7f7e46cb8ed2db3",ticket);
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_status[0] >= 0) {
                trpc_status[0] = -1030;
            }

            if (trpc_status[0] < 0) {
                // Translate the negative call status into a return value
                output_length = trpc_status[0];
                int trpc_int_tmp = trpc_status[0];
                if      (trpc_int_tmp == -2    )     { trpc_returnvalue = -2; }
                else if (trpc_int_tmp == -4    )     { trpc_returnvalue = -99; }
                else if (trpc_int_tmp == -90    )     { trpc_returnvalue = -102; }
                else if (trpc_int_tmp == -1027    )     { trpc_returnvalue = -103; }
                else if (trpc_int_tmp == -1030    )     { trpc_returnvalue = -10; }
                else if (trpc_int_tmp == -1035    )     { trpc_returnvalue = -60; }
                else if (trpc_int_tmp == -89      )     { trpc_returnvalue = -41; }
                else if (trpc_int_tmp == -88      )     { trpc_returnvalue = -12; }
                else if (trpc_int_tmp == -87      )     { trpc_returnvalue = -24; }
                else {
                    trpc_returnvalue = -100;
                }
            }

            if (output_length >= 0)
            {
                trpc_returnvalue = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, lock_handle, trpc_encrypt);
                output_index += 4;

                if (errorMessage != null) {
                    if (output_buffer[output_index++] == 0) {
                         errorMessage[0] = null;
                    } else {

                        int str_length[] = new int[1];
                        errorMessage[0] = EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zero_terminator, trpc_version, lock_handle, str_length, trpc_encrypt);
                        output_index += str_length[0];
                    }
                } else if (output_buffer[output_index++] != 0) {
                    int str_length[] = new int[1];
                    output_index += str_length[0];
                }

                if (statusMessage != null) {
                    if (output_buffer[output_index++] == 0) {
                         statusMessage[0] = null;
                    } else {

                        int str_length[] = new int[1];
                        statusMessage[0] = EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zero_terminator, trpc_version, lock_handle, str_length, trpc_encrypt);
                        output_index += str_length[0];
                    }
                } else if (output_buffer[output_index++] != 0) {
                    int str_length[] = new int[1];
                    output_index += str_length[0];
                }

                if (output_index != output_length)
                {
                    System.err.println(new StringBuffer().append("DEV_getMessages: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
                    trpc_returnvalue = -3;
                }
            }

            input_buffer = null;

        } //end of synchronized

        lock_handle = null;
        return trpc_returnvalue;
    }

    private int trpc_blocking_DEV_getMessages_fingerprint = -1;

    /**
     * Nonblocking version of function DEV_getMessages
     *
     */
    public int getMessages(HarmonyServerHandle server_handle, int device_index,
                       byte[][] status_message,
                       byte[][] error_message,
                       HarmonyNBTicket nbticket)
    {
        int trpc_use_backwards = 0;
        int trpc_status = 0;
        int trpc_use_fork = 0;
        int trpc_use_proxy = 0;
        int trpc_returnvalue = 0;

        if ( (server_handle != null && server_handle.backwards == true) )
        {
            trpc_use_backwards = 1;
        }

        if (trpc_use_proxy == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                    trpc_returnvalue =_bridge.getMessages(server_handle, device_index, status_message, error_message, nbticket);
                }
                else {
                    
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_DEV_getMessages nb = new trpc_nonblocking_DEV_getMessages(this,server_handle, device_index, status_message, error_message, ticket, trpc_use_backwards);
                    nb.start();
                    ticket.block();
                    ticket.cancel();
                    HarmonyServerHandle dummy = null;
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] returnvalue = new int[1];
                    ticket.check_progress(progress,status,returnvalue);
                    dummy = null;
                    trpc_returnvalue = returnvalue[0];
                }
            } else
            {
                trpc_returnvalue = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_DEV_getMessages(this,server_handle, device_index, status_message, error_message, nbticket, trpc_use_backwards));
                server_handle = null;
            }
        }

        return trpc_returnvalue;
    }

    public static class trpc_nonblocking_DEV_getMessages extends Thread {
        HarmonyDEV which;
        HarmonyServerHandle server_handle;
        int device_index;
        byte[][] status_message;
        
        int status_message_is_null;
        byte[][] error_message;
        
        int error_message_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;


        public trpc_nonblocking_DEV_getMessages(HarmonyDEV which,HarmonyServerHandle server_handle, int device_index,
                           byte[][] status_message,
                           byte[][] error_message,
                           HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_DEV_getMessages_thread");
            this.which = which;
            status_message_is_null = 0;
            error_message_is_null = 0;
            this.server_handle = server_handle;
            this.device_index = device_index;
            this.status_message = status_message;
            this.error_message = error_message;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            server_handle = null;
            status_message = null;
            error_message = null;
            

            nbticket = null;
        }

        public void run()
        {
            int trpc_returnvalue = 0;
            if (trpc_use_backwards == 0) 
            {
                trpc_returnvalue =            which.trpc_blocking_DEV_getMessages(server_handle, device_index, status_message, error_message,                              nbticket);
            } else 
            {
                com.brirolor.harmony_bridge.BridgeDEV _bridge = new com.brirolor.harmony_bridge.BridgeDEV();
                trpc_returnvalue =_bridge.getMessages(server_handle, device_index, status_message, error_message,                              nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_returnvalue);
            }

            free();
        }
    };

}
