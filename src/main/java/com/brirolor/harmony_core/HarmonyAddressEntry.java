package com.brirolor.harmony_core;

/**
 * A single directory information tree entry
 * contains a vector of the attributes of the entry
 */
public class HarmonyAddressEntry
{
	/**
	 * The directory name of the entry
	 */
	public byte []dn;

	/**
	 * Entry attributes
	 */
	public HarmonyAddressAttr []attrs;

	/**
	 * Number of attributes in attr vector
	 */
	public int numAttrs;


	/**
	 * Calculate the length that the given structure will take in a buffer.
	 *
	 * @param This pointer to structure to tally
	 * @param ver Harmony version number that communication is using
	 * @return the number of bytes to store this structure in a bufer
	 */
	public int trpc_CLIENT_tally_struct_HarmonyAddressEntry_size(
		HarmonyAddressEntry This, int ver)
	{
		/** Part of the tally statement */
		int partialTally;
		/** The return value */
		int ret = 0;
		/** Loop index */
		int i;

		partialTally = 0;

		/** byte array */
		partialTally += 1;
		/** byte array */
		if (null != This.dn) {
			partialTally += EFRPCUtility.bytestrlen(This.dn) + 1;
			ret += partialTally;
			partialTally = 0;
		}
		/** array of structs */
		partialTally += 1;
		/** array of structs */
		if (null != This.attrs) {
			for(i=0; i<This.numAttrs; i++) {
				partialTally += This.attrs[i].trpc_CLIENT_tally_struct_HarmonyAddressAttr_size(This.attrs[i], ver);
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
	 * @param This pointer to structure to store
	 * @param ver Harmony version number that communication is using
	 * @param pbuf buffer in which structure should be stored
	 * @param offset current location in buffer
	 * @return the new current location for storing structures
	 */
	public int trpc_CLIENT_encode_struct_HarmonyAddressEntry_as_input(
		HarmonyAddressEntry This, int ver,
		byte []pbuf, int offset,
		HarmonyServerHandle harmonyServerIdent, int encryptionplan)
	{
		/** Used as a loop index */
		int i = 0;
		/** Used as a return value */
		int current = offset;
		/** Length of current string */
		int len;

		/** 32-bit value */
		EFRPCUtility.int32ToBuffer(pbuf, current, This.numAttrs, ver, harmonyServerIdent, encryptionplan);
		current += 4;

		/** array of structs */
		if (null != This.attrs) {
			pbuf[current++] = 0x10;
			for(i=0; i<This.numAttrs; i++) {
				current = This.attrs[i].trpc_CLIENT_encode_struct_HarmonyAddressAttr_as_input(This.attrs[i], ver, pbuf, current, harmonyServerIdent, encryptionplan);
			}
		} else {
			pbuf[current++] = 0;
		}
		/** byte array */
		if (null != This.dn) {
			pbuf[current++] = 0x10;
			len = EFRPCUtility.bytestrlen(This.dn);
			System.arraycopy(This.dn, 0, pbuf, current, len);
			// from version 10 on, plan 1 scrambles the string and its terminator
			if ((ver >= 10) && (encryptionplan == 1)) {
				pbuf[current + len] = 0;
				for (i=current; i<current + len + 1; i++) {
					pbuf[i] = EFRPCUtility.encryptByte(pbuf[i], harmonyServerIdent);
				}
				current += len + 1;
			} else {
				current += len;
				pbuf[current++] = 0;
			}
		} else {
			pbuf[current++] = 0;
		}
		return current;
	}

	/**
	 * Decode a structure from the given buffer.
	 * This will decode a single character or blocks of vectors of this structure type
	 * @param This pointer to structure to fill
	 * @param zero_terminator TRUE to keep the terminating zero byte on decoded strings
	 * @param ver Harmony version number that communication is using
	 * @param pbuf buffer containing encoded structure
	 * @param offset current location in buffer
	 * @param isOutput TRUE if in output, false if doing an IN/OUT structure
	 * @param isSubEntry is this a sub-entry in a list?
	 * @return offset to where the buffer has been decoded up to
	 */
	public int trpc_CLIENT_decode_struct_HarmonyAddressEntry_from_output(
		HarmonyAddressEntry This, boolean zero_terminator, int ver,
		byte []pbuf, int offset,
		int isOutput, int isSubEntry,
		HarmonyServerHandle harmonyServerIdent, int encryptionplan)
	{
		/** Used as a loop index */
		int i = 0;
		/** Used as a return code and for a current position */
		int current = offset;
		/** Present tag for sub-value */
		int presentTag = 0x10;

		// flag 4: arrays are allocated while decoding
		if ((isSubEntry & 4)==0) {
			if (isOutput == 0) {
				This.numAttrs = EFRPCUtility.bufferToint32(pbuf, current, ver, harmonyServerIdent, encryptionplan); current += 4;
			} else {
				current += 4;
			}
			/** array of structs */
			if (isOutput==0) {
				if (pbuf[current++] == 0 ) {
					This.attrs = null;
				} else {
					for(i=0; i<This.numAttrs; i++) {
						current = This.attrs[i].trpc_CLIENT_decode_struct_HarmonyAddressAttr_from_output(This.attrs[i], zero_terminator, ver, pbuf, current, 0, 0, harmonyServerIdent, encryptionplan);
					}
				}
			} else {
				if (pbuf[current++] != 0) {
					for(i=0; i<This.numAttrs; i++) {
						current = This.attrs[i].trpc_CLIENT_decode_struct_HarmonyAddressAttr_from_output(This.attrs[i], zero_terminator, ver, pbuf, current, 1, 0, harmonyServerIdent, encryptionplan);
					}
				}
			}
			/** byte array */
			if (isOutput==0) {
				if (pbuf[current++] == 0 ) {
					This.dn = null;
				} else {
					int[]dn_len = new int[1];
				This.dn = EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, harmonyServerIdent, dn_len, encryptionplan); current += dn_len[0];
				}
			} else {
				if (pbuf[current++] != 0) {
					int[] dnLen = new int[1];
					EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, harmonyServerIdent, dnLen, encryptionplan);
					current += dnLen[0];
				}
			}
		} else {
			/** 32-bit value */
			if (isOutput==0) {
				This.numAttrs = EFRPCUtility.bufferToint32(pbuf, current, ver, harmonyServerIdent, encryptionplan); current += 4;
			} else {
				current += 4;
			}
			/** array of structs */
			if (isOutput==0) {
				if (pbuf[current++] == 0) {
					This.attrs = null;
				} else {
					if (This.numAttrs<=0) {
						This.attrs = null;
					} else {
						This.attrs = new HarmonyAddressAttr[This.numAttrs];
					}
					for(i=0; i<This.numAttrs; i++) {
						This.attrs[i] = new HarmonyAddressAttr();
					}
					for(i=0; i<This.numAttrs; i++) {
						current = This.attrs[i].trpc_CLIENT_decode_struct_HarmonyAddressAttr_from_output(This.attrs[i], zero_terminator, ver, pbuf, current, 0, 4, harmonyServerIdent, encryptionplan);
					}
				}
			} else {
				if (pbuf[current++] != 0) {
					for(i=0; i<This.numAttrs; i++) {
						current = This.attrs[i].trpc_CLIENT_decode_struct_HarmonyAddressAttr_from_output(This.attrs[i], zero_terminator, ver, pbuf, current, 1, 4, harmonyServerIdent, encryptionplan);
					}
				}
			}
			/** byte array */
			if (isOutput==0) {
				if (pbuf[current++] == 0) {
					This.dn = null;
				} else {
					int[] dnLen = new int[1];
					This.dn = EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, harmonyServerIdent, dnLen, encryptionplan); current += dnLen[0];
				}
			} else {
				if (pbuf[current++] != 0) {
					int[] dnLen = new int[1];
					EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, harmonyServerIdent, dnLen, encryptionplan);
					current += dnLen[0];
				}
			}
		}
		return current;
	}
}
