package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLOCL;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Each remote LOCL call comes in two forms. A blocking trpc_blocking_ method does the marshalling
 * and the socket exchange. A public wrapper picks between BridgeLOCL, a worker thread the caller
 * waits on, and a worker queued on the server handle.
 */
public class HarmonyLOCL {

    /**
     * Worker for getLocales. run() does the call, reports the result through the ticket when there
     * is one, then drops its references.
     */
    public class trpc_nonblocking_LOCL_getLocales extends Thread {
        HarmonyServerHandle server_handle;
        byte[][][] locales;
        int[] num_locales;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_LOCL_getLocales(HarmonyServerHandle server_handle, byte[][][] locales, int[] num_locales, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_LOCL_getLocales_thread");
            this.server_handle = server_handle;
            this.locales = locales;
            this.num_locales = num_locales;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            this.server_handle = null;
            this.locales = null;
            this.nbticket = null;
        }
        /**
         * The ticket is told the result only after the call returns, so a caller waiting in
         * block() never sees finished() before the out arrays are filled.
         */
        public void run() {
            int result = 0;
            if (this.trpc_use_backwards == 0) {
                result = trpc_blocking_LOCL_getLocales(server_handle, locales, num_locales, nbticket);
            } else {
                BridgeLOCL bridge = new BridgeLOCL();
                result = bridge.getLocales(server_handle, locales, num_locales, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(result);
            }
            free();
        }
    }
    
    /**
     * A null ticket makes the call synchronous and returns its result. A non-null ticket queues
     * the work on server_handle and returns 0 at once, and the real result arrives later through
     * that ticket.
     */
    public int getLocales(HarmonyServerHandle server_handle, byte[][][] locales, int[] num_locales, HarmonyNBTicket nbticket) {
        int result = 0;
        int trpc_use_backwards = 0;
        int trpc_did_backwards = 0;
        // A null server_handle counts as not backwards, so it goes down the RPC path.
        if ((server_handle != null) && (server_handle.backwards)) trpc_use_backwards = 1;
        if (trpc_did_backwards == 0) {
            if ( nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeLOCL bridge = new BridgeLOCL();
                    result = bridge.getLocales(server_handle, locales, num_locales, nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_LOCL_getLocales nonblocking = new trpc_nonblocking_LOCL_getLocales(server_handle, locales, num_locales, nbticket, trpc_use_backwards);
                    nonblocking.start();
                    // block() waits for the worker's finished() call. The result is then read back
                    // as the third out value of check_progress.
                    nbticket.block();
                    nbticket.cancel();
                    double[] func_result_a = new double[1];
                    int[] func_result_b = new int[1];
                    int[] func_result_c = new int[1];
                    nbticket.check_progress(func_result_a, func_result_b, func_result_c);
                    nbticket = null;
                    result = func_result_c[0];
                }
            } else {
                result = 0;
                // The ticket must carry the server handle before the worker is queued, since the
                // worker may run as soon as addFunction accepts it.
                nbticket.server_handle = server_handle;
                trpc_nonblocking_LOCL_getLocales nonblocking = new trpc_nonblocking_LOCL_getLocales(server_handle, locales, num_locales, nbticket, trpc_use_backwards);
                server_handle.addFunction(nonblocking);
                nbticket = null;
            }
        }    
        return(result);
    }

    /**
     * Cached per instance. -1 means unknown and forces a lookup. 0 means the server lacks this
     * call. -2 means the lookup could not tell. 1 lets the request send "match" instead of the
     * hash.
     */
    private int trpc_blocking_LOCL_getDefaultLocale_fingerprint = -1;
    public int trpc_blocking_LOCL_getDefaultLocale(HarmonyServerHandle server_handle, byte[][] locale, HarmonyNBTicket nbticket) {
        int result = 0;
        int offset = 0;
        int response_length = 0;
        byte[] request_buffer = null;
        byte[] response_buffer = null;
        
        // Marshall header
        int local_tag = 16;
        // locale is output-only, but a null out array leaves nothing to fill. The zero tag then
        // stops the send and gives -41.
        boolean trpc_all_inputs_null = (locale == null);
        if (trpc_all_inputs_null) {
            local_tag = 0;
        }
        int request_length = 0;
        int trpc_buffer_size = 0;
        

        // Check to see if we already have a fingerprint
        String local_fingerprint1 = "d20ee5b87ee022fbd94240bd8542b3f5";
        String local_fingerprint2 = "00188954ea8e21b0f86c4b437cfdf828";
        if (trpc_blocking_LOCL_getDefaultLocale_fingerprint == -1) {
            trpc_blocking_LOCL_getDefaultLocale_fingerprint = server_handle.trpc_client_fingerprint_lookup(local_fingerprint1, local_fingerprint2);
        }
        if (trpc_blocking_LOCL_getDefaultLocale_fingerprint == 0) {
            // We know the server doesn't know this call. No connection necessary. Return error.
            return(-99);
        } else if (trpc_blocking_LOCL_getDefaultLocale_fingerprint == -2) {
            // we don't know what the server knows; doit to find out
            trpc_blocking_LOCL_getDefaultLocale_fingerprint = -1;
        }
    
        // Sanity checks
        if (server_handle == null) return(-12);
    
        // Marshalling, send and unmarshalling all hold fish_state_mutex, so calls on one server
        // handle run one at a time. The fish counter is read under the same lock.
        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_comm_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            boolean zero_terminator = server_handle.zero_terminator;
            
            // About to marshall request
            request_length += 0;
            
            request_length++; // tag
            
            request_length += 0;
            
            // An output-only argument adds nothing to the request, so the whole request is the
            // single tag byte.
            request_length += 0; // arg: locale
            
            request_length += 0;
            
            // Allocate room to marshall
            trpc_buffer_size = request_length;
            if (trpc_buffer_size > 0) {
                request_buffer = new byte[trpc_buffer_size];
            }
            
            //
            // BEGIN MARSHALL
            //
            if (local_tag != 0) {
                request_buffer[offset++] = (byte)local_tag;
            } else {
                request_buffer[offset++] = (byte)0;
            }
    
            
            // This only logs. The request is still sent.
            if (offset != request_length) {
                System.err.println("LOCL_getDefaultLocale: ERROR: input_index " + offset + " != input_length " + request_length);
            }
            
            //
            // BEGIN SEND
            //
            int[] error_check = new int[1];
            error_check[0] = 0;
            
            String md5hash = null;
            // Both pre-send failures skip trpc_call. When the socket is also missing, its -88
            // overwrites -89.
            if (local_tag == 0) {
                error_check[0] = -89;
                response_buffer = null;
            }
            if (server_handle.m_socket == null) {
                error_check[0] = -88;
                response_buffer = null;
            }
            if (error_check[0] == 0) {
                // A known matching fingerprint is sent as "match" instead of the hash
                if (trpc_blocking_LOCL_getDefaultLocale_fingerprint == 1) {
                    md5hash = "match";
                } else {
                    md5hash = "00188954ea8e21b0f86c4b437cfdf828";
                }
                response_buffer = server_handle.m_socket.trpc_call("LOCL_getDefaultLocale", request_buffer, error_check, trpc_comm_version, 1, 8, server_handle.timeout, 0, fish_counter, md5hash, nbticket);

            }
            
            //
            // BEGIN UNMARSHALL
            //
            if (response_buffer != null) {
                response_length = response_buffer.length;
            } else if (error_check[0] >= 0) {
                error_check[0] = -1030; // no response from server
            }
            
            // Transport codes become API codes. Examples are -4 to -99 (call unknown to server),
            // -89 to -41 (no inputs), -88 to -12 (no socket), and any unlisted code to -100.
            // response_length takes the negative code, so unmarshalling is skipped.
            if (error_check[0] < 0) {
                response_length = error_check[0];
                if (response_length == -2) {
                    result = -2;
                } else if (response_length == -4) {
                    result = -99;
                } else if (response_length == -90) {
                    result = -102;
                } else if (response_length == -1027) {
                    result = -103;
                } else if (response_length == -1030) {
                    result = -10;
                } else if (response_length == -1035) {
                    result = -60;
                } else if (response_length == -89) {
                    result = -41;
                } else if (response_length == -88) {
                    result = -12;
                } else if (response_length == -87) {
                    result = -24;
                } else {
                    result = -100;
                }
            }
            
            // Reply layout is a 4-byte result, then a presence byte, then the string only when
            // that byte is non-zero. A non-zero presence with "fr" and a terminator gives 4 + 1 +
            // 3 = 8 bytes, assuming zero_terminator adds one.
            if (response_length >= 0) {
                offset = 0;
                
                // Unmarshall result
                result = EFRPCUtility.bufferToint32(response_buffer, offset, trpc_comm_version, server_handle, encrypt);
                offset += 4;
    
                // locale[0] is set to null when the server sends no string, so callers must check
                // it.
                if (locale != null) {
                    if (response_buffer[offset++] != 0) {
                        int[] trpc_internal_string_length = new int[1];
                        locale[0] = EFRPCUtility.bufferToString(response_buffer, offset, zero_terminator, trpc_comm_version, server_handle, trpc_internal_string_length, encrypt);
                        offset += trpc_internal_string_length[0];
                    } else {
                        locale[0] = null;
                    }
                } else {
                   if (response_buffer[offset++] != 0) {
                      int[] trpc_internal_string_length = new int[1];
                      trpc_internal_string_length[0] = 0;
                      offset += trpc_internal_string_length[0];
                   }
                }
                
                // Any leftover or missing bytes override the server's result with -3.
                if (offset != response_length) {
                    System.err.println("LOCL_getDefaultLocale: ERROR: output_index " + offset + " != output_length " + response_length);
                    result = -3; // mismarshall
                }
            } 
            
        } // synchronized
        
        //
        // END function
        //
        return(result);
    }
    /**
     * Worker for getDefaultLocale. It follows the same rules as the getLocales worker.
     */
    public class trpc_nonblocking_LOCL_getDefaultLocale extends Thread {
        HarmonyServerHandle server_handle;
        byte[][] locale;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_LOCL_getDefaultLocale(HarmonyServerHandle server_handle, byte[][] locale, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_LOCL_getDefaultLocale_thread");
            this.server_handle = server_handle;
            this.locale = locale;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            this.server_handle = null;
            this.locale = null;
            this.nbticket = null;
        }
        public void run() {
            int result = 0;
            if (this.trpc_use_backwards == 0) {
                result = trpc_blocking_LOCL_getDefaultLocale(server_handle, locale, nbticket);
            } else {
                BridgeLOCL bridge = new BridgeLOCL();
                result = bridge.getDefaultLocale(server_handle, locale, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(result);
            }
            free();
        }
    }
    
    /**
     * Same dispatch rules as getLocales: a null ticket blocks, a non-null ticket queues and
     * returns 0.
     */
    public int getDefaultLocale(HarmonyServerHandle server_handle, byte[][] locale, HarmonyNBTicket nbticket) {
        int result = 0;
        int trpc_use_backwards = 0;
        int trpc_did_backwards = 0;
        if ((server_handle != null) && (server_handle.backwards)) trpc_use_backwards = 1;
        if (trpc_did_backwards == 0) {
            if ( nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeLOCL bridge = new BridgeLOCL();
                    result = bridge.getDefaultLocale(server_handle, locale, nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_LOCL_getDefaultLocale nonblocking = new trpc_nonblocking_LOCL_getDefaultLocale(server_handle, locale, nbticket, trpc_use_backwards);
                    nonblocking.start();
                    nbticket.block();
                    nbticket.cancel();
                    double[] func_result_a = new double[1];
                    int[] func_result_b = new int[1];
                    int[] func_result_c = new int[1];
                    nbticket.check_progress(func_result_a, func_result_b, func_result_c);
                    nbticket = null;
                    result = func_result_c[0];
                }
            } else {
                result = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_LOCL_getDefaultLocale nonblocking = new trpc_nonblocking_LOCL_getDefaultLocale(server_handle, locale, nbticket, trpc_use_backwards);
                server_handle.addFunction(nonblocking);
                nbticket = null;
            }
        }    
        return(result);
    }

    /**
     * Same cached fingerprint states as getDefaultLocale, kept apart because each call has its own
     * hash pair.
     */
    private int trpc_blocking_LOCL_setDefaultLocale_fingerprint = -1;
    public int trpc_blocking_LOCL_setDefaultLocale(HarmonySessionHandle session_handle, byte[] locale, HarmonyNBTicket nbticket) {
        int result = 0;
        int offset = 0;
        int i = 0;
        int response_length = 0;
        byte[] request_buffer = null;
        byte[] response_buffer = null;
        
        // Marshall header
        int local_tag = 16;
        // session_handle is dereferenced here with no null check, so it must be non-null. Only its
        // server_handle is tested below.
        HarmonyServerHandle server_handle = session_handle.server_handle;
        
        boolean trpc_all_inputs_null = (locale == null);
        if (trpc_all_inputs_null) {
            local_tag = 0;
        }

        int request_length = 0;
        int trpc_buffer_size = 0;
        

        // Check to see if we already have a fingerprint
        String local_fingerprint1 = "e844cefd18896580840b884b291c1118";
        String local_fingerprint2 = "5dc67214fe649838109b1be76c1041ea";
        if (trpc_blocking_LOCL_setDefaultLocale_fingerprint == -1) {
            // The fingerprint is looked up before the server_handle test further down.
            trpc_blocking_LOCL_setDefaultLocale_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(local_fingerprint1, local_fingerprint2);
        }
        if (trpc_blocking_LOCL_setDefaultLocale_fingerprint == 0) {
            // We know the server doesn't know this call. No connection necessary. Return error.
            return(-99);
        } else if (trpc_blocking_LOCL_setDefaultLocale_fingerprint == -2) {
            // we don't know what the server knows; doit to find out
            trpc_blocking_LOCL_setDefaultLocale_fingerprint = -1;
        }
    
        // Sanity checks
        if (session_handle.server_handle == null) return(-12);
    
        synchronized (server_handle.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_comm_version = session_handle.server_handle.trpc_version;
            int encrypt = session_handle.server_handle.encrypt;
            boolean zero_terminator = session_handle.server_handle.zero_terminator;
            
            // About to marshall request
            request_length += 0;
            
            // Sized for the trailing secure_handle int32, which is written after the tag and the
            // locale.
            request_length += 4;
            
            request_length++; // tag
            
            request_length += 0;
            
            request_length += 0;
            if (locale != null) {
                // bytestrlen plus one for the terminator. A 5-byte locale gives 4 + 1 + 6 = 11
                // bytes of request.
                request_length += (EFRPCUtility.bytestrlen(locale) + 1);
            }
            
            request_length += 0;
            
            // Allocate room to marshall
            trpc_buffer_size = request_length;
            if (trpc_buffer_size > 0) {
                request_buffer = new byte[trpc_buffer_size];
            }
            
            //
            // BEGIN MARSHALL
            //
            if (local_tag != 0) {
                request_buffer[offset++] = (byte)local_tag;
            } else {
                request_buffer[offset++] = (byte)0;
            }
    
            if (locale != null) {
                int bytestrlen = EFRPCUtility.bytestrlen(locale);
                System.arraycopy(locale, 0, request_buffer, offset, bytestrlen);
                // With protocol 10 or later and encrypt == 1, the terminator is written first so
                // that it is encrypted along with the string. Otherwise a plain 0 follows the
                // copied bytes.
                if ((trpc_comm_version >= 10) && (encrypt == 1)) {
                    request_buffer[offset + bytestrlen] = 0;
                    for (i=offset; i<offset + bytestrlen + 1; i++) {
                        request_buffer[i] = EFRPCUtility.encryptByte(request_buffer[i], server_handle);
                    }
                    offset += bytestrlen + 1;
                } else {
                    offset += bytestrlen;
                    request_buffer[offset++] = 0;
                }
            }
            
            // Wire order is tag, locale, secure_handle. The server reads them in that order, so
            // moving this write changes the protocol.
            EFRPCUtility.int32ToBuffer(request_buffer, offset, session_handle.secure_handle, trpc_comm_version, server_handle, encrypt);
            offset += 4;
                
            if (offset != request_length) {
                System.err.println("LOCL_setDefaultLocale: ERROR: input_index " + offset + " != input_length " + request_length);
            }
            
            //
            // BEGIN SEND
            //
            int[] error_check = new int[1];
            error_check[0] = 0;
            
            String md5hash = null;
            // A null locale means no request is sent and the result is -41. The locale cannot be
            // cleared through this call.
            if (local_tag == 0) {
                error_check[0] = -89;
                response_buffer = null;
            }
            if (session_handle.server_handle.m_socket == null) {
                error_check[0] = -88;
                response_buffer = null;
            }
            if (error_check[0] == 0) {
                // A known matching fingerprint is sent as "match" instead of the hash
                if (trpc_blocking_LOCL_setDefaultLocale_fingerprint == 1) {
                    md5hash = "match";
                } else {
                    md5hash = "5dc67214fe649838109b1be76c1041ea";
                }
                response_buffer = session_handle.server_handle.m_socket.trpc_call("LOCL_setDefaultLocale", request_buffer, error_check, trpc_comm_version, 1, 8, session_handle.server_handle.timeout, 0, fish_counter, md5hash, nbticket);

            }
            
            //
            // BEGIN UNMARSHALL
            //
            if (response_buffer != null) {
                response_length = response_buffer.length;
            } else if (error_check[0] >= 0) {
                error_check[0] = -1030; // no response from server
            }
            
            if (error_check[0] < 0) {
                response_length = error_check[0];
                if (response_length == -2) {
                    result = -2;
                } else if (response_length == -4) {
                    result = -99;
                } else if (response_length == -90) {
                    result = -102;
                } else if (response_length == -1027) {
                    result = -103;
                } else if (response_length == -1030) {
                    result = -10;
                } else if (response_length == -1035) {
                    result = -60;
                } else if (response_length == -89) {
                    result = -41;
                } else if (response_length == -88) {
                    result = -12;
                } else if (response_length == -87) {
                    result = -24;
                } else {
                    result = -100;
                }
            }
            
            // The reply is only the 4-byte result. Any other length is reported as -3.
            if (response_length >= 0) {
                offset = 0;
                
                // Unmarshall result
                result = EFRPCUtility.bufferToint32(response_buffer, offset, trpc_comm_version, server_handle, encrypt);
                offset += 4;
    
                if (offset != response_length) {
                    System.err.println("LOCL_setDefaultLocale: ERROR: output_index " + offset + " != output_length " + response_length);
                    result = -3; // mismarshall
                }
            } 
            
        } // synchronized
        
        //
        // END function
        //
        return(result);
    }
    /**
     * Worker for setDefaultLocale. It holds the session handle rather than a server handle,
     * because the blocking call needs secure_handle.
     */
    public class trpc_nonblocking_LOCL_setDefaultLocale extends Thread {
        HarmonySessionHandle handle;
        byte[] locale;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        public trpc_nonblocking_LOCL_setDefaultLocale(HarmonySessionHandle handle, byte[] locale, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_LOCL_setDefaultLocale_thread");
            this.handle = handle;
            this.locale = locale;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            this.handle = null;
            this.locale = null;
            this.nbticket = null;
        }
        public void run() {
            int result = 0;
            if (this.trpc_use_backwards == 0) {
                result = trpc_blocking_LOCL_setDefaultLocale(handle, locale, nbticket);
            } else {
                BridgeLOCL bridge = new BridgeLOCL();
                result = bridge.setDefaultLocale(handle, locale, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(result);
            }
            free();
        }
    }
    
    /**
     * session_handle must be non-null. A null server_handle inside it is allowed here, and the RPC
     * path then returns -12.
     */
    public int setDefaultLocale(HarmonySessionHandle session_handle, byte[] locale, HarmonyNBTicket nbticket) {
        int result = 0;
        boolean trpc_use_backwards = false;
        boolean trpc_did_backwards = false;
        if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards)) trpc_use_backwards = true;
        if (trpc_did_backwards == false) {
            if ( nbticket == null) {
                if (trpc_use_backwards) {
                    BridgeLOCL bridge = new BridgeLOCL();
                    result = bridge.setDefaultLocale(session_handle, locale, nbticket);
                } else {
                    nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_LOCL_setDefaultLocale nonblocking = new trpc_nonblocking_LOCL_setDefaultLocale(session_handle, locale, nbticket, (trpc_use_backwards ? 1 : 0));
                    nonblocking.start();
                    nbticket.block();
                    nbticket.cancel();
                    double[] func_result_a = new double[1];
                    int[] func_result_b = new int[1];
                    int[] func_result_c = new int[1];
                    nbticket.check_progress(func_result_a, func_result_b, func_result_c);
                    nbticket = null;
                    result = func_result_c[0];
                }
            } else {
                result = 0;
                // The ticket gets the server handle from the session, matching where the worker is
                // queued.
                nbticket.server_handle = session_handle.server_handle;
                trpc_nonblocking_LOCL_setDefaultLocale nonblocking = new trpc_nonblocking_LOCL_setDefaultLocale(session_handle, locale, nbticket, (trpc_use_backwards ? 1 : 0));
                session_handle.server_handle.addFunction(nonblocking);
                nbticket = null;
            }
        }    
        return(result);
    }

}
