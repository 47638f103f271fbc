package com.brirolor.harmony_scan;

public interface SavedAttributesCategory_tEnum
{
  int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;                     // Maximum length of value of mailbox object attribute
  int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;                      // Maximum length of key of mailbox object attribute
  int MAX_SCAN_ATTR_VAL_LEN = 80;                             // Maximum length of value of Scan attribute
  int MAX_SCAN_ATTR_KEY_LEN = 16;                             // Maximum length of key of Scan attribute
  int MAX_CTIME_LEN = 32;                                     // Length of buffer containing date/time
  int MAX_FILENAME_LEN = 32;                                  // Maximum length of file name
  int MAX_USERNAME_LEN = 32;                                  // Maximum length of user name
  int SACAT_INIT = 0;
  int SACAT_DEST = 1;
  int N_SACAT = 2;
}
