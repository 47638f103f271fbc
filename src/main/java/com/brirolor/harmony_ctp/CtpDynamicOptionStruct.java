/*
 * Holds two optional zero-terminated byte strings and converts them to and from a byte buffer for
 * an RPC call. The tally method gives the byte count the encoder will write, so a caller can size
 * the buffer before encoding. The encoder writes psSnippet and then optionName, and the decoder
 * reads them back in that same order. Each method takes the current buffer position and returns
 * the advanced one. Each string is preceded by a presence byte, 0 for null and 16 otherwise, and
 * may be encrypted byte by byte depending on write_known and the protocol version.
 */
package com.brirolor.harmony_ctp;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class CtpDynamicOptionStruct {

	/**
	 * Optional name bytes; a null value travels as a single 0 presence byte with no string after
	 * it.
	 */
	public byte[] optionName;
	public byte[] psSnippet;

	/*constructor*/
	public CtpDynamicOptionStruct () {
		optionName = null;
		psSnippet = null;
	}

	 
	/**
	 * Counts one presence byte per field plus, for a non-null field, its bytestrlen length and one
	 * terminating zero; the field order does not change the sum. With optionName two bytes long
	 * and psSnippet null the result is 1 + 3 + 1 = 5, the same five bytes the encoder writes.
	 */
	public int trpc_CLIENT_tally_struct_CtpDynamicOptionStruct_size (CtpDynamicOptionStruct param, int trpc_output_public_protocol_version) {
		int _trpc_size = 0;
		int _array_counter;
		
		
		/* Handle the addition of string for struct CtpDynamicOptionStruct's optionName*/
		_trpc_size+=1;
		if (param.optionName != null) {
		_trpc_size = _trpc_size + (EFRPCUtility.bytestrlen(param.optionName)+1);
		_array_counter=0;
		}
		
		/* Handle the addition of string for struct CtpDynamicOptionStruct's psSnippet*/
		_trpc_size+=1;
		if (param.psSnippet != null) {
		_trpc_size = _trpc_size + (EFRPCUtility.bytestrlen(param.psSnippet)+1);
		_array_counter=0;
		}
		
		
		return _trpc_size;
		
		
	}
	
	/**
	 * Writes both fields from counter onward and returns the position after the last byte; buffer
	 * must have room for the tally size from counter on. psSnippet goes first, so the decoder must
	 * read in the same order.
	 */
	public int trpc_CLIENT_encode_struct_CtpDynamicOptionStruct_as_input (CtpDynamicOptionStruct param, int trpc_output_public_protocol_version, byte[] buffer, int counter, HarmonyServerHandle handle, int write_known) {
		//Encode struct CtpDynamicOptionStruct
		
		
		/* Insert string for struct CtpDynamicOptionStruct's psSnippet*/
			if (param.psSnippet == null) {buffer[counter++]=(byte)0;}
		else
		{
		buffer[counter++]=(byte)16;
			int _str_len = EFRPCUtility.bytestrlen(param.psSnippet);
		System.arraycopy(param.psSnippet,0,buffer,counter,_str_len);
		/* When encrypting, the terminating zero is encrypted along with the string */
		if(write_known==1&&trpc_output_public_protocol_version>=10) {
		// The terminator is stored in the buffer before the loop because the loop encrypts bytes
		// already in place, covering counter through counter+_str_len inclusive.
		buffer[counter+_str_len]=(byte)0;
		for(int _trpc_ind=counter ; _trpc_ind < (counter+_str_len+1) ;_trpc_ind++)
		{
		buffer[_trpc_ind] = EFRPCUtility.encryptByte(buffer[_trpc_ind],handle);
		}
		counter=counter+_str_len+1;
		}
		else
		{
		// Plain path: same length plus one byte as the encrypted path, with an unencrypted zero
		// terminator.
		counter=counter+_str_len;
		buffer[counter++]=(byte)0;
		}
		}
		
		/* Insert string for struct CtpDynamicOptionStruct's optionName*/
			if (param.optionName == null) {buffer[counter++]=(byte)0;}
		else
		{
		buffer[counter++]=(byte)16;
			int _str_len = EFRPCUtility.bytestrlen(param.optionName);
		System.arraycopy(param.optionName,0,buffer,counter,_str_len);
		if(write_known==1&&trpc_output_public_protocol_version>=10) {
		buffer[counter+_str_len]=(byte)0;
		for(int _trpc_ind=counter ; _trpc_ind < (counter+_str_len+1) ;_trpc_ind++)
		{
		buffer[_trpc_ind] = EFRPCUtility.encryptByte(buffer[_trpc_ind],handle);
		}
		counter=counter+_str_len+1;
		}
		else
		{
		counter=counter+_str_len;
		buffer[counter++]=(byte)0;
		}
		}
		
	return counter;
	}

	
	/**
	 * Reads the fields at counter in the encoder's order and returns the new position. A 0
	 * presence byte sets the field to null; otherwise bufferToString returns the string and
	 * reports the bytes it consumed in buffer_size[0], which moves counter past it.
	 */
	public int trpc_CLIENT_decode_struct_CtpDynamicOptionStruct_from_output (CtpDynamicOptionStruct param,boolean retval,int trpc_output_public_protocol_version,byte[] buffer,int counter,int is_scatter_gather,int scatter_gather,HarmonyServerHandle handle,int depth)
	{
	// Both halves of this test do the same work here, since this struct has no array to allocate.
	if((scatter_gather&4)==0)
	{
			// A value of 0 decodes into param; any other value leaves the fields untouched and
			// only steps over presence bytes.
			if(is_scatter_gather==0)
			{
			/* Decode string for CtpDynamicOptionStruct's psSnippet */
					if (buffer[counter++]==0) {
						param.psSnippet=null;
					}
					else
					{
						int[] buffer_size = new int[1];
						param.psSnippet = EFRPCUtility.bufferToString(buffer,counter,retval,trpc_output_public_protocol_version,handle,buffer_size,depth);
						counter=counter+buffer_size[0];
					}

					
			/* Decode string for CtpDynamicOptionStruct's optionName */
					if (buffer[counter++]==0) {
						param.optionName=null;
					}
					else
					{
						int[] buffer_size = new int[1];
						param.optionName = EFRPCUtility.bufferToString(buffer,counter,retval,trpc_output_public_protocol_version,handle,buffer_size,depth);
						counter=counter+buffer_size[0];
					}

					
			}
			else
			{
			/* The size array is never filled here, so only the presence bytes are skipped */
			if(buffer[counter++]!=0)
			{
			int[] buffer_size = new int[1];
			counter=counter+buffer_size[0];
			}
			
			if(buffer[counter++]!=0)
			{
			int[] buffer_size = new int[1];
			counter=counter+buffer_size[0];
			}
			
			}
	}
	else
	{
			if(is_scatter_gather==0)
			{
			/* Decode string for CtpDynamicOptionStruct's psSnippet */
					if (buffer[counter++]==0) {
						param.psSnippet=null;
					}
					else
					{
						int[] buffer_size = new int[1];
						param.psSnippet = EFRPCUtility.bufferToString(buffer,counter,retval,trpc_output_public_protocol_version,handle,buffer_size,depth);
						counter=counter+buffer_size[0];
					}

					
			/* Decode string for CtpDynamicOptionStruct's optionName */
					if (buffer[counter++]==0) {
						param.optionName=null;
					}
					else
					{
						int[] buffer_size = new int[1];
						param.optionName = EFRPCUtility.bufferToString(buffer,counter,retval,trpc_output_public_protocol_version,handle,buffer_size,depth);
						counter=counter+buffer_size[0];
					}

					
			}
			else
			{
			if(buffer[counter++]!=0)
			{
			int[] buffer_size = new int[1];
			counter=counter+buffer_size[0];
			}
			
			if(buffer[counter++]!=0)
			{
			int[] buffer_size = new int[1];
			counter=counter+buffer_size[0];
			}
			
			}
	}
	return counter;
}
}
