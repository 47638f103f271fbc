package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the EFIM remote calls. Each call has a blocking form that encodes the arguments
 * into one request buffer and decodes the reply in place into the caller's arrays, and a public
 * form that runs it on a thread.
 */
public class HarmonyEFIM
{
   public
   int
   trpc_blocking_EFIM_getResourceCountersF32(
      HarmonyServerHandle ServerHandle,
      byte[][]            pRsrcKeys,
      float[]             RsrcValues,
      int[]               pNum_counters,
      HarmonyNBTicket     trpc_nbticket
   )
   {
      int       trpc_input_buffer_length = 0;
      int       trpc_input_buffer_offset = 0;
      int       trpc_output_buffer_length = 0;
      int       trpc_output_buffer_offset = 0;
      byte[]    trpc_input_buffer = null;
      byte[]    trpc_output_buffer = null;
      int       trpc_rc = 0;
      int       trpc_status = 16;
      int       socket_returns_an_error = 0;
      HarmonyServerHandle handle = ServerHandle;
      String    trpc_lookup_key = "8ddfcfe666fc65e6bca6c9b0224477dd";
      String    trpc_fingerprint = "908ebd56cbde762d84ec3b86bade55b6";
      /* the fingerprint is looked up once; -2 makes the next call look it up again */
      if (trpc_blocking_EFIM_getResourceCountersF32_fingerprint == -1 && handle != null)
      {
         trpc_blocking_EFIM_getResourceCountersF32_fingerprint = handle.trpc_client_fingerprint_lookup(trpc_lookup_key, trpc_fingerprint);
      }
      // A cached 0 returns -99 before the handle is checked and before anything is sent, so it
      // wins even when the handle is null.
      if (trpc_blocking_EFIM_getResourceCountersF32_fingerprint == 0)
      {
         return -99;
      }
      if (trpc_blocking_EFIM_getResourceCountersF32_fingerprint == -2)
      {
         trpc_blocking_EFIM_getResourceCountersF32_fingerprint = -1;
      }
      if (handle == null)
      {
         return -12;
      }
      // Everything from reading the fish counter to decoding the reply holds the handle's mutex,
      // so no other call on the same handle runs in between.
      synchronized (handle.fish_state_mutex)
      {
      long fish_counter = EFRPCUtility.getFishCounter(handle);
      int trpc_version = handle.trpc_version;
      int trpc_encrypt = handle.encrypt;
      boolean trpc_zero_ending = handle.zero_terminator;
      trpc_input_buffer_length += 0;
      // The length counted here must match the bytes written below, in the same order: a
      // pNum_counters flag plus 4 bytes, a RsrcValues flag, then a pRsrcKeys flag and its keys.
      // For example, at version 2 with pNum_counters {2} and keys "ab" and null, the total is 3
      // flags + 4 + (1 + 3) + 1 = 12 bytes.
      trpc_input_buffer_length += 1;
      if (pRsrcKeys != null)
      {
         int    i;
         int    rsrckeys_range;
         int    my_str_length;
         rsrckeys_range = 0;
         // The key count is taken from pNum_counters[0], not from pRsrcKeys.length, so
         // pNum_counters must be non-null whenever pRsrcKeys is, and the keys array must have at
         // least that many entries.
         for (i = 0; i < pNum_counters[0]; i++)
         {
            if (trpc_version >= 2)
            {
               trpc_input_buffer_length++;
            }
            if (pRsrcKeys[i] != null)
            {
               // The +1 reserves room for the zero terminator that is written after each key.
               my_str_length = EFRPCUtility.bytestrlen(pRsrcKeys[i]) + 1;
               rsrckeys_range += my_str_length;
            }
            trpc_input_buffer_length += rsrckeys_range;
            rsrckeys_range = 0;;
         }
      }
      trpc_input_buffer_length++;
      trpc_input_buffer_length++;
      if (pNum_counters != null)
      {
         trpc_input_buffer_length += 4;
      }
      trpc_input_buffer_length += 0;
      // The length is always at least 3 flag bytes, so the buffer is always allocated.
      if (trpc_input_buffer_length > 0)
      {
         trpc_input_buffer = new byte[trpc_input_buffer_length];
      }
      if (pNum_counters == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         // 16 marks an argument as present and 0 marks it as absent; the reply uses the same kind
         // of flag.
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
         EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_buffer_offset, pNum_counters[0], trpc_version, handle, trpc_encrypt);
         trpc_input_buffer_offset += 4;
      }
      if (RsrcValues == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         // Only the presence of RsrcValues is sent, never its contents; the array is filled from
         // the reply.
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
      }
      if (pRsrcKeys == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
         int     i;
         for (i = 0; i < pNum_counters[0]; i++)
         {
            if (pRsrcKeys[i] == null)
            {
               trpc_input_buffer[trpc_input_buffer_offset++] = 0;
            }
            else
            {
               if (trpc_version >= 2)
               {
                  trpc_input_buffer[trpc_input_buffer_offset++] = 16;
               }
               // Only the bytes up to the length reported by bytestrlen are copied; the terminator
               // is added separately below.
               int     my_str_length = EFRPCUtility.bytestrlen(pRsrcKeys[i]);
               System.arraycopy(pRsrcKeys[i], 0, trpc_input_buffer, trpc_input_buffer_offset, my_str_length);
               // With version 10 or higher and encryption on, the terminator is written first so
               // it is encrypted along with the key bytes. Both branches advance by the same
               // length + 1.
               if ((trpc_version >= 10) && (trpc_encrypt == 1))
               {
                  int  j;
                  trpc_input_buffer[trpc_input_buffer_offset + my_str_length] = 0;
                  for (j = trpc_input_buffer_offset; j < trpc_input_buffer_offset + my_str_length + 1; j++)
                  {
                     trpc_input_buffer[j] = EFRPCUtility.encryptByte(trpc_input_buffer[j], handle);
                  }
                  trpc_input_buffer_offset += my_str_length + 1;
               }
               else
               {
                  trpc_input_buffer_offset += my_str_length;
                  trpc_input_buffer[trpc_input_buffer_offset++] = 0;
               }
            }
         }
      }
      // A length mismatch is only logged; the request is still sent.
      if (trpc_input_buffer_offset != (trpc_input_buffer_length))
      {
         System.err.println("EFIM_getResourceCountersF32: ERROR: input_index " + trpc_input_buffer_offset + " != input_length " + trpc_input_buffer_length);
      }
      int[] trpc_status_arr = new int[1];
      trpc_status_arr[0] = 0;
      if (socket_returns_an_error != 0)
      {
         trpc_status_arr[0] = -89;
         trpc_output_buffer = null;
      }
      // A missing socket becomes status -88, which maps to -12, the same code a null handle
      // returns.
      if (handle.m_socket == null)
      {
         trpc_status_arr[0] = -88;
         trpc_output_buffer = null;
      }
      if (trpc_status_arr[0] == 0)
      {
         // Once the lookup has returned 1, the call sends "match" in place of the fingerprint; any
         // other value sends the fingerprint string itself.
         if (trpc_blocking_EFIM_getResourceCountersF32_fingerprint == 1)
         {
            trpc_output_buffer = handle.m_socket.trpc_call("EFIM_getResourceCountersF32", trpc_input_buffer, trpc_status_arr, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "match", trpc_nbticket);
         }
         else
         {
            trpc_output_buffer = handle.m_socket.trpc_call("EFIM_getResourceCountersF32", trpc_input_buffer, trpc_status_arr, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "908ebd56cbde762d84ec3b86bade55b6", trpc_nbticket);
         }
      }
      if (trpc_output_buffer != null)
      {
         trpc_output_buffer_length = trpc_output_buffer.length;
      }
      else
      {
         // A null reply with a non-negative status is forced to -1030, which maps to return code
         // -10.
         if (trpc_status_arr[0] >= 0)
         {
            trpc_status_arr[0] = -1030;
         }
      }
      /* a negative status also marks the output as unusable */
      if (trpc_status_arr[0] < 0)
      {
         trpc_status = trpc_status_arr[0];
         trpc_output_buffer_length = trpc_status;
         // Statuses not listed below all collapse to -100. -4 maps to -99, the same code as a
         // rejected fingerprint lookup.
         if (trpc_status == -2)
         {
            trpc_rc = -2;
         }
         else if (trpc_status == -4)
         {
            trpc_rc = -99;
         }
         else if (trpc_status == -90)
         {
            trpc_rc = -102;
         }
         else if (trpc_status == -1027)
         {
            trpc_rc = -103;
         }
         else if (trpc_status == -1030)
         {
            trpc_rc = -10;
         }
         else if (trpc_status == -1035)
         {
            trpc_rc = -60;
         }
         else if (trpc_status == -89)
         {
            trpc_rc = -41;
         }
         else if (trpc_status == -88)
         {
            trpc_rc = -12;
         }
         else if (trpc_status == -87)
         {
            trpc_rc = -24;
         }
         else
         {
            trpc_rc = -100;
         }
      }
      if (trpc_output_buffer_length >= 0)
      {
         {
            // The first 4 bytes of a usable reply are the server's return code, and they replace
            // trpc_rc.
            trpc_rc = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_buffer_offset, trpc_version, handle, trpc_encrypt); trpc_output_buffer_offset += 4;
         }
         if (pNum_counters != null)
         {
            // The reply carries its own presence flag for each argument, in the same order as the
            // request. The caller's array is written only when the flag is non-zero.
            if (trpc_output_buffer[trpc_output_buffer_offset++] == 0)
            {
               pNum_counters = null;
            }
            else
            {
               pNum_counters[0] = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_buffer_offset, trpc_version, handle, trpc_encrypt); trpc_output_buffer_offset += 4;
            }
         }
         else
         {
            // The caller passed no count array but the server sent a count, so its 4 bytes are
            // skipped to keep the following fields aligned.
            if (trpc_output_buffer[trpc_output_buffer_offset++] != 0)
            {
               trpc_output_buffer_offset += 4;
            }
         }
         if (trpc_output_buffer[trpc_output_buffer_offset++] == 0)
         {
            RsrcValues = null;
         }
         else
         {
            int     i;
            // The loop runs to the count the server just returned, not the count that was sent, so
            // RsrcValues must hold at least that many entries.
            for (i = 0; i < pNum_counters[0]; i++)
            {
               // Below version 7 each float comes as a 64-byte text field, and commas are turned
               // into dots so that a decimal comma parses, e.g. "2,75" is read as 2.75. From
               // version 7 each value is 4 bytes, so 3 values take 12 bytes at version 7 but 192
               // bytes at version 6.
               if (trpc_version < 7)
               {
                  int         ii;
                  for (ii = 0; ii < 64; ii++)
                  {
                     if (trpc_output_buffer[trpc_output_buffer_offset + ii] == ',')
                     {
                        trpc_output_buffer[trpc_output_buffer_offset + ii] = '.';
                     }
                  }
                  RsrcValues[i] = EFRPCUtility.bufferTofloat32(trpc_output_buffer, trpc_output_buffer_offset);
               }
               else
               {
                  RsrcValues[i] = EFRPCUtility.trpc_decode_float32(trpc_output_buffer, trpc_output_buffer_offset);
               }
               if (trpc_version >= 7)
               {
                  trpc_output_buffer_offset += 4;
               }
               else
               {
                  trpc_output_buffer_offset += 64;
               }
            }
         }
         // Leftover or missing reply bytes turn the result into -3, even when the server itself
         // reported success.
         if (trpc_output_buffer_offset != (trpc_output_buffer_length))
         {
            System.err.println("EFIM_getResourceCountersF32: ERROR: output_index " + trpc_output_buffer_offset + " != output_length " + trpc_output_buffer_length);
            trpc_rc = -3;
         }
      }
      return trpc_rc;
      } /* fish_state_mutex */
   }
   /**
    * The lookup result is cached per HarmonyEFIM instance, not per handle, so every handle used
    * through this instance reuses the first result. -1 means it has not been looked up yet.
    */
   private int trpc_blocking_EFIM_getResourceCountersF32_fingerprint = -1;

   /**
    * Holds one call's arguments so the blocking call can run on its own thread. Results are
    * written into the same arrays the caller passed in.
    */
   static public class trpc_nonblocking_EFIM_getResourceCountersF32 extends Thread
   {
      HarmonyEFIM backptr;
      HarmonyServerHandle ServerHandle;
      byte[][]            pRsrcKeys;
      int                 pRsrcKeys_is_null;
      float[]             RsrcValues;
      int                 RsrcValues_is_null;
      int[]               pNum_counters;
      int                 pNum_counters_is_null;
      HarmonyNBTicket     trpc_nbticket;
      int                 trpc_use_c;
      public trpc_nonblocking_EFIM_getResourceCountersF32(HarmonyEFIM i_backptr, HarmonyServerHandle i_ServerHandle, byte[][] i_pRsrcKeys, float[] i_RsrcValues, int[] i_pNum_counters, HarmonyNBTicket i_trpc_nbticket, int i_trpc_use_c)
      {
         super("trpc_nonblocking_EFIM_getResourceCountersF32_thread");
         backptr        = i_backptr;
         pRsrcKeys_is_null = 0;
         RsrcValues_is_null = 0;
         pNum_counters_is_null = 0;
         ServerHandle   = i_ServerHandle;
         pRsrcKeys      = i_pRsrcKeys;
         RsrcValues     = i_RsrcValues;
         pNum_counters  = i_pNum_counters;
         trpc_nbticket = i_trpc_nbticket;
         trpc_use_c = i_trpc_use_c;
      }
      /**
       * Drops the handle, keys and ticket once the call is done; the result arrays stay
       * referenced.
       */
      public void free()
      {

         ServerHandle = null;
         pRsrcKeys = null;
         trpc_nbticket = null;
      }
      public void run()
      {
         int          trpc_rc;
         if (trpc_use_c == 0)
         {
            trpc_rc = backptr.trpc_blocking_EFIM_getResourceCountersF32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
         }
         else
         {
            BridgeEFIM java_bridge = new BridgeEFIM();
            trpc_rc = java_bridge.getResourceCountersF32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
         }
         // The ticket is finished with the call's return code before references are dropped. A
         // null ticket gets no notification.
         if (trpc_nbticket != null)
         {
            trpc_nbticket.finished(trpc_rc);
         }
         free();
      }
   }
   /**
    * A handle marked backwards goes through BridgeEFIM. With no ticket the call completes before
    * returning. With a ticket the call is queued on the handle and 0 is returned at once; results
    * arrive later in the caller's arrays and through the ticket. The ticket path needs a non-null
    * ServerHandle.
    */
   public int
   getResourceCountersF32(
      HarmonyServerHandle ServerHandle,
      byte[][]            pRsrcKeys,
      float[]             RsrcValues,
      int[]               pNum_counters,
      HarmonyNBTicket     trpc_nbticket
   )
   {
      int trpc_rc = 0;
      int          trpc_use_c = 0;
      int          disable_nb = 0;
      if (ServerHandle != null)
      {
         if (ServerHandle.backwards)
         {
            trpc_use_c = 1;
         }
      }
      if (disable_nb == 0)
      {
         if (trpc_nbticket == null)
         {
            if (trpc_use_c != 0)
            {
               BridgeEFIM java_bridge = new BridgeEFIM();
               trpc_rc = java_bridge.getResourceCountersF32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
            }
            else
            {
               /* run the call on its own thread and wait for it */
               HarmonyNBTicket   interal_ticket = new HarmonyNBTicket();
               // Even the synchronous path runs the call on a separate thread, and the caller
               // waits in block() until the ticket is finished.
               trpc_nonblocking_EFIM_getResourceCountersF32 mythread = new trpc_nonblocking_EFIM_getResourceCountersF32(this, ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, interal_ticket, trpc_use_c);
               mythread.start();
               interal_ticket.block();
               interal_ticket.cancel();
               mythread = null;
               double   percent_complete[] = new double[1];
               int   status[] = new int[1];
               int   bytes_transferred[] = new int[1];
               interal_ticket.check_progress(percent_complete, status, bytes_transferred);
               interal_ticket = null;
               // The return code is read back from the bytes_transferred slot of the ticket's
               // progress, where the thread's finished(trpc_rc) left it.
               trpc_rc = bytes_transferred[0];
            }
         }
         else
         {
            trpc_rc = 0;
            trpc_nbticket.server_handle = ServerHandle;
            trpc_nonblocking_EFIM_getResourceCountersF32 mythread = new trpc_nonblocking_EFIM_getResourceCountersF32(this, ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket, trpc_use_c);
            // The thread is handed to the handle rather than started here, so the caller must not
            // expect results when this returns.
            ServerHandle.addFunction(mythread);
            mythread = null;
         }
      }
      return trpc_rc;
   }

   /**
    * Same request layout, caching and error mapping as getResourceCountersF32.
    */
   public int
   trpc_blocking_EFIM_getResourceCountersI32(
      HarmonyServerHandle ServerHandle,
      byte[][]            pRsrcKeys,
      int[]               RsrcValues,
      int[]               pNum_counters,
      HarmonyNBTicket     trpc_nbticket
   )
   {
      int       trpc_input_buffer_length = 0;
      int       trpc_input_buffer_offset = 0;
      int       trpc_output_buffer_length = 0;
      int       trpc_output_buffer_offset = 0;
      byte[]    trpc_input_buffer = null;
      byte[]    trpc_output_buffer = null;
      int       trpc_rc = 0;
      int       trpc_status = 16;
      int       socket_returns_an_error = 0;
      HarmonyServerHandle handle = ServerHandle;
      String    trpc_lookup_key = "91cd783944842b6da4826cae6016976a";
      String    trpc_fingerprint = "cda681191a97e66de87ceb181efd40f0";
      /* the fingerprint is looked up once; -2 makes the next call look it up again */
      if (trpc_blocking_EFIM_getResourceCountersI32_fingerprint == -1 && handle != null)
      {
         trpc_blocking_EFIM_getResourceCountersI32_fingerprint = handle.trpc_client_fingerprint_lookup(trpc_lookup_key, trpc_fingerprint);
      }
      if (trpc_blocking_EFIM_getResourceCountersI32_fingerprint == 0)
      {
         return -99;
      }
      if (trpc_blocking_EFIM_getResourceCountersI32_fingerprint == -2)
      {
         trpc_blocking_EFIM_getResourceCountersI32_fingerprint = -1;
      }
      if (handle == null)
      {
         return -12;
      }
      synchronized (handle.fish_state_mutex)
      {
      long fish_counter = EFRPCUtility.getFishCounter(handle);
      int trpc_version = handle.trpc_version;
      int trpc_encrypt = handle.encrypt;
      boolean trpc_zero_ending = handle.zero_terminator;
      trpc_input_buffer_length += 0;
      trpc_input_buffer_length += 1;
      if (pRsrcKeys != null)
      {
         int    i;
         int    rsrckeys_range;
         int    my_str_length;
         rsrckeys_range = 0;
         for (i = 0; i < pNum_counters[0]; i++)
         {
            if (trpc_version >= 2)
            {
               trpc_input_buffer_length++;
            }
            if (pRsrcKeys[i] != null)
            {
               my_str_length = EFRPCUtility.bytestrlen(pRsrcKeys[i]) + 1;
               rsrckeys_range += my_str_length;
            }
            trpc_input_buffer_length += rsrckeys_range;
            rsrckeys_range = 0;;
         }
      }
      trpc_input_buffer_length++;
      trpc_input_buffer_length++;
      if (pNum_counters != null)
      {
         trpc_input_buffer_length += 4;
      }
      trpc_input_buffer_length += 0;
      if (trpc_input_buffer_length > 0)
      {
         trpc_input_buffer = new byte[trpc_input_buffer_length];
      }
      if (pNum_counters == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
         EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_buffer_offset, pNum_counters[0], trpc_version, handle, trpc_encrypt);
         trpc_input_buffer_offset += 4;
      }
      if (RsrcValues == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
      }
      if (pRsrcKeys == null)
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 0;
      }
      else
      {
         trpc_input_buffer[trpc_input_buffer_offset++] = 16;
         int     i;
         for (i = 0; i < pNum_counters[0]; i++)
         {
            if (pRsrcKeys[i] == null)
            {
               trpc_input_buffer[trpc_input_buffer_offset++] = 0;
            }
            else
            {
               if (trpc_version >= 2)
               {
                  trpc_input_buffer[trpc_input_buffer_offset++] = 16;
               }
               int     my_str_length = EFRPCUtility.bytestrlen(pRsrcKeys[i]);
               System.arraycopy(pRsrcKeys[i], 0, trpc_input_buffer, trpc_input_buffer_offset, my_str_length);
               if ((trpc_version >= 10) && (trpc_encrypt == 1))
               {
                  int  j;
                  trpc_input_buffer[trpc_input_buffer_offset + my_str_length] = 0;
                  for (j = trpc_input_buffer_offset; j < trpc_input_buffer_offset + my_str_length + 1; j++)
                  {
                     trpc_input_buffer[j] = EFRPCUtility.encryptByte(trpc_input_buffer[j], handle);
                  }
                  trpc_input_buffer_offset += my_str_length + 1;
               }
               else
               {
                  trpc_input_buffer_offset += my_str_length;
                  trpc_input_buffer[trpc_input_buffer_offset++] = 0;
               }
            }
         }
      }
      if (trpc_input_buffer_offset != (trpc_input_buffer_length))
      {
         System.err.println("EFIM_getResourceCountersI32: ERROR: input_index " + trpc_input_buffer_offset + " != input_length " + trpc_input_buffer_length);
      }
      int[] trpc_status_arr = new int[1];
      trpc_status_arr[0] = 0;
      if (socket_returns_an_error != 0)
      {
         trpc_status_arr[0] = -89;
         trpc_output_buffer = null;
      }
      if (handle.m_socket == null)
      {
         trpc_status_arr[0] = -88;
         trpc_output_buffer = null;
      }
      if (trpc_status_arr[0] == 0)
      {
         if (trpc_blocking_EFIM_getResourceCountersI32_fingerprint == 1)
         {
            trpc_output_buffer = handle.m_socket.trpc_call("EFIM_getResourceCountersI32", trpc_input_buffer, trpc_status_arr, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "match", trpc_nbticket);
         }
         else
         {
            trpc_output_buffer = handle.m_socket.trpc_call("EFIM_getResourceCountersI32", trpc_input_buffer, trpc_status_arr, trpc_version, 1, 28, handle.timeout, 0, fish_counter, "cda681191a97e66de87ceb181efd40f0", trpc_nbticket);
         }
      }
      if (trpc_output_buffer != null)
      {
         trpc_output_buffer_length = trpc_output_buffer.length;
      }
      else
      {
         if (trpc_status_arr[0] >= 0)
         {
            trpc_status_arr[0] = -1030;
         }
      }
      /* a negative status also marks the output as unusable */
      if (trpc_status_arr[0] < 0)
      {
         trpc_status = trpc_status_arr[0];
         trpc_output_buffer_length = trpc_status;
         if (trpc_status == -2)
         {
            trpc_rc = -2;
         }
         else if (trpc_status == -4)
         {
            trpc_rc = -99;
         }
         else if (trpc_status == -90)
         {
            trpc_rc = -102;
         }
         else if (trpc_status == -1027)
         {
            trpc_rc = -103;
         }
         else if (trpc_status == -1030)
         {
            trpc_rc = -10;
         }
         else if (trpc_status == -1035)
         {
            trpc_rc = -60;
         }
         else if (trpc_status == -89)
         {
            trpc_rc = -41;
         }
         else if (trpc_status == -88)
         {
            trpc_rc = -12;
         }
         else if (trpc_status == -87)
         {
            trpc_rc = -24;
         }
         else
         {
            trpc_rc = -100;
         }
      }
      if (trpc_output_buffer_length >= 0)
      {
         {
            trpc_rc = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_buffer_offset, trpc_version, handle, trpc_encrypt); trpc_output_buffer_offset += 4;
         }
         if (pNum_counters != null)
         {
            if (trpc_output_buffer[trpc_output_buffer_offset++] == 0)
            {
               pNum_counters = null;
            }
            else
            {
               pNum_counters[0] = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_buffer_offset, trpc_version, handle, trpc_encrypt); trpc_output_buffer_offset += 4;
            }
         }
         else
         {
            if (trpc_output_buffer[trpc_output_buffer_offset++] != 0)
            {
               trpc_output_buffer_offset += 4;
            }
         }
         if (trpc_output_buffer[trpc_output_buffer_offset++] == 0)
         {
            RsrcValues = null;
         }
         else
         {
            int     i;
            for (i = 0; i < pNum_counters[0]; i++)
            {
               // Unlike the float variant, each value is always 4 bytes, decoded with the version
               // and encryption settings at every version.
               RsrcValues[i] = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_buffer_offset, trpc_version, handle, trpc_encrypt); trpc_output_buffer_offset += 4;
            }
         }
         if (trpc_output_buffer_offset != (trpc_output_buffer_length))
         {
            System.err.println("EFIM_getResourceCountersI32: ERROR: output_index " + trpc_output_buffer_offset + " != output_length " + trpc_output_buffer_length);
            trpc_rc = -3;
         }
      }
      return trpc_rc;
      } /* fish_state_mutex */
   }
   private int trpc_blocking_EFIM_getResourceCountersI32_fingerprint = -1;

   /**
    * Thread wrapper for getResourceCountersI32; it behaves the same way as the F32 wrapper.
    */
   static public class trpc_nonblocking_EFIM_getResourceCountersI32 extends Thread
   {
      HarmonyEFIM backptr;
      HarmonyServerHandle ServerHandle;
      byte[][]            pRsrcKeys;
      int                 pRsrcKeys_is_null;
      int[]               RsrcValues;
      int                 RsrcValues_is_null;
      int[]               pNum_counters;
      int                 pNum_counters_is_null;
      HarmonyNBTicket     trpc_nbticket;
      int                 trpc_use_c;
      public trpc_nonblocking_EFIM_getResourceCountersI32(HarmonyEFIM i_backptr, HarmonyServerHandle i_ServerHandle, byte[][] i_pRsrcKeys, int[] i_RsrcValues, int[] i_pNum_counters, HarmonyNBTicket i_trpc_nbticket, int i_trpc_use_c)
      {
         super("trpc_nonblocking_EFIM_getResourceCountersI32_thread");
         backptr        = i_backptr;
         pRsrcKeys_is_null = 0;
         RsrcValues_is_null = 0;
         pNum_counters_is_null = 0;
         ServerHandle   = i_ServerHandle;
         pRsrcKeys      = i_pRsrcKeys;
         RsrcValues     = i_RsrcValues;
         pNum_counters  = i_pNum_counters;
         trpc_nbticket = i_trpc_nbticket;
         trpc_use_c = i_trpc_use_c;
      }
      public void free()
      {

         ServerHandle = null;
         pRsrcKeys = null;
         trpc_nbticket = null;
      }
      public void run()
      {
         int          trpc_rc;
         if (trpc_use_c == 0)
         {
            trpc_rc = backptr.trpc_blocking_EFIM_getResourceCountersI32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
         }
         else
         {
            BridgeEFIM java_bridge = new BridgeEFIM();
            trpc_rc = java_bridge.getResourceCountersI32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
         }
         if (trpc_nbticket != null)
         {
            trpc_nbticket.finished(trpc_rc);
         }
         free();
      }
   }
   /**
    * Same dispatch as getResourceCountersF32: bridge for backwards handles, a waited-on thread
    * without a ticket, and a queued thread with one.
    */
   public int
   getResourceCountersI32(
      HarmonyServerHandle ServerHandle,
      byte[][]            pRsrcKeys,
      int[]               RsrcValues,
      int[]               pNum_counters,
      HarmonyNBTicket     trpc_nbticket
   )
   {
      int trpc_rc = 0;
      int          trpc_use_c = 0;
      int          disable_nb = 0;
      if (ServerHandle != null)
      {
         if (ServerHandle.backwards)
         {
            trpc_use_c = 1;
         }
      }
      if (disable_nb == 0)
      {
         if (trpc_nbticket == null)
         {
            if (trpc_use_c != 0)
            {
               BridgeEFIM java_bridge = new BridgeEFIM();
               trpc_rc = java_bridge.getResourceCountersI32(ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket);
            }
            else
            {
               /* run the call on its own thread and wait for it */
               HarmonyNBTicket   interal_ticket = new HarmonyNBTicket();
               trpc_nonblocking_EFIM_getResourceCountersI32 mythread = new trpc_nonblocking_EFIM_getResourceCountersI32(this, ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, interal_ticket, trpc_use_c);
               mythread.start();
               interal_ticket.block();
               interal_ticket.cancel();
               mythread = null;
               double   percent_complete[] = new double[1];
               int   status[] = new int[1];
               int   bytes_transferred[] = new int[1];
               interal_ticket.check_progress(percent_complete, status, bytes_transferred);
               interal_ticket = null;
               trpc_rc = bytes_transferred[0];
            }
         }
         else
         {
            trpc_rc = 0;
            trpc_nbticket.server_handle = ServerHandle;
            trpc_nonblocking_EFIM_getResourceCountersI32 mythread = new trpc_nonblocking_EFIM_getResourceCountersI32(this, ServerHandle, pRsrcKeys, RsrcValues, pNum_counters, trpc_nbticket, trpc_use_c);
            ServerHandle.addFunction(mythread);
            mythread = null;
         }
      }
      return trpc_rc;
   }

   /**
    * Holds the arguments of one preflight result file call. run() picks the blocking call or
    * BridgeEFIM by trpc_use_c, like the other wrappers.
    */
   static public class trpc_nonblocking_EFIM_getPreflightResultFile extends Thread
   {
      HarmonyEFIM backptr;
      HarmonySessionHandle jobm_session;
      boolean              generate;
      byte[]               job_id;
      int                  job_id_is_null;
      byte[]               result_file;
      int                  result_file_is_null;
      HarmonyNBTicket                trpc_nbticket;
      int                  trpc_use_c;
      public trpc_nonblocking_EFIM_getPreflightResultFile(HarmonyEFIM i_backptr, HarmonySessionHandle i_jobm_session, boolean i_generate, byte[] i_job_id, byte[] i_result_file, HarmonyNBTicket i_trpc_nbticket, int i_trpc_use_c)
      {
         super("trpc_nonblocking_EFIM_getPreflightResultFile_thread");
         backptr        = i_backptr;
         job_id_is_null = 0;
         result_file_is_null = 0;
         jobm_session = i_jobm_session;
         generate       = i_generate;
         job_id         = i_job_id;
         result_file    = i_result_file;
         trpc_nbticket = i_trpc_nbticket;
         trpc_use_c = i_trpc_use_c;
      }
      public void free()
      {

         jobm_session = null;
         job_id = null;
         result_file = null;
         trpc_nbticket = null;
      }
      public void run()
      {
         int          trpc_rc;
         if (trpc_use_c == 0)
         {
            trpc_rc = backptr.trpc_blocking_EFIM_getPreflightResultFile(jobm_session, generate, job_id, result_file, trpc_nbticket);
         }
         else
         {
            BridgeEFIM java_bridge = new BridgeEFIM();
            trpc_rc = java_bridge.getPreflightResultFile(jobm_session, generate, job_id, result_file, trpc_nbticket);
         }
         if (trpc_nbticket != null)
         {
            trpc_nbticket.finished(trpc_rc);
         }
         // References are dropped only after the ticket has been told the result.
         free();
      }
   }
}
