/*
 * Answers every address book request with the fixed code -100 without reading a single argument,
 * so null handles, names or arrays raise no exception. The class has no fields, so one instance
 * serves any number of calls in any order, and opening a book first changes nothing for later
 * read, alias or clear calls. The two version methods return nothing, so callers see whatever they
 * put in the arrays beforehand.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyAddressList;
import com.brirolor.harmony_core.HarmonyAddressListEx;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_efi.sAddrBookInfo;
import com.brirolor.harmony_efi.sAddressBook;

/**
 * Stub address book interface of the Bridge: an old server has no such calls, so every int method
 * returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output
 * arrays; query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgeADDRESS
{
	public int CloseBookEx(HarmonySessionHandle pBook, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int OpenBookEx(HarmonyServerHandle server_handle, HarmonySessionHandle pBook, int type, sAddrBookInfo pInfo, int maxEntries, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * pbLast[0] keeps its prior value, so a read loop has to test for -100 before it trusts pbLast
	 * as the end flag.
	 */
	public int ReadBookEntriesEx(HarmonySessionHandle pBook, int numToRead, HarmonyAddressList[] ppAddressList, int[] pbLast, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int ReadBookEntriesEx1(HarmonySessionHandle pBook, int numToRead, HarmonyAddressListEx[] ppAddressList, int[] pbLast, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int clearAddrBook(HarmonyServerHandle server_handle, byte[] BookName, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int sAddAlias(HarmonyServerHandle server_handle, byte[] BookName, byte[] Address, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int sDeleteAlias(HarmonyServerHandle server_handle, byte[] BookName, byte[] Address, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int sGetAddrBook(HarmonyServerHandle server_handle, byte[] pAddrBook, sAddressBook[] ppBook, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * outputAddress[0] is left as the caller set it; once -100 comes back it must not be taken as
	 * the resolved address.
	 */
	public int sResolveAlias(HarmonyServerHandle server_handle, byte[] BookName, byte[] inputAddress, byte[][] outputAddress, HarmonyNBTicket nbticket)
	{
		return -100;
	}
}
