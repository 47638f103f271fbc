package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyAUTH {

    /* _listWithSelectedAttributes */

    private int trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint = -1;

    public int trpc_blocking_AUTH_listWithSelectedAttributes(
            HarmonySessionHandle handle,
            byte[] name_mask,
            int name_type,
            HarmonyAttributes name_mask_attr,
            byte[] container_name,
            int container_type,
            HarmonyAttributes container_mask_attr,
            byte[][][] matched_names,
            int[][] matched_types,
            int[][] matched_flags,
            HarmonyAttributes[][] attributes,
            int[] num_matched,
            HarmonyNBTicket nbticket
    ) {

    int input_length = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    byte nullhook = 16;
    int abort = 0;

    // return value
    int _return_value = 0;

    HarmonyServerHandle server_handle = handle.server_handle;

    String fingerprint_middle_part = "678d9ff2ebc32067ec7a9f03dc318451";
    String fingerprint_end_part = "e6eb808ef55fd503b85391c87de6e0fd";

    if (trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint == -1) { // if not initialized, determine now
      trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_middle_part, fingerprint_end_part);
    }

    if (trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint == 0) {
      return -99;
    }

    if (trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint == -2) {
      // we will compute fingerprint on the fly
      trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint = -1;
    }

    // check if the server handle has been closed
    if (handle.server_handle == null) return -12;

    synchronized(server_handle.fish_state_mutex) {

        // get trpc_version and encryption flags
        long fishCounter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = handle.server_handle.trpc_version;
        int encrypt = handle.server_handle.encrypt;
        final boolean zero_terminator = handle.server_handle.zero_terminator;


        // 1st decode the arguments to find the length of the input_buffer
        input_length += 4; // secure_handle
        ++input_length; // size of "isNotNull" byte
        if (name_mask != null) {
          input_length += 0 // name_mask contribution
                + (EFRPCUtility.bytestrlen(name_mask) + 1);
        }
        input_length += 4; // name_type
        ++input_length; // size of "isNotNull" byte
        if (name_mask_attr != null) {
          input_length += 0 // name_mask_attr contribution
                + name_mask_attr.trpc_CLIENT_tally_struct_HarmonyAttributes_size(name_mask_attr, trpc_version);
        }
        ++input_length; // size of "isNotNull" byte
        if (container_name != null) {
          input_length += 0 // container_name contribution
                + (EFRPCUtility.bytestrlen(container_name) + 1);
        }
        input_length += 4; // container_type
        ++input_length; // size of "isNotNull" byte
        if (container_mask_attr != null) {
          input_length += 0 // container_mask_attr contribution
                + container_mask_attr.trpc_CLIENT_tally_struct_HarmonyAttributes_size(container_mask_attr, trpc_version);
        }
        ++input_length; // size of "isNotNull" byte
        ++input_length; // size of "isNotNull" byte
        ++input_length; // size of "isNotNull" byte
        ++input_length; // size of "isNotNull" byte
        ++input_length; // size of "isNotNull" byte
        input_length += 0; // plus fixed header length
        if (input_length > 0) {
          input_buffer = new byte[input_length];
        }

        // 2nd input the arguments into the input_buffer
        // num_matched
        if (num_matched == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
        }

        // attributes
        if (attributes == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
        }

        // matched_flags
        if (matched_flags == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
        }

        // matched_types
        if (matched_types == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
        }

        // matched_names
        if (matched_names == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
        }

        // encode container_mask_attr
        if (container_mask_attr == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
          // encode container_mask_attr
          input_index = container_mask_attr.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(container_mask_attr, trpc_version, input_buffer, input_index, server_handle, encrypt);
        }

        // encode container_type
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, container_type, trpc_version, server_handle, encrypt);
        input_index += 4;

        // encode container_name
        if (container_name == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
          int strlen = EFRPCUtility.bytestrlen(container_name);
          System.arraycopy(container_name, 0, input_buffer, input_index, strlen);
          // add encryption
          if (trpc_version >= 10 && encrypt == 1) {
            input_buffer[input_index+strlen] = 0;  // encrypt zero byte for zero-terminated strings
            for (int il=input_index; il < input_index + strlen + 1; ++il) {
              input_buffer[il] = EFRPCUtility.encryptByte(input_buffer[il], server_handle);
            }
            input_index += (strlen + 1);
          } else {
            input_index += strlen;
            input_buffer[input_index] = 0;
            ++input_index;
          }
        }

        // encode name_mask_attr
        if (name_mask_attr == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
          // encode name_mask_attr
          input_index = name_mask_attr.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(name_mask_attr, trpc_version, input_buffer, input_index, server_handle, encrypt);
        }

        // encode name_type
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, name_type, trpc_version, server_handle, encrypt);
        input_index += 4;

        // encode name_mask
        if (name_mask == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
          int strlen = EFRPCUtility.bytestrlen(name_mask);
          System.arraycopy(name_mask, 0, input_buffer, input_index, strlen);
          // add encryption
          if (trpc_version >= 10 && encrypt == 1) {
            input_buffer[input_index+strlen] = 0;  // encrypt zero byte for zero-terminated strings
            for (int il=input_index; il < input_index + strlen + 1; ++il) {
              input_buffer[il] = EFRPCUtility.encryptByte(input_buffer[il], server_handle);
            }
            input_index += (strlen + 1);
          } else {
            input_index += strlen;
            input_buffer[input_index] = 0;
            ++input_index;
          }
        }

        // encode secure_handle
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
        input_index += 4;

        if (input_index != input_length) {
          System.err.println("AUTH_listWithSelectedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length);
        }


        // 3rd call trpc_call
        int[] trpc_status = new int[1];
        trpc_status[0] = 0;

        if (abort != 0) {
          trpc_status[0] = -89; // Aborted
          output_buffer = null;
        }

        if (handle.server_handle.m_socket == null) {
          trpc_status[0] = -88; // Disconnected
          output_buffer = null;
        }
        if (trpc_status[0] == 0) {
          if (trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint == 1) {
            output_buffer = handle.server_handle.m_socket.trpc_call("AUTH_listWithSelectedAttributes", input_buffer, trpc_status, trpc_version, 1, 15, handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
          } else {
            output_buffer = handle.server_handle.m_socket.trpc_call("AUTH_listWithSelectedAttributes", input_buffer, trpc_status, trpc_version, 1, 15, handle.server_handle.timeout, 0, fishCounter, "e6eb808ef55fd503b85391c87de6e0fd", nbticket);
          }
        }

        if (output_buffer != null) {
          output_length = output_buffer.length;
        } else {
          if (trpc_status[0] >= 0) {
            trpc_status[0] = -1030;
          }
        }

        if (trpc_status[0] < 0) {
          // a negative output length skips the decoding below
          output_length = trpc_status[0];
          if (trpc_status[0] == -2) {
            _return_value = -2;
          } else if (trpc_status[0] == -4) {
            _return_value = -99;
          } else if (trpc_status[0] == -90) {
            _return_value = -102;
          } else if (trpc_status[0] == -1027) {
            _return_value = -103;
          } else if (trpc_status[0] == -1030) {
            _return_value = -10;
          } else if (trpc_status[0] == -1035) {
            _return_value = -60;
          } else if (trpc_status[0] == -89) {
            _return_value = -41;
          } else if (trpc_status[0] == -88) {
            _return_value = -12;
          } else if (trpc_status[0] == -87) {
            _return_value = -24;
          } else {
            _return_value = -100; // unknown
          }
        }

        // 4th decode the 1st output from output_buffer
        if (output_length >= 0) {
          _return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
          output_index += 4;

          // num_matched
          if (num_matched != null) {
            if (output_buffer[output_index++] == 0) {
              num_matched = null;
            } else {
              num_matched[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
              output_index += 4;
              // every matched entry occupies at least one byte of the remaining output
              if (num_matched[0] > output_length - output_index) {
                System.err.println("AUTH_listWithSelectedAttributes: ERROR: num_matched " + num_matched[0] + " exceeds remaining output " + (output_length - output_index));
                return -3;
              }
            }
          } else {
            // unwanted output: num_matched
            if (output_buffer[output_index++] != 0) {
              output_index += 4; // skip unwanted data 
            }
          }
          // attributes
          if (attributes != null) {
            int isNull = output_buffer[output_index++];
            if (isNull == 0) {
              attributes[0] = null;
            } else {
              if (num_matched[0] <= 0) {
                attributes[0] = null;
              } else {
                attributes[0] = new HarmonyAttributes[num_matched[0]];
              }
              // allocate the records
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                attributes[0][i1] = new HarmonyAttributes();
              }
              // decode the records
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                if (trpc_version >= 2) {
                  nullhook = output_buffer[output_index++];
                }
                if (nullhook == 0) {
                  attributes[0][i1] = null;
                } else {
                  attributes[0][i1] = new HarmonyAttributes();
                  // decode the HarmonyAttributes attributes structure on the array of num_matched
                  output_index = attributes[0][i1].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0][i1], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, server_handle, encrypt);
                }
              }
            }
          } else {
            // unwanted output: attributes
            if (output_buffer[output_index++] != 0) {
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                if (trpc_version >= 2) {
                  nullhook = output_buffer[output_index++];
                }
                if (nullhook != 0) {
                  output_index = attributes[0][i1].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0][i1], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, server_handle, encrypt);
                }
              }
            }
          }
          // matched_flags
          if (matched_flags != null) {
            int isNull = output_buffer[output_index++];
            if (isNull == 0) {
              matched_flags[0] = null;
            } else {
              if (num_matched[0] <= 0) {
                matched_flags[0] = null;
              } else {
                matched_flags[0] = new int[num_matched[0]];
              }
              // initialize flat free values
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                matched_flags[0][i1] = 0;
              }
              // decode the flat array
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                matched_flags[0][i1] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
              }
            }
          } else {
            // unwanted output: matched_flags
            if (output_buffer[output_index++] != 0) {
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                output_index += 4; // skip unwanted data
              }
            }
          }
          // matched_types
          if (matched_types != null) {
            int isNull = output_buffer[output_index++];
            if (isNull == 0) {
              matched_types[0] = null;
            } else {
              if (num_matched[0] <= 0) {
                matched_types[0] = null;
              } else {
                matched_types[0] = new int[num_matched[0]];
              }
              // initialize flat free values
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                matched_types[0][i1] = 0;
              }
              // decode the flat array
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                matched_types[0][i1] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
              }
            }
          } else {
            // unwanted output: matched_types
            if (output_buffer[output_index++] != 0) {
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                output_index += 4; // skip unwanted data
              }
            }
          }
          // matched_names
          if (matched_names != null) {
            int isNull = output_buffer[output_index++];
            if (isNull == 0) {
              matched_names[0] = null;
            } else {
              if (num_matched[0] <= 0) {
                matched_names[0] = null;
              } else {
                matched_names[0] = new byte[num_matched[0]][];
              }
              // initialize flat free values
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                matched_names[0][i1] = null;
              }
              // decode the flat array
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                if (trpc_version >= 2) {
                  nullhook = output_buffer[output_index++];
                }
                if (nullhook == 0) {
                  matched_names[0][i1] = null;
                } else {
                  int[] strlen = new int[1];
                  matched_names[0][i1] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, strlen, encrypt);
                  output_index += strlen[0];
                }
              }
            }
          } else {
            // unwanted output: matched_names
            if (output_buffer[output_index++] != 0) {
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                if (trpc_version >= 2) {
                  nullhook = output_buffer[output_index++];
                }
                if (nullhook != 0) {
                  int[] strlen = new int[1];
                  output_index += strlen[0];
                }
              }
            }
          }
          // final check of output buffer count
          if (output_index != output_length) {
            System.err.println("AUTH_listWithSelectedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
            _return_value = -3;
          }
        } // if (output_length >= 0)
    }

    return _return_value;
    }


    public class trpc_nonblocking_AUTH_listWithSelectedAttributes extends Thread {

        HarmonySessionHandle handle;
        byte[] name_mask;
        int name_mask_is_null;
        int name_type;
        HarmonyAttributes name_mask_attr;
        int name_mask_attr_is_null;
        byte[] container_name;
        int container_name_is_null;
        int container_type;
        HarmonyAttributes container_mask_attr;
        int container_mask_attr_is_null;
        byte[][][] matched_names;
        int matched_names_is_null;
        int[][] matched_types;
        int matched_types_is_null;
        int[][] matched_flags;
        int matched_flags_is_null;
        HarmonyAttributes[][] attributes;
        int attributes_is_null;
        int[] num_matched;
        int num_matched_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_AUTH_listWithSelectedAttributes(HarmonySessionHandle handle, byte[] name_mask, int name_type, HarmonyAttributes name_mask_attr, byte[] container_name, int container_type, HarmonyAttributes container_mask_attr, byte[][][] matched_names, int[][] matched_types, int[][] matched_flags, HarmonyAttributes[][] attributes, int[] num_matched, HarmonyNBTicket nbticket, int trpc_use_backwards) {

            super("trpc_nonblocking_AUTH_listWithSelectedAttributes_thread");

            this.name_mask_is_null = 0;
            this.name_mask_attr_is_null = 0;
            this.container_name_is_null = 0;
            this.container_mask_attr_is_null = 0;
            this.matched_names_is_null = 0;
            this.matched_types_is_null = 0;
            this.matched_flags_is_null = 0;
            this.attributes_is_null = 0;
            this.num_matched_is_null = 0;
            this.handle = handle;
            this.name_mask = name_mask;
            this.name_type = name_type;
            this.name_mask_attr = name_mask_attr;
            this.container_name = container_name;
            this.container_type = container_type;
            this.container_mask_attr = container_mask_attr;
            this.matched_names = matched_names;
            this.matched_types = matched_types;
            this.matched_flags = matched_flags;
            this.attributes = attributes;
            this.num_matched = num_matched;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;

        } // trpc_nonblocking_AUTH_listWithSelectedAttributes(params)

        public void free() {

            handle = null;
            name_mask = null;
            name_mask_attr = null;
            container_name = null;
            container_mask_attr = null;
            matched_names = null;
            attributes = null;
            nbticket = null;

        } // free()

        public void run() {

            int trpc_status = 0;

            if (trpc_use_backwards == 0) {
                trpc_status = trpc_blocking_AUTH_listWithSelectedAttributes(handle, name_mask, name_type, name_mask_attr, container_name, container_type, container_mask_attr, matched_names, matched_types, matched_flags, attributes, num_matched, nbticket);
            } else {
                trpc_status = (new BridgeAUTH()).listWithSelectedAttributes(handle, name_mask, name_type, name_mask_attr, container_name, container_type, container_mask_attr, matched_names, matched_types, matched_flags, attributes, num_matched, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(trpc_status);
            }

            free();

        } // run()

    } // class trpc_nonblocking_AUTH_listWithSelectedAttributes extends Thread


  /**
   * call remote procedure AUTH_listWithSelectedAttributes, synchronous if nbticket is null,
   * asynchronous if nbticket is not null by registering a function with server handle
   */
    public int listWithSelectedAttributes(HarmonySessionHandle handle, byte[] name_mask, int name_type, HarmonyAttributes name_mask_attr, byte[] container_name, int container_type, HarmonyAttributes container_mask_attr, byte[][][] matched_names, int[][] matched_types, int[][] matched_flags, HarmonyAttributes[][] attributes, int[] num_matched, HarmonyNBTicket nbticket) {

    int retval = 0;
    int trpc_use_backwards = 0;
    int trpc_status = 0;

    // check if we already know that the server needs the bridge classes
    if (handle.server_handle != null) {
      if (handle.server_handle.backwards) {
        trpc_use_backwards = 1;
      }
    }

    if (trpc_status == 0) {
      if (nbticket == null) { // synchronous code
        if (trpc_use_backwards != 0) { // use bridge classes
          retval = (new BridgeAUTH()).listWithSelectedAttributes(handle, name_mask, name_type, name_mask_attr, container_name, container_type, container_mask_attr, matched_names, matched_types, matched_flags, attributes, num_matched, nbticket);
          return retval;
        } else {
          HarmonyNBTicket t = new HarmonyNBTicket();
          trpc_nonblocking_AUTH_listWithSelectedAttributes trpc_nonblocking = new trpc_nonblocking_AUTH_listWithSelectedAttributes(handle, name_mask, name_type, name_mask_attr, container_name, container_type, container_mask_attr, matched_names, matched_types, matched_flags, attributes, num_matched, t, trpc_use_backwards);
          trpc_nonblocking.start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] current_operation = new int[1];
          int[] retval2 = new int[1];
          t.check_progress(progress, current_operation, retval2);
          return retval2[0];
        }
      } else { // asynchronous code
        retval = 0;
        nbticket.server_handle = handle.server_handle;
        trpc_nonblocking_AUTH_listWithSelectedAttributes trpc_nonblocking_function = new trpc_nonblocking_AUTH_listWithSelectedAttributes(handle, name_mask, name_type, name_mask_attr, container_name, container_type, container_mask_attr, matched_names, matched_types, matched_flags, attributes, num_matched, nbticket, trpc_use_backwards);
        handle.server_handle.addFunction(trpc_nonblocking_function);
        return retval;
      }
    }

  return retval;
}
}
