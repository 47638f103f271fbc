package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI
{

   public int trpc_blocking_SPOT_getSpotTablePriorityList (HarmonySessionHandle colr_handle, byte prioritylist[][][], int prioritylist_dimension_1_size[], HarmonyNBTicket nbticket)
	{
      /* trpc generated local variables */
      int retval = 0;
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte input_buffer[] = null;
      byte output_buffer[] = null;
      int call_status[] = null;
      boolean kludge_flag=false;
      HarmonyServerHandle server_handle;
						String fp1 = "f29c546651d201ffe78d4f9282c5fd0f";
						String fp2 = "94cd6e1beba85e9ef2a53baf16d8e5b8";

    /* trpc client side declarations */
      server_handle = colr_handle.server_handle;


      // The fingerprint lookup is cached per method in an instance field. -1 means it has not been
      // looked up yet, so only the first call, or the first call after a reset, asks the server
      // handle.
      if ( trpc_blocking_SPOT_getSpotTablePriorityList_fingerprint == -1)
      {
        trpc_blocking_SPOT_getSpotTablePriorityList_fingerprint = colr_handle.server_handle.trpc_client_fingerprint_lookup(fp1, fp2);
      }
      // A cached 0 fails the call with -99 before any buffer is built or anything is sent.
      if (trpc_blocking_SPOT_getSpotTablePriorityList_fingerprint == 0)
      {
        return -99;
      }
      else if (trpc_blocking_SPOT_getSpotTablePriorityList_fingerprint == -2)
      {
        // A result of -2 is reset to -1, so the next call looks it up again. This call still goes
        // ahead and sends fp2.
        trpc_blocking_SPOT_getSpotTablePriorityList_fingerprint = -1;
      }

      if (colr_handle.server_handle == null)
      {
        return retval;
      }

    // Encoding, sending and decoding all run under fish_state_mutex, the same lock the other
    // methods here take. This keeps the counter read next tied to this one trpc_call on the server
    // handle.
    synchronized (server_handle.fish_state_mutex) {
      {

      long original_state = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = colr_handle.server_handle.trpc_version;
      int encrypt = colr_handle.server_handle.encrypt;
      boolean zero_terminator = colr_handle.server_handle.zero_terminator;

	
    /* trpc_Harmony_task_id */
      input_length += 4;

    /* prioritylist */
      input_length++;

    /* prioritylist_dimension_1_size */
      input_length++;

    /* ticket */
      input_length += 0;

    /* retval */
      input_length += 0;

    /* prioritylist_dimension_1_size */
      input_length += 0;

    /* prioritylist */
      input_length += 0;

      // The request is 6 bytes: two presence bytes and a 4-byte task id. The list itself is never
      // sent; only whether the caller supplied each output array.
      if (input_length > 0)
      {
        input_buffer = new byte[input_length];
      }

    /* presence flag for prioritylist_dimension_1_size */
      if (prioritylist_dimension_1_size == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        // 16 (0x10) marks a present field and 0 an absent one. The same values are used for the
        // element type bytes and in the replies.
        input_buffer[input_index++] = 16;
      }
    /* presence flag for prioritylist */
      if (prioritylist == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
      }

    /* input trpc_Harmony_task_id */
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, colr_handle.secure_handle, trpc_version, server_handle, encrypt);
      input_index += 4;


      // A length mismatch is only logged. The buffer is still sent.
      if (input_index != input_length)
      {
        System.err.println("SPOT_getSpotTablePriorityList: ERROR: input_index " + input_index + " != input_length " + input_length);
      }
      /* send the input and get the output */
      call_status = new int[1];
      call_status[0] = 0;
      // Status -89 and status -88 (no socket) both stop the call from being sent. Only a status
      // still at 0 reaches trpc_call.
      if (kludge_flag == true)
      {
        call_status[0] = -89;
        output_buffer = null;
      }
      if (colr_handle.server_handle.m_socket == null)
      {
        call_status[0] = -88;
        output_buffer = null;
      }
      if (call_status[0] == 0)
      {
        // A fingerprint of 1 sends "match" in place of fp2. Any other cached value sends fp2
        // itself.
        if (trpc_blocking_SPOT_getSpotTablePriorityList_fingerprint == 1)
        {
          output_buffer = colr_handle.server_handle.m_socket.trpc_call("SPOT_getSpotTablePriorityList", input_buffer, call_status, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, original_state, "match", nbticket);
        }
        else
        {
          output_buffer = colr_handle.server_handle.m_socket.trpc_call("SPOT_getSpotTablePriorityList", input_buffer, call_status, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, original_state, fp2, nbticket);
        }
      }
      // If there is no output and no error status, the status becomes -1030. A negative status is
      // then copied into output_length, so decoding is skipped and retval stays 0.
      if (output_buffer != null)
      {
        output_length = output_buffer.length;
      }
      else if (call_status[0] >= 0)
      {
        call_status[0] = -1030;
      }
      if ((call_status[0] < 0))
      {
        output_length = call_status[0];
      }
      // The reply is laid out as a 4-byte retval, then a presence byte and a 4-byte count, then a
      // presence byte and the elements.
      if (output_length >= 0)
      {

    /* retval */
        retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;

    /* prioritylist_dimension_1_size */
        if (prioritylist_dimension_1_size != null)
        {
          if (output_buffer[output_index++] == 0)
          {
            prioritylist_dimension_1_size = null;
          }
          else
          {
            prioritylist_dimension_1_size[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;
          }
        }
        else
        {
          // When the caller passed no size array, the flag and the 4-byte count are still read
          // past, so later fields stay aligned.
          if (output_buffer[output_index++] != 0)
          {
            output_index += 4;
          }
        }

    /* prioritylist */
        if (prioritylist != null)
        {
          if (output_buffer[output_index++] == 0)
          {
            prioritylist[0] = null;
          }
          else
          {
            // The element count is the one just decoded from the reply. It is rejected if negative
            // or larger than the bytes left. For example, output_length 20 and output_index 14
            // allow at most 6, so a count of 7 gives retval -3 and no elements are decoded.
            int element_count = prioritylist_dimension_1_size[0];
            if (element_count < 0 || element_count > output_length - output_index)
            {
              System.err.println("SPOT_getSpotTablePriorityList: ERROR: element count " + element_count + " exceeds output_length " + output_length);
              retval = -3;
              element_count = 0;
            }
            if (element_count > 0)
            {
              // A count of 0 leaves prioritylist[0] null, not an empty array.
              prioritylist[0] = new byte[element_count][];
            }
            else
            {
              prioritylist[0] = null;
            }
            
            for (int index = 0; index < element_count; index++)
            {
            }
            for (int index = 0; index < element_count; index++)
            {
              // Below version 2 there is no per-element type byte, so every element is read as
              // present.
              int element_Type = 0x10;
              if (trpc_version >= 2)
              {
                element_Type = output_buffer[output_index++];
              }
              if (element_Type == 0)
              {
                prioritylist[0][index] = null;
              }
              else
              {
                int[] string_length = new int[1];
                // bufferToString reports the bytes it consumed through string_length, and that
                // value advances output_index.
                prioritylist[0][index] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, string_length, encrypt);
                output_index += string_length[0];
              }
            }
          }
        }
        else
        {
          if (output_buffer[output_index++] != 0)
          {
            int element_count = prioritylist_dimension_1_size[0];
            if (element_count < 0 || element_count > output_length - output_index)
            {
              System.err.println("SPOT_getSpotTablePriorityList: ERROR: element count " + element_count + " exceeds output_length " + output_length);
              retval = -3;
              element_count = 0;
            }
            for (int index = 0; index < element_count; index++)
            {
              int element_type = 0x10;
              if (trpc_version >= 2)
              {
                element_type = output_buffer[output_index++];
              }
              if (element_type != 0)
              {
                int[] string_length = new int[1];
                output_index += string_length[0];
              }
            }
          }
        }
      // Any leftover or overrun bytes set retval to -3, but the output arrays already filled are
      // not cleared.
      if (output_index != output_length)
      {
        System.err.println("SPOT_getSpotTablePriorityList: ERROR: output_index " + output_index + " != output_length " + output_length);
        retval = -3;
      }
      }

      }
    }

      return retval;
   }

   /**
    * The cache belongs to this instance. One lookup serves every server handle used through this
    * object.
    */
   private int trpc_blocking_SPOT_getSpotTablePriorityList_fingerprint = -1;
	
   /**
    * This thread runs one call, either blocking or through the bridge. It reports the result
    * through the ticket and then drops its references.
    */
   public static class trpc_nonblocking_SPOT_getSpotTablePriorityList extends Thread
   {
      HarmonySessionHandle colr_handle;
      byte prioritylist[][][];
      int prioritylist_is_null;
      int prioritylist_dimension_1_size[];
      int prioritylist_dimension_1_size_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyCOLORAPI owner;
	
      public trpc_nonblocking_SPOT_getSpotTablePriorityList (HarmonyCOLORAPI colorapi, HarmonySessionHandle colr_handle, byte prioritylist[][][], int prioritylist_dimension_1_size[], HarmonyNBTicket nbticket, int trpc_use_backwards) 
      {
         super("trpc_nonblocking_SPOT_getSpotTablePriorityList_thread");
         owner = colorapi;
         prioritylist_is_null = 0;
         prioritylist_dimension_1_size_is_null = 0;
         this.colr_handle = colr_handle;
         this.prioritylist = prioritylist;
         this.prioritylist_dimension_1_size = prioritylist_dimension_1_size;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }

      public void free() 
      {
         colr_handle = null;
         prioritylist = null;
         nbticket = null;
      }

    /* start */
      public void run() {
         /* trpc generated local variables */
         int local_retval = 0;


         // A nonzero trpc_use_backwards sends the call through BridgeCOLORAPI instead of the trpc
         // socket.
         if (trpc_use_backwards == 0)
         {
            local_retval = owner.trpc_blocking_SPOT_getSpotTablePriorityList(colr_handle, prioritylist, prioritylist_dimension_1_size, nbticket);
         }
         else
         {
            local_retval = new BridgeCOLORAPI().SPOT_getSpotTablePriorityList(colr_handle, prioritylist, prioritylist_dimension_1_size, nbticket);
         }
         if (nbticket != null)
         {
            nbticket.finished(local_retval);
         }
         // free runs after finished, so whoever waits on the ticket sees the result before the
         // references are dropped.
         free();
      }
   }

   /**
    * The ticket decides how the call runs. Without a ticket, the call runs on a worker thread and
    * this method waits for it, or it calls the bridge directly when backwards. With a ticket, the
    * call is queued on the server handle and 0 is returned at once; the real result arrives
    * through the ticket.
    */
   public int SPOT_getSpotTablePriorityList (HarmonySessionHandle colr_handle, byte prioritylist[][][], int prioritylist_dimension_1_size[], HarmonyNBTicket nbticket)
   {
      int retval = 0;
      int trpc_use_backwards = 0;
      boolean trpc_use_ssl = false;

      // Backwards mode is chosen only when a server handle exists and has backwards set.
      if ((colr_handle.server_handle != null)&&(colr_handle.server_handle.backwards == true))
      {
         trpc_use_backwards = 1;
      }

      if (trpc_use_ssl == false)
      {
         if (nbticket == null)
         {
            if (trpc_use_backwards == 0)
            {
               /* run the call on its own thread and wait for its result */
               HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
               new trpc_nonblocking_SPOT_getSpotTablePriorityList(this, colr_handle, prioritylist, prioritylist_dimension_1_size, blocking_ticket, trpc_use_backwards).start();
               // block waits until the worker calls finished. check_progress then reads the result
               // the worker stored there.
               blocking_ticket.block();
               blocking_ticket.cancel();
               double[] progress = new double[1];
               int[] state = new int[1];
               int[] result = new int[1];
               blocking_ticket.check_progress(progress, state, result);
               retval = result[0];
            }
            else
            {
               retval = new BridgeCOLORAPI().SPOT_getSpotTablePriorityList(colr_handle, prioritylist, prioritylist_dimension_1_size, nbticket);
            }
         }
         else
         {
            retval = 0;
            // The ticket gets the server handle before the call is queued.
            nbticket.server_handle = colr_handle.server_handle;
            trpc_nonblocking_SPOT_getSpotTablePriorityList non_blocking;
            non_blocking = new trpc_nonblocking_SPOT_getSpotTablePriorityList(this, colr_handle, prioritylist, prioritylist_dimension_1_size, nbticket, trpc_use_backwards);
            colr_handle.server_handle.addFunction(non_blocking);
         }
      }
      return retval;
   }

   public int trpc_blocking_SPOT_setSpotTablePriority (HarmonySessionHandle colr_handle, byte prioritylist[][], int prioritylist_dimension_1_size, HarmonyNBTicket nbticket)
	{
      /* trpc generated local variables */
      int retval = 0;
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte input_buffer[] = null;
      byte output_buffer[] = null;
      int call_status[] = null;
      boolean kludge_flag=false;
      HarmonyServerHandle server_handle;
						String fp1 = "77a1d5b3de05c1d8a6b4fdca45d5828d";
						String fp2 = "1aa2d82f057f0ebd7ecc17beb581878f";

    /* trpc client side declarations */
      server_handle = colr_handle.server_handle;


      if ( trpc_blocking_SPOT_setSpotTablePriority_fingerprint == -1)
      {
        trpc_blocking_SPOT_setSpotTablePriority_fingerprint = colr_handle.server_handle.trpc_client_fingerprint_lookup(fp1, fp2);
      }
      if (trpc_blocking_SPOT_setSpotTablePriority_fingerprint == 0)
      {
        return -99;
      }
      else if (trpc_blocking_SPOT_setSpotTablePriority_fingerprint == -2)
      {
        trpc_blocking_SPOT_setSpotTablePriority_fingerprint = -1;
      }

      if (colr_handle.server_handle == null)
      {
        return retval;
      }

    synchronized (server_handle.fish_state_mutex) {
      {

      long original_state = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = colr_handle.server_handle.trpc_version;
      int encrypt = colr_handle.server_handle.encrypt;
      boolean zero_terminator = colr_handle.server_handle.zero_terminator;

	
    /* prioritylist_dimension_1_size */
      input_length += 4;

    /* prioritylist */
      input_length++;
      // The size computed here must match the encoding below byte for byte: a 4-byte count, a flag
      // byte, per element a type byte from version 2 on, then the string and one zero byte for
      // each non-null entry, then a 4-byte task id. For example, at version 2 with {"ab", null}
      // that is 4 + 1 + (1 + 3) + 1 + 4 = 14.
      if (prioritylist != null)
      {
        // The loop follows the count argument, not prioritylist.length, so the count must not
        // exceed the array length.
        int dim1_size = prioritylist_dimension_1_size;
        int element_size = 0;
        for (int index = 0; index < dim1_size; index++)
        {
          if (trpc_version >= 2)
          {
            /* element_type */
            element_size++;
          }
          if (prioritylist[index] != null)
          {
            // Only the bytes counted by bytestrlen are sent, followed by one zero byte.
            int string_length = EFRPCUtility.bytestrlen(prioritylist[index]);
            element_size += (string_length + 1);
          }
        input_length += element_size;
        element_size = 0;
        }
      }

    /* trpc_Harmony_task_id */
      input_length += 4;

    /* retval */
      input_length += 0;

      if (input_length > 0)
      {
        input_buffer = new byte[input_length];
      }

    /* input prioritylist_dimension_1_size */
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, prioritylist_dimension_1_size, trpc_version, server_handle, encrypt);
      input_index += 4;
    /* input prioritylist */
      if (prioritylist == null)
      {        input_buffer[input_index++] = 0;
      }
      else
      {        input_buffer[input_index++] = 16;
        int dim1_size = prioritylist_dimension_1_size;
        for (int index = 0; index < dim1_size; index++)
        {
          if (prioritylist[index] == null)
          {
            input_buffer[input_index++] = 0;
          }
          else
          {
            if (trpc_version >= 2)
            {
              /* element_type */
              input_buffer[input_index++] = 16;
            }

            int string_length = EFRPCUtility.bytestrlen(prioritylist[index]);
            System.arraycopy(prioritylist[index], 0, input_buffer, input_index, string_length);
            // From version 10 with encryption on, the terminator is written first and then
            // encrypted along with the string. Otherwise the string bytes are copied as they are
            // and the zero byte is appended.
            if (trpc_version >= 10 && encrypt == 1)
            {
              /* zero terminate */
              input_buffer[input_index + string_length] = 0;
              /* encrypt the string along WITH the zero-termination byte */
              for (int iidx = input_index; iidx < input_index + string_length + 1; iidx++)
              {
                input_buffer[iidx] = EFRPCUtility.encryptByte(input_buffer[iidx], server_handle);
              }
              input_index += (string_length + 1);
            }
            else
            {
              input_index += string_length;

              /* zero terminate */
              input_buffer[input_index++] = 0;
            }
          }
        }
      }

    /* input trpc_Harmony_task_id */
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, colr_handle.secure_handle, trpc_version, server_handle, encrypt);
      input_index += 4;


      if (input_index != input_length)
      {
        System.err.println("SPOT_setSpotTablePriority: ERROR: input_index " + input_index + " != input_length " + input_length);
      }
      /* send the input and get the output */
      call_status = new int[1];
      call_status[0] = 0;
      if (kludge_flag == true)
      {
        call_status[0] = -89;
        output_buffer = null;
      }
      if (colr_handle.server_handle.m_socket == null)
      {
        call_status[0] = -88;
        output_buffer = null;
      }
      if (call_status[0] == 0)
      {
        if (trpc_blocking_SPOT_setSpotTablePriority_fingerprint == 1)
        {
          output_buffer = colr_handle.server_handle.m_socket.trpc_call("SPOT_setSpotTablePriority", input_buffer, call_status, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, original_state, "match", nbticket);
        }
        else
        {
          output_buffer = colr_handle.server_handle.m_socket.trpc_call("SPOT_setSpotTablePriority", input_buffer, call_status, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, original_state, fp2, nbticket);
        }
      }
      if (output_buffer != null)
      {
        output_length = output_buffer.length;
      }
      else if (call_status[0] >= 0)
      {
        call_status[0] = -1030;
      }
      if ((call_status[0] < 0))
      {
        output_length = call_status[0];
      }
      if (output_length >= 0)
      {

    /* retval */
        retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;

      // The only reply field is the 4-byte retval, so any other reply length gives -3.
      if (output_index != output_length)
      {
        System.err.println("SPOT_setSpotTablePriority: ERROR: output_index " + output_index + " != output_length " + output_length);
        retval = -3;
      }
      }

      }
    }

      return retval;
   }

   private int trpc_blocking_SPOT_setSpotTablePriority_fingerprint = -1;
	
   public static class trpc_nonblocking_SPOT_setSpotTablePriority extends Thread
   {
      HarmonySessionHandle colr_handle;
      byte prioritylist[][];
      int prioritylist_is_null;
      int prioritylist_dimension_1_size;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyCOLORAPI owner;
	
      public trpc_nonblocking_SPOT_setSpotTablePriority (HarmonyCOLORAPI colorapi, HarmonySessionHandle colr_handle, byte prioritylist[][], int prioritylist_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards) 
      {
         super("trpc_nonblocking_SPOT_setSpotTablePriority_thread");
         owner = colorapi;
         prioritylist_is_null = 0;
         this.colr_handle = colr_handle;
         this.prioritylist = prioritylist;
         this.prioritylist_dimension_1_size = prioritylist_dimension_1_size;
         this.nbticket = nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }

      public void free() 
      {
         colr_handle = null;
         prioritylist = null;
         nbticket = null;
      }

    /* start */
      public void run() {
         /* trpc generated local variables */
         int local_retval = 0;


         if (trpc_use_backwards == 0)
         {
            local_retval = owner.trpc_blocking_SPOT_setSpotTablePriority(colr_handle, prioritylist, prioritylist_dimension_1_size, nbticket);
         }
         else
         {
            local_retval = new BridgeCOLORAPI().SPOT_setSpotTablePriority(colr_handle, prioritylist, prioritylist_dimension_1_size, nbticket);
         }
         if (nbticket != null)
         {
            nbticket.finished(local_retval);
         }
         free();
      }
   }

   public int SPOT_setSpotTablePriority (HarmonySessionHandle colr_handle, byte prioritylist[][], int prioritylist_dimension_1_size, HarmonyNBTicket nbticket)
   {
      int retval = 0;
      int trpc_use_backwards = 0;
      boolean trpc_use_ssl = false;

      if ((colr_handle.server_handle != null)&&(colr_handle.server_handle.backwards == true))
      {
         trpc_use_backwards = 1;
      }

      if (trpc_use_ssl == false)
      {
         if (nbticket == null)
         {
            if (trpc_use_backwards == 0)
            {
               /* run the call on its own thread and wait for its result */
               HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
               new trpc_nonblocking_SPOT_setSpotTablePriority(this, colr_handle, prioritylist, prioritylist_dimension_1_size, blocking_ticket, trpc_use_backwards).start();
               blocking_ticket.block();
               blocking_ticket.cancel();
               double[] progress = new double[1];
               int[] state = new int[1];
               int[] result = new int[1];
               blocking_ticket.check_progress(progress, state, result);
               retval = result[0];
            }
            else
            {
               retval = new BridgeCOLORAPI().SPOT_setSpotTablePriority(colr_handle, prioritylist, prioritylist_dimension_1_size, nbticket);
            }
         }
         else
         {
            retval = 0;
            nbticket.server_handle = colr_handle.server_handle;
            trpc_nonblocking_SPOT_setSpotTablePriority non_blocking;
            non_blocking = new trpc_nonblocking_SPOT_setSpotTablePriority(this, colr_handle, prioritylist, prioritylist_dimension_1_size, nbticket, trpc_use_backwards);
            colr_handle.server_handle.addFunction(non_blocking);
         }
      }
      return retval;
   }

   public int trpc_blocking_SPOT_closeSpotTable (HarmonySessionHandle colr_handle, HarmonyNBTicket nbticket)
	{
      /* trpc generated local variables */
      int retval = 0;
      int input_length = 0;
      int input_index = 0;
      int output_length = 0;
      int output_index = 0;
      byte input_buffer[] = null;
      byte output_buffer[] = null;
      int call_status[] = null;
      boolean kludge_flag=false;
      HarmonyServerHandle server_handle;
						String fp1 = "bf97ff86f4b684ef678e87f98914ac65";
						String fp2 = "353cac6737ff813b9f9d163f83095e19";

    /* trpc client side declarations */
      server_handle = colr_handle.server_handle;


      if ( trpc_blocking_SPOT_closeSpotTable_fingerprint == -1)
      {
        trpc_blocking_SPOT_closeSpotTable_fingerprint = colr_handle.server_handle.trpc_client_fingerprint_lookup(fp1, fp2);
      }
      if (trpc_blocking_SPOT_closeSpotTable_fingerprint == 0)
      {
        return -99;
      }
      else if (trpc_blocking_SPOT_closeSpotTable_fingerprint == -2)
      {
        trpc_blocking_SPOT_closeSpotTable_fingerprint = -1;
      }

      if (colr_handle.server_handle == null)
      {
        return retval;
      }

    synchronized (server_handle.fish_state_mutex) {
      {

      long original_state = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = colr_handle.server_handle.trpc_version;
      int encrypt = colr_handle.server_handle.encrypt;
      boolean zero_terminator = colr_handle.server_handle.zero_terminator;

	
    /* trpc_task_id */
      input_length++;
      // The task id is optional: a presence byte, plus 4 bytes when a handle is given. A null
      // handle makes the request a single 0 byte.
      if (colr_handle != null)
      {
        input_length += 4;
      }

    /* retval */
      input_length += 0;

      if (input_length > 0)
      {
        input_buffer = new byte[input_length];
      }

      if (colr_handle == null)
      {
        // Setting kludge_flag turns into status -89 below, so nothing is sent for a null handle.
        kludge_flag = true;
      }

    /* input trpc_task_id */
      if (colr_handle == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 0x10;
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, colr_handle.secure_handle, trpc_version, server_handle, encrypt);
        input_index += 4;
      }


      if (input_index != input_length)
      {
        System.err.println("SPOT_closeSpotTable: ERROR: input_index " + input_index + " != input_length " + input_length);
      }
      /* send the input and get the output */
      call_status = new int[1];
      call_status[0] = 0;
      if (kludge_flag == true)
      {
        call_status[0] = -89;
        output_buffer = null;
      }
      if (colr_handle.server_handle.m_socket == null)
      {
        call_status[0] = -88;
        output_buffer = null;
      }
      if (call_status[0] == 0)
      {
        if (trpc_blocking_SPOT_closeSpotTable_fingerprint == 1)
        {
          output_buffer = colr_handle.server_handle.m_socket.trpc_call("SPOT_closeSpotTable", input_buffer, call_status, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, original_state, "match", nbticket);
        }
        else
        {
          output_buffer = colr_handle.server_handle.m_socket.trpc_call("SPOT_closeSpotTable", input_buffer, call_status, trpc_version, 1, 23, colr_handle.server_handle.timeout, 0, original_state, fp2, nbticket);
        }
      }
      if (output_buffer != null)
      {
        output_length = output_buffer.length;
      }
      else if (call_status[0] >= 0)
      {
        call_status[0] = -1030;
      }
      if ((call_status[0] < 0))
      {
        output_length = call_status[0];
      }
      /* set the output data for the in/out pointer */
      {
        if (colr_handle != null)
        {
          colr_handle.server_handle = colr_handle.server_handle;
        }
      }
      if (output_length >= 0)
      {

    /* retval */
        retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
    /* output trpc_Harmony_task_id */
        {
          if (output_buffer[output_index++] == 0)
          colr_handle = null;
          else
          {
            // The secure_handle returned by the server overwrites the one in the caller's handle
            // object, so later calls through that handle send the new value.
            colr_handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;
          }
        }

      if (output_index != output_length)
      {
        System.err.println("SPOT_closeSpotTable: ERROR: output_index " + output_index + " != output_length " + output_length);
        retval = -3;
      }
      }

      }
    }

      return retval;
   }

   private int trpc_blocking_SPOT_closeSpotTable_fingerprint = -1;
	
}
