package com.brirolor.harmony_core;

/**
 * Structure file for struct HarmonyValue
 */
public class HarmonyValue {
  public byte[] name = null;
  public HarmonyAttributes attributes;
  public HarmonyKey[] subkeys = null;
  public int num_subkeys = 0;


  public int trpc_CLIENT_tally_struct_HarmonyValue_size(HarmonyValue THIS, int version) {
    int total;
    int i;
    int this_level;

    /* code follows */
    this_level = 0;
    total = 0;
    /* program prefix for member name */
    total++;
    if (THIS.name != null) {
      total += EFRPCUtility.bytestrlen(THIS.name)+1;
    }
    /* program prefix for member attributes */
    total++;
    if (THIS.attributes != null) {
      total += THIS.attributes.trpc_CLIENT_tally_struct_HarmonyAttributes_size(THIS.attributes, version);
    }
    /* program prefix for member subkeys */
    total++;
    if (THIS.subkeys != null) {
      for(i=0; i<THIS.num_subkeys; i++){
        if (version >= 2) {
          total++;
        }

        if (THIS.subkeys[i] != null) {
          this_level += THIS.subkeys[i].trpc_CLIENT_tally_struct_HarmonyKey_size(THIS.subkeys[i], version);
        }

        total += this_level;
        this_level = 0;
      }
    }
    /* program prefix for member num_subkeys */
    total += 4;
    return (total);
  }

  public int trpc_CLIENT_encode_struct_HarmonyValue_as_input(HarmonyValue THIS, int version, byte[] data, int offset, HarmonyServerHandle server, int FreeFlag) {
    int i;
    int length;

    /* code follows */
    /* start of program for num_subkeys */
    EFRPCUtility.int32ToBuffer(data, offset, THIS.num_subkeys, version, server, FreeFlag);
    offset += 4;
    /* done putting in num_subkeys */
    /* start of program for subkeys */
    if (THIS.subkeys == null) {
      data[offset++] = 0;
    } else {
      data[offset++] = 16;
      for(i=0; i<THIS.num_subkeys; i++){
        if (THIS.subkeys[i] == null) {
          data[offset++] = 0;
        } else {
          if (version >= 2) {
            data[offset++] = 16;
          }
          offset = THIS.subkeys[i].trpc_CLIENT_encode_struct_HarmonyKey_as_input(THIS.subkeys[i], version, data, offset, server, FreeFlag);
        }
      }
    }
    /* done putting in subkeys */
    /* start of program for attributes */
    if (THIS.attributes == null) {
      data[offset++] = 0;
    } else {
      data[offset++] = 16;
      offset = THIS.attributes.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(THIS.attributes, version, data, offset, server, FreeFlag);
    }
    /* done putting in attributes */
    /* start of program for name */
    if (THIS.name == null) {
      data[offset++] = 0;
    } else {
      data[offset++] = 16;
      length = EFRPCUtility.bytestrlen(THIS.name);
      System.arraycopy(THIS.name, 0, data, offset, length);
      /* if the array passed in is shorter than len bytes then ERROR */
      /* it is ok if it is longer but we ignore the extra bytes */

      /* encode the string */
      if ((version >= 10) && (FreeFlag == 1)) {
        data[offset + length] = 0;
        for(i=offset; i<offset+length+1; i++){
          data[i] = EFRPCUtility.encryptByte(data[i], server);
        }
        offset += length+1;
      } else {
        offset += length;
        data[offset++] = 0;
      } /* end of if (version>=10) */
    }
    /* done putting in name */
    return (offset);
  }

  public int trpc_CLIENT_decode_struct_HarmonyValue_from_output(HarmonyValue THIS, boolean structValid, int version, byte[] data, int offset, int is_static_memory, int incoming_via_flags, HarmonyServerHandle server, int FreeFlag) {
    int i;
    int[] len = new int [ 1 ];
    byte zero = 0x10;

    /* code follows */
    if ((incoming_via_flags&4) != 0) {
      /* calloc version */
      if (is_static_memory == 0) {
        /* start of program for num_subkeys */
        THIS.num_subkeys = EFRPCUtility.bufferToint32(data, offset, version, server, FreeFlag);
        offset += 4;
        /* done getting out num_subkeys */

        /* start of program for subkeys */
        if (data[offset++] == 0) {
          THIS.subkeys = null;
        } else {
          /* handle special case of length being nil and memory not allocated */
          if (THIS.num_subkeys <= 0) {
            THIS.subkeys = null;
          } else {
            THIS.subkeys = new HarmonyKey[THIS.num_subkeys];
          }
          for(i=0; i<THIS.num_subkeys; i++){
            THIS.subkeys[i] = new HarmonyKey();
          }
          for(i=0; i<THIS.num_subkeys; i++){
            if (version >= 2) {
              zero = data[offset++];
            }
            if (zero == 0) {
              THIS.subkeys[i] = null;
            } else {
              THIS.subkeys[i] = new HarmonyKey();
              offset = THIS.subkeys[i].trpc_CLIENT_decode_struct_HarmonyKey_from_output(THIS.subkeys[i], structValid, version, data, offset, 0,4, server, FreeFlag);
            }
          } /* for loop */
        }
        /* done getting out subkeys */

        /* start of program for attributes */
        if (data[offset++] == 0) {
          THIS.attributes = null;
        } else {
          THIS.attributes = new HarmonyAttributes();
          offset = THIS.attributes.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(THIS.attributes, structValid, version, data, offset, 0,4, server, FreeFlag);
        }
        /* done getting out attributes */

        /* start of program for name */
        if (data[offset++] == 0) {
          THIS.name = null;
        } else {
          /* here is where we need to do our string ops */
          THIS.name = EFRPCUtility.bufferToString(data, offset, structValid, version, server, len, FreeFlag);
          offset += len[0];
        }
        /* done getting out name */
      } else {
        offset += 4; /* size of int*/
        /* static variable pass back logic needs to be added here */
        /* for now user will set length and set offset length value */

        /* static DVLA pass-back */
        if (data[offset++] != 0) {
          for(i=0; i<THIS.num_subkeys; i++){
            if (version >= 2) {
              zero = data[offset++];
            }
            if (zero == 0) {
            } else {
              offset = THIS.subkeys[i].trpc_CLIENT_decode_struct_HarmonyKey_from_output(THIS.subkeys[i], structValid, version, data, offset, 1,4, server, FreeFlag);
            }
          } /* for loop */
        }
        /* end static DVLA pass-back */

        /* static struct pointer pass back HarmonyAttributes */
        if (data[offset++] != 0) {
          offset = THIS.attributes.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(THIS.attributes, structValid, version, data, offset, 1,4, server, FreeFlag);
        }
        /* end static struct pointer pass back HarmonyAttributes */

        /* static DVLC pass-back of decoded string */
        if (data[offset++] != 0) {
          len[0] = 0;
          offset += len[0];
        }
      }
    } else {
      if (is_static_memory == 0) {
        /* start of program for num_subkeys */
        THIS.num_subkeys = EFRPCUtility.bufferToint32(data, offset, version, server, FreeFlag);
        offset += 4;
        /* done getting out num_subkeys */

        /* start of program for subkeys */
        if (data[offset++] == 0) {
          THIS.subkeys = null;
        } else {
          for(i=0; i<THIS.num_subkeys; i++){
            if (version >= 2) {
              zero = data[offset++];
            }
            if (zero == 0) {
              THIS.subkeys[i] = null;
            } else {
              offset = THIS.subkeys[i].trpc_CLIENT_decode_struct_HarmonyKey_from_output(THIS.subkeys[i], structValid, version, data, offset, 0,0, server, FreeFlag);
            }
          } /* for loop */
        }
        /* done getting out subkeys */

        /* start of program for attributes */
        if (data[offset++] == 0) {
          THIS.attributes = null;
        } else {
          offset = THIS.attributes.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(THIS.attributes, structValid, version, data, offset, 0,0, server, FreeFlag);
        }
        /* done getting out attributes */

        /* start of program for name */
        if (data[offset++] == 0) {
          THIS.name = null;
        } else {
          /* here is where we need to do our string ops */
          THIS.name = EFRPCUtility.bufferToString(data, offset, structValid, version, server, len, FreeFlag);
          offset += len[0];
        }
        /* done getting out name */
      } else {
        offset += 4;

        /* static DVLA pass-back */
        if (data[offset++] != 0) {
          for(i=0; i<THIS.num_subkeys; i++){
            if (version >= 2) {
              zero = data[offset++];
            }
            if (zero == 0) {
            } else {
              offset = THIS.subkeys[i].trpc_CLIENT_decode_struct_HarmonyKey_from_output(THIS.subkeys[i], structValid, version, data, offset, 1,0, server, FreeFlag);
            }
          } /* for loop */
        }
        /* end static DVLA pass-back */

        /* static struct pointer pass back HarmonyAttributes */
        if (data[offset++] != 0) {
          offset = THIS.attributes.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(THIS.attributes, structValid, version, data, offset, 1,0, server, FreeFlag);
        }
        /* end static struct pointer pass back HarmonyAttributes */

        /* static DVLC pass-back of decoded string */
        if (data[offset++] != 0) {
          len[0] = 0;
          offset += len[0];
        }
      }
    }
    return (offset);
  } /* end of trpc_CLIENT_decode_struct_HarmonyValue_from_output() */
} /* end of HarmonyValue class */
