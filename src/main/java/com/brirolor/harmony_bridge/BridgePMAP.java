package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServiceObj;

/**
 * Stub port map interface of the Bridge: an old server has no such calls, so every int method
 * returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output
 * arrays; query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgePMAP
{
	public void client_api_version(int[] _major_version, int[] _minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int lookupAllService(HarmonyServerHandle _server_handle, byte[] _name, byte[] _ip, int _port, HarmonyServiceObj[][] _serviceList, int[] _numService, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int lookupService(HarmonyServerHandle _server_handle, byte[] _name, int _instance, byte[] _ip, HarmonyServiceObj[] _service, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int numInstance(HarmonyServerHandle _server_handle, byte[] _name, byte[] _ip, int _port, int[] _numInstance, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int numService(HarmonyServerHandle _server_handle, byte[] _ip, int _port, int[] _numService, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public void query_api_version(HarmonyServerHandle _server_handle, int[] _major_version, int[] _minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int registerService(HarmonyServerHandle _server_handle, byte[] _name, byte[] _ip, int _port, HarmonyServiceObj[] _service, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int unregisterService(HarmonyServerHandle _server_handle, HarmonyServiceObj _service, HarmonyNBTicket nbticket)
	{
		return -100;
	}
}
