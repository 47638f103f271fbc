package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Stub BALANCE interface of the Bridge: an old server has no balance groups, so getGroupList
 * returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output
 * arrays; query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgeBALANCE
{
	public int getGroupList(HarmonyServerHandle server_handle, int device_index, byte[][][] hosts, int[][] ports, int[] num_hosts, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}
}
