/*
 * Client stubs for a group of remote calls on print jobs, thumbnails, toner values, reachable
 * printers and interface versions, each reached through a HarmonyServerHandle. Each remote call
 * has a blocking method that does four things while holding the handle's fish_state_mutex: it
 * sizes and fills a byte buffer, sends it with m_socket.trpc_call, maps failure statuses to client
 * codes, and decodes the reply into one-element arrays supplied by the caller. A nested Thread
 * subclass runs that blocking method, or its BridgeQUOTE counterpart when backwards mode is set,
 * and reports the code to a HarmonyNBTicket. The public wrapper either waits for such a worker or
 * queues it on the handle and returns 0. Per-instance fingerprint fields decide which tag each
 * blocking call sends. client_api_version never contacts the server.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeQUOTE;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyQUOTE {
    /**
     * Sends one velGetTonerValuesForJob request and decodes the reply into the caller's arrays,
     * returning the server's status or a negative client code. fileName and deviceName go out as
     * optional strings, and bwThumbnails and TotalPages go out as 32-bit integers.
     * pStartThumbnailNumber serves both as an optional input value and as an output slot. Whenever
     * a reply is decoded, tonerValues must hold at least four elements, because exactly four are
     * written. The whole exchange holds server_handle.fish_state_mutex, so two such calls on one
     * handle cannot overlap.
     */
    public int trpc_blocking_velGetTonerValuesForJob(HarmonyServerHandle server_handle, byte[] fileName, float[] tonerValues, int TotalPages, byte[] deviceName, int[] pStartThumbnailNumber, int bwThumbnails, HarmonyNBTicket nbticket) {
        int rpc_size = 0;
        int rpc_buffer_index = 0;

        int rpc_buffer_length = 0;
        int rpc_nret_buffer_index = 0;
        int rpc_nret_buffer_length = 0;

        byte[] rpc_buffer = null;
        byte[] rpc_nret_buffer = null;

        int rpc_client_status = 0;
        // c is the presence marker written before each non-null optional value. The reply decoding
        // below treats any nonzero flag byte as present, so the exact marker value is not checked
        // on the way back.
        byte c = (byte)16;
        int rpc_disabled = 0;

        // Both strings are handed to trpc_client_fingerprint_lookup. The second one also becomes
        // the tag passed to trpc_call whenever the cached state is anything other than 1.
        String fp_is_match = "1a57aaf957e059a9806f9e3ed8f78b32";
        String fp_is_match_fish = "ae12fcfc2868b69d7c62b34749d53de2";

        /* re-fingerprint if necessary */
        if (server_handle != null && trpc_blocking_velGetTonerValuesForJob_fingerprint == -1) {
            // The lookup runs only while the cached state is -1, so a result of 0 or 1 is reused
            // by every later call on this instance without asking the handle again. A null handle
            // skips the lookup and leaves -1, which then falls through to the -12 return below.
            trpc_blocking_velGetTonerValuesForJob_fingerprint = server_handle.trpc_client_fingerprint_lookup(fp_is_match,
                    fp_is_match_fish);
        }

        /* handle fingerprint mismatches */
        if (trpc_blocking_velGetTonerValuesForJob_fingerprint == 0)
            return -99;

        // A -2 result lets this call go ahead but resets the cache to -1, so the next call looks
        // up again. During this call the state is -1, not 1, so trpc_call receives
        // fp_is_match_fish as its tag.
        if (trpc_blocking_velGetTonerValuesForJob_fingerprint == -2)
            trpc_blocking_velGetTonerValuesForJob_fingerprint = -1;

        // The null check comes after the fingerprint logic, so a cached state of 0 still returns
        // -99 first. The synchronized block below needs a real handle for its lock, and this
        // return leaves every argument untouched.
        if (server_handle == null)
            return -12;

        // The fish counter, version, encryption mode and string-terminator setting are read once
        // under the lock. They are then used for every encode and decode step of this call, so
        // another caller holding the same mutex cannot change them halfway through.
        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate RPC size. */
            rpc_size = 0;

            // Each optional string costs one flag byte, plus its bytestrlen count and one
            // terminator when present. With fileName of length 5, deviceName of length 3 and a
            // non-null pStartThumbnailNumber, the total is 7 + 4 + 5 + 5 + 4 = 25 bytes.
            rpc_size++;
            if (fileName != null)
                rpc_size += 1 + EFRPCUtility.bytestrlen(fileName);

            // Four bytes for one 32-bit integer. The sizing order differs from the writing order
            // below, which is harmless because only the final sum is used.
            rpc_size += 4;

            rpc_size++;
            if (deviceName != null)
                rpc_size += 1 + EFRPCUtility.bytestrlen(deviceName);

            // The thumbnail slot always adds its flag byte, and adds four more bytes only when the
            // array is non-null, mirroring the write below.
            rpc_size++;
            if (pStartThumbnailNumber != null)
                rpc_size += 4;

            rpc_size += 4;

            /* Allocate the buffer for RPC gather. */
            rpc_buffer_length = rpc_size;

            // The size here is at least 1 + 4 + 1 + 1 + 4 = 11 bytes, so the buffer is always
            // allocated before the writes that follow.
            if (rpc_buffer_length > 0)
                rpc_buffer = new byte[rpc_buffer_length];

            // Arguments are written in reverse of their parameter order: bwThumbnails, then the
            // thumbnail start, deviceName, TotalPages and finally fileName. int32ToBuffer is given
            // the version, handle and encrypt flag with the value, and the caller advances the
            // index by 4 itself.
            EFRPCUtility.int32ToBuffer(rpc_buffer, rpc_buffer_index, bwThumbnails, trpc_version, server_handle, encrypt);
            rpc_buffer_index += 4;

            // A null array is sent as a single 0 byte. Otherwise the marker is followed by the
            // current value of element 0, so the same array carries a value out and receives one
            // back.
            if (pStartThumbnailNumber == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
                EFRPCUtility.int32ToBuffer(rpc_buffer, rpc_buffer_index, pStartThumbnailNumber[0], trpc_version, server_handle, encrypt);
                rpc_buffer_index += 4;
            }

            // Only bytestrlen bytes are copied from deviceName, and a 0 terminator is always
            // placed after them. The string therefore occupies its length plus one byte after its
            // flag, matching the sizing step.
            if (deviceName == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
                int l = EFRPCUtility.bytestrlen(deviceName);
                System.arraycopy(deviceName, 0, rpc_buffer, rpc_buffer_index, l);

                // From version 10 with encrypt equal to 1, the terminator is written first. Then
                // all l + 1 bytes, terminator included, go through encryptByte one at a time,
                // while the flag byte before them stays plain. Other versions and modes append a
                // plain 0 instead. Both paths advance the index by l + 1.
                if (trpc_version >= 10) {
                    if (encrypt == 1) {
                        rpc_buffer[rpc_buffer_index + l] = (byte)0;

                        for (int i = rpc_buffer_index; i < rpc_buffer_index + l + 1; ++i)
                            rpc_buffer[i] = EFRPCUtility.encryptByte(rpc_buffer[i], server_handle);
                        rpc_buffer_index += (l + 1);
                    } else {
                        rpc_buffer_index += l;
                        rpc_buffer[rpc_buffer_index++] = (byte)0;
                    }
                } else {
                    rpc_buffer_index += l;
                    rpc_buffer[rpc_buffer_index++] = (byte)0;
                }
            }

            // TotalPages sits between the two strings, at offsets 14 to 17 in the 25-byte example.
            EFRPCUtility.int32ToBuffer(rpc_buffer, rpc_buffer_index, TotalPages, trpc_version, server_handle, encrypt);
            rpc_buffer_index += 4;

            // fileName is encoded like deviceName and ends the request. In the 25-byte example its
            // flag lands at offset 18 and its terminator at offset 24, the last byte of the
            // buffer.
            if (fileName == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
                int l = EFRPCUtility.bytestrlen(fileName);
                System.arraycopy(fileName, 0, rpc_buffer, rpc_buffer_index, l);

                if (trpc_version >= 10) {
                    if (encrypt == 1) {
                        rpc_buffer[rpc_buffer_index + l] = (byte)0;

                        for (int i = rpc_buffer_index; i < rpc_buffer_index + l + 1; ++i)
                            rpc_buffer[i] = EFRPCUtility.encryptByte(rpc_buffer[i], server_handle);
                        rpc_buffer_index += (l + 1);
                    } else {
                        rpc_buffer_index += l;
                        rpc_buffer[rpc_buffer_index++] = (byte)0;
                    }
                } else {
                    rpc_buffer_index += l;
                    rpc_buffer[rpc_buffer_index++] = (byte)0;
                }
            }

            // The write index must end exactly at the computed size. A mismatch is only printed to
            // standard error, and the request is still sent.
            if (rpc_buffer_index != rpc_buffer_length)
                System.err.println("velGetTonerValuesForJob: ERROR: input_index " +
                        rpc_buffer_index + " != input_length " + rpc_buffer_length);

            byte[] rpc_v_in_buffer = rpc_buffer;
            byte[] rpc_v_nret_buffer = rpc_nret_buffer;

            // rpc_status is a one-element array so that trpc_call can hand back a status alongside
            // the reply buffer it returns. It starts at 0, meaning no local failure so far.
            int[] rpc_status = new int[1];
            int rpc_fish_wait = 0;

            rpc_status[0] = 0;

            /* Test for RPC client disabled flag. */
            if (rpc_disabled != 0) {
                rpc_status[0] = -89;
                rpc_v_nret_buffer = null;
            }

            /* Test for RPC client socket existence. */
            if (server_handle.m_socket == null) {
                // With no socket the status becomes -88, which the mapping below turns into -12,
                // the same code a null handle gives.
                rpc_status[0] = -88;
                rpc_v_nret_buffer = null;
            }

            /* Call RPC client dispatch to transmit request and receive reply. */
            if (rpc_status[0] == 0) {
                // State 1 sends the literal tag "match". Any other state, including the -1 left by
                // a -2 reset, sends fp_is_match_fish. The method name string, version, timeout,
                // fish counter and ticket go along unchanged.
                if (trpc_blocking_velGetTonerValuesForJob_fingerprint == 1) {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velGetTonerValuesForJob",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            "match", nbticket);
                } else {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velGetTonerValuesForJob",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            fp_is_match_fish, nbticket);
                }
            }

            // A null reply never replaces the buffer, so rpc_nret_buffer stays null after a failed
            // dispatch.
            if (rpc_v_nret_buffer != null)
                rpc_nret_buffer = rpc_v_nret_buffer;

            if (rpc_nret_buffer != null)
                rpc_nret_buffer_length = rpc_nret_buffer.length;
            else {
                // A missing reply with a nonnegative status still counts as a failure. It is
                // forced to -1030, which the mapping turns into -10.
                if (rpc_status[0] >= 0)
                    rpc_status[0] = -1030;
            }

            if (rpc_status[0] < 0) {
                /* Failure case: map the local or remote RPC status to a client status code. */
                int rpc_local_status = rpc_status[0];
                // Storing the negative status as the reply length is what stops the decoding
                // block, since that block runs only for a length of 0 or more. For example, a
                // remote status of -1027 gives a length of -1027 and a client status of -103, and
                // no out-argument is touched.
                rpc_nret_buffer_length = rpc_local_status;

                // -2 passes through unchanged. Any status not named in this chain, such as -5,
                // becomes -100.
                if (rpc_local_status == -2)
                    rpc_client_status = -2;
                else if (rpc_local_status == -4)
                    rpc_client_status = -99;
                else if (rpc_local_status == -90)
                    rpc_client_status = -102;
                else if (rpc_local_status == -1027)
                    rpc_client_status = -103;
                else if (rpc_local_status == -1030)
                    rpc_client_status = -10;
                else if (rpc_local_status == -1035)
                    rpc_client_status = -60;
                else if (rpc_local_status == -89)
                    rpc_client_status = -41;
                else if (rpc_local_status == -88)
                    rpc_client_status = -12;
                else if (rpc_local_status == -87)
                    rpc_client_status = -24;
                else
                    rpc_client_status = -100;
            }

            // The first four bytes of the reply hold the server's return code. It becomes this
            // method's result unless the length check at the end replaces it with -3.
            if (rpc_nret_buffer_length >= 0) {
                /* Success case: reply received. Demarshal the output arguments. */
                rpc_client_status = EFRPCUtility.bufferToint32(rpc_nret_buffer, rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                rpc_nret_buffer_index += 4;

                // The reply carries its own flag for the thumbnail number. If the array is null
                // and the flag is set, the four value bytes are still skipped so the toner fields
                // stay aligned. A cleared flag leaves the caller's value as it was.
                if (pStartThumbnailNumber != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        pStartThumbnailNumber[0] = EFRPCUtility.bufferToint32(rpc_nret_buffer,
                                rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                        rpc_nret_buffer_index += 4;
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0)
                        rpc_nret_buffer_index += 4;
                }

                // Four toner values are read one after another into tonerValues[0] to
                // tonerValues[3]. From version 7 each one is decoded from four bytes by
                // trpc_decode_float32.
                for (int tmp0 = 0; tmp0 < 4; ++tmp0) {
                    /* before version 7 each float arrives as a 64-byte text field */
                    if (trpc_version < 7) {
                        int nbc = 64;

                        // Commas inside the 64-byte field are rewritten to dots in the reply
                        // buffer itself before parsing, so text such as 12,5 reaches
                        // bufferTofloat32 as 12.5.
                        for (int blen = 0; blen < nbc; blen++) {
                            if (rpc_nret_buffer[rpc_nret_buffer_index + blen] == ',')
                                rpc_nret_buffer[rpc_nret_buffer_index + blen] = '.';
                        }

                        tonerValues[tmp0] = EFRPCUtility.bufferTofloat32(rpc_nret_buffer, rpc_nret_buffer_index);
                    } else
                        tonerValues[tmp0] = EFRPCUtility.trpc_decode_float32(rpc_nret_buffer, rpc_nret_buffer_index);
                    // The step must match the format chosen above. With the thumbnail flag set, a
                    // full reply is 4 + 5 + 16 = 25 bytes from version 7 on, and 4 + 5 + 256 = 265
                    // bytes before it.
                    if (trpc_version >= 7)
                        rpc_nret_buffer_index += 4;
                    else
                        rpc_nret_buffer_index += 64;
                }

                // Leftover or missing bytes turn the result into -3 even when the server reported
                // success. The out-arrays may already hold decoded values by then.
                if (rpc_nret_buffer_index != rpc_nret_buffer_length) {
                    System.err.println("velGetTonerValuesForJob: ERROR: output_index " +
                            rpc_nret_buffer_index + " != output_length " + rpc_nret_buffer_length);
                    rpc_client_status = -3;
                }
            }
        }

        // The result is one of: the status read from the reply, -3 after a length mismatch, a
        // mapped failure code, -12 for a null handle, or -99 for a cached fingerprint state of 0.
        return rpc_client_status;
    }

    /**
     * Per-instance fingerprint cache for this call. -1 means look up on the next call, and 0 makes
     * every call return -99 without contacting the server. 1 selects the "match" tag, and any
     * other value sends the second fingerprint string. Every thread calling through this instance
     * shares it, including workers created by the wrapper.
     */
    private int trpc_blocking_velGetTonerValuesForJob_fingerprint = -1;

    /**
     * Worker thread that performs one velGetTonerValuesForJob call with the arguments captured at
     * construction, then reports the return code to its ticket. A trpc_use_backwards of 0 routes
     * the call through the enclosing instance's blocking method, so that instance's fingerprint
     * cache is used. Any other value makes a fresh BridgeQUOTE do the call.
     */
    public static class trpc_nonblocking_velGetTonerValuesForJob extends Thread {
        HarmonyServerHandle server_handle;
        byte[] fileName;
        int fileName_is_null;
        float[] tonerValues;
        int TotalPages;
        byte[] deviceName;
        int deviceName_is_null;
        int[] pStartThumbnailNumber;
        int pStartThumbnailNumber_is_null;
        int bwThumbnails;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        /**
         * The instance whose blocking method, and therefore whose fingerprint cache, this thread
         * uses.
         */
        private final HarmonyQUOTE quote;

        public trpc_nonblocking_velGetTonerValuesForJob(
                HarmonyQUOTE quote_,
                HarmonyServerHandle server_handle_,
                byte[] fileName_,
                float[] tonerValues_,
                int TotalPages_,
                byte[] deviceName_,
                int[] pStartThumbnailNumber_,
                int bwThumbnails_,
                HarmonyNBTicket nbticket_,
                int trpc_use_backwards_) {
            // The thread name is fixed, so every worker for this call carries the same name.
            super("trpc_nonblocking_velGetTonerValuesForJob_thread");
            quote = quote_;

            fileName_is_null = 0;
            deviceName_is_null = 0;
            pStartThumbnailNumber_is_null = 0;

            server_handle = server_handle_;
            fileName = fileName_;
            tonerValues = tonerValues_;
            TotalPages = TotalPages_;
            deviceName = deviceName_;
            pStartThumbnailNumber = pStartThumbnailNumber_;
            bwThumbnails = bwThumbnails_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        /**
         * Called as the last step of run, after the ticket has been given the result, so nothing
         * reads these fields afterwards. tonerValues and pStartThumbnailNumber keep their
         * references because the caller reads results through them.
         */
        public void free() {
            server_handle = null;
            fileName = null;
            deviceName = null;
            nbticket = null;
        }

        public void run() {
            int local_rc = 0;

            // Any RuntimeException from either path is printed and turned into -3. The finally
            // block then calls finished on every exit path, so the ticket always receives a code.
            try {
                if (trpc_use_backwards == 0)
                    local_rc = quote.trpc_blocking_velGetTonerValuesForJob(server_handle, fileName, tonerValues, TotalPages, deviceName, pStartThumbnailNumber, bwThumbnails, nbticket);
                else {
                    BridgeQUOTE bl = new BridgeQUOTE();
                    local_rc = bl.velGetTonerValuesForJob(server_handle, fileName, tonerValues, TotalPages, deviceName, pStartThumbnailNumber, bwThumbnails, nbticket);
                }
            } catch (RuntimeException e) {
                System.err.println("velGetTonerValuesForJob: ERROR: " + e);
                local_rc = -3;
            } finally {
                // The ticket is told the code before free drops the references. The null check
                // covers a worker that was built without a ticket.
                if (nbticket != null)
                    nbticket.finished(local_rc);
                free(); // clean up thread-specific parameters
            }
        }
    }

    /**
     * Public entry point that chooses how velGetTonerValuesForJob runs. Without a ticket it waits
     * and returns the call's code. With a ticket it queues a worker on the handle and returns 0 at
     * once, and that worker fills the caller's arrays later. Backwards mode on the handle sends
     * the synchronous call straight to BridgeQUOTE on the calling thread.
     */
    public int velGetTonerValuesForJob(HarmonyServerHandle server_handle, byte[] fileName, float[] tonerValues, int TotalPages, byte[] deviceName, int[] pStartThumbnailNumber, int bwThumbnails, HarmonyNBTicket nbticket) {
        int local_rc = 0;
        boolean trpc_use_backwards = false;
        int rpc_disabled = 0;

        // A null handle leaves backwards false, so a synchronous call starts a worker whose
        // blocking call returns -12, or -99 if this instance's cached state is 0.
        if (server_handle != null)
            trpc_use_backwards = server_handle.backwards;
        if (rpc_disabled == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeQUOTE bl = new BridgeQUOTE();
                    local_rc = bl.velGetTonerValuesForJob(server_handle, fileName, tonerValues, TotalPages, deviceName, pStartThumbnailNumber, bwThumbnails, nbticket);
                } else {
                    // Even the synchronous path runs the call on a separate thread with its own
                    // ticket. This thread waits in block() and then reads, through check_progress,
                    // the code the worker passed to finished. The worker always receives 0 for
                    // backwards here, because this branch is reached only when backwards is false.
                    HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
                    trpc_nonblocking_velGetTonerValuesForJob worker_thread = new trpc_nonblocking_velGetTonerValuesForJob(this, server_handle, fileName, tonerValues, TotalPages, deviceName, pStartThumbnailNumber, bwThumbnails, nbticket2, trpc_use_backwards ? 1 : 0);
                    worker_thread.start();
                    nbticket2.block();
                    // cancel is called after block returns and before the result is read. progress
                    // and state are filled by check_progress but only result is used.
                    nbticket2.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    int[] result = new int[1];

                    nbticket2.check_progress(progress, state, result);

                    // result[0] carries the worker's code, for example -10 when the server sent no
                    // reply.
                    local_rc = result[0];
                }
            } else {
                // The queued case returns 0 whatever the later outcome; the real code reaches the
                // caller's ticket through finished when the worker runs. The ticket is given the
                // handle before the worker is queued.
                local_rc = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_velGetTonerValuesForJob(this, server_handle, fileName, tonerValues, TotalPages, deviceName, pStartThumbnailNumber, bwThumbnails, nbticket, trpc_use_backwards ? 1 : 0));
            }
        }
        return local_rc;
    }

    /**
     * Sends velCreateThumbnails with two integers, fileName and an out-only slot for the first
     * thumbnail number, then returns the server's code. Unlike the toner call,
     * pStartThumbnailNumber adds only a flag byte to the request, and its value travels only in
     * the reply. Fingerprinting, locking, status mapping and both length checks follow the same
     * steps as the toner call.
     */
    public int trpc_blocking_velCreateThumbnails(HarmonyServerHandle server_handle, byte[] fileName, int[] pStartThumbnailNumber, int TotalPages, int bwThumbnails, HarmonyNBTicket nbticket) {
        int rpc_size = 0;
        int rpc_buffer_index = 0;

        int rpc_buffer_length = 0;
        int rpc_nret_buffer_index = 0;
        int rpc_nret_buffer_length = 0;

        byte[] rpc_buffer = null;
        byte[] rpc_nret_buffer = null;

        int rpc_client_status = 0;
        byte c = (byte)16;
        int rpc_disabled = 0;

        String fp_is_match = "9ea9e9a8a5ce79eaa04a3165f124a65f";
        String fp_is_match_fish = "be9a25b7e18af9142c0a6fe327e5a3ef";

        /* re-fingerprint if necessary */
        if (server_handle != null && trpc_blocking_velCreateThumbnails_fingerprint == -1) {
            // This method keeps its own cache field, so a lookup done for another call on this
            // instance does not carry over.
            trpc_blocking_velCreateThumbnails_fingerprint = server_handle.trpc_client_fingerprint_lookup(fp_is_match,
                    fp_is_match_fish);
        }

        /* handle fingerprint mismatches */
        if (trpc_blocking_velCreateThumbnails_fingerprint == 0)
            return -99;

        if (trpc_blocking_velCreateThumbnails_fingerprint == -2)
            trpc_blocking_velCreateThumbnails_fingerprint = -1;

        // A null handle returns -12 only after the fingerprint checks, so a cached state of 0
        // still wins with -99.
        if (server_handle == null)
            return -12;

        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate RPC size. */
            rpc_size = 0;

            // Size example: a fileName of length 8 gives 1 + 1 + 8 = 10 bytes. Adding the
            // thumbnail flag and two integers gives 10 + 1 + 4 + 4 = 19.
            rpc_size++;
            if (fileName != null)
                rpc_size += 1 + EFRPCUtility.bytestrlen(fileName);

            rpc_size++;

            rpc_size += 4;

            rpc_size += 4;

            /* Allocate the buffer for RPC gather. */
            rpc_buffer_length = rpc_size;

            if (rpc_buffer_length > 0)
                rpc_buffer = new byte[rpc_buffer_length];

            // The write order is bwThumbnails, TotalPages, the thumbnail flag, then fileName. In
            // the 19-byte example the fileName flag sits at offset 9 and its terminator at offset
            // 18.
            EFRPCUtility.int32ToBuffer(rpc_buffer, rpc_buffer_index, bwThumbnails, trpc_version, server_handle, encrypt);
            rpc_buffer_index += 4;

            EFRPCUtility.int32ToBuffer(rpc_buffer, rpc_buffer_index, TotalPages, trpc_version, server_handle, encrypt);
            rpc_buffer_index += 4;

            // Only the flag goes out and no value bytes follow, matching the single byte counted
            // at the sizing step. A non-null array asks the server to send a value back.
            if (pStartThumbnailNumber == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            if (fileName == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
                int l = EFRPCUtility.bytestrlen(fileName);
                System.arraycopy(fileName, 0, rpc_buffer, rpc_buffer_index, l);

                // The same version 10 rule as the other strings: with encrypt equal to 1, the
                // bytes and terminator pass through encryptByte. Otherwise a plain 0 ends the
                // string.
                if (trpc_version >= 10) {
                    if (encrypt == 1) {
                        rpc_buffer[rpc_buffer_index + l] = (byte)0;

                        for (int i = rpc_buffer_index; i < rpc_buffer_index + l + 1; ++i)
                            rpc_buffer[i] = EFRPCUtility.encryptByte(rpc_buffer[i], server_handle);
                        rpc_buffer_index += (l + 1);
                    } else {
                        rpc_buffer_index += l;
                        rpc_buffer[rpc_buffer_index++] = (byte)0;
                    }
                } else {
                    rpc_buffer_index += l;
                    rpc_buffer[rpc_buffer_index++] = (byte)0;
                }
            }

            // A mismatch here is logged only; the request is still dispatched.
            if (rpc_buffer_index != rpc_buffer_length)
                System.err.println("velCreateThumbnails: ERROR: input_index " +
                        rpc_buffer_index + " != input_length " + rpc_buffer_length);

            byte[] rpc_v_in_buffer = rpc_buffer;
            byte[] rpc_v_nret_buffer = rpc_nret_buffer;

            int[] rpc_status = new int[1];
            int rpc_fish_wait = 0;

            rpc_status[0] = 0;

            /* Test for RPC client disabled flag. */
            if (rpc_disabled != 0) {
                rpc_status[0] = -89;
                rpc_v_nret_buffer = null;
            }

            /* Test for RPC client socket existence. */
            if (server_handle.m_socket == null) {
                rpc_status[0] = -88;
                rpc_v_nret_buffer = null;
            }

            /* Call RPC client dispatch to transmit request and receive reply. */
            if (rpc_status[0] == 0) {
                // The tag depends only on this method's cached state: "match" for 1,
                // fp_is_match_fish for anything else.
                if (trpc_blocking_velCreateThumbnails_fingerprint == 1) {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velCreateThumbnails",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            "match", nbticket);
                } else {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velCreateThumbnails",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            fp_is_match_fish, nbticket);
                }
            }

            if (rpc_v_nret_buffer != null)
                rpc_nret_buffer = rpc_v_nret_buffer;

            if (rpc_nret_buffer != null)
                rpc_nret_buffer_length = rpc_nret_buffer.length;
            else {
                // An absent reply with a nonnegative status becomes -1030, which is reported as
                // -10.
                if (rpc_status[0] >= 0)
                    rpc_status[0] = -1030;
            }

            if (rpc_status[0] < 0) {
                /* Failure case: map the local or remote RPC status to a client status code. */
                int rpc_local_status = rpc_status[0];
                // The negative status doubles as the reply length, so the decoding block below is
                // skipped and pStartThumbnailNumber keeps its old value.
                rpc_nret_buffer_length = rpc_local_status;

                if (rpc_local_status == -2)
                    rpc_client_status = -2;
                else if (rpc_local_status == -4)
                    rpc_client_status = -99;
                else if (rpc_local_status == -90)
                    rpc_client_status = -102;
                else if (rpc_local_status == -1027)
                    rpc_client_status = -103;
                else if (rpc_local_status == -1030)
                    rpc_client_status = -10;
                else if (rpc_local_status == -1035)
                    rpc_client_status = -60;
                else if (rpc_local_status == -89)
                    rpc_client_status = -41;
                else if (rpc_local_status == -88)
                    rpc_client_status = -12;
                else if (rpc_local_status == -87)
                    rpc_client_status = -24;
                else
                    rpc_client_status = -100;
            }

            // A reply carrying a thumbnail number has the status, the flag and four value bytes, 9
            // bytes in all. With the flag cleared it is 5 bytes, and the caller's array is left
            // untouched.
            if (rpc_nret_buffer_length >= 0) {
                /* Success case: reply received. Demarshal the output arguments. */
                rpc_client_status = EFRPCUtility.bufferToint32(rpc_nret_buffer, rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                rpc_nret_buffer_index += 4;

                if (pStartThumbnailNumber != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        pStartThumbnailNumber[0] = EFRPCUtility.bufferToint32(rpc_nret_buffer,
                                rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                        rpc_nret_buffer_index += 4;
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0)
                        rpc_nret_buffer_index += 4;
                }

                // Any other reply length replaces the server's code with -3, even if the thumbnail
                // number was already stored.
                if (rpc_nret_buffer_index != rpc_nret_buffer_length) {
                    System.err.println("velCreateThumbnails: ERROR: output_index " +
                            rpc_nret_buffer_index + " != output_length " + rpc_nret_buffer_length);
                    rpc_client_status = -3;
                }
            }
        }

        return rpc_client_status;
    }

    /**
     * Fingerprint cache for velCreateThumbnails, starting at -1 so the first call with a handle
     * performs the lookup.
     */
    private int trpc_blocking_velCreateThumbnails_fingerprint = -1;

    /**
     * Worker for one velCreateThumbnails call. It passes its ticket through to the blocking method
     * or to BridgeQUOTE, then reports that call's code with finished.
     */
    public static class trpc_nonblocking_velCreateThumbnails extends Thread {
        HarmonyServerHandle server_handle;
        byte[] fileName;
        int fileName_is_null;
        int[] pStartThumbnailNumber;
        int pStartThumbnailNumber_is_null;
        int TotalPages;
        int bwThumbnails;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyQUOTE quote;

        public trpc_nonblocking_velCreateThumbnails(
                HarmonyQUOTE quote_,
                HarmonyServerHandle server_handle_,
                byte[] fileName_,
                int[] pStartThumbnailNumber_,
                int TotalPages_,
                int bwThumbnails_,
                HarmonyNBTicket nbticket_,
                int trpc_use_backwards_) {
            super("trpc_nonblocking_velCreateThumbnails_thread");
            quote = quote_;

            fileName_is_null = 0;
            pStartThumbnailNumber_is_null = 0;

            server_handle = server_handle_;
            fileName = fileName_;
            pStartThumbnailNumber = pStartThumbnailNumber_;
            TotalPages = TotalPages_;
            bwThumbnails = bwThumbnails_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        /**
         * Drops the handle, file name and ticket once run has reported. pStartThumbnailNumber
         * stays referenced, since it carries the result back to the caller.
         */
        public void free() {
            server_handle = null;
            fileName = null;
            nbticket = null;
        }

        /**
         * A trpc_use_backwards of 0 uses the enclosing instance and its fingerprint cache; any
         * other value creates a BridgeQUOTE for this one call.
         */
        public void run() {
            int local_rc = 0;

            if (trpc_use_backwards == 0)
                local_rc = quote.trpc_blocking_velCreateThumbnails(server_handle, fileName, pStartThumbnailNumber, TotalPages, bwThumbnails, nbticket);
            else {
                BridgeQUOTE bl = new BridgeQUOTE();
                local_rc = bl.velCreateThumbnails(server_handle, fileName, pStartThumbnailNumber, TotalPages, bwThumbnails, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(local_rc);
            free(); // clean up thread-specific parameters
        }
    }

    /**
     * Runs velCreateThumbnails either synchronously, returning its code, or queued on the handle,
     * returning 0 at once. Without a handle, backwards mode is taken as off.
     */
    public int velCreateThumbnails(HarmonyServerHandle server_handle, byte[] fileName, int[] pStartThumbnailNumber, int TotalPages, int bwThumbnails, HarmonyNBTicket nbticket) {
        int local_rc = 0;
        boolean trpc_use_backwards = false;
        int rpc_disabled = 0;

        if (server_handle != null)
            trpc_use_backwards = server_handle.backwards;
        if (rpc_disabled == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeQUOTE bl = new BridgeQUOTE();
                    local_rc = bl.velCreateThumbnails(server_handle, fileName, pStartThumbnailNumber, TotalPages, bwThumbnails, nbticket);
                } else {
                    HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
                    // The synchronous worker always gets 0 for backwards here, because the
                    // backwards case was handled directly on the calling thread above.
                    trpc_nonblocking_velCreateThumbnails worker_thread = new trpc_nonblocking_velCreateThumbnails(this, server_handle, fileName, pStartThumbnailNumber, TotalPages, bwThumbnails, nbticket2, trpc_use_backwards ? 1 : 0);
                    worker_thread.start();
                    nbticket2.block();
                    nbticket2.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    int[] result = new int[1];

                    nbticket2.check_progress(progress, state, result);

                    // The code the worker handed to finished, read back after block and cancel.
                    local_rc = result[0];
                }
            } else {
                // With a caller ticket, the handle is stored on the ticket and the worker is
                // handed to addFunction. The caller learns the code later through that ticket.
                local_rc = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_velCreateThumbnails(this, server_handle, fileName, pStartThumbnailNumber, TotalPages, bwThumbnails, nbticket, trpc_use_backwards ? 1 : 0));
            }
        }
        return local_rc;
    }

    /**
     * Sends velSubmitJobToPrinterSet with two optional strings and returns only the server's
     * status, with no other out-values. Fingerprinting, locking and status mapping follow the same
     * steps as the other blocking calls in this class.
     */
    public int trpc_blocking_velSubmitJobToPrinterSet(HarmonyServerHandle server_handle, byte[] fileName, byte[] parseFileName, HarmonyNBTicket nbticket) {
        int rpc_size = 0;
        int rpc_buffer_index = 0;

        int rpc_buffer_length = 0;
        int rpc_nret_buffer_index = 0;
        int rpc_nret_buffer_length = 0;

        byte[] rpc_buffer = null;
        byte[] rpc_nret_buffer = null;

        int rpc_client_status = 0;
        byte c = (byte)16;
        int rpc_disabled = 0;

        String fp_is_match = "e8a22a799c6d30c1ca9d56e1a8b05025";
        String fp_is_match_fish = "3b6e74b69d7780cd11e8501afbf6e274";

        /* re-fingerprint if necessary */
        if (server_handle != null && trpc_blocking_velSubmitJobToPrinterSet_fingerprint == -1) {
            // Separate cache for this call, filled on the first call that has a handle.
            trpc_blocking_velSubmitJobToPrinterSet_fingerprint = server_handle.trpc_client_fingerprint_lookup(fp_is_match,
                    fp_is_match_fish);
        }

        /* handle fingerprint mismatches */
        if (trpc_blocking_velSubmitJobToPrinterSet_fingerprint == 0)
            return -99;

        if (trpc_blocking_velSubmitJobToPrinterSet_fingerprint == -2)
            trpc_blocking_velSubmitJobToPrinterSet_fingerprint = -1;

        if (server_handle == null)
            return -12;

        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate RPC size. */
            rpc_size = 0;

            // Each string adds a flag byte, plus its length and a terminator when present. A
            // fileName of length 10 and a parseFileName of length 4 give 12 + 6 = 18 bytes. Two
            // nulls give 2 bytes, both 0.
            rpc_size++;
            if (fileName != null)
                rpc_size += 1 + EFRPCUtility.bytestrlen(fileName);

            rpc_size++;
            if (parseFileName != null)
                rpc_size += 1 + EFRPCUtility.bytestrlen(parseFileName);

            /* Allocate the buffer for RPC gather. */
            rpc_buffer_length = rpc_size;

            if (rpc_buffer_length > 0)
                rpc_buffer = new byte[rpc_buffer_length];

            // parseFileName is written first. In the 18-byte example its flag is at offset 0 and
            // its terminator at offset 5, and the fileName flag follows at offset 6.
            if (parseFileName == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
                int l = EFRPCUtility.bytestrlen(parseFileName);
                System.arraycopy(parseFileName, 0, rpc_buffer, rpc_buffer_index, l);

                // From version 10 with encrypt equal to 1, parseFileName's bytes and its
                // terminator are passed through encryptByte. Otherwise a plain 0 follows the
                // copied bytes.
                if (trpc_version >= 10) {
                    if (encrypt == 1) {
                        rpc_buffer[rpc_buffer_index + l] = (byte)0;

                        for (int i = rpc_buffer_index; i < rpc_buffer_index + l + 1; ++i)
                            rpc_buffer[i] = EFRPCUtility.encryptByte(rpc_buffer[i], server_handle);
                        rpc_buffer_index += (l + 1);
                    } else {
                        rpc_buffer_index += l;
                        rpc_buffer[rpc_buffer_index++] = (byte)0;
                    }
                } else {
                    rpc_buffer_index += l;
                    rpc_buffer[rpc_buffer_index++] = (byte)0;
                }
            }

            // fileName ends the request. In the example its terminator is the last byte, offset
            // 17.
            if (fileName == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
                int l = EFRPCUtility.bytestrlen(fileName);
                System.arraycopy(fileName, 0, rpc_buffer, rpc_buffer_index, l);

                if (trpc_version >= 10) {
                    if (encrypt == 1) {
                        rpc_buffer[rpc_buffer_index + l] = (byte)0;

                        for (int i = rpc_buffer_index; i < rpc_buffer_index + l + 1; ++i)
                            rpc_buffer[i] = EFRPCUtility.encryptByte(rpc_buffer[i], server_handle);
                        rpc_buffer_index += (l + 1);
                    } else {
                        rpc_buffer_index += l;
                        rpc_buffer[rpc_buffer_index++] = (byte)0;
                    }
                } else {
                    rpc_buffer_index += l;
                    rpc_buffer[rpc_buffer_index++] = (byte)0;
                }
            }

            if (rpc_buffer_index != rpc_buffer_length)
                System.err.println("velSubmitJobToPrinterSet: ERROR: input_index " +
                        rpc_buffer_index + " != input_length " + rpc_buffer_length);

            byte[] rpc_v_in_buffer = rpc_buffer;
            byte[] rpc_v_nret_buffer = rpc_nret_buffer;

            int[] rpc_status = new int[1];
            int rpc_fish_wait = 0;

            rpc_status[0] = 0;

            /* Test for RPC client disabled flag. */
            if (rpc_disabled != 0) {
                rpc_status[0] = -89;
                rpc_v_nret_buffer = null;
            }

            /* Test for RPC client socket existence. */
            if (server_handle.m_socket == null) {
                rpc_status[0] = -88;
                rpc_v_nret_buffer = null;
            }

            /* Call RPC client dispatch to transmit request and receive reply. */
            if (rpc_status[0] == 0) {
                // "match" is sent only when this method's cached state is 1.
                if (trpc_blocking_velSubmitJobToPrinterSet_fingerprint == 1) {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velSubmitJobToPrinterSet",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            "match", nbticket);
                } else {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velSubmitJobToPrinterSet",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            fp_is_match_fish, nbticket);
                }
            }

            if (rpc_v_nret_buffer != null)
                rpc_nret_buffer = rpc_v_nret_buffer;

            if (rpc_nret_buffer != null)
                rpc_nret_buffer_length = rpc_nret_buffer.length;
            else {
                if (rpc_status[0] >= 0)
                    rpc_status[0] = -1030;
            }

            if (rpc_status[0] < 0) {
                /* Failure case: map the local or remote RPC status to a client status code. */
                int rpc_local_status = rpc_status[0];
                // A negative status becomes the reply length, so the status read below is skipped
                // and the mapped code is returned.
                rpc_nret_buffer_length = rpc_local_status;

                if (rpc_local_status == -2)
                    rpc_client_status = -2;
                else if (rpc_local_status == -4)
                    rpc_client_status = -99;
                else if (rpc_local_status == -90)
                    rpc_client_status = -102;
                else if (rpc_local_status == -1027)
                    rpc_client_status = -103;
                else if (rpc_local_status == -1030)
                    rpc_client_status = -10;
                else if (rpc_local_status == -1035)
                    rpc_client_status = -60;
                else if (rpc_local_status == -89)
                    rpc_client_status = -41;
                else if (rpc_local_status == -88)
                    rpc_client_status = -12;
                else if (rpc_local_status == -87)
                    rpc_client_status = -24;
                else
                    rpc_client_status = -100;
            }

            // A successful reply here must be exactly four bytes, the status. Any extra bytes
            // cause -3 below.
            if (rpc_nret_buffer_length >= 0) {
                /* Success case: reply received. Demarshal the output arguments. */
                rpc_client_status = EFRPCUtility.bufferToint32(rpc_nret_buffer, rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                rpc_nret_buffer_index += 4;

                if (rpc_nret_buffer_index != rpc_nret_buffer_length) {
                    System.err.println("velSubmitJobToPrinterSet: ERROR: output_index " +
                            rpc_nret_buffer_index + " != output_length " + rpc_nret_buffer_length);
                    rpc_client_status = -3;
                }
            }
        }

        return rpc_client_status;
    }

    /**
     * Fingerprint cache for velSubmitJobToPrinterSet, private to this instance.
     */
    private int trpc_blocking_velSubmitJobToPrinterSet_fingerprint = -1;

    /**
     * Worker that submits one job through the enclosing instance or through BridgeQUOTE, then
     * reports the code on its ticket.
     */
    public static class trpc_nonblocking_velSubmitJobToPrinterSet extends Thread {
        HarmonyServerHandle server_handle;
        byte[] fileName;
        int fileName_is_null;
        byte[] parseFileName;
        int parseFileName_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyQUOTE quote;

        public trpc_nonblocking_velSubmitJobToPrinterSet(
                HarmonyQUOTE quote_,
                HarmonyServerHandle server_handle_,
                byte[] fileName_,
                byte[] parseFileName_,
                HarmonyNBTicket nbticket_,
                int trpc_use_backwards_) {
            super("trpc_nonblocking_velSubmitJobToPrinterSet_thread");
            quote = quote_;

            fileName_is_null = 0;
            parseFileName_is_null = 0;

            server_handle = server_handle_;
            fileName = fileName_;
            parseFileName = parseFileName_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        /**
         * Both file names and the handle are released after the ticket has been told the outcome.
         */
        public void free() {
            server_handle = null;
            fileName = null;
            parseFileName = null;
            nbticket = null;
        }

        /**
         * The ticket given here is also the one passed into the call, so the dispatch and the
         * completion report use the same ticket.
         */
        public void run() {
            int local_rc = 0;

            if (trpc_use_backwards == 0)
                local_rc = quote.trpc_blocking_velSubmitJobToPrinterSet(server_handle, fileName, parseFileName, nbticket);
            else {
                BridgeQUOTE bl = new BridgeQUOTE();
                local_rc = bl.velSubmitJobToPrinterSet(server_handle, fileName, parseFileName, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(local_rc);
            free(); // clean up thread-specific parameters
        }
    }

    /**
     * Public submit call. A null ticket means wait for the code, and a ticket means queue the work
     * and return 0.
     */
    public int velSubmitJobToPrinterSet(HarmonyServerHandle server_handle, byte[] fileName, byte[] parseFileName, HarmonyNBTicket nbticket) {
        int local_rc = 0;
        boolean trpc_use_backwards = false;
        int rpc_disabled = 0;

        if (server_handle != null)
            trpc_use_backwards = server_handle.backwards;
        if (rpc_disabled == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeQUOTE bl = new BridgeQUOTE();
                    local_rc = bl.velSubmitJobToPrinterSet(server_handle, fileName, parseFileName, nbticket);
                } else {
                    HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
                    // The worker runs on its own thread even in synchronous mode; this thread only
                    // waits on the internal ticket.
                    trpc_nonblocking_velSubmitJobToPrinterSet worker_thread = new trpc_nonblocking_velSubmitJobToPrinterSet(this, server_handle, fileName, parseFileName, nbticket2, trpc_use_backwards ? 1 : 0);
                    worker_thread.start();
                    nbticket2.block();
                    nbticket2.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    int[] result = new int[1];

                    nbticket2.check_progress(progress, state, result);

                    local_rc = result[0];
                }
            } else {
                // The returned 0 means only that the work was queued. The submit result arrives
                // through the caller's ticket.
                local_rc = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_velSubmitJobToPrinterSet(this, server_handle, fileName, parseFileName, nbticket, trpc_use_backwards ? 1 : 0));
            }
        }
        return local_rc;
    }

    /**
     * Asks velGetReachablePrintersListAndPPMRate for a printer count and up to three parallel
     * per-printer lists, returned through element 0 of each caller array. The request holds only
     * four flag bytes saying which outputs are wanted. The count decoded first sizes every list
     * that follows, so the lists can be read only after it.
     */
    public int trpc_blocking_velGetReachablePrintersListAndPPMRate(HarmonyServerHandle server_handle, byte[][][] printerNames, int[][] ppmRates, int[][] isColor, int[] num_printers, HarmonyNBTicket nbticket) {
        int rpc_size = 0;
        int rpc_buffer_index = 0;

        int rpc_buffer_length = 0;
        int rpc_nret_buffer_index = 0;
        int rpc_nret_buffer_length = 0;

        byte[] rpc_buffer = null;
        byte[] rpc_nret_buffer = null;

        int rpc_client_status = 0;
        byte c = (byte)16;
        int rpc_disabled = 0;

        String fp_is_match = "6daf075a0ea02e21276f0016fa6c7841";
        String fp_is_match_fish = "a0e6a5655bebe712d44300e5efb93fc1";

        /* re-fingerprint if necessary */
        if (server_handle != null && trpc_blocking_velGetReachablePrintersListAndPPMRate_fingerprint == -1) {
            // The lookup result is cached on this instance for later printer-list calls.
            trpc_blocking_velGetReachablePrintersListAndPPMRate_fingerprint = server_handle.trpc_client_fingerprint_lookup(fp_is_match,
                    fp_is_match_fish);
        }

        /* handle fingerprint mismatches */
        if (trpc_blocking_velGetReachablePrintersListAndPPMRate_fingerprint == 0)
            return -99;

        if (trpc_blocking_velGetReachablePrintersListAndPPMRate_fingerprint == -2)
            trpc_blocking_velGetReachablePrintersListAndPPMRate_fingerprint = -1;

        if (server_handle == null)
            return -12;

        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate RPC size: one presence flag per out parameter. */
            rpc_size = 0;

            // One byte for each of num_printers, isColor, ppmRates and printerNames, 4 bytes in
            // all.
            rpc_size++;
            rpc_size++;
            rpc_size++;
            rpc_size++;

            /* Allocate the buffer for RPC gather. */
            rpc_buffer_length = rpc_size;

            if (rpc_buffer_length > 0)
                rpc_buffer = new byte[rpc_buffer_length];

            // A 0 byte says that output is not wanted, and c says it is. The order is
            // num_printers, isColor, ppmRates, printerNames, the same order the reply is decoded
            // in.
            if (num_printers == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            if (isColor == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            if (ppmRates == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            if (printerNames == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            // With four fixed flag bytes the index should always end at 4.
            if (rpc_buffer_index != rpc_buffer_length)
                System.err.println("velGetReachablePrintersListAndPPMRate: ERROR: input_index " +
                        rpc_buffer_index + " != input_length " + rpc_buffer_length);

            byte[] rpc_v_in_buffer = rpc_buffer;
            byte[] rpc_v_nret_buffer = rpc_nret_buffer;

            int[] rpc_status = new int[1];
            int rpc_fish_wait = 0;

            rpc_status[0] = 0;

            /* Test for RPC client disabled flag. */
            if (rpc_disabled != 0) {
                rpc_status[0] = -89;
                rpc_v_nret_buffer = null;
            }

            /* Test for RPC client socket existence. */
            if (server_handle.m_socket == null) {
                rpc_status[0] = -88;
                rpc_v_nret_buffer = null;
            }

            /* Call RPC client dispatch to transmit request and receive reply. */
            if (rpc_status[0] == 0) {
                // Tag choice as elsewhere: "match" for state 1, otherwise the second fingerprint
                // string.
                if (trpc_blocking_velGetReachablePrintersListAndPPMRate_fingerprint == 1) {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velGetReachablePrintersListAndPPMRate",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            "match", nbticket);
                } else {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velGetReachablePrintersListAndPPMRate",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            fp_is_match_fish, nbticket);
                }
            }

            if (rpc_v_nret_buffer != null)
                rpc_nret_buffer = rpc_v_nret_buffer;

            if (rpc_nret_buffer != null)
                rpc_nret_buffer_length = rpc_nret_buffer.length;
            else {
                // A null reply with a nonnegative status is mapped through -1030 to -10.
                if (rpc_status[0] >= 0)
                    rpc_status[0] = -1030;
            }

            if (rpc_status[0] < 0) {
                /* Failure case: map the local or remote RPC status to a client status code. */
                int rpc_local_status = rpc_status[0];
                // A negative length keeps the decoder from reading any list.
                rpc_nret_buffer_length = rpc_local_status;

                if (rpc_local_status == -2)
                    rpc_client_status = -2;
                else if (rpc_local_status == -4)
                    rpc_client_status = -99;
                else if (rpc_local_status == -90)
                    rpc_client_status = -102;
                else if (rpc_local_status == -1027)
                    rpc_client_status = -103;
                else if (rpc_local_status == -1030)
                    rpc_client_status = -10;
                else if (rpc_local_status == -1035)
                    rpc_client_status = -60;
                else if (rpc_local_status == -89)
                    rpc_client_status = -41;
                else if (rpc_local_status == -88)
                    rpc_client_status = -12;
                else if (rpc_local_status == -87)
                    rpc_client_status = -24;
                else
                    rpc_client_status = -100;
            }

            // Decoding order follows the request flags: status, count, colours, rates, names.
            if (rpc_nret_buffer_length >= 0) {
                /* Success case: reply received. Demarshal the output arguments. */
                rpc_client_status = EFRPCUtility.bufferToint32(rpc_nret_buffer, rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                rpc_nret_buffer_index += 4;

                // The count is read first because each later list uses it as its element count.
                if (num_printers != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] == 0)
                        num_printers = null;
                    else {
                        // The count is stored in the caller's array before its plausibility check,
                        // so on rejection the caller sees 0, not the received value.
                        num_printers[0] = EFRPCUtility.bufferToint32(rpc_nret_buffer,
                                rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                        rpc_nret_buffer_index += 4;
                        // The count must not exceed the bytes still left after it. In a 40-byte
                        // reply the count ends at offset 9, so up to 31 is accepted and 32 sets
                        // the count to 0 and returns -3 at once. That return skips the final
                        // length check and leaves the other out-arrays untouched, and leaving the
                        // synchronized block releases the lock.
                        if (num_printers[0] > rpc_nret_buffer_length - rpc_nret_buffer_index) {
                            System.err.println("velGetReachablePrintersListAndPPMRate: ERROR: num_printers " +
                                    num_printers[0] + " exceeds output_length " + rpc_nret_buffer_length);
                            num_printers[0] = 0;
                            return -3;
                        }
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0)
                        rpc_nret_buffer_index += 4;
                }

                // isColor[0] receives a new array of count elements. A cleared flag stores null
                // instead, and the caller's previous array is dropped from the slot.
                if (isColor != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] == 0)
                        isColor[0] = null;
                    else {
                        // With a count of 0 or less the slot is set to null and the loop below
                        // reads nothing.
                        if (num_printers[0] <= 0)
                            isColor[0] = null; // none to parse
                        else
                            isColor[0] = new int[num_printers[0]];

                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0) {
                        }

                        // Each entry takes four bytes, so a count of 3 consumes 12 bytes here.
                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0) {
                            isColor[0][tmp0] = EFRPCUtility.bufferToint32(rpc_nret_buffer,
                                    rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                            rpc_nret_buffer_index += 4;
                        }
                    }
                } else {
                    // If colours were not requested but the server sent them anyway, count times
                    // four bytes are skipped so the rate list stays aligned.
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0)
                            rpc_nret_buffer_index += 4;
                    }
                }

                // ppmRates has the same layout as isColor: a flag, then four bytes for each
                // printer.
                if (ppmRates != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] == 0)
                        ppmRates[0] = null;
                    else {
                        if (num_printers[0] <= 0)
                            ppmRates[0] = null; // none to parse
                        else
                            ppmRates[0] = new int[num_printers[0]];

                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0) {
                        }

                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0) {
                            ppmRates[0][tmp0] = EFRPCUtility.bufferToint32(rpc_nret_buffer,
                                    rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                            rpc_nret_buffer_index += 4;
                        }
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0)
                            rpc_nret_buffer_index += 4;
                    }
                }

                // Names are decoded into a new array of count byte-array slots in printerNames[0].
                if (printerNames != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] == 0)
                        printerNames[0] = null;
                    else {
                        if (num_printers[0] <= 0)
                            printerNames[0] = null; // none to parse
                        else
                            printerNames[0] = new byte[num_printers[0]][];

                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0) {
                        }

                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0) {
                            // From version 2 each name has its own flag byte, which is read into
                            // c. Before version 2, c keeps its value, which starts as the nonzero
                            // marker, so every name is decoded.
                            if (trpc_version >= 2)
                                c = rpc_nret_buffer[rpc_nret_buffer_index++];
                            if (c == (byte)0)
                                printerNames[0][tmp0] = null; // NULL VALUE
                            else {
                                int[] t = new int[1];
                                // bufferToString returns the name and reports in t[0] how many
                                // reply bytes it consumed; the index moves by exactly that amount.
                                // With a count of 2, all lists wanted and version 2 or later, the
                                // reply is 30 bytes plus what the two names consume.
                                printerNames[0][tmp0] = EFRPCUtility.bufferToString(rpc_nret_buffer,
                                        rpc_nret_buffer_index, zero_terminator, trpc_version, server_handle, t, encrypt);
                                rpc_nret_buffer_index += t[0];
                            }
                        }
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0) {
                            if (trpc_version >= 2)
                                c = rpc_nret_buffer[rpc_nret_buffer_index++];
                            if (c != (byte)0) {
                                int[] t = new int[1];
                                rpc_nret_buffer_index += t[0];
                            }
                        }
                    }
                }

                // The decoded size must match the reply exactly, otherwise the code becomes -3
                // while the lists already filled remain in the caller's arrays.
                if (rpc_nret_buffer_index != rpc_nret_buffer_length) {
                    System.err.println("velGetReachablePrintersListAndPPMRate: ERROR: output_index " +
                            rpc_nret_buffer_index + " != output_length " + rpc_nret_buffer_length);
                    rpc_client_status = -3;
                }
            }
        }

        return rpc_client_status;
    }

    /**
     * Cache for the printer-list call, starting at -1.
     */
    private int trpc_blocking_velGetReachablePrintersListAndPPMRate_fingerprint = -1;

    /**
     * Worker for one printer-list call. Results land in element 0 of the caller's arrays; the
     * ticket receives only the code.
     */
    public static class trpc_nonblocking_velGetReachablePrintersListAndPPMRate extends Thread {
        HarmonyServerHandle server_handle;
        byte[][][] printerNames;
        int printerNames_is_null;
        int[][] ppmRates;
        int ppmRates_is_null;
        int[][] isColor;
        int isColor_is_null;
        int[] num_printers;
        int num_printers_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyQUOTE quote;

        public trpc_nonblocking_velGetReachablePrintersListAndPPMRate(
                HarmonyQUOTE quote_,
                HarmonyServerHandle server_handle_,
                byte[][][] printerNames_,
                int[][] ppmRates_,
                int[][] isColor_,
                int[] num_printers_,
                HarmonyNBTicket nbticket_,
                int trpc_use_backwards_) {
            super("trpc_nonblocking_velGetReachablePrintersListAndPPMRate_thread");
            quote = quote_;

            printerNames_is_null = 0;
            ppmRates_is_null = 0;
            isColor_is_null = 0;
            num_printers_is_null = 0;

            server_handle = server_handle_;
            printerNames = printerNames_;
            ppmRates = ppmRates_;
            isColor = isColor_;
            num_printers = num_printers_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        /**
         * Only the handle, name array and ticket references are dropped; the other result arrays
         * keep their references.
         */
        public void free() {
            server_handle = null;
            printerNames = null;
            nbticket = null;
        }

        /**
         * A trpc_use_backwards of 0 uses this instance's stub and cache; any other value uses a
         * new BridgeQUOTE.
         */
        public void run() {
            int local_rc = 0;

            if (trpc_use_backwards == 0)
                local_rc = quote.trpc_blocking_velGetReachablePrintersListAndPPMRate(server_handle, printerNames, ppmRates, isColor, num_printers, nbticket);
            else {
                BridgeQUOTE bl = new BridgeQUOTE();
                local_rc = bl.velGetReachablePrintersListAndPPMRate(server_handle, printerNames, ppmRates, isColor, num_printers, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(local_rc);
            free(); // clean up thread-specific parameters
        }
    }

    /**
     * Public printer-list call. The synchronous path waits and returns the code, and the ticket
     * path queues and returns 0 with the lists filled later.
     */
    public int velGetReachablePrintersListAndPPMRate(HarmonyServerHandle server_handle, byte[][][] printerNames, int[][] ppmRates, int[][] isColor, int[] num_printers, HarmonyNBTicket nbticket) {
        int local_rc = 0;
        boolean trpc_use_backwards = false;
        int rpc_disabled = 0;

        if (server_handle != null)
            trpc_use_backwards = server_handle.backwards;
        if (rpc_disabled == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeQUOTE bl = new BridgeQUOTE();
                    local_rc = bl.velGetReachablePrintersListAndPPMRate(server_handle, printerNames, ppmRates, isColor, num_printers, nbticket);
                } else {
                    HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
                    // In this branch the worker always receives 0 for backwards, since backwards
                    // is false whenever it is reached.
                    trpc_nonblocking_velGetReachablePrintersListAndPPMRate worker_thread = new trpc_nonblocking_velGetReachablePrintersListAndPPMRate(this, server_handle, printerNames, ppmRates, isColor, num_printers, nbticket2, trpc_use_backwards ? 1 : 0);
                    worker_thread.start();
                    nbticket2.block();
                    nbticket2.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    int[] result = new int[1];

                    nbticket2.check_progress(progress, state, result);

                    local_rc = result[0];
                }
            } else {
                // The caller's ticket receives the handle before the worker is queued on that same
                // handle.
                local_rc = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_velGetReachablePrintersListAndPPMRate(this, server_handle, printerNames, ppmRates, isColor, num_printers, nbticket, trpc_use_backwards ? 1 : 0));
            }
        }
        return local_rc;
    }

    /**
     * Asks velGetDynamicPpdFileForAllPrinters for one path string, returned as a byte array in
     * ppdFilePath[0]. The request is a single flag byte telling the server whether the caller
     * wants the path.
     */
    public int trpc_blocking_velGetDynamicPpdFileForAllPrinters(HarmonyServerHandle server_handle, byte[][] ppdFilePath, HarmonyNBTicket nbticket) {
        int rpc_size = 0;
        int rpc_buffer_index = 0;

        int rpc_buffer_length = 0;
        int rpc_nret_buffer_index = 0;
        int rpc_nret_buffer_length = 0;

        byte[] rpc_buffer = null;
        byte[] rpc_nret_buffer = null;

        int rpc_client_status = 0;
        byte c = (byte)16;
        int rpc_disabled = 0;

        String fp_is_match = "d0ba4b13c57dd30055be5b0e3f3ecbe7";
        String fp_is_match_fish = "37955bc7f0d02ca075e3ea40a26ccaf3";

        /* re-fingerprint if necessary */
        if (server_handle != null && trpc_blocking_velGetDynamicPpdFileForAllPrinters_fingerprint == -1) {
            // The lookup runs only while this method's cache is -1.
            trpc_blocking_velGetDynamicPpdFileForAllPrinters_fingerprint = server_handle.trpc_client_fingerprint_lookup(fp_is_match,
                    fp_is_match_fish);
        }

        /* handle fingerprint mismatches */
        if (trpc_blocking_velGetDynamicPpdFileForAllPrinters_fingerprint == 0)
            return -99;

        if (trpc_blocking_velGetDynamicPpdFileForAllPrinters_fingerprint == -2)
            trpc_blocking_velGetDynamicPpdFileForAllPrinters_fingerprint = -1;

        if (server_handle == null)
            return -12;

        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate RPC size. */
            rpc_size = 0;

            // Only the flag for ppdFilePath is counted, so the request is always one byte.
            rpc_size++;

            /* Allocate the buffer for RPC gather. */
            rpc_buffer_length = rpc_size;

            if (rpc_buffer_length > 0)
                rpc_buffer = new byte[rpc_buffer_length];

            // A null holder sends 0, and any non-null holder sends the marker, whatever element 0
            // currently holds.
            if (ppdFilePath == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            if (rpc_buffer_index != rpc_buffer_length)
                System.err.println("velGetDynamicPpdFileForAllPrinters: ERROR: input_index " +
                        rpc_buffer_index + " != input_length " + rpc_buffer_length);

            byte[] rpc_v_in_buffer = rpc_buffer;
            byte[] rpc_v_nret_buffer = rpc_nret_buffer;

            int[] rpc_status = new int[1];
            int rpc_fish_wait = 0;

            rpc_status[0] = 0;

            /* Test for RPC client disabled flag. */
            if (rpc_disabled != 0) {
                rpc_status[0] = -89;
                rpc_v_nret_buffer = null;
            }

            /* Test for RPC client socket existence. */
            if (server_handle.m_socket == null) {
                rpc_status[0] = -88;
                rpc_v_nret_buffer = null;
            }

            /* Call RPC client dispatch to transmit request and receive reply. */
            if (rpc_status[0] == 0) {
                if (trpc_blocking_velGetDynamicPpdFileForAllPrinters_fingerprint == 1) {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velGetDynamicPpdFileForAllPrinters",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            "match", nbticket);
                } else {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velGetDynamicPpdFileForAllPrinters",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            fp_is_match_fish, nbticket);
                }
            }

            if (rpc_v_nret_buffer != null)
                rpc_nret_buffer = rpc_v_nret_buffer;

            // The reply length is taken from the returned array, or a missing reply becomes -1030
            // and then -10.
            if (rpc_nret_buffer != null)
                rpc_nret_buffer_length = rpc_nret_buffer.length;
            else {
                if (rpc_status[0] >= 0)
                    rpc_status[0] = -1030;
            }

            if (rpc_status[0] < 0) {
                /* Failure case: map the local or remote RPC status to a client status code. */
                int rpc_local_status = rpc_status[0];
                rpc_nret_buffer_length = rpc_local_status;

                if (rpc_local_status == -2)
                    rpc_client_status = -2;
                else if (rpc_local_status == -4)
                    rpc_client_status = -99;
                else if (rpc_local_status == -90)
                    rpc_client_status = -102;
                else if (rpc_local_status == -1027)
                    rpc_client_status = -103;
                else if (rpc_local_status == -1030)
                    rpc_client_status = -10;
                else if (rpc_local_status == -1035)
                    rpc_client_status = -60;
                else if (rpc_local_status == -89)
                    rpc_client_status = -41;
                else if (rpc_local_status == -88)
                    rpc_client_status = -12;
                else if (rpc_local_status == -87)
                    rpc_client_status = -24;
                else
                    rpc_client_status = -100;
            }

            // Decoding starts at offset 0 with the four-byte status.
            if (rpc_nret_buffer_length >= 0) {
                /* Success case: reply received. Demarshal the output arguments. */
                rpc_client_status = EFRPCUtility.bufferToint32(rpc_nret_buffer, rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                rpc_nret_buffer_index += 4;

                // A set flag makes bufferToString read the path from offset 5. A cleared flag
                // stores null, so the caller can tell no path from an empty one.
                if (ppdFilePath != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] == 0)
                        ppdFilePath[0] = null;
                    else {
                        int[] t = new int[1];
                        // bufferToString is given the connection's terminator setting, version and
                        // encryption mode, and t[0] receives the byte count it consumed, which
                        // moves the index.
                        ppdFilePath[0] = EFRPCUtility.bufferToString(rpc_nret_buffer,
                                rpc_nret_buffer_index, zero_terminator, trpc_version, server_handle, t, encrypt);
                        rpc_nret_buffer_index += t[0];
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        int[] t = new int[1];
                        rpc_nret_buffer_index += t[0];
                    }
                }

                // The path must end exactly at the end of the reply, otherwise the code becomes
                // -3.
                if (rpc_nret_buffer_index != rpc_nret_buffer_length) {
                    System.err.println("velGetDynamicPpdFileForAllPrinters: ERROR: output_index " +
                            rpc_nret_buffer_index + " != output_length " + rpc_nret_buffer_length);
                    rpc_client_status = -3;
                }
            }
        }

        return rpc_client_status;
    }

    /**
     * Fingerprint cache for velGetDynamicPpdFileForAllPrinters.
     */
    private int trpc_blocking_velGetDynamicPpdFileForAllPrinters_fingerprint = -1;

    /**
     * Worker for one path request, reporting the code to its ticket when done.
     */
    public static class trpc_nonblocking_velGetDynamicPpdFileForAllPrinters extends Thread {
        HarmonyServerHandle server_handle;
        byte[][] ppdFilePath;
        int ppdFilePath_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyQUOTE quote;

        public trpc_nonblocking_velGetDynamicPpdFileForAllPrinters(
                HarmonyQUOTE quote_,
                HarmonyServerHandle server_handle_,
                byte[][] ppdFilePath_,
                HarmonyNBTicket nbticket_,
                int trpc_use_backwards_) {
            super("trpc_nonblocking_velGetDynamicPpdFileForAllPrinters_thread");
            quote = quote_;

            ppdFilePath_is_null = 0;

            server_handle = server_handle_;
            ppdFilePath = ppdFilePath_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        /**
         * ppdFilePath is released only from the worker; the caller still holds the array and reads
         * the path from it.
         */
        public void free() {
            server_handle = null;
            ppdFilePath = null;
            nbticket = null;
        }

        /**
         * Routes through this instance or through BridgeQUOTE according to the flag captured at
         * construction.
         */
        public void run() {
            int local_rc = 0;

            if (trpc_use_backwards == 0)
                local_rc = quote.trpc_blocking_velGetDynamicPpdFileForAllPrinters(server_handle, ppdFilePath, nbticket);
            else {
                BridgeQUOTE bl = new BridgeQUOTE();
                local_rc = bl.velGetDynamicPpdFileForAllPrinters(server_handle, ppdFilePath, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(local_rc);
            free(); // clean up thread-specific parameters
        }
    }

    /**
     * Public path request. Without a ticket it waits and returns the code; with one it queues and
     * returns 0.
     */
    public int velGetDynamicPpdFileForAllPrinters(HarmonyServerHandle server_handle, byte[][] ppdFilePath, HarmonyNBTicket nbticket) {
        int local_rc = 0;
        boolean trpc_use_backwards = false;
        int rpc_disabled = 0;

        if (server_handle != null)
            trpc_use_backwards = server_handle.backwards;
        if (rpc_disabled == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeQUOTE bl = new BridgeQUOTE();
                    local_rc = bl.velGetDynamicPpdFileForAllPrinters(server_handle, ppdFilePath, nbticket);
                } else {
                    HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
                    // A fresh internal ticket ties this waiting thread to the worker's completion.
                    trpc_nonblocking_velGetDynamicPpdFileForAllPrinters worker_thread = new trpc_nonblocking_velGetDynamicPpdFileForAllPrinters(this, server_handle, ppdFilePath, nbticket2, trpc_use_backwards ? 1 : 0);
                    worker_thread.start();
                    nbticket2.block();
                    nbticket2.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    int[] result = new int[1];

                    nbticket2.check_progress(progress, state, result);

                    local_rc = result[0];
                }
            } else {
                // The result of the queued call reaches the caller only through the ticket and the
                // ppdFilePath holder.
                local_rc = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_velGetDynamicPpdFileForAllPrinters(this, server_handle, ppdFilePath, nbticket, trpc_use_backwards ? 1 : 0));
            }
        }
        return local_rc;
    }

    /**
     * Sends velGetExactMatchPrintersList with num_keys key-option strings and returns matching
     * printer names and their count. keyOptionPairs must have at least num_keys elements whenever
     * it is non-null, because each index below is read directly. The reply is decoded count first,
     * then names, in the same way as the printer-list call above.
     */
    public int trpc_blocking_velGetExactMatchPrintersList(HarmonyServerHandle server_handle, byte[][] keyOptionPairs, int num_keys, byte[][][] printerNames, int[] num_printers, HarmonyNBTicket nbticket) {
        int rpc_size = 0;
        int rpc_buffer_index = 0;

        int rpc_buffer_length = 0;
        int rpc_nret_buffer_index = 0;
        int rpc_nret_buffer_length = 0;

        byte[] rpc_buffer = null;
        byte[] rpc_nret_buffer = null;

        int rpc_client_status = 0;
        byte c = (byte)16;
        int rpc_disabled = 0;

        String fp_is_match = "70cd03198b81d283551663539e3003b5";
        String fp_is_match_fish = "29409726a7d6a3bd3312f5aa971c7a0c";

        /* re-fingerprint if necessary */
        if (server_handle != null && trpc_blocking_velGetExactMatchPrintersList_fingerprint == -1) {
            // This call's cache is filled independently of the other calls on this instance.
            trpc_blocking_velGetExactMatchPrintersList_fingerprint = server_handle.trpc_client_fingerprint_lookup(fp_is_match,
                    fp_is_match_fish);
        }

        /* handle fingerprint mismatches */
        if (trpc_blocking_velGetExactMatchPrintersList_fingerprint == 0)
            return -99;

        if (trpc_blocking_velGetExactMatchPrintersList_fingerprint == -2)
            trpc_blocking_velGetExactMatchPrintersList_fingerprint = -1;

        if (server_handle == null)
            return -12;

        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate RPC size. */
            rpc_size = 0;

            // The list flag is always counted, even when num_keys is 0 and no elements follow.
            rpc_size++;
            if (keyOptionPairs != null) {
                // Each element's size depends on the version and on whether it is null, so the
                // loop adds them one by one.
                for (int tmp0 = 0; tmp0 < num_keys; ++tmp0) {
                    int strlen = 0;
                    if (trpc_version >= 2) // per-element presence flag
                        strlen++;

                    // A non-null element adds its bytes plus a terminator. Before version 2, a
                    // null element is still written as a single 0 byte.
                    if (keyOptionPairs[tmp0] != null)
                        strlen += 1 + EFRPCUtility.bytestrlen(keyOptionPairs[tmp0]);
                    else if (trpc_version < 2)
                        strlen++;

                    // Example for num_keys 2 with "a=b" and null at version 2 or later: the
                    // elements take 5 + 1 bytes, and the request totals 1 + 6 + 4 + 1 + 1 = 13
                    // bytes. Before version 2 the same input gives 12 bytes.
                    rpc_size += strlen;
                }
            }

            // Four bytes for num_keys itself, which the server receives before the elements.
            rpc_size += 4;

            rpc_size++;

            rpc_size++;

            /* Allocate the buffer for RPC gather. */
            rpc_buffer_length = rpc_size;

            if (rpc_buffer_length > 0)
                rpc_buffer = new byte[rpc_buffer_length];

            // Output flags go first: num_printers, then printerNames, then the key count and the
            // key list.
            if (num_printers == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            if (printerNames == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            // num_keys is sent even when keyOptionPairs is null, so the server always learns the
            // intended count.
            EFRPCUtility.int32ToBuffer(rpc_buffer, rpc_buffer_index, num_keys, trpc_version, server_handle, encrypt);
            rpc_buffer_index += 4;

            // A null list sends one 0 byte. Otherwise the marker is followed by num_keys elements
            // in index order.
            if (keyOptionPairs == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
                for (int tmp0 = 0; tmp0 < num_keys; ++tmp0) {
                    // A null element is always one 0 byte. From version 2 it acts as that
                    // element's flag; before version 2 it reads as an empty string.
                    if (keyOptionPairs[tmp0] == null) {
                        rpc_buffer[rpc_buffer_index++] = (byte)0;
                    } else {
                        // Only version 2 and later prefix a non-null element with its own flag.
                        if (trpc_version >= 2) {
                            rpc_buffer[rpc_buffer_index++] = c;
                        }
                        int l = EFRPCUtility.bytestrlen(keyOptionPairs[tmp0]);
                        System.arraycopy(keyOptionPairs[tmp0], 0, rpc_buffer, rpc_buffer_index, l);

                        // From version 10 with encrypt equal to 1, each element's bytes and
                        // terminator are encrypted separately through encryptByte.
                        if (trpc_version >= 10) {
                            if (encrypt == 1) {
                                rpc_buffer[rpc_buffer_index + l] = (byte)0;

                                for (int i = rpc_buffer_index; i < rpc_buffer_index + l + 1; ++i)
                                    rpc_buffer[i] = EFRPCUtility.encryptByte(rpc_buffer[i], server_handle);
                                rpc_buffer_index += (l + 1);
                            } else {
                                rpc_buffer_index += l;
                                rpc_buffer[rpc_buffer_index++] = (byte)0;
                            }
                        } else {
                            rpc_buffer_index += l;
                            rpc_buffer[rpc_buffer_index++] = (byte)0;
                        }
                    }
                }
            }

            // For the 13-byte example the index ends at 13 and nothing is logged.
            if (rpc_buffer_index != rpc_buffer_length)
                System.err.println("velGetExactMatchPrintersList: ERROR: input_index " +
                        rpc_buffer_index + " != input_length " + rpc_buffer_length);

            byte[] rpc_v_in_buffer = rpc_buffer;
            byte[] rpc_v_nret_buffer = rpc_nret_buffer;

            int[] rpc_status = new int[1];
            int rpc_fish_wait = 0;

            rpc_status[0] = 0;

            /* Test for RPC client disabled flag. */
            if (rpc_disabled != 0) {
                rpc_status[0] = -89;
                rpc_v_nret_buffer = null;
            }

            /* Test for RPC client socket existence. */
            if (server_handle.m_socket == null) {
                rpc_status[0] = -88;
                rpc_v_nret_buffer = null;
            }

            /* Call RPC client dispatch to transmit request and receive reply. */
            if (rpc_status[0] == 0) {
                // State 1 sends "match"; anything else sends fp_is_match_fish.
                if (trpc_blocking_velGetExactMatchPrintersList_fingerprint == 1) {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velGetExactMatchPrintersList",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            "match", nbticket);
                } else {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velGetExactMatchPrintersList",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            fp_is_match_fish, nbticket);
                }
            }

            if (rpc_v_nret_buffer != null)
                rpc_nret_buffer = rpc_v_nret_buffer;

            if (rpc_nret_buffer != null)
                rpc_nret_buffer_length = rpc_nret_buffer.length;
            else {
                if (rpc_status[0] >= 0)
                    rpc_status[0] = -1030;
            }

            if (rpc_status[0] < 0) {
                /* Failure case: map the local or remote RPC status to a client status code. */
                int rpc_local_status = rpc_status[0];
                rpc_nret_buffer_length = rpc_local_status;

                if (rpc_local_status == -2)
                    rpc_client_status = -2;
                else if (rpc_local_status == -4)
                    rpc_client_status = -99;
                else if (rpc_local_status == -90)
                    rpc_client_status = -102;
                else if (rpc_local_status == -1027)
                    rpc_client_status = -103;
                else if (rpc_local_status == -1030)
                    rpc_client_status = -10;
                else if (rpc_local_status == -1035)
                    rpc_client_status = -60;
                else if (rpc_local_status == -89)
                    rpc_client_status = -41;
                else if (rpc_local_status == -88)
                    rpc_client_status = -12;
                else if (rpc_local_status == -87)
                    rpc_client_status = -24;
                else
                    rpc_client_status = -100;
            }

            if (rpc_nret_buffer_length >= 0) {
                /* Success case: reply received. Demarshal the output arguments. */
                rpc_client_status = EFRPCUtility.bufferToint32(rpc_nret_buffer, rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                rpc_nret_buffer_index += 4;

                // The count comes first because it sizes the name array below.
                if (num_printers != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] == 0)
                        num_printers = null;
                    else {
                        num_printers[0] = EFRPCUtility.bufferToint32(rpc_nret_buffer,
                                rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                        rpc_nret_buffer_index += 4;
                        // The count may not exceed the remaining reply bytes. If it does, the
                        // count is reset to 0 and -3 is returned at once, skipping the name list.
                        if (num_printers[0] > rpc_nret_buffer_length - rpc_nret_buffer_index) {
                            System.err.println("velGetExactMatchPrintersList: ERROR: num_printers " +
                                    num_printers[0] + " exceeds output_length " + rpc_nret_buffer_length);
                            num_printers[0] = 0;
                            return -3;
                        }
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0)
                        rpc_nret_buffer_index += 4;
                }

                // Names go into a new array in printerNames[0], or null when the flag is clear or
                // the count is 0 or less.
                if (printerNames != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] == 0)
                        printerNames[0] = null;
                    else {
                        if (num_printers[0] <= 0)
                            printerNames[0] = null; // none to parse
                        else
                            printerNames[0] = new byte[num_printers[0]][];

                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0) {
                        }

                        // Each name from version 2 carries its own flag byte. A 0 flag leaves that
                        // slot null, and any other value makes bufferToString read the name and
                        // report its size in t[0].
                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0) {
                            if (trpc_version >= 2)
                                c = rpc_nret_buffer[rpc_nret_buffer_index++];
                            if (c == (byte)0)
                                printerNames[0][tmp0] = null; // NULL VALUE
                            else {
                                int[] t = new int[1];
                                printerNames[0][tmp0] = EFRPCUtility.bufferToString(rpc_nret_buffer,
                                        rpc_nret_buffer_index, zero_terminator, trpc_version, server_handle, t, encrypt);
                                rpc_nret_buffer_index += t[0];
                            }
                        }
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        for (int tmp0 = 0; tmp0 < num_printers[0]; ++tmp0) {
                            if (trpc_version >= 2)
                                c = rpc_nret_buffer[rpc_nret_buffer_index++];
                            if (c != (byte)0) {
                                int[] t = new int[1];
                                rpc_nret_buffer_index += t[0];
                            }
                        }
                    }
                }

                // Leftover or missing reply bytes make the result -3 after the names have been
                // stored.
                if (rpc_nret_buffer_index != rpc_nret_buffer_length) {
                    System.err.println("velGetExactMatchPrintersList: ERROR: output_index " +
                            rpc_nret_buffer_index + " != output_length " + rpc_nret_buffer_length);
                    rpc_client_status = -3;
                }
            }
        }

        return rpc_client_status;
    }

    /**
     * Fingerprint cache for velGetExactMatchPrintersList.
     */
    private int trpc_blocking_velGetExactMatchPrintersList_fingerprint = -1;

    /**
     * Worker that performs one exact-match query and reports its code on the ticket.
     */
    public static class trpc_nonblocking_velGetExactMatchPrintersList extends Thread {
        HarmonyServerHandle server_handle;
        byte[][] keyOptionPairs;
        int keyOptionPairs_is_null;
        int num_keys;
        byte[][][] printerNames;
        int printerNames_is_null;
        int[] num_printers;
        int num_printers_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyQUOTE quote;

        public trpc_nonblocking_velGetExactMatchPrintersList(
                HarmonyQUOTE quote_,
                HarmonyServerHandle server_handle_,
                byte[][] keyOptionPairs_,
                int num_keys_,
                byte[][][] printerNames_,
                int[] num_printers_,
                HarmonyNBTicket nbticket_,
                int trpc_use_backwards_) {
            super("trpc_nonblocking_velGetExactMatchPrintersList_thread");
            quote = quote_;

            keyOptionPairs_is_null = 0;
            printerNames_is_null = 0;
            num_printers_is_null = 0;

            server_handle = server_handle_;
            keyOptionPairs = keyOptionPairs_;
            num_keys = num_keys_;
            printerNames = printerNames_;
            num_printers = num_printers_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        /**
         * The key list, name holder, handle and ticket are released after completion; num_printers
         * keeps its reference.
         */
        public void free() {
            server_handle = null;
            keyOptionPairs = null;
            printerNames = null;
            nbticket = null;
        }

        /**
         * trpc_use_backwards decides between this instance's stub and a new BridgeQUOTE.
         */
        public void run() {
            int local_rc = 0;

            if (trpc_use_backwards == 0)
                local_rc = quote.trpc_blocking_velGetExactMatchPrintersList(server_handle, keyOptionPairs, num_keys, printerNames, num_printers, nbticket);
            else {
                BridgeQUOTE bl = new BridgeQUOTE();
                local_rc = bl.velGetExactMatchPrintersList(server_handle, keyOptionPairs, num_keys, printerNames, num_printers, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(local_rc);
            free(); // clean up thread-specific parameters
        }
    }

    /**
     * Public exact-match query. The synchronous path returns the code, and the ticket path returns
     * 0 with the results filled later.
     */
    public int velGetExactMatchPrintersList(HarmonyServerHandle server_handle, byte[][] keyOptionPairs, int num_keys, byte[][][] printerNames, int[] num_printers, HarmonyNBTicket nbticket) {
        int local_rc = 0;
        boolean trpc_use_backwards = false;
        int rpc_disabled = 0;

        if (server_handle != null)
            trpc_use_backwards = server_handle.backwards;
        if (rpc_disabled == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeQUOTE bl = new BridgeQUOTE();
                    local_rc = bl.velGetExactMatchPrintersList(server_handle, keyOptionPairs, num_keys, printerNames, num_printers, nbticket);
                } else {
                    HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
                    // The worker gets 0 for backwards because this branch runs only when backwards
                    // is false.
                    trpc_nonblocking_velGetExactMatchPrintersList worker_thread = new trpc_nonblocking_velGetExactMatchPrintersList(this, server_handle, keyOptionPairs, num_keys, printerNames, num_printers, nbticket2, trpc_use_backwards ? 1 : 0);
                    worker_thread.start();
                    nbticket2.block();
                    nbticket2.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    int[] result = new int[1];

                    nbticket2.check_progress(progress, state, result);

                    local_rc = result[0];
                }
            } else {
                // Queued calls share the handle, which is stored on the caller's ticket before
                // addFunction.
                local_rc = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_velGetExactMatchPrintersList(this, server_handle, keyOptionPairs, num_keys, printerNames, num_printers, nbticket, trpc_use_backwards ? 1 : 0));
            }
        }
        return local_rc;
    }

    /**
     * Sends velGetTotalPagesForJob with fileName and flags for three optional page counts, then
     * stores whichever counts the reply carries into element 0 of the matching arrays. Counts the
     * server leaves out keep the caller's previous values.
     */
    public int trpc_blocking_velGetTotalPagesForJob(HarmonyServerHandle server_handle, byte[] fileName, int[] pTotalPages, int[] pBwPageCount, int[] pColorPageCount, HarmonyNBTicket nbticket) {
        int rpc_size = 0;
        int rpc_buffer_index = 0;

        int rpc_buffer_length = 0;
        int rpc_nret_buffer_index = 0;
        int rpc_nret_buffer_length = 0;

        byte[] rpc_buffer = null;
        byte[] rpc_nret_buffer = null;

        int rpc_client_status = 0;
        byte c = (byte)16;
        int rpc_disabled = 0;

        String fp_is_match = "f3a5dddfe1b27d3419a299e6bbee3bf8";
        String fp_is_match_fish = "91062cc6a43e5f179488cc25b3c3d954";

        /* re-fingerprint if necessary */
        if (server_handle != null && trpc_blocking_velGetTotalPagesForJob_fingerprint == -1) {
            // This call's cache is looked up once and then reused.
            trpc_blocking_velGetTotalPagesForJob_fingerprint = server_handle.trpc_client_fingerprint_lookup(fp_is_match,
                    fp_is_match_fish);
        }

        /* handle fingerprint mismatches */
        if (trpc_blocking_velGetTotalPagesForJob_fingerprint == 0)
            return -99;

        if (trpc_blocking_velGetTotalPagesForJob_fingerprint == -2)
            trpc_blocking_velGetTotalPagesForJob_fingerprint = -1;

        if (server_handle == null)
            return -12;

        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate RPC size. */
            rpc_size = 0;

            // A fileName of length 6 gives 1 + 1 + 6 = 8 bytes, and the three count flags bring
            // the request to 11 bytes.
            rpc_size++;
            if (fileName != null)
                rpc_size += 1 + EFRPCUtility.bytestrlen(fileName);

            rpc_size++;

            rpc_size++;

            rpc_size++;

            /* Allocate the buffer for RPC gather. */
            rpc_buffer_length = rpc_size;

            if (rpc_buffer_length > 0)
                rpc_buffer = new byte[rpc_buffer_length];

            // Flags are written colour, black-and-white, total, then fileName. In the 11-byte
            // example the fileName flag is at offset 3 and its terminator at offset 10.
            if (pColorPageCount == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            if (pBwPageCount == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            if (pTotalPages == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            // fileName follows the same string rule as the other calls, including the version 10
            // encryption branch.
            if (fileName == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
                int l = EFRPCUtility.bytestrlen(fileName);
                System.arraycopy(fileName, 0, rpc_buffer, rpc_buffer_index, l);

                if (trpc_version >= 10) {
                    if (encrypt == 1) {
                        rpc_buffer[rpc_buffer_index + l] = (byte)0;

                        for (int i = rpc_buffer_index; i < rpc_buffer_index + l + 1; ++i)
                            rpc_buffer[i] = EFRPCUtility.encryptByte(rpc_buffer[i], server_handle);
                        rpc_buffer_index += (l + 1);
                    } else {
                        rpc_buffer_index += l;
                        rpc_buffer[rpc_buffer_index++] = (byte)0;
                    }
                } else {
                    rpc_buffer_index += l;
                    rpc_buffer[rpc_buffer_index++] = (byte)0;
                }
            }

            if (rpc_buffer_index != rpc_buffer_length)
                System.err.println("velGetTotalPagesForJob: ERROR: input_index " +
                        rpc_buffer_index + " != input_length " + rpc_buffer_length);

            byte[] rpc_v_in_buffer = rpc_buffer;
            byte[] rpc_v_nret_buffer = rpc_nret_buffer;

            int[] rpc_status = new int[1];
            int rpc_fish_wait = 0;

            rpc_status[0] = 0;

            /* Test for RPC client disabled flag. */
            if (rpc_disabled != 0) {
                rpc_status[0] = -89;
                rpc_v_nret_buffer = null;
            }

            /* Test for RPC client socket existence. */
            if (server_handle.m_socket == null) {
                rpc_status[0] = -88;
                rpc_v_nret_buffer = null;
            }

            /* Call RPC client dispatch to transmit request and receive reply. */
            if (rpc_status[0] == 0) {
                // The tag follows this method's cached state.
                if (trpc_blocking_velGetTotalPagesForJob_fingerprint == 1) {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velGetTotalPagesForJob",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            "match", nbticket);
                } else {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velGetTotalPagesForJob",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            fp_is_match_fish, nbticket);
                }
            }

            if (rpc_v_nret_buffer != null)
                rpc_nret_buffer = rpc_v_nret_buffer;

            if (rpc_nret_buffer != null)
                rpc_nret_buffer_length = rpc_nret_buffer.length;
            else {
                // A missing reply becomes -1030, which maps to -10.
                if (rpc_status[0] >= 0)
                    rpc_status[0] = -1030;
            }

            if (rpc_status[0] < 0) {
                /* Failure case: map the local or remote RPC status to a client status code. */
                int rpc_local_status = rpc_status[0];
                // The negative length skips decoding, so none of the three count arrays is
                // changed.
                rpc_nret_buffer_length = rpc_local_status;

                if (rpc_local_status == -2)
                    rpc_client_status = -2;
                else if (rpc_local_status == -4)
                    rpc_client_status = -99;
                else if (rpc_local_status == -90)
                    rpc_client_status = -102;
                else if (rpc_local_status == -1027)
                    rpc_client_status = -103;
                else if (rpc_local_status == -1030)
                    rpc_client_status = -10;
                else if (rpc_local_status == -1035)
                    rpc_client_status = -60;
                else if (rpc_local_status == -89)
                    rpc_client_status = -41;
                else if (rpc_local_status == -88)
                    rpc_client_status = -12;
                else if (rpc_local_status == -87)
                    rpc_client_status = -24;
                else
                    rpc_client_status = -100;
            }

            // The status is read first from offset 0.
            if (rpc_nret_buffer_length >= 0) {
                /* Success case: reply received. Demarshal the output arguments. */
                rpc_client_status = EFRPCUtility.bufferToint32(rpc_nret_buffer, rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                rpc_nret_buffer_index += 4;

                // Each count is its own flag followed by four value bytes when set. With all three
                // present the reply is 4 + 3 × 5 = 19 bytes; with none it is 7 bytes.
                if (pColorPageCount != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        pColorPageCount[0] = EFRPCUtility.bufferToint32(rpc_nret_buffer,
                                rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                        rpc_nret_buffer_index += 4;
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0)
                        rpc_nret_buffer_index += 4;
                }

                if (pBwPageCount != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        pBwPageCount[0] = EFRPCUtility.bufferToint32(rpc_nret_buffer,
                                rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                        rpc_nret_buffer_index += 4;
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0)
                        rpc_nret_buffer_index += 4;
                }

                // The total page count is the last field, so it ends at the reply's final byte.
                if (pTotalPages != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        pTotalPages[0] = EFRPCUtility.bufferToint32(rpc_nret_buffer,
                                rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                        rpc_nret_buffer_index += 4;
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0)
                        rpc_nret_buffer_index += 4;
                }

                // Any other reply length makes the result -3, though the counts already decoded
                // stay in the arrays.
                if (rpc_nret_buffer_index != rpc_nret_buffer_length) {
                    System.err.println("velGetTotalPagesForJob: ERROR: output_index " +
                            rpc_nret_buffer_index + " != output_length " + rpc_nret_buffer_length);
                    rpc_client_status = -3;
                }
            }
        }

        return rpc_client_status;
    }

    /**
     * Fingerprint cache for velGetTotalPagesForJob.
     */
    private int trpc_blocking_velGetTotalPagesForJob_fingerprint = -1;

    /**
     * Worker for one page-count query, reporting the code through its ticket.
     */
    public static class trpc_nonblocking_velGetTotalPagesForJob extends Thread {
        HarmonyServerHandle server_handle;
        byte[] fileName;
        int fileName_is_null;
        int[] pTotalPages;
        int pTotalPages_is_null;
        int[] pBwPageCount;
        int pBwPageCount_is_null;
        int[] pColorPageCount;
        int pColorPageCount_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyQUOTE quote;

        public trpc_nonblocking_velGetTotalPagesForJob(
                HarmonyQUOTE quote_,
                HarmonyServerHandle server_handle_,
                byte[] fileName_,
                int[] pTotalPages_,
                int[] pBwPageCount_,
                int[] pColorPageCount_,
                HarmonyNBTicket nbticket_,
                int trpc_use_backwards_) {
            super("trpc_nonblocking_velGetTotalPagesForJob_thread");
            quote = quote_;

            fileName_is_null = 0;
            pTotalPages_is_null = 0;
            pBwPageCount_is_null = 0;
            pColorPageCount_is_null = 0;

            server_handle = server_handle_;
            fileName = fileName_;
            pTotalPages = pTotalPages_;
            pBwPageCount = pBwPageCount_;
            pColorPageCount = pColorPageCount_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        /**
         * Only the handle, file name and ticket are released; the three count arrays carry the
         * results.
         */
        public void free() {
            server_handle = null;
            fileName = null;
            nbticket = null;
        }

        /**
         * trpc_use_backwards selects between this instance's stub and a new BridgeQUOTE.
         */
        public void run() {
            int local_rc = 0;

            if (trpc_use_backwards == 0)
                local_rc = quote.trpc_blocking_velGetTotalPagesForJob(server_handle, fileName, pTotalPages, pBwPageCount, pColorPageCount, nbticket);
            else {
                BridgeQUOTE bl = new BridgeQUOTE();
                local_rc = bl.velGetTotalPagesForJob(server_handle, fileName, pTotalPages, pBwPageCount, pColorPageCount, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(local_rc);
            free(); // clean up thread-specific parameters
        }
    }

    /**
     * Public page-count query, either waiting for the code or queueing and returning 0.
     */
    public int velGetTotalPagesForJob(HarmonyServerHandle server_handle, byte[] fileName, int[] pTotalPages, int[] pBwPageCount, int[] pColorPageCount, HarmonyNBTicket nbticket) {
        int local_rc = 0;
        boolean trpc_use_backwards = false;
        int rpc_disabled = 0;

        if (server_handle != null)
            trpc_use_backwards = server_handle.backwards;
        if (rpc_disabled == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeQUOTE bl = new BridgeQUOTE();
                    local_rc = bl.velGetTotalPagesForJob(server_handle, fileName, pTotalPages, pBwPageCount, pColorPageCount, nbticket);
                } else {
                    HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
                    // The synchronous worker always receives 0 for backwards here.
                    trpc_nonblocking_velGetTotalPagesForJob worker_thread = new trpc_nonblocking_velGetTotalPagesForJob(this, server_handle, fileName, pTotalPages, pBwPageCount, pColorPageCount, nbticket2, trpc_use_backwards ? 1 : 0);
                    worker_thread.start();
                    nbticket2.block();
                    nbticket2.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    int[] result = new int[1];

                    nbticket2.check_progress(progress, state, result);

                    local_rc = result[0];
                }
            } else {
                // The queued worker reports to the caller's ticket once it has run.
                local_rc = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_velGetTotalPagesForJob(this, server_handle, fileName, pTotalPages, pBwPageCount, pColorPageCount, nbticket, trpc_use_backwards ? 1 : 0));
            }
        }
        return local_rc;
    }

    /**
     * Sends velDeleteAllThumbnails with no arguments and returns only the server's status. It goes
     * through the same fingerprint, lock and status mapping steps as the other calls.
     */
    public int trpc_blocking_velDeleteAllThumbnails(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket) {
        int rpc_size = 0;
        int rpc_buffer_index = 0;

        int rpc_buffer_length = 0;
        int rpc_nret_buffer_index = 0;
        int rpc_nret_buffer_length = 0;

        byte[] rpc_buffer = null;
        byte[] rpc_nret_buffer = null;

        int rpc_client_status = 0;
        byte c = (byte)16;
        int rpc_disabled = 0;

        String fp_is_match = "18d61fd339622b077f508bf9056b5808";
        String fp_is_match_fish = "d9aab6891c9eb3b673e6e36ed91d2bdc";

        /* re-fingerprint if necessary */
        if (server_handle != null && trpc_blocking_velDeleteAllThumbnails_fingerprint == -1) {
            // This method has its own cache field, filled on the first call that has a handle.
            trpc_blocking_velDeleteAllThumbnails_fingerprint = server_handle.trpc_client_fingerprint_lookup(fp_is_match,
                    fp_is_match_fish);
        }

        /* handle fingerprint mismatches */
        if (trpc_blocking_velDeleteAllThumbnails_fingerprint == 0)
            return -99;

        if (trpc_blocking_velDeleteAllThumbnails_fingerprint == -2)
            trpc_blocking_velDeleteAllThumbnails_fingerprint = -1;

        if (server_handle == null)
            return -12;

        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate RPC size: no input parameters. */
            rpc_size = 0;

            /* Allocate the buffer for RPC gather. */
            rpc_buffer_length = rpc_size;

            // The size is 0, so rpc_buffer stays null and trpc_call receives a null request
            // buffer.
            if (rpc_buffer_length > 0)
                rpc_buffer = new byte[rpc_buffer_length];

            // Both index and length are 0, so this check passes.
            if (rpc_buffer_index != rpc_buffer_length)
                System.err.println("velDeleteAllThumbnails: ERROR: input_index " +
                        rpc_buffer_index + " != input_length " + rpc_buffer_length);

            byte[] rpc_v_in_buffer = rpc_buffer;
            byte[] rpc_v_nret_buffer = rpc_nret_buffer;

            int[] rpc_status = new int[1];
            int rpc_fish_wait = 0;

            rpc_status[0] = 0;

            /* Test for RPC client disabled flag. */
            if (rpc_disabled != 0) {
                rpc_status[0] = -89;
                rpc_v_nret_buffer = null;
            }

            /* Test for RPC client socket existence. */
            if (server_handle.m_socket == null) {
                rpc_status[0] = -88;
                rpc_v_nret_buffer = null;
            }

            /* Call RPC client dispatch to transmit request and receive reply. */
            if (rpc_status[0] == 0) {
                // "match" is sent only when the cached state is 1.
                if (trpc_blocking_velDeleteAllThumbnails_fingerprint == 1) {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velDeleteAllThumbnails",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            "match", nbticket);
                } else {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velDeleteAllThumbnails",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            fp_is_match_fish, nbticket);
                }
            }

            if (rpc_v_nret_buffer != null)
                rpc_nret_buffer = rpc_v_nret_buffer;

            if (rpc_nret_buffer != null)
                rpc_nret_buffer_length = rpc_nret_buffer.length;
            else {
                // A null reply with a nonnegative status becomes -1030 and then -10.
                if (rpc_status[0] >= 0)
                    rpc_status[0] = -1030;
            }

            if (rpc_status[0] < 0) {
                /* Failure case: map the local or remote RPC status to a client status code. */
                int rpc_local_status = rpc_status[0];
                rpc_nret_buffer_length = rpc_local_status;

                if (rpc_local_status == -2)
                    rpc_client_status = -2;
                else if (rpc_local_status == -4)
                    rpc_client_status = -99;
                else if (rpc_local_status == -90)
                    rpc_client_status = -102;
                else if (rpc_local_status == -1027)
                    rpc_client_status = -103;
                else if (rpc_local_status == -1030)
                    rpc_client_status = -10;
                else if (rpc_local_status == -1035)
                    rpc_client_status = -60;
                else if (rpc_local_status == -89)
                    rpc_client_status = -41;
                else if (rpc_local_status == -88)
                    rpc_client_status = -12;
                else if (rpc_local_status == -87)
                    rpc_client_status = -24;
                else
                    rpc_client_status = -100;
            }

            // A successful reply must be exactly the four-byte status, otherwise -3.
            if (rpc_nret_buffer_length >= 0) {
                /* Success case: reply received. Demarshal the output arguments. */
                rpc_client_status = EFRPCUtility.bufferToint32(rpc_nret_buffer, rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                rpc_nret_buffer_index += 4;

                if (rpc_nret_buffer_index != rpc_nret_buffer_length) {
                    System.err.println("velDeleteAllThumbnails: ERROR: output_index " +
                            rpc_nret_buffer_index + " != output_length " + rpc_nret_buffer_length);
                    rpc_client_status = -3;
                }
            }
        }

        return rpc_client_status;
    }

    /**
     * Fingerprint cache for velDeleteAllThumbnails.
     */
    private int trpc_blocking_velDeleteAllThumbnails_fingerprint = -1;

    /**
     * Worker for one delete-all call; it carries only the handle, ticket and routing flag.
     */
    public static class trpc_nonblocking_velDeleteAllThumbnails extends Thread {
        HarmonyServerHandle server_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyQUOTE quote;

        public trpc_nonblocking_velDeleteAllThumbnails(
                HarmonyQUOTE quote_,
                HarmonyServerHandle server_handle_,
                HarmonyNBTicket nbticket_,
                int trpc_use_backwards_) {
            super("trpc_nonblocking_velDeleteAllThumbnails_thread");
            quote = quote_;

            server_handle = server_handle_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        /**
         * Releases the handle and ticket after run has reported the code.
         */
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        /**
         * trpc_use_backwards of 0 uses this instance, anything else a new BridgeQUOTE.
         */
        public void run() {
            int local_rc = 0;

            if (trpc_use_backwards == 0)
                local_rc = quote.trpc_blocking_velDeleteAllThumbnails(server_handle, nbticket);
            else {
                BridgeQUOTE bl = new BridgeQUOTE();
                local_rc = bl.velDeleteAllThumbnails(server_handle, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(local_rc);
            free(); // clean up thread-specific parameters
        }
    }

    /**
     * Public delete-all call, waiting for the code or queueing and returning 0.
     */
    public int velDeleteAllThumbnails(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket) {
        int local_rc = 0;
        boolean trpc_use_backwards = false;
        int rpc_disabled = 0;

        if (server_handle != null)
            trpc_use_backwards = server_handle.backwards;
        if (rpc_disabled == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeQUOTE bl = new BridgeQUOTE();
                    local_rc = bl.velDeleteAllThumbnails(server_handle, nbticket);
                } else {
                    HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
                    // The worker receives 0 for backwards here, since backwards was false.
                    trpc_nonblocking_velDeleteAllThumbnails worker_thread = new trpc_nonblocking_velDeleteAllThumbnails(this, server_handle, nbticket2, trpc_use_backwards ? 1 : 0);
                    worker_thread.start();
                    nbticket2.block();
                    nbticket2.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    int[] result = new int[1];

                    nbticket2.check_progress(progress, state, result);

                    local_rc = result[0];
                }
            } else {
                // The caller's ticket later receives the code from the queued worker.
                local_rc = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_velDeleteAllThumbnails(this, server_handle, nbticket, trpc_use_backwards ? 1 : 0));
            }
        }
        return local_rc;
    }

    /**
     * Sends velDeleteThumbnailRange with the two thumbnail numbers and returns the server's
     * status. Both numbers are sent as given, with no range check on the client side.
     */
    public int trpc_blocking_velDeleteThumbnailRange(HarmonyServerHandle server_handle, int StartThumbnailNumber, int EndThumbnailNumber, HarmonyNBTicket nbticket) {
        int rpc_size = 0;
        int rpc_buffer_index = 0;

        int rpc_buffer_length = 0;
        int rpc_nret_buffer_index = 0;
        int rpc_nret_buffer_length = 0;

        byte[] rpc_buffer = null;
        byte[] rpc_nret_buffer = null;

        int rpc_client_status = 0;
        byte c = (byte)16;
        int rpc_disabled = 0;

        String fp_is_match = "aacdf77cdc7b69b6673563016a025210";
        String fp_is_match_fish = "1ad1ee42a170ab8269ea52ff568b33a5";

        /* re-fingerprint if necessary */
        if (server_handle != null && trpc_blocking_velDeleteThumbnailRange_fingerprint == -1) {
            trpc_blocking_velDeleteThumbnailRange_fingerprint = server_handle.trpc_client_fingerprint_lookup(fp_is_match,
                    fp_is_match_fish);
        }

        /* handle fingerprint mismatches */
        if (trpc_blocking_velDeleteThumbnailRange_fingerprint == 0)
            return -99;

        if (trpc_blocking_velDeleteThumbnailRange_fingerprint == -2)
            trpc_blocking_velDeleteThumbnailRange_fingerprint = -1;

        if (server_handle == null)
            return -12;

        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate RPC size. */
            rpc_size = 0;

            // Two 32-bit integers make the request exactly 8 bytes.
            rpc_size += 4;

            rpc_size += 4;

            /* Allocate the buffer for RPC gather. */
            rpc_buffer_length = rpc_size;

            if (rpc_buffer_length > 0)
                rpc_buffer = new byte[rpc_buffer_length];

            // EndThumbnailNumber is written at offsets 0 to 3 and StartThumbnailNumber at offsets
            // 4 to 7, the reverse of the parameter order.
            EFRPCUtility.int32ToBuffer(rpc_buffer, rpc_buffer_index, EndThumbnailNumber, trpc_version, server_handle, encrypt);
            rpc_buffer_index += 4;

            EFRPCUtility.int32ToBuffer(rpc_buffer, rpc_buffer_index, StartThumbnailNumber, trpc_version, server_handle, encrypt);
            rpc_buffer_index += 4;

            // With two fixed integers the index always ends at 8, so this check passes.
            if (rpc_buffer_index != rpc_buffer_length)
                System.err.println("velDeleteThumbnailRange: ERROR: input_index " +
                        rpc_buffer_index + " != input_length " + rpc_buffer_length);

            byte[] rpc_v_in_buffer = rpc_buffer;
            byte[] rpc_v_nret_buffer = rpc_nret_buffer;

            int[] rpc_status = new int[1];
            int rpc_fish_wait = 0;

            rpc_status[0] = 0;

            /* Test for RPC client disabled flag. */
            if (rpc_disabled != 0) {
                rpc_status[0] = -89;
                rpc_v_nret_buffer = null;
            }

            /* Test for RPC client socket existence. */
            if (server_handle.m_socket == null) {
                rpc_status[0] = -88;
                rpc_v_nret_buffer = null;
            }

            /* Call RPC client dispatch to transmit request and receive reply. */
            if (rpc_status[0] == 0) {
                // The tag comes from this method's own cached state.
                if (trpc_blocking_velDeleteThumbnailRange_fingerprint == 1) {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velDeleteThumbnailRange",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            "match", nbticket);
                } else {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "velDeleteThumbnailRange",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            fp_is_match_fish, nbticket);
                }
            }

            if (rpc_v_nret_buffer != null)
                rpc_nret_buffer = rpc_v_nret_buffer;

            if (rpc_nret_buffer != null)
                rpc_nret_buffer_length = rpc_nret_buffer.length;
            else {
                if (rpc_status[0] >= 0)
                    rpc_status[0] = -1030;
            }

            if (rpc_status[0] < 0) {
                /* Failure case: map the local or remote RPC status to a client status code. */
                int rpc_local_status = rpc_status[0];
                // The negative status doubles as the reply length, so no reply bytes are read.
                rpc_nret_buffer_length = rpc_local_status;

                if (rpc_local_status == -2)
                    rpc_client_status = -2;
                else if (rpc_local_status == -4)
                    rpc_client_status = -99;
                else if (rpc_local_status == -90)
                    rpc_client_status = -102;
                else if (rpc_local_status == -1027)
                    rpc_client_status = -103;
                else if (rpc_local_status == -1030)
                    rpc_client_status = -10;
                else if (rpc_local_status == -1035)
                    rpc_client_status = -60;
                else if (rpc_local_status == -89)
                    rpc_client_status = -41;
                else if (rpc_local_status == -88)
                    rpc_client_status = -12;
                else if (rpc_local_status == -87)
                    rpc_client_status = -24;
                else
                    rpc_client_status = -100;
            }

            // A four-byte reply gives the server's code; any other length gives -3.
            if (rpc_nret_buffer_length >= 0) {
                /* Success case: reply received. Demarshal the output arguments. */
                rpc_client_status = EFRPCUtility.bufferToint32(rpc_nret_buffer, rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                rpc_nret_buffer_index += 4;

                if (rpc_nret_buffer_index != rpc_nret_buffer_length) {
                    System.err.println("velDeleteThumbnailRange: ERROR: output_index " +
                            rpc_nret_buffer_index + " != output_length " + rpc_nret_buffer_length);
                    rpc_client_status = -3;
                }
            }
        }

        return rpc_client_status;
    }

    /**
     * Fingerprint cache for velDeleteThumbnailRange.
     */
    private int trpc_blocking_velDeleteThumbnailRange_fingerprint = -1;

    /**
     * Worker for one range delete, holding both numbers by value.
     */
    public static class trpc_nonblocking_velDeleteThumbnailRange extends Thread {
        HarmonyServerHandle server_handle;
        int StartThumbnailNumber;
        int EndThumbnailNumber;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyQUOTE quote;

        public trpc_nonblocking_velDeleteThumbnailRange(
                HarmonyQUOTE quote_,
                HarmonyServerHandle server_handle_,
                int StartThumbnailNumber_,
                int EndThumbnailNumber_,
                HarmonyNBTicket nbticket_,
                int trpc_use_backwards_) {
            super("trpc_nonblocking_velDeleteThumbnailRange_thread");
            quote = quote_;

            server_handle = server_handle_;
            StartThumbnailNumber = StartThumbnailNumber_;
            EndThumbnailNumber = EndThumbnailNumber_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        public void free() {
            server_handle = null;
            nbticket = null;
        }

        /**
         * trpc_use_backwards chooses this instance's stub or a new BridgeQUOTE.
         */
        public void run() {
            int local_rc = 0;

            if (trpc_use_backwards == 0)
                local_rc = quote.trpc_blocking_velDeleteThumbnailRange(server_handle, StartThumbnailNumber, EndThumbnailNumber, nbticket);
            else {
                BridgeQUOTE bl = new BridgeQUOTE();
                local_rc = bl.velDeleteThumbnailRange(server_handle, StartThumbnailNumber, EndThumbnailNumber, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(local_rc);
            free(); // clean up thread-specific parameters
        }
    }

    /**
     * Public range delete, waiting for the code or queueing and returning 0.
     */
    public int velDeleteThumbnailRange(HarmonyServerHandle server_handle, int StartThumbnailNumber, int EndThumbnailNumber, HarmonyNBTicket nbticket) {
        int local_rc = 0;
        boolean trpc_use_backwards = false;
        int rpc_disabled = 0;

        if (server_handle != null)
            trpc_use_backwards = server_handle.backwards;
        if (rpc_disabled == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeQUOTE bl = new BridgeQUOTE();
                    local_rc = bl.velDeleteThumbnailRange(server_handle, StartThumbnailNumber, EndThumbnailNumber, nbticket);
                } else {
                    HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
                    // This synchronous worker receives 0 for backwards.
                    trpc_nonblocking_velDeleteThumbnailRange worker_thread = new trpc_nonblocking_velDeleteThumbnailRange(this, server_handle, StartThumbnailNumber, EndThumbnailNumber, nbticket2, trpc_use_backwards ? 1 : 0);
                    worker_thread.start();
                    nbticket2.block();
                    nbticket2.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    int[] result = new int[1];

                    nbticket2.check_progress(progress, state, result);

                    local_rc = result[0];
                }
            } else {
                // The queued worker reports to the caller's ticket later.
                local_rc = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_velDeleteThumbnailRange(this, server_handle, StartThumbnailNumber, EndThumbnailNumber, nbticket, trpc_use_backwards ? 1 : 0));
            }
        }
        return local_rc;
    }

    /**
     * Asks the server for its interface version and stores the two numbers into element 0 of the
     * arrays the reply flags. It returns nothing, so failures are visible only as unchanged arrays
     * or a message on standard error. Unlike the other calls here, no fingerprint lookup is done.
     */
    public void trpc_blocking_QUOTE_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
        int rpc_size = 0;
        int rpc_buffer_index = 0;

        int rpc_buffer_length = 0;
        int rpc_nret_buffer_index = 0;
        int rpc_nret_buffer_length = 0;

        byte[] rpc_buffer = null;
        byte[] rpc_nret_buffer = null;

        byte c = (byte)16;
        int rpc_disabled = 0;

        String fp_is_match = "43956ae24f69cb3e4706698429a1ffe3";
        String fp_is_match_fish = "cde999cd10ec685da761fdfffa03cddd";

        // A null handle returns at once and leaves both arrays unchanged.
        if (server_handle == null)
            return;

        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;

            /* Calculate RPC size: one presence flag per out parameter. */
            rpc_size = 0;

            // One flag byte for each output, 2 bytes in all.
            rpc_size++;

            rpc_size++;

            /* Allocate the buffer for RPC gather. */
            rpc_buffer_length = rpc_size;

            if (rpc_buffer_length > 0)
                rpc_buffer = new byte[rpc_buffer_length];

            // minor_version's flag is written first, then major_version's; the reply is decoded in
            // the same order.
            if (minor_version == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            if (major_version == null) {
                rpc_buffer[rpc_buffer_index++] = (byte)0;
            } else {
                rpc_buffer[rpc_buffer_index++] = c;
            }

            if (rpc_buffer_index != rpc_buffer_length)
                System.err.println("QUOTE_query_api_version: ERROR: input_index " +
                        rpc_buffer_index + " != input_length " + rpc_buffer_length);

            byte[] rpc_v_in_buffer = rpc_buffer;
            byte[] rpc_v_nret_buffer = rpc_nret_buffer;

            int[] rpc_status = new int[1];
            int rpc_fish_wait = 0;

            rpc_status[0] = 0;

            /* Test for RPC client disabled flag. */
            if (rpc_disabled != 0) {
                rpc_status[0] = -89;
                rpc_v_nret_buffer = null;
            }

            /* Test for RPC client socket existence. */
            if (server_handle.m_socket == null) {
                rpc_status[0] = -88;
                rpc_v_nret_buffer = null;
            }

            /* Call RPC client dispatch to transmit request and receive reply. */
            if (rpc_status[0] == 0) {
                // This method's fingerprint field is only read, never assigned, so it stays at -1
                // and the dispatch always takes the fp_is_match_fish branch.
                if (trpc_blocking_QUOTE_query_api_version_fingerprint == 1) {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "QUOTE_query_api_version",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            "match", nbticket);
                } else {
                    rpc_v_nret_buffer = server_handle.m_socket.trpc_call(
                            "QUOTE_query_api_version",
                            rpc_v_in_buffer,
                            rpc_status,
                            trpc_version,
                            5,
                            1,
                            server_handle.timeout,
                            rpc_fish_wait,
                            fish_counter,
                            fp_is_match_fish, nbticket);
                }
            }

            if (rpc_v_nret_buffer != null)
                rpc_nret_buffer = rpc_v_nret_buffer;

            if (rpc_nret_buffer != null)
                rpc_nret_buffer_length = rpc_nret_buffer.length;
            else {
                if (rpc_status[0] >= 0)
                    rpc_status[0] = -1030;
            }

            // No status mapping happens here. A negative status just becomes the reply length, so
            // decoding is skipped.
            if (rpc_status[0] < 0)
                rpc_nret_buffer_length = rpc_status[0];

            // The reply has no leading status field and starts directly with the minor version
            // flag.
            if (rpc_nret_buffer_length >= 0) {
                /* Success case: reply received. Demarshal the output arguments. */
                if (minor_version != null) {
                    // A set flag is followed by four bytes. With both values present the reply is
                    // 10 bytes; with neither it is 2.
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        minor_version[0] = EFRPCUtility.bufferToint32(rpc_nret_buffer,
                                rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                        rpc_nret_buffer_index += 4;
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0)
                        rpc_nret_buffer_index += 4;
                }

                if (major_version != null) {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0) {
                        major_version[0] = EFRPCUtility.bufferToint32(rpc_nret_buffer,
                                rpc_nret_buffer_index, trpc_version, server_handle, encrypt);
                        rpc_nret_buffer_index += 4;
                    }
                } else {
                    if (rpc_nret_buffer[rpc_nret_buffer_index++] != 0)
                        rpc_nret_buffer_index += 4;
                }

                // A length mismatch is only logged; there is no code to return.
                if (rpc_nret_buffer_index != rpc_nret_buffer_length) {
                    System.err.println("QUOTE_query_api_version: ERROR: output_index " +
                            rpc_nret_buffer_index + " != output_length " + rpc_nret_buffer_length);
                }
            }
        }
    }

    /**
     * Fingerprint field for the version query, read only by its blocking method.
     */
    private int trpc_blocking_QUOTE_query_api_version_fingerprint = -1;

    /**
     * Worker for one version query. It reports completion without a code, since the query returns
     * none.
     */
    public static class trpc_nonblocking_QUOTE_query_api_version extends Thread {
        HarmonyServerHandle server_handle;
        int[] major_version;
        int major_version_is_null;
        int[] minor_version;
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyQUOTE quote;

        public trpc_nonblocking_QUOTE_query_api_version(
                HarmonyQUOTE quote_,
                HarmonyServerHandle server_handle_,
                int[] major_version_,
                int[] minor_version_,
                HarmonyNBTicket nbticket_,
                int trpc_use_backwards_) {
            super("trpc_nonblocking_QUOTE_query_api_version_thread");
            quote = quote_;

            major_version_is_null = 0;
            minor_version_is_null = 0;

            server_handle = server_handle_;
            major_version = major_version_;
            minor_version = minor_version_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        /**
         * Only the handle and ticket are released; the two version arrays hold the results.
         */
        public void free() {
            server_handle = null;
            nbticket = null;
        }

        /**
         * trpc_use_backwards of 0 uses this instance; any other value calls query_api_version on a
         * new BridgeQUOTE.
         */
        public void run() {
            if (trpc_use_backwards == 0)
                quote.trpc_blocking_QUOTE_query_api_version(server_handle, major_version, minor_version, nbticket);
            else {
                BridgeQUOTE bl = new BridgeQUOTE();
                bl.query_api_version(server_handle, major_version, minor_version, nbticket);
            }

            if (nbticket != null)
                nbticket.finished();
            free(); // clean up thread-specific parameters
        }
    }

    /**
     * Public version query. Without a ticket it waits for the worker; with one it queues the
     * worker on the handle and returns immediately.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
        boolean trpc_use_backwards = false;
        int rpc_disabled = 0;

        if (server_handle != null)
            trpc_use_backwards = server_handle.backwards;
        if (rpc_disabled == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeQUOTE bl = new BridgeQUOTE();
                    bl.query_api_version(server_handle, major_version, minor_version, nbticket);
                } else {
                    HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
                    // Backwards is false in this branch, so the worker always receives 0.
                    trpc_nonblocking_QUOTE_query_api_version worker_thread = new trpc_nonblocking_QUOTE_query_api_version(this, server_handle, major_version, minor_version, nbticket2, trpc_use_backwards ? 1 : 0);
                    worker_thread.start();
                    nbticket2.block();
                    nbticket2.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    int[] result = new int[1];
                    // check_progress is called for its side effects only; none of its three
                    // outputs is used here.
                    nbticket2.check_progress(progress, state, result);
                }
            } else {
                // With a caller ticket the worker is queued through addFunction, so a null handle
                // is not valid on this path.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_QUOTE_query_api_version(this, server_handle, major_version, minor_version, nbticket, trpc_use_backwards ? 1 : 0));
            }
        }
    }

    /**
     * Worker that fills in the client's own interface version. No handle is involved at any point.
     */
    public static class trpc_nonblocking_QUOTE_client_api_version extends Thread {
        int[] major_version;
        int major_version_is_null;
        int[] minor_version;
        int minor_version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyQUOTE quote;

        public trpc_nonblocking_QUOTE_client_api_version(
                HarmonyQUOTE quote_,
                int[] major_version_,
                int[] minor_version_,
                HarmonyNBTicket nbticket_,
                int trpc_use_backwards_) {
            super("trpc_nonblocking_QUOTE_client_api_version_thread");
            quote = quote_;

            major_version_is_null = 0;
            minor_version_is_null = 0;

            major_version = major_version_;
            minor_version = minor_version_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        /**
         * Only the ticket is released; the two version arrays keep their references.
         */
        public void free() {
            nbticket = null;
        }

        /**
         * trpc_use_backwards of 0 reads the fixed local version, and any other value asks a new
         * BridgeQUOTE.
         */
        public void run() {
            if (trpc_use_backwards == 0)
                quote.trpc_blocking_QUOTE_client_api_version(major_version, minor_version, nbticket);
            else {
                BridgeQUOTE bl = new BridgeQUOTE();
                bl.client_api_version(major_version, minor_version, nbticket);
            }

            if (nbticket != null)
                nbticket.finished();
            free(); // clean up thread-specific parameters
        }
    }

    /**
     * Reports the client-side interface version through the two arrays. trpc_use_backwards is a
     * local fixed at false, so the worker always reads the local values and never takes the
     * BridgeQUOTE path.
     */
    public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
        boolean trpc_use_backwards = false;
        int rpc_disabled = 0;

        if (rpc_disabled == 0) {
            if (nbticket == null) {
                // This check always passes, so the synchronous path always starts a worker and
                // waits on an internal ticket.
                if (!trpc_use_backwards) {
                    HarmonyNBTicket nbticket2 = new HarmonyNBTicket();
                    trpc_nonblocking_QUOTE_client_api_version worker_thread = new trpc_nonblocking_QUOTE_client_api_version(this, major_version, minor_version, nbticket2, trpc_use_backwards ? 1 : 0);
                    worker_thread.start();
                    nbticket2.block();
                    nbticket2.cancel();

                    double[] progress = new double[1];
                    int[] state = new int[1];
                    int[] result = new int[1];
                    nbticket2.check_progress(progress, state, result);
                }
            } else {
                // With a caller ticket, the ticket's handle is set to null and the worker is
                // started directly as a thread rather than queued on a handle.
                nbticket.server_handle = null;
                (new trpc_nonblocking_QUOTE_client_api_version(this, major_version, minor_version, nbticket, trpc_use_backwards ? 1 : 0)).start();
            }
        }
    }

    /**
     * Writes the fixed major and minor numbers 5 and 1 into element 0 of the two arrays. Both
     * arrays must be non-null and have at least one element.
     */
    void trpc_blocking_QUOTE_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
        major_version[0] = 5;
        minor_version[0] = 1;
    }
}
