package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Java client class <code>HarmonySERVER</code> defines function calls related to the Harmony server
 *  to provide operations for communication with the front-end.
 */
 
public class HarmonySERVER 
{
/**
	FUNC      : Clear all the video jobs from the mailbox.*/

	public int clearVideoMailboxJobs(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
	{
		int result = 0;
		boolean trpc_use_backwards = ((server_handle != null) && server_handle.backwards);
		boolean trpc_use_sjava = false;
		if (!trpc_use_sjava)
		{
			
			if (ticket == null)
			{
				if (trpc_use_backwards) {
					result = (new BridgeSERVER()).clearVideoMailboxJobs(server_handle , ticket);
				} else {
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle , nbticket , ((trpc_use_backwards) ? 1 : 0))).start();
					nbticket.block();
					nbticket.cancel();
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] result1 = new int[1];
					nbticket.check_progress(progress, status, result1);
					result = result1[0];
				}
			}
			else
			{
				ticket.server_handle = server_handle;
				(new trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle , ticket , ((trpc_use_backwards) ? 1 : 0))).start();
				result = 0;
			}
		}
		return result;
	}
	

	

	private int trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = -1;

	public int trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs(HarmonyServerHandle handle_ , byte [] fe_user, byte [] fe_password, HarmonyNBTicket nbticket)
	{
	  int result = 0;
      byte [] input_buffer = null, output_buffer = null;
      int input_length = 0, input_index = 0, output_length = 0, output_index = 0;
      int progress_function = 0;
      byte progress_id = 16;
	  String trpc_checksum = "51f5b25be50506ebf8c7083563010884";

	  String trpc_check = "a9f66b26de349900414576f4485a0bac";
	  if (trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == -1)
	  {
		  trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = handle_.trpc_client_fingerprint_lookup(trpc_checksum , trpc_check);
		}
	  if (trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == 0)
	  {
		  return -99;
		}
	  if (trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == -2)
		{
		  trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint = -1;
		}
	  
	  if (handle_ == null)
	    return -12;
	    
      synchronized(handle_.fish_state_mutex)
      {
        long fish_counter = EFRPCUtility.getFishCounter(handle_);
		int trpc_version = handle_.trpc_version;
		int trpc_encrypt = handle_.encrypt;
	    boolean prepend_zero = handle_.zero_terminator;    
  	    input_length += 1;
  	    if (fe_user != null)
  	      input_length += EFRPCUtility.bytestrlen( fe_user) + 1;
  	    input_length += 1;
  	    if (fe_password != null)
  	      input_length += EFRPCUtility.bytestrlen( fe_password) + 1;
        if (input_length > 0)
          input_buffer = new byte [input_length];

        if (fe_password == null)
        {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          int fe_password_length = EFRPCUtility.bytestrlen(fe_password);
          System.arraycopy(fe_password, 0, input_buffer, input_index, fe_password_length);
   		  if (!((trpc_version < 12) ? trpc_encrypt == 1 : true) || trpc_version < 10)
          {
            input_index += fe_password_length;
            input_buffer[input_index++] = 0;
          } else {
   			// encrypt the fe_password and its terminator on the way out.
            input_buffer[input_index + fe_password_length] = 0;
            for (int i=input_index; i < input_index+fe_password_length+1; i++)
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle_);
            input_index += fe_password_length + 1; 
          }
        }
    
        if (fe_user == null)
        {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
          int fe_user_length = EFRPCUtility.bytestrlen(fe_user);
          System.arraycopy(fe_user, 0, input_buffer, input_index, fe_user_length);
   		  if (!((trpc_version < 12) ? trpc_encrypt == 1 : true) || trpc_version < 10)
          {
            input_index += fe_user_length;
            input_buffer[input_index++] = 0;
          } else {
   			// encrypt the fe_user and its terminator on the way out.
            input_buffer[input_index + fe_user_length] = 0;
            for (int i=input_index; i < input_index+fe_user_length+1; i++)
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle_);
            input_index += fe_user_length + 1; 
          }
        }
    
        if (input_index != input_length)
          System.err.println("SERVER_clearVideoMailboxJobs: ERROR: input_index " + input_index + 
                   " != input_length " + input_length);
                   
        
   		int [] status = new int[1];
        status[0] = 0;


        output_buffer = null;
    	if ((0) != 0)
          status[0] = -89;
        if (handle_.m_socket == null)
          status[0] = -88;
        if (status[0] == 0)
        {
          if (trpc_blocking_SERVER_clearVideoMailboxJobs_fingerprint == 1)
            output_buffer = handle_.m_socket.trpc_call( "SERVER_clearVideoMailboxJobs", input_buffer, status, trpc_version, 1, 11, handle_.timeout, progress_function, fish_counter, "match" , nbticket);
          else
            output_buffer = handle_.m_socket.trpc_call( "SERVER_clearVideoMailboxJobs", input_buffer, status, trpc_version, 1, 11, handle_.timeout, progress_function, fish_counter, trpc_check , nbticket);
        }
    
        if (output_buffer != null)
        {
          output_length = output_buffer.length;
        } else {
          // no output_buffer received - return a result corresponding to status.
          if (status[0] >= 0)
            status[0] = -1030;
        }
        
        if (status[0] < 0)
        {
          output_length = status[0];
          // translate the transport status into the function's error code
          switch (status[0])
          {
            case -2 : 
              result = -2;
              break;
            case -4 :
              result = -99;
              break;
            case -90 :    
              result = -102;
              break;
            case -1027 :  
              result = -103;
              break;
     	    case -1030 :  
              result = -10;
              break;
            case -1035 :  
              result = -60;
              break; 
            case -89 :
              result = -41;
              break;
            case -88 :    
              result = -12;
              break;
            case -87 :
              result = -24;
              break;
            default : 
              result = -100;
          };
        }
        
        if (output_length >= 0)
        {
          result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle_, trpc_encrypt);
          output_index += 4;
          if( output_index != output_length) 
          {
            System.err.println("SERVER_clearVideoMailboxJobs: ERROR: output_index " + output_index +   " != output_length " + output_length);
            result = -3;        
          }
        } 
      }
      return result;

	}
	
	public static class trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs extends Thread
	{
		private final HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		byte [] username;
		byte [] password;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs( HarmonySERVER owner, HarmonyServerHandle server_handle , byte [] username, byte [] password, HarmonyNBTicket nbticket , int trpc_use_backwards )
		{
			super("trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.username = username;
			this.password = password;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.server_handle = null;
			this.username = null;
			this.password = null;
			this.nbticket = null;
		}
		public void run()
		{
			int result = 0;
			if (trpc_use_backwards != 0) {
			} else {
				result = owner.trpc_physical_trpc_blocking_SERVER_clearVideoMailboxJobs(this.server_handle, this.username, this.password, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}

	}

	
	public int trpc_physical_SERVER_clearVideoMailboxJobs(HarmonyServerHandle server_handle , byte [] fe_user, byte [] fe_password, HarmonyNBTicket ticket)
	{
		int result = 0;
		boolean trpc_use_backwards = false;
		{
			if (ticket == null)
			{
				if (trpc_use_backwards) {
				} else {
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle , fe_user, fe_password, nbticket, ((trpc_use_backwards) ? 1 : 0)));
					nbticket.block();
					nbticket.cancel();
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] result1 = new int[1];
					nbticket.check_progress(progress, status, result1);
					result = result1[0];
				}
			}
			else
			{
				ticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clearVideoMailboxJobs(this, server_handle , fe_user, fe_password, ticket, ((trpc_use_backwards) ? 1 : 0)));
				result = 0;
			}
		}
		return result;

	}
	

	public static class trpc_nonblocking_SERVER_isIdle extends Thread
	{
		private final HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_SERVER_isIdle( HarmonySERVER owner, HarmonyServerHandle server_handle , HarmonyNBTicket nbticket , int trpc_use_backwards )
		{
			super("trpc_nonblocking_SERVER_isIdle_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.server_handle = null;
			this.nbticket = null;
		}
		public void run()
		{
			int result = 0;
			if (trpc_use_backwards != 0) {
				result = (new BridgeSERVER()).isIdle(this.server_handle, nbticket);
			} else {
				result = owner.trpc_blocking_SERVER_isIdle(this.server_handle, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(result);
			}
			free();
		}

	}

	
	public int isIdle(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
	{
		int result = 0;
		boolean trpc_use_backwards = ((server_handle != null) && server_handle.backwards);
		boolean trpc_use_sjava = false;
		if (!trpc_use_sjava)
		{
			
			if (ticket == null)
			{
				if (trpc_use_backwards) {
					result = (new BridgeSERVER()).isIdle(server_handle , ticket);
				} else {
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_SERVER_isIdle(this, server_handle , nbticket , ((trpc_use_backwards) ? 1 : 0))).start();
					nbticket.block();
					nbticket.cancel();
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] result1 = new int[1];
					nbticket.check_progress(progress, status, result1);
					result = result1[0];
				}
			}
			else
			{
				ticket.server_handle = server_handle;
				(new trpc_nonblocking_SERVER_isIdle(this, server_handle , ticket , ((trpc_use_backwards) ? 1 : 0))).start();
				result = 0;
			}
		}
		return result;
	}
	
/**
	FUNC      : Query the API version.
	ARG out   : major_version The API version major number.
	ARG out   : minor_version The API version minor number.*/

	public void trpc_blocking_SERVER_query_api_version(HarmonyServerHandle handle_ , int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	  byte [] input_buffer = null, output_buffer = null;
      int input_length = 0, input_index = 0, output_length = 0, output_index = 0;
      int progress_function = 0;
      byte progress_id = 16;
	  String trpc_checksum = "fd4803c8f1a0ad97706de6bf594bf760";

	  String trpc_check = "1ad97ef083413c94e0645cd9879ee7eb";
	  
	  if (handle_ == null)
	    return ;
	    
      synchronized(handle_.fish_state_mutex)
      {
        long fish_counter = EFRPCUtility.getFishCounter(handle_);
		int trpc_version = handle_.trpc_version;
		int trpc_encrypt = handle_.encrypt;
	    boolean prepend_zero = handle_.zero_terminator;    
	    input_length += 1;
  	    input_length += 1;
        if (input_length > 0)
          input_buffer = new byte [input_length];

        if (minor_version == null)
        {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
        }
    
        if (major_version == null)
        {
          input_buffer[input_index++] = 0;
        } else {
          input_buffer[input_index++] = 16;
        }
    
        if (input_index != input_length)
          System.err.println("SERVER_query_api_version: ERROR: input_index " + input_index + 
                   " != input_length " + input_length);
                   
        
   		int [] status = new int[1];
        status[0] = 0;


        output_buffer = null;
    	if ((0) != 0)
          status[0] = -89;
        if (handle_.m_socket == null)
          status[0] = -88;
        if (status[0] == 0)
        {
          if (trpc_blocking_SERVER_query_api_version_fingerprint == 1)
            output_buffer = handle_.m_socket.trpc_call( "SERVER_query_api_version", input_buffer, status, trpc_version, 1, 11, handle_.timeout, progress_function, fish_counter, "match" , nbticket);
          else
            output_buffer = handle_.m_socket.trpc_call( "SERVER_query_api_version", input_buffer, status, trpc_version, 1, 11, handle_.timeout, progress_function, fish_counter, trpc_check , nbticket);
        }
    
        if (output_buffer != null)
        {
          output_length = output_buffer.length;
        } else {
          // no output_buffer received - report the failure through status.
          if (status[0] >= 0)
            status[0] = -1030;
        }
        
        if (status[0] < 0)
          output_length = status[0];
        
        if (output_length >= 0) 
        {
          if (minor_version != null)
          {
            if (output_buffer[output_index++] == 0)
              minor_version = null;
            else {
              minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle_, trpc_encrypt);
              output_index += 4;
            }
          } else {
            // null output indicator.
            if (output_buffer[output_index++] != 0)
              output_index += 4;
          }
      
          if (major_version != null)
          {
            if (output_buffer[output_index++] == 0)
              major_version = null;
            else {
              major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle_, trpc_encrypt);
              output_index += 4;
            }
          } else {
            // null output indicator.
            if (output_buffer[output_index++] != 0)
              output_index += 4;
          }
        
          if (output_index != output_length)
            System.err.println("SERVER_query_api_version: ERROR: output_index " + output_index + 
                     " != output_length " + output_length);
        }
                   
      }
	}
	
	private int trpc_blocking_SERVER_query_api_version_fingerprint = -1;
	public static class trpc_nonblocking_SERVER_query_api_version extends Thread
	{
		private final HarmonySERVER owner;
		HarmonyServerHandle server_handle;
		int [] major_version;
		int [] minor_version;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_SERVER_query_api_version( HarmonySERVER owner, HarmonyServerHandle server_handle , int [] major_version, int [] minor_version, HarmonyNBTicket nbticket , int trpc_use_backwards )
		{
			super("trpc_nonblocking_SERVER_query_api_version_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.server_handle = null;
			this.nbticket = null;
		}
		public void run()
		{
			if (trpc_use_backwards != 0) {
				(new BridgeSERVER()).query_api_version(this.server_handle, this.major_version, this.minor_version, nbticket);
			} else {
				owner.trpc_blocking_SERVER_query_api_version(this.server_handle, this.major_version, this.minor_version, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished();
			}
			free();
		}

	}

	
	public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
	{
		boolean trpc_use_backwards = ((server_handle != null) && server_handle.backwards);
		boolean trpc_use_sjava = false;
		if (!trpc_use_sjava)
		{
			
			if (ticket == null)
			{
				if (trpc_use_backwards) {
					(new BridgeSERVER()).query_api_version(server_handle , major_version , minor_version , ticket);
				} else {
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_SERVER_query_api_version(this, server_handle , major_version , minor_version , nbticket , ((trpc_use_backwards) ? 1 : 0))).start();
					nbticket.block();
					nbticket.cancel();
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] result1 = new int[1];
					nbticket.check_progress(progress, status, result1);
				}
			}
			else
			{
				ticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_SERVER_query_api_version(this, server_handle , major_version , minor_version , ticket , ((trpc_use_backwards) ? 1 : 0)));
			}
		}
	}
	

/**
	FUNC      : Query the API version.
	ARG out   : major_version The API version major number.
	ARG out   : minor_version The API version minor number.*/

	public static class trpc_nonblocking_SERVER_client_api_version extends Thread
	{
		private final HarmonySERVER owner;
		int [] major_version;
		int [] minor_version;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		
		public trpc_nonblocking_SERVER_client_api_version( HarmonySERVER owner, int [] major_version, int [] minor_version, HarmonyNBTicket nbticket , int trpc_use_backwards )
		{
			super("trpc_nonblocking_SERVER_client_api_version_thread");
			this.owner = owner;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free()
		{
			this.nbticket = null;
		}
		public void run()
		{
			if (trpc_use_backwards != 0) {
				(new BridgeSERVER()).client_api_version(this.major_version, this.minor_version, nbticket);
			} else {
				owner.trpc_blocking_SERVER_client_api_version(this.major_version, this.minor_version, nbticket);
			}
			if (nbticket != null) {
				nbticket.finished();
			}
			free();
		}

	}

	
	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
	{
		boolean trpc_use_backwards = false;
		boolean trpc_use_sjava = false;
		if (!trpc_use_sjava)
		{
			
			if (ticket == null)
			{
				if (trpc_use_backwards) {
				} else {
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
					(new trpc_nonblocking_SERVER_client_api_version(this, major_version , minor_version , nbticket , ((trpc_use_backwards) ? 1 : 0))).start();
					nbticket.block();
					nbticket.cancel();
					double[] progress = new double[1];
					int[] status = new int[1];
					int[] result1 = new int[1];
					nbticket.check_progress(progress, status, result1);
				}
			}
			else
			{
				ticket.server_handle = null;
				(new trpc_nonblocking_SERVER_client_api_version(this, major_version , minor_version , ticket , ((trpc_use_backwards) ? 1 : 0))).start();
			}
		}
	}
	
	void trpc_blocking_SERVER_client_api_version( int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{
	  major_version[0] = 1;				    
	  minor_version[0] = 11;
	}
	

}
