package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyScanAlertCallback;
import com.brirolor.harmony_core.HarmonyScanCallback;
import com.brirolor.harmony_core.HarmonyScanCallbackEx;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the SCAN remote calls. Each call has a blocking encoder that runs under the
 * server lock, a thread wrapper that reports the result on a ticket, and a public entry point.
 * Without a caller ticket the entry point waits for the result; with one it returns 0 at once and
 * the result arrives through nbticket.finished().
 */
public class HarmonySCAN {


    public static final int MAX_USERNAME_LEN               =    32  ;
    public static final int MAX_FILENAME_LEN               =    32  ;
    public static final int MAX_CTIME_LEN                  =    32  ;
    public static final int MAX_SCAN_ATTR_KEY_LEN          =    16  ;
    public static final int MAX_SCAN_ATTR_VAL_LEN          =    80  ;
    public static final int MAX_MAILBOX_OBJ_ATTR_KEY_LEN   =    16  ;
    public static final int MAX_MAILBOX_OBJ_ATTR_VAL_LEN   =    512 ;
    
    // function trpc_blocking_SCAN_openSession
    int trpc_blocking_SCAN_openSession (HarmonyServerHandle server_handle,
                                        HarmonySessionHandle p_handle,
                                        HarmonyNBTicket nbticket)
    {
        byte[] username ;
        byte[] password ;
        
        if (server_handle == null)
            return -12;
        username = server_handle.username;
        password = server_handle.password;
        // The credentials come from the server handle. This passes a null ticket, so
        // trpc_physical_SCAN_openSession queues the work and blocks this thread until it
        // completes.
        return trpc_physical_SCAN_openSession(server_handle, username, password, p_handle, null);

    }

    // function trpc_blocking_SCAN_getEvents
    int trpc_blocking_SCAN_getEvents (HarmonyServerHandle server_handle,
                                      HarmonyScanCallback notify_cb,
                                      HarmonyNBTicket nbticket)
    {
        int ret = 0;
        // The watcher stays registered until the ticket is cancelled. Without a ticket this method
        // never returns and the watcher is never removed.
        server_handle.do_dispatch_events.register_scan_event_watcher(notify_cb);
        if (nbticket != null)
        {
            nbticket.block_until_canceled();
            server_handle.do_dispatch_events.unregister_scan_event_watcher(notify_cb);
            ret = 0;
        }
        else
        {
            // Block forever; interrupts are ignored
            while (true)
            {
                try { Thread.sleep(32767); } catch (InterruptedException e) {}
            }
        }
        return ret;
    }
    

    // function trpc_blocking_SCAN_getEventsEx
    int trpc_blocking_SCAN_getEventsEx (HarmonyServerHandle server_handle,
                                        HarmonyScanCallbackEx notify_cb_ex,
                                        HarmonyNBTicket nbticket)
    {
        int ret = 0;
        // Same pattern as trpc_blocking_SCAN_getEvents, but for the extended callback.
        server_handle.do_dispatch_events.register_scan_eventex_watcher(notify_cb_ex);
        if (nbticket != null)
        {
            nbticket.block_until_canceled();
            server_handle.do_dispatch_events.unregister_scan_eventex_watcher(notify_cb_ex);
            ret = 0;
        }
        else
        {
            // Block forever; interrupts are ignored
            while (true)
            {
                try { Thread.sleep(32767); } catch (InterruptedException e) {}
            }
        }
        return ret;
    }

    // function trpc_blocking_SCAN_getAlertEvents
    int trpc_blocking_SCAN_getAlertEvents (HarmonyServerHandle server_handle,
                                           HarmonyScanAlertCallback notify_cb_alert,
                                           HarmonyNBTicket nbticket)
    {
        int ret = 0;
        // Same pattern as trpc_blocking_SCAN_getEvents, but for alert callbacks.
        server_handle.do_dispatch_events.register_scan_alert_watcher(notify_cb_alert);
        if (nbticket != null)
        {
            nbticket.block_until_canceled();
            server_handle.do_dispatch_events.unregister_scan_alert_watcher(notify_cb_alert);
            ret = 0;
        }
        else
        {
            // Block forever; interrupts are ignored
            while (true)
            {
                try { Thread.sleep(32767); } catch (InterruptedException e) {}
            }
        }
        return ret;
    }
   

    // function trpc_physical_trpc_blocking_SCAN_openSession
    public int trpc_physical_trpc_blocking_SCAN_openSession (HarmonyServerHandle server_handle,
                                                             byte[] username,
                                                             byte[] password,
                                                             HarmonySessionHandle p_handle,
                                                             HarmonyNBTicket nbticket)
    {
        int ret = 0;
        int output_length = 0;
        int result_index = 0;
        byte[] input_buffer = null;
        int i = 0; /* counter */
        int encode_size = 16;
        long my_fish_counter;
        int version;
        int encrypt;
        boolean p_handle_is_null;
        int encode_index;
        int input_length;
        int trpc_rc;
        final String fp = "e64e0da988851e3ec7e0fd83a088480c";

        // first fingerprint, if necessary
        if (trpc_blocking_SCAN_openSession_fingerprint == -1)   
        {
            trpc_blocking_SCAN_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup("d02bac7393e65978f890ae6dd8bbfd2d", fp);
        }
        
        if (trpc_blocking_SCAN_openSession_fingerprint==0) {
            ret = -99;
            return ret;
        }
        else if (trpc_blocking_SCAN_openSession_fingerprint == -2)
            trpc_blocking_SCAN_openSession_fingerprint= -1;



        if (server_handle==null) {
            ret = -12;
            return ret;
        }
        // The fish counter, version and encrypt flag are read under the same lock that spans the
        // network call, so the values used to encode and decode match the request on the wire.
        // Calls on one server handle run one at a time.
        synchronized(server_handle.fish_state_mutex)
        {
            my_fish_counter = EFRPCUtility.getFishCounter(server_handle);
            version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            encode_index = 0;

            /// encoding starts here
            encode_index+=1;
            if (username==null) encode_index+=0;
            else encode_index+=(EFRPCUtility.bytestrlen(username)+1);
            encode_index+=1;
            if (password==null) encode_index+=0;
            else encode_index+=(EFRPCUtility.bytestrlen(password)+1);
            encode_index+=1;
            input_length=encode_index;
            if (input_length>0) {
                input_buffer = new byte[input_length];
            }

            p_handle_is_null = p_handle==null;
            if (p_handle_is_null)
                input_buffer[result_index++] = 0;
            else
                input_buffer[result_index++] = 16;


            if (password==null)
                input_buffer[result_index++] = 0;
            else {
                input_buffer[result_index++] = 16;
                int tmpstringlen = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password,0,input_buffer,result_index,tmpstringlen);
                // Version 12 and above always encrypts, versions 10 and 11 encrypt only when the
                // handle's encrypt flag is 1, and older versions send plain bytes. On the
                // encrypted path the terminating zero is written first and encrypted with the
                // string, so both paths advance result_index by length + 1.
                if (version >= 10 && (version >= 12 || encrypt == 1)) {
                    input_buffer[result_index+tmpstringlen] = 0;
                    for (i= result_index; i<result_index+tmpstringlen+ 1; i++)
                    {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
                    }
                    result_index+= (tmpstringlen+ 1);
                }
                else {
                    result_index +=  tmpstringlen;
                    input_buffer[result_index++] = 0;
                }
            }
            if (username==null)
                input_buffer[result_index++] = 0;
            else {
                input_buffer[result_index++] = 16;
                int tmpstringlen = EFRPCUtility.bytestrlen(username);
                System.arraycopy(username,0,input_buffer,result_index,tmpstringlen);
                if (version >= 10 && (version >= 12 || encrypt == 1)) {
                    input_buffer[result_index+tmpstringlen] = 0;
                    for (i = result_index; i < (result_index+tmpstringlen + 1); i++)
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
                    result_index += (tmpstringlen + 1);

                }
                else {
                    result_index +=  tmpstringlen;
                    input_buffer[result_index++] = 0;
                }
            }

            // debug error
            if (result_index != input_length)
                System.err.println("SCAN_openSession: ERROR: input_index "+result_index+" != input_length "+input_length);

            ////
            /// starts the network operation
            ////
            int[] rc_p = new int[1];
            rc_p[0] = 0;
            byte[] buf_p = null;
            // Both checks run before the network call, and a missing socket (-88) overwrites a
            // null p_handle (-89). Either one leaves rc_p nonzero, so no call is made.
            if (p_handle_is_null) {
                trpc_rc = -89;
                rc_p[0] = trpc_rc;
                buf_p = null;
            }
            if (server_handle.m_socket==null) {
                trpc_rc = -88;
                rc_p[0] = trpc_rc;
                buf_p = null;
            }

            if (rc_p[0]==0) {
                if (trpc_blocking_SCAN_openSession_fingerprint==1)
                    buf_p = server_handle.m_socket.trpc_call("SCAN_openSession", input_buffer, rc_p, version, 1, 6002, server_handle.timeout, 0, my_fish_counter, "match", nbticket);
                else
                    buf_p = server_handle.m_socket.trpc_call("SCAN_openSession", input_buffer, rc_p, version, 1, 6002, server_handle.timeout, 0, my_fish_counter, fp, nbticket);
            }
            ////
            /// Finished network send
            ///
            if (buf_p!=null)
                output_length = buf_p.length;

            else if (rc_p[0] >= 0) {
                rc_p[0] = -1030;
            }
            ret = rc_p[0];
            // Transport codes are translated to API codes here, and any code not listed becomes
            // -100. output_length is set to the same negative value, so the reply-parsing block
            // below is skipped.
            if (ret < 0) {
                // a negative length marks the call as failed
                output_length = ret;
                trpc_rc = ret;
                switch (trpc_rc) {
                    case -2:
                        ret = -2;
                        break;
                    case -4:
                        ret = -99;
                        break;
                    case -90:
                        ret = -102;
                        break;
                    case -1027:
                        ret = -103;
                        break;
                    case -1030:
                        ret = -10;
                        break;
                    case -1035:
                        ret = -60;
                        break;
                    case -89:
                        ret = -41;
                        break;
                    case -88:
                        ret = -12;
                        break;
                    case -87:
                        ret = -24;
                        break;
                    default:
                        ret = -100;
                        break;
                }
            }  // Endif

            // The server handle is attached to any non-null p_handle even when the call failed, so
            // closeSession can reach the server through it.
            if (p_handle!=null)
                p_handle.server_handle = server_handle;

            result_index=0;
            // The reply is a 4-byte return code, then one presence byte, then a 4-byte
            // secure_handle only when that byte is nonzero, so it is 5 or 9 bytes. Any other
            // length overrides the server's code with -3.
            if (output_length >= 0) {
                ret = EFRPCUtility.bufferToint32(buf_p,result_index,version,server_handle,encrypt);
                result_index +=4;
                boolean p_handle_out_is_null = buf_p[result_index++]==0;
                if (!p_handle_out_is_null) {
                    p_handle.secure_handle = EFRPCUtility.bufferToint32(buf_p,result_index,version,server_handle,encrypt);
                    result_index+=4;
                }
                // debug error
                if (result_index != output_length) {
                    System.err.println("SCAN_openSession: ERROR: output_index "+ result_index+ " != output_length "+ output_length);
                    ret = -3;
                }
            } // endif
        }
        /// End of trpc_physical_trpc_blocking_SCAN_openSession()
        ///
        return ret;
    }

    /**
     * Per-instance fingerprint cache, -1 until the first call resolves it.
     */
    private int trpc_blocking_SCAN_openSession_fingerprint = -1;


    /// @remark the class below is a thread
    ///
    public static class trpc_physical_trpc_nonblocking_SCAN_openSession extends Thread
    {

        private final HarmonySCAN scan;

        public trpc_physical_trpc_nonblocking_SCAN_openSession(HarmonySCAN scan, HarmonyServerHandle server_handle,
                                                        byte[] username,
                                                        byte[] password,
                                                        HarmonySessionHandle p_handle,
                                                        HarmonyNBTicket nbticket,
                                                        int trpc_use_backwards)
        {
            super("trpc_physical_trpc_nonblocking_SCAN_openSession_thread");
            this.scan = scan;
            this.username_is_null = 0;
            this.password_is_null = 0;
            this.p_handle_is_null = 0;
            this.server_handle = server_handle;
            this.username      = username;
            this.password      = password;
            this.p_handle      = p_handle;
            this.nbticket      = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops the references held by this worker once run() is done with them.
         */
        public void free()
        {
            this.server_handle = null;
            this.username      = null;
            this.password      = null;
            this.p_handle      = null;
            this.nbticket      = null;
        }

        public void run()
        {
            int ret = 0;
            // When trpc_use_backwards is nonzero, no call is made and the ticket is finished with
            // 0.
            if (trpc_use_backwards==0)
                ret = scan.trpc_physical_trpc_blocking_SCAN_openSession(server_handle,
                                                                    username,
                                                                    password,
                                                                    p_handle,
                                                                    nbticket);
            // The result is handed to the ticket before free() drops the references.
            if (nbticket != null)
                nbticket.finished(ret);
            free();
        }

        HarmonyServerHandle server_handle;
        byte[] username;
        int username_is_null;
        byte[] password;
        int password_is_null;
        HarmonySessionHandle p_handle;
        int p_handle_is_null;
        HarmonyNBTicket   nbticket;
        int trpc_use_backwards;
    };

    // function trpc_physical_SCAN_openSession
    public int trpc_physical_SCAN_openSession (HarmonyServerHandle server_handle,
                                               byte[] username,
                                               byte[] password,
                                               HarmonySessionHandle p_handle,
                                               HarmonyNBTicket nbticket)
    {
        int ret = 0;
        // This stays 0 here, so this path never goes through BridgeSCAN.
        int trpc_use_backwards = 0;

        // Without a caller ticket, a private ticket is created, the call is queued on the server
        // handle, and this thread waits on it. With a caller ticket the method returns 0
        // immediately and the caller learns the outcome from the ticket.
        if (nbticket==null) {
            if (trpc_use_backwards==0)
            {

                nbticket = new HarmonyNBTicket();
                server_handle.addFunction(new trpc_physical_trpc_nonblocking_SCAN_openSession(this,
                        server_handle,
                        username,
                        password,
                        p_handle,
                        nbticket,
                        trpc_use_backwards));
                /// blocks until the queued call is finished
                nbticket.block();
                nbticket.cancel();

                double[] progress_p = new double[1];
                int[] polled_when_p = new int[1];
                int[] done_p = new int[1];
                nbticket.check_progress(progress_p, polled_when_p, done_p);
                nbticket = null;

                // The return value is whatever check_progress reports in done_p after the ticket
                // is cancelled.
                ret = done_p[0];
            }
        }
        else {  /// nbticket != null
            ret = 0;
            nbticket.server_handle = server_handle;
            server_handle.addFunction(new trpc_physical_trpc_nonblocking_SCAN_openSession(this,
                    server_handle,
                    username,
                    password,
                    p_handle,
                    nbticket,
                    trpc_use_backwards));
        }

        return ret;

    }



    //function trpc_nonblocking_SCAN_openSession
    public static class trpc_nonblocking_SCAN_openSession extends Thread {

        private final HarmonySCAN scan;

        public trpc_nonblocking_SCAN_openSession(HarmonySCAN scan, HarmonyServerHandle server_handle,
                                                 HarmonySessionHandle p_handle,
                                                 HarmonyNBTicket nbticket,
                                                 int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_openSession_thread");
            this.scan = scan;
            this.p_handle_is_null = 0;
            this.server_handle = server_handle;
            this.p_handle     = p_handle;
            this.nbticket     = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.server_handle = null;
            this.p_handle      = null;
            this.nbticket      = null;
        }

        public void run()
        {
            int ret = 0;
            if (trpc_use_backwards == 0)
                ret = scan.trpc_blocking_SCAN_openSession(server_handle,
                                                      p_handle,
                                                      nbticket);
            else
                ret = new BridgeSCAN().openSession(server_handle,
                                                   p_handle,
                                                   nbticket);
            if (nbticket != null)
                nbticket.finished(ret);
            free();
        }

        HarmonyServerHandle server_handle;
        HarmonySessionHandle p_handle;
        int p_handle_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
    };

    public int openSession (HarmonyServerHandle server_handle,
                            HarmonySessionHandle p_handle,
                            HarmonyNBTicket nbticket)
    {
        int ret = 0;
        int trpc_use_backwards = 0;

        // A server handle flagged backwards sends the call through BridgeSCAN.
        if (server_handle != null && server_handle.backwards)
            trpc_use_backwards = 1;

        if (nbticket==null) {
            // On the bridge path with no ticket, the call runs synchronously on this thread with a
            // null ticket.
            if (trpc_use_backwards!=0)
                ret = new BridgeSCAN().openSession(server_handle,
                                                    p_handle,
                                                    nbticket);

        	else {  ///trpc_use_backwards == 0
        		// This path starts its own thread rather than queuing on the server handle, and
        		// that thread blocks again inside trpc_blocking_SCAN_openSession until the queued
        		// physical call finishes.
        		nbticket = new HarmonyNBTicket();
        		(new trpc_nonblocking_SCAN_openSession(this,
        												server_handle,
        												p_handle,
        												nbticket,
        												trpc_use_backwards)).
        		start();
                double[] progress_p = new double[1];
                int[] polled_when_p = new int[1];
                int[] done_p = new int[1];
                nbticket.block();
                nbticket.cancel();
                nbticket.check_progress(progress_p, polled_when_p, done_p);
                nbticket = null;
                ret = done_p[0];
           }
        }
        else {  /// nbticket != null
        	ret = 0;
 	        // The ticket records the server handle before the worker starts.
 	        nbticket.server_handle = server_handle;
        	(new trpc_nonblocking_SCAN_openSession(this,
    												server_handle,
    												p_handle,
    												nbticket,
    												trpc_use_backwards)).
        	start();
        }	        
        return ret;
    }


    // function trpc_blocking_SCAN_closeSession
    public int trpc_blocking_SCAN_closeSession (HarmonySessionHandle p_handle,
                                                        HarmonyNBTicket nbticket)
    {
        int ret = 0;
        int output_length = 0;
        int result_index = 0;
        byte[] input_buffer = null;
        int encode_size = 16;

        long my_fish_counter;
        int version;
        int encrypt;
        boolean p_handle_is_null = false;
        int encode_index;
        int input_length;
        int trpc_rc;
        final String fp = "706ecba0ac2a7fa5df8228b2cfd6ce9e";

        if (trpc_blocking_SCAN_closeSession_fingerprint == -1 && p_handle != null && p_handle.server_handle != null)
        {
            trpc_blocking_SCAN_closeSession_fingerprint = p_handle.server_handle.trpc_client_fingerprint_lookup("76e07a474ca18d5b66934634a2152fc7", fp);
        }

        if (trpc_blocking_SCAN_closeSession_fingerprint==0) {
            ret = -99;
            return ret;
        }
        else if (-2 == trpc_blocking_SCAN_closeSession_fingerprint )
            trpc_blocking_SCAN_closeSession_fingerprint = -1;



        if (p_handle.server_handle==null) {
            ret = -12;
            return ret;
        }

        /// enter server critical section
        ///

        synchronized(p_handle.server_handle.fish_state_mutex)
        {
            my_fish_counter = EFRPCUtility.getFishCounter(p_handle.server_handle);
            version = p_handle.server_handle.trpc_version;
            encrypt = p_handle.server_handle.encrypt;
            encode_index = 0;

            /// encoding starts here

            encode_index += 4;
            encode_index += 0;
            input_length=encode_index;
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            // The handle is encoded with the same version and encrypt settings that the reply is
            // decoded with.
            EFRPCUtility.int32ToBuffer(input_buffer,result_index,p_handle.secure_handle,version,p_handle.server_handle,encrypt);
            result_index +=4;

            // debug error
            if (result_index != input_length)
                System.err.println("SCAN_closeSession: ERROR: input_index "+result_index+" != input_length "+input_length);
            ////
            /// starts the network operation
            ////
            int[] rc_p = new int[1];
            rc_p[0] = 0;
            byte[] buf_p = null;
            if (p_handle_is_null) {
                trpc_rc = -89;
                rc_p[0] = trpc_rc;
                buf_p = null;
            }
            if (p_handle.server_handle.m_socket==null) {
                trpc_rc = -88;
                rc_p[0] = trpc_rc;
                buf_p = null;
            }

            if (rc_p[0]==0) {
                // A fingerprint state of 1 sends "match" in place of fp, as in openSession.
                if (trpc_blocking_SCAN_closeSession_fingerprint==1)
                    buf_p = p_handle.server_handle.m_socket.trpc_call("SCAN_closeSession", input_buffer, rc_p, version, 1, 6002, p_handle.server_handle.timeout, 0, my_fish_counter, "match", nbticket);
                else
                    buf_p = p_handle.server_handle.m_socket.trpc_call("SCAN_closeSession", input_buffer, rc_p, version, 1, 6002, p_handle.server_handle.timeout, 0, my_fish_counter, fp, nbticket);
            }
            ////
            /// Finished network send
            ///
            if (buf_p != null)
                output_length = buf_p.length;

            else if (rc_p[0] >= 0) {
                rc_p[0] = -1030;
            }
            ret = rc_p[0];
            // Same code translation as openSession, with a negative output_length to skip parsing.
            if (ret < 0) {
                // a negative length marks the call as failed
                output_length = ret;
                trpc_rc = ret;
                switch (trpc_rc) {
                    case -2:
                        ret = -2;
                        break;
                    case -4:
                        ret = -99;
                        break;
                    case -90:
                        ret = -102;
                        break;
                    case -1027:
                        ret = -103;
                        break;
                    case -1030:
                        ret = -10;
                        break;
                    case -1035:
                        ret = -60;
                        break;
                    case -89:
                        ret = -41;
                        break;
                    case -88:
                        ret = -12;
                        break;
                    case -87:
                        ret = -24;
                        break;
                    default:
                        ret = -100;
                        break;
                }
            }

            result_index=0;
            // The reply must be exactly the 4-byte return code. Any other length yields -3.
            if (output_length >= 0) {
                ret = EFRPCUtility.bufferToint32(buf_p,result_index,version,p_handle.server_handle,encrypt);
                result_index +=4;
                if (result_index != output_length)
                {
                    // debug error
                    System.err.println("SCAN_closeSession: ERROR: output_index "+ result_index+ " != output_length "+ output_length);
                    ret = -3;
                }
            } // endif
        }
        /// exit server critical section

        return ret;
    }

        /**
         * Per-instance fingerprint cache for closeSession, with the same states as the openSession
         * one.
         */
        private int trpc_blocking_SCAN_closeSession_fingerprint = -1;

    //function trpc_nonblocking_SCAN_closeSession
    public static class trpc_nonblocking_SCAN_closeSession extends Thread
    {

        private final HarmonySCAN scan;

        public trpc_nonblocking_SCAN_closeSession(HarmonySCAN scan,
                                           HarmonySessionHandle p_handle,
                                           HarmonyNBTicket nbticket,
                                           int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_closeSession_thread");
            this.scan          = scan;
            this.p_handle      = p_handle;
            this.nbticket      = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.p_handle      = null;
            this.nbticket      = null;
        }

        public void run()
        {
            int ret = 0;
            if (trpc_use_backwards == 0)
                ret = scan.trpc_blocking_SCAN_closeSession(p_handle, nbticket);
        	else
                ret = new BridgeSCAN().closeSession(p_handle, nbticket);
            // The result reaches the ticket before references are released.
            if (nbticket != null)
                nbticket.finished(ret);
            free();
        }
        HarmonySessionHandle p_handle;
        HarmonyNBTicket      nbticket;
        int trpc_use_backwards;
    };

    public int closeSession (HarmonySessionHandle p_handle,
                             HarmonyNBTicket nbticket)
    {
        int ret = 0;
        int trpc_use_backwards = 0;

        // The backwards flag is read from the server handle attached to the session by
        // openSession.
        if (p_handle.server_handle != null && p_handle.server_handle.backwards)
            trpc_use_backwards = 1;
    	
        if (nbticket==null) {
            if (trpc_use_backwards!=0) 
                ret = new BridgeSCAN().closeSession(p_handle, nbticket);

        	else {  ///trpc_use_backwards == 0
        		// Without a caller ticket, a dedicated thread runs the close and this thread waits
        		// for it. done_p supplies the return value.
        		nbticket = new HarmonyNBTicket();
        		(new trpc_nonblocking_SCAN_closeSession(this,
        												p_handle,
        												nbticket,
        												trpc_use_backwards)).
        		start();
                double[] progress_p = new double[1];
                int[] polled_when_p = new int[1];
                int[] done_p = new int[1];
                nbticket.block();
                nbticket.cancel();
                nbticket.check_progress(progress_p, polled_when_p, done_p);
                nbticket = null;
                ret = done_p[0];
           }
        }
        else {  /// nbticket != null
        	ret = 0;
 	        nbticket.server_handle = p_handle.server_handle;
            // With a caller ticket, the close is queued on the server handle instead of starting a
            // thread, and 0 is returned at once.
            trpc_nonblocking_SCAN_closeSession trpc_p = new trpc_nonblocking_SCAN_closeSession(this,
    												p_handle,
    												nbticket,
    												trpc_use_backwards);
            p_handle.server_handle.addFunction(trpc_p);
        }	        
        return ret;
    }
	/**
	 * Blocking call to SCAN_getSavedAttributes. Returns the server's int32 result, a mapped
	 * negative transport code, or -3 when the reply length does not match what was decoded. The
	 * decoded attributes go into pp_attributes[0], and the profile string is copied into
	 * profileName.
	 */
	public int trpc_blocking_SCAN_getSavedAttributes (HarmonySessionHandle sessionHandle, byte outMailBox[], byte[] outPassWord, byte[] aliasName, byte[] profileName, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket)
	{
		int result;
		int found;
		int input_index, input_length;
		int output_index, output_length;
		byte[] input_buffer;
		byte[] output_buffer;
		int trpcerrno;
		int tmp;
		int optional_tag;
		int abort_requested;
		int no_encrypt_pass_mb;

		found = 0;
        result = 0;
		input_length = 0;
		input_index = 0;
		output_length = 0;
		output_index = 0;
		input_buffer = null;
		output_buffer = null;
		trpcerrno = 0;
        optional_tag = 16;
		abort_requested = 0;
		no_encrypt_pass_mb = 0;

		HarmonyServerHandle server_handle;
		server_handle = sessionHandle.server_handle;

		String fingerprint_client_key = "8bd9625752b63ee01c759a19e947e7eb";
		String fingerprint_api_string = "3f503ae35de1ff65cfcb6d5a05002ef2";

		// The fingerprint cache is -1 before the first lookup. A value of 0 fails every call with
		// -99. A value of 1 sends "match" in place of the API string. A value of -2 sends the API
		// string this time and resets to -1 so the next call looks it up again.
		if(trpc_blocking_SCAN_getSavedAttributes_fingerprint == -1 && sessionHandle != null && sessionHandle.server_handle != null)
		{
			trpc_blocking_SCAN_getSavedAttributes_fingerprint = sessionHandle.server_handle.trpc_client_fingerprint_lookup(fingerprint_client_key, fingerprint_api_string );
		}
		if(trpc_blocking_SCAN_getSavedAttributes_fingerprint == 0)
		{
			return -99;
		}
		if(trpc_blocking_SCAN_getSavedAttributes_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_SCAN_getSavedAttributes_fingerprint = -1;
		}
		if (sessionHandle.server_handle == null)
		{
			return -12;
		}

		// The lock is held from reading the fish counter through encoding, the call and decoding.
		// No other call that locks the same mutex can interleave with this one.
		synchronized (server_handle.fish_state_mutex)
		{
		long fccw = EFRPCUtility.getFishCounter(server_handle);
		int trpc_protocol_version = sessionHandle.server_handle.trpc_version;
		int encrypt = sessionHandle.server_handle.encrypt;
		boolean zero_terminator = sessionHandle.server_handle.zero_terminator;

		// The request size is five one-byte presence tags plus the 4-byte secure handle, plus
		// length+1 for each non-null string. For example, alias "abc" and no other strings gives
		// 4+5+4 = 13 bytes. This sum must match the writes below, which the check after encoding
		// reports.
		input_length += 4;
        input_length +=1;
		if (outMailBox != null)
		{
			input_length += (EFRPCUtility.bytestrlen(outMailBox) + 1);
            no_encrypt_pass_mb = 0;
		}
        input_length +=1;
		if (outPassWord != null)
		{
			input_length += (EFRPCUtility.bytestrlen(outPassWord) + 1);
            no_encrypt_pass_mb= 0;
		}
        input_length +=1;
		if (aliasName != null)
		{
			input_length += (EFRPCUtility.bytestrlen(aliasName) + 1);
            no_encrypt_pass_mb = 0;
		}
		input_length +=1;
        input_length +=1;

		if (input_length > 0)
		{ input_buffer = new byte[input_length];
		}

		// Each optional field starts with a tag byte: optional_tag (16) when present, 0 when
		// absent. The attributes and profile are output-only here, so only their tags are sent.
		if(pp_attributes == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = (byte) optional_tag;
		}

		if(profileName == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = (byte) optional_tag;
		}

		// Field order on the wire is alias, password, mailbox, then the secure handle. The server
		// reads them positionally, so this order must not change.
		if(aliasName == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(aliasName);
			System.arraycopy(aliasName, 0, input_buffer, input_index, tmp);
			// The alias is encrypted only from protocol 10 on, and only when encryption version 1
			// is active. The terminator is written before encrypting so that it is encrypted too.
			// For example, "abc" yields 4 encrypted bytes after the tag.
			if(trpc_protocol_version >= 10 &&
					encrypt == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		if(outPassWord == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(outPassWord);
			System.arraycopy(outPassWord, 0, input_buffer, input_index, tmp);
			// From protocol 12 on, the password is always encrypted whatever the encryption
			// version. At 10 and 11 it follows the encryption version, and below 10 it is sent
			// plain with a plain terminator.
			if(trpc_protocol_version >= 10 &&
					(trpc_protocol_version < 12 ? encrypt : 1) == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		// The mailbox follows the same encryption rule as the password, not the one used for the
		// alias.
		if(outMailBox == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(outMailBox);
			System.arraycopy(outMailBox, 0, input_buffer, input_index, tmp);
			if(trpc_protocol_version >= 10 &&
					(trpc_protocol_version < 12 ? encrypt : 1) == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		EFRPCUtility.int32ToBuffer(input_buffer, input_index, sessionHandle.secure_handle, trpc_protocol_version, server_handle, encrypt);
		input_index += 4;

		if (input_index != input_length) {
			System.err.println("SCAN_getSavedAttributes: ERROR: input_index "
					+ input_index + " != input_length " + input_length);
		}

		int[] error = new int[1];
		error[0] = 0;

		// Either error stops the call from being sent. Since output_buffer stays null, the mapping
		// below turns -89 into -41 and -88 into -12.
		if ( abort_requested != 0 )
		{
			error[0] = -89;
			output_buffer = null;
		}
		if(sessionHandle.server_handle.m_socket == null)
		{
			error[0] = -88;
			output_buffer = null;
		}

		if(error [0] ==0 )
		{
			if ( trpc_blocking_SCAN_getSavedAttributes_fingerprint == 1 )
			{
				output_buffer = sessionHandle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributes",
						input_buffer, error, trpc_protocol_version, 1, 6002,	sessionHandle.server_handle.timeout,
						0,	fccw, "match", nbticket);
			}
			else
			{
				output_buffer = sessionHandle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributes",
						input_buffer, error, trpc_protocol_version, 1, 6002,	sessionHandle.server_handle.timeout,
						0,	fccw, fingerprint_api_string, nbticket);
			}

		}

		// A null reply with no reported error is treated as -1030, which the table below maps to
		// -10.
		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		} else if(error[0] >= 0)
		{
			error[0] = -1030;
		}

		// map transport errors to API error codes
		if (error[0] < 0)
		{
			trpcerrno = error[0];
			// Setting output_length to the negative code makes sure the decode block is skipped
			// whenever the call failed.
			output_length = trpcerrno;
			if (trpcerrno == -2)
			{ found = -2;
			} else if (trpcerrno == -4)
			{
				found = -99;
			} else if (trpcerrno == -90)
			{
				found = -102;
			} else if (trpcerrno == -1027)
			{
				found = -103;
			} else if (trpcerrno == -1030) {
				found = -10;
			} else if ( trpcerrno == -1035)
			{
				found = -60;
			} else if ( trpcerrno == -89 )
			{
				found = -41;
			} else if ( trpcerrno == -88)
			{
				found = -12;
			} else if ( trpcerrno == -87)
			{
				found = -24;
			} else
			{
				found = -100;
			}
		}

		if (output_length >= 0)
		{
			// The reply begins with the 4-byte server result, followed by an attributes tag and
			// struct, then a profile tag and string.
			found = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_protocol_version, server_handle, encrypt);
			output_index += 4;

			if(pp_attributes != null)
			{
				if( output_buffer[output_index++] == 0)
				{
					pp_attributes[0] = null;
				} else
				{
					pp_attributes[0] = new ScanAttributes();
					// The decoder returns the index just past the struct, and the next field is
					// read from that index.
					output_index = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminator, trpc_protocol_version, output_buffer, output_index, 0, 0x6, server_handle, encrypt);
				}
			} else
			{
				if( output_buffer[output_index++]!=0 )
				{
					output_index = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminator, trpc_protocol_version, output_buffer, output_index, 0x1, 0x6, server_handle, encrypt);
				}
			}

			if( output_buffer[output_index++]==0 )
			{
				profileName = null;
			} else
			{
				int[] stringlen = new int[1];
				byte [] tmp_string = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_protocol_version, server_handle, stringlen, encrypt);
				// The caller's profileName must be able to hold the whole decoded string.
				// Otherwise System.arraycopy throws.
				System.arraycopy(tmp_string, 0, profileName, 0, tmp_string.length);
				output_index += stringlen[0];
			}
			// Every reply byte must be consumed. A mismatch means the layout disagrees with the
			// server's, and the result is replaced by -3.
			if (output_index != output_length)
			{
				System.err.println("SCAN_getSavedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
				found = -3;
			}
		}
		}

		result = found;
		return result;
	}

	/**
	 * The fingerprint state is cached per HarmonySCAN instance. See the value meanings in the
	 * method above.
	 */
	private int trpc_blocking_SCAN_getSavedAttributes_fingerprint = -1;


	/**
	 * Worker thread for a single getSavedAttributes call. It runs either the RPC path or the
	 * bridge path, then reports the result on the ticket.
	 */
	public static class trpc_nonblocking_SCAN_getSavedAttributes extends Thread
	{
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		byte[] aliasname;
		int aliasname_is_null;
		byte[] displayname;
		int displayname_is_null;
		ScanAttributes[] pp_attributes;
		int pp_attributes_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN scan;
		public trpc_nonblocking_SCAN_getSavedAttributes( HarmonySCAN scan,  HarmonySessionHandle handle, byte[] mailbox, byte[] password, byte[] aliasname, byte[] displayname, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_getSavedAttributes_thread");
			this.scan = scan;
			this.mailbox_is_null = 0;
			this.password_is_null = 0;
			this.aliasname_is_null = 0;
			this.displayname_is_null = 0;
			this.pp_attributes_is_null = 0;
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.aliasname = aliasname;
			this.displayname = displayname;
			this.pp_attributes = pp_attributes;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.handle = null;
			this.mailbox = null;
			this.password = null;
			this.aliasname = null;
			this.displayname = null;
			this.pp_attributes = null;
			this.nbticket = null;
		}
		/**
		 * The result reaches the caller only through nbticket.finished. Afterwards free() drops
		 * all references so the thread keeps none of the caller's buffers.
		 */
		public void run()
		{
			int error;
			error = 0;
			if (this.trpc_use_backwards == 0) {
				error = this.scan.trpc_blocking_SCAN_getSavedAttributes(this.handle, this.mailbox, this.password, this.aliasname, this.displayname, this.pp_attributes, this.nbticket);
			} else {
				error = new BridgeSCAN().getSavedAttributes(this.handle, this.mailbox, this.password, this.aliasname, this.displayname, this.pp_attributes, this.nbticket);
			}
			if (this.nbticket != null) {
				this.nbticket.finished(error);
			}
			this.free();
		}
	}

	/**
	 * Entry point for getSavedAttributes. With no ticket, the call is synchronous: the bridge runs
	 * directly in backwards mode, and otherwise a worker thread runs under a private ticket that
	 * this method waits on. With a ticket, the call is queued on the server handle, 0 is returned
	 * at once, and the real result arrives through the ticket.
	 */
	public int getSavedAttributes (HarmonySessionHandle sessionHandle, byte[] outMailBox, byte[] outPassWord, byte[] aliasName, byte[] profileName, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket)
	{
		int result = 0;
		int backward = 0;
		int can_run = 0;
		int try_again = 0;
		int errno = 0;
		if (sessionHandle.server_handle != null)
		{ if (sessionHandle.server_handle.backwards)
		{ backward = 1;}
		}
		// The loop body runs once, because of the break at its end.
		while (can_run == 0)
		{ if (nbticket == null)
		{
			if (backward != 0)
			{
				result = new BridgeSCAN().getSavedAttributes (sessionHandle, outMailBox, outPassWord, aliasName, profileName, pp_attributes, nbticket);
			}
			else
			{
				HarmonyNBTicket ticket = new HarmonyNBTicket();
				trpc_nonblocking_SCAN_getSavedAttributes thread = new trpc_nonblocking_SCAN_getSavedAttributes (this, sessionHandle, outMailBox, outPassWord, aliasName, profileName, pp_attributes, ticket, backward);
				thread.start();
				ticket.block();
				ticket.cancel();
				double[] percent = new double [1];
				int[] state = new int[1];
				int[] error = new int[1];
				// The result is the error value reported by the private ticket after the worker
				// has finished.
				ticket.check_progress ( percent, state, error );
				thread = null;
				result = error[0];
			}
		}
		else
		{
			result = 0;
			// The ticket is tied to this server before the work is queued.
			nbticket.server_handle = sessionHandle.server_handle;
			trpc_nonblocking_SCAN_getSavedAttributes thread = new trpc_nonblocking_SCAN_getSavedAttributes (this, sessionHandle, outMailBox, outPassWord, aliasName, profileName, pp_attributes, nbticket, backward);
			sessionHandle.server_handle.addFunction(thread);
			thread = null;
		}
		break;
		};
		return result;
	}


	/**
	 * Blocking call to SCAN_setSavedAttributes. The reply carries only the 4-byte server result.
	 * Return codes follow the same mapping as the get call, and -3 is returned if extra bytes
	 * remain.
	 */
	public int trpc_blocking_SCAN_setSavedAttributes (HarmonySessionHandle sessionHandle, byte[] outMailBox, byte[] outPassWord, byte[] aliasName, byte[] profileName, ScanAttributes default_attributes, HarmonyNBTicket nbticket)
	{
		int result;
		int found;
		int input_index, input_length;
		int output_index, output_length;
		byte[] input_buffer;
		byte[] output_buffer;
		int trpcerrno;
		int tmp;
		int optional_tag;
		int abort_requested;
		int no_encrypt_pass_mb;

		found = 0;
        result = 0;
		input_length = 0;
		input_index = 0;
		output_length = 0;
		output_index = 0;
		input_buffer = null;
		output_buffer = null;
		trpcerrno = 0;
        optional_tag = 16;
		abort_requested = 0;
		no_encrypt_pass_mb = 0;

		HarmonyServerHandle server_handle;
		server_handle = sessionHandle.server_handle;

		String fingerprint_client_key = "211422c3b35db9ce46b95165b938fbe1";
		String fingerprint_api_string = "075e9393047f50afd5b1a55acdf30b76";

		if(trpc_blocking_SCAN_setSavedAttributes_fingerprint == -1 && sessionHandle != null && sessionHandle.server_handle != null)
		{
			trpc_blocking_SCAN_setSavedAttributes_fingerprint = sessionHandle.server_handle.trpc_client_fingerprint_lookup(fingerprint_client_key, fingerprint_api_string );
		}
		if(trpc_blocking_SCAN_setSavedAttributes_fingerprint == 0)
		{
			return -99;
		}
		if(trpc_blocking_SCAN_setSavedAttributes_fingerprint == -2)
		{
			// look the fingerprint up again on the next call
			trpc_blocking_SCAN_setSavedAttributes_fingerprint = -1;
		}
		if (sessionHandle.server_handle == null)
		{
			return -12;
		}

		synchronized (server_handle.fish_state_mutex)
		{
		long fccw = EFRPCUtility.getFishCounter(server_handle);
		int trpc_protocol_version = sessionHandle.server_handle.trpc_version;
		int encrypt = sessionHandle.server_handle.encrypt;
		boolean zero_terminator = sessionHandle.server_handle.zero_terminator;

		// The size is five tag bytes plus the 4-byte handle, plus length+1 per non-null string,
		// plus the encoded size of the attributes struct as tallied for this protocol version.
		input_length += 4;
        input_length +=1;
		if (outMailBox != null)
		{
			input_length += (EFRPCUtility.bytestrlen(outMailBox) + 1);
            no_encrypt_pass_mb = 0;
		}
        input_length +=1;
		if (outPassWord != null)
		{
			input_length += (EFRPCUtility.bytestrlen(outPassWord) + 1);
            no_encrypt_pass_mb= 0;
		}
        input_length +=1;
		if (aliasName != null)
		{
			input_length += (EFRPCUtility.bytestrlen(aliasName) + 1);
            no_encrypt_pass_mb = 0;
		}
		input_length +=1;
		if (profileName != null)
		{
			input_length += (EFRPCUtility.bytestrlen(profileName) + 1);
            no_encrypt_pass_mb = 0;
		}
        input_length +=1;
		if (default_attributes != null)
		{
			input_length += default_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(default_attributes, trpc_protocol_version);
            no_encrypt_pass_mb = 0;
		}
        if (input_length > 0)
		{ input_buffer = new byte[input_length];
		}

		// The attributes struct is encoded in place right after its tag, and the encoder returns
		// the next write index.
		if(default_attributes == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			input_index = default_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(default_attributes, trpc_protocol_version, input_buffer, input_index, server_handle, encrypt);
		}


		// The profile and alias are encrypted only when protocol is at least 10 and encryption
		// version is 1. The password and mailbox below are always encrypted from protocol 12 on.
		if(profileName == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(profileName );
			System.arraycopy(profileName , 0, input_buffer, input_index, tmp);

			if(trpc_protocol_version >= 10 &&
						encrypt == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}
		if(aliasName == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(aliasName);
			System.arraycopy(aliasName, 0, input_buffer, input_index, tmp);

			if(trpc_protocol_version >= 10 &&
				encrypt == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		if(outPassWord == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(outPassWord);
			System.arraycopy(outPassWord, 0, input_buffer, input_index, tmp);
			if(trpc_protocol_version >= 10 &&
						(trpc_protocol_version < 12 ? encrypt : 1) == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		if(outMailBox == null)
		{
			input_buffer[input_index++] = 0;
		} else
		{
			input_buffer[input_index++] = (byte) optional_tag;
			tmp = EFRPCUtility.bytestrlen(outMailBox);
			System.arraycopy(outMailBox, 0, input_buffer, input_index, tmp);
			if(trpc_protocol_version >= 10 &&
						(trpc_protocol_version < 12 ? encrypt : 1) == 1) {
				input_buffer[input_index + tmp] = 0;
				for(int i = input_index; i < (input_index + tmp + 0x1); i++) {
					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sessionHandle.server_handle);
				}
				input_index += tmp + 0x1;
			} else {
				input_index += tmp;
				input_buffer[input_index++] = 0;
			}
		}

		// The secure handle always takes the last 4 bytes, after every optional field.
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, sessionHandle.secure_handle, trpc_protocol_version, server_handle, encrypt);
		input_index += 4;

		if (input_index != input_length) {
			System.err.println("SCAN_setSavedAttributes: ERROR: input_index "
					+ input_index + " != input_length " + input_length);
		}

		int[] error = new int[1];
		error[0] = 0;

		if ( abort_requested != 0 )
		{
			error[0] = -89;
			output_buffer = null;
		}
		if(sessionHandle.server_handle.m_socket == null)
		{
			error[0] = -88;
			output_buffer = null;
		}

		if(error [0] ==0 )
		{
			if ( trpc_blocking_SCAN_setSavedAttributes_fingerprint == 1 )
			{
				output_buffer = sessionHandle.server_handle.m_socket.trpc_call("SCAN_setSavedAttributes",
						input_buffer, error, trpc_protocol_version, 1, 6002,	sessionHandle.server_handle.timeout,
						0,	fccw, "match", nbticket);
			}
			else
			{
				output_buffer = sessionHandle.server_handle.m_socket.trpc_call("SCAN_setSavedAttributes",
						input_buffer, error, trpc_protocol_version, 1, 6002,	sessionHandle.server_handle.timeout,
						0,	fccw, fingerprint_api_string, nbticket);
			}

		}

		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		} else if(error[0] >= 0)
		{
			error[0] = -1030;
		}

		// map transport errors to API error codes
		if (error[0] < 0)
		{
			trpcerrno = error[0];
			output_length = trpcerrno;
			if (trpcerrno == -2)
			{ found = -2;
			} else if (trpcerrno == -4)
			{
				found = -99;
			} else if (trpcerrno == -90)
			{
				found = -102;
			} else if (trpcerrno == -1027)
			{
				found = -103;
			} else if (trpcerrno == -1030) {
				found = -10;
			} else if ( trpcerrno == -1035)
			{
				found = -60;
			} else if ( trpcerrno == -89 )
			{
				found = -41;
			} else if ( trpcerrno == -88)
			{
				found = -12;
			} else if ( trpcerrno == -87)
			{
				found = -24;
			} else
			{
				found = -100;
			}
		}

		if (output_length >= 0)
		{
			found = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_protocol_version, server_handle, encrypt);
			output_index += 4;

			// Only the 4-byte result is expected. Any other reply length yields -3.
			if (output_index != output_length)
			{
				System.err.println("SCAN_setSavedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
				found = -3;
			}
		}
		}

		result = found;
		return result;
	}

	private int trpc_blocking_SCAN_setSavedAttributes_fingerprint = -1;


	/**
	 * Worker thread for one setSavedAttributes call. It is run directly or queued, in the same way
	 * as the get variant.
	 */
	public static class trpc_nonblocking_SCAN_setSavedAttributes extends Thread
	{
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		byte[] aliasname;
		int aliasname_is_null;
		byte[] displayname;
		int displayname_is_null;
		ScanAttributes p_attributes;
		int p_attributes_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN scan;
		public trpc_nonblocking_SCAN_setSavedAttributes( HarmonySCAN scan,  HarmonySessionHandle handle, byte[] mailbox, byte[] password, byte[] aliasname, byte[] displayname, ScanAttributes p_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_setSavedAttributes_thread");
			this.scan = scan;
			this.mailbox_is_null = 0;
			this.password_is_null = 0;
			this.aliasname_is_null = 0;
			this.displayname_is_null = 0;
			this.p_attributes_is_null = 0;
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.aliasname = aliasname;
			this.displayname = displayname;
			this.p_attributes = p_attributes;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.handle = null;
			this.mailbox = null;
			this.password = null;
			this.aliasname = null;
			this.displayname = null;
			this.p_attributes = null;
			this.nbticket = null;
		}
		public void run()
		{
			int error;
			error = 0;
			if (this.trpc_use_backwards == 0) {
				error = this.scan.trpc_blocking_SCAN_setSavedAttributes(this.handle, this.mailbox, this.password, this.aliasname, this.displayname, this.p_attributes, this.nbticket);
			} else {
				error = new BridgeSCAN().setSavedAttributes(this.handle, this.mailbox, this.password, this.aliasname, this.displayname, this.p_attributes, this.nbticket);
			}
			if (this.nbticket != null) {
				this.nbticket.finished(error);
			}
			this.free();
		}
	}


  /**
     setSavedAttributes
     Return value: int
     arg 1: HarmonySessionHandle session_handle
     arg 2: byte [] mailbox
     arg 3: byte [] password
     arg 4: byte [] aliasname
     arg 5: byte [] data
     arg 6: ScanAttributes attrs
     arg 7: HarmonyNBTicket nbticket
     */
  public int setSavedAttributes(
                                HarmonySessionHandle session_handle,
                                byte [] mailbox,
                                byte [] password,
                                byte [] aliasname,
                                byte [] data,
                                ScanAttributes attrs,
                                HarmonyNBTicket nbticket ) {
    int return_val=0;
    int trpc_use_backwards = 0;
    int do_nb_call = 0;
    int trpc_spare=0;
    int pad=0;

    if ( session_handle.server_handle != null ) {
      if ( session_handle.server_handle.backwards )
        trpc_use_backwards = 1;
    }

    /* for nonblocking version, if nbticket passed in was null, then block but work as
       if we were nonblocking */
    if ( do_nb_call == 0 ) {
      /* just run the original blocking operation */
      if ( nbticket == null ) {
        if ( trpc_use_backwards != 0 ) {
          BridgeSCAN scan_if = new BridgeSCAN();
          return_val = scan_if.setSavedAttributes( session_handle,
                                                   mailbox,
                                                   password,
                                                   aliasname,
                                                   data,
                                                   attrs,
                                                   nbticket );
        } else {
          /* make up our own ticket here */
          HarmonyNBTicket ticket = new HarmonyNBTicket();
          trpc_nonblocking_SCAN_setSavedAttributes trpc_nb_setSavedAttributes = new trpc_nonblocking_SCAN_setSavedAttributes( this, session_handle, mailbox, password, aliasname, data, attrs, ticket, trpc_use_backwards );
          trpc_nb_setSavedAttributes.start();
          /* wait for call to finish, then allow thread execute */
          ticket.block();
          ticket.cancel();
          Object output_value_1=null;
          double [] progress = new double[1];
          int [] trpc_function_status = new int[1];
          int [] dispatch_status = new int[1];
          ticket.check_progress( progress, trpc_function_status, dispatch_status );
          Object output_value_2=null;
          return_val = dispatch_status[0];
        }
      } else {
        /* nonblocking mode */
        return_val = 0;
        nbticket.server_handle = session_handle.server_handle;
        trpc_nonblocking_SCAN_setSavedAttributes trpc_nb_setSavedAttributes = new trpc_nonblocking_SCAN_setSavedAttributes( this, session_handle, mailbox, password, aliasname, data, attrs, nbticket, trpc_use_backwards );
        session_handle.server_handle.addFunction( trpc_nb_setSavedAttributes );
        /* return immediately, the routine will be put in a queue for a dispatcher and executed at a later time */
        Object output_value_1=null;
      }
    }
    return return_val;
  }

  /* Blocking SCAN_deleteSavedAttributes routine */
  public int trpc_blocking_SCAN_deleteSavedAttributes(
    HarmonySessionHandle session_handle,
    byte [] mailbox,
    byte [] password,
    byte [] aliasname,
    HarmonyNBTicket nbticket
    )
  {
    int return_val=0;

    /* input variables */
    byte [] input_array=null;
    int input_array_length=0;
    int input_array_offset=0;

    /* output variables */
    byte [] output_array=null;
    int output_array_length=0;
    int output_array_offset=0;

    int trpc_version=0;
    int encrypt=0;
    boolean zero_terminator=false;
    byte ztc=0x10;

    /* nonblocking variables */
    int cancelled=0;
    String fingerprint="";
    String orig_fingerprint="";
    long fish_counter=0;

    HarmonyServerHandle server_handle=session_handle.server_handle;

    orig_fingerprint="f3e90dc741aa554c6bef35e5adc675f5";
    fingerprint="b082a8379acde5bda97ca3e222d8eb9e";

    // The lookup result is cached in a per-instance field: -1 means not yet checked, 0 means
    // mismatch, -2 means a match against the backwards server file, and 1 means the plain "match"
    // token is sent instead of the fingerprint.
    if ( trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == -1 && session_handle != null && session_handle.server_handle != null ) {
      /* first time through, do a check to see if we're matching the local file */
      trpc_blocking_SCAN_deleteSavedAttributes_fingerprint=session_handle.server_handle.trpc_client_fingerprint_lookup( orig_fingerprint, fingerprint );
    }
    // A mismatch fails every later call with -99 without touching the network. State -2 is put
    // back to -1 so the next call looks the fingerprint up again, while this call still goes out
    // with the full fingerprint string.
    if ( trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == 0 ) {
      /* fingerprint mismatch, return error */
      return -99;
    } else if ( trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == -2 ) {
      /* fingerprint match vs. backwards server file, set for backwards mechanics, but on next call set back to -1 to check current one once again */
      trpc_blocking_SCAN_deleteSavedAttributes_fingerprint=-1;
    }

    if ( session_handle.server_handle == null ) {
      return -12;
    }
    // The counter read, the snapshot of version, encrypt and zero_terminator, the encoding and the
    // call all run under one lock. This keeps the counter and the encryption settings the same for
    // the whole request.
    synchronized ( server_handle.fish_state_mutex ) {
      fish_counter=EFRPCUtility.getFishCounter( server_handle );
      trpc_version=session_handle.server_handle.trpc_version;
      encrypt=session_handle.server_handle.encrypt;
      zero_terminator=session_handle.server_handle.zero_terminator;

      /* function name: SCAN_deleteSavedAttributes */
      /* calc the length of the input request buffer */
      input_array_length+=4;
      input_array_length++;
      if ( mailbox != null )
        input_array_length+=EFRPCUtility.bytestrlen(mailbox)+1;
      input_array_length++;
      if ( password != null )
        input_array_length+=EFRPCUtility.bytestrlen(password)+1;
      input_array_length++;
      if ( aliasname != null )
        input_array_length+=EFRPCUtility.bytestrlen(aliasname)+1;
      /* allocate the input buffer */
      if ( input_array_length > 0 )
        input_array=new byte [ input_array_length ];


      /* Begin Input Encoding */
      input_array_offset=0;

      /* aliasname */
      if ( aliasname == null ) {
        input_array[input_array_offset++]=0x0; /* null string */
      } else {
        // Only EFRPCUtility.bytestrlen bytes are copied, so any bytes past that length in the
        // caller's array are never sent.
        input_array[input_array_offset++]=ztc; /* string follows */
        int aliasname_length=EFRPCUtility.bytestrlen(aliasname);
        System.arraycopy( aliasname, 0, input_array, input_array_offset, aliasname_length );
        // The aliasname is encrypted only from trpc version 10 with encrypt set to 1. Below
        // version 10 it always goes out in plain text.
        if ( trpc_version >= 10 && encrypt == 1 ) {
          /* zero terminate the string in place, the terminator is encrypted too */
          input_array[input_array_offset+aliasname_length]=0x0;
          for ( int i=input_array_offset; i < input_array_offset+aliasname_length+1; i++ ) {
            input_array[i]=EFRPCUtility.encryptByte(input_array[i], server_handle);
          }
          // Both branches use the same length+1 bytes: here the terminator was written before
          // encryption, and in the plain branch it is written afterwards.
          input_array_offset+=aliasname_length+1; /* equal 1 spot because we already zero terminated the string */
        } else {
          input_array_offset+=aliasname_length;
          input_array[input_array_offset++]=0x0;
        }
      }
      /* password */
      if ( password == null ) {
        input_array[input_array_offset++]=0x0; /* null string */
      } else {
        input_array[input_array_offset++]=ztc; /* string follows */
        int password_length=EFRPCUtility.bytestrlen(password);
        System.arraycopy( password, 0, input_array, input_array_offset, password_length );
        /* from trpc version 12 on this string is always encrypted */
        if ( trpc_version >= 10 && ( trpc_version < 12 ? encrypt : 1 ) == 1 ) {
          /* zero terminate the string in place, the terminator is encrypted too */
          input_array[input_array_offset+password_length]=0x0;
          for ( int i=input_array_offset; i < input_array_offset+password_length+1; i++ ) {
            input_array[i]=EFRPCUtility.encryptByte(input_array[i], server_handle);
          }
          input_array_offset+=password_length+1; /* equal 1 spot because we already zero terminated the string */
        } else {
          input_array_offset+=password_length;
          input_array[input_array_offset++]=0x0;
        }
      }
      /* mailbox */
      if ( mailbox == null ) {
        input_array[input_array_offset++]=0x0; /* null string */
      } else {
        input_array[input_array_offset++]=ztc; /* string follows */
        int mailbox_length=EFRPCUtility.bytestrlen(mailbox);
        System.arraycopy( mailbox, 0, input_array, input_array_offset, mailbox_length );
        /* from trpc version 12 on this string is always encrypted */
        if ( trpc_version >= 10 && ( trpc_version < 12 ? encrypt : 1 ) == 1 ) {
          /* zero terminate the string in place, the terminator is encrypted too */
          input_array[input_array_offset+mailbox_length]=0x0;
          for ( int i=input_array_offset; i < input_array_offset+mailbox_length+1; i++ ) {
            input_array[i]=EFRPCUtility.encryptByte(input_array[i], server_handle);
          }
          input_array_offset+=mailbox_length+1;
        } else {
          input_array_offset+=mailbox_length;
          input_array[input_array_offset++]=0x0;
        }
      }
      /* session_handle */
      EFRPCUtility.int32ToBuffer( input_array, input_array_offset, session_handle.secure_handle, trpc_version, server_handle, encrypt );
      input_array_offset+=4;
      /* check the encoded length */
      if ( input_array_offset != input_array_length ) {
        System.err.println("SCAN_deleteSavedAttributes: ERROR: input_index " + input_array_offset + " != input_length " + input_array_length );
      }

      // end input encoding
      int [] http_status = new int[1];
      http_status[0] = 0;
      if ( cancelled != 0 ) {
        http_status[0] = -89;
        output_array = null;
      }
      if ( session_handle.server_handle.m_socket == null ) {
        http_status[0] = -88;
        output_array = null;
      }
      if ( http_status[0] == 0 ) {
        if ( trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == 1 ){
          output_array=session_handle.server_handle.m_socket.trpc_call( "SCAN_deleteSavedAttributes", input_array, http_status, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
        } else {
          output_array=session_handle.server_handle.m_socket.trpc_call( "SCAN_deleteSavedAttributes", input_array, http_status, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, fingerprint, nbticket );
        }
      }

      /* check the output for errors from some function */
      if ( output_array != null ) {
        output_array_length=output_array.length;
      } else {
        // A null reply with no error status is counted as a network error: -1030, which the table
        // below maps to -10.
        if ( http_status[0] >= 0 ) {
          http_status[0]= -1030; /* -1030 CURL_NONFATAL_ERR */
        }
      }
      // Transport codes are mapped to API return codes, and any unlisted negative code becomes
      // -100. Setting output_array_length to the negative status also skips the decoding below.
      if ( http_status[0] < 0 ) {
        output_array_length = http_status[0];
        switch ( output_array_length ) {
        case -2:
          return_val = -2;
          break; /* trpc timeout error */
        case -4:
          return_val = -99;
          break; /* -4 no memory available */
        case -90:
          return_val= -102;
          break; /* -90 function was removed from queue due to item timeout */
        case -1027:
          return_val= -103;
          break; /* function was removed from queue due to user taking item from queue */
        case -1030:
          return_val = -10;
          break; /* -1030 network error */
        case -1035:
          return_val = -60;
          break; /* network protocol error */
        case -89:
          return_val = -41;
          break; /* -89. User Cancelled call */
        case -88:
          return_val = -12;
          break; /* trpc - no resource  */
        case -87:
          return_val = -24;
          break; /* ssl security error */
        default:
          return_val = -100;
          break;
        }
      }

      /* do output if the request message was sent over the network. */
      if ( output_array_length >= 0 ) {
        /* get the return value and output parameters from the returning message buffer */
        output_array_offset=0;

        // The first 4 bytes of every reply hold the server's return value, decoded with the same
        // version and encrypt snapshot used for the request.
        return_val=EFRPCUtility.bufferToint32(output_array, output_array_offset, trpc_version, server_handle, encrypt );
        output_array_offset+=4;
        /* begin output decoding */
        if ( output_array_offset != output_array_length ) {
          System.err.println("SCAN_deleteSavedAttributes: ERROR: output_index " + output_array_offset + " != output_length " + output_array_length );
          return_val = -3;
        }
      }
    } // end synchronized block
    return return_val;
  }


  private int trpc_blocking_SCAN_deleteSavedAttributes_fingerprint = -1;
  /**
   * This worker runs one deleteSavedAttributes call off the caller's thread. It is either started
   * directly by the blocking wrapper or queued through addFunction, and it reports its result
   * through the ticket.
   */
  public static class trpc_nonblocking_SCAN_deleteSavedAttributes extends Thread {
    HarmonySessionHandle handle;
    byte [] mailbox;
    int mailbox_is_null=0;
    byte [] password;
    int password_is_null=0;
    byte [] aliasname;
    int aliasname_is_null=0;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySCAN harmony_scan;

    public trpc_nonblocking_SCAN_deleteSavedAttributes( HarmonySCAN _harmony_scan,
                                                        HarmonySessionHandle _handle,
                                                        byte [] _mailbox,
                                                        byte [] _password,
                                                        byte [] _aliasname,
                                                        HarmonyNBTicket _nbticket,
                                                        int _trpc_use_backwards ) {
      super( "trpc_nonblocking_SCAN_deleteSavedAttributes_thread" );
      harmony_scan = _harmony_scan;
      handle = _handle;
      mailbox = _mailbox;
      password = _password;
      aliasname = _aliasname;
      nbticket = _nbticket;
      trpc_use_backwards = _trpc_use_backwards;
    }

    /**
     * Drops every reference the worker holds, so the caller's arrays, the handle and the ticket
     * can be collected once the call has finished.
     */
    public void free() {
      handle = null;
      mailbox = null;
      password = null;
      aliasname = null;
      nbticket = null;
    }

    public void run() {
      int trpc_spare=0;
      int return_val = 0;

      /* call complete function */
      if ( trpc_use_backwards == 0 ) {
        return_val = harmony_scan.trpc_blocking_SCAN_deleteSavedAttributes( handle,
                                                                            mailbox,
                                                                            password,
                                                                            aliasname,
                                                                            nbticket );
      } else {
        BridgeSCAN scan_if = new BridgeSCAN();
        return_val = scan_if.deleteSavedAttributes( handle,
                                                    mailbox,
                                                    password,
                                                    aliasname,
                                                    nbticket );
      }
      // The result is posted to the ticket before the fields are cleared, because free() sets
      // nbticket to null.
      if ( nbticket != null )
        nbticket.finished( return_val );
     /* thread has completed, so calling locations internal data may now be garbage collected */
      free();
   }
  }

  /**
     deleteSavedAttributes
     Return value: int
     arg 1: HarmonySessionHandle session_handle
     arg 2: byte [] mailbox
     arg 3: byte [] password
     arg 4: byte [] aliasname
     arg 5: HarmonyNBTicket nbticket
     */
  public int deleteSavedAttributes(
                                   HarmonySessionHandle session_handle,
                                   byte [] mailbox,
                                   byte [] password,
                                   byte [] aliasname,
                                   HarmonyNBTicket nbticket ) {
    int return_val=0;
    int trpc_use_backwards = 0;
    int do_nb_call = 0;
    int trpc_spare=0;
    int pad=0;

    // With no server handle, the call never takes the bridge path. Backwards mode is chosen per
    // call from the server handle's flag.
    if ( session_handle.server_handle != null ) {
      if ( session_handle.server_handle.backwards )
        trpc_use_backwards = 1;
    }

    /* for nonblocking version, if nbticket passed in was null, then block but work as
       if we were nonblocking */
    if ( do_nb_call == 0 ) {
      /* just run the original blocking operation */
      if ( nbticket == null ) {
        // Backwards servers go through BridgeSCAN on the calling thread, with no worker and no
        // ticket.
        if ( trpc_use_backwards != 0 ) {
          BridgeSCAN scan_if = new BridgeSCAN();
          return_val = scan_if.deleteSavedAttributes( session_handle,
                                                      mailbox,
                                                      password,
                                                      aliasname,
                                                      nbticket );
        } else {
          /* make up our own ticket here */
          HarmonyNBTicket ticket = new HarmonyNBTicket();
          // Even a blocking call runs on a worker thread with a private ticket. The caller waits
          // on block() and then reads the result from dispatch_status.
          trpc_nonblocking_SCAN_deleteSavedAttributes trpc_nb_deleteSavedAttributes = new trpc_nonblocking_SCAN_deleteSavedAttributes( this, session_handle, mailbox, password, aliasname, ticket, trpc_use_backwards );
          trpc_nb_deleteSavedAttributes.start();
          /* wait for call to finish, then allow thread execute */
          ticket.block();
          ticket.cancel();
          Object output_value_1=null;
          double [] progress = new double[1];
          int [] trpc_function_status = new int[1];
          int [] dispatch_status = new int[1];
          ticket.check_progress( progress, trpc_function_status, dispatch_status );
          Object output_value_2=null;
          return_val = dispatch_status[0];
        }
      } else {
        /* nonblocking mode */
        return_val = 0;
        // Nonblocking mode returns 0 at once, and the real result arrives later through
        // nbticket.finished. The ticket is tied to this server before the worker is queued.
        nbticket.server_handle = session_handle.server_handle;
        trpc_nonblocking_SCAN_deleteSavedAttributes trpc_nb_deleteSavedAttributes = new trpc_nonblocking_SCAN_deleteSavedAttributes( this, session_handle, mailbox, password, aliasname, nbticket, trpc_use_backwards );
        session_handle.server_handle.addFunction( trpc_nb_deleteSavedAttributes );
        /* return immediately, the routine will be put in a queue for a dispatcher and executed at a later time */
        Object output_value_1=null;
      }
    }
    return return_val;
  }

  /* Blocking SCAN_getSavedAttributesList routine */
  public int trpc_blocking_SCAN_getSavedAttributesList(
    HarmonySessionHandle session_handle,
    byte [] mailbox,
    byte [] password,
    ScanSavedAttributesList ppsa [],
    HarmonyNBTicket nbticket
    )
  {
    int return_val=0;

    /* input variables */
    byte [] input_array=null;
    int input_array_length=0;
    int input_array_offset=0;

    /* output variables */
    byte [] output_array=null;
    int output_array_length=0;
    int output_array_offset=0;

    int trpc_version=0;
    int encrypt=0;
    boolean zero_terminator=false;
    byte ztc=0x10;

    /* nonblocking variables */
    int cancelled=0;
    String fingerprint="";
    String orig_fingerprint="";
    long fish_counter=0;

    HarmonyServerHandle server_handle=session_handle.server_handle;

    orig_fingerprint="ef8b8da4cae9361cb2c5c1fa01779615";
    fingerprint="0eb674418dee34b2c46d2cb840f6e097";

    if ( trpc_blocking_SCAN_getSavedAttributesList_fingerprint == -1 && session_handle != null && session_handle.server_handle != null ) {
      /* first time through, do a check to see if we're matching the local file */
      trpc_blocking_SCAN_getSavedAttributesList_fingerprint=session_handle.server_handle.trpc_client_fingerprint_lookup( orig_fingerprint, fingerprint );
    }
    if ( trpc_blocking_SCAN_getSavedAttributesList_fingerprint == 0 ) {
      /* fingerprint mismatch, return error */
      return -99;
    } else if ( trpc_blocking_SCAN_getSavedAttributesList_fingerprint == -2 ) {
      /* fingerprint match vs. backwards server file, set for backwards mechanics, but on next call set back to -1 to check current one once again */
      trpc_blocking_SCAN_getSavedAttributesList_fingerprint=-1;
    }

    if ( session_handle.server_handle == null ) {
      return -12;
    }
    synchronized ( server_handle.fish_state_mutex ) {
      fish_counter=EFRPCUtility.getFishCounter( server_handle );
      trpc_version=session_handle.server_handle.trpc_version;
      encrypt=session_handle.server_handle.encrypt;
      zero_terminator=session_handle.server_handle.zero_terminator;

      /* function name: SCAN_getSavedAttributesList */
      /* calc the length of the input request buffer */
      input_array_length+=4;
      // The single flag byte for ppsa carries no payload. It only tells the server whether the
      // caller wants the list back.
      input_array_length++;
      if ( mailbox != null )
        input_array_length+=EFRPCUtility.bytestrlen(mailbox)+1;
      input_array_length++;
      if ( password != null )
        input_array_length+=EFRPCUtility.bytestrlen(password)+1;
      input_array_length++;
      /* allocate the input buffer */
      if ( input_array_length > 0 )
        input_array=new byte [ input_array_length ];


      /* Begin Input Encoding */
      input_array_offset=0;

      /* ppsa */
      if ( ppsa == null ) {
        // The ppsa flag is written first, then password, then mailbox, then the session handle.
        // This is the same reverse order used by the other calls.
        input_array[input_array_offset++]=0x0; /* no output wanted */
      } else {
        input_array[input_array_offset++]=ztc; /* output wanted */
      }
      /* password */
      if ( password == null ) {
        input_array[input_array_offset++]=0x0; /* null string */
      } else {
        input_array[input_array_offset++]=ztc; /* string follows */
        int password_length=EFRPCUtility.bytestrlen(password);
        System.arraycopy( password, 0, input_array, input_array_offset, password_length );
        /* from trpc version 12 on this string is always encrypted */
        if ( trpc_version >= 10 && ( trpc_version < 12 ? encrypt : 1 ) == 1 ) {
          /* zero terminate the string in place, the terminator is encrypted too */
          input_array[input_array_offset+password_length]=0x0;
          for ( int i=input_array_offset; i < input_array_offset+password_length+1; i++ ) {
            input_array[i]=EFRPCUtility.encryptByte(input_array[i], server_handle);
          }
          input_array_offset+=password_length+1; /* equal 1 spot because we already zero terminated the string */
        } else {
          input_array_offset+=password_length;
          input_array[input_array_offset++]=0x0;
        }
      }
      /* mailbox */
      if ( mailbox == null ) {
        input_array[input_array_offset++]=0x0; /* null string */
      } else {
        input_array[input_array_offset++]=ztc; /* string follows */
        int mailbox_length=EFRPCUtility.bytestrlen(mailbox);
        System.arraycopy( mailbox, 0, input_array, input_array_offset, mailbox_length );
        /* from trpc version 12 on this string is always encrypted */
        if ( trpc_version >= 10 && ( trpc_version < 12 ? encrypt : 1 ) == 1 ) {
          /* zero terminate the string in place, the terminator is encrypted too */
          input_array[input_array_offset+mailbox_length]=0x0;
          for ( int i=input_array_offset; i < input_array_offset+mailbox_length+1; i++ ) {
            input_array[i]=EFRPCUtility.encryptByte(input_array[i], server_handle);
          }
          input_array_offset+=mailbox_length+1;
        } else {
          input_array_offset+=mailbox_length;
          input_array[input_array_offset++]=0x0;
        }
      }
      /* session_handle */
      EFRPCUtility.int32ToBuffer( input_array, input_array_offset, session_handle.secure_handle, trpc_version, server_handle, encrypt );
      input_array_offset+=4;
      /* check the encoded length */
      if ( input_array_offset != input_array_length ) {
        System.err.println("SCAN_getSavedAttributesList: ERROR: input_index " + input_array_offset + " != input_length " + input_array_length );
      }

      // end input encoding
      int [] http_status = new int[1];
      http_status[0] = 0;
      if ( cancelled != 0 ) {
        http_status[0] = -89;
        output_array = null;
      }
      if ( session_handle.server_handle.m_socket == null ) {
        http_status[0] = -88;
        output_array = null;
      }
      if ( http_status[0] == 0 ) {
        if ( trpc_blocking_SCAN_getSavedAttributesList_fingerprint == 1 ){
          output_array=session_handle.server_handle.m_socket.trpc_call( "SCAN_getSavedAttributesList", input_array, http_status, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
        } else {
          output_array=session_handle.server_handle.m_socket.trpc_call( "SCAN_getSavedAttributesList", input_array, http_status, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, fingerprint, nbticket );
        }
      }

      /* check the output for errors from some function */
      if ( output_array != null ) {
        output_array_length=output_array.length;
      } else {
        if ( http_status[0] >= 0 ) {
          http_status[0]= -1030; /* -1030 CURL_NONFATAL_ERR */
        }
      }
      if ( http_status[0] < 0 ) {
        output_array_length = http_status[0];
        switch ( output_array_length ) {
        case -2:
          return_val = -2;
          break; /* trpc timeout error */
        case -4:
          return_val = -99;
          break; /* -4 no memory available */
        case -90:
          return_val= -102;
          break; /* -90 function was removed from queue due to item timeout */
        case -1027:
          return_val= -103;
          break; /* function was removed from queue due to user taking item from queue */
        case -1030:
          return_val = -10;
          break; /* -1030 network error */
        case -1035:
          return_val = -60;
          break; /* network protocol error */
        case -89:
          return_val = -41;
          break; /* -89. User Cancelled call */
        case -88:
          return_val = -12;
          break; /* trpc - no resource  */
        case -87:
          return_val = -24;
          break; /* ssl security error */
        default:
          return_val = -100;
          break;
        }
      }

      /* do output if the request message was sent over the network. */
      if ( output_array_length >= 0 ) {
        /* get the return value and output parameters from the returning message buffer */
        output_array_offset=0;

        return_val=EFRPCUtility.bufferToint32(output_array, output_array_offset, trpc_version, server_handle, encrypt );
        output_array_offset+=4;
        /* begin output decoding */

        // begin ppsa decode
        if ( ppsa != null ) {
          // After the return value comes one flag byte for the list. Zero leaves ppsa[0] null, and
          // any other value means a ScanSavedAttributesList follows and is decoded in place.
          if ( output_array[output_array_offset++] == 0 ) {
            ppsa[0] = null;
          } else {
            ppsa[0] = new ScanSavedAttributesList();
            // The decoder returns the offset just past the list, and the final length check
            // depends on that offset.
            output_array_offset = ppsa[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output( ppsa[0], zero_terminator, trpc_version, output_array, output_array_offset, 0, 6, server_handle, encrypt );
          }
        } else {
          if ( output_array[output_array_offset++] != 0 ) {
            output_array_offset = ppsa[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output( ppsa[0], zero_terminator, trpc_version, output_array, output_array_offset, 1, 6, server_handle, encrypt );
          }
        }
        // Leftover or missing bytes after the list give -3, even if the server's return value
        // reported success.
        if ( output_array_offset != output_array_length ) {
          System.err.println("SCAN_getSavedAttributesList: ERROR: output_index " + output_array_offset + " != output_length " + output_array_length );
          return_val = -3;
        }
      }
    } // end synchronized block
    return return_val;
  }


  private int trpc_blocking_SCAN_getSavedAttributesList_fingerprint = -1;
  /**
   * This worker runs one getSavedAttributesList call. The decoded list is stored in the caller's
   * ppsa array, which the caller must keep to read the result.
   */
  public static class trpc_nonblocking_SCAN_getSavedAttributesList extends Thread {
    HarmonySessionHandle handle;
    byte [] mailbox;
    int mailbox_is_null=0;
    byte [] password;
    int password_is_null=0;
    ScanSavedAttributesList [] ppsa;
    int ppsa_is_null=0;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySCAN harmony_scan;

    public trpc_nonblocking_SCAN_getSavedAttributesList( HarmonySCAN _harmony_scan,
                                                         HarmonySessionHandle _handle,
                                                         byte [] _mailbox,
                                                         byte [] _password,
                                                         ScanSavedAttributesList [] _ppsa,
                                                         HarmonyNBTicket _nbticket,
                                                         int _trpc_use_backwards ) {
      super( "trpc_nonblocking_SCAN_getSavedAttributesList_thread" );
      harmony_scan = _harmony_scan;
      handle = _handle;
      mailbox = _mailbox;
      password = _password;
      ppsa = _ppsa;
      nbticket = _nbticket;
      trpc_use_backwards = _trpc_use_backwards;
    }

    public void free() {
      handle = null;
      mailbox = null;
      password = null;
      ppsa = null;
      nbticket = null;
    }

    public void run() {
      int trpc_spare=0;
      int return_val = 0;

      /* call complete function */
      if ( trpc_use_backwards == 0 ) {
        // The caller's ppsa array is passed on as is, so the list lands in the array the caller
        // supplied.
        return_val = harmony_scan.trpc_blocking_SCAN_getSavedAttributesList( handle,
                                                                             mailbox,
                                                                             password,
                                                                             ppsa,
                                                                             nbticket );
      } else {
        BridgeSCAN scan_if = new BridgeSCAN();
        return_val = scan_if.getSavedAttributesList( handle,
                                                     mailbox,
                                                     password,
                                                     ppsa,
                                                     nbticket );
      }
      // The result is posted to the ticket before free() clears the reference to it.
      if ( nbticket != null )
        nbticket.finished( return_val );
     /* thread has completed, so calling locations internal data may now be garbage collected */
      free();
   }
  }

  /**
     getSavedAttributesList
     Return value: int
     arg 1: HarmonySessionHandle session_handle
     arg 2: byte [] mailbox
     arg 3: byte [] password
     arg 4: ScanSavedAttributesList ppsa []
     arg 5: HarmonyNBTicket nbticket
     */
  public int getSavedAttributesList(
                                    HarmonySessionHandle session_handle,
                                    byte [] mailbox,
                                    byte [] password,
                                    ScanSavedAttributesList ppsa [],
                                    HarmonyNBTicket nbticket ) {
    int return_val=0;
    int trpc_use_backwards = 0;
    int do_nb_call = 0;
    int trpc_spare=0;
    int pad=0;

    if ( session_handle.server_handle != null ) {
      if ( session_handle.server_handle.backwards )
        trpc_use_backwards = 1;
    }

    /* for nonblocking version, if nbticket passed in was null, then block but work as
       if we were nonblocking */
    if ( do_nb_call == 0 ) {
      /* just run the original blocking operation */
      if ( nbticket == null ) {
        // Backwards servers are called directly through BridgeSCAN, with the caller's ppsa filled
        // by the bridge.
        if ( trpc_use_backwards != 0 ) {
          BridgeSCAN scan_if = new BridgeSCAN();
          return_val = scan_if.getSavedAttributesList( session_handle,
                                                       mailbox,
                                                       password,
                                                       ppsa,
                                                       nbticket );
        } else {
          /* make up our own ticket here */
          HarmonyNBTicket ticket = new HarmonyNBTicket();
          // The blocking path still uses a worker thread and a private ticket. ppsa is filled by
          // the time block() returns, and the return code comes from dispatch_status.
          trpc_nonblocking_SCAN_getSavedAttributesList trpc_nb_getSavedAttributesList = new trpc_nonblocking_SCAN_getSavedAttributesList( this, session_handle, mailbox, password, ppsa, ticket, trpc_use_backwards );
          trpc_nb_getSavedAttributesList.start();
          /* wait for call to finish, then allow thread execute */
          ticket.block();
          ticket.cancel();
          Object output_value_1=null;
          double [] progress = new double[1];
          int [] trpc_function_status = new int[1];
          int [] dispatch_status = new int[1];
          ticket.check_progress( progress, trpc_function_status, dispatch_status );
          Object output_value_2=null;
          return_val = dispatch_status[0];
        }
      } else {
        /* nonblocking mode */
        return_val = 0;
        // The call returns 0 right away, but ppsa[0] is only valid once the ticket reports the
        // call as finished.
        nbticket.server_handle = session_handle.server_handle;
        trpc_nonblocking_SCAN_getSavedAttributesList trpc_nb_getSavedAttributesList = new trpc_nonblocking_SCAN_getSavedAttributesList( this, session_handle, mailbox, password, ppsa, nbticket, trpc_use_backwards );
        session_handle.server_handle.addFunction( trpc_nb_getSavedAttributesList );
        /* return immediately, the routine will be put in a queue for a dispatcher and executed at a later time */
        Object output_value_1=null;
      }
    }
    return return_val;
  }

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
        if (trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == -1 && handle != null && handle.server_handle != null) {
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
        if (trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == -1 && handle != null && handle.server_handle != null) {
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

	/**
	 * Worker for one getSavedAttributesEx call. It runs once, reports the return code to its
	 * ticket, then drops every reference it holds.
	 */
	public static class trpc_nonblocking_SCAN_getSavedAttributesEx extends Thread {
		int mailbox_is_null;
		int password_is_null;
		int aliasname_is_null;
		int p_displayname_is_null;
		int pp_attributes_is_null;
		
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int category;
		byte[] aliasname;
		byte[][] p_displayname;
		ScanAttributes[] pp_attributes;
		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_getSavedAttributesEx(HarmonySCAN inowner,
				HarmonySessionHandle inhandle,
				byte[] inmailbox, byte[] inpassword, int incategory,
				byte[] inaliasname, byte[][] inp_displayname,
				ScanAttributes[] inpp_attributes,
				HarmonyNBTicket innbticket, int intrpc_use_backwards) {
			super("trpc_nonblocking_SCAN_getSavedAttributesEx_thread");
			owner = inowner;
			mailbox_is_null = 0;
			password_is_null = 0;
			aliasname_is_null = 0;
			p_displayname_is_null = 0;
			pp_attributes_is_null = 0;

			handle = inhandle;
			mailbox = inmailbox;
			password = inpassword;
			category = incategory;
			aliasname = inaliasname;
			p_displayname = inp_displayname;
			pp_attributes = inpp_attributes;
			nbticket = innbticket;

			trpc_use_backwards = intrpc_use_backwards;
		}

		public void free() {
			handle = null;
			mailbox = null;
			password = null;
			aliasname = null;
			p_displayname = null;
			pp_attributes = null;
			nbticket = null;
		}

		public void run() {
			int retint = 0;
			if (trpc_use_backwards == 0) {
				retint = owner.trpc_blocking_SCAN_getSavedAttributesEx(handle,
						mailbox, password, category, aliasname, p_displayname,
						pp_attributes, nbticket);
			} else {

				retint = new BridgeSCAN().getSavedAttributesEx(handle, mailbox,
						password, category, aliasname, p_displayname,
						pp_attributes, nbticket);
			}
			// The ticket must be signalled before free() runs, because free() nulls the nbticket
			// field.
			if (nbticket != null)
				nbticket.finished(retint);
			free();
		}
	}

	/**
	 * With a null nbticket the result is returned directly. With a ticket this returns 0 at once,
	 * and the real code arrives later through nbticket.finished.
	 */
	public int getSavedAttributesEx(HarmonySessionHandle handle,
			byte[] mailbox, byte[] password, int category, byte[] aliasname,
			byte[][] p_displayname, ScanAttributes[] pp_attributes,
			HarmonyNBTicket nbticket) {

		int retval = 0;

		int trpc_use_backwards = 0;
		boolean trpc_use_nb = false;
		Object buf2 = null;
		boolean backwards_checks_passed = true;
		// The bridge path is used only when a server handle exists and its backwards flag is set.
		if (handle.server_handle != null) {
			if (handle.server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (backwards_checks_passed) {
			if (nbticket == null) {

				if (trpc_use_backwards != 0) {

					retval = new BridgeSCAN().getSavedAttributesEx(handle,
							mailbox, password, category, aliasname,
							p_displayname, pp_attributes, nbticket);
				} else {

					// Even a synchronous non-bridge call runs on a worker thread. The caller
					// blocks on a private ticket until that thread calls finished.
					HarmonyNBTicket localnbticket = new HarmonyNBTicket();
					trpc_nonblocking_SCAN_getSavedAttributesEx thethread = new trpc_nonblocking_SCAN_getSavedAttributesEx(
							this, handle, mailbox, password, category, aliasname,
							p_displayname, pp_attributes, localnbticket,
							trpc_use_backwards);
					thethread.start();
					localnbticket.block();
					localnbticket.cancel();
					buf2 = null;
					double[] progarr = new double[1];
					int[]  status = new int[1];
					int[]opa = new int[1];
					localnbticket.check_progress(progarr, status, opa);

					progarr = null;
					// The call's return code is taken from the third output of check_progress.
					retval = opa[0];

				}
			} else {

				retval = 0;
				// The ticket is bound to the server handle before the worker is queued.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_getSavedAttributesEx thethread = new trpc_nonblocking_SCAN_getSavedAttributesEx(
						this, handle, mailbox, password, category, aliasname,
						p_displayname, pp_attributes, nbticket,
						trpc_use_backwards);
				// The thread is handed to the server handle, not started here, so when it runs is
				// up to addFunction.
				handle.server_handle.addFunction(thethread);
				buf2 = null;

			}
		}

		return retval;

	}

	/**
	 * Cached per instance. -1 means the fingerprint has not been looked up yet.
	 */
	private int trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = -1;

	/**
	 * Blocking stub. It returns the server's int32 on success, or a negative code mapped from the
	 * transport result.
	 */
	public int trpc_blocking_SCAN_setSavedAttributesEx(
			HarmonySessionHandle handle, byte[] mailbox, byte[] password,
			int category, byte[] aliasname, byte[] displayname,
			ScanAttributes p_attributes, HarmonyNBTicket nbticket) {

		int retval = 0;
		int iinput = 0;
		int inerror = 0;
		int outputlen = 0;
		int ioutput = 0;
		byte[] input = null;
		byte[] output = null;

		int trpc_cancelled = 0;

		HarmonyServerHandle tps = handle.server_handle;
		{

			String trpc_fingerprint_clientkey = "5132acfe7ac3a1cdc86eb07f2a051c90";
			String trpc_fingerprint_nbclientkey = "1837bd25d124b254202e93b61a6cf25f";
			int trpc_fingerprint_nbkeysize = 16;

			if (trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == -1 && handle.server_handle != null) {
				trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = handle.server_handle
						.trpc_client_fingerprint_lookup(
								trpc_fingerprint_clientkey,
								trpc_fingerprint_nbclientkey);
			}
			// A fingerprint of 0 fails the call with -99 before anything is encoded or sent.
			if (trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == 0)
				return -99;
			// -2 is not cached, so the next call repeats the lookup. This call still goes ahead.
			if (trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == -2)
				trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = -1;

			if (handle.server_handle == null)
				return -12;

			Object trpc_fish_key = tps.fish_state_mutex;
			long trpc_fish_counter;
			// The fish counter is read and the request is sent under the same hold of
			// fish_state_mutex.
			synchronized (trpc_fish_key) {

				trpc_fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

				int trpc_myversion = handle.server_handle.trpc_version;
				int trpc_encrypt = handle.server_handle.encrypt;

				boolean zero_terminators = handle.server_handle.zero_terminator;

				{

					// Tally order: secure handle, then mailbox, password, category, aliasname,
					// displayname and p_attributes. Each nullable field takes a one-byte marker
					// plus, if present, its string length and a terminator. With every field null
					// the buffer is 4+1+1+4+1+1+1 = 13 bytes. A mailbox of length 2 adds 1+2+1 = 4
					// bytes instead of 1.
					int inputlen = 0;

					inputlen += 4/* pack int - trpc_val_integer32 */;

					inputlen += 1;

					if (mailbox != null) {
						inputlen += EFRPCUtility.bytestrlen(mailbox) + 1;
						inputlen += 0;
					}

					inputlen += 1;

					if (password != null) {
						inputlen += EFRPCUtility.bytestrlen(password) + 1;
						inputlen += 0;
					}

					inputlen += 4/* pack int - trpc_val_integer32 */;

					inputlen += 1;

					if (aliasname != null) {
						inputlen += EFRPCUtility.bytestrlen(aliasname) + 1;
						inputlen += 0;
					}

					inputlen += 1;

					if (displayname != null) {
						inputlen += EFRPCUtility.bytestrlen(displayname) + 1;
						inputlen += 0;
					}

					inputlen += 1;

					if (p_attributes != null) {

						inputlen += p_attributes
								.trpc_CLIENT_tally_struct_ScanAttributes_size(
										p_attributes, trpc_myversion);

						inputlen += 0;
					}

					inputlen += 0;

					input = null;
					if (inputlen > 0)
						input = new byte[inputlen];
					// Fields are written in the reverse of the tally order, ending with the secure
					// handle. The marker is 16 for present and 0 for null.
					if (p_attributes == null)
						input[iinput++] = 0;
					else {
						input[iinput++] = 16;

						{
							iinput = p_attributes
									.trpc_CLIENT_encode_struct_ScanAttributes_as_input(
											p_attributes, trpc_myversion,
											input, iinput, handle.server_handle,
											trpc_encrypt);
						}

					}
					{
						if (displayname == null)
							input[iinput++] = 0;
						else {
							input[iinput++] = 16;

							int blen = EFRPCUtility
									.bytestrlen(displayname);
							System.arraycopy(displayname, 0, input, iinput,
									blen);

							// When encrypting, the terminator is written first and encrypted with
							// the string, covering blen+1 bytes. Otherwise the terminator stays
							// plain.
							if (trpc_myversion >= 10 && trpc_encrypt == 1) {
								input[iinput + blen] = 0;

								for (int i = iinput; i < iinput + blen + 1; i++)
									input[i] = EFRPCUtility.encryptByte(
											input[i], handle.server_handle);

								iinput += blen + 1;
							} else {
								iinput += blen;

								input[iinput++] = 0;
							}
						}
					}
					{
						if (aliasname == null)
							input[iinput++] = 0;
						else {
							input[iinput++] = 16;

							int blen = EFRPCUtility
									.bytestrlen(aliasname);
							System.arraycopy(aliasname, 0, input, iinput, blen);

							if (trpc_myversion >= 10 && trpc_encrypt == 1) {
								input[iinput + blen] = 0;

								for (int i = iinput; i < iinput + blen + 1; i++)
									input[i] = EFRPCUtility.encryptByte(
											input[i], handle.server_handle);

								iinput += blen + 1;
							} else {
								iinput += blen;
								input[iinput++] = 0;
							}
						}
					}
					{
						/* pack int */
						EFRPCUtility.int32ToBuffer(input, iinput, category,
								trpc_myversion, handle.server_handle,
								trpc_encrypt);

						iinput += 4;
					}
					{
						if (password == null)
							input[iinput++] = 0;
						else {
							input[iinput++] = 16;

							int blen = EFRPCUtility
									.bytestrlen(password);

							System.arraycopy(password, 0, input, iinput, blen);

							// Password and mailbox are always encrypted from version 12 on.
							// Versions 10 and 11 follow the encrypt flag, and lower versions are
							// never encrypted.
							if (trpc_myversion >= 10
									&& (trpc_myversion < 12 ? trpc_encrypt
											: 1) == 1) {
								input[iinput + blen] = 0;

								for (int i = iinput; i < iinput + blen + 1; i++)
									input[i] = EFRPCUtility.encryptByte(
											input[i], handle.server_handle);

								iinput += blen + 1;
							} else {
								iinput += blen;

								input[iinput++] = 0;
							}
						}
					}

					{
						if (mailbox == null)
							input[iinput++] = 0;
						else {
							input[iinput++] = 16;

							int blen = EFRPCUtility.bytestrlen(mailbox);

							System.arraycopy(mailbox, 0, input, iinput, blen);

							if (trpc_myversion >= 10
									&& (trpc_myversion < 12 ? trpc_encrypt : 1) == 1) {
								input[iinput + blen] = 0;

								for (int i = iinput; i < iinput + blen + 1; i++)
									input[i] = EFRPCUtility.encryptByte(
											input[i], handle.server_handle);

								iinput += blen + 1;
							} else {
								iinput += blen;

								input[iinput++] = 0;
							}
						}
					}

					{
						/* pack int */
						EFRPCUtility.int32ToBuffer(input, iinput,
								handle.secure_handle, trpc_myversion,
								handle.server_handle, trpc_encrypt);

						iinput += 4;
					}

					// A size mismatch is only logged. The request is still sent.
					if (iinput != inputlen)
						System.err.println("SCAN_setSavedAttributesEx"
								+ ": ERROR: input_index " + iinput
								+ " != input_length " + inputlen);

					int result[] = new int[1];
					result[0] = 0;


					if (trpc_cancelled != 0) {
						result[0] = -89;
						output = null;
					}

					if (handle.server_handle.m_socket == null) {
						result[0] = -88;
						output = null;
					}

					if (result[0] == 0) {
						
						// A fingerprint of 1 sends "match" as the key. Any other value sends the
						// nonblocking client key.
						if (trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == 1) {
							output = handle.server_handle.m_socket
									.trpc_call(
											"SCAN_setSavedAttributesEx", input,
											result, trpc_myversion, 1, 6002,
											handle.server_handle.timeout, 0,
											trpc_fish_counter, "match", nbticket);
						} else {
							output = handle.server_handle.m_socket
									.trpc_call(
											"SCAN_setSavedAttributesEx", input,
											result, trpc_myversion, 1, 6002,
											handle.server_handle.timeout, 0,
											trpc_fish_counter,
											trpc_fingerprint_nbclientkey, nbticket);
						}
					}

					// A null reply without an error code becomes -1030, which the mapping below
					// turns into -10.
					if (output != null)
						outputlen = output.length;
					else if (result[0] >= 0)
						result[0] = -1030;


					if (result[0] < 0) {

						inerror = result[0];
						// Transport codes are translated into API codes. Any negative code not
						// listed here becomes -100.
						if (inerror == -2)
							retval = -2;
						else if (inerror == -4)
							retval = -99;
						else if (inerror == -90)
							retval = -102;
						else if (inerror == -1027)
							retval = -103;
						else if (inerror == -1030)
							retval = -10;
						else if (inerror == -1035)
							retval = -60;
						else if (inerror == -89)
							retval = -41;
						else if (inerror == -88)
							retval = -12;
						else if (inerror == -87)
							retval = -24;
						else
							retval = -100;
					}

					else if (outputlen >= 0) {

						{
							// The reply must be exactly one int32. If any bytes are left over, the
							// result is discarded as -3.
							retval = EFRPCUtility.bufferToint32(output, ioutput,
									trpc_myversion, handle.server_handle,
									trpc_encrypt);

							ioutput += 4;
						}

						if (ioutput != outputlen) {
							System.err.println("SCAN_setSavedAttributesEx"
									+ ": ERROR: output_index " + ioutput
									+ " != output_length " + outputlen);
							retval = -3;
						}

					}

				}

			}

		}

		return retval;

	}

	/**
	 * Worker for one setSavedAttributesEx call. It reports to its ticket first, then clears its
	 * references.
	 */
	public static class trpc_nonblocking_SCAN_setSavedAttributesEx extends
			Thread {
		int mailbox_is_null;
		int password_is_null;
		int aliasname_is_null;
		int displayname_is_null;
		int p_attributes_is_null;
		
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int category;
		byte[] aliasname;
		byte[] displayname;
		ScanAttributes p_attributes;
		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_setSavedAttributesEx(
				HarmonySCAN inowner,
				HarmonySessionHandle inhandle, byte[] inmailbox,
				byte[] inpassword, int incategory, byte[] inaliasname,
				byte[] indisplayname, ScanAttributes inp_attributes,
				HarmonyNBTicket innbticket, int intrpc_use_backwards) {
			super("trpc_nonblocking_SCAN_setSavedAttributesEx_thread");
			owner = inowner;
			mailbox_is_null = 0;
			password_is_null = 0;
			aliasname_is_null = 0;
			displayname_is_null = 0;
			p_attributes_is_null = 0;

			handle = inhandle;
			mailbox = inmailbox;
			password = inpassword;
			category = incategory;
			aliasname = inaliasname;
			displayname = indisplayname;
			p_attributes = inp_attributes;
			nbticket = innbticket;

			trpc_use_backwards = intrpc_use_backwards;
		}

		public void free() {
			/* freeing - these are all java refs*/
			handle = null;
			mailbox = null;
			password = null;
			aliasname = null;
			displayname = null;
			p_attributes = null;
			nbticket = null;
		}

		public void run() {
			int retint = 0;
			// A nonzero trpc_use_backwards routes the call through BridgeSCAN instead of the
			// owner's blocking stub.
			if (trpc_use_backwards == 0) {
				retint = owner.trpc_blocking_SCAN_setSavedAttributesEx(handle,
						mailbox, password, category, aliasname, displayname,
						p_attributes, nbticket);
			} else {

				retint = new BridgeSCAN().setSavedAttributesEx(handle, mailbox,
						password, category, aliasname, displayname,
						p_attributes, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(retint);
			free();
		}
	}

	/**
	 * Same dispatch as getSavedAttributesEx. Without a ticket the result comes back synchronously;
	 * with a ticket 0 is returned and the code is delivered through nbticket.finished.
	 */
	public int setSavedAttributesEx(HarmonySessionHandle handle,
			byte[] mailbox, byte[] password, int category, byte[] aliasname,
			byte[] displayname, ScanAttributes p_attributes,
			HarmonyNBTicket nbticket) {

		int retval = 0;

		int trpc_use_backwards = 0;

		boolean trpc_use_nb = false;
		Object buf2 = null;
		boolean backwards_checks_passed = true;
		if (handle.server_handle != null) {
			if (handle.server_handle.backwards)
				trpc_use_backwards = 1;
		}
		if (backwards_checks_passed) {
			if (nbticket == null) {

				if (trpc_use_backwards != 0) {
					retval = new BridgeSCAN().setSavedAttributesEx(handle,
							mailbox, password, category, aliasname,
							displayname, p_attributes, nbticket);
				} else {

					HarmonyNBTicket localnbticket = new HarmonyNBTicket();
					trpc_nonblocking_SCAN_setSavedAttributesEx thethread = new trpc_nonblocking_SCAN_setSavedAttributesEx(
							this, handle, mailbox, password, category, aliasname,
							displayname, p_attributes, localnbticket,
							trpc_use_backwards);
					thethread.start();
					// The caller waits here until the worker calls finished on localnbticket.
					localnbticket.block();
					localnbticket.cancel();
					buf2 = null;
					double[]progarr = new double[1];
					int[] status =  new int[1];
					int[] opa = new int[1];
					localnbticket.check_progress(progarr, status, opa);

					progarr = null;
					retval = opa[0];
					
				}
			} else {
				
				retval = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_setSavedAttributesEx thethread = new trpc_nonblocking_SCAN_setSavedAttributesEx(
						this, handle, mailbox, password, category, aliasname,
						displayname, p_attributes, nbticket,
						trpc_use_backwards);
				handle.server_handle.addFunction(thethread);
				buf2 = null;

			}
		}
		return retval;

	}
    /**
     * Returns the server's result code, or a negative local code: -12 if there is no server handle
     * or socket, -99 if the fingerprint lookup returns 0, and -3 if the reply length does not
     * match what was decoded.
     */
    public int trpc_blocking_SCAN_deleteSavedAttributesEx(HarmonySessionHandle handle, byte mailbox[], byte password[], int category, byte aliasname[], HarmonyNBTicket nbticket)
    {
        int output_index = 0;
        int input_index = 0;
        int rv = 0;
        int trpc_file_version = 16;
        byte output_buf[] = null;
        int output_length = 0;
        int input_length = 0;
        byte[] input_buf = null;
        int status[];
		status = new int[1];
	
		int trpc_use_nonblocking = 1;
		int trpc_use_cancel = 0;
        String fp_key = "520452c1d221fe4b5b4fb5af4359b3c1";
	String fp_hash = "be221151ebd6c50818d07ae1ee7633cb";
        if (handle.server_handle == null) return -12;

        // The cached fingerprint is -1 until it has been looked up. A result of -2 is reset to -1
        // so the next call looks it up again, while this call goes on and sends fp_hash.
        if(trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == -1)
            trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fp_key, fp_hash);
        if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == 0) return -99;
        if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == -2)
            trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = -1;
        // Everything from reading the counter to decoding the reply holds fish_state_mutex, so the
        // counter, version and encrypt flag used for the request are the ones the reply is decoded
        // with.
        synchronized (handle.server_handle.fish_state_mutex ) {
            long fishCounter = EFRPCUtility.getFishCounter(handle.server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;
			// Sizes are summed in a different order from the writes below; only the total has to
			// match. Example: mailbox "ab", null password, aliasname "xyz" gives 4+(1+3)+1+4+(1+4)
			// = 18 bytes.
			input_length +=
				4;	/* category */
	    	input_length++; // space for presence byte
            if (mailbox != null)
	 			input_length += EFRPCUtility.bytestrlen(mailbox)+1;	/* String mailbox */
 	    	input_length++; // space for presence byte
            if (password != null)
	 			input_length += EFRPCUtility.bytestrlen(password)+1;	/* String password */
			input_length +=
				4;	/* secure_handle */
	    	input_length++; // space for presence byte
            if (aliasname != null)
	 			input_length += EFRPCUtility.bytestrlen(aliasname)+1;	/* String aliasname */
            // The fixed parts alone add up to 11 bytes, so the buffer is always allocated.
            if (input_length > 0) input_buf = new byte[input_length];

            // Wire order is aliasname, category, password, mailbox, secure_handle, and the server
            // reads it in this order. A string is a presence byte (0 for null, otherwise
            // trpc_file_version) followed by its bytes and a zero terminator.
            if (aliasname == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
				int tempLen = EFRPCUtility.bytestrlen(aliasname);
				System.arraycopy(aliasname,0,input_buf,input_index,tempLen);
				// When encrypting, the terminator is written first so it is encrypted with the
				// text. Both branches advance past tempLen+1 bytes. Below version 10 nothing is
				// encrypted.
				if (trpc_version >= 10) {
					if (trpc_encrypt == 1) {
						input_buf[input_index + tempLen] = '\0';
						for (int i=input_index;i<input_index + tempLen + 1;i++)
							input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle.server_handle);
						input_index += tempLen + 1;
						}
					else {
						input_index += tempLen;
						input_buf[input_index++] = '\0';
						}
					}
				else {
					input_index += tempLen;
					input_buf[input_index++] = '\0';
					}
			}
            EFRPCUtility.int32ToBuffer(input_buf, input_index, category, trpc_version, handle.server_handle, trpc_encrypt);
			input_index +=
				4;
            if (password == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
				int tempLen = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password,0,input_buf,input_index,tempLen);
                // From version 12 on, the password and mailbox are always encrypted whatever the
                // server's encrypt flag is, while aliasname still follows the flag.
                int encflag = trpc_encrypt;
                if(trpc_version >= 12) encflag = 1;
				if (trpc_version >= 10) {
					if (encflag == 1) {
						input_buf[input_index + tempLen] = '\0';
						for (int i=input_index;i<input_index + tempLen + 1;i++)
							input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle.server_handle);
						input_index += tempLen + 1;
						}
					else {
						input_index += tempLen;
						input_buf[input_index++] = '\0';
						}
					}
				else {
					input_index += tempLen;
					input_buf[input_index++] = '\0';
					}
			}
            if (mailbox == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
				int tempLen = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox,0,input_buf,input_index,tempLen);
                int encflag = trpc_encrypt;
                if(trpc_version >= 12) encflag = 1;
				if (trpc_version >= 10) {
					if (encflag == 1) {
						input_buf[input_index + tempLen] = '\0';
						for (int i=input_index;i<input_index + tempLen + 1;i++)
							input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle.server_handle);
						input_index += tempLen + 1;
						}
					else {
						input_index += tempLen;
						input_buf[input_index++] = '\0';
						}
					}
				else {
					input_index += tempLen;
					input_buf[input_index++] = '\0';
					}
			}
            EFRPCUtility.int32ToBuffer(input_buf, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
			input_index +=
				4;
            // A size mismatch is only logged here; the request is still sent.
            if (input_index != input_length) {
                System.err.println("SCAN_deleteSavedAttributesEx: ERROR: input_index "+input_index+" != input_length "+input_length);
                }

			status[0] = 0;
			// trpc_use_cancel is set to 0 above, so only a missing socket stops the call here.
			if( trpc_use_cancel != 0 )
			{
				status[0] = -89;
				output_buf = null;
			}
            if(handle.server_handle.m_socket == null)
            {
				status[0] = -88;
				output_buf = null;
            }
			if( status[0] == 0 )
			{
				// A fingerprint of 1 sends "match" in place of the hash.
				if (trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint == 1){
					 output_buf = handle.server_handle.m_socket.trpc_call("SCAN_deleteSavedAttributesEx", input_buf, status, trpc_version, trpc_use_nonblocking, 6002, handle.server_handle.timeout, 0, fishCounter,"match", nbticket);
				}
				else{
                                         output_buf = handle.server_handle.m_socket.trpc_call("SCAN_deleteSavedAttributesEx", input_buf, status, trpc_version, trpc_use_nonblocking, 6002, handle.server_handle.timeout, 0, fishCounter, fp_hash, nbticket);
				}
			}
            // A null reply with a non-negative status is treated as -1030, which maps to -10
            // below.
            if( output_buf != null )
            	output_length = output_buf.length;
            else if( status[0] >= 0 )
            	status[0] = -1030;
			// map the transport status to the API result code
			if(status[0] < 0 )
			{
				output_length = status[0];
				if(output_length == -2)
				{
					rv = -2;
				}
				else if(output_length == -4)
				{
					rv = -99;
				}
				else if(output_length == -90)
				{
					rv = -102;
				}
				else if(output_length == -1027)
				{
					rv = -103;
				}
				else if(output_length == -1030)
				{
					rv = -10;
				}
				else if(output_length == -1035)
				{
					rv = -60;
				}
				else if(output_length == -89)
				{
					rv = -41;
				}
                else if(output_length == -88)
                {
                    rv = -12;
                }
                else if(output_length == -87)
                {
                    rv = -24;
                }
				else
				{
					rv = -100;
				}
			}
            // This only runs when a reply buffer came back, since any negative status has set
            // output_length below 0. The reply must be exactly the 4-byte result; any other length
            // turns rv into -3.
            if (output_length>=0) {
				rv =
					EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version, handle.server_handle, trpc_encrypt);
				output_index +=
					4;
				if (output_index != output_length) {
					System.err.println("SCAN_deleteSavedAttributesEx: ERROR: output_index "+output_index+" != output_length "+output_length);
					rv = -3;
					}
				}

		} /* sync: */
		return rv;
	}
	private int trpc_blocking_SCAN_deleteSavedAttributesEx_fingerprint = -1;
    /**
     * Worker thread that runs one call, reports the result through the ticket, then drops its
     * references. The *_is_null fields are only ever set to 0.
     */
    static public class trpc_nonblocking_SCAN_deleteSavedAttributesEx extends Thread
    {
        HarmonySessionHandle handle;
        byte mailbox[];
	int mailbox_is_null;
        byte password[];
	int password_is_null;
        int category;
        byte aliasname[];
	int aliasname_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;
	public trpc_nonblocking_SCAN_deleteSavedAttributesEx(HarmonySCAN in_scan, HarmonySessionHandle in_handle, byte[] in_mailbox, byte[] in_password, int in_category, byte[] in_aliasname, HarmonyNBTicket in_nbticket, int in_trpc_use_backwards)
	{
	    super("trpc_nonblocking_SCAN_deleteSavedAttributesEx_thread");
	    scan = in_scan;
	    mailbox_is_null = 0;
	    password_is_null = 0;
	    aliasname_is_null = 0;
	    handle = in_handle;
	    mailbox = in_mailbox;
	    password = in_password;
	    category = in_category;
	    aliasname = in_aliasname;
	    nbticket = in_nbticket;
	    trpc_use_backwards = in_trpc_use_backwards;
	}
	public void free()
	{
	    {
		handle = null;
	    }

	    {
		mailbox = null;
	    }

	    {
		password = null;
	    }

	    {
		aliasname = null;
	    }

	    {
		nbticket = null;
	    }
	}
	public void run()
	{
	    int rv;
	    // A non-zero trpc_use_backwards sends the call through BridgeSCAN in place of the blocking
	    // stub.
	    if(trpc_use_backwards == 0){
		rv =
		    scan.trpc_blocking_SCAN_deleteSavedAttributesEx( handle, mailbox, password, category, aliasname, nbticket);
	    }
	    else{
		rv =
		    (new BridgeSCAN()).deleteSavedAttributesEx( handle, mailbox, password, category, aliasname, nbticket);
	    }
	    // A null ticket means nobody waits for the result, so rv is dropped.
	    if (nbticket != null)
	        nbticket.finished(rv);
	    free();
	}
    }
    /**
     * With no ticket, this waits for the result and returns it. With a ticket, it queues the work
     * on the server handle, returns 0 at once, and reports the result through the ticket.
     */
    public int deleteSavedAttributesEx(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int category, byte[] aliasname, HarmonyNBTicket nbticket)
{
	    int trpc_nonblocking_nocheck =
		 0;
	    int trpc_rv = 0;
	    int trpc_use_backwards = 0;

			if( handle.server_handle != null && handle.server_handle.backwards){
				trpc_use_backwards = 1;
			}

	    if(trpc_nonblocking_nocheck == 0){
		// The blocking path still runs the call on a worker with a private ticket. The caller
		// blocks on that ticket and then reads the result from the Status slot of check_progress.
		if(nbticket == null){
		    // In backwards mode with no ticket, BridgeSCAN runs on the caller's thread.
		    if(trpc_use_backwards == 0){
			HarmonyNBTicket lnbticket;
			Thread nb_thread;
			lnbticket = new HarmonyNBTicket();
			nb_thread = new trpc_nonblocking_SCAN_deleteSavedAttributesEx(this, handle, mailbox, password, category, aliasname, lnbticket, trpc_use_backwards);
			nb_thread.start();
			lnbticket.block();
			lnbticket.cancel();
			double[] trpc_PercentageComplete = new double[1]; /* these get thrown away */
			int[] trpc_Substatus = new int[1];                /* but need to be fed into */
			int[] trpc_Status = new int[1];                   /* check_progress */
			lnbticket.check_progress(trpc_PercentageComplete,trpc_Substatus,trpc_Status);
			lnbticket = null;
			trpc_rv = trpc_Status[0];
		    }
		    else{
			trpc_rv = (new BridgeSCAN()).deleteSavedAttributesEx( handle, mailbox, password, category, aliasname, nbticket);
		    }
		}
		else{
			trpc_rv = 0;

			    // The ticket is tied to this server handle before the worker is queued with
			    // addFunction rather than started here.
			    nbticket.server_handle = handle.server_handle;
			    trpc_nonblocking_SCAN_deleteSavedAttributesEx nb_thread = new trpc_nonblocking_SCAN_deleteSavedAttributesEx(this, handle, mailbox, password, category, aliasname, nbticket, trpc_use_backwards);
			    handle.server_handle.addFunction(nb_thread);
	    }
	    }
	    return trpc_rv;
    }
    /**
     * Like deleteSavedAttributesEx, but ppsa is an out slot. Only its presence byte is sent, and
     * the reply may carry a ScanSavedAttributesList that is decoded into ppsa[0].
     */
    public int trpc_blocking_SCAN_getSavedAttributesListEx(HarmonySessionHandle handle, byte mailbox[], byte password[], int category, ScanSavedAttributesList[] ppsa, HarmonyNBTicket nbticket)
    {
        int output_index = 0;
        int input_index = 0;
        int rv = 0;
        int trpc_file_version = 16;
        byte output_buf[] = null;
        int output_length = 0;
        int input_length = 0;
        byte[] input_buf = null;
        int status[];
		status = new int[1];
	
		int trpc_use_nonblocking = 1;
		int trpc_use_cancel = 0;
        String fp_key = "12d5b43c01dfd930869128f3a7dce788";
	String fp_hash = "06f6e7aa30a525c96568be0db7e7273a";
        if (handle.server_handle == null) return -12;

        if(trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == -1)
            trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fp_key, fp_hash);
        if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == 0) return -99;
        if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == -2)
            trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = -1;
        synchronized (handle.server_handle.fish_state_mutex ) {
            long fishCounter = EFRPCUtility.getFishCounter(handle.server_handle);
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;
			input_length +=
				4;	/* category */
	    	input_length++; // space for presence byte
            if (mailbox != null)
	 			input_length += EFRPCUtility.bytestrlen(mailbox)+1;	/* String mailbox */
 	    	input_length++; // space for presence byte
            if (password != null)
	 			input_length += EFRPCUtility.bytestrlen(password)+1;	/* String password */
			input_length +=
				4;	/* secure_handle */
	    	input_length++; // space for presence byte
            // There is no size for ppsa beyond its presence byte, because no list data is sent.
            if (input_length > 0) input_buf = new byte[input_length];

            // The presence byte tells the server whether the caller supplied a slot for the list.
            if (ppsa == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
			}
            EFRPCUtility.int32ToBuffer(input_buf, input_index, category, trpc_version, handle.server_handle, trpc_encrypt);
			input_index +=
				4;
            if (password == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
				int tempLen = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password,0,input_buf,input_index,tempLen);
                int encflag = trpc_encrypt;
                if(trpc_version >= 12) encflag = 1;
				if (trpc_version >= 10) {
					if (encflag == 1) {
						input_buf[input_index + tempLen] = '\0';
						for (int i=input_index;i<input_index + tempLen + 1;i++)
							input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle.server_handle);
						input_index += tempLen + 1;
						}
					else {
						input_index += tempLen;
						input_buf[input_index++] = '\0';
						}
					}
				else {
					input_index += tempLen;
					input_buf[input_index++] = '\0';
					}
			}
            if (mailbox == null)
			{
            	input_buf[input_index++] = (byte)0;
			}
			else
			{
				input_buf[input_index++] = (byte)trpc_file_version;
				int tempLen = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox,0,input_buf,input_index,tempLen);
                int encflag = trpc_encrypt;
                if(trpc_version >= 12) encflag = 1;
				if (trpc_version >= 10) {
					if (encflag == 1) {
						input_buf[input_index + tempLen] = '\0';
						for (int i=input_index;i<input_index + tempLen + 1;i++)
							input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle.server_handle);
						input_index += tempLen + 1;
						}
					else {
						input_index += tempLen;
						input_buf[input_index++] = '\0';
						}
					}
				else {
					input_index += tempLen;
					input_buf[input_index++] = '\0';
					}
			}
            EFRPCUtility.int32ToBuffer(input_buf, input_index, handle.secure_handle, trpc_version, handle.server_handle, trpc_encrypt);
			input_index +=
				4;
            if (input_index != input_length) {
                System.err.println("SCAN_getSavedAttributesListEx: ERROR: input_index "+input_index+" != input_length "+input_length);
                }

			status[0] = 0;
			if( trpc_use_cancel != 0 )
			{
				status[0] = -89;
				output_buf = null;
			}
            if(handle.server_handle.m_socket == null)
            {
				status[0] = -88;
				output_buf = null;
            }
			if( status[0] == 0 )
			{
				if (trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint == 1){
					 output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesListEx", input_buf, status, trpc_version, trpc_use_nonblocking, 6002, handle.server_handle.timeout, 0, fishCounter,"match", nbticket);
				}
				else{
                                         output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesListEx", input_buf, status, trpc_version, trpc_use_nonblocking, 6002, handle.server_handle.timeout, 0, fishCounter, fp_hash, nbticket);
				}
			}
            if( output_buf != null )
            	output_length = output_buf.length;
            else if( status[0] >= 0 )
            	status[0] = -1030;
			// map the transport status to the API result code
			if(status[0] < 0 )
			{
				output_length = status[0];
				if(output_length == -2)
				{
					rv = -2;
				}
				else if(output_length == -4)
				{
					rv = -99;
				}
				else if(output_length == -90)
				{
					rv = -102;
				}
				else if(output_length == -1027)
				{
					rv = -103;
				}
				else if(output_length == -1030)
				{
					rv = -10;
				}
				else if(output_length == -1035)
				{
					rv = -60;
				}
				else if(output_length == -89)
				{
					rv = -41;
				}
                else if(output_length == -88)
                {
                    rv = -12;
                }
                else if(output_length == -87)
                {
                    rv = -24;
                }
				else
				{
					rv = -100;
				}
			}
            if (output_length>=0) {
				rv =
					EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version, handle.server_handle, trpc_encrypt);
				output_index +=
					4;
                // After the 4-byte result comes a presence byte. A 0 there sets ppsa[0] to null;
                // otherwise the list is decoded starting at output_index, and the decoder returns
                // the index just past it.
                if (ppsa != null) {
				    if (output_buf[output_index++] == (byte)0)
					    ppsa[0] = null;
                    else {
					    ppsa[0] = new ScanSavedAttributesList();
	                    output_index =
	                    (ppsa[0]).trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output( ppsa[0], trpc_zero_terminator, trpc_version, output_buf, output_index,
					            0,
					            6, handle.server_handle, trpc_encrypt);
				    }
			    }
			    else if( output_buf[output_index++] != (byte)0)
			    {
	                output_index =
	                ppsa[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output( ppsa[0], trpc_zero_terminator, trpc_version, output_buf, output_index,
					        1,
					        6, handle.server_handle, trpc_encrypt);
			    }
				// This check also covers the list, so a decoder that stops short or runs past the
				// end sets rv to -3.
				if (output_index != output_length) {
					System.err.println("SCAN_getSavedAttributesListEx: ERROR: output_index "+output_index+" != output_length "+output_length);
					rv = -3;
					}
				}

		} /* sync: */
		return rv;
	}
	private int trpc_blocking_SCAN_getSavedAttributesListEx_fingerprint = -1;
    /**
     * Worker thread for getSavedAttributesListEx; the decoded list is written into the caller's
     * ppsa array before the ticket is finished.
     */
    static public class trpc_nonblocking_SCAN_getSavedAttributesListEx extends Thread
    {
        HarmonySessionHandle handle;
        byte mailbox[];
	int mailbox_is_null;
        byte password[];
	int password_is_null;
        int category;
        ScanSavedAttributesList[] ppsa;
	int ppsa_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;
	public trpc_nonblocking_SCAN_getSavedAttributesListEx(HarmonySCAN in_scan, HarmonySessionHandle in_handle, byte[] in_mailbox, byte[] in_password, int in_category, ScanSavedAttributesList[] in_ppsa, HarmonyNBTicket in_nbticket, int in_trpc_use_backwards)
	{
	    super("trpc_nonblocking_SCAN_getSavedAttributesListEx_thread");
	    scan = in_scan;
	    mailbox_is_null = 0;
	    password_is_null = 0;
	    ppsa_is_null = 0;
	    handle = in_handle;
	    mailbox = in_mailbox;
	    password = in_password;
	    category = in_category;
	    ppsa = in_ppsa;
	    nbticket = in_nbticket;
	    trpc_use_backwards = in_trpc_use_backwards;
	}
	public void free()
	{
	    {
		handle = null;
	    }

	    {
		mailbox = null;
	    }

	    {
		password = null;
	    }

	    {
		ppsa = null;
	    }

	    {
		nbticket = null;
	    }
	}
	public void run()
	{
	    int rv;
	    if(trpc_use_backwards == 0){
		rv =
		    scan.trpc_blocking_SCAN_getSavedAttributesListEx( handle, mailbox, password, category, ppsa, nbticket);
	    }
	    else{
		rv =
		    (new BridgeSCAN()).getSavedAttributesListEx( handle, mailbox, password, category, ppsa, nbticket);
	    }
	    if (nbticket != null)
	        nbticket.finished(rv);
	    free();
	}
    }
    /**
     * Same dispatch as deleteSavedAttributesEx. In the queued case ppsa[0] is only filled once the
     * ticket reports finished, not when this returns.
     */
    public int getSavedAttributesListEx(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int category, ScanSavedAttributesList[] ppsa, HarmonyNBTicket nbticket)
{
	    int trpc_nonblocking_nocheck =
		 0;
	    int trpc_rv = 0;
	    int trpc_use_backwards = 0;

			if( handle.server_handle != null && handle.server_handle.backwards){
				trpc_use_backwards = 1;
			}

	    if(trpc_nonblocking_nocheck == 0){
		if(nbticket == null){
		    if(trpc_use_backwards == 0){
			HarmonyNBTicket lnbticket;
			Thread nb_thread;
			lnbticket = new HarmonyNBTicket();
			nb_thread = new trpc_nonblocking_SCAN_getSavedAttributesListEx(this, handle, mailbox, password, category, ppsa, lnbticket, trpc_use_backwards);
			nb_thread.start();
			lnbticket.block();
			lnbticket.cancel();
			double[] trpc_PercentageComplete = new double[1]; /* these get thrown away */
			int[] trpc_Substatus = new int[1];                /* but need to be fed into */
			int[] trpc_Status = new int[1];                   /* check_progress */
			lnbticket.check_progress(trpc_PercentageComplete,trpc_Substatus,trpc_Status);
			lnbticket = null;
			trpc_rv = trpc_Status[0];
		    }
		    else{
			trpc_rv = (new BridgeSCAN()).getSavedAttributesListEx( handle, mailbox, password, category, ppsa, nbticket);
		    }
		}
		else{
			trpc_rv = 0;

			    nbticket.server_handle = handle.server_handle;
			    trpc_nonblocking_SCAN_getSavedAttributesListEx nb_thread = new trpc_nonblocking_SCAN_getSavedAttributesListEx(this, handle, mailbox, password, category, ppsa, nbticket, trpc_use_backwards);
			    handle.server_handle.addFunction(nb_thread);
	    }
	    }
	    return trpc_rv;
    }
//******************************************************************************
//***                        mergeSavedAttributesEx
//******************************************************************************
  // thread-safe server blocking calls
  private int trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint = -1;
  /**
   * Returns the server's int32 result or a negative code. It gives -12 when there is no server
   * handle or socket, and -3 when the reply length disagrees with what was decoded.
   */
  public int trpc_blocking_SCAN_mergeSavedAttributesEx (HarmonySessionHandle session_handle,
                                                        byte[] mailbox,
                                                        byte[] password,
                                                        int category,
                                                        ScanAttributes p_base,
                                                        byte[][] pp_aliasnames,
                                                        int num_aliases,
                                                        ScanAttributes[] pp_result,
                                                        HarmonyNBTicket nbticket)
  {

    int input_length = 0;
    int input_index = 0;
    byte[] input_buffer = null;
    byte[] stream = null;
    int result = 0;
    int stream_length = 0;
    int stream_index = 0;
    boolean interrupted = false;

    String MD5_UNENCRYPTED = "cf22e1c82ce71e1743448b998209743f";
    String MD5_ENCRYPTED = "748fe4881dfcc6075084dba522955c94";

    HarmonyServerHandle hserver = session_handle.server_handle;

    // Return before the fingerprint lookup and the lock, since both need the server handle.
    if (session_handle.server_handle == null) return -12;

    // check the state of the client fingerprint variable
    if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == -1)
    {
      // Looked up outside the lock, and at most once per instance, unless the lookup comes back
      // -2.
      trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint
        = session_handle.server_handle.trpc_client_fingerprint_lookup(MD5_ENCRYPTED, MD5_UNENCRYPTED);
    }
    if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == 0)
    {
      return -99;
    }
    else if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == -2)
    {
      // With -2 this call still goes out with the unencrypted hash, but the state is cleared so
      // the next call asks again.
      trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint = -1;
    }

    // Serialize the encoding and the call on this server handle.
    synchronized(hserver.fish_state_mutex)
    {

      // Read inside the lock, so the counter passed to trpc_call belongs to this call and no other
      // call on this handle runs between the read and the send.
      long fish_state = EFRPCUtility.getFishCounter(hserver);
      int trpc_version = session_handle.server_handle.trpc_version;
      int encrypt = session_handle.server_handle.encrypt;
      boolean zero_terminator = session_handle.server_handle.zero_terminator;

      // compute input buffer length
      input_length += 4; // secure_handle
      // Each argument costs one flag byte, plus its payload only when it is non-null. With mailbox
      // "abc" and every other pointer null, the total is 4+1+4+1+4+1+1+4+1 = 21 bytes.
      input_length += 1; // mailbox flag
      if (mailbox != null)
        input_length += EFRPCUtility.bytestrlen(mailbox) + 1; // mailbox
      input_length += 1; // password flag
      if (password != null)
        input_length += EFRPCUtility.bytestrlen(password) + 1; // password
      input_length += 4; // category
      input_length += 1; // p_base flag
      // The size must match what the struct encoder writes below, or the final index check reports
      // a mismatch.
      if (p_base != null)
        input_length += p_base.trpc_CLIENT_tally_struct_ScanAttributes_size(p_base, trpc_version);
      input_length += 1; // pp_aliasnames flag
      // Only pp_aliasnames[0] is sized here and written below, so it must be non-null whenever
      // pp_aliasnames is. The size and the write must stay in step.
      if (pp_aliasnames != null)
        input_length += EFRPCUtility.bytestrlen(pp_aliasnames[0]) + 1; // pp_aliasnames
      input_length += 4; // num_aliases
      input_length += 1; // pp_result flag
      // allocate input buffer
      if (input_length > 0) input_buffer = new byte[input_length];

      // encode input
      if (pp_result == null)
      {
        // Arguments are written in reverse of the parameter order, from the pp_result flag to
        // secure_handle, and this order is part of the wire format. 0 marks a null argument, 16 a
        // present one.
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
      }

      EFRPCUtility.int32ToBuffer(input_buffer, input_index, num_aliases, trpc_version, hserver, encrypt);
      input_index += 4;

      if (pp_aliasnames == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        int len = EFRPCUtility.bytestrlen(pp_aliasnames[0]);
        System.arraycopy(pp_aliasnames[0], 0, input_buffer, input_index, len);

        // Alias names are encrypted only when encrypt is 1 on version 10 or later. Unlike password
        // and mailbox, version 12 does not force it.
        if (trpc_version >= 10 && encrypt == 1)
        {
          // encrypt the string together with its 0 terminator
          input_buffer[(input_index + len)] = 0;

          // With len 3 this encrypts 4 bytes, terminator included, and advances input_index by 4,
          // the same as the plain branch.
          for (int i = input_index; i < (input_index + len + 1); i++)
          {
            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], hserver);
          }
          input_index += len + 1;
        }
        else
        {
          // The plain branch writes the terminator unencrypted.
          input_index += len;
          input_buffer[input_index++] = 0;
        }
      }

      if (p_base == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        // The struct encoder returns the new index, not a length.
        input_index = p_base.trpc_CLIENT_encode_struct_ScanAttributes_as_input(p_base, trpc_version, input_buffer, input_index, hserver, encrypt);
      }

      EFRPCUtility.int32ToBuffer(input_buffer, input_index, category, trpc_version, hserver, encrypt);
      input_index += 4;

      if (password == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        int len = EFRPCUtility.bytestrlen(password);
        System.arraycopy(password, 0, input_buffer, input_index, len);

        // The password is encrypted on versions 10 and 11 only when encrypt is 1, and always from
        // version 12 on, whatever encrypt says.
        if ((trpc_version >= 10
            && trpc_version < 12 && encrypt == 1)
            || (trpc_version >= 12))
        {
          // encrypt the string together with its 0 terminator
          input_buffer[(input_index + len)] = 0;

          for (int i = input_index; i < (input_index + len + 1); i++)
          {
            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], hserver);
          }
          input_index += len + 1;
        }
        else
        {
          input_index += len;
          input_buffer[input_index++] = 0;
        }
      }

      if (mailbox == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        int len = EFRPCUtility.bytestrlen(mailbox);
        System.arraycopy(mailbox, 0, input_buffer, input_index, len);

        // Same encryption rule as for the password.
        if ((trpc_version >= 10
            && trpc_version < 12 && encrypt == 1)
            || (trpc_version >= 12))
        {
          // encrypt the string together with its 0 terminator
          input_buffer[input_index + len] = 0;

          for (int i = input_index; i < (input_index + len + 1); i++)
          {
            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], hserver);
          }
          input_index += len + 1;
        }
        else
        {
          input_index += len;
          input_buffer[input_index++] = 0;
        }
      }

      // secure_handle is written last, though it is counted first.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, hserver, encrypt);
      input_index += 4;

      // A mismatch is only logged; the buffer is still sent.
      if (input_index != input_length)
      {
        System.err.println("SCAN_mergeSavedAttributesEx: ERROR: input_index "+input_index+" != input_length "+input_length);
      }

      // Call the RPC mechanism
      int[] call_status = new int[1];
      call_status[0] = 0;

      if (interrupted)
      {
        call_status[0] = -89;
        stream = null;
      }

      // A missing socket gives -88, which the table below turns into -12, the same code as a
      // missing server handle.
      if (session_handle.server_handle.m_socket == null)
      {
        call_status[0] = -88;
        stream = null;
      }

      if (call_status[0] == 0)
      {
        // A fingerprint of 1 sends "match" in place of the unencrypted hash.
        if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == 1)
        {
          stream = session_handle.server_handle.m_socket.trpc_call("SCAN_mergeSavedAttributesEx", input_buffer, call_status, trpc_version,
              1, 6002, hserver.timeout, 0, fish_state, "match", nbticket);
        }
        else
        {
          stream = session_handle.server_handle.m_socket.trpc_call("SCAN_mergeSavedAttributesEx", input_buffer, call_status, trpc_version,
              1, 6002, hserver.timeout, 0, fish_state, MD5_UNENCRYPTED, nbticket);
        }
      }

      return_rpc:
      {
        // check the client call and the result of the remote call
        if (stream != null)
        {
          stream_length = stream.length;
        }
        else
        {
          // A null reply with no error status is treated as -1030, which maps to -10.
          if (call_status[0] >= 0) call_status[0] = -1030;
        }

        if (call_status[0] < 0)
        {
          // From here stream_length holds the negative status, not a length.
          stream_length = call_status[0];

          // translate the client call error code to a RPC error code
          if (stream_length == -2)
          {
            result = -2;
          }
          else if (stream_length == -4)
          {
            result = -99;
          }
          else if (stream_length == -90)
          {
            result = -102;
          }
          else if (stream_length == -1027)
          {
            result = -103;
          }
          else if (stream_length == -1030)
          {
            result = -10;
          }
          else if (stream_length == -1035)
          {
            result = -60;
          }
          else if (stream_length == -89)
          {
            result = -41;
          }
          else if (stream_length == -88)
          {
            result = -12;
          }
          else if (stream_length == -87)
          {
            result = -24;
          }
          else
          {
            // Any status not listed above maps to -100.
            result = -100;
          }

          // Skip decoding; result keeps the translated code.
          break return_rpc;
        }

        // Decode the result
        result = EFRPCUtility.bufferToint32(stream, stream_index, trpc_version, hserver, encrypt);
        // The reply is the int32 result, one presence byte, then the struct if that byte is
        // non-zero.
        stream_index += 4;

        if (pp_result != null)
        {
          if (stream[stream_index++] == 0)
          {
            // A zero presence byte clears whatever pp_result[0] held before.
            pp_result[0] = null;
          }
          else
          {
            // A new struct is allocated, so an object already in pp_result[0] is replaced, not
            // filled.
            pp_result[0] = new ScanAttributes();
            stream_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator,
                trpc_version, stream, stream_index, 0, 6, hserver, encrypt);
          }
        }
        else
        {
          if (stream[stream_index++] != 0)
          {
            stream_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator,
                trpc_version, stream, stream_index, 1, 6, hserver, encrypt);
          }
        }

        // A length mismatch replaces any server result with -3, success included.
        if (stream_index != stream_length)
        {
          System.err.println("SCAN_mergeSavedAttributesEx: ERROR: output_index " + stream_index + " != output_length "+stream_length);
          result = -3;
        }
      }
    }//endsync(fish_state)
    return result;
  }

  // thread-safe server nonblocking calls
  public static class trpc_nonblocking_SCAN_mergeSavedAttributesEx extends java.lang.Thread
  {
    /**
     * Runs one call on its own thread and reports the result through the ticket. The arguments are
     * held by reference until run ends.
     */
    private final HarmonySCAN owner;
    HarmonySessionHandle session_handle;
    byte[] mailbox;
    int mailbox_is_null;
    byte[] password;
    int password_is_null;
    int category;
    ScanAttributes p_base;
    int p_base_is_null;
    byte[][] pp_aliasnames;
    int pp_aliasnames_is_null;
    int num_aliases;
    ScanAttributes[] pp_result;
    int pp_result_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SCAN_mergeSavedAttributesEx(HarmonySCAN owner,
                                                        HarmonySessionHandle session_handle,
                                                        byte[] mailbox,
                                                        byte[] password,
                                                        int category,
                                                        ScanAttributes p_base,
                                                        byte[][] pp_aliasnames,
                                                        int num_aliases,
                                                        ScanAttributes[] pp_result,
                                                        HarmonyNBTicket nbticket,
                                                        int trpc_use_backwards)
    {
      super("trpc_nonblocking_SCAN_mergeSavedAttributesEx_thread");
      this.owner = owner;
      mailbox_is_null = 0;
      password_is_null = 0;
      p_base_is_null = 0;
      pp_aliasnames_is_null = 0;
      pp_result_is_null = 0;
      this.session_handle = session_handle;
      this.mailbox = mailbox;
      this.password = password;
      this.category = category;
      this.p_base = p_base;
      this.pp_aliasnames = pp_aliasnames;
      this.num_aliases = num_aliases;
      this.pp_result = pp_result;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Drops the argument references once the call is done, so the thread object keeps none of
     * them.
     */
    public void free()
    {
      session_handle = null;
      mailbox = null;
      password = null;
      p_base = null;
      pp_aliasnames = null;
      pp_result = null;
      nbticket = null;
      return;
    }

    public void run()
    {
      int result = 0;
      // 0 uses the blocking stub above; any other value goes through BridgeSCAN.
      if (trpc_use_backwards == 0)
      result = owner.trpc_blocking_SCAN_mergeSavedAttributesEx(session_handle, mailbox, password, category, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
      else
      result = new BridgeSCAN().mergeSavedAttributesEx(session_handle, mailbox, password, category, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
      // The ticket is the only way the result leaves this thread.
      if (nbticket != null) nbticket.finished(result);
      free();
    }
  }

  /**
   * Without a ticket, returns the call's result. With a ticket, returns 0 at once, and the result
   * arrives later through the ticket.
   */
  public int mergeSavedAttributesEx(HarmonySessionHandle session_handle,
                                    byte[] mailbox,
                                    byte[] password,
                                    int category,
                                    ScanAttributes p_base,
                                    byte[][] pp_aliasnames,
                                    int num_aliases,
                                    ScanAttributes[] pp_result,
                                    HarmonyNBTicket nbticket)
  {
    int result = 0;
    int raw_result = 0;
    boolean interrupted = false;
    int trpc_use_backwards =0;

    // if this is a backwards-compat session, always use bridge mode
    if ((session_handle.server_handle != null && session_handle.server_handle.backwards))
      trpc_use_backwards = 1;

    if (interrupted == false)
    {
      // without a ticket, run the call on its own thread and wait for its result
      if (nbticket == null)
      {
        // Backwards-compatible sessions without a ticket call the bridge directly on the caller's
        // thread.
        if (trpc_use_backwards != 0)
        {
          result = new BridgeSCAN().mergeSavedAttributesEx(session_handle, mailbox, password, category, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
        }
        else
        {
          // A private ticket lets the caller wait on the worker thread. The result is read back as
          // the third value from check_progress.
          HarmonyNBTicket nb = new HarmonyNBTicket();
          trpc_nonblocking_SCAN_mergeSavedAttributesEx rpc_obj = new trpc_nonblocking_SCAN_mergeSavedAttributesEx
              (this, session_handle, mailbox, password, category, p_base, pp_aliasnames, num_aliases, pp_result, nb, trpc_use_backwards);
          rpc_obj.start();
          nb.block();
          nb.cancel();
          rpc_obj = null;
          double[] k_factor = new double[1];
          int[] eta = new int[1];
          int[] r_value = new int[1];
          nb.check_progress(k_factor, eta, r_value);
          nb = null;
          raw_result = r_value[0];
          result = raw_result;
        }
      }
      else
      {
        result = 0;
        // The ticket is tied to the server handle before the call object is handed over.
        nbticket.server_handle = session_handle.server_handle;
        trpc_nonblocking_SCAN_mergeSavedAttributesEx rpc_obj = new
            trpc_nonblocking_SCAN_mergeSavedAttributesEx
              (this, session_handle, mailbox, password, category, p_base, pp_aliasnames, num_aliases, pp_result, nbticket, trpc_use_backwards);
        // The call object is handed to the server handle rather than started here.
        session_handle.server_handle.addFunction(rpc_obj);
        rpc_obj = null;
      }
    }
    return result;
  }

//******************************************************************************
//***                           getNumJobs
//******************************************************************************
  // thread-safe server blocking calls
  private int trpc_blocking_SCAN_getNumJobs_fingerprint = -1;
  /**
   * Same flow as mergeSavedAttributesEx. The request holds only the p_num_jobs flag and
   * secure_handle, 1+4 = 5 bytes.
   */
  public int trpc_blocking_SCAN_getNumJobs (HarmonySessionHandle session_handle,
                                            int[] p_num_jobs,
                                            HarmonyNBTicket nbticket)
  {

    int input_length = 0;
    int input_index = 0;
    byte[] input_buffer = null;
    byte[] stream = null;
    int result = 0;
    int stream_length = 0;
    int stream_index = 0;
    boolean interrupted = false;

    String MD5_UNENCRYPTED = "00f60f7a6b11dcb6b512ab465e1c3a4b";
    String MD5_ENCRYPTED = "9a0a69cfed93611416d85c56d350b400";

    HarmonyServerHandle hserver = session_handle.server_handle;

    if (session_handle.server_handle == null) return -12;

    // check the state of the client fingerprint variable
    if (trpc_blocking_SCAN_getNumJobs_fingerprint == -1)
    {
      trpc_blocking_SCAN_getNumJobs_fingerprint
        = session_handle.server_handle.trpc_client_fingerprint_lookup(MD5_ENCRYPTED, MD5_UNENCRYPTED);
    }
    if (trpc_blocking_SCAN_getNumJobs_fingerprint == 0)
    {
      return -99;
    }
    else if (trpc_blocking_SCAN_getNumJobs_fingerprint == -2)
    {
      trpc_blocking_SCAN_getNumJobs_fingerprint = -1;
    }

    // Serialize the encoding and the call on this server handle.
    synchronized(hserver.fish_state_mutex)
    {

      long fish_state = EFRPCUtility.getFishCounter(hserver);
      int trpc_version = session_handle.server_handle.trpc_version;
      int encrypt = session_handle.server_handle.encrypt;
      boolean zero_terminator = session_handle.server_handle.zero_terminator;

      // compute input buffer length
      input_length += 1; // p_num_jobs flag
      input_length += 4;  // input secure_handle
      // allocate input buffer
      if (input_length > 0) input_buffer = new byte[input_length];

      // encode input
      if (p_num_jobs == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
      }

      EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, hserver, encrypt);
      input_index += 4;

      if (input_index != input_length)
      {
        System.err.println("SCAN_getNumJobs: ERROR: input_index "+input_index+" != input_length "+input_length);
      }

      // Call the RPC mechanism
      int[] call_status = new int[1];
      call_status[0] = 0;

      if (interrupted)
      {
        call_status[0] = -89;
        stream = null;
      }

      if (session_handle.server_handle.m_socket == null)
      {
        call_status[0] = -88;
        stream = null;
      }

      if (call_status[0] == 0)
      {
        if (trpc_blocking_SCAN_getNumJobs_fingerprint == 1)
        {
          stream = session_handle.server_handle.m_socket.trpc_call("SCAN_getNumJobs", input_buffer, call_status, trpc_version,
              1, 6002, hserver.timeout, 0, fish_state, "match", nbticket);
        }
        else
        {
          stream = session_handle.server_handle.m_socket.trpc_call("SCAN_getNumJobs", input_buffer, call_status, trpc_version,
              1, 6002, hserver.timeout, 0, fish_state, MD5_UNENCRYPTED, nbticket);
        }
      }

      return_rpc:
      {
        // check the client call and the result of the remote call
        if (stream != null)
        {
          stream_length = stream.length;
        }
        else
        {
          if (call_status[0] >= 0) call_status[0] = -1030;
        }

        if (call_status[0] < 0)
        {
          stream_length = call_status[0];

          // translate the client call error code to a RPC error code
          if (stream_length == -2)
          {
            result = -2;
          }
          else if (stream_length == -4)
          {
            result = -99;
          }
          else if (stream_length == -90)
          {
            result = -102;
          }
          else if (stream_length == -1027)
          {
            result = -103;
          }
          else if (stream_length == -1030)
          {
            result = -10;
          }
          else if (stream_length == -1035)
          {
            result = -60;
          }
          else if (stream_length == -89)
          {
            result = -41;
          }
          else if (stream_length == -88)
          {
            result = -12;
          }
          else if (stream_length == -87)
          {
            result = -24;
          }
          else
          {
            result = -100;
          }

          break return_rpc;
        }

        // Decode the result
        result = EFRPCUtility.bufferToint32(stream, stream_index, trpc_version, hserver, encrypt);
        stream_index += 4;

        if (p_num_jobs != null)
        {
          // The reply is the int32 result, a presence byte, then an int32 count if that byte is
          // non-zero. With a zero byte, p_num_jobs[0] keeps its old value.
          if (stream[stream_index++] == 0)
          {
            // no value returned
          }
          else
          {
            p_num_jobs[0] = EFRPCUtility.bufferToint32(stream, stream_index, trpc_version, hserver, encrypt);
            stream_index += 4;
          }
        }
        else
        {
          if (stream[stream_index++] != 0)
          {
            // Skip the unwanted count, so the index still reaches the reply length and the -3
            // check does not trip.
            stream_index += 4;
          }
        }

        if (stream_index != stream_length)
        {
          System.err.println("SCAN_getNumJobs: ERROR: output_index " + stream_index + " != output_length "+stream_length);
          result = -3;
        }
      }
    }//endsync(fish_state)
    return result;
  }

  // thread-safe server nonblocking calls
  public static class trpc_nonblocking_SCAN_getNumJobs extends java.lang.Thread
  {
    private final HarmonySCAN owner;
    HarmonySessionHandle session_handle;
    int[] p_num_jobs;
    int p_num_jobs_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SCAN_getNumJobs(HarmonySCAN owner,
                                            HarmonySessionHandle session_handle,
                                            int[] p_num_jobs,
                                            HarmonyNBTicket nbticket,
                                            int trpc_use_backwards)
    {
      super("trpc_nonblocking_SCAN_getNumJobs_thread");
      this.owner = owner;
      p_num_jobs_is_null = 0;
      this.session_handle = session_handle;
      this.p_num_jobs = p_num_jobs;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Only the session and ticket references are dropped here.
     */
    public void free()
    {
      session_handle = null;
      nbticket = null;
      return;
    }

    public void run()
    {
      int result = 0;
      if (trpc_use_backwards == 0)
      result = owner.trpc_blocking_SCAN_getNumJobs(session_handle, p_num_jobs, nbticket);
      else
      result = new BridgeSCAN().getNumJobs(session_handle, p_num_jobs, nbticket);
      if (nbticket != null) nbticket.finished(result);
      free();
    }
  }

  public int getNumJobs(HarmonySessionHandle session_handle,
                        int[] p_num_jobs,
                        HarmonyNBTicket nbticket)
  {
    int result = 0;
    int raw_result = 0;
    boolean interrupted = false;
    int trpc_use_backwards =0;

    // if this is a backwards-compat session, always use bridge mode
    if ((session_handle.server_handle != null && session_handle.server_handle.backwards))
      trpc_use_backwards = 1;

    if (interrupted == false)
    {
      // without a ticket, run the call on its own thread and wait for its result
      if (nbticket == null)
      {
        if (trpc_use_backwards != 0)
        {
          result = new BridgeSCAN().getNumJobs(session_handle, p_num_jobs, nbticket);
        }
        else
        {
          HarmonyNBTicket nb = new HarmonyNBTicket();
          trpc_nonblocking_SCAN_getNumJobs rpc_obj = new trpc_nonblocking_SCAN_getNumJobs
              (this, session_handle, p_num_jobs, nb, trpc_use_backwards);
          rpc_obj.start();
          nb.block();
          nb.cancel();
          rpc_obj = null;
          double[] k_factor = new double[1];
          int[] eta = new int[1];
          int[] r_value = new int[1];
          nb.check_progress(k_factor, eta, r_value);
          nb = null;
          raw_result = r_value[0];
          result = raw_result;
        }
      }
      else
      {
        result = 0;
        nbticket.server_handle = session_handle.server_handle;
        trpc_nonblocking_SCAN_getNumJobs rpc_obj = new
            trpc_nonblocking_SCAN_getNumJobs
              (this, session_handle, p_num_jobs, nbticket, trpc_use_backwards);
        session_handle.server_handle.addFunction(rpc_obj);
        rpc_obj = null;
      }
    }
    return result;
  }

    /**
     * Runs one blocking or bridged getNumJobsInMailbox call on its own thread and reports the
     * result through the ticket. Results for the caller are written into p_num_jobs, which free()
     * leaves in place.
     */
    public class trpc_nonblocking_SCAN_getNumJobsInMailbox extends Thread {
        HarmonySessionHandle handle;
        byte[] mailbox;
        byte[] password;
        int[] p_num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        int password_is_null;
        int mailbox_is_null;
        int p_num_jobs_is_null;

        public trpc_nonblocking_SCAN_getNumJobsInMailbox(HarmonySessionHandle handle,
                byte[] mailbox,
                byte[] password,
                int[] p_num_jobs,
                HarmonyNBTicket nbticket,
                int trpc_non_blocking_use_backwards) {
            super("trpc_nonblocking_SCAN_getNumJobsInMailbox_thread");
            this.password_is_null = 0;
            this.mailbox_is_null = 0;
            this.p_num_jobs_is_null = 0;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.p_num_jobs = p_num_jobs;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_non_blocking_use_backwards;
        }

        /**
         * Drops the references once the ticket has been told the result; the thread object may
         * outlive the call inside a server's queue.
         */
        public void free() {
            this.handle = null;
            this.mailbox = null;
            this.password = null;
            this.nbticket = null;
        }

        public void run() {
            int return_value = 0;
            BridgeSCAN nb_scanner = null;
            if (this.trpc_use_backwards == 0) {
                return_value = HarmonySCAN.this.trpc_blocking_SCAN_getNumJobsInMailbox(this.handle,
                        this.mailbox,
                        this.password,
                        this.p_num_jobs,
                        this.nbticket);
            } else {
                nb_scanner = new BridgeSCAN();
                return_value = nb_scanner.getNumJobsInMailbox(this.handle,
                        this.mailbox,
                        this.password,
                        this.p_num_jobs,
                        this.nbticket);
            }
            // The ticket is only absent when a caller constructs this thread directly with a null
            // ticket; the wrappers always pass one.
            if (this.nbticket != null) {
                this.nbticket.finished(return_value);
            }
            this.free();
        }

    }

    /**
     * Entry point. If nbticket is null, the method waits and returns the call's status. Otherwise
     * it queues the work and returns 0 at once, and the result arrives through the ticket and the
     * output array later.
     */
    public int getNumJobsInMailbox(HarmonySessionHandle handle,
            byte[] mailbox,
            byte[] password,
            int[] p_num_jobs,
            HarmonyNBTicket nbticket) {
        boolean use_local_non_blocking = false;
        int trpc_use_backwards = 0;

        // A missing server handle leaves the backwards flag off.
        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (use_local_non_blocking == false) {
            if (nbticket == null) {
                // Servers marked backwards are served by BridgeSCAN directly on the caller's
                // thread.
                if (trpc_use_backwards != 0) {
                    BridgeSCAN nbbridge = new BridgeSCAN();
                    return nbbridge.getNumJobsInMailbox(handle,
                            mailbox,
                            password,
                            p_num_jobs,
                            nbticket);
                }
                /* run the call on its own thread and wait for its ticket */
                HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_getNumJobsInMailbox nbthread = null;
                Thread tmp_thread = null;
                nbthread = new trpc_nonblocking_SCAN_getNumJobsInMailbox(handle,
                        mailbox,
                        password,
                        p_num_jobs,
                        local_nbticket,
                        trpc_use_backwards);
                tmp_thread = nbthread;
                tmp_thread.start();
                // block() waits for the worker's finished() call. The status returned comes from
                // the ticket through check_progress, not from the thread object.
                local_nbticket.block();
                local_nbticket.cancel();
                nbthread = null;
                tmp_thread = null;
                double[] dummy_progress = new double[1];
                int[] dummy_cancel_flag = new int[1];
                int[] trpc_status = new int[1];
                local_nbticket.check_progress(dummy_progress, dummy_cancel_flag, trpc_status);
                dummy_progress = null;
                dummy_cancel_flag = null;
                return trpc_status[0];
            } else {
                // The ticket is tied to this server handle before the work is queued through
                // addFunction.
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_getNumJobsInMailbox nbthread = null;
                nbthread = new trpc_nonblocking_SCAN_getNumJobsInMailbox(handle,
                        mailbox,
                        password,
                        p_num_jobs,
                        nbticket,
                        trpc_use_backwards);
                handle.server_handle.addFunction(nbthread);
                nbthread = null;
                // 0 here only means the call was queued, not that it succeeded.
                return 0;
            }
        }
        return 0;
    }

    private int trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = -1;

    public int trpc_blocking_SCAN_getNumJobsInMailbox(
            HarmonySessionHandle handle,
            byte[] mailbox,
            byte[] password,
            int[] p_num_jobs,
            HarmonyNBTicket nbticket) {
        int return_value = 0;
        int cancel_status = 0;
        byte[] input_buffer = null;
        int input_index = 0;
        int input_length = 0;

        long fish_counter = 0;
        int job_name_length = 0;

        int packet_version = 0;

        byte[] output_buffer = null;

        int output_index = 0;
        int output_length = 0;

        HarmonyServerHandle server_handle = null;

        // The lookup result is cached per HarmonySCAN instance: -1 means not yet looked up, 0
        // makes every later call return -99 without contacting the server, -2 forces a fresh
        // lookup on the next call, and 1 sends "match" in place of the function name string.
        String SCAN_getNumJobsInMailbox_local_neighborhood_secret = "62671e9580f141484f19d427caf140b0";
        String SCAN_getNumJobsInMailbox_trpc_func_deref_name = "e1090c8c2b3690f059427c03a9a48839";
        server_handle = handle.server_handle;
        if (trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == -1 && handle != null && handle.server_handle != null) {
            trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(SCAN_getNumJobsInMailbox_local_neighborhood_secret, SCAN_getNumJobsInMailbox_trpc_func_deref_name);
        }
        if (trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == 0) {
            return_value = -99;
            return return_value;
        }
        if (trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == -2) {
            // A -2 result still lets this call proceed, using the second trpc_call branch; only
            // the next call repeats the lookup.
            trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return_value = -12;
            return return_value;
        }

        // The counter read, the encryption of the buffer and the trpc_call all run under one lock,
        // so calls sharing a server handle are serialized end to end.
        synchronized (server_handle.fish_state_mutex) {
/********************************************************************

calculate the size of the packet

********************************************************************/
            fish_counter = EFRPCUtility.getFishCounter(server_handle);
            packet_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;

            // The sizing order differs from the write order below, but the totals must agree. For
            // example, mailbox "AB" with a null password gives 4 + 1 + (2 + 1) + 1 + 1 = 10, and
            // the writes produce 1 + 1 + 1 + 3 + 4 = 10.
            input_length += 4; /* secure handle */
            input_length += 1; /* p_num_jobs is null */
            if (mailbox != null) {
                input_length += 0 + EFRPCUtility.bytestrlen(mailbox) + 1; /* plus room for the null terminator */
            }
            input_length += 1; /* mailbox is null */
            if (password != null) {
                input_length += 0 + EFRPCUtility.bytestrlen(password) + 1; /* plus room for the null terminator */
            }
            input_length += 1; /* password is null */
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
/********************************************************************

input (client)

********************************************************************/
            input_index = 0;
            // Each optional argument is sent as a flag byte, 0x10 when present and 0x00 when
            // absent, followed by its value only when present.
            if (p_num_jobs == null) {
                input_buffer[input_index++] = 0x00;
            } else {
                input_buffer[input_index++] = 0x10;
            }
            if (password == null) {
                input_buffer[input_index++] = 0x00;
            } else {
                input_buffer[input_index++] = 0x10;
                job_name_length = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buffer, input_index, job_name_length);
                /* when strings are encrypted, the null terminator is encrypted with them */
                if ((packet_version >= 10) && (packet_version < 12 ? encrypt : 1) == 1) {
                    input_buffer[input_index + job_name_length] = 0;
                    for (int i = input_index; i < input_index + job_name_length + 1; i++) {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    }
                    input_index += (job_name_length + 1);
                } else {
                    input_index += job_name_length;
                    input_buffer[input_index++] = 0;
                }
            }
            if (mailbox == null) {
                input_buffer[input_index++] = 0x00;
            } else {
                input_buffer[input_index++] = 0x10;
                job_name_length = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input_buffer, input_index, job_name_length);
                /* when strings are encrypted, the null terminator is encrypted with them */
                if ((packet_version >= 10) && (packet_version < 12 ? encrypt : 1) == 1) {
                    input_buffer[input_index + job_name_length] = 0;
                    for (int i = input_index; i < input_index + job_name_length + 1; i++) {
                        input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
                    }
                    input_index += (job_name_length + 1);
                } else {
                    input_index += job_name_length;
                    input_buffer[input_index++] = 0;
                }
            }
            // The secure handle is written last, after all the flagged fields.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, packet_version, server_handle, encrypt);
            input_index += 4;
            // A size mismatch is only logged; the request is still sent.
            if (input_index != input_length) {
                System.err.println("SCAN_getNumJobsInMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            int[] trpc_status = new int[1];
            trpc_status[0] = 0;
            if (cancel_status != 0) {
                trpc_status[0] = -89;
                output_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                trpc_status[0] = -88;
                output_buffer = null;
            }
            if (trpc_status[0] == 0) {
                // Only a cached fingerprint of exactly 1 sends "match"; any other value that
                // reaches here, including a -1 reset from -2, sends the literal name string.
                if (trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getNumJobsInMailbox",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "match",
                            nbticket
                            );
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getNumJobsInMailbox",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "e1090c8c2b3690f059427c03a9a48839",
                            nbticket
                            );
                }
            }
            // A null reply with no error status is turned into -1030, which maps to -10 below.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_status[0] >= 0) {
                trpc_status[0] = -1030;
            }

            /* map transport errors to return values */
            if (trpc_status[0] < 0) {
                // Storing the negative status in output_length is what keeps the decode block
                // below from running on a failed call.
                output_length = trpc_status[0];
                if (output_length == -2) {
                    return_value = -2;
                } else if (output_length == -4) {
                    return_value = -99;
                } else if (output_length == -90) {
                    return_value = -102;
                } else if (output_length == -1027) {
                    return_value = -103;
                } else if (output_length == -1030) {
                    return_value = -10;
                } else if (output_length == -1035) {
                    return_value = -60;
                } else if (output_length == -89) {
                    return_value = -41;
                } else if (output_length == -88) {
                    return_value = -12;
                } else if (output_length == -87) {
                    return_value = -24;
                } else {
                    // Any transport status not listed here is reported as -100.
                    return_value = -100;
                }
            }
            if (output_length >= 0) {
                // The reply is the int32 return value, then a flag byte, then an int32 count only
                // when the flag is nonzero.
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, packet_version, server_handle, encrypt);
                output_index += 4;
                if (p_num_jobs != null) {
                    if (output_buffer[output_index++] == 0x000) {
                        /* no value returned */
                    } else {
                        p_num_jobs[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, packet_version, server_handle, encrypt);
                        output_index += 4;
                    }
                } else {
                    // Even when the caller passed no array, the count is skipped over so the
                    // length check below still matches.
                    if (output_buffer[output_index++] != 0) {
                        output_index += 4;
                    }
                }
                // A length mismatch replaces the server's return value with -3. p_num_jobs[0] may
                // already have been written by then.
                if (output_index != output_length) {
                    System.err.println("SCAN_getNumJobsInMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    /**
     * Same pattern as the mailbox worker: run the blocking or bridged call, then report to the
     * ticket. p_num_pages stays referenced so the caller can read the count.
     */
    public class trpc_nonblocking_SCAN_getNumPagesInJob extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        int[] p_num_pages;
        int p_num_pages_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getNumPagesInJob(HarmonySessionHandle handle,
                int job_id,
                int[] p_num_pages,
                HarmonyNBTicket nbticket,
                int trpc_non_blocking_use_backwards) {
            super("trpc_nonblocking_SCAN_getNumPagesInJob_thread");
            this.p_num_pages_is_null = 0;
            this.handle = handle;
            this.job_id = job_id;
            this.p_num_pages = p_num_pages;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_non_blocking_use_backwards;
        }

        public void free() {
            this.handle = null;
            this.nbticket = null;
        }

        public void run() {
            int return_value = 0;
            BridgeSCAN nb_scanner = null;
            if (this.trpc_use_backwards == 0) {
                return_value = HarmonySCAN.this.trpc_blocking_SCAN_getNumPagesInJob(this.handle,
                        this.job_id,
                        this.p_num_pages,
                        this.nbticket);
            } else {
                nb_scanner = new BridgeSCAN();
                return_value = nb_scanner.getNumPagesInJob(this.handle,
                        this.job_id,
                        this.p_num_pages,
                        this.nbticket);
            }
            if (this.nbticket != null) {
                this.nbticket.finished(return_value);
            }
            this.free();
        }

    }

    /**
     * Same flow as getNumJobsInMailbox. The caller blocks only when no ticket is given, and 0 is
     * returned immediately after queueing.
     */
    public int getNumPagesInJob(HarmonySessionHandle handle,
            int job_id,
            int[] p_num_pages,
            HarmonyNBTicket nbticket) {
        boolean use_local_non_blocking = false;
        int trpc_use_backwards = 0;

        if ((handle.server_handle != null) && handle.server_handle.backwards) {
            trpc_use_backwards = 1;
        }
        if (use_local_non_blocking == false) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeSCAN nbbridge = new BridgeSCAN();
                    return nbbridge.getNumPagesInJob(handle,
                            job_id,
                            p_num_pages,
                            nbticket);
                }
                /* run the call on its own thread and wait for its ticket */
                HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_getNumPagesInJob nbthread = null;
                Thread tmp_thread = null;
                nbthread = new trpc_nonblocking_SCAN_getNumPagesInJob(handle,
                        job_id,
                        p_num_pages,
                        local_nbticket,
                        trpc_use_backwards);
                tmp_thread = nbthread;
                tmp_thread.start();
                // The call completes before block() returns, so p_num_pages has been filled by the
                // time the status is read.
                local_nbticket.block();
                local_nbticket.cancel();
                nbthread = null;
                tmp_thread = null;
                double[] dummy_progress = new double[1];
                int[] dummy_cancel_flag = new int[1];
                int[] trpc_status = new int[1];
                local_nbticket.check_progress(dummy_progress, dummy_cancel_flag, trpc_status);
                dummy_progress = null;
                dummy_cancel_flag = null;
                return trpc_status[0];
            } else {
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_getNumPagesInJob nbthread = null;
                nbthread = new trpc_nonblocking_SCAN_getNumPagesInJob(handle,
                        job_id,
                        p_num_pages,
                        nbticket,
                        trpc_use_backwards);
                handle.server_handle.addFunction(nbthread);
                nbthread = null;
                return 0;
            }
        }
        return 0;
    }

    private int trpc_blocking_SCAN_getNumPagesInJob_fingerprint = -1;

    public int trpc_blocking_SCAN_getNumPagesInJob(
            HarmonySessionHandle handle,
            int job_id,
            int[] p_num_pages,
            HarmonyNBTicket nbticket) {
        int return_value = 0;
        int cancel_status = 0;
        byte[] input_buffer = null;
        int input_index = 0;
        int input_length = 0;

        long fish_counter = 0;

        int packet_version = 0;

        byte[] output_buffer = null;

        int output_index = 0;
        int output_length = 0;

        HarmonyServerHandle server_handle = null;

        String SCAN_getNumPagesInJob_local_neighborhood_secret = "30c27d996122d5133295b5bf60b41532";
        String SCAN_getNumPagesInJob_trpc_func_deref_name = "c665046bde661e29b31222d248f095bb";
        server_handle = handle.server_handle;
        if (trpc_blocking_SCAN_getNumPagesInJob_fingerprint == -1 && handle != null && handle.server_handle != null) {
            trpc_blocking_SCAN_getNumPagesInJob_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(SCAN_getNumPagesInJob_local_neighborhood_secret, SCAN_getNumPagesInJob_trpc_func_deref_name);
        }
        if (trpc_blocking_SCAN_getNumPagesInJob_fingerprint == 0) {
            return_value = -99;
            return return_value;
        }
        if (trpc_blocking_SCAN_getNumPagesInJob_fingerprint == -2) {
            trpc_blocking_SCAN_getNumPagesInJob_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return_value = -12;
            return return_value;
        }

        synchronized (server_handle.fish_state_mutex) {
/********************************************************************

calculate the size of the packet

********************************************************************/
            fish_counter = EFRPCUtility.getFishCounter(server_handle);
            packet_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;

            // The request is always 9 bytes: a flag byte, the int32 job id, then the int32 secure
            // handle.
            input_length += 4; /* secure handle */
            input_length += 4; /* job id */
            input_length += 1; /* p_num_pages is null */
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
/********************************************************************

input (client)

********************************************************************/
            input_index = 0;
            if (p_num_pages == null) {
                input_buffer[input_index++] = 0x00;
            } else {
                input_buffer[input_index++] = 0x10;
            }
            // At version 12 and up the job id is always encoded with encryption flag 1, whereas
            // the secure handle uses the server's encrypt setting.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, job_id, packet_version, server_handle, packet_version < 12 ? encrypt : 1);
            input_index += 4;
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, packet_version, server_handle, encrypt);
            input_index += 4;
            if (input_index != input_length) {
                System.err.println("SCAN_getNumPagesInJob: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            int[] trpc_status = new int[1];
            trpc_status[0] = 0;
            if (cancel_status != 0) {
                trpc_status[0] = -89;
                output_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                trpc_status[0] = -88;
                output_buffer = null;
            }
            if (trpc_status[0] == 0) {
                if (trpc_blocking_SCAN_getNumPagesInJob_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getNumPagesInJob",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "match",
                            nbticket
                            );
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getNumPagesInJob",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "c665046bde661e29b31222d248f095bb",
                            nbticket
                            );
                }
            }
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_status[0] >= 0) {
                trpc_status[0] = -1030;
            }

            /* map transport errors to return values */
            if (trpc_status[0] < 0) {
                output_length = trpc_status[0];
                if (output_length == -2) {
                    return_value = -2;
                } else if (output_length == -4) {
                    return_value = -99;
                } else if (output_length == -90) {
                    return_value = -102;
                } else if (output_length == -1027) {
                    return_value = -103;
                } else if (output_length == -1030) {
                    return_value = -10;
                } else if (output_length == -1035) {
                    return_value = -60;
                } else if (output_length == -89) {
                    return_value = -41;
                } else if (output_length == -88) {
                    return_value = -12;
                } else if (output_length == -87) {
                    return_value = -24;
                } else {
                    return_value = -100;
                }
            }
            // The reply layout is the same as for the mailbox count: int32 return value, a flag
            // byte, and an optional int32 page count.
            if (output_length >= 0) {
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, packet_version, server_handle, encrypt);
                output_index += 4;
                if (p_num_pages != null) {
                    if (output_buffer[output_index++] == 0x000) {
                        /* no value returned */
                    } else {
                        p_num_pages[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, packet_version, server_handle, encrypt);
                        output_index += 4;
                    }
                } else {
                    if (output_buffer[output_index++] != 0) {
                        output_index += 4;
                    }
                }
                // A length mismatch reports -3 even if the server returned success.
                if (output_index != output_length) {
                    System.err.println("SCAN_getNumPagesInJob: ERROR: output_index " + output_index + " != output_length " + output_length);
                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    /**
     * Fetches the job list. p_job_list[0] is set to null when the server flags no list, or to a
     * newly decoded ScanJobList otherwise.
     */
    public int trpc_blocking_SCAN_getJobList(
            HarmonySessionHandle handle,
            ScanJobList[] p_job_list,
            HarmonyNBTicket nbticket) {
        int return_value = 0;
        int cancel_status = 0;
        byte[] input_buffer = null;
        int input_index = 0;
        int input_length = 0;

        long fish_counter = 0;

        int packet_version = 0;

        byte[] output_buffer = null;

        int output_index = 0;
        int output_length = 0;

        HarmonyServerHandle server_handle = null;

        String SCAN_getJobList_local_neighborhood_secret = "bcafe03405204b767648371bab5e21f6";
        String SCAN_getJobList_trpc_func_deref_name = "3302e044a09f2e308b93ad0d9d93e1d6";
        server_handle = handle.server_handle;
        if (trpc_blocking_SCAN_getJobList_fingerprint == -1 && handle != null && handle.server_handle != null) {
            trpc_blocking_SCAN_getJobList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(SCAN_getJobList_local_neighborhood_secret, SCAN_getJobList_trpc_func_deref_name);
        }
        if (trpc_blocking_SCAN_getJobList_fingerprint == 0) {
            return_value = -99;
            return return_value;
        }
        if (trpc_blocking_SCAN_getJobList_fingerprint == -2) {
            trpc_blocking_SCAN_getJobList_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return_value = -12;
            return return_value;
        }

        synchronized (server_handle.fish_state_mutex) {
/********************************************************************

calculate the size of the packet

********************************************************************/
            fish_counter = EFRPCUtility.getFishCounter(server_handle);
            packet_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            // The zero_terminator setting is read under the lock and passed through to the struct
            // decoder.
            boolean zero_terminator = handle.server_handle.zero_terminator;

            input_length += 4; /* secure handle */
            // The request is always 5 bytes: a flag byte then the int32 secure handle.
            input_length += 1; /* p_job_list is null */
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
/********************************************************************

input (client)

********************************************************************/
            input_index = 0;
            if (p_job_list == null) {
                input_buffer[input_index++] = 0x00;
            } else {
                input_buffer[input_index++] = 0x10;
            }
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, packet_version, server_handle, encrypt);
            input_index += 4;
            if (input_index != input_length) {
                System.err.println("SCAN_getJobList: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            int[] trpc_status = new int[1];
            trpc_status[0] = 0;
            if (cancel_status != 0) {
                trpc_status[0] = -89;
                output_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                trpc_status[0] = -88;
                output_buffer = null;
            }
            if (trpc_status[0] == 0) {
                if (trpc_blocking_SCAN_getJobList_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getJobList",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "match",
                            nbticket
                            );
                } else {
                    output_buffer = handle.server_handle.m_socket.trpc_call(
                            "SCAN_getJobList",
                            input_buffer,
                            trpc_status,
                            packet_version,
                            1,
                            6002,
                            handle.server_handle.timeout,
                            0,
                            fish_counter,
                            "3302e044a09f2e308b93ad0d9d93e1d6",
                            nbticket
                            );
                }
            }
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (trpc_status[0] >= 0) {
                trpc_status[0] = -1030;
            }

            /* map transport errors to return values */
            if (trpc_status[0] < 0) {
                output_length = trpc_status[0];
                if (output_length == -2) {
                    return_value = -2;
                } else if (output_length == -4) {
                    return_value = -99;
                } else if (output_length == -90) {
                    return_value = -102;
                } else if (output_length == -1027) {
                    return_value = -103;
                } else if (output_length == -1030) {
                    return_value = -10;
                } else if (output_length == -1035) {
                    return_value = -60;
                } else if (output_length == -89) {
                    return_value = -41;
                } else if (output_length == -88) {
                    return_value = -12;
                } else if (output_length == -87) {
                    return_value = -24;
                } else {
                    return_value = -100;
                }
            }
            if (output_length >= 0) {
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, packet_version, server_handle, encrypt);
                output_index += 4;
                if (p_job_list != null) {
                    if (output_buffer[output_index++] == 0) {
                        p_job_list[0] = null;
                    } else {
                        p_job_list[0] = new ScanJobList();
                        // The decoder returns the index just past the struct, which the length
                        // check below relies on.
                        output_index = p_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(p_job_list[0], zero_terminator,
                                packet_version, output_buffer, output_index, 0, 6, server_handle, encrypt);
                    }
                } else if (output_buffer[output_index++] != 0) {
                    output_index = p_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(p_job_list[0], zero_terminator,
                            packet_version, output_buffer, output_index, 1, 6, server_handle, encrypt);
                }
                if (output_index != output_length) {
                    System.err.println("SCAN_getJobList: ERROR: output_index " + output_index + " != output_length " + output_length);
                    return_value = -3;
                }
            }
        }
        return return_value;
    }

    /**
     * This field is declared after the method that uses it; like the other fingerprints, it starts
     * at -1, meaning not yet looked up.
     */
    private int trpc_blocking_SCAN_getJobList_fingerprint = -1;
	/*********************************
	 * trpc_nonblocking_SCAN_getJobList -- a thread that contacts the server.
	 **********************************/
	public static class trpc_nonblocking_SCAN_getJobList extends Thread
	{
		HarmonySessionHandle handle;
		ScanJobList pp_job_list[];
		int pp_job_list_is_null = 0;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_getJobList(
					 HarmonySCAN p_owner,
					 HarmonySessionHandle /*in*/ p_handle,
					 ScanJobList /*in*/ p_pp_job_list[],
					 HarmonyNBTicket nbticket_in,
					 int trpc_use_backwards_in)
		{
			super("trpc_nonblocking_SCAN_getJobList_thread");
			owner = p_owner;
			pp_job_list_is_null = 0;
			this.handle = p_handle;
			this.pp_job_list = p_pp_job_list;
			this.nbticket = nbticket_in;
			this.trpc_use_backwards = trpc_use_backwards_in;
		}

		public void free()
		{
			handle = null;
			pp_job_list = null;
			nbticket = null;
		}

		public void run()
		{
			int iret = 0;
			if (trpc_use_backwards == 0)
			{
		iret = owner.trpc_blocking_SCAN_getJobList(handle, pp_job_list, nbticket);
			}

			else
			{
		iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getJobList(handle, pp_job_list, nbticket);
			}

			if (nbticket != null)
			{
		nbticket.finished(iret);
			}
			free();
		}
	}

	/*********************************
	 * getJobList
	 * Fetches the scan job list; blocks unless a ticket is given.
	 *
	 **********************************/
	public int getJobList(
			 HarmonySessionHandle /*in*/ p_handle,
			 ScanJobList /*in*/ p_pp_job_list[],
			 HarmonyNBTicket nbticket_in)
	{
		int iret = 0;
		boolean trpc_use_backwards = false;
		boolean is_ssl = false;

		if (p_handle.server_handle != null)
		{
			if (p_handle.server_handle.backwards)
				trpc_use_backwards = true;
		}

		if (false == is_ssl)
		{
			if (nbticket_in==null)
			{
				if (trpc_use_backwards)
				{
					iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getJobList(p_handle, p_pp_job_list, nbticket_in);
				}

				else
				{
					// run the call on a worker thread and wait for it
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_getJobList(this, p_handle, p_pp_job_list, nbticket, trpc_use_backwards ? 1 : 0).start();
					nbticket.block();
					nbticket.cancel();
					double progress_pct[] = new double[1];
					int errors_occurred[] = new int[1];
					int api_code_error[] = new int[1];
					nbticket.check_progress(progress_pct, errors_occurred, api_code_error);
					nbticket = null;
					iret = api_code_error[0];
				}
			}

			else
			{
				iret = 0;
				nbticket_in.server_handle = p_handle.server_handle;
				trpc_nonblocking_SCAN_getJobList nb_obj = new trpc_nonblocking_SCAN_getJobList(this, p_handle, p_pp_job_list, nbticket_in, trpc_use_backwards ? 1 : 0);
				p_handle.server_handle.addFunction(nb_obj);
				nb_obj = null;
			}
		}
		return iret;
	}

	private int trpc_blocking_SCAN_getJobListInMailbox_fingerprint = -1;

	/*********************************
	 * trpc_blocking_SCAN_getJobListInMailbox -- communicate directly with the server.
	 **********************************/
	public int trpc_blocking_SCAN_getJobListInMailbox(
			 HarmonySessionHandle /*in*/ p_handle,
			 byte /*in*/ p_mailbox[],
			 byte /*in*/ p_password[],
			 ScanJobList /*inout*/ p_pp_job_list[],
			 HarmonyNBTicket nbticket_in)
	{
		int iret = 0;
		byte input[] = null;
		int input_length = 0;
		int input_index = 0;
		byte output[] = null;
		int output_length = 0;
		int output_index = 0;
		byte trpc_status_buf[] = null;
		int trpc_status_buf_length = 0;
		int trpc_status;
		int trpc_version;
		int trpc_encrypt;
		boolean trpc_zero_terminator;
		int trpc_skip_actual_call = 0;

		HarmonyServerHandle server_handle = p_handle.server_handle;

		if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == -1 && p_handle != null && p_handle.server_handle != null)
			trpc_blocking_SCAN_getJobListInMailbox_fingerprint = p_handle.server_handle.trpc_client_fingerprint_lookup("bc3120642df0dd7d7cda5845d60735fa","9e28663f9f2152bb3e4361dba300e2ae");
		if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == 0)
			return(-99);
		else if (-2 == trpc_blocking_SCAN_getJobListInMailbox_fingerprint)
			trpc_blocking_SCAN_getJobListInMailbox_fingerprint = -1;

		if (p_handle.server_handle == null)
			return(-12);

		synchronized(server_handle.fish_state_mutex)
		{
			// fish RPC
			long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);

			trpc_version = p_handle.server_handle.trpc_version;        // set trpc_version
			trpc_encrypt = p_handle.server_handle.encrypt;             // set trpc_encrypt
			trpc_zero_terminator = p_handle.server_handle.zero_terminator; 
			input_length = 0;
			// p_pp_job_list
			input_length += 1;
			// p_mailbox
			if (p_mailbox != null)
				input_length += (com.brirolor.harmony_core.EFRPCUtility.bytestrlen(p_mailbox) + 1);
			input_length += 1;
			// p_password
			if (p_password != null)
				input_length += (com.brirolor.harmony_core.EFRPCUtility.bytestrlen(p_password) + 1);
			input_length += 1;
			// p_handle.secure_handle
			input_length += 4;
			if (input_length > 0) 
				input = new byte[input_length];

			if (p_pp_job_list == null) input[input_index++] = 0;
			else input[input_index++] = 16;		// will write back

			// parameters are packed in reverse order: password before mailbox
			if (p_password == null)
			{
				input[input_index++] = 0;
			}

			else
			{
				input[input_index++] = 16;
				int len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(p_password);
				System.arraycopy(p_password, 0, input, input_index, len); // trailing \0 ignored
				if ((trpc_version >= 10) && ((trpc_version>=12) || (trpc_encrypt==1)))
				{
		// encrypt the string together with its terminating zero
		input[input_index+len]=0;
		for (int i = input_index; i < input_index+len+1; i++)
		{
			input[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[i], server_handle);
		}
		input_index += (len + 1);			// adjust input_index to include null.
				}
				else
				{
		input_index += len;
		input[input_index++] = 0;
	 	}
			}

			if (p_mailbox == null)
			{
				input[input_index++] = 0;
			}

			else
			{
				input[input_index++] = 16;
				int len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(p_mailbox);
				System.arraycopy(p_mailbox, 0, input, input_index, len); // trailing \0 ignored
				if ((trpc_version >= 10) && ((trpc_version>=12) || (trpc_encrypt==1)))
				{
		// encrypt the string together with its terminating zero
		input[input_index+len]=0;
		for (int i = input_index; i < input_index+len+1; i++)
		{
			input[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[i], server_handle);
		}
		input_index += (len + 1);			// adjust input_index to include null.
				}
				else
				{
		input_index += len;
		input[input_index++] = 0;
	 	}
			}

			// session handle
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, p_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
			input_index += 4;

			if (input_index != input_length)	// not more, not less
			{
				System.err.println("SCAN_getJobListInMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] trpc_status_temp = new int[1];
			trpc_status_temp[0] = 0;
			if (trpc_skip_actual_call != 0)
			{
				trpc_status_temp[0] = -89;
				trpc_status_buf = null;
			}

			if (p_handle.server_handle.m_socket == null)
			{
				trpc_status_temp[0] = -88;
				trpc_status_buf = null;
			}

			if (trpc_status_temp[0] == 0)
			{
				if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == 1)
					trpc_status_buf = p_handle.server_handle.m_socket.trpc_call("SCAN_getJobListInMailbox", input, trpc_status_temp, trpc_version, 1, 6002, p_handle.server_handle.timeout, 0, fish_counter, "match", nbticket_in);		// strict fprint match.
				else
					trpc_status_buf = p_handle.server_handle.m_socket.trpc_call("SCAN_getJobListInMailbox", input, trpc_status_temp, trpc_version, 1, 6002, p_handle.server_handle.timeout, 0, fish_counter, "9e28663f9f2152bb3e4361dba300e2ae", nbticket_in);
			}
			if (trpc_status_buf != null)
				trpc_status_buf_length = trpc_status_buf.length;
			else 
			{
				if (trpc_status_temp[0] >= 0) trpc_status_temp[0] = -1030;
			}

			if (trpc_status_temp[0] < 0) // error
			{
				trpc_status = trpc_status_temp[0];
				if (trpc_status == -2)
				{
					iret = -2;
				}

				else if (trpc_status == -4)
				{ 
					iret = -99;
				}

				else if (trpc_status == -90)
				{
					iret = -102;
				}

				else if (trpc_status == -1027)
				{
					iret = -103;
				}

				else if (trpc_status == -1030)
				{
					iret = -10;
				}

				else if (trpc_status == -1035)
				{
					iret = -60;
				}

				else if (trpc_status == -89)
				{
					iret = -41;
				}

				else if (trpc_status == -88)
				{
					iret = -12;
				}

				else if (trpc_status == -87)
				{
					iret = -24;
				}

				else
				{
					iret = -100;
				}
			}

			output = trpc_status_buf;
			output_length = trpc_status_buf_length;
			output_index = 0;
			// fill the output structs
			if (trpc_status_temp[0] >= 0)
			{
				iret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encrypt);
				output_index += 4;

				if (p_pp_job_list != null)
				{
					if (output[output_index++] == 0)
					{
						// the server returned no job list
						p_pp_job_list[0] = null;
					}

					else
					{
						p_pp_job_list[0] = new ScanJobList();
						output_index = p_pp_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(p_pp_job_list[0], trpc_zero_terminator, trpc_version, output, output_index, 0, 6, server_handle, trpc_encrypt);
					}

				}

				else
				{
					// it was null on the way in; should be null on the way out.
					if (output[output_index++] != 0)
					{
						// was sent null but returning not-null
						output_index = p_pp_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(p_pp_job_list[0], trpc_zero_terminator, trpc_version, output, output_index, 1, 6, server_handle, trpc_encrypt);
					}
				}

				if (output_index != output_length)	// not more, not less
				{
					System.err.println("SCAN_getJobListInMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
					iret = -3;
				}
			}
		}
		return(iret);
	}

	/*********************************
	 * trpc_nonblocking_SCAN_getJobListInMailbox -- a thread that contacts the server.
	 **********************************/
	public static class trpc_nonblocking_SCAN_getJobListInMailbox extends Thread
	{
		HarmonySessionHandle handle;
		byte mailbox[];
		int mailbox_is_null = 0;
		byte password[];
		int password_is_null = 0;
		ScanJobList pp_job_list[];
		int pp_job_list_is_null = 0;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_getJobListInMailbox(
					 HarmonySCAN p_owner,
					 HarmonySessionHandle /*in*/ p_handle,
					 byte /*in*/ p_mailbox[],
					 byte /*in*/ p_password[],
					 ScanJobList /*in*/ p_pp_job_list[],
					 HarmonyNBTicket nbticket_in,
					 int trpc_use_backwards_in)
		{
			super("trpc_nonblocking_SCAN_getJobListInMailbox_thread");
			owner = p_owner;
			mailbox_is_null = 0;
			password_is_null = 0;
			pp_job_list_is_null = 0;
			this.handle = p_handle;
			this.mailbox = p_mailbox;
			this.password = p_password;
			this.pp_job_list = p_pp_job_list;
			this.nbticket = nbticket_in;
			this.trpc_use_backwards = trpc_use_backwards_in;
		}

		public void free()
		{
			handle = null;
			mailbox = null;
			password = null;
			pp_job_list = null;
			nbticket = null;
		}

		public void run()
		{
			int iret = 0;
			if (trpc_use_backwards == 0)
			{
		iret = owner.trpc_blocking_SCAN_getJobListInMailbox(handle, mailbox, password, pp_job_list, nbticket);
			}

			else
			{
		iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getJobListInMailbox(handle, mailbox, password, pp_job_list, nbticket);
			}

			if (nbticket != null)
			{
		nbticket.finished(iret);
			}
			free();
		}
	}

	/*********************************
	 * getJobListInMailbox
	 * Fetches the scan job list of a mailbox; blocks unless a ticket is given.
	 *
	 **********************************/
	public int getJobListInMailbox(
			 HarmonySessionHandle /*in*/ p_handle,
			 byte /*in*/ p_mailbox[],
			 byte /*in*/ p_password[],
			 ScanJobList /*inout*/ p_pp_job_list[],
			 HarmonyNBTicket nbticket_in)
	{
		int iret = 0;
		boolean trpc_use_backwards = false;
		boolean is_ssl = false;

		if (p_handle.server_handle != null)
		{
			if (p_handle.server_handle.backwards)
				trpc_use_backwards = true;
		}

		if (false == (is_ssl))
		{
			if (nbticket_in==null)
			{
				if (trpc_use_backwards)
				{
					iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getJobListInMailbox(p_handle, p_mailbox, p_password, p_pp_job_list, nbticket_in);
				}

				else
				{
					// run the call on a worker thread and wait for it
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_getJobListInMailbox(this, p_handle, p_mailbox, p_password, p_pp_job_list, nbticket, trpc_use_backwards ? 1 : 0).start();
					nbticket.block();
					nbticket.cancel();
					double progress_pct[] = new double[1];
					int errors_occurred[] = new int[1];
					int api_code_error[] = new int[1];
					nbticket.check_progress(progress_pct, errors_occurred, api_code_error);
					nbticket = null;
					iret = api_code_error[0];
				}
			}

			else
			{
				iret = 0;
				nbticket_in.server_handle = p_handle.server_handle;
				trpc_nonblocking_SCAN_getJobListInMailbox nb_obj = new trpc_nonblocking_SCAN_getJobListInMailbox(this, p_handle, p_mailbox, p_password, p_pp_job_list, nbticket_in, trpc_use_backwards ? 1 : 0);
				p_handle.server_handle.addFunction(nb_obj);
				nb_obj = null;
			}
		}
		return iret;
	}

	private int trpc_blocking_SCAN_getData_fingerprint = -1;

	/*********************************
	 * trpc_blocking_SCAN_getData -- communicate directly with the server.
	 **********************************/
	public int trpc_blocking_SCAN_getData(
			 HarmonySessionHandle /*in*/ p_handle,
			 int /*in*/ job_id,
			 ScanAttributes /*in*/ p_attributes,
			 int /*in*/ offset,
			 byte /*out*/ data[],
			 int[] /*inout*/ p_length,
			 HarmonyNBTicket nbticket_in)
	{
		int iret = 0;
		byte input[] = null;
		int input_length = 0;
		int input_index = 0;
		byte output[] = null;
		int output_length = 0;
		int output_index = 0;
		byte trpc_status_buf[] = null;
		int trpc_status_buf_length = 0;
		int trpc_status;
		int trpc_version;
		int trpc_encrypt;
		int trpc_skip_actual_call = 0;

		HarmonyServerHandle server_handle = p_handle.server_handle;

		if (trpc_blocking_SCAN_getData_fingerprint == -1 && p_handle != null && p_handle.server_handle != null)
			trpc_blocking_SCAN_getData_fingerprint = p_handle.server_handle.trpc_client_fingerprint_lookup("a336b15baf9ee91497e6b13a0d357e40","37756b92434a40cfc5a0204bab86865b");
		if (trpc_blocking_SCAN_getData_fingerprint == 0)
			return(-99);
		else if (-2 == trpc_blocking_SCAN_getData_fingerprint)
			trpc_blocking_SCAN_getData_fingerprint = -1;

		if (p_handle.server_handle == null)
			return(-12);

		synchronized(server_handle.fish_state_mutex)
		{
			// fish RPC
			long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);

			trpc_version = p_handle.server_handle.trpc_version;        // set trpc_version
			trpc_encrypt = p_handle.server_handle.encrypt;             // set trpc_encrypt
			input_length = 0;
			// p_length
			input_length += 1;
			if (p_length != null)
				input_length += 4;	// int length on client
			// data (flag only)
			input_length += 1;
			// offset
			input_length += 4;	// int length on client
			// p_attributes
			input_length += 1;
			if (p_attributes != null)
				input_length += p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, trpc_version);	// content.
			// job_id
			input_length += 4;	// int length on client
			// p_handle.secure_handle
			input_length += 4;
			if (input_length > 0) 
				input = new byte[input_length];

			if (p_length == null) input[input_index++] = 0;
			else
			{
				input[input_index++] = 16;		// will write back
				com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, p_length[0], trpc_version, server_handle, trpc_encrypt);// packing p_length[0] as Int32
				input_index += 4;
			}

			if (data == null)
			{
				input[input_index++] = 0;
			}

			else
			{
				// only the flag is sent; the contents come back in the reply
				input[input_index++] = 16;
			}

			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, offset, trpc_version, server_handle, trpc_encrypt);// packing intish as Int32
			input_index += 4;

			if (p_attributes == null) input[input_index++] = 0;
			else
			{
				input[input_index++] = 16;
				input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(p_attributes, trpc_version, input, input_index, server_handle, trpc_encrypt);
			}

			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, job_id, trpc_version, server_handle, trpc_encrypt);        // packing job_id as Int32
			input_index += 4;

			// session handle
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, p_handle.secure_handle, trpc_version, server_handle, trpc_encrypt);
			input_index += 4;

			if (input_index != input_length)	// not more, not less
			{
				System.err.println("SCAN_getData: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] trpc_status_temp = new int[1];
			trpc_status_temp[0] = 0;
			if (trpc_skip_actual_call != 0)
			{
				trpc_status_temp[0] = -89;
				trpc_status_buf = null;
			}

			if (p_handle.server_handle.m_socket == null)
			{
				trpc_status_temp[0] = -88;
				trpc_status_buf = null;
			}

			if (trpc_status_temp[0] == 0)
			{
				if (trpc_blocking_SCAN_getData_fingerprint == 1)
					trpc_status_buf = p_handle.server_handle.m_socket.trpc_call("SCAN_getData", input, trpc_status_temp, trpc_version, 1, 6002, p_handle.server_handle.timeout, 0, fish_counter, "match", nbticket_in);		// strict fprint match.
				else
					trpc_status_buf = p_handle.server_handle.m_socket.trpc_call("SCAN_getData", input, trpc_status_temp, trpc_version, 1, 6002, p_handle.server_handle.timeout, 0, fish_counter, "37756b92434a40cfc5a0204bab86865b", nbticket_in);
			}
			if (trpc_status_buf != null)
				trpc_status_buf_length = trpc_status_buf.length;
			else 
			{
				if (trpc_status_temp[0] >= 0) trpc_status_temp[0] = -1030;
			}

			if (trpc_status_temp[0] < 0) // error
			{
				trpc_status = trpc_status_temp[0];
				if (trpc_status == -2)
				{
					iret = -2;
				}

				else if (trpc_status == -4)
				{ 
					iret = -99;
				}

				else if (trpc_status == -90)
				{
					iret = -102;
				}

				else if (trpc_status == -1027)
				{
					iret = -103;
				}

				else if (trpc_status == -1030)
				{
					iret = -10;
				}

				else if (trpc_status == -1035)
				{
					iret = -60;
				}

				else if (trpc_status == -89)
				{
					iret = -41;
				}

				else if (trpc_status == -88)
				{
					iret = -12;
				}

				else if (trpc_status == -87)
				{
					iret = -24;
				}

				else
				{
					iret = -100;
				}
			}

			output = trpc_status_buf;
			output_length = trpc_status_buf_length;
			output_index = 0;
			// fill the output structs
			if (trpc_status_temp[0] >= 0)
			{
				iret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encrypt);
				output_index += 4;

				if (p_length != null)
				{
					if (output[output_index++] == 0)
					{
						// the server returned no length
						p_length = null;
					}

					else
					{
						p_length[0] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encrypt);
						output_index += 4;
					}

				}

				else
				{
					// it was null on the way in; should be null on the way out.
					if (output[output_index++] != 0)
					{
						// was sent null but returning not-null
						output_index += 4;
					}
				}

				if (output[output_index++] == 0)
				{
					data = null;
					// no data written back since it was null on the way in.
				}

				else
				{
					// data was not null on the way in; write the data back.
					int data_len = (p_length != null) ? p_length[0] : 0;
					if ((data == null) || (data_len < 0) || (data_len > data.length) || (data_len > output_length - output_index))
					{
						System.err.println("SCAN_getData: ERROR: data length " + data_len + " out of range");
						iret = -3;
						data_len = 0;
					}
					for (int ii = 0; ii < data_len; ii++)
					{
						if ((trpc_version >= 10) && (trpc_encrypt==1))
			{
				    data[ii] = com.brirolor.harmony_core.EFRPCUtility.decryptByte(output[output_index], server_handle);
			}
			else // not encrypted.
			{
			  data[ii] = (output)[output_index];
			}
			output_index++;
					}
				}

				if (output_index != output_length)	// not more, not less
				{
					System.err.println("SCAN_getData: ERROR: output_index " + output_index + " != output_length " + output_length);
					iret = -3;
				}
			}
		}
		return(iret);
	}

	/*********************************
	 * trpc_nonblocking_SCAN_getData -- a thread that contacts the server.
	 **********************************/
	public static class trpc_nonblocking_SCAN_getData extends Thread
	{
		HarmonySessionHandle handle;
		int job_id;
		ScanAttributes p_attributes;
		int p_attributes_is_null = 0;
		int offset;
		byte data[];
		int data_is_null = 0;
		int[] p_length;
		int p_length_is_null = 0;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_getData(
					 HarmonySCAN p_owner,
					 HarmonySessionHandle /*in*/ p_handle,
					 int /*in*/ job_id,
					 ScanAttributes /*in*/ p_p_attributes,
					 int /*in*/ offset,
					 byte /*out*/ p_data[],
					 int[] /*inout*/ p_p_length,
					 HarmonyNBTicket nbticket_in,
					 int trpc_use_backwards_in)
		{
			super("trpc_nonblocking_SCAN_getData_thread");
			owner = p_owner;
			p_attributes_is_null = 0;
			data_is_null = 0;
			p_length_is_null = 0;
			this.handle = p_handle;
			this.job_id = job_id;
			this.p_attributes = p_p_attributes;
			this.offset = offset;
			this.data = p_data;
			this.p_length = p_p_length;
			this.nbticket = nbticket_in;
			this.trpc_use_backwards = trpc_use_backwards_in;
		}

		public void free()
		{
			handle = null;
			p_attributes = null;
			data = null;
			nbticket = null;
		}

		public void run()
		{
			int iret = 0;
			if (trpc_use_backwards == 0)
			{
		iret = owner.trpc_blocking_SCAN_getData(handle, job_id, p_attributes, offset, data, p_length, nbticket);
			}

			else
			{
		iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getData(handle, job_id, p_attributes, offset, data, p_length, nbticket);
			}

			if (nbticket != null)
			{
		nbticket.finished(iret);
			}
			free();
		}
	}

	/*********************************
	 * getData
	 * Fetches a chunk of a scan job's data; blocks unless a ticket is given.
	 *
	 **********************************/
	public int getData(
			 HarmonySessionHandle /*in*/ p_handle,
			 int /*in*/ openjob_id,
			 ScanAttributes /*in*/ p_pp_attributes,
			 int /*in*/ offset,
			 byte /*out*/ out_data[],
			 int[] /*inout*/ p_p_data_len,
			 HarmonyNBTicket nbticket_in)
	{
		int iret = 0;
		boolean trpc_use_backwards = false;
		boolean is_ssl = false;

		if (p_handle.server_handle != null)
		{
			if (p_handle.server_handle.backwards)
				trpc_use_backwards = true;
		}

		if (false == (is_ssl))
		{
			if (nbticket_in==null)
			{
				if (trpc_use_backwards)
				{
					iret = (new com.brirolor.harmony_bridge.BridgeSCAN()).getData(p_handle, openjob_id, p_pp_attributes, offset, out_data, p_p_data_len, nbticket_in);
				}

				else
				{
					// run the call on a worker thread and wait for it
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_getData(this, p_handle, openjob_id, p_pp_attributes, offset, out_data, p_p_data_len, nbticket, trpc_use_backwards ? 1 : 0).start();
					nbticket.block();
					nbticket.cancel();
					double progress_pct[] = new double[1];
					int errors_occurred[] = new int[1];
					int api_code_error[] = new int[1];
					nbticket.check_progress(progress_pct, errors_occurred, api_code_error);
					nbticket = null;
					iret = api_code_error[0];
				}
			}

			else
			{
				iret = 0;
				nbticket_in.server_handle = p_handle.server_handle;
				trpc_nonblocking_SCAN_getData nb_obj = new trpc_nonblocking_SCAN_getData(this, p_handle, openjob_id, p_pp_attributes, offset, out_data, p_p_data_len, nbticket_in, trpc_use_backwards ? 1 : 0);
				p_handle.server_handle.addFunction(nb_obj);
				nb_obj = null;
			}
		}
		return iret;
	}
	// -1 until the fingerprint has been looked up on the server
	private int trpc_blocking_SCAN_getDataInMailbox_fingerprint = -1;

	/**
	 * Worker thread for one getDataInMailbox call. It holds the arguments only until run() has
	 * finished.
	 */
	public static class trpc_nonblocking_SCAN_getDataInMailbox extends Thread
	{
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int job_id;
		ScanAttributes p_attributes;
		int p_attributes_is_null;
		int offset;
		byte[] data;
		int data_is_null;
		int[] p_length;
		int p_length_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SCAN_getDataInMailbox(
		HarmonySCAN p_harmonyscan,
		HarmonySessionHandle handle,
		byte[] mailbox,
		byte[] password,
		int job_id,
		ScanAttributes p_attributes,
		int offset,
		byte[] data,
		int[] p_length,
		HarmonyNBTicket nbticket,
		int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_getDataInMailbox_thread");
			this.p_harmonyscan = p_harmonyscan;
			mailbox_is_null = 0;
			password_is_null = 0;
			p_attributes_is_null = 0;
			data_is_null = 0;
			p_length_is_null = 0;
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.job_id = job_id;
			this.p_attributes = p_attributes;
			this.offset = offset;
			this.data = data;
			this.p_length = p_length;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		private final HarmonySCAN p_harmonyscan;

		public void free()
		{
			handle = null;
			mailbox = null;
			password = null;
			p_attributes = null;
			data = null;
			nbticket = null;
		}

		public void run()
		{
			int status = 0;

			// Regular case
			if (trpc_use_backwards == 0)
			{
				status = p_harmonyscan.trpc_blocking_SCAN_getDataInMailbox(
				handle,
				mailbox,
				password,
				job_id,
				p_attributes,
				offset,
				data,
				p_length,
				nbticket);
			}
			else
			{
				// Bridge case
				status = (new BridgeSCAN()).getDataInMailbox(
				handle,
				mailbox,
				password,
				job_id,
				p_attributes,
				offset,
				data,
				p_length,
				nbticket);
			}
			// finished() hands the status to whoever waits on the ticket. free() then drops the
			// references the thread held.
			if (nbticket != null)
			{
				nbticket.finished(status);
			}
			free();
		}
	};

	/**
	 * Encodes the arguments, sends them as SCAN_getDataInMailbox and decodes the reply into
	 * p_length, p_data and p_attributes. Returns the server's status or a negative local status.
	 * The wrappers pass their offset argument in as transfer_limit.
	 */
	public int trpc_blocking_SCAN_getDataInMailbox(
	HarmonySessionHandle handle,
	byte[] p_mailbox,
	byte[] p_password,
	int job_id,
	ScanAttributes p_attributes,
	int transfer_limit,
	byte[] p_data,
	int[] p_length,
	HarmonyNBTicket nbticket)
	{
		int input_index = 0;
		int output_index = 0;
		int input_length = 0;
		int output_length = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int status = 0;

		int i;

		int fault = 0;

		HarmonyServerHandle server_handle = handle.server_handle;

		String sfingerprint = "53c90c35424a29349d1e082466733e66";
		String sfingerprint_f = "9629cf6c7abeff50eca5e63718265279";

		// We need to test the trpc_blocking function against the server on the first pass
		if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == -1 && handle != null && handle.server_handle != null)
		{
			trpc_blocking_SCAN_getDataInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(sfingerprint,
			sfingerprint_f);
		}

		if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == 0)
		{
			return -99;
		}

		// The reset makes the next call repeat the lookup. This call still goes out, carrying
		// sfingerprint_f.
		if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == -2)
		{
			trpc_blocking_SCAN_getDataInMailbox_fingerprint = -1;
		}

		if (handle.server_handle == null)
		{
			return -12;
		}

		// Encoding, the socket call and decoding all run under this lock. Calls on one server
		// handle therefore run one at a time, and the fish counter, version and encryption stay
		// matched for the whole exchange.
		synchronized (server_handle.fish_state_mutex)
		{
			// get the fishCounter; it is used later in this function
			long fishCounter = EFRPCUtility.getFishCounter(server_handle);

			// Save the trpc parameters so they stay stable for this call
			int trpc_version = handle.server_handle.trpc_version;
			int encryption = handle.server_handle.encrypt;
			boolean zero_terminated_structs = handle.server_handle.zero_terminator;

			// Tally the size of the input buffer
			int counter = input_length;
			counter += 4; // secure handle
			counter++; // mailbox tag
			if (p_mailbox != null)
			{
				counter += EFRPCUtility.bytestrlen(p_mailbox) + 1;
			}
			counter++; // password tag
			if (p_password != null)
			{
				counter += EFRPCUtility.bytestrlen(p_password) + 1;
			}
			counter += 4; // job_id
			counter++; // attributes tag
			if (p_attributes != null)
			{
				counter += p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, trpc_version);
			}
			counter += 4; // transfer_limit
			counter++; // data tag
			counter++; // length tag
			if (p_length != null)
			{
				counter += 4;
			}
			input_length = counter;

			// Allocate the input buffer
			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			/* Encode input fields and load them onto the input structure */
			// Each optional field is preceded by a tag byte: 0 = null, 16 = present

			if (p_length == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_length[0], trpc_version, server_handle, encryption);
				input_index += 4;
			}

			// Only a presence tag is sent for the data buffer; its contents never go to the
			// server.
			if (p_data == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, transfer_limit, trpc_version, server_handle, encryption);
			input_index += 4;

			if (p_attributes == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(
				p_attributes,
				trpc_version,
				input_buffer,
				input_index,
				server_handle,
				encryption);
			}

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, job_id, trpc_version, server_handle, encryption);
			input_index += 4;

			if (p_password == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				int bytestrlen = EFRPCUtility.bytestrlen(p_password);
				System.arraycopy(p_password, 0, input_buffer, input_index, bytestrlen);
				// Encrypted strings include their terminating zero
				if (trpc_version >= 10 && (trpc_version < 12 ? encryption : 1) == 1)
				{
					input_buffer[input_index + bytestrlen] = 0;
					for (i = input_index; i < input_index + bytestrlen + 1; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
					}
					input_index += bytestrlen + 1;
				}
				else
				{
					input_index += bytestrlen;
					input_buffer[input_index++] = 0;
				}
			}

			if (p_mailbox == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				int bytestrlen = EFRPCUtility.bytestrlen(p_mailbox);
				System.arraycopy(p_mailbox, 0, input_buffer, input_index, bytestrlen);
				// Encrypted strings include their terminating zero
				if (trpc_version >= 10 && (trpc_version < 12 ? encryption : 1) == 1)
				{
					input_buffer[input_index + bytestrlen] = 0;
					for (i = input_index; i < input_index + bytestrlen + 1; i++)
					{
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
					}
					input_index += bytestrlen + 1;
				}
				else
				{
					input_index += bytestrlen;
					input_buffer[input_index++] = 0;
				}
			}

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle, encryption);
			input_index += 4;

			// A mismatch is only logged, and the buffer is still sent.
			if (input_index != input_length)
			{
				System.err.println("SCAN_getDataInMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] status_val = new int[1];
			status_val[0] = 0;

			// fault injection
			if (fault != 0)
			{
				status_val[0] = -89;
				output_buffer = null;
			}

			if (handle.server_handle.m_socket == null)
			{
				// socket is null
				status_val[0] = -88;
				output_buffer = null;
			}

			if (status_val[0] == 0)
			{
				if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == 1)
				{
					output_buffer = handle.server_handle.m_socket.trpc_call(
					"SCAN_getDataInMailbox",
					input_buffer,
					status_val,
					trpc_version,
					1,
					6002,
					handle.server_handle.timeout,
					0,
					fishCounter,
					"match",
					nbticket);
				}
				else
				{
					output_buffer = handle.server_handle.m_socket.trpc_call(
					"SCAN_getDataInMailbox",
					input_buffer,
					status_val,
					trpc_version,
					1,
					6002,
					handle.server_handle.timeout,
					0,
					fishCounter,
					sfingerprint_f,
					nbticket);
				}
			}

			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (status_val[0] >= 0)
			{
				status_val[0] = -1030;
			}

			// Map transport errors to status codes
			if (status_val[0] < 0)
			{
				// A negative output_length also keeps the decode block below from running.
				output_length = status_val[0];
				if (output_length == -2)
				{
					status = -2;
				}
				else if (output_length == -4)
				{
					status = -99;
				}
				else if (output_length == -90)
				{
					status = -102;
				}
				else if (output_length == -1027)
				{
					status = -103;
				}
				else if (output_length == -1030)
				{
					status = -10;
				}
				else if (output_length == -1035)
				{
					status = -60;
				}
				else if (output_length == -89)
				{
					status = -41;
				}
				else if (output_length == -88)
				{
					status = -12;
				}
				else if (output_length == -87)
				{
					status = -24;
				}
				else
				{
					status = -100;
				}
			}

			// Only decode if there was no communication error
			if (output_length >= 0)
			{
				/* Decode output parameters from the output structure */
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
				output_index += 4;

				if (p_length != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						// With p_length cleared, a data block that follows cannot be sized, and
						// the call returns -3.
						p_length = null;
					}
					else
					{
						p_length[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
						output_index += 4;
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip the length the caller did not ask for
					output_index += 4;
				}

				if (output_buffer[output_index++] == 0)
				{
					p_data = null;
				}
				else
				{
					// The copy length is the length the server just returned. It must fit both
					// p_data and the bytes left in the reply, or the call returns -3 before
					// copying anything.
					int data_length = (p_length == null) ? -1 : p_length[0];
					if (p_data == null || data_length < 0 || data_length > p_data.length || data_length > output_length - output_index)
					{
						System.err.println("SCAN_getDataInMailbox: ERROR: data length " + data_length + " does not fit the buffers");
						return -3;
					}
					for (i = 0; i < data_length; i++)
					{
						// Here decryption depends on encryption being 1 at every version from 10
						// on, unlike the string encoding above.
						if (trpc_version >= 10 && encryption == 1)
						{
							p_data[i] = EFRPCUtility.decryptByte(output_buffer[output_index], server_handle);
						}
						else
						{
							p_data[i] = output_buffer[output_index];
						}
						output_index++;
					}
				}

				if (output_buffer[output_index++] == 0)
				{
					p_attributes = null;
				}
				else
				{
					output_index = p_attributes.trpc_CLIENT_decode_struct_ScanAttributes_from_output(
					p_attributes,
					zero_terminated_structs,
					trpc_version,
					output_buffer,
					output_index,
					0,
					3,
					server_handle,
					encryption);
				}

				// The outputs have already been written by this point; a leftover or overrun only
				// changes the returned status to -3.
				if (output_index != output_length)
				{
					System.err.println("SCAN_getDataInMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
					status = -3;
				}
			}
		}
		return status;
	}

	/**
	 * Returns the call's status when nbticket is null, otherwise 0 at once.
	 */
	public int getDataInMailbox(
	HarmonySessionHandle handle,
	byte[] mailbox,
	byte[] password,
	int job_id,
	ScanAttributes attributes,
	int offset,
	byte[] data,
	int[] p_length,
	HarmonyNBTicket nbticket) {
		int status = 0;
		int in_process_call = 0;
		int trpc_use_backwards = 0;

		if (handle.server_handle != null)
		{
			// A server handle flagged backwards sends the call through BridgeSCAN instead of the
			// tRPC encoding.
			if (handle.server_handle.backwards == true)
			{
				trpc_use_backwards = 1;
			}
		}

		if (in_process_call == 0)
		{
			// Blocking call
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeSCAN bridgeSCAN = new BridgeSCAN();
					status = bridgeSCAN.getDataInMailbox(
					handle,
					mailbox,
					password,
					job_id,
					attributes,
					offset,
					data,
					p_length,
					nbticket);
				}
				else
				{
					// Create a new nonblocking ticket to use
					HarmonyNBTicket local_nbticket = new HarmonyNBTicket();

					trpc_nonblocking_SCAN_getDataInMailbox trpc_fn = (new trpc_nonblocking_SCAN_getDataInMailbox(
					this,
					handle,
					mailbox,
					password,
					job_id,
					attributes,
					offset,
					data,
					p_length,
					local_nbticket,
					trpc_use_backwards));
					// Even a blocking call runs on its own thread. This thread waits on the
					// private ticket and then reads the status that run() passed to finished().
					trpc_fn.start();

					// Wait for the call to finish and fetch its status
					local_nbticket.block();
					local_nbticket.cancel();
					double[] local_progress = new double[1];
					int[] dummy = new int[1];
					int[] local_status = new int[1];
					local_nbticket.check_progress(local_progress, dummy, local_status);
					status = local_status[0];
				}
			}
			else
			{
				// With a ticket, the status returned here is always 0. The real result arrives
				// through nbticket once the queued thread runs.
				status = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_getDataInMailbox trpc_fn = (new trpc_nonblocking_SCAN_getDataInMailbox(
				this,
				handle,
				mailbox,
				password,
				job_id,
				attributes,
				offset,
				data,
				p_length,
				nbticket,
				trpc_use_backwards));

				// The thread is handed to the server handle rather than started here.
				handle.server_handle.addFunction(trpc_fn);
			}
		}
		return status;
	}

	/**
	 * Worker thread for one getDataEx call, with the same life cycle as the mailbox variant.
	 */
	public static class trpc_nonblocking_SCAN_getDataEx extends Thread
	{
		HarmonySessionHandle handle;
		int job_id;
		ScanAttributes p_attributes;
		int p_attributes_is_null;
		int offset;
		byte[] data;
		int data_is_null;
		int[] p_length;
		int p_length_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SCAN_getDataEx(
		HarmonySCAN p_harmonyscan,
		HarmonySessionHandle handle,
		int job_id,
		ScanAttributes p_attributes,
		int offset,
		byte[] data,
		int[] p_length,
		HarmonyNBTicket nbticket,
		int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_getDataEx_thread");
			this.p_harmonyscan = p_harmonyscan;
			p_attributes_is_null = 0;
			data_is_null = 0;
			p_length_is_null = 0;
			this.handle = handle;
			this.job_id = job_id;
			this.p_attributes = p_attributes;
			this.offset = offset;
			this.data = data;
			this.p_length = p_length;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		private final HarmonySCAN p_harmonyscan;

		public void free()
		{
			handle = null;
			p_attributes = null;
			data = null;
			nbticket = null;
		}

		public void run()
		{
			int status = 0;

			// Regular case
			if (trpc_use_backwards == 0)
			{
				status = p_harmonyscan.trpc_blocking_SCAN_getDataEx(
				handle,
				job_id,
				p_attributes,
				offset,
				data,
				p_length,
				nbticket);
			}
			else
			{
				// Bridge case
				status = (new BridgeSCAN()).getDataEx(
				handle,
				job_id,
				p_attributes,
				offset,
				data,
				p_length,
				nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(status);
			}
			free();
		}
	};

	/**
	 * Returns the call's status when nbticket is null, otherwise 0 at once.
	 */
	public int getDataEx(
	HarmonySessionHandle handle,
	int job_id,
	ScanAttributes attributes,
	int offset,
	byte[] data,
	int[] p_length,
	HarmonyNBTicket nbticket) {
		int status = 0;
		int in_process_call = 0;
		int trpc_use_backwards = 0;

		if (handle.server_handle != null)
		{
			if (handle.server_handle.backwards == true)
			{
				trpc_use_backwards = 1;
			}
		}

		if (in_process_call == 0)
		{
			// Blocking call
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeSCAN bridgeSCAN = new BridgeSCAN();
					status = bridgeSCAN.getDataEx(
					handle,
					job_id,
					attributes,
					offset,
					data,
					p_length,
					nbticket);
				}
				else
				{
					// Create a new nonblocking ticket to use
					HarmonyNBTicket local_nbticket = new HarmonyNBTicket();

					trpc_nonblocking_SCAN_getDataEx trpc_fn =
					(new trpc_nonblocking_SCAN_getDataEx(
					this,
					handle,
					job_id,
					attributes,
					offset,
					data,
					p_length,
					local_nbticket,
					trpc_use_backwards));
					trpc_fn.start();

					// Wait for the call to finish and fetch its status
					local_nbticket.block();
					local_nbticket.cancel();
					double[] local_progress = new double[1];
					int[] dummy = new int[1];
					int[] local_status = new int[1];
					local_nbticket.check_progress(local_progress, dummy, local_status);
					status = local_status[0];
				}
			}
			else
			{
				status = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_getDataEx trpc_fn = (new trpc_nonblocking_SCAN_getDataEx(
				this,
				handle,
				job_id,
				attributes,
				offset,
				data,
				p_length,
				nbticket,
				trpc_use_backwards));
				handle.server_handle.addFunction(trpc_fn);
			}
		}
		return status;
	}

	private int trpc_blocking_SCAN_getDataEx_fingerprint = -1;
	// -1 until the fingerprint has been looked up on the server

	public int trpc_blocking_SCAN_getDataEx(
	HarmonySessionHandle handle,
	int p_job_id,
	ScanAttributes p_attributes,
	int p_offset,
	byte[] data,
	int[] p_length,
	HarmonyNBTicket nbticket)
	{
		// Same layout and rules as getDataInMailbox without mailbox and password; p_offset is sent
		// where transfer_limit is.
		int input_index = 0;
		int output_index = 0;
		int input_length = 0;
		int output_length = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		int status = 0;

		int i;

		int fault = 0;

		HarmonyServerHandle server_handle = handle.server_handle;

		String sfingerprint = "fe6819d0f169510a75b3b2fa0ee4398b";
		String sfingerprint_f = "ad15cb24775155622ccdb0fbc7ed701b";

		// We need to test the trpc_blocking function against the server on the first pass
		if (trpc_blocking_SCAN_getDataEx_fingerprint == -1 && handle != null && handle.server_handle != null)
		{
			trpc_blocking_SCAN_getDataEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(sfingerprint, sfingerprint_f);
		}

		if (trpc_blocking_SCAN_getDataEx_fingerprint == 0)
		{
			return -99;
		}

		if (trpc_blocking_SCAN_getDataEx_fingerprint == -2)
		{
			trpc_blocking_SCAN_getDataEx_fingerprint = -1;
		}

		if (handle.server_handle == null)
		{
			return -12;
		}

		synchronized (server_handle.fish_state_mutex)
		{
			// get the fishCounter; it is used later in this function
			long fishCounter = EFRPCUtility.getFishCounter(server_handle);

			// Save the trpc parameters so they stay stable for this call
			int trpc_version = handle.server_handle.trpc_version;
			int encryption = handle.server_handle.encrypt;
			boolean zero_terminated_structs = handle.server_handle.zero_terminator;

			// Tally the size of the input buffer
			int counter = input_length;
			counter += 4; // secure handle
			counter += 4; // job_id
			counter++; // attributes tag
			if (p_attributes != null)
			{
				counter += p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, trpc_version);
			}
			counter += 4; // offset
			counter++; // data tag
			counter++; // length tag
			if (p_length != null)
			{
				counter += 4;
			}
			input_length = counter;

			// Allocate the input buffer
			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}

			/* Encode input fields and load them onto the input structure */
			// Each optional field is preceded by a tag byte: 0 = null, 16 = present

			if (p_length == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_length[0], trpc_version, server_handle, encryption);
				input_index += 4;
			}

			if (data == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
			}

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_offset, trpc_version, server_handle, encryption);
			input_index += 4;

			if (p_attributes == null)
			{
				input_buffer[input_index++] = 0;
			}
			else
			{
				input_buffer[input_index++] = 16;
				input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(
				p_attributes,
				trpc_version,
				input_buffer,
				input_index,
				server_handle,
				encryption);
			}

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_job_id, trpc_version, server_handle, encryption);
			input_index += 4;

			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle, encryption);
			input_index += 4;

			if (input_index != input_length)
			{
				System.err.println("SCAN_getDataEx: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			int[] status_val = new int[1];
			status_val[0] = 0;

			// fault injection
			if (fault != 0)
			{
				status_val[0] = -89;
				output_buffer = null;
			}

			if (handle.server_handle.m_socket == null)
			{
				// socket is null
				status_val[0] = -88;
				output_buffer = null;
			}

			if (status_val[0] == 0)
			{
				if (trpc_blocking_SCAN_getDataEx_fingerprint == 1)
				{
					output_buffer = handle.server_handle.m_socket.trpc_call(
					"SCAN_getDataEx",
					input_buffer,
					status_val,
					trpc_version,
					1,
					6002,
					handle.server_handle.timeout,
					0,
					fishCounter,
					"match",
					nbticket);
				}
				else
				{
					output_buffer = handle.server_handle.m_socket.trpc_call(
					"SCAN_getDataEx",
					input_buffer,
					status_val,
					trpc_version,
					1,
					6002,
					handle.server_handle.timeout,
					0,
					fishCounter,
					sfingerprint_f,
					nbticket);
				}
			}

			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else if (status_val[0] >= 0)
			{
				status_val[0] = -1030;
			}

			// Map transport errors to status codes
			if (status_val[0] < 0)
			{
				output_length = status_val[0];
				if (output_length == -2)
				{
					status = -2;
				}
				else if (output_length == -4)
				{
					status = -99;
				}
				else if (output_length == -90)
				{
					status = -102;
				}
				else if (output_length == -1027)
				{
					status = -103;
				}
				else if (output_length == -1030)
				{
					status = -10;
				}
				else if (output_length == -1035)
				{
					status = -60;
				}
				else if (output_length == -89)
				{
					status = -41;
				}
				else if (output_length == -88)
				{
					status = -12;
				}
				else if (output_length == -87)
				{
					status = -24;
				}
				else
				{
					status = -100;
				}
			}

			// Only decode if there was no communication error
			if (output_length >= 0)
			{
				/* Decode output parameters from the output structure */
				status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
				output_index += 4;

				if (p_length != null)
				{
					if (output_buffer[output_index++] == 0)
					{
						p_length = null;
					}
					else
					{
						p_length[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encryption);
						output_index += 4;
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					// skip the length the caller did not ask for
					output_index += 4;
				}

				if (output_buffer[output_index++] == 0)
				{
					data = null;
				}
				else
				{
					// The copy length is the length the server just returned. It must fit both
					// data and the rest of the reply, or the call returns -3.
					int data_length = (p_length == null) ? -1 : p_length[0];
					if (data == null || data_length < 0 || data_length > data.length || data_length > output_length - output_index)
					{
						System.err.println("SCAN_getDataEx: ERROR: data length " + data_length + " does not fit the buffers");
						return -3;
					}
					for (i = 0; i < data_length; i++)
					{
						if (trpc_version >= 10 && encryption == 1)
						{
							data[i] = EFRPCUtility.decryptByte(output_buffer[output_index], server_handle);
						}
						else
						{
							data[i] = output_buffer[output_index];
						}
						output_index++;
					}
				}

				if (output_buffer[output_index++] == 0)
				{
					p_attributes = null;
				}
				else
				{
					output_index = p_attributes.trpc_CLIENT_decode_struct_ScanAttributes_from_output(
					p_attributes,
					zero_terminated_structs,
					trpc_version,
					output_buffer,
					output_index,
					0,
					3,
					server_handle,
					encryption);
				}

				// The outputs are already written by this point; a mismatch only turns the status
				// into -3.
				if (output_index != output_length)
				{
					System.err.println("SCAN_getDataEx: ERROR: output_index " + output_index + " != output_length " + output_length);
					status = -3;
				}
			}
		}
		return status;
	}
    public int trpc_blocking_SCAN_deleteAllJobs(HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {

        int trpc_max_output_size = 0;
        int arr_pos = 0;
        int result_position = 0;
        int position = 0;
        byte[] _param_buffer = null;
        byte[] _result_buffer = null;
        int _return_value = 0;
        int signature_matches = 16;
        int signature_is_null = 0;
        String fingerprint_id = null;
        String fingerprint_signature = null;
        HarmonyServerHandle server_handle = handle.server_handle;
        fingerprint_id = "11a38fbada8677b3094aa61457769e14";
        fingerprint_signature = "82a38e4fbd1a7064e6367f3225105be8";
        // The cached value -1 means the fingerprint has not been looked up yet. The lookup runs
        // only on the first call on this instance, or after a -2 result reset the cache.
        if (trpc_blocking_SCAN_deleteAllJobs_fingerprint == -1 && handle != null && handle.server_handle != null) {
            trpc_blocking_SCAN_deleteAllJobs_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_id, fingerprint_signature);
        }
        // A lookup result of 0 fails the call with -99 before anything is marshalled. A result of
        // -2 fails nothing here, but it resets the cache so the next call asks the server again.
        if (trpc_blocking_SCAN_deleteAllJobs_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_SCAN_deleteAllJobs_fingerprint == -2) {
            trpc_blocking_SCAN_deleteAllJobs_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return -12;
        }
        // The call id is taken and the request is sent while holding the server handle's mutex.
        // Calls on one server handle therefore go out one at a time, in id order.
        synchronized (server_handle.fish_state_mutex) {
            long trpc_id = EFRPCUtility.getFishCounter(server_handle);
            int xdr_vers = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zt = handle.server_handle.zero_terminator;
            // The request is exactly one 4-byte secure handle. The sizing counter is overwritten
            // below with the reply length or an error code.
            trpc_max_output_size += 4;
            arr_pos += 4;
            if (arr_pos > 0) {
                _param_buffer = new byte[arr_pos];
            }
            EFRPCUtility.int32ToBuffer(_param_buffer, position, handle.secure_handle, xdr_vers, server_handle, encrypt);
            position += 4;
            // This is only a self-check that the bytes written match the size computed above. It
            // prints a message and still sends the buffer.
            if (position != arr_pos) {
                System.err.println(("SCAN_deleteAllJobs: ERROR: input_index " + position) + " != input_length " + arr_pos);
            }
            int[] _return_type = new int[1];
            _return_type[0] = 0;
            // signature_is_null is never set in this method, so -89 is never raised here. A
            // missing socket becomes -88 and is later reported as -12.
            if (signature_is_null != 0) {
                _return_type[0] = -89;
                _result_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                _return_type[0] = -88;
                _result_buffer = null;
            }
            // The else belongs to the inner if, so no call is made at all once _return_type is
            // non-zero. A fingerprint of 1 sends "match" in place of the full signature.
            if (_return_type[0] == 0) if (trpc_blocking_SCAN_deleteAllJobs_fingerprint == 1) {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobs", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "match", ticket);
            } else {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobs", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "82a38e4fbd1a7064e6367f3225105be8", ticket);
            }
            // A null reply with no error code set is turned into -1030, which is reported as -10.
            if (_result_buffer != null) {
                trpc_max_output_size = _result_buffer.length;
            } else if (_return_type[0] >= 0) {
                _return_type[0] = -1030;
            }
            // Map transport errors to API return codes
            if (_return_type[0] < 0) {
                trpc_max_output_size = _return_type[0];
                if (trpc_max_output_size == -2) {
                    _return_value = -2;
                } else if (trpc_max_output_size == -4) {
                    _return_value = -99;
                } else if (trpc_max_output_size == -90) {
                    _return_value = -102;
                } else if (trpc_max_output_size == -1027) {
                    _return_value = -103;
                } else if (trpc_max_output_size == -1030) {
                    _return_value = -10;
                } else if (trpc_max_output_size == -1035) {
                    _return_value = -60;
                } else if (trpc_max_output_size == -89) {
                    _return_value = -41;
                } else if (trpc_max_output_size == -88) {
                    _return_value = -12;
                } else if (trpc_max_output_size == -87) {
                    _return_value = -24;
                } else {
                    _return_value = -100;
                }
            }
            // The reply must be exactly one 4-byte int. Any other length is reported as -3, even
            // though the int was already decoded.
            if (trpc_max_output_size >= 0) {
                _return_value = EFRPCUtility.bufferToint32(_result_buffer, result_position, xdr_vers, server_handle, encrypt);
                result_position += 4;
                if (result_position != trpc_max_output_size) {
                    System.err.println(("SCAN_deleteAllJobs: ERROR: output_index " + result_position) + " != output_length " + trpc_max_output_size);
                    _return_value = -3;
                }
            }

        }
        return _return_value;
    }

    /**
     * The cache lives per instance. A new HarmonySCAN repeats the fingerprint lookup on its first
     * call.
     */
    private int trpc_blocking_SCAN_deleteAllJobs_fingerprint = -1;

    /**
     * Runs one deleteAllJobs call off the caller's thread. When it finishes, it passes the result
     * to the ticket through finished().
     */
    public static class trpc_nonblocking_SCAN_deleteAllJobs extends Thread
    {
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;

        public trpc_nonblocking_SCAN_deleteAllJobs(HarmonySCAN param_scan, HarmonySessionHandle param_handle, HarmonyNBTicket nbticket, int use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteAllJobs_thread");
            scan = param_scan;
            handle = param_handle;
            this.nbticket = nbticket;
            trpc_use_backwards = use_backwards;
        }

        /**
         * Drops the references held by the thread so they are not kept alive after the call.
         */
        public void free()
        {
            handle = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;
            // A non-zero flag routes the call through BridgeSCAN instead of the tRPC marshaller.
            if (trpc_use_backwards == 0) result = scan.trpc_blocking_SCAN_deleteAllJobs(handle, nbticket); else result = (new BridgeSCAN()).deleteAllJobs(handle, nbticket);
            // finished() is always called before free(), because free() nulls the ticket.
            if (nbticket != null) nbticket.finished(result);
            free();
        }
     }

     /**
      * With no ticket, the call waits and returns the status. With a ticket, it returns 0 at once,
      * and the result arrives later through the ticket.
      */
     public int deleteAllJobs(HarmonySessionHandle handle, HarmonyNBTicket ticket)
     {
        int ret_val = 0;
        int trpc_use_backwards = 0;
        int use_stub = 0;
        int trpc_local_handle[] = null;
        int trpc_return_list[] =null;
        // The bridge path is chosen only when a server handle exists and has its backwards flag
        // set.
        if (handle.server_handle!=null) if (handle.server_handle.backwards) trpc_use_backwards = 1;
        if (use_stub==0) {
          if (ticket == null) {
          // The bridge call runs synchronously on the caller's thread, with the null ticket passed
          // through.
          if (trpc_use_backwards != 0) ret_val = (new BridgeSCAN()).deleteAllJobs(handle, ticket);
          else {
                // A private ticket lets the blocking case reuse the thread path. The caller waits
                // on block(), then reads the outcome from the status slot of check_progress.
                HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
                (new trpc_nonblocking_SCAN_deleteAllJobs(this, handle, blocking_ticket, trpc_use_backwards)).start();
                blocking_ticket.block();
                blocking_ticket.cancel();
                double prog[] = new double[1];
                int val[] = new int[1];
                int status[] = new int[1];
                blocking_ticket.check_progress(prog, val, status);
                blocking_ticket = null;
                ret_val = status[0];
             }
          } else {
                ret_val = 0;
                // The server handle is attached to the caller's ticket before the thread is
                // queued. The thread is handed to addFunction rather than started here.
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_deleteAllJobs new_thread = new trpc_nonblocking_SCAN_deleteAllJobs(this, handle, ticket, trpc_use_backwards);
                handle.server_handle.addFunction((new_thread));
                new_thread = null;
          }
      }
 return ret_val;
}

  /**
     Deletes one scan job by id; returns the server's status code.
  */
   public int trpc_blocking_SCAN_deleteJob(HarmonySessionHandle handle, int job_id, HarmonyNBTicket ticket)
    {

        int trpc_max_output_size = 0;
        int arr_pos = 0;
        int result_position = 0;
        int position = 0;
        byte[] _param_buffer = null;
        byte[] _result_buffer = null;
        int _return_value = 0;
        int signature_matches = 16;
        int signature_is_null = 0;
        String fingerprint_id = null;
        String fingerprint_signature = null;
        HarmonyServerHandle server_handle = handle.server_handle;
        fingerprint_id = "058885950ebdf3a08d3c266bf93718b6";
        fingerprint_signature = "a28713f31d5cc75ef40014a464f93ac0";
        if (trpc_blocking_SCAN_deleteJob_fingerprint == -1 && handle != null && handle.server_handle != null) {
            trpc_blocking_SCAN_deleteJob_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_id, fingerprint_signature);
        }
        if (trpc_blocking_SCAN_deleteJob_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_SCAN_deleteJob_fingerprint == -2) {
            trpc_blocking_SCAN_deleteJob_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {
            long trpc_id = EFRPCUtility.getFishCounter(server_handle);
            int xdr_vers = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zt = handle.server_handle.zero_terminator;
            // The request is 8 bytes: the job id first, then the secure handle, each 4 bytes. The
            // write order below must match this.
            trpc_max_output_size += 4;
            arr_pos += 4;
            trpc_max_output_size += 4;
            arr_pos += 4;
            if (arr_pos > 0) {
                _param_buffer = new byte[arr_pos];
            }
            EFRPCUtility.int32ToBuffer(_param_buffer, position, job_id, xdr_vers, server_handle, encrypt);
            position += 4;
            EFRPCUtility.int32ToBuffer(_param_buffer, position, handle.secure_handle, xdr_vers, server_handle, encrypt);
            position += 4;
            if (position != arr_pos) {
                System.err.println(("SCAN_deleteJob: ERROR: input_index " + position) + " != input_length " + arr_pos);
            }
            int[] _return_type = new int[1];
            _return_type[0] = 0;
            if (signature_is_null != 0) {
                _return_type[0] = -89;
                _result_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                _return_type[0] = -88;
                _result_buffer = null;
            }
            // As in deleteAllJobs, the else binds to the inner if. A non-zero _return_type skips
            // the call entirely.
            if (_return_type[0] == 0) if (trpc_blocking_SCAN_deleteJob_fingerprint == 1) {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJob", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "match", ticket);
            } else {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJob", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "a28713f31d5cc75ef40014a464f93ac0", ticket);
            }
            if (_result_buffer != null) {
                trpc_max_output_size = _result_buffer.length;
            } else if (_return_type[0] >= 0) {
                _return_type[0] = -1030;
            }
            // Map transport errors to API return codes
            if (_return_type[0] < 0) {
                trpc_max_output_size = _return_type[0];
                if (trpc_max_output_size == -2) {
                    _return_value = -2;
                } else if (trpc_max_output_size == -4) {
                    _return_value = -99;
                } else if (trpc_max_output_size == -90) {
                    _return_value = -102;
                } else if (trpc_max_output_size == -1027) {
                    _return_value = -103;
                } else if (trpc_max_output_size == -1030) {
                    _return_value = -10;
                } else if (trpc_max_output_size == -1035) {
                    _return_value = -60;
                } else if (trpc_max_output_size == -89) {
                    _return_value = -41;
                } else if (trpc_max_output_size == -88) {
                    _return_value = -12;
                } else if (trpc_max_output_size == -87) {
                    _return_value = -24;
                } else {
                    _return_value = -100;
                }
            }
            // The reply must be exactly 4 bytes, holding the server's status. Any other length
            // gives -3.
            if (trpc_max_output_size >= 0) {
                _return_value = EFRPCUtility.bufferToint32(_result_buffer, result_position, xdr_vers, server_handle, encrypt);
                result_position += 4;
                if (result_position != trpc_max_output_size) {
                    System.err.println(("SCAN_deleteJob: ERROR: output_index " + result_position) + " != output_length " + trpc_max_output_size);
                    _return_value = -3;
                }
            }

        }
        return _return_value;
    }

    /**
     * This is a separate per-instance fingerprint cache for deleteJob, with the same -1/-2/0/1
     * meaning as above.
     */
    private int trpc_blocking_SCAN_deleteJob_fingerprint = -1;

    /**
     * Same as the deleteAllJobs thread, but it also carries the job id into the call.
     */
    public static class trpc_nonblocking_SCAN_deleteJob extends Thread
    {
        HarmonySessionHandle handle;
        int job_id;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;

        public trpc_nonblocking_SCAN_deleteJob(HarmonySCAN param_scan, HarmonySessionHandle param_handle, int param_job_id, HarmonyNBTicket nbticket, int use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteJob_thread");
            scan = param_scan;
            handle = param_handle;
            job_id = param_job_id;
            this.nbticket = nbticket;
            trpc_use_backwards = use_backwards;
        }

        public void free()
        {
            handle = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;
            if (trpc_use_backwards == 0) result = scan.trpc_blocking_SCAN_deleteJob(handle, job_id, nbticket); else result = (new BridgeSCAN()).deleteJob(handle, job_id, nbticket);
            if (nbticket != null) nbticket.finished(result);
            free();
        }
     }

     /**
      * Same routing as deleteAllJobs, with job_id passed unchanged to whichever path runs.
      */
     public int deleteJob(HarmonySessionHandle handle, int job_id, HarmonyNBTicket ticket)
     {
        int ret_val = 0;
        int trpc_use_backwards = 0;
        int use_stub = 0;
        int trpc_local_handle[] = null;
        int trpc_return_list[] =null;
        if (handle.server_handle!=null) if (handle.server_handle.backwards) trpc_use_backwards = 1;
        if (use_stub==0) {
          if (ticket == null) {
          if (trpc_use_backwards != 0) ret_val = (new BridgeSCAN()).deleteJob(handle, job_id, ticket);
          else {
                HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
                (new trpc_nonblocking_SCAN_deleteJob(this, handle, job_id, blocking_ticket, trpc_use_backwards)).start();
                blocking_ticket.block();
                blocking_ticket.cancel();
                double prog[] = new double[1];
                int val[] = new int[1];
                int status[] = new int[1];
                blocking_ticket.check_progress(prog, val, status);
                blocking_ticket = null;
                ret_val = status[0];
             }
          } else {
                ret_val = 0;
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_deleteJob new_thread = new trpc_nonblocking_SCAN_deleteJob(this, handle, job_id, ticket, trpc_use_backwards);
                handle.server_handle.addFunction((new_thread));
                new_thread = null;
          }
      }
 return ret_val;
}

  /**
     Deletes a scan job held in the given mailbox.
  */
   public int trpc_blocking_SCAN_deleteJobInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, HarmonyNBTicket ticket)
    {

        int trpc_max_output_size = 0;
        int arr_pos = 0;
        int result_position = 0;
        int position = 0;
        byte[] _param_buffer = null;
        byte[] _result_buffer = null;
        int _return_value = 0;
        int signature_matches = 16;
        int signature_is_null = 0;
        String fingerprint_id = null;
        String fingerprint_signature = null;
        HarmonyServerHandle server_handle = handle.server_handle;
        fingerprint_id = "a813beebdb98000ff576a0f8241772c9";
        fingerprint_signature = "f18956d13e2e4e14d38df3f685044706";
        if (trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == -1 && handle != null && handle.server_handle != null) {
            trpc_blocking_SCAN_deleteJobInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_id, fingerprint_signature);
        }
        if (trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == 0) {
            return -99;
        } else if (trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == -2) {
            trpc_blocking_SCAN_deleteJobInMailbox_fingerprint = -1;
        }
        if (handle.server_handle == null) {
            return -12;
        }
        synchronized (server_handle.fish_state_mutex) {
            long trpc_id = EFRPCUtility.getFishCounter(server_handle);
            int xdr_vers = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zt = handle.server_handle.zero_terminator;
            // Each string costs one marker byte, plus its bytestrlen length and one terminator
            // when it is non-null. For example, mailbox "box" and a null password give 4 + 1 + 4 +
            // 1 + 4 = 13 bytes.
            trpc_max_output_size += 4;
            arr_pos += 4;
            trpc_max_output_size++;
            arr_pos++;
            if (mailbox != null) {
                trpc_max_output_size += EFRPCUtility.bytestrlen(mailbox) + 1;
                arr_pos += EFRPCUtility.bytestrlen(mailbox) + 1;
                arr_pos += 0;
            }
            trpc_max_output_size++;
            arr_pos++;
            if (password != null) {
                trpc_max_output_size += EFRPCUtility.bytestrlen(password) + 1;
                arr_pos += EFRPCUtility.bytestrlen(password) + 1;
                arr_pos += 0;
            }
            // The sizes are summed mailbox first, but the write order is job id, password,
            // mailbox, secure handle. Only the total has to agree.
            trpc_max_output_size += 4;
            arr_pos += 4;
            if (arr_pos > 0) {
                _param_buffer = new byte[arr_pos];
            }
            EFRPCUtility.int32ToBuffer(_param_buffer, position, job_id, xdr_vers, server_handle, encrypt);
            position += 4;
            // A null string is written as a single 0 byte. A non-null string is written as marker
            // byte 16, then its bytes and a terminator.
            if (password == null) _param_buffer[position++] = 0; else {
                _param_buffer[position++] = 16;
                int len = EFRPCUtility.bytestrlen(password);
                // Only bytestrlen bytes are copied from the argument. The terminator is written
                // here rather than taken from the source array.
                System.arraycopy(password, 0, _param_buffer, position, len);
                // String bytes are encrypted when xdr_vers is 12 or more, or when it is 10 or 11
                // with encrypt == 1. In that case the terminator is encrypted too.
                if (xdr_vers >= 10) if (xdr_vers >= 12 ? true : encrypt == 1) {
                        _param_buffer[position + len] = 0;
                        for (int crypt_pos = position; crypt_pos < position + len + 1; crypt_pos++) {
                            _param_buffer[crypt_pos] = EFRPCUtility.encryptByte(_param_buffer[crypt_pos], server_handle);
                        }
                        // Both branches advance by len + 1, so the size computed above holds
                        // whether or not the string is encrypted.
                        position += len + 1;
                    }else {
                        position += len;
                        _param_buffer[position++] = 0;
                    }else {
                    position += len;
                    _param_buffer[position++] = 0;
                }
            }
            if (mailbox == null) _param_buffer[position++] = 0; else {
                _param_buffer[position++] = 16;
                int len = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, _param_buffer, position, len);
                if (xdr_vers >= 10) if (xdr_vers >= 12 ? true : encrypt == 1) {
                        _param_buffer[position + len] = 0;
                        for (int crypt_pos = position; crypt_pos < position + len + 1; crypt_pos++) {
                            _param_buffer[crypt_pos] = EFRPCUtility.encryptByte(_param_buffer[crypt_pos], server_handle);
                        }
                        position += len + 1;
                    }else {
                        position += len;
                        _param_buffer[position++] = 0;
                    }else {
                    position += len;
                    _param_buffer[position++] = 0;
                }
            }
            // The secure handle always goes last, after both strings.
            EFRPCUtility.int32ToBuffer(_param_buffer, position, handle.secure_handle, xdr_vers, server_handle, encrypt);
            position += 4;
            if (position != arr_pos) {
                System.err.println(("SCAN_deleteJobInMailbox: ERROR: input_index " + position) + " != input_length " + arr_pos);
            }
            int[] _return_type = new int[1];
            _return_type[0] = 0;
            if (signature_is_null != 0) {
                _return_type[0] = -89;
                _result_buffer = null;
            }
            if (handle.server_handle.m_socket == null) {
                _return_type[0] = -88;
                _result_buffer = null;
            }
            // As above, the call is skipped unless _return_type is still 0. A fingerprint of 1
            // sends "match".
            if (_return_type[0] == 0) if (trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == 1) {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJobInMailbox", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "match", ticket);
            } else {
                _result_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJobInMailbox", _param_buffer, _return_type, xdr_vers, 1, 6002, handle.server_handle.timeout, 0, trpc_id, "f18956d13e2e4e14d38df3f685044706", ticket);
            }
            if (_result_buffer != null) {
                trpc_max_output_size = _result_buffer.length;
            } else if (_return_type[0] >= 0) {
                _return_type[0] = -1030;
            }
            // Map transport errors to API return codes
            if (_return_type[0] < 0) {
                trpc_max_output_size = _return_type[0];
                if (trpc_max_output_size == -2) {
                    _return_value = -2;
                } else if (trpc_max_output_size == -4) {
                    _return_value = -99;
                } else if (trpc_max_output_size == -90) {
                    _return_value = -102;
                } else if (trpc_max_output_size == -1027) {
                    _return_value = -103;
                } else if (trpc_max_output_size == -1030) {
                    _return_value = -10;
                } else if (trpc_max_output_size == -1035) {
                    _return_value = -60;
                } else if (trpc_max_output_size == -89) {
                    _return_value = -41;
                } else if (trpc_max_output_size == -88) {
                    _return_value = -12;
                } else if (trpc_max_output_size == -87) {
                    _return_value = -24;
                } else {
                    _return_value = -100;
                }
            }
            // The reply must be exactly one 4-byte status. Any other length gives -3.
            if (trpc_max_output_size >= 0) {
                _return_value = EFRPCUtility.bufferToint32(_result_buffer, result_position, xdr_vers, server_handle, encrypt);
                result_position += 4;
                if (result_position != trpc_max_output_size) {
                    System.err.println(("SCAN_deleteJobInMailbox: ERROR: output_index " + result_position) + " != output_length " + trpc_max_output_size);
                    _return_value = -3;
                }
            }

        }
        return _return_value;
    }

    /**
     * Per-instance fingerprint cache for deleteJobInMailbox.
     */
    private int trpc_blocking_SCAN_deleteJobInMailbox_fingerprint = -1;

    /**
     * Thread wrapper for deleteJobInMailbox. The mailbox and password arrays are held by reference
     * until free() runs after the call.
     */
    public static class trpc_nonblocking_SCAN_deleteJobInMailbox extends Thread
    {
        HarmonySessionHandle handle;
        byte[] mailbox;
        int mailbox_is_null = 0;
        byte[] password;
        int password_is_null = 0;
        int job_id;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;

        public trpc_nonblocking_SCAN_deleteJobInMailbox(HarmonySCAN param_scan, HarmonySessionHandle param_handle, byte[] param_mailbox, byte[] param_password, int param_job_id, HarmonyNBTicket nbticket, int use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteJobInMailbox_thread");
            scan = param_scan;
            handle = param_handle;
            mailbox = param_mailbox;
            password = param_password;
            job_id = param_job_id;
            this.nbticket = nbticket;
            trpc_use_backwards = use_backwards;
        }

        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;
            if (trpc_use_backwards == 0) result = scan.trpc_blocking_SCAN_deleteJobInMailbox(handle, mailbox, password, job_id, nbticket); else result = (new BridgeSCAN()).deleteJobInMailbox(handle, mailbox, password, job_id, nbticket);
            // The ticket is notified before free() drops the arrays and the ticket.
            if (nbticket != null) nbticket.finished(result);
            free();
        }
     }


	/**
	 * Same dispatch as deleteAllJobsInMailbox. A null ticket runs synchronously and returns the
	 * result. A non-null ticket queues the work, returns 0 at once, and reports the result through
	 * the ticket.
	 */
	public  int deleteJobInMailbox(HarmonySessionHandle handle, byte [] mailbox, byte [] password, int job_id, HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		int trpc_use_backwards = 0;
		int jobIdIsNull = 0;


		if( null != handle.server_handle )
			if( handle.server_handle.backwards ) {
				trpc_use_backwards = 1;
			}



		if( jobIdIsNull == 0 ) {
			// Synchronous path. In backwards mode the bridge runs on the caller's thread.
			// Otherwise a worker thread does the call and this thread waits on a private ticket.
			if( null == nbticket ) {
				if(  trpc_use_backwards != 0 ) {
					return_value = (new BridgeSCAN()).deleteJobInMailbox(handle, mailbox, password, job_id, nbticket);
				}
				else  {

					nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_deleteJobInMailbox(this,  handle, mailbox, password, job_id, nbticket, trpc_use_backwards).start();
					nbticket.block();
					nbticket.cancel();

					double progress []  = new double [1];
					int[] fds= new int [1];
					int error_id [] = new int [1];

					nbticket.check_progress(progress, fds, error_id);
					nbticket = null;
					progress = null;
					fds = null;

					return_value = error_id[0];	

				}
			} else {
				// insert into queue cases
				return_value = 0;
				// The queued path dereferences handle.server_handle, so it requires a connected
				// handle.
				nbticket.server_handle = handle.server_handle;
				handle.server_handle.addFunction(new trpc_nonblocking_SCAN_deleteJobInMailbox(this, handle, mailbox, password, job_id, nbticket, trpc_use_backwards));
				nbticket = null;
				return return_value;
			}
		}
		return return_value;
	}

	private int trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = -1;

	/**
	 * Worker that runs one deleteAllJobsInMailbox call and reports its result through the ticket.
	 */
	public static class trpc_nonblocking_SCAN_deleteAllJobsInMailbox extends Thread {
		private final HarmonySCAN scan;

		public trpc_nonblocking_SCAN_deleteAllJobsInMailbox(HarmonySCAN scan, HarmonySessionHandle handle, byte [] mailbox, byte [] password, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_deleteAllJobsInMailbox_thread");
			this.scan = scan;
			mailbox_is_null = 0;
			password_is_null = 0;
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		/**
		 * Drops references once the call is done so a retained thread object does not hold the
		 * password and buffers.
		 */
		public void free() {

			this.handle = null;
			this.mailbox = null;
			this.password = null;
			this.nbticket = null;

		}

		@Override
		public void run() {

			int return_value;

			if( trpc_use_backwards == 0 ) {
				return_value = scan.trpc_blocking_SCAN_deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
			} else { 
				return_value = (new BridgeSCAN()).deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
			}

			// finished must come before free(), because free() clears nbticket.
			if(null != nbticket ) {
				nbticket.finished(return_value);
			}

			free();
		}
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		HarmonyNBTicket nbticket;

		int mailbox_is_null;
		int password_is_null;

		int trpc_use_backwards;

	}

	/**
	 * A null nbticket blocks until the result is known and returns it. A non-null nbticket queues
	 * the call on the server handle, returns 0 immediately, and delivers the real result through
	 * nbticket.finished.
	 */
	public  int deleteAllJobsInMailbox(HarmonySessionHandle handle, byte [] mailbox, byte [] password, HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		int trpc_use_backwards = 0;


		if( null != handle.server_handle )
			if( handle.server_handle.backwards ) {
				trpc_use_backwards = 1;
			}



		{
			if( null == nbticket ) {
				if(  trpc_use_backwards != 0 ) {
					return_value = (new BridgeSCAN()).deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
				}
				else  {

					nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_deleteAllJobsInMailbox(this,  handle, mailbox, password, nbticket, trpc_use_backwards).start();
					// block() returns once the worker calls finished. The result is then read back
					// as error_id and becomes the return value.
					nbticket.block();
					nbticket.cancel();

					double progress []  = new double [1];
					int[] fds= new int [1];
					int error_id [] = new int [1];

					nbticket.check_progress(progress, fds, error_id);
					nbticket = null;
					progress = null;
					fds = null;

					return_value = error_id[0];	

				}
			} else {
				// insert into queue cases
				return_value = 0;
				// Requires handle.server_handle to be non-null. The ticket is tied to it before
				// the work is queued.
				nbticket.server_handle = handle.server_handle;
				handle.server_handle.addFunction(new trpc_nonblocking_SCAN_deleteAllJobsInMailbox(this, handle, mailbox, password, nbticket, trpc_use_backwards));
				nbticket = null;
				return return_value;
			}
		}
		return return_value;
	}

	/**
	 * Encodes, sends and decodes one SCAN_deleteAllJobsInMailbox request. Returns -99 when the
	 * fingerprint lookup yields 0, -12 without a server handle, a mapped negative code on
	 * transport failure, -3 on a reply of the wrong length, and otherwise the server's value.
	 */
	public int trpc_blocking_SCAN_deleteAllJobsInMailbox(HarmonySessionHandle handle, byte [] mailbox, byte [] password, HarmonyNBTicket nbticket)
	{

		byte [] input_buffer = null;
		int input_length = 0;
		int input_index = 0;
		byte [] output_buffer = null;
		int output_length = 0;
		int output_index = 0;
		int[]status = null;
		int return_value = 0;
		int client_cancel = 0;
		boolean zero_terminator;
		int encrypt;
		int trpc_version;



		// special fingerprint handling 
		String server_text_fingerprint;
		String client_fingerprint;
		int real_fingerprint = 1;


		server_text_fingerprint = "6cd9a20d73987b286f63cdf110b0f74d";
		client_fingerprint = "5299003c01a059b8f3bb38510ef633c1";


		// The lookup result is cached per instance. -1 means "not looked up yet", and the lookup
		// runs only once a server handle exists, so a null handle leaves the cache at -1.
		if( trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == -1 && handle.server_handle != null )
			trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_text_fingerprint, client_fingerprint);


		/* error case do nothing */
		if( trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == 0)
		{
			return -99;
		}
		// -2 lets this call go ahead but resets the cache, so the next call repeats the lookup.
		// Until then the fingerprint is not 1, so the client string is sent instead of "match".
		if( trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == -2)
			trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = -1;



		if( handle.server_handle == null ) {

			return -12;
		}

		// The fish counter, the version/encrypt snapshot, the encoding and the call all happen
		// under one lock, because encryptByte and int32ToBuffer depend on per-connection state
		// that must match the counter sent with this request.
		synchronized(handle.server_handle.fish_state_mutex) 
		{
			long fish_counter;
			fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);


			trpc_version = handle.server_handle.trpc_version;
			encrypt = handle.server_handle.encrypt;
			zero_terminator = handle.server_handle.zero_terminator;


			// encode the request into a buffer 

			int input_size = 0; 
			// secure handle
			input_size += 4;

			// Each string field costs one presence byte. A non-null string adds its bytestrlen
			// plus one terminator byte. Example: password of 3 bytes and null mailbox gives 4 +
			// (1+3+1) + 1 = 10 bytes.
			int password_size = 0;

			password_size += 1;



			if( password != null ) 
				password_size += EFRPCUtility.bytestrlen( password ) + 1;


			input_size += password_size;

			password_size = 0;


			int mailbox_size = 0;

			mailbox_size += 1;



			if( mailbox != null ) 
				mailbox_size += EFRPCUtility.bytestrlen( mailbox ) + 1;


			input_size += mailbox_size;

			mailbox_size = 0;


			/////////////////////////////////////////////////////////////////////////////
			//
			//  allocate the input buffer 
			//
			/////////////////////////////////////////////////////////////////////////////  
			input_length = input_size;



			// input_length is at least 4 here, so the buffer always exists for the writes below.
			if( input_length > 0 )  {
				input_buffer = new byte[ input_length ];
			}


			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of password
			//
			//////////////////////////////////////////////////////////////////////////////////

			if( null == password ) 
				input_buffer[ input_index++ ] = 0;
			else {
				// Presence byte: 16 means a value follows, 0 means null with nothing after it.
				input_buffer[ input_index++ ] = 16;
				int temp_size = EFRPCUtility.bytestrlen( password);

				System.arraycopy(password, 0, input_buffer, input_index, temp_size);

				// Encryption applies from version 10 on. Versions 10 and 11 encrypt only when
				// encrypt == 1, and 12 and later always do. The terminator is written first so it
				// is encrypted together with the string bytes.
				if( trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
					input_buffer[ input_index + temp_size ] = 0;

					for( int input_index_iter = input_index; input_index_iter < input_index + temp_size + 1; input_index_iter++ )
					{
						input_buffer[ input_index_iter ] = EFRPCUtility.encryptByte( input_buffer[ input_index_iter ], handle.server_handle );			      
					}
					input_index += temp_size + 1;
				}
				else {
					// Plain path: the terminator goes out unencrypted.
					input_index += temp_size;
					input_buffer[ input_index++ ] = 0;
				}
			}



			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of mailbox
			//
			//////////////////////////////////////////////////////////////////////////////////

			if( null == mailbox ) 
				input_buffer[ input_index++ ] = 0;
			else {
				input_buffer[ input_index++ ] = 16;
				int temp_size = EFRPCUtility.bytestrlen( mailbox);

				System.arraycopy(mailbox, 0, input_buffer, input_index, temp_size);

				if( trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
					input_buffer[ input_index + temp_size ] = 0;

					for( int input_index_iter = input_index; input_index_iter < input_index + temp_size + 1; input_index_iter++ )
					{
						input_buffer[ input_index_iter ] = EFRPCUtility.encryptByte( input_buffer[ input_index_iter ], handle.server_handle );			      
					}
					input_index += temp_size + 1;
				}
				else {
					input_index += temp_size;
					input_buffer[ input_index++ ] = 0;
				}
			}



			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of secure handle
			//
			//////////////////////////////////////////////////////////////////////////////////

			EFRPCUtility.int32ToBuffer( input_buffer,  input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);

			input_index += 4;  

			//  check for buffer overrun
			if( input_index != input_length )
			{
				System.err.println("SCAN_deleteAllJobsInMailbox: ERROR: input_index " + input_index +
						" != input_length " + input_length);
			}



			status = new int[1];
			status[ 0 ] = 0;

			if( client_cancel != 0 ) {
				status[0] = -89;
				output_buffer = null;
			}

			if( handle.server_handle.m_socket == null ) {
				status[0] = -88;
				output_buffer = null;
			}

			// The fingerprint selects whether "match" or the client string is sent with the call.
			if( status[0] == 0 ) {
				if( trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == 1 ) {
					output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobsInMailbox", input_buffer, status, trpc_version, real_fingerprint, 6002, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
				} else {
					output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobsInMailbox", input_buffer, status, trpc_version, real_fingerprint, 6002, handle.server_handle.timeout, 0, fish_counter, "5299003c01a059b8f3bb38510ef633c1", nbticket);
				}
			}


			if( output_buffer != null ) {
				output_length = output_buffer.length;   
			} else {
				// A null reply with no error status is treated as -1030, which maps to -10 below.
				if (status[ 0 ] >= 0) {
					status[ 0 ] = -1030;	    
				}	  
			}

			if(  status[ 0 ]  < 0 ) {
				// map the transport status to the return code

				int error = status[ 0  ];
				// A negative length also skips deserialization below.
				output_length = error;

				// Transport status to return code: -2 to -2, -4 to -99, -90 to -102, -1027 to
				// -103, -1030 to -10, -1035 to -60, -89 to -41, -88 to -12, -87 to -24, anything
				// else to -100.
				if( error == -2 )
					return_value = -2;
				else if( error == -4 )
					return_value = -99;
				else if( error == -90 )
					return_value = -102;
				else if( error == -1027 )
					return_value = -103;
				else if( error == -1030 )
					return_value = -10;
				else if( error == -1035 )
					return_value = -60;
				else if( error == -89 )
					return_value = -41;
				else if( error == -88 )
					return_value = -12;
				else if( error == -87 )
					return_value = -24;
				else
					return_value = -100;



			} else {
				// successful RPC call

			}
			input_buffer = null;


			if( output_length >= 0 ) {

				///////////////////////////////////////////////////////////////////////////////////
				//
				// output buffer deserialization of return value
				//
				///////////////////////////////////////////////////////////////////////////////////   	  


				return_value = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_version, handle.server_handle, encrypt);

				output_index += 4;  


				//  check for buffer overrun
				if( output_index != output_length )
				{
					System.err.println("SCAN_deleteAllJobsInMailbox: ERROR: output_index " + output_index +
							" != output_length " + output_length);

					return_value = -3;

				}


			}
		}

		return return_value;

	}

	/**
	 * Like trpc_blocking_SCAN_deleteAllJobsInMailbox, but the request also carries job_id and a
	 * presence flag for found. Example size: mailbox of 4 bytes and null password give 4 + (1+4+1)
	 * + 1 + 4 + 1 = 16.
	 */
	public int trpc_blocking_SCAN_isJobInMailbox(HarmonySessionHandle handle, byte [] mailbox, byte [] password, int job_id, boolean [] found, HarmonyNBTicket nbticket)
	{

		byte [] input_buffer = null;
		int input_length = 0;
		int input_index = 0;
		byte [] output_buffer = null;
		int output_length = 0;
		int output_index = 0;
		int[]status = null;
		int return_value = 0;
		int client_cancel = 0;
		boolean zero_terminator;
		int encrypt;
		int trpc_version;



		// special fingerprint handling 
		String server_text_fingerprint;
		String client_fingerprint;
		int real_fingerprint = 1;


		server_text_fingerprint = "62cce47d8cde7a06d3433f1cb73c82b9";
		client_fingerprint = "d19f7de7c70e677dd86cb425f34d1595";


		if( trpc_blocking_SCAN_isJobInMailbox_fingerprint == -1 && handle.server_handle != null )
			trpc_blocking_SCAN_isJobInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(server_text_fingerprint, client_fingerprint);


		/* error case do nothing */
		if( trpc_blocking_SCAN_isJobInMailbox_fingerprint == 0)
		{
			return -99;
		}
		if( trpc_blocking_SCAN_isJobInMailbox_fingerprint == -2)
			trpc_blocking_SCAN_isJobInMailbox_fingerprint = -1;



		if( handle.server_handle == null ) {

			return -12;
		}

		synchronized(handle.server_handle.fish_state_mutex) 
		{
			long fish_counter;
			fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);


			trpc_version = handle.server_handle.trpc_version;
			encrypt = handle.server_handle.encrypt;
			zero_terminator = handle.server_handle.zero_terminator;


			// encode the request into a buffer 

			int input_size = 0; 
			// job_id
			input_size += 4;

			int mailbox_size = 0;

			mailbox_size += 1;



			if( mailbox != null ) 
				mailbox_size += EFRPCUtility.bytestrlen( mailbox ) + 1;


			input_size += mailbox_size;

			mailbox_size = 0;


			int password_size = 0;

			password_size += 1;



			if( password != null ) 
				password_size += EFRPCUtility.bytestrlen( password ) + 1;


			input_size += password_size;

			password_size = 0;


			// secure handle
			input_size += 4;

			// presence flag of found
			input_size += 1;


			/////////////////////////////////////////////////////////////////////////////
			//
			//  allocate the input buffer 
			//
			/////////////////////////////////////////////////////////////////////////////  
			input_length = input_size;



			if( input_length > 0 )  {
				input_buffer = new byte[ input_length ];
			}


			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of found presence flag
			//
			//////////////////////////////////////////////////////////////////////////////////

			if( null == found ) 
				input_buffer[ input_index++ ] = 0;
			else
				input_buffer[ input_index++ ] = 16;


			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of job_id
			//
			//////////////////////////////////////////////////////////////////////////////////

			EFRPCUtility.int32ToBuffer( input_buffer,  input_index, job_id, trpc_version, handle.server_handle, encrypt);

			input_index += 4;  


			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of password
			//
			//////////////////////////////////////////////////////////////////////////////////

			if( null == password ) 
				input_buffer[ input_index++ ] = 0;
			else {
				input_buffer[ input_index++ ] = 16;
				int temp_size = EFRPCUtility.bytestrlen( password);

				System.arraycopy(password, 0, input_buffer, input_index, temp_size);

				if( trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
					input_buffer[ input_index + temp_size ] = 0;

					for( int input_index_iter = input_index; input_index_iter < input_index + temp_size + 1; input_index_iter++ )
					{
						input_buffer[ input_index_iter ] = EFRPCUtility.encryptByte( input_buffer[ input_index_iter ], handle.server_handle );			      
					}
					input_index += temp_size + 1;
				}
				else {
					input_index += temp_size;
					input_buffer[ input_index++ ] = 0;
				}
			}



			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of mailbox
			//
			//////////////////////////////////////////////////////////////////////////////////

			if( null == mailbox ) 
				input_buffer[ input_index++ ] = 0;
			else {
				input_buffer[ input_index++ ] = 16;
				int temp_size = EFRPCUtility.bytestrlen( mailbox);

				System.arraycopy(mailbox, 0, input_buffer, input_index, temp_size);

				if( trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1) {
					input_buffer[ input_index + temp_size ] = 0;

					for( int input_index_iter = input_index; input_index_iter < input_index + temp_size + 1; input_index_iter++ )
					{
						input_buffer[ input_index_iter ] = EFRPCUtility.encryptByte( input_buffer[ input_index_iter ], handle.server_handle );			      
					}
					input_index += temp_size + 1;
				}
				else {
					input_index += temp_size;
					input_buffer[ input_index++ ] = 0;
				}
			}



			///////////////////////////////////////////////////////////////////////////////////
			//
			// input serialization of secure handle
			//
			//////////////////////////////////////////////////////////////////////////////////

			EFRPCUtility.int32ToBuffer( input_buffer,  input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);

			input_index += 4;  

			//  check for buffer overrun
			if( input_index != input_length )
			{
				System.err.println("SCAN_isJobInMailbox: ERROR: input_index " + input_index +
						" != input_length " + input_length);
			}



			status = new int[1];
			status[ 0 ] = 0;

			if( client_cancel != 0 ) {
				status[0] = -89;
				output_buffer = null;
			}

			if( handle.server_handle.m_socket == null ) {
				status[0] = -88;
				output_buffer = null;
			}

			if( status[0] == 0 ) {
				if( trpc_blocking_SCAN_isJobInMailbox_fingerprint == 1 ) {
					output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_isJobInMailbox", input_buffer, status, trpc_version, real_fingerprint, 6002, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
				} else {
					output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_isJobInMailbox", input_buffer, status, trpc_version, real_fingerprint, 6002, handle.server_handle.timeout, 0, fish_counter, "d19f7de7c70e677dd86cb425f34d1595", nbticket);
				}
			}


			if( output_buffer != null ) {
				output_length = output_buffer.length;   
			} else {
				if (status[ 0 ] >= 0) {
					status[ 0 ] = -1030;	    
				}	  
			}

			if(  status[ 0 ]  < 0 ) {
				// map the transport status to the return code

				int error = status[ 0  ];
				output_length = error;

				if( error == -2 )
					return_value = -2;
				else if( error == -4 )
					return_value = -99;
				else if( error == -90 )
					return_value = -102;
				else if( error == -1027 )
					return_value = -103;
				else if( error == -1030 )
					return_value = -10;
				else if( error == -1035 )
					return_value = -60;
				else if( error == -89 )
					return_value = -41;
				else if( error == -88 )
					return_value = -12;
				else if( error == -87 )
					return_value = -24;
				else
					return_value = -100;

			}
			input_buffer = null;


			if( output_length >= 0 ) {

				///////////////////////////////////////////////////////////////////////////////////
				//
				// output buffer deserialization of return value
				//
				///////////////////////////////////////////////////////////////////////////////////   	  


				return_value = EFRPCUtility.bufferToint32( output_buffer, output_index, trpc_version, handle.server_handle, encrypt);

				output_index += 4;  


				///////////////////////////////////////////////////////////////////////////////////
				//
				// output buffer deserialization of found
				//
				///////////////////////////////////////////////////////////////////////////////////   	  

				if( found != null ) {
					if( output_buffer[ output_index++ ] != 0 ) {
						found[ 0 ] = EFRPCUtility.bufferToboolean( output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
						output_index += 4;
					}
				} else if( output_buffer[ output_index++ ] != 0 ) {
					// value present but not wanted, skip it
					output_index += 4;
				}


				//  check for buffer overrun
				if( output_index != output_length )
				{
					System.err.println("SCAN_isJobInMailbox: ERROR: output_index " + output_index +
							" != output_length " + output_length);

					return_value = -3;

				}


			}
		}

		return return_value;

	}

	private int trpc_blocking_SCAN_isJobInMailbox_fingerprint = -1;

	/**
	 * Worker for isJobInMailbox. It writes into the caller's found array before signalling the
	 * ticket.
	 */
	public static class trpc_nonblocking_SCAN_isJobInMailbox extends Thread {

		private final HarmonySCAN scan;

		public trpc_nonblocking_SCAN_isJobInMailbox(HarmonySCAN scan, HarmonySessionHandle handle, byte [] mailbox, byte [] password, int job_id, boolean [] found, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_SCAN_isJobInMailbox_thread");
			this.scan = scan;
			mailbox_is_null = 0;
			password_is_null = 0;
			found_is_null = 0;
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.job_id = job_id;
			this.found = found;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			this.handle = null;
			this.mailbox = null;
			this.password = null;
			this.nbticket = null;

		}

		@Override
		public void run() {

			int return_value;

			if( trpc_use_backwards == 0 ) {
				return_value = scan.trpc_blocking_SCAN_isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
			} else { 
				return_value = (new BridgeSCAN()).isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
			}

			if(null != nbticket ) {
				nbticket.finished(return_value);
			}

			free();
		}
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int job_id;
		boolean[] found;
		HarmonyNBTicket nbticket;

		int mailbox_is_null;
		int password_is_null;
		int found_is_null;

		int trpc_use_backwards;

	}

	/**
	 * Same dispatch rules as deleteAllJobsInMailbox. With a queued ticket, found is filled in only
	 * after the ticket finishes, not on return.
	 */
	public  int isJobInMailbox(HarmonySessionHandle handle, byte [] mailbox, byte [] password, int job_id, boolean [] found, HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		int trpc_use_backwards = 0;
		int foundIsNull = 0;
		int jobIdIsNull = 0;


		if( null != handle.server_handle )
			if( handle.server_handle.backwards ) {
				trpc_use_backwards = 1;
			}



		if( jobIdIsNull == 0 ) {
			if( null == nbticket ) {
				if(  trpc_use_backwards != 0 ) {
					return_value = (new BridgeSCAN()).isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
				}
				else  {

					nbticket = new HarmonyNBTicket();
					new trpc_nonblocking_SCAN_isJobInMailbox(this,  handle, mailbox, password, job_id, found, nbticket, trpc_use_backwards).start();
					nbticket.block();
					nbticket.cancel();

					double progress []  = new double [1];
					int[] fds= new int [1];
					int error_id [] = new int [1];

					nbticket.check_progress(progress, fds, error_id);
					nbticket = null;
					progress = null;
					fds = null;

					return_value = error_id[0];	

				}
			} else {
				// insert into queue cases
				return_value = 0;
				nbticket.server_handle = handle.server_handle;
				handle.server_handle.addFunction(new trpc_nonblocking_SCAN_isJobInMailbox(this, handle, mailbox, password, job_id, found, nbticket, trpc_use_backwards));
				nbticket = null;
				return return_value;
			}
		}
		return return_value;
	}

    //**************************************************************************
    //
    // Function: trpc_blocking_SCAN_getServerAttribute
    //
    // Parameters:
    //
    //   result                 (RESULT)(OUTPUT)
    //   key                    (STRING)(INPUT)
    //   value                  (STRING)(OUTPUT)
    //
    // Returns: 0 for success,
    //          or a negative error code.
    // 
    //**************************************************************************

    public int trpc_blocking_SCAN_getServerAttribute(HarmonySessionHandle session_handle,
                                                   byte[] key,
                                                   byte[] value,
                                                   HarmonyNBTicket nbticket)
    {
        int return_value = 0, buf_ptr, default_timeout;

        int parm_index;
        int total = 0;

        int [] total_len_ptr;
        int length;
        int success = 0;
        int abort_thread;
        int [] status_ptr;
        int total_buf_len;
        long fish_counter;

        int input_length, output_length;
        byte input_buf[]=null, output_buf[]=null;
        int temp;
        int output_index;


        default_timeout = 16;
        abort_thread = 0;

        HarmonyServerHandle server_handle = session_handle.server_handle;

        // See if the fingerprint needs to be retrieved

        String overhead_fp = "36a6b3e9e37021a46a2ef48e5a69c32c";
        String full_fp = "b123dad109478849bf4a273ddfdcd22c";

        // See if the fingerprint needs to be retrieved for this interface

        if (trpc_blocking_SCAN_getServerAttribute_fingerprint == -1 && session_handle != null && session_handle.server_handle != null)
          trpc_blocking_SCAN_getServerAttribute_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(overhead_fp, full_fp);

        // Cached fingerprint states: -1 means not yet looked up, 0 makes this and every later call
        // return -99 without sending, -2 resets the cache to -1 so the next call looks it up
        // again, 1 sends "match" instead of the full fingerprint, and any other value sends
        // full_fp.
        if (trpc_blocking_SCAN_getServerAttribute_fingerprint == 0)
          return -99;
        else
        if (trpc_blocking_SCAN_getServerAttribute_fingerprint == -2)
          trpc_blocking_SCAN_getServerAttribute_fingerprint = -1;

        // If the fingerprint is still unknown we will send it in the full form,
        // and let the server sort it out.


        // Make sure the server_handle is not null

        if (session_handle.server_handle == null)
          return -12;

        // Serialize use of the server's encryption state.

        synchronized(server_handle.fish_state_mutex) { //BLOCK_START

        // The counter read, every encryptByte and int32ToBuffer on the request, the call itself
        // and the reply decode all run under fish_state_mutex. Two calls on one server handle
        // therefore cannot interleave their use of its encryption state.
        fish_counter = EFRPCUtility.getFishCounter(server_handle);


        // Get the trpc_version for the client

	int trpc_version = session_handle.server_handle.trpc_version;
	int encrypt = session_handle.server_handle.encrypt;
        boolean _zero_terminate = session_handle.server_handle.zero_terminator;

        // Determine how much space is needed for the data being sent.

        total_len_ptr = new int[1];
        total_len_ptr[0] = total;
        // Size is 4 for the handle, 1 flag byte for value, key bytes plus terminator, and 1 flag
        // byte for key. A 5-byte key gives 4+1+6+1 = 12. The encode below writes flag, flag, 6 key
        // bytes, then 4 handle bytes, also 12.
        total_len_ptr[0] += 4 ;                        // attr_handle
        total_len_ptr[0]++ ;                        // call by reference byte
        if (key!=null)
        {
          // bytestrlen does not count the terminator, so 1 is added for the zero byte both encode
          // branches write.
          total_len_ptr[0] += EFRPCUtility.bytestrlen(key) + 1;
        }
        total_len_ptr[0]++ ;                        // status
        total += total_len_ptr[0];

        input_length = total;

        // Allocate the buffer to hold the data being sent

        buf_ptr = 0;
        total_buf_len = 0;

        total_buf_len += input_length;

        if (total_buf_len > 0)
            input_buf = new byte [total_buf_len];

        parm_index = 0;
        // One flag byte per reference parameter, 16 when present and 0 when null. The output
        // parameter's flag is written before the input parameter's flag.
        if (value==null)
            input_buf[buf_ptr++] = Byte.parseByte("0");
        else
            input_buf[buf_ptr++] = Byte.parseByte("16");
        if (key==null)
            input_buf[buf_ptr++] = Byte.parseByte("0");
        else
        {
            input_buf[buf_ptr++] = Byte.parseByte("16");


	   
	    
	    // Only the bytes before the terminator are copied, so key may hold trailing data past its
	    // zero byte.
	    length = EFRPCUtility.bytestrlen(key);//length excludes zero-terminator;
	    System.arraycopy(key, 0, input_buf, buf_ptr, length);
     
            // From trpc_version 10 on, an encrypted string is sent with its zero terminator encrypted too
         
  	    if (trpc_version >= 10 && encrypt==1){
                input_buf[buf_ptr+length] = Byte.parseByte("0"); // terminator, encrypted together with the string
                for (temp=buf_ptr; temp < buf_ptr+ length+1; temp++)
                     input_buf[temp] = EFRPCUtility.encryptByte(input_buf[temp], server_handle);  
            // The string and its terminator go out encrypted as one run of length+1 bytes.
            buf_ptr += (length + 1); // to mark the termination of str at server 
            }
            else
            {
              // The string bytes are copied as they are and the terminator is written plain.
              // Either branch advances buf_ptr by length+1, matching the size counted above.
              buf_ptr += length; // increase the pointer for next databy the length of data
              input_buf[buf_ptr++] = Byte.parseByte("0") ; // String termination marked
	
            }	
        }
        // adding  SCAN_getServerAttribute::attr_handle

        EFRPCUtility.int32ToBuffer( input_buf, buf_ptr, session_handle.secure_handle, trpc_version, server_handle, encrypt);

        // The session's secure_handle goes last, after all parameter data.
        buf_ptr += 4;


        // Check the length and make sure it's correct

        if (buf_ptr != input_length)
            System.err.println("SCAN_getServerAttribute: ERROR: input_index " + buf_ptr + " != input_length " + input_length);


        // Send the request to the server, and get the reply.

        status_ptr = new int[1];
        status_ptr[0] = success;

        if (abort_thread == 1)
        {
            status_ptr[0] = -89;
            output_buf = null;
        }


        if (session_handle.server_handle.m_socket == null)
        {
            status_ptr[0] = -88;
            output_buf = null;
        }


        // trpc_call runs only if no local failure was recorded. A null socket skips it with -88,
        // which maps to -12, the same code as a null server handle.
        if (status_ptr[0] == success)
        {
            if (trpc_blocking_SCAN_getServerAttribute_fingerprint == 1)
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_getServerAttribute", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
            else
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_getServerAttribute", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, full_fp, nbticket);
        }


        // A null reply with a non-negative status is forced to -1030, which maps to -10. So
        // output_length >= 0 below always means output_buf is non-null.
        if (output_buf != null)
            output_length = output_buf.length;
        else
        {
            if (status_ptr[0] >= 0)
                status_ptr[0] = -1030;
            output_length = 0;
        }

        // Map the transport status to a SCAN error code

        if (status_ptr[0] < 0)
        {
            // A negative output_length makes the decode below skip. The mapped code then becomes
            // the result, for example -1035 gives -60 and an unlisted status gives -100.
            output_length = status_ptr[0];
            switch (status_ptr[0])
            {
            case -2:
                return_value = -2;
                break;

            case -4:
                return_value = -99;
                break;

            case -90:
                return_value = -102;
                break;

            case -1027:
                return_value = -103;
                break;

            case -1030:
                return_value = -10;
                break;

            case -1035:
                return_value = -60;
                break;

            case -89:
                return_value = -41;
                break;

            case -88:
                return_value = -12;
                break;

            case -87:
                return_value = -24;
                break;

            default:
                return_value = -100;
            }
        }


        // Get the return value out of the buffer

        output_index = 0;
        // Reply layout is a 4-byte return value, then one flag byte for value, then the string if
        // the flag is non-zero.
        if (output_length >= 0)
        {
            return_value = EFRPCUtility.bufferToint32( output_buf, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            // get value from buffer for value
            if (output_buf[output_index++]==0)
                value = null;
            else
            {
              int str_len[] = new int[1];
              // str_len reports how many reply bytes the string used, which may differ from
              // _grString.length depending on _zero_terminate.
              byte _grString[] = EFRPCUtility.bufferToString(output_buf, output_index, _zero_terminate, trpc_version, server_handle, str_len, encrypt);
              System.arraycopy(_grString,0, value, 0, _grString.length);
              output_index+=str_len[0];
            }

            // All of the data has been decoded, check the final index

            if (output_index != output_length)
            {
                System.err.println("SCAN_getServerAttribute: ERROR: output_index " + output_index + " != output_length " + output_length);
                // A reply with bytes left over or short replaces the server's return value with
                // -3.
                return_value = -3;
            }

        }// if (output_length>=0)


        }//BLOCK_END

        return return_value;
    }
 //End SCAN_getServerAttribute


    /**
     * Cached result of the fingerprint lookup for SCAN_getServerAttribute;
     * -1 until it has been looked up.
     */
    private int trpc_blocking_SCAN_getServerAttribute_fingerprint = -1;
  
    
    /////////////////////////////////////////////////////
    ////////// trpc_nonblocking methods /////////////////
    /////////////////////////////////////////////////////

    /*************************************************************************
    //
    // Thread to do non-blocking SCAN_getServerAttribute call.
    //
    //*************************************************************************/
    public static class trpc_nonblocking_SCAN_getServerAttribute extends Thread
    {
        HarmonySessionHandle handle;
        int key_is_null;
        byte[] key;
        int value_is_null;
        byte[] value;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonySCAN owner;

        /**
         * Holds the call's arguments by reference; the caller's arrays are filled in place by the
         * call this thread makes.
         */
        public trpc_nonblocking_SCAN_getServerAttribute (HarmonySCAN owner, HarmonySessionHandle session_handle, byte[] sn_key, byte[] sn_value, HarmonyNBTicket sn_nbticket, int sn_trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_getServerAttribute_thread");
            this.owner = owner;
            key_is_null = 0;
            value_is_null = 0;

            handle = session_handle;
            key = sn_key;
            value = sn_value;
            nbticket = sn_nbticket;
            trpc_use_backwards = sn_trpc_use_backwards;
        }

        /**
         * Drops the references after the result has been reported, so a finished thread keeps none
         * of the call's objects reachable.
         */
        public void free()
        {
            handle = null;
            key = null;
            value = null;
            nbticket = null;
        }

        /**
         * The result is always passed to nbticket.finished before free(), so a waiter on the
         * ticket sees the answer even though the thread then clears its fields.
         */
        public void run ()
        {
            int answer = 0;

            // Call blocking SCAN_getServerAttribute functions

            if (trpc_use_backwards == 0)
                answer = owner.trpc_blocking_SCAN_getServerAttribute(handle, key, value, nbticket);
            else // call backwards function
            {
                BridgeSCAN bridge_obj = new BridgeSCAN();
                answer = bridge_obj.getServerAttribute(handle, key, value, nbticket);
            }

            // Put the results on the return message queue

            if (nbticket != null)
                nbticket.finished(answer);

            // clean
            free();

            // exit
            return;
        }

    }
 //End thread SCAN_getServerAttribute

    /*************************************************************************
    //
    // Non blocking interface of SCAN_getServerAttribute call.
    //
    //*************************************************************************/
    public int getServerAttribute (HarmonySessionHandle session_handle, 
                                   byte[] key, 
                                   byte[] value,
                                   HarmonyNBTicket nbticket)
    {
        int return_value;
        boolean backwards;
        byte[] buffer = null;
        int ret_value = 0;
        int report_in_nbticket = 0;

        return_value = 0;
        backwards = false;

        // Check if backwards compatible

        if (session_handle.server_handle != null && session_handle.server_handle.backwards == true)
            backwards = true;

        if (report_in_nbticket == 0)
        {
            if (nbticket == null)
            {
                // With no ticket and the backwards flag, the bridge call runs synchronously on the
                // caller's thread.
                if (backwards == true)
                {
                    BridgeSCAN Bridge_obj = new BridgeSCAN();
                    ret_value = Bridge_obj.getServerAttribute (session_handle, key, value, nbticket);
                }
                else
                {
                    HarmonyNBTicket temp_nbticket;
                    trpc_nonblocking_SCAN_getServerAttribute nb_thread;

                    // With no ticket the call still runs on its own thread with a private ticket.
                    // The caller blocks until it finishes, so this path is synchronous.
                    temp_nbticket = new HarmonyNBTicket ();
                    nb_thread = new trpc_nonblocking_SCAN_getServerAttribute (this, session_handle, key, value, temp_nbticket, 0);
                    nb_thread.start();

                    temp_nbticket.block();
                    temp_nbticket.cancel();

                    buffer = null;
                    double backwards_flag2[] = new double[1];
                    int remaining_length2[] = new int[1];
                    int ret_value2[] = new int[1];
                    // The answer given to finished() is read back from the private ticket through
                    // ret_value2.
                    temp_nbticket.check_progress(backwards_flag2, remaining_length2, ret_value2);


                    buffer = null;
                    ret_value = ret_value2[0];
                }
            }
            else
            {
                ret_value = 0;

                // With a caller ticket, the ticket learns the server handle and the thread is
                // handed to addFunction. The method returns 0 at once, and the real result arrives
                // later through nbticket.finished.
                nbticket.server_handle = session_handle.server_handle;

                trpc_nonblocking_SCAN_getServerAttribute nb_thread=null;
                nb_thread = new trpc_nonblocking_SCAN_getServerAttribute(this, session_handle, key, value, nbticket, backwards ? 1 : 0);
                session_handle.server_handle.addFunction(nb_thread);

                nb_thread = null;
            }
        }


        return ret_value;
    }
 //End SCAN_getServerAttribute non-blocking


    //**************************************************************************
    //
    // Function: trpc_blocking_SCAN_initiateScan
    //
    // Parameters:
    //
    //   result                 (RESULT)(OUTPUT)
    //   p_attributes           (_SCAN_CLIENT_STRUCT_ANY_STRUCT)(*INPUT)
    //   p_job_id               (MSINT32_TYPE)(*OUTPUT)
    //
    // Returns: 0 for success,
    //          or a negative error code.
    // 
    //**************************************************************************

    public int trpc_blocking_SCAN_initiateScan(HarmonySessionHandle session_handle,
                                                   ScanAttributes p_attributes,
                                                   int[] p_job_id,
                                                   HarmonyNBTicket nbticket)
    {
        int return_value = 0, buf_ptr, default_timeout;

        int parm_index;
        int total = 0;

        int [] total_len_ptr;
        int success = 0;
        int abort_thread;
        int [] status_ptr;
        int total_buf_len;
        long fish_counter;

        int input_length, output_length;
        byte input_buf[]=null, output_buf[]=null;
        int output_index;


        default_timeout = 16;
        abort_thread = 0;

        HarmonyServerHandle server_handle = session_handle.server_handle;

        // See if the fingerprint needs to be retrieved

        String overhead_fp = "01c88ad1d19f7ee4c72d453e0cb32fe1";
        String full_fp = "45d63f72e91e022b9edab10178b7d5a2";

        // See if the fingerprint needs to be retrieved for this interface

        if (trpc_blocking_SCAN_initiateScan_fingerprint == -1 && session_handle != null && session_handle.server_handle != null)
          trpc_blocking_SCAN_initiateScan_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(overhead_fp, full_fp);

        if (trpc_blocking_SCAN_initiateScan_fingerprint == 0)
          return -99;
        else
        if (trpc_blocking_SCAN_initiateScan_fingerprint == -2)
          trpc_blocking_SCAN_initiateScan_fingerprint = -1;

        // If the fingerprint is still unknown we will send it in the full form,
        // and let the server sort it out.


        // Make sure the server_handle is not null

        if (session_handle.server_handle == null)
          return -12;

        // Serialize use of the server's encryption state.

        synchronized(server_handle.fish_state_mutex) { //BLOCK_START

        fish_counter = EFRPCUtility.getFishCounter(server_handle);


        // Get the trpc_version for the client

	int trpc_version = session_handle.server_handle.trpc_version;
	int encrypt = session_handle.server_handle.encrypt;
        boolean _zero_terminate = session_handle.server_handle.zero_terminator;

        // Determine how much space is needed for the data being sent.

        total_len_ptr = new int[1];
        total_len_ptr[0] = total;
        // Size is 4 for the handle, 1 flag byte for p_job_id, the struct's tallied size if
        // present, and 1 flag byte for p_attributes. The tally must match what the encode writes,
        // or the length check below logs a mismatch.
        total_len_ptr[0] += 4 ;                        // attr_handle
        total_len_ptr[0]++ ;                        // call by reference byte
        if (p_attributes != null)
        total_len_ptr[0] += p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, trpc_version);
        total_len_ptr[0]++ ;                        // status
        total += total_len_ptr[0];

        input_length = total;

        // Allocate the buffer to hold the data being sent

        buf_ptr = 0;
        total_buf_len = 0;

        total_buf_len += input_length;

        if (total_buf_len > 0)
            input_buf = new byte [total_buf_len];

        parm_index = 0;
        if (p_job_id==null)
            input_buf[buf_ptr++] = Byte.parseByte("0");
        else
            input_buf[buf_ptr++] = Byte.parseByte("16");
        if (p_attributes==null)
            input_buf[buf_ptr++] = Byte.parseByte("0");
        else
        {
            input_buf[buf_ptr++] = Byte.parseByte("16");
	    // The encode writes the struct at buf_ptr and returns the index just past it.
	    buf_ptr = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(p_attributes, trpc_version, input_buf, buf_ptr, server_handle, encrypt);

        }
        // adding  SCAN_initiateScan::attr_handle

        EFRPCUtility.int32ToBuffer( input_buf, buf_ptr, session_handle.secure_handle, trpc_version, server_handle, encrypt);

        buf_ptr += 4;


        // Check the length and make sure it's correct

        if (buf_ptr != input_length)
            System.err.println("SCAN_initiateScan: ERROR: input_index " + buf_ptr + " != input_length " + input_length);


        // Send the request to the server, and get the reply.

        status_ptr = new int[1];
        status_ptr[0] = success;

        if (abort_thread == 1)
        {
            status_ptr[0] = -89;
            output_buf = null;
        }


        if (session_handle.server_handle.m_socket == null)
        {
            status_ptr[0] = -88;
            output_buf = null;
        }


        if (status_ptr[0] == success)
        {
            if (trpc_blocking_SCAN_initiateScan_fingerprint == 1)
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_initiateScan", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
            else
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_initiateScan", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, full_fp, nbticket);
        }


        if (output_buf != null)
            output_length = output_buf.length;
        else
        {
            if (status_ptr[0] >= 0)
                status_ptr[0] = -1030;
            output_length = 0;
        }

        // Map the transport status to a SCAN error code

        if (status_ptr[0] < 0)
        {
            output_length = status_ptr[0];
            switch (status_ptr[0])
            {
            case -2:
                return_value = -2;
                break;

            case -4:
                return_value = -99;
                break;

            case -90:
                return_value = -102;
                break;

            case -1027:
                return_value = -103;
                break;

            case -1030:
                return_value = -10;
                break;

            case -1035:
                return_value = -60;
                break;

            case -89:
                return_value = -41;
                break;

            case -88:
                return_value = -12;
                break;

            case -87:
                return_value = -24;
                break;

            default:
                return_value = -100;
            }
        }


        // Get the return value out of the buffer

        output_index = 0;
        if (output_length >= 0)
        {
            return_value = EFRPCUtility.bufferToint32( output_buf, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            // get value from buffer for p_job_id
            if (p_job_id!=null)
            {
                // Reply layout after the 4-byte return value is one flag byte, then the 4-byte job
                // id if the flag is non-zero.
                if (output_buf[output_index++]==0)
                p_job_id = null;
                else
                {
                p_job_id[0] = EFRPCUtility.bufferToint32( output_buf, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                }
            }
            else
            {
                  // With no p_job_id array the flag byte and any job id are still stepped over, so
                  // the final index check still matches.
                  if (output_buf[output_index++]!=0)
              output_index += 4;
            }

            // All of the data has been decoded, check the final index

            if (output_index != output_length)
            {
                System.err.println("SCAN_initiateScan: ERROR: output_index " + output_index + " != output_length " + output_length);
                return_value = -3;
            }

        }// if (output_length>=0)


        }//BLOCK_END

        return return_value;
    }
 //End SCAN_initiateScan


    /**
     * Cached result of the fingerprint lookup for SCAN_initiateScan;
     * -1 until it has been looked up.
     */
    private int trpc_blocking_SCAN_initiateScan_fingerprint = -1;
  
    
    /////////////////////////////////////////////////////
    ////////// trpc_nonblocking methods /////////////////
    /////////////////////////////////////////////////////

    /*************************************************************************
    //
    // Thread to do non-blocking SCAN_initiateScan call.
    //
    //*************************************************************************/
    public static class trpc_nonblocking_SCAN_initiateScan extends Thread
    {
        HarmonySessionHandle handle;
        int p_attributes_is_null;
        ScanAttributes p_attributes;
        int p_job_id_is_null;
        int [] p_job_id;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonySCAN owner;

        public trpc_nonblocking_SCAN_initiateScan (HarmonySCAN owner, HarmonySessionHandle session_handle, ScanAttributes sn_p_attributes, int [] sn_p_job_id, HarmonyNBTicket sn_nbticket, int sn_trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_initiateScan_thread");
            this.owner = owner;
            p_attributes_is_null = 0;
            p_job_id_is_null = 0;

            handle = session_handle;
            p_attributes = sn_p_attributes;
            p_job_id = sn_p_job_id;
            nbticket = sn_nbticket;
            trpc_use_backwards = sn_trpc_use_backwards;
        }

        public void free()
        {
            handle = null;
            p_attributes = null;
            nbticket = null;
        }

        public void run ()
        {
            int answer = 0;

            // Call blocking SCAN_initiateScan functions

            if (trpc_use_backwards == 0)
                answer = owner.trpc_blocking_SCAN_initiateScan(handle, p_attributes, p_job_id, nbticket);
            else // call backwards function
            {
                BridgeSCAN bridge_obj = new BridgeSCAN();
                answer = bridge_obj.initiateScan(handle, p_attributes, p_job_id, nbticket);
            }

            // Put the results on the return message queue

            if (nbticket != null)
                nbticket.finished(answer);

            // clean
            free();

            // exit
            return;
        }

    }
 //End thread SCAN_initiateScan

    /*************************************************************************
    //
    // Non blocking interface of SCAN_initiateScan call.
    //
    //*************************************************************************/
    public int initiateScan (HarmonySessionHandle session_handle, 
                             ScanAttributes p_attributes, 
                             int [] p_job_id,
                             HarmonyNBTicket nbticket)
    {
        int return_value;
        boolean backwards;
        byte[] buffer = null;
        int ret_value = 0;
        int report_in_nbticket = 0;

        return_value = 0;
        backwards = false;

        // Check if backwards compatible

        if (session_handle.server_handle != null && session_handle.server_handle.backwards == true)
            backwards = true;

        if (report_in_nbticket == 0)
        {
            if (nbticket == null)
            {
                if (backwards == true)
                {
                    BridgeSCAN Bridge_obj = new BridgeSCAN();
                    // The backwards flag is only honoured synchronously here when no ticket is
                    // given; the private-ticket thread below always uses the direct call.
                    ret_value = Bridge_obj.initiateScan (session_handle, p_attributes, p_job_id, nbticket);
                }
                else
                {
                    HarmonyNBTicket temp_nbticket;
                    trpc_nonblocking_SCAN_initiateScan nb_thread;

                    temp_nbticket = new HarmonyNBTicket ();
                    // The thread gets the caller's p_job_id array, so the job id is written into
                    // it before block() returns.
                    nb_thread = new trpc_nonblocking_SCAN_initiateScan (this, session_handle, p_attributes, p_job_id, temp_nbticket, 0);
                    nb_thread.start();

                    temp_nbticket.block();
                    temp_nbticket.cancel();

                    buffer = null;
                    double backwards_flag2[] = new double[1];
                    int remaining_length2[] = new int[1];
                    int ret_value2[] = new int[1];
                    temp_nbticket.check_progress(backwards_flag2, remaining_length2, ret_value2);


                    buffer = null;
                    ret_value = ret_value2[0];
                }
            }
            else
            {
                ret_value = 0;

                nbticket.server_handle = session_handle.server_handle;

                trpc_nonblocking_SCAN_initiateScan nb_thread=null;
                nb_thread = new trpc_nonblocking_SCAN_initiateScan(this, session_handle, p_attributes, p_job_id, nbticket, backwards ? 1 : 0);
                session_handle.server_handle.addFunction(nb_thread);

                nb_thread = null;
            }
        }


        return ret_value;
    }
 //End SCAN_initiateScan non-blocking


    //**************************************************************************
    //
    // Function: trpc_blocking_SCAN_getScanPageInfo
    //
    // Parameters:
    //
    //   result                 (RESULT)(OUTPUT)
    //   job_id                 (MSINT32_TYPE)(INPUT)
    //   page_num               (MSINT32_TYPE)(INPUT)
    //   p_attributes           (_SCAN_CLIENT_STRUCT_ANY_STRUCT)(OUTPUT)
    //
    // Returns: 0 for success,
    //          or a negative error code.
    // 
    //**************************************************************************

    public int trpc_blocking_SCAN_getScanPageInfo(HarmonySessionHandle session_handle,
                                                   int job_id,
                                                   int page_num,
                                                   ScanAttributes p_attributes[],
                                                   HarmonyNBTicket nbticket)
    {
        int return_value = 0, buf_ptr, default_timeout;

        int parm_index;
        int total = 0;

        int [] total_len_ptr;
        int success = 0;
        int abort_thread;
        int [] status_ptr;
        int total_buf_len;
        long fish_counter;

        int input_length, output_length;
        byte input_buf[]=null, output_buf[]=null;
        int output_index;


        default_timeout = 16;
        abort_thread = 0;

        HarmonyServerHandle server_handle = session_handle.server_handle;

        // See if the fingerprint needs to be retrieved

        String overhead_fp = "4c9622fc51225a2397558d6fea0e057c";
        String full_fp = "f3ac683c1902bfb3ca6825fba882943d";

        // See if the fingerprint needs to be retrieved for this interface

        if (trpc_blocking_SCAN_getScanPageInfo_fingerprint == -1 && session_handle != null && session_handle.server_handle != null)
          trpc_blocking_SCAN_getScanPageInfo_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(overhead_fp, full_fp);

        if (trpc_blocking_SCAN_getScanPageInfo_fingerprint == 0)
          return -99;
        else
        if (trpc_blocking_SCAN_getScanPageInfo_fingerprint == -2)
          trpc_blocking_SCAN_getScanPageInfo_fingerprint = -1;

        // If the fingerprint is still unknown we will send it in the full form,
        // and let the server sort it out.


        // Make sure the server_handle is not null

        if (session_handle.server_handle == null)
          return -12;

        // Serialize use of the server's encryption state.

        synchronized(server_handle.fish_state_mutex) { //BLOCK_START

        fish_counter = EFRPCUtility.getFishCounter(server_handle);


        // Get the trpc_version for the client

	int trpc_version = session_handle.server_handle.trpc_version;
	int encrypt = session_handle.server_handle.encrypt;
        boolean _zero_terminate = session_handle.server_handle.zero_terminator;

        // Determine how much space is needed for the data being sent.

        total_len_ptr = new int[1];
        // Size is 4 for the handle, 4 for job_id, 4 for page_num and 1 flag byte for p_attributes,
        // 13 in all. No struct is sent because p_attributes is output only.
        total_len_ptr[0] = total;
        total_len_ptr[0] += 4 ;                        // attr_handle
        total_len_ptr[0] += 4 ;                        // job_id
        total_len_ptr[0] += 4 ;                        // page_num
        total_len_ptr[0]++ ;                        // call by reference byte
        total += total_len_ptr[0];

        input_length = total;

        // Allocate the buffer to hold the data being sent

        buf_ptr = 0;
        total_buf_len = 0;

        total_buf_len += input_length;

        if (total_buf_len > 0)
            input_buf = new byte [total_buf_len];

        parm_index = 0;
        // The flag tells the server whether the caller wants the attributes back. Only the array's
        // presence is sent, not its contents.
        if (p_attributes==null)
            input_buf[buf_ptr++] = Byte.parseByte("0");
        else
            input_buf[buf_ptr++] = Byte.parseByte("16");
        // adding  SCAN_getScanPageInfo::page_num

        EFRPCUtility.int32ToBuffer(input_buf, buf_ptr, page_num, trpc_version, server_handle, encrypt);
        // Parameters go out in reverse order, page_num before job_id, with the handle last. The
        // encode writes 1+4+4+4 = 13 bytes.
        buf_ptr += 4;
        // adding  SCAN_getScanPageInfo::job_id

        EFRPCUtility.int32ToBuffer(input_buf, buf_ptr, job_id, trpc_version, server_handle, encrypt);
        buf_ptr += 4;
        // adding  SCAN_getScanPageInfo::attr_handle

        EFRPCUtility.int32ToBuffer( input_buf, buf_ptr, session_handle.secure_handle, trpc_version, server_handle, encrypt);

        buf_ptr += 4;


        // Check the length and make sure it's correct

        if (buf_ptr != input_length)
            System.err.println("SCAN_getScanPageInfo: ERROR: input_index " + buf_ptr + " != input_length " + input_length);


        // Send the request to the server, and get the reply.

        status_ptr = new int[1];
        status_ptr[0] = success;

        if (abort_thread == 1)
        {
            status_ptr[0] = -89;
            output_buf = null;
        }


        if (session_handle.server_handle.m_socket == null)
        {
            status_ptr[0] = -88;
            output_buf = null;
        }


        if (status_ptr[0] == success)
        {
            if (trpc_blocking_SCAN_getScanPageInfo_fingerprint == 1)
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_getScanPageInfo", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
            else
              output_buf = session_handle.server_handle.m_socket.trpc_call( "SCAN_getScanPageInfo", input_buf, status_ptr, trpc_version, 1, 6002, session_handle.server_handle.timeout, 0, fish_counter, full_fp, nbticket);
        }


        if (output_buf != null)
            output_length = output_buf.length;
        else
        {
            if (status_ptr[0] >= 0)
                status_ptr[0] = -1030;
            output_length = 0;
        }

        // Map the transport status to a SCAN error code

        if (status_ptr[0] < 0)
        {
            output_length = status_ptr[0];
            switch (status_ptr[0])
            {
            case -2:
                return_value = -2;
                break;

            case -4:
                return_value = -99;
                break;

            case -90:
                return_value = -102;
                break;

            case -1027:
                return_value = -103;
                break;

            case -1030:
                return_value = -10;
                break;

            case -1035:
                return_value = -60;
                break;

            case -89:
                return_value = -41;
                break;

            case -88:
                return_value = -12;
                break;

            case -87:
                return_value = -24;
                break;

            default:
                return_value = -100;
            }
        }


        // Get the return value out of the buffer

        output_index = 0;
        if (output_length >= 0)
        {
            return_value = EFRPCUtility.bufferToint32( output_buf, output_index, trpc_version, server_handle, encrypt);
            output_index += 4;

            // get value from buffer for p_attributes
            if (p_attributes!=null)
            {
                // Reply layout after the 4-byte return value is one flag byte, then an encoded
                // ScanAttributes if the flag is non-zero. A zero flag stores null in
                // p_attributes[0].
                if (output_buf[output_index++]==0)
                p_attributes[0] = null;
                else
                {
                // A fresh ScanAttributes is stored in the caller's array. The decode returns the
                // index just past the struct, which the final length check relies on.
                p_attributes[0] = new ScanAttributes();                output_index = p_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(p_attributes[0], _zero_terminate, trpc_version, output_buf, output_index, 0, 6, server_handle, encrypt);
                }
            }
            else
            {
                if (output_buf[output_index++]!=0)
                output_index = p_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(p_attributes[0], _zero_terminate, trpc_version, output_buf, output_index, 1, 6, server_handle, encrypt);
            }

            // All of the data has been decoded, check the final index

            if (output_index != output_length)
            {
                System.err.println("SCAN_getScanPageInfo: ERROR: output_index " + output_index + " != output_length " + output_length);
                return_value = -3;
            }

        }// if (output_length>=0)


        }//BLOCK_END

        return return_value;
    }
 //End SCAN_getScanPageInfo


    /**
     * Cached result of the fingerprint lookup for SCAN_getScanPageInfo;
     * -1 until it has been looked up.
     */
    private int trpc_blocking_SCAN_getScanPageInfo_fingerprint = -1;
    /**
     * Runs one getScanPageInfo call on its own thread. utb picks the RPC path or BridgeSCAN, and
     * the return code is then reported to the ticket.
     */
    public static class trpc_nonblocking_SCAN_getScanPageInfo extends Thread
  {
    HarmonySessionHandle handle;
    int  job_id;
    int  page;
    ScanAttributes[] pp_attributes;
    int pp_attributes_is_null;
    int trpc_use_backwards;
    HarmonyNBTicket nbticket;
    private final HarmonySCAN	owner;
    public trpc_nonblocking_SCAN_getScanPageInfo(HarmonySCAN owner, HarmonySessionHandle sp_handle,  int sp_job_id,  int sp_page,  ScanAttributes[] sp_attributes , HarmonyNBTicket sp_ticket, int utb)
          {
	      super("trpc_nonblocking_SCAN_getScanPageInfo_thread");
	      this.owner = owner;
              pp_attributes_is_null = 0;
              handle = sp_handle;
              job_id = sp_job_id;
              page = sp_page;
              pp_attributes = sp_attributes;
              nbticket = sp_ticket;
              trpc_use_backwards = utb;
	  }
    /**
     * Drops the references after the call, so the finished thread object no longer holds the
     * handle, the attributes array or the ticket.
     */
    public void free()
              {
                  handle = null;
                  pp_attributes = null;
                  nbticket = null;
              }

    public void run()
    {
      int trpc_return= 0;
      if(trpc_use_backwards == 0) {
          trpc_return = owner.trpc_blocking_SCAN_getScanPageInfo(handle,  job_id,  page,  pp_attributes, nbticket);
      }
      else {
          BridgeSCAN backward = new BridgeSCAN();
          trpc_return = backward.getScanPageInfo(handle, job_id, page, pp_attributes, nbticket);
      }
      // finished is only called when a ticket was given. Without one, the return code is
      // discarded.
      if( nbticket != null )
      {
        nbticket.finished(trpc_return);
      }
      free();
    }
  }

 /**
  * With no ticket, the call blocks and returns the result. With a ticket, it returns 0 at once and
  * the result is reported through the ticket.
  */
 public int  getScanPageInfo(HarmonySessionHandle handle,  int  job_id,  int  page,  ScanAttributes[] attributes , HarmonyNBTicket ticket)
  {
     int res= 0;
     int doit_backward = 0 ;
     int block_call = 0;
     HarmonyNBTicket block_ticket = null;
         int lkup = 0;
	 int err = 0;
    // A server handle flagged backwards routes the call through BridgeSCAN.
    if( handle.server_handle != null && handle.server_handle.backwards) {
         doit_backward = 1;
    }
    if( block_call != 0 ) 
    {
         res = 0;
    }    
    else if( ticket==null )
    {
      // In the backwards case without a ticket, the bridge is called directly on the caller's
      // thread.
      if( doit_backward != 0 ) {
          BridgeSCAN backward = new BridgeSCAN();
          res = backward.getScanPageInfo(handle, job_id, page, attributes, ticket);
      }
      else {
        // A private ticket turns the thread into a blocking call. The caller blocks on the ticket,
        // then takes the result from the third out-array of check_progress. doit_backward is 0 on
        // this path, so the thread uses the RPC path.
        block_ticket = new HarmonyNBTicket();
	(new trpc_nonblocking_SCAN_getScanPageInfo( this, handle ,  job_id , page , attributes, block_ticket, doit_backward)).start();
        block_ticket.block();
        block_ticket.cancel();
        double[] pd = new double[1]; int[] ps = new int[1]; int[] err2 = new int [1];
        block_ticket.check_progress(pd, ps, err2);
	block_ticket = null;
        res = err2[0];
     }
    }
    else
    {
        res = 0;
        // The ticket gets the server handle before the request is queued.
        ticket.server_handle = handle.server_handle;
        trpc_nonblocking_SCAN_getScanPageInfo request_f = new trpc_nonblocking_SCAN_getScanPageInfo( this, handle ,  job_id , page , attributes, ticket, doit_backward);
        handle.server_handle.addFunction( request_f );
        request_f = null;
    }
    return res;
  }



  /**
   * Encodes the arguments, makes one RPC call, and decodes the int result and the optional
   * ScanAttributes into attributes[0]. Failures return negative codes.
   */
  public int trpc_blocking_SCAN_getScanPageInfoInMailbox(HarmonySessionHandle handle, byte[] mailbox , byte[] password , int job_id, int page, ScanAttributes [] attributes, HarmonyNBTicket ticket)
  {
    int result = 0;
    int input_length = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] inputbuf = null;
    byte[] outputbuf = null;
    String function_fingerprint = "deb7af7d6eb07ad06237588c6417a30b";

    int param_error = 0;
    HarmonyServerHandle shandle = handle.server_handle;

    String trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint_match = "fe7195b76782c511e16752b75d5ec5b8";


    // The fingerprint state is cached per instance. -1 means not looked up yet, so the lookup runs
    // once and its result is kept for later calls.
    if( trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( function_fingerprint , trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint_match );
    }
    // A lookup result of 0 makes this call, and every later one on this instance, return -99
    // without using the socket.
    if( trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == 0 ) {
      return -99;
    }

    // -2 is reset to -1 so the next call repeats the lookup. This call still goes ahead and sends
    // the match string.
    if( trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == -2 )
    {
      trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = -1; 
    }

    if( handle.server_handle == null ){
      return -12;
    }
// Reading the counter, encoding the buffer and making the call all happen under the server
// handle's mutex. Other code locking the same mutex cannot run between reading the counter and
// sending.
synchronized(shandle.fish_state_mutex)
{
    long fish_server_counter = EFRPCUtility.getFishCounter(shandle);
    int trpc_version = handle.server_handle.trpc_version;
    int encrypt = handle.server_handle.encrypt;
    boolean zero_terminator = handle.server_handle.zero_terminator;



    // The size is four int32 fields, counting one for secure_handle, plus the attributes flag,
    // plus one flag byte per string. Each present string adds its bytes and one terminator. For
    // mailbox "abc" and a null password: 4+1+4+1+4+4+1 = 19, the same count the writes below
    // produce.
    input_length += 4;
    input_length += 1;
    if( mailbox != null ) input_length += EFRPCUtility.bytestrlen( mailbox ) + 1;
    input_length += 1;
    if( password != null ) input_length += EFRPCUtility.bytestrlen( password ) + 1;
    input_length += 4;
    input_length += 4;
    input_length += 1;

    if( input_length > 0 )  inputbuf = new byte[input_length];

    // The flag byte is 0x00 when no attributes array was passed and 0x10 otherwise. The strings
    // below use the same flag convention.
    if(attributes == null)
    {
      inputbuf[input_index++] = (byte)0x00;
    }
    else
    {
      inputbuf[input_index++] = (byte)0x10;
    }
    // The wire order is page, then job_id, which is the reverse of the parameter order.
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, page, trpc_version, shandle, encrypt);
    input_index += 4;
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, job_id, trpc_version, shandle, encrypt);
    input_index += 4;
    // The password is written before the mailbox, again the reverse of the parameter order.
    if(password == null)
    {
      inputbuf[input_index++] = (byte)0x00;
    }
    else
    {
      inputbuf[input_index++] = (byte)0x10;
      int password_strlen = EFRPCUtility.bytestrlen(password);
      System.arraycopy( password, 0, inputbuf, input_index, password_strlen );
      // Version 12 and above always encrypt every string byte, including the zero terminator.
      // Versions 10 and 11 do so only when encrypt is 1. Otherwise the bytes and
      // terminator go out plain. Both branches advance input_index by strlen + 1.
      if( trpc_version >= 10 && ( (trpc_version < 12) ? (encrypt==1) : true ))
      {
        inputbuf[input_index + password_strlen] = 0;
        for(int i=input_index; i< input_index + password_strlen + 1; i++)
        {
          inputbuf[i] =  EFRPCUtility.encryptByte( inputbuf[ i], shandle );
        }
        input_index += password_strlen + 1;
      }
      else
      {
        input_index += password_strlen;
        inputbuf[input_index++] = 0; // this is a null
      }
    }
    if(mailbox == null)
    {
      inputbuf[input_index++] = (byte)0x00;
    }
    else
    {
      inputbuf[input_index++] = (byte)0x10;
      int mailbox_strlen = EFRPCUtility.bytestrlen(mailbox);
      System.arraycopy( mailbox, 0, inputbuf, input_index, mailbox_strlen );
      if( trpc_version >= 10 && ( (trpc_version < 12) ? (encrypt==1) : true ))
      {
        inputbuf[input_index + mailbox_strlen] = 0;
        for(int i=input_index; i< input_index + mailbox_strlen + 1; i++)
        {
          inputbuf[i] =  EFRPCUtility.encryptByte( inputbuf[ i], shandle );
        }
        input_index += mailbox_strlen + 1;
      }
      else
      {
        input_index += mailbox_strlen;
        inputbuf[input_index++] = 0; // this is a null
      }
    }
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, handle.secure_handle, trpc_version, shandle, encrypt);
    input_index += 4;

    // A size mismatch is only logged. The request is still sent.
    if( input_index != input_length )
    {
        System.err.println("SCAN_getScanPageInfoInMailbox: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    int[] trpc_error = new int[1];
    trpc_error[0] = 0;

    if (param_error != 0)
    {
      trpc_error[0] = -89;
      inputbuf = null;
    }

    // With no socket, no call is made, and -88 becomes -12 below.
    if( handle.server_handle.m_socket == null )
    {
        trpc_error[0] = -88;
        inputbuf = null;
    }

    if( trpc_error[0] == 0 )
    {
      // Only a cached value of exactly 1 sends the literal "match". Any other value sends the
      // fingerprint match string.
      if( trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == 1)
      {
        outputbuf = handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfoInMailbox",
                                                inputbuf, trpc_error,
                                                trpc_version, 1, 6002, handle.server_handle.timeout, 0,
                                                fish_server_counter, 
                                                "match",
                                                ticket
                                                       );
      }
      else
      {
        outputbuf = handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfoInMailbox",
                                                inputbuf, trpc_error,
                                                trpc_version, 1, 6002, handle.server_handle.timeout, 0,
                                                fish_server_counter, 
                                                trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint_match,
                                                ticket
                                                       );

      }
    }

    if( outputbuf != null )
    {
      output_length = outputbuf.length;
    } 
    else
    {
      // A null reply with no error code set is treated as -1030, which becomes -10.
      if( trpc_error[0] >= 0 )
      { 
        trpc_error[0] = -1030;
      }
    }
    // Transport codes are mapped to the values returned to callers, and any unlisted negative code
    // becomes -100. output_length takes the negative code, so decoding below is skipped.
    if( trpc_error[0] < 0)
    {
      output_length = trpc_error[0];
      if( trpc_error[0] == -2) {
        result = -2; 
      } 
      else if( trpc_error[0] == -4) {
        result = -99; 
      } 
      else if( trpc_error[0] == -90) {
        result = -102; 
      } 
      else if( trpc_error[0] == -1027) {
        result = -103; 
      } 
      else if( trpc_error[0] == -1030) {
        result = -10; 
      } 
      else if( trpc_error[0] == -1035) {
        result = -60; 
      } 
      else if( trpc_error[0] == -89) {
        result = -41; 
      } 
      else if( trpc_error[0] == -88) {
        result = -12; 
      } 
      else if( trpc_error[0] == -87) {
        result = -24; 
      } 
      else {
        result = -100;
      }
    }
    // The reply layout is an int32 result, then a presence byte for the attributes struct, then
    // the struct itself when the byte is nonzero.
    if( output_length >= 0 )
    { 
      result = EFRPCUtility.bufferToint32( outputbuf, output_index, trpc_version, shandle, encrypt );
      output_index += 4;
      if(attributes != null)
      {
        if(outputbuf[output_index++] == 0) // struct ptr is null
        {
          attributes[0] = null;
        }
        else
        {
          // A fresh ScanAttributes replaces whatever the caller's slot held. The decoder returns
          // the index just past the struct.
          attributes[0] = new  ScanAttributes();
          output_index =  attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output( attributes[0], 
                                    zero_terminator, trpc_version, 
                                    outputbuf, output_index,
                                    0, 6, shandle, encrypt);
        }
      }
      else if(outputbuf[output_index++] != 0)
      {
        output_index =  attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output( attributes[0], 
                                    zero_terminator, trpc_version, 
                                    outputbuf, output_index,
                                    1, 6, shandle, encrypt);
      }

      // If decoding does not end exactly at the end of the reply, -3 overrides the server's
      // result.
      if( output_index != output_length)
      {
        System.err.println("SCAN_getScanPageInfoInMailbox: ERROR: output_index "+output_index+" != output_length "+output_length);
        result = -3;
      }
    } // endif output_length >= 0

} // end SYNC
      return result;
  }




  /**
   * Fingerprint state for getScanPageInfoInMailbox: -1 means look up on the next call, and 0 means
   * unsupported.
   */
  private int trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = -1;

    /**
     * The same thread wrapper as for getScanPageInfo, carrying the mailbox and password as well.
     */
    public static class trpc_nonblocking_SCAN_getScanPageInfoInMailbox extends Thread
  {
    HarmonySessionHandle handle;
    byte[]  mailbox;
    int mailbox_is_null;
    byte[]  password;
    int password_is_null;
    int  job_id;
    int  page;
    ScanAttributes[] pp_attributes;
    int pp_attributes_is_null;
    int trpc_use_backwards;
    HarmonyNBTicket nbticket;
    private final HarmonySCAN	owner;
    public trpc_nonblocking_SCAN_getScanPageInfoInMailbox(HarmonySCAN owner, HarmonySessionHandle sp_handle,  byte[]  sp_mailbox,  byte[]  sp_password,  int  sp_job_id,  int  sp_page,  ScanAttributes[] sp_attributes , HarmonyNBTicket sp_ticket, int utb)
          {
	      super("trpc_nonblocking_SCAN_getScanPageInfoInMailbox_thread");
	      this.owner = owner;
              mailbox_is_null = 0;
              password_is_null = 0;
              pp_attributes_is_null = 0;
              handle = sp_handle;
              mailbox = sp_mailbox;
              password = sp_password;
              job_id = sp_job_id;
              page = sp_page;
              pp_attributes = sp_attributes;
              nbticket = sp_ticket;
              trpc_use_backwards = utb;
	  }
    public void free()
              {
                  handle = null;
                  mailbox = null;
                  password = null;
                  pp_attributes = null;
                  nbticket = null;
              }

    public void run()
    {
      int trpc_return= 0;
      if(trpc_use_backwards == 0) {
          trpc_return = owner.trpc_blocking_SCAN_getScanPageInfoInMailbox(handle,  mailbox,  password,  job_id,  page,  pp_attributes, nbticket);
      }
      else {
          BridgeSCAN backward = new BridgeSCAN();
          trpc_return = backward.getScanPageInfoInMailbox(handle, mailbox, password, job_id, page, pp_attributes, nbticket);
      }
      if( nbticket != null )
      {
        nbticket.finished(trpc_return);
      }
      free();
    }
  }

 /**
  * Same dispatch as getScanPageInfo: a blocking call without a ticket, an immediate 0 and a queued
  * request with one.
  */
 public int  getScanPageInfoInMailbox(HarmonySessionHandle handle,  byte[]  mailbox,  byte[]  password,  int  job_id,  int  page,  ScanAttributes[] attributes , HarmonyNBTicket ticket)
  {
     int res= 0;
     int doit_backward = 0 ;
     int block_call = 0;
     HarmonyNBTicket block_ticket = null;
         int lkup = 0;
	 int err = 0;
    if( handle.server_handle != null && handle.server_handle.backwards) {
         doit_backward = 1;
    }
    if( block_call != 0 ) 
    {
         res = 0;
    }    
    else if( ticket==null )
    {
      if( doit_backward != 0 ) {
          BridgeSCAN backward = new BridgeSCAN();
          res = backward.getScanPageInfoInMailbox(handle, mailbox, password, job_id, page, attributes, ticket);
      }
      else {
        // doit_backward is 0 here, so the spawned thread uses the RPC path, and the result is read
        // back through check_progress.
        block_ticket = new HarmonyNBTicket();
	(new trpc_nonblocking_SCAN_getScanPageInfoInMailbox( this, handle ,  mailbox , password , job_id , page , attributes, block_ticket, doit_backward)).start();
        block_ticket.block();
        block_ticket.cancel();
        double[] pd = new double[1]; int[] ps = new int[1]; int[] err2 = new int [1];
        block_ticket.check_progress(pd, ps, err2);
	block_ticket = null;
        res = err2[0];
     }
    }
    else
    {
        res = 0;
        // The ticket gets the server handle before the request is queued.
        ticket.server_handle = handle.server_handle;
        trpc_nonblocking_SCAN_getScanPageInfoInMailbox request_f = new trpc_nonblocking_SCAN_getScanPageInfoInMailbox( this, handle ,  mailbox , password , job_id , page , attributes, ticket, doit_backward);
        handle.server_handle.addFunction( request_f );
        request_f = null;
    }
    return res;
  }



  /**
   * Same fingerprint, locking, error mapping and reply decoding as getScanPageInfoInMailbox,
   * without any strings.
   */
  public int trpc_blocking_SCAN_getScanThumbInfo(HarmonySessionHandle handle, int job_id, int page, ScanAttributes [] attributes, HarmonyNBTicket ticket)
  {
    int result = 0;
    int input_length = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] inputbuf = null;
    byte[] outputbuf = null;
    String function_fingerprint = "cd6e70ca416370458a3a0c6af3decb26";

    int param_error = 0;
    HarmonyServerHandle shandle = handle.server_handle;

    String trpc_blocking_SCAN_getScanThumbInfo_fingerprint_match = "d9c11202a77f836eab95c932a1f83698";


    if( trpc_blocking_SCAN_getScanThumbInfo_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_SCAN_getScanThumbInfo_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( function_fingerprint , trpc_blocking_SCAN_getScanThumbInfo_fingerprint_match );
    }
    if( trpc_blocking_SCAN_getScanThumbInfo_fingerprint == 0 ) {
      return -99;
    }

    if( trpc_blocking_SCAN_getScanThumbInfo_fingerprint == -2 )
    {
      trpc_blocking_SCAN_getScanThumbInfo_fingerprint = -1; 
    }

    if( handle.server_handle == null ){
      return -12;
    }
synchronized(shandle.fish_state_mutex)
{
    long fish_server_counter = EFRPCUtility.getFishCounter(shandle);
    int trpc_version = handle.server_handle.trpc_version;
    int encrypt = handle.server_handle.encrypt;
    boolean zero_terminator = handle.server_handle.zero_terminator;



    // 4+4+4+1 = 13 bytes: page, job_id, secure_handle and the attributes flag.
    input_length += 4;
    input_length += 4;
    input_length += 4;
    input_length += 1;

    if( input_length > 0 )  inputbuf = new byte[input_length];

    if(attributes == null)
    {
      inputbuf[input_index++] = (byte)0x00;
    }
    else
    {
      inputbuf[input_index++] = (byte)0x10;
    }
    // The wire order is page, then job_id.
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, page, trpc_version, shandle, encrypt);
    input_index += 4;
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, job_id, trpc_version, shandle, encrypt);
    input_index += 4;
    EFRPCUtility.int32ToBuffer(inputbuf, input_index, handle.secure_handle, trpc_version, shandle, encrypt);
    input_index += 4;

    // A size mismatch is only logged, and the request is still sent.
    if( input_index != input_length )
    {
        System.err.println("SCAN_getScanThumbInfo: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    int[] trpc_error = new int[1];
    trpc_error[0] = 0;

    if (param_error != 0)
    {
      trpc_error[0] = -89;
      inputbuf = null;
    }

    if( handle.server_handle.m_socket == null )
    {
        trpc_error[0] = -88;
        inputbuf = null;
    }

    if( trpc_error[0] == 0 )
    {
      if( trpc_blocking_SCAN_getScanThumbInfo_fingerprint == 1)
      {
        outputbuf = handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfo",
                                                inputbuf, trpc_error,
                                                trpc_version, 1, 6002, handle.server_handle.timeout, 0,
                                                fish_server_counter, 
                                                "match",
                                                ticket
                                                       );
      }
      else
      {
        outputbuf = handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfo",
                                                inputbuf, trpc_error,
                                                trpc_version, 1, 6002, handle.server_handle.timeout, 0,
                                                fish_server_counter, 
                                                trpc_blocking_SCAN_getScanThumbInfo_fingerprint_match,
                                                ticket
                                                       );

      }
    }

    if( outputbuf != null )
    {
      output_length = outputbuf.length;
    } 
    else
    {
      // A null reply with no error code set is treated as -1030, which becomes -10.
      if( trpc_error[0] >= 0 )
      { 
        trpc_error[0] = -1030;
      }
    }
    if( trpc_error[0] < 0)
    {
      output_length = trpc_error[0];
      if( trpc_error[0] == -2) {
        result = -2; 
      } 
      else if( trpc_error[0] == -4) {
        result = -99; 
      } 
      else if( trpc_error[0] == -90) {
        result = -102; 
      } 
      else if( trpc_error[0] == -1027) {
        result = -103; 
      } 
      else if( trpc_error[0] == -1030) {
        result = -10; 
      } 
      else if( trpc_error[0] == -1035) {
        result = -60; 
      } 
      else if( trpc_error[0] == -89) {
        result = -41; 
      } 
      else if( trpc_error[0] == -88) {
        result = -12; 
      } 
      else if( trpc_error[0] == -87) {
        result = -24; 
      } 
      else {
        result = -100;
      }
    }
    // The reply is an int32 result, a presence byte, then the struct when the byte is nonzero. Any
    // length mismatch yields -3.
    if( output_length >= 0 )
    { 
      result = EFRPCUtility.bufferToint32( outputbuf, output_index, trpc_version, shandle, encrypt );
      output_index += 4;
      if(attributes != null)
      {
        if(outputbuf[output_index++] == 0) // struct ptr is null
        {
          attributes[0] = null;
        }
        else
        {
          attributes[0] = new  ScanAttributes();
          output_index =  attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output( attributes[0], 
                                    zero_terminator, trpc_version, 
                                    outputbuf, output_index,
                                    0, 6, shandle, encrypt);
        }
      }
      else if(outputbuf[output_index++] != 0)
      {
        output_index =  attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output( attributes[0], 
                                    zero_terminator, trpc_version, 
                                    outputbuf, output_index,
                                    1, 6, shandle, encrypt);
      }

      if( output_index != output_length)
      {
        System.err.println("SCAN_getScanThumbInfo: ERROR: output_index "+output_index+" != output_length "+output_length);
        result = -3;
      }
    } // endif output_length >= 0

} // end SYNC
      return result;
  }




  /**
   * Fingerprint state for getScanThumbInfo: -1 means look up on the next call, and 0 means
   * unsupported.
   */
  private int trpc_blocking_SCAN_getScanThumbInfo_fingerprint = -1;

    /**
     * Runs one getScanThumbInfo call on its own thread, via RPC or BridgeSCAN according to utb,
     * then reports the return code to the ticket.
     */
    public static class trpc_nonblocking_SCAN_getScanThumbInfo extends Thread
  {
    HarmonySessionHandle handle;
    int  job_id;
    int  page;
    ScanAttributes[] pp_attributes;
    int pp_attributes_is_null;
    int trpc_use_backwards;
    HarmonyNBTicket nbticket;
    private final HarmonySCAN	owner;
    public trpc_nonblocking_SCAN_getScanThumbInfo(HarmonySCAN owner, HarmonySessionHandle sp_handle,  int sp_job_id,  int sp_page,  ScanAttributes[] sp_attributes , HarmonyNBTicket sp_ticket, int utb)
          {
	      super("trpc_nonblocking_SCAN_getScanThumbInfo_thread");
	      this.owner = owner;
              pp_attributes_is_null = 0;
              handle = sp_handle;
              job_id = sp_job_id;
              page = sp_page;
              pp_attributes = sp_attributes;
              nbticket = sp_ticket;
              trpc_use_backwards = utb;
	  }
    /**
     * Drops the references once the call has finished.
     */
    public void free()
              {
                  handle = null;
                  pp_attributes = null;
                  nbticket = null;
              }

    public void run()
    {
      int trpc_return= 0;
      if(trpc_use_backwards == 0) {
          trpc_return = owner.trpc_blocking_SCAN_getScanThumbInfo(handle,  job_id,  page,  pp_attributes, nbticket);
      }
      else {
          BridgeSCAN backward = new BridgeSCAN();
          trpc_return = backward.getScanThumbInfo(handle, job_id, page, pp_attributes, nbticket);
      }
      // finished is only called when a ticket was given.
      if( nbticket != null )
      {
        nbticket.finished(trpc_return);
      }
      free();
    }
  }


		/**
		 * Dispatches the same way as getScanThumbInfoInMailbox: direct BridgeSCAN call, worker
		 * thread plus blocking wait, or queued on the server handle with 0 returned.
		 */
		public int getScanThumbInfo(HarmonySessionHandle p_handle,int p_job_id,int p_page,ScanAttributes[] pp_attributes,HarmonyNBTicket p_non_block_ticket)
		{
			int harmony_use_backwards							=0;
			int trpc_status										=0;
			int	result									=0;
			/*	Decide whether to use backwards server or not*/
			if ((p_handle.server_handle!=null)&&(p_handle.server_handle.backwards==true))
			{
				harmony_use_backwards					=1;
			}
			if (trpc_status==0)
			{
				if (p_non_block_ticket==null)
				{
					if (harmony_use_backwards!=0)
					{
						BridgeSCAN class_b	=new BridgeSCAN();
						result		=result=class_b.getScanThumbInfo(p_handle,p_job_id,p_page,pp_attributes,p_non_block_ticket);
					}
					else
					{
						HarmonyNBTicket ticket	=new HarmonyNBTicket();
						trpc_nonblocking_SCAN_getScanThumbInfo rpc_thread=new trpc_nonblocking_SCAN_getScanThumbInfo(this,p_handle,p_job_id,p_page,pp_attributes,ticket,harmony_use_backwards);
						rpc_thread.start();
						// The result is taken from the ticket's reported progress value once block
						// returns.
						ticket.block();
						ticket.cancel();
						String descriptionx			=null;
						double progress_done[] 		=new double[1];
						int reported_progress_max	[]=new int[1];
						int reported_progress_value	[]=new int[1];
						ticket.check_progress(progress_done, reported_progress_max, reported_progress_value);
						descriptionx		=null;
						result	=reported_progress_value[0];
					}
				}
				else
				{
					result				=0;
					p_non_block_ticket.server_handle	=p_handle.server_handle;
					trpc_nonblocking_SCAN_getScanThumbInfo nonblock_thread=new trpc_nonblocking_SCAN_getScanThumbInfo(this,p_handle,p_job_id,p_page,pp_attributes,p_non_block_ticket,harmony_use_backwards);
					// Queued on the server handle instead of started, so the 0 returned is not the
					// call's result.
					p_handle.server_handle.addFunction(nonblock_thread);
					nonblock_thread 	=null;
				}
			}
			return result;
		}


		/**
		 * Sends the mailbox thumbnail request and decodes the reply on the calling thread. Wire
		 * order is attributes flag, page, job_id, password, mailbox, then secure handle, and the
		 * length sum below must match that layout byte for byte. With mailbox "AB", password null
		 * and attributes non-null, the input is 4+1+3+1+4+4+1 = 18 bytes, encoded as
		 * 1+4+4+1+(1+2+1)+4.
		 */
		public int trpc_blocking_SCAN_getScanThumbInfoInMailbox(HarmonySessionHandle p_handle,byte[] p_mailbox,byte[] p_password,int p_job_id,int p_page,ScanAttributes[] pp_attributes,HarmonyNBTicket p_non_block_ticket)
		{
			int	input_length							=0;
			int	input_index								=0;
			int	output_length							=0;
			int	output_index							=0;
			byte[]					input_buffer					=null;
			byte[]					output_buffer					=null;
			int	trpc_result							=0;					/* Either a function return or a negative error code */
			final int	RPC_CHAR_STRING_SIZE 					=16;
			final String	client_fingerprint 					="74c1aad993dc41f96eb153a6b7415a2e" ;
			final String	server_fingerprint 					="f2d06c900d942484fc55b80af96d3627" ;
			boolean									passthru_mode							=false;	
			/*	Checks before running	 */
			if (p_handle.server_handle==null)
			{
				trpc_result	=-12;
				return trpc_result;
			}
			HarmonyServerHandle	serverh 	=p_handle.server_handle;
			// The per-instance cache uses -1 for "not looked up yet". A result of 0 stays cached,
			// so every later call returns -99 without asking the server again. A result of -2 is
			// reset to -1, so this call goes ahead and the next one looks up again.
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint ==-1)
				trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint =p_handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint,server_fingerprint);
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint ==0)
			{
				/*	Fingerprint lookup failed */
				return -99;
			}
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint ==-2)
				trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint =-1;
			// Everything from reading the fish counter to decoding the reply runs under the
			// server's mutex. This serializes calls on one server handle, including the network
			// round trip.
			synchronized (serverh.fish_state_mutex)
			{
			long my_fish_counter					  =EFRPCUtility.getFishCounter(serverh);
			int		trpc_version				=p_handle.server_handle.trpc_version;
			int		encrypt				=p_handle.server_handle.encrypt;
			boolean		zero_terminator			=p_handle.server_handle.zero_terminator;
			/*	Calculate the input length first	 */
			input_length+=4 /*secure handle  */ ;														
			input_length										++;						
			if (p_mailbox!=null)
			{
				// Each string costs bytestrlen plus one terminator byte, plus the one flag byte
				// counted on its own line.
				input_length										+=(EFRPCUtility.bytestrlen(p_mailbox)+1 /*terminator padding	 */);
			}
			input_length										++;						
			if (p_password!=null)
			{
				input_length										+=(EFRPCUtility.bytestrlen(p_password)+1 /*terminator padding	 */);
			}
			input_length+=4 /*page  */ ;												
			input_length+=4 /*job_id  */ ;												
			input_length										++;						

			if (input_length > 0)
				input_buffer						=new byte[input_length]	;
			/*	Then encode arguments

				Encode argument pointer 'attributes'	 */
			if (pp_attributes==null)
			{
				input_buffer[input_index]								=0;				
				input_index											++;							
			}
			else
			{
				// 16 marks a present pointer and 0 an absent one. Attributes is only an output, so
				// only the flag is sent and never its contents.
				input_buffer[input_index]							=16;			
				input_index											++;							
			}
			/*	Encode argument 'page'	 */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_page,trpc_version,serverh,encrypt);
			input_index											+=4;							
			/*	Encode argument 'job_id'	 */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_job_id,trpc_version,serverh,encrypt);
			input_index											+=4;							
			/*	Encode argument pointer 'password'	 */
			if (p_password==null)
			{
				input_buffer[input_index]								=0;				
				input_index											++;							
			}
			else
			{
				input_buffer[input_index]							=16;			
				input_index											++;							
				int slen											=EFRPCUtility.bytestrlen(p_password);
				System.arraycopy(p_password, 0, input_buffer, input_index, slen);
				// Strings are encrypted from version 12 on. Versions 10 and 11 encrypt only when
				// encrypt is 1, and below 10 they never do. For example, version 11 with encrypt 0
				// goes plain, while version 12 is encrypted whatever encrypt holds. Both branches
				// take slen+1 bytes, so the length sum does not depend on this choice.
				if (trpc_version>=10 && (trpc_version<12?(encrypt==1):true))
				{
					// The terminator is written before the loop so that it is encrypted along with
					// the string bytes.
					input_buffer[input_index+slen]								=0;								
					for (int x=input_index; x<(input_index+slen+1); x++)
					{
					 input_buffer[x]=EFRPCUtility.encryptByte(input_buffer[x],serverh);
					}
					input_index										+=slen+1;				
				}
				else
				{
					input_index											+=slen;						
					input_buffer[input_index]							=0;				
					input_index											++;							
				}
			}
			/*	Encode argument pointer 'mailbox'	 */
			if (p_mailbox==null)
			{
				input_buffer[input_index]								=0;				
				input_index											++;							
			}
			else
			{
				input_buffer[input_index]							=16;			
				input_index											++;							
				int slen											=EFRPCUtility.bytestrlen(p_mailbox);
				System.arraycopy(p_mailbox, 0, input_buffer, input_index, slen);
				if (trpc_version>=10 && (trpc_version<12?(encrypt==1):true))
				{
					input_buffer[input_index+slen]								=0;								
					for (int x=input_index; x<(input_index+slen+1); x++)
					{
					 input_buffer[x]=EFRPCUtility.encryptByte(input_buffer[x],serverh);
					}
					input_index										+=slen+1;				
				}
				else
				{
					input_index											+=slen;						
					input_buffer[input_index]							=0;				
					input_index											++;							
				}
			}
			/*	Encode the secure handle	 */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_handle.secure_handle,trpc_version,serverh,encrypt);
			input_index											+=4;							
			// A length mismatch is only logged, and the call is still sent.
			if (input_index!=input_length)
			{
					System.err.println("SCAN_getScanThumbInfoInMailbox: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			/*	Set up output variables	 */
			int[] rpc_status_p			=new int[1]	;
			rpc_status_p[0]				=0;
			/*	Try to perform the call	 */
				if (passthru_mode == true)
				{
					rpc_status_p[0]			=-89;
					output_buffer		=null;
				}

				// When both checks fail, this -88 overwrites the -89 set above.
				if (p_handle.server_handle.m_socket==null)
				{
					rpc_status_p[0]			=-88;
					output_buffer		=null;
				}
			if (rpc_status_p[0]==0)
			{
				// A fingerprint of 1 sends "match"; any other cached value sends the server
				// fingerprint string.
				if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint ==1)
				{
					output_buffer		=p_handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfoInMailbox",input_buffer,rpc_status_p,trpc_version,1,6002,p_handle.server_handle.timeout,0,my_fish_counter,"match",p_non_block_ticket);
				}
				else
				{
					output_buffer		=p_handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfoInMailbox",input_buffer,rpc_status_p,trpc_version,1,6002,p_handle.server_handle.timeout,0,my_fish_counter,"f2d06c900d942484fc55b80af96d3627",p_non_block_ticket);
				}
			}

			// A null reply with a non-negative status becomes -1030, which the table below turns
			// into -10.
			if (output_buffer != null)
			{
				output_length						=output_buffer.length;
			}
			else if (rpc_status_p[0]>=0)
			{
				/*	A null return from trpc_call is treated as an error	 */
				rpc_status_p[0]=-1030;
			}
			/*	Map negative rpc codes to harmony codes	 */
				if (rpc_status_p[0]<0)
				{
					// The negative status is kept in output_length so that the decode block below,
					// guarded by output_length>=0, is skipped.
					output_length=rpc_status_p[0];
					if (output_length==-2)
					{
						trpc_result							=-2;
					}
					else if (output_length==-4)
					{
						// Both -4 and a failed fingerprint lookup surface as -99. Any code not
						// listed here becomes -100.
						trpc_result							=-99;
					}
					else if (output_length==-90)
					{
						trpc_result							=-102;
					}
					else if (output_length==-1027)
					{
						trpc_result							=-103;
					}
					else if (output_length==-1030)
					{
						trpc_result							=-10;
					}
					else if (output_length==-1035)
					{
						trpc_result							=-60;
					}
					else if (output_length==-89)
					{
						/*	Passthru mode	 */
						trpc_result							=-41;
					}
					else if (output_length==-88)
					{
						/*	No socket	 */
						trpc_result							=-12;
					}
					else if (output_length==-87)
					{
						trpc_result							=-24;
					}
					else
					{
						/*	Other error	 */
						trpc_result							=-100;
					}
				}
				/*	Decode a success function return message	 */
				if (output_length>=0)
				{
					/*	Decode function return value	 */
					trpc_result							=EFRPCUtility.bufferToint32(output_buffer, output_index,trpc_version,serverh,encrypt);
					// The first 4 reply bytes are the function return value, and they replace any
					// earlier trpc_result.
					output_index										+=4;						
					/*	Decode argument 'attributes'	 */
					if (pp_attributes!=null)
					{
						// A flag byte comes before the struct. When it is set, a fresh
						// ScanAttributes is stored in slot 0 and its decoder returns the next read
						// index. When it is clear, slot 0 is set to null.
						boolean	is_not_null									=output_buffer[output_index]!=0;
						output_index										++;								
						if (is_not_null==true)
						{
							pp_attributes[0]			=new ScanAttributes();
							output_index	=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0],zero_terminator,trpc_version,output_buffer,output_index,0,6,serverh,encrypt);
						}
						else
						{
							pp_attributes[0]			=null;
						}
					}
					else
					{
						boolean	is_not_null									=output_buffer[output_index]!=0;
						output_index										++;								
						if (is_not_null==true)
						{
							output_index	=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0],zero_terminator,trpc_version,output_buffer,output_index,1,6,serverh,encrypt);
						}
					}
					// The reply must be consumed exactly. Otherwise -3 replaces the decoded
					// function result.
					if (output_index!=output_length)
					{
						trpc_result		=-3;System.err.println("SCAN_getScanThumbInfoInMailbox: ERROR: output_index "+output_index+" != output_length "+output_length);
					}
				}
			}
			return trpc_result;

		}
		/**
		 * Lookup cache for this call's fingerprint: -1 means not looked up yet, 0 means failed, 1
		 * means matched.
		 */
		private int 						trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint =-1 ;


		/*	Runs the blocking call on its own thread for the non blocking variant	 */
		public static class	trpc_nonblocking_SCAN_getScanThumbInfoInMailbox extends Thread		{

			HarmonySessionHandle 				handle;
			/*	Zero terminated byte string	 */
			byte 								mailbox						[];
			int 								mailbox_is_null;
			/*	Zero terminated byte string	 */
			byte 								password					[];
			int 								password_is_null;
			int 								job_id;
			int 								page;
			ScanAttributes 						pp_attributes				[];
			int 								pp_attributes_is_null;
			HarmonyNBTicket						nbticket;
			int									trpc_use_backwards;			
			private final HarmonySCAN 			owner;
			//---------------------------------------------------------------------------
			public trpc_nonblocking_SCAN_getScanThumbInfoInMailbox (HarmonySCAN p_owner,HarmonySessionHandle p_handle,byte p_mailbox[],byte p_password[],int p_job_id,int p_page,ScanAttributes[] p_attributes,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards)
			{
				// The thread is named after the call so it can be told apart in thread dumps.
				super("trpc_nonblocking_SCAN_getScanThumbInfoInMailbox_thread");
				owner 										=p_owner;
				mailbox_is_null 							=0;
				password_is_null 							=0;
				pp_attributes_is_null 						=0;
				this.handle 								=p_handle;
				this.mailbox 								=p_mailbox;
				this.password 								=p_password;
				this.job_id 								=p_job_id;
				this.page 									=p_page;
				this.pp_attributes 							=p_attributes;
				this.nbticket								=p_nbticket;
				trpc_use_backwards							=p_trpc_use_backwards;
			}
			//---------------------------------------------------------------------------
			public void	free()															
			{
				handle								=null;
				mailbox								=null;
				password							=null;
				pp_attributes						=null;
				nbticket							=null;
			}
			//---------------------------------------------------------------------------
			public void run()																{
				// Runs either the blocking call or the BridgeSCAN equivalent, then reports the
				// result through the ticket.
				int callresult;
				if (trpc_use_backwards==0)
				{
					callresult=owner.trpc_blocking_SCAN_getScanThumbInfoInMailbox(handle,mailbox,password,job_id,page,pp_attributes,nbticket);
				}
				else
				{
					BridgeSCAN class_b=new BridgeSCAN();
					callresult=class_b.getScanThumbInfoInMailbox(handle,mailbox,password,job_id,page,pp_attributes,nbticket);
				}
				// finished has to run before free, because free nulls nbticket.
				if (nbticket!=null)
				{
					nbticket.finished(callresult);
				}
				free();
			}
		}


		/**
		 * Public entry point. When the server is marked backwards and there is no ticket,
		 * BridgeSCAN is called directly. When there is no ticket otherwise, a worker thread runs
		 * the call while this thread waits on a private ticket. When the caller passes a ticket,
		 * the work is queued and 0 returns at once.
		 */
		public int getScanThumbInfoInMailbox(HarmonySessionHandle p_handle,byte[] p_mailbox,byte[] p_password,int p_job_id,int p_page,ScanAttributes[] pp_attributes,HarmonyNBTicket p_non_block_ticket)
		{
			int harmony_use_backwards							=0;
			int trpc_status										=0;
			int	result									=0;
			/*	Decide whether to use backwards server or not*/
			if ((p_handle.server_handle!=null)&&(p_handle.server_handle.backwards==true))
			{
				harmony_use_backwards					=1;
			}
			if (trpc_status==0)
			{
				if (p_non_block_ticket==null)
				{
					if (harmony_use_backwards!=0)
					{
						BridgeSCAN class_b	=new BridgeSCAN();
						result		=result=class_b.getScanThumbInfoInMailbox(p_handle,p_mailbox,p_password,p_job_id,p_page,pp_attributes,p_non_block_ticket);
					}
					else
					{
						HarmonyNBTicket ticket	=new HarmonyNBTicket();
						// The thread receives harmony_use_backwards, which is always 0 on this
						// path, so it takes the trpc branch.
						trpc_nonblocking_SCAN_getScanThumbInfoInMailbox rpc_thread=new trpc_nonblocking_SCAN_getScanThumbInfoInMailbox(this,p_handle,p_mailbox,p_password,p_job_id,p_page,pp_attributes,ticket,harmony_use_backwards);
						rpc_thread.start();
						// block waits for the worker, and cancel follows because the private
						// ticket is not used again.
						ticket.block();
						ticket.cancel();
						String descriptionx			=null;
						double progress_done[] 		=new double[1];
						int reported_progress_max	[]=new int[1];
						int reported_progress_value	[]=new int[1];
						ticket.check_progress(progress_done, reported_progress_max, reported_progress_value);
						descriptionx		=null;
						// The call's result is read back as the ticket's reported progress value.
						result	=reported_progress_value[0];
					}
				}
				else
				{
					result				=0;
					// The ticket is bound to the server handle before the work is queued.
					p_non_block_ticket.server_handle	=p_handle.server_handle;
					trpc_nonblocking_SCAN_getScanThumbInfoInMailbox nonblock_thread=new trpc_nonblocking_SCAN_getScanThumbInfoInMailbox(this,p_handle,p_mailbox,p_password,p_job_id,p_page,pp_attributes,p_non_block_ticket,harmony_use_backwards);
					// The thread is handed to the server handle rather than started here. The 0
					// returned only means it was queued; the real result arrives through finished
					// on the caller's ticket.
					p_handle.server_handle.addFunction(nonblock_thread);
					nonblock_thread 	=null;
				}
			}
			return result;
		}

		/**
		 * Same request and reply scheme as the mailbox call, but the input is only the attributes
		 * flag plus the secure handle: 1+4 = 5 bytes.
		 */
		public int trpc_blocking_SCAN_serverAttributes(HarmonySessionHandle p_handle,ScanAttributes[] pp_attributes,HarmonyNBTicket p_non_block_ticket)
		{
			int	input_length							=0;
			int	input_index								=0;
			int	output_length							=0;
			int	output_index							=0;
			byte[]					input_buffer					=null;
			byte[]					output_buffer					=null;
			int	trpc_result							=0;					/* Either a function return or a negative error code */
			final int	RPC_CHAR_STRING_SIZE 					=16;
			final String	client_fingerprint 					="1262e494eaa46221dd84a41e36c1082f" ;
			final String	server_fingerprint 					="6bce2ea1855d9b2905894d573d72730e" ;
			boolean									passthru_mode							=false;	
			/*	Checks before running	 */
			if (p_handle.server_handle==null)
			{
				trpc_result	=-12;
				return trpc_result;
			}
			HarmonyServerHandle	serverh 	=p_handle.server_handle;
			// This cache is separate from the mailbox call's cache, and it follows the same
			// -1/0/-2/1 rules.
			if (trpc_blocking_SCAN_serverAttributes_fingerprint ==-1)
				trpc_blocking_SCAN_serverAttributes_fingerprint =p_handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint,server_fingerprint);
			if (trpc_blocking_SCAN_serverAttributes_fingerprint ==0)
			{
				/*	Fingerprint lookup failed */
				return -99;
			}
			if (trpc_blocking_SCAN_serverAttributes_fingerprint ==-2)
				trpc_blocking_SCAN_serverAttributes_fingerprint =-1;
			synchronized (serverh.fish_state_mutex)
			{
			long my_fish_counter					  =EFRPCUtility.getFishCounter(serverh);
			int		trpc_version				=p_handle.server_handle.trpc_version;
			int		encrypt				=p_handle.server_handle.encrypt;
			boolean		zero_terminator			=p_handle.server_handle.zero_terminator;
			/*	Calculate the input length first	 */
			input_length+=4 /*secure handle  */ ;												
			input_length										++;						

			if (input_length > 0)
				input_buffer						=new byte[input_length]	;
			/*	Then encode arguments

				Encode argument pointer 'attributes'	 */
			if (pp_attributes==null)
			{
				input_buffer[input_index]								=0;				
				input_index											++;							
			}
			else
			{
				input_buffer[input_index]							=16;			
				input_index											++;							
			}
			/*	Encode the secure handle	 */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_handle.secure_handle,trpc_version,serverh,encrypt);
			input_index											+=4;							
			if (input_index!=input_length)
			{
					System.err.println("SCAN_serverAttributes: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			/*	Set up output variables	 */
			int[] rpc_status_p			=new int[1]	;
			rpc_status_p[0]				=0;
			/*	Try to perform the call	 */
				if (passthru_mode == true)
				{
					rpc_status_p[0]			=-89;
					output_buffer		=null;
				}

				if (p_handle.server_handle.m_socket==null)
				{
					rpc_status_p[0]			=-88;
					output_buffer		=null;
				}
			if (rpc_status_p[0]==0)
			{
				if (trpc_blocking_SCAN_serverAttributes_fingerprint ==1)
				{
					output_buffer		=p_handle.server_handle.m_socket.trpc_call("SCAN_serverAttributes",input_buffer,rpc_status_p,trpc_version,1,6002,p_handle.server_handle.timeout,0,my_fish_counter,"match",p_non_block_ticket);
				}
				else
				{
					output_buffer		=p_handle.server_handle.m_socket.trpc_call("SCAN_serverAttributes",input_buffer,rpc_status_p,trpc_version,1,6002,p_handle.server_handle.timeout,0,my_fish_counter,"6bce2ea1855d9b2905894d573d72730e",p_non_block_ticket);
				}
			}

			if (output_buffer != null)
			{
				output_length						=output_buffer.length;
			}
			else if (rpc_status_p[0]>=0)
			{
				/*	A null return from trpc_call is treated as an error	 */
				rpc_status_p[0]=-1030;
			}
			/*	Map negative rpc codes to harmony codes	 */
				if (rpc_status_p[0]<0)
				{
					output_length=rpc_status_p[0];
					if (output_length==-2)
					{
						trpc_result							=-2;
					}
					else if (output_length==-4)
					{
						trpc_result							=-99;
					}
					else if (output_length==-90)
					{
						trpc_result							=-102;
					}
					else if (output_length==-1027)
					{
						trpc_result							=-103;
					}
					else if (output_length==-1030)
					{
						trpc_result							=-10;
					}
					else if (output_length==-1035)
					{
						trpc_result							=-60;
					}
					else if (output_length==-89)
					{
						/*	Passthru mode	 */
						trpc_result							=-41;
					}
					else if (output_length==-88)
					{
						/*	No socket	 */
						trpc_result							=-12;
					}
					else if (output_length==-87)
					{
						trpc_result							=-24;
					}
					else
					{
						/*	Other error	 */
						trpc_result							=-100;
					}
				}
				/*	Decode a success function return message	 */
				if (output_length>=0)
				{
					/*	Decode function return value	 */
					trpc_result							=EFRPCUtility.bufferToint32(output_buffer, output_index,trpc_version,serverh,encrypt);
					output_index										+=4;						
					/*	Decode argument 'attributes'	 */
					if (pp_attributes!=null)
					{
						boolean	is_not_null									=output_buffer[output_index]!=0;
						output_index										++;								
						if (is_not_null==true)
						{
							pp_attributes[0]			=new ScanAttributes();
							output_index	=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0],zero_terminator,trpc_version,output_buffer,output_index,0,6,serverh,encrypt);
						}
						else
						{
							pp_attributes[0]			=null;
						}
					}
					else
					{
						boolean	is_not_null									=output_buffer[output_index]!=0;
						output_index										++;								
						if (is_not_null==true)
						{
							output_index	=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0],zero_terminator,trpc_version,output_buffer,output_index,1,6,serverh,encrypt);
						}
					}
					if (output_index!=output_length)
					{
						trpc_result		=-3;System.err.println("SCAN_serverAttributes: ERROR: output_index "+output_index+" != output_length "+output_length);
					}
				}
			}
			return trpc_result;

		}
		private int 						trpc_blocking_SCAN_serverAttributes_fingerprint =-1 ;


		/*	Runs the blocking call on its own thread for the non blocking variant	 */
		public static class	trpc_nonblocking_SCAN_serverAttributes extends Thread		{

			HarmonySessionHandle 				handle;
			ScanAttributes 						pp_attributes				[];
			/**
			 * Set to 0 by the constructor and not read in run.
			 */
			int 								pp_attributes_is_null;
			HarmonyNBTicket						nbticket;
			int									trpc_use_backwards;			
			private final HarmonySCAN 			owner;
			//---------------------------------------------------------------------------
			public trpc_nonblocking_SCAN_serverAttributes (HarmonySCAN p_owner,HarmonySessionHandle p_handle,ScanAttributes[] p_attributes,HarmonyNBTicket p_nbticket,int p_trpc_use_backwards)
			{
				super("trpc_nonblocking_SCAN_serverAttributes_thread");
				owner 										=p_owner;
				pp_attributes_is_null 						=0;
				this.handle 								=p_handle;
				this.pp_attributes 							=p_attributes;
				this.nbticket								=p_nbticket;
				trpc_use_backwards							=p_trpc_use_backwards;
			}
			//---------------------------------------------------------------------------
			public void	free()															
			{
				handle								=null;
				pp_attributes						=null;
				nbticket							=null;
			}
			//---------------------------------------------------------------------------
			public void run()																{
				int callresult;
				if (trpc_use_backwards==0)
				{
					callresult=owner.trpc_blocking_SCAN_serverAttributes(handle,pp_attributes,nbticket);
				}
				else
				{
					BridgeSCAN class_b=new BridgeSCAN();
					callresult=class_b.serverAttributes(handle,pp_attributes,nbticket);
				}
				if (nbticket!=null)
				{
					nbticket.finished(callresult);
				}
				// References are dropped only after the ticket has been told the result.
				free();
			}
		}


		/**
		 * Dispatches the same way as getScanThumbInfoInMailbox, using the serverAttributes thread
		 * and bridge call.
		 */
		public int serverAttributes(HarmonySessionHandle p_handle,ScanAttributes[] pp_attributes,HarmonyNBTicket p_non_block_ticket)
		{
			int harmony_use_backwards							=0;
			int trpc_status										=0;
			int	result									=0;
			/*	Decide whether to use backwards server or not*/
			if ((p_handle.server_handle!=null)&&(p_handle.server_handle.backwards==true))
			{
				harmony_use_backwards					=1;
			}
			if (trpc_status==0)
			{
				if (p_non_block_ticket==null)
				{
					if (harmony_use_backwards!=0)
					{
						BridgeSCAN class_b	=new BridgeSCAN();
						result		=result=class_b.serverAttributes(p_handle,pp_attributes,p_non_block_ticket);
					}
					else
					{
						HarmonyNBTicket ticket	=new HarmonyNBTicket();
						trpc_nonblocking_SCAN_serverAttributes rpc_thread=new trpc_nonblocking_SCAN_serverAttributes(this,p_handle,pp_attributes,ticket,harmony_use_backwards);
						rpc_thread.start();
						ticket.block();
						ticket.cancel();
						String descriptionx			=null;
						double progress_done[] 		=new double[1];
						int reported_progress_max	[]=new int[1];
						int reported_progress_value	[]=new int[1];
						ticket.check_progress(progress_done, reported_progress_max, reported_progress_value);
						descriptionx		=null;
						result	=reported_progress_value[0];
					}
				}
				else
				{
					result				=0;
					p_non_block_ticket.server_handle	=p_handle.server_handle;
					trpc_nonblocking_SCAN_serverAttributes nonblock_thread=new trpc_nonblocking_SCAN_serverAttributes(this,p_handle,pp_attributes,p_non_block_ticket,harmony_use_backwards);
					// Queued work reports its result only through the caller's ticket.
					p_handle.server_handle.addFunction(nonblock_thread);
					nonblock_thread 	=null;
				}
			}
			return result;
		}

    /**
     * Cached result of the fingerprint lookup, kept per instance: -1 means not looked up yet, 0
     * makes every call return -99 without touching the server, 1 sends "match" in place of the
     * fingerprint, and any other value sends fingerprint2.
     */
    private int trpc_blocking_SCAN_setServerAttribute_fingerprint = -1;
    
    /**
     * Sends SCAN_setServerAttribute and waits for the reply on the calling thread. Returns the
     * server's int32 result or a negative Harmony error code. handle must be non-null; a null
     * server_handle gives -12.
     */
    public int trpc_blocking_SCAN_setServerAttribute(HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket cb)
    {
        int input_index, input_length, output_index, output_length;
        byte[] input_buffer, output_buffer;

        input_buffer = null;
        output_buffer = null;
        output_length = 0;

        String fingerprint1 = "ed523c633d136118f705e04a1d7bfdff";
        String fingerprint2 = "5f84faece83b2412af606cbe250a6129";

        HarmonyServerHandle sh = handle.server_handle;
        
        // The lookup runs only while nothing is cached and a server handle exists, so a null
        // server_handle leaves the cache at -1 and falls through to the -12 return below.
        if (trpc_blocking_SCAN_setServerAttribute_fingerprint == -1 && handle.server_handle != null) {
            trpc_blocking_SCAN_setServerAttribute_fingerprint =  handle.server_handle.trpc_client_fingerprint_lookup(fingerprint1,
                        fingerprint2);
        }
        // A lookup result of 0 refuses the call with -99 on every later call too, since 0 is never
        // reset.
        if (trpc_blocking_SCAN_setServerAttribute_fingerprint == 0) {
            return -99;
        }
        // -2 is not kept: the cache goes back to -1 so the next call looks up again, while this
        // call still proceeds and sends fingerprint2.
        if (trpc_blocking_SCAN_setServerAttribute_fingerprint == -2) {
            trpc_blocking_SCAN_setServerAttribute_fingerprint = -1;
        }
        
        
        if (handle.server_handle == null) {
            return -12;
        }

        // Reading the fish counter, encrypting bytes and making the call all happen under
        // sh.fish_state_mutex, so calls on one server handle don't interleave these steps.
        synchronized(sh.fish_state_mutex) {
            
            long fish_counter_value = EFRPCUtility.getFishCounter(sh); //fish counter
            
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_enc = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            int nvframe = 0;

            input_length = 0;

            // 4 bytes for the secure handle written last.
            input_length += 4;

            // tag byte, then varchar with trailing NULL
            input_length++;
            // A null key costs only its tag byte; a non-null one adds its bytestrlen plus one for
            // the NUL. For key "ab" and value "xyz" the total is 4 + (1+2+1) + (1+3+1) = 13.
            if (key != null)
                input_length += EFRPCUtility.bytestrlen(key) + 1;

            input_length++;
            if (value != null)
                input_length += EFRPCUtility.bytestrlen(value) + 1;

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            input_index = 0;

            // The wire order is value, then key, then secure handle, which is not the parameter
            // order; keep it when changing either.
            if (value == null) {
                    input_buffer[input_index++] = 0;  //TAG_NULL
            } else {
                    input_buffer[input_index++] = 16; //TAG_CHAR
                    int tmplen = EFRPCUtility.bytestrlen(value);
                    System.arraycopy (value, 0, input_buffer, input_index, tmplen);  // varchar in buffer.
                    // With trpc_version 10 or later and encrypt == 1, the NUL is written first and
                    // encrypted along with the string bytes.
                    if ((trpc_version >= 10) && (trpc_enc == 1))
                    {
                        input_buffer[input_index + tmplen] = 0;
                        int j = input_index;
                        for (int i = j; i < input_index + tmplen + 1; ++i) {
                            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sh);
                        }
                        input_index += tmplen + 1;           
                    }
                    else {
                        // Otherwise the string bytes are copied as they are and the NUL follows
                        // unencrypted.
                        input_index += tmplen; // end of varchar.
                        input_buffer[input_index++] = 0; // trailing NULL not included in length (don't encrypt)
                    }
            }
            
            if (key == null) {
                    input_buffer[input_index++] = 0; //TAG_NULL
            } else {
                    input_buffer[input_index++] = 16; //TAG_CHAR
                    int tmplen = EFRPCUtility.bytestrlen(key);
                    System.arraycopy (key, 0, input_buffer, input_index, tmplen);  // varchar in buffer.
                    if ((trpc_version >= 10) && (trpc_enc == 1)) {
                        input_buffer[input_index + tmplen] = 0;
                        int j = input_index;
                        for (int i = j; i < input_index + tmplen + 1; ++i) {
                            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], sh);
                        }
                        input_index += tmplen + 1;
                    }
                    else {
                        input_index += tmplen; // end of varchar.
                        input_buffer[input_index++] = 0; // trailing NULL not included in length (don't encrypt)
                    }
            }
           
            // The secure handle goes last, through int32ToBuffer with the same version and
            // encryption settings as the strings.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, sh, trpc_enc);
            input_index += 4;

            // A size mismatch is only logged; the call is still sent.
            if (input_index != input_length) {
                System.err.println("SCAN_setServerAttribute: ERROR: input_index " + input_index + " != input_length "+ input_length);
            }
           
            int[] myttl =  new int[1];
            myttl[0] = 0;

            if (nvframe != 0) {
                    myttl[0] = -89;
                    output_buffer = null;
            }
            
            // No socket gives -88 and the call is skipped, which maps to -12 below.
            if (handle.server_handle.m_socket == null) {
                    myttl[0] = -88;
                    output_buffer = null;
            }
            
            if (myttl[0] == 0) {
                // A matched fingerprint sends the literal "match"; any other cached value sends
                // fingerprint2.
                if (trpc_blocking_SCAN_setServerAttribute_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_setServerAttribute",
                        input_buffer,
                        myttl,
                        trpc_version,
                        1,
                        6002,
                        handle.server_handle.timeout,
                        0,
                        fish_counter_value,
                        "match", cb);
                }
                else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_setServerAttribute",
                        input_buffer,
                        myttl,
                        trpc_version, 
                        1,
                        6002,
                        handle.server_handle.timeout,
                        0, 
                        fish_counter_value,
                        fingerprint2, cb);
                }
            }

            // A null reply with a non-negative status is treated as -1030, which maps to -10.
            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (myttl[0] >= 0) {
                myttl[0] = -1030;
            }
            int retval = 0;
            // map transport status to a Harmony error code
            if (myttl[0] < 0) {
                // output_length takes the negative status here, so the reply decode below is
                // skipped.
                output_length = myttl[0];
                if (output_length == -2) {
                        retval = -2;
                } else if (output_length == -4) {
                        retval = -99;
                } else if (output_length == -90) {
                        retval = -102;
                } else if (output_length == -1027) {
                        retval = -103;
                } else if (output_length == -1030) {
                        retval = -10;
                } else if (output_length == -1035) {
                        retval = -60;
                } else if (output_length == -89) {
                        retval = -41;
                } else if (output_length == -88) {
                        retval = -12; // the server handle has no socket
                } else if (output_length == -87) {
                        retval = -24;
                } else {
                        retval = -100;
                }
            }
            // A good reply is exactly one int32; any other length logs and returns -3 instead of
            // the decoded value.
            if (output_length >= 0) {
                output_index = 0;
                retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, sh, trpc_enc);
                output_index += 4;
                if (output_index != output_length) {
                    System.err.println("SCAN_setServerAttribute: ERROR: output_index " + output_index + " != output_length "+ output_length);
                    retval = -3;
                }
            }
            return retval;

        }
    }

    /**
     * Worker thread for one setServerAttribute call. It runs either the tRPC stub or the bridge,
     * reports the status through nbticket.finished, then drops its references.
     */
    public static class trpc_nonblocking_SCAN_setServerAttribute extends Thread {
        HarmonySessionHandle handle;
        byte[] key;
        int key_is_null;
        byte[] value;
        int value_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN parms;
        
        public trpc_nonblocking_SCAN_setServerAttribute(HarmonySCAN parms,  HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_setServerAttribute_thread");
            this.parms = parms;
            key_is_null = 0;
            value_is_null = 0;
            this.handle = handle;
            this.key = key;
            this.value = value;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        /**
         * Drops the references once the ticket has been told, so a finished thread object no
         * longer holds the session, strings or ticket.
         */
        public void free() {
            if (handle != null)
                handle = null;
            if (key != null) {
                key = null;
            }
            if (value != null) {
                value = null;
            }
            if (nbticket != null)
                nbticket = null;
        }

        /**
         * nbticket is null-checked before finished, so the thread also runs with no ticket.
         */
        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = parms.trpc_blocking_SCAN_setServerAttribute(handle, key, value, nbticket);
            }
            else {
                BridgeSCAN backwards = new BridgeSCAN();
                status = backwards.setServerAttribute(handle, key, value, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(status);
            free();
        }
    }

    /**
     * Public entry. With cb == null it returns the result of the call. With a cb it returns 0 at
     * once, and the status is passed later through cb.finished.
     */
    public int setServerAttribute(HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket cb) {

        boolean trpc_result = false;
        int trpc_use_backwards = 0;
        int retval = 0;
        int blocking = 0;
        int valid_ticket = 0;

        // A server handle marked backwards routes the call through BridgeSCAN rather than tRPC.
        if (handle.server_handle != null)
            if (handle.server_handle.backwards) {
        trpc_use_backwards = 1;
            }

        if (blocking == 0) {
            if (cb == null) {
                // The bridge path with no ticket is called directly on this thread.
                if (trpc_use_backwards != 0) {
                    BridgeSCAN backwards = new BridgeSCAN();
                    retval = backwards.setServerAttribute(handle, key, value, cb);
                } else {
                    // The tRPC path without a ticket still goes through the worker thread, using a
                    // private ticket, and this thread waits on block().
                    HarmonyNBTicket trpc_cb = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_setServerAttribute(this, handle, key, value, trpc_cb, trpc_use_backwards).start();
                    trpc_cb.block();
                    trpc_cb.cancel();
                    double[] progress = new double[1]; 
                    int[] total = new int[1];
                    int[] feedback = new int[1];
                    trpc_cb.check_progress(progress, total, feedback);
                    trpc_cb = null;
                    // The result is taken from feedback[0] as filled in by check_progress.
                    retval = feedback[0];
                }
            } else {
                // With a caller ticket the worker is handed to addFunction and is not started
                // here; cb gets the server handle before the worker is queued.
                retval = 0;
                cb.server_handle = handle.server_handle;
                HarmonySCAN.trpc_nonblocking_SCAN_setServerAttribute thethread = new HarmonySCAN.trpc_nonblocking_SCAN_setServerAttribute(this, handle, key, value, cb, trpc_use_backwards);
                handle.server_handle.addFunction(thethread);
                thethread = null;
            }
        }
        
        
        return retval;
    }



    private int trpc_blocking_SCAN_cancelScan_fingerprint = -1;
    
    /**
     * Sends SCAN_cancelScan. Same fingerprint, lock and error mapping as setServerAttribute.
     */
    public int trpc_blocking_SCAN_cancelScan(HarmonySessionHandle handle, int job_id,int keep_processed_pages,HarmonyNBTicket cb)
    {
        int input_length, output_length;
        int input_index, output_index;
        byte[] input_buffer, output_buffer;

        input_buffer = null;
        output_buffer = null;
        output_length = 0;

        String fingerprint1 = "07770ce422aaa0af7825b1186a65f691";
        String fingerprint2 = "f5df49d751713fc44dc4a45ae611bdd5";

        HarmonyServerHandle sh = handle.server_handle;
        
        if (trpc_blocking_SCAN_cancelScan_fingerprint == -1 && handle.server_handle != null) {
            trpc_blocking_SCAN_cancelScan_fingerprint =  handle.server_handle.trpc_client_fingerprint_lookup(fingerprint1,fingerprint2);
        }
      
        if (trpc_blocking_SCAN_cancelScan_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_SCAN_cancelScan_fingerprint == -2) {
            trpc_blocking_SCAN_cancelScan_fingerprint = -1;
        }
      
        if (handle.server_handle == null) {
            return -12;
        }

        synchronized(sh.fish_state_mutex) {
            
            long fish_counter_value = EFRPCUtility.getFishCounter(sh); //fish counter
            
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_enc = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            int nvframe = 0;

            input_length = 0;

            // Three int32 fields, 12 bytes in total.
            input_length += 4;

            input_length += 4;

            input_length += 4;

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            input_index = 0;

            // Wire order is keep_processed_pages, job_id, then the secure handle, which is not the
            // parameter order.
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, keep_processed_pages, trpc_version, sh, trpc_enc);
            input_index += 4;

            EFRPCUtility.int32ToBuffer(input_buffer, input_index, job_id, trpc_version, sh, trpc_enc);
            input_index += 4;

            EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, sh, trpc_enc);
            input_index += 4;

            if (input_index != input_length) {
                System.err.println("SCAN_cancelScan: ERROR: input_index " + input_index + " != input_length "+ input_length );
            }

            int[] myttl =  new int[1];
            myttl[0] = 0;

            if (nvframe != 0) {
                myttl[0] = -89;
                output_buffer = null;
            }
           
            if (handle.server_handle.m_socket == null) {
                myttl[0] = -88;
                output_buffer = null;
            }
            if (myttl[0] == 0) {
                if (trpc_blocking_SCAN_cancelScan_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_cancelScan",
                        input_buffer,
                        myttl,
                        trpc_version,
                        1,
                        6002,
                        handle.server_handle.timeout,
                        0,
                        fish_counter_value,
                        "match", cb);
                }
                else {
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_cancelScan",
                        input_buffer,
                        myttl,
                        trpc_version,
                        1,
                        6002,
                        handle.server_handle.timeout,
                        0,
                        fish_counter_value,
                        fingerprint2, cb);
                }
            }                

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (myttl[0] >= 0) {
                myttl[0] = -1030;
            }
            int retval = 0;
            // map transport status to a Harmony error code
            if (myttl[0] < 0) {
                // output_length takes the negative status here, so the reply decode below is
                // skipped.
                output_length = myttl[0];
                if (output_length == -2) {
                    retval = -2;
                } else if (output_length == -4) {
                    retval = -99;
                } else if (output_length == -90) {
                    retval = -102;
                } else if (output_length == -1027) {
                    retval = -103;
                } else if (output_length == -1030) {
                    retval = -10;
                } else if (output_length == -1035) {
                    retval = -60;
                } else if (output_length == -89) {
                    retval = -41;
                } else if (output_length == -88) {
                    retval = -12; // the server handle has no socket
                } else if (output_length == -87) {
                    retval = -24;
                } else {
                    retval = -100;
                }
            }

            // A good reply is exactly one int32; any other length logs and returns -3.
            if (output_length >= 0) {
                output_index = 0;
                retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, sh, trpc_enc);
                output_index += 4;
                if (output_index != output_length) {
                    System.err.println("SCAN_cancelScan: ERROR: output_index " + output_index + " != output_length " + output_length);
                    retval = -3;
                }
            }
        return retval;
        }
    }

    /**
     * Worker thread for one cancelScan call. It runs the tRPC stub or the bridge, then reports
     * through nbticket.finished.
     */
    public static class trpc_nonblocking_SCAN_cancelScan extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        int keep_processed_pages;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN parms;
        
        public trpc_nonblocking_SCAN_cancelScan(HarmonySCAN parms, HarmonySessionHandle handle, int job_id, int keep_processed_pages, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_cancelScan_thread");
            this.parms = parms;
            this.handle = handle;
            this.job_id = job_id;
            this.keep_processed_pages = keep_processed_pages;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        public void free() {
            if (handle != null)
                handle = null;
            if (nbticket != null)
                nbticket = null;
        }

        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = parms.trpc_blocking_SCAN_cancelScan(handle, job_id, keep_processed_pages, nbticket);
            }
            else {
                BridgeSCAN backwards = new BridgeSCAN();
                status = backwards.cancelScan(handle, job_id, keep_processed_pages, nbticket);
            }
            if (nbticket != null)
                nbticket.finished(status);
            free();
        }
    }



    /**
     * Public entry for cancelScan, with the same sync and async rules as setServerAttribute.
     */
    public int cancelScan(HarmonySessionHandle handle, int job_id, int keep_processed_pages, HarmonyNBTicket cb)
      {
        boolean trpc_result = false;
        int trpc_use_backwards = 0;
        int retval = 0;
        int blocking = 0;
        int valid_ticket = 0;


        if (handle.server_handle != null)
            if (handle.server_handle.backwards) {
                trpc_use_backwards = 1;
            }

        if (blocking == 0) {
            if (cb == null) {
                if (trpc_use_backwards != 0) {
                    BridgeSCAN backwards = new BridgeSCAN();
                    retval = backwards.cancelScan(handle, job_id, keep_processed_pages, cb);
                } else {
                    HarmonyNBTicket trpc_cb = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_cancelScan(this, handle, job_id, keep_processed_pages, trpc_cb, trpc_use_backwards).start();
                    trpc_cb.block();
                    trpc_cb.cancel();
                    double[] progress = new double[1];
                    int[] total = new int[1];
                    int[] feedback = new int[1];
                    trpc_cb.check_progress(progress, total, feedback);
                    trpc_cb = null;
                    retval = feedback[0];
                }
            } else {
                // With a caller ticket, 0 is returned at once and the queued worker reports the
                // status through cb.finished.
                retval = 0;
                cb.server_handle = handle.server_handle;
                HarmonySCAN.trpc_nonblocking_SCAN_cancelScan thethread = new HarmonySCAN.trpc_nonblocking_SCAN_cancelScan(this, handle, job_id, keep_processed_pages, cb, trpc_use_backwards);
                handle.server_handle.addFunction(thethread);
                thethread = null;
            }
        }

        return retval;
    }



    private int trpc_blocking_SCAN_finish_fingerprint = -1;
    
    /**
     * Sends SCAN_finish. Same fingerprint, lock and error mapping as the other stubs.
     */
    public int trpc_blocking_SCAN_finish(HarmonySessionHandle handle, int job_id, HarmonyNBTicket cb)
    {
        int input_length, output_length;
        int input_index, output_index;
        byte[] input_buffer, output_buffer;

        input_buffer = null;
        output_buffer = null;
        output_length = 0;

        String fingerprint1 = "7d9b30d18aea028c4efc056b4683544f";
        String fingerprint2 = "31051e89edc499cef8325a6b2674b1f7";
        
        HarmonyServerHandle sh = handle.server_handle;
        
        if (trpc_blocking_SCAN_finish_fingerprint == -1 && handle.server_handle != null) {
            trpc_blocking_SCAN_finish_fingerprint =  handle.server_handle.trpc_client_fingerprint_lookup(fingerprint1,fingerprint2);
        }
        
        if (trpc_blocking_SCAN_finish_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_SCAN_finish_fingerprint == -2) {
            trpc_blocking_SCAN_finish_fingerprint = -1;
        }
       
        if (handle.server_handle == null) {
            return -12;
        }

        synchronized(sh.fish_state_mutex) {
            
            long fish_counter_value = EFRPCUtility.getFishCounter(sh); //fish counter
            
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_enc = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            int nvframe = 0;

            input_length = 0;

            // Two int32 fields, 8 bytes: job_id then the secure handle.
            input_length += 4;

            input_length += 4;

            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }

            input_index = 0;

            EFRPCUtility.int32ToBuffer(input_buffer,input_index, job_id, trpc_version, sh, trpc_enc);
            input_index += 4;

            EFRPCUtility.int32ToBuffer(input_buffer,input_index, handle.secure_handle, trpc_version, sh, trpc_enc);
            input_index += 4;

            if (input_index != input_length) {
                System.err.println("SCAN_finish: ERROR: input_index " + input_index + " != input_length "+ input_length);
            }

            int[] myttl =  new int[1];
            myttl[0] = 0;

            if (nvframe != 0) {
                myttl[0] = -89;
                output_buffer = null;
            }
            
            if (handle.server_handle.m_socket == null) {
                    myttl[0] = -88;
                    output_buffer = null;
            }

            if (myttl[0] == 0) {
                if (trpc_blocking_SCAN_finish_fingerprint == 1) {
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_finish",
                    input_buffer,
                    myttl,
                    trpc_version,
                    1,
                    6002,
                    handle.server_handle.timeout,
                    0,
                    fish_counter_value,
                    "match", cb);
                } else {
                    
                    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_finish",
                    input_buffer,
                    myttl,
                    trpc_version,
                    1,
                    6002,
                    handle.server_handle.timeout,
                    0,   
                    fish_counter_value,
                    fingerprint2, cb);
                              
                }
            }

            if (output_buffer != null) {
                output_length = output_buffer.length;
            } else if (myttl[0] >= 0) {
                myttl[0] = -1030;
            }

            int retval = 0;

            // map transport status to a Harmony error code
            if (myttl[0] < 0) {
                // output_length takes the negative status here, so the reply decode below is
                // skipped.
                output_length = myttl[0];
                if (output_length == -2) {
                        retval = -2;
                } else if (output_length == -4) {
                        retval = -99;
                } else if (output_length == -90) {
                        retval = -102;
                } else if (output_length == -1027) {
                        retval = -103;
                } else if (output_length == -1030) {
                        retval = -10;
                } else if (output_length == -1035) {
                        retval = -60;
                } else if (output_length == -89) {
                        retval = -41;
                } else if (output_length == -88) {
                        retval = -12; // the server handle has no socket
                } else if (output_length == -87) {
                        retval = -24;
                } else {
                        retval = -100;
                }
            }

            // A good reply is exactly one int32; any other length logs and returns -3.
            if (output_length >= 0) {
                output_index = 0;
                retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, sh, trpc_enc);
                output_index += 4;
                if (output_index != output_length) {
                    System.err.println("SCAN_finish: ERROR: output_index " + output_index + " != output_length " + output_length);
                    retval = -3;
                }
            }

            return retval;
        }
    }

    /**
     * Worker thread for one finish call. It runs the tRPC stub or the bridge, then reports through
     * nbticket.finished.
     */
    public static class trpc_nonblocking_SCAN_finish extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN parms;
        
        public trpc_nonblocking_SCAN_finish(HarmonySCAN parms, HarmonySessionHandle handle, int job_id, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_finish_thread");
            this.parms = parms;
            this.handle = handle;
            this.job_id = job_id;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        public void free() {
            if (handle != null)
                handle = null;
            if (nbticket != null)
                nbticket = null;
        }

        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = parms.trpc_blocking_SCAN_finish(handle, job_id, nbticket);
            }
            else {
                BridgeSCAN backwards = new BridgeSCAN();
                status = backwards.finish(handle, job_id, nbticket);
            }
            if (nbticket != null)
                nbticket.finished(status);
            free();
        }
    }
	
	/**
	 * finish the scan session
	 */
	public int finish( HarmonySessionHandle handle, int scanSession, HarmonyNBTicket nbticket )
	{
	int trpc_error_code = 0;
	int trpc_use_backwards = 0;
	boolean trpc_finished = false;
	
	BridgeSCAN trpc_backwards = null;
	boolean trpc_debug = false;
	
		// The route is chosen once per call. A null server handle leaves trpc_use_backwards at 0,
		// so that case reaches the blocking stub, which returns -12.
		if ((handle.server_handle != null) && (handle.server_handle.backwards))
		{
			trpc_use_backwards = 1;
		}
		if (trpc_finished == false)
		{
			if (nbticket == null)
			{
				// With backwards set and no ticket, BridgeSCAN runs directly on the calling thread
				// and no worker thread is made.
				if (trpc_use_backwards == 1)
				{
					trpc_error_code = (new BridgeSCAN()).finish(handle, scanSession, nbticket);
				}
				else
				{
					// Without a caller ticket the call still runs on a worker thread. This thread
					// waits on a ticket it made for itself and then reads the result from it.
					nbticket = new HarmonyNBTicket();
					// Start a thread here
					(new trpc_nonblocking_SCAN_finish(this, handle, scanSession, nbticket, trpc_use_backwards)).start();
					nbticket.block();
					// cancel comes only after block has returned, so the worker has already
					// reported through finished.
					nbticket.cancel();
					double [] ticket_percent_done = new double[1];
					int [] ticket_finished = new int[1];
					int [] ticket_error_code = new int[1];
					// check_progress fills the three single-element arrays. Only the error code is
					// used as the return value.
					nbticket.check_progress(ticket_percent_done, ticket_finished, ticket_error_code);
					nbticket = null;
					trpc_error_code = ticket_error_code[0];
				}
			}
			else
			{
				// Non-blocking call
				trpc_error_code = 0;
				// This path dereferences handle.server_handle, so the handle must already have
				// one. The ticket is bound to the same server handle that queues the worker.
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_finish trpc_nbticket = new trpc_nonblocking_SCAN_finish(this, handle, scanSession, nbticket, trpc_use_backwards);
				// The worker is handed to the server handle rather than started here, so this
				// returns 0 at once. The real result reaches the caller only through
				// nbticket.finished.
				handle.server_handle.addFunction(trpc_nbticket);
				trpc_nbticket = null;
			}
		}
		return trpc_error_code;
	}
 /* SCAN_finish */
	
	/**
	 * Cached lookup result for this instance. -1 means not yet looked up, 0 makes every call
	 * return -99 without sending, and 1 sends "match" in place of the return hash. -2 is reset to
	 * -1, so the next call looks it up again.
	 */
	private int trpc_blocking_SCAN_suspend_fingerprint = -1;
	/**
	 * Sends one int32, the session's secure_handle, and expects exactly one int32 back, which
	 * becomes the return code. Returns -12 when there is no server handle or socket.
	 */
	public int trpc_blocking_SCAN_suspend(HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
	int trpc_error_code = 0;
	byte [] trpc_send_buffer = null;
	int trpc_send_buffer_size = 0;
	int trpc_send_buffer_index = 0;
	byte [] trpc_recv_buffer = null;
	int trpc_recv_buffer_size = 0;
	int trpc_recv_buffer_index = 0;
	int trpc_send_buffer_size_base = 0;
	int trpc_padding_bytes = 16;
	int trpc_abort_call = 0;

	String trpc_sha1_backret = "8b380d1f83b1d5a2f3cc94dc2bf9c047";
	HarmonyServerHandle server_handle = handle.server_handle;
	String trpc_function_name = "SCAN_suspend";
	String trpc_function_sha1 = "fa1541e7bc2969612bdee877dcbddd96";

		if (handle.server_handle == null) { return -12; }
		if (trpc_blocking_SCAN_suspend_fingerprint == -1)
		{
			trpc_blocking_SCAN_suspend_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_function_sha1, trpc_sha1_backret);
		}
		if (trpc_blocking_SCAN_suspend_fingerprint == 0) { return -99; }
		// This call still goes ahead after the reset. Because the value is no longer 1, it sends
		// trpc_sha1_backret.
		if (trpc_blocking_SCAN_suspend_fingerprint == -2) { trpc_blocking_SCAN_suspend_fingerprint = -1; }

		// Everything from reading the fish counter to decoding the reply runs under this lock.
		// Other calls that take the same fish_state_mutex cannot interleave with this one. The
		// fingerprint lookup above runs before the lock is taken.
		synchronized(server_handle.fish_state_mutex)
		{
			long fishCounter = EFRPCUtility.getFishCounter(server_handle);
			/* Check the server handle to determine tranport encryption and numeric size */
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_fish_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;

			/* Compute the size of each of the input variables */
			trpc_send_buffer_size += trpc_send_buffer_size_base + 4;
			trpc_send_buffer_size_base = 0;
			int trpc_send_buffer_size_order = trpc_send_buffer_size;
			if (trpc_send_buffer_size > 0) { trpc_send_buffer = new byte[trpc_send_buffer_size]; }
			trpc_send_buffer_index = 0;
			// The value is written with the handle's version and encrypt setting, and
			// bufferToint32 below reads the reply the same way.
			EFRPCUtility.int32ToBuffer(trpc_send_buffer, trpc_send_buffer_index, handle.secure_handle, trpc_version, server_handle, trpc_fish_encrypt);
			trpc_send_buffer_index += 4;
			if (trpc_send_buffer_index != trpc_send_buffer_size) { System.err.println("SCAN_suspend: ERROR: input_index " + trpc_send_buffer_index + " != input_length " + trpc_send_buffer_size); }
			int [] trpc_error = new int[1]; trpc_error[0] = 0;
			if (trpc_abort_call != 0) { trpc_error[0] = -89; }
			if (trpc_abort_call != 0) { trpc_recv_buffer = null; }
			// A missing socket becomes -88, which maps to -12, the same code as a missing server
			// handle.
			if (handle.server_handle.m_socket == null) { trpc_error[0] = -88; }
			if (trpc_error[0] == 0)
			{
				if (trpc_blocking_SCAN_suspend_fingerprint == 1)
				{
					// The only difference between the two calls is the last string: "match" once
					// the fingerprint is 1, otherwise the return hash.
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
				}
				else
				{
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, trpc_sha1_backret, nbticket);
				}
			}
			if (trpc_recv_buffer != null) { trpc_recv_buffer_size = trpc_recv_buffer.length; }
			else if (trpc_error[0] >= 0) { trpc_error[0] = -1030; }
			// Transport codes are mapped to return codes: -2 to -2, -4 to -99, -90 to -102, -1027
			// to -103, -1030 to -10, -1035 to -60, -89 to -41, -88 to -12, -87 to -24, and any
			// other negative code to -100. Each branch also sets the receive size negative, which
			// skips decoding below.
			if (trpc_error[0] < 0)
			{
				if (trpc_error[0] == -2)
				{
					trpc_error_code = -2;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -4)
				{
					trpc_error_code = -99;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -90)
				{
					trpc_error_code = -102;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1027)
				{
					trpc_error_code = -103;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1030)
				{
					trpc_error_code = -10;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1035)
				{
					trpc_error_code = -60;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -89)
				{
					trpc_error_code = -41;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -88)
				{
					trpc_error_code = -12;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -87)
				{
					trpc_error_code = -24;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else
				{
					trpc_error_code = -100;
					trpc_recv_buffer_size = trpc_error[0];
				}
			}
			trpc_error = null;
			if (trpc_recv_buffer_size >= 0)
			{
				trpc_error_code = EFRPCUtility.bufferToint32(trpc_recv_buffer, trpc_recv_buffer_index, trpc_version, server_handle, trpc_fish_encrypt);
				trpc_recv_buffer_index += 4;
				// The reply must be exactly four bytes. A longer reply is still decoded, but the
				// result is replaced with -3. For example, an 8-byte reply gives index 4 against
				// length 8 and returns -3.
				if (trpc_recv_buffer_index != trpc_recv_buffer_size) { System.err.println("SCAN_suspend: ERROR: output_index " + trpc_recv_buffer_index + " != output_length " + trpc_recv_buffer_size); trpc_error_code = -3; }
			}
		}
		return trpc_error_code;
	}
 /* trpc_blocking_SCAN_suspend */
	
	/**
	 * Worker that runs one suspend on its own thread, either through the stub or through
	 * BridgeSCAN, and reports the result to its ticket.
	 */
	public static class trpc_nonblocking_SCAN_suspend extends Thread
	{
		private HarmonySCAN outer;
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards = 0;

		public trpc_nonblocking_SCAN_suspend( HarmonySCAN outer_pointer, HarmonySessionHandle handle_arg, HarmonyNBTicket nbticket_arg, int use_backwards )
		{
			super("trpc_nonblocking_SCAN_suspend_thread");
			outer = outer_pointer;
			handle = handle_arg;
			nbticket = nbticket_arg;
			trpc_use_backwards = use_backwards;
		}
		/**
		 * Drops the references once the result has been reported, so the thread object no longer
		 * holds the session or the ticket.
		 */
		public void free()
		{
			handle = null;
			nbticket = null;
		}
		public void run()
		{
		int trpc_error_code = 0;
			if (trpc_use_backwards == 0)
			{
				trpc_error_code = outer.trpc_blocking_SCAN_suspend(handle, nbticket);
			}
			else
			{
				trpc_error_code = (new BridgeSCAN()).suspend(handle, nbticket);
			}
			// The result is reported only when a ticket exists. A worker built with a null ticket
			// just discards it.
			if (nbticket != null) { nbticket.finished(trpc_error_code); }
			free();
		}
	}
 /* trpc_nonblocking_SCAN_suspend */
	
	/**
	 * Returns the server's result when called without a ticket. With a ticket it returns 0 at
	 * once, and the result comes later through the ticket.
	 */
	public int suspend( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
	int trpc_error_code = 0;
	int trpc_use_backwards = 0;
	boolean trpc_finished = false;
	
	BridgeSCAN trpc_backwards = null;
	boolean trpc_debug = false;
	
		if ((handle.server_handle != null) && (handle.server_handle.backwards))
		{
			trpc_use_backwards = 1;
		}
		if (trpc_finished == false)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards == 1)
				{
					trpc_error_code = (new BridgeSCAN()).suspend(handle, nbticket);
				}
				else
				{
					nbticket = new HarmonyNBTicket();
					// Start a thread here
					(new trpc_nonblocking_SCAN_suspend(this, handle, nbticket, trpc_use_backwards)).start();
					nbticket.block();
					nbticket.cancel();
					double [] ticket_percent_done = new double[1];
					int [] ticket_finished = new int[1];
					int [] ticket_error_code = new int[1];
					nbticket.check_progress(ticket_percent_done, ticket_finished, ticket_error_code);
					nbticket = null;
					trpc_error_code = ticket_error_code[0];
				}
			}
			else
			{
				// Non-blocking call
				trpc_error_code = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_suspend trpc_nbticket = new trpc_nonblocking_SCAN_suspend(this, handle, nbticket, trpc_use_backwards);
				handle.server_handle.addFunction(trpc_nbticket);
				trpc_nbticket = null;
			}
		}
		return trpc_error_code;
	}
 /* SCAN_suspend */
	
	private int trpc_blocking_SCAN_resume_fingerprint = -1;
	/**
	 * Same wire layout and error mapping as trpc_blocking_SCAN_suspend: a four-byte secure_handle
	 * goes out and a four-byte result comes back.
	 */
	public int trpc_blocking_SCAN_resume(HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
	int trpc_error_code = 0;
	byte [] trpc_send_buffer = null;
	int trpc_send_buffer_size = 0;
	int trpc_send_buffer_index = 0;
	byte [] trpc_recv_buffer = null;
	int trpc_recv_buffer_size = 0;
	int trpc_recv_buffer_index = 0;
	int trpc_send_buffer_size_base = 0;
	int trpc_padding_bytes = 16;
	int trpc_abort_call = 0;

	String trpc_sha1_backret = "10c36178256b52b157548b869157e1fb";
	HarmonyServerHandle server_handle = handle.server_handle;
	String trpc_function_name = "SCAN_resume";
	String trpc_function_sha1 = "230d4571318a9425af8bbd8333a5f18a";

		if (handle.server_handle == null) { return -12; }
		if (trpc_blocking_SCAN_resume_fingerprint == -1)
		{
			trpc_blocking_SCAN_resume_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_function_sha1, trpc_sha1_backret);
		}
		if (trpc_blocking_SCAN_resume_fingerprint == 0) { return -99; }
		if (trpc_blocking_SCAN_resume_fingerprint == -2) { trpc_blocking_SCAN_resume_fingerprint = -1; }

		synchronized(server_handle.fish_state_mutex)
		{
			long fishCounter = EFRPCUtility.getFishCounter(server_handle);
			/* Check the server handle to determine tranport encryption and numeric size */
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_fish_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;

			/* Compute the size of each of the input variables */
			trpc_send_buffer_size += trpc_send_buffer_size_base + 4;
			trpc_send_buffer_size_base = 0;
			int trpc_send_buffer_size_order = trpc_send_buffer_size;
			if (trpc_send_buffer_size > 0) { trpc_send_buffer = new byte[trpc_send_buffer_size]; }
			trpc_send_buffer_index = 0;
			EFRPCUtility.int32ToBuffer(trpc_send_buffer, trpc_send_buffer_index, handle.secure_handle, trpc_version, server_handle, trpc_fish_encrypt);
			trpc_send_buffer_index += 4;
			if (trpc_send_buffer_index != trpc_send_buffer_size) { System.err.println("SCAN_resume: ERROR: input_index " + trpc_send_buffer_index + " != input_length " + trpc_send_buffer_size); }
			int [] trpc_error = new int[1]; trpc_error[0] = 0;
			if (trpc_abort_call != 0) { trpc_error[0] = -89; }
			if (trpc_abort_call != 0) { trpc_recv_buffer = null; }
			if (handle.server_handle.m_socket == null) { trpc_error[0] = -88; }
			if (trpc_error[0] == 0)
			{
				if (trpc_blocking_SCAN_resume_fingerprint == 1)
				{
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
				}
				else
				{
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, trpc_sha1_backret, nbticket);
				}
			}
			if (trpc_recv_buffer != null) { trpc_recv_buffer_size = trpc_recv_buffer.length; }
			else if (trpc_error[0] >= 0) { trpc_error[0] = -1030; }
			if (trpc_error[0] < 0)
			{
				if (trpc_error[0] == -2)
				{
					trpc_error_code = -2;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -4)
				{
					trpc_error_code = -99;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -90)
				{
					trpc_error_code = -102;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1027)
				{
					trpc_error_code = -103;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1030)
				{
					trpc_error_code = -10;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1035)
				{
					trpc_error_code = -60;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -89)
				{
					trpc_error_code = -41;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -88)
				{
					trpc_error_code = -12;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -87)
				{
					trpc_error_code = -24;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else
				{
					trpc_error_code = -100;
					trpc_recv_buffer_size = trpc_error[0];
				}
			}
			trpc_error = null;
			if (trpc_recv_buffer_size >= 0)
			{
				trpc_error_code = EFRPCUtility.bufferToint32(trpc_recv_buffer, trpc_recv_buffer_index, trpc_version, server_handle, trpc_fish_encrypt);
				trpc_recv_buffer_index += 4;
				if (trpc_recv_buffer_index != trpc_recv_buffer_size) { System.err.println("SCAN_resume: ERROR: output_index " + trpc_recv_buffer_index + " != output_length " + trpc_recv_buffer_size); trpc_error_code = -3; }
			}
		}
		return trpc_error_code;
	}
 /* trpc_blocking_SCAN_resume */
		
	/**
	 * Worker for resume, with the same life cycle as the suspend worker.
	 */
	public static class trpc_nonblocking_SCAN_resume extends Thread
	{
		private HarmonySCAN outer;
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards = 0;

		public trpc_nonblocking_SCAN_resume( HarmonySCAN outer_pointer, HarmonySessionHandle handle_arg, HarmonyNBTicket nbticket_arg, int use_backwards )
		{
			super("trpc_nonblocking_SCAN_resume_thread");
			outer = outer_pointer;
			handle = handle_arg;
			nbticket = nbticket_arg;
			trpc_use_backwards = use_backwards;
		}
		public void free()
		{
			handle = null;
			nbticket = null;
		}
		public void run()
		{
		int trpc_error_code = 0;
			if (trpc_use_backwards == 0)
			{
				trpc_error_code = outer.trpc_blocking_SCAN_resume(handle, nbticket);
			}
			else
			{
				trpc_error_code = (new BridgeSCAN()).resume(handle, nbticket);
			}
			if (nbticket != null) { nbticket.finished(trpc_error_code); }
			free();
		}
	}
 /* trpc_nonblocking_SCAN_resume */
	
	/**
	 * Same routing as suspend: blocking through a private ticket, BridgeSCAN, or a worker queued
	 * on the server handle.
	 */
	public int resume( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
	int trpc_error_code = 0;
	int trpc_use_backwards = 0;
	boolean trpc_finished = false;
	
	BridgeSCAN trpc_backwards = null;
	boolean trpc_debug = false;
	
		if ((handle.server_handle != null) && (handle.server_handle.backwards))
		{
			trpc_use_backwards = 1;
		}
		if (trpc_finished == false)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards == 1)
				{
					trpc_error_code = (new BridgeSCAN()).resume(handle, nbticket);
				}
				else
				{
					nbticket = new HarmonyNBTicket();
					// Start a thread here
					(new trpc_nonblocking_SCAN_resume(this, handle, nbticket, trpc_use_backwards)).start();
					nbticket.block();
					nbticket.cancel();
					double [] ticket_percent_done = new double[1];
					int [] ticket_finished = new int[1];
					int [] ticket_error_code = new int[1];
					nbticket.check_progress(ticket_percent_done, ticket_finished, ticket_error_code);
					nbticket = null;
					trpc_error_code = ticket_error_code[0];
				}
			}
			else
			{
				// Non-blocking call
				trpc_error_code = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_SCAN_resume trpc_nbticket = new trpc_nonblocking_SCAN_resume(this, handle, nbticket, trpc_use_backwards);
				handle.server_handle.addFunction(trpc_nbticket);
				trpc_nbticket = null;
			}
		}
		return trpc_error_code;
	}
 /* SCAN_resume */
	
	private int trpc_blocking_SCAN_createMailbox_fingerprint = -1;
	/**
	 * Sends password, then mailbox, then secure_handle. Each string is a marker byte, 0 for null
	 * or 16 otherwise, followed for non-null strings by its bytes and a zero terminator.
	 */
	public int trpc_blocking_SCAN_createMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, HarmonyNBTicket nbticket)
	{
	int trpc_error_code = 0;
	byte [] trpc_send_buffer = null;
	int trpc_send_buffer_size = 0;
	int trpc_send_buffer_index = 0;
	byte [] trpc_recv_buffer = null;
	int trpc_recv_buffer_size = 0;
	int trpc_recv_buffer_index = 0;
	int trpc_send_buffer_size_base = 0;
	int trpc_padding_bytes = 16;
	int trpc_abort_call = 0;

	String trpc_sha1_backret = "818c7360738c6bd1e78fcf099bfc9e26";
	HarmonyServerHandle server_handle = handle.server_handle;
	String trpc_function_name = "SCAN_createMailbox";
	String trpc_function_sha1 = "e137fbf9dde97ab57d4ecbd57e3254bb";

		if (handle.server_handle == null) { return -12; }
		if (trpc_blocking_SCAN_createMailbox_fingerprint == -1)
		{
			trpc_blocking_SCAN_createMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_function_sha1, trpc_sha1_backret);
		}
		if (trpc_blocking_SCAN_createMailbox_fingerprint == 0) { return -99; }
		if (trpc_blocking_SCAN_createMailbox_fingerprint == -2) { trpc_blocking_SCAN_createMailbox_fingerprint = -1; }

		synchronized(server_handle.fish_state_mutex)
		{
			long fishCounter = EFRPCUtility.getFishCounter(server_handle);
			/* Check the server handle to determine tranport encryption and numeric size */
			int trpc_version = handle.server_handle.trpc_version;
			int trpc_fish_encrypt = handle.server_handle.encrypt;
			boolean trpc_zero_terminator = handle.server_handle.zero_terminator;

			/* Compute the size of each of the input variables */
			trpc_send_buffer_size += trpc_send_buffer_size_base + 4;
			trpc_send_buffer_size_base = 0;
			// Sizes are added mailbox first, but the total does not depend on order. For a 3-byte
			// mailbox and a 2-byte password: 4 + (1+3+1) + (1+2+1) = 13 bytes.
			trpc_send_buffer_size += 1;
			if (mailbox != null) { trpc_send_buffer_size += EFRPCUtility.bytestrlen(mailbox) + 1; }
			trpc_send_buffer_size_base = 0;
			trpc_send_buffer_size += 1;
			if (password != null) { trpc_send_buffer_size += EFRPCUtility.bytestrlen(password) + 1; }
			trpc_send_buffer_size_base = 0;
			int trpc_send_buffer_size_order = trpc_send_buffer_size;
			if (trpc_send_buffer_size > 0) { trpc_send_buffer = new byte[trpc_send_buffer_size]; }
			trpc_send_buffer_index = 0;
			int trpc_index = 0;
			int trpc_length = 0;
			// The password is written before the mailbox. The server reads fields in this order,
			// so swapping the two blocks changes the call even though the size stays the same.
			if (password == null)
			{
				trpc_send_buffer[trpc_send_buffer_index++] = 0;
			}
			else
			{
				trpc_send_buffer[trpc_send_buffer_index++] = 16;
				trpc_length = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, trpc_send_buffer, trpc_send_buffer_index, trpc_length);
				// Strings are encrypted when the version is 12 or more, or when it is 10 or 11
				// and encrypt is 1. Below 10 they are sent plain.
				if ((trpc_version >= 10) && (((trpc_version >= 12) ? 1 : trpc_fish_encrypt) == 1))
				{
					trpc_send_buffer[trpc_send_buffer_index + trpc_length] = 0;
					// The loop runs to length + 1, so the zero terminator is encrypted with the
					// string. The plain branch writes the terminator unencrypted. Both branches
					// advance the index by length + 1.
					for (trpc_index = trpc_send_buffer_index; trpc_index < trpc_send_buffer_index + trpc_length + 1; trpc_index++)
					{
						trpc_send_buffer[trpc_index] = EFRPCUtility.encryptByte(trpc_send_buffer[trpc_index], server_handle);
					}
					trpc_send_buffer_index += trpc_length + 1;
				}
				else
				{
					trpc_send_buffer_index += trpc_length;
					trpc_send_buffer[trpc_send_buffer_index++] = 0;
				}
			}
			if (mailbox == null)
			{
				trpc_send_buffer[trpc_send_buffer_index++] = 0;
			}
			else
			{
				trpc_send_buffer[trpc_send_buffer_index++] = 16;
				trpc_length = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox, 0, trpc_send_buffer, trpc_send_buffer_index, trpc_length);
				if ((trpc_version >= 10) && (((trpc_version >= 12) ? 1 : trpc_fish_encrypt) == 1))
				{
					trpc_send_buffer[trpc_send_buffer_index + trpc_length] = 0;
					for (trpc_index = trpc_send_buffer_index; trpc_index < trpc_send_buffer_index + trpc_length + 1; trpc_index++)
					{
						trpc_send_buffer[trpc_index] = EFRPCUtility.encryptByte(trpc_send_buffer[trpc_index], server_handle);
					}
					trpc_send_buffer_index += trpc_length + 1;
				}
				else
				{
					trpc_send_buffer_index += trpc_length;
					trpc_send_buffer[trpc_send_buffer_index++] = 0;
				}
			}
			// secure_handle comes after both strings here, unlike suspend and resume, where it is
			// the only field.
			EFRPCUtility.int32ToBuffer(trpc_send_buffer, trpc_send_buffer_index, handle.secure_handle, trpc_version, server_handle, trpc_fish_encrypt);
			trpc_send_buffer_index += 4;
			if (trpc_send_buffer_index != trpc_send_buffer_size) { System.err.println("SCAN_createMailbox: ERROR: input_index " + trpc_send_buffer_index + " != input_length " + trpc_send_buffer_size); }
			int [] trpc_error = new int[1]; trpc_error[0] = 0;
			if (trpc_abort_call != 0) { trpc_error[0] = -89; }
			if (trpc_abort_call != 0) { trpc_recv_buffer = null; }
			if (handle.server_handle.m_socket == null) { trpc_error[0] = -88; }
			if (trpc_error[0] == 0)
			{
				if (trpc_blocking_SCAN_createMailbox_fingerprint == 1)
				{
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
				}
				else
				{
					trpc_recv_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name, trpc_send_buffer, trpc_error, trpc_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, trpc_sha1_backret, nbticket);
				}
			}
			if (trpc_recv_buffer != null) { trpc_recv_buffer_size = trpc_recv_buffer.length; }
			else if (trpc_error[0] >= 0) { trpc_error[0] = -1030; }
			if (trpc_error[0] < 0)
			{
				if (trpc_error[0] == -2)
				{
					trpc_error_code = -2;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -4)
				{
					trpc_error_code = -99;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -90)
				{
					trpc_error_code = -102;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1027)
				{
					trpc_error_code = -103;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1030)
				{
					trpc_error_code = -10;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -1035)
				{
					trpc_error_code = -60;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -89)
				{
					trpc_error_code = -41;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -88)
				{
					trpc_error_code = -12;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else if (trpc_error[0] == -87)
				{
					trpc_error_code = -24;
					trpc_recv_buffer_size = trpc_error[0];
				}
				else
				{
					trpc_error_code = -100;
					trpc_recv_buffer_size = trpc_error[0];
				}
			}
			trpc_error = null;
			if (trpc_recv_buffer_size >= 0)
			{
				trpc_error_code = EFRPCUtility.bufferToint32(trpc_recv_buffer, trpc_recv_buffer_index, trpc_version, server_handle, trpc_fish_encrypt);
				trpc_recv_buffer_index += 4;
				if (trpc_recv_buffer_index != trpc_recv_buffer_size) { System.err.println("SCAN_createMailbox: ERROR: output_index " + trpc_recv_buffer_index + " != output_length " + trpc_recv_buffer_size); trpc_error_code = -3; }
			}
		}
		return trpc_error_code;
	}
 /* trpc_blocking_SCAN_createMailbox */
	
	/**
	 * Worker for createMailbox. It holds the caller's mailbox and password arrays, not copies,
	 * until free runs.
	 */
	public static class trpc_nonblocking_SCAN_createMailbox extends Thread
	{
		private HarmonySCAN outer;
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null = 0;
		byte[] password;
		int password_is_null = 0;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards = 0;

		public trpc_nonblocking_SCAN_createMailbox( HarmonySCAN outer_pointer, HarmonySessionHandle handle_arg, byte[] mailbox_arg, byte[] password_arg, HarmonyNBTicket nbticket_arg, int use_backwards )
		{
			super("trpc_nonblocking_SCAN_createMailbox_thread");
			outer = outer_pointer;
			handle = handle_arg;
			mailbox = mailbox_arg;
			password = password_arg;
			nbticket = nbticket_arg;
			trpc_use_backwards = use_backwards;
		}
		public void free()
		{
			handle = null;
			mailbox = null;
			password = null;
			nbticket = null;
		}
		public void run()
		{
		int trpc_error_code = 0;
			if (trpc_use_backwards == 0)
			{
				trpc_error_code = outer.trpc_blocking_SCAN_createMailbox(handle, mailbox, password, nbticket);
			}
			else
			{
				trpc_error_code = (new BridgeSCAN()).createMailbox(handle, mailbox, password, nbticket);
			}
			if (nbticket != null) { nbticket.finished(trpc_error_code); }
			free();
		}
	}
    /**
     * Per-instance cache of the fingerprint lookup. -1 means look up on the next call, 0 makes
     * every call return -99, and 1 sends "match" instead of the hash. -2 is reset to -1 so the
     * lookup is repeated next time.
     */
    private int trpc_blocking_SCAN_changeMailboxPassword_fingerprint = -1;
    private int trpc_blocking_SCAN_deleteMailbox_fingerprint = -1;

    /**
     * Entry point with three paths. With the backwards flag and no ticket, BridgeSCAN runs on the
     * calling thread. With no ticket otherwise, a worker thread runs the call and this method
     * waits for it. With a caller ticket, the work is queued and 0 is returned at once.
     */
    public int createMailbox(HarmonySessionHandle session, byte[] mailboxName, byte[] password, HarmonyNBTicket nbticket)
    {
        int status = 0;
        boolean cancelled = false;
        int trpc_use_backwards = 0;
        // The backwards flag is read only when a server handle exists; without one the trpc path
        // is taken.
        if (session.server_handle != null)
            if (session.server_handle.backwards)
                trpc_use_backwards = 1;
        if (cancelled == false)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0) {
                    // The ticket passed here is always null, because this branch runs only when
                    // the caller gave none.
                    status = (new BridgeSCAN()).createMailbox(session,mailboxName,password,nbticket);
                } else {
                    // run the call on a worker thread and wait for it to finish
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    // A private ticket is created, so the caller still gets a plain status back
                    // from this synchronous path.
                    new trpc_nonblocking_SCAN_createMailbox(this,session,mailboxName,password,ticket,trpc_use_backwards).start();
                    ticket.block();
                    ticket.cancel();
                    Object userData = null;
                    double[] progress_ref = new double[1];
                    int[] connectionStatus = new int[1];
                    int[] retcode = new int[1];
                    // The call's own result comes back through retcode, not through
                    // connectionStatus.
                    ticket.check_progress(progress_ref, connectionStatus, retcode);
                    userData = null;
                    status = retcode[0];
                }
            }
            else
            {
                status = 0;
                // The caller's ticket is bound to the session's server handle before the work is
                // handed over.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_SCAN_createMailbox thread_wrapper = new trpc_nonblocking_SCAN_createMailbox(this,session,mailboxName,password,nbticket,trpc_use_backwards);
                // The work is queued on the server handle, not started here. The 0 returned only
                // means it was accepted; the real status reaches the ticket through finished().
                session.server_handle.addFunction(thread_wrapper);
                thread_wrapper = null;
            }
        }
        return(status);
    }
    /**
     * Encodes the arguments, sends SCAN_changeMailboxPassword and decodes a single int32 result. A
     * negative transport status is mapped to an API error code instead.
     */
    public int trpc_blocking_SCAN_changeMailboxPassword(HarmonySessionHandle session, byte[] mailboxName, byte[] oldPassword, byte[] newPassword, HarmonyNBTicket nbticket)
    {
        byte[] input = null;
        byte[] output = null;
        int trpc_result = 0;
        int output_length = 0;
        int output_index = 0;
        int input_length = 0;
        int input_index = 0;
        int length;
        int i = 0;
        int pos = 0;
        int trpc_sync_fault = 0;
        long localFishCounter = 0;
        String fingerprint = null;
        HarmonyServerHandle server_handle = session.server_handle;

        /* Look up the interface fingerprint once and cache it */
        fingerprint = "8167a313d9c2f50e54bffc45c3317494";
        // The lookup happens only while the cached value is -1, so a 0 or 1 sticks for the life of
        // this object.
        if (trpc_blocking_SCAN_changeMailboxPassword_fingerprint == -1 && session != null && session.server_handle != null)
            trpc_blocking_SCAN_changeMailboxPassword_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint,"14508ee23db05426910c32a50b83e854");
        // The method stops here before touching the socket or the lock.
        if (trpc_blocking_SCAN_changeMailboxPassword_fingerprint == 0)
            return (-99);
        // This call still goes ahead after the reset; since the value is not 1, it sends the hash
        // string.
        if (trpc_blocking_SCAN_changeMailboxPassword_fingerprint == -2)
            trpc_blocking_SCAN_changeMailboxPassword_fingerprint = -1;

        /* check for server handle */
        if (session.server_handle == null)
            return(-12);

        // Reading the counter, encoding with encryptByte and making the call all happen under this
        // one lock. Calls on the same server handle therefore never interleave between the counter
        // read and the send.
        synchronized(server_handle.fish_state_mutex) {

                /* Do FISH STATE computation */
                localFishCounter = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = session.server_handle.trpc_version;
            int trpc_encrypt = session.server_handle.encrypt;
            boolean zero_terminator = session.server_handle.zero_terminator;
            // Buffer size is 4 bytes for the secure handle plus 1 tag byte per string, plus
            // length+1 for each non-null string. For example, "box", "ab" and null give 4 + 3 + 4
            // + 3 = 14.
            length = 4;
            input_length += length;

            length = 1;
            input_length += length;
            if (mailboxName != null)
                i = i + ((EFRPCUtility.bytestrlen(mailboxName)) + 1);
            length = 1;
            input_length += length;
            if (oldPassword != null)
                i = i + ((EFRPCUtility.bytestrlen(oldPassword)) + 1);
            length = 1;
            input_length += length;
            if (newPassword != null)
                i = i + ((EFRPCUtility.bytestrlen(newPassword)) + 1);
            input_length += i;

            i = 0;
            
            // input_length is at least 7 here (4 + three tags), so the buffer is always allocated.
            if (input_length > 0)
                input = new byte[input_length];
            // arguments are written last to first; encode new password (string)
            if (newPassword == null)
            {
                // A null string is sent as a lone 0 tag with no body or terminator.
                input[input_index++] = (byte)0;
            }
            else
            {
                // Tag 16 marks a present string: its bytes followed by one zero byte.
                input[input_index++] = (byte)16;
                length = EFRPCUtility.bytestrlen(newPassword);
                System.arraycopy(newPassword, 0, input, input_index, length);
                // Versions 12 and up always encrypt, 10 and 11 encrypt only when encrypt is 1, and
                // below 10 never encrypt. The terminator is written before the loop so it is
                // encrypted along with the text.
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : (true)))
                {
                    input[input_index + length] = 0;
                    for (pos = input_index; pos < (input_index + length + 1); pos++)
                        input[pos] = EFRPCUtility.encryptByte(input[pos], server_handle);
                    input_index += (length + 1);
                }
                else
                {
                    // On the plain path the terminator is appended unencrypted.
                    input_index += length;
                    input[input_index++] = (byte)0;
                }
            }

            // encode old password (string)
            if (oldPassword == null)
            {
                input[input_index++] = (byte)0;
            }
            else
            {
                input[input_index++] = (byte)16;
                length = EFRPCUtility.bytestrlen(oldPassword);
                System.arraycopy(oldPassword, 0, input, input_index, length);
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : (true)))
                {
                    input[input_index + length] = 0;
                    for (pos = input_index; pos < (input_index + length + 1); pos++)
                        input[pos] = EFRPCUtility.encryptByte(input[pos], server_handle);
                    input_index += (length + 1);
                }
                else
                {
                    input_index += length;
                    input[input_index++] = (byte)0;
                }
            }

            // encode mailbox name (string)
            if (mailboxName == null)
            {
                input[input_index++] = (byte)0;
            }
            else
            {
                input[input_index++] = (byte)16;
                length = EFRPCUtility.bytestrlen(mailboxName);
                System.arraycopy(mailboxName, 0, input, input_index, length);
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : (true)))
                {
                    input[input_index + length] = 0;
                    for (pos = input_index; pos < (input_index + length + 1); pos++)
                        input[pos] = EFRPCUtility.encryptByte(input[pos], server_handle);
                    input_index += (length + 1);
                }
                else
                {
                    input_index += length;
                    input[input_index++] = (byte)0;
                }
            }

            // store secure handle
            EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, trpc_version, server_handle, trpc_encrypt);
            input_index += 4;

            // A size mismatch is only logged, and the buffer is still sent.
            if (input_index != input_length)
            {
                System.err.println("SCAN_changeMailboxPassword: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] connectionStatus = new int[1];
            connectionStatus[0] = 0;
            int timeout = 0;
            if (trpc_sync_fault != 0)
            {
                connectionStatus[0] = -89;
                output = null;
            }
            // With no socket the call is skipped; -88 later maps to -12.
            if (session.server_handle.m_socket == null)
            {
                connectionStatus[0] = -88;
                output = null;
            }
            if (connectionStatus[0] == 0)
            {
                timeout = 0;
                // These two calls differ only in the last identity argument.
                if (trpc_blocking_SCAN_changeMailboxPassword_fingerprint == 1)
                    {output = session.server_handle.m_socket.trpc_call("SCAN_changeMailboxPassword", input, connectionStatus, trpc_version, 1, 6002, session.server_handle.timeout, timeout, localFishCounter,"match",nbticket);}
                else
                    {output = session.server_handle.m_socket.trpc_call("SCAN_changeMailboxPassword", input, connectionStatus, trpc_version, 1, 6002, session.server_handle.timeout, timeout, localFishCounter, "14508ee23db05426910c32a50b83e854",nbticket);}
            }
            if (output != null)
            {
                output_length = output.length;
            }
            else
            {
                // A null reply with no error reported is turned into -1030, which maps to -10.
                if (connectionStatus[0] >= 0)
                {
                    connectionStatus[0] = -1030;
                }
            }
            // map transport status to API error code
            if (connectionStatus[0] < 0)
            {
                // output_length is set to the negative status, so the reply decoding below is
                // skipped. Any status not listed yields -100.
                output_length = connectionStatus[0];
                if (output_length == -2)
                    trpc_result = -2;
                else
                if (output_length == -4)
                    trpc_result = -99;
                else
                if (output_length == -90)
                    trpc_result = -102;
                else
                if (output_length == -1027)
                    trpc_result = -103;
                else
                if (output_length == -1030)
                    trpc_result = -10;
                else
                if (output_length == -1035)
                    trpc_result = -60;
                else
                if (output_length == -89)
                    trpc_result = -41;
                else
                if (output_length == -88)
                    trpc_result = -12;
                else
                if (output_length == -87)
                    trpc_result = -24;
                else
                    trpc_result = -100;
            }
            // The reply must hold exactly the 4-byte result; trailing bytes make the result -3.
            if (output_length >= 0)
            {
                trpc_result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encrypt);
                output_index += 4;
                if (output_index != output_length)
                {
                    System.err.println("SCAN_changeMailboxPassword: ERROR: output_index " + output_index + " != output_length " + output_length);
                    trpc_result = -3;
                }
            }

        } // synchronized block
        return (trpc_result);
    }
    /**
     * Worker thread holding one changeMailboxPassword request. run() picks the trpc or BridgeSCAN
     * path, reports to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_SCAN_changeMailboxPassword extends Thread
    {
        HarmonySessionHandle handle;
        byte[] mailbox;
        int mailbox_is_null;
        byte[] old_password;
        int old_password_is_null;
        byte[] new_password;
        int new_password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;
        public trpc_nonblocking_SCAN_changeMailboxPassword(HarmonySCAN object, HarmonySessionHandle session, byte[] mailboxName, byte[] oldPassword, byte[] newPassword, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_changeMailboxPassword_thread");
            this.scan = object;
            mailbox_is_null = 0;
            old_password_is_null = 0;
            new_password_is_null = 0;
            this.handle = session;
            this.mailbox = mailboxName;
            this.old_password = oldPassword;
            this.new_password = newPassword;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        /**
         * Clears references once the work is done, so the handle and byte arrays are not held by
         * the finished thread object.
         */
        public void free()
        {
            handle = null;
            mailbox = null;
            old_password = null;
            new_password = null;
            nbticket = null;
        }
        public void run()
        {
            int status = 0;
            if (trpc_use_backwards == 0)
            {
                status = scan.trpc_blocking_SCAN_changeMailboxPassword(handle,mailbox,old_password,new_password,nbticket);
            } else {
                status = (new BridgeSCAN()).changeMailboxPassword(handle,mailbox,old_password,new_password,nbticket);
            }
            // The status reaches the caller only through the ticket; with a null ticket it is
            // discarded.
            if (nbticket != null)
                nbticket.finished(status);
            free();
        }
    }
    /**
     * Same three paths as createMailbox. With a caller ticket the 0 returned means only "queued".
     */
    public int changeMailboxPassword(HarmonySessionHandle session, byte[] mailboxName, byte[] oldPassword, byte[] newPassword, HarmonyNBTicket nbticket)
    {
        int status = 0;
        boolean cancelled = false;
        int trpc_use_backwards = 0;
        if (session.server_handle != null)
            if (session.server_handle.backwards)
                trpc_use_backwards = 1;
        if (cancelled == false)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0) {
                    status = (new BridgeSCAN()).changeMailboxPassword(session,mailboxName,oldPassword,newPassword,nbticket);
                } else {
                    // run the call on a worker thread and wait for it to finish
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_changeMailboxPassword(this,session,mailboxName,oldPassword,newPassword,ticket,trpc_use_backwards).start();
                    ticket.block();
                    // The ticket is cancelled only after block() returns, i.e. after the worker
                    // has reported.
                    ticket.cancel();
                    Object userData = null;
                    double[] progress_ref = new double[1];
                    int[] connectionStatus = new int[1];
                    int[] retcode = new int[1];
                    ticket.check_progress(progress_ref, connectionStatus, retcode);
                    userData = null;
                    status = retcode[0];
                }
            }
            else
            {
                status = 0;
                // The caller's ticket is bound to this server handle before the work is queued.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_SCAN_changeMailboxPassword thread_wrapper = new trpc_nonblocking_SCAN_changeMailboxPassword(this,session,mailboxName,oldPassword,newPassword,nbticket,trpc_use_backwards);
                session.server_handle.addFunction(thread_wrapper);
                thread_wrapper = null;
            }
        }
        return(status);
    }
    /**
     * Same encoding and result handling as trpc_blocking_SCAN_changeMailboxPassword, with two
     * strings, password written before mailbox name.
     */
    public int trpc_blocking_SCAN_deleteMailbox(HarmonySessionHandle session, byte[] mailboxName, byte[] password, HarmonyNBTicket nbticket)
    {
        byte[] input = null;
        byte[] output = null;
        int trpc_result = 0;
        int output_length = 0;
        int output_index = 0;
        int input_length = 0;
        int input_index = 0;
        int length;
        int i = 0;
        int pos = 0;
        int trpc_sync_fault = 0;
        long localFishCounter = 0;
        String fingerprint = null;
        HarmonyServerHandle server_handle = session.server_handle;

        /* Look up the interface fingerprint once and cache it */
        fingerprint = "4f22dedfd89c1ca34aa1cdc998acc8d0";
        // The cache is kept separately from the one for changeMailboxPassword, so each call looks
        // up its own fingerprint.
        if (trpc_blocking_SCAN_deleteMailbox_fingerprint == -1 && session != null && session.server_handle != null)
            trpc_blocking_SCAN_deleteMailbox_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint,"765808394f484083a6a9617c2090da8d");
        if (trpc_blocking_SCAN_deleteMailbox_fingerprint == 0)
            return (-99);
        if (trpc_blocking_SCAN_deleteMailbox_fingerprint == -2)
            trpc_blocking_SCAN_deleteMailbox_fingerprint = -1;

        /* check for server handle */
        if (session.server_handle == null)
            return(-12);

        // The lock covers the counter read, the encoding and the call, as in
        // changeMailboxPassword.
        synchronized(server_handle.fish_state_mutex) {

                /* Do FISH STATE computation */
                localFishCounter = EFRPCUtility.getFishCounter(server_handle);

            int trpc_version = session.server_handle.trpc_version;
            int trpc_encrypt = session.server_handle.encrypt;
            boolean zero_terminator = session.server_handle.zero_terminator;
            // For example, "box" and a null password give 4 + 1 + 1 + 4 = 10 bytes.
            length = 4;
            input_length += length;

            length = 1;
            input_length += length;
            if (mailboxName != null)
                i = i + ((EFRPCUtility.bytestrlen(mailboxName)) + 1);
            length = 1;
            input_length += length;
            if (password != null)
                i = i + ((EFRPCUtility.bytestrlen(password)) + 1);
            input_length += i;

            i = 0;
            
            if (input_length > 0)
                input = new byte[input_length];
            // arguments are written last to first; encode password (string)
            if (password == null)
            {
                input[input_index++] = (byte)0;
            }
            else
            {
                input[input_index++] = (byte)16;
                length = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input, input_index, length);
                // Same rule as above: encrypted from version 12, at 10 and 11 only when encrypt is
                // 1, never below 10.
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : (true)))
                {
                    input[input_index + length] = 0;
                    for (pos = input_index; pos < (input_index + length + 1); pos++)
                        input[pos] = EFRPCUtility.encryptByte(input[pos], server_handle);
                    input_index += (length + 1);
                }
                else
                {
                    input_index += length;
                    input[input_index++] = (byte)0;
                }
            }

            // encode mailbox name (string)
            if (mailboxName == null)
            {
                input[input_index++] = (byte)0;
            }
            else
            {
                input[input_index++] = (byte)16;
                length = EFRPCUtility.bytestrlen(mailboxName);
                System.arraycopy(mailboxName, 0, input, input_index, length);
                if ((trpc_version >= 10) && ((trpc_version < 12) ? (trpc_encrypt == 1) : (true)))
                {
                    input[input_index + length] = 0;
                    for (pos = input_index; pos < (input_index + length + 1); pos++)
                        input[pos] = EFRPCUtility.encryptByte(input[pos], server_handle);
                    input_index += (length + 1);
                }
                else
                {
                    input_index += length;
                    input[input_index++] = (byte)0;
                }
            }

            // store secure handle
            EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, trpc_version, server_handle, trpc_encrypt);
            input_index += 4;

            // A size mismatch is only logged; the request is still sent.
            if (input_index != input_length)
            {
                System.err.println("SCAN_deleteMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] connectionStatus = new int[1];
            connectionStatus[0] = 0;
            int timeout = 0;
            if (trpc_sync_fault != 0)
            {
                connectionStatus[0] = -89;
                output = null;
            }
            if (session.server_handle.m_socket == null)
            {
                connectionStatus[0] = -88;
                output = null;
            }
            if (connectionStatus[0] == 0)
            {
                timeout = 0;
                if (trpc_blocking_SCAN_deleteMailbox_fingerprint == 1)
                    {output = session.server_handle.m_socket.trpc_call("SCAN_deleteMailbox", input, connectionStatus, trpc_version, 1, 6002, session.server_handle.timeout, timeout, localFishCounter,"match",nbticket);}
                else
                    {output = session.server_handle.m_socket.trpc_call("SCAN_deleteMailbox", input, connectionStatus, trpc_version, 1, 6002, session.server_handle.timeout, timeout, localFishCounter, "765808394f484083a6a9617c2090da8d",nbticket);}
            }
            if (output != null)
            {
                output_length = output.length;
            }
            else
            {
                // A null reply with no error becomes -1030, which maps to -10.
                if (connectionStatus[0] >= 0)
                {
                    connectionStatus[0] = -1030;
                }
            }
            // map transport status to API error code
            if (connectionStatus[0] < 0)
            {
                output_length = connectionStatus[0];
                if (output_length == -2)
                    trpc_result = -2;
                else
                if (output_length == -4)
                    trpc_result = -99;
                else
                if (output_length == -90)
                    trpc_result = -102;
                else
                if (output_length == -1027)
                    trpc_result = -103;
                else
                if (output_length == -1030)
                    trpc_result = -10;
                else
                if (output_length == -1035)
                    trpc_result = -60;
                else
                if (output_length == -89)
                    trpc_result = -41;
                else
                if (output_length == -88)
                    trpc_result = -12;
                else
                if (output_length == -87)
                    trpc_result = -24;
                else
                    trpc_result = -100;
            }
            // Only an exact 4-byte reply is accepted; anything longer gives -3.
            if (output_length >= 0)
            {
                trpc_result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_encrypt);
                output_index += 4;
                if (output_index != output_length)
                {
                    System.err.println("SCAN_deleteMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
                    trpc_result = -3;
                }
            }

        } // synchronized block
        return (trpc_result);
    }
    /**
     * Worker thread for one deleteMailbox request; it works the same way as the
     * changeMailboxPassword worker.
     */
    public static class trpc_nonblocking_SCAN_deleteMailbox extends Thread
    {
        HarmonySessionHandle handle;
        byte[] mailbox;
        int mailbox_is_null;
        byte[] password;
        int password_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN scan;
        public trpc_nonblocking_SCAN_deleteMailbox(HarmonySCAN object, HarmonySessionHandle session, byte[] mailboxName, byte[] password, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteMailbox_thread");
            this.scan = object;
            mailbox_is_null = 0;
            password_is_null = 0;
            this.handle = session;
            this.mailbox = mailboxName;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            nbticket = null;
        }
        public void run()
        {
            int status = 0;
            if (trpc_use_backwards == 0)
            {
                status = scan.trpc_blocking_SCAN_deleteMailbox(handle,mailbox,password,nbticket);
            } else {
                status = (new BridgeSCAN()).deleteMailbox(handle,mailbox,password,nbticket);
            }
            // With no ticket the status is dropped.
            if (nbticket != null)
                nbticket.finished(status);
            free();
        }
    }
    /**
     * Same three paths as createMailbox: BridgeSCAN direct, a worker thread with a private ticket,
     * or queued on the server handle.
     */
    public int deleteMailbox(HarmonySessionHandle session, byte[] mailboxName, byte[] password, HarmonyNBTicket nbticket)
    {
        int status = 0;
        boolean cancelled = false;
        int trpc_use_backwards = 0;
        if (session.server_handle != null)
            if (session.server_handle.backwards)
                trpc_use_backwards = 1;
        if (cancelled == false)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0) {
                    // The ticket is always null in this branch.
                    status = (new BridgeSCAN()).deleteMailbox(session,mailboxName,password,nbticket);
                } else {
                    // run the call on a worker thread and wait for it to finish
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_deleteMailbox(this,session,mailboxName,password,ticket,trpc_use_backwards).start();
                    ticket.block();
                    ticket.cancel();
                    Object userData = null;
                    double[] progress_ref = new double[1];
                    int[] connectionStatus = new int[1];
                    int[] retcode = new int[1];
                    ticket.check_progress(progress_ref, connectionStatus, retcode);
                    userData = null;
                    status = retcode[0];
                }
            }
            else
            {
                status = 0;
                // The ticket is bound to the server handle before the work is queued, and 0 here
                // only means accepted.
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_SCAN_deleteMailbox thread_wrapper = new trpc_nonblocking_SCAN_deleteMailbox(this,session,mailboxName,password,nbticket,trpc_use_backwards);
                session.server_handle.addFunction(thread_wrapper);
                thread_wrapper = null;
            }
        }
        return(status);
    }
 /**
  * Cached lookup state for this instance: -1 means not yet looked up, 0 means the lookup failed,
  * and 1 means "match" is sent in place of the client fingerprint; any other value sends the
  * client fingerprint.
  */
 private int trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = -1;
 public int trpc_blocking_SCAN_verifyMailboxPassword(HarmonySessionHandle session, byte[] mailbox, byte[] password, HarmonyNBTicket tk) {
  int result = 0;
  int input_index = 0;
  int input_length = 0;
  int output_index = 0;
  int output_length = 0;
  byte input_buf[] = null;
  byte output_buf[] = null;
  int tempsize,i;
  HarmonyServerHandle handle;
  int[] trpc_status = new int[1];
  long seq = 0;
  int legality_check = 0;
  handle = session.server_handle;
  String serverfp = "bbbe538eb03c2ff9513576c800f14851";
  String clientfp = "2bddaf49e6c4fa46669af2485f854654";
  if(trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == -1 && session != null && session.server_handle != null)
   trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(serverfp,clientfp);
  // A cached 0 makes every later call on this instance return -99 without touching the socket.
  if(trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == 0)
   return -99; // the function pointer is bad if fingerprint-lookup fails
  // -2 is not kept, so the next call repeats the lookup; this call still goes out with the client
  // fingerprint.
  if(trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == -2)
   trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = -1;
  // The lock below is held from reading the sequence number through the dispatcher call, so
  // requests from other threads on the same handle cannot interleave with this one.
  if(session.server_handle == null) return -12;
  // acquire the lock to the fish state
  synchronized ( handle.fish_state_mutex )
  {
   // get the fish sequence-number
   seq = EFRPCUtility.getFishCounter(handle);
   // step 1: compile the argument data into a buffer
   int trpc_version = session.server_handle.trpc_version;
   int should_encrypt = session.server_handle.encrypt;
   boolean zt = session.server_handle.zero_terminator;
// determine how much memory we need
   input_length = input_length + 4;
   // Together with the 4 bytes for the secure handle, each pointer costs one flag byte, plus its
   // length and a terminator when non-null; a 3-byte mailbox and a null password give 4+1+4+1 =
   // 10.
   input_length = input_length + 1;
   if(mailbox != null)
    input_length = input_length + (EFRPCUtility.bytestrlen(mailbox)+1);
   input_length = input_length + 1;
   if(password != null)
    input_length = input_length + (EFRPCUtility.bytestrlen(password)+1);
// allocate the memory
   if(input_length > 0)
    input_buf = new byte[input_length];
// step 2: buffer-up the data in order
 if(password == null)
 {
   // Arguments go out as password, then mailbox, then the secure handle, which differs from the
   // order the sizes are counted in; a flag byte of 0 marks a null pointer and 16 marks a present
   // one.
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
   tempsize = EFRPCUtility.bytestrlen(password);
   System.arraycopy(password, 0, input_buf, input_index, tempsize);
   // Encrypts from version 12 always, in versions 10 and 11 only when the handle's encrypt flag is
   // 1, and below 10 never; the encrypted form covers the terminator too, so both branches advance
   // by tempsize+1.
   if(trpc_version >= 10 && ((trpc_version >= 12 ? 1 : should_encrypt) == 1) )
   {
    // handle encryption
    input_buf[input_index+tempsize] = 0;
    for(i=input_index; i<input_index+tempsize+1; i++)
     input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle);
    input_index += tempsize+1;
   }
   else
   {
    input_index += tempsize;
    input_buf[input_index++] = 0;
   }
 }
 if(mailbox == null)
 {
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
   tempsize = EFRPCUtility.bytestrlen(mailbox);
   System.arraycopy(mailbox, 0, input_buf, input_index, tempsize);
   // Same encryption rule as for the password above.
   if(trpc_version >= 10 && ((trpc_version >= 12 ? 1 : should_encrypt) == 1) )
   {
    // handle encryption
    input_buf[input_index+tempsize] = 0;
    for(i=input_index; i<input_index+tempsize+1; i++)
     input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle);
    input_index += tempsize+1;
   }
   else
   {
    input_index += tempsize;
    input_buf[input_index++] = 0;
   }
 }
   EFRPCUtility.int32ToBuffer(input_buf, input_index, session.secure_handle, trpc_version, handle, should_encrypt); input_index += 4;
  // A size mismatch is only logged; the request is still sent.
  if(input_index != input_length)
   System.err.println("SCAN_verifyMailboxPassword: ERROR: input_index " +input_index+" != input_length "+input_length);
// step 3: call the dispatcher
  trpc_status[0] = 0;
  if(legality_check != 0) { trpc_status[0] = -89; output_buf = null; }
  if(session.server_handle.m_socket == null) { trpc_status[0] = -88; output_buf = null; }
  // Nothing is sent when an earlier check has set a status.
  if(trpc_status[0] == 0)
  if(trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == 1)
   output_buf = session.server_handle.m_socket.
   trpc_call("SCAN_verifyMailboxPassword",input_buf,trpc_status,
    trpc_version,1,
    6002,session.server_handle.timeout,0,
    seq, "match", tk);
  else
   output_buf = session.server_handle.m_socket.
   trpc_call("SCAN_verifyMailboxPassword",input_buf,trpc_status,
    trpc_version,1,
    6002,session.server_handle.timeout,0,
    seq, clientfp, tk);
// step 4: decode the return-value
  if(output_buf != null) output_length = output_buf.length;
  else if(trpc_status[0] >= 0)
   trpc_status[0] = -1030;
  // A null reply with a non-negative status has already become -1030, which maps to -10; unlisted
  // codes become -100. Storing the negative status in output_length also skips the decode below.
  if(trpc_status[0] < 0)
  {
   output_length = trpc_status[0];
   if(output_length == -2) result = -2;
   else if(output_length == -4) result = -99;
   else if(output_length == -90) result = -102;
   else if(output_length == -1027) result = -103;
   else if(output_length == -1030) result = -10;
   else if(output_length == -1035) result = -60;
   else if(output_length == -89) result = -41;
   else if(output_length == -88) result = -12;
   else if(output_length == -87) result = -24;
   else result = -100;
  }
  if(output_length >= 0)
  {
   // The first 4 bytes are the server's return code; any bytes left after them replace it with -3.
   result = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,handle,should_encrypt); output_index+=4;
  if(output_index != output_length)
  {
   System.err.println("SCAN_verifyMailboxPassword: ERROR: output_index "+output_index+" != output_length "+output_length);
   result = -3;
  }
 }
    }
  return result;
 }

 /**
  * Runs one call on its own thread, through the blocking path or through the bridge when backwards
  * is set, then reports the result to the ticket and drops its references.
  */
 public static class trpc_nonblocking_SCAN_verifyMailboxPassword extends Thread
 {
  private final  HarmonySCAN outer;
  HarmonySessionHandle handle = null;
  byte[] mailbox = null;
  int mailbox_is_null = 0;
  byte[] password = null;
  int password_is_null = 0;
  HarmonyNBTicket nbticket = null;
  int trpc_use_backwards = 0;
  public trpc_nonblocking_SCAN_verifyMailboxPassword( final HarmonySCAN myouter ,
   HarmonySessionHandle handle, byte[] mailbox, byte[] password,
   HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
   super("trpc_nonblocking_SCAN_verifyMailboxPassword_thread");
   outer = myouter;
   this.handle = handle;
   this.mailbox = mailbox;
   this.password = password;
   this.nbticket = nbticket;
   this.trpc_use_backwards = trpc_use_backwards;
  }
  public void free()
  {
   handle = null;
   mailbox = null;
   password = null;
   nbticket = null;
  }
  public void run()
  {
   int result = 0;
   if(trpc_use_backwards == 0)
    result = outer.trpc_blocking_SCAN_verifyMailboxPassword(
          handle, // HarmonySessionHandle
          mailbox,
          password,
          nbticket);
   else
   {
// use the bridge to run this backwards function
    BridgeSCAN bridge;
    bridge = new BridgeSCAN();
    result = bridge.verifyMailboxPassword(
          handle, // HarmonySessionHandle
          mailbox,
          password,
          nbticket);
    bridge = null;
   }
   // The ticket gets the result before free() clears the fields; with a null ticket the result is
   // dropped.
   if(nbticket != null) nbticket.finished(result);
   free();
  }
 }

 /**
  * Without a ticket this blocks until the result is known; with a ticket it returns 0 at once and
  * the result arrives through the ticket's finished call.
  */
 public int verifyMailboxPassword(HarmonySessionHandle session, byte[] mailbox, byte[] password, HarmonyNBTicket tk) {
  int result = 0;
  int trpc_use_backwards = 0;
  int auto_free_thread = 0;
  if(session.server_handle != null && session.server_handle.backwards) trpc_use_backwards = 1;
  if(auto_free_thread == 0)
  {
   if(tk == null)
   {
    if(trpc_use_backwards != 0)
    {
// use the bridge to run this backwards function
     BridgeSCAN bridge;
     bridge = new BridgeSCAN();
     result = bridge.verifyMailboxPassword(session, mailbox, password, tk);
     bridge = null;
    }
    else
    {
     // create a ticket and instantiate the nonblocking class if they aren't given
     HarmonyNBTicket nbticket = new HarmonyNBTicket();
     // The caller blocks on a private ticket, cancels it once it is done, and takes the result
     // from the status slot of check_progress.
     trpc_nonblocking_SCAN_verifyMailboxPassword nbsc=new trpc_nonblocking_SCAN_verifyMailboxPassword(
              this,
              session, // HarmonySessionHandle
              mailbox,
              password,
              nbticket,
              trpc_use_backwards);
     nbsc.start();
     nbticket.block();
     nbticket.cancel();
     double[] pct = new double[1];
     int[] state = new int[1];
     int[] status = new int[1];
     nbticket.check_progress(pct,state,status);
     result = status[0];
    }
   }
   else
   {
    // we were given a ticket, so use the nonblocking function
    result = 0;
    // The thread is queued on the server handle rather than started here, and the ticket is tied
    // to the same handle first.
    tk.server_handle = session.server_handle;
    trpc_nonblocking_SCAN_verifyMailboxPassword nbsc =
     new trpc_nonblocking_SCAN_verifyMailboxPassword(
              this,
              session, // HarmonySessionHandle
              mailbox,
              password,
              tk, trpc_use_backwards);
    session.server_handle.addFunction(nbsc);
   }
  }
  return result;
 }

 private int trpc_blocking_SCAN_getMailboxList_fingerprint = -1;
 /**
  * The request is one flag byte for the list pointer plus the 4-byte secure handle, 5 bytes in
  * all; the reply is the 4-byte return code, a flag byte and, when that flag is non-zero, an
  * encoded ScanMailboxList_t.
  */
 public int trpc_blocking_SCAN_getMailboxList(HarmonySessionHandle session, ScanMailboxList_t pp_mboxlist[], HarmonyNBTicket tk) {
  int result = 0;
  int input_index = 0;
  int input_length = 0;
  int output_index = 0;
  int output_length = 0;
  byte input_buf[] = null;
  byte output_buf[] = null;
  HarmonyServerHandle handle;
  int[] trpc_status = new int[1];
  long seq = 0;
  int legality_check = 0;
  handle = session.server_handle;
  String serverfp = "c4407fac6fe82cb8b012f868af5166e8";
  String clientfp = "be8ff010d310cb5fb6eda2d3d106fdfb";
  if(trpc_blocking_SCAN_getMailboxList_fingerprint == -1 && session != null && session.server_handle != null)
   trpc_blocking_SCAN_getMailboxList_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(serverfp,clientfp);
  if(trpc_blocking_SCAN_getMailboxList_fingerprint == 0)
   return -99; // the function pointer is bad if fingerprint-lookup fails
  if(trpc_blocking_SCAN_getMailboxList_fingerprint == -2)
   trpc_blocking_SCAN_getMailboxList_fingerprint = -1;
  if(session.server_handle == null) return -12;
  // acquire the lock to the fish state
  synchronized ( handle.fish_state_mutex )
  {
   // get the fish sequence-number
   seq = EFRPCUtility.getFishCounter(handle);
   // step 1: compile the argument data into a buffer
   int trpc_version = session.server_handle.trpc_version;
   int should_encrypt = session.server_handle.encrypt;
   boolean zt = session.server_handle.zero_terminator;
// determine how much memory we need
   input_length = input_length + 4;
   input_length = input_length + 1;
// allocate the memory
   if(input_length > 0)
    input_buf = new byte[input_length];
// step 2: buffer-up the data in order
 if(pp_mboxlist == null)
 {
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
 }
   EFRPCUtility.int32ToBuffer(input_buf, input_index, session.secure_handle, trpc_version, handle, should_encrypt); input_index += 4;
  if(input_index != input_length)
   System.err.println("SCAN_getMailboxList: ERROR: input_index " +input_index+" != input_length "+input_length);
// step 3: call the dispatcher
  trpc_status[0] = 0;
  if(legality_check != 0) { trpc_status[0] = -89; output_buf = null; }
  if(session.server_handle.m_socket == null) { trpc_status[0] = -88; output_buf = null; }
  if(trpc_status[0] == 0)
  if(trpc_blocking_SCAN_getMailboxList_fingerprint == 1)
   output_buf = session.server_handle.m_socket.
   trpc_call("SCAN_getMailboxList",input_buf,trpc_status,
    trpc_version,1,
    6002,session.server_handle.timeout,0,
    seq, "match", tk);
  else
   output_buf = session.server_handle.m_socket.
   trpc_call("SCAN_getMailboxList",input_buf,trpc_status,
    trpc_version,1,
    6002,session.server_handle.timeout,0,
    seq, clientfp, tk);
// step 4: decode the return-value
  if(output_buf != null) output_length = output_buf.length;
  else if(trpc_status[0] >= 0)
   trpc_status[0] = -1030;
  if(trpc_status[0] < 0)
  {
   output_length = trpc_status[0];
   if(output_length == -2) result = -2;
   else if(output_length == -4) result = -99;
   else if(output_length == -90) result = -102;
   else if(output_length == -1027) result = -103;
   else if(output_length == -1030) result = -10;
   else if(output_length == -1035) result = -60;
   else if(output_length == -89) result = -41;
   else if(output_length == -88) result = -12;
   else if(output_length == -87) result = -24;
   else result = -100;
  }
  if(output_length >= 0)
  {
   result = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,handle,should_encrypt); output_index+=4;
 if(pp_mboxlist != null)
 {
  // A zero flag means the server returned no list, so the slot is set to null.
  if(output_buf[output_index++] == 0)
   pp_mboxlist[0] = null;
  else
  {
    pp_mboxlist[0] = new ScanMailboxList_t();
   // The decoder returns the offset just past the struct, which the final length check relies on.
   output_index = pp_mboxlist[0].trpc_CLIENT_decode_struct_ScanMailboxList_t_from_output(pp_mboxlist[0],zt,trpc_version, output_buf, output_index, 0, 6 ,handle,should_encrypt);
  }
 }
 else
 {
  if(output_buf[output_index++] != 0)
   output_index = pp_mboxlist[0].trpc_CLIENT_decode_struct_ScanMailboxList_t_from_output(pp_mboxlist[0],zt,trpc_version, output_buf, output_index, 1, 6 ,handle,should_encrypt);
 }
  if(output_index != output_length)
  {
   System.err.println("SCAN_getMailboxList: ERROR: output_index "+output_index+" != output_length "+output_length);
   result = -3;
  }
 }
    }
  return result;
 }

 /**
  * Same thread wrapper as for verifyMailboxPassword.
  */
 public static class trpc_nonblocking_SCAN_getMailboxList extends Thread
 {
  private final  HarmonySCAN outer;
  HarmonySessionHandle handle = null;
  ScanMailboxList_t[] pp_mboxlist = null;
  int pp_mboxlist_is_null = 0;
  HarmonyNBTicket nbticket = null;
  int trpc_use_backwards = 0;
  public trpc_nonblocking_SCAN_getMailboxList( final HarmonySCAN myouter ,
   HarmonySessionHandle handle, ScanMailboxList_t[] pp_mboxlist,
   HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
   super("trpc_nonblocking_SCAN_getMailboxList_thread");
   outer = myouter;
   this.handle = handle;
   this.pp_mboxlist = pp_mboxlist;
   this.nbticket = nbticket;
   this.trpc_use_backwards = trpc_use_backwards;
  }
  public void free()
  {
   handle = null;
   pp_mboxlist = null;
   nbticket = null;
  }
  public void run()
  {
   int result = 0;
   if(trpc_use_backwards == 0)
    result = outer.trpc_blocking_SCAN_getMailboxList(
          handle, // HarmonySessionHandle
          pp_mboxlist,
          nbticket);
   else
   {
// use the bridge to run this backwards function
    BridgeSCAN bridge;
    bridge = new BridgeSCAN();
    result = bridge.getMailboxList(
          handle, // HarmonySessionHandle
          pp_mboxlist,
          nbticket);
    bridge = null;
   }
   if(nbticket != null) nbticket.finished(result);
   free();
  }
 }

 /**
  * Same dispatch rules as verifyMailboxPassword: a bridge call or a private ticket when none is
  * given, a queued thread when one is.
  */
 public int getMailboxList(HarmonySessionHandle session, ScanMailboxList_t pp_mboxlist[], HarmonyNBTicket tk) {
  int result = 0;
  int trpc_use_backwards = 0;
  int auto_free_thread = 0;
  if(session.server_handle != null && session.server_handle.backwards) trpc_use_backwards = 1;
  if(auto_free_thread == 0)
  {
   if(tk == null)
   {
    if(trpc_use_backwards != 0)
    {
// use the bridge to run this backwards function
     BridgeSCAN bridge;
     bridge = new BridgeSCAN();
     result = bridge.getMailboxList(session, pp_mboxlist, tk);
     bridge = null;
    }
    else
    {
     // create a ticket and instantiate the nonblocking class if they aren't given
     HarmonyNBTicket nbticket = new HarmonyNBTicket();
     trpc_nonblocking_SCAN_getMailboxList nbsc=new trpc_nonblocking_SCAN_getMailboxList(
              this,
              session, // HarmonySessionHandle
              pp_mboxlist,
              nbticket,
              trpc_use_backwards);
     nbsc.start();
     nbticket.block();
     nbticket.cancel();
     double[] pct = new double[1];
     int[] state = new int[1];
     int[] status = new int[1];
     nbticket.check_progress(pct,state,status);
     result = status[0];
    }
   }
   else
   {
    // we were given a ticket, so use the nonblocking function
    result = 0;
    tk.server_handle = session.server_handle;
    trpc_nonblocking_SCAN_getMailboxList nbsc =
     new trpc_nonblocking_SCAN_getMailboxList(
              this,
              session, // HarmonySessionHandle
              pp_mboxlist,
              tk, trpc_use_backwards);
    session.server_handle.addFunction(nbsc);
   }
  }
  return result;
 }

 private int trpc_blocking_SCAN_runUnitTests_fingerprint = -1;
 /**
  * Takes the server handle directly and sends no secure handle: the request is only three flag
  * bytes, in the order name, value, count.
  */
 public int trpc_blocking_SCAN_runUnitTests(HarmonyServerHandle session, int[] count_out, int[] value_out, byte[][] name_out, HarmonyNBTicket tk) {
  int result = 0;
  int input_index = 0;
  int input_length = 0;
  int output_index = 0;
  int output_length = 0;
  byte input_buf[] = null;
  byte output_buf[] = null;
  HarmonyServerHandle handle;
  int[] trpc_status = new int[1];
  long seq = 0;
  int legality_check = 0;
  handle = session;
  String serverfp = "b6e9ffa4576ffa536b3711d1bcd9a36d";
  String clientfp = "a3cdceb5536d4fba98a3c6edfea7d1b9";
  if(trpc_blocking_SCAN_runUnitTests_fingerprint == -1 && session != null)
   trpc_blocking_SCAN_runUnitTests_fingerprint = session.trpc_client_fingerprint_lookup(serverfp,clientfp);
  if(trpc_blocking_SCAN_runUnitTests_fingerprint == 0)
   return -99; // the function pointer is bad if fingerprint-lookup fails
  if(trpc_blocking_SCAN_runUnitTests_fingerprint == -2)
   trpc_blocking_SCAN_runUnitTests_fingerprint = -1;
  if(session == null) return -12;
  // acquire the lock to the fish state
  synchronized ( handle.fish_state_mutex )
  {
   // get the fish sequence-number
   seq = EFRPCUtility.getFishCounter(handle);
   // step 1: compile the argument data into a buffer
   int trpc_version = session.trpc_version;
   int should_encrypt = session.encrypt;
   boolean zt = session.zero_terminator;
// determine how much memory we need
   input_length = input_length + 1;
   input_length = input_length + 1;
   input_length = input_length + 1;
// allocate the memory
   if(input_length > 0)
    input_buf = new byte[input_length];
// now fill the buffer
 if(name_out == null)
 {
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
 }
 if(value_out == null)
 {
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
 }
 if(count_out == null)
 {
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
 }
  if(input_index != input_length)
   System.err.println("SCAN_runUnitTests: ERROR: input_index " +input_index+" != input_length "+input_length);
// step 3: call the dispatcher
  trpc_status[0] = 0;
  if(legality_check != 0) { trpc_status[0] = -89; output_buf = null; }
  if(session.m_socket == null) { trpc_status[0] = -88; output_buf = null; }
  if(trpc_status[0] == 0)
  if(trpc_blocking_SCAN_runUnitTests_fingerprint == 1)
   output_buf = session.m_socket.
   trpc_call("SCAN_runUnitTests",input_buf,trpc_status,
    trpc_version,1,
    6002,session.timeout,0,
    seq, "match", tk);
  else
   output_buf = session.m_socket.
   trpc_call("SCAN_runUnitTests",input_buf,trpc_status,
    trpc_version,1,
    6002,session.timeout,0,
    seq, clientfp, tk);
// step 4: decode the return-value
  if(output_buf != null) output_length = output_buf.length;
  else if(trpc_status[0] >= 0)
   trpc_status[0] = -1030;
  if(trpc_status[0] < 0)
  {
   output_length = trpc_status[0];
   if(output_length == -2) result = -2;
   else if(output_length == -4) result = -99;
   else if(output_length == -90) result = -102;
   else if(output_length == -1027) result = -103;
   else if(output_length == -1030) result = -10;
   else if(output_length == -1035) result = -60;
   else if(output_length == -89) result = -41;
   else if(output_length == -88) result = -12;
   else if(output_length == -87) result = -24;
   else result = -100;
  }
  if(output_length >= 0)
  {
   result = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,handle,should_encrypt); output_index+=4;
 // The reply keeps that order after the return code: name as a flag plus a string, then value and
 // count, each as a flag plus 4 bytes.
 if(name_out != null)
 {
  if(output_buf[output_index++] == 0)
   name_out[0] = null;
  else
  {
   int[] str_len = new int[1];
   name_out[0] = EFRPCUtility.bufferToString(output_buf, output_index,
                                              zt, trpc_version,handle,str_len,should_encrypt);
   // The string decoder reports through str_len how many bytes it consumed.
   output_index += str_len[0];
  }
 }
 else
 {
  if(output_buf[output_index++] != 0)
  {
   int[] str_len = new int[1];
   output_index += str_len[0];
  }
 }
 if(value_out != null)
 {
  if(output_buf[output_index++] != 0)
  {
   value_out[0] = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,handle,should_encrypt); output_index+=4;
  }
 }
 else
 {
  if(output_buf[output_index++] != 0)
  {
   // The caller did not ask for the value, but its 4 bytes are still stepped over so the count is
   // read from the right offset.
   output_index+=4;
  }
 }
 if(count_out != null)
 {
  if(output_buf[output_index++] != 0)
  {
   count_out[0] = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,handle,should_encrypt); output_index+=4;
  }
 }
 else
 {
  if(output_buf[output_index++] != 0)
  {
   // Stepped over for the same reason, so the final length check matches.
   output_index+=4;
  }
 }
  if(output_index != output_length)
  {
   System.err.println("SCAN_runUnitTests: ERROR: output_index "+output_index+" != output_length "+output_length);
   result = -3;
  }
 }
    }
  return result;
 }
  /// \ingroup SCAN_Java
  /// \defgroup SCAN_runUnitTests runUnitTests
  /// \par runUnitTests
  /** 
   * runUnitTests: Runs the server's built in unit tests.
   * \param \a server_handle (HarmonyServerHandle)
   * \param \a p_nTestsTotal (int[])
   * \param \a p_nTestsPassed (int[])
   * \param \a p_outfile (byte[][])
   * \param \a nbticket HarmonyNBTicket -- for asynchronous and cancelable operations
   * \return status code of the call.
   */

// runs one runUnitTests call on its own thread and reports the result to the ticket
  public static class trpc_nonblocking_SCAN_runUnitTests extends Thread{
    /**
     * A nonzero trpc_use_backwards sends the call through BridgeSCAN instead of the RPC. The
     * caller sets it from the server handle's backwards flag.
     */
    public trpc_nonblocking_SCAN_runUnitTests(HarmonySCAN caller_this,
                                            final HarmonyServerHandle server_handle,
                                            int[] p_nTestsTotal, int[] p_nTestsPassed,
                                            byte[][] p_outfile,
                                            HarmonyNBTicket nbticket,
                                            int trpc_use_backwards)
    {
      super("trpc_nonblocking_SCAN_runUnitTests_thread");
      m_caller_this = caller_this;
      p_nTestsTotal_is_null = 0;
      p_nTestsPassed_is_null = 0;
      p_outfile_is_null = 0;
      this.server_handle = server_handle;
      this.p_nTestsTotal = p_nTestsTotal;
      this.p_nTestsPassed = p_nTestsPassed;
      this.p_outfile = p_outfile;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    } // end constructor
    public void free() // free up memory
    {
      this.server_handle = null;
      this.p_outfile = null;
      this.nbticket = null;
    } // end of free
    public void run()
    {
      int nbreturncode = 0;
      if (trpc_use_backwards == 0) // this's a normal call
      {
        nbreturncode = m_caller_this.trpc_blocking_SCAN_runUnitTests(server_handle,
                                      p_nTestsTotal, p_nTestsPassed,
                                      p_outfile, nbticket);
      }
      else // this's a call through the bridge
      {
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.runUnitTests(server_handle,
                                      p_nTestsTotal, p_nTestsPassed, 
                                      p_outfile, nbticket);
      }
      if (nbticket != null)
      {
        // finished() is the only way the return code leaves this thread. The synchronous caller
        // reads it back from the ticket's status.
        nbticket.finished(nbreturncode);
      }
      // free() runs last, after the result has been reported, so no field is needed again once it
      // runs.
      free();
    } // end of run
    private final HarmonySCAN m_caller_this;
    HarmonyServerHandle server_handle;
    int[] p_nTestsTotal;
    int p_nTestsTotal_is_null;
    int[] p_nTestsPassed;
    int p_nTestsPassed_is_null;
    byte[][] p_outfile;
    int p_outfile_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  }
 // end of subclass
/**
 * Runs the call synchronously when nbticket is null; otherwise queues it on the
 * server handle and returns 0.
 */
  public int runUnitTests(HarmonyServerHandle server_handle,
                        int[] p_nTestsTotal, int[] p_nTestsPassed,
                        byte[][] p_outfile,
                        HarmonyNBTicket nbticket)
  {
    int nbreturncode = 0;
    int trpc_use_backwards = 0;
    int skip_this_call = 0;
    int p_nTestsTotal_is_null = 0;
    int p_nTestsPassed_is_null = 0;

    // A null server handle is accepted here and simply means no bridge. The asynchronous branch
    // still needs a non-null one, because it registers the worker on it.
    if ( (server_handle != null) && (server_handle.backwards == true) )
    {
      trpc_use_backwards = 1;
    }

    if (skip_this_call != 0)
    {
      nbreturncode = 0;
    }
    else
    {
    
    if (nbticket == null)
    { // synchronous
      if (trpc_use_backwards != 0)
      { // do backwards
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.runUnitTests(server_handle,
                                              p_nTestsTotal, p_nTestsPassed,
                                              p_outfile,
                                              nbticket);
      }
      else // have to really do the RPC
      {
        // Even the synchronous RPC runs on a worker thread with a private ticket. The return code
        // comes back through that ticket's status, not through a return value.
        HarmonyNBTicket thre_nbticket = new HarmonyNBTicket();
        trpc_nonblocking_SCAN_runUnitTests th_call =
          new trpc_nonblocking_SCAN_runUnitTests(
            this,
            server_handle,
            p_nTestsTotal,
            p_nTestsPassed,
            p_outfile,
            thre_nbticket,
            trpc_use_backwards);
        th_call.start();		// execute the thread
        thre_nbticket.block();		// block here until the thread has finished
        thre_nbticket.cancel();
        double[] p_percentdone = new double[1];
        int[] p_timeleft = new int[1];
        int[] p_status = new int[1];
        // check_progress fills p_status, which becomes this call's return code.
        thre_nbticket.check_progress(p_percentdone, p_timeleft, p_status);
        thre_nbticket = null;
        nbreturncode = p_status[0];
        p_percentdone = null;
        p_timeleft = null;
        p_status = null;
        th_call = null;
      }
    }
    else // asynchronous
    {
      // Returning 0 only means the worker was queued; the real result arrives later through
      // nbticket.finished.
      nbreturncode = 0;
      // The ticket gets its server handle before the worker is queued.
      nbticket.server_handle = server_handle;
      trpc_nonblocking_SCAN_runUnitTests trpc_nonblocking_call =
        new trpc_nonblocking_SCAN_runUnitTests(
          this,
          server_handle,
          p_nTestsTotal,
          p_nTestsPassed,
          p_outfile,
          nbticket,
          trpc_use_backwards);
      server_handle.addFunction(trpc_nonblocking_call);
      trpc_nonblocking_call = null;
    } // / end of not null (asynchronous)
    } // / end if skipped
    return nbreturncode;
  }
 // end runUnitTests

  /***************************************************/

  /// \ingroup SCAN_Java
  /// \defgroup SCAN_MAILBOX_setQuota MAILBOX_setQuota
  /// \par MAILBOX_setQuota
  /** 
   * MAILBOX_setQuota: Set a quota for a mailbox.
   * \param \a session_handle (HarmonySessionHandle)
   * \param \a mailbox (byte[])
   * \param \a password (byte[])
   * \param \a quota (int)
   * \param \a nbticket HarmonyNBTicket -- for asynchronous and cancelable operations
   * \return status code of the call.
   */

  /**
   * Sends MAILBOX_setQuota to the server and waits for the reply.
   */
  public int trpc_blocking_MAILBOX_setQuota(HarmonySessionHandle session_handle,
                        byte[] mailbox, byte[] password, int quota,
                        HarmonyNBTicket nbticket)
  {
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int nbreturncode = 0;
    int trpc_abort = 0;
    // session_handle must be non-null. A session without a server handle returns -12, the same
    // code a missing socket maps to.
    HarmonyServerHandle server_handle = session_handle.server_handle;
    String fingerprint_key = "989dc04a8d8788e5d3be70f431fccf1c";
    String fingerprint = "13dc0a39aee393c8046928dfb06ce8e0";
    if (server_handle == null)
    {
      return -12;
    }
    // The fingerprint result is cached per HarmonySCAN instance: -1 means not looked up yet, so
    // only the first call on this object (or the first call after a -2) asks the server handle.
    if (trpc_blocking_MAILBOX_setQuota_fingerprint == -1)
    {
      trpc_blocking_MAILBOX_setQuota_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint);
    }
    // A lookup result of 0 refuses the call with -99 and stays cached, so later calls on this
    // object fail the same way without another lookup.
    if (trpc_blocking_MAILBOX_setQuota_fingerprint == 0)
    {
      return -99;
    }
    // A result of -2 lets this call go out with the full fingerprint but resets the cache, so the
    // next call looks it up again.
    if (trpc_blocking_MAILBOX_setQuota_fingerprint == -2)
    {
      trpc_blocking_MAILBOX_setQuota_fingerprint = -1;
    }
    // Reading the counter, encrypting and sending all happen under one lock on the server handle,
    // so calls from several threads on the same handle never interleave these steps.
    synchronized (server_handle.fish_state_mutex)
    {
      long fishCounter = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      // values and strings are always encrypted from protocol version 12 on
      int value_encrypt = (trpc_version < 12) ? encrypt : 1;

      // The length is counted in a different order than the bytes are written; only the total has
      // to agree. For mailbox "box" and password "pw": 4 + 1 + 4 + 1 + 3 + 4 = 17.
      int input_length = 4; // quota
      input_length++; // mailbox flag
      if (mailbox != null)
      {
        input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
      }
      input_length++; // password flag
      if (password != null)
      {
        input_length += EFRPCUtility.bytestrlen(password) + 1;
      }
      input_length += 4; // secure handle
      input_buffer = new byte[input_length];

      // The wire order is quota, password, mailbox, secure handle, and the quota uses
      // value_encrypt.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, quota, trpc_version, server_handle, value_encrypt);
      input_index += 4;
      if (password == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        // Flag 16 marks a present string followed by its bytes and a terminator; flag 0 marks an
        // absent one with nothing after it.
        input_buffer[input_index++] = 16;
        int length = EFRPCUtility.bytestrlen(password);
        System.arraycopy(password, 0, input_buffer, input_index, length);
        // At version 10 and later with value encryption, the terminator is written before the loop
        // so that it is encrypted along with the text. Otherwise both stay plain. From version 12
        // on this branch is always taken.
        if (trpc_version >= 10 && value_encrypt == 1)
        {
          input_buffer[input_index + length] = 0;
          for (int k = input_index; k < input_index + length + 1; k++)
          {
            input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
          }
          input_index += length + 1;
        }
        else
        {
          input_index += length;
          input_buffer[input_index++] = 0;
        }
      }
      if (mailbox == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        int length = EFRPCUtility.bytestrlen(mailbox);
        System.arraycopy(mailbox, 0, input_buffer, input_index, length);
        if (trpc_version >= 10 && value_encrypt == 1)
        {
          input_buffer[input_index + length] = 0;
          for (int k = input_index; k < input_index + length + 1; k++)
          {
            input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
          }
          input_index += length + 1;
        }
        else
        {
          input_index += length;
          input_buffer[input_index++] = 0;
        }
      }
      // The secure handle uses the server's encrypt setting, not value_encrypt, even from version
      // 12 on.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypt);
      input_index += 4;
      // A mismatch is only logged; the buffer is still sent.
      if (input_index != input_length)
      {
        System.err.println("MAILBOX_setQuota: ERROR: input_index " + input_index
                           + " != input_length " + input_length);
      }

      int[] p_status = new int[1];
      p_status[0] = 0;
      // These local statuses use the same codes as transport failures, so the mapping below covers
      // them too: -89 becomes -41 and -88 becomes -12.
      if (trpc_abort != 0)
      {
        p_status[0] = -89;
        output_buffer = null;
      }
      if (server_handle.m_socket == null)
      {
        p_status[0] = -88;
        output_buffer = null;
      }
      if (p_status[0] == 0)
      {
        // Once the lookup has returned 1, the server receives the word "match" in place of the
        // full fingerprint.
        String call_fingerprint = (trpc_blocking_MAILBOX_setQuota_fingerprint == 1) ? "match" : fingerprint;
        output_buffer = server_handle.m_socket.trpc_call("MAILBOX_setQuota", input_buffer, p_status,
                                      trpc_version, 1, 6002, server_handle.timeout, 0,
                                      fishCounter, call_fingerprint, nbticket);
      }
      // A null reply with a non-negative status is treated as -1030, which maps to -10.
      if (output_buffer != null)
      {
        output_length = output_buffer.length;
      }
      else if (p_status[0] >= 0)
      {
        p_status[0] = -1030;
      }
      if (p_status[0] < 0)
      {
        // Storing the negative status in output_length makes the decode below skip.
        output_length = p_status[0];
        // map transport errors to return codes
        if (output_length == -2) nbreturncode = -2;
        else if (output_length == -4) nbreturncode = -99;
        else if (output_length == -90) nbreturncode = -102;
        else if (output_length == -1027) nbreturncode = -103;
        else if (output_length == -1030) nbreturncode = -10;
        else if (output_length == -1035) nbreturncode = -60;
        else if (output_length == -89) nbreturncode = -41;
        else if (output_length == -88) nbreturncode = -12;
        else if (output_length == -87) nbreturncode = -24;
        else nbreturncode = -100;
      }
      if (output_length >= 0)
      {
        // The reply is only the 4-byte return code. Any other length replaces the server's code
        // with -3.
        nbreturncode = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (output_index != output_length)
        {
          System.err.println("MAILBOX_setQuota: ERROR: output_index " + output_index
                             + " != output_length " + output_length);
          nbreturncode = -3;
        }
      }
    }
    return nbreturncode;
  }
 // end trpc_blocking_MAILBOX_setQuota

  private int trpc_blocking_MAILBOX_setQuota_fingerprint = -1;
// runs one MAILBOX_setQuota call on its own thread and reports the result to the ticket
  public static class trpc_nonblocking_MAILBOX_setQuota extends Thread{
    /**
     * A nonzero trpc_use_backwards sends the call through BridgeSCAN instead of the RPC.
     */
    public trpc_nonblocking_MAILBOX_setQuota(HarmonySCAN caller_this,
                                            final HarmonySessionHandle session_handle,
                                            byte[] mailbox, byte[] password, int quota,
                                            HarmonyNBTicket nbticket,
                                            int trpc_use_backwards)
    {
      super("trpc_nonblocking_MAILBOX_setQuota_thread");
      m_caller_this = caller_this;
      mailbox_is_null = 0;
      password_is_null = 0;
      this.handle = session_handle;
      this.mailbox = mailbox;
      this.password = password;
      this.quota = quota;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    } // end constructor
    public void free() // free up memory
    {
      this.handle = null;
      this.mailbox = null;
      this.password = null;
      this.nbticket = null;
    } // end of free
    public void run()
    {
      int nbreturncode = 0;
      if (trpc_use_backwards == 0) // this's a normal call
      {
        // Calling through m_caller_this makes the worker share the calling instance's cached
        // fingerprint result.
        nbreturncode = m_caller_this.trpc_blocking_MAILBOX_setQuota(handle,
                                      mailbox, password, quota,
                                      nbticket);
      }
      else // this's a call through the bridge
      {
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.MAILBOX_setQuota(handle,
                                      mailbox, password, quota,
                                      nbticket);
      }
      if (nbticket != null)
      {
        // finished() is the only way the return code leaves this thread.
        nbticket.finished(nbreturncode);
      }
      free();
    } // end of run
    private final HarmonySCAN m_caller_this;
    HarmonySessionHandle handle;
    byte[] mailbox;
    int mailbox_is_null;
    byte[] password;
    int password_is_null;
    int quota;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  }
 // end of subclass
  /**
   * Runs the call synchronously when nbticket is null; otherwise queues it on the
   * server handle and returns 0.
   */
  public int MAILBOX_setQuota(HarmonySessionHandle session_handle,
                        byte[] mailbox, byte[] password, int quota,
                        HarmonyNBTicket nbticket)
  {
    int nbreturncode = 0;
    int trpc_use_backwards = 0;
    int skip_this_call = 0;
    int mailbox_is_null = 0;
    int password_is_null = 0;

    // session_handle must be non-null here. The asynchronous branch also needs its server handle
    // to be non-null.
    if ( (session_handle.server_handle != null) && (session_handle.server_handle.backwards == true) )
    {
      trpc_use_backwards = 1;
    }

    if (skip_this_call != 0)
    {
      nbreturncode = 0;
    }
    else
    {
    
    if (nbticket == null)
    { // synchronous
      if (trpc_use_backwards != 0)
      { // do backwards
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.MAILBOX_setQuota(session_handle,
                                              mailbox, password, quota,
                                              nbticket);
      }
      else // have to really do the RPC
      {
        // The synchronous RPC still runs on a worker with its own ticket, and the return code is
        // read back from that ticket's status.
        HarmonyNBTicket thre_nbticket = new HarmonyNBTicket();
        trpc_nonblocking_MAILBOX_setQuota th_call =
          new trpc_nonblocking_MAILBOX_setQuota(
            this,
            session_handle,
            mailbox,
            password,
            quota,
            thre_nbticket,
            trpc_use_backwards);
        th_call.start();		// execute the thread
        thre_nbticket.block();		// block here until the thread has finished
        thre_nbticket.cancel();
        double[] p_percentdone = new double[1];
        int[] p_timeleft = new int[1];
        int[] p_status = new int[1];
        // check_progress fills p_status, which becomes this call's return code.
        thre_nbticket.check_progress(p_percentdone, p_timeleft, p_status);
        thre_nbticket = null;
        nbreturncode = p_status[0];
        p_percentdone = null;
        p_timeleft = null;
        p_status = null;
        th_call = null;
      }
    }
    else // asynchronous
    {
      // Returning 0 only means the worker was queued; the real result arrives through
      // nbticket.finished.
      nbreturncode = 0;
      nbticket.server_handle = session_handle.server_handle;
      trpc_nonblocking_MAILBOX_setQuota trpc_nonblocking_call =
        new trpc_nonblocking_MAILBOX_setQuota(
          this,
          session_handle,
          mailbox,
          password,
          quota,
          nbticket,
          trpc_use_backwards);
      session_handle.server_handle.addFunction(trpc_nonblocking_call);
      trpc_nonblocking_call = null;
    } // / end of not null (asynchronous)
    } // / end if skipped
    return nbreturncode;
  }
 // end MAILBOX_setQuota

  /***************************************************/

  /// \ingroup SCAN_Java
  /// \defgroup SCAN_MAILBOX_getQuota MAILBOX_getQuota
  /// \par MAILBOX_getQuota
  /** 
   * MAILBOX_getQuota: Get the quota for a mailbox.
   * \param \a session_handle (HarmonySessionHandle)
   * \param \a mailbox (byte[])
   * \param \a password (byte[])
   * \param \a p_quota (int[])
   * \param \a nbticket HarmonyNBTicket -- for asynchronous and cancelable operations
   * \return status code of the call.
   */

  /**
   * Sends MAILBOX_getQuota to the server and waits for the reply.
   */
  public int trpc_blocking_MAILBOX_getQuota(HarmonySessionHandle session_handle,
                        byte[] mailbox, byte[] password, int[] p_quota,
                        HarmonyNBTicket nbticket)
  {
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int nbreturncode = 0;
    int trpc_abort = 0;
    HarmonyServerHandle server_handle = session_handle.server_handle;
    String fingerprint_key = "85a230ebddc7de8b6d4467cb84048772";
    String fingerprint = "10725a47c02f1e72407a6d36b1204bf6";
    if (server_handle == null)
    {
      return -12;
    }
    if (trpc_blocking_MAILBOX_getQuota_fingerprint == -1)
    {
      trpc_blocking_MAILBOX_getQuota_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint);
    }
    if (trpc_blocking_MAILBOX_getQuota_fingerprint == 0)
    {
      return -99;
    }
    if (trpc_blocking_MAILBOX_getQuota_fingerprint == -2)
    {
      trpc_blocking_MAILBOX_getQuota_fingerprint = -1;
    }
    synchronized (server_handle.fish_state_mutex)
    {
      long fishCounter = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      // values and strings are always encrypted from protocol version 12 on
      int value_encrypt = (trpc_version < 12) ? encrypt : 1;

      // For mailbox "box", password "pw" and a non-null p_quota: 4 + 1 + 4 + 1 + 3 + 1 = 14.
      int input_length = 4; // secure handle
      input_length++; // mailbox flag
      if (mailbox != null)
      {
        input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
      }
      input_length++; // password flag
      if (password != null)
      {
        input_length += EFRPCUtility.bytestrlen(password) + 1;
      }
      input_length++; // p_quota flag
      input_buffer = new byte[input_length];

      // The wire order is p_quota flag, password, mailbox, secure handle. The flag is 16 when the
      // caller passed p_quota and 0 otherwise.
      if (p_quota == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
      }
      if (password == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        int length = EFRPCUtility.bytestrlen(password);
        System.arraycopy(password, 0, input_buffer, input_index, length);
        if (trpc_version >= 10 && value_encrypt == 1)
        {
          input_buffer[input_index + length] = 0;
          for (int k = input_index; k < input_index + length + 1; k++)
          {
            input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
          }
          input_index += length + 1;
        }
        else
        {
          input_index += length;
          input_buffer[input_index++] = 0;
        }
      }
      if (mailbox == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        int length = EFRPCUtility.bytestrlen(mailbox);
        System.arraycopy(mailbox, 0, input_buffer, input_index, length);
        if (trpc_version >= 10 && value_encrypt == 1)
        {
          input_buffer[input_index + length] = 0;
          for (int k = input_index; k < input_index + length + 1; k++)
          {
            input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
          }
          input_index += length + 1;
        }
        else
        {
          input_index += length;
          input_buffer[input_index++] = 0;
        }
      }
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypt);
      input_index += 4;
      if (input_index != input_length)
      {
        System.err.println("MAILBOX_getQuota: ERROR: input_index " + input_index
                           + " != input_length " + input_length);
      }

      int[] p_status = new int[1];
      p_status[0] = 0;
      if (trpc_abort != 0)
      {
        p_status[0] = -89;
        output_buffer = null;
      }
      if (server_handle.m_socket == null)
      {
        p_status[0] = -88;
        output_buffer = null;
      }
      if (p_status[0] == 0)
      {
        String call_fingerprint = (trpc_blocking_MAILBOX_getQuota_fingerprint == 1) ? "match" : fingerprint;
        output_buffer = server_handle.m_socket.trpc_call("MAILBOX_getQuota", input_buffer, p_status,
                                      trpc_version, 1, 6002, server_handle.timeout, 0,
                                      fishCounter, call_fingerprint, nbticket);
      }
      if (output_buffer != null)
      {
        output_length = output_buffer.length;
      }
      else if (p_status[0] >= 0)
      {
        p_status[0] = -1030;
      }
      if (p_status[0] < 0)
      {
        output_length = p_status[0];
        // map transport errors to return codes
        if (output_length == -2) nbreturncode = -2;
        else if (output_length == -4) nbreturncode = -99;
        else if (output_length == -90) nbreturncode = -102;
        else if (output_length == -1027) nbreturncode = -103;
        else if (output_length == -1030) nbreturncode = -10;
        else if (output_length == -1035) nbreturncode = -60;
        else if (output_length == -89) nbreturncode = -41;
        else if (output_length == -88) nbreturncode = -12;
        else if (output_length == -87) nbreturncode = -24;
        else nbreturncode = -100;
      }
      if (output_length >= 0)
      {
        // After the return code comes a flag byte. A nonzero flag is followed by a 4-byte quota
        // decoded with value_encrypt, while the return code uses encrypt.
        nbreturncode = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (p_quota != null)
        {
          // When the flag is zero, p_quota[0] keeps whatever value the caller left in it.
          if (output_buffer[output_index++] != 0)
          {
            p_quota[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, value_encrypt);
            output_index += 4;
          }
        }
        else if (output_buffer[output_index++] != 0)
        {
          output_index += 4; // skip the quota nobody asked for
        }
        if (output_index != output_length)
        {
          System.err.println("MAILBOX_getQuota: ERROR: output_index " + output_index
                             + " != output_length " + output_length);
          // A reply of the wrong size replaces the server's code with -3, even if p_quota was
          // already filled.
          nbreturncode = -3;
        }
      }
    }
    return nbreturncode;
  }
 // end trpc_blocking_MAILBOX_getQuota

  private int trpc_blocking_MAILBOX_getQuota_fingerprint = -1;
// runs one MAILBOX_getQuota call on its own thread and reports the result to the ticket
  public static class trpc_nonblocking_MAILBOX_getQuota extends Thread{
    /**
     * p_quota is filled in place by the worker, so the caller must not read it until the ticket
     * has finished.
     */
    public trpc_nonblocking_MAILBOX_getQuota(HarmonySCAN caller_this,
                                            final HarmonySessionHandle session_handle,
                                            byte[] mailbox, byte[] password, int[] p_quota,
                                            HarmonyNBTicket nbticket,
                                            int trpc_use_backwards)
    {
      super("trpc_nonblocking_MAILBOX_getQuota_thread");
      m_caller_this = caller_this;
      mailbox_is_null = 0;
      password_is_null = 0;
      p_quota_is_null = 0;
      this.handle = session_handle;
      this.mailbox = mailbox;
      this.password = password;
      this.p_quota = p_quota;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    } // end constructor
    public void free() // free up memory
    {
      this.handle = null;
      this.mailbox = null;
      this.password = null;
      this.nbticket = null;
    } // end of free
    public void run()
    {
      int nbreturncode = 0;
      if (trpc_use_backwards == 0) // this's a normal call
      {
        // Calling through m_caller_this makes the worker share the calling instance's cached
        // fingerprint result.
        nbreturncode = m_caller_this.trpc_blocking_MAILBOX_getQuota(handle,
                                      mailbox, password, p_quota,
                                      nbticket);
      }
      else // this's a call through the bridge
      {
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.MAILBOX_getQuota(handle,
                                      mailbox, password, p_quota,
                                      nbticket);
      }
      if (nbticket != null)
      {
        // finished() is the only way the return code leaves this thread.
        nbticket.finished(nbreturncode);
      }
      free();
    } // end of run
    private final HarmonySCAN m_caller_this;
    HarmonySessionHandle handle;
    byte[] mailbox;
    int mailbox_is_null;
    byte[] password;
    int password_is_null;
    int[] p_quota;
    int p_quota_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  }
 // end of subclass
  /**
   * Runs the call synchronously when nbticket is null; otherwise queues it on the
   * server handle and returns 0.
   */
  public int MAILBOX_getQuota(HarmonySessionHandle session_handle,
                        byte[] mailbox, byte[] password, int[] p_quota,
                        HarmonyNBTicket nbticket)
  {
    int nbreturncode = 0;
    int trpc_use_backwards = 0;
    int skip_this_call = 0;
    int p_quota_is_null = 0;

    // session_handle must be non-null here. The asynchronous branch also needs its server handle
    // to be non-null.
    if ( (session_handle.server_handle != null) && (session_handle.server_handle.backwards == true) )
    {
      trpc_use_backwards = 1;
    }

    if (skip_this_call != 0)
    {
      nbreturncode = 0;
    }
    else
    {
    
    if (nbticket == null)
    { // synchronous
      if (trpc_use_backwards != 0)
      { // do backwards
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.MAILBOX_getQuota(session_handle,
                                              mailbox, password, p_quota,
                                              nbticket);
      }
      else // have to really do the RPC
      {
        // The synchronous RPC still runs on a worker with its own ticket, and p_quota is filled by
        // that worker before block() returns control here.
        HarmonyNBTicket thre_nbticket = new HarmonyNBTicket();
        trpc_nonblocking_MAILBOX_getQuota th_call =
          new trpc_nonblocking_MAILBOX_getQuota(
            this,
            session_handle,
            mailbox,
            password,
            p_quota,
            thre_nbticket,
            trpc_use_backwards);
        th_call.start();		// execute the thread
        thre_nbticket.block();		// block here until the thread has finished
        thre_nbticket.cancel();
        double[] p_percentdone = new double[1];
        int[] p_timeleft = new int[1];
        int[] p_status = new int[1];
        thre_nbticket.check_progress(p_percentdone, p_timeleft, p_status);
        thre_nbticket = null;
        nbreturncode = p_status[0];
        p_percentdone = null;
        p_timeleft = null;
        p_status = null;
        th_call = null;
      }
    }
    else // asynchronous
    {
      // Returning 0 only means the worker was queued; p_quota and the real result are ready only
      // after nbticket.finished.
      nbreturncode = 0;
      nbticket.server_handle = session_handle.server_handle;
      trpc_nonblocking_MAILBOX_getQuota trpc_nonblocking_call =
        new trpc_nonblocking_MAILBOX_getQuota(
          this,
          session_handle,
          mailbox,
          password,
          p_quota,
          nbticket,
          trpc_use_backwards);
      session_handle.server_handle.addFunction(trpc_nonblocking_call);
      trpc_nonblocking_call = null;
    } // / end of not null (asynchronous)
    } // / end if skipped
    return nbreturncode;
  }

	public int trpc_blocking_MAILBOX_getNumObjects(HarmonySessionHandle handle,
		byte[] mailbox,
		byte[] password,
		int objectId,
		int type,
		boolean recursive,
		boolean shared,
		int[] p_num_objects, // a single element int array for the output
		HarmonyNBTicket nbticket) 
	{
		int input_length = 0, input_index = 0;
		int result = 0, output_length = 0, output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int abort = 0;
		HarmonyServerHandle server_handle = handle.server_handle;

	 	String client_fingerprint = "151e99c747cc79e788b1b85cd1e7c57f";
		String client_fingerprint_fips = "bbd0f8887c9c0cd9dfc521521d268d58";
	 	// The lookup result is cached per instance. -1 means not looked up yet, 0 means the server
	 	// has no matching fingerprint, -2 forces a fresh lookup on the next call, and 1 means a
	 	// match.
	 	if (trpc_blocking_MAILBOX_getNumObjects_fingerprint == -1 && handle != null && handle.server_handle != null)
	 		trpc_blocking_MAILBOX_getNumObjects_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint,client_fingerprint_fips);
	    if (trpc_blocking_MAILBOX_getNumObjects_fingerprint == 0) //fingerprint not found so fail
	    	return -99;
		// A -2 is reset to -1 only after this call has used it, so this call still goes out with
		// the FIPS fingerprint string and the next call repeats the lookup.
		if (trpc_blocking_MAILBOX_getNumObjects_fingerprint == -2)
			trpc_blocking_MAILBOX_getNumObjects_fingerprint = -1;

		if (handle.server_handle == null)
			return -12;

		// The fish counter read, the parameter encoding and the call all stay under this lock, so
		// calls sharing one server handle go out one at a time.
		synchronized (server_handle.fish_state_mutex) {

	long fs = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = handle.server_handle.trpc_version;
	  int encrypt = handle.server_handle.encrypt;

	  // The size must count exactly the fields written below: 4 for secure_handle, a flag byte
	  // plus length plus terminator per string, 4 per int or boolean, and 1 for the out flag. With
	  // mailbox "ab" and a null password the total is 4+1+3+1+16+1 = 26.
	  input_length += 4;
  input_length += 1;
  if (mailbox != null)
   input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
  input_length += 1;
  if (password != null)
   input_length += EFRPCUtility.bytestrlen(password) + 1;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 1;

		if (input_length > 0) {
			input = new byte[input_length];
		}

	  // param flag of p_num_objects: (1<<4) marks an OUT parameter
   if (p_num_objects == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
     }
  // From version 12 on, parameter values always use mode 1. secure_handle and the result use
  // encrypt as it stands.
  EFRPCUtility.booleanToBuffer(input, input_index, shared, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.booleanToBuffer(input, input_index, recursive, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, type, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, objectId, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  // string params: a flag byte, then the zero terminated bytes, scrambled when encryption applies
   if (password == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
            int la = EFRPCUtility.bytestrlen(password);
            // Only bytestrlen bytes are copied from the caller's array. The extra byte counted in
            // input_length holds the terminator.
            System.arraycopy(password, 0, input, input_index, la);
            // The terminator is stored before the loop so it is scrambled along with the text.
            // Otherwise the text is copied plainly and followed by a plain zero.
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
           {
            input[input_index+la] = (byte)0;
             for (int kk=input_index; kk < input_index + la + 1; kk++) {

             input[kk] = EFRPCUtility.encryptByte(input[kk], server_handle);

             }
            input_index += la+1;
           }
            else
            {
               input_index += la;
               input[input_index++] = (byte)0;
            }
     }
   if (mailbox == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
            int la = EFRPCUtility.bytestrlen(mailbox);
            System.arraycopy(mailbox, 0, input, input_index, la);
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
           {
            input[input_index+la] = (byte)0;
             for (int kk=input_index; kk < input_index + la + 1; kk++) {

             input[kk] = EFRPCUtility.encryptByte(input[kk], server_handle);

             }
            input_index += la+1;
           }
            else
            {
               input_index += la;
               input[input_index++] = (byte)0;
            }
     }
  EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
  input_index += 4;

		// A size mismatch is only logged, and the request is still sent.
		if (input_index != input_length) {
			System.err.println(
			  "MAILBOX_getNumObjects: ERROR: input_index " 
			  + input_index + " != input_length " + input_length);
		}

        // A one element array, so trpc_call can report its status back through it.
        int[] status = new int[1]; status[0] = 0;

    if (abort != 0)
    {
      status[0] = -89;
      output = null;
    }

    if (handle.server_handle.m_socket == null)
    {
      status[0] = -88;
      output = null;
    }

    if (status[0] == 0)
    {
    // A cached match sends "match"; any other value sends the FIPS fingerprint string.
    if (trpc_blocking_MAILBOX_getNumObjects_fingerprint == 1)
          	output= handle.server_handle.m_socket.trpc_call("MAILBOX_getNumObjects",
      	 input, status, trpc_version, 1, 6002,
      	 handle.server_handle.timeout,
      	 0, fs, "match", nbticket);
          else
          	output= handle.server_handle.m_socket.trpc_call("MAILBOX_getNumObjects",
      	 input, status, trpc_version, 1, 6002,
      	 handle.server_handle.timeout,
      	 0, fs, "bbd0f8887c9c0cd9dfc521521d268d58",
      	 nbticket);
    }

      // No reply and no error from the transport is treated as -1030, which becomes result -10.
      if (output != null)
        output_length = output.length;
      else if (status[0] >= 0)
        status[0] = -1030;

    // map transport status codes to client result codes
    if (status[0] < 0)
    {
      // A negative status is stored in output_length so the decode block below is skipped.
      output_length = status[0];
	  if (output_length == -2)
	    result = -2;
	  else if (output_length == -4)
	    result = -99;
	  else if (output_length == -90)
	    result = -102;
	  else if (output_length == -1027)
	    result = -103;
	  else if (output_length == -1030)
	    result = -10;
	  else if (output_length == -1035)
	    result = -60;
	  else if (output_length == -89)
	    result = -41;
	  else if (output_length == -88)
	    result = -12;
	  else if (output_length == -87)
	    result = -24;
	  else
	    result = -100;
    }

  if (output_length >= 0) {
    // Every reply starts with the int32 result, followed by a flag byte for the out parameter. A
    // nonzero flag means a 4 byte value follows.
    result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
    output_index += 4;

    if (p_num_objects != null)
    {
   if (output[output_index++] != (byte) 0) //not null
    {
           p_num_objects[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  output_index += 4;
    }
}
else if (output[output_index++] != 0)
{
           output_index += 4;
}
    // Bytes left over, or read past the expected end, replace the server's result with -3.
    if (output_index != output_length) {
      System.err.println("MAILBOX_getNumObjects: ERROR: output_index " + output_index + " != output_length " + output_length);
	  result = -3;
	}
    
  }
		}

		return result;
	}

	/**
	 * Starts at -1, so the first call performs the lookup.
	 */
	private int trpc_blocking_MAILBOX_getNumObjects_fingerprint = -1;

	/**
	 * Runs one getNumObjects call on its own thread, either over trpc or through BridgeSCAN, and
	 * reports the status to the ticket.
	 */
	public static class trpc_nonblocking_MAILBOX_getNumObjects extends Thread {
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int objectId;
		int type;
		boolean recursive;
		boolean shared;
		int[] p_num_objects;
		int p_num_objects_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonySCAN owner;

		public trpc_nonblocking_MAILBOX_getNumObjects(HarmonySCAN owner,HarmonySessionHandle handle, byte[] mailbox, 
		  byte[] password, int objectId, int type, boolean recursive, boolean shared, int[] p_num_objects, 
		  HarmonyNBTicket nbticket, int trpc_use_backwards) 
		{
			super("trpc_nonblocking_MAILBOX_getNumObjects_thread");
			this.owner = owner;
			mailbox_is_null = 0;
			password_is_null = 0;
			p_num_objects_is_null = 0;
			this.handle = handle;
		    this.mailbox = mailbox;
		    this.password = password;
		    this.objectId = objectId;
		    this.type = type;
		    this.recursive = recursive;
		    this.shared = shared;
		    this.p_num_objects = p_num_objects;
		    this.nbticket = nbticket;
		    this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Drops the references to the caller's buffers and ticket once the thread is done.
		 */
		public void free() {
			handle = null;
		    mailbox = null;
		    password = null;
		    nbticket = null;
		}

		public void run() {
			int status;
			if (trpc_use_backwards == 0)
				status = owner.trpc_blocking_MAILBOX_getNumObjects(handle, mailbox, password, objectId, type, recursive, shared, p_num_objects, nbticket);
			else {
				BridgeSCAN bscan = new BridgeSCAN();
			    status = bscan.MAILBOX_getNumObjects(handle, mailbox, password, objectId, type, recursive, shared, p_num_objects, nbticket);
			    bscan = null;
			}
			// finished() receives the status before free() clears nbticket.
			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * Without a ticket, this returns the call's result. With a ticket, it returns 0 at once, and
	 * the outcome is delivered later through the ticket.
	 */
	public int MAILBOX_getNumObjects(HarmonySessionHandle	handle, byte[] mailbox, byte[] password, 
	  int objectId, int type, boolean recursive, boolean shared, int[] p_num_objects,HarmonyNBTicket nbticket) {
		
		int result = 0;
		int trpc_use_backwards = 0;
		boolean abort = false;

		// A null server handle leaves the trpc path selected.
		if (handle.server_handle != null && handle.server_handle.backwards)
		{
			trpc_use_backwards = 1;
		}
	    
	    if (!abort)
	    {
	    if (nbticket == null) {
	    	// The bridge path runs synchronously on the caller's thread.
	    	if (trpc_use_backwards != 0) {
	    		BridgeSCAN bscan = new BridgeSCAN();
	    		result = bscan.MAILBOX_getNumObjects(handle, mailbox, password, objectId, type, recursive, shared, p_num_objects, nbticket);
	    		bscan = null;
	    	} else {
			  // The blocking trpc path still runs on a worker thread, and the caller waits on a
			  // private ticket.
			  HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
			  Thread temp_MAILBOX_getNumObjects = new trpc_nonblocking_MAILBOX_getNumObjects(this, handle, mailbox, password, 
			    objectId, type, recursive, shared, p_num_objects, temp_nbticket, trpc_use_backwards);
		      temp_MAILBOX_getNumObjects.start();
		      // wait until we get the result from the nonblocking call
		      temp_nbticket.block();
		      temp_nbticket.cancel();
		      temp_MAILBOX_getNumObjects = null;
		      double[] percent = new double[1];
		      int[] old_progress_val = new int[1];
		      int[] new_progress_val = new int[1];
			  temp_nbticket.check_progress(percent, old_progress_val, new_progress_val);
		      old_progress_val = null;
		      percent = null;
		      // The result is read back from the third array filled by check_progress.
		      result = new_progress_val[0];
		      new_progress_val = null;
	    	}
	      }
	      else {
	        result = 0;
	        // The ticket is tied to the server handle before the work is queued.
	        nbticket.server_handle = handle.server_handle;

		    trpc_nonblocking_MAILBOX_getNumObjects temp_MAILBOX_getNumObjects = new trpc_nonblocking_MAILBOX_getNumObjects(this,handle, mailbox
		      , password, objectId, type, recursive, shared, p_num_objects, nbticket, trpc_use_backwards);
		      // The call is queued on the server handle rather than started here.
		      handle.server_handle.addFunction(temp_MAILBOX_getNumObjects);
	    	  temp_MAILBOX_getNumObjects = null;
		}
		
	    }
		
		return result;
	}

	private int trpc_blocking_MAILBOX_getObjectList_fingerprint = -1;

	public int trpc_blocking_MAILBOX_getObjectList(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, 
	  int start, int end, int type, int method, boolean recursive, boolean shared, MailboxObjectList[] pp_obj_list, 
	  HarmonyNBTicket nbticket) 
	{
		int input_length = 0, input_index = 0;
		int result = 0, output_length = 0, output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int abort = 0;
		HarmonyServerHandle server_handle = handle.server_handle;

	 	String client_fingerprint = "1f14b61fd72beb9fdd56043910d64930";
		String client_fingerprint_fips = "ecf22c7c3870f23cf7d41fa403d61470";
	 	if (trpc_blocking_MAILBOX_getObjectList_fingerprint == -1 && handle != null && handle.server_handle != null)
	 		trpc_blocking_MAILBOX_getObjectList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint,client_fingerprint_fips);
	    if (trpc_blocking_MAILBOX_getObjectList_fingerprint == 0) //fingerprint not found so fail
	    	return -99;
		if (trpc_blocking_MAILBOX_getObjectList_fingerprint == -2)
			trpc_blocking_MAILBOX_getObjectList_fingerprint = -1;

		if (handle.server_handle == null)
			return -12;

		synchronized (server_handle.fish_state_mutex) {

	long fs = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = handle.server_handle.trpc_version;
	  int encrypt = handle.server_handle.encrypt;
	  // Passed to the struct decoder to control how it reads strings in the reply.
	  boolean zero_terminator = handle.server_handle.zero_terminator;

	  // Sized like getNumObjects but with seven 4 byte values. With both strings null the total is
	  // 4+1+1+28+1 = 35; with mailbox "box" and password "pw" it is 35+4+3 = 42.
	  input_length += 4;
  input_length += 1;
  if (mailbox != null)
   input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
  input_length += 1;
  if (password != null)
   input_length += EFRPCUtility.bytestrlen(password) + 1;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 4;
  input_length += 1;

		if (input_length > 0) {
			input = new byte[input_length];
		}

	  // param flag of pp_obj_list: (1<<4) marks an OUT parameter
   if (pp_obj_list == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
     }
  // From version 12 on, parameter values always use mode 1. Fields go in the reverse of the
  // argument order, and the sizing above must match.
  EFRPCUtility.booleanToBuffer(input, input_index, shared, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.booleanToBuffer(input, input_index, recursive, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, method, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, type, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, end, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, start, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  EFRPCUtility.int32ToBuffer(input, input_index, objectId, trpc_version, server_handle, trpc_version < 12 ? encrypt : 1);
  input_index += 4;
  // string params: a flag byte, then the zero terminated bytes, scrambled when encryption applies
   if (password == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
            int la = EFRPCUtility.bytestrlen(password);
            System.arraycopy(password, 0, input, input_index, la);
            // The terminator is scrambled along with the text when encryption applies.
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
           {
            input[input_index+la] = (byte)0;
             for (int kk=input_index; kk < input_index + la + 1; kk++) {

             input[kk] = EFRPCUtility.encryptByte(input[kk], server_handle);

             }
            input_index += la+1;
           }
            else
            {
               input_index += la;
               input[input_index++] = (byte)0;
            }
     }
   if (mailbox == null)
     {
      input[input_index++] = 0;
     }
   else
     {
      input[input_index++] = 16;
            int la = EFRPCUtility.bytestrlen(mailbox);
            System.arraycopy(mailbox, 0, input, input_index, la);
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
           {
            input[input_index+la] = (byte)0;
             for (int kk=input_index; kk < input_index + la + 1; kk++) {

             input[kk] = EFRPCUtility.encryptByte(input[kk], server_handle);

             }
            input_index += la+1;
           }
            else
            {
               input_index += la;
               input[input_index++] = (byte)0;
            }
     }
  EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
  input_index += 4;

		if (input_index != input_length) {
			System.err.println(
			  "MAILBOX_getObjectList: ERROR: input_index " 
			  + input_index + " != input_length " + input_length);
		}

        int[] status = new int[1]; status[0] = 0;

    if (abort != 0)
    {
      status[0] = -89;
      output = null;
    }

    if (handle.server_handle.m_socket == null)
    {
      status[0] = -88;
      output = null;
    }

    if (status[0] == 0)
    {
    // A cached match sends "match"; any other value sends the FIPS fingerprint string.
    if (trpc_blocking_MAILBOX_getObjectList_fingerprint == 1)
          	output= handle.server_handle.m_socket.trpc_call("MAILBOX_getObjectList",
      	 input, status, trpc_version, 1, 6002,
      	 handle.server_handle.timeout,
      	 0, fs, "match", nbticket);
          else
          	output= handle.server_handle.m_socket.trpc_call("MAILBOX_getObjectList",
      	 input, status, trpc_version, 1, 6002,
      	 handle.server_handle.timeout,
      	 0, fs, "ecf22c7c3870f23cf7d41fa403d61470",
      	 nbticket);
    }

      // No reply and no error from the transport is treated as -1030, which becomes result -10.
      if (output != null)
        output_length = output.length;
      else if (status[0] >= 0)
        status[0] = -1030;

    // map transport status codes to client result codes
    if (status[0] < 0)
    {
      output_length = status[0];
	  if (output_length == -2)
	    result = -2;
	  else if (output_length == -4)
	    result = -99;
	  else if (output_length == -90)
	    result = -102;
	  else if (output_length == -1027)
	    result = -103;
	  else if (output_length == -1030)
	    result = -10;
	  else if (output_length == -1035)
	    result = -60;
	  else if (output_length == -89)
	    result = -41;
	  else if (output_length == -88)
	    result = -12;
	  else if (output_length == -87)
	    result = -24;
	  else
	    result = -100;
    }

  if (output_length >= 0) {
    // The int32 result comes first, then a flag byte. A zero flag leaves the caller's slot null; a
    // nonzero flag is followed by the encoded struct.
    result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
    output_index += 4;

    if (pp_obj_list != null)
    {
   if (output[output_index++] == (byte) 0) //is null
    {
         pp_obj_list[0] = null;
    }
   else
    {
            // A fresh list is allocated for each call, and the decoder returns the index just past
            // the struct.
            pp_obj_list[0] = new MailboxObjectList();
  output_index = pp_obj_list[0].trpc_CLIENT_decode_struct_MailboxObjectList_from_output(pp_obj_list[0], zero_terminator, trpc_version, output, output_index, 0, 6, server_handle, encrypt);
    }
}
else if (output[output_index++] != 0)
{
output_index = pp_obj_list[0].trpc_CLIENT_decode_struct_MailboxObjectList_from_output(pp_obj_list[0], zero_terminator, trpc_version, output, output_index, 1, 6, server_handle, encrypt);
}
    // Any leftover or overread bytes replace the result with -3.
    if (output_index != output_length) {
      System.err.println("MAILBOX_getObjectList: ERROR: output_index " + output_index + " != output_length " + output_length);
	  result = -3;
	}
    
  }
		}

		return result;
	}

	/**
	 * Runs one getObjectList call on its own thread, either over trpc or through BridgeSCAN, and
	 * reports the status to the ticket.
	 */
	public static class trpc_nonblocking_MAILBOX_getObjectList extends Thread {
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int objectId;
		int start;
		int end;
		int type;
		int method;
		boolean recursive;
		boolean shared;
		MailboxObjectList[] pp_obj_list;
		int pp_obj_list_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		private final HarmonySCAN owner;

		public trpc_nonblocking_MAILBOX_getObjectList(HarmonySCAN owner,HarmonySessionHandle handle, byte[] mailbox, 
		  byte[] password, int objectId, int start, int end, int type, int method, boolean recursive, boolean shared, 
		  MailboxObjectList[] pp_obj_list,HarmonyNBTicket nbticket,int trpc_use_backwards) 
		{
			super("trpc_nonblocking_MAILBOX_getObjectList_thread");
			this.owner = owner;
			mailbox_is_null = 0;
			password_is_null = 0;
			pp_obj_list_is_null = 0;
			this.handle = handle;
		    this.mailbox = mailbox;
		    this.password = password;
		    this.objectId = objectId;
		    this.start = start;
		    this.end = end;
		    this.type = type;
		    this.method = method;
		    this.recursive = recursive;
		    this.shared = shared;
		    this.pp_obj_list = pp_obj_list;
		    this.nbticket = nbticket;
		    this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Also drops the caller's output array, which has already been filled by the time run()
		 * calls this.
		 */
		public void free() {
			handle = null;
		    mailbox = null;
		    password = null;
		    pp_obj_list = null;
		    nbticket = null;
		}

		public void run() {
			int status;
			if (trpc_use_backwards == 0)
				status = owner.trpc_blocking_MAILBOX_getObjectList(handle, mailbox, password, objectId, start, end, type, method, recursive, shared, pp_obj_list, nbticket);
			else {
				BridgeSCAN bscan = new BridgeSCAN();
			    status = bscan.MAILBOX_getObjectList(handle, mailbox, password, objectId, start, end, type, method, recursive, shared, pp_obj_list, nbticket);
			    bscan = null;
			}
			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

    /**
     * Same dispatch as MAILBOX_createObject: a backwards server goes through BridgeSCAN, a null
     * ticket makes the call synchronous, and a non-null ticket queues the call and returns 0 at
     * once.
     */
    public int MAILBOX_getObjectList ( HarmonySessionHandle session,
                                       byte[] mailbox,
                                       byte[] password,
                                       int objectId,
                                       int depth,
                                       int objectType,
                                       int fileState,
                                       int start,
                                       boolean isoRomImages,
                                       boolean updateReadStats,
                                       com.brirolor.harmony_scan.MailboxObjectList[] rootObjects,
                                       HarmonyNBTicket nbTicket )
    {
        int trpc_use_backwards = 0;
        boolean trpc_override = false;
        int trpc_return = 0;
        // A null server_handle leaves the flag at 0, so that case takes the non-bridge path.
        if (session.server_handle != null && session.server_handle.backwards)
            trpc_use_backwards = 1;
        if (!trpc_override)
        {
            if (nbTicket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeSCAN scanBridge = new BridgeSCAN();
                    trpc_return = scanBridge.MAILBOX_getObjectList(session,mailbox,password,objectId,depth,objectType,fileState,start,isoRomImages,updateReadStats,rootObjects,nbTicket);
                }
                else
                {
                    // Run the call on a worker thread and wait for its ticket to finish
                    HarmonyNBTicket l_nbTicket = new HarmonyNBTicket();
                    trpc_nonblocking_MAILBOX_getObjectList trpc_nb_call = new trpc_nonblocking_MAILBOX_getObjectList(this,session,mailbox,password,objectId,depth,objectType,fileState,start,isoRomImages,updateReadStats,rootObjects,l_nbTicket,trpc_use_backwards);
                    trpc_nb_call.start();
                    // Wait for the worker thread to report through the ticket. The return code is
                    // read back from the ticket, not from the thread.
                    l_nbTicket.block();
                    l_nbTicket.cancel();
                    double[] progress = new double[1];
                    int[] op_type = new int[1];
                    int[] ret_code = new int[1];
                    l_nbTicket.check_progress(progress, op_type, ret_code);
                    trpc_nb_call = null;
                    trpc_return = ret_code[0];
                }
            }
            else
            {
                // Queued call: 0 only means the call was accepted. The real result reaches the
                // caller later through nbTicket.finished.
                trpc_return = 0;
                
                // The ticket gets the server handle before the call is queued on that handle.
                nbTicket.server_handle = session.server_handle;
                trpc_nonblocking_MAILBOX_getObjectList trpc_nb_call = new trpc_nonblocking_MAILBOX_getObjectList(this,session,mailbox,password,objectId,depth,objectType,fileState,start,isoRomImages,updateReadStats,rootObjects,nbTicket,trpc_use_backwards);
                session.server_handle.addFunction(trpc_nb_call);
                trpc_nb_call = null;
            }
        }
        return trpc_return;
    }

    /**
     * Encodes one MAILBOX_createObject request, sends it and decodes the reply. Returns the
     * server's code, a mapped transport error, -99 when the fingerprint lookup gave 0, -12 with no
     * server handle, or -3 when the reply length is off. objectId, when given, receives the new id
     * in element 0.
     */
    public int trpc_blocking_MAILBOX_createObject (
    HarmonySessionHandle session,
    byte[] mailbox,
    byte[] password,
    int parentGroup,
    int type,
    int[] objectId,
    HarmonyNBTicket nbTicket)
    {
	    int trpc_return = 0;
	    int trpc_req_len = 0;
	    int trpc_rep_len = 0;
	    byte[] trpc_req_buffer = null;
	    byte[] trpc_rep_buffer = null;
	    int trpc_req_index = 0;
	    int trpc_rep_index = 0;
	    int trpc_pad_len = 16;
	    int trpc_call_type = 0;
	    String trpc_client_fingerprint = "665f61761fd7561c31c4919a4dfdf4fa";
	    String trpc_call_fingerprint = "2b0f6f44f051a58873545e60e3347c7b";
	    // Resolve the call fingerprint against the server once and cache the result
	    if (trpc_blocking_MAILBOX_createObject_fingerprint == -1 && session != null && session.server_handle != null)
	        trpc_blocking_MAILBOX_createObject_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_call_fingerprint);
	    // Once the cache holds 0, every later call returns -99 without sending anything. Only -2
	    // is ever reset.
	    if (trpc_blocking_MAILBOX_createObject_fingerprint == 0)
	        return -99;
	    // -2 is not cached, so the next call repeats the lookup. This call still goes ahead and
	    // sends the full call fingerprint.
	    if (trpc_blocking_MAILBOX_createObject_fingerprint == -2)
	        trpc_blocking_MAILBOX_createObject_fingerprint = -1;
        if (session.server_handle == null)
	        return -12;
        // The FISH counter is read and the request is encoded and sent inside this lock. Calls
        // that lock the same mutex therefore send one at a time, each with the counter value it
        // read.
        synchronized(session.server_handle.fish_state_mutex)
        {
	        long trpc_current_FISH_counter = 0;
	        trpc_current_FISH_counter = EFRPCUtility.getFishCounter(session.server_handle);
            int trpc_clnt_version = session.server_handle.trpc_version;
            int trpc_clnt_encrypt = session.server_handle.encrypt;
            boolean trpc_clnt_zero_terminator = session.server_handle.zero_terminator;
            // Strings take a presence flag byte plus their zero-terminated bytes
            trpc_req_len += 4;
            trpc_req_len++;
            if (mailbox != null)
            {
                trpc_req_len += EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            trpc_req_len++;
            if (password != null)
            {
                trpc_req_len += EFRPCUtility.bytestrlen(password) + 1;
            }
            trpc_req_len += 4;
            trpc_req_len += 4;
            trpc_req_len++;
            // The fixed part is 15 bytes: the objectId flag, type, parentGroup, secure_handle and
            // two string flags. With mailbox "box" and no password the total is 15 + 3 + 1 = 19.
            // The write order below differs from this summing order, but the total must match.
            if (trpc_req_len > 0)
            {
                trpc_req_buffer = new byte[trpc_req_len];
            }
            // This flag tells the server whether the caller wants the new id back. The reply
            // layout decoded further down depends on it.
            if (objectId == null)
            {
                trpc_req_buffer[trpc_req_index++] = 0;
            }
            else
            {
                trpc_req_buffer[trpc_req_index++] = 0x10;
            }
            // Below version 12 the session's encrypt setting decides, and from version 12 on the
            // value is always encrypted. The same rule applies to every argument field.
            EFRPCUtility.int32ToBuffer(trpc_req_buffer,trpc_req_index,type,trpc_clnt_version,session.server_handle,(trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
            trpc_req_index += 4;
            EFRPCUtility.int32ToBuffer(trpc_req_buffer,trpc_req_index,parentGroup,trpc_clnt_version,session.server_handle,(trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
            trpc_req_index += 4;
            if (password == null)
            {
                trpc_req_buffer[trpc_req_index++] = 0;
            }
            else
            {
                trpc_req_buffer[trpc_req_index++] = 0x10;
                int trpc_tmp_strlen = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password,0,trpc_req_buffer,trpc_req_index,trpc_tmp_strlen);
                // In the encrypted form the terminator is written first and encrypted together
                // with the string bytes. Both branches advance by strlen + 1.
                if (trpc_clnt_version >= 10 && (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1) == 1)
                {
                    trpc_req_buffer[trpc_req_index + trpc_tmp_strlen] = 0;
                    for (int trpc_i=trpc_req_index;trpc_i<trpc_req_index+trpc_tmp_strlen+1;trpc_i++)
                    {
                        trpc_req_buffer[trpc_i] = EFRPCUtility.encryptByte(trpc_req_buffer[trpc_i], session.server_handle);
                    }
                    trpc_req_index += trpc_tmp_strlen + 1;
                }
                else
                {
                    // Plain form: raw bytes followed by a zero terminator.
                    trpc_req_index += trpc_tmp_strlen;
                    trpc_req_buffer[trpc_req_index++] = 0;
                }
            }
            if (mailbox == null)
            {
                trpc_req_buffer[trpc_req_index++] = 0;
            }
            else
            {
                trpc_req_buffer[trpc_req_index++] = 0x10;
                int trpc_tmp_strlen = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox,0,trpc_req_buffer,trpc_req_index,trpc_tmp_strlen);
                if (trpc_clnt_version >= 10 && (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1) == 1)
                {
                    trpc_req_buffer[trpc_req_index + trpc_tmp_strlen] = 0;
                    for (int trpc_i=trpc_req_index;trpc_i<trpc_req_index+trpc_tmp_strlen+1;trpc_i++)
                    {
                        trpc_req_buffer[trpc_i] = EFRPCUtility.encryptByte(trpc_req_buffer[trpc_i], session.server_handle);
                    }
                    trpc_req_index += trpc_tmp_strlen + 1;
                }
                else
                {
                    trpc_req_index += trpc_tmp_strlen;
                    trpc_req_buffer[trpc_req_index++] = 0;
                }
            }
            // secure_handle uses the session's encrypt setting directly, without the version-12
            // override.
            EFRPCUtility.int32ToBuffer(trpc_req_buffer,trpc_req_index,session.secure_handle,trpc_clnt_version,session.server_handle,trpc_clnt_encrypt);
            trpc_req_index += 4;
	        // A mismatch is only logged. The request is still sent.
	        if (trpc_req_index != trpc_req_len)
	            System.err.println("MAILBOX_createObject: ERROR: input_index " + trpc_req_index + " != input_length " + trpc_req_len);
            int[] trpc_error_ptr = new int[1];
            trpc_error_ptr[0] = 0;
	        if (trpc_call_type != 0)
	        {
	            trpc_error_ptr[0] = -89;
	            trpc_rep_buffer = null;
	        }
            // No socket gives -88, which the mapping below turns into -12.
            if (session.server_handle.m_socket == null)
            {
                trpc_error_ptr[0] = -88;
                trpc_rep_buffer = null;
            }
	        if (trpc_error_ptr[0] == 0)
	        {
                // A cached 1 sends "match" in place of the call fingerprint.
                if (trpc_blocking_MAILBOX_createObject_fingerprint == 1)
	            {
                    trpc_rep_buffer = session.server_handle.m_socket.trpc_call("MAILBOX_createObject",trpc_req_buffer,trpc_error_ptr,trpc_clnt_version,1,6002,session.server_handle.timeout,0, trpc_current_FISH_counter,"match",nbTicket);
	            }
	            else
	            {
                    trpc_rep_buffer = session.server_handle.m_socket.trpc_call("MAILBOX_createObject",trpc_req_buffer,trpc_error_ptr,trpc_clnt_version,1,6002,session.server_handle.timeout,0, trpc_current_FISH_counter,trpc_call_fingerprint,nbTicket);
	            }
	        }
	        if (trpc_rep_buffer != null)
	            trpc_rep_len = trpc_rep_buffer.length;
	        else
	        {
                // A null reply with no error recorded counts as -1030 and is reported as -10.
                if (trpc_error_ptr[0] >= 0)
                {
                    trpc_error_ptr[0] = -1030;
                }
	        }
            if (trpc_error_ptr[0] < 0)
            {
                // Map transport errors to API return codes
                int trpc_rep_error_ptr = trpc_error_ptr[0];
                // The negative length makes the reply decoding below skip itself.
                trpc_rep_len = trpc_rep_error_ptr;
                if (trpc_rep_error_ptr == -2)
                {
                    trpc_return = -2;
                }
                else
                {
                    if (trpc_rep_error_ptr == -4)
                    {
                        trpc_return = -99;
                    }
                    else
                    {
                        if (trpc_rep_error_ptr == -90)
                        {
                            trpc_return = -102;
                        }
                        else
                        {
                            if (trpc_rep_error_ptr == -1027)
                            {
                                trpc_return = -103;
                            }
	                        else
	                        {
                                if (trpc_rep_error_ptr == -1030)
                                {
                                    trpc_return = -10;
                                }
                                else
                                {
                                    if (trpc_rep_error_ptr == -1035)
                                    {
                                        trpc_return = -60;
                                    }
                                    else
                                    {
                                        if (trpc_rep_error_ptr == -89)
                                        {
                                            trpc_return = -41;
                                        }
                                        else
                                        {
                                            if (trpc_rep_error_ptr == -88)
                                            {
                                                trpc_return = -12;
                                            }
                                            else
                                            {
                                                if (trpc_rep_error_ptr == -87)
                                                {
                                                    trpc_return = -24;
                                                }
                                                else
                                                {
                                                    // Any transport error not listed above becomes -100.
                                                    trpc_return = -100;
                                                }
                                            }
                                        }
                                    }
                                }
	                        }
                        }
                    }
                }
            }
	        // Reply layout: an int32 return code, then for this call a presence byte and an
	        // optional int32 id.
	        if (trpc_rep_len >= 0)
	        {
                // The return code is decoded with the session's encrypt setting, without the
                // version-12 override.
                trpc_return = EFRPCUtility.bufferToint32(trpc_rep_buffer,trpc_rep_index,trpc_clnt_version,session.server_handle,trpc_clnt_encrypt);
                trpc_rep_index += 4;
                if (objectId != null)
                {
                    // A zero presence byte leaves the caller's array unchanged. Only the local
                    // reference is cleared.
                    if (trpc_rep_buffer[trpc_rep_index++] == 0)
                    {
                        objectId = null;
                    }
                    else
                    {
                        objectId[0] = EFRPCUtility.bufferToint32(trpc_rep_buffer,trpc_rep_index,trpc_clnt_version,session.server_handle,(trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
                        trpc_rep_index += 4;
                    }
                }
                else
                {
                    // Even when the caller passed no array, a present id is still skipped so the
                    // length check below holds.
                    if (trpc_rep_buffer[trpc_rep_index++] != 0)
                    {
                        trpc_rep_index += 4;
                    }
                }
		        // Leftover or missing reply bytes replace the server's return code with -3.
		        if (trpc_rep_index != trpc_rep_len)
	            {
	                System.err.println("MAILBOX_createObject: ERROR: output_index " + trpc_rep_index + " != output_length " + trpc_rep_len);
                    trpc_return = -3;
		        }
	        }
        }
        return trpc_return;
    }
    /**
     * -1 means not yet resolved. After a lookup this holds the lookup's result, except -2, which
     * is turned back into -1.
     */
    private int trpc_blocking_MAILBOX_createObject_fingerprint = -1;

    /**
     * Worker thread for one MAILBOX_createObject call. It reports its result through the ticket
     * and then drops its references.
     */
    public static class trpc_nonblocking_MAILBOX_createObject extends Thread
    {
	    HarmonySessionHandle handle;
	    byte[] mailbox;
	    int mailbox_is_null;
	    byte[] password;
	    int password_is_null;
	    int parentId;
	    int type;
	    int[] p_objectId;
	    int p_objectId_is_null;
	    HarmonyNBTicket nbticket;
	    int trpc_use_backwards;
	    private final HarmonySCAN scan;
	    public trpc_nonblocking_MAILBOX_createObject(HarmonySCAN scan,HarmonySessionHandle handle,byte[] mailbox,byte[] password,int parentId,int type,int[] p_objectId,HarmonyNBTicket nbticket, int trpc_use_backwards) {
	        super( "trpc_nonblocking_MAILBOX_createObject_thread" );
	        this.scan = scan;
	        mailbox_is_null = 0;
	        password_is_null = 0;
	        p_objectId_is_null = 0;
	        this.handle = handle;
	        this.mailbox = mailbox;
	        this.password = password;
	        this.parentId = parentId;
	        this.type = type;
	        this.p_objectId = p_objectId;
	        this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
	    }
        /**
         * Clears the references to the session, strings and ticket once the call is done.
         * p_objectId is kept.
         */
        public void free() {
	        handle = null;
	        mailbox = null;
	        password = null;
	        nbticket = null;
	    }

        /**
         * Runs the blocking stub or the bridge, chosen by the flag captured when the thread was
         * built.
         */
        public void run() {
	        int trpc_return_val = 0;
	        if (trpc_use_backwards == 0)
	            trpc_return_val = scan.trpc_blocking_MAILBOX_createObject(handle,mailbox,password,parentId,type,p_objectId,nbticket);
            else
                trpc_return_val = new BridgeSCAN().MAILBOX_createObject(handle,mailbox,password,parentId,type,p_objectId,nbticket);
	        // With no ticket the result is dropped.
	        if (nbticket != null)
	            nbticket.finished(trpc_return_val);
	        free();
	    }
	}

    /**
     * With a null nbTicket this blocks and returns the call's result. Otherwise it queues the call
     * on the server handle and returns 0, and the result arrives through the ticket.
     */
    public int MAILBOX_createObject ( HarmonySessionHandle session,
                                       byte[] mailbox,
                                       byte[] password,
                                       int parentGroup,
                                       int type,
                                       int[] objectId,
                                       HarmonyNBTicket nbTicket )
    {
        int trpc_use_backwards = 0;
        boolean trpc_override = false;
        int trpc_return = 0;
        if (session.server_handle != null && session.server_handle.backwards)
            trpc_use_backwards = 1;
        if (!trpc_override)
        {
            if (nbTicket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeSCAN scanBridge = new BridgeSCAN();
                    trpc_return = scanBridge.MAILBOX_createObject(session,mailbox,password,parentGroup,type,objectId,nbTicket);
                }
                else
                {
                    // Run the call on a worker thread and wait for its ticket to finish
                    HarmonyNBTicket l_nbTicket = new HarmonyNBTicket();
                    trpc_nonblocking_MAILBOX_createObject trpc_nb_call = new trpc_nonblocking_MAILBOX_createObject(this,session,mailbox,password,parentGroup,type,objectId,l_nbTicket,trpc_use_backwards);
                    trpc_nb_call.start();
                    l_nbTicket.block();
                    l_nbTicket.cancel();
                    double[] progress = new double[1];
                    int[] op_type = new int[1];
                    int[] ret_code = new int[1];
                    l_nbTicket.check_progress(progress, op_type, ret_code);
                    trpc_nb_call = null;
                    trpc_return = ret_code[0];
                }
            }
            else
            {
                trpc_return = 0;
                
                // The ticket gets the server handle before the call is queued on that handle.
                nbTicket.server_handle = session.server_handle;
                trpc_nonblocking_MAILBOX_createObject trpc_nb_call = new trpc_nonblocking_MAILBOX_createObject(this,session,mailbox,password,parentGroup,type,objectId,nbTicket,trpc_use_backwards);
                session.server_handle.addFunction(trpc_nb_call);
                trpc_nb_call = null;
            }
        }
        return trpc_return;
    }

    /**
     * Encodes one MAILBOX_deleteObject request, sends it and decodes the reply. Caching, locking
     * and error mapping follow the same rules as trpc_blocking_MAILBOX_createObject.
     */
    public int trpc_blocking_MAILBOX_deleteObject (
    HarmonySessionHandle session,
    byte[] mailbox,
    byte[] password,
    int objectId,
    boolean recursive,
    boolean keep,
    HarmonyNBTicket nbTicket)
    {
	    int trpc_return = 0;
	    int trpc_req_len = 0;
	    int trpc_rep_len = 0;
	    byte[] trpc_req_buffer = null;
	    byte[] trpc_rep_buffer = null;
	    int trpc_req_index = 0;
	    int trpc_rep_index = 0;
	    int trpc_pad_len = 16;
	    int trpc_call_type = 0;
	    String trpc_client_fingerprint = "c3a58e71958e6b26863c6df6afe7eaa6";
	    String trpc_call_fingerprint = "824ad2bf41b14f6804b3bb8b514ceff3";
	    // Resolve the call fingerprint against the server once and cache the result
	    if (trpc_blocking_MAILBOX_deleteObject_fingerprint == -1 && session != null && session.server_handle != null)
	        trpc_blocking_MAILBOX_deleteObject_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_call_fingerprint);
	    if (trpc_blocking_MAILBOX_deleteObject_fingerprint == 0)
	        return -99;
	    if (trpc_blocking_MAILBOX_deleteObject_fingerprint == -2)
	        trpc_blocking_MAILBOX_deleteObject_fingerprint = -1;
        if (session.server_handle == null)
	        return -12;
        synchronized(session.server_handle.fish_state_mutex)
        {
	        long trpc_current_FISH_counter = 0;
	        trpc_current_FISH_counter = EFRPCUtility.getFishCounter(session.server_handle);
            int trpc_clnt_version = session.server_handle.trpc_version;
            int trpc_clnt_encrypt = session.server_handle.encrypt;
            boolean trpc_clnt_zero_terminator = session.server_handle.zero_terminator;
            // Strings take a presence flag byte plus their zero-terminated bytes
            trpc_req_len += 4;
            trpc_req_len++;
            if (mailbox != null)
            {
                trpc_req_len += EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            trpc_req_len++;
            if (password != null)
            {
                trpc_req_len += EFRPCUtility.bytestrlen(password) + 1;
            }
            trpc_req_len += 4;
            trpc_req_len += 4;
            trpc_req_len += 4;
            // The fixed part is 18 bytes: three 4-byte fields, secure_handle and two string flags.
            // With mailbox "box" and password "pw" the total is 18 + 4 + 3 = 25.
            if (trpc_req_len > 0)
            {
                trpc_req_buffer = new byte[trpc_req_len];
            }
            // Booleans take 4 bytes each. The write order is keep, recursive, objectId, then
            // password and mailbox.
            EFRPCUtility.booleanToBuffer(trpc_req_buffer,trpc_req_index,keep,trpc_clnt_version,session.server_handle, (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
            trpc_req_index += 4;
            EFRPCUtility.booleanToBuffer(trpc_req_buffer,trpc_req_index,recursive,trpc_clnt_version,session.server_handle, (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
            trpc_req_index += 4;
            EFRPCUtility.int32ToBuffer(trpc_req_buffer,trpc_req_index,objectId,trpc_clnt_version,session.server_handle, (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1));
            trpc_req_index += 4;
            if (password == null)
            {
                trpc_req_buffer[trpc_req_index++] = 0;
            }
            else
            {
                trpc_req_buffer[trpc_req_index++] = 0x10;
                int trpc_tmp_strlen = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password,0,trpc_req_buffer,trpc_req_index,trpc_tmp_strlen);
                if (trpc_clnt_version >= 10 && (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1) == 1)
                {
                    trpc_req_buffer[trpc_req_index + trpc_tmp_strlen] = 0;
                    for (int trpc_i=trpc_req_index;trpc_i<trpc_req_index+trpc_tmp_strlen+1;trpc_i++)
                    {
                        trpc_req_buffer[trpc_i] = EFRPCUtility.encryptByte(trpc_req_buffer[trpc_i], session.server_handle);
                    }
                    trpc_req_index += trpc_tmp_strlen + 1;
                }
                else
                {
                    trpc_req_index += trpc_tmp_strlen;
                    trpc_req_buffer[trpc_req_index++] = 0;
                }
            }
            if (mailbox == null)
            {
                trpc_req_buffer[trpc_req_index++] = 0;
            }
            else
            {
                trpc_req_buffer[trpc_req_index++] = 0x10;
                int trpc_tmp_strlen = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox,0,trpc_req_buffer,trpc_req_index,trpc_tmp_strlen);
                if (trpc_clnt_version >= 10 && (trpc_clnt_version < 12 ? trpc_clnt_encrypt : 1) == 1)
                {
                    trpc_req_buffer[trpc_req_index + trpc_tmp_strlen] = 0;
                    for (int trpc_i=trpc_req_index;trpc_i<trpc_req_index+trpc_tmp_strlen+1;trpc_i++)
                    {
                        trpc_req_buffer[trpc_i] = EFRPCUtility.encryptByte(trpc_req_buffer[trpc_i], session.server_handle);
                    }
                    trpc_req_index += trpc_tmp_strlen + 1;
                }
                else
                {
                    trpc_req_index += trpc_tmp_strlen;
                    trpc_req_buffer[trpc_req_index++] = 0;
                }
            }
            EFRPCUtility.int32ToBuffer(trpc_req_buffer,trpc_req_index,session.secure_handle,trpc_clnt_version,session.server_handle,trpc_clnt_encrypt);
            trpc_req_index += 4;
	        if (trpc_req_index != trpc_req_len)
	            System.err.println("MAILBOX_deleteObject: ERROR: input_index " + trpc_req_index + " != input_length " + trpc_req_len);
            int[] trpc_error_ptr = new int[1];
            trpc_error_ptr[0] = 0;
	        if (trpc_call_type != 0)
	        {
	            trpc_error_ptr[0] = -89;
	            trpc_rep_buffer = null;
	        }
            if (session.server_handle.m_socket == null)
            {
                trpc_error_ptr[0] = -88;
                trpc_rep_buffer = null;
            }
	        if (trpc_error_ptr[0] == 0)
	        {
                if (trpc_blocking_MAILBOX_deleteObject_fingerprint == 1)
	            {
                    trpc_rep_buffer = session.server_handle.m_socket.trpc_call("MAILBOX_deleteObject",trpc_req_buffer,trpc_error_ptr,trpc_clnt_version,1,6002,session.server_handle.timeout,0, trpc_current_FISH_counter,"match",nbTicket);
	            }
	            else
	            {
                    trpc_rep_buffer = session.server_handle.m_socket.trpc_call("MAILBOX_deleteObject",trpc_req_buffer,trpc_error_ptr,trpc_clnt_version,1,6002,session.server_handle.timeout,0, trpc_current_FISH_counter,trpc_call_fingerprint,nbTicket);
	            }
	        }
	        if (trpc_rep_buffer != null)
	            trpc_rep_len = trpc_rep_buffer.length;
	        else
	        {
                if (trpc_error_ptr[0] >= 0)
                {
                    trpc_error_ptr[0] = -1030;
                }
	        }
            if (trpc_error_ptr[0] < 0)
            {
                // Map transport errors to API return codes
                int trpc_rep_error_ptr = trpc_error_ptr[0];
                trpc_rep_len = trpc_rep_error_ptr;
                if (trpc_rep_error_ptr == -2)
                {
                    trpc_return = -2;
                }
                else
                {
                    if (trpc_rep_error_ptr == -4)
                    {
                        trpc_return = -99;
                    }
                    else
                    {
                        if (trpc_rep_error_ptr == -90)
                        {
                            trpc_return = -102;
                        }
                        else
                        {
                            if (trpc_rep_error_ptr == -1027)
                            {
                                trpc_return = -103;
                            }
	                        else
	                        {
                                if (trpc_rep_error_ptr == -1030)
                                {
                                    trpc_return = -10;
                                }
                                else
                                {
                                    if (trpc_rep_error_ptr == -1035)
                                    {
                                        trpc_return = -60;
                                    }
                                    else
                                    {
                                        if (trpc_rep_error_ptr == -89)
                                        {
                                            trpc_return = -41;
                                        }
                                        else
                                        {
                                            if (trpc_rep_error_ptr == -88)
                                            {
                                                trpc_return = -12;
                                            }
                                            else
                                            {
                                                if (trpc_rep_error_ptr == -87)
                                                {
                                                    trpc_return = -24;
                                                }
                                                else
                                                {
                                                    trpc_return = -100;
                                                }
                                            }
                                        }
                                    }
                                }
	                        }
                        }
                    }
                }
            }
	        // The reply carries only the int32 return code. Any other length gives -3.
	        if (trpc_rep_len >= 0)
	        {
                trpc_return = EFRPCUtility.bufferToint32(trpc_rep_buffer,trpc_rep_index,trpc_clnt_version,session.server_handle,trpc_clnt_encrypt);
                trpc_rep_index += 4;
		        if (trpc_rep_index != trpc_rep_len)
	            {
	                System.err.println("MAILBOX_deleteObject: ERROR: output_index " + trpc_rep_index + " != output_length " + trpc_rep_len);
                    trpc_return = -3;
		        }
	        }
        }
        return trpc_return;
    }
    /**
     * Same cache states as the createObject field: -1 unresolved, -2 turned back into -1.
     */
    private int trpc_blocking_MAILBOX_deleteObject_fingerprint = -1;

    /**
     * Worker thread for one MAILBOX_deleteObject call. It reports through the ticket if there is
     * one, then drops its references.
     */
    public static class trpc_nonblocking_MAILBOX_deleteObject extends Thread
    {
	    HarmonySessionHandle handle;
	    byte[] mailbox;
	    int mailbox_is_null;
	    byte[] password;
	    int password_is_null;
	    int objectId;
	    boolean recursive;
	    boolean keep;
	    HarmonyNBTicket nbticket;
	    int trpc_use_backwards;
	    private final HarmonySCAN scan;
	    public trpc_nonblocking_MAILBOX_deleteObject(HarmonySCAN scan,HarmonySessionHandle handle,byte[] mailbox,byte[] password,int objectId,boolean recursive,boolean keep,HarmonyNBTicket nbticket, int trpc_use_backwards) {
	        super( "trpc_nonblocking_MAILBOX_deleteObject_thread" );
	        this.scan = scan;
	        mailbox_is_null = 0;
	        password_is_null = 0;
	        this.handle = handle;
	        this.mailbox = mailbox;
	        this.password = password;
	        this.objectId = objectId;
	        this.recursive = recursive;
	        this.keep = keep;
	        this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
	    }
        /**
         * Clears the references to the session, strings and ticket once the call is done.
         */
        public void free() {
	        handle = null;
	        mailbox = null;
	        password = null;
	        nbticket = null;
	    }

        public void run() {
	        int trpc_return_val = 0;
	        if (trpc_use_backwards == 0)
	            trpc_return_val = scan.trpc_blocking_MAILBOX_deleteObject(handle,mailbox,password,objectId,recursive,keep,nbticket);
            else
                trpc_return_val = new BridgeSCAN().MAILBOX_deleteObject(handle,mailbox,password,objectId,recursive,keep,nbticket);
	        if (nbticket != null)
	            nbticket.finished(trpc_return_val);
	        free();
	    }
	}

    /**
     * With a null nbTicket this blocks and returns the call's result. Otherwise it queues the call
     * on the server handle and returns 0, and the result arrives through the ticket.
     */
    public int MAILBOX_deleteObject ( HarmonySessionHandle session,
                                       byte[] mailbox,
                                       byte[] password,
                                       int objectId,
                                       boolean recursive,
                                       boolean keep,
                                       HarmonyNBTicket nbTicket )
    {
        int trpc_use_backwards = 0;
        boolean trpc_override = false;
        int trpc_return = 0;
        if (session.server_handle != null && session.server_handle.backwards)
            trpc_use_backwards = 1;
        if (!trpc_override)
        {
            if (nbTicket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeSCAN scanBridge = new BridgeSCAN();
                    trpc_return = scanBridge.MAILBOX_deleteObject(session,mailbox,password,objectId,recursive,keep,nbTicket);
                }
                else
                {
                    // Run the call on a worker thread and wait for its ticket to finish
                    HarmonyNBTicket l_nbTicket = new HarmonyNBTicket();
                    trpc_nonblocking_MAILBOX_deleteObject trpc_nb_call = new trpc_nonblocking_MAILBOX_deleteObject(this,session,mailbox,password,objectId,recursive,keep,l_nbTicket,trpc_use_backwards);
                    trpc_nb_call.start();
                    l_nbTicket.block();
                    l_nbTicket.cancel();
                    double[] progress = new double[1];
                    int[] op_type = new int[1];
                    int[] ret_code = new int[1];
                    l_nbTicket.check_progress(progress, op_type, ret_code);
                    trpc_nb_call = null;
                    trpc_return = ret_code[0];
                }
            }
            else
            {
                trpc_return = 0;
                
                // The ticket gets the server handle before the call is queued on that handle.
                nbTicket.server_handle = session.server_handle;
                trpc_nonblocking_MAILBOX_deleteObject trpc_nb_call = new trpc_nonblocking_MAILBOX_deleteObject(this,session,mailbox,password,objectId,recursive,keep,nbTicket,trpc_use_backwards);
                session.server_handle.addFunction(trpc_nb_call);
                trpc_nb_call = null;
            }
        }
        return trpc_return;
    }
    /**
     * Builds, sends and decodes one MAILBOX_renameObject request on the caller's thread. It
     * returns the server's 32-bit result, or a negative code mapped from the transport status.
     */
    public int
    trpc_blocking_MAILBOX_renameObject(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[] newname, HarmonyNBTicket ticket)
    {
        byte[] trpc_small_input_buffer = null;
        byte[] trpc_small_output_buffer = null;
        int trpc_input_index = 0;
        int trpc_output_index = 0;
        int trpc_input_length = 0;
        int trpc_lit_length = 0;
        int trpc_number_of_bytes_received = 0;
        int result = 0;
        int fish_key_size = 16;

        HarmonyServerHandle server_handle = handle.server_handle;
	// The lookup result is cached on this instance; -1 means it has not been looked up yet.
	if (trpc_blocking_MAILBOX_renameObject_fingerprint == -1 && handle.server_handle != null)
	{
	    trpc_blocking_MAILBOX_renameObject_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup("0e01ba7b04126d690b28b0190416bebd", "956eb092c4c3045e2b922123a427e228");
	}
	// A cached 0 makes every later call return -99 without touching the socket. A -2 is reset to
	// -1 so the next call repeats the lookup, but this call still goes ahead.
	if (trpc_blocking_MAILBOX_renameObject_fingerprint  == 0)
	{
	    return -99;
	}
	else if (trpc_blocking_MAILBOX_renameObject_fingerprint  == -2)
	{
	    trpc_blocking_MAILBOX_renameObject_fingerprint = -1;
	}
        if (handle.server_handle == null)
        {
            return -12;
        }

	// The counter read, every encryptByte call and the trpc_call all run under this lock, so two
	// calls on the same server handle cannot interleave between reading the counter and sending.
	synchronized (server_handle.fish_state_mutex)
	{
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);

	    //
	    // Make small input buffer.
	    //
	    int trpc_protocol_version = handle.server_handle.trpc_version;
	    int encrypt = handle.server_handle.encrypt;
	    boolean zero_terminator = handle.server_handle.zero_terminator;

	    byte tag = 0;
	    trpc_input_length = 0;
	    trpc_small_input_buffer  = null;
	    {
	    /* Size of the secure handle */
	    trpc_input_length += 4;
	    tag = 0;
	    /* Account for a NUL (zero-length possible) literal
	       designator, even in direct mode */
	    trpc_input_length += 1;  /* literal designator (mailbox) */
	    if (mailbox != null)
	    {
		trpc_input_length += EFRPCUtility.bytestrlen(mailbox) + 1;  /* mailbox */
		tag = 0;
	    }
	    trpc_input_length += 1;  /* literal designator (password) */
	    if (password != null)
	    {
		trpc_input_length += EFRPCUtility.bytestrlen(password) + 1;  /* password */
		tag = 0;
	    }

	    /* Size of objectId */
	    trpc_input_length += 4;
	    /* newname is a fixed 512-byte literal */
	    trpc_lit_length = 512;
	    trpc_input_length += trpc_lit_length;  /* newname */
	    }

	    if (trpc_input_length > 0)
	    {
		trpc_small_input_buffer  = new byte[trpc_input_length];
	    }

	    //
	    // encrypt each byte of newname if needed.
	    //
	    {
		// The wire order is newname, objectId, password, mailbox, secure handle, which differs
		// from the order the sizes were summed in; only the total has to agree. newname must hold
		// at least 512 bytes or this loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 512; i++)
		{
		    trpc_small_input_buffer[trpc_input_index] = newname[i];
		    if (trpc_protocol_version >= 10)
		    {
			// From protocol 12 on the effective cipher version is always 1, so every byte is
			// encrypted. For 10 and 11 the server's encrypt setting decides, and below 10 nothing
			// is encrypted. The same rule applies to each string field below.
			int trpc_current_version = trpc_protocol_version < 12 ? encrypt : 1;
			if (trpc_current_version == 1)
			{
			    trpc_small_input_buffer[trpc_input_index] = EFRPCUtility.encryptByte(trpc_small_input_buffer[trpc_input_index], server_handle);
			}
		    }
		    trpc_input_index += 1;
		}
	    }

	    EFRPCUtility.int32ToBuffer(trpc_small_input_buffer, trpc_input_index, objectId, trpc_protocol_version, server_handle, trpc_protocol_version < 12 ? encrypt : 1);
	    trpc_input_index += 4;
	    /* Initialize and encode the password */
	    if (password == null)
	    {
	        // A present string is preceded by a designator byte of 16; a null one is written as a
	        // single 0 byte.
	        trpc_small_input_buffer[trpc_input_index++] = 0;
	    }
	    else
	    {
		tag = 16;
		trpc_small_input_buffer[trpc_input_index++] = tag;
		int temp = EFRPCUtility.bytestrlen(password);
		System.arraycopy(password, 0, trpc_small_input_buffer, trpc_input_index, temp);
		if (trpc_protocol_version >= 10)
		{
		    int trpc_current_version = trpc_protocol_version < 12 ? encrypt : 1;
		    if (trpc_current_version == 1)
		    {
			// The terminator is written before the encryption loop so that it is encrypted along
			// with the string. That is why the loop covers temp + 1 bytes.
			trpc_small_input_buffer[trpc_input_index + temp] = 0;
			for (int i = trpc_input_index; i < trpc_input_index + temp + 1; i++)
			{
			    trpc_small_input_buffer[i] = EFRPCUtility.encryptByte(trpc_small_input_buffer[i], server_handle);
			}
			trpc_input_index += temp + 1;
		    }
		    else
		    {
			trpc_input_index += temp;
			trpc_small_input_buffer[trpc_input_index++] = 0;
		    }
		}
		else
		{
		    trpc_input_index += temp;
		    trpc_small_input_buffer[trpc_input_index++] = 0;
		}
	    }
	    /* Initialize and encode the mailbox */
	    if (mailbox == null)
	    {
		trpc_small_input_buffer[trpc_input_index++] = 0;
	    }
	    else
	    {
		tag = 16;
		trpc_small_input_buffer[trpc_input_index++] = tag;
		int temp = EFRPCUtility.bytestrlen(mailbox);
		System.arraycopy(mailbox, 0, trpc_small_input_buffer, trpc_input_index, temp);
		if (trpc_protocol_version >= 10)
		{
		    int trpc_current_version = trpc_protocol_version < 12 ? encrypt : 1;
		    if (trpc_current_version == 1)
		    {
			trpc_small_input_buffer[trpc_input_index + temp] = 0;
			for (int i = trpc_input_index; i < trpc_input_index + temp + 1; i++)
			{
			    trpc_small_input_buffer[i] = EFRPCUtility.encryptByte(trpc_small_input_buffer[i], server_handle);
			}
			trpc_input_index += temp + 1;
		    }
		    else
		    {
			trpc_input_index += temp;
			trpc_small_input_buffer[trpc_input_index++] = 0;
		    }
		}
		else
		{
		    trpc_input_index += temp;
		    trpc_small_input_buffer[trpc_input_index++] = 0;
		}
	    }

	    // encode the secure handle
	    EFRPCUtility.int32ToBuffer(trpc_small_input_buffer, trpc_input_index, handle.secure_handle, trpc_protocol_version, server_handle, encrypt);
	    trpc_input_index += 4;

            // A mismatch here is only logged; the buffer is still sent.
            if (trpc_input_index != trpc_input_length)
            {
                System.err.println("MAILBOX_renameObject: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
            }
	    int trpc_client_proxy_return = 0;
	    // This is a one-element array so that trpc_call can write its status back.
	    int[] trpc_status = new int[1];
	    trpc_status[0] = 0;
	    if (trpc_client_proxy_return != 0)
	    {
		trpc_status[0] = -89;
		trpc_small_output_buffer  = null;
	    }
	    if (handle.server_handle.m_socket == null)
	    {
		trpc_status[0] = -88;
		trpc_small_output_buffer  = null;
	    }
	    if (trpc_status[0] == 0)
	    {
		// A fingerprint of 1 sends "match"; any other value sends the second lookup string.
		if (trpc_blocking_MAILBOX_renameObject_fingerprint == 1)
		{
		    trpc_small_output_buffer  = handle.server_handle.m_socket.trpc_call("MAILBOX_renameObject", trpc_small_input_buffer, trpc_status, trpc_protocol_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
		}
		else
		{
		    trpc_small_output_buffer  = handle.server_handle.m_socket.trpc_call("MAILBOX_renameObject", trpc_small_input_buffer, trpc_status, trpc_protocol_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "956eb092c4c3045e2b922123a427e228", ticket);
		}

	    }
	    // A null reply with a non-negative status is turned into -1030, which the mapping below
	    // reports as -10.
	    if (trpc_small_output_buffer  != null)
	    {
		trpc_number_of_bytes_received = trpc_small_output_buffer.length;
	    }
	    else if (trpc_status[0]>=0)
	    {
		// exceptional condition
		trpc_status[0] = -1030;
	    }
	    // Transport status codes are translated to this layer's return codes; any code not listed
	    // becomes -100.
	    if (trpc_status[0] < 0)
	    {
		int trpc_tmp_status = trpc_status[0];
		int trpc_return_status = -100;
		if (trpc_tmp_status == -2)
		{
		trpc_return_status  = -2;
		}
		else if (trpc_tmp_status == -4)
		{
		trpc_return_status  = -99;
		}
		else if (trpc_tmp_status == -90)
		{
		trpc_return_status  = -102;
		}
		else if (trpc_tmp_status == -1027)
		{
		trpc_return_status  = -103;
		}
		else if (trpc_tmp_status == -1030)
		{
		trpc_return_status  = -10;
		}
		else if (trpc_tmp_status == -1035)
		{
		trpc_return_status  = -60;
		}
		else if (trpc_tmp_status == -89)
		{
		trpc_return_status  = -41;
		}
		else if (trpc_tmp_status == -88)
		{
		trpc_return_status  = -12;
		}
		else if (trpc_tmp_status == -87)
		{
		trpc_return_status  = -24;
		}
		else
		{
		trpc_return_status  = -100;
		}
		// Storing the negative status here makes the decode step below skip, so result keeps the
		// mapped code.
		trpc_number_of_bytes_received = trpc_tmp_status;  /* Copy value of trpc_status[0] to the output length. */
		result = trpc_return_status ;
	    }

	    // The reply must be exactly one 4-byte result; any other length replaces it with -3.
	    if (trpc_number_of_bytes_received >= 0)
	    {
		result = EFRPCUtility.bufferToint32(trpc_small_output_buffer  , trpc_output_index, trpc_protocol_version, server_handle, encrypt);
		trpc_output_index += 4;
                if (trpc_output_index != trpc_number_of_bytes_received)
                {
                    System.err.println("MAILBOX_renameObject: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_number_of_bytes_received);
                    result = -3;
                }
	    }
	}

	return result;
    }

    private int trpc_blocking_MAILBOX_renameObject_fingerprint = -1;
    /**
     * This worker thread performs one rename, either through its owner's blocking call or through
     * BridgeSCAN, then reports the result to its ticket.
     */
    public static class trpc_nonblocking_MAILBOX_renameObject extends Thread
    {
	HarmonySessionHandle	handle;
	byte[] 	mailbox;
	int 	mailbox_is_null;
	byte[] 	password;
	int 	password_is_null;
	int 	objectId;
	byte[] 	newname;
	HarmonyNBTicket   nbticket;
        int trpc_use_backwards;

        private final HarmonySCAN owner;
	
	public trpc_nonblocking_MAILBOX_renameObject(HarmonySCAN owner, HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[] newname, HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_MAILBOX_renameObject_thread");
            this.owner = owner;
	    mailbox_is_null = 0;
	    password_is_null = 0;
	    this.handle = handle;
	    this.mailbox = mailbox;
	    this.password = password;
	    this.objectId = objectId;
	    this.newname = newname;
	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

	public void free()
	{
	    handle = null;
	    if (mailbox != null)
	    {
		mailbox = null;
	    }
	    if (password != null)
	    {
		password = null;
	    }
	    if (newname != null)
	    {
		newname = null;
	    }
	    nbticket = null;
	}

	public void run()
	{
	    int trpc_result = 0;
            if (trpc_use_backwards == 0)
            {
	        trpc_result = owner.trpc_blocking_MAILBOX_renameObject(handle, mailbox, password, objectId, newname, nbticket);
            }
            else
            {
                trpc_result = new BridgeSCAN().MAILBOX_renameObject(handle, mailbox, password, objectId, newname, nbticket);
            }
	    // With a null ticket the result is not reported anywhere.
	    if ((nbticket != null))
	    {
		nbticket.finished(trpc_result);
	    }
	    // All references are dropped once the ticket has been told, so the thread holds nothing
	    // after run ends.
	    free();
	}
    }

    /**
     * With no ticket the call blocks until a result is available. With a ticket it returns 0 at
     * once and the result arrives through the ticket.
     */
    public int
    MAILBOX_renameObject(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[] newname, HarmonyNBTicket ticket)
    {
	trpc_nonblocking_MAILBOX_renameObject	trpc_nonblocking_MAILBOX_renameObject_var;
	HarmonyNBTicket nbticket;
	HarmonyServerHandle server_handle;
	int trpc_result;
	int trpc_base_name_length;
        int use_backwards;

	server_handle = null;

	trpc_result = 0;
        use_backwards = 0;

        if ((handle.server_handle != null) && (handle.server_handle.backwards))
        {
            use_backwards = 1;
        }

	if (0 == 0)
	{
	    // blocking version
	    if (ticket == null)
	    {
                if (use_backwards != 0)
                {
                    // In backwards mode with no ticket, the bridge call runs on the caller's
                    // thread.
                    trpc_result = new BridgeSCAN().MAILBOX_renameObject(handle, mailbox, password, objectId, newname, ticket);
                }
                else
                {
	            // Otherwise a private ticket and worker thread are used even for the blocking
	            // case. block waits for the worker, and the result is read back from the ticket's
	            // collected value.
	            nbticket = new HarmonyNBTicket();
	            trpc_nonblocking_MAILBOX_renameObject_var = new trpc_nonblocking_MAILBOX_renameObject(this, handle, mailbox, password, objectId, newname, nbticket, use_backwards);
		
		    trpc_nonblocking_MAILBOX_renameObject_var.start();
	            nbticket.block();

		    // get return value from ticket
		    nbticket.cancel();
		    server_handle = null;
		    double[] trpc_progress = new double[1];
		    int[] trpc_finished = new int[1];
		    int[] trpc_collected = new int[1];
		    nbticket.check_progress(trpc_progress, trpc_finished, trpc_collected);
		    nbticket = null;

		    trpc_result = trpc_collected[0];
                }
	    }
	    // non-blocking version
	    else
	    {
		trpc_result = 0;
		trpc_base_name_length = 0;
	        // The ticket is tied to the server handle before the worker is queued with
	        // addFunction, which decides when the worker runs.
	        ticket.server_handle = handle.server_handle;
		trpc_nonblocking_MAILBOX_renameObject_var = new trpc_nonblocking_MAILBOX_renameObject(this, handle, mailbox, password, objectId, newname, ticket, use_backwards);
		handle.server_handle.addFunction(trpc_nonblocking_MAILBOX_renameObject_var);
		trpc_nonblocking_MAILBOX_renameObject_var = null;
	    }
	}

	return trpc_result;
    }

    /**
     * Sends one MAILBOX_shareObject request and returns the server's 32-bit result or a negative
     * client-side code. Locking, fingerprint caching and status mapping follow renameObject.
     */
    public int
    trpc_blocking_MAILBOX_shareObject(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[][] userList, long num_users, HarmonyNBTicket ticket)
    {
        byte[] trpc_small_input_buffer = null;
        byte[] trpc_small_output_buffer = null;
        int trpc_input_index = 0;
        int trpc_output_index = 0;
        int trpc_input_length = 0;
        int trpc_number_of_bytes_received = 0;
        int result = 0;
        int fish_key_size = 16;

        HarmonyServerHandle server_handle = handle.server_handle;
	if (trpc_blocking_MAILBOX_shareObject_fingerprint == -1 && handle.server_handle != null)
	{
	    trpc_blocking_MAILBOX_shareObject_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup("e7dae0066766ab61cac168dd7dbc3ff3", "d580dc07d967b66f2fd85c075776c386");
	}
	if (trpc_blocking_MAILBOX_shareObject_fingerprint  == 0)
	{
	    return -99;
	}
	else if (trpc_blocking_MAILBOX_shareObject_fingerprint  == -2)
	{
	    trpc_blocking_MAILBOX_shareObject_fingerprint = -1;
	}
        if (handle.server_handle == null)
        {
            return -12;
        }

	synchronized (server_handle.fish_state_mutex)
	{
            long fishCounter = EFRPCUtility.getFishCounter(server_handle);

	    //
	    // Make small input buffer.
	    //
	    int trpc_protocol_version = handle.server_handle.trpc_version;
	    int encrypt = handle.server_handle.encrypt;
	    boolean zero_terminator = handle.server_handle.zero_terminator;

	    byte tag = 0;
	    trpc_input_length = 0;
	    trpc_small_input_buffer  = null;
	    {
		/* Size of the secure handle */
		trpc_input_length += 4;
	    	tag = 0;
	    	/* Account for a NUL (zero-length possible) literal
	    	   designator, even in direct mode */
	    	trpc_input_length += 1;  /* literal designator (mailbox) */
	    	if (mailbox != null)
	    	{
		    trpc_input_length += EFRPCUtility.bytestrlen(mailbox) + 1;  /* mailbox */
		    tag = 0;
	    	}
	    	trpc_input_length += 1;  /* literal designator (password) */
	    	if (password != null)
	    	{
		    trpc_input_length += EFRPCUtility.bytestrlen(password) + 1;  /* password */
		    tag = 0;
	    	}

	    	/* Size of objectId */
	    	trpc_input_length += 4;
	    	// From protocol 2 on, each userList entry adds one designator byte, plus its length
	    	// and a terminator when it is not null. Example at protocol 2 or later with entries of
	    	// 3 and 2 bytes: 1 + (1 + 4) + (1 + 3) = 10 bytes for the list.
	    	trpc_input_length += 1;  /* literal designator (userList) */
	    	if (userList != null)
	    	{
		    int trpc_current_size = 0;
		    // num_users is narrowed to int, and userList must have at least that many elements.
		    for (int i=0; i < (int) num_users; i++)
		    {
			if (trpc_protocol_version >= 2)
			{
			    trpc_current_size += 1;  /* per-entry designator */
			}
			if (userList[i] != null)
			{
			    trpc_current_size += EFRPCUtility.bytestrlen(userList[i]) + 1;  /* userList entry */
			}
			trpc_input_length += trpc_current_size;
			trpc_current_size = 0;
		    }
	    	}
	    }
	    /* Size of num_users */
	    trpc_input_length += 4;

	    if (trpc_input_length > 0)
	    {
		trpc_small_input_buffer  = new byte[trpc_input_length];
	    }

	    //
	    // encode num_users and encrypt each element of userList if needed.
	    //
	    {
		// num_users is encoded first as an unsigned 32-bit value even when userList is null. In
		// that case only the list's 0 designator follows.
		EFRPCUtility.uint32ToBuffer(trpc_small_input_buffer, trpc_input_index, num_users, trpc_protocol_version, server_handle, trpc_protocol_version < 12 ? encrypt : 1);
		trpc_input_index += 4;
	    	/* Initialize and encode the userList */
	    	if (userList == null)
	    	{
		    trpc_small_input_buffer[trpc_input_index++] = 0;
	    	}
	    	else
	    	{
		    tag = 16;
		    trpc_small_input_buffer[trpc_input_index++] = tag;
		    for (int i=0; i < (int) num_users; i++)
		    {
        		if (userList[i] == null)
        		{
        		    trpc_small_input_buffer[trpc_input_index++] = 0;
        		}
			else
			{
			    // Per-entry designators exist only from protocol 2; below that, a non-null entry
			    // is written as bare bytes plus a terminator.
			    if (trpc_protocol_version >= 2)
			    {
			        tag = 16;
			        trpc_small_input_buffer[trpc_input_index++] = tag;
			    }
		    	    int temp = EFRPCUtility.bytestrlen(userList[i]);
		    	    System.arraycopy(userList[i], 0, trpc_small_input_buffer, trpc_input_index, temp);
		    	    if (trpc_protocol_version >= 10)
		    	    {
				int trpc_current_version = trpc_protocol_version < 12 ? encrypt : 1;
				if (trpc_current_version == 1)
				{
			    	    trpc_small_input_buffer[trpc_input_index + temp] = 0;
			    	    for (int j = trpc_input_index; j < trpc_input_index + temp + 1; j++)
			    	    {
			        	trpc_small_input_buffer[j] = EFRPCUtility.encryptByte(trpc_small_input_buffer[j], server_handle);
			    	    }
			    	    trpc_input_index += temp + 1;
				}
				else
				{
				    trpc_input_index += temp;
			    	    trpc_small_input_buffer[trpc_input_index++] = 0;
				}
		    	    }
		    	    else
		    	    {
				trpc_input_index += temp;
			    	trpc_small_input_buffer[trpc_input_index++] = 0;
		    	    }
        		}
		    }

		}
	    }
	    // After the list, the order matches renameObject: objectId, password, mailbox, secure
	    // handle.
	    EFRPCUtility.int32ToBuffer(trpc_small_input_buffer, trpc_input_index, objectId, trpc_protocol_version, server_handle, trpc_protocol_version < 12 ? encrypt : 1);
	    trpc_input_index += 4;
	    /* Initialize and encode the password */
	    if (password == null)
	    {
	        trpc_small_input_buffer[trpc_input_index++] = 0;
	    }
	    else
	    {
		tag = 16;
		trpc_small_input_buffer[trpc_input_index++] = tag;
		int temp = EFRPCUtility.bytestrlen(password);
		System.arraycopy(password, 0, trpc_small_input_buffer, trpc_input_index, temp);
		if (trpc_protocol_version >= 10)
		{
		    int trpc_current_version = trpc_protocol_version < 12 ? encrypt : 1;
		    if (trpc_current_version == 1)
		    {
			trpc_small_input_buffer[trpc_input_index + temp] = 0;
			for (int i = trpc_input_index; i < trpc_input_index + temp + 1; i++)
			{
			    trpc_small_input_buffer[i] = EFRPCUtility.encryptByte(trpc_small_input_buffer[i], server_handle);
			}
			trpc_input_index += temp + 1;
		    }
		    else
		    {
			trpc_input_index += temp;
			trpc_small_input_buffer[trpc_input_index++] = 0;
		    }
		}
		else
		{
		    trpc_input_index += temp;
		    trpc_small_input_buffer[trpc_input_index++] = 0;
		}
	    }
	    /* Initialize and encode the mailbox */
	    if (mailbox == null)
	    {
		trpc_small_input_buffer[trpc_input_index++] = 0;
	    }
	    else
	    {
		tag = 16;
		trpc_small_input_buffer[trpc_input_index++] = tag;
		int temp = EFRPCUtility.bytestrlen(mailbox);
		System.arraycopy(mailbox, 0, trpc_small_input_buffer, trpc_input_index, temp);
		if (trpc_protocol_version >= 10)
		{
		    int trpc_current_version = trpc_protocol_version < 12 ? encrypt : 1;
		    if (trpc_current_version == 1)
		    {
			trpc_small_input_buffer[trpc_input_index + temp] = 0;
			for (int i = trpc_input_index; i < trpc_input_index + temp + 1; i++)
			{
			    trpc_small_input_buffer[i] = EFRPCUtility.encryptByte(trpc_small_input_buffer[i], server_handle);
			}
			trpc_input_index += temp + 1;
		    }
		    else
		    {
			trpc_input_index += temp;
			trpc_small_input_buffer[trpc_input_index++] = 0;
		    }
		}
		else
		{
		    trpc_input_index += temp;
		    trpc_small_input_buffer[trpc_input_index++] = 0;
		}
	    }

	    // encode the secure handle
	    EFRPCUtility.int32ToBuffer(trpc_small_input_buffer, trpc_input_index, handle.secure_handle, trpc_protocol_version, server_handle, encrypt);
	    trpc_input_index += 4;

            if (trpc_input_index != trpc_input_length)
            {
                System.err.println("MAILBOX_shareObject: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
            }
	    int trpc_client_proxy_return = 0;
	    int[] trpc_status = new int[1];
	    trpc_status[0] = 0;
	    if (trpc_client_proxy_return != 0)
	    {
		trpc_status[0] = -89;
		trpc_small_output_buffer  = null;
	    }
	    if (handle.server_handle.m_socket == null)
	    {
		trpc_status[0] = -88;
		trpc_small_output_buffer  = null;
	    }
	    if (trpc_status[0] == 0)
	    {
		if (trpc_blocking_MAILBOX_shareObject_fingerprint == 1)
		{
		    trpc_small_output_buffer  = handle.server_handle.m_socket.trpc_call("MAILBOX_shareObject", trpc_small_input_buffer, trpc_status, trpc_protocol_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
		}
		else
		{
		    trpc_small_output_buffer  = handle.server_handle.m_socket.trpc_call("MAILBOX_shareObject", trpc_small_input_buffer, trpc_status, trpc_protocol_version, 1, 6002, handle.server_handle.timeout, 0, fishCounter, "d580dc07d967b66f2fd85c075776c386", ticket);
		}

	    }
	    if (trpc_small_output_buffer  != null)
	    {
		trpc_number_of_bytes_received = trpc_small_output_buffer.length;
	    }
	    else if (trpc_status[0]>=0)
	    {
		// exceptional condition
		trpc_status[0] = -1030;
	    }
	    if (trpc_status[0] < 0)
	    {
		int trpc_tmp_status = trpc_status[0];
		int trpc_return_status = -100;
		if (trpc_tmp_status == -2)
		{
		trpc_return_status  = -2;
		}
		else if (trpc_tmp_status == -4)
		{
		trpc_return_status  = -99;
		}
		else if (trpc_tmp_status == -90)
		{
		trpc_return_status  = -102;
		}
		else if (trpc_tmp_status == -1027)
		{
		trpc_return_status  = -103;
		}
		else if (trpc_tmp_status == -1030)
		{
		trpc_return_status  = -10;
		}
		else if (trpc_tmp_status == -1035)
		{
		trpc_return_status  = -60;
		}
		else if (trpc_tmp_status == -89)
		{
		trpc_return_status  = -41;
		}
		else if (trpc_tmp_status == -88)
		{
		trpc_return_status  = -12;
		}
		else if (trpc_tmp_status == -87)
		{
		trpc_return_status  = -24;
		}
		else
		{
		trpc_return_status  = -100;
		}
		trpc_number_of_bytes_received = trpc_tmp_status;  /* Copy value of trpc_status[0] to the output length. */
		result = trpc_return_status ;
	    }

	    if (trpc_number_of_bytes_received >= 0)
	    {
		result = EFRPCUtility.bufferToint32(trpc_small_output_buffer  , trpc_output_index, trpc_protocol_version, server_handle, encrypt);
		trpc_output_index += 4;
                if (trpc_output_index != trpc_number_of_bytes_received)
                {
                    System.err.println("MAILBOX_shareObject: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_number_of_bytes_received);
                    result = -3;
                }
	    }
	}

	return result;
    }

    private int trpc_blocking_MAILBOX_shareObject_fingerprint = -1;
    /**
     * This is the worker thread for shareObject; it behaves like the rename worker.
     */
    public static class trpc_nonblocking_MAILBOX_shareObject extends Thread
    {
	HarmonySessionHandle	handle;
	byte[] 	mailbox;
	int 	mailbox_is_null;
	byte[] 	password;
	int 	password_is_null;
	int 	objectId;
	byte[][] 	userList;
	int 	userList_is_null;
	long 	num_users;
	HarmonyNBTicket   nbticket;
        int trpc_use_backwards;

        private final HarmonySCAN owner;
	
	public trpc_nonblocking_MAILBOX_shareObject(HarmonySCAN owner, HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[][] userList, long num_users, HarmonyNBTicket nbticket, int trpc_use_backwards)
	{
	    super("trpc_nonblocking_MAILBOX_shareObject_thread");
            this.owner = owner;
	    mailbox_is_null = 0;
	    password_is_null = 0;
	    userList_is_null = 0;
	    this.handle = handle;
	    this.mailbox = mailbox;
	    this.password = password;
	    this.objectId = objectId;
	    this.userList = userList;
	    this.num_users = num_users;
	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

	public void free()
	{
	    handle = null;
	    if (mailbox != null)
	    {
		mailbox = null;
	    }
	    if (password != null)
	    {
		password = null;
	    }
	    if (userList != null)
	    {
		userList = null;
	    }
	    nbticket = null;
	}

	public void run()
	{
	    int trpc_result = 0;
            if (trpc_use_backwards == 0)
            {
	        trpc_result = owner.trpc_blocking_MAILBOX_shareObject(handle, mailbox, password, objectId, userList, num_users, nbticket);
            }
            else
            {
                trpc_result = new BridgeSCAN().MAILBOX_shareObject(handle, mailbox, password, objectId, userList, num_users, nbticket);
            }
	    if ((nbticket != null))
	    {
		nbticket.finished(trpc_result);
	    }
	    free();
	}
    }

    /**
     * The same blocking and ticket rules apply as for MAILBOX_renameObject.
     */
    public int
    MAILBOX_shareObject(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int objectId, byte[][] userList, long num_users, HarmonyNBTicket ticket)
    {
	trpc_nonblocking_MAILBOX_shareObject	trpc_nonblocking_MAILBOX_shareObject_var;
	HarmonyNBTicket nbticket;
	HarmonyServerHandle server_handle;
	int trpc_result;
	int trpc_base_name_length;
        int use_backwards;

	server_handle = null;

	trpc_result = 0;
        use_backwards = 0;

        if ((handle.server_handle != null) && (handle.server_handle.backwards))
        {
            use_backwards = 1;
        }

	if (0 == 0)
	{
	    // blocking version
	    if (ticket == null)
	    {
                if (use_backwards != 0)
                {
                    trpc_result = new BridgeSCAN().MAILBOX_shareObject(handle, mailbox, password, objectId, userList, num_users, ticket);
                }
                else
                {
	            nbticket = new HarmonyNBTicket();
	            trpc_nonblocking_MAILBOX_shareObject_var = new trpc_nonblocking_MAILBOX_shareObject(this, handle, mailbox, password, objectId, userList, num_users, nbticket, use_backwards);
		
		    trpc_nonblocking_MAILBOX_shareObject_var.start();
	            nbticket.block();

		    // get return value from ticket
		    nbticket.cancel();
		    server_handle = null;
		    double[] trpc_progress = new double[1];
		    int[] trpc_finished = new int[1];
		    int[] trpc_collected = new int[1];
		    nbticket.check_progress(trpc_progress, trpc_finished, trpc_collected);
		    nbticket = null;

		    trpc_result = trpc_collected[0];
                }
	    }
	    // non-blocking version
	    else
	    {
		trpc_result = 0;
		trpc_base_name_length = 0;
	        ticket.server_handle = handle.server_handle;
		trpc_nonblocking_MAILBOX_shareObject_var = new trpc_nonblocking_MAILBOX_shareObject(this, handle, mailbox, password, objectId, userList, num_users, ticket, use_backwards);
		handle.server_handle.addFunction(trpc_nonblocking_MAILBOX_shareObject_var);
		trpc_nonblocking_MAILBOX_shareObject_var = null;
	    }
	}

	return trpc_result;
    }



/**
 * Returns the server's code, or a local code below zero. The request is written in this order:
 * num_users, userList, objectId, password, mailbox, secure_handle.
 */
public int trpc_blocking_MAILBOX_unShareObject (HarmonySessionHandle handle, byte mailbox[], byte password[], int objectId, byte userList[][], long num_users, HarmonyNBTicket ticket)

{

byte trpc_buffer[] = null;
byte trpc_output[] = null;

int trpc_input_index = 0;
int trpc_output_index = 0;
int trpc_output_length = 0;

int trpc_return_code = 0;

int trpc_abort = 0;

HarmonyServerHandle server_handle = handle.server_handle;

String trpc_blocking_MAILBOX_unShareObject_FUNCTIONID = "MAILBOX_unShareObject";

String trpc_encoded_functionid = "12f7e9bd779cbacdacae86ec4f8baa0a";
String trpc_signature_fp = "57154fedcaba5d966a5f432c7085f6ec";

// A fingerprint of -1 means it has not been looked up yet. The result is cached in this instance,
// so the lookup runs once per HarmonySCAN while it keeps returning 1.
if (trpc_blocking_MAILBOX_unShareObject_fingerprint == -1 && handle != null && handle.server_handle != null)
 {
 trpc_blocking_MAILBOX_unShareObject_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup (trpc_encoded_functionid, trpc_signature_fp);
 }
// A zero from the lookup refuses the call before anything is sent.
if (trpc_blocking_MAILBOX_unShareObject_fingerprint == 0)
 {
 return -99;
 }
// A result of -2 goes back to -1. This call then sends the signature fingerprint, and the next
// call looks it up again.
if (trpc_blocking_MAILBOX_unShareObject_fingerprint == -2)
 {
 trpc_blocking_MAILBOX_unShareObject_fingerprint = -1; /* no match.  go by signature */
 }

if (handle.server_handle == null)
 { 
 return -12;
 } 

// The fish counter read and the whole socket exchange happen under the server handle's mutex.
// Calls on one server are therefore sent one at a time, each with the counter value read for it.
synchronized (server_handle.fish_state_mutex)
{
long trpc_client_fish = EFRPCUtility.getFishCounter(server_handle);

int trpc_version = handle.server_handle.trpc_version;
int trpc_enc = handle.server_handle.encrypt;

// Compute the size of the request buffer
int trpc_input_length = 0;
// The size is summed in a different order from the writes below, but the totals must match. Each
// string takes a flag byte plus its length plus a terminator. For example, a mailbox of length 5
// takes 1 + 5 + 1 = 7 bytes.
trpc_input_length += 4;
trpc_input_length++;//1 byte to signify if the buffer is not null
if (mailbox != null){
      trpc_input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
}
trpc_input_length++;//1 byte to signify if the buffer is not null
if (password != null){
      trpc_input_length += EFRPCUtility.bytestrlen(password) + 1;
}
trpc_input_length += 4;
trpc_input_length++;//1 byte to signify whether the list is not null
if (userList != null){
   for(int trpc_userList_index = 0; trpc_userList_index < (int) num_users; trpc_userList_index++){
       // From version 2, each list entry carries its own flag byte. With version 2, num_users 2
       // and names of length 3 and 4, the list takes 1 + (1+3+1) + (1+4+1) = 12 bytes.
       if (trpc_version >= 2)
           trpc_input_length++;
       if (userList[trpc_userList_index] != null)
           trpc_input_length += EFRPCUtility.bytestrlen(userList[trpc_userList_index]) + 1;
    }
}
trpc_input_length += 4;

if (trpc_input_length > 0)
 trpc_buffer = new byte[trpc_input_length]; 

// Only the first (int) num_users entries are read. A userList shorter than that throws.
EFRPCUtility.uint32ToBuffer(trpc_buffer, trpc_input_index, num_users, trpc_version,  server_handle, (trpc_version < 12 ? trpc_enc : 1));
trpc_input_index += 4;

if (userList == null)
{
  trpc_buffer[trpc_input_index++] = 0;
}
else
{
  // A flag of 16 marks a value that follows. A flag of 0 marks null and nothing follows it.
  trpc_buffer[trpc_input_index++] = 16;
  for(int trpc_userList_index = 0; trpc_userList_index < (int) num_users; trpc_userList_index++){
	 if (userList[trpc_userList_index] == null){
          trpc_buffer[trpc_input_index++] = 0;
	   }
     else
     {
	if(trpc_version >= 2){
	  trpc_buffer[trpc_input_index++] = 16;
	}
	int temp_bytestring_length =  EFRPCUtility.bytestrlen(userList[trpc_userList_index]);
	System.arraycopy(userList[trpc_userList_index], 0, trpc_buffer, trpc_input_index, temp_bytestring_length);
	// From version 10, when encryption is in effect, the bytes and their terminator are encrypted
	// byte by byte. From version 12 encryption is always in effect, whatever the encrypt setting.
	// The flag byte itself is never encrypted.
	if (trpc_version >= 10 && (trpc_version < 12 ? trpc_enc : 1) == 1 )
	{ 
         trpc_buffer[trpc_input_index + temp_bytestring_length] = 0;
		for(int i = trpc_input_index; i < trpc_input_index + temp_bytestring_length + 1; i++)
			trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], server_handle);
   	 // Both branches advance past length + 1 bytes, so the layout is the same with or without
   	 // encryption.
   	 trpc_input_index += temp_bytestring_length + 1; 
	} 
	else
	{
         trpc_input_index += temp_bytestring_length ;
           	trpc_buffer[trpc_input_index++] = 0;
        }
   }
 }
}

EFRPCUtility.int32ToBuffer(trpc_buffer, trpc_input_index, objectId, trpc_version, server_handle,(trpc_version < 12 ? trpc_enc : 1));
trpc_input_index += 4;

if (password == null){
	trpc_buffer[trpc_input_index++] = 0;
}
else
{
	trpc_buffer[trpc_input_index++] = 16;
	int temp_bytestring_length = EFRPCUtility.bytestrlen(password); 
	System.arraycopy(password, 0, trpc_buffer, trpc_input_index, temp_bytestring_length);
	if (trpc_version >= 10 && (trpc_version < 12 ? trpc_enc : 1) == 1 )
	{ 
        trpc_buffer[trpc_input_index + temp_bytestring_length] = 0;
		for(int i = trpc_input_index; i < trpc_input_index + temp_bytestring_length + 1; i++)
			trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], server_handle);
   	 trpc_input_index += temp_bytestring_length + 1; 
	} 
	else
	{
                trpc_input_index += temp_bytestring_length ;
           	trpc_buffer[trpc_input_index++] = 0;
        }
 }

if (mailbox == null){
	trpc_buffer[trpc_input_index++] = 0;
}
else
{
	trpc_buffer[trpc_input_index++] = 16;
	int temp_bytestring_length = EFRPCUtility.bytestrlen(mailbox); 
	System.arraycopy(mailbox, 0, trpc_buffer, trpc_input_index, temp_bytestring_length);
	if (trpc_version >= 10 && (trpc_version < 12 ? trpc_enc : 1) == 1 )
	{ 
        trpc_buffer[trpc_input_index + temp_bytestring_length] = 0;
		for(int i = trpc_input_index; i < trpc_input_index + temp_bytestring_length + 1; i++)
			trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], server_handle);
   	 trpc_input_index += temp_bytestring_length + 1; 
	} 
	else
	{
                trpc_input_index += temp_bytestring_length ;
           	trpc_buffer[trpc_input_index++] = 0;
        }
 }

// The session's secure_handle goes last and uses the raw encrypt setting, not the version-12
// override.
EFRPCUtility.int32ToBuffer(trpc_buffer, trpc_input_index, handle.secure_handle, trpc_version, server_handle,trpc_enc);
trpc_input_index += 4;

// A size mismatch is only printed. The request is still sent.
if (trpc_input_index != trpc_input_length)
{
	System.err.println("MAILBOX_unShareObject: ERROR: input_index "+trpc_input_index+" != input_length "+trpc_input_length);
}

int trpc_status[] = new int[1];
trpc_status[0] = 0;
if (trpc_abort != 0)
{
	trpc_status[0] = -89;
	trpc_output = null;
}
// A missing socket maps to -12 below.
if (handle.server_handle.m_socket == null)
{
	trpc_status[0] = -88;
	trpc_output = null;
}
if (trpc_status[0] == 0)
{
	// A fingerprint of 1 sends "match" in place of the signature fingerprint.
	if (trpc_blocking_MAILBOX_unShareObject_fingerprint == 1)
		trpc_output = handle.server_handle.m_socket.trpc_call(trpc_blocking_MAILBOX_unShareObject_FUNCTIONID, trpc_buffer, trpc_status, trpc_version, 1, 6002, handle.server_handle.timeout, 0, trpc_client_fish, "match", ticket);
	else
		trpc_output = handle.server_handle.m_socket.trpc_call(trpc_blocking_MAILBOX_unShareObject_FUNCTIONID, trpc_buffer, trpc_status, trpc_version, 1, 6002, handle.server_handle.timeout, 0, trpc_client_fish, trpc_signature_fp, ticket);
}

// A null reply that carries no error status is treated as -1030, which maps to -10.
if (trpc_output != null)
	{
	trpc_output_length = trpc_output.length;
	}
else if (trpc_status[0] >= 0)
	{
	trpc_status[0] = -1030;
	}

// Map the transport status to the function's return code
if (trpc_status[0] < 0)
	{
		// Transport codes are translated to this call's return codes. Any code not listed becomes
		// -100.
		trpc_output_length = trpc_status[0];
		if (trpc_output_length == -2)
		   trpc_return_code = -2; 
		else if (trpc_output_length == -4)
		   trpc_return_code = -99; 
		else if (trpc_output_length == -90)
		   trpc_return_code = -102; 
		else if (trpc_output_length == -1027) 
		   trpc_return_code = -103; 
		else if (trpc_output_length == -1030) 
		   trpc_return_code = -10; 
		else if (trpc_output_length == -1035) 
		   trpc_return_code = -60; 
		else if (trpc_output_length == -89) 
		   trpc_return_code = -41; 
		else if (trpc_output_length == -88)
		   trpc_return_code = -12; 
		else if (trpc_output_length == -87)
		   trpc_return_code = -24; 
		else
		   trpc_return_code = -100; 
	}

// The first four bytes of the reply are the server's return code.
if (trpc_output_length >= 0)
	{
		trpc_return_code = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_version, server_handle,trpc_enc);
		trpc_output_index += 4;				

	// The reply must be consumed exactly. Any bytes left over or missing turn the result into -3,
	// even if the server reported success.
	if (trpc_output_index != trpc_output_length)
		{
		System.err.println("MAILBOX_unShareObject: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length);
		trpc_return_code = -3;
		}
	}
}

return trpc_return_code;

}

/**
 * Starts at -1, meaning not looked up. See the checks at the start of the blocking call.
 */
private int trpc_blocking_MAILBOX_unShareObject_fingerprint = -1;

/**
 * Runs the blocking call on its own thread, then reports the result to the ticket.
 */
public static class	trpc_nonblocking_MAILBOX_unShareObject extends Thread
{

HarmonySessionHandle handle;
byte mailbox[];
byte	password[];
int	objectId;
byte	userList[][];
int	mailbox_is_null;
int	password_is_null;
int	userList_is_null;
long	num_users;
HarmonyNBTicket nbticket;
int trpc_use_backwards;
private final HarmonySCAN owner;

public trpc_nonblocking_MAILBOX_unShareObject (HarmonySCAN owner, HarmonySessionHandle _handle, byte[] _mailbox, byte[] _password, int _objectId, byte[][] _userList, long _num_users, HarmonyNBTicket _nbticket,int trpc_use_backwards ) 

{
super("trpc_nonblocking_MAILBOX_unShareObject_thread");
this.owner = owner;
mailbox_is_null = 0;
password_is_null = 0;
userList_is_null = 0;
handle = _handle;
mailbox = _mailbox;
password = _password;
objectId = _objectId;
userList = _userList;
num_users = _num_users;
nbticket = _nbticket;
this.trpc_use_backwards =  trpc_use_backwards;
}

/**
 * Drops the references to the arguments and the ticket once the result has been delivered.
 */
public void free() {
  handle = null;
  mailbox = null;
  password = null;
  userList = null;
  nbticket = null;
}
public void run() {

	int trpc_blocking_ret;
	// When the server handle was flagged backwards, the call goes through BridgeSCAN instead of
	// this encoder.
	if(trpc_use_backwards == 0)
        trpc_blocking_ret = owner.trpc_blocking_MAILBOX_unShareObject(handle, mailbox, password, objectId, userList, num_users, nbticket);
    else{
		BridgeSCAN scan = new BridgeSCAN();
		trpc_blocking_ret = scan.MAILBOX_unShareObject(handle, mailbox, password, objectId, userList, num_users, nbticket);
	}
   
	// The ticket is told the result before free() clears it.
	if (nbticket != null)
		nbticket.finished(trpc_blocking_ret);
	free();

}
}


/**
 * With no ticket, this waits and returns the call's result. With a ticket, it returns 0 at once,
 * and the result arrives through the ticket.
 */
public int MAILBOX_unShareObject (HarmonySessionHandle handle, byte mailbox[], byte password[], int objectId, byte userList[][], long num_users, HarmonyNBTicket ticket) {
        int r_return_code = 0;
		int use_backwards = 0;
		 
				// A null server handle here is not checked any further on the path that has a
				// ticket.
				if (handle.server_handle != null &&  handle.server_handle.backwards)
				use_backwards = 1;

			if (ticket == null)
	 		{
				if(use_backwards != 0)
				{
					BridgeSCAN scan = new BridgeSCAN();
					r_return_code = scan.MAILBOX_unShareObject(handle, mailbox,password,objectId,userList,num_users, ticket);
		 		}
				else
				{
				// make the call blocking by waiting on a private ticket
		 			HarmonyNBTicket nb_ticket = new HarmonyNBTicket();
		 			// The path without a ticket still runs on a separate thread and waits on a
		 			// private ticket.
		 			trpc_nonblocking_MAILBOX_unShareObject nbcall = new trpc_nonblocking_MAILBOX_unShareObject(this, handle, mailbox,password,objectId,userList,num_users, nb_ticket,use_backwards);
		 			nbcall.start();
		 			// block() returns once finished() has been called from the worker thread.
		 			nb_ticket.block();
		 			nb_ticket.cancel();
		  			double[] result_list = new double[1];  
					int[] result_type = new int[1];               
          			int[] result_size  = new int[1];
          			nb_ticket.check_progress(result_list, result_type, result_size);
          			// The return code is read back from result_size[0].
          			r_return_code = result_size[0];
	 				}
			} else
			{
  				r_return_code = 0;
        		// The ticket records the server handle before the thread is queued.
        		ticket.server_handle = handle.server_handle;
             
				// The thread is not started here. addFunction hands it to the server's queue.
				trpc_nonblocking_MAILBOX_unShareObject nbcall = new trpc_nonblocking_MAILBOX_unShareObject(this, handle, mailbox,password,objectId,userList,num_users, ticket,use_backwards);
             
				// place the thread on the server's queue
	 				handle.server_handle.addFunction(nbcall);
			} // ticket != null

	return r_return_code;

}
 // MAILBOX_unShareObject














/**
 * Fetches one object's attributes into pp_object[0]. A null pp_object tells the server the object
 * is not wanted. The request is written in this order: wanted flag, shared, objectId, password,
 * mailbox, secure_handle.
 */
public int trpc_blocking_MAILBOX_getObjectAttributes (HarmonySessionHandle handle, byte mailbox[], byte password[], int objectId, boolean shared, MailboxObject pp_object[], HarmonyNBTicket ticket)

{

byte trpc_buffer[] = null;
byte trpc_output[] = null;

int trpc_input_index = 0;
int trpc_output_index = 0;
int trpc_output_length = 0;

int trpc_return_code = 0;

int trpc_abort = 0;

HarmonyServerHandle server_handle = handle.server_handle;

String trpc_blocking_MAILBOX_getObjectAttributes_FUNCTIONID = "MAILBOX_getObjectAttributes";

String trpc_encoded_functionid = "b8a9bfb1f13c6d360a37cf0788264664";
String trpc_signature_fp = "f60fc2b6044ac4b01260d751e6f235d4";

if (trpc_blocking_MAILBOX_getObjectAttributes_fingerprint == -1 && handle != null && handle.server_handle != null)
 {
 trpc_blocking_MAILBOX_getObjectAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup (trpc_encoded_functionid, trpc_signature_fp);
 }
if (trpc_blocking_MAILBOX_getObjectAttributes_fingerprint == 0)
 {
 return -99;
 }
if (trpc_blocking_MAILBOX_getObjectAttributes_fingerprint == -2)
 {
 trpc_blocking_MAILBOX_getObjectAttributes_fingerprint = -1; /* no match.  go by signature */
 }

if (handle.server_handle == null)
 { 
 return -12;
 } 

synchronized (server_handle.fish_state_mutex)
{
long trpc_client_fish = EFRPCUtility.getFishCounter(server_handle);

int trpc_version = handle.server_handle.trpc_version;
int trpc_enc = handle.server_handle.encrypt;
// This setting is passed to the MailboxObject decoder, which reads the strings in the reply.
boolean trpc_zero_terminator = handle.server_handle.zero_terminator;

// Compute the size of the request buffer
int trpc_input_length = 0;
trpc_input_length += 4;
trpc_input_length++;//1 byte to signify if the buffer is not null
if (mailbox != null){
      trpc_input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
}
trpc_input_length++;//1 byte to signify if the buffer is not null
if (password != null){
      trpc_input_length += EFRPCUtility.bytestrlen(password) + 1;
}
trpc_input_length += 4;
// The shared boolean takes four bytes on the wire, the same as an int.
trpc_input_length += 4;
trpc_input_length++;//1 byte to signify whether the output object is wanted

if (trpc_input_length > 0)
 trpc_buffer = new byte[trpc_input_length]; 

// This leading byte tells the server whether to return the object: 0 means no, 16 means yes.
if (pp_object == null) {
  trpc_buffer[trpc_input_index++] = 0;
}
else   {
   trpc_buffer[trpc_input_index++] = 16;
}

EFRPCUtility.booleanToBuffer(trpc_buffer, trpc_input_index, shared, trpc_version, server_handle,(trpc_version < 12 ? trpc_enc : 1));
trpc_input_index += 4;

EFRPCUtility.int32ToBuffer(trpc_buffer, trpc_input_index, objectId, trpc_version, server_handle,(trpc_version < 12 ? trpc_enc : 1));
trpc_input_index += 4;

if (password == null){
	trpc_buffer[trpc_input_index++] = 0;
}
else
{
	trpc_buffer[trpc_input_index++] = 16;
	int temp_bytestring_length = EFRPCUtility.bytestrlen(password); 
	System.arraycopy(password, 0, trpc_buffer, trpc_input_index, temp_bytestring_length);
	if (trpc_version >= 10 && (trpc_version < 12 ? trpc_enc : 1) == 1 )
	{ 
        trpc_buffer[trpc_input_index + temp_bytestring_length] = 0;
		for(int i = trpc_input_index; i < trpc_input_index + temp_bytestring_length + 1; i++)
			trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], server_handle);
   	 trpc_input_index += temp_bytestring_length + 1; 
	} 
	else
	{
                trpc_input_index += temp_bytestring_length ;
           	trpc_buffer[trpc_input_index++] = 0;
        }
 }

if (mailbox == null){
	trpc_buffer[trpc_input_index++] = 0;
}
else
{
	trpc_buffer[trpc_input_index++] = 16;
	int temp_bytestring_length = EFRPCUtility.bytestrlen(mailbox); 
	System.arraycopy(mailbox, 0, trpc_buffer, trpc_input_index, temp_bytestring_length);
	if (trpc_version >= 10 && (trpc_version < 12 ? trpc_enc : 1) == 1 )
	{ 
        trpc_buffer[trpc_input_index + temp_bytestring_length] = 0;
		for(int i = trpc_input_index; i < trpc_input_index + temp_bytestring_length + 1; i++)
			trpc_buffer[i] = EFRPCUtility.encryptByte(trpc_buffer[i], server_handle);
   	 trpc_input_index += temp_bytestring_length + 1; 
	} 
	else
	{
                trpc_input_index += temp_bytestring_length ;
           	trpc_buffer[trpc_input_index++] = 0;
        }
 }

EFRPCUtility.int32ToBuffer(trpc_buffer, trpc_input_index, handle.secure_handle, trpc_version, server_handle,trpc_enc);
trpc_input_index += 4;

if (trpc_input_index != trpc_input_length)
{
	System.err.println("MAILBOX_getObjectAttributes: ERROR: input_index "+trpc_input_index+" != input_length "+trpc_input_length);
}

int trpc_status[] = new int[1];
trpc_status[0] = 0;
if (trpc_abort != 0)
{
	trpc_status[0] = -89;
	trpc_output = null;
}
if (handle.server_handle.m_socket == null)
{
	trpc_status[0] = -88;
	trpc_output = null;
}
if (trpc_status[0] == 0)
{
	if (trpc_blocking_MAILBOX_getObjectAttributes_fingerprint == 1)
		trpc_output = handle.server_handle.m_socket.trpc_call(trpc_blocking_MAILBOX_getObjectAttributes_FUNCTIONID, trpc_buffer, trpc_status, trpc_version, 1, 6002, handle.server_handle.timeout, 0, trpc_client_fish, "match", ticket);
	else
		trpc_output = handle.server_handle.m_socket.trpc_call(trpc_blocking_MAILBOX_getObjectAttributes_FUNCTIONID, trpc_buffer, trpc_status, trpc_version, 1, 6002, handle.server_handle.timeout, 0, trpc_client_fish, trpc_signature_fp, ticket);
}

if (trpc_output != null)
	{
	trpc_output_length = trpc_output.length;
	}
else if (trpc_status[0] >= 0)
	{
	trpc_status[0] = -1030;
	}

// Map the transport status to the function's return code
if (trpc_status[0] < 0)
	{
		trpc_output_length = trpc_status[0];
		if (trpc_output_length == -2)
		   trpc_return_code = -2; 
		else if (trpc_output_length == -4)
		   trpc_return_code = -99; 
		else if (trpc_output_length == -90)
		   trpc_return_code = -102; 
		else if (trpc_output_length == -1027) 
		   trpc_return_code = -103; 
		else if (trpc_output_length == -1030) 
		   trpc_return_code = -10; 
		else if (trpc_output_length == -1035) 
		   trpc_return_code = -60; 
		else if (trpc_output_length == -89) 
		   trpc_return_code = -41; 
		else if (trpc_output_length == -88)
		   trpc_return_code = -12; 
		else if (trpc_output_length == -87)
		   trpc_return_code = -24; 
		else
		   trpc_return_code = -100; 
	}

if (trpc_output_length >= 0)
	{
		trpc_return_code = EFRPCUtility.bufferToint32(trpc_output, trpc_output_index, trpc_version, server_handle,trpc_enc);
		trpc_output_index += 4;				

if (pp_object != null)
{
	// A presence byte comes before the object. A zero byte means there is no object, and the slot
	// is set to null.
	if (trpc_output[trpc_output_index++] == 0)
	{
		pp_object[0] = null;
	}
	else
	{
		pp_object[0] = new MailboxObject();
		// A new MailboxObject is filled from the reply, starting at the current index. The call
		// returns the index just after the object.
		trpc_output_index = pp_object[0].trpc_CLIENT_decode_struct_MailboxObject_from_output(pp_object[0], trpc_zero_terminator, trpc_version, trpc_output, trpc_output_index, 0, 6, server_handle,trpc_enc);
	}
}
else if (trpc_output[trpc_output_index++] != 0) 
{
	 trpc_output_index = pp_object[0].trpc_CLIENT_decode_struct_MailboxObject_from_output(pp_object[0], trpc_zero_terminator, trpc_version, trpc_output, trpc_output_index, 1, 6, server_handle,trpc_enc);
}

	// If the decoded object does not end exactly at the end of the reply, the result becomes -3.
	if (trpc_output_index != trpc_output_length)
		{
		System.err.println("MAILBOX_getObjectAttributes: ERROR: output_index "+trpc_output_index+" != output_length "+trpc_output_length);
		trpc_return_code = -3;
		}
	}
}

return trpc_return_code;

}

private int trpc_blocking_MAILBOX_getObjectAttributes_fingerprint = -1;

public static class	trpc_nonblocking_MAILBOX_getObjectAttributes extends Thread
{

HarmonySessionHandle handle;
byte mailbox[];
byte	password[];
int	objectId;
boolean	shared;
MailboxObject pp_object[];
int	mailbox_is_null;
int	password_is_null;
int	pp_object_is_null;
HarmonyNBTicket nbticket;
int trpc_use_backwards;
private final HarmonySCAN owner;

public trpc_nonblocking_MAILBOX_getObjectAttributes (HarmonySCAN owner, HarmonySessionHandle _handle, byte[] _mailbox, byte[] _password, int _objectId, boolean _shared, MailboxObject[] _pp_object, HarmonyNBTicket _nbticket,int trpc_use_backwards ) 

{
super("trpc_nonblocking_MAILBOX_getObjectAttributes_thread");
this.owner = owner;
mailbox_is_null = 0;
password_is_null = 0;
pp_object_is_null = 0;
handle = _handle;
mailbox = _mailbox;
password = _password;
objectId = _objectId;
shared = _shared;
pp_object = _pp_object;
nbticket = _nbticket;
this.trpc_use_backwards =  trpc_use_backwards;
}

public void free() {
  handle = null;
  mailbox = null;
  password = null;
  pp_object = null;
  nbticket = null;
}
public void run() {

	int trpc_blocking_ret;
	if(trpc_use_backwards == 0)
        trpc_blocking_ret = owner.trpc_blocking_MAILBOX_getObjectAttributes(handle, mailbox, password, objectId, shared, pp_object, nbticket);
    else{
		BridgeSCAN scan = new BridgeSCAN();
		trpc_blocking_ret = scan.MAILBOX_getObjectAttributes(handle, mailbox, password, objectId, shared, pp_object, nbticket);
	}
   
	if (nbticket != null)
		nbticket.finished(trpc_blocking_ret);
	free();

}
}


/**
 * Same dispatch as MAILBOX_unShareObject. When the call goes through a ticket, pp_object[0] is
 * filled on the worker thread.
 */
public int MAILBOX_getObjectAttributes (HarmonySessionHandle handle, byte mailbox[], byte password[], int objectId, boolean shared, MailboxObject pp_object[], HarmonyNBTicket ticket) {
        int r_return_code = 0;
		int use_backwards = 0;
		 
				if (handle.server_handle != null &&  handle.server_handle.backwards)
				use_backwards = 1;

			if (ticket == null)
	 		{
				if(use_backwards != 0)
				{
					BridgeSCAN scan = new BridgeSCAN();
					r_return_code = scan.MAILBOX_getObjectAttributes(handle, mailbox,password,objectId,shared,pp_object, ticket);
		 		}
				else
				{
				// make the call blocking by waiting on a private ticket
		 			HarmonyNBTicket nb_ticket = new HarmonyNBTicket();
		 			trpc_nonblocking_MAILBOX_getObjectAttributes nbcall = new trpc_nonblocking_MAILBOX_getObjectAttributes(this, handle, mailbox,password,objectId,shared,pp_object, nb_ticket,use_backwards);
		 			nbcall.start();
		 			nb_ticket.block();
		 			nb_ticket.cancel();
		  			double[] result_list = new double[1];  
					int[] result_type = new int[1];               
          			int[] result_size  = new int[1];
          			nb_ticket.check_progress(result_list, result_type, result_size);
          			r_return_code = result_size[0];
	 				}
			} else
			{
  				r_return_code = 0;
        		ticket.server_handle = handle.server_handle;
             
				trpc_nonblocking_MAILBOX_getObjectAttributes nbcall = new trpc_nonblocking_MAILBOX_getObjectAttributes(this, handle, mailbox,password,objectId,shared,pp_object, ticket,use_backwards);
             
				// place the thread on the server's queue
	 				handle.server_handle.addFunction(nbcall);
			} // ticket != null

	return r_return_code;

}

/**
 * Encodes the request, sends it and decodes a reply made of a result int32, a presence byte and,
 * if that byte is nonzero, an int32 copied into searchId[0]. Returns the server result, or a
 * negative local code when sending or decoding fails.
 */
public int
		trpc_blocking_MAILBOX_searchObject(HarmonySessionHandle
		handle, byte[] mailbox,
		byte[] password, int objectId, MailboxSearchRule rule, int
		type, int[] searchId,
		HarmonyNBTicket ticket)
	{
		int input_size = 0;
		int input_index = 0, output_length = 0, output_index = 0;
		byte[] input = null, output = null;
		int retval = 0;
		int input_size_0 = 0;
		// marker byte written in front of a value that is present
		int present_marker = 16;
		int abort = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String fingerprint_server_opcode =
			"23cbe73bfa271bd2ace0f92678ca334c";
		String fingerprint_client_function =
			"0b2f6e962fdff14e721ecc353e90d7d3";
		// The cached fingerprint starts at -1, meaning not yet looked up. A value of 0 makes every
		// later call return -99 without contacting the server.
		if (trpc_blocking_MAILBOX_searchObject_fingerprint == -1
			&& handle.server_handle != null) {
			trpc_blocking_MAILBOX_searchObject_fingerprint =
				handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_server_opcode,
				fingerprint_client_function);
		}
		if (trpc_blocking_MAILBOX_searchObject_fingerprint == 0) {
			return -99;
		}
		// A lookup result of -2 is not kept, so the next call looks it up again.
		if (trpc_blocking_MAILBOX_searchObject_fingerprint == -2) {
			trpc_blocking_MAILBOX_searchObject_fingerprint = -1;
		}
		if (handle.server_handle == null) {
			return -12;
		}
		// Reading the counter, encoding and the call all happen under this lock. Concurrent calls
		// on one server handle are therefore serialized.
		synchronized (server_handle.fish_state_mutex) {
			long f_counter =
				EFRPCUtility.getFishCounter(server_handle);
			int trpc_version =
				handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;
			// tally the size of the encoded input
			{
				int basic_size = 4;
				input_size_0 += basic_size;
			}
			// Each string adds a one-byte presence marker, plus bytestrlen+1 bytes when present.
			// The tally runs in a different order than the writes below, and only the totals must
			// agree.
			int string_size = 1;
			input_size_0 += string_size;
			if (mailbox != null) {
				int underlying_size = 0;
				{
					string_size =
						EFRPCUtility.bytestrlen(mailbox) + 1;
					input_size_0 += string_size;
				}
			}
			int string_is_null = 1;
			input_size_0 += string_is_null;
			if (password != null) {
				int underlying_size = 0;
				{
					string_size =
						EFRPCUtility.bytestrlen(password) + 1;
					input_size_0 += string_size;
				}
			}
			{
				int underlying_size = 0;
				{
					int basic_size = 4;
					input_size_0 += basic_size;
				}
			}
			{
				int underlying_size = 0;
				underlying_size +=
					rule.trpc_CLIENT_tally_struct_MailboxSearchRule_size
					(rule, trpc_version);
				input_size_0 += underlying_size;
			}
			{
				int enum_size = 0;
				{
					int basic_size = 4;
					enum_size = basic_size;
				}
				input_size_0 += enum_size;
			}
			int input_is_null = 1;
			input_size_0 += input_is_null;
			int zero_length_forbidden = 0;
			// For example, mailbox "ab", no password and a rule of R bytes give 4+1+3+1+4+R+4+1 =
			// 18+R. The writes below give 1+4+R+4+1+1+2+1+4, the same total.
			int input_length = input_size_0;
			if (input_length > 0) {
				input = new byte[input_length];
			}
			{
				// Only the presence of searchId is sent, never its value. The marker tells the
				// server whether the caller wants the id back.
				if (searchId == null) {
					input[input_index++] = 0;
				} else {
					input[input_index++] =
						(byte) present_marker;
				}
			}
			// Before version 12 the handle's encrypt setting applies; from version 12 on, encrypt
			// is always passed as 1.
			EFRPCUtility.int32ToBuffer(input, input_index, type,
				trpc_version, server_handle,
				(trpc_version < 12) ? encrypt : 1);
			input_index += 4;
			{
				input_index =
					rule.trpc_CLIENT_encode_struct_MailboxSearchRule_as_input
					(rule, trpc_version, input, input_index,
					server_handle, encrypt);
			}
			EFRPCUtility.int32ToBuffer(input, input_index, objectId,
				trpc_version, server_handle,
				(trpc_version < 12) ? encrypt : 1);
			input_index += 4;
			{
				if (password == null) {
					input[input_index++] = 0;
				} else {
					input[input_index++] =
						(byte) present_marker;
					int l = EFRPCUtility.bytestrlen(password);
					System.arraycopy(password, 0, input,
						input_index, l);
					// Both branches use l+1 bytes, as the tally expects. With encryption from
					// version 10 the terminator is written first, so it gets encrypted along with
					// the text; otherwise it goes out as a plain zero.
					if (trpc_version >= 10 &&
						((trpc_version < 12) ? encrypt : 1) == 1) {
						input[input_index + l] = 0;
						for (int s = input_index;
							s < (input_index + l + 1);
							s++) {
							input[s] =
								EFRPCUtility.encryptByte(input[s],
								server_handle);
						}
						input_index += (l + 1);
					} else {
						input_index += l;
						input[input_index++] = 0;
					}
				}
			}
			{
				if (mailbox == null) {
					input[input_index++] = 0;
				} else {
					input[input_index++] =
						(byte) present_marker;
					int l = EFRPCUtility.bytestrlen(mailbox);
					System.arraycopy(mailbox, 0, input, input_index,
						l);
					if (trpc_version >= 10 &&
						((trpc_version < 12) ? encrypt : 1) == 1) {
						input[input_index + l] = 0;
						for (int s = input_index;
							s < (input_index + l + 1);
							s++) {
							input[s] =
								EFRPCUtility.encryptByte(input[s],
								server_handle);
						}
						input_index += (l + 1);
					} else {
						input_index += l;
						input[input_index++] = 0;
					}
				}
			}
			// The secure handle always uses the handle's encrypt setting, without the version-12
			// override.
			EFRPCUtility.int32ToBuffer(input, input_index,
				handle.secure_handle, trpc_version,
				server_handle, encrypt);
			input_index += 4;
			// A size mismatch is only logged; the request is still sent.
			if (input_index != input_length) {
				System.err.println
					("MAILBOX_searchObject: ERROR: input_index " +
					input_index + " != input_length " + input_length);
			}
			int[] status_storage = new int[1];
			status_storage[0] = 0;
			if (abort != 0) {
				status_storage[0] = -89;
				output = null;
			}
			if (handle.server_handle.m_socket == null) {
				status_storage[0] = -88;
				output = null;
			}
			if (status_storage[0] == 0) {
				// Once the lookup returned 1, the literal "match" is sent in place of the client
				// function fingerprint.
				if (trpc_blocking_MAILBOX_searchObject_fingerprint == 1) {
					output =
						handle.server_handle.m_socket.trpc_call("MAILBOX_searchObject",
						input, status_storage, trpc_version, 1, 6002,
						handle.server_handle.timeout, 0, f_counter,
						"match", ticket);
				} else {
					output =
						handle.server_handle.m_socket.trpc_call("MAILBOX_searchObject",
						input, status_storage, trpc_version, 1, 6002,
						handle.server_handle.timeout, 0, f_counter,
						fingerprint_client_function, ticket);
				}
			}
			if (output != null) {
				output_length = output.length;
			} else {
				// A null reply without an error status becomes -1030, which maps to -10 below.
				if (status_storage[0] >= 0) {
					status_storage[0] = -1030;
				}
			}
			// map transport status codes to result codes
			if (status_storage[0] < 0) {
				int status_value = status_storage[0];
				// Setting the length to the negative status skips reply decoding, so retval keeps
				// the mapped code.
				output_length = status_value;
				if (status_value == -2) {
					retval = -2;
				} else if (status_value == -4) {
					retval = -99;
				} else if (status_value == -90) {
					retval = -102;
				} else if (status_value == -1027) {
					retval = -103;
				} else if (status_value == -1030) {
					retval = -10;
				} else if (status_value == -1035) {
					retval = -60;
				} else if (status_value == -89) {
					retval = -41;
				} else if (status_value == -88) {
					retval = -12;
				} else if (status_value == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			if (output_length >= 0) {
				{
					retval =
						EFRPCUtility.bufferToint32(output,
						output_index, trpc_version, server_handle,
						encrypt);
				}
				output_index += 4;
				// The server always sends a presence byte after the result. When it is nonzero, a
				// 4-byte id follows.
				if (searchId != null) {
					if (output[output_index++] == 0) {
						searchId = null;
					} else {
						searchId[0] =
							EFRPCUtility.bufferToint32(output,
							output_index, trpc_version, server_handle,
							(trpc_version < 12) ? encrypt : 1);
						output_index += 4;
					}
				} else {
					// If the caller passed no searchId, the id is still skipped so the length
					// check below stays aligned.
					if (output[output_index++] != 0) {
						output_index += 4;
					}
				}
				if (output_index != output_length) {
					System.err.println
						("MAILBOX_searchObject: ERROR: output_index " +
						output_index + " != output_length " +
						output_length);
					// Trailing or missing reply bytes replace the server result with -3.
					retval = -3;
				}
			}
		}
		return retval;
	}
	/**
	 * The fingerprint is cached per HarmonySCAN instance, not per server.
	 */
	private int trpc_blocking_MAILBOX_searchObject_fingerprint =
		-1;

/**
 * Runs one searchObject call on its own thread and reports the result through the ticket.
 */
public static class trpc_nonblocking_MAILBOX_searchObject extends
		Thread {
		public trpc_nonblocking_MAILBOX_searchObject(HarmonySCAN the_parent,
			HarmonySessionHandle
		the_handle, byte[] the_mailbox,
			byte[] the_password, int the_objectId,
			MailboxSearchRule the_rule, int the_type,
			int[] the_searchId, HarmonyNBTicket the_nbticket,
			int the_trpc_use_backwards)
		{
			super("trpc_nonblocking_MAILBOX_searchObject_thread");
			trpc_parent = the_parent;
			mailbox_is_null = 0;
			password_is_null = 0;
			p_searchId_is_null = 0;
			handle = the_handle;
			mailbox = the_mailbox;
			password = the_password;
			objectId = the_objectId;
			rule = the_rule;
			type = the_type;
			p_searchId = the_searchId;
			nbticket = the_nbticket;
			trpc_use_backwards = the_trpc_use_backwards;
		}

		/**
		 * p_searchId is not cleared. The id was already written into the caller's array before
		 * this runs.
		 */
		public void free() {
			handle = null;
			mailbox = null;
			password = null;
			rule = null;
			nbticket = null;
		}

		public void run() {
			int retval = 0;
			if (trpc_use_backwards == 0) {
				retval =
					trpc_parent.trpc_blocking_MAILBOX_searchObject(handle, mailbox,
					password, objectId, rule, type, p_searchId, nbticket);
			} else {
				BridgeSCAN bridge_obj = new BridgeSCAN();
				retval =
					bridge_obj.MAILBOX_searchObject(handle, mailbox,
					password, objectId, rule, type, p_searchId, nbticket);
			}
			// The ticket is told the result before references are dropped. A waiting caller then
			// reads the result from it.
			if (nbticket != null) {
				nbticket.finished(retval);
			}
			free();
		}
		private final HarmonySCAN trpc_parent;
		HarmonySessionHandle handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int objectId;
		MailboxSearchRule rule;
		int type;
		int[] p_searchId;
		int p_searchId_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
	}

		/**
		 * Three paths. With a ticket, the worker is queued on the server handle and 0 is returned
		 * at once, with the real result arriving via the ticket. Without a ticket and with
		 * backwards mode, the bridge is called directly. Otherwise a worker runs the blocking call
		 * while this thread waits.
		 */
		public int
		MAILBOX_searchObject(com.brirolor.harmony_core.HarmonySessionHandle
		handle,
		byte[] mailbox, byte[] password, int objectId,
		MailboxSearchRule rule, int type, int[] p_searchId,
		HarmonyNBTicket nbticket) {
			int retval = 0;
			int trpc_use_backwards = 0;
			if (handle.server_handle != null &&
				handle.server_handle.backwards == true) {
				trpc_use_backwards = 1;
			}
			if (0 == 0) {
				if (nbticket == null) {
					if (trpc_use_backwards != 0) {
						BridgeSCAN bridge_obj = new BridgeSCAN();
						retval =
							bridge_obj.MAILBOX_searchObject(handle,
							mailbox, password, objectId, rule, type,
							p_searchId, nbticket);
					} else {
						// run on a worker thread and wait for its result
						HarmonyNBTicket new_ticket =
							new com.brirolor.harmony_core.HarmonyNBTicket();
						trpc_nonblocking_MAILBOX_searchObject worker =
							new trpc_nonblocking_MAILBOX_searchObject(this,
							handle, mailbox, password, objectId, rule, type,
							p_searchId, new_ticket, trpc_use_backwards);
						worker.start();
						// Blocks until the worker calls finished. The result is then read back
						// from the ticket's progress data.
						new_ticket.block();
						new_ticket.cancel();
						Object result = null;
						double[] progress_storage = new double[1];
						int[] progress_status_storage = new int[1];
						int[] progress_ret_val_storage = new int[1];
						new_ticket.check_progress(progress_storage,
							progress_status_storage,
							progress_ret_val_storage);
						result = null;
						retval = progress_ret_val_storage[0];
					}
				} else {
					// 0 here only means the call was queued, not that it succeeded.
					retval = 0;
					nbticket.server_handle =
						handle.server_handle;
					trpc_nonblocking_MAILBOX_searchObject worker =
						new trpc_nonblocking_MAILBOX_searchObject(this,
						handle, mailbox, password, objectId, rule, type,
						p_searchId, nbticket, trpc_use_backwards);
					handle.server_handle.addFunction(worker);
				}
			}
			return retval;
		}

	/**
	 * Request layout: searchId int32, password, mailbox, then secure handle int32. The reply is a
	 * single result int32. Fingerprint caching and status mapping work as in searchObject.
	 */
	public int
		trpc_blocking_MAILBOX_cancelSearch(HarmonySessionHandle
		handle,
		byte[] mailbox, byte[] password, int searchId,
		HarmonyNBTicket ticket)
	{
		int input_size = 0;
		int input_index = 0, output_length = 0, output_index = 0;
		byte[] input = null, output = null;
		int retval = 0;
		int input_size_0 = 0;
		// marker byte written in front of a value that is present
		int present_marker = 16;
		int abort = 0;
		HarmonyServerHandle server_handle = handle.server_handle;
		String fingerprint_server_opcode =
			"515e381a552f9da4e2f8591dd5d304f0";
		String fingerprint_client_function =
			"c8573425056646e8fddfe2c3b4ebc645";
		if (trpc_blocking_MAILBOX_cancelSearch_fingerprint == -1
			&& handle.server_handle != null) {
			trpc_blocking_MAILBOX_cancelSearch_fingerprint =
				handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_server_opcode,
				fingerprint_client_function);
		}
		if (trpc_blocking_MAILBOX_cancelSearch_fingerprint == 0) {
			return -99;
		}
		if (trpc_blocking_MAILBOX_cancelSearch_fingerprint == -2) {
			trpc_blocking_MAILBOX_cancelSearch_fingerprint = -1;
		}
		if (handle.server_handle == null) {
			return -12;
		}
		synchronized (server_handle.fish_state_mutex) {
			long f_counter =
				EFRPCUtility.getFishCounter(server_handle);
			int trpc_version =
				handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;
			// tally the size of the encoded input
			{
				int basic_size = 4;
				input_size_0 += basic_size;
			}
			int string_size = 1;
			input_size_0 += string_size;
			if (mailbox != null) {
				int underlying_size = 0;
				{
					string_size =
						EFRPCUtility.bytestrlen(mailbox) + 1;
					input_size_0 += string_size;
				}
			}
			int string_is_null = 1;
			input_size_0 += string_is_null;
			if (password != null) {
				int underlying_size = 0;
				{
					string_size =
						EFRPCUtility.bytestrlen(password) + 1;
					input_size_0 += string_size;
				}
			}
			{
				int underlying_size = 0;
				{
					int basic_size = 4;
					input_size_0 += basic_size;
				}
			}
			int zero_length_forbidden = 0;
			// For example, mailbox "ab" and no password give 4+1+3+1+4 = 13 bytes: 4+1+1+3+4 in
			// write order.
			int input_length = input_size_0;
			if (input_length > 0) {
				input = new byte[input_length];
			}
			{
				{
					EFRPCUtility.int32ToBuffer(input, input_index,
						searchId, trpc_version, server_handle,
						(trpc_version < 12) ? encrypt : 1);
					input_index += 4;
				}
			}
			{
				if (password == null) {
					input[input_index++] = 0;
				} else {
					input[input_index++] =
						(byte) present_marker;
					int l = EFRPCUtility.bytestrlen(password);
					System.arraycopy(password, 0, input,
						input_index, l);
					if (trpc_version >= 10 &&
						((trpc_version < 12) ? encrypt : 1) == 1) {
						input[input_index + l] = 0;
						for (int s = input_index;
							s < (input_index + l + 1);
							s++) {
							input[s] =
								EFRPCUtility.encryptByte(input[s],
								server_handle);
						}
						input_index += (l + 1);
					} else {
						input_index += l;
						input[input_index++] = 0;
					}
				}
			}
			{
				if (mailbox == null) {
					input[input_index++] = 0;
				} else {
					input[input_index++] =
						(byte) present_marker;
					int l = EFRPCUtility.bytestrlen(mailbox);
					System.arraycopy(mailbox, 0, input, input_index,
						l);
					if (trpc_version >= 10 &&
						((trpc_version < 12) ? encrypt : 1) == 1) {
						input[input_index + l] = 0;
						for (int s = input_index;
							s < (input_index + l + 1);
							s++) {
							input[s] =
								EFRPCUtility.encryptByte(input[s],
								server_handle);
						}
						input_index += (l + 1);
					} else {
						input_index += l;
						input[input_index++] = 0;
					}
				}
			}
			EFRPCUtility.int32ToBuffer(input, input_index,
				handle.secure_handle, trpc_version,
				server_handle, encrypt);
			input_index += 4;
			if (input_index != input_length) {
				System.err.println
					("MAILBOX_cancelSearch: ERROR: input_index " +
					input_index + " != input_length " + input_length);
			}
			int[] status_storage = new int[1];
			status_storage[0] = 0;
			if (abort != 0) {
				status_storage[0] = -89;
				output = null;
			}
			if (handle.server_handle.m_socket == null) {
				status_storage[0] = -88;
				output = null;
			}
			if (status_storage[0] == 0) {
				if (trpc_blocking_MAILBOX_cancelSearch_fingerprint == 1) {
					output =
						handle.server_handle.m_socket.trpc_call("MAILBOX_cancelSearch",
						input, status_storage, trpc_version, 1, 6002,
						handle.server_handle.timeout, 0, f_counter,
						"match", ticket);
				} else {
					output =
						handle.server_handle.m_socket.trpc_call("MAILBOX_cancelSearch",
						input, status_storage, trpc_version, 1, 6002,
						handle.server_handle.timeout, 0, f_counter,
						fingerprint_client_function, ticket);
				}
			}
			if (output != null) {
				output_length = output.length;
			} else {
				if (status_storage[0] >= 0) {
					status_storage[0] = -1030;
				}
			}
			// map transport status codes to result codes
			if (status_storage[0] < 0) {
				int status_value = status_storage[0];
				output_length = status_value;
				if (status_value == -2) {
					retval = -2;
				} else if (status_value == -4) {
					retval = -99;
				} else if (status_value == -90) {
					retval = -102;
				} else if (status_value == -1027) {
					retval = -103;
				} else if (status_value == -1030) {
					retval = -10;
				} else if (status_value == -1035) {
					retval = -60;
				} else if (status_value == -89) {
					retval = -41;
				} else if (status_value == -88) {
					retval = -12;
				} else if (status_value == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			if (output_length >= 0) {
				{
					retval =
						EFRPCUtility.bufferToint32(output,
						output_index, trpc_version, server_handle,
						encrypt);
				}
				output_index += 4;
				// Any reply other than exactly 4 bytes turns the result into -3.
				if (output_index != output_length) {
					System.err.println
						("MAILBOX_cancelSearch: ERROR: output_index " +
						output_index + " != output_length " +
						output_length);
					retval = -3;
				}
			}
		}
		return retval;
	}
	/**
	 * Cached per instance, separate from the searchObject fingerprint.
	 */
	private int trpc_blocking_MAILBOX_cancelSearch_fingerprint =
		-1;

 /**
  * Runs one cancelSearch call on its own thread and reports the result through the ticket.
  */
 public static class trpc_nonblocking_MAILBOX_cancelSearch extends Thread {
	public
	trpc_nonblocking_MAILBOX_cancelSearch(HarmonySCAN the_parent,
	HarmonySessionHandle
	the_handle, 
		byte[] the_mailbox, 
		byte[] the_password, int the_searchId, HarmonyNBTicket
		the_nbticket, int the_trpc_use_backwards)
	{
		super("trpc_nonblocking_MAILBOX_cancelSearch_thread");
		trpc_parent = the_parent;
		mailbox_is_null = 0;
		password_is_null = 0;
		handle = the_handle;
		mailbox = the_mailbox;
		password = the_password;
		searchId = the_searchId;
		nbticket = the_nbticket;
		trpc_use_backwards = the_trpc_use_backwards;
	}
	public void
	free()
	{
		handle = null;
		mailbox = null;
		password = null;
		nbticket = null;
	}
	public void
	run() 
	{
		int retval = 0;
		if(trpc_use_backwards == 0) {
			retval = trpc_parent.trpc_blocking_MAILBOX_cancelSearch(handle, mailbox, password, searchId, nbticket);
		} else {
			BridgeSCAN bridge_obj = new BridgeSCAN();
			retval = bridge_obj.MAILBOX_cancelSearch(handle, mailbox, password, searchId, nbticket);
		}
		if (nbticket != null) nbticket.finished(retval);
		this.free();
	}
	private final HarmonySCAN trpc_parent;
	HarmonySessionHandle handle;
	byte[] mailbox;
	int mailbox_is_null;
	byte[] password;
	int password_is_null;
	int searchId;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
};
	
	/**
	 * Same three execution paths as MAILBOX_searchObject. With a ticket, the 0 returned only means
	 * the call was queued.
	 */
	public int
	MAILBOX_cancelSearch(com.brirolor.harmony_core.HarmonySessionHandle
	handle, 
		byte[] mailbox, 
	byte[] password, int searchId, HarmonyNBTicket nbticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		if (handle.server_handle != null && handle.server_handle.backwards ==
			true) {
			trpc_use_backwards = 1;
		}
		if (0 == 0) {
			if (nbticket == null) {
				if (trpc_use_backwards != 0) {
					BridgeSCAN bridge_obj = new BridgeSCAN();
					retval = bridge_obj.MAILBOX_cancelSearch(handle, mailbox,
						password, searchId, nbticket);
				} else {
					// run on a worker thread and wait for its result
					com.brirolor.harmony_core.HarmonyNBTicket new_ticket =
						new com.brirolor.harmony_core.HarmonyNBTicket();
					trpc_nonblocking_MAILBOX_cancelSearch worker =
						new trpc_nonblocking_MAILBOX_cancelSearch(this,
						handle, mailbox, password, searchId, new_ticket,
						trpc_use_backwards);
					worker.start();
					new_ticket.block();
					new_ticket.cancel();
					Object result = null;
					double[] progress_storage = new double[1];
					int[] progress_status_storage = new int[1];
					int[] progress_ret_val_storage = new int[1];
					new_ticket.check_progress(progress_storage,
						progress_status_storage, progress_ret_val_storage);
					result = null;
					retval = progress_ret_val_storage[0];
				}
			} else {
				retval = 0;
				nbticket.server_handle = handle.server_handle;
				trpc_nonblocking_MAILBOX_cancelSearch worker =
					new trpc_nonblocking_MAILBOX_cancelSearch(this, handle,
					mailbox, password, searchId, nbticket,
					trpc_use_backwards);
				handle.server_handle.addFunction(worker);
			}
		}
		return retval;
	}
	/**
	 * Duplicates a job in a mailbox.
	 */
	public int
	trpc_blocking_MAILBOX_duplicateJob(
		/** Handle to session */
		HarmonySessionHandle	session_handle,

		/** Mailbox name */
		byte[] mailbox,

		/** Password */
		byte[] password,

		/** Job identifier */
		int job_id,

		/** New job name, 512 bytes */
		byte[] newname,

		/** Receives the new job identifier */
		int[] p_newjob_id,

		/** Ticket passed on to the call */
		HarmonyNBTicket	nbticket)
	{
		int idx, bytes_out_index=0, len1, bytes_out_length=0, ret_len=0, bytes_in_index=0;
		byte[] bytes_out=null, bytes_in=null;
		int[] ret_val=new int[1];
		HarmonyServerHandle server_ptr=session_handle.server_handle;

		int add_callback=0;

		// The cached fingerprint has four states. -1 means not looked up yet, 0 means the call is
		// refused, -2 means look it up again on the next call, and 1 means matched. The cache is
		// kept per HarmonySCAN instance, not per server handle.
		if(trpc_blocking_MAILBOX_duplicateJob_fingerprint == -1 && session_handle != null && session_handle.server_handle != null)
		{
			trpc_blocking_MAILBOX_duplicateJob_fingerprint=session_handle.server_handle.trpc_client_fingerprint_lookup(
				"66a08ecd711d9b5ae58459c3d203b389",
				"9c60ce1655abdcc87b429d6c6fb6ab53"
				);
		}
		// Once the lookup gives 0, every later call on this instance returns -99 without
		// contacting the server.
		if(trpc_blocking_MAILBOX_duplicateJob_fingerprint == 0)
		{
			return -99;
		}
		// This call still goes ahead and sends the full hash string. Resetting to -1 only forces a
		// new lookup on the next call.
		if(trpc_blocking_MAILBOX_duplicateJob_fingerprint == -2)
		{
			trpc_blocking_MAILBOX_duplicateJob_fingerprint=-1;
		}

		if(session_handle.server_handle == null)
		{
			return -12;
		}
		// The fish counter is read and every byte is encrypted while this server's mutex is held.
		// Concurrent calls on the same server therefore run one after another through this block.
		synchronized (server_ptr.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(server_ptr);
		int trpc_version = session_handle.server_handle.trpc_version;
		int encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;

		// secure handle, both strings with their presence flags, job id, 512-byte name, result flag
		bytes_out_length += 4;
		bytes_out_length++;
		if (mailbox != null)
		{
			bytes_out_length += (1 + EFRPCUtility.bytestrlen(mailbox));
		}
		bytes_out_length++;
		if (password != null)
		{
			bytes_out_length += (1 + EFRPCUtility.bytestrlen(password));
		}
		bytes_out_length += 4;
		bytes_out_length += 512;
		bytes_out_length++;
		// Worked size: mailbox "MB", password null: 4 + 1 + (1 + 2) + 1 + 4 + 512 + 1 = 526 bytes.
		// Each string gets one extra byte for its zero terminator.
		if (bytes_out_length > 0)
		{
			bytes_out = new byte[bytes_out_length];
		}

		// Fields are written in the reverse of the order summed above: result flag, name, job id,
		// password, mailbox, secure handle. The server reads this exact order. 0x10 asks the
		// server to send back the new job id, and 0 asks it not to.
		if(p_newjob_id == null)
		{
			bytes_out[bytes_out_index++] = 0;
		}
		else
		{
			bytes_out[bytes_out_index++] = (byte)0x10;
		}

		// Exactly 512 bytes are copied, so newname must hold at least 512 bytes. A shorter array
		// throws ArrayIndexOutOfBoundsException.
		for(idx=0;idx<512;idx++)
		{
			bytes_out[bytes_out_index] = newname[idx];
			// Version 12 and up always encrypts, versions 10 and 11 only when encrypt is 1, and
			// below 10 never.
			if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1))
			{
				bytes_out[bytes_out_index] = EFRPCUtility.encryptByte(bytes_out[bytes_out_index], server_ptr);
			}
			bytes_out_index++;
		}

		// The job id follows the same version rule as the string bytes. The secure handle below
		// uses the raw encrypt flag instead.
		EFRPCUtility.int32ToBuffer(bytes_out,bytes_out_index,job_id,trpc_version,server_ptr,(trpc_version < 12) ? encrypt : 1);
		bytes_out_index += 4;

		if(password == null)
		{
			bytes_out[bytes_out_index++] = 0;
		}
		else
		{
			bytes_out[bytes_out_index++] = (byte)0x10;
			len1 = EFRPCUtility.bytestrlen(password);
			System.arraycopy(password,0,bytes_out,bytes_out_index,len1);
			if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1))
			{
				// The terminator is placed before the loop so it is encrypted along with the
				// string bytes, len1 + 1 bytes in all.
				bytes_out[len1+bytes_out_index] = 0;
				for (idx=bytes_out_index;idx<bytes_out_index+len1+1;idx++)
				{
					bytes_out[idx] = EFRPCUtility.encryptByte(bytes_out[idx], server_ptr);
				}
				bytes_out_index += len1+1;
			}
			else
			{
				// Unencrypted path: the string is copied as is and followed by a plain zero byte.
				bytes_out_index += len1;
				bytes_out[bytes_out_index++] = 0;
			}
		}

		if(mailbox == null)
		{
			bytes_out[bytes_out_index++] = 0;
		}
		else
		{
			bytes_out[bytes_out_index++] = (byte)0x10;
			len1 = EFRPCUtility.bytestrlen(mailbox);
			System.arraycopy(mailbox,0,bytes_out,bytes_out_index,len1);
			if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1))
			{
				bytes_out[len1+bytes_out_index] = 0;
				for (idx=bytes_out_index;idx<bytes_out_index+len1+1;idx++)
				{
					bytes_out[idx] = EFRPCUtility.encryptByte(bytes_out[idx], server_ptr);
				}
				bytes_out_index += len1+1;
			}
			else
			{
				bytes_out_index += len1;
				bytes_out[bytes_out_index++] = 0;
			}
		}

		EFRPCUtility.int32ToBuffer(bytes_out,bytes_out_index,session_handle.secure_handle,trpc_version,server_ptr,encrypt);
		bytes_out_index += 4;

		// A size mismatch is only logged. The buffer is still sent.
		if (bytes_out_index != bytes_out_length)
		{
			System.err.println("MAILBOX_duplicateJob: ERROR: input_index "+bytes_out_index+" != input_length "+bytes_out_length);
		}

		ret_val[0] = 0;

		if (add_callback != 0)
		{
			ret_val[0] = -89;
			bytes_in = null;
		}

		if(session_handle.server_handle.m_socket == null)
		{
			ret_val[0] = -88;
			bytes_in = null;
		}
		if(ret_val[0] == 0)
		{
			// A matched fingerprint sends "match" in place of the hash string.
			if(trpc_blocking_MAILBOX_duplicateJob_fingerprint == 1)
			{
				bytes_in = session_handle.server_handle.m_socket.trpc_call("MAILBOX_duplicateJob",bytes_out,ret_val,trpc_version,1,6002,session_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
			}
			else
			{
				bytes_in = session_handle.server_handle.m_socket.trpc_call("MAILBOX_duplicateJob",bytes_out,ret_val,trpc_version,1,6002,session_handle.server_handle.timeout,0,fish_counter,"9c60ce1655abdcc87b429d6c6fb6ab53",nbticket);
			}
		}

		// No reply with no error code is reported as -1030, which the table below turns into -10.
		if(bytes_in == null)
		{
			if (ret_val[0] >= 0)
				ret_val[0] = -1030;
		}
		else
		{
			bytes_in_index = 0;
			ret_len = bytes_in.length;
		}

		// Transport codes are translated to this API's codes. Any negative code not listed becomes
		// -100. ret_len takes the negative value so the early return below fires.
		if(ret_val[0] < 0)
		{
			ret_len = ret_val[0];

			if (ret_len == -2)
			{
				ret_val[0] = -2;
			}
			else if (ret_len == -4)
			{
				ret_val[0] = -99;
			}
			else if (ret_len == -90)
			{
				ret_val[0] = -102;
			}
			else if (ret_len == -1027)
			{
				ret_val[0] = -103;
			}
			else if (ret_len == -1030)
			{
				ret_val[0] = -10;
			}
			else if (ret_len == -1035)
			{
				ret_val[0] = -60;
			}
			else if (ret_len == -89)
			{
				ret_val[0] = -41;
			}
			else if (ret_len == -88)
			{
				ret_val[0] = -12;
			}
			else if (ret_len == -87)
			{
				ret_val[0] = -24;
			}
			else
			{
				ret_val[0] = -100;
			}
		}

		if (ret_len<0)
		{
			return ret_val[0];
		}

		// Reply layout: a 4-byte result, then a presence byte, then the 4-byte new job id only
		// when that byte is non-zero.
		ret_val[0] = EFRPCUtility.bufferToint32(bytes_in,bytes_in_index,trpc_version,server_ptr,encrypt);
		bytes_in_index += 4;
		// With no output array, the id is skipped, not read, so the length check below still
		// matches.
		if (p_newjob_id == null)
		{
			if (bytes_in[bytes_in_index++] != 0)
			{
				bytes_in_index += 4;
			}
		}
		else
		{
			if (bytes_in[bytes_in_index++] != 0)
			{
				// Version 12 and up always decrypts the id. Older versions follow the encrypt
				// flag.
				p_newjob_id[0] = EFRPCUtility.bufferToint32(bytes_in,bytes_in_index,trpc_version,server_ptr,(trpc_version >= 12) ? 1 : encrypt);
				bytes_in_index += 4;
			}
		}


		// A reply longer or shorter than expected replaces the server's result with -3.
		if (bytes_in_index != ret_len)
		{
			System.err.println("MAILBOX_duplicateJob: ERROR: output_index "+bytes_in_index+" != output_length "+ret_len);
			ret_val[0] = -3;
		}
		}// synchronized
		return ret_val[0];
	}

	/*
	 * Compute fingerprint once per blocking call
	 */
	private int     trpc_blocking_MAILBOX_duplicateJob_fingerprint=-1;

	/*
	 * asynchronous class
	 */
	public static class trpc_nonblocking_MAILBOX_duplicateJob extends Thread
	{
		private final HarmonySCAN master;
		HarmonySessionHandle	handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int job_id;
		byte[] newname;
		int[] p_newjob_id;
		int p_newjob_id_is_null;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		/**
		 * Drops references to the session, strings and ticket once run() has reported its result,
		 * so the thread object no longer holds them.
		 */
		public void
		free()
		{
			handle=null;
			mailbox=null;
			password=null;
			newname=null;
			nbticket=null;
		}
		public trpc_nonblocking_MAILBOX_duplicateJob(HarmonySCAN master,HarmonySessionHandle	handle,
		byte[] mailbox,
		byte[] password,
		int job_id,
		byte[] newname,
		int[] p_newjob_id,
		HarmonyNBTicket	nbticket,
int	trpc_use_backwards)
		{
			super("trpc_nonblocking_MAILBOX_duplicateJob_thread");
			this.master=master;
			mailbox_is_null=0;
			password_is_null=0;
			p_newjob_id_is_null=0;
			this.handle=handle;
			this.mailbox=mailbox;
			this.password=password;
			this.job_id=job_id;
			this.newname=newname;
			this.p_newjob_id=p_newjob_id;
			this.nbticket=nbticket;
			this.trpc_use_backwards=trpc_use_backwards;
		}
		public void		run()
		{
			int ret_val=0;
					// A non-zero trpc_use_backwards sends the call through BridgeSCAN instead of
					// the blocking call.
					ret_val = (trpc_use_backwards==0) ? master.trpc_blocking_MAILBOX_duplicateJob(handle,
			mailbox,
			password,
			job_id,
			newname,
			p_newjob_id,
			nbticket)
			: (new BridgeSCAN().MAILBOX_duplicateJob(handle,
			mailbox,
			password,
			job_id,
			newname,
			p_newjob_id,
			nbticket));
			// The result is reported only through the ticket. Without one it is discarded.
			if(this.nbticket != null)
			{
				nbticket.finished(ret_val);
			}
			free();
		}
	}

	/**
	 * This routine duplicates a job (Secure Job Storage) using a password.
	 *
	 * @param mailbox A mailbox name, or null.
	 * @param password A job password, or null.
	 * @param job_id The job identifier for the job to be duplicated.
	 * @param new_name A new job name string.
	 * @param p_newjob_id A handle that receives the new job identifier.
	 */
	public int
	MAILBOX_duplicateJob(
		/** Handle to session */
		HarmonySessionHandle	session_handle,

		/** Mailbox name */
		byte[] mailbox,

		/** Password */
		byte[] password,

		/** Job identifier */
		int job_id,

		/** New job name */
		byte[] new_name,

		/** New job identifier */
		int[] p_newjob_id,

		/** Non-blocking object - null for blocking behavior */
		HarmonyNBTicket nbticket)
	{
		int ret_val = 0;
		boolean use_backwards=false;
		if(session_handle.server_handle != null)
			use_backwards = session_handle.server_handle.backwards;

		// With no ticket the caller waits for the result. With a ticket the call is queued and 0
		// is returned at once.
		if(nbticket == null)
		{
			// In backwards mode the bridge runs on the caller's thread, with no worker thread.
			if(use_backwards)
			{
				ret_val = (new BridgeSCAN()).MAILBOX_duplicateJob(session_handle,mailbox,password,job_id,new_name,p_newjob_id,nbticket);
			}
			else
			{
				// A private ticket lets the blocking call run on a worker thread while this thread
				// waits. The result is read back from the ticket's try result.
				HarmonyNBTicket nb = new HarmonyNBTicket();
				// Here use_backwards is always false, so the worker always uses the blocking call.
				trpc_nonblocking_MAILBOX_duplicateJob t1 = new trpc_nonblocking_MAILBOX_duplicateJob(this,session_handle,mailbox,password,job_id,new_name,p_newjob_id,nb,use_backwards?1:0);
				t1.start();
				nb.block();
				nb.cancel();
				t1=null;
				double[] a_progress=new double[1];
				int[] a_total_progress=new int[1];
				int[] a_try_result=new int[1];
				nb.check_progress(a_progress,a_total_progress, a_try_result);
				nb = null;
				ret_val = a_try_result[0];
			}
		}
		else
		{
			ret_val = 0;
			// The ticket records the server so it can be matched to this call. Its finished()
			// later carries the real result.
			nbticket.server_handle = session_handle.server_handle;
			trpc_nonblocking_MAILBOX_duplicateJob t1 = new trpc_nonblocking_MAILBOX_duplicateJob(this,session_handle,mailbox,password,job_id,new_name,p_newjob_id,nbticket,use_backwards?1:0);
			session_handle.server_handle.addFunction(t1);
			t1=null;
		}

		return ret_val;
	}

	/**
	 * This routine deletes a page in a job from the mailbox.
	 */
	public int
	trpc_blocking_MAILBOX_deletePageInJob(
		/** Handle to session */
		HarmonySessionHandle	session_handle,

		/** Mailbox name */
		byte[] mailbox,

		/** Password */
		byte[] password,

		/** Job identifier */
		int job_id,

		/** Page identifier */
		int page_number,

		/** Ticket passed on to the call */
		HarmonyNBTicket    nbticket)
	{
		int idx, bytes_out_index=0, len1, bytes_out_length=0, ret_len=0, bytes_in_index=0;
		byte[] bytes_out=null, bytes_in=null;
		int[] ret_val=new int[1];

		HarmonyServerHandle server_ptr=session_handle.server_handle;

		int add_callback=0;

		if(trpc_blocking_MAILBOX_deletePageInJob_fingerprint == -1 && session_handle.server_handle != null)
		{
			trpc_blocking_MAILBOX_deletePageInJob_fingerprint=session_handle.server_handle.trpc_client_fingerprint_lookup(
				"ef27ce2f5ac199da3d0be9b5e006a704",
				"ba940d5b224a99def565dc3139b450ab"
				);
		}
		if(trpc_blocking_MAILBOX_deletePageInJob_fingerprint == 0)
		{
			return -99;
		}
		if(trpc_blocking_MAILBOX_deletePageInJob_fingerprint == -2)
		{
			trpc_blocking_MAILBOX_deletePageInJob_fingerprint=-1;
		}

		if(session_handle.server_handle == null)
		{
			return -12;
		}
		synchronized (server_ptr.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(server_ptr);
		int trpc_version = session_handle.server_handle.trpc_version;
		int encrypt = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;

		// secure handle, both strings with their presence flags, job id, page number
		bytes_out_length += 4;
		bytes_out_length++;
		if (mailbox != null)
		{
			bytes_out_length += (1 + EFRPCUtility.bytestrlen(mailbox));
		}
		bytes_out_length++;
		if (password != null)
		{
			bytes_out_length += (1 + EFRPCUtility.bytestrlen(password));
		}
		bytes_out_length += 4;
		bytes_out_length += 4;
		// Worked size: both strings null: 4 + 1 + 1 + 4 + 4 = 14 bytes.
		if (bytes_out_length > 0)
		{
			bytes_out = new byte[bytes_out_length];
		}

		// Written in the reverse of the order summed above: page number, job id, password,
		// mailbox, secure handle.
		EFRPCUtility.int32ToBuffer(bytes_out,bytes_out_index,page_number,trpc_version,server_ptr,(trpc_version < 12) ? encrypt : 1);
		bytes_out_index += 4;

		EFRPCUtility.int32ToBuffer(bytes_out,bytes_out_index,job_id,trpc_version,server_ptr,(trpc_version < 12) ? encrypt : 1);
		bytes_out_index += 4;

		if(password == null)
		{
			bytes_out[bytes_out_index++] = 0;
		}
		else
		{
			bytes_out[bytes_out_index++] = (byte)0x10;
			len1 = EFRPCUtility.bytestrlen(password);
			System.arraycopy(password,0,bytes_out,bytes_out_index,len1);
			if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1))
			{
				bytes_out[len1+bytes_out_index] = 0;
				for (idx=bytes_out_index;idx<bytes_out_index+len1+1;idx++)
				{
					bytes_out[idx] = EFRPCUtility.encryptByte(bytes_out[idx], server_ptr);
				}
				bytes_out_index += len1+1;
			}
			else
			{
				bytes_out_index += len1;
				bytes_out[bytes_out_index++] = 0;
			}
		}

		if(mailbox == null)
		{
			bytes_out[bytes_out_index++] = 0;
		}
		else
		{
			bytes_out[bytes_out_index++] = (byte)0x10;
			len1 = EFRPCUtility.bytestrlen(mailbox);
			System.arraycopy(mailbox,0,bytes_out,bytes_out_index,len1);
			if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1))
			{
				bytes_out[len1+bytes_out_index] = 0;
				for (idx=bytes_out_index;idx<bytes_out_index+len1+1;idx++)
				{
					bytes_out[idx] = EFRPCUtility.encryptByte(bytes_out[idx], server_ptr);
				}
				bytes_out_index += len1+1;
			}
			else
			{
				bytes_out_index += len1;
				bytes_out[bytes_out_index++] = 0;
			}
		}

		EFRPCUtility.int32ToBuffer(bytes_out,bytes_out_index,session_handle.secure_handle,trpc_version,server_ptr,encrypt);
		bytes_out_index += 4;

		if (bytes_out_index != bytes_out_length)
		{
			System.err.println("MAILBOX_deletePageInJob: ERROR: input_index "+bytes_out_index+" != input_length "+bytes_out_length);
		}

		ret_val[0] = 0;

		if (add_callback != 0)
		{
			ret_val[0] = -89;
			bytes_in = null;
		}

		if(session_handle.server_handle.m_socket == null)
		{
			ret_val[0] = -88;
			bytes_in = null;
		}
		if(ret_val[0] == 0)
		{
			if(trpc_blocking_MAILBOX_deletePageInJob_fingerprint == 1)
			{
				bytes_in = session_handle.server_handle.m_socket.trpc_call("MAILBOX_deletePageInJob",bytes_out,ret_val,trpc_version,1,6002,session_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
			}
			else
			{
				bytes_in = session_handle.server_handle.m_socket.trpc_call("MAILBOX_deletePageInJob",bytes_out,ret_val,trpc_version,1,6002,session_handle.server_handle.timeout,0,fish_counter,"ba940d5b224a99def565dc3139b450ab",nbticket);
			}
		}

		if(bytes_in == null)
		{
			if (ret_val[0] >= 0)
				ret_val[0] = -1030;
		}
		else
		{
			bytes_in_index = 0;
			ret_len = bytes_in.length;
		}

		if(ret_val[0] < 0)
		{
			ret_len = ret_val[0];

			if (ret_len == -2)
			{
				ret_val[0] = -2;
			}
			else if (ret_len == -4)
			{
				ret_val[0] = -99;
			}
			else if (ret_len == -90)
			{
				ret_val[0] = -102;
			}
			else if (ret_len == -1027)
			{
				ret_val[0] = -103;
			}
			else if (ret_len == -1030)
			{
				ret_val[0] = -10;
			}
			else if (ret_len == -1035)
			{
				ret_val[0] = -60;
			}
			else if (ret_len == -89)
			{
				ret_val[0] = -41;
			}
			else if (ret_len == -88)
			{
				ret_val[0] = -12;
			}
			else if (ret_len == -87)
			{
				ret_val[0] = -24;
			}
			else
			{
				ret_val[0] = -100;
			}
		}

		if (ret_len<0)
		{
			return ret_val[0];
		}

		// The reply is a single 4-byte result, so any other length gives -3.
		ret_val[0] = EFRPCUtility.bufferToint32(bytes_in,bytes_in_index,trpc_version,server_ptr,encrypt);
		bytes_in_index += 4;


		if (bytes_in_index != ret_len)
		{
			System.err.println("MAILBOX_deletePageInJob: ERROR: output_index "+bytes_in_index+" != output_length "+ret_len);
			ret_val[0] = -3;
		}
		}// synchronized
		return ret_val[0];
	}

	/*
	 * Compute fingerprint once per blocking call
	 */
	private int     trpc_blocking_MAILBOX_deletePageInJob_fingerprint=-1;

	/*
	 * asynchronous class
	 */
	public static class trpc_nonblocking_MAILBOX_deletePageInJob extends Thread
	{
		private final HarmonySCAN master;
		HarmonySessionHandle	handle;
		byte[] mailbox;
		int mailbox_is_null;
		byte[] password;
		int password_is_null;
		int job_id;
		int page;
		HarmonyNBTicket	nbticket;
		int trpc_use_backwards;
		public void
		free()
		{
			handle=null;
			mailbox=null;
			password=null;
			nbticket=null;
		}
		public trpc_nonblocking_MAILBOX_deletePageInJob(HarmonySCAN master,HarmonySessionHandle	handle,
		byte[] mailbox,
		byte[] password,
		int job_id,
		int page,
		HarmonyNBTicket	nbticket,
int	trpc_use_backwards)
		{
			super("trpc_nonblocking_MAILBOX_deletePageInJob_thread");
			this.master=master;
			mailbox_is_null=0;
			password_is_null=0;
			this.handle=handle;
			this.mailbox=mailbox;
			this.password=password;
			this.job_id=job_id;
			this.page=page;
			this.nbticket=nbticket;
			this.trpc_use_backwards=trpc_use_backwards;
		}
		public void		run()
		{
			int ret_val=0;
					ret_val = (trpc_use_backwards==0) ? master.trpc_blocking_MAILBOX_deletePageInJob(handle,
			mailbox,
			password,
			job_id,
			page,
			nbticket)
			: (new BridgeSCAN().MAILBOX_deletePageInJob(handle,
			mailbox,
			password,
			job_id,
			page,
			nbticket));
			if(this.nbticket != null)
			{
				nbticket.finished(ret_val);
			}
			free();
		}
	}

	/**
	 * This routine deletes a page from a job.
	 *
	 * @param job_id The identifier for the job.
	 * @param page_number The page number.
	 */
	public int
	MAILBOX_deletePageInJob(
		/** Handle to session */
		HarmonySessionHandle	session_handle,

		/** Mailbox name */
		byte[] mailbox,

		/** Password */
		byte[] password,

		/** Job identifier */
		int job_id,

		/** Page identifier */
		int page_number,

		/** Non-blocking object - null for blocking behavior */
		HarmonyNBTicket nbticket)
	{
		int ret_val = 0;
		boolean use_backwards=false;
		if(session_handle.server_handle != null)
			use_backwards = session_handle.server_handle.backwards;

		if(nbticket == null)
		{
			if(use_backwards)
			{
				ret_val = (new BridgeSCAN()).MAILBOX_deletePageInJob(session_handle,mailbox,password,job_id,page_number,nbticket);
			}
			else
			{
				HarmonyNBTicket nb = new HarmonyNBTicket();
				trpc_nonblocking_MAILBOX_deletePageInJob t1 = new trpc_nonblocking_MAILBOX_deletePageInJob(this,session_handle,mailbox,password,job_id,page_number,nb,use_backwards?1:0);
				t1.start();
				nb.block();
				nb.cancel();
				t1=null;
				double[] a_progress=new double[1];
				int[] a_total_progress=new int[1];
				int[] a_try_result=new int[1];
				nb.check_progress(a_progress,a_total_progress, a_try_result);
				nb = null;
				ret_val = a_try_result[0];
			}
		}
		else
		{
			ret_val = 0;
			nbticket.server_handle = session_handle.server_handle;
			trpc_nonblocking_MAILBOX_deletePageInJob t1 = new trpc_nonblocking_MAILBOX_deletePageInJob(this,session_handle,mailbox,password,job_id,page_number,nbticket,use_backwards?1:0);
			session_handle.server_handle.addFunction(t1);
			t1=null;
		}

		return ret_val;
	}

	// Calls MAILBOX_concatenateJobs via the T-RPC marshalling layer
    public int trpc_blocking_MAILBOX_concatenateJobs(HarmonySessionHandle harmony_handle, byte [] mailbox, byte [] password, int job1_id, int job2_id, long [] page_list1, long job1_num_pages, long [] page_list2, long job2_num_pages, byte [] newjobname, int [] p_newjob_id, HarmonyNBTicket nbticket)
    {
	    int trpc_result = 0;
	    int struct_present_flag = 16;
	    HarmonyServerHandle server_handle = harmony_handle.server_handle;
	    String handle_api_fingerprint = "eb44ea27859037e4bfa90dcccc833e45";
	    String api_fingerprint = "2e095590c53d4e76a4e96d15a3d47553";
	    int i;

        if (harmony_handle.server_handle == null) 
        	return -12;

        // if our cached value is not set yet, try and look it up.
        if (trpc_blocking_MAILBOX_concatenateJobs_fingerprint == -1) {
	        // one time lookup
        	trpc_blocking_MAILBOX_concatenateJobs_fingerprint = harmony_handle.server_handle.trpc_client_fingerprint_lookup(handle_api_fingerprint, api_fingerprint);
        }
        
        // A 0 stays cached, so every later call on this instance returns -99 without another
        // lookup.
        if (trpc_blocking_MAILBOX_concatenateJobs_fingerprint == 0) {
            // lookup failed
        	return -99;
        }
        
        // a -2 entry clears the cache so that the next call looks it up again
        if (trpc_blocking_MAILBOX_concatenateJobs_fingerprint == -2) {
        	// This call still goes ahead; since the value is not 1, it sends the fingerprint
        	// string.
        	trpc_blocking_MAILBOX_concatenateJobs_fingerprint = -1;
        }
        
        // The fish counter read, the encoding, the call and the decoding all run while
        // fish_state_mutex is held, so the fish position given to trpc_call is read under the same
        // lock as the request it goes with.
        synchronized (server_handle.fish_state_mutex) {

	        long fish_pos = EFRPCUtility.getFishCounter(server_handle);
	        int wire_v = harmony_handle.server_handle.trpc_version;
	        int encrypt = harmony_handle.server_handle.encrypt;
	        boolean zero_terminator = harmony_handle.server_handle.zero_terminator;
	        // from version 12 on the parameters are always encrypted
	        int wire_e = wire_v < 12 ? encrypt : 1;
        
	        int input_index = 0;
	        int output_index = 0;
	        int output_length = 0;
	        int max_i;
    
	        byte[] input_buffer = null;
	        byte[] output_buffer = null;

	        int buf_size = 0;
	        
	        // Sizes are summed in declaration order while the bytes are written in reverse order;
	        // only the totals must agree. Example: mailbox with bytestrlen 3, null password and
	        // page_list2, job1_num_pages 2: 4+5+1+8+1+4+9+4+512+1 = 549.
	        buf_size += 4; // harmony_handle.secure_handle
	        
	        if (mailbox == null)
	        {
		      	buf_size += 1; // trpc_struct_present
	        }
	      	else
	      	{
		      	buf_size += 1; // trpc_struct_present
	      		// Add buffer length
	      		buf_size += EFRPCUtility.bytestrlen(mailbox) + 1;
	      	}
	        if (password == null)
	        {
		      	buf_size += 1; // trpc_struct_present
	        }
	      	else
	      	{
		      	buf_size += 1; // trpc_struct_present
	      		// Add buffer length
	      		buf_size += EFRPCUtility.bytestrlen(password) + 1;
	      	}
	        buf_size += 4; // job2_id
	        buf_size += 4; // job1_id
	        
	        buf_size += 1; // trpc_struct_present
	        if (page_list2 != null) {
	        	int num_ints = 1;
	        	// Each page entry takes 4 bytes, so 2 pages add 8.
	        	int lim_ints = (int)(num_ints * job2_num_pages);
		        buf_size += 4 * lim_ints ;
	        }
	        buf_size += 4; // job2_num_pages
	        
	        buf_size += 1; // trpc_struct_present
	        if (page_list1 != null) {
	        	int num_ints = 1;
	        	int lim_ints = (int)(num_ints * job1_num_pages);
		        buf_size += 4 * lim_ints ;
	        }
	        buf_size += 4; // job1_num_pages
	        
	        // newjobname is a fixed 512-byte field sent in full, unlike mailbox and password,
	        // which send bytestrlen bytes plus a terminator.
	        buf_size += 512; // max_len_fixed newjobname
	        buf_size += 1; // trpc_struct_present
	        
	        if (buf_size > 0) {
	            input_buffer = new byte[buf_size];
	        }
	        // Writing starts with the presence flag for the output p_newjob_id: 16 when the caller
	        // wants the value back, 0 otherwise. No value bytes follow it in the request.
	        if (p_newjob_id == null) {
	        	input_buffer[input_index++] = 0; // trpc_struct_present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc_struct_present
	        }
	        // Below wire version 10, newjobname goes out unencrypted even when wire_e is 1. The
	        // numeric writers receive wire_e and apply it themselves.
	        for (i=0;i<512;i++) {
	            input_buffer[input_index] = newjobname[i];
	            if (wire_v >= 10 && wire_e == 1) {
	            	// v10+ and encryption on, need to encrypt here
	                input_buffer[input_index] =
	                EFRPCUtility.encryptByte(
	                	input_buffer[input_index],
	                	server_handle);
	            }
	            input_index++;
	        }
	        // Each count is written before its list, and the loop writes exactly that many
	        // entries. Page values are longs sent as 32-bit unsigned fields.
	        EFRPCUtility.uint32ToBuffer(input_buffer, input_index, job2_num_pages, wire_v, server_handle, wire_e);
	        input_index += 4;
	        if (page_list2 == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
 
	        	max_i = (int) job2_num_pages;
	        	for (i=0;i<max_i;i++) {
			        EFRPCUtility.uint32ToBuffer(input_buffer, input_index, page_list2[i], wire_v, server_handle, wire_e);
			        input_index += 4;
		        }
	        }
	        EFRPCUtility.uint32ToBuffer(input_buffer, input_index, job1_num_pages, wire_v, server_handle, wire_e);
	        input_index += 4;
	        if (page_list1 == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
 
	        	max_i = (int) job1_num_pages;
	        	for (i=0;i<max_i;i++) {
			        EFRPCUtility.uint32ToBuffer(input_buffer, input_index, page_list1[i], wire_v, server_handle, wire_e);
			        input_index += 4;
		        }
	        }
	        // job2_id goes before job1_id, following the reverse order of the whole request.
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, job2_id, wire_v, server_handle, wire_e);
	        input_index += 4;
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, job1_id, wire_v, server_handle, wire_e);
	        input_index += 4;
	        if (password == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
				int lim_char = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input_buffer, input_index, lim_char);
	            // Both branches take lim_char + 1 bytes, as counted in buf_size; they differ only
	            // in whether the terminator is encrypted.
	            if ( wire_v >= 10  && wire_e == 1) {
		        	// NULL terminate, and encrypt all bytes
		        	input_buffer[input_index + lim_char] = 0; // need the null also to be encrypted
		        	for (i=input_index;i<input_index + lim_char + 1;i++) {
		                input_buffer[i]=
			            EFRPCUtility.encryptByte(
			            	input_buffer[i],
			            	server_handle);
		        	}
		        	input_index += lim_char + 1;
		        } else {
			        input_index += lim_char;
		        	input_buffer[input_index++] = 0; // NULL terminate
				}
			}
	        if (mailbox == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
				int lim_char = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox, 0, input_buffer, input_index, lim_char);
	            if ( wire_v >= 10  && wire_e == 1) {
		        	// NULL terminate, and encrypt all bytes
		        	input_buffer[input_index + lim_char] = 0; // need the null also to be encrypted
		        	for (i=input_index;i<input_index + lim_char + 1;i++) {
		                input_buffer[i]=
			            EFRPCUtility.encryptByte(
			            	input_buffer[i],
			            	server_handle);
		        	}
		        	input_index += lim_char + 1;
		        } else {
			        input_index += lim_char;
		        	input_buffer[input_index++] = 0; // NULL terminate
				}
			}
	        // put harmony_handle.secure_handle into input_buffer
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, harmony_handle.secure_handle, wire_v, server_handle, encrypt);
    		// The secure handle is written last with the session encrypt flag, not wire_e, so from
    		// version 12 on it is encrypted only when encrypt is set.
    		input_index += 4;
            
            // A size mismatch is only logged; the request is still sent.
            if (input_index != buf_size) {
            	System.err.println("MAILBOX_concatenateJobs: ERROR: input_index " + input_index + " != input_length " + buf_size);
            }
            
	        int abort_flag = 0;
	        
	        int[] method_rpc_errnop = new int[1];
	        method_rpc_errnop[0] = 0;
	        
	        if (abort_flag != 0) {
	        	method_rpc_errnop[0] = -89;
	        	output_buffer = null;
	        }
	        
	        // A missing socket gives -88, which maps to -12, the same result as a missing server
	        // handle.
	        if (harmony_handle.server_handle.m_socket == null) {
	        	method_rpc_errnop[0] = -88;
	        	output_buffer = null;
	        }
	        if (method_rpc_errnop[0] == 0) {
	            // A cached value of 1 sends the keyword "match". Any other value, including a -2
	            // that was just reset, sends this method's fingerprint.
	            if (trpc_blocking_MAILBOX_concatenateJobs_fingerprint == 1) {
	                // call with the "match" keyword
	                output_buffer = harmony_handle.server_handle.m_socket.trpc_call("MAILBOX_concatenateJobs", input_buffer, method_rpc_errnop, wire_v, 1, 6002, harmony_handle.server_handle.timeout, 0, fish_pos, "match", nbticket);
	            } else {
	                // call with the fingerprint
	                output_buffer = harmony_handle.server_handle.m_socket.trpc_call("MAILBOX_concatenateJobs", input_buffer, method_rpc_errnop, wire_v, 1, 6002, harmony_handle.server_handle.timeout, 0, fish_pos, "2e095590c53d4e76a4e96d15a3d47553", nbticket);
	            }
	        }
	        
	        // obtain the return code as integer from backend RPC data and method status
	        if (output_buffer != null) {
	        	output_length = output_buffer.length;
	        } else {
	        	// A null reply with no error code set is treated as -1030, which maps to -10.
	        	if (method_rpc_errnop[0] >= 0) {
	        		method_rpc_errnop[0] = -1030;
	        	}
	        }

	        // map transport errors to result codes; the negative length skips parsing
	        if (method_rpc_errnop[0] < 0) {
	        	output_length = method_rpc_errnop[0];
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
	        
	        // Reply layout: a 4-byte return value, a 1-byte presence flag, then a 4-byte job id
	        // when the flag is non-zero. A full reply is 9 bytes; one without the id is 5.
	        if (output_length >= 0) {
		    	// the first 4 bytes are the return value
				trpc_result = EFRPCUtility.bufferToint32(output_buffer, output_index, wire_v, server_handle, encrypt);
	    		output_index += 4;
	      		if (p_newjob_id != null) {
	     			if (output_buffer[output_index++] == 0) { // struct absent
	     				p_newjob_id = null;
	     			} else { // struct present
	    				p_newjob_id[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, wire_v, server_handle, wire_e);
	        			output_index += 4;
	     			}
	    		} else {
	     			// The job id is skipped when the caller passed no array, so the length check
	     			// below still holds.
	     			if (output_buffer[output_index++] != 0) { // struct present
	    				output_index += 4;
	     			}
	    		}
	    		// Any length mismatch replaces the server's return value with -3.
	    		if (output_index != output_length) {
	    			System.err.println("MAILBOX_concatenateJobs: ERROR: output_index " + output_index + " != output_length " + output_length);
	    			trpc_result = -3;
	    		}
	        }

		}
        return trpc_result;
    }

    /**
     * Per instance: -1 means not looked up, 0 means the lookup failed, 1 sends "match", and other
     * values send the fingerprint. -2 is reset to -1 when it is used.
     */
    private int trpc_blocking_MAILBOX_concatenateJobs_fingerprint = -1;

	/**
	 * Runs one concatenateJobs call on its own thread and reports the result through the ticket.
	 * The *_is_null fields are set to 0 and not read here.
	 */
	public class trpc_nonblocking_MAILBOX_concatenateJobs extends java.lang.Thread {
	    HarmonySessionHandle handle;
	    
	    byte [] mailbox;
	    int mailbox_is_null;
	    
	    byte [] password;
	    int password_is_null;
	    
	    int job1_id;
	    int job2_id;
	    
	    long [] page_list1;
	    int page_list1_is_null;
	    
	    long job1_num_pages;
	    
	    long [] page_list2;
	    int page_list2_is_null;
	    
	    long job2_num_pages;
	    
	    byte [] newjobname;
	    
	    int [] p_newjob_id;
	    int p_newjob_id_is_null;
        
        HarmonyNBTicket nbticket;
        
        int trpc_use_backwards;
	    
	    public trpc_nonblocking_MAILBOX_concatenateJobs(HarmonySessionHandle harmony_handle, byte [] mailbox, byte [] password, int job1_id, int job2_id, long [] page_list1, long job1_num_pages, long [] page_list2, long job2_num_pages, byte [] newjobname, int [] p_newjob_id, HarmonyNBTicket nbticket, int trpc_use_backwards) {
	        super("trpc_nonblocking_MAILBOX_concatenateJobs_thread");
	        mailbox_is_null = 0;
	        
	        password_is_null = 0;
	        
	        page_list1_is_null = 0;
	        
	        page_list2_is_null = 0;
	        
	        p_newjob_id_is_null = 0;
	        
		    this.handle = harmony_handle;
		    
		    this.mailbox = mailbox;
		    
		    this.password = password;
		    
		    this.job1_id = job1_id;
		    this.job2_id = job2_id;
		    
		    this.page_list1 = page_list1;
		    
		    this.job1_num_pages = job1_num_pages;
		    
		    this.page_list2 = page_list2;
		    
		    this.job2_num_pages = job2_num_pages;
		    
		    this.newjobname = newjobname;
		    
		    this.p_newjob_id = p_newjob_id;
		    
		    this.nbticket = nbticket;
		    
		    this.trpc_use_backwards = trpc_use_backwards;
	    }
	    
	    /**
	     * Called at the end of run, after the ticket has the result. The page lists and
	     * p_newjob_id are not cleared.
	     */
	    public void free() {
		    handle = null;
		    
		    mailbox = null;
		    
		    password = null;
		    
		    newjobname = null;
		    
		    nbticket = null;
	    }
	    
	    public void run() {
		    int call_result = 0;
		    // Make a blocking call, this request is already in its own thread
		    if (this.trpc_use_backwards == 0) {
			    call_result =
			    trpc_blocking_MAILBOX_concatenateJobs(handle, mailbox, password, job1_id, job2_id, page_list1, job1_num_pages, page_list2, job2_num_pages, newjobname, p_newjob_id, nbticket);
		    } else{
		    	BridgeSCAN bs = new BridgeSCAN();
			    call_result =
			    bs.MAILBOX_concatenateJobs(handle, mailbox, password, job1_id, job2_id, page_list1, job1_num_pages, page_list2, job2_num_pages, newjobname, p_newjob_id, nbticket);		    	
		    }
			 
		    // The ticket is finished before free clears it. With a null ticket, the result is
		    // dropped.
		    if (nbticket != null) {
		        nbticket.finished(call_result);
		    }
		    free();
	    }
	}

	/**
	 * Entry point. When the server handle has backwards set, the call goes through BridgeSCAN.
	 * Without a ticket the call completes before this returns, and its result is returned. With a
	 * ticket this returns 0 at once, and the result arrives through the ticket.
	 */
	public int MAILBOX_concatenateJobs(HarmonySessionHandle harmony_handle, byte [] mailbox, byte [] password, int job1_id, int job2_id, long [] page_list1, long job1_num_pages, long [] page_list2, long job2_num_pages, byte [] newjobname, int [] p_newjob_id, HarmonyNBTicket nbticket) {
	    int call_result = 0;
		int use_backwards = 0;
		int zombie = 0;
		int fake_zombie = 0;
        // A null server handle only turns off backwards mode here.
        if (harmony_handle.server_handle != null && harmony_handle.server_handle.backwards == true) {
            use_backwards = 1;
        }
		if (zombie == 0) {
			if (nbticket == null) {
			    if (use_backwards != 0) {
			    	BridgeSCAN bs = new BridgeSCAN();
			        call_result =
			        bs.MAILBOX_concatenateJobs(harmony_handle, mailbox, password, job1_id, job2_id, page_list1, job1_num_pages, page_list2, job2_num_pages, newjobname, p_newjob_id, nbticket);
			
				// Without a ticket and not in backwards mode, run the call in its own
				// thread and block here until it has finished.
				} else {
			        // A private ticket lets this path reuse the threaded stub. The result is read
			        // only after block returns, once the worker has called finished;
			        // check_progress then copies the code into result[0].
			        HarmonyNBTicket nbt = new HarmonyNBTicket();
			        trpc_nonblocking_MAILBOX_concatenateJobs x =
			        new trpc_nonblocking_MAILBOX_concatenateJobs(
			            harmony_handle, mailbox, password, job1_id, job2_id, page_list1, job1_num_pages, page_list2, job2_num_pages, newjobname, p_newjob_id, nbt, use_backwards);
			        x.start();
			        nbt.block();
			        nbt.cancel();

					double [] progress = new double[1];
					int [] cancelled = new int[1];
			        int [] result = new int[1];
			        nbt.check_progress(progress, cancelled, result);
			        nbt = null;
	
			        call_result = result[0];
				}
			
			// With a ticket, hand the call to the server handle to be run later.
			} else {
				call_result = 0;
			    // The ticket gets the server handle before the worker is passed to addFunction.
			    // The worker is not started here.
			    nbticket.server_handle = harmony_handle.server_handle;
		        trpc_nonblocking_MAILBOX_concatenateJobs x =
		        new trpc_nonblocking_MAILBOX_concatenateJobs(
		            harmony_handle, mailbox, password, job1_id, job2_id, page_list1, job1_num_pages, page_list2, job2_num_pages, newjobname, p_newjob_id, nbticket, use_backwards);
		        harmony_handle.server_handle.addFunction(x);
		        x = null;
			}
		}
		return call_result;
	}
	
	
	// Calls MAILBOX_importJobStart via the T-RPC marshalling layer
    public int trpc_blocking_MAILBOX_importJobStart(HarmonySessionHandle harmony_handle, byte [] mailbox, byte [] password, int job_id, byte [] newjobname, long num_pages, int [] p_newjob_id, HarmonyNBTicket nbticket)
    {
	    int trpc_result = 0;
	    int struct_present_flag = 16;
	    HarmonyServerHandle server_handle = harmony_handle.server_handle;
	    String handle_api_fingerprint = "59f1ff9d30a93919aa3f0d3318f5cd9f";
	    String api_fingerprint = "fca7d83bb3c2b02e9e1696ba56f10f03";
	    int i;

        if (harmony_handle.server_handle == null) 
        	return -12;

        // if our cached value is not set yet, try and look it up.
        if (trpc_blocking_MAILBOX_importJobStart_fingerprint == -1) {
	        // one time lookup
        	trpc_blocking_MAILBOX_importJobStart_fingerprint = harmony_handle.server_handle.trpc_client_fingerprint_lookup(handle_api_fingerprint, api_fingerprint);
        }
        
        // A 0 stays cached, so later calls return -99 without another lookup.
        if (trpc_blocking_MAILBOX_importJobStart_fingerprint == 0) {
            // lookup failed
        	return -99;
        }
        
        // a -2 entry clears the cache so that the next call looks it up again
        if (trpc_blocking_MAILBOX_importJobStart_fingerprint == -2) {
        	trpc_blocking_MAILBOX_importJobStart_fingerprint = -1;
        }
        
        synchronized (server_handle.fish_state_mutex) {

	        long fish_pos = EFRPCUtility.getFishCounter(server_handle);
	        int wire_v = harmony_handle.server_handle.trpc_version;
	        int encrypt = harmony_handle.server_handle.encrypt;
	        boolean zero_terminator = harmony_handle.server_handle.zero_terminator;
	        // from version 12 on the parameters are always encrypted
	        int wire_e = wire_v < 12 ? encrypt : 1;
        
	        int input_index = 0;
	        int output_index = 0;
	        int output_length = 0;
    
	        byte[] input_buffer = null;
	        byte[] output_buffer = null;

	        int buf_size = 0;
	        
	        // Example: mailbox with bytestrlen 3 and password with bytestrlen 4: 4+5+6+4+512+4+1 =
	        // 536.
	        buf_size += 4; // harmony_handle.secure_handle
	        
	        if (mailbox == null)
	        {
		      	buf_size += 1; // trpc_struct_present
	        }
	      	else
	      	{
		      	buf_size += 1; // trpc_struct_present
	      		// Add buffer length
	      		buf_size += EFRPCUtility.bytestrlen(mailbox) + 1;
	      	}
	        if (password == null)
	        {
		      	buf_size += 1; // trpc_struct_present
	        }
	      	else
	      	{
		      	buf_size += 1; // trpc_struct_present
	      		// Add buffer length
	      		buf_size += EFRPCUtility.bytestrlen(password) + 1;
	      	}
	        buf_size += 4; // job_id
	        
	        buf_size += 512; // max_len_fixed newjobname
	        buf_size += 4; // num_pages
	        
	        buf_size += 1; // trpc_struct_present
	        
	        if (buf_size > 0) {
	            input_buffer = new byte[buf_size];
	        }
	        if (p_newjob_id == null) {
	        	input_buffer[input_index++] = 0; // trpc_struct_present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc_struct_present
	        }
	        // Here num_pages comes before newjobname, unlike the order in concatenateJobs. This
	        // order is part of the request format.
	        EFRPCUtility.uint32ToBuffer(input_buffer, input_index, num_pages, wire_v, server_handle, wire_e);
	        input_index += 4;
	        for (i=0;i<512;i++) {
	            input_buffer[input_index] = newjobname[i];
	            if (wire_v >= 10 && wire_e == 1) {
	            	// v10+ and encryption on, need to encrypt here
	                input_buffer[input_index] =
	                EFRPCUtility.encryptByte(
	                	input_buffer[input_index],
	                	server_handle);
	            }
	            input_index++;
	        }
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, job_id, wire_v, server_handle, wire_e);
	        input_index += 4;
	        if (password == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
				int lim_char = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input_buffer, input_index, lim_char);
	            if ( wire_v >= 10  && wire_e == 1) {
		        	// NULL terminate, and encrypt all bytes
		        	input_buffer[input_index + lim_char] = 0; // need the null also to be encrypted
		        	for (i=input_index;i<input_index + lim_char + 1;i++) {
		                input_buffer[i]=
			            EFRPCUtility.encryptByte(
			            	input_buffer[i],
			            	server_handle);
		        	}
		        	input_index += lim_char + 1;
		        } else {
			        input_index += lim_char;
		        	input_buffer[input_index++] = 0; // NULL terminate
				}
			}
	        if (mailbox == null) {
	        	input_buffer[input_index++] = 0; // trpc struct present
	        } else {
	        	input_buffer[input_index++] = 16; // trpc struct present
				int lim_char = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox, 0, input_buffer, input_index, lim_char);
	            if ( wire_v >= 10  && wire_e == 1) {
		        	// NULL terminate, and encrypt all bytes
		        	input_buffer[input_index + lim_char] = 0; // need the null also to be encrypted
		        	for (i=input_index;i<input_index + lim_char + 1;i++) {
		                input_buffer[i]=
			            EFRPCUtility.encryptByte(
			            	input_buffer[i],
			            	server_handle);
		        	}
		        	input_index += lim_char + 1;
		        } else {
			        input_index += lim_char;
		        	input_buffer[input_index++] = 0; // NULL terminate
				}
			}
	        // put harmony_handle.secure_handle into input_buffer
	        EFRPCUtility.int32ToBuffer(input_buffer, input_index, harmony_handle.secure_handle, wire_v, server_handle, encrypt);
    		// As in concatenateJobs, the secure handle uses the session encrypt flag rather than
    		// wire_e.
    		input_index += 4;
            
            if (input_index != buf_size) {
            	System.err.println("MAILBOX_importJobStart: ERROR: input_index " + input_index + " != input_length " + buf_size);
            }
            
	        int abort_flag = 0;
	        
	        int[] method_rpc_errnop = new int[1];
	        method_rpc_errnop[0] = 0;
	        
	        if (abort_flag != 0) {
	        	method_rpc_errnop[0] = -89;
	        	output_buffer = null;
	        }
	        
	        if (harmony_handle.server_handle.m_socket == null) {
	        	method_rpc_errnop[0] = -88;
	        	output_buffer = null;
	        }
	        if (method_rpc_errnop[0] == 0) {
	            if (trpc_blocking_MAILBOX_importJobStart_fingerprint == 1) {
	                // call with the "match" keyword
	                output_buffer = harmony_handle.server_handle.m_socket.trpc_call("MAILBOX_importJobStart", input_buffer, method_rpc_errnop, wire_v, 1, 6002, harmony_handle.server_handle.timeout, 0, fish_pos, "match", nbticket);
	            } else {
	                // call with the fingerprint
	                output_buffer = harmony_handle.server_handle.m_socket.trpc_call("MAILBOX_importJobStart", input_buffer, method_rpc_errnop, wire_v, 1, 6002, harmony_handle.server_handle.timeout, 0, fish_pos, "fca7d83bb3c2b02e9e1696ba56f10f03", nbticket);
	            }
	        }
	        
	        // obtain the return code as integer from backend RPC data and method status
	        if (output_buffer != null) {
	        	output_length = output_buffer.length;
	        } else {
	        	if (method_rpc_errnop[0] >= 0) {
	        		method_rpc_errnop[0] = -1030;
	        	}
	        }

	        // map transport errors to result codes; the negative length skips parsing
	        if (method_rpc_errnop[0] < 0) {
	        	output_length = method_rpc_errnop[0];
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
	        
	        // Reply layout is the same as for concatenateJobs: 9 bytes with the job id, 5 without.
	        // Any mismatch gives -3.
	        if (output_length >= 0) {
		    	// the first 4 bytes are the return value
				trpc_result = EFRPCUtility.bufferToint32(output_buffer, output_index, wire_v, server_handle, encrypt);
	    		output_index += 4;
	      		if (p_newjob_id != null) {
	     			if (output_buffer[output_index++] == 0) { // struct absent
	     				p_newjob_id = null;
	     			} else { // struct present
	    				p_newjob_id[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, wire_v, server_handle, wire_e);
	        			output_index += 4;
	     			}
	    		} else {
	     			if (output_buffer[output_index++] != 0) { // struct present
	    				output_index += 4;
	     			}
	    		}
	    		if (output_index != output_length) {
	    			System.err.println("MAILBOX_importJobStart: ERROR: output_index " + output_index + " != output_length " + output_length);
	    			trpc_result = -3;
	    		}
	        }

		}
        return trpc_result;
    }

    /**
     * Same states as the concatenateJobs cache, kept separately for this method.
     */
    private int trpc_blocking_MAILBOX_importJobStart_fingerprint = -1;

    /**
     * Runs one MAILBOX_importJobStart call on its own thread. trpc_use_backwards 0 sends it over
     * trpc, and any other value goes through BridgeSCAN. The result is passed to nbticket.finished
     * when a ticket is set.
     */
    public class trpc_nonblocking_MAILBOX_importJobStart extends java.lang.Thread {

        com.brirolor.harmony_core.HarmonySessionHandle handle;

        byte[] mailbox;
        int mailbox_is_null;

        byte[] password;
        int password_is_null;

        int parentId;

        byte[] newname;

        long filesize;

        int[] p_job_id;
        int p_job_id_is_null;

        com.brirolor.harmony_core.HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_MAILBOX_importJobStart(
                com.brirolor.harmony_core.HarmonySessionHandle handle,
                byte[] mailbox,
                byte[] password,
                int parentId,
                byte[] newname,
                long filesize,
                int[] p_job_id,
                com.brirolor.harmony_core.HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_MAILBOX_importJobStart_thread");
            mailbox_is_null = 0;
            password_is_null = 0;
            p_job_id_is_null = 0;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.parentId = parentId;
            this.newname = newname;
            this.filesize = filesize;
            this.p_job_id = p_job_id;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops references once the call has ended, so the thread object no longer keeps the
         * buffers or ticket reachable. The array contents are not overwritten.
         */
        public void free() {
            this.handle = null;
            this.mailbox = null;
            this.password = null;
            this.newname = null;
            this.nbticket = null;
            return;
        }

        public void run() {
            int result;

            if (trpc_use_backwards == 0) {
                result = trpc_blocking_MAILBOX_importJobStart(handle, mailbox, password, parentId, newname, filesize, p_job_id, nbticket);
            } else {
                result = new com.brirolor.harmony_bridge.BridgeSCAN().MAILBOX_importJobStart(handle, mailbox, password, parentId, newname, filesize, p_job_id, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(result);
            }

            // free runs after finished, so the ticket holds the result before the fields are
            // cleared.
            free();
            return;
        }
    }


    /**
     * Starts importing a scan result into the MailBox.
     * Without a ticket the call blocks until it has finished.
     *
     * @param mailbox     ID of the Mail Box.
     * @param password    Password of the Mail Box.
     * @param parentId    ID of the Subfolder.
     * @param nbticket    An object to track completion, error status, and progress.
     */
    public int MAILBOX_importJobStart(com.brirolor.harmony_core.HarmonySessionHandle handle,
                                      byte[] mailbox,
                                      byte[] password,
                                      int parentId,
                                      byte[] newname,
                                      long filesize,
                                      int[] p_job_id,
                                      com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
        int retval = 0;
        boolean forward_backwards = false;
        boolean calling_forward = true;

        // handle must be non-null. Only a non-null server_handle with backwards set routes the
        // call through BridgeSCAN.
        if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
            forward_backwards = true;
        } else {
            forward_backwards = false;
        }

        // calling_forward is always true, so the final return is reached only after the direct
        // BridgeSCAN call.
        if (calling_forward) {
            if (nbticket == null) {

                if (forward_backwards) {
                    // With no ticket and backwards set, the bridge runs on the caller's thread and
                    // receives the null ticket.
                    retval = new com.brirolor.harmony_bridge.BridgeSCAN().MAILBOX_importJobStart(handle, mailbox, password, parentId, newname, filesize, p_job_id, nbticket);
                } else {

                    // With no ticket, a private ticket is made and a worker started; block() then
                    // makes the call synchronous.
                    nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
                    (new trpc_nonblocking_MAILBOX_importJobStart(handle, mailbox, password, parentId, newname, filesize, p_job_id, nbticket, forward_backwards ? 1 : 0)).start();

                    nbticket.block();
                    nbticket.cancel();

                    double[] pdsubProgress = new double[1];
                    int[] subProgress = new int[1];
                    int[] event = new int[1];
                    // The value returned is the event slot that check_progress fills from the
                    // private ticket, not a value handed back by the worker directly.
                    nbticket.check_progress(pdsubProgress, subProgress, event);
                    nbticket = null;

                    int result = event[0];
                    return (result);
                }
            } else {
                retval = 0;
                // With a ticket, the worker is queued through addFunction on handle.server_handle,
                // which must then be non-null. 0 is returned at once, and the real result reaches
                // the caller through the ticket.
                nbticket.server_handle = handle.server_handle;


                trpc_nonblocking_MAILBOX_importJobStart new_fn = new trpc_nonblocking_MAILBOX_importJobStart(handle, mailbox, password, parentId, newname, filesize, p_job_id, nbticket, forward_backwards ? 1 : 0);
                nbticket.server_handle.addFunction(new_fn);
                nbticket = null;

                return (retval);
            }
        }
        return retval;
    }


    public int trpc_blocking_MAILBOX_importJobCommit(
            com.brirolor.harmony_core.HarmonySessionHandle handle,
            byte[] mailbox,
            byte[] password,
            int job_id,
            byte[] filepath,
            com.brirolor.harmony_core.HarmonyNBTicket nbticket) {

        // Checked before the fingerprint lookup, so a handle without a server returns -12 and
        // leaves the cached state as it was.
        if (handle.server_handle == null) {
            return -12;
        }

        Object fid = null;
        Object fingerprint = null;

        fid = "5903a4c44fe3254bc1ec95be3a499cd3";
        fingerprint = "ef614ac31626ad839f390492302b6b06";

        // The lookup runs only while the cached state is -1, so once it has given an answer other
        // than -2, later calls skip it.
        if (trpc_blocking_MAILBOX_importJobCommit_fingerprint == -1) {
            trpc_blocking_MAILBOX_importJobCommit_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup((String) fid, (String) fingerprint);
        }

        if (trpc_blocking_MAILBOX_importJobCommit_fingerprint == 0) {
            return -99;
        }

        // -2 is not kept: it is set back to -1 so the next call looks up again. This call still
        // goes on and sends the full fingerprint, because the state is not 1.
        if (trpc_blocking_MAILBOX_importJobCommit_fingerprint == -2) {
            trpc_blocking_MAILBOX_importJobCommit_fingerprint = -1;
        }

        // The fish counter is read and the call made with it under fish_state_mutex, so no other
        // call taking the same lock on this server handle can run between the two.
        synchronized (handle.server_handle.fish_state_mutex) {
            byte[] input = null;
            int input_length = 0;
            int input_index = 0;
            byte[] output = null;
            int output_length = 0;
            int output_index = 0;

            int retval = 0;

            long my_fish_counter;

            my_fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(handle.server_handle);

            int trpc_version = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean request_zero_terminator = handle.server_handle.zero_terminator;

            int scratch_count;
            int scratch_length;

            // The size is summed in a different order from the writes below; only the total
            // matters. It is 4 for job_id, 4 for secure_handle, and for each string one tag byte,
            // plus its bytestrlen and one terminator when not null. With all three strings null
            // this gives 11 bytes. With mailbox 2, password 3 and filepath 5 it gives 4 + 4 + 4 +
            // 5 + 7 = 24.
            input_length += 4;
            input_length++;
            if (mailbox != null) {
                input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            input_length++;
            if (password != null) {
                input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password) + 1;
            }
            input_length += 4;
            input_length++;
            if (filepath != null) {
                input_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(filepath) + 1;
            }

            // The sum is at least 11, so the buffer is always allocated before the writes below.
            if (input_length > 0) {
                input = new byte[input_length];
            }

            // Fields are written as filepath, job_id, password, mailbox, then secure_handle. This
            // is not the parameter order, and the size above does not depend on it.
            if (filepath == null) {
                input[input_index++] = 0;
            } else {
                // Tag 0 marks a null string with no body. Tag 16 marks a present one, followed by
                // its bytes and a zero terminator.
                input[input_index++] = 16;
                scratch_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(filepath);
                // Only bytestrlen(filepath) bytes are copied; the terminator is written separately
                // below.
                System.arraycopy(filepath, 0, input, input_index, scratch_length);

                // Strings are encrypted from protocol version 12 on, at 10 and 11 only when
                // encrypt is 1, and never below 10. For example, version 11 with encrypt 0 sends
                // the bytes as copied, while version 12 with encrypt 0 still encrypts them.
                if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1)) {
                    // The terminator is written before the loop so that it is encrypted with the
                    // body; the loop covers scratch_length + 1 bytes.
                    input[input_index + scratch_length] = 0;
                    for (scratch_count = input_index; scratch_count < (input_index + scratch_length + 1); scratch_count++) {
                        input[scratch_count] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[scratch_count], handle.server_handle);
                    }
                    input_index += scratch_length + 1;
                } else {
                    // Unencrypted strings end in a plain zero byte.
                    input_index += scratch_length;
                    input[input_index++] = 0;
                }
            }

            // job_id follows the same rule as the strings: from version 12 the flag passed is 1
            // whatever encrypt holds.
            com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, job_id, trpc_version, handle.server_handle, (trpc_version < 12) ? encrypt : 1);
            input_index += 4;

            if (password == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                scratch_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input, input_index, scratch_length);

                if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1)) {
                    input[input_index + scratch_length] = 0;
                    for (scratch_count = input_index; scratch_count < (input_index + scratch_length + 1); scratch_count++) {
                        input[scratch_count] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[scratch_count], handle.server_handle);
                    }
                    input_index += scratch_length + 1;
                } else {
                    input_index += scratch_length;
                    input[input_index++] = 0;
                }
            }

            if (mailbox == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                scratch_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input, input_index, scratch_length);

                if ((trpc_version >= 10) && (((trpc_version < 12) ? encrypt : 1) == 1)) {
                    input[input_index + scratch_length] = 0;
                    for (scratch_count = input_index; scratch_count < (input_index + scratch_length + 1); scratch_count++) {
                        input[scratch_count] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(input[scratch_count], handle.server_handle);
                    }
                    input_index += scratch_length + 1;
                } else {
                    input_index += scratch_length;
                    input[input_index++] = 0;
                }
            }

            // secure_handle passes encrypt unchanged, so from version 12 on it may be encoded
            // differently from job_id.
            com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
            input_index += 4;
            // A size mismatch is only logged; the buffer is still sent.
            if (input_index != input_length) {
                System.err.println("MAILBOX_importJobCommit: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            int[] errnum = new int[1];
            errnum[0] = 0;

            {
                boolean simulate = false;

                if (simulate) {
                    errnum[0] = -89;
                    output = null;
                }
                // Without a socket no call is made and errnum becomes -88. The mapping below turns
                // that into -12, the same code a null server_handle returns.
                if (handle.server_handle.m_socket == null) {
                    errnum[0] = -88;
                    output = null;
                }
            }

            if (errnum[0] == 0) {
                {
                    // Sends "match" only when the lookup returned 1. Every other state, including
                    // a freshly reset -1, sends the fingerprint string.
                    if (trpc_blocking_MAILBOX_importJobCommit_fingerprint == 1) {
                        output = handle.server_handle.m_socket.trpc_call("MAILBOX_importJobCommit", input, errnum, trpc_version, 1, 6002, handle.server_handle.timeout, 0, my_fish_counter, "match", nbticket);
                    } else {
                        output = handle.server_handle.m_socket.trpc_call("MAILBOX_importJobCommit", input, errnum, trpc_version, 1, 6002, handle.server_handle.timeout, 0, my_fish_counter, "ef614ac31626ad839f390492302b6b06", nbticket);
                    }
                }
            }

            if (output != null) {
                output_length = output.length;
            } else {
                // A null reply with no error set becomes -1030, which is reported as -10.
                if (errnum[0] >= 0) {
                    errnum[0] = -1030;
                }
            }

            // map transport errors to API error codes
            if (errnum[0] < 0) {
                output_length = errnum[0];
                if (output_length == -2) {
                    output_length = -2;
                } else if (output_length == -4) {
                    output_length = -99;
                } else if (output_length == -90) {
                    output_length = -102;
                } else if (output_length == -1027) {
                    output_length = -103;
                } else if (output_length == -1030) {
                    output_length = -10;
                } else if (output_length == -1035) {
                    output_length = -60;
                } else if (output_length == -89) {
                    output_length = -41;
                } else if (output_length == -88) {
                    output_length = -12;
                } else if (output_length == -87) {
                    output_length = -24;
                } else {
                    // Any transport code not listed here is reported as -100; -2 passes through
                    // unchanged.
                    output_length = -100;
                }
                retval = output_length;
            }

            // On failure retval already holds the mapped code and output is not read.
            if (output_length < 0) {
                return (retval);
            }

            // The reply must hold exactly one 32-bit return value. It is decoded with encrypt as
            // is, not with the version 12 rule used for job_id.
            int int32_scratch = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle.server_handle, encrypt);
            retval = int32_scratch;
            output_index += 4;
            // Any length other than 4 bytes turns the result into -3, even though a value was
            // decoded.
            if (output_index != output_length) {
                System.err.println("MAILBOX_importJobCommit: ERROR: output_index " + output_index + " != output_length " + output_length);
                retval = -3;

                return (retval);
            }

            return (retval);
        }

    }


    /**
     * Lookup state shared by every importJobCommit call on this instance. -1 means not yet looked
     * up, and 0 makes each call return -99 without sending. 1 sends "match" in place of the
     * fingerprint, and any other value sends the fingerprint string itself.
     */
    private int trpc_blocking_MAILBOX_importJobCommit_fingerprint = -1;

    /**
     * Runs one MAILBOX_importJobCommit call on its own thread. trpc_use_backwards 0 takes the trpc
     * path above and any other value takes BridgeSCAN. The result goes to nbticket.finished when a
     * ticket is set.
     */
    public class trpc_nonblocking_MAILBOX_importJobCommit extends java.lang.Thread {

        com.brirolor.harmony_core.HarmonySessionHandle handle;

        byte[] mailbox;
        int mailbox_is_null;

        byte[] password;
        int password_is_null;

        int job_id;

        byte[] filepath;
        int filepath_is_null;

        com.brirolor.harmony_core.HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_MAILBOX_importJobCommit(
                com.brirolor.harmony_core.HarmonySessionHandle handle,
                byte[] mailbox,
                byte[] password,
                int job_id,
                byte[] filepath,
                com.brirolor.harmony_core.HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_MAILBOX_importJobCommit_thread");
            mailbox_is_null = 0;
            password_is_null = 0;
            filepath_is_null = 0;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.job_id = job_id;
            this.filepath = filepath;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Only clears references after the call; the password and other array contents are left as
         * they were.
         */
        public void free() {
            this.handle = null;
            this.mailbox = null;
            this.password = null;
            this.filepath = null;
            this.nbticket = null;
            return;
        }

        public void run() {
            int result;

            if (trpc_use_backwards == 0) {
                result = trpc_blocking_MAILBOX_importJobCommit(handle, mailbox, password, job_id, filepath, nbticket);
            } else {
                result = new com.brirolor.harmony_bridge.BridgeSCAN().MAILBOX_importJobCommit(handle, mailbox, password, job_id, filepath, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(result);
            }

            free();
            return;
        }
    }

    /**
     * Completes the import of a scan result into the MailBox.
     * Without a ticket the call blocks until it has finished.
     *
     * @param mailbox     ID of the Mail Box.
     * @param password    Password of the Mail Box.
     * @param job_id      ID of the Scan Job as used in MAILBOX_importJobStart.
     * @param nbticket    An object to track completion, error status, and progress.
     */
    public int MAILBOX_importJobCommit(com.brirolor.harmony_core.HarmonySessionHandle handle,
                                       byte[] mailbox,
                                       byte[] password,
                                       int job_id,
                                       byte[] filepath,
                                       com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
        int retval = 0;
        boolean forward_backwards = false;
        boolean calling_forward = true;

        if ((handle.server_handle != null) && (handle.server_handle.backwards)) {
            forward_backwards = true;
        } else {
            forward_backwards = false;
        }

        if (calling_forward) {
            if (nbticket == null) {

                if (forward_backwards) {
                    retval = new com.brirolor.harmony_bridge.BridgeSCAN().MAILBOX_importJobCommit(handle, mailbox, password, job_id, filepath, nbticket);
                } else {

                    nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
                    (new trpc_nonblocking_MAILBOX_importJobCommit(handle, mailbox, password, job_id, filepath, nbticket, forward_backwards ? 1 : 0)).start();

                    // The caller waits here until the worker has reported through the private
                    // ticket.
                    nbticket.block();
                    nbticket.cancel();

                    double[] pdsubProgress = new double[1];
                    int[] subProgress = new int[1];
                    int[] event = new int[1];
                    nbticket.check_progress(pdsubProgress, subProgress, event);
                    nbticket = null;

                    int result = event[0];
                    return (result);
                }
            } else {
                retval = 0;
                // With a ticket, handle.server_handle must be non-null, because the worker is
                // queued on it. 0 is returned before the commit has run.
                nbticket.server_handle = handle.server_handle;


                trpc_nonblocking_MAILBOX_importJobCommit new_fn = new trpc_nonblocking_MAILBOX_importJobCommit(handle, mailbox, password, job_id, filepath, nbticket, forward_backwards ? 1 : 0);
                nbticket.server_handle.addFunction(new_fn);
                nbticket = null;

                return (retval);
            }
        }
        return retval;
    }


    /**
     * Worker for getEvents. The backwards flag picks the trpc or BridgeSCAN path, and the result
     * is reported to the ticket when one is set.
     */
    public class trpc_nonblocking_SCAN_getEvents extends java.lang.Thread {

        com.brirolor.harmony_core.HarmonyServerHandle server_handle;

        com.brirolor.harmony_core.HarmonyScanCallback callback;

        com.brirolor.harmony_core.HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getEvents(
                com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                com.brirolor.harmony_core.HarmonyScanCallback callback,
                com.brirolor.harmony_core.HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getEvents_thread");
            this.server_handle = server_handle;
            this.callback = callback;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.callback = null;
            this.nbticket = null;
            return;
        }

        public void run() {
            int result;

            if (trpc_use_backwards == 0) {
                result = trpc_blocking_SCAN_getEvents(server_handle, callback, nbticket);
            } else {
                result = new com.brirolor.harmony_bridge.BridgeSCAN().getEvents(server_handle, callback, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(result);
            }

            free();
            return;
        }
    }

    /**
     * Monitors the server for scan events, which are passed to the callback.
     *
     * @param server_handle
     * @param callback      Receives the scan events.
     * @param nbticket      An object to track completion, error status, and progress.
     */
    public int getEvents(com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                         com.brirolor.harmony_core.HarmonyScanCallback callback,
                         com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
        int retval = 0;
        boolean forward_backwards = false;
        boolean calling_forward = true;

        if ((server_handle != null) && (server_handle.backwards)) {
            forward_backwards = true;
        } else {
            forward_backwards = false;
        }

        if (calling_forward) {
            if (nbticket == null) {

                if (forward_backwards) {
                    retval = new com.brirolor.harmony_bridge.BridgeSCAN().getEvents(server_handle, callback, nbticket);
                } else {

                    nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
                    (new trpc_nonblocking_SCAN_getEvents(server_handle, callback, nbticket, forward_backwards ? 1 : 0)).start();

                    // Without a ticket the caller stays blocked for as long as the event worker
                    // runs.
                    nbticket.block();
                    nbticket.cancel();

                    double[] pdsubProgress = new double[1];
                    int[] subProgress = new int[1];
                    int[] event = new int[1];
                    nbticket.check_progress(pdsubProgress, subProgress, event);
                    nbticket = null;

                    int result = event[0];
                    return (result);
                }
            } else {
                retval = 0;
                nbticket.server_handle = server_handle;


                trpc_nonblocking_SCAN_getEvents new_fn = new trpc_nonblocking_SCAN_getEvents(server_handle, callback, nbticket, forward_backwards ? 1 : 0);
                // Unlike the MAILBOX calls, the worker is started directly rather than queued
                // through addFunction. 0 is returned before it finishes.
                new_fn.start();
                nbticket = null;

                return (retval);
            }
        }
        return retval;
    }


    /**
     * Worker for getEventsEx; it differs from the getEvents worker only in the callback type and
     * the calls it makes.
     */
    public class trpc_nonblocking_SCAN_getEventsEx extends java.lang.Thread {

        com.brirolor.harmony_core.HarmonyServerHandle server_handle;

        com.brirolor.harmony_core.HarmonyScanCallbackEx callback;

        com.brirolor.harmony_core.HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getEventsEx(
                com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                com.brirolor.harmony_core.HarmonyScanCallbackEx callback,
                com.brirolor.harmony_core.HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getEventsEx_thread");
            this.server_handle = server_handle;
            this.callback = callback;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.callback = null;
            this.nbticket = null;
            return;
        }

        public void run() {
            int result;

            if (trpc_use_backwards == 0) {
                result = trpc_blocking_SCAN_getEventsEx(server_handle, callback, nbticket);
            } else {
                result = new com.brirolor.harmony_bridge.BridgeSCAN().getEventsEx(server_handle, callback, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(result);
            }

            free();
            return;
        }
    }

    /**
     * Monitors the server for scan events, which are passed to the extended callback.
     *
     * @param server_handle
     * @param callback      Receives the scan events.
     * @param nbticket      An object to track completion, error status, and progress.
     */
    public int getEventsEx(com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                           com.brirolor.harmony_core.HarmonyScanCallbackEx callback,
                           com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
        int retval = 0;
        boolean forward_backwards = false;
        boolean calling_forward = true;

        if ((server_handle != null) && (server_handle.backwards)) {
            forward_backwards = true;
        } else {
            forward_backwards = false;
        }

        if (calling_forward) {
            if (nbticket == null) {

                if (forward_backwards) {
                    retval = new com.brirolor.harmony_bridge.BridgeSCAN().getEventsEx(server_handle, callback, nbticket);
                } else {

                    nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
                    (new trpc_nonblocking_SCAN_getEventsEx(server_handle, callback, nbticket, forward_backwards ? 1 : 0)).start();

                    nbticket.block();
                    nbticket.cancel();

                    double[] pdsubProgress = new double[1];
                    int[] subProgress = new int[1];
                    int[] event = new int[1];
                    nbticket.check_progress(pdsubProgress, subProgress, event);
                    nbticket = null;

                    int result = event[0];
                    return (result);
                }
            } else {
                retval = 0;
                nbticket.server_handle = server_handle;


                trpc_nonblocking_SCAN_getEventsEx new_fn = new trpc_nonblocking_SCAN_getEventsEx(server_handle, callback, nbticket, forward_backwards ? 1 : 0);
                // Started directly, as in getEvents. 0 is returned while the worker is still
                // running.
                new_fn.start();
                nbticket = null;

                return (retval);
            }
        }
        return retval;
    }


    /**
     * Worker for getAlertEvents. Its result reaches the ticket only after the alert call returns.
     */
    public class trpc_nonblocking_SCAN_getAlertEvents extends java.lang.Thread {

        com.brirolor.harmony_core.HarmonyServerHandle server_handle;

        com.brirolor.harmony_core.HarmonyScanAlertCallback callback;

        com.brirolor.harmony_core.HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getAlertEvents(
                com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                com.brirolor.harmony_core.HarmonyScanAlertCallback callback,
                com.brirolor.harmony_core.HarmonyNBTicket nbticket,
                int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getAlertEvents_thread");
            this.server_handle = server_handle;
            this.callback = callback;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            this.server_handle = null;
            this.callback = null;
            this.nbticket = null;
            return;
        }

        public void run() {
            int result;

            if (trpc_use_backwards == 0) {
                result = trpc_blocking_SCAN_getAlertEvents(server_handle, callback, nbticket);
            } else {
                result = new com.brirolor.harmony_bridge.BridgeSCAN().getAlertEvents(server_handle, callback, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(result);
            }

            free();
            return;
        }
    }

    /**
     * This call is used to monitor the printer for Alert Events.
     *
     * @param server_handle
     * @param callback      Receives the alert events.
     * @param nbticket      An object to track completion, error status, and progress.
     */
    public int getAlertEvents(com.brirolor.harmony_core.HarmonyServerHandle server_handle,
                              com.brirolor.harmony_core.HarmonyScanAlertCallback callback,
                              com.brirolor.harmony_core.HarmonyNBTicket nbticket) {
        int retval = 0;
        boolean forward_backwards = false;
        boolean calling_forward = true;

        if ((server_handle != null) && (server_handle.backwards)) {
            forward_backwards = true;
        } else {
            forward_backwards = false;
        }

        if (calling_forward) {
            if (nbticket == null) {

                if (forward_backwards) {
                    retval = new com.brirolor.harmony_bridge.BridgeSCAN().getAlertEvents(server_handle, callback, nbticket);
                } else {

                    nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
                    (new trpc_nonblocking_SCAN_getAlertEvents(server_handle, callback, nbticket, forward_backwards ? 1 : 0)).start();

                    nbticket.block();
                    nbticket.cancel();

                    double[] pdsubProgress = new double[1];
                    int[] subProgress = new int[1];
                    int[] event = new int[1];
                    nbticket.check_progress(pdsubProgress, subProgress, event);
                    nbticket = null;

                    int result = event[0];
                    return (result);
                }
            } else {
                retval = 0;
                nbticket.server_handle = server_handle;


                trpc_nonblocking_SCAN_getAlertEvents new_fn = new trpc_nonblocking_SCAN_getAlertEvents(server_handle, callback, nbticket, forward_backwards ? 1 : 0);
                // Started directly, not queued. The caller gets 0 and later learns the outcome
                // through the ticket.
                new_fn.start();
                nbticket = null;

                return (retval);
            }
        }
        return retval;
    }
 


public void trpc_blocking_SCAN_query_api_version(HarmonyServerHandle server_handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)

{
int input_length=0;
int input_index=0;
byte[] input_buffer = null;
byte[] output_buffer = null;
  if(server_handle == null) {
    return;
  }

// The fish counter is read and the call is made under this handle's mutex, so calls sharing a
// handle run one at a time.
synchronized(server_handle.fish_state_mutex) {
long fish_counter = EFRPCUtility.getFishCounter(server_handle);
int output_length=0;
int output_index=0;
int trpc_version = server_handle.trpc_version;
int encrypt = server_handle.encrypt;
int call_status = 0;
boolean zero_terminator = server_handle.zero_terminator;

{

input_length+=0;
// One flag byte per argument, so input_length is 2.
input_length += 1;
input_length++;


if (input_length > 0) {
  input_buffer = new byte[input_length];
}


// one flag byte per argument, 0 when the argument is null
if(minor_version == null) {
  // Minor is written before major, and the reply is read in the same order.
  input_buffer[input_index++] = 0;
   }
else {
  input_buffer[input_index++] = 16;
   }
if(major_version == null) {
  input_buffer[input_index++] = 0;
   }
else {
  input_buffer[input_index++] = 16;
   }
 

if (input_index != input_length) { System.err.println("SCAN_query_api_version: ERROR: input_index "+input_index+" != input_length "+input_length); }

int[] socket_flags = new int[1];
socket_flags[0] = 0;
if(call_status != 0) {
  // Negative socket flags mark a failure before any send. They later become output_length and
  // return early, so the caller's arrays are left untouched.
  socket_flags[0] = -89;
  output_buffer=null;
}

if(server_handle.m_socket == null) {
  socket_flags[0] = -88;
  output_buffer=null;
}


if(socket_flags[0] == 0)

{if (trpc_blocking_SCAN_query_api_version_fingerprint==1) {
output_buffer = server_handle.m_socket.trpc_call("SCAN_query_api_version",input_buffer,socket_flags,trpc_version,1,6002,server_handle.timeout,0,fish_counter,"match",nbticket);
} else {
output_buffer = server_handle.m_socket.trpc_call("SCAN_query_api_version",input_buffer,socket_flags,trpc_version,1,6002,server_handle.timeout,0,fish_counter,"a0d80f029ae1d0e2485573bbd26ec3f3",nbticket);
}}

if(output_buffer != null) {
  output_length = output_buffer.length;
  }
 else {
  // A null reply with no error code set is turned into -1030, so it still takes the early return.
  if(socket_flags[0] >= 0) {
    socket_flags[0] = -1030;
  }
}


if(socket_flags[0] < 0) {
  output_length = socket_flags[0];
}

if(output_length < 0) {
  return;
  }

{
if(minor_version != null) {
  // A nonzero reply flag means a 4-byte int32 follows. With both values present the reply is
  // 1+4+1+4 = 10 bytes.
  if (output_buffer[output_index++] != 0) 
  {

  minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,server_handle,encrypt);
  output_index += 4;
}
}
else {
  // If the caller passed null, a returned value is still skipped so the major flag is read at the
  // right offset.
  if (output_buffer[output_index++] != 0) output_index += 4;
}

if(major_version != null) {
  if (output_buffer[output_index++] != 0) 
  {

  major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version,server_handle,encrypt);
  output_index += 4;
}
}
else {
  if (output_buffer[output_index++] != 0) output_index += 4;
}

}
   // A length mismatch is only logged; values already stored are kept.
   if(output_index != output_length) { System.err.println("SCAN_query_api_version: ERROR: output_index "+output_index+" != output_length "+output_length); }
}}}

/**
 * Only the value 1 selects the "match" argument; -1 selects the fixed string.
 */
private int trpc_blocking_SCAN_query_api_version_fingerprint=-1;

public static class trpc_nonblocking_SCAN_query_api_version extends java.lang.Thread{
HarmonyServerHandle server_handle;
int[] major_version;
int major_version_is_null;
int[] minor_version;
int minor_version_is_null;
HarmonyNBTicket nbticket;
private final HarmonySCAN outer_scan;
int trpc_use_backwards;
public trpc_nonblocking_SCAN_query_api_version(HarmonySCAN scan,HarmonyServerHandle server_handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket,int trpc_use_backwards) {
super("trpc_nonblocking_SCAN_query_api_version_thread");
outer_scan = scan;{
        this.major_version_is_null = 0;

        this.minor_version_is_null = 0;

}
this.server_handle=server_handle;
this.major_version=major_version;
this.minor_version=minor_version;
this.nbticket=nbticket;
this.trpc_use_backwards = trpc_use_backwards;
}
public void free() {
this.server_handle = null;
this.nbticket = null;
}
public void run() {
if(trpc_use_backwards == 0) {
outer_scan.trpc_blocking_SCAN_query_api_version(server_handle,major_version,minor_version,nbticket);
}
else
{
 new BridgeSCAN().query_api_version(server_handle,major_version,minor_version,nbticket);
}

// The ticket is marked finished only after the call has returned and written its outputs.
if(nbticket!=null) {
nbticket.finished();
}
free();
}
}


public void query_api_version(HarmonyServerHandle server_handle,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)

{
int rc = 0;
byte[] dummy_outbuf = null;
int rc2 = 0;
boolean blocking = false;
boolean trpc_use_backwards = false;
// Handles flagged backwards are served through BridgeSCAN instead of the tRPC socket.
if( server_handle != null && server_handle.backwards ) { trpc_use_backwards = true; }
if( !blocking ) {
// A null ticket means the caller waits. A private ticket is created, the worker started, and
// block() waits on it.
if(nbticket == null) {
if (trpc_use_backwards) { new BridgeSCAN().query_api_version(server_handle,major_version,minor_version,nbticket); }
else {
nbticket = new HarmonyNBTicket();
trpc_nonblocking_SCAN_query_api_version ac = new trpc_nonblocking_SCAN_query_api_version(this,server_handle,major_version,minor_version,nbticket,(trpc_use_backwards?1:0));
ac.start();

nbticket.block();
nbticket.cancel();
dummy_outbuf = null;
double ff[] = new double[1] ;
int sf[] = new int[1] ;
int estruct[] = new int[1] ;
nbticket.check_progress (ff,sf,estruct);
dummy_outbuf = null;

}}
else
{
// With a caller's ticket, the work is queued on the handle and this method returns at once.
nbticket.server_handle = server_handle;
server_handle.addFunction(new trpc_nonblocking_SCAN_query_api_version(this,server_handle,major_version,minor_version,nbticket,(trpc_use_backwards?1:0)));
dummy_outbuf = null;

}}
}
public static class trpc_nonblocking_SCAN_client_api_version extends java.lang.Thread{
int[] major_version;
int major_version_is_null;
int[] minor_version;
int minor_version_is_null;
HarmonyNBTicket nbticket;
private final HarmonySCAN outer_scan;
int trpc_use_backwards;
public trpc_nonblocking_SCAN_client_api_version(HarmonySCAN scan,int[] major_version,int[] minor_version,HarmonyNBTicket nbticket,int trpc_use_backwards) {
super("trpc_nonblocking_SCAN_client_api_version_thread");
outer_scan = scan;{
        this.major_version_is_null = 0;

        this.minor_version_is_null = 0;

}
this.major_version=major_version;
this.minor_version=minor_version;
this.nbticket=nbticket;
this.trpc_use_backwards = trpc_use_backwards;
}
public void free() {
this.nbticket = null;
}
public void run() {
if(trpc_use_backwards == 0) {
outer_scan.trpc_blocking_SCAN_client_api_version(major_version,minor_version,nbticket);
}
else
{
 new BridgeSCAN().client_api_version(major_version,minor_version,nbticket);
}

if(nbticket!=null) {
nbticket.finished();
}
free();
}
}


public void client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)

{
int rc = 0;
byte[] dummy_outbuf = null;
int rc2 = 0;
boolean blocking = false;
boolean trpc_use_backwards = false;

if( !blocking ) {
if(nbticket == null) {
// trpc_use_backwards is always false here, so the worker answers locally.
if (!trpc_use_backwards) {
nbticket = new HarmonyNBTicket();
trpc_nonblocking_SCAN_client_api_version ac = new trpc_nonblocking_SCAN_client_api_version(this,major_version,minor_version,nbticket,(trpc_use_backwards?1:0));
ac.start();

nbticket.block();
nbticket.cancel();
dummy_outbuf = null;
double ff[] = new double[1] ;
int sf[] = new int[1] ;
int estruct[] = new int[1] ;
nbticket.check_progress (ff,sf,estruct);
dummy_outbuf = null;

}}
else
{
nbticket.server_handle = null;
trpc_nonblocking_SCAN_client_api_version ac = new trpc_nonblocking_SCAN_client_api_version(this,major_version,minor_version,nbticket,(trpc_use_backwards?1:0));
ac.start();
dummy_outbuf = null;

}}
}
void trpc_blocking_SCAN_client_api_version(int[] major_version,int[] minor_version,HarmonyNBTicket nbticket)

{
major_version[0] = 1;
// This is the same 1 and 6002 pair that the server query passes to trpc_call.
minor_version[0] = 6002;
}



}
