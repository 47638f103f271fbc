package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client-side calls for AUTH_clear and AUTH_replace. Each call has a blocking encoder, a thread
 * wrapper, and a public entry point that chooses blocking, queued or bridge dispatch.
 */
public class HarmonyAUTH
{
	private int trpc_blocking_AUTH_clear_fingerprint = -1;

  	/**
  	 * Sends one AUTH_clear request and returns the server's int32 result, or a negative local
  	 * code. secure_handle must not be null. Its server_handle is read before the null check that
  	 * returns -12.
  	 */
  	public int trpc_blocking_AUTH_clear(HarmonySessionHandle secure_handle, byte[] dst_name , int dst_type , int src_type, HarmonyNBTicket nbticket)
    {
		int   _trpc_buf0_index=0;
		int   _trpc_buf0_length=0;
		byte  _trpc_buf0[]=null;
		int   _trpc_buf1_index=0;
		int   _trpc_buf1_length=0;
		byte  _trpc_buf1[]=null;
	
		int _return=0;
  
		int Max_Frame_Len=16;
		int dst_name_is_null=0;
  
		HarmonyServerHandle server_handle=secure_handle.server_handle; 
		String trpc_blocking_AUTH_clear_signature="9b663e64ac8f7f9f5425930ad15a6f6d";
		String trpc_blocking_AUTH_clear_definition="3998bd5cb7cedabca5dc180661982621";
		if (secure_handle.server_handle==null)
			return(-12);

		// The fingerprint is cached per instance, where -1 means not yet looked up. A lookup
		// result of 0 fails the call with -99. A result of -2 still lets this call proceed, but
		// resets the cache so the next call looks it up again.
		if((trpc_blocking_AUTH_clear_fingerprint == -1))
			trpc_blocking_AUTH_clear_fingerprint=secure_handle.server_handle.trpc_client_fingerprint_lookup(trpc_blocking_AUTH_clear_signature,trpc_blocking_AUTH_clear_definition);
		if(trpc_blocking_AUTH_clear_fingerprint == 0)
			return (-99);
		if(trpc_blocking_AUTH_clear_fingerprint == -2)
			trpc_blocking_AUTH_clear_fingerprint = -1;

		// The fish counter read, the encoding that takes server_handle, and the call all run under
		// one lock. Calls on the same server handle cannot interleave between reading the counter
		// and sending the bytes.
		synchronized (server_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int _trpc_version=secure_handle.server_handle.trpc_version;
			int _encrypt=secure_handle.server_handle.encrypt;
			boolean _trpc_zero_terminator=secure_handle.server_handle.zero_terminator;

			// The size is summed in a different order from the writes. It is 4 for src_type, 1 for
			// the presence byte, the name plus its terminator, 4 for dst_type and 4 for the
			// handle. With a bytestrlen of 3 this gives 4+1+4+4+4 = 17 bytes.
			_trpc_buf0_length += 4;
			_trpc_buf0_length++;
			if (dst_name!=null)
				_trpc_buf0_length+=EFRPCUtility.bytestrlen(dst_name)+1;
			_trpc_buf0_length+=4;
			_trpc_buf0_length+=4; 
    

			if (_trpc_buf0_length>0)
				_trpc_buf0=new byte[_trpc_buf0_length];

			// Wire order is src_type, dst_type, presence byte, name, then secure_handle.
			EFRPCUtility.int32ToBuffer(_trpc_buf0, _trpc_buf0_index, src_type,_trpc_version,server_handle,_encrypt);
			_trpc_buf0_index+=4;
			EFRPCUtility.int32ToBuffer(_trpc_buf0, _trpc_buf0_index, dst_type,_trpc_version,server_handle,_encrypt);
			_trpc_buf0_index+=4;
			if (dst_name==null)
			{
				dst_name_is_null=1;
				_trpc_buf0[_trpc_buf0_index++]=(byte)0;
			}
			else
			{
				// A presence byte of 16 means a string follows, and 0 means null.
				_trpc_buf0[_trpc_buf0_index++]=(byte)16;
      
				int _pstr_len_0=EFRPCUtility.bytestrlen(dst_name);
				System.arraycopy(dst_name,0,_trpc_buf0,_trpc_buf0_index,_pstr_len_0);
	  
				// With version 10 or later and encryption on, the string and its terminator are
				// encrypted in place. Either branch advances the index by length+1, so the size
				// stays the same.
				if ((_trpc_version>=10)&&(_encrypt==1))
				{
					_trpc_buf0[_trpc_buf0_index+_pstr_len_0]=0;
					for(int i=_trpc_buf0_index;i < _trpc_buf0_index + _pstr_len_0 +1;i++)
						_trpc_buf0[i]=(byte)EFRPCUtility.encryptByte(_trpc_buf0[i],server_handle);
					_trpc_buf0_index=_trpc_buf0_index+_pstr_len_0+1;
				}
				else
				{
					_trpc_buf0_index=_trpc_buf0_index+_pstr_len_0;
					_trpc_buf0[_trpc_buf0_index++]=0;
				}
			}
    
			EFRPCUtility.int32ToBuffer(_trpc_buf0, _trpc_buf0_index, secure_handle.secure_handle,_trpc_version,server_handle,_encrypt);
			_trpc_buf0_index+=4;
  
			// A size mismatch is only logged, and the buffer is still sent.
			if (_trpc_buf0_index!=_trpc_buf0_length)
				System.err.println("AUTH_clear: ERROR: "+"input_index "+_trpc_buf0_index+" != "+"input_length "+_trpc_buf0_length);
	
			int [] error = new int[1];
			error[0]=0;
			// A null dst_name is still encoded, but it stops the call and is reported as -41.
			if (dst_name_is_null==1)
			{
				error[0]=-89;
				_trpc_buf1=null;
			}
	
			// This check runs after the null-name check, so a missing socket (-88, reported as
			// -12) takes precedence.
			if (secure_handle.server_handle.m_socket == null)
			{
				error[0] = -88;
				_trpc_buf1 = null;
			}
			if (error[0]==0)
			{
				// When the cached fingerprint is 1, "match" is sent in place of the definition
				// string.
				if ((trpc_blocking_AUTH_clear_fingerprint == 1))
					_trpc_buf1=secure_handle.server_handle.m_socket.trpc_call("AUTH_clear",_trpc_buf0,error,_trpc_version,1,15,secure_handle.server_handle.timeout,0,fish_counter,"match",nbticket);
				else
					_trpc_buf1=secure_handle.server_handle.m_socket.trpc_call("AUTH_clear",_trpc_buf0,error,_trpc_version,1,15,secure_handle.server_handle.timeout,0,fish_counter,"3998bd5cb7cedabca5dc180661982621",nbticket);
			}
			// A null reply without a transport error is treated as -1030, which is reported as
			// -10.
			if (_trpc_buf1!=null) 
				_trpc_buf1_length=_trpc_buf1.length;
			else if(error[0]>=0)
				error[0]= -1030;

	  
			if (error[0]<0)
			{
				// A negative length keeps the reply decoding below from running, so the mapped
				// code is returned.
				_trpc_buf1_length = error[0];
				// map transport errors to result codes
				switch (error[0])
				{
				case -2:
					_return = -2;
					break;

				case -4:
					_return = -99;
					break;

				case -90:
					_return = -102;
					break;

				case -1027:
					_return = -103;
					break;

				case -1030:
					_return = -10;
					break;

				case -1035:
					_return = -60;
					break;

				case -89:
					_return = -41;
					break;

				case -88:
					_return = -12;
					break;

				case -87:
					_return = -24;
					break;

				default:
					_return = -100;
					break;
				} 
			}

			if (_trpc_buf1_length>=0)
			{
		

				// A valid reply is exactly one int32. Any other length returns -3.
				_return = (int)EFRPCUtility.bufferToint32(_trpc_buf1, _trpc_buf1_index,_trpc_version,server_handle,_encrypt);
				_trpc_buf1_index+=4;     
				if (_trpc_buf1_index!=_trpc_buf1_length)
				{
					System.err.println("AUTH_clear: ERROR: "+"output_index "+_trpc_buf1_index+" != "+"output_length "+_trpc_buf1_length);
					_return=-3;
				}
			}
		}
		return(_return);
	}
  
  	/**
  	 * Runs one AUTH_clear call on its own thread and reports the result to the ticket, if one is
  	 * present. The blocking path is used unless the flag is nonzero, in which case the bridge is
  	 * used.
  	 */
  	static public class trpc_nonblocking_AUTH_clear extends Thread
  	{
		HarmonySessionHandle _secure_handle;
		byte[] _dst_name;
		int _dst_name_is_null;
		int _dst_type ;
		int _src_type;
		HarmonyNBTicket _nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH _auth;

		public trpc_nonblocking_AUTH_clear(HarmonyAUTH auth, HarmonySessionHandle secure_handle, byte[] dst_name, int dst_type, int src_type, HarmonyNBTicket nbticket, int flag)
		{
			super("trpc_nonblocking_AUTH_clear_thread");
			_auth=auth;
			_dst_name_is_null=0;
			_secure_handle=secure_handle;
			_dst_name=dst_name;
			_dst_type=dst_type;
			_src_type=src_type;
			_nbticket=nbticket;
			trpc_use_backwards=flag;
		}

		/**
		 * Drops references once the result has been handed to the ticket.
		 */
		public void free()
		{
			_secure_handle = null;
			_dst_name = null;
			_nbticket = null;
		}

		public void run()
		{
			int trpcret=0;
			if (trpc_use_backwards == 0)
			{
				trpcret=_auth.trpc_blocking_AUTH_clear(_secure_handle, _dst_name, _dst_type, _src_type, _nbticket);
			}
			else /* Backwards compatible bridge call */
			{
				BridgeAUTH nb = new BridgeAUTH();
				trpcret = nb.clear(_secure_handle, _dst_name, _dst_type, _src_type, _nbticket);
			}
			if(_nbticket != null)
			_nbticket.finished(trpcret);
			free();
		}
	}

/**
 * Without a ticket, this call waits for the result. With a ticket, it queues the work on the
 * server handle and returns 0 at once, and the outcome arrives through nbticket.finished.
 */
public int clear(HarmonySessionHandle secure_handle, byte[] dst_name, int dst_type, int src_type, HarmonyNBTicket nbticket)
	{
		int _return = 0;
		int trpc_use_backwards = 0;
		double[] percentage_done = null;
		int[] units_done = null;
		int[] units_total = null;

		// When server_handle is null, the blocking path is chosen, which then returns -12.
		if ((secure_handle.server_handle != null) && (secure_handle.server_handle.backwards == true))
			trpc_use_backwards = 1;

		if (percentage_done == null)
		{
			if (nbticket == null)
			{
				if(trpc_use_backwards == 0)
				{
					// A temporary ticket lets the worker thread run the call while this thread
					// blocks. The value returned is units_total as filled in by check_progress.
					nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_AUTH_clear(this, secure_handle, dst_name, dst_type, src_type, nbticket, trpc_use_backwards)).start();
					nbticket.block();
					nbticket.cancel();
					percentage_done = new double[1];
					units_done = new int[1];
					units_total = new int[1];
					nbticket.check_progress(percentage_done, units_done, units_total);
					_return = 0;
					_return = units_total[0]; 
				}
				else
				{
					// The bridge runs synchronously on the caller's thread here.
					BridgeAUTH nb = new BridgeAUTH();
					_return = nb.clear( secure_handle, dst_name, dst_type, src_type, nbticket);
				}
			}
			else
			{
				// The ticket is bound to the server handle before the command is queued.
				nbticket.server_handle = secure_handle.server_handle;
				_return = 0;
				trpc_nonblocking_AUTH_clear  cmd = null;
				cmd =  new trpc_nonblocking_AUTH_clear(this, secure_handle, dst_name, dst_type, src_type, nbticket, trpc_use_backwards);
				secure_handle.server_handle.addFunction(cmd);
				cmd = null;
			}
		}
		return _return;
	}

	private int trpc_blocking_AUTH_replace_fingerprint = -1;
  	/**
  	 * Sends one AUTH_replace request. Replies, fingerprint caching, locking and error mapping
  	 * follow trpc_blocking_AUTH_clear. replace_name and replace_name_type, when not null, must
  	 * hold at least num entries.
  	 */
  	public int trpc_blocking_AUTH_replace(HarmonySessionHandle secure_handle, byte[] name , int name_type , byte[][] replace_name , int[] replace_name_type , int num ,HarmonyNBTicket nbticket)
  	{
		int   _trpc_buf0_index=0;
		int   _trpc_buf0_length=0;
		byte  _trpc_buf0[]=null;
		int   _trpc_buf1_index=0;
		int   _trpc_buf1_length=0;
		byte  _trpc_buf1[]=null;
	
		int _return=0;

		int Max_Frame_Len=16;
		int name_is_null=0;

		HarmonyServerHandle server_handle = secure_handle.server_handle;
		String trpc_blocking_AUTH_replace_signature="a0d6eea3aa6cea6ffc930f9b48f28749";
		String trpc_blocking_AUTH_replace_definition="2ab7ff4ee1abe8549d22f60d305aef36";
		
		if (secure_handle.server_handle == null)
			return(-12);

		if((trpc_blocking_AUTH_replace_fingerprint == -1))
			trpc_blocking_AUTH_replace_fingerprint= secure_handle.server_handle.trpc_client_fingerprint_lookup(trpc_blocking_AUTH_replace_signature,trpc_blocking_AUTH_replace_definition);

		if(trpc_blocking_AUTH_replace_fingerprint == 0)
			return (-99);

		if(trpc_blocking_AUTH_replace_fingerprint == -2)
			trpc_blocking_AUTH_replace_fingerprint = -1;

		synchronized (server_handle.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
			int _trpc_version=secure_handle.server_handle.trpc_version;
			int _encrypt=secure_handle.server_handle.encrypt;
			boolean _trpc_zero_terminator=secure_handle.server_handle.zero_terminator;

			// Size example: num=2, version 2 or later, replace names of length 2 and 3, and a name
			// of length 1. That gives 4 for num, plus 1+8 for the types, plus 1+(1+2+1)+(1+3+1)
			// for the names, plus 4 for name_type, plus 1+2 for the name, plus 4 for the handle,
			// for 34 in total.
			_trpc_buf0_length += 4;
			_trpc_buf0_length++;
			if (name!=null)
				_trpc_buf0_length+=EFRPCUtility.bytestrlen(name)+1;

			_trpc_buf0_length+=4;
			_trpc_buf0_length++;
			if (replace_name!=null)
			{
				int _array_len_1=0;
				for (int _trpc_index1=0;_trpc_index1<num;_trpc_index1++)
				{
					// From version 2 on, each element carries its own presence byte ahead of its
					// string.
					if (_trpc_version>=2)
						_array_len_1++;
					if (replace_name[_trpc_index1]!=null)
						_array_len_1+=EFRPCUtility.bytestrlen(replace_name[_trpc_index1])+1;
					_trpc_buf0_length+=_array_len_1;
					_array_len_1=0;
				}
	  
			}
	  
			_trpc_buf0_length++;
			if (replace_name_type!=null)
				_trpc_buf0_length+=(1*num)*4;

			_trpc_buf0_length+=4; 
    
			if (_trpc_buf0_length>0)
				_trpc_buf0=new byte[_trpc_buf0_length];

			// Wire order is num, the type array, the name array, name_type, name, then
			// secure_handle.
			EFRPCUtility.int32ToBuffer(_trpc_buf0, _trpc_buf0_index, num,_trpc_version,server_handle,_encrypt);
			_trpc_buf0_index+=4;
			if (replace_name_type==null)
				_trpc_buf0[_trpc_buf0_index++]=0;
			else
			{
				_trpc_buf0[_trpc_buf0_index++]=16;
				for (int _trpc_index1=0;_trpc_index1<num;_trpc_index1++)
				{
					EFRPCUtility.int32ToBuffer(_trpc_buf0, _trpc_buf0_index, replace_name_type[_trpc_index1],_trpc_version,server_handle,_encrypt);
					_trpc_buf0_index+=4;
				}
			}
    
			if (replace_name==null)
  			{
				_trpc_buf0[_trpc_buf0_index++]=0;
			}
			else
			{
				_trpc_buf0[_trpc_buf0_index++]=(byte)16;
				for (int _trpc_index1=0;_trpc_index1<num;_trpc_index1++)
				{
					// A null element is written as a single 0 byte.
					if (replace_name[_trpc_index1]==null)
					{
						_trpc_buf0[_trpc_buf0_index++]=0;
					}
					else
					{
	  
						if (_trpc_version>=2)
							_trpc_buf0[_trpc_buf0_index++]=(byte)16;
	
						int _pstr_len_1=EFRPCUtility.bytestrlen(replace_name[_trpc_index1]);
						System.arraycopy(replace_name[_trpc_index1],0,_trpc_buf0,_trpc_buf0_index,_pstr_len_1);
						if ((_trpc_version>=10)&&(_encrypt==1))
						{
							_trpc_buf0[_trpc_buf0_index+_pstr_len_1]=0;
							for(int i=_trpc_buf0_index;i < _trpc_buf0_index + _pstr_len_1 +1;i++)
								_trpc_buf0[i]=(byte)EFRPCUtility.encryptByte(_trpc_buf0[i],server_handle);	   
							_trpc_buf0_index=_trpc_buf0_index+_pstr_len_1+1;
						}
						else
						{
							_trpc_buf0_index=_trpc_buf0_index+_pstr_len_1;
							_trpc_buf0[_trpc_buf0_index++]=0;
						}
					}
				}
			}
    
			EFRPCUtility.int32ToBuffer(_trpc_buf0, _trpc_buf0_index, name_type,_trpc_version,server_handle,_encrypt);
			_trpc_buf0_index+=4;
			if (name==null)
			{
				name_is_null=1;
				_trpc_buf0[_trpc_buf0_index++]=0;
			}
			else
			{
				_trpc_buf0[_trpc_buf0_index++]=16;
				int _pstr_len_0=EFRPCUtility.bytestrlen(name);
				System.arraycopy(name,0,_trpc_buf0,_trpc_buf0_index,_pstr_len_0);
				if ((_trpc_version>=10)&&(_encrypt==1))
				{
					_trpc_buf0[_trpc_buf0_index+_pstr_len_0]=0;
					for(int i=_trpc_buf0_index;i < _trpc_buf0_index + _pstr_len_0 +1;i++)
						_trpc_buf0[i]=(byte)EFRPCUtility.encryptByte(_trpc_buf0[i],server_handle);	   
					_trpc_buf0_index=_trpc_buf0_index+_pstr_len_0+1;
				}
				else
				{
					_trpc_buf0_index=_trpc_buf0_index+_pstr_len_0;
					_trpc_buf0[_trpc_buf0_index++]=0;
				}
			}
    
			EFRPCUtility.int32ToBuffer(_trpc_buf0, _trpc_buf0_index, secure_handle.secure_handle,_trpc_version,server_handle,_encrypt);
			_trpc_buf0_index+=4;
  
			if (_trpc_buf0_index!=_trpc_buf0_length)
				System.err.println("AUTH_replace: ERROR: "+"input_index "+_trpc_buf0_index+" != "+"input_length "+_trpc_buf0_length);
	
			int [] error = new int[1];
			error[0]=0;
			// Only a null name stops the call. Null arrays are sent with a 0 presence byte.
			if (name_is_null==1)
			{
				error[0]=-89;
				_trpc_buf1=null;
			}
	
			if (secure_handle.server_handle.m_socket == null)
			{
				error[0] = -88;
				_trpc_buf1 = null;
			}
			if (error[0]==0)
			{
				if ((trpc_blocking_AUTH_replace_fingerprint == 1))
					_trpc_buf1=secure_handle.server_handle.m_socket.trpc_call("AUTH_replace",_trpc_buf0,error,_trpc_version,1,15,secure_handle.server_handle.timeout,0,fish_counter,"match",nbticket); 
				else
					_trpc_buf1=secure_handle.server_handle.m_socket.trpc_call("AUTH_replace",_trpc_buf0,error,_trpc_version,1,15,secure_handle.server_handle.timeout,0,fish_counter,"2ab7ff4ee1abe8549d22f60d305aef36",nbticket);
			}
			if (_trpc_buf1!=null) 
				_trpc_buf1_length=_trpc_buf1.length;
			else if(error[0]>=0)
				error[0]= -1030;

	  
			if (error[0]<0)
			{
				_trpc_buf1_length = error[0];
				// map transport errors to result codes
				switch (error[0])
				{
				case -2:
					_return = -2;
					break;

				case -4:
					_return = -99;
					break;

				case -90:
					_return = -102;
					break;

				case -1027:
					_return = -103;
					break;

				case -1030:
					_return = -10;
					break;

				case -1035:
					_return = -60;
					break;

				case -89:
					_return = -41;
					break;

				case -88:
					_return = -12;
					break;

				case -87:
					_return = -24;
					break;

				default:
					_return = -100;
					break;
				} 
			}

			if (_trpc_buf1_length>=0)
			{
		

				_return = (int)EFRPCUtility.bufferToint32(_trpc_buf1, _trpc_buf1_index,_trpc_version,server_handle,_encrypt);
				_trpc_buf1_index+=4;
				if (_trpc_buf1_index!=_trpc_buf1_length)
				{
					System.err.println("AUTH_replace: ERROR: "+"output_index "+_trpc_buf1_index+" != "+"output_length "+_trpc_buf1_length);
					_return=-3;
				}
			}
		}
		return(_return);
	}
  
  	static public class trpc_nonblocking_AUTH_replace extends Thread
  	{
		HarmonySessionHandle _secure_handle;
		byte[] _name;
		int _name_is_null;
		int _name_type ;
		byte[][] _replace_name;
		int _replace_name_is_null;
		int[] _replace_name_type ;
		int _replace_name_type_is_null;
		int _num ;
		HarmonyNBTicket _nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH _auth;

		public trpc_nonblocking_AUTH_replace(HarmonyAUTH auth, HarmonySessionHandle secure_handle, byte[] name, int name_type, byte[][] replace_name, int[] replace_name_type, int num, HarmonyNBTicket nbticket, int flag)
		{
			super("trpc_nonblocking_AUTH_replace_thread");
			_auth=auth;
			_name_is_null=0;
			_replace_name_is_null=0;
			_replace_name_type_is_null=0;
			_secure_handle=secure_handle;
			_name=name;
			_name_type=name_type;
			_replace_name=replace_name;
			_replace_name_type=replace_name_type;
			_num=num;
			_nbticket=nbticket;
			trpc_use_backwards=flag;
		}

		public void free()
		{
			_secure_handle = null;
			_name = null;
			_replace_name = null;
			_nbticket = null;
		}

		public void run()
		{
			int trpcret=0;
			if (trpc_use_backwards == 0)
			{
				trpcret=_auth.trpc_blocking_AUTH_replace(_secure_handle, _name, _name_type, _replace_name, _replace_name_type, _num, _nbticket);
			}
			else /* Backwards compatible bridge call */
			{
				BridgeAUTH nb = new BridgeAUTH();
				trpcret = nb.replace(_secure_handle, _name, _name_type, _replace_name, _replace_name_type, _num, _nbticket);
			}
			if(_nbticket != null)
				_nbticket.finished(trpcret);

			free();
		}
	}

	/**
	 * Dispatches AUTH_replace in the same three ways as clear.
	 */
	public int replace(HarmonySessionHandle secure_handle, byte[] name, int name_type, byte[][] replace_name, int[] replace_name_type, int num, HarmonyNBTicket nbticket)
	{
		int _return = 0;
		int trpc_use_backwards = 0;
		double[] percentage_done = null;
		int[] units_done = null;
		int[] units_total = null;

    	if((secure_handle.server_handle != null) && (secure_handle.server_handle.backwards == true))
			trpc_use_backwards = 1;

		if(percentage_done == null)
		{
			if( nbticket == null )
			{

				if( trpc_use_backwards == 0 )
				{
					nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_AUTH_replace(this, secure_handle, name, name_type, replace_name, replace_name_type, num, nbticket, trpc_use_backwards)).start();
					nbticket.block();
					nbticket.cancel();
					percentage_done = new double[1];
					units_done = new int[1];
					units_total = new int[1];
					nbticket.check_progress(percentage_done, units_done, units_total);
					_return = 0;
					_return = units_total[0]; 
				}
				else
				{
					BridgeAUTH nb = new BridgeAUTH();
					_return = nb.replace(secure_handle, name, name_type, replace_name, replace_name_type, num, nbticket);
				}
			}
			else
			{
				nbticket.server_handle = secure_handle.server_handle;
				_return = 0;
				trpc_nonblocking_AUTH_replace cmd = null;
				cmd =  new trpc_nonblocking_AUTH_replace(this, secure_handle, name, name_type, replace_name, replace_name_type, num, nbticket, trpc_use_backwards);
				secure_handle.server_handle.addFunction(cmd);
				cmd = null;
			}
		}
		return _return;
	}

}
