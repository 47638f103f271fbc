package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * One swatch of a spot colour table: its name, its Lab value and its CMYK value.
 * On the wire: the name (a presence byte and a zero-terminated string), three float32 Lab
 * values, then four uint16 CMYK values.
 */
public class s_color_swatch {
    public byte[] name = null;
    public float[] lab = new float[3];
    public short[] cmyk = new short[4];

    public int trpc_CLIENT_tally_struct_s_color_swatch_size( s_color_swatch parg, int parm_audit_ver )
    {
        int size = 0;

        size++; //for the null flag

        if( parg.name != null )
        {
            size += EFRPCUtility.bytestrlen(parg.name) + 1;
        }

        size += 4 * 3; //for the lab values

        size += 2 * 4; //for the cmyk values

        return size;
    }

    public int trpc_CLIENT_encode_struct_s_color_swatch_as_input( s_color_swatch parg, int parm_audit_ver, byte[] output_buffer, int buffer_offset, HarmonyServerHandle harmony_pdsHandle , int parm_data_conversion)
    {
        int offset = buffer_offset;
        int j = 0;

        // encode name
        //
        if( parg.name == null )
        {
            output_buffer[offset++] = 0x00; //null
        }
        else
        {
            output_buffer[offset++] = (byte)0x10; //not null

            //copy the value to the buffer
            int sz = EFRPCUtility.bytestrlen(parg.name);
            System.arraycopy(parg.name, 0, output_buffer, offset, sz);
            //add a NULL terminator
            output_buffer[offset + sz] = 0x00;
            if (parm_audit_ver >= 10 && parm_data_conversion == 1)
            {
                //encode the current byte
                for (int i = offset; i < offset + sz + 1; i++)
                {
                    output_buffer[i] = EFRPCUtility.encryptByte(output_buffer[i], harmony_pdsHandle);
                }
            }
            offset += sz + 1;
        }

        // encode lab
        //
        for( j = 0; j < 3; j++ )
        {
            EFRPCUtility.trpc_encode_float32(output_buffer, offset, parg.lab[j]);
            offset += 4;
        }

        // encode cmyk
        //
        for( j = 0; j < 4; j++ )
        {
            EFRPCUtility.uint16ToBuffer(output_buffer, offset, parg.cmyk[j], parm_audit_ver, harmony_pdsHandle, parm_data_conversion);
            offset += 2;
        }

        return offset;
    }

    public int trpc_CLIENT_decode_struct_s_color_swatch_from_output(
        s_color_swatch parg,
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

        if( decode_only_effect_on_cache == 0 )
        {
            // name
            //
            boolean is_not_null = buffer[ offset++] != 0x00;
            if( !is_not_null )
            {
                parg.name = null;
            }
            else
            {
                int[] out_len = new int[1];
                parg.name = EFRPCUtility.bufferToString (buffer, offset, unicode, client_audit_ver, harmony_pdsHandle, out_len, parm_data_conversion);
                offset += out_len[0];
            }

            // lab
            //
            for( j = 0; j < 3; j++ )
            {
                parg.lab[j] = EFRPCUtility.trpc_decode_float32(buffer, offset);
                offset += 4;
            }

            // cmyk
            //
            for( j = 0; j < 4; j++ )
            {
                parg.cmyk[j] = (short) EFRPCUtility.bufferTouint16(buffer, offset, client_audit_ver, harmony_pdsHandle, parm_data_conversion);
                offset += 2;
            }
        }
        else
        {
            //won't decode
            //skip the actual values
            if( buffer[offset++] != 0x00 )
            {
                int[] out_len = new int[1];
                EFRPCUtility.bufferToString (buffer, offset, unicode, client_audit_ver, harmony_pdsHandle, out_len, parm_data_conversion);
                offset += out_len[0];
            }
            offset += 4 * 3;
            offset += 2 * 4;
        }

        return offset;
    }
}
