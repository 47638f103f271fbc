package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efi.JobTemplateInfo;

/**
 * Stub job template interface of the Bridge: an old server has no such calls, so every int method
 * returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output
 * arrays; query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgeRQMM
{
	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int deleteJobTemplate(HarmonyServerHandle server_handle, byte[] name, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int getJobTemplateItem(HarmonyServerHandle server_handle, byte[] name, byte[][] buf, int[] len, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int getJobTemplates(HarmonyServerHandle server_handle, JobTemplateInfo[][] templates, int[] num, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int lastChange(HarmonyServerHandle server_handle, long[] timeOfLastChange, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int setJobTemplate(HarmonyServerHandle server_handle, byte[] name, byte[] buf, int len, HarmonyNBTicket nbticket)
	{
		return -100;
	}
}
