package com.brirolor.harmony_core;

/**
 * One row of a device's output (print) click counter table, as CLICK_getClickOutputCounterTable
 * returns it. Written from its caller in HarmonyCLICK, which only decodes it and reads no field:
 * the row is the counter's name and value and one code from each HARMONY_CLICK_OUTPUT_COUNTER_*
 * set in harmony_click. As in the other structs, the fields travel in the reverse of the order
 * declared here (counts_supported first, counter_name last).
 */
public class HarmonyClickOutputCounterTable
{
	/**
	 * The counter's name, a zero-terminated string
	 */
	public byte []counter_name;

	/**
	 * The count
	 */
	public long counter_value;

	/**
	 * HARMONY_CLICK_OUTPUT_COUNTER_POWERON_LIFETIME
	 */
	public int poweron_lifetime;

	/**
	 * HARMONY_CLICK_OUTPUT_COUNTER_UNIT
	 */
	public int unit;

	/**
	 * HARMONY_CLICK_OUTPUT_COUNTER_SOURCE
	 */
	public int source;

	/**
	 * HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_SIZEEnum
	 */
	public int media_size;

	/**
	 * HARMONY_CLICK_OUTPUT_COUNTER_MEDIA_TYPE
	 */
	public int media_type;

	/**
	 * HARMONY_CLICK_OUTPUT_COUNTER_DUPLEX_SIMPLEX
	 */
	public int duplex_simplex;

	/**
	 * HARMONY_CLICK_OUTPUT_COUNTER_COLOR
	 */
	public int color;

	/**
	 * HARMONY_CLICK_OUTPUT_COUNTER_CALCULATED_BY_FIERY
	 */
	public int calculated_by_fiery;

	/**
	 * HARMONY_CLICK_OUTPUT_COUNTS_SUPPORTED
	 */
	public int counts_supported;

	/**
	 * Decodes the row from offset and returns the index just past it. A nonzero isOutput steps
	 * over the bytes and fills nothing.
	 */
	public int trpc_CLIENT_decode_struct_HarmonyClickOutputCounterTable_from_output(
		HarmonyClickOutputCounterTable This, boolean zero_terminator, int ver,
		byte []pbuf, int offset,
		int isOutput, int isSubEntry,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		boolean fill = (isOutput == 0);
		int[] len = new int[1];
		int[] codes = new int[9];
		int i;
		for (i=0; i<9; i++) {
			codes[i] = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		}
		long value = EFRPCUtility.bufferToint64(pbuf, current, ver, h, plan); current += 8;
		byte[] name = null;
		if (pbuf[current++] != 0) {
			name = EFRPCUtility.bufferToString(pbuf, current, zero_terminator, ver, h, len, plan); current += len[0];
		}
		if (fill) {
			This.counts_supported = codes[0];
			This.calculated_by_fiery = codes[1];
			This.color = codes[2];
			This.duplex_simplex = codes[3];
			This.media_type = codes[4];
			This.media_size = codes[5];
			This.source = codes[6];
			This.unit = codes[7];
			This.poweron_lifetime = codes[8];
			This.counter_value = value;
			This.counter_name = name;
		}
		return current;
	}
}
