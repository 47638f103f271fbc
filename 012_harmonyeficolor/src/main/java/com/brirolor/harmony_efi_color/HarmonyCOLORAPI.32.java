package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {

    /**
     * This uses the same dispatch as SPOT_getSubsetPatchVariation: a worker thread with a local
     * ticket, the bridge in backwards mode, or a queued call when a ticket is given, in which case
     * 0 returns at once.
     */
    public int SPOT_selectPrintedSwatchVariation(HarmonySessionHandle spot_handle, s_color_swatch orig_swatch, byte[] outprofileID, long gradation_level, int printStyle, byte[] pageName, long selectIndex, s_color_swatch results, HarmonyNBTicket nbticket) {
        int trpc_use_backwards = 0;
        boolean trpc_disabled = false;
        if (spot_handle.server_handle != null && spot_handle.server_handle.backwards) trpc_use_backwards = 1;
        int retValue = 0;
        if (trpc_disabled == false) {
            if(nbticket == null) {
                if (trpc_use_backwards == 0) {
                    // run the call on a worker thread and wait for its result
                    HarmonyNBTicket localTicket = new HarmonyNBTicket();
                    new trpc_nonblocking_SPOT_selectPrintedSwatchVariation(this, spot_handle, orig_swatch, outprofileID, gradation_level, printStyle, pageName, selectIndex, results, localTicket, trpc_use_backwards).start();
                    localTicket.block();
                    localTicket.cancel();
                    double progress[] = new double[1];
                    int status[] = new int[1];
                    int progressresults[] = new int[1];
                    localTicket.check_progress(progress, status, progressresults);
                    retValue = progressresults[0];
                } else {
                    BridgeCOLORAPI bridge = new BridgeCOLORAPI();
                    retValue = bridge.SPOT_selectPrintedSwatchVariation(spot_handle, orig_swatch, outprofileID, gradation_level, printStyle, pageName, selectIndex, results, nbticket);
                }
            } else {
                retValue = 0;
                nbticket.server_handle = spot_handle.server_handle;
                trpc_nonblocking_SPOT_selectPrintedSwatchVariation call = new trpc_nonblocking_SPOT_selectPrintedSwatchVariation(this, spot_handle, orig_swatch, outprofileID, gradation_level, printStyle, pageName, selectIndex, results, nbticket, trpc_use_backwards);
                spot_handle.server_handle.addFunction(call);
            }
        }
        return retValue;
    }

    public int trpc_blocking_SPOT_getSubsetPatchVariation(HarmonySessionHandle spot_handle, s_color_swatch orig_swatch, byte[] outprofileID, long gradation_level, int printStyle, byte[] pageName, short[][] variations, long[] varSize, long[][] varIds, long[] idSize, HarmonyNBTicket nbticket) {
        byte[] trpc_input = null;
        int inputValue = 0;
        byte[] trpc_output = null;
        int outputValue = 0;
        int length = 0;
        int outValue = 0;
        int offset = 0;
        byte lstr;
        int value = 0;
        int trpc_return_value = 0;
        int ovalue = 0;
        boolean trpc_disabled = false;
        int trpc_status[];
        HarmonyServerHandle server_handle = spot_handle.server_handle;
        // The fingerprint is cached per instance. -1 means not yet looked up, so the lookup runs
        // only on the first call. 0 makes every call return -99 without contacting the server. -2
        // is reset to -1 so the next call looks up again. 1 makes the call send "match" instead of
        // the second hash string.
        if (trpc_blocking_SPOT_getSubsetPatchVariation_fingerprint == -1) {
            trpc_blocking_SPOT_getSubsetPatchVariation_fingerprint = spot_handle.server_handle.trpc_client_fingerprint_lookup ("345e3309a09af2b32e85a1c2dbd7b300", "8035a05bd50a63dfceff3aa1d009d777");
        }
        if (trpc_blocking_SPOT_getSubsetPatchVariation_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_SPOT_getSubsetPatchVariation_fingerprint == -2) {
            trpc_blocking_SPOT_getSubsetPatchVariation_fingerprint = -1;
        }

        // When there is no server handle, 0 is returned here.
        if (spot_handle.server_handle == null) {
            return outputValue;
        }

        int encrypt = 0; 
        boolean zero_terminator = false;

        // Counter, protocol version and encryption settings are read, and the call is made, under
        // fish_state_mutex. Calls on one server handle are therefore serialized and each uses one
        // consistent session state.
        synchronized (server_handle.fish_state_mutex) {
            // session info 
            long counter = EFRPCUtility.getFishCounter (server_handle);
            int trpc_version = 0;
            trpc_version = spot_handle.server_handle.trpc_version;
            encrypt = spot_handle.server_handle.encrypt;
            zero_terminator = spot_handle.server_handle.zero_terminator;

            // marshalling of function arguments to input buffer 
            length += 4;
            length += orig_swatch.trpc_CLIENT_tally_struct_s_color_swatch_size(orig_swatch, trpc_version);
            length += 1;
            if (outprofileID != null) {
                length += EFRPCUtility.bytestrlen(outprofileID) + 1;
            }
            length += 4;
            length += 4;
            length += 1;
            if (pageName != null) {
                length += EFRPCUtility.bytestrlen(pageName) + 1;
            }
            length += 1;
            length += 1;
            length += 1;
            length += 1;

            // Values are written in reverse parameter order: the four output presence flags first,
            // then pageName, printStyle, gradation_level, outprofileID and the swatch, with the
            // secure handle last. The server reads them in exactly this order, so reordering them
            // breaks the call.
            if (length > 0) trpc_input = new byte[length];
            // 0 marks a null argument and 16 a present one. For the output arrays, only their
            // presence is sent, not their contents.
            if (idSize == null) trpc_input[inputValue++] = (byte)0;
            else trpc_input[inputValue++] = (byte)16;
            if (varIds == null) trpc_input[inputValue++] = (byte)0;
            else trpc_input[inputValue++] = (byte)16;
            if (varSize == null) trpc_input[inputValue++] = (byte)0;
            else trpc_input[inputValue++] = (byte)16;
            if (variations == null) trpc_input[inputValue++] = (byte)0;
            else trpc_input[inputValue++] = (byte)16;
            if (pageName == null) trpc_input[inputValue++] = (byte)0;
            else {
                trpc_input[inputValue++] = (byte)16;
                // This advances past the string first and then copies it back into the span just
                // skipped, so inputValue ends on the terminator slot.
                inputValue += (value = EFRPCUtility.bytestrlen(pageName));
                System.arraycopy (pageName, 0, trpc_input, inputValue - value, value);
                // From protocol version 10 with encryption on, the copied bytes and the terminator
                // are encrypted in place. Otherwise a plain zero terminator follows the string.
                if (trpc_version >= 10 && encrypt == 1) {
                    trpc_input[inputValue] = 0;
                    for (int valuevalues=inputValue-value; valuevalues<inputValue+1; valuevalues++) {
                        trpc_input[valuevalues] = EFRPCUtility.encryptByte (trpc_input[valuevalues], server_handle);
                    }
                    inputValue++;
                } else {
                    trpc_input[inputValue++] = 0;
                }
            }
            EFRPCUtility.int32ToBuffer (trpc_input, inputValue, printStyle, trpc_version, server_handle, encrypt);
            inputValue += 4;
            // gradation_level is sent as a 4-byte unsigned value.
            EFRPCUtility.uint32ToBuffer (trpc_input, inputValue, gradation_level, trpc_version, server_handle, encrypt);
            inputValue += 4;
            if (outprofileID == null) trpc_input[inputValue++] = (byte)0;
            else {
                trpc_input[inputValue++] = (byte)16;
                inputValue += (value = EFRPCUtility.bytestrlen(outprofileID));
                System.arraycopy (outprofileID, 0, trpc_input, inputValue - value, value);
                if (trpc_version >= 10 && encrypt == 1) {
                    trpc_input[inputValue] = 0;
                    for (int valuevalues=inputValue-value; valuevalues<inputValue+1; valuevalues++) {
                        trpc_input[valuevalues] = EFRPCUtility.encryptByte (trpc_input[valuevalues], server_handle);
                    }
                    inputValue++;
                } else {
                    trpc_input[inputValue++] = 0;
                }
            }
            // Type1:struct s_color_swatch
            inputValue = orig_swatch.trpc_CLIENT_encode_struct_s_color_swatch_as_input (orig_swatch, trpc_version, trpc_input, inputValue, server_handle, encrypt);
            // The secure handle is always the last 4 bytes of the request.
            EFRPCUtility.int32ToBuffer (trpc_input, inputValue, spot_handle.secure_handle, trpc_version, server_handle, encrypt);
            inputValue += 4;
            // A length mismatch is only logged; the buffer is still sent.
            if (inputValue != length) System.err.println("SPOT_getSubsetPatchVariation: ERROR: input_index "+inputValue+" != input_length "+length);

            // RPC call 
            trpc_status = new int[1]; trpc_status[0] = 0;
            if (trpc_disabled == true) {
                trpc_status[0] = -89;
                trpc_output = null;
            }
            if (spot_handle.server_handle.m_socket == null) { 
                trpc_status[0] = -88;
                trpc_output = null;
            }
            if (trpc_status[0] == 0) {
                if (trpc_blocking_SPOT_getSubsetPatchVariation_fingerprint == 1) {
                    trpc_output = spot_handle.server_handle.m_socket.trpc_call ("SPOT_getSubsetPatchVariation", trpc_input, trpc_status, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, counter, "match", nbticket);
                } else {
                    trpc_output = spot_handle.server_handle.m_socket.trpc_call ("SPOT_getSubsetPatchVariation", trpc_input, trpc_status, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, counter, "8035a05bd50a63dfceff3aa1d009d777", nbticket);
                }
            }
            // A null reply with a non-negative status is recorded as -1030. Any negative status
            // (-88 with no socket, -89 when disabled) stops unmarshalling, and trpc_return_value
            // keeps its initial 0.
            if (trpc_output != null) outputValue = trpc_output.length;
            else {
                if (trpc_status[0] >= 0) trpc_status[0] = -1030;
            }
            if (trpc_status[0] < 0) outputValue = trpc_status[0];
            // The reply mirrors the input flags: a 4-byte return value, then for idSize, varIds,
            // varSize and variations, in that order, a presence byte followed by that value's data
            // when the byte is nonzero. The offset must advance over every present value, wanted
            // or not, or all later fields are read from the wrong place.
            if (outputValue >= 0) {
                //unmarshalling of output buffer to function results 
                // return value
                outValue = offset;
                offset += 4;
                ovalue = EFRPCUtility.bufferToint32 (trpc_output, outValue, trpc_version, server_handle, encrypt);
                trpc_return_value = ovalue;
                // inout variable: idSize of base type long
                if (idSize != null) {
                    // A zero flag from the server leaves the caller's idSize[0] untouched.
                    if (trpc_output[offset++] == 0) idSize = null;
                    else {
                        value = offset;
                        offset += 4;
                        idSize[0] = (long)EFRPCUtility.bufferTouint32 (trpc_output, value, trpc_version, server_handle, encrypt);
                    }
                } else if (trpc_output[offset++] != 0) {
                    offset += 4;
                }
                // inout variable: varIds of base type long
                if (varIds != null) {
                    if (trpc_output[offset++] == 0) varIds[0] = null;
                    else {
                        //client version needs to allocate storage for output variable 
                        if (idSize[0] > (outputValue - offset) / 4) {
                            System.err.println( "SPOT_getSubsetPatchVariation: ERROR: idSize "+idSize[0]+" exceeds output_length "+outputValue);
                            return -3;
                        }
                        // A count of zero or less yields a null array rather than an empty one.
                        if (idSize[0] <= 0) varIds[0] = null;
                        else varIds[0] = new long[(int)idSize[0]];
                        for (int ii=0; ii<idSize[0]; ii++) ;
                        for (int ii=0; ii<(int)idSize[0]; ii++) {
                            value = offset;
                            offset += 4;
                            varIds[0][ii] = (long)EFRPCUtility.bufferTouint32 (trpc_output, value, trpc_version, server_handle, encrypt);
                        }
                    }
                } else if (trpc_output[offset++] != 0) {
                    if (idSize[0] > (outputValue - offset) / 4) {
                        System.err.println( "SPOT_getSubsetPatchVariation: ERROR: idSize "+idSize[0]+" exceeds output_length "+outputValue);
                        return -3;
                    }
                    for (int ii=0; ii<(int)idSize[0]; ii++) offset += 4;
                }
                // inout variable: varSize of base type long
                if (varSize != null) {
                    if (trpc_output[offset++] == 0) varSize = null;
                    else {
                        value = offset;
                        offset += 4;
                        varSize[0] = (long)EFRPCUtility.bufferTouint32 (trpc_output, value, trpc_version, server_handle, encrypt);
                    }
                } else if (trpc_output[offset++] != 0) {
                    offset += 4;
                }
                // inout variable: variations of base type short
                if (variations != null) {
                    if (trpc_output[offset++] == 0) variations[0] = null;
                    else {
                        //client version needs to allocate storage for output variable 
                        if (varSize[0] > outputValue - offset) {
                            System.err.println( "SPOT_getSubsetPatchVariation: ERROR: varSize "+varSize[0]+" exceeds output_length "+outputValue);
                            return -3;
                        }
                        if (varSize[0] <= 0) variations[0] = null;
                        else variations[0] = new short[(int)varSize[0]];
                        for (int ii=0; ii<varSize[0]; ii++) ;
                        for (int ii=0; ii<(int)varSize[0]; ii++) {
                            if (trpc_version >= 10 && encrypt == 1) {
                                // Bytes are decrypted one at a time. The cast from byte to short
                                // sign-extends, so a byte of 0xFF becomes -1.
                                lstr = EFRPCUtility.decryptByte (trpc_output[offset], server_handle);
                                variations[0][ii] = (short)lstr;
                            } else {
                                variations[0][ii] = (short)trpc_output[offset];
                            }
                            offset += 1;
                        }
                    }
                } else if (trpc_output[offset++] != 0) {
                    if (varSize[0] > outputValue - offset) {
                        System.err.println( "SPOT_getSubsetPatchVariation: ERROR: varSize "+varSize[0]+" exceeds output_length "+outputValue);
                        return -3;
                    }
                    for (int ii=0; ii<(int)varSize[0]; ii++) offset += 1;
                }
                // If the reply is longer or shorter than what was parsed, the server's return
                // value is replaced with -3.
                if (offset != outputValue) {
                    System.err.println( "SPOT_getSubsetPatchVariation: ERROR: output_index "+offset+" != output_length "+outputValue);
                    trpc_return_value = -3;
                }
            }
        }
        return trpc_return_value;
    }

    /**
     * This is an instance field, not a static one, so every HarmonyCOLORAPI object does its own
     * fingerprint lookup.
     */
    private int trpc_blocking_SPOT_getSubsetPatchVariation_fingerprint = -1;
        // Function client class for function: SPOT_getSubsetPatchVariation

    public static class trpc_nonblocking_SPOT_getSubsetPatchVariation extends Thread {
        HarmonySessionHandle spot_handle;
        s_color_swatch orig_swatch;
        byte[] outprofileID;
        int outprofileID_is_null;
        long gradation_level;
        int printStyle;
        byte[] pageName;
        int pageName_is_null;
        short[][] variations;
        int variations_is_null;
        long[] varSize;
        int varSize_is_null;
        long[][] varIds;
        int varIds_is_null;
        long[] idSize;
        int idSize_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI colorApi;

        public trpc_nonblocking_SPOT_getSubsetPatchVariation(HarmonyCOLORAPI colorApi, HarmonySessionHandle spot_handle, s_color_swatch orig_swatch, byte[] outprofileID, long gradation_level, int printStyle, byte[] pageName, short[][] variations, long[] varSize, long[][] varIds, long[] idSize, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super ("trpc_nonblocking_SPOT_getSubsetPatchVariation_thread");
            this.colorApi = colorApi;
            outprofileID_is_null = 0;
            pageName_is_null = 0;
            variations_is_null = 0;
            varSize_is_null = 0;
            varIds_is_null = 0;
            idSize_is_null = 0;
            this.spot_handle = spot_handle;
            this.orig_swatch = orig_swatch;
            this.outprofileID = outprofileID;
            this.gradation_level = gradation_level;
            this.printStyle = printStyle;
            this.pageName = pageName;
            this.variations = variations;
            this.varSize = varSize;
            this.varIds = varIds;
            this.idSize = idSize;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * The output holders are not cleared, because the caller reads results through them.
         */
        public void free() {
            spot_handle = null;
            orig_swatch = null;
            outprofileID = null;
            pageName = null;
            nbticket = null;
        }

        public void run() {
            int trpc_results = 0;
            if (trpc_use_backwards == 0) {
                trpc_results = colorApi.trpc_blocking_SPOT_getSubsetPatchVariation(spot_handle, orig_swatch, outprofileID, gradation_level, printStyle, pageName, variations, varSize, varIds, idSize, nbticket);
            } else {
                BridgeCOLORAPI bridge = new BridgeCOLORAPI();
                trpc_results = bridge.SPOT_getSubsetPatchVariation(spot_handle, orig_swatch, outprofileID, gradation_level, printStyle, pageName, variations, varSize, varIds, idSize, nbticket);
            }
            // The ticket is told the result before the references are dropped.
            if (nbticket != null) nbticket.finished(trpc_results);
            free();
        }

    }

    /**
     * There are three paths. Without a ticket and not in backwards mode, the call runs on a worker
     * thread while this thread blocks on a local ticket, and the worker's result is returned. In
     * backwards mode without a ticket, the bridge runs on this thread. With a ticket, the call is
     * queued on the server handle and 0 returns at once; the result arrives through the ticket.
     */
    public int SPOT_getSubsetPatchVariation(HarmonySessionHandle spot_handle, s_color_swatch orig_swatch, byte[] outprofileID, long gradation_level, int printStyle, byte[] pageName, short[][] variations, long[] varSize, long[][] varIds, long[] idSize, HarmonyNBTicket nbticket) {
        int trpc_use_backwards = 0;
        boolean trpc_disabled = false;
        // A null server handle counts as non-backwards mode.
        if (spot_handle.server_handle != null && spot_handle.server_handle.backwards) trpc_use_backwards = 1;
        int retValue = 0;
        if (trpc_disabled == false) {
            if(nbticket == null) {
                if (trpc_use_backwards == 0) {
                    // run the call on a worker thread and wait for its result
                    HarmonyNBTicket localTicket = new HarmonyNBTicket();
                    new trpc_nonblocking_SPOT_getSubsetPatchVariation(this, spot_handle, orig_swatch, outprofileID, gradation_level, printStyle, pageName, variations, varSize, varIds, idSize, localTicket, trpc_use_backwards).start();
                    // block waits for the worker to call finished; the result is then read from
                    // progressresults[0].
                    localTicket.block();
                    localTicket.cancel();
                    double progress[] = new double[1];
                    int status[] = new int[1];
                    int progressresults[] = new int[1];
                    localTicket.check_progress(progress, status, progressresults);
                    retValue = progressresults[0];
                } else {
                    BridgeCOLORAPI bridge = new BridgeCOLORAPI();
                    retValue = bridge.SPOT_getSubsetPatchVariation(spot_handle, orig_swatch, outprofileID, gradation_level, printStyle, pageName, variations, varSize, varIds, idSize, nbticket);
                }
            } else {
                retValue = 0;
                // The ticket is tied to the session's server handle before the call is queued.
                nbticket.server_handle = spot_handle.server_handle;
                trpc_nonblocking_SPOT_getSubsetPatchVariation call = new trpc_nonblocking_SPOT_getSubsetPatchVariation(this, spot_handle, orig_swatch, outprofileID, gradation_level, printStyle, pageName, variations, varSize, varIds, idSize, nbticket, trpc_use_backwards);
                spot_handle.server_handle.addFunction(call);
            }
        }
        return retValue;
    }

    /**
     * The request holds a presence byte, the encoding string and terminator, then the secure
     * handle. A 5-byte encoding gives 1 + 6 + 4 = 11 bytes.
     */
    public int trpc_blocking_SPOT_setCIELABEncodingFormat(HarmonySessionHandle spot_handle, byte[] encoding, HarmonyNBTicket nbticket) {
        int outputValue = 0;
        byte[] trpc_input = null;
        int inputValue = 0;
        byte[] trpc_output = null;
        int length = 0;
        int outValue = 0;
        int offset = 0;
        int value = 0;
        int trpc_return_value = 0;
        int ovalue = 0;
        boolean trpc_disabled = false;
        int trpc_status[];
        HarmonyServerHandle server_handle = spot_handle.server_handle;
        if (trpc_blocking_SPOT_setCIELABEncodingFormat_fingerprint == -1) {
            trpc_blocking_SPOT_setCIELABEncodingFormat_fingerprint = spot_handle.server_handle.trpc_client_fingerprint_lookup ("ad8da904a1ff98e0b786d0ef52c5689a", "8b69cf7e838d642d5e767d4453604d5c");
        }
        if (trpc_blocking_SPOT_setCIELABEncodingFormat_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_SPOT_setCIELABEncodingFormat_fingerprint == -2) {
            trpc_blocking_SPOT_setCIELABEncodingFormat_fingerprint = -1;
        }

        if (spot_handle.server_handle == null) {
            return outputValue;
        }

        int encrypt = 0; 
        boolean zero_terminator = false;

        synchronized (server_handle.fish_state_mutex) {
            // session info 
            long counter = EFRPCUtility.getFishCounter (server_handle);
            int trpc_version = 0;
            trpc_version = spot_handle.server_handle.trpc_version;
            encrypt = spot_handle.server_handle.encrypt;
            zero_terminator = spot_handle.server_handle.zero_terminator;

            // marshalling of function arguments to input buffer 
            length += 4;
            length += 1;
            if (encoding != null) {
                length += EFRPCUtility.bytestrlen(encoding) + 1;
            }

            if (length > 0) trpc_input = new byte[length];
            if (encoding == null) trpc_input[inputValue++] = (byte)0;
            else {
                trpc_input[inputValue++] = (byte)16;
                inputValue += (value = EFRPCUtility.bytestrlen(encoding));
                System.arraycopy (encoding, 0, trpc_input, inputValue - value, value);
                if (trpc_version >= 10 && encrypt == 1) {
                    trpc_input[inputValue] = 0;
                    for (int valuevalues=inputValue-value; valuevalues<inputValue+1; valuevalues++) {
                        trpc_input[valuevalues] = EFRPCUtility.encryptByte (trpc_input[valuevalues], server_handle);
                    }
                    inputValue++;
                } else {
                    trpc_input[inputValue++] = 0;
                }
            }
            EFRPCUtility.int32ToBuffer (trpc_input, inputValue, spot_handle.secure_handle, trpc_version, server_handle, encrypt);
            inputValue += 4;
            if (inputValue != length) System.err.println("SPOT_setCIELABEncodingFormat: ERROR: input_index "+inputValue+" != input_length "+length);

            // RPC call 
            trpc_status = new int[1]; trpc_status[0] = 0;
            if (trpc_disabled == true) {
                trpc_status[0] = -89;
                trpc_output = null;
            }
            if (spot_handle.server_handle.m_socket == null) { 
                trpc_status[0] = -88;
                trpc_output = null;
            }
            if (trpc_status[0] == 0) {
                if (trpc_blocking_SPOT_setCIELABEncodingFormat_fingerprint == 1) {
                    trpc_output = spot_handle.server_handle.m_socket.trpc_call ("SPOT_setCIELABEncodingFormat", trpc_input, trpc_status, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, counter, "match", nbticket);
                } else {
                    trpc_output = spot_handle.server_handle.m_socket.trpc_call ("SPOT_setCIELABEncodingFormat", trpc_input, trpc_status, trpc_version, 1, 23, spot_handle.server_handle.timeout, 0, counter, "8b69cf7e838d642d5e767d4453604d5c", nbticket);
                }
            }
            if (trpc_output != null) outputValue = trpc_output.length;
            else {
                if (trpc_status[0] >= 0) trpc_status[0] = -1030;
            }
            if (trpc_status[0] < 0) outputValue = trpc_status[0];
            if (outputValue >= 0) {
                //unmarshalling of output buffer to function results 
                // return value
                outValue = offset;
                offset += 4;
                ovalue = EFRPCUtility.bufferToint32 (trpc_output, outValue, trpc_version, server_handle, encrypt);
                trpc_return_value = ovalue;
                // The reply must be exactly the 4-byte return value; anything else yields -3.
                if (offset != outputValue) {
                    System.err.println( "SPOT_setCIELABEncodingFormat: ERROR: output_index "+offset+" != output_length "+outputValue);
                    trpc_return_value = -3;
                }
            }
        }
        return trpc_return_value;
    }

    private int trpc_blocking_SPOT_setCIELABEncodingFormat_fingerprint = -1;
        // Function client class for function: SPOT_setCIELABEncodingFormat

    public static class trpc_nonblocking_SPOT_setCIELABEncodingFormat extends Thread {
        HarmonySessionHandle spot_handle;
        byte[] encoding;
        int encoding_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyCOLORAPI colorApi;

        public trpc_nonblocking_SPOT_setCIELABEncodingFormat(HarmonyCOLORAPI colorApi, HarmonySessionHandle spot_handle, byte[] encoding, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super ("trpc_nonblocking_SPOT_setCIELABEncodingFormat_thread");
            this.colorApi = colorApi;
            encoding_is_null = 0;
            this.spot_handle = spot_handle;
            this.encoding = encoding;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            spot_handle = null;
            encoding = null;
            nbticket = null;
        }

        /**
         * The ticket is finished with the result before the references are dropped.
         */
        public void run() {
            int trpc_results = 0;
            if (trpc_use_backwards == 0) {
                trpc_results = colorApi.trpc_blocking_SPOT_setCIELABEncodingFormat(spot_handle, encoding, nbticket);
            } else {
                BridgeCOLORAPI bridge = new BridgeCOLORAPI();
                trpc_results = bridge.SPOT_setCIELABEncodingFormat(spot_handle, encoding, nbticket);
            }
            if (nbticket != null) nbticket.finished(trpc_results);
            free();
        }

    }

}
