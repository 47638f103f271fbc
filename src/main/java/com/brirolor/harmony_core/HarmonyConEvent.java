/*
 * Holds a console event of five ints, a fixed 16-byte extra_msg and a variable buffer of bufsize
 * bytes, and converts it to and from an RPC byte buffer. The tally method predicts encode's output
 * size. Encode writes bufsize, a presence byte with the buffer, the 16 extra bytes, and then
 * param2, param1, event_op, event_id and msg_type, the reverse of their declaration order. Decode
 * reads the same sequence and returns the next offset.
 */
package com.brirolor.harmony_core;

public class HarmonyConEvent {
public int msg_type = 0;
public int event_id = 0;
public int event_op = 0;
public int param1 = 0;
public int param2 = 0;
/**
 * Always 16 bytes on the wire; encode and decode copy exactly 16 bytes, with no presence byte.
 */
public byte[] extra_msg = new byte[16];
public byte[] buf = null;
public int bufsize = 0;
/**
 * Counts 5 ints, the 16 extra bytes, one presence byte, the buffer and bufsize itself. Example:
 * bufsize 5 with buf set gives 20+16+1+5+4 = 46, matching the 46 bytes encode writes.
 */
public int trpc_CLIENT_tally_struct_HarmonyConEvent_size(HarmonyConEvent s, int version)
{
	int total_size = 0;
	int padding_size = 0;
	total_size += 1*4;
	total_size += padding_size;
	total_size += 1*4;
	total_size += padding_size;
	total_size += 1*4;
	total_size += padding_size;
	total_size += 1*4;
	total_size += padding_size;
	total_size += 1*4;
	total_size += padding_size;
	total_size += 1*(16);
	total_size += padding_size;
	total_size += 1;
	if (s.buf != null) {
		total_size += 1 * (s.bufsize);
		total_size += padding_size;
	}
	total_size += 1*4;
	total_size += padding_size;
	return total_size;
}
public int trpc_CLIENT_encode_struct_HarmonyConEvent_as_input(HarmonyConEvent from, int version, byte[] obuf, int offset, HarmonyServerHandle handle, int encryption_level) {
	 int current_offset = offset;
// bufsize is written even when buf is null, so the decoder always finds the length first.
EFRPCUtility.int32ToBuffer(obuf, current_offset, from.bufsize, version, handle, encryption_level);
current_offset += 4;
if (from.buf == null ) {
	obuf[current_offset++] = 0;
} else {
	obuf[current_offset++] = 0x10;
	// Reads bufsize bytes from buf, so buf must be at least that long when present.
	for (int i=0; i < from.bufsize; i++) {
		obuf[current_offset] = from.buf[i];
		if (version >= 10 && encryption_level == 1) {
			obuf[current_offset] = EFRPCUtility.encryptByte(obuf[current_offset], handle);
		}
		current_offset++;
	}
}
// Each extra_msg byte, like each buf byte, is encrypted on its own when version is 10 or later and
// encryption_level is 1.
for (int i=0; i < 16; i++) {
	obuf[current_offset] = from.extra_msg[i];
	if (version >= 10 && encryption_level == 1) {
		obuf[current_offset] = EFRPCUtility.encryptByte(obuf[current_offset], handle);
	}
	current_offset++;
}
// The ints are written in the same order the decoder reads them back.
EFRPCUtility.int32ToBuffer(obuf, current_offset, from.param2, version, handle, encryption_level);
current_offset += 4;
EFRPCUtility.int32ToBuffer(obuf, current_offset, from.param1, version, handle, encryption_level);
current_offset += 4;
EFRPCUtility.int32ToBuffer(obuf, current_offset, from.event_op, version, handle, encryption_level);
current_offset += 4;
EFRPCUtility.int32ToBuffer(obuf, current_offset, from.event_id, version, handle, encryption_level);
current_offset += 4;
EFRPCUtility.int32ToBuffer(obuf, current_offset, from.msg_type, version, handle, encryption_level);
current_offset += 4;
return current_offset;
}
public int trpc_CLIENT_decode_struct_HarmonyConEvent_from_output(HarmonyConEvent to, boolean pass_by_reference, int version, byte []inbuf, int offset, int unmarshall_phase, int unmarshall_options, HarmonyServerHandle handle, int encryption_level) {
	 int current_offset = offset;
	 int alignment_constraint = 16;
// When bit 4 of unmarshall_options is clear, the decoder fills the caller's buf and extra_msg
// arrays, so buf must hold at least bufsize bytes. When the bit is set, the decoder allocates
// them.
if ((unmarshall_options & 4)==0) {
if (unmarshall_phase == 0) {
	to.bufsize = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	if (inbuf[current_offset++] == 0) {
		to.buf = null;
	} else {
		for (int i=0; i < to.bufsize; i++) {
			if (version >= 10 && encryption_level == 1) {
				to.buf[i] = EFRPCUtility.decryptByte(inbuf[current_offset], handle);
			} else {
				to.buf[i] = inbuf[current_offset];
			}
			current_offset++;
		}
	}
	for (int i=0; i < 16; i++) {
		if (version >= 10 && encryption_level == 1) {
			to.extra_msg[i] = EFRPCUtility.decryptByte(inbuf[current_offset], handle);
		} else {
			to.extra_msg[i] = inbuf[current_offset];
		}
		current_offset++;
	}
	to.param2 = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	to.param1 = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	to.event_op = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	to.event_id = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	to.msg_type = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
} else {
	// This later phase only moves past the bytes phase 0 read. It uses the bufsize stored by that
	// earlier call rather than the 4 bytes it skips.
	current_offset += 4;
	if (inbuf[current_offset++] != 0) {
		for (int i = 0; i < (to.bufsize); i++) {
			current_offset++;
		}
	}
	for (int i=0; i < 16; i++) {
		current_offset++;
	}
	current_offset += 4;
	current_offset += 4;
	current_offset += 4;
	current_offset += 4;
	current_offset += 4;
}
} else {
if (unmarshall_phase == 0) {
	to.bufsize = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	if (inbuf[current_offset++] == 0) {
		to.buf = null;
	} else {
		// A length of zero or less leaves buf null, and the read loop then does nothing, so only
		// the presence byte is consumed.
		if (to.bufsize <= 0) {
			to.buf = null;
		} else {
			to.buf = new byte[to.bufsize];
		}
		for (int i = 0; i < (to.bufsize); i++) {
		}
		for (int i=0; i < to.bufsize; i++) {
			if (version >= 10 && encryption_level == 1) {
				to.buf[i] = EFRPCUtility.decryptByte(inbuf[current_offset], handle);
			} else {
				to.buf[i] = inbuf[current_offset];
			}
			current_offset++;
		}
	}
	// A fresh 16-byte array replaces any existing extra_msg before it is filled.
	to.extra_msg = new byte[16];
	for (int i = 0; i < (16); i++) {
	}
	for (int i=0; i < 16; i++) {
		if (version >= 10 && encryption_level == 1) {
			to.extra_msg[i] = EFRPCUtility.decryptByte(inbuf[current_offset], handle);
		} else {
			to.extra_msg[i] = inbuf[current_offset];
		}
		current_offset++;
	}
	to.param2 = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	to.param1 = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	to.event_op = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	to.event_id = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	to.msg_type = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
} else {
	current_offset += 4;
	if (inbuf[current_offset++] != 0) {
		for (int i = 0; i < (to.bufsize); i++) {
			current_offset++;
		}
	}
	for (int i=0; i < 16; i++) {
		current_offset++;
	}
	current_offset += 4;
	current_offset += 4;
	current_offset += 4;
	current_offset += 4;
	current_offset += 4;
}
}
	return current_offset;
}
}
