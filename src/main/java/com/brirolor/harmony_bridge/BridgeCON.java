/*
 * Gives the CON version and event-report calls of the Bridge empty bodies: report_event reads
 * neither server, reason nor eventRec, and the version arrays keep their incoming values.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyConEvent;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
Stub CON interface API of the Bridge; the calls do nothing.
*/

public class BridgeCON {

    public void query_api_version(HarmonyServerHandle serverHandle, int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket)
    {}
    
    public void client_api_version(int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket)
    {}

    public void report_event(HarmonyServerHandle server, int reason,  HarmonyConEvent eventRec, HarmonyNBTicket ticket)
    {}

}
