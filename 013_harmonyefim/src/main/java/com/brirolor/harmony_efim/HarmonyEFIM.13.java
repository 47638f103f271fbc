package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Main HarmonyEFIM class.
 * This class provides functions to perform TRPC EFIM calls.
 */
public class HarmonyEFIM
{

    /**
     * Perform TRPC blocking EFIM_aai_io call.
     * .   Blocking call, suspends thread execution while transaction is performed.
     * @param server_handle Target server handle.
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code from the server.
     */
    public int trpc_blocking_EFIM_aai_io(HarmonyServerHandle server_handle, int[][]values, HarmonyNBTicket nbticket )
    {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input = null;
        byte[] output = null;
        int return_value = 0; // return value from server, or error code when < 0
        int trpc_dont_block = 0; // if set, the request is refused instead of sent
        String fingerprint="f9c563cd2bc4e4f418995a0c805d831b";
        String original_fingerprint="839e30f739a94b12f50757d450cc882d";

        // The lookup result is cached per HarmonyEFIM instance, not per handle. -1 means not yet
        // looked up. A null handle leaves it at -1, so the next call that has a handle tries
        // again.
        if (trpc_blocking_EFIM_aai_io_fingerprint==-1 && server_handle != null)
            trpc_blocking_EFIM_aai_io_fingerprint=server_handle.trpc_client_fingerprint_lookup(fingerprint,original_fingerprint);
        // A cached 0 makes every later call on this instance return -99 without contacting the
        // server. This check comes before the null-handle check, so it wins even when
        // server_handle is null.
        if (trpc_blocking_EFIM_aai_io_fingerprint==0)
            return -99;

        // -2 lets this call go ahead but clears the cache, so the next call repeats the lookup.
        if (trpc_blocking_EFIM_aai_io_fingerprint == -2)
            trpc_blocking_EFIM_aai_io_fingerprint = -1;

        if (server_handle == null)
            return -12;

        // The counter read, the encoding and the transport call all happen under the handle's
        // fish_state_mutex. Calls sharing one handle therefore run one at a time, and each call
        // sends the counter it read.
        synchronized(server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            int input_length = 0;
            // The request is 2 x 3 int32 values of 4 bytes each, 24 bytes in all. values must be
            // at least 2 by 3; only that corner is sent and overwritten.
            for (int trpc_index_i =0;trpc_index_i <2; trpc_index_i++)
            for (int trpc_index_j =0;trpc_index_j <3; trpc_index_j++)
            {
                input_length+=4;
            }

            if (input_length > 0)
            input = new byte[input_length];

            for (int trpc_index_i =0;trpc_index_i <2; trpc_index_i++)
            for (int trpc_index_j =0;trpc_index_j <3; trpc_index_j++)
            {
            // Values go out row by row: values[0][0..2], then values[1][0..2]. The reply is read
            // back in the same order.
            EFRPCUtility.int32ToBuffer(input, input_index, values[trpc_index_i][trpc_index_j], trpc_version, server_handle, encrypt);
            input_index+=4;
            }

            if (input_index != input_length)
            System.err.println("EFIM_aai_io: ERROR: input_index "+input_index+" != input_length "+input_length);

            /* Perform the RPC */
            int[] errcode= new int[1];
            errcode[0] = 0;

            if (trpc_dont_block != 0)
            {
                errcode[0] = -89;
                output = null;
            }

            // This check runs after the block flag, so a missing socket reports -88 even if -89
            // was set.
            if (server_handle.m_socket == null)
            {
                errcode[0] = -88;
                output = null;
            }

            if (errcode[0] == 0)
            {
                // A cached 1 sends "match" in place of original_fingerprint. Any other cached
                // value sends original_fingerprint itself.
                if(trpc_blocking_EFIM_aai_io_fingerprint==1)
                    output= server_handle.m_socket.trpc_call("EFIM_aai_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket);
                else
                    output= server_handle.m_socket.trpc_call("EFIM_aai_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, original_fingerprint, nbticket);
            }

            // A null reply with no transport error still counts as a failure, recorded as -1030,
            // which maps to -10.
            if (output != null)
            output_length = output.length;
            else
            if (errcode[0] >= 0)
            errcode[0] = -1030;

            /* Translate transport errors into function error codes. */
            if (errcode[0] < 0)
            {
                // Storing the negative code in output_length keeps the result decoding below from
                // running.
                output_length = errcode[0];
                // Transport codes map to function codes. For example, -88 becomes -12, the same
                // code a null server_handle yields. Any code not listed becomes -100.
                switch (output_length)
                {
                    case -2:
                        return_value = -2;
                        break;
                    case -4:
                        return_value = -99;
                        break;
                    case -90:
                        return_value = -102;
                        break;
                    case -1027:
                        return_value = -103;
                        break;
                    case -1030:
                        return_value = -10;
                        break;
                    case -1035:
                        return_value = -60;
                        break;
                    case -89:
                        return_value = -41;
                        break;
                    case -88:
                        return_value = -12;
                        break;
                    case -87:
                        return_value = -24;
                        break;
                    default:
                        return_value = -100;
                        break;
                }
            }

            /* Handle results of successful TRPC. */
            if (output_length >= 0)
            {
                // The reply starts with the server's int32 return value, followed by the 6 values:
                // 4 + 24 = 28 bytes expected.
                return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                for (int trpc_index_i =0;trpc_index_i <2; trpc_index_i++)
                for (int trpc_index_j =0;trpc_index_j <3; trpc_index_j++)
                {
                values[trpc_index_i][trpc_index_j] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                }

                // A length mismatch replaces the server's return value with -3, even though values
                // has already been overwritten.
                if (output_index != output_length)
                {
                    System.err.println("EFIM_aai_io: ERROR: output_index "+output_index+" != output_length "+output_length);

                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    private int trpc_blocking_EFIM_aai_io_fingerprint=-1;

    /**
     * Worker thread for one call. It reports through its ticket, and foo is the caller's array,
     * written in place.
     */
    public static class trpc_nonblocking_EFIM_aai_io extends Thread
    {
        HarmonyServerHandle server_handle;
        int[][]foo;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_aai_io(HarmonyEFIM efim,HarmonyServerHandle sh,int[][]values,HarmonyNBTicket ticket,int backwards)
        {
            super("trpc_nonblocking_EFIM_aai_io_thread");
            this.efim=efim;
            server_handle=sh;
            this.foo=values;
            this.nbticket=ticket;
            this.trpc_use_backwards=backwards;
        }

        public void free()
        {
            server_handle=null;
            nbticket=null;
        }

        /**
         * backwards selects BridgeEFIM instead of the TRPC path. The result goes to the ticket
         * only if one was given, and the references are dropped afterwards.
         */
        public void run()
        {
            int result=0;
            if (trpc_use_backwards==0)
                result=efim.trpc_blocking_EFIM_aai_io(server_handle,foo,nbticket);
            else
            {
                BridgeEFIM bridge=new BridgeEFIM();
                result=bridge.aai_io(server_handle,foo,nbticket);
            }
            if (nbticket!=null) nbticket.finished(result);
            free();
        }
    }

    /**
     * Perform remote call EFIM_aai_io.
     * .   Blocks until finished when nbticket is null; otherwise the call is queued on the server handle.
     * @param server_handle Target server handle
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code; 0 when the call was queued.
     */
    public int aai_io(HarmonyServerHandle server_handle, int[][]values, HarmonyNBTicket nbticket)
    {
        int returnValue=0;
        int trpc_use_backwards=0;
        int trpc_use_testers=0;
        if ((server_handle!=null)&&(server_handle.backwards==true))
            trpc_use_backwards=1;
        // trpc_use_testers is always 0 here, so the block always runs. The do/while(false) gives
        // each branch a single exit through break.
        if (trpc_use_testers==0)
        do
        {
            if (nbticket==null)
            {
                if (trpc_use_backwards!=0)
                {
                    // With no ticket and backwards set, the bridge call runs directly on the
                    // caller's thread.
                    BridgeEFIM bridge=new BridgeEFIM();
                    returnValue=bridge.aai_io(server_handle,values,nbticket);
                }
                else
                {
                    // The TRPC path still runs on its own thread, using a private ticket. block()
                    // waits for it, and the result is read back from the ticket through
                    // check_progress rather than from the thread.
                    HarmonyNBTicket ticket=new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_aai_io thread=new trpc_nonblocking_EFIM_aai_io(this,server_handle,values,ticket,trpc_use_backwards);
                    thread.start();
                    ticket.block();
                    ticket.cancel();
                    thread=null;
                    double []status_value=new double[1];
                    int []intermediate=new int[1];
                    int []returndata=new int[1];
                    ticket.check_progress(status_value,intermediate,returndata);
                    ticket=null;
                    returnValue=returndata[0];
                }
                break;
            }
            returnValue=0;
            // With a caller ticket, the call is queued on the handle and 0 is returned at once.
            // values is filled in later by the worker thread, so the caller must not reuse it
            // until the ticket reports finished. server_handle must be non-null here because it is
            // dereferenced to queue the call.
            nbticket.server_handle=server_handle;
            trpc_nonblocking_EFIM_aai_io thread=new trpc_nonblocking_EFIM_aai_io(this,server_handle,values,nbticket,trpc_use_backwards);
            server_handle.addFunction(thread);
            thread=null;
            break;
        } while (false);
        return returnValue;
    }


    /**
     * Perform TRPC blocking EFIM_ai_io call.
     * .   Blocking call, suspends thread execution while transaction is performed.
     * @param server_handle Target server handle.
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code from the server.
     */
    public int trpc_blocking_EFIM_ai_io(HarmonyServerHandle server_handle, int[]values, HarmonyNBTicket nbticket )
    {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input = null;
        byte[] output = null;
        int return_value = 0; // return value from server, or error code when < 0
        int trpc_dont_block = 0; // if set, the request is refused instead of sent
        String fingerprint="abc852aeba4be2063fd6a3ee54196297";
        String original_fingerprint="3a8212cbfb304ee76f7210eb94421285";

        // Same per-instance cache as for aai_io: -1 means not looked up, 0 is cached as a
        // permanent -99, and -2 forces a new lookup on the next call.
        if (trpc_blocking_EFIM_ai_io_fingerprint==-1 && server_handle != null)
            trpc_blocking_EFIM_ai_io_fingerprint=server_handle.trpc_client_fingerprint_lookup(fingerprint,original_fingerprint);
        if (trpc_blocking_EFIM_ai_io_fingerprint==0)
            return -99;

        if (trpc_blocking_EFIM_ai_io_fingerprint == -2)
            trpc_blocking_EFIM_ai_io_fingerprint = -1;

        if (server_handle == null)
            return -12;

        // The handle's fish_state_mutex is held from the counter read through decoding, so calls
        // on one handle do not interleave.
        synchronized(server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            int element_size = 4;
            // 10 int32 values of 4 bytes each make 40 bytes. values needs at least 10 elements.
            int input_length = element_size * 10;

            if (input_length > 0)
            input = new byte[input_length];

            for (int trpc_index_i =0;trpc_index_i <10; trpc_index_i++)
            {
            EFRPCUtility.int32ToBuffer(input, input_index, values[trpc_index_i], trpc_version, server_handle, encrypt);
            input_index+=4;
            }

            if (input_index != input_length)
            System.err.println("EFIM_ai_io: ERROR: input_index "+input_index+" != input_length "+input_length);

            /* Perform the RPC */
            int[] errcode= new int[1];
            errcode[0] = 0;

            if (trpc_dont_block != 0)
            {
                errcode[0] = -89;
                output = null;
            }

            // A missing socket overrides the block flag and reports -88.
            if (server_handle.m_socket == null)
            {
                errcode[0] = -88;
                output = null;
            }

            if (errcode[0] == 0)
            {
                if(trpc_blocking_EFIM_ai_io_fingerprint==1)
                    output= server_handle.m_socket.trpc_call("EFIM_ai_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket);
                else
                    output= server_handle.m_socket.trpc_call("EFIM_ai_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, original_fingerprint, nbticket);
            }

            // A null reply without a transport error becomes -1030, which maps to -10.
            if (output != null)
            output_length = output.length;
            else
            if (errcode[0] >= 0)
            errcode[0] = -1030;

            /* Translate transport errors into function error codes. */
            if (errcode[0] < 0)
            {
                // A negative output_length skips the decoding below.
                output_length = errcode[0];
                switch (output_length)
                {
                    case -2:
                        return_value = -2;
                        break;
                    case -4:
                        return_value = -99;
                        break;
                    case -90:
                        return_value = -102;
                        break;
                    case -1027:
                        return_value = -103;
                        break;
                    case -1030:
                        return_value = -10;
                        break;
                    case -1035:
                        return_value = -60;
                        break;
                    case -89:
                        return_value = -41;
                        break;
                    case -88:
                        return_value = -12;
                        break;
                    case -87:
                        return_value = -24;
                        break;
                    default:
                        return_value = -100;
                        break;
                }
            }

            /* Handle results of successful TRPC. */
            if (output_length >= 0)
            {
                // The reply is a 4-byte return value plus 10 x 4 bytes, so 44 bytes are expected.
                // A mismatch yields -3 after values has been written.
                return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                for (int trpc_index_i =0;trpc_index_i <10; trpc_index_i++)
                {
                values[trpc_index_i] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                }

                if (output_index != output_length)
                {
                    System.err.println("EFIM_ai_io: ERROR: output_index "+output_index+" != output_length "+output_length);

                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    private int trpc_blocking_EFIM_ai_io_fingerprint=-1;

    public static class trpc_nonblocking_EFIM_ai_io extends Thread
    {
        HarmonyServerHandle server_handle;
        int[]foo;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_ai_io(HarmonyEFIM efim,HarmonyServerHandle sh,int[]values,HarmonyNBTicket ticket,int backwards)
        {
            super("trpc_nonblocking_EFIM_ai_io_thread");
            this.efim=efim;
            server_handle=sh;
            this.foo=values;
            this.nbticket=ticket;
            this.trpc_use_backwards=backwards;
        }

        public void free()
        {
            server_handle=null;
            nbticket=null;
        }

        public void run()
        {
            int result=0;
            if (trpc_use_backwards==0)
                result=efim.trpc_blocking_EFIM_ai_io(server_handle,foo,nbticket);
            else
            {
                BridgeEFIM bridge=new BridgeEFIM();
                result=bridge.ai_io(server_handle,foo,nbticket);
            }
            if (nbticket!=null) nbticket.finished(result);
            free();
        }
    }

    /**
     * Perform remote call EFIM_ai_io.
     * .   Blocks until finished when nbticket is null; otherwise the call is queued on the server handle.
     * @param server_handle Target server handle
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code; 0 when the call was queued.
     */
    public int ai_io(HarmonyServerHandle server_handle, int[]values, HarmonyNBTicket nbticket)
    {
        int returnValue=0;
        int trpc_use_backwards=0;
        int trpc_use_testers=0;
        if ((server_handle!=null)&&(server_handle.backwards==true))
            trpc_use_backwards=1;
        if (trpc_use_testers==0)
        do
        {
            if (nbticket==null)
            {
                if (trpc_use_backwards!=0)
                {
                    BridgeEFIM bridge=new BridgeEFIM();
                    returnValue=bridge.ai_io(server_handle,values,nbticket);
                }
                else
                {
                    HarmonyNBTicket ticket=new HarmonyNBTicket();
                    // The call runs on its own thread with a private ticket. The caller blocks on
                    // that ticket and reads the result back through check_progress.
                    trpc_nonblocking_EFIM_ai_io thread=new trpc_nonblocking_EFIM_ai_io(this,server_handle,values,ticket,trpc_use_backwards);
                    thread.start();
                    ticket.block();
                    ticket.cancel();
                    thread=null;
                    double []status_value=new double[1];
                    int []intermediate=new int[1];
                    int []returndata=new int[1];
                    ticket.check_progress(status_value,intermediate,returndata);
                    ticket=null;
                    returnValue=returndata[0];
                }
                break;
            }
            returnValue=0;
            // Queued mode returns 0 at once. values is written later, and server_handle must be
            // non-null.
            nbticket.server_handle=server_handle;
            trpc_nonblocking_EFIM_ai_io thread=new trpc_nonblocking_EFIM_ai_io(this,server_handle,values,nbticket,trpc_use_backwards);
            server_handle.addFunction(thread);
            thread=null;
            break;
        } while (false);
        return returnValue;
    }


    /**
     * Perform TRPC blocking EFIM_af_io call.
     * .   Blocking call, suspends thread execution while transaction is performed.
     * @param server_handle Target server handle.
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code from the server.
     */
    public int trpc_blocking_EFIM_af_io(HarmonyServerHandle server_handle, float[]values, HarmonyNBTicket nbticket )
    {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input = null;
        byte[] output = null;
        int return_value = 0; // return value from server, or error code when < 0
        int trpc_dont_block = 0; // if set, the request is refused instead of sent
        String fingerprint="294146479b807c6bb79288fe92645685";
        String original_fingerprint="2f280a123979ee28c28aa50fbecdf966";

        // Same per-instance fingerprint cache and rules as the other two calls.
        if (trpc_blocking_EFIM_af_io_fingerprint==-1 && server_handle != null)
            trpc_blocking_EFIM_af_io_fingerprint=server_handle.trpc_client_fingerprint_lookup(fingerprint,original_fingerprint);
        if (trpc_blocking_EFIM_af_io_fingerprint==0)
            return -99;

        if (trpc_blocking_EFIM_af_io_fingerprint == -2)
            trpc_blocking_EFIM_af_io_fingerprint = -1;

        if (server_handle == null)
            return -12;

        // The lock spans the counter read, encoding, call and decoding for this handle.
        synchronized(server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // protocol 7 and later send binary floats, older ones 64-byte text
            int element_size = 0;
            // On version 7 and later, the request is 10 x 4 = 40 bytes. On older versions it is 10
            // x 64 = 640 bytes, with each float written as text into a fixed 64-byte slot.
            if (trpc_version >= 7) element_size+=4;
            else element_size+=64;
            int input_length = element_size * 10;

            if (input_length > 0)
            input = new byte[input_length];

            for (int trpc_index_i =0;trpc_index_i <10; trpc_index_i++)
            {
            if (trpc_version < 7)
            {
                EFRPCUtility.float32ToBuffer(input, input_index, values[trpc_index_i]);

                /* Change all commas to periods. */
                for (int trpc_index_traverse=0;trpc_index_traverse<64;trpc_index_traverse++)
                {
                    // Only this element's 64-byte slot is scanned, so the decimal separator sent
                    // is always a period, whatever the formatter wrote.
                    if (input[input_index+trpc_index_traverse] == ',')
                    input[input_index+trpc_index_traverse] = '.';
                }
            }
            else
            {
                    // Version 7 and later use the binary float32 encoding, one 4-byte slot per
                    // value.
                    EFRPCUtility.trpc_encode_float32(input, input_index, values[trpc_index_i]);
            }
            // The advance must match the slot size used for input_length, or the length check
            // below fires.
            if (trpc_version >= 7) input_index+=4;
            else input_index+=64;
            }

            if (input_index != input_length)
            System.err.println("EFIM_af_io: ERROR: input_index "+input_index+" != input_length "+input_length);

            /* Perform the RPC */
            int[] errcode= new int[1];
            errcode[0] = 0;

            if (trpc_dont_block != 0)
            {
                errcode[0] = -89;
                output = null;
            }

            if (server_handle.m_socket == null)
            {
                errcode[0] = -88;
                output = null;
            }

            if (errcode[0] == 0)
            {
                if(trpc_blocking_EFIM_af_io_fingerprint==1)
                    output= server_handle.m_socket.trpc_call("EFIM_af_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, "match", nbticket);
                else
                    output= server_handle.m_socket.trpc_call("EFIM_af_io", input, errcode, trpc_version, 1, 28, server_handle.timeout, 0, fish_counter, original_fingerprint, nbticket);
            }

            if (output != null)
            output_length = output.length;
            else
            if (errcode[0] >= 0)
            errcode[0] = -1030;

            /* Translate transport errors into function error codes. */
            if (errcode[0] < 0)
            {
                output_length = errcode[0];
                switch (output_length)
                {
                    case -2:
                        return_value = -2;
                        break;
                    case -4:
                        return_value = -99;
                        break;
                    case -90:
                        return_value = -102;
                        break;
                    case -1027:
                        return_value = -103;
                        break;
                    case -1030:
                        return_value = -10;
                        break;
                    case -1035:
                        return_value = -60;
                        break;
                    case -89:
                        return_value = -41;
                        break;
                    case -88:
                        return_value = -12;
                        break;
                    case -87:
                        return_value = -24;
                        break;
                    default:
                        return_value = -100;
                        break;
                }
            }

            /* Handle results of successful TRPC. */
            if (output_length >= 0)
            {
                // The expected reply is 4 + 40 = 44 bytes on version 7 and later, and 4 + 640 =
                // 644 bytes on older versions.
                return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                for (int trpc_index_i =0;trpc_index_i <10; trpc_index_i++)
                {
                if (trpc_version < 7)
                {
                    /* Change all commas to periods. */
                    for (int trpc_index_traverse=0;trpc_index_traverse<64;trpc_index_traverse++)
                    {
                        // Commas in the reply are replaced in the buffer itself before the text is
                        // parsed.
                        if (output[output_index+trpc_index_traverse] == ',')
                        output[output_index+trpc_index_traverse] = '.';
                    }

                    values[trpc_index_i] = EFRPCUtility.bufferTofloat32(output, output_index);
                }
                else
                {
                    values[trpc_index_i] = EFRPCUtility.trpc_decode_float32(output, output_index);
                }
                if (trpc_version >= 7) output_index+=4;
                else output_index+=64;
                }

                // A mismatch yields -3, but values has already been overwritten with what was
                // parsed.
                if (output_index != output_length)
                {
                    System.err.println("EFIM_af_io: ERROR: output_index "+output_index+" != output_length "+output_length);

                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    private int trpc_blocking_EFIM_af_io_fingerprint=-1;

    public static class trpc_nonblocking_EFIM_af_io extends Thread
    {
        HarmonyServerHandle server_handle;
        float[]foo;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_af_io(HarmonyEFIM efim,HarmonyServerHandle sh,float[]values,HarmonyNBTicket ticket,int backwards)
        {
            super("trpc_nonblocking_EFIM_af_io_thread");
            this.efim=efim;
            server_handle=sh;
            this.foo=values;
            this.nbticket=ticket;
            this.trpc_use_backwards=backwards;
        }

        public void free()
        {
            server_handle=null;
            nbticket=null;
        }

        public void run()
        {
            int result=0;
            if (trpc_use_backwards==0)
                result=efim.trpc_blocking_EFIM_af_io(server_handle,foo,nbticket);
            else
            {
                BridgeEFIM bridge=new BridgeEFIM();
                result=bridge.af_io(server_handle,foo,nbticket);
            }
            if (nbticket!=null) nbticket.finished(result);
            free();
        }
    }

    /**
     * Perform remote call EFIM_af_io.
     * .   Blocks until finished when nbticket is null; otherwise the call is queued on the server handle.
     * @param server_handle Target server handle
     * @param values Arguments sent to the API; overwritten with the values it returns.
     * @param nbticket Ticket used to cancel the function, and obtain finished information asynchronously.
     * @return Error code (< 0), or the function-specific return code; 0 when the call was queued.
     */
    public int af_io(HarmonyServerHandle server_handle, float[]values, HarmonyNBTicket nbticket)
    {
        int returnValue=0;
        int trpc_use_backwards=0;
        int trpc_use_testers=0;
        if ((server_handle!=null)&&(server_handle.backwards==true))
            trpc_use_backwards=1;
        if (trpc_use_testers==0)
        do
        {
            if (nbticket==null)
            {
                if (trpc_use_backwards!=0)
                {
                    BridgeEFIM bridge=new BridgeEFIM();
                    returnValue=bridge.af_io(server_handle,values,nbticket);
                }
                else
                {
                    HarmonyNBTicket ticket=new HarmonyNBTicket();
                    // The call runs on its own thread with a private ticket. The caller blocks on
                    // it, and the result is read back through check_progress.
                    trpc_nonblocking_EFIM_af_io thread=new trpc_nonblocking_EFIM_af_io(this,server_handle,values,ticket,trpc_use_backwards);
                    thread.start();
                    ticket.block();
                    ticket.cancel();
                    thread=null;
                    double []status_value=new double[1];
                    int []intermediate=new int[1];
                    int []returndata=new int[1];
                    ticket.check_progress(status_value,intermediate,returndata);
                    ticket=null;
                    returnValue=returndata[0];
                }
                break;
            }
            returnValue=0;
            // Queued mode returns 0 at once. The float array is written later, and server_handle
            // must be non-null.
            nbticket.server_handle=server_handle;
            trpc_nonblocking_EFIM_af_io thread=new trpc_nonblocking_EFIM_af_io(this,server_handle,values,nbticket,trpc_use_backwards);
            server_handle.addFunction(thread);
            thread=null;
            break;
        } while (false);
        return returnValue;
    }

}
