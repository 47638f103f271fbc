package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client wrappers for the SPOT color calls. Each call has three parts: a blocking method that
 * packs the request, sends it and unpacks the reply; a thread class that runs that method off the
 * caller's thread; and a public dispatcher that chooses between a blocking call, a queued call or
 * the bridge.
 */
public class HarmonyCOLORAPI
{


    /**
     * Function: trpc_blocking_SPOT_setPrefix
     * Inputs:
     *   SPOT_handle_type spot_handle
     *     - handle for referencing external resource(s)
     *   char * prefix
     *     - null-terminated string (or NULL)
     * Outputs:
     *   eyecon_int32 *result
     *     - return code for referencing error messages
     */
    public int trpc_blocking_SPOT_setPrefix(HarmonySessionHandle spot_handle, byte [] prefix, HarmonyNBTicket nbticket)
    {
       int input_length = 0;
       int input_index = 0;
       int output_length = 0;
       int output_index = 0;
       byte [] input = null;
       byte [] output = null;
       int result = 0;

       int tag = (prefix == null) ? 0 : 16;
       int fail = 0;

       HarmonyServerHandle serverHandle = spot_handle.server_handle;
       String fingerprint = "62aa7c2c483382356d589ca798e9bfff";
       String key = "e225145788cf1ecf403266ca7909f7cb";

       /* Find or generate adjective for this function */
       if (trpc_blocking_SPOT_setPrefix_fingerprint == -1)
            trpc_blocking_SPOT_setPrefix_fingerprint = spot_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, key);
       // A lookup result of 0 is cached in the field, so this call and every later call on this
       // instance return -99 without contacting the server.
       if (trpc_blocking_SPOT_setPrefix_fingerprint == 0)
            return -99;
       // -2 is not cached. The field goes back to -1 so the next call repeats the lookup, while
       // this call goes on and, since the value is not 1, sends the key string.
       if (trpc_blocking_SPOT_setPrefix_fingerprint == -2)
            trpc_blocking_SPOT_setPrefix_fingerprint = -1;
       if (spot_handle.server_handle == null)
            return result;

       // Reading the counter, packing and the call all run under the server handle's mutex, so
       // calls sharing one server handle are sent one at a time.
       synchronized (serverHandle.fish_state_mutex)
       {
          long fish_counter = EFRPCUtility.getFishCounter(serverHandle);

          int trpc_version = spot_handle.server_handle.trpc_version;
          int encrypt = spot_handle.server_handle.encrypt;
          boolean zero_terminator = spot_handle.server_handle.zero_terminator;


          /* Calculate the input length */
          input_length += 4;
          // Input size is 4 bytes for secure_handle plus 1 presence byte, plus the string and its
          // terminator when present. For a 3-byte prefix that is 4 + 1 + 4 = 9 bytes.
          input_length += 1;

          if (prefix != null)
              input_length += (EFRPCUtility.bytestrlen(prefix) + 1);

          /* Allocate the input buffer */
          if (input_length > 0)
             input = new byte[input_length];

          /* Pack input structure into buffer */
          if (prefix == null)
          {
              // Presence byte: 0 means no string follows, 16 means the string bytes and a zero
              // terminator follow.
              input[input_index++] = 0;
          }
          else
          {
             input[input_index++] = 16;
             // bytestrlen, not prefix.length, decides how many bytes are sent. The terminator is
             // always written here rather than copied from the array.
             int len = EFRPCUtility.bytestrlen(prefix);
             System.arraycopy(prefix,0,input,input_index,len);
             // Encryption applies only from protocol version 10 with encrypt == 1. The terminator
             // is written before the loop so it is encrypted with the string, and both branches
             // advance the index by len + 1.
             if ( (trpc_version >= 10) && (encrypt == 1) )
             {
                input[input_index+len] = 0;   /* need terminating null char */
                for(int enc_index=input_index; enc_index<(input_index+len+1); enc_index++)
                   input[enc_index] = EFRPCUtility.encryptByte(input[enc_index],serverHandle);
                input_index += (len+1);
             }
             else
             {
                input_index += len;
                input[input_index++] = 0;          /* add terminating char */
             }
          }
          // The handle goes after the string, so the field order is presence byte, string, handle.
          // input_length above must count the same fields.
          EFRPCUtility.int32ToBuffer(input, input_index, spot_handle.secure_handle, trpc_version, serverHandle, encrypt);
          input_index += 4;

          // A size mismatch is only logged; the request is still sent.
          if (input_index != input_length)
             System.err.println("SPOT_setPrefix: ERROR: input_index " + input_index + " != input_length " + input_length);
                  

     
          /* Check the validity of the method calling conventions */
          int [] comm_error = new int[1];
          comm_error[0] = 0;
          if (fail != 0)
          {
             comm_error[0] = -89;
             output = null;
          }
          // A missing socket gives -88 and overrides the -89 set above.
          if (spot_handle.server_handle.m_socket == null)
          {
             comm_error[0] = -88;
             output = null;
          }

          /* Call the method */
          if (comm_error[0] == 0)
          {
              // Only a cached value of 1 sends the literal "match"; every other value sends this
              // function's key.
              if (trpc_blocking_SPOT_setPrefix_fingerprint == 1)
                output = spot_handle.server_handle.m_socket.trpc_call("SPOT_setPrefix", input, comm_error, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
              else
                output = spot_handle.server_handle.m_socket.trpc_call("SPOT_setPrefix", input, comm_error, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, fish_counter, "e225145788cf1ecf403266ca7909f7cb", nbticket);
          }

          if (output != null)
          {
             output_length = output.length;
          }
          else
          {
             // A null reply with no error reported becomes -1030.
             if (comm_error[0] >= 0)
                comm_error[0] = -1030;
          }

          // A negative communication code is moved into output_length so unpacking is skipped. The
          // result then stays 0 and the code itself is not returned.
          if (comm_error[0] < 0)
             output_length = comm_error[0];

          /* Unpack output structure from buffer */
          if (output_length >= 0)
          {

             result = EFRPCUtility.bufferToint32(output, output_index,trpc_version, serverHandle, encrypt);
             output_index += 4;
             // The reply must hold exactly the 4-byte result; any other length turns the result
             // into -3.
             if (output_index != output_length)
             {
                System.err.println("SPOT_setPrefix: ERROR: output_index " + output_index	+ " != output_length " +	output_length);
                result = -3;
             }
                  
          }

       }
       return result;
    }




    /**
     * Per-instance lookup state for SPOT_setPrefix: -1 means not looked up yet, 0 makes every call
     * return -99, and 1 sends "match". It is read and written outside the mutex.
     */
    private int trpc_blocking_SPOT_setPrefix_fingerprint = -1;

    /**
     * Runs one SPOT_setPrefix call on its own thread, either over RPC or through BridgeCOLORAPI.
     * It then reports the code to the ticket and drops its references.
     */
    public static class trpc_nonblocking_SPOT_setPrefix extends Thread
    {
        HarmonySessionHandle    spot_handle;
        byte[]                  prefix;
        int                     prefix_is_null;
        HarmonyNBTicket         nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI owner;

        public trpc_nonblocking_SPOT_setPrefix(HarmonyCOLORAPI owner, HarmonySessionHandle _spot_handle,  byte[] _prefix,   HarmonyNBTicket _nbticket, int _trpc_use_backwards)
        {
             super("trpc_nonblocking_SPOT_setPrefix_thread");
             this.owner = owner;
             prefix_is_null = 0;
             spot_handle = _spot_handle;
             prefix = _prefix;
             nbticket = _nbticket;
             trpc_use_backwards = _trpc_use_backwards;
        }

        /**
         * Clears the references so the finished thread object does not keep the session, the
         * string or the ticket reachable.
         */
        public void free()
        {
             spot_handle = null;
             prefix = null;
             nbticket = null;
        }

        public void run()
        {
            int result = 0;
            if(trpc_use_backwards == 0)
            {
                result= owner.trpc_blocking_SPOT_setPrefix( spot_handle, prefix, nbticket);
            }
            else
            {
                 BridgeCOLORAPI abridge = new BridgeCOLORAPI();
                 result = abridge.SPOT_setPrefix( spot_handle, prefix, nbticket);
            }
            // The ticket learns the result only after the call returns; a null ticket gets no
            // notice.
            if(nbticket != null)
            {
               nbticket.finished(result);
            }
            free();
        }
    }



    /**
     * Public entry for SPOT_setPrefix. With no ticket, the caller waits until the result is known.
     * With a ticket, 0 is returned at once and the real code reaches the ticket through finished.
     */
    public int SPOT_setPrefix(HarmonySessionHandle spot_handle, byte[] prefix, HarmonyNBTicket nbticket)
    {
       int result = 0;
       int trpc_use_backwards = 0;
       boolean callblock = false;
       // spot_handle must not be null; a null server_handle only means the bridge is not used.
       if( (spot_handle.server_handle != null) && ( spot_handle.server_handle.backwards) )
           trpc_use_backwards = 1;


       if (callblock == false)
       {
          if (nbticket == null)  
          {
              // In backwards mode with no ticket, the bridge is called directly on the caller's
              // thread.
              if(trpc_use_backwards != 0)
              {
                  BridgeCOLORAPI abridge = new BridgeCOLORAPI();
                  result = abridge.SPOT_setPrefix(spot_handle, prefix, nbticket);
              }
              else
              {
                  // Without a ticket the RPC still runs on a worker thread, and this thread waits
                  // on a private ticket for it.
                  HarmonyNBTicket thread_ticket = new HarmonyNBTicket();
                  trpc_nonblocking_SPOT_setPrefix threaded_SPOT_setPrefix = new trpc_nonblocking_SPOT_setPrefix(this, spot_handle,  prefix, thread_ticket, trpc_use_backwards);
                  threaded_SPOT_setPrefix.start();
                  thread_ticket.block();
                  thread_ticket.cancel();

                  double [] percent = new double[1];
                  int [] doodads =new int[1];
                  int [] ticket_result =new int[1];


                  // The worker's code is read back through the ticket. percent and doodads are
                  // required out-slots and are ignored here.
                  thread_ticket.check_progress(percent, doodads, ticket_result);
                  thread_ticket = null;

                  result = ticket_result[0];
               }
          }
          else
          {
             result = 0;
             // The ticket is bound to the server handle before the thread is handed to addFunction
             // instead of being started here. server_handle must be non-null on this path.
             nbticket.server_handle = spot_handle.server_handle;
              trpc_nonblocking_SPOT_setPrefix threaded_SPOT_setPrefix = new trpc_nonblocking_SPOT_setPrefix(this, spot_handle,  prefix, nbticket, trpc_use_backwards);
              spot_handle.server_handle.addFunction(threaded_SPOT_setPrefix);
              threaded_SPOT_setPrefix = null;
          }
       }

       return result;
    }

     /**
       * Function: trpc_blocking_SPOT_setSuffix
       * Inputs:
       *   SPOT_handle_type spot_handle
       *     - handle for referencing external resource(s)
       *   char * suffix
       *     - null-terminated string (or NULL)
       * Outputs:
       *   eyecon_int32 *result
       *     - return code for referencing error messages
       */
      public int trpc_blocking_SPOT_setSuffix(HarmonySessionHandle spot_handle,  byte[] suffix,   HarmonyNBTicket nbticket)
      {

              int input_length = 0;
         int input_index = 0;
         int output_length = 0;
         int output_index = 0;
         byte [] input = null;
         byte [] output = null;
         int result = 0;

         int tag = (suffix == null) ? 0 : 16;
         int fail = 0;

               HarmonyServerHandle serverHandle = spot_handle.server_handle;
         String fingerprint = "342c95846ee10396e61ef24d9ef68173";
         String key = "91aec1cbee43a95f0964e82301f08497";

               /* Find or generate adjective for this function */
         if (trpc_blocking_SPOT_setSuffix_fingerprint == -1)
             trpc_blocking_SPOT_setSuffix_fingerprint = spot_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, key);
         // Same caching as SPOT_setPrefix: 0 is kept and makes every call return -99, while -2 is
         // reset to -1 so the lookup repeats next time.
         if (trpc_blocking_SPOT_setSuffix_fingerprint == 0)
             return -99;
         if (trpc_blocking_SPOT_setSuffix_fingerprint == -2)
             trpc_blocking_SPOT_setSuffix_fingerprint = -1;
         if (spot_handle.server_handle == null)
             return result;

         synchronized (serverHandle.fish_state_mutex)
         {
             long fish_counter = EFRPCUtility.getFishCounter(serverHandle);

             int trpc_version = spot_handle.server_handle.trpc_version;
             int encrypt = spot_handle.server_handle.encrypt;
             boolean zero_terminator = spot_handle.server_handle.zero_terminator;


             /* Calculate the input length */
             input_length += 4;
             // Same layout as SPOT_setPrefix: a 4-byte handle, a presence byte, then the suffix
             // and its terminator. A 5-byte suffix gives 4 + 1 + 6 = 11 bytes.
             input_length += 1;

             if (suffix != null)
                 input_length += (EFRPCUtility.bytestrlen(suffix) + 1);

             /* Allocate the input buffer */
             if (input_length > 0)
                 input = new byte[input_length];

             /* Pack input structure into buffer */
             if (suffix == null)
             {
                 input[input_index++] = 0;
             }
             else
             {
                 input[input_index++] = 16;
                 int len = EFRPCUtility.bytestrlen(suffix);
                 System.arraycopy(suffix,0,input,input_index,len);
                 // Same rule as for the prefix: from version 10 with encrypt == 1, the string and
                 // its terminator are encrypted together.
                 if ( (trpc_version >= 10) && (encrypt == 1) )
                 {
                     input[input_index+len] = 0;   /* need terminating null char */
                     for(int enc_index=input_index; enc_index<(input_index+len+1); enc_index++)
                         input[enc_index] = EFRPCUtility.encryptByte(input[enc_index],serverHandle);
                     input_index += (len+1);
                 }
                 else
                 {
                     input_index += len;
                     input[input_index++] = 0;          /* add terminating char */
                 }
             }
             EFRPCUtility.int32ToBuffer(input, input_index, spot_handle.secure_handle, trpc_version, serverHandle, encrypt);
             input_index += 4;

             if (input_index != input_length)
                 System.err.println("SPOT_setSuffix: ERROR: input_index " + input_index + " != input_length " + input_length);



                  /* Check the validity of the method calling conventions */
             int [] comm_error = new int[1];
             comm_error[0] = 0;
             if (fail != 0)
             {
                 comm_error[0] = -89;
                 output = null;
             }
             if (spot_handle.server_handle.m_socket == null)
             {
                 comm_error[0] = -88;
                 output = null;
             }

                    /* Call the method */
             if (comm_error[0] == 0)
             {
                 if (trpc_blocking_SPOT_setSuffix_fingerprint == 1)
                     output = spot_handle.server_handle.m_socket.trpc_call("SPOT_setSuffix", input, comm_error, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                 else
                     output = spot_handle.server_handle.m_socket.trpc_call("SPOT_setSuffix", input, comm_error, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, fish_counter, "91aec1cbee43a95f0964e82301f08497", nbticket);
             }

             if (output != null)
             {
                 output_length = output.length;
             }
             else
             {
                 if (comm_error[0] >= 0)
                     comm_error[0] = -1030;
             }

             // A negative code skips unpacking and leaves the result at 0.
             if (comm_error[0] < 0)
                 output_length = comm_error[0];

                    /* Unpack output structure from buffer */
             if (output_length >= 0)
             {

                 result = EFRPCUtility.bufferToint32(output, output_index,trpc_version, serverHandle, encrypt);
                 output_index += 4;
                 if (output_index != output_length)
                 {
                     System.err.println("SPOT_setSuffix: ERROR: output_index " + output_index	+ " != output_length " +	output_length);
                     result = -3;
                 }

             }

         }
         return result;
      }




      /**
       * Per-instance lookup state for SPOT_setSuffix, with the same meaning of -1, 0 and 1 as for
       * SPOT_setPrefix.
       */
      private int trpc_blocking_SPOT_setSuffix_fingerprint = -1;

      /**
       * Runs one SPOT_setSuffix call on its own thread, then reports to the ticket and clears its
       * references.
       */
      public static class trpc_nonblocking_SPOT_setSuffix extends Thread
      {
          HarmonySessionHandle    spot_handle;
          byte[]                  suffix;
          int                     suffix_is_null;
          HarmonyNBTicket         nbticket;
          int trpc_use_backwards;

          private final HarmonyCOLORAPI owner;

          public trpc_nonblocking_SPOT_setSuffix(HarmonyCOLORAPI owner, HarmonySessionHandle _spot_handle,  byte[] _suffix,   HarmonyNBTicket _nbticket, int _trpc_use_backwards)
          {
               super("trpc_nonblocking_SPOT_setSuffix_thread");
              this.owner = owner;
              suffix_is_null = 0;
               spot_handle = _spot_handle;
               suffix = _suffix;
               nbticket = _nbticket;
               trpc_use_backwards = _trpc_use_backwards;
          }

          public void free()
          {
               spot_handle = null;
               suffix = null;
               nbticket = null;
          }

          public void run()
          {
              int result = 0;
              if(trpc_use_backwards == 0)
              {
                  result= owner.trpc_blocking_SPOT_setSuffix( spot_handle, suffix, nbticket);
              }
              else
              {
                  BridgeCOLORAPI abridge = new BridgeCOLORAPI();
                  result = abridge.SPOT_setSuffix( spot_handle, suffix, nbticket);
              }
              if(nbticket != null)
              {
                  nbticket.finished(result);
              }
               free();
          }
      }



      /**
       * Public entry for SPOT_setSuffix. It dispatches the same way as SPOT_setPrefix, and with a
       * ticket it returns 0 before the call has run.
       */
      public int SPOT_setSuffix(HarmonySessionHandle spot_handle,  byte[] suffix, HarmonyNBTicket nbticket)
      {
         int result = 0;
         int trpc_use_backwards = 0;
         boolean callblock = false;
          if( (spot_handle.server_handle != null) && ( spot_handle.server_handle.backwards) )
              trpc_use_backwards = 1;

          if (callblock == false)
          {
              if (nbticket == null)
              {
                  if(trpc_use_backwards != 0)
                  {
                      BridgeCOLORAPI abridge = new BridgeCOLORAPI();
                      result = abridge.SPOT_setSuffix(spot_handle, suffix, nbticket);
                  }
                  else
                  {
                      HarmonyNBTicket thread_ticket = new HarmonyNBTicket();
                      trpc_nonblocking_SPOT_setSuffix threaded_SPOT_setSuffix = new trpc_nonblocking_SPOT_setSuffix(this, spot_handle,  suffix, thread_ticket, trpc_use_backwards);
                      threaded_SPOT_setSuffix.start();
                      thread_ticket.block();
                      thread_ticket.cancel();

                      double [] percent = new double[1];
                      int [] doodads =new int[1];
                      int [] ticket_result =new int[1];


                      thread_ticket.check_progress(percent, doodads, ticket_result);
                      thread_ticket = null;

                      result = ticket_result[0];
                  }
              }
              else
              {
                  result = 0;
                  nbticket.server_handle = spot_handle.server_handle;
                  trpc_nonblocking_SPOT_setSuffix threaded_SPOT_setSuffix = new trpc_nonblocking_SPOT_setSuffix(this, spot_handle,  suffix, nbticket, trpc_use_backwards);
                  spot_handle.server_handle.addFunction(threaded_SPOT_setSuffix);
                  threaded_SPOT_setSuffix = null;
              }
          }
          return result;
      }

    
/**
     * Function: trpc_blocking_SPOT_getColorCount
     * Inputs:
     *   SPOT_handle_type spot_handle
     *     - handle for referencing external resource(s)
     * Outputs:
     *   eyecon_int32 *result
     *     - return code for referencing error messages
     *   eyecon_int32 *count
     */
    public int trpc_blocking_SPOT_getColorCount(HarmonySessionHandle spot_handle, long [] count,
            HarmonyNBTicket nbticket)
    {
       int input_length = 0;
       int input_index = 0;
       int output_length = 0;
       int output_index = 0;
       byte [] input = null;
       byte [] output = null;
       int result = 0;
       int tag = (count == null) ? 0 : 16;

       int fail = 0;

       HarmonyServerHandle serverHandle = spot_handle.server_handle;
       String fingerprint = "a24d1c2dbff2f418a470f314bbfb8474";
       String key = "d0bf019dcdc83494cc55b733dd9efc7f";

       /* Find or generate adjective for this function */
       if (trpc_blocking_SPOT_getColorCount_fingerprint == -1)
            trpc_blocking_SPOT_getColorCount_fingerprint = spot_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint, key);
       // Same caching as SPOT_setPrefix: 0 is kept and returns -99, and -2 repeats the lookup on
       // the next call.
       if (trpc_blocking_SPOT_getColorCount_fingerprint == 0)
            return -99;
       if (trpc_blocking_SPOT_getColorCount_fingerprint == -2)
            trpc_blocking_SPOT_getColorCount_fingerprint = -1;
       if (spot_handle.server_handle == null)
            return result;

       synchronized (serverHandle.fish_state_mutex)
       {
          long fish_counter = EFRPCUtility.getFishCounter(serverHandle);

          int trpc_version = spot_handle.server_handle.trpc_version;
          int encrypt = spot_handle.server_handle.encrypt;
          boolean zero_terminator = spot_handle.server_handle.zero_terminator;


          /* Calculate the input length */
          input_length += 4;
          // The request carries no string: a 4-byte handle plus the presence byte, 5 bytes in all.
          // The byte is 16 when the caller passed a count array and 0 otherwise.
          input_length += 1;


          /* Allocate the input buffer */
          if (input_length > 0)
             input = new byte[input_length];

          /* Pack input structure into buffer */
          if (count == null)
             input[input_index++] = 0;
          else
             input[input_index++] = 16;
          EFRPCUtility.int32ToBuffer(input, input_index, spot_handle.secure_handle, trpc_version, serverHandle, encrypt);
          input_index += 4;

          if (input_index != input_length)
             System.err.println("SPOT_getColorCount: ERROR: input_index " + input_index + " != input_length " + input_length);
                  

     
          /* Check the validity of the method calling conventions */
          int [] comm_error = new int[1];
          comm_error[0] = 0;
          if (fail != 0)
          {
             comm_error[0] = -89;
             output = null;
          }
          if (spot_handle.server_handle.m_socket == null)
          {
             comm_error[0] = -88;
             output = null;
          }

          /* Call the method */
          if (comm_error[0] == 0)
          {
              if (trpc_blocking_SPOT_getColorCount_fingerprint == 1)
                output = spot_handle.server_handle.m_socket.trpc_call("SPOT_getColorCount", input, comm_error, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
              else
                output = spot_handle.server_handle.m_socket.trpc_call("SPOT_getColorCount", input, comm_error, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, fish_counter, "d0bf019dcdc83494cc55b733dd9efc7f", nbticket);
          }

          if (output != null)
          {
             output_length = output.length;
          }
          else
          {
             if (comm_error[0] >= 0)
                comm_error[0] = -1030;
          }

          if (comm_error[0] < 0)
             output_length = comm_error[0];

          /* Unpack output structure from buffer */
          if (output_length >= 0)
          {

             // Reply layout is the 4-byte result, a presence byte, then the optional count.
             result = EFRPCUtility.bufferToint32(output, output_index,trpc_version, serverHandle, encrypt);
             output_index += 4;
             if (count != null)
             {
                // A nonzero presence byte in the reply is followed by a 4-byte unsigned count, so
                // the reply is 9 bytes with the count and 5 without it. The slot is a long, so the
                // whole unsigned 32-bit range fits.
                if (output[output_index++] == 0)

                   count = null;
                else
                {
                   count[0] = EFRPCUtility.bufferTouint32(output, output_index,trpc_version,serverHandle, encrypt);
                   output_index += 4;
                }
             }
             else
                if (output[output_index++] != 0) {
                     output_index += 4;
                }
             if (output_index != output_length)
             {
                System.err.println("SPOT_getColorCount: ERROR: output_index " + output_index	+ " != output_length " +	output_length);
                result = -3;
             }
                  
          }

       }
       return result;
    }




    /**
     * Per-instance lookup state for SPOT_getColorCount, with the same meaning of -1, 0 and 1 as
     * for SPOT_setPrefix.
     */
    private int trpc_blocking_SPOT_getColorCount_fingerprint = -1;

    /**
     * Runs one SPOT_getColorCount call on its own thread. The count is written into the caller's
     * array before the ticket is told the result.
     */
    public static class trpc_nonblocking_SPOT_getColorCount extends Thread
    {
        HarmonySessionHandle    spot_handle;
        long[]                  count;
        int                     count_is_null;
        HarmonyNBTicket         nbticket;
        int trpc_use_backwards;

        private final HarmonyCOLORAPI owner;
        public trpc_nonblocking_SPOT_getColorCount(HarmonyCOLORAPI owner, HarmonySessionHandle _spot_handle,  long[] _count, HarmonyNBTicket _nbticket, int _trpc_use_backwards)
        {
             super("trpc_nonblocking_SPOT_getColorCount_thread");
            this.owner = owner;
            count_is_null = 0;
             spot_handle = _spot_handle;
             count = _count;
             nbticket = _nbticket;
             trpc_use_backwards = _trpc_use_backwards;
        }
        public void free()
        {
             spot_handle = null;
             nbticket = null;
        }
        public void run()
        {
            int result = 0;
            if(trpc_use_backwards == 0)
            {
                result= owner.trpc_blocking_SPOT_getColorCount( spot_handle, count, nbticket);
            }
            else
            {
                 BridgeCOLORAPI abridge = new BridgeCOLORAPI();
                 result = abridge.SPOT_getColorCount( spot_handle, count, nbticket);
            }
            if(nbticket != null)
            {
               nbticket.finished(result);
            }
            free();
        }
    }



    /**
     * Public entry for SPOT_getColorCount. With a ticket, count[0] is filled by the worker thread
     * only when the call finishes, so it must not be read before the ticket reports.
     */
    public int SPOT_getColorCount(HarmonySessionHandle spot_handle, long [] count, HarmonyNBTicket nbticket)
    {
       int result = 0;
       int trpc_use_backwards = 0;
       boolean callblock = false;
       if( (spot_handle.server_handle != null) && ( spot_handle.server_handle.backwards) )
           trpc_use_backwards = 1;


       if (callblock == false)
       {
          if (nbticket == null)  
          {
              if(trpc_use_backwards != 0)
              {
                  BridgeCOLORAPI abridge = new BridgeCOLORAPI();
                  result = abridge.SPOT_getColorCount(spot_handle, count, nbticket);
              }
              else
              {
                  HarmonyNBTicket thread_ticket = new HarmonyNBTicket();
                  trpc_nonblocking_SPOT_getColorCount threaded_SPOT_getColorCount = new trpc_nonblocking_SPOT_getColorCount(this, spot_handle,  count, thread_ticket, trpc_use_backwards);
                  threaded_SPOT_getColorCount.start();
                  thread_ticket.block();
                  thread_ticket.cancel();

                  double [] percent = new double[1];
                  int [] doodads =new int[1];
                  int [] ticket_result =new int[1];


                  thread_ticket.check_progress(percent, doodads, ticket_result);
                  thread_ticket = null;

                  result = ticket_result[0];
               }
          }
          else
          {
             result = 0;
             nbticket.server_handle = spot_handle.server_handle;
              trpc_nonblocking_SPOT_getColorCount threaded_SPOT_getColorCount = new trpc_nonblocking_SPOT_getColorCount(this, spot_handle,  count, nbticket, trpc_use_backwards);
              spot_handle.server_handle.addFunction(threaded_SPOT_getColorCount);
              threaded_SPOT_getColorCount = null;
          }
       }

       return result;
    }




}
