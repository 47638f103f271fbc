/*
 * Wraps two optional nested address books, a local one and an LDAP one, and moves them to and from
 * the RPC buffer by delegating to each nested type's own tally, encode and decode methods. Each
 * nested struct is preceded by a presence byte, 16 when present and 0 when null, so a null member
 * costs one byte. Encode writes ldap before local and decode reads them in that order; tally adds
 * them the other way round, which leaves the sum unchanged. Decode passes fixed should_free and
 * trpc_version_bswapped values down, matching the branch it takes.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_core.HarmonyServerHandle;

public class sAddrBookInfo
{
    public slocalAddrBook local;
    public sldapAddrBook ldap;

    public sAddrBookInfo()
    {
        local = null;
        ldap = null;
    }

    /**
     * Returns 2 presence bytes plus the tallied size of each non-null member, so with both members
     * null the result is 2.
     */
    public int trpc_CLIENT_tally_struct_sAddrBookInfo_size(sAddrBookInfo data_struct,
                                                           int version)
    {
        int tally_size = 0;
        int trpc_struct_size = 0;
        // for handling of structure pointer local of type"slocalAddrBook"
        tally_size += 1;  // This pointer's flag.

        if (data_struct.local != null)
        {
            // And this pointer's data.
            trpc_struct_size =
               data_struct.local.trpc_CLIENT_tally_struct_slocalAddrBook_size(data_struct.local,
               version);
            tally_size += trpc_struct_size;
        }

        trpc_struct_size = 0;
        // For handling of structure pointer ldap of type"sldapAddrBook"
        tally_size += 1;  // This pointer's flag.

        if (data_struct.ldap != null)
        {
            // And this pointer's data.
            trpc_struct_size =
               data_struct.ldap.trpc_CLIENT_tally_struct_sldapAddrBook_size(data_struct.ldap, version);
            tally_size += trpc_struct_size;
        }

        return tally_size;
    }

    /**
     * Writes each member's flag and lets a present member encode itself at the next offset, taking
     * back the offset it returns so the following flag lands right after its bytes. The buffer
     * must have room for the size tally reports.
     */
    public int trpc_CLIENT_encode_struct_sAddrBookInfo_as_input(sAddrBookInfo data_struct,
                                                                int version,
                                                                byte[] trpc_CLIENTBUFF,
                                                                int   trpc_CLIENTORIG_OFFSET,
                                                                HarmonyServerHandle trpc_ctx,
                                                                int flag)
    {
        int i = trpc_CLIENTORIG_OFFSET;
        // handle parameter pointer "data_struct.ldap" of type struct sldapAddrBook
        if (data_struct.ldap == null)  // Only a null flag for a null ldap.
        {
            trpc_CLIENTBUFF[i] = (byte) 0x00;
            i++;
        } else {
            trpc_CLIENTBUFF[i] = 16;
            i++;
            i = data_struct.ldap.
                trpc_CLIENT_encode_struct_sldapAddrBook_as_input(data_struct.ldap, version, trpc_CLIENTBUFF, i, trpc_ctx, flag);
        }
        // handle parameter pointer "data_struct.local" of type struct slocalAddrBook
        if (data_struct.local == null) // Only a null flag for a null local.
        {
            trpc_CLIENTBUFF[i] = (byte) 0x00;
            i++;
        } else {
            trpc_CLIENTBUFF[i] = 16;
            i++;
            i = data_struct.local.
                trpc_CLIENT_encode_struct_slocalAddrBook_as_input(data_struct.local, version, trpc_CLIENTBUFF, i, trpc_ctx, flag);
        }

        return (i);
    }

    public int trpc_CLIENT_decode_struct_sAddrBookInfo_from_output(sAddrBookInfo data_struct,
                                                                   boolean trpc_buffer_has_bswapped_ints,
                                                                   int version, byte[] trpc_CLIENTBUFF,
                                                                   int trpc_CLIENTORIG_OFFSET,
                                                                   int trpc_version_bswapped,
                                                                   int should_free, HarmonyServerHandle trpc_ctx, int flag)
    {
        int i = trpc_CLIENTORIG_OFFSET;
        byte trpc_out8;

        // Bit 0x04 of should_free decides whether the nested objects already held by data_struct
        // are filled, or new ones are created first; in the fill branch a member flagged present
        // must already be non-null.
        if ((should_free & 0x04) == 0) {
            // sub-structures are filled in place
            if (trpc_version_bswapped == 0) {
                trpc_out8 = trpc_CLIENTBUFF[i++];

                if (trpc_out8 == 0) {
                    data_struct.ldap = null;
                } else {
                    // The nested decode is given trpc_version_bswapped 0 and should_free 0, so it
                    // also fills its existing fields rather than allocating.
                    i = data_struct.ldap.
                        trpc_CLIENT_decode_struct_sldapAddrBook_from_output(data_struct.ldap, trpc_buffer_has_bswapped_ints, version, trpc_CLIENTBUFF, i, 0, 0, trpc_ctx, flag);
                }

                trpc_out8 = trpc_CLIENTBUFF[i++];

                if (trpc_out8 == 0) {
                    data_struct.local = null;
                } else {
                    i = data_struct.local.
                        trpc_CLIENT_decode_struct_slocalAddrBook_from_output(data_struct.local, trpc_buffer_has_bswapped_ints, version, trpc_CLIENTBUFF, i, 0, 0, trpc_ctx, flag);
                }
            } else {
                // With trpc_version_bswapped set, a 0 flag leaves the member as it is instead of
                // clearing it, and a present member is passed 1 so its own decode takes its
                // bswapped path.
                trpc_out8 = trpc_CLIENTBUFF[i++];

                if (trpc_out8 != 0) {
                    i = data_struct.ldap.
                        trpc_CLIENT_decode_struct_sldapAddrBook_from_output(data_struct.ldap, trpc_buffer_has_bswapped_ints, version, trpc_CLIENTBUFF, i, 1, 0, trpc_ctx, flag);
                }

                trpc_out8 = trpc_CLIENTBUFF[i++];

                if (trpc_out8 != 0) {
                    i = data_struct.local.
                        trpc_CLIENT_decode_struct_slocalAddrBook_from_output(data_struct.local, trpc_buffer_has_bswapped_ints, version, trpc_CLIENTBUFF, i, 1, 0, trpc_ctx, flag);
                }
            }
        }
        else {
            // sub-structures are allocated here
            if (trpc_version_bswapped == 0) {
                trpc_out8 = trpc_CLIENTBUFF[i++];

                if (trpc_out8 == 0) {
                    data_struct.ldap = null;
                } else {
                    // A new empty object is made before decoding, and should_free 4 is passed down
                    // so the nested decode allocates its own contents as well.
                    data_struct.ldap = new sldapAddrBook();
                    i = data_struct.ldap.
                        trpc_CLIENT_decode_struct_sldapAddrBook_from_output(data_struct.ldap, trpc_buffer_has_bswapped_ints, version, trpc_CLIENTBUFF, i, 0, 4, trpc_ctx, flag);
                }

                trpc_out8 = trpc_CLIENTBUFF[i++];

                if (trpc_out8 == 0) {
                    data_struct.local = null;
                } else {
                    data_struct.local = new slocalAddrBook();
                    i = data_struct.local.
                        trpc_CLIENT_decode_struct_slocalAddrBook_from_output(data_struct.local, trpc_buffer_has_bswapped_ints, version, trpc_CLIENTBUFF, i, 0, 4, trpc_ctx, flag);
                }
            } else {
                // No objects are created in this branch, so a member flagged present must already
                // be set even though allocation was requested.
                trpc_out8 = trpc_CLIENTBUFF[i++];

                if (trpc_out8 != 0) {
                    i = data_struct.ldap.
                        trpc_CLIENT_decode_struct_sldapAddrBook_from_output(data_struct.ldap, trpc_buffer_has_bswapped_ints, version, trpc_CLIENTBUFF, i, 1, 4, trpc_ctx, flag);
                }

                trpc_out8 = trpc_CLIENTBUFF[i++];

                if (trpc_out8 != 0) {
                    i = data_struct.local.
                        trpc_CLIENT_decode_struct_slocalAddrBook_from_output(data_struct.local, trpc_buffer_has_bswapped_ints, version, trpc_CLIENTBUFF, i, 1, 4, trpc_ctx, flag);
                }
            }
        }

        return (i);
    }
}
