/*
 * Holds two address book type codes as int constants, each a distinct bit.
 */
package com.brirolor.harmony_efi;

public class eAddrBookType
{
	public static final int ADDRESSBOOK_LOCAL = 0x00000001;
	public static final int ADDRESSBOOK_LDAP  = 0x00000010;
}
