/*
 * Answers every font call without contacting any server. The class holds no fields, so its methods
 * share no state and need no call order. None of them reads its arguments, and the ticket is never
 * read or changed. A caller gets its only answer from the -100 result.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyFontType;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * FONT calls of the bridge, taken when a handle is connected to an old server (backwards).
 * The legacy protocol serves no font calls: each int call returns -100
 * (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output arrays, and
 * client_api_version and query_api_version leave the version arrays unchanged.
 */
public class BridgeFONT
{
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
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
     * The session handle is not filled in, so its fields stay as the caller set them.
     */
    public int openSession(HarmonyServerHandle server_handle, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * fontlist[0] and num_fonts[0] keep whatever the caller put there, so they carry no font data
     * after this call.
     */
    public int getFontList
        (
            HarmonySessionHandle handle,
            int device_index,
            int font_format_mask,
            int pdl_mask,
            HarmonyFontType[][] fontlist,
            int[] num_fonts,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * filename is not read and no file is sent; downloadEx below, which takes no device_index or
     * pdl, behaves the same.
     */
    public int download
        (
            HarmonySessionHandle handle,
            int device_index,
            byte[] filename,
            int font_format,
            int pdl,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int downloadEx(HarmonySessionHandle handle, byte[] filename, int font_format, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * font_name is not looked up, and no font is removed on any device; deleteEx behaves the same.
     */
    public int delete
        (
            HarmonySessionHandle handle,
            int device_index,
            byte[] font_name,
            int font_format,
            int pdl,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int deleteEx(HarmonySessionHandle handle, byte[] font_name, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * to_client and path are ignored, so no backup is written on either side; restore likewise
     * reads nothing from path.
     */
    public int backup(HarmonySessionHandle handle, int to_client, byte[] path, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int restore(HarmonySessionHandle handle, int from_client, byte[] path, HarmonyNBTicket nbticket)
    {
        return -100;
    }
}
