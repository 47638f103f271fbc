package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM 
{

  // <editor-fold defaultstate="collapsed" desc="EFIM_dictSave blocking function">

  public int trpc_blocking_EFIM_dictSave(HarmonyServerHandle server_handle, 
      byte[] dictname, byte[] filename, HarmonyNBTicket nbticket) 
  {
    // Returns the int32 from the reply, or a negative code: -99 when the fingerprint is rejected,
    // -12 when there is no handle or no socket, -3 when the reply is not exactly four bytes, or
    // one of the mapped socket errors below.
    int trpc_return = -1;
    int trpc_output = 0;
    int output_index = 0;

    int input_index = 0;
    int input_length = 0;
    int inputsize_temp = 0;
    byte[] input_buffer = null;
    byte[] trpc_output2 = null;


    /* this is the fingerprint */
    String sig1, sig2;
    boolean pending_error = false;
    HarmonyServerHandle in_server_handle = server_handle;

    // check fingerprint
    sig1 = "78a5e7bea0fe3af7d8d13b294180dcf0";
    sig2 = "96e225608e32bfbf311fc87fa3f48b3d";

    // The lookup result is cached in a per-instance field, where -1 means not yet looked up. Only
    // the first call, or the call after a -2 result, asks the server handle.
    if (trpc_blocking_EFIM_dictSave_fingerprint == -1)
      trpc_blocking_EFIM_dictSave_fingerprint =         server_handle.trpc_client_fingerprint_lookup(sig1, sig2);
    // A lookup result of 0 fails the call with -99 before anything is sent. Because 0 stays
    // cached, every later call on this instance fails the same way.
    if (trpc_blocking_EFIM_dictSave_fingerprint == 0) {
      return -99;
    }
    // A -2 result is not kept. It is reset to -1 so the next call repeats the lookup, while this
    // call still goes on and sends the second signature below.
    if (trpc_blocking_EFIM_dictSave_fingerprint == -2)
      trpc_blocking_EFIM_dictSave_fingerprint = -1; 
    if (server_handle == null)
      return -12;

    // Used to ensure Fish counters used from multiple threads stay in sync
    synchronized (in_server_handle.fish_state_mutex)
    {
    long fish_counter = EFRPCUtility.getFishCounter(in_server_handle);

    // get client trpc version from server handle
    int trpc_version = server_handle.trpc_version;
    int trpcEncode = server_handle.encrypt;
    boolean trpc_zero_flag = server_handle.zero_terminator;

    input_length += 0;

    // Each argument costs one tag byte, plus its length and one terminator byte when it is
    // present. For dictname "abc" and filename "x.dat" that is 1+4 + 1+6 = 12 bytes; with both
    // null the buffer is two zero tags.
    input_length += 1;

    if (dictname != null) {
      input_length += 0 + (EFRPCUtility.bytestrlen(dictname) + 1);
      inputsize_temp = 0;
    }

    input_length += 1;

    if (filename != null) {
      input_length += 0 + (EFRPCUtility.bytestrlen(filename) + 1);
      inputsize_temp = 0;
    }

    input_length += 0;

    if (input_length > 0)
      input_buffer = new byte[input_length];

    // Arguments are packed in reverse parameter order, filename before dictname. The size sum
    // above does not depend on order, but changing this order changes the message layout.
    if (filename == null) 
    {
      input_buffer[input_index++] = (byte)0;
    } 
    else 
    {
      // Tag 16 marks a present string; a null argument is sent as a single 0 tag with no body.
      input_buffer[input_index++] = (byte)16;
      int i_input_length_temp = EFRPCUtility.bytestrlen(filename);

      System.arraycopy(filename, 0, input_buffer, input_index, i_input_length_temp);
      
      // encode the string and its terminator when the protocol version calls for it
      if ((trpc_version >= 10) && ((trpc_version >= 12) || (trpcEncode == 1)) ) 
      {
        input_buffer[input_index + i_input_length_temp] = (byte)0;
        for (int i_encode = input_index; i_encode < input_index + i_input_length_temp + 1; i_encode++)
          input_buffer[i_encode] = EFRPCUtility.encryptByte(input_buffer[i_encode], in_server_handle);
        input_index += i_input_length_temp + 1;
      } 
      else 
      {
        // On the plain path the terminator is appended unencoded after the copied bytes.
        input_index += i_input_length_temp;
        input_buffer[input_index++] = (byte)0;
      }
    }

    if (dictname == null) 
    {
      input_buffer[input_index++] = (byte)0;
    } 
    else 
    {
      input_buffer[input_index++] = (byte)16;
      int i_input_length_temp = EFRPCUtility.bytestrlen(dictname);

      System.arraycopy(dictname, 0, input_buffer, input_index, i_input_length_temp);
      
      // encode the string and its terminator when the protocol version calls for it
      if ((trpc_version >= 10) && ((trpc_version >= 12) || (trpcEncode == 1)) ) 
      {
        input_buffer[input_index + i_input_length_temp] = (byte)0;
        for (int i_encode = input_index; i_encode < input_index + i_input_length_temp + 1; i_encode++)
          input_buffer[i_encode] = EFRPCUtility.encryptByte(input_buffer[i_encode], in_server_handle);
        input_index += i_input_length_temp + 1;
      } 
      else 
      {
        input_index += i_input_length_temp;
        input_buffer[input_index++] = (byte)0;
      }
    }

    // A mismatch is only logged; the call is still sent.
    if (input_index != input_length)
    {
      System.err.println("EFIM_dictSave: ERROR: input_index " + input_index + " != input_length " + input_length);
    }

    int[] io_error_trpc = new int[1];
    trpc_output2 = null;

    io_error_trpc[0] = 0;
    // check if pending error
    if (pending_error) 
    {
      io_error_trpc[0] = -89;
      trpc_output2 = null;
    }
    // A missing socket overrides any earlier error code and is later mapped to -12.
    if (server_handle.m_socket == null) 
    {
      io_error_trpc[0] = -88;
      trpc_output2 = null;
    }
    if ((io_error_trpc[0] == 0)) 
    {
      // Only a cached 1 sends "match"; any other cached value sends the second signature string
      // instead.
      if (trpc_blocking_EFIM_dictSave_fingerprint == 1)
        trpc_output2 = server_handle.m_socket.trpc_call(
        "EFIM_dictSave",
        input_buffer,
        io_error_trpc,
        trpc_version,
        1,
        28,
        server_handle.timeout,
        0,  // no callback
        fish_counter,
        "match",
        nbticket);
      else
        trpc_output2 = server_handle.m_socket.trpc_call(
        "EFIM_dictSave",
        input_buffer,
        io_error_trpc,
        trpc_version,
        1,
        28,
        server_handle.timeout,
        0,  // no callback
        fish_counter,
        "96e225608e32bfbf311fc87fa3f48b3d",
        nbticket);
    }
    // A null reply with no error set is turned into -1030, which maps to -10. When an error is
    // already set, it is kept.
    if (trpc_output2 != null)
      trpc_output = trpc_output2.length;
    else
      if (io_error_trpc[0] >= 0) 
      {
        // no output although no error was reported: treat it as an error
        io_error_trpc[0] = -1030;
      }


    // map the socket error to the return code
    if (io_error_trpc[0] < 0)
    {
      // Storing the negative code in trpc_output keeps the reply parsing below from running.
      trpc_output = io_error_trpc[0];
      int error_code = trpc_output;
      // Codes not listed here map to -100.
      if (error_code == -2)
        trpc_return = -2;
      else if (error_code == -4)
        trpc_return = -99;
      else if (error_code == -90)
        trpc_return = -102;
      else if (error_code == -1027)
        trpc_return = -103;
      else if (error_code == -1030)
        trpc_return = -10;
      else if (error_code == -1035)
        trpc_return = -60;
      else if (error_code == -89)
        trpc_return = -41;
      else if (error_code == -88)
        trpc_return = -12;
      else if (error_code == -87)
        trpc_return = -24;
      else
        trpc_return = -100;
    }
    // read the return value from the output
    if (trpc_output >= 0)  // output is filled in
    {
      output_index = 0;

      // The reply carries a single int32 result, decoded with the same version and encode settings
      // used for the request.
      trpc_return = EFRPCUtility.bufferToint32(trpc_output2, output_index, trpc_version, in_server_handle, trpcEncode);

      output_index += 4;

      // Any reply length other than four bytes replaces the decoded result with -3.
      if (output_index != trpc_output)
      {
        System.err.println("EFIM_dictSave: ERROR: output_index " + output_index + " != output_length " + trpc_output);
        trpc_return = -3;
      }
    }
    }

    return trpc_return;
  }

  /**
   * Per-instance cache of the fingerprint lookup; -1 means look it up on the next call.
   */
  private int trpc_blocking_EFIM_dictSave_fingerprint = -1;


  // </editor-fold> 

  // <editor-fold defaultstate="collapsed" desc="EFIM_dictSave thread function">

  public static class trpc_nonblocking_EFIM_dictSave extends Thread 
  {
    /**
     * Worker that runs one dictSave on its own thread and reports the result through the ticket.
     */
    HarmonyServerHandle server_handle; byte[] dictname;
    int dictname_is_null; byte[] filename;
    int filename_is_null; 
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM outer;

    public trpc_nonblocking_EFIM_dictSave(HarmonyEFIM t_outer, HarmonyServerHandle an_isvr_handle, byte[] an_idictname, byte[] an_ifilename, HarmonyNBTicket a_nbticket, int a_trpc_use_backwards) 
    {
      super ("trpc_nonblocking_EFIM_dictSave_thread");
      outer = t_outer;
      dictname_is_null = 0;
      filename_is_null = 0;
      server_handle = an_isvr_handle;
      dictname = an_idictname;
      filename = an_ifilename;
      nbticket = a_nbticket;
      trpc_use_backwards = a_trpc_use_backwards;
    }

    public void free() 
    {
      server_handle = null;
      dictname = null;
      filename = null;
      nbticket = null;
    }

    public void run() 
    {
      int trpc_return_from_EFIM_dictSave = -1;
      int trpc_return = -1;

      // 0 takes the direct protocol path; any other value goes through BridgeEFIM.
      if (trpc_use_backwards == 0) 
      {
        trpc_return_from_EFIM_dictSave = outer.trpc_blocking_EFIM_dictSave(server_handle, dictname, filename, nbticket);
        trpc_return = trpc_return_from_EFIM_dictSave;
      }
      else 
      {
        BridgeEFIM ib = new BridgeEFIM();
        trpc_return_from_EFIM_dictSave = ib.dictSave(server_handle, dictname, filename, nbticket);
        trpc_return = trpc_return_from_EFIM_dictSave;
      }

      // report the result on the ticket
      if (nbticket != null) 
      {
        // The ticket gets the result whichever path ran; with no ticket the result is dropped.
        nbticket.finished(trpc_return);
      }
      // References are dropped after the result is reported, so the finished thread object holds
      // no buffers or handle.
      free();

    } //run()
  } // class trpc_nonblocking_EFIM_dictSave


  // </editor-fold> 


  // <editor-fold defaultstate="collapsed" desc="EFIM_dictSave nonblocking function">

  public int dictSave(HarmonyServerHandle server_handle, byte[] dictname, byte[] filename, HarmonyNBTicket nbticket) 
  {
    // There are three paths. With no ticket on a non-backwards server, the call runs on a worker
    // thread and this method waits for it. With no ticket on a backwards server, the bridge is
    // called directly on this thread. With a supplied ticket, the worker is queued on the server
    // handle and 0 is returned at once, with the result arriving on the ticket.
    int trpc_return = 0;
    boolean trpc_use_backwards = false;
    boolean trpc_use_blocking = false;

    // backwards servers are served through the bridge library
    if ((server_handle != null) && (server_handle.backwards == true))
      trpc_use_backwards = true;

    if (trpc_use_blocking == false) {
      HarmonyNBTicket nbticket_blocking;
      // nonblocking
      if (nbticket == null) {
        // use a nonblocking ticket in this case

        if (trpc_use_backwards == false) 
        {
          // real server
          // thread
          nbticket_blocking = new HarmonyNBTicket();
          // The flag is always 0 here, since this branch only runs for non-backwards servers.
          trpc_nonblocking_EFIM_dictSave thread_nonblocking_EFIM_dictSave = new trpc_nonblocking_EFIM_dictSave(this, server_handle, dictname, filename, nbticket_blocking, (trpc_use_backwards) ? 1 : 0);
          thread_nonblocking_EFIM_dictSave.start();

          // wait for ticket to finish
          nbticket_blocking.block();
          nbticket_blocking.cancel();

          thread_nonblocking_EFIM_dictSave = null;
          double[] a_work_completed_val = new double[1];
          int[] a_stage_val = new int[1];
          int[] a_op_error_val = new int[1];
          // The worker's result comes back as the op_error value that finished() recorded on the
          // private ticket.
          nbticket_blocking.check_progress(a_work_completed_val, a_stage_val, a_op_error_val);
          nbticket_blocking = null;
          trpc_return = a_op_error_val[0];

        } 
        else 
        {
          // backwards server
          
          BridgeEFIM ib = new BridgeEFIM();
          // The caller's null ticket is passed through, so the bridge call runs on this thread.
          trpc_return = ib.dictSave(server_handle, dictname, filename, nbticket);

        }
      } 
      else 
      {
        // nonblocking ticket has been supplied: add the function to the sockets list
        trpc_return = 0;

        nbticket.server_handle = server_handle;  // must be set before adding the function
        // addFunction is reached through the ticket's handle, which is why that handle is set on
        // the line above.
        nbticket.server_handle.addFunction(new trpc_nonblocking_EFIM_dictSave(this, server_handle, dictname, filename, nbticket, (trpc_use_backwards) ? 1 : 0));
      }
    } 
    return trpc_return;
  } // dictSave()
  // </editor-fold> 

  // <editor-fold defaultstate="collapsed" desc="EFIM_dictWrite blocking function">

  public int trpc_blocking_EFIM_dictWrite(HarmonyServerHandle server_handle, 
      byte[] dictname, byte[] key, byte[] value, HarmonyNBTicket nbticket) 
  {
    // Same request and reply handling as the dictSave call, with three string arguments.
    int trpc_return = -1;
    int trpc_output = 0;
    int output_index = 0;

    int input_index = 0;
    int input_length = 0;
    int inputsize_temp = 0;
    byte[] input_buffer = null;
    byte[] trpc_output2 = null;


    /* this is the fingerprint */
    String sig1, sig2;
    boolean pending_error = false;
    HarmonyServerHandle in_server_handle = server_handle;

    // check fingerprint
    sig1 = "df7ff043035e3473e2d5b49f06517fa9";
    sig2 = "0393a7fc59c5f11aa4db486d334e8b50";

    // Same fingerprint cache rules as for dictSave: 0 fails with -99, and -2 forces a new lookup
    // on the next call.
    if (trpc_blocking_EFIM_dictWrite_fingerprint == -1)
      trpc_blocking_EFIM_dictWrite_fingerprint =         server_handle.trpc_client_fingerprint_lookup(sig1, sig2);
    if (trpc_blocking_EFIM_dictWrite_fingerprint == 0) {
      return -99;
    }
    if (trpc_blocking_EFIM_dictWrite_fingerprint == -2)
      trpc_blocking_EFIM_dictWrite_fingerprint = -1; 
    if (server_handle == null)
      return -12;

    // Used to ensure Fish counters used from multiple threads stay in sync
    synchronized (in_server_handle.fish_state_mutex)
    {
    long fish_counter = EFRPCUtility.getFishCounter(in_server_handle);

    // get client trpc version from server handle
    int trpc_version = server_handle.trpc_version;
    int trpcEncode = server_handle.encrypt;
    boolean trpc_zero_flag = server_handle.zero_terminator;

    input_length += 0;

    // For dictname "d", key "k1" and value "v" this is 1+2 + 1+3 + 1+2 = 10 bytes; all three null
    // gives three zero tags.
    input_length += 1;

    if (dictname != null) {
      input_length += 0 + (EFRPCUtility.bytestrlen(dictname) + 1);
      inputsize_temp = 0;
    }

    input_length += 1;

    if (key != null) {
      input_length += 0 + (EFRPCUtility.bytestrlen(key) + 1);
      inputsize_temp = 0;
    }

    input_length += 1;

    if (value != null) {
      input_length += 0 + (EFRPCUtility.bytestrlen(value) + 1);
      inputsize_temp = 0;
    }

    input_length += 0;

    if (input_length > 0)
      input_buffer = new byte[input_length];

    // Packed in reverse parameter order: value, then key, then dictname.
    if (value == null) 
    {
      input_buffer[input_index++] = (byte)0;
    } 
    else 
    {
      input_buffer[input_index++] = (byte)16;
      int i_input_length_temp = EFRPCUtility.bytestrlen(value);

      System.arraycopy(value, 0, input_buffer, input_index, i_input_length_temp);
      
      // encode the string and its terminator when the protocol version calls for it
      if ((trpc_version >= 10) && ((trpc_version >= 12) || (trpcEncode == 1)) ) 
      {
        input_buffer[input_index + i_input_length_temp] = (byte)0;
        for (int i_encode = input_index; i_encode < input_index + i_input_length_temp + 1; i_encode++)
          input_buffer[i_encode] = EFRPCUtility.encryptByte(input_buffer[i_encode], in_server_handle);
        input_index += i_input_length_temp + 1;
      } 
      else 
      {
        input_index += i_input_length_temp;
        input_buffer[input_index++] = (byte)0;
      }
    }

    if (key == null) 
    {
      input_buffer[input_index++] = (byte)0;
    } 
    else 
    {
      input_buffer[input_index++] = (byte)16;
      int i_input_length_temp = EFRPCUtility.bytestrlen(key);

      System.arraycopy(key, 0, input_buffer, input_index, i_input_length_temp);
      
      // encode the string and its terminator when the protocol version calls for it
      if ((trpc_version >= 10) && ((trpc_version >= 12) || (trpcEncode == 1)) ) 
      {
        input_buffer[input_index + i_input_length_temp] = (byte)0;
        for (int i_encode = input_index; i_encode < input_index + i_input_length_temp + 1; i_encode++)
          input_buffer[i_encode] = EFRPCUtility.encryptByte(input_buffer[i_encode], in_server_handle);
        input_index += i_input_length_temp + 1;
      } 
      else 
      {
        input_index += i_input_length_temp;
        input_buffer[input_index++] = (byte)0;
      }
    }

    if (dictname == null) 
    {
      input_buffer[input_index++] = (byte)0;
    } 
    else 
    {
      input_buffer[input_index++] = (byte)16;
      int i_input_length_temp = EFRPCUtility.bytestrlen(dictname);

      System.arraycopy(dictname, 0, input_buffer, input_index, i_input_length_temp);
      
      // encode the string and its terminator when the protocol version calls for it
      if ((trpc_version >= 10) && ((trpc_version >= 12) || (trpcEncode == 1)) ) 
      {
        input_buffer[input_index + i_input_length_temp] = (byte)0;
        for (int i_encode = input_index; i_encode < input_index + i_input_length_temp + 1; i_encode++)
          input_buffer[i_encode] = EFRPCUtility.encryptByte(input_buffer[i_encode], in_server_handle);
        input_index += i_input_length_temp + 1;
      } 
      else 
      {
        input_index += i_input_length_temp;
        input_buffer[input_index++] = (byte)0;
      }
    }

    if (input_index != input_length)
    {
      System.err.println("EFIM_dictWrite: ERROR: input_index " + input_index + " != input_length " + input_length);
    }

    int[] io_error_trpc = new int[1];
    trpc_output2 = null;

    io_error_trpc[0] = 0;
    // check if pending error
    if (pending_error) 
    {
      io_error_trpc[0] = -89;
      trpc_output2 = null;
    }
    if (server_handle.m_socket == null) 
    {
      io_error_trpc[0] = -88;
      trpc_output2 = null;
    }
    if ((io_error_trpc[0] == 0)) 
    {
      // Only a cached 1 sends "match"; any other cached value sends the second signature string.
      if (trpc_blocking_EFIM_dictWrite_fingerprint == 1)
        trpc_output2 = server_handle.m_socket.trpc_call(
        "EFIM_dictWrite",
        input_buffer,
        io_error_trpc,
        trpc_version,
        1,
        28,
        server_handle.timeout,
        0,  // no callback
        fish_counter,
        "match",
        nbticket);
      else
        trpc_output2 = server_handle.m_socket.trpc_call(
        "EFIM_dictWrite",
        input_buffer,
        io_error_trpc,
        trpc_version,
        1,
        28,
        server_handle.timeout,
        0,  // no callback
        fish_counter,
        "0393a7fc59c5f11aa4db486d334e8b50",
        nbticket);
    }
    if (trpc_output2 != null)
      trpc_output = trpc_output2.length;
    else
      if (io_error_trpc[0] >= 0) 
      {
        // no output although no error was reported: treat it as an error
        io_error_trpc[0] = -1030;
      }


    // map the socket error to the return code
    if (io_error_trpc[0] < 0)
    {
      trpc_output = io_error_trpc[0];
      int error_code = trpc_output;
      if (error_code == -2)
        trpc_return = -2;
      else if (error_code == -4)
        trpc_return = -99;
      else if (error_code == -90)
        trpc_return = -102;
      else if (error_code == -1027)
        trpc_return = -103;
      else if (error_code == -1030)
        trpc_return = -10;
      else if (error_code == -1035)
        trpc_return = -60;
      else if (error_code == -89)
        trpc_return = -41;
      else if (error_code == -88)
        trpc_return = -12;
      else if (error_code == -87)
        trpc_return = -24;
      else
        trpc_return = -100;
    }
    // read the return value from the output
    if (trpc_output >= 0)  // output is filled in
    {
      output_index = 0;

      trpc_return = EFRPCUtility.bufferToint32(trpc_output2, output_index, trpc_version, in_server_handle, trpcEncode);

      output_index += 4;

      // Any reply length other than four bytes gives -3.
      if (output_index != trpc_output)
      {
        System.err.println("EFIM_dictWrite: ERROR: output_index " + output_index + " != output_length " + trpc_output);
        trpc_return = -3;
      }
    }
    }

    return trpc_return;
  }

  /**
   * Per-instance cache, kept apart from the dictSave one.
   */
  private int trpc_blocking_EFIM_dictWrite_fingerprint = -1;


  // </editor-fold> 

  // <editor-fold defaultstate="collapsed" desc="EFIM_dictWrite thread function">

  public static class trpc_nonblocking_EFIM_dictWrite extends Thread 
  {
    /**
     * Worker for one dictWrite, with the same flow as the dictSave worker.
     */
    HarmonyServerHandle server_handle; byte[] dictname;
    int dictname_is_null; byte[] key;
    int key_is_null; byte[] value;
    int value_is_null; 
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM outer;

    public trpc_nonblocking_EFIM_dictWrite(HarmonyEFIM t_outer, HarmonyServerHandle an_isvr_handle, byte[] an_idictname, byte[] an_ikey, byte[] an_ivalue, HarmonyNBTicket a_nbticket, int a_trpc_use_backwards) 
    {
      super ("trpc_nonblocking_EFIM_dictWrite_thread");
      outer = t_outer;
      dictname_is_null = 0;
      key_is_null = 0;
      value_is_null = 0;
      server_handle = an_isvr_handle;
      dictname = an_idictname;
      key = an_ikey;
      value = an_ivalue;
      nbticket = a_nbticket;
      trpc_use_backwards = a_trpc_use_backwards;
    }

    public void free() 
    {
      server_handle = null;
      dictname = null;
      key = null;
      value = null;
      nbticket = null;
    }

    public void run() 
    {
      int trpc_return_from_EFIM_dictWrite = -1;
      int trpc_return = -1;

      if (trpc_use_backwards == 0) 
      {
        trpc_return_from_EFIM_dictWrite = outer.trpc_blocking_EFIM_dictWrite(server_handle, dictname, key, value, nbticket);
        trpc_return = trpc_return_from_EFIM_dictWrite;
      }
      else 
      {
        BridgeEFIM ib = new BridgeEFIM();
        trpc_return_from_EFIM_dictWrite = ib.dictWrite(server_handle, dictname, key, value, nbticket);
        trpc_return = trpc_return_from_EFIM_dictWrite;
      }

      // report the result on the ticket
      if (nbticket != null) 
      {
        nbticket.finished(trpc_return);
      }
      free();

    } //run()
  } // class trpc_nonblocking_EFIM_dictWrite


  // </editor-fold> 


  // <editor-fold defaultstate="collapsed" desc="EFIM_dictWrite nonblocking function">

  public int dictWrite(HarmonyServerHandle server_handle, byte[] dictname, byte[] key, byte[] value, HarmonyNBTicket nbticket) 
  {
    // Same three paths as dictSave.
    int trpc_return = 0;
    boolean trpc_use_backwards = false;
    boolean trpc_use_blocking = false;

    // backwards servers are served through the bridge library
    if ((server_handle != null) && (server_handle.backwards == true))
      trpc_use_backwards = true;

    if (trpc_use_blocking == false) {
      HarmonyNBTicket nbticket_blocking;
      // nonblocking
      if (nbticket == null) {
        // use a nonblocking ticket in this case

        if (trpc_use_backwards == false) 
        {
          // real server
          // thread
          nbticket_blocking = new HarmonyNBTicket();
          // The flag is always 0 here, since this branch only runs for non-backwards servers.
          trpc_nonblocking_EFIM_dictWrite thread_nonblocking_EFIM_dictWrite = new trpc_nonblocking_EFIM_dictWrite(this, server_handle, dictname, key, value, nbticket_blocking, (trpc_use_backwards) ? 1 : 0);
          thread_nonblocking_EFIM_dictWrite.start();

          // wait for ticket to finish
          nbticket_blocking.block();
          nbticket_blocking.cancel();

          thread_nonblocking_EFIM_dictWrite = null;
          double[] a_work_completed_val = new double[1];
          int[] a_stage_val = new int[1];
          int[] a_op_error_val = new int[1];
          nbticket_blocking.check_progress(a_work_completed_val, a_stage_val, a_op_error_val);
          nbticket_blocking = null;
          trpc_return = a_op_error_val[0];

        } 
        else 
        {
          // backwards server
          
          BridgeEFIM ib = new BridgeEFIM();
          trpc_return = ib.dictWrite(server_handle, dictname, key, value, nbticket);

        }
      } 
      else 
      {
        // nonblocking ticket has been supplied: add the function to the sockets list
        trpc_return = 0;

        nbticket.server_handle = server_handle;  // must be set before adding the function
        nbticket.server_handle.addFunction(new trpc_nonblocking_EFIM_dictWrite(this, server_handle, dictname, key, value, nbticket, (trpc_use_backwards) ? 1 : 0));
      }
    } 
    return trpc_return;
  } // dictWrite()
  // </editor-fold> 
} // class HarmonyEFIM
