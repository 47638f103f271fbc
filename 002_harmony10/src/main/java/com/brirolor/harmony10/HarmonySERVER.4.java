package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER {

    // ==================================================== SERVER_restoreDefaults ======================================

    /**
     * restore the default settings; blocks and returns the result when ticket is null,
     * otherwise runs asynchronously and returns 0
     * @param server_handle server handle
     * @param ticket ticket
     */
    public  int restoreDefaults(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
    {
        // Returns the call's result when the ticket is null. Otherwise it returns 0 at once and
        // the outcome is delivered through the ticket.
        int res = 0;
        int trpc_use_backwards = 0;
        int trpc_hold_now = 0;

        int trpc_reserved1 = 0;
        int trpc_reserved2 = 0;

        // A handle with backwards set routes the work to BridgeSERVER. With a null ticket this
        // happens synchronously on the calling thread.
        if((server_handle != null) && server_handle.backwards)
        {
            trpc_use_backwards = 1;
        }

        if(trpc_hold_now == 0)
        {
            if( ticket == null )
            {
                if(trpc_use_backwards != 0)
                {
                    BridgeSERVER temp_bridge = new BridgeSERVER();
                    res = temp_bridge.restoreDefaults(server_handle,ticket);
                }
                else
                {
                    // block
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SERVER_restoreDefaults trpc_nonblock_obj = new trpc_nonblocking_SERVER_restoreDefaults(this , server_handle, temp_ticket, trpc_use_backwards);
                    trpc_nonblock_obj.start();
                    // The caller waits here until the worker thread finishes with the private
                    // ticket. cancel and check_progress then retrieve the stored code.
                    temp_ticket.block();
                    temp_ticket.cancel();
                    trpc_nonblock_obj = null;
                    double[] progress_percent = new double[1];
                    int[] progress_state = new int[1];
                    int[] progress_code = new int[1];
                    temp_ticket.check_progress(progress_percent,progress_state,progress_code);
                    // temp_ticket comes back with the result in it
                    temp_ticket = null;
                    res = progress_code[0];
                }
            }
            else
            {
                res = 0;
                // The handle is set on the caller's ticket before the thread starts, so it is
                // already present when the worker finishes.
                ticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_restoreDefaults trpc_nonblock_obj = new trpc_nonblocking_SERVER_restoreDefaults(this , server_handle, ticket, trpc_use_backwards);
                trpc_nonblock_obj.start();
                trpc_nonblock_obj = null;
            }
        }
        return res;
    }

    /**
     * Sends the restore request with the two byte strings over the handle's socket and waits for
     * the reply. Returns the server's 32-bit result, -99 when the fingerprint lookup gave 0, -12
     * for a null handle or missing socket, other negative codes for transport failures, or -3 when
     * the reply is not exactly 4 bytes.
     */
    public  int trpc_physical_trpc_blocking_SERVER_restoreDefaults(HarmonyServerHandle server_handle, byte[] username, byte[] password,HarmonyNBTicket ticket)
    {
        int trpc_reserved1 = 0;
        int trpc_use_backwards = 0;

        int trpc_result = 0;

        int trpc_output_length = 0;
        int trpc_output_index = 0;
        byte[] trpc_output_buffer = null;
        byte[] trpc_input_buffer = null;
        int output_id = 0;

        int trpc_o_status[] = new int[1];

        int function_id = 21;
        int interface_version = 1;
        int alternative_interface_flag = 0;

        // fingerprint
        String current_fingerprint;
        String match_fingerprint = "2080f9654537dab031efda91fe6789a2";
        String alternate_match_fingerprint = "70d8e26b2a587f9fdbb3a8f37e442d58";
        // The lookup result is cached per object. -1 means not yet looked up, 0 rejects every call
        // with -99, 1 sends "match", and any other value sends the alternate string.
        if(trpc_blocking_SERVER_restoreDefaults_fingerprint == -1)
        {
            trpc_blocking_SERVER_restoreDefaults_fingerprint = server_handle.trpc_client_fingerprint_lookup(match_fingerprint,alternate_match_fingerprint);
        }
        if(trpc_blocking_SERVER_restoreDefaults_fingerprint == 0)
        {
            return -99;
        }
        // A -2 result still lets this call go ahead, with the alternate string. Resetting the
        // cache to -1 makes the next call repeat the lookup instead of keeping -2.
        if(trpc_blocking_SERVER_restoreDefaults_fingerprint == -2)
        {
            // look up again on the next call
            trpc_blocking_SERVER_restoreDefaults_fingerprint = -1;
        }

        HarmonyServerHandle trpc_use_server_handle = server_handle;

        if( server_handle == null )
        {
            return -12;
        }

        // The lock is held from reading the fish counter until the reply is parsed. Calls sharing
        // one handle are therefore serialized, and each counter value goes with exactly one
        // request.
        synchronized(trpc_use_server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(trpc_use_server_handle);

            int i;
            int trpc_version = server_handle.trpc_version;
            int trpc_encrypt = server_handle.encrypt;
            boolean trpc_0term = server_handle.zero_terminator;

            // compute length: one tag byte per argument plus the string and its terminator
            int trpc_bytes_to_write = 0;
            trpc_bytes_to_write += 0;
            trpc_bytes_to_write++;
            if(username != null)
            {
                trpc_bytes_to_write += 0 + EFRPCUtility.bytestrlen(username)+ 1;
            }
            trpc_bytes_to_write++;
            if(password != null)
            {
                trpc_bytes_to_write += 0 + EFRPCUtility.bytestrlen(password)+ 1;
            }
            trpc_bytes_to_write += 0;
            int trpc_input_length = trpc_bytes_to_write;
            if(trpc_input_length > 0)
            {
                trpc_input_buffer = new byte[trpc_input_length];
            }
            // From here on, trpc_use_backwards is only the write index into the input buffer, not
            // a mode flag.
            trpc_use_backwards = 0;

            byte[] temp_buffer;
            int bytes_to_move;
            // The password is written before the username. The length sum above does not depend on
            // order, but the bytes sent do, so the two blocks must keep this order.
            if( password != null)
            {
                // password
                trpc_input_buffer[trpc_use_backwards++] = 16;
                bytes_to_move = EFRPCUtility.bytestrlen(password);
                temp_buffer = password;
                System.arraycopy(temp_buffer,0,trpc_input_buffer,trpc_use_backwards,bytes_to_move);
                // encrypted, terminator included
                if((trpc_version >= 10) && ((trpc_version < 12) ? trpc_encrypt :1 ) == 1)
                {
                    trpc_input_buffer[trpc_use_backwards + bytes_to_move] = 0;
                    for(i = trpc_use_backwards;i < trpc_use_backwards + bytes_to_move + 1;i++)
                    {
                        trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i],trpc_use_server_handle);
                    }
                    trpc_use_backwards += bytes_to_move + 1;
                }
                else
                {
                    // not encrypted
                    trpc_use_backwards += bytes_to_move;
                    trpc_input_buffer[trpc_use_backwards++] = 0;
                }
            }
            else
            {
                // password NULL
                trpc_input_buffer[trpc_use_backwards++] = 0;
            }

            if( username != null)
            {
                // username
                trpc_input_buffer[trpc_use_backwards++] = 16;
                bytes_to_move = EFRPCUtility.bytestrlen(username);
                temp_buffer = username;
                System.arraycopy(temp_buffer,0,trpc_input_buffer,trpc_use_backwards,bytes_to_move);
                // encrypted, terminator included
                if((trpc_version >= 10) && ((trpc_version < 12) ? trpc_encrypt :1 ) == 1)
                {
                    trpc_input_buffer[trpc_use_backwards + bytes_to_move] = 0;
                    for(i = trpc_use_backwards;i < trpc_use_backwards + bytes_to_move + 1;i++)
                    {
                        trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i],trpc_use_server_handle);
                    }
                    trpc_use_backwards += bytes_to_move + 1;
                }
                else
                {
                    // not encrypted
                    trpc_use_backwards += bytes_to_move;
                    trpc_input_buffer[trpc_use_backwards++] = 0;
                }
            }
            else
            {
                // username NULL
                trpc_input_buffer[trpc_use_backwards++] = 0;
            }

            // Only reported, not fatal. If the two counts disagree, the request is still sent.
            if(trpc_use_backwards != trpc_input_length)
                System.err.println("SERVER_restoreDefaults: ERROR: input_index "+(trpc_use_backwards)+" != input_length "+trpc_input_length);


            trpc_o_status[0] = 0;
            if(alternative_interface_flag != 0)
            {
                trpc_o_status[0] = -89;
                trpc_output_buffer = null;

            }
            // This check comes after the interface-flag check, so a missing socket overrides -89
            // with -88.
            if(trpc_use_server_handle.m_socket == null)
            {
                trpc_o_status[0] = -88;
                trpc_output_buffer = null;
            }
            if(trpc_o_status[0] == 0)
            {
                // fingerprint
                if(trpc_blocking_SERVER_restoreDefaults_fingerprint == 1)
                {
                    current_fingerprint = "match";
                }
                else
                {
                    current_fingerprint = alternate_match_fingerprint;
                }
                // The fingerprint string and the fish counter read under the lock travel with the
                // request. The caller's ticket is passed through as well.
                trpc_output_buffer = trpc_use_server_handle.m_socket.trpc_call("SERVER_restoreDefaults", trpc_input_buffer, trpc_o_status, trpc_version,interface_version,function_id,trpc_use_server_handle.timeout,0,fish_counter,current_fingerprint,ticket);
            }
            if(trpc_output_buffer != null)
            {
                trpc_output_length = trpc_output_buffer.length;
            }
            else
            {
                // A null reply with no error status is treated as a failure, so it maps to -10
                // below.
                if(trpc_o_status[0] >= 0)
                    trpc_o_status[0] = -1030;
            }
            if(trpc_o_status[0] < 0)
            {
                // Maps transport status codes to the values this API returns. Any code not listed
                // becomes -100.
                switch(trpc_o_status[0])
                {
                    case -2:
                        output_id = -2;
                        break;
                    case -4:
                        output_id = -99;
                        break;
                    case -90:
                        output_id = -102;
                        break;
                    case -1027:
                        output_id = -103;
                        break;
                    case -1030:
                        output_id = -10;
                        break;
                    case -1035:
                        output_id = -60;
                        break;
                    case -89:
                        output_id = -41;
                        break;
                    case -88:
                        output_id = -12;
                        break;
                    case -87:
                        output_id = -24;
                        break;
                    default:
                        output_id = -100;
                        break;
                }
                return output_id;
            }
            if(trpc_output_length >= 0)
            {
                // result
                trpc_result = EFRPCUtility.bufferToint32(trpc_output_buffer,trpc_output_index,trpc_version,trpc_use_server_handle,trpc_encrypt);
                trpc_output_index += 4;
                // The reply must hold exactly one 4-byte result. A longer or shorter reply is
                // logged and replaced by -3.
                if(trpc_output_index != trpc_output_length)
                {
                    System.err.println("SERVER_restoreDefaults: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length);
                    trpc_result = -3;
                }
            }
        }
        return trpc_result;
    }


    // cached fingerprint lookup result, -1 until looked up
    private int trpc_blocking_SERVER_restoreDefaults_fingerprint = -1;

    /**
     * Worker thread that runs the blocking call with stored arguments and reports the result
     * through the ticket.
     */
    public static class trpc_physical_trpc_nonblocking_SERVER_restoreDefaults extends Thread
    {
        HarmonyServerHandle server_handle;
        byte[] username;
        int username_is_null;
        byte[] password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonySERVER outer;

        public trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(HarmonySERVER consthis, HarmonyServerHandle p_svr, byte[] p_uname, byte[] p_pw, HarmonyNBTicket p_ticket, int p_use_back)
        {
            super("trpc_physical_trpc_nonblocking_SERVER_restoreDefaults_thread");

           // save arguments
           outer = consthis;

           username_is_null = 0;
           password_is_null = 0;

           server_handle = p_svr;

           username = p_uname;
           password = p_pw;

           nbticket = p_ticket;
           trpc_use_backwards = p_use_back;

           return;
        }

        public void free()
        {
            server_handle = null;
            username = null;
            password = null;
            nbticket = null;
        }

        public void run()
        {
            int trpc_result = 0;
            // When trpc_use_backwards is nonzero, no call is made and 0 is reported as the result.
            if (trpc_use_backwards == 0)
            {
                trpc_result = outer.trpc_physical_trpc_blocking_SERVER_restoreDefaults(server_handle,username,password,nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_result);
            }
            // Drops the handle, the credentials and the ticket once the result has been delivered,
            // so the finished thread object no longer refers to them.
            free();
            return;
        }
    };

    /**
     * With a null ticket, this waits for the worker and returns its result. With a ticket, it
     * returns 0 at once and the result arrives through ticket.finished. Unlike the other entry
     * points, the worker is handed to the handle's addFunction instead of being started here.
     */
    public  int trpc_physical_SERVER_restoreDefaults(HarmonyServerHandle server_handle, byte[] username, byte[] password,HarmonyNBTicket ticket)
    {
        int res = 0;
        int trpc_use_backwards = 0;
        int trpc_hold_now = 0;

        int trpc_reserved1 = 0;
        int trpc_reserved2 = 0;

        if(trpc_hold_now == 0)
        {
            if(ticket == null)
             {
                 // trpc_use_backwards is always 0 in this method, so a null ticket always takes
                 // the blocking path.
                 if(trpc_use_backwards == 0)
                 {
                     // block
                     HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                     trpc_physical_trpc_nonblocking_SERVER_restoreDefaults trpc_nonblock_obj = new trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(this,server_handle, username, password, temp_ticket, trpc_use_backwards);
                     server_handle.addFunction(trpc_nonblock_obj);
                     // Blocks on a private ticket until the worker calls finished. The result code
                     // is then read back from it with check_progress.
                     temp_ticket.block();
                     temp_ticket.cancel();
                     trpc_nonblock_obj = null;
                     double[] progress_percent = new double[1];
                     int[] progress_state = new int[1];
                     int[] progress_code = new int[1];
                     temp_ticket.check_progress(progress_percent,progress_state,progress_code);
                     // temp_ticket comes back with the result in it
                     temp_ticket = null;
                     res = progress_code[0];
                 }
             }
             else
             {
                 res = 0;
                 // The handle is stored on the caller's ticket before the worker is queued.
                 ticket.server_handle = server_handle;
                 trpc_physical_trpc_nonblocking_SERVER_restoreDefaults trpc_nonblock_obj = new trpc_physical_trpc_nonblocking_SERVER_restoreDefaults(this,server_handle, username, password, ticket, trpc_use_backwards);
                 server_handle.addFunction(trpc_nonblock_obj);
                 trpc_nonblock_obj = null;
            }
        }
        return res;
    }

    // ==================================================== SERVER_restoreNetworkFactoryDefaults ======================================

    public static class trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults extends Thread
    {
        HarmonyServerHandle server_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonySERVER outer;

        /**
         * The stored flag chooses between the direct blocking call and BridgeSERVER inside run.
         */
        public trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(HarmonySERVER consthis, HarmonyServerHandle p_svr, HarmonyNBTicket p_ticket, int p_use_back)
        {
            super("trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults_thread");

           // save arguments
           outer = consthis;

           server_handle = p_svr;
           nbticket = p_ticket;
           trpc_use_backwards = p_use_back;

           return;
        }

        public void free()
        {
            server_handle = null;
            nbticket = null;
        }

        public void run()
        {
            int trpc_result;
            if (trpc_use_backwards == 0)
            {
                trpc_result = outer.trpc_blocking_SERVER_restoreNetworkFactoryDefaults(server_handle,nbticket);
            }
            else
            {
                // The bridge path also reports through the same ticket, so callers see one
                // completion path whichever route was taken.
                trpc_result = new BridgeSERVER().restoreNetworkFactoryDefaults(server_handle,nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_result);
            }
            // References are cleared after finished has been called, so the ticket is not released
            // before the result is delivered.
            free();
            return;
        }
    };

    /**
     * restore the network factory defaults; blocks and returns the result when ticket is null,
     * otherwise runs asynchronously and returns 0
     * @param server_handle server handle
     * @param ticket ticket
     */
    public  int restoreNetworkFactoryDefaults(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
    {
        int res = 0;
        int trpc_use_backwards = 0;
        int trpc_hold_now = 0;

        int trpc_reserved1 = 0;
        int trpc_reserved2 = 0;

        // Only a non-null handle can select the bridge. A null handle stays on the direct path.
        if((server_handle != null) && server_handle.backwards)
        {
            trpc_use_backwards = 1;
        }

        if(trpc_hold_now == 0)
        {
            if( ticket == null )
            {
                if(trpc_use_backwards != 0)
                {
                    BridgeSERVER temp_bridge = new BridgeSERVER();
                    res = temp_bridge.restoreNetworkFactoryDefaults(server_handle,ticket);
                }
                else
                {
                    // block
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                    // The worker is started directly here, not queued through addFunction as on
                    // the physical path.
                    trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults trpc_nonblock_obj = new trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this , server_handle, temp_ticket, trpc_use_backwards);
                    trpc_nonblock_obj.start();
                    temp_ticket.block();
                    temp_ticket.cancel();
                    trpc_nonblock_obj = null;
                    double[] progress_percent = new double[1];
                    int[] progress_state = new int[1];
                    int[] progress_code = new int[1];
                    temp_ticket.check_progress(progress_percent,progress_state,progress_code);
                    // temp_ticket comes back with the result in it
                    temp_ticket = null;
                    res = progress_code[0];
                }
            }
            else
            {
                res = 0;
                ticket.server_handle = server_handle;
                trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults trpc_nonblock_obj = new trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this , server_handle, ticket, trpc_use_backwards);
                trpc_nonblock_obj.start();
                trpc_nonblock_obj = null;
            }
        }
        return res;
    }

    /**
     * Same wire format and return codes as the restoreDefaults variant. Only the fingerprint
     * strings, the call name and the log text differ.
     */
    public  int trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults(HarmonyServerHandle server_handle, byte[] username, byte[] password,HarmonyNBTicket ticket)
    {
        int trpc_reserved1 = 0;
        int trpc_use_backwards = 0;

        int trpc_result = 0;

        int trpc_output_length = 0;
        int trpc_output_index = 0;
        byte[] trpc_output_buffer = null;
        byte[] trpc_input_buffer = null;
        int output_id = 0;

        int trpc_o_status[] = new int[1];

        int function_id = 21;
        int interface_version = 1;
        int alternative_interface_flag = 0;

        // fingerprint
        String current_fingerprint;
        String match_fingerprint = "48cf4563a806d9257601fed92de58cb8";
        String alternate_match_fingerprint = "4adf7ebd198f8649385d243a10fa401b";
        // Cache states work as in the restoreDefaults variant: -1 means look up, 0 means return
        // -99, -2 means retry the lookup next time, and 1 means send "match".
        if(trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == -1)
        {
            trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = server_handle.trpc_client_fingerprint_lookup(match_fingerprint,alternate_match_fingerprint);
        }
        if(trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == 0)
        {
            return -99;
        }
        if(trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == -2)
        {
            // look up again on the next call
            trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = -1;
        }

        HarmonyServerHandle trpc_use_server_handle = server_handle;

        if( server_handle == null )
        {
            return -12;
        }

        // The lock is held across the counter read, the call and the parsing, so requests on one
        // handle do not interleave.
        synchronized(trpc_use_server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(trpc_use_server_handle);

            int i;
            int trpc_version = server_handle.trpc_version;
            int trpc_encrypt = server_handle.encrypt;
            boolean trpc_0term = server_handle.zero_terminator;

            // compute length: one tag byte per argument plus the string and its terminator
            int trpc_bytes_to_write = 0;
            trpc_bytes_to_write += 0;
            trpc_bytes_to_write++;
            if(username != null)
            {
                trpc_bytes_to_write += 0 + EFRPCUtility.bytestrlen(username)+ 1;
            }
            trpc_bytes_to_write++;
            if(password != null)
            {
                trpc_bytes_to_write += 0 + EFRPCUtility.bytestrlen(password)+ 1;
            }
            trpc_bytes_to_write += 0;
            int trpc_input_length = trpc_bytes_to_write;
            if(trpc_input_length > 0)
            {
                trpc_input_buffer = new byte[trpc_input_length];
            }
            trpc_use_backwards = 0;

            byte[] temp_buffer;
            int bytes_to_move;
            // The password block comes before the username block. Swapping them would change the
            // bytes sent, but not the computed length.
            if( password != null)
            {
                // password
                trpc_input_buffer[trpc_use_backwards++] = 16;
                bytes_to_move = EFRPCUtility.bytestrlen(password);
                temp_buffer = password;
                System.arraycopy(temp_buffer,0,trpc_input_buffer,trpc_use_backwards,bytes_to_move);
                // encrypted, terminator included
                if((trpc_version >= 10) && ((trpc_version < 12) ? trpc_encrypt :1 ) == 1)
                {
                    trpc_input_buffer[trpc_use_backwards + bytes_to_move] = 0;
                    for(i = trpc_use_backwards;i < trpc_use_backwards + bytes_to_move + 1;i++)
                    {
                        trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i],trpc_use_server_handle);
                    }
                    trpc_use_backwards += bytes_to_move + 1;
                }
                else
                {
                    // not encrypted
                    trpc_use_backwards += bytes_to_move;
                    trpc_input_buffer[trpc_use_backwards++] = 0;
                }
            }
            else
            {
                // password NULL
                trpc_input_buffer[trpc_use_backwards++] = 0;
            }

            if( username != null)
            {
                // username
                trpc_input_buffer[trpc_use_backwards++] = 16;
                bytes_to_move = EFRPCUtility.bytestrlen(username);
                temp_buffer = username;
                System.arraycopy(temp_buffer,0,trpc_input_buffer,trpc_use_backwards,bytes_to_move);
                // encrypted, terminator included
                if((trpc_version >= 10) && ((trpc_version < 12) ? trpc_encrypt :1 ) == 1)
                {
                    trpc_input_buffer[trpc_use_backwards + bytes_to_move] = 0;
                    for(i = trpc_use_backwards;i < trpc_use_backwards + bytes_to_move + 1;i++)
                    {
                        trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i],trpc_use_server_handle);
                    }
                    trpc_use_backwards += bytes_to_move + 1;
                }
                else
                {
                    // not encrypted
                    trpc_use_backwards += bytes_to_move;
                    trpc_input_buffer[trpc_use_backwards++] = 0;
                }
            }
            else
            {
                // username NULL
                trpc_input_buffer[trpc_use_backwards++] = 0;
            }

            if(trpc_use_backwards != trpc_input_length)
                System.err.println("SERVER_restoreNetworkFactoryDefaults: ERROR: input_index "+(trpc_use_backwards)+" != input_length "+trpc_input_length);


            trpc_o_status[0] = 0;
            if(alternative_interface_flag != 0)
            {
                trpc_o_status[0] = -89;
                trpc_output_buffer = null;

            }
            if(trpc_use_server_handle.m_socket == null)
            {
                trpc_o_status[0] = -88;
                trpc_output_buffer = null;
            }
            if(trpc_o_status[0] == 0)
            {
                // fingerprint
                if(trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint == 1)
                {
                    current_fingerprint = "match";
                }
                else
                {
                    current_fingerprint = alternate_match_fingerprint;
                }
                trpc_output_buffer = trpc_use_server_handle.m_socket.trpc_call("SERVER_restoreNetworkFactoryDefaults", trpc_input_buffer, trpc_o_status, trpc_version,interface_version,function_id,trpc_use_server_handle.timeout,0,fish_counter,current_fingerprint,ticket);
            }
            if(trpc_output_buffer != null)
            {
                trpc_output_length = trpc_output_buffer.length;
            }
            else
            {
                // A null reply with non-negative status is forced to -1030, which maps to -10.
                if(trpc_o_status[0] >= 0)
                    trpc_o_status[0] = -1030;
            }
            if(trpc_o_status[0] < 0)
            {
                switch(trpc_o_status[0])
                {
                    case -2:
                        output_id = -2;
                        break;
                    case -4:
                        output_id = -99;
                        break;
                    case -90:
                        output_id = -102;
                        break;
                    case -1027:
                        output_id = -103;
                        break;
                    case -1030:
                        output_id = -10;
                        break;
                    case -1035:
                        output_id = -60;
                        break;
                    case -89:
                        output_id = -41;
                        break;
                    case -88:
                        output_id = -12;
                        break;
                    case -87:
                        output_id = -24;
                        break;
                    default:
                        output_id = -100;
                        break;
                }
                return output_id;
            }
            if(trpc_output_length >= 0)
            {
                // result
                trpc_result = EFRPCUtility.bufferToint32(trpc_output_buffer,trpc_output_index,trpc_version,trpc_use_server_handle,trpc_encrypt);
                trpc_output_index += 4;
                // Any reply length other than 4 is logged and replaced by -3.
                if(trpc_output_index != trpc_output_length)
                {
                    System.err.println("SERVER_restoreNetworkFactoryDefaults: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length);
                    trpc_result = -3;
                }
            }
        }
        return trpc_result;
    }


    // cached fingerprint lookup result, -1 until looked up
    private int trpc_blocking_SERVER_restoreNetworkFactoryDefaults_fingerprint = -1;

    /**
     * Worker for the physical restoreNetworkFactoryDefaults path. It holds the credentials until
     * free runs after completion.
     */
    public static class trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults extends Thread
    {
        HarmonyServerHandle server_handle;
        byte[] username;
        int username_is_null;
        byte[] password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonySERVER outer;

        public trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(HarmonySERVER consthis, HarmonyServerHandle p_svr, byte[] p_uname, byte[] p_pw, HarmonyNBTicket p_ticket, int p_use_back)
        {
            super("trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults_thread");

           // save arguments
           outer = consthis;

           username_is_null = 0;
           password_is_null = 0;

           server_handle = p_svr;

           username = p_uname;
           password = p_pw;

           nbticket = p_ticket;
           trpc_use_backwards = p_use_back;

           return;
        }

        public void free()
        {
            server_handle = null;
            username = null;
            password = null;
            nbticket = null;
        }

        public void run()
        {
            int trpc_result = 0;
            if (trpc_use_backwards == 0)
            {
                trpc_result = outer.trpc_physical_trpc_blocking_SERVER_restoreNetworkFactoryDefaults(server_handle,username,password,nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_result);
            }
            free();
            return;
        }
    };

    /**
     * Blocks for the result when the ticket is null. Otherwise it queues the worker through
     * addFunction and returns 0.
     */
    public  int trpc_physical_SERVER_restoreNetworkFactoryDefaults(HarmonyServerHandle server_handle, byte[] username, byte[] password,HarmonyNBTicket ticket)
    {
        int res = 0;
        int trpc_use_backwards = 0;
        int trpc_hold_now = 0;

        int trpc_reserved1 = 0;
        int trpc_reserved2 = 0;

        if(trpc_hold_now == 0)
        {
            if(ticket == null)
             {
                 if(trpc_use_backwards == 0)
                 {
                     // block
                     HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
                     trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults trpc_nonblock_obj = new trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this,server_handle, username, password, temp_ticket, trpc_use_backwards);
                     server_handle.addFunction(trpc_nonblock_obj);
                     // Waits until the worker calls finished on the private ticket, then reads the
                     // result back through check_progress.
                     temp_ticket.block();
                     temp_ticket.cancel();
                     trpc_nonblock_obj = null;
                     double[] progress_percent = new double[1];
                     int[] progress_state = new int[1];
                     int[] progress_code = new int[1];
                     temp_ticket.check_progress(progress_percent,progress_state,progress_code);
                     // temp_ticket comes back with the result in it
                     temp_ticket = null;
                     res = progress_code[0];
                 }
             }
             else
             {
                 res = 0;
                 ticket.server_handle = server_handle;
                 trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults trpc_nonblock_obj = new trpc_physical_trpc_nonblocking_SERVER_restoreNetworkFactoryDefaults(this,server_handle, username, password, ticket, trpc_use_backwards);
                 server_handle.addFunction(trpc_nonblock_obj);
                 trpc_nonblock_obj = null;
            }
        }
        return res;
    }
}
