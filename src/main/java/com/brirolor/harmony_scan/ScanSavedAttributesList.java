/*
 * Converts two parallel byte-string arrays and their shared count n to and from a byte buffer for
 * an RPC client. The tally method gives the number of bytes encode will write, so the caller can
 * size dataBuffer first. Encode writes n as a 4-byte int, then the displayname array, then the
 * aliasname array, and decode reads them back in that order. Each array is a flag byte (0 for
 * null, 0x10 otherwise), then for each element a presence byte from version 2 on, and a
 * zero-terminated string if present. All three methods work on the list argument rather than on
 * this, and return a length or the next buffer position.
 */
package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class ScanSavedAttributesList {
  /**
   * These hold the same values as the limits declared in ScanStatus and ScanStatusEnum.
   */
  public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
  public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
  public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
  public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
  public static final int MAX_CTIME_LEN = 32;
  public static final int MAX_FILENAME_LEN = 32;
  public static final int MAX_USERNAME_LEN = 32;
  
  /**
   * Alias strings, one per element, indexed 0 to n-1 in step with displayname. A null array is
   * written as a single 0 flag byte, and a null element as one 0 byte.
   */
  public byte[][] aliasname = null;
  public byte[][] displayname = null;
  /**
   * Element count shared by both arrays. Encode and decode loop over exactly this many slots of
   * each non-null array, so each array must have at least n entries.
   */
  public int n = 0;
  
    /**
     * Returns the byte count encode writes for version 2 or later: 4 for n, one flag byte per
     * array, and per element one presence byte plus the string length and one terminator when
     * present. Example, version 2, n = 2, aliasname {"ab", null}, displayname null: 1 + (1 + 3) +
     * 1 = 6 for aliasname, 1 for displayname and 4 for n, giving 11, the same as encode writes.
     */
    public int trpc_CLIENT_tally_struct_ScanSavedAttributesList_size(ScanSavedAttributesList list, int version) {
        int length = 0;
        /* the code below calculates data buffer length required. */
        int n = 0;
        /* begin tally_length_for_stdc_*. */
        length++;
        // The flag byte counted above is needed even for a null array, since encode writes a flag
        // for each array.
        if (list.aliasname != null) {
          n = 0;
          for (int i = 0; i < list.n; i++) {
            // Presence byte that encode puts before each present element from version 2 on.
            if (version >= 2) {
              n++;
            }
            if (list.aliasname[i] != null) {
              // The extra one is the zero terminator that encode appends after the bytestrlen
              // bytes.
              n += EFRPCUtility.bytestrlen(list.aliasname[i]) + 1;
            }
            length += n;
            n = 0;
          }
        }
        length++;
        if (list.displayname != null) {
          n = 0;
          for (int i = 0; i < list.n; i++) {
            if (version >= 2) {
              n++;
            }
            if (list.displayname[i] != null) {
              n += EFRPCUtility.bytestrlen(list.displayname[i]) + 1;
            }
            length += n;
            n = 0;
          }
        }
        n = 0;
        /* begin tally_length_for_stdc_uint32. */
        n += 4;  //stdc_uint32
        length += n;
        n = 0;
        return (length);
    }
  
  /**
   * Writes the list into dataBuffer from dataBufferPtr and returns the position just past the last
   * byte written. The buffer needs at least the tally size free from dataBufferPtr. handle and
   * shouldEncrypt are passed through to int32ToBuffer and encryptByte.
   */
  public int trpc_CLIENT_encode_struct_ScanSavedAttributesList_as_input(ScanSavedAttributesList list, int version, byte[] dataBuffer, int dataBufferPtr,
                                                 HarmonyServerHandle handle, int shouldEncrypt ) {
        int m_curPos = dataBufferPtr;
        // n goes first so the decoder knows how many elements follow in each array.
        EFRPCUtility.int32ToBuffer(dataBuffer, m_curPos, list.n, version, handle, shouldEncrypt);
        m_curPos += 4;

        //start, encode displayname
        if (list.displayname == null) {
           // 0 marks a null array; no element bytes follow it.
           dataBuffer[m_curPos++] = 0;
        } else {
           dataBuffer[m_curPos++] = 0x10;//is array

           for (int i = 0; i < list.n; i++) {
             if (list.displayname[i] == null) {
               dataBuffer[m_curPos++] = 0;
             } else {
               if (version >= 2) {
                 // 0x10 marks a present element. Before version 2 no presence byte is written, and
                 // the decoder then counts every element as present.
                 dataBuffer[m_curPos++] = 0x10;
               }
               int length = EFRPCUtility.bytestrlen( list.displayname[i]);
               // Only the bytestrlen bytes are copied, so any bytes past that point in the source
               // array are not sent.
               System.arraycopy(list.displayname[i], 0, dataBuffer, m_curPos, length);
               if (version >= 10 && shouldEncrypt == 1) {
                 
                 // The terminator is placed first so the loop below transforms it in place like
                 // the string bytes. This branch is taken only from version 10 on and when
                 // shouldEncrypt is 1.
                 dataBuffer[m_curPos + length] = (byte)0;
                 //encrypt the string together with its terminator
                 for (int j = m_curPos; j < m_curPos + length + 1; j++) {
                   dataBuffer[j] = EFRPCUtility.encryptByte(dataBuffer[j], handle);
                 }
                 // Both branches advance by length + 1, so the encoded size is the same with or
                 // without encryption, which keeps the tally correct.
                 m_curPos += length + 1; // for end of string
               } else {
                 m_curPos += length;
                 dataBuffer[m_curPos++] = 0; // for end of string
               }
             }
           }
        }
        //end, encode displayname
        
        //encode aliasname
        if (list.aliasname == null) {
           dataBuffer[m_curPos++] = 0;
        } else {
           // aliasname follows displayname with the same layout. The tally adds them in the
           // opposite order, which does not change the total.
           dataBuffer[m_curPos++] = 0x10;

           for (int i = 0; i < list.n; i++) {
             if (list.aliasname[i]  == null) {
               dataBuffer[m_curPos++] = 0;
             } else {
               if (version >= 2) {
                 dataBuffer[m_curPos++] = 0x10;
               }
               int length = EFRPCUtility.bytestrlen(list.aliasname[i]);
               System.arraycopy(list.aliasname[i], 0, dataBuffer, m_curPos, length);
               if (version >= 10 && shouldEncrypt == 1) {
                 dataBuffer[m_curPos + length] = (byte)0;
                 //encrypt the string together with its terminator
                 for (int j = m_curPos; j < m_curPos + length + 1; j++) {
                   dataBuffer[j] = EFRPCUtility.encryptByte(dataBuffer[j], handle);
                 }
                 m_curPos += length + 1; // for end of string
               } else {
                 m_curPos += length;
                 dataBuffer[m_curPos++] = 0; // for end of string
               }
             }
           }
        }
        //end, encode aliasname
        return (m_curPos);
    }
  
  /**
   * Reads the layout written by encode from dataBufferPtr and returns the position after it. The 4
   * bit of byteFlags chooses where the arrays come from: when clear, the caller's existing arrays
   * are filled in place; when set, new arrays of size n are allocated. A nonzero commandId moves
   * past the data without storing anything. The remaining arguments go to the utility readers.
   */
  public int trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output(ScanSavedAttributesList list, boolean isInputMonOrDocLetter, int version, byte[] dataBuffer,
                                                                 int dataBufferPtr, int commandId, int byteFlags, HarmonyServerHandle trpc_session_handle, int byteswapped) {
        int m_curPos = dataBufferPtr;
        if ((byteFlags & 4) == 0) {
                if (commandId == 0) {
                  // n from the buffer replaces list.n before either array is read, and both array
                  // loops below use it as their count.
                  list.n = EFRPCUtility.bufferToint32(dataBuffer, m_curPos, version, trpc_session_handle, byteswapped); //stdc_int32
                  
                  m_curPos+=4;
                    byte isArray = dataBuffer[m_curPos++];
                    if (isArray == 0) {
                      list.displayname = null;
                    } else {
                      // arrays are expected to be provided by the caller here
                      for (int i = 0; i < list.n; i++) {
                            // Before version 2 there is no presence byte, so this default makes
                            // every element count as present.
                            byte notNull = 0x10;
                            if (version >= 2) {
                              notNull = dataBuffer[m_curPos++];
                            }
                            if (notNull == 0) {
                              list.displayname[i] = null;
                            } else {
                              //read string
                              int[] stringlen = new int[1];
                              // The one-element array carries back the consumed length from
                              // bufferToString. Adding it keeps m_curPos on the next presence
                              // byte.
                              list.displayname[i] = EFRPCUtility.bufferToString(dataBuffer, m_curPos, isInputMonOrDocLetter, version, trpc_session_handle, stringlen, byteswapped);
                              m_curPos += stringlen[0];
                            }
                      }
                    }

                    // The aliasname flag byte comes straight after the last displayname element.
                    isArray = dataBuffer[m_curPos++];
                    if (isArray == 0) {
                      list.aliasname = null;
                    } else {
                      for (int i = 0; i < list.n; i++) {
                            byte notNull = 0x10;
                            if (version >= 2) {
                              notNull = dataBuffer[m_curPos++];
                            }
                            if (notNull == 0) {
                              list.aliasname[i] = null;
                            } else {
                              //read string
                              int[] stringlen = new int[1];
                              list.aliasname[i] = EFRPCUtility.bufferToString(dataBuffer, m_curPos, isInputMonOrDocLetter, version, trpc_session_handle, stringlen, byteswapped);
                              m_curPos += stringlen[0];
                            }
                      }
                    }
                } else {
                    //dont read anything for filler data
                    m_curPos += 4;//stdc_int32
                    // Skipping must still walk every string because their lengths vary. The
                    // element count here is the current list.n, because the n in the buffer is
                    // stepped over rather than read.
                    byte isArray = dataBuffer[m_curPos++];
                    if (isArray != 0) {
                      for (int i = 0; i < list.n; i++) {
                        byte notNull = 0x10;
                        if (version >= 2) {
                          notNull = dataBuffer[m_curPos++];
                        }
                        if (notNull != 0) {
                              //read string
                              int[] stringlen = new int[1];
                              // The decoded string is dropped; only stringlen is used, to advance.
                              EFRPCUtility.bufferToString(dataBuffer, m_curPos, isInputMonOrDocLetter, version, trpc_session_handle, stringlen, byteswapped);
                              m_curPos += stringlen[0];
                        }
                      }
                    }
                    
                    isArray = dataBuffer[m_curPos++];
                    if (isArray != 0) {
                      for (int i = 0; i < list.n; i++) {
                        byte notNull = 0x10;
                        if (version >= 2) {
                          notNull = dataBuffer[m_curPos++];
                        }
                        if (notNull != 0) {
                              //read string
                              int[] stringlen = new int[1];
                              EFRPCUtility.bufferToString(dataBuffer, m_curPos, isInputMonOrDocLetter, version, trpc_session_handle, stringlen, byteswapped);
                              m_curPos += stringlen[0];
                        }
                      }
                    }
                }
        } else {
            if (commandId == 0) {
              list.n = EFRPCUtility.bufferToint32(dataBuffer, m_curPos, version, trpc_session_handle, byteswapped); //stdc_int32
              m_curPos+=4;
              byte isArray = dataBuffer[m_curPos++];
              if (isArray == 0) {
                    list.displayname  = null;
              } else {
                    int i;
                    boolean isListPresent;
                    // A count of zero or less leaves the array null even though its flag said
                    // present, and the loops below then run zero times.
                    if (list.n <= 0) {
                            isListPresent = false;
                            list.displayname  = null;
                    } else {
                            isListPresent = true;
                            // Only the outer array is created; each slot is then set from the
                            // buffer.
                            list.displayname   = new byte[(list.n)][];//allocating for elements only
                    }

                    for (i = 0; i < list.n; i++) {
                      if (isListPresent) {
                        list.displayname [i] = null;
                      }
                    }
                    for (i = 0; i < list.n; i++) {
                      byte notNull = 0x10;
                      if (version >= 2) {
                        notNull = dataBuffer[m_curPos++];
                      }
                      if (notNull == 0) {
                            list.displayname [i] = null;
                      } else {
                            //read string
                            int[] stringlen = new int[1];
                            // Each slot read here replaces the null it was given in the previous
                            // pass.
                            list.displayname [i] = EFRPCUtility.bufferToString(dataBuffer, m_curPos, isInputMonOrDocLetter, version, trpc_session_handle, stringlen, byteswapped);
                            m_curPos += stringlen[0];
                      }
                    }
              }

              isArray = dataBuffer[m_curPos++];
              if (isArray == 0) {
                    list.aliasname = null;
              } else {
                    int i;
                    boolean isListPresent;
                    if (list.n <= 0) {
                            isListPresent = false;
                            list.aliasname = null;
                    } else {
                            isListPresent = true;
                            // Same allocation as for displayname, sized by the n just read.
                            list.aliasname = new byte[(list.n)][];//allocating for elements only
                    }

                    for (i = 0; i < list.n; i++) {
                      if (isListPresent) {
                        list.aliasname[i] = null;
                      }
                    }
                    for (i = 0; i < list.n; i++) {
                      byte notNull = 0x10;
                      if (version >= 2) {
                        notNull = dataBuffer[m_curPos++];
                      }
                      if (notNull == 0) {
                            list.aliasname[i] = null;
                      } else {
                            //read string
                            int[] stringlen = new int[1];
                            list.aliasname[i] = EFRPCUtility.bufferToString(dataBuffer, m_curPos, isInputMonOrDocLetter, version, trpc_session_handle, stringlen, byteswapped);
                            m_curPos += stringlen[0];
                      }
                    }
              }
            } else {
                    //dont read anything for filler data
                    m_curPos += 4;//stdc_int32

                    // Same skip as the other commandId branch: when nothing is stored, the
                    // byteFlags bit makes no difference to what is read.
                    byte isArray = dataBuffer[m_curPos++];
                    if (isArray != 0) {
                      for (int i = 0; i < list.n; i++) {
                            byte notNull = 0x10;
                            if (version >= 2) {
                              notNull = dataBuffer[m_curPos++];
                            }
                            if (notNull != 0) {
                              //read string
                              int[] stringlen = new int[1];
                              EFRPCUtility.bufferToString(dataBuffer, m_curPos, isInputMonOrDocLetter, version, trpc_session_handle, stringlen, byteswapped);
                              m_curPos += stringlen[0];
                            }
                      }
                    }

                    isArray = dataBuffer[m_curPos++];
                    if (isArray != 0) {
                      for (int i = 0; i < list.n; i++) {
                            byte notNull = 0x10;
                            if (version >= 2) {
                              notNull = dataBuffer[m_curPos++];
                            }
                            if (notNull != 0) {
                              //read string
                              int[] stringlen = new int[1];
                              EFRPCUtility.bufferToString(dataBuffer, m_curPos, isInputMonOrDocLetter, version, trpc_session_handle, stringlen, byteswapped);
                              m_curPos += stringlen[0];
                            }
                      }
                    }
            }
        }
        
        // Returned so the caller can decode the next field from where this one ended.
        return (m_curPos);
    }
}
