package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyFSP_List;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * <p>Title: HarmonyEFIM</p>
 * <p>Description: package EFIM</p>
 */
public class HarmonyEFIM
{

  public int trpc_blocking_EFIM_allowExternalConnections(HarmonyServerHandle efr_server,
      int allow,
      HarmonyNBTicket ticket)
  {
     int trpc_return_value = 0;
     int in_statement_count = 0;
     int in_strlen_count = 0;
     int in_3_check_count = 0;
     int in_input_length = 0;
     int in_input_index = 0;
     int in_output_length = 0;
     int in_output_index = 0;
     byte[] in_input_buffer = null;
     byte[] in_output_buffer = null;
     int in_return_value = 0;
     int in_arrptr_value = 16;
     int in_arrnull_value = 0;
     HarmonyServerHandle trpc_server_handle = efr_server;
     String trpc_function_name = "EFIM_allowExternalConnections";
     String trpc_function_fingerprint = "ca0ca72ffb8f0d73f7436e77f2896710";
     String trpc_signature = "022167569c0e9a530e7d1e40c5bbc889";
     // The lookup is skipped when the server is null. A cached 0 therefore still returns -99
     // before the null check below can return -12.
     if (efr_server != null && trpc_blocking_EFIM_allowExternalConnections_fingerprint == -1)
     {
        trpc_blocking_EFIM_allowExternalConnections_fingerprint = efr_server.trpc_client_fingerprint_lookup(trpc_function_fingerprint,
            trpc_signature);
     }
     // A cached 0 returns -99 at once, and no later call through this instance reaches the server.
     if (trpc_blocking_EFIM_allowExternalConnections_fingerprint == 0)
     {
        return -99;
     }
     // A -2 is not kept. The cache goes back to -1 so the next call repeats the lookup, and this
     // call goes on and sends the full signature.
     if (trpc_blocking_EFIM_allowExternalConnections_fingerprint == -2)
     {
       trpc_blocking_EFIM_allowExternalConnections_fingerprint = -1;
     }
     if (efr_server == null)
     {
       return -12;
     }
     // Calls in this class that lock the same mutex run one at a time. The counter read, the
     // encoding and the send of one call never interleave with another call's.
     synchronized ( trpc_server_handle.fish_state_mutex) {
     long fccounter = EFRPCUtility.getFishCounter(trpc_server_handle);
     // Version and encryption flag are read once. The same values encode the input and decode the
     // reply.
     int trpc_version_as_byte = efr_server.trpc_version;
     int trpc_encrypt_as_byte = efr_server.encrypt;
     boolean trpc_zero_terminator = efr_server.zero_terminator;
     in_statement_count = in_input_length;
     in_strlen_count = 0;
    // Example: allow is the only argument, so the input is always 4 bytes and the buffer below is
    // always allocated.
    in_statement_count += (4); // adding size of allow
   in_input_length = in_statement_count + (in_3_check_count*8);
    in_statement_count = in_input_length
       + in_strlen_count;
    if ( (in_input_length > 0) )
     in_input_buffer = new byte[in_input_length];
   EFRPCUtility.int32ToBuffer(in_input_buffer,in_input_index,allow,
   trpc_version_as_byte, trpc_server_handle, trpc_encrypt_as_byte);;
  in_input_index += 4;
    // A mismatch is only logged, and the buffer is still sent.
    if (in_input_index != in_input_length)
      System.err.println("EFIM_allowExternalConnections: ERROR: input_index " + in_input_index + " != input_length " + in_input_length);
    // advise the server how long we're willing to wait
    int trpc_server_timeout_seconds = 0;
    // bump the progress level to 1
    int trpc_progress_level = 1;
    int[] rc = new int[1];
    rc[0] = 0;
    // in_arrnull_value stays 0 in this function, so this branch does not fire here.
    if (in_arrnull_value != 0)
     {
       rc[0] = -89;
       in_output_buffer = null;
    }
   // With no socket, nothing is sent and the result is -12, the same as for a null server.
   if (efr_server.m_socket == null)
   {
     rc[0] = -88;
     in_output_buffer = null;
   }
   if (rc[0] == 0)
   {
     // Only a cached 1 sends "match" in place of the signature. Every other cached value sends the
     // signature.
     if (trpc_blocking_EFIM_allowExternalConnections_fingerprint == 1)
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         "match",
         ticket);
     else
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         trpc_signature,
         ticket);
    }
    // A null reply with a non-negative status counts as -1030, which maps to -10.
    if (in_output_buffer != null)
       in_output_length = in_output_buffer.length;
    else if (rc[0] >= 0)
       rc[0] = -1030;
    // map the transport status to this function's return code
    if (rc[0] < 0)
    {
      // From here in_output_length holds the negative status, which stops the decode below from
      // running.
      in_output_length = rc[0];
      // Any negative status not listed maps to -100.
      if (in_output_length == -2)
        trpc_return_value = -2;
      else if (in_output_length == -4)
        trpc_return_value = -99;
      else if (in_output_length == -90)
        trpc_return_value = -102;
      else if (in_output_length == -1027)
        trpc_return_value = -103;
      else if (in_output_length == -1030)
        trpc_return_value = -10;
      else if (in_output_length == -1035)
        trpc_return_value = -60;
      else if (in_output_length == -89)
        trpc_return_value = -41;
      else if (in_output_length == -88)
        trpc_return_value = -12;
      else if (in_output_length == -87)
        trpc_return_value = -24;
      else
        trpc_return_value = -100;
    }
    // The reply is decoded only when one arrived. Its first int32 is the function's return value.
    if (in_output_length >= 0)
     {
      trpc_return_value =
        EFRPCUtility.bufferToint32(in_output_buffer, in_output_index,
       trpc_version_as_byte, trpc_server_handle, trpc_encrypt_as_byte);;
     in_output_index += 4;
    // Bytes left over after the decoded fields replace the server's value with -3.
    if (in_output_index != in_output_length)
    {
      System.err.println("EFIM_allowExternalConnections: ERROR: output_index " + in_output_index + " != output_length " + in_output_length);
     trpc_return_value = -3;
    }
    }
    }// END fish_state_mutex lock
    return trpc_return_value;
  }

   /**
    * Cached lookup result, kept per instance: -1 means not yet looked up, 0 means refused, 1 means
    * send "match" instead of the signature, and -2 means look up again on the next call.
    */
   private int trpc_blocking_EFIM_allowExternalConnections_fingerprint = -1;

   /**
    * Runs one allowExternalConnections call on its own thread and reports the result through the
    * ticket it was given.
    */
   public static class trpc_nonblocking_EFIM_allowExternalConnections extends Thread
   {

      private final HarmonyEFIM source_class;
      HarmonyServerHandle server_handle;
      int flag;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;

      public trpc_nonblocking_EFIM_allowExternalConnections(
      final HarmonyEFIM _source_class,
      HarmonyServerHandle i_server_handle,
      int i_allow,
      HarmonyNBTicket i_ticket,
      int i_trpc_use_backwards)
      {
         super("trpc_nonblocking_EFIM_allowExternalConnections_thread");
         source_class = _source_class;
         this.server_handle = i_server_handle;
         this.flag = i_allow;
         this.nbticket = i_ticket;
         this.trpc_use_backwards = i_trpc_use_backwards;
      }

      public void free()
      {
         server_handle = null;
         nbticket = null;
      }

      @Override
       public void run()
      {
        int trpc_rtn;
         // Handles without the backwards flag go through the blocking call on this instance. The
         // rest go through the bridge.
         if ( trpc_use_backwards == 0)
            trpc_rtn = source_class.trpc_blocking_EFIM_allowExternalConnections(
            server_handle,
            flag,
            nbticket);
         else
         {
            BridgeEFIM bridge = new BridgeEFIM();
            trpc_rtn = bridge.allowExternalConnections(
            server_handle,
            flag,
            nbticket);
         }
         // With a null ticket the result is dropped.
         if (nbticket !=  null) {
            // Indicate the function has terminated.
            nbticket.finished(trpc_rtn);
         }
         // References are released only after the ticket has the result.
         free();
         return;
      }

   }

   public int allowExternalConnections(
   HarmonyServerHandle server_handle,
   int allow,
   HarmonyNBTicket ticket)
   {
      int int32Value = 0;
      int trpc_use_backwards = 0;
      int client_request = 0;
      int rc = 0;
      int tr_found = 0;

      // The backwards flag on the handle picks the bridge over the direct call, on every path
      // below.
      if (server_handle != null && server_handle.backwards)
      {
        trpc_use_backwards = 1;
      }

      if (client_request == 0)
      {
      if (ticket ==  null)
      {
        if ( trpc_use_backwards != 0)
        {
           // With no ticket and a backwards handle, the bridge runs on the caller's thread.
           BridgeEFIM bridge = new BridgeEFIM();
           int32Value = bridge.allowExternalConnections (
           server_handle,
           allow,
           ticket);
         }
        else
        {
           // With no ticket otherwise, the call runs on a worker thread with a private ticket, and
           // this thread waits for it.
           HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
           trpc_nonblocking_EFIM_allowExternalConnections thread =
          new trpc_nonblocking_EFIM_allowExternalConnections(
           this,
           server_handle,
           allow,
           trpc_ticket,
             trpc_use_backwards);
           thread.start();
           // block() returns after the worker reports through finished().
           trpc_ticket.block();
           trpc_ticket.cancel();
           double [] d = new double[1];
           int [] i = new int[1];
           int [] r = new int[1];
           // The result is read from the third array, and r[0] becomes this method's return value.
           trpc_ticket.check_progress(d,i,r);
           trpc_ticket = null;
           int32Value = r[0];
         }
      }
      else
      {
       // With a caller ticket, the call is queued on the handle and 0 returns at once. The real
       // result arrives through ticket.finished. server_handle must be non-null here, because it
       // is dereferenced without a check.
       int32Value = 0;
         ticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_nonblocking_EFIM_allowExternalConnections(
           this,
           server_handle,
           allow,
           ticket,
             trpc_use_backwards));
         ticket = null;
      }
      }
      return int32Value;
  }

  public int trpc_blocking_EFIM_addReferenceLine(HarmonyServerHandle efr_server,
      byte[] JobID,
      byte[] dirname,
      HarmonyNBTicket ticket)
  {
     int trpc_return_value = 0;
     int in_statement_count = 0;
     int in_strlen_count = 0;
     int in_3_check_count = 0;
     int in_input_length = 0;
     int in_input_index = 0;
     int in_output_length = 0;
     int in_output_index = 0;
     byte[] in_input_buffer = null;
     byte[] in_output_buffer = null;
     int in_return_value = 0;
     int in_arrptr_value = 16;
     int in_arrnull_value = 0;
     HarmonyServerHandle trpc_server_handle = efr_server;
     String trpc_function_name = "EFIM_addReferenceLine";
     String trpc_function_fingerprint = "8508882f6e7e5cf017533e12265c211e";
     String trpc_signature = "f5b40aa66cf5391f8c9a5e2ee198c63f";
     if (efr_server != null && trpc_blocking_EFIM_addReferenceLine_fingerprint == -1)
     {
        trpc_blocking_EFIM_addReferenceLine_fingerprint = efr_server.trpc_client_fingerprint_lookup(trpc_function_fingerprint,
            trpc_signature);
     }
     if (trpc_blocking_EFIM_addReferenceLine_fingerprint == 0)
     {
        return -99;
     }
     if (trpc_blocking_EFIM_addReferenceLine_fingerprint == -2)
     {
       trpc_blocking_EFIM_addReferenceLine_fingerprint = -1;
     }
     if (efr_server == null)
     {
       return -12;
     }
     synchronized ( trpc_server_handle.fish_state_mutex) {
     long fccounter = EFRPCUtility.getFishCounter(trpc_server_handle);
     int trpc_version_as_byte = efr_server.trpc_version;
     int trpc_encrypt_as_byte = efr_server.encrypt;
     boolean trpc_zero_terminator = efr_server.zero_terminator;
     in_statement_count = in_input_length;
     in_strlen_count = 0;
     in_statement_count++;
    // adding size of JobID null indicator
    if (JobID != null)
    {
     // Only the bytes counted by bytestrlen are copied. Anything past that count in the array is
     // never sent.
     in_strlen_count += (EFRPCUtility.bytestrlen(JobID) + 1); // adding string length + 1 for NULL
    in_3_check_count += 0;
    }
     in_statement_count++;
    // adding size of dirname null indicator
    if (dirname != null)
    {
     in_strlen_count += (EFRPCUtility.bytestrlen(dirname) + 1); // adding string length + 1 for NULL
    in_3_check_count += 0;
    }
   // Each string costs 1 presence byte, plus its length and 1 NUL when it is not null. Example: a
   // 3-byte JobID and a null dirname give 2 + 4 = 6 bytes: [0][16][3 bytes][NUL].
   in_input_length = in_statement_count + (in_3_check_count*8)
       + in_strlen_count;
    if ( (in_input_length > 0) )
     in_input_buffer = new byte[in_input_length];
    // each string goes out as a presence byte (16, or 0 for null) followed by its NUL-terminated bytes
    if ( dirname == null)
     in_input_buffer[in_input_index++] = 0;
    else
    {
     in_input_buffer[in_input_index++] = 16;
     int len = EFRPCUtility.bytestrlen(dirname);
    int i;
     System.arraycopy(dirname,0,in_input_buffer,in_input_index, len);
     // Version 10 or later with encrypt set to 1 encrypts the string bytes and the NUL one by one.
     // The presence byte stays plain.
     if (trpc_version_as_byte >= 10 && trpc_encrypt_as_byte == 1)
     {
       // the terminating NUL is encrypted along with the string
       in_input_buffer[in_input_index + len] = (byte)0;
       for (i=in_input_index; i<in_input_index+len+1; i++)
          in_input_buffer[i] = EFRPCUtility.encryptByte(in_input_buffer[i], trpc_server_handle);
      in_input_index = in_input_index + len + 1;
     }
     else
     {
       // Unencrypted strings get a plain NUL after the copied bytes. Both branches advance by len
       // + 1, which matches the sizing above.
       in_input_index = in_input_index + len;
       in_input_buffer[in_input_index++] = 0;
    }
    }
     // Keep this order: JobID goes out after dirname, the reverse of the parameter order. The
     // sizing does not depend on the order.
     if ( JobID == null)
     in_input_buffer[in_input_index++] = 0;
    else
    {
     in_input_buffer[in_input_index++] = 16;
     int len = EFRPCUtility.bytestrlen(JobID);
    int i;
     System.arraycopy(JobID,0,in_input_buffer,in_input_index, len);
     if (trpc_version_as_byte >= 10 && trpc_encrypt_as_byte == 1)
     {
       // the terminating NUL is encrypted along with the string
       in_input_buffer[in_input_index + len] = (byte)0;
       for (i=in_input_index; i<in_input_index+len+1; i++)
          in_input_buffer[i] = EFRPCUtility.encryptByte(in_input_buffer[i], trpc_server_handle);
      in_input_index = in_input_index + len + 1;
     }
     else
     {
       in_input_index = in_input_index + len;
       in_input_buffer[in_input_index++] = 0;
    }
      }
    if (in_input_index != in_input_length)
      System.err.println("EFIM_addReferenceLine: ERROR: input_index " + in_input_index + " != input_length " + in_input_length);
    // advise the server how long we're willing to wait
    int trpc_server_timeout_seconds = 0;
    // bump the progress level to 1
    int trpc_progress_level = 1;
    int[] rc = new int[1];
    rc[0] = 0;
    if (in_arrnull_value != 0)
     {
       rc[0] = -89;
       in_output_buffer = null;
    }
   if (efr_server.m_socket == null)
   {
     rc[0] = -88;
     in_output_buffer = null;
   }
   if (rc[0] == 0)
   {
     if (trpc_blocking_EFIM_addReferenceLine_fingerprint == 1)
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         "match",
         ticket);
     else
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         trpc_signature,
         ticket);
    }
    if (in_output_buffer != null)
       in_output_length = in_output_buffer.length;
    else if (rc[0] >= 0)
       rc[0] = -1030;
    // map the transport status to this function's return code
    if (rc[0] < 0)
    {
      in_output_length = rc[0];
      if (in_output_length == -2)
        trpc_return_value = -2;
      else if (in_output_length == -4)
        trpc_return_value = -99;
      else if (in_output_length == -90)
        trpc_return_value = -102;
      else if (in_output_length == -1027)
        trpc_return_value = -103;
      else if (in_output_length == -1030)
        trpc_return_value = -10;
      else if (in_output_length == -1035)
        trpc_return_value = -60;
      else if (in_output_length == -89)
        trpc_return_value = -41;
      else if (in_output_length == -88)
        trpc_return_value = -12;
      else if (in_output_length == -87)
        trpc_return_value = -24;
      else
        trpc_return_value = -100;
    }
    if (in_output_length >= 0)
     {
      trpc_return_value =
        EFRPCUtility.bufferToint32(in_output_buffer, in_output_index,
       trpc_version_as_byte, trpc_server_handle, trpc_encrypt_as_byte);;
     in_output_index += 4;
    if (in_output_index != in_output_length)
    {
      System.err.println("EFIM_addReferenceLine: ERROR: output_index " + in_output_index + " != output_length " + in_output_length);
     trpc_return_value = -3;
    }
    }
    }// END fish_state_mutex lock
    return trpc_return_value;
  }

   private int trpc_blocking_EFIM_addReferenceLine_fingerprint = -1;

   /**
    * Runs one addReferenceLine call on its own thread. It holds the caller's arrays until the call
    * ends, then releases them in free().
    */
   public static class trpc_nonblocking_EFIM_addReferenceLine extends Thread
   {

      private final HarmonyEFIM source_class;
      HarmonyServerHandle server_handle;
      byte[] JobID;
      int JobID_is_null;
      byte[] dirname;
      int dirname_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;

      public trpc_nonblocking_EFIM_addReferenceLine(
      final HarmonyEFIM _source_class,
      HarmonyServerHandle i_server_handle,
      byte[] i_JobID,
      byte[] i_dirname,
      HarmonyNBTicket i_ticket,
      int i_trpc_use_backwards)
      {
         super("trpc_nonblocking_EFIM_addReferenceLine_thread");
         source_class = _source_class;
    JobID_is_null = 0;
    dirname_is_null = 0;
         this.server_handle = i_server_handle;
         this.JobID = i_JobID;
         this.dirname = i_dirname;
         this.nbticket = i_ticket;
         this.trpc_use_backwards = i_trpc_use_backwards;
      }

      public void free()
      {
         server_handle = null;
         JobID = null;
         dirname = null;
         nbticket = null;
      }

      @Override
       public void run()
      {
        int trpc_rtn;
         if ( trpc_use_backwards == 0)
            trpc_rtn = source_class.trpc_blocking_EFIM_addReferenceLine(
            server_handle,
            JobID,
            dirname,
            nbticket);
         else
         {
            BridgeEFIM bridge = new BridgeEFIM();
            trpc_rtn = bridge.addReferenceLine(
            server_handle,
            JobID,
            dirname,
            nbticket);
         }
         if (nbticket !=  null) {
            // Indicate the function has terminated.
            nbticket.finished(trpc_rtn);
         }
         free();
         return;
      }

   }

   public int addReferenceLine(
   HarmonyServerHandle server_handle,
   byte[] JobID,
   byte[] dirname,
   HarmonyNBTicket ticket)
   {
      int int32Value = 0;
      int trpc_use_backwards = 0;
      int client_request = 0;
      int rc = 0;
      int tr_found = 0;

      if (server_handle != null && server_handle.backwards)
      {
        trpc_use_backwards = 1;
      }

      if (client_request == 0)
      {
      if (ticket ==  null)
      {
        if ( trpc_use_backwards != 0)
        {
           // Same routing as allowExternalConnections: bridge inline, a waited-on worker thread,
           // or a queued call.
           BridgeEFIM bridge = new BridgeEFIM();
           int32Value = bridge.addReferenceLine (
           server_handle,
           JobID,
           dirname,
           ticket);
         }
        else
        {
           HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
           trpc_nonblocking_EFIM_addReferenceLine thread =
          new trpc_nonblocking_EFIM_addReferenceLine(
           this,
           server_handle,
           JobID,
           dirname,
           trpc_ticket,
             trpc_use_backwards);
           thread.start();
           trpc_ticket.block();
           trpc_ticket.cancel();
           double [] d = new double[1];
           int [] i = new int[1];
           int [] r = new int[1];
           trpc_ticket.check_progress(d,i,r);
           trpc_ticket = null;
           int32Value = r[0];
         }
      }
      else
      {
       // Returns 0 right away. The result is delivered through the caller's ticket.
       int32Value = 0;
         ticket.server_handle = server_handle;
         server_handle.addFunction(new trpc_nonblocking_EFIM_addReferenceLine(
           this,
           server_handle,
           JobID,
           dirname,
           ticket,
             trpc_use_backwards));
         ticket = null;
      }
      }
      return int32Value;
  }

  public int trpc_blocking_EFIM_FSP_get(HarmonyServerHandle efr_server,
      int scope,
      HarmonyFSP_List[] lists,
      HarmonyNBTicket ticket)
  {
     int trpc_return_value = 0;
     int in_statement_count = 0;
     int in_strlen_count = 0;
     int in_3_check_count = 0;
     int in_input_length = 0;
     int in_input_index = 0;
     int in_output_length = 0;
     int in_output_index = 0;
     byte[] in_input_buffer = null;
     byte[] in_output_buffer = null;
     int in_return_value = 0;
     int in_arrptr_value = 16;
     int in_arrnull_value = 0;
     HarmonyServerHandle trpc_server_handle = efr_server;
     String trpc_function_name = "EFIM_FSP_get";
     String trpc_function_fingerprint = "33032fa4b1b7889d557603505d87e490";
     String trpc_signature = "6cfae4fe90e2e99e86707b1cb488fe87";
     if (efr_server != null && trpc_blocking_EFIM_FSP_get_fingerprint == -1)
     {
        trpc_blocking_EFIM_FSP_get_fingerprint = efr_server.trpc_client_fingerprint_lookup(trpc_function_fingerprint,
            trpc_signature);
     }
     if (trpc_blocking_EFIM_FSP_get_fingerprint == 0)
     {
        return -99;
     }
     if (trpc_blocking_EFIM_FSP_get_fingerprint == -2)
     {
       trpc_blocking_EFIM_FSP_get_fingerprint = -1;
     }
     if (efr_server == null)
     {
       return -12;
     }
     synchronized ( trpc_server_handle.fish_state_mutex) {
     long fccounter = EFRPCUtility.getFishCounter(trpc_server_handle);
     int trpc_version_as_byte = efr_server.trpc_version;
     int trpc_encrypt_as_byte = efr_server.encrypt;
     boolean trpc_zero_terminator = efr_server.zero_terminator;
     in_statement_count = in_input_length;
     in_strlen_count = 0;
    in_statement_count += (4); // adding size of scope
   in_input_length = in_statement_count + (in_3_check_count*8);
    in_statement_count = in_input_length
       + in_strlen_count;
       // Example: 4 bytes of scope plus 1 presence byte for lists give a 5-byte input. The
       // presence byte is written first.
       in_statement_count++; // adding size of lists null indicator
   in_input_length = in_statement_count + (in_3_check_count*8);
    in_statement_count = in_input_length
       + in_strlen_count;
    if ( (in_input_length > 0) )
     in_input_buffer = new byte[in_input_length];
    // A null lists still writes its 0 presence byte, so the index check passes. It also sets the
    // flag that stops the call.
    if ( lists == null)
    {
     in_input_buffer[in_input_index++] = 0;
     in_arrnull_value = 1;
    }
    else
    {
     in_input_buffer[in_input_index++] = 16;
    }
   EFRPCUtility.int32ToBuffer(in_input_buffer,in_input_index,scope,
   trpc_version_as_byte, trpc_server_handle, trpc_encrypt_as_byte);;
  in_input_index += 4;
    if (in_input_index != in_input_length)
      System.err.println("EFIM_FSP_get: ERROR: input_index " + in_input_index + " != input_length " + in_input_length);
    // advise the server how long we're willing to wait
    int trpc_server_timeout_seconds = 0;
    // bump the progress level to 1
    int trpc_progress_level = 1;
    int[] rc = new int[1];
    rc[0] = 0;
    // A null lists never reaches the server. The -89 status maps to -41.
    if (in_arrnull_value != 0)
     {
       rc[0] = -89;
       in_output_buffer = null;
    }
   if (efr_server.m_socket == null)
   {
     rc[0] = -88;
     in_output_buffer = null;
   }
   if (rc[0] == 0)
   {
     if (trpc_blocking_EFIM_FSP_get_fingerprint == 1)
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         "match",
         ticket);
     else
        in_output_buffer = efr_server.m_socket.trpc_call(trpc_function_name,
         in_input_buffer, rc, trpc_version_as_byte,
         trpc_progress_level,
         28,
         efr_server.timeout,
         trpc_server_timeout_seconds,
         fccounter,
         trpc_signature,
         ticket);
    }
    if (in_output_buffer != null)
       in_output_length = in_output_buffer.length;
    else if (rc[0] >= 0)
       rc[0] = -1030;
    // map the transport status to this function's return code
    if (rc[0] < 0)
    {
      in_output_length = rc[0];
      if (in_output_length == -2)
        trpc_return_value = -2;
      else if (in_output_length == -4)
        trpc_return_value = -99;
      else if (in_output_length == -90)
        trpc_return_value = -102;
      else if (in_output_length == -1027)
        trpc_return_value = -103;
      else if (in_output_length == -1030)
        trpc_return_value = -10;
      else if (in_output_length == -1035)
        trpc_return_value = -60;
      else if (in_output_length == -89)
        trpc_return_value = -41;
      else if (in_output_length == -88)
        trpc_return_value = -12;
      else if (in_output_length == -87)
        trpc_return_value = -24;
      else
        trpc_return_value = -100;
    }
    if (in_output_length >= 0)
     {
      trpc_return_value =
        EFRPCUtility.bufferToint32(in_output_buffer, in_output_index,
       trpc_version_as_byte, trpc_server_handle, trpc_encrypt_as_byte);;
     in_output_index += 4;
    // Only lists[0] is written. The caller's array works as an out parameter.
    if ( lists != null )
    {
     // A 0 presence byte means the server sent no list, and lists[0] becomes null.
     if (in_output_buffer[in_output_index++] == 0)
        lists[0] = null;
   else
   {
       // A new HarmonyFSP_List is filled in. The decoder returns the index just past the struct,
       // and the length check below depends on that index.
       lists[0] = new HarmonyFSP_List();
       in_output_index = lists[0]
            .trpc_CLIENT_decode_struct_HarmonyFSP_List_from_output(((HarmonyFSP_List)lists[0]),trpc_zero_terminator,trpc_version_as_byte,
            in_output_buffer,in_output_index, 0, 6, trpc_server_handle, trpc_encrypt_as_byte);
   }
    }
   else
    {
   if (in_output_buffer[in_output_index++] != 0)
   {
    in_output_index = lists[0]
       .trpc_CLIENT_decode_struct_HarmonyFSP_List_from_output(((HarmonyFSP_List)(lists[0])),trpc_zero_terminator,trpc_version_as_byte,
       in_output_buffer,in_output_index, 1, 6, trpc_server_handle, trpc_encrypt_as_byte);
   }
    }
    if (in_output_index != in_output_length)
    {
      System.err.println("EFIM_FSP_get: ERROR: output_index " + in_output_index + " != output_length " + in_output_length);
     trpc_return_value = -3;
    }
    }
    }// END fish_state_mutex lock
    return trpc_return_value;
  }

   private int trpc_blocking_EFIM_FSP_get_fingerprint = -1;

   /**
    * Runs one FSP_get call on its own thread. The decoded list is written into fspList[0] of the
    * caller's array.
    */
   public static class trpc_nonblocking_EFIM_FSP_get extends Thread
   {

      private final HarmonyEFIM source_class;
      HarmonyServerHandle server_handle;
      int scope;
      HarmonyFSP_List[] fspList;
      int fspList_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;

      public trpc_nonblocking_EFIM_FSP_get(
      final HarmonyEFIM _source_class,
      HarmonyServerHandle i_server_handle,
      int i_scope,
      HarmonyFSP_List[] i_fspList,
      HarmonyNBTicket i_ticket,
      int i_trpc_use_backwards)
      {
         super("trpc_nonblocking_EFIM_FSP_get_thread");
         source_class = _source_class;
    fspList_is_null = 0;
         this.server_handle = i_server_handle;
         this.scope = i_scope;
         this.fspList = i_fspList;
         this.nbticket = i_ticket;
         this.trpc_use_backwards = i_trpc_use_backwards;
      }

      public void free()
      {
         server_handle = null;
         fspList = null;
         nbticket = null;
      }

      @Override
       public void run()
      {
        int trpc_rtn;
         if ( trpc_use_backwards == 0)
            trpc_rtn = source_class.trpc_blocking_EFIM_FSP_get(
            server_handle,
            scope,
            fspList,
            nbticket);
         else
         {
            BridgeEFIM bridge = new BridgeEFIM();
            trpc_rtn = bridge.FSP_get(
            server_handle,
            scope,
            fspList,
            nbticket);
         }
         if (nbticket !=  null) {
            // Indicate the function has terminated.
            nbticket.finished(trpc_rtn);
         }
         free();
         return;
      }

   }

}
