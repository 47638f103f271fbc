package com.brirolor.harmony_core;

public interface HarmonyAuthEventTypeEnum {
//Types of authorization event types that can happen.
	/** The maximum length for the class long description */

	public static final int HARMONY_AUTH_MAX_CLASS_LONG_DESC_LEN = 64;

	/** The maximum length for the class short description */

	public static final int HARMONY_AUTH_MAX_CLASS_SHORT_DESC_LEN = 64;

	/** The maximum length for a class name */

	public static final int HARMONY_AUTH_MAX_CLASS_NAME_LEN = 32;

	/** The maximum length for a user name */

	public static final int HARMONY_AUTH_MAX_USER_NAME_LEN = 64;

/** At the time of the event this item is new. */
	public static final int HARMONY_AUTH_EVENT_TYPE_NEW = 0;

/** This event has changed a pre-existing item */
	public static final int HARMONY_AUTH_EVENT_TYPE_CHANGED = 1;

/** This event has deleted a pre-existing item */
	public static final int HARMONY_AUTH_EVENT_TYPE_DELETED = 2;
}
