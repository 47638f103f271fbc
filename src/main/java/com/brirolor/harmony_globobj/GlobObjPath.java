/*
 * Holds nLevels byte strings, any of which may be null, and converts them to and from the RPC byte
 * layout. The layout is the 4-byte nLevels, then a flag byte for the array, then one record per
 * level. From protocol version 2 each record starts with a marker byte, 0 for a null string and 16
 * otherwise. Below version 2 there is no marker, and decode treats every level as present.
 * GlobObjList calls these methods for its path field, passing the same running offset and flags.
 */
package com.brirolor.harmony_globobj;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class GlobObjPath
{
    /**
     * Each non-null string is sent as its first bytestrlen bytes plus a zero terminator. The outer
     * array has its own flag, so a null array and an array of null entries encode differently.
     */
    public byte[][] subPaths;
    public int nLevels;

    public GlobObjPath()
    {
        subPaths = null;
        nLevels = 0;
    }

    /**
     * Counts one flag byte, then per level a marker byte from version 2 and the string length plus
     * one when non-null, then 4 bytes for nLevels. For version 2, nLevels 2 and subPaths holding a
     * 2-byte string and a null, that is 1 + (1 + 3) + 1 + 4 = 10, matching the 10 bytes encode
     * writes.
     */
    public int trpc_CLIENT_tally_struct_GlobObjPath_size(
            GlobObjPath value,
            int protocolVersion)
    {
        int size=0;
        int dstart, fsize, fs;

        /* compute size of top level object */
        dstart=0;
        dstart += 1; /* for the NULL pointer flag */
        if (value.subPaths != null) {
            for (int i = 0; i < value.nLevels; i++) {
                fsize=0;
                // Unlike the other tallies, this result depends on protocolVersion, through the
                // marker byte.
                if (protocolVersion >= 2) {
                /* add one byte marker if null ptr */
                    fsize+=1;
                }
                if (value.subPaths[i] != null) {
                    fs=0;
                    fs+=EFRPCUtility.bytestrlen(value.subPaths[i])+1; /* add one for null */
                    fsize += fs;
                }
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
     * Writes nLevels, the array flag, then each of the first nLevels entries, and returns the
     * offset just past the last byte. When subPaths is non-null it must hold at least nLevels
     * entries.
     */
    public int trpc_CLIENT_encode_struct_GlobObjPath_as_input(GlobObjPath value,
                                                              int protocolVersion,
                                                              byte[] b,
                                                              int offset,
                                                              HarmonyServerHandle hsh,
                                              int connMode)
    {
        int dstart;
        int size;

        dstart = offset;
        /* encode nLevels*/
        EFRPCUtility.int32ToBuffer(b, dstart, value.nLevels, protocolVersion,hsh, connMode);
        dstart+=4;
        /* encode subPaths*/
        if (value.subPaths == null)
        {
            b[dstart]=0;
            dstart+=1;
        } else {
            b[dstart] = 16;
            dstart+=1;
            for (int i = 0; i < value.nLevels; i++) {
                if (value.subPaths[i] == null) {
                    if (protocolVersion >= 2) {
                        b[dstart] = 0;
                        dstart+=1;
                    } else {
                        b[dstart]=0;
                        dstart+=1;
                    }
                } else {
                    // From version 2 a present entry is preceded by the marker 16; earlier
                    // versions write the string directly.
                    if (protocolVersion >= 2) {
                        b[dstart] = 16;
                        dstart+=1;
                    }
                    int ne = EFRPCUtility.bytestrlen(value.subPaths[i]);
                    System.arraycopy(value.subPaths[i],0,b,dstart,ne);
                    /* check for V10 RPC encryption */
                    if (protocolVersion >= 10 &&
                            connMode == 1) {
                        /* encrypt the string including its terminator */
                        b[dstart+ne]=0;
                        // Under version 10 or above with connMode 1, the string and its terminator
                        // are encrypted in place byte by byte, so the length stays ne + 1. The
                        // marker byte stays plain.
                        int endChar = dstart + ne + 1;
                        for (int pb = dstart; pb < endChar; pb++) {
                            b[pb] = EFRPCUtility.encryptByte(b[pb],hsh);
                        }
                        dstart+=(ne + 1);
                    } else {
                        dstart+=ne;
                        b[dstart]=0;
                        dstart++;
                    }
                }
            }
        }

        size=dstart;
        return(size);
    }

    /**
     * Reads the layout encode writes and returns the offset after the last level. When bit 4 of
     * limitsAndFlags is clear, strings are stored into value.subPaths, which must already hold
     * nLevels slots. When bit 4 is set, a new array is made first. A non-zero srvModeMemStat
     * parses the strings only to skip them.
     */
    public int trpc_CLIENT_decode_struct_GlobObjPath_from_output(GlobObjPath value,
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
        byte marker;
        dstart = offset;

        if ((limitsAndFlags & 4) == 0) {
            if (srvModeMemStat==0) {
                /* decode nLevels*/
                nx = dstart;
                value.nLevels = EFRPCUtility.bufferToint32(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode subPaths*/
                nx = dstart;
                /* find out if the pointer was null */
                if (b[nx] == 0) {
                    dstart+=1;
                    value.subPaths = null;
                } else {
                    dstart+=1;
                    for (int i = 0; i < value.nLevels; i++) {
                        // Below version 2 there is no marker on the wire, so 16 is assumed and
                        // every level is read as a string.
                        if (protocolVersion >= 2) {
                            marker = b[dstart];
                            dstart+=1;
                        } else {
                            marker = 16;
                        }
                        if (marker == 0) {
                            value.subPaths[i] = null;
                        } else {
                            int[] nx2 = new int[1];
                            // nx2[0] receives the number of bytes bufferToString consumed, which
                            // moves dstart to the next record.
                            value.subPaths[i] = EFRPCUtility.bufferToString(b,dstart,callerIsServer,protocolVersion,hsh,nx2, connMode);
                            dstart+=(nx2[0]);
                        }
                    }
                }
            } else {
                // The nLevels on the wire is skipped, so the loop uses the count value already
                // holds.
                dstart+=4;
                /* decode subPaths*/
                /* find out if the pointer was null */
                if (b[dstart++] != 0) {
                    for (int i = 0; i < value.nLevels; i++) {
                        if (protocolVersion >= 2) {
                            marker = b[dstart];
                            dstart+=1;
                        } else {
                            marker = 16;
                        }
                        if (marker != 0) {
                            int[] nx2 = new int[1];
                            EFRPCUtility.bufferToString(b,dstart,callerIsServer,protocolVersion,hsh,nx2, connMode);
                            dstart+=(nx2[0]);
                        }
                    }
                }
            }
        } else {
            if (srvModeMemStat==0) {
                /* decode nLevels*/
                nx = dstart;
                value.nLevels = EFRPCUtility.bufferToint32(b, nx, protocolVersion, hsh, connMode);
                dstart+=4;
                /* decode subPaths*/
                nx = dstart;
                /* find out if the pointer was null */
                if (b[nx] == 0) {
                    dstart+=1;
                    value.subPaths = null;
                } else {
                    dstart+=1;
                    /* allocate the level array */
                    if (value.nLevels<=0)
                        value.subPaths=null;
                    else
                        value.subPaths=new byte[value.nLevels][];
                    for (int i = 0; i < value.nLevels; i++) {
                    }
                    // With nLevels zero or less, subPaths stays null and this loop does not run.
                    for (int i = 0; i < value.nLevels; i++) {
                        if (protocolVersion >= 2) {
                            marker = b[dstart];
                            dstart+=1;
                        } else {
                            marker = 16;
                        }
                        if (marker == 0) {
                            value.subPaths[i] = null;
                        } else {
                            int[] nx2 = new int[1];
                            value.subPaths[i] = EFRPCUtility.bufferToString(b,dstart,callerIsServer,protocolVersion,hsh,nx2, connMode);
                            dstart+=(nx2[0]);
                        }
                    }
                }
            } else {
                // Skip path with bit 4 set: same as the skip branch above, with nothing allocated
                // or stored.
                dstart+=4;
                /* decode subPaths*/
                /* find out if the pointer was null */
                if (b[dstart++] != 0) {
                    for (int i = 0; i < value.nLevels; i++) {
                        if (protocolVersion >= 2) {
                            marker = b[dstart];
                            dstart+=1;
                        } else {
                            marker = 16;
                        }
                        if (marker != 0) {
                            int[] nx2 = new int[1];
                            EFRPCUtility.bufferToString(b,dstart,callerIsServer,protocolVersion,hsh,nx2, connMode);
                            dstart+=(nx2[0]);
                        }
                    }
                }
            }
        }
        // As in the other decoders, this is an absolute offset that the caller passes on to the
        // next field.
        size=dstart;
        return(size);
    }
}
