package com.brirolor.harmony_pcat;

import com.brirolor.harmony_bridge.BridgePCAT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyPCAT {

    public int trpc_blocking_PCAT_getPPDValues( HarmonyServerHandle server_handle, int MID, byte[][][] vecPPDValues, int[] numVals, HarmonyNBTicket nbticket ) {
        byte[] trpc_input = null;
        int trpc_input_index = 0;
        byte[] output_stream = null;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_call_return = 0;
        int error = 0;
        HarmonyServerHandle trpc_server_handle = server_handle;

        String fingerprint = "8913879dca6b55b16dd1bdb13da86672";
        String signature = "66a62390d0752e243cb292816dbab18b";

        if ( trpc_blocking_PCAT_getPPDValues_fingerprint == -1 && server_handle != null ) {
            trpc_blocking_PCAT_getPPDValues_fingerprint = server_handle.trpc_client_fingerprint_lookup( fingerprint, signature );
        }

        if ( trpc_blocking_PCAT_getPPDValues_fingerprint == 0 ) {
            return -99;
        }

        if ( trpc_blocking_PCAT_getPPDValues_fingerprint == -2 ) {
            trpc_blocking_PCAT_getPPDValues_fingerprint = -1;
        }

        if ( server_handle == null ) {
            return -12;
        }

        synchronized ( trpc_server_handle.fish_state_mutex ) {
            long fishcounter = EFRPCUtility.getFishCounter( trpc_server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean terminator_0 = server_handle.zero_terminator;
            int input_length = 0;

            int trpc_vars_0 = 0;
            /* int32 */ {
                trpc_vars_0 = 0;
                trpc_vars_0 = trpc_vars_0 + 4;
                input_length += trpc_vars_0;
            }

            /* flags */ {
                trpc_vars_0 = 0;
                input_length += 1;
            }

            /* flags */ {
                trpc_vars_0 = 0;
                input_length += 1;
            }

            /* cells */
            /* vecPPDvalues */ {

                /* list_size */
                if ( numVals != null ) {
                    trpc_vars_0 = 0;
                    trpc_vars_0 += 4;
                    input_length += trpc_vars_0;
                }
            }

            int list_count_adj_0 = 0;

            if ( input_length > 0 ) {
                trpc_input = new byte[input_length];
            }
            if ( numVals == null ) {
                trpc_input[trpc_input_index++] = 0x0;
            }
            else {
                trpc_input[trpc_input_index++] = 0x10;

                EFRPCUtility.int32ToBuffer( trpc_input, trpc_input_index, numVals[0], trpc_version, trpc_server_handle, encrypt );
                trpc_input_index += 4;
            }
            if ( vecPPDValues == null ) {
                trpc_input[trpc_input_index++] = 0x0;
            }
            else {
                trpc_input[trpc_input_index++] = 0x10;
            }
            EFRPCUtility.int32ToBuffer( trpc_input, trpc_input_index, MID, trpc_version, trpc_server_handle, encrypt );
            trpc_input_index += 4;
            if ( trpc_input_index != input_length ) {
                System.err.println( "PCAT_getPPDValues: ERROR: input_index " + trpc_input_index + " != input_length " + input_length );
            }

            /* in case of send error */
            int[] lvars_ptr = new int[1];
            lvars_ptr[0] = 0;
            if ( error != 0 ) {
                lvars_ptr[0] = -89;
                output_stream = null;
            }
            if ( server_handle.m_socket == null ) {
                lvars_ptr[0] = -88;
                output_stream = null;
            }

            if ( lvars_ptr[0] == 0 ) {
                if ( trpc_blocking_PCAT_getPPDValues_fingerprint == 1 ) {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_getPPDValues", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "match", nbticket );
                }
                else {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_getPPDValues", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "66a62390d0752e243cb292816dbab18b", nbticket );
                }
            }

            if ( output_stream != null ) {
                trpc_output_length = output_stream.length;
            }
            else {
                if ( lvars_ptr[0] >= 0 ) {
                    lvars_ptr[0] = -1030;
                }
            }

            if ( lvars_ptr[0] < 0 ) {
                /* negative values are errors */
                /* map socket errors to return codes */
                int socket_error = lvars_ptr[0];

                if ( socket_error == -2 ) {
                    trpc_call_return = -2;
                }
                else if ( socket_error == -4 ) {
                    trpc_call_return = -99;
                }
                else if ( socket_error == -90 ) {
                    trpc_call_return = -102;
                }
                else if ( socket_error == -1027 ) {
                    trpc_call_return = -103;
                }
                else if ( socket_error == -1030 ) {
                    trpc_call_return = -10;
                }
                else if ( socket_error == -1035 ) {
                    trpc_call_return = -60;
                }
                else if ( socket_error == -89 ) {
                    trpc_call_return = -41;
                }
                else if ( socket_error == -88 ) {
                    trpc_call_return = -12;
                }
                else if ( socket_error == -87 ) {
                    trpc_call_return = -24;
                }
                else {
                    trpc_call_return = -100;
                }
            }

            if ( trpc_output_length >= 0 ) {

                /* int32 */

                trpc_call_return = EFRPCUtility.bufferToint32( output_stream, trpc_output_index, trpc_version, trpc_server_handle, encrypt );
                trpc_output_index += 4;

                /* int32 */

                if ( numVals != null ) {
                    if ( output_stream[trpc_output_index++] != 0 ) {
                        numVals[0] = EFRPCUtility.bufferToint32( output_stream, trpc_output_index, trpc_version, trpc_server_handle, encrypt );
                        trpc_output_index += 4;
                    }
                    else {
                        numVals = null;
                    }
                }
                else {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        trpc_output_index += 4;
                    }
                }

                /* cells */

                if ( vecPPDValues != null ) {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        if ( numVals[0] > trpc_output_length - trpc_output_index ) {
                            System.err.println( "PCAT_getPPDValues: ERROR: list size " + numVals[0] + " exceeds remaining output_length " + ( trpc_output_length - trpc_output_index ) );
                            return -3;
                        }

                        /* list_size */
                        if ( numVals[0] <= 0 ) {
                            vecPPDValues[0] = null;
                        }
                        else {
                            vecPPDValues[0] = new byte[numVals[0]][];
                        }

                        for ( int trpc_idx_var = 0; trpc_idx_var < numVals[0]; trpc_idx_var++ ) {

                        } /* end of for(trpc_idx_var ...) */
                        /* dim0 */

                        byte present_non_null;
                        for ( int trpc_idx_var = 0; trpc_idx_var < numVals[0]; trpc_idx_var++ ) {
                            if ( trpc_version >= 2 ) {
                                present_non_null = output_stream[trpc_output_index++];
                            }
                            else {
                                present_non_null = (byte) 0x10;
                            }

                            if ( present_non_null == 0 ) {
                                vecPPDValues[0][trpc_idx_var] = null;
                            }
                            else {
                                /* string */ {
                                    int[] byte_count = new int[1];
                                    vecPPDValues[0][trpc_idx_var] = EFRPCUtility.bufferToString( output_stream, trpc_output_index, terminator_0, trpc_version, trpc_server_handle, byte_count, encrypt );
                                    trpc_output_index += byte_count[0];
                                }
                            }
                        } /* end of trpc_idx_var */

                    }
                    else {
                        vecPPDValues[0] = null;
                    }
                }
                else {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        if ( numVals[0] > trpc_output_length - trpc_output_index ) {
                            System.err.println( "PCAT_getPPDValues: ERROR: list size " + numVals[0] + " exceeds remaining output_length " + ( trpc_output_length - trpc_output_index ) );
                            return -3;
                        }

                        byte present_non_null;
                        for ( int trpc_idx_var = 0; trpc_idx_var < numVals[0]; trpc_idx_var++ ) {
                            if ( trpc_version >= 2 ) {
                                present_non_null = output_stream[trpc_output_index++];
                            }
                            else {
                                present_non_null = (byte) 0x10;
                            }

                            if ( present_non_null == 0 ) {

                            }
                            else {
                                /* string */ {
                                    int[] byte_count = new int[1];
                                    byte_count[0] = 0;
                                    trpc_output_index += byte_count[0];
                                }
                            }
                        } /* end of trpc_idx_var */

                    }
                    else {
                    }
                }
                if ( trpc_output_index != trpc_output_length ) {
                    System.err.println( "PCAT_getPPDValues: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length );
                    trpc_call_return = -3;

                }

            } /* end if trpc_output_length >= 0 */

        }

        return trpc_call_return;
    }

    private int trpc_blocking_PCAT_getPPDValues_fingerprint = -1;

    public static class trpc_nonblocking_PCAT_getPPDValues extends Thread {

        HarmonyServerHandle server_handle;
        int MID;
        byte[][][] vecPPDValues;
        int vecPPDValues_is_null;
        int[] numVals;
        int numVals_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT owner;

        public trpc_nonblocking_PCAT_getPPDValues( HarmonyPCAT anOwner, HarmonyServerHandle parent, int arg_3_copy, byte[][][] vecPPDValues, int[] numVals, HarmonyNBTicket ticket, int use_backwards ) {
             super("trpc_nonblocking_PCAT_getPPDValues_thread");
             owner = anOwner;
             vecPPDValues_is_null = 0;
             numVals_is_null = 0;
            server_handle = parent;
            MID = arg_3_copy;
            this.vecPPDValues = vecPPDValues;
            this.numVals = numVals;
            nbticket = ticket;
            this.trpc_use_backwards = use_backwards;
        }

        public void free() {
            server_handle = null;
            vecPPDValues = null;
            nbticket = null;
        }

        public void run() {
            int new_retval = 0;
            if ( trpc_use_backwards == 0 ) {
                new_retval = owner.trpc_blocking_PCAT_getPPDValues( server_handle, MID, vecPPDValues, numVals, nbticket );
            }
            else {
                BridgePCAT tb = new BridgePCAT();
                new_retval = tb.getPPDValues( server_handle, MID, vecPPDValues, numVals, nbticket );
            }

            if ( nbticket != null ) {
                nbticket.finished( new_retval );
            }
            else {
            }
            free();
        }

    }

    public int getPPDValues( HarmonyServerHandle server_handle, int MID, byte[][][] vecPPDValues, int[] numVals, HarmonyNBTicket nbticket ) {
        int new_retval = 0;

        int use_backwards = 0;
        int done = 0;
        int trpc_use_backwards_index = 0;
        int trpc_use_backwards_donejobs = 0;

        if ( server_handle != null ) {
            if ( server_handle.backwards ) {
                use_backwards = 1;
            }
        }

        if ( done == 0 ) {
            if ( nbticket == null ) {
                if ( use_backwards != 0 ) {
                    /* call backwards directly */
                    BridgePCAT tb = new BridgePCAT();
                    new_retval = tb.getPPDValues( server_handle, MID, vecPPDValues, numVals, nbticket );
                }
                else {
                    /* make synchronous call */
                    HarmonyNBTicket newticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_getPPDValues t = new trpc_nonblocking_PCAT_getPPDValues( this, server_handle, MID, vecPPDValues, numVals, newticket, use_backwards );
                    t.start();
                    newticket.block();
                    newticket.cancel();
                    Object vecPPDValues_ptr = null;
                    double[] check_progress_busy_ptr = new double[1];
                    int [] check_progress_return_val_ptr = new int[1];
                    int[] check_progress_elem_size_ptr = new int[1];
                    newticket.check_progress( check_progress_busy_ptr, check_progress_return_val_ptr, check_progress_elem_size_ptr );
                    new_retval = check_progress_elem_size_ptr[0];
                }
            }
            else {
                new_retval = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(
                    new trpc_nonblocking_PCAT_getPPDValues( this, server_handle, MID, vecPPDValues, numVals, nbticket, use_backwards )
                );
            }
        }

        return new_retval;
    }

    public int trpc_blocking_PCAT_getVersionString( HarmonyServerHandle server_handle, byte[][] version, HarmonyNBTicket nbticket ) {
        byte[] trpc_input = null;
        int trpc_input_index = 0;
        byte[] output_stream = null;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_call_return = 0;
        int trpc_code = 0x10;
        int error = 0;
        HarmonyServerHandle trpc_server_handle = server_handle;

        String fingerprint = "dbfc4031c589e89cccf2c8b9fc098f06";
        String signature = "f11e1630408a59dda4899250c81174e0";

        if ( trpc_blocking_PCAT_getVersionString_fingerprint == -1 && server_handle != null ) {
            trpc_blocking_PCAT_getVersionString_fingerprint = server_handle.trpc_client_fingerprint_lookup( fingerprint, signature );
        }

        if ( trpc_blocking_PCAT_getVersionString_fingerprint == 0 ) {
            return -99;
        }

        if ( trpc_blocking_PCAT_getVersionString_fingerprint == -2 ) {
            trpc_blocking_PCAT_getVersionString_fingerprint = -1;
        }

        if ( server_handle == null ) {
            return -12;
        }

        synchronized ( trpc_server_handle.fish_state_mutex ) {
            long fishcounter = EFRPCUtility.getFishCounter( trpc_server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean terminator_0 = server_handle.zero_terminator;
            int input_length = 0;

            int trpc_vars_0 = 0;
            /* flags */ {
                trpc_vars_0 = 0;
                input_length += 1;
            }

            int list_count_adj_0 = 0;

            if ( input_length > 0 ) {
                trpc_input = new byte[input_length];
            }
            if ( version == null ) {
                error = 1;
                trpc_input[trpc_input_index++] = 0x0;
            }
            else {
                trpc_input[trpc_input_index++] = 0x10;
            }
            if ( trpc_input_index != input_length ) {
                System.err.println( "PCAT_getVersionString: ERROR: input_index " + trpc_input_index + " != input_length " + input_length );
            }

            /* in case of send error */
            int[] lvars_ptr = new int[1];
            lvars_ptr[0] = 0;
            if ( error != 0 ) {
                lvars_ptr[0] = -89;
                output_stream = null;
            }
            if ( server_handle.m_socket == null ) {
                lvars_ptr[0] = -88;
                output_stream = null;
            }

            if ( lvars_ptr[0] == 0 ) {
                if ( trpc_blocking_PCAT_getVersionString_fingerprint == 1 ) {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_getVersionString", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "match", nbticket );
                }
                else {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_getVersionString", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "f11e1630408a59dda4899250c81174e0", nbticket );
                }
            }

            if ( output_stream != null ) {
                trpc_output_length = output_stream.length;
            }
            else {
                if ( lvars_ptr[0] >= 0 ) {
                    lvars_ptr[0] = -1030;
                }
            }

            if ( lvars_ptr[0] < 0 ) {
                /* negative values are errors */
                /* map socket errors to return codes */
                int socket_error = lvars_ptr[0];

                if ( socket_error == -2 ) {
                    trpc_call_return = -2;
                }
                else if ( socket_error == -4 ) {
                    trpc_call_return = -99;
                }
                else if ( socket_error == -90 ) {
                    trpc_call_return = -102;
                }
                else if ( socket_error == -1027 ) {
                    trpc_call_return = -103;
                }
                else if ( socket_error == -1030 ) {
                    trpc_call_return = -10;
                }
                else if ( socket_error == -1035 ) {
                    trpc_call_return = -60;
                }
                else if ( socket_error == -89 ) {
                    trpc_call_return = -41;
                }
                else if ( socket_error == -88 ) {
                    trpc_call_return = -12;
                }
                else if ( socket_error == -87 ) {
                    trpc_call_return = -24;
                }
                else {
                    trpc_call_return = -100;
                }
            }

            if ( trpc_output_length >= 0 ) {

                /* int32 */

                trpc_call_return = EFRPCUtility.bufferToint32( output_stream, trpc_output_index, trpc_version, trpc_server_handle, encrypt );
                trpc_output_index += 4;

                /* string */

                if ( version != null ) {
                    if ( output_stream[trpc_output_index++] != 0 ) {
                        /* string */ {
                            int[] byte_count = new int[1];
                            version[0] = EFRPCUtility.bufferToString( output_stream, trpc_output_index, terminator_0, trpc_version, trpc_server_handle, byte_count, encrypt );
                            trpc_output_index += byte_count[0];
                        }
                    }
                    else {
                        version[0] = null;
                    }
                }
                else {
                    if ( output_stream[trpc_output_index++] != 0 ) {
                        /* string */ {
                            int[] byte_count = new int[1];
                            byte_count[0] = 0;
                            trpc_output_index += byte_count[0];
                        }
                    }
                    else {
                    }
                }
                if ( trpc_output_index != trpc_output_length ) {
                    System.err.println( "PCAT_getVersionString: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length );
                    trpc_call_return = -3;

                }

            } /* end if trpc_output_length >= 0 */

        }

        return trpc_call_return;
    }

    private int trpc_blocking_PCAT_getVersionString_fingerprint = -1;

    public static class trpc_nonblocking_PCAT_getVersionString extends Thread {

        HarmonyServerHandle server_handle;
        byte[][] version;
        int version_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyPCAT owner;

        public trpc_nonblocking_PCAT_getVersionString( HarmonyPCAT anOwner, HarmonyServerHandle parent, byte[][] version, HarmonyNBTicket ticket, int use_backwards ) {
             super("trpc_nonblocking_PCAT_getVersionString_thread");
             owner = anOwner;
             version_is_null = 0;
            server_handle = parent;
            this.version = version;
            nbticket = ticket;
            this.trpc_use_backwards = use_backwards;
        }

        public void free() {
            server_handle = null;
            version = null;
            nbticket = null;
        }

        public void run() {
            int new_retval = 0;
            if ( trpc_use_backwards == 0 ) {
                new_retval = owner.trpc_blocking_PCAT_getVersionString( server_handle, version, nbticket );
            }
            else {
                BridgePCAT tb = new BridgePCAT();
                new_retval = tb.getVersionString( server_handle, version, nbticket );
            }

            if ( nbticket != null ) {
                nbticket.finished( new_retval );
            }
            else {
            }
            free();
        }

    }

    public int getVersionString( HarmonyServerHandle server_handle, byte[][] version, HarmonyNBTicket nbticket ) {
        int new_retval = 0;

        int use_backwards = 0;
        int done = 0;
        int trpc_use_backwards_index = 0;
        int trpc_use_backwards_donejobs = 0;

        if ( server_handle != null ) {
            if ( server_handle.backwards ) {
                use_backwards = 1;
            }
        }

        if ( done == 0 ) {
            if ( nbticket == null ) {
                if ( use_backwards != 0 ) {
                    /* call backwards directly */
                    BridgePCAT tb = new BridgePCAT();
                    new_retval = tb.getVersionString( server_handle, version, nbticket );
                }
                else {
                    /* make synchronous call */
                    HarmonyNBTicket newticket = new HarmonyNBTicket();
                    trpc_nonblocking_PCAT_getVersionString t = new trpc_nonblocking_PCAT_getVersionString( this, server_handle, version, newticket, use_backwards );
                    t.start();
                    newticket.block();
                    newticket.cancel();
                    Object version_ptr = null;
                    double[] check_progress_busy_ptr = new double[1];
                    int [] check_progress_return_val_ptr = new int[1];
                    int[] check_progress_elem_size_ptr = new int[1];
                    newticket.check_progress( check_progress_busy_ptr, check_progress_return_val_ptr, check_progress_elem_size_ptr );
                    new_retval = check_progress_elem_size_ptr[0];
                }
            }
            else {
                new_retval = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(
                    new trpc_nonblocking_PCAT_getVersionString( this, server_handle, version, nbticket, use_backwards )
                );
            }
        }

        return new_retval;
    }

    public int trpc_blocking_PCAT_serialize( HarmonyServerHandle server_handle, int recordNumber, byte[][] out, int[] outLen, HarmonyNBTicket nbticket ) {
        byte[] trpc_input = null;
        int trpc_input_index = 0;
        byte[] output_stream = null;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_call_return = 0;
        int trpc_code = 0x10;
        int error = 0;
        HarmonyServerHandle trpc_server_handle = server_handle;

        String fingerprint = "745bf36cddd71f3ac68c693f7499cb56";
        String signature = "9c8fac02f888377f60e4606b772fa837";

        if ( trpc_blocking_PCAT_serialize_fingerprint == -1 && server_handle != null ) {
            trpc_blocking_PCAT_serialize_fingerprint = server_handle.trpc_client_fingerprint_lookup( fingerprint, signature );
        }

        if ( trpc_blocking_PCAT_serialize_fingerprint == 0 ) {
            return -99;
        }

        if ( trpc_blocking_PCAT_serialize_fingerprint == -2 ) {
            trpc_blocking_PCAT_serialize_fingerprint = -1;
        }

        if ( server_handle == null ) {
            return -12;
        }

        synchronized ( trpc_server_handle.fish_state_mutex ) {
            long fishcounter = EFRPCUtility.getFishCounter( trpc_server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean terminator_0 = server_handle.zero_terminator;
            int input_length = 0;

            int trpc_vars_0 = 0;
            /* int32 */ {
                trpc_vars_0 = 0;
                trpc_vars_0 = trpc_vars_0 + 4;
                input_length += trpc_vars_0;
            }

            /* flags */ {
                trpc_vars_0 = 0;
                input_length += 1;
            }

            /* flags */ {
                trpc_vars_0 = 0;
                input_length += 1;
            }

            int list_count_adj_0 = 0;

            if ( input_length > 0 ) {
                trpc_input = new byte[input_length];
            }
            if ( outLen == null ) {
                trpc_input[trpc_input_index++] = 0x0;
            }
            else {
                trpc_input[trpc_input_index++] = 0x10;
            }
            if ( out == null ) {
                trpc_input[trpc_input_index++] = 0x0;
            }
            else {
                trpc_input[trpc_input_index++] = 0x10;
            }
            EFRPCUtility.int32ToBuffer( trpc_input, trpc_input_index, recordNumber, trpc_version, trpc_server_handle, encrypt );
            trpc_input_index += 4;
            if ( trpc_input_index != input_length ) {
                System.err.println( "PCAT_serialize: ERROR: input_index " + trpc_input_index + " != input_length " + input_length );
            }

            /* in case of send error */
            int[] lvars_ptr = new int[1];
            lvars_ptr[0] = 0;
            if ( error != 0 ) {
                lvars_ptr[0] = -89;
                output_stream = null;
            }
            if ( server_handle.m_socket == null ) {
                lvars_ptr[0] = -88;
                output_stream = null;
            }

            if ( lvars_ptr[0] == 0 ) {
                if ( trpc_blocking_PCAT_serialize_fingerprint == 1 ) {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_serialize", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "match", nbticket );
                }
                else {
                    output_stream = server_handle.m_socket.trpc_call( "PCAT_serialize", trpc_input, lvars_ptr, trpc_version, 1, 6, server_handle.timeout, 0, fishcounter, "9c8fac02f888377f60e4606b772fa837", nbticket );
                }
            }

            if ( output_stream != null ) {
                trpc_output_length = output_stream.length;
            }
            else {
                if ( lvars_ptr[0] >= 0 ) {
                    lvars_ptr[0] = -1030;
                }
            }

            if ( lvars_ptr[0] < 0 ) {
                /* negative values are errors */
                /* map socket errors to return codes */
                int socket_error = lvars_ptr[0];

                if ( socket_error == -2 ) {
                    trpc_call_return = -2;
                }
                else if ( socket_error == -4 ) {
                    trpc_call_return = -99;
                }
                else if ( socket_error == -90 ) {
                    trpc_call_return = -102;
                }
                else if ( socket_error == -1027 ) {
                    trpc_call_return = -103;
                }
                else if ( socket_error == -1030 ) {
                    trpc_call_return = -10;
                }
                else if ( socket_error == -1035 ) {
                    trpc_call_return = -60;
                }
                else if ( socket_error == -89 ) {
                    trpc_call_return = -41;
                }
                else if ( socket_error == -88 ) {
                    trpc_call_return = -12;
                }
                else if ( socket_error == -87 ) {
                    trpc_call_return = -24;
                }
                else {
                    trpc_call_return = -100;
                }
            }

            if ( trpc_output_length >= 0 ) {

                /* int32 */

                trpc_call_return = EFRPCUtility.bufferToint32( output_stream, trpc_output_index, trpc_version, trpc_server_handle, encrypt );
                trpc_output_index += 4;

                /* int32 */

                if ( outLen != null ) {
                    if ( output_stream[trpc_output_index++] != 0 ) {
                        outLen[0] = EFRPCUtility.bufferToint32( output_stream, trpc_output_index, trpc_version, trpc_server_handle, encrypt );
                        trpc_output_index += 4;
                    }
                    else {
                        outLen = null;
                    }
                }
                else {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        trpc_output_index += 4;
                    }
                }

                /* bytes */

                if ( out != null ) {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        if ( outLen[0] > trpc_output_length - trpc_output_index ) {
                            System.err.println( "PCAT_serialize: ERROR: byte count " + outLen[0] + " exceeds remaining output_length " + ( trpc_output_length - trpc_output_index ) );
                            return -3;
                        }

                        /* list_size */
                        if ( outLen[0] <= 0 ) {
                            out[0] = null;
                        }
                        else {
                            out[0] = new byte[outLen[0]];
                        }

                        for ( int trpc_idx_var = 0; trpc_idx_var < outLen[0]; trpc_idx_var++ ) {

                        } /* end of for(trpc_idx_var ...) */
                        /* dim0 */

                        for ( int trpc_idx_var = 0; trpc_idx_var < outLen[0]; trpc_idx_var++ ) {

                            if ( (trpc_version >= 10) && (encrypt == 1) ) {
                                byte decrypt_byte = EFRPCUtility.decryptByte( output_stream[trpc_output_index], trpc_server_handle );
                                out[0][trpc_idx_var] = decrypt_byte;
                            }
                            else {
                                out[0][trpc_idx_var] = output_stream[trpc_output_index];
                            }
                            trpc_output_index += 1;
                        } /* end of trpc_idx_var */

                    }
                    else {
                        out[0] = null;
                    }
                }
                else {
                    if ( output_stream[trpc_output_index++] != 0 ) {

                        for ( int trpc_idx_var = 0; trpc_idx_var < outLen[0]; trpc_idx_var++ ) {

                        } /* end of for(trpc_idx_var ...) */

                    }
                    else {
                    }
                }
                if ( trpc_output_index != trpc_output_length ) {
                    System.err.println( "PCAT_serialize: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length );
                    trpc_call_return = -3;

                }

            } /* end if trpc_output_length >= 0 */

        }

        return trpc_call_return;
    }

    private int trpc_blocking_PCAT_serialize_fingerprint = -1;

}
