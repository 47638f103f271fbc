/*
 * Gives every LOCL entry point of a legacy connection a fixed answer, with no localisation service
 * behind it. No argument is read, so any handle, byte array or ticket may be null. No state is
 * kept between calls, so openSession need not come before getString, cacheStrings or closeSession.
 * BridgeMapErrorCode never produces -100, which keeps this result apart from a network failure.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * LOCL calls of the bridge, taken when a handle is connected to an old server (backwards).
 * The legacy protocol serves no localised strings: each int call returns -100
 * (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output arrays, and
 * client_api_version and query_api_version leave the version arrays unchanged.
 */
public class BridgeLOCL
{
    /**
     * There is no return value here, so a caller that pre-fills major_version and minor_version
     * only reads its own values back.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
    }

    public void query_api_version
        (
            HarmonyServerHandle server_handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket nbticket
        )
    {
    }

    /**
     * Unlike BridgeL10N.openSession, this takes a device index instead of a device name. Neither
     * the index, the locale nor the encoding is checked, and handle comes back as passed.
     */
    public int openSession
        (
            HarmonyServerHandle server_handle,
            int device_index,
            byte[] locale,
            byte[] encoding,
            HarmonySessionHandle handle,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * locales[0] and num_locales[0] stay as passed, so a loop bounded by the count runs over the
     * caller's own value, zero times for a new int[1].
     */
    public int getLocales
        (
            HarmonyServerHandle server_handle,
            byte[][][] locales,
            int[] num_locales,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getEncodings
        (
            HarmonyServerHandle server_handle,
            byte[][][] encodings,
            int[] num_encodings,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getDefaultLocale(HarmonyServerHandle server_handle, byte[][] locale, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int setDefaultLocale(HarmonySessionHandle handle, byte[] locale, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int getDefaultEncoding(HarmonyServerHandle server_handle, byte[][] encoding, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int setDefaultEncoding(HarmonySessionHandle handle, byte[] encoding, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int setFormat(HarmonySessionHandle handle, byte[] format, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int getString(HarmonySessionHandle handle, byte[] key, byte[][] value, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * num_keys is neither compared with keys.length nor updated, so keys of any length give the
     * same -100 and values[0] stays as passed.
     */
    public int getStrings
        (
            HarmonySessionHandle handle,
            byte[][] keys,
            byte[][][] values,
            int[] num_keys,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getStringWithContext
        (
            HarmonySessionHandle handle,
            byte[] context,
            byte[] key,
            byte[][] value,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * contexts and keys are not matched up with each other or with num_keys; a mismatch in length
     * still yields -100.
     */
    public int getStringsWithContext
        (
            HarmonySessionHandle handle,
            byte[][] contexts,
            byte[][] keys,
            byte[][][] values,
            int[] num_keys,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * Both output arrays and num_keys are left as passed, so no tree is returned even for a
     * session the caller believes is open.
     */
    public int getTree
        (
            HarmonySessionHandle handle,
            byte[][][] keys,
            byte[][][] values,
            int[] num_keys,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int cacheStrings(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * This decodeString takes a session handle and both an input and an output encoding, unlike
     * the server-based one in BridgeL10N. output_string[0] is not set.
     */
    public int decodeString
        (
            HarmonySessionHandle handle,
            byte[] input_encoding,
            byte[] input_string,
            byte[] output_encoding,
            byte[][] output_string,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * num_elem is not read against input_strings.length, and output_strings[0] is not filled.
     */
    public int decodeStrings
        (
            HarmonySessionHandle handle,
            byte[] input_encoding,
            byte[][] input_strings,
            byte[] output_encoding,
            byte[][][] output_strings,
            int[] num_elem,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }
}
