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

        if (trpc_blocking_SCAN_closeSession_fingerprint == -1)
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



}
