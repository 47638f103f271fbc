/*
 * Sizes, writes and reads the SFTP transfer parameters as a flat byte sequence for the RPC layer.
 * A caller first tallies the size, then allocates a buffer at least that long and encodes from an
 * offset. The decoder walks the same layout and returns the next offset, so several structs can be
 * read one after another from one buffer. Each string is a flag byte, then its bytes and a zero
 * terminator. When writing at version 10 or higher with nProtectData equal to 1, those bytes are
 * passed one at a time through encryptByte with the server handle. The three ints always take four
 * bytes each, through EFRPCUtility. The nested HarmonyAttributes is handled by its own tally,
 * encode and decode methods, and callerID decides whether decoded values are stored on obj or only
 * stepped over.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Parameters for an SFTP transfer, encoded for the RPC layer. The wire order is extra_parameters,
 * interval, timeout, numTry, then sRemoteFile, sRemotePath, sPassword, sUser, sServer, sFileName,
 * which is the reverse of declaration. Tally, encode and decode must agree on this order.
 */
public class sftp_struct
{
    /**
     * String keys. None of these constants is used by the binary encoding below.
     */
    public static final String SFTP_SERVER_IP = "sftp_server_ip";
    public static final String SFTP_USER_NAME = "sftp_username";
    public static final String SFTP_PASSWORD = "sftp_password";
    public static final String SFTP_REMOTE_PATH = "sftp_remote_path";
    public static final String SFTP_ABK_RECORD_ID="sftp_address_book_recode_id";
    public static final String SFTP_PASSIVE_MODE="sftp_passive_mode";
    public static final String SFTP_SERVER_NAME="sftp_server_name";
    public static final String SFTP_PORT = "sftp_port";
    public static final String SFTP_PROXY_ENABLED = "sftp_proxy_enabled";
    public static final String SFTP_OPEN_LINK = "sftp_open_link";

    /**
     * The string fields are raw byte arrays. Both tally and encode measure them with
     * EFRPCUtility.bytestrlen, so both see the same length, and the terminator written on the wire
     * is counted on top of that length.
     */
    public byte[] sFileName = null;
    public byte[] sServer = null;
    public byte[] sUser = null;
    public byte[] sPassword = null;
    public byte[] sRemotePath = null;
    public byte[] sRemoteFile = null;
    /**
     * numTry, timeout and interval have no presence flag, so a value of 0 is still written as four
     * bytes.
     */
    public int numTry = 0;
    public int timeout = 0;
    public int interval = 0;
    /**
     * extra_parameters has no initializer and starts null, which the encoder writes as a single
     * 0x0 flag byte with nothing after it.
     */
    public HarmonyAttributes extra_parameters;

    /**
     * Leaves all strings and extra_parameters null and all ints zero, which tallies to 6 + 12 + 1
     * = 19 bytes.
     */
    public sftp_struct ()
    {
    }

    /**
     * Counts six string flag bytes, bytestrlen+1 per non-null string, 4 bytes per int field, and
     * one flag byte for extra_parameters plus its nested size. Example: only sServer set, 9 bytes
     * long, with no extra parameters, gives 6 + 10 + 12 + 1 = 29.
     */
    public int trpc_CLIENT_tally_struct_sftp_struct_size(sftp_struct obj, int trpc_outgoing_version)
    {
        int bufferSize = 0;
        // The flag byte for sFileName is counted whether or not the string is present, and each
        // string below follows the same rule.
        bufferSize += 1;
        if(obj.sFileName != null)
        {
            // The +1 covers the zero terminator that encode appends in the plain branch or
            // transforms along with the string in the protected branch.
            bufferSize += EFRPCUtility.bytestrlen(obj.sFileName)+1;
        }
        bufferSize += 1;
        if(obj.sServer != null)
        {
            bufferSize += EFRPCUtility.bytestrlen(obj.sServer)+1;
        }
        bufferSize += 1;
        if(obj.sUser != null)
        {
            bufferSize += EFRPCUtility.bytestrlen(obj.sUser)+1;
        }
        bufferSize += 1;
        if(obj.sPassword != null)
        {
            bufferSize += EFRPCUtility.bytestrlen(obj.sPassword)+1;
        }
        bufferSize += 1;
        if(obj.sRemotePath != null)
        {
            bufferSize += EFRPCUtility.bytestrlen(obj.sRemotePath)+1;
        }
        bufferSize += 1;
        if(obj.sRemoteFile != null)
        {
            bufferSize += EFRPCUtility.bytestrlen(obj.sRemoteFile)+1;
        }
        // interval, timeout and numTry always take 4 bytes each, whatever their value and whether
        // protection is on.
        bufferSize += 4;
        bufferSize += 4;
        bufferSize += 4;
        // Flag byte for extra_parameters. The nested size is added only when the field is
        // non-null, matching encode, which writes the 0x10 flag followed by nested data only in
        // that case.
        bufferSize += 1;
        if(obj.extra_parameters != null)
        {
            // Passes the same outgoing version to the nested tally, so the total includes whatever
            // size it reports for that version.
            bufferSize += obj.extra_parameters.trpc_CLIENT_tally_struct_HarmonyAttributes_size(obj.extra_parameters, trpc_outgoing_version);
        }
        // Example: sFileName of 4 bytes and sUser of 5 bytes, all else null and no extra
        // parameters, gives 6 + 5 + 6 + 12 + 1 = 30.
        return bufferSize;
    }

    /**
     * Writes from offset and returns the position after the last byte. The buffer must hold the
     * tallied size from offset on, since nothing here checks bounds.
     */
    public int trpc_CLIENT_encode_struct_sftp_struct_as_input(sftp_struct obj, int trpc_outgoing_version, byte[] buffer, int offset, HarmonyServerHandle hServ, int nProtectData)
    {
        int pos = offset;
        // extra_parameters is written first although it is declared last, and decode reads it
        // first as well.
        if(obj.extra_parameters == null)
            buffer[pos++] = 0x0;
        else
        {
            buffer[pos++] = 0x10;
            // The nested encoder returns the new position, so pos is replaced rather than
            // advanced.
            pos = obj.extra_parameters.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(obj.extra_parameters, trpc_outgoing_version, buffer, pos, hServ, nProtectData);
        }
        // int32ToBuffer does not move pos. Each call is followed by a fixed 4-byte step, matching
        // the tally.
        EFRPCUtility.int32ToBuffer(buffer, pos, obj.interval, trpc_outgoing_version, hServ, nProtectData);
        pos = pos + 4;
        EFRPCUtility.int32ToBuffer(buffer, pos, obj.timeout, trpc_outgoing_version, hServ, nProtectData);
        pos = pos + 4;
        EFRPCUtility.int32ToBuffer(buffer, pos, obj.numTry, trpc_outgoing_version, hServ, nProtectData);
        pos = pos + 4;
        // The strings come after the three ints, starting with sRemoteFile. Each string is a flag
        // byte and then length+1 bytes.
        if(obj.sRemoteFile == null)
            buffer[pos++] = 0x0;
        else
        {
            int length = 0;
            buffer[pos++] = 0x10;
            // The length comes from bytestrlen, the measure the tally uses, so this field writes
            // exactly the tallied bytestrlen+1 bytes after its flag.
            length = EFRPCUtility.bytestrlen(obj.sRemoteFile);
            // The copy into buffer happens before either branch. The protected branch then changes
            // bytes inside buffer, and obj.sRemoteFile is not written to.
            System.arraycopy(obj.sRemoteFile, 0, buffer, pos, length);
            // The plain form is used below version 10 or unless nProtectData is exactly 1.
            // Otherwise the string and its terminator go through encryptByte.
            if (trpc_outgoing_version < 10 || nProtectData != 1)
            {
                // In the plain branch, pos skips the copied bytes and a literal zero terminator is
                // written right after them.
                pos += length;
                buffer[pos++] = 0x0;
            }
            else
            {
                // The terminator is set first so the loop transforms it too. Either branch
                // consumes length+1 bytes.
                buffer[pos+length] = 0x0;
                // The loop covers length+1 bytes. For a 5-byte string starting at pos 20 it
                // transforms indices 20 through 25, then pos becomes 26.
                for(int i = pos; i < pos+length+1; i++)
                {
                    // encryptByte returns one byte for each byte given, so the protected form
                    // never changes the field's size.
                    buffer[i] = EFRPCUtility.encryptByte(buffer[i], hServ);
                }
                pos += length + 1;
            }
        }
        if(obj.sRemotePath == null)
            buffer[pos++] = 0x0;
        else
        {
            int length = 0;
            buffer[pos++] = 0x10;
            length = EFRPCUtility.bytestrlen(obj.sRemotePath);
            System.arraycopy(obj.sRemotePath, 0, buffer, pos, length);
            // This uses the same version and nProtectData test as sRemoteFile, so within one call
            // all six strings are either all plain or all transformed.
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
        // sPassword follows the same path as the other strings. Whether it is transformed depends
        // only on the version and nProtectData.
        if(obj.sPassword == null)
            buffer[pos++] = 0x0;
        else
        {
            int length = 0;
            buffer[pos++] = 0x10;
            length = EFRPCUtility.bytestrlen(obj.sPassword);
            System.arraycopy(obj.sPassword, 0, buffer, pos, length);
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
        // sUser is written after sPassword. Decode reads the strings in exactly this order, so
        // they cannot be reordered here alone.
        if(obj.sUser == null)
            buffer[pos++] = 0x0;
        else
        {
            int length = 0;
            buffer[pos++] = 0x10;
            length = EFRPCUtility.bytestrlen(obj.sUser);
            System.arraycopy(obj.sUser, 0, buffer, pos, length);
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
        if(obj.sServer == null)
            buffer[pos++] = 0x0;
        else
        {
            int length = 0;
            buffer[pos++] = 0x10;
            length = EFRPCUtility.bytestrlen(obj.sServer);
            System.arraycopy(obj.sServer, 0, buffer, pos, length);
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
        // sFileName is written last, although the tally counts it first. The tally is a plain sum,
        // so the order there does not affect the size.
        if(obj.sFileName == null)
            buffer[pos++] = 0x0;
        else
        {
            int length = 0;
            buffer[pos++] = 0x10;
            length = EFRPCUtility.bytestrlen(obj.sFileName);
            System.arraycopy(obj.sFileName, 0, buffer, pos, length);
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
        // When the buffer was sized from the tally, the returned position minus offset equals that
        // tallied size. With every field at its default, the result is offset + 19.
        return pos;
    }

    /**
     * Follows the encode order and returns the position after the struct. A nonzero flag byte
     * means present, and bufferToString returns each string's consumed size in length[0].
     */
    public int trpc_CLIENT_decode_struct_sftp_struct_from_output(sftp_struct obj, boolean bAlloc, int trpc_outgoing_version, byte[] buffer, int offset, int callerID, int leaveData, HarmonyServerHandle hServ, int nProtectData)
    {
        int pos = offset;
        final int INVALID_VALUE = 16;
        // Bit 4 of leaveData chooses the branch, and the same bit value is passed on to the nested
        // attribute decoder.
        if((leaveData&4) == 0)
        {
            // With callerID 0, each decoded value is stored on obj. Any other callerID only moves
            // pos past the same bytes, so both paths stay aligned with the encoded layout.
            if(callerID == 0)
            {
                // The flag is read and pos moves past it before the nested data is decoded, which
                // mirrors the order encode wrote them in.
                if(buffer[pos++] == 0)
                {
                    obj.extra_parameters = null;
                }
                else
                {
                    // Decodes into the extra_parameters instance already on obj, passing callerID
                    // 0 and leaveData 0.
                    pos = obj.extra_parameters.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(obj.extra_parameters, bAlloc, trpc_outgoing_version, buffer, pos, 0, 0, hServ, nProtectData);
                }
                // Each int is read at pos, then pos moves by 4, the same step encode used.
                obj.interval = EFRPCUtility.bufferToint32(buffer, pos, trpc_outgoing_version, hServ, nProtectData);
                pos = pos + 4;
                obj.timeout = EFRPCUtility.bufferToint32(buffer, pos, trpc_outgoing_version, hServ, nProtectData);
                pos = pos + 4;
                obj.numTry = EFRPCUtility.bufferToint32(buffer, pos, trpc_outgoing_version, hServ, nProtectData);
                pos = pos + 4;
                // An absent string is set to null explicitly, so a value left on the same obj by
                // an earlier decode is cleared.
                if(buffer[pos++] == 0)
                {
                    obj.sRemoteFile = null;
                }
                else
                {
                    int length[] = new int[1];
                    // bAlloc, version, hServ and nProtectData go straight to bufferToString. pos
                    // depends only on length[0], so the next flag byte is read right after this
                    // string.
                    obj.sRemoteFile = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.sRemotePath = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.sRemotePath = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.sPassword = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.sPassword = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.sUser = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.sUser = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.sServer = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.sServer = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    // This is the last field of the struct. After it, pos points at whatever
                    // follows the struct in the buffer.
                    obj.sFileName = null;

                }
                else
                {
                    int length[] = new int[1];
                    obj.sFileName = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
            }
            else
            {
                // In the non-storing path, the flag still decides whether nested data follows. The
                // nested decoder gets callerID 1 and leaveData 0, and pos is taken from its return
                // value.
                if(buffer[pos++] != 0)
                {
                    pos = obj.extra_parameters.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(obj.extra_parameters, bAlloc, trpc_outgoing_version, buffer, pos, 1, 0, hServ, nProtectData);
                }
                // Steps over interval, timeout and numTry without reading them.
                pos = pos + 4;
                pos = pos + 4;
                pos = pos + 4;
                if(buffer[pos++] != 0)
                {
                    int[] length = new int[1];
                    // The decoded string is discarded. The call still runs because its length[0]
                    // is the only source for how far to skip.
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
            // This branch matches the first one except for how extra_parameters is obtained and
            // the leaveData value passed to the nested decoder.
            if(callerID == 0)
            {
                if(buffer[pos++] == 0)
                {
                    obj.extra_parameters = null;
                }
                else
                {
                    // A new HarmonyAttributes is created before decoding, so any instance already
                    // on obj is replaced.
                    obj.extra_parameters = new HarmonyAttributes();
                    // Here the nested decoder gets leaveData 4, where the first branch passes 0.
                    pos = obj.extra_parameters.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(obj.extra_parameters, bAlloc, trpc_outgoing_version, buffer, pos, 0, 4, hServ, nProtectData);
                }
                // The ints are read in the order interval, timeout, numTry, the same order encode
                // wrote them after the nested struct.
                obj.interval = EFRPCUtility.bufferToint32(buffer, pos, trpc_outgoing_version, hServ, nProtectData);
                pos = pos + 4;
                obj.timeout = EFRPCUtility.bufferToint32(buffer, pos, trpc_outgoing_version, hServ, nProtectData);
                pos = pos + 4;
                obj.numTry = EFRPCUtility.bufferToint32(buffer, pos, trpc_outgoing_version, hServ, nProtectData);
                pos = pos + 4;
                // The string order matches encode: sRemoteFile, sRemotePath, sPassword, sUser,
                // sServer, sFileName.
                if(buffer[pos++] == 0)
                {
                    obj.sRemoteFile = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.sRemoteFile = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.sRemotePath = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.sRemotePath = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.sPassword = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.sPassword = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.sUser = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.sUser = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.sServer = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.sServer = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
                if(buffer[pos++] == 0)
                {
                    obj.sFileName = null;
                }
                else
                {
                    int length[] = new int[1];
                    obj.sFileName = EFRPCUtility.bufferToString(buffer, pos, bAlloc, trpc_outgoing_version, hServ, length, nProtectData);
                    pos += length[0];
                }
            }
            else
            {
                if(buffer[pos++] != 0)
                {
                    // Passes callerID 1 and leaveData 4 through and continues from the position
                    // the nested decoder returns.
                    pos = obj.extra_parameters.trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(obj.extra_parameters, bAlloc, trpc_outgoing_version, buffer, pos, 1, 4, hServ, nProtectData);
                }
                // This is a fixed 12-byte skip over interval, timeout and numTry, as in the first
                // branch.
                pos = pos + 4;
                pos = pos + 4;
                pos = pos + 4;
                if(buffer[pos++] != 0)
                {
                    int[] length = new int[1];
                    // The result is ignored, and only length[0] is used to advance pos.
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
        // For a struct encoded with all strings null and no extra parameters, pos ends at offset +
        // 19 whichever branch ran: 1 flag byte, 12 int bytes and 6 flag bytes.
        return pos;
    }
}
