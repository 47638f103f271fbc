package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDEV;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyDEV
{
/**
  * <br>
  * This call sets the alignment values to be used by the specified <br>
  * device. Without a ticket it waits for the result; with a ticket <br>
  * the request is queued on the server handle and 0 is returned.
  *
  * @param device_index    Index of the device.
  *
  * @param tray_num        Input tray number to be used.
  *
  * @param valA            Alignment value A.
  *
  * @param valB            Alignment value B.
  *
  * @param valC            Alignment value C.
  *
  * @param ticket          Nonblocking ticket.
  *
  * @return 0 if successful, otherwise a negative integer indicating an error.
  *
  */
public int setAlignmentValues(
                                HarmonyServerHandle server_handle,
                                int device_index,
                                int tray_num,
                                int valA,
                                int valB,
                                int valC,
                                HarmonyNBTicket ticket
                              )
{
	int result = 0;
	boolean backwards = false;
	boolean exit = false;

	// The null check guards only the backwards read. With a null handle, backwards stays false and
	// the steps below still run.
	if (server_handle != null)
		if (server_handle.backwards == true)
			backwards = true;

		if (exit == false)
		{
			if (ticket == null)
			{
				if (backwards == false)
				{
					// Even the waiting path runs through a worker thread and a private ticket. The
					// worker hands its result to the ticket through finished, and value[0] from
					// check_progress is returned.
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					trpc_nonblocking_DEV_setAlignmentValues nbthread = new trpc_nonblocking_DEV_setAlignmentValues(this, server_handle, device_index, tray_num, valA, valB, valC, nbticket, 0);
					nbthread.start();
					nbticket.block();
					nbticket.cancel();
					double [] progress = new double[1];
					int [] status = new int[1];
					int [] value = new int[1];
					nbticket.check_progress(progress, status, value);
					result = value[0];
				}
				else
				{
					// In backwards mode without a ticket, the bridge is called directly on this
					// thread, and the ticket it receives is null.
					BridgeDEV bridge = new BridgeDEV();
					result = bridge.setAlignmentValues(server_handle, device_index, tray_num, valA, valB, valC, ticket);
				}
			}
			else
			{
				result = 0;
				// The ticket is tied to the handle and the worker is queued, not started here. The
				// call's own result reaches only the ticket; the caller gets 0 at once.
				ticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_DEV_setAlignmentValues(this, server_handle, device_index, tray_num, valA, valB, valC, ticket, (backwards ? 1 : 0)));
				ticket = null;
			}
		}
		return result;
}

/**
 * Worker for one setAlignmentValues call. It goes through this instance's blocking call, or
 * through the bridge when trpc_use_backwards is nonzero, then reports the result to its ticket.
 */
public static class trpc_nonblocking_DEV_setAlignmentValues extends Thread
{
	HarmonyServerHandle server_handle;
	int device_index;
	int tray_num;
	int valA;
	int valB;
	int valC;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyDEV dev;
public trpc_nonblocking_DEV_setAlignmentValues(
								HarmonyDEV a_dev,
								HarmonyServerHandle a_server_handle,
								int a_device_index,
								int a_tray_num,
								int a_valA,
								int a_valB,
								int a_valC,
								HarmonyNBTicket a_nbticket,
								int a_trpc_use_backwards
							   )
	{
		super("trpc_nonblocking_DEV_setAlignmentValues_thread");
		dev = a_dev;
		server_handle = a_server_handle;
		device_index = a_device_index;
		tray_num = a_tray_num;
		valA = a_valA;
		valB = a_valB;
		valC = a_valC;
		nbticket = a_nbticket;
		trpc_use_backwards = a_trpc_use_backwards;
	}
public void free()
{
	server_handle = null;
	nbticket = null;
}
public void run()
{
	int result = 0;
		if (trpc_use_backwards == 0)
		{
			result = dev.trpc_blocking_DEV_setAlignmentValues(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				nbticket
			   );
		}
		else
		{
			BridgeDEV bridge = new BridgeDEV();
			result = bridge.setAlignmentValues(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				nbticket
			   );
		}
     // free runs after finished, so the ticket already holds the result when the worker drops its
     // references.
     if (nbticket != null)
		nbticket.finished(result);
	free();
}
}

/**
  * <br>
  * This call sets the alignment values and the page size to be used <br>
  * by the specified device. Without a ticket it waits for the result; <br>
  * with a ticket the request is queued on the server handle and 0 is <br>
  * returned.
  *
  * @param device_index    Index of the device.
  *
  * @param tray_num        Input tray number.
  *
  * @param valA            Alignment value A.
  *
  * @param valB            Alignment value B.
  *
  * @param valC            Alignment value C.
  *
  * @param pageSize        Page size, or null for none.
  *
  * @param ticket          Nonblocking ticket.
  *
  * @return 0 if successful, otherwise a negative integer indicating an error.
  *
  */
public int setAlignmentValuesWithPageSize(
                                           HarmonyServerHandle server_handle,
                                           int device_index,
                                           int tray_num,
                                           int valA,
                                           int valB,
                                           int valC,
                                           byte[] pageSize,
                                           HarmonyNBTicket ticket
                                         )
{
	int result = 0;
	boolean backwards = false;
	boolean exit = false;

	if (server_handle != null)
		if (server_handle.backwards == true)
			backwards = true;

		if (exit == false)
		{
			// Same dispatch as setAlignmentValues: wait through a worker and a private ticket,
			// call the bridge directly in backwards mode, or queue on the handle when a ticket is
			// given.
			if (ticket == null)
			{
				if (backwards == false)
				{
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					trpc_nonblocking_DEV_setAlignmentValuesWithPageSize nbthread = new trpc_nonblocking_DEV_setAlignmentValuesWithPageSize(this, server_handle, device_index, tray_num, valA, valB, valC, pageSize, nbticket, 0);
					nbthread.start();
					nbticket.block();
					nbticket.cancel();
					double [] progress = new double[1];
					int [] status = new int[1];
					int [] value = new int[1];
					nbticket.check_progress(progress, status, value);
					result = value[0];
				}
				else
				{
					BridgeDEV bridge = new BridgeDEV();
					result = bridge.setAlignmentValuesWithPageSize(server_handle, device_index, tray_num, valA, valB, valC, pageSize, ticket);
				}
			}
			else
			{
				result = 0;
				// Only the ticket receives the call's result; the 0 returned here says nothing
				// about it.
				ticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_DEV_setAlignmentValuesWithPageSize(this, server_handle, device_index, tray_num, valA, valB, valC, pageSize, ticket, (backwards ? 1 : 0)));
				ticket = null;
			}
		}
		return result;
}

/**
 * Blocking call. It sends the page size, then valC, valB, valA, tray and device index, and returns
 * the one integer the server replies with, or a negative error.
 */
public int trpc_blocking_DEV_setAlignmentValuesWithPageSize(
                                                             HarmonyServerHandle server_handle,
                                                             int device_index,
                                                             int tray_num,
                                                             int valA,
                                                             int valB,
                                                             int valC,
                                                             byte[] pageSize,
                                                             HarmonyNBTicket ticket
                                                           )

{
	int result = 0;
	byte[] input_buffer = null;
	int input_length = 0;
	int input_index = 0;
	byte[] output_buffer = null;
	int output_length = 0;
	int output_index = 0;
	int [] status = new int [1];
	boolean RPC_BLOCKING = true;
	boolean canceled = false;
	HarmonyServerHandle trpc_server_handle = server_handle;
	String trpc_fingerprint_first = "0606fd290c2f26d6088271d7a730ed4b";
	String trpc_fingerprint_second = "bfa8486934b4ce430930645c3c793837";
	// The lookup result is cached per instance. -1 means not yet looked up, 0 makes every call
	// fail with -99, and 1 makes the call send "match" instead of the second fingerprint.
	if (trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint == -1)
	{
		trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_first, trpc_fingerprint_second);
	}
	if (trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint == 0)
	{
		return -99;
	}
	// -2 is reset to -1 so the next call repeats the lookup. This call still goes ahead and sends
	// the second fingerprint, since only 1 selects "match".
	if (trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint == -2)
	{
		trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint = -1;
	}
	if (server_handle == null)
	{
		return -12;
	}
	// Taking the counter value, encoding and calling all happen under the handle's mutex, so calls
	// that share a handle go out one at a time, in counter order.
	synchronized (trpc_server_handle.fish_state_mutex)
	{
		long fish_uid = EFRPCUtility.getFishCounter(trpc_server_handle);
		int trpc_version = server_handle.trpc_version;
		int encrypt = server_handle.encrypt;
		boolean string_terminator = server_handle.zero_terminator;

		// Five 4-byte integers plus one marker byte give 21. A page size adds its bytestrlen plus
		// a terminator: with bytestrlen 2 the buffer is 21 + 2 + 1 = 24 bytes.
		int trpc_calculated_send_length = 0;
		trpc_calculated_send_length += 0;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 1;
		if (pageSize != null)
		{
			trpc_calculated_send_length += EFRPCUtility.bytestrlen(pageSize) + 0;
			trpc_calculated_send_length += 1;
		}
		input_length = trpc_calculated_send_length;
		input_index = 0;
		if (input_length > 0)
			input_buffer = new byte [input_length];
		// The page size goes first, followed by the integer arguments in reverse order.
		if(pageSize == null)
		{
			// A null page size is sent as the lone marker byte 0. An empty one gets marker 16 and
			// a terminator, so the two stay distinguishable.
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = 16;
			int trpc_bytestrlen = EFRPCUtility.bytestrlen(pageSize);
			System.arraycopy(pageSize, 0, input_buffer, input_index, trpc_bytestrlen);
			// When encrypting, the terminator is placed before the loop so it is encrypted with
			// the string. Both branches use bytestrlen + 1 bytes, which matches the length counted
			// above.
			if ((trpc_version >= 10) && (encrypt == 1))
			{
				input_buffer[input_index+trpc_bytestrlen] = 0;
				for(int index=input_index; index< input_index + trpc_bytestrlen + 1; index++) input_buffer[index] = EFRPCUtility.encryptByte(input_buffer[index], trpc_server_handle);
				input_index += trpc_bytestrlen + 1;
			}
			else
			{
				input_index += trpc_bytestrlen;
				input_buffer[input_index++] = 0;
			}
		}
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valC, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valB, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valA, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, tray_num, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, device_index, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;

		// A mismatch is only logged; the buffer is still sent.
		if(input_index != input_length)
		{
			System.err.println("DEV_setAlignmentValuesWithPageSize: ERROR: input_index " + input_index + " != input_length " + input_length);
		}


		status[0] = 0;
		if (canceled)
		{
			status[0] = -89;
			output_buffer = null;
		}
		else if(server_handle.m_socket == null)
		{
			// No socket gives status -88, which maps to -12, the same code returned for a null
			// handle.
			status[0] = -88;
			output_buffer = null;
		}
		if(status[0] == 0)
		{
			if(trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint == 1)
				output_buffer = server_handle.m_socket.trpc_call("DEV_setAlignmentValuesWithPageSize", input_buffer, status, trpc_version, (RPC_BLOCKING ? 1 : 0), 24, server_handle.timeout, 0, fish_uid, "match", ticket);
			else
				output_buffer = server_handle.m_socket.trpc_call("DEV_setAlignmentValuesWithPageSize", input_buffer, status, trpc_version, (RPC_BLOCKING ? 1 : 0), 24, server_handle.timeout, 0, fish_uid, "bfa8486934b4ce430930645c3c793837", ticket);
		}
		// A null reply with a non-negative status is treated as status -1030, which maps to -10
		// below.
		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		}
		else if (status[0] >= 0)
		{
			status[0] = -1030;
		}
		// Transport status codes are mapped to this API's error codes; any code not listed becomes
		// -100.
		if(status[0] < 0)
		{
			output_length = status[0];
			if (output_length == -2) result = -2;
			else if (output_length == -4) result = -99;
			else if (output_length == -90) result = -102;
			else if (output_length == -1027) result = -103;
			else if (output_length == -1030) result = -10;
			else if (output_length == -1035) result = -60;
			else if (output_length == -89) result = -41;
			else if (output_length == -88) result = -12;
			else if (output_length == -87) result = -24;
			else result = -100;
		}
		// The reply must be exactly one 4-byte integer, which becomes the result; any other length
		// gives -3.
		if (output_length >= 0)
		{
			output_index = 0;
			result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);
			output_index+=4;
			if(output_index != output_length)
			{
				System.err.println("DEV_setAlignmentValuesWithPageSize: ERROR: output_index " + output_index + " != output_length " + output_length);
				result = -3;
			}
		}
	}
	return result;
} 

/**
 * Per-instance cache of the fingerprint lookup; -1 forces a lookup on the next call.
 */
private int trpc_blocking_DEV_setAlignmentValuesWithPageSize_fingerprint = -1;

/**
 * Worker for one setAlignmentValuesWithPageSize call, dispatching on trpc_use_backwards like the
 * worker above.
 */
public static class trpc_nonblocking_DEV_setAlignmentValuesWithPageSize extends Thread
{
	HarmonyServerHandle server_handle;
	int device_index;
	int tray_num;
	int valA;
	int valB;
	int valC;
	byte[] pageSize;
int pageSize_is_null = 0;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyDEV dev;
public trpc_nonblocking_DEV_setAlignmentValuesWithPageSize(
								HarmonyDEV a_dev,
								HarmonyServerHandle a_server_handle,
								int a_device_index,
								int a_tray_num,
								int a_valA,
								int a_valB,
								int a_valC,
								byte[] a_pageSize,
								HarmonyNBTicket a_nbticket,
								int a_trpc_use_backwards
							   )
	{
		super("trpc_nonblocking_DEV_setAlignmentValuesWithPageSize_thread");
		dev = a_dev;
		server_handle = a_server_handle;
		device_index = a_device_index;
		tray_num = a_tray_num;
		valA = a_valA;
		valB = a_valB;
		valC = a_valC;
		pageSize = a_pageSize ;
		nbticket = a_nbticket;
		trpc_use_backwards = a_trpc_use_backwards;
	}
public void free()
{
	server_handle = null;
	pageSize = null;
	nbticket = null;
}
public void run()
{
	int result = 0;
		if (trpc_use_backwards == 0)
		{
			result = dev.trpc_blocking_DEV_setAlignmentValuesWithPageSize(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				pageSize,
				nbticket
			   );
		}
		else
		{
			BridgeDEV bridge = new BridgeDEV();
			result = bridge.setAlignmentValuesWithPageSize(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				pageSize,
				nbticket
			   );
		}
     // The result is handed to the ticket before free clears the page size and ticket references.
     if (nbticket != null)
		nbticket.finished(result);
	free();
}
}

/**
 * Blocking duplex call. It sends the page size, then the duplex values C to A, the values C to A,
 * tray and device index, and returns the server's single integer or a negative error.
 */
public int trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize(
                                                                   HarmonyServerHandle server_handle,
                                                                   int device_index,
                                                                   int tray_num,
                                                                   int valA,
                                                                   int valB,
                                                                   int valC,
                                                                   int duplex_valA,
                                                                   int duplex_valB,
                                                                   int duplex_valC,
                                                                   byte[] pageSize,
                                                                   HarmonyNBTicket ticket
                                                                 )

{
	int result = 0;
	byte[] input_buffer = null;
	int input_length = 0;
	int input_index = 0;
	byte[] output_buffer = null;
	int output_length = 0;
	int output_index = 0;
	int [] status = new int [1];
	boolean RPC_BLOCKING = true;
	boolean canceled = false;
	HarmonyServerHandle trpc_server_handle = server_handle;
	String trpc_fingerprint_first = "5e8462da97b3eab09e6ebfcb9e0f3879";
	String trpc_fingerprint_second = "f5609479e8deb6f0a84ae138da3f428c";
	// Same cache rules as the single-sided call, kept in a separate field so each call looks up
	// its own fingerprint.
	if (trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint == -1)
	{
		trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_first, trpc_fingerprint_second);
	}
	if (trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint == 0)
	{
		return -99;
	}
	// -2 only clears the cache; this call proceeds with the second fingerprint.
	if (trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint == -2)
	{
		trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint = -1;
	}
	if (server_handle == null)
	{
		return -12;
	}
	synchronized (trpc_server_handle.fish_state_mutex)
	{
		long fish_uid = EFRPCUtility.getFishCounter(trpc_server_handle);
		int trpc_version = server_handle.trpc_version;
		int encrypt = server_handle.encrypt;
		boolean string_terminator = server_handle.zero_terminator;

		// Eight 4-byte integers plus the marker byte give 33; a page size with bytestrlen 2 raises
		// it to 33 + 2 + 1 = 36.
		int trpc_calculated_send_length = 0;
		trpc_calculated_send_length += 0;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 4;
		trpc_calculated_send_length += 1;
		if (pageSize != null)
		{
			trpc_calculated_send_length += EFRPCUtility.bytestrlen(pageSize) + 0;
			trpc_calculated_send_length += 1;
		}
		input_length = trpc_calculated_send_length;
		input_index = 0;
		if (input_length > 0)
			input_buffer = new byte [input_length];
		// The page size goes first, followed by the integer arguments in reverse order.
		if(pageSize == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = 16;
			int trpc_bytestrlen = EFRPCUtility.bytestrlen(pageSize);
			System.arraycopy(pageSize, 0, input_buffer, input_index, trpc_bytestrlen);
			// The terminator is set before the loop so it is encrypted along with the string; both
			// branches advance by bytestrlen + 1.
			if ((trpc_version >= 10) && (encrypt == 1))
			{
				input_buffer[input_index+trpc_bytestrlen] = 0;
				for(int index=input_index; index< input_index + trpc_bytestrlen + 1; index++) input_buffer[index] = EFRPCUtility.encryptByte(input_buffer[index], trpc_server_handle);
				input_index += trpc_bytestrlen + 1;
			}
			else
			{
				input_index += trpc_bytestrlen;
				input_buffer[input_index++] = 0;
			}
		}
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, duplex_valC, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, duplex_valB, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, duplex_valA, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valC, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valB, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, valA, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, tray_num, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, device_index, trpc_version, trpc_server_handle, encrypt); 
		input_index+=4;

		// Only logged; the call is still made with this buffer.
		if(input_index != input_length)
		{
			System.err.println("DEV_setDuplexAlignmentValuesWithPageSize: ERROR: input_index " + input_index + " != input_length " + input_length);
		}


		status[0] = 0;
		if (canceled)
		{
			status[0] = -89;
			output_buffer = null;
		}
		else if(server_handle.m_socket == null)
		{
			status[0] = -88;
			output_buffer = null;
		}
		if(status[0] == 0)
		{
			if(trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint == 1)
				output_buffer = server_handle.m_socket.trpc_call("DEV_setDuplexAlignmentValuesWithPageSize", input_buffer, status, trpc_version, (RPC_BLOCKING ? 1 : 0), 24, server_handle.timeout, 0, fish_uid, "match", ticket);
			else
				output_buffer = server_handle.m_socket.trpc_call("DEV_setDuplexAlignmentValuesWithPageSize", input_buffer, status, trpc_version, (RPC_BLOCKING ? 1 : 0), 24, server_handle.timeout, 0, fish_uid, "f5609479e8deb6f0a84ae138da3f428c", ticket);
		}
		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		}
		else if (status[0] >= 0)
		{
			status[0] = -1030;
		}
		// Same mapping as the single-sided call; unlisted codes become -100.
		if(status[0] < 0)
		{
			output_length = status[0];
			if (output_length == -2) result = -2;
			else if (output_length == -4) result = -99;
			else if (output_length == -90) result = -102;
			else if (output_length == -1027) result = -103;
			else if (output_length == -1030) result = -10;
			else if (output_length == -1035) result = -60;
			else if (output_length == -89) result = -41;
			else if (output_length == -88) result = -12;
			else if (output_length == -87) result = -24;
			else result = -100;
		}
		// Exactly 4 reply bytes are expected; a longer or shorter reply yields -3.
		if (output_length >= 0)
		{
			output_index = 0;
			result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_server_handle, encrypt);
			output_index+=4;
			if(output_index != output_length)
			{
				System.err.println("DEV_setDuplexAlignmentValuesWithPageSize: ERROR: output_index " + output_index + " != output_length " + output_length);
				result = -3;
			}
		}
	}
	return result;
} 

/**
 * Per-instance cache for the duplex fingerprint; -1 means look up on the next call.
 */
private int trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize_fingerprint = -1;

/**
 * Worker for one setDuplexAlignmentValuesWithPageSize call, dispatching on trpc_use_backwards like
 * the other workers.
 */
public static class trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize extends Thread
{
	HarmonyServerHandle server_handle;
	int device_index;
	int tray_num;
	int valA;
	int valB;
	int valC;
	int duplex_valA;
	int duplex_valB;
	int duplex_valC;
	byte[] pageSize;
int pageSize_is_null = 0;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyDEV dev;
public trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize(
								HarmonyDEV a_dev,
								HarmonyServerHandle a_server_handle,
								int a_device_index,
								int a_tray_num,
								int a_valA,
								int a_valB,
								int a_valC,
								int a_duplex_valA,
								int a_duplex_valB,
								int a_duplex_valC,
								byte[] a_pageSize,
								HarmonyNBTicket a_nbticket,
								int a_trpc_use_backwards
							   )
	{
		super("trpc_nonblocking_DEV_setDuplexAlignmentValuesWithPageSize_thread");
		dev = a_dev;
		server_handle = a_server_handle;
		device_index = a_device_index;
		tray_num = a_tray_num;
		valA = a_valA;
		valB = a_valB;
		valC = a_valC;
		duplex_valA = a_duplex_valA;
		duplex_valB = a_duplex_valB;
		duplex_valC = a_duplex_valC;
		pageSize = a_pageSize ;
		nbticket = a_nbticket;
		trpc_use_backwards = a_trpc_use_backwards;
	}
public void free()
{
	server_handle = null;
	pageSize = null;
	nbticket = null;
}
public void run()
{
	int result = 0;
		if (trpc_use_backwards == 0)
		{
			result = dev.trpc_blocking_DEV_setDuplexAlignmentValuesWithPageSize(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				duplex_valA,
				duplex_valB,
				duplex_valC,
				pageSize,
				nbticket
			   );
		}
		else
		{
			BridgeDEV bridge = new BridgeDEV();
			result = bridge.setDuplexAlignmentValuesWithPageSize(
				server_handle,
				device_index,
				tray_num,
				valA,
				valB,
				valC,
				duplex_valA,
				duplex_valB,
				duplex_valC,
				pageSize,
				nbticket
			   );
		}
     // The ticket gets the result before free drops the handle, page size and ticket.
     if (nbticket != null)
		nbticket.finished(result);
	free();
}
}
}
