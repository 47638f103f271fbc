package com.brirolor.harmony_core;

/**
 * The attributes a corporate (LDAP) directory search asks for: a count and that many attribute
 * names. Written from its caller in HarmonyCORP (ldapSearch), which only tallies and encodes it;
 * the layout follows the address book's attribute mask (count first, then the presence byte and
 * the names, each with its own presence byte from version 2 on).
 */
public class HarmonyCorpAttrMask
{
	/**
	 * The attribute names, zero-terminated strings
	 */
	public byte [][]attrs;

	/**
	 * Number of names in attrs
	 */
	public int count;

	/**
	 * The number of bytes this structure takes in a buffer.
	 */
	public int trpc_CLIENT_tally_struct_HarmonyCorpAttrMask_size(HarmonyCorpAttrMask This, int ver)
	{
		int ret = 0;
		int i;
		ret += 4;
		ret += 1;
		if (null != This.attrs) {
			for (i=0; i<This.count; i++) {
				// from version 2 on, each name carries a present tag; before, a null one is sent empty
				if (ver >= 2) {
					ret += 1;
				}
				if (null != This.attrs[i]) {
					ret += EFRPCUtility.bytestrlen(This.attrs[i]) + 1;
				} else if (ver < 2) {
					ret += 1;
				}
			}
		}
		return ret;
	}

	/**
	 * Encodes the structure at offset and returns the index just past it. From version 10 with
	 * plan 1 each name and its terminator are enciphered.
	 */
	public int trpc_CLIENT_encode_struct_HarmonyCorpAttrMask_as_input(
		HarmonyCorpAttrMask This, int ver,
		byte []pbuf, int offset,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		int i;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.count, ver, h, plan);
		current += 4;
		if (null == This.attrs) {
			pbuf[current++] = 0;
			return current;
		}
		pbuf[current++] = 0x10;
		for (i=0; i<This.count; i++) {
			byte[] name = This.attrs[i];
			if (ver >= 2) {
				if (null == name) {
					pbuf[current++] = 0;
					continue;
				}
				pbuf[current++] = 0x10;
			} else if (null == name) {
				name = new byte[0];
			}
			int len = EFRPCUtility.bytestrlen(name);
			System.arraycopy(name, 0, pbuf, current, len);
			pbuf[current + len] = 0;
			if ((ver >= 10) && (plan == 1)) {
				for (int j=current; j<current + len + 1; j++) {
					pbuf[j] = EFRPCUtility.encryptByte(pbuf[j], h);
				}
			}
			current += len + 1;
		}
		return current;
	}
}
