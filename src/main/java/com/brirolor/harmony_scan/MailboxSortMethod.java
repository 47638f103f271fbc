/*
 * Holds the shared length limits and the integer codes for mailbox sort orders. The codes run from
 * 0 to 9: each sort key gets an even code for ascending and the next odd code for descending.
 * SORT_BY_MAX, 10, is one past the last code.
 */
package com.brirolor.harmony_scan;

public class MailboxSortMethod
{
  public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
  public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
  public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
  public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
  public static final int MAX_CTIME_LEN = 32;
  public static final int MAX_FILENAME_LEN = 32;
  public static final int MAX_USERNAME_LEN = 32;
  public static final int  SORT_BY_NAME_ASC = 0;
  public static final int  SORT_BY_NAME_DSC = 1;
  public static final int  SORT_BY_DATE_ASC = 2;
  public static final int  SORT_BY_DATE_DSC = 3;
  public static final int  SORT_BY_SIZE_ASC = 4;
  public static final int  SORT_BY_SIZE_DSC = 5;
  public static final int  SORT_BY_TYPE_ASC = 6;
  public static final int  SORT_BY_TYPE_DSC = 7;
  public static final int  SORT_BY_PAGE_ASC = 8;
  public static final int  SORT_BY_PAGE_DSC = 9;
  public static final int  SORT_BY_MAX = 10;
}
