package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * A nesting criterion: a job attribute and the value jobs must have to join the nest.
 */
public class HARMONY_NEST_CRITERIA_STRUCT
{
	/**
	 * The job attribute
	 */
	public byte []attribute;

	/**
	 * The value it must have
	 */
	public byte []value;

	/**
	 * The number of bytes this structure takes in a buffer.
	 */
	public int trpc_CLIENT_tally_struct_HARMONY_NEST_CRITERIA_STRUCT_size(HARMONY_NEST_CRITERIA_STRUCT This, int ver)
	{
		int ret = 0;
		ret += 1;
		if (null != This.value) {
			ret += EFRPCUtility.bytestrlen(This.value) + 1;
		}
		ret += 1;
		if (null != This.attribute) {
			ret += EFRPCUtility.bytestrlen(This.attribute) + 1;
		}
		return ret;
	}

	/**
	 * Encodes the structure at offset and returns the index just past it.
	 */
	public int trpc_CLIENT_encode_struct_HARMONY_NEST_CRITERIA_STRUCT_as_input(
		HARMONY_NEST_CRITERIA_STRUCT This, int ver,
		byte []pbuf, int offset,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		current = encodeString(This.value, ver, pbuf, current, h, plan);
		current = encodeString(This.attribute, ver, pbuf, current, h, plan);
		return current;
	}

	/**
	 * Decodes the structure from offset and returns the index just past it. A nonzero isOutput
	 * steps over the bytes and fills nothing; bit 4 of isSubEntry allocates the arrays, otherwise
	 * the arrays already in the structure are filled.
	 */
	public int trpc_CLIENT_decode_struct_HARMONY_NEST_CRITERIA_STRUCT_from_output(
		HARMONY_NEST_CRITERIA_STRUCT This, boolean zero_terminator, int ver,
		byte []pbuf, int offset,
		int isOutput, int isSubEntry,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		boolean fill = (isOutput == 0);
		int[] len = new int[1];
		byte[] s;
		s = null;
		if (pbuf[current++] != 0) {
			s = EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, h, len, plan); current += len[0];
		}
		if (fill) {
			This.value = s;
		}
		s = null;
		if (pbuf[current++] != 0) {
			s = EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, h, len, plan); current += len[0];
		}
		if (fill) {
			This.attribute = s;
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
