/*
 * Sizes, encodes and decodes a set of n paired byte-string keys and values for the RPC wire
 * format, and the three methods must agree on layout. The encoder writes a 4-byte n, then the
 * value array, then the key array. Each array starts with a presence byte: 0 for a null array,
 * 0x10 otherwise. From protocol version 2 on, each non-null element is preceded by a 0x10 marker
 * and followed by a zero terminator, while a null element is a single 0. The decoder reads the
 * same order back, and with trpcFlags bit 4 set it allocates the arrays itself from the decoded n.
 */
package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class MBObjAttributes {
  public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
  public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
  public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
  public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
  public static final int MAX_CTIME_LEN = 32;
  public static final int MAX_FILENAME_LEN = 32;
  public static final int MAX_USERNAME_LEN = 32;
  /**
   * Paired with value by index: entry i of key goes with entry i of value. Either array may be
   * null, which the wire format sends as a single 0 presence byte.
   */
  public byte key[][]=(byte[][])null; 
  public byte value[][]=(byte[][])null; 
  /**
   * Element count walked in both key and value by the tally, encoder and decoder; a non-null array
   * needs at least n elements, since every loop indexes it from 0 to n-1.
   */
  public int n=0; 
  

  /**
   * Returns the byte count the encoder will write: one presence byte per array, per element a
   * version-2 marker plus string length plus terminator, and 4 bytes for n. Example at version 2
   * with n=2, key {"ab","xyz"} and value null: key gives 1 + (1+2+1) + (1+3+1) = 10, value gives
   * 1, n gives 4, total 15, matching the encoder's output.
   */
  public int trpc_CLIENT_tally_struct_MBObjAttributes_size( MBObjAttributes trpcStructPtr, int trpcProtocolVersion )
  {
    /* Variables */
    int i;
    int result = 0;
    int elementLength = 0;

    /* Accumulate length of String data members from 'key'. */
    ++result; /* NULL/empty byte */
    // A null array contributes only the presence byte counted just above.
    if (trpcStructPtr.key != null)
    {
      for (i = 0; i < trpcStructPtr.n; ++i)
      {
        // From version 2 each element carries a one-byte marker, and it is counted here before the
        // null check.
        if (trpcProtocolVersion >= 2) {
          ++elementLength;  /* 'byte order' marker */
        }
        // A non-null element adds the length bytestrlen reports plus one for its zero terminator.
        if (trpcStructPtr.key[i] != null)
          elementLength += EFRPCUtility.bytestrlen(trpcStructPtr.key[i]) + 1;
        result += elementLength;
        // Reset so each element's bytes are added to result exactly once.
        elementLength = 0;
      }
    }

    /* Accumulate length of String data members from 'value'. */
    ++result; /* NULL/empty byte */
    // Same per-element accounting as for key; the tally order differs from the encoder's
    // value-then-key order, but the sum is the same.
    if (trpcStructPtr.value != null)
    {
      for (i = 0; i < trpcStructPtr.n; ++i)
      {
        if (trpcProtocolVersion >= 2) {
          ++elementLength;  /* 'byte order' marker */
        }

        if (trpcStructPtr.value[i] != null)
          elementLength += EFRPCUtility.bytestrlen(trpcStructPtr.value[i]) + 1;
        result += elementLength;
        elementLength = 0;
      }
    }

  /* Accumulate length of integer data members. */
    result += 4; /* n */

    /* All done.  Return total. */
    return result;
  }



  /**
   * Writes the struct into buffer starting at curOffset and returns the offset just past the last
   * byte written, so the caller can chain the next field. The buffer needs room for at least the
   * tally's count.
   */
  public int trpc_CLIENT_encode_struct_MBObjAttributes_as_input( MBObjAttributes trpcStructPtr, int trpcProtocolVersion,
                                           byte buffer[],int curOffset,HarmonyServerHandle handle,int doEncryption)
  {
    int i;
    // n goes first because the decoder needs it to bound both element loops; handle and
    // doEncryption are passed through to int32ToBuffer.
    EFRPCUtility.int32ToBuffer( buffer, curOffset, trpcStructPtr.n, trpcProtocolVersion,handle,doEncryption );
    curOffset += 4; /* n */


    /* Encode Strings from 'value'. */
    if (trpcStructPtr.value == null)
    {
      // A null array is one zero byte with no elements after it.
      buffer[curOffset++] = (byte) 0;
    }
    else
    {
      // Presence byte for a non-null array; the decoder treats any non-zero byte here as present.
      buffer[curOffset++] = (byte) 0x10; /* LSB testing code */
      for (i = 0; i < trpcStructPtr.n; ++i)
      {
        /* Adding NULL string element marker */
        if (trpcStructPtr.value[i] == null)
        {
          // A null element is a single zero byte, which a version-2 decoder reads as a zero
          // marker.
          buffer[curOffset++] = (byte) 0;
        }
        else
        {
          if (trpcProtocolVersion >= 2)
          {
            // Non-zero marker tells the decoder that a string follows.
            buffer[curOffset++] = (byte) 0x10; /* LSB testing code */
          }
          int len = EFRPCUtility.bytestrlen(trpcStructPtr.value[i]);
          // Copies only the len bytes counted by bytestrlen; the terminator is written separately
          // below.
          System.arraycopy(trpcStructPtr.value[i],0,buffer,curOffset,len);
          // At version 10 and above with doEncryption equal to 1, the string and its terminator
          // are run through encryptByte one byte at a time, in place. The encoded length is
          // therefore len+1 either way; for example, "abc" takes 4 bytes whether encrypted or not.
          if (trpcProtocolVersion >= 10 && doEncryption == 1) {
            /* Encrypt the string together with its terminating 0 byte. */
            buffer[curOffset+len] = 0;
            for (int j = curOffset; j < (curOffset+len+1); ++j) {
              byte b = buffer[j];
              buffer[j] = EFRPCUtility.encryptByte(b,handle);
            }
            curOffset += len+1;
          }
          else {
            // Plain path: step past the copied bytes, then write the zero terminator.
            curOffset += len;
            buffer[curOffset++] = 0;
          }
        }
      }
    }

     /* Encode Strings from 'key'. */
    if (trpcStructPtr.key == null)
    {
      buffer[curOffset++] = (byte) 0;
    }
    else
    {
      // The key array follows the value array with the same layout.
      buffer[curOffset++] = (byte) 0x10; /* LSB testing code */
      for (i = 0; i < trpcStructPtr.n; ++i)
      {
        /* Adding NULL string element marker */
        if (trpcStructPtr.key[i] == null)
        {
          buffer[curOffset++] = (byte) 0;
        }
        else
        {
          if (trpcProtocolVersion >= 2)
          {
            buffer[curOffset++] = (byte) 0x10; /* LSB testing code */
          }
          int len = EFRPCUtility.bytestrlen(trpcStructPtr.key[i]);
          System.arraycopy(trpcStructPtr.key[i],0,buffer,curOffset,len);
          // Same in-place encryption of string plus terminator as for value strings.
          if (trpcProtocolVersion >= 10 && doEncryption == 1) {
            buffer[curOffset+len] = 0;
            for (int j = curOffset; j < (curOffset+len+1); ++j) {
              byte b = buffer[j];
              buffer[j] = EFRPCUtility.encryptByte(b,handle);
            }
            curOffset += len+1;
          }
          else {
            curOffset += len;
            buffer[curOffset++] = 0;
          }
        }
      }
    }
    /* All done.  Return result. */
    return curOffset;
  }



    /**
     * Reads a struct written by the encoder from buffer at curOffset and returns the offset just
     * after it. A non-zero dummyFlag selects branches that advance curOffset without storing into
     * trpcStructPtr. With trpcFlags bit 4 clear, existing key and value arrays are filled in
     * place; with it set, fresh arrays are allocated from the decoded n.
     */
    public int trpc_CLIENT_decode_struct_MBObjAttributes_from_output( MBObjAttributes trpcStructPtr, boolean trpcStructPtrValid, int trpcProtocolVersion,
                   byte buffer[], int curOffset, int dummyFlag, int trpcFlags,HarmonyServerHandle handle,int doEncryption )
    {
      int i;
      // Starts non-zero so that below version 2, where no per-element marker is read, every
      // element is decoded as a string.
      byte elementMarker = (byte) 0x10;

      // Bit 4 clear: decode into arrays the caller already holds.
      if ((trpcFlags & 4) == 0)
      {
        if (dummyFlag == 0)
        {
          /* This is a real struct.  Fill up its data members. */

          /* Decode integer values. */
          trpcStructPtr.n = EFRPCUtility.bufferToint32(buffer,curOffset,trpcProtocolVersion,handle,doEncryption);
          // n is read before the arrays because it bounds both element loops.
          curOffset += 4;

         /* Decode String array elements into 'value'. */
          if (buffer[curOffset++] == 0)
          {
            // A zero presence byte means the sender had a null array, so no elements follow.
            trpcStructPtr.value = (byte[][])null;
          }
          else
          {
            for (i = 0; i < trpcStructPtr.n; ++i)
            {
              if (trpcProtocolVersion >= 2)
              {
                // Per-element marker: zero for a null element, non-zero for a string.
                elementMarker = buffer[curOffset++];
              }
              if (elementMarker == 0)
              {
                trpcStructPtr.value[i] = (byte[])null;
              }
              else
              {
                // The one-element array serves as an out-parameter through which bufferToString
                // reports how many bytes it consumed, which then advances curOffset.
                int[] dummyVar = new int[1];
                trpcStructPtr.value[i] = EFRPCUtility.bufferToString(buffer,curOffset,trpcStructPtrValid,trpcProtocolVersion,handle,dummyVar,doEncryption);
                curOffset +=  dummyVar[0];
              }
            }
          }

          /* Decode String array elements into 'key'. */
          if (buffer[curOffset++] == 0)
          {
            // key follows value on the wire, matching the encoder's order.
            trpcStructPtr.key = (byte[][])null;
          }
          else
          {
            for (i = 0; i < trpcStructPtr.n; ++i)
            {
              if (trpcProtocolVersion >= 2)
              {
                elementMarker = buffer[curOffset++];
              }
              if (elementMarker == 0)
              {
                trpcStructPtr.key[i] = (byte[])null;
              }
              else
              {
                int[] dummyVar = new int[1];
                trpcStructPtr.key[i] = EFRPCUtility.bufferToString(buffer,curOffset,trpcStructPtrValid,trpcProtocolVersion,handle,dummyVar,doEncryption);
                curOffset +=  dummyVar[0];
              }
            }
          }
        }
        else
        {
          /* This is a dummy struct.  It will never be used. */

          /* Decode integer values.  (No output since dummy struct.) */
          curOffset += 4;

          /* Decode string array elements in 'value'. */
          if (buffer[curOffset++] != 0)
          {
            for (i = 0; i < trpcStructPtr.n; ++i)
            {
              if (trpcProtocolVersion >= 2)
              {
                elementMarker = buffer[curOffset++];
              }
              if (elementMarker != 0)
              {
                int[] dummyVar = new int[1];
                curOffset += dummyVar[0];
              }
            }
          }

          /* Decode string array elements in 'key'. */
          if (buffer[curOffset++] != 0)
          {
            for (i = 0; i < trpcStructPtr.n; ++i)
            {
              if (trpcProtocolVersion >= 2)
              {
                elementMarker = buffer[curOffset++];
              }
              if (elementMarker != 0)
              {
                int[] dummyVar = new int[1];
                curOffset += dummyVar[0];
              }
            }
          }
        }
      }
      else
      {
        // Bit 4 set: allocate fresh arrays sized from the decoded n before filling them.
        if (dummyFlag == 0) {

            /* This is a real struct.  Fill up its data members. */

            /* Decode integer values. */
            trpcStructPtr.n = EFRPCUtility.bufferToint32(buffer,curOffset,trpcProtocolVersion,handle,doEncryption);
            curOffset += 4;

           /* Decode String array elements into 'value'. */
            if (buffer[curOffset++] == 0)
            {
              trpcStructPtr.value = (byte[][])null;
            }
            else
            {
              // An n of zero or less leaves the array null, and the element loops then run no
              // iterations.
              if (trpcStructPtr.n <= 0) {
                trpcStructPtr.value = (byte[][])null;
              }
              else {
               // Element slots start null and are filled by the decode loop below.
               trpcStructPtr.value = new byte[trpcStructPtr.n][];
              }

              for (i = 0; i < trpcStructPtr.n; ++i)
              {
              }

              for (i = 0; i < trpcStructPtr.n; ++i)
              {
                if (trpcProtocolVersion >= 2)
                {
                  elementMarker = buffer[curOffset++];
                }
                if (elementMarker == 0)
                {
                  trpcStructPtr.value[i] =  (byte[])null;
                }
                else
                {
                  int[] dummyVar = new int[1];
                  trpcStructPtr.value[i] = EFRPCUtility.bufferToString(buffer,curOffset,trpcStructPtrValid,trpcProtocolVersion,handle,dummyVar,doEncryption);
                  curOffset +=  dummyVar[0];
                }
              }
            }

            /* Decode String array elements into 'key'. */
            if (buffer[curOffset++] == 0)
            {
              trpcStructPtr.key = (byte[][])null;
            }
            else
            {
              if (trpcStructPtr.n <= 0) {
                trpcStructPtr.key = (byte[][])null;
              }
              else {
                // Same allocation rule as for value, sized from the same n.
                trpcStructPtr.key = new byte[trpcStructPtr.n][];
              }

              for (i = 0; i < trpcStructPtr.n; ++i)
              {
              }
              for (i = 0; i < trpcStructPtr.n; ++i)
              {
                if (trpcProtocolVersion >= 2)
                {
                  elementMarker = buffer[curOffset++];
                }
                if (elementMarker == 0)
                {
                  trpcStructPtr.key[i] = (byte[])null;
                }
                else
                {
                  int[] dummyVar = new int[1];
                  trpcStructPtr.key[i] = EFRPCUtility.bufferToString(buffer,curOffset,trpcStructPtrValid,trpcProtocolVersion,handle,dummyVar,doEncryption);
                  curOffset +=  dummyVar[0];
                }
              }
            }
          }
          else
          {
            /* This is a dummy struct.  It will never be used. */

            /* Decode integer values.  (No output since dummy struct.) */
            curOffset += 4;

            /* Decode string array elements in 'value'. */
            if (buffer[curOffset++] != 0)
            {
              for (i = 0; i < trpcStructPtr.n; ++i)
              {
                if (trpcProtocolVersion >= 2)
                {
                  elementMarker = buffer[curOffset++];
                }
                if (elementMarker != 0)
                {
                  int[] dummyVar = new int[1];
                  curOffset += dummyVar[0];
                }
              }
            }

            /* Decode string array elements in 'key'. */
            if (buffer[curOffset++] != 0)
            {
              for (i = 0; i < trpcStructPtr.n; ++i)
              {
                if (trpcProtocolVersion >= 2)
                {
                  elementMarker = buffer[curOffset++];
                }
                if (elementMarker != 0)
                {
                  int[] dummyVar = new int[1];
                  curOffset += dummyVar[0];
                }
              }
            }
          }

      }
  
      /* All done.  Return result. */
      return curOffset;
    } 

}
