package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{
	/**
	 * Blocking call to SCAN_getSavedAttributes. Returns the server's int32 result, a mapped
	 * negative transport code, or -3 when the reply length does not match what was decoded. The
	 * decoded attributes go into pp_attributes[0], and the profile string is copied into
	 * profileName.
	 */
	public int trpc_blocking_SCAN_getSavedAttributes (HarmonySessionHandle sessionHandle, byte outMailBox[], byte[] outPassWord, byte[] aliasName, byte[] profileName, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket)
	{
		int result;
		int found;
		int input_index, input_length;
		int output_index, output_length;
		byte[] input_buffer;
		byte[] output_buffer;
		int trpcerrno;
		int tmp;
		int optional_tag;
		int abort_requested;
		int no_encrypt_pass_mb;

		found = 0;
        result = 0;
		input_length = 0;
		input_index = 0;
		output_length = 0;
		output_index = 0;
		input_buffer = null;
		output_buffer = null;
		trpcerrno = 0;
        optional_tag = 16;
		abort_requested = 0;
		no_encrypt_pass_mb = 0;

		HarmonyServerHandle server_handle;
		server_handle = sessionHandle.server_handle;

		String fingerprint_client_key = "8bd9625752b63ee01c759a19e947e7eb";
		String fingerprint_api_string = "3f503ae35de1ff65cfcb6d5a05002ef2";

		// The fingerprint cache is -1 before the first lookup. A value of 0 fails every call with
		// -99. A value of 1 sends "match" in place of the API string. A value of -2 sends the API
		// string this time and resets to -1 so the next call looks it up again.
		if(trpc_blocking_SCAN_getSavedAttributes_fingerprint == -1)
		{
			trpc_blocking_SCAN_getSavedAttributes_fingerprint = sessionHandle.server_handle.trpc_client_fingerprint_lookup(fingerprint_client_key, fingerprint_api_string );
		}
		if(trpc_blocking_SCAN_getSavedAttributes_fingerprint == 0)
		{
			return -99;
		}
		if(trpc_blocking_SCAN_getSavedAttributes_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_SCAN_getSavedAttributes_fingerprint = -1;
		}
		if (sessionHandle.server_handle == null)
		{
			return -12;
		}

		// The lock is held from reading the fish counter through encoding, the call and decoding.
		// No other call that locks the same mutex can interleave with this one.
		synchronized (server_handle.fish_state_mutex)
		{
		long fccw = EFRPCUtility.getFishCounter(server_handle);
		int trpc_protocol_version = sessionHandle.server_handle.trpc_version;
		int trpc_encryption_version = sessionHandle.server_handle.encrypt;
		boolean zero_terminator = sessionHandle.server_handle.zero_terminator;

		// The request size is five one-byte presence tags plus the 4-byte secure handle, plus
		// length+1 for each non-null string. For example, alias "abc" and no other strings gives
		// 4+5+4 = 13 bytes. This sum must match the writes below, which the check after encoding
		// reports.
		input_length += 4;
        input_length +=1;
		if (outMailBox != null)
		{
			input_length += (EFRPCUtility.bytestrlen(outMailBox) + 1);
            no_encrypt_pass_mb = 0;
		}
        input_length +=1;
		if (outPassWord != null)
		{
			input_length += (EFRPCUtility.bytestrlen(outPassWord) + 1);
            no_encrypt_pass_mb= 0;
		}
        input_length +=1;
		if (aliasName != null)
		{
			input_length += (EFRPCUtility.bytestrlen(aliasName) + 1);
            no_encrypt_pass_mb = 0;
		}
		input_length +=1;
        input_length +=1;

		if (input_length > 0)
		{ input_buffer = new byte[input_length];
		}

		// Each optional field starts with a tag byte: optional_tag (16) when present, 0 when
		// absent. The attributes and profile are output-only here, so only their tags are sent.
		if(pp_attributes == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = (byte) optional_tag;
		}

		if(profileName == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = (byte) optional_tag;
		}

		// Field order on the wire is alias, password, mailbox, then the secure handle. The server
		// reads them positionally, so this order must not change.
		if(aliasName == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(aliasName);
			System.arraycopy(aliasName, 0, input_buffer, input_index, tmp);
			// The alias is encrypted only from protocol 10 on, and only when encryption version 1
			// is active. The terminator is written before encrypting so that it is encrypted too.
			// For example, "abc" yields 4 encrypted bytes after the tag.
			if(trpc_protocol_version >= 10 &&
					trpc_encryption_version == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		if(outPassWord == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(outPassWord);
			System.arraycopy(outPassWord, 0, input_buffer, input_index, tmp);
			// From protocol 12 on, the password is always encrypted whatever the encryption
			// version. At 10 and 11 it follows the encryption version, and below 10 it is sent
			// plain with a plain terminator.
			if(trpc_protocol_version >= 10 &&
					(trpc_protocol_version < 12 ? trpc_encryption_version : 1) == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		// The mailbox follows the same encryption rule as the password, not the one used for the
		// alias.
		if(outMailBox == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(outMailBox);
			System.arraycopy(outMailBox, 0, input_buffer, input_index, tmp);
			if(trpc_protocol_version >= 10 &&
					(trpc_protocol_version < 12 ? trpc_encryption_version : 1) == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		EFRPCUtility.int32ToBuffer(input_buffer, input_index, sessionHandle.secure_handle, trpc_protocol_version, server_handle, trpc_encryption_version);
		input_index += 4;

		if (input_index != input_length) {
			System.err.println("SCAN_getSavedAttributes: ERROR: input_index "
					+ input_index + " != input_length " + input_length);
		}

		int[] error = new int[1];
		error[0] = 0;

		// Either error stops the call from being sent. Since output_buffer stays null, the mapping
		// below turns -89 into -41 and -88 into -12.
		if ( abort_requested != 0 )
		{
			error[0] = -89;
			output_buffer = null;
		}
		if(sessionHandle.server_handle.m_socket == null)
		{
			error[0] = -88;
			output_buffer = null;
		}

		if(error [0] ==0 )
		{
			if ( trpc_blocking_SCAN_getSavedAttributes_fingerprint == 1 )
			{
				output_buffer = sessionHandle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributes",
						input_buffer, error, trpc_protocol_version, 1, 6002,	sessionHandle.server_handle.timeout,
						0,	fccw, "match", nbticket);
			}
			else
			{
				output_buffer = sessionHandle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributes",
						input_buffer, error, trpc_protocol_version, 1, 6002,	sessionHandle.server_handle.timeout,
						0,	fccw, fingerprint_api_string, nbticket);
			}

		}

		// A null reply with no reported error is treated as -1030, which the table below maps to
		// -10.
		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		} else if(error[0] >= 0)
		{
			error[0] = -1030;
		}

		// map transport errors to API error codes
		if (error[0] < 0)
		{
			trpcerrno = error[0];
			// Setting output_length to the negative code makes sure the decode block is skipped
			// whenever the call failed.
			output_length = trpcerrno;
			if (trpcerrno == -2)
			{ found = -2;
			} else if (trpcerrno == -4)
			{
				found = -99;
			} else if (trpcerrno == -90)
			{
				found = -102;
			} else if (trpcerrno == -1027)
			{
				found = -103;
			} else if (trpcerrno == -1030) {
				found = -10;
			} else if ( trpcerrno == -1035)
			{
				found = -60;
			} else if ( trpcerrno == -89 )
			{
				found = -41;
			} else if ( trpcerrno == -88)
			{
				found = -12;
			} else if ( trpcerrno == -87)
			{
				found = -24;
			} else
			{
				found = -100;
			}
		}

		if (output_length >= 0)
		{
			// The reply begins with the 4-byte server result, followed by an attributes tag and
			// struct, then a profile tag and string.
			found = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_protocol_version, server_handle, trpc_encryption_version);
			output_index += 4;

			if(pp_attributes != null)
			{
				if( output_buffer[output_index++] == 0)
				{
					pp_attributes[0] = null;
				} else
				{
					pp_attributes[0] = new ScanAttributes();
					// The decoder returns the index just past the struct, and the next field is
					// read from that index.
					output_index = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminator, trpc_protocol_version, output_buffer, output_index, 0, 0x6, server_handle, trpc_encryption_version);
				}
			} else
			{
				if( output_buffer[output_index++]!=0 )
				{
					output_index = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminator, trpc_protocol_version, output_buffer, output_index, 0x1, 0x6, server_handle, trpc_encryption_version);
				}
			}

			if( output_buffer[output_index++]==0 )
			{
				profileName = null;
			} else
			{
				int[] stringlen = new int[1];
				byte [] tmp_string = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_protocol_version, server_handle, stringlen, trpc_encryption_version);
				// The caller's profileName must be able to hold the whole decoded string.
				// Otherwise System.arraycopy throws.
				System.arraycopy(tmp_string, 0, profileName, 0, tmp_string.length);
				output_index += stringlen[0];
			}
			// Every reply byte must be consumed. A mismatch means the layout disagrees with the
			// server's, and the result is replaced by -3.
			if (output_index != output_length)
			{
				System.err.println("SCAN_getSavedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
				found = -3;
			}
		}
		}

		result = found;
		return result;
	}

	/**
	 * The fingerprint state is cached per HarmonySCAN instance. See the value meanings in the
	 * method above.
	 */
	private int trpc_blocking_SCAN_getSavedAttributes_fingerprint = -1;


	/**
	 * Worker thread for a single getSavedAttributes call. It runs either the RPC path or the
	 * bridge path, then reports the result on the ticket.
	 */
	public static class trpc_nonblocking_SCAN_getSavedAttributes extends Thread
	{
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		byte[] aliasname;
		int aliasname_is_null;
		byte[] displayname;
		int displayname_is_null;
		ScanAttributes[] pp_attributes;
		int pp_attributes_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN scan;
		public trpc_nonblocking_SCAN_getSavedAttributes( HarmonySCAN scan,  HarmonySessionHandle handle, byte[] mailbox, byte[] password, byte[] aliasname, byte[] displayname, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_getSavedAttributes_thread");
			this.scan = scan;
			this.mailbox_is_null = 0;
			this.password_is_null = 0;
			this.aliasname_is_null = 0;
			this.displayname_is_null = 0;
			this.pp_attributes_is_null = 0;
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.aliasname = aliasname;
			this.displayname = displayname;
			this.pp_attributes = pp_attributes;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.handle = null;
			this.mailbox = null;
			this.password = null;
			this.aliasname = null;
			this.displayname = null;
			this.pp_attributes = null;
			this.nbticket = null;
		}
		/**
		 * The result reaches the caller only through nbticket.finished. Afterwards free() drops
		 * all references so the thread keeps none of the caller's buffers.
		 */
		public void run()
		{
			int error;
			error = 0;
			if (this.trpc_use_backwards == 0) {
				error = this.scan.trpc_blocking_SCAN_getSavedAttributes(this.handle, this.mailbox, this.password, this.aliasname, this.displayname, this.pp_attributes, this.nbticket);
			} else {
				error = new BridgeSCAN().getSavedAttributes(this.handle, this.mailbox, this.password, this.aliasname, this.displayname, this.pp_attributes, this.nbticket);
			}
			if (this.nbticket != null) {
				this.nbticket.finished(error);
			}
			this.free();
		}
	}

	/**
	 * Entry point for getSavedAttributes. With no ticket, the call is synchronous: the bridge runs
	 * directly in backwards mode, and otherwise a worker thread runs under a private ticket that
	 * this method waits on. With a ticket, the call is queued on the server handle, 0 is returned
	 * at once, and the real result arrives through the ticket.
	 */
	public int getSavedAttributes (HarmonySessionHandle sessionHandle, byte[] outMailBox, byte[] outPassWord, byte[] aliasName, byte[] profileName, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket)
	{
		int result = 0;
		int backward = 0;
		int can_run = 0;
		int try_again = 0;
		int errno = 0;
		if (sessionHandle.server_handle != null)
		{ if (sessionHandle.server_handle.backwards)
		{ backward = 1;}
		}
		// The loop body runs once, because of the break at its end.
		while (can_run == 0)
		{ if (nbticket == null)
		{
			if (backward != 0)
			{
				result = new BridgeSCAN().getSavedAttributes (sessionHandle, outMailBox, outPassWord, aliasName, profileName, pp_attributes, nbticket);
			}
			else
			{
				HarmonyNBTicket ticket = new HarmonyNBTicket();
				trpc_nonblocking_SCAN_getSavedAttributes thread = new trpc_nonblocking_SCAN_getSavedAttributes (this, sessionHandle, outMailBox, outPassWord, aliasName, profileName, pp_attributes, ticket, backward);
				thread.start();
				ticket.block();
				ticket.cancel();
				double[] percent = new double [1];
				int[] state = new int[1];
				int[] error = new int[1];
				// The result is the error value reported by the private ticket after the worker
				// has finished.
				ticket.check_progress ( percent, state, error );
				thread = null;
				result = error[0];
			}
		}
		else
		{
			result = 0;
			// The ticket is tied to this server before the work is queued.
			nbticket.server_handle = sessionHandle.server_handle;
			trpc_nonblocking_SCAN_getSavedAttributes thread = new trpc_nonblocking_SCAN_getSavedAttributes (this, sessionHandle, outMailBox, outPassWord, aliasName, profileName, pp_attributes, nbticket, backward);
			sessionHandle.server_handle.addFunction(thread);
			thread = null;
		}
		break;
		};
		return result;
	}


	/**
	 * Blocking call to SCAN_setSavedAttributes. The reply carries only the 4-byte server result.
	 * Return codes follow the same mapping as the get call, and -3 is returned if extra bytes
	 * remain.
	 */
	public int trpc_blocking_SCAN_setSavedAttributes (HarmonySessionHandle sessionHandle, byte[] outMailBox, byte[] outPassWord, byte[] aliasName, byte[] profileName, ScanAttributes default_attributes, HarmonyNBTicket nbticket)
	{
		int result;
		int found;
		int input_index, input_length;
		int output_index, output_length;
		byte[] input_buffer;
		byte[] output_buffer;
		int trpcerrno;
		int tmp;
		int optional_tag;
		int abort_requested;
		int no_encrypt_pass_mb;

		found = 0;
        result = 0;
		input_length = 0;
		input_index = 0;
		output_length = 0;
		output_index = 0;
		input_buffer = null;
		output_buffer = null;
		trpcerrno = 0;
        optional_tag = 16;
		abort_requested = 0;
		no_encrypt_pass_mb = 0;

		HarmonyServerHandle server_handle;
		server_handle = sessionHandle.server_handle;

		String fingerprint_client_key = "211422c3b35db9ce46b95165b938fbe1";
		String fingerprint_api_string = "075e9393047f50afd5b1a55acdf30b76";

		if(trpc_blocking_SCAN_setSavedAttributes_fingerprint == -1)
		{
			trpc_blocking_SCAN_setSavedAttributes_fingerprint = sessionHandle.server_handle.trpc_client_fingerprint_lookup(fingerprint_client_key, fingerprint_api_string );
		}
		if(trpc_blocking_SCAN_setSavedAttributes_fingerprint == 0)
		{
			return -99;
		}
		if(trpc_blocking_SCAN_setSavedAttributes_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_SCAN_setSavedAttributes_fingerprint = -1;
		}
		if (sessionHandle.server_handle == null)
		{
			return -12;
		}

		synchronized (server_handle.fish_state_mutex)
		{
		long fccw = EFRPCUtility.getFishCounter(server_handle);
		int trpc_protocol_version = sessionHandle.server_handle.trpc_version;
		int trpc_encryption_version = sessionHandle.server_handle.encrypt;
		boolean zero_terminator = sessionHandle.server_handle.zero_terminator;

		// The size is five tag bytes plus the 4-byte handle, plus length+1 per non-null string,
		// plus the encoded size of the attributes struct as tallied for this protocol version.
		input_length += 4;
        input_length +=1;
		if (outMailBox != null)
		{
			input_length += (EFRPCUtility.bytestrlen(outMailBox) + 1);
            no_encrypt_pass_mb = 0;
		}
        input_length +=1;
		if (outPassWord != null)
		{
			input_length += (EFRPCUtility.bytestrlen(outPassWord) + 1);
            no_encrypt_pass_mb= 0;
		}
        input_length +=1;
		if (aliasName != null)
		{
			input_length += (EFRPCUtility.bytestrlen(aliasName) + 1);
            no_encrypt_pass_mb = 0;
		}
		input_length +=1;
		if (profileName != null)
		{
			input_length += (EFRPCUtility.bytestrlen(profileName) + 1);
            no_encrypt_pass_mb = 0;
		}
        input_length +=1;
		if (default_attributes != null)
		{
			input_length += default_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(default_attributes, trpc_protocol_version);
            no_encrypt_pass_mb = 0;
		}
        if (input_length > 0)
		{ input_buffer = new byte[input_length];
		}

		// The attributes struct is encoded in place right after its tag, and the encoder returns
		// the next write index.
		if(default_attributes == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			input_index = default_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(default_attributes, trpc_protocol_version, input_buffer, input_index, server_handle, trpc_encryption_version);
		}


		// The profile and alias are encrypted only when protocol is at least 10 and encryption
		// version is 1. The password and mailbox below are always encrypted from protocol 12 on.
		if(profileName == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(profileName );
			System.arraycopy(profileName , 0, input_buffer, input_index, tmp);

			if(trpc_protocol_version >= 10 &&
						trpc_encryption_version == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}
		if(aliasName == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(aliasName);
			System.arraycopy(aliasName, 0, input_buffer, input_index, tmp);

			if(trpc_protocol_version >= 10 &&
				trpc_encryption_version == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		if(outPassWord == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(outPassWord);
			System.arraycopy(outPassWord, 0, input_buffer, input_index, tmp);
			if(trpc_protocol_version >= 10 &&
						(trpc_protocol_version < 12 ? trpc_encryption_version : 1) == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		if(outMailBox == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(outMailBox);
			System.arraycopy(outMailBox, 0, input_buffer, input_index, tmp);
			if(trpc_protocol_version >= 10 &&
						(trpc_protocol_version < 12 ? trpc_encryption_version : 1) == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		// The secure handle always takes the last 4 bytes, after every optional field.
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, sessionHandle.secure_handle, trpc_protocol_version, server_handle, trpc_encryption_version);
		input_index += 4;

		if (input_index != input_length) {
			System.err.println("SCAN_setSavedAttributes: ERROR: input_index "
					+ input_index + " != input_length " + input_length);
		}

		int[] error = new int[1];
		error[0] = 0;

		if ( abort_requested != 0 )
		{
			error[0] = -89;
			output_buffer = null;
		}
		if(sessionHandle.server_handle.m_socket == null)
		{
			error[0] = -88;
			output_buffer = null;
		}

		if(error [0] ==0 )
		{
			if ( trpc_blocking_SCAN_setSavedAttributes_fingerprint == 1 )
			{
				output_buffer = sessionHandle.server_handle.m_socket.trpc_call("SCAN_setSavedAttributes",
						input_buffer, error, trpc_protocol_version, 1, 6002,	sessionHandle.server_handle.timeout,
						0,	fccw, "match", nbticket);
			}
			else
			{
				output_buffer = sessionHandle.server_handle.m_socket.trpc_call("SCAN_setSavedAttributes",
						input_buffer, error, trpc_protocol_version, 1, 6002,	sessionHandle.server_handle.timeout,
						0,	fccw, fingerprint_api_string, nbticket);
			}

		}

		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		} else if(error[0] >= 0)
		{
			error[0] = -1030;
		}

		// map transport errors to API error codes
		if (error[0] < 0)
		{
			trpcerrno = error[0];
			output_length = trpcerrno;
			if (trpcerrno == -2)
			{ found = -2;
			} else if (trpcerrno == -4)
			{
				found = -99;
			} else if (trpcerrno == -90)
			{
				found = -102;
			} else if (trpcerrno == -1027)
			{
				found = -103;
			} else if (trpcerrno == -1030) {
				found = -10;
			} else if ( trpcerrno == -1035)
			{
				found = -60;
			} else if ( trpcerrno == -89 )
			{
				found = -41;
			} else if ( trpcerrno == -88)
			{
				found = -12;
			} else if ( trpcerrno == -87)
			{
				found = -24;
			} else
			{
				found = -100;
			}
		}

		if (output_length >= 0)
		{
			found = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_protocol_version, server_handle, trpc_encryption_version);
			output_index += 4;

			// Only the 4-byte result is expected. Any other reply length yields -3.
			if (output_index != output_length)
			{
				System.err.println("SCAN_setSavedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
				found = -3;
			}
		}
		}

		result = found;
		return result;
	}

	private int trpc_blocking_SCAN_setSavedAttributes_fingerprint = -1;


	/**
	 * Worker thread for one setSavedAttributes call. It is run directly or queued, in the same way
	 * as the get variant.
	 */
	public static class trpc_nonblocking_SCAN_setSavedAttributes extends Thread
	{
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		byte[] aliasname;
		int aliasname_is_null;
		byte[] displayname;
		int displayname_is_null;
		ScanAttributes p_attributes;
		int p_attributes_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN scan;
		public trpc_nonblocking_SCAN_setSavedAttributes( HarmonySCAN scan,  HarmonySessionHandle handle, byte[] mailbox, byte[] password, byte[] aliasname, byte[] displayname, ScanAttributes p_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_setSavedAttributes_thread");
			this.scan = scan;
			this.mailbox_is_null = 0;
			this.password_is_null = 0;
			this.aliasname_is_null = 0;
			this.displayname_is_null = 0;
			this.p_attributes_is_null = 0;
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.aliasname = aliasname;
			this.displayname = displayname;
			this.p_attributes = p_attributes;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.handle = null;
			this.mailbox = null;
			this.password = null;
			this.aliasname = null;
			this.displayname = null;
			this.p_attributes = null;
			this.nbticket = null;
		}
		public void run()
		{
			int error;
			error = 0;
			if (this.trpc_use_backwards == 0) {
				error = this.scan.trpc_blocking_SCAN_setSavedAttributes(this.handle, this.mailbox, this.password, this.aliasname, this.displayname, this.p_attributes, this.nbticket);
			} else {
				error = new BridgeSCAN().setSavedAttributes(this.handle, this.mailbox, this.password, this.aliasname, this.displayname, this.p_attributes, this.nbticket);
			}
			if (this.nbticket != null) {
				this.nbticket.finished(error);
			}
			this.free();
		}
	}

	
}
