package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM
{


	/**
	 * Cached fingerprint lookup for afu_o on this instance. -1 means not looked up yet, 0 means
	 * rejected and 1 means a match. Any other value is kept and used as "no match".
	 */
	private int trpc_blocking_EFIM_afu_o_fingerprint = -1;

	/**
	 * Sends afu_o over the handle's socket and blocks for the reply. The reply fills
	 * pcurves_dimension_1_size[0] and up to that many pcurves entries. Returns the server's int32
	 * result or a negative code.
	 */
	public int trpc_blocking_EFIM_afu_o(HarmonyServerHandle server_handle,
			float[] pcurves,
			int[] pcurves_dimension_1_size,
			HarmonyNBTicket nbticket)
	{
	    byte[]			input = null;
	    int		input_index = 0;
	    byte[]			output = null;
	    int		output_index = 0;
	    int		output_length = 0;
	    int			retval = 0;
	    int		this_version = 16;
	    int		fishmethod = 0;
	    
	    HarmonyServerHandle serv_handle = server_handle;
	    String fingerprint_id = "997d6a67c0726f643b63dcf5f6456b82";
	    String fprint = "6749152dd3444bd99495e574333963ab";
	    
		// FINGERPRINT INITIALIZATION
		if (trpc_blocking_EFIM_afu_o_fingerprint == -1 && server_handle != null)
			trpc_blocking_EFIM_afu_o_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_id, fprint);
		
		// A rejected fingerprint fails every call with -99 before anything is sent. A -2 is
		// cleared so the lookup runs again on the next call.
		if (trpc_blocking_EFIM_afu_o_fingerprint == 0)
			return -99;
	
			// A lookup result of -2 is looked up again on the next call
		if(trpc_blocking_EFIM_afu_o_fingerprint == -2)
			trpc_blocking_EFIM_afu_o_fingerprint = -1;

		// OT_SERVER_HANDLE NULL
		if(serv_handle == null)
			return -12;
	
			// FISH INITIALIZATION WRAP
		
			{
		
				// The fish counter is read and the call is made under one lock, so calls on the
				// same handle go out one at a time.
				synchronized(serv_handle.fish_state_mutex){		
					
				    long fish_counter = EFRPCUtility.getFishCounter(serv_handle);
				    
	
	
	
				    // Parameter declaration
	    
				    int trpc_ca = 0;
				    int trpc_cn = 0;
				    int trpc_cs = 0;
				    int trpc_v = serv_handle.trpc_version;
				    int this_encrypt = serv_handle.encrypt;
				    boolean trpc_zt = serv_handle.zero_terminator;
	    
	            // Parameter declaration end
	
	
				    // Allocation and flattening/packing N-ary data into a single
				    // buffer
				    	trpc_ca += 0;
	    	// Request size is one presence byte for the size array and one for pcurves.
	    	trpc_ca += 1;
	    	trpc_ca += 1; 
	  
	
	    	// Evaluate array or data if not null
	    	
	        if(pcurves_dimension_1_size != null)
	        {
	        	  
	      	// Add 4 bytes for pcurves_dimension_1_size[0] when the array is present. With both
	      	// arrays present the request is 1+4+1 = 6 bytes; with the size array null it is 2
	      	// bytes.
	      	int trpc_num_1 = 0;
	      	trpc_num_1 += 4;
		    trpc_ca += trpc_num_1;
	        }
	
		
		    int trpc_c = 0;
		    trpc_c += 0;
		    trpc_c += trpc_ca;
	
		    {
			    if(trpc_c > 0){input = new byte[trpc_c];}
			    
	
	    	// If NULL, output 0; otherwise 16
	    	if(pcurves_dimension_1_size == null){ input[input_index++] = (byte) 0;}
				else{ input[input_index++] = (byte) this_version;
              // Dimension of the N-ary array
    						{
        	      				// Only element 0 of the size array is sent.
        	      				EFRPCUtility.int32ToBuffer(input, input_index, pcurves_dimension_1_size[0], trpc_v, serv_handle,this_encrypt);
        	      				input_index += 4;
              					}
              				
              				   }
    
	
	
	
	    	// Only a presence flag goes out for pcurves; its values come back in the reply.
	    	if(pcurves == null){input[input_index++] = (byte) 0;}
			else{input[input_index++] = (byte) this_version;}
		
	
		    // Boundary check for input buffer
	
		    if(input_index != trpc_c)
		    {
				// A size mismatch is only logged; the request is still sent.
				System.err.println("EFIM_afu_o: ERROR: " +
					"input_index " + input_index + " != " +
					"input_length " + trpc_c);
		    }
			    int trpc_ret[] = new int[1];
			    trpc_ret[0] = 0;
			    
			    if(fishmethod != 0){
			    trpc_ret[0] = -89;
			    output = null;
			    }
	
		
	
	    	// Null socket check
	    	if(serv_handle.m_socket == null){
				// A missing socket becomes -88, which maps to -12 below, the same code as a null
				// handle.
				trpc_ret[0] = -88;
				output = null;
	    	}
       	
			    if(trpc_ret[0] == 0){
			    
			    	if(trpc_blocking_EFIM_afu_o_fingerprint == 1){		    
		                // After a matching lookup the call carries "match"; otherwise it carries
		                // the raw fprint string.
		                output = serv_handle.m_socket.trpc_call("EFIM_afu_o",
							input,
							trpc_ret,
							trpc_v,
							1, // Blocking
							28, // RPC Opcode
							serv_handle.timeout, // Timeout
							0, // SID replay value
							fish_counter,
							"match",
							nbticket);
					}else{
		                output = serv_handle.m_socket.trpc_call("EFIM_afu_o",
							input,
							trpc_ret,
							trpc_v,
							1, // Blocking
							28, // RPC Opcode
							serv_handle.timeout, // Timeout
							0, // SID replay value
							fish_counter,
							"6749152dd3444bd99495e574333963ab",
							nbticket);
							}
					}
			   
	
					//
				// If function failed && trpc_len is not previously set,
				// set trpc_len now.
	    
		
			    if(output != null){
			        output_length = output.length;
			    }else if(trpc_ret[0] >= 0){
					// A null reply with no error code counts as -1030, which maps to -10.
					trpc_ret[0] = -1030; // output is NULL
			    }
	    
		
			    // Transport codes become public return codes. Storing the negative code in
			    // output_length skips reply decoding below.
			    if(trpc_ret[0] < 0){
					output_length = trpc_ret[0];
					if(trpc_ret[0] == -2){
		  	    		retval = -2;
					}else if(trpc_ret[0] == -4){
		  	    		retval = -99;
					}else if(trpc_ret[0] == -90){
	          	   		retval = -102;
		    		}else if(trpc_ret[0] == -1027){
	            		retval = -103;
					}else if(trpc_ret[0] == -1030){
		  	    		retval = -10;
					}else if(trpc_ret[0] == -1035){
		  	    		retval = -60;
					}else if(trpc_ret[0] == -89){
		  	    		retval = -41;
					}else if(trpc_ret[0] == -88){
		  	    		retval = -12;           
					}else if(trpc_ret[0] == -87){
		  	    		retval = -24;          
					}else{
		  	    		retval = -100; // unknown	
					}
		    }
	    
		    }// END Input Buffer Flattening
		    
		    // Reply layout: int32 return value, then a size flag plus an int32 when the flag is
		    // non-zero, then the pcurves flag and the float values.
		    if(output_length >= 0){
	
				// Create a counter so that we know where we are unflattening
				// data from.
				
			    output_index = 0;
	    
				// Return Type unserialization	
				output_index += 4;
				retval = EFRPCUtility.bufferToint32(output, output_index - 4, trpc_v, serv_handle,this_encrypt);
		    
			if(pcurves_dimension_1_size != null){
				if(output[output_index++] == (byte) 0){
					// Only the local reference is cleared; the caller's array keeps its old value.
					// The count below then becomes -1, so a non-zero pcurves flag fails with -3.
					pcurves_dimension_1_size = null;
				}else{
					output_index += 4;
					pcurves_dimension_1_size[0] = EFRPCUtility.bufferToint32(output, output_index - 4, trpc_v, serv_handle,this_encrypt);
				}
			}else if(output[output_index++] != (byte) 0){
				output_index += 4;
			}
	
	    
			// N-ary array length if NULL, allocate and unflatten data
				if(output[output_index++] == (byte) 0){
						pcurves = null;
				}else{
						int trpc_pcurves_count = (pcurves_dimension_1_size == null) ? -1 : pcurves_dimension_1_size[0];
						// Each float is 4 encoded bytes from version 7 on and a 64-byte text field
						// before it. Example: 10 values at version 7 need 40 bytes after
						// output_index.
						int trpc_pcurves_step = (trpc_v >= 7) ? 4 : 64;
						// The count must fit the caller's pcurves and the rest of the reply. Long
						// arithmetic keeps count*step from overflowing int. Nothing is written to
						// pcurves when this check fails.
						if(pcurves == null || trpc_pcurves_count < 0 || trpc_pcurves_count > pcurves.length ||
								(long) output_index + (long) trpc_pcurves_count * trpc_pcurves_step > (long) output_length){
							System.err.println("EFIM_afu_o: ERROR: " +
								"pcurves count " + trpc_pcurves_count + " exceeds buffer");
							retval = -3;
							return retval;
						}
						// Unserializing an indeterminate sized (unknown/no initial length) N-ary pcurves
						for(int trpc_marshal_i=0; trpc_marshal_i<trpc_pcurves_count; trpc_marshal_i++){
										if(trpc_v < 7){
							 		            // Text-format values may use a comma as the decimal
							 		            // mark. Commas are rewritten to dots in the reply
							 		            // buffer before parsing.
							 		            for(int i = 0; i < 64; i++){
				          							if(output[output_index+i] == (byte)','){output[output_index+i] = (byte)'.';}	
				          						    }
										pcurves[trpc_marshal_i] = EFRPCUtility.bufferTofloat32(output, output_index);
										}else{
										pcurves[trpc_marshal_i] = EFRPCUtility.trpc_decode_float32(output, output_index);
										}	
										if(trpc_v >= 7){
										output_index += 4;
										}else{ 
										output_index += 64;
									 }
							}
						}
	    
	
					//
					// Boundary check for output buffer
		
					if(output_index != output_length)
					{
						// Missing or trailing reply bytes turn the call into -3, even though the
						// return value was already read.
						System.err.println("EFIM_afu_o: ERROR: " +
			    		"output_index " + output_index + " != " +
			    		"output_length " + output_length);
			    		
						retval = -3;
					}
					
		    }
		    }
		    
		    }
	//
		// EFIM_afu_o Return Statement
		//

		return retval;
    }
		

	/**
	 * Entry point for afu_o. With backwards set and no ticket, BridgeEFIM handles the call
	 * directly. With no ticket otherwise, a worker thread runs it and this method waits. With a
	 * ticket, the call is queued and this method returns at once.
	 */
	public int afu_o(HarmonyServerHandle server_handle,
			float[] pcurves,
			int[] pcurves_dimension_1_size,
			HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		int trpc_thread_returns;
		
		if((server_handle != null) && (server_handle.backwards == true)) 
			trpc_use_backwards = 1;
				
				if(nbticket == null)
				{
					if(trpc_use_backwards == 1)
					{
						BridgeEFIM b = new BridgeEFIM();	
						retval = b.afu_o(server_handle,pcurves,pcurves_dimension_1_size,nbticket);
					}
					else{
						// The blocking path still uses a worker thread. It gets a private ticket,
						// block() waits on it, and check_progress then yields the result.
						HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
						
						trpc_nonblocking_EFIM_afu_o trpc_thread_asynch_call =
								new trpc_nonblocking_EFIM_afu_o(this,server_handle,pcurves,pcurves_dimension_1_size,
									blocking_ticket,trpc_use_backwards);
		
						trpc_thread_asynch_call.start();
				
						blocking_ticket.block();
						blocking_ticket.cancel();
				
						double [] tmp1 = null;
						int [] tmp2 = (int []) null;
						int [] trpc_ret = (int []) null;
						tmp1 = new double[1];
						tmp2 = new int[1]; 
						trpc_ret = new int[1];
							
						// Only the third array is read; it carries the worker's return code.
						blocking_ticket.check_progress(tmp1,tmp2,trpc_ret);
						
						trpc_thread_returns = trpc_ret[0];
						
						tmp1 = null;
						tmp2 = null;
						trpc_ret = null;
						retval = trpc_thread_returns;
					}
				}
				else // Nonblocking
				{  
					// A non-blocking call returns 0 at once. The real result reaches the caller
					// through nbticket.finished.
					retval = 0;
					nbticket.server_handle = server_handle;
			
					trpc_nonblocking_EFIM_afu_o trpc_thread_asynch_call =
						new trpc_nonblocking_EFIM_afu_o(this,server_handle,pcurves,pcurves_dimension_1_size,
						nbticket,trpc_use_backwards);

					// Scheduling is left to server_handle.addFunction; the thread is not started
					// here.
					server_handle.addFunction(trpc_thread_asynch_call);	
			
				}    
			
		return retval;
	}

	
	/**
	 * Worker thread for one afu_o call. It holds the arguments and runs the blocking call or the
	 * bridge call, then reports to the ticket.
	 */
	public static class trpc_nonblocking_EFIM_afu_o extends Thread
	    {
			HarmonyServerHandle server_handle;
			float[] pcurves;
		    int   pcurves_is_null;
		    int[] pcurves_dimension_1_size;
		    int   pcurves_dimension_1_size_is_null;
		    HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			private final HarmonyEFIM owner;
			
	    
				public trpc_nonblocking_EFIM_afu_o(HarmonyEFIM owner1, HarmonyServerHandle server_handle1,
								 float[] pcurves1, int[] pcurves_dimension_1_size1,
								 HarmonyNBTicket nbticket1,int trpc_use_backwards1)
						{
							super("trpc_nonblocking_EFIM_afu_o_thread");
							owner = owner1;
							// NULL check variable initialization
				    
					pcurves_is_null=0;
					pcurves_dimension_1_size_is_null=0;
	    
						    this.server_handle = server_handle1;    
                			this.pcurves = pcurves1;
                			this.pcurves_dimension_1_size = pcurves_dimension_1_size1;
                			this.nbticket = nbticket1;
							this.trpc_use_backwards = trpc_use_backwards1;
				}
	
	
	
			/**
			 * Drops the handle and ticket references once run is done.
			 */
			public void free()
			{
	    		server_handle = null;
			nbticket = null;
			}
	
	
	public void run()
	{
	    int trpc_ret_or_len = 0;
	    
	if(trpc_use_backwards == 0)
	{
	    // The call goes through owner, so it uses that instance's fingerprint cache.
	    trpc_ret_or_len = owner.trpc_blocking_EFIM_afu_o(server_handle, pcurves,pcurves_dimension_1_size,
									      		nbticket);
	}
	else{
		
		
		BridgeEFIM b = new BridgeEFIM();
		
				
		trpc_ret_or_len = b.afu_o(server_handle, pcurves,pcurves_dimension_1_size,
				      		nbticket);
		b = null;
		
	}	
	
			// Both dispatch paths pass a ticket, so finished is how the result reaches the waiting
			// caller.
			if(nbticket != null)
			{
				nbticket.finished(trpc_ret_or_len);
			}
			
	
				free();
			}
		}

	

	/**
	 * Cached fingerprint lookup for asu_i, with the same values as the afu_o cache.
	 */
	private int trpc_blocking_EFIM_asu_i_fingerprint = -1;

	/**
	 * Sends asu_i with a counted array of zero-terminated byte strings. The reply is only the
	 * int32 return value.
	 */
	public int trpc_blocking_EFIM_asu_i(HarmonyServerHandle server_handle,
			byte[][] bleh,
			int bleh_dimension_1_size,
			HarmonyNBTicket nbticket)
	{
	    byte[]			input = null;
	    int		input_index = 0;
	    byte[]			output = null;
	    int		output_index = 0;
	    int		output_length = 0;
	    int			retval = 0;
	    int		this_version = 16;
	    int		fishmethod = 0;
	    
	    HarmonyServerHandle serv_handle = server_handle;
	    String fingerprint_id = "e454910ae8536dc22523b710dd2eb354";
	    String fprint = "09e1eba1cf1ee399d9422b978bc947ca";
		// FINGERPRINT INITIALIZATION
		if (trpc_blocking_EFIM_asu_i_fingerprint == -1 && server_handle != null)
			trpc_blocking_EFIM_asu_i_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_id, fprint);
		
		if (trpc_blocking_EFIM_asu_i_fingerprint == 0)
			return -99;
	
			// A lookup result of -2 is looked up again on the next call
		if(trpc_blocking_EFIM_asu_i_fingerprint == -2)
			trpc_blocking_EFIM_asu_i_fingerprint = -1;

		// OT_SERVER_HANDLE NULL
		if(serv_handle == null)
			return -12;
	
			// FISH INITIALIZATION WRAP
		
			{
		
				synchronized(serv_handle.fish_state_mutex){		
					
				    long fish_counter = EFRPCUtility.getFishCounter(serv_handle);
				    
	
	
	
				    // Parameter declaration
	    
				    int trpc_ca = 0;
				    int trpc_cn = 0;
				    int trpc_cs = 0;
				    int trpc_v = serv_handle.trpc_version;
				    int this_encrypt = serv_handle.encrypt;
				    boolean trpc_zt = serv_handle.zero_terminator;
	    
	            // Parameter declaration end
	
	
				    // Allocation and flattening/packing N-ary data into a single
				    // buffer
				    	trpc_ca += 0;
	    	// Request layout: int32 count, presence flag, then one entry per element.
	    	trpc_ca += 1;  
	
	
	    	// Evaluate array or data if not null
	    	
	        {
	        	  
		        	int trpc_num_1 = 0;
		        	if(bleh != null){
			        for(int trpc_marshal_i = 0; trpc_marshal_i < bleh_dimension_1_size; trpc_marshal_i++){
				      		    	// From version 2 on, each element has a flag byte. A non-null
				      		    	// element adds its bytestrlen bytes plus a terminator.
				      		    	// Example: version 2 or later with {"ab", null} and size 2
				      		    	// gives 4+1+(1+2+1)+1 = 9 bytes.
				      		    	if(trpc_v >= 2){trpc_num_1 += 1;}
				      		    	if(bleh[trpc_marshal_i] == null){trpc_num_1 += 0;}
				      		    	else{trpc_num_1 += (EFRPCUtility.bytestrlen(bleh[trpc_marshal_i]) + 1);}
				      		}
		        	}
			    trpc_ca += trpc_num_1;
	    trpc_ca += 4;
	
	        }
	
		
		    int trpc_c = 0;
		    trpc_c += 0;
		    trpc_c += trpc_ca;
	
		    {
			    if(trpc_c > 0){input = new byte[trpc_c];}
			    
	
	    // The count is written even when bleh is null.
	    EFRPCUtility.int32ToBuffer(input, input_index, bleh_dimension_1_size, trpc_v, serv_handle,this_encrypt);
	    input_index += 4;
				
	
	
	
	    	if(bleh == null){input[input_index++] = (byte) 0;}
			else{input[input_index++] = (byte) this_version;
				// Serializing indeterminate bleh
				for(int trpc_marshal_i = 0; trpc_marshal_i < bleh_dimension_1_size; trpc_marshal_i++){
					if(bleh[trpc_marshal_i] == null){ input[input_index++] = (byte) 0;}
					else{
						if(trpc_v >= 2){input[input_index++] = (byte) this_version;}
						int bleh_len = EFRPCUtility.bytestrlen(bleh[trpc_marshal_i]);
						System.arraycopy(bleh[trpc_marshal_i],0,input,input_index,bleh_len);
						// With encryption on from version 10, the terminator is placed first. All
						// len+1 bytes, terminator included, are then encrypted in place. The index
						// moves len+1 bytes, the same as the plain branch.
						if((trpc_v >= 10) && (this_encrypt == 1)){
							input[input_index+bleh_len]=(byte)(0);
								for(int trpc_tmp_encrypt=input_index; trpc_tmp_encrypt < input_index+bleh_len+1; trpc_tmp_encrypt++){
									input[trpc_tmp_encrypt]=EFRPCUtility.encryptByte(input[trpc_tmp_encrypt],serv_handle);
								}
							input_index++;
							input_index+=bleh_len;
						}else{
							input_index+=bleh_len;
							input[input_index++] = (byte)0;	
						}
					}
				}
	    }
    
	
	
	
		
	    // Boundary check for input buffer
	
	if(input_index != trpc_c)
	{
	    System.err.println("EFIM_asu_i: ERROR: " +
		    "input_index " + input_index + " != " +
		    "input_length " + trpc_c);
	}
	    int trpc_ret[] = new int[1];
	    trpc_ret[0] = 0;
	    
	    if(fishmethod != 0){
		    trpc_ret[0] = -89;
		    output = null;
	    }
	
	
	
	    	// Null socket check
	    if(serv_handle.m_socket == null){
		    trpc_ret[0] = -88;
		    output = null;
	    }
       	
	    if(trpc_ret[0] == 0){
	    
			if(trpc_blocking_EFIM_asu_i_fingerprint == 1){		    
		            output = serv_handle.m_socket.trpc_call("EFIM_asu_i",
						input,
						trpc_ret,
						trpc_v,
						1, // Blocking
						28, // RPC Opcode
						serv_handle.timeout, // Timeout
						0, // SID replay value
						fish_counter,
						"match",
						nbticket);
					}else{
		            output = serv_handle.m_socket.trpc_call("EFIM_asu_i",
						input,
						trpc_ret,
						trpc_v,
						1, // Blocking
						28, // RPC Opcode
						serv_handle.timeout, // Timeout
						0, // SID replay value
						fish_counter,
						"09e1eba1cf1ee399d9422b978bc947ca",
						nbticket);
							}
					}
	   
	
		//
		// If function failed && trpc_len is not previously set,
		// set trpc_len now.
	    
		
	    if(output != null){
	        output_length = output.length;
	    }else if(trpc_ret[0] >= 0){
			trpc_ret[0] = -1030; // output is NULL
	    }
	    
		
		    if(trpc_ret[0] < 0){
	    	output_length = trpc_ret[0];
	    	if(trpc_ret[0] == -2){
	        	retval = -2;
	    }else if(trpc_ret[0] == -4){
	        	retval = -99;
	    }else if(trpc_ret[0] == -90){
	            retval = -102;
	    }else if(trpc_ret[0] == -1027){
	            retval = -103;
	    }else if(trpc_ret[0] == -1030){
	        	retval = -10;
	    }else if(trpc_ret[0] == -1035){
	        	retval = -60;
	    }else if(trpc_ret[0] == -89){
	        	retval = -41;
	    }else if(trpc_ret[0] == -88){
	        	retval = -12;           
	    }else if(trpc_ret[0] == -87){
	        	retval = -24;          
	    }else{
	        	retval = -100; // unknown	
	    }
	    }
	    
	    }// END Input Buffer Flattening
	    
		    // A successful reply must be exactly the 4-byte return value; any other length gives
		    // -3.
		    if(output_length >= 0){
	
				// Create a counter so that we know where we are unflattening
				// data from.
				
	    output_index = 0;
	    
				// Return Type unserialization	
					output_index += 4;
					retval = EFRPCUtility.bufferToint32(output, output_index - 4, trpc_v, serv_handle,this_encrypt);
		    
	
				//
				// Boundary check for output buffer
		
				if(output_index != output_length)
				{
					System.err.println("EFIM_asu_i: ERROR: " +
		    		"output_index " + output_index + " != " +
		    		"output_length " + output_length);
		    		
					retval = -3;
				}
				
	    }
	    }
	    
	    }
	//
		// EFIM_asu_i Return Statement
		//

		return retval;
    }
		

	public int asu_i(HarmonyServerHandle server_handle,
			byte[][] bleh,
			int bleh_dimension_1_size,
			HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		int trpc_thread_returns;
		
		if((server_handle != null) && (server_handle.backwards == true)) 
			trpc_use_backwards = 1;
				
				if(nbticket == null)
				{
					if(trpc_use_backwards == 1)
					{
						BridgeEFIM b = new BridgeEFIM();	
						retval = b.asu_i(server_handle,bleh,bleh_dimension_1_size,nbticket);
					}
					else{
						HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
						
						trpc_nonblocking_EFIM_asu_i trpc_thread_asynch_call =
								new trpc_nonblocking_EFIM_asu_i(this,server_handle,bleh,bleh_dimension_1_size,
									blocking_ticket,trpc_use_backwards);
		
						trpc_thread_asynch_call.start();
				
						blocking_ticket.block();
						blocking_ticket.cancel();
				
						double [] tmp1 = null;
						int [] tmp2 = (int []) null;
						int [] trpc_ret = (int []) null;
						tmp1 = new double[1];
						tmp2 = new int[1]; 
						trpc_ret = new int[1];
							
						blocking_ticket.check_progress(tmp1,tmp2,trpc_ret);
						
						trpc_thread_returns = trpc_ret[0];
						
						tmp1 = null;
						tmp2 = null;
						trpc_ret = null;
						retval = trpc_thread_returns;
					}
				}
				else // Nonblocking
				{  
					retval = 0;
					nbticket.server_handle = server_handle;
			
					trpc_nonblocking_EFIM_asu_i trpc_thread_asynch_call =
						new trpc_nonblocking_EFIM_asu_i(this,server_handle,bleh,bleh_dimension_1_size,
						nbticket,trpc_use_backwards);

					server_handle.addFunction(trpc_thread_asynch_call);	
			
				}    
			
		return retval;
	}

	
	public static class trpc_nonblocking_EFIM_asu_i extends Thread
	    {
			HarmonyServerHandle server_handle;
			byte[][] bleh;
		    int   bleh_is_null;
		    int   bleh_dimension_1_size;
		    HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			private final HarmonyEFIM owner;
			
	    
				public trpc_nonblocking_EFIM_asu_i(HarmonyEFIM owner1, HarmonyServerHandle server_handle1,
								 byte[][] bleh1, int bleh_dimension_1_size1,
								 HarmonyNBTicket nbticket1,int trpc_use_backwards1)
						{
							super("trpc_nonblocking_EFIM_asu_i_thread");
							owner = owner1;
							// NULL check variable initialization
				    
					bleh_is_null=0;
	    
						    this.server_handle = server_handle1;    
                			this.bleh = bleh1;
                			this.bleh_dimension_1_size = bleh_dimension_1_size1;
                			this.nbticket = nbticket1;
							this.trpc_use_backwards = trpc_use_backwards1;
				}
	
	
	
			public void free()
			{
	    		server_handle = null;
				bleh = null;
			nbticket = null;
			}
	
	
	public void run()
	{
	    int trpc_ret_or_len = 0;
	    
	if(trpc_use_backwards == 0)
	{
	    trpc_ret_or_len = owner.trpc_blocking_EFIM_asu_i(server_handle, bleh,bleh_dimension_1_size,
									      		nbticket);
	}
	else{
		
		
		BridgeEFIM b = new BridgeEFIM();
		
				
		trpc_ret_or_len = b.asu_i(server_handle, bleh,bleh_dimension_1_size,
				      		nbticket);
		b = null;
		
	}	
	
			if(nbticket != null)
			{
				nbticket.finished(trpc_ret_or_len);
			}
			
	
				free();
			}
		}

	
    
    
    	
	/**
	 * Entry point for getPPDEx, with the same dispatch rules as afu_o. The one difference is that
	 * a non-blocking call starts its thread directly.
	 */
	public int getPPDEx(HarmonyServerHandle server_handle,
			int device_index,
			byte[] pdl,
			byte[] locale,
			byte[] local_filename,
			HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		int trpc_thread_returns;
		
		if((server_handle != null) && (server_handle.backwards == true)) 
			trpc_use_backwards = 1;
				
				if(nbticket == null)
				{
					if(trpc_use_backwards == 1)
					{
						BridgeEFIM b = new BridgeEFIM();	
						retval = b.getPPDEx(server_handle,device_index,pdl,locale,local_filename,nbticket);
					}
					else{
						HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
						
						trpc_nonblocking_EFIM_getPPDEx trpc_thread_asynch_call =
								new trpc_nonblocking_EFIM_getPPDEx(this,server_handle,device_index,pdl,locale,local_filename,
									blocking_ticket,trpc_use_backwards);
		
						trpc_thread_asynch_call.start();
				
						blocking_ticket.block();
						blocking_ticket.cancel();
				
						double [] tmp1 = null;
						int [] tmp2 = (int []) null;
						int [] trpc_ret = (int []) null;
						tmp1 = new double[1];
						tmp2 = new int[1]; 
						trpc_ret = new int[1];
							
						blocking_ticket.check_progress(tmp1,tmp2,trpc_ret);
						
						trpc_thread_returns = trpc_ret[0];
						
						tmp1 = null;
						tmp2 = null;
						trpc_ret = null;
						retval = trpc_thread_returns;
					}
				}
				else // Nonblocking
				{  
					retval = 0;
					nbticket.server_handle = server_handle;
			
					trpc_nonblocking_EFIM_getPPDEx trpc_thread_asynch_call =
						new trpc_nonblocking_EFIM_getPPDEx(this,server_handle,device_index,pdl,locale,local_filename,
						nbticket,trpc_use_backwards);

	    
					// This thread starts here rather than going through addFunction.
					trpc_thread_asynch_call.start();
			
				}    
			
		return retval;
	}
		
	
	/**
	 * Worker thread for one getPPDEx call. It reports to the ticket and then drops its references.
	 */
	public static class trpc_nonblocking_EFIM_getPPDEx extends Thread
	    {
			HarmonyServerHandle server_handle;
		    int   device_index;
			byte[] pdl;
		    int   pdl_is_null;
			byte[] locale;
		    int   locale_is_null;
			byte[] local_filename;
		    int   local_filename_is_null;
		    HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			private final HarmonyEFIM owner;
			
	    
				public trpc_nonblocking_EFIM_getPPDEx(HarmonyEFIM owner1, HarmonyServerHandle server_handle1,
								 int device_index1, byte[] pdl1, byte[] locale1,
								 byte[] local_filename1,
								 HarmonyNBTicket nbticket1,int trpc_use_backwards1)
						{
							super("trpc_nonblocking_EFIM_getPPDEx_thread");
							owner = owner1;
							// NULL check variable initialization
				    
					pdl_is_null=0;
					locale_is_null=0;
					local_filename_is_null=0;
	    
						    this.server_handle = server_handle1;    
                			this.device_index = device_index1;
                			this.pdl = pdl1;
                			this.locale = locale1;
                			this.local_filename = local_filename1;
                			this.nbticket = nbticket1;
							this.trpc_use_backwards = trpc_use_backwards1;
				}
	
	
	
			public void free()
			{
	    		server_handle = null;
			pdl = null;
			locale = null;
			local_filename = null;
			nbticket = null;
			}
	
	
	public void run()
	{
	    int trpc_ret_or_len = 0;
	    
	if(trpc_use_backwards == 0)
	{
	    trpc_ret_or_len = owner.trpc_blocking_EFIM_getPPDEx(server_handle, device_index,pdl,locale,local_filename,
									      		nbticket);
	}
	else{
		
		
		BridgeEFIM b = new BridgeEFIM();
		
				
		trpc_ret_or_len = b.getPPDEx(server_handle, device_index,pdl,locale,local_filename,
				      		nbticket);
		b = null;
		
	}	
	
			if(nbticket != null)
			{
				nbticket.finished(trpc_ret_or_len);
			}
			
	
				free();
			}
		}
		
	/**
	 * Entry point for getPPD, with the same dispatch rules as getPPDEx.
	 */
	public int getPPD(HarmonyServerHandle server_handle,
			int device_index,
			byte[] locale,
			byte[] local_filename,
			HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		int trpc_thread_returns;
		
		if((server_handle != null) && (server_handle.backwards == true)) 
			trpc_use_backwards = 1;
				
				if(nbticket == null)
				{
					if(trpc_use_backwards == 1)
					{
						BridgeEFIM b = new BridgeEFIM();	
						retval = b.getPPD(server_handle,device_index,locale,local_filename,nbticket);
					}
					else{
						HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
						
						trpc_nonblocking_EFIM_getPPD trpc_thread_asynch_call =
								new trpc_nonblocking_EFIM_getPPD(this,server_handle,device_index,locale,local_filename,
									blocking_ticket,trpc_use_backwards);
		
						trpc_thread_asynch_call.start();
				
						blocking_ticket.block();
						blocking_ticket.cancel();
				
						double [] tmp1 = null;
						int [] tmp2 = (int []) null;
						int [] trpc_ret = (int []) null;
						tmp1 = new double[1];
						tmp2 = new int[1]; 
						trpc_ret = new int[1];
							
						blocking_ticket.check_progress(tmp1,tmp2,trpc_ret);
						
						trpc_thread_returns = trpc_ret[0];
						
						tmp1 = null;
						tmp2 = null;
						trpc_ret = null;
						retval = trpc_thread_returns;
					}
				}
				else // Nonblocking
				{  
					retval = 0;
					nbticket.server_handle = server_handle;
			
					trpc_nonblocking_EFIM_getPPD trpc_thread_asynch_call =
						new trpc_nonblocking_EFIM_getPPD(this,server_handle,device_index,locale,local_filename,
						nbticket,trpc_use_backwards);

	    
					// This thread starts here rather than going through addFunction.
					trpc_thread_asynch_call.start();
			
				}    
			
		return retval;
	}
		
	
	/**
	 * Worker thread for one getPPD call. It reports to the ticket and then drops its references.
	 */
	public static class trpc_nonblocking_EFIM_getPPD extends Thread
	    {
			HarmonyServerHandle server_handle;
		    int   device_index;
			byte[] locale;
		    int   locale_is_null;
			byte[] local_filename;
		    int   local_filename_is_null;
		    HarmonyNBTicket nbticket;
			int trpc_use_backwards;
			private final HarmonyEFIM owner;
			
	    
				public trpc_nonblocking_EFIM_getPPD(HarmonyEFIM owner1, HarmonyServerHandle server_handle1,
								 int device_index1, byte[] locale1,
								 byte[] local_filename1,
								 HarmonyNBTicket nbticket1,int trpc_use_backwards1)
						{
							super("trpc_nonblocking_EFIM_getPPD_thread");
							owner = owner1;
							// NULL check variable initialization
				    
					locale_is_null=0;
					local_filename_is_null=0;
	    
						    this.server_handle = server_handle1;    
                			this.device_index = device_index1;
                			this.locale = locale1;
                			this.local_filename = local_filename1;
                			this.nbticket = nbticket1;
							this.trpc_use_backwards = trpc_use_backwards1;
				}
	
	
	
			public void free()
			{
	    		server_handle = null;
			locale = null;
			local_filename = null;
			nbticket = null;
			}
	
	
	public void run()
	{
	    int trpc_ret_or_len = 0;
	    
	if(trpc_use_backwards == 0)
	{
	    trpc_ret_or_len = owner.trpc_blocking_EFIM_getPPD(server_handle, device_index,locale,local_filename,
									      		nbticket);
	}
	else{
		
		
		BridgeEFIM b = new BridgeEFIM();
		
				
		trpc_ret_or_len = b.getPPD(server_handle, device_index,locale,local_filename,
				      		nbticket);
		b = null;
		
	}	
	
			if(nbticket != null)
			{
				nbticket.finished(trpc_ret_or_len);
			}
			
	
				free();
			}
		}

		
	
    
	
}
