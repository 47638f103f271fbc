package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efi.TilingAttributes;

/**
 * Stub tiling interface of the Bridge: an old server has no such calls, so every int method
 * returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output
 * arrays; query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgeTILING
{
	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int getAttributes(HarmonyServerHandle server_handle, byte[] job_id, TilingAttributes[] tileAttr, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int setAttributes(HarmonyServerHandle server_handle, byte[] job_id, TilingAttributes tileAttr, HarmonyNBTicket nbticket)
	{
		return -100;
	}
}
