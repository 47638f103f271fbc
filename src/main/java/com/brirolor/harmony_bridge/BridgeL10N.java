/*
 * Answers each L10N call with the fixed code -100 without reading any argument, so no handle, byte
 * array or ticket is checked and a null in any of them causes no exception. Because openSession
 * leaves the passed HarmonySessionHandle as it was, a later closeSession, loadDictionary or
 * getString on it has no session behind it, and those calls return -100 as well.
 * BridgeMapErrorCode never yields -100, so a caller can tell an absent call from a mapped network
 * error.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
Stub L10N interface API of the Bridge; the calls return -100 and write none of their
output arguments.
*/

public class BridgeL10N {

    public int openSession
        (
            HarmonyServerHandle server_handle,
            byte[] devicename,
            byte[] locale,
            byte[] encoding,
            HarmonySessionHandle handle,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int closeSession
        (
            HarmonySessionHandle handle,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * entries_dimension_1_size is not updated either, so a count the caller reads afterwards is
     * its own value, 0 for a new int[1].
     */
    public int loadDictionary
        (
            HarmonySessionHandle handle,
            byte[] domain,
            byte[][][] entries,
            int[] entries_dimension_1_size,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int getString
        (
            HarmonySessionHandle handle,
            byte[] key,
            byte[][] value,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * encodeString and decodeString take a server handle rather than a session handle, and
     * encoded_string or UTF8_string keeps whatever the caller put there.
     */
    public int encodeString
        (
            HarmonyServerHandle server_handle,
            byte[] UTF8_string,
            byte[] encoding,
            byte[][] encoded_string,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int decodeString
        (
            HarmonyServerHandle server_handle,
            byte[] encoded_string,
            byte[] encoding,
            byte[][] UTF8_string,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    /**
     * The version arrays are not written.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
    {}

    /**
     * The version arrays are not written.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
    {}
}
