package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * The HarmonyJOBM class implements the calls for jobs via the JOBM commands.<br>
 */
public class HarmonyJOBM
{

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public int getSourceDirectoryPath(HarmonySessionHandle session_handle, byte[] job_id, int subfile_index, byte[] remote_path, HarmonyNBTicket nbticket)
    {
        // With nbticket null the call blocks and returns the server's result. Otherwise the work
        // is queued, and 0 only means it was queued; the outcome arrives through nbticket.
        int returnval = 0;
        boolean bDone = false;
        boolean useBackwards = false; 
        if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards)) useBackwards = true;
        if (bDone == false)
        {
            if (nbticket == null)
            {
			       // Servers flagged backwards go through BridgeJOBM in the caller's own thread.
			       if (useBackwards)
			       {
			           returnval = new BridgeJOBM().getSourceDirectoryPath(session_handle,job_id,subfile_index,remote_path,nbticket);
			       }			          
                else
                {
                    // Even the blocking path runs the call on a worker thread with a private
                    // ticket and waits on it. The result is read back as the ticket's status, and
                    // progress and stage are discarded.
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    // useBackwards is always false in this branch, so the worker takes the trpc
                    // path.
                    trpc_nonblocking_JOBM_getSourceDirectoryPath task = new trpc_nonblocking_JOBM_getSourceDirectoryPath(this, session_handle,job_id,subfile_index,remote_path,ticket,(useBackwards?1:0));
                    task.start();
                    ticket.block();
                    ticket.cancel();
                    task = null;
                    double[] fake_progress_holder   = new double[1];
                    int[] fake_stage_holder         = new int[1];
                    int[] status                    = new int[1];
                    ticket.check_progress(fake_progress_holder, fake_stage_holder, status);
                    returnval = status[0];
                }
            }
            else
            {
                returnval = 0;
                // Binds the ticket to this session's server before the task is queued there. A
                // backwards server is passed on as flag 1, so the worker uses BridgeJOBM.
                nbticket.server_handle = session_handle.server_handle;
                
                trpc_nonblocking_JOBM_getSourceDirectoryPath task = new trpc_nonblocking_JOBM_getSourceDirectoryPath(this,session_handle,job_id,subfile_index,remote_path,nbticket,(useBackwards?1:0));
                session_handle.server_handle.addFunction(task);
                task = null;
            }
        }
        return returnval;
    } // trpc_nonblocking_getSourceDirectoryPath public

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private int trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint   = -1;

    /**
     * Sends one JOBM_getSourceDirectoryPath request and decodes the reply. Local error codes are
     * -12 with no server handle or socket, -99 on a fingerprint mismatch, and -3 when the reply
     * length differs from what was decoded.
     */
    public int trpc_blocking_JOBM_getSourceDirectoryPath(HarmonySessionHandle session_handle, byte[] job_id, int subfile_index, byte[] remote_path, HarmonyNBTicket nbticket)
    {
        byte[]		input_buffer			= null;
        int		input_length			= 0;
        int		input_size			= 0;
        int		input_index			= 0;
        byte[]		output_buffer			= null;
        int		output_length			= 0;
        int		output_index			= 0;
        byte		valid				;
        int		returnval			= 0;
        int		trpc_call_return		;
        int		file_transfer_aborted		= 0;

        HarmonyServerHandle socket_handle	= session_handle.server_handle;
        String trpc_server_fingerprint	= "7b912edb770634e26ffb61fe9860e3c2";
        String trpc_client_fingerprint	= "e6cc3c209fdab28246df88ab2050e9b1";
        if (session_handle.server_handle == null) return -12;
        // The fingerprint state is cached in this instance, not per server: -1 means not looked
        // up, 0 mismatch, 1 match, and -2 means look up again on the next call.
        if (this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint == -1)
        {
            this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(trpc_server_fingerprint,trpc_client_fingerprint);
        }
        if (this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint == 0) return -99;
        // This call still goes ahead and sends the full client fingerprint instead of "match".
        if (this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint == -2) this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint = -1;
        
        // serialize!
        synchronized (socket_handle.fish_state_mutex) 
        {
	        // The counter is read inside the lock, so it stays paired with the call that carries
	        // it while other calls on this socket wait.
	        long		fish_counter		= EFRPCUtility.getFishCounter(socket_handle);
	        int		trpc_version		= session_handle.server_handle.trpc_version;
	        int		encrypt			= session_handle.server_handle.encrypt;
	        boolean		zero_terminator		= session_handle.server_handle.zero_terminator;
	        input_size			= 0;
	    
	        // These sizes add up in any order. The bytes are written as remote_path flag,
	        // subfile_index, job_id flag with bytes and terminator, then secure_handle. For job_id
	        // "abc" that is 1+4+(1+3+1)+4 = 14 bytes.
	        input_size += 4;     // subfile_index
        	input_size++;        // BERT byte
        	if (job_id != null) input_size += EFRPCUtility.bytestrlen(job_id) + 1;
        	input_size += 4;     // secure_handle
        	input_size++;        // remote_path BERT byte
	        input_length = input_size;
	        if (input_length > 0) input_buffer = new byte[input_length];
	        else input_buffer = null;
	        // The flag is 16 when the caller supplied an output buffer and 0 when not, so the
	        // server knows whether to send remote_path back.
	        if (remote_path == null)
	        {
	            input_buffer[input_index++] = 0;
	        }
	        else 
	        {
	            input_buffer[input_index++] = 16; 
	        }
	        EFRPCUtility.int32ToBuffer(input_buffer,input_index,subfile_index,trpc_version,socket_handle,encrypt);
	        input_index += 4;
	        if (job_id == null)
        	{
	            input_buffer[input_index++] = 0;
        	}
        	else 
        	{
	            input_buffer[input_index++] = 16; 
        	    int len =  EFRPCUtility.bytestrlen(job_id);
        	    System.arraycopy(job_id, 0, input_buffer, input_index, len);
	            // With encryption on version 10 or later, the terminator is placed first so it is
	            // encrypted along with the string. Otherwise it goes out as a plain 0. Either way
	            // the index advances by len+1.
	            if (trpc_version >= 10 && encrypt == 1)
	            {
	                input_buffer[input_index+len] = 0;
	                for (int i = input_index; i < input_index+len+1; i++)
	                {
	                    input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],socket_handle);
	                }
    	            input_index += len+1;;
	            }
	            else
	            {
    	            input_index += len;
	    	        input_buffer[input_index++] = 0; 
	            }
	    	}
	        
	        
	        {
	        	EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle /*session handle*/, trpc_version, socket_handle, encrypt);
	        	input_index += 4;
	        }
	        // A mismatch is only logged; the request is still sent.
	        if (input_index != input_length)
	        {
	            System.err.println("JOBM_getSourceDirectoryPath: ERROR: input_index " + input_index + " != input_length " + input_length);
	        }

			int[] status = new int[1];
			status[0] = 0;
        	if (file_transfer_aborted != 0) 
        	{
        	    status[0] = -89;
        	    output_buffer = null;
        	}
    		
        	if (session_handle.server_handle.m_socket == null) 
        	{
        	    status[0] = -88;
        	    output_buffer = null;
        	}
        	if (status[0] == 0) 
        	{
        	    // The fingerprint argument is "match" only after a lookup returned 1.
        	    output_buffer = session_handle.server_handle.m_socket.trpc_call("JOBM_getSourceDirectoryPath", input_buffer, status, trpc_version /*version*/,3,28,session_handle.server_handle.timeout /*timeout*/, 0, fish_counter, (this.trpc_blocking_JOBM_getSourceDirectoryPath_fingerprint == 1?"match":trpc_client_fingerprint), nbticket);
        	}
	    	    
	        if (output_buffer != null)
	        {
	            output_length = output_buffer.length;
	        }
	        else 
	        {
	            output_length = 0;
	            // A missing reply with no error code counts as -1030, which maps to -10.
	            if (status[0] >= 0) status[0] = -1030;
	        }
	        // did trpc_call succeed ?
	        if (status[0] < 0) 
	        {
	            // Transport codes are translated to API codes, and any unlisted code becomes -100.
	            // output_length takes the negative status, so the decode below is skipped.
	            output_length = status[0];
	            trpc_call_return = output_length;
	            if      (trpc_call_return == -2)        returnval = -2;
	            else if (trpc_call_return == -4)        returnval = -99;
	            else if (trpc_call_return == -90)       returnval = -102;
	            else if (trpc_call_return == -1027)     returnval = -103;
	            else if (trpc_call_return == -1030)     returnval = -10;
	            else if (trpc_call_return == -1035)     returnval = -60;
	            else if (trpc_call_return == -89)       returnval = -41;
	            else if (trpc_call_return == -88)       returnval = -12;
	            else if (trpc_call_return == -87)       returnval = -24;
	            else returnval = -100;
	        }
	        // no, call succeeded, get return type and out args
	        if (output_length >= 0)
	        {
	            // return arguments	    
                {
	        	// The reply must hold at least an int32 and a flag byte.
	        	returnval = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,socket_handle,encrypt);
	        	output_index += 4;
                }	            
                {
	        	// A nonzero flag means a string follows, copied into remote_path from index 0.
	        	// remote_path must then be non-null and at least as long as the decoded string.
	        	valid = output_buffer[output_index++];
	        	if (valid == 0)
	        	{
	        	}
	        	else
	        	{
	        		int len[] = new int[1];
	        		byte[] str = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, socket_handle, len, encrypt);
	        		System.arraycopy(str, 0, remote_path, 0, str.length);
	        		output_index += len[0];
	        	}
                }	            
	            
	            // Leftover or missing bytes override the server's result with -3.
	            if (output_index != output_length) 
	            {
	        	returnval = -3;
	        	System.err.println("JOBM_getSourceDirectoryPath: ERROR: output_index " + output_index + " != output_length " + output_length);
	            }
	        }
	    }
	    return returnval;
    } // trpc_blocking_JOBM_getSourceDirectoryPath

    /**
     * Worker that runs one call off the caller's thread and reports its result through the ticket.
     */
    public static class trpc_nonblocking_JOBM_getSourceDirectoryPath extends Thread
    {
        HarmonySessionHandle session;
        byte[] job_id;
		int subfile_index;
        byte[] remote_path;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_getSourceDirectoryPath(HarmonyJOBM owner, HarmonySessionHandle session, byte[] job_id, int subfile_index, byte[] remote_path, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_JOBM_getSourceDirectoryPath_thread");
            this.owner = owner;
            this.session = session;
            this.job_id = job_id;
			this.subfile_index = subfile_index;
            this.remote_path = remote_path;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        } // trpc_nonblocking_JOBM_getSourceDirectoryPath::thread

        public void free()
        {
            session		= null;
            job_id		= null;
            remote_path		= null;
            nbticket		= null;
        } // free
        
        public void run()
        {
            int i;
            
            // trpc_use_backwards 0 runs the owner's trpc path; any other value uses BridgeJOBM.
            if (trpc_use_backwards == 0) i = owner.trpc_blocking_JOBM_getSourceDirectoryPath(session,job_id,subfile_index,remote_path,nbticket); // async
            else i = new BridgeJOBM().getSourceDirectoryPath(session,job_id,subfile_index,remote_path,nbticket);

            if (nbticket != null) nbticket.finished(i);
            
            // Drops references once the result is reported, so the finished thread no longer keeps
            // the session, buffers or ticket reachable.
            free();    
        } // run
    } // trpc_nonblocking_JOBM_getSourceDirectoryPath::thread

    /**
     * Same dispatch as getSourceDirectoryPath: with nbticket null the call blocks; otherwise it is
     * queued, 0 is returned, and the result is delivered through nbticket.
     */
    public int getPreflightResultFile(HarmonySessionHandle session_handle, boolean generate, byte[] job_id, byte[] result_file, HarmonyNBTicket nbticket)
    {
        int returnval = 0;
        boolean bDone = false;
        boolean useBackwards = false; 
        if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards)) useBackwards = true;
        if (bDone == false)
        {
            if (nbticket == null)
            {
			       if(useBackwards)
			       {
			           returnval = new BridgeJOBM().getPreflightResultFile(session_handle,generate,job_id,result_file,nbticket);
			       }			          
                else
                {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    trpc_nonblocking_JOBM_getPreflightResultFile task = new trpc_nonblocking_JOBM_getPreflightResultFile(this, session_handle,generate,job_id,result_file,ticket,(useBackwards?1:0));
                    task.start();
                    ticket.block();
                    ticket.cancel();
                    task = null;
                    double[] fake_progress_holder   = new double[1];
                    int[] fake_stage_holder         = new int[1];
                    int[] status                    = new int[1];
                    ticket.check_progress(fake_progress_holder, fake_stage_holder, status);
                    returnval = status[0];
                }
            }
            else
            {
                returnval = 0;
                nbticket.server_handle = session_handle.server_handle;
                
                trpc_nonblocking_JOBM_getPreflightResultFile task = new trpc_nonblocking_JOBM_getPreflightResultFile(this, session_handle,generate,job_id,result_file,nbticket,(useBackwards?1:0));
                session_handle.server_handle.addFunction(task);
                task = null;
            }
        }
        return returnval;
    } // trpc_nonblocking_getPreflightResultFile public

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private int trpc_blocking_JOBM_getPreflightResultFile_fingerprint   = -1;

    /**
     * Sends one JOBM_getPreflightResultFile request. Error codes and fingerprint caching follow
     * trpc_blocking_JOBM_getSourceDirectoryPath, with a separate cached state for this call.
     */
    public int trpc_blocking_JOBM_getPreflightResultFile(HarmonySessionHandle session_handle, boolean generate, byte[] job_id, byte[] result_file, HarmonyNBTicket nbticket)
    {
        byte[]		input_buffer			= null;
        int		input_length			= 0;
        int		input_size			= 0;
        int		input_index			= 0;
        byte[]		output_buffer			= null;
        int		output_length			= 0;
        int		output_index			= 0;
        byte		valid				;
        int		returnval			= 0;
        int		trpc_call_return		;
        int		file_transfer_aborted		= 0;

        HarmonyServerHandle socket_handle	= session_handle.server_handle;
        String trpc_server_fingerprint	= "87ac8429026876d3f6555a032ca8bda9";
        String trpc_client_fingerprint	= "07ce3eb98d4cf8a64b41002f0da09c49";

        if (session_handle.server_handle == null) return -12;
        if (this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint == -1)
        {
            this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(trpc_server_fingerprint, trpc_client_fingerprint);
        }

        if (this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint == 0) return -99;
        if (this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint == -2) this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint = -1;
        
        // serialize!
        synchronized (socket_handle.fish_state_mutex) 
        {
	        long		fish_counter		= EFRPCUtility.getFishCounter(socket_handle);
	        int		trpc_version		= session_handle.server_handle.trpc_version;
	        int		encrypt			= session_handle.server_handle.encrypt;
	        boolean		zero_terminator		= session_handle.server_handle.zero_terminator;
	        input_size			= 0;
	    
	        // The bytes are written as result_file flag, job_id flag with bytes and terminator,
	        // generate, then secure_handle. For job_id "abc" that is 1+(1+3+1)+4+4 = 14 bytes.
	        input_size += 4;     // secure_handle
        	input_size++;        // BERT byte
        	if (job_id != null) input_size += EFRPCUtility.bytestrlen(job_id) + 1;
        	input_size += 4;     // generate
        	input_size++;        // result_file BERT byte
	        input_length = input_size;
	        if (input_length > 0) input_buffer = new byte[input_length];
	        else input_buffer = null;
	        // The flag is 16 when the caller supplied result_file and 0 when not.
	        if (result_file == null)
	        {
	            input_buffer[input_index++] = 0;
	        }
	        else 
	        {
	            input_buffer[input_index++] = 16; 
	        }
	        if (job_id == null)
        	{
	            input_buffer[input_index++] = 0;
        	}
        	else 
        	{
	            input_buffer[input_index++] = 16; 
        	    int len =  EFRPCUtility.bytestrlen(job_id);
        	    System.arraycopy(job_id, 0, input_buffer, input_index, len);
	            if (trpc_version >= 10 && encrypt == 1)
	            {
	                input_buffer[input_index+len] = 0;
	                for (int i = input_index; i < input_index+len+1; i++)
	                {
	                    input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],socket_handle);
	                }
    	            input_index += len+1;;
	            }
	            else
	            {
    	            input_index += len;
	    	        input_buffer[input_index++] = 0; 
	            }
	    	}
	        
	        
	        
	        {
		    // generate takes 4 bytes on the wire, the same as an int32.
		    EFRPCUtility.booleanToBuffer(input_buffer, input_index, generate, trpc_version , socket_handle, encrypt);
		    input_index += 4;
	        }
	        
	        
	        {
	        	EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle /*session handle*/, trpc_version, socket_handle, encrypt);
	        	input_index += 4;
	        }
	        if (input_index != input_length)
	        {
	            System.err.println("JOBM_getPreflightResultFile: ERROR: input_index " + input_index + " != input_length " + input_length);
	        }

			int[] status = new int[1];
			status[0] = 0;
        	if (file_transfer_aborted != 0) 
        	{
        	    status[0] = -89;
        	    output_buffer = null;
        	}
    		
        	if (session_handle.server_handle.m_socket == null) 
        	{
        	    status[0] = -88;
        	    output_buffer = null;
        	}
        	if (status[0] == 0) 
        	{
        	    // The fingerprint argument is "match" only after this call's own lookup returned
        	    // 1.
        	    output_buffer = session_handle.server_handle.m_socket.trpc_call("JOBM_getPreflightResultFile", input_buffer, status, trpc_version /*version*/,3,28,session_handle.server_handle.timeout /*timeout*/, 0, fish_counter, (this.trpc_blocking_JOBM_getPreflightResultFile_fingerprint == 1?"match":trpc_client_fingerprint), nbticket);
        	}
	    	    
	        if (output_buffer != null)
	        {
	            output_length = output_buffer.length;
	        }
	        else 
	        {
	            output_length = 0;
	            if (status[0] >= 0) status[0] = -1030;
	        }
	        // did trpc_call succeed ?
	        if (status[0] < 0) 
	        {
	            output_length = status[0];
	            trpc_call_return = output_length;
	            if      (trpc_call_return == -2)        returnval = -2;
	            else if (trpc_call_return == -4)        returnval = -99;
	            else if (trpc_call_return == -90)       returnval = -102;
	            else if (trpc_call_return == -1027)     returnval = -103;
	            else if (trpc_call_return == -1030)     returnval = -10;
	            else if (trpc_call_return == -1035)     returnval = -60;
	            else if (trpc_call_return == -89)       returnval = -41;
	            else if (trpc_call_return == -88)       returnval = -12;
	            else if (trpc_call_return == -87)       returnval = -24;
	            else returnval = -100;
	        }
	        // no, call succeeded, get return type and out args
	        if (output_length >= 0)
	        {
	            // return arguments	    
                {
	        	returnval = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,socket_handle,encrypt);
	        	output_index += 4;
                }	            
                {
	        	// A nonzero flag means a string follows, copied into result_file from index 0.
	        	// result_file must then be non-null and at least as long as the decoded string.
	        	valid = output_buffer[output_index++];
	        	if (valid == 0)
	        	{
	        	}
	        	else
	        	{
	        		int len[] = new int[1];
	        		byte[] str = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, socket_handle, len, encrypt);
	        		System.arraycopy(str, 0, result_file, 0, str.length);
	        		output_index += len[0];
	        	}
                }	            
	            
	            // Leftover or missing bytes override the server's result with -3.
	            if (output_index != output_length) 
	            {
	        	returnval = -3;
	        	System.err.println("JOBM_getPreflightResultFile: ERROR: output_index " + output_index + " != output_length " + output_length);
	            }
	        }
	    }
	    return returnval;
    } // trpc_blocking_JOBM_getPreflightResultFile

    /**
     * Worker for getPreflightResultFile. free() clears the references but keeps the generate flag.
     */
    public static class trpc_nonblocking_JOBM_getPreflightResultFile extends Thread
    {
        HarmonySessionHandle session;
        boolean generate;
        byte[] job_id;
        byte[] result_file;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyJOBM owner;

        public trpc_nonblocking_JOBM_getPreflightResultFile(HarmonyJOBM owner, HarmonySessionHandle session, boolean generate, byte[] job_id, byte[] result_file, HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_JOBM_getPreflightResultFile_thread");
            this.owner	= owner;
            this.session	= session;
            this.generate	= generate;
            this.job_id	= job_id;
            this.result_file	= result_file;
            this.nbticket	= nbticket;
            this.trpc_use_backwards	= trpc_use_backwards;
        } // trpc_nonblocking_JOBM_getPreflightResultFile::thread

        public void free()
        {
            session		= null;
            job_id		= null;
            result_file		= null;
            nbticket		= null;
        } // free
        
        public void run()
        {
            int i;
            
            // trpc_use_backwards 0 runs the owner's trpc path; any other value uses BridgeJOBM.
            if (trpc_use_backwards == 0) i = owner.trpc_blocking_JOBM_getPreflightResultFile(session,generate,job_id,result_file,nbticket); // async
            else i = new BridgeJOBM().getPreflightResultFile(session,generate,job_id,result_file,nbticket);

            if (nbticket != null) nbticket.finished(i);
            
            free();    
        } // run
    } // trpc_nonblocking_JOBM_getPreflightResultFile::thread
}
