/*
 * Holds a key byte string and an array of byte-sized values with their count, and converts them to
 * and from the RPC wire format. The tally method gives the buffer size for one instance. The
 * encode method writes data_length, data and key in that order, and the decode method reads the
 * same order back. Each method works only on its parg argument, not on this. With audit version 10
 * or later and data conversion 1, encode passes every data and key byte through
 * EFRPCUtility.encryptByte, and decode passes each data byte through decryptByte.
 */
package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class hwcalinfostruct {
    /**
     * Key sent as the bytes that bytestrlen counts, plus a zero terminator; a null key is sent as
     * a single zero flag byte.
     */
    public byte[] key = null;
    /**
     * Values are held as shorts but sent as one byte each; decode fills them with values from 0 to
     * 255.
     */
    public short[] data = null;
    /**
     * Number of data elements to send or read; it is written even when data is null, and encode
     * reads exactly this many entries from data.
     */
    public long data_length = 0;

    /**
     * Returns the exact byte count that encode writes: one null flag per array field, the key
     * length plus its terminator, one byte per data element, and four bytes for the count. For
     * example, a three-byte key and data_length 5 give 1 + 4 + 1 + 5 + 4 = 15.
     */
    public int trpc_CLIENT_tally_struct_hwcalinfostruct_size( hwcalinfostruct parg, int parm_audit_ver )
    {
        int size = 0;

        size++; //for the null flag

        if( parg.key != null )
        {
            size += EFRPCUtility.bytestrlen(parg.key) + 1;
        }

        size++; //for the null flag

        if( parg.data != null )
        {
            // One byte per element matches the encoder's single byte per entry, whatever the audit
            // version.
            int n = (int)( 1 * parg.data_length );
            int elem_size = 0;
            elem_size++; //one byte per element
            size += elem_size * n;
        }

        // The count is added even when data is null, because encode always writes it.
        size += 4; //for the data_length

        return size;
    }

    /**
     * Writes parg into buffer starting at offset and returns the offset after the last byte
     * written; buffer must have room for the size the tally method reports. A null field becomes
     * one zero byte, and a present field becomes the flag 0x10 followed by its contents.
     */
    public int trpc_CLIENT_encode_struct_hwcalinfostruct_as_input( hwcalinfostruct parg, int parm_audit_ver, byte[] buffer, int offset, HarmonyServerHandle harmony_pdsHandle , int parm_data_conversion)
    {
        int buffer_offset = offset;
        int j = 0;

        // The count goes first so the decoder knows how many data bytes follow the flag;
        // uint32ToBuffer also receives the audit version, handle and conversion flag.
        EFRPCUtility.uint32ToBuffer(buffer, buffer_offset, parg.data_length, parm_audit_ver, harmony_pdsHandle, parm_data_conversion);
        buffer_offset += 4;

        if( parg.data == null )
        {
            buffer[buffer_offset++] = 0; //null
        }
        else
        {
            // Exactly data_length entries are read, so data must hold at least that many.
            buffer[buffer_offset++] = (byte)0x10; //not null

            for( j = 0; j < (int) parg.data_length; j++ )
            {
                // parg.data[j] is of type short, but server recives byte
                buffer[buffer_offset] = (byte)parg.data[j];
                // Only audit version 10 or later with conversion 1 encrypts the byte; otherwise
                // the byte goes out as the low eight bits of the short, so a value of 300 is sent
                // as 44.
                if (parm_audit_ver >= 10)
                {
                    if (parm_data_conversion == 1)
                    {
                        //encode the current byte
                        buffer[buffer_offset] = EFRPCUtility.encryptByte(buffer[buffer_offset], harmony_pdsHandle );
                    }
                }
                buffer_offset++;
            }
        }

        //encode key
        if( parg.key == null )
        {
            buffer[buffer_offset++] = 0; //null
        }
        else
        {
            buffer[buffer_offset++] = (byte)0x10; //not null

            //copy the value to the buffer
            int sz = EFRPCUtility.bytestrlen(parg.key);
            // Only the sz counted bytes are copied from key; both branches below write the
            // terminator separately.
            System.arraycopy(parg.key, 0, buffer, buffer_offset, sz);
            // In the encrypted case the terminator is placed first and then encrypted along with
            // the key, so sz + 1 bytes pass through encryptByte; both branches advance the offset
            // by sz + 1.
            if (parm_audit_ver >= 10 && parm_data_conversion == 1) 
            {
                //add a NULL terminator
                int tmp_offset = buffer_offset + sz;
                buffer[tmp_offset] = 0x00;
                //encode the current byte
                for (int i = buffer_offset; i < buffer_offset + sz + 1; i++) 
                {
                    buffer[i] = EFRPCUtility.encryptByte(buffer[i], harmony_pdsHandle);
                }
                buffer_offset += sz + 1;
            }
            else
            {
                buffer_offset += sz;
                //add a NULL terminator
                buffer[buffer_offset++] = 0x00;
            }
            
        }

        // The returned offset is where the next field of the enclosing message starts.
        return buffer_offset;
    }

    /**
     * Reads one instance from buffer at offset into parg and returns the offset just past it, in
     * the order encode writes. The bit with value 4 in parm_use_audit_rec chooses between filling
     * the caller's existing data array and allocating a new one. A non-zero parm_is_nulled only
     * advances the offset past the fields and leaves parg unchanged.
     */
    public int trpc_CLIENT_decode_struct_hwcalinfostruct_from_output( hwcalinfostruct parg, boolean unicode, int client_audit_ver, byte[] buffer, int offset, int parm_is_nulled, int parm_use_audit_rec, HarmonyServerHandle harmony_pdsHandle , int parm_data_conversion)
    {
        int buffer_offset = offset;
        int j = 0;

        // When the bit with value 4 is clear, parg.data must already have at least data_length
        // elements, because values are stored into it without allocation.
        if ((parm_use_audit_rec & 4) == 0)
        {
            //
            // Here the data is decoded into the caller's array
            //
            if (parm_is_nulled == 0)
            {
                //decode the data_length
                parg.data_length = EFRPCUtility.bufferTouint32(buffer, buffer_offset, client_audit_ver, harmony_pdsHandle, parm_data_conversion);
                buffer_offset += 4;

                //decode data
                boolean is_not_null = buffer[buffer_offset++] != 0x00;
                if( !is_not_null )
                {
                    parg.data = null;
                }
                else
                {
                    // Each byte is masked with 0xFF so values decode as 0 to 255; byte 0xFF
                    // becomes 255 rather than -1.
                    for( j = 0; j < (int) parg.data_length; j++ )
                    {
                        if (client_audit_ver >= 10)
                        {
                            if (parm_data_conversion == 1)
                            {
                                byte tmp = EFRPCUtility.decryptByte(buffer[buffer_offset], harmony_pdsHandle);
                                parg.data[j] = (short)(tmp & 0xFF);
                            }
                            else
                            {
                                parg.data[j] = (short)(buffer[buffer_offset] & 0xFF);
                            }
                        }
                        else
                        {
                            parg.data[j] = (short)(buffer[buffer_offset] & 0xFF);
                        }
                        buffer_offset++;
                    }
                }

                //decode the key
                is_not_null = buffer[buffer_offset++] != 0x00;
                if( !is_not_null )
                {
                    parg.key = null;
                }
                else
                {
                    int[] out_len = new int[1];
                    // bufferToString reports through out_len how many bytes it consumed, and that
                    // count is how the offset moves past the key.
                    parg.key = EFRPCUtility.bufferToString (buffer, buffer_offset, unicode, client_audit_ver, harmony_pdsHandle, out_len, parm_data_conversion);
                    buffer_offset += out_len[0];
                }
            }
            else
            {
                //won't decode
                //skip the actual values
                long data_length = EFRPCUtility.bufferTouint32(buffer, buffer_offset, client_audit_ver, harmony_pdsHandle, parm_data_conversion);
                buffer_offset += 4;
                if( buffer[buffer_offset++] != 0x00 )
                {
                    for( j = 0; j < (int) data_length; j++ )
                    {
                        buffer_offset++;
                    }
                }
                if( buffer[buffer_offset++] != 0x00 )
                {
                    int[] out_len = new int[1];
                    // The string is decoded only to learn its length from out_len, and the result
                    // is discarded.
                    EFRPCUtility.bufferToString (buffer, buffer_offset, unicode, client_audit_ver, harmony_pdsHandle, out_len, parm_data_conversion);
                    buffer_offset += out_len[0];
                }
            }
        }
	else
	{
            //
            // Here the data array is allocated before decoding
            //
            if ( parm_is_nulled == 0)
            {
                //decode the data_length
                parg.data_length = EFRPCUtility.bufferTouint32(buffer, buffer_offset, client_audit_ver, harmony_pdsHandle, parm_data_conversion);
                buffer_offset += 4;

                //decode data
                boolean is_not_null = buffer[buffer_offset++] != 0x00;
                if( !is_not_null )
                {
                    parg.data = null;
                }
                else
                {
                    // A present flag with data_length zero still leaves data null, and the fill
                    // loop runs zero times.
                    if( parg.data_length <= 0 )
                    {
                        parg.data = null;
                    }
                    else
                    {
                        // A fresh array of exactly data_length elements replaces whatever
                        // parg.data held.
                        parg.data = new short[(int) parg.data_length];
                    }
                    for( j = 0; j < parg.data_length; j++ )
                    {
                    }
                    for( j = 0; j < (int) parg.data_length; j++ )
                    {
                        if (client_audit_ver >= 10)
                        {
                            if (parm_data_conversion == 1)
                            {
                                byte tmp = EFRPCUtility.decryptByte(buffer[buffer_offset], harmony_pdsHandle);
                                parg.data[j] = (short)(tmp & 0xFF);
                            }
                            else
                            {
                                parg.data[j] = (short)(buffer[buffer_offset] & 0xFF);
                            }
                        }
                        else
                        {
                            parg.data[j] = (short)(buffer[buffer_offset] & 0xFF);
                        }
                        buffer_offset++;
                    }
                }

                //decode the key
                is_not_null = buffer[buffer_offset++] != 0x00;
                if( !is_not_null )
                {
                    parg.key = null;
                }
                else
                {
                    int[] out_len = new int[1];
                    parg.key = EFRPCUtility.bufferToString (buffer, buffer_offset, unicode, client_audit_ver, harmony_pdsHandle, out_len, parm_data_conversion);
                    buffer_offset += out_len[0];
                }
            }
            else
            {
                //won't decode
                //skip actual values
                long data_length = EFRPCUtility.bufferTouint32(buffer, buffer_offset, client_audit_ver, harmony_pdsHandle, parm_data_conversion);
                buffer_offset += 4;
                if( buffer[buffer_offset++] != 0x00 )
                {
                    for( j = 0; j < (int) data_length; j++ )
                    {
                        buffer_offset++;
                    }
                }
                if( buffer[buffer_offset++] != 0x00 )
                {
                    int[] out_len = new int[1];
                    EFRPCUtility.bufferToString (buffer, buffer_offset, unicode, client_audit_ver, harmony_pdsHandle, out_len, parm_data_conversion);
                    buffer_offset += out_len[0];
                }
            }
        }

        return buffer_offset;
    }

}
