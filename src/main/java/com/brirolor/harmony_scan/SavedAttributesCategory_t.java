/*
 * Holds the shared length limits plus two saved-attribute category codes, SACAT_INIT 0 and
 * SACAT_DEST 1. N_SACAT, 2, is their count and one past the last valid code.
 */
package com.brirolor.harmony_scan;

public class SavedAttributesCategory_t
{
  public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
  public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
  public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
  public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
  public static final int MAX_CTIME_LEN = 32;
  public static final int MAX_FILENAME_LEN = 32;
  public static final int MAX_USERNAME_LEN = 32;
  public static final int  SACAT_INIT = 0;
  public static final int  SACAT_DEST = 1;
  public static final int  N_SACAT = 2;
}
