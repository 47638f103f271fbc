/*
 * Sends getFeatureList, getFeatureOptions, createIPDSKey and query_api_version calls over the RPC
 * socket of a HarmonyServerHandle and decodes each reply into the caller's one-element out arrays.
 * Each of these calls has three parts: a public entry method that picks the route, a Thread
 * subclass that runs the call and reports to a HarmonyNBTicket, and a blocking method. The
 * blocking method writes request bytes, calls m_socket.trpc_call under the handle's
 * fish_state_mutex, maps negative statuses to result codes and walks the reply with a running
 * offset. Without a ticket, the caller waits on a private ticket for a worker, and the call goes
 * straight to BridgeFEAT when the handle has backwards set (createIPDSKey does not check
 * backwards). With a ticket, the worker is queued on the handle and the method returns at once.
 * client_api_version answers locally with fixed numbers.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeFEAT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Purpose: This class implements FEAT API functionality.
 */
public class HarmonyFEAT
{
    /**
     * Caches the answer of trpc_client_fingerprint_lookup for getFeatureList on this instance. -1
     * means the lookup has not been made yet, and it is made on the first blocking call that has a
     * non-null handle. After the lookup, 0 makes every call return -99 without contacting the
     * server, and -2 is reset to -1 so the next call asks again. 1 makes the call send the literal
     * "match", and any other value sends the interface fingerprint string.
     */
    private int trpc_blocking_FEAT_getFeatureList_fingerprint = -1;

    /**
     * Runs one getFeatureList call on its own thread and reports the outcome to a ticket. The
     * caller's out arrays are held by reference, so their contents are written from this thread,
     * not from the caller's.
     */
    public static class trpc_nonblocking_FEAT_getFeatureList
        extends Thread
    {

        /**
         * use_backwards 0 selects this class's blocking encoder, and any other value sends the
         * call through BridgeFEAT. The entry method passes 0 on its ticketless path, and 1 or 0
         * from handle.backwards when a ticket is given.
         */
        public trpc_nonblocking_FEAT_getFeatureList(
            HarmonyFEAT feat,
            HarmonyServerHandle handle,
            byte feature_list[][][],
            byte value_list[][][],
            int feature_count[],
            HarmonyNBTicket ticket,
            int use_backwards)
        {
            // The fixed name lets these worker threads be told apart from others in a thread
            // listing.
            super("trpc_nonblocking_FEAT_getFeatureList_thread");
            owner = feat;
            server_handle = handle;
            features = feature_list;
            values = value_list;
            num_features = feature_count;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;
        }

        /**
         * Clears the handle, out-array and ticket references once run is done with them;
         * num_features, owner and the mode flag stay set.
         */
        public void free()
        {
            server_handle = null;
            features = null;
            values = null;
            nbticket = null;
        }

        /**
         * The result is the remote return code, a mapped transport error, or -3 when decoding
         * throws, for example an ArrayIndexOutOfBoundsException from a reply shorter than its own
         * counts suggest. Because the catch is inside run, the ticket still learns the outcome
         * after such a failure.
         */
        public void run()
        {
            int result = 0;
            try
            {
                if(trpc_use_backwards == 0)
                    result = owner.trpc_blocking_FEAT_getFeatureList(server_handle, features, values, num_features, nbticket);
                else
                    result = (new BridgeFEAT()).getFeatureList(server_handle, features, values, num_features, nbticket);
            } catch(RuntimeException e)
            {
                // A response that cannot be decoded is reported as malformed.
                result = -3;
            }
            // Every entry method in this class builds the worker with a ticket, so this check
            // matters only for direct constructions. finished must run before free, which clears
            // nbticket.
            if(nbticket != null)
                nbticket.finished(result);
            free();
        }

        /**
         * Package-private copies of the constructor arguments, read by run.
         */
        HarmonyServerHandle server_handle;
        byte features[][][];
        byte values[][][];
        int num_features[];
        HarmonyNBTicket nbticket;
        /**
         * The HarmonyFEAT whose blocking method, and so whose cached fingerprint, this thread
         * uses.
         */
        private final HarmonyFEAT owner;
        int trpc_use_backwards;
    }


    public HarmonyFEAT()
    {
    }

    /**
     * Returns the remote result only on the ticketless paths. Without a ticket, a backwards handle
     * calls BridgeFEAT directly on the caller's thread; otherwise a worker thread runs the
     * blocking encoder while the caller waits on a private ticket. With a ticket, the worker is
     * queued on the handle through addFunction and 0 is returned at once. That 0 means queued, not
     * succeeded, and the real outcome reaches the ticket. The ticket path needs a non-null
     * server_handle.
     */
    public int getFeatureList(HarmonyServerHandle server_handle, byte features[][][], byte values[][][], int num_features[], HarmonyNBTicket ticket)
    {
        int result = 0;
        boolean backwards = false;
        boolean skip_call = false;
        // A null handle leaves backwards false, so a ticketless call still starts a worker. The
        // worker's blocking call then returns -12, unless an earlier lookup cached 0.
        if(server_handle != null)
            backwards = server_handle.backwards;
        skip_call = false;
        if(!skip_call)
            if(ticket == null)
            {
                if(backwards)
                {
                    result = (new BridgeFEAT()).getFeatureList(server_handle, features, values, num_features, ticket);
                } else
                {
                    // Mode 0 pins the worker to the blocking encoder; the backwards case has
                    // already been handled above.
                    int local_mode = 0;
                    int progress_status[] = null;
                    int progress_result[] = null;
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_FEAT_getFeatureList(this, server_handle, features, values, num_features, local_ticket, local_mode)).start();
                    // The worker is started before block() is called, and the result is read only
                    // afterwards, through check_progress.
                    local_ticket.block();
                    local_ticket.cancel();
                    double progress[] = new double[1];
                    progress_status = new int[1];
                    progress_result = new int[1];
                    // check_progress fills three one-element arrays. Only progress_result[0] is
                    // kept, as the return value; the progress fraction and the status are dropped.
                    local_ticket.check_progress(progress, progress_status, progress_result);
                    progress = null;
                    result = progress_result[0];
                }
            } else
            {
                // Zero here only reports that the call was queued.
                result = 0;
                // The ticket gets the handle before the worker is handed to addFunction.
                ticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_FEAT_getFeatureList(this, server_handle, features, values, num_features, ticket, backwards ? 1 : 0));
                // Clearing the parameter affects only this local; the queued worker keeps its own
                // reference.
                server_handle = null;
            }
        return result;
    }

    /**
     * Performs one synchronous getFeatureList round trip and decodes the reply into the caller's
     * out arrays. The request is one flag byte per output. The reply is a 4-byte result, then a
     * flag and a 4-byte count, then the values list and the features list, each a flag followed by
     * count entries. From trpc version 2 each entry carries a presence byte before its string.
     * Returns the server's result, a mapped transport error, or -3 when the reply size does not
     * match what was read.
     */
    public int trpc_blocking_FEAT_getFeatureList(HarmonyServerHandle handle, byte features[][][], byte values[][][], int num_features[], HarmonyNBTicket ticket)
    {
        int input_index = 0;
        int output_length = 0;
        int result = 0;
        byte input_buffer[] = null;
        byte output_buffer[] = null;
        int output_index = 0;
        // 16 marks a requested output in the request. In the decode loops it doubles as the entry
        // presence flag: from version 2 each entry's byte overwrites it. Below version 2 it stays
        // 16, so every entry is read as present.
        byte present = 16;
        // Both strings go to the handle's lookup. Only the interface string travels with the call,
        // and only when the cached answer is not 1.
        String function_fingerprint = "8c860771282ca9aaa427086fa294a704";
        String interface_fingerprint = "21126de3295a13d38997fd8a0e1e071b";
        // Alias of the handle, used as the lock owner and passed to the counter and decoding
        // helpers.
        HarmonyServerHandle locked_handle = handle;
        // The lookup runs only while the cache is -1 and a handle is present.
        if((trpc_blocking_FEAT_getFeatureList_fingerprint == -1) && handle != null)
            trpc_blocking_FEAT_getFeatureList_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint, interface_fingerprint);
        // This check comes before the null-handle check, so once 0 is cached, even a call with a
        // null handle returns -99.
        if(trpc_blocking_FEAT_getFeatureList_fingerprint == 0)
            return -99;
        // The current call still proceeds. Since the field is now -1 and not 1, it sends the
        // interface fingerprint, and the next call repeats the lookup.
        if(trpc_blocking_FEAT_getFeatureList_fingerprint == -2)
            trpc_blocking_FEAT_getFeatureList_fingerprint = -1;
        // Same result code as a handle without a socket, which is mapped from -88 below.
        if(handle == null)
            return -12;
        // Reading the counter, sending the request and decoding the reply all happen under the
        // handle's fish_state_mutex, so calls sharing a handle pass through this section one at a
        // time. The early return on a bad count leaves the block and releases the lock as any
        // return does.
        synchronized(locked_handle.fish_state_mutex)
        {
            // The counter is read once, inside the lock, and passed to trpc_call.
            long fish_counter = EFRPCUtility.getFishCounter(locked_handle);
            // Version, encrypt mode and terminator mode are read once, so the whole reply is
            // decoded under one set of settings.
            int trpc_version = handle.trpc_version;
            int encrypt = handle.encrypt;
            boolean zero_terminator = handle.zero_terminator;
            boolean rpc_blocked = false;
            // Three bytes, one flag per out array.
            int input_size = 0;
            input_size += 0;
            input_size++;
            input_size++;
            input_size++;
            int input_length = input_size + 0;
            if(input_length > 0)
                input_buffer = new byte[input_length];
            // Flags go in the order num_features, values, features, which differs from the
            // parameter order; the reply is decoded in this same order.
            if(num_features == null)
                input_buffer[input_index++] = 0;
            else
                input_buffer[input_index++] = present;
            if(values == null)
                input_buffer[input_index++] = 0;
            else
                input_buffer[input_index++] = present;
            if(features == null)
                input_buffer[input_index++] = 0;
            else
                input_buffer[input_index++] = present;
            // Only logs; the request is still sent.
            if(input_index != input_length)
                System.err.println((new StringBuffer()).append("FEAT_getFeatureList: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
            // One-element holder so trpc_call can report a status back; 0 means nothing has failed
            // yet.
            int status[] = new int[1];
            status[0] = 0;
            if(rpc_blocked)
            {
                status[0] = -89;
                output_buffer = null;
            }
            // With no socket the call is not attempted; -88 later becomes -12.
            if(handle.m_socket == null)
            {
                status[0] = -88;
                output_buffer = null;
            }
            if(status[0] == 0)
            {
                // A cached answer of 1 sends the literal "match" in place of the interface
                // fingerprint. The caller's ticket is passed down to the socket call as well.
                if(trpc_blocking_FEAT_getFeatureList_fingerprint == 1)
                    output_buffer = handle.m_socket.trpc_call("FEAT_getFeatureList", input_buffer, status, trpc_version, 2, 2, handle.timeout, 0, fish_counter, "match", ticket);
                else
                    output_buffer = handle.m_socket.trpc_call("FEAT_getFeatureList", input_buffer, status, trpc_version, 2, 2, handle.timeout, 0, fish_counter, "21126de3295a13d38997fd8a0e1e071b", ticket);
            }
            // A null reply with a non-negative status is turned into -1030, which maps to -10, so
            // a missing reply never reaches the decoder.
            if(output_buffer != null)
                output_length = output_buffer.length;
            else
            if(status[0] >= 0)
                status[0] = -1030;
            // Maps transport statuses to results: -2 stays -2, -4 gives -99, -90 gives -102, -1027
            // gives -103, -1030 gives -10, -1035 gives -60, -89 gives -41, -88 gives -12, -87
            // gives -24, and any other negative gives -100. output_length takes the negative
            // status, so the decode block is skipped. For a missing socket, status -88 yields
            // output_length -88 and result -12.
            if(status[0] < 0)
            {
                output_length = status[0];
                if(output_length == -2)
                    result = -2;
                else
                if(output_length == -4)
                    result = -99;
                else
                if(output_length == -90)
                    result = -102;
                else
                if(output_length == -1027)
                    result = -103;
                else
                if(output_length == -1030)
                    result = -10;
                else
                if(output_length == -1035)
                    result = -60;
                else
                if(output_length == -89)
                    result = -41;
                else
                if(output_length == -88)
                    result = -12;
                else
                if(output_length == -87)
                    result = -24;
                else
                    result = -100;
            }
            if(output_length >= 0)
            {
                // The first four bytes are the server's own return code. It becomes the result
                // unless the size check at the end overrides it.
                result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, locked_handle, encrypt);
                output_index += 4;
                // When the caller did not ask for the count, its flag byte is still consumed, plus
                // four more bytes if the flag is set, so later fields start at the right offset.
                if(num_features != null)
                {
                    // A zero flag only nulls the local parameter; the caller's array keeps
                    // whatever it held.
                    if(output_buffer[output_index++] == 0)
                    {
                        num_features = null;
                    } else
                    {
                        num_features[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, locked_handle, encrypt);
                        output_index += 4;
                        // A count larger than the bytes left is rejected before any array is sized
                        // from it. For example, a count of 1000 with 20 bytes remaining logs an
                        // error, zeroes the caller's count and returns -3, leaving values and
                        // features untouched.
                        if(num_features[0] > output_length - output_index)
                        {
                            System.err.println((new StringBuffer()).append("FEAT_getFeatureList: ERROR: num_features ").append(num_features[0]).append(" > remaining output_length ").append(output_length - output_index).toString());
                            num_features[0] = 0;
                            return -3;
                        }
                    }
                } else
                if(output_buffer[output_index++] != 0)
                    output_index += 4;
                // The values list is read after the count and before features, matching the reply
                // order.
                if(values != null)
                {
                    if(output_buffer[output_index++] != 0)
                    {
                        // A count of 0 or less yields null rather than an empty array.
                        if(num_features[0] <= 0)
                            values[0] = null;
                        else
                            values[0] = new byte[num_features[0]][];
                        for(int n = 0; n < num_features[0]; n++);
                        for(int n = 0; n < num_features[0]; n++)
                        {
                            // From version 2 each entry starts with its own presence byte; a zero
                            // byte gives a null entry and no string bytes are read for it.
                            if(trpc_version >= 2)
                                present = output_buffer[output_index++];
                            if(present == 0)
                                values[0][n] = null;
                            else
                            {
                                int string_length[] = new int[1];
                                // bufferToString returns the decoded bytes and writes the number
                                // of reply bytes it consumed to string_length[0], which moves the
                                // read position to the next entry.
                                values[0][n] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, locked_handle, string_length, encrypt);
                                output_index += string_length[0];
                            }
                        }

                    } else
                    {
                        // A zero list flag yields null for the whole list.
                        values[0] = null;
                    }
                } else
                if(output_buffer[output_index++] != 0)
                {
                    // When values were not requested, the list flag is still consumed, and from
                    // version 2 so is each entry's presence byte.
                    for(int n = 0; n < num_features[0]; n++)
                    {
                        if(trpc_version >= 2)
                            present = output_buffer[output_index++];
                        if(present != 0)
                        {
                            int skipped_length = 0;
                            int string_length[] = new int[1];
                            output_index += skipped_length;
                        }
                    }

                }
                // Decoded the same way as values, from the bytes that follow the values list.
                if(features != null)
                {
                    if(output_buffer[output_index++] != 0)
                    {
                        if(num_features[0] <= 0)
                            features[0] = null;
                        else
                            features[0] = new byte[num_features[0]][];
                        for(int n = 0; n < num_features[0]; n++);
                        for(int n = 0; n < num_features[0]; n++)
                        {
                            // Same per-entry presence handling as for values.
                            if(trpc_version >= 2)
                                present = output_buffer[output_index++];
                            if(present == 0)
                                features[0][n] = null;
                            else
                            {
                                int string_length[] = new int[1];
                                // string_length[0] again carries the consumed byte count, so the
                                // next entry starts right after this one.
                                features[0][n] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, locked_handle, string_length, encrypt);
                                output_index += string_length[0];
                            }
                        }

                    } else
                    {
                        features[0] = null;
                    }
                } else
                if(output_buffer[output_index++] != 0)
                {
                    // For unrequested features, the flag and, from version 2, each entry's
                    // presence byte are consumed.
                    for(int n = 0; n < num_features[0]; n++)
                    {
                        if(trpc_version >= 2)
                            present = output_buffer[output_index++];
                        if(present != 0)
                        {
                            int skipped_length = 0;
                            int string_length[] = new int[1];
                            output_index += skipped_length;
                        }
                    }

                }
                // The read position must land exactly on the end of the reply. Take version 2 with
                // two values whose strings consume 6 and 4 bytes and two features that consume 5
                // and 7. The reply is then 4 + 5 + 1 + 7 + 5 + 1 + 6 + 8 = 37 bytes. Any other
                // length logs an error and turns the result into -3, overriding the server's code.
                if(output_index != output_length)
                {
                    System.err.println((new StringBuffer()).append("FEAT_getFeatureList: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
                    result = -3;
                }
            }
        }
        return result;
    }

    /**
     * Cached fingerprint answer for getFeatureOptions, with the same meanings as the
     * getFeatureList field: -1 not yet looked up, 0 gives -99, -2 retry, 1 sends "match".
     */
    private int trpc_blocking_FEAT_getFeatureOptions_fingerprint = -1;

    /**
     * Worker thread for getFeatureOptions. It follows the getFeatureList worker step for step but
     * calls the getFeatureOptions encoder or bridge method.
     */
    public static class trpc_nonblocking_FEAT_getFeatureOptions
        extends Thread
    {

        /**
         * As for the getFeatureList worker, 0 selects the local blocking encoder and any other
         * value BridgeFEAT.
         */
        public trpc_nonblocking_FEAT_getFeatureOptions(
            HarmonyFEAT feat,
            HarmonyServerHandle handle,
            byte feature_list[][][],
            byte value_list[][][],
            int feature_count[],
            HarmonyNBTicket ticket,
            int use_backwards)
        {
            super("trpc_nonblocking_FEAT_getFeatureOptions_thread");
            owner = feat;
            server_handle = handle;
            features = feature_list;
            values = value_list;
            num_features = feature_count;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;
        }

        /**
         * Releases the handle, arrays and ticket after run; num_features and owner remain set.
         */
        public void free()
        {
            server_handle = null;
            features = null;
            values = null;
            nbticket = null;
        }

        /**
         * A RuntimeException from decoding becomes -3, and the ticket is told the result before
         * free clears it.
         */
        public void run()
        {
            int result = 0;
            try
            {
                if(trpc_use_backwards == 0)
                    result = owner.trpc_blocking_FEAT_getFeatureOptions(server_handle, features, values, num_features, nbticket);
                else
                    result = (new BridgeFEAT()).getFeatureOptions(server_handle, features, values, num_features, nbticket);
            } catch(RuntimeException e)
            {
                // A response that cannot be decoded is reported as malformed.
                result = -3;
            }
            if(nbticket != null)
                nbticket.finished(result);
            free();
        }

        HarmonyServerHandle server_handle;
        byte features[][][];
        byte values[][][];
        int num_features[];
        HarmonyNBTicket nbticket;
        private final HarmonyFEAT owner;
        int trpc_use_backwards;
    }


    /**
     * Entry point for getFeatureOptions, with the same three routes as getFeatureList. A backwards
     * handle without a ticket calls BridgeFEAT directly; otherwise, without a ticket, a worker
     * thread runs while the caller waits on a private ticket. When a ticket is supplied, the
     * worker is queued on the handle and 0 is returned at once.
     */
    public int getFeatureOptions(HarmonyServerHandle server_handle, byte features[][][], byte values[][][], int num_features[], HarmonyNBTicket ticket)
    {
        int result = 0;
        boolean backwards = false;
        boolean skip_call = false;
        // A null handle keeps backwards false; the blocking call then returns -12, unless 0 was
        // cached.
        if(server_handle != null)
            backwards = server_handle.backwards;
        skip_call = false;
        if(!skip_call)
            if(ticket == null)
            {
                if(backwards)
                {
                    result = (new BridgeFEAT()).getFeatureOptions(server_handle, features, values, num_features, ticket);
                } else
                {
                    int local_mode = 0;
                    int progress_status[] = null;
                    int progress_result[] = null;
                    // Private ticket: the worker reports on it, and the caller reads the result
                    // from it after blocking.
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_FEAT_getFeatureOptions(this, server_handle, features, values, num_features, local_ticket, local_mode)).start();
                    local_ticket.block();
                    local_ticket.cancel();
                    double progress[] = new double[1];
                    progress_status = new int[1];
                    progress_result = new int[1];
                    // Only progress_result[0] is kept, as this method's return value.
                    local_ticket.check_progress(progress, progress_status, progress_result);
                    progress = null;
                    result = progress_result[0];
                }
            } else
            {
                // 0 means queued; the outcome is delivered through the caller's ticket.
                result = 0;
                ticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_FEAT_getFeatureOptions(this, server_handle, features, values, num_features, ticket, backwards ? 1 : 0));
                server_handle = null;
            }
        return result;
    }

    /**
     * Synchronous getFeatureOptions round trip. The request and reply use the same layout as
     * getFeatureList: three flag bytes, then a 4-byte result, a flagged count, and two flagged
     * string lists, values before features. Only the remote name, the fingerprints and the cache
     * field differ.
     */
    public int trpc_blocking_FEAT_getFeatureOptions(HarmonyServerHandle handle, byte features[][][], byte values[][][], int num_features[], HarmonyNBTicket ticket)
    {
        int input_index = 0;
        int output_length = 0;
        int result = 0;
        byte input_buffer[] = null;
        byte output_buffer[] = null;
        int output_index = 0;
        byte present = 16;
        String function_fingerprint = "3573e66b30c09b07c6de55b0be953362";
        String interface_fingerprint = "fc227b7ad359dc326f2627a9f9451222";
        HarmonyServerHandle locked_handle = handle;
        // The lookup happens only while the cache is -1 and a handle exists. A 0 answer then
        // short-circuits to -99, and -2 schedules a new lookup for the next call.
        if((trpc_blocking_FEAT_getFeatureOptions_fingerprint == -1) && handle != null)
            trpc_blocking_FEAT_getFeatureOptions_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint, interface_fingerprint);
        if(trpc_blocking_FEAT_getFeatureOptions_fingerprint == 0)
            return -99;
        if(trpc_blocking_FEAT_getFeatureOptions_fingerprint == -2)
            trpc_blocking_FEAT_getFeatureOptions_fingerprint = -1;
        if(handle == null)
            return -12;
        // The whole encode, send and decode sequence holds the handle's fish_state_mutex.
        synchronized(locked_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(locked_handle);
            int trpc_version = handle.trpc_version;
            int encrypt = handle.encrypt;
            boolean zero_terminator = handle.zero_terminator;
            boolean rpc_blocked = false;
            // One request byte for each of the three out arrays.
            int input_size = 0;
            input_size += 0;
            input_size++;
            input_size++;
            input_size++;
            int input_length = input_size + 0;
            if(input_length > 0)
                input_buffer = new byte[input_length];
            // The flag order num_features, values, features must match the order in which the
            // reply is decoded.
            if(num_features == null)
                input_buffer[input_index++] = 0;
            else
                input_buffer[input_index++] = present;
            if(values == null)
                input_buffer[input_index++] = 0;
            else
                input_buffer[input_index++] = present;
            if(features == null)
                input_buffer[input_index++] = 0;
            else
                input_buffer[input_index++] = present;
            if(input_index != input_length)
                System.err.println((new StringBuffer()).append("FEAT_getFeatureOptions: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
            int status[] = new int[1];
            status[0] = 0;
            if(rpc_blocked)
            {
                status[0] = -89;
                output_buffer = null;
            }
            // Missing socket: no call is made, the status is -88 and the result -12.
            if(handle.m_socket == null)
            {
                status[0] = -88;
                output_buffer = null;
            }
            if(status[0] == 0)
            {
                // A cached 1 sends "match"; otherwise the interface fingerprint travels with the
                // call.
                if(trpc_blocking_FEAT_getFeatureOptions_fingerprint == 1)
                    output_buffer = handle.m_socket.trpc_call("FEAT_getFeatureOptions", input_buffer, status, trpc_version, 2, 2, handle.timeout, 0, fish_counter, "match", ticket);
                else
                    output_buffer = handle.m_socket.trpc_call("FEAT_getFeatureOptions", input_buffer, status, trpc_version, 2, 2, handle.timeout, 0, fish_counter, "fc227b7ad359dc326f2627a9f9451222", ticket);
            }
            // No reply with a non-negative status is treated as -1030, giving -10.
            if(output_buffer != null)
                output_length = output_buffer.length;
            else
            if(status[0] >= 0)
                status[0] = -1030;
            // Same status-to-result mapping as getFeatureList; any unlisted negative status
            // becomes -100.
            if(status[0] < 0)
            {
                output_length = status[0];
                if(output_length == -2)
                    result = -2;
                else
                if(output_length == -4)
                    result = -99;
                else
                if(output_length == -90)
                    result = -102;
                else
                if(output_length == -1027)
                    result = -103;
                else
                if(output_length == -1030)
                    result = -10;
                else
                if(output_length == -1035)
                    result = -60;
                else
                if(output_length == -89)
                    result = -41;
                else
                if(output_length == -88)
                    result = -12;
                else
                if(output_length == -87)
                    result = -24;
                else
                    result = -100;
            }
            if(output_length >= 0)
            {
                // Server return code, taken from the first four bytes.
                result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, locked_handle, encrypt);
                output_index += 4;
                if(num_features != null)
                {
                    if(output_buffer[output_index++] == 0)
                    {
                        num_features = null;
                    } else
                    {
                        num_features[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, locked_handle, encrypt);
                        output_index += 4;
                        // An oversized count is rejected before it sizes any array: the caller's
                        // count is zeroed and -3 returned.
                        if(num_features[0] > output_length - output_index)
                        {
                            System.err.println((new StringBuffer()).append("FEAT_getFeatureOptions: ERROR: num_features ").append(num_features[0]).append(" > remaining output_length ").append(output_length - output_index).toString());
                            num_features[0] = 0;
                            return -3;
                        }
                    }
                } else
                if(output_buffer[output_index++] != 0)
                    output_index += 4;
                if(values != null)
                {
                    if(output_buffer[output_index++] != 0)
                    {
                        // A zero or negative count yields a null list.
                        if(num_features[0] <= 0)
                            values[0] = null;
                        else
                            values[0] = new byte[num_features[0]][];
                        for(int n = 0; n < num_features[0]; n++);
                        for(int n = 0; n < num_features[0]; n++)
                        {
                            if(trpc_version >= 2)
                                present = output_buffer[output_index++];
                            if(present == 0)
                                values[0][n] = null;
                            else
                            {
                                int string_length[] = new int[1];
                                // The consumed length in string_length[0] advances the read
                                // position.
                                values[0][n] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, locked_handle, string_length, encrypt);
                                output_index += string_length[0];
                            }
                        }

                    } else
                    {
                        values[0] = null;
                    }
                } else
                if(output_buffer[output_index++] != 0)
                {
                    for(int n = 0; n < num_features[0]; n++)
                    {
                        if(trpc_version >= 2)
                            present = output_buffer[output_index++];
                        if(present != 0)
                        {
                            int skipped_length = 0;
                            int string_length[] = new int[1];
                            output_index += skipped_length;
                        }
                    }

                }
                // Features follow values in the reply and are decoded the same way.
                if(features != null)
                {
                    if(output_buffer[output_index++] != 0)
                    {
                        if(num_features[0] <= 0)
                            features[0] = null;
                        else
                            features[0] = new byte[num_features[0]][];
                        for(int n = 0; n < num_features[0]; n++);
                        for(int n = 0; n < num_features[0]; n++)
                        {
                            if(trpc_version >= 2)
                                present = output_buffer[output_index++];
                            if(present == 0)
                                features[0][n] = null;
                            else
                            {
                                int string_length[] = new int[1];
                                features[0][n] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, locked_handle, string_length, encrypt);
                                output_index += string_length[0];
                            }
                        }

                    } else
                    {
                        features[0] = null;
                    }
                } else
                if(output_buffer[output_index++] != 0)
                {
                    for(int n = 0; n < num_features[0]; n++)
                    {
                        if(trpc_version >= 2)
                            present = output_buffer[output_index++];
                        if(present != 0)
                        {
                            int skipped_length = 0;
                            int string_length[] = new int[1];
                            output_index += skipped_length;
                        }
                    }

                }
                // A reply that is not consumed exactly, whether short or long, turns the result
                // into -3.
                if(output_index != output_length)
                {
                    System.err.println((new StringBuffer()).append("FEAT_getFeatureOptions: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
                    result = -3;
                }
            }
        }
        return result;
    }

    /**
     * Cached fingerprint answer for createIPDSKey, with the same meanings as the other cache
     * fields.
     */
    private int trpc_blocking_FEAT_createIPDSKey_fingerprint = -1;

    /**
     * Worker for createIPDSKey. It carries only the handle and the ticket, since the call fills no
     * out arrays.
     */
    public static class trpc_physical_trpc_nonblocking_FEAT_createIPDSKey
        extends Thread
    {

        public trpc_physical_trpc_nonblocking_FEAT_createIPDSKey(
            HarmonyFEAT feat,
            HarmonyServerHandle handle,
            HarmonyNBTicket ticket,
            int use_backwards)
        {
            super("trpc_physical_trpc_nonblocking_FEAT_createIPDSKey_thread");
            owner = feat;
            server_handle = handle;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;
        }

        public void free()
        {
            server_handle = null;
            nbticket = null;
        }

        /**
         * Only mode 0 runs the blocking call; with any other mode the result stays 0 and nothing
         * is sent. The entry method passes 0 on both of its paths.
         */
        public void run()
        {
            int result = 0;
            if(trpc_use_backwards == 0)
                result = owner.trpc_physical_trpc_blocking_FEAT_createIPDSKey(server_handle, nbticket);
            if(nbticket != null)
                nbticket.finished(result);
            free();
        }

        HarmonyServerHandle server_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyFEAT owner;
    }


    /**
     * Sends createIPDSKey and returns its result, or returns 0 at once when a ticket is given.
     * Unlike the other entry methods it does not read handle.backwards. Both of its paths queue
     * the worker through addFunction, so server_handle must be non-null.
     */
    public int trpc_physical_FEAT_createIPDSKey(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
    {
        int result = 0;
        boolean backwards = false;
        boolean skip_call = false;
        skip_call = false;
        if(!skip_call)
            if(ticket == null)
            {
                // backwards is never set true in this method, so this branch is not taken.
                if(backwards)
                {
                    result = 0;
                } else
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    // The ticketless path also queues through addFunction rather than starting the
                    // thread itself. It then blocks on the private ticket and reads the result
                    // through check_progress.
                    server_handle.addFunction(new trpc_physical_trpc_nonblocking_FEAT_createIPDSKey(this, server_handle, local_ticket, backwards ? 1 : 0));
                    local_ticket.block();
                    local_ticket.cancel();
                    double progress[] = new double[1];
                    int progress_status[] = new int[1];
                    int progress_result[] = new int[1];
                    local_ticket.check_progress(progress, progress_status, progress_result);
                    progress = null;
                    result = progress_result[0];
                }
            } else
            {
                result = 0;
                ticket.server_handle = server_handle;
                // Queued with the caller's ticket; the 0 returned reports only that queueing
                // happened.
                server_handle.addFunction(new trpc_physical_trpc_nonblocking_FEAT_createIPDSKey(this, server_handle, ticket, backwards ? 1 : 0));
                server_handle = null;
            }
        return result;
    }

    /**
     * Synchronous createIPDSKey: the request carries no arguments, and the reply must be exactly
     * the 4-byte result. A 4-byte reply returns the decoded value; an 8-byte reply logs an error
     * and returns -3.
     */
    public int trpc_physical_trpc_blocking_FEAT_createIPDSKey(HarmonyServerHandle handle, HarmonyNBTicket ticket)
    {
        int input_index = 0;
        int output_length = 0;
        int result = 0;
        int output_index = 0;
        byte input_buffer[] = null;
        byte output_buffer[] = null;
        String function_fingerprint = "c8fa3cb1b9ba18fc91ef88fc627fe8cd";
        String interface_fingerprint = "c034225989771b77da0b7e1c3920b588";
        HarmonyServerHandle locked_handle = handle;
        if((trpc_blocking_FEAT_createIPDSKey_fingerprint == -1) && handle != null)
            trpc_blocking_FEAT_createIPDSKey_fingerprint = handle.trpc_client_fingerprint_lookup(function_fingerprint, interface_fingerprint);
        if(trpc_blocking_FEAT_createIPDSKey_fingerprint == 0)
            return -99;
        if(trpc_blocking_FEAT_createIPDSKey_fingerprint == -2)
            trpc_blocking_FEAT_createIPDSKey_fingerprint = -1;
        if(handle == null)
            return -12;
        synchronized(locked_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(locked_handle);
            int trpc_version = handle.trpc_version;
            int encrypt = handle.encrypt;
            boolean rpc_blocked = false;
            int input_size = 0;
            input_size += 0;
            // With no arguments, input_length is 0 and no buffer is allocated, so trpc_call
            // receives a null input.
            int input_length = input_size + 0;
            if(input_length > 0)
                input_buffer = new byte[input_length];
            if(input_index != input_length)
                System.err.println((new StringBuffer()).append("FEAT_createIPDSKey: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
            int status[] = new int[1];
            status[0] = 0;
            if(rpc_blocked)
            {
                status[0] = -89;
                output_buffer = null;
            }
            if(handle.m_socket == null)
            {
                status[0] = -88;
                output_buffer = null;
            }
            if(status[0] == 0)
            {
                // A cached 1 sends "match", otherwise the interface fingerprint.
                if(trpc_blocking_FEAT_createIPDSKey_fingerprint == 1)
                    output_buffer = handle.m_socket.trpc_call("FEAT_createIPDSKey", input_buffer, status, trpc_version, 2, 2, handle.timeout, 0, fish_counter, "match", ticket);
                else
                    output_buffer = handle.m_socket.trpc_call("FEAT_createIPDSKey", input_buffer, status, trpc_version, 2, 2, handle.timeout, 0, fish_counter, "c034225989771b77da0b7e1c3920b588", ticket);
            }
            if(output_buffer != null)
                output_length = output_buffer.length;
            else
            if(status[0] >= 0)
                status[0] = -1030;
            // Same status mapping as the feature calls, ending in -100 for unlisted codes.
            if(status[0] < 0)
            {
                output_length = status[0];
                if(output_length == -2)
                    result = -2;
                else
                if(output_length == -4)
                    result = -99;
                else
                if(output_length == -90)
                    result = -102;
                else
                if(output_length == -1027)
                    result = -103;
                else
                if(output_length == -1030)
                    result = -10;
                else
                if(output_length == -1035)
                    result = -60;
                else
                if(output_length == -89)
                    result = -41;
                else
                if(output_length == -88)
                    result = -12;
                else
                if(output_length == -87)
                    result = -24;
                else
                    result = -100;
            }
            if(output_length >= 0)
            {
                result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, locked_handle, encrypt);
                output_index += 4;
                if(output_index != output_length)
                {
                    System.err.println((new StringBuffer()).append("FEAT_createIPDSKey: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
                    result = -3;
                }
            }
        }
        return result;
    }

    /**
     * Worker for query_api_version. The call has no result code, so the ticket gets finished()
     * without a value.
     */
    public static class trpc_nonblocking_FEAT_query_api_version
        extends Thread
    {

        public trpc_nonblocking_FEAT_query_api_version(
            HarmonyFEAT feat,
            HarmonyServerHandle handle,
            int major[],
            int minor[],
            HarmonyNBTicket ticket,
            int use_backwards)
        {
            super("trpc_nonblocking_FEAT_query_api_version_thread");
            owner = feat;
            server_handle = handle;
            major_version = major;
            minor_version = minor;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;
        }

        public void free()
        {
            server_handle = null;
            nbticket = null;
        }

        /**
         * Mode 0 uses the local encoder and other values use BridgeFEAT; neither returns a value
         * here.
         */
        public void run()
        {
            if(trpc_use_backwards == 0)
                owner.trpc_blocking_FEAT_query_api_version(server_handle, major_version, minor_version, nbticket);
            else
                (new BridgeFEAT()).query_api_version(server_handle, major_version, minor_version, nbticket);
            if(nbticket != null)
                nbticket.finished();
            free();
        }

        HarmonyServerHandle server_handle;
        int major_version[];
        int minor_version[];
        HarmonyNBTicket nbticket;
        private final HarmonyFEAT owner;
        int trpc_use_backwards;
    }


    /**
     * Fills major_version[0] and minor_version[0] with the server's API version. It routes like
     * getFeatureList: a direct bridge call for a backwards handle without a ticket, a worker
     * thread plus private ticket otherwise, or queueing on the handle when a ticket is given.
     * Nothing is returned, so a failure shows only as arrays left unchanged.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int major_version[], int minor_version[], HarmonyNBTicket ticket)
    {
        boolean backwards = false;
        boolean skip_call = false;
        if(server_handle != null)
            backwards = server_handle.backwards;
        skip_call = false;
        if(!skip_call)
            if(ticket == null)
            {
                if(backwards)
                {
                    (new BridgeFEAT()).query_api_version(server_handle, major_version, minor_version, ticket);
                } else
                {
                    // The private ticket is only waited on; no value read from check_progress is
                    // used.
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_FEAT_query_api_version(this, server_handle, major_version, minor_version, local_ticket, backwards ? 1 : 0)).start();
                    local_ticket.block();
                    local_ticket.cancel();
                    double progress[] = new double[1];
                    int progress_status[] = new int[1];
                    int progress_result[] = new int[1];
                    local_ticket.check_progress(progress, progress_status, progress_result);
                    progress = null;
                }
            } else
            {
                // The queueing path needs a non-null handle.
                ticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_FEAT_query_api_version(this, server_handle, major_version, minor_version, ticket, backwards ? 1 : 0));
                server_handle = null;
            }
    }

    /**
     * Synchronous version query. The request is two flag bytes, minor then major. The reply holds,
     * for each in the same order, a flag byte and, if the flag is set, a 4-byte integer. It does
     * no fingerprint lookup and returns no code: a null handle, a missing socket or a transport
     * error leaves the arrays as they were.
     */
    public void trpc_blocking_FEAT_query_api_version(HarmonyServerHandle handle, int major_version[], int minor_version[], HarmonyNBTicket ticket)
    {
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte input_buffer[] = null;
        byte output_buffer[] = null;
        byte present = 16;
        String function_fingerprint = "7194b5af4707cc308b7aae1161e94894";
        String interface_fingerprint = "710223e6c9571d130e822c70d14aacf7";
        HarmonyServerHandle locked_handle = handle;
        if(handle == null)
            return;
        synchronized(locked_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(locked_handle);
            int trpc_version = handle.trpc_version;
            int encrypt = handle.encrypt;
            boolean rpc_blocked = false;
            int input_size = 0;
            input_size += 0;
            input_size++;
            input_size++;
            int input_length = input_size + 0;
            if(input_length > 0)
                input_buffer = new byte[input_length];
            // Minor is encoded before major, the reverse of the parameter order, and is decoded
            // first as well.
            if(minor_version == null)
                input_buffer[input_index++] = 0;
            else
                input_buffer[input_index++] = present;
            if(major_version == null)
                input_buffer[input_index++] = 0;
            else
                input_buffer[input_index++] = present;
            if(input_index != input_length)
                System.err.println((new StringBuffer()).append("FEAT_query_api_version: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
            int status[] = new int[1];
            status[0] = 0;
            if(rpc_blocked)
            {
                status[0] = -89;
                output_buffer = null;
            }
            if(handle.m_socket == null)
            {
                status[0] = -88;
                output_buffer = null;
            }
            if(status[0] == 0)
            {
                // Sends "match" only when this cache field holds 1; the field starts at -1.
                if(trpc_blocking_FEAT_query_api_version_fingerprint == 1)
                    output_buffer = handle.m_socket.trpc_call("FEAT_query_api_version", input_buffer, status, trpc_version, 2, 2, handle.timeout, 0, fish_counter, "match", ticket);
                else
                    output_buffer = handle.m_socket.trpc_call("FEAT_query_api_version", input_buffer, status, trpc_version, 2, 2, handle.timeout, 0, fish_counter, "710223e6c9571d130e822c70d14aacf7", ticket);
            }
            if(output_buffer != null)
                output_length = output_buffer.length;
            else
            if(status[0] >= 0)
                status[0] = -1030;
            // A negative status only makes output_length negative, so decoding is skipped; no
            // error reaches the caller.
            if(status[0] < 0)
            {
                output_length = status[0];
            }
            if(output_length >= 0)
            {
                // A full reply with both values present is 10 bytes: flag, four bytes, flag, four
                // bytes. An unrequested minor still has its flag, and its four bytes when flagged,
                // consumed, so major is read at the right offset.
                if(minor_version != null)
                {
                    if(output_buffer[output_index++] == 0)
                    {
                        minor_version = null;
                    } else
                    {
                        minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, locked_handle, encrypt);
                        output_index += 4;
                    }
                } else
                if(output_buffer[output_index++] != 0)
                    output_index += 4;
                if(major_version != null)
                {
                    if(output_buffer[output_index++] == 0)
                    {
                        major_version = null;
                    } else
                    {
                        major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, locked_handle, encrypt);
                        output_index += 4;
                    }
                } else
                if(output_buffer[output_index++] != 0)
                    output_index += 4;
                // A size mismatch is only logged here; there is no result to override.
                if(output_index != output_length)
                    System.err.println((new StringBuffer()).append("FEAT_query_api_version: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
            }
        }
    }

    /**
     * Cache field that query_api_version reads when choosing between "match" and the interface
     * fingerprint; it starts at -1.
     */
    private int trpc_blocking_FEAT_query_api_version_fingerprint = -1;

    /**
     * Worker for client_api_version; it needs no handle because the answer is produced locally.
     */
    public static class trpc_nonblocking_FEAT_client_api_version
        extends Thread
    {

        public trpc_nonblocking_FEAT_client_api_version(
            HarmonyFEAT feat,
            int major[],
            int minor[],
            HarmonyNBTicket ticket,
            int use_backwards)
        {
            super("trpc_nonblocking_FEAT_client_api_version_thread");
            owner = feat;
            major_version = major;
            minor_version = minor;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;
        }

        public void free()
        {
            nbticket = null;
        }

        public void run()
        {
            if(trpc_use_backwards == 0)
                owner.trpc_blocking_FEAT_client_api_version(major_version, minor_version, nbticket);
            else
                (new BridgeFEAT()).client_api_version(major_version, minor_version, nbticket);
            if(nbticket != null)
                nbticket.finished();
            free();
        }

        int major_version[];
        int minor_version[];
        HarmonyNBTicket nbticket;
        private final HarmonyFEAT owner;
        int trpc_use_backwards;
    }


    /**
     * Reports the client's own API version without contacting a server. Without a ticket, a worker
     * thread fills the arrays while the caller waits on a private ticket. With a ticket, the
     * thread is started directly, since there is no handle to queue it on. Both arrays must be
     * non-null and hold at least one element.
     */
    public void client_api_version(int major_version[], int minor_version[], HarmonyNBTicket ticket)
    {
        boolean backwards = false;
        boolean skip_call = false;
        skip_call = false;
        if(!skip_call)
            if(ticket == null)
            {
                // backwards is fixed to false in this method, so only the else branch runs.
                if(backwards)
                {
                } else
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_FEAT_client_api_version(this, major_version, minor_version, local_ticket, backwards ? 1 : 0)).start();
                    local_ticket.block();
                    local_ticket.cancel();
                    double progress[] = new double[1];
                    int progress_status[] = new int[1];
                    int progress_result[] = new int[1];
                    local_ticket.check_progress(progress, progress_status, progress_result);
                    progress = null;
                }
            } else
            {
                // The ticket gets no handle because this call has none.
                ticket.server_handle = null;
                (new trpc_nonblocking_FEAT_client_api_version(this, major_version, minor_version, ticket, backwards ? 1 : 0)).start();
                // Only the local reference is cleared; the started thread keeps the ticket.
                ticket = null;
            }
    }

    /**
     * Writes the constants 2 and 2 into major_version[0] and minor_version[0]; the ticket is not
     * used.
     */
    void trpc_blocking_FEAT_client_api_version(int major_version[], int minor_version[], HarmonyNBTicket ticket)
    {
        major_version[0] = 2;
        minor_version[0] = 2;
    }

}
