/*
 * Serializes two key/value pairs of byte strings into an RPC byte buffer and reads them back. The
 * tally method sizes the encoding. The encode method writes value_2, key_2, value_1 and key_1 in
 * that order, and the decode method reads them in the same order, so the three methods must change
 * together. Each field takes one presence byte, 16 when set and 0 when null, followed when set by
 * its bytes and a zero terminator. Each method takes a start offset and returns the offset just
 * past what it wrote or read, so calls can be chained along one buffer.
 */
package com.brirolor.harmony_core;

public class HarmonyAttrKeyConstraint
{
  /**
   * Each field's length on the wire comes from EFRPCUtility.bytestrlen, not from the array length.
   * A null field travels as a single zero byte.
   */
  public byte[] key_1 = null;
  public byte[] value_1 = null;
  public byte[] key_2 = null;
  public byte[] value_2 = null;

  /**
   * Counts one presence byte for each of the four fields, plus bytestrlen + 1 for each non-null
   * field, which matches what encode writes. Example: key_1 holding "ab" with bytestrlen 2 and the
   * other three null gives 4 + 3 = 7 bytes, and encode writes 0, 0, 0, 16, 'a', 'b', 0.
   */
  public int trpc_CLIENT_tally_struct_HarmonyAttrKeyConstraint_size(HarmonyAttrKeyConstraint obj, int version)
  {
    int tally = 0;
    tally++;
    if (obj.key_1 != null) {
      tally += EFRPCUtility.bytestrlen(obj.key_1) + 1 + 0;
      int l0tally = 0;
    }
    tally++;
    if (obj.value_1 != null) {
      tally += EFRPCUtility.bytestrlen(obj.value_1) + 1 + 0;
      int l0tally = 0;
    }
    tally++;
    if (obj.key_2 != null) {
      tally += EFRPCUtility.bytestrlen(obj.key_2) + 1 + 0;
      int l0tally = 0;
    }
    tally++;
    if (obj.value_2 != null) {
      tally += EFRPCUtility.bytestrlen(obj.value_2) + 1 + 0;
      int l0tally = 0;
    }
    return tally;
  }

  /**
   * bytes needs room from offset for the size the tally method reports, or the writes run past its
   * end. Returns the offset after the last byte written.
   */
  public int trpc_CLIENT_encode_struct_HarmonyAttrKeyConstraint_as_input(HarmonyAttrKeyConstraint obj, int version, byte[] bytes, int offset, HarmonyServerHandle server, int isEncrypted)
  {
    int loffset = offset;
    if (obj.value_2 == null) {
      bytes[(loffset++)] = 0;
    }
    else {
      // 16 marks a present field; decode only tests whether this byte is zero.
      bytes[(loffset++)] = 16;
      int l1 = EFRPCUtility.bytestrlen(obj.value_2);

      System.arraycopy(obj.value_2, 0, bytes, loffset, l1);
      // From version 10 with encryption on, the terminator is placed first so the loop can pass
      // the string and its terminator, l1 + 1 bytes, through encryptByte together. The presence
      // byte stays plain. Both branches advance loffset by l1 + 1.
      if ((version >= 10) && (isEncrypted == 1)) {
        bytes[(loffset + l1)] = 0;
        for (int k = loffset; k < loffset + l1 + 1; k++)
          bytes[k] = EFRPCUtility.encryptByte(bytes[k], server);
        loffset += l1 + 1;
      }
      else {
        loffset += l1;
        bytes[(loffset++)] = 0;
      }
    }
    if (obj.key_2 == null) {
      bytes[(loffset++)] = 0;
    }
    else {
      bytes[(loffset++)] = 16;
      int l1 = EFRPCUtility.bytestrlen(obj.key_2);

      System.arraycopy(obj.key_2, 0, bytes, loffset, l1);
      if ((version >= 10) && (isEncrypted == 1)) {
        bytes[(loffset + l1)] = 0;
        for (int k = loffset; k < loffset + l1 + 1; k++)
          bytes[k] = EFRPCUtility.encryptByte(bytes[k], server);
        loffset += l1 + 1;
      }
      else {
        loffset += l1;
        bytes[(loffset++)] = 0;
      }
    }
    if (obj.value_1 == null) {
      bytes[(loffset++)] = 0;
    }
    else {
      bytes[(loffset++)] = 16;
      int l1 = EFRPCUtility.bytestrlen(obj.value_1);

      System.arraycopy(obj.value_1, 0, bytes, loffset, l1);
      if ((version >= 10) && (isEncrypted == 1)) {
        bytes[(loffset + l1)] = 0;
        for (int k = loffset; k < loffset + l1 + 1; k++)
          bytes[k] = EFRPCUtility.encryptByte(bytes[k], server);
        loffset += l1 + 1;
      }
      else {
        loffset += l1;
        bytes[(loffset++)] = 0;
      }
    }
    if (obj.key_1 == null) {
      bytes[(loffset++)] = 0;
    }
    else {
      bytes[(loffset++)] = 16;
      int l1 = EFRPCUtility.bytestrlen(obj.key_1);

      System.arraycopy(obj.key_1, 0, bytes, loffset, l1);
      if ((version >= 10) && (isEncrypted == 1)) {
        bytes[(loffset + l1)] = 0;
        for (int k = loffset; k < loffset + l1 + 1; k++)
          bytes[k] = EFRPCUtility.encryptByte(bytes[k], server);
        loffset += l1 + 1;
      }
      else {
        loffset += l1;
        bytes[(loffset++)] = 0;
      }
    }
    return loffset;
  }

  /**
   * Reads the fields in the order encode wrote them. For this type the two branches chosen by mode
   * bit 0x4 do the same thing. Returns the offset after the consumed bytes.
   */
  public int trpc_CLIENT_decode_struct_HarmonyAttrKeyConstraint_from_output(HarmonyAttrKeyConstraint obj, boolean caller_version, int version, byte[] bytes, int offset, int isEncrypted, int mode, HarmonyServerHandle server, int userdata)
  {
    int loffset = offset;

    if ((mode & 0x4) == 0)
    {
      if (isEncrypted == 0)
      {
        if (bytes[(loffset++)] == 0) {
          obj.value_2 = null;
        }
        else {
          int[] finalloffset0 = new int[1];
          // bufferToString returns the field and stores in the one-element array how many bytes it
          // consumed, which moves loffset past the string.
          obj.value_2 = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset0, userdata);
          loffset += finalloffset0[0];
        }

        if (bytes[(loffset++)] == 0) {
          obj.key_2 = null;
        }
        else {
          int[] finalloffset1 = new int[1];
          obj.key_2 = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset1, userdata);
          loffset += finalloffset1[0];
        }

        if (bytes[(loffset++)] == 0) {
          obj.value_1 = null;
        }
        else {
          int[] finalloffset2 = new int[1];
          obj.value_1 = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset2, userdata);
          loffset += finalloffset2[0];
        }

        if (bytes[(loffset++)] == 0) {
          obj.key_1 = null;
        }
        else {
          int[] finalloffset3 = new int[1];
          obj.key_1 = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset3, userdata);
          loffset += finalloffset3[0];
        }
      }
      else
      {
        // With isEncrypted nonzero, no field of obj is assigned, and only the presence bytes are
        // consumed, because each new array still holds zero.
        if (bytes[(loffset++)] != 0) {
          int[] finalloffset0 = new int[1];
          loffset += finalloffset0[0];
        }
        if (bytes[(loffset++)] != 0) {
          int[] finalloffset1 = new int[1];
          loffset += finalloffset1[0];
        }
        if (bytes[(loffset++)] != 0) {
          int[] finalloffset2 = new int[1];
          loffset += finalloffset2[0];
        }
        if (bytes[(loffset++)] != 0) {
          int[] finalloffset3 = new int[1];
          loffset += finalloffset3[0];
        }
      }
    }
    else if (isEncrypted == 0)
    {
      // Same layout and order as the unencrypted branch above.
      if (bytes[(loffset++)] == 0) {
        obj.value_2 = null;
      }
      else {
        int[] finalloffset0 = new int[1];
        obj.value_2 = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset0, userdata);
        loffset += finalloffset0[0];
      }

      if (bytes[(loffset++)] == 0) {
        obj.key_2 = null;
      }
      else {
        int[] finalloffset1 = new int[1];
        obj.key_2 = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset1, userdata);
        loffset += finalloffset1[0];
      }

      if (bytes[(loffset++)] == 0) {
        obj.value_1 = null;
      }
      else {
        int[] finalloffset2 = new int[1];
        obj.value_1 = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset2, userdata);
        loffset += finalloffset2[0];
      }

      if (bytes[(loffset++)] == 0) {
        obj.key_1 = null;
      }
      else {
        int[] finalloffset3 = new int[1];
        obj.key_1 = EFRPCUtility.bufferToString(bytes, loffset, caller_version, version, server, finalloffset3, userdata);
        loffset += finalloffset3[0];
      }
    }
    else
    {
      if (bytes[(loffset++)] != 0) {
        int[] finalloffset0 = new int[1];
        loffset += finalloffset0[0];
      }
      if (bytes[(loffset++)] != 0) {
        int[] finalloffset1 = new int[1];
        loffset += finalloffset1[0];
      }
      if (bytes[(loffset++)] != 0) {
        int[] finalloffset2 = new int[1];
        loffset += finalloffset2[0];
      }
      if (bytes[(loffset++)] != 0) {
        int[] finalloffset3 = new int[1];
        loffset += finalloffset3[0];
      }
    }
    return loffset;
  }
}
