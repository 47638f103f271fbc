package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.HarmonyThumbnailCallback;

/**
 * Stub special interface of the Bridge: an old server has no such calls, so every int method
 * returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output
 * arrays; query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgeSPECIAL
{
	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int getThumbnailEvents(HarmonySessionHandle job_session_handle, HarmonyThumbnailCallback callback, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int harmony_server_debug(HarmonyServerHandle handle, int[] level, HarmonyNBTicket nbticket)
	{
		return -100;
	}
}
