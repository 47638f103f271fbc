package com.brirolor.harmony_gasetup;

import com.brirolor.harmony_bridge.BridgeGASETUP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyGASETUP {

    public int closeSession( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
    {
        int rc                  = 0;
        int trpc_use_backwards  = 0;
        int pass_ticket         = 0; 
        int external_nbticket   = 0;
        HarmonyServerHandle trpc_ref_state = null;

        // A server handle marked backwards routes the call through BridgeGASETUP instead of this
        // RPC stub.
        if( ( handle.server_handle != null ) && ( handle.server_handle.backwards == true ) ) {
            trpc_use_backwards = 1;
        }

        if ( pass_ticket == 0 )
        {
            // With no ticket the call is synchronous; with a ticket it is queued and 0 is returned
            // at once.
            if ( nbticket == null )
            {
                if ( trpc_use_backwards != 0 ) {
                    // In backwards mode without a ticket the bridge is called directly on the
                    // caller's thread.
                    rc = (new BridgeGASETUP()).closeSession( handle, nbticket );
                } else {
                    // A private ticket lets the worker thread report its result back here. block()
                    // waits on the ticket, which the worker completes through finished(rc).
                    nbticket = new HarmonyNBTicket();
                    Thread nonblocking_GA_closeSession = new trpc_nonblocking_GA_closeSession(this, handle, nbticket, trpc_use_backwards);
                    nonblocking_GA_closeSession.start();
                    nbticket.block();
                    nbticket.cancel();
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] request_id = new int[1];
                    nbticket.check_progress( progress, status, request_id );
                    trpc_ref_state = null;
                    // The call's return code is taken from the third slot filled by
                    // check_progress.
                    rc = request_id[0];
                }
            } else {
                rc = 0;
                // The caller's ticket is tied to the server handle before the work is queued on
                // it. The result later reaches the ticket through finished(rc).
                nbticket.server_handle = handle.server_handle;
                Thread trpc_fish_function = new trpc_nonblocking_GA_closeSession( this, handle,nbticket,trpc_use_backwards);
                handle.server_handle.addFunction(trpc_fish_function);
                trpc_ref_state = null;
            }
        }
        return rc;
    }

    public int trpc_blocking_GA_closeSession( 
        HarmonySessionHandle new_handle, 
        HarmonyNBTicket ticket )
    {
        int rc = 0;
        int trpc_sendptr = 0;
        int trpc_recvlen = 0;
        int trpc_recvptr = 0;
        byte[] trpc_sendbuf = null;
        byte[] trpc_recvbuf = null;
        int alloc_handle = 16;
        int trpc_handle_null = 0;
        HarmonyServerHandle s = new_handle.server_handle;
        String trpc_func_name = "34aa1aa115e192b75fba2cf863761391";
        String trpc_func_md5 = "955a49f722144019478c78d1406a6043";

        // The fingerprint is cached per instance: -1 means not yet looked up. A lookup result of 0
        // is kept, so every later call on this instance also returns -99 without contacting the
        // server.
        if ( trpc_blocking_GA_closeSession_fingerprint == -1 )
        {
            trpc_blocking_GA_closeSession_fingerprint = new_handle.server_handle.trpc_client_fingerprint_lookup( trpc_func_name, trpc_func_md5 );
        }
        if ( trpc_blocking_GA_closeSession_fingerprint == 0 ) {
            return -99;
        }
        // A result of -2 is reset to -1 so the next call repeats the lookup. This call still goes
        // ahead and, not being 1, sends the checksum rather than "match".
        if ( trpc_blocking_GA_closeSession_fingerprint == -2 )
        {
            trpc_blocking_GA_closeSession_fingerprint = -1;
        }

        if ( new_handle.server_handle == null )
        {
            return -12;
        }
        
        // The counter is read and the call is made under the same per-server lock, so calls
        // sharing a server handle run one at a time and each carries the counter value current
        // when it was sent.
        synchronized( s.fish_state_mutex ) {
            long fish_state = EFRPCUtility.getFishCounter(s);
            int trpc_version = new_handle.server_handle.trpc_version;
            int trpc_encrypt = new_handle.server_handle.encrypt;
            boolean zero_terminator = new_handle.server_handle.zero_terminator;
            // rc serves as the send length counter until the reply is handled. The length is one
            // presence byte plus four bytes of secure handle, so 5 bytes.
            rc++;
        
            if( new_handle != null ) {
                rc += 4;
            }

            if( rc > 0 ) trpc_sendbuf = new byte[rc]; /* allocate send buffer */

            if( new_handle == null ) {
                trpc_handle_null = 1;
            }
            if( new_handle == null ) {
                trpc_sendbuf[trpc_sendptr++] = 0;
            } else {
                // Presence byte 16 marks the handle as present, followed by its secure handle as a
                // 4-byte int32.
                trpc_sendbuf[trpc_sendptr++] = (byte) alloc_handle;
                EFRPCUtility.int32ToBuffer( trpc_sendbuf, trpc_sendptr, new_handle.secure_handle,trpc_version,s, trpc_encrypt);
                trpc_sendptr += 4;
            }
        
            // A mismatch here is only logged; the buffer is still sent.
            if ( trpc_sendptr != rc )
            {
                System.err.println( "GA_closeSession: ERROR: input_index " + trpc_sendptr + " != input_length " + rc );
            }

            int[] trpc_status = new int[1]; trpc_status[0] = 0;
            if ( trpc_handle_null != 0 )
            {
                trpc_status[0] = -89;
                trpc_recvbuf = null;
            }
            if ( new_handle.server_handle.m_socket == null ) {
                trpc_status[0] = -88;
                trpc_recvbuf = null;
            }
            if ( trpc_status[0] == 0 )
            {
                // A fingerprint of 1 sends "match"; any other value sends the function checksum
                // for the server to compare.
                if ( trpc_blocking_GA_closeSession_fingerprint == 1 )
                {
                    trpc_recvbuf = new_handle.server_handle.m_socket.trpc_call( "GA_closeSession", trpc_sendbuf, trpc_status, trpc_version, 1, 5, new_handle.server_handle.timeout, 0, fish_state, "match", ticket );
                } else {
                    trpc_recvbuf = new_handle.server_handle.m_socket.trpc_call( "GA_closeSession", trpc_sendbuf, trpc_status, trpc_version, 1, 5, new_handle.server_handle.timeout, 0, fish_state, "955a49f722144019478c78d1406a6043", ticket );
                }
            }
            /* determine received length or error status */
            if ( trpc_recvbuf != null )
            {
                trpc_recvlen = trpc_recvbuf.length;
            } else if ( trpc_status[0] >= 0 ) {
                trpc_status[0] = -1030;
            }
            // Transport status codes are translated into this API's return codes. -2 passes
            // through unchanged and any unlisted negative status becomes -100.
            if ( trpc_status[0] < 0 ) {
                rc = trpc_status[0];
                if ( rc == -2 ) {
                    rc = -2;
                } else if ( rc == -4 ) {
                    rc = -99;
                } else if ( rc == -90 ) {
                    rc = -102;
                } else if ( rc == -1027 ) {
                    rc = -103;
                } else if ( rc == -1030 ) {
                    rc = -10;
                } else if ( rc == -1035 ) {
                    rc = -60;
                } else if ( rc == -89 ) {
                    rc = -41;
                } else if ( rc == -88 ) {
                    rc = -12;
                } else if ( rc == -87 ) {
                    rc = -24;
                } else {
                    rc = -100;
                }
            }
            if ( new_handle != null )
            {
                new_handle.server_handle = new_handle.server_handle;
            }
             /* parse all out parameters */
            if ( trpc_status[0] >= 0 )
            {
                rc = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                trpc_recvptr += 4;
                if ( trpc_recvbuf[trpc_recvptr++] == 0 )
                {
                    // This clears only the local reference; the caller's handle is left unchanged.
                    new_handle = null;
                } else {
                    new_handle.secure_handle = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                    trpc_recvptr += 4;
                }

                // A length mismatch overrides the server's return code with -3, although the
                // secure handle may already have been updated.
                if ( trpc_recvptr != trpc_recvlen )
                {
                    System.err.println( "GA_closeSession: ERROR: output_index " + trpc_recvptr + " != output_length " + trpc_recvlen );
                    rc = -3;
                }
            }
        }
        return rc;
    }

    private int trpc_blocking_GA_closeSession_fingerprint = -1;

    /**
     * A worker that runs one closeSession call, either over RPC or through the bridge, and reports
     * the result on its ticket.
     */
    public static class trpc_nonblocking_GA_closeSession extends Thread
    {
        HarmonySessionHandle handle;
        int handle_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyGASETUP gasetup;

        public trpc_nonblocking_GA_closeSession( HarmonyGASETUP gasetup, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super( "trpc_nonblocking_GA_closeSession_thread" );
            this.gasetup = gasetup;
            handle_is_null = 0;
            this.handle = handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            handle = null;
            nbticket = null;
        }

        /**
         * The result is reported before free() drops the handle and ticket references, so the
         * thread holds neither once it is done.
         */
        public void run()
        {
            int rc;
            if ( trpc_use_backwards == 0 ) {
                rc = gasetup.trpc_blocking_GA_closeSession( handle, nbticket );
            } else {
                rc = (new BridgeGASETUP()).closeSession( handle, nbticket );
            }
            if ( nbticket != null ) {
                nbticket.finished( rc );
            }
            free();
        }
    }



    public int closeSessionOnDevice( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
    {
        int rc                  = 0;
        int trpc_use_backwards  = 0;
        int pass_ticket         = 0; 
        int external_nbticket   = 0;
        HarmonyServerHandle trpc_ref_state = null;

        if( ( handle.server_handle != null ) && ( handle.server_handle.backwards == true ) ) {
            trpc_use_backwards = 1;
        }

        // Same dispatch as closeSession: synchronous when no ticket is given, otherwise queued on
        // the server handle and 0 is returned at once.
        if ( pass_ticket == 0 )
        {
            if ( nbticket == null )
            {
                if ( trpc_use_backwards != 0 ) {
                    rc = (new BridgeGASETUP()).closeSessionOnDevice( handle, nbticket );
                } else {
                    nbticket = new HarmonyNBTicket();
                    Thread nonblocking_GA_closeSessionOnDevice = new trpc_nonblocking_GA_closeSessionOnDevice(this, handle, nbticket, trpc_use_backwards);
                    nonblocking_GA_closeSessionOnDevice.start();
                    nbticket.block();
                    nbticket.cancel();
                    double[] progress = new double[1];
                    int[] status = new int[1];
                    int[] request_id = new int[1];
                    nbticket.check_progress( progress, status, request_id );
                    trpc_ref_state = null;
                    rc = request_id[0];
                }
            } else {
                rc = 0;
                nbticket.server_handle = handle.server_handle;
                Thread trpc_fish_function = new trpc_nonblocking_GA_closeSessionOnDevice( this, handle,nbticket,trpc_use_backwards);
                handle.server_handle.addFunction(trpc_fish_function);
                trpc_ref_state = null;
            }
        }
        return rc;
    }

    public int trpc_blocking_GA_closeSessionOnDevice( 
        HarmonySessionHandle new_handle, 
        HarmonyNBTicket ticket )
    {
        int rc = 0;
        int trpc_sendptr = 0;
        int trpc_recvlen = 0;
        int trpc_recvptr = 0;
        byte[] trpc_sendbuf = null;
        byte[] trpc_recvbuf = null;
        int alloc_handle = 16;
        int trpc_handle_null = 0;
        HarmonyServerHandle s = new_handle.server_handle;
        String trpc_func_name = "d9217f41d0234734975020029699fe25";
        String trpc_func_md5 = "d25a64a086431ea1b7a47b31a6314452";

        // The fingerprint cache works as in closeSession: -1 is not yet looked up, 0 means always
        // -99, and -2 forces a lookup on the next call.
        if ( trpc_blocking_GA_closeSessionOnDevice_fingerprint == -1 )
        {
            trpc_blocking_GA_closeSessionOnDevice_fingerprint = new_handle.server_handle.trpc_client_fingerprint_lookup( trpc_func_name, trpc_func_md5 );
        }
        if ( trpc_blocking_GA_closeSessionOnDevice_fingerprint == 0 ) {
            return -99;
        }
        if ( trpc_blocking_GA_closeSessionOnDevice_fingerprint == -2 )
        {
            trpc_blocking_GA_closeSessionOnDevice_fingerprint = -1;
        }

        if ( new_handle.server_handle == null )
        {
            return -12;
        }
        
        synchronized( s.fish_state_mutex ) {
            long fish_state = EFRPCUtility.getFishCounter(s);
            int trpc_version = new_handle.server_handle.trpc_version;
            int trpc_encrypt = new_handle.server_handle.encrypt;
            boolean zero_terminator = new_handle.server_handle.zero_terminator;
            // Request layout is a presence byte plus a 4-byte secure handle, 5 bytes in all.
            rc++;
        
            if( new_handle != null ) {
                rc += 4;
            }

            if( rc > 0 ) trpc_sendbuf = new byte[rc]; /* allocate send buffer */

            if( new_handle == null ) {
                trpc_handle_null = 1;
            }
            if( new_handle == null ) {
                trpc_sendbuf[trpc_sendptr++] = 0;
            } else {
                trpc_sendbuf[trpc_sendptr++] = (byte) alloc_handle;
                EFRPCUtility.int32ToBuffer( trpc_sendbuf, trpc_sendptr, new_handle.secure_handle,trpc_version,s, trpc_encrypt);
                trpc_sendptr += 4;
            }
        
            if ( trpc_sendptr != rc )
            {
                System.err.println( "GA_closeSessionOnDevice: ERROR: input_index " + trpc_sendptr + " != input_length " + rc );
            }

            int[] trpc_status = new int[1]; trpc_status[0] = 0;
            if ( trpc_handle_null != 0 )
            {
                trpc_status[0] = -89;
                trpc_recvbuf = null;
            }
            if ( new_handle.server_handle.m_socket == null ) {
                trpc_status[0] = -88;
                trpc_recvbuf = null;
            }
            if ( trpc_status[0] == 0 )
            {
                if ( trpc_blocking_GA_closeSessionOnDevice_fingerprint == 1 )
                {
                    trpc_recvbuf = new_handle.server_handle.m_socket.trpc_call( "GA_closeSessionOnDevice", trpc_sendbuf, trpc_status, trpc_version, 1, 5, new_handle.server_handle.timeout, 0, fish_state, "match", ticket );
                } else {
                    trpc_recvbuf = new_handle.server_handle.m_socket.trpc_call( "GA_closeSessionOnDevice", trpc_sendbuf, trpc_status, trpc_version, 1, 5, new_handle.server_handle.timeout, 0, fish_state, "d25a64a086431ea1b7a47b31a6314452", ticket );
                }
            }
            /* determine received length or error status */
            if ( trpc_recvbuf != null )
            {
                trpc_recvlen = trpc_recvbuf.length;
            } else if ( trpc_status[0] >= 0 ) {
                trpc_status[0] = -1030;
            }
            // The same status to return code table as closeSession.
            if ( trpc_status[0] < 0 ) {
                rc = trpc_status[0];
                if ( rc == -2 ) {
                    rc = -2;
                } else if ( rc == -4 ) {
                    rc = -99;
                } else if ( rc == -90 ) {
                    rc = -102;
                } else if ( rc == -1027 ) {
                    rc = -103;
                } else if ( rc == -1030 ) {
                    rc = -10;
                } else if ( rc == -1035 ) {
                    rc = -60;
                } else if ( rc == -89 ) {
                    rc = -41;
                } else if ( rc == -88 ) {
                    rc = -12;
                } else if ( rc == -87 ) {
                    rc = -24;
                } else {
                    rc = -100;
                }
            }
            if ( new_handle != null )
            {
                new_handle.server_handle = new_handle.server_handle;
            }
             /* parse all out parameters */
            if ( trpc_status[0] >= 0 )
            {
                rc = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                trpc_recvptr += 4;
                if ( trpc_recvbuf[trpc_recvptr++] == 0 )
                {
                    new_handle = null;
                } else {
                    new_handle.secure_handle = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                    trpc_recvptr += 4;
                }

                if ( trpc_recvptr != trpc_recvlen )
                {
                    System.err.println( "GA_closeSessionOnDevice: ERROR: output_index " + trpc_recvptr + " != output_length " + trpc_recvlen );
                    rc = -3;
                }
            }
        }
        return rc;
    }

    private int trpc_blocking_GA_closeSessionOnDevice_fingerprint = -1;

    /**
     * A worker for closeSessionOnDevice, with the same ticket and backwards handling as the
     * closeSession worker.
     */
    public static class trpc_nonblocking_GA_closeSessionOnDevice extends Thread
    {
        HarmonySessionHandle handle;
        int handle_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyGASETUP gasetup;

        public trpc_nonblocking_GA_closeSessionOnDevice( HarmonyGASETUP gasetup, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards )
        {
            super( "trpc_nonblocking_GA_closeSessionOnDevice_thread" );
            this.gasetup = gasetup;
            handle_is_null = 0;
            this.handle = handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            handle = null;
            nbticket = null;
        }

        public void run()
        {
            int rc;
            if ( trpc_use_backwards == 0 ) {
                rc = gasetup.trpc_blocking_GA_closeSessionOnDevice( handle, nbticket );
            } else {
                rc = (new BridgeGASETUP()).closeSessionOnDevice( handle, nbticket );
            }
            if ( nbticket != null ) {
                nbticket.finished( rc );
            }
            free();
        }
    }



    public int trpc_blocking_GA_getFeatureClasses( 
        HarmonySessionHandle handle, 
        byte[] capability, 
        byte[][][] featureClasses_out, 
        int[] featureClasses_count, 
        HarmonyNBTicket ticket )
    {
        int rc = 0;
        int trpc_sendptr = 0;
        int trpc_recvlen = 0;
        int trpc_recvptr = 0;
        byte[] trpc_sendbuf = null;
        byte[] trpc_recvbuf = null;
        // array_alloc is both the presence marker sent (16) and, while reading, the per-element
        // presence flag. Before version 2 no flag is read, so it stays 16 and every element is
        // parsed as a string.
        byte array_alloc = 16;
        int trpc_string_null = 0;
        HarmonyServerHandle s = handle.server_handle;
        String trpc_func_name = "6d6ce6870345f0509ecbb314e8f376e9";
        String trpc_func_md5 = "240443640969551542c0ddea703b5b55";

        if ( trpc_blocking_GA_getFeatureClasses_fingerprint == -1 )
        {
            trpc_blocking_GA_getFeatureClasses_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( trpc_func_name, trpc_func_md5 );
        }
        if ( trpc_blocking_GA_getFeatureClasses_fingerprint == 0 ) {
            return -99;
        }
        if ( trpc_blocking_GA_getFeatureClasses_fingerprint == -2 )
        {
            trpc_blocking_GA_getFeatureClasses_fingerprint = -1;
        }

        if ( handle.server_handle == null )
        {
            return -12;
        }
        
        synchronized( s.fish_state_mutex ) {
            long fish_state = EFRPCUtility.getFishCounter(s);
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_encrypt = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            // Length example for capability "abc": 4 (handle) + 1 (flag) + 3+1 (string and
            // terminator) + 1 + 1 (count and out flags) = 11 bytes.
            rc += 4; /* secure handle */
            rc++;
        
            if( capability != null ) {
                rc += EFRPCUtility.bytestrlen( capability ) + 1; /* string bytes plus terminator */
            }
        
            rc++;
            rc++;

            if( rc > 0 ) trpc_sendbuf = new byte[rc]; /* allocate send buffer */

            // Field order on the wire is count flag, out-array flag, capability, then secure
            // handle. The length sum above adds them in a different order.
            if( featureClasses_count == null ) {
                trpc_sendbuf[trpc_sendptr++] = 0;
            } else {
                trpc_sendbuf[trpc_sendptr++] = array_alloc;
            }
            if( featureClasses_out == null ) {
                // A null out array sets status -89 below, so no call is made and the caller gets
                // -41.
                trpc_string_null = 1;
                trpc_sendbuf[trpc_sendptr++] = 0;
            } else {
                trpc_sendbuf[trpc_sendptr++] = array_alloc;
            }
            if( capability == null ) {
                trpc_sendbuf[trpc_sendptr++] = 0; /* string is null */
            } else {
                trpc_sendbuf[trpc_sendptr++] = array_alloc;
                int string_size = EFRPCUtility.bytestrlen(capability);
                // Only the first bytestrlen bytes of capability are copied; the terminator is
                // written separately.
                System.arraycopy(capability, 0, trpc_sendbuf, trpc_sendptr, string_size );
                // From version 10 with encryption on, the string and its terminator are encrypted
                // byte by byte. Otherwise both go out in plain form.
                if ( trpc_version >= 10 && trpc_encrypt == 1 )
                {
                    trpc_sendbuf[trpc_sendptr+string_size] = 0; /* terminator is encrypted along with the string */
                    for( int i = trpc_sendptr; i < trpc_sendptr + string_size + 1; i++ )
                    {
                        trpc_sendbuf[i] = EFRPCUtility.encryptByte( trpc_sendbuf[i], s );
                    }
                    trpc_sendptr += ( string_size + 1 );
                } else {
                    trpc_sendptr += string_size;
                    trpc_sendbuf[trpc_sendptr++] = 0;
                }
            }
            EFRPCUtility.int32ToBuffer( trpc_sendbuf, trpc_sendptr, handle.secure_handle,trpc_version,s, trpc_encrypt);
            trpc_sendptr += 4;
        
            if ( trpc_sendptr != rc )
            {
                System.err.println( "GA_getFeatureClasses: ERROR: input_index " + trpc_sendptr + " != input_length " + rc );
            }

            // The -89 and -88 checks skip the network call entirely. A missing socket (-88)
            // overrides a null out array and maps to -12.
            int[] trpc_status = new int[1]; trpc_status[0] = 0;
            if ( trpc_string_null != 0 )
            {
                trpc_status[0] = -89;
                trpc_recvbuf = null;
            }
            if ( handle.server_handle.m_socket == null ) {
                trpc_status[0] = -88;
                trpc_recvbuf = null;
            }
            if ( trpc_status[0] == 0 )
            {
                if ( trpc_blocking_GA_getFeatureClasses_fingerprint == 1 )
                {
                    trpc_recvbuf = handle.server_handle.m_socket.trpc_call( "GA_getFeatureClasses", trpc_sendbuf, trpc_status, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_state, "match", ticket );
                } else {
                    trpc_recvbuf = handle.server_handle.m_socket.trpc_call( "GA_getFeatureClasses", trpc_sendbuf, trpc_status, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_state, "240443640969551542c0ddea703b5b55", ticket );
                }
            }
            /* determine received length or error status */
            if ( trpc_recvbuf != null )
            {
                trpc_recvlen = trpc_recvbuf.length;
            } else if ( trpc_status[0] >= 0 ) {
                trpc_status[0] = -1030;
            }
            if ( trpc_status[0] < 0 ) {
                rc = trpc_status[0];
                if ( rc == -2 ) {
                    rc = -2;
                } else if ( rc == -4 ) {
                    rc = -99;
                } else if ( rc == -90 ) {
                    rc = -102;
                } else if ( rc == -1027 ) {
                    rc = -103;
                } else if ( rc == -1030 ) {
                    rc = -10;
                } else if ( rc == -1035 ) {
                    rc = -60;
                } else if ( rc == -89 ) {
                    rc = -41;
                } else if ( rc == -88 ) {
                    rc = -12;
                } else if ( rc == -87 ) {
                    rc = -24;
                } else {
                    rc = -100;
                }
            }
             /* parse all out parameters */
            if ( trpc_status[0] >= 0 )
            {
                // Reply layout is a 4-byte return code, the count as a presence byte plus int32,
                // then the array presence byte and its elements.
                rc = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                trpc_recvptr += 4;
                if ( featureClasses_count != null )
                {
                    if ( trpc_recvbuf[trpc_recvptr++] == 0 )
                    {
                        featureClasses_count = null;
                    } else {
                        featureClasses_count[0] = EFRPCUtility.bufferToint32(trpc_recvbuf, trpc_recvptr, trpc_version,s, trpc_encrypt);
                        trpc_recvptr += 4;
                    }
                } else if ( trpc_recvbuf[trpc_recvptr++] != 0 ) {
                    trpc_recvptr += 4;
                }
                if ( featureClasses_out != null )
                {
                    if ( trpc_recvbuf[trpc_recvptr++] == 0 )
                    {
                        featureClasses_out[0] = null;
                    } else if ( featureClasses_count[0] > trpc_recvlen - trpc_recvptr ) {
                        featureClasses_out[0] = null;
                        rc = -3;
                    } else {
                        // A count of zero or less leaves the result null instead of returning an
                        // empty array.
                        if ( featureClasses_count[0] <= 0 )
                        {
                            featureClasses_out[0] = null;
                        } else {
                            featureClasses_out[0] = new byte[featureClasses_count[0]][];
                        }
                        for ( int outer_counter = 0; outer_counter < featureClasses_count[0]; outer_counter++ )
                        {
                        }
                        for ( int outer_counter = 0; outer_counter < featureClasses_count[0]; outer_counter++ )
                        {
                            if ( trpc_version >= 2 )
                            { /* per-element presence flag */
                                array_alloc = trpc_recvbuf[trpc_recvptr++];
                            }
                            if ( array_alloc == 0 )
                            {
                                featureClasses_out[0][outer_counter] = null;
                            } else {
                             /* alloc and receive string */
                                int[] strbytelen = new int[1];
                                // strbytelen returns how many reply bytes the string took, so the
                                // read position moves past it.
                                featureClasses_out[0][outer_counter] = EFRPCUtility.bufferToString( trpc_recvbuf, trpc_recvptr, zero_terminator ,trpc_version,s, strbytelen, trpc_encrypt);
                                trpc_recvptr += strbytelen[0];
                            }
                        }
                    }
                } else {
                 /* handle a null out array by advancing pointer with new ready check */
                    if ( trpc_recvbuf[trpc_recvptr++] != 0 )
                    {
                        if ( featureClasses_count[0] > trpc_recvlen - trpc_recvptr )
                        {
                            rc = -3;
                        } else {
                            for ( int outer_counter = 0; outer_counter < featureClasses_count[0]; outer_counter++ )
                            {
                                if ( trpc_version >= 2 )
                                {
                                    array_alloc = trpc_recvbuf[trpc_recvptr++];
                                }
                                if ( array_alloc != 0 )
                                {
                                    int[] strbytelen = new int[1];
                                    trpc_recvptr += strbytelen[0];
                                }
                            }
                        }
                    }
                }
                // Any leftover or overrun bytes turn the result into -3, even after the elements
                // were stored.
                if ( trpc_recvptr != trpc_recvlen )
                {
                    System.err.println( "GA_getFeatureClasses: ERROR: output_index " + trpc_recvptr + " != output_length " + trpc_recvlen );
                    rc = -3;
                }
            }
        }
        return rc;
    }

    /**
     * A separate fingerprint cache for this function, with the same -1, 0 and -2 meanings as the
     * others.
     */
    private int trpc_blocking_GA_getFeatureClasses_fingerprint = -1;

}
