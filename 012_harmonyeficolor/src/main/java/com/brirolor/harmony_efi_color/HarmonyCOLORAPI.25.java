package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {
  public int trpc_blocking_SPOT_getAllColorSwatches(HarmonySessionHandle hfs_session_handle, s_color_swatch[][]color_swatch, int[]num_color_swatches, HarmonyNBTicket nbticket) {
    int input = 0;
    int input_index = 0;
    int input_length = 0;
    int output_index = 0;
    int output_length = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int return_value = 0;
    byte tag = 0;
    byte do_call = 0;
    HarmonyServerHandle server_handle = hfs_session_handle.server_handle;
    String fingerprint_actual = "88e3395150d4b28e8d346103b2c990f1";
    String fingerprint_expected = "10248e72ff732f1efa725f157a4ea193";
    if (trpc_blocking_SPOT_getAllColorSwatches_fingerprint == -1) {
      trpc_blocking_SPOT_getAllColorSwatches_fingerprint = hfs_session_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_actual, fingerprint_expected);
    }
    if (trpc_blocking_SPOT_getAllColorSwatches_fingerprint == 0) {
      return -99;
    }
    if (trpc_blocking_SPOT_getAllColorSwatches_fingerprint == -2) {
      trpc_blocking_SPOT_getAllColorSwatches_fingerprint = -1;
    }
    if (hfs_session_handle.server_handle == null) {
      return return_value;
    }
    synchronized (server_handle.fish_state_mutex) {
      long fish_state_orig = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = hfs_session_handle.server_handle.trpc_version;
      int trpc_encrypt = hfs_session_handle.server_handle.encrypt;
      boolean zero_terminator = hfs_session_handle.server_handle.zero_terminator;
      int data_size = 0;
      data_size += 4;
      data_size += 1;
      data_size += 1;
      data_size += 0;
      data_size += (0);
      input += data_size;
      input_length = input;
      int input_uint32_index = 0;
      if (input_length > 0) {
        input_buffer = new byte[input_length];
      }
      // Presence flags: 16 when the value is given, 0 when it is null
      {
        if (num_color_swatches == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
        }
      }
      {
        if (color_swatch == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
        }
      }
      {
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, hfs_session_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
      }
      input_index += 4;
      if (input_index != input_length) {
        System.err.println(new StringBuffer("SPOT_getAllColorSwatches").append(": ").append("ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
      }
      int[] error_code = new int[1];
      error_code[0] = 0;
      if (do_call != 0) {
        error_code[0] = -89;
        output_buffer = null;
      }
      if (hfs_session_handle.server_handle.m_socket == null) {
        error_code[0] = -88;
        output_buffer = null;
      }
      if (error_code[0] == 0) {
        if (trpc_blocking_SPOT_getAllColorSwatches_fingerprint == 1) {
          output_buffer = hfs_session_handle.server_handle.m_socket.trpc_call("SPOT_getAllColorSwatches", input_buffer, error_code, trpc_version, 1, 23, hfs_session_handle.server_handle.timeout, 0, fish_state_orig, "match", nbticket);
        } else {
          output_buffer = hfs_session_handle.server_handle.m_socket.trpc_call("SPOT_getAllColorSwatches", input_buffer, error_code, trpc_version, 1, 23, hfs_session_handle.server_handle.timeout, 0, fish_state_orig, "10248e72ff732f1efa725f157a4ea193", nbticket);
        }
      }
      if (output_buffer != null) {
        output_length = output_buffer.length;
      } else {
        if (error_code[0] >= 0) {
          error_code[0] = -1030;
        }
      }
      if (error_code[0] < 0) {
        output_length = error_code[0];
      }
      if (output_length >= 0) {
        tag = 0;
        {
          return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
        }
        output_index += 4;
        {
          if (num_color_swatches != null) {
            tag = output_buffer[output_index++];
            if (tag == 0) {
              num_color_swatches = null;
            } else {
              num_color_swatches[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
              output_index += 4;
            }
          } else {
            tag = output_buffer[output_index++];
            if (tag != 0) {
              output_index += 4;
            }
          }
        }
        { int i;
          if (color_swatch != null) {
            tag = output_buffer[output_index++];
            if (tag == 0) {
              color_swatch[0] = null;
            } else {
              if (num_color_swatches[0] > output_length - output_index) {
                System.err.println(new StringBuffer("SPOT_getAllColorSwatches").append(": ").append("ERROR: num_color_swatches ").append(num_color_swatches[0]).append(" > remaining output ").append(output_length - output_index).toString());
                color_swatch[0] = null;
                return -3;
              }
              if (num_color_swatches[0] <= 0) {
                color_swatch[0] = null;
              } else {
                color_swatch[0] = new s_color_swatch[num_color_swatches[0]];
              }
              for (i = 0; i < num_color_swatches[0]; i++) {
                color_swatch[0][i] = new s_color_swatch();
              }
              for (i = 0; i < num_color_swatches[0]; i++) {
                output_index = color_swatch[0][i].trpc_CLIENT_decode_struct_s_color_swatch_from_output(color_swatch[0][i],
                                                                                                       zero_terminator,
                                                                                                       trpc_version,
                                                                                                       output_buffer, output_index,
                                                                                                       0,
                                                                                                       6, server_handle,
                                                                                                       trpc_encrypt);
              }
            }
          } else {
            tag = output_buffer[output_index++];
            if (tag != 0) {
              for (i = 0; i < num_color_swatches[0]; i++) {
                output_index = color_swatch[0][i].trpc_CLIENT_decode_struct_s_color_swatch_from_output(color_swatch[0][i],
                                                                                                       zero_terminator,
                                                                                                       trpc_version,
                                                                                                       output_buffer, output_index,
                                                                                                       1,
                                                                                                       6, server_handle,
                                                                                                       trpc_encrypt);
              }
            }
          }
        }
        if (output_index != output_length) {
          System.err.println(new StringBuffer("SPOT_getAllColorSwatches").append(": ").append("ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
          return_value = -3;
        }
      }
    }
    return return_value;
  }
  private int trpc_blocking_SPOT_getAllColorSwatches_fingerprint = -1;
  public static class trpc_nonblocking_SPOT_getAllColorSwatches extends Thread {
      HarmonySessionHandle spot_handle;
      s_color_swatch[][]swatches;
      int swatches_is_null;
      int[]swatches_dimension_1_size;
      int swatches_dimension_1_size_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyCOLORAPI colorapi;

      public trpc_nonblocking_SPOT_getAllColorSwatches(HarmonyCOLORAPI colorapi, HarmonySessionHandle hfs_session_handle, s_color_swatch[][]color_swatch, int[]num_color_swatches, HarmonyNBTicket harmony_nbticket, int use_backwards) {
          super(new StringBuffer("trpc_nonblocking_").append("SPOT_getAllColorSwatches").append("_thread").toString());
          this.colorapi = colorapi;
          swatches_is_null = 0;
          swatches_dimension_1_size_is_null = 0;
          spot_handle = hfs_session_handle;
          swatches = color_swatch;
          swatches_dimension_1_size = num_color_swatches;
          nbticket = harmony_nbticket;
          trpc_use_backwards = use_backwards;
      }

      public void free() {
        spot_handle = null;
        swatches = null;
        nbticket = null;
      }

      public void run() {
        int trpc_status = 0;
        int return_value = 0;
        if (trpc_use_backwards == 0)
          return_value = colorapi.trpc_blocking_SPOT_getAllColorSwatches(spot_handle, swatches, swatches_dimension_1_size, nbticket);
        else {
          BridgeCOLORAPI bridge = new BridgeCOLORAPI();
          return_value = bridge.SPOT_getAllColorSwatches(spot_handle, swatches, swatches_dimension_1_size, nbticket);
        }
        if (nbticket != null) {
          nbticket.finished(return_value);
        }

        this.free();
      }
    }

  public int SPOT_getAllColorSwatches(HarmonySessionHandle hfs_session_handle, s_color_swatch[][]color_swatch, int[]num_color_swatches, HarmonyNBTicket nbticket) {
    int return_val = 0;
    boolean do_nonblocking = true;
    boolean use_backwards = false;
    if (hfs_session_handle.server_handle != null) {
      if (hfs_session_handle.server_handle.backwards)
        use_backwards = true;
    }
    if (do_nonblocking) {
      HarmonyCOLORAPI.trpc_nonblocking_SPOT_getAllColorSwatches t;
      if (nbticket == null) {
        if (use_backwards) {
          BridgeCOLORAPI bridge = new BridgeCOLORAPI();
          return_val = bridge.SPOT_getAllColorSwatches(hfs_session_handle, color_swatch, num_color_swatches, nbticket);
        } else {
          // Runs the call on its own thread and waits for it to finish
          HarmonyNBTicket ticket = new HarmonyNBTicket();
          t = new HarmonyCOLORAPI.trpc_nonblocking_SPOT_getAllColorSwatches(this, hfs_session_handle, color_swatch, num_color_swatches, ticket, use_backwards ? 1 : 0);
          t.start();
          ticket.block();
          ticket.cancel();
          t = null;
          double[] progress = new double[1];
          int[] total = new int[1];
          int[] which = new int[1];
          ticket.check_progress(progress, total, which);
          ticket = null;
          return_val = which[0];
        }
      } else {
        return_val = 0;
        nbticket.server_handle = hfs_session_handle.server_handle;
        HarmonyCOLORAPI.trpc_nonblocking_SPOT_getAllColorSwatches t2 = new HarmonyCOLORAPI.trpc_nonblocking_SPOT_getAllColorSwatches(this, hfs_session_handle, color_swatch, num_color_swatches, nbticket, use_backwards ? 1 : 0);
        hfs_session_handle.server_handle.addFunction(t2);
        t2 = null;
      }
    }
    return return_val;
  }
  public int trpc_blocking_SPOT_getSwatches(HarmonySessionHandle hfs_session_handle, s_color_swatch[]swatches, long[]num_swatches, HarmonyNBTicket nbticket) {
    int input = 0;
    int input_index = 0;
    int input_length = 0;
    int output_index = 0;
    int output_length = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int return_value = 0;
    byte tag = 16;
    byte do_call = 0;
    HarmonyServerHandle server_handle = hfs_session_handle.server_handle;
    String fingerprint_actual = "783ba7dfa58e3756f4e3af28c18d8912";
    String fingerprint_expected = "702e3c2fd73682c4f5905e28303bdf9d";
    if (trpc_blocking_SPOT_getSwatches_fingerprint == -1) {
      trpc_blocking_SPOT_getSwatches_fingerprint = hfs_session_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_actual, fingerprint_expected);
    }
    if (trpc_blocking_SPOT_getSwatches_fingerprint == 0) {
      return -99;
    }
    if (trpc_blocking_SPOT_getSwatches_fingerprint == -2) {
      trpc_blocking_SPOT_getSwatches_fingerprint = -1;
    }
    if (hfs_session_handle.server_handle == null) {
      return return_value;
    }
    synchronized (server_handle.fish_state_mutex) {
      long fish_state_orig = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = hfs_session_handle.server_handle.trpc_version;
      int trpc_encrypt = hfs_session_handle.server_handle.encrypt;
      boolean zero_terminator = hfs_session_handle.server_handle.zero_terminator;
      int data_size = 0;
      data_size += 4;
      data_size += 1;
      { int i;
        if (swatches != null) {
          int dimension_size = 0;
          for (i = 0; i < (int) num_swatches[0]; i++) {
            if (trpc_version >= 2)
              dimension_size++;
            if (swatches[i] != null)
              dimension_size += swatches[i].trpc_CLIENT_tally_struct_s_color_swatch_size(swatches[i],
                                                                                         trpc_version);
            data_size += dimension_size;
            dimension_size = 0;
          }
        }
      }
      data_size += 1;
      {
        if (num_swatches != null) {
          int dimension_size = 0;
          dimension_size += 4;
          data_size += dimension_size;
          dimension_size = 0;
        }
      }
      data_size += (0);
      input += data_size;
      input_length = input;
      int input_uint32_index = 0;
      if (input_length > 0) {
        input_buffer = new byte[input_length];
      }
      {
        if (num_swatches == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          {
            EFRPCUtility.uint32ToBuffer(input_buffer, input_index, num_swatches[0], trpc_version, server_handle, trpc_encrypt);
          }
          input_index += 4;
        }
      }
      { int i;
        if (swatches == null) {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          for (i = 0; i < (int) num_swatches[0]; i++) {
            if (swatches[i] == null) {
              input_buffer[input_index++] = 0;
            } else {
              // From version 2 on every element carries its own presence flag
              if (trpc_version >= 2) {
                input_buffer[input_index++] = 16;
              }
              input_index = swatches[i].trpc_CLIENT_encode_struct_s_color_swatch_as_input(swatches[i],
                                                                                          trpc_version,
                                                                                          input_buffer, input_index,
                                                                                          server_handle,
                                                                                          trpc_encrypt);
            }        }
        }
      }
      {
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, hfs_session_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
      }
      input_index += 4;
      if (input_index != input_length) {
        System.err.println(new StringBuffer("SPOT_getSwatches").append(": ").append("ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
      }
      int[] error_code = new int[1];
      error_code[0] = 0;
      if (do_call != 0) {
        error_code[0] = -89;
        output_buffer = null;
      }
      if (hfs_session_handle.server_handle.m_socket == null) {
        error_code[0] = -88;
        output_buffer = null;
      }
      if (error_code[0] == 0) {
        if (trpc_blocking_SPOT_getSwatches_fingerprint == 1) {
          output_buffer = hfs_session_handle.server_handle.m_socket.trpc_call("SPOT_getSwatches", input_buffer, error_code, trpc_version, 1, 23, hfs_session_handle.server_handle.timeout, 0, fish_state_orig, "match", nbticket);
        } else {
          output_buffer = hfs_session_handle.server_handle.m_socket.trpc_call("SPOT_getSwatches", input_buffer, error_code, trpc_version, 1, 23, hfs_session_handle.server_handle.timeout, 0, fish_state_orig, "702e3c2fd73682c4f5905e28303bdf9d", nbticket);
        }
      }
      if (output_buffer != null) {
        output_length = output_buffer.length;
      } else {
        if (error_code[0] >= 0) {
          error_code[0] = -1030;
        }
      }
      if (error_code[0] < 0) {
        output_length = error_code[0];
      }
      if (output_length >= 0) {
        tag = 0;
        {
          return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
        }
        output_index += 4;
        {
          if (num_swatches != null) {
            tag = output_buffer[output_index++];
            if (tag == 0) {
              num_swatches = null;
            } else {
              num_swatches[0] = EFRPCUtility.bufferTouint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
              output_index += 4;
            }
          } else {
            tag = output_buffer[output_index++];
            if (tag != 0) {
              output_index += 4;
            }
          }
        }
        tag = output_buffer[output_index++];
        if (tag == 0) {
          swatches = null;
        } else {
          for (int i = 0; i < (int) num_swatches[0]; i++) {
            if (trpc_version >= 2) {
              tag = output_buffer[output_index++];
            } else {
              tag = 16;
            }
            if (tag == 0) {
              swatches[i] = null;
            } else {
              output_index = swatches[i].trpc_CLIENT_decode_struct_s_color_swatch_from_output(swatches[i], zero_terminator, trpc_version, output_buffer, output_index, 0, 3, server_handle, trpc_encrypt);
            }
          }
        }
        if (output_index != output_length) {
          System.err.println(new StringBuffer("SPOT_getSwatches").append(": ").append("ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
          return_value = -3;
        }
      }
    }
    return return_value;
  }
  private int trpc_blocking_SPOT_getSwatches_fingerprint = -1;
  public static class trpc_nonblocking_SPOT_getSwatches extends Thread {
      HarmonySessionHandle spot_handle;
      s_color_swatch[]swatches;
      int swatches_is_null;
      long[]numSwatches;
      int numSwatches_is_null;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;
      private final HarmonyCOLORAPI colorapi;

      public trpc_nonblocking_SPOT_getSwatches(HarmonyCOLORAPI colorapi, HarmonySessionHandle hfs_session_handle, s_color_swatch[]swatches, long[]num_swatches, HarmonyNBTicket harmony_nbticket, int use_backwards) {
          super(new StringBuffer("trpc_nonblocking_").append("SPOT_getSwatches").append("_thread").toString());
          this.colorapi = colorapi;
          swatches_is_null = 0;
          numSwatches_is_null = 0;
          spot_handle = hfs_session_handle;
          this.swatches = swatches;
          numSwatches = num_swatches;
          nbticket = harmony_nbticket;
          trpc_use_backwards = use_backwards;
      }

      public void free() {
        spot_handle = null;
        swatches = null;
        nbticket = null;
      }

      public void run() {
        int trpc_status = 0;
        int return_value = 0;
        if (trpc_use_backwards == 0)
          return_value = colorapi.trpc_blocking_SPOT_getSwatches(spot_handle, swatches, numSwatches, nbticket);
        else {
          BridgeCOLORAPI bridge = new BridgeCOLORAPI();
          return_value = bridge.SPOT_getSwatches(spot_handle, swatches, numSwatches, nbticket);
        }
        if (nbticket != null) {
          nbticket.finished(return_value);
        }

        this.free();
      }
    }

  public int SPOT_getSwatches(HarmonySessionHandle hfs_session_handle, s_color_swatch[]swatches, long[]num_swatches, HarmonyNBTicket nbticket) {
    int return_val = 0;
    boolean do_nonblocking = true;
    boolean use_backwards = false;
    if (hfs_session_handle.server_handle != null) {
      if (hfs_session_handle.server_handle.backwards)
        use_backwards = true;
    }
    if (do_nonblocking) {
      HarmonyCOLORAPI.trpc_nonblocking_SPOT_getSwatches t;
      if (nbticket == null) {
        if (use_backwards) {
          BridgeCOLORAPI bridge = new BridgeCOLORAPI();
          return_val = bridge.SPOT_getSwatches(hfs_session_handle, swatches, num_swatches, nbticket);
        } else {
          // Runs the call on its own thread and waits for it to finish
          HarmonyNBTicket ticket = new HarmonyNBTicket();
          t = new HarmonyCOLORAPI.trpc_nonblocking_SPOT_getSwatches(this, hfs_session_handle, swatches, num_swatches, ticket, use_backwards ? 1 : 0);
          t.start();
          ticket.block();
          ticket.cancel();
          t = null;
          double[] progress = new double[1];
          int[] total = new int[1];
          int[] which = new int[1];
          ticket.check_progress(progress, total, which);
          ticket = null;
          return_val = which[0];
        }
      } else {
        return_val = 0;
        nbticket.server_handle = hfs_session_handle.server_handle;
        HarmonyCOLORAPI.trpc_nonblocking_SPOT_getSwatches t2 = new HarmonyCOLORAPI.trpc_nonblocking_SPOT_getSwatches(this, hfs_session_handle, swatches, num_swatches, nbticket, use_backwards ? 1 : 0);
        hfs_session_handle.server_handle.addFunction(t2);
        t2 = null;
      }
    }
    return return_val;
  }
}
