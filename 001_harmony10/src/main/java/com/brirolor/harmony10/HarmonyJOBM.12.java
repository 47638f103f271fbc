package com.brirolor.harmony10;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

//////////////////////////////////////////////////////////////////////

public class HarmonyJOBM {

/**
 * Sends a batch job relocation and decodes the reply into the caller's arrays. number_of_jobs[0]
 * is both input and output, and jobList must hold at least number_of_jobs[0] entries.
 * new_job_ids[0] and results[0] receive newly allocated arrays. A null results means nothing is
 * sent and -41 is returned. Otherwise the return is the server's value or a negative status mapped
 * below.
 */
public int trpc_physical_trpc_blocking_JOBM_relocateJobs (
        HarmonySessionHandle session,
        byte jobList[][],
        byte new_job_ids[][][],
        int  results[][],
        int  number_of_jobs[],
        byte destination[],
        byte remoteusername[],
        byte remotepassword[],
        HarmonyNBTicket nbticket)

    {

                //
                //      Local data allocations.
                //
                int         ii;
                // The 4 bytes counted here are filled last by session.secure_handle. The length
                // sum has to match the total written, not the write order, which is the reverse of
                // the counting order.
                int         argument_buffer_index;
                int         argument_buffer_length;
                int         reply_buffer_index;
                int         reply_buffer_length=0;
                byte[]      argument_buffer=null;
                byte[]      reply_buffer=null;
                int         result_back=0;
                // Any present value or returned output is flagged with this byte, and absence with
                // 0. The same byte marks each present job string at version 2 or later.
                byte        pointer_indicator=(byte)0x10;
                boolean     client_returns_null_for_results=false;


        HarmonyServerHandle sh=session.server_handle;

         String fingerprint =   "97d5ccd7103a3536c8a349a97dd19134";
         String interface_fingerprint = "4ce1873880b3ae2ad08d0caac705d829";

                // The lookup result is cached per instance: -1 means not yet looked up.
                if (trpc_blocking_JOBM_relocateJobs_fingerprint == -1 ) {
            trpc_blocking_JOBM_relocateJobs_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint,interface_fingerprint);

                    }

                // 0 ends every later call at once with -99, before anything is built.
                if (trpc_blocking_JOBM_relocateJobs_fingerprint == 0) {
            return -99;
        }
        // -2 lets this call go ahead but resets the cache, so the next call looks up again.
        if (trpc_blocking_JOBM_relocateJobs_fingerprint == -2 ) {
            trpc_blocking_JOBM_relocateJobs_fingerprint = -1;
        }
        if (session.server_handle == null) {
            return -12;
        }
        // Everything from reading the counter through encoding, the call and decoding runs under
        // this mutex. That way no other call synchronized on the same server handle runs in
        // between.
        synchronized(sh.fish_state_mutex) 
        {

            long   salt        = EFRPCUtility.getFishCounter(sh);
                int         trpc_version = session.server_handle.trpc_version;
            int         local_encrypt = session.server_handle.encrypt;
            boolean     zero_terminate_strings=session.server_handle.zero_terminator;

            //
            //      Calculate the argument to the call.
            //
            argument_buffer_length = 0;

            //
            //      The request_id resides here.
            //
            argument_buffer_length += 4;


            //
            //      The jobList parameter -- an array
            //      of strings.
            //
            argument_buffer_length += 1;
            if (jobList != null)
                {
                    int jobListLength = 0;
                    // This reads number_of_jobs[0], so a non-null jobList needs a non-null
                    // number_of_jobs. It also needs at least that many entries, or the count fails
                    // before anything is sent.
                    for (int i = 0;i < number_of_jobs[0]; i++) {
                        if (trpc_version >= 2) {
                            //
                            //      The version indicator.
                            //
                            jobListLength++;
                        }


                        //
                        //      Plus one for the fact that each string
                        //      has a terminating \0 ASCII char.
                        //
                        if (jobList[i] != null) {
                            // Only bytestrlen bytes are counted, so the array may be longer than
                            // the string. Example: "ab" at version 2 or later takes 1 indicator +
                            // 2 + 1 = 4 bytes.
                            jobListLength += EFRPCUtility.bytestrlen(jobList[i]) + 1;
                        }
                        argument_buffer_length += jobListLength;
                        jobListLength = 0;
                    }
                }


            //
            //      The new_job_ids and results parameters --
            //      only an indicator each.
            //
            argument_buffer_length += 1;
            argument_buffer_length += 1;


            //
            //      The number_of_jobs parameter -- an int.
            //
            argument_buffer_length += 1;
            if (number_of_jobs != null)
                {
                    int results_length = 0;
                    results_length += 4;
                    // Worked total: jobs "ab" and "xyz" (9 bytes), destination "d", no user or
                    // password at version 2 or later. That gives 4+1+9+1+1+1+4+3+1+1 = 26 bytes.
                    argument_buffer_length += results_length;
                    results_length = 0;
                }


            //
            //      The destination parameter -- a strings.
            //
            argument_buffer_length += 1;
            if (destination != null)
                {
                    //
                    //      Plus one for the fact that each string
                    //      has a terminating \0 ASCII char.
                    //
                    int destination_length = 0;
                    destination_length += EFRPCUtility.bytestrlen(destination) + 1;
                    argument_buffer_length += destination_length;
                    destination_length = 0;
                }


            //
            //      The remote_username parameter -- a strings.
            //
            argument_buffer_length += 1;
            if (remoteusername != null)
                {
                    //
                    //      Plus one for the fact that each string
                    //      has a terminating \0 ASCII char.
                    //
                    int remoteUserLength = 0;
                    remoteUserLength += EFRPCUtility.bytestrlen(remoteusername) + 1;
                    argument_buffer_length += remoteUserLength;
                    remoteUserLength = 0;
                }


            //
            //      The remote_password parameter -- a strings.
            //
            argument_buffer_length += 1;
            if (remotepassword != null)
                {
                    //
                    //      Plus one for the fact that each string
                    //      has a terminating \0 ASCII char.
                    //
                    int remotepasswordLength = 0;
                    remotepasswordLength += EFRPCUtility.bytestrlen(remotepassword) + 1;
                    argument_buffer_length += remotepasswordLength;
                    remotepasswordLength = 0;
                }



            //
            // No extra room is reserved for a MAC.
            //
            {

                 argument_buffer_length += 0;
            }



            //
            //      Allocate enough space for the arguments
            //      and copy them into this buffer.
            //
            argument_buffer_index = 0;
            if (argument_buffer_length > 0) {
                argument_buffer = new byte [argument_buffer_length];
            }

            {
                // Fields are written in reverse of the order they were counted: password, user,
                // destination, count, results flag, new_job_ids flag, jobs, then the secure
                // handle.
                if (remotepassword == null)
                    argument_buffer[argument_buffer_index++] = 0;  // Not present..
                else {
                    argument_buffer[argument_buffer_index++] = pointer_indicator;
                    int len = EFRPCUtility.bytestrlen(remotepassword);
                    System.arraycopy(remotepassword, 0, argument_buffer, argument_buffer_index, len);
                   {
                     //
                     // From protocol 10 on the string and its \0 are encrypted;
                     // below protocol 12 only when encryption is enabled.
                     //
                     if(trpc_version>=10&&(trpc_version<12? local_encrypt==1:true))
                          {
                            // arraycopy copied only len bytes, so the terminator is set here first
                            // so it is encrypted along with the string.
                            argument_buffer[argument_buffer_index + len]=0;
                            for(int i=argument_buffer_index;i<argument_buffer_index+len+1;i++)
                            argument_buffer[i]=EFRPCUtility.encryptByte(argument_buffer[i],sh);
                            argument_buffer_index += len+1;
                          }
                     else
                           {
                             
                             // Unencrypted path: the string is followed by a plain \0, so it
                             // advances len+1 bytes, the same as the encrypted path.
                             argument_buffer_index += len;
                             argument_buffer[argument_buffer_index++] = 0;
                           }

                       }

                
                }
                if (remoteusername == null)
                    argument_buffer[argument_buffer_index++] = 0;  // Not present..
                else {
                    argument_buffer[argument_buffer_index++] = pointer_indicator;
                    int len = EFRPCUtility.bytestrlen(remoteusername);
                    System.arraycopy(remoteusername, 0, argument_buffer, argument_buffer_index, len);
                   {
                     //
                     // From protocol 10 on the string and its \0 are encrypted;
                     // below protocol 12 only when encryption is enabled.
                     //
                     if(trpc_version>=10&&(trpc_version<12? local_encrypt==1:true))
                          {
                            argument_buffer[argument_buffer_index + len]=0;
                            for(int i=argument_buffer_index;i<argument_buffer_index+len+1;i++)
                            argument_buffer[i]=EFRPCUtility.encryptByte(argument_buffer[i],sh);
                            argument_buffer_index += len+1;
                          }
                     else
                           {
                             
                             argument_buffer_index += len;
                             argument_buffer[argument_buffer_index++] = 0;
                           }

                       }

                
                }
                if (destination == null)
                    argument_buffer[argument_buffer_index++] = 0;  // Not present..
                else {
                    argument_buffer[argument_buffer_index++] = pointer_indicator;
                    int len = EFRPCUtility.bytestrlen(destination);
                    System.arraycopy(destination, 0, argument_buffer, argument_buffer_index, len);
                   {
                     //
                     // From protocol 10 on the string and its \0 are encrypted
                     // when encryption is enabled.
                     //
                     if(trpc_version>=10&&(local_encrypt==1))
                          {
                            argument_buffer[argument_buffer_index + len]=0;
                            for(int i=argument_buffer_index;i<argument_buffer_index+len+1;i++)
                            argument_buffer[i]=EFRPCUtility.encryptByte(argument_buffer[i],sh);
                            argument_buffer_index += len+1;
                          }
                     else
                           {
                             
                             argument_buffer_index += len;
                             argument_buffer[argument_buffer_index++] = 0;
                           }

                       }

                
                }
                if (number_of_jobs == null)
                    argument_buffer[argument_buffer_index++] = 0;  // Not present..
                else {
                    argument_buffer[argument_buffer_index++] = pointer_indicator;
                    // Always 4 bytes, whatever the version and encryption settings passed along.
                    EFRPCUtility.int32ToBuffer(argument_buffer, argument_buffer_index, number_of_jobs[0], trpc_version,sh,local_encrypt);
                    argument_buffer_index += 4;
                }
                if (results == null)
                    {
                        // The flag stops the call from being sent below, but the argument buffer
                        // is still fully built.
                        client_returns_null_for_results = true;
                        argument_buffer[argument_buffer_index++] = 0; // dont return.
                    }
                else
                    argument_buffer[argument_buffer_index++] = pointer_indicator; // return.
                if (new_job_ids == null)
                    argument_buffer[argument_buffer_index++] = 0; // dont return.
                else
                    argument_buffer[argument_buffer_index++] = pointer_indicator; // return.
                if (jobList == null)
                    argument_buffer[argument_buffer_index++] = 0; // Not present..
                else {
                    argument_buffer[argument_buffer_index++] = pointer_indicator;
                    // Entries go out in index order. A null entry is a single 0 byte with no
                    // terminator.
                    for (int i = 0; i < number_of_jobs[0]; i++) {
                        if (jobList[i] == null) {
                            argument_buffer[argument_buffer_index++] = 0; // Not present..
                        } else {
                            if (trpc_version >= 2) {
                                //
                                // The long string version indicator.
                                //
                                argument_buffer[argument_buffer_index++] = pointer_indicator;
                            }
                            int len = EFRPCUtility.bytestrlen(jobList[i]);
                            System.arraycopy(jobList[i], 0, argument_buffer, argument_buffer_index, len);
                            {
                              //
                              // From protocol 10 on the string and its \0 are encrypted
                              // when encryption is enabled.
                              //
                              if(trpc_version>=10&&(local_encrypt==1))
                          {
                            argument_buffer[argument_buffer_index + len]=0;
                            for(int j=argument_buffer_index;j<argument_buffer_index+len+1;j++)
                            argument_buffer[j]=EFRPCUtility.encryptByte(argument_buffer[j],sh);
                            argument_buffer_index += len+1;
                          }
                              else
                           {
                             
                             argument_buffer_index += len;
                             argument_buffer[argument_buffer_index++] = 0;
                           }

                            }

                        }
                    }
                }

                //
                //      Encode the rest of the arguments.
                //
                EFRPCUtility.int32ToBuffer(argument_buffer, argument_buffer_index, session.secure_handle, trpc_version,sh,local_encrypt);
                argument_buffer_index += 4;


                // A length mismatch is only logged. The call still goes out with this buffer.
                if (argument_buffer_index != argument_buffer_length) {
                    System.err.println("JOBM_relocateJobs: ERROR: input_index " + argument_buffer_index + " != input_length " + argument_buffer_length);
                }

                //
                //      Do the syscall.
                //
                int result_vector[] = new int[1];
                result_vector[0] = 0;


                //
                //      Check for not returning any values
                //      for the results parameter.
                //
                if (client_returns_null_for_results == true) {
                    // A disconnected socket below overwrites this, so -88 wins when both apply.
                    result_vector[0] = -89;
                    reply_buffer = null;
                }


                //
                //      Check for the client not being connected.
                //
                if (session.server_handle.m_socket == null) {
                    result_vector[0] = -88;
                    reply_buffer = null;
                }
                if (result_vector[0] == 0) {
                    // When the lookup returned 1, the literal "match" is sent in place of
                    // interface_fingerprint.
                    if (trpc_blocking_JOBM_relocateJobs_fingerprint == 1) {
                        reply_buffer = session.server_handle.m_socket.trpc_call("JOBM_relocateJobs", argument_buffer, result_vector, trpc_version,3, 28, session.server_handle.timeout,0,salt,"match",nbticket);
                    }
                    else {
                        reply_buffer = session.server_handle.m_socket.trpc_call("JOBM_relocateJobs", argument_buffer, result_vector, trpc_version,3, 28, session.server_handle.timeout,0,salt,interface_fingerprint,nbticket);
                    }
                }

                //
                //      Find out the length of the reply buffer.
                //
                if (reply_buffer != null) {
                    reply_buffer_length = reply_buffer.length;
                }
                else {
                    //
                    //      No reply although the call did not fail.
                    //
                    if (result_vector[0] >= 0) {
                        // A missing reply with a non-negative status becomes -1030, which maps to
                        // -10.
                        result_vector[0] = -1030;
                    }
                }

                //
                //      Map the call status to a result code.
                //
                if (result_vector[0] < 0) {
                    // Storing the negative status here keeps the decode block below from running.
                    // Example: -89 (results null) gives -41, -88 (no socket) gives -12, and any
                    // unlisted status gives -100.
                    reply_buffer_length = result_vector[0];
                    if (reply_buffer_length == -2) {
                        result_back = -2;
                    }
                    else if (reply_buffer_length == -4) {
                        result_back = -99;
                    }
                    else if (reply_buffer_length == -90) {
                        result_back = -102;
                    }
                    else if (reply_buffer_length == -1027) {
                        result_back = -103;
                    }
                    else if (reply_buffer_length == -1030) {
                        result_back = -10;
                    }
                    else if (reply_buffer_length == -1035) {
                        result_back = -60;
                    }
                    else if (reply_buffer_length == -89) {
                        result_back = -41;
                    }
                    else if (reply_buffer_length == -88) {
                        result_back = -12;
                    }
                    else if (reply_buffer_length == -87) {
                        result_back = -24;
                    }
                    else {
                        result_back = -100;
                    }
                }

                //
                //      Decode the result.
                //
                if (reply_buffer_length >= 0) {
                    reply_buffer_index = 0;
                    
                    // The reply is read in this order: return value, job count, results,
                    // new_job_ids. Each value after the first has its own indicator byte.
                    result_back = EFRPCUtility.bufferToint32(reply_buffer, reply_buffer_index, trpc_version,sh,local_encrypt);
                    reply_buffer_index += 4;

                    //
                    //      Extract how many jobs.
                    //
                    if (number_of_jobs != null) {
                        // A zero indicator means the server sent no count. The caller's
                        // number_of_jobs[0] is left unchanged.
                        if (reply_buffer[reply_buffer_index++] == 0) {
                            number_of_jobs = null;
                        }
                        else {
                            number_of_jobs[0] = EFRPCUtility.bufferToint32(reply_buffer, reply_buffer_index, trpc_version,sh,local_encrypt);
                            reply_buffer_index += 4;
                        }
                    }
                    else {
                        // The caller did not ask for the count, but the server's value still has
                        // to be stepped over to keep the index aligned.
                        if (reply_buffer[reply_buffer_index++] != 0) {
                            reply_buffer_index += 4;
                        }
                    }

                    //
                    //      Extract a list of results to the job relocations.
                    //
                    if (results != null) {
                        if (reply_buffer[reply_buffer_index++] != 0) {
                            // Each result is 4 bytes, so the count must fit the remaining reply.
                            // Example: 3 jobs need 12 bytes. Returning here leaves results[0]
                            // untouched.
                            if (number_of_jobs[0] > (reply_buffer_length - reply_buffer_index) / 4) {
                                System.err.println("JOBM_relocateJobs: ERROR: number_of_jobs " + number_of_jobs[0] + " exceeds output_length " + reply_buffer_length);
                                return -3;
                            }
                            // A count of zero or less gives a null results[0], and the loop below
                            // does not run.
                            if (number_of_jobs[0] <= 0) {
                                results[0] = null;
                            }
                            else {
                                results[0] = new int[number_of_jobs[0]];
                            }
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                            }
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                                results[0][ii] = EFRPCUtility.bufferToint32(reply_buffer, reply_buffer_index, trpc_version,sh,local_encrypt);
                                reply_buffer_index += 4;
                            }
                        }
                        else {
                            results[0] = null;
                        }
                    }
                    else {
                        if (reply_buffer[reply_buffer_index++] != 0) {
                            // Skipping unrequested results still reads number_of_jobs[0], so this
                            // relies on number_of_jobs being non-null.
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                                reply_buffer_index += 4;
                            }
                        }
                    }

                    //
                    //      Extract the new_job_ids -- an array of strings.
                    //      jobList[][] and new_job_ids[][] must be exactly
                    //      the same size!
                    //
                    if (new_job_ids != null) {
                        if (reply_buffer[reply_buffer_index++] != 0) {
                            // Each id takes at least one byte, so the count cannot exceed the
                            // bytes left.
                            if (number_of_jobs[0] > reply_buffer_length - reply_buffer_index) {
                                System.err.println("JOBM_relocateJobs: ERROR: number_of_jobs " + number_of_jobs[0] + " exceeds output_length " + reply_buffer_length);
                                return -3;
                            }
                            if (number_of_jobs[0] <= 0) {
                                new_job_ids[0] = null;
                            }
                            else {
                                new_job_ids[0] = new byte[number_of_jobs[0]][];
                            }
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                            }
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                                byte version_indicator = pointer_indicator;
                                if (trpc_version >= 2) {
                                    //
                                    //      Backwards compatibility!
                                    //
                                    version_indicator = reply_buffer[reply_buffer_index++];
                                }
                                // Before version 2 there is no indicator byte, and every entry is
                                // treated as present.
                                if (version_indicator == 0) {
                                    new_job_ids[0][ii] = null; // not returned.
                                }
                                else {
                                    int bytes_read_vector[] = new int[1];
                                    // bufferToString reports how many bytes it consumed through
                                    // bytes_read_vector. The index advances by that amount, not by
                                    // the array length.
                                    new_job_ids[0][ii] = EFRPCUtility.bufferToString(reply_buffer, reply_buffer_index, zero_terminate_strings,trpc_version,sh, bytes_read_vector,local_encrypt);
                                    reply_buffer_index += bytes_read_vector[0];
                                }
                            }
                        }
                        else {
                            new_job_ids[0] = null;
                        }
                    }
                    else {
                        if (reply_buffer[reply_buffer_index++] != 0) {
                            for (ii = 0; ii < number_of_jobs[0]; ii++) {
                                byte version_indicator = pointer_indicator;
                                if (trpc_version >= 2) {
                                    //
                                    //      Backwards compatibility!
                                    //
                                    version_indicator = reply_buffer[reply_buffer_index++];
                                }
                                if (version_indicator != 0) {
                                    int bytes_read_vector[] = new int[1];
                                    reply_buffer_index += bytes_read_vector[0];
                                }
                            }
                        }
                    }

                    //
                    // Check that have reached the end of the buffer
                    //
                    if (reply_buffer_index != reply_buffer_length) {
                        System.err.println("JOBM_relocateJobs: ERROR: output_index " + reply_buffer_index + " != output_length " + reply_buffer_length);
                        result_back = -3;
                    }
                }
            }

            return result_back;
        }
    }

/**
 * Holds the cached lookup state used above: -1, 0, 1, -2, or any other value the lookup returns.
 */
private int trpc_blocking_JOBM_relocateJobs_fingerprint = -1;

//////////////////////////////////////////////////////////////////////

public static class trpc_physical_trpc_nonblocking_JOBM_relocateJobs extends Thread {

                HarmonySessionHandle    session;
                byte                     joblist[][];           /* in - opt */
                byte                     new_job_ids[][][];     /* out - opt */
                int                      results[][];           /* out - opt */
                int                      num_jobs[];            /* inout - opt */
                byte                     destination[];         /* in - opt */
                byte                     remoteuser[];          /* in - opt */
                byte                     remotepassword[];      /* in - opt */
                HarmonyNBTicket               nbticket;              /* in - opt */
                int                      trpc_use_backwards;
                private final HarmonyJOBM outer;
                /**
                 * Only stores references. The caller's output arrays are shared with this thread,
                 * not copied.
                 */
                public trpc_physical_trpc_nonblocking_JOBM_relocateJobs (
                                HarmonyJOBM          o,
                                HarmonySessionHandle session,
                                byte joblist[][],
                                byte new_job_ids[][][],
                                int  results[][],
                                int  num_jobs[],
                                byte destination[],
                                byte remoteuser[],
                                byte remotepassword[],
                                HarmonyNBTicket nbticket,
                                int trpc_use_backwards) {
                                super("trpc_physical_trpc_nonblocking_JOBM_relocateJobs_thread");
                                outer = o;
                                this.session = session;
                                this.joblist = joblist;
                                
                                this.new_job_ids = new_job_ids;
                                
                                this.results = results;
                                this.num_jobs = num_jobs;
                                this.destination = destination;
                                this.remoteuser = remoteuser;
                                this.remotepassword = remotepassword;
                                this.nbticket = nbticket;
                                this.trpc_use_backwards = trpc_use_backwards;
                                }

                /**
                 * Clears the inputs and new_job_ids once the run has reported. results and
                 * num_jobs are kept.
                 */
                public void free() {
                        session = null;
                        joblist = null;
                        new_job_ids = null;
                        
                        destination = null;
                        remoteuser = null;
                        remotepassword = null;
                        nbticket = null;
                        }

                /**
                 * When trpc_use_backwards is nonzero, no call is made and the ticket is finished
                 * with 0.
                 */
                public void run() {
                        int result = 0;
                        if ( trpc_use_backwards == 0) {
                        result = outer.trpc_physical_trpc_blocking_JOBM_relocateJobs(
                                        session,
                                        joblist,
                                        new_job_ids,
                                        results,
                                        num_jobs,
                                        destination,
                                        remoteuser,
                                        remotepassword,
                                        nbticket);
                        }
                        // The result is reported before the references are dropped, so the ticket
                        // sees it even though the fields are cleared afterward.
                        if (nbticket != null)
                        {
                            nbticket.finished(result);
                        }
                        free();
                        }
        }


/**
 * With a null nbticket this waits for the result. With a ticket it only queues the work and
 * returns 0, and the real result comes through nbticket.
 */
public int trpc_physical_JOBM_relocateJobs (
        HarmonySessionHandle session,
        byte jobList[][],
        byte new_job_ids[][][],
        int  results[][],
        int  number_of_jobs[],
        byte destination[],
        byte remoteusername[],
        byte remotepassword[],
        HarmonyNBTicket nbticket)

{
    // Both are fixed at zero here, so only nbticket decides which branch runs.
    int trpc_nonblocking = 0;
    int trpc_use_backwards = 0;


    int result = 0;

    if ((trpc_nonblocking == 0)) {
        if (  nbticket== null) {
            if ( trpc_use_backwards == 0) {
        //
        //      Run the call on the server's worker and wait for it.
        //
        HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
        trpc_physical_trpc_nonblocking_JOBM_relocateJobs newfunction =
            new trpc_physical_trpc_nonblocking_JOBM_relocateJobs(
                            this,
                            session,
                            jobList,
                            new_job_ids,
                            results,
                            number_of_jobs,
                            destination,
                            remoteusername,
                            remotepassword,
                            blocking_ticket,
                            trpc_use_backwards);

        session.server_handle.addFunction(newfunction);
        // The worker reports through finished on this ticket, and check_progress reads the result
        // back from it.
        blocking_ticket.block();
        blocking_ticket.cancel();
        newfunction = null;
        double progress_vector[] = new double[1];
        int status_vector[] = new int[1];
        int result_vector[] = new int[1];
        blocking_ticket.check_progress(progress_vector, status_vector, result_vector);
        result = result_vector[0];
    }
        }
        else
        {
        result = 0;
        // The ticket is tied to the server handle before the work is queued. The caller's output
        // arrays are written by the worker thread, so they hold no results until the ticket
        // reports finished.
        nbticket.server_handle = session.server_handle;
        trpc_physical_trpc_nonblocking_JOBM_relocateJobs newfunction =
            new trpc_physical_trpc_nonblocking_JOBM_relocateJobs(
                            this,
                            session,
                            jobList,
                            new_job_ids,
                            results,
                            number_of_jobs,
                            destination,
                            remoteusername,
                            remotepassword,
                            nbticket,
                            trpc_use_backwards);

        session.server_handle.addFunction(newfunction);
        newfunction = null;
    }
    }

    return(result);
}

}
