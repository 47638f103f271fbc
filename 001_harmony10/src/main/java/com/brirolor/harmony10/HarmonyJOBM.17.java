package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyJOBM
{


    /***
     * unarchiveFromPath
     *     @param session (Optional Session)
     *     @param unarchive_from_client (Boolean)
     *     @param path (String)
     *     @returns jobID (OPTIONAL JobID)
     **/ 

    public int unarchiveFromPath( 
            HarmonySessionHandle session, boolean unarchive_from_client, byte[] path, byte[][] job_id, 
            HarmonyNBTicket nbticket)
    {
        int result = 0; 
        int trpc_use_backwards = 0; 
        int error = 0;


        // A server handle flagged backwards sends the synchronous call through BridgeJOBM instead
        // of a worker thread.
        if ((session.server_handle != null) && (session.server_handle.backwards == true))
        { 
            trpc_use_backwards = 1; 
        } 

        if(error == 0)
        { 
            if(nbticket == null)
            {
                if (trpc_use_backwards != 0)
                { 
                    BridgeJOBM bridge_JOBM = new BridgeJOBM(); 
                    result = bridge_JOBM.unarchiveFromPath( session, unarchive_from_client, path, job_id, nbticket); 
                }
                else {
                    HarmonyNBTicket temp_nbticket = new HarmonyNBTicket(); 
                    // Here the worker thread is started directly rather than queued through
                    // addFunction.
                    trpc_nonblocking_JOBM_unarchiveFromPath function = new trpc_nonblocking_JOBM_unarchiveFromPath(this, session, unarchive_from_client, path, job_id, temp_nbticket, trpc_use_backwards); 

                    function.start(); 
                    temp_nbticket.block(); 
                    temp_nbticket.cancel(); 
                    double percent_complete[] = null;
                    int progress[] = new int[1]; 
                    int messageID[] = new int[1]; 
                    percent_complete = new double[1];
                    progress[0] = 0;
                    messageID[0] = 0; 
                    temp_nbticket.check_progress(percent_complete, progress, messageID); 
                    percent_complete = null;
                    result = messageID[0]; 
                }
            }
            else {
                // With a ticket the method returns 0 at once, and the result is delivered through
                // nbticket.
                result = 0; 

                nbticket.server_handle = session.server_handle; 

                trpc_nonblocking_JOBM_unarchiveFromPath function = new trpc_nonblocking_JOBM_unarchiveFromPath(this, session, unarchive_from_client, path, job_id, nbticket, trpc_use_backwards); 

                function.start(); 
            }

        } 
        return(result); 

    } // unarchiveFromPath 



    public int trpc_physical_trpc_blocking_JOBM_unarchiveFromPath( 
            HarmonySessionHandle session, boolean unarchive_from_client, byte[] path, byte[][] job_id, 
            HarmonyNBTicket nbticket) 
    { 
        int result = 0; 

        byte[] arguments = null;
        byte[] results = null; 
        int input_index = 0;
        int output_index = 0; 
        int status[]; 
        int trpc_version = 16; 
        int encryption = 0;

        // These are derived 
        boolean zeroterm = true; 
        boolean cancel = false; 

        String fingerprint_name = "d9ad6e888c043bf0f84bd2ba6db7c5cc"; 
        String fingerprint_crc = "9cb1a6c643b027cfe6ee6e5f78308fa0"; 
        HarmonyServerHandle server_handle = session.server_handle; 

        // The lookup result is cached per HarmonyJOBM instance, with -1 meaning not yet looked up.
        // A lookup only happens while a server handle exists.
        if ((trpc_blocking_JOBM_unarchiveFromPath_fingerprint == -1) && (server_handle != null))
        { // Looked up once, then cached 
            trpc_blocking_JOBM_unarchiveFromPath_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint_name,fingerprint_crc); 
        } 

        // A lookup result of 0 ends the call with -99 before any request is built. A result of -2
        // is reset to -1 so the next call looks it up again, while this call still goes ahead.
        if (trpc_blocking_JOBM_unarchiveFromPath_fingerprint == 0)
        { 
           return -99;
        } 
        else if (trpc_blocking_JOBM_unarchiveFromPath_fingerprint == -2)
        { 
            trpc_blocking_JOBM_unarchiveFromPath_fingerprint = -1; 
        } 

        // A null server handle returns -12 without any network call. The session itself must be
        // non-null, since it is dereferenced above.
        if (session.server_handle == null)
        { 
            return -12; 
        } 

        // Everything from reading the counter to decoding the reply runs under this lock. Calls on
        // one server handle are therefore serialized, and each counter value goes with the request
        // sent under it.
        synchronized (session.server_handle.fish_state_mutex)
        { 
            long fish_state = EFRPCUtility.getFishCounter(session.server_handle); 
            trpc_version = session.server_handle.trpc_version; 
            encryption = session.server_handle.encrypt; 
            zeroterm = session.server_handle.zero_terminator; 
            arguments = null;
            results = null; 
            // The request holds a 4-byte handle, a 4-byte boolean, a presence byte for path plus
            // its bytes and terminator when present, and a presence byte for job_id. For a 3-byte
            // path that is 4+4+1+3+1+1 = 14 bytes.
            int request_size = 0;
            int response_size = 0; 
            // IN HANDLE       session -- 
            request_size += 4; 
            // IN BOOLEAN      unarchive_from_client -- 
            request_size += 4; 
            // IN STRING       path -- 
            request_size++; 
            if (path != null)
            { 
                int path_size = EFRPCUtility.bytestrlen(path); 
                request_size += path_size + 1; 
            } 
            // OUT HANDLE      job_id -- 
            request_size++; 
            // The smallest possible size is 10, so the buffer is allocated on every path through
            // here.
            if (request_size > 0)
            { 
                arguments = new byte[request_size]; 
            } 
            // Fields are written in reverse of their declared order: the output presence byte
            // first, then path, then the boolean, with the session handle last. Reordering these
            // writes changes the bytes sent.
            if (job_id == null)
            { 
                // omit job_id 
                arguments[input_index++] = ((byte) 0); 
            }
            else { 
                // 16 marks a present value and 0 an omitted one. For an output this byte only says
                // whether job_id should come back.
                arguments[input_index++] = ((byte) 16); 
            } 
            if (path == null)
            { 
                // omit path 
                arguments[input_index++] = ((byte) 0); 
            }
            else { 
                arguments[input_index++] = ((byte) 16); 
                int byteStrLen = EFRPCUtility.bytestrlen(path);
                System.arraycopy(path, 0, arguments, input_index, byteStrLen); 
                // With version 10 or later and encryption on, each path byte and the terminator
                // pass through encryptByte in place. Otherwise they go out unchanged. Both
                // branches advance input_index by length + 1.
                if ((trpc_version >= 10) && (encryption == 1))
                { 
                    input_index += byteStrLen;
                    arguments[input_index] = ((byte) 0); 
                    // the terminator is encrypted along with the string
                    for (int i = input_index - byteStrLen; i <= input_index; i++)
                    { 
                        arguments[i] = EFRPCUtility.encryptByte(arguments[i], server_handle); 
                    } 
                    input_index += 1;
                }
                else { 
                    input_index += byteStrLen;
                    arguments[input_index++] = ((byte) 0);
                } 
            } 
            EFRPCUtility.booleanToBuffer(arguments, input_index, unarchive_from_client, trpc_version, server_handle, encryption); 
            input_index += 4;
            EFRPCUtility.int32ToBuffer(arguments, input_index, session.secure_handle, trpc_version, server_handle, encryption); 
            input_index += 4;
            // A size mismatch is only logged, and the request is still sent.
            if (input_index != request_size)
            { 
                System.err.println("JOBM_unarchiveFromPath: ERROR: input_index "+input_index+" != input_length "+request_size); 
            } 
            status = new int[1]; 
            status[0] = 0; 
            if (cancel == true)
            { 
                status[0] = -89; 
                results = null; 
            } 
            // Without a socket the status becomes -88, which maps to -12 below, and no call is
            // made.
            if (session.server_handle.m_socket == null)
            { 
                status[0] = -88; 
                results = null; 
            } 
            if (status[0] == 0)
            { 
                // A fingerprint of 1 sends "match". Any other value, including -1 after a skipped
                // or reset lookup, sends the crc string instead.
                if (trpc_blocking_JOBM_unarchiveFromPath_fingerprint == 1)
                { 
                    results = session.server_handle.m_socket.trpc_call("JOBM_unarchiveFromPath", arguments, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fish_state, "match", nbticket); 
                } 
                else { 
                    results = session.server_handle.m_socket.trpc_call("JOBM_unarchiveFromPath", arguments, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fish_state, "9cb1a6c643b027cfe6ee6e5f78308fa0", nbticket); 
                } 
            } 
            // A missing reply with a non-negative status is turned into -1030, so it maps to -10
            // rather than being read as success.
            if (results != null)
            { 
                response_size = results.length; 
            }
            else if (status[0] >= 0)
            { 
                status[0] = -1030;
            }
            // A non-negative status becomes the result. Negative transport codes are translated to
            // this method's codes, and any code not listed becomes -100.
            if (status[0] >= 0)
            { 
                result = status[0];
            }
            else { 
                response_size = status[0];
                if (response_size == -2)
                { 
                    result = -2;
                } 
                else if (response_size == -4)
                { 
                    result = -99;
                } 
                else if (response_size == -90)
                { 
                    result = -102;
                } 
                else if (response_size == -1027)
                { 
                    result = -103; 
                } 
                else if (response_size == -1030)
                { 
                    result = -10; 
                } 
                else if (response_size == -1035)
                { 
                    result = -60; 
                } 
                else if (response_size == -89)
                { 
                    result = -41;
                } 
                else if (response_size == -88)
                { 
                    result = -12; 
                } 
                else if (response_size == -87)
                { 
                    result = -24; 
                } 
                else { 
                    result = -100; 
                } 
            } 
            // The reply holds a 4-byte result, one presence byte for job_id, then the string when
            // that byte is non-zero. The decoded result replaces the status-based value.
            if (response_size >= 0)
            { 
                // OUT HND jobID 
                output_index = 0; 
                result = EFRPCUtility.bufferToint32(results, output_index, trpc_version, server_handle, encryption); 
                output_index += 4;
                if (job_id != null)
                { 
                    if (results[output_index++] == ((byte) 0))
                    { 
                        job_id[0] = null;
                    }
                    else { 
                        int[] stringlength = new int[1];
                        // bufferToString reports the bytes it consumed through stringlength, which
                        // then advances output_index.
                        job_id[0] = EFRPCUtility.bufferToString(results, output_index, zeroterm, trpc_version, server_handle, stringlength, encryption); 
                        output_index += stringlength[0]; 
                    } 
                } 
                else { 
                    if (results[output_index++] != ((byte) 0))
                    { 
                        int[] stringlength = new int[1]; 
                        output_index += stringlength[0]; 
                    } 
                } 
                // Extra or missing bytes turn the result into -3, even when the server's value was
                // a success.
                if (output_index != response_size)
                { 
                    System.err.println("JOBM_unarchiveFromPath: ERROR: output_index "+output_index+" != output_length "+response_size); 
                    result = -3; 
                } 
            }
            results = null;
            arguments = null; 
            status = null;
        } 
        return(result); 
    } 

    private int trpc_blocking_JOBM_unarchiveFromPath_fingerprint = -1;

    /**
     * This worker runs one blocking call and reports its result on the ticket. With
     * trpc_use_backwards non-zero it makes no call and reports 0.
     */
    public static class trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath extends Thread
    { // trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath 
        HarmonySessionHandle session; 
        boolean unarchive_from_client; 
        byte[] path; 
        byte[][] job_id; 
        HarmonyNBTicket nbticket; 
        int trpc_use_backwards; 

        private final HarmonyJOBM owner;

        public trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath(HarmonyJOBM what, HarmonySessionHandle session, boolean unarchive_from_client, byte[] path, byte[][] job_id, HarmonyNBTicket nbticket, int trpc_use_backwards) 
        { // trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath 
            super ("trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath_thread"); 

            this.owner = what;

            this.session = session; 
            this.unarchive_from_client = unarchive_from_client; 
            this.path = path; 
            this.job_id = job_id; 
            this.nbticket = nbticket; 
            this.trpc_use_backwards = trpc_use_backwards; 
        } 
        /**
         * Clears references after the run, so the thread object no longer holds the caller's
         * buffers and ticket.
         */
        public void free() 
        {
            this.session = null;
            this.path = null; 
            this.job_id = null; 
            this.nbticket = null;
        }

        public void run() 
        {
            int result = 0; 

            if (trpc_use_backwards == 0)
                result = owner.trpc_physical_trpc_blocking_JOBM_unarchiveFromPath(session, unarchive_from_client, path, job_id, nbticket); 

            // The result reaches the ticket holder only through finished. It runs before free
            // clears the ticket reference.
            if (nbticket != null)
                nbticket.finished(result); 
            free();
            return; 
        }
    } // trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath 


    /**
     * trpc_use_backwards is fixed at 0 here, so the bridge is never used and the work is always
     * queued through addFunction.
     */
    public int trpc_physical_JOBM_unarchiveFromPath( 
            HarmonySessionHandle session, boolean unarchive_from_client, byte[] path, byte[][] job_id, 
            HarmonyNBTicket nbticket)
    {
        int result = 0; 
        int trpc_use_backwards = 0; 


        if(trpc_use_backwards == 0)
        { 
            // Without a ticket the call is made synchronous. The caller waits on a temporary
            // ticket, cancels it, and reads the worker's result back as the messageID from
            // check_progress.
            if(nbticket == null)
            {
                HarmonyNBTicket temp_nbticket = new HarmonyNBTicket(); 
                trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath thread_function = new trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath(this, session, unarchive_from_client, path, job_id, temp_nbticket, trpc_use_backwards); 

                session.server_handle.addFunction(thread_function); 
                temp_nbticket.block(); 
                temp_nbticket.cancel(); 
                double percent_complete[] = null;
                int progress[] = new int[1]; 
                int messageID[] = new int[1]; 
                percent_complete = new double[1];
                progress[0] = 0;
                messageID[0] = 0; 
                temp_nbticket.check_progress(percent_complete, progress, messageID); 
                percent_complete = null;
                result = messageID[0]; 
            }
            else {
                // With a ticket the method returns 0 at once, and the real result arrives through
                // nbticket.
                result = 0; 

                // The ticket is bound to the server handle before the work is queued.
                nbticket.server_handle = session.server_handle; 

                trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath thread_function = new trpc_physical_trpc_nonblocking_JOBM_unarchiveFromPath(this, session, unarchive_from_client, path, job_id, nbticket, trpc_use_backwards); 

                session.server_handle.addFunction(thread_function); 
            }

        } 
        return(result); 

    } 


    /**
     * Uses the same framing as the unarchive call but without the boolean. It sends a 4-byte
     * handle, a presence byte with job_id bytes and terminator, and a presence byte for num_pages.
     * For a 5-byte job_id the request is 4+1+5+1+1 = 12 bytes.
     */
    public int trpc_blocking_JOBM_getNumPages( 
            HarmonySessionHandle session, byte[] job_id, int[] num_pages, 
            HarmonyNBTicket nbticket) 
    { 
        int result = 0; 

        byte[] arguments = null;
        byte[] results = null; 
        int input_index = 0;
        int output_index = 0; 
        int status[]; 
        int trpc_version = 16; 
        int encryption = 0;

        // These are derived 
        boolean zeroterm = true; 
        boolean cancel = false; 

        String fingerprint_name = "e476699a76a65fad7987f8bde1e0438c"; 
        String fingerprint_crc = "1308b402e96f4ae6bf5e8acf9de5c2f6"; 
        HarmonyServerHandle server_handle = session.server_handle; 

        if ((trpc_blocking_JOBM_getNumPages_fingerprint == -1) && (server_handle != null))
        { // Looked up once, then cached 
            trpc_blocking_JOBM_getNumPages_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(fingerprint_name,fingerprint_crc); 
        } 

        if (trpc_blocking_JOBM_getNumPages_fingerprint == 0)
        { 
           return -99;
        } 
        else if (trpc_blocking_JOBM_getNumPages_fingerprint == -2)
        { 
            trpc_blocking_JOBM_getNumPages_fingerprint = -1; 
        } 

        if (session.server_handle == null)
        { 
            return -12; 
        } 

        synchronized (session.server_handle.fish_state_mutex)
        { 
            long fish_state = EFRPCUtility.getFishCounter(session.server_handle); 
            trpc_version = session.server_handle.trpc_version; 
            encryption = session.server_handle.encrypt; 
            zeroterm = session.server_handle.zero_terminator; 
            arguments = null;
            results = null; 
            int request_size = 0;
            int response_size = 0; 
            // IN HANDLE       session -- 
            request_size += 4; 
            // IN STRING       job_id -- 
            request_size++; 
            if (job_id != null)
            { 
                int job_id_size = EFRPCUtility.bytestrlen(job_id); 
                request_size += job_id_size + 1; 
            } 
            // OUT INT         num_pages -- 
            request_size++; 
            if (request_size > 0)
            { 
                arguments = new byte[request_size]; 
            } 
            if (num_pages == null)
            { 
                // omit num_pages 
                arguments[input_index++] = ((byte) 0); 
            }
            else { 
                arguments[input_index++] = ((byte) 16); 
            } 
            if (job_id == null)
            { 
                // omit job_id 
                arguments[input_index++] = ((byte) 0); 
            }
            else { 
                arguments[input_index++] = ((byte) 16); 
                int byteStrLen = EFRPCUtility.bytestrlen(job_id);
                System.arraycopy(job_id, 0, arguments, input_index, byteStrLen); 
                if ((trpc_version >= 10) && (encryption == 1))
                { 
                    input_index += byteStrLen;
                    arguments[input_index] = ((byte) 0); 
                    // the terminator is encrypted along with the string
                    for (int i = input_index - byteStrLen; i <= input_index; i++)
                    { 
                        arguments[i] = EFRPCUtility.encryptByte(arguments[i], server_handle); 
                    } 
                    input_index += 1;
                }
                else { 
                    input_index += byteStrLen;
                    arguments[input_index++] = ((byte) 0);
                } 
            } 
            EFRPCUtility.int32ToBuffer(arguments, input_index, session.secure_handle, trpc_version, server_handle, encryption); 
            input_index += 4;
            if (input_index != request_size)
            { 
                System.err.println("JOBM_getNumPages: ERROR: input_index "+input_index+" != input_length "+request_size); 
            } 
            status = new int[1]; 
            status[0] = 0; 
            if (cancel == true)
            { 
                status[0] = -89; 
                results = null; 
            } 
            if (session.server_handle.m_socket == null)
            { 
                status[0] = -88; 
                results = null; 
            } 
            if (status[0] == 0)
            { 
                if (trpc_blocking_JOBM_getNumPages_fingerprint == 1)
                { 
                    results = session.server_handle.m_socket.trpc_call("JOBM_getNumPages", arguments, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fish_state, "match", nbticket); 
                } 
                else { 
                    results = session.server_handle.m_socket.trpc_call("JOBM_getNumPages", arguments, status, trpc_version, 3, 28, session.server_handle.timeout, 0, fish_state, "1308b402e96f4ae6bf5e8acf9de5c2f6", nbticket); 
                } 
            } 
            if (results != null)
            { 
                response_size = results.length; 
            }
            else if (status[0] >= 0)
            { 
                status[0] = -1030;
            }
            if (status[0] >= 0)
            { 
                result = status[0];
            }
            else { 
                response_size = status[0];
                if (response_size == -2)
                { 
                    result = -2;
                } 
                else if (response_size == -4)
                { 
                    result = -99;
                } 
                else if (response_size == -90)
                { 
                    result = -102;
                } 
                else if (response_size == -1027)
                { 
                    result = -103; 
                } 
                else if (response_size == -1030)
                { 
                    result = -10; 
                } 
                else if (response_size == -1035)
                { 
                    result = -60; 
                } 
                else if (response_size == -89)
                { 
                    result = -41;
                } 
                else if (response_size == -88)
                { 
                    result = -12; 
                } 
                else if (response_size == -87)
                { 
                    result = -24; 
                } 
                else { 
                    result = -100; 
                } 
            } 
            // The reply holds a 4-byte result, a presence byte, then a 4-byte page count when
            // present, so a full reply is 9 bytes.
            if (response_size >= 0)
            { 
                // OUT INT num_pages 
                output_index = 0; 
                result = EFRPCUtility.bufferToint32(results, output_index, trpc_version, server_handle, encryption); 
                output_index += 4;
                if (num_pages != null)
                { 
                    if (results[output_index++] == ((byte) 0))
                    { 
                        num_pages = null;
                    }
                    else { 
                        num_pages[0] = EFRPCUtility.bufferToint32(results, output_index, trpc_version, server_handle, encryption); 
                        output_index += 4; 
                    } 
                } 
                else { 
                    // Even without a num_pages array the value is stepped over, so the length
                    // check below still holds.
                    if (results[output_index++] != ((byte) 0))
                    { 
                        // must read over the value for compatibility. 
                        output_index += 4; 
                    } 
                } 
                if (output_index != response_size)
                { 
                    System.err.println("JOBM_getNumPages: ERROR: output_index "+output_index+" != output_length "+response_size); 
                    result = -3; 
                } 
            }
            results = null;
            arguments = null; 
            status = null;
        } 
        return(result); 
    } 

    private int trpc_blocking_JOBM_getNumPages_fingerprint = -1;
    public static class trpc_nonblocking_JOBM_getNumPages extends Thread
    { // trpc_nonblocking_JOBM_getNumPages 
        HarmonySessionHandle session; 
        byte[] job_id; 
        int[] num_pages; 
        HarmonyNBTicket nbticket; 
        int trpc_use_backwards; 

        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_getNumPages(HarmonyJOBM what, HarmonySessionHandle session, byte[] job_id, int[] num_pages, HarmonyNBTicket nbticket, int trpc_use_backwards) 
        { // trpc_nonblocking_JOBM_getNumPages 
            super ("trpc_nonblocking_JOBM_getNumPages_thread"); 
            this.owner = what;
            this.session = session; 
            this.job_id = job_id; 
            this.num_pages = num_pages; 
            this.nbticket = nbticket; 
            this.trpc_use_backwards = trpc_use_backwards; 
        } 
        public void free() 
        {
            this.session = null;
            this.job_id = null; 
            this.nbticket = null;
        }

        public void run() 
        {
            int result = 0; 

            // This worker handles the backwards case itself by calling the bridge, unlike the
            // unarchive worker.
            if (trpc_use_backwards == 0)
                result = owner.trpc_blocking_JOBM_getNumPages(session, job_id, num_pages, nbticket); 
            else  {
                // use backwards compatibility...
                BridgeJOBM b_jobm = new BridgeJOBM();
                result = b_jobm.getNumPages( session, job_id, num_pages, nbticket);
            }

            if (nbticket != null)
                nbticket.finished(result); 
            free();
            return; 
        }
    } // trpc_nonblocking_JOBM_getNumPages 


    /***
     * getNumPages
     *     @param session (Optional Session)
     *     @param job_id (OPTIONAL JobID)
     *     @returns num_pages (Int)
     **/ 

    public int getNumPages( 
            HarmonySessionHandle session, byte[] job_id, int[] num_pages, 
            HarmonyNBTicket nbticket)
    {
        int result = 0; 
        int trpc_use_backwards = 0; 
        int error = 0;


        // session must be non-null. A server handle flagged backwards routes the call through
        // BridgeJOBM.
        if ((session.server_handle != null) && (session.server_handle.backwards == true))
        { 
            trpc_use_backwards = 1; 
        } 

        if(error == 0)
        { 
            // Without a ticket the call completes before returning, either directly through the
            // bridge or by waiting on a temporary ticket.
            if(nbticket == null)
            {
                if (trpc_use_backwards != 0)
                { 
                    BridgeJOBM bridge_JOBM = new BridgeJOBM(); 
                    result = bridge_JOBM.getNumPages( session, job_id, num_pages, nbticket); 
                }
                else {
                    HarmonyNBTicket temp_nbticket = new HarmonyNBTicket(); 
                    trpc_nonblocking_JOBM_getNumPages function = new trpc_nonblocking_JOBM_getNumPages(this, session, job_id, num_pages, temp_nbticket, trpc_use_backwards); 

                    function.start(); 
                    // The caller waits on the temporary ticket and then reads the worker's result
                    // back through check_progress's messageID.
                    temp_nbticket.block(); 
                    temp_nbticket.cancel(); 
                    double percent_complete[] = null;
                    int progress[] = new int[1]; 
                    int messageID[] = new int[1]; 
                    percent_complete = new double[1];
                    progress[0] = 0;
                    messageID[0] = 0; 
                    temp_nbticket.check_progress(percent_complete, progress, messageID); 
                    percent_complete = null;
                    result = messageID[0]; 
                }
            }
            else {
                // With a ticket the method returns 0 and queues the worker through addFunction, so
                // session.server_handle must be non-null here.
                result = 0; 

                nbticket.server_handle = session.server_handle; 

                trpc_nonblocking_JOBM_getNumPages function = new trpc_nonblocking_JOBM_getNumPages(this, session, job_id, num_pages, nbticket, trpc_use_backwards); 

                session.server_handle.addFunction(function); 
            }

        } 
        return(result); 

    } // getNumPages 



}
