/*
 * Every int method returns -100, HARMONY_RESULT_FUNCTION_NOT_AVAILABLE, without looking at the job
 * id, ticket type, section or page number or keys it is given, so no ticket data is stored or
 * fetched. The two version calls return nothing and leave their arrays as the caller filled them.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
Stub PAGEMAN interface API of the Bridge; the calls return -100.
*/

public class BridgePAGEMAN {

    /**
     * buffer_to_data is not read.
     */
    public int AttachDataToTicket
        (
            HarmonyServerHandle server_handle,
            int pqmJobID,
            int ticketType,
            int sectionOrPageNum,
            byte[] key_string,
            byte[] buffer_to_data,
            long size_of_buffer,
            HarmonyNBTicket nbticket
        )
    {
        // Nothing is attached whatever size_of_buffer says, even when it is 0.
        return -100;
    }

    /**
     * buffer_to_data and size_of_buffer are not written.
     */
    public int GetDataFromTicket
        (
            HarmonyServerHandle server_handle,
            int pqmJobID,
            int ticketType,
            int sectionOrPageNum,
            byte[] key_string,
            byte[][] buffer_to_data,
            long[] size_of_buffer,
            HarmonyNBTicket nbticket
        )
    {
        // The caller's buffer and size stay as they were, so they hold no data after this call.
        return -100;
    }

    /**
     * The string arrays are not read.
     */
    public int AttachStringsToTicket
        (
            HarmonyServerHandle server_handle,
            int pqmJobID,
            int ticketType,
            int sectionOrPageNum,
            byte[][] key_string_array,
            byte[][] value_string_array,
            long array_size,
            HarmonyNBTicket nbticket
        )
    {
        // array_size is ignored as well, so mismatched key and value arrays give the same -100.
        return -100;
    }

    /**
     * value_string_array and array_size are not written.
     */
    public int GetStringsFromTicket
        (
            HarmonyServerHandle server_handle,
            int pqmJobID,
            int ticketType,
            int sectionOrPageNum,
            byte[][] key_string_array,
            byte[][][] value_string_array,
            long[] array_size,
            HarmonyNBTicket nbticket
        )
    {
        // key_string_array is never read, so an empty or null key list gives -100 too.
        return -100;
    }

    /**
     * fileName is not written.
     */
    public int GenerateRasterFilePath
        (
            HarmonyServerHandle server_handle,
            int pqmJobID,
            int pageNum,
            byte[] fileName,
            boolean translate,
            HarmonyNBTicket nbticket
        )
    {
        // translate has no effect, so both values give the same -100.
        return -100;
    }

    /**
     * rotation is not written.
     */
    public int GetPageRotation(HarmonyServerHandle server_handle, int pqmJobID, int pageNum, int[] rotation, HarmonyNBTicket nbticket)
    {
        // rotation[0] keeps whatever value the caller stored before the call.
        return -100;
    }

    /**
     * A caller that pre-fills major and minor reads its own values back.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket){}

    /**
     * major and minor stay as the caller set them.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket){}
}
