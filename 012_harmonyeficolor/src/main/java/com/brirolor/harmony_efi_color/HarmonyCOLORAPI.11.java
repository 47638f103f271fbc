package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * The HarmonyCOLORAPI class provides the access to the color server APIs.
 *
 */
public class HarmonyCOLORAPI {

	/**
	 * Calls FCAL_restore on the color server.
	 * @param handle session handle for a job.
	 * @param path string argument passed to the server, may be null.
	 * @param ticket nonblocking ticket.  For normal blocking functionality, use "null".
	 * @return the result returned by the server.
	 */
	public int FCAL_restore(
		HarmonySessionHandle handle,
		byte[] path, 
		HarmonyNBTicket ticket)
	{
		int ret = 0;
		ret = 0;

		int use_backwards = 0;
		int cancelRequestNetBlock = 0;

		if (handle.server_handle != null) {
		  if (handle.server_handle.backwards == true) {
		    use_backwards = 1;
		  }
		}

		if (cancelRequestNetBlock == 0) {
			if (ticket == null) {
				if (use_backwards != 0) {
					// Backwards servers go straight to the bridge call on this thread, with the
					// null ticket.
					BridgeCOLORAPI fn_tip = new BridgeCOLORAPI();
					ret = fn_tip.FCAL_restore(handle, path, ticket);
				} else {
					/* Use the non-blocking call path */
					HarmonyNBTicket nbTicket = new HarmonyNBTicket();

					// A blocking call with no ticket still runs on a worker thread with a private
					// ticket, and this thread waits in block() until the worker calls finished().
					HarmonyCOLORAPI.trpc_nonblocking_FCAL_restore fcal_restorene = new HarmonyCOLORAPI.trpc_nonblocking_FCAL_restore (this, handle, path, nbTicket, use_backwards);
					fcal_restorene.start();

					/* Now that the thread has started, wait on it to return */
					nbTicket.block();
					nbTicket.cancel();
					byte[] ret_string = null;
					double progress[] = new double[1];
					int bytes_received[] = new int[1];
					int bytes_sent[] = new int[1];
					nbTicket.check_progress(progress, bytes_received, bytes_sent);
					nbTicket = null;
					// The value returned here is whatever check_progress writes into bytes_sent
					// for the private ticket.
					ret = bytes_sent[0];
					ret_string = null;
				}
			} else {
				ret = 0;
	      // The caller's ticket is tied to the server handle before the worker is queued. The
	      // method then returns 0 at once, and the real result arrives through the ticket.
	      ticket.server_handle = handle.server_handle;
				trpc_nonblocking_FCAL_restore fcal_restorene = new trpc_nonblocking_FCAL_restore (this, handle, path, ticket, use_backwards);
				handle.server_handle.addFunction(fcal_restorene);
			}
		}

		return ret;
	}

	private int trpc_blocking_FCAL_restore_fingerprint = -1; 

	public int trpc_blocking_FCAL_restore(
			HarmonySessionHandle handle,
			byte[] path, 
		  HarmonyNBTicket ticket)
	{
		byte[] ibuf;
		int input_length;
		int output_index;
		int input_index;
		int output_length;
		byte[] obuf;
		int number_jobs;
		byte tmp_byte;
		int cancelRequest;

		ibuf = null;
		input_length = 0;
		output_index = 0;
		output_length = 0;
		input_index = 0;
		obuf = null;
		number_jobs = 0;
		cancelRequest = 0;

		int secure_handle_buffer = 0;
		HarmonyServerHandle serverHandle = handle.server_handle;

    	String libraryFingerprint;
    	libraryFingerprint = "41c854e35f1de00364dd077bccadc8e3";
    	String protocolFingerprint;
    	protocolFingerprint = "e8ade40fb8ae7887810654966cac86d6";

		// The cached lookup result has four meanings here. -1 means the lookup has not run yet, so
		// the server is asked now. 0 means the server rejected the fingerprint, and the call
		// returns -99 without sending anything. 1 sends "match" instead of the protocol
		// fingerprint. Any other value sends the protocol fingerprint.
		if (trpc_blocking_FCAL_restore_fingerprint == -1)
    {
      trpc_blocking_FCAL_restore_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(libraryFingerprint, protocolFingerprint);
    }

		if (trpc_blocking_FCAL_restore_fingerprint == 0)
		{
			/* Server rejects the fingerprint */
			return(-99);
		} else if (trpc_blocking_FCAL_restore_fingerprint == -2) {
		  // -2 is not kept in the cache. It is reset to -1 so the next call repeats the lookup,
		  // while this call goes on and sends the protocol fingerprint.
		  trpc_blocking_FCAL_restore_fingerprint = -1;
		}

		if (handle.server_handle == null)
		{
			return (number_jobs);
		}
		/* calculate rpc length */

		/* Hold the fish state mutex for the whole call */
		synchronized(serverHandle.fish_state_mutex)
		{
			int trpc_version;
			int encrypt;
	      	long fish_counter = 1;
	      	boolean zero_terminator;

	      	// The counter, version and encrypt settings are read while holding the server handle's
	      	// lock, so the whole buffer is built and sent with one consistent set of them.
	      	fish_counter = EFRPCUtility.getFishCounter(serverHandle);
	      	trpc_version = handle.server_handle.trpc_version;
	      	encrypt = handle.server_handle.encrypt;
	      	zero_terminator = handle.server_handle.zero_terminator;

	    	// Buffer size is the 4-byte secure handle, plus 1 presence byte for path, plus the
	    	// path bytes and a terminator when path is non-null. A 5-byte path gives 4 + 1 + 6 =
	    	// 11 bytes; a null path gives 5.
	    	input_length += 4;	/* secure_handle */

	    	/* Input argument "path" */
	    	input_length += 1;
			if (path != null)
			{
				input_length += EFRPCUtility.bytestrlen(path) + 1;
			}

			input_length += 0;
			/* Now we know the size of the buffer required */

			/* allocate ibuf */
		  if (input_length > 0) { ibuf = new byte[input_length]; }

			/* Now fill it */

			/* Input argument "path" */
			if (path == null)
			{
				// A presence byte of 0 marks a null argument and 16 marks a present one; only a
				// present argument is followed by its bytes.
				tmp_byte = 0;
				ibuf[input_index] = tmp_byte;
				input_index++;
			} else {
			  tmp_byte = 16;
			  ibuf[input_index] = tmp_byte;
				input_index++;

			  int input_string_length;

			  input_string_length = EFRPCUtility.bytestrlen(path);

			  System.arraycopy(path, 0, ibuf, input_index,
				input_string_length);

			  // With trpc_version 10 or higher and encrypt == 1, the terminator is written before
			  // the loop so it is encrypted along with the string. Otherwise a plain 0 follows the
			  // copied bytes.
			  if ((trpc_version >= 10) && (encrypt == 1))
			  {
			  	ibuf[input_index + input_string_length] = 0;

				int i;
				for(i=input_index; i<input_index+input_string_length+1; i++)
				{
					ibuf[i] = EFRPCUtility.encryptByte(ibuf[i],serverHandle);
				}
				input_index += input_string_length+1;
			  } else {
				input_index += input_string_length;
				ibuf[input_index] = 0;
				input_index++;
			  }
			}

		    	
			/* Input argument "secure_handle" */
			{
				// The secure handle is always the last 4 bytes, even though it is counted first in
				// the length.
				secure_handle_buffer = handle.secure_handle;
				EFRPCUtility.int32ToBuffer(ibuf, input_index, secure_handle_buffer, trpc_version, serverHandle, encrypt);
				input_index += 4;
			}

			// A size mismatch is only logged; the buffer is still sent.
			if (input_index != input_length)
			{
				System.err.println("FCAL_restore: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			/* RPC call failure error number stored here */  
			int[] errnum = new int[1];
			errnum[0] = 0;

			if (cancelRequest != 0)
			{
				errnum[0] = -89;
				obuf = null;
			}

			/* If the handle has been destroyed, then the socket is null as well. */
			if (handle.server_handle.m_socket == null)
			{
				errnum[0] = -88;
				obuf = null;
			}

			if (errnum[0] == 0)
			{
				// Only a cached value of exactly 1 sends "match".
				if (trpc_blocking_FCAL_restore_fingerprint == 1)
			    {
					obuf = handle.server_handle.m_socket.trpc_call("FCAL_restore",
					  	ibuf, errnum, trpc_version, 1,
					  	23, handle.server_handle.timeout,
					  	0, fish_counter,
					  	"match", ticket);
				} else {
					obuf = handle.server_handle.m_socket.trpc_call("FCAL_restore",
					  	ibuf, errnum, trpc_version, 1,
					  	23, handle.server_handle.timeout,
					  	0, fish_counter,
					  	protocolFingerprint, ticket);
				}
			}

			// A null reply with no error code set becomes -1030, so a missing reply always ends up
			// negative.
			if (obuf != null)
			{
				output_length += obuf.length;
			} else if (errnum[0] >= 0) {
				errnum[0] = -1030;
			}
			if (errnum[0] < 0)
			{
				// A negative length skips unpacking, so on any call failure the method returns 0,
				// not the error code.
				output_length = errnum[0];
			}

			/* unpack return values */
			if (output_length >= 0)
			{
				// The reply must be exactly one 4-byte integer; any other length is logged and the
				// result becomes -3.
				number_jobs =  EFRPCUtility.bufferToint32(obuf, output_index, trpc_version, serverHandle, encrypt);
				output_index += 4;

				if (output_index != output_length)
				{
					System.err.println("FCAL_restore: ERROR: output_index " + output_index + " != output_length " + output_length);
					number_jobs = -3;
				}
			}
		} /* fish_state_mutex */
		/* All done */
		return ( number_jobs );
	}

	/**
	 * Worker that runs one FCAL_restore call and reports its result through the ticket. The
	 * classname field holds the path argument.
	 */
	public static class trpc_nonblocking_FCAL_restore extends Thread 
	{				
		HarmonySessionHandle	handle;
		byte[]		classname;
		int			classname_is_null;
		HarmonyNBTicket		nbticket;
		int 		trpc_use_backwards;

		private final HarmonyCOLORAPI outer; 

		public trpc_nonblocking_FCAL_restore(HarmonyCOLORAPI orginal, 
			HarmonySessionHandle chandle, byte[] cclassname, HarmonyNBTicket cnbticket, int ctrpc_use_backwards)
		{
			super("trpc_nonblocking_FCAL_restore_thread");
			outer = orginal;
			classname_is_null = 0;
			handle = chandle;
			classname = cclassname;
			nbticket = cnbticket;
			trpc_use_backwards = ctrpc_use_backwards;
		}

		public void free()
		{
			handle = null;
			classname = null;
			nbticket = null;
		}

		public void run()
		{
			int ret = 0;
			/* Servers talked to backwards go through the blocking bridge call */
			if (trpc_use_backwards == 0) {
				// The ticket passed on here is the one given to the constructor, so the blocking
				// call can watch it.
				ret = outer.trpc_blocking_FCAL_restore(handle, classname, nbticket);
			} else {
				BridgeCOLORAPI fn_tip = new BridgeCOLORAPI();
				ret = fn_tip.FCAL_restore(handle, classname, nbticket);
			}
			// finished() is skipped when the ticket is null.
			if (nbticket != null) {
	          	nbticket.finished(ret);
			}

			// References are dropped once the result is delivered, so the finished thread object
			// does not keep the handle or buffers alive.
			this.free();
		}
	}

	/**
	 * Calls FCAL_matchNonSpoolJobInfo on the color server.
	 * @param handle session handle for a job.
	 * @param jobNum job number.
	 * @param job_title job title, may be null.
	 * @param ticket nonblocking ticket.  For normal blocking functionality, use "null".
	 * @return the result returned by the server.
	 */
	public int FCAL_matchNonSpoolJobInfo(
		HarmonySessionHandle handle,
		int jobNum, 
		byte[] job_title, 
		HarmonyNBTicket ticket)
	{
		int ret = 0;
		ret = 0;

		int use_backwards = 0;
		int cancelRequestNetBlock = 0;

		if (handle.server_handle != null) {
		  if (handle.server_handle.backwards == true) {
		    use_backwards = 1;
		  }
		}

		if (cancelRequestNetBlock == 0) {
			if (ticket == null) {
				if (use_backwards != 0) {
					BridgeCOLORAPI fn_tip = new BridgeCOLORAPI();
					ret = fn_tip.FCAL_matchNonSpoolJobInfo(handle, jobNum, job_title, ticket);
				} else {
					/* Use the non-blocking call path */
					HarmonyNBTicket nbTicket = new HarmonyNBTicket();

					HarmonyCOLORAPI.trpc_nonblocking_FCAL_matchNonSpoolJobInfo fcal_matchNonSpoolJobInfone = new HarmonyCOLORAPI.trpc_nonblocking_FCAL_matchNonSpoolJobInfo (this, handle, jobNum, job_title, nbTicket, use_backwards);
					fcal_matchNonSpoolJobInfone.start();

					/* Now that the thread has started, wait on it to return */
					nbTicket.block();
					nbTicket.cancel();
					byte[] ret_string = null;
					double progress[] = new double[1];
					int bytes_received[] = new int[1];
					int bytes_sent[] = new int[1];
					nbTicket.check_progress(progress, bytes_received, bytes_sent);
					nbTicket = null;
					ret = bytes_sent[0];
					ret_string = null;
				}
			} else {
				ret = 0;
	      ticket.server_handle = handle.server_handle;
				trpc_nonblocking_FCAL_matchNonSpoolJobInfo fcal_matchNonSpoolJobInfone = new trpc_nonblocking_FCAL_matchNonSpoolJobInfo (this, handle, jobNum, job_title, ticket, use_backwards);
				handle.server_handle.addFunction(fcal_matchNonSpoolJobInfone);
			}
		}

		return ret;
	}

	private int trpc_blocking_FCAL_matchNonSpoolJobInfo_fingerprint = -1; 

	public int trpc_blocking_FCAL_matchNonSpoolJobInfo(
			HarmonySessionHandle handle,
			int jobNum, 
			byte[] job_title, 
		  HarmonyNBTicket ticket)
	{
		byte[] ibuf;
		int input_length;
		int output_index;
		int input_index;
		int output_length;
		byte[] obuf;
		int jobId;
		byte tmp_byte;
		int cancelRequest;

		ibuf = null;
		input_length = 0;
		output_index = 0;
		output_length = 0;
		input_index = 0;
		obuf = null;
		jobId = 0;
		cancelRequest = 0;

		int secure_handle_buffer = 0;
		HarmonyServerHandle serverHandle = handle.server_handle;

    	String libraryFingerprint;
    	libraryFingerprint = "800453cdc865de05401513203bc97c14";
    	String protocolFingerprint;
    	protocolFingerprint = "8158230912082406eda851e40df9ea5d";

		if (trpc_blocking_FCAL_matchNonSpoolJobInfo_fingerprint == -1)
    {
      trpc_blocking_FCAL_matchNonSpoolJobInfo_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(libraryFingerprint, protocolFingerprint);
    }

		if (trpc_blocking_FCAL_matchNonSpoolJobInfo_fingerprint == 0)
		{
			/* Server rejects the fingerprint */
			return(-99);
		} else if (trpc_blocking_FCAL_matchNonSpoolJobInfo_fingerprint == -2) {
		  trpc_blocking_FCAL_matchNonSpoolJobInfo_fingerprint = -1;
		}

		if (handle.server_handle == null)
		{
			return (jobId);
		}
		/* calculate rpc length */

		/* Hold the fish state mutex for the whole call */
		synchronized(serverHandle.fish_state_mutex)
		{
			int trpc_version;
			int encrypt;
	      	long fish_counter = 1;
	      	boolean zero_terminator;

	      	fish_counter = EFRPCUtility.getFishCounter(serverHandle);
	      	trpc_version = handle.server_handle.trpc_version;
	      	encrypt = handle.server_handle.encrypt;
	      	zero_terminator = handle.server_handle.zero_terminator;

				// Buffer size is 4 for the secure handle, 1 presence byte, the title and its
				// terminator if present, and 4 for jobNum. A 3-byte title gives 4 + 1 + 4 + 4 = 13
				// bytes; a null title gives 9.
				input_length += 4; /* (secure_handle)*/
			/* Input argument "job_title" */
			input_length += 1;
			if (job_title != null)
			{
				input_length += EFRPCUtility.bytestrlen(job_title) + 1;
			}
			input_length += 4; /* (jobNum)*/
			input_length += 0;
			/* Now we know the size of the buffer required */

			/* allocate ibuf */
		  if (input_length > 0) { ibuf = new byte[input_length]; }

			/* Now fill it */
			/* Input argument "job_title" */
			if (job_title == null)
			{
				tmp_byte = 0;
				ibuf[input_index] = tmp_byte;
				input_index++;
			} else {
			  tmp_byte = 16;
			  ibuf[input_index] = tmp_byte;
				input_index++;

			  int input_string_length;

			  input_string_length = EFRPCUtility.bytestrlen(job_title);

			  System.arraycopy(job_title, 0, ibuf, input_index,
				input_string_length);

			  if ((trpc_version >= 10) && (encrypt == 1))
			  {
			  	ibuf[input_index + input_string_length] = 0;

				int i;
				for(i=input_index; i<input_index+input_string_length+1; i++)
				{
					ibuf[i] = EFRPCUtility.encryptByte(ibuf[i],serverHandle);
				}
				input_index += input_string_length+1;
			  } else {
				input_index += input_string_length;
				ibuf[input_index] = 0;
				input_index++;
			  }
			}

		    // The wire order is title, jobNum, then the secure handle; the server reads the fields
		    // in this order.
		    EFRPCUtility.int32ToBuffer(ibuf, input_index, jobNum,
				trpc_version, serverHandle, encrypt); /* (jobNum)*/
			input_index += 4;

			/* Input argument "secure_handle" */
			{
				secure_handle_buffer = handle.secure_handle;
				EFRPCUtility.int32ToBuffer(ibuf, input_index, secure_handle_buffer, trpc_version, serverHandle, encrypt);
				input_index += 4;
			}

			if (input_index != input_length)
			{
				System.err.println("FCAL_matchNonSpoolJobInfo: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			/* RPC call failure error number stored here */  
			int[] errnum = new int[1];
			errnum[0] = 0;

			if (cancelRequest != 0)
			{
				errnum[0] = -89;
				obuf = null;
			}

			/* If the handle has been destroyed, then the socket is null as well. */
			if (handle.server_handle.m_socket == null)
			{
				errnum[0] = -88;
				obuf = null;
			}

			if (errnum[0] == 0)
			{
				if (trpc_blocking_FCAL_matchNonSpoolJobInfo_fingerprint == 1)
			    {
					obuf = handle.server_handle.m_socket.trpc_call("FCAL_matchNonSpoolJobInfo",
					  	ibuf, errnum, trpc_version, 1,
					  	23, handle.server_handle.timeout,
					  	0, fish_counter,
					  	"match", ticket);
				} else {
					obuf = handle.server_handle.m_socket.trpc_call("FCAL_matchNonSpoolJobInfo",
					  	ibuf, errnum, trpc_version, 1,
					  	23, handle.server_handle.timeout,
					  	0, fish_counter,
					  	protocolFingerprint, ticket);
				}
			}

			if (obuf != null)
			{
				output_length += obuf.length;
			} else if (errnum[0] >= 0) {
				errnum[0] = -1030;
			}
			if (errnum[0] < 0)
			{
				output_length = errnum[0];
			}

			/* unpack return values */
			if (output_length >= 0)
			{
				jobId =  EFRPCUtility.bufferToint32(obuf, output_index, trpc_version, serverHandle, encrypt);
				output_index += 4;

				if (output_index != output_length)
				{
					System.err.println("FCAL_matchNonSpoolJobInfo: ERROR: output_index " + output_index + " != output_length " + output_length);
					jobId = -3;
				}
			}
		} /* fish_state_mutex */
		/* All done */
		return ( jobId );
	}

	public static class trpc_nonblocking_FCAL_matchNonSpoolJobInfo extends Thread 
	{				
		HarmonySessionHandle	handle;
		int		jobNum;
		byte[]		job_title;
		int			job_title_is_null;
		HarmonyNBTicket		nbticket;
		int 		trpc_use_backwards;

		private final HarmonyCOLORAPI outer; 

		public trpc_nonblocking_FCAL_matchNonSpoolJobInfo(HarmonyCOLORAPI orginal, 
			HarmonySessionHandle chandle, int cjobNum, byte[] cjob_title, HarmonyNBTicket cnbticket, int ctrpc_use_backwards)
		{
			super("trpc_nonblocking_FCAL_matchNonSpoolJobInfo_thread");
			outer = orginal;
			job_title_is_null = 0;
			handle = chandle;
			jobNum = cjobNum;
			job_title = cjob_title;
			nbticket = cnbticket;
			trpc_use_backwards = ctrpc_use_backwards;
		}

		public void free()
		{
			handle = null;
			job_title = null;
			nbticket = null;
		}

		public void run()
		{
			int ret = 0;
			/* Servers talked to backwards go through the blocking bridge call */
			if (trpc_use_backwards == 0) {
				// A null ticket skips finished(), as in the FCAL_restore worker.
				ret = outer.trpc_blocking_FCAL_matchNonSpoolJobInfo(handle, jobNum, job_title, nbticket);
			} else {
				BridgeCOLORAPI fn_tip = new BridgeCOLORAPI();
				ret = fn_tip.FCAL_matchNonSpoolJobInfo(handle, jobNum, job_title, nbticket);
			}
			if (nbticket != null) {
	          	nbticket.finished(ret);
			}

			this.free();
		}
	}

	private int trpc_blocking_ICCM_openProfile_fingerprint = -1; 

	public int trpc_blocking_ICCM_openProfile(
			HarmonySessionHandle handle,
			byte[] profile_id, 
			int access, 
			HarmonySessionHandle ICCHandle, 
		  HarmonyNBTicket ticket)
	{
		byte[] ibuf;
		int input_length;
		int output_index;
		int input_index;
		int output_length;
		byte[] obuf;
		int success;
		byte tmp_byte;
		int cancelRequest;

		ibuf = null;
		input_length = 0;
		output_index = 0;
		output_length = 0;
		input_index = 0;
		obuf = null;
		success = 0;
		cancelRequest = 0;

		int secure_handle_buffer = 0;
		HarmonyServerHandle serverHandle = handle.server_handle;

    	String libraryFingerprint;
    	libraryFingerprint = "6215d97555415748573ec04364ef727e";
    	String protocolFingerprint;
    	protocolFingerprint = "6099570b8a7f4d3508c2f0b8730ea925";

		if (trpc_blocking_ICCM_openProfile_fingerprint == -1)
    {
      trpc_blocking_ICCM_openProfile_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(libraryFingerprint, protocolFingerprint);
    }

		if (trpc_blocking_ICCM_openProfile_fingerprint == 0)
		{
			/* Server rejects the fingerprint */
			return(-99);
		} else if (trpc_blocking_ICCM_openProfile_fingerprint == -2) {
		  trpc_blocking_ICCM_openProfile_fingerprint = -1;
		}

		if (handle.server_handle == null)
		{
			return (success);
		}
		/* calculate rpc length */

		/* Hold the fish state mutex for the whole call */
		synchronized(serverHandle.fish_state_mutex)
		{
			int trpc_version;
			int encrypt;
	      	long fish_counter = 1;
	      	boolean zero_terminator;

	      	fish_counter = EFRPCUtility.getFishCounter(serverHandle);
	      	trpc_version = handle.server_handle.trpc_version;
	      	encrypt = handle.server_handle.encrypt;
	      	zero_terminator = handle.server_handle.zero_terminator;

				/* Input argument "ICCHandle" is sent as a presence marker only */
				input_length += 1;

			/* Input argument "access" */
			input_length += 4;
			// Presence byte for profile_id. The full size is 1 + 4 + 1 + (length + 1 if present) +
			// 4; a 7-byte id gives 1 + 4 + 1 + 8 + 4 = 18 bytes.
			input_length += 1;
			if (profile_id != null)
			{
				input_length += EFRPCUtility.bytestrlen(profile_id) + 1;
			}
			/* Input argument "secure_handle" */
			input_length += 4;
			/* Now we know the size of the buffer required */

			/* allocate ibuf */
		  if (input_length > 0) { ibuf = new byte[input_length]; }

			/* Now fill it */
			/* Input argument "ICCHandle"; a missing handle cancels the call */
			if (ICCHandle == null)
			{
				// A null ICCHandle still fills its presence byte so the size check holds. It then
				// makes the call fail with -89 before anything is sent.
				cancelRequest = 1;
				tmp_byte = 0;
				ibuf[input_index] = tmp_byte;
				input_index++;
			} else {
				tmp_byte = 16;
				ibuf[input_index] = tmp_byte;
				input_index++;
			}
			// The wire order is ICCHandle marker, access, profile_id, then the secure handle.
			EFRPCUtility.int32ToBuffer(ibuf, input_index, access, trpc_version, serverHandle, encrypt);
			input_index += 4;
			/* Input argument "profile_id" */
			if (profile_id == null)
			{
				tmp_byte = 0;
				ibuf[input_index] = tmp_byte;
				input_index++;
			} else {
			  tmp_byte = 16;
			  ibuf[input_index] = tmp_byte;
				input_index++;

			  int input_string_length;

			  input_string_length = EFRPCUtility.bytestrlen(profile_id);

			  System.arraycopy(profile_id, 0, ibuf, input_index,
				input_string_length);

			  if ((trpc_version >= 10) && (encrypt == 1))
			  {
			  	ibuf[input_index + input_string_length] = 0;

				int i;
				for(i=input_index; i<input_index+input_string_length+1; i++)
				{
					ibuf[i] = EFRPCUtility.encryptByte(ibuf[i],serverHandle);
				}
				input_index += input_string_length+1;
			  } else {
				input_index += input_string_length;
				ibuf[input_index] = 0;
				input_index++;
			  }
			}

		    	
			/* Input argument "secure_handle" */
			{
				secure_handle_buffer = handle.secure_handle;
				EFRPCUtility.int32ToBuffer(ibuf, input_index, secure_handle_buffer, trpc_version, serverHandle, encrypt);
				input_index += 4;
			}

			if (input_index != input_length)
			{
				System.err.println("ICCM_openProfile: ERROR: input_index " + input_index + " != input_length " + input_length);
			}

			/* RPC call failure error number stored here */  
			int[] errnum = new int[1];
			errnum[0] = 0;

			if (cancelRequest != 0)
			{
				errnum[0] = -89;
				obuf = null;
			}

			/* If the handle has been destroyed, then the socket is null as well. */
			if (handle.server_handle.m_socket == null)
			{
				errnum[0] = -88;
				obuf = null;
			}

			if (errnum[0] == 0)
			{
				if (trpc_blocking_ICCM_openProfile_fingerprint == 1)
			    {
					obuf = handle.server_handle.m_socket.trpc_call("ICCM_openProfile",
					  	ibuf, errnum, trpc_version, 1,
					  	23, handle.server_handle.timeout,
					  	0, fish_counter,
					  	"match", ticket);
				} else {
					obuf = handle.server_handle.m_socket.trpc_call("ICCM_openProfile",
					  	ibuf, errnum, trpc_version, 1,
					  	23, handle.server_handle.timeout,
					  	0, fish_counter,
					  	protocolFingerprint, ticket);
				}
			}

			if (obuf != null)
			{
				output_length += obuf.length;
			} else if (errnum[0] >= 0) {
				errnum[0] = -1030;
			}
			if (errnum[0] < 0)
			{
				output_length = errnum[0];
			}

			if (ICCHandle != null)
			{
				// The output handle takes the caller's server handle whether or not the call
				// succeeded.
				ICCHandle.server_handle = handle.server_handle;
			}

			/* unpack return values */
			if (output_length >= 0)
			{
				success =  EFRPCUtility.bufferToint32(obuf, output_index, trpc_version, serverHandle, encrypt);
				output_index += 4;
		
				/* Output argument "ICCHandle" is a memory pointer type */
				if (obuf[output_index++] == 0)
				{
						// This clears only the local reference; the caller's object keeps its
						// previous secure_handle.
						ICCHandle = null;
				} else {
					/* Output dereferenced argument "ICCHandle" secure_handle */
		      		ICCHandle.secure_handle = EFRPCUtility.bufferToint32(obuf, output_index, trpc_version, serverHandle, encrypt);
					output_index += 4;
				}

				// Any reply length other than 5 or 9, depending on the marker, is logged and gives
				// -3.
				if (output_index != output_length)
				{
					System.err.println("ICCM_openProfile: ERROR: output_index " + output_index + " != output_length " + output_length);
					success = -3;
				}
			}
		} /* fish_state_mutex */
		/* All done */
		return ( success );
	}

	/**
	 * Worker for ICCM_openProfile. The handle passed as icc_handle receives the secure handle the
	 * server returns.
	 */
	public static class trpc_nonblocking_ICCM_openProfile extends Thread 
	{				
		HarmonySessionHandle	handle;
		byte[]		profile_id;
		int			profile_id_is_null;
		int		access;
		HarmonySessionHandle		icc_handle;
		int			icc_handle_is_null;
		HarmonyNBTicket		nbticket;
		int 		trpc_use_backwards;

		private final HarmonyCOLORAPI outer; 

		public trpc_nonblocking_ICCM_openProfile(HarmonyCOLORAPI orginal, 
			HarmonySessionHandle chandle, byte[] cprofile_id, int caccess, HarmonySessionHandle cicc_handle, HarmonyNBTicket cnbticket, int ctrpc_use_backwards)
		{
			super("trpc_nonblocking_ICCM_openProfile_thread");
			outer = orginal;
			profile_id_is_null = 0;
			icc_handle_is_null = 0;
			handle = chandle;
			profile_id = cprofile_id;
			access = caccess;
			icc_handle = cicc_handle;
			nbticket = cnbticket;
			trpc_use_backwards = ctrpc_use_backwards;
		}

		public void free()
		{
			handle = null;
			profile_id = null;
			icc_handle = null;
			nbticket = null;
		}

		public void run()
		{
			int ret = 0;
			/* Servers talked to backwards go through the blocking bridge call */
			if (trpc_use_backwards == 0) {
				ret = outer.trpc_blocking_ICCM_openProfile(handle, profile_id, access, icc_handle, nbticket);
			} else {
				BridgeCOLORAPI fn_tip = new BridgeCOLORAPI();
				ret = fn_tip.ICCM_openProfile(handle, profile_id, access, icc_handle, nbticket);
			}
			// finished() is called only when a ticket was given.
			if (nbticket != null) {
	          	nbticket.finished(ret);
			}

			this.free();
		}
	}

}
