package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * The parameters of a nest: the media it fills and the spacing between jobs.
 */
public class HARMONY_NEST_PROPERTY_STRUCT
{
	/**
	 * Media width, in points
	 */
	public int media_width;

	/**
	 * Media length, in points
	 */
	public int media_length;

	/**
	 * Space between jobs, in points
	 */
	public int spacing;

	/**
	 * 1 when jobs may be rotated
	 */
	public short allow_rotation;

	/**
	 * The number of bytes this structure takes in a buffer.
	 */
	public int trpc_CLIENT_tally_struct_HARMONY_NEST_PROPERTY_STRUCT_size(HARMONY_NEST_PROPERTY_STRUCT This, int ver)
	{
		int ret = 0;
		ret += 2;
		ret += 4;
		ret += 4;
		ret += 4;
		return ret;
	}

	/**
	 * Encodes the structure at offset and returns the index just past it.
	 */
	public int trpc_CLIENT_encode_struct_HARMONY_NEST_PROPERTY_STRUCT_as_input(
		HARMONY_NEST_PROPERTY_STRUCT This, int ver,
		byte []pbuf, int offset,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		EFRPCUtility.int16ToBuffer(pbuf, current, This.allow_rotation, ver, h, plan);
		current += 2;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.spacing, ver, h, plan);
		current += 4;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.media_length, ver, h, plan);
		current += 4;
		EFRPCUtility.int32ToBuffer(pbuf, current, This.media_width, ver, h, plan);
		current += 4;
		return current;
	}

	/**
	 * Decodes the structure from offset and returns the index just past it. A nonzero isOutput
	 * steps over the bytes and fills nothing; bit 4 of isSubEntry allocates the arrays, otherwise
	 * the arrays already in the structure are filled.
	 */
	public int trpc_CLIENT_decode_struct_HARMONY_NEST_PROPERTY_STRUCT_from_output(
		HARMONY_NEST_PROPERTY_STRUCT This, boolean zero_terminator, int ver,
		byte []pbuf, int offset,
		int isOutput, int isSubEntry,
		HarmonyServerHandle h, int plan)
	{
		int current = offset;
		boolean fill = (isOutput == 0);
		short allow_rotation_value = EFRPCUtility.bufferToint16(pbuf, current, ver, h, plan); current += 2;
		if (fill) {
			This.allow_rotation = allow_rotation_value;
		}
		int spacing_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.spacing = spacing_value;
		}
		int media_length_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.media_length = media_length_value;
		}
		int media_width_value = EFRPCUtility.bufferToint32(pbuf, current, ver, h, plan); current += 4;
		if (fill) {
			This.media_width = media_width_value;
		}
		return current;
	}
}
