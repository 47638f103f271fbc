package com.brirolor.harmony_core;

/**
 * An attribute of a HarmonyAddressEntry: its type and its string values.
 */
public class HarmonyAddressAttr
{
	/**
	 * The attribute type
	 */
	public byte []type;

	/**
	 * The values, zero-terminated strings
	 */
	public byte [][]vals;

	/**
	 * Number of values in vals
	 */
	public int numVals;

	/**
	 * The number of bytes this structure takes in a buffer.
	 */
	public int trpc_CLIENT_tally_struct_HarmonyAddressAttr_size(HarmonyAddressAttr This, int ver)
	{
		int ret = 0;
		int i;
		ret += 4;
		ret += 1;
		if (null != This.vals) {
			for (i=0; i<This.numVals; i++) {
				// from version 2 on, each string carries a present tag; before, a null one is sent empty
				if (ver >= 2) {
					ret += 1;
				}
				if (null != This.vals[i]) {
					ret += EFRPCUtility.bytestrlen(This.vals[i]) + 1;
				} else if (ver < 2) {
					ret += 1;
				}
			}
		}
		ret += 1;
		if (null != This.type) {
			ret += EFRPCUtility.bytestrlen(This.type) + 1;
		}
		return ret;
	}

	/**
	 * Encodes the structure at offset and returns the index just past it.
	 */
	public int trpc_CLIENT_encode_struct_HarmonyAddressAttr_as_input(
		HarmonyAddressAttr This, int ver,
		byte []pbuf, int offset,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		int i;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.numVals, ver, h, plan);
		current += 4;
		if (null != This.vals) {
			pbuf[current++] = 0x10;
			for (i=0; i<This.numVals; i++) {
				if (ver >= 2) {
					current = encodeString(This.vals[i], ver, pbuf, current, h, plan);
				} else {
					// before version 2 the strings carry no present tag
					current = encodeChars((null == This.vals[i]) ? new byte[0] : This.vals[i], ver, pbuf, current, h, plan);
				}
			}
		} else {
			pbuf[current++] = 0;
		}
		current = encodeString(This.type, ver, pbuf, current, h, plan);
		return current;
	}

	/**
	 * Decodes the structure from offset and returns the index just past it. A nonzero isOutput
	 * steps over the bytes and fills nothing; bit 4 of isSubEntry allocates the arrays, otherwise
	 * the arrays already in the structure are filled.
	 */
	public int trpc_CLIENT_decode_struct_HarmonyAddressAttr_from_output(
		HarmonyAddressAttr This, boolean zero_terminator, int ver,
		byte []pbuf, int offset,
		int isOutput, int isSubEntry,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		boolean fill = (isOutput == 0);
		int[] len = new int[1];
		byte[] s;
		int i;
		int numVals_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.numVals = numVals_value;
		}
		if (pbuf[current++] == 0) {
			if (fill) {
				This.vals = null;
			}
		} else {
			if (fill && (isSubEntry & 4) != 0) {
				This.vals = (numVals_value <= 0) ? null : new byte[numVals_value][];
			}
			for (i=0; i<numVals_value; i++) {
				s = null;
				if (ver < 2 || pbuf[current++] != 0) {
					s = EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, h, len, plan); current += len[0];
				}
				if (fill) {
					This.vals[i] = s;
				}
			}
		}
		s = null;
		if (pbuf[current++] != 0) {
			s = EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, h, len, plan); current += len[0];
		}
		if (fill) {
			This.type = s;
		}
		return current;
	}

	/**
	 * A present tag, then the string and its zero terminator; from version 10 with plan 1 the
	 * string and its terminator are enciphered. A null string is a single 0 tag.
	 */
	private static int encodeString(byte[] str, int ver, byte []pbuf, int current, HarmonyServerHandle h, int plan)
	{
		if (null == str) {
			pbuf[current++] = 0;
			return current;
		}
		pbuf[current++] = 0x10;
		return encodeChars(str, ver, pbuf, current, h, plan);
	}

	/**
	 * The string and its zero terminator, enciphered from version 10 with plan 1.
	 */
	private static int encodeChars(byte[] str, int ver, byte []pbuf, int current, HarmonyServerHandle h, int plan)
	{
		int len = EFRPCUtility.bytestrlen(str);
		System.arraycopy(str, 0, pbuf, current, len);
		pbuf[current + len] = 0;
		if ((ver >= 10) && (plan == 1)) {
			for (int i=current; i<current + len + 1; i++) {
				pbuf[i] = EFRPCUtility.encryptByte(pbuf[i], h);
			}
		}
		return current + len + 1;
	}
}
