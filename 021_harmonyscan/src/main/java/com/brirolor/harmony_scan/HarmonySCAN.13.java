package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client calls for the SCAN interface. Each call has a blocking trpc_blocking_ method that builds
 * the request, sends it over the server's m_socket and decodes the reply. A thread class runs that
 * method, and a public method picks between the blocking and non-blocking paths.
 */
public class HarmonySCAN
{

    //**************************************************************************
    //
    // Function: trpc_blocking_SCAN_getServerAttribute
    //
    // Parameters:
    //
    //   result                 (RESULT)(OUTPUT)
    //   key                    (STRING)(INPUT)
    //   value                  (STRING)(OUTPUT)
    //
    // Returns: 0 for success,
    //          or a negative error code.
    // 
    //**************************************************************************

    public int trpc_blocking_SCAN_getServerAttribute(HarmonySessionHandle session_handle,
                                                   byte[] key,
                                                   byte[] value,
                                                   HarmonyNBTicket nbticket)
    {
        int return_value = 0, buf_ptr, default_timeout;

        int parm_index;
        int total = 0;

        int [] total_len_ptr;
        int length;
        int success = 0;
        int abort_thread;
        int [] status_ptr;
        int total_buf_len;
        long fish_counter;

        int input_length, output_length;
        byte input_buf[]=null, output_buf[]=null;
        int temp;
        int output_index;


        default_timeout = 16;
        abort_thread = 0;

        HarmonyServerHandle server_handle = session_handle.server_handle;

        // See if the fingerprint needs to be retrieved

        String overhead_fp = "36a6b3e9e37021a46a2ef48e5a69c32c";
        String full_fp = "b123dad109478849bf4a273ddfdcd22c";

        // See if the fingerprint needs to be retrieved for this interface

        if (trpc_blocking_SCAN_getServerAttribute_fingerprint == -1)
          trpc_blocking_SCAN_getServerAttribute_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(overhead_fp, full_fp);

        // Cached fingerprint states: -1 means not yet looked up, 0 makes this and every later call
        // return -99 without sending, -2 resets the cache to -1 so the next call looks it up
        // again, 1 sends "match" instead of the full fingerprint, and any other value sends
        // full_fp.
        if (trpc_blocking_SCAN_getServerAttribute_fingerprint == 0)
          return -99;
        else
        if (trpc_blocking_SCAN_getServerAttribute_fingerprint == -2)
          trpc_blocking_SCAN_getServerAttribute_fingerprint = -1;

        // If the fingerprint is still unknown we will send it in the full form,
        // and let the server sort it out.


        // Make sure the server_handle is not null

        if (session_handle.server_handle == null)
          return -12;

        // Serialize use of the server's encryption state.

        synchronized(server_handle.fish_state_mutex) { //BLOCK_START

        // The counter read, every encryptByte and int32ToBuffer on the request, the call itself
        // and the reply decode all run under fish_state_mutex. Two calls on one server handle
        // therefore cannot interleave their use of its encryption state.
        fish_counter = EFRPCUtility.getFishCounter(server_handle);


        // Get the trpc_version for the client

	int trpc_version = session_handle.server_handle.trpc_version;
	int encrypt = session_handle.server_handle.encrypt;
        boolean _zero_terminate = session_handle.server_handle.zero_terminator;

        // Determine how much space is needed for the data being sent.

        total_len_ptr = new int[1];
        total_len_ptr[0] = total;
        // Size is 4 for the handle, 1 flag byte for value, key bytes plus terminator, and 1 flag
        // byte for key. A 5-byte key gives 4+1+6+1 = 12. The encode below writes flag, flag, 6 key
        // bytes, then 4 handle bytes, also 12.
        total_len_ptr[0] += 4 ;                        // attr_handle
        total_len_ptr[0]++ ;                        // call by reference byte
        if (key!=null)
        {
          // bytestrlen does not count the terminator, so 1 is added for the zero byte both encode
          // branches write.
          total_len_ptr[0] += EFRPCUtility.bytestrlen(key) + 1;
        }
        total_len_ptr[0]++ ;                        // status
        total += total_len_ptr[0];

        input_length = total;

        // Allocate the buffer to hold the data being sent

        buf_ptr = 0;
        total_buf_len = 0;

        total_buf_len += input_length;

        if (total_buf_len > 0)
            input_buf = new byte [total_buf_len];

        parm_index = 0;
        // One flag byte per reference parameter, 16 when present and 0 when null. The output
        // parameter's flag is written before the input parameter's flag.
        if (value==null)
            input_buf[buf_ptr++] = Byte.parseByte("0");
        else
            input_buf[buf_ptr++] = Byte.parseByte("16");
        if (key==null)
            input_buf[buf_ptr++] = Byte.parseByte("0");
        else
        {
            input_buf[buf_ptr++] = Byte.parseByte("16");


	   
	    
	    // Only the bytes before the terminator are copied, so key may hold trailing data past its
	    // zero byte.
	    length = EFRPCUtility.bytestrlen(key);//length excludes zero-terminator;
	    System.arraycopy(key, 0, input_buf, buf_ptr, length);
     
            // From trpc_version 10 on, an encrypted string is sent with its zero terminator encrypted too
         
  	    if (trpc_version >= 10 && encrypt==1){
                input_buf[buf_ptr+length] = Byte.parseByte("0"); // terminator, encrypted together with the string
                for (temp=buf_ptr; temp < buf_ptr+ length+1; temp++)
                     input_buf[temp] = EFRPCUtility.encryptByte(input_buf[temp], server_handle);  
            // The string and its terminator go out encrypted as one run of length+1 bytes.
            buf_ptr += (length + 1); // to mark the termination of str at server 
            }
            else
            {
              // The string bytes are copied as they are and the terminator is written plain.
              // Either branch advances buf_ptr by length+1, matching the size counted above.
              buf_ptr += length; // increase the pointer for next databy the length of data
              input_buf[buf_ptr++] = Byte.parseByte("0") ; // String termination marked
	
            }	
        }
        // adding  SCAN_getServerAttribute::attr_handle

        EFRPCUtility.int32ToBuffer( input_buf, buf_ptr, session_handle.secure_handle, trpc_version, server_handle, encrypt);

        // The session's secure_handle goes last, after all parameter data.
        buf_ptr += 4;


        // Check the length and make sure it's correct

        if (buf_ptr != input_length)
            System.err.println("SCAN_getServerAttribute: ERROR: input_index " + buf_ptr + " != input_length " + input_length);


        // Send the request to the server, and get the reply.

        status_ptr = new int[1];
        status_ptr[0] = success;

        if (abort_thread == 1)
        {
            status_ptr[0] = -89;
            output_buf = null;
        }


        if (session_handle.server_handle.m_socket == null)
        {
            status_ptr[0] = -88;
            output_buf = null;
        }


        // trpc_call runs only if no local failure was recorded. A null socket skips it with -88,
        // which maps to -12, the same code as a null server handle.
        if (status_ptr[0] == success)
        {
            if (trpc_blocking_SCAN_getServerAttribute_fingerprint == 1)
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_getServerAttribute", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
            else
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_getServerAttribute", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, full_fp, nbticket);
        }


        // A null reply with a non-negative status is forced to -1030, which maps to -10. So
        // output_length >= 0 below always means output_buf is non-null.
        if (output_buf != null)
            output_length = output_buf.length;
        else
        {
            if (status_ptr[0] >= 0)
                status_ptr[0] = -1030;
            output_length = 0;
        }

        // Map the transport status to a SCAN error code

        if (status_ptr[0] < 0)
        {
            // A negative output_length makes the decode below skip. The mapped code then becomes
            // the result, for example -1035 gives -60 and an unlisted status gives -100.
            output_length = status_ptr[0];
            switch (status_ptr[0])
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
            }
        }


        // Get the return value out of the buffer

        output_index = 0;
        // Reply layout is a 4-byte return value, then one flag byte for value, then the string if
        // the flag is non-zero.
        if (output_length >= 0)
        {
            return_value = EFRPCUtility.bufferToint32( output_buf, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            // get value from buffer for value
            if (output_buf[output_index++]==0)
                value = null;
            else
            {
              int str_len[] = new int[1];
              // str_len reports how many reply bytes the string used, which may differ from
              // _grString.length depending on _zero_terminate.
              byte _grString[] = EFRPCUtility.bufferToString(output_buf, output_index, _zero_terminate, trpc_version, server_handle, str_len, encrypt);
              System.arraycopy(_grString,0, value, 0, _grString.length);
              output_index+=str_len[0];
            }

            // All of the data has been decoded, check the final index

            if (output_index != output_length)
            {
                System.err.println("SCAN_getServerAttribute: ERROR: output_index " + output_index + " != output_length " + output_length);
                // A reply with bytes left over or short replaces the server's return value with
                // -3.
                return_value = -3;
            }

        }// if (output_length>=0)


        }//BLOCK_END

        return return_value;
    } //End SCAN_getServerAttribute


    /**
     * Cached result of the fingerprint lookup for SCAN_getServerAttribute;
     * -1 until it has been looked up.
     */
    private int trpc_blocking_SCAN_getServerAttribute_fingerprint = -1;  
    
    /////////////////////////////////////////////////////
    ////////// trpc_nonblocking methods /////////////////
    /////////////////////////////////////////////////////

    /*************************************************************************
    //
    // Thread to do non-blocking SCAN_getServerAttribute call.
    //
    //*************************************************************************/
    public static class trpc_nonblocking_SCAN_getServerAttribute extends Thread
    {
        HarmonySessionHandle handle;
        int key_is_null;
        byte[] key;
        int value_is_null;
        byte[] value;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonySCAN owner;

        /**
         * Holds the call's arguments by reference; the caller's arrays are filled in place by the
         * call this thread makes.
         */
        public trpc_nonblocking_SCAN_getServerAttribute (HarmonySCAN owner, HarmonySessionHandle session_handle, byte[] sn_key, byte[] sn_value, HarmonyNBTicket sn_nbticket, int sn_trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_getServerAttribute_thread");
            this.owner = owner;
            key_is_null = 0;
            value_is_null = 0;

            handle = session_handle;
            key = sn_key;
            value = sn_value;
            nbticket = sn_nbticket;
            trpc_use_backwards = sn_trpc_use_backwards;
        }

        /**
         * Drops the references after the result has been reported, so a finished thread keeps none
         * of the call's objects reachable.
         */
        public void free()
        {
            handle = null;
            key = null;
            value = null;
            nbticket = null;
        }

        /**
         * The result is always passed to nbticket.finished before free(), so a waiter on the
         * ticket sees the answer even though the thread then clears its fields.
         */
        public void run ()
        {
            int answer = 0;

            // Call blocking SCAN_getServerAttribute functions

            if (trpc_use_backwards == 0)
                answer = owner.trpc_blocking_SCAN_getServerAttribute(handle, key, value, nbticket);
            else // call backwards function
            {
                BridgeSCAN bridge_obj = new BridgeSCAN();
                answer = bridge_obj.getServerAttribute(handle, key, value, nbticket);
            }

            // Put the results on the return message queue

            if (nbticket != null)
                nbticket.finished(answer);

            // clean
            free();

            // exit
            return;
        }

    } //End thread SCAN_getServerAttribute

    /*************************************************************************
    //
    // Non blocking interface of SCAN_getServerAttribute call.
    //
    //*************************************************************************/
    public int getServerAttribute (HarmonySessionHandle session_handle, 
                                   byte[] key, 
                                   byte[] value,
                                   HarmonyNBTicket nbticket)
    {
        int return_value;
        boolean backwards;
        byte[] buffer = null;
        int ret_value = 0;
        int report_in_nbticket = 0;

        return_value = 0;
        backwards = false;

        // Check if backwards compatible

        if (session_handle.server_handle != null && session_handle.server_handle.backwards == true)
            backwards = true;

        if (report_in_nbticket == 0)
        {
            if (nbticket == null)
            {
                // With no ticket and the backwards flag, the bridge call runs synchronously on the
                // caller's thread.
                if (backwards == true)
                {
                    BridgeSCAN Bridge_obj = new BridgeSCAN();
                    ret_value = Bridge_obj.getServerAttribute (session_handle, key, value, nbticket);
                }
                else
                {
                    HarmonyNBTicket temp_nbticket;
                    trpc_nonblocking_SCAN_getServerAttribute nb_thread;

                    // With no ticket the call still runs on its own thread with a private ticket.
                    // The caller blocks until it finishes, so this path is synchronous.
                    temp_nbticket = new HarmonyNBTicket ();
                    nb_thread = new trpc_nonblocking_SCAN_getServerAttribute (this, session_handle, key, value, temp_nbticket, 0);
                    nb_thread.start();

                    temp_nbticket.block();
                    temp_nbticket.cancel();

                    buffer = null;
                    double backwards_flag2[] = new double[1];
                    int remaining_length2[] = new int[1];
                    int ret_value2[] = new int[1];
                    // The answer given to finished() is read back from the private ticket through
                    // ret_value2.
                    temp_nbticket.check_progress(backwards_flag2, remaining_length2, ret_value2);


                    buffer = null;
                    ret_value = ret_value2[0];
                }
            }
            else
            {
                ret_value = 0;

                // With a caller ticket, the ticket learns the server handle and the thread is
                // handed to addFunction. The method returns 0 at once, and the real result arrives
                // later through nbticket.finished.
                nbticket.server_handle = session_handle.server_handle;

                trpc_nonblocking_SCAN_getServerAttribute nb_thread=null;
                nb_thread = new trpc_nonblocking_SCAN_getServerAttribute(this, session_handle, key, value, nbticket, backwards ? 1 : 0);
                session_handle.server_handle.addFunction(nb_thread);

                nb_thread = null;
            }
        }


        return ret_value;
    } //End SCAN_getServerAttribute non-blocking


    //**************************************************************************
    //
    // Function: trpc_blocking_SCAN_initiateScan
    //
    // Parameters:
    //
    //   result                 (RESULT)(OUTPUT)
    //   p_attributes           (_SCAN_CLIENT_STRUCT_ANY_STRUCT)(*INPUT)
    //   p_job_id               (MSINT32_TYPE)(*OUTPUT)
    //
    // Returns: 0 for success,
    //          or a negative error code.
    // 
    //**************************************************************************

    public int trpc_blocking_SCAN_initiateScan(HarmonySessionHandle session_handle,
                                                   ScanAttributes p_attributes,
                                                   int[] p_job_id,
                                                   HarmonyNBTicket nbticket)
    {
        int return_value = 0, buf_ptr, default_timeout;

        int parm_index;
        int total = 0;

        int [] total_len_ptr;
        int success = 0;
        int abort_thread;
        int [] status_ptr;
        int total_buf_len;
        long fish_counter;

        int input_length, output_length;
        byte input_buf[]=null, output_buf[]=null;
        int output_index;


        default_timeout = 16;
        abort_thread = 0;

        HarmonyServerHandle server_handle = session_handle.server_handle;

        // See if the fingerprint needs to be retrieved

        String overhead_fp = "01c88ad1d19f7ee4c72d453e0cb32fe1";
        String full_fp = "45d63f72e91e022b9edab10178b7d5a2";

        // See if the fingerprint needs to be retrieved for this interface

        if (trpc_blocking_SCAN_initiateScan_fingerprint == -1)
          trpc_blocking_SCAN_initiateScan_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(overhead_fp, full_fp);

        if (trpc_blocking_SCAN_initiateScan_fingerprint == 0)
          return -99;
        else
        if (trpc_blocking_SCAN_initiateScan_fingerprint == -2)
          trpc_blocking_SCAN_initiateScan_fingerprint = -1;

        // If the fingerprint is still unknown we will send it in the full form,
        // and let the server sort it out.


        // Make sure the server_handle is not null

        if (session_handle.server_handle == null)
          return -12;

        // Serialize use of the server's encryption state.

        synchronized(server_handle.fish_state_mutex) { //BLOCK_START

        fish_counter = EFRPCUtility.getFishCounter(server_handle);


        // Get the trpc_version for the client

	int trpc_version = session_handle.server_handle.trpc_version;
	int encrypt = session_handle.server_handle.encrypt;
        boolean _zero_terminate = session_handle.server_handle.zero_terminator;

        // Determine how much space is needed for the data being sent.

        total_len_ptr = new int[1];
        total_len_ptr[0] = total;
        // Size is 4 for the handle, 1 flag byte for p_job_id, the struct's tallied size if
        // present, and 1 flag byte for p_attributes. The tally must match what the encode writes,
        // or the length check below logs a mismatch.
        total_len_ptr[0] += 4 ;                        // attr_handle
        total_len_ptr[0]++ ;                        // call by reference byte
        if (p_attributes != null)
        total_len_ptr[0] += p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, trpc_version);
        total_len_ptr[0]++ ;                        // status
        total += total_len_ptr[0];

        input_length = total;

        // Allocate the buffer to hold the data being sent

        buf_ptr = 0;
        total_buf_len = 0;

        total_buf_len += input_length;

        if (total_buf_len > 0)
            input_buf = new byte [total_buf_len];

        parm_index = 0;
        if (p_job_id==null)
            input_buf[buf_ptr++] = Byte.parseByte("0");
        else
            input_buf[buf_ptr++] = Byte.parseByte("16");
        if (p_attributes==null)
            input_buf[buf_ptr++] = Byte.parseByte("0");
        else
        {
            input_buf[buf_ptr++] = Byte.parseByte("16");
	    // The encode writes the struct at buf_ptr and returns the index just past it.
	    buf_ptr = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(p_attributes, trpc_version, input_buf, buf_ptr, server_handle, encrypt);

        }
        // adding  SCAN_initiateScan::attr_handle

        EFRPCUtility.int32ToBuffer( input_buf, buf_ptr, session_handle.secure_handle, trpc_version, server_handle, encrypt);

        buf_ptr += 4;


        // Check the length and make sure it's correct

        if (buf_ptr != input_length)
            System.err.println("SCAN_initiateScan: ERROR: input_index " + buf_ptr + " != input_length " + input_length);


        // Send the request to the server, and get the reply.

        status_ptr = new int[1];
        status_ptr[0] = success;

        if (abort_thread == 1)
        {
            status_ptr[0] = -89;
            output_buf = null;
        }


        if (session_handle.server_handle.m_socket == null)
        {
            status_ptr[0] = -88;
            output_buf = null;
        }


        if (status_ptr[0] == success)
        {
            if (trpc_blocking_SCAN_initiateScan_fingerprint == 1)
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_initiateScan", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
            else
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_initiateScan", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, full_fp, nbticket);
        }


        if (output_buf != null)
            output_length = output_buf.length;
        else
        {
            if (status_ptr[0] >= 0)
                status_ptr[0] = -1030;
            output_length = 0;
        }

        // Map the transport status to a SCAN error code

        if (status_ptr[0] < 0)
        {
            output_length = status_ptr[0];
            switch (status_ptr[0])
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
            }
        }


        // Get the return value out of the buffer

        output_index = 0;
        if (output_length >= 0)
        {
            return_value = EFRPCUtility.bufferToint32( output_buf, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            // get value from buffer for p_job_id
            if (p_job_id!=null)
            {
                // Reply layout after the 4-byte return value is one flag byte, then the 4-byte job
                // id if the flag is non-zero.
                if (output_buf[output_index++]==0)
                p_job_id = null;
                else
                {
                p_job_id[0] = EFRPCUtility.bufferToint32( output_buf, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                }
            }
            else
            {
                  // With no p_job_id array the flag byte and any job id are still stepped over, so
                  // the final index check still matches.
                  if (output_buf[output_index++]!=0)
              output_index += 4;
            }

            // All of the data has been decoded, check the final index

            if (output_index != output_length)
            {
                System.err.println("SCAN_initiateScan: ERROR: output_index " + output_index + " != output_length " + output_length);
                return_value = -3;
            }

        }// if (output_length>=0)


        }//BLOCK_END

        return return_value;
    } //End SCAN_initiateScan


    /**
     * Cached result of the fingerprint lookup for SCAN_initiateScan;
     * -1 until it has been looked up.
     */
    private int trpc_blocking_SCAN_initiateScan_fingerprint = -1;  
    
    /////////////////////////////////////////////////////
    ////////// trpc_nonblocking methods /////////////////
    /////////////////////////////////////////////////////

    /*************************************************************************
    //
    // Thread to do non-blocking SCAN_initiateScan call.
    //
    //*************************************************************************/
    public static class trpc_nonblocking_SCAN_initiateScan extends Thread
    {
        HarmonySessionHandle handle;
        int p_attributes_is_null;
        ScanAttributes p_attributes;
        int p_job_id_is_null;
        int [] p_job_id;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonySCAN owner;

        public trpc_nonblocking_SCAN_initiateScan (HarmonySCAN owner, HarmonySessionHandle session_handle, ScanAttributes sn_p_attributes, int [] sn_p_job_id, HarmonyNBTicket sn_nbticket, int sn_trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_initiateScan_thread");
            this.owner = owner;
            p_attributes_is_null = 0;
            p_job_id_is_null = 0;

            handle = session_handle;
            p_attributes = sn_p_attributes;
            p_job_id = sn_p_job_id;
            nbticket = sn_nbticket;
            trpc_use_backwards = sn_trpc_use_backwards;
        }

        public void free()
        {
            handle = null;
            p_attributes = null;
            nbticket = null;
        }

        public void run ()
        {
            int answer = 0;

            // Call blocking SCAN_initiateScan functions

            if (trpc_use_backwards == 0)
                answer = owner.trpc_blocking_SCAN_initiateScan(handle, p_attributes, p_job_id, nbticket);
            else // call backwards function
            {
                BridgeSCAN bridge_obj = new BridgeSCAN();
                answer = bridge_obj.initiateScan(handle, p_attributes, p_job_id, nbticket);
            }

            // Put the results on the return message queue

            if (nbticket != null)
                nbticket.finished(answer);

            // clean
            free();

            // exit
            return;
        }

    } //End thread SCAN_initiateScan

    /*************************************************************************
    //
    // Non blocking interface of SCAN_initiateScan call.
    //
    //*************************************************************************/
    public int initiateScan (HarmonySessionHandle session_handle, 
                             ScanAttributes p_attributes, 
                             int [] p_job_id,
                             HarmonyNBTicket nbticket)
    {
        int return_value;
        boolean backwards;
        byte[] buffer = null;
        int ret_value = 0;
        int report_in_nbticket = 0;

        return_value = 0;
        backwards = false;

        // Check if backwards compatible

        if (session_handle.server_handle != null && session_handle.server_handle.backwards == true)
            backwards = true;

        if (report_in_nbticket == 0)
        {
            if (nbticket == null)
            {
                if (backwards == true)
                {
                    BridgeSCAN Bridge_obj = new BridgeSCAN();
                    // The backwards flag is only honoured synchronously here when no ticket is
                    // given; the private-ticket thread below always uses the direct call.
                    ret_value = Bridge_obj.initiateScan (session_handle, p_attributes, p_job_id, nbticket);
                }
                else
                {
                    HarmonyNBTicket temp_nbticket;
                    trpc_nonblocking_SCAN_initiateScan nb_thread;

                    temp_nbticket = new HarmonyNBTicket ();
                    // The thread gets the caller's p_job_id array, so the job id is written into
                    // it before block() returns.
                    nb_thread = new trpc_nonblocking_SCAN_initiateScan (this, session_handle, p_attributes, p_job_id, temp_nbticket, 0);
                    nb_thread.start();

                    temp_nbticket.block();
                    temp_nbticket.cancel();

                    buffer = null;
                    double backwards_flag2[] = new double[1];
                    int remaining_length2[] = new int[1];
                    int ret_value2[] = new int[1];
                    temp_nbticket.check_progress(backwards_flag2, remaining_length2, ret_value2);


                    buffer = null;
                    ret_value = ret_value2[0];
                }
            }
            else
            {
                ret_value = 0;

                nbticket.server_handle = session_handle.server_handle;

                trpc_nonblocking_SCAN_initiateScan nb_thread=null;
                nb_thread = new trpc_nonblocking_SCAN_initiateScan(this, session_handle, p_attributes, p_job_id, nbticket, backwards ? 1 : 0);
                session_handle.server_handle.addFunction(nb_thread);

                nb_thread = null;
            }
        }


        return ret_value;
    } //End SCAN_initiateScan non-blocking


    //**************************************************************************
    //
    // Function: trpc_blocking_SCAN_getScanPageInfo
    //
    // Parameters:
    //
    //   result                 (RESULT)(OUTPUT)
    //   job_id                 (MSINT32_TYPE)(INPUT)
    //   page_num               (MSINT32_TYPE)(INPUT)
    //   p_attributes           (_SCAN_CLIENT_STRUCT_ANY_STRUCT)(OUTPUT)
    //
    // Returns: 0 for success,
    //          or a negative error code.
    // 
    //**************************************************************************

    public int trpc_blocking_SCAN_getScanPageInfo(HarmonySessionHandle session_handle,
                                                   int job_id,
                                                   int page_num,
                                                   ScanAttributes p_attributes[],
                                                   HarmonyNBTicket nbticket)
    {
        int return_value = 0, buf_ptr, default_timeout;

        int parm_index;
        int total = 0;

        int [] total_len_ptr;
        int success = 0;
        int abort_thread;
        int [] status_ptr;
        int total_buf_len;
        long fish_counter;

        int input_length, output_length;
        byte input_buf[]=null, output_buf[]=null;
        int output_index;


        default_timeout = 16;
        abort_thread = 0;

        HarmonyServerHandle server_handle = session_handle.server_handle;

        // See if the fingerprint needs to be retrieved

        String overhead_fp = "4c9622fc51225a2397558d6fea0e057c";
        String full_fp = "f3ac683c1902bfb3ca6825fba882943d";

        // See if the fingerprint needs to be retrieved for this interface

        if (trpc_blocking_SCAN_getScanPageInfo_fingerprint == -1)
          trpc_blocking_SCAN_getScanPageInfo_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(overhead_fp, full_fp);

        if (trpc_blocking_SCAN_getScanPageInfo_fingerprint == 0)
          return -99;
        else
        if (trpc_blocking_SCAN_getScanPageInfo_fingerprint == -2)
          trpc_blocking_SCAN_getScanPageInfo_fingerprint = -1;

        // If the fingerprint is still unknown we will send it in the full form,
        // and let the server sort it out.


        // Make sure the server_handle is not null

        if (session_handle.server_handle == null)
          return -12;

        // Serialize use of the server's encryption state.

        synchronized(server_handle.fish_state_mutex) { //BLOCK_START

        fish_counter = EFRPCUtility.getFishCounter(server_handle);


        // Get the trpc_version for the client

	int trpc_version = session_handle.server_handle.trpc_version;
	int encrypt = session_handle.server_handle.encrypt;
        boolean _zero_terminate = session_handle.server_handle.zero_terminator;

        // Determine how much space is needed for the data being sent.

        total_len_ptr = new int[1];
        // Size is 4 for the handle, 4 for job_id, 4 for page_num and 1 flag byte for p_attributes,
        // 13 in all. No struct is sent because p_attributes is output only.
        total_len_ptr[0] = total;
        total_len_ptr[0] += 4 ;                        // attr_handle
        total_len_ptr[0] += 4 ;                        // job_id
        total_len_ptr[0] += 4 ;                        // page_num
        total_len_ptr[0]++ ;                        // call by reference byte
        total += total_len_ptr[0];

        input_length = total;

        // Allocate the buffer to hold the data being sent

        buf_ptr = 0;
        total_buf_len = 0;

        total_buf_len += input_length;

        if (total_buf_len > 0)
            input_buf = new byte [total_buf_len];

        parm_index = 0;
        // The flag tells the server whether the caller wants the attributes back. Only the array's
        // presence is sent, not its contents.
        if (p_attributes==null)
            input_buf[buf_ptr++] = Byte.parseByte("0");
        else
            input_buf[buf_ptr++] = Byte.parseByte("16");
        // adding  SCAN_getScanPageInfo::page_num

        EFRPCUtility.int32ToBuffer(input_buf, buf_ptr, page_num, trpc_version, server_handle, encrypt);
        // Parameters go out in reverse order, page_num before job_id, with the handle last. The
        // encode writes 1+4+4+4 = 13 bytes.
        buf_ptr += 4;
        // adding  SCAN_getScanPageInfo::job_id

        EFRPCUtility.int32ToBuffer(input_buf, buf_ptr, job_id, trpc_version, server_handle, encrypt);
        buf_ptr += 4;
        // adding  SCAN_getScanPageInfo::attr_handle

        EFRPCUtility.int32ToBuffer( input_buf, buf_ptr, session_handle.secure_handle, trpc_version, server_handle, encrypt);

        buf_ptr += 4;


        // Check the length and make sure it's correct

        if (buf_ptr != input_length)
            System.err.println("SCAN_getScanPageInfo: ERROR: input_index " + buf_ptr + " != input_length " + input_length);


        // Send the request to the server, and get the reply.

        status_ptr = new int[1];
        status_ptr[0] = success;

        if (abort_thread == 1)
        {
            status_ptr[0] = -89;
            output_buf = null;
        }


        if (session_handle.server_handle.m_socket == null)
        {
            status_ptr[0] = -88;
            output_buf = null;
        }


        if (status_ptr[0] == success)
        {
            if (trpc_blocking_SCAN_getScanPageInfo_fingerprint == 1)
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_getScanPageInfo", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
            else
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_getScanPageInfo", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, full_fp, nbticket);
        }


        if (output_buf != null)
            output_length = output_buf.length;
        else
        {
            if (status_ptr[0] >= 0)
                status_ptr[0] = -1030;
            output_length = 0;
        }

        // Map the transport status to a SCAN error code

        if (status_ptr[0] < 0)
        {
            output_length = status_ptr[0];
            switch (status_ptr[0])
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
            }
        }


        // Get the return value out of the buffer

        output_index = 0;
        if (output_length >= 0)
        {
            return_value = EFRPCUtility.bufferToint32( output_buf, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            // get value from buffer for p_attributes
            if (p_attributes!=null)
            {
                // Reply layout after the 4-byte return value is one flag byte, then an encoded
                // ScanAttributes if the flag is non-zero. A zero flag stores null in
                // p_attributes[0].
                if (output_buf[output_index++]==0)
                p_attributes[0] = null;
                else
                {
                // A fresh ScanAttributes is stored in the caller's array. The decode returns the
                // index just past the struct, which the final length check relies on.
                p_attributes[0] = new ScanAttributes();                output_index = p_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(p_attributes[0], _zero_terminate, trpc_version, output_buf, output_index, 0, 6, server_handle, encrypt);
                }
            }
            else
            {
                if (output_buf[output_index++]!=0)
                output_index = p_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(p_attributes[0], _zero_terminate, trpc_version, output_buf, output_index, 1, 6, server_handle, encrypt);
            }

            // All of the data has been decoded, check the final index

            if (output_index != output_length)
            {
                System.err.println("SCAN_getScanPageInfo: ERROR: output_index " + output_index + " != output_length " + output_length);
                return_value = -3;
            }

        }// if (output_length>=0)


        }//BLOCK_END

        return return_value;
    } //End SCAN_getScanPageInfo


    /**
     * Cached result of the fingerprint lookup for SCAN_getScanPageInfo;
     * -1 until it has been looked up.
     */
    private int trpc_blocking_SCAN_getScanPageInfo_fingerprint = -1;  

}
