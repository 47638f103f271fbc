package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyJOBM
{

	/**
	 * Blocking encoder for JOBM_finalizeArchive. It returns the server's result, or a negative
	 * code mapped from the transport status.
	 */
	public int trpc_physical_trpc_blocking_JOBM_finalizeArchive(HarmonySessionHandle sess, byte job_id[], boolean archive_to_client, byte archive_path[], com.brirolor.harmony_core.HarmonyNBTicket ticket)
	{
		int result = 0;
		final String func_name = "JOBM_finalizeArchive";
		int function_group = 3;
		int function_number = 28;
		int trpc_version = 1;
		final byte tag_null = 0;
		final byte tag_value_present = 16;
		byte trpc_args[] = null;
		byte trpc_reply[] = null;
		int trpc_args_length = 0;
		int trpc_reply_length = 0;
		int functional_error = 0;
		int input_index = 0;
		int output_index = 0;
		int[] trpc_status = new int[1];
		int encrypt = 0;


		boolean zero_terminator = false;
		com.brirolor.harmony_core.HarmonyServerHandle server_handle = sess.server_handle;

	 { String lv_key = "ea7df5407f0175220fe6ba99a239fae5"; String lv_secret ="29a8f27484c968f34e2292c103d6f2ec";if(trpc_blocking_JOBM_finalizeArchive_fingerprint == -1)trpc_blocking_JOBM_finalizeArchive_fingerprint = sess.server_handle.trpc_client_fingerprint_lookup(lv_key,lv_secret);}

	// The fingerprint field starts at -1 and the lookup above fills it only while it is -1. A
	// value of 0 ends the call with -99 before anything is encoded or sent. A value of -2 is reset
	// to -1 below, so the next call repeats the lookup. A value of 1 sends "match" in place of the
	// secret.
	if(trpc_blocking_JOBM_finalizeArchive_fingerprint== 0)
	{
		
		functional_error = 1;
		if(functional_error ==1 )
			{result = -99;}
		return result;
	}
	
	
	 if(trpc_blocking_JOBM_finalizeArchive_fingerprint== -2)trpc_blocking_JOBM_finalizeArchive_fingerprint= -1;
	
		
		if(sess.server_handle == null)
		{
			return -12;
		}
		// The counter read, the encoding of every argument against the server handle, and the
		// socket call all happen inside this lock, so calls that share one server handle run one
		// at a time.
		synchronized(server_handle.fish_state_mutex)
		{
			long counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);
			
			

			trpc_version = sess.server_handle.trpc_version;
			encrypt = sess.server_handle.encrypt;
			zero_terminator = sess.server_handle.zero_terminator;
			// The request size is a plain sum, so it is tallied in a different order than the
			// bytes are written. A present string costs a tag byte, its length and a terminator; a
			// null one costs only the tag. For example, a 5-byte archive_path and a 3-byte job_id
			// give 4 + (1+6) + 4 + (1+4) = 20 bytes.
			trpc_args_length += 4; // secure_handle
			trpc_args_length += 1;
			if(archive_path != null)
			    {
			   trpc_args_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(archive_path);
			   trpc_args_length++;
			  }
			trpc_args_length += 4; // archive_to_client
			trpc_args_length += 1;
			if(job_id != null)
			    {
			   trpc_args_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(job_id);
			   trpc_args_length++;
			  }
			if(trpc_args_length > 0)
			 trpc_args = new byte[trpc_args_length];
		
			// Wire order is archive_path, archive_to_client, job_id, then the secure handle. A
			// null string goes out as the single tag byte 0; a present one goes out as 16 followed
			// by its bytes.
			if(archive_path== null)
			    trpc_args[input_index++] = tag_null;
			else {
			trpc_args[input_index++] = tag_value_present;
			byte[] temp_00 = archive_path;
			int temp_00_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(archive_path);
			System.arraycopy(temp_00, 0, trpc_args, input_index, temp_00_length);
			// With version 10 or later and encryption on, the terminator is written before the
			// loop so it is encrypted with the text. Both branches advance input_index by length +
			// 1, which keeps the tally above correct.
			if((trpc_version >= 10) && (encrypt == 1))
			{
				trpc_args[input_index+temp_00_length] = 0;
				for(int i = input_index; i  < input_index + temp_00_length +1; i++)
					trpc_args[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(trpc_args[i],server_handle);
				input_index += temp_00_length + 1;
			
			 }
			else
			{
				input_index += temp_00_length;
				trpc_args[input_index++] = 0;
			}
			
			}
			
			com.brirolor.harmony_core.EFRPCUtility.booleanToBuffer(trpc_args,input_index,archive_to_client,trpc_version,server_handle,encrypt);
			
			input_index += 4; 
			if(job_id== null)
			    trpc_args[input_index++] = tag_null;
			else {
			trpc_args[input_index++] = tag_value_present;
			byte[] temp_11 = job_id;
			int temp_11_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(job_id);
			System.arraycopy(temp_11, 0, trpc_args, input_index, temp_11_length);
			if((trpc_version >= 10) && (encrypt == 1))
			{
				trpc_args[input_index+temp_11_length] = 0;
				for(int i = input_index; i  < input_index + temp_11_length +1; i++)
					trpc_args[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(trpc_args[i],server_handle);
				input_index += temp_11_length + 1;
			
			 }
			else
			{
				input_index += temp_11_length;
				trpc_args[input_index++] = 0;
			}
			
			}
			
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(trpc_args,input_index,sess.secure_handle,trpc_version,server_handle,encrypt);
			
			input_index += 4; 
			// A size mismatch here is only logged; the request is still sent.
			if(input_index != trpc_args_length)
		{
			System.err.println(func_name+": ERROR: input_index "+input_index+" != input_length "+trpc_args_length);
		}
		trpc_status[0] = 0;
		if(functional_error != 0)
		{
			trpc_status[0] = -89;
			trpc_reply = null;
		} 
		
		if(sess.server_handle.m_socket == null)
		{
			trpc_status[0] = -88;
			trpc_reply = null;
		}
	if(trpc_status[0] == 0)
	{
		if(trpc_blocking_JOBM_finalizeArchive_fingerprint == 1) 
		   {trpc_reply = sess.server_handle.m_socket.trpc_call(func_name, trpc_args,  trpc_status, trpc_version, function_group, function_number, server_handle.timeout ,(int)0,counter, "match", ticket);}      
		   else{  
   trpc_reply = sess.server_handle.m_socket.trpc_call(func_name, trpc_args,  trpc_status, trpc_version, function_group, function_number, server_handle.timeout ,(int)0,counter, "29a8f27484c968f34e2292c103d6f2ec", ticket);
		}
	
	}
	
	// A null reply whose status shows no error is treated as status -1030, which maps to result
	// -10.
	if(trpc_reply != null)
		{
		trpc_reply_length = trpc_reply.length;
		}
		else if(trpc_status[0] >= 0)
			{
			trpc_status[0] = -1030;
			}
			
			// A negative status is copied into trpc_reply_length so the decoding block below is
			// skipped and result keeps the mapped code. Any status not listed maps to -100.
			if(trpc_status[0] < 0)
			{
				trpc_reply_length = trpc_status[0];
	
				
			if(trpc_status[0] == -2)
			{result = -2;} 
			else if(trpc_status[0] == -4)
			{result = -99;} 
			else if(trpc_status[0] == -90)
			{result = -102;} 
			else if(trpc_status[0] == -1027)
			{result = -103;} 
			else if(trpc_status[0] == -1030)
			{result = -10;} 
			else if(trpc_status[0] == -1035)
			{result = -60;} 
			else if(trpc_status[0] == -89)
			{result = -41;} 
			else if(trpc_status[0] == -88)
			{result = -12;} 
			else if(trpc_status[0] == -87)
			{result = -24;} 
			else
			{result = -100;} 
			
			
			}
	// The reply starts with the server's int32 result. If decoding does not end exactly at the
	// reply length, result becomes -3.
	if(trpc_reply_length >= 0)
	{
    result = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(trpc_reply,output_index,trpc_version,server_handle,encrypt);
    output_index += 4; 
    
		if(output_index != trpc_reply_length)
		{
			System.err.println(func_name+": ERROR: output_index "+output_index+" != output_length "+trpc_reply_length);
			result = -3;
	    }    
	}
	
	}
		
		return result;

	}



	/**
	 * This class allows a call to the function trpc_physical_trpc_blocking_JOBM_finalizeArchive() to be executed on its own thread.
	 * When it completes, nbticket's finished() method is called.
	 *
	 */
	public static class trpc_physical_trpc_nonblocking_JOBM_finalizeArchive extends Thread
	{
		HarmonySessionHandle 	session;
		byte 	job_id[];
		boolean 	archive_to_client;
		byte 	archive_path[];
		com.brirolor.harmony_core.HarmonyNBTicket 	nbticket;
				int  trpc_use_backwards;
		
		/**
		 * This constructor should not be used directly. Method trpc_physical_JOBM_finalizeArchive()
		 * will create an instance of this class and hand it to the server handle.
		 */
				private final HarmonyJOBM owner;
		public trpc_physical_trpc_nonblocking_JOBM_finalizeArchive(final HarmonyJOBM owner, HarmonySessionHandle 				session,byte 				job_id[],boolean 				archive_to_client,byte 				archive_path[],com.brirolor.harmony_core.HarmonyNBTicket 				nbticket, int  trpc_use_backwards)
		{
			super("trpc_physical_trpc_nonblocking_JOBM_finalizeArchive_thread");
			this.owner = owner;
			this.session = session;

			this.job_id = job_id;
			this.archive_to_client = archive_to_client;
			this.archive_path = archive_path;
			this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;

		}
		/**
		 * This method does any memory cleanup needed. It is called at the end of
		 * run() and should not be called by the user.
		 */
		public void free()
		{
			
			
			session = null;
			job_id = null;
			archive_path = null;
			nbticket = null;
		}
		/**
		 * This method should not be called directly. It is the entry point for the
		 * seperate thread of execution for a nonblocking function call and needs
		 * to be public so that the system has access.
		 */
		public void run()
		{
			// With trpc_use_backwards nonzero no call is made and the ticket is finished with 0.
			int result = 0;

            if(trpc_use_backwards==0)
            {
            	
			result = owner.trpc_physical_trpc_blocking_JOBM_finalizeArchive(session,job_id,archive_to_client,archive_path,nbticket);
		} 
				// finished() runs before free(), so the ticket receives the result before the
				// worker drops its references to the session, the arguments and the ticket.
				if(nbticket!= null) {nbticket.finished(result);}
			free();
		}
	}

	/**
	 * With no ticket the call is made synchronous. The work is queued on the server handle, this
	 * thread blocks on a private ticket, and the result is read back from that ticket's error
	 * code. With a ticket this returns 0 at once, and the outcome arrives through
	 * ticket.finished().
	 */
	public int trpc_physical_JOBM_finalizeArchive(HarmonySessionHandle 			sess,byte 			job_id[],boolean 			archive_to_client,byte 			archive_path[],com.brirolor.harmony_core.HarmonyNBTicket 			ticket)
	{
		int result = 0;


		// backwards is never set in this method, so the worker always runs the blocking call.
		boolean backwards = false;


		if(ticket== null)
			{
				
			   
			    if(!backwards)
			    {
			    	
			    HarmonyNBTicket l_ticket = new HarmonyNBTicket();
			    trpc_physical_trpc_nonblocking_JOBM_finalizeArchive tf_info = new trpc_physical_trpc_nonblocking_JOBM_finalizeArchive(this, sess,job_id,archive_to_client,archive_path,l_ticket, backwards ? 1: 0 );
			    sess.server_handle.addFunction(tf_info);
			    l_ticket.block();
			    l_ticket.cancel();
			    Object dobj = null;
			   double [] progress = new double[1];
			   int [] attempt = new int[1];
			   int [] errcode = new int[1];
			   l_ticket.check_progress(progress,attempt,errcode);
			   dobj = null;
			   result =  errcode[0];

			}
		}
		else
		{
			result = 0;
			// The ticket is tied to the session's server handle before the worker is queued.
			ticket.server_handle = sess.server_handle;

			
			trpc_physical_trpc_nonblocking_JOBM_finalizeArchive tf_info = new trpc_physical_trpc_nonblocking_JOBM_finalizeArchive(this, sess,job_id,archive_to_client,archive_path,ticket,backwards ? 1: 0 );
			sess.server_handle.addFunction(tf_info);
			Object dobj = null;

			}
				return result;
	}

	/**
	 * Worker thread for unarchiveJob(). With trpc_use_backwards nonzero it calls BridgeJOBM;
	 * otherwise it calls the owner's blocking method.
	 */
	public static class trpc_nonblocking_JOBM_unarchiveJob extends Thread
	{
		HarmonySessionHandle 	session;
		byte 	job_id[];
		byte 	new_job_id[][];
		com.brirolor.harmony_core.HarmonyNBTicket 	nbticket;
				int  trpc_use_backwards;
		
		/**
		 * This constructor should not be used directly. Method unarchiveJob()
		 * will create an instance of this class and start it if needed.
		 */
				private final HarmonyJOBM owner;
		public trpc_nonblocking_JOBM_unarchiveJob(final HarmonyJOBM owner, HarmonySessionHandle 				session,byte 				job_id[],byte 				new_job_id[][],com.brirolor.harmony_core.HarmonyNBTicket 				nbticket, int  trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_unarchiveJob_thread");
			this.owner = owner;
			this.session = session;

			this.job_id = job_id;
			this.new_job_id = new_job_id;
			this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;

		}
		/**
		 * This method does any memory cleanup needed. It is called at the end of
		 * run() and should not be called by the user.
		 */
		public void free()
		{
			
			
			session = null;
			job_id = null;
			new_job_id = null;
			nbticket = null;
		}
		/**
		 * This method should not be called directly. It is the entry point for the
		 * seperate thread of execution for a nonblocking function call and needs
		 * to be public so that the system has access.
		 */
		public void run()
		{
			int result = 0;

            if(trpc_use_backwards==0)
            {
            	
			result = owner.trpc_blocking_JOBM_unarchiveJob(session,job_id,new_job_id,nbticket);
		} 
				else {
					result = new BridgeJOBM().unarchiveJob(session,job_id,new_job_id,nbticket);
				}
				if(nbticket!= null) {nbticket.finished(result);}
			free();
		}
	}

	public int unarchiveJob(HarmonySessionHandle 			sess,byte 			job_id[],byte 			new_job_id[][],com.brirolor.harmony_core.HarmonyNBTicket 			ticket)
	{
		int result = 0;


		boolean backwards = false;

			
		// The backwards flag is read only when the session has a server handle; a missing handle
		// falls through to the regular path.
		if(sess.server_handle != null && sess.server_handle.backwards)
		{
			backwards = true;
		}
		// On the backwards path BridgeJOBM does the work. It runs directly on the caller's thread
		// when there is no ticket, or on a new thread when there is one.
		if(backwards)
		{
			if(ticket == null)
			{
				result = new BridgeJOBM().unarchiveJob(sess,job_id,new_job_id,ticket);
			}
			else
			{
				result = 0;
				ticket.server_handle = sess.server_handle;
				new trpc_nonblocking_JOBM_unarchiveJob(this, sess,job_id,new_job_id,ticket, backwards ? 1: 0 ).start();
			}
		}
		else if(ticket== null)
			{
			    HarmonyNBTicket l_ticket = new HarmonyNBTicket();
			    // Unlike the physical variants, these workers are started directly rather than
			    // handed to the server handle with addFunction.
			    new trpc_nonblocking_JOBM_unarchiveJob(this, sess,job_id,new_job_id,l_ticket, backwards ? 1: 0 ).start();
			    l_ticket.block();
			    l_ticket.cancel();
			    Object dobj = null;
			   double [] progress = new double[1];
			   int [] attempt = new int[1];
			   int [] errcode = new int[1];
			   l_ticket.check_progress(progress,attempt,errcode);
			   dobj = null;
			   result =  errcode[0];
		}
		else
		{
			result = 0;
			ticket.server_handle = sess.server_handle;
			new trpc_nonblocking_JOBM_unarchiveJob(this, sess,job_id,new_job_id,ticket, backwards ? 1: 0 ).start();
			Object dobj = null;

			
		}
				return result;
	}

	/**
	 * Blocking encoder for JOBM_unarchiveJob. The new job id comes back through element 0 of
	 * new_job_id.
	 */
	public int trpc_physical_trpc_blocking_JOBM_unarchiveJob(HarmonySessionHandle sess, byte job_id[], byte new_job_id[][], com.brirolor.harmony_core.HarmonyNBTicket ticket)
	{
		int result = 0;
		final String func_name = "JOBM_unarchiveJob";
		int function_group = 3;
		int function_number = 28;
		int trpc_version = 1;
		final byte tag_null = 0;
		final byte tag_value_present = 16;
		byte trpc_args[] = null;
		byte trpc_reply[] = null;
		int trpc_args_length = 0;
		int trpc_reply_length = 0;
		int functional_error = 0;
		int input_index = 0;
		int output_index = 0;
		int[] trpc_status = new int[1];
		int encrypt = 0;


		boolean zero_terminator = false;
		com.brirolor.harmony_core.HarmonyServerHandle server_handle = sess.server_handle;

	 { String lv_key = "7bd209201849b198023b7e4aa9e01294"; String lv_secret ="387d32927008779e1685dc82aeb775c0";if(trpc_blocking_JOBM_unarchiveJob_fingerprint == -1)trpc_blocking_JOBM_unarchiveJob_fingerprint = sess.server_handle.trpc_client_fingerprint_lookup(lv_key,lv_secret);}

	// Same fingerprint rules as in finalizeArchive: 0 returns -99 before encoding, -2 forces a new
	// lookup next time, and 1 sends "match".
	if(trpc_blocking_JOBM_unarchiveJob_fingerprint== 0)
	{
		
		functional_error = 1;
		if(functional_error ==1 )
			{result = -99;}
		return result;
	}
	
	
	 if(trpc_blocking_JOBM_unarchiveJob_fingerprint== -2)trpc_blocking_JOBM_unarchiveJob_fingerprint= -1;
	
		
		if(sess.server_handle == null)
		{
			return -12;
		}
		synchronized(server_handle.fish_state_mutex)
		{
			long counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);
			
			

			trpc_version = sess.server_handle.trpc_version;
			encrypt = sess.server_handle.encrypt;
			zero_terminator = sess.server_handle.zero_terminator;
			trpc_args_length += 4; // secure_handle
			trpc_args_length += 1;
			if(job_id != null)
			    {
			   trpc_args_length += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(job_id);
			   trpc_args_length++;
			  }
			// new_job_id is an output, so only its tag byte is sent. The tally is 4 for the secure
			// handle, 1 + length + 1 for a present job_id, and 1 for this tag. A 7-byte job_id
			// gives 4 + 9 + 1 = 14 bytes.
			trpc_args_length++;
			if(trpc_args_length > 0)
			 trpc_args = new byte[trpc_args_length];
		
			// Wire order is the new_job_id tag, then job_id, then the secure handle.
			if(new_job_id== null)
			    trpc_args[input_index++] = tag_null;
			else {trpc_args[input_index++] = tag_value_present;}
			if(job_id== null)
			    trpc_args[input_index++] = tag_null;
			else {
			trpc_args[input_index++] = tag_value_present;
			byte[] temp_01 = job_id;
			int temp_01_length = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(job_id);
			System.arraycopy(temp_01, 0, trpc_args, input_index, temp_01_length);
			if((trpc_version >= 10) && (encrypt == 1))
			{
				trpc_args[input_index+temp_01_length] = 0;
				for(int i = input_index; i  < input_index + temp_01_length +1; i++)
					trpc_args[i] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(trpc_args[i],server_handle);
				input_index += temp_01_length + 1;
			
			 }
			else
			{
				input_index += temp_01_length;
				trpc_args[input_index++] = 0;
			}
			
			}
			
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(trpc_args,input_index,sess.secure_handle,trpc_version,server_handle,encrypt);
			
			input_index += 4; 
			if(input_index != trpc_args_length)
		{
			System.err.println(func_name+": ERROR: input_index "+input_index+" != input_length "+trpc_args_length);
		}
		trpc_status[0] = 0;
		if(functional_error != 0)
		{
			trpc_status[0] = -89;
			trpc_reply = null;
		} 
		
		if(sess.server_handle.m_socket == null)
		{
			trpc_status[0] = -88;
			trpc_reply = null;
		}
	if(trpc_status[0] == 0)
	{
		if(trpc_blocking_JOBM_unarchiveJob_fingerprint == 1) 
		   {trpc_reply = sess.server_handle.m_socket.trpc_call(func_name, trpc_args,  trpc_status, trpc_version, function_group, function_number, server_handle.timeout ,(int)0,counter, "match", ticket);}      
		   else{  
   trpc_reply = sess.server_handle.m_socket.trpc_call(func_name, trpc_args,  trpc_status, trpc_version, function_group, function_number, server_handle.timeout ,(int)0,counter, "387d32927008779e1685dc82aeb775c0", ticket);
		}
	
	}
	
	if(trpc_reply != null)
		{
		trpc_reply_length = trpc_reply.length;
		}
		else if(trpc_status[0] >= 0)
			{
			trpc_status[0] = -1030;
			}
			
			if(trpc_status[0] < 0)
			{
				trpc_reply_length = trpc_status[0];
	
				
			if(trpc_status[0] == -2)
			{result = -2;} 
			else if(trpc_status[0] == -4)
			{result = -99;} 
			else if(trpc_status[0] == -90)
			{result = -102;} 
			else if(trpc_status[0] == -1027)
			{result = -103;} 
			else if(trpc_status[0] == -1030)
			{result = -10;} 
			else if(trpc_status[0] == -1035)
			{result = -60;} 
			else if(trpc_status[0] == -89)
			{result = -41;} 
			else if(trpc_status[0] == -88)
			{result = -12;} 
			else if(trpc_status[0] == -87)
			{result = -24;} 
			else
			{result = -100;} 
			
			
			}
	if(trpc_reply_length >= 0)
	{
    result = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(trpc_reply,output_index,trpc_version,server_handle,encrypt);
    output_index += 4; 
    
			if(new_job_id != null)
		{
			// After the int32 result comes a tag byte for the new job id. When the id is present,
			// bufferToString reports through arena_string how many bytes it consumed, and
			// output_index moves by that count.
			if(trpc_reply[output_index++] == tag_null)
			{
				// Only element 0 of new_job_id receives the result.
				new_job_id[0] = null;
			}
			else
			{

				int[] arena_string = new int[ 1];
				new_job_id[0] = com.brirolor.harmony_core.EFRPCUtility.bufferToString(trpc_reply,output_index,zero_terminator,trpc_version,server_handle,arena_string,encrypt);
				output_index += arena_string[0];
			}
		}
		else
		{
			if(trpc_reply[output_index++] != tag_null)
			{
				int[] arena_string = new int[ 1];
				output_index += arena_string[0];
			}
		}
		
		if(output_index != trpc_reply_length)
		{
			System.err.println(func_name+": ERROR: output_index "+output_index+" != output_length "+trpc_reply_length);
			result = -3;
	    }    
	}
	
	}
		
		return result;

	}



	/**
	 * This class allows a call to the function trpc_physical_trpc_blocking_JOBM_unarchiveJob() to be executed on its own thread.
	 * When it completes, nbticket's finished() method is called.
	 *
	 */
	public static class trpc_physical_trpc_nonblocking_JOBM_unarchiveJob extends Thread
	{
		HarmonySessionHandle 	session;
		byte 	job_id[];
		byte 	new_job_id[][];
		com.brirolor.harmony_core.HarmonyNBTicket 	nbticket;
				int  trpc_use_backwards;
		
		/**
		 * This constructor should not be used directly. Method trpc_physical_JOBM_unarchiveJob()
		 * will create an instance of this class and hand it to the server handle.
		 */
				private final HarmonyJOBM owner;
		public trpc_physical_trpc_nonblocking_JOBM_unarchiveJob(final HarmonyJOBM owner, HarmonySessionHandle 				session,byte 				job_id[],byte 				new_job_id[][],com.brirolor.harmony_core.HarmonyNBTicket 				nbticket, int  trpc_use_backwards)
		{
			super("trpc_physical_trpc_nonblocking_JOBM_unarchiveJob_thread");
			this.owner = owner;
			this.session = session;

			this.job_id = job_id;
			this.new_job_id = new_job_id;
			this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;

		}
		/**
		 * This method does any memory cleanup needed. It is called at the end of
		 * run() and should not be called by the user.
		 */
		public void free()
		{
			
			
			session = null;
			job_id = null;
			new_job_id = null;
			nbticket = null;
		}
		/**
		 * This method should not be called directly. It is the entry point for the
		 * seperate thread of execution for a nonblocking function call and needs
		 * to be public so that the system has access.
		 */
		public void run()
		{
			int result = 0;

            // With trpc_use_backwards nonzero no call is made and the ticket is finished with 0.
            if(trpc_use_backwards==0)
            {
            	
			result = owner.trpc_physical_trpc_blocking_JOBM_unarchiveJob(session,job_id,new_job_id,nbticket);
		} 
				if(nbticket!= null) {nbticket.finished(result);}
			free();
		}
	}

	/**
	 * Same flow as trpc_physical_JOBM_finalizeArchive: with no ticket it queues the worker and
	 * blocks; with a ticket it returns 0 and reports through the ticket.
	 */
	public int trpc_physical_JOBM_unarchiveJob(HarmonySessionHandle 			sess,byte 			job_id[],byte 			new_job_id[][],com.brirolor.harmony_core.HarmonyNBTicket 			ticket)
	{
		int result = 0;


		boolean backwards = false;


		if(ticket== null)
			{
				
			   
			    if(!backwards)
			    {
			    	
			    HarmonyNBTicket l_ticket = new HarmonyNBTicket();
			    trpc_physical_trpc_nonblocking_JOBM_unarchiveJob tf_info = new trpc_physical_trpc_nonblocking_JOBM_unarchiveJob(this, sess,job_id,new_job_id,l_ticket, backwards ? 1: 0 );
			    sess.server_handle.addFunction(tf_info);
			    l_ticket.block();
			    l_ticket.cancel();
			    Object dobj = null;
			   double [] progress = new double[1];
			   int [] attempt = new int[1];
			   int [] errcode = new int[1];
			   l_ticket.check_progress(progress,attempt,errcode);
			   dobj = null;
			   result =  errcode[0];

			}
		}
		else
		{
			result = 0;
			ticket.server_handle = sess.server_handle;

			
			trpc_physical_trpc_nonblocking_JOBM_unarchiveJob tf_info = new trpc_physical_trpc_nonblocking_JOBM_unarchiveJob(this, sess,job_id,new_job_id,ticket,backwards ? 1: 0 );
			sess.server_handle.addFunction(tf_info);
			Object dobj = null;

			}
				return result;
	}

	/**
	 * This class allows a call to the function unarchiveFromPath() to be executed on its own thread.
	 * When it completes, nbticket's finished() method is called.
	 *
	 */
	public static class trpc_nonblocking_JOBM_unarchiveFromPath extends Thread
	{
		HarmonySessionHandle 	session;
		boolean 	unarchive_from_client;
		byte 	path[];
		byte 	job_id[][];
		com.brirolor.harmony_core.HarmonyNBTicket 	nbticket;
				int  trpc_use_backwards;
		
		/**
		 * This constructor should not be used directly.
		 */
				private final HarmonyJOBM owner;
		public trpc_nonblocking_JOBM_unarchiveFromPath(final HarmonyJOBM owner, HarmonySessionHandle 				session,boolean 				unarchive_from_client,byte 				path[],byte 				job_id[][],com.brirolor.harmony_core.HarmonyNBTicket 				nbticket, int  trpc_use_backwards)
		{
			super("trpc_nonblocking_JOBM_unarchiveFromPath_thread");
			this.owner = owner;
			this.session = session;

			this.unarchive_from_client = unarchive_from_client;
			this.path = path;
			this.job_id = job_id;
			this.nbticket = nbticket;
             this.trpc_use_backwards = trpc_use_backwards;

		}
		/**
		 * This method does any memory cleanup needed. It is called at the end of
		 * run() and should not be called by the user.
		 */
		public void free()
		{
			
			
			session = null;
			path = null;
			job_id = null;
			nbticket = null;
		}
		/**
		 * This method should not be called directly. It is the entry point for the
		 * seperate thread of execution for a nonblocking function call and needs
		 * to be public so that the system has access.
		 */
		public void run()
		{
			int result = 0;

            // A nonzero trpc_use_backwards routes the call through BridgeJOBM instead of this
            // class.
            if(trpc_use_backwards==0)
            {
            	
			result = owner.trpc_blocking_JOBM_unarchiveFromPath(session,unarchive_from_client,path,job_id,nbticket);
		} 
				else {
					result = new BridgeJOBM().unarchiveFromPath(session,unarchive_from_client,path,job_id,nbticket);
				}
				// finished() runs before free(), so the ticket receives the result before the
				// references are dropped.
				if(nbticket!= null) {nbticket.finished(result);}
			free();
		}
	}

	/**
	 * Per-instance cache of the fingerprint lookup; -1 means not looked up yet. The blocking
	 * methods decide what 0, -2 and 1 do.
	 */
	private int trpc_blocking_JOBM_unarchiveJob_fingerprint = -1;
	private int trpc_blocking_JOBM_finalizeArchive_fingerprint = -1;
}
