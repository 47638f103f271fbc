package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeNESTING;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyNESTING
{ 
	/**
	 * The dispatch is the same as in get_nest_image_length_width. With a caller's ticket it
	 * returns 0 at once and pHS must be non-null.
	 */
	public int get_nest_jobinfomation( HarmonyServerHandle pHS, 
		short jobIds[],
		HARMONY_NESTED_JOB_INFO nestInfoPtr[],
		int nestInfoPtr_dimension_1_size[],
		HarmonyNBTicket pNBTicket)
	{
		int ret = 0;
		int trpc_use_backwards = 0;

		int trpc_in_local = 0;
		int trpc_created_ticket = 0;

		if (pHS != null)
			if (pHS.backwards)	trpc_use_backwards = 1;
		
		if( trpc_in_local == 0 )
		{
			if (pNBTicket == null)
			{
				if (trpc_use_backwards != 0) {
					ret = new BridgeNESTING().get_nest_jobinfomation(pHS, jobIds, nestInfoPtr, nestInfoPtr_dimension_1_size, pNBTicket);
				}
				else
				{
					// run the call on its own thread and wait for it on a private ticket
					pNBTicket = new HarmonyNBTicket();
					(new trpc_nonblocking_NESTING_get_nest_jobinfomation( this, pHS, jobIds, nestInfoPtr, nestInfoPtr_dimension_1_size, pNBTicket, trpc_use_backwards)).start();
					pNBTicket.block();
					pNBTicket.cancel();
					 double[] task_progress = new double[1];
					 int[] newTicketId = new int[1];
					 int[] returnValue = new int[1];
					 pNBTicket.check_progress(task_progress, newTicketId, returnValue);
					pNBTicket = null;
					
					ret = returnValue[0];
				}
			}
			else
			{
				ret = 0;
				pNBTicket.server_handle = pHS;
				pHS.addFunction(new trpc_nonblocking_NESTING_get_nest_jobinfomation(
				                    this, pHS, jobIds, nestInfoPtr, nestInfoPtr_dimension_1_size, pNBTicket, trpc_use_backwards));
				pNBTicket = null;
			}
		}
		return ret;
	}
    
	public int trpc_blocking_NESTING_get_nest_image_length_width( HarmonyServerHandle pHS, 
		int imageLength[],
		int imageWidth[],
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,
		HARMONY_NESTED_JOB_INFO harmonyNestJobPtr[],
		int harmonyNestJobPtr_dimension_1_size,
		short numJobs,
		short arrangementFlag,
		HarmonyNBTicket pNBTicket)
	{
	
		int trpc_input_index = 0;
		int trpc_input_length = 0;
		int trpc_output_length = 0;
		int trpc_output_index = 0;
		byte trpc_input[] = null;
		byte trpc_output[] = null; 
		int ret = 0;

		
		int length = 0;
		int item_length = 0;
		int trpc_module_ConnHdrSize = 16;
		int trpc_use_socket = 0;
	
		
    	String trpc_module_name = "9ab249d2318f5d199a6f5f22594c7bb1";
		String trpc_fingerprint = "3285b7dc5aeda335b08a6efa64971dab";		

		// This cache starts at -1, meaning not looked up yet. The lookup only runs when a handle
		// is present, so with a null pHS the value stays -1 and the null check below returns -12.
		if( trpc_blocking_NESTING_get_nest_image_length_width_fingerprint == -1 && pHS != null )
		{
	  		trpc_blocking_NESTING_get_nest_image_length_width_fingerprint = pHS.trpc_client_fingerprint_lookup( trpc_module_name, trpc_fingerprint );
		}

		// A cached 0 is never reset. Every later call on this instance returns -99 without
		// contacting the server, even when pHS is null, because this test runs before the null
		// check.
		if( trpc_blocking_NESTING_get_nest_image_length_width_fingerprint == 0 )
		{
			return (-99);
		}
		
		// A -2 is reset to -1, so the next call repeats the lookup. This call still goes ahead and
		// sends the full fingerprint string, because only a cached 1 sends "match".
		if( trpc_blocking_NESTING_get_nest_image_length_width_fingerprint == -2 )
		{
			trpc_blocking_NESTING_get_nest_image_length_width_fingerprint = -1;
		}
	    
		if( pHS == null )
		{
		   	return -12;
		}
		
		// The lock covers taking the counter, reading version and encryption, encoding and the
		// call itself. Two calls on one handle therefore cannot interleave their counters or
		// buffers.
		synchronized( pHS.fish_state_mutex )
		{
			long fish = EFRPCUtility.getFishCounter( pHS );
			int eiVersion = pHS.trpc_version;
			int eiEncryption = pHS.encrypt;
			boolean eiNoZeroTerminator = pHS.zero_terminator;

			length = 0;

			// The size tally must match, item for item, the bytes written below. For version 2
			// with two non-null jobs of size S and a property struct of size P it gives
			// 2+2+2+P+4+1+2*(1+S) = 13+P+2S.
			item_length = 0;
				// null flags of imageWidth and imageLength (1 byte each)
				length += 2;

			item_length = 0;
				// short (MG_short) (2 bytes)
				length += 2;

			item_length = 0;
				// short (MG_short) (2 bytes)
				length +=2;
			
				
			item_length = 0;
			// harmonyNestPropertyPtr is dereferenced here and encoded unconditionally below, so it
			// must be non-null.
			item_length += harmonyNestPropertyPtr.trpc_CLIENT_tally_struct_HARMONY_NEST_PROPERTY_STRUCT_size( harmonyNestPropertyPtr, eiVersion );
			length += item_length;
			item_length = 0;
				// int (EF_int32) (4 bytes)
				length += 4;

				// null flag of harmonyNestJobPtr (1 byte)
				length += 1;
				
			if( harmonyNestJobPtr != null )
			{
				item_length = 0;
				// Both loops index up to harmonyNestJobPtr_dimension_1_size, so the array must
				// hold at least that many slots. From version 2 on, each slot adds a presence
				// byte, plus the struct size when the slot is non-null.
				for( int i=0; i<harmonyNestJobPtr_dimension_1_size; i++ )
				{
					if( eiVersion >= 2 )
						item_length++;

					if (harmonyNestJobPtr[i] !=null)
					{
						item_length += harmonyNestJobPtr[i].trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size( harmonyNestJobPtr[i], eiVersion );
					}
					length += item_length;
					item_length = 0;
				}
			}
			
			trpc_input_length = length;
	
			if( trpc_input_length > 0 )
			{
	    		trpc_input = new byte[trpc_input_length];
			}
			
			// The wire order differs from the parameter order. It is arrangementFlag, numJobs,
			// slot count, job array, property struct, then the width and length presence flags.
			// The server decodes by position, so any reordering breaks the call.
			EFRPCUtility.int16ToBuffer( trpc_input, trpc_input_index, arrangementFlag, eiVersion, pHS, eiEncryption );
			trpc_input_index += 2;

			EFRPCUtility.int16ToBuffer( trpc_input, trpc_input_index, numJobs, eiVersion, pHS, eiEncryption );
			trpc_input_index += 2;

			// The count sent is the dimension size, not numJobs. Both values travel separately,
			// and the count is sent even when the array is null.
			EFRPCUtility.int32ToBuffer( trpc_input, trpc_input_index, harmonyNestJobPtr_dimension_1_size, eiVersion, pHS, eiEncryption);
			trpc_input_index += 4;



			if( harmonyNestJobPtr == null )
			{
					byte marshaled_null_as_input = 0;
					trpc_input[trpc_input_index++] = marshaled_null_as_input;
			}
		    else
		    {
				// A byte of 0x10 marks a present value and 0 marks null. Nested elements use the
				// same two values.
				byte marshaled_nonnull_as_input = 0x10;
				trpc_input[trpc_input_index++] = marshaled_nonnull_as_input;

				for( int i=0; i<harmonyNestJobPtr_dimension_1_size; i++ )
				{
					byte marshaled_nested_null_as_input = 0;

					if( harmonyNestJobPtr[i] == null )
					{
						trpc_input[trpc_input_index++] = marshaled_nested_null_as_input;
					}
					else
					{
						byte marshaled_nested_nonnull_as_input = 0x10;

						if( eiVersion >= 2 )
							trpc_input[trpc_input_index++] = marshaled_nested_nonnull_as_input;
			
						// The struct encoder returns the next write index, so its result must be
						// assigned back or later fields overwrite it.
						trpc_input_index = harmonyNestJobPtr[i].trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input( harmonyNestJobPtr[i], eiVersion, trpc_input, trpc_input_index, pHS, eiEncryption );
					}
				}
			}


			trpc_input_index = harmonyNestPropertyPtr.trpc_CLIENT_encode_struct_HARMONY_NEST_PROPERTY_STRUCT_as_input( harmonyNestPropertyPtr, eiVersion, trpc_input, trpc_input_index, pHS, eiEncryption );



			// Only presence flags go out for the two output arrays, not their contents. Width
			// comes before length, and the reply uses the same order.
			if( imageWidth == null )
			{
					byte marshaled_null_as_input = 0;
					trpc_input[trpc_input_index++] = marshaled_null_as_input;
			}
		    else
		    {
				byte marshaled_nonnull_as_input = 0x10;
				trpc_input[trpc_input_index++] = marshaled_nonnull_as_input;
			}
			

			if( imageLength == null )
			{
				byte marshaled_null_as_input = 0;
				trpc_input[trpc_input_index++] = marshaled_null_as_input;
			}
		    else
		    {
				byte marshaled_nonnull_as_input = 0x10;
				trpc_input[trpc_input_index++] = marshaled_nonnull_as_input;
			}
			
	
			
			// A size mismatch is only logged, and the request is still sent.
			if( trpc_input_index != trpc_input_length )
			{
				System.err.println( "NESTING_get_nest_image_length_width: ERROR: input_index "+trpc_input_index+" != input_length "+trpc_input_length );
			}
	
			int trpc_status[] = new int[1];
			
			trpc_status[0] = 0;

			if( trpc_use_socket != 0 )
			{
		   		trpc_output = null;
		   		trpc_status[0] = -89;

			}
	
			// A missing socket overrides any earlier status with -88, which is mapped to -12
			// below.
			if( pHS.m_socket == null )
			{
		   		trpc_output = null;
		   		trpc_status[0] = -88;
			}

			if( trpc_status[0] == 0 )
			{
				if( trpc_blocking_NESTING_get_nest_image_length_width_fingerprint == 1 )
					trpc_output = pHS.m_socket.trpc_call( "NESTING_get_nest_image_length_width", trpc_input, trpc_status, eiVersion, 1, 7, pHS.timeout, 0, fish, "match", pNBTicket );
	 	  		else
					trpc_output = pHS.m_socket.trpc_call( "NESTING_get_nest_image_length_width", trpc_input, trpc_status, eiVersion, 1, 7, pHS.timeout, 0, fish, trpc_fingerprint, pNBTicket );
	 	  	}
			
	
			if( trpc_output != null )
			{
				trpc_output_length = trpc_output.length;
			}
			else
			{
				// A null reply with a non-negative status counts as nothing received. It becomes
				// -1030, which maps to -10.
				if (trpc_status[0] >= 0)
				{
					// no bytes received
					trpc_status[0] = -1030;
				}
			}
			
			// map transport status codes to API error codes
			if( trpc_status[0] < 0 )
			{
				// Copying the negative status into the output length makes the parse block below
				// skip. ret keeps the mapped code, and any status not listed becomes -100.
				trpc_output_length = trpc_status[0];
				
				if( trpc_output_length == -2 )
				{
		        		ret = -2;
				}
				else if( trpc_output_length == -4 )
				{
					ret = -99;
				}
				else if ( trpc_output_length == -90 )
				{
					ret = -102;
				}
				else if ( trpc_output_length == -1027 )
				{
					ret = -103;
				}
				else if ( trpc_output_length == -1030 )
				{
					ret = -10;
				}
				else if ( trpc_output_length == -1035 )
				{
					ret = -60;
				}
				else if ( trpc_output_length == -89 )
				{
					ret = -41;
				}
				else if ( trpc_output_length == -88 )
				{
					// no socket: same code as a missing server handle
					ret = -12;
				}
				else if ( trpc_output_length == -87 )
				{
					ret = -24;
				}
				else
				{
					ret = -100;
				}
			}
	
			int trpc_HandleAnonymousMarshNonnull = 0;
			if( trpc_output_length >= 0 )
			{
				{
					// The first 4 bytes are the remote function's own result, and they replace
					// ret.
					int t = EFRPCUtility.bufferToint32( trpc_output, trpc_output_index, eiVersion, pHS, eiEncryption );
					ret = t;
	    			
					trpc_output_index += 4;
				}

				if( imageWidth != null )
				{
					// Each output is a flag byte, followed by 4 bytes only when the flag is
					// nonzero. A flag of 0 leaves the caller's array element as it was.
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull == 0 )
		       		{
						// null marshalled: value left unchanged
		       		}
		       		else
		       		{
           				int t = EFRPCUtility.bufferToint32( trpc_output, trpc_output_index, eiVersion, pHS, eiEncryption );
						imageWidth[0] = t;
		    			
						trpc_output_index += 4;
					}
				}
				else
				{
					// When the caller passed null, the flag and any value are still consumed so
					// the index stays aligned for imageLength.
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull != 0 )
		           	{
		    			trpc_output_index += 4;
	    			}	
				}
				

				if( imageLength != null )
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull == 0 )
		       		{
						// null marshalled: value left unchanged
		       		}
		       		else
		       		{
           				int t = EFRPCUtility.bufferToint32( trpc_output, trpc_output_index, eiVersion, pHS, eiEncryption );
						imageLength[0] = t;
		    			
						trpc_output_index += 4;
					}
				}
				else
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull != 0 )
		           	{
		    			trpc_output_index += 4;
	    			}	
				}
				

	
				// Any leftover or missing bytes force -3, even though imageWidth and imageLength
				// may already have been written.
				if( trpc_output_index != trpc_output_length )
				{	
					System.err.println( "NESTING_get_nest_image_length_width: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length );
					ret = -3;	// force error if length doesn't match
				}
			}
		}


		return ret;
	}

   /**
    * The cache is per instance, so each HarmonyNESTING object does its own lookup.
    */
   private int trpc_blocking_NESTING_get_nest_image_length_width_fingerprint = -1;

/**
 * This thread carries one call's arguments so that the call can run off the caller's thread,
 * either directly or queued on the handle.
 */
public static class trpc_nonblocking_NESTING_get_nest_image_length_width extends Thread
{
	HarmonyServerHandle pHS;
	int imageLength[];
	int imageLength_is_null;
	int imageWidth[];
	int imageWidth_is_null;
	HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr;
	HARMONY_NESTED_JOB_INFO harmonyNestJobPtr[];
	int harmonyNestJobPtr_is_null;
	int harmonyNestJobPtr_dimension_1_size;
	short numJobs;
	short arrangementFlag;
	HarmonyNBTicket pNBTicket;
	int trpc_use_backwards;
	private final HarmonyNESTING outer;

	
	public trpc_nonblocking_NESTING_get_nest_image_length_width( HarmonyNESTING outer,
		HarmonyServerHandle pHS,
		int imageLength[],
		int imageWidth[],
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,
		HARMONY_NESTED_JOB_INFO harmonyNestJobPtr[],
		int harmonyNestJobPtr_dimension_1_size,
		short numJobs,
		short arrangementFlag,
		HarmonyNBTicket pNBTicket, int trpc_use_backwards )
	{
		super( "trpc_nonblocking_NESTING_get_nest_image_length_width_thread" );
		this.outer = outer;

	   	imageLength_is_null = 0;
    		imageWidth_is_null = 0;
    		harmonyNestJobPtr_is_null = 0;

		this.pHS = pHS;
		this.imageLength = imageLength;
		this.imageWidth = imageWidth;
		this.harmonyNestPropertyPtr = harmonyNestPropertyPtr;
		this.harmonyNestJobPtr = harmonyNestJobPtr;
		this.harmonyNestJobPtr_dimension_1_size = harmonyNestJobPtr_dimension_1_size;
		this.numJobs = numJobs;
		this.arrangementFlag = arrangementFlag;
		this.pNBTicket = pNBTicket;
		this.trpc_use_backwards = trpc_use_backwards;
		
	}
	
	
	public void free()
	{
		pHS = null;
		harmonyNestPropertyPtr = null;
		harmonyNestJobPtr = null;
		pNBTicket = null;
	}
	
	public void run()
	{
		 int ret = 0;
		if( trpc_use_backwards == 0 )
                 ret = outer.trpc_blocking_NESTING_get_nest_image_length_width( pHS, imageLength, imageWidth, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, arrangementFlag, pNBTicket );
		 else
	        ret = new BridgeNESTING().get_nest_image_length_width( pHS, imageLength, imageWidth, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, arrangementFlag, pNBTicket );
		
		// finished is signalled only after the call has written the output arrays. free then drops
		// the handle, input and ticket references but keeps the output arrays.
		if( pNBTicket != null )
			pNBTicket.finished(ret);
		this.free();
	}
}
	
	/**
	 * There are three paths. A backwards handle with no ticket calls the bridge on this thread. No
	 * ticket otherwise runs a worker thread and waits for it. A caller's ticket queues the call
	 * and returns at once.
	 */
	public int get_nest_image_length_width( HarmonyServerHandle pHS, 
		int imageLength[],
		int imageWidth[],
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,
		HARMONY_NESTED_JOB_INFO harmonyNestJobPtr[],
		int harmonyNestJobPtr_dimension_1_size,
		short numJobs,
		short arrangementFlag,
		HarmonyNBTicket pNBTicket)
	{
		int ret = 0;
		int trpc_use_backwards = 0;

		int trpc_in_local = 0;
		int trpc_created_ticket = 0;

		if (pHS != null)
			if (pHS.backwards)	trpc_use_backwards = 1;
		
		if( trpc_in_local == 0 )
		{
			if (pNBTicket == null)
			{
				if (trpc_use_backwards != 0) {
					ret = new BridgeNESTING().get_nest_image_length_width(pHS, imageLength, imageWidth, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, arrangementFlag, pNBTicket);
				}
				else
				{
					// run the call on its own thread and wait for it on a private ticket
					pNBTicket = new HarmonyNBTicket();
					(new trpc_nonblocking_NESTING_get_nest_image_length_width( this, pHS, imageLength, imageWidth, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, arrangementFlag, pNBTicket, trpc_use_backwards)).start();
					// A started thread cannot hand back a value, so the result is read from the
					// ticket through check_progress after the wait.
					pNBTicket.block();
					pNBTicket.cancel();
					 double[] task_progress = new double[1];
					 int[] newTicketId = new int[1];
					 int[] returnValue = new int[1];
					 pNBTicket.check_progress(task_progress, newTicketId, returnValue);
					pNBTicket = null;
					
					ret = returnValue[0];
				}
			}
			else
			{
				// With a caller's ticket this returns 0 immediately, and the real result reaches
				// the ticket through finished. pHS must be non-null here, and the output arrays
				// are filled later, so they must not be reused before the ticket finishes.
				ret = 0;
				pNBTicket.server_handle = pHS;
				pHS.addFunction(new trpc_nonblocking_NESTING_get_nest_image_length_width(
				                    this, pHS, imageLength, imageWidth, harmonyNestPropertyPtr, harmonyNestJobPtr, harmonyNestJobPtr_dimension_1_size, numJobs, arrangementFlag, pNBTicket, trpc_use_backwards));
				pNBTicket = null;
			}
		}
		return ret;
	}
    
    /**
     * This returns nothing. On any failure the arrays are left unchanged, so a caller can only
     * detect failure by presetting them.
     */
    public void trpc_blocking_NESTING_query_api_version( HarmonyServerHandle pHS, int major_version[], int minor_version[], HarmonyNBTicket pNBTicket)
	{
		int trpc_input_index = 0;
		int trpc_input_length = 0;
		int trpc_output_length = 0;
		int trpc_output_index = 0;
		byte trpc_input[] = null;
		byte trpc_output[] = null; 

		
		int length = 0;
		int item_length = 0;
		int trpc_module_ConnHdrSize = 16;
		int trpc_use_socket = 0;
	
		
    	String trpc_module_name = "74a6dc900e012584d9a5ce5b0ebc0fbb";
		String trpc_fingerprint = "a0ea7a4570bacb7be71bbcd04e703672";		
	    
		if( pHS == null )
		{
		   	return;
		}
		synchronized( pHS.fish_state_mutex )
		{
			long fish = EFRPCUtility.getFishCounter( pHS );
			int eiVersion = pHS.trpc_version;
			int eiEncryption = pHS.encrypt;
			boolean eiNoZeroTerminator = pHS.zero_terminator;

			length = 0;

			item_length = 0;
				// null flags of minor_version and major_version (1 byte each)
				length += 2;
			
				

			trpc_input_length = length;
	
			if( trpc_input_length > 0 )
			{
	    		trpc_input = new byte[trpc_input_length];
			}



			// Flags go minor first, then major, which is the reverse of the parameter order. The
			// reply is read in the same order.
			if( minor_version == null )
			{
					byte marshaled_null_as_input = 0;
					trpc_input[trpc_input_index++] = marshaled_null_as_input;
			}
		    else
		    {
				byte marshaled_nonnull_as_input = 0x10;
				trpc_input[trpc_input_index++] = marshaled_nonnull_as_input;
			}
			

			if( major_version == null )
			{
				byte marshaled_null_as_input = 0;
				trpc_input[trpc_input_index++] = marshaled_null_as_input;
			}
		    else
		    {
				byte marshaled_nonnull_as_input = 0x10;
				trpc_input[trpc_input_index++] = marshaled_nonnull_as_input;
			}
			
	
			
			if( trpc_input_index != trpc_input_length )
			{
				System.err.println( "NESTING_query_api_version: ERROR: input_index "+trpc_input_index+" != input_length "+trpc_input_length );
			}
	
			int trpc_status[] = new int[1];
			
			trpc_status[0] = 0;

			if( trpc_use_socket != 0 )
			{
		   		trpc_output = null;
		   		trpc_status[0] = -89;

			}
	
			if( pHS.m_socket == null )
			{
		   		trpc_output = null;
		   		trpc_status[0] = -88;
			}

			if( trpc_status[0] == 0 )
			{
				// This method never looks up its fingerprint, so the field stays -1 and the full
				// fingerprint string is always sent.
				if( trpc_blocking_NESTING_query_api_version_fingerprint == 1 )
					trpc_output = pHS.m_socket.trpc_call( "NESTING_query_api_version", trpc_input, trpc_status, eiVersion, 1, 7, pHS.timeout, 0, fish, "match", pNBTicket );
	 	  		else
					trpc_output = pHS.m_socket.trpc_call( "NESTING_query_api_version", trpc_input, trpc_status, eiVersion, 1, 7, pHS.timeout, 0, fish, trpc_fingerprint, pNBTicket );
	 	  	}
			
	
			if( trpc_output != null )
			{
				trpc_output_length = trpc_output.length;
			}
			else
			{
				if (trpc_status[0] >= 0)
				{
					// no bytes received
					trpc_status[0] = -1030;
				}
			}
			
			// A negative status only skips parsing, and no error code reaches the caller.
			if( trpc_status[0] < 0 )
			{
				trpc_output_length = trpc_status[0];
			}
	
			int trpc_HandleAnonymousMarshNonnull = 0;
			if( trpc_output_length >= 0 )
			{

				if( minor_version != null )
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull == 0 )
		       		{
						// null marshalled: value left unchanged
		       		}
		       		else
		       		{
           				int t = EFRPCUtility.bufferToint32( trpc_output, trpc_output_index, eiVersion, pHS, eiEncryption );
						minor_version[0] = t;
		    			
						trpc_output_index += 4;
					}
				}
				else
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull != 0 )
		           	{
		    			trpc_output_index += 4;
	    			}	
				}
				

				if( major_version != null )
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull == 0 )
		       		{
						// null marshalled: value left unchanged
		       		}
		       		else
		       		{
           				int t = EFRPCUtility.bufferToint32( trpc_output, trpc_output_index, eiVersion, pHS, eiEncryption );
						major_version[0] = t;
		    			
						trpc_output_index += 4;
					}
				}
				else
				{
					trpc_HandleAnonymousMarshNonnull = (int)trpc_output[trpc_output_index++];
	           		if( trpc_HandleAnonymousMarshNonnull != 0 )
		           	{
		    			trpc_output_index += 4;
	    			}	
				}
				

	
				// Here a mismatch is only logged, whereas get_nest_image_length_width returns -3.
				if( trpc_output_index != trpc_output_length )
				{	
					System.err.println( "NESTING_query_api_version: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length );
				}
			}
		}


		return ;
	}

   private int trpc_blocking_NESTING_query_api_version_fingerprint = -1;

public static class trpc_nonblocking_NESTING_query_api_version extends Thread
{
	HarmonyServerHandle pHS;
	int major_version[];
	int major_version_is_null;
	int minor_version[];
	int minor_version_is_null;
	HarmonyNBTicket pNBTicket;
	int trpc_use_backwards;
	private final HarmonyNESTING outer;

	
	public trpc_nonblocking_NESTING_query_api_version( HarmonyNESTING outer,
		HarmonyServerHandle pHS,
		int major_version[],
		int minor_version[],
		HarmonyNBTicket pNBTicket, int trpc_use_backwards )
	{
		super( "trpc_nonblocking_NESTING_query_api_version_thread" );
		this.outer = outer;

	   	major_version_is_null = 0;
    		minor_version_is_null = 0;

		this.pHS = pHS;
		this.major_version = major_version;
		this.minor_version = minor_version;
		this.pNBTicket = pNBTicket;
		this.trpc_use_backwards = trpc_use_backwards;
		
	}
	
	
	public void free()
	{
		pHS = null;
		pNBTicket = null;
	}
	
	public void run()
	{
		if( trpc_use_backwards == 0 )
                outer.trpc_blocking_NESTING_query_api_version( pHS, major_version, minor_version, pNBTicket );
		else
	        new BridgeNESTING().query_api_version( pHS, major_version, minor_version, pNBTicket );
		
		if( pNBTicket != null )
			pNBTicket.finished();
		this.free();
	}
}
	
	public void query_api_version(  HarmonyServerHandle pHS,
		int major_version[],
		int minor_version[],
		HarmonyNBTicket pNBTicket )
	{
		int trpc_use_backwards = 0;

		int trpc_in_local = 0;
		int trpc_created_ticket = 0;

		if (pHS != null)
			if (pHS.backwards)	trpc_use_backwards = 1;
		
		if( trpc_in_local == 0 )
		{
			if (pNBTicket == null)
			{
				if (trpc_use_backwards != 0) {
					new BridgeNESTING().query_api_version( pHS, major_version, minor_version, pNBTicket );
				}
				else
				{
					// run the call on its own thread and wait for it on a private ticket
					pNBTicket = new HarmonyNBTicket();
					(new trpc_nonblocking_NESTING_query_api_version( this, pHS, major_version, minor_version, pNBTicket, trpc_use_backwards)).start();
					pNBTicket.block();
					pNBTicket.cancel();
					 double[] task_progress = new double[1];
					 int[] newTicketId = new int[1];
					 int[] returnValue = new int[1];
					 // The value read from the ticket is discarded, because this call returns
					 // void.
					 pNBTicket.check_progress(task_progress, newTicketId, returnValue);
					pNBTicket = null;
					
				}
			}
			else
			{
				pNBTicket.server_handle = pHS;
				pHS.addFunction(new trpc_nonblocking_NESTING_query_api_version(
				                    this, pHS, major_version, minor_version, pNBTicket, trpc_use_backwards));
				pNBTicket = null;
			}
		}
	}
    
 public static class trpc_nonblocking_NESTING_client_api_version extends Thread
{
	int major_version[];
	int major_version_is_null;
	int minor_version[];
	int minor_version_is_null;
	HarmonyNBTicket pNBTicket;
	int trpc_use_backwards;
	private final HarmonyNESTING outer;

	
	public trpc_nonblocking_NESTING_client_api_version( HarmonyNESTING outer,
		int major_version[],
		int minor_version[],
		HarmonyNBTicket pNBTicket, int trpc_use_backwards )
	{
		super( "trpc_nonblocking_NESTING_client_api_version_thread" );
		this.outer = outer;

	   	major_version_is_null = 0;
    	minor_version_is_null = 0;

		this.major_version = major_version;
		this.minor_version = minor_version;
		this.pNBTicket = pNBTicket;
		this.trpc_use_backwards = trpc_use_backwards;
		
	}
	
	
	public void free()
	{
		pNBTicket = null;
	}
	
	public void run()
	{
		if( trpc_use_backwards == 0 )
        
		 outer.trpc_blocking_NESTING_client_api_version( major_version, minor_version, pNBTicket );
		
		else
		 new BridgeNESTING().client_api_version(major_version, minor_version, pNBTicket );
		
		if( pNBTicket != null )
			pNBTicket.finished();
		this.free();
	}
}
	
	public void client_api_version(
		int major_version[],
		int minor_version[],
		HarmonyNBTicket pNBTicket )
	{
		int trpc_use_backwards = 0;

		int trpc_in_local = 0;
		int trpc_created_ticket = 0;

		
		// trpc_use_backwards is never set here, so the bridge branch in the worker thread is never
		// taken from this method.
		if( trpc_in_local == 0 )
		{
			if (pNBTicket == null)
			{
				if (trpc_use_backwards == 0) {
					// run the call on its own thread and wait for it on a private ticket
					pNBTicket = new HarmonyNBTicket();
					(new trpc_nonblocking_NESTING_client_api_version( this, major_version, minor_version, pNBTicket, trpc_use_backwards)).start();
					pNBTicket.block();
					pNBTicket.cancel();
					 double[] task_progress = new double[1];
					 int[] newTicketId = new int[1];
					 int[] returnValue = new int[1];
					 pNBTicket.check_progress(task_progress, newTicketId, returnValue);
					pNBTicket = null;
					
				}
			}
			else
			{
				// With a caller's ticket the thread starts directly rather than being queued,
				// because no server handle is involved.
				pNBTicket.server_handle = null;
				(new trpc_nonblocking_NESTING_client_api_version(
				                    this, major_version, minor_version, pNBTicket, trpc_use_backwards)).start();
				pNBTicket = null;
			}
		}
	}
	
	/**
	 * This answers locally with 1 and 7 and never contacts a server. Both arrays must be non-null
	 * and hold at least one element.
	 */
	void trpc_blocking_NESTING_client_api_version( int major_version[], int minor_version[],HarmonyNBTicket pNBTicket){
		major_version[0] = 1;
		minor_version[0] = 7; 
		
	}
}
