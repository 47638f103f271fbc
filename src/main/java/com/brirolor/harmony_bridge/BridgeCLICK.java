package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyClickInputCounterTable;
import com.brirolor.harmony_core.HarmonyClickOutputCounterTable;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
Stub CLICK (click counter) interface API of the Bridge; the calls return -100.
*/

public class BridgeCLICK {

    /**
     * handle is not written.
     */
    public int openSession
        (
            HarmonyServerHandle session,
            HarmonySessionHandle handle,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * The table and the count keep the caller's values.
     */
    public int getClickInputCounterTable
        (
            HarmonySessionHandle session,
            int device_id,
            HarmonyClickInputCounterTable[][] ipct,
            int[] cc,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * The table and the count keep the caller's values.
     */
    public int getClickOutputCounterTable
        (
            HarmonySessionHandle session,
            int device_id,
            HarmonyClickOutputCounterTable[][] OCT,
            int[] cc,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * The version arrays are not written.
     */
    public void query_api_version(HarmonyServerHandle session, int[] mav, int[] miv, HarmonyNBTicket ticket)
    {}

    /**
     * The version arrays are not written.
     */
    public void client_api_version(int[] ClickMajorVersion, int[] ClickMinorVersion, HarmonyNBTicket ticket)
    {}

}
