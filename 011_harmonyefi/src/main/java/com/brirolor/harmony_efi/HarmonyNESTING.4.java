package com.brirolor.harmony_efi;

import com.brirolor.harmony_bridge.BridgeNESTING;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyNESTING
{
	private int trpc_blocking_NESTING_delete_job_from_nest_fingerprint = -1;
	public int trpc_blocking_NESTING_delete_job_from_nest(HarmonyServerHandle server_handle,byte[] nestJobId,HARMONY_NESTED_JOB_INFO harmonyNestJobPtr,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		byte[] input_buf=null;
		byte[] output_buf=null;
		int input_index=0;
		int input_length=0;
		int output_index=0;
		int output_length=0;
		int return_status=0;
		int i;
		int initial_tally = 16;
		int tally =0;
		int encrypt = 0;
		boolean zero_terminator=false;
		boolean fake_error=false;
		// The cached fingerprint state: -1 means not looked up yet, 0 fails every call with -99
		// without contacting the server, -2 is reset to -1 so the lookup repeats on the next call,
		// and 1 sends "match" instead of the second string.
		if(trpc_blocking_NESTING_delete_job_from_nest_fingerprint == -1)
			trpc_blocking_NESTING_delete_job_from_nest_fingerprint = server_handle.trpc_client_fingerprint_lookup("b3f200e60f3c56b1496733b197b0673f","3b69dade942c1430edee685ad877d7ef");
		if(trpc_blocking_NESTING_delete_job_from_nest_fingerprint == 0)
			return -99;
		if(trpc_blocking_NESTING_delete_job_from_nest_fingerprint == -2)
			trpc_blocking_NESTING_delete_job_from_nest_fingerprint = -1;
		// This check comes after the fingerprint lookup, so a null handle must already have a
		// cached fingerprint to reach it.
		if(server_handle==null)
			return -12;
		// The whole encode-and-call runs under fish_state_mutex, so the counter read below, the
		// byte encryption and the call do not interleave with any other call here on the same
		// handle.
		synchronized(server_handle.fish_state_mutex)
		{
			long fishbytes = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;
			tally = 0;
			//Parameter #1
			tally+=1;//flag
			// The size is a 1-byte flag plus, if present, the string bytes up to the first zero
			// and one terminator; a 5-byte id gives 1+5+1 = 7, plus the struct size.
			if(nestJobId!=null)
				tally+=EFRPCUtility.bytestrlen(nestJobId)+1;
			//Parameter #2
			tally += harmonyNestJobPtr.trpc_CLIENT_tally_struct_HARMONY_NESTED_JOB_INFO_size(harmonyNestJobPtr,trpc_version);
			input_length = tally;
			if(input_length > 0)
			{
				input_buf = new byte[input_length];
			}
			//Parameter #2
			input_index = harmonyNestJobPtr.trpc_CLIENT_encode_struct_HARMONY_NESTED_JOB_INFO_as_input(harmonyNestJobPtr,trpc_version,input_buf,input_index,server_handle,encrypt);
			//Parameter #1
			if(nestJobId==null)
				input_buf[input_index++]=(byte)0;
			else
			{
				// The flag is 16 for a present string and 0 for null, and the string follows it.
				// The struct is written first, although it is tallied second.
				input_buf[input_index++]=(byte)16;
				int ndata_length = EFRPCUtility.bytestrlen(nestJobId);
				System.arraycopy(nestJobId,0,input_buf,input_index,ndata_length);
				if(trpc_version>=10 && encrypt==1)
				{
					// The terminator is written before the loop so it is encrypted with the
					// string; both branches advance by ndata_length+1.
					input_buf[input_index+ndata_length] = (byte)0;
					for(i=input_index;i<input_index+ndata_length+1;i++)
						input_buf[i] = EFRPCUtility.encryptByte(input_buf[i],server_handle);
					input_index+=ndata_length+1;
				}
				else
				{
					input_index+=ndata_length;
					input_buf[input_index++] = (byte)0;
				}
			}
			//Error checks
			if(input_index != input_length)
				System.err.println("NESTING_delete_job_from_nest: ERROR: input_index "+input_index+" != input_length "+input_length);
			// A size mismatch is only logged, and the request is still sent.
			return_status = 0;
			if(fake_error)
			{
				return_status = -89;
				output_buf = null;
			}
			// A missing socket gives -88, which the mapping below turns into -12, the same code as
			// a null handle.
			if(server_handle.m_socket==null)
			{
				return_status = -88;
				output_buf = null;
			}
			if(return_status==0)
			{
				int[] call_status = new int[1];
				if(trpc_blocking_NESTING_delete_job_from_nest_fingerprint==1)
					output_buf = server_handle.m_socket.trpc_call("NESTING_delete_job_from_nest",input_buf,call_status,trpc_version,1,7,server_handle.timeout,0,fishbytes,"match",nbticket);
				else
					output_buf = server_handle.m_socket.trpc_call("NESTING_delete_job_from_nest",input_buf,call_status,trpc_version,1,7,server_handle.timeout,0,fishbytes,"3b69dade942c1430edee685ad877d7ef",nbticket);
				// call_status receives the transport status; output_buf is the raw reply.
				return_status = call_status[0];
			}
			if(output_buf!=null)
				output_length = output_buf.length;
			else if(return_status>=0)
				return_status = -1030;//Internal error (no output buffer).
			// A negative status sets output_length negative, so the reply decode below is skipped
			// and only the mapped code is returned; any status not listed becomes -100.
			if(return_status<0)
			{
				//Map the call status to the returned error code
				output_length = return_status;
				i=return_status;
				if(i==-2)
					return_value = -2;
				else if(i==-4)
					return_value = -99;
				else if(i==-90)
					return_value = -102;
				else if(i==-1027)
					return_value = -103;
				else if(i==-1030)
					return_value = -10;
				else if(i==-1035)
					return_value = -60;
				else if(i==-89)
					return_value = -41;
				else if(i==-88)
					return_value = -12;
				else if(i==-87)
					return_value = -24;
				else
					return_value = -100;
			}
				// The reply must be exactly one 4-byte int; any other length overrides the decoded
				// value with -3.
				if(output_length>=0)
				{
					// decode return value
					return_value =EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
					output_index += 4;
					if(output_index != output_length)
					{
						System.err.println("NESTING_delete_job_from_nest: ERROR: output_index "+output_index+" != output_length "+output_length);
						return_value = -3;
					}
				}
		}
		return return_value;
	}

	/** Code used to satisfy non-blocking requests */
	public static class trpc_nonblocking_NESTING_delete_job_from_nest extends Thread
	{
		//This is the object that must be set for this call.
		private HarmonyNESTING parent = null;
		//Original parameters to the blocking call:
		HarmonyServerHandle server_handle;
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NESTED_JOB_INFO harmonyNestJobPtr;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		//Constructor:
		public trpc_nonblocking_NESTING_delete_job_from_nest(HarmonyNESTING _inst,HarmonyServerHandle _server_handle,byte[] _nestJobId,HARMONY_NESTED_JOB_INFO _harmonyNestJobPtr,HarmonyNBTicket _nbticket, int _trpc_use_backwards)
		{
			super("trpc_nonblocking_NESTING_delete_job_from_nest_thread");
			parent = _inst;
			nestJobId_is_null = 0;
			server_handle = _server_handle;
			nestJobId = _nestJobId;
			harmonyNestJobPtr = _harmonyNestJobPtr;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		//Cleanup routine
		public void free()
		{
			server_handle=null;
			nestJobId=null;
			harmonyNestJobPtr=null;
			nbticket = null;
		}
		//Thread execution:
		public void run()
		{
			int return_value=0;
			// A nonzero trpc_use_backwards sends the call through BridgeNESTING instead of the RPC
			// path.
			if(trpc_use_backwards==0)
				return_value = parent.trpc_blocking_NESTING_delete_job_from_nest(server_handle,nestJobId,harmonyNestJobPtr,nbticket);
			else
				return_value = new BridgeNESTING().delete_job_from_nest(server_handle,nestJobId,harmonyNestJobPtr,nbticket);
			if(nbticket!=null)
				nbticket.finished(return_value);
			// References are dropped only after finished() has received the result.
			free();
		}
	}
	
	/**
	 * With no ticket this blocks and returns the call result; with a ticket it returns 0 at once
	 * and the result arrives through nbticket.finished.
	 */
	public int delete_job_from_nest(HarmonyServerHandle server_handle,byte[] nestJobId,HARMONY_NESTED_JOB_INFO harmonyNestJobPtr,HarmonyNBTicket nbticket)
	{
		int return_value=0;
		boolean trpc_use_backwards=false;
		if(server_handle!=null && server_handle.backwards==true)
			trpc_use_backwards=true;
		boolean fake_error=false;
		if(!fake_error)
		{
			if(nbticket==null)
			{
				// The backwards path with no ticket runs the bridge call on the caller's thread.
				if(trpc_use_backwards==true)
					return_value = new BridgeNESTING().delete_job_from_nest(server_handle,nestJobId,harmonyNestJobPtr,nbticket);
				else
				{
					// The blocking path still runs on a worker thread with a private ticket and
					// waits for it, so the result comes from the ticket's completed value.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_NESTING_delete_job_from_nest run= new trpc_nonblocking_NESTING_delete_job_from_nest(this,server_handle,nestJobId,harmonyNestJobPtr,ticket,(trpc_use_backwards==true?1:0));
					run.start();
					ticket.block();
					ticket.cancel();
					double progress[] = new double[1];
					int percentage_done[]=new int[1];
					int completed[]=new int[1];
					ticket.check_progress(progress,percentage_done,completed);
					run = null;
					// completed[0] carries the value the worker passed to finished().
					return_value = completed[0];
				}
			}
			else//Non-blocking call:
			{
			    return_value = 0;
			    // server_handle must not be null on this path, since the function is queued on it.
			    nbticket.server_handle = server_handle; 
			    //Add function to be executed by HarmonyServerHandle:
			    server_handle.addFunction(new trpc_nonblocking_NESTING_delete_job_from_nest(this,server_handle,nestJobId,harmonyNestJobPtr,nbticket,(trpc_use_backwards==true?1:0)));
			}
		}
		return return_value;
	}
	private int trpc_blocking_NESTING_set_nest_parameters_fingerprint = -1;
	public int trpc_blocking_NESTING_set_nest_parameters(HarmonyServerHandle server_handle,byte[] nestJobId,HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,HarmonyNBTicket nbticket)
	{
		int return_value = 0;
		byte[] input_buf=null;
		byte[] output_buf=null;
		int input_index=0;
		int input_length=0;
		int output_index=0;
		int output_length=0;
		int return_status=0;
		int i;
		int initial_tally = 16;
		int tally =0;
		int encrypt = 0;
		boolean zero_terminator=false;
		boolean fake_error=false;
		// Fingerprint caching works as in delete_job_from_nest: 0 fails with -99, -2 forces a new
		// lookup, and 1 sends "match".
		if(trpc_blocking_NESTING_set_nest_parameters_fingerprint == -1)
			trpc_blocking_NESTING_set_nest_parameters_fingerprint = server_handle.trpc_client_fingerprint_lookup("f56bd307eb64925f7178aa591c54641d","86d6699a1f194e5e3a95bd20722da6cf");
		if(trpc_blocking_NESTING_set_nest_parameters_fingerprint == 0)
			return -99;
		if(trpc_blocking_NESTING_set_nest_parameters_fingerprint == -2)
			trpc_blocking_NESTING_set_nest_parameters_fingerprint = -1;
		if(server_handle==null)
			return -12;
		synchronized(server_handle.fish_state_mutex)
		{
			long fishbytes = EFRPCUtility.getFishCounter(server_handle);
			int trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;
			tally = 0;
			//Parameter #1
			tally+=1;//flag
			// Same layout as delete_job_from_nest: the property struct comes first, then the flag
			// byte and the zero-terminated id.
			if(nestJobId!=null)
				tally+=EFRPCUtility.bytestrlen(nestJobId)+1;
			//Parameter #2
			tally += harmonyNestPropertyPtr.trpc_CLIENT_tally_struct_HARMONY_NEST_PROPERTY_STRUCT_size(harmonyNestPropertyPtr,trpc_version);
			input_length = tally;
			if(input_length > 0)
			{
				input_buf = new byte[input_length];
			}
			//Parameter #2
			input_index = harmonyNestPropertyPtr.trpc_CLIENT_encode_struct_HARMONY_NEST_PROPERTY_STRUCT_as_input(harmonyNestPropertyPtr,trpc_version,input_buf,input_index,server_handle,encrypt);
			//Parameter #1
			if(nestJobId==null)
				input_buf[input_index++]=(byte)0;
			else
			{
				input_buf[input_index++]=(byte)16;
				int ndata_length = EFRPCUtility.bytestrlen(nestJobId);
				System.arraycopy(nestJobId,0,input_buf,input_index,ndata_length);
				// The terminator is encrypted with the string; both branches advance by
				// ndata_length+1.
				if(trpc_version>=10 && encrypt==1)
				{
					input_buf[input_index+ndata_length] = (byte)0;
					for(i=input_index;i<input_index+ndata_length+1;i++)
						input_buf[i] = EFRPCUtility.encryptByte(input_buf[i],server_handle);
					input_index+=ndata_length+1;
				}
				else
				{
					input_index+=ndata_length;
					input_buf[input_index++] = (byte)0;
				}
			}
			//Error checks
			if(input_index != input_length)
				System.err.println("NESTING_set_nest_parameters: ERROR: input_index "+input_index+" != input_length "+input_length);
			return_status = 0;
			if(fake_error)
			{
				return_status = -89;
				output_buf = null;
			}
			if(server_handle.m_socket==null)
			{
				return_status = -88;
				output_buf = null;
			}
			if(return_status==0)
			{
				int[] call_status = new int[1];
				if(trpc_blocking_NESTING_set_nest_parameters_fingerprint==1)
					output_buf = server_handle.m_socket.trpc_call("NESTING_set_nest_parameters",input_buf,call_status,trpc_version,1,7,server_handle.timeout,0,fishbytes,"match",nbticket);
				else
					output_buf = server_handle.m_socket.trpc_call("NESTING_set_nest_parameters",input_buf,call_status,trpc_version,1,7,server_handle.timeout,0,fishbytes,"86d6699a1f194e5e3a95bd20722da6cf",nbticket);
				return_status = call_status[0];
			}
			if(output_buf!=null)
				output_length = output_buf.length;
			else if(return_status>=0)
				return_status = -1030;//Internal error (no output buffer).
			// Negative statuses skip the decode and map to the returned error codes, with -100 for
			// any status not listed.
			if(return_status<0)
			{
				//Map the call status to the returned error code
				output_length = return_status;
				i=return_status;
				if(i==-2)
					return_value = -2;
				else if(i==-4)
					return_value = -99;
				else if(i==-90)
					return_value = -102;
				else if(i==-1027)
					return_value = -103;
				else if(i==-1030)
					return_value = -10;
				else if(i==-1035)
					return_value = -60;
				else if(i==-89)
					return_value = -41;
				else if(i==-88)
					return_value = -12;
				else if(i==-87)
					return_value = -24;
				else
					return_value = -100;
			}
				// Any reply other than exactly 4 bytes returns -3.
				if(output_length>=0)
				{
					// decode return value
					return_value =EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,server_handle,encrypt);
					output_index += 4;
					if(output_index != output_length)
					{
						System.err.println("NESTING_set_nest_parameters: ERROR: output_index "+output_index+" != output_length "+output_length);
						return_value = -3;
					}
				}
		}
		return return_value;
	}

	/** Code used to satisfy non-blocking requests */
	public static class trpc_nonblocking_NESTING_set_nest_parameters extends Thread
	{
		//This is the object that must be set for this call.
		private HarmonyNESTING parent = null;
		//Original parameters to the blocking call:
		HarmonyServerHandle server_handle;
		byte[] nestJobId;
		int nestJobId_is_null;
		HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		//Constructor:
		public trpc_nonblocking_NESTING_set_nest_parameters(HarmonyNESTING _inst,HarmonyServerHandle _server_handle,byte[] _nestJobId,HARMONY_NEST_PROPERTY_STRUCT _harmonyNestPropertyPtr,HarmonyNBTicket _nbticket, int _trpc_use_backwards)
		{
			super("trpc_nonblocking_NESTING_set_nest_parameters_thread");
			parent = _inst;
			nestJobId_is_null = 0;
			server_handle = _server_handle;
			nestJobId = _nestJobId;
			harmonyNestPropertyPtr = _harmonyNestPropertyPtr;
			nbticket = _nbticket;
			trpc_use_backwards = _trpc_use_backwards;
		}
		//Cleanup routine
		public void free()
		{
			server_handle=null;
			nestJobId=null;
			harmonyNestPropertyPtr=null;
			nbticket = null;
		}
		//Thread execution:
		public void run()
		{
			int return_value=0;
			if(trpc_use_backwards==0)
				return_value = parent.trpc_blocking_NESTING_set_nest_parameters(server_handle,nestJobId,harmonyNestPropertyPtr,nbticket);
			else
				return_value = new BridgeNESTING().set_nest_parameters(server_handle,nestJobId,harmonyNestPropertyPtr,nbticket);
			if(nbticket!=null)
				nbticket.finished(return_value);
			free();
		}
	}
	
	/**
	 * A null ticket blocks until the worker or bridge finishes; a non-null ticket queues the work
	 * on server_handle and returns 0.
	 */
	public int set_nest_parameters(HarmonyServerHandle server_handle,byte[] nestJobId,HARMONY_NEST_PROPERTY_STRUCT harmonyNestPropertyPtr,HarmonyNBTicket nbticket)
	{
		int return_value=0;
		boolean trpc_use_backwards=false;
		if(server_handle!=null && server_handle.backwards==true)
			trpc_use_backwards=true;
		boolean fake_error=false;
		if(!fake_error)
		{
			if(nbticket==null)
			{
				if(trpc_use_backwards==true)
					return_value = new BridgeNESTING().set_nest_parameters(server_handle,nestJobId,harmonyNestPropertyPtr,nbticket);
				else
				{
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_NESTING_set_nest_parameters run= new trpc_nonblocking_NESTING_set_nest_parameters(this,server_handle,nestJobId,harmonyNestPropertyPtr,ticket,(trpc_use_backwards==true?1:0));
					run.start();
					ticket.block();
					ticket.cancel();
					double progress[] = new double[1];
					int percentage_done[]=new int[1];
					int completed[]=new int[1];
					ticket.check_progress(progress,percentage_done,completed);
					run = null;
					return_value = completed[0];
				}
			}
			else//Non-blocking call:
			{
			    return_value = 0;
			    nbticket.server_handle = server_handle; 
			    //Add function to be executed by HarmonyServerHandle:
			    server_handle.addFunction(new trpc_nonblocking_NESTING_set_nest_parameters(this,server_handle,nestJobId,harmonyNestPropertyPtr,nbticket,(trpc_use_backwards==true?1:0)));
			}
		}
		return return_value;
	}
}
