package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM
{

public class trpc_nonblocking_EFIM_aps_o extends Thread
{
  HarmonyServerHandle server_handle;
  com.brirolor.harmony_efi.EfimStruct[] foo;
  int[] sz;
  HarmonyNBTicket nbticket;
  int foo_is_null;
  int sz_is_null;
  int trpc_use_backwards;

public trpc_nonblocking_EFIM_aps_o(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efi.EfimStruct[] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__,int __trpc_use_backwards__)
{
  super("trpc_nonblocking_EFIM_aps_o_thread");
  foo_is_null = 0;
  sz_is_null = 0;

  server_handle = __server_handle__;
  foo = __structs__;
  sz = __ints__;
  nbticket = __nbticket__;
  trpc_use_backwards = __trpc_use_backwards__;
}

public void free()
{
  server_handle = null;
  foo = null;
  nbticket = null;
}

public void run()
{
  int trpc_res = 0;

  if (trpc_use_backwards==0)
    trpc_res = trpc_blocking_EFIM_aps_o(server_handle,foo,sz,nbticket);
  else
    trpc_res = ((new BridgeEFIM()).aps_o(server_handle,foo,sz,nbticket));

  if (nbticket != null) {
    nbticket.finished(trpc_res);
  }
  free();
}

}


public int aps_o(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efi.EfimStruct[] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__)
{
  int trpc_res = 0;
  int trpc_use_backwards = 0;
  int trpc_cache_was_used = 0;
  int trpc_cache_len = 0;
  int trpc_cache_index = 0;

  if ((__server_handle__ != null) && (__server_handle__.backwards))
  {
    trpc_use_backwards = 1;
  }

  if (trpc_cache_was_used == 0)
  {
    if (__nbticket__==null)
    {
      if (trpc_use_backwards==0)
      {
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        trpc_nonblocking_EFIM_aps_o trpc_nb_thread = new trpc_nonblocking_EFIM_aps_o(__server_handle__,__structs__,__ints__,nbticket,trpc_use_backwards);
        trpc_nb_thread.start();
        nbticket.block();
        nbticket.cancel();

        StringBuffer result = null;
        double []   progress = new double[1];
        int []      in_progress = new int[1];
        int []      result_finished = new int[1];
        nbticket.check_progress(progress,in_progress,result_finished);
        result = null;
        trpc_res = result_finished[0];
      }
      else
      {
        trpc_res = ((new BridgeEFIM()).aps_o(__server_handle__,__structs__,__ints__,__nbticket__));
      }
    }
    else
    {
      trpc_res = 0;
      __nbticket__.server_handle = __server_handle__;
      (__server_handle__).addFunction(new trpc_nonblocking_EFIM_aps_o(__server_handle__,__structs__,__ints__,__nbticket__,trpc_use_backwards));
    }
  }
  else
  {
  }

  return trpc_res;
}

public class trpc_nonblocking_EFIM_aps_io extends Thread
{
  HarmonyServerHandle server_handle;
  com.brirolor.harmony_efi.EfimStruct[] foo;
  int[] sz;
  HarmonyNBTicket nbticket;
  int foo_is_null;
  int sz_is_null;
  int trpc_use_backwards;

public trpc_nonblocking_EFIM_aps_io(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efi.EfimStruct[] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__,int __trpc_use_backwards__)
{
  super("trpc_nonblocking_EFIM_aps_io_thread");
  foo_is_null = 0;
  sz_is_null = 0;

  server_handle = __server_handle__;
  foo = __structs__;
  sz = __ints__;
  nbticket = __nbticket__;
  trpc_use_backwards = __trpc_use_backwards__;
}

public void free()
{
  server_handle = null;
  foo = null;
  nbticket = null;
}

public void run()
{
  int trpc_res = 0;

  if (trpc_use_backwards==0)
    trpc_res = trpc_blocking_EFIM_aps_io(server_handle,foo,sz,nbticket);
  else
    trpc_res = ((new BridgeEFIM()).aps_io(server_handle,foo,sz,nbticket));

  if (nbticket != null) {
    nbticket.finished(trpc_res);
  }
  free();
}

}


public int aps_io(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efi.EfimStruct[] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__)
{
  int trpc_res = 0;
  int trpc_use_backwards = 0;
  int trpc_cache_was_used = 0;
  int trpc_cache_len = 0;
  int trpc_cache_index = 0;

  if ((__server_handle__ != null) && (__server_handle__.backwards))
  {
    trpc_use_backwards = 1;
  }

  if (trpc_cache_was_used == 0)
  {
    if (__nbticket__==null)
    {
      if (trpc_use_backwards==0)
      {
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        trpc_nonblocking_EFIM_aps_io trpc_nb_thread = new trpc_nonblocking_EFIM_aps_io(__server_handle__,__structs__,__ints__,nbticket,trpc_use_backwards);
        trpc_nb_thread.start();
        nbticket.block();
        nbticket.cancel();

        StringBuffer result = null;
        double []   progress = new double[1];
        int []      in_progress = new int[1];
        int []      result_finished = new int[1];
        nbticket.check_progress(progress,in_progress,result_finished);
        result = null;
        trpc_res = result_finished[0];
      }
      else
      {
        trpc_res = ((new BridgeEFIM()).aps_io(__server_handle__,__structs__,__ints__,__nbticket__));
      }
    }
    else
    {
      trpc_res = 0;
      __nbticket__.server_handle = __server_handle__;
      (__server_handle__).addFunction(new trpc_nonblocking_EFIM_aps_io(__server_handle__,__structs__,__ints__,__nbticket__,trpc_use_backwards));
    }
  }
  else
  {
  }

  return trpc_res;
}

public int trpc_blocking_EFIM_aps_io(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efi.EfimStruct[] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__)
{
  int trpc_res = 0;
  int input_index = 0;
  int output_len = 0;
  int output_index = 0;
  byte[] input = null;
  byte[] output = null;
  byte trpc_cache_index = 16;

  // extra vars for EFtypeCall
  HarmonyServerHandle server_handle = __server_handle__;
  String fish_key = "5e9fc0abcbca34e28a907df94cce20a5";
  String fish_expected_result = "726a92658e3b120d1bcb6facfb886d70";

  // look up EFtype fingerprint if necessary
  if ((trpc_blocking_EFIM_aps_io_fingerprint == -1) && (server_handle != null)) {
    trpc_blocking_EFIM_aps_io_fingerprint = server_handle.trpc_client_fingerprint_lookup( fish_key, fish_expected_result );
  }

  // handle the -99 fingerprint response
  if ((trpc_blocking_EFIM_aps_io_fingerprint == 0))
  {
    return -99;
  }
  if ((trpc_blocking_EFIM_aps_io_fingerprint == -2))
  {
    trpc_blocking_EFIM_aps_io_fingerprint = -1;
  }

  if (__server_handle__ == null) {
    return -12;
  }

  synchronized (server_handle.fish_state_mutex)
  {
  long fish_fish_value=0;
  int trpc_version = __server_handle__.trpc_version;
  int encrypt = __server_handle__.encrypt;
  boolean use_zeros = __server_handle__.zero_terminator;

  fish_fish_value=EFRPCUtility.getFishCounter(server_handle);
  int input_len = 0;          // total length of the packed input
  int trpc_tally = 0;         // length of one packed parameter

  // iterate over all input parameters, tallying up lengths
  input_len  = 0;

  input_len++;
  if (__structs__ != null)
  {
    for (int i=0;i<__ints__[0];i++)
    {
      if ((trpc_version >= 2))
      {
        trpc_tally = 1;
      }
      else
      {
        trpc_tally = 0;
      }
      if ((__structs__[i] != null))
      {
        trpc_tally += __structs__[i].trpc_CLIENT_tally_struct_EfimStruct_size(__structs__[i],trpc_version);
      }
      else
      {
        trpc_tally += 0;
      }
      input_len += trpc_tally;
    }
  }
  input_len++;
  if (__ints__ != null)
  {
    trpc_tally  = 0;
    trpc_tally += 4;
    input_len += trpc_tally;
  }

  // allocate input!
  if (input_len>0) input = new byte[input_len];

  // pack the input
  input_index = 0;

  // pack integer array
  if (__ints__ == null)
    input[input_index++] = 0;
  else
  {
    input[input_index++] = 16;
  EFRPCUtility.int32ToBuffer( input, input_index, __ints__[0], trpc_version,server_handle,encrypt);
  input_index+=4;
  }

  // pack struct array
  if (__structs__ == null)
    input[input_index++] = 0;
  else
  {
    input[input_index++] = 16;
  {
    for (int i=0;i<__ints__[0];i++)
    {
      // pack EFtype struct  
      if (__structs__[i] == null)
      {
        input[input_index++] = 0;
      }
      else
      {
        if ((trpc_version >= 2))
        {
          input[input_index++] = 16;
        }
        input_index = __structs__[i].trpc_CLIENT_encode_struct_EfimStruct_as_input(__structs__[i],trpc_version,input,input_index,server_handle,encrypt);
      }
    }
  }
  }

  // make sure input_index is at the end of input
  if (input_index != input_len) {
    System.err.println("EFIM_aps_io: ERROR: input_index "+ input_index +" != input_length "+ input_len+"");
  }

  // call the RPC!
  int []      trpc_call_status = new int[1];
  trpc_call_status[0] = 0;

  boolean trpc_op_aborted = false;
  if (trpc_op_aborted) {
    trpc_call_status[0] = -89;
    output = null;
  }

  if (__server_handle__.m_socket == null) {
    trpc_call_status[0] = -88;
    output = null;
  } 

  if (trpc_call_status[0] == 0) {
    if (trpc_blocking_EFIM_aps_io_fingerprint == 1) 
    {
      output = server_handle.m_socket.trpc_call("EFIM_aps_io",input,trpc_call_status,
               trpc_version,1,28,server_handle.timeout,0,fish_fish_value,"match",__nbticket__);
    }
    else {
      output = server_handle.m_socket.trpc_call("EFIM_aps_io",input,trpc_call_status,
               trpc_version,1,28,server_handle.timeout,0,fish_fish_value,"726a92658e3b120d1bcb6facfb886d70",__nbticket__);
    }
}

  // handle the result
  if (output != null)
    output_len = output.length;
  else
  {
    if (trpc_call_status[0] >= 0) 
      trpc_call_status[0] = -1030;
  }

  if (trpc_call_status[0] < 0)
  {                          // deal with problem
    output_len = trpc_call_status[0];

    if (   output_len == -2) { trpc_res = -2; }
    else if (   output_len == -4) { trpc_res = -99; }
    else if (output_len == -90) { trpc_res = -102; }
    else if (output_len == -1027) { trpc_res = -103; }
    else if (output_len == -1030) { trpc_res = -10; }
    else if (output_len == -1035) { trpc_res = -60; }
    else if (output_len == -89)   { trpc_res = -41; }
    else if (output_len == -88)   { trpc_res = -12; }
    else if (output_len == -87)   { trpc_res = -24; }
    else                          { trpc_res = -100; }

  }

  // we have a return value so unpack the result
  if (output_len >= 0) {
    // unpack rv
    output_index = 0;
    trpc_res = EFRPCUtility.bufferToint32(output,output_index, trpc_version, server_handle, encrypt);
    output_index += 4;

    // unpack integer array
    if (__ints__ != null)
    {
    if (output[output_index++] == 0)
    {
      __ints__ = null;
    }
    else
    {
      __ints__[0] = EFRPCUtility.bufferToint32(output,output_index, trpc_version, server_handle, encrypt);
      output_index += 4;
    }
    }
    else if (output[output_index++] != 0)
    {
      output_index += 4;
    }

    // unpack output struct array
    if (output[output_index++] == 0)
    {
    }
    else
    {
      for (int i=0;i<__ints__[0];i++)
      {
        if ((trpc_version >= 2))
        {
          trpc_cache_index = output[output_index++];
        }
        else
        {
          trpc_cache_index = 16;
        }
        if (trpc_cache_index == 0)
        {
          __structs__[i] = null;
        }
        else
        {
          output_index = __structs__[i].trpc_CLIENT_decode_struct_EfimStruct_from_output(__structs__[i],use_zeros,trpc_version,output,output_index,0,3,server_handle,encrypt);
        }
      }
    }

    if (output_index != output_len) {
      System.err.println("EFIM_aps_io: ERROR: output_index " + output_index + " != output_length "+ output_len+"");
      trpc_res = -3;
  }
  }

  
  } // synchronized

  return trpc_res;
}

// fingerprint lookup state, -1 until looked up
  private int trpc_blocking_EFIM_aps_io_fingerprint = -1;

public class trpc_nonblocking_EFIM_aps_om extends Thread
{
  HarmonyServerHandle server_handle;
  com.brirolor.harmony_efi.EfimStruct[][] foo;
  int[] sz;
  HarmonyNBTicket nbticket;
  int foo_is_null;
  int sz_is_null;
  int trpc_use_backwards;

public trpc_nonblocking_EFIM_aps_om(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efi.EfimStruct[][] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__,int __trpc_use_backwards__)
{
  super("trpc_nonblocking_EFIM_aps_om_thread");
  foo_is_null = 0;
  sz_is_null = 0;

  server_handle = __server_handle__;
  foo = __structs__;
  sz = __ints__;
  nbticket = __nbticket__;
  trpc_use_backwards = __trpc_use_backwards__;
}

public void free()
{
  server_handle = null;
  foo = null;
  nbticket = null;
}

public void run()
{
  int trpc_res = 0;

  if (trpc_use_backwards==0)
    trpc_res = trpc_blocking_EFIM_aps_om(server_handle,foo,sz,nbticket);
  else
    trpc_res = ((new BridgeEFIM()).aps_om(server_handle,foo,sz,nbticket));

  if (nbticket != null) {
    nbticket.finished(trpc_res);
  }
  free();
}

}


public int aps_om(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efi.EfimStruct[][] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__)
{
  int trpc_res = 0;
  int trpc_use_backwards = 0;
  int trpc_cache_was_used = 0;
  int trpc_cache_len = 0;
  int trpc_cache_index = 0;

  if ((__server_handle__ != null) && (__server_handle__.backwards))
  {
    trpc_use_backwards = 1;
  }

  if (trpc_cache_was_used == 0)
  {
    if (__nbticket__==null)
    {
      if (trpc_use_backwards==0)
      {
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        trpc_nonblocking_EFIM_aps_om trpc_nb_thread = new trpc_nonblocking_EFIM_aps_om(__server_handle__,__structs__,__ints__,nbticket,trpc_use_backwards);
        trpc_nb_thread.start();
        nbticket.block();
        nbticket.cancel();

        StringBuffer result = null;
        double []   progress = new double[1];
        int []      in_progress = new int[1];
        int []      result_finished = new int[1];
        nbticket.check_progress(progress,in_progress,result_finished);
        result = null;
        trpc_res = result_finished[0];
      }
      else
      {
        trpc_res = ((new BridgeEFIM()).aps_om(__server_handle__,__structs__,__ints__,__nbticket__));
      }
    }
    else
    {
      trpc_res = 0;
      __nbticket__.server_handle = __server_handle__;
      (__server_handle__).addFunction(new trpc_nonblocking_EFIM_aps_om(__server_handle__,__structs__,__ints__,__nbticket__,trpc_use_backwards));
    }
  }
  else
  {
  }

  return trpc_res;
}

public int trpc_blocking_EFIM_aps_om(HarmonyServerHandle __server_handle__,com.brirolor.harmony_efi.EfimStruct[][] __structs__,int[] __ints__, HarmonyNBTicket __nbticket__)
{
  int trpc_res = 0;
  int input_index = 0;
  int output_len = 0;
  int output_index = 0;
  byte[] input = null;
  byte[] output = null;
  byte trpc_cache_index = 16;

  // extra vars for EFtypeCall
  HarmonyServerHandle server_handle = __server_handle__;
  String fish_key = "d023ec82a3d5377d3311cb867e60fb66";
  String fish_expected_result = "3bb7bdeadf15544bc240496b763221ca";

  // look up EFtype fingerprint if necessary
  if ((trpc_blocking_EFIM_aps_om_fingerprint == -1) && (server_handle != null)) {
    trpc_blocking_EFIM_aps_om_fingerprint = server_handle.trpc_client_fingerprint_lookup( fish_key, fish_expected_result );
  }

  // handle the -99 fingerprint response
  if ((trpc_blocking_EFIM_aps_om_fingerprint == 0))
  {
    return -99;
  }
  if ((trpc_blocking_EFIM_aps_om_fingerprint == -2))
  {
    trpc_blocking_EFIM_aps_om_fingerprint = -1;
  }

  if (__server_handle__ == null) {
    return -12;
  }

  synchronized (server_handle.fish_state_mutex)
  {
  long fish_fish_value=0;
  int trpc_version = __server_handle__.trpc_version;
  int encrypt = __server_handle__.encrypt;
  boolean use_zeros = __server_handle__.zero_terminator;

  fish_fish_value=EFRPCUtility.getFishCounter(server_handle);
  int input_len = 0;          // total length of the packed input

  // only the presence flags of both parameters are sent
  input_len  = 0;
  input_len++;
  input_len++;

  // allocate input!
  if (input_len>0) input = new byte[input_len];

  // pack the input
  input_index = 0;

  // pack integer array
  if (__ints__ == null)
    input[input_index++] = 0;
  else
  {
    input[input_index++] = 16;
  }

  // pack struct array
  if (__structs__ == null)
    input[input_index++] = 0;
  else
  {
    input[input_index++] = 16;
  }

  // make sure input_index is at the end of input
  if (input_index != input_len) {
    System.err.println("EFIM_aps_om: ERROR: input_index "+ input_index +" != input_length "+ input_len+"");
  }

  // call the RPC!
  int []      trpc_call_status = new int[1];
  trpc_call_status[0] = 0;

  boolean trpc_op_aborted = false;
  if (trpc_op_aborted) {
    trpc_call_status[0] = -89;
    output = null;
  }

  if (__server_handle__.m_socket == null) {
    trpc_call_status[0] = -88;
    output = null;
  } 

  if (trpc_call_status[0] == 0) {
    if (trpc_blocking_EFIM_aps_om_fingerprint == 1) 
    {
      output = server_handle.m_socket.trpc_call("EFIM_aps_om",input,trpc_call_status,
               trpc_version,1,28,server_handle.timeout,0,fish_fish_value,"match",__nbticket__);
    }
    else {
      output = server_handle.m_socket.trpc_call("EFIM_aps_om",input,trpc_call_status,
               trpc_version,1,28,server_handle.timeout,0,fish_fish_value,"3bb7bdeadf15544bc240496b763221ca",__nbticket__);
    }
}

  // handle the result
  if (output != null)
    output_len = output.length;
  else
  {
    if (trpc_call_status[0] >= 0) 
      trpc_call_status[0] = -1030;
  }

  if (trpc_call_status[0] < 0)
  {                          // deal with problem
    output_len = trpc_call_status[0];

    if (   output_len == -2) { trpc_res = -2; }
    else if (   output_len == -4) { trpc_res = -99; }
    else if (output_len == -90) { trpc_res = -102; }
    else if (output_len == -1027) { trpc_res = -103; }
    else if (output_len == -1030) { trpc_res = -10; }
    else if (output_len == -1035) { trpc_res = -60; }
    else if (output_len == -89)   { trpc_res = -41; }
    else if (output_len == -88)   { trpc_res = -12; }
    else if (output_len == -87)   { trpc_res = -24; }
    else                          { trpc_res = -100; }

  }

  // we have a return value so unpack the result
  if (output_len >= 0) {
    // unpack rv
    output_index = 0;
    trpc_res = EFRPCUtility.bufferToint32(output,output_index, trpc_version, server_handle, encrypt);
    output_index += 4;

    // unpack integer array
    if (__ints__ != null)
    {
    if (output[output_index++] == 0)
    {
      __ints__ = null;
    }
    else
    {
      __ints__[0] = EFRPCUtility.bufferToint32(output,output_index, trpc_version, server_handle, encrypt);
      output_index += 4;
    }
    }
    else if (output[output_index++] != 0)
    {
      output_index += 4;
    }

  // we get an inhaled struct array
  if (__structs__ != null)
  {
  if (output[output_index++] == 0)
  {
    __structs__[0] = null;
  }
  else {
  // allocate the inhaled array with the size returned in the ints parameter
  int trpc_count = __ints__[0];
  if (trpc_count > output_len - output_index)
  {
    // more elements announced than the remaining output can hold
    System.err.println("EFIM_aps_om: ERROR: element count " + trpc_count + " exceeds remaining output " + (output_len - output_index) + "");
    __structs__[0] = null;
    trpc_count = 0;
    trpc_res = -3;
  }
  else if (trpc_count <= 0)
  { __structs__[0] = null; }
  else
    __structs__[0] = new com.brirolor.harmony_efi.EfimStruct[trpc_count];

    for (int i=0;i<trpc_count;i++)
    {
      __structs__[0][i] = new com.brirolor.harmony_efi.EfimStruct();
    }
  for (int i=0;i<trpc_count;i++)
  {
    if ((trpc_version >= 2))
    {
      trpc_cache_index = output[output_index++];
    }
    else
    {
      trpc_cache_index = 16;
    }
    if (trpc_cache_index == 0)
    { __structs__[0][i] = null; } 
    else
    {
      __structs__[0][i] = new com.brirolor.harmony_efi.EfimStruct();
      output_index = __structs__[0][i].trpc_CLIENT_decode_struct_EfimStruct_from_output(__structs__[0][i],use_zeros,trpc_version,output,output_index,0,6,server_handle,encrypt);
    }
  }
  if (trpc_res == -3)
  {
    output_index = output_len;
  }
  }
  }
  else if (output[output_index++] != 0)
  {
  for (int i=0;i<__ints__[0];i++)
  {
    if ((trpc_version >= 2))
    {
      trpc_cache_index = output[output_index++];
    }
    else
    {
      trpc_cache_index = 16;
    }
    if (trpc_cache_index != 0)
    { output_index = __structs__[0][i].trpc_CLIENT_decode_struct_EfimStruct_from_output(__structs__[0][i],use_zeros,trpc_version,output,output_index,1,6,server_handle,encrypt); }
  }
  }

    if (output_index != output_len) {
      System.err.println("EFIM_aps_om: ERROR: output_index " + output_index + " != output_length "+ output_len+"");
      trpc_res = -3;
  }
    if (trpc_res == -3 && __structs__ != null && __structs__[0] == null && __ints__ != null && __ints__[0] > 0) {
      __ints__[0] = 0;
  }
  }

  
  } // synchronized

  return trpc_res;
}

// fingerprint lookup state, -1 until looked up
  private int trpc_blocking_EFIM_aps_om_fingerprint = -1;
}
