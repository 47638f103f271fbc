/*
 * Holds three optional byte strings (user name, password, domain) and moves them to and from a
 * byte buffer for an RPC exchange. The tally method gives the number of bytes the encoder will
 * write, so a caller can size the buffer first. The encoder writes domain, password, then user
 * name, each as a marker byte followed, when present, by the bytes and a zero terminator; it can
 * encrypt them through the server handle. The decoder reads the same three fields in the same
 * order and returns the position after them.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class sUserCredentials
{
    /**
     * A null field is sent as a single zero marker byte; a non-null one is measured with
     * EFRPCUtility.bytestrlen rather than by array length.
     */
    public byte[] userName = null;
    public byte[] passWord = null;
    public byte[] domain = null;

    public sUserCredentials ()
    {
    }

    /**
     * Each field costs one marker byte, plus bytestrlen+1 when present for its bytes and
     * terminator. For example, a 5-byte userName with null password and domain gives 1+6 + 1 + 1 =
     * 9. The result matches what the encoder writes from its offset.
     */
    public int trpc_CLIENT_tally_struct_sUserCredentials_size(sUserCredentials obj, int trpc_outgoing_version)
    {
        int bufferSize = 0;
        bufferSize += 1;
        if(obj.userName != null)
        {
            bufferSize += EFRPCUtility.bytestrlen(obj.userName)+1;
        }
        bufferSize += 1;
        if(obj.passWord != null)
        {
            bufferSize += EFRPCUtility.bytestrlen(obj.passWord)+1;
        }
        bufferSize += 1;
        if(obj.domain != null)
        {
            bufferSize += EFRPCUtility.bytestrlen(obj.domain)+1;
        }
        return bufferSize;
    }

    /**
     * Writes fields starting at offset and returns the index just past the last byte written. The
     * buffer must hold at least the tally's count from offset. It works on obj, not on this
     * instance.
     */
    public int trpc_CLIENT_encode_struct_sUserCredentials_as_input(sUserCredentials obj, int trpc_outgoing_version, byte[] buffer, int offset, HarmonyServerHandle hServ, int nProtectData)
    {
        int pos = offset;
        // A zero marker alone stands for an absent field, and the decoder reads it back as null.
        if(obj.domain == null)
            buffer[pos++] = 0x0;
        else
        {
            int length = 0;
            // 0x10 marks a present string; the decoder only checks for non-zero.
            buffer[pos++] = 0x10;
            length = EFRPCUtility.bytestrlen(obj.domain);
            System.arraycopy(obj.domain, 0, buffer, pos, length);
            // The bytes go out plain when the version is below 10 or nProtectData is not 1.
            // Otherwise every byte, including the terminator, is passed through encryptByte with
            // hServ.
            if (trpc_outgoing_version < 10 || nProtectData != 1)
            {
                pos += length;
                buffer[pos++] = 0x0;
            }
            else
            {
                // The terminator is placed before the loop so that it is encrypted too, and pos is
                // held still until the loop ends. With length 3 at pos 20, bytes 20 through 23 are
                // encrypted and pos becomes 24.
                buffer[pos+length] = 0x0;
                for(int i = pos; i < pos+length+1; i++)
                {
                    buffer[i] = EFRPCUtility.encryptByte(buffer[i], hServ);
                }
                pos += length + 1;
            }
        }
        // Same layout as domain; the order domain, password, user name must match the decoder.
        if(obj.passWord == null)
            buffer[pos++] = 0x0;
        else
        {
            int length = 0;
            buffer[pos++] = 0x10;
            length = EFRPCUtility.bytestrlen(obj.passWord);
            System.arraycopy(obj.passWord, 0, buffer, pos, length);
            if (trpc_outgoing_version < 10 || nProtectData != 1)
            {
                pos += length;
                buffer[pos++] = 0x0;
            }
            else
            {
                buffer[pos+length] = 0x0;
                for(int i = pos; i < pos+length+1; i++)
                {
                    buffer[i] = EFRPCUtility.encryptByte(buffer[i], hServ);
                }
                pos += length + 1;
            }
        }
        // The user name is written last, so its end is the returned position.
        if(obj.userName == null)
            buffer[pos++] = 0x0;
        else
        {
            int length = 0;
            buffer[pos++] = 0x10;
            length = EFRPCUtility.bytestrlen(obj.userName);
            System.arraycopy(obj.userName, 0, buffer, pos, length);
            if (trpc_outgoing_version < 10 || nProtectData != 1)
            {
                pos += length;
                buffer[pos++] = 0x0;
            }
            else
            {
                buffer[pos+length] = 0x0;
                for(int i = pos; i < pos+length+1; i++)
                {
                    buffer[i] = EFRPCUtility.encryptByte(buffer[i], hServ);
                }
                pos += length + 1;
            }
        }
        return pos;
    }

    /**
     * Reads domain, password, then user name from offset. A zero marker yields null. Otherwise
     * bufferToString reads the string, handling decryption by version, hServ and nProtectData, and
     * reports the bytes it consumed in length[0].
     */
    public int trpc_CLIENT_decode_struct_sUserCredentials_from_output(sUserCredentials obj, boolean bAlloc, int trpc_outgoing_version, byte[] buffer, int offset, int callerID, int leaveData, HarmonyServerHandle hServ, int nProtectData)
    {
        int pos = offset;
        final int INVALID_VALUE = 16;
        // Bit 4 of leaveData picks the branch; both branches step through the buffer the same way.
        if((leaveData&4) == 0)
        {
            // Only when callerID is 0 are the decoded strings stored into obj. Other callers parse
            // the strings only to advance pos past them.
            if(callerID == 0)
            {
                if(buffer[pos++] == 0)
                {
                    obj.domain = null;
                }
                else
                {
                    // A one-element array carries the consumed byte count back from
                    // bufferToString.
                    int length[] = new int[1];
                    obj.domain = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.passWord = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.passWord = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.userName = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.userName = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
            }
            else
            {
                // A non-zero marker means a string follows. Its result is dropped, and only its
                // length moves pos on.
                if(buffer[pos++] != 0)
                {
                    int[] length = new int[1];
                    EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] != 0)
                {
                    int[] length = new int[1];
                    EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] != 0)
                {
                    int[] length = new int[1];
                    EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
            }
        }
        else
        {
            // With bit 4 set, callerID again decides between storing the fields and only skipping
            // them.
            if(callerID == 0)
            {
                if(buffer[pos++] == 0)
                {
                    obj.domain = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.domain = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.passWord = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.passWord = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.userName = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.userName = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
            }
            else
            {
                // Skips the three strings without touching obj, so that pos still lands after the
                // struct.
                if(buffer[pos++] != 0)
                {
                    int[] length = new int[1];
                    EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] != 0)
                {
                    int[] length = new int[1];
                    EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] != 0)
                {
                    int[] length = new int[1];
                    EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
            }
        }
        // Returns the position after the three fields, so that a caller can go on decoding the
        // data that follows.
        return pos;
    }

}
