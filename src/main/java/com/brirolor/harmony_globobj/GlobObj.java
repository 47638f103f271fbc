/*
 * Holds one entry's name, three 64-bit values and four flags, and converts it to and from a flat
 * byte buffer for the RPC layer. The tally method gives the encoded size, the encode method writes
 * the layout at a given offset, and the decode method reads the same layout back. Encode and
 * decode each return the next free offset, so callers can chain them through nested structures. On
 * the wire the order is the four booleans, then cacheSize, srcSize and mtime, then the name, so
 * tally, encode and decode must change together. All three methods read and write their value
 * argument, never the instance they are called through.
 */
package com.brirolor.harmony_globobj;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class GlobObj
{
    /**
     * Sent as its first bytestrlen bytes plus one zero terminator, after a flag byte; a null name
     * is sent as the flag byte alone, set to zero.
     */
    public byte[] name;
    public long mtime;
    public long srcSize;
    public long cacheSize;
    /**
     * Each of the four booleans takes 4 bytes in the encoded form, and each long takes 8.
     */
    public boolean terminal;
    public boolean canDelete;
    public boolean selected;
    public boolean cacheOnlySelected;

    /**
     * With a null name and all other fields zero or false, the object encodes to the minimum of 41
     * bytes: one flag byte, 24 for the longs and 16 for the booleans.
     */
    public GlobObj()
    {
        name = null;
        mtime = 0;
        srcSize = 0;
        cacheSize = 0;
        terminal = false;
        canDelete = false;
        selected = false;
        cacheOnlySelected = false;
    }


    /**
     * Returns the exact number of bytes encode writes for value: one flag byte, the name length
     * plus one terminator when name is non-null, 24 bytes for the three longs and 16 for the four
     * booleans. For a name of length 3 that is 1 + 4 + 24 + 16 = 45. protocolVersion does not
     * change the result, because the encrypted and plain name paths in encode both write ne + 1
     * bytes.
     */
    public int trpc_CLIENT_tally_struct_GlobObj_size(
            GlobObj value,
            int protocolVersion)
    {
        int size=0;
        int dstart, fsize;

        /* compute size of top level object */
        dstart=0;
        // The flag byte is counted whether or not name is null, matching encode, which always
        // writes it.
        dstart += 1; /* for the NULL pointer flag */
        if (value.name != null) {
            fsize=0;
            fsize+=EFRPCUtility.bytestrlen(value.name)+1; /* add one for null */
            dstart+=fsize;
        }


        /* calculate offset to next field */
        fsize = 0;
        fsize += 8; /* add size for 64-bit int */
        dstart+=fsize;

        /* calculate offset to next field */
        fsize = 0;
        fsize += 8; /* add size for 64-bit int */
        dstart+=fsize;

        /* calculate offset to next field */
        fsize = 0;
        fsize += 8; /* add size for 64-bit int */
        dstart+=fsize;

        /* calculate offset to next field */
        fsize = 0;
        fsize += 4; /* add size for 32-bit boolean */
        dstart+=fsize;

        /* calculate offset to next field */
        fsize = 0;
        fsize += 4; /* add size for 32-bit boolean */
        dstart+=fsize;

        /* calculate offset to next field */
        fsize = 0;
        fsize += 4; /* add size for 32-bit boolean */
        dstart+=fsize;

        /* calculate offset to next field */
        fsize = 0;
        fsize += 4; /* add size for 32-bit boolean */
        dstart+=fsize;
        size+=dstart;

        return size;
    }

    /**
     * Writes value into b starting at offset and returns the offset just past the last byte
     * written, which is an absolute position and not a length. b must have room for the count
     * tally returns from offset onward. hsh and connMode are handed to every utility writer, and
     * the name bytes also depend on them.
     */
    public int trpc_CLIENT_encode_struct_GlobObj_as_input(GlobObj value,
                                                   int protocolVersion,
                                                   byte[] b,
                                                   int offset,
                                                   HarmonyServerHandle hsh,
                                   int connMode)
    {
        int dstart;
        int size;

        dstart = offset;
        /* encode cacheOnlySelected*/
        EFRPCUtility.booleanToBuffer(b, dstart, value.cacheOnlySelected, protocolVersion,hsh, connMode);
        dstart+=4;
        /* encode selected*/
        EFRPCUtility.booleanToBuffer(b, dstart, value.selected, protocolVersion,hsh, connMode);
        dstart+=4;
        /* encode canDelete*/
        EFRPCUtility.booleanToBuffer(b, dstart, value.canDelete, protocolVersion,hsh, connMode);
        dstart+=4;
        /* encode terminal*/
        EFRPCUtility.booleanToBuffer(b, dstart, value.terminal, protocolVersion,hsh, connMode);
        dstart+=4;
        /* encode cacheSize*/
        EFRPCUtility.int64ToBuffer(b, dstart, value.cacheSize, protocolVersion,hsh, connMode);
        dstart+=8;
        /* encode srcSize*/
        EFRPCUtility.int64ToBuffer(b, dstart, value.srcSize, protocolVersion,hsh, connMode);
        dstart+=8;
        /* encode mtime*/
        EFRPCUtility.int64ToBuffer(b, dstart, value.mtime, protocolVersion,hsh, connMode);
        dstart+=8;
        /* encode name*/
        if (value.name == null)
        {
            // A null name is a lone zero byte, so decode can tell it apart from a present name,
            // which starts with 16.
            b[dstart]=0;
            dstart+=1;
        } else {
            // Only the first ne bytes of name are copied, and the terminator is written separately
            // rather than taken from the array.
            int ne = EFRPCUtility.bytestrlen(value.name);
            b[dstart] = 16;
            dstart+=1;
            System.arraycopy(value.name,0,b,dstart,ne);
            /* check for V10 RPC encryption */
            if (protocolVersion >= 10 &&
                    connMode == 1) {
                /* encrypt the string including its terminator */
                b[dstart+ne]=0;
                // With protocol version 10 or above and connMode 1, the copied bytes and the
                // terminator are replaced in place through encryptByte, so the length stays ne +
                // 1. The 16 flag byte before them stays plain.
                int endChar = dstart + ne + 1;
                for (int pb = dstart; pb < endChar; pb++) {
                    b[pb] = EFRPCUtility.encryptByte(b[pb],hsh);
                }
                dstart+=(ne + 1);
            } else {
                // Otherwise the terminator is written plain right after the copied bytes.
                dstart+=ne;
                b[dstart]=0;
                dstart++;
            }
        }

        // For a 3-byte name encoded at offset 10, this returns 10 + 45 = 55.
        size=dstart;
        return(size);
    }

    /**
     * Reads the layout encode writes, starting at offset, and returns the offset just past the
     * bytes consumed. With srvModeMemStat 0 each field is stored into value. With any other value
     * the same bytes are only stepped over, and value is left untouched. Bit 4 of limitsAndFlags
     * picks one of two branches, which handle this type identically.
     */
    public int trpc_CLIENT_decode_struct_GlobObj_from_output(GlobObj value,
                                                      boolean callerIsServer,
                                                      int protocolVersion,
                                                      byte[] b,
                                                      int offset,
                                                      int srvModeMemStat,
                                                      int limitsAndFlags,
                                                      HarmonyServerHandle hsh,
                                      int connMode)
    {
        int dstart, nx;
        int size;
        dstart = offset;

        if ((limitsAndFlags & 4) == 0) {
            if (srvModeMemStat==0) {
                /* decode cacheOnlySelected*/
                nx = dstart;
                value.cacheOnlySelected = EFRPCUtility.bufferToboolean(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode selected*/
                nx = dstart;
                value.selected = EFRPCUtility.bufferToboolean(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode canDelete*/
                nx = dstart;
                value.canDelete = EFRPCUtility.bufferToboolean(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode terminal*/
                nx = dstart;
                value.terminal = EFRPCUtility.bufferToboolean(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode cacheSize*/
                nx = dstart;
                value.cacheSize = EFRPCUtility.bufferToint64(b, nx, protocolVersion, hsh, connMode);
                dstart+=8;
                /* decode srcSize*/
                nx = dstart;
                value.srcSize = EFRPCUtility.bufferToint64(b, nx, protocolVersion, hsh, connMode);
                dstart+=8;
                /* decode mtime*/
                nx = dstart;
                value.mtime = EFRPCUtility.bufferToint64(b, nx, protocolVersion, hsh, connMode);
                dstart+=8;
                /* decode name*/
                nx = dstart;
                /* find out if the pointer was null */
                if (b[nx] == 0) {
                    dstart+=1;
                    value.name=null;
                } else {
                    // Any non-zero flag byte, not only the 16 that encode writes, is taken to mean
                    // a name follows.
                    dstart+=1;
                    int[] nx2 = new int[1];
                    // bufferToString stores in nx2[0] how many bytes it consumed, so dstart moves
                    // past the string whatever its encoded length.
                    value.name = EFRPCUtility.bufferToString(b,dstart,callerIsServer,protocolVersion,hsh,nx2, connMode);
                    dstart+=(nx2[0]);
                }
            } else {
                // On this path 16 bytes of booleans and 24 bytes of longs, 40 in all, are stepped
                // over without being read.
                dstart+=4;
                dstart+=4;
                dstart+=4;
                dstart+=4;
                dstart+=8;
                dstart+=8;
                dstart+=8;
                /* decode name*/
                /* find out if the pointer was null */
                if (b[dstart++] != 0) {
                    // The string is still parsed, and the result discarded, only to learn how many
                    // bytes to skip.
                    int[] nx2 = new int[1];
                    EFRPCUtility.bufferToString(b,dstart,callerIsServer,protocolVersion,hsh,nx2, connMode);
                    dstart+=(nx2[0]);
                }
            }
        } else {
            // Same field order and null handling as the branch above.
            if (srvModeMemStat==0) {
                /* decode cacheOnlySelected*/
                nx = dstart;
                value.cacheOnlySelected = EFRPCUtility.bufferToboolean(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode selected*/
                nx = dstart;
                value.selected = EFRPCUtility.bufferToboolean(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode canDelete*/
                nx = dstart;
                value.canDelete = EFRPCUtility.bufferToboolean(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode terminal*/
                nx = dstart;
                value.terminal = EFRPCUtility.bufferToboolean(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode cacheSize*/
                nx = dstart;
                value.cacheSize = EFRPCUtility.bufferToint64(b, nx, protocolVersion, hsh, connMode);
                dstart+=8;
                /* decode srcSize*/
                nx = dstart;
                value.srcSize = EFRPCUtility.bufferToint64(b, nx, protocolVersion, hsh, connMode);
                dstart+=8;
                /* decode mtime*/
                nx = dstart;
                value.mtime = EFRPCUtility.bufferToint64(b, nx, protocolVersion, hsh, connMode);
                dstart+=8;
                /* decode name*/
                nx = dstart;
                /* find out if the pointer was null */
                if (b[nx] == 0) {
                    dstart+=1;
                    value.name = null;
                } else {
                    dstart+=1;
                    int[] nx2 = new int[1];
                    value.name = EFRPCUtility.bufferToString(b,dstart,callerIsServer,protocolVersion,hsh,nx2, connMode);
                    dstart+=(nx2[0]);
                }
            } else {
                dstart+=4;
                dstart+=4;
                dstart+=4;
                dstart+=4;
                dstart+=8;
                dstart+=8;
                dstart+=8;
                /* decode name*/
                /* find out if the pointer was null */
                if (b[dstart++] != 0) {
                    int[] nx2 = new int[1];
                    EFRPCUtility.bufferToString(b,dstart,callerIsServer,protocolVersion,hsh,nx2, connMode);
                    dstart+=(nx2[0]);
                }
            }
        }
        // The result is an absolute offset, ready to pass as the starting offset of the next
        // decoder.
        size=dstart;
        return(size);
    }
}
