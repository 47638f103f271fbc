/*
 * Serializes a color event, which holds an int handle and a length-prefixed byte message, to and
 * from an RPC byte buffer. The tally method counts the bytes that encode will write. Encode writes
 * the server-handle presence byte, message_length, a presence byte followed by message_length raw
 * bytes, and then handle. Decode reads that layout back and returns the offset past it.
 */
package com.brirolor.harmony_core;

public class HarmonyColorEvent {
public int handle = 0;
public byte[] message = null;
public int message_length = 0;
public HarmonyServerHandle server_handle;
/**
 * Example: message_length 3, with a message and a server handle, gives 4+1+3+4+1 = 13 bytes; the
 * handle adds only its presence byte.
 */
public int trpc_CLIENT_tally_struct_HarmonyColorEvent_size(HarmonyColorEvent s, int version)
{
	int total_size = 0;
	int padding_size = 0;
	total_size += 1*4;
	total_size += padding_size;
	total_size += 1;
	if (s.message != null) {
		total_size += 1 * (s.message_length);
		total_size += padding_size;
	}
	total_size += 1*4;
	total_size += padding_size;
	total_size += 1;
	if (s.server_handle != null) {
		total_size += 0;
		total_size += padding_size;
	}
	return total_size;
}
public int trpc_CLIENT_encode_struct_HarmonyColorEvent_as_input(HarmonyColorEvent from, int version, byte[] obuf, int offset, HarmonyServerHandle handle, int encryption_level) {
	 int current_offset = offset;
if (from.server_handle == null ) {
	obuf[current_offset++] = 0;
} else {
	obuf[current_offset++] = 0x10;

}
// message_length goes ahead of the message bytes so the decoder knows how many to read.
EFRPCUtility.int32ToBuffer(obuf, current_offset, from.message_length, version, handle, encryption_level);
current_offset += 4;
if (from.message == null ) {
	obuf[current_offset++] = 0;
} else {
	obuf[current_offset++] = 0x10;
	// Copies exactly message_length bytes, so message must be at least that long. Each byte is
	// encrypted in place when version is 10 or later and encryption_level is 1.
	for (int i=0; i < from.message_length; i++) {
		obuf[current_offset] = from.message[i];
		if (version >= 10 && encryption_level == 1) {
			obuf[current_offset] = EFRPCUtility.encryptByte(obuf[current_offset], handle);
		}
		current_offset++;
	}
}
EFRPCUtility.int32ToBuffer(obuf, current_offset, from.handle, version, handle, encryption_level);
current_offset += 4;
return current_offset;
}
public int trpc_CLIENT_decode_struct_HarmonyColorEvent_from_output(HarmonyColorEvent to, boolean pass_by_reference, int version, byte []inbuf, int offset, int unmarshall_phase, int unmarshall_options, HarmonyServerHandle handle, int encryption_level) {
	 int current_offset = offset;
	 int alignment_constraint = 16;
if ((unmarshall_options & 4)==0) {
if (unmarshall_phase == 0) {
	if (inbuf[current_offset++] == 0) {
		to.server_handle = null;
	}
	to.message_length = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	if (inbuf[current_offset++] == 0) {
		to.message = null;
	} else {
		// This branch writes into the caller's message array, which must already hold
		// message_length bytes.
		for (int i=0; i < to.message_length; i++) {
			if (version >= 10 && encryption_level == 1) {
				to.message[i] = EFRPCUtility.decryptByte(inbuf[current_offset], handle);
			} else {
				to.message[i] = inbuf[current_offset];
			}
			current_offset++;
		}
	}
	to.handle = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
} else {
	if (inbuf[current_offset++] == 0) {
	}
	// Skips message_length, then uses the length stored by an earlier phase-0 call to skip the
	// message bytes, so the phases must run in that order.
	current_offset += 4;
	if (inbuf[current_offset++] != 0) {
		for (int i2 = 0; i2 < (to.message_length); i2++) {
			current_offset++;
		}
	}
	current_offset += 4;
}
} else {
if (unmarshall_phase == 0) {
	if (inbuf[current_offset++] == 0) {
		to.server_handle = null;
	}else {
		to.server_handle = new HarmonyServerHandle();
	}
	to.message_length = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
	if (inbuf[current_offset++] == 0) {
		to.message = null;
	} else {
		// A zero or negative length leaves message null, and the copy loop below then does not
		// run.
		if (to.message_length <= 0) {
			to.message = null;
		} else {
			to.message = new byte[to.message_length];
		}
		for (int i2 = 0; i2 < (to.message_length); i2++) {
		}
		for (int i=0; i < to.message_length; i++) {
			if (version >= 10 && encryption_level == 1) {
				to.message[i] = EFRPCUtility.decryptByte(inbuf[current_offset], handle);
			} else {
				to.message[i] = inbuf[current_offset];
			}
			current_offset++;
		}
	}
	to.handle = EFRPCUtility.bufferToint32(inbuf, current_offset, version, handle, encryption_level);
	current_offset += 4;
} else {
	if (inbuf[current_offset++] == 0) {
	}
	current_offset += 4;
	if (inbuf[current_offset++] != 0) {
		for (int i2 = 0; i2 < (to.message_length); i2++) {
			current_offset++;
		}
	}
	current_offset += 4;
}
}
	return current_offset;
}
}
