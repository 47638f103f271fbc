package com.brirolor.harmony_core;

/**
 * Structure file for struct HarmonyTreeNode
 */
public class HarmonyTreeNode {
  public byte[] name = null;
  public HarmonyAttributes attributes;
  public HarmonyTreeNode[] children = null;
  public int num_children = 0;


  public int trpc_CLIENT_tally_struct_HarmonyTreeNode_size(HarmonyTreeNode THIS, int version) {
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
    /* program prefix for member children */
    total++;
    if (THIS.children != null) {
      for(i=0; i<THIS.num_children; i++){
        if (version >= 2 || THIS.children[i] == null) {
          total++;
        }

        if (THIS.children[i] != null) {
          this_level += THIS.children[i].trpc_CLIENT_tally_struct_HarmonyTreeNode_size(THIS.children[i], version);
        }

        total += this_level;
        this_level = 0;
      }
    }
    /* program prefix for member num_children */
    total += 4;
    return (total);
  }

  public int trpc_CLIENT_encode_struct_HarmonyTreeNode_as_input(HarmonyTreeNode THIS, int version, byte[] data, int offset, HarmonyServerHandle server, int FreeFlag) {
    int i;
    int length;

    /* code follows */
    /* start of program for num_children */
    EFRPCUtility.int32ToBuffer(data, offset, THIS.num_children, version, server, FreeFlag);
    offset += 4;
    /* done putting in num_children */
    /* start of program for children */
    if (THIS.children == null) {
      data[offset++] = 0;
    } else {
      data[offset++] = 16;
      for(i=0; i<THIS.num_children; i++){
        if (THIS.children[i] == null) {
          data[offset++] = 0;
        } else {
          if (version >= 2) {
            data[offset++] = 16;
          }
          offset = THIS.children[i].trpc_CLIENT_encode_struct_HarmonyTreeNode_as_input(THIS.children[i], version, data, offset, server, FreeFlag);
        }
      }
    }
    /* done putting in children */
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

  public int trpc_CLIENT_decode_struct_HarmonyTreeNode_from_output(HarmonyTreeNode THIS, boolean structValid, int version, byte[] data, int offset, int is_static_memory, int incoming_via_flags, HarmonyServerHandle server, int FreeFlag) {
    int i;
    int[] len = new int [ 1 ];
    byte zero = 0x10;

    /* code follows */
    if ((incoming_via_flags&4) != 0) {
      /* calloc version */
      if (is_static_memory == 0) {
        /* start of program for num_children */
        THIS.num_children = EFRPCUtility.bufferToint32(data, offset, version, server, FreeFlag);
        offset += 4;
        /* done getting out num_children */

        /* start of program for children */
        if (data[offset++] == 0) {
          THIS.children = null;
        } else {
          /* handle special case of length being nil and memory not allocated */
          if (THIS.num_children <= 0) {
            THIS.children = null;
          } else {
            THIS.children = new HarmonyTreeNode[THIS.num_children];
          }
          for(i=0; i<THIS.num_children; i++){
            THIS.children[i] = new HarmonyTreeNode();
          }
          for(i=0; i<THIS.num_children; i++){
            if (version >= 2) {
              zero = data[offset++];
            }
            if (zero == 0) {
              THIS.children[i] = null;
            } else {
              THIS.children[i] = new HarmonyTreeNode();
              offset = THIS.children[i].trpc_CLIENT_decode_struct_HarmonyTreeNode_from_output(THIS.children[i], structValid, version, data, offset, 0,4, server, FreeFlag);
            }
          } /* for loop */
        }
        /* done getting out children */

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
          for(i=0; i<THIS.num_children; i++){
            if (version >= 2) {
              zero = data[offset++];
            }
            if (zero == 0) {
            } else {
              offset = THIS.children[i].trpc_CLIENT_decode_struct_HarmonyTreeNode_from_output(THIS.children[i], structValid, version, data, offset, 1,4, server, FreeFlag);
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
        /* start of program for num_children */
        THIS.num_children = EFRPCUtility.bufferToint32(data, offset, version, server, FreeFlag);
        offset += 4;
        /* done getting out num_children */

        /* start of program for children */
        if (data[offset++] == 0) {
          THIS.children = null;
        } else {
          for(i=0; i<THIS.num_children; i++){
            if (version >= 2) {
              zero = data[offset++];
            }
            if (zero == 0) {
              THIS.children[i] = null;
            } else {
              offset = THIS.children[i].trpc_CLIENT_decode_struct_HarmonyTreeNode_from_output(THIS.children[i], structValid, version, data, offset, 0,0, server, FreeFlag);
            }
          } /* for loop */
        }
        /* done getting out children */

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
          for(i=0; i<THIS.num_children; i++){
            if (version >= 2) {
              zero = data[offset++];
            }
            if (zero == 0) {
            } else {
              offset = THIS.children[i].trpc_CLIENT_decode_struct_HarmonyTreeNode_from_output(THIS.children[i], structValid, version, data, offset, 1,0, server, FreeFlag);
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
  } /* end of trpc_CLIENT_decode_struct_HarmonyTreeNode_from_output() */
} /* end of HarmonyTreeNode class */
