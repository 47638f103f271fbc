/*
 * Carries an array of GlobObj entries with its count and a GlobObjPath, and encodes or decodes
 * them as one unit by handing each entry and the path to their own methods. The layout is the
 * 4-byte nElems, then a flag byte for the array, then the nElems encoded entries when the array is
 * present, then the path. Each nested encode or decode receives the running offset and returns the
 * next one, and tally adds up the nested sizes in the same way.
 */
package com.brirolor.harmony_globobj;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class GlobObjList
{
    /**
     * The constructor leaves path null, but tally, encode and the non-allocating decode branches
     * call methods on it, so it must be set before those run.
     */
    public GlobObjPath path;

    /**
     * Only the first nElems entries are encoded, so objs must be at least that long and each of
     * those entries must be non-null.
     */
    public GlobObj[] objs;
    public int nElems;

    public GlobObjList()
    {
        objs=null;
        nElems=0;
    }

    /**
     * Sums the path's size, one flag byte, each entry's size when objs is present, and 4 bytes for
     * nElems. With two entries whose names are null (41 bytes each) and a path whose subPaths is
     * null (5 bytes), the result is 5 + 1 + 82 + 4 = 92.
     */
    public int trpc_CLIENT_tally_struct_GlobObjList_size(
            GlobObjList value,
            int protocolVersion)
    {
        int size=0;
        int dstart, fsize;

        /* compute size of top level object */
        dstart=0;
        dstart += value.path.trpc_CLIENT_tally_struct_GlobObjPath_size(
                value.path, protocolVersion);
        dstart += 1; /* for the NULL pointer flag */
        if (value.objs != null) {
            for (int i = 0; i <  value.nElems; i++) {
                fsize=0;
                fsize+=value.objs[i].trpc_CLIENT_tally_struct_GlobObj_size(
                        value.objs[i], protocolVersion);
                dstart+=fsize;
            }
        }

        /* calculate offset to next field */
        fsize = 0;
        fsize += 4; /* add size for 32-bit int */
        dstart+=fsize;
        size+=dstart;

        return size;
    }

    /**
     * Writes nElems first, then the array flag and entries, then the path, and returns the offset
     * after the path. nElems is written even when objs is null, but no entries follow it in that
     * case.
     */
    public int trpc_CLIENT_encode_struct_GlobObjList_as_input(GlobObjList value,
                                                              int protocolVersion,
                                                              byte[] b,
                                                              int offset,
                                                              HarmonyServerHandle hsh,
                                              int connMode)
    {
        int dstart;
        int size;

        dstart = offset;
        /* encode nElems*/
        EFRPCUtility.int32ToBuffer(b, dstart, value.nElems, protocolVersion,hsh, connMode);
        dstart+=4;
        /* encode objs*/
        if (value.objs == null)
        {
            b[dstart]=0;
            dstart+=1;
        } else {
            b[dstart] = 16;
            dstart+=1;
            for (int i = 0; i < value.nElems; i++) {
                // Each entry's encode returns the next offset, which becomes the start of the
                // following entry.
                dstart = value.objs[i].trpc_CLIENT_encode_struct_GlobObj_as_input(
                        value.objs[i], protocolVersion, b, dstart, hsh,connMode);
            }
        }
        // The path follows the entries whether or not objs is null.
        dstart = value.path.trpc_CLIENT_encode_struct_GlobObjPath_as_input(
                value.path, protocolVersion, b, dstart, hsh, connMode);

        size=dstart;
        return(size);
    }

    /**
     * Reads the layout encode writes and returns the offset after the path. When bit 4 of
     * limitsAndFlags is clear, entries and path are decoded into objects value already holds, so
     * objs needs nElems non-null slots and path must be set. When bit 4 is set and srvModeMemStat
     * is 0, new objects are made first. A non-zero srvModeMemStat only skips the bytes and passes
     * 1 down, so nested decoders skip too.
     */
    public int trpc_CLIENT_decode_struct_GlobObjList_from_output(GlobObjList value,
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
                /* decode nElems*/
                nx = dstart;
                value.nElems = EFRPCUtility.bufferToint32(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode objs*/
                nx = dstart;
                /* find out if the pointer was null */
                if (b[nx] == 0) {
                    dstart+=1;
                    value.objs = null;
                } else {
                    dstart+=1;
                    // Entries decode with srvModeMemStat 0 and flags 0, storing fields into the
                    // existing GlobObj instances.
                    for (int i = 0; i < value.nElems; i++) {
                        dstart = value.objs[i].trpc_CLIENT_decode_struct_GlobObj_from_output(
                                value.objs[i], callerIsServer, protocolVersion, b, dstart, 0, 0, hsh, connMode);
                    }
                }
                dstart = value.path.trpc_CLIENT_decode_struct_GlobObjPath_from_output(
                        value.path, callerIsServer, protocolVersion, b, dstart, 0, 0, hsh, connMode);
            } else {
                // The nElems on the wire is skipped, so the loop counts with whatever value.nElems
                // already holds.
                dstart+=4;
                /* decode objs*/
                /* find out if the pointer was null */
                if (b[dstart++] != 0) {
                    for (int i = 0; i < value.nElems; i++) {
                        dstart = value.objs[i].trpc_CLIENT_decode_struct_GlobObj_from_output(
                                value.objs[i], callerIsServer, protocolVersion, b, dstart, 1, 0, hsh, connMode);
                    }
                }
                dstart = value.path.trpc_CLIENT_decode_struct_GlobObjPath_from_output(
                        value.path, callerIsServer, protocolVersion, b, dstart, 1, 0, hsh, connMode);
            }
        } else {
            if (srvModeMemStat==0) {
                /* decode nElems*/
                nx = dstart;
                value.nElems = EFRPCUtility.bufferToint32(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode objs*/
                nx = dstart;
                /* find out if the pointer was null */
                if (b[nx] == 0) {
                    dstart+=1;
                    value.objs = null;
                } else {
                    // A count of zero or less leaves objs null even though the flag said present,
                    // and the loops below then run zero times.
                    dstart+=1;
                    /* allocate the elements */
                    if (value.nElems <= 0)
                        value.objs=null;
                    else
                        value.objs=new GlobObj[value.nElems];
                    // Every slot gets a new GlobObj before any slot is decoded, and each is then
                    // filled with flag 4 passed down.
                    for (int i = 0; i < value.nElems; i++)
                        value.objs[i] = new GlobObj();
                    for (int i = 0; i < value.nElems; i++)
                        dstart = value.objs[i].trpc_CLIENT_decode_struct_GlobObj_from_output(
                                value.objs[i], callerIsServer, protocolVersion, b, dstart, 0, 4, hsh, connMode);
                }
                /* allocate the 'path' object */
                value.path =new GlobObjPath();
                // A new GlobObjPath replaces any existing one before decoding into it, whether or
                // not objs was present.
                dstart = value.path.trpc_CLIENT_decode_struct_GlobObjPath_from_output(
                        value.path, callerIsServer, protocolVersion, b, dstart, 0, 4, hsh, connMode);
            } else {
                // Skip path with bit 4 set: the same work as the skip branch above, with 4 passed
                // down. Entries and path are still reached through value, so they must exist.
                dstart+=4;
                /* decode objs*/
                /* find out if the pointer was null */
                if (b[dstart++] != 0) {
                    for (int i = 0; i < value.nElems; i++) {
                        dstart = value.objs[i].trpc_CLIENT_decode_struct_GlobObj_from_output(
                                value.objs[i], callerIsServer, protocolVersion, b, dstart, 1, 4, hsh, connMode);
                    }
                }
                dstart = value.path.trpc_CLIENT_decode_struct_GlobObjPath_from_output(
                        value.path, callerIsServer, protocolVersion, b, dstart, 1, 4, hsh, connMode);
            }
        }
        size=dstart;
        return(size);
    }

}
