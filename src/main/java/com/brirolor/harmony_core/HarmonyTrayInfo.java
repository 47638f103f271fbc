/*
 * Holds one tray's names, numbers, per-media lists and alignment values, and converts them to and
 * from an RPC byte stream. The tally method counts the bytes an encode needs. The encoder writes
 * the members at a given offset and returns the offset just past them. The decoder reads the same
 * sequence back, either filling a struct or only stepping over the bytes. All three methods act on
 * the rpc_struct argument rather than on this, and walk the per-media arrays up to num_media.
 * Nullable members are preceded by a flag byte that the encoder sets to 0 for null and 16 for
 * present.
 */
package com.brirolor.harmony_core;

public class HarmonyTrayInfo
{
    /**
     * Byte strings whose length is taken with EFRPCUtility.bytestrlen; the encoder copies that
     * many bytes and then adds its own 0 byte after them.
     */
    public byte[] tray_name;
    public byte[] tray_alias;
    public int tray_number;
    public int duplex;
    /**
     * Parallel per-media lists whose entry count is num_media, not the array lengths; each list
     * has one presence flag, and each string entry can also be null on its own.
     */
    public byte[][] media_name;
    public byte[][] media_alias;
    /**
     * One int per media entry; the array has a single presence flag, and entries have no flag of
     * their own because an int cannot be null.
     */
    public int[] media_duplex;
    /**
     * Entry count for media_name, media_alias and media_duplex; every tally, encode and decode
     * loop runs up to this value, so each present array must hold at least this many entries.
     */
    public int num_media;
    /**
     * Sent as 32-bit ints; the encoder writes the duplex set before the plain set, each in the
     * order C, B, A.
     */
    public int alignment_A;
    public int alignment_B;
    public int alignment_C;
    public int duplex_alignment_A;
    public int duplex_alignment_B;
    public int duplex_alignment_C;
    /**
     * The two 64-bit members, 8 bytes each; they are the first values in the encoded stream,
     * duplex timestamp first.
     */
    public long alignment_timestamp;
    public long duplex_alignment_timestamp;

    /**
     * Sets every reference to null and every number to zero, so a fresh object encodes with all
     * presence flags 0 and num_media 0.
     */
    public HarmonyTrayInfo()
    {
        this.tray_name = null;
        this.tray_alias = null;
        this.tray_number = 0;
        this.duplex = 0;
        this.media_name = null;
        this.media_alias = null;
        this.media_duplex = null;
        this.num_media = 0;
        this.alignment_A = 0;
        this.alignment_B = 0;
        this.alignment_C = 0;
        this.duplex_alignment_A = 0;
        this.duplex_alignment_B = 0;
        this.duplex_alignment_C = 0;
        this.alignment_timestamp = 0L;
        this.duplex_alignment_timestamp = 0L;
    }

    /**
     * Adds fixed sizes and string lengths in declaration order; the encoder writes the members in
     * reverse, but order does not change a sum. Example with msg_version 2, tray_name "ABC",
     * tray_alias and media_alias null, num_media 2, media_name {"X", null} and media_duplex
     * present: 5 + 1 + 8 + 1 + 4 + 1 + 1 + 8 + 28 + 16 = 73, which is also the number of bytes the
     * encoder writes for it.
     */
    public int trpc_CLIENT_tally_struct_HarmonyTrayInfo_size(HarmonyTrayInfo rpc_struct, int msg_version)
    {
        int tmp_bytes_used = 0;

        // presence flag byte for each nullable member
        ++tmp_bytes_used;

        if(rpc_struct.tray_name != null)
        {
            // The +1 counts the 0 byte that the encoder appends after the copied string bytes.
            tmp_bytes_used += (EFRPCUtility.bytestrlen(rpc_struct.tray_name) + 1);
        }

        // Flag byte for tray_alias, counted whether or not the alias is present.
        ++tmp_bytes_used;

        if(rpc_struct.tray_alias != null)
        {
            tmp_bytes_used += (EFRPCUtility.bytestrlen(rpc_struct.tray_alias) + 1);
        }

        // tray_number and duplex at 4 bytes each, then the presence flag for the media_name array.
        tmp_bytes_used += 4;
        tmp_bytes_used += 4;
        ++tmp_bytes_used;

        if(rpc_struct.media_name != null)
        {
            int media_name_bytes_used = 0;

            // Only the first num_media entries are counted, so the array must have at least that
            // many or indexing throws; any further entries are neither counted nor sent.
            for(int i_media_name = 0; i_media_name < rpc_struct.num_media; ++i_media_name)
            {
                // From version 2 each media string entry has its own flag byte; before that the
                // entries have no flag.
                if(msg_version >= 2)
                    ++media_name_bytes_used;

                if(rpc_struct.media_name[i_media_name] != null)
                    media_name_bytes_used += EFRPCUtility.bytestrlen(rpc_struct.media_name[i_media_name]) + 1;

                // The per-entry count is added to the total and then reset each pass, so nothing
                // carries over to the next entry.
                tmp_bytes_used += media_name_bytes_used;
                media_name_bytes_used = 0;
            }
        }

        // Presence flag for the media_alias array, which is counted the same way as media_name
        // below.
        ++tmp_bytes_used;

        if(rpc_struct.media_alias != null)
        {
            int media_alias_bytes_used = 0;

            for(int i_media_alias = 0; i_media_alias < rpc_struct.num_media; ++i_media_alias)
            {
                if(msg_version >= 2)
                    ++media_alias_bytes_used;

                if(rpc_struct.media_alias[i_media_alias] != null)
                    media_alias_bytes_used += EFRPCUtility.bytestrlen(rpc_struct.media_alias[i_media_alias]) + 1;

                tmp_bytes_used += media_alias_bytes_used;
                media_alias_bytes_used = 0;
            }
        }

        // Presence flag for media_duplex; a present array adds 4 bytes per entry and no per-entry
        // flags.
        ++tmp_bytes_used;

        if(rpc_struct.media_duplex != null)
        {
            tmp_bytes_used += 4 * rpc_struct.num_media;
        }

        // Six alignment ints plus num_media at 4 bytes each (28), then the two timestamps at 8
        // bytes each (16).
        tmp_bytes_used += 4;
        tmp_bytes_used += 4;
        tmp_bytes_used += 4;
        tmp_bytes_used += 4;
        tmp_bytes_used += 4;
        tmp_bytes_used += 4;
        tmp_bytes_used += 4;
        tmp_bytes_used += 8;
        tmp_bytes_used += 8;

        return tmp_bytes_used;
    }

    /**
     * Writes rpc_struct into buffer from stream_offset and returns the offset one past the last
     * byte written, so another member can be encoded from there. Members go out in reverse
     * declaration order, timestamps first and tray_name last, the order the decoder reads. The
     * caller must give the buffer room for every byte written, for example by sizing it with the
     * tally method. Numbers pass conversation_version, server_session and encrypt to the
     * EFRPCUtility writers, while strings are copied and, when required, encrypted byte by byte
     * here.
     */
    public int trpc_CLIENT_encode_struct_HarmonyTrayInfo_as_input(HarmonyTrayInfo rpc_struct, int conversation_version, byte[] buffer, int stream_offset, HarmonyServerHandle server_session, int encrypt)
    {
        int tmp_stream_offset = stream_offset;

        // The offset is advanced here after each writer call: by 8 for the 64-bit values and by 4
        // for the 32-bit ones.
        EFRPCUtility.uint64ToBuffer(buffer, tmp_stream_offset, rpc_struct.duplex_alignment_timestamp, conversation_version, server_session, encrypt);
        tmp_stream_offset += 8;
        EFRPCUtility.uint64ToBuffer(buffer, tmp_stream_offset, rpc_struct.alignment_timestamp, conversation_version, server_session, encrypt);
        tmp_stream_offset += 8;
        EFRPCUtility.int32ToBuffer(buffer, tmp_stream_offset, rpc_struct.duplex_alignment_C, conversation_version, server_session, encrypt);
        tmp_stream_offset += 4;
        EFRPCUtility.int32ToBuffer(buffer, tmp_stream_offset, rpc_struct.duplex_alignment_B, conversation_version, server_session, encrypt);
        tmp_stream_offset += 4;
        EFRPCUtility.int32ToBuffer(buffer, tmp_stream_offset, rpc_struct.duplex_alignment_A, conversation_version, server_session, encrypt);
        tmp_stream_offset += 4;
        EFRPCUtility.int32ToBuffer(buffer, tmp_stream_offset, rpc_struct.alignment_C, conversation_version, server_session, encrypt);
        tmp_stream_offset += 4;
        EFRPCUtility.int32ToBuffer(buffer, tmp_stream_offset, rpc_struct.alignment_B, conversation_version, server_session, encrypt);
        tmp_stream_offset += 4;
        EFRPCUtility.int32ToBuffer(buffer, tmp_stream_offset, rpc_struct.alignment_A, conversation_version, server_session, encrypt);
        tmp_stream_offset += 4;
        // num_media is written before the arrays, so the decoder knows how many entries follow
        // each present array flag.
        EFRPCUtility.int32ToBuffer(buffer, tmp_stream_offset, rpc_struct.num_media, conversation_version, server_session, encrypt);
        tmp_stream_offset += 4;

        // A null array takes a single 0 byte; a present one takes 16 and then num_media ints of 4
        // bytes each.
        if(rpc_struct.media_duplex == null)
            buffer[tmp_stream_offset++] = 0;
        else
        {
            buffer[tmp_stream_offset++] = 16;

            for(int i_media_duplex = 0; i_media_duplex < rpc_struct.num_media; ++i_media_duplex)
            {
                EFRPCUtility.int32ToBuffer(buffer, tmp_stream_offset, rpc_struct.media_duplex[i_media_duplex], conversation_version, server_session, encrypt);
                tmp_stream_offset += 4;
            }
        }

        // Inside a present string array a null entry is a single 0 byte. A present entry is, from
        // version 2 on, a 16 flag byte, then its bytes, then a 0 terminator.
        if(rpc_struct.media_alias == null)
        {
            buffer[tmp_stream_offset++] = 0;
        }
        else
        {
            buffer[tmp_stream_offset++] = 16;
            int string_bytes_used = 0;

            for(int i_media_alias = 0; i_media_alias < rpc_struct.num_media; ++i_media_alias)
            {
                if(rpc_struct.media_alias[i_media_alias] == null)
                {
                    buffer[tmp_stream_offset++] = 0;
                    continue;
                }

                if(conversation_version >= 2)
                    buffer[tmp_stream_offset++] = 16;

                // bytestrlen gives the number of bytes copied; the terminator is written below in
                // both branches rather than copied from the source.
                string_bytes_used = EFRPCUtility.bytestrlen(rpc_struct.media_alias[i_media_alias]);
                System.arraycopy(rpc_struct.media_alias[i_media_alias], 0, buffer, tmp_stream_offset, string_bytes_used);

                // From version 10 with encrypt equal to 1, the terminator is put in place first,
                // then all len+1 bytes, terminator included, are replaced in place by the output
                // of encryptByte; otherwise the terminator stays a plain 0.
                if(conversation_version >= 10 && encrypt == 1)
                {
                    buffer[tmp_stream_offset + string_bytes_used] = 0;

                    int i_buff;

                    for(i_buff = tmp_stream_offset; i_buff < tmp_stream_offset + string_bytes_used + 1; ++i_buff)
                        buffer[i_buff] = EFRPCUtility.encryptByte(buffer[i_buff], server_session);

                    // i_buff stops at tmp_stream_offset + len + 1, so both branches advance by the
                    // same amount; a 3-byte string that starts at offset 60 leaves the next write
                    // at 64.
                    tmp_stream_offset = i_buff;
                }
                else
                {
                    tmp_stream_offset += string_bytes_used;
                    buffer[tmp_stream_offset++] = 0;
                }
            }
        }

        // media_name uses the same array flag, per-entry flag, terminator and encryption rules as
        // media_alias above.
        if(rpc_struct.media_name == null)
        {
            buffer[tmp_stream_offset++] = 0;
        }
        else
        {
            buffer[tmp_stream_offset++] = 16;
            int string_bytes_used = 0;

            for(int i_media_name = 0; i_media_name < rpc_struct.num_media; ++i_media_name)
            {
                if(rpc_struct.media_name[i_media_name] == null)
                {
                    buffer[tmp_stream_offset++] = 0;
                    continue;
                }

                if(conversation_version >= 2)
                    buffer[tmp_stream_offset++] = 16;

                string_bytes_used = EFRPCUtility.bytestrlen(rpc_struct.media_name[i_media_name]);
                System.arraycopy(rpc_struct.media_name[i_media_name], 0, buffer, tmp_stream_offset, string_bytes_used);

                if(conversation_version >= 10 && encrypt == 1)
                {
                    buffer[tmp_stream_offset + string_bytes_used] = 0;

                    int i_buff;

                    for(i_buff = tmp_stream_offset; i_buff < tmp_stream_offset + string_bytes_used + 1; ++i_buff)
                        buffer[i_buff] = EFRPCUtility.encryptByte(buffer[i_buff], server_session);

                    tmp_stream_offset = i_buff;
                }
                else
                {
                    tmp_stream_offset += string_bytes_used;
                    buffer[tmp_stream_offset++] = 0;
                }
            }
        }

        // duplex and tray_number follow the media arrays as plain 4-byte ints.
        EFRPCUtility.int32ToBuffer(buffer, tmp_stream_offset, rpc_struct.duplex, conversation_version, server_session, encrypt);
        tmp_stream_offset += 4;
        EFRPCUtility.int32ToBuffer(buffer, tmp_stream_offset, rpc_struct.tray_number, conversation_version, server_session, encrypt);
        tmp_stream_offset += 4;

        // A single string has only its presence flag, with no extra per-entry flag, then its bytes
        // and a terminator under the same encryption rule.
        if(rpc_struct.tray_alias == null)
        {
            buffer[tmp_stream_offset++] = 0;
        }
        else
        {
            buffer[tmp_stream_offset++] = 16;
            int string_bytes_used = EFRPCUtility.bytestrlen(rpc_struct.tray_alias);
            System.arraycopy(rpc_struct.tray_alias, 0, buffer, tmp_stream_offset, string_bytes_used);

            if(conversation_version >= 10 && encrypt == 1)
            {
                buffer[tmp_stream_offset + string_bytes_used] = 0;

                int i_buff;

                for(i_buff = tmp_stream_offset; i_buff < tmp_stream_offset + string_bytes_used + 1; ++i_buff)
                    buffer[i_buff] = EFRPCUtility.encryptByte(buffer[i_buff], server_session);

                tmp_stream_offset = i_buff;
            }
            else
            {
                tmp_stream_offset += string_bytes_used;
                buffer[tmp_stream_offset++] = 0;
            }
        }

        // tray_name is the last member written, so the offset after it is the end of this struct.
        if(rpc_struct.tray_name == null)
        {
            buffer[tmp_stream_offset++] = 0;
        }
        else
        {
            buffer[tmp_stream_offset++] = 16;
            int string_bytes_used = EFRPCUtility.bytestrlen(rpc_struct.tray_name);
            System.arraycopy(rpc_struct.tray_name, 0, buffer, tmp_stream_offset, string_bytes_used);

            if(conversation_version >= 10 && encrypt == 1)
            {
                buffer[tmp_stream_offset + string_bytes_used] = 0;

                int i_buff;

                for(i_buff = tmp_stream_offset; i_buff < tmp_stream_offset + string_bytes_used + 1; ++i_buff)
                    buffer[i_buff] = EFRPCUtility.encryptByte(buffer[i_buff], server_session);

                tmp_stream_offset = i_buff;
            }
            else
            {
                tmp_stream_offset += string_bytes_used;
                buffer[tmp_stream_offset++] = 0;
            }
        }

        return tmp_stream_offset;
    }

    /**
     * Reads the encoder's layout back from buffer starting at stream_offset and returns the offset
     * past the tray_name string. Bit 4 of zombie chooses whether the media arrays are allocated
     * here (bit set) or must already exist in rpc_struct (bit clear). encrypt 0 stores the values;
     * any other value only steps over the bytes and leaves rpc_struct unchanged. The skip paths
     * still read num_media, every flag byte and every string length, because these decide how far
     * to move. use_ANSI_char, conversation_version, server_session and ansi_short are passed on to
     * the EFRPCUtility readers.
     */
    public int trpc_CLIENT_decode_struct_HarmonyTrayInfo_from_output(HarmonyTrayInfo rpc_struct, boolean use_ANSI_char, int conversation_version, byte[] buffer, int stream_offset, int encrypt, int zombie, HarmonyServerHandle server_session, int ansi_short)
    {
        int tmp_stream_offset = stream_offset;
        // Holds each flag byte as it is read; zero means null and any nonzero value means present.
        byte string_was_NULL;

        // With bit 4 clear the existing arrays in rpc_struct are filled in place, so for any array
        // whose flag is nonzero, the field must be non-null and hold at least num_media entries,
        // or the writes below throw.
        if((zombie & 4) == 0)
        {
            if(encrypt == 0)
            {
                rpc_struct.duplex_alignment_timestamp = EFRPCUtility.bufferTouint64(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 8;
                rpc_struct.alignment_timestamp = EFRPCUtility.bufferTouint64(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 8;
                rpc_struct.duplex_alignment_C = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 4;
                rpc_struct.duplex_alignment_B = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 4;
                rpc_struct.duplex_alignment_A = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 4;
                rpc_struct.alignment_C = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 4;
                rpc_struct.alignment_B = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 4;
                rpc_struct.alignment_A = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 4;
                // num_media from the stream replaces the struct's count before the array loops use
                // it as their bound.
                rpc_struct.num_media = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 4;
                string_was_NULL = buffer[tmp_stream_offset++];

                if(string_was_NULL == 0)
                {
                    // A 0 flag replaces whatever array the caller supplied with null.
                    rpc_struct.media_duplex = null;
                }
                else
                {
                    int i_media_duplex;

                    for(i_media_duplex = 0; i_media_duplex < rpc_struct.num_media; ++i_media_duplex)
                    {
                        rpc_struct.media_duplex[i_media_duplex] = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                        tmp_stream_offset += 4;
                    }
                }

                string_was_NULL = buffer[tmp_stream_offset++];

                if(string_was_NULL == 0)
                {
                    rpc_struct.media_alias = null;
                }
                else
                {
                    // The string arrays are filled in place as well; each entry is set either to
                    // null or to a newly decoded byte string.
                    for(int i_media_alias = 0; i_media_alias < rpc_struct.num_media; ++i_media_alias)
                    {
                        // Before version 2 the stream has no per-entry flag, so every entry is
                        // treated as present (16) and read as a string.
                        if(conversation_version >= 2)
                            string_was_NULL = buffer[tmp_stream_offset++];
                        else
                            string_was_NULL = 16;

                        if(string_was_NULL == 0)
                        {
                            rpc_struct.media_alias[i_media_alias] = null;
                        }
                        else
                        {
                            // bufferToString reports the bytes it consumed through this
                            // one-element array, and that count moves the offset past the string.
                            int[] string_bytes_used = new int[1];
                            rpc_struct.media_alias[i_media_alias] = EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                            tmp_stream_offset += string_bytes_used[0];
                        }
                    }
                }

                string_was_NULL = buffer[tmp_stream_offset++];

                if(string_was_NULL == 0)
                {
                    rpc_struct.media_name = null;
                }
                else
                {
                    for(int i_media_name = 0; i_media_name < rpc_struct.num_media; ++i_media_name)
                    {
                        if(conversation_version >= 2)
                            string_was_NULL = buffer[tmp_stream_offset++];
                        else
                            string_was_NULL = 16;

                        if(string_was_NULL == 0)
                        {
                            rpc_struct.media_name[i_media_name] = null;
                        }
                        else
                        {
                            int[] string_bytes_used = new int[1];
                            rpc_struct.media_name[i_media_name] = EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                            tmp_stream_offset += string_bytes_used[0];
                        }
                    }
                }

                // duplex and tray_number come after the media arrays, matching the encoder's
                // order.
                rpc_struct.duplex = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 4;
                rpc_struct.tray_number = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 4;
                string_was_NULL = buffer[tmp_stream_offset++];

                if(string_was_NULL == 0)
                {
                    rpc_struct.tray_alias = null;
                }
                else
                {
                    int[] string_bytes_used = new int[1];
                    rpc_struct.tray_alias = EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                    tmp_stream_offset += string_bytes_used[0];
                }

                // tray_name is the final member; after it the offset is the end of this struct in
                // the stream.
                string_was_NULL = buffer[tmp_stream_offset++];

                if(string_was_NULL == 0)
                {
                    rpc_struct.tray_name = null;
                }
                else
                {
                    int[] string_bytes_used = new int[1];
                    rpc_struct.tray_name = EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                    tmp_stream_offset += string_bytes_used[0];
                }
            }
            else
            {
                // Steps over the two timestamps and six alignment ints, 40 bytes in all, without
                // reading them.
                tmp_stream_offset += 8;
                tmp_stream_offset += 8;
                tmp_stream_offset += 4;
                tmp_stream_offset += 4;
                tmp_stream_offset += 4;
                tmp_stream_offset += 4;
                tmp_stream_offset += 4;
                tmp_stream_offset += 4;
                // num_media is read into a local so the struct's own count stays unchanged, but it
                // is still needed to know how many entries to skip.
                int num_media = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                tmp_stream_offset += 4;
                string_was_NULL = buffer[tmp_stream_offset++];

                if(string_was_NULL != 0)
                {
                    // Moves 4 bytes per entry; a count of zero or less moves nothing.
                    for(int i_media_duplex = 0; i_media_duplex < num_media; ++i_media_duplex)
                        tmp_stream_offset += 4;
                }

                string_was_NULL = buffer[tmp_stream_offset++];

                if(string_was_NULL != 0)
                {
                    for(int i_media_alias = 0; i_media_alias < num_media; ++i_media_alias)
                    {
                        // Per-entry flag bytes still have to be consumed on this path so the
                        // offset stays aligned with the stream.
                        if(conversation_version >= 2)
                            string_was_NULL = buffer[tmp_stream_offset++];
                        else
                            string_was_NULL = 16;

                        if(string_was_NULL != 0)
                        {
                            int[] string_bytes_used = new int[1];
                            // The string is decoded only to learn its byte count; the returned
                            // value is discarded.
                            EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                            tmp_stream_offset += string_bytes_used[0];
                        }
                    }
                }

                string_was_NULL = buffer[tmp_stream_offset++];

                if(string_was_NULL != 0)
                {
                    for(int i_media_name = 0; i_media_name < num_media; ++i_media_name)
                    {
                        if(conversation_version >= 2)
                            string_was_NULL = buffer[tmp_stream_offset++];
                        else
                            string_was_NULL = 16;

                        if(string_was_NULL != 0)
                        {
                            int[] string_bytes_used = new int[1];
                            EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                            tmp_stream_offset += string_bytes_used[0];
                        }
                    }
                }

                // Steps over duplex and tray_number, then the two single strings are skipped by
                // their flags and lengths.
                tmp_stream_offset += 4;
                tmp_stream_offset += 4;
                string_was_NULL = buffer[tmp_stream_offset++];

                if(string_was_NULL != 0)
                {
                    int[] string_bytes_used = new int[1];
                    EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                    tmp_stream_offset += string_bytes_used[0];
                }

                string_was_NULL = buffer[tmp_stream_offset++];

                if(string_was_NULL != 0)
                {
                    int[] string_bytes_used = new int[1];
                    EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                    tmp_stream_offset += string_bytes_used[0];
                }
            }
        }
        else if(encrypt == 0)
        {
            // same layout as above, but the member arrays are allocated here
            rpc_struct.duplex_alignment_timestamp = EFRPCUtility.bufferTouint64(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            // Fields are stored in the same order as on the bit-4-clear path; only the media
            // arrays differ, since they are created here.
            tmp_stream_offset += 8;
            rpc_struct.alignment_timestamp = EFRPCUtility.bufferTouint64(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            tmp_stream_offset += 8;
            rpc_struct.duplex_alignment_C = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            tmp_stream_offset += 4;
            rpc_struct.duplex_alignment_B = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            tmp_stream_offset += 4;
            rpc_struct.duplex_alignment_A = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            tmp_stream_offset += 4;
            rpc_struct.alignment_C = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            tmp_stream_offset += 4;
            rpc_struct.alignment_B = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            tmp_stream_offset += 4;
            rpc_struct.alignment_A = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            tmp_stream_offset += 4;
            // The decoded count sets the size of each array created below.
            rpc_struct.num_media = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            tmp_stream_offset += 4;
            string_was_NULL = buffer[tmp_stream_offset++];

            if(string_was_NULL == 0)
            {
                rpc_struct.media_duplex = null;
            }
            else
            {
                // A present flag with num_media of zero or less still gives a null array; the read
                // loop then does not run, so nothing is indexed.
                if(rpc_struct.num_media <= 0)
                    rpc_struct.media_duplex = null;
                else
                    rpc_struct.media_duplex = new int[rpc_struct.num_media];

                for(int i_media_duplex = 0; i_media_duplex < rpc_struct.num_media; ++i_media_duplex)
                {
                }

                for(int i_media_duplex = 0; i_media_duplex < rpc_struct.num_media; ++i_media_duplex)
                {
                    rpc_struct.media_duplex[i_media_duplex] = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
                    tmp_stream_offset += 4;
                }
            }

            string_was_NULL = buffer[tmp_stream_offset++];

            if(string_was_NULL == 0)
            {
                rpc_struct.media_alias = null;
            }
            else
            {
                // A new array of byte strings starts with every entry null, and each entry is then
                // set from its own flag.
                if(rpc_struct.num_media <= 0)
                    rpc_struct.media_alias = null;
                else
                    rpc_struct.media_alias = new byte[rpc_struct.num_media][];

                for(int i_media_alias = 0; i_media_alias < rpc_struct.num_media; ++i_media_alias)
                {
                }

                // Before version 2 there is no per-entry flag and each entry is read as a present
                // string.
                for(int i_media_alias = 0; i_media_alias < rpc_struct.num_media; ++i_media_alias)
                {
                    if(conversation_version >= 2)
                        string_was_NULL = buffer[tmp_stream_offset++];
                    else
                        string_was_NULL = 16;

                    if(string_was_NULL == 0)
                    {
                        rpc_struct.media_alias[i_media_alias] = null;
                    }
                    else
                    {
                        int[] string_bytes_used = new int[1];
                        rpc_struct.media_alias[i_media_alias] = EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                        tmp_stream_offset += string_bytes_used[0];
                    }
                }
            }

            string_was_NULL = buffer[tmp_stream_offset++];

            if(string_was_NULL == 0)
            {
                rpc_struct.media_name = null;
            }
            else
            {
                // media_name is allocated and read by the same rules as media_alias.
                if(rpc_struct.num_media <= 0)
                    rpc_struct.media_name = null;
                else
                    rpc_struct.media_name = new byte[rpc_struct.num_media][];

                for(int i_media_name = 0; i_media_name < rpc_struct.num_media; ++i_media_name)
                {
                }

                for(int i_media_name = 0; i_media_name < rpc_struct.num_media; ++i_media_name)
                {
                    if(conversation_version >= 2)
                        string_was_NULL = buffer[tmp_stream_offset++];
                    else
                        string_was_NULL = 16;

                    if(string_was_NULL == 0)
                    {
                        rpc_struct.media_name[i_media_name] = null;
                    }
                    else
                    {
                        int[] string_bytes_used = new int[1];
                        rpc_struct.media_name[i_media_name] = EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                        tmp_stream_offset += string_bytes_used[0];
                    }
                }
            }

            // duplex and tray_number, then tray_alias and tray_name, are read just as on the
            // bit-4-clear path.
            rpc_struct.duplex = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            tmp_stream_offset += 4;
            rpc_struct.tray_number = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            tmp_stream_offset += 4;
            string_was_NULL = buffer[tmp_stream_offset++];

            if(string_was_NULL == 0)
            {
                rpc_struct.tray_alias = null;
            }
            else
            {
                int[] string_bytes_used = new int[1];
                rpc_struct.tray_alias = EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                tmp_stream_offset += string_bytes_used[0];
            }

            string_was_NULL = buffer[tmp_stream_offset++];

            if(string_was_NULL == 0)
            {
                rpc_struct.tray_name = null;
            }
            else
            {
                int[] string_bytes_used = new int[1];
                rpc_struct.tray_name = EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                tmp_stream_offset += string_bytes_used[0];
            }
        }
        else
        {
            // With bit 4 set and nonzero encrypt, the bytes are skipped in the same way as on the
            // earlier skip path: 40 fixed bytes, then num_media, flags and string lengths.
            tmp_stream_offset += 8;
            tmp_stream_offset += 8;
            tmp_stream_offset += 4;
            tmp_stream_offset += 4;
            tmp_stream_offset += 4;
            tmp_stream_offset += 4;
            tmp_stream_offset += 4;
            tmp_stream_offset += 4;
            // As on the earlier skip path, num_media goes into a local only to bound the entry
            // loops.
            int num_media = EFRPCUtility.bufferToint32(buffer, tmp_stream_offset, conversation_version, server_session, ansi_short);
            tmp_stream_offset += 4;
            string_was_NULL = buffer[tmp_stream_offset++];

            if(string_was_NULL != 0)
            {
                for(int i_media_duplex = 0; i_media_duplex < num_media; ++i_media_duplex)
                    tmp_stream_offset += 4;
            }

            string_was_NULL = buffer[tmp_stream_offset++];

            if(string_was_NULL != 0)
            {
                for(int i_media_alias = 0; i_media_alias < num_media; ++i_media_alias)
                {
                    if(conversation_version >= 2)
                        string_was_NULL = buffer[tmp_stream_offset++];
                    else
                        string_was_NULL = 16;

                    if(string_was_NULL != 0)
                    {
                        int[] string_bytes_used = new int[1];
                        EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                        tmp_stream_offset += string_bytes_used[0];
                    }
                }
            }

            string_was_NULL = buffer[tmp_stream_offset++];

            if(string_was_NULL != 0)
            {
                for(int i_media_name = 0; i_media_name < num_media; ++i_media_name)
                {
                    if(conversation_version >= 2)
                        string_was_NULL = buffer[tmp_stream_offset++];
                    else
                        string_was_NULL = 16;

                    if(string_was_NULL != 0)
                    {
                        int[] string_bytes_used = new int[1];
                        EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                        tmp_stream_offset += string_bytes_used[0];
                    }
                }
            }

            // Skips duplex and tray_number, 4 bytes each.
            tmp_stream_offset += 4;
            tmp_stream_offset += 4;
            string_was_NULL = buffer[tmp_stream_offset++];

            if(string_was_NULL != 0)
            {
                int[] string_bytes_used = new int[1];
                EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                tmp_stream_offset += string_bytes_used[0];
            }

            string_was_NULL = buffer[tmp_stream_offset++];

            if(string_was_NULL != 0)
            {
                int[] string_bytes_used = new int[1];
                EFRPCUtility.bufferToString(buffer, tmp_stream_offset, use_ANSI_char, conversation_version, server_session, string_bytes_used, ansi_short);
                tmp_stream_offset += string_bytes_used[0];
            }
        }

        // For the same input bytes the storing and skipping paths end at the same offset, so the
        // caller can keep reading after this struct whichever path ran.
        return tmp_stream_offset;
    }
}
