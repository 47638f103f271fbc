package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * The tiling attributes of a job.
 */
public class TilingAttributes
{
	/**
	 * 1 when the job is printed in tiles
	 */
	public int enabled;

	/**
	 * Number of tile rows
	 */
	public int rows;

	/**
	 * Number of tile columns
	 */
	public int columns;

	/**
	 * Overlap between neighbouring tiles, in points
	 */
	public int overlap;

	/**
	 * The number of bytes this structure takes in a buffer.
	 */
	public int trpc_CLIENT_tally_struct_TilingAttributes_size(TilingAttributes This, int ver)
	{
		int ret = 0;
		ret += 4;
		ret += 4;
		ret += 4;
		ret += 4;
		return ret;
	}

	/**
	 * Encodes the structure at offset and returns the index just past it.
	 */
	public int trpc_CLIENT_encode_struct_TilingAttributes_as_input(
		TilingAttributes This, int ver,
		byte []pbuf, int offset,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.overlap, ver, h, plan);
		current += 4;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.columns, ver, h, plan);
		current += 4;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.rows, ver, h, plan);
		current += 4;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.enabled, ver, h, plan);
		current += 4;
		return current;
	}

	/**
	 * Decodes the structure from offset and returns the index just past it. A nonzero isOutput
	 * steps over the bytes and fills nothing; bit 4 of isSubEntry allocates the arrays, otherwise
	 * the arrays already in the structure are filled.
	 */
	public int trpc_CLIENT_decode_struct_TilingAttributes_from_output(
		TilingAttributes This, boolean zero_terminator, int ver,
		byte []pbuf, int offset,
		int isOutput, int isSubEntry,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		boolean fill = (isOutput == 0);
		int overlap_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.overlap = overlap_value;
		}
		int columns_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.columns = columns_value;
		}
		int rows_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.rows = rows_value;
		}
		int enabled_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.enabled = enabled_value;
		}
		return current;
	}
}
