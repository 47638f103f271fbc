package com.brirolor.harmony_gasetup;

import com.brirolor.harmony_bridge.BridgeGASETUP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for GA_finishControlBarEPSWrite and GA_finishControlBarEPSWrite2. Each call has
 * three parts: a blocking method that marshals and sends the request, a Thread subclass that runs
 * one call, and a public entry point that picks synchronous or ticketed execution.
 */
public class HarmonyGASETUP
{
    /**
     * Cached fingerprint lookup result for this instance. -1 means not looked up yet. 0 makes
     * every call return -99. -2 is retried on the next call. 1 means the server matched, so
     * "match" is sent instead of previous_md5.
     */
    private int trpc_blocking_GA_finishControlBarEPSWrite_fingerprint = -1;
    /**
     * Sends one GA_finishControlBarEPSWrite request and returns the server's return value, or a
     * negative result code if communication failed. The handle is dereferenced at once, so callers
     * must pass a non-null handle.
     */
    public int trpc_blocking_GA_finishControlBarEPSWrite(HarmonySessionHandle handle,byte[][] eps_info,int eps_info_dimension_1_size,int num_info,HarmonyNBTicket nbticket)
    {
        /* Buffers and related */
        int input_length;
        int input_index;
        int output_length;
        int output_index;
        int temp_i;
        byte[] input_data;
        byte[] output_data;
        int ret_val;
        int temp_length;

        /* Argument flags */
        int handle_is_null;

        /* Miscellaneous */
        int ii;
        long fish_counter;
        String function_md5;
        String previous_md5;
        HarmonyServerHandle server_handle;

        final byte _HARMONY_DATA_TYPE_BEGIN = 0x10;


        /* Initializations */
        input_data = null;
        input_index = 0;
        input_length = 0;
        output_data = null;
        output_index = 0;
        output_length = 0;

        handle_is_null = 0;

        ret_val = 0;

        server_handle = handle.server_handle;

        // Both strings go to the fingerprint lookup. previous_md5 is also sent with the call
        // whenever the cached fingerprint is not 1.
        function_md5 = "940d4474bdcd6e6a89f7e15ec4048695";
        previous_md5 = "5aeb190caaa423029a0a047f140cedaa";

        /* Robustness */
        if (trpc_blocking_GA_finishControlBarEPSWrite_fingerprint == -1)
        {
            trpc_blocking_GA_finishControlBarEPSWrite_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(function_md5,previous_md5);
        }
        if (trpc_blocking_GA_finishControlBarEPSWrite_fingerprint == 0)
        {
            return -99;
        }
        // This call still goes ahead with -2, so it sends previous_md5. Resetting to -1 only
        // forces a fresh lookup next time.
        if (trpc_blocking_GA_finishControlBarEPSWrite_fingerprint == -2)
        {
            trpc_blocking_GA_finishControlBarEPSWrite_fingerprint = -1; /* Look it up again on the next call */
        }

        if (handle.server_handle == null)
        {
            return -12;
        }

        trpc_block:
        {

            // The mutex is held from reading the fish counter until the reply is parsed. Other
            // calls on the same server handle therefore cannot interleave between the counter read
            // and the call that carries it.
            synchronized(server_handle.fish_state_mutex)
            {
            fish_counter = EFRPCUtility.getFishCounter(server_handle);

            /*
             * Create the input buffer.
             */
            { // input buffer length
                // Sizing must match the marshalling below byte for byte. Example at trpc_version 2
                // with entries "AB" and null: 1+4 for the handle, 1 array marker, 1+2+1 for "AB",
                // 1 for the null entry, 4+4 for the ints, 19 bytes in all.
                input_length++;
                if (handle != null) {
                    input_length += 4 /* secure handle */;
                }
                input_length++;
                if (eps_info != null) {
                    for (ii = 0; ii < eps_info_dimension_1_size; ii++) {
                        // From version 2 on, every entry is counted with a leading marker byte,
                        // including null entries.
                        if (server_handle.trpc_version >= 2) {
                            input_length++;
                        }
                        if (eps_info[ii] != null) {
                            input_length += EFRPCUtility.bytestrlen(eps_info[ii]) + 1;
                        }
                    }
                }
                // Both ints are always sent, even when eps_info is null.
                input_length += 4 /* num_info */;
                input_length += 4 /* eps_info_dimension_1_size */;
            }

            /* 
             * Allocate storage for the input
             */
            if (input_length > 0)
            {
                input_data = new byte[input_length];
            }
    
            /* Setting the arguments */
            if (handle == null) {
                handle_is_null = 1;
            }
            /* Marshalling arguments */
            EFRPCUtility.int32ToBuffer(input_data,input_index,num_info,server_handle.trpc_version,server_handle,server_handle.encrypt);
            input_index += 4;
            EFRPCUtility.int32ToBuffer(input_data,input_index,eps_info_dimension_1_size,server_handle.trpc_version,server_handle,server_handle.encrypt);
            input_index += 4;
            if (eps_info == null)
            {
                input_data[input_index++] = 0x00;
            }
            else
            {

                // _HARMONY_DATA_TYPE_BEGIN marks a present array or entry. 0x00 alone stands for a
                // null array or a null entry.
                input_data[input_index++] = _HARMONY_DATA_TYPE_BEGIN;
                for (ii = 0; ii < eps_info_dimension_1_size; ii++)
                {
                    if (eps_info[ii] == null)
                    {
                        input_data[input_index++] = 0x00;
                    }
                    else
                    {
                        if (server_handle.trpc_version >= 2)
                        {
                            input_data[input_index++] = _HARMONY_DATA_TYPE_BEGIN;
                        }
                        temp_length = EFRPCUtility.bytestrlen(eps_info[ii]);
                        System.arraycopy(eps_info[ii],0,input_data,input_index,temp_length);
                        // Encryption needs both version 10 or later and encrypt == 1. The string
                        // bytes and their terminator are encrypted in place, so the terminator is
                        // written before the loop.
                        if ((server_handle.trpc_version >= 10) && (server_handle.encrypt == 1))
                        {
                            /* trpc encryption is enabled and it is supported */
                            input_data[input_index+temp_length] = '\0';
                            for (temp_i = input_index;temp_i < (input_index+temp_length+1);temp_i++)
                            {
                                input_data[temp_i] = EFRPCUtility.encryptByte(input_data[temp_i],server_handle);
                            }
                            input_index += temp_length+1;
                        }
                        else
                        {
                            // Both branches advance input_index by temp_length+1, which keeps the
                            // sizing above correct.
                            input_index += temp_length;
                            input_data[input_index++] = '\0';
                        }
                    }
                }
            }
            if (handle == null)
            {
                input_data[input_index++] = 0x00;
            }
            else
            {
                input_data[input_index++] = _HARMONY_DATA_TYPE_BEGIN;
                EFRPCUtility.int32ToBuffer(input_data,input_index,handle.secure_handle,server_handle.trpc_version,server_handle,server_handle.encrypt);
                input_index += 4;
            }
            // A size mismatch is only logged. The request is still sent.
            if (input_index != input_length)
            {
                System.err.println("GA_finishControlBarEPSWrite: ERROR: input_index "+input_index+" != input_length "+input_length);
            }

            /*
             * Make the call:
             */
            /* Initialize the error code to NO_ERROR */
            int trpc_call_err_code[] = new int[1];
            trpc_call_err_code[0] = 0;
            // -89 and -88 both keep trpc_call from running. If both conditions held, the socket
            // check would overwrite the code.
            if (handle_is_null != 0)
            {
                /* No session handle */
                trpc_call_err_code[0] = -89;
                output_data = null;
            }
            if (handle.server_handle.m_socket == null)
            {
                /* No socket */
                trpc_call_err_code[0] = -88;
                output_data = null;
            }
            if (trpc_call_err_code[0] == 0) /* true only if the handle is set and the socket is open */
            {
                // Only a fingerprint of 1 sends "match". Every other value, including -2, sends
                // previous_md5.
                if (trpc_blocking_GA_finishControlBarEPSWrite_fingerprint == 1) /* fingerprint match */
                {
                    output_data = handle.server_handle.m_socket.trpc_call("GA_finishControlBarEPSWrite",input_data,trpc_call_err_code,server_handle.trpc_version,1,5,handle.server_handle.timeout,0,fish_counter,"match",nbticket);
                }
                else
                {
                    output_data = handle.server_handle.m_socket.trpc_call("GA_finishControlBarEPSWrite",input_data,trpc_call_err_code,server_handle.trpc_version,1,5,handle.server_handle.timeout,0,fish_counter,previous_md5,nbticket);
                }
            }
            if ( output_data != null )
            {
                output_length = output_data.length;
            }
            else if ( trpc_call_err_code[0] >= 0 )
            {
                trpc_call_err_code[0] = -1030;
            }

            if (trpc_call_err_code[0] < 0)
            {
                // output_length takes the negative code, so the output_length < 0 test skips
                // parsing. Any code not listed maps to -100.
                output_length = trpc_call_err_code[0];
                /* Translate the communication errors into result codes */
                if (output_length == -2)
                {
                    ret_val = -2;
                }
                else if (output_length == -4)
                {
                    ret_val = -99;
                }
                else if (output_length == -90)
                {
                    ret_val = -102;
                }
                else if (output_length == -1027)
                {
                    ret_val = -103;
                }
                else if (output_length == -1030)
                {
                    ret_val = -10;
                }
                else if (output_length == -1035)
                {
                    ret_val = -60;
                }
                else if (output_length == -89)
                {
                    ret_val = -41;
                }
                else if (output_length == -88)
                {
                    ret_val = -12;
                }
                else if (output_length == -87)
                {
                    ret_val = -24;
                }
                else
                {
                    ret_val = -100;
                }
            }
            
            if (handle != null) {
                handle.server_handle = handle.server_handle;
            }

            /* If successful, then try to parse the return from the server */
            if (output_length < 0)
            {
                break trpc_block;
            }

            /* Unmarshall return_value */
            ret_val = EFRPCUtility.bufferToint32(output_data,output_index,server_handle.trpc_version,server_handle,server_handle.encrypt);
            output_index += 4;

            /* Unmarshall the secure handle, if the server sent one */
            if (output_data[output_index++] != 0)
            {
                handle.secure_handle = EFRPCUtility.bufferToint32(output_data,output_index,server_handle.trpc_version,server_handle,server_handle.encrypt);
                output_index += 4;
            }
    
            // Trailing or missing bytes override the server's return value with -3.
            if (output_index != output_length)
            {
                System.err.println("GA_finishControlBarEPSWrite: ERROR: output_index "+output_index+" != output_length "+output_length);
                ret_val = -3;
                break trpc_block;
            }

        } /* synchronized */

        };


        return(ret_val);
    } // trpc_blocking_GA_finishControlBarEPSWrite


    /*
     * Runs one non-blocking GA_finishControlBarEPSWrite call on its own thread.
     */
    public static class trpc_nonblocking_GA_finishControlBarEPSWrite extends Thread
    {
        private final HarmonyGASETUP outer;

        /* Arguments to trpc */
        HarmonySessionHandle eps_handle;

        int eps_handle_is_null;

        byte[][] eps_info;

        int eps_info_is_null;

        int eps_info_dimension_1_size;

        int num_info;

        HarmonyNBTicket nbticket;

        /**
         * 0 runs the direct blocking call; any other value goes through BridgeGASETUP.
         */
        int trpc_use_backwards;

        public trpc_nonblocking_GA_finishControlBarEPSWrite(HarmonyGASETUP outer,HarmonySessionHandle eps_handle,byte[][] eps_info,int eps_info_dimension_1_size,int num_info,HarmonyNBTicket nbticket,int trpc_use_backwards)
        {
            super("trpc_nonblocking_GA_finishControlBarEPSWrite_thread");
            this.outer = outer;
            eps_handle_is_null = 0;
            eps_info_is_null = 0;
            this.eps_handle = eps_handle;
            this.eps_info = eps_info;
            this.eps_info_dimension_1_size = eps_info_dimension_1_size;
            this.num_info = num_info;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            eps_handle = null;
            eps_info = null;
            nbticket = null;
        }

        /**
         * The ticket is signalled before the references are dropped. This lets waiters act on the
         * result while this thread finishes.
         */
        public void run()
        {
            int ret_val;
            ret_val = 0;

            if (trpc_use_backwards == 0)
            {
                ret_val = outer.trpc_blocking_GA_finishControlBarEPSWrite( eps_handle,  eps_info,  eps_info_dimension_1_size,  num_info,  nbticket);
            }
            else
            {
                /*
                 * Call through the bridge.
                 */
ret_val = new com.brirolor.harmony_bridge.BridgeGASETUP().finishControlBarEPSWrite(eps_handle,eps_info,eps_info_dimension_1_size,num_info,nbticket);
            }

            // signal the NBTicket
            if (nbticket != null)
            {
                // With no ticket the result is discarded.
                nbticket.finished(ret_val);
            }

            free();
        } // run
    } // trpc_nonblocking_GA_finishControlBarEPSWrite

    
    /**
     * A null nbticket makes the call synchronous and returns its result. A non-null nbticket
     * queues the call and returns 0 at once, with the real result delivered through
     * nbticket.finished.
     */
    public int finishControlBarEPSWrite(HarmonySessionHandle eps_handle,byte[][] eps_info,int eps_info_dimension_1_size,int num_info,HarmonyNBTicket nbticket)
    {
        int ret_val;
        int use_backwards;
        int execute_once;
        HarmonyNBTicket ticket;

        ret_val = 0;
        use_backwards = 0;
        execute_once = 0;

        // The backwards flag on the server handle routes the call through BridgeGASETUP instead of
        // the marshalled call.
        if ((eps_handle.server_handle != null) && (eps_handle.server_handle.backwards))
        {
            use_backwards = 1;
        }

        if (execute_once == 0)
        {
            if (nbticket == null)
            {
                if (use_backwards != 0)
                {
                    // The bridge runs on the caller's thread and receives the null ticket.
                    ret_val = new BridgeGASETUP().finishControlBarEPSWrite( eps_handle,  eps_info,  eps_info_dimension_1_size,  num_info,  nbticket);
                }
                else
                {
                    /*
                     * Set up the ticket.
                     */
                    ticket = new HarmonyNBTicket();

                    /*
                     * Create and start the thread.
                     */
                    Thread t = new trpc_nonblocking_GA_finishControlBarEPSWrite(this,eps_handle,eps_info,eps_info_dimension_1_size,num_info,ticket,use_backwards);
                    // use_backwards is always 0 in this branch, so the thread takes the direct
                    // blocking path.
                    t.start();

                    // Waits until the thread calls finished on this private ticket.
                    ticket.block();

                    /*
                     * The nbticket is no longer required.
                     */
                    ticket.cancel();

                    double[] progress = new double[1];
                    int[] total = new int[1];
                    int[] curr = new int[1];
                    // The call's result is read back from curr after the ticket is cancelled.
                    ticket.check_progress(progress,total,curr);

                    ticket = null;
                    ret_val = curr[0];
                }
            }
            else
            {

                // The queued call's result is not returned here; it reaches the caller only
                // through nbticket.
                ret_val = 0;

                // The ticket is tied to the server handle before the call is queued.
                nbticket.server_handle = eps_handle.server_handle;

                // The thread object is handed to addFunction rather than started here, so when it
                // runs is up to the server handle.
                trpc_nonblocking_GA_finishControlBarEPSWrite r = new trpc_nonblocking_GA_finishControlBarEPSWrite(this,eps_handle,eps_info,eps_info_dimension_1_size,num_info,nbticket,use_backwards);


                // execute the non-blocking
                eps_handle.server_handle.addFunction(r);
                r = null;
            }
        } // execute_once

        return(ret_val);
    }


    private int trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint = -1;
    /**
     * Same protocol as trpc_blocking_GA_finishControlBarEPSWrite, but the request carries only the
     * session handle: 5 bytes for a non-null handle.
     */
    public int trpc_blocking_GA_finishControlBarEPSWrite2(HarmonySessionHandle eps_handle,HarmonyNBTicket nbticket)
    {
        /* Buffers and related */
        int input_length;
        int input_index;
        int output_length;
        int output_index;
        byte[] input_data;
        byte[] output_data;
        int ret_val;

        /* Argument flags */
        int eps_handle_is_null;

        /* Miscellaneous */
        long fish_counter;
        String function_md5;
        String previous_md5;
        HarmonyServerHandle server_handle;

        final byte _HARMONY_DATA_TYPE_BEGIN = 0x10;


        /* Initializations */
        input_data = null;
        input_index = 0;
        input_length = 0;
        output_data = null;
        output_index = 0;
        output_length = 0;

        eps_handle_is_null = 0;

        ret_val = 0;

        server_handle = eps_handle.server_handle;

        function_md5 = "2e05991e575ca44091dcf55388697830";
        previous_md5 = "51e268313e0a50d709de14d0ba653b38";

        /* Robustness */
        if (trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint == -1)
        {
            trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint = eps_handle.server_handle.trpc_client_fingerprint_lookup(function_md5,previous_md5);
        }
        if (trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint == -2)
        {
            trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint = -1; /* Look it up again on the next call */
        }

        if (eps_handle.server_handle == null)
        {
            return -12;
        }

        trpc_block:
        {

            synchronized(server_handle.fish_state_mutex)
            {
            fish_counter = EFRPCUtility.getFishCounter(server_handle);

            /*
             * Create the input buffer.
             */
            { // input buffer length
                // One marker byte plus 4 bytes of secure handle. This must match the marshalling
                // below.
                input_length++;
                if (eps_handle != null) {
                    input_length += 4 /* secure handle */;
                }
            }

            /* 
             * Allocate storage for the input
             */
            if (input_length > 0)
            {
                input_data = new byte[input_length];
            }
    
            /* Setting the arguments */
            if (eps_handle == null) {
                eps_handle_is_null = 1;
            }
            /* Marshalling arguments */
            if (eps_handle == null)
            {
                input_data[input_index++] = 0x00;
            }
            else
            {
                input_data[input_index++] = _HARMONY_DATA_TYPE_BEGIN;
                EFRPCUtility.int32ToBuffer(input_data,input_index,eps_handle.secure_handle,server_handle.trpc_version,server_handle,server_handle.encrypt);
                input_index += 4;
            }
            if (input_index != input_length)
            {
                System.err.println("GA_finishControlBarEPSWrite2: ERROR: input_index "+input_index+" != input_length "+input_length);
            }

            /*
             * Make the call:
             */
            /* Initialize the error code to NO_ERROR */
            int trpc_call_err_code[] = new int[1];
            trpc_call_err_code[0] = 0;
            if (eps_handle_is_null != 0)
            {
                /* No session handle */
                trpc_call_err_code[0] = -89;
                output_data = null;
            }
            if (eps_handle.server_handle.m_socket == null)
            {
                /* No socket */
                trpc_call_err_code[0] = -88;
                output_data = null;
            }
            if (trpc_call_err_code[0] == 0) /* true only if the handle is set and the socket is open */
            {
                // A fingerprint of 1 sends "match"; any other value sends previous_md5.
                if (trpc_blocking_GA_finishControlBarEPSWrite2_fingerprint == 1) /* fingerprint match */
                {
                    output_data = eps_handle.server_handle.m_socket.trpc_call("GA_finishControlBarEPSWrite2",input_data,trpc_call_err_code,server_handle.trpc_version,1,5,eps_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
                }
                else
                {
                    output_data = eps_handle.server_handle.m_socket.trpc_call("GA_finishControlBarEPSWrite2",input_data,trpc_call_err_code,server_handle.trpc_version,1,5,eps_handle.server_handle.timeout,0,fish_counter,previous_md5,nbticket);
                }
            }
            if ( output_data != null )
            {
                output_length = output_data.length;
            }
            else if ( trpc_call_err_code[0] >= 0 )
            {
                trpc_call_err_code[0] = -1030;
            }

            if (trpc_call_err_code[0] < 0)
            {
                // A negative code skips parsing and maps through the same table as the first call.
                output_length = trpc_call_err_code[0];
                /* Translate the communication errors into result codes */
                if (output_length == -2)
                {
                    ret_val = -2;
                }
                else if (output_length == -4)
                {
                    ret_val = -99;
                }
                else if (output_length == -90)
                {
                    ret_val = -102;
                }
                else if (output_length == -1027)
                {
                    ret_val = -103;
                }
                else if (output_length == -1030)
                {
                    ret_val = -10;
                }
                else if (output_length == -1035)
                {
                    ret_val = -60;
                }
                else if (output_length == -89)
                {
                    ret_val = -41;
                }
                else if (output_length == -88)
                {
                    ret_val = -12;
                }
                else if (output_length == -87)
                {
                    ret_val = -24;
                }
                else
                {
                    ret_val = -100;
                }
            }
            
            if (eps_handle != null) {
                eps_handle.server_handle = eps_handle.server_handle;
            }

            /* If successful, then try to parse the return from the server */
            if (output_length < 0)
            {
                break trpc_block;
            }

            /* Unmarshall return_value */
            ret_val = EFRPCUtility.bufferToint32(output_data,output_index,server_handle.trpc_version,server_handle,server_handle.encrypt);
            output_index += 4;

            /* Unmarshall the secure handle, if the server sent one */
            if (output_data[output_index++] != 0)
            {
                // A secure handle sent by the server is kept even if the length check then returns
                // -3.
                eps_handle.secure_handle = EFRPCUtility.bufferToint32(output_data,output_index,server_handle.trpc_version,server_handle,server_handle.encrypt);
                output_index += 4;
            }
    
            if (output_index != output_length)
            {
                System.err.println("GA_finishControlBarEPSWrite2: ERROR: output_index "+output_index+" != output_length "+output_length);
                ret_val = -3;
                break trpc_block;
            }

        } /* synchronized */

        };


        return(ret_val);
    } // trpc_blocking_GA_finishControlBarEPSWrite2


    /*
     * Runs one non-blocking GA_finishControlBarEPSWrite2 call on its own thread.
     */
    public static class trpc_nonblocking_GA_finishControlBarEPSWrite2 extends Thread
    {
        private final HarmonyGASETUP outer;

        /* Arguments to trpc */
        HarmonySessionHandle eps_handle;

        int eps_handle_is_null;

        HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_GA_finishControlBarEPSWrite2(HarmonyGASETUP outer,HarmonySessionHandle eps_handle,HarmonyNBTicket nbticket,int trpc_use_backwards)
        {
            super("trpc_nonblocking_GA_finishControlBarEPSWrite2_thread");
            this.outer = outer;
            eps_handle_is_null = 0;
            this.eps_handle = eps_handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            eps_handle = null;
            nbticket = null;
        }

        /**
         * The ticket is signalled before free() drops the references.
         */
        public void run()
        {
            int ret_val;
            ret_val = 0;

            if (trpc_use_backwards == 0)
            {
                ret_val = outer.trpc_blocking_GA_finishControlBarEPSWrite2( eps_handle,  nbticket);
            }
            else
            {
                /*
                 * Call through the bridge.
                 */
ret_val = new com.brirolor.harmony_bridge.BridgeGASETUP().finishControlBarEPSWrite2(eps_handle,nbticket);
            }

            // signal the NBTicket
            if (nbticket != null)
            {
                nbticket.finished(ret_val);
            }

            free();
        } // run
    } // trpc_nonblocking_GA_finishControlBarEPSWrite2

    
    /**
     * Same flow as finishControlBarEPSWrite. A null nbticket blocks for the result; a non-null
     * nbticket queues the call on the server handle and returns 0.
     */
    public int finishControlBarEPSWrite2(HarmonySessionHandle eps_handle,HarmonyNBTicket nbticket)
    {
        int ret_val;
        int use_backwards;
        int execute_once;
        HarmonyNBTicket ticket;

        ret_val = 0;
        use_backwards = 0;
        execute_once = 0;

        if ((eps_handle.server_handle != null) && (eps_handle.server_handle.backwards))
        {
            use_backwards = 1;
        }

        if (execute_once == 0)
        {
            if (nbticket == null)
            {
                if (use_backwards != 0)
                {
                    ret_val = new BridgeGASETUP().finishControlBarEPSWrite2( eps_handle,  nbticket);
                }
                else
                {
                    /*
                     * Set up the ticket.
                     */
                    ticket = new HarmonyNBTicket();

                    /*
                     * Create and start the thread.
                     */
                    Thread t = new trpc_nonblocking_GA_finishControlBarEPSWrite2(this,eps_handle,ticket,use_backwards);
                    t.start();

                    // Waits until the worker thread signals this private ticket.
                    ticket.block();

                    /*
                     * The nbticket is no longer required.
                     */
                    ticket.cancel();

                    double[] progress = new double[1];
                    int[] total = new int[1];
                    int[] curr = new int[1];
                    ticket.check_progress(progress,total,curr);

                    ticket = null;
                    ret_val = curr[0];
                }
            }
            else
            {

                ret_val = 0;

                nbticket.server_handle = eps_handle.server_handle;

                trpc_nonblocking_GA_finishControlBarEPSWrite2 r = new trpc_nonblocking_GA_finishControlBarEPSWrite2(this,eps_handle,nbticket,use_backwards);


                // execute the non-blocking
                eps_handle.server_handle.addFunction(r);
                r = null;
            }
        } // execute_once

        return(ret_val);
    }

};  /* End of HarmonyGASETUP */
