/*
 * Answers each logical printer call on a legacy connection with -100 without reading handles,
 * names, attribute sets or the ticket. Session calls keep no state: openSession leaves handle as
 * passed, and closeSession needs no prior open, so the calls may come in any order. getEvents
 * keeps no reference to its callback, so no event ever reaches it.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyLpCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * LP calls of the bridge, taken when a handle is connected to an old server (backwards).
 * None is served over the legacy protocol here: each int call returns -100
 * (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output arrays, and
 * client_api_version and query_api_version leave the version arrays unchanged.
 */
public class BridgeLP
{
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
    }

    public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * The HarmonyAttributes passed in is ignored here and in createLogicalPrinter, and no printer
     * of that name comes to exist for a later delete or getAttributes.
     */
    public int create
        (
            HarmonySessionHandle handle,
            byte[] name,
            HarmonyAttributes LP,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * device_index is not range-checked and queue_name is not read.
     */
    public int createLogicalPrinter
        (
            HarmonySessionHandle handle,
            int device_index,
            byte[] name,
            byte[] queue_name,
            HarmonyAttributes LP,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int delete(HarmonySessionHandle handle, byte[] LP_name, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int enableHiddenLogicalPrinters(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * LP[0] is not filled, so a caller that reads it gets whatever it put there, null for a new
     * array.
     */
    public int getAttributes
        (
            HarmonySessionHandle handle,
            byte[] LP_name,
            HarmonyAttributes[] LP,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getEvents(HarmonySessionHandle handle, HarmonyLpCallback callback, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * num_lps[0] is not set, so a loop over names and attributes bounded by it runs on the
     * caller's own value, zero times for a new int[1].
     */
    public int getLogicalPrinterAttributesList
        (
            HarmonySessionHandle handle,
            HarmonyAttributes[][] attributes,
            byte[][][] names,
            int[] num_lps,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getLogicalPrinterNameList
        (
            HarmonySessionHandle handle,
            byte[][][] names,
            int[] num_names,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * numLogicalPrinters[0] stays as passed, 0 for a freshly allocated array, whatever the server
     * actually has.
     */
    public int getNumLogicalPrinters
        (
            HarmonySessionHandle handle,
            int[] numLogicalPrinters,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int openSession
        (
            HarmonyServerHandle server_handle,
            HarmonySessionHandle handle,
            HarmonyNBTicket nbticket
        )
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
     * setAttributes changes nothing, so a following getAttributes on the same LP_name returns -100
     * as well.
     */
    public int setAttributes
        (
            HarmonySessionHandle handle,
            byte[] LP_name,
            HarmonyAttributes LP,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }
}
