/*
 * Provides the CTP session, viewer, option and spot colour calls of the Bridge with -100 from each
 * int method and empty version methods. None of the handles, byte arrays or structures passed in
 * is read or changed, so output holders such as fullPath, p_options, numberOfColors and readOnly
 * keep whatever the caller set. openSession leaves the session handle as given, so no later call
 * here depends on it.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_ctp.CtpDynamicOptionStruct;
import com.brirolor.harmony_ctp.ReExposeJobStruct;
import com.brirolor.harmony_ctp.SpotColorInfoStruct;

/** 
Stub CTP interface API of the Bridge; the calls return -100.
*/

public class BridgeCTP {
  
    public int closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
	return -100;
    }

    public int getOptionsForKey
        (
            HarmonySessionHandle s,
            byte[] keyword,
            CtpDynamicOptionStruct[][] p_options,
            int[] p_numberOfOptions,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * fullPath[0] is not assigned and tmpfile is not read, so no path comes back whether itSid is
     * true or false.
     */
    public int getViewerDataPath
        (
            HarmonySessionHandle session,
            byte[] tmpfile,
            boolean itSid,
            byte[][] fullPath,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public void client_api_version(int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket)
    {}

    public int launchViewer
        (
            HarmonySessionHandle session,
            byte[] pszTmpFileName,
            int accessType,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int openSession(HarmonyServerHandle server, HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
	return -100;
    }
  
    public void query_api_version(HarmonyServerHandle serverHandle, int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket)
    {}

    public int reExposeJob
        (
            HarmonySessionHandle s,
            byte[] jobIdsKey,
            ReExposeJobStruct structPtr,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int getSpotColorInfo
        (
            HarmonySessionHandle s,
            byte[] attribName,
            SpotColorInfoStruct[] p_spotColorInfo,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    /**
     * spotColorArray, numberOfColors and readOnly are left as passed, so a caller that gets -100
     * cannot learn a colour count or a read-only flag from them.
     */
    public int getSpotColorInfoNew
        (
            HarmonySessionHandle s,
            byte[] attribName,
            SpotColorInfoStruct[] spotColorArray,
            int[] numberOfColors,
            boolean[] readOnly,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    /**
     * p_spotColorInfo is not read and no spot colour setting is stored, so a following
     * getSpotColorInfo still returns -100.
     */
    public int setSpotColorInfo
        (
            HarmonySessionHandle s,
            byte[] attribName,
            SpotColorInfoStruct p_spotColorInfo,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

}
