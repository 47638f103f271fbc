package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyJOBM
{



	/* 
	 * Entry points for JOBM_getJobOrder
	 */
	public int trpc_blocking_JOBM_getJobOrder(HarmonySessionHandle session,
				byte [][][] job_list,
				int [] num_jobs,
				int which_queue,
				HarmonyNBTicket nbticket)
	{
		// output buffer length and error return from the call
		int outbuf_len = 0;
		int [] outbuf_len_p = new int[1];
		byte [] inbuf_p = null;
		int local_tmp_outbuf_len = 0;

		// variables for managing output buffer pointer
		int outbuf_offset = 0;
		byte [] outbuf_p = null;

		// misc variables
		int return_i;
		int dummy_i;
		int return_value = 0;

		// session must not be null. A session without a server handle returns -12 before any
		// lookup or locking.
		HarmonyServerHandle server_handle = session.server_handle;

		// Check for valid session handle
		if (server_handle == null)
			 return -12;

		// check fingerprints
		if (trpc_blocking_JOBM_getJobOrder_fingerprint == -1)
			trpc_blocking_JOBM_getJobOrder_fingerprint = server_handle.trpc_client_fingerprint_lookup(
					"9848f1f54b9d8cb5c3b7457c18f59dce", "d1910bbbcd273aba3b562003ca652438");
		// A lookup result of 0 fails the call before any lock is taken or buffer built.
		if (trpc_blocking_JOBM_getJobOrder_fingerprint == 0)
			return -99;
		// -2 does not block this call, but forces a fresh lookup on the next one.
		if (trpc_blocking_JOBM_getJobOrder_fingerprint == -2)
			trpc_blocking_JOBM_getJobOrder_fingerprint = -1;

		// lock server before pack/unpack and trpc_call
		synchronized (server_handle.fish_state_mutex)
		{
			// The counter is read inside the lock, so it belongs to this call's exchange with the
			// server.
			long this_fish_ctr = EFRPCUtility.getFishCounter(server_handle);

			// get some parameters from handle
			int trpc_version  = session.server_handle.trpc_version;
			int encrypt	  = session.server_handle.encrypt;
			boolean zero_terminator = session.server_handle.zero_terminator;

			// ==========================================================================
			// 1. allocate input buffer & fill in arguments
			// ==========================================================================

			// initialize variables for managing input buffer pointer
			int inbuf_len = 0;
			int local_tmp_inbuf_len = 0;
			int inbuf_offset = 0;

			// increment inbuf_len for which_queue (INT)

			local_tmp_inbuf_len = 4;
			// The request is 4 bytes for which_queue, one indicator byte each for num_jobs and
			// job_list, and 4 bytes for the secure handle: 10 bytes. Output arguments send only
			// whether the caller supplied them.
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len for num_jobs pointer indicator

			local_tmp_inbuf_len = 1;
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len for job_list pointer indicator

			local_tmp_inbuf_len = 1;
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len  for secure_handle
			// safe to calculate since there are no args after secure_handle
			local_tmp_inbuf_len = 4;
			inbuf_len += local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			if (inbuf_len > 0)
				inbuf_p = new byte[(int)inbuf_len];

			//-------- arguments:

			// buffer "which_queue" (INT)

			EFRPCUtility.int32ToBuffer(inbuf_p, inbuf_offset, which_queue, trpc_version, server_handle, encrypt);
			inbuf_offset += 4;

			// buffer "num_jobs" (INT / outputSingle)

			if (num_jobs == null)
				inbuf_p[inbuf_offset++] = (byte) 0x0;       // null pointer
			else
				inbuf_p[inbuf_offset++] = (byte) 0x10;

			// buffer "job_list" (INT / tpStrings)

			if (job_list == null)
				inbuf_p[inbuf_offset++] = (byte) 0x0;       // null pointer
			else
				inbuf_p[inbuf_offset++] = (byte) 0x10;

			// buffer "secure_handle" (HarmonySecureHandle)

			EFRPCUtility.int32ToBuffer(inbuf_p, inbuf_offset, session.secure_handle, trpc_version, server_handle, encrypt);
			inbuf_offset += 4;

			// A size mismatch is only logged, and the call still goes out.
			if (inbuf_offset != inbuf_len)
					System.err.println ("JOBM_getJobOrder: ERROR: input_index " + inbuf_offset + " != input_length " + inbuf_len);

			// ==========================================================================
			// 2. Initialize an error return buffer and call the server
			// ==========================================================================
			outbuf_len_p[0] = 0;         // initialize error return to 0

			// when the original error was passed in as input or the PSocket
			// is null, set the error and do not actually use the outbuf.
			if (return_value != 0)
			{
					  outbuf_len_p[0] = -89;
					  outbuf_p = null;
			}
			else
			if (session.server_handle.m_socket == null)
			{
					  outbuf_len_p[0] = -88;
					  outbuf_p = null;
			}
			else
			{
					  // perform the call
					 if (trpc_blocking_JOBM_getJobOrder_fingerprint ==  1)//match
						 outbuf_p = session.server_handle.m_socket.trpc_call
														 ("JOBM_getJobOrder", inbuf_p, outbuf_len_p, trpc_version, 3, 28,
														 session.server_handle.timeout,local_tmp_outbuf_len,this_fish_ctr,
														 "match",nbticket);
					else
						 outbuf_p = session.server_handle.m_socket.trpc_call
													  ("JOBM_getJobOrder", inbuf_p, outbuf_len_p, trpc_version, 3, 28,
													  session.server_handle.timeout,local_tmp_outbuf_len,this_fish_ctr,
													   "d1910bbbcd273aba3b562003ca652438",nbticket);


			}


			if (outbuf_p != null)
			{
					outbuf_len = outbuf_p.length;
			}
			else
			{
				// A null reply with no error code is forced to -1030, which maps to -10 below and
				// skips unpacking.
				if ( outbuf_len_p[0]>= 0 )
						outbuf_len_p[0] = -1030;
			}

			// ==========================================================================
			// 3. Translate errors returned by the call to client errors
			// ==========================================================================
			if (outbuf_len_p[0] < 0)
			{
					// Taking the negative code here makes step 4 skip unpacking. Codes not listed
					// map to -100.
					outbuf_len = outbuf_len_p[0];
					if (outbuf_len == -2)
						  return_value = -2;
					else if (outbuf_len == -4)
						  return_value = -99;
					else if (outbuf_len == -90)
						  return_value = -102;
					else if (outbuf_len == -1027)
						  return_value = -103;
					else if (outbuf_len == -1030)
						  return_value = -10;
					else if (outbuf_len == -1035)
						  return_value = -60;
					else if (outbuf_len == -89)
						  return_value = -41;
					else if (outbuf_len == -88)
						  return_value = -12;
					else if (outbuf_len == -87)
						  return_value = -24;
					else
						  return_value = -100;
			 }


			// ==========================================================================
			// 4. unpack the server results
			// ==========================================================================
			if (outbuf_len >= 0)
			{
					// initialize index into output buffer
					outbuf_offset = 0;


					//--------  return value:

					// put return value into return_value
					return_i = EFRPCUtility.bufferToint32(outbuf_p, outbuf_offset, trpc_version, server_handle, encrypt);
					// The first 4 bytes of the reply are the remote return value. This is read
					// only when the call itself did not fail.
					outbuf_offset += 4;
					return_value = return_i;

					//-------- arguments:

					// buffer "num_jobs" (INT / outputSingle)

					if (num_jobs != null)
					{
							// nonNULL pointer (originally)
							if (outbuf_p[outbuf_offset++] == 0)
							{
								  // Only the local reference is cleared, so the caller's array
								  // keeps whatever it held before.
								  num_jobs = null;
							}
							else
							{
								  // A non-zero indicator is followed by a 4-byte count.
								  dummy_i = EFRPCUtility.bufferToint32(outbuf_p, outbuf_offset, trpc_version, server_handle, encrypt);
								  outbuf_offset += 4;
								  num_jobs[0] = dummy_i;
							}
					}
					else
					{
							// skip a value the server sent for a NULL pointer
							if(outbuf_p[outbuf_offset++] != 0)
									outbuf_offset += 4;
					}
					// buffer "job_list" (INT / tpStrings)

					if (job_list != null)
					{
							// begin sendPtr indicator
							if (outbuf_p[outbuf_offset++] != 0)
							{
									// nonNULL pointer (originally)
									byte dummy_byte = 1;

									// every entry occupies at least one byte of the output buffer
									if (num_jobs[0] > outbuf_len - outbuf_offset)
									{
										// Every entry takes at least one byte, so a count above
										// the remaining bytes cannot be valid and is rejected
										// before allocating. Example: outbuf_len 20, offset 10,
										// count 11 gives -3. Returning here also releases the
										// lock.
										System.err.println("JOBM_getJobOrder: ERROR: num_jobs " + num_jobs[0] + " exceeds output_length " + outbuf_len);
										num_jobs[0] = 0;
										job_list[0] = null;
										return -3;
									}

									// A count of zero or less gives a null list and the loop below
									// does not run.
									if (num_jobs[0] <= 0)
									{
										  job_list[0] = null;
									}
									else
									{
										  // get variable length array of strings
										  job_list[0] = new byte[num_jobs[0]][];
									}

									for(int i = 0; i < num_jobs[0]; i++)
									{
										// absorb all possible NULLs (version 2 and up only)
										if (trpc_version >= 2)
											dummy_byte = outbuf_p[outbuf_offset++];

										if (dummy_byte == 0)
											job_list[0][i] = null;      // NULL pointer
										else
										{
											int [] string_len = new int[1];

											// character data
											job_list[0][i] = EFRPCUtility.bufferToString(outbuf_p, outbuf_offset,
														   zero_terminator, trpc_version, server_handle, string_len, encrypt);
											// string_len reports how many bytes the string took,
											// including any terminator, so the offset moves past
											// it.
											outbuf_offset += string_len[0];
										}
									} // for 0 -> num_jobs
							 }
							 else
							 {
									job_list[0] = null;
							 }
					 } // job_list != nil
					 else
					 {
							 // begin sendPtr indicator
							 if( outbuf_p[outbuf_offset++] != 0 )
							 {
								 // every entry occupies at least one byte of the output buffer
								 if (num_jobs[0] > outbuf_len - outbuf_offset)
								 {
									 System.err.println("JOBM_getJobOrder: ERROR: num_jobs " + num_jobs[0] + " exceeds output_length " + outbuf_len);
									 num_jobs[0] = 0;
									 return -3;
								 }
								 for( int i = 0; i < num_jobs[0]; i++ )
								 {
									// absorb all possible NULLs (version 2 and up only)
									 byte dummy_byte = 1;

									 if (trpc_version >= 2)
										dummy_byte = outbuf_p[outbuf_offset++];

									 if (dummy_byte != 0)
									 {
										 int [] string_len = new int[1];
										 outbuf_offset += string_len[0];
									 }
								 }
							 }
					 }

					// A reply that is too short or too long turns the result into -3, even if the
					// server returned 0. Outputs already written stay in place.
					if (outbuf_offset != outbuf_len)
					{
						System.err.println("JOBM_getJobOrder: ERROR: output_index " + outbuf_offset + " != output_length " + outbuf_len);
						return_value = -3;
					}
			 } // if (outbuf_len >= 0)


	} // lock server
	// The lock is released before returning. Output arrays were written in place while it was
	// held.
	return (return_value);
	 }



	 /**
	  * Caches the fingerprint lookup per instance. -1 means not looked up yet. 0 makes every call
	  * return -99. -2 is reset to -1 so the next call looks it up again. 1 sends "match" in place
	  * of the hash string.
	  */
	 private int trpc_blocking_JOBM_getJobOrder_fingerprint = -1;



	 /**
	  * Runs one getJobOrder call on its own thread, either through this stub or through the
	  * bridge, and reports the result to the ticket. free drops references once the result is
	  * reported.
	  */
	 public static class trpc_nonblocking_JOBM_getJobOrder extends Thread
	 {
		 HarmonySessionHandle  session;
		 byte [][][]            job_list;
		 int []            num_jobs;
		 int               which_queue;
		 HarmonyNBTicket  nbticket;
		 int trpc_use_backwards;
		 private final HarmonyJOBM jobm;

		 public trpc_nonblocking_JOBM_getJobOrder(HarmonyJOBM a_jobm, HarmonySessionHandle a_session,
					byte [][][] a_job_list,
					int [] a_num_jobs,
					int a_which_queue,
					HarmonyNBTicket a_nbticket, int trpc_use_backwards)
		 {
			super("trpc_nonblocking_JOBM_getJobOrder_thread");
			jobm = a_jobm;
			session = a_session;
			job_list = a_job_list;
			num_jobs = a_num_jobs;
			which_queue = a_which_queue;
			nbticket = a_nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		 }

		 public void free()
		 {
			session = null;
			job_list = null;
			nbticket = null;
		 }

		 public void run()
		 {
			int err = 0;

			// The bridge choice was fixed by the dispatcher when the thread was created.
			if (trpc_use_backwards == 0)
				err = jobm.trpc_blocking_JOBM_getJobOrder(session,
					job_list, num_jobs, which_queue, nbticket);
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				err = bjobm.getJobOrder(session,
						job_list, num_jobs, which_queue, nbticket);
			}

			if (nbticket != null)
				nbticket.finished(err);

			free();
		 }
	 }


	 /**
	  * Without a ticket, this returns the call's status. Backwards servers are called directly.
	  * Otherwise a private ticket and thread are used and this waits for them. With a ticket, the
	  * call is queued and 0 is returned at once. The result then arrives on the ticket, and
	  * job_list and num_jobs are filled later, so the caller must keep them until then.
	  */
	 public int getJobOrder(HarmonySessionHandle session,
					 byte [][][] job_list,
					 int [] num_jobs,
					 int which_queue,
					 HarmonyNBTicket nbticket )
	 {
		 int return_status = 0; // stays 0 in the nonblocking case
		 int trpc_use_backwards = 0;
		 boolean done = false;

		 // With no server handle the bridge is never chosen, so a call without a ticket ends in
		 // the blocking stub's -12.
		 if (session.server_handle != null)
			 if (session.server_handle.backwards == true)
				 trpc_use_backwards = 1;

		 if ( done == false)
		 {
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					BridgeJOBM bjobm = new BridgeJOBM();
					return_status = bjobm.getJobOrder(session,
						job_list, num_jobs, which_queue, nbticket);
				}
				else
				{   /* wait forever */

					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_JOBM_getJobOrder 	thread = new trpc_nonblocking_JOBM_getJobOrder(this, session,
						job_list, num_jobs, which_queue, trpc_nbticket, trpc_use_backwards);

					thread.start();
					// Returns once the thread has called finished. The status it stored is read by
					// check_progress below.
					trpc_nbticket.block();
					trpc_nbticket.cancel();

			/* get data to process */
					double [] percent_complete = new double [1];
					int [] errd_iteration = new int [1];
					int [] return_status_p = new int[1];
					trpc_nbticket.check_progress(percent_complete, errd_iteration, return_status_p);
					thread = null;
					return_status = return_status_p[0];
				}
			}
			else
			{
				return_status = 0;
				// The ticket is tied to this server before the thread is queued on it.
				nbticket.server_handle = session.server_handle;
				trpc_nonblocking_JOBM_getJobOrder 	thread = new trpc_nonblocking_JOBM_getJobOrder(this, session,
						job_list, num_jobs, which_queue, nbticket, trpc_use_backwards);
				session.server_handle.addFunction(thread);
				thread = null;
			}
		}

		return return_status;
	}
	 /*****************************
	 *End of  JOBM_getJobOrder
	 ******************************/





	/*
	 * Entry points for JOBM_setJobOrder
	 */
	public int trpc_blocking_JOBM_setJobOrder(HarmonySessionHandle session,
				byte [][] job_list,
				int num_jobs,
				int which_queue,
				HarmonyNBTicket nbticket)
	{
		// input buffer
		int inbuf_len;
		byte [] inbuf_p = null;
		int local_tmp_inbuf_len = 0;

		// output buffer and error return from the call
		int outbuf_len = 0;
		int [] outbuf_len_p = new int[1];
		byte [] outbuf_p = null;
		int local_tmp_outbuf_len	= 0;

		// variables for managing input buffer pointer
		int inbuf_offset = 0;

		// variables for managing output buffer pointer
		int outbuf_offset = 0;

		// misc variables
		int return_i;
		int return_value = 0;

		// session must not be null. A session without a server handle returns -12.
		HarmonyServerHandle server_handle = session.server_handle;

		// Check for valid session handle
		if (server_handle == null)
			 return -12;

		// check fingerprints
		if( trpc_blocking_JOBM_setJobOrder_fingerprint == -1 )
			trpc_blocking_JOBM_setJobOrder_fingerprint = server_handle.trpc_client_fingerprint_lookup(
					"829761dca0a133a28e806e00da4ae154", "55396688b98232711e759ebcb460ce39");
		if( trpc_blocking_JOBM_setJobOrder_fingerprint == 0 )
			return -99;
		if( trpc_blocking_JOBM_setJobOrder_fingerprint == -2 )
			trpc_blocking_JOBM_setJobOrder_fingerprint = -1;

		// lock server before pack/unpack and trpc_call
		synchronized (server_handle.fish_state_mutex)
		{
			long this_fish_ctr = EFRPCUtility.getFishCounter(server_handle);

			// get some parameters from handle
			int trpc_version		= session.server_handle.trpc_version;
			int encrypt				= session.server_handle.encrypt;
			boolean zero_terminator = session.server_handle.zero_terminator;

			// ==========================================================================
			// 1. allocate input buffer & fill in arguments
			// ==========================================================================

			// initialize variables for managing input buffer pointer
			inbuf_offset = 0;
			local_tmp_inbuf_len = 0;
			inbuf_len = 0;

			// increment inbuf_len for which_queue (INT)

			local_tmp_inbuf_len = 4;
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len for num_jobs (INT / inputSingle)

			local_tmp_inbuf_len = 4;
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len for job_list pointer indicator

			local_tmp_inbuf_len = 1;
			inbuf_len = inbuf_len + local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			// increment inbuf_len for job_list (tpStrings)
			if( job_list != null )
			for( int i=0; i<num_jobs; i++ )
			{
				 // From version 2 on, each entry adds an indicator byte, and a present string adds
				 // its bytes plus a terminator. Example at version 2 with "ab" and null: (1+2+1)+1
				 // = 5, so the request is 4+4+1+5+4 = 18 bytes.
				 if( trpc_version >= 2 )
					 local_tmp_inbuf_len++;

				 if( job_list[i] != null )
				 {
					 // string data plus terminator
					 local_tmp_inbuf_len += EFRPCUtility.bytestrlen( job_list[i] ) + 1;
				 }

				 // Per-entry sizes are added one at a time and the scratch value is reset for the
				 // next entry.
				 inbuf_len = inbuf_len + local_tmp_inbuf_len;
				 local_tmp_inbuf_len = 0;
			}

			// increment inbuf_len  for secure_handle
			// safe to calculate since there are no args after secure_handle
			local_tmp_inbuf_len = 4;
			inbuf_len += local_tmp_inbuf_len;
			local_tmp_inbuf_len = 0;

			if (inbuf_len > 0)
				inbuf_p = new byte[(int)inbuf_len];

			//-------- arguments:

			// buffer "which_queue" (INT)
			EFRPCUtility.int32ToBuffer(inbuf_p, inbuf_offset, which_queue, trpc_version, server_handle, encrypt);
			inbuf_offset += 4;


			// buffer "num_jobs" (INT / inputSingle)
			EFRPCUtility.int32ToBuffer(inbuf_p, inbuf_offset, num_jobs, trpc_version, server_handle, encrypt);
			inbuf_offset += 4;

			// buffer "job_list" (INT / tpStringsLen)
			if( job_list != null )
			{
				// non NULL pointer
				inbuf_p[inbuf_offset++] = (byte) 0x10;

				// Only the first num_jobs entries are sent, so job_list must have at least that
				// many.
				for( int i = 0; i < num_jobs; i++ )
				 {
					 if( job_list[i] == null )
						 // NULL pointer
						 inbuf_p[inbuf_offset++] = 0x00;
					 else
					{
						//   char data -- always begin with an ArgPtr byte indicator for trpc_version 2 and up
						if( trpc_version >= 2 )
							 inbuf_p[inbuf_offset++] = (byte) 0x10;

						int bytestr_len = EFRPCUtility.bytestrlen( job_list[i] );

						// copy bytestr into inbuf_p
						System.arraycopy(job_list[i], (int)  0, inbuf_p, (int) inbuf_offset, (int) bytestr_len );

						// encrypt the bytestr if necessary
						if(( trpc_version >= 10 ) && (encrypt == 1))
						{
								 // encrypt the string together with its terminator
								 inbuf_p[inbuf_offset + bytestr_len] = '\0';
								 for( int j = inbuf_offset; j < inbuf_offset + bytestr_len + 1; j++ )
									 inbuf_p[j] = EFRPCUtility.encryptByte( inbuf_p[j], server_handle);
								 inbuf_offset += bytestr_len + 1;
						}
						else
						{
									 // update inbuf_offset to reflect bytestr_len bytes
							 inbuf_offset += bytestr_len;

							inbuf_p[inbuf_offset++] = '\0';
						}
						 }
					 }   // for if job_list != null
				 }   // if job_list == null
			   else
						 // NULL pointer
						 inbuf_p[inbuf_offset++] = 0x00;

			// buffer "secure_handle" (HarmonySecureHandle)
			EFRPCUtility.int32ToBuffer(inbuf_p, inbuf_offset, session.secure_handle, trpc_version, server_handle, encrypt);
			inbuf_offset += 4;

			// As in getJobOrder, a mismatch is only logged.
			if (inbuf_offset != inbuf_len)
					System.err.println ("JOBM_setJobOrder: ERROR: input_index " + inbuf_offset + " != input_length " + inbuf_len);


			// ==========================================================================
			// 2. Initialize an error return buffer and call the server
			// ==========================================================================


			outbuf_len_p[0]      = 0;         // initialize error return to 0

			// when the original error was passed in as input or the PSocket
			// is null, set the error and do not actually use the outbuf.
			if (return_value != 0)
			{
						outbuf_len_p[0] = -89;
					  outbuf_p = null;
			}
			else if (session.server_handle.m_socket == null)
			{
						outbuf_len_p[0] = -88;
					  outbuf_p = null;
			}
			else
			{
						// perform the call

				if(trpc_blocking_JOBM_setJobOrder_fingerprint ==  1)//match
					outbuf_p = session.server_handle.m_socket.trpc_call
									 ("JOBM_setJobOrder", inbuf_p, outbuf_len_p, trpc_version, 3, 28,
									  session.server_handle.timeout,local_tmp_outbuf_len,this_fish_ctr,
								  "match",nbticket);
				else
					outbuf_p = session.server_handle.m_socket.trpc_call
								  ("JOBM_setJobOrder", inbuf_p, outbuf_len_p, trpc_version, 3, 28,
								   session.server_handle.timeout,local_tmp_outbuf_len,this_fish_ctr,
								  "55396688b98232711e759ebcb460ce39",nbticket);

			}

			if (outbuf_p != null)
			{
				 outbuf_len = outbuf_p.length;
			}
			else
			{
				 if(outbuf_len_p[0]>=0)
						 outbuf_len_p[0] = -1030;
			}

			// ==========================================================================
			// 3. Translate errors returned by the call to client errors
			// ==========================================================================
			if (outbuf_len_p[0] < 0)
			{
					 outbuf_len = outbuf_len_p[0];

					 if (outbuf_len == -2) {
						 return_value = -2;
					 } else if (outbuf_len == -4) {
						 return_value = -99;
					 } else if (outbuf_len == -90) {
						 return_value = -102;
					 } else if (outbuf_len == -1027) {
						 return_value = -103;
					 } else if (outbuf_len == -1030) {
						 return_value = -10;
					 } else if (outbuf_len == -1035) {
						 return_value = -60;
					 } else if (outbuf_len == -89) {
						 return_value = -41;
					 } else if (outbuf_len == -88) {
						 return_value = -12;
					 } else if (outbuf_len == -87) {
						 return_value = -24;
					 } else {
						 return_value = -100;
					 }
			}

			// ==========================================================================
			// 4. unpack the server results
			// ==========================================================================
			if (outbuf_len >= 0)
			{
			// initialize index into output buffer
			outbuf_offset = 0;
			// 4a. Return value
			// put return value into return_value
			return_i = EFRPCUtility.bufferToint32(outbuf_p, outbuf_offset, trpc_version, server_handle, encrypt);
			outbuf_offset += 4;
			return_value = return_i;

			// The reply must be exactly the 4-byte return value. Anything else gives -3.
			if (outbuf_offset != outbuf_len)
			{
				System.err.println ("JOBM_setJobOrder: ERROR: output_index " + outbuf_offset + " != output_length " + outbuf_len);
				return_value = -3;
			}
	} // if outbuf_len >= 0

			} // lock server

	return return_value;
	 }



	private int trpc_blocking_JOBM_setJobOrder_fingerprint = -1;



	/**
	 * Runs one setJobOrder call on its own thread and reports the result to the ticket. The list
	 * is read only when the thread runs, so a queued caller must leave it unchanged until the
	 * ticket finishes.
	 */
	public static class  trpc_nonblocking_JOBM_setJobOrder extends Thread
	{
		HarmonySessionHandle  session;
		byte[][]			job_list;
		int				num_jobs;
		int			 which_queue;
		HarmonyNBTicket  nbticket;
		int trpc_use_backwards;
		private final HarmonyJOBM jobm;

		public trpc_nonblocking_JOBM_setJobOrder(HarmonyJOBM a_jobm, HarmonySessionHandle a_session,
					byte [][] a_job_list,
					int a_num_jobs,
					int a_which_queue,
					HarmonyNBTicket a_nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_setJobOrder_thread");
			jobm = a_jobm;
			session = a_session;
			job_list = a_job_list;
			num_jobs = a_num_jobs;
			which_queue = a_which_queue;
			nbticket = a_nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			session = null;
			job_list = null;
			nbticket = null;
		}

		public void run()
		{
			int err = 0;

			// The bridge choice was fixed when the thread was created.
			if (trpc_use_backwards == 0)
				err = jobm.trpc_blocking_JOBM_setJobOrder(session,
					job_list, num_jobs, which_queue, nbticket);
			else
			{
				BridgeJOBM bjobm = new BridgeJOBM();
				err = bjobm.setJobOrder(session,
						job_list, num_jobs, which_queue, nbticket);
			}

			if (nbticket != null)
				nbticket.finished(err);

			free();
		}
	}


	 /**
	  * Dispatches in the same three ways as getJobOrder: direct to the bridge, blocking through a
	  * private ticket, or queued with an immediate 0.
	  */
	 public int setJobOrder(HarmonySessionHandle session,
					 byte [][] job_list,
					 int num_jobs,
					 int which_queue,
					 HarmonyNBTicket nbticket )
	 {
		 int return_status = 0; // stays 0 in the nonblocking case
		 int trpc_use_backwards = 0;
		 boolean done = false;

		 if (session.server_handle != null)
			 if (session.server_handle.backwards == true)
				 trpc_use_backwards = 1;

		 if ( done == false)
		 {
			 if (nbticket == null)
			 {
				 if (trpc_use_backwards != 0)
				 {
					 BridgeJOBM bjobm = new BridgeJOBM();
					 return_status = bjobm.setJobOrder(session,
							 job_list, num_jobs, which_queue, nbticket);
				 }
				 else
				 {   /* wait forever */
					HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
					trpc_nonblocking_JOBM_setJobOrder 	thread = new
							trpc_nonblocking_JOBM_setJobOrder(this, session,
						  job_list, num_jobs, which_queue,
						  trpc_nbticket, trpc_use_backwards);
					thread.start();
					// Waits until the thread reports, then reads the stored status through
					// check_progress.
					trpc_nbticket.block();
					trpc_nbticket.cancel();
					thread  = null;

					/* get data to process */
					double [] percent_complete = new double [1];
					int [] errd_iteration = new int [1];
					int [] return_status_p = new int[1];
					trpc_nbticket.check_progress(percent_complete, errd_iteration,
												 return_status_p);
					return_status = return_status_p[0];
				}
			}
			else
			{
				return_status = 0;
				// The ticket is tied to this server before queuing.
				nbticket.server_handle = session.server_handle;
				trpc_nonblocking_JOBM_setJobOrder 	thread = new
					trpc_nonblocking_JOBM_setJobOrder(this, session,
					  job_list, num_jobs, which_queue,
					  			 nbticket, trpc_use_backwards);
				session.server_handle.addFunction(thread);
				thread = null;
			}
		}

		return return_status;
	}
	 /*****************************
	 *End of JOBM_setJobOrder
	 ******************************/

}
