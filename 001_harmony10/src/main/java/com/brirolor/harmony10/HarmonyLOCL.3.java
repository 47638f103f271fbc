package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLOCL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyLOCL 
{
	/**
	 * Looks up several strings from the string tables in one remote call and blocks
	 * until the reply has been unmarshalled into 'values'.
	 *
	 * o Treat NULL [*keys] as missing
	 * o Treat NULL 'values' as missing
	 */
	public int trpc_physical_trpc_blocking_LOCL_getStrings(HarmonySessionHandle handle, byte[][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket) {
		int result=0;
		int buffer_offset=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte[] input_buf=null;
		byte[] ret_bytearray=null;
		int[] ret_error_code=new int[1];
		byte type=16;
		int missing=0;
		HarmonyServerHandle server_handle;

		String hexstring1="2e6558d47d29c7c95015c09745ac8136";
		String hexstring2="3a6a8d79f6103f91c714732f2dde9b1a";

		server_handle=handle.server_handle;

		// The fingerprint is cached per instance. -1 means not looked up yet, 0 makes every call
		// return -99 before anything is sent, 1 selects the "match" call below, and -2 is reset to
		// -1 so the next call looks it up again while this call still goes ahead.
		if (trpc_blocking_LOCL_getStrings_fingerprint == -1)
		{
			trpc_blocking_LOCL_getStrings_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(hexstring1, hexstring2);
		}
		if (trpc_blocking_LOCL_getStrings_fingerprint == 0)
		{
			return (-99);
		}
		else if (trpc_blocking_LOCL_getStrings_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_LOCL_getStrings_fingerprint = -1;
		}
		if ( handle.server_handle == null){
			// Session handle has not got server information.
			return(-12);
		}
		
// The counter read, the marshalling with server_handle encryption and the remote call all run
// under this lock, so calls sharing one server handle are serialised.
synchronized (server_handle.fish_state_mutex) {		
		long counter = EFRPCUtility.getFishCounter(server_handle);
		/* [ Here is the input_length allocation calculation ] */

		int trpc_version=handle.server_handle.trpc_version;
		int encryption=handle.server_handle.encrypt;
		boolean zero_term=handle.server_handle.zero_terminator;
		/* int32 for 'secure_handle' */
		buffer_offset+=4;
		/* byte for 'keys' NULLness flag */
		buffer_offset++;
		if (keys != null)
		{
			int i=0;
			int count=0;
			// keys must hold at least num_keys[0] entries, and num_keys must be non-NULL whenever
			// keys is.
			for(i=0;i<num_keys[0];i++)
			{
				if (trpc_version >= 2)
					count++;/* byte for each element NULLness flag */
				if (keys[i] != null ){
					count+=EFRPCUtility.bytestrlen(keys[i]);	/* space for string itself */
					count+=1;	/* space for string NULL terminator */
				}
				
				buffer_offset += count;
				count=0;

			}
		}
		/* byte for 'values' NULLness flag */
		buffer_offset++;
		/* byte for 'num_keys' NULLness flag */
		buffer_offset++;
		if (num_keys != null)
		{
			int count=0;
			count+=4;/* space for int32 payload of 'num_keys' */ 
			buffer_offset+=count;

		}
		if ( buffer_offset> 0 ){
			// At least 7 fixed bytes are always counted, so the buffer is always allocated. Fields
			// are written in the order num_keys, values flag, keys, secure_handle, which differs
			// from the sizing order; only the total has to agree.
			input_buf = new byte[buffer_offset];
		}


		/* Marshal the value of 'num_keys' */

		if (num_keys == null)
		{	/* NULL value of 'num_keys' */
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'num_keys' */
			// A flag of 16 marks a present value and 0 a NULL one. When reading the reply, any
			// non-zero flag counts as present.
			input_buf[input_index++] = ((byte)16);
			EFRPCUtility.int32ToBuffer(input_buf, input_index, num_keys[0], trpc_version, server_handle, encryption);

			input_index+=4;
		}

		/* Marshal the NULLness of 'values' */

		if (values == null)
		{
			// The argument is missing - this is fatal.  Set a flag.
			missing=1;
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'values' */
			input_buf[input_index++] = ((byte)16);
		}
		if (keys == null)
		{	/* NULL value of 'keys' */
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'keys' */
			input_buf[input_index++] = ((byte)16);
			int i=0;
			for(i=0;i<num_keys[0];i++)
			{
				if (keys[i] == null)
				{	/* NULL array element value */
					input_buf[input_index++] = ((byte)0);
				}
				else
				{	/* non-NULL array element value */
					int n1;

					if ((trpc_version >= 2)){
						input_buf[input_index++] = ((byte)16);
					}

					n1 = EFRPCUtility.bytestrlen(keys[i]);
					// Only the bytes before the first terminator are copied, so anything after it
					// in keys[i] is not sent.
					System.arraycopy(keys[i], 0, input_buf, input_index, n1);

					// Both branches use n1+1 bytes for the string and its terminator, which is
					// what the sizing pass reserved.
					if( (trpc_version >= 10) && (encryption == 1)){
						// encrypt the string together with its terminator
						input_buf[input_index + n1] = 0;

						for(int z=input_index;z<input_index+n1+1;z++)
							input_buf[z] = EFRPCUtility.encryptByte(input_buf[z], server_handle);

						input_index+=n1+1;

					}else{
						input_index+=n1;
						input_buf[input_index++] = ((byte)0);

					}
				}
			}
		}
		/* marshal 'secure_handle' */
		EFRPCUtility.int32ToBuffer(input_buf, input_index, handle.secure_handle, trpc_version, server_handle, encryption);

		input_index+=4;

	
		// The call still goes ahead after this message; nothing stops it.
		if (input_index != buffer_offset)
		{
			System.err.println("LOCL_getStrings: ERROR: input_index "+input_index+" != input_length "+buffer_offset);
		}

		// A missing argument or a missing socket skips the remote call. The socket check comes
		// second, so -88 overrides -89 when both apply.
		if (missing != 0)
		{
			ret_error_code[0] = (-89);
			ret_bytearray=null;
		}
		if (handle.server_handle.m_socket == null)
		{
			ret_error_code[0] = (-88);
			ret_bytearray = null;
		}
		// Any fingerprint other than 1 sends the second hex string. That includes the -2 case,
		// which has already been reset to -1.
		if (ret_error_code[0] == 0)
		{
			//select fingerprint for match fingerprint..
			if(trpc_blocking_LOCL_getStrings_fingerprint == 1)
				ret_bytearray = handle.server_handle.m_socket.trpc_call("LOCL_getStrings", input_buf, ret_error_code, trpc_version, 1, 8, handle.server_handle.timeout, 0,counter, "match",nbticket);
			else{
				ret_bytearray = handle.server_handle.m_socket.trpc_call("LOCL_getStrings", input_buf, ret_error_code, trpc_version, 1, 8, handle.server_handle.timeout, 0,counter, "3a6a8d79f6103f91c714732f2dde9b1a", nbticket);
			}

		}

		// A NULL reply with a non-negative code becomes -1030, which maps to -10 below.
		if (ret_bytearray != null){
			output_length = ret_bytearray.length;
		}/* Raw input buffer length */ 
		else if (ret_error_code[0] >= 0)
		{
			/* no reply and no error code */
			ret_error_code[0] = (-1030);
		}
		/* [ Check socket receive error codes -- these are all negative numbers ] */
		if (ret_error_code[0] < 0)
		{
			// A negative output_length skips the unmarshalling block, so the mapped code is
			// returned. For example -89 gives -41, -88 gives -12 and an unlisted code gives -100.
			output_length = ret_error_code[0];
			switch (ret_error_code[0])
			{
			case( -2 ):
				result = (-2);
				break;
			case( -4 ):
				result = (-99);
				break;
			case( -90 ):
				result = (-102);
				break;
			case( -1027 ):
				result = (-103);
				break;
			case( -1030 ):
				result = (-10);
				break;
			case( -1035 ):
				result = (-60);
				break;
			case (-89):
			{
				result = (-41);
			}break;
			case (-88):
			{
				result = (-12);
			}break;
			case( -87 ):
			{
				result = (-24);
			}	
			break;
			default:
				result = (-100);
			}
		}
		if (output_length >= 0)
		{
			// The reply starts with the server's int32 result, which replaces any earlier value.
			// Then come the num_keys flag and int32, then the values flag and its elements.
			result = EFRPCUtility.bufferToint32(ret_bytearray, output_index, trpc_version, server_handle, encryption);
			output_index += 4;

			if (num_keys != null){
				int nullity=ret_bytearray[output_index++];
				if (nullity == 0)
				{	/* NULL value of 'num_keys' */
					// Only the local reference is cleared; the caller's array keeps its old count.
					num_keys = null;
				}
				else
				{	/* non-NULL value of 'num_keys' */
					// The server's count replaces the caller's and drives the element loop below.
					num_keys[0] =  EFRPCUtility.bufferToint32(ret_bytearray, output_index, trpc_version, server_handle, encryption);
					output_index+=4;
				}


			}
			else{
				// The flag is consumed even though the caller has nowhere to store the count.
				int nullity=ret_bytearray[output_index++];
				if (nullity != 0)
				{	/* skip the int32 'num_keys' returned by the server */
					output_index+=4;
				}
			}



			if (values != null)
			{
				int nullity=ret_bytearray[output_index++];
				// A count larger than the bytes left in the reply is rejected. With 10 announced
				// and 6 bytes left, values[0] is NULL and the result is -3.
				if (nullity != 0 && num_keys[0] > output_length - output_index)
				{	/* more elements announced than the reply holds */
					values[0] = null;
					result = (-3);
				}
				else if (nullity != 0)
				{	/* non-NULL return value of 'values' */
					// A zero or negative count leaves values[0] NULL and reads no elements.
					if (num_keys[0] <= 0)
						values[0] = null;
					else
						values[0] = new byte[num_keys[0]][];

					for(int neev=0;neev<num_keys[0];neev++)
					{
					}
					for(int neev=0;neev<num_keys[0];neev++)
					{
						if((trpc_version >= 2)){

							// Below version 2 there is no element flag, so type keeps its initial
							// 16 and every element is read as non-NULL.
							type=ret_bytearray[output_index++];
						}

						if (type == 0)
						{	/* NULL return element value */
							values[0][neev] = null;
						}
						else
						{	/* non-NULL return element value */
							int count[]=new int[1];
							// bufferToString reports the bytes it consumed through count.
							values[0][neev] = EFRPCUtility.bufferToString(ret_bytearray, output_index, zero_term, trpc_version, server_handle,count, encryption);
							output_index+=count[0];
						}
					}
				}
				else
				{	/* NULL return value of 'values' */
					values[0] = null;
				}
			}
			else
			{	//values == null
				int nullity=ret_bytearray[output_index++];
				if (nullity != 0 && num_keys != null && num_keys[0] > output_length - output_index)
				{	/* more elements announced than the reply holds */
					result = (-3);
				}
				else if (nullity != 0)
				{	/* non-NULL return value of 'values' */
					for(int neev=0;neev<num_keys[0];neev++)
					{
						if (trpc_version >= 2)
							type=ret_bytearray[output_index++];
						if (type != 0)
						{	/* non-NULL return element value */
							int temp2[]=new int[1];
							output_index += temp2[0];
						}
					}
				}
			}

			// The reply must be consumed exactly. Leftover bytes or an overrun replace the
			// server's result with -3.
			if(output_index != output_length){
				System.err.println("LOCL_getStrings: ERROR: output_index "+output_index+" != output_length "+output_length);


				result = (-3);
			}
		}
	}
		
		return(result);
	}

	private int trpc_blocking_LOCL_getStrings_fingerprint = -1;




	/**
	 * The worker calls the blocking method only when trpc_use_backwards is 0. Otherwise the ticket
	 * receives 0.
	 */
	public static class trpc_physical_trpc_nonblocking_LOCL_getStrings extends Thread{
		HarmonySessionHandle handle;
		byte[][] keys;
		byte[][][] values;
		int[] num_keys;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyLOCL outer;
		public trpc_physical_trpc_nonblocking_LOCL_getStrings(HarmonyLOCL outer,HarmonySessionHandle handle, byte[][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_physical_trpc_nonblocking_LOCL_getStrings_thread");
			this.outer = outer;
			this.handle =handle;
			this.keys  =keys;
			this.values= values;
			this.num_keys =num_keys;
			this.nbticket =nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free(){
			handle = null;
			keys =null;
			values =null;
			nbticket = null;
		}
		public void run(){

			int ret_code = 0;
			if(trpc_use_backwards == 0)
				ret_code = outer.trpc_physical_trpc_blocking_LOCL_getStrings(handle, keys, values, num_keys, nbticket);
			// The ticket is told the result before the references are dropped.
			if (nbticket != null)
				nbticket.finished(ret_code);
			free();
		}

	}

	/**
	 * Looks up several strings from the string tables. Without a ticket the call waits for
	 * the result; with a ticket it returns at once and the ticket receives the result.
	 */
	public int trpc_physical_LOCL_getStrings(HarmonySessionHandle handle, byte[][] keys, byte[][][] values, int[] num_keys, HarmonyNBTicket nbticket) {
		int result=0;
		int skipit=0;

		if (skipit==0)
		{
			// Without a caller ticket, an internal ticket is used. The worker is queued on the
			// server handle and this thread blocks until it finishes. The result code comes back
			// through the third array of check_progress.
			if (nbticket == null)
			{
				if (skipit == 0){				  
					HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
					trpc_physical_trpc_nonblocking_LOCL_getStrings nonblocking_thread =
						new trpc_physical_trpc_nonblocking_LOCL_getStrings(this,handle,keys,values,num_keys,nbticket2,skipit);
					
					handle.server_handle.addFunction(nonblocking_thread);
					nbticket2.block();
					nbticket2.cancel();
					double progress[]=new double [1];int un[] = new int[1]; int rescd[] = new int[1];
					nbticket2.check_progress(progress,un,rescd);
					result = rescd[0];
				}
			}
			else
			{
				// With a caller ticket this returns 0 at once; the real code is delivered through
				// the ticket.
				result = 0;
				nbticket.server_handle=handle.server_handle;
				trpc_physical_trpc_nonblocking_LOCL_getStrings results = new trpc_physical_trpc_nonblocking_LOCL_getStrings(this,handle,keys,values,num_keys,nbticket,skipit);
				handle.server_handle.addFunction(results);
			}

		}
		return(result);
	}


	/**
	 * Thread that performs getStringWithContext, either over TRPC or through the
	 * backwards compatible bridge, and reports the result to its ticket.
	 */
	public static class trpc_nonblocking_LOCL_getStringWithContext extends Thread{

		HarmonySessionHandle handle;byte[] context;byte[] key;byte[][] value;HarmonyNBTicket nbticket;int trpc_use_backwards;
		private final HarmonyLOCL outer;
		public trpc_nonblocking_LOCL_getStringWithContext(HarmonyLOCL outer,HarmonySessionHandle handle, byte[] context, byte[] key, byte[][] value, HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_nonblocking_LOCL_getStringWithContext_thread");
			this.outer = outer;
			this.handle =handle;
			this.context =context;
			this.key =key;
			this.value =value;
			this.nbticket =nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free(){
			handle = null;
			context =null;
			key =null;
			value =null;
			nbticket = null;
		}
		public void run(){
			int ret_code = 0;
			if(trpc_use_backwards == 0){
				ret_code = outer.trpc_blocking_LOCL_getStringWithContext(handle, context, key, value, nbticket);
			}else{
				BridgeLOCL b_locl = new BridgeLOCL();
				ret_code = b_locl.getStringWithContext(handle, context, key, value, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(ret_code);
			free();
		}
	}
	/**
	 * Looks up a string using the given context. Without a ticket the call waits for the
	 * result; with a ticket it returns at once and the ticket receives the result.
	 */
	public int getStringWithContext(HarmonySessionHandle handle, byte[] context, byte[] key, byte[][] value, HarmonyNBTicket nbticket){
		int result=0;
		int trpc_use_backwards=0;
		// The bridge is used only when the server handle exists and its backwards flag is set.
		if (handle.server_handle != null && handle.server_handle.backwards == true) {
			trpc_use_backwards =1;     		
		}
		int skip=0;

		if (skip==0)
		{
			if (nbticket == null)
			{
				result = 0;
				// In backwards mode without a ticket, the bridge runs in the caller's thread. The
				// TRPC path instead starts its own thread directly rather than queuing it on the
				// server handle.
				if (trpc_use_backwards != 0)
				{
					result = new BridgeLOCL().getStringWithContext(handle,context,key,value,nbticket);
				}
				else
				{
					HarmonyNBTicket thread_nbticket = new  HarmonyNBTicket();
					trpc_nonblocking_LOCL_getStringWithContext results = new trpc_nonblocking_LOCL_getStringWithContext(this,handle,context,key, value, thread_nbticket,trpc_use_backwards);
					results.start();
					thread_nbticket.block();
					thread_nbticket.cancel();
					double[] progress = new double[1]; int[] unused = new int[1];
					int[] rescode = new int[1];
					thread_nbticket.check_progress(progress,unused,rescode);
					result = rescode[0];
				}
			}
			else
			{
				result = 0;
				nbticket.server_handle=handle.server_handle;
				// The worker gets trpc_use_backwards, so with a ticket the bridge path also runs
				// in that thread.
				trpc_nonblocking_LOCL_getStringWithContext results = new trpc_nonblocking_LOCL_getStringWithContext(this,handle,context,key, value, nbticket,trpc_use_backwards);
				results.start();
			}
		}
		return(result);
	}
	/**
	 * Looks up a string using the given context in one remote call and blocks until the
	 * reply has been unmarshalled into 'value'. A NULL 'value' is treated as a missing argument.
	 */
	public int trpc_physical_trpc_blocking_LOCL_getStringWithContext( HarmonySessionHandle handle, byte[] context, byte[] key, byte[][] value, HarmonyNBTicket nbticket)
	{

		HarmonyServerHandle server_handle;

		int result=0;
		int buffer_offset=0;int input_index=0;
		int output_length=0;
		int output_index=0;
		byte[] input_buf=null;
		byte[] ret_bytearray=null;
		int[] ret_error_code=new int[1];
		int missing=0;

		String hexstring1="4c652101f6604874d4422591632e4fa1";
		String hexstring2="43482d2bf9aa62726d211ca0c5a17786";

		server_handle=handle.server_handle;

		if (trpc_blocking_LOCL_getStringWithContext_fingerprint == -1)
		{
			trpc_blocking_LOCL_getStringWithContext_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(hexstring1, hexstring2);
		}
		if (trpc_blocking_LOCL_getStringWithContext_fingerprint == 0)
		{
			return (-99);
		}
		else if (trpc_blocking_LOCL_getStringWithContext_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_LOCL_getStringWithContext_fingerprint = -1;
		}
		if ( handle.server_handle == null){
			// Session handle has not got server information.
			return(-12);
		}
		
synchronized (server_handle.fish_state_mutex) {		
		long counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version=handle.server_handle.trpc_version;
		int encryption=handle.server_handle.encrypt;
		boolean zero_term= handle.server_handle.zero_terminator;

		/* [ Here is the input_length allocation calculation ] */
		/* int32 for 'secure_handle' */
		buffer_offset+=4;
		/* byte for 'value' NULLness flag */
		buffer_offset++;
		// For key "ab" and NULL context the size is 4 + 1 + 1 + (2+1) + 1 = 10 bytes. They are
		// written in the order value flag, key, context, secure_handle.
		if (context != null)
		{
			/* space for string itself value */
			buffer_offset+=EFRPCUtility.bytestrlen(context);
			/* space for string NULL terminator value */
			buffer_offset+=1;

		}
		/* byte for 'context' NULLness flag */
		buffer_offset++;
		if (key != null){
			/* space for string itself value */
			buffer_offset+=EFRPCUtility.bytestrlen(key);
			/* space for string NULL terminator value */
			buffer_offset+=1;
		}
		/* byte for 'key' NULLness flag */
		buffer_offset++;

		if ( buffer_offset> 0 ){
			input_buf = new byte[buffer_offset];
		}


		/* Marshal the NULLness of 'value' */

		if (value == null)
		{
			// The argument is missing - this is fatal.  Set a flag.
			missing=1;
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'value' */
			input_buf[input_index++] = ((byte)16);
		}
		if (key == null)
		{	/* NULL value of 'key' */
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'key' */
			int n1;

			input_buf[input_index++] = ((byte)16);
			n1 = EFRPCUtility.bytestrlen(key);

			System.arraycopy(key, 0, input_buf, input_index, n1);

			// Both branches use n1+1 bytes, matching the sizing pass.
			if( (trpc_version >= 10) && (encryption == 1)){
				// encrypt string 'key' together with its terminator
				input_buf[input_index + n1] = 0;
				for(int z=input_index;z<input_index+n1+1;z++)
					input_buf[z] = EFRPCUtility.encryptByte(input_buf[z], server_handle);

				input_index+=n1+1;

			}else{
				input_index+=n1;
				input_buf[input_index] = ((byte)0);
				input_index++;
			}

		}
		if (context == null)
		{	/* NULL value of 'context' */
			input_buf[input_index++] = ((byte)0);
		}
		else
		{	/* non-NULL value of 'context' */
			int n1;

			input_buf[input_index++] = ((byte)16);
			n1 = EFRPCUtility.bytestrlen(context);
			System.arraycopy(context, 0, input_buf, input_index, n1);

			if( (trpc_version >= 10 )&& (encryption == 1)){
				// encrypt string 'context' together with its terminator
				input_buf[input_index + n1] = 0;
				for(int z=input_index;z<input_index+n1+1;z++)
					input_buf[z] = EFRPCUtility.encryptByte(input_buf[z], server_handle);

				input_index+=n1+1;

			}else{
				input_index+=n1;
				input_buf[input_index] = ((byte)0);
				input_index++;
			}

		}

		/* marshal 'secure_handle' */
		EFRPCUtility.int32ToBuffer(input_buf, input_index, handle.secure_handle, trpc_version, server_handle, encryption);

		input_index+=4;


		if (input_index != buffer_offset)
		{
			System.err.println("LOCL_getStringWithContext: ERROR: input_index "+input_index+" != input_length "+buffer_offset);
		}

		if (missing != 0)
		{
			ret_error_code[0] = (-89);
			ret_bytearray=null;
		}
		if (handle.server_handle.m_socket == null)
		{
			ret_error_code[0] = (-88);
			ret_bytearray = null;
		}

		// Only a zero code, meaning 'value' is present and a socket exists, sends the request.
		if (ret_error_code[0] == 0)
		{
			//select fingerprint for match fingerprint..
			if(trpc_blocking_LOCL_getStringWithContext_fingerprint == 1)
				ret_bytearray = handle.server_handle.m_socket.trpc_call("LOCL_getStringWithContext", input_buf, ret_error_code, trpc_version, 1, 8, handle.server_handle.timeout, 0,counter, "match",nbticket);
			else
				ret_bytearray = handle.server_handle.m_socket.trpc_call("LOCL_getStringWithContext", input_buf, ret_error_code, trpc_version, 1, 8, handle.server_handle.timeout, 0,counter,
						"43482d2bf9aa62726d211ca0c5a17786",nbticket);
		}
		if (ret_bytearray != null){
			output_length = ret_bytearray.length;
		}/* Raw input buffer length */ 
		else if (ret_error_code[0] >= 0)
		{
			/* no reply and no error code */
			ret_error_code[0] = (-1030);
		}
		/* [ Check socket receive error codes -- these are all negative numbers ] */
		if (ret_error_code[0] < 0)
		{
			output_length = ret_error_code[0];
			switch (ret_error_code[0])
			{
			case( -2 ):
			{
				result = (-2);
			}break;
			
			case( -4 ):
			{
				result = (-99);
			}break;
			case( -90 ):
			{
				result = (-102);
			}break;
			case( -1027 ):
			{
				result  = (-103);
			}break;
			case( -1030 ):
			{
				result = (-10);
			}break;
			case( -1035 ):
			{
     		result = (-60);
     	   }break;
     	 case (-89):             
     	 {
     		 result  = (-41);                              
     	 }break;
     	 case (-88):             
     	 {
     		result = (-12);                               
     	 }break;
     	 case( -87 ):
     	 {
     		result = (-24);
     	 }break;
     	  default:
     	 {
     		result = (-100);
     	 }
			}
		}
		if (output_length >= 0)
		{
			// The reply is the int32 result, then the 'value' flag and, if set, the string.
			result = EFRPCUtility.bufferToint32(ret_bytearray, output_index, trpc_version, server_handle, encryption);
			output_index += 4;

			if (value != null)
			{
				int nullity=ret_bytearray[output_index++];
				if (nullity == 0)
				{	/* NULL return value of 'value' */
					value[0] = null;
				}
				else
				{	/* non-NULL return value of 'value' */
					int tempout[]=new int[1];
					value[0] = EFRPCUtility.bufferToString(ret_bytearray, output_index, zero_term, trpc_version, server_handle, tempout,encryption);
					output_index += tempout[0];
				}
			}
			else
			{	//value == null
				int nullity=ret_bytearray[output_index++];
				if (nullity != 0)
				{	/* non-NULL return value of 'value' */
					int temp2[] = new int[1];
					output_index += temp2[0];
				}

			}

			// Leftover or overrun bytes replace the server's result with -3.
			if(output_index != output_length){
				System.err.println("LOCL_getStringWithContext: ERROR: output_index "+output_index+" != output_length "+output_length);
				result = (-3);
			}
		}
	}

		return(result);
	}

	/**
	 * The cache states are the same as for getStrings: -1 not looked up, 0 refuse, 1 match, -2
	 * retry next call.
	 */
	private int trpc_blocking_LOCL_getStringWithContext_fingerprint = -1;


	/**
	 * This worker only runs the TRPC path. With trpc_use_backwards set, its ticket receives 0.
	 */
	public static class trpc_physical_trpc_nonblocking_LOCL_getStringWithContext extends Thread{
		HarmonySessionHandle handle;
		byte[] context;byte[] key;byte[][] value;HarmonyNBTicket nbticket;int trpc_use_backwards;

		private final HarmonyLOCL outer;
		public trpc_physical_trpc_nonblocking_LOCL_getStringWithContext(HarmonyLOCL outer,HarmonySessionHandle handle, byte[] context, byte[] key, byte[][] value, HarmonyNBTicket nbticket,int trpc_use_backwards){
			super("trpc_physical_trpc_nonblocking_LOCL_getStringWithContext_thread");
			this.outer = outer;
			this.handle = handle;
			this.context =context;
			this.key =key;
			this.value =value;
			this.nbticket =nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free(){
			handle = null;
			context =null;
			key =null;
			value =null;
			nbticket = null;
		}
		public void run(){
			int ret_code = 0;
			if(trpc_use_backwards == 0)
				ret_code = outer.trpc_physical_trpc_blocking_LOCL_getStringWithContext(handle, context, key, value, nbticket);
			if (nbticket != null)
				nbticket.finished(ret_code);
			free();
		}

	}




}
