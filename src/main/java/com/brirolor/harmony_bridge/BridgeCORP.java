/*
 * Answers the corporate directory calls of the Bridge, covering authentication, sessions, binding,
 * searching and entry listing, with -100 from every int method and an empty body for the version
 * queries. No argument is read: credentials, hosts, masks and search limits are discarded, and the
 * result, op and configuration arrays keep the caller's values. Because ldapOpenSession and
 * ldapOpenSessionEx never set up the session handle, later bind or search calls on it meet the
 * same -100.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyCorpAttrMask;
import com.brirolor.harmony_core.HarmonyCorpList;
import com.brirolor.harmony_core.HarmonyCorpListEx;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
Stub corporate server (LDAP) interface API of the Bridge; the calls return -100.
*/


public class BridgeCORP {
   
    /**
     * authenticationType and token are never filled, so a caller must not treat their contents as
     * an outcome of this call; userName, domain and pWord are dropped unread.
     */
    public int Authenticate
        (
            HarmonyServerHandle server,
            byte[] userName, 
            int[] authenticationType, 
            byte[] domain,
            byte[] pWord, 
            byte[] token, 
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }
    
    public void client_api_version(int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket)
    {}

    public int ldapOpenSession
        (
            HarmonyServerHandle server,
            HarmonySessionHandle session,
            byte[] host,
            int[] result,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    /**
     * corpSearchList and op stay as passed, and nSize limits nothing because the array is never
     * touched.
     */
    public int ldapGetEntryList
        (
            HarmonySessionHandle session,
            int nSize,
            HarmonyCorpList[] corpSearchList,
            int[] op,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int ldapBind
        (
            HarmonySessionHandle session,
            byte[] host,
            byte[] numMechanism,
            byte[] conn,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int ldapCancelSearch(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
 	return -100;
    }

    public int ldapCloseSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
	return -100;
    }

    /**
     * maxNumber and connid are ignored, so no search starts and ldapCancelSearch has nothing to
     * stop.
     */
    public int ldapSearch
        (
            HarmonySessionHandle session,
            byte[] corpObject,
            int connid, 
            byte[] authCredential,
            HarmonyCorpAttrMask attMask,
            int objType,
            int maxNumber, 
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public void query_api_version(HarmonyServerHandle serverHandle, int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket)
    {}

    public int ldapBindEx
        (
            HarmonySessionHandle session, 
            byte[] host,
            byte[] numMechanism,
            byte[] conn,
            byte[] flags, 
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int ldapGetEntryListEx
        (
            HarmonySessionHandle session, 
            int nSize,
            HarmonyCorpListEx[] corpEx,
            int[] op,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int ldapOpenSessionEx
    (
            HarmonyServerHandle server,
            HarmonySessionHandle session,
            byte[] nameServer,
            int[] configuration,
            int flags,
            HarmonyNBTicket ticket
    )
    {
	return -100;
    }

}
