package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM {
    /**
     * Runs the command one of three ways. With the backwards flag set and no ticket it calls the
     * bridge directly. With no ticket it runs the worker thread and waits for it. With a ticket it
     * queues the worker on the handle and returns at once.
     */
    public int externalVideoCommand(HarmonyServerHandle server_handle, int command, short[] full8bitdata, int arraylength, HarmonyNBTicket nonblockingHandle) {
        int ret = 0;
        // A null handle counts as not backwards, so a null handle never takes a bridge path.
        int trpc_use_backwards = (server_handle != null) ? (server_handle.backwards ? 1 : 0) : 0;
        boolean fn_is_unsupported = false;
        if (fn_is_unsupported) {
        } else if (nonblockingHandle == null) {
            if (trpc_use_backwards != 0) {
                ret = new BridgeEFIM().externalVideoCommand(server_handle, command, full8bitdata, arraylength, nonblockingHandle);
            } else {
                // Blocking mode reuses the non-blocking worker with a private ticket, so both
                // modes share one code path.
                HarmonyNBTicket thread_nonblockingHandle = new HarmonyNBTicket();
                trpc_nonblocking_EFIM_externalVideoCommand trpc_nonblockingThread = new trpc_nonblocking_EFIM_externalVideoCommand(this, server_handle, command, full8bitdata, arraylength, thread_nonblockingHandle, trpc_use_backwards);
                trpc_nonblockingThread.start();
                thread_nonblockingHandle.block();
                thread_nonblockingHandle.cancel();
                double[] progress = new double[1];
                int[] _status_info = new int[1];
                int[] _extended_status_info = new int[1];
                thread_nonblockingHandle.check_progress(progress, _status_info, _extended_status_info);
                // The function result is taken from the extended status slot of the private
                // ticket, not from the thread.
                ret = _extended_status_info[0];
            }
        } else {
            // The handle must be non-null here because it is dereferenced below. The 0 returned
            // only means the call was queued, and the real result arrives through the ticket.
            nonblockingHandle.server_handle = server_handle;
            trpc_nonblocking_EFIM_externalVideoCommand trpc_nonblockingThread = new trpc_nonblocking_EFIM_externalVideoCommand(this, server_handle, command, full8bitdata, arraylength, nonblockingHandle, trpc_use_backwards);
            server_handle.addFunction(trpc_nonblockingThread);
            ret = 0;
        }
        return ret;
    }

    /**
     * Sends the request for function "EFIM_forcePrint_finishing" and waits for the reply. Returns
     * the server's int32 result, or a negative local error code.
     */
    public int trpc_blocking_EFIM_forcePrint_finishing(
        HarmonyServerHandle server_handle, final int job_number, final int action_code, HarmonyNBTicket nbTicket) {

        String str_of_fingerprint_for_trpc_check = "69df539fbff1f07e2c258494797128e0";
        String actual_fingerprint_for_trpc_check = "d33e9e62a7a377bf3161fc3eed040d83";
        // look up the function fingerprint once; a mismatch (0) fails the call
        if (trpc_blocking_EFIM_forcePrint_finishing_fingerprint == -1 && server_handle != null) {
            trpc_blocking_EFIM_forcePrint_finishing_fingerprint = server_handle.trpc_client_fingerprint_lookup(str_of_fingerprint_for_trpc_check,  actual_fingerprint_for_trpc_check);
        }
        
        boolean skip_trpc_call = false;

        // Cached lookup states: -1 means not looked up, 0 means mismatch, 1 means match. A -2
        // result is cleared back to -1 so the next call looks it up again, but this call still
        // goes ahead.
        if (trpc_blocking_EFIM_forcePrint_finishing_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_EFIM_forcePrint_finishing_fingerprint ==  -2) {
            trpc_blocking_EFIM_forcePrint_finishing_fingerprint = -1;
        }

        // This check comes after the lookup, so a null handle leaves the cache at -1 and returns
        // -12.
        if (server_handle == null) {
            return -12;
        }

        int gError = 0;

        // The counter read and the call that uses it happen under one lock per handle. Concurrent
        // calls on the same handle are therefore serialized.
        synchronized(server_handle.fish_state_mutex) {
            long _fish_counter = EFRPCUtility.getFishCounter(server_handle);
            byte[] outdata = null;
            byte[] indata = null;
            int trpc_version = server_handle.trpc_version;
            int fish_counter = 1;
            int crypt = server_handle.encrypt;
            int function_code = 28;
            boolean convert_null_to_zerolength = server_handle.zero_terminator;
            int i;
            int outlen = 0;
            int inlen = 0;
            int j = 0;
            
            i = 0;
            // The request is two int32 fields and nothing else, so 8 bytes.
            outlen += 4;
			outlen += 4;
            if (outlen > 0) {
                outdata = new byte[outlen];
            }
            // The wire order is action_code then job_number, the reverse of the parameter list.
            // Keep this order when editing.
            EFRPCUtility.int32ToBuffer(outdata, i, action_code, trpc_version, server_handle, crypt);
            i += 4;
            EFRPCUtility.int32ToBuffer(outdata, i, job_number, trpc_version, server_handle, crypt);
            i += 4;
            // A size mismatch is only logged; the request is still sent.
            if (i != outlen) {
                System.err.println("EFIM_forcePrint_finishing: ERROR: input_index " + i + " != input_length " + outlen);
            }


            int[] trpc_status_info = new int[1];
            trpc_status_info[0] = 0;
            if (skip_trpc_call) {
                trpc_status_info[0] = -89;
                indata = null;
            }
            if (server_handle.m_socket == null) {
                trpc_status_info[0] = -88;
                indata = null;            // dead_connection
            }
            if (trpc_status_info[0] == 0) {
                // After a confirmed match the literal "match" is sent; otherwise the full
                // fingerprint string goes with the call.
                if (trpc_blocking_EFIM_forcePrint_finishing_fingerprint == 1) {
                    indata = server_handle.m_socket.trpc_call("EFIM_forcePrint_finishing", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, "match", nbTicket);
                } else {
                    indata = server_handle.m_socket.trpc_call("EFIM_forcePrint_finishing", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, actual_fingerprint_for_trpc_check, nbTicket);
                }
            }
            if (indata != null) {
                inlen = indata.length;
            } else {
                // A missing reply with no error status is treated as -1030, which maps to -10
                // below.
                if (trpc_status_info[0] >= 0) trpc_status_info[0] = -1030;
            }
            // map the transport status to the function result
            if (trpc_status_info[0] < 0) {
                inlen = trpc_status_info[0];
                if (inlen == -2) {
                    gError = -2;
                } else if (inlen == -4) {
                    gError = -99;
                } else if (inlen == -90) {
                    gError = -102;
                } else if (inlen == -1027) {
                    gError = -103;
                } else if (inlen == -1030) {
                    gError = -10;
                } else if (inlen == -1035) {
                    gError = -60;
                } else if (inlen == -89) {
                    gError = -41;
                } else if (inlen == -88) {
                    // A missing socket gives -12, the same code as a null handle.
                    gError = -12;
                } else if (inlen == -87) {
                    gError = -24;
                } else {
                    gError = -100;
                }
            }

            // The reply must be exactly one int32. Any extra bytes turn the decoded value into -3.
            if (inlen >= 0) {
                gError = EFRPCUtility.bufferToint32(indata, j, trpc_version, server_handle, crypt);
                j += 4;

                if (j != inlen) {
                    System.err.println("EFIM_forcePrint_finishing: ERROR: output_index " + j + " != output_length " + inlen);
                    gError = -3;
                }
            }
        }
        return gError;
    }

    private int trpc_blocking_EFIM_forcePrint_finishing_fingerprint = -1;

    /**
     * Worker that runs one forcePrint_finishing call off the caller's thread. It reports the
     * status through the ticket.
     */
    public static class trpc_nonblocking_EFIM_forcePrint_finishing extends Thread {

        HarmonyServerHandle server_handle;
        int job_number;
        int action_code;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_forcePrint_finishing(HarmonyEFIM _efim, HarmonyServerHandle _server_handle,
            int _job_number, int _action_code, HarmonyNBTicket  _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_forcePrint_finishing_thread");
            efim = _efim;
            server_handle = _server_handle;
            job_number = _job_number;
            action_code = _action_code;
            nbticket = _nbticket;
            trpc_use_backwards = _trpc_use_backwards;
        }

        /**
         * Drops the handle and ticket references once the run has finished.
         */
        public void free () {
            server_handle = null;
            nbticket = null;
        }

        public void run () {
            int gStatus = 0;
            if (trpc_use_backwards != 0) {
                gStatus = new com.brirolor.harmony_bridge.BridgeEFIM().forcePrint_finishing(
                    server_handle,
                    job_number,
                    action_code,
                    nbticket);
            } else {
                gStatus = efim.trpc_blocking_EFIM_forcePrint_finishing(
                    server_handle,
                    job_number,
                    action_code,
                    nbticket);
            }
            // The ticket is notified before free() clears it. With a null ticket the status is
            // discarded.
            if (nbticket != null)
                nbticket.finished(gStatus);

            free();
        }
    }

    /**
     * Same dispatch as externalVideoCommand. With a ticket, the handle must be non-null.
     */
    public int forcePrint_finishing(
        HarmonyServerHandle server_handle,
            final int job_number,
            final int action_code,
        HarmonyNBTicket nonblockingHandle) {
        int ret = 0;
        int trpc_use_backwards = (server_handle != null) ? (server_handle.backwards ? 1 : 0) : 0;
        boolean fn_is_unsupported = false;
        if (fn_is_unsupported) {
        } else if (nonblockingHandle == null) {
            if (trpc_use_backwards != 0) {
                ret = new BridgeEFIM().forcePrint_finishing(server_handle, job_number, action_code, nonblockingHandle);
            } else {
                HarmonyNBTicket thread_nonblockingHandle = new HarmonyNBTicket();
                trpc_nonblocking_EFIM_forcePrint_finishing trpc_nonblockingThread = new trpc_nonblocking_EFIM_forcePrint_finishing(this, server_handle, job_number, action_code, thread_nonblockingHandle, trpc_use_backwards);
                trpc_nonblockingThread.start();
                thread_nonblockingHandle.block();
                thread_nonblockingHandle.cancel();
                double[] progress = new double[1];
                int[] _status_info = new int[1];
                int[] _extended_status_info = new int[1];
                thread_nonblockingHandle.check_progress(progress, _status_info, _extended_status_info);
                ret = _extended_status_info[0];
            }
        } else {
            nonblockingHandle.server_handle = server_handle;
            trpc_nonblocking_EFIM_forcePrint_finishing trpc_nonblockingThread = new trpc_nonblocking_EFIM_forcePrint_finishing(this, server_handle, job_number, action_code, nonblockingHandle, trpc_use_backwards);
            server_handle.addFunction(trpc_nonblockingThread);
            ret = 0;
        }
        return ret;
    }

    /**
     * Sends the three media strings plus action_code and job_number, and returns the server's
     * int32 result or a negative local error code. Fingerprint handling and status mapping match
     * forcePrint_finishing.
     */
    public int trpc_blocking_EFIM_forcePrint_media(
        HarmonyServerHandle server_handle, final int job_number, final int action_code, final byte[] media_tray, final byte[] media_type, final byte[] media_size, HarmonyNBTicket nbTicket) {

        String str_of_fingerprint_for_trpc_check = "f6a3f0ece8e3b55d0734ccc1d4bada3d";
        String actual_fingerprint_for_trpc_check = "2ae35c042fba84db31b59673cd37386c";
        // look up the function fingerprint once; a mismatch (0) fails the call
        if (trpc_blocking_EFIM_forcePrint_media_fingerprint == -1 && server_handle != null) {
            trpc_blocking_EFIM_forcePrint_media_fingerprint = server_handle.trpc_client_fingerprint_lookup(str_of_fingerprint_for_trpc_check,  actual_fingerprint_for_trpc_check);
        }
        
        boolean skip_trpc_call = false;

        if (trpc_blocking_EFIM_forcePrint_media_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_EFIM_forcePrint_media_fingerprint ==  -2) {
            trpc_blocking_EFIM_forcePrint_media_fingerprint = -1;
        }

        if (server_handle == null) {
            return -12;
        }

        int gError = 0;

        synchronized(server_handle.fish_state_mutex) {
            long _fish_counter = EFRPCUtility.getFishCounter(server_handle);
            byte[] outdata = null;
            byte[] indata = null;
            int trpc_version = server_handle.trpc_version;
            int fish_counter = 1;
            int crypt = server_handle.encrypt;
            int function_code = 28;
            boolean convert_null_to_zerolength = server_handle.zero_terminator;
            int i;
            int outlen = 0;
            int inlen = 0;
            int j = 0;
            
            i = 0;
            // Size is one tag byte per string, plus counted length + 1 for each non-null string,
            // plus 8. Example: tray of length 3, type null, size of length 2 gives 5 + 1 + 4 + 8 =
            // 18 bytes.
            outlen++;
            if (media_tray != null) {
                outlen += EFRPCUtility.bytestrlen(media_tray)+1;
            }
            outlen++;
            if (media_type != null) {
                outlen += EFRPCUtility.bytestrlen(media_type)+1;
            }
            outlen++;
            if (media_size != null) {
                outlen += EFRPCUtility.bytestrlen(media_size)+1;
            }
            outlen += 4;
			outlen += 4;
            if (outlen > 0) {
                outdata = new byte[outlen];
            }
            // Strings go on the wire as size, type, tray, the reverse of the parameter order.
            if (media_size == null) {
                outdata[i++] = 0;
            } else {
                // Tag byte: 0 marks a null string, 16 marks a string that follows. The tag itself
                // is never encrypted.
                outdata[i++] = 16;
                int len = EFRPCUtility.bytestrlen(media_size);
                System.arraycopy(media_size, 0, outdata, i, len);
                // For version 10 and up with crypt 1, the terminator is written first so it is
                // encrypted together with the string bytes. Both branches advance by len + 1.
                if (trpc_version >= 10 && 
                    crypt == 1) {
                    outdata[i+len] = 0;
                    for (int ii = i; ii < i+len+1; ++ii) outdata[ii] = EFRPCUtility.encryptByte( outdata[ii], server_handle);
                    i += len+1;
                } else {
                    i += len;
                    outdata[i++] = 0;
                }
            }
            if (media_type == null) {
                outdata[i++] = 0;
            } else {
                outdata[i++] = 16;
                int len = EFRPCUtility.bytestrlen(media_type);
                System.arraycopy(media_type, 0, outdata, i, len);
                if (trpc_version >= 10 && 
                    crypt == 1) {
                    outdata[i+len] = 0;
                    for (int ii = i; ii < i+len+1; ++ii) outdata[ii] = EFRPCUtility.encryptByte( outdata[ii], server_handle);
                    i += len+1;
                } else {
                    i += len;
                    outdata[i++] = 0;
                }
            }
            if (media_tray == null) {
                outdata[i++] = 0;
            } else {
                outdata[i++] = 16;
                int len = EFRPCUtility.bytestrlen(media_tray);
                System.arraycopy(media_tray, 0, outdata, i, len);
                if (trpc_version >= 10 && 
                    crypt == 1) {
                    outdata[i+len] = 0;
                    for (int ii = i; ii < i+len+1; ++ii) outdata[ii] = EFRPCUtility.encryptByte( outdata[ii], server_handle);
                    i += len+1;
                } else {
                    i += len;
                    outdata[i++] = 0;
                }
            }
            // The two int32 fields follow the strings, action_code first.
            EFRPCUtility.int32ToBuffer(outdata, i, action_code, trpc_version, server_handle, crypt);
            i += 4;
            EFRPCUtility.int32ToBuffer(outdata, i, job_number, trpc_version, server_handle, crypt);
            i += 4;
            if (i != outlen) {
                System.err.println("EFIM_forcePrint_media: ERROR: input_index " + i + " != input_length " + outlen);
            }


            int[] trpc_status_info = new int[1];
            trpc_status_info[0] = 0;
            if (skip_trpc_call) {
                trpc_status_info[0] = -89;
                indata = null;
            }
            if (server_handle.m_socket == null) {
                trpc_status_info[0] = -88;
                indata = null;            // dead_connection
            }
            if (trpc_status_info[0] == 0) {
                if (trpc_blocking_EFIM_forcePrint_media_fingerprint == 1) {
                    indata = server_handle.m_socket.trpc_call("EFIM_forcePrint_media", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, "match", nbTicket);
                } else {
                    indata = server_handle.m_socket.trpc_call("EFIM_forcePrint_media", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, actual_fingerprint_for_trpc_check, nbTicket);
                }
            }
            if (indata != null) {
                inlen = indata.length;
            } else {
                if (trpc_status_info[0] >= 0) trpc_status_info[0] = -1030;
            }
            // map the transport status to the function result
            if (trpc_status_info[0] < 0) {
                inlen = trpc_status_info[0];
                if (inlen == -2) {
                    gError = -2;
                } else if (inlen == -4) {
                    gError = -99;
                } else if (inlen == -90) {
                    gError = -102;
                } else if (inlen == -1027) {
                    gError = -103;
                } else if (inlen == -1030) {
                    gError = -10;
                } else if (inlen == -1035) {
                    gError = -60;
                } else if (inlen == -89) {
                    gError = -41;
                } else if (inlen == -88) {
                    gError = -12;
                } else if (inlen == -87) {
                    gError = -24;
                } else {
                    gError = -100;
                }
            }

            if (inlen >= 0) {
                gError = EFRPCUtility.bufferToint32(indata, j, trpc_version, server_handle, crypt);
                j += 4;

                if (j != inlen) {
                    System.err.println("EFIM_forcePrint_media: ERROR: output_index " + j + " != output_length " + inlen);
                    gError = -3;
                }
            }
        }
        return gError;
    }

    private int trpc_blocking_EFIM_forcePrint_media_fingerprint = -1;

    /**
     * Worker for forcePrint_media. The byte arrays are stored by reference, so changes made by the
     * caller before the call is sent reach the request.
     */
    public static class trpc_nonblocking_EFIM_forcePrint_media extends Thread {

        HarmonyServerHandle server_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        int job_number;

        int action_code;

        byte[] media_tray;

        byte[] media_type;

        byte[] media_size;
        int media_tray_is_null = 0;

        int media_type_is_null = 0;

        int media_size_is_null = 0;

        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_forcePrint_media(HarmonyEFIM _efim, HarmonyServerHandle _server_handle,
            int _job_number, int _action_code, byte[] _media_tray, byte[] _media_type, byte[] _media_size, HarmonyNBTicket  _nbticket, int _trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_forcePrint_media_thread");
            efim = _efim;
            server_handle = _server_handle;
            job_number = _job_number;
            action_code = _action_code;
            media_tray = _media_tray;
            media_type = _media_type;
            media_size = _media_size;
            nbticket = _nbticket;
            trpc_use_backwards = _trpc_use_backwards;
        }

        public void free () {
            server_handle = null;
            media_tray = null;
            media_type = null;
            media_size = null;
            nbticket = null;
        }

        /**
         * The bridge path and the direct path get the same arguments. Only the transport differs.
         */
        public void run () {
            int gStatus = 0;
            if (trpc_use_backwards != 0) {
                gStatus = new com.brirolor.harmony_bridge.BridgeEFIM().forcePrint_media(
                    server_handle,
                    job_number,
                    action_code,
                    media_tray,
                    media_type,
                    media_size,
                    nbticket);
            } else {
                gStatus = efim.trpc_blocking_EFIM_forcePrint_media(
                    server_handle,
                    job_number,
                    action_code,
                    media_tray,
                    media_type,
                    media_size,
                    nbticket);
            }
            if (nbticket != null)
                nbticket.finished(gStatus);

            free();
        }
    }

    /**
     * Same dispatch as externalVideoCommand. With a ticket, the handle must be non-null.
     */
    public int forcePrint_media(
        HarmonyServerHandle server_handle,
            final int job_number,
            final int action_code,
            final byte[] media_tray,
            final byte[] media_type,
            final byte[] media_size,
        HarmonyNBTicket nonblockingHandle) {
        int ret = 0;
        int trpc_use_backwards = (server_handle != null) ? (server_handle.backwards ? 1 : 0) : 0;
        boolean fn_is_unsupported = false;
        if (fn_is_unsupported) {
        } else if (nonblockingHandle == null) {
            if (trpc_use_backwards != 0) {
                ret = new BridgeEFIM().forcePrint_media(server_handle, job_number, action_code, media_tray, media_type, media_size, nonblockingHandle);
            } else {
                HarmonyNBTicket thread_nonblockingHandle = new HarmonyNBTicket();
                trpc_nonblocking_EFIM_forcePrint_media trpc_nonblockingThread = new trpc_nonblocking_EFIM_forcePrint_media(this, server_handle, job_number, action_code, media_tray, media_type, media_size, thread_nonblockingHandle, trpc_use_backwards);
                trpc_nonblockingThread.start();
                thread_nonblockingHandle.block();
                thread_nonblockingHandle.cancel();
                double[] progress = new double[1];
                int[] _status_info = new int[1];
                int[] _extended_status_info = new int[1];
                thread_nonblockingHandle.check_progress(progress, _status_info, _extended_status_info);
                ret = _extended_status_info[0];
            }
        } else {
            nonblockingHandle.server_handle = server_handle;
            trpc_nonblocking_EFIM_forcePrint_media trpc_nonblockingThread = new trpc_nonblocking_EFIM_forcePrint_media(this, server_handle, job_number, action_code, media_tray, media_type, media_size, nonblockingHandle, trpc_use_backwards);
            server_handle.addFunction(trpc_nonblockingThread);
            ret = 0;
        }
        return ret;
    }

    /**
     * Asks the server for version and revision. Results go into element 0 of the non-null out
     * arrays. Nothing is returned, so on any failure the arrays keep their previous contents.
     */
    public void trpc_blocking_EFIM_query_api_version(
        HarmonyServerHandle server_handle, int[] revision_OUT, int[] version_OUT, HarmonyNBTicket nbTicket) {

        String str_of_fingerprint_for_trpc_check = "d81969393611352f900e22202ca0f0dd";
        String actual_fingerprint_for_trpc_check = "aa38589f59ae1b40598254ecb2dfc81d";
        boolean skip_trpc_call = false;

        // A null handle returns without touching the out arrays.
        if (server_handle == null) {
            return;
        }

        synchronized(server_handle.fish_state_mutex) {
            long _fish_counter = EFRPCUtility.getFishCounter(server_handle);
            byte[] outdata = null;
            byte[] indata = null;
            int trpc_version = server_handle.trpc_version;
            int fish_counter = 1;
            int crypt = server_handle.encrypt;
            int function_code = 28;
            boolean convert_null_to_zerolength = server_handle.zero_terminator;
            int i;
            int outlen = 0;
            int inlen = 0;
            int j = 0;
            
            i = 0;
            outlen++;
			outlen++;
            if (outlen > 0) {
                outdata = new byte[outlen];
            }
            // Request is two tag bytes, version first: 16 asks for the value, 0 does not.
            if (version_OUT == null) {
                outdata[i++] = 0;
            } else {
               outdata[i++] = 16;
            }
            if (revision_OUT == null) {
                outdata[i++] = 0;
            } else {
               outdata[i++] = 16;
            }
            if (i != outlen) {
                System.err.println("EFIM_query_api_version: ERROR: input_index " + i + " != input_length " + outlen);
            }


            int[] trpc_status_info = new int[1];
            trpc_status_info[0] = 0;
            if (skip_trpc_call) {
                trpc_status_info[0] = -89;
                indata = null;
            }
            if (server_handle.m_socket == null) {
                trpc_status_info[0] = -88;
                indata = null;            // dead_connection
            }
            if (trpc_status_info[0] == 0) {
                // This method does no fingerprint lookup. It sends "match" only if the field
                // already holds 1, and otherwise sends the full fingerprint.
                if (trpc_blocking_EFIM_query_api_version_fingerprint == 1) {
                    indata = server_handle.m_socket.trpc_call("EFIM_query_api_version", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, "match", nbTicket);
                } else {
                    indata = server_handle.m_socket.trpc_call("EFIM_query_api_version", outdata, trpc_status_info, trpc_version, fish_counter, function_code, server_handle.timeout, 0, _fish_counter, actual_fingerprint_for_trpc_check, nbTicket);
                }
            }
            if (indata != null) {
                inlen = indata.length;
            } else {
                if (trpc_status_info[0] >= 0) trpc_status_info[0] = -1030;
            }
            // Errors are not mapped or reported here; a negative length just skips parsing.
            if (trpc_status_info[0] < 0) {
                inlen = trpc_status_info[0];
            }

            // The reply holds, per value, a tag byte, followed by an int32 if the tag is nonzero.
            // Example: both values present gives 1 + 4 + 1 + 4 = 10 bytes.
            if (inlen >= 0) {
                if (version_OUT != null) {
                    j++;
                    if (indata[j-1] == 0) {
                        if (version_OUT != null) {
                            version_OUT= null;
                        }
                    } else {
                        version_OUT[0] = EFRPCUtility.bufferToint32(indata, j, trpc_version, server_handle, crypt);
                        j += 4;
                    }
                } else {
                    j++;
                    if (indata[j-1] == 0) {
                    } else {
                        j += 4;
                    }
                }
                if (revision_OUT != null) {
                    j++;
                    if (indata[j-1] == 0) {
                        if (revision_OUT != null) {
                            revision_OUT= null;
                        }
                    } else {
                        revision_OUT[0] = EFRPCUtility.bufferToint32(indata, j, trpc_version, server_handle, crypt);
                        j += 4;
                    }
                } else {
                    j++;
                    if (indata[j-1] == 0) {
                    } else {
                        j += 4;
                    }
                }

                // A length mismatch is only logged; values already decoded are kept.
                if (j != inlen) {
                    System.err.println("EFIM_query_api_version: ERROR: output_index " + j + " != output_length " + inlen);
                }
            }
        }
    }

    private int trpc_blocking_EFIM_query_api_version_fingerprint = -1;

}
