package com.brirolor.harmony_core;

/**
 * The entries CORP_ldapGetEntryListEx returns from a corporate (LDAP) directory search. Written
 * from its caller in HarmonyCORP, which only decodes it; an entry is the directory entry the
 * address book already uses (HarmonyAddressEntryEx: dn and attributes whose values carry their
 * length), and the layout follows HarmonyAddressListEx (count first, then the presence byte and
 * the entries, each with its own presence byte from version 2 on).
 */
public class HarmonyCorpListEx
{
	/**
	 * The entries in the list
	 */
	public HarmonyAddressEntryEx []entries;

	/**
	 * The number of entries in the list
	 */
	public int count;

	/**
	 * Decodes the list from offset and returns the index just past it. A nonzero isOutput steps
	 * over the bytes and fills nothing; bit 4 of isSubEntry allocates the entries, otherwise the
	 * entries already in the list are filled.
	 */
	public int trpc_CLIENT_decode_struct_HarmonyCorpListEx_from_output(
		HarmonyCorpListEx This, boolean zero_terminator, int ver,
		byte []pbuf, int offset,
		int isOutput, int isSubEntry,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		boolean fill = (isOutput == 0);
		byte presentTag = 0x10;
		int i;
		int count_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.count = count_value;
		}
		if (pbuf[current++] == 0) {
			if (fill) {
				This.entries = null;
			}
		} else {
			if (fill && (isSubEntry & 4) != 0) {
				This.entries = (count_value <= 0) ? null : new HarmonyAddressEntryEx[count_value];
			}
			for (i=0; i<count_value; i++) {
				// before version 2 entries have no present tag and count as present
				if (ver >= 2) {
					presentTag = pbuf[current++];
				}
				if (presentTag == 0) {
					if (fill) {
						This.entries[i] = null;
					}
				} else {
					HarmonyAddressEntryEx item = (fill && (isSubEntry & 4) == 0) ? This.entries[i] : new HarmonyAddressEntryEx();
					current = item.trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(item, zero_terminator, ver, pbuf, current, isOutput, isSubEntry & 4, h, plan);
					if (fill) {
						This.entries[i] = item;
					}
				}
			}
		}
		return current;
	}
}
