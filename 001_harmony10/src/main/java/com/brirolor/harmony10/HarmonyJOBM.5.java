package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyJOBM
{
    /**
     * Java wrapper function for the RPC function JOBM_getJobList.
     * @param  session  A connection handle used to communicate with the server
     * @param  skip  The number of jobs to skip. Set to zero (0) to start at the beginning.
     * @param  max  The number of jobs that may be returned per call.
     * @param  job_list  Receives the job names.
     * @param  num_jobs  Receives the number of jobs set in job_list.
     * @param  ticket  A handle for non-blocking calls, or null.
     * @return  The return value of the RPC function, or a negative error code.
     */
    public int trpc_blocking_JOBM_getJobList(HarmonySessionHandle session, int skip, int max, byte[][] job_list, int[] num_jobs, HarmonyNBTicket ticket)
    {
        String fingerprint_RPC = "JOBM_getJobList";
        String fingerprint_MD5 = "2ddcc16dd6d3bb065008fdd9a420c348";
        String fingerprint_MD5_old = "87f13cd972ade2d76d6024cde87b5147";

        int __ret = 0;
        byte[] output = null;

        byte[] input = null;
        int input_index = 0;
        int input_length = 0;
        int header_size = 0;
        int pad0 = 0;

        int output_length = 0;
        int output_index = 0;

        int version_local = 0;
        int encrypt_local = 0;
        int zero_term_local = 0;

        byte tmp_byte = 0x10;

        int error = 0;

        int[] trpc_status = new int[1];

        /* Look up the fingerprint of this function once */
        if (trpc_blocking_JOBM_getJobList_fingerprint == -1 && session.server_handle != null)
        {
            trpc_blocking_JOBM_getJobList_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint_MD5, fingerprint_MD5_old);
        }
        if (trpc_blocking_JOBM_getJobList_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_JOBM_getJobList_fingerprint == -2)
        {
            trpc_blocking_JOBM_getJobList_fingerprint = -1;
        }

        /* Check that the session handle is valid */
        if (session.server_handle == null)
        {
            __ret = -12;
            return __ret;
        }

        synchronized( session.server_handle.fish_state_mutex )
        {
            /* Get the FISH counter */
            long fishCounter = EFRPCUtility.getFishCounter( session.server_handle );

            version_local = session.server_handle.trpc_version;
            encrypt_local = session.server_handle.encrypt;
            zero_term_local = ((session.server_handle.zero_terminator == true) ? 1 : 0);

            /* Compute input length */
            input_length = header_size + pad0;

            // get length of input in bytes
            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            // presence flags of num_jobs and job_list
            input_length++;
            input_length++;

            // if specified, get input length of num_jobs
            if (num_jobs != null)
            {
                input_length += 4; /* 4 == sizeof(int) */
            }

            // get length of input in bytes
            input_length += 0;
            input_length += pad0;

            /* Allocate the input */
            if (input_length > 0)
            {
                input = new byte[input_length];
            }

            //check if in value 'num_jobs' is specified
            if (num_jobs == null)
            {
                //value is null
                input[input_index++] = 0;
            }
            else
            {
                //value is specified, save at current position in input, update the index
                input[input_index++] = 0x10;
                EFRPCUtility.int32ToBuffer(input, input_index, num_jobs[0], version_local, session.server_handle, encrypt_local);
                input_index += 4;
            }

            //check if in array 'job_list' is specified
            if (job_list == null)
            {
                //array is null
                input[input_index++] = 0;
            }
            else
            {
                //array is specified
                input[input_index++] = 0x10;
            }

            //save value of in 'max' at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, max, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            //save value of in 'skip' at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, skip, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            //save session.secure_handle at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            /* Check for errors */
            if (input_index != input_length)
                System.err.println("JOBM_getJobList: ERROR: input_index " + input_index + " != input_length " + input_length);

            trpc_status[0] = 0;

            /* Set the error code of this connection if it has an existing error */
            if (error != 0)
            {
                trpc_status[0] = -89;
                output = null;
            }

            /* Send the data over and get a reply */
            if (session.server_handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output = null;
            }

            if (trpc_status[0] == 0)
            {
                /* Make an RPC call */
                if (trpc_blocking_JOBM_getJobList_fingerprint == 1)
                    output = session.server_handle.m_socket.trpc_call( fingerprint_RPC, input, trpc_status, version_local, 3, 28, session.server_handle.timeout, 0, fishCounter, "match", ticket );
                else
                    output = session.server_handle.m_socket.trpc_call( fingerprint_RPC, input, trpc_status, version_local, 3, 28, session.server_handle.timeout, 0, fishCounter, fingerprint_MD5_old, ticket );
            }

            /* Assign the outputlen param */
            if (output != null)
                output_length = output.length;
            else if (trpc_status[0] >= 0)
                trpc_status[0] = -1030;

            /* Process trpc failure */
            if (trpc_status[0] < 0)
            {
                if (trpc_status[0] == -2)
                    return -2;
                else if (trpc_status[0] == -4)
                    return -99;
                else if (trpc_status[0] == -90)
                    return -102;
                else if (trpc_status[0] == -1027)
                    return -103;
                else if (trpc_status[0] == -1030)
                    return -10;
                else if (trpc_status[0] == -1035)
                    return -60;
                else if (trpc_status[0] == -89)
                    return -41;
                else if (trpc_status[0] == -88)
                    return -12;
                else if (trpc_status[0] == -87)
                    return -24;
                else
                    return -100;
            }

            /* Process trpc success, if there is output returned */
            if (output_length >= 0 )
            {
                /* Copy the return value of the RPC function */
                __ret = EFRPCUtility.bufferToint32(output, output_index, version_local, session.server_handle, encrypt_local);
                output_index += 4;

                //extract value out param 'num_jobs'
                if (num_jobs != null)
                {
                    if (output[output_index++] == 0)
                    {
                        //value is null
                        num_jobs = null;
                    }
                    else
                    {
                        /* Get the int */
                        num_jobs[0] = EFRPCUtility.bufferToint32(output, output_index, version_local, session.server_handle, encrypt_local);
                        output_index += 4; /* 4 == sizeof(int) */
                    }
                }
                else
                {
                    //skip the value if one was returned
                    if (output[output_index++] != 0)
                    {
                        output_index += 4;
                    }
                }

                //extract out param 'job_list'
                if (output[output_index++] != 0)
                {
                    if (!isJobCountValid(num_jobs, job_list, output_length - output_index))
                        return -3;

                    for (int arrayp = 0; arrayp < num_jobs[0]; arrayp++)
                    {
                        //check if there is a value at this position
                        if (version_local >= 2)
                            tmp_byte = output[output_index++];

                        if (tmp_byte == 0)
                        {
                            //no value at this position
                            job_list[arrayp] = null;
                        }
                        else
                        {
                            //var [] receives the number of bytes read
                            int[] var = new int[1];
                            //variable out param 'job_list[arrayp]'
                            job_list[arrayp] = EFRPCUtility.bufferToString(output, output_index, zero_term_local==1 ? true : false, version_local, session.server_handle, var, encrypt_local);
                            output_index += var[0];
                        }
                    }
                }
                else
                {
                    //array is null
                    job_list = null;
                }

                /* Check for errors */
                if (output_index != output_length)
                {
                    System.err.println("JOBM_getJobList: ERROR: output_index " + output_index + " != output_length " + output_length);
                    __ret = -3;
                }
            }
        }

        return __ret;
    }


    private int trpc_blocking_JOBM_getJobList_fingerprint = -1;

    /* checks that a returned job count fits the reply and the receiving array */
    private static boolean isJobCountValid(int[] num_jobs, Object[] target, int remaining)
    {
        if (num_jobs == null)
            return false;
        int count = num_jobs[0];
        if (count <= 0)
            return true;
        if (count > remaining || target == null)
            return false;
        return count <= target.length;
    }
    /* thread used for non-blocking calls */
    public static class trpc_nonblocking_JOBM_getJobList extends Thread
    {
        HarmonySessionHandle session;
        int skip;
        int max;
        byte[][] job_list;
        int[] num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyJOBM outer_jobm; //declare reference to outer class HarmonyJOBM

        public trpc_nonblocking_JOBM_getJobList(HarmonyJOBM jobm,   HarmonySessionHandle session_param, int skip_param, int max_param, byte[][] job_list_param, int[] num_jobs_param, HarmonyNBTicket nbticket_param, int trpc_use_backwards_param)
        {
            //name the thread
            super("trpc_nonblocking_JOBM_getJobList_thread");

            //by having a reference to the outer class HarmonyJOBM in this nested class, we can access its methods
            outer_jobm = jobm;

            session = session_param;
            skip = skip_param;
            max = max_param;
            job_list = job_list_param;
            num_jobs = num_jobs_param;
            nbticket = nbticket_param;
            trpc_use_backwards = trpc_use_backwards_param;
        }

        /* release the references held by this thread */
        public void free()
        {
            session = null;
            job_list = null;
            nbticket = null;
        }

        /* the blocking call is inserted in run-method so it can be executed non-blocking in a different thread */
        public void run()
        {
            int result = 0;

            /* run blocking function from the outer class HarmonyJOBM to set the variables accordingly and return the method return value */
            if (trpc_use_backwards == 0)
                result = outer_jobm.trpc_blocking_JOBM_getJobList( session, skip, max, job_list, num_jobs, nbticket );           
            else
                result = ( new BridgeJOBM()).getJobList( session, skip, max, job_list, num_jobs, nbticket );

            /* finish non-blocking calls */
            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
    }

    public int getJobList(HarmonySessionHandle session, int skip, int max, byte[][] job_list, int[] num_jobs, HarmonyNBTicket nbticket)
    {
        int result = 0;
        int trpc_use_backwards = 0;     //0 == false, 1 == true
        int error = 0;      //0 == false, 1 == true

        //if connection to server is not null, check in server_handle if backwards is true or not
        if (session.server_handle != null)
            if (session.server_handle.backwards)
                trpc_use_backwards = 1;

        if (error == 0)
        {
            if (nbticket == null) //means, function call will be executed immediately
            {
                if (trpc_use_backwards != 0)
                {
                    result = (new BridgeJOBM()).getJobList(session, skip, max, job_list, num_jobs, nbticket);
                }
                else
                {
                    //run the call in a thread and wait for it
                    HarmonyNBTicket tmpticket = new HarmonyNBTicket();
                    trpc_nonblocking_JOBM_getJobList tmpmyThread = new trpc_nonblocking_JOBM_getJobList(this, session, skip, max, job_list, num_jobs, tmpticket, trpc_use_backwards);
                    tmpmyThread.start();

                    tmpticket.block(); //function executes now blocking until the thread is finished
                    tmpticket.cancel();
                    tmpmyThread = null;

                    double[] ap = new double[1];
                    int[] at = new int[1];
                    int[] rt = new int[1];

                    tmpticket.check_progress( ap, at, rt );
                    tmpticket = null;

                    result = rt[0];
                }
            }
            else //non-blocking: the result is delivered through the ticket
            {
                result = 0;
                nbticket.server_handle = session.server_handle;

                trpc_nonblocking_JOBM_getJobList tmpmyThread = new trpc_nonblocking_JOBM_getJobList(this, session, skip, max, job_list, num_jobs, nbticket, trpc_use_backwards);
                session.server_handle.addFunction(tmpmyThread);

                tmpmyThread = null;
            }
        }

        return result;
    }
        

    /**
     * Java wrapper function for the RPC function JOBM_getJobListWithAttributes.
     * @param  session  A connection handle used to communicate with the server
     * @param  skip  The number of jobs to skip. Set to zero (0) to start at the beginning.
     * @param  max  The number of jobs that may be returned per call.
     * @param  job_list  Receives the job names.
     * @param  attrs  attrs[0] receives an array of attribute structs, one per job.
     * @param  num_jobs  Receives the number of jobs returned.
     * @param  ticket  A handle for non-blocking calls, or null.
     * @return  The return value of the RPC function, or a negative error code.
     */
    public int trpc_blocking_JOBM_getJobListWithAttributes(HarmonySessionHandle session, int skip, int max, byte[][] job_list, HarmonyAttributes[][] attrs, int[] num_jobs, HarmonyNBTicket ticket)
    {
        String fingerprint_RPC = "JOBM_getJobListWithAttributes";
        String fingerprint_MD5 = "b00efa963cc0a31ba2ee54aa71669f3d";
        String fingerprint_MD5_old = "50e139ed81f0631dadbae9fb8603ff0c";

        int __ret = 0;
        byte[] output = null;


        byte[] input = null;
        int input_index = 0;
        int input_length = 0;
        int header_size = 0;
        int pad0 = 0;

        int output_length = 0;
        int output_index = 0;

        int version_local = 0;
        int encrypt_local = 0;
        int zero_term_local = 0;

        int i = 0;
        byte tmp_byte = 0x10;
        int arraySize = 0;

        int error = 0;

        int[] trpc_status = new int[1];


        /* Look up the fingerprint of this function once */
        if (trpc_blocking_JOBM_getJobListWithAttributes_fingerprint == -1 && session.server_handle != null)
        {
            trpc_blocking_JOBM_getJobListWithAttributes_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint_MD5, fingerprint_MD5_old);
        }
        if (trpc_blocking_JOBM_getJobListWithAttributes_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_JOBM_getJobListWithAttributes_fingerprint == -2)
        {
            trpc_blocking_JOBM_getJobListWithAttributes_fingerprint = -1;
        }

        /* Check that the session handle is valid */
        if (session.server_handle == null)
        {
            __ret = -12;
            return __ret;
        }
        synchronized( session.server_handle.fish_state_mutex )
        {
            /* Get the FISH counter */
            long fishCounter = EFRPCUtility.getFishCounter( session.server_handle );

            version_local = session.server_handle.trpc_version;
            encrypt_local = session.server_handle.encrypt;
            zero_term_local = ((session.server_handle.zero_terminator == true) ? 1 : 0);

            /* Compute input length */
            input_length = header_size + pad0;

            // get length of input in bytes
            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            input_length += 4; /* 4 == sizeof(int) */
            input_length += pad0;

            // presence flags of num_jobs, attrs and job_list
            input_length++;
            input_length++;
            input_length++;

            // if specified, get input length of num_jobs
            if (num_jobs != null)
            {
                input_length += 4; /* 4 == sizeof(int) */
            }

            // get length of input in bytes
            input_length += 0;
            input_length += pad0;

            /* Allocate the input */
            if (input_length > 0)
            {
                input = new byte[input_length];
            }

            if (num_jobs == null)
            {
                //value is null
                input[input_index++] = 0;
            }
            else
            {
                //value is specified, save at current position in input, update the input index
                input[input_index++] = 0x10;
                EFRPCUtility.int32ToBuffer(input, input_index, num_jobs[0], version_local, session.server_handle, encrypt_local);
                input_index += 4;
            }

            //check if array 'attrs' is specified
            if (attrs == null)
            {
                //array is null
                input[input_index++] = 0;
            }
            else
            {
                //array is specified
                input[input_index++] = 0x10;
            }

            //check if in array 'job_list' is specified
            if (job_list == null)
            {
                //array is null
                input[input_index++] = 0;
            }
            else
            {
                //array is specified
                input[input_index++] = 0x10;
            }

            //save value of in 'max' at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, max, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            //save value of in 'skip' at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, skip, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            //save session.secure_handle at current input pos, update input index
            EFRPCUtility.int32ToBuffer(input, input_index, session.secure_handle, version_local, session.server_handle, encrypt_local);
            input_index += 4;

            /* Check for errors */
            if (input_index != input_length)
                System.err.println("JOBM_getJobListWithAttributes: ERROR: input_index " + input_index + " != input_length " + input_length);

            trpc_status[0] = 0;

            /* Set the error code of this connection if it has an existing error */
            if (error != 0)
            {
                trpc_status[0] = -89;
                output = null;
            }

            /* Send the data over and get a reply */
            if (session.server_handle.m_socket == null)
            {
                trpc_status[0] = -88;
                output = null;
            }

            if (trpc_status[0] == 0)
            {
                /* Make an RPC call */
                if (trpc_blocking_JOBM_getJobListWithAttributes_fingerprint == 1)
                    output = session.server_handle.m_socket.trpc_call( fingerprint_RPC, input, trpc_status, version_local, 3, 28, session.server_handle.timeout, 0, fishCounter, "match", ticket );
                else
                    output = session.server_handle.m_socket.trpc_call( fingerprint_RPC, input, trpc_status, version_local, 3, 28, session.server_handle.timeout, 0, fishCounter, fingerprint_MD5_old, ticket );
            }

            /* Assign the outputlen param */
            if (output != null)
                output_length = output.length;
            else if (trpc_status[0] >= 0)
                trpc_status[0] = -1030;

            /* Process trpc failure */
            if (trpc_status[0] < 0)
            {
                if (trpc_status[0] == -2)
                    return -2;
                else if (trpc_status[0] == -4)
                    return -99;
                else if (trpc_status[0] == -90)
                    return -102;
                else if (trpc_status[0] == -1027)
                    return -103;
                else if (trpc_status[0] == -1030)
                    return -10;
                else if (trpc_status[0] == -1035)
                    return -60;
                else if (trpc_status[0] == -89)
                    return -41;
                else if (trpc_status[0] == -88)
                    return -12;
                else if (trpc_status[0] == -87)
                    return -24;
                else
                    return -100;
            }

            /* Process trpc success, if there is output returned */
            if (output_length >= 0 )
            {
                /* Copy the return value of the RPC function */
                __ret = EFRPCUtility.bufferToint32(output, output_index, version_local, session.server_handle, encrypt_local);
                output_index += 4;

                //extract value out param 'num_jobs'
                if (num_jobs != null)
                {
                    if (output[output_index++] == 0)
                    {
                        //value is null
                        num_jobs = null;
                    }
                    else
                    {
                        /* Get the int */
                        num_jobs[0] = EFRPCUtility.bufferToint32(output, output_index, version_local, session.server_handle, encrypt_local);
                        output_index += 4; /* 4 == sizeof(int) */
                    }
                }
                else
                {
                    //skip the value if one was returned
                    if (output[output_index++] != 0)
                    {
                        output_index += 4;
                    }
                }

                //extract out param 'attrs'
                if (attrs != null)
                {
                    if (output[output_index++] != 0)
                    {
                        if (num_jobs == null || num_jobs[0] > output_length - output_index)
                            return -3;

                        if (num_jobs[0] <= 0)
                            attrs[0] = null;
                        else
                            attrs[0] = new HarmonyAttributes[num_jobs[0]];

                        for (i = 0; i < num_jobs[0]; i++)
                            attrs[0][i] = new HarmonyAttributes();

                        for (i = 0; i < num_jobs[0]; i++)
                        {
                            //check if there is a value at this position
                            if (version_local >= 2)
                                tmp_byte = output[output_index++];

                            if (tmp_byte == 0)
                            {
                                //no value at this position
                                attrs[0][i] = null;
                            }
                            else
                            {
                                attrs[0][i] = new HarmonyAttributes();

                                //decode struct out param
                                output_index = attrs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrs[0][i], (zero_term_local==1 ? true : false), version_local, output, output_index, 0, 6, session.server_handle, encrypt_local);
                            }
                        }
                    }
                    else
                    {
                        //array is null
                        attrs[0] = null;
                    }
                }
                else if (output[output_index++] != 0)
                {
                    if (!isJobCountValid(num_jobs, null, output_length - output_index))
                        return -3;

                    for (i = 0; i < num_jobs[0]; i++)
                    {
                        //check if there is a value at this position
                        if (version_local >= 2)
                            tmp_byte = output[output_index++];

                        if (tmp_byte != 0)
                        {
                            /* decode an out param */
                            output_index = attrs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrs[0][i], (zero_term_local==1 ? true : false), version_local, output, output_index, 1, 6, session.server_handle, encrypt_local);
                        }
                    }
                }

                //extract out param 'job_list'
                if (output[output_index++] != 0)
                {
                    if (!isJobCountValid(num_jobs, job_list, output_length - output_index))
                        return -3;

                    for (arraySize = 0; arraySize < num_jobs[0]; arraySize++)
                    {
                        //check if there is a value at this position
                        if (version_local >= 2)
                            tmp_byte = output[output_index++];

                        if (tmp_byte == 0)
                        {
                            //no value at this position
                            job_list[arraySize] = null;
                        }
                        else
                        {
                            //var [] receives the number of bytes read
                            int[] var = new int[1];
                            //variable out param 'job_list[arraySize]'
                            job_list[arraySize] = EFRPCUtility.bufferToString(output, output_index, zero_term_local==1 ? true : false, version_local, session.server_handle, var, encrypt_local);
                            output_index += var[0];
                        }
                    }
                }
                else
                {
                    //array is null
                    job_list = null;
                }

                /* Check for errors */
                if (output_index != output_length)
                {
                    System.err.println("JOBM_getJobListWithAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
                    __ret = -3;
                }
            }
        }

        return __ret;
    }

    private int trpc_blocking_JOBM_getJobListWithAttributes_fingerprint = -1;
    /* thread used for non-blocking calls */
    public static class trpc_nonblocking_JOBM_getJobListWithAttributes extends Thread
    {
        HarmonySessionHandle session;
        int skip;
        int max;
        byte[][] job_list;
        HarmonyAttributes[][] attributes;
        int[] num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyJOBM outer_jobm; //declare reference to outer class HarmonyJOBM

        public trpc_nonblocking_JOBM_getJobListWithAttributes(HarmonyJOBM jobm,  HarmonySessionHandle session_param, int skip_param, int max_param, byte[][] job_list_param, HarmonyAttributes[][] attributes_param, int[] num_jobs_param, HarmonyNBTicket nbticket_param, int trpc_use_backwards_param)
        {
            //name the thread
            super("trpc_nonblocking_JOBM_getJobListWithAttributes_thread");

            //by having a reference to the outer class HarmonyJOBM in this nested class, we can access its methods
            outer_jobm = jobm;

            session = session_param;
            skip = skip_param;
            max = max_param;
            job_list = job_list_param;
            attributes = attributes_param;
            num_jobs = num_jobs_param;
            nbticket = nbticket_param;
            trpc_use_backwards = trpc_use_backwards_param;
        }


        /* release the references held by this thread */
        public void free()
        {
            session = null;
            job_list = null;
            attributes = null;
            nbticket = null;
        }

        /* the blocking call is inserted in run-method so it can be executed non-blocking in a different thread */
        public void run()
        {
            int result = 0;

            /* run blocking function from the outer class HarmonyJOBM to set the variables accordingly and return the method return value */
            if (trpc_use_backwards == 0)
                result = outer_jobm.trpc_blocking_JOBM_getJobListWithAttributes( session, skip, max, job_list, attributes, num_jobs, nbticket );
            else
                result = ( new BridgeJOBM()).getJobListWithAttributes( session, skip, max, job_list, attributes, num_jobs, nbticket );

            /* finish non-blocking calls */
            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
    }


    public int getJobListWithAttributes(HarmonySessionHandle session, int skip, int max, byte[][] job_list, HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket nbticket)
    {
        int backwards = 0;     //0 == false, 1 == true
        int error = 0;      //0 == false, 1 == true

        /* return value of function */
        int result = 0;

        //if connection to server is not null, check in server_handle if backwards is true or not
        if (session.server_handle != null)
            if (session.server_handle.backwards)
                backwards = 1;

        /* send request ONLY if no error has occurred for this function */
        if (error == 0)
        {
            /* if nbticket is null, call method blocking */
            if (nbticket == null) //means, function call will be executed immediately
            {
                if (backwards != 0)
                {
                    result = (new BridgeJOBM()).getJobListWithAttributes(session, skip, max, job_list, attributes, num_jobs, nbticket);
                }
                else
                {
                    //run the call in a thread and wait for it
                    HarmonyNBTicket tmpticket = new HarmonyNBTicket();
                    trpc_nonblocking_JOBM_getJobListWithAttributes tmpmyThread = new trpc_nonblocking_JOBM_getJobListWithAttributes(this, session, skip, max, job_list, attributes, num_jobs, tmpticket, backwards);
                    tmpmyThread.start();

                    tmpticket.block(); //function executes now blocking until the thread is finished
                    tmpticket.cancel();
                    tmpmyThread = null;

                    double[] ap = new double[1];
                    int[] at = new int[1];
                    int[] rt = new int[1];

                    tmpticket.check_progress(ap, at, rt);
                    tmpticket = null;

                    result = rt[0];
                }
            }
            else //non-blocking: the result is delivered through the ticket
            {
                /* function has no return value - return value is in ticket */
                result = 0;

                /* set up Thread to send non-blocking call */
                nbticket.server_handle = session.server_handle;

                /* add the thread to server_handle */
                trpc_nonblocking_JOBM_getJobListWithAttributes tmpmyThread = new trpc_nonblocking_JOBM_getJobListWithAttributes(this, session, skip, max, job_list, attributes, num_jobs, nbticket, backwards);
                session.server_handle.addFunction(tmpmyThread);

                tmpmyThread = null;
            }
        }

        return result;
    }
        
}
