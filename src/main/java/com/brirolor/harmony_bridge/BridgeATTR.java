package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
Stub ATTR interface API of the Bridge; the calls return -100.
*/

public class BridgeATTR {

    /**
     * The session handle is not filled in.
     */
    public int openSession(HarmonyServerHandle serverHandle, HarmonySessionHandle sessionHandle, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * value[0] keeps the caller's value.
     */
    public int getDefault(HarmonySessionHandle sessionHandle, int device, byte[] key, byte[][] value, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int closeSession(HarmonySessionHandle sessionHandle, HarmonyNBTicket ticket)
    {
        return -100;
    }
}
