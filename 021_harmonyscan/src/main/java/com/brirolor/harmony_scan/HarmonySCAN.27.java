package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {

	// Calls MAILBOX_concatenateJobs via the T-RPC marshalling layer
    public int trpc_blocking_MAILBOX_concatenateJobs(HarmonySessionHandle harmony_handle, byte [] mailbox, byte [] password, int job1_id, int job2_id, long [] page_list1, long job1_num_pages, long [] page_list2, long job2_num_pages, byte [] newjobname, int [] p_newjob_id, HarmonyNBTicket nbticket)
    {
	    int trpc_result = 0;
	    int struct_present_flag = 16;
	    HarmonyServerHandle server_handle = harmony_handle.server_handle;
	    String handle_api_fingerprint = "eb44ea27859037e4bfa90dcccc833e45";
	    String api_fingerprint = "2e095590c53d4e76a4e96d15a3d47553";
	    int i;

        if (harmony_handle.server_handle == null) 
        	return -12;

        // if our cached value is not set yet, try and look it up.
        if (trpc_blocking_MAILBOX_concatenateJobs_fingerprint == -1) {
	        // one time lookup
        	trpc_blocking_MAILBOX_concatenateJobs_fingerprint = harmony_handle.server_handle.trpc_client_fingerprint_lookup(handle_api_fingerprint, api_fingerprint);
        }
        
        // A 0 stays cached, so every later call on this instance returns -99 without another
        // lookup.
        if (trpc_blocking_MAILBOX_concatenateJobs_fingerprint == 0) {
            // lookup failed
        	return -99;
        }
        
        // a -2 entry clears the cache so that the next call looks it up again
        if (trpc_blocking_MAILBOX_concatenateJobs_fingerprint == -2) {
        	// This call still goes ahead; since the value is not 1, it sends the fingerprint
        	// string.
        	trpc_blocking_MAILBOX_concatenateJobs_fingerprint = -1;
        }
        
        // The fish counter read, the encoding, the call and the decoding all run while
        // fish_state_mutex is held, so the fish position given to trpc_call is read under the same
        // lock as the request it goes with.
        synchronized (server_handle.fish_state_mutex) {

	        long fish_pos = EFRPCUtility.getFishCounter(server_handle);
	        int wire_v = harmony_handle.server_handle.trpc_version;
	        int encrypt = harmony_handle.server_handle.encrypt;
	        boolean zero_terminator = harmony_handle.server_handle.zero_terminator;
	        // from version 12 on the parameters are always encrypted
	        int wire_e = wire_v < 12 ? encrypt : 1;
        
	        int input_index = 0;
	        int output_index = 0;
	        int output_length = 0;
	        int max_i;
    
	        byte[] input_buffer = null;
	        byte[] output_buffer = null;

	        int buf_size = 0;
	        
	        // Sizes are summed in declaration order while the bytes are written in reverse order;
	        // only the totals must agree. Example: mailbox with bytestrlen 3, null password and
	        // page_list2, job1_num_pages 2: 4+5+1+8+1+4+9+4+512+1 = 549.
	        buf_size += 4; // harmony_handle.secure_handle
	        
	        if (mailbox == null)
	        {
		      	buf_size += 1; // trpc_struct_present
	        }
	      	else
	      	{
		      	buf_size += 1; // trpc_struct_present
	      		// Add buffer length
	      		buf_size += EFRPCUtility.bytestrlen(mailbox) + 1;
	      	}
	        if (password == null)
	        {
		      	buf_size += 1; // trpc_struct_present
	        }
	      	else
	      	{
		      	buf_size += 1; // trpc_struct_present
	      		// Add buffer length
	      		buf_size += EFRPCUtility.bytestrlen(password) + 1;
	      	}
	        buf_size += 4; // job2_id
	        buf_size += 4; // job1_id
	        
	        buf_size += 1; // trpc_struct_present
	        if (page_list2 != null) {
	        	int num_ints = 1;
	        	// Each page entry takes 4 bytes, so 2 pages add 8.
	        	int lim_ints = (int)(num_ints * job2_num_pages);
		        buf_size += 4 * lim_ints ;
	        }
	        buf_size += 4; // job2_num_pages
	        
	        buf_size += 1; // trpc_struct_present
	        if (page_list1 != null) {
	        	int num_ints = 1;
	        	int lim_ints = (int)(num_ints * job1_num_pages);
		        buf_size += 4 * lim_ints ;
	        }
	        buf_size += 4; // job1_num_pages
	        
	        // newjobname is a fixed 512-byte field sent in full, unlike mailbox and password,
	        // which send bytestrlen bytes plus a terminator.
	        buf_size += 512; // max_len_fixed newjobname
	        buf_size += 1; // trpc_struct_present
	        
	        if (buf_size > 0) {
	            input_buffer = new byte[buf_size];
	        }
	        // Writing starts with the presence flag for the output p_newjob_id: 16 when the caller
	        // wants the value back, 0 otherwise. No value bytes follow it in the request.
	        if (p_newjob_id == null) {
	        	input_buffer[input_index++] = 0; // trpc_struct_present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc_struct_present
	        }
	        // Below wire version 10, newjobname goes out unencrypted even when wire_e is 1. The
	        // numeric writers receive wire_e and apply it themselves.
	        for (i=0;i<512;i++) {
	            input_buffer[input_index] = newjobname[i];
	            if (wire_v >= 10 && wire_e == 1) {
	            	// v10+ and encryption on, need to encrypt here
	                input_buffer[input_index] =
	                EFRPCUtility.encryptByte(
	                	input_buffer[input_index],
	                	server_handle);
	            }
	            input_index++;
	        }
	        // Each count is written before its list, and the loop writes exactly that many
	        // entries. Page values are longs sent as 32-bit unsigned fields.
	        EFRPCUtility.uint32ToBuffer(input_buffer, input_index, job2_num_pages, wire_v, server_handle, wire_e);
	        input_index += 4;
	        if (page_list2 == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
 
	        	max_i = (int) job2_num_pages;
	        	for (i=0;i<max_i;i++) {
			        EFRPCUtility.uint32ToBuffer(input_buffer, input_index, page_list2[i], wire_v, server_handle, wire_e);
			        input_index += 4;
		        }
	        }
	        EFRPCUtility.uint32ToBuffer(input_buffer, input_index, job1_num_pages, wire_v, server_handle, wire_e);
	        input_index += 4;
	        if (page_list1 == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
 
	        	max_i = (int) job1_num_pages;
	        	for (i=0;i<max_i;i++) {
			        EFRPCUtility.uint32ToBuffer(input_buffer, input_index, page_list1[i], wire_v, server_handle, wire_e);
			        input_index += 4;
		        }
	        }
	        // job2_id goes before job1_id, following the reverse order of the whole request.
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, job2_id, wire_v, server_handle, wire_e);
	        input_index += 4;
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, job1_id, wire_v, server_handle, wire_e);
	        input_index += 4;
	        if (password == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
				int lim_char = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input_buffer, input_index, lim_char);
	            // Both branches take lim_char + 1 bytes, as counted in buf_size; they differ only
	            // in whether the terminator is encrypted.
	            if ( wire_v >= 10  && wire_e == 1) {
		        	// NULL terminate, and encrypt all bytes
		        	input_buffer[input_index + lim_char] = 0; // need the null also to be encrypted
		        	for (i=input_index;i<input_index + lim_char + 1;i++) {
		                input_buffer[i]=
			            EFRPCUtility.encryptByte(
			            	input_buffer[i],
			            	server_handle);
		        	}
		        	input_index += lim_char + 1;
		        } else {
			        input_index += lim_char;
		        	input_buffer[input_index++] = 0; // NULL terminate
				}
			}
	        if (mailbox == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
				int lim_char = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox, 0, input_buffer, input_index, lim_char);
	            if ( wire_v >= 10  && wire_e == 1) {
		        	// NULL terminate, and encrypt all bytes
		        	input_buffer[input_index + lim_char] = 0; // need the null also to be encrypted
		        	for (i=input_index;i<input_index + lim_char + 1;i++) {
		                input_buffer[i]=
			            EFRPCUtility.encryptByte(
			            	input_buffer[i],
			            	server_handle);
		        	}
		        	input_index += lim_char + 1;
		        } else {
			        input_index += lim_char;
		        	input_buffer[input_index++] = 0; // NULL terminate
				}
			}
	        // put harmony_handle.secure_handle into input_buffer
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, harmony_handle.secure_handle, wire_v, server_handle, encrypt);
    		// The secure handle is written last with the session encrypt flag, not wire_e, so from
    		// version 12 on it is encrypted only when encrypt is set.
    		input_index += 4;
            
            // A size mismatch is only logged; the request is still sent.
            if (input_index != buf_size) {
            	System.err.println("MAILBOX_concatenateJobs: ERROR: input_index " + input_index + " != input_length " + buf_size);
            }
            
	        int abort_flag = 0;
	        
	        int[] method_rpc_errnop = new int[1];
	        method_rpc_errnop[0] = 0;
	        
	        if (abort_flag != 0) {
	        	method_rpc_errnop[0] = -89;
	        	output_buffer = null;
	        }
	        
	        // A missing socket gives -88, which maps to -12, the same result as a missing server
	        // handle.
	        if (harmony_handle.server_handle.m_socket == null) {
	        	method_rpc_errnop[0] = -88;
	        	output_buffer = null;
	        }
	        if (method_rpc_errnop[0] == 0) {
	            // A cached value of 1 sends the keyword "match". Any other value, including a -2
	            // that was just reset, sends this method's fingerprint.
	            if (trpc_blocking_MAILBOX_concatenateJobs_fingerprint == 1) {
	                // call with the "match" keyword
	                output_buffer = harmony_handle.server_handle.m_socket.trpc_call("MAILBOX_concatenateJobs", input_buffer, method_rpc_errnop, wire_v, 1, 6002, harmony_handle.server_handle.timeout, 0, fish_pos, "match", nbticket);
	            } else {
	                // call with the fingerprint
	                output_buffer = harmony_handle.server_handle.m_socket.trpc_call("MAILBOX_concatenateJobs", input_buffer, method_rpc_errnop, wire_v, 1, 6002, harmony_handle.server_handle.timeout, 0, fish_pos, "2e095590c53d4e76a4e96d15a3d47553", nbticket);
	            }
	        }
	        
	        // obtain the return code as integer from backend RPC data and method status
	        if (output_buffer != null) {
	        	output_length = output_buffer.length;
	        } else {
	        	// A null reply with no error code set is treated as -1030, which maps to -10.
	        	if (method_rpc_errnop[0] >= 0) {
	        		method_rpc_errnop[0] = -1030;
	        	}
	        }

	        // map transport errors to result codes; the negative length skips parsing
	        if (method_rpc_errnop[0] < 0) {
	        	output_length = method_rpc_errnop[0];
	        	if (output_length == -2) {
	        		trpc_result = -2;
	        	} else if (output_length == -4) {
	        		trpc_result = -99;
	        	} else if (output_length == -90) {
	        		trpc_result = -102;
	        	} else if (output_length == -1027) {
	        		trpc_result = -103;
	        	} else if (output_length == -1030) {
	        		trpc_result = -10;
	        	} else if (output_length == -1035) {
	        		trpc_result = -60;
	        	} else if (output_length == -89) {
	        		trpc_result = -41;
	        	} else if (output_length == -88) {
	        		trpc_result = -12;
	        	} else if (output_length == -87) {
	        		trpc_result = -24;
	        	} else {
	        		trpc_result = -100;
	        	}
	        }
	        
	        // Reply layout: a 4-byte return value, a 1-byte presence flag, then a 4-byte job id
	        // when the flag is non-zero. A full reply is 9 bytes; one without the id is 5.
	        if (output_length >= 0) {
		    	// the first 4 bytes are the return value
				trpc_result = EFRPCUtility.bufferToint32(output_buffer, output_index, wire_v, server_handle, encrypt);
	    		output_index += 4;
	      		if (p_newjob_id != null) {
	     			if (output_buffer[output_index++] == 0) { // struct absent
	     				p_newjob_id = null;
	     			} else { // struct present
	    				p_newjob_id[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, wire_v, server_handle, wire_e);
	        			output_index += 4;
	     			}
	    		} else {
	     			// The job id is skipped when the caller passed no array, so the length check
	     			// below still holds.
	     			if (output_buffer[output_index++] != 0) { // struct present
	    				output_index += 4;
	     			}
	    		}
	    		// Any length mismatch replaces the server's return value with -3.
	    		if (output_index != output_length) {
	    			System.err.println("MAILBOX_concatenateJobs: ERROR: output_index " + output_index + " != output_length " + output_length);
	    			trpc_result = -3;
	    		}
	        }

		}
        return trpc_result;
    }

    /**
     * Per instance: -1 means not looked up, 0 means the lookup failed, 1 sends "match", and other
     * values send the fingerprint. -2 is reset to -1 when it is used.
     */
    private int trpc_blocking_MAILBOX_concatenateJobs_fingerprint = -1;

	/**
	 * Runs one concatenateJobs call on its own thread and reports the result through the ticket.
	 * The *_is_null fields are set to 0 and not read here.
	 */
	public class trpc_nonblocking_MAILBOX_concatenateJobs extends java.lang.Thread {
	    HarmonySessionHandle handle;
	    
	    byte [] mailbox;
	    int mailbox_is_null;
	    
	    byte [] password;
	    int password_is_null;
	    
	    int job1_id;
	    int job2_id;
	    
	    long [] page_list1;
	    int page_list1_is_null;
	    
	    long job1_num_pages;
	    
	    long [] page_list2;
	    int page_list2_is_null;
	    
	    long job2_num_pages;
	    
	    byte [] newjobname;
	    
	    int [] p_newjob_id;
	    int p_newjob_id_is_null;
        
        HarmonyNBTicket nbticket;
        
        int trpc_use_backwards;
	    
	    public trpc_nonblocking_MAILBOX_concatenateJobs(HarmonySessionHandle harmony_handle, byte [] mailbox, byte [] password, int job1_id, int job2_id, long [] page_list1, long job1_num_pages, long [] page_list2, long job2_num_pages, byte [] newjobname, int [] p_newjob_id, HarmonyNBTicket nbticket, int trpc_use_backwards) {
	        super("trpc_nonblocking_MAILBOX_concatenateJobs_thread");
	        mailbox_is_null = 0;
	        
	        password_is_null = 0;
	        
	        page_list1_is_null = 0;
	        
	        page_list2_is_null = 0;
	        
	        p_newjob_id_is_null = 0;
	        
		    this.handle = harmony_handle;
		    
		    this.mailbox = mailbox;
		    
		    this.password = password;
		    
		    this.job1_id = job1_id;
		    this.job2_id = job2_id;
		    
		    this.page_list1 = page_list1;
		    
		    this.job1_num_pages = job1_num_pages;
		    
		    this.page_list2 = page_list2;
		    
		    this.job2_num_pages = job2_num_pages;
		    
		    this.newjobname = newjobname;
		    
		    this.p_newjob_id = p_newjob_id;
		    
		    this.nbticket = nbticket;
		    
		    this.trpc_use_backwards = trpc_use_backwards;
	    }
	    
	    /**
	     * Called at the end of run, after the ticket has the result. The page lists and
	     * p_newjob_id are not cleared.
	     */
	    public void free() {
		    handle = null;
		    
		    mailbox = null;
		    
		    password = null;
		    
		    newjobname = null;
		    
		    nbticket = null;
	    }
	    
	    public void run() {
		    int call_result = 0;
		    // Make a blocking call, this request is already in its own thread
		    if (this.trpc_use_backwards == 0) {
			    call_result =
			    trpc_blocking_MAILBOX_concatenateJobs(handle, mailbox, password, job1_id, job2_id, page_list1, job1_num_pages, page_list2, job2_num_pages, newjobname, p_newjob_id, nbticket);
		    } else{
		    	BridgeSCAN bs = new BridgeSCAN();
			    call_result =
			    bs.MAILBOX_concatenateJobs(handle, mailbox, password, job1_id, job2_id, page_list1, job1_num_pages, page_list2, job2_num_pages, newjobname, p_newjob_id, nbticket);		    	
		    }
			 
		    // The ticket is finished before free clears it. With a null ticket, the result is
		    // dropped.
		    if (nbticket != null) {
		        nbticket.finished(call_result);
		    }
		    free();
	    }
	}

	/**
	 * Entry point. When the server handle has backwards set, the call goes through BridgeSCAN.
	 * Without a ticket the call completes before this returns, and its result is returned. With a
	 * ticket this returns 0 at once, and the result arrives through the ticket.
	 */
	public int MAILBOX_concatenateJobs(HarmonySessionHandle harmony_handle, byte [] mailbox, byte [] password, int job1_id, int job2_id, long [] page_list1, long job1_num_pages, long [] page_list2, long job2_num_pages, byte [] newjobname, int [] p_newjob_id, HarmonyNBTicket nbticket) {
	    int call_result = 0;
		int use_backwards = 0;
		int zombie = 0;
		int fake_zombie = 0;
        // A null server handle only turns off backwards mode here.
        if (harmony_handle.server_handle != null && harmony_handle.server_handle.backwards == true) {
            use_backwards = 1;
        }
		if (zombie == 0) {
			if (nbticket == null) {
			    if (use_backwards != 0) {
			    	BridgeSCAN bs = new BridgeSCAN();
			        call_result =
			        bs.MAILBOX_concatenateJobs(harmony_handle, mailbox, password, job1_id, job2_id, page_list1, job1_num_pages, page_list2, job2_num_pages, newjobname, p_newjob_id, nbticket);
			
				// Without a ticket and not in backwards mode, run the call in its own
				// thread and block here until it has finished.
				} else {
			        // A private ticket lets this path reuse the threaded stub. The result is read
			        // only after block returns, once the worker has called finished;
			        // check_progress then copies the code into result[0].
			        HarmonyNBTicket nbt = new HarmonyNBTicket();
			        trpc_nonblocking_MAILBOX_concatenateJobs x =
			        new trpc_nonblocking_MAILBOX_concatenateJobs(
			            harmony_handle, mailbox, password, job1_id, job2_id, page_list1, job1_num_pages, page_list2, job2_num_pages, newjobname, p_newjob_id, nbt, use_backwards);
			        x.start();
			        nbt.block();
			        nbt.cancel();

					double [] progress = new double[1];
					int [] cancelled = new int[1];
			        int [] result = new int[1];
			        nbt.check_progress(progress, cancelled, result);
			        nbt = null;
	
			        call_result = result[0];
				}
			
			// With a ticket, hand the call to the server handle to be run later.
			} else {
				call_result = 0;
			    // The ticket gets the server handle before the worker is passed to addFunction.
			    // The worker is not started here.
			    nbticket.server_handle = harmony_handle.server_handle;
		        trpc_nonblocking_MAILBOX_concatenateJobs x =
		        new trpc_nonblocking_MAILBOX_concatenateJobs(
		            harmony_handle, mailbox, password, job1_id, job2_id, page_list1, job1_num_pages, page_list2, job2_num_pages, newjobname, p_newjob_id, nbticket, use_backwards);
		        harmony_handle.server_handle.addFunction(x);
		        x = null;
			}
		}
		return call_result;
	}
	
	
	// Calls MAILBOX_importJobStart via the T-RPC marshalling layer
    public int trpc_blocking_MAILBOX_importJobStart(HarmonySessionHandle harmony_handle, byte [] mailbox, byte [] password, int job_id, byte [] newjobname, long num_pages, int [] p_newjob_id, HarmonyNBTicket nbticket)
    {
	    int trpc_result = 0;
	    int struct_present_flag = 16;
	    HarmonyServerHandle server_handle = harmony_handle.server_handle;
	    String handle_api_fingerprint = "59f1ff9d30a93919aa3f0d3318f5cd9f";
	    String api_fingerprint = "fca7d83bb3c2b02e9e1696ba56f10f03";
	    int i;

        if (harmony_handle.server_handle == null) 
        	return -12;

        // if our cached value is not set yet, try and look it up.
        if (trpc_blocking_MAILBOX_importJobStart_fingerprint == -1) {
	        // one time lookup
        	trpc_blocking_MAILBOX_importJobStart_fingerprint = harmony_handle.server_handle.trpc_client_fingerprint_lookup(handle_api_fingerprint, api_fingerprint);
        }
        
        // A 0 stays cached, so later calls return -99 without another lookup.
        if (trpc_blocking_MAILBOX_importJobStart_fingerprint == 0) {
            // lookup failed
        	return -99;
        }
        
        // a -2 entry clears the cache so that the next call looks it up again
        if (trpc_blocking_MAILBOX_importJobStart_fingerprint == -2) {
        	trpc_blocking_MAILBOX_importJobStart_fingerprint = -1;
        }
        
        synchronized (server_handle.fish_state_mutex) {

	        long fish_pos = EFRPCUtility.getFishCounter(server_handle);
	        int wire_v = harmony_handle.server_handle.trpc_version;
	        int encrypt = harmony_handle.server_handle.encrypt;
	        boolean zero_terminator = harmony_handle.server_handle.zero_terminator;
	        // from version 12 on the parameters are always encrypted
	        int wire_e = wire_v < 12 ? encrypt : 1;
        
	        int input_index = 0;
	        int output_index = 0;
	        int output_length = 0;
    
	        byte[] input_buffer = null;
	        byte[] output_buffer = null;

	        int buf_size = 0;
	        
	        // Example: mailbox with bytestrlen 3 and password with bytestrlen 4: 4+5+6+4+512+4+1 =
	        // 536.
	        buf_size += 4; // harmony_handle.secure_handle
	        
	        if (mailbox == null)
	        {
		      	buf_size += 1; // trpc_struct_present
	        }
	      	else
	      	{
		      	buf_size += 1; // trpc_struct_present
	      		// Add buffer length
	      		buf_size += EFRPCUtility.bytestrlen(mailbox) + 1;
	      	}
	        if (password == null)
	        {
		      	buf_size += 1; // trpc_struct_present
	        }
	      	else
	      	{
		      	buf_size += 1; // trpc_struct_present
	      		// Add buffer length
	      		buf_size += EFRPCUtility.bytestrlen(password) + 1;
	      	}
	        buf_size += 4; // job_id
	        
	        buf_size += 512; // max_len_fixed newjobname
	        buf_size += 4; // num_pages
	        
	        buf_size += 1; // trpc_struct_present
	        
	        if (buf_size > 0) {
	            input_buffer = new byte[buf_size];
	        }
	        if (p_newjob_id == null) {
	        	input_buffer[input_index++] = 0; // trpc_struct_present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc_struct_present
	        }
	        // Here num_pages comes before newjobname, unlike the order in concatenateJobs. This
	        // order is part of the request format.
	        EFRPCUtility.uint32ToBuffer(input_buffer, input_index, num_pages, wire_v, server_handle, wire_e);
	        input_index += 4;
	        for (i=0;i<512;i++) {
	            input_buffer[input_index] = newjobname[i];
	            if (wire_v >= 10 && wire_e == 1) {
	            	// v10+ and encryption on, need to encrypt here
	                input_buffer[input_index] =
	                EFRPCUtility.encryptByte(
	                	input_buffer[input_index],
	                	server_handle);
	            }
	            input_index++;
	        }
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, job_id, wire_v, server_handle, wire_e);
	        input_index += 4;
	        if (password == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
				int lim_char = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input_buffer, input_index, lim_char);
	            if ( wire_v >= 10  && wire_e == 1) {
		        	// NULL terminate, and encrypt all bytes
		        	input_buffer[input_index + lim_char] = 0; // need the null also to be encrypted
		        	for (i=input_index;i<input_index + lim_char + 1;i++) {
		                input_buffer[i]=
			            EFRPCUtility.encryptByte(
			            	input_buffer[i],
			            	server_handle);
		        	}
		        	input_index += lim_char + 1;
		        } else {
			        input_index += lim_char;
		        	input_buffer[input_index++] = 0; // NULL terminate
				}
			}
	        if (mailbox == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
				int lim_char = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox, 0, input_buffer, input_index, lim_char);
	            if ( wire_v >= 10  && wire_e == 1) {
		        	// NULL terminate, and encrypt all bytes
		        	input_buffer[input_index + lim_char] = 0; // need the null also to be encrypted
		        	for (i=input_index;i<input_index + lim_char + 1;i++) {
		                input_buffer[i]=
			            EFRPCUtility.encryptByte(
			            	input_buffer[i],
			            	server_handle);
		        	}
		        	input_index += lim_char + 1;
		        } else {
			        input_index += lim_char;
		        	input_buffer[input_index++] = 0; // NULL terminate
				}
			}
	        // put harmony_handle.secure_handle into input_buffer
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, harmony_handle.secure_handle, wire_v, server_handle, encrypt);
    		// As in concatenateJobs, the secure handle uses the session encrypt flag rather than
    		// wire_e.
    		input_index += 4;
            
            if (input_index != buf_size) {
            	System.err.println("MAILBOX_importJobStart: ERROR: input_index " + input_index + " != input_length " + buf_size);
            }
            
	        int abort_flag = 0;
	        
	        int[] method_rpc_errnop = new int[1];
	        method_rpc_errnop[0] = 0;
	        
	        if (abort_flag != 0) {
	        	method_rpc_errnop[0] = -89;
	        	output_buffer = null;
	        }
	        
	        if (harmony_handle.server_handle.m_socket == null) {
	        	method_rpc_errnop[0] = -88;
	        	output_buffer = null;
	        }
	        if (method_rpc_errnop[0] == 0) {
	            if (trpc_blocking_MAILBOX_importJobStart_fingerprint == 1) {
	                // call with the "match" keyword
	                output_buffer = harmony_handle.server_handle.m_socket.trpc_call("MAILBOX_importJobStart", input_buffer, method_rpc_errnop, wire_v, 1, 6002, harmony_handle.server_handle.timeout, 0, fish_pos, "match", nbticket);
	            } else {
	                // call with the fingerprint
	                output_buffer = harmony_handle.server_handle.m_socket.trpc_call("MAILBOX_importJobStart", input_buffer, method_rpc_errnop, wire_v, 1, 6002, harmony_handle.server_handle.timeout, 0, fish_pos, "fca7d83bb3c2b02e9e1696ba56f10f03", nbticket);
	            }
	        }
	        
	        // obtain the return code as integer from backend RPC data and method status
	        if (output_buffer != null) {
	        	output_length = output_buffer.length;
	        } else {
	        	if (method_rpc_errnop[0] >= 0) {
	        		method_rpc_errnop[0] = -1030;
	        	}
	        }

	        // map transport errors to result codes; the negative length skips parsing
	        if (method_rpc_errnop[0] < 0) {
	        	output_length = method_rpc_errnop[0];
	        	if (output_length == -2) {
	        		trpc_result = -2;
	        	} else if (output_length == -4) {
	        		trpc_result = -99;
	        	} else if (output_length == -90) {
	        		trpc_result = -102;
	        	} else if (output_length == -1027) {
	        		trpc_result = -103;
	        	} else if (output_length == -1030) {
	        		trpc_result = -10;
	        	} else if (output_length == -1035) {
	        		trpc_result = -60;
	        	} else if (output_length == -89) {
	        		trpc_result = -41;
	        	} else if (output_length == -88) {
	        		trpc_result = -12;
	        	} else if (output_length == -87) {
	        		trpc_result = -24;
	        	} else {
	        		trpc_result = -100;
	        	}
	        }
	        
	        // Reply layout is the same as for concatenateJobs: 9 bytes with the job id, 5 without.
	        // Any mismatch gives -3.
	        if (output_length >= 0) {
		    	// the first 4 bytes are the return value
				trpc_result = EFRPCUtility.bufferToint32(output_buffer, output_index, wire_v, server_handle, encrypt);
	    		output_index += 4;
	      		if (p_newjob_id != null) {
	     			if (output_buffer[output_index++] == 0) { // struct absent
	     				p_newjob_id = null;
	     			} else { // struct present
	    				p_newjob_id[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, wire_v, server_handle, wire_e);
	        			output_index += 4;
	     			}
	    		} else {
	     			if (output_buffer[output_index++] != 0) { // struct present
	    				output_index += 4;
	     			}
	    		}
	    		if (output_index != output_length) {
	    			System.err.println("MAILBOX_importJobStart: ERROR: output_index " + output_index + " != output_length " + output_length);
	    			trpc_result = -3;
	    		}
	        }

		}
        return trpc_result;
    }

    /**
     * Same states as the concatenateJobs cache, kept separately for this method.
     */
    private int trpc_blocking_MAILBOX_importJobStart_fingerprint = -1;

}
