package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;

/**
 * MISC calls of the bridge, taken when a handle is connected to an old server (backwards).
 * client_api_version leaves the version arrays unchanged.
 */
public class BridgeMISC
{
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
    }
}
