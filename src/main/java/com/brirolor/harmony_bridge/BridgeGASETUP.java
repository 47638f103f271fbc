/*
 * Declines every GASETUP call. Each int method returns -100 at once without reading its arguments
 * or the ticket, and the two version methods return without writing. No method keeps state. So
 * opening, saving and closing a session, or the prepare, write and finish steps of a control bar
 * EPS, need no order and fail alike at each step.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyGaSetupCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
Stub GASETUP interface API of the Bridge; the calls return -100.
*/

public class BridgeGASETUP {

    /**
     * handle is not opened.
     */
    public int openSession(HarmonyServerHandle server_handle, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        // The server handle is not consulted, so -100 says nothing about whether the server can be
        // reached.
        return -100;
    }

    /**
     * handle is not opened.
     */
    public int openSessionOnDevice(HarmonyServerHandle server_handle, byte[] server, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        // server is not read, so no device is contacted.
        return -100;
    }

    /**
     * Nothing is stored, since no session was opened.
     */
    public int saveSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * Takes only the session handle and releases nothing on any device.
     */
    public int closeSessionOnDevice(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * fclass and num_classes are not written.
     */
    public int getFeatureClasses(HarmonySessionHandle handle, byte[] feature, byte[][][] fclass, int[] num_classes, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * fsubclass and num_classes are not written.
     */
    public int getFeatureSubclasses(HarmonySessionHandle handle, byte[] feature, byte[] parent_class, byte[][][] fsubclass, int[] num_classes, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * fvalue and num_values are not written.
     */
    public int getFeatureClassValue(HarmonySessionHandle handle, byte[] feature, byte[] fclass, byte[][][] fvalue, int[] num_values, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * value is not applied, so a later getFeatureClassValue still returns -100 and shows no
     * change.
     */
    public int setFeatureClass(HarmonySessionHandle handle, byte[] feature, byte[] fclass, byte[] value, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * No control bar is made, and base_name is not looked up.
     */
    public int createNewControlBar(HarmonySessionHandle handle, byte[] name, byte[] base_name, HarmonyNBTicket ticket)
    {
        return -100;
    }

    /**
     * eps_handle is not opened.
     */
    public int prepareControlBarEPSWrite(HarmonySessionHandle handle, byte[] bar_name, HarmonySessionHandle eps_handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * buffer is not read.
     */
    public int writeControlBarEPS(HarmonySessionHandle handle, short[] buffer, int buffer_dimension_1_size, long buffer_size, HarmonyNBTicket nbticket)
    {
        // buffer_dimension_1_size and buffer_size are not compared with buffer's length.
        return -100;
    }

    /**
     * eps_info is not written.
     */
    public int finishControlBarEPSWrite(HarmonySessionHandle eps_handle, byte[][] eps_info, int eps_info_dimension_1_size, int num_info, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * Like finishControlBarEPSWrite, but with no eps_info to fill; eps_handle is not read.
     */
    public int finishControlBarEPSWrite2(HarmonySessionHandle eps_handle, HarmonyNBTicket nbticket)
    {
        return -100;
    }

    /**
     * infobar_name is not looked up; deleteControlBar below behaves the same, so neither an EPS
     * nor a bar is removed.
     */
    public int deleteControlBarEPS(HarmonySessionHandle inhandle, byte[] infobar_name, HarmonyNBTicket outticket)
    {
        return -100;
    }

    public int deleteControlBar(HarmonySessionHandle inhandle, byte[] infobar_name, HarmonyNBTicket outticket)
    {
        return -100;
    }

    /**
     * preview_buffer and buffer_size are not written.
     */
    public int validateHalftoneSpotFunc(HarmonySessionHandle handle, byte[] expression, short[] preview_buffer, int[] buffer_size, int n, HarmonyNBTicket nbticket)
    {
        // expression is not parsed, so -100 does not mean it is invalid.
        return -100;
    }

    /**
     * The callback is never called.
     */
    public int getEvents(HarmonySessionHandle handle, HarmonyGaSetupCallback callback, HarmonyNBTicket nbticket)
    {
        // Returns at once; no loop waits for events, and the ticket is not checked.
        return -100;
    }

    /**
     * The version arrays are not written.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket){}

    /**
     * The version arrays are not written.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket){}
}
