package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLOCL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyLOCL
{

	/**
	 * Same synchronous or ticket-driven pattern as trpc_physical_LOCL_getStringsWithContext, for
	 * the single-string call.
	 */
	public int trpc_physical_LOCL_getStringWithContext(HarmonySessionHandle session_handle, byte [] io_context, byte [] io_key, byte [][] value, HarmonyNBTicket nbticket)
	{
		int use_backwards = 0;
		int result = 0;
		if (nbticket == null) {
			if (use_backwards == 0) {
				HarmonyNBTicket my_nbticket=new HarmonyNBTicket();
				trpc_physical_trpc_nonblocking_LOCL_getStringWithContext nbthread=new trpc_physical_trpc_nonblocking_LOCL_getStringWithContext(this,session_handle,io_context,io_key,value,my_nbticket,use_backwards);
				session_handle.server_handle.addFunction(nbthread);
				my_nbticket.block();
				my_nbticket.cancel();
				double [] dtemp = new double[1];
				int [] itemp = new int[1];
				int [] irttemp = new int[1];
				my_nbticket.check_progress(dtemp,itemp,irttemp);
				dtemp = null;
				itemp = null;
				result = irttemp[0];
			}
		}else {
			result = 0;
			nbticket.server_handle = session_handle.server_handle;
			trpc_physical_trpc_nonblocking_LOCL_getStringWithContext nbthread=new trpc_physical_trpc_nonblocking_LOCL_getStringWithContext(this,session_handle,io_context,io_key,value,nbticket,use_backwards);
			session_handle.server_handle.addFunction(nbthread);
			nbthread = null;
		}
		return result;
	}

	/**
	 * Worker for getStringsWithContext. It runs either the blocking call or the bridge, reports
	 * the result to the ticket if one is set, then drops its references.
	 */
	public static class trpc_nonblocking_LOCL_getStringsWithContext extends Thread
	{
		HarmonySessionHandle handle;
		byte [][] contexts;
		byte [][] keys;
		byte [][][] values;
		int [] num_keys;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLOCL parent;


		public trpc_nonblocking_LOCL_getStringsWithContext(HarmonyLOCL parent_a, HarmonySessionHandle handle_a, byte [][] contexts_a, byte [][] keys_a, byte [][][] values_a, int [] num_keys_a, HarmonyNBTicket nbticket_a, int trpc_use_backwards_a)
		{
			super("trpc_nonblocking_LOCL_getStringsWithContext_thread");
			parent=parent_a;
			handle = handle_a;
			contexts = contexts_a;
			keys = keys_a;
			values = values_a;
			num_keys = num_keys_a;
			nbticket = nbticket_a;
			trpc_use_backwards = trpc_use_backwards_a;
		}

		public void free()
		{
			handle = null;
			contexts = null;
			keys = null;
			values = null;
			nbticket = null;
		}

		public void run()
		{
			int result = 0;
			if (trpc_use_backwards == 0) {
				result = parent.trpc_blocking_LOCL_getStringsWithContext(handle,contexts,keys,values,num_keys, nbticket);
			} else {
				BridgeLOCL bridgelocl = new BridgeLOCL();
				result = bridgelocl.getStringsWithContext(handle,contexts,keys,values,num_keys, nbticket);
			}
			// Without a ticket the result is discarded.
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	/**
	 * Uses the bridge when the server handle is marked backwards. A null server handle keeps the
	 * non-bridge path. With no ticket and the bridge path, the bridge runs on the caller's thread.
	 * Otherwise a worker thread is started.
	 */
	public int getStringsWithContext(HarmonySessionHandle handle, byte [][] io_context, byte [][] io_key, byte [][][] value, int [] num_keys, HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;
		int rc = 0;
		if (handle.server_handle != null) {
			if (handle.server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
		}
		int result = 0;
		if (rc == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeLOCL bridgelocl = new BridgeLOCL();
					result = bridgelocl.getStringsWithContext(handle, io_context, io_key, value, num_keys, nbticket);
				} else {
					HarmonyNBTicket my_nbticket=new HarmonyNBTicket();
					Thread nbthread=new trpc_nonblocking_LOCL_getStringsWithContext(this,handle,io_context,io_key,value,num_keys,my_nbticket,trpc_use_backwards);
					nbthread.start();
					// The private ticket makes the call synchronous: block, then read the worker's
					// result from the third array of check_progress.
					my_nbticket.block();
					my_nbticket.cancel();
					nbthread = null;
					double [] dtemp = new double[1];
					int [] itemp = new int[1];
					int [] irttemp = new int[1];
					my_nbticket.check_progress(dtemp,itemp,irttemp);
					dtemp = null;
					itemp = null;
					result = irttemp[0];
				}
			} else {
				// With a caller ticket, 0 is returned at once; the real result arrives through
				// nbticket.finished.
				result = 0;
				nbticket.server_handle = handle.server_handle;
				Thread nbthread=new trpc_nonblocking_LOCL_getStringsWithContext(this,handle,io_context,io_key,value,num_keys,nbticket,trpc_use_backwards);
				nbthread.start();
				nbthread = null;
			}
		}
		return result;
	}

	/**
	 * Cached fingerprint lookup for this instance. -1 means not yet looked up, 0 makes every call
	 * return -99, and -2 resets to -1 so the next call looks it up again. Any other value lets the
	 * call proceed.
	 */
	private int trpc_blocking_LOCL_getStringsWithContext_fingerprint = -1;

	/**
	 * Blocking LOCL_getStringsWithContext call. Sizes the request first, then fills it in a
	 * different order: num_keys, value, io_key, io_context, then the session's secure_handle. When
	 * io_context or io_key is non-null, num_keys must be non-null and each array must hold at
	 * least num_keys[0] entries, because the loops index both by num_keys[0].
	 */
	public int trpc_physical_trpc_blocking_LOCL_getStringsWithContext(HarmonySessionHandle handle, byte [][] io_context, byte [][] io_key, byte [][][] value, int [] num_keys, HarmonyNBTicket nbticket)
	{
		int result=0;
		int trpc_call_input_index=0;
		int trpc_call_input_length=0;
		int trpc_call_output_index=0;
		int trpc_call_output_length=0;
		byte [] trpc_call_input=null;
		byte [] return_output=null;
		int errorstatus=0;
		// 16 marks a present entry, 0 an absent one
		byte type=16;
		boolean doMissing=false;
		HarmonyServerHandle l_server_handle =  handle.server_handle;
		String trpc_fingerprint_a="04148a5c4b1646b52c7615259971b637";
		String trpc_fingerprint_b="83e20e9f954b362c0313cee1e8778650";
		// The lookup dereferences handle.server_handle before the null check below, so a null
		// server handle does not reach the -12 return here.
		if (trpc_blocking_LOCL_getStringsWithContext_fingerprint == -1) { // have not yet checked
			trpc_blocking_LOCL_getStringsWithContext_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_a,trpc_fingerprint_b);
		}
		if (trpc_blocking_LOCL_getStringsWithContext_fingerprint == 0) {
			return -99;
		} else {
			if (trpc_blocking_LOCL_getStringsWithContext_fingerprint == -2) {
				trpc_blocking_LOCL_getStringsWithContext_fingerprint = -1;
			}
		}
		if (handle.server_handle == null) {
			return -12;
		}

		// Reading the fish counter and making the call happen under one mutex, so calls that lock
		// the same mutex cannot run in between.
		synchronized (l_server_handle.fish_state_mutex) {

		long trpc_fish_counter_read=EFRPCUtility.getFishCounter(l_server_handle);
		int local_version=handle.server_handle.trpc_version;
		int encrypt=handle.server_handle.encrypt;
		boolean zero_terminator=handle.server_handle.zero_terminator;

		// input list setup
		// io_context
		trpc_call_input_length += 4;
		trpc_call_input_length++;
		if (io_context != null) {
			int len1=0;
			for (int ia = 0; ia < num_keys[0]; ia++) {
				len1 = 0;
				if (local_version >= 2)
				{
					len1++;
				}
				if (io_context[ia] != null)
				{
					len1 += EFRPCUtility.bytestrlen(io_context[ia])+1;
				}
				trpc_call_input_length += len1;
				len1 = 0;
			}
		}
		// io_key
		trpc_call_input_length++;
		if (io_key != null) {
			int len1=0;
			for (int ia = 0; ia < num_keys[0]; ia++) {
				len1 = 0;
				if (local_version >= 2)
				{
					len1++;
				}
				if (io_key[ia] != null)
				{
					len1 += EFRPCUtility.bytestrlen(io_key[ia])+1;
				}
				trpc_call_input_length += len1;
				len1 = 0;
			}
		}
		// value
		trpc_call_input_length++;
		if (value == null) {
			doMissing = true;
		}
		// num_keys
		trpc_call_input_length++;
		if (num_keys != null) {
			int len1=0;
			len1 += 4;
			trpc_call_input_length += len1;
		}
		// endlist
		trpc_call_input_length += 0;
		int int_length_input = trpc_call_input_length;
	// Alloc structure
		if (trpc_call_input_length > 0) {
			trpc_call_input = new byte[trpc_call_input_length];
		}
	// Build request
		// num_keys
		if (num_keys == null) {
			trpc_call_input[trpc_call_input_index++] = 0;
		} else {
			trpc_call_input[trpc_call_input_index++] = type;
			EFRPCUtility.int32ToBuffer(trpc_call_input,trpc_call_input_index,num_keys[0],local_version,l_server_handle,encrypt);
			trpc_call_input_index += 4;
		}
		// value
		if (value == null) {
			doMissing = true;
			trpc_call_input[trpc_call_input_index++] = 0;
		} else {
			trpc_call_input[trpc_call_input_index++] = type;
		}
		// io_key
		if (io_key != null) {
			trpc_call_input[trpc_call_input_index++] = type;
			for (int ia = 0; ia < num_keys[0]; ia++) {
				if (io_key[ia] == null) {
					trpc_call_input[trpc_call_input_index++] = 0;
				} else {
					if (local_version >= 2) {
						trpc_call_input[trpc_call_input_index++] = type;
					}
					int io_key_l1=EFRPCUtility.bytestrlen(io_key[ia]);
					System.arraycopy(io_key[ia],0,trpc_call_input,trpc_call_input_index,io_key_l1);
					// From version 10 with encrypt == 1, the string and its terminator are
					// encrypted byte by byte. Both paths advance the index by length+1.
					if (local_version >= 10 && encrypt == 1)
					{
						trpc_call_input[trpc_call_input_index + io_key_l1 ] = 0;
						for (int ie = trpc_call_input_index; ie < trpc_call_input_index+io_key_l1+1; ie++)
						{
							trpc_call_input[ie] = EFRPCUtility.encryptByte(trpc_call_input[ie],l_server_handle);
						}
						trpc_call_input_index += io_key_l1+1;
					}
					else
					{
						trpc_call_input_index += io_key_l1;
						trpc_call_input[trpc_call_input_index++] = 0;
					}
				}
			}
		} else {
			trpc_call_input[trpc_call_input_index++] = 0;
		}
		// io_context
		if (io_context != null) {
			trpc_call_input[trpc_call_input_index++] = type;
			for (int ia = 0; ia < num_keys[0]; ia++) {
				if (io_context[ia] == null) {
					trpc_call_input[trpc_call_input_index++] = 0;
				} else {
					if (local_version >= 2) {
						trpc_call_input[trpc_call_input_index++] = type;
					}
					int io_context_l1=EFRPCUtility.bytestrlen(io_context[ia]);
					System.arraycopy(io_context[ia],0,trpc_call_input,trpc_call_input_index,io_context_l1);
					if (local_version >= 10 && encrypt == 1)
					{
						trpc_call_input[trpc_call_input_index + io_context_l1 ] = 0;
						for (int ie = trpc_call_input_index; ie < trpc_call_input_index+io_context_l1+1; ie++)
						{
							trpc_call_input[ie] = EFRPCUtility.encryptByte(trpc_call_input[ie],l_server_handle);
						}
						trpc_call_input_index += io_context_l1+1;
					}
					else
					{
						trpc_call_input_index += io_context_l1;
						trpc_call_input[trpc_call_input_index++] = 0;
					}
				}
			}
		} else {
			trpc_call_input[trpc_call_input_index++] = 0;
		}

		// handle.secure_handle
		EFRPCUtility.int32ToBuffer(trpc_call_input,trpc_call_input_index,handle.secure_handle,local_version ,l_server_handle,encrypt);
		trpc_call_input_index += 4;


		// A size mismatch is only logged; the request is still sent.
		if (trpc_call_input_index != int_length_input) {
			System.err.println("LOCL_getStringsWithContext: ERROR: input_index "+trpc_call_input_index+" != input_length "+int_length_input);
		}
		int [] trpc_status = new int[1];
	// Use socket to send and receive
		trpc_status[0] = 0;
		// A null value means no socket call is made; -89 maps to -41 below. A null socket is
		// checked afterwards and takes precedence, giving -88, then -12.
		if (doMissing == true) {
			trpc_status[0] = -89;
			return_output = null;
		}
		if (handle.server_handle.m_socket == null) {
			trpc_status[0] = -88;
			return_output = null;
		}
		if (trpc_status[0] == 0) {
			if (trpc_blocking_LOCL_getStringsWithContext_fingerprint == 1) {
				// When the lookup returned 1, "match" is passed. Otherwise the second fingerprint
				// string is passed.
				return_output = handle.server_handle.m_socket.trpc_call("LOCL_getStringsWithContext",trpc_call_input,trpc_status,local_version,1,8,handle.server_handle.timeout,0,trpc_fish_counter_read,"match",nbticket);
			} else {
				return_output = handle.server_handle.m_socket.trpc_call("LOCL_getStringsWithContext",trpc_call_input,trpc_status,local_version,1,8,handle.server_handle.timeout,0,trpc_fish_counter_read,"83e20e9f954b362c0313cee1e8778650",nbticket);
			}
		}
		if (return_output != null) {
			trpc_call_output_length = return_output.length;
		} else {
			// A null reply with a non-negative status becomes -1030, which maps to -10.
			if (trpc_status[0] >= 0) { // successful call - but no data
				trpc_status[0] = -1030;
			}
		}
		// Transport status to result code: -2 to -2, -4 to -99, -90 to -102, -1027 to -103, -1030
		// to -10, -1035 to -60, -89 to -41, -88 to -12, -87 to -24, anything else to -100.
		if (trpc_status[0] < 0) {
			trpc_call_output_length = trpc_status[0];
			if (trpc_call_output_length == -2) {
				errorstatus=-2;
			} else {
				if (trpc_call_output_length == -4) {
					errorstatus=-99;
				} else {
					if (trpc_call_output_length == -90) {
						errorstatus=-102;
					} else {
						if (trpc_call_output_length == -1027) {
							errorstatus=-103;
						} else {
							if (trpc_call_output_length == -1030) {
								errorstatus=-10;
							} else {
								if (trpc_call_output_length == -1035) {
									errorstatus=-60;
								} else {
									if (trpc_call_output_length == -89) {
										errorstatus=-41;
									} else {
										if (trpc_call_output_length == -88) {
											errorstatus=-12;
										} else {
											if (trpc_call_output_length == -87) {
												errorstatus=-24;
											} else {
												errorstatus=-100;
											}}}}}}}}}}
		trpc_call_output_index=0;
		if (trpc_call_output_length >= 0) {

			// The reply starts with a 4-byte result, followed by a tag byte and a 4-byte count for
			// num_keys.
			result = EFRPCUtility.bufferToint32(return_output,trpc_call_output_index,local_version,l_server_handle,encrypt);
			trpc_call_output_index += 4;
			// process num_keys
			if (num_keys != null) {
				if (return_output[trpc_call_output_index++] == 0) {
					num_keys = null;
				} else {
					int count_read = EFRPCUtility.bufferToint32(return_output,trpc_call_output_index,local_version,l_server_handle,encrypt);
					trpc_call_output_index += 4;
					// Each later entry needs at least one byte, so a count larger than the bytes
					// left is rejected with -3 before any array is sized from it.
					if (count_read > trpc_call_output_length - trpc_call_output_index) {
						System.err.println("LOCL_getStringsWithContext: ERROR: count "+count_read+" exceeds output_length "+trpc_call_output_length);
						return -3;
					}
					// The count sent by the server replaces the caller's num_keys[0].
					num_keys[0] = count_read;
				}
			} else {
				if (return_output[trpc_call_output_index++] != 0) {
					trpc_call_output_index += 4;
				}
			}
			// process value
			if (value != null) { // output
				if (return_output[trpc_call_output_index++] == 0) {
					value[0] = null;
				} else {
					if (num_keys[0] <= 0) {
						value[0] = null;
					} else {
						value[0] = new byte[num_keys[0]][];
					}
				for (int ia = 0; ia < num_keys[0]; ia++) {
				}
				for (int ia = 0; ia < num_keys[0]; ia++) {
					if (trpc_call_output_index >= trpc_call_output_length) {
						System.err.println("LOCL_getStringsWithContext: ERROR: output_index "+trpc_call_output_index+" >= output_length "+trpc_call_output_length);
						return -3;
					}
					// Before version 2 there is no per-entry type byte. type then keeps its
					// request value 16, so every entry is read as present.
					if (local_version >= 2) {
						type = return_output[trpc_call_output_index++];
					}
					if (type == 0) {
						value[0][ia] = null;
					} else {
						int [] len1 = new int[1];
						// bufferToString reports the bytes it consumed in len1[0], which is how
						// the index moves past each string.
						value[0][ia] = EFRPCUtility.bufferToString(return_output,trpc_call_output_index,zero_terminator,local_version,l_server_handle,len1,encrypt);
						trpc_call_output_index += len1[0];
					}
				}
				}
			} else {
				if (return_output[trpc_call_output_index++] != 0) {
				for (int ia = 0; ia < num_keys[0]; ia++) {
					if (local_version >= 2) {
						type = return_output[trpc_call_output_index++];
					}
					if (type != 0) {
						int [] len = new int[1];
						trpc_call_output_index += len[0];
					}
				}
				}
			}

			// Bytes left over or overrun after parsing turn the result into -3, though value[0]
			// has already been filled.
			if (trpc_call_output_index != trpc_call_output_length) {
				System.err.println("LOCL_getStringsWithContext: ERROR: output_index "+trpc_call_output_index+" != output_length "+trpc_call_output_length);
				result = -3;
			}
		} else { // errorstatus <0
			result = errorstatus;
		}

		}

		return result;
	}

	/**
	 * Worker queued through server_handle.addFunction instead of being started directly. When
	 * trpc_use_backwards is non-zero, nothing is called and the ticket is finished with 0.
	 */
	public static class trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext extends Thread
	{
		HarmonySessionHandle handle;
		byte [][] contexts;
		byte [][] keys;
		byte [][][] values;
		int [] num_keys;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyLOCL parent;


		public trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext(HarmonyLOCL parent_a, HarmonySessionHandle handle_a, byte [][] contexts_a, byte [][] keys_a, byte [][][] values_a, int [] num_keys_a, HarmonyNBTicket nbticket_a, int trpc_use_backwards_a)
		{
			super("trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext_thread");
			parent=parent_a;
			handle = handle_a;
			contexts = contexts_a;
			keys = keys_a;
			values = values_a;
			num_keys = num_keys_a;
			nbticket = nbticket_a;
			trpc_use_backwards = trpc_use_backwards_a;
		}

		public void free()
		{
			handle = null;
			contexts = null;
			keys = null;
			values = null;
			nbticket = null;
		}

		public void run()
		{
			int result = 0;
			if (trpc_use_backwards == 0) {
				result = parent.trpc_physical_trpc_blocking_LOCL_getStringsWithContext(handle,contexts,keys,values,num_keys, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}
	}

	/**
	 * With no ticket, queues the worker on the server handle and waits on a private ticket. With a
	 * ticket, returns 0 immediately and the result comes through that ticket. use_backwards is
	 * always 0 here.
	 */
	public int trpc_physical_LOCL_getStringsWithContext(HarmonySessionHandle session_handle, byte [][] io_context, byte [][] io_key, byte [][][] value, int [] num_keys, HarmonyNBTicket nbticket)
	{
		int use_backwards = 0;
		int result = 0;
		if (nbticket == null) {
			if (use_backwards == 0) {
				HarmonyNBTicket my_nbticket=new HarmonyNBTicket();
				trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext nbthread=new trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext(this,session_handle,io_context,io_key,value,num_keys,my_nbticket,use_backwards);
				session_handle.server_handle.addFunction(nbthread);
				my_nbticket.block();
				my_nbticket.cancel();
				double [] dtemp = new double[1];
				int [] itemp = new int[1];
				int [] irttemp = new int[1];
				my_nbticket.check_progress(dtemp,itemp,irttemp);
				dtemp = null;
				itemp = null;
				result = irttemp[0];
			}
		}else {
			result = 0;
			nbticket.server_handle = session_handle.server_handle;
			trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext nbthread=new trpc_physical_trpc_nonblocking_LOCL_getStringsWithContext(this,session_handle,io_context,io_key,value,num_keys,nbticket,use_backwards);
			session_handle.server_handle.addFunction(nbthread);
			nbthread = null;
		}
		return result;
	}

	/**
	 * Blocking LOCL_getLocales call on a server handle rather than a session. The request is only
	 * two tag bytes, one for num_locales and one for id, so its size is always 2. No count value
	 * or secure handle is sent.
	 */
	public int trpc_blocking_LOCL_getLocales(HarmonyServerHandle l_server_handle, byte [][][] id, int [] num_locales, HarmonyNBTicket nbticket)
	{
		int result=0;
		int trpc_call_input_index=0;
		int trpc_call_input_length=0;
		int trpc_call_output_index=0;
		int trpc_call_output_length=0;
		byte [] trpc_call_input=null;
		byte [] return_output=null;
		int errorstatus=0;
		// 16 marks a present entry, 0 an absent one
		byte type=16;
		boolean doMissing=false;
		HarmonyServerHandle local_server_handle =  l_server_handle;
		String trpc_fingerprint_a="a496730b151d3f83bc4569698b5f8246";
		String trpc_fingerprint_b="319ce02b10a273c078c19ac8286e01e7";
		if (trpc_blocking_LOCL_getLocales_fingerprint == -1) { // have not yet checked
			trpc_blocking_LOCL_getLocales_fingerprint = l_server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_a,trpc_fingerprint_b);
		}
		if (trpc_blocking_LOCL_getLocales_fingerprint == 0) {
			return -99;
		} else {
			if (trpc_blocking_LOCL_getLocales_fingerprint == -2) {
				trpc_blocking_LOCL_getLocales_fingerprint = -1;
			}
		}
		if (l_server_handle == null) {
			return -12;
		}

		synchronized (local_server_handle.fish_state_mutex) {

		long trpc_fish_counter_read=EFRPCUtility.getFishCounter(local_server_handle);
		int local_version=l_server_handle.trpc_version;
		int encrypt=l_server_handle.encrypt;
		boolean zero_terminator=l_server_handle.zero_terminator;

		// input list setup
		// num_locales
		trpc_call_input_length++;
		// id
		trpc_call_input_length++;
		// A null id means no socket call is made; the result is -41, or -12 if the socket is also
		// null.
		if (id == null) {
			doMissing = true;
		}
		// endlist
		trpc_call_input_length += 0;
		int int_length_input = trpc_call_input_length;
	// Alloc structure
		if (trpc_call_input_length > 0) {
			trpc_call_input = new byte[trpc_call_input_length];
		}
	// Build request
		// num_locales
		if (num_locales == null) {
			trpc_call_input[trpc_call_input_index++] = 0;
		} else {
			trpc_call_input[trpc_call_input_index++] = type;
		}
		// id
		if (id == null) {
			doMissing = true;
			trpc_call_input[trpc_call_input_index++] = 0;
		} else {
			trpc_call_input[trpc_call_input_index++] = type;
		}

		if (trpc_call_input_index != int_length_input) {
			System.err.println("LOCL_getLocales: ERROR: input_index "+trpc_call_input_index+" != input_length "+int_length_input);
		}
		int [] trpc_status = new int[1];
	// Use socket to send and receive
		trpc_status[0] = 0;
		if (doMissing == true) {
			trpc_status[0] = -89;
			return_output = null;
		}
		if (l_server_handle.m_socket == null) {
			trpc_status[0] = -88;
			return_output = null;
		}
		if (trpc_status[0] == 0) {
			if (trpc_blocking_LOCL_getLocales_fingerprint == 1) {
				return_output = l_server_handle.m_socket.trpc_call("LOCL_getLocales",trpc_call_input,trpc_status,local_version,1,8,l_server_handle.timeout,0,trpc_fish_counter_read,"match",nbticket);
			} else {
				return_output = l_server_handle.m_socket.trpc_call("LOCL_getLocales",trpc_call_input,trpc_status,local_version,1,8,l_server_handle.timeout,0,trpc_fish_counter_read,"319ce02b10a273c078c19ac8286e01e7",nbticket);
			}
		}
		if (return_output != null) {
			trpc_call_output_length = return_output.length;
		} else {
			if (trpc_status[0] >= 0) { // successful call - but no data
				trpc_status[0] = -1030;
			}
		}
		if (trpc_status[0] < 0) {
			trpc_call_output_length = trpc_status[0];
			if (trpc_call_output_length == -2) {
				errorstatus=-2;
			} else {
				if (trpc_call_output_length == -4) {
					errorstatus=-99;
				} else {
					if (trpc_call_output_length == -90) {
						errorstatus=-102;
					} else {
						if (trpc_call_output_length == -1027) {
							errorstatus=-103;
						} else {
							if (trpc_call_output_length == -1030) {
								errorstatus=-10;
							} else {
								if (trpc_call_output_length == -1035) {
									errorstatus=-60;
								} else {
									if (trpc_call_output_length == -89) {
										errorstatus=-41;
									} else {
										if (trpc_call_output_length == -88) {
											errorstatus=-12;
										} else {
											if (trpc_call_output_length == -87) {
												errorstatus=-24;
											} else {
												errorstatus=-100;
											}}}}}}}}}}
		trpc_call_output_index=0;
		if (trpc_call_output_length >= 0) {

			result = EFRPCUtility.bufferToint32(return_output,trpc_call_output_index,local_version,local_server_handle,encrypt);
			trpc_call_output_index += 4;
			// process num_locales
			if (num_locales != null) {
				if (return_output[trpc_call_output_index++] == 0) {
					num_locales = null;
				} else {
					int count_read = EFRPCUtility.bufferToint32(return_output,trpc_call_output_index,local_version,local_server_handle,encrypt);
					trpc_call_output_index += 4;
					// As with num_keys, a count larger than the remaining reply bytes returns -3
					// before any array is sized from it.
					if (count_read > trpc_call_output_length - trpc_call_output_index) {
						System.err.println("LOCL_getLocales: ERROR: count "+count_read+" exceeds output_length "+trpc_call_output_length);
						return -3;
					}
					num_locales[0] = count_read;
				}
			} else {
				if (return_output[trpc_call_output_index++] != 0) {
					trpc_call_output_index += 4;
				}
			}
			// process id
			if (id != null) { // output
				if (return_output[trpc_call_output_index++] == 0) {
					id[0] = null;
				} else {
					if (num_locales[0] <= 0) {
						id[0] = null;
					} else {
						id[0] = new byte[num_locales[0]][];
					}
				for (int ia = 0; ia < num_locales[0]; ia++) {
				}
				for (int ia = 0; ia < num_locales[0]; ia++) {
					if (trpc_call_output_index >= trpc_call_output_length) {
						System.err.println("LOCL_getLocales: ERROR: output_index "+trpc_call_output_index+" >= output_length "+trpc_call_output_length);
						return -3;
					}
					// Before version 2, every locale entry is treated as present because type
					// keeps its value 16.
					if (local_version >= 2) {
						type = return_output[trpc_call_output_index++];
					}
					if (type == 0) {
						id[0][ia] = null;
					} else {
						int [] len1 = new int[1];
						id[0][ia] = EFRPCUtility.bufferToString(return_output,trpc_call_output_index,zero_terminator,local_version,local_server_handle,len1,encrypt);
						trpc_call_output_index += len1[0];
					}
				}
				}
			} else {
				if (return_output[trpc_call_output_index++] != 0) {
				for (int ia = 0; ia < num_locales[0]; ia++) {
					if (local_version >= 2) {
						type = return_output[trpc_call_output_index++];
					}
					if (type != 0) {
						int [] len = new int[1];
						trpc_call_output_index += len[0];
					}
				}
				}
			}

			if (trpc_call_output_index != trpc_call_output_length) {
				System.err.println("LOCL_getLocales: ERROR: output_index "+trpc_call_output_index+" != output_length "+trpc_call_output_length);
				result = -3;
			}
		} else { // errorstatus <0
			result = errorstatus;
		}

		}

		return result;
	}

	/**
	 * Same cache states as the getStringsWithContext fingerprint field: -1 not yet looked up, 0
	 * rejects calls with -99, -2 forces a new lookup on the next call.
	 */
	private int trpc_blocking_LOCL_getLocales_fingerprint = -1;

}
