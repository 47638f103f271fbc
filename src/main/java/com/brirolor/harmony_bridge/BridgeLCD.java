package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
Stub LCD interface API of the Bridge; the calls return -100.
*/

public class BridgeLCD {

    /**
     * Rows and Columns are not written.
     */
    public int getDimensions
        (
            HarmonyServerHandle serverHandle,
            int[] Rows,
            int[] Columns,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * LCDptrs and LCDlens are not written.
     */
    public int getData
        (
            HarmonyServerHandle serverHandle,
            byte[][] LCDptrs,
            int[] LCDlens,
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
