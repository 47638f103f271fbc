package com.brirolor.harmony_core;

/**
 * A service in the server's port map: its name, address, port and instance.
 */
public class HarmonyServiceObj
{
	/**
	 * The service name
	 */
	public byte []name;

	/**
	 * The address the service listens on
	 */
	public byte []ip;

	/**
	 * The port the service listens on
	 */
	public int port;

	/**
	 * The instance number among services of that name
	 */
	public int instance;

	/**
	 * The number of bytes this structure takes in a buffer.
	 */
	public int trpc_CLIENT_tally_struct_HarmonyServiceObj_size(HarmonyServiceObj This, int ver)
	{
		int ret = 0;
		ret += 4;
		ret += 4;
		ret += 1;
		if (null != This.ip) {
			ret += EFRPCUtility.bytestrlen(This.ip) + 1;
		}
		ret += 1;
		if (null != This.name) {
			ret += EFRPCUtility.bytestrlen(This.name) + 1;
		}
		return ret;
	}

	/**
	 * Encodes the structure at offset and returns the index just past it.
	 */
	public int trpc_CLIENT_encode_struct_HarmonyServiceObj_as_input(
		HarmonyServiceObj This, int ver,
		byte []pbuf, int offset,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.instance, ver, h, plan);
		current += 4;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.port, ver, h, plan);
		current += 4;
		current = encodeString(This.ip, ver, pbuf, current, h, plan);
		current = encodeString(This.name, ver, pbuf, current, h, plan);
		return current;
	}

	/**
	 * Decodes the structure from offset and returns the index just past it. A nonzero isOutput
	 * steps over the bytes and fills nothing; bit 4 of isSubEntry allocates the arrays, otherwise
	 * the arrays already in the structure are filled.
	 */
	public int trpc_CLIENT_decode_struct_HarmonyServiceObj_from_output(
		HarmonyServiceObj This, boolean zero_terminator, int ver,
		byte []pbuf, int offset,
		int isOutput, int isSubEntry,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		boolean fill = (isOutput == 0);
		int[] len = new int[1];
		byte[] s;
		int instance_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.instance = instance_value;
		}
		int port_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.port = port_value;
		}
		s = null;
		if (pbuf[current++] != 0) {
			s = EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, h, len, plan); current += len[0];
		}
		if (fill) {
			This.ip = s;
		}
		s = null;
		if (pbuf[current++] != 0) {
			s = EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, h, len, plan); current += len[0];
		}
		if (fill) {
			This.name = s;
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
