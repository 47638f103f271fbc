package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM
{
  /**
   * The lookup is cached per instance, at most once per pass. -1 means not looked up yet. 0 makes
   * every call return -99. -2 is reset so the next call looks up again. 1 sends "match" instead of
   * the checksum.
   */
  private int trpc_blocking_EFIM_ai64_io_fingerprint = -1;
  private int trpc_blocking_EFIM_sizestruct_io_fingerprint = -1;
  private int trpc_blocking_EFIM_sizestruct_om_fingerprint = -1;
  public int trpc_blocking_EFIM_ai64_io(HarmonyServerHandle handle,
                  int[] values,
                  long count,
                  HarmonyNBTicket nbticket)
  {
    int result;
    result = 0;
    byte[] request_buf = null;
    byte[] response_buf = null;
    int canceled = 0;
    if (trpc_blocking_EFIM_ai64_io_fingerprint == -1 && handle != null)
    {
      trpc_blocking_EFIM_ai64_io_fingerprint =
        handle.trpc_client_fingerprint_lookup
          ( "54c6b4a2e4530171ad0d9adbb7ffc222", "76a8e05bf0c107b039adb4387d813b76" );
    }
    // A cached 0 returns -99 before the handle or socket is touched, so this method never reaches
    // the server again on this instance.
    if (trpc_blocking_EFIM_ai64_io_fingerprint == 0) { return -99; }
    // This call still goes ahead, sending the full checksum. Only the next call repeats the
    // lookup.
    if (trpc_blocking_EFIM_ai64_io_fingerprint == -2)
    {
      trpc_blocking_EFIM_ai64_io_fingerprint = -1;
    }
    // A null handle skips the lookup and returns -12, the same code that a missing socket (-88)
    // maps to below.
    if (handle == null)
    {
      if (true) { return -12; }
    }
    // Encoding, the call and decoding all run under fish_state_mutex. The fish counter read here
    // and the request sent with it then stay paired, and calls on one handle run one at a time.
    synchronized (handle.fish_state_mutex)
    {
      long fish_counter = EFRPCUtility.getFishCounter (handle);
      int client_version = handle.trpc_version;
      int encrypt = handle.encrypt;
      boolean zero_term = handle.zero_terminator;
      int input_length = 0; int input_index = 0;
      input_length += 1; // null flag of the array argument
      // Example: values non-null with count 3 gives 1 + 3*4 + 8 = 21 bytes. count is cast to int,
      // and values must hold at least that many elements or the loop below throws.
      if ( values != null ) { input_length += ((int) (1*(count)))*4; }
      input_length += 8; // int64 element count
      if (input_length > 0)
      {
        request_buf = new byte[input_length];
      }
      // The wire order is the int64 count first, then the flag, then the elements. A null array
      // still sends its count.
      EFRPCUtility.int64ToBuffer( request_buf, input_index, count, client_version,handle, encrypt ); input_index += 8;
      // The flag byte is 0 for a null argument and 16 for a present one.
      if ( values == null ) { request_buf[ input_index++ ] = 0; }
      else { request_buf[input_index++] = 16;
            for ( int element = 0; element < (int) (count); element += 1 )
            {
              EFRPCUtility.int32ToBuffer( request_buf, input_index, values[element], client_version,handle, encrypt ); input_index += 4;
            }
        }
      // A length mismatch is only logged. The request is still sent as built.
      if ( input_index != input_length )
      {
        System.err.println( "EFIM_ai64_io: ERROR: input_index " +
                input_index + " != input_length " + input_length );
      }
      int[] status = new int[1];
      status[0] = 0;
      if (canceled != 0)
      {
        status[0] = -89;
        response_buf = null;
      }
      // With no socket the call is skipped and the result becomes -12 through the mapping below.
      if ((handle.m_socket == null))
      {
        status[0] = -88;
        response_buf = null;
      }

      String fingerprint_cs = "76a8e05bf0c107b039adb4387d813b76";
      int info = 0;
      if ( status[0] == 0 )
      {
        String output_fingerprint_cs = new String();
        if ( trpc_blocking_EFIM_ai64_io_fingerprint == 1 )
        {
          output_fingerprint_cs = "match";
        }
        else
        {
          output_fingerprint_cs = fingerprint_cs;
        }
        // trpc_call writes its transport status into status[0]. A negative value there is handled
        // below, whatever buffer comes back.
        response_buf = handle.m_socket.trpc_call("EFIM_ai64_io", request_buf,
                status,
                client_version,
                1, 28, handle.timeout,
                info,
                fish_counter, output_fingerprint_cs, nbticket);

      }
      int output_length = 0;
      int output_index = 0;
      // A null response with a non-negative status is forced to -1030, so the caller gets -10
      // rather than a decode attempt.
      if (response_buf == null)
      {
        if (status[0] >= 0)
        {
          status[0] = -1030;
        }
      }
      else
      {
        output_length = response_buf.length;
      }

      // output_length takes the negative status, so the decode block below is skipped and result
      // keeps the mapped code.
      if (status[0] < 0)
      {
        // map transport errors to the interface's error codes
        output_length = status[0];
        if (output_length == -2)
        {
          result = -2;
        }
        else if (output_length == -4)
        {
          result = -99;
        }
        else if (output_length == -90)
        {
          result = -102;
        }
        else if (output_length == -1027)
        {
          result = -103;
        }
        else if (output_length == -1030)
        {
          result = -10;
        }
        else if (output_length == -1035)
        {
          result = -60;
        }
        else if (output_length == -89)
        {
          result = -41;
        }
        else if (output_length == -88)
        {
          result = -12;
        }
        else if (output_length == -87)
        {
          result = -24;
        }
        else
        {
          // Any transport status not listed above becomes -100.
          result = -100;
        }

      }

      // The response starts with the server's int32 return value. Any bytes left over or missing
      // after decoding replace that value with -3.
      if (output_length >= 0)
      {
        int return_value;
        return_value = EFRPCUtility.bufferToint32(response_buf, output_index, client_version, handle, encrypt);output_index += 4;
        result = return_value;
        if (output_index != output_length)
        {
          System.err.println( "EFIM_ai64_io: ERROR: output_index " +
                   output_index + " != output_length " + output_length );
          result = -3;
        }
      }
    }; // END bracket for state_mutex
    return( result );
  }
  // Inner class for trpc_nonblocking_EFIM_ai64_io
  public static class trpc_nonblocking_EFIM_ai64_io extends Thread {
    HarmonyServerHandle server_handle;
    int[] foo; int foo_is_null;
    long num;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM harmonyEFIM;
      public trpc_nonblocking_EFIM_ai64_io (HarmonyEFIM harmonyEFIM, HarmonyServerHandle server_handle,
                        int[] foo,
                        long num,
                        HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
        super("trpc_nonblocking_EFIM_ai64_io_thread");
        this.harmonyEFIM = harmonyEFIM;
        foo_is_null = 0;
        this.server_handle = server_handle;
        this.foo = foo;
        this.num = num;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free()
      {
        this.server_handle = null;
        this.nbticket = null;
      }

      public void run() {
      int localresult;
      // Backwards handles go through BridgeEFIM instead of the trpc stub.
      if (this.trpc_use_backwards == 0)
      {
      localresult = harmonyEFIM.trpc_blocking_EFIM_ai64_io(
        this.server_handle, this.foo, this.num, this.nbticket);
      }
      else
      {
        BridgeEFIM b = new BridgeEFIM( );
        localresult = b.ai64_io(this.server_handle, this.foo, this.num, this.nbticket);
      }
      if (this.nbticket != null)
      {
        this.nbticket.finished(localresult);
      }
      this.free();
      }
    }

  // Outer class call for ai64_io
  public int ai64_io(
   HarmonyServerHandle server_handle,
   int[] values,
   long count,
   HarmonyNBTicket nbticket )
  {
   int result = 0;
   int use_backwards = 0;
   if ( server_handle != null )
   {
      // A null handle leaves use_backwards at 0, so the blocking path runs and returns -12.
      if ( server_handle.backwards ) use_backwards = 1;
   }
   boolean trpc_special_case = false;
   if ( trpc_special_case ) {;}
   else if (nbticket == null)
   {
      if (use_backwards != 0)
      {
        BridgeEFIM b = new BridgeEFIM( );
        result = b.ai64_io(server_handle, values, count, nbticket);
      }
      else
      {
        HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_ai64_io(this,server_handle, values, count, temp_nbticket, use_backwards)).start();
        // block() waits for the worker's finished() call. The result is then taken from done_flag
        // as filled by check_progress.
        temp_nbticket.block();
        temp_nbticket.cancel();
        byte[] return_data = null;
        double[] to_work = new double[1];
        int[] from_work = new int[1];
        int[] done_flag = new int[1];
        temp_nbticket.check_progress( to_work, from_work, done_flag );
        return_data = null;
        result = done_flag[0];
      }
   }
   else
   {
      // This 0 only means queued. The call's own result is delivered to nbticket by the worker.
      result = 0;
      nbticket.server_handle = server_handle;
      server_handle.addFunction(new trpc_nonblocking_EFIM_ai64_io(this,server_handle, values, count, nbticket, use_backwards));
   }
   return(result);
}

  public int trpc_blocking_EFIM_sizestruct_io(HarmonyServerHandle handle,
                  com.brirolor.harmony_efi.SizeStruct size_struct,
                  HarmonyNBTicket nbticket)
  {
    int result;
    result = 0;
    byte[] request_buf = null;
    byte[] response_buf = null;
    int canceled = 0;
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == -1 && handle != null)
    {
      trpc_blocking_EFIM_sizestruct_io_fingerprint =
        handle.trpc_client_fingerprint_lookup
          ( "5e982d7921c79da9df71aec493233c16", "bf2dfeb1f38adacc0aae78ee1e600081" );
    }
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == 0) { return -99; }
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == -2)
    {
      trpc_blocking_EFIM_sizestruct_io_fingerprint = -1;
    }
    if (handle == null)
    {
      if (true) { return -12; }
    }
    synchronized (handle.fish_state_mutex)
    {
      long fish_counter = EFRPCUtility.getFishCounter (handle);
      int client_version = handle.trpc_version;
      int encrypt = handle.encrypt;
      boolean zero_term = handle.zero_terminator;
      int input_length = 0; int input_index = 0;
      // A present struct adds the size reported by the tally method for this client_version.
      input_length += 1; // null flag of the struct argument
      if ( size_struct != null ) { input_length += 0; input_length +=
              size_struct.trpc_CLIENT_tally_struct_SizeStruct_size( size_struct, client_version );
      }
      if (input_length > 0)
      {
        request_buf = new byte[input_length];
      }
      // The layout is the flag byte, then the encoded struct, with no count. input_index is taken
      // from the encoder's return value.
      if ( size_struct == null ) { request_buf[ input_index++ ] = 0; }
      else { request_buf[input_index++] = 16;
            // encode input size_struct structure
            input_index = size_struct.trpc_CLIENT_encode_struct_SizeStruct_as_input( size_struct,
                          client_version,
                          request_buf,
                          input_index, handle, encrypt ); }
      if ( input_index != input_length )
      {
        System.err.println( "EFIM_sizestruct_io: ERROR: input_index " +
                input_index + " != input_length " + input_length );
      }
      int[] status = new int[1];
      status[0] = 0;
      if (canceled != 0)
      {
        status[0] = -89;
        response_buf = null;
      }
      if ((handle.m_socket == null))
      {
        status[0] = -88;
        response_buf = null;
      }

      String fingerprint_cs = "bf2dfeb1f38adacc0aae78ee1e600081";
      int info = 0;
      if ( status[0] == 0 )
      {
        String output_fingerprint_cs = new String();
        if ( trpc_blocking_EFIM_sizestruct_io_fingerprint == 1 )
        {
          output_fingerprint_cs = "match";
        }
        else
        {
          output_fingerprint_cs = fingerprint_cs;
        }
        response_buf = handle.m_socket.trpc_call("EFIM_sizestruct_io", request_buf,
                status,
                client_version,
                1, 28, handle.timeout,
                info,
                fish_counter, output_fingerprint_cs, nbticket);

      }
      int output_length = 0;
      int output_index = 0;
      if (response_buf == null)
      {
        if (status[0] >= 0)
        {
          status[0] = -1030;
        }
      }
      else
      {
        output_length = response_buf.length;
      }

      if (status[0] < 0)
      {
        // map transport errors to the interface's error codes
        output_length = status[0];
        if (output_length == -2)
        {
          result = -2;
        }
        else if (output_length == -4)
        {
          result = -99;
        }
        else if (output_length == -90)
        {
          result = -102;
        }
        else if (output_length == -1027)
        {
          result = -103;
        }
        else if (output_length == -1030)
        {
          result = -10;
        }
        else if (output_length == -1035)
        {
          result = -60;
        }
        else if (output_length == -89)
        {
          result = -41;
        }
        else if (output_length == -88)
        {
          result = -12;
        }
        else if (output_length == -87)
        {
          result = -24;
        }
        else
        {
          result = -100;
        }

      }

      if (output_length >= 0)
      {
        int trpc_result;
        trpc_result = EFRPCUtility.bufferToint32(response_buf, output_index, client_version, handle, encrypt);output_index += 4;
        result = trpc_result;
        // After the return value comes a flag byte. A 0 decodes nothing and leaves the caller's
        // size_struct as it was.
        if ( response_buf[ output_index++ ] == 0 ) {
          Object no_struct = null;
        }
        else { // decode output size_struct structure
          // The decode writes into the caller's size_struct in place. It does not create a new
          // object.
          output_index = size_struct.trpc_CLIENT_decode_struct_SizeStruct_from_output( size_struct, zero_term,
                          client_version, response_buf, output_index, 0, 3, handle, encrypt );
        }
        if (output_index != output_length)
        {
          System.err.println( "EFIM_sizestruct_io: ERROR: output_index " +
                   output_index + " != output_length " + output_length );
          result = -3;
        }
      }
    }; // END bracket for state_mutex
    return( result );
  }
  // Inner class for trpc_nonblocking_EFIM_sizestruct_io
  public static class trpc_nonblocking_EFIM_sizestruct_io extends Thread {
    HarmonyServerHandle server_handle;
    com.brirolor.harmony_efi.SizeStruct foo; int foo_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM harmonyEFIM;
      public trpc_nonblocking_EFIM_sizestruct_io (HarmonyEFIM harmonyEFIM, HarmonyServerHandle server_handle,
                           com.brirolor.harmony_efi.SizeStruct foo,
                           HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
        super("trpc_nonblocking_EFIM_sizestruct_io_thread");
        this.harmonyEFIM = harmonyEFIM;
        foo_is_null = 0;
        this.server_handle = server_handle;
        this.foo = foo;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free()
      {
        this.server_handle = null;
        this.foo = null;
        this.nbticket = null;
      }

      public void run() {
      int localresult;
      if (this.trpc_use_backwards == 0)
      {
      localresult = harmonyEFIM.trpc_blocking_EFIM_sizestruct_io(
        this.server_handle, this.foo, this.nbticket);
      }
      else
      {
        BridgeEFIM b = new BridgeEFIM( );
        localresult = b.sizestruct_io(this.server_handle, this.foo, this.nbticket);
      }
      if (this.nbticket != null)
      {
        this.nbticket.finished(localresult);
      }
      this.free();
      }
    }

  // Outer class call for sizestruct_io
  public int sizestruct_io(
   HarmonyServerHandle server_handle,
   com.brirolor.harmony_efi.SizeStruct size_struct,
   HarmonyNBTicket nbticket )
  {
   int result = 0;
   int use_backwards = 0;
   if ( server_handle != null )
   {
      if ( server_handle.backwards ) use_backwards = 1;
   }
   boolean trpc_special_case = false;
   if ( trpc_special_case ) {;}
   else if (nbticket == null)
   {
      if (use_backwards != 0)
      {
        BridgeEFIM b = new BridgeEFIM( );
        result = b.sizestruct_io(server_handle, size_struct, nbticket);
      }
      else
      {
        HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_sizestruct_io(this,server_handle, size_struct, temp_nbticket, use_backwards)).start();
        temp_nbticket.block();
        temp_nbticket.cancel();
        byte[] return_data = null;
        double[] to_work = new double[1];
        int[] from_work = new int[1];
        int[] done_flag = new int[1];
        temp_nbticket.check_progress( to_work, from_work, done_flag );
        return_data = null;
        result = done_flag[0];
      }
   }
   else
   {
      result = 0;
      nbticket.server_handle = server_handle;
      server_handle.addFunction(new trpc_nonblocking_EFIM_sizestruct_io(this,server_handle, size_struct, nbticket, use_backwards));
   }
   return(result);
}

  public int trpc_blocking_EFIM_sizestruct_om(HarmonyServerHandle handle,
                  com.brirolor.harmony_efi.SizeStruct[] size_structs,
                  HarmonyNBTicket nbticket)
  {
    int result;
    result = 0;
    byte[] request_buf = null;
    byte[] response_buf = null;
    int canceled = 0;
    if (trpc_blocking_EFIM_sizestruct_om_fingerprint == -1 && handle != null)
    {
      trpc_blocking_EFIM_sizestruct_om_fingerprint =
        handle.trpc_client_fingerprint_lookup
          ( "219f617a3b898fa924b603c01396778c", "ca13de89f849e2304c7c839eaedad894" );
    }
    if (trpc_blocking_EFIM_sizestruct_om_fingerprint == 0) { return -99; }
    if (trpc_blocking_EFIM_sizestruct_om_fingerprint == -2)
    {
      trpc_blocking_EFIM_sizestruct_om_fingerprint = -1;
    }
    if (handle == null)
    {
      if (true) { return -12; }
    }
    synchronized (handle.fish_state_mutex)
    {
      long fish_counter = EFRPCUtility.getFishCounter (handle);
      int client_version = handle.trpc_version;
      int encrypt = handle.encrypt;
      boolean zero_term = handle.zero_terminator;
      int input_length = 0; int input_index = 0;
      // This argument is output only: the request holds just its presence flag and no struct data.
      input_length += 1; // null flag of the output struct argument
      if (input_length > 0)
      {
        request_buf = new byte[input_length];
      }
      // A null array sends flag 0, anything else sends 16. The array's contents are never sent.
      if ( size_structs == null ) { request_buf[ input_index++ ] = 0; }
      else { request_buf[input_index++] = 16;
          }
      if ( input_index != input_length )
      {
        System.err.println( "EFIM_sizestruct_om: ERROR: input_index " +
                input_index + " != input_length " + input_length );
      }
      int[] status = new int[1];
      status[0] = 0;
      if (canceled != 0)
      {
        status[0] = -89;
        response_buf = null;
      }
      if ((handle.m_socket == null))
      {
        status[0] = -88;
        response_buf = null;
      }

      String fingerprint_cs = "ca13de89f849e2304c7c839eaedad894";
      int info = 0;
      if ( status[0] == 0 )
      {
        String output_fingerprint_cs = new String();
        if ( trpc_blocking_EFIM_sizestruct_om_fingerprint == 1 )
        {
          output_fingerprint_cs = "match";
        }
        else
        {
          output_fingerprint_cs = fingerprint_cs;
        }
        response_buf = handle.m_socket.trpc_call("EFIM_sizestruct_om", request_buf,
                status,
                client_version,
                1, 28, handle.timeout,
                info,
                fish_counter, output_fingerprint_cs, nbticket);

      }
      int output_length = 0;
      int output_index = 0;
      if (response_buf == null)
      {
        if (status[0] >= 0)
        {
          status[0] = -1030;
        }
      }
      else
      {
        output_length = response_buf.length;
      }

      if (status[0] < 0)
      {
        // map transport errors to the interface's error codes
        output_length = status[0];
        if (output_length == -2)
        {
          result = -2;
        }
        else if (output_length == -4)
        {
          result = -99;
        }
        else if (output_length == -90)
        {
          result = -102;
        }
        else if (output_length == -1027)
        {
          result = -103;
        }
        else if (output_length == -1030)
        {
          result = -10;
        }
        else if (output_length == -1035)
        {
          result = -60;
        }
        else if (output_length == -89)
        {
          result = -41;
        }
        else if (output_length == -88)
        {
          result = -12;
        }
        else if (output_length == -87)
        {
          result = -24;
        }
        else
        {
          result = -100;
        }

      }

      if (output_length >= 0)
      {
        int trpc_result;
        trpc_result = EFRPCUtility.bufferToint32(response_buf, output_index, client_version, handle, encrypt);output_index += 4;
        result = trpc_result;
        // For a non-null array, slot 0 is always replaced: null when the response flag is 0,
        // otherwise a newly created SizeStruct filled from the response. Only slot 0 is used.
        if (size_structs != null) {
        if ( response_buf[ output_index++ ] == 0 ) {
        size_structs[0] = null;
        }
        else { // decode size_structs[0] structure
          size_structs[0] = new com.brirolor.harmony_efi.SizeStruct();
          output_index = size_structs[0].trpc_CLIENT_decode_struct_SizeStruct_from_output( size_structs[0], zero_term,
                          client_version, response_buf, output_index, 0, 6, handle, encrypt );
        }
        }
        else { if ( response_buf[ output_index++ ] != 0 ) {
              output_index = size_structs[0].trpc_CLIENT_decode_struct_SizeStruct_from_output( size_structs[0], zero_term,
                          client_version, response_buf, output_index, 1, 6, handle, encrypt );
        }
        }
        // As in the other stubs, a length mismatch overrides the server's return value with -3.
        if (output_index != output_length)
        {
          System.err.println( "EFIM_sizestruct_om: ERROR: output_index " +
                   output_index + " != output_length " + output_length );
          result = -3;
        }
      }
    }; // END bracket for state_mutex
    return( result );
  }
  // Inner class for trpc_nonblocking_EFIM_sizestruct_om
  public static class trpc_nonblocking_EFIM_sizestruct_om extends Thread {
    HarmonyServerHandle server_handle;
    com.brirolor.harmony_efi.SizeStruct[] foo; int foo_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyEFIM harmonyEFIM;
      public trpc_nonblocking_EFIM_sizestruct_om (HarmonyEFIM harmonyEFIM, HarmonyServerHandle server_handle,
                           com.brirolor.harmony_efi.SizeStruct[] foo,
                           HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
        super("trpc_nonblocking_EFIM_sizestruct_om_thread");
        this.harmonyEFIM = harmonyEFIM;
        foo_is_null = 0;
        this.server_handle = server_handle;
        this.foo = foo;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
      }
      public void free()
      {
        this.server_handle = null;
        this.foo = null;
        this.nbticket = null;
      }

      public void run() {
      int localresult;
      if (this.trpc_use_backwards == 0)
      {
      localresult = harmonyEFIM.trpc_blocking_EFIM_sizestruct_om(
        this.server_handle, this.foo, this.nbticket);
      }
      else
      {
        BridgeEFIM b = new BridgeEFIM( );
        localresult = b.sizestruct_om(this.server_handle, this.foo, this.nbticket);
      }
      if (this.nbticket != null)
      {
        this.nbticket.finished(localresult);
      }
      this.free();
      }
    }

  // Outer class call for sizestruct_om
  public int sizestruct_om(
   HarmonyServerHandle server_handle,
   com.brirolor.harmony_efi.SizeStruct[] size_structs,
   HarmonyNBTicket nbticket )
  {
   int result = 0;
   int use_backwards = 0;
   if ( server_handle != null )
   {
      if ( server_handle.backwards ) use_backwards = 1;
   }
   boolean trpc_special_case = false;
   if ( trpc_special_case ) {;}
   else if (nbticket == null)
   {
      if (use_backwards != 0)
      {
        BridgeEFIM b = new BridgeEFIM( );
        result = b.sizestruct_om(server_handle, size_structs, nbticket);
      }
      else
      {
        HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_sizestruct_om(this,server_handle, size_structs, temp_nbticket, use_backwards)).start();
        temp_nbticket.block();
        temp_nbticket.cancel();
        byte[] return_data = null;
        double[] to_work = new double[1];
        int[] from_work = new int[1];
        int[] done_flag = new int[1];
        temp_nbticket.check_progress( to_work, from_work, done_flag );
        return_data = null;
        result = done_flag[0];
      }
   }
   else
   {
      result = 0;
      nbticket.server_handle = server_handle;
      server_handle.addFunction(new trpc_nonblocking_EFIM_sizestruct_om(this,server_handle, size_structs, nbticket, use_backwards));
   }
   return(result);
}

}
