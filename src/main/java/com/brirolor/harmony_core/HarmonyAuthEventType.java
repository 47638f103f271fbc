/*
 * Groups integer constants: four length limits (32 or 64) and the codes 0, 1 and 2 for an item
 * being new, changed or deleted.
 */
package com.brirolor.harmony_core;

public class HarmonyAuthEventType {
	public static final int HARMONY_AUTH_MAX_CLASS_LONG_DESC_LEN = 64;
	public static final int HARMONY_AUTH_MAX_CLASS_SHORT_DESC_LEN = 64;
	public static final int HARMONY_AUTH_MAX_CLASS_NAME_LEN = 32;
	public static final int HARMONY_AUTH_MAX_USER_NAME_LEN = 64;
	public static final int HARMONY_AUTH_EVENT_TYPE_NEW = 0;
	public static final int HARMONY_AUTH_EVENT_TYPE_CHANGED = 1;
	public static final int HARMONY_AUTH_EVENT_TYPE_DELETED = 2;
}
