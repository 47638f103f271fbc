package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * FEAT calls of the bridge, taken when a handle is connected to an old server (backwards).
 * None is served over the legacy protocol here: each int call returns -100
 * (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output arrays, and
 * client_api_version and query_api_version leave the version arrays unchanged.
 */
public class BridgeFEAT
{
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
    }

    public int getFeatureList
        (
            HarmonyServerHandle server_handle,
            byte[][][] features,
            byte[][][] values,
            int[] num_features,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getFeatureOptions
        (
            HarmonyServerHandle server_handle,
            byte[][][] features,
            byte[][][] values,
            int[] num_features,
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
}
