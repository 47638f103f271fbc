/*
 * Client stubs for six remote RQMM calls (list job templates, read one template item, delete,
 * store, time of last change, server API version) plus a local client-version answer. Each public
 * method picks a route. When the handle's backwards flag is set it calls BridgeRQMM; otherwise a
 * trpc_nonblocking_* thread runs the matching trpc_blocking_* method. With no ticket the caller
 * waits on a private ticket; with a ticket the thread is queued on the handle and the method
 * returns at once. The blocking methods pack presence tags and arguments into bytes, send them
 * under the handle's fish_state_mutex, and unpack the reply into the caller's one-element arrays.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeRQMM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Instance state is only the per-call fingerprint fields, so one instance used with several
 * handles shares each looked-up state across all of them.
 */
public class HarmonyRQMM {
	public static final int JOB_TEMPLATE_NAME_LEN = 64;

	/**
	 * Sends RQMM_getJobTemplates, fills num[0] with a count and templates[0] with that many
	 * decoded entries, and returns the server's result word. It returns -99 once the lookup has
	 * given 0 and -3 when the reply size disagrees with what was decoded. It returns 0 when the
	 * handle is null or no reply is decoded.
	 */
	public int trpc_blocking_RQMM_getJobTemplates(HarmonyServerHandle serverhandle,
		JobTemplateInfo templates[][], int num[], HarmonyNBTicket nbticket)
	{
		byte[] input;
		byte[] output = null;
		int input_index;
		int output_index;
		int input_length, output_length = 0;
		int retries;
		int i;
		int trpc_version;
		long fish_counter;
		int encrypt;					/* From server handle. */
		boolean zero_terminator;	/* From server handle. */
		int retval;
		int error;
		int tag;
		// The decoder below only tests tags against zero, so any non-zero byte would mark
		// presence; 16 is the value written.
		final int separate_tags = 16;		/* Tag value of a present argument. */
		int use_try_again = 0;
		
		error = 0;

		// The lookup runs only while the state is -1 and a handle exists, and its result is kept
		// for every later call on this instance.
		if (trpc_blocking_RQMM_getJobTemplates_fingerprint == -1 && serverhandle != null) {
			trpc_blocking_RQMM_getJobTemplates_fingerprint = serverhandle.trpc_client_fingerprint_lookup(
				"cfeb3e5e1907dc4c78f2dc3d6e022f79", 
				"85c4bcb8cfa128cd74af0000b67c30dd"
			);
		}
		
		// A stored 0 is never changed again, so every later call returns -99 before touching the
		// socket.
		if(trpc_blocking_RQMM_getJobTemplates_fingerprint == 0) {
			return -99;
		}
		
		/* Look the fingerprint up again on the next call. */
		if(trpc_blocking_RQMM_getJobTemplates_fingerprint == -2) {
			// After this reset the state is -1, not 1, so the current call still goes ahead and
			// sends the literal check string below.
			trpc_blocking_RQMM_getJobTemplates_fingerprint = -1;
		}

		retval = 0;

		// The fingerprint step has already run, but with a null handle it skipped the lookup, so
		// the state stays as it was.
		if (serverhandle == null) {
			return retval;
		}
		
		// The build, send and decode all run inside this lock, so calls through one handle never
		// overlap, and the counter read next belongs to the request sent under the same lock.
		synchronized(serverhandle.fish_state_mutex) {

			fish_counter = EFRPCUtility.getFishCounter(serverhandle);

			/*
			 * Get some settings from handle.
			 */
	
			trpc_version = serverhandle.trpc_version;
			// Copied once under the lock; every encode and decode step below reads these copies
			// rather than the handle.
			encrypt = serverhandle.encrypt;
			zero_terminator = serverhandle.zero_terminator;
	
			/* Compute length of string or arrays, for memory allocation. */
		    
			input_length = 0;
		    /* Position of presence tag. */
		    input_length++;
		    /* Position of presence tag. */
		    input_length++;
		
			// Always 2 bytes here, one tag per output argument; with both arrays given the request
			// is the bytes 16, 16.
			if (input_length > 0) {
				input = new byte[ input_length ];
			}
		
			else
				input = null;
		
			// A single pass with retries 0, which is also handed to trpc_call; the break at its
			// end leaves after that pass.
			for (retries=0; retries<1; retries++) {
		
			/*
			 * Set up input buffer to send with request.
			 */
		
			input_index = 0;
	    
		    // Tags go num first, then templates, the same order in which the reply fields are
		    // decoded.
		    if (num == null) {
		    	input[input_index++] = 0;
		    }
	    
		    else {
		    	input[input_index++] = separate_tags;
		    }
	    
		    if (templates == null) {
		    	input[input_index++] = 0;
		    }
	    
		    else {
		    	input[input_index++] = separate_tags;
		    }
	    
		
			// A mismatch is only logged; the request is still sent as built.
			if (input_index != input_length) {
				System.err.println("RQMM_getJobTemplates: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			
			/*
			 * Make the actual trpc call.
			 */
			int[] temp0 = new int[1];
			// temp0 is the status slot: set here it stops the call, and trpc_call receives it, so
			// its value is read again afterwards.
			temp0[0] = 0;
			if(error != 0) {
				temp0[0] = -89;
				output = null;
			}
			// This check comes after the error check, so -88 replaces -89 when both apply.
			if(serverhandle.m_socket == null) {
				temp0[0] = -88;
				output = null;
			}
			if(temp0[0] == 0) {
				// State 1 sends "match"; every other state, including -1 after a -2 reset, sends
				// the literal check string instead.
				if (trpc_blocking_RQMM_getJobTemplates_fingerprint == 1) {
					output = serverhandle.m_socket.trpc_call("RQMM_getJobTemplates", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"match", nbticket);
				}
			
				else {
					output = serverhandle.m_socket.trpc_call("RQMM_getJobTemplates", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"85c4bcb8cfa128cd74af0000b67c30dd", nbticket);
				}
			}
	
			/* Set output_length  correctly. */
			if (output != null) {
				// A reply sets output_length to its size; a missing reply with a non-negative
				// status is turned into -1030 so it counts as a failure.
				output_length = output.length;
			}
			
			else if (temp0[0] >= 0) {
				temp0[0] = -1030;
			}
			
			/* Treat output_length as an errno if it is negative. */
			if (temp0[0] < 0) {
				// Any negative status wins over the reply size, e.g. no socket gives -88,
				// output_length -88, the decode is skipped and retval keeps its 0.
				output_length = temp0[0];
			}
	    
			if (output_length >= 0) {
				/* Decode output buffer and copy into local buffers. */
	
				output_index = 0;
		
		        /* retval */
		        retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, serverhandle, encrypt);
				// The reply opens with a 4-byte result word, read with the same version and
				// encryption settings used for the request.
				output_index += 4;
		
		
		        /* num */
		        if (num != null) {
		            // A zero tag means no count came back; setting num to null changes only this
		            // local reference, not the caller's array.
		            tag = output[output_index++];
		            if (tag == 0) {
		                num = null;
			    }
		            else {
		                num[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, serverhandle, encrypt);
				output_index += 4;
			    }
		        } else {
		            // With no num array, the 4 count bytes are still stepped over when present so
		            // later fields stay aligned.
		            tag = output[output_index++];
		            if (tag != 0) {
		                output_index += 4;
			    }
			}
	
		        /* templates */ 
		        if (templates != null) {
		            tag = output[output_index++];
		            if (tag == 0) {
		                templates[0] = null;
			    }
		            else {
						// The count just read sizes the array; a count of 0 or less leaves
						// templates[0] null and both loops below do nothing.
						if(num[0] <= 0)
							templates[0] = null;
						else {
							templates[0] = new JobTemplateInfo[num[0]];
						}
						// All entries exist before any is decoded.
						for(i = 0; i < num[0]; i++) {
							templates[0][i] = new JobTemplateInfo();
						}
						for(i = 0; i < num[0]; i++) {
	        				// Each decode starts at output_index and returns the index after the
	        				// entry, so entries are read back to back in one pass.
	        				output_index = templates[0][i].trpc_CLIENT_decode_struct_JobTemplateInfo_from_output(
	        					templates[0][i], 
	        					zero_terminator, trpc_version, output, output_index, 
	        					0, 6, serverhandle, encrypt);
						}
			    }
		        } else {
		            tag = output[output_index++];
		            if (tag != 0){
						for(i = 0; i < num[0]; i++) {
		        			output_index = templates[0][i].trpc_CLIENT_decode_struct_JobTemplateInfo_from_output(
		        					templates[0][i], 
		        					zero_terminator, trpc_version, output, output_index, 
		        					1, 6, serverhandle, encrypt);
						}
			    }
			}
		
			// With num present and zero templates the reply must be 4 + 1 + 4 + 1 = 10 bytes; any
			// other size is logged and turns retval into -3, replacing the server's result.
			if (output_index != output_length) {
				System.err.println("RQMM_getJobTemplates: ERROR: output_index " + output_index + " != output_length " + output_length);
				retval = -3;
			}
	    }
	    // Leaves the one-pass loop; the lock is then released before the return.
	    break;
	    }
	    
	}
		
			return retval;
	}

	/**
	 * Fingerprint state for this call: -1 means look up, 0 means always return -99, 1 means send
	 * "match", and -2 is reset to -1 for the next call; other values send the literal string.
	 */
	private int trpc_blocking_RQMM_getJobTemplates_fingerprint = -1;

	/**
	 * Carries one getJobTemplates call onto its own thread; the arrays are the caller's own, so
	 * results show up there once run finishes.
	 */
	public static class trpc_nonblocking_RQMM_getJobTemplates extends Thread
	{
		HarmonyServerHandle server_handle;
		JobTemplateInfo templateInfo[][];
		int templateInfo_is_null;
		int num[];
		int num_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyRQMM rqmm;

		/**
		 * Stores the arguments by reference; nothing is copied and no call is made until run.
		 */
		public trpc_nonblocking_RQMM_getJobTemplates(HarmonyRQMM rqmm,
			HarmonyServerHandle serverhandle,
			JobTemplateInfo templateInfo[][], int num[],
			HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_RQMM_getJobTemplates_thread");

			this.rqmm = rqmm;

			templateInfo_is_null = 0;
			num_is_null = 0;
			this.server_handle = serverhandle;
			this.templateInfo = templateInfo;
			this.num = num;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		/**
		 * Drops the handle, the template holder and the ticket; num keeps its reference.
		 */
		public void free()
		{
			server_handle = null;
			templateInfo = (JobTemplateInfo[][])null;
			nbticket = null;
		}
		/**
		 * finished is called before free because free nulls nbticket, so the opposite order would
		 * lose the result.
		 */
		public void run()
		{
			int retval;

			// The flag fixed at construction decides between the blocking stub on rqmm and a fresh
			// BridgeRQMM.
			if(this.trpc_use_backwards == 0) {
				retval = rqmm.trpc_blocking_RQMM_getJobTemplates(server_handle, 
					templateInfo, num, nbticket);
			}

			else {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				retval = trpc_c_bridge.getJobTemplates(server_handle, templateInfo, num, 
					nbticket);
			}

			if(nbticket != null) {
				nbticket.finished(retval);
			}

			free();
		}

	}

	/**
	 * A null ticket makes the call synchronous and its result the return value; a ticket queues it
	 * on the handle and returns 0 at once.
	 */
	public int getJobTemplates(HarmonyServerHandle server_handle, 
		JobTemplateInfo templates[][], int num[], 
		HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;

		// A null handle keeps the stub route; the blocking method then returns 0 without sending
		// anything.
		if(server_handle != null) {
			if(server_handle.backwards == true)
					trpc_use_backwards = 1;
		}

		if(nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				retval = trpc_c_bridge.getJobTemplates(server_handle, 
					templates, num, nbticket);
			}

			else {
				/* Run the call on its own thread and wait on a local ticket for the result. */
				HarmonyNBTicket blocking_nbticket = new HarmonyNBTicket();

				// The thread reports into blocking_nbticket, and block() is called right after
				// start().
				new trpc_nonblocking_RQMM_getJobTemplates(this, server_handle, 
					templates, num, blocking_nbticket, trpc_use_backwards).start();

				blocking_nbticket.block();
		
				// After block() returns, cancel() is called on the local ticket before its
				// progress is read.
				blocking_nbticket.cancel();
		
				double[] progress_pct = new double[1];
				int[] next_possible_state_ret = new int[1];
				int[] errnum = new int[1];
		
				blocking_nbticket.check_progress(progress_pct, 
					next_possible_state_ret, 
					errnum);
		
				// Of the three values check_progress fills, only errnum is used, and it becomes
				// the return value.
				retval = errnum[0];
			}
		}
		
		else {
			// The real result reaches the caller's ticket through finished when the queued thread
			// runs.
			retval = 0;
			// The ticket is tied to the handle before the thread is passed to addFunction.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_RQMM_getJobTemplates(
				this, server_handle, templates, num, 
				nbticket, trpc_use_backwards));
		}

		return(retval);
	}

	/**
	 * Sends RQMM_getJobTemplateItem for a name, fills len[0] with a byte count and buf[0] with
	 * that many bytes, and returns the server's result word, -99 once disabled, or -3 on a size
	 * mismatch.
	 */
	public int trpc_blocking_RQMM_getJobTemplateItem(HarmonyServerHandle serverhandle,
		byte name[], byte buf[][], int len[], HarmonyNBTicket nbticket)
	{
		byte[] input;
		byte[] output = null;
		int input_index;
		int output_index;
		int input_length, output_length = 0;
		int retries;
		int trpc_version;
		long fish_counter;
		int encrypt;					/* From server handle. */
		boolean zero_terminator;	/* From server handle. */
		int retval;
		int error;
		int tag;
		final int separate_tags = 16;		/* Tag value of a present argument. */
		int use_try_again = 0;
		
		error = 0;

		// Uses this call's own pair of strings; the result is kept in this call's own state field.
		if (trpc_blocking_RQMM_getJobTemplateItem_fingerprint == -1 && serverhandle != null) {
			trpc_blocking_RQMM_getJobTemplateItem_fingerprint = serverhandle.trpc_client_fingerprint_lookup(
				"f915aa098537dc184d8dcb6a83db3a2b", 
				"0fa7ee209047ade80e9ba2ad618e4684"
			);
		}
		
		// Once the lookup gives 0, this call is off for good on this instance.
		if(trpc_blocking_RQMM_getJobTemplateItem_fingerprint == 0) {
			return -99;
		}
		
		/* Look the fingerprint up again on the next call. */
		if(trpc_blocking_RQMM_getJobTemplateItem_fingerprint == -2) {
			trpc_blocking_RQMM_getJobTemplateItem_fingerprint = -1;
		}

		retval = 0;

		if (serverhandle == null) {
			return retval;
		}
		
		// Encoding the name, sending and decoding the bytes all happen under one lock.
		synchronized(serverhandle.fish_state_mutex) {

			fish_counter = EFRPCUtility.getFishCounter(serverhandle);

			/*
			 * Get some settings from handle.
			 */
	
			trpc_version = serverhandle.trpc_version;
			encrypt = serverhandle.encrypt;
			zero_terminator = serverhandle.zero_terminator;
	
			/* Compute length of string or arrays, for memory allocation. */
		    
			input_length = 0;
		    /* Position of presence tag. */
		    input_length++;
		    // A name costs its length plus 1 for the terminator; if bytestrlen counts 5, the name
		    // adds 6 and the request totals 8 bytes.
		    if ( name!= null )
	      	{
	            input_length += 0 + (EFRPCUtility.bytestrlen( name )+1);
		    }
		    /* Position of presence tag. */
		    input_length++;
		    /* Position of presence tag. */
		    input_length++;
		
			if (input_length > 0) {
				input = new byte[ input_length ];
			}
		
			else
				input = null;
		
			for (retries=0; retries<1; retries++) {
		
			/*
			 * Set up input buffer to send with request.
			 */
		
			input_index = 0;
	    
		    // Tags are written len, buf, then name, while the sizes above were added up
		    // name-first; only the total has to agree.
		    if (len == null) {
		    	input[input_index++] = 0;
		    }
	    
		    else {
		    	input[input_index++] = separate_tags;
		    }
	    
		    if (buf == null) {
		    	input[input_index++] = 0;
		    }
	    
		    else {
		    	input[input_index++] = separate_tags;
		    }
	    
		
		    if (name == null) {
		    	input[input_index++] = 0;
		    }
	    
		    else {
		    	// The name bytes are copied without a terminator; each branch below writes the 0
		    	// byte after them.
		    	input[input_index++] = separate_tags;
		    	int temp1;
		    	temp1 = EFRPCUtility.bytestrlen( name );
		    	System.arraycopy(name, 0, input, input_index, temp1);
		    	// Version 10 or more with encrypt 1 writes the 0 first and then encrypts name and
		    	// terminator in place, so the terminator is sent encrypted; every other case sends
		    	// a plain 0.
		    	if(trpc_version >= 10) {
					if(encrypt == 1) {
		    			input[input_index+temp1] = 0;			/* String termination. */
	
		    			/* 1 extra for NUL termination. */
		    			for(int k = input_index; k < (input_index + temp1 + 1); k++) {
		    				input[k] = EFRPCUtility.encryptByte(input[k], serverhandle);
		    			}

		    			// Moves past the name and the encrypted terminator in one step, matching
		    			// the plain branch's total.
		    			input_index += (temp1 + 1);
		    		}

		    		else {
		    			input_index += temp1;
		    			input[input_index++] = 0;
		    		}
		    	}

		    	else {
					input_index += temp1;
			        input[input_index++] = 0;
		    	}
		    }
	    
		
			if (input_index != input_length) {
				System.err.println("RQMM_getJobTemplateItem: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			
			/*
			 * Make the actual trpc call.
			 */
			int[] temp0 = new int[1];
			temp0[0] = 0;
			if(error != 0) {
				temp0[0] = -89;
				output = null;
			}
			if(serverhandle.m_socket == null) {
				temp0[0] = -88;
				output = null;
			}
			if(temp0[0] == 0) {
				// "match" is sent only when this call's state is exactly 1.
				if (trpc_blocking_RQMM_getJobTemplateItem_fingerprint == 1) {
					output = serverhandle.m_socket.trpc_call("RQMM_getJobTemplateItem", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"match", nbticket);
				}
			
				else {
					output = serverhandle.m_socket.trpc_call("RQMM_getJobTemplateItem", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"0fa7ee209047ade80e9ba2ad618e4684", nbticket);
				}
			}
	
			/* Set output_length  correctly. */
			if (output != null) {
				output_length = output.length;
			}
			
			else if (temp0[0] >= 0) {
				// A missing reply with no error status still becomes -1030, so it cannot be
				// decoded as an empty reply.
				temp0[0] = -1030;
			}
			
			/* Treat output_length as an errno if it is negative. */
			if (temp0[0] < 0) {
				output_length = temp0[0];
			}
	    
			if (output_length >= 0) {
				/* Decode output buffer and copy into local buffers. */
	
				output_index = 0;
		
		        /* retval */
		        retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, serverhandle, encrypt);
				output_index += 4;
		
		
		        /* len */
		        if (len != null) {
		            tag = output[output_index++];
		            if (tag == 0) {
		                len = null;
			    }
		            else {
		                // The byte count is read before the bytes because it sizes the copy that
		                // follows.
		                len[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, serverhandle, encrypt);
				output_index += 4;
			    }
		        } else {
		            tag = output[output_index++];
		            if (tag != 0) {
		                output_index += 4;
			    }
			}
	
		        /* buf */ 
		        if (buf != null) {
		            tag = output[output_index++];
		            if (tag == 0) {
		                buf[0] = null;
			    }
		            else {
                        		// A count of 0 or less leaves buf[0] null and no bytes are copied.
                        		if(len[0] <= 0)
                                buf[0] = null;
							else {
                                		buf[0] = new byte[len[0]];
                        		}
                        		for(int i1 = 0; i1 < len[0]; i1++) {

						}
	                		// Each reply byte lands at the same position in buf[0], decrypted only
	                		// for version 10 or more with encrypt 1; output_index moves one per
	                		// byte.
	                		for(int i1 = 0; i1 < len[0]; i1++) {
                                if(trpc_version >= 10) {
									if(encrypt == 1) {
	                                	byte temp1 = EFRPCUtility.decryptByte(output[output_index], serverhandle);
        		                    	buf[0][i1] = temp1;
		                    		}

									else {
		                    			buf[0][i1] = output[output_index];
									}
								}
			                	
			                else {
			                	buf[0][i1] = output[output_index];
			                }
		
					output_index++;
				    }
			    }
		        } else {
		            tag = output[output_index++];
		            if (tag != 0){
									for(int i1 = 0; i1 < len[0]; i1++) {
									}
			    }
			}
		
			// With len present and 3 bytes the reply must be 4 + 1 + 4 + 1 + 3 = 13 bytes; any
			// other size is logged and makes retval -3.
			if (output_index != output_length) {
				System.err.println("RQMM_getJobTemplateItem: ERROR: output_index " + output_index + " != output_length " + output_length);
				retval = -3;
			}
	    }
	    break;
	    }
	    
	}
		
			return retval;
	}

	/**
	 * Same meanings as the getJobTemplates state, kept separately for this call.
	 */
	private int trpc_blocking_RQMM_getJobTemplateItem_fingerprint = -1;

	/**
	 * Runs one getJobTemplateItem on its own thread; name, buf and len stay the caller's arrays.
	 */
	public static class trpc_nonblocking_RQMM_getJobTemplateItem extends Thread
	{
		HarmonyServerHandle server_handle;
		byte name[];
		int name_is_null;
		byte buf[][];
		int buf_is_null;
		int len[];
		int len_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyRQMM rqmm;

		public trpc_nonblocking_RQMM_getJobTemplateItem(HarmonyRQMM rqmm,
			HarmonyServerHandle serverhandle,
			byte name[], byte buf[][], int len[],
			HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_RQMM_getJobTemplateItem_thread");

			this.rqmm = rqmm;

			name_is_null = 0;
			buf_is_null = 0;
			len_is_null = 0;
			this.server_handle = serverhandle;
			this.name = name;
			this.buf = buf;
			this.len = len;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		/**
		 * Clears the handle, the name, the buffer holder and the ticket; len keeps its reference.
		 */
		public void free()
		{
			server_handle = null;
			name = null;
			buf = (byte[][])null;
			nbticket = null;
		}
		public void run()
		{
			int retval;

			// Chooses between the stub on rqmm and BridgeRQMM; both receive the same ticket.
			if(this.trpc_use_backwards == 0) {
				retval = rqmm.trpc_blocking_RQMM_getJobTemplateItem(server_handle, 
					name, buf, len, nbticket);
			}

			else {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				retval = trpc_c_bridge.getJobTemplateItem(server_handle, name, buf, len, 
					nbticket);
			}

			// The ticket is told before free() clears it.
			if(nbticket != null) {
				nbticket.finished(retval);
			}

			free();
		}

	}

	/**
	 * Routes like getJobTemplates: a direct bridge call, a waited thread, or a queued thread.
	 */
	public int getJobTemplateItem(HarmonyServerHandle server_handle, 
		byte name[], byte buf[][], int len[], 
		HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;

		if(server_handle != null) {
			if(server_handle.backwards == true)
					trpc_use_backwards = 1;
		}

		if(nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				retval = trpc_c_bridge.getJobTemplateItem(server_handle, name, buf, len, 
					nbticket);
			}

			else {
				/* Run the call on its own thread and wait on a local ticket for the result. */
				HarmonyNBTicket blocking_nbticket = new HarmonyNBTicket();

				new trpc_nonblocking_RQMM_getJobTemplateItem(this, server_handle, 
					name, buf, len, blocking_nbticket, trpc_use_backwards).start();
	
				// The thread started just above writes its result into this local ticket.
				blocking_nbticket.block();
		
				blocking_nbticket.cancel();
		
				double[] progress_pct = new double[1];
				int[] next_possible_state_ret = new int[1];
				int[] errnum = new int[1];
		
				blocking_nbticket.check_progress(progress_pct, 
					next_possible_state_ret, 
					errnum);
		
				// The errnum value from check_progress becomes the return value of the synchronous
				// call.
				retval = errnum[0];
			}
		}
		
		else {
			// Returns 0 before anything is sent; the server's answer reaches the ticket later.
			retval = 0;
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_RQMM_getJobTemplateItem(
				this, server_handle, name, buf, len, 
				nbticket, trpc_use_backwards));
		}

		return(retval);
	}

	/**
	 * Sends RQMM_deleteJobTemplate with only a name and returns the server's result word; the
	 * reply must be exactly those 4 bytes or retval becomes -3.
	 */
	public int trpc_blocking_RQMM_deleteJobTemplate(HarmonyServerHandle serverhandle,
		byte name[], HarmonyNBTicket nbticket)
	{
		byte[] input;
		byte[] output = null;
		int input_index;
		int output_index;
		int input_length, output_length = 0;
		int retries;
		int trpc_version;
		long fish_counter;
		int encrypt;					/* From server handle. */
		boolean zero_terminator;	/* From server handle. */
		int retval;
		int error;
		final int separate_tags = 16;		/* Tag value of a present argument. */
		int use_try_again = 0;
		
		error = 0;

		// Looked up with this call's own pair of strings, only while its state is still -1.
		if (trpc_blocking_RQMM_deleteJobTemplate_fingerprint == -1 && serverhandle != null) {
			trpc_blocking_RQMM_deleteJobTemplate_fingerprint = serverhandle.trpc_client_fingerprint_lookup(
				"0054b2d605d3adcf0b889741adb577cd", 
				"b73436e96d5764b7318c08c03a9ad0c3"
			);
		}
		
		// Once this lookup has given 0, every later call returns -99.
		if(trpc_blocking_RQMM_deleteJobTemplate_fingerprint == 0) {
			return -99;
		}
		
		/* Look the fingerprint up again on the next call. */
		if(trpc_blocking_RQMM_deleteJobTemplate_fingerprint == -2) {
			trpc_blocking_RQMM_deleteJobTemplate_fingerprint = -1;
		}

		retval = 0;

		if (serverhandle == null) {
			return retval;
		}
		
		synchronized(serverhandle.fish_state_mutex) {

			fish_counter = EFRPCUtility.getFishCounter(serverhandle);

			/*
			 * Get some settings from handle.
			 */
	
			trpc_version = serverhandle.trpc_version;
			encrypt = serverhandle.encrypt;
			zero_terminator = serverhandle.zero_terminator;
	
			/* Compute length of string or arrays, for memory allocation. */
		    
			input_length = 0;
		    /* Position of presence tag. */
		    input_length++;
		    // The request is one tag byte plus the name and its terminator; a null name gives the
		    // single byte 0.
		    if ( name!= null )
	      	{
	            input_length += 0 + (EFRPCUtility.bytestrlen( name )+1);
		    }
		
			if (input_length > 0) {
				input = new byte[ input_length ];
			}
		
			else
				input = null;
		
			for (retries=0; retries<1; retries++) {
		
			/*
			 * Set up input buffer to send with request.
			 */
		
			input_index = 0;
	    
		
		    if (name == null) {
		    	input[input_index++] = 0;
		    }
	    
		    else {
		    	input[input_index++] = separate_tags;
		    	int temp1;
		    	temp1 = EFRPCUtility.bytestrlen( name );
		    	System.arraycopy(name, 0, input, input_index, temp1);
		    	// Same string layout as getJobTemplateItem: the bytes, then a 0, encrypted
		    	// together only for version 10 or more with encrypt 1.
		    	if(trpc_version >= 10) {
					if(encrypt == 1) {
		    			input[input_index+temp1] = 0;			/* String termination. */
	
		    			/* 1 extra for NUL termination. */
		    			for(int k = input_index; k < (input_index + temp1 + 1); k++) {
		    				input[k] = EFRPCUtility.encryptByte(input[k], serverhandle);
		    			}

		    			input_index += (temp1 + 1);
		    		}

		    		else {
		    			input_index += temp1;
		    			input[input_index++] = 0;
		    		}
		    	}

		    	else {
					input_index += temp1;
			        input[input_index++] = 0;
		    	}
		    }
	    
		
			if (input_index != input_length) {
				System.err.println("RQMM_deleteJobTemplate: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			
			/*
			 * Make the actual trpc call.
			 */
			int[] temp0 = new int[1];
			temp0[0] = 0;
			if(error != 0) {
				temp0[0] = -89;
				output = null;
			}
			if(serverhandle.m_socket == null) {
				temp0[0] = -88;
				output = null;
			}
			if(temp0[0] == 0) {
				// "match" only for state 1; after a -2 reset this call sends the literal string.
				if (trpc_blocking_RQMM_deleteJobTemplate_fingerprint == 1) {
					output = serverhandle.m_socket.trpc_call("RQMM_deleteJobTemplate", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"match", nbticket);
				}
			
				else {
					output = serverhandle.m_socket.trpc_call("RQMM_deleteJobTemplate", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"b73436e96d5764b7318c08c03a9ad0c3", nbticket);
				}
			}
	
			/* Set output_length  correctly. */
			if (output != null) {
				output_length = output.length;
			}
			
			else if (temp0[0] >= 0) {
				temp0[0] = -1030;
			}
			
			/* Treat output_length as an errno if it is negative. */
			if (temp0[0] < 0) {
				// A negative status skips the decode, so retval stays 0.
				output_length = temp0[0];
			}
	    
			if (output_length >= 0) {
				/* Decode output buffer. */
	
				output_index = 0;
		
		        /* retval */
		        retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, serverhandle, encrypt);
				output_index += 4;
		
				// A 4-byte reply passes; a 5-byte one would be logged and give -3.
				if (output_index != output_length) {
					System.err.println("RQMM_deleteJobTemplate: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			}
	    break;
	    }
	    
	}
		
			return retval;
	}

	/**
	 * Same state meanings as the getJobTemplates state, kept separately for deleteJobTemplate.
	 */
	private int trpc_blocking_RQMM_deleteJobTemplate_fingerprint = -1;

	/**
	 * Runs one deleteJobTemplate on its own thread; it only carries the name, the handle and the
	 * ticket.
	 */
	public static class trpc_nonblocking_RQMM_deleteJobTemplate extends Thread
	{
		HarmonyServerHandle server_handle;
		byte name[];
		int name_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyRQMM rqmm;

		public trpc_nonblocking_RQMM_deleteJobTemplate(HarmonyRQMM rqmm,
			HarmonyServerHandle serverhandle,
			byte name[], 
			HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_RQMM_deleteJobTemplate_thread");

			this.rqmm = rqmm;

			name_is_null = 0;
			this.server_handle = serverhandle;
			this.name = name;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		/**
		 * Clears the handle, name and ticket, every object reference except rqmm.
		 */
		public void free()
		{
			server_handle = null;
			name = null;
			nbticket = null;
		}
		public void run()
		{
			int retval;

			// The flag fixed at construction selects the stub or BridgeRQMM.
			if(this.trpc_use_backwards == 0) {
				retval = rqmm.trpc_blocking_RQMM_deleteJobTemplate(server_handle, 
					name, nbticket);
			}

			else {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				retval = trpc_c_bridge.deleteJobTemplate(server_handle, name, nbticket);
			}

			// Reporting comes before free() so the ticket is still set.
			if(nbticket != null) {
				nbticket.finished(retval);
			}

			free();
		}

	}

	/**
	 * A null ticket waits for the delete and returns its result; a ticket queues it and returns 0.
	 */
	public int deleteJobTemplate(HarmonyServerHandle server_handle, 
		byte name[], 
		HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;

		if(server_handle != null) {
			if(server_handle.backwards == true)
					trpc_use_backwards = 1;
		}

		if(nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				retval = trpc_c_bridge.deleteJobTemplate(server_handle, name, nbticket);
			}

			else {
				/* Run the call on its own thread and wait on a local ticket for the result. */
				HarmonyNBTicket blocking_nbticket = new HarmonyNBTicket();

				// The local ticket passed here is the one block() waits on next.
				new trpc_nonblocking_RQMM_deleteJobTemplate(this, server_handle, 
					name, blocking_nbticket, trpc_use_backwards).start();
	
				blocking_nbticket.block();
		
				blocking_nbticket.cancel();
		
				double[] progress_pct = new double[1];
				int[] next_possible_state_ret = new int[1];
				int[] errnum = new int[1];
		
				blocking_nbticket.check_progress(progress_pct, 
					next_possible_state_ret, 
					errnum);
		
				retval = errnum[0];
			}
		}
		
		else {
			retval = 0;
			// The handle is stored on the ticket before the thread is queued.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_RQMM_deleteJobTemplate(
				this, server_handle, name, 
				nbticket, trpc_use_backwards));
		}

		return(retval);
	}

	/**
	 * Stores len bytes of buf under a name through RQMM_setJobTemplate and returns the server's
	 * result word; len is used as given, not taken from buf.length.
	 */
	public int trpc_blocking_RQMM_setJobTemplate(HarmonyServerHandle serverhandle,
		byte name[], byte buf[], int len, HarmonyNBTicket nbticket)
	{
		byte[] input;
		byte[] output = null;
		int input_index;
		int output_index;
		int input_length, output_length = 0;
		int retries;
		int trpc_version;
		long fish_counter;
		int encrypt;					/* From server handle. */
		boolean zero_terminator;	/* From server handle. */
		int retval;
		int error;
		final int separate_tags = 16;		/* Tag value of a present argument. */
		int use_try_again = 0;
		
		error = 0;

		// Uses this call's own strings; the result sticks until a -2 reset.
		if (trpc_blocking_RQMM_setJobTemplate_fingerprint == -1 && serverhandle != null) {
			trpc_blocking_RQMM_setJobTemplate_fingerprint = serverhandle.trpc_client_fingerprint_lookup(
				"003c79ddbce31bc0c4935040948ebc2b", 
				"178416af180d9ee8e08ddbc9fd983ffc"
			);
		}
		
		if(trpc_blocking_RQMM_setJobTemplate_fingerprint == 0) {
			return -99;
		}
		
		/* Look the fingerprint up again on the next call. */
		if(trpc_blocking_RQMM_setJobTemplate_fingerprint == -2) {
			trpc_blocking_RQMM_setJobTemplate_fingerprint = -1;
		}

		retval = 0;

		if (serverhandle == null) {
			return retval;
		}
		
		synchronized(serverhandle.fish_state_mutex) {

			fish_counter = EFRPCUtility.getFishCounter(serverhandle);

			/*
			 * Get some settings from handle.
			 */
	
			trpc_version = serverhandle.trpc_version;
			encrypt = serverhandle.encrypt;
			zero_terminator = serverhandle.zero_terminator;
	
			/* Compute length of string or arrays, for memory allocation. */
		    
			input_length = 0;
		    /* Position of presence tag. */
		    input_length++;
		    // The name adds its length plus 1 for the terminator.
		    if ( name!= null )
	      	{
	            input_length += 0 + (EFRPCUtility.bytestrlen( name )+1);
		    }
		    /* Position of presence tag. */
		    input_length++;
		    // buf adds 1 * len bytes; a null buf counts only its tag, and the int32 len below is
		    // counted either way.
		    if (buf != null) {

		    	int temp1;
				temp1 = 1;

		        temp1 *= len;

	            input_length += 0 + (1 * temp1);
		    }
		    /* Length of int32 len. */
		    input_length += 4;
			if (input_length > 0) {
				input = new byte[ input_length ];
			}
		
			else
				input = null;
		
			for (retries=0; retries<1; retries++) {
		
			/*
			 * Set up input buffer to send with request.
			 */
		
			input_index = 0;
	    
			/* Length of int32 len. */
			EFRPCUtility.int32ToBuffer(input, input_index, len, trpc_version, serverhandle, encrypt);
			// len is written first, ahead of both tagged fields, while the size sum above counted
			// it last.
			input_index += 4;
	    
		    if (buf == null) {
		    	input[input_index++] = 0;
		    }
	    
		    else {
		    	input[input_index++] = separate_tags;
		    	int temp1;
				temp1 = 1;

		    	temp1 *= len;
		    	// Reads buf[0] through buf[len-1], so buf must hold at least len bytes; each byte
		    	// is encrypted in place for version 10 or more with encrypt 1.
		    	for(int i1 = 0; i1 < temp1; i1++) {
		            	input[input_index] = buf[i1];
		                	if(trpc_version >= 10) {
							if(encrypt == 1) {
		                                		input[input_index] = EFRPCUtility.encryptByte(input[input_index], serverhandle);
		                    			}

		                	}
		            	input_index++;
		    	}
		    }
	    
		    if (name == null) {
		    	input[input_index++] = 0;
		    }
	    
		    else {
		    	// The name follows buf, the last field of the request.
		    	input[input_index++] = separate_tags;
		    	int temp1;
		    	temp1 = EFRPCUtility.bytestrlen( name );
		    	System.arraycopy(name, 0, input, input_index, temp1);
		    	// Only version 10 or more with encrypt 1 encrypts the terminator along with the
		    	// name.
		    	if(trpc_version >= 10) {
					if(encrypt == 1) {
		    			input[input_index+temp1] = 0;			/* String termination. */
	
		    			/* 1 extra for NUL termination. */
		    			for(int k = input_index; k < (input_index + temp1 + 1); k++) {
		    				input[k] = EFRPCUtility.encryptByte(input[k], serverhandle);
		    			}

		    			input_index += (temp1 + 1);
		    		}

		    		else {
		    			input_index += temp1;
		    			input[input_index++] = 0;
		    		}
		    	}

		    	else {
					input_index += temp1;
			        input[input_index++] = 0;
		    	}
		    }
	    
		
			if (input_index != input_length) {
				System.err.println("RQMM_setJobTemplate: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			
			/*
			 * Make the actual trpc call.
			 */
			int[] temp0 = new int[1];
			temp0[0] = 0;
			if(error != 0) {
				temp0[0] = -89;
				output = null;
			}
			if(serverhandle.m_socket == null) {
				temp0[0] = -88;
				output = null;
			}
			if(temp0[0] == 0) {
				// This call's own state decides between "match" and the literal string.
				if (trpc_blocking_RQMM_setJobTemplate_fingerprint == 1) {
					output = serverhandle.m_socket.trpc_call("RQMM_setJobTemplate", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"match", nbticket);
				}
			
				else {
					output = serverhandle.m_socket.trpc_call("RQMM_setJobTemplate", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"178416af180d9ee8e08ddbc9fd983ffc", nbticket);
				}
			}
	
			/* Set output_length  correctly. */
			if (output != null) {
				output_length = output.length;
			}
			
			else if (temp0[0] >= 0) {
				// Turns a missing reply into a negative length so the decode below is skipped.
				temp0[0] = -1030;
			}
			
			/* Treat output_length as an errno if it is negative. */
			if (temp0[0] < 0) {
				output_length = temp0[0];
			}
	    
			if (output_length >= 0) {
				/* Decode output buffer. */
	
				output_index = 0;
		
		        /* retval */
		        retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, serverhandle, encrypt);
				output_index += 4;
		
				// The reply carries only the result word, so any size other than 4 makes retval
				// -3.
				if (output_index != output_length) {
					System.err.println("RQMM_setJobTemplate: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			}
	    break;
	    }
	    
	}
		
			return retval;
	}

	/**
	 * Same state meanings as the getJobTemplates state, kept separately for setJobTemplate.
	 */
	private int trpc_blocking_RQMM_setJobTemplate_fingerprint = -1;

	/**
	 * Runs one setJobTemplate on its own thread; len is held by value, buf by reference.
	 */
	public static class trpc_nonblocking_RQMM_setJobTemplate extends Thread
	{
		HarmonyServerHandle server_handle;
		byte name[];
		int name_is_null;
		byte buf[];
		int buf_is_null;
		int len;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyRQMM rqmm;

		public trpc_nonblocking_RQMM_setJobTemplate(HarmonyRQMM rqmm,
			HarmonyServerHandle serverhandle,
			byte name[], byte buf[], int len,
			HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_RQMM_setJobTemplate_thread");

			this.rqmm = rqmm;

			name_is_null = 0;
			buf_is_null = 0;
			this.server_handle = serverhandle;
			this.name = name;
			this.buf = buf;
			this.len = len;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		/**
		 * Clears the handle, the name, the buffer and the ticket.
		 */
		public void free()
		{
			server_handle = null;
			name = null;
			buf = null;
			nbticket = null;
		}
		public void run()
		{
			int retval;

			// Stub or bridge, both get the same five arguments.
			if(this.trpc_use_backwards == 0) {
				retval = rqmm.trpc_blocking_RQMM_setJobTemplate(server_handle, 
					name, buf, len, nbticket);
			}

			else {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				retval = trpc_c_bridge.setJobTemplate(server_handle, name, buf, len, 
					nbticket);
			}

			// Reports before free() nulls the ticket.
			if(nbticket != null) {
				nbticket.finished(retval);
			}

			free();
		}

	}

	/**
	 * Routes like the other calls: direct bridge call, waited thread, or queued thread.
	 */
	public int setJobTemplate(HarmonyServerHandle server_handle, 
		byte name[], byte buf[], int len, 
		HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;

		if(server_handle != null) {
			if(server_handle.backwards == true)
					trpc_use_backwards = 1;
		}

		if(nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				retval = trpc_c_bridge.setJobTemplate(server_handle, name, buf, len, 
					nbticket);
			}

			else {
				/* Run the call on its own thread and wait on a local ticket for the result. */
				HarmonyNBTicket blocking_nbticket = new HarmonyNBTicket();

				// Starts the thread with the local ticket that block() then waits on.
				new trpc_nonblocking_RQMM_setJobTemplate(this, server_handle, 
					name, buf, len, blocking_nbticket, trpc_use_backwards).start();
	
				blocking_nbticket.block();
		
				blocking_nbticket.cancel();
		
				double[] progress_pct = new double[1];
				int[] next_possible_state_ret = new int[1];
				int[] errnum = new int[1];
		
				blocking_nbticket.check_progress(progress_pct, 
					next_possible_state_ret, 
					errnum);
		
				// The synchronous result comes from errnum.
				retval = errnum[0];
			}
		}
		
		else {
			// A queued store returns 0 straight away; its result goes to the caller's ticket
			// later.
			retval = 0;
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_RQMM_setJobTemplate(
				this, server_handle, name, buf, len, 
				nbticket, trpc_use_backwards));
		}

		return(retval);
	}

	/**
	 * Asks RQMM_lastChange for a 64-bit time, stores it in timeOfLastChange[0], and returns the
	 * result word, -99 once disabled, or -3 on a size mismatch.
	 */
	public int trpc_blocking_RQMM_lastChange(HarmonyServerHandle serverhandle,
		long timeOfLastChange[], HarmonyNBTicket nbticket)
	{
		byte[] input;
		byte[] output = null;
		int input_index;
		int output_index;
		int input_length, output_length = 0;
		int retries;
		int trpc_version;
		long fish_counter;
		int encrypt;					/* From server handle. */
		boolean zero_terminator;	/* From server handle. */
		int retval;
		int error;
		int tag;
		final int separate_tags = 16;		/* Tag value of a present argument. */
		int use_try_again = 0;
		
		error = 0;

		// Looks up this call's own strings only while its state is -1.
		if (trpc_blocking_RQMM_lastChange_fingerprint == -1 && serverhandle != null) {
			trpc_blocking_RQMM_lastChange_fingerprint = serverhandle.trpc_client_fingerprint_lookup(
				"e1c3109fe0ccf7b3b6e945e1ae565d2b", 
				"b0c55ad548a03bbe23f5a6505cb8a8fe"
			);
		}
		
		// A stored 0 keeps this call off for good.
		if(trpc_blocking_RQMM_lastChange_fingerprint == 0) {
			return -99;
		}
		
		/* Look the fingerprint up again on the next call. */
		if(trpc_blocking_RQMM_lastChange_fingerprint == -2) {
			trpc_blocking_RQMM_lastChange_fingerprint = -1;
		}

		retval = 0;

		if (serverhandle == null) {
			return retval;
		}
		
		synchronized(serverhandle.fish_state_mutex) {

			fish_counter = EFRPCUtility.getFishCounter(serverhandle);

			/*
			 * Get some settings from handle.
			 */
	
			trpc_version = serverhandle.trpc_version;
			encrypt = serverhandle.encrypt;
			zero_terminator = serverhandle.zero_terminator;
	
			/* Compute length of string or arrays, for memory allocation. */
		    
			input_length = 0;
		    /* Position of presence tag. */
		    input_length++;
		
			// The request is a single tag byte: 16 with an array, 0 without.
			if (input_length > 0) {
				input = new byte[ input_length ];
			}
		
			else
				input = null;
		
			for (retries=0; retries<1; retries++) {
		
			/*
			 * Set up input buffer to send with request.
			 */
		
			input_index = 0;
	    
		    if (timeOfLastChange == null) {
		    	input[input_index++] = 0;
		    }
	    
		    else {
		    	input[input_index++] = separate_tags;
		    }
	    
		
			if (input_index != input_length) {
				System.err.println("RQMM_lastChange: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			
			/*
			 * Make the actual trpc call.
			 */
			int[] temp0 = new int[1];
			temp0[0] = 0;
			if(error != 0) {
				temp0[0] = -89;
				output = null;
			}
			if(serverhandle.m_socket == null) {
				temp0[0] = -88;
				output = null;
			}
			if(temp0[0] == 0) {
				// Sends "match" only when the state is 1.
				if (trpc_blocking_RQMM_lastChange_fingerprint == 1) {
					output = serverhandle.m_socket.trpc_call("RQMM_lastChange", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"match", nbticket);
				}
			
				else {
					output = serverhandle.m_socket.trpc_call("RQMM_lastChange", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"b0c55ad548a03bbe23f5a6505cb8a8fe", nbticket);
				}
			}
	
			/* Set output_length  correctly. */
			if (output != null) {
				output_length = output.length;
			}
			
			else if (temp0[0] >= 0) {
				// Turns a missing reply into a failure status.
				temp0[0] = -1030;
			}
			
			/* Treat output_length as an errno if it is negative. */
			if (temp0[0] < 0) {
				output_length = temp0[0];
			}
	    
			if (output_length >= 0) {
				/* Decode output buffer and copy into local buffers. */
	
				output_index = 0;
		
		        /* retval */
		        retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, serverhandle, encrypt);
				output_index += 4;
		
		
		        /* timeOfLastChange */
		        if (timeOfLastChange != null) {
		            tag = output[output_index++];
		            if (tag == 0) {
		                timeOfLastChange = null;
			    }
		            else {
		                // bufferTouint64 reads 8 bytes, so the index moves by 8 here against 4 for
		                // the int32 fields.
		                timeOfLastChange[0] = EFRPCUtility.bufferTouint64(output, output_index, trpc_version, serverhandle, encrypt);
				output_index += 8;
			    }
		        } else {
		            // Without an array, the 8 time bytes are still skipped when the tag marks them
		            // present.
		            tag = output[output_index++];
		            if (tag != 0) {
		                output_index += 8;
			    }
			}
		
				// Valid reply sizes are 5 bytes with a zero tag and 13 with the time present;
				// anything else gives -3.
				if (output_index != output_length) {
					System.err.println("RQMM_lastChange: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			}
	    break;
	    }
	    
	}
		
			return retval;
	}

	/**
	 * Same state meanings as the getJobTemplates state, kept separately for lastChange.
	 */
	private int trpc_blocking_RQMM_lastChange_fingerprint = -1;

	/**
	 * Runs one lastChange on its own thread; the time lands in the caller's array.
	 */
	public static class trpc_nonblocking_RQMM_lastChange extends Thread
	{
		HarmonyServerHandle server_handle;
		long timeOfLastChange[];
		int timeOfLastChange_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyRQMM rqmm;

		public trpc_nonblocking_RQMM_lastChange(HarmonyRQMM rqmm,
			HarmonyServerHandle serverhandle,
			long timeOfLastChange[], 
			HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_RQMM_lastChange_thread");

			this.rqmm = rqmm;

			timeOfLastChange_is_null = 0;
			this.server_handle = serverhandle;
			this.timeOfLastChange = timeOfLastChange;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		/**
		 * Clears the handle and ticket; the caller's array stays referenced.
		 */
		public void free()
		{
			server_handle = null;
			nbticket = null;
		}
		public void run()
		{
			int retval;

			// The flag fixed at construction selects the stub or BridgeRQMM.
			if(this.trpc_use_backwards == 0) {
				retval = rqmm.trpc_blocking_RQMM_lastChange(server_handle, 
					timeOfLastChange, nbticket);
			}

			else {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				retval = trpc_c_bridge.lastChange(server_handle, timeOfLastChange, 
					nbticket);
			}

			// Reports the result before the ticket is cleared.
			if(nbticket != null) {
				nbticket.finished(retval);
			}

			free();
		}

	}

	/**
	 * A null ticket waits and returns the result; a ticket queues the call and returns 0.
	 */
	public int lastChange(HarmonyServerHandle server_handle, 
		long timeOfLastChange[], 
		HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;

		if(server_handle != null) {
			if(server_handle.backwards == true)
					trpc_use_backwards = 1;
		}

		if(nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				retval = trpc_c_bridge.lastChange(server_handle, timeOfLastChange, 
					nbticket);
			}

			else {
				/* Run the call on its own thread and wait on a local ticket for the result. */
				HarmonyNBTicket blocking_nbticket = new HarmonyNBTicket();

				// The thread reports to the local ticket that block() waits on.
				new trpc_nonblocking_RQMM_lastChange(this, server_handle, 
					timeOfLastChange, blocking_nbticket, trpc_use_backwards).start();
	
				blocking_nbticket.block();
		
				blocking_nbticket.cancel();
		
				double[] progress_pct = new double[1];
				int[] next_possible_state_ret = new int[1];
				int[] errnum = new int[1];
		
				blocking_nbticket.check_progress(progress_pct, 
					next_possible_state_ret, 
					errnum);
		
				retval = errnum[0];
			}
		}
		
		else {
			retval = 0;
			// Ties the ticket to the handle before queueing.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_RQMM_lastChange(
				this, server_handle, timeOfLastChange, 
				nbticket, trpc_use_backwards));
		}

		return(retval);
	}

	/**
	 * Returns nothing: the server's minor and major versions go into the two arrays, and the reply
	 * has no leading result word.
	 */
	public void trpc_blocking_RQMM_query_api_version(HarmonyServerHandle serverhandle,
		int major_version[], int minor_version[], HarmonyNBTicket nbticket)
	{
		byte[] input;
		byte[] output = null;
		int input_index;
		int output_index;
		int input_length, output_length = 0;
		int retries;
		int trpc_version;
		long fish_counter;
		int encrypt;					/* From server handle. */
		boolean zero_terminator;	/* From server handle. */
		int error;
		int tag;
		final int separate_tags = 16;		/* Tag value of a present argument. */
		int use_try_again = 0;
		
		error = 0;

		// Unlike the other calls there is no fingerprint lookup and no -99 exit; a null handle
		// just returns.
		if (serverhandle == null) {
			return;
		}
		
		synchronized(serverhandle.fish_state_mutex) {

			fish_counter = EFRPCUtility.getFishCounter(serverhandle);

			/*
			 * Get some settings from handle.
			 */
	
			trpc_version = serverhandle.trpc_version;
			encrypt = serverhandle.encrypt;
			zero_terminator = serverhandle.zero_terminator;
	
			/* Compute length of string or arrays, for memory allocation. */
		    
			input_length = 0;
		    /* Position of presence tag. */
		    input_length++;
		    /* Position of presence tag. */
		    input_length++;
		
			if (input_length > 0) {
				input = new byte[ input_length ];
			}
		
			else
				input = null;
		
			for (retries=0; retries<1; retries++) {
		
			/*
			 * Set up input buffer to send with request.
			 */
		
			input_index = 0;
	    
		    // Tags go minor first, then major, the order in which the reply is decoded.
		    if (minor_version == null) {
		    	input[input_index++] = 0;
		    }
	    
		    else {
		    	input[input_index++] = separate_tags;
		    }
	    
		    if (major_version == null) {
		    	input[input_index++] = 0;
		    }
	    
		    else {
		    	input[input_index++] = separate_tags;
		    }
	    
		
			if (input_index != input_length) {
				System.err.println("RQMM_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			
			/*
			 * Make the actual trpc call.
			 */
			int[] temp0 = new int[1];
			temp0[0] = 0;
			if(error != 0) {
				temp0[0] = -89;
				output = null;
			}
			if(serverhandle.m_socket == null) {
				temp0[0] = -88;
				output = null;
			}
			if(temp0[0] == 0) {
				// This state is never assigned in this class, so it stays -1 and the literal check
				// string is the one sent.
				if (trpc_blocking_RQMM_query_api_version_fingerprint == 1) {
					output = serverhandle.m_socket.trpc_call("RQMM_query_api_version", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"match", nbticket);
				}
			
				else {
					output = serverhandle.m_socket.trpc_call("RQMM_query_api_version", input, temp0, 
						trpc_version, 1, use_try_again, serverhandle.timeout, retries, fish_counter, 
						"f419259abbbde0d0702eea6507d1bd45", nbticket);
				}
			}
	
			/* Set output_length  correctly. */
			if (output != null) {
				output_length = output.length;
			}
			
			else if (temp0[0] >= 0) {
				temp0[0] = -1030;
			}
			
			/* Treat output_length as an errno if it is negative. */
			if (temp0[0] < 0) {
				// A negative status skips the decode and leaves both arrays as they were.
				output_length = temp0[0];
			}
	    
			// Decoding starts at byte 0 with the minor_version tag because no result word comes
			// first.
			if (output_length >= 0) {
				/* Decode output buffer and copy into local buffers. */
	
				output_index = 0;
		
		
		        /* minor_version */ 
		        if (minor_version != null) {
		            tag = output[output_index++];
		            if (tag == 0) {
		                // Nulling the local reference leaves the caller's array unchanged.
		                minor_version = null;
			    }
		            else {
                        minor_version[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, serverhandle, encrypt);
                        output_index += 4;
			}
		        } else {
		            tag = output[output_index++];
		            if (tag != 0){
		                output_index += 4;
			    }
			}
	
		
		        /* major_version */ 
		        if (major_version != null) {
		            tag = output[output_index++];
		            if (tag == 0) {
		                major_version = null;
			    }
		            else {
                        major_version[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, serverhandle, encrypt);
                        output_index += 4;
			}
		        } else {
		            tag = output[output_index++];
		            if (tag != 0){
		                // Skips the major value when the caller gave no array, keeping the size
		                // check exact.
		                output_index += 4;
			    }
			}
		
				// A full reply is 1 + 4 + 1 + 4 = 10 bytes; a mismatch is only logged, since there
				// is no return value to mark.
				if (output_index != output_length) {
					System.err.println("RQMM_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
				}
			}
	    break;
	    }
	    
	}
	}

	private int trpc_blocking_RQMM_query_api_version_fingerprint = -1;

	/**
	 * Runs one query_api_version on its own thread; there is no result to report.
	 */
	public static class trpc_nonblocking_RQMM_query_api_version extends Thread
	{
		HarmonyServerHandle server_handle;
		int major_version[];
		int major_version_is_null;
		int minor_version[];
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyRQMM rqmm;

		public trpc_nonblocking_RQMM_query_api_version(HarmonyRQMM rqmm,
			HarmonyServerHandle serverhandle,
			int major_version[], int minor_version[],
			HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_RQMM_query_api_version_thread");

			this.rqmm = rqmm;

			major_version_is_null = 0;
			minor_version_is_null = 0;
			this.server_handle = serverhandle;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			server_handle = null;
			nbticket = null;
		}
		/**
		 * finished() takes no result here because neither path returns one.
		 */
		public void run()
		{
			if(this.trpc_use_backwards == 0) {
				rqmm.trpc_blocking_RQMM_query_api_version(server_handle, major_version, 
					minor_version, nbticket);
			}

			else {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				trpc_c_bridge.query_api_version(server_handle, major_version, 
					minor_version, nbticket);
			}


			if(nbticket != null) {
				nbticket.finished();
			}

			free();
		}

	}

	/**
	 * Without a ticket this waits for the call to finish; with one it queues the thread and
	 * returns, and the versions appear in the arrays later.
	 */
	public void query_api_version(HarmonyServerHandle server_handle, 
		int major_version[], int minor_version[], 
		HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;

		if(server_handle != null) {
			if(server_handle.backwards == true)
					trpc_use_backwards = 1;
		}

		if(nbticket == null) {
			if(trpc_use_backwards != 0) {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				// The bridge is called on the caller's thread with a null ticket.
				trpc_c_bridge.query_api_version(server_handle, major_version, minor_version, 
					nbticket);
			}

			else {
				/* Run the call on its own thread and wait on a local ticket for it to finish. */
				HarmonyNBTicket blocking_nbticket = new HarmonyNBTicket();

				new trpc_nonblocking_RQMM_query_api_version(this, server_handle, 
					major_version, minor_version, 
					blocking_nbticket, trpc_use_backwards).start();

				// Waits on the local ticket; its progress is read afterwards but nothing is
				// returned.
				blocking_nbticket.block();
		
				blocking_nbticket.cancel();
		
				double[] progress_pct = new double[1];
				int[] next_possible_state_ret = new int[1];
				int[] errnum = new int[1];
		
				blocking_nbticket.check_progress(progress_pct, 
					next_possible_state_ret, 
					errnum);
			}
		}
		
		else {
			nbticket.server_handle = server_handle;
			// The thread is queued on the handle, so the server is asked only when the handle runs
			// it.
			server_handle.addFunction(new trpc_nonblocking_RQMM_query_api_version(
				this, server_handle, major_version, minor_version, 
				nbticket, trpc_use_backwards));
		}

		return;
	}

	/**
	 * Thread wrapper for the local version answer; it holds no server handle.
	 */
	public static class trpc_nonblocking_RQMM_client_api_version extends Thread
	{
		int major_version[];
		int major_version_is_null;
		int minor_version[];
		int minor_version_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonyRQMM rqmm;

		public trpc_nonblocking_RQMM_client_api_version(HarmonyRQMM rqmm,
			int major_version[], int minor_version[],
			HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_RQMM_client_api_version_thread");

			this.rqmm = rqmm;

			major_version_is_null = 0;
			minor_version_is_null = 0;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		/**
		 * Only the ticket needs clearing, since no handle is held.
		 */
		public void free()
		{
			nbticket = null;
		}
		public void run()
		{
			// As started from client_api_version the flag is always 0, so the local method runs.
			if(this.trpc_use_backwards == 0) {
				rqmm.trpc_blocking_RQMM_client_api_version(major_version, 
					minor_version, nbticket);
			}

			else {
				BridgeRQMM trpc_c_bridge = new BridgeRQMM();

				trpc_c_bridge.client_api_version(major_version, 
					minor_version, nbticket);
			}


			if(nbticket != null) {
				nbticket.finished();
			}

			free();
		}

	}

	/**
	 * Answers without a server: with no ticket it waits for the thread, with one it starts the
	 * thread at once instead of queueing it, since there is no handle to queue on.
	 */
	public void client_api_version(int major_version[], 
		int minor_version[], 
		HarmonyNBTicket nbticket)
	{
		int trpc_use_backwards = 0;

		if(nbticket == null) {
			/* Run the call on its own thread and wait on a local ticket for it to finish. */
			HarmonyNBTicket blocking_nbticket = new HarmonyNBTicket();

			new trpc_nonblocking_RQMM_client_api_version(this, 
				major_version, minor_version, 
				blocking_nbticket, trpc_use_backwards).start();

			blocking_nbticket.block();
	
			blocking_nbticket.cancel();
	
			double[] progress_pct = new double[1];
			int[] next_possible_state_ret = new int[1];
			int[] errnum = new int[1];
	
			blocking_nbticket.check_progress(progress_pct, 
				next_possible_state_ret, 
				errnum);
		}
		
		else {
			// The ticket gets a null handle because no server is involved.
			nbticket.server_handle = null;
			new trpc_nonblocking_RQMM_client_api_version(this, major_version, 
				minor_version, 
				nbticket, trpc_use_backwards).start();
		}

		return;
	}

	/* Return the API version 1.0. */
	void trpc_blocking_RQMM_client_api_version(int major_version[], int minor_version[], HarmonyNBTicket nbticket){
		major_version[0] = 1;
		minor_version[0] = 0;
	}

}
