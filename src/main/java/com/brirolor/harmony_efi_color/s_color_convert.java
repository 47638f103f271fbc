/*
 * Holds an array of floats, its count n_data and a data_type byte string, and converts them to and
 * from the RPC wire format. The tally method sizes one instance. The encode method writes
 * data_type, n_data and data in that order, and the decode method reads that order back. The width
 * of each float depends on the audit version: four bytes from version 7 on, and a 64-byte slot
 * below it. All three methods act on their parg argument rather than on this.
 */
package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class s_color_convert {
    /**
     * Values to send or receive; only the first n_data entries are sent or read.
     */
    public float[] data = null;
    /**
     * Element count for data, written even when data is null.
     */
    public long n_data = 0;
    /**
     * Sent as the bytes that bytestrlen counts plus a zero terminator, or as one zero flag byte
     * when null.
     */
    public byte[] data_type = null;

    /**
     * Returns the byte count that encode writes. For example, audit version 7, n_data 3 and a
     * three-byte data_type give 1 + 3*4 + 4 + 1 + 3 + 1 = 22; at audit version 6 the data part
     * grows to 3*64, giving 202.
     */
    public int trpc_CLIENT_tally_struct_s_color_convert_size( s_color_convert parg, int parm_audit_ver )
    {
        int size = 0;

        size++; //for the null flag

        if( parg.data != null )
        {
            int n = (int)( 1 * parg.n_data );
            int elem_size = 0;

            // This width must match the per-element step in encode and decode: 4 from version 7,
            // otherwise 64.
            if( parm_audit_ver >= 7 )
            {
                elem_size += 4;
            }
            else
            {
                elem_size += 64;
            }
            size += elem_size * n;
        }

        size += 4; //for the n_data

        size++; //for the null flag

        if( parg.data_type != null )
        {
            size += EFRPCUtility.bytestrlen(parg.data_type) + 1;
        }

        return size;
    }

    /**
     * Writes parg to output_buffer from buffer_offset and returns the offset after the last byte;
     * the buffer must be at least as long as the tally reports. A null field becomes one zero
     * byte, and a present field starts with the flag 0x10.
     */
    public int  trpc_CLIENT_encode_struct_s_color_convert_as_input( 
        s_color_convert parg,
        int parm_audit_ver, 
        byte[] output_buffer,
        int buffer_offset,
        HarmonyServerHandle harmony_pdsHandle , 
        int parm_data_conversion)
    {
        int offset = buffer_offset;
        int j = 0;
        // encode data_type
        //
        if( parg.data_type == null )
        {
            output_buffer[offset++] = 0x00; //null
        }
        else
        {
            output_buffer[offset++] = (byte)0x10; //not null

            //copy the value to the buffer
            int sz = EFRPCUtility.bytestrlen(parg.data_type);
            System.arraycopy(parg.data_type, 0, output_buffer, offset, sz);
            // With version 10 or later and conversion 1, the terminator is written before
            // encryption so all sz + 1 bytes go through encryptByte; both branches end sz + 1
            // bytes further on.
            if (parm_audit_ver >= 10 && parm_data_conversion == 1) 
            {
                //add a NULL terminator
                int tmp_offset = offset + sz;
                output_buffer[tmp_offset] = 0x00;
                //encode the current byte
                for (int i = offset; i < offset + sz + 1; i++) 
                {
                    output_buffer[i] = EFRPCUtility.encryptByte(output_buffer[i], harmony_pdsHandle);
                }
                offset += sz + 1;
            }
            else
            {
                offset += sz;
                //add a NULL terminator
                output_buffer[offset++] = (byte)0x00;
            }
        }
        // encode n_data
        //
        EFRPCUtility.uint32ToBuffer( output_buffer, offset, parg.n_data, parm_audit_ver, harmony_pdsHandle , parm_data_conversion);
        offset+=4;

        // encode data
        //
        if( parg.data == null )
        {
            output_buffer[offset] = 0;
            offset += 1;
        }
        else
        {
            output_buffer[offset] = 0x10;
            offset += 1;
            // Exactly n_data floats are read from data, so data must have at least that many.
            for( j = 0; j < (int) parg.n_data; j++ )
            {
                // Below version 7 each value fills a 64-byte slot through float32ToBuffer, and any
                // comma byte anywhere in that slot is rewritten as a period.
                if( parm_audit_ver < 7 )
                {      
                    EFRPCUtility.float32ToBuffer(output_buffer, offset, parg.data[j]);

                    for( int counter = 0; counter < 64; counter++ )
                    { 
                        if( output_buffer[offset + counter] == ',' )
                        {
                            output_buffer[offset + counter] = '.';
                        }
                    }
                }
                else
                {    
                    // From version 7 each value takes four bytes, written by trpc_encode_float32.
                    EFRPCUtility.trpc_encode_float32(output_buffer, offset, parg.data[j]);
                }

                // The step must equal the slot width used by the tally and by decode, or every
                // later value would be misaligned.
                if( parm_audit_ver >= 7 )
                {
                    offset += 4;
                }
                else
                {
                    offset += 64;
                }
            }
        }

        return offset;    
    }



    /**
     * Reads one instance from buffer into parg and returns the offset after it. The bit with value
     * 4 in parm_use_audit_rec chooses between filling the caller's data array and allocating a new
     * one. A non-zero decode_only_effect_on_cache only moves the offset past the fields and leaves
     * parg as it was.
     */
    public int trpc_CLIENT_decode_struct_s_color_convert_from_output( 
        s_color_convert parg, 
        boolean unicode, 
        int client_audit_ver, 
        byte[] buffer, 
        int buffer_offset, 
        int decode_only_effect_on_cache, 
        int parm_use_audit_rec, 
        HarmonyServerHandle harmony_pdsHandle , 
        int parm_data_conversion)
    {   
        int offset = buffer_offset;
        int j = 0;

        // With the bit with value 4 clear, parg.data must already hold at least n_data elements,
        // because values are stored without allocation.
        if ((parm_use_audit_rec & 4) == 0)
        { 
            // 
            // Here the data is decoded into the caller's array
            //
            if( decode_only_effect_on_cache == 0 )
            {
                // data_type
                //
                boolean is_not_null = buffer[ offset++] != 0x00;
                // Any non-zero byte counts as the present flag, not only the 0x10 the encoder
                // writes.
                if( !is_not_null )
                {
                    parg.data_type = null;
                }
                else
                {
                    int[] out_len = new int[1];
                    // out_len returns the number of bytes bufferToString consumed, which moves the
                    // offset past data_type.
                    parg.data_type = EFRPCUtility.bufferToString (buffer, offset, unicode, client_audit_ver, harmony_pdsHandle, out_len, parm_data_conversion);
                    offset += out_len[0];
                }

                // n_data
                //
                parg.n_data = EFRPCUtility.bufferTouint32(buffer, offset, client_audit_ver, harmony_pdsHandle, parm_data_conversion);         
                offset+=4;

                // data
                //
                is_not_null = buffer[offset++] != 0x00;
                if( !is_not_null )
                {
                    parg.data = null;
                }
                else
                {
                    // The loop count comes from the n_data just read from the wire, not from the
                    // array length.
                    for( j = 0; j < (int) parg.n_data; j++ )
                    {
                        if( client_audit_ver < 7 )
                        {      
                            // Commas in the 64-byte slot are changed to periods in the input
                            // buffer itself before bufferTofloat32 reads the slot, so the caller's
                            // buffer is modified.
                            for( int counter = 0; counter < 64; counter++ )
                            { 
                                if( buffer[offset + counter] == ',' )
                                {
                                    buffer[offset + counter] = '.';
                                }
                            }

                            parg.data[j] = EFRPCUtility.bufferTofloat32(buffer, offset);
                        }
                        else
                        {
                            // From version 7 the value is four bytes, read by trpc_decode_float32.
                            parg.data[j] = EFRPCUtility.trpc_decode_float32(buffer, offset);  
                        }
                        if( client_audit_ver >= 7 )
                        {
                            offset += 4;
                        }
                        else
                        {
                            offset += 64;
                        }
                    }
                }
            }
            else
            {
                //won't decode. 
                //skip the actual values
                if( buffer[offset++] != 0x00 )
                {
                    // The string is decoded only for its length in out_len, and the text is
                    // discarded.
                    int[] out_len = new int[1];
                    EFRPCUtility.bufferToString (buffer, offset, unicode, client_audit_ver, harmony_pdsHandle, out_len, parm_data_conversion);
                    offset += out_len[0];
                }
                // The count must still be read to know how many slots to skip, and the data flag
                // decides whether any slots follow.
                long skip_n_data = EFRPCUtility.bufferTouint32(buffer, offset, client_audit_ver, harmony_pdsHandle, parm_data_conversion);
                offset+=4;
                if( buffer[offset++] != 0x00 )
                {
                    for( j = 0; j < (int) skip_n_data; j++ )
                    {
                        // Each skipped value advances 4 bytes from version 7 and 64 bytes below
                        // it, so n_data 3 at version 6 skips 192 bytes.
                        offset += ( client_audit_ver >= 7 ) ? 4 : 64;
                    }
                }
            }
        }
        else
        {
            // 
            // Here the data array is allocated before decoding
            //
            if (decode_only_effect_on_cache == 0)
            {
                // data_type
                //
                boolean is_not_null = buffer[ offset++] != 0x00;
                if( !is_not_null )
                {
                    parg.data_type = null;
                }
                else
                {
                    int[] out_len = new int[1];
                    parg.data_type = EFRPCUtility.bufferToString (buffer, offset, unicode, client_audit_ver, harmony_pdsHandle, out_len, parm_data_conversion);
                    offset += out_len[0];
                }

                // n_data
                //
                parg.n_data = EFRPCUtility.bufferTouint32(buffer, offset, client_audit_ver, harmony_pdsHandle, parm_data_conversion);         
                offset+=4;

                // data
                //
                is_not_null = buffer[offset++] != 0x00;
                if( !is_not_null )
                {
                    parg.data = null;
                }
                else
                {
                    // A present flag with n_data zero leaves data null, and the fill loop does
                    // nothing.
                    if( parg.n_data <= 0 )
                    {
                        parg.data = null;
                    }
                    else
                    {
                        // A new array of exactly n_data floats replaces any array that parg held.
                        parg.data = new float[(int) parg.n_data];
                    }
                    for( j = 0; j < parg.n_data; j++ )
                    {
                    }
                    for( j = 0; j < (int) parg.n_data; j++ )
                    {
                        // Comma handling and widths are the same as in the caller-array branch;
                        // this branch differs only in allocating data.
                        if( client_audit_ver < 7 )
                        {      
                            for( int counter = 0; counter < 64; counter++ )
                            { 
                                if( buffer[offset + counter] == ',' )
                                {
                                    buffer[offset + counter] = '.';
                                }
                            }

                            parg.data[j] = EFRPCUtility.bufferTofloat32(buffer, offset);
                        }
                        else
                        {
                            parg.data[j] = EFRPCUtility.trpc_decode_float32(buffer, offset);  
                        }
                        if( client_audit_ver >= 7 )
                        {
                            offset += 4;
                        }
                        else
                        {
                            offset += 64;
                        }
                    }
                }
            }
            else
            {

                //won't decode
                //skip actual values                    
                if( buffer[offset++] != 0x00 )
                {
                    int[] out_len = new int[1];
                    EFRPCUtility.bufferToString (buffer, offset, unicode, client_audit_ver, harmony_pdsHandle, out_len, parm_data_conversion);
                    offset += out_len[0];
                }
                // The skip works as in the caller-array branch, since the bit with value 4 does
                // not change the wire layout.
                long skip_n_data = EFRPCUtility.bufferTouint32(buffer, offset, client_audit_ver, harmony_pdsHandle, parm_data_conversion);
                offset+=4;
                if( buffer[offset++] != 0x00 )
                {
                    for( j = 0; j < (int) skip_n_data; j++ )
                    {
                        offset += ( client_audit_ver >= 7 ) ? 4 : 64;
                    }
                }
            }

        }

        // The returned offset is where the next field of the enclosing message begins.
        return offset;
    }
}
