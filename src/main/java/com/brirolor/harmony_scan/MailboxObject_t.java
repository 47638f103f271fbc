/*
 * Re-exports the string length limits and mailbox object type codes of MailboxObject_tEnum as
 * static fields of a class. Each field copies the interface constant of the same name.
 */
package com.brirolor.harmony_scan;

public class MailboxObject_t {

	public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN = MailboxObject_tEnum.MAX_MAILBOX_OBJ_ATTR_VAL_LEN;
	public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN = MailboxObject_tEnum.MAX_MAILBOX_OBJ_ATTR_KEY_LEN;
	public static final int MAX_SCAN_ATTR_VAL_LEN        = MailboxObject_tEnum.MAX_SCAN_ATTR_VAL_LEN;
	public static final int MAX_SCAN_ATTR_KEY_LEN        = MailboxObject_tEnum.MAX_SCAN_ATTR_KEY_LEN;
	public static final int MAX_CTIME_LEN                = MailboxObject_tEnum.MAX_CTIME_LEN;
	public static final int MAX_FILENAME_LEN             = MailboxObject_tEnum.MAX_FILENAME_LEN;
	public static final int MAX_USERNAME_LEN             = MailboxObject_tEnum.MAX_USERNAME_LEN;

	/**
	 * Type codes run from 0 to 4, one per mailbox object kind.
	 */
	public static final int MAILBOX_OBJ_MAILBOX   = MailboxObject_tEnum.MAILBOX_OBJ_MAILBOX;
	public static final int MAILBOX_OBJ_FOLDER    = MailboxObject_tEnum.MAILBOX_OBJ_FOLDER;
	public static final int MAILBOX_OBJ_JOB       = MailboxObject_tEnum.MAILBOX_OBJ_JOB;
	public static final int MAILBOX_OBJ_FOLDERJOB = MailboxObject_tEnum.MAILBOX_OBJ_FOLDERJOB;
	public static final int MAILBOX_OBJ_IMPORTJOB = MailboxObject_tEnum.MAILBOX_OBJ_IMPORTJOB;
	/**
	 * MAILBOX_MAX is 5, one past the last type code, so it can serve as a count or an exclusive
	 * upper bound.
	 */
	public static final int MAILBOX_MAX=MailboxObject_tEnum.MAILBOX_MAX;
}
