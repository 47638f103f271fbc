/*
 * Serializes a name/value pair of byte strings for a remote call and reads it back from a reply.
 * The tally, encode and decode methods all act on the passed NAME_VALUE p, not on this. A caller
 * sizes the buffer with the tally method, writes with the encode method, and reads replies with
 * the decode method; each of the latter two returns the offset after the pair. On the wire
 * keyValue always comes before keyName, and each field starts with a tag byte.
 */
package com.brirolor.harmony_cert;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class NAME_VALUE
{
    /**
     * Fixed key strings for certificate attributes, exposed for callers; the methods below do not
     * read them.
     */
    public static final String CERT_VALID_DAYS = "ValidNumDays";
    public static final String CERT_KEY_SIZE = "KeySize";
    public static final String CERT_KEY_TYPE = "KeyType";
    public static final String CERT_EMAIL_ADDR = "EmailAddr";
    public static final String CERT_CN = "CommonName";
    public static final String CERT_ORG_UNIT = "OrgUnit";
    public static final String CERT_ORG_NAME = "OrgName";
    public static final String CERT_CITY_NAME = "CityName";
    public static final String CERT_STATE_NAME = "StateName";
    public static final String CERT_COUNTRY_NAME = "CountryName";

    /**
     * Both fields are byte strings; null is sent as a single zero tag byte, and the decoder also
     * stores null when it reads one.
     */
    public byte[] keyName;
    public byte[] keyValue;

    public NAME_VALUE() {
        keyName = null;
        keyValue = null;
    }

    /**
     * Counts one tag byte per field plus, when the field is set, its length and a terminator. For
     * example, keyName "abc" (bytestrlen 3) and keyValue null give 1 + 4 + 1 = 6.
     */
    public int trpc_CLIENT_tally_struct_NAME_VALUE_size( NAME_VALUE p, int outmsg_version )
    {
        int msg_size = 0;

        msg_size++;

        if ( p.keyName != null )
        {
            msg_size += EFRPCUtility.bytestrlen( p.keyName ) + 1;

        }

        msg_size++;

        if ( p.keyValue != null )
        {
            msg_size += EFRPCUtility.bytestrlen( p.keyValue ) + 1;

        }

        return msg_size;
    }

    /**
     * msg_data must hold at least the tallied size from offset onward. With the example pair, this
     * writes tag 0, then tag 16, "abc" and a terminator, and returns offset + 6.
     */
    public int trpc_CLIENT_encode_struct_NAME_VALUE_as_input( NAME_VALUE p, int outmsg_version, byte[] msg_data, int offset, HarmonyServerHandle hdl, int msg_class )
    {
        int curr_offset = offset;
        int len;

        if ( p.keyValue == null )
        {
            msg_data[curr_offset++] = (byte) 0;
        }
        else
        {
            msg_data[curr_offset++] = (byte) 16;
            len = EFRPCUtility.bytestrlen( p.keyValue );
            System.arraycopy( p.keyValue, 0, msg_data, curr_offset, len );

            // From message version 10 on, class 1 messages carry the string and its terminator encrypted
            if ( ( outmsg_version >= 10 ) && ( msg_class == 1 ) )
            {
                // The terminator is written before the loop so that it is encrypted along with the
                // text; the field still takes len + 1 bytes, so the tally stays correct.
                msg_data[curr_offset + len] = (byte) 0;
                for ( int i = curr_offset; i < ( curr_offset + len + 1 ); i++ )
                {
                    msg_data[i] = EFRPCUtility.encryptByte( msg_data[i], hdl );
                }
                curr_offset += len + 1;
            }
            else
            {
                curr_offset += len;
                msg_data[curr_offset++] = (byte) 0;
            }
        }

        // keyName is written second to match the order the decoder reads.
        if ( p.keyName == null )
        {
            msg_data[curr_offset++] = (byte) 0;
        }
        else
        {
            msg_data[curr_offset++] = (byte) 16;
            len = EFRPCUtility.bytestrlen( p.keyName );
            System.arraycopy( p.keyName, 0, msg_data, curr_offset, len );

            if ( ( outmsg_version >= 10 ) && ( msg_class == 1 ) )
            {
                msg_data[curr_offset + len] = (byte) 0;
                for ( int i = curr_offset; i < ( curr_offset + len + 1 ); i++ )
                {
                    msg_data[i] = EFRPCUtility.encryptByte( msg_data[i], hdl );
                }
                curr_offset += len + 1;
            }
            else
            {
                curr_offset += len;
                msg_data[curr_offset++] = (byte) 0;
            }
        }
        return curr_offset;
    }

    /**
     * Reads the same layout as the encoder: a tag byte per field, where zero means null. Both
     * outcomes of the msg_type test follow the same steps.
     */
    public int trpc_CLIENT_decode_struct_NAME_VALUE_from_output( NAME_VALUE p, boolean em, int inmsg_version, byte[] msg_data, int offset, int msg_class, int msg_type, HarmonyServerHandle hdl, int msg_flags )
    {
        int curr_offset = offset;
        // A one-element array lets bufferToString report how many bytes it consumed; it is reset
        // to 0 before each call.
        int[] lenp = { 0 };

        if ( ( msg_type & 4 ) == 0 )
        {

            // Only class 0 messages fill in the fields
            if ( msg_class == 0 )
            {

                if ( msg_data[curr_offset++] == (byte) 0 )
                {
                    p.keyValue = null;
                }
                else
                {
                    lenp[0] = 0;
                    p.keyValue = EFRPCUtility.bufferToString( msg_data, curr_offset, em, inmsg_version, hdl, lenp, msg_flags );
                    curr_offset += lenp[0];
                }

                if ( msg_data[curr_offset++] == (byte) 0 )
                {
                    p.keyName = null;
                }
                else
                {
                    lenp[0] = 0;
                    p.keyName = EFRPCUtility.bufferToString( msg_data, curr_offset, em, inmsg_version, hdl, lenp, msg_flags );
                    curr_offset += lenp[0];
                }
            }
            else
            {

                // For classes other than 0, only the tag bytes are read, and p keeps its previous
                // field values.
                if ( msg_data[curr_offset++] != (byte) 0 )
                {
                    lenp[0] = 0;
                    curr_offset += lenp[0];
                }

                if ( msg_data[curr_offset++] != (byte) 0 )
                {
                    lenp[0] = 0;
                    curr_offset += lenp[0];
                }
            }
        }
        else
        {

            if ( msg_class == 0 )
            {

                if ( msg_data[curr_offset++] == (byte) 0 )
                {
                    p.keyValue = null;
                }
                else
                {
                    lenp[0] = 0;
                    p.keyValue = EFRPCUtility.bufferToString( msg_data, curr_offset, em, inmsg_version, hdl, lenp, msg_flags );
                    curr_offset += lenp[0];
                }

                if ( msg_data[curr_offset++] == (byte) 0 )
                {
                    p.keyName = null;
                }
                else
                {
                    lenp[0] = 0;
                    p.keyName = EFRPCUtility.bufferToString( msg_data, curr_offset, em, inmsg_version, hdl, lenp, msg_flags );
                    curr_offset += lenp[0];
                }
            }
            else
            {

                if ( msg_data[curr_offset++] != (byte) 0 )
                {
                    lenp[0] = 0;
                    curr_offset += lenp[0];
                }

                if ( msg_data[curr_offset++] != (byte) 0 )
                {
                    lenp[0] = 0;
                    curr_offset += lenp[0];
                }
            }
        }
        // The caller continues decoding from this offset.
        return curr_offset;
    }
}
