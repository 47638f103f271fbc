/*
 * Client-side stubs for a remote procedure "TREE_getTree", a remote "TREE_query_api_version" and a
 * local "client_api_version". Each public entry point either runs a worker thread and waits on a
 * private ticket (blocking), or hands the worker to the server handle's addFunction queue with the
 * caller's ticket (non-blocking). Depending on the handle's backwards flag, a worker calls either
 * the matching trpc_blocking_ method or BridgeTREE. The trpc_blocking_ methods hold the handle's
 * fish_state_mutex while they build a byte request, send it with m_socket.trpc_call and decode the
 * reply into the caller's one-element arrays.
 */
package com.brirolor.harmony_extra;

import com.brirolor.harmony_bridge.BridgeTREE;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyTreeNode;

/**
 * Holds one cached fingerprint state per remote call, so a single instance remembers across calls
 * whether the server matched.
 */
public class HarmonyTREE
{

    /**
     * Fingerprint lookup state for getTree: -1 means not yet looked up, 0 makes every call fail
     * with -99, 1 makes calls send "match" instead of the target fingerprint, and -2 is turned
     * back into -1 so the next call looks up again.
     */
    private int trpc_blocking_TREE_getTree_fingerprint = -1;

    /**
     * Performs the getTree request synchronously on the caller's thread and returns the decoded
     * server result, or a negative local error code. root must be a non-null array of at least one
     * slot, whose slot 0 receives the decoded node or null.
     */
    public int trpc_blocking_TREE_getTree(
        HarmonyServerHandle server_handle,
        byte[] path,
        HarmonyTreeNode root[],
        boolean force_read,
        HarmonyNBTicket nbticket)
    {
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int result = 0;
        int cnt = 0;
        int tmp;
        int root_is_null = 0;
        // Both strings go to trpc_client_fingerprint_lookup; target_fingerprint is also sent with
        // each call unless the lookup reported a match.
        String fingerprint = "8ea9edf5314bf9e8a812bdb48767341b";
        String target_fingerprint = "aa88a7188e54b8f53e23678666c6665a";

        // The lookup runs only while the state is unknown, so one successful lookup is reused by
        // every later call on this instance.
        if (trpc_blocking_TREE_getTree_fingerprint == -1 && server_handle != null)
        {
            trpc_blocking_TREE_getTree_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint, target_fingerprint);
        }

        if (trpc_blocking_TREE_getTree_fingerprint == 0)
        {
            return -99;
        }

        // A -2 result does not stop this call; it proceeds with target_fingerprint and only
        // re-arms the lookup for the next call.
        if (trpc_blocking_TREE_getTree_fingerprint == -2)
        {
            trpc_blocking_TREE_getTree_fingerprint = -1;
        }
        // Checked after the fingerprint step because that step already tolerates a null handle;
        // nothing below can run without one.
        if (server_handle == null)
        {
            return -12;
        }
        // The fish counter, protocol version and encryption setting are read together under this
        // lock, so the request is encoded and sent with one consistent set of values.
        synchronized (server_handle.fish_state_mutex)
        {

            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // Request size is 4 bytes for force_read, 1 presence byte for root, 1 presence byte
            // for path, plus the path length and a terminating zero when path is non-null; for a
            // path with bytestrlen 2 this gives 4+1+1+3 = 9 bytes.
            input_length = 0; // offset
            input_length += 0;
            input_length += 1;
            if (path != null)
            {
                input_length += 0;
                input_length += (EFRPCUtility.bytestrlen(path) + 1);
            }
            input_length += 1;
            tmp = 0;
            tmp += 4;
            input_length += tmp; // #end
            input_length += 0;
            if (input_length > 0)
            {
                input_buffer = new byte[input_length];
            }
            // force_read takes a fixed 4-byte slot whatever its encoding, which is why the index
            // advances by 4 rather than by what the helper wrote.
            EFRPCUtility.booleanToBuffer(input_buffer, input_index, force_read, trpc_version, server_handle, encrypt);
            input_index += 4;
            // Presence markers are 0 for absent and 16 for present; root is output-only, so only
            // its marker is sent, and its null state is remembered to refuse the call below.
            if (root == null)
            {
                root_is_null = 1;
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = 16;
            }
            if (path == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = 16;
                tmp = EFRPCUtility.bytestrlen(path);
                System.arraycopy(path, 0, input_buffer, input_index, tmp);
                // From protocol version 10 with encryption on, the terminator is written first so
                // the path bytes and the zero are encrypted in one pass; otherwise the path is
                // copied plainly and a raw zero appended.
                if (trpc_version >= 10 &&
                    encrypt == 1)
                {
                    input_buffer[input_index + tmp] = 0;
                    for (cnt = input_index; cnt < input_index + tmp + 1; cnt++)
                    {
                        input_buffer[cnt] = EFRPCUtility.encryptByte(input_buffer[cnt], server_handle);
                    }
                    input_index += (tmp + 1);
                }
                else
                {
                    input_index += tmp;
                    input_buffer[input_index++] = 0;
                }
            }
            // A mismatch means the size sum above and the writes disagree; it is only logged and
            // the request is still sent.
            if (input_index != input_length)
            {
                System.err.println("TREE_getTree: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            // errnop is a one-slot out-parameter that trpc_call fills with its error; local
            // precondition failures are stored in it first so they travel through the same mapping
            // below.
            int[] errnop = new int[1];
            errnop[0] = 0;
            // A null root is refused before any network traffic; -89 ends up as result -41, so the
            // decoding code never sees a null root.
            if (root_is_null == 1)
            {
                errnop[0] = -89;
                output_buffer = null;
            }
            if (server_handle.m_socket == null)
            {
                errnop[0] = -88;
                output_buffer = null;
            }
            if (errnop[0] == 0)
            {
                // With a matched fingerprint the literal "match" replaces the target fingerprint
                // in the call.
                if (trpc_blocking_TREE_getTree_fingerprint == 1)
                {
                    output_buffer = server_handle.m_socket.trpc_call("TREE_getTree", input_buffer,
                                                                     errnop, trpc_version, 1, 1, server_handle.timeout, 0, fish_counter,
                                                                     "match", nbticket);
                }
                else
                {
                    output_buffer = server_handle.m_socket.trpc_call("TREE_getTree", input_buffer,
                                                                     errnop, trpc_version, 1, 1, server_handle.timeout, 0, fish_counter,
                                                                     target_fingerprint, nbticket);
                }
            }

            // A null reply with no error reported is treated as failure -1030, which maps to -10
            // below.
            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else if (errnop[0] >= 0)
            {
                errnop[0] = -1030;
            }
            // Transport errors are copied into output_length so the decode step below is skipped,
            // and are translated to API codes: for example -88 (no socket) becomes -12 and -1030
            // (empty reply) becomes -10; any code not listed becomes -100.
            if (errnop[0] < 0)
            {
                output_length = errnop[0];
                if (output_length == -2)
                {
                    result = -2;
                }
                else if (output_length == -4)
                {
                    result = -99;
                }
                else if (output_length == -90)
                {
                    result = -102;
                }
                else if (output_length == -1027)
                {
                    result = -103;
                }
                else if (output_length == -1030)
                {
                    result = -10;
                }
                else if (output_length == -1035)
                {
                    result = -60;
                }
                else if (output_length == -89)
                {
                    result = -41;
                }
                else if (output_length == -88)
                {
                    result = -12;
                }
                else if (output_length == -87)
                {
                    result = -24;
                }
                else
                {
                    result = -100;
                }
            }
            // Reply layout is a 4-byte int32 result, then a presence byte for root, then the
            // encoded node when that byte is non-zero.
            if (output_length >= 0)
            {
                result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                if (root != null)
                {
                    // A zero presence byte stores null into the caller's slot, so a previous value
                    // in root[0] is overwritten either way.
                    if (output_buffer[output_index++] == 0)
                    {
                        root[0] = null;
                    }
                    else
                    {
                        // A fresh node is created and the decoder returns the index just past the
                        // bytes it consumed, which drives the length check below.
                        root[0] = new HarmonyTreeNode();
                        output_index = root[0].trpc_CLIENT_decode_struct_HarmonyTreeNode_from_output(root[0],
                                                                                           zero_terminator,
                                                                                           trpc_version,
                                                                                           output_buffer,
                                                                                           output_index,
                                                                                           0,
                                                                                           6,
                                                                                           server_handle,
                                                                                           encrypt);
                    }
                }
                else
                {
                    if (output_buffer[output_index++] != 0)
                    {
                        output_index = root[0].trpc_CLIENT_decode_struct_HarmonyTreeNode_from_output(root[0],
                                                                                           zero_terminator,
                                                                                           trpc_version,
                                                                                           output_buffer,
                                                                                           output_index,
                                                                                           1,
                                                                                           6,
                                                                                           server_handle,
                                                                                           encrypt);
                    }
                }
                // Any leftover or overrun bytes turn an otherwise successful reply into -3,
                // discarding the server's result code.
                if (output_index != output_length)
                {
                    System.err.println("TREE_getTree: ERROR: output_index " + output_index + " != output_length " + output_length);
                    result = -3;
                }
            }
        }
        return result;
    }

    /**
     * Worker thread for one getTree call; it keeps the arguments, runs the call, reports to the
     * ticket and then drops its references.
     */
    public static class trpc_nonblocking_TREE_getTree extends Thread
    {
        HarmonyServerHandle server_handle;
        byte[] path;
        int path_is_null; // not used.
        HarmonyTreeNode root[];
        int root_is_null; // not used.
        boolean force_read;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        /**
         * Owning stub instance, needed so the direct path reuses that instance's cached
         * fingerprint state.
         */
        private final HarmonyTREE tree;

        public trpc_nonblocking_TREE_getTree(
            HarmonyTREE tree,
            HarmonyServerHandle _server_handle,
            byte[] _path,
            HarmonyTreeNode _root[],
            boolean _force_read,
            HarmonyNBTicket _nbticket,
            int _trpc_use_backwards)
        {
            super("trpc_nonblocking_TREE_getTree_thread");
            this.tree = tree;
            path_is_null = 0;
            root_is_null = 0;
            server_handle = _server_handle;
            path = _path;
            root = _root;
            force_read = _force_read;
            nbticket = _nbticket;
            trpc_use_backwards = _trpc_use_backwards;
        }

        /**
         * Drops the held handle, path, result array and ticket once the call has been reported, so
         * the finished thread no longer keeps them reachable.
         */
        public void free()
        {
	    server_handle = null;
	    path = null;
            root = null;
	    nbticket = null;
	}

        /**
         * Chooses the direct RPC path when trpc_use_backwards is 0 and BridgeTREE otherwise, so
         * the flag captured at construction decides the route.
         */
        public void run()
        {
            int result = 0;

            if (trpc_use_backwards == 0)
            {
                result =
                    tree.trpc_blocking_TREE_getTree(server_handle, path, root, force_read,
                                      nbticket);
            }
            else
            {
                result =
                    new BridgeTREE().getTree(
                        server_handle, path, root, force_read, nbticket);
            }
            // finished receives the call's result code; a worker created without a ticket runs the
            // call but reports nothing.
            if (nbticket != null)
            {
                nbticket.finished(result);
            }

            free();  //dispose of internal variables and arrays
        }
    }

    /**
     * Entry point: without a ticket it waits for the result and returns it; with a ticket it
     * queues the work and returns 0 at once, and the outcome arrives through the ticket.
     */
    public int getTree(
        HarmonyServerHandle server_handle,
        byte[] path,
        HarmonyTreeNode root[],
        boolean force_read,
        HarmonyNBTicket nbticket)
    {
	int add = 0;
	int trpc_use_backwards = 0;
        int result = 0;
        int count[], error_code[];
        double progress[];
        HarmonyNBTicket nbticket2;

        progress = null;
        count = null;
        error_code = null;

        // A null handle leaves the direct route selected, where the blocking stub then reports
        // -12.
        if (server_handle != null &&
            server_handle.backwards == true)
        {
            trpc_use_backwards = 1;
        }

        // add is fixed at 0, so this branch is always taken.
        if (add == 0)
        {
            if (nbticket == null)
            { // Blocking Call
                if (trpc_use_backwards != 0)
                { // Backwards/Bridging Code
                    // The bridge route in blocking mode runs on the caller's thread and returns
                    // the bridge result directly, with no ticket involved.
                    result =
                        new BridgeTREE().getTree(
                            server_handle, path, root, force_read,
                            nbticket);
                }
                else
                { // Direct RPC Code
                    // The direct blocking route still runs on a worker thread and uses a private
                    // ticket only to wait for it.
                    nbticket2 = new HarmonyNBTicket();
                    new trpc_nonblocking_TREE_getTree(this,
                                                    server_handle,
                                                    path,
                                                    root,
                                                    force_read,
                                                    nbticket2,
                                                    trpc_use_backwards).start();
                    // block waits for the worker to report; cancel and check_progress are called
                    // only afterwards, so the result read below is the one reported by finished.
                    nbticket2.block();
                    nbticket2.cancel();
                    progress = null;
                    progress = new double[1];
                    count = new int[1];
                    error_code = new int[1];
                    nbticket2.check_progress(progress, count, error_code);
                    progress = null;
                    // The call's result is read from the error_code slot that check_progress
                    // fills.
                    result = error_code[0];
                }
            }

            else
            { // Non-Blocking Call
                result = 0;
                // server_handle is dereferenced here without a null check, so a caller passing a
                // ticket must also pass a handle.
                nbticket.server_handle = server_handle;

		// The worker is handed to the handle's addFunction rather than started here, and the
		// ticket was already given the handle above.
		server_handle.addFunction(new trpc_nonblocking_TREE_getTree(this,
					server_handle,
					path,
					root,
					force_read,
					nbticket,
                                        trpc_use_backwards));

		progress = null;
            } // end else

        } // end if !add
        return result;
    }


    /**
     * Fingerprint state for query_api_version; it is only initialized and never looked up, so the
     * target fingerprint is what gets sent.
     */
    private int trpc_blocking_TREE_query_api_version_fingerprint = -1;
    /**
     * Asks the server for its API version and writes major and minor into slot 0 of the given
     * arrays; errors are not reported back, and a failed call leaves the arrays unchanged.
     */
    public void trpc_blocking_TREE_query_api_version(
        HarmonyServerHandle server_handle,
        int major_version[],
        int minor_version[],
        HarmonyNBTicket nbticket)
    {
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int tmp;
        int minor_version_is_null = 0;
        String fingerprint = "0ced3af81feee9dc25df37522db5c656";
        String target_fingerprint = "86c75c65ff22d55432c5e4e8938b95d2";


        if (server_handle == null)
        {
            return;
        }
        synchronized (server_handle.fish_state_mutex)
        {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            // The request is just two presence bytes, minor first and then major, with no payload,
            // so its length is always 2.
            input_length = 0; // offset
            input_length += 1;
            input_length += 1;
            tmp = 0;
            input_length += tmp; // #end
            input_length += 0;
            if (input_length > 0)
            {
                input_buffer = new byte[input_length];
            }
            if (minor_version == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = 16;
            }
            if (major_version == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = 16;
            }
            if (input_index != input_length)
            {
                System.err.println("TREE_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] errnop = new int[1];
            errnop[0] = 0;
            // minor_version_is_null stays 0, so only a missing socket can stop the call here.
            if (minor_version_is_null == 1)
            {
                errnop[0] = -89;
                output_buffer = null;
            }
            if (server_handle.m_socket == null)
            {
                errnop[0] = -88;
                output_buffer = null;
            }
            if (errnop[0] == 0)
            {
	        if (trpc_blocking_TREE_query_api_version_fingerprint == 1)
	        {
		    output_buffer = server_handle.m_socket.trpc_call("TREE_query_api_version", input_buffer,
					     errnop, trpc_version, 1, 1, server_handle.timeout, 0, fish_counter,
					     "match", nbticket);
	        }
	        else
		{
	            output_buffer = server_handle.m_socket.trpc_call("TREE_query_api_version", input_buffer,
							 errnop, trpc_version, 1, 1, server_handle.timeout, 0, fish_counter,
							 target_fingerprint, nbticket);
		}
            }

            // As in getTree, a null reply without an error becomes -1030, and any negative code
            // only suppresses decoding.
            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else if (errnop[0] >= 0)
            {
                errnop[0] = -1030;
            }
            if (errnop[0] < 0)
            {
                output_length = errnop[0];
            }
            // Reply layout mirrors the request order: for minor and then major, a presence byte
            // followed by a 4-byte int32 when that byte is non-zero.
            if (output_length >= 0)
            {
                // When the caller passed no array the value is still skipped by its 4 bytes,
                // keeping the index aligned for the major field.
                if (minor_version == null)
                {
                    if (output_buffer[output_index++] != 0)
                    {
                        output_index += 4;
                    }
                }
                else
                {
                    if (output_buffer[output_index++] == 0)
                    {
                        // This assignment clears only the local reference; the caller's array
                        // keeps its previous contents.
                        minor_version = null;
                    }
                    else
                    {
                        minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                        output_index += 4;
                    }
                }
                if (major_version == null)
                {
                    if (output_buffer[output_index++] != 0)
                    {
                        output_index += 4;
                    }
                }
                else
                {
                    if (output_buffer[output_index++] == 0)
                    {
                        major_version = null;
                    }
                    else
                    {
                        major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                        output_index += 4;
                    }
                }
                // Unlike getTree, a length mismatch here is only logged, because this method has
                // no result code.
                if (output_index != output_length)
                {
                    System.err.println("TREE_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
                }
            }
        }
    }

    /**
     * Worker thread for query_api_version; it has the same lifecycle as the getTree worker but
     * reports to its ticket with no result code.
     */
    public static class trpc_nonblocking_TREE_query_api_version extends Thread
    {
        HarmonyServerHandle server_handle;
        int major_version[];
        int major_version_is_null;
        int minor_version[];
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyTREE tree;

        public trpc_nonblocking_TREE_query_api_version(
            HarmonyTREE tree,
            HarmonyServerHandle _server_handle,
            int _major_version[],
            int _minor_version[],
            HarmonyNBTicket _nbticket,
            int _trpc_use_backwards)
        {
            super("trpc_nonblocking_TREE_query_api_version_thread");
            this.tree = tree;
            major_version_is_null = 0;
            minor_version_is_null = 0;
            server_handle = _server_handle;
            major_version = _major_version;
            minor_version = _minor_version;
            nbticket = _nbticket;
            trpc_use_backwards = _trpc_use_backwards;
        }

        /**
         * Clears only the handle and ticket; the version arrays stay referenced by the thread
         * object.
         */
        public void free()
        {
	    server_handle = null;
	    nbticket = null;
	}

        public void run()
        {
            if (trpc_use_backwards == 0)
            {
                tree.trpc_blocking_TREE_query_api_version(server_handle, major_version, minor_version,
                                            nbticket);
            }
            else
            {
                new BridgeTREE().query_api_version(
                    server_handle, major_version, minor_version, nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished();
            }

            free();  //dispose of internal variables and arrays
        }
    }

    /**
     * Entry point for the server version query; it follows getTree's blocking and non-blocking
     * split but returns nothing, so results reach the caller only through the arrays.
     */
    public void query_api_version(
        HarmonyServerHandle server_handle,
        int major_version[],
        int minor_version[],
        HarmonyNBTicket nbticket)
    {
	int add = 0;
	int trpc_use_backwards = 0;
        int count[], error_code[];
        double progress[];
        HarmonyNBTicket nbticket2;

        progress = null;
        count = null;
        error_code = null;
                                                                                                                             
        if (server_handle != null &&
            server_handle.backwards == true)
        {
            trpc_use_backwards = 1;
        }
                                                                                                                             
        if (add == 0)
        {
            if (nbticket == null)
            { // Blocking Call
                if (trpc_use_backwards != 0)
                { // Backwards/Bridging Code
                    new BridgeTREE().query_api_version(
                            server_handle, major_version, minor_version,
                            nbticket);
                }
                else
                { // Direct RPC Code
                    // A private ticket is used purely to wait for the worker; the values read by
                    // check_progress are discarded.
                    nbticket2 = new HarmonyNBTicket();
                    new trpc_nonblocking_TREE_query_api_version(this,
                                                    server_handle,
                                                    major_version,
                                                    minor_version,
                                                    nbticket2,
                                                    trpc_use_backwards).start();
                    nbticket2.block();
                    nbticket2.cancel();
                    progress = null;
                    progress = new double[1];
                    count = new int[1];
                    error_code = new int[1];
                    nbticket2.check_progress(progress, count, error_code);
                    progress = null;
                }
            }
                                                                                                                             
            else
            { // Non-Blocking Call
                // As in getTree, a non-null ticket requires a non-null handle, because the handle
                // is dereferenced here and on the next statement.
                nbticket.server_handle = server_handle;

		server_handle.addFunction(new trpc_nonblocking_TREE_query_api_version(this,
					server_handle,
					major_version,
					minor_version,
					nbticket,
					trpc_use_backwards));

		progress = null;
            } // end else
                                                                                                                             
        } // end if !add
    }

    /**
     * Worker for the client's own API version; it needs no server handle, since the value is
     * produced locally.
     */
    public static class trpc_nonblocking_TREE_client_api_version extends Thread
    {
        int major_version[];
        int major_version_is_null;
        int minor_version[];
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyTREE tree;

        public trpc_nonblocking_TREE_client_api_version(
            HarmonyTREE tree,
            int _major_version[],
            int _minor_version[],
            HarmonyNBTicket _nbticket,
            int _trpc_use_backwards)
        {
            super("trpc_nonblocking_TREE_client_api_version_thread");
            this.tree = tree;
            major_version_is_null = 0;
            minor_version_is_null = 0;
            major_version = _major_version;
            minor_version = _minor_version;
            nbticket = _nbticket;
            trpc_use_backwards = _trpc_use_backwards;
        }

        public void free()
        {
	    nbticket = null;
	}

        public void run()
        {
            if (trpc_use_backwards == 0)
            {
                tree.trpc_blocking_TREE_client_api_version(major_version, minor_version,
                                            nbticket);
            }
            else
            {
                new BridgeTREE().client_api_version(
                    major_version, minor_version, nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished();
            }

            free();  //dispose of internal variables and arrays
        }
    }

    /**
     * Reports this client's own API version through slot 0 of each array without contacting the
     * server.
     */
    public void client_api_version(
        int major_version[],
        int minor_version[],
        HarmonyNBTicket nbticket)
    {
        int add = 0;
        int trpc_use_backwards = 0;
        int count[], error_code[];
        double progress[];
        HarmonyNBTicket nbticket2;

        progress = null;
        count = null;
        error_code = null;

        // trpc_use_backwards is never set to 1 in this method, so the bridge branch of the worker
        // is never chosen from here.
        if (add == 0)
        {
            if (nbticket == null)
            { // Blocking Call
                // With no ticket the local answer is still computed on a worker thread, and the
                // caller waits on a private ticket until it finishes.
                if (trpc_use_backwards == 0)
                { // Direct RPC Code
                    nbticket2 = new HarmonyNBTicket();
                    new trpc_nonblocking_TREE_client_api_version(this,
                                                major_version,
                                                minor_version,
                                                nbticket2,
                                                trpc_use_backwards).start();
                    nbticket2.block();
                    nbticket2.cancel();
                    progress = null;
                    progress = new double[1];
                    count = new int[1];
                    error_code = new int[1];
                    nbticket2.check_progress(progress, count, error_code);
                    progress = null;
                }
            }

            else
            { // Non-Blocking Call
                // There is no server queue for this call, so the ticket gets a null handle and the
                // worker is started directly instead of through addFunction.
                nbticket.server_handle = null;
                new trpc_nonblocking_TREE_client_api_version(this,
                                                major_version,
                                                minor_version,
                                                nbticket,
                                                trpc_use_backwards).start();
            } // end else

        } // end if !add
    }


    /**
     * Writes version 1.1 into slot 0 of both arrays, so both must be non-null with at least one
     * element.
     */
    void trpc_blocking_TREE_client_api_version(
        int major_version[],
        int minor_version[],
        HarmonyNBTicket nbticket)
    {
        major_version[0] = 1;
        minor_version[0] = 1;
    }

}
