package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client calls for the SPOT swatch operations. Each blocking method packs its arguments into one
 * buffer, sends it over the server handle's socket and decodes the reply. The nested thread
 * classes run those methods in the background and report the result through a HarmonyNBTicket.
 */
public class HarmonyCOLORAPI {

	/**
	 * Returns -99 when the fingerprint lookup gave 0, -3 when the reply is not exactly the 4-byte
	 * return value, and otherwise the int32 decoded from the reply.
	 */
	public int trpc_blocking_SPOT_printSwatchVariations (HarmonySessionHandle handle, s_color_swatch orig_patch, byte[] outprofileid, long gradation_level, int printStyle, byte[] pageName, byte[][] productAttributes, int productAttributes_dimension_1_size, HarmonyNBTicket nbticket) {
		boolean zero_terminator;
		HarmonyServerHandle server_handle;
		int trpc_version;
		int input_index, input_length;
		int output_length=0, output_index=0;
		byte[] input_buffer=null;
		byte[] output_buffer=null;
		String fingerprint_1 = "3f9e2e42280da84eb0e0f955b4370698";
		String fingerprint_2 = "ea50c3f22df345082afc648b31c9588b";
		long fish_counter;
		int encrypt;
		int[] error = new int[1];
		int return_value = 0;
		int cancel = 0;


		server_handle = handle.server_handle;
		// The fingerprint state is cached per instance. -1 means not yet looked up, 0 means every
		// call returns -99 without sending, -2 means look up again on the next call, and 1 means
		// send "match" in place of fingerprint_2.
		if ( trpc_blocking_SPOT_printSwatchVariations_fingerprint == -1 ) {
			trpc_blocking_SPOT_printSwatchVariations_fingerprint = 
				handle.server_handle.trpc_client_fingerprint_lookup( fingerprint_1, fingerprint_2 );
		}
		if (trpc_blocking_SPOT_printSwatchVariations_fingerprint == 0 ) {
			return -99;
		}
		else if (trpc_blocking_SPOT_printSwatchVariations_fingerprint == -2 ) {
			trpc_blocking_SPOT_printSwatchVariations_fingerprint = -1;
		}
		if ( handle.server_handle == null ) {
			return return_value;
			}
		// Everything from reading the fish counter through the socket call and the decode runs
		// under fish_state_mutex, so calls that share a server handle never interleave.
		synchronized( server_handle.fish_state_mutex ) {
			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = handle.server_handle.trpc_version;
			encrypt = handle.server_handle.encrypt;
			zero_terminator = handle.server_handle.zero_terminator;

            /* tally up the length of the input */
            input_length = 0;
		                /* in param: handle */
		    input_length += 4 ;
				
				/* in param: orig_patch */
			input_length += orig_patch.trpc_CLIENT_tally_struct_s_color_swatch_size( orig_patch, trpc_version );
					
					/* determine if the string is a NULL pointer or a "" string */
					input_length += 1;
                    if ( outprofileid != null) {
						input_length += (EFRPCUtility.bytestrlen(outprofileid) + 1);
                    }
				


		                /* in param: gradation_level */
		    input_length += 4 ;
				


		                /* in param: printStyle */
		    input_length += 4 ;
				


				/* determine if the string is a NULL pointer or a "" string */
				input_length += 1;
 
                if ( pageName != null) {
					input_length += (EFRPCUtility.bytestrlen(pageName) + 1);
                }
				

				/* determine if the string array is a NULL pointer or non-NULL */
							input_length += 1;
            
            // The loops run to productAttributes_dimension_1_size, not to
            // productAttributes.length. The array must hold at least that many entries.
            if ( productAttributes != null ) { 
				for ( int _lv1 = 0;
					  _lv1 < productAttributes_dimension_1_size;
					  _lv1++)
				{
				
					// For protocol 2 or higher, each element costs one marker byte, plus
					// bytestrlen + 1 when it is non-null. Example: {"X", null} with the array
					// marker gives 1 + (1 + 2) + 1 = 5 bytes.
					int _lv1_length = 0;

					/* if we are using protocols 2 or higher look at the NULL/"" flag byte for _lv1 */
					if ( trpc_version >= 2 ) {

						_lv1_length += 1;
					}

					/* see if the string is a null pointer or "" */
	                if ( productAttributes[_lv1] != null ) { 

					    /* string length + terminating character */
					    _lv1_length += (EFRPCUtility.bytestrlen(productAttributes[_lv1]) + 1);
                    }
	                input_length += _lv1_length;
				}
			}
			

				/* input_length: add four for the secure handle */
				input_length += 4;

						
						/* input_index starts out as an offset into the input buffer */
						input_index = 0;

						// input_length is always at least the fixed fields counted above, so the
						// buffer is always allocated here.
						if ( input_length > 0 ) {
							input_buffer = new byte[input_length];
						}

						

	          /* productAttributes is an array of strings passed by reference The length of the productAttributes must match
	           * productAttributes_dimension_1_size productAttributes_dimension_1_size is an int, so we can pass it by value. */
			  
		    	EFRPCUtility.int32ToBuffer(input_buffer,input_index,productAttributes_dimension_1_size,trpc_version,server_handle,encrypt);
			  input_index += 4;
			  if ( productAttributes == null ) { 
	              /* set the data marker to NULL (zero) */
		          input_buffer[input_index++] = ((byte) 0);
			  }
			  else {
	              /* set the data marker to non-NULL */
		          input_buffer[input_index++] = ((byte) 16);
		          // The element count itself goes out as the int32 written just before the array
		          // marker.
		          for ( int _lv1 = 0; _lv1 < productAttributes_dimension_1_size; _lv1++ )
		          {
			          
					  /* set the data marker for each array element; non-NULL markers only for protocols 2 or higher */
					  if ( productAttributes[_lv1] == null ) {
					    input_buffer[input_index++] = ((byte) 0);
					  }
					  else {
					    if ( trpc_version >= 2 ) {
					      input_buffer[input_index++] = ((byte) 16);
					    }
	                  int productAttributes_length = EFRPCUtility.bytestrlen(productAttributes[_lv1]);
					  System.arraycopy(productAttributes[_lv1],0,input_buffer,input_index,productAttributes_length);
	                  // With protocol 10 or higher and encrypt == 1, the string bytes and the
	                  // terminator are encrypted one byte at a time. Otherwise the terminator is
	                  // written in plain. Either way the string takes bytestrlen + 1 bytes; for
	                  // example, "AB" takes 3 bytes after its marker.
	                  if ( trpc_version >= 10 && encrypt == 1 )
		    			{
	                 			/* put a terminating character */
						input_buffer[input_index+productAttributes_length] = 0;
						for ( int i=input_index ; i < (input_index + productAttributes_length + 1) ; i++)
						{
							input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
						}
				              input_index += ((productAttributes_length + 1));
		        		}
		        		else
		        	{
				              input_index += productAttributes_length;
	
			              	/* put a terminating character */
				              input_buffer[input_index++] = 0;
				}
			          }
				}
			}
			

			  /* set the data marker for pageName */
			  if ( pageName == null ) { 
            			// Marker 0 means null and 16 means a string follows. A null string costs
            			// exactly the one marker byte counted in the tally.
            			input_buffer[input_index++] = ((byte) 0);
                    }
		          else {
            			input_buffer[input_index++] = ((byte) 16);
            		  int pageName_length = EFRPCUtility.bytestrlen(pageName);
				System.arraycopy(pageName,0,input_buffer,input_index,pageName_length);
                    if ( trpc_version >= 10 && encrypt == 1 )
			{
                 			/* put a terminating character */
					input_buffer[input_index+pageName_length] = 0;
					for ( int i=input_index ; i < (input_index + pageName_length + 1) ; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
					}
			              input_index += ((pageName_length + 1));
		        	}
		        	else
		        	{
				              input_index += pageName_length;
	
        			      	/* put a terminating character */
				              input_buffer[input_index++] = 0;
				}
            

		          }

			


		    // Arguments are written last to first, ending with the swatch and then the secure
		    // handle. The tally above must count the same fields or the check below fires.
		    EFRPCUtility.int32ToBuffer(input_buffer,input_index,printStyle,trpc_version,server_handle,encrypt);
		    input_index += 4;
				


		    EFRPCUtility.uint32ToBuffer(input_buffer,input_index,gradation_level,trpc_version,server_handle,encrypt);
		    input_index += 4;
				


			  /* set the data marker for outprofileid */
			  if ( outprofileid == null ) { 
            			input_buffer[input_index++] = ((byte) 0);
                    }
		          else {
            			input_buffer[input_index++] = ((byte) 16);
            		  int outprofileid_length = EFRPCUtility.bytestrlen(outprofileid);
				System.arraycopy(outprofileid,0,input_buffer,input_index,outprofileid_length);
                    if ( trpc_version >= 10 && encrypt == 1 )
			{
                 			/* put a terminating character */
					input_buffer[input_index+outprofileid_length] = 0;
					for ( int i=input_index ; i < (input_index + outprofileid_length + 1) ; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
					}
			              input_index += ((outprofileid_length + 1));
		        	}
		        	else
		        	{
				              input_index += outprofileid_length;
	
        			      	/* put a terminating character */
				              input_buffer[input_index++] = 0;
				}
            

		          }

			
			

	    // The swatch encoder returns the new write offset, so its size must match
	    // trpc_CLIENT_tally_struct_s_color_swatch_size for the same trpc_version.
	    input_index = orig_patch.trpc_CLIENT_encode_struct_s_color_swatch_as_input( orig_patch, trpc_version, input_buffer, input_index, server_handle, encrypt );
				

				/* in param: secure handle */
EFRPCUtility.int32ToBuffer(input_buffer,input_index,handle.secure_handle,trpc_version,server_handle,encrypt);
			input_index += 4;

			// A mismatch is only reported on stderr. The buffer is still sent as built.
			if ( input_index != input_length ) {
				System.err.println("SPOT_printSwatchVariations: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			error[0] = 0;
			if (cancel != 0 ) {
				error[0] = -89;
				output_buffer = null;
			}

			// With no socket the call is not made and error stays -88.
			if (handle.server_handle.m_socket  == null) {
				error[0] = -88;
				output_buffer = null;
			}

			if ( error[0] == 0 ) {
				// A fingerprint state of 1 sends "match". Any other state sends fingerprint_2
				// itself.
				if (trpc_blocking_SPOT_printSwatchVariations_fingerprint == 1 ) {
					output_buffer = handle.server_handle.m_socket.trpc_call("SPOT_printSwatchVariations", input_buffer, error, trpc_version, 1, 23, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else {
					output_buffer = handle.server_handle.m_socket.trpc_call("SPOT_printSwatchVariations", input_buffer, error, trpc_version, 1, 23, handle.server_handle.timeout, 0, fish_counter, fingerprint_2, nbticket);
				}
			}

			if ( output_buffer != null ) {
				output_length = output_buffer.length;
			}
			else {
				// A null reply with no negative error from trpc_call is treated as an unmarshall
				// failure (-1030).
				if ( error[0] >= 0 ) {
					error[0] = -1030; /* unmarshall error */
				}
			}
			if ( error[0] < 0 ) {
				output_length = error[0];
			}
			// Only a reply with no error is decoded. The first 4 bytes are the return value, and a
			// reply of any other length turns the result into -3.
			if ( output_length >= 0 ) {

/* got return value */
			return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
			output_index += 4 ;
				/* finished decoding return value */
	
/* output_index is now at the end of decoding */
				if ( output_index != output_length ) {
					System.err.println("SPOT_printSwatchVariations: ERROR: output_index " + output_index + " != output_length " + output_length);
					return_value = -3;
				}
			}

			return return_value;
		}
	}
	/**
	 * Starts at -1 so the first call performs the fingerprint lookup.
	 */
	private int trpc_blocking_SPOT_printSwatchVariations_fingerprint = -1;


	/**
	 * Runs one printSwatchVariations call off the caller's thread. It passes the result to the
	 * ticket's finished() and then drops every reference it holds.
	 */
	public static class trpc_nonblocking_SPOT_printSwatchVariations extends Thread {
		HarmonySessionHandle spot_handle;
		s_color_swatch swatch;
		byte[] outprofileid;
		int outprofileid_is_null;
		long gradation_level;
		int printStyle;
		byte[] pageName;
		int pageName_is_null;
		byte[][] options;
		int options_is_null;
		int options_dimension_1_size;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyCOLORAPI owner;

		public trpc_nonblocking_SPOT_printSwatchVariations (HarmonyCOLORAPI owner_, HarmonySessionHandle ins0, s_color_swatch ins1, byte[] ins2, long ins3, int ins4, byte[] ins5, byte[][] ins6, int ins7, HarmonyNBTicket ins8, int ins9) {
			super("trpc_nonblocking_SPOT_printSwatchVariations_thread");
			owner = owner_;
			outprofileid_is_null = 0;
			pageName_is_null = 0;
			options_is_null = 0;
			spot_handle = ins0;
			swatch = ins1;
			outprofileid = ins2;
			gradation_level = ins3;
			printStyle = ins4;
			pageName = ins5;
			options = ins6;
			options_dimension_1_size = ins7;
			nbticket = ins8;
			trpc_use_backwards = ins9;
		}

		/**
		 * Clears the argument references so a finished thread object no longer keeps the swatch,
		 * strings or ticket reachable.
		 */
		public void free() {
			spot_handle = null;
			swatch = null;
			outprofileid = null;
			pageName = null;
			options = null;
			nbticket = null;
		}

		public void run() {
			int finished = 0;

			// trpc_use_backwards is fixed when the thread is built. It chooses between this
			// client's blocking call and BridgeCOLORAPI.
			if ( trpc_use_backwards == 0 ) {
				finished = owner.trpc_blocking_SPOT_printSwatchVariations(spot_handle, swatch, outprofileid, gradation_level, printStyle, pageName, options, options_dimension_1_size, nbticket);
			} else {
				BridgeCOLORAPI bridge;
				bridge = new BridgeCOLORAPI();
				finished = bridge.SPOT_printSwatchVariations(spot_handle, swatch, outprofileid, gradation_level, printStyle, pageName, options, options_dimension_1_size, nbticket);
			}
			if ( nbticket != null ) nbticket.finished(finished);
			this.free();
		}
	}
	/**
	 * With no ticket, this returns the call's result after it completes. With a ticket, it queues
	 * the call and returns 0 at once, and the result arrives through nbticket.finished().
	 */
	public int SPOT_printSwatchVariations  (HarmonySessionHandle handle, s_color_swatch orig_patch, byte[] outprofileid, long gradation_level, int printStyle, byte[] pageName, byte[][] productAttributes, int productAttributes_dimension_1_size, HarmonyNBTicket nbticket) {
		int trpc_use_backwards=0;
		int finished = 0;
  		int cancel = 0;
		HarmonyNBTicket ticket_;
		int retval;
		double[] perc=new double[1];
		int[] state=new int[1];

		retval=0;
		// The bridge path is used only when a server handle exists and it is flagged backwards.
		if (handle.server_handle != null && handle.server_handle.backwards )
			trpc_use_backwards = 1;
		else trpc_use_backwards = 0;
		if ( cancel == 0 ) {
			if ( nbticket == null ) {
				// The bridge is called directly on this thread, so no private ticket or worker
				// thread is created.
				if (trpc_use_backwards != 0)
				{
					BridgeCOLORAPI bridge;
					bridge = new BridgeCOLORAPI();
					finished = bridge.SPOT_printSwatchVariations(handle, orig_patch, outprofileid, gradation_level, printStyle, pageName, productAttributes, productAttributes_dimension_1_size, nbticket );
				} 
				else 
				{
					// The native path always runs on a worker thread, even here. A private ticket
					// makes this call wait for it, and the result is read back as error[0] from
					// check_progress.
					ticket_ = new HarmonyNBTicket();
					new trpc_nonblocking_SPOT_printSwatchVariations(this,handle, orig_patch, outprofileid, gradation_level, printStyle, pageName, productAttributes, productAttributes_dimension_1_size, ticket_, trpc_use_backwards ).start();
					
					/* block for completion; no progress handler */
					ticket_.block();
			    	ticket_.cancel();
					int[] error=new int[1];
					ticket_.check_progress(perc, state, error);
					state = null;
			    	finished = error[0];
				}
			}
			else {
				// The ticket is given the server handle before the thread is queued with
				// addFunction, rather than started here.
				finished = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SPOT_printSwatchVariations ins = new trpc_nonblocking_SPOT_printSwatchVariations( this, handle, orig_patch, outprofileid, gradation_level, printStyle, pageName, productAttributes, productAttributes_dimension_1_size, nbticket, trpc_use_backwards );
				handle.server_handle.addFunction(ins);
				ins = null;
			}
		}
      		return (finished);
	}

	/**
	 * Returns -99 when the fingerprint lookup gave 0 and -3 when the reply length does not match
	 * what was decoded. The chosen swatch is decoded into the selectedpatch object the caller
	 * passed in.
	 */
	public int trpc_blocking_SPOT_selectPrintedSwatchVariation (HarmonySessionHandle handle, s_color_swatch orig_patch, byte[] outprofileid, long gradation_level, int printStyle, byte[] pageName, long patchID, s_color_swatch selectedpatch, HarmonyNBTicket nbticket) {
		boolean zero_terminator;
		HarmonyServerHandle server_handle;
		int trpc_version;
		int input_index, input_length;
		int output_length=0, output_index=0;
		byte[] input_buffer=null;
		byte[] output_buffer=null;
		// Fingerprints differ per call, so each call caches its own lookup state.
		String fingerprint_1 = "c8c394aba778583341c86d49b216de36";
		String fingerprint_2 = "b5ad2e8b2a9c9c8ff360f10dd41d8636";
		long fish_counter;
		int encrypt;
		int[] error = new int[1];
		int return_value = 0;
		int cancel = 0;


		server_handle = handle.server_handle;
		// The same fingerprint states as printSwatchVariations apply: -1 means look up, 0 means
		// return -99, -2 means retry on the next call, and 1 means send "match".
		if ( trpc_blocking_SPOT_selectPrintedSwatchVariation_fingerprint == -1 ) {
			trpc_blocking_SPOT_selectPrintedSwatchVariation_fingerprint = 
				handle.server_handle.trpc_client_fingerprint_lookup( fingerprint_1, fingerprint_2 );
		}
		if (trpc_blocking_SPOT_selectPrintedSwatchVariation_fingerprint == 0 ) {
			return -99;
		}
		else if (trpc_blocking_SPOT_selectPrintedSwatchVariation_fingerprint == -2 ) {
			trpc_blocking_SPOT_selectPrintedSwatchVariation_fingerprint = -1;
		}
		if ( handle.server_handle == null ) {
			return return_value;
			}
		synchronized( server_handle.fish_state_mutex ) {
			fish_counter = EFRPCUtility.getFishCounter(server_handle);
			trpc_version = handle.server_handle.trpc_version;
			encrypt = handle.server_handle.encrypt;
			zero_terminator = handle.server_handle.zero_terminator;

            /* tally up the length of the input */
            input_length = 0;
		                /* in param: handle */
		    input_length += 4 ;
				
				/* in param: orig_patch */
			input_length += orig_patch.trpc_CLIENT_tally_struct_s_color_swatch_size( orig_patch, trpc_version );
					
					/* determine if the string is a NULL pointer or a "" string */
					input_length += 1;
                    if ( outprofileid != null) {
						input_length += (EFRPCUtility.bytestrlen(outprofileid) + 1);
                    }
				


		                /* in param: gradation_level */
		    input_length += 4 ;
				


		                /* in param: printStyle */
		    input_length += 4 ;
				


				/* determine if the string is a NULL pointer or a "" string */
				input_length += 1;
 
                if ( pageName != null) {
					input_length += (EFRPCUtility.bytestrlen(pageName) + 1);
                }
				


		                /* in param: patchID */
		    input_length += 4 ;
				
				/* input_length: add one for the selectedpatch data marker */
				input_length += 1;

						
						/* input_index starts out as an offset into the input buffer */
						input_index = 0;

						if ( input_length > 0 ) {
							input_buffer = new byte[input_length];
						}

						

			  /* set the data marker for selectedpatch */
			  if ( selectedpatch == null ) { 
            			input_buffer[input_index++] = ((byte) 0);
                    }
		          else {
            			input_buffer[input_index++] = ((byte) 16);
                    }

			


		    // Written in reverse argument order, as in printSwatchVariations. The 4 bytes tallied
		    // for the handle pay for the secure handle written last.
		    EFRPCUtility.uint32ToBuffer(input_buffer,input_index,patchID,trpc_version,server_handle,encrypt);
		    input_index += 4;
				


			  /* set the data marker for pageName */
			  if ( pageName == null ) { 
            			input_buffer[input_index++] = ((byte) 0);
                    }
		          else {
            			input_buffer[input_index++] = ((byte) 16);
            		  int pageName_length = EFRPCUtility.bytestrlen(pageName);
				System.arraycopy(pageName,0,input_buffer,input_index,pageName_length);
                    if ( trpc_version >= 10 && encrypt == 1 )
			{
                 			/* put a terminating character */
					input_buffer[input_index+pageName_length] = 0;
					for ( int i=input_index ; i < (input_index + pageName_length + 1) ; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
					}
			              input_index += ((pageName_length + 1));
		        	}
		        	else
		        	{
				              input_index += pageName_length;
	
        			      	/* put a terminating character */
				              input_buffer[input_index++] = 0;
				}
            

		          }

			


		    EFRPCUtility.int32ToBuffer(input_buffer,input_index,printStyle,trpc_version,server_handle,encrypt);
		    input_index += 4;
				


		    EFRPCUtility.uint32ToBuffer(input_buffer,input_index,gradation_level,trpc_version,server_handle,encrypt);
		    input_index += 4;
				


			  /* set the data marker for outprofileid */
			  if ( outprofileid == null ) { 
            			input_buffer[input_index++] = ((byte) 0);
                    }
		          else {
            			input_buffer[input_index++] = ((byte) 16);
            		  int outprofileid_length = EFRPCUtility.bytestrlen(outprofileid);
				System.arraycopy(outprofileid,0,input_buffer,input_index,outprofileid_length);
                    if ( trpc_version >= 10 && encrypt == 1 )
			{
                 			/* put a terminating character */
					input_buffer[input_index+outprofileid_length] = 0;
					for ( int i=input_index ; i < (input_index + outprofileid_length + 1) ; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
					}
			              input_index += ((outprofileid_length + 1));
		        	}
		        	else
		        	{
				              input_index += outprofileid_length;
	
        			      	/* put a terminating character */
				              input_buffer[input_index++] = 0;
				}
            

		          }

			
			

	    input_index = orig_patch.trpc_CLIENT_encode_struct_s_color_swatch_as_input( orig_patch, trpc_version, input_buffer, input_index, server_handle, encrypt );
				

				/* in param: secure handle */
EFRPCUtility.int32ToBuffer(input_buffer,input_index,handle.secure_handle,trpc_version,server_handle,encrypt);
			input_index += 4;

			if ( input_index != input_length ) {
				System.err.println("SPOT_selectPrintedSwatchVariation: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			error[0] = 0;
			if (cancel != 0 ) {
				error[0] = -89;
				output_buffer = null;
			}

			if (handle.server_handle.m_socket  == null) {
				error[0] = -88;
				output_buffer = null;
			}

			if ( error[0] == 0 ) {
				if (trpc_blocking_SPOT_selectPrintedSwatchVariation_fingerprint == 1 ) {
					output_buffer = handle.server_handle.m_socket.trpc_call("SPOT_selectPrintedSwatchVariation", input_buffer, error, trpc_version, 1, 23, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
				}
				else {
					output_buffer = handle.server_handle.m_socket.trpc_call("SPOT_selectPrintedSwatchVariation", input_buffer, error, trpc_version, 1, 23, handle.server_handle.timeout, 0, fish_counter, fingerprint_2, nbticket);
				}
			}

			if ( output_buffer != null ) {
				output_length = output_buffer.length;
			}
			else {
				if ( error[0] >= 0 ) {
					error[0] = -1030; /* unmarshall error */
				}
			}
			if ( error[0] < 0 ) {
				output_length = error[0];
			}
			if ( output_length >= 0 ) {

/* got return value */
			return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
			output_index += 4 ;
				/* finished decoding return value */
			    if ( output_buffer[output_index++] == 0) {
		          // Reassigning the parameter does not reach the caller. The caller's object is
		          // left as it was.
		          selectedpatch = null;
			  } 
		          else {
			    // The decode writes into the caller's selectedpatch in place and returns the new
			    // read offset. That is the only way the chosen swatch reaches the caller.
			    output_index = selectedpatch.trpc_CLIENT_decode_struct_s_color_swatch_from_output( selectedpatch, zero_terminator, trpc_version, output_buffer, output_index, 0, 2, server_handle, encrypt );
			  }
	
/* output_index is now at the end of decoding */
				if ( output_index != output_length ) {
					System.err.println("SPOT_selectPrintedSwatchVariation: ERROR: output_index " + output_index + " != output_length " + output_length);
					return_value = -3;
				}
			}

			return return_value;
		}
	}
	/**
	 * Starts at -1 so the first call performs the fingerprint lookup.
	 */
	private int trpc_blocking_SPOT_selectPrintedSwatchVariation_fingerprint = -1;


	/**
	 * Runs one selectPrintedSwatchVariation call off the caller's thread. The caller reads the
	 * decoded swatch from the selectedpatch object it supplied once the ticket reports finished.
	 */
	public static class trpc_nonblocking_SPOT_selectPrintedSwatchVariation extends Thread {
		HarmonySessionHandle spot_handle;
		s_color_swatch orig_patch;
		byte[] outprofileid;
		int outprofileid_is_null;
		long gradation_level;
		int printStyle;
		byte[] pageName;
		int pageName_is_null;
		long patchID;
		s_color_swatch selectedpatch;
		int selectedpatch_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyCOLORAPI owner;

		public trpc_nonblocking_SPOT_selectPrintedSwatchVariation (HarmonyCOLORAPI owner_, HarmonySessionHandle ins0, s_color_swatch ins1, byte[] ins2, long ins3, int ins4, byte[] ins5, long ins6, s_color_swatch ins7, HarmonyNBTicket ins8, int ins9) {
			super("trpc_nonblocking_SPOT_selectPrintedSwatchVariation_thread");
			owner = owner_;
			outprofileid_is_null = 0;
			pageName_is_null = 0;
			selectedpatch_is_null = 0;
			spot_handle = ins0;
			orig_patch = ins1;
			outprofileid = ins2;
			gradation_level = ins3;
			printStyle = ins4;
			pageName = ins5;
			patchID = ins6;
			selectedpatch = ins7;
			nbticket = ins8;
			trpc_use_backwards = ins9;
		}

		/**
		 * The caller's own selectedpatch object still holds the decoded result after the reference
		 * here is dropped.
		 */
		public void free() {
			spot_handle = null;
			orig_patch = null;
			outprofileid = null;
			pageName = null;
			selectedpatch = null;
			nbticket = null;
		}

		public void run() {
			int finished = 0;

			if ( trpc_use_backwards == 0 ) {
				finished = owner.trpc_blocking_SPOT_selectPrintedSwatchVariation(spot_handle, orig_patch, outprofileid, gradation_level, printStyle, pageName, patchID, selectedpatch, nbticket);
			} else {
				BridgeCOLORAPI bridge;
				bridge = new BridgeCOLORAPI();
				finished = bridge.SPOT_selectPrintedSwatchVariation(spot_handle, orig_patch, outprofileid, gradation_level, printStyle, pageName, patchID, selectedpatch, nbticket);
			}
			if ( nbticket != null ) nbticket.finished(finished);
			this.free();
		}
	}


}
