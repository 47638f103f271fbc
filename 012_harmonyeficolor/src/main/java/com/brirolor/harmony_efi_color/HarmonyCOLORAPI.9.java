package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client wrappers for the color calls. Each call either goes through BridgeCOLORAPI, when the
 * server handle is marked backwards, or is packed into a byte buffer and sent over the handle's
 * socket.
 */
public class HarmonyCOLORAPI {

	/**
	 * Deletes the named dset.
	 *
	 * With a ticket the call is queued on the server handle and returns at once; the ticket
	 * reports progress and completion. Without a ticket the call blocks until it is done.
	 *
	 * @param handle Session
	 * @param dset_name name of the dset to delete
	 * @param ticket Status ticket, may be null
	 * @return see Harmony ErrType
	 */
	  public int DSET_delete(HarmonySessionHandle handle, byte[] dset_name, HarmonyNBTicket ticket) {
		    int errRet = 0;
		    int client_trpc = 0;
		    boolean canceled = false;

		    // A backwards server handle routes the call through BridgeCOLORAPI instead of the
		    // socket protocol.
		    if (handle.server_handle != null && handle.server_handle.backwards) client_trpc = 1;

		    if (!canceled) {
		        if (ticket == null) {
		            if (client_trpc != 0) {
		                BridgeCOLORAPI obj = new BridgeCOLORAPI();
		                errRet = obj.DSET_delete(handle, dset_name, ticket);
		            } else {
		                // Without a caller ticket, a private ticket is made so the worker thread
		                // can be waited on. The caller then gets a plain blocking call.
		                ticket = new HarmonyNBTicket();
		                trpc_nonblocking_DSET_delete thread = new trpc_nonblocking_DSET_delete(this, handle, dset_name, ticket, client_trpc);
		                thread.start();
		                ticket.block();
		                ticket.cancel();
		                double[] progress1 = new double[1];
		                int[] progress2 = new int[1];
		                int[] progress3 = new int[1];
		                ticket.check_progress(progress1, progress2, progress3);
		                // The call's status is taken from the third progress slot after the ticket
		                // has been released.
		                errRet = progress3[0];
		            }
		        } else  {
		            // With a caller ticket this always returns 0 at once. The real status arrives
		            // through the ticket, and handle.server_handle must be non-null to queue the
		            // thread.
		            errRet = 0;
		            ticket.server_handle = handle.server_handle;
		            trpc_nonblocking_DSET_delete thread = new trpc_nonblocking_DSET_delete(this, handle, dset_name, ticket, client_trpc);
		            handle.server_handle.addFunction(thread);
		        }
		    }
		    return errRet;
		}


			    /********************************************************************
			     * Runs FCAL_print: queued on the server handle when a ticket is given,
			     * otherwise blocking until the call is done.
			     *********************************************************************/
			    public int FCAL_print(HarmonySessionHandle handle, byte[] classname, byte[][] entries, int entries_dimension_1_size, byte[][] options, int options_dimension_1_size, byte[][] job_title, HarmonyNBTicket ticket) {
			        int errRet = 0;
			        int client_trpc = 0;
			        boolean canceled = false;

			        if (handle.server_handle != null && handle.server_handle.backwards) client_trpc = 1;

			        if (!canceled) {
			            if (ticket == null) {
			                if (client_trpc != 0) {
			                    BridgeCOLORAPI obj = new BridgeCOLORAPI();
			                    errRet = obj.FCAL_print(handle, classname, entries, entries_dimension_1_size, options, options_dimension_1_size, job_title, ticket);
			                } else {
			                    // Same blocking-by-private-ticket scheme as DSET_delete: start,
			                    // block, cancel, then read the status from the third progress
			                    // slot.
			                    ticket = new HarmonyNBTicket();
			                    trpc_nonblocking_FCAL_print thread = new trpc_nonblocking_FCAL_print(this, handle, classname, entries, entries_dimension_1_size, options, options_dimension_1_size, job_title, ticket, client_trpc);
			                    thread.start();
			                    ticket.block();
			                    ticket.cancel();
			                    double[] progress1 = new double[1];
			                    int[] progress2 = new int[1];
			                    int[] progress3 = new int[1];
			                    ticket.check_progress(progress1, progress2, progress3);
			                    errRet = progress3[0];
			                }
			            } else  {
			                errRet = 0;
			                // The ticket is tied to the server handle before the call is queued,
			                // so the ticket refers to the handle that will run it. The return
			                // value here is always 0.
			                ticket.server_handle = handle.server_handle;
			                trpc_nonblocking_FCAL_print thread = new trpc_nonblocking_FCAL_print(this, handle, classname, entries, entries_dimension_1_size, options, options_dimension_1_size, job_title, ticket, client_trpc);
			                handle.server_handle.addFunction(thread);
			            }
			        }
			        return errRet;
			    }


			    /********************************************************************
			     * Throwaway thread that can be used to make the request asynchronously.
			     *********************************************************************/
			    static public class trpc_nonblocking_FCAL_print extends Thread {
			        HarmonySessionHandle handle;
			        byte[] classname;
			        int classname_is_null;
			        byte[][] entries;
			        int entries_is_null;
			        int entries_dimension_1_size;
			        byte[][] options;
			        int options_is_null;
			        int options_dimension_1_size;
			        byte[][] job_title;
			        int job_title_is_null;
			        HarmonyNBTicket nbticket;

			        int trpc_use_backwards;
			        private final HarmonyCOLORAPI owner;

			        public trpc_nonblocking_FCAL_print(HarmonyCOLORAPI owner, HarmonySessionHandle handle, byte[] classname, byte[][] entries, int entries_dimension_1_size, byte[][] options, int options_dimension_1_size, byte[][] job_title, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			            super("trpc_nonblocking_FCAL_print_thread");
			            this.owner=owner;
			            classname_is_null = 0;
			            entries_is_null = 0;
			            options_is_null = 0;
			            job_title_is_null = 0;
			            this.handle = handle;
			            this.classname = classname;
			            this.entries = entries;
			            this.entries_dimension_1_size = entries_dimension_1_size;
			            this.options = options;
			            this.options_dimension_1_size = options_dimension_1_size;
			            this.job_title = job_title;
			            this.nbticket = nbticket;
			            this.trpc_use_backwards = trpc_use_backwards;
			        }
			        /**
			         * Drops every reference once the call is done, so the finished thread object
			         * holds none of the caller's arrays or the ticket.
			         */
			        public void free() {
			            handle = null;
			            classname = null;
			            entries = null;
			            options = null;
			            job_title = null;
			            nbticket = null;
			        }
			        public void run() {
			            int sts = 0;
			            if (trpc_use_backwards == 0) {
			                sts = owner.trpc_blocking_FCAL_print(handle,  classname, entries, entries_dimension_1_size, options,  options_dimension_1_size, job_title, nbticket);
			            } else {
			                BridgeCOLORAPI obj = new BridgeCOLORAPI();
			                sts = obj.FCAL_print(handle,  classname, entries, entries_dimension_1_size, options,  options_dimension_1_size, job_title, nbticket);
			            }

			            // finished is called only when a ticket was supplied. Both FCAL_print
			            // paths that create this thread always pass one.
			            if (nbticket != null) nbticket.finished(sts);
			            free();
			        }
			    }
			    
			    /**
			     * Cached per instance. -1 means not looked up yet, 0 means the server has no
			     * match, -2 means look again on the next call, 1 selects the generic "match" hash,
			     * and any other value sends arg_hash1.
			     */
			    private int trpc_blocking_FCAL_print_fingerprint = -1;

			    /********************************************************************
			     * Blocking part of FCAL_print: packs the arguments, makes the call
			     * and unpacks job_title and the return value.
			     *********************************************************************/
			    public int trpc_blocking_FCAL_print(HarmonySessionHandle handle, byte[] classname, byte[][] entries, int entries_dimension_1_size, byte[][] options, int options_dimension_1_size, byte[][] job_title, HarmonyNBTicket ticket) {
			        int input_index = 0;
			        int output_index = 0;
			        byte[] input_buffer = null;
			        byte[] output_buffer = null;
			        int errRet = 0;
			        int do_sleep = 0;

			        int input_length = 0;
			        int output_length = 0;
			        int i = 0;
			        int length = 0;
			        int temp_length = 0;
			        int j = 0;
			        long function_counter = 0;
			        String function_name = "FCAL_print";
			        int trpc_version = 0;
			        int trpc_encrypt = 0;
			        boolean trpc_zero_terminator = true;
			        HarmonyServerHandle internal_handle = handle.server_handle;

			        String guid = "2caa657432b1aab1a3f342a78fa06bdb";
			        String arg_hash1 = "97c8a9cb80859a60976017cc1363c978";
			        // -1 means the fingerprint has not been looked up yet
			        if (trpc_blocking_FCAL_print_fingerprint == -1) {
			            trpc_blocking_FCAL_print_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(guid, arg_hash1);
			        }
			        // A zero fingerprint fails with -99 before anything is packed or sent.
			        if (trpc_blocking_FCAL_print_fingerprint == 0) return -99;
			        // -2 is turned back into -1 so that the lookup is repeated on the next call
			        // rather than cached.
			        if (trpc_blocking_FCAL_print_fingerprint == -2) trpc_blocking_FCAL_print_fingerprint = -1;
			        
			        // With no server handle the call returns 0 without sending anything.
			        if (handle.server_handle == null) return errRet;
			        // The counter, the packing, the call and the parsing all run while holding
			        // fish_state_mutex. No other code that locks the same mutex can take a counter
			        // or send on this server handle between this call's counter and its reply.
			        synchronized (internal_handle.fish_state_mutex)
			        {
			            function_counter = EFRPCUtility.getFishCounter(internal_handle);

			            /* Calculate the size of the parameters. */
			            trpc_version = handle.server_handle.trpc_version;
			            trpc_encrypt = handle.server_handle.encrypt;
			            trpc_zero_terminator = handle.server_handle.zero_terminator;
			
			            /* int secure_handle */
			            length = 4;
			            // The sizes added here must total exactly the bytes written below. Example
			            // with classname "ab" and entries, options and job_title null: 4 + (1+2+1)
			            // + 1 + 4 + 1 + 4 + 1 = 19, which matches the written sequence 1 + 4 + 1 +
			            // 4 + 1 + 4 + 4.
			            input_length += length;
			            /* pointer flag and string data for classname */
			            input_length += 1;
			            if (classname != null) {
			                input_length += EFRPCUtility.bytestrlen(classname) + 1;
			            }
			            /* pointer flag and string data for entries */
			            input_length += 1;
			            if (entries != null) {
			                for (i = 0; i < entries_dimension_1_size; i++) {
			                    temp_length = 0;
			                    // From trpc_version 2, each element carries its own 16/0 presence
			                    // byte. Example with entries {"ab", null} and size 2: 1 array flag
			                    // + (1+2+1) + 1 = 6 bytes.
			                    if (trpc_version >= 2) temp_length += 1;
			                    if (entries[i] != null) {
			                        temp_length += EFRPCUtility.bytestrlen(entries[i]) + 1;
			                    }
			                    input_length += temp_length;
			                }
			            }
			            /* int entries_dimension_1_size */
			            length = 4;
			            input_length += length;
			            /* pointer flag and string data for options */
			            input_length += 1;
			            if (options != null) {
			                for (i = 0; i < options_dimension_1_size; i++) {
			                    temp_length = 0;
			                    if (trpc_version >= 2) temp_length += 1;
			                    if (options[i] != null) {
			                        temp_length += EFRPCUtility.bytestrlen(options[i]) + 1;
			                    }
			                    input_length += temp_length;
			                }
			            }
			            /* int options_dimension_1_size */
			            length = 4;
			            input_length += length;
			            /* pointer flag for job_title */
			            input_length += 1;

			            input_buffer = null;
			            if (input_length > 0) input_buffer = new byte[input_length];

			            
			            // Arguments are packed in reverse of the parameter order: the job_title
			            // flag first, then options, entries, classname, and the secure handle
			            // last. The server reads this layout, so reordering these blocks changes
			            // the wire format.
			            if (job_title == null) input_buffer[input_index++] = 0;
			            else input_buffer[input_index++] = 16;
			            // Each array is sent as its int32 count first and then its presence byte
			            // and strings. The count is written even when the array itself is null.
			            EFRPCUtility.int32ToBuffer(input_buffer, input_index, options_dimension_1_size, trpc_version, internal_handle, trpc_encrypt);
			            input_index += 4;
			            /* options string data */

			            if (options == null) {
			                input_buffer[input_index++] = 0;
			            } else {
			                input_buffer[input_index++] = 16;
			                for (i = 0; i < options_dimension_1_size; i++) {
			                    if (options[i] == null) input_buffer[input_index++] = 0;
			                    else {
			                        if (trpc_version >= 2) {
			                            input_buffer[input_index++] = 16;
			                        }
			                        length = EFRPCUtility.bytestrlen(options[i]);
			                        System.arraycopy(options[i], 0, input_buffer, input_index, length);       // note bytes, not java chars
			                        // From trpc_version 10 with encrypt set, the terminator is
			                        // written first and then every byte of the string, including
			                        // the terminator, goes through encryptByte. Both branches
			                        // advance by length + 1, so the buffer size is the same
			                        // whether or not encryption is on.
			                        if (trpc_version >= 10 && trpc_encrypt == 1) {
			                            input_buffer[length + input_index] = 0; // null terminator
			                            for (j = input_index; j < input_index+length+1; j++) {
			                            input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j],internal_handle );
			                        }
			                            input_index += length + 1;
			                        } else {
			                            input_index += length;
			                            input_buffer[input_index++] = 0; // null terminator
			                        }
			                    }
			                }
			            }
			            EFRPCUtility.int32ToBuffer(input_buffer, input_index, entries_dimension_1_size, trpc_version, internal_handle, trpc_encrypt);
			            input_index += 4;
			            /* entries string data */

			            if (entries == null) {
			                input_buffer[input_index++] = 0;
			            } else {
			                input_buffer[input_index++] = 16;
			                for (i = 0; i < entries_dimension_1_size; i++) {
			                    if (entries[i] == null) input_buffer[input_index++] = 0;
			                    else {
			                        if (trpc_version >= 2) {
			                            input_buffer[input_index++] = 16;
			                        }
			                        length = EFRPCUtility.bytestrlen(entries[i]);
			                        System.arraycopy(entries[i], 0, input_buffer, input_index, length);       // note bytes, not java chars
			                        if (trpc_version >= 10 && trpc_encrypt == 1) {
			                            input_buffer[length + input_index] = 0; // null terminator
			                            for (j = input_index; j < input_index+length+1; j++) {
			                            input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j],internal_handle );
			                        }
			                            input_index += length + 1;
			                        } else {
			                            input_index += length;
			                            input_buffer[input_index++] = 0; // null terminator
			                        }
			                    }
			                }
			            }
			            /* classname string data */

			            if (classname == null) {
			                input_buffer[input_index++] = 0;
			            } else {
			                input_buffer[input_index++] = 16;
			                length = EFRPCUtility.bytestrlen(classname);
			                System.arraycopy(classname, 0, input_buffer, input_index, length);
			                if (trpc_version >= 10 && trpc_encrypt == 1) {
			                    input_buffer[length + input_index] = 0; // null terminator
			                    for (j = input_index; j < input_index+length+1; j++) {
			                        input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], internal_handle );
			                    }
			                    input_index += length + 1;
			                } else {
			                    input_index += length;
			                    input_buffer[input_index++] = 0; // null terminator
			                }
			            }
			            /* SecureHandle */

			            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, internal_handle, trpc_encrypt);
			            input_index += 4;
			            // A size mismatch is only logged here. The buffer is still sent.
			            if (input_index != input_length) {
			                System.err.println(new StringBuffer().append("FCAL_print: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
			            }
			            /* Make the Ethernet call to the server and get the return arguments. */
			            int trpc_fingerprint[] = new int[1];
			            trpc_fingerprint[0] = 0;
			            // -89 and -88 mark a call that was never sent. -88 means the server handle
			            // has no socket.
			            if (do_sleep != 0) {
			                trpc_fingerprint[0] = -89;
			                output_buffer = null;
			            }
			            if (handle.server_handle.m_socket == null) {
			                trpc_fingerprint[0] = -88;
			                output_buffer = null;
			            }
			            if (trpc_fingerprint[0] == 0) {
			            	
			                // The generic fingerprint sends the literal "match" in place of the
			                // argument hash. Every other fingerprint sends this method's
			                // arg_hash1.
			                if (trpc_blocking_FCAL_print_fingerprint == 1) {       // the generic fingerprint
			                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, trpc_fingerprint, trpc_version, 1, 23, handle.server_handle.timeout, 0, function_counter, "match", ticket);
			                } else { 	// other fingerprints
			                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, trpc_fingerprint, trpc_version, 1, 23, handle.server_handle.timeout, 0, function_counter, arg_hash1, ticket);
			                } 
			            }
			            // A null reply with no negative code is given -1030, so a missing buffer
			            // is never parsed.
			            if (output_buffer != null) output_length = output_buffer.length;
			            else if (trpc_fingerprint[0] >= 0) trpc_fingerprint[0] = -1030;
			            
			            // Any negative code (-89, -88, -1030 or one set by trpc_call) becomes
			            // output_length and skips parsing below.
			            if (trpc_fingerprint[0] < 0) output_length = trpc_fingerprint[0];
			            /* Parse the return arguments. */
			            if (output_length >= 0) {
			                // The reply is the int32 return value followed by each output
			                // parameter's presence byte and, if that byte is nonzero, its data.
			                output_index = 0;
			                /* Extract the value returned from the procedure. */

			                errRet = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, internal_handle, trpc_encrypt);
			                output_index += 4;
			                /* Parse job_title (a variable-length output parameter). */

			                if (job_title != null) {
			                    // A zero presence byte sets job_title[0] to null. Only the first
			                    // element of the job_title array is ever written.
			                    if (output_buffer[output_index++] == 0) {
			                        job_title[0] = null;
			                    } else {
			                        int[] vlo_len = new int[1];
			                        job_title[0] = EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zero_terminator, trpc_version, internal_handle, vlo_len, trpc_encrypt);
			                        output_index += vlo_len[0];
			                    }
			                } else if (output_buffer[output_index++] != 0) {
			                    int[] vlo_len = new int[1];
			                    output_index += vlo_len[0];
			                }
			                // The reply must be consumed exactly. Any leftover or overrun makes
			                // the call return -3, even when the server's own return value was 0.
			                if (output_index != output_length) {
			                    System.err.println(new StringBuffer().append("FCAL_print: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
			                    errRet = -3;
			                    return errRet;
			                }
			            }
			        }      // end of synch
			        return errRet;
			    }




	/**
	 * Blocking part of FCAL_scan: packs the arguments, makes the call and fills the
	 * first element of each non-null output array (timestamps, fieldNames, count)
	 * from the reply.
	 *
	 * @param handle Session
	 * @param ticket Status ticket
	 * @return see Harmony ErrType
	 */
	  public  int trpc_blocking_FCAL_scan(HarmonySessionHandle handle, byte[] searchName,long scanFlags,byte[] objectID, byte[] sortBy, byte[][] dset_names_out, int dset_names_out_size, int[] count,byte[][] fieldNames, long[] timestamps, HarmonyNBTicket ticket)
	    {
	        int input_index = 0;
	        int output_index = 0;
	        byte[] input_buffer = null;
	        byte[] output_buffer = null;
	        int errRet = 0;
	        int do_sleep = 0;
	        

	        int input_length = 0;
	        int output_length = 0;
	        int i = 0;
	        int length = 0;
	        int temp_length = 0;
	        int j = 0;
	        long function_counter = 0;
	        String function_name = "FCAL_scan";
	        int trpc_version = 0;
	        int trpc_encrypt = 0;
	        boolean trpc_zero_terminator = true;
	        HarmonyServerHandle internal_handle = handle.server_handle;
	        
	        String guid = "9f3f1fb9baf62c32146cc15148b34339";
	        String arg_hash1 = "7046d21cbbbd23e1b5e020d5c7d176b4";
	        // -1 means the fingerprint has not been looked up yet
	        if (trpc_blocking_FCAL_scan_fingerprint == -1) {
	            trpc_blocking_FCAL_scan_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(guid, arg_hash1);
	        }
	        if (trpc_blocking_FCAL_scan_fingerprint == 0) return -99;
	        if (trpc_blocking_FCAL_scan_fingerprint == -2) trpc_blocking_FCAL_scan_fingerprint = -1;
	        
	        if (handle.server_handle == null) return errRet;
	        synchronized (internal_handle.fish_state_mutex)
	        {
	            function_counter = EFRPCUtility.getFishCounter(internal_handle);

	            /* Calculate the size of the parameters. */
	            trpc_version = handle.server_handle.trpc_version;
	            trpc_encrypt = handle.server_handle.encrypt;
	            trpc_zero_terminator = handle.server_handle.zero_terminator;
	
	            /* int secure_handle */
	            length = 4;
	            input_length += length;
	            /* pointer flag and string data for searchName */
	            input_length += 1;
	            if (searchName != null) {
	                input_length += EFRPCUtility.bytestrlen(searchName) + 1;
	            }
	            /* uint32 scanFlags */
	            length = 4;
	            input_length += length;
	            /* pointer flag and string data for objectID */
	            input_length += 1;
	            if (objectID != null) {
	                input_length += EFRPCUtility.bytestrlen(objectID) + 1;
	            }
	            /* pointer flag and string data for sortBy */
	            input_length += 1;
	            if (sortBy != null) {
	                input_length += EFRPCUtility.bytestrlen(sortBy) + 1;
	            }
	            /* pointer flag and string data for each entry in dset_names_out */
	            input_length += 1;
	            // dset_names_out is packed as input data, counted and written like entries in
	            // FCAL_print.
	            if (dset_names_out != null) {
	                for (i = 0; i < dset_names_out_size; i++) {
	                    temp_length = 0;
	                    if (trpc_version >= 2) temp_length += 1;
	                    if (dset_names_out[i] != null) {
	                        temp_length += EFRPCUtility.bytestrlen(dset_names_out[i]) + 1;
	                    }
	                    input_length += temp_length;
	                }
	            }
	            /* int dset_names_out_size */
	            length = 4;
	            input_length += length;
	            /* pointer flags for count, fieldNames and timestamps */
	            input_length += 3;

	            input_buffer = null;
	            // Example with every string and array null: 4 + 1 + 4 + 1 + 1 + 1 + 4 + 3 = 19.
	            // This matches the written sequence 3 + 4 + 1 + 1 + 1 + 4 + 1 + 4.
	            if (input_length > 0) input_buffer = new byte[input_length];

	            
	            // The three output presence bytes come first, in the order timestamps, fieldNames,
	            // count. They tell the server which outputs the caller wants.
	            if (timestamps == null) input_buffer[input_index++] = 0;
	            else input_buffer[input_index++] = 16;
	            
	            if (fieldNames == null) input_buffer[input_index++] = 0;
	            else input_buffer[input_index++] = 16;
	            
	            if (count == null) input_buffer[input_index++] = 0;
	            else input_buffer[input_index++] = 16;
	            /* dset_names_out */
	            EFRPCUtility.int32ToBuffer(input_buffer, input_index, dset_names_out_size, trpc_version, internal_handle, trpc_encrypt);
	            input_index += 4;
	            if (dset_names_out == null) {
	                input_buffer[input_index++] = 0;
	            } else {
	                input_buffer[input_index++] = 16;
	                for (i = 0; i < dset_names_out_size; i++) {
	                    if (dset_names_out[i] == null) input_buffer[input_index++] = 0;
	                    else {
	                        if (trpc_version >= 2) {
	                            input_buffer[input_index++] = 16;
	                        }
	                        length = EFRPCUtility.bytestrlen(dset_names_out[i]);
	                        System.arraycopy(dset_names_out[i], 0, input_buffer, input_index, length);       // note bytes, not java chars
	                        if (trpc_version >= 10 && trpc_encrypt == 1) {
	                            input_buffer[length + input_index] = 0; // null terminator
	                            for (j = input_index; j < input_index+length+1; j++) {
	                            input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j],internal_handle );
	                        }
	                            input_index += length + 1;
	                        } else {
	                            input_index += length;
	                            input_buffer[input_index++] = 0; // null terminator
	                        }
	                    }
	                }
	            }
	            /* sortBy */
	            if (sortBy == null) {
	                input_buffer[input_index++] = 0;
	            } else {
	                input_buffer[input_index++] = 16;
	                length = EFRPCUtility.bytestrlen(sortBy);
	                System.arraycopy(sortBy, 0, input_buffer, input_index, length);
	                if (trpc_version >= 10 && trpc_encrypt == 1) {
	                    input_buffer[length + input_index] = 0; // null terminator
	                    for (j = input_index; j < input_index+length+1; j++) {
	                        input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], internal_handle );
	                    }
	                    input_index += length + 1;
	                } else {
	                    input_index += length;
	                    input_buffer[input_index++] = 0; // null terminator
	                }
	            }
	            /* objectID */
	            
	            if (objectID == null) {
	                input_buffer[input_index++] = 0;
	            } else {
	                input_buffer[input_index++] = 16;
	                length = EFRPCUtility.bytestrlen(objectID);
	                System.arraycopy(objectID, 0, input_buffer, input_index, length);
	                if (trpc_version >= 10 && trpc_encrypt == 1) {
	                    input_buffer[length + input_index] = 0; // null terminator
	                    for (j = input_index; j < input_index+length+1; j++) {
	                        input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], internal_handle );
	                    }
	                    input_index += length + 1;
	                } else {
	                    input_index += length;
	                    input_buffer[input_index++] = 0; // null terminator
	                }
	            }
	            /* scanFlags */
	            
	            EFRPCUtility.uint32ToBuffer(input_buffer, input_index, scanFlags, trpc_version, internal_handle, trpc_encrypt);
	            // scanFlags was written as an unsigned 32-bit value, so only values 0 through
	            // 4294967295 fit in the long.
	            input_index += 4;
	            /* searchName */
	            
	            if (searchName == null) {
	                input_buffer[input_index++] = 0;
	            } else {
	                input_buffer[input_index++] = 16;
	                length = EFRPCUtility.bytestrlen(searchName);
	                System.arraycopy(searchName, 0, input_buffer, input_index, length);
	                if (trpc_version >= 10 && trpc_encrypt == 1) {
	                    input_buffer[length + input_index] = 0; // null terminator
	                    for (j = input_index; j < input_index+length+1; j++) {
	                        input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], internal_handle );
	                    }
	                    input_index += length + 1;
	                } else {
	                    input_index += length;
	                    input_buffer[input_index++] = 0; // null terminator
	                }
	            }
	            
	            /* SecureHandle */

	            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, internal_handle, trpc_encrypt);
	            input_index += 4;
	            if (input_index != input_length) {
	                System.err.println(new StringBuffer().append("FCAL_scan: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
	            }
	            /* Make the Ethernet call to the server and get the return arguments. */
	            int trpc_fingerprint[] = new int[1];
	            trpc_fingerprint[0] = 0;
	            if (do_sleep != 0) {
	                trpc_fingerprint[0] = -89;
	                output_buffer = null;
	            }
	            if (handle.server_handle.m_socket == null) {
	                trpc_fingerprint[0] = -88;
	                output_buffer = null;
	            }
	            if (trpc_fingerprint[0] == 0) {
	            	
	                if (trpc_blocking_FCAL_scan_fingerprint == 1) {       // the generic fingerprint
	                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, trpc_fingerprint, trpc_version, 1, 23, handle.server_handle.timeout, 0, function_counter, "match", ticket);
	                } else { 	// other fingerprints
	                    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, trpc_fingerprint, trpc_version, 1, 23, handle.server_handle.timeout, 0, function_counter, arg_hash1, ticket);
	                } 
	            }
	            if (output_buffer != null) output_length = output_buffer.length;
	            else if (trpc_fingerprint[0] >= 0) trpc_fingerprint[0] = -1030;
	            
	            if (trpc_fingerprint[0] < 0) output_length = trpc_fingerprint[0];
	            /* Parse the return arguments. */
	            if (output_length >= 0) {
	                output_index = 0;
	                /* Extract the value returned from the procedure. */

	                errRet = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, internal_handle, trpc_encrypt);
	                output_index += 4;
	                /* timestamps */

	                if (timestamps != null) {
	                    // If the reply's presence byte is zero, timestamps[0] keeps whatever the
	                    // caller put there. Only fieldNames[0] is explicitly set to null for a
	                    // zero byte.
	                    if (output_buffer[output_index++] != 0) {
	                        timestamps[0] = EFRPCUtility.bufferTouint32(output_buffer, output_index, trpc_version, internal_handle, trpc_encrypt);
	                        output_index += 4;
	                    }
	                } else if (output_buffer[output_index++] != 0) {
	                    // With no timestamps array, the 4-byte value is still skipped so that the
	                    // following fields stay aligned.
	                    output_index += 4;
	                }
	                /* fieldNames */

	                if (fieldNames != null) {
	                    if (output_buffer[output_index++] == 0) {
	                        fieldNames[0] = null;
	                    } else {
	                        int[] vlo_len = new int[1];
	                        fieldNames[0] = EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zero_terminator, trpc_version, internal_handle, vlo_len, trpc_encrypt);
	                        output_index += vlo_len[0];
	                    }
	                } else if (output_buffer[output_index++] != 0) {
	                    int[] vlo_len = new int[1];
	                    output_index += vlo_len[0];
	                }
	                /* count */

	                if (count != null) {
	                    // count[0] is likewise left unchanged when the server sends no count.
	                    if (output_buffer[output_index++] != 0) {
		                	count[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, internal_handle, trpc_encrypt);
		                	output_index += 4;
	                    }
	                } else if (output_buffer[output_index++] != 0) {
	                    output_index += 4;
	                }
	                	
	                if (output_index != output_length) {
	                    System.err.println(new StringBuffer().append("FCAL_scan: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
	                    errRet = -3;
	                    return errRet;
	                }
	            }
	        }      // end of synch
	        return errRet;
	    }

	  /**
	   * Cached per instance with the same meaning as the FCAL_print fingerprint: -1 unknown, 0
	   * fails with -99, -2 retry, 1 generic.
	   */
	  private int trpc_blocking_FCAL_scan_fingerprint = -1;



}
