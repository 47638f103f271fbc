package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * The scan jobs on the server or in a mailbox: n job indexes (the scan_job_index the scan calls
 * and events use). Written from its callers (getJobList, getJobListInMailbox): an int32 count,
 * an array flag, then one int32 per job.
 */
public class ScanJobList {
  public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
  public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
  public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
  public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
  public static final int MAX_CTIME_LEN = 32;
  public static final int MAX_FILENAME_LEN = 32;
  public static final int MAX_USERNAME_LEN = 32;

  public int[] jobs = null;
  public int n = 0;

  public int trpc_CLIENT_decode_struct_ScanJobList_from_output(ScanJobList list, boolean isInputMonOrDocLetter, int version, byte[] dataBuffer,
                                                       int dataBufferPtr, int commandId, int byteFlags, HarmonyServerHandle trpc_session_handle, int byteswapped) {
        int m_curPos = dataBufferPtr;
        if (commandId == 0) {
          list.n = EFRPCUtility.bufferToint32(dataBuffer, m_curPos, version, trpc_session_handle, byteswapped); //stdc_int32
          m_curPos += 4;
          byte isArray = dataBuffer[m_curPos++];
          if (isArray == 0) {
            list.jobs = null;
          } else {
            if ((byteFlags & 4) != 0) {
              // allocate here; otherwise the array is expected to be provided by the caller
              list.jobs = (list.n <= 0) ? null : new int[list.n];
            }
            for (int i = 0; i < list.n; i++) {
              list.jobs[i] = EFRPCUtility.bufferToint32(dataBuffer, m_curPos, version, trpc_session_handle, byteswapped); //stdc_int32
              m_curPos += 4;
            }
          }
        } else {
          //dont read anything for filler data
          int skipN = EFRPCUtility.bufferToint32(dataBuffer, m_curPos, version, trpc_session_handle, byteswapped);
          m_curPos += 4;//stdc_int32
          byte isArray = dataBuffer[m_curPos++];
          if (isArray != 0) {
            m_curPos += 4 * skipN;
          }
        }
        return (m_curPos);
  }
}
