package com.brirolor.harmony_efim;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyEFIM extends Object
{

    /**
     * Worker thread for one getFileMapping call. It holds the arguments until run ends, hands the
     * result to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_getFileMapping extends Thread
    {
        HarmonyServerHandle server_handle;

        byte[] ft_name;
        int ft_name_is_null;

        byte[][] real_name;
        int real_name_is_null;

        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM outer;

        public trpc_nonblocking_EFIM_getFileMapping(HarmonyEFIM the_outer,
                                                    HarmonyServerHandle the_arg0,
                                                    byte[] the_arg1,
                                                    byte[][] the_arg2,
                                                    HarmonyNBTicket the_arg3,
                                                    int the_arg4)
        {
            super("trpc_nonblocking_EFIM_getFileMapping_thread");
            outer = the_outer;
            ft_name_is_null = 0;
            real_name_is_null = 0;
            server_handle = the_arg0;
            ft_name = the_arg1;
            real_name = the_arg2;
            nbticket = the_arg3;
            trpc_use_backwards = the_arg4;
        }


        public void free()
        {
            server_handle = null;
            ft_name = null;
            real_name = null;
            nbticket = null;
        }

        public void run()
        {
            int the_ret_value = 0;


            // A zero flag runs the protocol call in this class. Any other value routes the call
            // through BridgeEFIM.
            if( trpc_use_backwards == 0 )
            {
                the_ret_value = outer.trpc_blocking_EFIM_getFileMapping( server_handle, ft_name, real_name, nbticket );
            }
            else	// trpc_use_backwards
            {
                com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                the_ret_value = bridge.getFileMapping( server_handle, ft_name, real_name, nbticket );
            }

            // finished is the only way the result reaches the waiting or polling caller.
            if (nbticket != null) nbticket.finished(the_ret_value);
            // References are dropped only after the ticket has the result.
            this.free();
        }
    }

    /**
     * Three paths. With backwards set and no ticket, BridgeEFIM runs on the caller's thread. With
     * no ticket otherwise, a worker thread runs and the caller waits on a private ticket. With a
     * ticket, the worker is queued on the server handle, and the real result arrives through the
     * ticket.
     */
    public int getFileMapping(HarmonyServerHandle the_arg0,
                              byte[] the_arg1,
                              byte[][] the_arg2,
                              HarmonyNBTicket nbticket)
    {
        int the_ret_value = 0;
        boolean backwards = false;
        boolean done_flag = false;

        if(the_arg0 != null && the_arg0.backwards)
        {
            backwards = true;
        }

        if(!done_flag)
        {
            if(nbticket == null)
            {
                if(backwards == true)
                {

                    com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                    the_ret_value = bridge.getFileMapping(the_arg0, the_arg1, the_arg2, nbticket);
                }
                else	// not backwards
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    // backwards is always false on this branch, so the worker gets 0 and takes the
                    // direct protocol path.
                    HarmonyEFIM.trpc_nonblocking_EFIM_getFileMapping the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_getFileMapping(this, the_arg0, the_arg1, the_arg2, local_ticket, ((backwards == true) ? 1 : 0));

                    the_thread.start();
                    // block waits for the worker to call finished. The return value is read only
                    // after that.
                    local_ticket.block();
                    local_ticket.cancel();
                    double[] the_fraction_done = new double[1];
                    int[] the_done_flag = new int[1];
                    int[] the_return_value = new int[1];
                    the_return_value[0] = (int)0;
                    // Only the return value slot is used; fraction done and the done flag are read
                    // and dropped.
                    local_ticket.check_progress(the_fraction_done, the_done_flag, the_return_value);
                    the_fraction_done = null;
                    the_done_flag = null;
                    the_ret_value = the_return_value[0];
                }
            }
            else	// nbticket != null
            {
                // 0 here only means the call was queued.
                the_ret_value = 0;
                // The ticket records its server handle before the worker is queued. the_arg0 must
                // be non-null on this path, since the worker is queued on it.
                nbticket.server_handle = the_arg0;
                HarmonyEFIM.trpc_nonblocking_EFIM_getFileMapping the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_getFileMapping(this, the_arg0, the_arg1, the_arg2, nbticket, ((backwards == true) ? 1 : 0));
                the_arg0.addFunction(the_thread);
                the_thread = null;
            }
        }

        return( the_ret_value );
    }

    private int trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = -1;

    /**
     * Sends DL_openSession with the login strings and fills handle.secure_handle from the reply.
     * Returns the server answer, or a negative code on transport or format errors.
     */
    public int trpc_blocking_EFIM_OLD_DL_openSession(HarmonyServerHandle the_arg0,
                                                byte[] destination,
                                                byte[] jobname,
                                                byte[] username,
                                                byte[] h_password,
                                                HarmonySessionHandle handle,
                                                HarmonyNBTicket nbticket)
    {
        int the_ret_value = 0;
        int next_buf = 0;
        int max_len = 0;
        int str_len = 0;
        byte[] in_buf = null;
        byte[] out_buf = null;
        int answer = 0;
        byte string_marker = 0x10;
        boolean real_handle = false;
        boolean null_handle = false;
        HarmonyServerHandle my_handle = the_arg0;

        // fingerprint checking
        String fingerprint1 = "dcabf8d8722e0edddcf6dc7b15fc3262";
        String fingerprint2 = "a1be95b104ea2baba2cd0b37d74260b7";


        // Fingerprint state -1 means not yet looked up. The lookup result is kept in this field
        // for later calls on this object.
        if( trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == -1 )
            trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = the_arg0.trpc_client_fingerprint_lookup( fingerprint1, fingerprint2 );

        // A state of 0 makes every call return -99 without touching the socket.
        if( trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == 0 )
            return -99;

        // A result of -2 lets this call go ahead but resets the state to -1, so the next call
        // repeats the lookup.
        if( trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == -2 )
            trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = -1;

        if(the_arg0 == null) return -12;

        // The fish counter read and the remote call happen under one lock of the server handle, so
        // calls sharing a handle run one at a time.
        synchronized (my_handle.fish_state_mutex)
        {
            long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(the_arg0);


            int trpc_version = the_arg0.trpc_version;
            int encrypt = the_arg0.encrypt;
            boolean terminate_strings = the_arg0.zero_terminator;

            // Input size is one marker byte per argument plus, for each non-null string, its
            // length and a terminating zero. Example: destination "abc", jobname null, username
            // "u", password null gives 1+4 + 1 + 1+2 + 1 + 1 (handle marker) = 11.
            max_len = 0;


            max_len += 1;
            if(destination != null)
            {
                max_len += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(destination) + 1;
            }
            max_len += 1;
            if(jobname != null)
            {
                max_len += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(jobname) + 1;
            }
            max_len += 1;
            if(username != null)
            {
                max_len += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username) + 1;
            }
            max_len += 1;
            if(h_password != null)
            {
                max_len += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(h_password) + 1;
            }
            max_len += 1;


            if(max_len > 0)
            {
                in_buf = new byte[max_len];
            }

            // Fields go into the buffer as handle, password, username, jobname, destination, the
            // reverse of the parameter order. For the handle only a presence marker is sent, never
            // its contents.
            if(handle == null)
            {
                null_handle = true;
                // The marker byte is still written so the buffer fills to max_len, even though the
                // call is refused below.
                in_buf[next_buf++] = (byte)0;

            }
            else	// PROCESSING an OBJ
            {
                in_buf[next_buf++] = (byte)string_marker;

            }


            if(h_password == null)
            {
                in_buf[next_buf++] = (byte)0;
            }
            else	// PROCESSING a STRING
            {
                in_buf[next_buf++] = (byte)string_marker;
                str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(h_password);
                System.arraycopy(h_password, 0, in_buf, next_buf, str_len);

                // Password and username are encrypted from protocol version 12 on whatever the
                // encrypt flag says. At versions 10 and 11 they are encrypted only when encrypt is
                // 1, and below 10 they go out plain.
                if(trpc_version < 10 || ((trpc_version < 12) ? !(encrypt == 1) : false))
                {
                    next_buf += str_len;
                    in_buf[next_buf++] = (byte)0;
                }
                else	// trpc_version >= 10
                {
                    // The terminating zero is encrypted along with the text, so the field still
                    // takes str_len + 1 bytes and the size in max_len holds on both paths.
                    in_buf[next_buf + str_len] = (byte)0;
                    for(int pos = next_buf; pos < next_buf +str_len+1; ++pos)
                    {
                        in_buf[pos] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(in_buf[pos], (the_arg0));
                    }
                    next_buf += str_len + 1;
                } // trpc_version >= 10
            }

            if(username == null)
            {
                in_buf[next_buf++] = (byte)0;
            }
            else	// PROCESSING a STRING
            {
                in_buf[next_buf++] = (byte)string_marker;
                str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username);
                System.arraycopy(username, 0, in_buf, next_buf, str_len);

                if(trpc_version < 10 || ((trpc_version < 12) ? !(encrypt == 1) : false))
                {
                    next_buf += str_len;
                    in_buf[next_buf++] = (byte)0;
                }
                else	// trpc_version >= 10
                {
                    in_buf[next_buf + str_len] = (byte)0;
                    for(int pos = next_buf; pos < next_buf +str_len+1; ++pos)
                    {
                        in_buf[pos] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(in_buf[pos], (the_arg0));
                    }
                    next_buf += str_len + 1;
                } // trpc_version >= 10
            }

            if(jobname == null)
            {
                in_buf[next_buf++] = (byte)0;
            }
            else	// PROCESSING a STRING
            {
                in_buf[next_buf++] = (byte)string_marker;
                str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(jobname);
                System.arraycopy(jobname, 0, in_buf, next_buf, str_len);

                // Unlike password and username, jobname is encrypted only when the version is at
                // least 10 and encrypt is 1. A version 12 handle with encrypt 0 sends it plain.
                if(trpc_version < 10 || encrypt != 1)
                {
                    next_buf += str_len;
                    in_buf[next_buf++] = (byte)0;
                }
                else	// trpc_version >= 10
                {
                    in_buf[next_buf + str_len] = (byte)0;
                    for(int pos = next_buf; pos < next_buf +str_len+1; ++pos)
                    {
                        in_buf[pos] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(in_buf[pos], (the_arg0));
                    }
                    next_buf += str_len + 1;
                } // trpc_version >= 10
            }

            if(destination == null)
            {
                in_buf[next_buf++] = (byte)0;
            }
            else	// PROCESSING a STRING
            {
                in_buf[next_buf++] = (byte)string_marker;
                str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(destination);
                System.arraycopy(destination, 0, in_buf, next_buf, str_len);

                // Destination follows the jobname rule: encrypted only at version 10 or above with
                // encrypt equal to 1.
                if(trpc_version < 10 || encrypt != 1)
                {
                    next_buf += str_len;
                    in_buf[next_buf++] = (byte)0;
                }
                else	// trpc_version >= 10
                {
                    in_buf[next_buf + str_len] = (byte)0;
                    for(int pos = next_buf; pos < next_buf +str_len+1; ++pos)
                    {
                        in_buf[pos] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(in_buf[pos], (the_arg0));
                    }
                    next_buf += str_len + 1;
                } // trpc_version >= 10
            }

            // Only logged. The call still goes ahead with the buffer as built.
            if(next_buf != max_len)
            {
                System.err.println("EFIM_OLD_DL_openSession: ERROR: input_index " + next_buf + " != input_length " + max_len);
            }



            int[] the_trpc_error = {0};

            boolean null_return = false;


            // a missing session handle is rejected before the call
            if(null_handle)
            {
                the_trpc_error[0] = -89;
                out_buf = null;
            }

            if(the_arg0.m_socket == null)
            {
                the_trpc_error[0] = -88;
                out_buf = null;
            }


            if(the_trpc_error[0] == 0)
            {
                // A fingerprint state of 1 sends the "match" tag. Any other state, including a
                // just-reset -2, sends the second fingerprint string.
                if( trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == 1 )
                    out_buf = the_arg0.m_socket.trpc_call("DL_openSession", in_buf, the_trpc_error, trpc_version, 1, 28, the_arg0.timeout, null_return ? 1 : 0, fish_counter, "match", nbticket);
                else
                    out_buf = the_arg0.m_socket.trpc_call("DL_openSession", in_buf, the_trpc_error, trpc_version, 1, 28, the_arg0.timeout, null_return ? 1 : 0, fish_counter, "a1be95b104ea2baba2cd0b37d74260b7", nbticket);
            }
            // A null reply with no error recorded becomes -1030, which maps to -10 below. A
            // missing buffer therefore never reaches the parsing step.
            if(out_buf != null)
            {
                max_len = out_buf.length;
            }
            else if(the_trpc_error[0] >= 0)
            {
                the_trpc_error[0] = -1030;
            }

            if(the_trpc_error[0] < 0)
            {
                // max_len now holds the negative error, which also keeps the reply parsing below
                // from running. Transport codes map to return codes, and any code not listed
                // becomes -100.
                max_len = the_trpc_error[0];
                if(max_len == -2)
                {
                    answer = -2;
                }
                else if(max_len == -4)
                {
                    answer = -99;
                }
                else if(max_len == -90)
                {
                    answer = -102;
                }
                else if(max_len == -1027)
                {
                    answer = -103;
                }
                else if(max_len == -1030)
                {
                    answer = -10;
                }
                else if(max_len == -1035)
                {
                    answer = -60;
                }
                else if(max_len == -89)
                {
                    answer = -41;
                }
                else if(max_len == -88)
                {
                    answer = -12;
                }
                else if(max_len == -87)
                {
                    answer = -24;
                }
                else
                {
                    answer = -100;
                }
            }

            // The server handle is stored in the session handle whether or not the call succeeded.
            if (handle != null)
            {
                handle.server_handle = the_arg0;
            }

            // Reply layout: a 4-byte int32 answer, a presence byte, then a 4-byte secure handle if
            // that byte is non-zero. A well-formed reply is 5 or 9 bytes.
            if(max_len >= 0)
            {
                next_buf = 0;

                answer = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(out_buf, next_buf, trpc_version, the_arg0, encrypt);
                next_buf += 4;

                if(out_buf[next_buf++] == (byte)0)
                {
                    real_handle = false;
                }
                else
                {
                    real_handle = true;
                }


                if(real_handle == false)
                {
                }
                else	// OBJ
                {
                    handle.secure_handle = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(out_buf, next_buf, trpc_version, the_arg0, encrypt);
                    next_buf += 4;
                }


                // Leftover or missing reply bytes replace the server answer with -3.
                if(next_buf != max_len)
                {
                    System.err.println("EFIM_OLD_DL_openSession: ERROR: output_index " + next_buf + " != output_length " + max_len);
                    answer = -3;
                }
            }

            the_ret_value = answer;

            in_buf = null;
            out_buf = null;
        } // synchronized
        return( the_ret_value );
    }


    /**
     * Worker thread for one OLD_DL_openSession call. It holds the arguments until run ends, hands
     * the result to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_OLD_DL_openSession extends Thread
    {
        HarmonyServerHandle server_handle;

        byte[] destination;
        int destination_is_null;

        byte[] jobname;
        int jobname_is_null;

        byte[] username;
        int username_is_null;

        byte[] password;
        int password_is_null;

        HarmonySessionHandle handle;
        int handle_is_null;

        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM outer;

        public trpc_nonblocking_EFIM_OLD_DL_openSession(HarmonyEFIM the_outer,
                                                    HarmonyServerHandle the_arg0,
                                                    byte[] the_arg1,
                                                    byte[] the_arg2,
                                                    byte[] the_arg3,
                                                    byte[] the_arg4,
                                                    HarmonySessionHandle the_arg5,
                                                    HarmonyNBTicket the_arg6,
                                                    int the_arg7)
        {
            super("trpc_nonblocking_EFIM_OLD_DL_openSession_thread");
            outer = the_outer;
            destination_is_null = 0;
            jobname_is_null = 0;
            username_is_null = 0;
            password_is_null = 0;
            handle_is_null = 0;
            server_handle = the_arg0;
            destination = the_arg1;
            jobname = the_arg2;
            username = the_arg3;
            password = the_arg4;
            handle = the_arg5;
            nbticket = the_arg6;
            trpc_use_backwards = the_arg7;
        }


        public void free()
        {
            server_handle = null;
            destination = null;
            jobname = null;
            username = null;
            password = null;
            handle = null;
            nbticket = null;
        }

        public void run()
        {
            int the_ret_value = 0;


            // A zero flag runs the protocol call in this class. Any other value routes the call
            // through BridgeEFIM.
            if( trpc_use_backwards == 0 )
            {
                the_ret_value = outer.trpc_blocking_EFIM_OLD_DL_openSession( server_handle, destination, jobname, username, password, handle, nbticket );
            }
            else	// trpc_use_backwards
            {
                com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                the_ret_value = bridge.OLD_DL_openSession( server_handle, destination, jobname, username, password, handle, nbticket );
            }

            if (nbticket != null) nbticket.finished(the_ret_value);
            this.free();
        }
    }

    /**
     * Same three paths as getFileMapping: bridge on the caller's thread, worker thread with a
     * private ticket, or a worker queued on the server handle.
     */
    public int OLD_DL_openSession(HarmonyServerHandle the_arg0,
                                  byte[] destination,
                                  byte[] jobname,
                                  byte[] username,
                                  byte[] h_password,
                                  HarmonySessionHandle handle,
                                  HarmonyNBTicket nbticket)
    {
        int the_ret_value = 0;
        boolean backwards = false;
        boolean done_flag = false;

        if(the_arg0 != null && the_arg0.backwards)
        {
            backwards = true;
        }

        if(!done_flag)
        {
            if(nbticket == null)
            {
                if(backwards == true)
                {

                    com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                    the_ret_value = bridge.OLD_DL_openSession(the_arg0, destination, jobname, username, h_password, handle, nbticket);
                }
                else	// not backwards
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    // backwards is always false on this branch, so the worker takes the direct
                    // protocol path.
                    HarmonyEFIM.trpc_nonblocking_EFIM_OLD_DL_openSession the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_OLD_DL_openSession(this, the_arg0, destination, jobname, username, h_password, handle, local_ticket, ((backwards == true) ? 1 : 0));

                    the_thread.start();
                    // block waits for the worker to call finished before the result is read.
                    local_ticket.block();
                    local_ticket.cancel();
                    double[] the_fraction_done = new double[1];
                    int[] the_done_flag = new int[1];
                    int[] the_return_value = new int[1];
                    the_return_value[0] = (int)0;
                    local_ticket.check_progress(the_fraction_done, the_done_flag, the_return_value);
                    the_fraction_done = null;
                    the_done_flag = null;
                    the_ret_value = the_return_value[0];
                }
            }
            else	// nbticket != null
            {
                // 0 here only means the call was queued; the real result comes through the ticket.
                the_ret_value = 0;
                nbticket.server_handle = the_arg0;
                HarmonyEFIM.trpc_nonblocking_EFIM_OLD_DL_openSession the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_OLD_DL_openSession(this, the_arg0, destination, jobname, username, h_password, handle, nbticket, ((backwards == true) ? 1 : 0));
                // the_arg0 must be non-null when a ticket is passed, since the worker is queued on
                // it.
                the_arg0.addFunction(the_thread);
                the_thread = null;
            }
        }

        return( the_ret_value );
    }

    private int trpc_blocking_EFIM_getPQMId_fingerprint = -1;

    /**
     * Asks the server for the PQM id of JobID. The id goes into pqm_id[0] when the reply carries
     * one.
     */
    public int trpc_blocking_EFIM_getPQMId(HarmonyServerHandle the_arg0,
                                            byte[] JobID,
                                            int[] pqm_id,
                                            HarmonyNBTicket nbticket)
    {
        int the_ret_value = 0;
        int next_buf = 0;
        int max_len = 0;
        int str_len = 0;
        byte[] in_buf = null;
        byte[] out_buf = null;
        int answer = 0;
        byte string_marker = 0x10;
        boolean real_handle = false;
        boolean null_handle = false;
        HarmonyServerHandle my_handle = the_arg0;

        // fingerprint checking
        String fingerprint1 = "591883c823b4d83158e68b483681d285";
        String fingerprint2 = "5962ae2465f65957f5bca54cfde427b6";


        if( trpc_blocking_EFIM_getPQMId_fingerprint == -1 )
            trpc_blocking_EFIM_getPQMId_fingerprint = the_arg0.trpc_client_fingerprint_lookup( fingerprint1, fingerprint2 );

        if( trpc_blocking_EFIM_getPQMId_fingerprint == 0 )
            return -99;

        if( trpc_blocking_EFIM_getPQMId_fingerprint == -2 )
            trpc_blocking_EFIM_getPQMId_fingerprint = -1;

        if(the_arg0 == null) return -12;

        synchronized (my_handle.fish_state_mutex)
        {
            long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(the_arg0);


            int trpc_version = the_arg0.trpc_version;
            int encrypt = the_arg0.encrypt;
            boolean terminate_strings = the_arg0.zero_terminator;

            max_len = 0;


            // One marker byte for pqm_id and one for JobID, plus the JobID length and a zero.
            // Example: JobID "J42" gives 1 + 1+3+1 = 6.
            max_len += 1;
            if(JobID != null)
            {
                max_len += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(JobID) + 1;
            }
            max_len += 1;


            if(max_len > 0)
            {
                in_buf = new byte[max_len];
            }

            // pqm_id is an output array. Only its presence is sent.
            if(pqm_id == null)
            {
                in_buf[next_buf++] = (byte)0;

            }
            else	// PROCESSING an OBJ
            {
                in_buf[next_buf++] = (byte)string_marker;

            }


            if(JobID == null)
            {
                in_buf[next_buf++] = (byte)0;
            }
            else	// PROCESSING a STRING
            {
                in_buf[next_buf++] = (byte)string_marker;
                str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(JobID);
                System.arraycopy(JobID, 0, in_buf, next_buf, str_len);

                // JobID is encrypted only when the version is at least 10 and encrypt is 1.
                if(trpc_version < 10 || encrypt != 1)
                {
                    next_buf += str_len;
                    in_buf[next_buf++] = (byte)0;
                }
                else	// trpc_version >= 10
                {
                    in_buf[next_buf + str_len] = (byte)0;
                    for(int pos = next_buf; pos < next_buf +str_len+1; ++pos)
                    {
                        in_buf[pos] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(in_buf[pos], (the_arg0));
                    }
                    next_buf += str_len + 1;
                } // trpc_version >= 10
            }

            if(next_buf != max_len)
            {
                System.err.println("EFIM_getPQMId: ERROR: input_index " + next_buf + " != input_length " + max_len);
            }



            int[] the_trpc_error = {0};

            boolean null_return = false;


            if(null_handle)
            {
                the_trpc_error[0] = -89;
                out_buf = null;
            }

            if(the_arg0.m_socket == null)
            {
                the_trpc_error[0] = -88;
                out_buf = null;
            }


            if(the_trpc_error[0] == 0)
            {
                if( trpc_blocking_EFIM_getPQMId_fingerprint == 1 )
                    out_buf = the_arg0.m_socket.trpc_call("EFIM_getPQMId", in_buf, the_trpc_error, trpc_version, 1, 28, the_arg0.timeout, null_return ? 1 : 0, fish_counter, "match", nbticket);
                else
                    out_buf = the_arg0.m_socket.trpc_call("EFIM_getPQMId", in_buf, the_trpc_error, trpc_version, 1, 28, the_arg0.timeout, null_return ? 1 : 0, fish_counter, "5962ae2465f65957f5bca54cfde427b6", nbticket);
            }
            if(out_buf != null)
            {
                max_len = out_buf.length;
            }
            else if(the_trpc_error[0] >= 0)
            {
                the_trpc_error[0] = -1030;
            }

            if(the_trpc_error[0] < 0)
            {
                max_len = the_trpc_error[0];
                if(max_len == -2)
                {
                    answer = -2;
                }
                else if(max_len == -4)
                {
                    answer = -99;
                }
                else if(max_len == -90)
                {
                    answer = -102;
                }
                else if(max_len == -1027)
                {
                    answer = -103;
                }
                else if(max_len == -1030)
                {
                    answer = -10;
                }
                else if(max_len == -1035)
                {
                    answer = -60;
                }
                else if(max_len == -89)
                {
                    answer = -41;
                }
                else if(max_len == -88)
                {
                    answer = -12;
                }
                else if(max_len == -87)
                {
                    answer = -24;
                }
                else
                {
                    answer = -100;
                }
            }


            // Reply layout is as for DL_openSession: int32 answer, presence byte, then a 4-byte id
            // when that byte is non-zero.
            if(max_len >= 0)
            {
                next_buf = 0;

                answer = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(out_buf, next_buf, trpc_version, the_arg0, encrypt);
                next_buf += 4;

                if(pqm_id != null)
                {
                    if(out_buf[next_buf++] == (byte)0)
                    {
                        real_handle = false;
                    }
                    else
                    {
                        real_handle = true;
                    }
                }
                else
                {
                    // The 4 value bytes are still stepped over, so a 9-byte reply passes the
                    // length check below even when the caller passed no array.
                    real_handle = false;
                    // no place to store the value, skip it
                    if(out_buf[next_buf++] != (byte)0)
                    {
                        next_buf += 4;
                    }
                }


                if(real_handle == false)
                {
                }
                else	// OBJ
                {
                    // Written only when the reply carries a value and the caller passed an array.
                    pqm_id[0] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(out_buf, next_buf, trpc_version, the_arg0, encrypt);
                    next_buf += 4;
                }


                if(next_buf != max_len)
                {
                    System.err.println("EFIM_getPQMId: ERROR: output_index " + next_buf + " != output_length " + max_len);
                    answer = -3;
                }
            }

            the_ret_value = answer;

            in_buf = null;
            out_buf = null;
        } // synchronized
        return( the_ret_value );
    }


    /**
     * Worker thread for one getPQMId call. It holds the arguments until run ends, hands the result
     * to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_getPQMId extends Thread
    {
        HarmonyServerHandle server_handle;

        byte[] JobID;
        int JobID_is_null;

        int[] pqm_id;
        int pqm_id_is_null;

        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM outer;

        public trpc_nonblocking_EFIM_getPQMId(HarmonyEFIM the_outer,
                                                    HarmonyServerHandle the_arg0,
                                                    byte[] the_arg1,
                                                    int[] the_arg2,
                                                    HarmonyNBTicket the_arg3,
                                                    int the_arg4)
        {
            super("trpc_nonblocking_EFIM_getPQMId_thread");
            outer = the_outer;
            JobID_is_null = 0;
            pqm_id_is_null = 0;
            server_handle = the_arg0;
            JobID = the_arg1;
            pqm_id = the_arg2;
            nbticket = the_arg3;
            trpc_use_backwards = the_arg4;
        }


        public void free()
        {
            server_handle = null;
            JobID = null;
            nbticket = null;
        }

        public void run()
        {
            int the_ret_value = 0;


            // A zero flag runs the protocol call in this class. Any other value routes the call
            // through BridgeEFIM.
            if( trpc_use_backwards == 0 )
            {
                the_ret_value = outer.trpc_blocking_EFIM_getPQMId( server_handle, JobID, pqm_id, nbticket );
            }
            else	// trpc_use_backwards
            {
                com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                the_ret_value = bridge.getPQMId( server_handle, JobID, pqm_id, nbticket );
            }

            if (nbticket != null) nbticket.finished(the_ret_value);
            this.free();
        }
    }

    /**
     * Same three paths as getFileMapping: bridge on the caller's thread, worker thread with a
     * private ticket, or a worker queued on the server handle.
     */
    public int getPQMId(HarmonyServerHandle the_arg0,
                              byte[] JobID,
                              int[] pqm_id,
                              HarmonyNBTicket nbticket)
    {
        int the_ret_value = 0;
        boolean backwards = false;
        boolean done_flag = false;

        if(the_arg0 != null && the_arg0.backwards)
        {
            backwards = true;
        }

        if(!done_flag)
        {
            if(nbticket == null)
            {
                if(backwards == true)
                {

                    com.brirolor.harmony_bridge.BridgeEFIM bridge = new com.brirolor.harmony_bridge.BridgeEFIM();
                    the_ret_value = bridge.getPQMId(the_arg0, JobID, pqm_id, nbticket);
                }
                else	// not backwards
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    // backwards is always false on this branch, so the worker takes the direct
                    // protocol path.
                    HarmonyEFIM.trpc_nonblocking_EFIM_getPQMId the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_getPQMId(this, the_arg0, JobID, pqm_id, local_ticket, ((backwards == true) ? 1 : 0));

                    the_thread.start();
                    // block waits for the worker to call finished before the result is read.
                    local_ticket.block();
                    local_ticket.cancel();
                    double[] the_fraction_done = new double[1];
                    int[] the_done_flag = new int[1];
                    int[] the_return_value = new int[1];
                    the_return_value[0] = (int)0;
                    local_ticket.check_progress(the_fraction_done, the_done_flag, the_return_value);
                    the_fraction_done = null;
                    the_done_flag = null;
                    the_ret_value = the_return_value[0];
                }
            }
            else	// nbticket != null
            {
                // 0 here only means the call was queued; the real result comes through the ticket.
                the_ret_value = 0;
                nbticket.server_handle = the_arg0;
                HarmonyEFIM.trpc_nonblocking_EFIM_getPQMId the_thread = new HarmonyEFIM.trpc_nonblocking_EFIM_getPQMId(this, the_arg0, JobID, pqm_id, nbticket, ((backwards == true) ? 1 : 0));
                // the_arg0 must be non-null when a ticket is passed, since the worker is queued on
                // it.
                the_arg0.addFunction(the_thread);
                the_thread = null;
            }
        }

        return( the_ret_value );
    }

}
