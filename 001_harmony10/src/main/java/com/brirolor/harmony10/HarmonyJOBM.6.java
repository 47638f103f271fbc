package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyJOBM {

    public int trpc_blocking_JOBM_getJobListWithSelectedAttributes(HarmonySessionHandle session, int skip, int max, byte[][] job_list, HarmonyAttributes selected_attributes, HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket nbticket) {
        int return_status = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int output_length = 0;
        int input_length = 0;
        int input_index = 0;
        int output_index = 0;
        int i;
        byte null_attributes_flag = (byte)0x10;
        int[] status = {0};
        int cancelled = 0;

        HarmonyServerHandle server_handle = session.server_handle;
        String fingerprint = "01695c050318472ffb94aca98d3f7d43";
        String inheritedFingerprint = "e19b60a325149e717b677bec3b437857";
        if (this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint == -1 && session.server_handle != null) {
            int result = session.server_handle.trpc_client_fingerprint_lookup(fingerprint, inheritedFingerprint);
            this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint = result;
        }
        if (this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint == 0) {
            return -99;
        }
        if (this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint == -2) {
            this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint = -1;
        }

        //
        // Input Section
        //

        if (session.server_handle == null) {
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {

            long fishCounter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = session.server_handle.trpc_version;
            int encrypt      = session.server_handle.encrypt;
            boolean zero_terminator = session.server_handle.zero_terminator;

            int input_count = 0; 

            // calculate size of the buffer
            int input_size = 0;
            input_size += 4;  // secure_handle
            input_size += 4;  // max
            input_size += 4;  // skip
            input_count += 1; // job_list
            input_count += 1; // selected_attributes
            if (selected_attributes != null) {
                input_size += selected_attributes.trpc_CLIENT_tally_struct_HarmonyAttributes_size(selected_attributes, trpc_version);
            }
            input_count += 1; // attributes
            input_count += 1; // num_jobs
            if (num_jobs != null) {
                input_size += 4;  // *num_jobs
            }
            input_size += input_count;

            input_length = input_size;

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            // input encoding

            if (num_jobs == null) {
                input_buffer[input_index++] = (byte)0x00; // num_jobs
            } else {
                input_buffer[input_index++] = (byte)0x10; // num_jobs
                EFRPCUtility.int32ToBuffer(input_buffer, input_index, num_jobs[0], trpc_version, server_handle, encrypt);
                input_index+=4;
            }
            if (attributes == null) {
                input_buffer[input_index++] = (byte)0x00; // attributes
            } else {
                input_buffer[input_index++] = (byte)0x10; // attributes
            }
            if (selected_attributes == null) {
                input_buffer[input_index++] = (byte)0x00; // selected_attributes
            } else {
                input_buffer[input_index++] = (byte)0x10; // selected_attributes
                input_index = selected_attributes.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(selected_attributes, trpc_version, input_buffer, input_index, server_handle, encrypt);
            }
            if (job_list == null) {
                input_buffer[input_index++] = (byte)0x00; // job_list
            } else {
                input_buffer[input_index++] = (byte)0x10; // job_list
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, max, trpc_version, server_handle, encrypt);
            input_index+=4;
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, skip, trpc_version, server_handle, encrypt);
            input_index+=4;
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session.secure_handle, trpc_version, server_handle, encrypt);
            input_index+=4;

            if (input_index != input_length) {
                System.err.println("JOBM_getJobListWithSelectedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            status[0] = 0;
            if (cancelled != 0) {
                status[0] = -89; // CANCEL
                output_buffer = null;
            }
            if (session.server_handle.m_socket == null) {
                status[0] = -88; // CONNECTION CLOSED
                output_buffer = null;
            }
             //RPC CALL 
             if (status[0] == 0) {
                if (this.trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint == 1) {
                    output_buffer = session.server_handle.m_socket.trpc_call("JOBM_getJobListWithSelectedAttributes", input_buffer, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fishCounter, "match", nbticket);
                } else {
                    output_buffer = session.server_handle.m_socket.trpc_call("JOBM_getJobListWithSelectedAttributes", input_buffer, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fishCounter, inheritedFingerprint, nbticket);
                }
            } 
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (status[0] >= 0) {
                    status[0] = -1030;
                }
            }
            if (status[0] < 0) {
                output_length = status[0];
                switch (status[0]) {
                    case -2:
                        return_status = -2;
                        break;
                    case -4:
                        return_status = -99;
                        break;
                    case -90:
                        return_status = -102;
                        break;
                    case -1027:
                        return_status = -103;
                        break;
                    case -1030:
                        return_status = -10;
                        break;
                    case -1035:
                        return_status = -60;
                        break;
                    case -89:
                        return_status = -41;
                        break;
                    case -88:
                        return_status = -12;
                        break;
                    case -87:
                        return_status = -24;
                        break;
                    default:
                        return_status = -100;
                };
            }

            output_index = 0;
            if (output_length >= 0) { 
                return_status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                if (num_jobs != null) {
                    if (output_buffer[output_index++] == 0) {
                        num_jobs = null;
                         //num_jobs
                    } else {
                         //*num_jobs
                        num_jobs[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                        output_index+=4;
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                         //*num_jobs
                        output_index+=4;
                    }
                }
                if (num_jobs != null && num_jobs[0] > output_length - output_index) {
                    System.err.println("JOBM_getJobListWithSelectedAttributes: ERROR: num_jobs " + num_jobs[0] + " exceeds output_length " + output_length);
                    return -3;
                }

                if (attributes != null) {
                    if (output_buffer[output_index++] != 0) {
                         //num_jobs
                        if (num_jobs[0] <= 0) {
                            attributes[0] = null;
                        } else {
                            attributes[0] = new HarmonyAttributes[num_jobs[0]];
                        }
                        for (i=0; i<num_jobs[0]; i++) {
                             //attributes
                            attributes[0][i] = new HarmonyAttributes();
                        }
                        for (i=0; i<num_jobs[0]; i++) {
                            if (trpc_version >= 2) {
                                null_attributes_flag = output_buffer[output_index++];
                            }
                            if (null_attributes_flag == 0) {
                                attributes[0][i] = null;
                            } else {
                                attributes[0][i] =new HarmonyAttributes();
                                output_index = attributes[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0][i], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, server_handle, encrypt);
                            }
                        }
                    } else {
                        attributes[0] = null;
                         //attributes
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                        for (i=0; i<num_jobs[0]; i++) {
                            if (trpc_version >= 2) {
                                null_attributes_flag = output_buffer[output_index++];
                            }
                            if (null_attributes_flag != 0) {
                                output_index = attributes[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0][i], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, server_handle, encrypt);
                            }
                        }
                    }
                }

                if (output_buffer[output_index++] != 0) {
                    if (num_jobs[0] > 0 && (job_list == null || num_jobs[0] > job_list.length)) {
                        System.err.println("JOBM_getJobListWithSelectedAttributes: ERROR: num_jobs " + num_jobs[0] + " exceeds job_list length");
                        return -3;
                    }
                    for (i=0; i<num_jobs[0]; i++) {
                         //job_list
                        if (trpc_version >= 2) {
                            null_attributes_flag = output_buffer[output_index++];
                        }
                        if (null_attributes_flag != 0) {
                            int[] envelope_len = {0};
                            job_list[i] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, envelope_len, encrypt);
                            output_index+=envelope_len[0];
                        } else {
                            job_list[i] = null;
                        }
                    }
                } else {
                     //job_list
                    job_list = null;
                }
                if (output_index != output_length) {
                    System.err.println("JOBM_getJobListWithSelectedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length );
                    return_status = -3;
                }
            }
        }

        return return_status; 
    }

    public static class trpc_nonblocking_JOBM_getJobListWithSelectedAttributes extends Thread {
        HarmonySessionHandle session;
        int skip;
        int max;
        byte[][] job_list;
        HarmonyAttributes selected_attributes;
        HarmonyAttributes[][] attributes;
        int[] num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM jobm;

        public trpc_nonblocking_JOBM_getJobListWithSelectedAttributes(HarmonyJOBM jobm, HarmonySessionHandle session, int skip, int max, byte[][] job_list, HarmonyAttributes selected_attributes, HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_JOBM_getJobListWithSelectedAttributes_thread");
            this.jobm = jobm;
            this.session = session;
            this.skip = skip;
            this.max = max;
            this.job_list = job_list;
            this.selected_attributes = selected_attributes;
            this.attributes = attributes;
            this.num_jobs = num_jobs;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.session = null;
            this.job_list = null;
            this.selected_attributes = null;
            this.attributes = null;
            this.nbticket = null;
        }

        public void run() {
            int return_status = 0;
            if (this.trpc_use_backwards == 0) {
                return_status = this.jobm.trpc_blocking_JOBM_getJobListWithSelectedAttributes(this.session, this.skip, this.max, this.job_list, this.selected_attributes, this.attributes, this.num_jobs, this.nbticket);
            } else {
                BridgeJOBM bridge_jobm = new BridgeJOBM();
                return_status = bridge_jobm.getJobListWithSelectedAttributes(this.session, this.skip, this.max, this.job_list, this.selected_attributes, this.attributes, this.num_jobs, this.nbticket);
            }
            if (this.nbticket != null) {
                this.nbticket.finished(return_status);
            }
            this.free();
        } 
    }

    public int getJobListWithSelectedAttributes(HarmonySessionHandle session, int skip, int max, byte[][] job_list, HarmonyAttributes selected_attributes, HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket nbticket) {
        /* decide if we go through bridge */
        int return_status = 0;
        int trpc_use_backwards = 0;
        boolean trpc_done = false;
        if ((session.server_handle != null) && (session.server_handle.backwards)) {
            trpc_use_backwards = 1;
        }
        if (!trpc_done) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeJOBM bridge_jobm = new BridgeJOBM();
                    return_status = bridge_jobm.getJobListWithSelectedAttributes(session, skip, max, job_list, selected_attributes, attributes, num_jobs, nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_JOBM_getJobListWithSelectedAttributes fred = new trpc_nonblocking_JOBM_getJobListWithSelectedAttributes(this, session, skip, max, job_list, selected_attributes, attributes, num_jobs, nbticket, trpc_use_backwards);
                    fred.start();
                    nbticket.block();
                    nbticket.cancel();
                    HarmonyNBTicket temp = nbticket;
                    nbticket = null;
                    double progress[] = new double[1];
                    int progress_total[] = new int[1];
                    int progress_done[] = new int[1];
                    temp.check_progress(progress, progress_total, progress_done);
                    temp = null;
                    return_status = progress_done[0];
                }
            } else {
                return_status = 0;
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_JOBM_getJobListWithSelectedAttributes fred = new trpc_nonblocking_JOBM_getJobListWithSelectedAttributes(this, session, skip, max, job_list, selected_attributes, attributes, num_jobs, nbticket, trpc_use_backwards);
                session.server_handle.addFunction(fred);
                fred = null;
            }
        }
        return return_status;
    }

    private int trpc_blocking_JOBM_getJobListWithSelectedAttributes_fingerprint = -1;

    public int trpc_blocking_JOBM_getJobAttribute(HarmonySessionHandle session, byte[] job_id, byte[] key, byte[][] value, HarmonyNBTicket nbticket) {
        int return_status = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int output_length = 0;
        int input_length = 0;
        int input_index = 0;
        int output_index = 0;
        int i;
        int[] status = {0};
        int cancelled = 0;

        HarmonyServerHandle server_handle = session.server_handle;
        String fingerprint = "19e9ab96c576b3f4924f7b7e339f47cf";
        String inheritedFingerprint = "6eb422a6da0175ecec510fa75d7887ff";
        if (this.trpc_blocking_JOBM_getJobAttribute_fingerprint == -1 && session.server_handle != null) {
            int result = session.server_handle.trpc_client_fingerprint_lookup(fingerprint, inheritedFingerprint);
            this.trpc_blocking_JOBM_getJobAttribute_fingerprint = result;
        }
        if (this.trpc_blocking_JOBM_getJobAttribute_fingerprint == 0) {
            return -99;
        }
        if (this.trpc_blocking_JOBM_getJobAttribute_fingerprint == -2) {
            this.trpc_blocking_JOBM_getJobAttribute_fingerprint = -1;
        }

        //
        // Input Section
        //

        if (session.server_handle == null) {
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {

            long fishCounter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = session.server_handle.trpc_version;
            int encrypt      = session.server_handle.encrypt;
            boolean zero_terminator = session.server_handle.zero_terminator;

            int input_count = 0; 

            // calculate size of the buffer
            int input_size = 0;
            input_size += 4;  // secure_handle
            input_count += 1; // job_id
            if (job_id != null) {
                input_size += EFRPCUtility.bytestrlen(job_id) + 1;
            }
            input_count += 1; // key
            if (key != null) {
                input_size += EFRPCUtility.bytestrlen(key) + 1;
            }
            input_count += 1; // value
            input_size += input_count;

            input_length = input_size;
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            // input encoding

            if (value == null) {
                input_buffer[input_index++] = (byte)0x00; // value
            } else {
                input_buffer[input_index++] = (byte)0x10; // value
            }
            if (key == null) {
                input_buffer[input_index++] = (byte)0x00; // key
            } else {
                input_buffer[input_index++] = (byte)0x10; // key
                int key_len = EFRPCUtility.bytestrlen(key);
                System.arraycopy(key, 0, input_buffer, input_index, key_len);
                if (trpc_version >= 10 && encrypt == 1) {
                    input_buffer[input_index+key_len] = (byte)0x00;
                    for (i=input_index; i<input_index+key_len+1; i++) {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    }
                    input_index+=key_len+1;
                } else {
                    input_index+=key_len;
                    input_buffer[input_index++] = '\0';
                }
            }
            if (job_id == null) {
                input_buffer[input_index++] = (byte)0x00; // job_id
            } else {
                input_buffer[input_index++] = (byte)0x10; // job_id
                int job_id_len = EFRPCUtility.bytestrlen(job_id);
                System.arraycopy(job_id, 0, input_buffer, input_index, job_id_len);
                if (trpc_version >= 10 && encrypt == 1) {
                    input_buffer[input_index+job_id_len] = (byte)0x00;
                    for (i=input_index; i<input_index+job_id_len+1; i++) {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    }
                    input_index+=job_id_len+1;
                } else {
                    input_index+=job_id_len;
                    input_buffer[input_index++] = '\0';
                }
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session.secure_handle, trpc_version, server_handle, encrypt);
            input_index+=4;

            if (input_index != input_length) {
                System.err.println("JOBM_getJobAttribute: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            status[0] = 0;
            if (cancelled != 0) {
                status[0] = -89; // CANCEL
                output_buffer = null;
            }
            if (session.server_handle.m_socket == null) {
                status[0] = -88; // CONNECTION CLOSED
                output_buffer = null;
            }
             //RPC CALL 
             if (status[0] == 0) {
                if (this.trpc_blocking_JOBM_getJobAttribute_fingerprint == 1) {
                    output_buffer = session.server_handle.m_socket.trpc_call("JOBM_getJobAttribute", input_buffer, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fishCounter, "match", nbticket);
                } else {
                    output_buffer = session.server_handle.m_socket.trpc_call("JOBM_getJobAttribute", input_buffer, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fishCounter, inheritedFingerprint, nbticket);
                }
            } 
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else {
                if (status[0] >= 0) {
                    status[0] = -1030;
                }
            }
            if (status[0] < 0) {
                output_length = status[0];
                switch (status[0]) {
                    case -2:
                        return_status = -2;
                        break;
                    case -4:
                        return_status = -99;
                        break;
                    case -90:
                        return_status = -102;
                        break;
                    case -1027:
                        return_status = -103;
                        break;
                    case -1030:
                        return_status = -10;
                        break;
                    case -1035:
                        return_status = -60;
                        break;
                    case -89:
                        return_status = -41;
                        break;
                    case -88:
                        return_status = -12;
                        break;
                    case -87:
                        return_status = -24;
                        break;
                    default:
                        return_status = -100;
                };
            }

            output_index = 0;
            if (output_length >= 0) { 
                return_status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index+=4;
                if (value != null) {
                    if (output_buffer[output_index++] == 0) {
                        value[0] = null;
                         //value
                    } else {
                         //*value
                        int[] envelope_len = {0};
                        value[0] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, envelope_len, encrypt);
                        output_index+=envelope_len[0];
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                         //*value
                        int[] size_of_value = {0};
                        output_index+=size_of_value[0];
                    }
                }

                if (output_index != output_length) {
                    System.err.println("JOBM_getJobAttribute: ERROR: output_index " + output_index + " != output_length " + output_length );
                    return_status = -3;
                }
            }
        }

        return return_status; 
    }

    public static class trpc_nonblocking_JOBM_getJobAttribute extends Thread {
        HarmonySessionHandle session;
        byte[] job_id;
        byte[] key;
        byte[][] value;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM jobm;

        public trpc_nonblocking_JOBM_getJobAttribute(HarmonyJOBM jobm, HarmonySessionHandle session, byte[] job_id, byte[] key, byte[][] value, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_JOBM_getJobAttribute_thread");
            this.jobm = jobm;
            this.session = session;
            this.job_id = job_id;
            this.key = key;
            this.value = value;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.session = null;
            this.job_id = null;
            this.key = null;
            this.value = null;
            this.nbticket = null;
        }

        public void run() {
            int return_status = 0;
            if (this.trpc_use_backwards == 0) {
                return_status = this.jobm.trpc_blocking_JOBM_getJobAttribute(this.session, this.job_id, this.key, this.value, this.nbticket);
            } else {
                BridgeJOBM bridge_jobm = new BridgeJOBM();
                return_status = bridge_jobm.getJobAttribute(this.session, this.job_id, this.key, this.value, this.nbticket);
            }
            if (this.nbticket != null) {
                this.nbticket.finished(return_status);
            }
            this.free();
        } 
    }

    public int getJobAttribute(HarmonySessionHandle session, byte[] job_id, byte[] key, byte[][] value, HarmonyNBTicket nbticket) {
        /* decide if we go through bridge */
        int return_status = 0;
        int trpc_use_backwards = 0;
        boolean trpc_done = false;
        if ((session.server_handle != null) && (session.server_handle.backwards)) {
            trpc_use_backwards = 1;
        }
        if (!trpc_done) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeJOBM bridge_jobm = new BridgeJOBM();
                    return_status = bridge_jobm.getJobAttribute(session, job_id, key, value, nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_JOBM_getJobAttribute fred = new trpc_nonblocking_JOBM_getJobAttribute(this, session, job_id, key, value, nbticket, trpc_use_backwards);
                    fred.start();
                    nbticket.block();
                    nbticket.cancel();
                    HarmonyNBTicket temp = nbticket;
                    nbticket = null;
                    double progress[] = new double[1];
                    int progress_total[] = new int[1];
                    int progress_done[] = new int[1];
                    temp.check_progress(progress, progress_total, progress_done);
                    temp = null;
                    return_status = progress_done[0];
                }
            } else {
                return_status = 0;
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_JOBM_getJobAttribute fred = new trpc_nonblocking_JOBM_getJobAttribute(this, session, job_id, key, value, nbticket, trpc_use_backwards);
                session.server_handle.addFunction(fred);
                fred = null;
            }
        }
        return return_status;
    }

    private int trpc_blocking_JOBM_getJobAttribute_fingerprint = -1;

}
