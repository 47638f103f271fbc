package com.brirolor.harmony_scan;

public class ScanStatus {
  
  public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
  public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
  public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
  public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
  public static final int MAX_CTIME_LEN = 32;
  public static final int MAX_FILENAME_LEN = 32;
  public static final int MAX_USERNAME_LEN = 32;
  public static final int SCAN_STATUS_OK = 0;        /* Scan succesful */
  public static final int SCAN_STATUS_CANCEL = 1;        /* User has cancel scan operation */
  public static final int SCAN_STATUS_CANCEL_KEEP = 2;     /* same as CANCEL, but if doc already exists, keep it */
  public static final int SCAN_STATUS_ERROR = 3;
  public static final int SCAN_STATUS_TIMEOUT = 4;    /* Scan was terminated due timeout */
  public static final int N_SCAN_STATUS = 5;
}
