/*
 * Holds one page number and a list of separation names, converting them to and from a byte buffer
 * for an RPC call. On the wire the 4-byte separation count comes first, then a presence byte for
 * the name array, then each name with an optional marker byte, and finally the 4-byte page number.
 * The tally method sums those pieces so a caller can size the buffer before encoding. Decoding
 * either fills a name array that already exists or, with flag 4, allocates it from the decoded
 * count. A separate pass steps over the layout without changing fields, reusing the count already
 * held in numSeparations.
 */
package com.brirolor.harmony_ctp;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class ReExposePageStruct {

	public int pageNumber;
	/**
	 * Names as zero-terminated byte strings; rows may be null, and numSeparations rows are walked,
	 * so a non-null array needs at least that many.
	 */
	public byte[][] SeparationName;
	/**
	 * Row count, carried as a 4-byte integer before the names.
	 */
	public int numSeparations;

	/*constructor*/
	public ReExposePageStruct () {
		pageNumber = 0;
		SeparationName = (byte[][])null;
		numSeparations = 0;
	}

	 
	/**
	 * Adds 4 bytes for each integer, one array presence byte and the bytes of each walked name.
	 * With version 2 and numSeparations 2, a four-byte name and a null row give 4 + 1 + (1 + 5) +
	 * 1 + 4 = 16, the same sixteen bytes the encoder writes.
	 */
	public int trpc_CLIENT_tally_struct_ReExposePageStruct_size (ReExposePageStruct param, int trpc_output_public_protocol_version) {
		int _trpc_size = 0;
		int _array_counter;
		
		
		/*Handle struct ReExposePageStruct member int's pageNumber shift space. */
		_array_counter=0;
		_array_counter=_array_counter+4;
		_trpc_size=_trpc_size+_array_counter;
		_array_counter=0;
		
		/* Handle the addition of the string array for struct ReExposePageStruct's SeparationName*/
		_trpc_size+=1;
		if (param.SeparationName != null) {
		for(int _trpc_ind=0 ; _trpc_ind < param.numSeparations ;_trpc_ind++)
		{
		// From version 2 on each row costs one marker byte; a non-null row adds its bytestrlen
		// length plus its terminator.
		_array_counter=0;if(trpc_output_public_protocol_version>=2) _array_counter++;if(param.SeparationName[_trpc_ind]!=null)_array_counter=_array_counter+(EFRPCUtility.bytestrlen(param.SeparationName[_trpc_ind])+1);
			
		_trpc_size=_trpc_size+_array_counter;
		_array_counter=0;
		}
		}
		
		/*Handle struct ReExposePageStruct member int's numSeparations shift space. */
		_array_counter=0;
		_array_counter=_array_counter+4;
		_trpc_size=_trpc_size+_array_counter;
		_array_counter=0;
		
		return _trpc_size;
		
		
	}
	
	/**
	 * Writes numSeparations, the name array and then pageNumber, returning the position after the
	 * last byte; this differs from the field order, and the decoder follows the encoder's order.
	 */
	public int trpc_CLIENT_encode_struct_ReExposePageStruct_as_input (ReExposePageStruct param, int trpc_output_public_protocol_version, byte[] buffer, int counter, HarmonyServerHandle handle, int write_known) {
		//Encode struct ReExposePageStruct
		
		
		/*Insert integer for struct param ReExposePageStruct's int numSeparations. */
		EFRPCUtility.int32ToBuffer(buffer,counter,param.numSeparations,trpc_output_public_protocol_version,handle,write_known);
		counter=counter+4;
		
		/* Insert string array for struct ReExposePageStruct's SeparationName*/
			if (param.SeparationName == null) {buffer[counter++]=(byte)0;}
		else
		{
		buffer[counter++]=(byte)16;
		
		for(int _trpc_ind=0 ; _trpc_ind < param.numSeparations ;_trpc_ind++)
		{
		// A null row is written as a single 0 byte.
		if (param.SeparationName[_trpc_ind] == null) {buffer[counter++]=(byte)0;}
		else
		{
		// Before version 2 a present row gets no marker, and the decoder then assumes every row is
		// present.
		if(trpc_output_public_protocol_version>=2) buffer[counter++]=(byte)16;
			int _str_len = EFRPCUtility.bytestrlen(param.SeparationName[_trpc_ind]);
		System.arraycopy(param.SeparationName[_trpc_ind],0,buffer,counter,_str_len);
		/* When encrypting, the terminating zero is encrypted along with the string */
		if(write_known==1&&trpc_output_public_protocol_version>=10) {
		// The terminator is stored before the loop because the loop encrypts bytes already in the
		// buffer, through counter+_str_len inclusive.
		buffer[counter+_str_len]=(byte)0;
		for(int _trpc_ind2=counter ; _trpc_ind2 < (counter+_str_len+1) ;_trpc_ind2++)
		{
		buffer[_trpc_ind2] = EFRPCUtility.encryptByte(buffer[_trpc_ind2],handle);
		}
		counter=counter+_str_len+1;
		}
		else
		{
		// Plain path: the same length plus one byte, with an unencrypted zero terminator.
		counter=counter+_str_len;
		buffer[counter++]=(byte)0;
		}
		}
		}
		}
		
		/*Insert integer for struct param ReExposePageStruct's int pageNumber. */
		EFRPCUtility.int32ToBuffer(buffer,counter,param.pageNumber,trpc_output_public_protocol_version,handle,write_known);
		// pageNumber closes the record, matching where the decoder reads it.
		counter=counter+4;
		
	return counter;
	}

	
	/**
	 * Reads the record at counter in the encoder's order and returns the new position; each name
	 * comes from bufferToString, which reports its consumed bytes in buffer_size[0].
	 */
	public int trpc_CLIENT_decode_struct_ReExposePageStruct_from_output (ReExposePageStruct param,boolean retval,int trpc_output_public_protocol_version,byte[] buffer,int counter,int is_scatter_gather,int scatter_gather,HarmonyServerHandle handle,int depth)
	{
	/* Flag 4 in scatter_gather: allocate the array before decoding */
	if((scatter_gather&4)==0)
	{
			if(is_scatter_gather==0)
			{
			/*Get integer for ReExposePageStruct's int numSeparations */
					
					param.numSeparations = EFRPCUtility.bufferToint32(buffer,counter,trpc_output_public_protocol_version,handle,depth);
					counter=counter+4;
			/* Decode string array for ReExposePageStruct's SeparationName */
					if (buffer[counter++]==0) {
						param.SeparationName=null;
					}
					else
					{
					
			// Without flag 4 names are stored into the existing array, which must hold
			// numSeparations rows.
			for(int _trpc_ind=0 ; _trpc_ind < param.numSeparations ;_trpc_ind++)
					{byte _array_byte=16;
					// Before version 2 no marker was sent, so the default 16 treats each row as
					// present.
					if(trpc_output_public_protocol_version>=2) _array_byte=buffer[counter++];
					if(_array_byte==0) {param.SeparationName[_trpc_ind]=null;}
					else
					{
						int[] buffer_size = new int[1];
						param.SeparationName[_trpc_ind] = EFRPCUtility.bufferToString(buffer,counter,retval,trpc_output_public_protocol_version,handle,buffer_size,depth);
						counter=counter+buffer_size[0];
					}
				}
					}

			/*Get integer for ReExposePageStruct's int pageNumber */
					
					param.pageNumber = EFRPCUtility.bufferToint32(buffer,counter,trpc_output_public_protocol_version,handle,depth);
					counter=counter+4;
			}
			else
			{
					// Steps over the count, presence and marker bytes and the trailing pageNumber,
					// using numSeparations from an earlier pass; no field is changed.
					counter=counter+4;
			if(buffer[counter++]!=0)
			{
				for(int _trpc_ind=0 ; _trpc_ind < param.numSeparations ;_trpc_ind++)
					{byte _array_byte=16;
					if(trpc_output_public_protocol_version>=2) _array_byte=buffer[counter++];
					if(_array_byte!=0) {
						/* The size array is never filled here, so only the presence bytes are skipped */
						int[] buffer_size = new int[1];
						counter=counter+buffer_size[0];
					}
				}
			}
			
					counter=counter+4;
			}
	}
	else
	{
			if(is_scatter_gather==0)
			{
					param.numSeparations = EFRPCUtility.bufferToint32(buffer,counter,trpc_output_public_protocol_version,handle,depth);
					counter=counter+4;
			if(buffer[counter++]==0)
			{
				param.SeparationName=null;
			}
			else
			{
					// A count of zero or less leaves the array null, and the loops below then run
					// no times.
					if(param.numSeparations<=0) param.SeparationName=null;
					else
					{ param.SeparationName = new byte[param.numSeparations][];}
					for(int _trpc_ind=0 ; _trpc_ind < param.numSeparations ;_trpc_ind++)
					{
						// Rows start null, and only rows with a non-zero marker receive a string.
						param.SeparationName[_trpc_ind]=null;
					}
					for(int _trpc_ind=0 ; _trpc_ind < param.numSeparations ;_trpc_ind++)
					{byte _array_byte=16;
					if(trpc_output_public_protocol_version>=2) _array_byte=buffer[counter++];
					if(_array_byte==0) {param.SeparationName[_trpc_ind]=null;}
					else
					{
						int[] buffer_size = new int[1];
						param.SeparationName[_trpc_ind] = EFRPCUtility.bufferToString(buffer,counter,retval,trpc_output_public_protocol_version,handle,buffer_size,depth);
						counter=counter+buffer_size[0];
					}
				}
			}

					// pageNumber follows the name array here, as in the encoder.
					param.pageNumber = EFRPCUtility.bufferToint32(buffer,counter,trpc_output_public_protocol_version,handle,depth);
					counter=counter+4;
			}
			else
			{
					// Same stepping pass as without flag 4, since there is nothing to allocate
					// when fields are not set.
					counter=counter+4;
			if(buffer[counter++]!=0)
			{
				for(int _trpc_ind=0 ; _trpc_ind < param.numSeparations ;_trpc_ind++)
					{byte _array_byte=16;
					if(trpc_output_public_protocol_version>=2) _array_byte=buffer[counter++];
					if(_array_byte!=0) {
						int[] buffer_size = new int[1];
						counter=counter+buffer_size[0];
					}
				}
			}
			
					counter=counter+4;
			}
	}
	// Returns the position just after pageNumber, where the caller's next field begins.
	return counter;
}
}
