/*
 * Answers each file-transfer call without doing any input or output. No method reads its
 * arguments, the ticket included, and the class holds no fields. So calls need no order, and
 * nothing opened or locked by one call is seen by a later one. A sequence such as openSession,
 * open, read and close gets -100 at every step, and the caller's buffers and output arrays come
 * back as passed.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyDirList;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * FT calls of the bridge, taken when a handle is connected to an old server (backwards).
 * None is served over the legacy protocol: each int call returns -100
 * (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE), touches no local or remote file and writes nothing
 * into its output arrays, and client_api_version and query_api_version leave the version arrays
 * unchanged.
 */
public class BridgeFT
{
    /**
     * No error state is kept, so there is nothing to check; the result is the same -100 as every
     * other call.
     */
    public int checkError(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
    }

    /**
     * open records no file, so there is none to close here.
     */
    public int close(HarmonySessionHandle handle, byte[] remoteFileName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int copy(HarmonySessionHandle handle, byte[] oldFileName, byte[] newFileName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int delete(HarmonySessionHandle handle, byte[] remoteFileName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * list[0] is not filled in and keeps whatever the caller set.
     */
    public int dirList(HarmonySessionHandle handle, byte[] remoteDirName, HarmonyDirList[] list, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * exists[0] keeps its passed value, so it says nothing about the file; only the -100 result
     * does.
     */
    public int fileExists(HarmonySessionHandle handle, byte[] remoteFileName, boolean[] exists, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * size[0] is not written, and getPartialDirList below reads neither start nor count, so no
     * size or range is ever checked.
     */
    public int getDirListSize(HarmonySessionHandle handle, byte[] remoteDirName, int[] size, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * localFileName is not opened, so no local file is created or overwritten.
     */
    public int getFile(HarmonySessionHandle handle, byte[] remoteFileName, byte[] localFileName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int getFileLength(HarmonySessionHandle handle, byte[] remoteFileName, int[] length, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * length[0] stays as passed, as in getFileLength.
     */
    public int getFileLength64(HarmonySessionHandle handle, byte[] remoteFileName, long[] length, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int getPartialDirList
        (
            HarmonySessionHandle handle,
            byte[] remoteDirName,
            int start,
            int count,
            HarmonyDirList[] list,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * mySelf[0] is left as passed; lockFile and unlockFile record no lock, so nothing they do
     * could show up here.
     */
    public int isFileLocked(HarmonySessionHandle handle, byte[] filename, boolean[] mySelf, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int lockFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int mkdir(HarmonySessionHandle handle, byte[] remoteDirName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * remoteDirName[0] gets no directory name.
     */
    public int mktmpdir(HarmonySessionHandle handle, byte[][] remoteDirName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int move(HarmonySessionHandle handle, byte[] oldFileName, byte[] newFileName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int open(HarmonySessionHandle handle, byte[] remoteFileName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int openSession(HarmonyServerHandle server_handle, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * localFileName is not opened by pushFile or putFile, so the local file is neither read nor
     * changed.
     */
    public int pushFile(HarmonySessionHandle handle, byte[] localFileName, byte[] remoteFileName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int putFile(HarmonySessionHandle handle, byte[] localFileName, byte[] remoteFileName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public void query_api_version
        (
            HarmonyServerHandle server_handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket
        )
    {
    }

    /**
     * buf is not filled, length[0] is not set to a byte count, and offset is not checked against
     * buf; read64 behaves the same with a long offset.
     */
    public int read
        (
            HarmonySessionHandle handle,
            byte[] remoteFileName,
            byte[] buf,
            int offset,
            int[] length,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int read64
        (
            HarmonySessionHandle handle,
            byte[] remoteFileName,
            byte[] buf,
            long offset,
            int[] length,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * Nothing is removed on the server, whatever remoteDirName names.
     */
    public int rmrfdir(HarmonySessionHandle handle, byte[] remoteDirName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int unlockFile(HarmonySessionHandle handle, byte[] filename, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * buf is not read, so offset and length are never checked against its size.
     */
    public int write
        (
            HarmonySessionHandle handle,
            byte[] remoteFileName,
            byte[] buf,
            int offset,
            int length,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }
}
