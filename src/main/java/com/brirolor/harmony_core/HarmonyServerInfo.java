/*
 * Decodes the SERVER_getInfo reply into a HarmonyServerInfo by reading five presence-tagged
 * strings, then three int64 values, and returns the offset just past them.
 */
package com.brirolor.harmony_core;

/**
 * The server's information, as SERVER_getInfo returns it. In the buffer the members follow in
 * their order here: each string is a presence byte and the zero-terminated string, each number
 * an int64.
 */
public class HarmonyServerInfo
{
    public byte[] name = null;
    public byte[] version = null;
    public byte[] serial_number = null;
    public byte[] locale = null;
    public byte[] timezone = null;
    public long disk_available = 0L;
    public long disk_total = 0L;
    public long memory_total = 0L;

    /**
     * Neither phase nor options is read here, so rpc_struct is always filled, whatever the caller
     * passes.
     */
    public int trpc_CLIENT_decode_struct_HarmonyServerInfo_from_output(HarmonyServerInfo rpc_struct, boolean use_ANSI_char, int conversation_version, byte[] buffer, int stream_offset, int phase, int options, HarmonyServerHandle server_session, int encrypt)
    {
        int tmp_stream_offset = stream_offset;
        // Indexes 0 to 4 hold name, version, serial_number, locale and timezone, the order the
        // members are assigned below.
        byte[][] strings = new byte[5][];

        for(int i = 0; i < strings.length; ++i)
        {
            // The presence byte is consumed whether or not a string follows; a zero marks the
            // string absent.
            if(buffer[tmp_stream_offset++] == 0)
            {
                strings[i] = null;
            }
            else
            {
                int[] string_bytes_used = new int[1];
                strings[i] = EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, encrypt);
                tmp_stream_offset += string_bytes_used[0];
            }
        }

        rpc_struct.name = strings[0];
        rpc_struct.version = strings[1];
        rpc_struct.serial_number = strings[2];
        rpc_struct.locale = strings[3];
        rpc_struct.timezone = strings[4];
        // The three numbers follow the last string. For example, when all five strings are absent
        // they start 5 bytes after stream_offset, and the method returns stream_offset + 29.
        rpc_struct.disk_available = EFRPCUtility.bufferToint64(buffer, tmp_stream_offset, conversation_version, server_session, encrypt);
        tmp_stream_offset += 8;
        rpc_struct.disk_total = EFRPCUtility.bufferToint64(buffer, tmp_stream_offset, conversation_version, server_session, encrypt);
        tmp_stream_offset += 8;
        rpc_struct.memory_total = EFRPCUtility.bufferToint64(buffer, tmp_stream_offset, conversation_version, server_session, encrypt);
        tmp_stream_offset += 8;
        return tmp_stream_offset;
    }
}
