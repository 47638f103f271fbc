/*
 * Serializes a row of column names for an RPC call: the tally method predicts the encoded byte
 * count, the encode method writes the count, a presence byte and each name, and the decode method
 * reads the same layout back into a row. Version and the encryption flag change the layout, so
 * tally, encode and decode must receive the same values for the sizes to match.
 */
package com.brirolor.harmony_pcat;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class PC_DisplayRow {

   public int numColumns = 0;
   public byte[][] columnNames = null;

   /**
    * Example at version 2 with names "ab" and null: 1 presence byte, plus 1 flag, 2 bytes and a
    * terminator, plus 1 flag, plus 4 for the count gives 10, the same total that encode writes.
    */
   public int trpc_CLIENT_tally_struct_PC_DisplayRow_size(PC_DisplayRow data, int version) {
      int size = 0;
      int subTotal = 0;
      size += 1;
      if (data.columnNames != null) {
         for(int count = 0; count < data.numColumns; ++count) {
            // From version 2 on, each column carries a flag byte ahead of its string.
            if (version >= 2) {
               ++subTotal;
            }

            if (data.columnNames[count] != null) {
               subTotal += EFRPCUtility.bytestrlen(data.columnNames[count]) + 1;
            } else if (version < 2) {
               ++subTotal;
            }

            size += subTotal;
            subTotal = 0;
         }
      }

      size += 4;
      size += subTotal;
      subTotal = 0;
      return size;
   }

   public int trpc_CLIENT_encode_struct_PC_DisplayRow_as_input(PC_DisplayRow data, int version, byte[] out, int offset, HarmonyServerHandle ihandle, int EncryptEnabled_rpc_s) {
      int total = offset;
      int[] counter = new int[1];
      // The count is written even when columnNames is null, so numColumns must not exceed the
      // array length when names are present.
      EFRPCUtility.int32ToBuffer(out, total, data.numColumns, version, ihandle, EncryptEnabled_rpc_s);
      total += 4;
      if (data.columnNames == null) {
         out[total++] = 0;
      } else {
         // A non-zero presence byte, here 16, tells the decoder that per-column entries follow.
         out[total++] = 16;

         for(int count = 0; count < data.numColumns; ++count) {
            if (data.columnNames[count] == null) {
               // A null name becomes a single zero byte at every version.
               out[total++] = 0;
            } else {
               if (version >= 2) {
                  out[total++] = 16;
               }

               counter[0] = EFRPCUtility.bytestrlen(data.columnNames[count]);
               System.arraycopy(data.columnNames[count], 0, out, total, counter[0]);
               // With encryption on at version 10 or later, the terminator is placed first so the
               // string bytes and the terminator are encrypted together in place.
               if (version >= 10 && EncryptEnabled_rpc_s == 1) {
                  out[total + counter[0]] = 0;

                  for(int i = total; i < total + counter[0] + 1; ++i) {
                     out[i] = EFRPCUtility.encryptByte(out[i], ihandle);
                  }

                  total = total + counter[0] + 1;
               } else {
                  total += counter[0];
                  out[total++] = 0;
               }
            }
         }
      }

      return total;
   }

   public int trpc_CLIENT_decode_struct_PC_DisplayRow_from_output(PC_DisplayRow data, boolean ignoreCase, int version, byte[] inbuf, int offset, int fail, int subsystem, HarmonyServerHandle ihandle, int EncryptEnabled_rpc_s) {
      // Defaults to non-zero so that below version 2, where no flag bytes are read, every column
      // is decoded as a string.
      byte ft = 16;
      int total = offset;
      int[] counter = new int[1];
      // The subsystem bit chooses between this branch, which writes into the existing columnNames
      // array, and the later branch, which allocates a fresh one.
      if ((subsystem & 4) == 0) {
         if (fail == 0) {
            data.numColumns = EFRPCUtility.bufferToint32(inbuf, total, version, ihandle, EncryptEnabled_rpc_s);
            total += 4;
            if (inbuf[total++] == 0) {
               data.columnNames = (byte[][])null;
            } else {
               checkColumnCount(data.numColumns, inbuf, total);
               for(int count = 0; count < data.numColumns; ++count) {
                  if (version >= 2) {
                     ft = inbuf[total++];
                  }

                  if (ft == 0) {
                     data.columnNames[count] = null;
                  } else {
                     data.columnNames[count] = EFRPCUtility.bufferToString(inbuf, total, ignoreCase, version, ihandle, counter, EncryptEnabled_rpc_s);
                     total += counter[0];
                  }
               }
            }
         } else {
            // With fail set, the cursor moves past the count, presence byte and per-column flags,
            // and data is left unchanged.
            total += 4;
            if (inbuf[total++] != 0) {
               for(int count = 0; count < data.numColumns; ++count) {
                  if (version >= 2) {
                     ft = inbuf[total++];
                  }

                  if (ft != 0) {
                     counter[0] = 0;
                     total += counter[0];
                  }
               }
            }
         }
      } else if (fail == 0) {
         data.numColumns = EFRPCUtility.bufferToint32(inbuf, total, version, ihandle, EncryptEnabled_rpc_s);
         total += 4;
         if (inbuf[total++] == 0) {
            data.columnNames = (byte[][])null;
         } else {
            checkColumnCount(data.numColumns, inbuf, total);
            // A zero or negative count leaves columnNames null, and the loops below then do not
            // run.
            if (data.numColumns <= 0) {
               data.columnNames = (byte[][])null;
            } else {
               data.columnNames = new byte[data.numColumns][];
            }

            int count;
            for(count = 0; count < data.numColumns; ++count) {
            }

            for(count = 0; count < data.numColumns; ++count) {
               if (version >= 2) {
                  ft = inbuf[total++];
               }

               if (ft == 0) {
                  data.columnNames[count] = null;
               } else {
                  data.columnNames[count] = EFRPCUtility.bufferToString(inbuf, total, ignoreCase, version, ihandle, counter, EncryptEnabled_rpc_s);
                  total += counter[0];
               }
            }
         }
      } else {
         total += 4;
         if (inbuf[total++] != 0) {
            for(int count = 0; count < data.numColumns; ++count) {
               if (version >= 2) {
                  ft = inbuf[total++];
               }

               if (ft != 0) {
                  counter[0] = 0;
                  total += counter[0];
               }
            }
         }
      }

      return total;
   }

   /**
    * Rejects a count larger than the bytes left, before any allocation; for example, 5 columns
    * with 3 bytes remaining throws IllegalArgumentException.
    */
   private static void checkColumnCount(int numColumns, byte[] inbuf, int total) {
      if (numColumns > inbuf.length - total) {
         throw new IllegalArgumentException("Column count " + numColumns + " exceeds remaining buffer length");
      }
   }
}
