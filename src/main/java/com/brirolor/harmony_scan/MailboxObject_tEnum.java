/*
 * Holds the shared constants as implicitly public static final interface fields: string length
 * limits first, then mailbox object type codes numbered 0 to 4.
 */
package com.brirolor.harmony_scan;

public interface MailboxObject_tEnum {
	int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = 512;
	int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = 16;
	int MAX_SCAN_ATTR_VAL_LEN = 80;
	int MAX_SCAN_ATTR_KEY_LEN = 16;
	int MAX_CTIME_LEN = 32;
	int MAX_FILENAME_LEN = 32;
	int MAX_USERNAME_LEN = 32;
	int MAILBOX_OBJ_MAILBOX = 0;
	int MAILBOX_OBJ_FOLDER = 1;
	int MAILBOX_OBJ_JOB = 2;
	int MAILBOX_OBJ_FOLDERJOB = 3;
	int MAILBOX_OBJ_IMPORTJOB = 4;
	int MAILBOX_MAX = 5;
}
