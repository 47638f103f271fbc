package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyColorCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client calls for the color operations. Each public call goes through BridgeCOLORAPI when the
 * server handle's backwards flag is set, and otherwise marshals the request itself. Without an
 * nbticket the caller waits for the result; with one the call returns 0 at once and the result is
 * reported through the ticket.
 */
public class HarmonyCOLORAPI {
    /**
     * Cached result of the fingerprint lookup, kept separately for each operation. -1 means no
     * lookup has been made yet.
     */
    private int trpc_blocking_SPCC_GetSoftProofColorCurves_fingerprint = -1;
    private int trpc_blocking_SPOT_openSpotTable_fingerprint = -1;

    /**
     * Worker thread for COLR_getEvents. It runs either the blocking call or the bridge call and
     * reports the result to its ticket.
     */
    public class trpc_nonblocking_COLR_getEvents extends Thread {
        HarmonyServerHandle server_handle;
        HarmonyColorCallback callback;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_COLR_getEvents(HarmonyServerHandle  server_handle,
                HarmonyColorCallback callback,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_COLR_getEvents_thread");
            this.server_handle = server_handle;
            this.callback = callback;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.callback = null;
            this.nbticket = null;
        }

        public void run() {
            int old_trpc_interrupt_state = 0;
            int result;
            // trpc_use_backwards is fixed when the thread is built, from the server handle's
            // backwards flag at that moment.
            if (trpc_use_backwards == 0) {
                result = trpc_blocking_COLR_getEvents(server_handle, callback, nbticket);
            }
            else {
                result = new BridgeCOLORAPI().COLR_getEvents(server_handle, callback, nbticket);
            }
            // The ticket is given the result before free() drops the thread's references.
            if (nbticket != null) nbticket.finished(result);
            free();
        }
    }

    /**
     * With no nbticket, the call waits until the worker thread finishes. With an nbticket it
     * returns 0 at once and starts the worker thread directly; the other calls here queue theirs
     * with addFunction instead. The result then arrives through nbticket.finished.
     */
    public int COLR_getEvents(HarmonyServerHandle  server_handle,
            HarmonyColorCallback callback,
            HarmonyNBTicket nbticket) {
        int result = 0;
        int trpc_use_backwards = 0;
        int trpc_is_call = 0;
        int old_trpc_interrupt_state = 0;

        if (server_handle != null && server_handle.backwards)
            trpc_use_backwards = 1;

        if (trpc_is_call == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    result = new BridgeCOLORAPI().COLR_getEvents(server_handle, callback, nbticket);
                }
                else {
                    // internal nonblocking ticket to run the blocking function
                    HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();

                    trpc_nonblocking_COLR_getEvents trpc_thread =
                        new trpc_nonblocking_COLR_getEvents( server_handle, callback, trpc_nbticket, trpc_use_backwards );
                    trpc_thread.start();

                    // Waits until the worker reports finished. The value returned below is
                    // whatever check_progress places in called_back.
                    trpc_nbticket.block();
                    trpc_nbticket.cancel();

                    double[]  progress = new double[1];
                    int[]  resp_bytes_read = new int[1];
                    int[]  called_back = new int[1];
                    trpc_nbticket.check_progress(progress, resp_bytes_read, called_back);
                    trpc_nbticket = null;
                    result = called_back[0];
                }
            }
            else {
                result = 0;
                nbticket.server_handle = server_handle;
                new trpc_nonblocking_COLR_getEvents(
                        server_handle, callback, nbticket, trpc_use_backwards).start();
                nbticket = null;
            }
        }
        return result;
    }

    /**
     * Worker thread for SPCC_GetSoftProofColorCurves. The out arrays it holds are the caller's
     * own, so results written by the blocking call reach the caller.
     */
    public class trpc_nonblocking_SPCC_GetSoftProofColorCurves extends Thread {
        HarmonyServerHandle server_handle;
        byte[] colorState;
        int colorState_length;
        float[][] curves;
        int[] curve_length;
        int[] num_curves;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        int colorState_is_null;
        int curves_is_null;
        int curve_length_is_null;
        int num_curves_is_null;

        public trpc_nonblocking_SPCC_GetSoftProofColorCurves(HarmonyServerHandle  server_handle,
                byte[]  colorState,
                int colorState_length,
                float[][]  curves,
                int[]  curve_length,
                int[]  num_curves,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_SPCC_GetSoftProofColorCurves_thread");
            colorState_is_null=0;
            curves_is_null=0;
            curve_length_is_null=0;
            num_curves_is_null=0;
            this.server_handle = server_handle;
            this.colorState = colorState;
            this.colorState_length = colorState_length;
            this.curves = curves;
            this.curve_length = curve_length;
            this.num_curves = num_curves;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.colorState = null;
            this.nbticket = null;
        }

        public void run() {
            int old_trpc_interrupt_state = 0;
            int result;
            if (trpc_use_backwards == 0) {
                result = trpc_blocking_SPCC_GetSoftProofColorCurves(server_handle, colorState, colorState_length,
                                                                    curves, curve_length, num_curves, nbticket);
            }
            else {
                result = new BridgeCOLORAPI().SPCC_GetSoftProofColorCurves(server_handle, colorState, colorState_length,
                                                                           curves, curve_length, num_curves, nbticket);
            }
            if (nbticket != null) nbticket.finished(result);
            free();
        }
    }

// Gets the soft proof color curves
//
public int SPCC_GetSoftProofColorCurves(HarmonyServerHandle  server_handle,
        byte[]  colorState,
        int colorState_length,
        float[][]  curves,
        int[]  curve_length,
        int[]  num_curves,
        HarmonyNBTicket nbticket) {
    int result = 0;
    int trpc_use_backwards = 0;
    int trpc_is_call = 0;
    int old_trpc_interrupt_state = 0;

    // A null server_handle is treated as not backwards. The nbticket path below dereferences it,
    // so that path needs a non-null handle.
    if (server_handle != null && server_handle.backwards)
        trpc_use_backwards = 1;

    if (trpc_is_call == 0) {
        if (nbticket == null) {
            if (trpc_use_backwards != 0) {
                result = new BridgeCOLORAPI().SPCC_GetSoftProofColorCurves(server_handle, colorState, colorState_length,
                                                                           curves, curve_length, num_curves, nbticket);
            }
            else {
                // internal nonblocking ticket to run the blocking function
                HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();

                trpc_nonblocking_SPCC_GetSoftProofColorCurves trpc_thread =
                    new trpc_nonblocking_SPCC_GetSoftProofColorCurves( server_handle, colorState, colorState_length,
                                                                       curves, curve_length, num_curves,
                                                                       trpc_nbticket, trpc_use_backwards );
                trpc_thread.start();

                trpc_nbticket.block();
                trpc_nbticket.cancel();

                double[]  progress = new double[1];
                int[]  resp_bytes_read = new int[1];
                int[]  called_back = new int[1];
                trpc_nbticket.check_progress(progress, resp_bytes_read, called_back);
                trpc_nbticket = null;
                result = called_back[0];
            }
        }
        else {
            result = 0;
            nbticket.server_handle = server_handle;
            server_handle.addFunction( new trpc_nonblocking_SPCC_GetSoftProofColorCurves(
                        server_handle, colorState, colorState_length, curves, curve_length, num_curves,
                        nbticket, trpc_use_backwards));
            nbticket = null;
        }
    }
    return result;
}
/**
 * Marshals colorState, sends it on handle.m_socket and fills num_curves[0], curve_length[0] and
 * curves[0] from the reply. Returns -99 when the fingerprint lookup gave 0. Returns -3 for a reply
 * that does not parse exactly. Otherwise it returns the server's int result, or 0 when the call
 * fails before any reply.
 */
public int trpc_blocking_SPCC_GetSoftProofColorCurves(HarmonyServerHandle  handle,
        byte[]  colorState,
        int colorState_length,
        float[][]  curves,
        int[]  curve_length,
        int[]  num_curves,
        HarmonyNBTicket nbticket)
{
    // fingerprint support
    String trpc_cfingerprint = "c0c01bcb2e7def84b28c2941a8a57adc";
    String trpc_sfingerprint = "219c06b5f659fdcd58500c25223b9867";
    // Fingerprint cache states: -1 triggers a lookup. 0 makes every call return -99 without
    // sending anything. -2 lets this call go out with the server fingerprint and resets the cache,
    // so the next call looks up again. 1 sends "match" in place of the server fingerprint.
    if (trpc_blocking_SPCC_GetSoftProofColorCurves_fingerprint==-1)
        trpc_blocking_SPCC_GetSoftProofColorCurves_fingerprint = handle.trpc_client_fingerprint_lookup(trpc_cfingerprint,trpc_sfingerprint);
    if (trpc_blocking_SPCC_GetSoftProofColorCurves_fingerprint==0) return -99;
    if (trpc_blocking_SPCC_GetSoftProofColorCurves_fingerprint==-2)
        trpc_blocking_SPCC_GetSoftProofColorCurves_fingerprint=-1;

    if (handle == null) return 0;

    int result = 0;
    int trpc_is_call = 0;

    HarmonyServerHandle server_handle = handle;
    // The fish_state_mutex is held from reading the fish counter through unmarshalling, so these
    // calls on one server handle never interleave.
    synchronized(server_handle.fish_state_mutex) {
        long fish_counter = 0;
        fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_local_version = handle.trpc_version;
        int trpc_nat = handle.encrypt;
        int trpc_zero_term = 0;
        if (handle.zero_terminator == true)
            trpc_zero_term = 1;

        // discover argument size
        int trpc_input_base_length = 0;
        // colorState: enable byte and elements
        int trpc_arglen_1 = 0;
        ++trpc_arglen_1;
        if (colorState != null) {
            int trpc_something_len = 0;
            trpc_something_len = 1 * colorState_length;
            trpc_arglen_1 += trpc_something_len;
        }
        trpc_input_base_length += trpc_arglen_1;
        // colorState_length
        int trpc_arglen_2 = 0;
        trpc_arglen_2 += 4;
        trpc_input_base_length += trpc_arglen_2;
        //enable(num_curves, curve_length, curves) 
        int trpc_arglen_3 = 0;
        ++trpc_arglen_3;
        ++trpc_arglen_3;
        ++trpc_arglen_3;
        trpc_input_base_length += trpc_arglen_3;

        // Example: a 16-byte colorState gives 1 + 16, plus 4 for the length and 3 enable bytes, 24
        // bytes in all. A null colorState gives 8.
        byte[] trpc_input = null;
        if (trpc_input_base_length > 0) trpc_input = new byte[trpc_input_base_length];
        byte[] trpc_output = null;
        int trpc_current_offset = 0;
        int trpc_input_length = 0;

        //enable(num_curves, curve_length, curves) 
        {int trpc_new_input_length = 0;
        // The buffer order differs from the order of the size sum. First come the three enable
        // bytes (num_curves, curve_length, curves), then the 4-byte colorState_length, then the
        // colorState enable byte and its bytes. An enable byte is 0x10 when present and 0 when
        // null.
        if (num_curves == null) {
            trpc_input[trpc_current_offset  + trpc_new_input_length++] = 0;
        } else {
            trpc_input[trpc_current_offset  + trpc_new_input_length++] = 0x10;
        }
        if (curve_length == null) {
            trpc_input[trpc_current_offset  + trpc_new_input_length++] = 0;
        } else {
            trpc_input[trpc_current_offset  + trpc_new_input_length++] = 0x10;
        }
        if (curves == null) {
            trpc_input[trpc_current_offset  + trpc_new_input_length++] = 0;
        } else {
            trpc_input[trpc_current_offset  + trpc_new_input_length++] = 0x10;
        }
        trpc_input_length += trpc_new_input_length;
        trpc_new_input_length = 0;}
        // colorState_length, then the colorState array
        {int trpc_new_input_length = 0;
        // colorState_length is sent even when colorState is null. When colorState is not null,
        // that many bytes are copied, so the array must hold at least colorState_length bytes or
        // indexing throws.
        EFRPCUtility.int32ToBuffer(trpc_input, trpc_current_offset  + trpc_input_length + trpc_new_input_length, colorState_length, trpc_local_version, handle, trpc_nat);
        trpc_new_input_length += 4;
        if ( colorState == null) {
            trpc_input[trpc_current_offset + trpc_input_length + trpc_new_input_length++] = 0;
        } else {
            trpc_input[trpc_current_offset  + trpc_input_length + trpc_new_input_length++] = 0x10;
            for ( int trpc_foo = 0; trpc_foo < colorState_length; ++trpc_foo) {
                //  nat elements are just bytes
                trpc_input[trpc_current_offset + trpc_input_length + trpc_new_input_length] = colorState[trpc_foo];
                // Each colorState byte is encrypted on its own, and only from version 10 with
                // encryption on.
                if (( trpc_local_version >= 10 ) && (trpc_nat == 1)) {
                    trpc_input[trpc_current_offset  + trpc_input_length + trpc_new_input_length] =  EFRPCUtility.encryptByte( trpc_input[trpc_current_offset  + trpc_input_length + trpc_new_input_length], handle);
                }
                ++trpc_new_input_length;
            }
        }
        trpc_input_length += trpc_new_input_length;
        trpc_new_input_length = 0;}
        trpc_current_offset += trpc_input_length;
        // A size mismatch is only logged; the request is still sent as built.
        if (trpc_current_offset != trpc_input_base_length)
            System.err.println("SPCC_GetSoftProofColorCurves: ERROR: input_index " +  trpc_current_offset + " != input_length " + trpc_input_base_length);

        // do the actual network call
        int[] trpc_status = new int[1];
        trpc_status[0] = 0;
        // trpc_is_call is always 0 in this method, so -89 cannot arise here.
        if (trpc_is_call != 0) {trpc_status[0] = -89; trpc_output = null;}
        if (handle.m_socket == null) {trpc_status[0] = -88; trpc_output = null;}
        if (trpc_status[0] == 0) {
            if (trpc_blocking_SPCC_GetSoftProofColorCurves_fingerprint==1) {
                trpc_output = handle.m_socket.trpc_call("SPCC_GetSoftProofColorCurves",trpc_input, trpc_status, trpc_local_version, 1, 23,
                        handle.timeout, 0,  fish_counter, "match", nbticket);
            }
            else {
                trpc_output = handle.m_socket.trpc_call("SPCC_GetSoftProofColorCurves",trpc_input, trpc_status, trpc_local_version, 1, 23,
                        handle.timeout, 0,  fish_counter, trpc_sfingerprint, nbticket);
            }
        }
        int trpc_output_length = 0;
        if (trpc_output !=null) trpc_output_length = trpc_output.length;
        else if (trpc_status[0] >= 0)
        {
            trpc_status[0]=-1030;
        }
        // A negative status doubles as the output length, which skips all unmarshalling. The
        // result then stays 0 and the status itself is not returned.
        if (trpc_status[0] < 0) trpc_output_length = trpc_status[0];

        // unmarshall output results
        if (trpc_output_length >= 0) {
            trpc_current_offset = 0;
            // Reply layout: the int32 return value first, then for each out argument an enable
            // byte followed by 4 bytes when that byte is nonzero.
            if (trpc_output_length >= 0) {
                // RETURN
                {
                    //Return case int 
                    result =  EFRPCUtility.bufferToint32(trpc_output,trpc_current_offset, trpc_local_version, handle, trpc_nat);
                    trpc_current_offset += 4;
                }

                // ARG num_curves
                if (num_curves != null) {
                    if ( trpc_output[trpc_current_offset++] == 0) {
                        // This clears only the local reference; the caller's array keeps whatever
                        // it held.
                        num_curves = null;  // was NULL
                    } else {
                        num_curves[0] =  EFRPCUtility.bufferToint32(trpc_output,trpc_current_offset, trpc_local_version, handle, trpc_nat);
                        trpc_current_offset += 4;
                    }
                } else if ( trpc_output[trpc_current_offset++] != 0) {
                    // The caller passed no num_curves but the server sent one, so its 4 bytes are
                    // skipped to keep the later fields aligned.
                    trpc_current_offset += 4;
                }

                // ARG curve_length
                if (curve_length != null) {
                    if ( trpc_output[trpc_current_offset++] == 0) {
                        curve_length = null;  // was NULL
                    } else {
                        curve_length[0] =  EFRPCUtility.bufferToint32(trpc_output,trpc_current_offset, trpc_local_version, handle, trpc_nat);
                        trpc_current_offset += 4;
                    }
                } else if ( trpc_output[trpc_current_offset++] != 0) {
                    trpc_current_offset += 4;
                }

                // ARG curves
                if (curves != null) {
                    if ( trpc_output[trpc_current_offset++] == 0) {
                        curves[0] = null;  // was NULL
                    } else {
                        // From version 7 each float takes 4 encoded bytes; before that it is a
                        // 64-byte text field.
                        int trpc_elem_size = (trpc_local_version >= 7) ? 4 : 64;
                        int trpc_curve_count = (curve_length != null) ? curve_length[0] : 0;
                        // The element count is curve_length[0], read just before from this same
                        // reply. If the bytes left cannot hold that many elements, the curves are
                        // dropped and the result becomes -3. Example: 40 bytes left at version 7
                        // hold 10 floats, so a count of 12 is rejected.
                        if (trpc_curve_count > (trpc_output_length - trpc_current_offset) / trpc_elem_size) {
                            trpc_curve_count = 0;
                            result = -3;
                        }
                        if (trpc_curve_count<=0) {
                            curves[0] = null;
                        }
                        else {
                            // curves[0] gets a new array of exactly the count. A count of 0 or
                            // below leaves it null.
                            curves[0]= new float[trpc_curve_count];
                        }
                        for (int trpc_foo = 0; trpc_foo < trpc_curve_count; ++trpc_foo) {}

                        // array of scalars
                        for (int trpc_foo = 0; trpc_foo < trpc_curve_count; ++trpc_foo) {
                            if (trpc_local_version < 7) {
                                // before version 7 a float comes as a 64-byte string;
                                // a ',' decimal separator is read as '.'
                                for( int i=0; i<64; i++) if (trpc_output[trpc_current_offset+i] == ',') trpc_output[trpc_current_offset+i] = '.';
                                curves[0][trpc_foo] =  EFRPCUtility.bufferTofloat32(trpc_output,trpc_current_offset);
                            }
                            else {
                                curves[0][trpc_foo] =  EFRPCUtility.trpc_decode_float32(trpc_output,trpc_current_offset);
                            }
                            if (trpc_local_version >= 7) {
                                trpc_current_offset += 4;
                            }
                            else {
                                trpc_current_offset += 64;
                            }
                        }
                    }
                } else if ( trpc_output[trpc_current_offset++] != 0) {
                    for (int trpc_foo = 0; trpc_foo < curve_length[0]; ++trpc_foo) {}
                }
            }
            // Every reply byte must be consumed. A mismatch is logged and overrides the server's
            // return value with -3.
            if (trpc_current_offset != trpc_output_length)
            {
                System.err.println("SPCC_GetSoftProofColorCurves: ERROR: output_index " +  trpc_current_offset + " != output_length " + trpc_output_length);
                result=-3;
            }

        }
    }
    return result;
}
/**
 * Worker thread for SPOT_openSpotTable. The spot_handle it holds is the caller's, so the handle
 * written by the blocking call reaches the caller.
 */
public class trpc_nonblocking_SPOT_openSpotTable extends Thread {
        HarmonySessionHandle colrhdle;
        byte[] ncprofile;
        byte[] outprofile;
        HarmonySessionHandle spot_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        int ncprofile_is_null;
        int outprofile_is_null;
        int spot_handle_is_null;

        public trpc_nonblocking_SPOT_openSpotTable(HarmonySessionHandle  colrhdle,
                byte[]  ncprofile,
                byte[]  outprofile,
                HarmonySessionHandle  spot_handle,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_SPOT_openSpotTable_thread");
            ncprofile_is_null=0;
            outprofile_is_null=0;
            spot_handle_is_null=0;
            this.colrhdle = colrhdle;
            this.ncprofile = ncprofile;
            this.outprofile = outprofile;
            this.spot_handle = spot_handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.colrhdle = null;
            this.ncprofile = null;
            this.outprofile = null;
            this.spot_handle = null;
            this.nbticket = null;
        }

        public void run() {
            int old_trpc_interrupt_state = 0;
            int result;
            if (trpc_use_backwards == 0) {
                result = trpc_blocking_SPOT_openSpotTable(colrhdle, ncprofile, outprofile, spot_handle, nbticket);
            }
            else {
                result = new BridgeCOLORAPI().SPOT_openSpotTable(colrhdle, ncprofile, outprofile, spot_handle, nbticket);
            }
            if (nbticket != null) nbticket.finished(result);
            free();
        }
    }

// Opens a spot table.
//
public int SPOT_openSpotTable(HarmonySessionHandle colrhdle,
        byte[]  ncprofile,
        byte[]  outprofile,
        HarmonySessionHandle  spot_handle,
        HarmonyNBTicket nbticket) {
    int result = 0;
    int trpc_use_backwards = 0;
    int trpc_is_call = 0;
    int old_trpc_interrupt_state = 0;

    // colrhdle is dereferenced here, so it must not be null. The nbticket path below also needs
    // colrhdle.server_handle to be non-null.
    if (colrhdle.server_handle != null && colrhdle.server_handle.backwards)
        trpc_use_backwards = 1;

    if (trpc_is_call == 0) {
        if (nbticket == null) {
            if (trpc_use_backwards != 0) {
                result = new BridgeCOLORAPI().SPOT_openSpotTable(colrhdle, ncprofile, outprofile, spot_handle, nbticket);
            }
            else {
                // internal nonblocking ticket to run the blocking function
                HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();

                trpc_nonblocking_SPOT_openSpotTable trpc_thread =
                    new trpc_nonblocking_SPOT_openSpotTable( colrhdle, ncprofile, outprofile, spot_handle, trpc_nbticket, trpc_use_backwards );
                trpc_thread.start();

                trpc_nbticket.block();
                trpc_nbticket.cancel();

                double[]  progress = new double[1];
                int[]  resp_bytes_read = new int[1];
                int[]  called_back = new int[1];
                trpc_nbticket.check_progress(progress, resp_bytes_read, called_back);
                trpc_nbticket = null;
                result = called_back[0];
            }
        }
        else {
            result = 0;
            nbticket.server_handle = colrhdle.server_handle;
            trpc_nonblocking_SPOT_openSpotTable thread =
                new trpc_nonblocking_SPOT_openSpotTable( colrhdle, ncprofile, outprofile, spot_handle, nbticket, trpc_use_backwards);
            colrhdle.server_handle.addFunction(thread);

            nbticket = null;
        }
    }
    return result;
}
/**
 * Sends colrhdle.secure_handle and the two profile strings, and stores the new handle in
 * spot_handle.secure_handle. It returns -99 when the fingerprint lookup gave 0 and -3 for a
 * malformed reply. Otherwise it returns the server's int result, or 0 when nothing is sent.
 */
public int trpc_blocking_SPOT_openSpotTable(HarmonySessionHandle  colrhdle,
        byte[]  ncprofile,
        byte[]  outprofile,
        HarmonySessionHandle  spot_handle,
        HarmonyNBTicket nbticket)
{
    HarmonyServerHandle server_handle = colrhdle.server_handle;
    // fingerprint support
    String trpc_cfingerprint = "cd07eaac8e6f43876f816284aa55ce58";
    String trpc_sfingerprint = "745c6a1b41abcd7ff1b1acc3ea148aa1";
    // Same cache rules as for SPCC_GetSoftProofColorCurves, kept in this operation's own field.
    if (trpc_blocking_SPOT_openSpotTable_fingerprint==-1)
        trpc_blocking_SPOT_openSpotTable_fingerprint = colrhdle.server_handle.trpc_client_fingerprint_lookup(trpc_cfingerprint,trpc_sfingerprint);
    if (trpc_blocking_SPOT_openSpotTable_fingerprint==0) return -99;
    if (trpc_blocking_SPOT_openSpotTable_fingerprint==-2)
        trpc_blocking_SPOT_openSpotTable_fingerprint=-1;

    if (colrhdle.server_handle == null) return 0;

    int result = 0;
    int trpc_is_call = 0;

    synchronized(server_handle.fish_state_mutex) {
        long fish_counter = 0;
        fish_counter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_local_version = colrhdle.server_handle.trpc_version;
        int trpc_nat = colrhdle.server_handle.encrypt;
        int trpc_zero_term = 0;
        if (colrhdle.server_handle.zero_terminator == true)
            trpc_zero_term = 1;

        // discover argument size
        int trpc_input_base_length = 0;
        //server_id(colrhdle) 
        int trpc_arglen_1 = 0;
        trpc_arglen_1 += 4;
        trpc_input_base_length += trpc_arglen_1;
        //enable_str(ncprofile) 
        int trpc_arglen_2 = 0;
        ++trpc_arglen_2;
        if (ncprofile != null) {
            trpc_arglen_2 += EFRPCUtility.bytestrlen(ncprofile) + 1;
        }
        trpc_input_base_length += trpc_arglen_2;
        //enable_str(outprofile) 
        int trpc_arglen_3 = 0;
        ++trpc_arglen_3;
        if (outprofile != null) {
            trpc_arglen_3 += EFRPCUtility.bytestrlen(outprofile) + 1;
        }
        trpc_input_base_length += trpc_arglen_3;
        //enable(spot_handle) 
        int trpc_arglen_4 = 0;
        ++trpc_arglen_4;
        trpc_input_base_length += trpc_arglen_4;

        byte[] trpc_input = null;
        // Example: with ncprofile counted 5 by bytestrlen and outprofile null, the size is 4 + (1
        // + 5 + 1) + 1 + 1 = 13 bytes.
        if (trpc_input_base_length > 0) trpc_input = new byte[trpc_input_base_length];
        byte[] trpc_output = null;
        int trpc_current_offset = 0;
        int trpc_input_length = 0;

        //enable(spot_handle) 
        {int trpc_new_input_length = 0;
        // The buffer order is the reverse of the size sum. First the spot_handle enable byte, then
        // outprofile, then ncprofile, then colrhdle.secure_handle as an int32.
        if (spot_handle == null) {
            // without a spot_handle the call is not made
            trpc_is_call = 1;
            trpc_input[trpc_current_offset  + trpc_input_length + trpc_new_input_length++] = 0;
        } else {
            trpc_input[trpc_current_offset  + trpc_input_length + trpc_new_input_length++] = 0x10;
        }
        trpc_input_length += trpc_new_input_length;
        trpc_new_input_length = 0;}
        // enable and byte string (outprofile)
        {int trpc_new_input_length = 0;
        if (outprofile == null) {
            trpc_input[trpc_current_offset  + trpc_input_length + trpc_new_input_length++] = 0;
        }
        else {
            trpc_input[trpc_current_offset  + trpc_input_length + trpc_new_input_length++] = 0x10;
            int  len = EFRPCUtility.bytestrlen( outprofile);
            // Only the bytes counted by bytestrlen are copied; the terminator is written
            // separately below.
            System.arraycopy(outprofile,0,trpc_input, trpc_current_offset  + trpc_input_length + trpc_new_input_length, len);
            trpc_new_input_length += len;

            if (( trpc_local_version >= 10 ) && (trpc_nat == 1)) {
                trpc_input[trpc_current_offset  + trpc_input_length+ trpc_new_input_length] = 0;
                // The encrypted range starts just after the enable byte and runs through the
                // terminator written above, so the terminator is encrypted too. For a 3-byte
                // string that is 4 encrypted bytes; the increment below then counts the
                // terminator.
                for (int trpc_foo = trpc_current_offset + trpc_input_length + 1; trpc_foo < trpc_current_offset  + trpc_input_length + trpc_new_input_length + 1; ++trpc_foo) {
                    trpc_input[trpc_foo] =  EFRPCUtility.encryptByte( trpc_input[trpc_foo], server_handle);
                }
                ++trpc_new_input_length;
            }
            else {
                trpc_input[trpc_current_offset  + trpc_input_length + trpc_new_input_length++] = 0;
            }
        }
        trpc_input_length += trpc_new_input_length;
        trpc_new_input_length = 0;}
        // enable and byte string (ncprofile)
        {int trpc_new_input_length = 0;
        if (ncprofile == null) {
            trpc_input[trpc_current_offset  + trpc_input_length + trpc_new_input_length++] = 0;
        }
        else {
            trpc_input[trpc_current_offset  + trpc_input_length + trpc_new_input_length++] = 0x10;
            int  len = EFRPCUtility.bytestrlen( ncprofile);
            System.arraycopy(ncprofile,0,trpc_input, trpc_current_offset  + trpc_input_length + trpc_new_input_length, len);
            trpc_new_input_length += len;

            if (( trpc_local_version >= 10 ) && (trpc_nat == 1)) {
                trpc_input[trpc_current_offset  + trpc_input_length+ trpc_new_input_length] = 0;
                for (int trpc_foo = trpc_current_offset + trpc_input_length + 1; trpc_foo < trpc_current_offset  + trpc_input_length + trpc_new_input_length + 1; ++trpc_foo) {
                    trpc_input[trpc_foo] =  EFRPCUtility.encryptByte( trpc_input[trpc_foo], server_handle);
                }
                ++trpc_new_input_length;
            }
            else {
                trpc_input[trpc_current_offset  + trpc_input_length + trpc_new_input_length++] = 0;
            }
        }
        trpc_input_length += trpc_new_input_length;
        trpc_new_input_length = 0;}
        //server_id(colrhdle) 
        {int trpc_new_input_length = 0;
        EFRPCUtility.int32ToBuffer(trpc_input, trpc_current_offset  + trpc_input_length + trpc_new_input_length, colrhdle.secure_handle, trpc_local_version, server_handle, trpc_nat);
        trpc_new_input_length += 4;
        trpc_input_length += trpc_new_input_length;
        trpc_new_input_length = 0;}
        trpc_current_offset += trpc_input_length;
        if (trpc_current_offset != trpc_input_base_length)
            System.err.println("SPOT_openSpotTable: ERROR: input_index " +  trpc_current_offset + " != input_length " + trpc_input_base_length);

        // do the actual network call
        int[] trpc_status = new int[1];
        trpc_status[0] = 0;
        // Here -89 comes only from a null spot_handle. The request is built but never sent,
        // nothing is unmarshalled and 0 is returned.
        if (trpc_is_call != 0) {trpc_status[0] = -89; trpc_output = null;}
        if (colrhdle.server_handle.m_socket == null) {trpc_status[0] = -88; trpc_output = null;}
        if (trpc_status[0] == 0) {
            if (trpc_blocking_SPOT_openSpotTable_fingerprint==1) {
                trpc_output = colrhdle.server_handle.m_socket.trpc_call("SPOT_openSpotTable",trpc_input, trpc_status, trpc_local_version, 1, 23,
                        colrhdle.server_handle.timeout, 0,  fish_counter, "match", nbticket);
            }
            else {
                trpc_output = colrhdle.server_handle.m_socket.trpc_call("SPOT_openSpotTable",trpc_input, trpc_status, trpc_local_version, 1, 23,
                        colrhdle.server_handle.timeout, 0,  fish_counter, trpc_sfingerprint, nbticket);
            }
        }
        int trpc_output_length = 0;
        if (trpc_output !=null) trpc_output_length = trpc_output.length;
        else if (trpc_status[0] >= 0)
        {
            trpc_status[0]=-1030;
        }
        // A negative status becomes the output length, which skips all unmarshalling.
        if (trpc_status[0] < 0) trpc_output_length = trpc_status[0];
        // This runs before the reply is checked, so spot_handle is bound to the caller's server
        // even when the call fails.
        if (spot_handle != null) spot_handle.server_handle = colrhdle.server_handle;

        // unmarshall output results
        if (trpc_output_length >= 0) {
            trpc_current_offset = 0;
            if (trpc_output_length >= 0) {
                // RETURN
                {
                    //Return case int 
                    result =  EFRPCUtility.bufferToint32(trpc_output,trpc_current_offset, trpc_local_version, server_handle, trpc_nat);
                    trpc_current_offset += 4;
                }

                // ARG spot_handle
                {
                    // A reply is only read after a call was sent, which needs a non-null
                    // spot_handle, so the write below has a handle to fill.
                    if ( trpc_output[trpc_current_offset++] == 0) {
                        spot_handle = null;  // was NULL
                    } else {
                        spot_handle.secure_handle=  EFRPCUtility.bufferToint32(trpc_output,trpc_current_offset, trpc_local_version, server_handle, trpc_nat);
                        trpc_current_offset += 4;
                    }
                }
            }
            // Every reply byte must be consumed. A mismatch is logged and overrides the server's
            // return value with -3.
            if (trpc_current_offset != trpc_output_length)
            {
                System.err.println("SPOT_openSpotTable: ERROR: output_index " +  trpc_current_offset + " != output_length " + trpc_output_length);
                result=-3;
            }

        }
    }
    return result;
}

}
