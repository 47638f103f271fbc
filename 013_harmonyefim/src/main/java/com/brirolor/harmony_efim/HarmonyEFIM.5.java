package com.brirolor.harmony_efim;

import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM
{

    private int trpc_blocking_EFIM_createBDP_fingerprint = -1;

    public
    int
    trpc_blocking_EFIM_createBDP( HarmonyServerHandle server_handle, byte [] username, byte [] password, HarmonyNBTicket nbticket )
    {
        int i;
        int result;
        int server_version;
        long fish_counter;
        int encrypt;
        int buffer_index;
        int ret_value;
        int ii[];
        int [] indirect_status;
        int input_length;
        int output_buffer_length;
        byte output_buffer[];
        byte input_buffer[];
        int output_index;
        int input_index;
        int type;
        int cancelled;
        HarmonyServerHandle p;
        String indirect_arg_handle; /* a temporary for an indirect fingerprint */

        p = server_handle;
        result = 0;
        input_length = 0;
        input_index = 0;
        output_buffer_length = 0;
        output_index = 0;
        input_buffer = null;
        output_buffer = null;
        ii = new int[1];
        cancelled = 0;
        indirect_arg_handle = "f2258540e08b1f5327911934488777b1";
        indirect_status = new int[1];
        indirect_status[0] = 0;

        if((trpc_blocking_EFIM_createBDP_fingerprint == -1))
        {
            trpc_blocking_EFIM_createBDP_fingerprint = server_handle.trpc_client_fingerprint_lookup(indirect_arg_handle, "e31bcd527711a0060f2b55cfa4767e39");
        }

        if(trpc_blocking_EFIM_createBDP_fingerprint == 0)
        {
            return -99;
        }

        if(trpc_blocking_EFIM_createBDP_fingerprint == -2)
        {
            trpc_blocking_EFIM_createBDP_fingerprint = -1;
        }

        if(server_handle == null)
        {
            return -12;
        }

        /* Calls on one server handle are serialized through its fish state mutex. */
        synchronized(server_handle.fish_state_mutex)
        {

            fish_counter = EFRPCUtility.getFishCounter(server_handle);


            server_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;


            /* determine the input buffer length */

            input_length += 1; /* type for first string */
            if(password != null)
            {
                input_length += (EFRPCUtility.bytestrlen(password) + 1);
            }

            input_length += 1; /* type for second string */
            if(username != null)
            {
                input_length += (EFRPCUtility.bytestrlen(username) + 1);
            }


            buffer_index = 0;
            input_index = buffer_index;
            buffer_index += input_length;

            if(buffer_index > 0)
            {
                input_buffer = new byte[ buffer_index ];
            }

            if(password == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                i = EFRPCUtility.bytestrlen(password);
                input_buffer[input_index++] = 16; /* string arg */

                System.arraycopy(password, 0, input_buffer, input_index, i);

                if( (server_version >= 10) && ((server_version >= 12) ? (true) : (encrypt == 1)) )
                {
                    input_buffer[input_index + i] = 0; /* pad the string */
                    for(ii[0] = input_index; ii[0] < (input_index + i + 1); ii[0]++) /* Add 1 to count padding byte. */
                    {
                        input_buffer[ii[0]] = EFRPCUtility.encryptByte(input_buffer[ii[0]], p);
                    }
                    input_index += (i + 1); /* Add 1 to count padding byte. */
                }
                else
                {
                    input_index += i;
                    input_buffer[input_index++] = 0; /* pad the string */
                }
            }

            if(username == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                i = EFRPCUtility.bytestrlen(username);
                input_buffer[input_index++] = 16; /* string arg */

                System.arraycopy(username, 0, input_buffer, input_index, i);

                if( (server_version >= 10) && ((server_version >= 12) ? (true) : (encrypt == 1)) )
                {
                    input_buffer[input_index + i] = 0; /* pad the string */
                    for(ii[0] = input_index; ii[0] < (input_index + i + 1); ii[0]++) /* Add 1 to count padding byte. */
                    {
                        input_buffer[ii[0]] = EFRPCUtility.encryptByte(input_buffer[ii[0]], p);
                    }
                    input_index += (i + 1); /* Add 1 to count padding byte. */
                }
                else
                {
                    input_index += i;
                    input_buffer[input_index++] = 0; /* pad the string */
                }
            }


            if(input_index != buffer_index)
            {
                System.err.println("EFIM_createBDP: ERROR: input_index " + input_index + " != input_length " + buffer_index);
            }


            indirect_status[0] = 0;


            cancelled = 0;
            if(cancelled != 0)
            {
                output_buffer = null;
                indirect_status[0] = -89;
            }

            if(p.m_socket == null)
            {
                output_buffer = null;
                indirect_status[0] = -88;
            }

            if(indirect_status[0] == 0)
            {

                if(trpc_blocking_EFIM_createBDP_fingerprint == 1)
                {
                    output_buffer = p.m_socket.trpc_call("EFIM_createBDP", input_buffer, indirect_status, server_version, 1, 28, p.timeout, 0, fish_counter, "match", nbticket);
                }
                else
                {
                    output_buffer = p.m_socket.trpc_call("EFIM_createBDP", input_buffer, indirect_status, server_version, 1, 28, p.timeout, 0, fish_counter, "e31bcd527711a0060f2b55cfa4767e39", nbticket);
                }

            }

            if(output_buffer != null)
            {
                output_buffer_length = output_buffer.length;
            }
            else if(indirect_status[0] >= 0)
            {
                indirect_status[0] = -1030;
            }


            if(indirect_status[0] < 0)
            {
                output_buffer_length = indirect_status[0];
                type = indirect_status[0];

                /* map the transport status to an EFIM error code */
                if(type == -2) {
                    type = -2;
                }
                else if(type == -4) {
                    type = -99;
                }
                else if(type == -90) {
                    type = -102;
                }
                else if(type == -1027) {
                    type = -103;
                }
                else if(type == -1030) {
                    type = -10;
                }
                else if(type == -1035) {
                    type = -60;
                }
                else if(type == -89) {
                    type = -41;
                }
                else if(type == -88) {
                    type = -12;
                }
                else if(type == -87) {
                    type = -24;
                }
                else {
                    type = -100; /* unknown status */
                }

                result = type;
            }


            if(output_buffer_length >= 0)
            {

                output_index = 0;

                ret_value = EFRPCUtility.bufferToint32(output_buffer, output_index, server_version, p, encrypt);
                result = ret_value;
                output_index += 4;


                if(output_index != output_buffer_length)
                {
                    System.err.println("EFIM_createBDP: ERROR: output_index " + output_index + " != output_length " + output_buffer_length);
                    result = -3;
                }


            }

        } /* synchronized */

        return(result);
    } /* trpc_blocking_EFIM_createBDP */

    public static
    class
    trpc_nonblocking_EFIM_createBDP extends Thread
    {
        HarmonyServerHandle server_handle;
        byte [] username;
        int username_is_null;
        byte [] password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM outer;

        public
        trpc_nonblocking_EFIM_createBDP( HarmonyEFIM efim_param_outer, HarmonyServerHandle server_handle, byte [] username, byte [] password, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super( "trpc_nonblocking_EFIM_createBDP_thread" );
            this.outer = efim_param_outer;
            this.username_is_null = 0;
            this.password_is_null = 0;
            this.server_handle = server_handle;
            this.username = username;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public
        void
        free()
        {
            server_handle = null;
            username = null;
            password = null;
            nbticket = null;
        }

        public
        void
        run()
        {
            int status;
            status = 0;
            if(trpc_use_backwards == 0)
            {
                status = outer.trpc_blocking_EFIM_createBDP( server_handle, username, password, nbticket );
            }
            else
            /* We are calling a service on the other side of a bridge. */
            {
                BridgeEFIM efim_bridge = new BridgeEFIM();

                status = efim_bridge.createBDP( server_handle, username, password, nbticket );
            }

            if(nbticket != null)
            {
                nbticket.finished( status );
            }
            this.free();
        }

    } /* trpc_nonblocking_EFIM_createBDP */

    public
    int
    createBDP( HarmonyServerHandle nbs, byte [] username, byte [] password, HarmonyNBTicket nbticket )
    {
        int status;
        int result;
        int trpc_use_backwards;
        HarmonyNBTicket ourticket;
        trpc_use_backwards = 0;
        status = 0;
        result = 0;
        ourticket = null;
        if(nbs != null)
        {
            if( (nbs.backwards) ? (true) : (false) )
            {
                trpc_use_backwards = 1;
            }
        }
        if(status == 0)
        {
            if(nbticket == null)
            {
                if(trpc_use_backwards != 0)
                {
                    BridgeEFIM efim_bridge = new BridgeEFIM();

                    result = efim_bridge.createBDP( nbs, username, password, nbticket );
                }
                else
                {
                    ourticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_EFIM_createBDP( this, nbs, username, password, ourticket, trpc_use_backwards )).start();
                    ourticket.block();
                    ourticket.cancel();
                    double [] progress = new double[1];
                    int [] funcs_left = new int[1];
                    int [] tr = new int[1];
                    ourticket.check_progress( progress, funcs_left, tr );
                    ourticket = null;
                    result = tr[0];
                } /* if use_backwards */
            }
            else
            {
                result = 0;
                nbticket.server_handle = nbs;
                nbs.addFunction( new trpc_nonblocking_EFIM_createBDP( this, nbs, username, password, nbticket, trpc_use_backwards ) );
                ourticket = null;
            } /* if nbticket */
        } /* if status */
        return(result);
    } /* nonblocking_EFIM_createBDP */


    private int trpc_blocking_EFIM_getBDP_fingerprint = -1;

    public
    int
    trpc_blocking_EFIM_getBDP( HarmonyServerHandle server_handle, byte [] username, byte [][] password, HarmonyNBTicket nbticket )
    {
        int i;
        int result;
        int server_version;
        long fish_counter;
        int encrypt;
        boolean zero_terminated_strings;
        int buffer_index;
        int ret_value;
        int ii[];
        int [] indirect_status;
        int input_length;
        int output_buffer_length;
        byte output_buffer[];
        byte input_buffer[];
        int output_index;
        int input_index;
        int type;
        int cancelled;
        HarmonyServerHandle p;
        String indirect_arg_handle; /* a temporary for an indirect fingerprint */

        p = server_handle;
        result = 0;
        input_length = 0;
        input_index = 0;
        output_buffer_length = 0;
        output_index = 0;
        input_buffer = null;
        output_buffer = null;
        ii = new int[1];
        cancelled = 0;
        indirect_arg_handle = "c8709c8fdcfe3f51f18523ad4c040d47";
        indirect_status = new int[1];
        indirect_status[0] = 0;

        if((trpc_blocking_EFIM_getBDP_fingerprint == -1))
        {
            trpc_blocking_EFIM_getBDP_fingerprint = server_handle.trpc_client_fingerprint_lookup(indirect_arg_handle, "c1df6bb80ee7f4209bbdc36b65c1fb7d");
        }

        if(trpc_blocking_EFIM_getBDP_fingerprint == 0)
        {
            return -99;
        }

        if(trpc_blocking_EFIM_getBDP_fingerprint == -2)
        {
            trpc_blocking_EFIM_getBDP_fingerprint = -1;
        }

        if(server_handle == null)
        {
            return -12;
        }

        /* Calls on one server handle are serialized through its fish state mutex. */
        synchronized(server_handle.fish_state_mutex)
        {

            fish_counter = EFRPCUtility.getFishCounter(server_handle);


            server_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            zero_terminated_strings = server_handle.zero_terminator;


            /* determine the input buffer length */

            input_length += 1; /* type for first string */

            input_length += 1; /* type for second string */
            if(username != null)
            {
                input_length += (EFRPCUtility.bytestrlen(username) + 1);
            }


            buffer_index = 0;
            input_index = buffer_index;
            buffer_index += input_length;

            if(buffer_index > 0)
            {
                input_buffer = new byte[ buffer_index ];
            }

            if(password == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = 16; /* string arg */
            }

            if(username == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                i = EFRPCUtility.bytestrlen(username);
                input_buffer[input_index++] = 16; /* string arg */

                System.arraycopy(username, 0, input_buffer, input_index, i);

                if( (server_version >= 10) && ((server_version >= 12) ? (true) : (encrypt == 1)) )
                {
                    input_buffer[input_index + i] = 0; /* pad the string */
                    for(ii[0] = input_index; ii[0] < (input_index + i + 1); ii[0]++) /* Add 1 to count padding byte. */
                    {
                        input_buffer[ii[0]] = EFRPCUtility.encryptByte(input_buffer[ii[0]], p);
                    }
                    input_index += (i + 1); /* Add 1 to count padding byte. */
                }
                else
                {
                    input_index += i;
                    input_buffer[input_index++] = 0; /* pad the string */
                }
            }


            if(input_index != buffer_index)
            {
                System.err.println("EFIM_getBDP: ERROR: input_index " + input_index + " != input_length " + buffer_index);
            }


            indirect_status[0] = 0;


            cancelled = 0;
            if(cancelled != 0)
            {
                output_buffer = null;
                indirect_status[0] = -89;
            }

            if(p.m_socket == null)
            {
                output_buffer = null;
                indirect_status[0] = -88;
            }

            if(indirect_status[0] == 0)
            {

                if(trpc_blocking_EFIM_getBDP_fingerprint == 1)
                {
                    output_buffer = p.m_socket.trpc_call("EFIM_getBDP", input_buffer, indirect_status, server_version, 1, 28, p.timeout, 0, fish_counter, "match", nbticket);
                }
                else
                {
                    output_buffer = p.m_socket.trpc_call("EFIM_getBDP", input_buffer, indirect_status, server_version, 1, 28, p.timeout, 0, fish_counter, "c1df6bb80ee7f4209bbdc36b65c1fb7d", nbticket);
                }

            }

            if(output_buffer != null)
            {
                output_buffer_length = output_buffer.length;
            }
            else if(indirect_status[0] >= 0)
            {
                indirect_status[0] = -1030;
            }


            if(indirect_status[0] < 0)
            {
                output_buffer_length = indirect_status[0];
                type = indirect_status[0];

                /* map the transport status to an EFIM error code */
                if(type == -2) {
                    type = -2;
                }
                else if(type == -4) {
                    type = -99;
                }
                else if(type == -90) {
                    type = -102;
                }
                else if(type == -1027) {
                    type = -103;
                }
                else if(type == -1030) {
                    type = -10;
                }
                else if(type == -1035) {
                    type = -60;
                }
                else if(type == -89) {
                    type = -41;
                }
                else if(type == -88) {
                    type = -12;
                }
                else if(type == -87) {
                    type = -24;
                }
                else {
                    type = -100; /* unknown status */
                }

                result = type;
            }


            if(output_buffer_length >= 0)
            {

                output_index = 0;

                ret_value = EFRPCUtility.bufferToint32(output_buffer, output_index, server_version, p, encrypt);
                result = ret_value;
                output_index += 4;




                if(password != null)
                {
                    if(output_buffer[output_index++] == 0)
                    {
                        password[0] = null;
                    }
                    else
                    {
                        ii = new int[1];
                        password[0] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminated_strings, server_version, p, ii, ((server_version < 12) ? (encrypt) : (1)));
                        output_index += ii[0];
                    }
                }
                else
                {
                    if(output_buffer[output_index++] != 0)
                    {
                        ii = new int[1];
                        output_index += ii[0];
                    }
                }


                if(output_index != output_buffer_length)
                {
                    System.err.println("EFIM_getBDP: ERROR: output_index " + output_index + " != output_length " + output_buffer_length);
                    result = -3;
                }


            }

        } /* synchronized */

        return(result);
    } /* trpc_blocking_EFIM_getBDP */

    public static
    class
    trpc_nonblocking_EFIM_getBDP extends Thread
    {
        HarmonyServerHandle server_handle;
        byte [] username;
        int username_is_null;
        byte [][] password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM outer;

        public
        trpc_nonblocking_EFIM_getBDP( HarmonyEFIM efim_param_outer, HarmonyServerHandle server_handle, byte [] username, byte [][] password, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super( "trpc_nonblocking_EFIM_getBDP_thread" );
            this.outer = efim_param_outer;
            this.username_is_null = 0;
            this.password_is_null = 0;
            this.server_handle = server_handle;
            this.username = username;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public
        void
        free()
        {
            server_handle = null;
            username = null;
            password = null;
            nbticket = null;
        }

        public
        void
        run()
        {
            int status;
            status = 0;
            if(trpc_use_backwards == 0)
            {
                status = outer.trpc_blocking_EFIM_getBDP( server_handle, username, password, nbticket );
            }
            else
            /* We are calling a service on the other side of a bridge. */
            {
                BridgeEFIM efim_bridge = new BridgeEFIM();

                status = efim_bridge.getBDP( server_handle, username, password, nbticket );
            }

            if(nbticket != null)
            {
                nbticket.finished( status );
            }
            this.free();
        }

    } /* trpc_nonblocking_EFIM_getBDP */

    public
    int
    getBDP( HarmonyServerHandle nbs, byte [] username, byte [][] password, HarmonyNBTicket nbticket )
    {
        int status;
        int result;
        int trpc_use_backwards;
        HarmonyNBTicket ourticket;
        trpc_use_backwards = 0;
        status = 0;
        result = 0;
        ourticket = null;
        if(nbs != null)
        {
            if( (nbs.backwards) ? (true) : (false) )
            {
                trpc_use_backwards = 1;
            }
        }
        if(status == 0)
        {
            if(nbticket == null)
            {
                if(trpc_use_backwards != 0)
                {
                    BridgeEFIM efim_bridge = new BridgeEFIM();

                    result = efim_bridge.getBDP( nbs, username, password, nbticket );
                }
                else
                {
                    ourticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_EFIM_getBDP( this, nbs, username, password, ourticket, trpc_use_backwards )).start();
                    ourticket.block();
                    ourticket.cancel();
                    double [] progress = new double[1];
                    int [] funcs_left = new int[1];
                    int [] tr = new int[1];
                    ourticket.check_progress( progress, funcs_left, tr );
                    ourticket = null;
                    result = tr[0];
                } /* if use_backwards */
            }
            else
            {
                result = 0;
                nbticket.server_handle = nbs;
                nbs.addFunction( new trpc_nonblocking_EFIM_getBDP( this, nbs, username, password, nbticket, trpc_use_backwards ) );
                ourticket = null;
            } /* if nbticket */
        } /* if status */
        return(result);
    } /* nonblocking_EFIM_getBDP */


}
