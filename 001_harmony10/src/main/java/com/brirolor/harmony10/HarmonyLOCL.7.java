package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLOCL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Each LOCL operation here comes in three pieces. A public entry picks the route. A Thread
 * subclass runs one call and reports its result on a ticket. A trpc_blocking_ method encodes the
 * arguments, makes the socket call and decodes the reply.
 */
public class HarmonyLOCL
{


    /**
     * Runs one setDefaultEncoding call on its own thread. The result goes only to
     * nbticket.finished, so whoever holds the ticket learns the outcome from the ticket.
     */
    public static class trpc_nonblocking_LOCL_setDefaultEncoding extends Thread
    {
        HarmonySessionHandle handle;
        byte[] encoding;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL locl;
        public trpc_nonblocking_LOCL_setDefaultEncoding(HarmonyLOCL locl, HarmonySessionHandle handle, byte[] encoding,
                                            HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_LOCL_setDefaultEncoding_thread");
            this.locl = locl;
            this.handle = handle;
            this.encoding = encoding;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            handle = null;
            encoding = null;
            nbticket = null;
        }
        public void run()
        {
            int ret = 0;
            // The route is fixed when the thread is built, not re-read from the server handle.
            if(trpc_use_backwards == 0)
                ret = locl.trpc_blocking_LOCL_setDefaultEncoding(handle, encoding, nbticket);
            else
                ret = new BridgeLOCL().setDefaultEncoding(handle, encoding, nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            // Drops the references once the result has been handed over, so the object must not be
            // run again.
            this.free();
        }
    }

    /**
     * There are three routes. With no ticket and no backwards, the call runs on a helper thread
     * and this method waits for it. With no ticket and backwards, BridgeLOCL is called directly on
     * the caller's thread. With a ticket, the work is queued on the server handle and 0 is
     * returned at once; the real result arrives only through the ticket.
     */
    public int setDefaultEncoding(HarmonySessionHandle handle, byte[] encoding, HarmonyNBTicket nbticket)
    {
        //check backward here
        int ret = 0;
        int trpc_use_backwards = 0;
        int use_cloudlib = 0;
        // A set backwards flag sends every route through BridgeLOCL.
        if (handle.server_handle != null && handle.server_handle.backwards)
            {
                trpc_use_backwards = 1;
            }

        if(use_cloudlib == 0)
            {
                if(nbticket == null)
                    {
                        if(trpc_use_backwards == 0)
                            {
                                HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                                trpc_nonblocking_LOCL_setDefaultEncoding tmp_thread = new trpc_nonblocking_LOCL_setDefaultEncoding(this,
                                                                                            handle, encoding, tmp_ticket,
                                                                                            trpc_use_backwards);
                                tmp_thread.start();
                                // Waits until the helper thread calls finished on the temporary
                                // ticket.
                                tmp_ticket.block();

                                tmp_thread = null;
                                // The temporary ticket is no longer needed after this. ret is
                                // taken from the third array that check_progress fills.
                                tmp_ticket.cancel();
                                double[] tmp_progress_ret = new double[1];
                                int[] ii_tmp1 = new int[1];
                                int[] ii_tmp2 = new int[1];
                                tmp_ticket.check_progress(tmp_progress_ret,ii_tmp1,ii_tmp2);
                                ii_tmp1 = null;
                                ret = ii_tmp2[0];
                                ii_tmp2 = null;
                            }
                        else
                            {
                                BridgeLOCL bridge = new BridgeLOCL();
                                ret = bridge.setDefaultEncoding(handle, encoding, nbticket);
                            }
                    }
                else
                    {
                        ret = 0;
                        // The ticket is given the server handle before the work is queued.
                        nbticket.server_handle = handle.server_handle;
                        trpc_nonblocking_LOCL_setDefaultEncoding tmp_thread = new trpc_nonblocking_LOCL_setDefaultEncoding(this,
                                                                                   handle, encoding, nbticket,
                                                                                   trpc_use_backwards);
                        // addFunction queues the thread and does not start it here. ret stays 0
                        // whatever the queued call later returns.
                        handle.server_handle.addFunction(tmp_thread);
                        tmp_thread = null;
                    }
            }

        return ret;
    }


    /**
     * Encodes format, sends LOCL_setFormat and returns the server's int32 result or a negative
     * local code. The request is one presence byte (0 when null, 16 when set), then the string
     * with its terminator, then the 4-byte secure handle. For example, format "ab" gives 4 + 1 + 3
     * = 8 bytes, laid out as 16, 'a', 'b', 0, then the handle. The reply must be exactly one
     * int32; any other length gives -3.
     */
    public int trpc_blocking_LOCL_setFormat(HarmonySessionHandle handle, byte[] format,
                                                         HarmonyNBTicket nbticket)
    {
        int ret=0;
        int input_length, input_index, output_length, output_index;
        byte[] input, output;
        input = output = null;
        input_length = input_index = output_index = 0;
        output_length = 0;
        int[] call_status = new int[1];

        boolean input_is_null = false;

        String match_fingerprint = "d4c8aef785b8c2b971d9b70dae35b96f";
        String nomatch_fingerprint = "892bfbadaa6c03d9ed499c4c961341cd";

        // The fingerprint lookup runs once per HarmonyLOCL instance and its result is kept in the
        // field below. -1 means not looked up yet. 0 makes every call return -99 without touching
        // the socket. 1 sends the literal "match" as the fingerprint argument, and any other value
        // sends the no-match string. -2 resets the cache to -1 so the next call looks up again,
        // while this call goes on with the no-match string.
        if(trpc_blocking_LOCL_setFormat_fingerprint == -1 && handle.server_handle != null)
        {
        trpc_blocking_LOCL_setFormat_fingerprint =
            handle.server_handle.trpc_client_fingerprint_lookup(match_fingerprint, nomatch_fingerprint);
        }

        if(trpc_blocking_LOCL_setFormat_fingerprint == 0)
        return ((int)-99);
        else if(trpc_blocking_LOCL_setFormat_fingerprint == -2)
        trpc_blocking_LOCL_setFormat_fingerprint = -1;
    
        // This check comes after the fingerprint step, so a missing server handle returns -12 even
        // when no lookup was made.
        if(handle.server_handle == null)
            {
                return((int)-12);
            }
    
        // Everything from reading the fish counter through decoding the reply holds this lock.
        // Calls on the same server handle therefore run one at a time, and each one uses the
        // counter it read itself.
        synchronized(handle.server_handle.fish_state_mutex)
            {

                long session_fish_counter = 
                    EFRPCUtility.getFishCounter(handle.server_handle);

        
                //rpcversion from server:
                int server_rpc_version = handle.server_handle.trpc_version;
                int server_encrypt = handle.server_handle.encrypt;
                boolean zero_terminator = handle.server_handle.zero_terminator;


        
        
                // input_length is summed with the handle first, but the bytes are written with the
                // presence byte first and the handle last. Both must come to the same total.
                input_length += 4; // handle
                input_length ++; // format != null
                if(format != null)
                    {
                        input_length += (EFRPCUtility.bytestrlen(format)+1);
                    }
        
                input_index = 0;
                if(input_length > 0)
                    {
                        input = new byte[input_length];
                    }
                // handle cannot be NULL
                if(format == null)
                    {
                        // A null format still gets its 0 presence byte written, but the call is
                        // then refused with status -89, which is returned as -41.
                        input_is_null = true;
                    }
        
                if(format == null)
                    {
                        input[input_index++] = (byte)0;
                    }
                else
                    {
                        input[input_index++] = (byte)16;
                        int tmp_str_len = EFRPCUtility.bytestrlen(format);
                        System.arraycopy(format,0,input,input_index,tmp_str_len);
		         
				        // On encrypting servers (version 10 and up with encrypt == 1), the
				        // terminator is written first so it is encrypted byte by byte along with
				        // the string. Other servers get the plain bytes and a plain 0 terminator.
				        // Both branches advance input_index by length + 1.
				        if(server_rpc_version >= 10 && server_encrypt == 1){
				        	input[input_index+tmp_str_len] = (byte)0;
				        
							for(int ii = input_index; ii < input_index+tmp_str_len + 1; ii++){
								input[ii] = EFRPCUtility.encryptByte(input[ii],handle.server_handle);
							}
			            	input_index += tmp_str_len+1;
				        }
			           	else{
							input_index += tmp_str_len;
							input[input_index++] = (byte)0; // null terminator
				        }
                    
                    }
                EFRPCUtility.int32ToBuffer(input, input_index,
                                           handle.secure_handle,
                                           server_rpc_version, handle.server_handle,
                                           server_encrypt);
                input_index += 4;
                // A size mismatch is only logged; the request is still sent.
                if(input_index != input_length)
                    System.err.println("LOCL_setFormat: ERROR: input_index "+input_index+" != input_length "+
                                       input_length);
    
                call_status[0] = 0;
                if(input_is_null == true)
                    {
                        call_status[0] = -89; //NULL-input
                        output = null;
                    }
    
                // This test runs after the null-input test, so a missing socket overrides -89 and
                // the caller sees -12.
                if(handle.server_handle.m_socket == null)
                    {
                        call_status[0] = -88; //no-socket
                        output = null;
                    }
    
                output_index = 0;
        
                if(call_status[0] == 0)
                    {
                        if(trpc_blocking_LOCL_setFormat_fingerprint == 1)
                        {
                        output = handle.server_handle.m_socket.trpc_call("LOCL_setFormat", input, call_status, server_rpc_version, 1, 8,
                                                                           handle.server_handle.timeout, 0, session_fish_counter, "match", nbticket);
                        }
                        else
                        {
                        output = handle.server_handle.m_socket.trpc_call("LOCL_setFormat", input, call_status, server_rpc_version, 1, 8,
                                                                           handle.server_handle.timeout, 0, session_fish_counter, nomatch_fingerprint, nbticket);
                        }
                    }
        
                // A null reply with no error status becomes -1030, which is returned as -10.
                if(output != null)
                    output_length = output.length;
                else
                    if(call_status[0] >= 0)
                        call_status[0] = -1030;
                // Maps the transport status to this method's return codes. Any negative status not
                // listed becomes -100.
                if(call_status[0] < 0)
                    {
                        // output_length carries the negative status, so the check below returns
                        // the mapped code before any reply byte is read.
                        output_length = call_status[0];
                        if (call_status[0] == -2)
                            ret = -2;
                        else if (call_status[0] == -4)
                            ret = -99;
                        else if (call_status[0] == -90)
                            ret = -102;
                        else if (call_status[0] == -1027)
                            ret = -103;
                        else if (call_status[0] == -1030)
                            ret = -10;
                        else if (call_status[0] == -1035)
                            ret = -60;
                        else if (call_status[0] == -89)
                            ret = -41; // NULL INPUT
                        else if (call_status[0] == -88)
                            ret = -12; // NO CONNECTION
                        else if (call_status[0] == -87)
                            ret = -24;
                        else
                            ret = -100;
                    }
        
                if(output_length < 0 )
                    {
                        return ret;
                    }
                // The server's own result is the first int32 of the reply.
                ret = EFRPCUtility.bufferToint32(output, output_index,
                                                 server_rpc_version,
                                                 handle.server_handle, server_encrypt);
    
                output_index += 4;
                if(output_index != output_length)
                    {
                        System.err.println("LOCL_setFormat: ERROR: output_index "+output_index+" != output_length "+
                                           output_length);
                        // A reply longer or shorter than one int32 replaces the server's result
                        // with -3.
                        ret = -3;
                    }
    
            }
    
        return ret;
    }


    /**
     * Fingerprint cache for setFormat, shared by every call on this instance. See the lookup in
     * trpc_blocking_LOCL_setFormat.
     */
    private int trpc_blocking_LOCL_setFormat_fingerprint = -1;


    /**
     * Runs one setFormat call on its own thread and reports the result through nbticket.finished.
     */
    public static class trpc_nonblocking_LOCL_setFormat extends Thread
    {
        HarmonySessionHandle handle;
        byte[] format;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL locl;
        public trpc_nonblocking_LOCL_setFormat(HarmonyLOCL locl, HarmonySessionHandle handle, byte[] format,
                                            HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_LOCL_setFormat_thread");
            this.locl = locl;
            this.handle = handle;
            this.format = format;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            handle = null;
            format = null;
            nbticket = null;
        }
        public void run()
        {
            int ret = 0;
            if(trpc_use_backwards == 0)
                ret = locl.trpc_blocking_LOCL_setFormat(handle, format, nbticket);
            else
                ret = new BridgeLOCL().setFormat(handle, format, nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            this.free();
        }
    }

    /**
     * Same routing as setDefaultEncoding.
     */
    public int setFormat(HarmonySessionHandle handle, byte[] format, HarmonyNBTicket nbticket)
    {
        //check backward here
        int ret = 0;
        int trpc_use_backwards = 0;
        int use_cloudlib = 0;
        if (handle.server_handle != null && handle.server_handle.backwards)
            {
                trpc_use_backwards = 1;
            }

        if(use_cloudlib == 0)
            {
                if(nbticket == null)
                    {
                        if(trpc_use_backwards == 0)
                            {
                                HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                                trpc_nonblocking_LOCL_setFormat tmp_thread = new trpc_nonblocking_LOCL_setFormat(this,
                                                                                            handle, format, tmp_ticket,
                                                                                            trpc_use_backwards);
                                tmp_thread.start();
                                tmp_ticket.block();

                                tmp_thread = null;
                                tmp_ticket.cancel();
                                double[] tmp_progress_ret = new double[1];
                                int[] ii_tmp1 = new int[1];
                                int[] ii_tmp2 = new int[1];
                                tmp_ticket.check_progress(tmp_progress_ret,ii_tmp1,ii_tmp2);
                                ii_tmp1 = null;
                                ret = ii_tmp2[0];
                                ii_tmp2 = null;
                            }
                        else
                            {
                                BridgeLOCL bridge = new BridgeLOCL();
                                ret = bridge.setFormat(handle, format, nbticket);
                            }
                    }
                else
                    {
                        ret = 0;
                        nbticket.server_handle = handle.server_handle;
                        trpc_nonblocking_LOCL_setFormat tmp_thread = new trpc_nonblocking_LOCL_setFormat(this,
                                                                                   handle, format, nbticket,
                                                                                   trpc_use_backwards);
                        handle.server_handle.addFunction(tmp_thread);
                        tmp_thread = null;
                    }
            }

        return ret;
    }


    /**
     * Fetches the tree as parallel key and value arrays. Results come back through the [0] slot of
     * each out-parameter, so each one must be an array of length at least 1. If any of num_keys,
     * values or keys is null, the call is refused with -41 before anything is sent. The request is
     * three presence bytes in the order num_keys, values, keys, then the 4-byte secure handle. The
     * reply is the int32 result, then num_keys, values and keys, each behind its own presence byte
     * and in that same order.
     */
    public int trpc_blocking_LOCL_getTree(HarmonySessionHandle handle, byte[][][] keys, byte[][][] values, int[] num_keys,
                                                         HarmonyNBTicket nbticket)
    {
        int ret=0;
        int input_length, input_index, output_length, output_index;
        byte[] input, output;
        input = output = null;
        input_length = input_index = output_index = 0;
        output_length = 0;
        int[] call_status = new int[1];
        // string presence flag; only sent by servers with rpc version >= 2
        byte tmp_byte = (byte)16;

        boolean input_is_null = false;

        String match_fingerprint = "ef09057dd170b1116eb6edbbf35fdea9";
        String nomatch_fingerprint = "2f4e9c8b422bbe4e9331f76594534930";

        if(trpc_blocking_LOCL_getTree_fingerprint == -1 && handle.server_handle != null)
        {
        trpc_blocking_LOCL_getTree_fingerprint =
            handle.server_handle.trpc_client_fingerprint_lookup(match_fingerprint, nomatch_fingerprint);
        }

        if(trpc_blocking_LOCL_getTree_fingerprint == 0)
        return ((int)-99);
        else if(trpc_blocking_LOCL_getTree_fingerprint == -2)
        trpc_blocking_LOCL_getTree_fingerprint = -1;
    
        if(handle.server_handle == null)
            {
                return((int)-12);
            }
    
        synchronized(handle.server_handle.fish_state_mutex)
            {

                long session_fish_counter = 
                    EFRPCUtility.getFishCounter(handle.server_handle);

        
                //rpcversion from server:
                int server_rpc_version = handle.server_handle.trpc_version;
                int server_encrypt = handle.server_handle.encrypt;
                boolean zero_terminator = handle.server_handle.zero_terminator;


        
        
                // The sum is 4 + 1 + 1 + 1 = 7 bytes; the handle is counted first but written
                // last.
                input_length += 4; // handle
                input_length ++; // num_keys != null
                input_length ++; // values != null
                input_length ++; // keys != null
        
                input_index = 0;
                if(input_length > 0)
                    {
                        input = new byte[input_length];
                    }
                // handle cannot be NULL
                if(num_keys == null)
                    {
                        input_is_null = true;
                        input[input_index++] = (byte)0; // num_keys NULL
                    }
                else
                    {
                        input[input_index++] = 16;
                    }
        
                if(values == null)
                    {
                        input_is_null = true;
                        input[input_index++] = (byte)0; // values NULL
                    }
                else
                    {
                        input[input_index++] = 16;
                    }
        
                if(keys == null)
                    {
                        input_is_null = true;
                        input[input_index++] = (byte)0; // keys NULL
                    }
                else
                    {
                        input[input_index++] = 16;
                    }
        

                // The secure handle follows the three presence bytes.
                EFRPCUtility.int32ToBuffer(input, input_index,
                                           handle.secure_handle,
                                           server_rpc_version, handle.server_handle,
                                           server_encrypt);
                input_index += 4;
                if(input_index != input_length)
                    System.err.println("LOCL_getTree: ERROR: input_index "+input_index+" != input_length "+
                                       input_length);
    
                call_status[0] = 0;
                if(input_is_null == true)
                    {
                        call_status[0] = -89; //NULL-input
                        output = null;
                    }
    
                if(handle.server_handle.m_socket == null)
                    {
                        call_status[0] = -88; //no-socket
                        output = null;
                    }
    
                output_index = 0;
        
                if(call_status[0] == 0)
                    {
                        if(trpc_blocking_LOCL_getTree_fingerprint == 1)
                        {
                        output = handle.server_handle.m_socket.trpc_call("LOCL_getTree", input, call_status, server_rpc_version, 1, 8,
                                                                           handle.server_handle.timeout, 0, session_fish_counter, "match", nbticket);
                        }
                        else
                        {
                        output = handle.server_handle.m_socket.trpc_call("LOCL_getTree", input, call_status, server_rpc_version, 1, 8,
                                                                           handle.server_handle.timeout, 0, session_fish_counter, nomatch_fingerprint, nbticket);
                        }
                    }
        
                if(output != null)
                    output_length = output.length;
                else
                    if(call_status[0] >= 0)
                        call_status[0] = -1030;
                if(call_status[0] < 0)
                    {
                        output_length = call_status[0];
                        if (call_status[0] == -2)
                            ret = -2;
                        else if (call_status[0] == -4)
                            ret = -99;
                        else if (call_status[0] == -90)
                            ret = -102;
                        else if (call_status[0] == -1027)
                            ret = -103;
                        else if (call_status[0] == -1030)
                            ret = -10;
                        else if (call_status[0] == -1035)
                            ret = -60;
                        else if (call_status[0] == -89)
                            ret = -41; // NULL INPUT
                        else if (call_status[0] == -88)
                            ret = -12; // NO CONNECTION
                        else if (call_status[0] == -87)
                            ret = -24;
                        else
                            ret = -100;
                    }
        
                if(output_length < 0 )
                    {
                        return ret;
                    }
                ret = EFRPCUtility.bufferToint32(output, output_index,
                                                 server_rpc_version,
                                                 handle.server_handle, server_encrypt);
    
                output_index += 4;
                // num_keys
                if(num_keys == null)
                    {
                        if(output[output_index++] == 0)
                            {
                            }
                        else
                            {
                                output_index += 4;
                            }
                    }
                else
                    {
                        if(output[output_index++] == 0)
                            num_keys =
                                null;
                        else
                            {
                                // The count is decoded before both string lists, and each list has
                                // num_keys[0] entries.
                                num_keys[0] = EFRPCUtility.bufferToint32(output, output_index,
                                                                         server_rpc_version,
                                                                         handle.server_handle, server_encrypt);
                                output_index += 4;
                            }
                    }
                // values
                if(values == null)
                    {
                        if(output[output_index++] == 0)
                            {
                            }
                        else
                            {
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                        if(server_rpc_version >= 2)
                                            tmp_byte = output[output_index++];
                                        if(tmp_byte != 0)
                                            {
                                                int[] tmp_strlen = new int[1];
                                                output_index += tmp_strlen[0];
                                            }
                                    }
                            }
                    }
                else
                    {
                        if(output[output_index++] == 0)
                            {
                                values[0] = null;
                            }
                        else
                            {
                                // A count of zero or less yields null instead of an empty array,
                                // and the loop below then reads nothing.
                                if(num_keys[0] <= 0)
                                    values[0] = null;
                                else
                                    values[0] = new byte[num_keys[0]][];
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                    }
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                        // For version 2 and up, each entry carries its own
                                        // presence byte, and 0 leaves that slot null. Older
                                        // servers send no per-entry byte, so tmp_byte keeps its
                                        // initial 16 and every entry is read as a string.
                                        if(server_rpc_version >= 2)
                                            tmp_byte = output[output_index++];
                                        if(tmp_byte == 0)
                                            values[0][jj] = null;
                                        else
                                            {
                                                int[] tmp_strlen = new int[1];
                                                // bufferToString reports the bytes it consumed
                                                // through tmp_strlen, which moves output_index on to
                                                // the next entry.
                                                values[0][jj] = EFRPCUtility.bufferToString(output, output_index, zero_terminator,
                                                                                                    server_rpc_version,
                                                                                                    handle.server_handle, tmp_strlen, server_encrypt);
                                                output_index += tmp_strlen[0];
                                            }
                                    }
                            }
                    }
                // keys
                if(keys == null)
                    {
                        if(output[output_index++] == 0)
                            {
                            }
                        else
                            {
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                        if(server_rpc_version >= 2)
                                            tmp_byte = output[output_index++];
                                        if(tmp_byte != 0)
                                            {
                                                int[] tmp_strlen = new int[1];
                                                output_index += tmp_strlen[0];
                                            }
                                    }
                            }
                    }
                else
                    {
                        if(output[output_index++] == 0)
                            {
                                keys[0] = null;
                            }
                        else
                            {
                                if(num_keys[0] <= 0)
                                    keys[0] = null;
                                else
                                    keys[0] = new byte[num_keys[0]][];
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                    }
                                for(int jj = 0; jj < num_keys[0]; jj++)
                                    {
                                        if(server_rpc_version >= 2)
                                            tmp_byte = output[output_index++];
                                        if(tmp_byte == 0)
                                            keys[0][jj] = null;
                                        else
                                            {
                                                int[] tmp_strlen = new int[1];
                                                keys[0][jj] = EFRPCUtility.bufferToString(output, output_index, zero_terminator,
                                                                                                    server_rpc_version,
                                                                                                    handle.server_handle, tmp_strlen, server_encrypt);
                                                output_index += tmp_strlen[0];
                                            }
                                    }
                            }
                    }
                // Every reply byte must be consumed, otherwise ret becomes -3.
                if(output_index != output_length)
                    {
                        System.err.println("LOCL_getTree: ERROR: output_index "+output_index+" != output_length "+
                                           output_length);
                        ret = -3;
                    }
    
            }
    
        return ret;
    }


    /**
     * Fingerprint cache for getTree, shared by every call on this instance.
     */
    private int trpc_blocking_LOCL_getTree_fingerprint = -1;


    /**
     * Runs one getTree call on its own thread. The out-arrays are filled before nbticket.finished
     * is called.
     */
    public static class trpc_nonblocking_LOCL_getTree extends Thread
    {
        HarmonySessionHandle handle;
        byte[][][] keys;
        byte[][][] values;
        int[] num_keys;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL locl;
        public trpc_nonblocking_LOCL_getTree(HarmonyLOCL locl, HarmonySessionHandle handle, byte[][][] keys,
                                            byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket,
                                            int trpc_use_backwards)
        {
            super("trpc_nonblocking_LOCL_getTree_thread");
            this.locl = locl;
            this.handle = handle;
            this.keys = keys;
            this.values = values;
            this.num_keys = num_keys;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            handle = null;
            keys = null;
            values = null;
            nbticket = null;
        }
        public void run()
        {
            int ret = 0;
            if(trpc_use_backwards == 0)
                ret = locl.trpc_blocking_LOCL_getTree(handle, keys, values, num_keys, nbticket);
            else
                ret = new BridgeLOCL().getTree(handle, keys, values, num_keys, nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            this.free();
        }
    }

    /**
     * Same routing as setDefaultEncoding. With a ticket, keys, values and num_keys are filled on
     * another thread, so they hold the result only once the ticket reports finished.
     */
    public int getTree(HarmonySessionHandle handle, byte[][][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket)
    {
        //check backward here
        int ret = 0;
        int trpc_use_backwards = 0;
        int use_cloudlib = 0;
        if (handle.server_handle != null && handle.server_handle.backwards)
            {
                trpc_use_backwards = 1;
            }

        if(use_cloudlib == 0)
            {
                if(nbticket == null)
                    {
                        if(trpc_use_backwards == 0)
                            {
                                HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
                                trpc_nonblocking_LOCL_getTree tmp_thread = new trpc_nonblocking_LOCL_getTree(this,
                                                                                            handle, keys, values, num_keys, tmp_ticket,
                                                                                            trpc_use_backwards);
                                tmp_thread.start();
                                tmp_ticket.block();

                                tmp_thread = null;
                                tmp_ticket.cancel();
                                double[] tmp_progress_ret = new double[1];
                                int[] ii_tmp1 = new int[1];
                                int[] ii_tmp2 = new int[1];
                                tmp_ticket.check_progress(tmp_progress_ret,ii_tmp1,ii_tmp2);
                                ii_tmp1 = null;
                                ret = ii_tmp2[0];
                                ii_tmp2 = null;
                            }
                        else
                            {
                                BridgeLOCL bridge = new BridgeLOCL();
                                ret = bridge.getTree(handle, keys, values, num_keys, nbticket);
                            }
                    }
                else
                    {
                        ret = 0;
                        nbticket.server_handle = handle.server_handle;
                        trpc_nonblocking_LOCL_getTree tmp_thread = new trpc_nonblocking_LOCL_getTree(this,
                                                                                   handle, keys, values, num_keys, nbticket,
                                                                                   trpc_use_backwards);
                        handle.server_handle.addFunction(tmp_thread);
                        tmp_thread = null;
                    }
            }

        return ret;
    }


    /**
     * Runs one cacheStrings call on its own thread and reports the result through
     * nbticket.finished.
     */
    public static class trpc_nonblocking_LOCL_cacheStrings extends Thread
    {
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyLOCL locl;
        public trpc_nonblocking_LOCL_cacheStrings(HarmonyLOCL locl, HarmonySessionHandle handle,
                                            HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_LOCL_cacheStrings_thread");
            this.locl = locl;
            this.handle = handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            handle = null;
            nbticket = null;
        }
        public void run()
        {
            int ret = 0;
            if(trpc_use_backwards == 0)
                ret = locl.trpc_blocking_LOCL_cacheStrings(handle, nbticket);
            else
                ret = new BridgeLOCL().cacheStrings(handle, nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            this.free();
        }
    }

}
