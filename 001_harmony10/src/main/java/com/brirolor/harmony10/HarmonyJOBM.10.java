package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

//! Class HarmonyJOBM
/*!
        The version 1.0 interface for the JOBM class. This class is used only to generate the proper Harmony 1.0 trpc calls.
*/
public class HarmonyJOBM
{

    /*
        performAction on a list of jobs:
    */

    public int trpc_blocking_JOBM_performAction(HarmonySessionHandle session, byte[][] joblist,
                                                                int num_jobs, int action, HarmonyNBTicket nbticket)
    {
        // Builds the request, makes one blocking call and returns the server's int32 result or a
        // negative error code.
        int return_value = 0;
        int tt;
        int input_size = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] inbuf = null;
        byte[] outbuf = null;
        int total = 0;
        int frame_size = 16;
        int server_shutdown = 0;
        int error_code = 0;

        HarmonyServerHandle trpcHandle;
        trpcHandle=session.server_handle;
        String name2 = "07dd5e83b87297a0e6a427294940cf55";
        String fingerprint = "c0872d439f9e8772d36912a9ac04fcd2";

        // The lookup result is cached per instance. -1 means not yet looked up. 0 makes every call
        // return -99 without touching the socket. -2 is reset to -1, so this call goes on with the
        // fingerprint string and the next call looks up again. 1 sends "match" in place of the
        // fingerprint string.
        if (trpc_blocking_JOBM_performAction_fingerprint == -1)
            trpc_blocking_JOBM_performAction_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(name2, fingerprint);

        if (trpc_blocking_JOBM_performAction_fingerprint == 0)
            return -99;

        if (trpc_blocking_JOBM_performAction_fingerprint == -2)
            trpc_blocking_JOBM_performAction_fingerprint = -1;


        if (session.server_handle == null)
            return -12;


        // The counter read, the encoding through trpcHandle and the call itself all happen while
        // fish_state_mutex is held, so calls sharing one server handle go out one at a time.
        synchronized (trpcHandle.fish_state_mutex)
        {

            long my_long = EFRPCUtility.getFishCounter( trpcHandle );


            int trpc_version = session.server_handle.trpc_version;
            int encrypt = session.server_handle.encrypt;
            boolean terminateString = session.server_handle.zero_terminator;

            /* Calculate the size of input buffer: */
            tt = 0;
            input_size += tt; /* for the action*/
            // Input layout: action (4), num_jobs (4), one array tag or empty-marker byte, the job
            // strings, then the auth handle (4). Example: trpc_version 2 and two jobs whose
            // bytestrlen is 2 and 3 give 4 + 4 + 1 + (1 + 3) + (1 + 4) + 4 = 22 bytes.
            input_size += 4;

            tt = 0;
            input_size += tt;              /* for the number of jobs */
            input_size += 4;

            input_size += 1;               /* for the array tag or the empty marker */

            tt = 0;

            if (joblist != null)
            {
                final boolean useWrapper = trpc_version >= 2;
                tt = 0;
                // num_jobs, not joblist.length, bounds this loop, so num_jobs must not exceed the
                // array length. Each non-null job costs its bytestrlen plus one terminator byte.
                // From version 2 each entry also counts a one-byte tag.
                for (int i = 0; i < num_jobs; i++)
                {
                    if (useWrapper)
                        tt += 1; /*for the String tag*/
                    if (joblist[i] != null)
                        tt += EFRPCUtility.bytestrlen(joblist[i]) + 1; /* Byte array */
                }

                input_size += tt;        /* for the array */
            }

            tt = 0;
            input_size += tt;              /* for the auth handle */
            input_size += 4;


            total = 0;
            total += input_size;

            if (total > 0)
            {
                inbuf = new byte[total];
            }


            /* Put the input args in the buffer: */

            tt = 0;
            EFRPCUtility.int32ToBuffer(inbuf, input_index, action, trpc_version, trpcHandle, encrypt);
            input_index += 4;

            tt = 0;
            EFRPCUtility.int32ToBuffer(inbuf, input_index, num_jobs, trpc_version, trpcHandle, encrypt);
            input_index += 4;

            tt = 0;

            if (joblist != null)
            {
                final boolean useWrapper = trpc_version >= 2;
                inbuf[input_index++] = 16; /* Tag the array */
                for (int i = 0; i < num_jobs; i++)
                {
                    // A null job is sent as a lone 0x00 byte, with no element tag.
                    if (joblist[i] == null)
                    {
                        tt = 1;
                        inbuf[input_index++] = 0x00;
                    }
                    else
                    {
                        if (useWrapper)
                        {
                            inbuf[input_index++] = 16; /* Tag new element as a String */
                        }
                        tt = EFRPCUtility.bytestrlen(joblist[i]);
                        // Only bytestrlen bytes are copied, so anything after that in the job
                        // array is not sent. The terminator is written separately below.
                        System.arraycopy(joblist[i], 0, inbuf, input_index, tt);

                        // From version 10 with encrypt == 1, the terminator is written first. The
                        // string and its terminator are then encrypted in place, byte by byte, so
                        // the terminator goes out encrypted too. In every other case the bytes go
                        // out as copied.
                        if ((trpc_version >= 10))
                        {
                            if (encrypt == 1)
                            {
                                inbuf[input_index + tt] = 0x00;

                                for (int ii=input_index; ii<input_index+tt+1; ii++)
                                    inbuf[ii] = EFRPCUtility.encryptByte(inbuf[ii], trpcHandle);

                                input_index += tt + 1;
                            }
                            else
                            {
                                input_index += tt;
                                inbuf[input_index++] = 0x00;
                            }
                        }
                        else
                        {
                            input_index += tt;
                            inbuf[input_index++] = 0x00;
                        }
                    }
                }
            }
            else
            {
                /* if joblist is null send a 0x00 byte instead of the array */
                tt = 1;
                // A null joblist is sent as a single 0x00 in place of the array tag. num_jobs is
                // still sent as given.
                inbuf[input_index++] = 0x00;
            }

            tt = 0;
            EFRPCUtility.int32ToBuffer(inbuf, input_index, session.secure_handle, trpc_version, trpcHandle, encrypt);
            input_index += 4;


            // A size mismatch is only logged; the call is still made with the buffer as built.
            if (input_index != total)
            {
                System.err.println("JOBM_performAction: ERROR: input_index " + input_index + " != input_length " + total);
            }

            /* Make the actual TRPC function call: */

            int[] retval = new int[1];
            retval[0] = 0;

            if (server_shutdown != 0)
            {
                retval[0] = -89;
                outbuf = null;
            }


            // Without a socket the call is not attempted; -88 maps to -12 below.
            if (session.server_handle.m_socket == null)
            {
                retval[0] = -88;
                outbuf = null;
            }


            if (retval[0] == 0)
            {
                // When the fingerprint lookup reported a match, the literal "match" is sent in
                // place of the fingerprint.
                if (trpc_blocking_JOBM_performAction_fingerprint == 1)
                {
                    outbuf = session.server_handle.m_socket.trpc_call("JOBM_performAction", inbuf, retval, trpc_version, 3, 28, session.server_handle.timeout, 0, my_long, "match", nbticket);
                }
                else
                {
                    outbuf = session.server_handle.m_socket.trpc_call("JOBM_performAction", inbuf, retval, trpc_version, 3, 28, session.server_handle.timeout, 0, my_long, fingerprint, nbticket);
                }
            }


            // A null reply with no error code is treated as -1030, which maps to -10 below.
            if (outbuf != null)
                output_length = outbuf.length;
            else if (retval[0] >= 0)
                retval[0] = -1030;

            // Transport codes are mapped to API codes, and any code not listed becomes -100.
            // output_length is set to the negative code so the reply parsing below is skipped and
            // the mapped code is returned.
            if (retval[0] < 0)
            {
                error_code = retval[0];
                output_length = error_code;

                if (error_code == -2)
                    return_value = -2;
                else if (error_code == -4)
                    return_value = -99;
                else if (error_code == -90)
                    return_value = -102;
                else if (error_code == -1027)
                    return_value = -103;
                else if (error_code == -1030)
                    return_value = -10;
                else if (error_code == -1035)
                    return_value = -60;
                else if (error_code == -89)
                    return_value = -41;
                else if (error_code == -88)
                    return_value = -12;
                else if (error_code == -87)
                    return_value = -24;
                else
                    return_value = -100;
            }


            /* Extract the output values: */

            if (output_length >= 0)
            {
                // The reply must be exactly one int32, the result. Any other length replaces it
                // with -3.
                return_value = EFRPCUtility.bufferToint32(outbuf, output_index, trpc_version, trpcHandle, encrypt);
                output_index += 4;


                if (output_index != output_length)
                {
                    System.err.println("JOBM_performAction: ERROR: output_index " + output_index + " != output_length " + output_length);
                    return_value = -3;  /* protocol error */
                }
            }
        }
        return return_value;
    }

    /**
     * Fingerprint lookup state for performAction. It starts at -1 so the first call does the
     * lookup.
     */
    private int trpc_blocking_JOBM_performAction_fingerprint = -1;

    /**
     * Worker that runs one performAction call on its own thread. It reports the result to nbticket
     * through finished() and then drops its references. owner supplies the version 1.0 call and
     * its cached fingerprint state.
     */
    public static class trpc_nonblocking_JOBM_performAction extends Thread
    {
        HarmonySessionHandle  session;
        byte[][] joblist;
        int num_jobs;
        int action;
        HarmonyNBTicket nbticket;
        int  trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_performAction(HarmonyJOBM owner_in, HarmonySessionHandle  session_in, byte[][] joblist_in,
        int num_jobs_in, int action_in,  HarmonyNBTicket nbticket_in,   int  backwards_in)
        {
            super("trpc_nonblocking_JOBM_performAction_thread");
            owner= owner_in;
            session = session_in;
            joblist = joblist_in;
            num_jobs = num_jobs_in;
            action = action_in;
            nbticket = nbticket_in;
            trpc_use_backwards = backwards_in;
        }

        /**
         * Clears the references the thread object holds once the call is done; num_jobs and action
         * are kept.
         */
        public void free()
        {
            session = null;
            joblist = null;
            nbticket = null;
        }

        public void run()
        {
            int out = 0;

            // trpc_use_backwards 0 selects the version 1.0 call; any other value goes through
            // BridgeJOBM.
            if (trpc_use_backwards == 0)
                out = owner.trpc_blocking_JOBM_performAction(session, joblist, num_jobs, action, nbticket);
            else
            {
                BridgeJOBM v1 = new BridgeJOBM();
                out = v1.performAction(session, joblist, num_jobs, action, nbticket);
            }

            // A worker built without a ticket still runs the call, but nothing receives its
            // result.
            if (nbticket != null)
                nbticket.finished(out);
            free();
        }
    }

    /**
     * Without a ticket the call is synchronous. It goes through BridgeJOBM directly when the
     * server handle is marked backwards. Otherwise it runs on a worker thread with a private
     * ticket, and this thread calls block() on that ticket. With a ticket, the worker is queued on
     * the server handle and 0 is returned at once; the result arrives through the ticket.
     */
    public int performAction(HarmonySessionHandle session, byte[][] joblist, int num_jobs, int action, HarmonyNBTicket nbticket)
    {
        int out = 0;
        int trpc_use_backwards = 0;
        int handle_error = 0;
        // With no server handle the flag stays 0 and the version 1.0 path is chosen.
        if (session.server_handle != null)
        {
            // Only bit 0x01 is used: set when the server handle is marked backwards.
            trpc_use_backwards |= (session.server_handle.backwards ? 0x01 : 0x00);
        }
        if (handle_error == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeJOBM v1 = new BridgeJOBM();
                    out = v1.performAction(session, joblist, num_jobs, action, nbticket);
                }
                else
                {
                    HarmonyNBTicket nbticket_new = new HarmonyNBTicket();

                    trpc_nonblocking_JOBM_performAction jobm_performAction = new trpc_nonblocking_JOBM_performAction(this, session, joblist, num_jobs, action, nbticket_new, trpc_use_backwards);

                    jobm_performAction.start();

                    // After block() and cancel(), the result is taken from out_result[0] of
                    // check_progress; percentage and status are ignored.
                    nbticket_new.block();

                    nbticket_new.cancel();

                    char[] message = null;
                    {
                        double[] out_percentage = new double[1];
                        int[] out_status = new int[1];
                        int[] out_result = new int[1];
                        nbticket_new.check_progress(out_percentage, out_status, out_result);
                        message = null;
                        out = out_result[0];
                    }
                }
            }
            else
            {
                out = 0;
                // The ticket gets the server handle before the worker is queued.
                nbticket.server_handle = session.server_handle;

                trpc_nonblocking_JOBM_performAction jobm_performAction = new trpc_nonblocking_JOBM_performAction(this, session, joblist, num_jobs, action, nbticket, trpc_use_backwards);

                // The worker is queued on the server handle rather than started here.
                session.server_handle.addFunction(jobm_performAction);

                jobm_performAction = null;
            }
        }
        return out;
    }


    /*
        Perform an action on he jobID and return the new ID:
    */

    public static class trpc_nonblocking_JOBM_performActionAndWaitForNewJobID extends Thread
    {
        /**
         * Worker for performActionAndWaitForNewJobID. new_job_id is handed to the call as given.
         */
        HarmonySessionHandle  session;
        int action;
        byte[] job_id;
        byte[] new_job_id;
        HarmonyNBTicket nbticket;
        int  trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_performActionAndWaitForNewJobID(HarmonyJOBM owner_in, HarmonySessionHandle  session_in, int action_in,
        byte[] job_id_in, byte[] new_job_id_in,  HarmonyNBTicket nbticket_in,   int  backwards_in)
        {
            super("trpc_nonblocking_JOBM_performActionAndWaitForNewJobID_thread");
            owner = owner_in;
            session = session_in;
            action = action_in;
            job_id = job_id_in;
            new_job_id = new_job_id_in;
            nbticket = nbticket_in;
            trpc_use_backwards = backwards_in;

        }

        public void free()
        {
            session = null;
            job_id = null;
            new_job_id = null;
            nbticket = null;
        }

        public void run()
        {
            int out = 0;

            // As in the performAction worker, 0 selects the version 1.0 call and any other value
            // goes through BridgeJOBM.
            if (trpc_use_backwards == 0)
                out = owner.trpc_blocking_JOBM_performActionAndWaitForNewJobID(session, action, job_id, new_job_id, nbticket);
            else
            {
                BridgeJOBM v1 = new BridgeJOBM();
                out = v1.performActionAndWaitForNewJobID(session, action, job_id, new_job_id, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(out);
            free();
        }
    }

    /**
     * Same three paths as performAction, except that with a ticket the worker is started directly
     * instead of being queued on the server handle.
     */
    public int performActionAndWaitForNewJobID(HarmonySessionHandle session, int action, byte[] job_id, byte[] new_job_id, HarmonyNBTicket nbticket)
    {
        int out = 0;
        int trpc_use_backwards = 0;
        int handle_error = 0;
        if (session.server_handle != null)
        {
            trpc_use_backwards |= (session.server_handle.backwards ? 0x01 : 0x00);
        }
        if (handle_error == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeJOBM v1 = new BridgeJOBM();
                    out = v1.performActionAndWaitForNewJobID(session, action, job_id, new_job_id, nbticket);
                }
                else
                {
                    HarmonyNBTicket nbticket_new = new HarmonyNBTicket();

                    trpc_nonblocking_JOBM_performActionAndWaitForNewJobID jobmperformActionAndWaitForNewJobID = new trpc_nonblocking_JOBM_performActionAndWaitForNewJobID(this, session, action, job_id, new_job_id, nbticket_new, trpc_use_backwards);

                    jobmperformActionAndWaitForNewJobID.start();

                    nbticket_new.block();

                    nbticket_new.cancel();

                    char[] message = null;
                    {
                        double[] out_percentage = new double[1];
                        int[] out_status = new int[1];
                        int[] out_result = new int[1];
                        nbticket_new.check_progress(out_percentage, out_status, out_result);
                        message = null;
                        out = out_result[0];
                    }
                }
            }
            else
            {
                out = 0;
                nbticket.server_handle = session.server_handle;

                trpc_nonblocking_JOBM_performActionAndWaitForNewJobID jobmperformActionAndWaitForNewJobID = new trpc_nonblocking_JOBM_performActionAndWaitForNewJobID(this, session, action, job_id, new_job_id, nbticket, trpc_use_backwards);
                jobmperformActionAndWaitForNewJobID.start();
                jobmperformActionAndWaitForNewJobID = null;
            }
        }
        return out;
    }


    /*
        cancelAllRipping:
    */

    public int trpc_blocking_JOBM_cancelAllRipping(HarmonySessionHandle session, HarmonyNBTicket nbticket)
    {
        int return_value = 0;
        int tt;
        int input_size = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] inbuf = null;
        byte[] outbuf = null;
        int total = 0;
        int frame_size = 16;
        int server_shutdown = 0;
        int error_code = 0;

        HarmonyServerHandle trpcHandle;
        trpcHandle=session.server_handle;
        String name2 = "b552f46a195cdc9ac9eba3b5f6b22937";
        String fingerprint = "a9ac749cd1ac63fe72c349b5448f6621";

        // Same fingerprint caching as performAction, kept in its own field.
        if (trpc_blocking_JOBM_cancelAllRipping_fingerprint == -1)
            trpc_blocking_JOBM_cancelAllRipping_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(name2, fingerprint);

        if (trpc_blocking_JOBM_cancelAllRipping_fingerprint == 0)
            return -99;

        if (trpc_blocking_JOBM_cancelAllRipping_fingerprint == -2)
            trpc_blocking_JOBM_cancelAllRipping_fingerprint = -1;


        if (session.server_handle == null)
            return -12;


        synchronized (trpcHandle.fish_state_mutex)
        {

            long my_long = EFRPCUtility.getFishCounter( trpcHandle );


            int trpc_version = session.server_handle.trpc_version;
            int encrypt = session.server_handle.encrypt;
            boolean   terminateString = session.server_handle.zero_terminator;

            /* Calculate the size of input buffer: */
            tt = 0;
            // The only input is the auth handle, 4 bytes; the reply must be a single int32 result.
            input_size += tt; /* for the auth handle */
            input_size += 4;


            total = 0;
            total += input_size;

            if (total > 0)
            {
                inbuf = new byte[total];
            }


            /* Put the input args in the buffer: */

            tt = 0;
            EFRPCUtility.int32ToBuffer(inbuf, input_index, session.secure_handle, trpc_version, trpcHandle, encrypt);
            input_index += 4;

            // As in performAction, a mismatch is only logged and the call still goes out.
            if (input_index != total)
            {
                System.err.println("JOBM_cancelAllRipping: ERROR: input_index " + input_index + " != input_length " + total);
            }

            /* Make the actual TRPC function call: */

            int[] retval = new int[1];
            retval[0] = 0;

            if (server_shutdown != 0)
            {
                retval[0] = -89;
                outbuf = null;
            }


            if (session.server_handle.m_socket == null)
            {
                retval[0] = -88;
                outbuf = null;
            }


            if (retval[0] == 0)
            {
                if (trpc_blocking_JOBM_cancelAllRipping_fingerprint == 1)
                {
                    outbuf = session.server_handle.m_socket.trpc_call("JOBM_cancelAllRipping", inbuf, retval, trpc_version, 3, 28, session.server_handle.timeout, 0, my_long, "match", nbticket);
                }
                else
                {
                    outbuf = session.server_handle.m_socket.trpc_call("JOBM_cancelAllRipping", inbuf, retval, trpc_version, 3, 28, session.server_handle.timeout, 0, my_long, fingerprint, nbticket);
                }
            }


            if (outbuf != null)
                output_length = outbuf.length;
            else if (retval[0] >= 0)
                retval[0] = -1030;

            if (retval[0] < 0)
            {
                error_code = retval[0];
                output_length = error_code;

                if (error_code == -2)
                    return_value = -2;
                else if (error_code == -4)
                    return_value = -99;
                else if (error_code == -90)
                    return_value = -102;
                else if (error_code == -1027)
                    return_value = -103;
                else if (error_code == -1030)
                    return_value = -10;
                else if (error_code == -1035)
                    return_value = -60;
                else if (error_code == -89)
                    return_value = -41;
                else if (error_code == -88)
                    return_value = -12;
                else if (error_code == -87)
                    return_value = -24;
                else
                    return_value = -100;
            }


            /* Extract the output values: */

            if (output_length >= 0)
            {
                return_value = EFRPCUtility.bufferToint32(outbuf, output_index, trpc_version, trpcHandle, encrypt);
                output_index += 4;


                if (output_index != output_length)
                {
                    System.err.println("JOBM_cancelAllRipping: ERROR: output_index " + output_index + " != output_length " + output_length);
                    return_value = -3;  /* protocol error */
                }
            }
        }
        return return_value;
    }

    private int trpc_blocking_JOBM_cancelAllRipping_fingerprint = -1;

    /**
     * Worker for cancelAllRipping, following the same pattern as the performAction worker.
     */
    public static class trpc_nonblocking_JOBM_cancelAllRipping extends Thread
    {
        HarmonySessionHandle  session;
        HarmonyNBTicket nbticket;
        int  trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_cancelAllRipping(HarmonyJOBM owner_in, HarmonySessionHandle  session_in,   HarmonyNBTicket nbticket_in,   int  backwards_in)
        {
            super("trpc_nonblocking_JOBM_cancelAllRipping_thread");
            owner = owner_in;
            session = session_in;
            nbticket = nbticket_in;
            trpc_use_backwards = backwards_in;
        }

        public void free()
        {
            session = null;
            nbticket = null;
        }

        public void run()
        {
            int out = 0;

            if (trpc_use_backwards == 0)
                out = owner.trpc_blocking_JOBM_cancelAllRipping(session, nbticket);
            else
            {
                BridgeJOBM v1 = new BridgeJOBM();
                out = v1.cancelAllRipping(session, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(out);
            free();
        }
    }

    //! Cancel all the jobs currently being ripped
    public int cancelAllRipping(HarmonySessionHandle session, HarmonyNBTicket nbticket)
    {
        // Same three paths as performAction; with a ticket the worker is queued on the server
        // handle and 0 is returned at once.
        int out = 0;
        int trpc_use_backwards = 0;
        int handle_error = 0;
        if (session.server_handle != null)
        {
            trpc_use_backwards |= (session.server_handle.backwards ? 0x01 : 0x00);
        }
        if (handle_error == 0)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    BridgeJOBM v1 = new BridgeJOBM();
                    out = v1.cancelAllRipping(session, nbticket);
                }
                else
                {
                    HarmonyNBTicket nbticket_new = new HarmonyNBTicket();

                    trpc_nonblocking_JOBM_cancelAllRipping cancelallripping = new trpc_nonblocking_JOBM_cancelAllRipping(this, session, nbticket_new, trpc_use_backwards);
                    cancelallripping.start();
                    nbticket_new.block();
                    nbticket_new.cancel();

                    char[] message = null;
                    {
                        double[] out_percentage = new double[1];
                        int[] out_status = new int[1];
                        int[] out_result = new int[1];
                        nbticket_new.check_progress(out_percentage, out_status, out_result);
                        message = null;
                        out = out_result[0];
                    }
                }
            }
            else
            {
                out = 0;
                nbticket.server_handle = session.server_handle;
                trpc_nonblocking_JOBM_cancelAllRipping cancelallripping = new trpc_nonblocking_JOBM_cancelAllRipping(this, session, nbticket, trpc_use_backwards);

                session.server_handle.addFunction(cancelallripping);

                cancelallripping = null;
            }
        }
        return out;
    }

}
