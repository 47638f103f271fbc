package com.brirolor.harmony_core;

/**
 * The struct of a job being ripped, an entry of HarmonyJobSummaryEvent. No caller reads a member
 * of it yet, so it has none, and it takes no bytes in a buffer: the tally is 0 and encode and
 * decode leave the offset where it was.
 */
public class HarmonyJobRipping
{
    public int trpc_CLIENT_tally_struct_HarmonyJobRipping_size(HarmonyJobRipping rpc_struct, int msg_version)
    {
        return 0;
    }

    public int trpc_CLIENT_encode_struct_HarmonyJobRipping_as_input(HarmonyJobRipping rpc_struct, int conversation_version, byte[] buffer, int stream_offset, HarmonyServerHandle server_session, int encrypt)
    {
        return stream_offset;
    }

    public int trpc_CLIENT_decode_struct_HarmonyJobRipping_from_output(HarmonyJobRipping rpc_struct, boolean use_ANSI_char, int conversation_version, byte[] buffer, int stream_offset, int phase, int options, HarmonyServerHandle server_session, int encrypt)
    {
        return stream_offset;
    }
}
