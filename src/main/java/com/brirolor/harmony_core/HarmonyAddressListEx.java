package com.brirolor.harmony_core;

/**
 * Address list of an Harmony address directory
 * contains a vector of the entries in the list
 */
public class HarmonyAddressListEx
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
	 * Calculate the length that the given structure will take in a buffer.
	 *
	 * @param This pointer to structure to tally
	 * @param ver Harmony version number that communication is using
	 * @return the number of bytes to store this structure in a bufer
	 */
	public int trpc_CLIENT_tally_struct_HarmonyAddressListEx_size(
		HarmonyAddressListEx This, int ver)
	{
		/** Part of the tally statement */
		int partialTally;
		/** The return value */
		int ret = 0;
		/** Loop index */
		int i;

		partialTally = 0;

		/** array of structs */
		partialTally += 1;
		/** array of structs */
		if (null != This.entries) {
			for(i=0; i<This.count; i++) {
				// from version 2 on, each entry carries a present tag; a null entry always writes one
				if (ver >= 2 || null == This.entries[i]) {
					partialTally += 1;
				}
				if (null != This.entries[i]) {
					partialTally += This.entries[i].trpc_CLIENT_tally_struct_HarmonyAddressEntryEx_size(This.entries[i], ver);
				}
				ret += partialTally;
				partialTally = 0;
			}
		}

		partialTally += 4;
		ret += partialTally;
		partialTally = 0;

		return ret;
	}

	/**
	 * Encode a structure into the given buffer.
	 *
	 * @param This pointer to structure to store
	 * @param ver Harmony version number that communication is using
	 * @param pbuf buffer in which structure should be stored
	 * @param offset current location in buffer
	 * @return the new current location for storing structures
	 */
	public int trpc_CLIENT_encode_struct_HarmonyAddressListEx_as_input(
		HarmonyAddressListEx This, int ver,
		byte []pbuf, int offset,
		HarmonyServerHandle ident,int plan)
	{
		/** Used as a loop index */
		int i = 0;
		/** Used as a return value */
		int current = offset;

		/** 32-bit value */
		EFRPCUtility.int32ToBuffer(pbuf, current, This.count, ver, ident, plan); current += 4;

		/** array of structs */
		if (null != This.entries) {
			pbuf[current++] = 0x10;
			for(i=0; i<This.count; i++) {
				if (null == This.entries[i]) {
					pbuf[current++] = 0;
				} else {
					if (ver >= 2) {
						pbuf[current++] = 0x10;
					}
					current = This.entries[i].trpc_CLIENT_encode_struct_HarmonyAddressEntryEx_as_input(This.entries[i], ver, pbuf, current, ident, plan);
				}
			}
		} else {
			pbuf[current++] = 0;
		}
		return current;
	}

	/**
	 * Decode a structure from the given buffer.
	 * This will decode a single character or blocks of vectors of this structure type
	 * @param zero_terminator TRUE to keep the terminating zero byte on decoded strings
	 * @param ver Harmony version number that communication is using
	 * @param pbuf buffer containing encoded structure
	 * @param offset current location in buffer
	 * @param isOutput TRUE if in output, false if doing an IN/OUT structure
	 * @param isSubEntry is this a sub-entry in a list?
	 * @return offset to where the buffer has been decoded up to
	 */
	public int trpc_CLIENT_decode_struct_HarmonyAddressListEx_from_output(
		HarmonyAddressListEx This, boolean zero_terminator, int ver,
		byte []pbuf, int offset,
		int isOutput, int isSubEntry,
		HarmonyServerHandle ident, int plan)
	{
		/** Used as a loop index */
		int i = 0;
		/** Used as a return code and for a current position */
		int current = offset;
		/** Present tag for sub-value */
		byte presentTag = 0x10;

		// flag 4: arrays are allocated while decoding
		if ((isSubEntry & 4)==0) {
			if (isOutput == 0) {
				This.count = EFRPCUtility.bufferToint32(pbuf, current, ver, ident, plan); current += 4;
			} else {
				current += 4;
			}
			/** array of structs */
			if (isOutput==0) {
				if (pbuf[current++]==0) {
					This.entries = null;
				} else {
					for(i=0; i<This.count; i++) {
						if (ver >= 2) {
							presentTag = pbuf[current++];
						}
						if (presentTag == 0) {
							This.entries[i] = null;
						} else {
							current = This.entries[i].trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(This.entries[i], zero_terminator, ver, pbuf, current, 0, 0, ident, plan);
						}
					}
				}
			} else {
				if (pbuf[current++]!=0) {
					for(i=0; i<This.count; i++) {
						if (ver >= 2) {
							presentTag = pbuf[current++];
						}
						if (presentTag != 0) {
							current = This.entries[i].trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(This.entries[i], zero_terminator, ver, pbuf, current, 1, 0, ident, plan);
						}
					}
				}
			}
		} else {
			/** 32-bit value */
			if (isOutput==0) {
				This.count = EFRPCUtility.bufferToint32(pbuf, current, ver, ident, plan); current += 4;
			} else {
				current += 4;
			}
			/** array of structs */
			if (isOutput==0) {
				if (pbuf[current++]==0) {
					This.entries = null;
				} else {
					if (This.count<=0) {
						This.entries = null;
					} else {
						This.entries = new HarmonyAddressEntryEx[This.count];
					}
					for(i=0; i<This.count; i++) {
						This.entries[i] = new HarmonyAddressEntryEx();
					}
					for(i=0; i<This.count; i++) {
						if (ver >= 2) {
							presentTag = pbuf[current++];
						}
						if (presentTag == 0) {
							This.entries[i] = null;
						} else {
							This.entries[i] = new com.brirolor.harmony_core.HarmonyAddressEntryEx();
							current = This.entries[i].trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(This.entries[i], zero_terminator, ver, pbuf, current, 0, 4, ident, plan);
						}
					}
				}
			} else {
				if (pbuf[current++]!=0) {
					for(i=0; i<This.count; i++) {
						if (ver >= 2) {
							presentTag = pbuf[current++];
						}
						if (presentTag != 0) {
							current = This.entries[i].trpc_CLIENT_decode_struct_HarmonyAddressEntryEx_from_output(This.entries[i], zero_terminator, ver, pbuf, current, 1, 4, ident, plan);
						}
					}
				}
			}
		}
		return current;
	}
}
