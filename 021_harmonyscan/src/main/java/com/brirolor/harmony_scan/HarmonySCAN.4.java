package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * This class represents the RPC function that may be called on the HarmonySCAN 
 *  middleware.
 * 
 */
public class HarmonySCAN {

    public int trpc_blocking_SCAN_mergeSavedAttributes(HarmonySessionHandle handle, byte mailbox[], byte password[], ScanAttributes p_base, byte pp_aliasnames[][], int num_aliases, ScanAttributes pp_result[], HarmonyNBTicket nbticket) {
        int trpc_result = 0;
        final int present_marker = 0x10;
        int input_index = 0;
        byte input_buf[] = null;
        int output_length = 0;
        int output_index = 0;
        byte output_buf[] = null;
        int client_error = 0;
        HarmonyServerHandle server_handle = handle.server_handle;
        String MD5sum_procname = "9a7155640e6b6c10788f579d5141a57a";
        String MD5sum_signature = "8e8655be780f6385ecd9be930a20240b";
        // The lookup result is cached per instance. -1 means not looked up yet, 0 means every call
        // returns -99 without touching the socket, and -2 lets this call go ahead but resets the
        // cache so the next call looks up again. 1 sends "match" in place of the signature string.
        if (trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == -1) {
            trpc_blocking_SCAN_mergeSavedAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(MD5sum_procname, MD5sum_signature);
        }
        if (trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == -2) {
            trpc_blocking_SCAN_mergeSavedAttributes_fingerprint = -1;
        }
        if (handle.server_handle == null) return -12;
        // The lock is held from reading the fish counter until the reply is decoded, so calls
        // sharing one server handle run one at a time.
        synchronized (server_handle.fish_state_mutex) {
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version_to_use = handle.server_handle.trpc_version;
            int encrypt_to_use = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            int argsize = 0;
            argsize += 4;
            argsize += 1;
            if (mailbox != null) argsize += EFRPCUtility.bytestrlen(mailbox) + 1;
            argsize += 1;
            if (password != null) argsize += EFRPCUtility.bytestrlen(password) + 1;
            argsize += 1;
            if (p_base != null) argsize += p_base.trpc_CLIENT_tally_struct_ScanAttributes_size(p_base, trpc_version_to_use);
            argsize += 1;
            if (pp_aliasnames != null) argsize += EFRPCUtility.bytestrlen(pp_aliasnames[0]) + 1;
            argsize += 4;
            argsize += 1;
            // Example: mailbox "ab" with every other pointer null gives 4+1+3+1+1+1+4+1 = 16
            // bytes. The two 4s are num_aliases and the secure handle, and the last 1 is the
            // pp_result marker.
            if (argsize > 0) input_buf = new byte[argsize];
           
            // Fields go out in reverse parameter order: result marker, num_aliases, alias, base,
            // password, mailbox, secure handle. argsize only totals the bytes, but reordering
            // these writes changes the layout sent.
            if (pp_result == null){	
                input_buf[input_index++] = 0;
            }else{					
                input_buf[input_index++] = present_marker;
            }
            
            EFRPCUtility.int32ToBuffer(input_buf, input_index, num_aliases, trpc_version_to_use, server_handle, encrypt_to_use);
            input_index += 4; 
           
            // Only pp_aliasnames[0] is sent as a string; num_aliases travels separately as an int.
            if (pp_aliasnames == null) {
            	input_buf[input_index++] = 0;
            } else{
            	input_buf[input_index++] = present_marker;
            	
            	int _str_len = EFRPCUtility.bytestrlen(pp_aliasnames[0]);
            	System.arraycopy(pp_aliasnames[0], 0, input_buf, input_index, _str_len);
            	
            	// The alias is encrypted only when the version is at least 10 and encryption is
            	// on. Both branches advance by length plus one, which keeps argsize exact.
            	if (trpc_version_to_use >= 10 && encrypt_to_use == 1) {
            		
                    // The terminator is written before the loop so that it is encrypted along with
                    // the text.
                    input_buf[input_index+_str_len] = 0; // add a null terminator
                    
                    for (int e=input_index; e<input_index+_str_len+1; e++) {
                        input_buf[e] = EFRPCUtility.encryptByte(input_buf[e], server_handle);
                    }
                    input_index += _str_len+1;
                    
                } else {
                    
                    input_index += _str_len;
                    input_buf[input_index++] = 0; // add a null terminator
                    
                }		
            }
            if (p_base == null) {
                input_buf[input_index++] = 0;
            } else {
                input_buf[input_index++] = present_marker;
                input_index = p_base.trpc_CLIENT_encode_struct_ScanAttributes_as_input(p_base, trpc_version_to_use, input_buf, input_index, server_handle, encrypt_to_use);
            }
            if (password == null) {
                input_buf[input_index++] = 0;
            } else {
                input_buf[input_index++] = present_marker;
                
                int _str_len = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buf, input_index, _str_len);
                
                // From version 12 on, the password is always encrypted. For 10 and 11 it follows
                // the encrypt setting, and below 10 it is sent plain.
                if (trpc_version_to_use >= 10 && ((trpc_version_to_use < 12) ? encrypt_to_use : 1) == 1) {
            		
                    input_buf[input_index+_str_len] = 0; // add a null terminator
                    
                    for (int e=input_index; e<input_index+_str_len+1; e++) {
                        input_buf[e] = EFRPCUtility.encryptByte(input_buf[e], server_handle);
                    }
                    input_index += _str_len+1;
                    
                } else {
                    
                    input_index += _str_len;
                    input_buf[input_index++] = 0; // add a null terminator
                    
                }					
            }
            if (mailbox == null) {
                input_buf[input_index++] = 0;
            } else {
                input_buf[input_index++] = present_marker;
                
                int _str_len = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input_buf, input_index, _str_len);
                
                // Same rule as for the password, unlike the alias name above.
                if (trpc_version_to_use >= 10 && ((trpc_version_to_use < 12) ? encrypt_to_use : 1) == 1) {
            		
                    input_buf[input_index+_str_len] = 0; // add a null terminator
                    
                    for (int e=input_index; e<input_index+_str_len+1; e++) {
                        input_buf[e] = EFRPCUtility.encryptByte(input_buf[e], server_handle);
                    }
                    input_index += _str_len+1;
                    
                } else {
                    
                    input_index += _str_len;
                    input_buf[input_index++] = 0; // add a null terminator
                    
                }					
            }
            EFRPCUtility.int32ToBuffer(input_buf, input_index, handle.secure_handle, trpc_version_to_use, server_handle, encrypt_to_use);
            input_index += 4; 
            // A size mismatch is only logged; the buffer is still sent.
            if (input_index != argsize) System.err.println("SCAN_mergeSavedAttributes: ERROR: input_index "+input_index+" != input_length "+argsize);
            int comm_status[] = new int[1];
            comm_status[0] = 0;
            if (client_error != 0) {
                comm_status[0] = -89;
                output_buf = null;
            }
            if (handle.server_handle.m_socket == null) {
                comm_status[0] = -88;
                output_buf = null;
            }
            if (comm_status[0] == 0) {
                if (trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == 1) {
                    output_buf = handle.server_handle.m_socket.trpc_call("SCAN_mergeSavedAttributes", input_buf, comm_status, trpc_version_to_use, 1,  6002, handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
                } else {
                    output_buf = handle.server_handle.m_socket.trpc_call("SCAN_mergeSavedAttributes", input_buf, comm_status, trpc_version_to_use, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "8e8655be780f6385ecd9be930a20240b", nbticket);
                }
            }
            // A null reply with a non-negative status becomes -1030, which is mapped to -10 below.
            if (output_buf != null) {
                output_length = output_buf.length;
            } else if (comm_status[0] >= 0) {
                comm_status[0] = -1030;
            }
            // Transport status codes are translated into this function's result codes. Any
            // negative status not listed becomes -100.
            if (comm_status[0] < 0) {
                output_length = comm_status[0];
                if (output_length == -2) {
                    trpc_result = -2;
                } else if (output_length == -4) {
                    trpc_result = -99;
                } else if (output_length == -90) {
                    trpc_result = -102;
                } else if (output_length == -1027) {
                    trpc_result = -103;
                } else if (output_length == -1030) {
                    trpc_result = -10;
                } else if (output_length == -1035) {
                    trpc_result = -60;
                } else if (output_length == -89) {
                    trpc_result = -41;
                } else if (output_length == -88) {
                    trpc_result = -12;
                } else if (output_length == -87) {
                    trpc_result = -24;
                } else {
                    trpc_result = -100;
                }
            }
            // The first int32 of a reply is the server's return value, followed by one presence
            // byte for the result struct.
            if (output_length >= 0) {
                trpc_result = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version_to_use, server_handle, encrypt_to_use);
                output_index += 4;
                if (pp_result != null) {            	
                    if (output_buf[output_index++] == 0x00) {
                        pp_result[0] = null;
                    } else {
                        // A fresh ScanAttributes is created on each reply, so the caller's array
                        // only needs slot 0.
                        pp_result[0] = new ScanAttributes();
                        output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version_to_use, output_buf, output_index, 0, 6, server_handle, encrypt_to_use);
                    }
                } else {
                    if (output_buf[output_index++] != 0) {
                        output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version_to_use, output_buf, output_index, 1, 6, server_handle, encrypt_to_use);
                    }
                }
                // Leftover or overrun bytes replace the server's result with -3, even though
                // pp_result[0] may already be set.
                if (output_index != output_length) {
                    System.err.println("SCAN_mergeSavedAttributes: ERROR: output_index "+output_index+" != output_length "+output_length);
                    trpc_result = -3;
                }
            }
        }
        return trpc_result;
    }
    private int trpc_blocking_SCAN_mergeSavedAttributes_fingerprint = -1;
    /**
     * Worker that runs one mergeSavedAttributes call and hands the result to the ticket.
     */
    public static class trpc_nonblocking_SCAN_mergeSavedAttributes extends Thread {
        HarmonySessionHandle handle;
        byte mailbox[];
        int mailbox_is_null;
        byte password[];
        int password_is_null;
        ScanAttributes p_base;
        int p_base_is_null;
        byte pp_aliasnames[][];
        int pp_aliasnames_is_null;
        int num_aliases;
        ScanAttributes pp_result[];
        int pp_result_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN owner;
        public trpc_nonblocking_SCAN_mergeSavedAttributes(HarmonySCAN owner, HarmonySessionHandle handle, byte mailbox[], byte password[], ScanAttributes p_base, byte pp_aliasnames[][], int num_aliases, ScanAttributes pp_result[], HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_mergeSavedAttributes_thread");
            this.owner = owner;
            mailbox_is_null = 0;
            password_is_null = 0;
            p_base_is_null = 0;
            pp_aliasnames_is_null = 0;
            pp_result_is_null = 0;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.p_base = p_base;
            this.pp_aliasnames = pp_aliasnames;
            this.num_aliases = num_aliases;
            this.pp_result = pp_result;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        /**
         * Drops argument references after the run, so a finished thread that is still referenced
         * no longer holds the buffers.
         */
        public void free() {
            handle = null;
            mailbox = null;
            password = null;
            p_base = null;
            pp_aliasnames = null;
            pp_result = null;
            nbticket = null;
        }
        public void run() {
            int trpc_result = 0;
            // Fixed at construction; a nonzero value routes the call through BridgeSCAN instead of
            // the socket.
            if (trpc_use_backwards == 0) {
                trpc_result = owner.trpc_blocking_SCAN_mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
            } else {
                BridgeSCAN thisbridge = new BridgeSCAN();
                trpc_result = thisbridge.mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
            }
            // With no ticket, the result is discarded.
            if (nbticket != null) {
                nbticket.finished(trpc_result);
            }
            free();
        }
    }
    /**
     * Entry point for mergeSavedAttributes. With a ticket it returns 0 at once and the result
     * arrives through the ticket; without one it returns the final result.
     */
    public int mergeSavedAttributes( HarmonySessionHandle handle,  byte mailbox[],  byte password[],  ScanAttributes p_base,  byte pp_aliasnames[][],  int num_aliases,  ScanAttributes pp_result[],  HarmonyNBTicket nbticket ) {
        int trpc_result = 0;
        int trpc_use_backwards = 0;
        String err_msg = null;
        // Backwards mode needs a non-null server handle with backwards set.
        if ((handle.server_handle != null) && handle.server_handle.backwards) trpc_use_backwards = 1;
        int backwards_error = 0;
        if (backwards_error == 0) {
            if (nbticket == null) {             
                if (trpc_use_backwards != 0) {
                    BridgeSCAN thisbridge = new BridgeSCAN();
                    trpc_result = thisbridge.mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
                } else {
                    // Without a caller ticket, the socket path still runs on a worker thread. The
                    // caller blocks on a private ticket and reads the final result through
                    // check_progress.
                    nbticket = new HarmonyNBTicket();
                    Thread trpc_thread = new trpc_nonblocking_SCAN_mergeSavedAttributes(this, handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket, trpc_use_backwards);
                    trpc_thread.start();
                    nbticket.block();
                    nbticket.cancel();
                    err_msg = null;
                    double pct_complete[] = new double[1];
                    int pct_complete_aspercentage[] = new int[1];
                    int final_trpc_result[] = new int[1];
                    nbticket.check_progress(pct_complete, pct_complete_aspercentage, final_trpc_result);
                    trpc_result = final_trpc_result[0];
                }
            } else {
                // With a caller ticket the call is queued on the server handle. The 0 returned
                // here is not the call's result, which comes later through nbticket.finished.
                trpc_result = 0;
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_mergeSavedAttributes thread = new trpc_nonblocking_SCAN_mergeSavedAttributes(this, handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket, trpc_use_backwards);
                handle.server_handle.addFunction(thread);
                thread = null;
            }
        }
        return trpc_result;
    }

    /**
     * Same framing, locking and status mapping as trpc_blocking_SCAN_mergeSavedAttributes, with an
     * int option, a name string and two outputs.
     */
    public int trpc_blocking_SCAN_getSavedAttributesEx(HarmonySessionHandle handle, byte mailbox[], byte password[], int option, byte name[], byte pp_out_name[][], ScanAttributes pp_result[], HarmonyNBTicket nbticket) {
        int trpc_result = 0;
        final int present_marker = 0x10;
        int input_index = 0;
        byte input_buf[] = null;
        int output_length = 0;
        int output_index = 0;
        byte output_buf[] = null;
        int client_error = 0;
        HarmonyServerHandle server_handle = handle.server_handle;
        String MD5sum_procname = "7ed38f0b66385d640381f3d1b9f5f6ba";
        String MD5sum_signature = "5ff2d7aedbe269770829673c1e8af6f9";
        // Cached with the same -1, 0, -2 and 1 meanings as the merge fingerprint.
        if (trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == -1) {
            trpc_blocking_SCAN_getSavedAttributesEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(MD5sum_procname, MD5sum_signature);
        }
        if (trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == -2) {
            trpc_blocking_SCAN_getSavedAttributesEx_fingerprint = -1;
        }
        if (handle.server_handle == null) return -12;
        synchronized (server_handle.fish_state_mutex) {
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version_to_use = handle.server_handle.trpc_version;
            int encrypt_to_use = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            int argsize = 0;
            argsize += 4;
            argsize += 1;
            if (mailbox != null) argsize += EFRPCUtility.bytestrlen(mailbox) + 1;
            argsize += 1;
            if (password != null) argsize += EFRPCUtility.bytestrlen(password) + 1;
            argsize += 4;
            argsize += 1;
            if (name != null) argsize += EFRPCUtility.bytestrlen(name) + 1;
            argsize += 1;
            argsize += 1;
            // Example: with all strings null, 4+1+1+4+1+1+1 = 13 bytes. The 4s are option and the
            // secure handle, and the last two 1s are the pp_out_name and pp_result markers.
            if (argsize > 0) input_buf = new byte[argsize];
           
            // Order sent: result marker, out-name marker, name, option, password, mailbox, secure
            // handle.
            if (pp_result == null) {	
                input_buf[input_index++] = 0;
            } else {					
                input_buf[input_index++] = present_marker;
            }
            if (pp_out_name == null) {	
                input_buf[input_index++] = 0;
            } else {					
                input_buf[input_index++] = present_marker;
            }
            if (name == null) {
            	input_buf[input_index++] = 0;
            } else{
            	input_buf[input_index++] = present_marker;
            	
            	int _str_len = EFRPCUtility.bytestrlen(name);
            	System.arraycopy(name, 0, input_buf, input_index, _str_len);
            	
            	// The name uses the alias rule: encrypted only at version 10 and above with
            	// encryption on.
            	if (trpc_version_to_use >= 10 && encrypt_to_use == 1) {
            		
                    input_buf[input_index+_str_len] = 0; // add a null terminator
                    
                    for (int e=input_index; e<input_index+_str_len+1; e++) {
                        input_buf[e] = EFRPCUtility.encryptByte(input_buf[e], server_handle);
                    }
                    input_index += _str_len+1;
                    
                } else {
                    
                    input_index += _str_len;
                    input_buf[input_index++] = 0; // add a null terminator
                    
                }
            	
            }
            EFRPCUtility.int32ToBuffer(input_buf, input_index, option, trpc_version_to_use, server_handle, encrypt_to_use);
            input_index += 4; 
            if (password == null) {
                input_buf[input_index++] = 0;
            } else {
                input_buf[input_index++] = present_marker;
                
                int _str_len = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buf, input_index, _str_len);
                
                // From version 12 on, the password is always encrypted, whatever the encrypt
                // setting.
                if (trpc_version_to_use >= 10 && ((trpc_version_to_use < 12) ? encrypt_to_use : 1) == 1) {
            		
                    input_buf[input_index+_str_len] = 0; // add a null terminator
                    
                    for (int e=input_index; e<input_index+_str_len+1; e++) {
                        input_buf[e] = EFRPCUtility.encryptByte(input_buf[e], server_handle);
                    }
                    input_index += _str_len+1;
                    
                } else {
                    
                    input_index += _str_len;
                    input_buf[input_index++] = 0; // add a null terminator
                    
                }					
            }
            if (mailbox == null) {
                input_buf[input_index++] = 0;
            } else {
                input_buf[input_index++] = present_marker;
                
                int _str_len = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input_buf, input_index, _str_len);
                
                if (trpc_version_to_use >= 10 && ((trpc_version_to_use < 12) ? encrypt_to_use : 1) == 1) {
            		
                    input_buf[input_index+_str_len] = 0; // add a null terminator
                    
                    for (int e=input_index; e<input_index+_str_len+1; e++) {
                        input_buf[e] = EFRPCUtility.encryptByte(input_buf[e], server_handle);
                    }
                    input_index += _str_len+1;
                    
                } else {
                    
                    input_index += _str_len;
                    input_buf[input_index++] = 0; // add a null terminator
                    
                }					
            }
            EFRPCUtility.int32ToBuffer(input_buf, input_index, handle.secure_handle, trpc_version_to_use, server_handle, encrypt_to_use);
            input_index += 4; 
            if (input_index != argsize) System.err.println("SCAN_getSavedAttributesEx: ERROR: input_index "+input_index+" != input_length "+argsize);
            int comm_status[] = new int[1];
            comm_status[0] = 0;
            if (client_error != 0) {
                comm_status[0] = -89;
                output_buf = null;
            }
            if (handle.server_handle.m_socket == null) {
                comm_status[0] = -88;
                output_buf = null;
            }
            if (comm_status[0] == 0) {
                if (trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == 1) {
                    output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesEx", input_buf, comm_status, trpc_version_to_use, 1,  6002, handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
                } else {
                    output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesEx", input_buf, comm_status, trpc_version_to_use, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "5ff2d7aedbe269770829673c1e8af6f9", nbticket);
                }
            }
            if (output_buf != null) {
                output_length = output_buf.length;
            } else if (comm_status[0] >= 0) {
                comm_status[0] = -1030;
            }
            if (comm_status[0] < 0) {
                output_length = comm_status[0];
                if (output_length == -2) {
                    trpc_result = -2;
                } else if (output_length == -4) {
                    trpc_result = -99;
                } else if (output_length == -90) {
                    trpc_result = -102;
                } else if (output_length == -1027) {
                    trpc_result = -103;
                } else if (output_length == -1030) {
                    trpc_result = -10;
                } else if (output_length == -1035) {
                    trpc_result = -60;
                } else if (output_length == -89) {
                    trpc_result = -41;
                } else if (output_length == -88) {
                    trpc_result = -12;
                } else if (output_length == -87) {
                    trpc_result = -24;
                } else {
                    trpc_result = -100;
                }
            }
            if (output_length >= 0) {
                // Reply layout: server return value, then the result struct with its presence
                // byte, then the out name with its presence byte.
                trpc_result = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version_to_use, server_handle, encrypt_to_use);
                output_index += 4;
                if (pp_result != null) {            	
                    if (output_buf[output_index++] == 0x00) {
                        pp_result[0] = null;
                    } else {
                        pp_result[0] = new ScanAttributes();
                        output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version_to_use, output_buf, output_index, 0, 6, server_handle, encrypt_to_use);
                    }
                } else {
                    if (output_buf[output_index++] != 0) {
                        output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version_to_use, output_buf, output_index, 1, 6, server_handle, encrypt_to_use);
                    }
                }
                // A zero presence byte yields a null name. Otherwise mem_used reports how many
                // bytes the string took, and the index moves past it.
                if (pp_out_name != null) {
                    if (output_buf[output_index++] == 0x00) {
                        pp_out_name[0] = null;
                    } else {
                        int mem_used[] = new int[1];
                        pp_out_name[0] = EFRPCUtility.bufferToString(output_buf, output_index, zero_terminator, trpc_version_to_use, server_handle, mem_used, encrypt_to_use);
                        output_index += mem_used[0];
                    }
                } else {
                    if (output_buf[output_index++] != 0) {
                        int mem_used[] = new int[1];
                        output_index += mem_used[0];
                    }
                }
                // Any size mismatch overrides the server's result with -3.
                if (output_index != output_length) {
                    System.err.println("SCAN_getSavedAttributesEx: ERROR: output_index "+output_index+" != output_length "+output_length);
                    trpc_result = -3;
                }
            }
        }
        return trpc_result;
    }
    private int trpc_blocking_SCAN_getSavedAttributesEx_fingerprint = -1;

}
