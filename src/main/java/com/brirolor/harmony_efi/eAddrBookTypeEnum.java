/*
 * Declares the same two type codes as interface constants, implicitly public static final.
 */
package com.brirolor.harmony_efi;

public interface eAddrBookTypeEnum {
	static final int ADDRESSBOOK_LOCAL = 0x00000001;
	static final int ADDRESSBOOK_LDAP  = 0x00000010;
}
