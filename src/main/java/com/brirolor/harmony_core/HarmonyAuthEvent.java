/*
 * Carries one authorization event and converts it to and from a flat byte buffer for remote calls.
 * The tally method predicts how many bytes encode will write, so a caller can size obuf first.
 * Encode writes presence bytes and data for the server handle, the name and the attribute record,
 * then auth_type and event_type, which is the reverse of the field order. Decode reads the same
 * layout back and returns the offset just past it, so the nested record codec and the caller
 * continue from there.
 */
package com.brirolor.harmony_core;

public class HarmonyAuthEvent {
public static final int HARMONY_AUTH_MAX_CLASS_LONG_DESC_LEN = 64;
public static final int HARMONY_AUTH_MAX_CLASS_SHORT_DESC_LEN = 64;
public static final int HARMONY_AUTH_MAX_CLASS_NAME_LEN = 32;
public static final int HARMONY_AUTH_MAX_USER_NAME_LEN = 64;
public int event_type = 0;
public int auth_type = 0;
public HarmonyAttributes new_record;
public byte[] name = null;
public HarmonyServerHandle server_handle;
/**
 * Adds 4 bytes per int, one presence byte per reference field, the name length plus its
 * terminator, and the record's own tally. padding_size stays 0, so nothing is aligned. Example: a
 * 3-byte name with no record and no handle gives 4+4+1+3+1+1+1 = 15, the same 15 bytes encode
 * writes.
 */
public int trpc_CLIENT_tally_struct_HarmonyAuthEvent_size(HarmonyAuthEvent s, int version)
{
	int total_size = 0;
	int padding_size = 0;
	total_size += 1*4;
	total_size += padding_size;
	total_size += 1*4;
	total_size += padding_size;
	total_size += 1;
	if (s.new_record != null) {
		total_size += s.new_record.trpc_CLIENT_tally_struct_HarmonyAttributes_size(s.new_record,version);
		total_size += padding_size;
	}
	total_size += 1;
	if (s.name != null) {
		total_size += EFRPCUtility.bytestrlen(s.name) + 1;
		total_size += padding_size;
	}
	total_size += 1;
	if (s.server_handle != null) {
		// Only the server handle's presence byte travels; its content adds nothing.
		total_size += 0;
		total_size += padding_size;
	}
	return total_size;
}
/**
 * obuf must already be large enough (see the tally method); returns the offset just after the last
 * byte written.
 */
public int trpc_CLIENT_encode_struct_HarmonyAuthEvent_as_input(HarmonyAuthEvent from, int version, byte[] obuf, int offset, HarmonyServerHandle handle, int encryption_level) {
	 int current_offset = offset;
if (from.server_handle == null ) {
	obuf[current_offset++] = 0;
} else {
	obuf[current_offset++] = 0x10;

}
if (from.name == null ) {
	obuf[current_offset++] = 0;
} else {
	obuf[current_offset++] = 0x10;
	int strdata_len = EFRPCUtility.bytestrlen(from.name);
	System.arraycopy(from.name, 0, obuf, current_offset, strdata_len);
	// With version 10 or later and encryption_level 1, the terminator is placed first so it is
	// encrypted along with the name bytes. Otherwise the name is copied as is and a plain 0 is
	// appended.
	if (version >= 10 && encryption_level == 1) {
		obuf[current_offset+strdata_len] = 0x0;
		for (int ep = current_offset; ep < current_offset+strdata_len + 1; ep++) {
			obuf[ep] = EFRPCUtility.encryptByte(obuf[ep], handle);
		}
		current_offset += strdata_len + 1;
	} else {
		current_offset += strdata_len;
		obuf[current_offset++] = 0x0;
	}
}
if (from.new_record == null ) {
	obuf[current_offset++] = 0;
} else {
	obuf[current_offset++] = 0x10;
	current_offset = from.new_record.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(from.new_record,version, obuf,current_offset, handle, encryption_level);
}
EFRPCUtility.int32ToBuffer(obuf, current_offset, from.auth_type, version, handle, encryption_level);
current_offset += 4;
EFRPCUtility.int32ToBuffer(obuf, current_offset, from.event_type, version, handle, encryption_level);
current_offset += 4;
return current_offset;
}
/**
 * Bit 4 of unmarshall_options decides whether missing objects are created here or the caller's
 * existing ones are filled. Phase 0 reads values; any other phase only advances over the same
 * bytes, so both phases reach the same end offset.
 */
public int trpc_CLIENT_decode_struct_HarmonyAuthEvent_from_output(HarmonyAuthEvent to, boolean pass_by_reference, int version, byte []inbuf, int offset, int unmarshall_phase, int unmarshall_options, HarmonyServerHandle handle, int encryption_level) {
	 int current_offset = offset;
	 int alignment_constraint = 16;
if ((unmarshall_options & 4)==0) {
if (unmarshall_phase == 0) {
	// Any nonzero presence byte counts as present, and in this branch a present handle leaves the
	// existing object as it is.
	if (inbuf[current_offset++] == 0) {
		to.server_handle = null;
	}
	if (inbuf[current_offset++] == 0) {
		to.name = null;
	} else {
		// bufferToString reports the bytes it consumed through this one-element array, which is
		// how the offset skips the string and its terminator.
		int[] slen = new int[1];
		to.name = EFRPCUtility.bufferToString(inbuf, current_offset, pass_by_reference, version, handle, slen, encryption_level);
		current_offset += slen[0];
	}
	if (inbuf[current_offset++] == 0) {
		to.new_record = null;
	} else {
		// In this branch new_record must already exist, because the decoder fills it instead of
		// creating it.
		current_offset = to.new_record.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(to.new_record,pass_by_reference, version, inbuf, current_offset, 0, 0, handle, encryption_level);
	}
	to.auth_type = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	to.event_type = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
} else {
	if (inbuf[current_offset++] == 0) {
	}
	if (inbuf[current_offset++] != 0) {
		int[] slen2 = new int[1];
		// The string is decoded only to learn its length; the result is discarded.
		EFRPCUtility.bufferToString(inbuf, current_offset, pass_by_reference, version, handle, slen2, encryption_level);
		current_offset+=slen2[0];
	}
	if (inbuf[current_offset++] != 0) {
		current_offset = to.new_record.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(to.new_record, pass_by_reference, version, inbuf, current_offset, 1, 0, handle, encryption_level);
	}
	current_offset += 4;
	current_offset += 4;
}
} else {
if (unmarshall_phase == 0) {
	if (inbuf[current_offset++] == 0) {
		to.server_handle = null;
	}else {
		to.server_handle = new HarmonyServerHandle();
	}
	if (inbuf[current_offset++] == 0) {
		to.name = null;
	} else {
		int[] slen = new int[1];
		to.name = EFRPCUtility.bufferToString(inbuf, current_offset, pass_by_reference, version, handle, slen, encryption_level);
		current_offset += slen[0];
	}
	if (inbuf[current_offset++] == 0) {
		to.new_record = null;
	}else {
		to.new_record = new HarmonyAttributes();
		current_offset = to.new_record.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(to.new_record, pass_by_reference, version, inbuf, current_offset, 0, 4, handle, encryption_level);
	}
	to.auth_type = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	to.event_type = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
} else {
	if (inbuf[current_offset++] == 0) {
	}
	if (inbuf[current_offset++] != 0) {
		int[] slen2 = new int[1];
		EFRPCUtility.bufferToString(inbuf, current_offset, pass_by_reference, version, handle, slen2, encryption_level);
		current_offset+=slen2[0];
	}
	if (inbuf[current_offset++] != 0) {
		current_offset = to.new_record.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(to.new_record, pass_by_reference, version, inbuf, current_offset, 1, 4, handle, encryption_level);
	}
	current_offset += 4;
	current_offset += 4;
}
}
	return current_offset;
}
}
