package com.brirolor.harmony_pcat;

import com.brirolor.harmony_bridge.BridgePCAT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyPCAT 
{

    public class trpc_nonblocking_PCAT_getRowForMID extends Thread {
        int trpc_use_backwards;
        HarmonyServerHandle server_handle;
        int MID;
        byte[] langCode;
        int langCode_is_null;
        byte[][] vecColInternalNames;
        int vecColInternalNames_is_null;
        byte[][][] vecDisplayVals;
        int vecDisplayVals_is_null;
        int[] numColumns;
        int numColumns_is_null;
        HarmonyNBTicket nbticket;

        public trpc_nonblocking_PCAT_getRowForMID (HarmonyServerHandle server_handle_,
                                                   int MID_,
                                                   byte[] langCode_,
                                                   byte[][] vecColInternalNames_,
                                                   byte[][][] vecDisplayVals_,
                                                   int[] numColumns_,
                                                   HarmonyNBTicket nbticket_,
                                                   int trpc_use_backwards_) {
            super("trpc_nonblocking_PCAT_getRowForMID_thread");

            langCode_is_null = 0;
            vecColInternalNames_is_null = 0;
            vecDisplayVals_is_null = 0;
            numColumns_is_null = 0;

            server_handle = server_handle_;
            MID = MID_;
            langCode = langCode_;
            vecColInternalNames = vecColInternalNames_;
            vecDisplayVals = vecDisplayVals_;
            numColumns = numColumns_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        public void free () {

            server_handle = null;

            langCode = null;

            vecColInternalNames = null;

            vecDisplayVals = null;

            nbticket = null;

        }

        public void run() {
            int code = 0;

            if (trpc_use_backwards == 0) {
                code = trpc_blocking_PCAT_getRowForMID (server_handle,
                                                                  MID,
                                                                  langCode,
                                                                  vecColInternalNames,
                                                                  vecDisplayVals,
                                                                  numColumns,
                                                                  nbticket);
            }
            else {
                code = new BridgePCAT().getRowForMID(server_handle,
                                                                MID,
                                                                langCode,
                                                                vecColInternalNames,
                                                                vecDisplayVals,
                                                                numColumns,
                                                                nbticket);
            }


            if (nbticket != null) {
                nbticket.finished(code);
            }
            free();
        }

    }

        public int getRowForMID(HarmonyServerHandle server_handle,
                                int MID,
                                byte[] langCode,
                                byte[][] vecColInternalNames,
                                byte[][][] vecDisplayVals,
                                int[] numColumns,
                                HarmonyNBTicket ticket)
        {
            boolean done = false;

            int result = 0;
            int use_backwards = 0;
            int code = 0;
            int sync = 0;
            int ncode = 0;

            if (server_handle != null) {
                if (server_handle.backwards) {
                    use_backwards = 1;
                }
            }

            if (!done) {

                    if (ticket == null) {

                        if (use_backwards != 0) {
                            code = new BridgePCAT().getRowForMID(server_handle,
                                                                           MID,
                                                                           langCode,
                                                                           vecColInternalNames,
                                                                           vecDisplayVals,
                                                                           numColumns,
                                                                           ticket);
                        }
                        else {
                            HarmonyNBTicket dticket = new HarmonyNBTicket();
                            trpc_nonblocking_PCAT_getRowForMID call = new trpc_nonblocking_PCAT_getRowForMID(server_handle,
                                                                                                             MID,
                                                                                                             langCode,
                                                                                                             vecColInternalNames,
                                                                                                             vecDisplayVals,
                                                                                                             numColumns,
                                                                                                             dticket,
                                                                                                             use_backwards);
                            call.start();
                            dticket.block();
                            dticket.cancel();

                            double[] progress = null;
                            int[] queuetime = null;
                            int[] runtime = null;

                            progress = new double[1];
                            queuetime = new int[1];
                            runtime = new int[1];

                            dticket.check_progress(progress, queuetime, runtime);
                            code = runtime[0];
                        }

                    }
                    else {
                        code = 0;
                        ticket.server_handle = server_handle;
                        trpc_nonblocking_PCAT_getRowForMID task = new trpc_nonblocking_PCAT_getRowForMID(server_handle,
                                                                                                         MID,
                                                                                                         langCode,
                                                                                                         vecColInternalNames,
                                                                                                         vecDisplayVals,
                                                                                                         numColumns,
                                                                                                         ticket,
                                                                                                         use_backwards);
                        server_handle.addFunction(task);

                    }
                    result = code;

            }

            return result;
        }


//end getRowForMID

    	private int trpc_blocking_PCAT_getAllRows_fingerprint = -1;

        public int trpc_blocking_PCAT_getAllRows (HarmonyServerHandle server_handle,
                                      byte[] langCode,
                                      byte[][] vecInternalColNames,
                                      int numColumns,
                                      int[][] vecMIDs,
                                      byte[][][] vecNames,
                                      PC_DisplayRow[][] displayRows,
                                      int[] numMIDs,
                                      HarmonyNBTicket ticket)
        {
            int i, j, o;
            byte[] input_buffer = null;
            byte[] output_buffer = null;
            int result = 0;
            byte b_present = 16;
            int input_index;
            int output_index;
            int input_length;
            int output_length;
            HarmonyServerHandle strong_ref_to_server_handle = server_handle;


            String hard_coded_server_fingerprint = "291f6ce8ce0d35427afbe5ff18bef5de";
            String hard_coded_client_fingerprint = "e8c6720a0b7a6731f944a2b560882c0b";

            if (trpc_blocking_PCAT_getAllRows_fingerprint == -1 && server_handle != null) {
                trpc_blocking_PCAT_getAllRows_fingerprint = server_handle.trpc_client_fingerprint_lookup(hard_coded_server_fingerprint, hard_coded_client_fingerprint);
            }

            if (trpc_blocking_PCAT_getAllRows_fingerprint == 0) {
                return -99;
            }
            else if(trpc_blocking_PCAT_getAllRows_fingerprint == -2) {
                // the lookup is tried again on the next call
                trpc_blocking_PCAT_getAllRows_fingerprint = -1;
            }
                input_length = 0;

         if (server_handle == null) {
                    return -12;
                }


                output_length = 0;
                input_index = 0;
                output_index = 0;

                synchronized(strong_ref_to_server_handle.fish_state_mutex) {
                    long eid = 0;
                    eid = EFRPCUtility.getFishCounter(server_handle);

                    int encrypt = server_handle.encrypt;
                    boolean zero_terminator = server_handle.zero_terminator;

                    int version = server_handle.trpc_version;
                    input_length += 0;
                    input_length++;
                    if (langCode != null) {
                        i = 0;
                        j = EFRPCUtility.bytestrlen(langCode) + 1;
                        i += j;
                        input_length += i;
                    }
                    input_length++;
                    if (vecInternalColNames != null) {
                        i = 0;
                        j = 0;
                        if (version >= 2) {
                            j++;
                        }
                        for (o=0; o<numColumns; o++) {
                            if (vecInternalColNames[o] != null) {
                                j += 1;
                                j += EFRPCUtility.bytestrlen(vecInternalColNames[o]);
                           }
                            i += j;
                            j = 0;
                            if (version >= 2) {
                                j++;
                            }
                        }
                        input_length += i;
                    }
                    i = 0;
                  i += 4;
                input_length += i;
                input_length++;
                input_length++;
                input_length++;
                input_length++;

                input_length += 0;


                if (input_length > 0) {
                    input_buffer = new byte[input_length];
                }
                // presence flags of the output parameters
		        if (numMIDs == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                }
                if (displayRows == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                }
                if (vecNames == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                }
                if (vecMIDs == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                }
                int int_value = numColumns;
                EFRPCUtility.int32ToBuffer(input_buffer, input_index, int_value, version, server_handle, encrypt);
                input_index += 4;
                if (vecInternalColNames == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                    for (o=0; o<numColumns; o++) {
                        if (vecInternalColNames[o] == null) {
                            input_buffer[input_index++] = 0;
                        } else {
                            if (version >= 2) {
                                input_buffer[input_index++] = 0x10;
                            }
                            i = EFRPCUtility.bytestrlen(vecInternalColNames[o]);


                            System.arraycopy(vecInternalColNames[o], 0, input_buffer, input_index, i);
                            if (version >= 10 && encrypt == 1) {
                                input_buffer[input_index + i] = 0;
                                for(j = input_index; j < input_index + i + 1 ; j++) {
                                    input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
                                }
                                input_index += i + 1;
                            } else {
                                input_index += i;

                            input_buffer[input_index++] = 0;
                            }
                        }
                    }
                }
                if (langCode == null) {
                    input_buffer[input_index++] = 0;
                } else {
                    input_buffer[input_index++] = 0x10;
                    i = EFRPCUtility.bytestrlen(langCode);


                    System.arraycopy(langCode, 0, input_buffer, input_index, i);
                    if (version >= 10 && encrypt == 1) {
                        input_buffer[input_index + i] = 0;
                        for(j = input_index; j < input_index + i + 1 ; j++) {
                            input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
                        }
                        input_index += i + 1;
                    } else {
                        input_index += i;

                    input_buffer[input_index++] = 0;
                    }
                }



                if (input_index != input_length) {
                    System.err.println("PCAT_getAllRows: ERROR: input_index " + input_index + " != input_length " + input_length);
                  }
                    int[] status_out = new int[1];
                    status_out[0] = 0;
                int aborting = 0;

                if (aborting != 0) {
                    status_out[0] = -89;
                    output_buffer = null;
                }

                if (server_handle.m_socket == null) {
                    status_out[0] = -88;
                    output_buffer = null;
                }

                if (status_out[0] == 0) {
                    if (trpc_blocking_PCAT_getAllRows_fingerprint == 1) {
                        output_buffer = server_handle.m_socket.trpc_call("PCAT_getAllRows", input_buffer, status_out, version, ((int) 1), ((int) 6), server_handle.timeout, aborting, eid, "match", ticket);
                    }
                    else {
                        output_buffer = server_handle.m_socket.trpc_call("PCAT_getAllRows", input_buffer, status_out, version, ((int) 1), ((int) 6), server_handle.timeout, aborting, eid, "e8c6720a0b7a6731f944a2b560882c0b", ticket);
                    }
                }

                if (output_buffer != null) {
                    output_length = output_buffer.length;
                } else {
                    if (status_out[0] >= 0) {
                        status_out[0] = -1030;
                    }
                }

                if (status_out[0] < 0) {
                    output_length = status_out[0];
                    int code = status_out[0];
                    if (code == -2) {
                        result = -2;
                    } else if (code == -4) {
                        result = -99;
                    } else if (code == -90) {
                        result = -102;
                    } else if (code == -1027) {
                        result = -103;
                    } else if (code == -1030) {
                        result = -10;
                    } else if (code == -1035) {
                        result = -60;
                    } else if (code == -89) {
                        result = -41;
                    } else if (code == -88) {
                        result = -12;
                    } else if (code == -87) {
                        result = -24;
                    } else {
                        result = -100;
                    }
                }
                if (output_length < 0) {
                } else {

        			result = EFRPCUtility.bufferToint32(output_buffer, output_index, version, server_handle, encrypt);
	        		output_index += 4;

                if (numMIDs != null) {
                    if (output_buffer[output_index++] == 0) {
                        numMIDs = null;
                    } else {
                        numMIDs[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, version, server_handle, encrypt);
                        output_index += 4;
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                    output_index += 4;
                    }
                }
                if (numMIDs != null && numMIDs[0] > output_length - output_index) {
                    System.err.println("PCAT_getAllRows: ERROR: numMIDs " + numMIDs[0] + " exceeds remaining output " + (output_length - output_index));
                    return -3;
                }
                if (displayRows != null) {
                    if (output_buffer[output_index++] == 0) {
                        displayRows[0] = null;
                    } else {
                if (numMIDs[0] <= 0) {
                    displayRows[0] = null;
                } else {
                    displayRows[0] = new PC_DisplayRow[numMIDs[0]];
                }
                for(j = 0; j < numMIDs[0] ; j++) {
                    displayRows[0][j] = new PC_DisplayRow();
                }
                for(j = 0; j < numMIDs[0] ; j++) {
                    output_index = displayRows[0][j].trpc_CLIENT_decode_struct_PC_DisplayRow_from_output(displayRows[0][j], zero_terminator, version,
                                                         output_buffer, output_index, 0, 6, server_handle, encrypt);
                }
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                for(j = 0; j < numMIDs[0] ; j++) {
                    output_index = displayRows[0][j].trpc_CLIENT_decode_struct_PC_DisplayRow_from_output(displayRows[0][j], zero_terminator, version,
                                                         output_buffer, output_index, 1, 6, server_handle, encrypt);
                }

                    }
                }
                if (vecNames != null) {
                    if (output_buffer[output_index++] == 0) {
                        vecNames[0] = null;
                    } else {
                if (numMIDs[0] <= 0) {
                    vecNames[0] = null;
                } else {
                    vecNames[0] = new byte[numMIDs[0]][];
                }
                for(j = 0; j < numMIDs[0] ; j++) {
                }
                for(j = 0; j < numMIDs[0] ; j++) {
                    if (version >= 2) {
                        b_present = output_buffer[output_index];
                        output_index++;
                    } else {
                        b_present = 16;
                    }
                    if (b_present == 0) {
                        vecNames[0][j] = null;
                    } else {
                    int[] str_length = new int[1];
                    vecNames[0][j] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, version, server_handle, str_length, encrypt);
                    output_index += str_length[0];
                     }
                }
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                for(j = 0; j < numMIDs[0] ; j++) {
                    if (version >= 2) {
                        b_present = output_buffer[output_index];
                        output_index++;
                    } else {
                        b_present = 16;
                    }
                    if (b_present != 0) {
                    int[] str_length = new int[1];
                    output_index += str_length[0];
                     }
                }
                    }
                }
                if (vecMIDs != null) {
                    if (output_buffer[output_index++] == 0) {
                        vecMIDs[0] = null;
                    } else {
                if (numMIDs[0] <= 0) {
                    vecMIDs[0] = null;
                } else {
                    vecMIDs[0] = new int[numMIDs[0]];
                }
                for(j = 0; j < numMIDs[0] ; j++) {
                }
                for(j = 0; j < numMIDs[0] ; j++) {

                    vecMIDs[0][j] = EFRPCUtility.bufferToint32(output_buffer, output_index, version, server_handle, encrypt);
                    output_index += 4;
                }
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                for(j = 0; j < numMIDs[0] ; j++) {

                    output_index += 4;
                }
                    }
                }

                    boolean immediate_abort = false;

                    abort:
                    {
                        if (output_index == output_length) {
                            immediate_abort = true;
                        } else {
                            immediate_abort = false;
                        }


                        if (immediate_abort == true) {
                            break abort;
                        }
                        System.err.println("PCAT_getAllRows: ERROR: output_index " + output_index + " != output_length " + output_length);
                        result = -3;
                    }
                }

            }

            return result;
        }

    public class trpc_nonblocking_PCAT_getAllRows extends Thread {
        int trpc_use_backwards;
        HarmonyServerHandle server_handle;
        byte[] langCode;
        int langCode_is_null;
        byte[][] vecInternalColNames;
        int vecInternalColNames_is_null;
        int numColumns;
        int[][] vecMIDs;
        int vecMIDs_is_null;
        byte[][][] vecNames;
        int vecNames_is_null;
        PC_DisplayRow[][] displayRows;
        int displayRows_is_null;
        int[] numMIDs;
        int numMIDs_is_null;
        HarmonyNBTicket nbticket;

        public trpc_nonblocking_PCAT_getAllRows (HarmonyServerHandle server_handle_,
                                                   byte[] langCode_,
                                                   byte[][] vecInternalColNames_,
                                                   int numColumns_,
                                                   int[][] vecMIDs_,
                                                   byte[][][] vecNames_,
                                                   PC_DisplayRow[][] displayRows_,
                                                   int[] numMIDs_,
                                                   HarmonyNBTicket nbticket_,
                                                   int trpc_use_backwards_) {
            super("trpc_nonblocking_PCAT_getAllRows_thread");

            langCode_is_null = 0;
            vecInternalColNames_is_null = 0;
            vecMIDs_is_null = 0;
            vecNames_is_null = 0;
            displayRows_is_null = 0;
            numMIDs_is_null = 0;

            server_handle = server_handle_;
            langCode = langCode_;
            vecInternalColNames = vecInternalColNames_;
            numColumns = numColumns_;
            vecMIDs = vecMIDs_;
            vecNames = vecNames_;
            displayRows = displayRows_;
            numMIDs = numMIDs_;
            nbticket = nbticket_;
            trpc_use_backwards = trpc_use_backwards_;
        }

        public void free () {

            server_handle = null;

            langCode = null;

            vecInternalColNames = null;

            vecNames = null;

            displayRows = null;

            nbticket = null;

        }

        public void run() {
            int code = 0;

            if (trpc_use_backwards == 0) {
                code = trpc_blocking_PCAT_getAllRows (server_handle,
                                                                  langCode,
                                                                  vecInternalColNames,
                                                                  numColumns,
                                                                  vecMIDs,
                                                                  vecNames,
                                                                  displayRows,
                                                                  numMIDs,
                                                                  nbticket);
            }
            else {
                code = new BridgePCAT().getAllRows(server_handle,
                                                                langCode,
                                                                vecInternalColNames,
                                                                numColumns,
                                                                vecMIDs,
                                                                vecNames,
                                                                displayRows,
                                                                numMIDs,
                                                                nbticket);
            }


            if (nbticket != null) {
                nbticket.finished(code);
            }
            free();
        }

    }

        public int getAllRows(HarmonyServerHandle server_handle,
                                byte[] langCode,
                                byte[][] vecInternalColNames,
                                int numColumns,
                                int[][] vecMIDs,
                                byte[][][] vecNames,
                                PC_DisplayRow[][] displayRows,
                                int[] numMIDs,
                                HarmonyNBTicket ticket)
        {
            boolean done = false;

            int result = 0;
            int use_backwards = 0;
            int code = 0;
            int sync = 0;
            int ncode = 0;

            if (server_handle != null) {
                if (server_handle.backwards) {
                    use_backwards = 1;
                }
            }

            if (!done) {

                    if (ticket == null) {

                        if (use_backwards != 0) {
                            code = new BridgePCAT().getAllRows(server_handle,
                                                                           langCode,
                                                                           vecInternalColNames,
                                                                           numColumns,
                                                                           vecMIDs,
                                                                           vecNames,
                                                                           displayRows,
                                                                           numMIDs,
                                                                           ticket);
                        }
                        else {
                            HarmonyNBTicket dticket = new HarmonyNBTicket();
                            trpc_nonblocking_PCAT_getAllRows call = new trpc_nonblocking_PCAT_getAllRows(server_handle,
                                                                                                             langCode,
                                                                                                             vecInternalColNames,
                                                                                                             numColumns,
                                                                                                             vecMIDs,
                                                                                                             vecNames,
                                                                                                             displayRows,
                                                                                                             numMIDs,
                                                                                                             dticket,
                                                                                                             use_backwards);
                            call.start();
                            dticket.block();
                            dticket.cancel();

                            double[] progress = null;
                            int[] queuetime = null;
                            int[] runtime = null;

                            progress = new double[1];
                            queuetime = new int[1];
                            runtime = new int[1];

                            dticket.check_progress(progress, queuetime, runtime);
                            code = runtime[0];
                        }

                    }
                    else {
                        code = 0;
                        ticket.server_handle = server_handle;
                        trpc_nonblocking_PCAT_getAllRows task = new trpc_nonblocking_PCAT_getAllRows(server_handle,
                                                                                                         langCode,
                                                                                                         vecInternalColNames,
                                                                                                         numColumns,
                                                                                                         vecMIDs,
                                                                                                         vecNames,
                                                                                                         displayRows,
                                                                                                         numMIDs,
                                                                                                         ticket,
                                                                                                         use_backwards);
                        server_handle.addFunction(task);

                    }
                    result = code;

            }

            return result;
        }


//end getAllRows
}
