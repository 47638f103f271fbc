/*
 * Presents the tab and tab template calls for a legacy connection without contacting the server.
 * openSession never fills in its session handle, and every later call ignores the handle it is
 * given. The usual open, use and close order of a tab session is therefore not enforced here.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.HarmonyTabJob;
import com.brirolor.harmony_core.HarmonyTabTemplate;

/**
 * Stub tab interface of the Bridge: an old server has no such calls, so every int method
 * returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output
 * arrays; query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgeTAB
{
	public int addTemplate(HarmonySessionHandle handle, HarmonyTabTemplate template_struct, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public void client_api_version(int[] server_major_version, int[] server_minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int deleteTabs(HarmonySessionHandle handle, byte[] job_id, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int deleteTemplate(HarmonySessionHandle handle, byte[] template_name, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * ret_tabjob[0] is not set, so a caller must check for -100 before reading it.
	 */
	public int getTabs(HarmonySessionHandle handle, byte[] job_id, HarmonyTabJob[] ret_tabjob, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * ret_num_templates[0] keeps its old value, so a caller must not iterate ret_templates after
	 * -100.
	 */
	public int getTemplates(HarmonySessionHandle handle, HarmonyTabTemplate[][] ret_templates, int[] ret_num_templates, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int modifyTemplate(HarmonySessionHandle handle, HarmonyTabTemplate template_struct, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int openSession(HarmonyServerHandle server_handle, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * The handle is not examined, so no server version is ever reported.
	 */
	public void query_api_version(HarmonyServerHandle server_handle, int[] server_major_version, int[] server_minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int setTabs(HarmonySessionHandle handle, byte[] job_id, HarmonyTabJob tabjob_struct, HarmonyNBTicket nbticket)
	{
		return -100;
	}
}
