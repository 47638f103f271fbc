package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Stub redirection interface of the Bridge: an old server has no such calls, so every int method
 * returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output
 * arrays; query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgeVELJM
{
	public int Cancel_Job_Portion(HarmonyServerHandle server_handle_i, byte[] jobID_i, int job_Portion_Ptr_i, byte[] destination_Engine_Name_i, HarmonyNBTicket nbticket_)
	{
		return -100;
	}

	public int Redirect_Now(HarmonyServerHandle server_handle_i, byte[] jobID_i, int job_Portion_Ptr_i, int starting_Set_Number_i, int starting_Page_Number_i, byte[] old_Engine_Name_i, byte[] new_Engine_Name_i, HarmonyNBTicket nbticket_)
	{
		return -100;
	}

	public int Set_Redirect_Params(HarmonyServerHandle server_handle_i, byte[] jobID_i, int job_Portion_Ptr_i, int starting_Set_Number_i, int starting_Page_Number_i, byte[] old_Engine_Name_i, byte[] new_Engine_Name_i, int extended_Time_Out_i, HarmonyNBTicket nbticket_)
	{
		return -100;
	}

	public void client_api_version(int[] major_versionP, int[] minor_versionP, HarmonyNBTicket nbticket_)
	{
	}

	public void query_api_version(HarmonyServerHandle server_handle_i, int[] major_versionP, int[] minor_versionP, HarmonyNBTicket nbticket_)
	{
	}
}
