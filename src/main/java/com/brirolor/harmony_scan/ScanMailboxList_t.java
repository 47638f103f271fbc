package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * The mailboxes on the server: n mailbox names. Written from its caller (getMailboxList): an
 * int32 count, an array flag, then each name (a presence byte from version 2, the string and
 * its terminator), decoded like ScanSavedAttributesList's names.
 */
public class ScanMailboxList_t {
  public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
  public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
  public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
  public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
  public static final int MAX_CTIME_LEN = 32;
  public static final int MAX_FILENAME_LEN = 32;
  public static final int MAX_USERNAME_LEN = 32;

  public byte[][] mailbox = null;
  public int n = 0;

  public int trpc_CLIENT_decode_struct_ScanMailboxList_t_from_output(ScanMailboxList_t list, boolean isInputMonOrDocLetter, int version, byte[] dataBuffer,
                                                             int dataBufferPtr, int commandId, int byteFlags, HarmonyServerHandle trpc_session_handle, int byteswapped) {
        int m_curPos = dataBufferPtr;
        if (commandId == 0) {
          list.n = EFRPCUtility.bufferToint32(dataBuffer, m_curPos, version, trpc_session_handle, byteswapped); //stdc_int32
          m_curPos += 4;
          byte isArray = dataBuffer[m_curPos++];
          if (isArray == 0) {
            list.mailbox = null;
          } else {
            if ((byteFlags & 4) != 0) {
              // allocate here; otherwise the array is expected to be provided by the caller
              list.mailbox = (list.n <= 0) ? null : new byte[list.n][];
            }
            for (int i = 0; i < list.n; i++) {
              byte notNull = 0x10;
              if (version >= 2) {
                notNull = dataBuffer[m_curPos++];
              }
              if (notNull == 0) {
                list.mailbox[i] = null;
              } else {
                //read string
                int[] stringlen = new int[1];
                list.mailbox[i] = EFRPCUtility.bufferToString(dataBuffer, m_curPos, isInputMonOrDocLetter, version, trpc_session_handle, stringlen, byteswapped);
                m_curPos += stringlen[0];
              }
            }
          }
        } else {
          //dont read anything for filler data
          m_curPos += 4;//stdc_int32
          byte isArray = dataBuffer[m_curPos++];
          if (isArray != 0) {
            for (int i = 0; i < list.n; i++) {
              byte notNull = 0x10;
              if (version >= 2) {
                notNull = dataBuffer[m_curPos++];
              }
              if (notNull != 0) {
                int[] stringlen = new int[1];
                EFRPCUtility.bufferToString(dataBuffer, m_curPos, isInputMonOrDocLetter, version, trpc_session_handle, stringlen, byteswapped);
                m_curPos += stringlen[0];
              }
            }
          }
        }
        return (m_curPos);
  }
}
