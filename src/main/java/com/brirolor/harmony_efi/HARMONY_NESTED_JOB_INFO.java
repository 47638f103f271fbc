package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * A job placed in a nest: its id and where it sits on the sheet.
 */
public class HARMONY_NESTED_JOB_INFO
{
	/**
	 * The job id
	 */
	public byte []job_id;

	/**
	 * Number of copies placed
	 */
	public short copies;

	/**
	 * Horizontal position, in points
	 */
	public int x_position;

	/**
	 * Vertical position, in points
	 */
	public int y_position;

	/**
	 * Rotation in degrees
	 */
	public short rotation;

	/**
	 * The number of bytes this structure takes in a buffer.
	 */
	public int trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(HARMONY_NESTED_JOB_INFO This, int ver)
	{
		int ret = 0;
		ret += 2;
		ret += 4;
		ret += 4;
		ret += 2;
		ret += 1;
		if (null != This.job_id) {
			ret += EFRPCUtility.bytestrlen(This.job_id) + 1;
		}
		return ret;
	}

	/**
	 * Encodes the structure at offset and returns the index just past it.
	 */
	public int trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(
		HARMONY_NESTED_JOB_INFO This, int ver,
		byte []pbuf, int offset,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		EFRPCUtility.int16ToBuffer(pbuf, current, This.rotation, ver, h, plan);
		current += 2;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.y_position, ver, h, plan);
		current += 4;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.x_position, ver, h, plan);
		current += 4;
		EFRPCUtility.int16ToBuffer(pbuf, current, This.copies, ver, h, plan);
		current += 2;
		current = encodeString(This.job_id, ver, pbuf, current, h, plan);
		return current;
	}

	/**
	 * Decodes the structure from offset and returns the index just past it. A nonzero isOutput
	 * steps over the bytes and fills nothing; bit 4 of isSubEntry allocates the arrays, otherwise
	 * the arrays already in the structure are filled.
	 */
	public int trpc_CLIENT_decode_struct_HARMONY_NESTED_JOB_INFO_from_output(
		HARMONY_NESTED_JOB_INFO This, boolean zero_terminator, int ver,
		byte []pbuf, int offset,
		int isOutput, int isSubEntry,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		boolean fill = (isOutput == 0);
		int[] len = new int[1];
		byte[] s;
		short rotation_value = EFRPCUtility.bufferToint16(pbuf, current, ver, h, plan); current += 2;
		if (fill) {
			This.rotation = rotation_value;
		}
		int y_position_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.y_position = y_position_value;
		}
		int x_position_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.x_position = x_position_value;
		}
		short copies_value = EFRPCUtility.bufferToint16(pbuf, current, ver, h, plan); current += 2;
		if (fill) {
			This.copies = copies_value;
		}
		s = null;
		if (pbuf[current++] != 0) {
			s = EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, h, len, plan); current += len[0];
		}
		if (fill) {
			This.job_id = s;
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
