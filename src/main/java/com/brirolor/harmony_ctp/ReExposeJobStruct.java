/*
 * Holds a list of page records and converts it to and from a byte buffer for an RPC call,
 * delegating each page to ReExposePageStruct. On the wire the 4-byte page count comes first, then
 * a presence byte for the array, then for each page an optional marker byte and the page's own
 * bytes. The tally method sums the same pieces so a caller can size the buffer before encoding.
 * Decoding either fills page objects that already exist or, with flag 4, allocates the array and
 * its pages from the decoded count. A separate pass over the same layout only steps through it,
 * reusing the count already held in numPages.
 */
package com.brirolor.harmony_ctp;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class ReExposeJobStruct {

	/**
	 * All three methods walk numPages entries, so a non-null array must hold at least that many
	 * slots.
	 */
	public ReExposePageStruct[] ReExposePageInfo;
	/**
	 * Element count, carried as a 4-byte integer ahead of the array.
	 */
	public int numPages;

	/*constructor*/
	public ReExposeJobStruct () {
		ReExposePageInfo = null;
		numPages = 0;
	}

	 
	/**
	 * Adds one array presence byte, the tally of each walked page and 4 bytes for numPages. With
	 * version 2, numPages 2, page 0 null and page 1 tallying S bytes, the size is 1 + 1 + (1 + S)
	 * + 4 = 7 + S.
	 */
	public int trpc_CLIENT_tally_struct_ReExposeJobStruct_size (ReExposeJobStruct param, int trpc_output_public_protocol_version) {
		int _trpc_size = 0;
		int _array_counter;
		
		
		/* Handle the addition of the struct array for struct ReExposeJobStruct's ReExposePageInfo*/
		_trpc_size+=1;
		if (param.ReExposePageInfo != null) {
		for(int _trpc_ind=0 ; _trpc_ind < param.numPages ;_trpc_ind++)
		{
		// From version 2 on each page costs one marker byte, plus the page's own tally when it is
		// non-null.
		_array_counter=0;if(trpc_output_public_protocol_version>=2) _array_counter++;if(param.ReExposePageInfo[_trpc_ind]!=null)_array_counter=_array_counter+param.ReExposePageInfo[_trpc_ind].trpc_CLIENT_tally_struct_ReExposePageStruct_size(param.ReExposePageInfo[_trpc_ind],trpc_output_public_protocol_version);
			
		_trpc_size=_trpc_size+_array_counter;
		_array_counter=0;
		}
		}
		
		/*Handle struct ReExposeJobStruct member int's numPages shift space. */
		_array_counter=0;
		_array_counter=_array_counter+4;
		_trpc_size=_trpc_size+_array_counter;
		_array_counter=0;
		
		return _trpc_size;
		
		
	}
	
	/**
	 * Writes numPages, then the array presence byte, then each page, returning the position after
	 * the last byte. The decoder reads the count first to know how many pages follow.
	 */
	public int trpc_CLIENT_encode_struct_ReExposeJobStruct_as_input (ReExposeJobStruct param, int trpc_output_public_protocol_version, byte[] buffer, int counter, HarmonyServerHandle handle, int write_known) {
		//Encode struct ReExposeJobStruct
		
		
		/*Insert integer for struct param ReExposeJobStruct's int numPages. */
		EFRPCUtility.int32ToBuffer(buffer,counter,param.numPages,trpc_output_public_protocol_version,handle,write_known);
		counter=counter+4;
		
		/* Insert struct array for struct ReExposeJobStruct's ReExposePageInfo*/
			if (param.ReExposePageInfo == null) {buffer[counter++]=(byte)0;}
		else
		{
		buffer[counter++]=(byte)16;
		
		for(int _trpc_ind=0 ; _trpc_ind < param.numPages ;_trpc_ind++)
		{
		// A null page is written as a single 0 byte.
		if (param.ReExposePageInfo[_trpc_ind] == null) {buffer[counter++]=(byte)0;}
		else
		{
		// Before version 2 a present page gets no marker, so a reader cannot tell it from the
		// first byte of the page data.
		if(trpc_output_public_protocol_version>=2) buffer[counter++]=(byte)16;
		counter=param.ReExposePageInfo[_trpc_ind].trpc_CLIENT_encode_struct_ReExposePageStruct_as_input(param.ReExposePageInfo[_trpc_ind],trpc_output_public_protocol_version,buffer,counter,handle,write_known);
		}
		}
		}
		
	return counter;
	}

	
	/**
	 * Reads the count and pages at counter and returns the position after them; retval, the
	 * version, handle and depth are passed through to the nested decoders.
	 */
	public int trpc_CLIENT_decode_struct_ReExposeJobStruct_from_output (ReExposeJobStruct param,boolean retval,int trpc_output_public_protocol_version,byte[] buffer,int counter,int is_scatter_gather,int scatter_gather,HarmonyServerHandle handle,int depth)
	{
	/* Flag 4 in scatter_gather: allocate the array and its structs before decoding */
	if((scatter_gather&4)==0)
	{
			if(is_scatter_gather==0)
			{
			/*Get integer for ReExposeJobStruct's int numPages */
					
					param.numPages = EFRPCUtility.bufferToint32(buffer,counter,trpc_output_public_protocol_version,handle,depth);
					counter=counter+4;
			/* Decode struct array for ReExposeJobStruct's ReExposePageInfo */
					if (buffer[counter++]==0) {
						param.ReExposePageInfo=null;
					}
					else
					{
					
			// Without flag 4, decoding writes into the existing array and page objects, so both
			// must already exist for numPages entries.
			for(int _trpc_ind=0 ; _trpc_ind < param.numPages ;_trpc_ind++)
					{byte _array_byte=16;
					// Before version 2 no marker was sent, so the default 16 treats every page as
					// present.
					if(trpc_output_public_protocol_version>=2) _array_byte=buffer[counter++];
					if(_array_byte==0) {param.ReExposePageInfo[_trpc_ind]=null;}
					else
					{
						counter=param.ReExposePageInfo[_trpc_ind].trpc_CLIENT_decode_struct_ReExposePageStruct_from_output(param.ReExposePageInfo[_trpc_ind],retval,trpc_output_public_protocol_version,buffer,counter,0,0,handle,depth);
					}
				}
					}

					
			}
			else
			{
					// Steps over the count and reuses numPages held from an earlier pass; each
					// present page is visited with is_scatter_gather set to 1.
					counter=counter+4;
			if(buffer[counter++]!=0)
			{
				for(int _trpc_ind=0 ; _trpc_ind < param.numPages ;_trpc_ind++)
					{byte _array_byte=16;
					if(trpc_output_public_protocol_version>=2) _array_byte=buffer[counter++];
					if(_array_byte!=0) {
						counter=param.ReExposePageInfo[_trpc_ind].trpc_CLIENT_decode_struct_ReExposePageStruct_from_output(param.ReExposePageInfo[_trpc_ind],retval,trpc_output_public_protocol_version,buffer,counter,1,0,handle,depth);
					}
				}
			}
			
			}
	}
	else
	{
			if(is_scatter_gather==0)
			{
					param.numPages = EFRPCUtility.bufferToint32(buffer,counter,trpc_output_public_protocol_version,handle,depth);
					counter=counter+4;
			if(buffer[counter++]==0)
			{
				param.ReExposePageInfo=null;
			}
			else
			{
					// A count of zero or less leaves the array null, and the loops below then run
					// no times.
					if(param.numPages<=0) param.ReExposePageInfo=null;
					else
					{ param.ReExposePageInfo = new ReExposePageStruct[param.numPages];}
					for(int _trpc_ind=0 ; _trpc_ind < param.numPages ;_trpc_ind++)
					{
						// Every slot gets an empty page first; a slot whose marker is 0 is then
						// set back to null.
						param.ReExposePageInfo[_trpc_ind]=new ReExposePageStruct();
					}
					for(int _trpc_ind=0 ; _trpc_ind < param.numPages ;_trpc_ind++)
					{byte _array_byte=16;
					if(trpc_output_public_protocol_version>=2) _array_byte=buffer[counter++];
					if(_array_byte==0) {param.ReExposePageInfo[_trpc_ind]=null;}
					else
					{
						// A present page is replaced by a new object and decoded with
						// scatter_gather 4, so its own string array is allocated as well.
						param.ReExposePageInfo[_trpc_ind]=new ReExposePageStruct();
						counter=param.ReExposePageInfo[_trpc_ind].trpc_CLIENT_decode_struct_ReExposePageStruct_from_output(param.ReExposePageInfo[_trpc_ind],retval,trpc_output_public_protocol_version,buffer,counter,0,4,handle,depth);
					}
				}
			}

			}
			else
			{
					counter=counter+4;
			if(buffer[counter++]!=0)
			{
				for(int _trpc_ind=0 ; _trpc_ind < param.numPages ;_trpc_ind++)
					{byte _array_byte=16;
					if(trpc_output_public_protocol_version>=2) _array_byte=buffer[counter++];
					if(_array_byte!=0) {
						// Same stepping pass as above, passing flag 4 on to each page.
						counter=param.ReExposePageInfo[_trpc_ind].trpc_CLIENT_decode_struct_ReExposePageStruct_from_output(param.ReExposePageInfo[_trpc_ind],retval,trpc_output_public_protocol_version,buffer,counter,1,4,handle,depth);
					}
				}
			}
			
			}
	}
	return counter;
}
}
