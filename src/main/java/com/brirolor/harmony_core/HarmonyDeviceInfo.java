package com.brirolor.harmony_core;

/**
 * The information on a device, as DEV_getInfo returns it. No caller reads a member of it yet, so it
 * has none, and its decoder reads no bytes: a reply carries only the presence byte before it.
 */
public class HarmonyDeviceInfo
{
    public int trpc_CLIENT_decode_struct_HarmonyDeviceInfo_from_output(HarmonyDeviceInfo rpc_struct, boolean use_ANSI_char, int conversation_version, byte[] buffer, int stream_offset, int phase, int options, HarmonyServerHandle server_session, int encrypt)
    {
        return stream_offset;
    }
}
