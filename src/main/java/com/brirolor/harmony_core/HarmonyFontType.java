package com.brirolor.harmony_core;

/**
 * One font of the list FONT_getFontList returns. No caller reads a member of it yet, so it has
 * none, and its decoder reads no bytes: a reply carries only the presence byte of each element.
 */
public class HarmonyFontType
{
    public int trpc_CLIENT_decode_struct_HarmonyFontType_from_output(HarmonyFontType rpc_struct, boolean use_ANSI_char, int conversation_version, byte[] buffer, int stream_offset, int phase, int options, HarmonyServerHandle server_session, int encrypt)
    {
        return stream_offset;
    }
}
