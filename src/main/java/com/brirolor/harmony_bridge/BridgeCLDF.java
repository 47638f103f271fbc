/*
 * Serves the CLDF key and value calls and the CLPS preset calls of the Bridge with fixed answers,
 * reading none of the handles, labels, keys or credentials given. Each int method returns -100
 * straight away, and the two version methods have empty bodies. Output holders such as label,
 * presetList, optionList and nOptions keep the caller's contents, so a caller must check the
 * result before reading them. No state is kept between calls, so calling setCurrentKey before
 * getDefaultValue changes nothing: each returns -100.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
Stub CLDF interface API of the Bridge; the calls return -100.
*/

public class BridgeCLDF {

    /**
     * keyWord is neither read nor filled.
     */
    public int getCurrentKey(HarmonySessionHandle session, byte[] keyWord, HarmonyNBTicket ticket)
    {
	return -100;
    }

    public int getDefaultValue(HarmonySessionHandle session, byte[][] label, HarmonyNBTicket ticket)
    {
	return -100;
    }
    
    /**
     * label[0] is never assigned, so a loop that calls getNextValue until it sees a non-zero
     * result stops on its first call.
     */
    public int getNextValue(HarmonySessionHandle session, byte[][] label, HarmonyNBTicket ticket)
    {
	return -100;
    }
    
    public int setDefaultValue(HarmonySessionHandle session, byte[] label, HarmonyNBTicket ticket)
    {
	return -100;
    }

    public int setCurrentKey(HarmonySessionHandle session, byte[] key, HarmonyNBTicket ticket)
    {
	return -100;
    }

    public int setNextKey(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
	return -100;
    }

    public int saveSettings(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
	return -100;
    }
    
    /**
     * Gives the same -100 as calling setCurrentKey and getDefaultValue one after the other, and no
     * key is stored for a later call.
     */
    public int setCurrentKey_getDefaultValue(HarmonySessionHandle session, byte[] key, byte[][] label, HarmonyNBTicket ticket)
    {
	return -100;
    }


    public int setCurrentKey_setDefaultValue(HarmonySessionHandle session, byte[] key, byte[] label, HarmonyNBTicket ticket)
    {
	return -100;
    }

    /**
     * Both version arrays come back unchanged, and serverHandle is not read.
     */
    public void query_api_version(HarmonyServerHandle serverHandle, int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket)
    {}

    public void client_api_version(int[] lpnMajor, int[] lpnMinor, HarmonyNBTicket ticket)
    {}

    public int CLPS_closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
	return -100;
    }

    public int CLPS_deletePreset
        (
            HarmonySessionHandle session,
            byte[] presetLabel,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int CLPS_editPreset
        (
            HarmonySessionHandle session,
            byte[] presetLabel,
            byte[] optionKey,
            byte[] optionValue,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int CLPS_finishEdit
        (
            HarmonySessionHandle session,
            byte[] presetLabel,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int CLPS_getDefaultPreset
        (
            HarmonySessionHandle session,
            byte[][] presetLabel,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int CLPS_getOptionList
        (
            HarmonySessionHandle session,
            byte[][][] optionList,
            int[] nOptions,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int CLPS_getOptionValues
        (
            HarmonySessionHandle session,
            byte[] optionKey,
            byte[][][] valueList,
            int[] nValues,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int CLPS_getPresetList
        (
            HarmonySessionHandle session,
            byte[][][] presetList,
            int[] nPresets,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int CLPS_getPresetOptions
        (
            HarmonySessionHandle session,
            byte[] presetLabel,
            byte[][][] optionKey,
            int[] nOptions,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    /**
     * userName, uname, pWord, dllInitData and domainStr are not read or kept, and session is left
     * as passed, so no CLPS session exists for the other CLPS_ calls to use.
     */
    public int CLPS_openSession
        (
            HarmonyServerHandle server,
            byte[] userName,
            byte[] uname,
            byte[] pWord,
            byte[] dllInitData,
            byte[] domainStr,
            int connType,
            HarmonySessionHandle session,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int CLPS_renamePreset
        (
            HarmonySessionHandle session,
            byte[] presetLabelNew,
            byte[] presetLabelOld,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    /**
     * attrList is not walked, so a null or empty list gives the same -100 as a full one.
     */
    public int CLPS_savePreset
        (
            HarmonySessionHandle session,
            byte[] presetLabel,
            byte[] presetDesc,
            byte[][] attrList,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int CLPS_setDefaultPreset
        (
            HarmonySessionHandle session,
            byte[] presetLabel,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    /**
     * Nothing is synchronised, and presetName is ignored.
     */
    public int CLPS_synchPreset
        (
            HarmonySessionHandle session,
            byte[] presetName,
            HarmonyNBTicket ticket
        )
    {
	return -100;
    }

    public int closeSession(HarmonySessionHandle session,  HarmonyNBTicket ticket)
    {
	return -100;
    }

    /**
     * Takes the same parameters as CLPS_openSession and gives the same -100; the credentials are
     * discarded.
     */
    public int openSession(HarmonyServerHandle server, byte[] userName, byte[] uname, byte[] pWord, byte[] dllInitData, byte[] domainStr, int connType, HarmonySessionHandle session, HarmonyNBTicket ticket)
    {
	return -100;
    }
}
