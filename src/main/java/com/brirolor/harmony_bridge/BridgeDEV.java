/*
 * Device queries are answered by looking up the legacy session for the server handle through
 * BridgeSessionManager on every call and reading that session's device list, a Vector of
 * SPFieryDevice. Each device name is converted with BridgeSession.harmonyString and placed in slot
 * 0 of the caller's output arrays. The class keeps no state of its own, so results always reflect
 * the session's current list and calls can be made in any order. Every other call ignores its
 * handle and arguments, so the handle is never checked there.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.tool.SPFieryDevice;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyDeviceCallback;
import com.brirolor.harmony_core.HarmonyDeviceInfo;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyTrayInfo;

import java.util.Vector;

/**
 * DEV calls of the bridge, taken when a handle is connected to an old server (backwards).
 * getNumDevices, getDeviceNameList and getPrettyDeviceNameList are served by the legacy session
 * (BridgeSession). The others are not served over the legacy protocol: each int call returns -100
 * (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output arrays, and
 * client_api_version and query_api_version leave the version arrays unchanged.
 */
public class BridgeDEV
{
    /**
     * The version arrays are not written, so they keep whatever values the caller stored before
     * the call.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
    {
    }

    public int getAvailablePages
        (
            HarmonyServerHandle server_handle,
            int[][] page_list,
            int[] num_pages,
            HarmonyNBTicket nbticket
        )
    {
        // Returns -100 whatever the handle is, so even a handle with no legacy session gets -100
        // here, unlike the -12 that the session-served calls return.
        return -100;
    }

    public int getCurrentEvents
        (
            HarmonyServerHandle server_handle,
            int device_index,
            int[][] events,
            byte[][][] messages,
            int[] num_events,
            HarmonyNBTicket nbticket
        )
    {
        // events, messages and num_events are left as the caller set them, so they should be read
        // only after checking for a result of 0.
        return -100;
    }

    public int getDeviceAttributes
        (
            HarmonyServerHandle server_handle,
            int device_index,
            HarmonyAttributes[] attrs,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getDeviceEventDescription
        (
            HarmonyServerHandle server_handle,
            int id,
            byte[][] description,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * Served by the legacy session: the names of the devices connecting found, in the server's
     * order (names[0] null when there is none). -12 when the handle has no legacy session.
     */
    public int getDeviceNameList
        (
            HarmonyServerHandle server_handle,
            byte[][][] names,
            int[] num_names,
            HarmonyNBTicket nbticket
        )
    {
        // The session is looked up on each call rather than kept, so if a handle's session has
        // gone between calls, the next call returns -12.
        BridgeSession session = BridgeSessionManager.findSession(server_handle);
        if (session == null)
            return -12;
        Vector devices = session.getDeviceList();
        // names and num_names must each have at least one slot; a zero-length array throws
        // ArrayIndexOutOfBoundsException here or on the next line, since only slot 0 is ever used.
        num_names[0] = devices.size();
        // With no devices, names[0] is null and num_names[0] is 0, and the loop body never runs,
        // so the null array is never indexed; with two devices it becomes byte[2][] and both rows
        // are filled.
        names[0] = devices.size() == 0 ? null : new byte[devices.size()][];
        // The loop follows the list's order, so names[0][i] is the name of the device at index i,
        // the same index the device_index parameters of the other calls use.
        for (int i = 0; i < devices.size(); i++)
            names[0][i] = BridgeSession.harmonyString(((SPFieryDevice)devices.elementAt(i)).GetDeviceName());
        // 0 is returned only after every name is converted, so a conversion failure or a list
        // element that is not an SPFieryDevice stops the call with an exception before it can
        // report success.
        return 0;
    }

    public int getEvents
        (
            HarmonyServerHandle server_handle,
            HarmonyDeviceCallback callback,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getInfo
        (
            HarmonyServerHandle server_handle,
            int device_index,
            HarmonyDeviceInfo[] info,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getMessages
        (
            HarmonyServerHandle server_handle,
            int device_index,
            byte[][] status_message,
            byte[][] error_message,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /** Served by the legacy session; -12 when the handle has none. */
    public int getNumDevices(HarmonyServerHandle server_handle, int[] num_devices, HarmonyNBTicket nbticket)
    {
        BridgeSession session = BridgeSessionManager.findSession(server_handle);
        if (session == null)
            return -12;
        // The count is taken from the same list that getDeviceNameList reads, so for unchanged
        // session state it equals the num_names that call reports.
        num_devices[0] = session.getDeviceList().size();
        return 0;
    }

    public int getPageName
        (
            HarmonyServerHandle server_handle,
            int page,
            byte[][] page_key,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /** A legacy device has one name: the same list as getDeviceNameList. */
    public int getPrettyDeviceNameList
        (
            HarmonyServerHandle server_handle,
            byte[][][] names,
            int[] num_names,
            HarmonyNBTicket nbticket
        )
    {
        // Pretty names come from the same data, so both calls fill identical arrays and return
        // identical results, including -12 when there is no session.
        return getDeviceNameList(server_handle, names, num_names, nbticket);
    }

    public int getTrayInfo
        (
            HarmonyServerHandle server_handle,
            int device_index,
            HarmonyTrayInfo[][] tray_info,
            int[] num_trays,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int pause(HarmonyServerHandle server_handle, int device_index, HarmonyNBTicket nbticket)
    {
        // The device is not paused; resume below likewise returns -100, so the pair never changes
        // the device's state.
        return -100;
    }

    public int printAlignmentConfirmationPage
        (
            HarmonyServerHandle server_handle,
            int device_index,
            byte[] tray_name,
            int duplex,
            byte[] pageSize,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int printAlignmentPage
        (
            HarmonyServerHandle server_handle,
            int device_index,
            byte[] tray_name,
            int duplex,
            byte[] pageSize,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int printPage
        (
            HarmonyServerHandle server_handle,
            int device_index,
            int page,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * The version arrays keep their prior contents, just as in client_api_version.
     */
    public void query_api_version
        (
            HarmonyServerHandle server_handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket harmonynbticket
        )
    {
    }

    public int readEngineTable
        (
            HarmonyServerHandle server_handle,
            int arg0,
            int arg1,
            byte[][] table_data,
            int[] table_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int resume(HarmonyServerHandle server_handle, int device_index, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int setAlignmentValues
        (
            HarmonyServerHandle server_handle,
            int device_index,
            int tray_num,
            int valA,
            int valB,
            int valC,
            HarmonyNBTicket ticket
        )
    {
        // None of the three values is applied, and the same holds for the page-size and duplex
        // variants that follow.
        return -100;
    }

    public int setAlignmentValuesWithPageSize
        (
            HarmonyServerHandle server_handle,
            int device_index,
            int tray_num,
            int valA,
            int valB,
            int valC,
            byte[] pageSize,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int setDuplexAlignmentValuesWithPageSize
        (
            HarmonyServerHandle server_handle,
            int device_index,
            int tray_num,
            int valA,
            int valB,
            int valC,
            int duplex_valA,
            int duplex_valB,
            int duplex_valC,
            byte[] pageSize,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int setEngineTable
        (
            HarmonyServerHandle server_handle,
            int arg0,
            int arg1,
            byte[] table_data,
            int table_size,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int setSamplePrint
        (
            HarmonyServerHandle server_handle,
            int device_index,
            boolean flag,
            HarmonyNBTicket harmonynbticket
        )
    {
        // The sample-print flag is not applied whether it is true or false.
        return -100;
    }
}
