/*
 * Answers the server-level Harmony calls for a handle bound to a legacy connection. Only getInfo
 * reaches any state. It finds the handle's BridgeSession through BridgeSessionManager, copies the
 * strings that connecting stored in the session's BridgeServerInfo as zero-terminated byte arrays,
 * and takes the sizes from the system status held in the session's BridgeDocument. Every other
 * method ignores all its arguments, including the ticket, and keeps no state, so the order of
 * calls does not matter.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_bridge.rnm.SP_Rnm_SystemStatus;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyRipInfo;
import com.brirolor.harmony_core.HarmonyServerCallback;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;

/**
 * SERVER calls of the bridge, taken when a handle is connected to an old server (backwards).
 * getInfo is served by the legacy session (BridgeSession). The others are not served over the
 * legacy protocol: each int call returns -100
 * (HARMONY_RESULT_FUNCTION_NOT_AVAILABLE) and writes nothing into its output arrays, and
 * client_api_version and query_api_version leave the version arrays unchanged.
 */
public class BridgeSERVER
{
    /**
     * A caller must check for -100 before reading sleep_state[0], which keeps whatever value it
     * had before the call.
     */
    public int checkSleepState(HarmonyServerHandle server_handle, boolean[] sleep_state)
    {
        return -100;
    }

    public int clear(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int clearVideoMailboxJobs(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * Being void, this gives no -100 to test, so the caller can only tell that no version came by
     * presetting the arrays.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
    {
    }

    public int getConfigPageFilename
        (
            HarmonyServerHandle server_handle,
            byte[][] filename,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * The callback is never invoked and nothing is registered, so no events arrive for this handle
     * through this call.
     */
    public int getEvents
        (
            HarmonyServerHandle server_handle,
            HarmonyServerCallback callback,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getHarmonySupportLevel
        (
            HarmonyServerHandle server_handle,
            byte[][] support_string,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * Served by the legacy session: the name, version, serial number, locale and timezone connecting
     * learned, and the disk and memory sizes of the last system status the server sent (0 before
     * one came). -12 when the handle has no legacy session.
     */
    public int getInfo(HarmonyServerHandle server_handle, HarmonyServerInfo[] info, HarmonyNBTicket nbticket)
    {
        // Null comes back in three cases: a null handle, a handle whose query object is not an
        // SPRQMQuery, and a handle whose session was already removed from the manager; all three
        // return -12 and leave info untouched.
        BridgeSession session = BridgeSessionManager.findSession(server_handle);
        if (session == null)
            return -12;
        BridgeServerInfo server_info = session.getServerInfo();
        // info needs at least one element; an empty array throws ArrayIndexOutOfBoundsException
        // and a null one throws NullPointerException.
        info[0] = new HarmonyServerInfo();
        // harmonyString encodes with the platform default charset and appends one zero byte, so
        // "abc" becomes the 4 bytes 97 98 99 0; a null field stays null.
        info[0].name = BridgeSession.harmonyString(server_info.name);
        info[0].version = BridgeSession.harmonyString(server_info.version);
        info[0].serial_number = BridgeSession.harmonyString(server_info.serial_number);
        info[0].locale = BridgeSession.harmonyString(server_info.locale);
        info[0].timezone = BridgeSession.harmonyString(server_info.timezone);
        // Each call reads the document's current status, so two calls made around a status update
        // can report different disk and memory figures.
        SP_Rnm_SystemStatus status = session.getBridgeDocument().getSystemStatus();
        if (status != null)
        {
            info[0].disk_available = status.getDiskRemain();
            info[0].disk_total = status.getDiskSize();
            info[0].memory_total = status.getMemSize();
        }
        // 0 means success even when no status has arrived and the size fields were not set.
        return 0;
    }

    /**
     * num_rips[0] keeps its old value, so a loop over getRipInfo must stop on -100 rather than
     * trust that count.
     */
    public int getNumRips(HarmonyServerHandle server_handle, int[] num_rips, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int getRipInfo
        (
            HarmonyServerHandle server_handle,
            int rip_index,
            HarmonyRipInfo[] info,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * Even a null handle gives -100 here, not the -12 that getInfo returns, because nothing is
     * looked up.
     */
    public int getSystemDate
        (
            HarmonyServerHandle server_handle,
            int[] month,
            int[] day,
            int[] year,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getSystemDate_4DY
        (
            HarmonyServerHandle server_handle,
            int[] month,
            int[] day,
            int[] year,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getSystemTime
        (
            HarmonyServerHandle server_handle,
            int[] hour,
            int[] minute,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int getSystemTimeEx
        (
            HarmonyServerHandle server_handle,
            int[] hour,
            int[] minute,
            int[] second,
            HarmonyNBTicket ticket
        )
    {
        return -100;
    }

    public int getSystemTimezone
        (
            HarmonyServerHandle server_handle,
            byte[][] tag,
            int[] dst,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    /**
     * num_zones[0] keeps its old value, so iterating up to it would read arrays this call never
     * filled.
     */
    public int getSystemTimezoneList
        (
            HarmonyServerHandle server_handle,
            byte[][][] tags,
            boolean[][] dst_option,
            int[][] offsets,
            int[] num_zones,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int isIdle(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * The handle is not examined, so even a handle with a legacy session gets no version from
     * here.
     */
    public void query_api_version
        (
            HarmonyServerHandle handle,
            int[] major_version,
            int[] minor_version,
            HarmonyNBTicket ticket
        )
    {
    }

    /**
     * Nothing is sent to the server, so it is not rebooted; restart and shutdown behave the same
     * way.
     */
    public int reboot(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int restart(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int restoreConfiguration
        (
            HarmonyServerHandle server_handle,
            byte[] filename,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int restoreDefaults(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int restoreNetworkFactoryDefaults(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int saveConfiguration(HarmonyServerHandle server_handle, byte[] filename, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int setServerName(HarmonyServerHandle server_handle, byte[] new_name, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * Arguments are not range-checked, so month 13 or year -1 still yields -100 and never a range
     * error.
     */
    public int setSystemDate
        (
            HarmonyServerHandle server_handle,
            int month,
            int day,
            int year,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int setSystemDate_4DY
        (
            HarmonyServerHandle server_handle,
            int month,
            int day,
            int year,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int setSystemTime(HarmonyServerHandle server_handle, int hour, int minute, HarmonyNBTicket ticket)
    {
        return -100;
    }

    public int setSystemTimezone
        (
            HarmonyServerHandle server_handle,
            byte[] tag,
            int dst,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int shutdown(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * exact_match has no effect, and both translate calls return -100 whatever zone names are
     * passed.
     */
    public int translateJavaToSystemTimezone
        (
            HarmonyServerHandle server_handle,
            byte[] from_zone,
            byte[][] to_zone,
            boolean exact_match,
            int[] from_offset,
            int[] from_flag,
            int[] to_offset,
            int[] to_flag,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }

    public int translateSystemToJavaTimezone
        (
            HarmonyServerHandle server_handle,
            byte[] from_zone,
            byte[][] to_zone,
            boolean exact_match,
            int[] from_offset,
            int[] from_flag,
            int[] to_offset,
            int[] to_flag,
            HarmonyNBTicket nbticket
        )
    {
        return -100;
    }
}
