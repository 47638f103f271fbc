package com.brirolor.harmony_gasetup;

import com.brirolor.harmony_bridge.BridgeGASETUP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyGASETUP {

	public int prepareControlBarEPSWrite(HarmonySessionHandle handle, 
		byte[] bar_name,
		HarmonySessionHandle eps_handle, 
		HarmonyNBTicket nbticket
		) {					
		int ret = 0;
		// The bridge is used only when a server handle exists and its backwards flag is set.
		boolean use_backwards = ((handle.server_handle != null) && (handle.server_handle.backwards));	
		boolean use_nbticket = true;

		if (use_nbticket) {
			if (nbticket == null) { /* synchronous call on non-blocking function... */					
				if (use_backwards) {
					ret = new BridgeGASETUP().prepareControlBarEPSWrite(
						handle, bar_name,
						eps_handle, 
						nbticket
						);
				} else {
					// A synchronous call still runs on a worker thread with a private ticket; the
					// result is read back from that ticket after block() returns, since run()
					// reports it through finished().
					HarmonyNBTicket nb = new HarmonyNBTicket();
					(new trpc_nonblocking_GA_prepareControlBarEPSWrite(this,
						handle,	bar_name,	
						eps_handle, 
						nb,
						use_backwards ? 1 : 0)).start();
					nb.block();
					nb.cancel();
					double[] progress = new double[1];
					int[] rpctimeremaining = new int[1];
					int[] result_code = new int[1];
					nb.check_progress(progress, rpctimeremaining, result_code);
					nb = null;
					ret = result_code[0];
				}
			} else {	/* Actually spawn in background thread */	
                ret = 0;
				// The ticket gets the server handle before the worker is queued.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_GA_prepareControlBarEPSWrite worker = new trpc_nonblocking_GA_prepareControlBarEPSWrite(this,
					handle,	
					bar_name,	
					eps_handle, 
					nbticket,
					use_backwards ? 1 : 0);
				// The worker is queued on the server rather than started here; ret stays 0 and the
				// real result arrives on the caller's ticket.
				handle.server_handle.addFunction(worker);
				worker = null;
			}
		}
		return ret;		
	}
	private int trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint = -1;
	public int trpc_blocking_GA_prepareControlBarEPSWrite( 
		HarmonySessionHandle handle, 
		byte[] bar_name,
		HarmonySessionHandle eps_handle, 
		HarmonyNBTicket nbticket
		) {
		/* marshalling variables */
		int			input_index = 0;
		int			output_index = 0;
		int			output_length = 0;
		int			input_length = 0;
		byte[]		input_buffer = null;
		byte[]		output_buffer = null;
		int			result = 0;

		final int type_flag_int32				= 4;
		final int type_flag_boolean				= 1;
		final int present_flag					= 16;
	
		boolean					eps_handle_is_null = false;
	
		/* Validate session handle */
		if (handle.server_handle==null)								return -12; 

		/* function fingerprints */
		String trpc_daemon_session_fp = "721a9bbad1764492514f077a3a4d737f";
		String trpc_daemon_server_fp  = "1dee93c21a02f1843a703fbbfa20a0db";
		// The lookup result is cached per instance: -1 means not yet looked up, 0 makes every call
		// return -99, and -2 resets the cache to -1 so the next call looks it up again while this
		// call still goes ahead.
		if (trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint == -1) {
			trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_daemon_session_fp, trpc_daemon_server_fp);
		}
		if(trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint==0)return -99;
		
		if(trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint==-2)
			trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint=-1;

		// The message counter is read, the arguments are encrypted and the call is made under one
		// lock on the server handle, so no other call on that server can run between these steps.
		synchronized(handle.server_handle.fish_state_mutex)
		{

			long message_counter = EFRPCUtility.getFishCounter(handle.server_handle);				
			int trpc_version = handle.server_handle.trpc_version;			
			int trpc_enigma_handler = handle.server_handle.encrypt;			

			/* compute the request message size */
			input_length = type_flag_int32;
			// Request size is 4 for the secure handle, 1 for the eps_handle flag, 1 for the
			// bar_name flag, and the string plus terminator if bar_name is present; for a 2-byte
			// name that is 4+1+1+3 = 9.
			input_length += type_flag_boolean;
			if ( bar_name == null ) {
				/*  */
			} else {
				input_length += (EFRPCUtility.bytestrlen(bar_name)+1);
			}
			input_length += type_flag_boolean;


			// The length is always at least 6 here, so the buffer is always allocated before the
			// writes below.
			if( input_length > 0 ){
				input_buffer = new byte[input_length];
			}
			
			/* eps_handle */
			if ( eps_handle == null ) {
				eps_handle_is_null = true;
				// Only a presence byte is sent for eps_handle, never its contents; the server
				// fills it in through the response.
				input_buffer[input_index++] = (byte) 0;
			} else {	
				input_buffer[input_index++] = present_flag;
			}
			/* bar_name */
			if ( bar_name == null ) {
				input_buffer[input_index++] = (byte) 0;
			} else {
				
				input_buffer[input_index++] = present_flag;

				int bytestrlen = EFRPCUtility.bytestrlen(bar_name);
				System.arraycopy(bar_name,0,input_buffer,input_index,bytestrlen);
				// For protocol version 10 and up with encryption on, the zero terminator is
				// encrypted along with the string bytes; otherwise it is written as a plain zero.
				// Both paths advance by bytestrlen+1.
				if((trpc_version>=10)&&(trpc_enigma_handler==1)){
					input_buffer[input_index+bytestrlen]=0;
					for(int ii=input_index;ii<input_index+bytestrlen+1;ii++)
						input_buffer[ii]=EFRPCUtility.encryptByte(input_buffer[ii],handle.server_handle);

	
					input_index += (bytestrlen+1);
				}else{
					input_index += bytestrlen;
					input_buffer[input_index++] = (byte) 0;
				}

			}
			/* hidden argument resource-handle-secure-value */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, 
									 trpc_version, handle.server_handle, trpc_enigma_handler);
			input_index += type_flag_int32;					
			
			
			/* if the following check fires, there is an 
			   array dimensioning error in the marshalling code */
			if(input_index!=input_length)System.err.println("GA_prepareControlBarEPSWrite"+": ERROR: input_index "+input_index+" != input_length "+input_length);
			
			/* send the request message and receive the response */
			int[] status = new int[1];
			status[0] = 0;
			// A null eps_handle still builds the request but never sends it; status -89 becomes
			// result -41.
			if ( eps_handle_is_null ) {
				status[0] = -89;
				output_buffer = null;
			}
			// No socket gives status -88, which becomes result -12.
			if(handle.server_handle.m_socket==null){
				status[0] = -88;
				output_buffer = null;
			}
			if(status[0]==0){
				// A cached fingerprint of 1 sends the literal "match" in place of the server
				// fingerprint string.
				if(trpc_blocking_GA_prepareControlBarEPSWrite_fingerprint==1)
					output_buffer = handle.server_handle.m_socket.trpc_call("GA_prepareControlBarEPSWrite", 
																			   input_buffer, 
																			   status, 
																			   trpc_version, 
																			   1, 
																			   5, 
																			   handle.server_handle.timeout, 
																			   0, 
																			   message_counter,
																			   "match",
																			   nbticket
																			   );		
				else
					output_buffer = handle.server_handle.m_socket.trpc_call("GA_prepareControlBarEPSWrite", 
																			   input_buffer, 
																			   status, 
																			   trpc_version, 
																			   1, 
																			   5, 
																			   handle.server_handle.timeout, 
																			   0, 
																			   message_counter,
																			   trpc_daemon_server_fp,
																			   nbticket
																			   );		
				
			}
			if ( output_buffer != null ) {
				output_length = output_buffer.length;
			} else {
				// A missing response with a non-negative status is treated as -1030, which becomes
				// result -10.
				if (status[0] >= 0)status[0] = -1030;
			}
			
			/* map socket errors to Harmony errors */
			if (status[0] < 0) {
				// Storing the negative status in output_length skips the unpacking below, so the
				// mapped error is what gets returned.
				output_length = status[0];
				if(output_length==-2)result=-2;
				else if(output_length==-4)result=-99;
				else if(output_length==-90)result=-102;
				else if(output_length==-1027)result=-103;
				else if(output_length==-1030)result=-10;
				else if(output_length==-1035)result=-60;
				else if(output_length==-89)result=-41;
				else if(output_length==-88)result=-12;
				else if(output_length==-87)result=-24;
				else result = -100;
			}
			// eps_handle is bound to the session's server even when the call failed.
			if(eps_handle!=null){
				eps_handle.server_handle = handle.server_handle;
			}
			
			if (output_length >= 0) {
				
				/* unpack result from result_message */
				result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_enigma_handler);
				output_index += type_flag_int32;
				

				/* unmarshal eps_handle */
				if ( output_buffer[output_index++] == 0 ) {
					/* no handle returned */
				} else {
					int secure_handle_i;
					secure_handle_i = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_enigma_handler);
					eps_handle.secure_handle = secure_handle_i;
					
					output_index += type_flag_int32;
					
				}
				
				/* if the following check fires, there is an 
				   array dimensioning error in the marshalling code */
				if(output_index!=output_length){
					// A size mismatch replaces the server's result with -3.
					System.err.println("GA_prepareControlBarEPSWrite"+": ERROR: output_index "+output_index+" != output_length "+output_length);
					result=-3;
				}
			}

		}

		return result;
	}  
	
	/**
	 * Worker that runs one prepareControlBarEPSWrite call, either through the RPC path or the
	 * bridge, and posts the result to its ticket.
	 */
	public static class trpc_nonblocking_GA_prepareControlBarEPSWrite extends Thread {
		private final HarmonyGASETUP owner;
		HarmonySessionHandle handle;

		byte[] bar_name;
		int bar_name_is_null;
		HarmonySessionHandle eps_handle;
		int eps_handle_is_null;
		HarmonyNBTicket nbticket;		
		int trpc_use_backwards;  
	
		public trpc_nonblocking_GA_prepareControlBarEPSWrite(HarmonyGASETUP owner, 
																				  HarmonySessionHandle handle, byte[] bar_name, 
																				  HarmonySessionHandle eps_handle, 
																				  HarmonyNBTicket nbticket,
																				  int trpc_use_backwards) {
			super("trpc_nonblocking_GA_prepareControlBarEPSWrite_thread");
			this.owner = owner;
			bar_name_is_null = 0;
			eps_handle_is_null = 0;
			this.handle = handle;
			this.bar_name = bar_name;
			this.eps_handle = eps_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.handle = null;
			this.bar_name = null;
			this.eps_handle = null;
			this.nbticket=null;
		}
		
		/* Main thread execution point */
		public void run() {			
			int result = 0;
			if (trpc_use_backwards == 0) {
				result = owner.trpc_blocking_GA_prepareControlBarEPSWrite(handle,bar_name,eps_handle,nbticket);
			} else {
				result = new BridgeGASETUP().prepareControlBarEPSWrite(handle,bar_name,eps_handle,nbticket);
			}
			// The result is only reported when a ticket is present; free() runs afterwards in
			// either case.
			if (nbticket != null){
				nbticket.finished(result);
			}
			this.free();
		}
	}	
	
	
	public int writeControlBarEPS(HarmonySessionHandle handle, 
		short[] buffer, int buffer_dimension_1_size,
		long buffer_size,
		HarmonyNBTicket nbticket
		) {					
		int ret = 0;
		boolean use_backwards = ((handle.server_handle != null) && (handle.server_handle.backwards));	
		boolean use_nbticket = true;

		if (use_nbticket) {
			if (nbticket == null) { /* synchronous call on non-blocking function... */					
				if (use_backwards) {
					ret = new BridgeGASETUP().writeControlBarEPS(
						handle, buffer, buffer_dimension_1_size,
						buffer_size,
						nbticket
						);
				} else {
					HarmonyNBTicket nb = new HarmonyNBTicket();
					(new trpc_nonblocking_GA_writeControlBarEPS(this,
						handle,	buffer,	buffer_dimension_1_size,	
						buffer_size,
						nb,
						use_backwards ? 1 : 0)).start();
					nb.block();
					nb.cancel();
					double[] progress = new double[1];
					int[] rpctimeremaining = new int[1];
					int[] result_code = new int[1];
					nb.check_progress(progress, rpctimeremaining, result_code);
					nb = null;
					ret = result_code[0];
				}
			} else {	/* Actually spawn in background thread */	
                ret = 0;
				nbticket.server_handle = handle.server_handle;
				// The session handle is passed in the worker's eps_handle slot, and run() passes
				// it back as the session handle.
				trpc_nonblocking_GA_writeControlBarEPS worker = new trpc_nonblocking_GA_writeControlBarEPS(this,
					handle,
					buffer,
					buffer_dimension_1_size,	
					buffer_size,
					nbticket,
					use_backwards ? 1 : 0);
				handle.server_handle.addFunction(worker);
				worker = null;
			}
		}
		return ret;		
	}

	private int trpc_blocking_GA_writeControlBarEPS_fingerprint = -1;
	public int trpc_blocking_GA_writeControlBarEPS( 
		HarmonySessionHandle handle, 
		short[] buffer, int buffer_dimension_1_size, long buffer_size,
		HarmonyNBTicket nbticket
		) {
		/* marshalling variables */
		int			input_index = 0;
		int			output_index = 0;
		int			output_length = 0;
		int			input_length = 0;
		byte[]		input_buffer = null;
		byte[]		output_buffer = null;
		int			result = 0;

		final int type_flag_int32				= 4;
		final int type_flag_byte				= 1;
		final int type_flag_boolean				= 1;
		final int present_flag					= 16;
	
		/* Validate session handle */
		if (handle.server_handle==null)								return -12; 

		/* function fingerprints */
		String trpc_daemon_session_fp = "9f0fcd064b691f3fea7d05d9156794f9";
		String trpc_daemon_server_fp  = "159759698ad5fdad95617ab21d74207c";
		if (trpc_blocking_GA_writeControlBarEPS_fingerprint == -1) {
			trpc_blocking_GA_writeControlBarEPS_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_daemon_session_fp, trpc_daemon_server_fp);
		}
		if(trpc_blocking_GA_writeControlBarEPS_fingerprint==0)return -99;
		
		if(trpc_blocking_GA_writeControlBarEPS_fingerprint==-2)
			trpc_blocking_GA_writeControlBarEPS_fingerprint=-1;

		synchronized(handle.server_handle.fish_state_mutex)
		{

			long message_counter = EFRPCUtility.getFishCounter(handle.server_handle);				
			int trpc_version = handle.server_handle.trpc_version;			
			int trpc_enigma_handler = handle.server_handle.encrypt;			

			/* compute the request message size */
			input_length = type_flag_int32;
			// Request size is 4 for buffer_size, 4 for the dimension, 1 for the presence flag, one
			// byte per element and 4 for the secure handle; 3 elements give 4+4+1+3+4 = 16.
			input_length += type_flag_boolean;
			if ( buffer == null ) {
				/*  */
			} else {
				input_length += (1*buffer_dimension_1_size*type_flag_byte);
			}
			input_length += type_flag_int32;
			input_length += type_flag_int32;


			if( input_length > 0 ){
				input_buffer = new byte[input_length];
			}
			
			/* buffer_size */
			EFRPCUtility.uint32ToBuffer(input_buffer, input_index, buffer_size, trpc_version, handle.server_handle, trpc_enigma_handler);
			input_index += type_flag_int32;
			
			/* buffer_dimension_1_size */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, buffer_dimension_1_size, trpc_version, handle.server_handle, trpc_enigma_handler);
			input_index += type_flag_int32;
			
			/* buffer */
			if ( buffer == null ) {
				input_buffer[input_index++] = (byte) 0;
			} else {
				input_buffer[input_index++] = present_flag;
				
				// buffer_dimension_1_size decides how many elements are read, not buffer.length,
				// so the array must hold at least that many.
				for (int ii = 0; ii < buffer_dimension_1_size; ii++) {
					// Only the low 8 bits of each short are sent; 0x0141 goes out as 0x41.
					input_buffer[input_index] = (byte) (buffer[( ii )+ 0]);
					if((trpc_version>=10)&&(trpc_enigma_handler==1)){
						input_buffer[input_index]=EFRPCUtility.encryptByte(input_buffer[input_index],handle.server_handle);
					}
					input_index += type_flag_byte;
				}
			}	
				
			/* hidden argument resource-handle-secure-value */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, 
									 trpc_version, handle.server_handle, trpc_enigma_handler);
			input_index += type_flag_int32;					
			
			
			/* if the following check fires, there is an 
			   array dimensioning error in the marshalling code */
			if(input_index!=input_length)System.err.println("GA_writeControlBarEPS"+": ERROR: input_index "+input_index+" != input_length "+input_length);
			
			/* send the request message and receive the response */
			int[] status = new int[1];
			status[0] = 0;
			if ( false ) {
				status[0] = -89;
				output_buffer = null;
			}
			if(handle.server_handle.m_socket==null){
				status[0] = -88;
				output_buffer = null;
			}
			if(status[0]==0){
				if(trpc_blocking_GA_writeControlBarEPS_fingerprint==1)
					output_buffer = handle.server_handle.m_socket.trpc_call("GA_writeControlBarEPS", 
																			   input_buffer, 
																			   status, 
																			   trpc_version, 
																			   1, 
																			   5, 
																			   handle.server_handle.timeout, 
																			   0, 
																			   message_counter,
																			   "match",
																			   nbticket
																			   );		
				else
					output_buffer = handle.server_handle.m_socket.trpc_call("GA_writeControlBarEPS", 
																			   input_buffer, 
																			   status, 
																			   trpc_version, 
																			   1, 
																			   5, 
																			   handle.server_handle.timeout, 
																			   0, 
																			   message_counter,
																			   trpc_daemon_server_fp,
																			   nbticket
																			   );		
				
			}
			if ( output_buffer != null ) {
				output_length = output_buffer.length;
			} else {
				if (status[0] >= 0)status[0] = -1030;
			}
			
			/* map socket errors to Harmony errors */
			if (status[0] < 0) {
				output_length = status[0];
				if(output_length==-2)result=-2;
				else if(output_length==-4)result=-99;
				else if(output_length==-90)result=-102;
				else if(output_length==-1027)result=-103;
				else if(output_length==-1030)result=-10;
				else if(output_length==-1035)result=-60;
				else if(output_length==-89)result=-41;
				else if(output_length==-88)result=-12;
				else if(output_length==-87)result=-24;
				else result = -100;
			}
			
			// The only expected response is a 4-byte int32 result; any other length gives -3.
			if (output_length >= 0) {
				
				/* unpack result from result_message */
				result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, trpc_enigma_handler);
				output_index += type_flag_int32;
				
				/* if the following check fires, there is an 
				   array dimensioning error in the marshalling code */
				if(output_index!=output_length){
					System.err.println("GA_writeControlBarEPS"+": ERROR: output_index "+output_index+" != output_length "+output_length);
					result=-3;
				}
			}

		}

		return result;
	}  
	
	/**
	 * Worker that runs one writeControlBarEPS call; its eps_handle field holds the session handle,
	 * not an EPS handle.
	 */
	public static class trpc_nonblocking_GA_writeControlBarEPS extends Thread {
		private final HarmonyGASETUP owner;
		HarmonySessionHandle eps_handle;

		short[] buffer;
		int buffer_is_null;
		int buffer_dimension_1_size;
		long buffer_size;
		HarmonyNBTicket nbticket;		
		int trpc_use_backwards;  
	
		public trpc_nonblocking_GA_writeControlBarEPS(HarmonyGASETUP owner, 
																				HarmonySessionHandle eps_handle, short[] buffer, 
																				int buffer_dimension_1_size, long buffer_size, 
																				HarmonyNBTicket nbticket,
																				int trpc_use_backwards) {
			super("trpc_nonblocking_GA_writeControlBarEPS_thread");
			this.owner = owner;
			buffer_is_null = 0;
			this.eps_handle = eps_handle;
			this.buffer = buffer;
			this.buffer_dimension_1_size = buffer_dimension_1_size;
			this.buffer_size = buffer_size;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this.eps_handle = null;
			this.nbticket=null;
		}
		
		/* Main thread execution point */
		public void run() {			
			int result = 0;
			if (trpc_use_backwards == 0) {
				result = owner.trpc_blocking_GA_writeControlBarEPS(eps_handle,buffer,buffer_dimension_1_size,buffer_size,nbticket);
			} else {
				result = new BridgeGASETUP().writeControlBarEPS(eps_handle,buffer,buffer_dimension_1_size,buffer_size,nbticket);
			}
			if (nbticket != null){
				nbticket.finished(result);
			}
			this.free();
		}
	}	
	
	
}
