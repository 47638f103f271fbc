/*
 * Serializes an attribute table into an RPC byte buffer and reads it back. The table holds
 * parallel arrays of key strings, value strings, lock flags and nested tables. Tally sizes the
 * encoding. Encode writes num_attributes as four bytes, then subattrs, locked, values and keys,
 * and decode reads them back in that order. Each array carries a presence byte, 16 or 0, and from
 * version 2 each string or nested element also carries its own presence byte. Nested tables
 * recurse into the same methods, and every loop runs to num_attributes.
 */
package com.brirolor.harmony_core;

public class HarmonyAttributes
{
  /**
   * keys, values, locked and subattrs are read and written at the same index k for k below
   * num_attributes, so any non-null array needs at least that many entries.
   */
  public byte[][] keys = (byte[][])null;
  public byte[][] values = (byte[][])null;
  public boolean[] locked = null;
  public HarmonyAttributes[] subattrs = null;

  /**
   * Bounds every loop in these methods, and goes on the wire ahead of the arrays.
   */
  public int num_attributes = 0;

  /**
   * Sums four array presence bytes, the 4-byte count, 4 bytes per lock flag, and for each string
   * element a version-2 presence byte plus bytestrlen + 1; nested tables add their own tally.
   * Example at version 2 with one attribute, key "id", value "x", locked set and subattrs null:
   * keys 1 + 1 + 3, values 1 + 1 + 2, locked 1 + 4, subattrs 1, count 4, total 19, which is what
   * encode writes.
   */
  public int trpc_CLIENT_tally_struct_HarmonyAttributes_size(HarmonyAttributes obj, int version)
  {
    int tally = 0;
    tally++;
    if (obj.keys != null) {
      tally += 0;
      for (int k = 0; k < obj.num_attributes; k++) {
        int l0tally = 0;
        // The per-element presence byte is counted only from version 2.
        if (version >= 2)
          l0tally++;
        if (obj.keys[k] != null)
          l0tally += EFRPCUtility.bytestrlen(obj.keys[k]) + 1;
        tally += l0tally;
      }
    }
    tally++;
    if (obj.values != null) {
      tally += 0;
      for (int k = 0; k < obj.num_attributes; k++) {
        int l0tally = 0;
        if (version >= 2)
          l0tally++;
        if (obj.values[k] != null)
          l0tally += EFRPCUtility.bytestrlen(obj.values[k]) + 1;
        tally += l0tally;
      }
    }
    tally++;
    if (obj.locked != null)
      tally += 4 * obj.num_attributes + 0;
    tally++;
    if (obj.subattrs != null) {
      tally += 0;
      for (int k = 0; k < obj.num_attributes; k++) {
        int l0tally = 0;
        if (version >= 2)
          l0tally++;
        if (obj.subattrs[k] != null)
          l0tally += 0 + obj.subattrs[k].trpc_CLIENT_tally_struct_HarmonyAttributes_size(obj.subattrs[k], version);
        tally += l0tally;
      }
    }
    // Four bytes for num_attributes, which encode writes first.
    tally += 4 + 0;
    return tally;
  }

  public int trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(HarmonyAttributes obj, int version, byte[] bytes, int offset, HarmonyServerHandle server, int isEncrypted)
  {
    int loffset = offset;

    // The count goes through int32ToBuffer with the version, server and encryption flag, and
    // always takes four bytes.
    EFRPCUtility.int32ToBuffer(bytes, loffset, obj.num_attributes, version, server, isEncrypted);
    loffset += 4;
    if (obj.subattrs == null) {
      bytes[(loffset++)] = 0;
    }
    else {
      bytes[(loffset++)] = 16;

      for (int k = 0; k < obj.num_attributes; k++) {
        if (obj.subattrs[k] == null) {
          // A null element is written as one zero byte.
          bytes[(loffset++)] = 0;
        }
        else {
          // Before version 2 a present element gets no marker, and decode then takes it as
          // present.
          if (version >= 2) {
            bytes[(loffset++)] = 16;
          }
          // The nested table writes its own count and arrays and returns the offset past them.
          loffset = obj.subattrs[k].trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(obj.subattrs[k], version, bytes, loffset, server, isEncrypted); } }
    }
    if (obj.locked == null) {
      bytes[(loffset++)] = 0;
    }
    else {
      bytes[(loffset++)] = 16;

      for (int k = 0; k < obj.num_attributes; k++) {
        // Each lock flag takes four bytes whatever its value, which is the width decode and tally
        // assume.
        EFRPCUtility.booleanToBuffer(bytes, loffset, obj.locked[k], version, server, isEncrypted);
        loffset += 4;
      }
    }
    if (obj.values == null) {
      bytes[(loffset++)] = 0;
    }
    else {
      bytes[(loffset++)] = 16;

      for (int k = 0; k < obj.num_attributes; k++) {
        if (obj.values[k] == null) {
          bytes[(loffset++)] = 0;
        }
        else {
          if (version >= 2) {
            bytes[(loffset++)] = 16;
          }
          int l2 = EFRPCUtility.bytestrlen(obj.values[k]);

          System.arraycopy(obj.values[k], 0, bytes, loffset, l2);
          // From version 10 with encryption on, the string and its terminator are encrypted
          // together, while the presence bytes stay plain. Either way the string takes l2 + 1
          // bytes.
          if ((version >= 10) && (isEncrypted == 1)) {
            bytes[(loffset + l2)] = 0;
            for (int k2 = loffset; k2 < loffset + l2 + 1; k2++)
              bytes[k2] = EFRPCUtility.encryptByte(bytes[k2], server);
            loffset += l2 + 1;
          }
          else {
            loffset += l2;
            bytes[(loffset++)] = 0;
          }
        }
      }
    }
    if (obj.keys == null) {
      bytes[(loffset++)] = 0;
    }
    else {
      bytes[(loffset++)] = 16;

      for (int k = 0; k < obj.num_attributes; k++) {
        if (obj.keys[k] == null) {
          bytes[(loffset++)] = 0;
        }
        else {
          if (version >= 2) {
            bytes[(loffset++)] = 16;
          }
          int l2 = EFRPCUtility.bytestrlen(obj.keys[k]);

          System.arraycopy(obj.keys[k], 0, bytes, loffset, l2);
          if ((version >= 10) && (isEncrypted == 1)) {
            bytes[(loffset + l2)] = 0;
            for (int k2 = loffset; k2 < loffset + l2 + 1; k2++)
              bytes[k2] = EFRPCUtility.encryptByte(bytes[k2], server);
            loffset += l2 + 1;
          }
          else {
            loffset += l2;
            bytes[(loffset++)] = 0;
          }
        }
      }
    }
    return loffset;
  }

  /**
   * Bit 0x4 of mode decides allocation. With it clear, values go into obj's existing arrays and
   * nested tables, which must already hold num_attributes entries, and nested calls pass mode 0.
   * With it set, fresh arrays are built and nested calls pass mode 4. A nonzero isEncrypted makes
   * the call step over the data without storing it.
   */
  public int trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(HarmonyAttributes obj, boolean caller_version, int version, byte[] bytes, int offset, int isEncrypted, int mode, HarmonyServerHandle server, int userdata)
  {
    int loffset = offset;

    if ((mode & 0x4) == 0)
    {
      if (isEncrypted == 0)
      {
        // The count is read first because it bounds every loop below.
        obj.num_attributes = EFRPCUtility.bufferToint32(bytes, loffset, version, server, userdata);
        loffset += 4;
        if (bytes[(loffset++)] == 0)
          obj.subattrs = null;
        else {
          for (int k = 0; k < obj.num_attributes; k++) {
            // Before version 2 there is no per-element byte, so the element is taken as present.
            byte b = 16;
            if (version >= 2) {
              b = bytes[(loffset++)];
            }
            if (b == 0) {
              obj.subattrs[k] = null;
            }
            else {
              // Decodes into the existing nested object in place with mode 0, so its arrays must
              // also exist already.
              loffset = obj.subattrs[k].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(obj.subattrs[k], caller_version, version, bytes, loffset, 0, 0, server, userdata);
            }
          }
        }
        if (bytes[(loffset++)] == 0)
          obj.locked = null;
        else {
          for (int k = 0; k < obj.num_attributes; k++) {
            obj.locked[k] = EFRPCUtility.bufferToboolean(bytes, loffset, version, server, userdata);
            loffset += 4;
          }
        }
        // A zero presence byte drops the whole array; otherwise each row is overwritten in place.
        if (bytes[(loffset++)] == 0)
          obj.values = ((byte[][])null);
        else {
          for (int k = 0; k < obj.num_attributes; k++) {
            byte b = 16;
            if (version >= 2) {
              b = bytes[(loffset++)];
            }
            if (b == 0) {
              obj.values[k] = null;
            }
            else {
              int[] finalloffset1 = new int[1];
              obj.values[k] = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset1, userdata);
              loffset += finalloffset1[0];
            }
          }
        }
        if (bytes[(loffset++)] == 0)
          obj.keys = ((byte[][])null);
        else
          for (int k = 0; k < obj.num_attributes; k++) {
            byte b = 16;
            if (version >= 2) {
              b = bytes[(loffset++)];
            }
            if (b == 0) {
              obj.keys[k] = null;
            }
            else {
              int[] finalloffset1 = new int[1];
              obj.keys[k] = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset1, userdata);
              loffset += finalloffset1[0];
            }
          }
      }
      else
      {
        // Skips the four count bytes without reading them. The loops use obj.num_attributes as it
        // already stands, so obj must hold the count from an earlier decode.
        loffset += 4;
        if (bytes[(loffset++)] != 0)
          for (int k = 0; k < obj.num_attributes; k++) {
            byte b = 16;
            if (version >= 2) {
              b = bytes[(loffset++)];
            }
            if (b != 0) {
              // Recurses with isEncrypted 1, so the nested table is stepped over the same way;
              // obj.subattrs[k] must already exist.
              loffset = obj.subattrs[k].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(obj.subattrs[k], caller_version, version, bytes, loffset, 1, 0, server, userdata);
            }
          }
        if (bytes[(loffset++)] != 0)
          for (int k = 0; k < obj.num_attributes; k++) {
            // Lock flags are stepped over at four bytes each.
            loffset += 4; }
        if (bytes[(loffset++)] != 0)
          for (int k = 0; k < obj.num_attributes; k++) {
            byte b = 16;
            if (version >= 2) {
              b = bytes[(loffset++)];
            }
            if (b != 0) {
              int[] finalloffset1 = new int[1];
              // The returned string is discarded; the call is made only for the byte count it
              // reports.
              EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset1, userdata);
              loffset += finalloffset1[0];
            }
          }
        if (bytes[(loffset++)] != 0) {
          for (int k = 0; k < obj.num_attributes; k++) {
            byte b = 16;
            if (version >= 2) {
              b = bytes[(loffset++)];
            }
            if (b != 0) {
              int[] finalloffset1 = new int[1];
              EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset1, userdata);
              loffset += finalloffset1[0];
            }
          }
        }
      }
    }
    else if (isEncrypted == 0)
    {
      // With mode bit 0x4 set, the arrays are rebuilt from this decoded count.
      obj.num_attributes = EFRPCUtility.bufferToint32(bytes, loffset, version, server, userdata);
      loffset += 4;
      if (bytes[(loffset++)] == 0) {
        obj.subattrs = null;
      }
      else {
        // A count of zero or less leaves the array null, and the loops below then run zero times.
        if (obj.num_attributes <= 0) {
          obj.subattrs = null;
        }
        else {
          obj.subattrs = new HarmonyAttributes[obj.num_attributes];
        }
        for (int k = 0; k < obj.num_attributes; k++) {
          obj.subattrs[k] = new HarmonyAttributes();
        }
        for (int k = 0; k < obj.num_attributes; k++) {
          byte b = 16;
          if (version >= 2) {
            b = bytes[(loffset++)];
          }
          // A zero element byte leaves that slot null even though an object was created for it
          // above.
          if (b == 0) {
            obj.subattrs[k] = null;
          }
          else {
            obj.subattrs[k] = new HarmonyAttributes();
            // Nested tables decode with mode 4 as well, so they allocate their own arrays.
            loffset = obj.subattrs[k].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(obj.subattrs[k], caller_version, version, bytes, loffset, 0, 4, server, userdata);
          }
        }
      }
      if (bytes[(loffset++)] == 0) {
        obj.locked = null;
      }
      else {
        if (obj.num_attributes <= 0) {
          obj.locked = null;
        }
        else {
          // Lock flags are then filled four bytes at a time.
          obj.locked = new boolean[obj.num_attributes];
        }
        for (int k = 0; k < obj.num_attributes; k++) {
        }
        for (int k = 0; k < obj.num_attributes; k++) {
          obj.locked[k] = EFRPCUtility.bufferToboolean(bytes, loffset, version, server, userdata);
          loffset += 4;
        }
      }
      if (bytes[(loffset++)] == 0) {
        obj.values = null;
      }
      else {
        if (obj.num_attributes <= 0) {
          obj.values = null;
        }
        else {
          // Each row starts null and is filled from the stream below.
          obj.values = new byte[obj.num_attributes][];
        }
        for (int k = 0; k < obj.num_attributes; k++) {
        }
        for (int k = 0; k < obj.num_attributes; k++) {
          byte b = 16;
          if (version >= 2) {
            b = bytes[(loffset++)];
          }
          if (b == 0) {
            obj.values[k] = null;
          }
          else {
            int[] finalloffset1 = new int[1];
            obj.values[k] = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset1, userdata);
            loffset += finalloffset1[0];
          }
        }
      }
      if (bytes[(loffset++)] == 0) {
        obj.keys = null;
      }
      else {
        if (obj.num_attributes <= 0) {
          obj.keys = null;
        }
        else {
          obj.keys = new byte[obj.num_attributes][];
        }
        for (int k = 0; k < obj.num_attributes; k++) {
        }
        for (int k = 0; k < obj.num_attributes; k++) {
          byte b = 16;
          if (version >= 2) {
            b = bytes[(loffset++)];
          }
          if (b == 0) {
            obj.keys[k] = null;
          }
          else {
            int[] finalloffset1 = new int[1];
            obj.keys[k] = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset1, userdata);
            loffset += finalloffset1[0];
          }
        }
      }
    }
    else
    {
      // Same walk as the encrypted branch for a clear mode bit, except that nested calls pass mode
      // 4.
      loffset += 4;
      if (bytes[(loffset++)] != 0)
        for (int k = 0; k < obj.num_attributes; k++) {
          byte b = 16;
          if (version >= 2) {
            b = bytes[(loffset++)];
          }
          if (b != 0) {
            loffset = obj.subattrs[k].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(obj.subattrs[k], caller_version, version, bytes, loffset, 1, 4, server, userdata);
          }
        }
      if (bytes[(loffset++)] != 0)
        for (int k = 0; k < obj.num_attributes; k++) {
          loffset += 4; }
      if (bytes[(loffset++)] != 0)
        for (int k = 0; k < obj.num_attributes; k++) {
          byte b = 16;
          if (version >= 2) {
            b = bytes[(loffset++)];
          }
          if (b != 0) {
            int[] finalloffset1 = new int[1];
            EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset1, userdata);
            loffset += finalloffset1[0];
          }
        }
      if (bytes[(loffset++)] != 0) {
        for (int k = 0; k < obj.num_attributes; k++) {
          byte b = 16;
          if (version >= 2) {
            b = bytes[(loffset++)];
          }
          if (b != 0) {
            int[] finalloffset1 = new int[1];
            EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset1, userdata);
            loffset += finalloffset1[0];
          }
        }
      }
    }
    // Returns the offset after the last consumed byte, where the caller continues with the next
    // field.
    return loffset;
  }
}
