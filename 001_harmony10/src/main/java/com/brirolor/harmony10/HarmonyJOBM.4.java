package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/*
 * Job-list RPC wrappers: lock, unlock and job count, each with a blocking
 * call, a threaded non-blocking variant and a public entry point that
 * chooses between them.
 */
public class HarmonyJOBM {

    // JOBM_lockJobList


    public int trpc_blocking_JOBM_lockJobList(
            // input
            HarmonySessionHandle handle,
            // output
            // special
            HarmonyNBTicket ticket ) {

        // *** Variable declarations

        int trpc_actual_length = 0;
        int trpc_input_index = 0;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_input_length = trpc_actual_length;

        byte[] trpc_input_buffer = null;
        byte[] trpc_output_buffer = null;

        int trpc_rc = 0;
        int trpc_buffer_error = 0;

        // *** Fish state variables

        HarmonyServerHandle server_handle = handle.server_handle;
        // These two strings go only to the fingerprint lookup below, and expected_fishinfo is also
        // sent with the call when the server has not answered the lookup with 1.
        String remote_fishinfo = "32f35f9c8a03cc3de188c0a5b1db845a";
        String expected_fishinfo = "344b39a66feb0e1d93c2a47cf935942a";

        // *** Get the server_handle
        if( handle.server_handle == null ) {
            return -12;
        }

        // check if we've asked the server this before, if not, ask now

        if ( trpc_blocking_JOBM_lockJobList_fingerprint == -1 ) {
            // The cached fingerprint starts at -1, meaning not yet asked. The server is queried
            // only while it holds -1, so the lookup runs once per instance unless a -2 answer
            // resets it.
            trpc_blocking_JOBM_lockJobList_fingerprint = 
                    handle.server_handle.trpc_client_fingerprint_lookup(
                            remote_fishinfo, expected_fishinfo );
        }

        // This returns before taking the lock and without sending anything. The value stays 0, and
        // only -1 triggers a new lookup, so every later call on this instance also returns -99.
        if( trpc_blocking_JOBM_lockJobList_fingerprint == 0 ) {
            // we're out of memory
            return -99;
        }

        // Resetting to -1 makes the next call repeat the lookup. This call still goes ahead and
        // takes the expected_fishinfo branch, because the value is no longer 1.
        if( trpc_blocking_JOBM_lockJobList_fingerprint == -2 ) {
            // there is no fingerprint for this function, set it back to -1
            trpc_blocking_JOBM_lockJobList_fingerprint = -1;
        }

        // locking section for fish - looking up the fish counter is not
        // thread save
        synchronized( server_handle.fish_state_mutex ) {
            // The counter is read and the request is sent inside the same lock, so one caller at a
            // time on a server handle pairs its counter with its own send.
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            // *** trpc version and encryption flags
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_use_encrypt = handle.server_handle.encrypt;

            // *** Calculate buffer lengths

            // --- handle - i32

            trpc_actual_length = trpc_actual_length + 4;

            int trpc_additional_length = 0;

            // Request size is 4 + 0 = 4 bytes, holding only the i32 session handle.
            trpc_input_length = trpc_actual_length + trpc_additional_length;

            // *** Create input buffer
            if( trpc_input_length > 0 ) {
                trpc_input_buffer = new byte[ trpc_input_length ];
            }

            // *** Input arguments

            // --- handle - i32

            EFRPCUtility.int32ToBuffer(
                    trpc_input_buffer, trpc_input_index,
                    handle.secure_handle, trpc_version, server_handle, trpc_use_encrypt );

            // After every argument is written the index must equal the computed length. A mismatch
            // below is only logged, and the call is still sent.
            trpc_input_index = trpc_input_index + 4;

            if( trpc_input_length != trpc_input_index ) {
                System.err.println( "JOBM_lockJobList: ERROR: input_index " +
                        trpc_input_index + " != input_length " + trpc_input_length );
            }

            // *** Check for buffer error

            int[] error = new int[1];
            error[0] = 0;
            if( trpc_buffer_error != 0 ) {
                error[0] = -89;
                trpc_output_buffer = null;
            }

            // *** Check for socket error

            if( handle.server_handle.m_socket == null ) {
                // This check runs after the buffer-error check and overwrites it, so a missing
                // socket wins: -88 maps to -12, not -41.
                error[0] = -88;
                trpc_output_buffer = null;
            }

            // *** Send input buffer

            if( error[0] == 0 ) {
                // Only the cached value 1 sends the literal "match". Any other value, including -1
                // after a -2 reset, sends expected_fishinfo instead.
                if ( trpc_blocking_JOBM_lockJobList_fingerprint == 1) {
                    // the server announced that is supports the fingerprint command
                    // request the client fingerprint for this function from the server, then
                    // send it along the regular communication
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_lockJobList", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter,
                            "match", ticket );
                }
                else {
                    // the server does not support the fingerprint command
                    // assume the fingerprint is the one predicted by server_handle
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_lockJobList", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter, 
                            expected_fishinfo, ticket );
                }
            }

            // A null reply with no error reported becomes -1030, which the table below maps to
            // -10.
            if( trpc_output_buffer != null ) {
                trpc_output_length = trpc_output_buffer.length;
            }
            else if( error[0] >= 0 ) {
                // map success and no output to connection failed as this function requires
                // a return value
                error[0] = -1030;
            }

            // *** Map socket error to return code

            if( error[0] < 0 ) {
                // The negative error is stored as the output length so that the parse block below,
                // guarded by length >= 0, is skipped.
                trpc_output_length = error[0];

                // Transport and local error codes are mapped to return codes here. Any negative
                // code not listed becomes -100.
                switch( trpc_output_length ) {
                case -2:
                    trpc_rc = -2;
                    break;

                case -4:
                    trpc_rc = -99;
                    break;

                case -90:
                    trpc_rc = -102;
                    break;

                case -1027:
                    trpc_rc = -103;
                    break;

                case -1030:
                    trpc_rc = -10;
                    break;

                case -1035:
                    trpc_rc = -60;
                    break;

                case -89:
                    trpc_rc = -41;
                    break;

                case -88:
                    trpc_rc = -12;
                    break;

                case -87:
                    trpc_rc = -24;
                    break;

                default:
                    trpc_rc = -100; // some other internal error
                }
            }

            // *** Parse output buffer

            // *** Check for valid output_length and do things

            if( trpc_output_length >= 0 ) {

                // *** Return value

                // --- return_value - i32

                trpc_rc = EFRPCUtility.bufferToint32(
                    trpc_output_buffer, trpc_output_index,
                    trpc_version, server_handle, trpc_use_encrypt );

                trpc_output_index = trpc_output_index + 4;

                // The reply must be exactly the 4-byte return value. Any other length replaces the
                // decoded value with -3.
                if( trpc_output_length != trpc_output_index ) {
                    System.err.println( "JOBM_lockJobList: ERROR: output_index " +
                            trpc_output_index + " != output_length " + trpc_output_length );

                    trpc_rc = -3;
                }
            }
        }

        return trpc_rc;
    }

    /**
     * This cache is shared by every call through this instance, including the worker threads. -1
     * means not looked up, 1 means the server confirmed, and 0 makes calls fail with -99.
     */
    private int trpc_blocking_JOBM_lockJobList_fingerprint = -1; // note: not thread save


    /**
     * Runs the lock call on its own thread, either over the socket or through the bridge, and
     * reports the result only through nbticket.finished.
     */
    public static class trpc_nonblocking_JOBM_lockJobList extends Thread {

        // input
        HarmonySessionHandle session;
        int trpc_use_backwards;

        // special
        HarmonyNBTicket nbticket;

        private final HarmonyJOBM jobm;

        public trpc_nonblocking_JOBM_lockJobList( 
                HarmonyJOBM jobm,
                HarmonySessionHandle session,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards ) {

            super( "trpc_nonblocking_JOBM_lockJobList_thread" );

            this.jobm = jobm;
            this.session = session;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * This drops the session and ticket references once run has reported. The thread object
         * itself may still be held by whoever queued it.
         */
        public void free() {
            session = null;
            nbticket = null;
        }

        @Override
        public void run() {
            int rc = 0;

            // call regular function
            if( trpc_use_backwards == 0 ) {
                rc = jobm.trpc_blocking_JOBM_lockJobList(
                        session,
                        nbticket );
            }
            else {
                BridgeJOBM bridge = new BridgeJOBM();
                rc = bridge.lockJobList(
                        session,
                        nbticket );
            }

            // A thread built without a ticket discards its result code.
            if ( nbticket != null ) {
                nbticket.finished( rc );
            }

            free();
        }
    }

    /**
     * There are three paths. With no ticket and no bridge, a private ticket and worker thread are
     * used and the caller waits. With no ticket and the bridge, the bridge is called directly.
     * With a ticket, the work is queued and 0 is returned at once.
     */
    public int lockJobList(
            // input
            HarmonySessionHandle handle,
            // output
            // special
            HarmonyNBTicket ticket ) {

        // *** Return code - default is success

        int rc = 0;
        int trpc_use_backwards = 0;
        int trpc_error = 0;

        // *** Check if we have to use the bridge

        if( handle.server_handle != null &&
                handle.server_handle.backwards == true ) {
            trpc_use_backwards = 1;
        }

        if( trpc_error == 0 ) {
            // *** Are we doing a blocking call or a non-blocking call?
            if( ticket == null ) {
                if( trpc_use_backwards == 0 ) {

                    // *** Non-FISH call

                    ticket = new HarmonyNBTicket(); 
                    // Even the blocking path runs on a worker thread. The result is taken from the
                    // private ticket's status, not from a return value.
                    HarmonyJOBM.trpc_nonblocking_JOBM_lockJobList
                        rpc_call = new HarmonyJOBM.trpc_nonblocking_JOBM_lockJobList(
                            this,
                            handle,
                            ticket,
                            trpc_use_backwards );
                    rpc_call.start();
                    ticket.block();
                    ticket.cancel();
                    double[] progress = new double[1];
                    int[] client_id = new int[1];
                    int[] status = new int[1];
                    ticket.check_progress( progress, client_id, status );
                    // Only the status is used. The progress and client_id values read back from
                    // the ticket are discarded.
                    rc = status[0];
                }
                else {

                    // *** Backwards RPC client

                    BridgeJOBM bridge = new BridgeJOBM();
                    // The bridge runs on the caller's thread with a null ticket.
                    rc = bridge.lockJobList(
                                handle,
                                ticket );
                }
            }
            else {

                // *** Non-Blocking call

                rc = 0;
                // The ticket is bound to the server handle before the thread is queued.
                ticket.server_handle = handle.server_handle;
                HarmonyJOBM.trpc_nonblocking_JOBM_lockJobList
                rpc_call_thread = new HarmonyJOBM.trpc_nonblocking_JOBM_lockJobList(
                    this,
                    handle,
                    ticket,
                    trpc_use_backwards );
                // The thread is handed to the server handle rather than started here. A return of
                // 0 means only that it was queued, and the real result arrives through
                // ticket.finished.
                handle.server_handle.addFunction( rpc_call_thread );
                rpc_call_thread = null;
            }
        }

        // *** return result

        return rc;
    }


    // JOBM_unlockJobList


    public int trpc_blocking_JOBM_unlockJobList(
            // input
            HarmonySessionHandle handle,
            // output
            // special
            HarmonyNBTicket ticket ) {

        // *** Variable declarations

        int trpc_actual_length = 0;
        int trpc_input_index = 0;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_input_length = trpc_actual_length;

        byte[] trpc_input_buffer = null;
        byte[] trpc_output_buffer = null;

        int trpc_rc = 0;
        int trpc_buffer_error = 0;

        // *** Fish state variables

        HarmonyServerHandle server_handle = handle.server_handle;
        String remote_fishinfo = "f64e86042609eb896bb37e101829e8fa";
        String expected_fishinfo = "a518139befceb671bd9afea19cc26b6b";

        // *** Get the server_handle
        if( handle.server_handle == null ) {
            // Returns -12, the same code a missing socket maps to below.
            return -12;
        }

        // check if we've asked the server this before, if not, ask now

        if ( trpc_blocking_JOBM_unlockJobList_fingerprint == -1 ) {
            // Same caching as the lock call, in a separate field, so lock and unlock are looked up
            // independently.
            trpc_blocking_JOBM_unlockJobList_fingerprint = 
                    handle.server_handle.trpc_client_fingerprint_lookup(
                            remote_fishinfo, expected_fishinfo );
        }

        // Returns before sending. The 0 stays cached, so later unlock calls on this instance also
        // return -99.
        if( trpc_blocking_JOBM_unlockJobList_fingerprint == 0 ) {
            // we're out of memory
            return -99;
        }

        // The next call repeats the lookup. This call sends expected_fishinfo.
        if( trpc_blocking_JOBM_unlockJobList_fingerprint == -2 ) {
            // there is no fingerprint for this function, set it back to -1
            trpc_blocking_JOBM_unlockJobList_fingerprint = -1;
        }

        // locking section for fish - looking up the fish counter is not
        // thread save
        synchronized( server_handle.fish_state_mutex ) {
            // Counter read and send happen under the same lock as the lock call, because both use
            // server_handle.fish_state_mutex.
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            // *** trpc version and encryption flags
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_use_encrypt = handle.server_handle.encrypt;

            // *** Calculate buffer lengths

            // --- handle - i32

            trpc_actual_length = trpc_actual_length + 4;

            int trpc_additional_length = 0;

            trpc_input_length = trpc_actual_length + trpc_additional_length;

            // *** Create input buffer
            if( trpc_input_length > 0 ) {
                trpc_input_buffer = new byte[ trpc_input_length ];
            }

            // *** Input arguments

            // --- handle - i32

            EFRPCUtility.int32ToBuffer(
                    trpc_input_buffer, trpc_input_index,
                    handle.secure_handle, trpc_version, server_handle, trpc_use_encrypt );

            trpc_input_index = trpc_input_index + 4;

            if( trpc_input_length != trpc_input_index ) {
                System.err.println( "JOBM_unlockJobList: ERROR: input_index " +
                        trpc_input_index + " != input_length " + trpc_input_length );
            }

            // *** Check for buffer error

            int[] error = new int[1];
            error[0] = 0;
            if( trpc_buffer_error != 0 ) {
                error[0] = -89;
                trpc_output_buffer = null;
            }

            // *** Check for socket error

            if( handle.server_handle.m_socket == null ) {
                // Overrides any earlier -89, so a missing socket always yields -12.
                error[0] = -88;
                trpc_output_buffer = null;
            }

            // *** Send input buffer

            if( error[0] == 0 ) {
                // Only the cached value 1 sends "match". Every other value sends
                // expected_fishinfo.
                if ( trpc_blocking_JOBM_unlockJobList_fingerprint == 1) {
                    // the server announced that is supports the fingerprint command
                    // request the client fingerprint for this function from the server, then
                    // send it along the regular communication
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_unlockJobList", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter,
                            "match", ticket );
                }
                else {
                    // the server does not support the fingerprint command
                    // assume the fingerprint is the one predicted by server_handle
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_unlockJobList", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter, 
                            expected_fishinfo, ticket );
                }
            }

            // A null reply with no reported error becomes -1030, which maps to -10.
            if( trpc_output_buffer != null ) {
                trpc_output_length = trpc_output_buffer.length;
            }
            else if( error[0] >= 0 ) {
                // map success and no output to connection failed as this function requires
                // a return value
                error[0] = -1030;
            }

            // *** Map socket error to return code

            if( error[0] < 0 ) {
                trpc_output_length = error[0];

                switch( trpc_output_length ) {
                case -2:
                    trpc_rc = -2;
                    break;

                case -4:
                    trpc_rc = -99;
                    break;

                case -90:
                    trpc_rc = -102;
                    break;

                case -1027:
                    trpc_rc = -103;
                    break;

                case -1030:
                    trpc_rc = -10;
                    break;

                case -1035:
                    trpc_rc = -60;
                    break;

                case -89:
                    trpc_rc = -41;
                    break;

                case -88:
                    trpc_rc = -12;
                    break;

                case -87:
                    trpc_rc = -24;
                    break;

                default:
                    trpc_rc = -100; // some other internal error
                }
            }

            // *** Parse output buffer

            // *** Check for valid output_length and do things

            if( trpc_output_length >= 0 ) {

                // *** Return value

                // --- return_value - i32

                trpc_rc = EFRPCUtility.bufferToint32(
                    trpc_output_buffer, trpc_output_index,
                    trpc_version, server_handle, trpc_use_encrypt );

                trpc_output_index = trpc_output_index + 4;

                // The reply must be exactly 4 bytes, otherwise the return is -3.
                if( trpc_output_length != trpc_output_index ) {
                    System.err.println( "JOBM_unlockJobList: ERROR: output_index " +
                            trpc_output_index + " != output_length " + trpc_output_length );

                    trpc_rc = -3;
                }
            }
        }

        return trpc_rc;
    }

    /**
     * Shared by all unlock calls through this instance, including the worker threads.
     */
    private int trpc_blocking_JOBM_unlockJobList_fingerprint = -1; // note: not thread save


    /**
     * Same worker as for the lock call, running unlockJobList.
     */
    public static class trpc_nonblocking_JOBM_unlockJobList extends Thread {

        // input
        HarmonySessionHandle session;
        int trpc_use_backwards;

        // special
        HarmonyNBTicket nbticket;

        private final HarmonyJOBM jobm;

        public trpc_nonblocking_JOBM_unlockJobList( 
                HarmonyJOBM jobm,
                HarmonySessionHandle session,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards ) {

            super( "trpc_nonblocking_JOBM_unlockJobList_thread" );

            this.jobm = jobm;
            this.session = session;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            session = null;
            nbticket = null;
        }

        @Override
        public void run() {
            int rc = 0;

            // call regular function
            if( trpc_use_backwards == 0 ) {
                rc = jobm.trpc_blocking_JOBM_unlockJobList(
                        session,
                        nbticket );
            }
            else {
                BridgeJOBM bridge = new BridgeJOBM();
                rc = bridge.unlockJobList(
                        session,
                        nbticket );
            }

            if ( nbticket != null ) {
                nbticket.finished( rc );
            }

            free();
        }
    }

    /**
     * Same three paths as lockJobList: a private ticket with the caller waiting, a direct bridge
     * call, or queued with 0 returned at once.
     */
    public int unlockJobList(
            // input
            HarmonySessionHandle handle,
            // output
            // special
            HarmonyNBTicket ticket ) {

        // *** Return code - default is success

        int rc = 0;
        int trpc_use_backwards = 0;
        int trpc_error = 0;

        // *** Check if we have to use the bridge

        if( handle.server_handle != null &&
                handle.server_handle.backwards == true ) {
            trpc_use_backwards = 1;
        }

        if( trpc_error == 0 ) {
            // *** Are we doing a blocking call or a non-blocking call?
            if( ticket == null ) {
                if( trpc_use_backwards == 0 ) {

                    // *** Non-FISH call

                    ticket = new HarmonyNBTicket(); 
                    HarmonyJOBM.trpc_nonblocking_JOBM_unlockJobList
                        rpc_call = new HarmonyJOBM.trpc_nonblocking_JOBM_unlockJobList(
                            this,
                            handle,
                            ticket,
                            trpc_use_backwards );
                    rpc_call.start();
                    ticket.block();
                    ticket.cancel();
                    double[] progress = new double[1];
                    int[] client_id = new int[1];
                    int[] status = new int[1];
                    ticket.check_progress( progress, client_id, status );
                    rc = status[0];
                }
                else {

                    // *** Backwards RPC client

                    BridgeJOBM bridge = new BridgeJOBM();
                    rc = bridge.unlockJobList(
                                handle,
                                ticket );
                }
            }
            else {

                // *** Non-Blocking call

                rc = 0;
                // Bound before queuing. Queuing alone returns 0, and the result arrives through
                // ticket.finished.
                ticket.server_handle = handle.server_handle;
                HarmonyJOBM.trpc_nonblocking_JOBM_unlockJobList
                rpc_call_thread = new HarmonyJOBM.trpc_nonblocking_JOBM_unlockJobList(
                    this,
                    handle,
                    ticket,
                    trpc_use_backwards );
                handle.server_handle.addFunction( rpc_call_thread );
                rpc_call_thread = null;
            }
        }

        // *** return result

        return rc;
    }


    // JOBM_getNumJobs


    public int trpc_blocking_JOBM_getNumJobs(
            // input
            HarmonySessionHandle handle,
            // output
            int[] num_jobs,
            // special
            HarmonyNBTicket ticket ) {

        // *** Variable declarations

        int trpc_actual_length = 0;
        int trpc_input_index = 0;
        int trpc_output_length = 0;
        int trpc_output_index = 0;
        int trpc_input_length = trpc_actual_length;

        byte[] trpc_input_buffer = null;
        byte[] trpc_output_buffer = null;

        int trpc_rc = 0;
        int trpc_buffer_error = 0;

        // *** Fish state variables

        HarmonyServerHandle server_handle = handle.server_handle;
        String remote_fishinfo = "3b74479fb88625a04b77fa98edc983cd";
        String expected_fishinfo = "f4f40677d167113f1948fda9d95bdf06";

        // *** Get the server_handle
        if( handle.server_handle == null ) {
            return -12;
        }

        // check if we've asked the server this before, if not, ask now

        if ( trpc_blocking_JOBM_getNumJobs_fingerprint == -1 ) {
            // Separate cache field for getNumJobs, queried only while it holds -1.
            trpc_blocking_JOBM_getNumJobs_fingerprint = 
                    handle.server_handle.trpc_client_fingerprint_lookup(
                            remote_fishinfo, expected_fishinfo );
        }

        // The cached 0 makes every later getNumJobs call on this instance return -99 without
        // sending.
        if( trpc_blocking_JOBM_getNumJobs_fingerprint == 0 ) {
            // we're out of memory
            return -99;
        }

        if( trpc_blocking_JOBM_getNumJobs_fingerprint == -2 ) {
            // there is no fingerprint for this function, set it back to -1
            trpc_blocking_JOBM_getNumJobs_fingerprint = -1;
        }

        // locking section for fish - looking up the fish counter is not
        // thread save
        synchronized( server_handle.fish_state_mutex ) {
            // Counter read and send share the per-server-handle lock with the other calls.
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            // *** trpc version and encryption flags
            int trpc_version = handle.server_handle.trpc_version;
            int trpc_use_encrypt = handle.server_handle.encrypt;

            // *** Calculate buffer lengths

            // --- handle - i32

            trpc_actual_length = trpc_actual_length + 4;

            // --- num_jobs - presence flag

            trpc_actual_length = trpc_actual_length + 1;

            int trpc_additional_length = 0;

            // Request size is 4 for the handle plus 1 for the num_jobs presence flag, giving 5
            // bytes.
            trpc_input_length = trpc_actual_length + trpc_additional_length;

            // *** Create input buffer
            if( trpc_input_length > 0 ) {
                trpc_input_buffer = new byte[ trpc_input_length ];
            }

            // *** Input arguments

            // --- num_jobs - Optional(int[])

            if( num_jobs == null ) {
                // A null num_jobs marks a buffer error. The flag byte 0 is still written so the
                // index check passes, but the call is never sent. The result is -41, or -12 if the
                // socket is also missing.
                trpc_buffer_error = 1;

                trpc_input_buffer[ trpc_input_index ] = 0;
                trpc_input_index = trpc_input_index + 1;
            }
            else {
                // The presence byte is 16. It is written at index 0 and the handle at indexes 1 to
                // 4, the reverse of the order used in the length sum. The total is still 5.
                trpc_input_buffer[ trpc_input_index ] = 16;
                trpc_input_index = trpc_input_index + 1;

            }

            // --- handle - i32

            EFRPCUtility.int32ToBuffer(
                    trpc_input_buffer, trpc_input_index,
                    handle.secure_handle, trpc_version, server_handle, trpc_use_encrypt );

            trpc_input_index = trpc_input_index + 4;

            // Index 5 against length 5 passes, whichever branch wrote the flag.
            if( trpc_input_length != trpc_input_index ) {
                System.err.println( "JOBM_getNumJobs: ERROR: input_index " +
                        trpc_input_index + " != input_length " + trpc_input_length );
            }

            // *** Check for buffer error

            int[] error = new int[1];
            error[0] = 0;
            if( trpc_buffer_error != 0 ) {
                error[0] = -89;
                trpc_output_buffer = null;
            }

            // *** Check for socket error

            if( handle.server_handle.m_socket == null ) {
                // Overrides the -89 set for a null num_jobs, so a missing socket wins.
                error[0] = -88;
                trpc_output_buffer = null;
            }

            // *** Send input buffer

            if( error[0] == 0 ) {
                // Only the cached value 1 sends "match".
                if ( trpc_blocking_JOBM_getNumJobs_fingerprint == 1) {
                    // the server announced that is supports the fingerprint command
                    // request the client fingerprint for this function from the server, then
                    // send it along the regular communication
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_getNumJobs", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter,
                            "match", ticket );
                }
                else {
                    // the server does not support the fingerprint command
                    // assume the fingerprint is the one predicted by server_handle
                    trpc_output_buffer = handle.server_handle.m_socket.trpc_call(
                            "JOBM_getNumJobs", trpc_input_buffer,
                            error, trpc_version,
                            3, 28,
                            handle.server_handle.timeout, 0, fish_counter, 
                            expected_fishinfo, ticket );
                }
            }

            // A null reply with no reported error becomes -1030, which maps to -10.
            if( trpc_output_buffer != null ) {
                trpc_output_length = trpc_output_buffer.length;
            }
            else if( error[0] >= 0 ) {
                // map success and no output to connection failed as this function requires
                // a return value
                error[0] = -1030;
            }

            // *** Map socket error to return code

            if( error[0] < 0 ) {
                // A negative length skips the parse, so num_jobs is left untouched on every error
                // path.
                trpc_output_length = error[0];

                switch( trpc_output_length ) {
                case -2:
                    trpc_rc = -2;
                    break;

                case -4:
                    trpc_rc = -99;
                    break;

                case -90:
                    trpc_rc = -102;
                    break;

                case -1027:
                    trpc_rc = -103;
                    break;

                case -1030:
                    trpc_rc = -10;
                    break;

                case -1035:
                    trpc_rc = -60;
                    break;

                case -89:
                    trpc_rc = -41;
                    break;

                case -88:
                    trpc_rc = -12;
                    break;

                case -87:
                    trpc_rc = -24;
                    break;

                default:
                    trpc_rc = -100; // some other internal error
                }
            }

            // *** Parse output buffer

            // *** Check for valid output_length and do things

            if( trpc_output_length >= 0 ) {

                // *** Return value

                // --- return_value - i32

                trpc_rc = EFRPCUtility.bufferToint32(
                    trpc_output_buffer, trpc_output_index,
                    trpc_version, server_handle, trpc_use_encrypt );

                // Reply layout: the return value at bytes 0 to 3, a presence byte at 4, then the
                // job count at 5 to 8 only when that byte is nonzero. Valid lengths are therefore
                // 5 or 9.
                trpc_output_index = trpc_output_index + 4;

                // --- num_jobs - Optional(int)

                if( num_jobs != null ) {
                    if( trpc_output_buffer[ trpc_output_index ] == 0 ) {
                        trpc_output_index = trpc_output_index + 1;
                    }
                    else {
                        // num_jobs[0] is written only when the presence byte is nonzero. Otherwise
                        // it keeps whatever the caller put there.
                        num_jobs[0] = EFRPCUtility.bufferToint32(
                            trpc_output_buffer, trpc_output_index + 1,
                            trpc_version, server_handle, trpc_use_encrypt );

                        trpc_output_index = trpc_output_index + 1 + 4;
                    }
                }
                else {
                    if( trpc_output_buffer[ trpc_output_index ] != 0 ) {
                        trpc_output_index = trpc_output_index + 1 + 4;
                    }
                    else {
                        trpc_output_index = trpc_output_index + 1;
                    }
                }

                // A length other than 5 or 9, as the presence byte implies, gives -3. num_jobs[0]
                // may already have been overwritten by then.
                if( trpc_output_length != trpc_output_index ) {
                    System.err.println( "JOBM_getNumJobs: ERROR: output_index " +
                            trpc_output_index + " != output_length " + trpc_output_length );

                    trpc_rc = -3;
                }
            }
        }

        return trpc_rc;
    }

    /**
     * Shared by all getNumJobs calls through this instance, including the worker threads.
     */
    private int trpc_blocking_JOBM_getNumJobs_fingerprint = -1; // note: not thread save


    /**
     * The worker also holds the caller's num_jobs array and fills it from its own thread. For a
     * queued call the array holds the count only after the ticket reports finished.
     */
    public static class trpc_nonblocking_JOBM_getNumJobs extends Thread {

        // input
        HarmonySessionHandle session;
        int trpc_use_backwards;

        // output
        int[] num_jobs;
        // special
        HarmonyNBTicket nbticket;

        private final HarmonyJOBM jobm;

        public trpc_nonblocking_JOBM_getNumJobs( 
                HarmonyJOBM jobm,
                HarmonySessionHandle session,
                int[] num_jobs,
                HarmonyNBTicket nbticket,
                int trpc_use_backwards ) {

            super( "trpc_nonblocking_JOBM_getNumJobs_thread" );

            this.jobm = jobm;
            this.session = session;
            this.num_jobs = num_jobs;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * num_jobs is not cleared here, so the worker keeps a reference to the caller's array.
         */
        public void free() {
            session = null;
            nbticket = null;
        }

        @Override
        public void run() {
            int rc = 0;

            // call regular function
            if( trpc_use_backwards == 0 ) {
                rc = jobm.trpc_blocking_JOBM_getNumJobs(
                        session,
                        num_jobs,
                        nbticket );
            }
            else {
                BridgeJOBM bridge = new BridgeJOBM();
                rc = bridge.getNumJobs(
                        session,
                        num_jobs,
                        nbticket );
            }

            // Without a ticket the result code is discarded, although num_jobs may still have been
            // filled.
            if ( nbticket != null ) {
                nbticket.finished( rc );
            }

            free();
        }
    }

    /**
     * Same three paths as lockJobList. num_jobs must be non-null for a socket call, or it fails
     * with -41 before anything is sent.
     */
    public int getNumJobs(
            // input
            HarmonySessionHandle handle,
            // output
            int[] num_jobs,
            // special
            HarmonyNBTicket ticket ) {

        // *** Return code - default is success

        int rc = 0;
        int trpc_use_backwards = 0;
        int trpc_error = 0;

        // *** Check if we have to use the bridge

        if( handle.server_handle != null &&
                handle.server_handle.backwards == true ) {
            trpc_use_backwards = 1;
        }

        if( trpc_error == 0 ) {
            // *** Are we doing a blocking call or a non-blocking call?
            if( ticket == null ) {
                if( trpc_use_backwards == 0 ) {

                    // *** Non-FISH call

                    ticket = new HarmonyNBTicket(); 
                    // The caller's num_jobs is passed to the worker thread, so it is filled before
                    // ticket.block returns control to this method.
                    HarmonyJOBM.trpc_nonblocking_JOBM_getNumJobs
                        rpc_call = new HarmonyJOBM.trpc_nonblocking_JOBM_getNumJobs(
                            this,
                            handle,
                            num_jobs,
                            ticket,
                            trpc_use_backwards );
                    rpc_call.start();
                    ticket.block();
                    ticket.cancel();
                    double[] progress = new double[1];
                    int[] client_id = new int[1];
                    int[] status = new int[1];
                    ticket.check_progress( progress, client_id, status );
                    // rc comes from the ticket status, and num_jobs[0] is valid only if that
                    // status reports success.
                    rc = status[0];
                }
                else {

                    // *** Backwards RPC client

                    BridgeJOBM bridge = new BridgeJOBM();
                    rc = bridge.getNumJobs(
                                handle,
                                num_jobs,
                                ticket );
                }
            }
            else {

                // *** Non-Blocking call

                rc = 0;
                // Bound before queuing. The return of 0 means only that the call was queued, and
                // num_jobs is filled later by the worker thread.
                ticket.server_handle = handle.server_handle;
                HarmonyJOBM.trpc_nonblocking_JOBM_getNumJobs
                rpc_call_thread = new HarmonyJOBM.trpc_nonblocking_JOBM_getNumJobs(
                    this,
                    handle,
                    num_jobs,
                    ticket,
                    trpc_use_backwards );
                handle.server_handle.addFunction( rpc_call_thread );
                rpc_call_thread = null;
            }
        }

        // *** return result

        return rc;
    }

}
