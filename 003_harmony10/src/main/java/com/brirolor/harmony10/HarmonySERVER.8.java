package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for the SERVER_* remote calls. Each public method chooses between BridgeSERVER and
 * the RPC path, and between waiting for the result and finishing later through a ticket.
 */
public class HarmonySERVER
{

/**
 * Sends SERVER_getSystemTimezone and unpacks the reply into tag[0] and dst[0]. The return value is
 * the remote status, a mapped transport error, or -3 when the reply length does not match.
 */
public int trpc_blocking_SERVER_getSystemTimezone( 
		HarmonyServerHandle server_handle, 
		byte[][] tag, 
		int[] dst, 
		HarmonyNBTicket nbticket
		)
		{
	int status = 0;
	int output_index = 0;
	int output_length = 0;
	int i;
	byte[] buffer = null;
	byte[] result = null;
	int error = 0;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;
	String fingerprint_number1 = "471d5a2b0dcc0e81d361d287abc56860";
	String fingerprint_number2 = "f2c5827111d1cb331e29dc925d7ddd18";

	int trpc_error = 0;
	/* Cache the fingerprint from the module */
	if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == -1) {
		trpc_blocking_SERVER_getSystemTimezone_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_number1, fingerprint_number2);
	}
	// The cached lookup value steers the call. 0 refuses the call with -99. -2 is reset to -1 so
	// the next call repeats the lookup. 1 sends "match" in place of the second fingerprint.
	if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == 0)
	{
		return -99;			
	}
	else
	{
		if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == -2)
		{
			trpc_blocking_SERVER_getSystemTimezone_fingerprint = -1;
		}
	}

	if (server_handle == null)
	{
		return -12;
	}

	/* Make sure there is only one RPC in progress per FISH connection */
	synchronized(server_handle.fish_state_mutex)
	{
		/* Set up Encryption/Encoding */
		long key = (EFRPCUtility.getFishCounter(server_handle));
		trpc_version = server_handle.trpc_version;
		encrypt = server_handle.encrypt;
		zero_terminator = server_handle.zero_terminator;

		/* Marshall the input to the function */
		int input_size = 0;
		int input_index = 0;
		boolean error_marshall_uninitialized_data = false;
		// The request holds one marker byte per output pointer, so two bytes in all.
		input_size++;					// Agrs Marker Size
		input_size++;					// Agrs Marker Size
		if( input_size > 0 )
		{
			buffer = new byte[input_size];
		}
		// A marker is 16 when the caller gave a slot and 0 when it did not. Any missing slot sets
		// the flag, and the call is then never sent.
		if( dst == null )
		{
			error_marshall_uninitialized_data = true;
			buffer[input_index++] = 0;
		}
		else
		{
			buffer[input_index++] = 16;
		}
		if( tag == null )
		{
			error_marshall_uninitialized_data = true;
			buffer[input_index++] = 0;
		}
		else
		{
			buffer[input_index++] = 16;
		}
		if( input_index != input_size )
		{
			System.err.println("SERVER_getSystemTimezone: ERROR: input_index " + input_index +
					" != input_length " + input_size);
		}

		/* Init error to success */
		int[] t_status = new int[1];
		t_status[0] = 0;
		/* An output pointer was missing */
		if (error_marshall_uninitialized_data)
		{
			// This ends as status -41 through the mapping below, with no bytes sent.
			t_status[0] = -89;
			result = null;
		}

		/* Call function */
		if (server_handle.m_socket == null)
		{
			t_status[0] = -88;
			result = null;
		}
		if (t_status[0] == 0)
		{
			if (trpc_blocking_SERVER_getSystemTimezone_fingerprint == 1)
			{
				result = server_handle.m_socket.trpc_call("SERVER_getSystemTimezone", buffer, t_status, trpc_version, 1, 17, server_handle.timeout, 0, key, "match", nbticket);
			}
			else
			{
				result = server_handle.m_socket.trpc_call("SERVER_getSystemTimezone", buffer, t_status, trpc_version, 1, 17, server_handle.timeout, 0, key, fingerprint_number2, nbticket);
			}
		}

		/* Marshall the output from the function */
		if (result != null)
		{
			output_length = result.length;
		}
		else
		{
			// A null reply with no error reported still counts as a failure, -1030, which maps to
			// -10.
			if (t_status[0] >= 0)
				t_status[0] = -1030;
		}

		/* Map the transport error to a status code */
		if (t_status[0] < 0)
		{
			// A negative length keeps the parse below from running, so a failed call never reads
			// result.
			output_length = t_status[0];
			if(t_status[0] == -2)
			{
				status = -2;
			}
			else
			{
				if(t_status[0] == -4)
				{
					status = -99;
				}
				else
				{
					if(t_status[0] == -90)
					{
						status = -102;
					}
					else
					{
						if(t_status[0] == -1027)
						{
							status = -103;
						}
						else
						{
							if(t_status[0] == -1030)
							{
								status = -10;
							}
							else
							{
								if(t_status[0] == -1035)
								{
									status = -60;
								}
								else
								{
									if(t_status[0] == -89)
									{
										status = -41;
									}
									else
									{
										if(t_status[0] == -88)
										{
											status = -12;
										}
										else
										{
											if(t_status[0] == -87)
											{
												status = -24;
											}
											else
											{
												status = -100;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Reply layout: a 4-byte status, then for each output a marker byte, then its value only
		// if the marker is nonzero. With both values present the length is 4 + 1 + 4 + 1 + the
		// string length.
		if (output_length >= 0)
		{
			output_index = 0;
			/* Return value */
			status = EFRPCUtility.bufferToint32(result,
					output_index,
					trpc_version,
					server_handle,
					encrypt);
			output_index = output_index + 4;
			/* Arg 1 */
			if (dst != null)
			{
				if (result[output_index++] == 0)
				{
					// This clears only the local reference. The caller's dst[0] keeps whatever it
					// held before.
					dst = null;
				}
				else
				{
					dst[0] = (EFRPCUtility.bufferToint32(result, output_index, trpc_version, server_handle, encrypt));
					output_index = output_index + 4;
				}
			}
			else
			{
				// With no caller slot, a present value is still stepped over so the next marker
				// lines up.
				if (result[output_index++] != 0)
				{
					output_index = output_index + 4;
				}
			}
			/* Arg 2 */
			if (tag != null)
			{
				if (result[output_index++] == 0)
				{
					tag[0] = null;
				}
				else
				{
					int[] strlenbuf = new int[1];
					tag[0] = (EFRPCUtility.bufferToString(result, output_index, (boolean)zero_terminator, trpc_version, server_handle, strlenbuf, (int)encrypt));
					// The string's wire length comes back through strlenbuf, because it depends on
					// zero_terminator and encoding.
					output_index = output_index + strlenbuf[0];
				}
			}
			else
			{
				if (result[output_index++] != 0)
				{
					int[] discard = new int[1];
					output_index = output_index + discard[0];
				}
			}
			// Any leftover or missing bytes replace the remote status with -3.
			if (output_index != output_length)
			{
				System.err.println("SERVER_getSystemTimezone: " +
						"ERROR: output_index " + output_index +
						" != output_length " + output_length);
				status = -3;
			}
		}
	}

	return status;
}

/* Cache the fingerprint from the module */
private int trpc_blocking_SERVER_getSystemTimezone_fingerprint = -1;

/**
 * Runs one getSystemTimezone call on its own thread and reports the status through the ticket.
 */
public static class trpc_nonblocking_SERVER_getSystemTimezone extends Thread {
	HarmonyServerHandle server_handle;
	byte[][] tag;
	int[] dst;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonySERVER owner;
	public trpc_nonblocking_SERVER_getSystemTimezone(HarmonySERVER owner,
			HarmonyServerHandle server_handle, 
			byte[][] tag, 
			int[] dst, 
			HarmonyNBTicket nbticket, 
			int trpc_use_backwards) {
		super("trpc_nonblocking_SERVER_getSystemTimezone_thread");
		this.owner = owner;
		this.server_handle = server_handle;
		this.tag = tag;
		this.dst = dst;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	/**
	 * Drops references once the call is reported, so a retained thread object does not pin the
	 * handle, buffer or ticket.
	 */
	public void free() {
		this.server_handle = null;
		this.tag = null;
		this.nbticket = null;
	}

	public void run() {
		int status;
		if (trpc_use_backwards == 0) {
			status = owner.trpc_blocking_SERVER_getSystemTimezone(server_handle, tag, dst, nbticket);
		}
		else {
			status = new BridgeSERVER().getSystemTimezone(server_handle, tag, dst, nbticket);
		}
		/* Signal the callback that the function is complete */
		if (nbticket != null)
		{
			nbticket.finished(status);
		}
		/* We are done with member variables, don't keep references to memory */
		free();
	}
}

/**
 * With no ticket the call is synchronous. The bridge is called directly, or the RPC runs on a
 * worker thread with a private ticket until block() returns. With a ticket, the work is queued on
 * the handle and 0 returns at once; the real status arrives through nbticket.finished.
 */
public int getSystemTimezone( 
		HarmonyServerHandle server_handle, 
		byte[][] tag, 
		int[] dst, 
		HarmonyNBTicket nbticket
		)
		{
	int status = 0;
	boolean use_backwards = false;
	boolean wrap_callback = false;
	if ((server_handle != null) && server_handle.backwards)
	{
		use_backwards = true;
	}
	if (wrap_callback == false) {
		if (nbticket == null)
		{
			if (use_backwards)
			{
				status = new BridgeSERVER().getSystemTimezone(server_handle, tag, dst, nbticket);
			}
			else
			{
				HarmonyNBTicket block_ticket = new HarmonyNBTicket ();
				trpc_nonblocking_SERVER_getSystemTimezone thread = new trpc_nonblocking_SERVER_getSystemTimezone(this, server_handle, tag, dst, block_ticket, use_backwards? 1 : 0);
				thread.start();
				block_ticket.block();
				block_ticket.cancel();
				double[] rpc_progress = new double[1];
				int[] total_expected = new int[1];
				int[] n_freed = new int[1];
				block_ticket.check_progress(rpc_progress, total_expected, n_freed);
				block_ticket = null;
				// On the synchronous RPC path, the caller receives the value check_progress writes
				// into its third slot.
				status = n_freed[0];
			}
		}
		else {   
			status = 0;
			// The ticket is tied to the handle before the queued work can report on it.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(
					new trpc_nonblocking_SERVER_getSystemTimezone(this, server_handle, tag, dst, nbticket, use_backwards? 1 : 0));
		}
	}

	return status;
		}


/**
 * Sends SERVER_setSystemTimezone with dst and the tag bytes. The reply carries only a 4-byte
 * status.
 */
public int trpc_blocking_SERVER_setSystemTimezone( 
		HarmonyServerHandle server_handle, 
		byte[] tag, 
		int dst, 
		HarmonyNBTicket nbticket
		)
		{
	int status = 0;
	int output_index = 0;
	int output_length = 0;
	int i;
	byte[] buffer = null;
	byte[] result = null;
	int error = 0;
	int trpc_version = 0;
	int encrypt = 0;
	boolean zero_terminator = false;
	String fingerprint_number1 = "3673acd1e96a7d95c608e9643ddbdf42";
	String fingerprint_number2 = "961479e81781d74b0ac96301f1d1410b";

	int trpc_error = 0;
	/* Cache the fingerprint from the module */
	if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == -1) {
		trpc_blocking_SERVER_setSystemTimezone_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_number1, fingerprint_number2);
	}
	if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == 0)
	{
		return -99;			
	}
	else
	{
		if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == -2)
		{
			trpc_blocking_SERVER_setSystemTimezone_fingerprint = -1;
		}
	}

	if (server_handle == null)
	{
		return -12;
	}

	/* Make sure there is only one RPC in progress per FISH connection */
	synchronized(server_handle.fish_state_mutex)
	{
		/* Set up Encryption/Encoding */
		long key = (EFRPCUtility.getFishCounter(server_handle));
		trpc_version = server_handle.trpc_version;
		encrypt = server_handle.encrypt;
		zero_terminator = server_handle.zero_terminator;

		/* Marshall the input to the function */
		int input_size = 0;
		int input_index = 0;
		boolean error_marshall_uninitialized_data = false;
		input_size++;					// Agrs Marker Size
		if (tag != null)
		{
			input_size = input_size + (
					EFRPCUtility.bytestrlen(tag) + 1 );
		}
		// Size is 1 marker + tag length + 1 terminator + 4 for dst. A 3-byte tag gives 9 bytes.
		// With no tag it is 5 bytes.
		input_size = input_size + 4;
		if( input_size > 0 )
		{
			buffer = new byte[input_size];
		}
		// dst goes first on the wire, even though the size above counts the marker first. Only the
		// total must agree.
		EFRPCUtility.int32ToBuffer( buffer,
				input_index,
				dst,
				trpc_version,
				server_handle,
				encrypt);
		input_index = input_index + 4;
		if( tag == null )
		{
			buffer[input_index++] = 0;
		}
		else
		{
			buffer[input_index++] = 16;
			int len = EFRPCUtility.bytestrlen(tag);
			System.arraycopy(tag, 0, buffer, input_index, len);
			// On trpc_version 10 and later with encryption, the terminator is written first and
			// encrypted along with the text. Both branches advance input_index by len + 1.
			if (trpc_version >= 10 && encrypt == 1) {
				buffer[input_index + len] = (byte)0;
				for( i = input_index; i < input_index + len + 1; ++i )
				{
					buffer[i] = (EFRPCUtility.encryptByte(buffer[i], server_handle));                     
				}
				input_index += len + 1;
			}
			else {
				input_index += len;
				buffer[input_index++] = (byte)0;
			}
		}
		if( input_index != input_size )
		{
			System.err.println("SERVER_setSystemTimezone: ERROR: input_index " + input_index +
					" != input_length " + input_size);
		}

		/* Init error to success */
		int[] t_status = new int[1];
		t_status[0] = 0;
		if (error_marshall_uninitialized_data)
		{
			t_status[0] = -89;
			result = null;
		}

		/* Call function */
		if (server_handle.m_socket == null)
		{
			t_status[0] = -88;
			result = null;
		}
		if (t_status[0] == 0)
		{
			if (trpc_blocking_SERVER_setSystemTimezone_fingerprint == 1)
			{
				result = server_handle.m_socket.trpc_call("SERVER_setSystemTimezone", buffer, t_status, trpc_version, 1, 17, server_handle.timeout, 0, key, "match", nbticket);
			}
			else
			{
				result = server_handle.m_socket.trpc_call("SERVER_setSystemTimezone", buffer, t_status, trpc_version, 1, 17, server_handle.timeout, 0, key, fingerprint_number2, nbticket);
			}
		}

		/* Marshall the output from the function */
		if (result != null)
		{
			output_length = result.length;
		}
		else
		{
			if (t_status[0] >= 0)
				t_status[0] = -1030;
		}

		/* Map the transport error to a status code */
		if (t_status[0] < 0)
		{
			output_length = t_status[0];
			if(t_status[0] == -2)
			{
				status = -2;
			}
			else
			{
				if(t_status[0] == -4)
				{
					status = -99;
				}
				else
				{
					if(t_status[0] == -90)
					{
						status = -102;
					}
					else
					{
						if(t_status[0] == -1027)
						{
							status = -103;
						}
						else
						{
							if(t_status[0] == -1030)
							{
								status = -10;
							}
							else
							{
								if(t_status[0] == -1035)
								{
									status = -60;
								}
								else
								{
									if(t_status[0] == -89)
									{
										status = -41;
									}
									else
									{
										if(t_status[0] == -88)
										{
											status = -12;
										}
										else
										{
											if(t_status[0] == -87)
											{
												status = -24;
											}
											else
											{
												status = -100;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		if (output_length >= 0)
		{
			output_index = 0;
			/* Return value */
			status = EFRPCUtility.bufferToint32(result,
					output_index,
					trpc_version,
					server_handle,
					encrypt);
			output_index = output_index + 4;
			// Anything beyond the 4-byte status is treated as a malformed reply and gives -3.
			if (output_index != output_length)
			{
				System.err.println("SERVER_setSystemTimezone: " +
						"ERROR: output_index " + output_index +
						" != output_length " + output_length);
				status = -3;
			}
		}
	}

	return status;
}

/* Cache the fingerprint from the module */
private int trpc_blocking_SERVER_setSystemTimezone_fingerprint = -1;

/**
 * Runs one setSystemTimezone call on its own thread and reports the status through the ticket.
 */
public static class trpc_nonblocking_SERVER_setSystemTimezone extends Thread {
	HarmonyServerHandle server_handle;
	byte[] tag;
	int dst;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonySERVER owner;
	public trpc_nonblocking_SERVER_setSystemTimezone(HarmonySERVER owner,
			HarmonyServerHandle server_handle, 
			byte[] tag, 
			int dst, 
			HarmonyNBTicket nbticket, 
			int trpc_use_backwards) {
		super("trpc_nonblocking_SERVER_setSystemTimezone_thread");
		this.owner = owner;
		this.server_handle = server_handle;
		this.tag = tag;
		this.dst = dst;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free() {
		this.server_handle = null;
		this.tag = null;
		this.nbticket = null;
	}

	public void run() {
		int status;
		if (trpc_use_backwards == 0) {
			status = owner.trpc_blocking_SERVER_setSystemTimezone(server_handle, tag, dst, nbticket);
		}
		else {
			status = new BridgeSERVER().setSystemTimezone(server_handle, tag, dst, nbticket);
		}
		/* Signal the callback that the function is complete */
		if (nbticket != null)
		{
			nbticket.finished(status);
		}
		/* We are done with member variables, don't keep references to memory */
		free();
	}
}

/**
 * Same dispatch rules as getSystemTimezone. dst is passed by value, so nothing is written back to
 * the caller.
 */
public int setSystemTimezone( 
		HarmonyServerHandle server_handle, 
		byte[] tag, 
		int dst, 
		HarmonyNBTicket nbticket
		)
		{
	int status = 0;
	boolean use_backwards = false;
	boolean wrap_callback = false;
	if ((server_handle != null) && server_handle.backwards)
	{
		use_backwards = true;
	}
	if (wrap_callback == false) {
		if (nbticket == null)
		{
			if (use_backwards)
			{
				status = new BridgeSERVER().setSystemTimezone(server_handle, tag, dst, nbticket);
			}
			else
			{
				HarmonyNBTicket block_ticket = new HarmonyNBTicket ();
				trpc_nonblocking_SERVER_setSystemTimezone thread = new trpc_nonblocking_SERVER_setSystemTimezone(this, server_handle, tag, dst, block_ticket, use_backwards? 1 : 0);
				thread.start();
				block_ticket.block();
				block_ticket.cancel();
				double[] rpc_progress = new double[1];
				int[] total_expected = new int[1];
				int[] n_freed = new int[1];
				block_ticket.check_progress(rpc_progress, total_expected, n_freed);
				block_ticket = null;
				status = n_freed[0];
			}
		}
		else {   
			status = 0;
			nbticket.server_handle = server_handle;
			server_handle.addFunction(
					new trpc_nonblocking_SERVER_setSystemTimezone(this, server_handle, tag, dst, nbticket, use_backwards? 1 : 0));
		}
	}

	return status;
		}


/**
 * Runs one setServerName call on its own thread and reports the status through the ticket.
 */
public static class trpc_nonblocking_SERVER_setServerName extends Thread {
	HarmonyServerHandle server_handle;
	byte[] new_name;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

	private final HarmonySERVER owner;
	public trpc_nonblocking_SERVER_setServerName(HarmonySERVER owner,
			HarmonyServerHandle server_handle, 
			byte[] new_name, 
			HarmonyNBTicket nbticket, 
			int trpc_use_backwards) {
		super("trpc_nonblocking_SERVER_setServerName_thread");
		this.owner = owner;
		this.server_handle = server_handle;
		this.new_name = new_name;
		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free() {
		this.server_handle = null;
		this.new_name = null;
		this.nbticket = null;
	}

	public void run() {
		int status;
		if (trpc_use_backwards == 0) {
			status = owner.trpc_blocking_SERVER_setServerName(server_handle, new_name, nbticket);
		}
		else {
			status = new BridgeSERVER().setServerName(server_handle, new_name, nbticket);
		}
		/* Signal the callback that the function is complete */
		if (nbticket != null)
		{
			nbticket.finished(status);
		}
		/* We are done with member variables, don't keep references to memory */
		free();
	}
}

/**
 * With no ticket the call waits for the result. With a ticket, a worker thread is started directly
 * rather than queued on the handle, and 0 returns at once.
 */
public int setServerName( 
		HarmonyServerHandle server_handle, 
		byte[] new_name, 
		HarmonyNBTicket nbticket
		)
		{
	int status = 0;
	boolean use_backwards = false;
	boolean wrap_callback = false;
	if ((server_handle != null) && server_handle.backwards)
	{
		use_backwards = true;
	}
	if (wrap_callback == false) {
		if (nbticket == null)
		{
			if (use_backwards)
			{
				status = new BridgeSERVER().setServerName(server_handle, new_name, nbticket);
			}
			else
			{
				HarmonyNBTicket block_ticket = new HarmonyNBTicket ();
				trpc_nonblocking_SERVER_setServerName thread = new trpc_nonblocking_SERVER_setServerName(this, server_handle, new_name, block_ticket, use_backwards? 1 : 0);
				thread.start();
				block_ticket.block();
				block_ticket.cancel();
				double[] rpc_progress = new double[1];
				int[] total_expected = new int[1];
				int[] n_freed = new int[1];
				block_ticket.check_progress(rpc_progress, total_expected, n_freed);
				block_ticket = null;
				status = n_freed[0];
			}
		}
		else {   
			status = 0;
			nbticket.server_handle = server_handle;
			new trpc_nonblocking_SERVER_setServerName(this, server_handle, new_name, nbticket, use_backwards? 1 : 0).start();
		}
	}

	return status;
		}



}
