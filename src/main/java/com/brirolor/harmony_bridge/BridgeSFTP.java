/*
 * Presents the SFTP and address book calls for a handle on a legacy connection without contacting
 * the server. No method reads its handle, its ticket or any shared state. Session handles and
 * address book handles are therefore never opened, and the calls have no required order.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_efi.sftp_struct;

/**
 * Stub SFTP interface of the Bridge: an old server has no such calls, so every int method
 * returns -100 (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output
 * arrays; query_api_version and client_api_version leave major and minor unchanged.
 */
public class BridgeSFTP
{
	public int CloseSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int GetLog(HarmonyServerHandle server_handle, byte[] logFileName, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * handle is not filled in and the password is neither read nor kept, so a later PutFile or
	 * CloseSession on that handle also gets -100.
	 */
	public int OpenSession(HarmonyServerHandle server_handle, byte[] userName, byte[] password, byte[] svrName, int timeout, HarmonyAttributes extra_parameters, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int PutFile(byte[] localFile, byte[] remotePath, byte[] remoteFile, int numTry, HarmonyAttributes extra_parameters, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int SendFile(HarmonyServerHandle server_handle, sftp_struct prtSFTP, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int Validate(HarmonyServerHandle server_handle, sftp_struct data, byte[][] errDesc, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * No record id is assigned, so rid[0] is unchanged and cannot be passed on to getAddress or
	 * deleteAddress.
	 */
	public int addAddress(HarmonyServerHandle server_handle, int[] handle, int[] rid, HarmonyAttributes newEntry, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int clearAll(HarmonyServerHandle server_handle, int[] handle, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * A void call gives no -100 to test, so the caller must preset the arrays to notice that no
	 * version came.
	 */
	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int closeAddressBook(HarmonyServerHandle server_handle, int[] handle, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int deleteAddress(HarmonyServerHandle server_handle, int[] handle, int rid, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int getAddress(HarmonyServerHandle server_handle, int[] handle, int rid, HarmonyAttributes[] entry, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	/**
	 * num_entries[0] keeps its old value, so the caller must check the result before iterating
	 * entries.
	 */
	public int getAddressBook(HarmonyServerHandle server_handle, int[] handle, HarmonyAttributes[][] entries, int[] num_entries, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int getDefaultProxySettings(HarmonyServerHandle server_handle, HarmonyAttributes[] dps, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int openAddressBook(HarmonyServerHandle server_handle, int[] handle, byte[] abk_file_name, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	}

	public int setDefaultProxySettings(HarmonyServerHandle server_handle, HarmonyAttributes dps, HarmonyNBTicket nbticket)
	{
		return -100;
	}

	public int updateAddress(HarmonyServerHandle server_handle, int[] handle, int rid, HarmonyAttributes newVal, HarmonyNBTicket nbticket)
	{
		return -100;
	}
}
