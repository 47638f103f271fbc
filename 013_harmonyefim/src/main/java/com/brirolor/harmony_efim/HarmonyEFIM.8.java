package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyEFIM
{
  public int testFloats(HarmonyServerHandle server_handle, int[] int_values, float[] float_values, double[] double_values, int[] int_results, HarmonyNBTicket nbticket)
  {
    int use_assert = 0;
    int return_value = 0;
    int trpc_use_backwards = 0;
    int host_return;
    int trpc_precall_error = 0;

    // A null handle counts as not backwards, so the trpc path is taken.
    if ((server_handle != null) && (server_handle.backwards == true))
    {
      trpc_use_backwards = 1;
    }
    if (trpc_precall_error == 0)
    {
      if (nbticket == null)
      {
        // Backwards servers go through BridgeEFIM synchronously in the caller's thread.
        if (trpc_use_backwards != 0)
        {
          BridgeEFIM bridge = new BridgeEFIM();
          return_value = bridge.testFloats(server_handle, int_values, float_values, double_values, int_results, nbticket);
        }
        else
        {
          // The blocking form runs the same worker thread with a private ticket and waits on it.
          // The value returned is what check_progress writes into try_number.
          HarmonyNBTicket nbticket1 = new HarmonyNBTicket();
          trpc_nonblocking_EFIM_testFloats testFloats_test = new trpc_nonblocking_EFIM_testFloats(this, server_handle, int_values, float_values, double_values, int_results, nbticket1, trpc_use_backwards);
          testFloats_test.start();
          nbticket1.block();
          nbticket1.cancel();
          double[] progress = new double[1];
          int[] call_status = new int[1];
          int[] try_number = new int[1];
          nbticket1.check_progress(progress, call_status, try_number);
          return_value = try_number[0];
        }
      }
      else
      {
        // With a caller ticket this returns 0 at once and queues the work on the server handle.
        // The real result arrives through nbticket.finished. server_handle must be non-null here.
        return_value = 0;
        nbticket.server_handle = server_handle;
        trpc_nonblocking_EFIM_testFloats test_func = new trpc_nonblocking_EFIM_testFloats(this, server_handle, int_values, float_values, double_values, int_results, nbticket, trpc_use_backwards);
        server_handle.addFunction(test_func);
      }
    }
    return return_value; 
  }

  public int trpc_blocking_EFIM_ignoreBuffer(HarmonyServerHandle server_handle, byte[] buffer, int buf_len, HarmonyNBTicket nbticket)
  {
    int return_value = 0;
    byte[] input = null;
    byte[] output = null;

    int trpc_null_marker = 16;

    int input_length = 0;
    int input_index;
    int buffer_is_null=0;

    HarmonyServerHandle server_handle1 = server_handle;
    String server_MD5 = "528398da1a820b9b1577b473e2c5638d";
    String client_MD5 = "0eb1620fae8d899d17279d36729e7276";
    
    // The per-instance fingerprint cache works as follows. -1 means not looked up yet, 0 makes
    // every call return -99 without contacting the server, and 1 sends "match" in place of
    // client_MD5. -2 is reset to -1 below, so the next call repeats the lookup.
    if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == -1)
    {
      trpc_blocking_EFIM_ignoreBuffer_fingerprint = server_handle.trpc_client_fingerprint_lookup(server_MD5,client_MD5);
    }
    
    if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == 0)
    {
      return (-99);
    }
    
    if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == -2)
    {
      trpc_blocking_EFIM_ignoreBuffer_fingerprint = -1;
    }

    if (server_handle == null)
    {
      return -12;
    }
    
    // The fish counter is read and passed to trpc_call under this handle's fish_state_mutex. Any
    // other code that locks the same mutex therefore cannot run between reading the counter and
    // sending the request.
    synchronized (server_handle1.fish_state_mutex)
    {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle1);

      int trpc_version = server_handle.trpc_version;
      int trpc_encOption = server_handle.encrypt;
      boolean use_zero_terminator = server_handle.zero_terminator;

      input_length = 0;

      // null marker byte plus the buffer contents
      input_length+=1; 
      if (buffer != null)
      {
        input_length+=(buf_len*1); 
      }

      // buffer length
      input_length += 4;  

      if (input_length > 0)
      {
        input = new byte[input_length];
      }

      input_index = 0;

      // Request layout is a 4-byte buf_len, then 1 marker byte (0 for a null buffer, 16
      // otherwise), then buf_len raw bytes. For example, buf_len 3 gives 4 + 1 + 3 = 8 bytes. A
      // null buffer still sends buf_len but sends no data bytes.
      EFRPCUtility.int32ToBuffer(input, input_index, buf_len, trpc_version, server_handle1, trpc_encOption);
      input_index += 4;

      if (buffer == null)
      {
        input[input_index++] = 0;
      }
      else
      {
        input[input_index++] = (byte) trpc_null_marker;
        // buf_len must not exceed buffer.length, or this loop throws
        // ArrayIndexOutOfBoundsException while the mutex is held.
        for (int i = 0; i < buf_len; i++)
        {
          input[input_index] = buffer[i];
          // Buffer bytes are encrypted one at a time, only for protocol version 10 or later with
          // encrypt == 1.
          if (trpc_version >= 10)
          {
            if (trpc_encOption == 1)
            {
               input[input_index] = EFRPCUtility.encryptByte(input[
               input_index], server_handle1);				 
            }
          }
          input_index++;
        }
      }

      // A length mismatch is only logged. The request is still sent.
      if (input_index != input_length)
      {
        System.err.println("EFIM_ignoreBuffer: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

      int [] call_status = new int[1];
      call_status[0] = 0;

      if (buffer_is_null != 0)
      {
        call_status[0] = -89;
        output = null;
      }

      // A handle without a socket never reaches trpc_call. Status -88 is mapped to -12 below.
      if (server_handle.m_socket == null)
      {
        call_status[0] = -88;
        output = null;
      }
 
      if (call_status[0] == 0) 
      {
        // On a fingerprint match the literal "match" is sent. Any other cached value sends the
        // full client_MD5.
        if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == 1)
        {
          output = server_handle.m_socket.trpc_call("EFIM_ignoreBuffer", 
              input, call_status, trpc_version, 1, 28, 
              server_handle.timeout, 0, fish_counter, "match", nbticket);
        }
        else
        {
          output = server_handle.m_socket.trpc_call("EFIM_ignoreBuffer", 
              input, call_status, trpc_version, 1, 28, 
              server_handle.timeout, 0, fish_counter, client_MD5, nbticket);
        }
      }   

      // A null reply with a non-negative status is treated as -1030, which is reported as -10.
      int output_length = 0;
      if (output != null)
      {
        output_length = output.length;
      }
      else if (call_status[0] >= 0)
      {
        call_status[0] = -1030;
      }

      // Transport status codes map to return codes: -2→-2, -4→-99, -90→-102, -1027→-103,
      // -1030→-10, -1035→-60, -89→-41, -88→-12, -87→-24. Anything else gives -100.
      if (call_status[0] < 0)
      {
        // output_length takes the negative status so the reply-decoding block below is skipped and
        // the mapped code is returned.
        output_length = call_status[0];

        if (output_length == -2)
        {
          return_value = -2;
        }
        else if (output_length == -4)
        {
          return_value = -99;
        }
        else if (output_length == -90)
        {
          return_value = -102;
        }
        else if (output_length == -1027)
        {
          return_value = -103;
        }
        else if (output_length == -1030)
        {
          return_value = -10;
        }          
        else if (output_length == -1035)
        {
          return_value = -60;
        }          
        else if (output_length == -89)
        {
          return_value = -41; 
        }
        else if (output_length == -88)
        {
          return_value = -12;
        }
        else if (output_length == -87)
        {
          return_value = -24;
        }
        else
        {
          return_value = -100;
        }
      }

      int output_index = 0;

      // The reply must be exactly one 4-byte int32. Any other length overrides the decoded value
      // with -3.
      if (output_length >= 0)
      {
        return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle1, trpc_encOption);
        output_index += 4;

        if (output_index != output_length)
        {
          System.err.println("EFIM_ignoreBuffer: ERROR: output_index " + output_index + " != output_length " + output_length);
          return_value = -3;
        }
      }
    } 

  return return_value;
  }
  /**
   * Starts at -1 so the first call performs the fingerprint lookup. Each HarmonyEFIM instance
   * keeps its own value.
   */
  private int trpc_blocking_EFIM_ignoreBuffer_fingerprint = -1;

  /**
     * This is a wrapper to make nonblocking calls work.
     */
    public static class trpc_nonblocking_EFIM_ignoreBuffer extends Thread 
    {

      HarmonyServerHandle server_handle;
      byte[] buffer; 
      int buffer_is_null; 
      int buf_len; 
      HarmonyNBTicket nbticket; 
      int trpc_use_backwards;
      private final HarmonyEFIM outer;
 
      public trpc_nonblocking_EFIM_ignoreBuffer(HarmonyEFIM efim, HarmonyServerHandle sh, byte[] buffer, int buf_len, HarmonyNBTicket tk, int use_b)
      {

        super("trpc_nonblocking_EFIM_ignoreBuffer_thread");
        outer = efim;
        buffer_is_null = 0;
        server_handle = sh;
        this.buffer = buffer;
        this.buf_len = buf_len;
        nbticket = tk;
        trpc_use_backwards = use_b;
      }

      /**
       * Drops the handle, buffer and ticket references once the call has completed, so the
       * finished thread keeps none of them.
       */
      public void free()
      {
        server_handle = null;
        buffer = null;
        nbticket = null;
      }

      public void run()
      {
        int return_value = 0;

        if (trpc_use_backwards == 0)
        {
          return_value = outer.trpc_blocking_EFIM_ignoreBuffer(server_handle, buffer, buf_len, nbticket);
        }
        else
        {
          BridgeEFIM bridge = new BridgeEFIM();
          return_value = bridge.ignoreBuffer(server_handle, buffer, buf_len, nbticket);
        }

        // The result is delivered only when a ticket was supplied.
        if (nbticket != null)
        {
          nbticket.finished(return_value);
        }
        free();
      }
    }

    /**
     * Runs ignoreBuffer in one of three ways: directly through BridgeEFIM for backwards servers,
     * blocking with an internal ticket, or queued when the caller passes a ticket.
     */
    public int ignoreBuffer(HarmonyServerHandle server_handle, byte[] buffer, int buf_len, HarmonyNBTicket nbticket)
    {
      int use_assert = 0;
      int return_value = 0;
      int trpc_use_backwards = 0;
      int host_return;
      int trpc_precall_error = 0;

      // Same dispatch as testFloats. A null server_handle selects the non-backwards path.
      if ((server_handle != null) && (server_handle.backwards == true))
      {
        trpc_use_backwards = 1;
      }
      if (trpc_precall_error == 0)
      {
        if (nbticket == null)
        {
          if (trpc_use_backwards != 0)
          {
            BridgeEFIM bridge = new BridgeEFIM();
            return_value = bridge.ignoreBuffer(server_handle, buffer, buf_len, nbticket);
          }
          else
          {
            HarmonyNBTicket nbticket1 = new HarmonyNBTicket();
            trpc_nonblocking_EFIM_ignoreBuffer ignoreBuffer_test = new trpc_nonblocking_EFIM_ignoreBuffer(this, server_handle, buffer, buf_len, nbticket1, trpc_use_backwards);
            ignoreBuffer_test.start();
            nbticket1.block();
            nbticket1.cancel();
            double[] progress = new double[1];
            int[] call_status = new int[1];
            int[] try_number = new int[1];
            nbticket1.check_progress(progress, call_status, try_number);
            return_value = try_number[0];
          }
        }
        else
        {
          return_value = 0;
          nbticket.server_handle = server_handle;
          // The caller's buffer array is kept by the queued thread, so changes made before it runs
          // are what get sent.
          trpc_nonblocking_EFIM_ignoreBuffer ignore_func = new trpc_nonblocking_EFIM_ignoreBuffer(this, server_handle, buffer, buf_len, nbticket, trpc_use_backwards);
          server_handle.addFunction(ignore_func);
        }
      }

      return return_value; 
    }

    /**
     * Sends the enable flag and the session's secure handle. fthandle must be non-null because it
     * is dereferenced before any check.
     */
    public int trpc_blocking_EFIM_enableRealFTDriveNames(HarmonySessionHandle fthandle, boolean enable, HarmonyNBTicket nbticket)
    {
      int return_value = 0;
      byte[] input = null;
      byte[] output = null;

      int trpc_null_marker = 16;

      int input_length = 0;
      int input_index;
      int param_is_null = 0;

      HarmonyServerHandle server_handle = fthandle.server_handle;
      String server_MD5 = "62eb05d5a968b78b03e84d95e323b073";
      String client_MD5 = "4c863653c20dd879578cbfa31adcc951";
      
      // Same fingerprint caching rules as ignoreBuffer, with a separate cache field for this call.
      if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == -1)
      {
        trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint = fthandle.server_handle.trpc_client_fingerprint_lookup(server_MD5,client_MD5);
      }
      
      if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == 0)
      {
        return (-99);
      }
      
      if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == -2)
      {
        trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint = -1;
      }

      if (fthandle.server_handle == null)
      {
        return -12;
      }
      
      synchronized (server_handle.fish_state_mutex)
      {
        long fish_counter = EFRPCUtility.getFishCounter(server_handle);

        int trpc_version = fthandle.server_handle.trpc_version;
        int trpc_encOption = fthandle.server_handle.encrypt;
        boolean use_zero_terminator = fthandle.server_handle.zero_terminator;

        input_length = 0;

        // enable flag
        input_length+=4; 

        // secure handle
        input_length += 4; 

        if (input_length > 0)
        {
          input = new byte[input_length];
        }

        input_index = 0;

        EFRPCUtility.booleanToBuffer(input, input_index, enable, trpc_version, server_handle, trpc_encOption);
        input_index += 4;

        EFRPCUtility.int32ToBuffer(input, input_index, fthandle.secure_handle, trpc_version, server_handle, trpc_encOption);
        input_index += 4;

        if (input_index != input_length)
        {
          System.err.println("EFIM_enableRealFTDriveNames: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        int [] call_status = new int[1];
        call_status[0] = 0;

        if (param_is_null != 0)
        {
          call_status[0] = -89;
          output = null;
        }

        if (fthandle.server_handle.m_socket == null)
        {
          call_status[0] = -88;
          output = null;
        }

        if (call_status[0] == 0) 
        {
          if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == 1)
          {
            output = fthandle.server_handle.m_socket.trpc_call("EFIM_enableRealFTDriveNames", 
                input, call_status, trpc_version, 1, 28, 
                fthandle.server_handle.timeout, 0, fish_counter, "match", nbticket);
          }
          else
          {
            output = fthandle.server_handle.m_socket.trpc_call("EFIM_enableRealFTDriveNames", 
                input, call_status, trpc_version, 1, 28, 
                fthandle.server_handle.timeout, 0, fish_counter, client_MD5, nbticket);
          }
        }   

        int output_length = 0;
        if (output != null)
        {
          output_length = output.length;
        }
        else if (call_status[0] >= 0)
        {
          call_status[0] = -1030;
        }

        // Same status-to-return-code mapping as ignoreBuffer.
        if (call_status[0] < 0)
        {
          output_length = call_status[0];

          if (output_length == -2)
          {
            return_value = -2;
          }
          else if (output_length == -4)
          {
            return_value = -99;
          }
          else if (output_length == -90)
          {
            return_value = -102;
          }
          else if (output_length == -1027)
          {
            return_value = -103;
          }
          else if (output_length == -1030)
          {
            return_value = -10;
          }          
          else if (output_length == -1035)
          {
            return_value = -60;
          }          
          else if (output_length == -89)
          {
            return_value = -41; 
          }
          else if (output_length == -88)
          {
            return_value = -12;
          }
          else if (output_length == -87)
          {
            return_value = -24;
          }
          else
          {
            return_value = -100;
          }
        }

        int output_index = 0;

        // The reply must be exactly one 4-byte int32, otherwise -3.
        if (output_length >= 0)
        {
          return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encOption);
          output_index += 4;

          if (output_index != output_length)
          {
            System.err.println("EFIM_enableRealFTDriveNames: ERROR: output_index " + output_index + " != output_length " + output_length);
            return_value = -3;
          }
        }
      } 

      return return_value; 
    }
    private int trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint = -1;

    /**
     * Worker thread for one enableRealFTDriveNames call. It reports the result to its ticket, if
     * any, and then releases its references.
     */
    public static class trpc_nonblocking_EFIM_enableRealFTDriveNames extends Thread 
    {

      HarmonySessionHandle fthandle;

      boolean enable; 
      HarmonyNBTicket nbticket; 
      int trpc_use_backwards;
      private final HarmonyEFIM outer;

      public trpc_nonblocking_EFIM_enableRealFTDriveNames(HarmonyEFIM efim, HarmonySessionHandle fth, boolean enable, HarmonyNBTicket tk, int use_b)
      {

        super("trpc_nonblocking_EFIM_enableRealFTDriveNames_thread");
        outer = efim;
        fthandle = fth;
        this.enable = enable;
        nbticket = tk;
        trpc_use_backwards = use_b;
      }

      public void free()
      {

        fthandle = null;
        nbticket = null;
      }

      public void run()
      {
        int return_value = 0;

        if (trpc_use_backwards == 0)
        {
          return_value = outer.trpc_blocking_EFIM_enableRealFTDriveNames(fthandle, enable, nbticket);
        }
        else
        {
          BridgeEFIM bridge = new BridgeEFIM();
          return_value = bridge.enableRealFTDriveNames(fthandle, enable, nbticket);
        }

        if (nbticket != null)
        {
          nbticket.finished(return_value);
        }
        free();
      }
    }

    /**
     * fthandle must be non-null. Its server_handle must also be non-null when a ticket is passed,
     * because the work is queued on it.
     */
    public int enableRealFTDriveNames(HarmonySessionHandle fthandle, boolean enable, HarmonyNBTicket nbticket)
    {
      int use_assert = 0;
      int return_value = 0;
      int trpc_use_backwards = 0;
      int host_return;
      int trpc_precall_error = 0;

      if ((fthandle.server_handle != null) && (fthandle.server_handle.backwards == true))
      {
        trpc_use_backwards = 1;
      }
      if (trpc_precall_error == 0)
      {
        if (nbticket == null)
        {
          if (trpc_use_backwards != 0)
          {
            BridgeEFIM bridge = new BridgeEFIM();
            return_value = bridge.enableRealFTDriveNames(fthandle, enable, nbticket);
          }
          else
          {
            HarmonyNBTicket nbticket1 = new HarmonyNBTicket();
            trpc_nonblocking_EFIM_enableRealFTDriveNames enableRealFTDriveNames_test = new trpc_nonblocking_EFIM_enableRealFTDriveNames(this, fthandle, enable, nbticket1, trpc_use_backwards);
            enableRealFTDriveNames_test.start();
            nbticket1.block();
            nbticket1.cancel();
            double[] progress = new double[1];
            int[] call_status = new int[1];
            int[] try_number = new int[1];
            nbticket1.check_progress(progress, call_status, try_number);
            return_value = try_number[0];
          }
        }
        else
        {
          // Returns 0 immediately. The outcome arrives through nbticket.finished.
          return_value = 0;
          nbticket.server_handle = fthandle.server_handle;
          trpc_nonblocking_EFIM_enableRealFTDriveNames enableReal_func = new trpc_nonblocking_EFIM_enableRealFTDriveNames(this, fthandle, enable, nbticket, trpc_use_backwards);
          fthandle.server_handle.addFunction(enableReal_func);
        }
      }

      return return_value; 
    }

  /**
   * Sends a single 4-byte attribute handle and expects a single 4-byte int32 back.
   */
  public int trpc_blocking_EFIM_unhideATTRKeys(HarmonyServerHandle handle, int attrhandle, HarmonyNBTicket nbticket)
  {
    int return_value = 0;
    byte[] input = null;
    byte[] output = null;

    int trpc_null_marker = 16;

    int input_length = 0;
    int input_index;
    int param_is_null = 0;

    HarmonyServerHandle server_handle = handle;
    String server_MD5 = "613d73842b1775021255dee5958d83ba";
    String client_MD5 = "ffc1b86d0497a7e0b8a97276204fff20";
    
    // Same fingerprint caching rules as the other calls, with its own cache field.
    if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == -1)
    {
      trpc_blocking_EFIM_unhideATTRKeys_fingerprint = handle.trpc_client_fingerprint_lookup(server_MD5,client_MD5);
    }
    
    if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == 0)
    {
      return (-99);
    }
    
    if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == -2)
    {
      trpc_blocking_EFIM_unhideATTRKeys_fingerprint = -1;
    }

    if (handle == null)
    {
      return -12;
    }
    
    synchronized (server_handle.fish_state_mutex)
    {
      long fish_counter = EFRPCUtility.getFishCounter(server_handle);

      int trpc_version = handle.trpc_version;
      int trpc_encOption = handle.encrypt;
      boolean use_zero_terminator = handle.zero_terminator;

      input_length = 0;

      // attribute handle
      input_length += 4;  

      if (input_length > 0)
      {
        input = new byte[input_length];
      }

      input_index = 0;

      EFRPCUtility.int32ToBuffer(input, input_index, attrhandle, trpc_version, server_handle, trpc_encOption);
      input_index += 4;

      if (input_index != input_length)
      {
        System.err.println("EFIM_unhideATTRKeys: ERROR: input_index " + input_index + " != input_length " + input_length);
      }

      int [] call_status = new int[1];
      call_status[0] = 0;

      if (param_is_null != 0)
      {
        call_status[0] = -89;
        output = null;
      }

      if (handle.m_socket == null)
      {
        call_status[0] = -88;
        output = null;
      }

      if (call_status[0] == 0) 
      {
        if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == 1)
        {
          output = handle.m_socket.trpc_call("EFIM_unhideATTRKeys", 
              input, call_status, trpc_version, 1, 28, 
              handle.timeout, 0, fish_counter, "match", nbticket);
        }
        else
        {
          output = handle.m_socket.trpc_call("EFIM_unhideATTRKeys", 
              input, call_status, trpc_version, 1, 28, 
              handle.timeout, 0, fish_counter, client_MD5, nbticket);
        }
      }   

      int output_length = 0;
      if (output != null)
      {
        output_length = output.length;
      }
      else if (call_status[0] >= 0)
      {
        call_status[0] = -1030;
      }

      // Same status-to-return-code mapping as ignoreBuffer.
      if (call_status[0] < 0)
      {
        output_length = call_status[0];

        if (output_length == -2)
        {
          return_value = -2;
        }
        else if (output_length == -4)
        {
          return_value = -99;
        }
        else if (output_length == -90)
        {
          return_value = -102;
        }
        else if (output_length == -1027)
        {
          return_value = -103;
        }
        else if (output_length == -1030)
        {
          return_value = -10;
        }          
        else if (output_length == -1035)
        {
          return_value = -60;
        }          
        else if (output_length == -89)
        {
          return_value = -41; 
        }
        else if (output_length == -88)
        {
          return_value = -12;
        }
        else if (output_length == -87)
        {
          return_value = -24;
        }
        else
        {
          return_value = -100;
        }
      }

      int output_index = 0;

      // Any reply length other than 4 bytes gives -3.
      if (output_length >= 0)
      {
        return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encOption);
        output_index += 4;

        if (output_index != output_length)
        {
          System.err.println("EFIM_unhideATTRKeys: ERROR: output_index " + output_index + " != output_length " + output_length);
          return_value = -3;
        }
      }
    } 

  return return_value;
  }
  private int trpc_blocking_EFIM_unhideATTRKeys_fingerprint = -1;

  /**
   * Worker thread for one unhideATTRKeys call, either over trpc or through BridgeEFIM. The result
   * goes to the ticket when one was given.
   */
  public static class trpc_nonblocking_EFIM_unhideATTRKeys extends Thread 
  {

    HarmonyServerHandle server_handle;

    int attrhandle; 
    HarmonyNBTicket nbticket; 
    int trpc_use_backwards;
    private final HarmonyEFIM outer;

    public trpc_nonblocking_EFIM_unhideATTRKeys(HarmonyEFIM efim, HarmonyServerHandle sh, int attrhandle, HarmonyNBTicket tk, int use_b)
    {

      super("trpc_nonblocking_EFIM_unhideATTRKeys_thread");
      outer = efim;
      server_handle = sh;
      this.attrhandle = attrhandle;
      nbticket = tk;
      trpc_use_backwards = use_b;
    }

    /**
     * Releases the handle and ticket after the result has been reported.
     */
    public void free()
    {

      server_handle = null;
      nbticket = null;
    }

    public void run()
    {
      int return_value = 0;

      if (trpc_use_backwards == 0)
      {
        return_value = outer.trpc_blocking_EFIM_unhideATTRKeys(server_handle, attrhandle, nbticket);
      }
      else
      {
        BridgeEFIM bridge = new BridgeEFIM();
        return_value = bridge.unhideATTRKeys(server_handle, attrhandle, nbticket);
      }

      if (nbticket != null)
      {
        nbticket.finished(return_value);
      }
      free();
    }
  }
}
