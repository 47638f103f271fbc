package com.brirolor.harmony_core;

public interface HarmonyAuthFlagEnum {
	/** The maximum length for the class long description */

	public static final int HARMONY_AUTH_MAX_CLASS_LONG_DESC_LEN = 64;

	/** The maximum length for the class short description */

	public static final int HARMONY_AUTH_MAX_CLASS_SHORT_DESC_LEN = 64;

	/** The maximum length for a class name */

	public static final int HARMONY_AUTH_MAX_CLASS_NAME_LEN = 32;

	/** The maximum length for a user name */

	public static final int HARMONY_AUTH_MAX_USER_NAME_LEN = 64;

//	Auth item has been initialized, is unlocked and is active
	public static final int HARMONY_AUTH_FLAG_OPEN = 0;
//	Auth item has been initialized, is locked and acts inactive
	public static final int HARMONY_AUTH_FLAG_LOCKED = 1;
//	Auth item is an initialized item that is the default group unauthenticated users are placed in
	public static final int HARMONY_AUTH_FLAG_DEFAULT = 2;
//	Auth item is an uninitialized item that is placeholder to default group unauthenticated users
	public static final int HARMONY_AUTH_FLAG_INVISIBLE = 4;
}
