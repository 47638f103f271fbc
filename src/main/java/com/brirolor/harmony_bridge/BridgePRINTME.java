package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Document release (PrintMe) entry points with no implementation: an old server has no PrintMe
 * terminal. Every int method returns -100, and query_api_version and client_api_version leave
 * major and minor unchanged.
 */
public class BridgePRINTME
{
	/**
	 * No document is requested, whatever DRN, password or number of copies is passed.
	 */
	public		int
	RequestDocumentByDRN(HarmonyServerHandle handle, byte[] DRN, byte[] DRNPassword, long numCopies, HarmonyNBTicket ticket)
	{
		return -100;
	}

	public		int
	adminRestartPrintMeTerminal(HarmonyServerHandle handle, HarmonyNBTicket ticket)
	{
		return -100;
	}

	public		void
	query_api_version(HarmonyServerHandle handle, int[] major, int [] minor, HarmonyNBTicket ticket)
	{
	}

	public		void
	client_api_version(int[] major, int [] minor, HarmonyNBTicket ticket)
	{
	}
}
