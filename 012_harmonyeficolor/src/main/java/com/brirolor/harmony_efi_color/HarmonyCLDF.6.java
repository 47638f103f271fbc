package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCLDF;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the CLPS_ calls. Each call has a blocking encoder and decoder, a public entry
 * point, a thread class for non-blocking use and a cached fingerprint state.
 */
public class HarmonyCLDF
{
  public int trpc_blocking_CLPS_getOptionValues(HarmonySessionHandle handle, byte[] option, byte[][][] values, int[] values_dimension_1_size, HarmonyNBTicket nbticket)
  {
    byte[] trpc_input = null;
    int trpc_input_length = 0;
    int trpc_size = 0;
    int trpc_input_index = 0;
    byte[] trpc_output = null;
    int trpc_output_length = 0;
    int trpc_output_index = 0;
    int result = 0;
    // Stays 16 when the protocol version is below 2. In that case no per-element byte is read, and
    // every element is decoded as a string.
    int trpc_encoding_level = 16;
    HarmonyServerHandle trpc_server_handle = handle.server_handle;
    String trpc_function_fingerprint = "edcee4c9d0396843a779f6239960bd79";
    String trpc_client_fingerprint = "913368b10fb0274013178325ab13381c";
    // The fingerprint state starts at -1, so the first call asks the server handle once. A result
    // of 0 makes every later call return -99 without sending anything. A result of -2 is reset to
    // -1, so the next call asks again, but this call still goes ahead. A result of 1 makes the
    // call send "match" in place of the function fingerprint.
    if (this.trpc_blocking_CLPS_getOptionValues_fingerprint == -1) {
      this.trpc_blocking_CLPS_getOptionValues_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_function_fingerprint);
    }
    if (this.trpc_blocking_CLPS_getOptionValues_fingerprint == 0) {
      return -99;
    }
    if (this.trpc_blocking_CLPS_getOptionValues_fingerprint == -2) {
      this.trpc_blocking_CLPS_getOptionValues_fingerprint = -1;
    }
    if (handle.server_handle == null) {
      return result;
    }
    // Reading the fish counter, encrypting the request and making the call all happen under one
    // lock. Other calls on the same server handle cannot run between these steps.
    synchronized (trpc_server_handle.fish_state_mutex)
    {
      long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);
      int trpc_protocol_version = handle.server_handle.trpc_version;
      int trpc_fish_level = handle.server_handle.encrypt;
      boolean zero_terminator = handle.server_handle.zero_terminator;
      
      // secure handle, then one presence flag per argument plus the option string
      trpc_size += 4;
      trpc_size += 1;
      if (option != null) {
        trpc_size += EFRPCUtility.bytestrlen(option) + 1;
      }
      trpc_size += 1;
      trpc_size += 1;
      
      // Example: option "abc" gives 4 + 1 + (3 + 1) + 1 + 1 = 10 bytes. The order of the sizes
      // does not matter, only their total.
      trpc_input_length += trpc_size;
      trpc_size = 0;
      if (trpc_input_length > 0) {
        trpc_input = new byte[trpc_input_length];
      }
      // Wire order is the size flag, then the values flag, then the option flag and string, then
      // the secure handle. A flag byte is 0 for a null argument and 16 for a present one. The
      // server must read them in this order.
      if (values_dimension_1_size == null) {
        trpc_input[(trpc_input_index++)] = 0;
      } else {
        trpc_input[(trpc_input_index++)] = 16;
      }
      if (values == null) {
        trpc_input[(trpc_input_index++)] = 0;
      } else {
        trpc_input[(trpc_input_index++)] = 16;
      }
      if (option == null)
      {
        trpc_input[(trpc_input_index++)] = 0;
      }
      else
      {
        trpc_input[(trpc_input_index++)] = 16;
        
        // Only the first bytestrlen(option) bytes are copied. The zero terminator is written
        // separately below.
        trpc_size = EFRPCUtility.bytestrlen(option);
        System.arraycopy(option, 0, trpc_input, trpc_input_index, trpc_size);
        // In both branches the string and its terminator take length + 1 bytes. At protocol
        // version 10 or above with fish level 1, the terminator is encrypted with the string.
        if ((trpc_protocol_version >= 10) && (trpc_fish_level == 1))
        {
          trpc_input[(trpc_input_index + trpc_size)] = 0;
          for (int i = trpc_input_index; i <= trpc_input_index + trpc_size; i++) {
            trpc_input[i] = EFRPCUtility.encryptByte(trpc_input[i], trpc_server_handle);
          }
          trpc_input_index += trpc_size + 1;
        }
        else
        {
          trpc_input_index += trpc_size;
          trpc_input[(trpc_input_index++)] = 0;
        }
      }
      
      // The secure handle goes last and is encoded with the same protocol version and fish level
      // as the reply.
      EFRPCUtility.int32ToBuffer(trpc_input, trpc_input_index, handle.secure_handle, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
      trpc_input_index += 4;
      // A length mismatch is only logged. The request is still sent.
      if (trpc_input_index != trpc_input_length) {
        System.err.println("CLPS_getOptionValues: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
      }
      int[] trpc_error_object = new int[1];
      
      int trpc_error = 0;
      if (trpc_error != 0)
      {
        trpc_error_object[0] = -89;
        trpc_output = null;
      }
      if (handle.server_handle.m_socket == null)
      {
        trpc_error_object[0] = -88;
        trpc_output = null;
      }
      if (trpc_error_object[0] == 0) {
        if (this.trpc_blocking_CLPS_getOptionValues_fingerprint == 1) {
          // Sends "match" only when the fingerprint lookup returned 1. Otherwise it sends the full
          // function fingerprint.
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getOptionValues", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "match", nbticket);
        } else {
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getOptionValues", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "edcee4c9d0396843a779f6239960bd79", nbticket);
        }
      }
      // A null reply with no error code set is reported as -1030. Any negative code skips decoding
      // of the reply.
      if (trpc_output != null) {
        trpc_output_length = trpc_output.length;
      } else if (trpc_error_object[0] >= 0) {
        trpc_error_object[0] = -1030;
      }
      if (trpc_error_object[0] < 0) {
        trpc_output_length = trpc_error_object[0];
      }
      // Reply layout: an int32 result, then for each output argument a presence byte and, if the
      // byte is nonzero, its payload.
      if (trpc_output_length >= 0)
      {
        result = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
        trpc_output_index += 4;
        if (values_dimension_1_size != null) {
          if (trpc_output[(trpc_output_index++)] == 0) {
            values_dimension_1_size = null;
          } else {
            values_dimension_1_size[0] = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
            trpc_output_index += 4;
          }
        } else if (trpc_output[(trpc_output_index++)] != 0) {
          trpc_output_index += 4;
        }
        if (values != null) {
          if (trpc_output[(trpc_output_index++)] == 0)
          {
            values[0] = ((byte[][])null);
          }
          else
          {
            // The element count comes from the size decoded just above. A count of zero or less
            // leaves values[0] null, and no elements are read.
            if (values_dimension_1_size[0] > 0) {
              values[0] = new byte[values_dimension_1_size[0]][];
            } else {
              values[0] = ((byte[][])null);
            }
            for (int i = 0; i < values_dimension_1_size[0]; i++) {}
            for (int i = 0; i < values_dimension_1_size[0]; i++)
            {
              // From protocol version 2, each element has its own leading byte. A byte of 0 means
              // a null element with no payload.
              if (trpc_protocol_version >= 2) {
                trpc_encoding_level = trpc_output[(trpc_output_index++)];
              }
              if (trpc_encoding_level == 0) {
                values[0][i] = null;
              } else {
                int[] trpc_strlen = new int[1];
                // bufferToString reports how many bytes it consumed through trpc_strlen. That
                // count moves the read position forward.
                values[0][i] = EFRPCUtility.bufferToString(trpc_output, trpc_output_index, zero_terminator, trpc_protocol_version, trpc_server_handle, trpc_strlen, trpc_fish_level);
                trpc_output_index += trpc_strlen[0];
              }
            }
          }
        }
        else if (trpc_output[(trpc_output_index++)] != 0)
        {
          for (int i = 0; i < values_dimension_1_size[0]; i++)
          {
            if (trpc_protocol_version >= 2) {
              trpc_encoding_level = trpc_output[(trpc_output_index++)];
            }
            if (trpc_encoding_level != 0)
            {
              int[] trpc_strlen = new int[1];
              trpc_output_index += trpc_strlen[0];
            }
          }
        }
        // Leftover or missing reply bytes replace the server's result with -3.
        if (trpc_output_index != trpc_output_length)
        {
          System.err.println("CLPS_getOptionValues: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
          result = -3;
        }
      }
      return result;
    }
  }
  
  /**
   * Kept per instance, so each HarmonyCLDF does its own lookup. Values are -1 (not yet looked up),
   * 0 (not supported) and 1 (send "match").
   */
  private int trpc_blocking_CLPS_getOptionValues_fingerprint = -1;
  
  /**
   * With a null ticket the call is synchronous. On a backwards server handle it goes straight to
   * the bridge. Otherwise it runs on a worker thread while this thread blocks on a private ticket.
   * With a caller's ticket the call is queued on the server handle and 0 is returned at once. The
   * real result then arrives later through the ticket.
   */
  public int CLPS_getOptionValues(HarmonySessionHandle handle, byte[] option, byte[][][] values, int[] values_dimension_1_size, HarmonyNBTicket nbticket)
  {
    boolean trpc_backwards = false;
    boolean trpc_error = false;
    int trpc_object = 0;
    if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
      trpc_backwards = true;
    }
    if (!trpc_error) {
      if (nbticket == null) {
        if (trpc_backwards)
        {
          trpc_object = new BridgeCLDF().CLPS_getOptionValues(handle, option, values, values_dimension_1_size, nbticket);
        }
        else
        {
          HarmonyNBTicket nbticket_obj = new HarmonyNBTicket();
          
          trpc_nonblocking_CLPS_getOptionValues thread = new trpc_nonblocking_CLPS_getOptionValues(this, handle, option, values, values_dimension_1_size, nbticket_obj, trpc_backwards ? 1 : 0);
          thread.start();
          nbticket_obj.block();
          
          nbticket_obj.cancel();
          
          double[] progress = new double[1];int[] rpc_number = new int[1];int[] rpc_function_number = new int[1];
          nbticket_obj.check_progress(progress, rpc_number, rpc_function_number);
          
          // The worker's result is read back from the third out-parameter of check_progress.
          trpc_object = rpc_function_number[0];
        }
      }
      else
      {
        trpc_object = 0;
        // The ticket is bound to the server handle before the call is queued there.
        nbticket.server_handle = handle.server_handle;
        
        trpc_nonblocking_CLPS_getOptionValues thread = new trpc_nonblocking_CLPS_getOptionValues(this, handle, option, values, values_dimension_1_size, nbticket, trpc_backwards ? 1 : 0);
        
        handle.server_handle.addFunction(thread);
      }
    }
    return trpc_object;
  }
  
  /**
   * Carries one CLPS_getOptionValues call onto its own thread. It runs the blocking stub, or the
   * bridge when trpc_use_backwards is nonzero, then reports the result to the ticket.
   */
  public static class trpc_nonblocking_CLPS_getOptionValues
    extends Thread
  {
    HarmonySessionHandle handle;
    byte[] option;
    int option_is_null;
    byte[][][] values;
    int values_is_null;
    int[] values_dimension_1_size;
    int values_dimension_1_size_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyCLDF owner;
    
    public trpc_nonblocking_CLPS_getOptionValues(HarmonyCLDF owner, HarmonySessionHandle handle, byte[] option, byte[][][] values, int[] values_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_CLPS_getOptionValues_thread");
      this.owner = owner;
      this.option_is_null = 0;
      this.values_is_null = 0;
      this.values_dimension_1_size_is_null = 0;
      this.handle = handle;
      this.option = option;
      this.values = values;
      this.values_dimension_1_size = values_dimension_1_size;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    
    public void free()
    {
      this.handle = null;
      this.option = null;
      this.values = ((byte[][][])null);
      this.nbticket = null;
    }
    
    public void run()
    {
      int result;
      if (this.trpc_use_backwards == 0) {
        result = owner.trpc_blocking_CLPS_getOptionValues(this.handle, this.option, this.values, this.values_dimension_1_size, this.nbticket);
      } else {
        result = new BridgeCLDF().CLPS_getOptionValues(this.handle, this.option, this.values, this.values_dimension_1_size, this.nbticket);
      }
      // A ticket is present on both paths through the public entry point. Without one, the result
      // would be dropped.
      if (this.nbticket != null) {
        this.nbticket.finished(result);
      }
      // References are released once the result has been handed over, so a finished thread object
      // does not keep the caller's arrays alive.
      free();
    }
  }
  
  /**
   * Same framing and reply decoding as CLPS_getOptionValues, minus the option string.
   */
  public int trpc_blocking_CLPS_getPresetList(HarmonySessionHandle handle, byte[][][] presets, int[] presets_dimension_1_size, HarmonyNBTicket nbticket)
  {
    byte[] trpc_input = null;
    int trpc_input_length = 0;
    int trpc_size = 0;
    int trpc_input_index = 0;
    byte[] trpc_output = null;
    int trpc_output_length = 0;
    int trpc_output_index = 0;
    int result = 0;
    int trpc_encoding_level = 16;
    HarmonyServerHandle trpc_server_handle = handle.server_handle;
    String trpc_function_fingerprint = "57b8cb703b66d0352146737d0e2472ad";
    String trpc_client_fingerprint = "64563b504a799799fb92788ba1c5e6fe";
    if (this.trpc_blocking_CLPS_getPresetList_fingerprint == -1) {
      this.trpc_blocking_CLPS_getPresetList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_function_fingerprint);
    }
    if (this.trpc_blocking_CLPS_getPresetList_fingerprint == 0) {
      return -99;
    }
    if (this.trpc_blocking_CLPS_getPresetList_fingerprint == -2) {
      this.trpc_blocking_CLPS_getPresetList_fingerprint = -1;
    }
    if (handle.server_handle == null) {
      return result;
    }
    synchronized (trpc_server_handle.fish_state_mutex)
    {
      long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);
      int trpc_protocol_version = handle.server_handle.trpc_version;
      int trpc_fish_level = handle.server_handle.encrypt;
      boolean zero_terminator = handle.server_handle.zero_terminator;
      
      // secure handle plus one presence flag per argument
      trpc_size += 4;
      trpc_size += 1;trpc_size += 1;
      
      // Always 6 bytes: two flag bytes, then the 4-byte secure handle.
      trpc_input_length += trpc_size;
      trpc_size = 0;
      if (trpc_input_length > 0) {
        trpc_input = new byte[trpc_input_length];
      }
      // The size flag comes before the presets flag, as in CLPS_getOptionValues.
      if (presets_dimension_1_size == null) {
        trpc_input[(trpc_input_index++)] = 0;
      } else {
        trpc_input[(trpc_input_index++)] = 16;
      }
      if (presets == null) {
        trpc_input[(trpc_input_index++)] = 0;
      } else {
        trpc_input[(trpc_input_index++)] = 16;
      }
      EFRPCUtility.int32ToBuffer(trpc_input, trpc_input_index, handle.secure_handle, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
      trpc_input_index += 4;
      if (trpc_input_index != trpc_input_length) {
        System.err.println("CLPS_getPresetList: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
      }
      int[] trpc_error_object = new int[1];
      
      int trpc_error = 0;
      if (trpc_error != 0)
      {
        trpc_error_object[0] = -89;
        trpc_output = null;
      }
      if (handle.server_handle.m_socket == null)
      {
        trpc_error_object[0] = -88;
        trpc_output = null;
      }
      if (trpc_error_object[0] == 0) {
        if (this.trpc_blocking_CLPS_getPresetList_fingerprint == 1) {
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getPresetList", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "match", nbticket);
        } else {
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getPresetList", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "57b8cb703b66d0352146737d0e2472ad", nbticket);
        }
      }
      if (trpc_output != null) {
        trpc_output_length = trpc_output.length;
      } else if (trpc_error_object[0] >= 0) {
        trpc_error_object[0] = -1030;
      }
      if (trpc_error_object[0] < 0) {
        trpc_output_length = trpc_error_object[0];
      }
      if (trpc_output_length >= 0)
      {
        result = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
        trpc_output_index += 4;
        if (presets_dimension_1_size != null) {
          if (trpc_output[(trpc_output_index++)] == 0) {
            presets_dimension_1_size = null;
          } else {
            presets_dimension_1_size[0] = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
            trpc_output_index += 4;
          }
        } else if (trpc_output[(trpc_output_index++)] != 0) {
          trpc_output_index += 4;
        }
        if (presets != null) {
          if (trpc_output[(trpc_output_index++)] == 0)
          {
            presets[0] = ((byte[][])null);
          }
          else
          {
            // A count of zero or less leaves presets[0] null.
            if (presets_dimension_1_size[0] > 0) {
              presets[0] = new byte[presets_dimension_1_size[0]][];
            } else {
              presets[0] = ((byte[][])null);
            }
            for (int i = 0; i < presets_dimension_1_size[0]; i++) {}
            for (int i = 0; i < presets_dimension_1_size[0]; i++)
            {
              // From protocol version 2, a leading byte of 0 marks a null element. Below version 2
              // every element is decoded as a string.
              if (trpc_protocol_version >= 2) {
                trpc_encoding_level = trpc_output[(trpc_output_index++)];
              }
              if (trpc_encoding_level == 0) {
                presets[0][i] = null;
              } else {
                int[] trpc_strlen = new int[1];
                presets[0][i] = EFRPCUtility.bufferToString(trpc_output, trpc_output_index, zero_terminator, trpc_protocol_version, trpc_server_handle, trpc_strlen, trpc_fish_level);
                trpc_output_index += trpc_strlen[0];
              }
            }
          }
        }
        else if (trpc_output[(trpc_output_index++)] != 0)
        {
          for (int i = 0; i < presets_dimension_1_size[0]; i++)
          {
            if (trpc_protocol_version >= 2) {
              trpc_encoding_level = trpc_output[(trpc_output_index++)];
            }
            if (trpc_encoding_level != 0)
            {
              int[] trpc_strlen = new int[1];
              trpc_output_index += trpc_strlen[0];
            }
          }
        }
        // Any mismatch between consumed and received bytes turns the result into -3.
        if (trpc_output_index != trpc_output_length)
        {
          System.err.println("CLPS_getPresetList: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
          result = -3;
        }
      }
      return result;
    }
  }
  
  private int trpc_blocking_CLPS_getPresetList_fingerprint = -1;
  
  /**
   * Same dispatch as CLPS_getOptionValues: synchronous on a null ticket, queued and returning 0 on
   * a caller's ticket.
   */
  public int CLPS_getPresetList(HarmonySessionHandle handle, byte[][][] presets, int[] presets_dimension_1_size, HarmonyNBTicket nbticket)
  {
    boolean trpc_backwards = false;
    boolean trpc_error = false;
    int trpc_object = 0;
    if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
      trpc_backwards = true;
    }
    if (!trpc_error) {
      if (nbticket == null) {
        if (trpc_backwards)
        {
          trpc_object = new BridgeCLDF().CLPS_getPresetList(handle, presets, presets_dimension_1_size, nbticket);
        }
        else
        {
          HarmonyNBTicket nbticket_obj = new HarmonyNBTicket();
          
          trpc_nonblocking_CLPS_getPresetList thread = new trpc_nonblocking_CLPS_getPresetList(this, handle, presets, presets_dimension_1_size, nbticket_obj, trpc_backwards ? 1 : 0);
          thread.start();
          nbticket_obj.block();
          
          nbticket_obj.cancel();
          
          double[] progress = new double[1];int[] rpc_number = new int[1];int[] rpc_function_number = new int[1];
          nbticket_obj.check_progress(progress, rpc_number, rpc_function_number);
          
          trpc_object = rpc_function_number[0];
        }
      }
      else
      {
        trpc_object = 0;
        nbticket.server_handle = handle.server_handle;
        
        trpc_nonblocking_CLPS_getPresetList thread = new trpc_nonblocking_CLPS_getPresetList(this, handle, presets, presets_dimension_1_size, nbticket, trpc_backwards ? 1 : 0);
        
        handle.server_handle.addFunction(thread);
      }
    }
    return trpc_object;
  }
  
  /**
   * Thread wrapper for CLPS_getPresetList, with the same run-then-report sequence as the
   * option-values wrapper.
   */
  public static class trpc_nonblocking_CLPS_getPresetList
    extends Thread
  {
    HarmonySessionHandle handle;
    byte[][][] presets;
    int presets_is_null;
    int[] presets_dimension_1_size;
    int presets_dimension_1_size_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyCLDF owner;
    
    public trpc_nonblocking_CLPS_getPresetList(HarmonyCLDF owner, HarmonySessionHandle handle, byte[][][] presets, int[] presets_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_CLPS_getPresetList_thread");
      this.owner = owner;
      this.presets_is_null = 0;
      this.presets_dimension_1_size_is_null = 0;
      this.handle = handle;
      this.presets = presets;
      this.presets_dimension_1_size = presets_dimension_1_size;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    
    public void free()
    {
      this.handle = null;
      this.presets = ((byte[][][])null);
      this.nbticket = null;
    }
    
    public void run()
    {
      int result;
      if (this.trpc_use_backwards == 0) {
        result = owner.trpc_blocking_CLPS_getPresetList(this.handle, this.presets, this.presets_dimension_1_size, this.nbticket);
      } else {
        result = new BridgeCLDF().CLPS_getPresetList(this.handle, this.presets, this.presets_dimension_1_size, this.nbticket);
      }
      if (this.nbticket != null) {
        this.nbticket.finished(result);
      }
      free();
    }
  }
  
  /**
   * Fetches one string into preset[0]. It uses the same fingerprint states, lock and error codes
   * as the other calls.
   */
  public int trpc_blocking_CLPS_getDefaultPreset(HarmonySessionHandle handle, byte[][] preset, HarmonyNBTicket nbticket)
  {
    byte[] trpc_input = null;
    int trpc_input_length = 0;
    int trpc_size = 0;
    int trpc_input_index = 0;
    byte[] trpc_output = null;
    int trpc_output_length = 0;
    int trpc_output_index = 0;
    int result = 0;
    HarmonyServerHandle trpc_server_handle = handle.server_handle;
    String trpc_function_fingerprint = "7f593e6805b6291e252619fae551de8d";
    String trpc_client_fingerprint = "0ca51d198607293692ed9d824c3e11e8";
    if (this.trpc_blocking_CLPS_getDefaultPreset_fingerprint == -1) {
      this.trpc_blocking_CLPS_getDefaultPreset_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_function_fingerprint);
    }
    if (this.trpc_blocking_CLPS_getDefaultPreset_fingerprint == 0) {
      return -99;
    }
    if (this.trpc_blocking_CLPS_getDefaultPreset_fingerprint == -2) {
      this.trpc_blocking_CLPS_getDefaultPreset_fingerprint = -1;
    }
    if (handle.server_handle == null) {
      return result;
    }
    synchronized (trpc_server_handle.fish_state_mutex)
    {
      long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);
      int trpc_protocol_version = handle.server_handle.trpc_version;
      int trpc_fish_level = handle.server_handle.encrypt;
      boolean zero_terminator = handle.server_handle.zero_terminator;
      
      // secure handle plus the presence flag of the output argument
      trpc_size += 4;
      trpc_size += 1;
      
      // Always 5 bytes: one flag byte, then the 4-byte secure handle.
      trpc_input_length += trpc_size;
      trpc_size = 0;
      if (trpc_input_length > 0) {
        trpc_input = new byte[trpc_input_length];
      }
      if (preset == null) {
        trpc_input[(trpc_input_index++)] = 0;
      } else {
        trpc_input[(trpc_input_index++)] = 16;
      }
      EFRPCUtility.int32ToBuffer(trpc_input, trpc_input_index, handle.secure_handle, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
      trpc_input_index += 4;
      if (trpc_input_index != trpc_input_length) {
        System.err.println("CLPS_getDefaultPreset: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
      }
      int[] trpc_error_object = new int[1];
      
      int trpc_error = 0;
      if (trpc_error != 0)
      {
        trpc_error_object[0] = -89;
        trpc_output = null;
      }
      if (handle.server_handle.m_socket == null)
      {
        trpc_error_object[0] = -88;
        trpc_output = null;
      }
      if (trpc_error_object[0] == 0) {
        if (this.trpc_blocking_CLPS_getDefaultPreset_fingerprint == 1) {
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getDefaultPreset", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "match", nbticket);
        } else {
          trpc_output = handle.server_handle.m_socket.trpc_call("CLPS_getDefaultPreset", trpc_input, trpc_error_object, trpc_protocol_version, 1, 2, handle.server_handle.timeout, 0, trpc_fish_counter, "7f593e6805b6291e252619fae551de8d", nbticket);
        }
      }
      if (trpc_output != null) {
        trpc_output_length = trpc_output.length;
      } else if (trpc_error_object[0] >= 0) {
        trpc_error_object[0] = -1030;
      }
      if (trpc_error_object[0] < 0) {
        trpc_output_length = trpc_error_object[0];
      }
      if (trpc_output_length >= 0)
      {
        result = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_protocol_version, trpc_server_handle, trpc_fish_level);
        trpc_output_index += 4;
        // The reply holds one presence byte, then the string only when that byte is nonzero. A
        // zero byte sets preset[0] to null.
        if (preset != null) {
          if (trpc_output[(trpc_output_index++)] == 0) {
            preset[0] = null;
          } else {
            int[] trpc_strlen = new int[1];
            preset[0] = EFRPCUtility.bufferToString(trpc_output, trpc_output_index, zero_terminator, trpc_protocol_version, trpc_server_handle, trpc_strlen, trpc_fish_level);
            trpc_output_index += trpc_strlen[0];
          }
        } else if (trpc_output[(trpc_output_index++)] != 0) {
          int[] trpc_strlen = new int[1];
          trpc_output_index += trpc_strlen[0];
        }
        // A mismatch here also replaces the result with -3.
        if (trpc_output_index != trpc_output_length)
        {
          System.err.println("CLPS_getDefaultPreset: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
          result = -3;
        }
      }
      return result;
    }
  }
  
  private int trpc_blocking_CLPS_getDefaultPreset_fingerprint = -1;
  
}
