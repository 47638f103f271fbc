package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyTreeNode;

/**
Stub TREE interface API of the Bridge; the calls return -100.
*/

public class BridgeTREE {

    /**
     * No tree is read: root is left as passed.
     */
    public int getTree
        (
            HarmonyServerHandle serverHandle,
            byte[] path,
            HarmonyTreeNode[] root,
            boolean force_read,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * The version arrays are not written.
     */
    public void query_api_version(HarmonyServerHandle serverHandle, int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket){}

    /**
     * The version arrays are not written.
     */
    public void client_api_version(int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket){}
}
