/*
 * Interface with the same length limits and sort codes as MailboxSortMethod, with identical
 * values. As interface fields they are implicitly public, static and final.
 */
package com.brirolor.harmony_scan;

public interface MailboxSortMethodEnum
{
  int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
  int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
  int MAX_SCAN_ATTR_VAL_LEN = 80;
  int MAX_SCAN_ATTR_KEY_LEN = 16;
  int MAX_CTIME_LEN = 32;
  int MAX_FILENAME_LEN = 32;
  int MAX_USERNAME_LEN = 32;
  int SORT_BY_NAME_ASC = 0;
  int SORT_BY_NAME_DSC = 1;
  int SORT_BY_DATE_ASC = 2;
  int SORT_BY_DATE_DSC = 3;
  int SORT_BY_SIZE_ASC = 4;
  int SORT_BY_SIZE_DSC = 5;
  int SORT_BY_TYPE_ASC = 6;
  int SORT_BY_TYPE_DSC = 7;
  int SORT_BY_PAGE_ASC = 8;
  int SORT_BY_PAGE_DSC = 9;
  int SORT_BY_MAX = 10;
};
