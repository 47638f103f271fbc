package com.brirolor.harmony_core;

public interface HarmonyAuthTypeEnum {
	// This enum describes the entity being referenced in an authorization call.

	/** The maximum length for the class long description */

	public static final int HARMONY_AUTH_MAX_CLASS_LONG_DESC_LEN = 64;

	/** The maximum length for the class short description */

	public static final int HARMONY_AUTH_MAX_CLASS_SHORT_DESC_LEN = 64;

	/** The maximum length for a class name */

	public static final int HARMONY_AUTH_MAX_CLASS_NAME_LEN = 32;

	/** The maximum length for a user name */

	public static final int HARMONY_AUTH_MAX_USER_NAME_LEN = 64;

	// None
	public static final int HARMONY_AUTH_TYPE_NONE = 0;

	// A person
	public static final int HARMONY_AUTH_TYPE_USER = 1;

	// A grouping of users and even other groups
	public static final int HARMONY_AUTH_TYPE_GROUP = 2;

	// A type of scope for PDL and preview views
	public static final int HARMONY_AUTH_TYPE_SCOPE = 3;

	// A single privilege
	public static final int HARMONY_AUTH_TYPE_RIGHT = 4;
	
	// Ldap settings
	public static final int HARMONY_AUTH_TYPE_LDAP = 5;

	// Maximum # of authorization/authentication types
	public static final int HARMONY_AUTH_TYPE_MAX = 6;


}
