package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDEV;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

//Source file: com/brirolor/harmony10/HarmonyDEV.java

public class HarmonyDEV
{

	public int trpc_blocking_DEV_readEngineTable(HarmonyServerHandle server_handle, int arg0, int arg1, byte table_data_ret[][],	int table_size_ret[],HarmonyNBTicket nbticket)
	{

		byte[][] table_data=table_data_ret;
		int[] table_size=table_size_ret;
		HarmonyServerHandle handle=server_handle;
		int device_index=arg0;
		int table_num=arg1;
		String fingerprint_match = "c2204282dd755418f7ecee15a59540a5";
		String fingerprint_func = "1737cc9445174129824717cd0d14b778";

		// The lookup result is cached per HarmonyDEV instance, where -1 means not yet looked up.
		// No lookup happens while the handle is null.
		if (trpc_blocking_DEV_readEngineTable_fingerprint == -1 && handle != null) {
			trpc_blocking_DEV_readEngineTable_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_func);
		}

		// A looked-up fingerprint of 0 fails the call with -99 before anything is packed or sent.
		if (trpc_blocking_DEV_readEngineTable_fingerprint == 0) {

			return -99;
		}

		// -2 resets the cache to -1 so the next call repeats the lookup; this call still goes
		// ahead.
		if (trpc_blocking_DEV_readEngineTable_fingerprint == -2) {

			trpc_blocking_DEV_readEngineTable_fingerprint = -1;
		}

		// This check runs after the fingerprint lookup. A null handle with a cached fingerprint of
		// 0 therefore returns -99, not -12.
		if (handle == null) {

			return -12;
		}

		int input_index = 0;
		int input_length = 0;
		int output_index = 0;
		int output_length = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_data = 0;
		return_data = 0;
		Object fish_state_mutex2=handle.fish_state_mutex;
		// Packing, the call and unpacking all run under the handle's fish_state_mutex, together
		// with the fish counter, protocol version and encryption flag read below.
		synchronized(fish_state_mutex2) {

			long trpc_val_fishCounter1=EFRPCUtility.getFishCounter(handle);

			int trpc_val_trpc_version1=handle.trpc_version;

			int trpc_val_encrypt1=handle.encrypt;

			boolean trpc_val_zero_terminator1=handle.zero_terminator;
			input_length += 0;

			byte present_tag = 0x10;
			int table_data_is_null = 0;
			// Request size is 4 for table_num, 4 for device_index, then one tag byte each for
			// table_size and table_data, plus 4 more if table_size is given. That gives 14 bytes
			// with table_size and 10 without. The table contents are never sent, only their tag.
			input_length += 4;
			input_length += 4;
			input_length += 1;
			input_length += 1;
			if (table_size!=null) {
				input_length += 4;
			}
			input_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//pack table_size
			if (!(table_size==null)) {

				present_tag = 0x10;
				input_buffer[input_index++] = present_tag;

				EFRPCUtility.int32ToBuffer((input_buffer), input_index, table_size[0], trpc_val_trpc_version1, handle, trpc_val_encrypt1);
				input_index += 4;
			}
			else {
				present_tag = 0x00;
				input_buffer[input_index++] = present_tag;


			}

			//pack table_data
			if (!(table_data==null)) {

				present_tag = 0x10;
				input_buffer[input_index++] = present_tag;


			}
			else {
				table_data_is_null = 1;
				present_tag = 0x00;
				input_buffer[input_index++] = present_tag;


			}

			//pack table_num
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, table_num, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;


			//pack device_index
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, device_index, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;

			// A size mismatch is only logged; the request is still sent.
			if (input_index != input_length) {
				System.err.println("DEV_readEngineTable: ERROR: input_index "+ input_index +" != input_length "+ input_length);
			}

			int[] call_success = new int[1];
			call_success[0] = 0;

			// A null table_data stops the call locally with -89, reported as -41. A missing socket
			// is checked after it, so -88 (reported as -12) takes precedence.
			if (table_data_is_null != 0) {
				call_success[0] = -89;
				output_buffer = null;
			}
			if (handle.m_socket == null) {
				call_success[0] = -88;
				output_buffer = null;
			}

			if (call_success[0] == 0) {

				// When the fingerprint lookup gave 1, "match" is sent as the call's identifier;
				// otherwise the func fingerprint string is sent.
				if (trpc_blocking_DEV_readEngineTable_fingerprint == 1) {
					output_buffer = handle.m_socket.trpc_call("DEV_readEngineTable",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"match",nbticket);
				}
				else {
					output_buffer = handle.m_socket.trpc_call("DEV_readEngineTable",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"1737cc9445174129824717cd0d14b778",nbticket);
				}
			}
			if(output_buffer!=null) {
				output_length = output_buffer.length;
			}
			else {
				// A call that yields no reply but reports no error is treated as -1030, which maps
				// to -10.
				if (call_success[0] >= 0) {
					call_success[0] = -1030;
				}
			}

			// map the transport error to the API's error code
			if(call_success[0] < 0) {
				// output_length is reused to hold the negative status. The output_length >= 0 test
				// below then skips unpacking on every failed or unsent call.
				output_length = call_success[0];
				if (output_length == -2) {

					return_data = -2;
				}
				else
					if (output_length == -4) {

						return_data = -99;
					}
					else
						if (output_length == -90) {

							return_data = -102;
						}
						else
							if (output_length == -1027) {

								return_data = -103;
							}
							else
								if (output_length == -1030) {

									return_data = -10;
								}
								else
									if (output_length == -1035) {

										return_data = -60;
									}
									else
										if (output_length == -89) {

											return_data = -41;
										}
										else
											if (output_length == -88) {

												return_data = -12;
											}
											else
												if (output_length == -87) {

													return_data = -24;
												}
												else {

													// Any negative status not listed above is reported
													// as -100.
													return_data = -100;
												}
			}

			// here we are initialized because if there's a failed call
			// output_length is NEGATIVE so this can't work.
			byte present_tag1 = 0x00;

			// The reply holds a 4-byte return value, then one tag byte per out parameter. A
			// non-zero table_size tag is followed by a 4-byte length, and a non-zero table_data
			// tag by that many table bytes.
			if (output_length >= 0) {

// obtain return value
				return_data=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_val_trpc_version1,handle,trpc_val_encrypt1);
				output_index += 4;
// obtain reference and copy in data for (table_size)
				if(!(table_size==null)) {
				{
				// we got here because table_size was not null
				// the table_size was passed in, let's unpack
				// table_size into.
				present_tag1 = output_buffer[output_index++];
				if(present_tag1 == 0x00) {
					// A zero tag only drops the local reference; the caller's table_size array
					// keeps its old value.
					table_size = null;
				}
				else {
					table_size[0]=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_val_trpc_version1,handle,trpc_val_encrypt1);
					output_index += 4;
				}
				}
				}
				else {

					// NOT passed in
					present_tag1 = output_buffer[output_index++];
					if (present_tag1 != 0x00) {
					// The caller passed no table_size, but the server may still send one. Its four
					// bytes are skipped so that the table_data tag that follows is read at the
					// right offset.
					output_index += 4; // just consume the int
					}

				}
				if(!(table_data==null)) {
				{
				// we got here because table_data was not null
				// the table_data was passed in, let's unpack
				// table_data into table_data[0]
				present_tag1 = output_buffer[output_index++];
				if(present_tag1 == 0x00) {
					table_data[0] = null;
				}
				else {
					// The table length comes from the reply itself, so it is checked against the
					// bytes still unread before anything is allocated. If it does not fit,
					// table_data[0] is cleared and -3 is returned at once, which also leaves the
					// synchronized block.
					if (table_size[0] > output_length - output_index) {
						System.err.println("DEV_readEngineTable: ERROR: table_size "+ table_size[0] +" exceeds remaining output "+ (output_length - output_index));
						table_data[0] = null;
						return -3;
					}
					// A length of zero or less leaves table_data[0] null, and the copy loop below
					// does not run.
					if (!((table_size[0]) <= 0)) {
						table_data[0] = new byte[table_size[0]];
					}
					else {
						table_data[0] = null;
					}

					for(int trpc_idx=0; trpc_idx<table_size[0];trpc_idx++) {
					}
					for(int trpc_idx=0; trpc_idx<table_size[0];trpc_idx++) {
						// Bytes are decrypted one by one only for protocol version 10 or later
						// with encryption on; otherwise they are copied as received.
						if ((trpc_val_trpc_version1 >= 10) && (trpc_val_encrypt1 == 1)) {
							byte trpc_char=0;
							trpc_char = EFRPCUtility.decryptByte(output_buffer[output_index],handle);
							table_data[0][trpc_idx]=trpc_char;
						}
						else {
						table_data[0][trpc_idx]=output_buffer[output_index];
						}
						output_index++;
					}
				}
				}
				}
				else {

					// NOT passed in
					present_tag1 = output_buffer[output_index++];
					if (present_tag1 != 0x00) {
					for(int trpc_idx=0; trpc_idx<table_size[0];trpc_idx++) {
					}
					}

				}

				// Trailing or missing reply bytes replace the server's return value with -3.
				if (output_index != output_length) {
					System.err.println("DEV_readEngineTable: ERROR: output_index "+ output_index +" != output_length "+ output_length);
					return_data = -3;
				}
			}
		}

		return return_data;
	}

	private int trpc_blocking_DEV_readEngineTable_fingerprint = -1;

	/**
	 * Runs one readEngineTable call on its own thread, either directly or through BridgeDEV. It
	 * reports the result to the ticket and then drops its handle and ticket references.
	 */
	public static class trpc_nonblocking_DEV_readEngineTable extends Thread
	{
		private final HarmonyDEV owner;
		int table_data_is_null;
		int table_size_is_null;
		HarmonyServerHandle server_handle;
		int device_index;
		int table_num;
		byte[][] table_data;
		int[] table_size;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_DEV_readEngineTable(HarmonyDEV dev,HarmonyServerHandle server_handle,int arg0
			,int arg1,byte table_data_ret[][],int table_size_ret[]
			,HarmonyNBTicket nbticket,int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_readEngineTable_thread");
			owner=dev;
			this.table_data_is_null=0;
			this.table_size_is_null=0;

			this.server_handle=server_handle;
			this.device_index=arg0;
			this.table_num=arg1;
			this.table_data=table_data_ret;
			this.table_size=table_size_ret;
			this.nbticket=nbticket;
			this.trpc_use_backwards=trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;

			nbticket = null;
			return;
		}

		public void run()
		{
			int return_data = 0;

			if (trpc_use_backwards == 0) {
			return_data=this.owner.trpc_blocking_DEV_readEngineTable(this.server_handle,this.device_index,this.table_num,this.table_data,this.table_size,this.nbticket);	}
			else {
			BridgeDEV backw = new BridgeDEV();
			return_data=backw.readEngineTable(this.server_handle,this.device_index,this.table_num,this.table_data,this.table_size,this.nbticket);	}

			if (this.nbticket!=null) {
				this.nbticket.finished(return_data);
			}

			free();
		}
	}

	/**
	 * use_nonblocking is always false here, so the ticket decides the path. Without a ticket,
	 * backwards handles call BridgeDEV on the caller's thread, and other handles run a worker on a
	 * private ticket and wait for it. With a ticket, the worker is queued on the handle, 0 is
	 * returned at once, and the result arrives through the ticket's finished call.
	 */
	public int readEngineTable(
		HarmonyServerHandle server_handle,int arg0,int arg1,byte [][]table_data
		,int []table_size
		,HarmonyNBTicket nbticket
			)
	{
		int return_data=0;
		boolean use_nonblocking = false;
		boolean trpc_use_backwards2 = false;

		if (server_handle!=null && server_handle.backwards) {
		trpc_use_backwards2 = true;
		}

		if(!use_nonblocking) {
				if(nbticket==null) {
			if (trpc_use_backwards2) {
				BridgeDEV bridge=null;
				bridge = new BridgeDEV();
				return_data = bridge.readEngineTable(server_handle,arg0,arg1,table_data,table_size,nbticket);
			}
			else {
			// Backwards handles were handled above, so this worker always gets 0 and takes the
			// direct path.
			HarmonyNBTicket nbthread = new HarmonyNBTicket();trpc_nonblocking_DEV_readEngineTable worker = new trpc_nonblocking_DEV_readEngineTable(this,server_handle,arg0,arg1,table_data,table_size,nbthread,(trpc_use_backwards2==true?1:0));

			worker.start();

			nbthread.block();
			nbthread.cancel();

			// the call's result is read back from the ticket's progress
			{
			double progress2[]=new double[1];
			int progress1[]=new int[1];
			int progress0[]=new int[1];
			nbthread.check_progress(progress2,progress1,progress0);
			return_data = progress0[0];
			}
			}
		}
		else {
			return_data = 0;
			// The ticket path dereferences server_handle, so callers passing a ticket must supply
			// a non-null handle.
			nbticket.server_handle=server_handle;

			trpc_nonblocking_DEV_readEngineTable worker = new trpc_nonblocking_DEV_readEngineTable(this,server_handle,arg0,arg1,table_data,table_size,nbticket,(trpc_use_backwards2?1:0));
			server_handle.addFunction(worker);
		}
	}

		return return_data;

	}

	public int trpc_blocking_DEV_setEngineTable(HarmonyServerHandle server_handle, int arg0, int arg1, byte table_data[],int table_size,HarmonyNBTicket nbticket)
	{

		HarmonyServerHandle handle=server_handle;
		int device_index=arg0;
		int table_num=arg1;
		String fingerprint_match = "59265929443455cbe08a2d0cc64f9b5f";
		String fingerprint_func = "acf04df0a49696fa2293c1f860a33875";

		if (trpc_blocking_DEV_setEngineTable_fingerprint == -1 && handle != null) {
			trpc_blocking_DEV_setEngineTable_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_func);
		}

		if (trpc_blocking_DEV_setEngineTable_fingerprint == 0) {

			return -99;
		}

		if (trpc_blocking_DEV_setEngineTable_fingerprint == -2) {

			trpc_blocking_DEV_setEngineTable_fingerprint = -1;
		}

		if (handle == null) {

			return -12;
		}

		int input_index = 0;
		int input_length = 0;
		int output_index = 0;
		int output_length = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_data = 0;
		return_data = 0;
		Object fish_state_mutex2=handle.fish_state_mutex;
		synchronized(fish_state_mutex2) {

			long trpc_val_fishCounter1=EFRPCUtility.getFishCounter(handle);

			int trpc_val_trpc_version1=handle.trpc_version;

			int trpc_val_encrypt1=handle.encrypt;

			boolean trpc_val_zero_terminator1=handle.zero_terminator;
			input_length += 0;

			byte present_tag = 0x10;
			int table_data_is_null2 = 0;
			input_length += 4;
			input_length += 4;
			input_length += 1;
			if (table_data!=null) {
				// Request size is 4 for table_size, 4 for table_num, 4 for device_index and 1 tag
				// byte, plus table_size data bytes when table_data is given. For table_size 100
				// that is 113 bytes.
				input_length += (1 * table_size);
			}
			input_length += 0;
			input_length += 4;
			input_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//pack table_size
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, table_size, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;

			//pack table_data
			if (!(table_data==null)) {

				present_tag = 0x10;
				input_buffer[input_index++] = present_tag;

				for(int trpc_idx=0; trpc_idx<table_size;trpc_idx++) {
					input_buffer[input_index]=table_data[trpc_idx];
					if ((trpc_val_trpc_version1 >= 10) && (trpc_val_encrypt1 == 1)) {
					// Each byte is copied first and then encrypted in place, only for version 10
					// or later with encryption on.
					input_buffer[input_index]=EFRPCUtility.encryptByte(input_buffer[input_index],handle);
					}
					input_index++;
				}
			}
			else {
				table_data_is_null2 = 1;
				present_tag = 0x00;
				input_buffer[input_index++] = present_tag;


			}

			//pack table_num
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, table_num, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;


			//pack device_index
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, device_index, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;

			if (input_index != input_length) {
				System.err.println("DEV_setEngineTable: ERROR: input_index "+ input_index +" != input_length "+ input_length);
			}

			int[] call_success = new int[1];
			call_success[0] = 0;

			if (table_data_is_null2 != 0) {
				call_success[0] = -89;
				output_buffer = null;
			}
			if (handle.m_socket == null) {
				call_success[0] = -88;
				output_buffer = null;
			}

			if (call_success[0] == 0) {

				if (trpc_blocking_DEV_setEngineTable_fingerprint == 1) {
					output_buffer = handle.m_socket.trpc_call("DEV_setEngineTable",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"match",nbticket);
				}
				else {
					output_buffer = handle.m_socket.trpc_call("DEV_setEngineTable",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"acf04df0a49696fa2293c1f860a33875",nbticket);
				}
			}
			if(output_buffer!=null) {
				output_length = output_buffer.length;
			}
			else {
				if (call_success[0] >= 0) {
					call_success[0] = -1030;
				}
			}

			// map the transport error to the API's error code
			if(call_success[0] < 0) {
				output_length = call_success[0];
				if (output_length == -2) {

					return_data = -2;
				}
				else
					if (output_length == -4) {

						return_data = -99;
					}
					else
						if (output_length == -90) {

							return_data = -102;
						}
						else
							if (output_length == -1027) {

								return_data = -103;
							}
							else
								if (output_length == -1030) {

									return_data = -10;
								}
								else
									if (output_length == -1035) {

										return_data = -60;
									}
									else
										if (output_length == -89) {

											return_data = -41;
										}
										else
											if (output_length == -88) {

												return_data = -12;
											}
											else
												if (output_length == -87) {

													return_data = -24;
												}
												else {

													return_data = -100;
												}
			}

			// here we are initialized because if there's a failed call
			// output_length is NEGATIVE so this can't work.
			byte present_tag1 = 0x00;

			// This reply carries only the 4-byte return value; any extra byte makes the result -3.
			if (output_length >= 0) {

// obtain return value
				return_data=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_val_trpc_version1,handle,trpc_val_encrypt1);
				output_index += 4;

				if (output_index != output_length) {
					System.err.println("DEV_setEngineTable: ERROR: output_index "+ output_index +" != output_length "+ output_length);
					return_data = -3;
				}
			}
		}

		return return_data;
	}

	private int trpc_blocking_DEV_setEngineTable_fingerprint = -1;

	public static class trpc_nonblocking_DEV_setEngineTable extends Thread
	{
		private final HarmonyDEV owner;
		int table_data_is_null;
		HarmonyServerHandle server_handle;
		int device_index;
		int table_num;
		byte[] table_data;
		int table_size;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_DEV_setEngineTable(HarmonyDEV dev,HarmonyServerHandle server_handle,int arg0
			,int arg1,byte table_data[]
			,int table_size,HarmonyNBTicket nbticket,int trpc_use_backwards)
		{
			super("trpc_nonblocking_DEV_setEngineTable_thread");
			owner=dev;
			this.table_data_is_null=0;

			this.server_handle=server_handle;
			this.device_index=arg0;
			this.table_num=arg1;
			this.table_data=table_data;
			this.table_size=table_size;
			this.nbticket=nbticket;
			this.trpc_use_backwards=trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;

			nbticket = null;
			return;
		}

		public void run()
		{
			int return_data = 0;

			if (trpc_use_backwards == 0) {
			return_data=this.owner.trpc_blocking_DEV_setEngineTable(this.server_handle,this.device_index,this.table_num,this.table_data,this.table_size,this.nbticket);	}
			else {
			BridgeDEV backw = new BridgeDEV();
			return_data=backw.setEngineTable(this.server_handle,this.device_index,this.table_num,this.table_data,this.table_size,this.nbticket);	}

			if (this.nbticket!=null) {
				this.nbticket.finished(return_data);
			}

			free();
		}
	}

	public int setEngineTable(
		HarmonyServerHandle server_handle,int arg0,int arg1,byte []table_data
		,int table_size
		,HarmonyNBTicket nbticket
			)
	{
		int return_data=0;
		boolean use_nonblocking = false;
		boolean trpc_use_backwards2 = false;

		if (server_handle!=null && server_handle.backwards) {
		trpc_use_backwards2 = true;
		}

		if(!use_nonblocking) {
				if(nbticket==null) {
			if (trpc_use_backwards2) {
				BridgeDEV bridge=null;
				bridge = new BridgeDEV();
				return_data = bridge.setEngineTable(server_handle,arg0,arg1,table_data,table_size,nbticket);
			}
			else {
			HarmonyNBTicket nbthread = new HarmonyNBTicket();trpc_nonblocking_DEV_setEngineTable worker = new trpc_nonblocking_DEV_setEngineTable(this,server_handle,arg0,arg1,table_data,table_size,nbthread,(trpc_use_backwards2==true?1:0));

			worker.start();

			nbthread.block();
			nbthread.cancel();

			// the call's result is read back from the ticket's progress
			{
			double progress2[]=new double[1];
			int progress1[]=new int[1];
			int progress0[]=new int[1];
			nbthread.check_progress(progress2,progress1,progress0);
			return_data = progress0[0];
			}
			}
		}
		else {
			return_data = 0;
			nbticket.server_handle=server_handle;

			trpc_nonblocking_DEV_setEngineTable worker = new trpc_nonblocking_DEV_setEngineTable(this,server_handle,arg0,arg1,table_data,table_size,nbticket,(trpc_use_backwards2?1:0));
			server_handle.addFunction(worker);
		}
	}

		return return_data;

	}

	public int trpc_blocking_DEV_setSamplePrint(HarmonyServerHandle server_handle, int arg0, boolean _sample,HarmonyNBTicket nbticket)
	{

		HarmonyServerHandle handle=server_handle;
		int device_index=arg0;
		boolean sample=_sample;
		String fingerprint_match = "7f8f88cd3533a57755f645c0b6b3cae8";
		String fingerprint_func = "b5f712bb2242f3c697c07fcfba8fed43";

		if (trpc_blocking_DEV_setSamplePrint_fingerprint == -1 && handle != null) {
			trpc_blocking_DEV_setSamplePrint_fingerprint = handle.trpc_client_fingerprint_lookup(fingerprint_match, fingerprint_func);
		}

		if (trpc_blocking_DEV_setSamplePrint_fingerprint == 0) {

			return -99;
		}

		if (trpc_blocking_DEV_setSamplePrint_fingerprint == -2) {

			trpc_blocking_DEV_setSamplePrint_fingerprint = -1;
		}

		if (handle == null) {

			return -12;
		}

		int input_index = 0;
		int input_length = 0;
		int output_index = 0;
		int output_length = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int return_data = 0;
		return_data = 0;
		Object fish_state_mutex2=handle.fish_state_mutex;
		synchronized(fish_state_mutex2) {

			long trpc_val_fishCounter1=EFRPCUtility.getFishCounter(handle);

			int trpc_val_trpc_version1=handle.trpc_version;

			int trpc_val_encrypt1=handle.encrypt;

			boolean trpc_val_zero_terminator1=handle.zero_terminator;
			input_length += 0;

			byte present_tag = 0x10;
			int table_data_is_null2 = 0;
			input_length += 4;
			input_length += 4;
			input_length += 0;
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}

			//pack sample
			EFRPCUtility.booleanToBuffer((input_buffer), input_index, sample, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;

			//pack device_index
			EFRPCUtility.int32ToBuffer((input_buffer), input_index, device_index, trpc_val_trpc_version1, handle, trpc_val_encrypt1);
			input_index += 4;

			if (input_index != input_length) {
				System.err.println("DEV_setSamplePrint: ERROR: input_index "+ input_index +" != input_length "+ input_length);
			}

			int[] call_success = new int[1];
			call_success[0] = 0;

			if (table_data_is_null2 != 0) {
				call_success[0] = -89;
				output_buffer = null;
			}
			if (handle.m_socket == null) {
				call_success[0] = -88;
				output_buffer = null;
			}

			if (call_success[0] == 0) {

				if (trpc_blocking_DEV_setSamplePrint_fingerprint == 1) {
					output_buffer = handle.m_socket.trpc_call("DEV_setSamplePrint",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"match",nbticket);
				}
				else {
					output_buffer = handle.m_socket.trpc_call("DEV_setSamplePrint",input_buffer,call_success,trpc_val_trpc_version1,1,24,handle.timeout,0,trpc_val_fishCounter1,"b5f712bb2242f3c697c07fcfba8fed43",nbticket);
				}
			}
			if(output_buffer!=null) {
				output_length = output_buffer.length;
			}
			else {
				if (call_success[0] >= 0) {
					call_success[0] = -1030;
				}
			}

			// map the transport error to the API's error code
			if(call_success[0] < 0) {
				output_length = call_success[0];
				if (output_length == -2) {

					return_data = -2;
				}
				else
					if (output_length == -4) {

						return_data = -99;
					}
					else
						if (output_length == -90) {

							return_data = -102;
						}
						else
							if (output_length == -1027) {

								return_data = -103;
							}
							else
								if (output_length == -1030) {

									return_data = -10;
								}
								else
									if (output_length == -1035) {

										return_data = -60;
									}
									else
										if (output_length == -89) {

											return_data = -41;
										}
										else
											if (output_length == -88) {

												return_data = -12;
											}
											else
												if (output_length == -87) {

													return_data = -24;
												}
												else {

													return_data = -100;
												}
			}

			// here we are initialized because if there's a failed call
			// output_length is NEGATIVE so this can't work.
			byte present_tag1 = 0x00;

			if (output_length >= 0) {

// obtain return value
				return_data=EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_val_trpc_version1,handle,trpc_val_encrypt1);
				output_index += 4;

				if (output_index != output_length) {
					System.err.println("DEV_setSamplePrint: ERROR: output_index "+ output_index +" != output_length "+ output_length);
					return_data = -3;
				}
			}
		}

		return return_data;
	}

	private int trpc_blocking_DEV_setSamplePrint_fingerprint = -1;

}
