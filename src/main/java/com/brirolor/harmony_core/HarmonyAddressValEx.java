package com.brirolor.harmony_core;

/**
 * Address entry or list attribute value
 * contains the value and length of the attribute
 */
public class HarmonyAddressValEx
{
	/**
	 * The attribute value
	 */
	public byte []val;

	/**
	 * The attribute value length
	 */
	public int len;

	/**
	 * Calculate the length that the given structure will take in a buffer.
	 *
	 * @param This pointer to structure to tally
	 * @param ver Harmony version number that communication is using
	 * @return the number of bytes to store this structure in a bufer
	 */
	public int trpc_CLIENT_tally_struct_HarmonyAddressValEx_size(
		HarmonyAddressValEx This, int ver)
	{
		/** Part of the tally statement */
		int partialTally;
		/** The return value */
		int ret = 0;

		partialTally = 0;

		/** fixed array of chars */
		partialTally += 1;
		/** fixed array of chars */
		if (null != This.val) {
			partialTally += This.len;
			ret += partialTally;
			partialTally = 0;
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
	public int trpc_CLIENT_encode_struct_HarmonyAddressValEx_as_input(
		HarmonyAddressValEx This, int ver,
		byte []pbuf, int offset,
		HarmonyServerHandle efidents, int encplan)
	{
		/** Used as a loop index */
		int i = 0;
		/** Used as a return value */
		int current = offset;
		
		/** 32-bit value */
		EFRPCUtility.int32ToBuffer(pbuf, current, This.len, ver, efidents, encplan);
		current += 4;
		/** fixed array of chars */
		if (null != This.val) {
			pbuf[current++] = 0x10;
			for(i=0; i<This.len; i++) {
				pbuf[current] = This.val[i];
				// from version 10 on, plan 1 scrambles each byte
				if ((ver >= 10)&&(encplan==1)) {
					pbuf[current] = EFRPCUtility.encryptByte(pbuf[current], efidents);
				}
				++current;
			}
		} else {
			pbuf[current++] = 0;
		}
		return current;
	}

	/**
	 * Decode a structure from the given buffer.
	 * This will decode a single character or blocks of vectors of this structure type
	 *
	 * @param This pointer to structure to fill
	 * @param zero_terminator TRUE to keep the terminating zero byte on decoded strings
	 * @param ver Harmony version number that communication is using
	 * @param pbuf buffer containing encoded structure
	 * @param offset current location in buffer
	 * @param isOutput TRUE if in output, false if doing an IN/OUT structure
	 * @param isSubEntry is this a sub-entry in a list?
	 * @return offset to where the buffer has been decoded up to
	 */
	public int trpc_CLIENT_decode_struct_HarmonyAddressValEx_from_output(
		HarmonyAddressValEx This, boolean zero_terminator, int ver,
		byte []pbuf, int offset,
		int isOutput, int isSubEntry,
		HarmonyServerHandle efident, int encplan)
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
				This.len = EFRPCUtility.bufferToint32(pbuf, current, ver, efident, encplan); current += 4;
			} else {
				current += 4;
			}
			/** fixed array of chars */
			if (isOutput == 0) {
				if (pbuf[current++]==0) {
					This.val = null;
				} else {
					for(i=0; i<This.len; i++) {
						if ((ver >= 10)&&(encplan==1)) {
							This.val[i] = EFRPCUtility.decryptByte(pbuf[current], efident);
						} else {
							This.val[i] = pbuf[current];
						}
						++current;
					}
				}
			} else {
				if (pbuf[current++] != 0) {
					for(i=0; i<This.len; i++) {
					}
				}
			}
		} else {
			/** 32-bit value */
			if (isOutput == 0) {
				This.len = EFRPCUtility.bufferToint32(pbuf, current, ver, efident, encplan); current += 4;
			} else {
				current += 4;
			}
			/** fixed array of chars */
			if (isOutput==0) {
				if (pbuf[current++] == 0) {
					This.val = null;
				} else {
					if (This.len<=0) {
						This.val = null;
					} else {
						This.val = new byte[This.len];
					}
					for(i=0; i<This.len; i++) {
					}
					for(i=0; i<This.len; i++) {
						if ((ver >= 10)&&(encplan==1)) {
							This.val[i] = EFRPCUtility.decryptByte(pbuf[current], efident);
						} else {
							This.val[i] = pbuf[current];
						}
						++current;
					}
				}
			} else {
				if (pbuf[current++] != 0) {
					for(i=0; i<This.len; i++) {
					}
				}
			}
		}
		return current;
	}
}
