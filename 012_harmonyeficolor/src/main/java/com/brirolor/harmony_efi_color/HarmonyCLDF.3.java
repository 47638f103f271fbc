package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCLDF;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Each remote call comes in three parts. A public entry picks bridge or trpc, and blocking or
 * non-blocking. A trpc_blocking_ method encodes, sends and decodes. A thread class runs one call
 * and reports its result to a ticket.
 */
public class HarmonyCLDF
{
   /**
    * getDefaultValue() : get the default value.
    * @param handle Handle of the connection to the RPC server.
    * @param value
    *  Holder for the returned value.
    * @param ticket
    *  RPC method status and progress, and manager of non-blocking server calls.
    *  Supply a NULL as last parameter to make the call blocking.
    * @return result of the call
    */   
   public int getDefaultValue(HarmonySessionHandle handle, byte[][] value, HarmonyNBTicket ticket)
   {
      int         tel_done = 0;
      int         tel_result = 0;
      int         use_backwards = 0;

      // The backwards flag sends the call through BridgeCLDF instead of the trpc encoding; a null
      // server_handle leaves it off.
      if (handle.server_handle != null && handle.server_handle.backwards)
      {
         use_backwards = 1;
      }

      if (tel_done == 0)
      {
         if (ticket == null)
         {
            // Blocking call.
            if (use_backwards != 0)
            {
               tel_result = new BridgeCLDF().getDefaultValue(handle, value, ticket);
            }
            else
            {
               // Even the blocking path runs the call on its own thread with a private ticket and
               // waits in block(). The result is then read from the user_state slot of
               // check_progress, so it depends on the thread having called finished(retval) on
               // that ticket.
               HarmonyNBTicket my_ticket = new HarmonyNBTicket();
               trpc_nonblocking_CLDF_getDefaultValue thread = new trpc_nonblocking_CLDF_getDefaultValue(this, handle, value, my_ticket, use_backwards);
               thread.start();
               my_ticket.block();
               my_ticket.cancel();
               thread = null;

               // Blocking call.
               double[] progress = new double[1];
               int[] method_status = new int[1];
               int[] user_state = new int[1];
               my_ticket.check_progress(progress, method_status, user_state);

               // done - cleanup.
               my_ticket = null;

               tel_result = user_state[0];
            }
         }
         else
         {
            // Non-blocking call.
            tel_result = 0;
            // The non-blocking path returns 0 at once, and the real result reaches the caller
            // through ticket.finished. The thread is queued with addFunction rather than started
            // here, so handle.server_handle must be non-null on this path.
            ticket.server_handle = handle.server_handle;
            trpc_nonblocking_CLDF_getDefaultValue thread = new trpc_nonblocking_CLDF_getDefaultValue(this, handle, value, ticket, use_backwards);
            handle.server_handle.addFunction(thread);
            thread = null;
         }
      }
      return tel_result;
   }

   /**
    * Cached per instance, with -1 meaning not yet looked up. A lookup result of 0 makes every
    * later call return -99 without contacting the server, because 0 is never reset. A result of -2
    * lets this call go ahead with PROTOTYPE_HASH and resets the cache, so the next call looks it
    * up again. A result of 1 makes the call send "match" in place of PROTOTYPE_HASH.
    */
   private int trpc_blocking_CLDF_setDefaultValue_fingerprint = -1;
   public int trpc_blocking_CLDF_setDefaultValue(HarmonySessionHandle handle, byte[] value, HarmonyNBTicket ticket)
   {
      int        trpc_version = 0;
      int         encrypt = 0;
      boolean      zero_terminator = false;
      int          index;
      int          length;
      byte[]       buffer = null;
      byte[]       out_buffer = null;
      int[]      error = new int[1];
      int          result = 0;
      int          text_irp_cancelled = 0;

      String my_function_name = "CLDF_setDefaultValue";
      // Work out the fingerprint
      String FUNCTION_HASH = "391af80b71192da50dbc1f2c119b4c98";
      String PROTOTYPE_HASH = "34feb3638f8dc66667e5c2d88dfd7832";
      if (this.trpc_blocking_CLDF_setDefaultValue_fingerprint == -1)
      {
         this.trpc_blocking_CLDF_setDefaultValue_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(FUNCTION_HASH, PROTOTYPE_HASH);
      }
      if (this.trpc_blocking_CLDF_setDefaultValue_fingerprint == 0)
      {
         return -99;
      }
      if (this.trpc_blocking_CLDF_setDefaultValue_fingerprint == -2)
      {
         // reset so the lookup is retried on the next call
         this.trpc_blocking_CLDF_setDefaultValue_fingerprint = -1;
      }

      if (handle.server_handle == null)
      {
         return 0;
      }
      HarmonyServerHandle server_handle = handle.server_handle;

      // Reading the counter, encoding through server_handle and the call itself all run under this
      // one lock, so calls on the same server handle go out one at a time.
      synchronized(server_handle.fish_state_mutex)
      {
         long     fish_counter = EFRPCUtility.getFishCounter(server_handle);
      
         trpc_version = handle.server_handle.trpc_version;
         encrypt = handle.server_handle.encrypt;
         zero_terminator = handle.server_handle.zero_terminator;

         /*
          * Allocate the input buffer.
          */

         index = 0;
      
         // The input is laid out as one presence byte, then the value bytes with a terminating 0
         // when a value is given, then the 4-byte secure_handle. For a value whose bytestrlen is
         // 3, this gives 5 + 4 = 9 bytes: 16, the three bytes, 0, then the handle. For a null
         // value it is 5 bytes.
         length = 4 + 1;

         if (value != null)
         {
            length += 0 + (EFRPCUtility.bytestrlen(value) + 1);
         }

         length += 0;

         if (length > 0)
         {
            buffer = new byte[length];
         }
         /*
          * Compose the input buffer.
          */

         if (value == null)
         {
            buffer[index++] = 0;
         }
         else
         {
            buffer[index++] = 16;
   
            int len = EFRPCUtility.bytestrlen(value);
            System.arraycopy(value, 0, buffer, index, len);

            //Fish10 encrypt
            if (trpc_version >= 10 && encrypt == 1) {
               // With encryption, the terminator is written first so that all len+1 bytes,
               // terminator included, pass through encryptByte in order. The plain branch leaves
               // the terminator unencrypted. Either branch advances index by len+1.
               buffer[index+len] = 0;
               for(int k = index; k < index+len+1; k++)
               {
                    buffer[k] = EFRPCUtility.encryptByte(buffer[k], server_handle);
               }
               index += (len+1);
            } else {
               index += len;
               buffer[index++] = 0;
            }
         }

         EFRPCUtility.int32ToBuffer(buffer, index, handle.secure_handle, trpc_version, server_handle, encrypt);
         index += 4;

         // A size mismatch is only logged; the request is still sent.
         if (index != length)
         {
            System.err.println("CLDF_setDefaultValue: ERROR: input_index "+index+" != input_length "+length);
         }

      
         /*
          * Call the trpc server. blocking
          */

         error[0] = 0;
         if (text_irp_cancelled != 0)
         {
            error[0] = -89;
            out_buffer = null;
         }
         // Without a socket the call is skipped with error -88.
         if (handle.server_handle.m_socket == null)
         {
            error[0] = -88;
            out_buffer = null;
         }
         if (error[0] == 0)
         {
            // A fingerprint of 1 sends the literal "match" where PROTOTYPE_HASH would otherwise
            // go.
            if (this.trpc_blocking_CLDF_setDefaultValue_fingerprint == 1)
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
            }
            else
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, PROTOTYPE_HASH, ticket);
            }
         }
         if (out_buffer != null)
         {
            length = out_buffer.length;
         }
         else
         {
            // A null reply with no error reported still counts as a failure, as -1030.
            if (error[0] >= 0)
            {
               error[0] = -1030;
            }
         }
         // A negative error is copied into length so that the parse below is skipped; result then
         // keeps its initial 0.
         if (error[0] < 0)
         {
            length = error[0];
         }
      
         if (length >= 0)
         {
            /*
             * Parse the result buffer.
             */
            index = 0;
      
            /* The real return value is stored in the first 4 bytes of the buffer */
            result = EFRPCUtility.bufferToint32(out_buffer, index, trpc_version, server_handle, encrypt);
            index += 4;
      
            // The reply to a set call must be exactly the 4-byte result. Any other size replaces
            // the decoded result with -3.
            if (index != length)
            {
               System.err.println("CLDF_setDefaultValue: ERROR: output_index "+index+" != output_length "+length);
               result = -3;
            }
         }
      }
      return result;
   }
   
   /**
    * Runs one setDefaultValue call on its own thread and reports the return value to the ticket.
    */
   public static class trpc_nonblocking_CLDF_setDefaultValue extends Thread
   {
      HarmonySessionHandle handle;
      byte[]   value;
      int   value_is_null;
      HarmonyNBTicket nbticket;
      int      trpc_use_backwards;
      private final HarmonyCLDF cldf;

      public void free()
      {
         this.handle = null;

         this.value = null;
         this.nbticket = null;
      }

      public trpc_nonblocking_CLDF_setDefaultValue(HarmonyCLDF cldf, HarmonySessionHandle handle, byte[] value, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_CLDF_setDefaultValue_thread");
         this.cldf = cldf;
         this.value_is_null = 0;
         this.handle = handle;
         this.value = value;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }

      public void run()
      {
            int retval=0;
            
            if (this.trpc_use_backwards == 0)
            {
               // Without backwards, the encoding path runs right here on this thread, with
               // nbticket passed on to trpc_call.
               retval = this.cldf.trpc_blocking_CLDF_setDefaultValue(this.handle, this.value, this.nbticket);
            }
            else
            {
               retval = (new BridgeCLDF()).setDefaultValue(this.handle, this.value, this.nbticket);
            }
            // finished is reported before free(), so the ticket sees the result before the thread
            // drops its references to handle, value and ticket.
            if (this.nbticket != null)
            {
               this.nbticket.finished(retval);
            }
            this.free();
      }
   }

   /**
    * A null ticket makes this call block and return the server result; a non-null ticket queues
    * the call and returns 0.
    */
   public int setDefaultValue(HarmonySessionHandle handle, byte[] value, HarmonyNBTicket ticket)
   {
      int         tel_done = 0;
      int         tel_result = 0;
      int         use_backwards = 0;

      if (handle.server_handle != null && handle.server_handle.backwards)
      {
         use_backwards = 1;
      }

      if (tel_done == 0)
      {
         if (ticket == null)
         {
            // Blocking call.
            if (use_backwards != 0)
            {
               tel_result = new BridgeCLDF().setDefaultValue(handle, value, ticket);
            }
            else
            {
               HarmonyNBTicket my_ticket = new HarmonyNBTicket();
               trpc_nonblocking_CLDF_setDefaultValue thread = new trpc_nonblocking_CLDF_setDefaultValue(this, handle, value, my_ticket, use_backwards);
               thread.start();
               my_ticket.block();
               my_ticket.cancel();
               thread = null;

               // Blocking call.
               double[] progress = new double[1];
               int[] method_status = new int[1];
               int[] user_state = new int[1];
               my_ticket.check_progress(progress, method_status, user_state);

               // done - cleanup.
               my_ticket = null;

               tel_result = user_state[0];
            }
         }
         else
         {
            // Non-blocking call.
            tel_result = 0;
            ticket.server_handle = handle.server_handle;
            trpc_nonblocking_CLDF_setDefaultValue thread = new trpc_nonblocking_CLDF_setDefaultValue(this, handle, value, ticket, use_backwards);
            handle.server_handle.addFunction(thread);
            thread = null;
         }
      }
      return tel_result;
   }

   /**
    * Same fingerprint cache rules as for setDefaultValue, kept in a separate field per call.
    */
   private int trpc_blocking_CLDF_setNextKey_fingerprint = -1;
   public int trpc_blocking_CLDF_setNextKey(HarmonySessionHandle handle, HarmonyNBTicket ticket)
   {
      int        trpc_version = 0;
      int         encrypt = 0;
      boolean      zero_terminator = false;
      int          index;
      int          length;
      byte[]       buffer = null;
      byte[]       out_buffer = null;
      int[]      error = new int[1];
      int          result = 0;
      int          text_irp_cancelled = 0;

      String my_function_name = "CLDF_setNextKey";
      // Work out the fingerprint
      String FUNCTION_HASH = "4057ae6c8e20a97fe648d2248d814627";
      String PROTOTYPE_HASH = "5d65d73574f6b1b4d0adbd811ec9ba1b";
      if (this.trpc_blocking_CLDF_setNextKey_fingerprint == -1)
      {
         this.trpc_blocking_CLDF_setNextKey_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(FUNCTION_HASH, PROTOTYPE_HASH);
      }
      if (this.trpc_blocking_CLDF_setNextKey_fingerprint == 0)
      {
         return -99;
      }
      if (this.trpc_blocking_CLDF_setNextKey_fingerprint == -2)
      {
         // reset so the lookup is retried on the next call
         this.trpc_blocking_CLDF_setNextKey_fingerprint = -1;
      }

      if (handle.server_handle == null)
      {
         return 0;
      }
      HarmonyServerHandle server_handle = handle.server_handle;

      synchronized(server_handle.fish_state_mutex)
      {
         long     fish_counter = EFRPCUtility.getFishCounter(server_handle);
      
         trpc_version = handle.server_handle.trpc_version;
         encrypt = handle.server_handle.encrypt;
         zero_terminator = handle.server_handle.zero_terminator;

         /*
          * Allocate the input buffer.
          */

         index = 0;
      
         // setNextKey sends only the 4-byte secure_handle.
         length = 4 + 0;

         if (length > 0)
         {
            buffer = new byte[length];
         }
         /*
          * Compose the input buffer.
          */


         EFRPCUtility.int32ToBuffer(buffer, index, handle.secure_handle, trpc_version, server_handle, encrypt);
         index += 4;

         if (index != length)
         {
            System.err.println("CLDF_setNextKey: ERROR: input_index "+index+" != input_length "+length);
         }

      
         /*
          * Call the trpc server. blocking
          */

         error[0] = 0;
         if (text_irp_cancelled != 0)
         {
            error[0] = -89;
            out_buffer = null;
         }
         if (handle.server_handle.m_socket == null)
         {
            error[0] = -88;
            out_buffer = null;
         }
         if (error[0] == 0)
         {
            if (this.trpc_blocking_CLDF_setNextKey_fingerprint == 1)
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
            }
            else
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, PROTOTYPE_HASH, ticket);
            }
         }
         if (out_buffer != null)
         {
            length = out_buffer.length;
         }
         else
         {
            if (error[0] >= 0)
            {
               error[0] = -1030;
            }
         }
         if (error[0] < 0)
         {
            length = error[0];
         }
      
         if (length >= 0)
         {
            /*
             * Parse the result buffer.
             */
            index = 0;
      
            /* The real return value is stored in the first 4 bytes of the buffer */
            result = EFRPCUtility.bufferToint32(out_buffer, index, trpc_version, server_handle, encrypt);
            index += 4;
      
            if (index != length)
            {
               System.err.println("CLDF_setNextKey: ERROR: output_index "+index+" != output_length "+length);
               result = -3;
            }
         }
      }
      return result;
   }
   
   public static class trpc_nonblocking_CLDF_setNextKey extends Thread
   {
      HarmonySessionHandle handle;
      HarmonyNBTicket nbticket;
      int      trpc_use_backwards;
      private final HarmonyCLDF cldf;

      public void free()
      {
         this.handle = null;

         this.nbticket = null;
      }

      public trpc_nonblocking_CLDF_setNextKey(HarmonyCLDF cldf, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_CLDF_setNextKey_thread");
         this.cldf = cldf;
         this.handle = handle;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }

      public void run()
      {
            int retval=0;
            
            if (this.trpc_use_backwards == 0)
            {
               retval = this.cldf.trpc_blocking_CLDF_setNextKey(this.handle, this.nbticket);
            }
            else
            {
               retval = (new BridgeCLDF()).setNextKey(this.handle, this.nbticket);
            }
            if (this.nbticket != null)
            {
               this.nbticket.finished(retval);
            }
            this.free();
      }
   }

   public int setNextKey(HarmonySessionHandle handle, HarmonyNBTicket ticket)
   {
      int         tel_done = 0;
      int         tel_result = 0;
      int         use_backwards = 0;

      if (handle.server_handle != null && handle.server_handle.backwards)
      {
         use_backwards = 1;
      }

      if (tel_done == 0)
      {
         if (ticket == null)
         {
            // Blocking call.
            if (use_backwards != 0)
            {
               tel_result = new BridgeCLDF().setNextKey(handle, ticket);
            }
            else
            {
               HarmonyNBTicket my_ticket = new HarmonyNBTicket();
               trpc_nonblocking_CLDF_setNextKey thread = new trpc_nonblocking_CLDF_setNextKey(this, handle, my_ticket, use_backwards);
               thread.start();
               my_ticket.block();
               my_ticket.cancel();
               thread = null;

               // Blocking call.
               double[] progress = new double[1];
               int[] method_status = new int[1];
               int[] user_state = new int[1];
               my_ticket.check_progress(progress, method_status, user_state);

               // done - cleanup.
               my_ticket = null;

               tel_result = user_state[0];
            }
         }
         else
         {
            // Non-blocking call.
            tel_result = 0;
            ticket.server_handle = handle.server_handle;
            trpc_nonblocking_CLDF_setNextKey thread = new trpc_nonblocking_CLDF_setNextKey(this, handle, ticket, use_backwards);
            handle.server_handle.addFunction(thread);
            thread = null;
         }
      }
      return tel_result;
   }

   private int trpc_blocking_CLDF_getNextValue_fingerprint = -1;
   public int trpc_blocking_CLDF_getNextValue(HarmonySessionHandle handle, byte[][] value, HarmonyNBTicket ticket)
   {
      int        trpc_version = 0;
      int         encrypt = 0;
      boolean      zero_terminator = false;
      int          index;
      int          length;
      byte[]       buffer = null;
      byte[]       out_buffer = null;
      int[]      error = new int[1];
      int          result = 0;
      int          text_irp_cancelled = 0;

      String my_function_name = "CLDF_getNextValue";
      // Work out the fingerprint
      String FUNCTION_HASH = "74d164bb49b485ddbf8879b9e33957b7";
      String PROTOTYPE_HASH = "219fa037790e1f339834721b95e5f9fb";
      if (this.trpc_blocking_CLDF_getNextValue_fingerprint == -1)
      {
         this.trpc_blocking_CLDF_getNextValue_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(FUNCTION_HASH, PROTOTYPE_HASH);
      }
      if (this.trpc_blocking_CLDF_getNextValue_fingerprint == 0)
      {
         return -99;
      }
      if (this.trpc_blocking_CLDF_getNextValue_fingerprint == -2)
      {
         // reset so the lookup is retried on the next call
         this.trpc_blocking_CLDF_getNextValue_fingerprint = -1;
      }

      if (handle.server_handle == null)
      {
         return 0;
      }
      HarmonyServerHandle server_handle = handle.server_handle;

      synchronized(server_handle.fish_state_mutex)
      {
         long     fish_counter = EFRPCUtility.getFishCounter(server_handle);
      
         trpc_version = handle.server_handle.trpc_version;
         encrypt = handle.server_handle.encrypt;
         zero_terminator = handle.server_handle.zero_terminator;

         /*
          * Allocate the input buffer.
          */

         index = 0;
      
         // Only a presence byte is sent for value: 16 when the caller supplied a holder, 0 when it
         // is null. It is followed by the 4-byte secure_handle, 5 bytes in all. The holder's
         // contents are never sent.
         length = 4 + 1;

         length += 0;

         if (length > 0)
         {
            buffer = new byte[length];
         }
         /*
          * Compose the input buffer.
          */

         if (value == null)
         {
            buffer[index++] = 0;
         }
         else
         {
            buffer[index++] = 16;
         }

         EFRPCUtility.int32ToBuffer(buffer, index, handle.secure_handle, trpc_version, server_handle, encrypt);
         index += 4;

         if (index != length)
         {
            System.err.println("CLDF_getNextValue: ERROR: input_index "+index+" != input_length "+length);
         }

      
         /*
          * Call the trpc server. blocking
          */

         error[0] = 0;
         if (text_irp_cancelled != 0)
         {
            error[0] = -89;
            out_buffer = null;
         }
         if (handle.server_handle.m_socket == null)
         {
            error[0] = -88;
            out_buffer = null;
         }
         if (error[0] == 0)
         {
            if (this.trpc_blocking_CLDF_getNextValue_fingerprint == 1)
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
            }
            else
            {
               out_buffer = handle.server_handle.m_socket.trpc_call(my_function_name, buffer, error, trpc_version, 1, 2, handle.server_handle.timeout, 0, fish_counter, PROTOTYPE_HASH, ticket);
            }
         }
         if (out_buffer != null)
         {
            length = out_buffer.length;
         }
         else
         {
            if (error[0] >= 0)
            {
               error[0] = -1030;
            }
         }
         if (error[0] < 0)
         {
            length = error[0];
         }
      
         if (length >= 0)
         {
            /*
             * Parse the result buffer.
             */
            index = 0;
      
            /* The real return value is stored in the first 4 bytes of the buffer */
            result = EFRPCUtility.bufferToint32(out_buffer, index, trpc_version, server_handle, encrypt);
            index += 4;

            // The reply is the 4-byte result, a presence byte, then an encoded string when that
            // byte is non-zero. A zero byte sets value[0] to null; otherwise index moves on by the
            // length bufferToString reports in strlen[0].
            if (value != null)
            {
               if (out_buffer[index++] == 0)
               {
                  value[0] = null;
               }
               else
               {
                  int[] strlen = new int[1];
                  value[0] = EFRPCUtility.bufferToString(out_buffer, index, zero_terminator, trpc_version, server_handle, strlen, encrypt);
                  index += strlen[0];
               }
            }
            else if (out_buffer[index++] != 0)
            {
               int[]  strlen = new int[1];
               index += strlen[0];
            }
      
            if (index != length)
            {
               System.err.println("CLDF_getNextValue: ERROR: output_index "+index+" != output_length "+length);
               result = -3;
            }
         }
      }
      return result;
   }
   
   /**
    * Holds the arguments of one getNextValue call. value[0] is filled in on this thread, so the
    * caller should read it only after the ticket reports finished.
    */
   public static class trpc_nonblocking_CLDF_getNextValue extends Thread
   {
      HarmonySessionHandle handle;
      byte[][] value;
      int   value_is_null;
      HarmonyNBTicket nbticket;
      int      trpc_use_backwards;
      private final HarmonyCLDF cldf;

      public void free()
      {
         this.handle = null;

         this.value = null;
         this.nbticket = null;
      }

      public trpc_nonblocking_CLDF_getNextValue(HarmonyCLDF cldf, HarmonySessionHandle handle, byte[][] value, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super("trpc_nonblocking_CLDF_getNextValue_thread");
         this.cldf = cldf;
         this.value_is_null = 0;
         this.handle = handle;
         this.value = value;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }

      public void run()
      {
            int retval=0;
            
            if (this.trpc_use_backwards == 0)
            {
               retval = this.cldf.trpc_blocking_CLDF_getNextValue(this.handle, this.value, this.nbticket);
            }
            else
            {
               retval = (new BridgeCLDF()).getNextValue(this.handle, this.value, this.nbticket);
            }
            if (this.nbticket != null)
            {
               this.nbticket.finished(retval);
            }
            this.free();
      }
   }

   /**
    * Same dispatch as setDefaultValue. With a holder, value[0] receives the decoded string or
    * null.
    */
   public int getNextValue(HarmonySessionHandle handle, byte[][] value, HarmonyNBTicket ticket)
   {
      int         tel_done = 0;
      int         tel_result = 0;
      int         use_backwards = 0;

      if (handle.server_handle != null && handle.server_handle.backwards)
      {
         use_backwards = 1;
      }

      if (tel_done == 0)
      {
         if (ticket == null)
         {
            // Blocking call.
            if (use_backwards != 0)
            {
               tel_result = new BridgeCLDF().getNextValue(handle, value, ticket);
            }
            else
            {
               HarmonyNBTicket my_ticket = new HarmonyNBTicket();
               trpc_nonblocking_CLDF_getNextValue thread = new trpc_nonblocking_CLDF_getNextValue(this, handle, value, my_ticket, use_backwards);
               thread.start();
               my_ticket.block();
               my_ticket.cancel();
               thread = null;

               // Blocking call.
               double[] progress = new double[1];
               int[] method_status = new int[1];
               int[] user_state = new int[1];
               my_ticket.check_progress(progress, method_status, user_state);

               // done - cleanup.
               my_ticket = null;

               tel_result = user_state[0];
            }
         }
         else
         {
            // Non-blocking call.
            tel_result = 0;
            ticket.server_handle = handle.server_handle;
            trpc_nonblocking_CLDF_getNextValue thread = new trpc_nonblocking_CLDF_getNextValue(this, handle, value, ticket, use_backwards);
            handle.server_handle.addFunction(thread);
            thread = null;
         }
      }
      return tel_result;
   }

}
