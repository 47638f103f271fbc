/*
 * Declines every GLOBOBJ call. Each int method returns -100 at once, reading none of its arguments
 * and leaving every output array, GlobObjPath and GlobObjList as passed. The version methods
 * return without writing. No state is kept, so a zip named in ZipElement, UnzipElement or
 * RemoveZip is never made, unpacked or removed, whatever the call order.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_globobj.GlobObjList;
import com.brirolor.harmony_globobj.GlobObjPath;

/**
Stub GLOBOBJ interface API of the Bridge; the calls return -100.
*/

public class BridgeGLOBOBJ {

    /**
     * session_handle is not opened.
     */
    public int openSession(HarmonyServerHandle server_handle, HarmonySessionHandle session_handle, HarmonyNBTicket nbticket)
    {
        // The handle's fields stay as the caller set them.
        return -100;
    }

    public int closeSession(HarmonySessionHandle session_handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * GetGlobObjSubPathTitles_result is not written.
     */
    public int GetGlobObjSubPathTitles
        (
            HarmonySessionHandle session_handle,
            byte[] vdpLanguage,
            GlobObjPath[] GetGlobObjSubPathTitles_result,
            HarmonyNBTicket nbticket
        )
    {
        // vdpLanguage is not read.
        return -100;
    }

    /**
     * objList_result is not written.
     */
    public int GetObjList
        (
            HarmonySessionHandle session_handle,
            GlobObjPath path,
            GlobObjList[] objList_result,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * objList is not read and no element is deleted.
     */
    public int DelSelectedElements(HarmonySessionHandle session_handle, GlobObjList objList, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * zipName is not written.
     */
    public int ZipElement(HarmonySessionHandle session_handle, GlobObjPath objPath, byte[][] zipName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * No archive named zipName is unpacked on the server.
     */
    public int UnzipElement(HarmonySessionHandle session_handle, byte[] zipName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * No local file is written.
     */
    public int GetFile(HarmonySessionHandle session_handle, byte[] destPath, byte[] zipName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * The local file is not read.
     */
    public int PutFile(HarmonySessionHandle session_handle, byte[] srcPath, byte[] zipName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * objPath is not written.
     */
    public int GetArchiveObjPath(HarmonySessionHandle session_handle, byte[] zipName, GlobObjPath[] objPath, HarmonyNBTicket nbticket)
    {
        // zipName is not opened or looked up.
        return -100;
    }

    /**
     * zipName is not looked up, and nothing is removed.
     */
    public int RemoveZip(HarmonySessionHandle session_handle, byte[] zipName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * objPath is not read and nothing is written to destPath.
     */
    public int ArchiveElement(HarmonySessionHandle session_handle, GlobObjPath objPath, byte[] destPath, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * srcPath and zipName are not read, and no element is restored.
     */
    public int RestoreElement(HarmonySessionHandle session_handle, byte[] srcPath, byte[] zipName, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * The version arrays are not written.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket){}

    /**
     * The version arrays are not written.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket){}
}
