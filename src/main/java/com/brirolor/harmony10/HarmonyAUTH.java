package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

import com.brirolor.harmony_core.HarmonyAttributes;
public class HarmonyAUTH 
	{


	int trpc_blocking_AUTH_openSession(final HarmonyServerHandle server_handle, final HarmonySessionHandle handle, final HarmonyNBTicket nbticket)
		{
		if(server_handle==null) return(-12);
		// Credentials come from the server handle. A null ticket makes the login block until it
		// completes.
		return trpc_physical_AUTH_login(server_handle,server_handle.username, server_handle.password, handle, null);
		}

	int trpc_blocking_AUTH_closeSession(final HarmonySessionHandle handle, final HarmonyNBTicket nbticket)
		{
		if(handle.server_handle==null) return(-12);
		return trpc_physical_AUTH_logout(handle, null);
		}

	int trpc_blocking_AUTH_getNumClasses(final HarmonyServerHandle server_handle, final int[] NumberOfClasses, final HarmonyNBTicket nbticket)
		{
		int ret=0;
		if(server_handle==null) return(-12);
		NumberOfClasses[0]=trpc_physical_AUTH_getNumClasses(server_handle, null);
		// A negative count is returned as the error code. Otherwise the result is 0 and the count
		// is in NumberOfClasses[0].
		if(NumberOfClasses[0]<0) ret=NumberOfClasses[0];
		return ret;
		}
			
	int trpc_blocking_AUTH_getNumUsers(final HarmonySessionHandle handle, final int[] NumberOfUsers, final HarmonyNBTicket nbticket)
		{
		int ret=0;
		if(handle.server_handle==null) return(-12);
		NumberOfUsers[0]=trpc_physical_AUTH_getNumUsers(handle, null);
		// A negative count is returned as the error code. Otherwise the result is 0 and the count
		// is in NumberOfUsers[0].
		if(NumberOfUsers[0]<0) ret=NumberOfUsers[0];
		return ret;
		}



public static final int HARMONY_AUTH_MAX_USER_NAME_LEN = 64;
public static final int HARMONY_AUTH_MAX_CLASS_NAME_LEN = 32;
public static final int HARMONY_AUTH_MAX_CLASS_SHORT_DESC_LEN = 64;
public static final int HARMONY_AUTH_MAX_CLASS_LONG_DESC_LEN = 64;

/**
 * Runs openSession on its own thread and reports the result through the ticket's finished.
 */
public static class trpc_nonblocking_AUTH_openSession extends Thread {
	private final HarmonyAUTH owner;

	HarmonyServerHandle server_handle;
	HarmonySessionHandle handle;
	int handle_is_null;
	HarmonyNBTicket  nbticket;
	int trpc_use_backwards;

public trpc_nonblocking_AUTH_openSession( HarmonyAUTH o, final HarmonyServerHandle server_handle,
									 final HarmonySessionHandle handle,
									 final HarmonyNBTicket ticket, int trpc_use_backwards) {
	super("trpc_nonblocking_AUTH_openSession_thread");
	owner=o;
	handle_is_null=0;
	this.server_handle = server_handle;
	this.handle = handle;
	nbticket=ticket;
	this.trpc_use_backwards=trpc_use_backwards;
	}

public void free(){

	server_handle = null;
	handle = null;
	nbticket = null;
	}

public void run() {
	int openSession_ret=0;
	if(trpc_use_backwards==0)
		{
		openSession_ret=owner.trpc_blocking_AUTH_openSession(server_handle,handle,nbticket);
		}
	else
		{
		BridgeAUTH b;
		b=new BridgeAUTH();
		openSession_ret=b.openSession(server_handle,handle,nbticket);
		}
	if(nbticket!=null)
		{
		nbticket.finished(openSession_ret);
		}
	// Drops references only after the ticket has been signalled.
	free();
	}
}


/**
 * Backwards server handles without a ticket call the bridge on the caller's thread. Without a
 * ticket otherwise, a worker runs and the caller blocks on a private ticket. With a ticket, this
 * returns 0 at once and the result arrives through the ticket.
 */
public int openSession(final HarmonyServerHandle server_handle, final HarmonySessionHandle handle, final HarmonyNBTicket nbticket)
	{
	int ret=0;
	int trpc_use_nonblocking=0,trpc_use_backwards=0,trpc_pack_it=0,trpc_protect_it=0;
	if(server_handle!=null)
		{
		if(server_handle.backwards==true)
			{
			trpc_use_backwards=1;
			}
		}

	
	if(trpc_protect_it == 0)
		{
		if (nbticket== null)
			{
			if(trpc_use_backwards==1)
				{
				BridgeAUTH b;
				b=new BridgeAUTH();
				ret=b.openSession(server_handle,handle,nbticket);
				}
			else
				{
				HarmonyNBTicket ticket = new HarmonyNBTicket();
				trpc_nonblocking_AUTH_openSession aus_os;
				aus_os = new trpc_nonblocking_AUTH_openSession(this,server_handle,handle,ticket,trpc_use_backwards);
				aus_os.start();
				ticket.block();
				ticket.cancel();
				aus_os=null;
				double[] DummyFraction = new double[1];
				int[] DummyNumerator = new int[1];
				int[] DummyDenominator = new int[1];
				ticket.check_progress(DummyFraction,DummyNumerator,DummyDenominator);
				DummyFraction=null; DummyNumerator=null;
				// The call's result is read back from the denominator slot of check_progress,
				// after block has returned and the ticket has been cancelled.
				ret=DummyDenominator[0];
				}
			}
		else
			{
			// The ticket gets the server handle before the worker starts.
			nbticket.server_handle = server_handle;
			trpc_nonblocking_AUTH_openSession aus_os;
			aus_os = new trpc_nonblocking_AUTH_openSession(this,server_handle,handle,nbticket,trpc_use_backwards);
			aus_os.start();
			aus_os=null;
			}
		}
	return(ret);
	}


/**
 * Request layout: handle flag byte, password (flag, bytes, zero terminator), username (flag,
 * bytes, zero terminator). The size pass counts the same bytes in a different order. For example,
 * a 3-byte password and a 3-byte username give 1 + 5 + 5 = 11 bytes.
 */
public int trpc_physical_trpc_blocking_AUTH_login(final HarmonyServerHandle server_handle,final byte[] username, final byte[] password, final HarmonySessionHandle handle,final HarmonyNBTicket nbticket)
	{
	int ret=0;

	int[] DummyStatus;
	byte[] input_buffer =	null;
	byte[] output_buffer = null;
	int DummyTotalLength;
	
	int input_length =  0;
	int output_length = 0;
	int input_index = 0;
	int output_index = 0;

	int return_code = 0;
	// Flag byte written for a present value; 0 marks an absent one.
	int am_needed = 16; 
	int handle_is_null = 0;
	
	HarmonyServerHandle sh = server_handle; 
	String trpc_function_name = "AUTH_login";
	String trpc_fingerprint_1 = "8f110436f50843bbd2f0bd7044fc81e7";
	String trpc_fingerprint_2 = "4dd732198d0aab918b5aa9d93da7564c";
	String trpc_fingerprint = null;
	// the fingerprint is looked up once and then cached
	if(trpc_blocking_AUTH_login_fingerprint == -1)
		{
		trpc_blocking_AUTH_login_fingerprint = sh.trpc_client_fingerprint_lookup(trpc_fingerprint_1,trpc_fingerprint_2);
		}
	// A cached value of 0 fails every later call with -99 before anything is sent. -1 means not
	// yet looked up. 1 sends "match" in place of a fingerprint. Any other value sends
	// fingerprint_2.
	if(trpc_blocking_AUTH_login_fingerprint == 0)
		{
		return(-99);
		}
	// -2 is not kept: this call still goes out, and the next call repeats the lookup.
	if(trpc_blocking_AUTH_login_fingerprint == -2)
		{
		trpc_blocking_AUTH_login_fingerprint = -1;
		}
	if(server_handle==null)
		{
		return(-12);
		}
	// The counter read, the per-byte encryption against sh, the call and the reply decoding all
	// hold this lock. Two calls on the same server handle therefore cannot interleave the counter
	// or the encryption state.
	synchronized(sh.fish_state_mutex)
		{
		long fish_counter = EFRPCUtility.getFishCounter(sh);
		int sh_trpc_version = sh.trpc_version;
		int sh_encrypt = sh.encrypt;
		boolean sh_zero_terminator = sh.zero_terminator;
			{
			int trpc_input_length=0;
			int trpc_input_index=0;
				{
				int trpc_am_needed=0;
				Object o = null;
				trpc_am_needed++; // flag
				if(password==null)
					{
					trpc_am_needed+=0;
					o=null;
					}
				else
					{
					// The 1 covers the zero terminator, which is written whether or not the string
					// is encrypted.
					trpc_am_needed += 1+EFRPCUtility.bytestrlen(password);
					o=null;
					}
					
				trpc_am_needed++; // flag
				if(username==null)
					{
					trpc_am_needed+=0;
					o=null;
					}
				else
					{
					trpc_am_needed += 1+EFRPCUtility.bytestrlen(username);
					o=null;
					}

				trpc_am_needed++; // flag of the session handle
				trpc_input_length+=trpc_am_needed;
				}

			trpc_pack_handle:
				{
				handle_is_null=0;
				trpc_input_length+=0;
				}
			input_length = trpc_input_length;
			}

		if(input_length>0)
			{
			input_buffer = new byte[input_length];
			}
		
			{
			// A null handle still gets a flag byte so the sizes agree, but handle_is_null later
			// stops the call with -89 (returned as -41).
			if(handle==null)
				{
				input_buffer[input_index++] =(byte)0;
				handle_is_null=1;
				}
			else
				{
				input_buffer[input_index++] =(byte)am_needed;
				}
			}
			{
			if(password==null)
				{
				input_buffer[input_index++] =(byte)0;
				}
			else
				{
				input_buffer[input_index++] =(byte)am_needed;
				int str_len = EFRPCUtility.bytestrlen(password);
				byte[] bref = input_buffer;
				System.arraycopy(password,0,bref,input_index,str_len);
				// strings go encrypted from version 12 on, and from version 10 when encryption is on
				boolean use_crypto=false;
				if(sh_trpc_version>=10)
					{
					if(sh_trpc_version>=12)
						{
						use_crypto=true;
						}
					else if(sh_encrypt==1)
						{
						use_crypto=true;
						}
					}
				if(use_crypto==true)
					{
					// The terminator is placed before the loop so it is encrypted along with the
					// str_len string bytes.
					input_buffer[input_index+str_len]=0;
					for(int encrypt_index=input_index;encrypt_index<input_index+str_len+1;encrypt_index++) 
						{
						input_buffer[encrypt_index] = EFRPCUtility.encryptByte(input_buffer[encrypt_index],sh);
						}
					input_index+=str_len+1;
					}
				else
					{
					input_index+=str_len;
					input_buffer[input_index++]=0;
					}
				}
			
			if(username==null)
				{
				input_buffer[input_index++] =(byte)0;
				}
			else
				{
				input_buffer[input_index++] =(byte)am_needed;
				int str_len = EFRPCUtility.bytestrlen(username);
				byte[] bref = input_buffer;
				System.arraycopy(username,0,bref,input_index,str_len);
				boolean use_crypto=false;
				if(sh_trpc_version>=10)
					{
					if(sh_trpc_version>=12)
						{
						use_crypto=true;
						}
					else if(sh_encrypt==1)
						{
						use_crypto=true;
						}
					}
				if(use_crypto==true)
					{
					input_buffer[input_index+str_len]=0;
					for(int encrypt_index=input_index;encrypt_index<input_index+str_len+1;encrypt_index++) 
						{
						input_buffer[encrypt_index] = EFRPCUtility.encryptByte(input_buffer[encrypt_index],sh);
						}
					input_index+=str_len+1;
					}
				else
					{
					input_index+=str_len;
					input_buffer[input_index++]=0;
					}
				}
			}
		// A size mismatch is only logged; the request is still sent.
		if(input_index != input_length)
			System.err.println(trpc_function_name+": ERROR: input_index "+input_index+" != input_length "+input_length);

		DummyStatus = new int[1];
		DummyStatus[0] = 0;

		if(handle_is_null!=0)
			{
			DummyStatus[0] = -89;
			input_buffer = null;
			}
		// Checked after the handle test, so a missing socket (-88, returned as -12) takes
		// precedence over a null handle.
		if(sh.m_socket == null)
			{
			DummyStatus[0] = -88;
			input_buffer = null;
			}
		
		if(DummyStatus[0] == 0)
			{
			if(trpc_blocking_AUTH_login_fingerprint == 1)
				{
				output_buffer = sh.m_socket.trpc_call(trpc_function_name,input_buffer,DummyStatus,sh_trpc_version,1,15,sh.timeout,0,fish_counter,"match",nbticket);
				}
			else 
				{
				trpc_fingerprint = trpc_fingerprint_2;
				output_buffer = sh.m_socket.trpc_call(trpc_function_name,input_buffer,DummyStatus,sh_trpc_version,1,15,sh.timeout,0,fish_counter,trpc_fingerprint,nbticket);
				}
			}

	 
		if(output_buffer !=null) 
			output_length = output_buffer.length; 
		else 
			{
			// A null reply with no error status is reported as -1030, which maps to -10.
			if(DummyStatus[0]>=0) 
				DummyStatus[0] = -1030;
			}
		
		// Transport statuses are mapped to API codes, with -100 for any unlisted one. Setting
		// output_length negative skips reply decoding.
		if(DummyStatus[0] < 0)
			{
			DummyTotalLength = DummyStatus[0];
			output_length = DummyTotalLength;
			if(DummyTotalLength == -2) return_code=-2;
			else if(DummyTotalLength == -4) return_code=-99;
			else if(DummyTotalLength == -90) return_code=-102;
			else if(DummyTotalLength == -1027) return_code=-103;
			
			else if(DummyTotalLength == -1030) return_code=-10;
			else if(DummyTotalLength == -1035) return_code=-60;
			else if(DummyTotalLength == -89) return_code=-41;
			else if(DummyTotalLength == -88) return_code=-12;
			else if(DummyTotalLength == -87) return_code=-24;
			else
				return_code = -100;
			}
		// The session handle is tied to this server handle even when the call failed.
		if(handle!=null)
			handle.server_handle = server_handle;
	 
		// Reply layout: int32 return code, a flag byte, then an int32 secure_handle only if the
		// flag is nonzero. That is 5 or 9 bytes; any other length overrides the code with -3.
		if( (output_length>=0) )
			{
			return_code  =EFRPCUtility.bufferToint32(output_buffer,output_index,sh_trpc_version,sh,sh_encrypt);
			output_index+=4;
			if(output_buffer[output_index++]==0)
				{
				Object o = null;
				}
			else
				{
				handle.secure_handle  =EFRPCUtility.bufferToint32(output_buffer,output_index,sh_trpc_version,sh,sh_encrypt);
				output_index+=4;
				}				
			if(output_index!=output_length)
				{
				System.err.println("AUTH_login: ERROR: output_index "+output_index+" != output_length "+output_length);
				return_code = -3;
				}
			}
		}


	return(return_code);
	}

/**
 * Per-instance cache of the login fingerprint lookup; -1 means not looked up yet.
 */
private int trpc_blocking_AUTH_login_fingerprint = -1;

/**
 * Login worker. When trpc_use_backwards is nonzero, run makes no call and reports 0 to the ticket.
 */
public static class trpc_physical_trpc_nonblocking_AUTH_login extends Thread {
	private final HarmonyAUTH owner;

	HarmonyServerHandle server_handle;
	byte username[];
	int username_is_null;
	byte password[];
	int password_is_null;
	HarmonySessionHandle handle;
	int handle_is_null;
	HarmonyNBTicket  nbticket;
	int trpc_use_backwards;

public trpc_physical_trpc_nonblocking_AUTH_login( HarmonyAUTH o, final HarmonyServerHandle server_handle,
									 final byte[] username, final byte[] password,
									 final HarmonySessionHandle handle,
									 final HarmonyNBTicket ticket, int trpc_use_backwards) {
	super("trpc_physical_trpc_nonblocking_AUTH_login_thread");
	owner=o;
	username_is_null=0;
	password_is_null=0;
	handle_is_null=0;
	this.server_handle = server_handle;
	this.username = username;
	this.password = password;
	this.handle = handle;
	nbticket=ticket;
	this.trpc_use_backwards=trpc_use_backwards;
	}

public void free(){

	server_handle = null;
	username = null;
	password = null;
	handle = null;
	nbticket = null;
	}

public void run() {
	int trpc_blocking_login_ret=0;
	if(trpc_use_backwards==0)
		{
		trpc_blocking_login_ret=owner.trpc_physical_trpc_blocking_AUTH_login(server_handle,username,password,handle,nbticket);
		}
	if(nbticket!=null)
		{
		nbticket.finished(trpc_blocking_login_ret);
		}
	free();
	}
}


/**
 * Workers are queued with addFunction on the server handle rather than started here, so
 * server_handle must be non-null. trpc_use_backwards is always 0, so a call without a ticket
 * always queues and blocks.
 */
public int trpc_physical_AUTH_login
	(
		final HarmonyServerHandle server_handle,
		final byte[] username,
		final byte[] password,
		final HarmonySessionHandle handle,
		final HarmonyNBTicket nbticket
	)
	{
	int ret=0;
	int trpc_use_nonblocking=0,trpc_use_backwards=0,trpc_pack_it=0,trpc_protect_it=0;
	if(trpc_protect_it == 0)
		{
		if (nbticket== null)
			{
			if(trpc_use_backwards==0)
				{
				HarmonyNBTicket ticket0 = new HarmonyNBTicket();
				trpc_physical_trpc_nonblocking_AUTH_login worker;
				worker = new trpc_physical_trpc_nonblocking_AUTH_login(this,server_handle,
					username,password,handle,ticket0,trpc_use_backwards);
				server_handle.addFunction(worker);
				ticket0.block();
				ticket0.cancel();
				worker=null;
				double[] DummyFraction = new double[1];   
				int[] DummyNumerator = new int[1];   
				int[] DummyDenominator = new int[1];
				ticket0.check_progress(DummyFraction,DummyNumerator,DummyDenominator);
				DummyFraction=null; DummyNumerator=null;
				// The blocking result comes from the denominator slot, as in openSession.
				ret=DummyDenominator[0];
				DummyDenominator=null;
				}
			}
		else
			{
			// With a caller's ticket this returns 0 immediately; the login result is delivered via
			// finished.
			nbticket.server_handle = server_handle;
			trpc_physical_trpc_nonblocking_AUTH_login worker;
			worker = new trpc_physical_trpc_nonblocking_AUTH_login(this,server_handle,
					username,password,handle,nbticket,trpc_use_backwards);
			server_handle.addFunction(worker);
			worker=null;
			}
		}
	return(ret);
	}

public static class trpc_nonblocking_AUTH_closeSession extends Thread {
	private final HarmonyAUTH owner;

	HarmonySessionHandle handle;
	HarmonyNBTicket  nbticket;
	int trpc_use_backwards;

public trpc_nonblocking_AUTH_closeSession(
		HarmonyAUTH o, final HarmonySessionHandle handle,
		final HarmonyNBTicket ticket, int trpc_use_backwards) {
	super("trpc_nonblocking_AUTH_closeSession_thread");
	owner=o;
	this.handle = handle;
	nbticket=ticket;
	this.trpc_use_backwards=trpc_use_backwards;
	}

public void free(){
	handle = null;
	nbticket = null;
	}

public void run() {
	int closeSession_ret=0;
	if(trpc_use_backwards==0)
		{
		closeSession_ret=owner.trpc_blocking_AUTH_closeSession(handle,nbticket);
		}
	else
		{
		BridgeAUTH b;
		b=new BridgeAUTH();
		closeSession_ret=b.closeSession(handle,nbticket);
		}
	if(nbticket!=null)
		{
		nbticket.finished(closeSession_ret);
		}
	free();
	}
}


/**
 * handle must be non-null; the backwards flag is read from its server handle.
 */
public int closeSession(final HarmonySessionHandle handle, final HarmonyNBTicket nbticket)
	{
	int ret=0;
	int trpc_use_nonblocking=0,trpc_use_backwards=0;
	if(handle.server_handle!=null)
		{
		if(handle.server_handle.backwards==true)
			{
			trpc_use_backwards=1;
			}
		}

	
	if (nbticket== null)
		{
		if(trpc_use_backwards==1)
			{
			BridgeAUTH b;
			b=new BridgeAUTH();
			ret=b.closeSession(handle,nbticket);
			}
		else
			{
			HarmonyNBTicket ticket = new HarmonyNBTicket();
			trpc_nonblocking_AUTH_closeSession aus_os;
			aus_os = new trpc_nonblocking_AUTH_closeSession(this,handle,ticket,trpc_use_backwards);
			aus_os.start();
			ticket.block();
			ticket.cancel();
			aus_os=null;
			double[] DummyFraction = new double[1];
			int[] DummyNumerator = new int[1];
			int[] DummyDenominator = new int[1];
			ticket.check_progress(DummyFraction,DummyNumerator,DummyDenominator);
			DummyFraction=null; DummyNumerator=null;
			ret=DummyDenominator[0];
			}
		}
	else
		{
		// The caller's ticket is bound to the session's server handle before the worker starts.
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_AUTH_closeSession aus_os;
		aus_os = new trpc_nonblocking_AUTH_closeSession(this,handle,nbticket,trpc_use_backwards);
		aus_os.start();
		aus_os=null;
		}
	return(ret);
	}


	/**
	 * Request is the 4-byte secure_handle from login. Reply must be exactly a 4-byte return code;
	 * any other length gives -3.
	 */
	public int trpc_physical_trpc_blocking_AUTH_logout(final HarmonySessionHandle handle,final HarmonyNBTicket nbticket)
		{
		int ret=0;

		int[] DummyStatus;

		byte[] input_buffer =	null;
		byte[] output_buffer = null;
		int DummyTotalLength;

		int input_length =  0;
		int output_length = 0;
		int input_index = 0;
		int output_index = 0;

		int return_code = 0;
		int am_needed = 16;
		int handle_is_null = 0;

		String trpc_function_name = "AUTH_logout";
		String trpc_fingerprint_1 = "420c6fe0694e5024cb68a32b59d4c21f";
		String trpc_fingerprint_2 = "be1392f8aa110d1537ac3a3a4d467597";
		String trpc_fingerprint = null;
		HarmonyServerHandle sh = handle.server_handle;
		// the fingerprint is looked up once and then cached
		if(trpc_blocking_AUTH_logout_fingerprint == -1)
			{
			trpc_blocking_AUTH_logout_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint_1,trpc_fingerprint_2);
			}
		if(trpc_blocking_AUTH_logout_fingerprint == 0)
			{
			return(-99);
			}
		if(trpc_blocking_AUTH_logout_fingerprint == -2)
			{
			trpc_blocking_AUTH_logout_fingerprint = -1;
			}
		if(handle.server_handle==null)
			{
			return(-12);
			}
		synchronized(sh.fish_state_mutex)
			{
			long fish_counter = EFRPCUtility.getFishCounter(sh);
			int sh_trpc_version = handle.server_handle.trpc_version;
			int sh_encrypt = handle.server_handle.encrypt;
			boolean sh_zero_terminator = handle.server_handle.zero_terminator;
				{
				int trpc_input_length=0;
				int trpc_input_index=0;
					// int secure_handle
					trpc_pack_int32_handle_secure_handle:
						{
						// One int32: 4 bytes, no flag byte.
						int trpc_am_needed=4*1+0;
						trpc_input_length+=trpc_am_needed;
						}

				trpc_pack_int32_InputHandle_handle_secure_handle:
					{
					trpc_input_length+=0;
					}
				input_length = trpc_input_length;
				}

				if(input_length>0)
					{
					input_buffer = new byte[input_length];
					}

				EFRPCUtility.int32ToBuffer(input_buffer,input_index,handle.secure_handle,sh_trpc_version,sh,sh_encrypt);
				input_index+=4;

				if(input_index!=input_length)
					System.err.println(trpc_function_name+": ERROR: input_index "+input_index+" != input_length "+input_length);

			DummyStatus = new int[1];
			DummyStatus[0] = 0;

			if(handle_is_null!=0)
				{
				DummyStatus[0] = -89;
				input_buffer = null;
				}
			if(handle.server_handle.m_socket == null)
				{
				DummyStatus[0] = -88;
				input_buffer = null;
				}
			if(DummyStatus[0] == 0)
				{
				if(trpc_blocking_AUTH_logout_fingerprint == 1)
					{
					output_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name,input_buffer,DummyStatus,sh_trpc_version,1,15,handle.server_handle.timeout,0,fish_counter,"match",nbticket);
					}
				else 
					{
					trpc_fingerprint = trpc_fingerprint_2;
					output_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name,input_buffer,DummyStatus,sh_trpc_version,1,15,handle.server_handle.timeout,0,fish_counter,trpc_fingerprint,nbticket);
					}
				}
		   
			if(output_buffer !=null) 
				output_length = output_buffer.length; 
			else 
				{
				if(DummyStatus[0]>=0) 
					DummyStatus[0] = -1030;
				}
				
			if(DummyStatus[0] < 0)
				{
				DummyTotalLength = DummyStatus[0];
				output_length = DummyTotalLength;
				if(DummyTotalLength == -2) return_code=-2;
				else if(DummyTotalLength == -4) return_code=-99;
				else if(DummyTotalLength == -90) return_code=-102;
				else if(DummyTotalLength == -1027) return_code=-103;
				
				else if(DummyTotalLength == -1030) return_code=-10;
				else if(DummyTotalLength == -1035) return_code=-60;
				else if(DummyTotalLength == -89) return_code=-41;
				else if(DummyTotalLength == -88) return_code=-12;
				else if(DummyTotalLength == -87) return_code=-24;
				else
					return_code = -100;
				}

			// Only a non-negative output_length, meaning no transport error, reaches decoding.
			if( (output_length>=0) )
				{
				return_code = EFRPCUtility.bufferToint32(output_buffer,output_index,sh_trpc_version,sh,sh_encrypt);
				output_index+=4;
				if(output_index!=output_length)
					{
					System.err.println("AUTH_logout: ERROR: output_index "+output_index+" != output_length "+output_length);
					return_code = -3;
					}
				}
			}

		return(return_code);
		}
		
/**
 * Per-instance cache of the logout fingerprint lookup, separate from the login cache.
 */
private int trpc_blocking_AUTH_logout_fingerprint = -1;

/**
 * Logout worker; as with login, a nonzero trpc_use_backwards makes run report 0 without a call.
 */
public static class trpc_physical_trpc_nonblocking_AUTH_logout extends Thread {
	private final HarmonyAUTH owner;

	HarmonySessionHandle handle;
	HarmonyNBTicket  nbticket;
	int trpc_use_backwards;

public trpc_physical_trpc_nonblocking_AUTH_logout( HarmonyAUTH o, final HarmonySessionHandle handle,
									 final HarmonyNBTicket ticket, int trpc_use_backwards) {
	super("trpc_physical_trpc_nonblocking_AUTH_logout_thread");
	owner=o;
	this.handle = handle;
	nbticket=ticket;
	this.trpc_use_backwards=trpc_use_backwards;
	}

public void free(){
	handle = null;
	nbticket = null;
	}

public void run() {
	int trpc_blocking_logout_ret=0;
	if(trpc_use_backwards==0)
		{
		trpc_blocking_logout_ret=owner.trpc_physical_trpc_blocking_AUTH_logout(handle,nbticket);
		}
	if(nbticket!=null)
		{
		nbticket.finished(trpc_blocking_logout_ret);
		}
	free();
	}
}


/**
 * Queued on the session's server handle, which must be set by a prior login.
 */
public int trpc_physical_AUTH_logout(final HarmonySessionHandle handle,final HarmonyNBTicket nbticket)
	{
	int ret=0;
	int trpc_use_nonblocking=0,trpc_use_backwards=0,trpc_pack_it=0,trpc_protect_it=0;
	if(trpc_protect_it == 0)
		{
		if (nbticket== null)
			{
			if(trpc_use_backwards==0)
				{
				HarmonyNBTicket ticket0 = new HarmonyNBTicket();
				trpc_physical_trpc_nonblocking_AUTH_logout worker;
				worker = new trpc_physical_trpc_nonblocking_AUTH_logout(this,handle,ticket0,trpc_use_backwards);
				handle.server_handle.addFunction(worker);
				ticket0.block();

				ticket0.cancel();
				worker=null;
				double[] DummyFraction = new double[1];
				int[] DummyNumerator = new int[1];
				int[] DummyDenominator = new int[1];
				ticket0.check_progress(DummyFraction,DummyNumerator,DummyDenominator);
				DummyFraction=null; DummyNumerator=null;
				// The blocking result comes from the denominator slot of check_progress.
				ret=DummyDenominator[0];
				DummyDenominator=null;
				}
			}
		else
			{
			nbticket.server_handle = handle.server_handle;
			trpc_physical_trpc_nonblocking_AUTH_logout worker;
			worker = new trpc_physical_trpc_nonblocking_AUTH_logout(this,handle,nbticket,trpc_use_backwards);
			handle.server_handle.addFunction(worker);
			worker=null;
			}
		}
	return(ret);
	}
	public int trpc_blocking_AUTH_verifyPassword( HarmonyServerHandle server_handle , byte [] username , byte [] password , HarmonyNBTicket nbticket )
	{
		int trpc_index, length_temp;

		int trpc_input_length;
		byte [] trpc_input_buffer;
		int trpc_return_index , trpc_return_length;
		byte [] trpc_return_buffer;
		int trpc_return_value;
		int abort_flag;
		
		trpc_input_buffer = null;
		trpc_return_buffer = null;
		trpc_return_value = 0;
		abort_flag = 0;

		// The lookup result is cached per instance. -1 means not yet looked up, 0 makes every call
		// return -99 without touching the socket, and -2 is reset to -1 so the lookup runs again
		// on the next call.
		if( trpc_blocking_AUTH_verifyPassword_fingerprint == -1 && server_handle != null )
			trpc_blocking_AUTH_verifyPassword_fingerprint = server_handle.trpc_client_fingerprint_lookup ( "62b80d503c6b65159a9fdd0d4ac681e1", "d30aec40097564c4976c65611773ceb9" );

		if( trpc_blocking_AUTH_verifyPassword_fingerprint == 0  )
			return -99;
		else if( trpc_blocking_AUTH_verifyPassword_fingerprint == -2  )
			trpc_blocking_AUTH_verifyPassword_fingerprint = -1;

			
			
       if (server_handle == null) return -12;

		// The counter read and the call both run under the handle's lock, so calls on one handle
		// are serialized.
		synchronized( server_handle.fish_state_mutex  )
		{
      		long localnum = EFRPCUtility.getFishCounter(server_handle);
       		final int trpc_version = server_handle.trpc_version;
         	final int trpc_encrypt = server_handle.encrypt;
          	final boolean bNull_term_strings = server_handle.zero_terminator;
        
			/* == Determine the length of the buffer that needs to be allocated == */
			/* one marker byte per string, plus its bytes and terminator when present */

			trpc_input_length = 0;
			// Worked size: a 5-byte username and a 3-byte password give 1 + 6 + 1 + 4 = 12. A null
			// string costs only its marker byte.
			trpc_input_length++;
			if( username != null )
				trpc_input_length += ( EFRPCUtility.bytestrlen ( username ) + 1 );
			trpc_input_length++;
			if( password != null )
				trpc_input_length += ( EFRPCUtility.bytestrlen ( password ) + 1 );

			/* == Create the Data Buffer == */
			if ( trpc_input_length > 0 )
				trpc_input_buffer = new byte [ trpc_input_length ];
			trpc_index = 0;
			// Password is written before username, which fixes the layout sent; the length sum
			// above does not depend on this order.
			if ( password == null)
				trpc_input_buffer[ trpc_index++ ] = 0;  /* * == null string == * */
			else
			{
				trpc_input_buffer [ trpc_index++ ] = 16;  /* * == length follows == * */
				length_temp = EFRPCUtility.bytestrlen ( password );
				System.arraycopy ( password , 0 , trpc_input_buffer , trpc_index , length_temp );
				// Versions below 10 never encrypt, 10 and 11 encrypt only when the handle's
				// encrypt flag is 1, and 12 and later always encrypt. Both branches consume length
				// plus one bytes, so the size computed above holds either way.
				if( (trpc_version >= 10) && ( (trpc_version < 12) ? trpc_encrypt : 1 ) == 1 )
				{
					// The terminator is written before the loop so that it is encrypted along with
					// the string bytes.
					trpc_input_buffer[ trpc_index + length_temp ] = 0;
					for( int ii=trpc_index; ii < trpc_index + length_temp + 1; ii++ )
						trpc_input_buffer[ii] = EFRPCUtility.encryptByte( trpc_input_buffer[ii] , server_handle );
					trpc_index += (length_temp + 1 );
				}
				else
				{
					trpc_index += ( length_temp + 0 );
					trpc_input_buffer[ trpc_index++ ] = 0;
				}
			}
			if ( username == null )
				trpc_input_buffer[ trpc_index++ ] = 0;  /* * == null string == * */
			else
			{
				trpc_input_buffer [ trpc_index++ ] = 16;  /* * == length follows == * */
				length_temp = EFRPCUtility.bytestrlen ( username );
				System.arraycopy ( username , 0 , trpc_input_buffer , trpc_index , length_temp );
				if( (trpc_version >= 10) && ( (trpc_version < 12) ? trpc_encrypt : 1 ) == 1 )
				{
					trpc_input_buffer[ trpc_index + length_temp ] = 0;
					for( int ii=trpc_index; ii < trpc_index + length_temp + 1; ii++ )
						trpc_input_buffer[ii] = EFRPCUtility.encryptByte( trpc_input_buffer[ii] , server_handle );
					trpc_index += (length_temp + 1 );
				}
				else
				{
					trpc_index += ( length_temp + 0 );
					trpc_input_buffer[ trpc_index++ ] = 0;
				}
			}

			// A mismatch is only logged and the buffer is still sent.
			if( trpc_index != trpc_input_length) System.err.println(
					 "AUTH_verifyPassword: ERROR: input_index " + trpc_index + " != input_length " + trpc_input_length);

			trpc_return_index = trpc_return_length = 0;

			int [] trpc_error_buffer = new int [ 1 ];
			trpc_error_buffer[0] = 0;
			if( abort_flag != 0){
				trpc_return_buffer = null;
				trpc_error_buffer[ 0 ] = -89;
			}

			if ( server_handle.m_socket == null ){
				trpc_return_buffer = null;
				trpc_error_buffer[0] = -88;
			}

			if( trpc_error_buffer[ 0 ] == 0 )
			{
				// A fingerprint of 1 sends "match"; any other value sends the second lookup string
				// instead.
				if( trpc_blocking_AUTH_verifyPassword_fingerprint == 1 )
					trpc_return_buffer = server_handle.m_socket.trpc_call( "AUTH_verifyPassword" , trpc_input_buffer ,
		    		               trpc_error_buffer, trpc_version, 1, 15, server_handle.timeout, 0, localnum , 
		    		               "match", nbticket );
				else
					trpc_return_buffer = server_handle.m_socket.trpc_call( "AUTH_verifyPassword" , trpc_input_buffer ,
		    		               trpc_error_buffer, trpc_version, 1, 15, server_handle.timeout, 0, localnum , 
		    		               "d30aec40097564c4976c65611773ceb9", nbticket );
			}
			int trpc_tcall_error = 0;

			// A null reply with no error reported becomes -1030, which maps to -10 below, so
			// decoding is reached only with a real buffer.
			if( trpc_return_buffer != null )
			{
				trpc_return_length = trpc_return_buffer.length;
			}
			else if( trpc_error_buffer[ 0 ] >= 0 )
			{
				trpc_error_buffer[ 0 ] = -1030;
			}

			// The negative error is also stored as the return length so the decode step is skipped
			// and the mapped code is returned. -88, set above when the handle has no socket, comes
			// back as -12, the same code returned for a null handle.
			if( trpc_error_buffer[ 0 ] < 0){
				trpc_tcall_error = trpc_return_length = trpc_error_buffer [ 0 ];
				if( trpc_tcall_error == -2 ) trpc_return_value = -2;
				else if( trpc_tcall_error == -4 ) trpc_return_value =  -99;
				else if( trpc_tcall_error == -90 ) trpc_return_value = -102 ;
				else if( trpc_tcall_error == -1027 ) trpc_return_value = -103 ;
				else if( trpc_tcall_error == -1030 ) trpc_return_value =  -10 ;
				else if( trpc_tcall_error == -1035 ) trpc_return_value =  -60 ;
				else if( trpc_tcall_error == -89 ) trpc_return_value = -41 ;
				else if( trpc_tcall_error == -88 ) trpc_return_value = -12 ;
				else if( trpc_tcall_error == -87 ) trpc_return_value = -24 ;
				else trpc_return_value = -100;
			}
			// The reply must be exactly one 4-byte int32; any other length yields -3.
			if( trpc_return_length >= 0 )
			{
trpc_return_value = EFRPCUtility.bufferToint32(trpc_return_buffer , trpc_return_index, trpc_version, server_handle, trpc_encrypt);
trpc_return_index += 4;
				if( trpc_return_index != trpc_return_length ){
				 	System.err.println(
					 	"AUTH_verifyPassword: ERROR: output_index " + trpc_return_index + " != output_length " + trpc_return_length );
						trpc_return_value = -3;
				}
			}
			
				}
		return trpc_return_value;
	}

	private int trpc_blocking_AUTH_verifyPassword_fingerprint = -1;

	/**
	 * Runs one verifyPassword call on its own thread and reports the status through the ticket
	 * when there is one.
	 */
	public static class trpc_nonblocking_AUTH_verifyPassword extends Thread
	{
		HarmonyServerHandle server_handle;
		byte [] username;
		int username_is_null;
		byte [] password;
		int password_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH auth;

		public trpc_nonblocking_AUTH_verifyPassword( HarmonyAUTH Auth , HarmonyServerHandle Server_handle , byte [] Username , byte [] Password , HarmonyNBTicket nbTicket , int URB )
		{
			super("trpc_nonblocking_AUTH_verifyPassword_thread");
			this.auth = Auth;
			username_is_null=0;
			password_is_null=0;
			this.server_handle = Server_handle;
			this.username = Username;
			this.password = Password;
			this.nbticket = nbTicket;
			this.trpc_use_backwards = URB;
		}
		public void free(){
			server_handle=null;
			this.username=null;
			this.password=null;
			nbticket=null;
		}
		public void run()
		{
			int status = 0;
			if( trpc_use_backwards == 0 )
				status = auth.trpc_blocking_AUTH_verifyPassword( server_handle , username , password , nbticket );
			else
				status = new BridgeAUTH().verifyPassword( server_handle , username , password , nbticket );
			if( nbticket != null )
				nbticket.finished( status );
			// Drops the references to the handle, credentials and ticket only after the status has
			// been delivered.
			free();
		}
	}

	/**
	 * With no ticket on a backwards handle the bridge is called on the caller's thread. With no
	 * ticket otherwise, a worker thread runs the call and this method waits for it. With a ticket
	 * the call is queued on the handle, 0 is returned at once, and the result arrives through the
	 * ticket.
	 */
	public int verifyPassword( HarmonyServerHandle Server_handle , byte [] Username , byte [] Password , HarmonyNBTicket nbTicket )
	{
		int status = 0;

		int trpc_use_backwards = 0;
		if( Server_handle != null && Server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}

		if( status == 0 )
		{
			if( nbTicket == null )
			{
				if( trpc_use_backwards != 0 )
				{
					status = new BridgeAUTH().verifyPassword( Server_handle , Username , Password , nbTicket );
				}
				else
				{
					// A private ticket lets the synchronous path reuse the threaded call and read
					// its result back once block() returns. trpc_use_backwards is 0 here, so the
					// worker takes the blocking branch.
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
                   trpc_nonblocking_AUTH_verifyPassword thread = new trpc_nonblocking_AUTH_verifyPassword( this,  Server_handle , Username , Password , nbticket , trpc_use_backwards );
                   thread.start();
					
					nbticket.block();
					nbticket.cancel();
					thread = null;
					
					double [] percent_complete = new double [ 1 ];
					int [] process_is_done = new int [ 1 ];
					int [] result = new int [ 1 ];
					// Only result is used; it carries the status the worker passed to finished().
					nbticket.check_progress ( percent_complete , process_is_done , result );
					status = result[0];
				}
			}
			else
			{
				status = 0;
				// The ticket is tied to the handle before the worker is queued.
				nbTicket.server_handle = Server_handle;
				Server_handle.addFunction( new trpc_nonblocking_AUTH_verifyPassword( this,  Server_handle , Username , Password , nbTicket , trpc_use_backwards ) );
			}
		}
		return status;
	}

	/**
	 * Same layout, encryption rule and error mapping as trpc_blocking_AUTH_verifyPassword; only
	 * the command name and fingerprint strings differ.
	 */
	public int trpc_blocking_AUTH_verifyPasswordUTF8( HarmonyServerHandle server_handle , byte [] username , byte [] password , HarmonyNBTicket nbticket )
	{
		int trpc_index, length_temp;

		int trpc_input_length;
		byte [] trpc_input_buffer;
		int trpc_return_index , trpc_return_length;
		byte [] trpc_return_buffer;
		int trpc_return_value;
		int abort_flag;
		
		trpc_input_buffer = null;
		trpc_return_buffer = null;
		trpc_return_value = 0;
		abort_flag = 0;

		// Cached per instance with the same -1, 0 and -2 meanings as the verifyPassword
		// fingerprint.
		if( trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint == -1 && server_handle != null )
			trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint = server_handle.trpc_client_fingerprint_lookup ( "9d1e68238212df38c22c89ba5926da7a", "9b5aaa5658f337aab39b24a10b382296" );

		if( trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint == 0  )
			return -99;
		else if( trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint == -2  )
			trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint = -1;

			
			
       if (server_handle == null) return -12;

		synchronized( server_handle.fish_state_mutex  )
		{
      		long localnum = EFRPCUtility.getFishCounter(server_handle);
       		final int trpc_version = server_handle.trpc_version;
         	final int trpc_encrypt = server_handle.encrypt;
          	final boolean bNull_term_strings = server_handle.zero_terminator;
        
			/* == Determine the length of the buffer that needs to be allocated == */
			/* one marker byte per string, plus its bytes and terminator when present */

			trpc_input_length = 0;
			trpc_input_length++;
			if( username != null )
				trpc_input_length += ( EFRPCUtility.bytestrlen ( username ) + 1 );
			trpc_input_length++;
			if( password != null )
				trpc_input_length += ( EFRPCUtility.bytestrlen ( password ) + 1 );

			/* == Create the Data Buffer == */
			if ( trpc_input_length > 0 )
				trpc_input_buffer = new byte [ trpc_input_length ];
			trpc_index = 0;
			if ( password == null)
				trpc_input_buffer[ trpc_index++ ] = 0;  /* * == null string == * */
			else
			{
				trpc_input_buffer [ trpc_index++ ] = 16;  /* * == length follows == * */
				length_temp = EFRPCUtility.bytestrlen ( password );
				System.arraycopy ( password , 0 , trpc_input_buffer , trpc_index , length_temp );
				// Same version and encrypt-flag rule as verifyPassword, and both branches consume
				// length plus one bytes.
				if( (trpc_version >= 10) && ( (trpc_version < 12) ? trpc_encrypt : 1 ) == 1 )
				{
					trpc_input_buffer[ trpc_index + length_temp ] = 0;
					for( int ii=trpc_index; ii < trpc_index + length_temp + 1; ii++ )
						trpc_input_buffer[ii] = EFRPCUtility.encryptByte( trpc_input_buffer[ii] , server_handle );
					trpc_index += (length_temp + 1 );
				}
				else
				{
					trpc_index += ( length_temp + 0 );
					trpc_input_buffer[ trpc_index++ ] = 0;
				}
			}
			if ( username == null )
				trpc_input_buffer[ trpc_index++ ] = 0;  /* * == null string == * */
			else
			{
				trpc_input_buffer [ trpc_index++ ] = 16;  /* * == length follows == * */
				length_temp = EFRPCUtility.bytestrlen ( username );
				System.arraycopy ( username , 0 , trpc_input_buffer , trpc_index , length_temp );
				if( (trpc_version >= 10) && ( (trpc_version < 12) ? trpc_encrypt : 1 ) == 1 )
				{
					trpc_input_buffer[ trpc_index + length_temp ] = 0;
					for( int ii=trpc_index; ii < trpc_index + length_temp + 1; ii++ )
						trpc_input_buffer[ii] = EFRPCUtility.encryptByte( trpc_input_buffer[ii] , server_handle );
					trpc_index += (length_temp + 1 );
				}
				else
				{
					trpc_index += ( length_temp + 0 );
					trpc_input_buffer[ trpc_index++ ] = 0;
				}
			}

			if( trpc_index != trpc_input_length) System.err.println(
					 "AUTH_verifyPasswordUTF8: ERROR: input_index " + trpc_index + " != input_length " + trpc_input_length);

			trpc_return_index = trpc_return_length = 0;

			int [] trpc_error_buffer = new int [ 1 ];
			trpc_error_buffer[0] = 0;
			if( abort_flag != 0){
				trpc_return_buffer = null;
				trpc_error_buffer[ 0 ] = -89;
			}

			if ( server_handle.m_socket == null ){
				trpc_return_buffer = null;
				trpc_error_buffer[0] = -88;
			}

			if( trpc_error_buffer[ 0 ] == 0 )
			{
				if( trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint == 1 )
					trpc_return_buffer = server_handle.m_socket.trpc_call( "AUTH_verifyPasswordUTF8" , trpc_input_buffer ,
		    		               trpc_error_buffer, trpc_version, 1, 15, server_handle.timeout, 0, localnum , 
		    		               "match", nbticket );
				else
					trpc_return_buffer = server_handle.m_socket.trpc_call( "AUTH_verifyPasswordUTF8" , trpc_input_buffer ,
		    		               trpc_error_buffer, trpc_version, 1, 15, server_handle.timeout, 0, localnum , 
		    		               "9b5aaa5658f337aab39b24a10b382296", nbticket );
			}
			int trpc_tcall_error = 0;

			if( trpc_return_buffer != null )
			{
				trpc_return_length = trpc_return_buffer.length;
			}
			else if( trpc_error_buffer[ 0 ] >= 0 )
			{
				trpc_error_buffer[ 0 ] = -1030;
			}

			// Same error mapping as verifyPassword; a negative length skips the decode below.
			if( trpc_error_buffer[ 0 ] < 0){
				trpc_tcall_error = trpc_return_length = trpc_error_buffer [ 0 ];
				if( trpc_tcall_error == -2 ) trpc_return_value = -2;
				else if( trpc_tcall_error == -4 ) trpc_return_value =  -99;
				else if( trpc_tcall_error == -90 ) trpc_return_value = -102 ;
				else if( trpc_tcall_error == -1027 ) trpc_return_value = -103 ;
				else if( trpc_tcall_error == -1030 ) trpc_return_value =  -10 ;
				else if( trpc_tcall_error == -1035 ) trpc_return_value =  -60 ;
				else if( trpc_tcall_error == -89 ) trpc_return_value = -41 ;
				else if( trpc_tcall_error == -88 ) trpc_return_value = -12 ;
				else if( trpc_tcall_error == -87 ) trpc_return_value = -24 ;
				else trpc_return_value = -100;
			}
			// The reply must be exactly one 4-byte int32; any other length yields -3.
			if( trpc_return_length >= 0 )
			{
trpc_return_value = EFRPCUtility.bufferToint32(trpc_return_buffer , trpc_return_index, trpc_version, server_handle, trpc_encrypt);
trpc_return_index += 4;
				if( trpc_return_index != trpc_return_length ){
				 	System.err.println(
					 	"AUTH_verifyPasswordUTF8: ERROR: output_index " + trpc_return_index + " != output_length " + trpc_return_length );
						trpc_return_value = -3;
				}
			}
			
				}
		return trpc_return_value;
	}

	private int trpc_blocking_AUTH_verifyPasswordUTF8_fingerprint = -1;

	/**
	 * Worker for verifyPasswordUTF8, with the same lifecycle as the verifyPassword worker.
	 */
	public static class trpc_nonblocking_AUTH_verifyPasswordUTF8 extends Thread
	{
		HarmonyServerHandle server_handle;
		byte [] username;
		int username_is_null;
		byte [] password;
		int password_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH auth;

		public trpc_nonblocking_AUTH_verifyPasswordUTF8( HarmonyAUTH Auth , HarmonyServerHandle Server_handle , byte [] Username , byte [] Password , HarmonyNBTicket nbTicket , int URB )
		{
			super("trpc_nonblocking_AUTH_verifyPasswordUTF8_thread");
			this.auth = Auth;
			username_is_null=0;
			password_is_null=0;
			this.server_handle = Server_handle;
			this.username = Username;
			this.password = Password;
			this.nbticket = nbTicket;
			this.trpc_use_backwards = URB;
		}
		public void free(){
			server_handle=null;
			this.username=null;
			this.password=null;
			nbticket=null;
		}
		public void run()
		{
			int status = 0;
			if( trpc_use_backwards == 0 )
				status = auth.trpc_blocking_AUTH_verifyPasswordUTF8( server_handle , username , password , nbticket );
			else
				status = new BridgeAUTH().verifyPasswordUTF8( server_handle , username , password , nbticket );
			if( nbticket != null )
				nbticket.finished( status );
			// References are dropped only after the ticket has been told the status.
			free();
		}
	}

	/**
	 * Same three modes as verifyPassword, dispatching to the UTF8 call.
	 */
	public int verifyPasswordUTF8( HarmonyServerHandle Server_handle , byte [] Username , byte [] Password , HarmonyNBTicket nbTicket )
	{
		int status = 0;

		int trpc_use_backwards = 0;
		if( Server_handle != null && Server_handle.backwards == true )
		{
			trpc_use_backwards = 1;
		}

		if( status == 0 )
		{
			if( nbTicket == null )
			{
				if( trpc_use_backwards != 0 )
				{
					status = new BridgeAUTH().verifyPasswordUTF8( Server_handle , Username , Password , nbTicket );
				}
				else
				{
					// The worker takes the blocking branch here because trpc_use_backwards is 0 on
					// this path.
					HarmonyNBTicket nbticket = new HarmonyNBTicket();
                   trpc_nonblocking_AUTH_verifyPasswordUTF8 thread = new trpc_nonblocking_AUTH_verifyPasswordUTF8( this,  Server_handle , Username , Password , nbticket , trpc_use_backwards );
                   thread.start();
					
					nbticket.block();
					nbticket.cancel();
					thread = null;
					
					double [] percent_complete = new double [ 1 ];
					int [] process_is_done = new int [ 1 ];
					int [] result = new int [ 1 ];
					nbticket.check_progress ( percent_complete , process_is_done , result );
					status = result[0];
				}
			}
			else
			{
				status = 0;
				nbTicket.server_handle = Server_handle;
				Server_handle.addFunction( new trpc_nonblocking_AUTH_verifyPasswordUTF8( this,  Server_handle , Username , Password , nbTicket , trpc_use_backwards ) );
			}
		}
		return status;
	}

	private int trpc_blocking_AUTH_setPassword_fingerprint = -1;
	
	public int trpc_blocking_AUTH_setPassword(HarmonySessionHandle handle, byte[] username, byte[] password, HarmonyNBTicket ticket){
		int status = 0;
		int output_offset = 0;
		int input_offset = 0;
		int aux_length = 0;
		int output_length = 0;
		byte[] output = null;
		byte[] input = null;
		int return_value = 0;
	    final int hasnt_mru = (0x10);
		boolean skipCall = false;
		HarmonyServerHandle server_handle = handle.server_handle;
		String hash = "2b919960ff5ef36d81088c948c082839";
		String method = "28afd1e76db1666cfd7a9f54928dd3cc";
		
		if(trpc_blocking_AUTH_setPassword_fingerprint == -1 && handle.server_handle != null){
			trpc_blocking_AUTH_setPassword_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(hash,method);
		}
		
		if(trpc_blocking_AUTH_setPassword_fingerprint == 0){
			return -99;
		}
		
		if(trpc_blocking_AUTH_setPassword_fingerprint == -2){
			trpc_blocking_AUTH_setPassword_fingerprint = -1;
		}
		
		if(handle.server_handle == null){
			return -12;
		}
				
		synchronized(server_handle.fish_state_mutex){
			
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	
			int trpc_version = handle.server_handle.trpc_version;
			
			int fish_flags = handle.server_handle.encrypt;
			
			boolean override = handle.server_handle.zero_terminator;
		
			int local_aux_length = 0;
			//secure_handle
			local_aux_length += 4;
			//tag byte for username
			local_aux_length += 1;
			if (username != (byte [])null) /* username is present */ {
				local_aux_length += 0;
				local_aux_length += (1 + EFRPCUtility.bytestrlen(username));
			}
			//tag byte for password
			local_aux_length += 1;
			if (password != (byte [])null) /* password is present */ {
				local_aux_length += 0;
				local_aux_length += (1 + EFRPCUtility.bytestrlen(password));
			}
			local_aux_length += 0;
	
			int return_offset = 0;
			if (local_aux_length > 0) {
				input = new byte[local_aux_length];
			}
			//length and data for password
			if (password == (byte [])null) {
				input[input_offset ++] = 0;
			}else {
				input[input_offset ++] = hasnt_mru;
				int dataLeft = EFRPCUtility.bytestrlen(password);
			
				System.arraycopy(password, 0, input, input_offset, dataLeft);
			
			    //write just the unaligned data, and a terminator.
	
				if ((trpc_version >= 10) && (trpc_version < 12 ?
						fish_flags == 1:
						true
						)
					) {
					input[input_offset + dataLeft] = 0;
					for (int i = input_offset; i < input_offset + dataLeft + 1; i++) {
						input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
					}
					input_offset += dataLeft + 1;
				}else {
					input_offset += dataLeft;
					input[input_offset ++] = 0;
				}
			}
	
			
			
			//length and data for username
			if (username == (byte [])null) {
				input[input_offset ++] = 0;
			}else {
				input[input_offset ++] = hasnt_mru;
				int dataLeft = EFRPCUtility.bytestrlen(username);
			
				System.arraycopy(username, 0, input, input_offset, dataLeft);
			
			    //write just the unaligned data, and a terminator.
	
				if ((trpc_version >= 10) && (trpc_version < 12 ?
						fish_flags == 1:
						true
						)
					) {
					input[input_offset + dataLeft] = 0;
					for (int i = input_offset; i < input_offset + dataLeft + 1; i++) {
						input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
					}
					input_offset += dataLeft + 1;
				}else {
					input_offset += dataLeft;
					input[input_offset ++] = 0;
				}
			}
	
			{
				EFRPCUtility.int32ToBuffer(input, input_offset, handle.secure_handle, trpc_version, server_handle, fish_flags);
				input_offset += 4;
			}
	
			if (local_aux_length != input_offset) {
				System.err.println("AUTH_setPassword" + ": " + "ERROR: input_index " + input_offset + " != input_length " + local_aux_length);
			}
	
			int[] error_out = new int[1];
			error_out[0] = 0;
			if (skipCall == true ) {
				error_out[0] = -89;
				output = null;
			}
			if(handle.server_handle.m_socket == null){
				error_out[0] = -88;
				output = null;
				
				//need error -12, is handled later.
			}
			
			if (error_out[0] == 0) {
				if(trpc_blocking_AUTH_setPassword_fingerprint == 1){
					output = handle.server_handle.m_socket.trpc_call("AUTH_setPassword", input, /* out */ error_out, trpc_version, 1, 15, handle.server_handle.timeout, skipCall ? 1 : 0, fish_counter, "match", ticket);
				}else{
					output = handle.server_handle.m_socket.trpc_call("AUTH_setPassword", input, /* out */ error_out, trpc_version, 1, 15, handle.server_handle.timeout, skipCall ? 1 : 0, fish_counter, method, ticket);
				}
			}
			if (output != (byte [])null) {
				output_length = output.length;
			}else {
				if (error_out[0] >= 0) {
					error_out[0] = -1030;
				}
			}
	
			if (error_out[0] < 0) {
				status = error_out[0];
				if (error_out[0] == -2) {
					return_value = -2;
				}else if (error_out[0] == -4) {
					return_value = -99;
				}else if (error_out[0] == -90) {
					return_value = -102;
				}else if (error_out[0] == -1027) {
					return_value = -103;
				}else if (error_out[0] == -1030) {
					return_value = -10;
				}else if (error_out[0] == -1035) {
					return_value = -60;
				}else if (error_out[0] == -89) {
					return_value = -41;
				}else if (error_out[0] == -88) {
					return_value = -12;
				}else if (error_out[0] == -87) {
					return_value = -24;
				}else {
					return_value = -100;
				}
			}
	
			if (status >= 0) {
				return_value = EFRPCUtility.bufferToint32(output, output_offset, trpc_version, server_handle, fish_flags);
				output_offset += 4;
				if (output_offset != output_length) {
					System.err.println("AUTH_setPassword" + ": " + "ERROR: output_index " + output_offset + " != output_length " + output_length);
					return_value = -3;
				}
			}
	
		}
		return return_value;
	}
	
	public class trpc_nonblocking_AUTH_setPassword extends java.lang.Thread {
		HarmonySessionHandle handle;
		byte[] username;
		int username_is_null;
		byte[] password;
		int password_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_AUTH_setPassword(HarmonySessionHandle handle,byte[] username,byte[] password,HarmonyNBTicket nbticket, int use_backwards) {
			super("trpc_nonblocking_AUTH_setPassword" + "_thread");

			username_is_null = 0;
			password_is_null = 0;
			this.handle = handle;
			this.username = username;
			this.password = password;
			this.nbticket = nbticket;
			this.trpc_use_backwards = use_backwards;
		}

		public void free() {
			password = null;
			username = null;
			handle = null;
			nbticket = null;
		}

		public void run() {
			int int_return_ptr = 0;
			if (trpc_use_backwards == 0) {
				int_return_ptr = trpc_blocking_AUTH_setPassword(handle, username, password, nbticket);
			}else {
				int_return_ptr = new BridgeAUTH().setPassword(handle,username,password,nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(int_return_ptr);
			}
			free();
		}
	}

	public int setPassword(HarmonySessionHandle handle,byte[] username,byte[] password,HarmonyNBTicket nbticket){

		int return_value = 0;
		int use_backwards = 0;
		int local_aux_length[] = new int[1];
		local_aux_length[0] = 0;

		if(handle.server_handle != null && handle.server_handle.backwards) {
			use_backwards = 1;
		}

		if (local_aux_length[0] == 0) {
			if (nbticket == null) {
				if(use_backwards == 1){
					return_value = new BridgeAUTH().setPassword(handle,username,password,nbticket);
				}else{
					HarmonyNBTicket nbticket_int = null;
				
					nbticket_int = new HarmonyNBTicket();
				
					(new trpc_nonblocking_AUTH_setPassword(handle,username,password,nbticket_int, use_backwards)).start();
				
					nbticket_int.block();
				
					nbticket_int.cancel();
				
					Object data = null;
					double[] total = new double[1];
					int[] data_len = new int[1];
					int[] data_progress = new int[1];
					nbticket_int.check_progress(total, data_len, data_progress);
					Object data_p = null;
					return_value = data_progress[0];
				}
			}else {
				return_value = 0;
				nbticket.server_handle = handle.server_handle;
				nbticket.server_handle.addFunction(new trpc_nonblocking_AUTH_setPassword(handle,username,password,nbticket, use_backwards));;
				Object data = null;
			}
		}



		return return_value;
	}
	


	private int trpc_blocking_AUTH_getPassword_fingerprint = -1;
	public int trpc_blocking_AUTH_getPassword(HarmonyServerHandle handle, byte[] username, byte[][] password, HarmonyNBTicket ticket){
		int status = 0;
		int output_offset = 0;
		int input_offset = 0;
		int aux_length = 0;
		int output_length = 0;
		byte[] output = null;
		byte[] input = null;
		int return_value = 0;
	    final int hasnt_mru = (0x10);
		boolean skipCall = false;
		HarmonyServerHandle server_handle = handle;
		String hash = "6b7bc4c5ce382c2bc85c213f98d1e164";
		String method = "569318115b56d59f1cc690461ea59a3f";
		
		if(trpc_blocking_AUTH_getPassword_fingerprint == -1 && handle != null){
			trpc_blocking_AUTH_getPassword_fingerprint = handle.trpc_client_fingerprint_lookup(hash,method);
		}
		
		if(trpc_blocking_AUTH_getPassword_fingerprint == 0){
			return -99;
		}
		
		if(trpc_blocking_AUTH_getPassword_fingerprint == -2){
			trpc_blocking_AUTH_getPassword_fingerprint = -1;
		}
		
		if(handle == null){
			return -12;
		}
				
		synchronized(server_handle.fish_state_mutex){
			
			long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	
			int trpc_version = handle.trpc_version;
			
			int fish_flags = handle.encrypt;
			
			boolean override = handle.zero_terminator;
		
			int local_aux_length = 0;
			//harmony does not pass session in this call.
			//tag byte for password_out
			local_aux_length += 1;
			if (username != (byte [])null) /* username is present */ {
				local_aux_length += 0;
				local_aux_length += (1 + EFRPCUtility.bytestrlen(username));
			}
			//tag byte for username
			local_aux_length += 1;
	
			int return_offset = 0;
			if (local_aux_length > 0) {
				input = new byte[local_aux_length];
			}
			
			//tag and data for password_out
			if (password == null) {
				input[input_offset ++] = 0;
			}else {
				input[input_offset ++] = hasnt_mru;
			}
			
			//length and data for username
			if (username == (byte [])null) {
				input[input_offset ++] = 0;
			}else {
				input[input_offset ++] = hasnt_mru;
				int dataLeft = EFRPCUtility.bytestrlen(username);
			
				System.arraycopy(username, 0, input, input_offset, dataLeft);
			
			    //write just the unaligned data, and a terminator.
	
				if ((trpc_version >= 10) && (trpc_version < 12 ?
						fish_flags == 1:
						true
						)
					) {
					input[input_offset + dataLeft] = 0;
					for (int i = input_offset; i < input_offset + dataLeft + 1; i++) {
						input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
					}
					input_offset += dataLeft + 1;
				}else {
					input_offset += dataLeft;
					input[input_offset ++] = 0;
				}
			}
	
			if (local_aux_length != input_offset) {
				System.err.println("AUTH_getPassword" + ": " + "ERROR: input_index " + input_offset + " != input_length " + local_aux_length);
			}
	
			int[] error_out = new int[1];
			error_out[0] = 0;
			if (skipCall == true ) {
				error_out[0] = -89;
				output = null;
			}
			if(handle.m_socket == null){
				error_out[0] = -88;
				output = null;
				
				//need error -12, is handled later.
			}
			
			if (error_out[0] == 0) {
				if(trpc_blocking_AUTH_getPassword_fingerprint == 1){
					output = handle.m_socket.trpc_call("AUTH_getPassword", input, /* out */ error_out, trpc_version, 1, 15, handle.timeout, skipCall ? 1 : 0, fish_counter, "match", ticket);
				}else{
					output = handle.m_socket.trpc_call("AUTH_getPassword", input, /* out */ error_out, trpc_version, 1, 15, handle.timeout, skipCall ? 1 : 0, fish_counter, method, ticket);
				}
			}
			if (output != (byte [])null) {
				output_length = output.length;
			}else {
				if (error_out[0] >= 0) {
					error_out[0] = -1030;
				}
			}
	
			if (error_out[0] < 0) {
				status = error_out[0];
				if (error_out[0] == -2) {
					return_value = -2;
				}else if (error_out[0] == -4) {
					return_value = -99;
				}else if (error_out[0] == -90) {
					return_value = -102;
				}else if (error_out[0] == -1027) {
					return_value = -103;
				}else if (error_out[0] == -1030) {
					return_value = -10;
				}else if (error_out[0] == -1035) {
					return_value = -60;
				}else if (error_out[0] == -89) {
					return_value = -41;
				}else if (error_out[0] == -88) {
					return_value = -12;
				}else if (error_out[0] == -87) {
					return_value = -24;
				}else {
					return_value = -100;
				}
			}
	
			if (status >= 0) {
				return_value = EFRPCUtility.bufferToint32(output, output_offset, trpc_version, server_handle, fish_flags);
				output_offset += 4;
				if (password != null) {
					if (output[output_offset ++] == 0) {
						password[0] = null;
					}else {
						int[] length_p = new int[1];
						byte[] return_string_p = EFRPCUtility.bufferToString(output, output_offset, override, trpc_version, server_handle, length_p, (trpc_version < 12 ? fish_flags : 1));
						password[0] = return_string_p;
						output_offset += length_p[0];
					}
				}else {
					if (output[output_offset ++] != 0) {
						//present
						int[] length = new int[1];
						output_offset += length[0];
					}
				}
		
				if (output_offset != output_length) {
					System.err.println("AUTH_getPassword" + ": " + "ERROR: output_index " + output_offset + " != output_length " + output_length);
					return_value = -3;
				}
			}
	
		}
		return return_value;
	}

	public class trpc_nonblocking_AUTH_getPassword extends java.lang.Thread {
		HarmonyServerHandle server_handle;
		byte[] username;
		int username_is_null;
		byte[][] password;
		int password_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;


		public trpc_nonblocking_AUTH_getPassword(HarmonyServerHandle server_handle,byte[] username,byte[][] password,HarmonyNBTicket nbticket, int use_backwards) {
			super("trpc_nonblocking_AUTH_getPassword" + "_thread");

			username_is_null = 0;
			password_is_null = 0;
			this.server_handle = server_handle;
			this.username = username;
			this.password = password;
			this.nbticket = nbticket;
			this.trpc_use_backwards = use_backwards;
		}

		public void free() {
			password = null;
			username = null;
			server_handle = null;
			nbticket = null;
		}

		public void run() {
			int int_return_ptr = 0;
			if (trpc_use_backwards == 0) {
				int_return_ptr = trpc_blocking_AUTH_getPassword(server_handle, username, password, nbticket);
			}else {
				int_return_ptr = new BridgeAUTH().getPassword(server_handle,username,password,nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(int_return_ptr);
			}
			free();
		}
	}

	public int getPassword(HarmonyServerHandle server_handle,byte[] username,byte[][] password,HarmonyNBTicket nbticket){

		int return_value = 0;
		int use_backwards = 0;
		int local_aux_length[] = new int[1];
		local_aux_length[0] = 0;

		if(server_handle != null && server_handle.backwards) {
			use_backwards = 1;
		}

		if (local_aux_length[0] == 0) {
			if (nbticket == null) {
				if(use_backwards == 1){
					return_value = new BridgeAUTH().getPassword(server_handle,username,password,nbticket);
				}else{
					HarmonyNBTicket nbticket_int = null;
				
					nbticket_int = new HarmonyNBTicket();
				
					(new trpc_nonblocking_AUTH_getPassword(server_handle,username,password,nbticket_int, use_backwards)).start();
				
					nbticket_int.block();
				
					nbticket_int.cancel();
				
					Object data = null;
					double[] total = new double[1];
					int[] data_len = new int[1];
					int[] data_progress = new int[1];
					nbticket_int.check_progress(total, data_len, data_progress);
					Object data_p = null;
					return_value = data_progress[0];
				}
			}else {
				return_value = 0;
				nbticket.server_handle = server_handle;
				nbticket.server_handle.addFunction(new trpc_nonblocking_AUTH_getPassword(server_handle,username,password,nbticket, use_backwards));;
				Object data = null;
			}
		}



		return return_value;
	}



	
	
	
	
	
	public class trpc_nonblocking_AUTH_getNumClasses extends java.lang.Thread {
		HarmonyServerHandle server_handle;
		int[] num_classes;
		int num_classes_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_AUTH_getNumClasses(HarmonyServerHandle server_handle,int[] num_classes,HarmonyNBTicket nbticket, int use_backwards) {
			super("trpc_nonblocking_AUTH_getNumClasses" + "_thread");

			num_classes_is_null = 0;
			this.server_handle = server_handle;
			this.num_classes = num_classes;
			this.nbticket = nbticket;
			this.trpc_use_backwards = use_backwards;
		}

		public void free() {
			server_handle = null;
			nbticket = null;
		}

		public void run() {
			int int_return_ptr = 0;
			if (trpc_use_backwards == 0) {
				int_return_ptr = trpc_blocking_AUTH_getNumClasses(server_handle, num_classes, nbticket);
			}else {
				int_return_ptr = new BridgeAUTH().getNumClasses(server_handle,num_classes,nbticket);
			}
			if (nbticket != null) {
				nbticket.finished(int_return_ptr);
			}
			free();
		}
	}

	public int getNumClasses(HarmonyServerHandle server_handle,int[] num_classes,HarmonyNBTicket nbticket){

		int return_value = 0;
		int use_backwards = 0;
		int local_aux_length[] = new int[1];
		local_aux_length[0] = 0;

		if(server_handle != null && server_handle.backwards) {
			use_backwards = 1;
		}

		if (local_aux_length[0] == 0) {
			if (nbticket == null) {
				if(use_backwards == 1){
					return_value = new BridgeAUTH().getNumClasses(server_handle,num_classes,nbticket);
				}else{
					HarmonyNBTicket nbticket_int = null;
				
					nbticket_int = new HarmonyNBTicket();
				
					(new trpc_nonblocking_AUTH_getNumClasses(server_handle,num_classes,nbticket_int, use_backwards)).start();
				
					nbticket_int.block();
				
					nbticket_int.cancel();
				
					Object data = null;
					double[] total = new double[1];
					int[] data_len = new int[1];
					int[] data_progress = new int[1];
					nbticket_int.check_progress(total, data_len, data_progress);
					Object data_p = null;
					return_value = data_progress[0];
				}
			}else {
				return_value = 0;
				nbticket.server_handle = server_handle;
				new trpc_nonblocking_AUTH_getNumClasses(server_handle,num_classes,nbticket, use_backwards).start();
				Object data = null;
			}
		}



		return return_value;
	}


	// This file implements the user authentication API.

	private int trpc_blocking_AUTH_getNumClasses_fingerprint = -1;

	public int trpc_physical_trpc_blocking_AUTH_getNumClasses( HarmonyServerHandle handle, HarmonyNBTicket nbticket )
	{

		int input_base = 0, input_index = 0, output_base = 0, output_index = 0;
		byte[] input = null, output = null;
		int return_value = 0;
		
		String header_hash = "c5275291d3413537fe715df9690d789d";
		String section_hash = "59c322c708a4529819fc436eff1244d7";
		if( trpc_blocking_AUTH_getNumClasses_fingerprint == -1 )
		{
			trpc_blocking_AUTH_getNumClasses_fingerprint = handle.trpc_client_fingerprint_lookup( header_hash, section_hash );
		}
		if( trpc_blocking_AUTH_getNumClasses_fingerprint == 0 )
		{
			// function could not be found
			return -99;
		}
		if( trpc_blocking_AUTH_getNumClasses_fingerprint == -2 )
		{
			// A lookup result of -2 is not cached. This call still proceeds as a non-match, and
			// the next call repeats the lookup.
			trpc_blocking_AUTH_getNumClasses_fingerprint = -1;
		}

		// Confirm that the server handle is valid.
		if( handle == null ) return return_value;

		byte[] b;
		int iintvalue;

		// The fish counter is read and the call is made while the handle's mutex is held, so calls
		// on one handle never interleave between the two.
		synchronized( handle.fish_state_mutex )
		{
			long fish_counter = EFRPCUtility.getFishCounter( handle );
			int trpc_version = handle.trpc_version;
			int encrypt = handle.encrypt;
			boolean zero_terminator = handle.zero_terminator;

			// Nothing is sent for this call, so input_length is 0 and input stays null.
			int input_base1 = input_base + 0; // base offset (accumulating input_length )
			input_base1 += 0; // nested structs
			input_base1 += 0; // child == NULL (maybe this is harmless)
			int input_length = input_base1;

			if( input_length > 0 )
			{
				b = new byte[ input_length ];
				input = b;
			}

			// A length mismatch is only logged; the call is still sent.
			if( input_index != input_length )
			{
				System.err.println( "AUTH_getNumClasses: ERROR: input_index " 
						+ input_index + " != input_length " + input_length );
			}

			int[] trpc_error_ptr = new int[1];
			trpc_error_ptr[0] = 0;
			boolean forceError = false;
			if( forceError )
			{
				trpc_error_ptr[0] = -89;
				output = null;
			}
			// With no socket, the call is skipped and the error becomes -88.
			if( handle.m_socket == null )
			{
				trpc_error_ptr[0] = -88;
				output = null;
			}

			if( trpc_error_ptr[0] == 0 )
			{
				if( trpc_blocking_AUTH_getNumClasses_fingerprint == 1 )
				{
					// After a fingerprint match, "match" is sent in place of the fingerprint
					// string.
					output = handle.m_socket.trpc_call("AUTH_getNumClasses", input, trpc_error_ptr, trpc_version, 1, 15, handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else
				{
					output = handle.m_socket.trpc_call("AUTH_getNumClasses", input, trpc_error_ptr, trpc_version, 1, 15, handle.timeout, 0, fish_counter, "59c322c708a4529819fc436eff1244d7", nbticket );
				}
				
			}

			output_base = 0;
			int output_length = 0;
			if( output != null )
			{
				output_length = output.length;
			}
			else if( trpc_error_ptr[0] >= 0 )
			{
				trpc_error_ptr[0] = -1030;
			}

			// A negative error is copied into output_length, so decoding is skipped, and is mapped
			// to the result.
			if( trpc_error_ptr[0] < 0 )
			{
				output_length = trpc_error_ptr[0];
				return_value = HarmonyATTR.map_error( output_length );
			}
			if( output_length >= 0 )
			{
				// The reply must be exactly one 4-byte int; anything longer gives -3.
				iintvalue = 
					EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle, encrypt);
				return_value = iintvalue;
				output_index += 4;

				if( output_index != output_length )
				{
					System.err.println( "AUTH_getNumClasses: ERROR: output_index " 
							+ output_index + " != output_length " + output_length );
					return_value = -3;
				}
			}

		} // end synchronized

		return return_value;
	}

	/**
	 * Worker that runs the blocking call and hands its result to the ticket. Only
	 * trpc_use_backwards == 0 makes the call; otherwise 0 is reported.
	 */
	public static class trpc_physical_trpc_nonblocking_AUTH_getNumClasses extends Thread
	{
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH owner;
		
		public trpc_physical_trpc_nonblocking_AUTH_getNumClasses( HarmonyAUTH own, HarmonyServerHandle v1, HarmonyNBTicket v2, int v3 )
		{
			super( "trpc_physical_trpc_nonblocking_AUTH_getNumClasses_thread" );
			owner = own;
			server_handle = v1;
			nbticket = v2;
			trpc_use_backwards = v3;
		}

		public void free()
		{
			server_handle = null;
			nbticket = null;
		}

		public void run()
		{
			int return_value = 0;
			if( trpc_use_backwards == 0 )
			{
				return_value = owner.trpc_physical_trpc_blocking_AUTH_getNumClasses( server_handle, nbticket );
			}

			if( nbticket != null ) nbticket.finished(return_value);

			// References are dropped after the ticket is finished so the thread no longer holds
			// the handle.
			this.free();
		}
	}

	/**
	 * Without a ticket, a temporary ticket is made, the worker is queued on the server handle, and
	 * this thread blocks until it finishes. The result is read back from the ticket's error slot.
	 * With a ticket, the call returns 0 at once and the result arrives through the ticket.
	 */
	public int trpc_physical_AUTH_getNumClasses( HarmonyServerHandle server_handle, HarmonyNBTicket nbticket )
	{
		int return_value = 0;

		boolean trpc_is_nonblocking = false;
		int trpc_use_backwards = 0; // 1 if we call bridge directly, 0 if we call blocking.
		boolean forceNoEventloop = false;

		if( !forceNoEventloop )
		{
			if( nbticket == null )
			{
				// no ticket given: queue the call and wait for its result
				if( trpc_use_backwards == 0 )
				{
					nbticket = new HarmonyNBTicket();
					server_handle.addFunction( new trpc_physical_trpc_nonblocking_AUTH_getNumClasses( this,server_handle, nbticket, trpc_use_backwards ) );

					nbticket.block();
					// The ticket is cancelled only after block() returns, so the worker has
					// already called finished().
					nbticket.cancel();

					double[] progress_ptr = new double[1];
					int[] remaining_ptr = new int[1];
					int[] error_ptr = new int[1];
					nbticket.check_progress( progress_ptr, remaining_ptr, error_ptr);
					progress_ptr = null;
					return_value = error_ptr[0];
				}

			}
			else
			{
				return_value = 0;
				// The ticket gets its server handle before the worker is queued, so it is set
				// before the worker can run.
				nbticket.server_handle = server_handle;
				server_handle.addFunction( new trpc_physical_trpc_nonblocking_AUTH_getNumClasses( this,server_handle, nbticket, trpc_use_backwards ) );

				nbticket = null;
			}
		}

		return return_value;
	}



	private int trpc_blocking_AUTH_getNumUsers_fingerprint = -1;

	/**
	 * Same sequence as getNumClasses, but the request carries the session's secure handle as its
	 * only 4 bytes.
	 */
	public int trpc_physical_trpc_blocking_AUTH_getNumUsers( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{

		int input_base = 0, input_index = 0, output_base = 0, output_index = 0;
		byte[] input = null, output = null;
		int return_value = 0;

		String header_hash = "ede14c189bcdc74b4af9930f38856b0c";
		String section_hash = "5392ca42651889080f30954cfd117cd1";
		if( trpc_blocking_AUTH_getNumUsers_fingerprint == -1 )
		{
			trpc_blocking_AUTH_getNumUsers_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( header_hash, section_hash );
		}
		if( trpc_blocking_AUTH_getNumUsers_fingerprint == 0 )
		{
			// function could not be found
			return -99;
		}
		if( trpc_blocking_AUTH_getNumUsers_fingerprint == -2 )
		{
			trpc_blocking_AUTH_getNumUsers_fingerprint = -1;
		}

		// Confirm that the server handle is valid.
		if( handle.server_handle == null ) return return_value;

		byte[] b;
		int iintvalue;
		synchronized( handle.server_handle.fish_state_mutex )
		{
			long fish_counter = EFRPCUtility.getFishCounter( handle.server_handle );
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;

			int input_base1 = input_base + 0; // base offset (accumulating input_length )
			input_base1 += 0; // nested structs
			input_base1 += 4; // tmp_handle (byte,short, or 4 bytes?)
			input_base1 += 0; // child == NULL (maybe this is harmless)
			int input_length = input_base1;

			if( input_length > 0 )
			{
				b = new byte[ input_length ];
				input = b;
			}

			// The secure handle is the entire request here: 4 bytes, matching input_length.
			int secure_handle = handle.secure_handle;
			EFRPCUtility.int32ToBuffer(
					input,
					input_index,
					secure_handle, trpc_version, handle.server_handle, encrypt);
			input_index += 4;

			if( input_index != input_length )
			{
				System.err.println( "AUTH_getNumUsers: ERROR: input_index " 
						+ input_index + " != input_length " + input_length );
			}

			int[] trpc_error_ptr = new int[1];
			trpc_error_ptr[0] = 0;
			boolean forceError = false;
			if( forceError )
			{
				trpc_error_ptr[0] = -89;
				output = null;
			}
			if( handle.server_handle.m_socket == null )
			{
				trpc_error_ptr[0] = -88;
				output = null;
			}

			if( trpc_error_ptr[0] == 0 )
			{
				if( trpc_blocking_AUTH_getNumUsers_fingerprint == 1 )
				{
					output = handle.server_handle.m_socket.trpc_call("AUTH_getNumUsers", input, trpc_error_ptr, trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else
				{
					output = handle.server_handle.m_socket.trpc_call("AUTH_getNumUsers", input, trpc_error_ptr, trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_counter, "5392ca42651889080f30954cfd117cd1", nbticket );
				}
				
			}

			output_base = 0;
			int output_length = 0;
			if( output != null )
			{
				output_length = output.length;
			}
			else if( trpc_error_ptr[0] >= 0 )
			{
				trpc_error_ptr[0] = -1030;
			}

			if( trpc_error_ptr[0] < 0 )
			{
				output_length = trpc_error_ptr[0];
				return_value = HarmonyATTR.map_error( output_length );
			}
			if( output_length >= 0 )
			{
				iintvalue = 
					EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle.server_handle, encrypt);
				return_value = iintvalue;
				output_index += 4;

				if( output_index != output_length )
				{
					System.err.println( "AUTH_getNumUsers: ERROR: output_index " 
							+ output_index + " != output_length " + output_length );
					return_value = -3;
				}
			}

		} // end synchronized

		return return_value;
	}

	public static class trpc_physical_trpc_nonblocking_AUTH_getNumUsers extends Thread
	{
		HarmonySessionHandle handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH owner;
		
		public trpc_physical_trpc_nonblocking_AUTH_getNumUsers(HarmonyAUTH own, HarmonySessionHandle v1, HarmonyNBTicket v2, int v3 )
		{
			super( "trpc_physical_trpc_nonblocking_AUTH_getNumUsers_thread" );
			owner = own;
			
			handle = v1;
			nbticket = v2;
			trpc_use_backwards = v3;
		}

		public void free()
		{
			handle = null;
			nbticket = null;
		}

		public void run()
		{
			int return_value = 0;
			if( trpc_use_backwards == 0 )
			{
				return_value = owner.trpc_physical_trpc_blocking_AUTH_getNumUsers( handle, nbticket );
			}

			if( nbticket != null ) nbticket.finished(return_value);

			this.free();
		}
	}

	public int trpc_physical_AUTH_getNumUsers( HarmonySessionHandle handle, HarmonyNBTicket nbticket )
	{
		int return_value = 0;

		boolean trpc_is_nonblocking = false;
		int trpc_use_backwards = 0; // 1 if we call bridge directly, 0 if we call blocking.
		boolean forceNoEventloop = false;

		if( !forceNoEventloop )
		{
			if( nbticket == null )
			{
				// no ticket given: queue the call and wait for its result
				if( trpc_use_backwards == 0 )
				{
					nbticket = new HarmonyNBTicket();
					handle.server_handle.addFunction( new trpc_physical_trpc_nonblocking_AUTH_getNumUsers( this,handle, nbticket, trpc_use_backwards ) );

					nbticket.block();
					nbticket.cancel();

					double[] progress_ptr = new double[1];
					int[] remaining_ptr = new int[1];
					int[] error_ptr = new int[1];
					nbticket.check_progress( progress_ptr, remaining_ptr, error_ptr);
					progress_ptr = null;
					return_value = error_ptr[0];
				}

			}
			else
			{
				return_value = 0;
				nbticket.server_handle = handle.server_handle;
				handle.server_handle.addFunction( new trpc_physical_trpc_nonblocking_AUTH_getNumUsers( this,handle, nbticket, trpc_use_backwards ) );

				nbticket = null;
			}
		}

		return return_value;
	}


	/**
	 * Worker for getNumUsers. It uses the bridge when trpc_use_backwards is 1 and the blocking
	 * call otherwise, and it reports through the ticket in both cases.
	 */
	public static class trpc_nonblocking_AUTH_getNumUsers extends Thread
	{
		HarmonySessionHandle handle;
		int[] num_users;
		int num_users_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH owner;
		
		public trpc_nonblocking_AUTH_getNumUsers(HarmonyAUTH own, HarmonySessionHandle v1, int[] v2, HarmonyNBTicket v3, int v4 )
		{
			super( "trpc_nonblocking_AUTH_getNumUsers_thread" );
			
			owner = own;
			
			num_users_is_null = 0;

			handle = v1;
			num_users = v2;
			nbticket = v3;
			trpc_use_backwards = v4;
		}

		public void free()
		{
			handle = null;
			nbticket = null;
		}

		public void run()
		{
			int return_value = 0;
			if( trpc_use_backwards == 0 )
			{
				return_value = owner.trpc_blocking_AUTH_getNumUsers( handle, num_users, nbticket );
			}
			else
			{
				return_value = (new BridgeAUTH()).getNumUsers( handle, num_users, nbticket );
			}

			if( nbticket != null ) nbticket.finished(return_value);

			this.free();
		}
	}

	public int getNumUsers( HarmonySessionHandle handle, int[] num_users, HarmonyNBTicket nbticket )
	{
		int return_value = 0;

		boolean trpc_is_nonblocking = false;
		int trpc_use_backwards = 0; // 1 if we call bridge directly, 0 if we call blocking.
		// A server handle flagged backwards sends the call through BridgeAUTH instead of this
		// file's protocol.
		if( (handle.server_handle != null) && (handle.server_handle.backwards) ) trpc_use_backwards = 1;
		boolean forceNoEventloop = false;

		if( !forceNoEventloop )
		{
			if( nbticket == null )
			{
				// no ticket given: run the call and wait for its result
				if( trpc_use_backwards == 0 )
				{
					nbticket = new HarmonyNBTicket();
					// This worker is started as its own thread rather than queued with addFunction
					// on the server handle.
					new trpc_nonblocking_AUTH_getNumUsers( this,handle, num_users, nbticket, trpc_use_backwards ).start();

					nbticket.block();
					nbticket.cancel();

					double[] progress_ptr = new double[1];
					int[] remaining_ptr = new int[1];
					int[] error_ptr = new int[1];
					nbticket.check_progress( progress_ptr, remaining_ptr, error_ptr);
					progress_ptr = null;
					return_value = error_ptr[0];
				}
				else
				{
					// In backwards mode with no ticket, the bridge is called directly on this
					// thread without a ticket.
					return_value = (new BridgeAUTH()).getNumUsers( handle, num_users, nbticket );
				}

			}
			else
			{
				return_value = 0;
				nbticket.server_handle = handle.server_handle;
				new trpc_nonblocking_AUTH_getNumUsers( this,handle, num_users, nbticket, trpc_use_backwards ).start();

				nbticket = null;
			}
		}

		return return_value;
	}



	private int trpc_blocking_AUTH_getUserList_fingerprint = -1;

	/**
	 * usernames must have room for the count the server returns, which is written into
	 * num_users[0]. The return value is the server's result, or a negative code on transport or
	 * decode failure.
	 */
	public int trpc_blocking_AUTH_getUserList( HarmonySessionHandle handle, byte[][] usernames, int[] num_users
			, HarmonyNBTicket nbticket )
	{

		int input_base = 0, input_index = 0, output_base = 0, output_index = 0;
		byte[] input = null, output = null;
		int return_value = 0;
		
		String header_hash = "52210a260706d53f878e5618e740c11d";
		String section_hash = "122139c1a3bca20fb31b2a4e728d543c";
		if( trpc_blocking_AUTH_getUserList_fingerprint == -1 && handle != null && handle.server_handle != null )
		{
			trpc_blocking_AUTH_getUserList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( header_hash, section_hash );
		}
		if( trpc_blocking_AUTH_getUserList_fingerprint == 0 )
		{
			// function could not be found
			return -99;
		}
		if( trpc_blocking_AUTH_getUserList_fingerprint == -2 )
		{
			trpc_blocking_AUTH_getUserList_fingerprint = -1;
		}

		// Confirm that the server handle is valid.
		if( handle.server_handle == null ) return -12;

		byte[] b;
		int iintvalue;
		boolean booleanvalue;

		synchronized( handle.server_handle.fish_state_mutex )
		{
			long fish_counter = EFRPCUtility.getFishCounter( handle.server_handle );
			int trpc_version = handle.server_handle.trpc_version;
			int encrypt = handle.server_handle.encrypt;
			boolean zero_terminator = handle.server_handle.zero_terminator;

			int input_base1 = input_base + 0; // base offset (accumulating input_length )
			input_base1 += 0; // nested structs
			// Each [out] pointer costs one marker byte, and num_users adds its 4-byte value when
			// present. With both pointers given, the request is 1+4+1+4 = 10 bytes; with num_users
			// null it is 6.
			input_base1 += 1; // pointer to num_users changes size of [out] parameter
			if( num_users != null ) input_base1 += 4;
			input_base1 += 1; // pointer to usernames changes size of [out] parameter
			input_base1 += 4; // tmp_handle (byte,short, or 4 bytes?)
			input_base1 += 0; // child == NULL (maybe this is harmless)
			int input_length = input_base1;

			if( input_length > 0 )
			{
				b = new byte[ input_length ];
				input = b;
			}

			// pointer marker: 0 for null, 16 for a present value
			if( num_users == null )
			{
				input[ input_index++ ] = (byte)0;
			}
			else
			{
				input[ input_index++ ] = (byte)16;
				EFRPCUtility.int32ToBuffer(
						input,
						input_index,
						num_users[0], trpc_version, handle.server_handle, encrypt);
				input_index += 4;
			}

			if( usernames == null )
			{
				input[ input_index++ ] = (byte)0;
			}
			else
			{
				input[ input_index++ ] = (byte)16;
			}

			int secure_handle = handle.secure_handle;
			EFRPCUtility.int32ToBuffer(
					input,
					input_index,
					secure_handle, trpc_version, handle.server_handle, encrypt);
			input_index += 4;

			if( input_index != input_length )
			{
				System.err.println( "AUTH_getUserList: ERROR: input_index " 
						+ input_index + " != input_length " + input_length );
			}

			int[] trpc_error_ptr = new int[1];
			trpc_error_ptr[0] = 0;
			boolean forceError = false;
			if( forceError )
			{
				trpc_error_ptr[0] = -89;
				output = null;
			}
			if( handle.server_handle.m_socket == null )
			{
				trpc_error_ptr[0] = -88;
				output = null;
			}

			if( trpc_error_ptr[0] == 0 )
			{
				if( trpc_blocking_AUTH_getUserList_fingerprint == 1 )
				{
					output = handle.server_handle.m_socket.trpc_call("AUTH_getUserList", input, trpc_error_ptr, trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
				}
				else
				{
					output = handle.server_handle.m_socket.trpc_call("AUTH_getUserList", input, trpc_error_ptr, trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_counter, "122139c1a3bca20fb31b2a4e728d543c", nbticket );
				}
				
			}

			output_base = 0;
			int output_length = 0;
			if( output != null )
			{
				output_length = output.length;
			}
			else if( trpc_error_ptr[0] >= 0 )
			{
				trpc_error_ptr[0] = -1030;
			}

			if( trpc_error_ptr[0] < 0 )
			{
				output_length = trpc_error_ptr[0];

				// translate the transport error into an API return code
				if( output_length == -2 ) return_value = -2;
				else if( output_length == -4 ) return_value = -99;
				else if( output_length == -90 ) return_value = -102;
				else if( output_length == -1027 ) return_value = -103;
				else if( output_length == -1030 ) return_value = -10;
				else if( output_length == -1035 ) return_value = -60;
				else if( output_length == -89 ) return_value = -41;
				else if( output_length == -88 ) return_value = -12;
				else if( output_length == -87 ) return_value = -24;
				else return_value = -100;
			}
			// The first 4 bytes of the reply are the server's return value. Then come the
			// num_users marker and value, the usernames marker, and one entry per name.
			if( output_length >= 0 )
			{
				iintvalue = 
					EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle.server_handle, encrypt);
				return_value = iintvalue;
				output_index += 4;

				if( num_users != null )
				{
					booleanvalue = ( output[output_index++] == (byte)0 );
					// Only the local reference is cleared. Because count is then 0 below, a null
					// num_users in the reply means no names are read.
					if( booleanvalue ) num_users = null;
					else
					{
						iintvalue = 
							EFRPCUtility.bufferToint32(output, output_index, trpc_version, handle.server_handle, encrypt);
						num_users[0] = iintvalue;
						output_index += 4;
					}
				}
				else
				{
					// num_users was sent as absent, but the reply still carries its marker. A
					// nonzero marker is followed by 4 bytes that must be skipped to stay aligned.
					booleanvalue = ( output[output_index++] == (byte)0 );
					if( booleanvalue == false ) output_index += 4;
				}

				booleanvalue = ( output[output_index++] == (byte)0 );
				if( booleanvalue ) usernames = null;
				else
				{
					int ix = 0;
					int count = ( num_users != null ) ? num_users[0] : 0;
					// The count comes from the num_users value the reply just decoded. It must lie
					// between 0 and usernames.length. Otherwise the result is -3, no names are
					// read, and the leftover bytes then fail the length check below.
					if( usernames == null || count < 0 || count > usernames.length )
					{
						System.err.println( "AUTH_getUserList: ERROR: user count " 
								+ count + " does not fit the usernames array" );
						return_value = -3;
						count = 0;
					}
					// The loop stops at the end of the reply as well as at count. A short reply
					// leaves ix below count and gives -3 at the check after the loop.
					while( ix < count && output_index < output_length )
					{
						byte as_pointer = 16;
						// From version 2 on, each name carries its own presence byte (0 means
						// null). Before that, every name is treated as present.
						if( trpc_version >= 2 ) as_pointer = output[output_index++];
						booleanvalue = ( as_pointer == (byte)0 );
						if( booleanvalue ) usernames[ix] = null;
						else
						{
							int[] tmp_int_ptr = new int[1];
							// The string decoder uses the handle's encrypt setting only below
							// version 12; from 12 on it is passed 1. tmp_int_ptr receives the
							// number of bytes consumed, which advances output_index.
							usernames[ix] = EFRPCUtility.bufferToString(output, output_index, zero_terminator, trpc_version, handle.server_handle, tmp_int_ptr, (trpc_version < 12) ? encrypt : 1);
							output_index += tmp_int_ptr[0];
						}

						ix++;
					}
					if( ix < count ) return_value = -3;
				}

				// Any unread or over-read bytes mark the whole result as -3, even after names were
				// filled in.
				if( output_index != output_length )
				{
					System.err.println( "AUTH_getUserList: ERROR: output_index " 
							+ output_index + " != output_length " + output_length );
					return_value = -3;
				}
			}

		} // end synchronized

		return return_value;
	}


	/**
	 * Worker for getUserList. usernames and num_users are shared with the caller, who sees the
	 * filled arrays once the ticket finishes.
	 */
	public static class trpc_nonblocking_AUTH_getUserList extends Thread
	{
		HarmonySessionHandle handle;
		byte[][] usernames;
		int usernames_is_null;
		int[] num_users;
		int num_users_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH owner;
		public trpc_nonblocking_AUTH_getUserList(HarmonyAUTH own, HarmonySessionHandle v1, byte[][] v2, int[] v3, HarmonyNBTicket v4, int v5 )
		{
			super( "trpc_nonblocking_AUTH_getUserList_thread" );
			
			owner = own; 
			
			usernames_is_null = 0;
			num_users_is_null = 0;

			handle = v1;
			usernames = v2;
			num_users = v3;
			nbticket = v4;
			trpc_use_backwards = v5;
		}

		public void free()
		{
			handle = null;
			usernames = null;
			nbticket = null;
		}

		public void run()
		{
			int return_value = 0;
			if( trpc_use_backwards == 0 )
			{
				return_value = owner.trpc_blocking_AUTH_getUserList( handle, usernames, num_users, nbticket );
			}
			else
			{
				return_value = (new BridgeAUTH()).getUserList( handle, usernames, num_users, nbticket );
			}

			if( nbticket != null ) nbticket.finished(return_value);

			this.free();
		}
	}
	/**
	 * Same dispatch as getUserListByClass: a backwards server without a ticket goes through
	 * BridgeAUTH, no ticket means waiting on a temporary ticket, and with a ticket the call is
	 * queued and 0 returned at once.
	 */
	public int getUserList(
		HarmonySessionHandle server_handle,
		byte[][] usernames,
		int[] num_users,
		HarmonyNBTicket nbticket)
	{
		int status = 0;
		boolean skip_pluggable_encoder = false;
		int trpc_use_backwards = 0;
		if (server_handle.server_handle != null)
		{
			if (server_handle.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}
		if (!skip_pluggable_encoder)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					status = (new BridgeAUTH()).getUserList(
						server_handle,
						usernames,
						num_users,
						nbticket);
				}
				else
				{
					HarmonyNBTicket tmpticket = new HarmonyNBTicket();
					Thread f = new trpc_nonblocking_AUTH_getUserList(
						this,
						server_handle,
						usernames,
						num_users,
						tmpticket,
						trpc_use_backwards);
					f.start();
					// Status is taken only after block returns. It is the third output of
					// check_progress.
					tmpticket.block();
					tmpticket.cancel();
					double[] arg1 = new double[1];
					int[] arg2 = new int[1];
					int[] arg3 = new int[1];
					tmpticket.check_progress(
						arg1,
						arg2,
						arg3);
					tmpticket = null;
					status = arg3[0];
				}
			}
			else
			{
				status = 0;
				nbticket.server_handle =
					server_handle.server_handle;
				Thread f = new trpc_nonblocking_AUTH_getUserList(
					this,
					server_handle,
					usernames,
					num_users,
					nbticket,
					trpc_use_backwards);
				server_handle.server_handle.addFunction(f);
				f = null;
			}
		}
		return status;
	}

	/**
	 * Cached per instance: -1 means not yet looked up, and 0 makes every later call return -99
	 * without contacting the server.
	 */
	private int trpc_blocking_AUTH_getUserListByClass_fingerprint = -1;
	public int trpc_blocking_AUTH_getUserListByClass(
		HarmonySessionHandle client_server_handle,
		int flags,
		byte[] userclass_name,
		byte[][] usernames,
		int[] num_users,
		HarmonyNBTicket nbticket)
	{
		int err = 0;
		int wbbuf_offset = 0;
		int rbuflen = 0;
		int rbbuf_offset = 0;
		byte[] wbbuf = null;
		byte[] rbbuf = null;
		final String fname = "AUTH_getUserListByClass";
		final String client_fp_id  = "ccfe5bc664238b48544140946fa01f0c";
		final String client_fp_sign   = "2c4649e8705b387624be36845179cb3f";
		boolean forced_error = false;
		HarmonyServerHandle saved_server_handle = client_server_handle.server_handle;
		// The fingerprint lookup result is cached; -2 makes the next call look it up again
		if (trpc_blocking_AUTH_getUserListByClass_fingerprint == -1 && client_server_handle != null && client_server_handle.server_handle != null)
		{
			trpc_blocking_AUTH_getUserListByClass_fingerprint =
				client_server_handle.server_handle.trpc_client_fingerprint_lookup(
					client_fp_id,
					client_fp_sign);
		}
		if (trpc_blocking_AUTH_getUserListByClass_fingerprint == 0)
		{
			return -99;
		}
		if (trpc_blocking_AUTH_getUserListByClass_fingerprint == -2)
		{
			trpc_blocking_AUTH_getUserListByClass_fingerprint = -1;
		}
		if (client_server_handle.server_handle == null)
		{
			return -12;
		}
		// The lock is held from reading the fish counter through building the request, the call
		// and decoding the reply, so two calls sharing this mutex never interleave their encoding
		// with the same handle.
		synchronized (saved_server_handle.fish_state_mutex)
		{
			long fishCounter = EFRPCUtility.getFishCounter(saved_server_handle);
			int pversion = client_server_handle.server_handle.trpc_version;
			int encrypt = client_server_handle.server_handle.encrypt;
			boolean zero_terminator = client_server_handle.server_handle.zero_terminator;
			// First pass only sizes the request and the second pass writes it. With num_users set
			// and a three-byte userclass_name: 4 flags + 4 secure_handle + 1 presence + 4 name
			// with terminator + 1 + 1 presence + 4 count = 19 bytes.
			wbbuf_offset += wbbuf_offset;
			wbbuf_offset += 4;
			wbbuf_offset += 4;
			wbbuf_offset++;
			if (userclass_name != null)
			{
				int userclass_name_len = EFRPCUtility.bytestrlen(userclass_name);
				wbbuf_offset += userclass_name_len+1;
			}
			wbbuf_offset++;
			wbbuf_offset++;
			if (num_users != null)
			{
				wbbuf_offset += 4;
			}
			wbbuf_offset = wbbuf_offset + 0;
			if (wbbuf_offset > 0)
			{
				wbbuf = new byte[wbbuf_offset];
			}
			else
			{
				wbbuf = null;
			}
			// The write order (num_users, usernames, userclass_name, flags, secure_handle) is the
			// wire order and differs from the sizing order above; only the totals have to agree.
			wbbuf_offset = 0;
			if (num_users == null)
			{
				// Presence byte: 0 means the argument is null, 16 means a value follows or is
				// expected back.
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
				EFRPCUtility.int32ToBuffer(wbbuf, wbbuf_offset,
					num_users[0],
					pversion,
					saved_server_handle,
					encrypt);
				wbbuf_offset += 4;
			}
			if (usernames == null)
			{
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
			}
			if (userclass_name == null)
			{
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
				int userclass_name_len = EFRPCUtility.bytestrlen(userclass_name);
				System.arraycopy(userclass_name, 0, wbbuf, wbbuf_offset, userclass_name_len);
				// From protocol version 10 with encrypt set, the name and its terminating zero are
				// encrypted byte by byte. Otherwise the name is copied as is and a plain zero
				// appended.
				if (pversion >= 10
					&& encrypt == 1)
				{
					wbbuf[wbbuf_offset+userclass_name_len] = 0;
					for (int i = wbbuf_offset; i < wbbuf_offset+userclass_name_len+1; i++)
					{
						wbbuf[i] = EFRPCUtility.encryptByte(wbbuf[i],saved_server_handle);
					}
					wbbuf_offset += userclass_name_len+1;
				}
				else
				{
					wbbuf_offset += userclass_name_len;
					wbbuf[wbbuf_offset++] = 0;
				}
			}
			EFRPCUtility.int32ToBuffer(wbbuf, wbbuf_offset,
				flags,
				pversion,
				saved_server_handle,
				encrypt);
			wbbuf_offset += 4;
			EFRPCUtility.int32ToBuffer(wbbuf, wbbuf_offset,
				client_server_handle.secure_handle,
				pversion,
				saved_server_handle,
				encrypt);
			wbbuf_offset += 4;
			// A size mismatch is only logged; the request is still sent.
			if (wbbuf_offset != wbbuf.length)
			{
				System.err.println("AUTH_getUserListByClass: ERROR: input_index "+wbbuf_offset+" != input_length "+wbbuf.length);
			}
			int err_retry = 0;
			int[] output_recv_length;
			output_recv_length = new int[1];
			output_recv_length[0] = 0;
			if (forced_error)
			{
				output_recv_length[0] = -89;
				rbbuf = null;
			}
			if (client_server_handle.server_handle.m_socket == null)
			{
				output_recv_length[0] = -88;
				rbbuf = null;
			}
			if (output_recv_length[0] == 0)
			{
				// Fingerprint 1 sends "match"; any other cached value sends the signature string
				// itself.
				if (trpc_blocking_AUTH_getUserListByClass_fingerprint == 1)
				{
					rbbuf = client_server_handle.server_handle.m_socket.trpc_call(
						fname, wbbuf, output_recv_length,
						pversion,
						1, 15,
						client_server_handle.server_handle.timeout,
						err_retry,
						fishCounter,
						"match",
						nbticket);
				}
				else
				{
					rbbuf = client_server_handle.server_handle.m_socket.trpc_call(
						fname, wbbuf, output_recv_length,
						pversion,
						1, 15,
						client_server_handle.server_handle.timeout,
						err_retry,
						fishCounter,
						"2c4649e8705b387624be36845179cb3f",
						nbticket);
				}
			}
			// A null reply with no negative length is treated as -1030, which maps to -10 below.
			if (rbbuf != null)
			{
				rbuflen = rbbuf.length;
			}
			else
			{
				if (output_recv_length[0] >= 0)
				{
					output_recv_length[0] = -1030;
				}
			}
			// Transport codes are mapped to return codes. -88 (no socket) gives -12, the same as a
			// missing server handle, and unknown codes give -100.
			if (output_recv_length[0] < 0)
			{
				rbuflen = output_recv_length[0];
				if (rbuflen == -2)
				{
					err = -2;
				}
				else if (rbuflen == -4)
				{
					err = -99;
				}
				else if (rbuflen == -90)
				{
					err = -102;
				}
				else if (rbuflen == -1027)
				{
					err = -103;
				}
				else if (rbuflen == -1030)
				{
					err = -10;
				}
				else if (rbuflen == -1035)
				{
					err = -60;
				}
				else if (rbuflen == -89)
				{
					err = -41;
				}
				else if (rbuflen == -88)
				{
					err = -12;
				}
				else if (rbuflen == -87)
				{
					err = -24;
				}
				else
				{
					err = -100;
				}
			}
			// Reply layout: int32 status, then a presence byte with an optional int32 count, then
			// a presence byte with the user names.
			if (rbuflen >= 0)
			{
				rbbuf_offset = 0;
				// The server status becomes the result but can still be replaced by -3 if the
				// reply is malformed.
				err = EFRPCUtility.bufferToint32(rbbuf, rbbuf_offset, pversion, saved_server_handle, encrypt);
				rbbuf_offset += 4;
				if (num_users != null)
				{
					if (rbbuf[rbbuf_offset++] == 0)
					{
						// Only the local reference is cleared. The caller's array is left as it
						// was and the count below becomes -1.
						num_users = null;
					}
					else
					{
						num_users[0] = EFRPCUtility.bufferToint32(rbbuf, rbbuf_offset, pversion, saved_server_handle, encrypt);
						rbbuf_offset += 4;
					}
				}
				else
				{
					// Without a caller array the count is skipped, so the following fields stay
					// aligned.
					if (rbbuf[rbbuf_offset++] != 0)
					{
						rbbuf_offset += 4;
					}
				}
				if (rbbuf[rbbuf_offset++] == 0)
				{
					usernames=null;
				}
				else
				{
					// The count comes from the reply. A count that is negative or larger than
					// usernames gives no names and status -3.
					int count = (num_users != null && usernames != null) ? num_users[0] : -1;
					if (count < 0 || count > usernames.length)
					{
						System.err.println("AUTH_getUserListByClass: ERROR: num_users "+count+" out of range");
						count = 0;
						err = -3;
					}
					for (int i=0; i<count; i++)
					{
						byte rtype = 16;
						// From version 2 each name has its own presence byte. An old server sends
						// bare strings that are all treated as present.
						if (pversion >= 2)
						{
							if (rbbuf_offset >= rbbuf.length)
							{
								err = -3;
								break;
							}
							rtype = rbbuf[rbbuf_offset++];
						}
						if (rtype == 0)
						{
							usernames[i] = null;
						}
						else
						{
							int[] nbytes = new int[1];
							usernames[i] = EFRPCUtility.bufferToString(
								rbbuf, 
								rbbuf_offset,
								zero_terminator,
								pversion,
								saved_server_handle,
								nbytes,
								(pversion < 12
								? encrypt
								: 1));
							rbbuf_offset += nbytes[0];
						}
					}
				}
				// Unread or overrun reply bytes turn any server status into -3.
				if (rbbuf_offset != rbbuf.length)
				{
					System.err.println("AUTH_getUserListByClass: ERROR: output_index "+rbbuf_offset+" != output_length "+rbbuf.length);
					err = -3;
				}
				wbbuf = null;
				rbbuf = null;
			}
		}
		return err;
	}

	/**
	 * Worker thread for one getUserListByClass call. It reports its status through the ticket and
	 * then drops its references.
	 */
	public static class trpc_nonblocking_AUTH_getUserListByClass extends Thread
	{
		HarmonySessionHandle client_server_handle;
		int flags;
		byte[]		userclass_name;
		int			userclass_name_is_null;
		byte[][]		usernames;
		int			usernames_is_null;
		int[]		num_users;
		int			num_users_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH auth;
		public trpc_nonblocking_AUTH_getUserListByClass(
			HarmonyAUTH auth,
			HarmonySessionHandle client_server_handle, 
			int flags, 
			byte[] userclass_name, 
			byte[][] usernames, 
			int[] num_users, 
			HarmonyNBTicket nbticket,
			int trpc_use_backwards)
		{
			super("trpc_nonblocking_AUTH_getUserListByClass_thread");
			this.auth = auth;
			userclass_name_is_null = 0;
			usernames_is_null = 0;
			num_users_is_null = 0;
			this.client_server_handle=client_server_handle;
			this.flags=flags;
			this.userclass_name=userclass_name;
			this.usernames=usernames;
			this.num_users=num_users;
			this.nbticket=nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			client_server_handle = null;
			userclass_name = null;
			usernames = null;
			nbticket = null;
		}

		public void run()
		{
			int err = 0;
			if (trpc_use_backwards == 0)
			{
				err = auth.trpc_blocking_AUTH_getUserListByClass(
					client_server_handle, 
					flags, 
					userclass_name, 
					usernames, 
					num_users, 
					nbticket);
			}
			else
			{
				err = (new BridgeAUTH()).getUserListByClass(
					client_server_handle, 
					flags, 
					userclass_name, 
					usernames, 
					num_users, 
					nbticket);
			}
			// The class is public, so the ticket may be null when it is built outside the wrappers
			// below.
			if (nbticket != null)
			{
				nbticket.finished(err);
			}
			free();
		}
	}

	/**
	 * With no ticket the call waits for its result. With a ticket it is queued on the server
	 * handle, 0 is returned at once, and the real status arrives through the ticket.
	 */
	public int getUserListByClass(
		HarmonySessionHandle server_handle,
		int flags,	
		byte[] userclass_name,
		byte[][] usernames,
		int[] num_users,
		HarmonyNBTicket nbticket)
	{
		int status = 0;
		boolean skip_pluggable_encoder = false;
		int trpc_use_backwards = 0;
		if (server_handle.server_handle != null)
		{
			if (server_handle.server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}
		if (!skip_pluggable_encoder)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					status = (new BridgeAUTH()).getUserListByClass(
						server_handle,
						flags,
						userclass_name,
						usernames,
						num_users,
						nbticket);
				}
				else
				{
					HarmonyNBTicket tmpticket = new HarmonyNBTicket();
					Thread f = new trpc_nonblocking_AUTH_getUserListByClass(
						this,
						server_handle,
						flags,
						userclass_name,
						usernames,
						num_users,
						tmpticket,
						trpc_use_backwards);
					f.start();
					// The worker reports into tmpticket, so its status is read from the third
					// check_progress output after block returns.
					tmpticket.block();
					tmpticket.cancel();
					double[] arg1 = new double[1];
					int[] arg2 = new int[1];
					int[] arg3 = new int[1];
					tmpticket.check_progress(
						arg1,
						arg2,
						arg3);
					tmpticket = null;
					status = arg3[0];
				}
			}
			else
			{
				status = 0;
				// The ticket is tied to the server handle before the worker is queued on that
				// handle.
				nbticket.server_handle =
					server_handle.server_handle;
				Thread f = new trpc_nonblocking_AUTH_getUserListByClass(
					this,
					server_handle,
					flags,
					userclass_name,
					usernames,
					num_users,
					nbticket,
					trpc_use_backwards);
				server_handle.server_handle.addFunction(f);
				f = null;
			}
		}
		return status;
	}

	private int trpc_blocking_AUTH_getClassInfo_fingerprint = -1;
	/**
	 * Unlike getUserListByClass this takes the server handle directly and sends no secure_handle.
	 */
	public int trpc_blocking_AUTH_getClassInfo(
		HarmonyServerHandle client_server_handle,
		int index,
		byte[] classname,
		byte[] short_description,
		byte[] long_description,
		HarmonyNBTicket nbticket)
	{
		int err = 0;
		int wbbuf_offset = 0;
		int rbuflen = 0;
		int rbbuf_offset = 0;
		byte[] wbbuf = null;
		byte[] rbbuf = null;
		final String fname = "AUTH_getClassInfo";
		final String client_fp_id  = "3889e2aea61982d1c12c6f02e3452d6e";
		final String client_fp_sign   = "52d77090fff8198642a51c3b4a67e73c";
		boolean forced_error = false;
		HarmonyServerHandle saved_server_handle = client_server_handle;
		// The fingerprint lookup result is cached; -2 makes the next call look it up again
		if (trpc_blocking_AUTH_getClassInfo_fingerprint == -1 && client_server_handle != null)
		{
			trpc_blocking_AUTH_getClassInfo_fingerprint =
				client_server_handle.trpc_client_fingerprint_lookup(
					client_fp_id,
					client_fp_sign);
		}
		if (trpc_blocking_AUTH_getClassInfo_fingerprint == 0)
		{
			return -99;
		}
		if (trpc_blocking_AUTH_getClassInfo_fingerprint == -2)
		{
			trpc_blocking_AUTH_getClassInfo_fingerprint = -1;
		}
		if (client_server_handle == null)
		{
			return -12;
		}
		synchronized (saved_server_handle.fish_state_mutex)
		{
			long fishCounter = EFRPCUtility.getFishCounter(saved_server_handle);
			int pversion = client_server_handle.trpc_version;
			int encrypt = client_server_handle.encrypt;
			boolean zero_terminator = client_server_handle.zero_terminator;
			// Request is 7 bytes: three presence bytes (long, short, class name) and the int32
			// index. Only presence is sent, never the array contents.
			wbbuf_offset += wbbuf_offset;
			wbbuf_offset += 4;
			wbbuf_offset++;
			wbbuf_offset++;
			wbbuf_offset++;
			wbbuf_offset = wbbuf_offset + 0;
			if (wbbuf_offset > 0)
			{
				wbbuf = new byte[wbbuf_offset];
			}
			else
			{
				wbbuf = null;
			}
			wbbuf_offset = 0;
			if (long_description == null)
			{
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
			}
			if (short_description == null)
			{
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
			}
			if (classname == null)
			{
				wbbuf[wbbuf_offset++] = 0;
			}
			else
			{
				wbbuf[wbbuf_offset++] = 16;
			}
			EFRPCUtility.int32ToBuffer(wbbuf, wbbuf_offset,
				index,
				pversion,
				saved_server_handle,
				encrypt);
			wbbuf_offset += 4;
			if (wbbuf_offset != wbbuf.length)
			{
				System.err.println("AUTH_getClassInfo: ERROR: input_index "+wbbuf_offset+" != input_length "+wbbuf.length);
			}
			int err_retry = 0;
			int[] output_recv_length;
			output_recv_length = new int[1];
			output_recv_length[0] = 0;
			if (forced_error)
			{
				output_recv_length[0] = -89;
				rbbuf = null;
			}
			if (client_server_handle.m_socket == null)
			{
				output_recv_length[0] = -88;
				rbbuf = null;
			}
			if (output_recv_length[0] == 0)
			{
				if (trpc_blocking_AUTH_getClassInfo_fingerprint == 1)
				{
					rbbuf = client_server_handle.m_socket.trpc_call(
						fname, wbbuf, output_recv_length,
						pversion,
						1, 15,
						client_server_handle.timeout,
						err_retry,
						fishCounter,
						"match",
						nbticket);
				}
				else
				{
					rbbuf = client_server_handle.m_socket.trpc_call(
						fname, wbbuf, output_recv_length,
						pversion,
						1, 15,
						client_server_handle.timeout,
						err_retry,
						fishCounter,
						"52d77090fff8198642a51c3b4a67e73c",
						nbticket);
				}
			}
			if (rbbuf != null)
			{
				rbuflen = rbbuf.length;
			}
			else
			{
				if (output_recv_length[0] >= 0)
				{
					output_recv_length[0] = -1030;
				}
			}
			if (output_recv_length[0] < 0)
			{
				rbuflen = output_recv_length[0];
				if (rbuflen == -2)
				{
					err = -2;
				}
				else if (rbuflen == -4)
				{
					err = -99;
				}
				else if (rbuflen == -90)
				{
					err = -102;
				}
				else if (rbuflen == -1027)
				{
					err = -103;
				}
				else if (rbuflen == -1030)
				{
					err = -10;
				}
				else if (rbuflen == -1035)
				{
					err = -60;
				}
				else if (rbuflen == -89)
				{
					err = -41;
				}
				else if (rbuflen == -88)
				{
					err = -12;
				}
				else if (rbuflen == -87)
				{
					err = -24;
				}
				else
				{
					err = -100;
				}
			}
			if (rbuflen >= 0)
			{
				rbbuf_offset = 0;
				err = EFRPCUtility.bufferToint32(rbbuf, rbbuf_offset, pversion, saved_server_handle, encrypt);
				rbbuf_offset += 4;
				// Each returned string is copied into the caller's array up to the shorter of the
				// two lengths. Caller bytes past the copied string keep their old values.
				if (rbbuf[rbbuf_offset++] == 0)
				{
					long_description=null;
				}
				else
				{
					int[] nbytes = new int[1];
					byte[] pval = EFRPCUtility.bufferToString(
						rbbuf, 
						rbbuf_offset,
						zero_terminator,
						pversion,
						saved_server_handle,
						nbytes,
						encrypt);
					// If the caller's array is shorter, the copy is cut off and no terminator is
					// added.
					System.arraycopy(pval,0, long_description,0,  Math.min(pval.length, long_description.length));
					rbbuf_offset += nbytes[0];
				}
				if (rbbuf[rbbuf_offset++] == 0)
				{
					short_description=null;
				}
				else
				{
					int[] nbytes = new int[1];
					byte[] pval = EFRPCUtility.bufferToString(
						rbbuf, 
						rbbuf_offset,
						zero_terminator,
						pversion,
						saved_server_handle,
						nbytes,
						encrypt);
					System.arraycopy(pval,0, short_description,0,  Math.min(pval.length, short_description.length));
					rbbuf_offset += nbytes[0];
				}
				if (rbbuf[rbbuf_offset++] == 0)
				{
					classname=null;
				}
				else
				{
					int[] nbytes = new int[1];
					byte[] pval = EFRPCUtility.bufferToString(
						rbbuf, 
						rbbuf_offset,
						zero_terminator,
						pversion,
						saved_server_handle,
						nbytes,
						encrypt);
					System.arraycopy(pval,0, classname,0,  Math.min(pval.length, classname.length));
					rbbuf_offset += nbytes[0];
				}
				// Leftover or overrun reply bytes make the result -3 even after a successful
				// server status.
				if (rbbuf_offset != rbbuf.length)
				{
					System.err.println("AUTH_getClassInfo: ERROR: output_index "+rbbuf_offset+" != output_length "+rbbuf.length);
					err = -3;
				}
				wbbuf = null;
				rbbuf = null;
			}
		}
		return err;
	}

	public static class trpc_nonblocking_AUTH_getClassInfo extends Thread
	{
		HarmonyServerHandle client_server_handle;
		int index;
		byte[]		classname;
		int			classname_is_null;
		byte[]		short_description;
		int			short_description_is_null;
		byte[]		long_description;
		int			long_description_is_null;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyAUTH auth;
		public trpc_nonblocking_AUTH_getClassInfo(
			HarmonyAUTH auth,
			HarmonyServerHandle client_server_handle, 
			int index, 
			byte[] classname, 
			byte[] short_description, 
			byte[] long_description, 
			HarmonyNBTicket nbticket,
			int trpc_use_backwards)
		{
			super("trpc_nonblocking_AUTH_getClassInfo_thread");
			this.auth = auth;
			classname_is_null = 0;
			short_description_is_null = 0;
			long_description_is_null = 0;
			this.client_server_handle=client_server_handle;
			this.index=index;
			this.classname=classname;
			this.short_description=short_description;
			this.long_description=long_description;
			this.nbticket=nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			client_server_handle = null;
			classname = null;
			short_description = null;
			long_description = null;
			nbticket = null;
		}

		public void run()
		{
			int err = 0;
			if (trpc_use_backwards == 0)
			{
				err = auth.trpc_blocking_AUTH_getClassInfo(
					client_server_handle, 
					index, 
					classname, 
					short_description, 
					long_description, 
					nbticket);
			}
			else
			{
				err = (new BridgeAUTH()).getClassInfo(
					client_server_handle, 
					index, 
					classname, 
					short_description, 
					long_description, 
					nbticket);
			}
			if (nbticket != null)
			{
				nbticket.finished(err);
			}
			free();
		}
	}

	/**
	 * Same dispatch rules as getUserListByClass. A null server_handle always selects the
	 * non-backwards path.
	 */
	public int getClassInfo(
		HarmonyServerHandle server_handle,
		int index,	
		byte[] classname,
		byte[] short_description,
		byte[] long_description,
		HarmonyNBTicket nbticket)
	{
		int status = 0;
		boolean skip_pluggable_encoder = false;
		int trpc_use_backwards = 0;
		if (server_handle != null)
		{
			if (server_handle.backwards)
			{
				trpc_use_backwards = 1;
			}
		}
		if (!skip_pluggable_encoder)
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards != 0)
				{
					status = (new BridgeAUTH()).getClassInfo(
						server_handle,
						index,
						classname,
						short_description,
						long_description,
						nbticket);
				}
				else
				{
					HarmonyNBTicket tmpticket = new HarmonyNBTicket();
					Thread f = new trpc_nonblocking_AUTH_getClassInfo(
						this,
						server_handle,
						index,
						classname,
						short_description,
						long_description,
						tmpticket,
						trpc_use_backwards);
					f.start();
					// The caller waits here. The status comes from the third output of
					// check_progress.
					tmpticket.block();
					tmpticket.cancel();
					double[] arg1 = new double[1];
					int[] arg2 = new int[1];
					int[] arg3 = new int[1];
					tmpticket.check_progress(
						arg1,
						arg2,
						arg3);
					tmpticket = null;
					status = arg3[0];
				}
			}
			else
			{
				status = 0;
				nbticket.server_handle =
					server_handle;
				Thread f = new trpc_nonblocking_AUTH_getClassInfo(
					this,
					server_handle,
					index,
					classname,
					short_description,
					long_description,
					nbticket,
					trpc_use_backwards);
				server_handle.addFunction(f);
				f = null;
			}
		}
		return status;
	}
  private int trpc_blocking_AUTH_getClassInfoAll_fingerprint = -1;
  // AUTH_getClassInfoAll blocking call
  public int trpc_blocking_AUTH_getClassInfoAll
      (HarmonyServerHandle server_handle, byte classes[][], byte short_descriptions[][],
       byte long_descriptions[][], int num_classes[],
       HarmonyNBTicket nbticket) {
    // These strings go only to the fingerprint lookup, and narrow_sig also goes with the call
    // unless the fingerprint is 1.
    String wide_sig = "0d983faaecaf7ead573d36c6b0b9ce8e";
    String narrow_sig = "510a9be420cf21b7d1e78bc30278ce92";
    int retval = 0;
    int[] on_stack_buffer_length = new int[1];
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    int type_id = 0;
    byte on_stack_input_buffer[] = null;
    int on_stack_input_length = 0;
    byte output_buffer[] = null;

    // a missing server handle is reported before it is used
    if (server_handle == null) {
      return -12;
    }

    // set trpc_blocking_AUTH_getClassInfoAll_fingerprint
    if (trpc_blocking_AUTH_getClassInfoAll_fingerprint == -1) {
      // The lookup runs once per instance and its result is cached. -1 means not yet looked up. 0
      // makes every later call return -99 without contacting the server. 1 sends "match" in place
      // of narrow_sig. -2 is reset below, so that result is not kept.
      trpc_blocking_AUTH_getClassInfoAll_fingerprint =
        server_handle.trpc_client_fingerprint_lookup(wide_sig,
                                                     narrow_sig);
    }
    if (trpc_blocking_AUTH_getClassInfoAll_fingerprint == 0) {
      return -99;
    }
    // A -2 result still drives this call, but the field goes back to -1 so the next call repeats
    // the lookup.
    if (trpc_blocking_AUTH_getClassInfoAll_fingerprint == -2) {
      trpc_blocking_AUTH_getClassInfoAll_fingerprint = -1;
    }

    int error = 0;
    int call_status[] = new int[1];

    /* take mutex to prevent race condition between here and
       server_handle auth */
    synchronized(server_handle.fish_state_mutex) {
    // The counter is read under fish_state_mutex, and the lock is held through the network call
    // and the unpacking, so calls through this mutex run one at a time.
    long client_random_double = EFRPCUtility.getFishCounter(server_handle);
    int trpc_version = 0;
    int encrypt = 0;
    boolean zero_terminator = false;
    trpc_version = server_handle.trpc_version;
    encrypt = server_handle.encrypt;
          zero_terminator = server_handle.zero_terminator;

    // calculate the request_value size

    on_stack_buffer_length[0] = 0;

    // hidden  int
    ++on_stack_buffer_length[0];    // for possible indicator
    // With num_classes present the request is 1 + 4 + 3 = 8 bytes, and without it 4 bytes. The
    // three arrays are only filled by the reply, so each sends just its indicator.
    if (num_classes != null) {
      on_stack_buffer_length[0] += 4;     // for int buffer
    }
    // long_descriptions  buffer
    ++on_stack_buffer_length[0];    // for possible indicator
    // short_descriptions  buffer
    ++on_stack_buffer_length[0];    // for possible indicator
    // classes  buffer
    ++on_stack_buffer_length[0];    // for possible indicator

    // calculate size of fixed length parts
    // and leave room for possible indicators
    // everything gets an indicator by default
    // leave room for bytes values
    on_stack_input_length = (on_stack_buffer_length[0] +
                             0);        // for variables put on stack
    // make sure there is enough room but not too much.
    if (on_stack_input_length > 0) {
      on_stack_input_buffer = new byte[on_stack_input_length];
    }

    // pack values

    if (num_classes == null) {
      // Packing order (count, long_descriptions, short_descriptions, classes) is also the order
      // the reply is read back. The size count above only has to sum to the same bytes.
      on_stack_input_buffer[input_index++] = 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
      EFRPCUtility.int32ToBuffer(on_stack_input_buffer, input_index,
                                 num_classes[0], trpc_version, server_handle, encrypt);
      input_index += 4;
    } // pack hidden int

    // pack outgoing  buffers (from inside to outside)
    if (long_descriptions == null) {
      on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
    }       // pack long_descriptions pool strings
    if (short_descriptions == null) {
      on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
    }       // pack short_descriptions pool strings
    if (classes == null) {
      on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
    }       // pack classes pool strings

    // A size mismatch is only logged; the request is still sent.
    if (input_index != on_stack_input_length) {
      System.err.println("AUTH" + "_getClassInfoAll" + ": ERROR: input_index " + input_index + " != input_length " + on_stack_input_length);
    }

      // do the call
      call_status    [0] = 0;
      if (error != 0) {
        call_status    [0] = -89;
        output_buffer   = null;
      }
      if (server_handle.m_socket == null) {
        call_status    [0] = -88;
        output_buffer   = null;
      }

      if (call_status    [0] == 0) {
        // Only a fingerprint of exactly 1 sends "match"; -2 and every other nonzero value send
        // narrow_sig.
        if (trpc_blocking_AUTH_getClassInfoAll_fingerprint == 1) {
          output_buffer =
            server_handle.m_socket.trpc_call("AUTH" +
                                             "_getClassInfoAll",
                                             on_stack_input_buffer,
                                             call_status, trpc_version, 1,
                                             15, server_handle.timeout,
                                             0, client_random_double,
                                             "match", nbticket);
        } else {
          output_buffer =
            server_handle.m_socket.trpc_call("AUTH" +
                                             "_getClassInfoAll",
                                             on_stack_input_buffer,
                                             call_status, trpc_version, 1,
                                             15, server_handle.timeout,
                                             0, client_random_double,
                                             narrow_sig, nbticket);
        }
      }
      // A null reply without an error status is turned into -1030, which maps to -10 below.
      if (output_buffer != null) {
        output_length = output_buffer.length;
      } else {
        if (call_status    [0] >= 0) {
          call_status    [0] = -1030;
        }
      }
      // Transport statuses become return codes here, and unlisted ones become -100. A missing
      // socket gives -12, the same code as a null handle.
      if (call_status    [0] < 0) {
        error = call_status    [0];
        // a negative length skips the unpacking below
        output_length = error;
        if (error == -2) {
          retval = -2;
        } else if (error == -4) {
          retval = -99;
        } else if (error == -90) {
          retval = -102;
        } else if (error == -1027) {
          retval = -103;
        } else if (error == -1030) {
          retval = -10;
        } else if (error == -1035) {
          retval = -60;
        } else if (error == -89) {
          retval = -41;
        } else if (error == -88) {
          retval = -12;
        } else if (error == -87) {
          retval = -24;
        } else {
          retval = -100;
        }
      }

    // unpack values
    if (output_length >= 0) {
    unpack: {
    // At least 5 bytes are needed, the 4-byte return value plus the count indicator, so the reads
    // at index 4 below stay in bounds.
    if (output_length < 5) {
      retval = -3;
      break unpack;
    }
    // The server's return value becomes retval, but any format error below replaces it with -3.
    retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
    output_index += 4;  // unpack  int return value
    if (num_classes != null) {
      if (output_buffer[output_index++] == 0) {
        // Only the local reference is cleared, so the caller's array keeps its old value. count
        // then becomes 0, so no strings are read.
        num_classes = null;
      } else {
        if (output_index + 4 > output_length) {
          retval = -3;
          break unpack;
        }
        num_classes[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
      }
    } else {
      // skip the returned count
      if (output_buffer[output_index++] != 0) {
        output_index += 4;
      }
    }
    int count = (num_classes != null) ? num_classes[0] : 0;
    // unpack incoming  buffer
    if (output_index >= output_length) {
      retval = -3;
      break unpack;
    }
    if (output_buffer[output_index++] == 0) {
      // also indicates null
      long_descriptions = null;
    } else {
      // The reply's count must fit the caller's array. A null array passes only when count is 0,
      // and a negative count is rejected.
      if (count < 0 || count > (long_descriptions == null ? 0 : long_descriptions.length)) {
        retval = -3;
        break unpack;
      }
      for (int i = 0 ; i < count ; ++i) {
        // From version 2 each entry has its own indicator, and 0 leaves that entry null. Older
        // versions always carry a string.
        if (trpc_version >= 2) {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          type_id = (int) output_buffer[output_index++];  // per-string indicator
        } else {
          type_id = 16;   // older protocol has no per-string indicator
        }
        if (type_id == 0) {
          long_descriptions[i] = null;
        } else {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          {
            // bufferToString reports the bytes it consumed in my_string_length, which moves the
            // index to the next entry.
            int[] my_string_length = new int[1];
            long_descriptions[i] =
              EFRPCUtility.bufferToString(output_buffer, output_index,
                                          zero_terminator, trpc_version, server_handle, my_string_length, encrypt);
            output_index += my_string_length[0];
          };
        }
      }
    }
    // unpack incoming  buffer
    if (output_index >= output_length) {
      retval = -3;
      break unpack;
    }
    if (output_buffer[output_index++] == 0) {
      // also indicates null
      short_descriptions = null;
    } else {
      if (count < 0 || count > (short_descriptions == null ? 0 : short_descriptions.length)) {
        retval = -3;
        break unpack;
      }
      for (int i = 0 ; i < count ; ++i) {
        if (trpc_version >= 2) {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          type_id = (int) output_buffer[output_index++];  // per-string indicator
        } else {
          type_id = 16;   // older protocol has no per-string indicator
        }
        if (type_id == 0) {
          short_descriptions[i] = null;
        } else {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          {
            int[] my_string_length = new int[1];
            short_descriptions[i] =
              EFRPCUtility.bufferToString(output_buffer, output_index,
                                          zero_terminator, trpc_version, server_handle, my_string_length, encrypt);
            output_index += my_string_length[0];
          };
        }
      }
    }
    // unpack incoming  buffer
    if (output_index >= output_length) {
      retval = -3;
      break unpack;
    }
    if (output_buffer[output_index++] == 0) {
      // also indicates null
      classes = null;
    } else {
      if (count < 0 || count > (classes == null ? 0 : classes.length)) {
        retval = -3;
        break unpack;
      }
      for (int i = 0 ; i < count ; ++i) {
        if (trpc_version >= 2) {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          type_id = (int) output_buffer[output_index++];  // per-string indicator
        } else {
          type_id = 16;   // older protocol has no per-string indicator
        }
        if (type_id == 0) {
          classes[i] = null;
        } else {
          if (output_index >= output_length) {
            retval = -3;
            break unpack;
          }
          {
            int[] my_string_length = new int[1];
            classes[i] =
              EFRPCUtility.bufferToString(output_buffer, output_index,
                                          zero_terminator, trpc_version, server_handle, my_string_length, encrypt);
            output_index += my_string_length[0];
          };
        }
      }
    }
    // Leftover or overrun bytes fail the whole call with -3, even though the arrays may already be
    // partly filled.
    if (output_index != output_length) {
      System.err.println("AUTH" + "_getClassInfoAll" + ": ERROR: output_index " + output_index + " != output_length " + output_length);
      retval = -3; }
    }
    }
    } // sync on fish_state_mutex
return retval;
  }

  // Worker that runs AUTH_getClassInfoAll and reports the result on its ticket.
  public static class trpc_nonblocking_AUTH_getClassInfoAll extends Thread {
    int classes_is_null;
    HarmonyServerHandle server_handle;
    byte classes[][];
    int short_descriptions_is_null;
    byte short_descriptions[][];
    int long_descriptions_is_null;
    byte long_descriptions[][];
    int num_classes_is_null;
    int num_classes[];
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyAUTH owner;
    public trpc_nonblocking_AUTH_getClassInfoAll
        (HarmonyAUTH ref, HarmonyServerHandle server_handle, byte classes[][],
         byte short_descriptions[][], byte long_descriptions[][],
         int num_classes[], HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_AUTH_getClassInfoAll_thread");
      this.owner = ref;
      classes_is_null = 0;
      short_descriptions_is_null = 0;
      long_descriptions_is_null = 0;
      num_classes_is_null = 0;
      this.server_handle = server_handle;
      this.classes = classes;
      this.short_descriptions = short_descriptions;
      this.long_descriptions = long_descriptions;
      this.num_classes = num_classes;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free() {
      server_handle = null;
      classes = null;
      short_descriptions = null;
      long_descriptions = null;
      nbticket = null;
    }
    public void run() {
      int retval = 0;
      // 0 runs the blocking call on the owning instance, and any other value goes through a new
      // BridgeAUTH.
      if (trpc_use_backwards == 0) {
        retval = owner.trpc_blocking_AUTH_getClassInfoAll
            (server_handle, classes, short_descriptions, long_descriptions,
             num_classes, nbticket);
      } else {
        BridgeAUTH backwards = new BridgeAUTH();
        retval = backwards.getClassInfoAll(server_handle, classes, short_descriptions, long_descriptions, num_classes, nbticket);
      }
      // The result reaches the ticket before free() drops the references. With no ticket the
      // result is dropped.
      if (nbticket != null) {
        nbticket.finished(retval);
      }
      free();
    }
  }

  // Runs AUTH_getClassInfoAll through the bridge for backwards handles,
  // waits on a worker thread without a ticket, or queues it on the handle with one.
  public int getClassInfoAll
      (HarmonyServerHandle handle, byte classes[][], byte short_descriptions[][],
       byte long_descriptions[][], int num_classes[],
       HarmonyNBTicket nbticket) {
    int retval = 0;
    boolean nb = false;
    boolean bw = false;
    // A null handle is not rejected here. Without a ticket it reaches the blocking call, which
    // returns -12.
    if (handle != null) {
      if (handle.backwards) {
        bw = true;
      }
    }
    if (!nb) {
      if (nbticket == null) {
        // Without a ticket, a backwards handle is served by the bridge on the caller's thread.
        if (bw) {
          retval = new BridgeAUTH().getClassInfoAll
              (handle, classes, short_descriptions, long_descriptions,
               num_classes, nbticket);
        } else {
          // Otherwise a private ticket is made, the worker is started and this thread waits in
          // block(). The result is then read from the ticket's error slot.
          nbticket = new HarmonyNBTicket();
          trpc_nonblocking_AUTH_getClassInfoAll x =
              new trpc_nonblocking_AUTH_getClassInfoAll
              (this, handle, classes, short_descriptions, long_descriptions,
               num_classes, nbticket, bw?1:0);
          x.start();
          nbticket.block();
          nbticket.cancel();
          double[] progress = new double[1];
          int state[] = new int[1];
          int error[] = new int[1];
          nbticket.check_progress(progress, state, error);
          retval = error[0];
        }
      } else {
        // With a caller's ticket the handle must not be null, because it is dereferenced here. The
        // method returns 0 at once and the real result arrives on the ticket.
        nbticket.server_handle = handle;
        retval = 0;     // launched ok maybe
        handle.addFunction(new trpc_nonblocking_AUTH_getClassInfoAll
            (this, handle, classes, short_descriptions, long_descriptions,
             num_classes, nbticket, bw?1:0));
      }
    }
    return (retval);
  }
  private int trpc_blocking_AUTH_needPassword_fingerprint = -1;
  // AUTH_needPassword blocking call
  public int trpc_blocking_AUTH_needPassword
      (HarmonyServerHandle server_handle, byte usernames[][], boolean needs_password[],
       int num_users[],
       HarmonyNBTicket nbticket) {
    String wide_sig = "24d8158a7cfa7bf891fd7fe3198f2011";
    String narrow_sig = "5b80facf1ed007092dcfdefbb5a109fd";
    int retval = 0;
    int[] on_stack_buffer_length = new int[1];
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte on_stack_input_buffer[] = null;
    int on_stack_input_length = 0;
    byte output_buffer[] = null;

    // a missing server handle is reported before it is used
    if (server_handle == null) {
      return -12;
    }

    // set trpc_blocking_AUTH_needPassword_fingerprint
    if (trpc_blocking_AUTH_needPassword_fingerprint == -1) {
      trpc_blocking_AUTH_needPassword_fingerprint =
        server_handle.trpc_client_fingerprint_lookup(wide_sig,
                                                     narrow_sig);
    }
    if (trpc_blocking_AUTH_needPassword_fingerprint == 0) {
      return -99;
    }
    if (trpc_blocking_AUTH_needPassword_fingerprint == -2) {
      trpc_blocking_AUTH_needPassword_fingerprint = -1;
    }

    int error = 0;
    int call_status[] = new int[1];

    /* take mutex to prevent race condition between here and
       server_handle auth */
    synchronized(server_handle.fish_state_mutex) {
    long client_random_double = EFRPCUtility.getFishCounter(server_handle);
    int trpc_version = 0;
    int encrypt = 0;
    boolean zero_terminator = false;
    trpc_version = server_handle.trpc_version;
    encrypt = server_handle.encrypt;
          zero_terminator = server_handle.zero_terminator;

    // calculate the request_value size

    on_stack_buffer_length[0] = 0;

    // usernames  buffer
    ++on_stack_buffer_length[0];    // for possible indicator
    // A non-null usernames needs a non-null num_users whose value is at most usernames.length.
    // Each user adds its string length plus a terminator, and from version 2 one indicator byte.
    if (usernames != null) {
      int strlen = 0;
      // Example at version 2 with num_users 2 and usernames "ab" and null: 1 + (1 + 3) + 1 = 6
      // here, plus 1 + 1 + 4 below, for 12 bytes.
      for (int i = 0 ; i < num_users[0] ; ++i) {
        if (trpc_version >= 2) { ++strlen; }
        if (usernames[i] != null) {
          strlen += EFRPCUtility.bytestrlen(usernames[i]) + 1;
        }
        on_stack_buffer_length[0] += strlen;
        strlen = 0;
      }
    }
    // hidden  int
    ++on_stack_buffer_length[0];    // for possible indicator
    ++on_stack_buffer_length[0];    // for possible indicator
    if (num_users != null) {
      on_stack_buffer_length[0] += 4;     // for int buffer
    }

    // calculate size of fixed length parts
    // and leave room for possible indicators
    // everything gets an indicator by default
    // leave room for bytes values
    on_stack_input_length = (on_stack_buffer_length[0] +
                             0);        // for variables put on stack
    // make sure there is enough room but not too much.
    if (on_stack_input_length > 0) {
      on_stack_input_buffer = new byte[on_stack_input_length];
    }

    // pack values

    if (num_users == null) {
      // The request is sent in the order count, needs_password, usernames. The reply holds only
      // the return value, the count and needs_password.
      on_stack_input_buffer[input_index++] = 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
      EFRPCUtility.int32ToBuffer(on_stack_input_buffer, input_index,
                                 num_users[0], trpc_version, server_handle, encrypt);
      input_index += 4;
    } // pack hidden int

    // needs_password is only filled by the reply, so only its indicator is sent.
    if (needs_password == null) {
      on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
    } // pack hidden bytes
    if (usernames == null) {
      on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
    } else {
      on_stack_input_buffer[input_index++] = (byte) 16;
      for (int i = 0 ; i < num_users[0] ; ++i) {
        if (usernames[i] == null) {
          on_stack_input_buffer[input_index++] = (byte) 0;  // no indicator for empty
        } else {
          if (trpc_version >= 2) {
            on_stack_input_buffer[input_index++] = (byte) 16;
          }

          // Only strlen bytes are copied from the caller's array, and one zero byte is always
          // written after them.
          int strlen = EFRPCUtility.bytestrlen(usernames[i]);
          System.arraycopy(usernames[i], 0,
                           on_stack_input_buffer, input_index, strlen);
          // From version 12, or at versions 10 and 11 with encrypt 1, the terminator is written
          // first and all strlen + 1 bytes pass through encryptByte. Otherwise the bytes go out
          // unchanged. Both paths write strlen + 1 bytes, matching the count above.
          if ((trpc_version >= 10)  && ((trpc_version >= 12) ? true : (encrypt == 1))) {
            // add extra null
            on_stack_input_buffer[input_index + strlen] = 0;

            // pass over for process strings on way out
            for (int j = input_index ; j < (input_index + strlen + 1) ; ++j) {
              on_stack_input_buffer[j] =
                EFRPCUtility.encryptByte(on_stack_input_buffer[j], server_handle);
            }
            input_index += (strlen + 1);
          } else {
            // old way
            input_index += strlen;
            on_stack_input_buffer[input_index++] = 0;   // null terminator
          }
        };

      }

    } // pack users pool strings

    if (input_index != on_stack_input_length) {
      System.err.println("AUTH" + "_needPassword" + ": ERROR: input_index " + input_index + " != input_length " + on_stack_input_length);
    }

      // do the call
      call_status    [0] = 0;
      if (error != 0) {
        call_status    [0] = -89;
        output_buffer   = null;
      }
      if (server_handle.m_socket == null) {
        call_status    [0] = -88;
        output_buffer   = null;
      }

      if (call_status    [0] == 0) {
        if (trpc_blocking_AUTH_needPassword_fingerprint == 1) {
          output_buffer =
            server_handle.m_socket.trpc_call("AUTH" +
                                             "_needPassword",
                                             on_stack_input_buffer,
                                             call_status, trpc_version, 1,
                                             15, server_handle.timeout,
                                             0, client_random_double,
                                             "match", nbticket);
        } else {
          output_buffer =
            server_handle.m_socket.trpc_call("AUTH" +
                                             "_needPassword",
                                             on_stack_input_buffer,
                                             call_status, trpc_version, 1,
                                             15, server_handle.timeout,
                                             0, client_random_double,
                                             narrow_sig, nbticket);
        }
      }
      if (output_buffer != null) {
        output_length = output_buffer.length;
      } else {
        if (call_status    [0] >= 0) {
          call_status    [0] = -1030;
        }
      }
      if (call_status    [0] < 0) {
        error = call_status    [0];
        // a negative length skips the unpacking below
        output_length = error;
        if (error == -2) {
          retval = -2;
        } else if (error == -4) {
          retval = -99;
        } else if (error == -90) {
          retval = -102;
        } else if (error == -1027) {
          retval = -103;
        } else if (error == -1030) {
          retval = -10;
        } else if (error == -1035) {
          retval = -60;
        } else if (error == -89) {
          retval = -41;
        } else if (error == -88) {
          retval = -12;
        } else if (error == -87) {
          retval = -24;
        } else {
          retval = -100;
        }
      }

    // unpack values
    if (output_length >= 0) {
    unpack: {
    if (output_length < 5) {
      retval = -3;
      break unpack;
    }
    retval = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
    output_index += 4;  // unpack  int return value
    if (num_users != null) {
      if (output_buffer[output_index++] == 0) {
        // The caller's array keeps its value, and count becomes 0, so no booleans are read.
        num_users = null;
      } else {
        if (output_index + 4 > output_length) {
          retval = -3;
          break unpack;
        }
        num_users[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
      }
    } else {
      // skip the returned count
      if (output_buffer[output_index++] != 0) {
        output_index += 4;
      }
    }
    int count = (num_users != null) ? num_users[0] : 0;
    // unpack incoming  buffer
    if (output_index >= output_length) {
      retval = -3;
      break unpack;
    }
    if (output_buffer[output_index++] == 0) {
      // also indicates null
      needs_password = null;
    } else {
      // The returned count must fit needs_password, and a null array is accepted only for a count
      // of 0.
      if (count < 0 || count > (needs_password == null ? 0 : needs_password.length)) {
        retval = -3;
        break unpack;
      }
      for (int i = 0 ; i < count ; ++i) {
        // Each boolean takes 4 bytes in the reply.
        if (output_index + 4 > output_length) {
          retval = -3;
          break unpack;
        }
        needs_password[i] = EFRPCUtility.bufferToboolean(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
      }
    }
    // Any byte left over or overrun turns the result into -3, even after needs_password was partly
    // written.
    if (output_index != output_length) {
      System.err.println("AUTH" + "_needPassword" + ": ERROR: output_index " + output_index + " != output_length " + output_length);
      retval = -3; }
    }
    }
    } // sync on fish_state_mutex
return retval;
  }

  // Worker that runs AUTH_needPassword and reports the result on its ticket.
  public static class trpc_nonblocking_AUTH_needPassword extends Thread {
    int usernames_is_null;
    HarmonyServerHandle server_handle;
    byte usernames[][];
    int needs_password_is_null;
    boolean needs_password[];
    int num_users_is_null;
    int num_users[];
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyAUTH owner;
    public trpc_nonblocking_AUTH_needPassword
        (HarmonyAUTH ref, HarmonyServerHandle server_handle, byte usernames[][], boolean needs_password[], int num_users[], HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_AUTH_needPassword_thread");
      this.owner = ref;
      usernames_is_null = 0;
      needs_password_is_null = 0;
      num_users_is_null = 0;
      this.server_handle = server_handle;
      this.usernames = usernames;
      this.needs_password = needs_password;
      this.num_users = num_users;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free() {
      server_handle = null;
      usernames = null;
      nbticket = null;
    }
    public void run() {
      int retval = 0;
      if (trpc_use_backwards == 0) {
      retval = owner.trpc_blocking_AUTH_needPassword(server_handle, usernames, needs_password, num_users, nbticket);
      } else {
        BridgeAUTH backwards = new BridgeAUTH();
        retval = backwards.needPassword(server_handle, usernames, needs_password, num_users, nbticket);
      }
      if (nbticket != null) {
        nbticket.finished(retval);
      }
      free();
    }
  }

  // Runs AUTH_needPassword through the bridge for backwards handles,
  // waits on a worker thread without a ticket, or queues it on the handle with one.
  public int needPassword
      (HarmonyServerHandle handle, byte usernames[][], boolean needs_password[], int num_users[], HarmonyNBTicket nbticket) {
    int retval = 0;
    boolean nb = false;
    boolean bw = false;
    if (handle != null) {
      if (handle.backwards) {
        bw = true;
      }
    }
    if (!nb) {
      if (nbticket == null) {
        if (bw) {
          retval = new BridgeAUTH().needPassword
              (handle, usernames, needs_password, num_users, nbticket);
        } else {
          nbticket = new HarmonyNBTicket();
          trpc_nonblocking_AUTH_needPassword x =
              new trpc_nonblocking_AUTH_needPassword
              (this, handle, usernames, needs_password, num_users, nbticket, bw?1:0);
          x.start();
          nbticket.block();
          nbticket.cancel();
          double[] progress = new double[1];
          int state[] = new int[1];
          int error[] = new int[1];
          nbticket.check_progress(progress, state, error);
          retval = error[0];
        }
      } else {
        // As with getClassInfoAll, a caller's ticket requires a non-null handle, and 0 only means
        // the worker was handed to the handle.
        nbticket.server_handle = handle;
        retval = 0;     // launched ok maybe
        handle.addFunction(new trpc_nonblocking_AUTH_needPassword
            (this, handle, usernames, needs_password, num_users, nbticket, bw?1:0));
      }
    }
    return (retval);
  }
    // Encode the function arguments into a request byte array,
    // then call the server's trpc socket.
    // On return of trpc_call, decode the reply byte array,
    // and fill in the function's return values.
    public int trpc_blocking_AUTH_checkAccessByName(HarmonySessionHandle client_handle, int trpc_device, byte[] trpc_classname, byte[] trpc_username, boolean[] trpc_allowed, HarmonyNBTicket nbticket)
    {
        // Returns the server's return code, or a negative code mapped from a transport error
        // below. Returns -99 when the fingerprint lookup gave 0, and -3 when the reply holds more
        // bytes than were decoded.
        String trpc_COLRBase_trpc_dest_name = "AUTH_checkAccessByName";

        byte[] input_buffer = null;

        int trpc_input_index = 0;
        int outstringlen;

        int output_length = 0;
        int output_index = 0;
        byte[] output_buffer = null;
        int long_integer = 0;
        int trpc_return_value = 0;
        int client_timed_out = 0;

        // --------- Flags and fingerprint:
        if (trpc_blocking_AUTH_checkAccessByName_fingerprint == -1 && client_handle != null && client_handle.server_handle != null)
            trpc_blocking_AUTH_checkAccessByName_fingerprint = client_handle.server_handle.trpc_client_fingerprint_lookup("7c6fd34b5b45526a7b3bcf6148ccb09f", "ede758d089e2db6df37d597d7749683d");
        // A cached lookup result of 0 refuses the call outright. Only -1 triggers a lookup, so a
        // cached 1 or any other value is reused on later calls.
        if (trpc_blocking_AUTH_checkAccessByName_fingerprint == 0)
            return -99;
        // With -2 this call still goes ahead, sending the second lookup string rather than
        // "match"; only the next call looks the fingerprint up again.
        if (trpc_blocking_AUTH_checkAccessByName_fingerprint == -2)
            trpc_blocking_AUTH_checkAccessByName_fingerprint = -1; // look it up again on the next call

        // ============== sanity check =================
        if (client_handle.server_handle == null)
            return -12;

        // The lock is held across encoding, the socket call and decoding, so calls sharing one
        // server handle run one at a time. The fish counter read below belongs to this request
        // only.
        synchronized (client_handle.server_handle.fish_state_mutex)
        {

            // ============== retrieve trpc version, etc ===============
            long lfish = EFRPCUtility.getFishCounter(client_handle.server_handle);
            int trpc_version = client_handle.server_handle.trpc_version;
            int do_encryption = client_handle.server_handle.encrypt;
            boolean zterm = client_handle.server_handle.zero_terminator;
            // ============== Arguments =====================
            final int raw_method_numfixedargs = 1;
            final int raw_method_flags = 15;

            int tot_request = 0;

            // ---------------Arguments sizes-:
            {
                // The size pass lists the fields in a different order from the write pass below,
                // but the sums agree. Example: classname "ab" and username "xyz" give
                // 4+4+1+(2+1)+1+(3+1)+1 = 18. The writes take 1 + (1+3+1) + (1+2+1) + 4 + 4 = 18.
                tot_request += 4; // trpc_device
                tot_request += 4; // client secure handle
                tot_request += 1; // int_IsPointer
                if (trpc_classname != null)
                {
                    int stringarglen = EFRPCUtility.bytestrlen(trpc_classname);
                    tot_request += 0;
                    tot_request += stringarglen+1; // string plus zero terminator
                }
                tot_request += 1; // int_IsPointer
                if (trpc_username != null)
                {
                    int stringarglen = EFRPCUtility.bytestrlen(trpc_username);
                    tot_request += 0;
                    tot_request += stringarglen+1; // string plus zero terminator
                }
                tot_request += 1; // int_IsPointer
            }

            input_buffer = new byte[tot_request];
            // The first byte tells the server whether a result slot is wanted: 0x10 when the
            // caller passed an array, 0 when it did not.
            if (trpc_allowed == null)
            {
                input_buffer[trpc_input_index++] = 0;
            }
            else
            {
                input_buffer[trpc_input_index++] = 0x10;
            }

            // A null string is sent as a single 0 byte with no body, matching the 1 byte counted
            // for it in the size pass.
            if (trpc_username == null)
            {
                input_buffer[trpc_input_index++] = 0;
            }
            else
            {
                input_buffer[trpc_input_index++] = (byte) 0x10; // is a pointer
                outstringlen = EFRPCUtility.bytestrlen(trpc_username);
                // Only bytestrlen bytes are copied, the same count used when sizing, so the
                // terminator is always written here rather than taken from the caller's array.
                System.arraycopy(trpc_username, 0, input_buffer, trpc_input_index, outstringlen);
                // Username bytes are encrypted from protocol version 12 on regardless of the
                // encrypt flag. For versions 10 and 11 they are encrypted only when encrypt is 1,
                // and below 10 never.
                if (trpc_version >= 10 &&
                        (12 > trpc_version ? do_encryption == 1 : true))
                {

                    // The terminator is written before the loop so it is encrypted along with the
                    // text. Both branches advance the index by outstringlen + 1.
                    input_buffer[trpc_input_index + outstringlen] = 0;
                    for (int stringi = trpc_input_index; stringi < trpc_input_index + outstringlen + 1; ++stringi)
                    {
                        input_buffer[stringi] = EFRPCUtility.encryptByte(input_buffer[stringi], client_handle.server_handle);
                    }
                    trpc_input_index += outstringlen + 1;
                }
                else
                {
                    trpc_input_index += outstringlen;
                    input_buffer[trpc_input_index++] = 0; // byte-encoded zero terminator for string
                }
            }
            if (trpc_classname == null)
            {
                input_buffer[trpc_input_index++] = 0;
            }
            else
            {
                input_buffer[trpc_input_index++] = (byte) 0x10; // is a pointer
                outstringlen = EFRPCUtility.bytestrlen(trpc_classname);
                System.arraycopy(trpc_classname, 0, input_buffer, trpc_input_index, outstringlen);
                if (trpc_version >= 10 &&
                        do_encryption == 1)
                {

                    input_buffer[trpc_input_index + outstringlen] = 0;
                    for (int stringi = trpc_input_index; stringi < trpc_input_index + outstringlen + 1; ++stringi)
                    {
                        input_buffer[stringi] = EFRPCUtility.encryptByte(input_buffer[stringi], client_handle.server_handle);
                    }
                    trpc_input_index += outstringlen + 1;
                }
                else
                {
                    trpc_input_index += outstringlen;
                    input_buffer[trpc_input_index++] = 0; // byte-encoded zero terminator for string
                }
            }
            // The integers follow the strings: device, then the session's secure handle, 4 bytes
            // each.
            EFRPCUtility.int32ToBuffer(input_buffer, trpc_input_index, trpc_device, trpc_version, client_handle.server_handle,do_encryption);
            trpc_input_index += 4; // trpc_device
            EFRPCUtility.int32ToBuffer(input_buffer, trpc_input_index, client_handle.secure_handle, trpc_version, client_handle.server_handle,do_encryption);
            trpc_input_index += 4; // trpc_client_handle
            // A size mismatch is only logged; the request is still sent.
            if (trpc_input_index != tot_request)
            {
                System.err.println("AUTH_checkAccessByName: ERROR: input_index " + trpc_input_index + " != input_length " + tot_request);
            }

            // =========== Call the method and retrieve outputs
            int rv[] = new int[1];
            rv[0] = 0;

            if (client_timed_out != 0)
            {
                rv[0] = -89;
                output_buffer = null;
            }

            // With no socket the call is not attempted, and -88 maps to -12 below.
            if (client_handle.server_handle.m_socket == null)
            {
                rv[0] = -88;
                output_buffer = null;
            }

            if (rv[0] == 0)
            {
                // When the cached fingerprint is 1 the call carries "match"; any other value sends
                // the second lookup string instead.
                if (trpc_blocking_AUTH_checkAccessByName_fingerprint == 1)
                    output_buffer = client_handle.server_handle.m_socket.trpc_call(trpc_COLRBase_trpc_dest_name, input_buffer, rv, trpc_version, raw_method_numfixedargs, raw_method_flags, client_handle.server_handle.timeout, 0, lfish,
                            "match", nbticket);
                else
                    output_buffer = client_handle.server_handle.m_socket.trpc_call(trpc_COLRBase_trpc_dest_name, input_buffer, rv, trpc_version, raw_method_numfixedargs, raw_method_flags, client_handle.server_handle.timeout, 0, lfish,
                            "ede758d089e2db6df37d597d7749683d", nbticket);
            }

            // A null reply with no error code from trpc_call is treated as -1030, which maps to
            // -10.
            if (output_buffer != null)
                output_length = output_buffer.length;
            else if (rv[0] >= 0)
                rv[0] = -1030;
            // ----------trpc and server receipt error decoding---------:
            // map transport error codes to the function's error codes
            if (rv[0] < 0)
            {
                // Setting output_length to the negative code makes the decoding block below skip,
                // so the mapped code is returned even if a buffer came back. Example: -1035
                // returns -60, and any code not listed returns -100.
                output_length = rv[0];
                long_integer = rv[0];
                if (long_integer == -2)
                    trpc_return_value = -2;
                else if (long_integer == -4)
                    trpc_return_value = -99;
                else if (long_integer == -90)
                    trpc_return_value = -102;
                else if (long_integer == -1027)
                    trpc_return_value = -103;
                else if (long_integer == -1030)
                    trpc_return_value = -10;
                else if (long_integer == -1035)
                    trpc_return_value = -60;
                else if (long_integer == -89)
                    trpc_return_value = -41;
                else if (long_integer == -88)
                    trpc_return_value = -12;
                else if (long_integer == -87)
                    trpc_return_value = -24;
                else
                    trpc_return_value = -100;
            }
            // =========== retreive return value and out arguments:
            if (output_length >= 0)
            {
                // Reply layout: a 4-byte return code, one presence byte, then 4 bytes for allowed
                // only if that byte is nonzero. A well-formed reply is therefore 5 or 9 bytes.
                trpc_return_value = EFRPCUtility.bufferToint32(output_buffer, output_index,trpc_version, client_handle.server_handle, do_encryption);
                output_index += 4; // trpc_return_value

                // Even when no array was passed, the index must still move past the 4 value bytes,
                // or the length check below would return -3.
                if (trpc_allowed == null)
                {
                    // skip the value, the caller passed no array for it
                    if (output_buffer[output_index++] != 0)
                        output_index += 4;
                }
                else
                {
                    // If the presence byte is 0, trpc_allowed[0] keeps whatever the caller put
                    // there.
                    if (output_buffer[output_index++] != 0)
                    {

                        trpc_allowed[0] = EFRPCUtility.bufferToboolean(output_buffer, output_index, trpc_version, client_handle.server_handle, do_encryption);
                        output_index += 4;
                    }
                }

                // Replaces the server's return code with -3 when the reply is longer than the
                // fields decoded.
                if (output_index != output_length)
                {
                    System.err.println("AUTH_checkAccessByName: ERROR: output_index " + output_index + " != output_length " + output_length);
                    trpc_return_value = -3;
                }
            }

            return trpc_return_value;
        }
    }
    /**
     * Per-instance cache of the fingerprint lookup; -1 means it has not been looked up yet.
     */
    private int trpc_blocking_AUTH_checkAccessByName_fingerprint = -1;

    /**
     * Runs one checkAccessByName on its own thread and reports the result through the ticket's
     * finished method. use_backwards 0 goes through the blocking encoder; any other value goes
     * through BridgeAUTH.
     */
    public static class trpc_nonblocking_AUTH_checkAccessByName extends Thread
    {
        private final HarmonyAUTH auth;

        HarmonySessionHandle handle;
        int device_index;
        byte[] classname;
        int classname_is_null;
        byte[] username;
        int username_is_null;
        boolean[] allowed;
        int allowed_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_AUTH_checkAccessByName(HarmonyAUTH auth, HarmonySessionHandle handle, int device, byte[] classname,
                byte[] username, boolean[] allowed, HarmonyNBTicket ticket, int use_backwards)
        {
            super("trpc_nonblocking_AUTH_checkAccessByName_thread");

            this.auth = auth;
            classname_is_null = 0;
            username_is_null = 0;
            allowed_is_null = 0;
            this.handle = handle;
            device_index = device;
            this.classname = classname;
            this.username = username;
            this.allowed = allowed;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;
        }

        /**
         * Drops references once the call is done. allowed is not cleared; the result already sits
         * in the caller's array.
         */
        public void free()
        {
            handle = null;
            classname = null;
            username = null;
            nbticket = null;
        }

        public void run()
        {
            int err = 0;
            if (trpc_use_backwards==0)
            {
                err = auth.trpc_blocking_AUTH_checkAccessByName(handle, device_index, classname, username, allowed, nbticket);
            }
            else // use backwards.
            {
                BridgeAUTH bridge_instance = new BridgeAUTH();
                err = bridge_instance.checkAccessByName(handle, device_index, classname, username, allowed, nbticket);
            }
            // With no ticket, the return code is discarded.
            if (null != nbticket)
                nbticket.finished(err);
            free();
            return;
        }
    }
    /**
     * Checks whether a user is allowed access to a class of users.
     * <p>
     * If the NBTicket parameter is not null, the call runs on a separate thread and
     * returns immediately; the function's return code is then passed to the NBTicket's
     * "finished" method. If the NBTicket is null, the call waits for the server's response.
     * @param clienthandle the session being used.
     * @param device the device index.
     * @param classname name of the class of users to test.
     * @param username name of the user for which access is to be tested.
     * @param allowed receives whether the user has access.
     * @param nbticket the nbticket to be used for asynchronous processing, or null.
     * @return if nbticket was null, the function's return code; otherwise 0.
     */
    public int checkAccessByName(HarmonySessionHandle clienthandle,
                                    int device,
                                    byte[] classname,
                                    byte[] username,
                                    boolean[] allowed,
                                     HarmonyNBTicket nbticket)
    {
        int outTailFuncReturnValue = 0;
        int use_backwards = 0;
        boolean success = false;

        // A backwards server handle routes the call through BridgeAUTH instead of the trpc
        // encoder.
        if (clienthandle.server_handle != null && clienthandle.server_handle.backwards)
        {
            use_backwards = 1;
        }

        if (success == false)
        {
            // Even the blocking path runs the call on a separate thread and waits on a private
            // ticket.
            if (nbticket==null) // blocking version
            {
                if (use_backwards == 0)
                {
                    // run the nonblocking version and wait for it to finish
                    HarmonyNBTicket nbticket_temp = new HarmonyNBTicket();
                    trpc_nonblocking_AUTH_checkAccessByName trpc_temp = new trpc_nonblocking_AUTH_checkAccessByName(this, clienthandle, device, classname, username, allowed, nbticket_temp, use_backwards);
                    trpc_temp.start();
                    // block returns after the worker has reported through finished; the return
                    // code is then read from rv[0] of check_progress.
                    nbticket_temp.block();
                    nbticket_temp.cancel();
                    trpc_temp = null;
                    double [] pl = {0.0};
                    int [] err = {0};
                    int [] rv = {0};
                    nbticket_temp.check_progress(pl, err, rv);
                    nbticket_temp = null;
                    outTailFuncReturnValue  = rv[0];
                }
                else // backwards connection through the bridge
                {
                    // The bridge path runs on the caller's thread, and nbticket is null here.
                    BridgeAUTH bridge_instance = new BridgeAUTH();
                    outTailFuncReturnValue = bridge_instance.checkAccessByName(clienthandle,
                            device,
                            classname,
                            username,
                            allowed,
                            nbticket);
                }
            }
            else //asynchronous version
            {
                // Asynchronous calls always return 0 at once; the real result arrives through
                // nbticket.finished.
                outTailFuncReturnValue = 0;
                // The ticket is tied to the server handle before the worker is handed to
                // addFunction.
                nbticket.server_handle = clienthandle.server_handle;
                trpc_nonblocking_AUTH_checkAccessByName trpc_temp = new trpc_nonblocking_AUTH_checkAccessByName(this, clienthandle, device, classname, username, allowed, nbticket, use_backwards);

                clienthandle.server_handle.addFunction(trpc_temp);
                trpc_temp = null;
            }
        }
        return outTailFuncReturnValue;
    }


    public int trpc_blocking_AUTH_checkAccessByIndex(HarmonySessionHandle client_handle, int trpc_device, int trpc_index, byte[] trpc_username, boolean[] trpc_allowed, HarmonyNBTicket nbticket)
    {
        // Same flow as trpc_blocking_AUTH_checkAccessByName, but the class is sent as a 4-byte
        // index instead of a string. The reply layout and error mapping are the same.
        String trpc_COLRBase_trpc_dest_name = "AUTH_checkAccessByIndex";

        byte[] input_buffer = null;

        int trpc_input_index = 0;
        int outstringlen;

        int output_length = 0;
        int output_index = 0;
        byte[] output_buffer = null;
        int long_integer = 0;
        int trpc_return_value = 0;
        int client_timed_out = 0;

        // --------- Flags and fingerprint:
        if (trpc_blocking_AUTH_checkAccessByIndex_fingerprint == -1 && client_handle != null && client_handle.server_handle != null)
            trpc_blocking_AUTH_checkAccessByIndex_fingerprint = client_handle.server_handle.trpc_client_fingerprint_lookup("5c05a859acbfda802f27ae11f36e6fa0", "da673ff07e5179183ea2d0ee5fb2729c");
        // A cached lookup result of 0 refuses the call; only -1 triggers a lookup.
        if (trpc_blocking_AUTH_checkAccessByIndex_fingerprint == 0)
            return -99;
        // With -2 this call still goes ahead with the second lookup string; only the next call
        // looks it up again.
        if (trpc_blocking_AUTH_checkAccessByIndex_fingerprint == -2)
            trpc_blocking_AUTH_checkAccessByIndex_fingerprint = -1; // look it up again on the next call

        // ============== sanity check =================
        if (client_handle.server_handle == null)
            return -12;

        // The lock is held for the whole round trip, so calls on one server handle are serialized.
        synchronized (client_handle.server_handle.fish_state_mutex)
        {

            // ============== retrieve trpc version, etc ===============
            long lfish = EFRPCUtility.getFishCounter(client_handle.server_handle);
            int trpc_version = client_handle.server_handle.trpc_version;
            int do_encryption = client_handle.server_handle.encrypt;
            boolean zterm = client_handle.server_handle.zero_terminator;
            // ============== Arguments =====================
            final int raw_method_numfixedargs = 1;
            final int raw_method_flags = 15;

            int tot_request = 0;

            // ---------------Arguments sizes-:
            {
                // Example: username "xyz" gives 4+4+1+(3+1)+4+1 = 18, and the writes take 1 +
                // (1+3+1) + 4 + 4 + 4 = 18.
                tot_request += 4; // trpc_device
                tot_request += 4; // client secure handle
                tot_request += 1; // int_IsPointer
                if (trpc_username != null)
                {
                    int stringarglen = EFRPCUtility.bytestrlen(trpc_username);
                    tot_request += 0;
                    tot_request += stringarglen+1; // string plus zero terminator
                }
                tot_request += 4; // trpc_index
                tot_request += 1; // int_IsPointer
            }

            input_buffer = new byte[tot_request];
            if (trpc_allowed == null)
            {
                input_buffer[trpc_input_index++] = 0;
            }
            else
            {
                input_buffer[trpc_input_index++] = 0x10;
            }

            if (trpc_username == null)
            {
                input_buffer[trpc_input_index++] = 0;
            }
            else
            {
                input_buffer[trpc_input_index++] = (byte) 0x10; // is a pointer
                outstringlen = EFRPCUtility.bytestrlen(trpc_username);
                System.arraycopy(trpc_username, 0, input_buffer, trpc_input_index, outstringlen);
                // Same rule as for usernames above: always encrypted from version 12, only with
                // encrypt 1 for 10 and 11, never below 10.
                if (trpc_version >= 10 &&
                        (12 > trpc_version ? do_encryption == 1 : true))
                {

                    // The terminator is encrypted with the text; both branches advance by
                    // outstringlen + 1.
                    input_buffer[trpc_input_index + outstringlen] = 0;
                    for (int stringi = trpc_input_index; stringi < trpc_input_index + outstringlen + 1; ++stringi)
                    {
                        input_buffer[stringi] = EFRPCUtility.encryptByte(input_buffer[stringi], client_handle.server_handle);
                    }
                    trpc_input_index += outstringlen + 1;
                }
                else
                {
                    trpc_input_index += outstringlen;
                    input_buffer[trpc_input_index++] = 0; // byte-encoded zero terminator for string
                }
            }
            // The integer order is index, then device, then the secure handle.
            EFRPCUtility.int32ToBuffer(input_buffer, trpc_input_index, trpc_index, trpc_version, client_handle.server_handle,do_encryption);
            trpc_input_index += 4; // trpc_index
            EFRPCUtility.int32ToBuffer(input_buffer, trpc_input_index, trpc_device, trpc_version, client_handle.server_handle,do_encryption);
            trpc_input_index += 4; // trpc_device
            EFRPCUtility.int32ToBuffer(input_buffer, trpc_input_index, client_handle.secure_handle, trpc_version, client_handle.server_handle,do_encryption);
            trpc_input_index += 4; // trpc_client_handle
            // A size mismatch is only logged; the request is still sent.
            if (trpc_input_index != tot_request)
            {
                System.err.println("AUTH_checkAccessByIndex: ERROR: input_index " + trpc_input_index + " != input_length " + tot_request);
            }

            // =========== Call the method and retrieve outputs
            int rv[] = new int[1];
            rv[0] = 0;

            if (client_timed_out != 0)
            {
                rv[0] = -89;
                output_buffer = null;
            }

            if (client_handle.server_handle.m_socket == null)
            {
                rv[0] = -88;
                output_buffer = null;
            }

            if (rv[0] == 0)
            {
                if (trpc_blocking_AUTH_checkAccessByIndex_fingerprint == 1)
                    output_buffer = client_handle.server_handle.m_socket.trpc_call(trpc_COLRBase_trpc_dest_name, input_buffer, rv, trpc_version, raw_method_numfixedargs, raw_method_flags, client_handle.server_handle.timeout, 0, lfish,
                            "match", nbticket);
                else
                    output_buffer = client_handle.server_handle.m_socket.trpc_call(trpc_COLRBase_trpc_dest_name, input_buffer, rv, trpc_version, raw_method_numfixedargs, raw_method_flags, client_handle.server_handle.timeout, 0, lfish,
                            "da673ff07e5179183ea2d0ee5fb2729c", nbticket);
            }

            // A null reply without an error code becomes -1030, which maps to -10.
            if (output_buffer != null)
                output_length = output_buffer.length;
            else if (rv[0] >= 0)
                rv[0] = -1030;
            // ----------trpc and server receipt error decoding---------:
            // map transport error codes to the function's error codes
            if (rv[0] < 0)
            {
                // A negative output_length skips decoding, so the mapped code is what is returned.
                output_length = rv[0];
                long_integer = rv[0];
                if (long_integer == -2)
                    trpc_return_value = -2;
                else if (long_integer == -4)
                    trpc_return_value = -99;
                else if (long_integer == -90)
                    trpc_return_value = -102;
                else if (long_integer == -1027)
                    trpc_return_value = -103;
                else if (long_integer == -1030)
                    trpc_return_value = -10;
                else if (long_integer == -1035)
                    trpc_return_value = -60;
                else if (long_integer == -89)
                    trpc_return_value = -41;
                else if (long_integer == -88)
                    trpc_return_value = -12;
                else if (long_integer == -87)
                    trpc_return_value = -24;
                else
                    trpc_return_value = -100;
            }
            // =========== retreive return value and out arguments:
            if (output_length >= 0)
            {
                // The expected reply is 5 bytes, or 9 when the presence byte is nonzero.
                trpc_return_value = EFRPCUtility.bufferToint32(output_buffer, output_index,trpc_version, client_handle.server_handle, do_encryption);
                output_index += 4; // trpc_return_value

                // The index still advances past the value bytes, so the length check holds.
                if (trpc_allowed == null)
                {
                    // skip the value, the caller passed no array for it
                    if (output_buffer[output_index++] != 0)
                        output_index += 4;
                }
                else
                {
                    if (output_buffer[output_index++] != 0)
                    {

                        trpc_allowed[0] = EFRPCUtility.bufferToboolean(output_buffer, output_index, trpc_version, client_handle.server_handle, do_encryption);
                        output_index += 4;
                    }
                }

                // Extra reply bytes replace the server's return code with -3.
                if (output_index != output_length)
                {
                    System.err.println("AUTH_checkAccessByIndex: ERROR: output_index " + output_index + " != output_length " + output_length);
                    trpc_return_value = -3;
                }
            }

            return trpc_return_value;
        }
    }
    private int trpc_blocking_AUTH_checkAccessByIndex_fingerprint = -1;

    /**
     * Thread wrapper for one checkAccessByIndex call. use_backwards 0 uses the blocking encoder;
     * any other value uses BridgeAUTH.
     */
    public static class trpc_nonblocking_AUTH_checkAccessByIndex extends Thread
    {
        private final HarmonyAUTH auth;

        HarmonySessionHandle handle;
        int device_index;
        int class_index;
        byte[] username;
        int username_is_null;
        boolean[] allowed;
        int allowed_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_AUTH_checkAccessByIndex(HarmonyAUTH auth, HarmonySessionHandle handle, int device, int index,
                byte[] username, boolean[] allowed, HarmonyNBTicket ticket, int use_backwards)
        {
            super("trpc_nonblocking_AUTH_checkAccessByIndex_thread");

            this.auth = auth;
            username_is_null = 0;
            allowed_is_null = 0;
            this.handle = handle;
            device_index = device;
            class_index = index;
            this.username = username;
            this.allowed = allowed;
            nbticket = ticket;
            trpc_use_backwards = use_backwards;
        }

        /**
         * allowed is not cleared; the result already sits in the caller's array.
         */
        public void free()
        {
            handle = null;
            username = null;
            nbticket = null;
        }

        public void run()
        {
            int err = 0;
            if (trpc_use_backwards==0)
            {
                err = auth.trpc_blocking_AUTH_checkAccessByIndex(handle, device_index, class_index, username, allowed, nbticket);
            }
            else // use backwards.
            {
                BridgeAUTH bridge_instance = new BridgeAUTH();
                err = bridge_instance.checkAccessByIndex(handle, device_index, class_index, username, allowed, nbticket);
            }
            // With no ticket, the return code is discarded.
            if (null != nbticket)
                nbticket.finished(err);
            free();
            return;
        }
    }
    /**
     * Checks whether a user is allowed access to a class of users, given by index.
     * <p>
     * If the NBTicket parameter is not null, the call runs on a separate thread and
     * returns immediately; the function's return code is then passed to the NBTicket's
     * "finished" method. If the NBTicket is null, the call waits for the server's response.
     * @param clienthandle the session being used.
     * @param device the device index.
     * @param index index of the class of users to test.
     * @param username name of the user for which access is to be tested.
     * @param allowed receives whether the user has access.
     * @param nbticket the nbticket to be used for asynchronous processing, or null.
     * @return if nbticket was null, the function's return code; otherwise 0.
     */
    public int checkAccessByIndex(HarmonySessionHandle clienthandle,
                                    int device,
                                    int index,
                                    byte[] username,
                                    boolean[] allowed,
                                     HarmonyNBTicket nbticket)
    {
        int outTailFuncReturnValue = 0;
        int use_backwards = 0;
        boolean success = false;

        // A backwards server handle routes the call through BridgeAUTH.
        if (clienthandle.server_handle != null && clienthandle.server_handle.backwards)
        {
            use_backwards = 1;
        }

        if (success == false)
        {
            if (nbticket==null) // blocking version
            {
                if (use_backwards == 0)
                {
                    // run the nonblocking version and wait for it to finish
                    HarmonyNBTicket nbticket_temp = new HarmonyNBTicket();
                    // The blocking path runs on a worker thread and waits on a private ticket.
                    trpc_nonblocking_AUTH_checkAccessByIndex trpc_temp = new trpc_nonblocking_AUTH_checkAccessByIndex(this, clienthandle, device, index, username, allowed, nbticket_temp, use_backwards);
                    trpc_temp.start();
                    // block returns after the worker has called finished; the code is then read
                    // from rv[0] of check_progress.
                    nbticket_temp.block();
                    nbticket_temp.cancel();
                    trpc_temp = null;
                    double [] pl = {0.0};
                    int [] err = {0};
                    int [] rv = {0};
                    nbticket_temp.check_progress(pl, err, rv);
                    nbticket_temp = null;
                    outTailFuncReturnValue  = rv[0];
                }
                else // backwards connection through the bridge
                {
                    // The bridge path runs on the caller's thread with nbticket null.
                    BridgeAUTH bridge_instance = new BridgeAUTH();
                    outTailFuncReturnValue = bridge_instance.checkAccessByIndex(clienthandle,
                            device,
                            index,
                            username,
                            allowed,
                            nbticket);
                }
            }
            else //asynchronous version
            {
                // Asynchronous calls always return 0; the result arrives through
                // nbticket.finished.
                outTailFuncReturnValue = 0;
                nbticket.server_handle = clienthandle.server_handle;
                trpc_nonblocking_AUTH_checkAccessByIndex trpc_temp = new trpc_nonblocking_AUTH_checkAccessByIndex(this, clienthandle, device, index, username, allowed, nbticket, use_backwards);

                clienthandle.server_handle.addFunction(trpc_temp);
                trpc_temp = null;
            }
        }
        return outTailFuncReturnValue;
    }
    // AUTH_checkAccessAll // 
    public int
    trpc_blocking_AUTH_checkAccessAll (
        HarmonySessionHandle    secure_handle,
        int                     device_handle,
        byte[]                  username,
        boolean[]               allowed,
        int[]                   num_classes,
        HarmonyNBTicket         ticket)
    {
        // common data // 
        int                     input_length    = 0;
        int                     input_index     = 0;
        int                     output_length   = 0;
        int                     output_index    = 0;
        byte[]                  input           = null;
        byte[]                  output          = null;
        int                     error           = 0;
        int                     socket_error_flag = 0;

        HarmonyServerHandle     server_handle   = secure_handle.server_handle;

        String                  key     = "479bd5463ff7b1891d9d166904044b17";
        String                  result  = "41da8293b58fee9647fd9650ae45e766";

        // The lookup result is cached in this instance's field, so the lookup runs on the first
        // call and again only after a reset to -1. The lookup goes through
        // secure_handle.server_handle, so secure_handle must be non-null.
        if (trpc_blocking_AUTH_checkAccessAll_fingerprint == -1 && secure_handle != null && secure_handle.server_handle != null)
            trpc_blocking_AUTH_checkAccessAll_fingerprint = 
                secure_handle.server_handle.trpc_client_fingerprint_lookup (key, result);

        // A cached 0 ends every later call on this instance with -99 before anything is encoded or
        // sent.
        if (trpc_blocking_AUTH_checkAccessAll_fingerprint == 0) 
            return -99;
        // A -2 is reset so the next call looks the fingerprint up again. This call still goes
        // ahead, and because the value is not 1 it sends the result string rather than "match".
        if (trpc_blocking_AUTH_checkAccessAll_fingerprint == -2) 
            trpc_blocking_AUTH_checkAccessAll_fingerprint = -1; // reset fingerprint

        // check for null parameters // 
        if (secure_handle.server_handle == null) 
        { 
            return -12; 
        }

        // The fish counter read, all encoding through server_handle and the call itself run under
        // one lock. No other call on the same server handle can interleave its counter or
        // encryption steps with this one.
        synchronized (server_handle.fish_state_mutex)
        {

        long fish_counter = EFRPCUtility.getFishCounter (server_handle);

        // related data // 
        int     trpc_version    = secure_handle.server_handle.trpc_version;
        int     encrypted       = secure_handle.server_handle.encrypt;
        boolean zero_terminator         = secure_handle.server_handle.zero_terminator;

        // do input calculation // 
        input_length += 4;     // deviceId is int type
        input_length += 4;     // secureHandle is int type
        input_length++;        // username typecode
        if (username != null)
            input_length += EFRPCUtility.bytestrlen (username) + 1;
        input_length++;        // allowed typecode
        input_length++;        // num_classes typecode
        if (num_classes != null)
            input_length += 4;

        // allocate space for input // 
        if (input_length > 0) input = new byte[input_length];

        // IN ARGUMENT PROCESSING // 
        // typecode 16 marks a present optional argument, 0 an absent one //
        // num_classes -- static array with non-pointer members // 
        if (num_classes == null)
        {
            // Wire order is num_classes, allowed, username, deviceId, secureHandle. This differs
            // from the order of the length sum, so only the totals have to agree.
            input[input_index++]  = 0;
        }
        else
        {
            input[input_index++]  = 16;

            // insert 1 int32 into the input array // 
            EFRPCUtility.int32ToBuffer (input, input_index, num_classes[0], trpc_version, server_handle, encrypted);
            input_index   += 4;
        }
        // allowed -- only the typecode is sent // 
        if (allowed == null)
        {
            input[input_index++]  = 0;
        }
        else
        {
            input[input_index++]  = 16;
        }
        // username -- cstring is optional // 
        if (username == null)
        {
            input[input_index++]  = 0;
        }
        else 
        {
            int     tempString_len;

            // insert a cstring into the input array // 
            input[input_index++]  = 16;
            tempString_len = EFRPCUtility.bytestrlen (username);
            System.arraycopy (username, 0, input, input_index, tempString_len);

            // Strings are encrypted from version 12 on whatever the encrypt flag is. In versions
            // 10 and 11 they are encrypted only when encrypt is 1, and below 10 never.
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypted : 1) == 1)
            {
                // encrypt the string together with its terminator //
                input[input_index + tempString_len] = 0;
                // The terminator is encrypted with the string, so the byte after the string on the
                // wire need not be zero.
                for (int i = input_index; i < (input_index + tempString_len + 1); i++)
                    input[i] = EFRPCUtility.encryptByte (input[i], server_handle);

                input_index += (tempString_len + 1);
            }
            else
            {
                input_index += tempString_len;

                // NULL terminator // 
                input[input_index++] = 0;
            }
        }
        // deviceId -- int // 
        EFRPCUtility.int32ToBuffer (input, input_index, device_handle, trpc_version, server_handle, encrypted);
        input_index   += 4;

        // secureHandle -- int // 
        EFRPCUtility.int32ToBuffer (input, input_index, secure_handle.secure_handle, trpc_version, server_handle, encrypted);
        input_index   += 4;


        // A mismatch is only logged. The call is still made with the buffer as built.
        if (input_index != input_length)
        {
            System.err.println ("AUTH_checkAccessAll: ERROR: input_index " + input_index + 
                " != input_length " + input_length);
        }

        // do the rpc call // 
        int[] error_array = new int[1];
        error_array[0] = 0;

        if (socket_error_flag != 0)
        {
            error_array[0] = -89;
            output = null;
        }

        // check for no socket // 
        if (secure_handle.server_handle.m_socket == null)
        {
            // A missing socket becomes -88 here, and the mapping below turns it into -12 without
            // any call.
            error_array[0] = -88;
            output = null;
        }

        // Fingerprint 1 sends "match". Any other value, including a just-reset -1, sends the
        // result string.
        if (error_array[0] == 0)
        {
            // call the rpc function // 
            if (trpc_blocking_AUTH_checkAccessAll_fingerprint == 1)
                output = secure_handle.server_handle.m_socket.trpc_call ("AUTH_checkAccessAll", input, error_array,
                    trpc_version, 1, 15, secure_handle.server_handle.timeout,
                    0, fish_counter, "match", ticket);
            else
                output = secure_handle.server_handle.m_socket.trpc_call ("AUTH_checkAccessAll", input, error_array,
                    trpc_version, 1, 15, secure_handle.server_handle.timeout,
                    0, fish_counter, result, ticket);
        }

        // something went wrong // 
        if (output != null) output_length  = output.length;
        else if (error_array[0] >= 0)
        {
            // change the error code to the extended version // 
            error_array[0] = -1030;
        }

        // map rpc errors to return codes //
        if (error_array[0] < 0)
        {
            // Storing the negative code in output_length makes the out-argument block below skip
            // itself. Any code not listed becomes -100.
            output_length = error_array[0];
            if (output_length == -2)                error = -2;
            else if (output_length == -4)           error = -99;
            else if (output_length == -90)          error = -102;
            else if (output_length == -1027)        error = -103;
            else if (output_length == -1030)        error = -10;
            else if (output_length == -1035)        error = -60;
            else if (output_length == -89)          error = -41;
            else if (output_length == -88)          error = -12;
            else if (output_length == -87)          error = -24;
            else error = -100;
        }

        // OUT ARGUMENT PROCESSING // 
        if (output_length >= 0)
        {
            // return value // 
            error = EFRPCUtility.bufferToint32 (output, output_index, trpc_version, server_handle, encrypted);
            // From here the server's return value is the result, unless a framing check below
            // replaces it with -3.
            output_index   += 4;

            // num_classes -- static array with non-pointer members // 
            if (num_classes != null)
            {
                // Typecode 0 clears only the local reference. The caller's array keeps its old
                // value, and the allowed count below becomes 0.
                if (output[output_index++] == 0) 
                { num_classes = null; }
                else
                {
                    num_classes[0] = EFRPCUtility.bufferToint32 (output, output_index, trpc_version, server_handle, encrypted);
                    output_index   += 4;
                }
            }
            else
            {
                // skip the value when the caller passed no array // 
                if (output[output_index++] != 0)
                    output_index   += 4;
            }
            // allowed -- static array with non-pointer members // 
            if (output[output_index++] != 0)
            {
                // The element count of allowed is the num_classes value just read from this same
                // reply.
                int count = (num_classes != null) ? num_classes[0] : 0;
                // Worked example: a reply of 18 bytes with a count of 2 has 18 - 10 = 8 bytes left
                // after the typecodes, so 8 / 4 = 2 entries fit. The caller's allowed array must
                // hold at least 2.
                if (count < 0 || count > (output_length - output_index) / 4
                    || (count > 0 && (allowed == null || count > allowed.length)))
                {
                    System.err.println ("AUTH_checkAccessAll: ERROR: invalid class count " + count);
                    error = -3;
                    // Returning here leaves the synchronized block, so the lock is released.
                    // Nothing has been written into allowed yet.
                    return error;
                }
                for (int i = 0; i < count; i++)
                {
                    // Each boolean takes 4 bytes on the wire.
                    allowed[i] = EFRPCUtility.bufferToboolean (output, output_index, trpc_version, server_handle, encrypted);
                    output_index   += 4;
                }
            }

            // Unread trailing bytes turn the result into -3 even when the server returned success.
            if (output_index != output_length)
            {
                System.err.println ("AUTH_checkAccessAll: ERROR: output_index " + output_index + " != output_length " + output_length);
                error = -3;
            }
        }
        }

        return error;
    }

        


    /**
     * -1 means not looked up yet, 0 means refuse locally, 1 means send "match", and -2 forces a
     * fresh lookup on the next call.
     */
    private int trpc_blocking_AUTH_checkAccessAll_fingerprint = -1;

    /**
     * Runs one checkAccessAll call off the caller's thread and reports the result through the
     * ticket it was given.
     */
    public static class trpc_nonblocking_AUTH_checkAccessAll extends Thread
    {
        HarmonySessionHandle handle;
        int  device_index;
        byte[] username;
        int  username_is_null;
        boolean[] allowed;
        int  allowed_is_null;
        int[] num_classes;
        int  num_classes_is_null;
        HarmonyNBTicket nbticket;
        int  trpc_use_backwards;

        public trpc_nonblocking_AUTH_checkAccessAll
        (
        HarmonyAUTH i_own,
        HarmonySessionHandle i_secure_handle,
        int  i_device_handle,
        byte[] i_username,
        boolean[] i_allowed,
        int[] i_num_classes,
        HarmonyNBTicket i_ticket,
        int i_backward_client
        )
        {
            super ("trpc_nonblocking_AUTH_checkAccessAll_thread");

            // The class is static, so the owner instance is kept to reach its blocking method and
            // fingerprint cache.
            m_owner = i_own;

            username_is_null = 0;
            allowed_is_null = 0;
            num_classes_is_null = 0;

            this.handle = i_secure_handle;
            this.device_index = i_device_handle;
            this.username = i_username;
            this.allowed = i_allowed;
            this.num_classes = i_num_classes;
            this.nbticket = i_ticket;
            this.trpc_use_backwards = i_backward_client;
        }

        public void free()
        {
            handle = null;
            username = null;
            nbticket = null;
        }

        public void run()
        {
            int _return = 0;

            if (this.trpc_use_backwards == 0)
                _return = m_owner.trpc_blocking_AUTH_checkAccessAll (handle, device_index, username, allowed, num_classes, nbticket);
            else
                _return = (new BridgeAUTH()).checkAccessAll (handle, device_index, username, allowed, num_classes, nbticket);

            // finished receives either the server result or a mapped error code. A null ticket
            // just discards the result.
            if (nbticket != null)
                nbticket.finished (_return);
            // References are dropped only after the ticket has been told the result.
            this.free();
        }

        private final HarmonyAUTH m_owner;

    }

    /**
     * Public entry point. With a ticket it returns 0 at once and the result arrives through the
     * ticket. Without one it blocks and returns the result.
     */
    public int checkAccessAll (HarmonySessionHandle secure_handle,
        int  device_handle,
        byte[] username,
        boolean[] allowed,
        int[] num_classes,
        HarmonyNBTicket ticket)
    {
        int _return = 0;

        int use_backwards = 0;

        // A null server_handle leaves the non-bridge path selected. That path then ends in the
        // blocking call's checks.
        if (secure_handle.server_handle != null && secure_handle.server_handle.backwards)
            use_backwards = 1;


        int success = 0;



        if (success == 0)
        {
            // This path needs a non-null server_handle, because the thread is handed to it here
            // and not started by this method.
            if (ticket != null)
            {
                _return = 0;

                trpc_nonblocking_AUTH_checkAccessAll th;
                // The ticket's server handle is set before the thread is handed off.
                ticket.server_handle = secure_handle.server_handle;

                th = new trpc_nonblocking_AUTH_checkAccessAll (this, secure_handle, device_handle, username, allowed, num_classes, ticket, use_backwards);

                // hand the thread to the server handle // 
                secure_handle.server_handle.addFunction (th);
                th = null;
            }
            else
            {
                // run the operation on a thread and wait on an internal ticket
                if (use_backwards != 0)
                    _return = (new BridgeAUTH())
                        .checkAccessAll (secure_handle, device_handle, username, allowed, num_classes, ticket);
                else
                {
                // The internal ticket turns the thread-based call into a blocking one. After block
                // returns, _return is taken from progress[0] as filled by check_progress.
                HarmonyNBTicket int_ticket = new HarmonyNBTicket();
                trpc_nonblocking_AUTH_checkAccessAll th;
                th = new trpc_nonblocking_AUTH_checkAccessAll (this, secure_handle, device_handle, username, allowed, num_classes, int_ticket, use_backwards);
                th.start();

                // wait for it to finish
                int_ticket.block();
                int_ticket.cancel();

                // allocate out buffers
                double[]  dummy     = new double[1];
                int[]    err_vals   = new int[1];
                int[]    progress   = new int[1];

                // call local progress
                int_ticket.check_progress (dummy, err_vals, progress);
                dummy = null;

                // copy the return
                _return = progress[0];
                }
            }
        }

        // Holds 0 when dispatched with a ticket, otherwise the call's result.
        return _return;
    }



    //  AUTH_setAccessByName // 
    public int
    trpc_blocking_AUTH_setAccessByName (
        HarmonySessionHandle    secure_handle,
        int                     device_handle,
        byte[]                  name,
        byte[]                  username,
        boolean                 allowed,
        HarmonyNBTicket         ticket)
    {
        // common data // 
        int                     input_length    = 0;
        int                     input_index     = 0;
        int                     output_length   = 0;
        int                     output_index    = 0;
        byte[]                  input           = null;
        byte[]                  output          = null;
        int                     error           = 0;
        int                     socket_error_flag = 0;

        HarmonyServerHandle     server_handle   = secure_handle.server_handle;

        String                  key     = "9ebd04e4275118b344130a04718c8be6";
        String                  result  = "fa33b06e438ab50786670bc3096d6846";

        if (trpc_blocking_AUTH_setAccessByName_fingerprint == -1 && secure_handle != null && secure_handle.server_handle != null)
            trpc_blocking_AUTH_setAccessByName_fingerprint = 
                secure_handle.server_handle.trpc_client_fingerprint_lookup (key, result);

        if (trpc_blocking_AUTH_setAccessByName_fingerprint == 0) 
            return -99;
        if (trpc_blocking_AUTH_setAccessByName_fingerprint == -2) 
            trpc_blocking_AUTH_setAccessByName_fingerprint = -1; // reset fingerprint

        // check for null parameters // 
        if (secure_handle.server_handle == null) 
        { 
            return -12; 
        }

        synchronized (server_handle.fish_state_mutex)
        {

        long fish_counter = EFRPCUtility.getFishCounter (server_handle);

        // related data // 
        int     trpc_version    = secure_handle.server_handle.trpc_version;
        int     encrypted       = secure_handle.server_handle.encrypt;
        boolean zero_terminator         = secure_handle.server_handle.zero_terminator;

        // do input calculation // 
        input_length += 4;     // deviceId is int type
        // Worked example: name "ab" (2 bytes) and a null username give 4 + 4 + 1 + (2 + 1) + 1 + 4
        // = 17 bytes.
        input_length += 4;     // secureHandle is int type
        input_length++;        // name typecode
        if (name != null)
            input_length += EFRPCUtility.bytestrlen (name) + 1;
        input_length++;        // username typecode
        if (username != null)
            input_length += EFRPCUtility.bytestrlen (username) + 1;
        input_length += 4;     // allowed is bool type

        // allocate space for input // 
        if (input_length > 0) input = new byte[input_length];

        // IN ARGUMENT PROCESSING // 
        // allowed -- boolean // 
        EFRPCUtility.booleanToBuffer (input, input_index, allowed, trpc_version, server_handle, encrypted);
        // Wire order is allowed as a 4-byte boolean, then username, name, deviceId and
        // secureHandle.
        input_index   += 4;

        // typecode 16 marks a present optional argument, 0 an absent one //
        // username -- cstring is optional // 
        if (username == null)
        {
            input[input_index++]  = 0;
        }
        else 
        {
            int     tempString_len;

            // insert a cstring into the input array // 
            input[input_index++]  = 16;
            tempString_len = EFRPCUtility.bytestrlen (username);
            System.arraycopy (username, 0, input, input_index, tempString_len);

            // Same version and encrypt-flag rule as the username in checkAccessAll.
            if (trpc_version >= 10 && (trpc_version < 12 ? encrypted : 1) == 1)
            {
                // encrypt the string together with its terminator //
                input[input_index + tempString_len] = 0;
                for (int i = input_index; i < (input_index + tempString_len + 1); i++)
                    input[i] = EFRPCUtility.encryptByte (input[i], server_handle);

                input_index += (tempString_len + 1);
            }
            else
            {
                input_index += tempString_len;

                // NULL terminator // 
                input[input_index++] = 0;
            }
        }
        // name -- cstring is optional // 
        if (name == null)
        {
            input[input_index++]  = 0;
        }
        else 
        {
            int     tempString_len;

            // insert a cstring into the input array // 
            input[input_index++]  = 16;
            tempString_len = EFRPCUtility.bytestrlen (name);
            System.arraycopy (name, 0, input, input_index, tempString_len);

            // Unlike username, name is encrypted only when encrypt is 1, for any version from 10
            // on.
            if (trpc_version >= 10 && encrypted == 1)
            {
                // encrypt the string together with its terminator //
                input[input_index + tempString_len] = 0;
                for (int i = input_index; i < (input_index + tempString_len + 1); i++)
                    input[i] = EFRPCUtility.encryptByte (input[i], server_handle);

                input_index += (tempString_len + 1);
            }
            else
            {
                input_index += tempString_len;

                // NULL terminator // 
                input[input_index++] = 0;
            }
        }
        // deviceId -- int // 
        EFRPCUtility.int32ToBuffer (input, input_index, device_handle, trpc_version, server_handle, encrypted);
        input_index   += 4;

        // secureHandle -- int // 
        EFRPCUtility.int32ToBuffer (input, input_index, secure_handle.secure_handle, trpc_version, server_handle, encrypted);
        input_index   += 4;


        if (input_index != input_length)
        {
            System.err.println ("AUTH_setAccessByName: ERROR: input_index " + input_index + 
                " != input_length " + input_length);
        }

        // do the rpc call // 
        int[] error_array = new int[1];
        error_array[0] = 0;

        if (socket_error_flag != 0)
        {
            error_array[0] = -89;
            output = null;
        }

        // check for no socket // 
        if (secure_handle.server_handle.m_socket == null)
        {
            error_array[0] = -88;
            output = null;
        }

        if (error_array[0] == 0)
        {
            // call the rpc function // 
            if (trpc_blocking_AUTH_setAccessByName_fingerprint == 1)
                output = secure_handle.server_handle.m_socket.trpc_call ("AUTH_setAccessByName", input, error_array,
                    trpc_version, 1, 15, secure_handle.server_handle.timeout,
                    0, fish_counter, "match", ticket);
            else
                output = secure_handle.server_handle.m_socket.trpc_call ("AUTH_setAccessByName", input, error_array,
                    trpc_version, 1, 15, secure_handle.server_handle.timeout,
                    0, fish_counter, result, ticket);
        }

        // something went wrong // 
        if (output != null) output_length  = output.length;
        else if (error_array[0] >= 0)
        {
            // change the error code to the extended version // 
            error_array[0] = -1030;
        }

        // map rpc errors to return codes //
        if (error_array[0] < 0)
        {
            output_length = error_array[0];
            if (output_length == -2)                error = -2;
            else if (output_length == -4)           error = -99;
            else if (output_length == -90)          error = -102;
            else if (output_length == -1027)        error = -103;
            else if (output_length == -1030)        error = -10;
            else if (output_length == -1035)        error = -60;
            else if (output_length == -89)          error = -41;
            else if (output_length == -88)          error = -12;
            else if (output_length == -87)          error = -24;
            else error = -100;
        }

        // OUT ARGUMENT PROCESSING // 
        if (output_length >= 0)
        {
            // return value // 
            error = EFRPCUtility.bufferToint32 (output, output_index, trpc_version, server_handle, encrypted);
            output_index   += 4;

            // The reply must be exactly the 4-byte return value. Any extra bytes give -3.
            if (output_index != output_length)
            {
                System.err.println ("AUTH_setAccessByName: ERROR: output_index " + output_index + " != output_length " + output_length);
                error = -3;
            }
        }
        }

        return error;
    }

        


    private int trpc_blocking_AUTH_setAccessByName_fingerprint = -1;

    /**
     * Thread wrapper for setAccessByName. classname carries the name argument unchanged.
     */
    public static class trpc_nonblocking_AUTH_setAccessByName extends Thread
    {
        HarmonySessionHandle handle;
        int  device_index;
        byte[] classname;
        int  classname_is_null;
        byte[] username;
        int  username_is_null;
        boolean allowed;
        HarmonyNBTicket nbticket;
        int  trpc_use_backwards;

        public trpc_nonblocking_AUTH_setAccessByName
        (
        HarmonyAUTH i_own,
        HarmonySessionHandle i_secure_handle,
        int  i_device_handle,
        byte[] i_name,
        byte[] i_username,
        boolean i_allowed,
        HarmonyNBTicket i_ticket,
        int i_backward_client
        )
        {
            super ("trpc_nonblocking_AUTH_setAccessByName_thread");

            m_owner = i_own;

            classname_is_null = 0;
            username_is_null = 0;

            this.handle = i_secure_handle;
            this.device_index = i_device_handle;
            this.classname = i_name;
            this.username = i_username;
            this.allowed = i_allowed;
            this.nbticket = i_ticket;
            this.trpc_use_backwards = i_backward_client;
        }

        public void free()
        {
            handle = null;
            classname = null;
            username = null;
            nbticket = null;
        }

        public void run()
        {
            int _return = 0;

            if (this.trpc_use_backwards == 0)
                _return = m_owner.trpc_blocking_AUTH_setAccessByName (handle, device_index, classname, username, allowed, nbticket);
            else
                _return = (new BridgeAUTH()).setAccessByName (handle, device_index, classname, username, allowed, nbticket);

            if (nbticket != null)
                nbticket.finished (_return);
            this.free();
        }

        private final HarmonyAUTH m_owner;

    }

    /**
     * Same dispatch rules as checkAccessAll. A ticket gives an immediate 0, the bridge runs on the
     * caller's thread, and otherwise a thread runs while the caller waits on an internal ticket.
     */
    public int setAccessByName (HarmonySessionHandle secure_handle,
        int  device_handle,
        byte[] name,
        byte[] username,
        boolean allowed,
        HarmonyNBTicket ticket)
    {
        int _return = 0;

        int use_backwards = 0;

        if (secure_handle.server_handle != null && secure_handle.server_handle.backwards)
            use_backwards = 1;


        int success = 0;



        if (success == 0)
        {
            if (ticket != null)
            {
                _return = 0;

                trpc_nonblocking_AUTH_setAccessByName th;
                ticket.server_handle = secure_handle.server_handle;

                th = new trpc_nonblocking_AUTH_setAccessByName (this, secure_handle, device_handle, name, username, allowed, ticket, use_backwards);

                // hand the thread to the server handle // 
                secure_handle.server_handle.addFunction (th);
                th = null;
            }
            else
            {
                // run the operation on a thread and wait on an internal ticket
                if (use_backwards != 0)
                    _return = (new BridgeAUTH())
                        .setAccessByName (secure_handle, device_handle, name, username, allowed, ticket);
                else
                {
                HarmonyNBTicket int_ticket = new HarmonyNBTicket();
                trpc_nonblocking_AUTH_setAccessByName th;
                th = new trpc_nonblocking_AUTH_setAccessByName (this, secure_handle, device_handle, name, username, allowed, int_ticket, use_backwards);
                th.start();

                // wait for it to finish
                int_ticket.block();
                int_ticket.cancel();

                // allocate out buffers
                double[]  dummy     = new double[1];
                int[]    err_vals   = new int[1];
                int[]    progress   = new int[1];

                // call local progress
                int_ticket.check_progress (dummy, err_vals, progress);
                dummy = null;

                // copy the return
                _return = progress[0];
                }
            }
        }

        return _return;
    }
        /**
         * Per-instance cache of the fingerprint lookup: -1 means not looked up yet, 0 means
         * mismatch, -2 means retry on the next call, and 1 means matched.
         */
        private int trpc_blocking_AUTH_setAccessByIndex_fingerprint = -1;
        /**
         * Packs the arguments, performs the call under the server's fish-state lock and returns
         * either the server's int result or a negative library error code.
         */
        public int trpc_blocking_AUTH_setAccessByIndex (HarmonySessionHandle session_handle, int hardware_index, int class_index, byte[] username, boolean enable, HarmonyNBTicket nb) 
        {
    int	input_index = 0;
	byte input_buffer[] = null;
	int input_length = 0;
	int	output_index = 0;
	byte output_buffer[] = null;
	int output_length = 0;
	int ret = 0;
	int temp_int = 16;
        int test_error = 0;
        /*************************************************************************
         * look up the method fingerprint once; 0 means it does not match
         *************************************************************************/
        HarmonyServerHandle handle = session_handle.server_handle; 
        String hash = "f1edf3672af068b3fcaa02361c0ad48e";
        String salt = "7be86028f6c85f355de066e78c3cf701";

        // Only the first call, or the first after a -2, pays for the lookup; later calls reuse the
        // cached value.
        if (trpc_blocking_AUTH_setAccessByIndex_fingerprint == -1 && session_handle != null && session_handle.server_handle != null)
        {
            trpc_blocking_AUTH_setAccessByIndex_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(hash, salt);
        }
        // A mismatch is cached, so every later call on this instance fails with -99 without
        // touching the socket.
        if (trpc_blocking_AUTH_setAccessByIndex_fingerprint == 0)  
        {
            ret = -99; //fingerprints do not match
            return ret;
        }
        if (trpc_blocking_AUTH_setAccessByIndex_fingerprint == -2)
        {
            //look up again on the next call
            trpc_blocking_AUTH_setAccessByIndex_fingerprint = -1;
        }
        /*************************************************************************/

	/* 1. check our connection handle */
	if (session_handle.server_handle == null)
	{
		ret = -12; //invalid session handle
		return ret;
	}

        // Reading the fish counter, encrypting the bytes and making the call all happen under one
        // lock. This keeps them on the same per-handle state when several threads share the server
        // handle.
        synchronized(handle.fish_state_mutex)
   {
   long fish_counter = EFRPCUtility.getFishCounter(handle);
    int trpc_version = session_handle.server_handle.trpc_version;
    int encrypted = session_handle.server_handle.encrypt;
    boolean trpc_null_terminate = session_handle.server_handle.zero_terminator;
   

	/* 3. MARSHALLING */
	/* 3.1 allocate and fill input buffer */

		int input_length_a = 0;

		//input_argument int deviceIdx 
		input_length_a += 4; //int32 

		//input_argument int userClassIdx 
		input_length_a += 4; //int32 

		//input_argument byte[] name 
		input_length_a += 1; //null-string or string length 
		// A null username adds only its marker byte. A non-null one adds its bytes up to
		// bytestrlen plus one terminating byte. For "bob" the total is 4+4+1+(3+1)+4+4 = 21.
		if (username != null)
		{
			input_length_a += EFRPCUtility.bytestrlen(username) + 1; //includes terminating byte
		} 
    
		//input_argument harmony session handle 
		input_length_a += 4; //int32 

		//input_argument boolean enable 
		input_length_a += 4; //boolean 

		// The sizes are summed in a different order from the packing below. That is harmless
		// because only the total is used.
		input_length  = input_length_a + 0;
		

		if (input_length > 0)
		{
			input_buffer = new byte[input_length];
		}

		/* pack input arguments */

		//input_argument:  boolean enable 
		EFRPCUtility.booleanToBuffer(input_buffer,input_index,enable,trpc_version,handle,encrypted); 
		// The boolean takes 4 bytes on the wire, as counted above.
		input_index+=4;

		//input_arguemnt:  byte[] name 
		if (username == null)
		{
			//NULL string 
			input_buffer[input_index++] = 0;	
		}
		else
		{
			//Non-NULL string 
			input_buffer[input_index++] = (byte) temp_int;

            // Only bytes up to bytestrlen are copied, so any trailing bytes in the array are not
            // sent.
            int length = EFRPCUtility.bytestrlen(username);
            System.arraycopy(username,0,input_buffer,input_index,length);
    
        // Strings are encrypted from version 10 on. Versions 10 and 11 encrypt only when
        // encrypt==1, and version 12 and above always encrypt.
        if ((trpc_version >= 10) && (trpc_version < 12 ? (encrypted==1):true))
        {
            //zero terminate and encrypt the string
            input_buffer[input_index+length] = 0;
            // The zero terminator is written before this loop, so it is encrypted along with the
            // string bytes.
            for (int XX=input_index;XX<(input_index+length+1);XX++)
            {
               input_buffer[XX] = EFRPCUtility.encryptByte(input_buffer[XX],handle);
            }
            input_index += length+1;
        } else
        {
            // Unencrypted path: the terminator stays a plain zero byte.
            input_index += length; 

			//null terminator 
			input_buffer[input_index++] = 0; 
        }



		}

		//input_argument:  int userClassIdx 
		EFRPCUtility.int32ToBuffer(input_buffer,input_index, class_index,trpc_version,handle,encrypted);

		// The packing order on the wire is enable, name, userClassIdx, deviceIdx, session handle.
		// The server reads them in that order.
		input_index+=4;

		//input_argument:  int deviceIdx 
		EFRPCUtility.int32ToBuffer(input_buffer,input_index, hardware_index,trpc_version,handle,encrypted);

		input_index+=4;

		//input_argument:  harmony session handle 
		EFRPCUtility.int32ToBuffer(input_buffer,input_index, session_handle.secure_handle,trpc_version,handle,encrypted);

		input_index+=4;

		// A mismatch is only logged; the call still goes ahead with the buffer as packed.
		if (input_index != input_length)
		{
			System.err.println("AUTH_setAccessByIndex: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

	/* 6. DO THE TRPC CALL! */


                int [] trpc_outcome = new int[1];


	trpc_outcome[0] = 0;
			
                if (test_error != 0)
                {
                    trpc_outcome[0] = -89;
                    output_buffer = null;
                }

                // With no socket the outcome becomes -88, which maps to -12 below.
                if (session_handle.server_handle.m_socket == null)
                {
                     trpc_outcome[0] = -88;
                     output_buffer = null;
                }
			if (trpc_outcome[0]==0)
			{
                                // Once the fingerprint has matched, "match" is sent in place of
                                // the salt. Otherwise the salt is sent.
                                if (trpc_blocking_AUTH_setAccessByIndex_fingerprint == 1) output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_setAccessByIndex",input_buffer,trpc_outcome,trpc_version,1,15,session_handle.server_handle.timeout,0,fish_counter,"match",nb);
                                else     
                                        output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_setAccessByIndex",input_buffer,trpc_outcome,trpc_version,1,15,session_handle.server_handle.timeout,0,fish_counter,salt,nb);
                                          
			} 

			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
            else
            {
                // A null reply with no reported error is treated as -1030, which maps to -10.
                if (trpc_outcome[0] >= 0)
                {
                    trpc_outcome[0] = -1030;
                }
            }
            
			// Transport codes are translated into library codes. Any code not listed becomes -100.
			if (trpc_outcome[0] < 0)
			{
				output_length = trpc_outcome[0];
                //map the transport error to a library error code
                if (output_length == -2)
                {
                    ret = -2;
                } else
                if (output_length == -4)  
                {
                    ret = -99;
                } else
                if (output_length == -90)
                {
                    ret = -102;
                } else
                if (output_length == -1027)
                {
                    ret = -103;
                } else
                if (output_length == -1030)
                {
                    ret = -10;
                } else
                if (output_length == -1035)
                {
                    ret = -60;
                } else
                if (output_length == -89)
                {
                    ret = -41;
                } else
                if (output_length == -88)
                {
                    ret = -12;
                } else 
                if (output_length == -87)
                {
                    ret = -24;
                } else 
                { ret = -100; }
			} 


		/* 7.1 UNPACK OUTPUT: int AUTH_setAccessByIndex */

		if (output_length >= 0)
		{
			//output_result:  int AUTH_setAccessByIndex 
			ret = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,handle,encrypted);
			output_index+=4;
					// The reply must be exactly one int32. Any extra bytes replace the server's
					// result with -3.
					if (output_index != output_length)
				{
				System.err.println("AUTH_setAccessByIndex: ERROR: output_index " + output_index + " != output_length " + output_length);
				ret = -3;
				}
		}

   }	//synchronized(handle)
        return ret;
        }

    /**
     * Thread wrapper that runs one setAccessByIndex call and reports the result through the
     * ticket.
     */
    public static class trpc_nonblocking_AUTH_setAccessByIndex extends Thread   
    {
            HarmonySessionHandle session_handle = null;
	        int hardware_index = 0;
    	    int class_index = 0;
    	    byte [] username = null;
    	    int username_is_null = 0;
    	    boolean enable = false;
    private final HarmonyAUTH parent;
            HarmonyNBTicket my_ticket = null;
            int use_backwards = 0;

            public trpc_nonblocking_AUTH_setAccessByIndex(HarmonyAUTH p_parent, HarmonySessionHandle s_handle,int h_index,int c_index, byte[] user,boolean enabled, HarmonyNBTicket nb,int backwards)
            {
                    super("trpc_nonblocking_AUTH_setAccessByIndex_thread");
                    parent = p_parent;
                    username_is_null = 0;
                    session_handle = s_handle;
                    hardware_index = h_index;
                    class_index = c_index;
                    username = user;
                    enable = enabled;
                    my_ticket = nb;
                    use_backwards = backwards;
            }

            /**
             * Drops the references once run completes so the queued thread object no longer holds
             * the caller's data.
             */
            public void free()
            {
                    /* free references */
                    session_handle = null;
                    username = null;
                    my_ticket = null;
            }

            /**
             * Runs the native path or the bridge path depending on use_backwards. The result is
             * handed to the ticket when there is one.
             */
            public void run()
            {
                    int ret = 0;
                    if (use_backwards == 0)
                    {
                       ret = parent.trpc_blocking_AUTH_setAccessByIndex(session_handle,hardware_index,class_index,username,enable,my_ticket);
                    } else 
                    {
                        BridgeAUTH bridge = new BridgeAUTH();
                        ret = bridge.setAccessByIndex(session_handle,hardware_index,class_index,username,enable,my_ticket);
                   }
                   if (my_ticket != null)  
                   {
                         my_ticket.finished(ret);
                   }
                   free();
            }
    }
        /**
         * When nb is null, this returns the call's result. When nb is non-null, the call is queued
         * and 0 is returned at once; the real result arrives through nb.
         */
        public int setAccessByIndex(HarmonySessionHandle session_handle, int hardware_index, int class_index, byte[] username, boolean enable, HarmonyNBTicket nb) 
        {
	        int ret = 0;
                int use_backwards = 0;
                // A null server_handle leaves use_backwards at 0.
                if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards))
                {
                       use_backwards = 1;
                }
                if ((1==1) || (use_backwards == 1))
                {
                	  // Synchronous request on the native path: the call runs on its own thread,
                	  // and this thread blocks on a private ticket until finished() posts the
                	  // result.
                	  if (nb == null)
                	  {
                        HarmonyNBTicket my_ticket = null;
                        ret = 0;
                	    if (use_backwards == 0)
                        {

                    		 my_ticket = new HarmonyNBTicket();
                         	 (new trpc_nonblocking_AUTH_setAccessByIndex(this,session_handle,hardware_index,class_index,username,enable,my_ticket,use_backwards)).start();
                	         my_ticket.block();
                         	 my_ticket.cancel();
				             double [] progress = new double[1];
    				         int [] status = new int[1];
                	   		 int [] outcome = new int[1];
                             // The outcome slot carries the value passed to finished(), which is
                             // the call's return code.
                             my_ticket.check_progress(progress,status,outcome); //grab results //
          		             my_ticket = null;
                 		     ret = outcome[0];
                        } else
                        {
                           // Synchronous request on the backwards path: the bridge is called
                           // directly on the caller's thread.
                           BridgeAUTH bridge = new BridgeAUTH();
                    	   ret = bridge.setAccessByIndex(session_handle,hardware_index,class_index,username,enable,nb);
                        }

	              } else
        	      {
                               ret = 0;
			       // The ticket is tied to this server before the thread object is queued.
			       // addFunction takes over running it.
			       nb.server_handle = session_handle.server_handle;
			       trpc_nonblocking_AUTH_setAccessByIndex fn = new trpc_nonblocking_AUTH_setAccessByIndex(this,session_handle,hardware_index,class_index,username,enable,nb,use_backwards);
	                        session_handle.server_handle.addFunction(fn);
				fn = null;
        	        }
        	}
	    return ret; 
        }
        /**
         * Fingerprint cache for createUser, with the same states as the setAccessByIndex cache.
         */
        private int trpc_blocking_AUTH_createUser_fingerprint = -1;
        /**
         * Same flow as the setAccessByIndex marshaller, with two string arguments and the session
         * handle.
         */
        public int trpc_blocking_AUTH_createUser (HarmonySessionHandle session_handle, byte[] user_buf, byte[] password, HarmonyNBTicket nb) 
        {
    int	input_index = 0;
	byte input_buffer[] = null;
	int input_length = 0;
	int	output_index = 0;
	byte output_buffer[] = null;
	int output_length = 0;
	int ret = 0;
	int temp_int = 16;
        int test_error = 0;
        /*************************************************************************
         * look up the method fingerprint once; 0 means it does not match
         *************************************************************************/
        HarmonyServerHandle handle = session_handle.server_handle; 
        String hash = "55e79ba21510ffce2876306bbc895753";
        String salt = "6df9a38ea363973051a4df96d3a67ba0";

        // Looked up once per instance; a -2 result forces another lookup on the next call.
        if (trpc_blocking_AUTH_createUser_fingerprint == -1 && session_handle != null && session_handle.server_handle != null)
        {
            trpc_blocking_AUTH_createUser_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(hash, salt);
        }
        // A cached mismatch makes every later call on this instance return -99.
        if (trpc_blocking_AUTH_createUser_fingerprint == 0)  
        {
            ret = -99; //fingerprints do not match
            return ret;
        }
        if (trpc_blocking_AUTH_createUser_fingerprint == -2)
        {
            //look up again on the next call
            trpc_blocking_AUTH_createUser_fingerprint = -1;
        }
        /*************************************************************************/

	/* 1. check our connection handle */
	if (session_handle.server_handle == null)
	{
		ret = -12; //invalid session handle
		return ret;
	}

        synchronized(handle.fish_state_mutex)
   {
   long fish_counter = EFRPCUtility.getFishCounter(handle);
    int trpc_version = session_handle.server_handle.trpc_version;
    int encrypted = session_handle.server_handle.encrypt;
    boolean trpc_null_terminate = session_handle.server_handle.zero_terminator;
   

	/* 3. MARSHALLING */
	/* 3.1 allocate and fill input buffer */

		int input_length_a = 0;

		//input_argument harmony session handle 
		input_length_a += 4; //int32 

		//input_argument byte[] username 
		input_length_a += 1; //null-string or string length 
		// Worked size: user "ab" and password "xyz" give 4 + (1+2+1) + (1+3+1) = 13 bytes.
		if (user_buf != null)
		{
			input_length_a += EFRPCUtility.bytestrlen(user_buf) + 1; //includes terminating byte
		} 
    
		//input_argument byte[] password 
		input_length_a += 1; //null-string or string length 
		if (password != null)
		{
			input_length_a += EFRPCUtility.bytestrlen(password) + 1; //includes terminating byte
		} 
    

		input_length  = input_length_a + 0;
		

		if (input_length > 0)
		{
			input_buffer = new byte[input_length];
		}

		/* pack input arguments */

		//input_arguemnt:  byte[] password 
		if (password == null)
		{
			//NULL string 
			input_buffer[input_index++] = 0;	
		}
		else
		{
			//Non-NULL string 
			input_buffer[input_index++] = (byte) temp_int;

            // The password is packed first, then the username, then the session handle. This
            // differs from the order used when sizing.
            int length = EFRPCUtility.bytestrlen(password);
            System.arraycopy(password,0,input_buffer,input_index,length);
    
        // The same encryption rule applies as for the other string: from version 10, with
        // encrypt==1 needed only below version 12.
        if ((trpc_version >= 10) && (trpc_version < 12 ? (encrypted==1):true))
        {
            //zero terminate and encrypt the string
            input_buffer[input_index+length] = 0;
            for (int XX=input_index;XX<(input_index+length+1);XX++)
            {
               input_buffer[XX] = EFRPCUtility.encryptByte(input_buffer[XX],handle);
            }
            input_index += length+1;
        } else
        {
            input_index += length; 

			//null terminator 
			input_buffer[input_index++] = 0; 
        }



		}

		//input_arguemnt:  byte[] username 
		if (user_buf == null)
		{
			//NULL string 
			input_buffer[input_index++] = 0;	
		}
		else
		{
			//Non-NULL string 
			input_buffer[input_index++] = (byte) temp_int;

            // Bytes beyond bytestrlen in user_buf are not sent.
            int length = EFRPCUtility.bytestrlen(user_buf);
            System.arraycopy(user_buf,0,input_buffer,input_index,length);
    
        if ((trpc_version >= 10) && (trpc_version < 12 ? (encrypted==1):true))
        {
            //zero terminate and encrypt the string
            input_buffer[input_index+length] = 0;
            for (int XX=input_index;XX<(input_index+length+1);XX++)
            {
               input_buffer[XX] = EFRPCUtility.encryptByte(input_buffer[XX],handle);
            }
            input_index += length+1;
        } else
        {
            input_index += length; 

			//null terminator 
			input_buffer[input_index++] = 0; 
        }



		}

		//input_argument:  harmony session handle 
		EFRPCUtility.int32ToBuffer(input_buffer,input_index, session_handle.secure_handle,trpc_version,handle,encrypted);

		input_index+=4;

		// This check only logs a mismatch; the call is still made.
		if (input_index != input_length)
		{
			System.err.println("AUTH_createUser: ERROR: input_index " + input_index + " != input_length " + input_length);
		}

	/* 6. DO THE TRPC CALL! */


                int [] trpc_outcome = new int[1];


	trpc_outcome[0] = 0;
			
                if (test_error != 0)
                {
                    trpc_outcome[0] = -89;
                    output_buffer = null;
                }

                if (session_handle.server_handle.m_socket == null)
                {
                     trpc_outcome[0] = -88;
                     output_buffer = null;
                }
			if (trpc_outcome[0]==0)
			{
                                // The matched fingerprint sends "match"; any other cached state
                                // sends the salt.
                                if (trpc_blocking_AUTH_createUser_fingerprint == 1) output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_createUser",input_buffer,trpc_outcome,trpc_version,1,15,session_handle.server_handle.timeout,0,fish_counter,"match",nb);
                                else     
                                        output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_createUser",input_buffer,trpc_outcome,trpc_version,1,15,session_handle.server_handle.timeout,0,fish_counter,salt,nb);
                                          
			} 

			if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
            else
            {
                // A null reply without an error code is reported as -1030, which maps to -10.
                if (trpc_outcome[0] >= 0)
                {
                    trpc_outcome[0] = -1030;
                }
            }
            
			// This is the same transport-to-library error mapping as in setAccessByIndex.
			if (trpc_outcome[0] < 0)
			{
				output_length = trpc_outcome[0];
                //map the transport error to a library error code
                if (output_length == -2)
                {
                    ret = -2;
                } else
                if (output_length == -4)  
                {
                    ret = -99;
                } else
                if (output_length == -90)
                {
                    ret = -102;
                } else
                if (output_length == -1027)
                {
                    ret = -103;
                } else
                if (output_length == -1030)
                {
                    ret = -10;
                } else
                if (output_length == -1035)
                {
                    ret = -60;
                } else
                if (output_length == -89)
                {
                    ret = -41;
                } else
                if (output_length == -88)
                {
                    ret = -12;
                } else 
                if (output_length == -87)
                {
                    ret = -24;
                } else 
                { ret = -100; }
			} 


		/* 7.1 UNPACK OUTPUT: int AUTH_createUser */

		if (output_length >= 0)
		{
			//output_result:  int AUTH_createUser 
			ret = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,handle,encrypted);
			output_index+=4;
					// Any reply length other than 4 bytes yields -3.
					if (output_index != output_length)
				{
				System.err.println("AUTH_createUser: ERROR: output_index " + output_index + " != output_length " + output_length);
				ret = -3;
				}
		}

   }	//synchronized(handle)
        return ret;
        }

    /**
     * Thread wrapper for one createUser call. Its fields are cleared by free() after the result is
     * posted.
     */
    public static class trpc_nonblocking_AUTH_createUser extends Thread   
    {
            HarmonySessionHandle session_handle = null;
	        byte [] username = null;
    	    int username_is_null = 0;
    	    byte [] password = null;
    	    int password_is_null = 0;
    private final HarmonyAUTH parent;
            HarmonyNBTicket my_ticket = null;
            int use_backwards = 0;

            public trpc_nonblocking_AUTH_createUser(HarmonyAUTH p_parent, HarmonySessionHandle s_handle,byte[] user,byte[] pass, HarmonyNBTicket nb,int backwards)
            {
                    super("trpc_nonblocking_AUTH_createUser_thread");
                    parent = p_parent;
                    username_is_null = 0;
                    password_is_null = 0;
                    session_handle = s_handle;
                    username = user;
                    password = pass;
                    my_ticket = nb;
                    use_backwards = backwards;
            }

            public void free()
            {
                    /* free references */
                    session_handle = null;
                    username = null;
                    password = null;
                    my_ticket = null;
            }

            public void run()
            {
                    int ret = 0;
                    if (use_backwards == 0)
                    {
                       ret = parent.trpc_blocking_AUTH_createUser(session_handle,username,password,my_ticket);
                    } else 
                    {
                        BridgeAUTH bridge = new BridgeAUTH();
                        ret = bridge.createUser(session_handle,username,password,my_ticket);
                   }
                   if (my_ticket != null)  
                   {
                         my_ticket.finished(ret);
                   }
                   free();
            }
    }
        /**
         * A null nb gives a blocking call that returns the result. A non-null nb queues the call
         * and returns 0; the result arrives through nb.
         */
        public int createUser(HarmonySessionHandle session_handle, byte[] username, byte[] password, HarmonyNBTicket nb) 
        {
			int ret = 0;
                int use_backwards = 0;
                if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards))
                {
                       use_backwards = 1;
                }
                if ((1==1) || (use_backwards == 1))
                {
                	  if (nb == null)
                	  {
                        HarmonyNBTicket my_ticket = null;
                        ret = 0;
                	    if (use_backwards == 0)
                        {

                		     // A private ticket lets the caller block until the worker thread
                		     // posts its return code.
                		     my_ticket = new HarmonyNBTicket();
                         	 (new trpc_nonblocking_AUTH_createUser(this,session_handle,username,password,my_ticket,use_backwards)).start();
                	         my_ticket.block();
                         	 my_ticket.cancel();
				 double [] progress = new double[1];
    				 int [] status = new int[1];
                	   		 int [] outcome = new int[1];
                             my_ticket.check_progress(progress,status,outcome); //grab results //
          		             my_ticket = null;
                 		     ret = outcome[0];
                        } else
                        {
                           // On the backwards path the bridge runs directly, with no worker
                           // thread.
                           BridgeAUTH bridge = new BridgeAUTH();
                    	   ret = bridge.createUser(session_handle,username,password,nb);
                        }

	              } else
        	      {
                               ret = 0;
			       // The ticket is bound to the server before the thread object is queued through
			       // addFunction.
			       nb.server_handle = session_handle.server_handle;
			       trpc_nonblocking_AUTH_createUser fn = new trpc_nonblocking_AUTH_createUser(this,session_handle,username,password,nb,use_backwards);
	                        session_handle.server_handle.addFunction(fn);
				fn = null;
        	        }
        	}
	    return ret; 
        }

    /**
     * This sends one AUTH_deleteUser request and returns the server's int32 result or a mapped
     * negative error. It blocks the calling thread for the whole round trip.
     */
    public int trpc_blocking_AUTH_deleteUser(HarmonySessionHandle sessionHandle, byte[] username_0, HarmonyNBTicket nonblocking_ticket) {
        int rpc_retval = 0;
        int input_length = 0;
        int input_index = 0;
        byte[] input = null;
        int output_length = 0;
        int output_index = 0;
        byte[] output = null;
        int error = 0;
        int neglog_level = 0;

        neglog_level = 16;
        error = 0;
        
        HarmonyServerHandle server_handle = sessionHandle.server_handle;
        /*		trpc call and Harmony Client fingerprint */
        String symtab_fp, stub_fp;

        
        symtab_fp = "6cfbac9597215702496cd2bfe46099da";
        stub_fp = "4679de04b2a89e78501704d9932caa46";
        // The fingerprint field caches the lookup: -1 means not looked up yet, 0 means mismatch, 1
        // means match, and -2 is reset to -1 so the next call looks it up again. The lookup is
        // skipped while server_handle is null, so the cache stays -1 until a handle exists.
        if( trpc_blocking_AUTH_deleteUser_fingerprint == -1 && sessionHandle.server_handle != null )
            trpc_blocking_AUTH_deleteUser_fingerprint = sessionHandle.server_handle.trpc_client_fingerprint_lookup(symtab_fp, stub_fp);	
                
        if (trpc_blocking_AUTH_deleteUser_fingerprint == 0)
            return -99; // fingerprint mismatch
        else if (trpc_blocking_AUTH_deleteUser_fingerprint == -2)
            trpc_blocking_AUTH_deleteUser_fingerprint = -1;
        
        // This is checked after the fingerprint step, so a null handle returns -12 before the
        // mutex is touched.
        if (sessionHandle.server_handle == null) {
            return -12;
        }
        
        // The fish counter read, the marshalling that encrypts with the handle's state and the
        // call itself all run under fish_state_mutex. Calls on one server handle are therefore
        // serialized, and the counter matches the bytes sent.
        synchronized(server_handle.fish_state_mutex) {
            
            long fcnter = EFRPCUtility.getFishCounter(server_handle);
            
            int version = sessionHandle.server_handle.trpc_version;
            int encrypt_this_time = sessionHandle.server_handle.encrypt;
            boolean usezeroterm = sessionHandle.server_handle.zero_terminator;
            
                /* Estimate the input length */
            {
                    // rpc_retval is still 0 here, so this adds nothing. The 4 bytes are the
                    // secure_handle int32 written after the strings.
                    input_length += rpc_retval;
                    input_length += 4;

                    // A null string costs one tag byte of 0. A present string costs a tag byte of
                    // 16, its bytestrlen bytes and one terminator. For example, "bob" gives 1+3+1
                    // plus 4 for the handle, 9 bytes in all; null gives 5.
                    if (username_0 == null) {
                            input_length += 1;
                    } else {
                            input_length += 1;
                            input_length += EFRPCUtility.bytestrlen(username_0) + 1;
                    }

                    input_length += 0;
            }
            if (input_length > 0)
                    input = new byte[input_length];
            
                    /* Marshall the parameters */
            if (username_0 == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                int string_size = EFRPCUtility.bytestrlen(username_0);
                System.arraycopy(username_0, 0, input, input_index, string_size);
                // For version 12 and above, strings are always encrypted. For versions 10 and 11,
                // they are encrypted only when the handle's encrypt flag is 1. Below version 10,
                // they are never encrypted.
                if ((version >= 10 && ((version < 12 ? encrypt_this_time : 1)) == 1)) {
                    // On the encrypted path, the terminator is written first so the loop encrypts
                    // string_size+1 bytes, terminator included. On the plain path the terminator
                    // is written in clear. Both paths advance input_index by string_size+1, so the
                    // length estimate holds either way.
                    input[input_index + string_size] = 0;	/* copy the null terminator if we're encrypting */
                    for (int index_into_string = input_index; index_into_string < input_index + string_size+1; index_into_string++) {
                        input[index_into_string] = EFRPCUtility.encryptByte( input[index_into_string], (sessionHandle.server_handle) );
                    }
                    input_index += string_size + 1;
                } else {
                    input_index += string_size;
                    input[input_index++] = 0;
                }
            }

            // The secure handle is written last and passes the same encrypt flag, so it follows
            // the same encryption rule as the strings.
            EFRPCUtility.int32ToBuffer(input, input_index, sessionHandle.secure_handle, version, (sessionHandle.server_handle), encrypt_this_time);
            input_index += 4;

            // A mismatch is only logged; the call still goes ahead with the buffer as built.
            if (input_index != input_length) {
                    System.err.println("AUTH_deleteUser: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            
            int [] trpc_status_ptr = new int[1];
            trpc_status_ptr[0] = 0;

            if (error != 0) {
                trpc_status_ptr[0] = -89;
                output = null;
            }

            // A missing socket skips the call and ends up as -12, the same value returned for a
            // missing server handle.
            if (sessionHandle.server_handle.m_socket == null) {
                    trpc_status_ptr[0] = -88;
                    output = null;
            }


            
            if (trpc_status_ptr[0] == 0) {
                // A cached match sends the literal "match" instead of stub_fp. Any other cached
                // value, including -1 after a -2 reset, sends the stub fingerprint itself.
                if (trpc_blocking_AUTH_deleteUser_fingerprint == 1)
                    output = sessionHandle.server_handle.m_socket.trpc_call("AUTH_deleteUser", input, 
                        trpc_status_ptr, version, 1, 15, sessionHandle.server_handle.timeout, 0, fcnter,
                                                                                                                                                                    "match",nonblocking_ticket);
               
                else
                    output = sessionHandle.server_handle.m_socket.trpc_call("AUTH_deleteUser", input, 
                        trpc_status_ptr, version, 1, 15, sessionHandle.server_handle.timeout, 0, fcnter,
                                                                                                                                                               stub_fp,nonblocking_ticket);
             
            }

           
            // A null reply with no error status is treated as status -1030, which maps to -10.
            if (output != null) { 
                    output_length = output.length; 
            } else { 
                    if (trpc_status_ptr[0] >= 0) { 
                            trpc_status_ptr[0] = -1030; 
                    } 
            }


            // map trpc connection status to the returned error code
            if( trpc_status_ptr[0] < 0 ) {
                    // A negative status is copied into output_length so that the demarshal block
                    // below is skipped. The table turns transport codes into the values this
                    // method returns, and any unlisted negative code becomes -100.
                    output_length = trpc_status_ptr[0];
                    if (trpc_status_ptr[0] == -2) {
                            rpc_retval = -2;
                    } else if (trpc_status_ptr[0] == -4) {
                            rpc_retval = -99;
                    } else if (trpc_status_ptr[0] == -90) {
                            rpc_retval = -102;
                    } else if (trpc_status_ptr[0] == -1027) {
                            rpc_retval = -103;
                    } else if (trpc_status_ptr[0] == -1030) {
                            rpc_retval = -10;
                    } else if (trpc_status_ptr[0] == -1035) {
                            rpc_retval = -60;
                    } else if (trpc_status_ptr[0] == -89) {
                            rpc_retval = -41;
                    } else if (trpc_status_ptr[0] == -88) {
                            rpc_retval = -12;
                    } else if (trpc_status_ptr[0] == -87) {
                            rpc_retval = -24;
                    } else {
                            rpc_retval = -100;
                    }
            }


            // The reply must be exactly one int32. It is decoded first, then any other reply
            // length replaces the result with -3.
            if (output_length >= 0) {
                
                    /* Demarshall the response */
                    rpc_retval = EFRPCUtility.bufferToint32(output, output_index, version, (sessionHandle.server_handle), encrypt_this_time);
                    output_index += 4;

                    if (output_index != output_length) {
                            System.err.println("AUTH_deleteUser: ERROR: output_index " + output_index + " != output_length " + output_length);
                            rpc_retval = -3;
                    }
                
            }

            return rpc_retval;
        }
    }
    
    // fingerprint matching or not
    private int trpc_blocking_AUTH_deleteUser_fingerprint  = -1;
        
    /**
     * The caller chooses between a blocking and a non-blocking call. With a null ticket, this
     * waits and returns the server result. With a ticket, it returns 0 at once, and the real
     * result reaches the ticket through finished().
     */
    public int deleteUser(HarmonySessionHandle sessionHandle, byte[] username_0, HarmonyNBTicket nonblocking_ticket) {	
        // this function we choose between trpc, and the appropriate brdige RPC
        boolean executed;
        int rpc_retval = 0;
        int bridge = 0;

        executed = false;
        rpc_retval = 0;    
        // A backwards handle routes every path through BridgeAUTH instead of the trpc call. A null
        // server_handle leaves bridge at 0.
        if (sessionHandle.server_handle != null &&  sessionHandle.server_handle.backwards == true) {
            bridge = 1;            
        }  


        if (executed == false) {
            if (nonblocking_ticket == null) {
                if (bridge != 0) {
                    // The blocking bridge call runs on the caller's thread with a null ticket.
                    BridgeAUTH ba= new BridgeAUTH();
                    rpc_retval = ba.deleteUser (  sessionHandle ,   username_0  ,   nonblocking_ticket  );
                } else {
                    // The blocking trpc call still runs on its own thread, using a private ticket
                    // that the caller waits on.
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_AUTH_deleteUser nonblockthread = new trpc_nonblocking_AUTH_deleteUser (this, sessionHandle , username_0 ,  nbticket  ,bridge   );
                    nonblockthread.start();
                    // block() returns once the worker has called finished(). The result is then
                    // read from the third slot of check_progress.
                    nbticket.block();
                    nbticket.cancel();
                    nonblocking_ticket = null;
                    double [] retval_0 = new double[1];
                    int [] retval_1 = new int[1];
                    int [] retval_2 = new int[1];
                    nbticket.check_progress(retval_0, retval_1, retval_2);
                    nbticket = null;
                    rpc_retval = retval_2[0];
                }
            } else {
                rpc_retval = 0;
                // The ticket is tied to the server handle before the worker is queued. This path
                // dereferences server_handle, so it needs a non-null handle.
                nonblocking_ticket.server_handle = sessionHandle.server_handle;


                trpc_nonblocking_AUTH_deleteUser nonblockthread = new trpc_nonblocking_AUTH_deleteUser (this, sessionHandle , username_0 ,  nonblocking_ticket  ,bridge   );
                // The worker is handed to the server handle rather than started here, so when it
                // runs is up to addFunction's owner.
                sessionHandle.server_handle.addFunction(nonblockthread);
                nonblockthread = null;
            }
        }
        return rpc_retval;
    }

    /**
     * This is a worker thread for one AUTH_deleteUser call. It holds the arguments until run()
     * finishes and then drops them.
     */
    public static class trpc_nonblocking_AUTH_deleteUser extends Thread {
        byte[] username;
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int username_is_null;
        int trpc_use_backwards;
        private final HarmonyAUTH owner;
        
        public trpc_nonblocking_AUTH_deleteUser (HarmonyAUTH owner,
                                                            HarmonySessionHandle sessionHandle , 
                                                            byte[] username_0 , 
                                                            HarmonyNBTicket nonblocking_ticket ,int trpc_use_backwards_0 ) {
            super("trpc_nonblocking_AUTH_deleteUser_thread");

            this.owner = owner;
            username_is_null = 0;

            handle = sessionHandle;
            username = username_0;
            nbticket = nonblocking_ticket;

            
            trpc_use_backwards = trpc_use_backwards_0;
        }
       
        public void free() {

            
            handle = null;
            
            username = null;
            nbticket = null;
        }


        /**
         * The bridge flag is fixed at construction, so a change to the handle's backwards flag
         * after queueing does not change the route.
         */
        public void run() {
            int rc = 0;
            if(trpc_use_backwards == 0) {
                rc = owner.trpc_blocking_AUTH_deleteUser ( handle , 
                                  username ,
                                  nbticket );
            } else {
                BridgeAUTH ba= new BridgeAUTH();
                rc = ba.deleteUser(handle , 
                                   username ,
                                   nbticket); 
            }
                 
            // The ticket gets the return code from either route. A null ticket simply gets no
            // report.
            if(nbticket != null) nbticket.finished(rc);
           
            // References are cleared only after finished(), so the ticket is reported before it is
            // released.
            free();
        }
    }
    /**
     * This sends one AUTH_createClass request and returns the server's int32 result or a mapped
     * negative error. It blocks the calling thread for the whole round trip.
     */
    public int trpc_blocking_AUTH_createClass(HarmonySessionHandle sessionHandle, byte[] classname_0, byte[] shortdesc_1, byte[] longdesc_2, HarmonyNBTicket nonblocking_ticket) {
        int rpc_retval = 0;
        int input_length = 0;
        int input_index = 0;
        byte[] input = null;
        int output_length = 0;
        int output_index = 0;
        byte[] output = null;
        int error = 0;
        int neglog_level = 0;

        neglog_level = 16;
        error = 0;
        
        HarmonyServerHandle server_handle = sessionHandle.server_handle;
        /*		trpc call and Harmony Client fingerprint */
        String symtab_fp, stub_fp;

        
        symtab_fp = "abc9b0687992906799f64d8935533e3a";
        stub_fp = "8c47446ce5bd08658c0ff94fb6816552";
        if( trpc_blocking_AUTH_createClass_fingerprint == -1 && sessionHandle.server_handle != null )
            trpc_blocking_AUTH_createClass_fingerprint = sessionHandle.server_handle.trpc_client_fingerprint_lookup(symtab_fp, stub_fp);	
                
        if (trpc_blocking_AUTH_createClass_fingerprint == 0)
            return -99; // fingerprint mismatch
        else if (trpc_blocking_AUTH_createClass_fingerprint == -2)
            trpc_blocking_AUTH_createClass_fingerprint = -1;
        
        if (sessionHandle.server_handle == null) {
            return -12;
        }
        
        synchronized(server_handle.fish_state_mutex) {
            
            long fcnter = EFRPCUtility.getFishCounter(server_handle);
            
            int version = sessionHandle.server_handle.trpc_version;
            int encrypt_this_time = sessionHandle.server_handle.encrypt;
            boolean usezeroterm = sessionHandle.server_handle.zero_terminator;
            
                /* Estimate the input length */
            {
                    // With classname "ab", shortdesc null and longdesc "xyz", the size is 4 +
                    // (1+2+1) + 1 + (1+3+1) = 14 bytes.
                    input_length += rpc_retval;
                    input_length += 4;

                    if (classname_0 == null) {
                            input_length += 1;
                    } else {
                            input_length += 1;
                            input_length += EFRPCUtility.bytestrlen(classname_0) + 1;
                    }

                    if (shortdesc_1 == null) {
                            input_length += 1;
                    } else {
                            input_length += 1;
                            input_length += EFRPCUtility.bytestrlen(shortdesc_1) + 1;
                    }

                    if (longdesc_2 == null) {
                            input_length += 1;
                    } else {
                            input_length += 1;
                            input_length += EFRPCUtility.bytestrlen(longdesc_2) + 1;
                    }


                    input_length += 0;
            }
            if (input_length > 0)
                    input = new byte[input_length];
            
                    /* Marshall the parameters */
            if (longdesc_2 == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                int string_size = EFRPCUtility.bytestrlen(longdesc_2);
                System.arraycopy(longdesc_2, 0, input, input_index, string_size);
                // Unlike deleteUser, version 12 and above is not forced to encrypt here.
                // Encryption needs version >= 10 and an encrypt flag of exactly 1.
                if ((version >= 10 && encrypt_this_time == 1)) {
                    input[input_index + string_size] = 0;	/* copy the null terminator if we're encrypting */
                    for (int index_into_string = input_index; index_into_string < input_index + string_size+1; index_into_string++) {
                        input[index_into_string] = EFRPCUtility.encryptByte( input[index_into_string], (sessionHandle.server_handle) );
                    }
                    input_index += string_size + 1;
                } else {
                    input_index += string_size;
                    input[input_index++] = 0;
                }
            }

            if (shortdesc_1 == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                int string_size = EFRPCUtility.bytestrlen(shortdesc_1);
                System.arraycopy(shortdesc_1, 0, input, input_index, string_size);
                if ((version >= 10 && encrypt_this_time == 1)) {
                    input[input_index + string_size] = 0;	/* copy the null terminator if we're encrypting */
                    for (int index_into_string = input_index; index_into_string < input_index + string_size+1; index_into_string++) {
                        input[index_into_string] = EFRPCUtility.encryptByte( input[index_into_string], (sessionHandle.server_handle) );
                    }
                    input_index += string_size + 1;
                } else {
                    input_index += string_size;
                    input[input_index++] = 0;
                }
            }

            if (classname_0 == null) {
                input[input_index++] = 0;
            } else {
                input[input_index++] = 16;
                int string_size = EFRPCUtility.bytestrlen(classname_0);
                System.arraycopy(classname_0, 0, input, input_index, string_size);
                if ((version >= 10 && encrypt_this_time == 1)) {
                    input[input_index + string_size] = 0;	/* copy the null terminator if we're encrypting */
                    for (int index_into_string = input_index; index_into_string < input_index + string_size+1; index_into_string++) {
                        input[index_into_string] = EFRPCUtility.encryptByte( input[index_into_string], (sessionHandle.server_handle) );
                    }
                    input_index += string_size + 1;
                } else {
                    input_index += string_size;
                    input[input_index++] = 0;
                }
            }

            EFRPCUtility.int32ToBuffer(input, input_index, sessionHandle.secure_handle, version, (sessionHandle.server_handle), encrypt_this_time);
            input_index += 4;

            if (input_index != input_length) {
                    System.err.println("AUTH_createClass: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

            
            int [] trpc_status_ptr = new int[1];
            trpc_status_ptr[0] = 0;

            if (error != 0) {
                trpc_status_ptr[0] = -89;
                output = null;
            }

            if (sessionHandle.server_handle.m_socket == null) {
                    trpc_status_ptr[0] = -88;
                    output = null;
            }


            
            if (trpc_status_ptr[0] == 0) {
                if (trpc_blocking_AUTH_createClass_fingerprint == 1)
                    output = sessionHandle.server_handle.m_socket.trpc_call("AUTH_createClass", input, 
                        trpc_status_ptr, version, 1, 15, sessionHandle.server_handle.timeout, 0, fcnter,
                                                                                                                                                                    "match",nonblocking_ticket);
               
                else
                    output = sessionHandle.server_handle.m_socket.trpc_call("AUTH_createClass", input, 
                        trpc_status_ptr, version, 1, 15, sessionHandle.server_handle.timeout, 0, fcnter,
                                                                                                                                                               stub_fp,nonblocking_ticket);
             
            }

           
            if (output != null) { 
                    output_length = output.length; 
            } else { 
                    if (trpc_status_ptr[0] >= 0) { 
                            trpc_status_ptr[0] = -1030; 
                    } 
            }


            // map trpc connection status to the returned error code
            if( trpc_status_ptr[0] < 0 ) {
                    output_length = trpc_status_ptr[0];
                    if (trpc_status_ptr[0] == -2) {
                            rpc_retval = -2;
                    } else if (trpc_status_ptr[0] == -4) {
                            rpc_retval = -99;
                    } else if (trpc_status_ptr[0] == -90) {
                            rpc_retval = -102;
                    } else if (trpc_status_ptr[0] == -1027) {
                            rpc_retval = -103;
                    } else if (trpc_status_ptr[0] == -1030) {
                            rpc_retval = -10;
                    } else if (trpc_status_ptr[0] == -1035) {
                            rpc_retval = -60;
                    } else if (trpc_status_ptr[0] == -89) {
                            rpc_retval = -41;
                    } else if (trpc_status_ptr[0] == -88) {
                            rpc_retval = -12;
                    } else if (trpc_status_ptr[0] == -87) {
                            rpc_retval = -24;
                    } else {
                            rpc_retval = -100;
                    }
            }


            if (output_length >= 0) {
                
                    /* Demarshall the response */
                    rpc_retval = EFRPCUtility.bufferToint32(output, output_index, version, (sessionHandle.server_handle), encrypt_this_time);
                    output_index += 4;

                    if (output_index != output_length) {
                            System.err.println("AUTH_createClass: ERROR: output_index " + output_index + " != output_length " + output_length);
                            rpc_retval = -3;
                    }
                
            }

            return rpc_retval;
        }
    }
    
    // fingerprint matching or not
    private int trpc_blocking_AUTH_createClass_fingerprint  = -1;
        
    /**
     * The dispatch rules are the same as deleteUser: a null ticket blocks and returns the result,
     * and a ticket returns 0 and reports later.
     */
    public int createClass(HarmonySessionHandle sessionHandle, byte[] classname_0, byte[] shortdesc_1, byte[] longdesc_2, HarmonyNBTicket nonblocking_ticket) {	
        // this function we choose between trpc, and the appropriate brdige RPC
        boolean executed;
        int rpc_retval = 0;
        int bridge = 0;

        executed = false;
        rpc_retval = 0;    
        if (sessionHandle.server_handle != null &&  sessionHandle.server_handle.backwards == true) {
            bridge = 1;            
        }  


        if (executed == false) {
            if (nonblocking_ticket == null) {
                if (bridge != 0) {
                    BridgeAUTH ba= new BridgeAUTH();
                    rpc_retval = ba.createClass (  sessionHandle ,   classname_0 , shortdesc_1  ,longdesc_2  ,  nonblocking_ticket  );
                } else {
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();
                    trpc_nonblocking_AUTH_createClass nonblockthread = new trpc_nonblocking_AUTH_createClass (this, sessionHandle , classname_0 ,shortdesc_1 , longdesc_2 ,  nbticket  ,bridge   );
                    nonblockthread.start();
                    nbticket.block();
                    nbticket.cancel();
                    nonblocking_ticket = null;
                    double [] retval_0 = new double[1];
                    int [] retval_1 = new int[1];
                    int [] retval_2 = new int[1];
                    nbticket.check_progress(retval_0, retval_1, retval_2);
                    nbticket = null;
                    rpc_retval = retval_2[0];
                }
            } else {
                rpc_retval = 0;
                nonblocking_ticket.server_handle = sessionHandle.server_handle;


                trpc_nonblocking_AUTH_createClass nonblockthread = new trpc_nonblocking_AUTH_createClass (this, sessionHandle , classname_0 ,shortdesc_1 , longdesc_2 ,  nonblocking_ticket  ,bridge   );
                sessionHandle.server_handle.addFunction(nonblockthread);
                nonblockthread = null;
            }
        }
        return rpc_retval;
    }

    /**
     * This is a worker thread for one AUTH_createClass call. It keeps the three strings in
     * parameter order and hands them back in that order.
     */
    public static class trpc_nonblocking_AUTH_createClass extends Thread {
        byte[] classname;
        byte[] short_description;
        byte[] long_description;
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int classname_is_null;
        int short_description_is_null;
        int long_description_is_null;
        int trpc_use_backwards;
        private final HarmonyAUTH owner;
        
        public trpc_nonblocking_AUTH_createClass (HarmonyAUTH owner,
                                                            HarmonySessionHandle sessionHandle , 
                                                            byte[] classname_0 , 
                                                            byte[] shortdesc_1 , 
                                                            byte[] longdesc_2 , 
                                                            HarmonyNBTicket nonblocking_ticket ,int trpc_use_backwards_0 ) {
            super("trpc_nonblocking_AUTH_createClass_thread");

            this.owner = owner;
            classname_is_null = 0;
            short_description_is_null = 0;
            long_description_is_null = 0;

            handle = sessionHandle;
            classname = classname_0;
            short_description = shortdesc_1;
            long_description = longdesc_2;
            nbticket = nonblocking_ticket;

            
            trpc_use_backwards = trpc_use_backwards_0;
        }
       
        public void free() {

            
            handle = null;
            
            classname = null;
            short_description = null;
            long_description = null;
            nbticket = null;
        }


        public void run() {
            int rc = 0;
            if(trpc_use_backwards == 0) {
                rc = owner.trpc_blocking_AUTH_createClass ( handle , 
                                  classname ,
                                  short_description ,
                                  long_description ,
                                  nbticket );
            } else {
                BridgeAUTH ba= new BridgeAUTH();
                rc = ba.createClass(handle , 
                                   classname ,
                                   short_description ,
                                   long_description ,
                                   nbticket); 
            }
                 
            if(nbticket != null) nbticket.finished(rc);
           
            free();
        }
    }

    /**
     * Cached fingerprint lookup result. -1 means not looked up yet, 0 means the call is refused,
     * and -2 means look it up again on the next call. 1 makes the call send "match"; any other
     * value sends the non-blocking fingerprint.
     */
    private int trpc_blocking_AUTH_deleteClass_fingerprint = -1;
    /**
     * Request layout is prefix byte, name bytes, zero terminator, then a 4-byte secure handle. The
     * reply must be exactly one 32-bit integer, which becomes the return value.
     */
    public int trpc_blocking_AUTH_deleteClass(HarmonySessionHandle handle, byte[] classname, HarmonyNBTicket ticket) {

        boolean trpc_too_large = false;		/* TRUE if payload is too
                                               large to send */
        byte[] input = null;		/* payload */
        int input_length = 0;		/* length of payload */
        int input_index;			/* where in input to write next */
        byte[] output = null;		/* returned payload */
        int output_length = 0;		/* size of output */
        int output_index;			/* where in output to get next */
        
        int rv = 0;		/* the return value */

    	// Check fingerprint
    	String blocking_fp = "99753099d87345aa4fd2159221964618";
    	String nonblocking_fp = "65e95a451a0be607f0374e55441b38f4";
    	
    	// The lookup needs a server handle, so without one the cache stays at -1 and the call
    	// returns -12 below.
    	if (trpc_blocking_AUTH_deleteClass_fingerprint == -1 && handle.server_handle != null) {
    		trpc_blocking_AUTH_deleteClass_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(blocking_fp, nonblocking_fp);
    	}
    	
        // Check the lookup
        if (trpc_blocking_AUTH_deleteClass_fingerprint == 0) {
            return -99;
        }
		// This call still goes ahead with -2, so it takes the non-"match" branch. Only the next
		// call repeats the lookup.
		if (trpc_blocking_AUTH_deleteClass_fingerprint == -2) { // look it up again next time
			trpc_blocking_AUTH_deleteClass_fingerprint = -1;
		}
        
		if (handle.server_handle == null) {
			return -12;
		}

        // Acquire mutex HERE
        HarmonyServerHandle server_handle = handle.server_handle;
        
        // The fish counter read, the payload encryption and the call all happen under one lock.
        // Other code locking the same mutex cannot interleave its own use of that state between
        // these steps.
        synchronized (server_handle.fish_state_mutex) {
        
        long fish_noop_count = EFRPCUtility.getFishCounter(server_handle);

        int trpc_version = handle.server_handle.trpc_version;
        int trpc_use_fish = handle.server_handle.encrypt;
        boolean temp_boolean = handle.server_handle.zero_terminator;

        /* Calculate input_length */

        input_length = 0;
        input_length += 4; // secure handle
        input_length += 1; // optprefix

        // Example: with bytestrlen of 5, input_length is 4 + 1 + 1 + 5 = 11. The layout is 0x10 at
        // 0, the name at 1..5, zero at 6, and the secure handle at 7..10.
        if (classname != null) {
            input_length += 1; // terminating zero
            input_length += EFRPCUtility.bytestrlen(classname);
        }

        input_length += 0; // trpc_hnd class count 
        input_length += 0; // trpc_hnd byte array count

        /* Allocate input_length bytes for input */

        input_index = 0;

        if (input_length > 0) {
            input = new byte[input_length];
        }

        /* null string is sent as a single zero prefix byte */
        if (classname == null) {
            input[input_index++] = 0x00;
        }
        /* string with contents, zero terminated */
        else {
            // The 0x10 prefix byte is never encrypted; only the name bytes and their terminator
            // are.
            input[input_index++] = 0x10;
            int str_length = EFRPCUtility.bytestrlen(classname);
            System.arraycopy(classname, 0, input, input_index, str_length);
            // The terminator is written before the loop so that it is encrypted along with the
            // name. Over both branches the index advances by str_length + 1.
            if (trpc_version >= 10 && trpc_use_fish == 1) {
                input[input_index + str_length] = 0;
                for (int k = input_index; k < input_index + str_length + 1; k++) {
                    input[k] = EFRPCUtility.encryptByte(input[k], server_handle);
                }
                input_index += str_length + 1;
            } else {
                input_index += str_length;
                input[input_index++] = 0;
            }
        }

        EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, trpc_use_fish);
        input_index += 4;
        
        // A size mismatch is only logged here; the request is still sent.
        if (input_index != input_length) {
            System.err.println("AUTH_deleteClass: ERROR: input_index " + input_index + " != input_length "
                    + input_length);
        }

        /* Make the call and parse the return value */

        int[] error_value = new int[1]; 

        /* If the call fails, the negative error value ends up in
        output_length */

        output_length = 0;
        output_index = 0;
        error_value[0] = 0;

        if (trpc_too_large) {
            error_value[0] = -89;
            output = null;
        }

        // This check comes after the size check, so a missing socket (-88) replaces -89 when both
        // apply.
        if (handle.server_handle.m_socket == null) {
            error_value[0] = -88;
            output = null;
        }

        if (error_value[0] == 0) {
        	if (trpc_blocking_AUTH_deleteClass_fingerprint == 1) {
        		output = handle.server_handle.m_socket.trpc_call("AUTH_deleteClass", input, error_value,
                    trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, "match", ticket);
        	}
        	else {
                output = handle.server_handle.m_socket.trpc_call("AUTH_deleteClass", input, error_value,
                        trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, nonblocking_fp, ticket);
        	}
        }

        // A null reply with no error reported by the call is treated as -1030, which maps to -10
        // below.
        if (output != null) {
            output_length = output.length;
        } else {
            if (error_value[0] >= 0)
                error_value[0] = -1030;
        }

        /* map transport errors to return codes */
        if (error_value[0] < 0) {
            // The negative error is stored in output_length so that the reply decoding below is
            // skipped.
            if ((output_length = error_value[0]) == -2) {
                rv = -2;
            } else if (output_length == -4) {
                rv = -99;
            } else if (output_length == -90) {
                rv = -102;
            } else if (output_length == -1027) {
                rv = -103;
            } else if (output_length == -1030) {
                rv = -10;
            } else if (output_length == -1035) {
                rv = -60;
            } else if (output_length == -89) {
                rv = -41;
            } else if (output_length == -88) {
                rv = -12;
            } else if (output_length == -87) {
                rv = -24;
            } else {
                rv = -100;
            }
        }

        /* 32 bit integers */
        if (output_length >= 0) {

            rv = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_use_fish);
            output_index += 4;
            // A reply longer than 4 bytes discards the decoded value and returns -3.
            if (output_index != output_length) {
                System.err.println("AUTH_deleteClass: ERROR: output_index " + output_index + " != output_length "
                        + output_length);
                rv = -3;
            }
        }
        
        } // synchronized mutex
        return rv;
    }



    /**
     * Without a ticket the result is returned directly, through the bridge in backwards mode or
     * else from a helper thread this call waits on. With a ticket the call returns 0 at once and
     * the result arrives through the ticket.
     */
    public int deleteClass(HarmonySessionHandle handle, byte[] classname, HarmonyNBTicket ticket) {
        int rv = 0;
        int trpc_use_backwards = 0;
        int client_blocking = 0;

        if ((handle.server_handle != null) && (handle.server_handle.backwards == true)) {
            trpc_use_backwards = 1;
        }
        
        if (client_blocking == 0) {
            if (ticket == null) {
                if (trpc_use_backwards != 0) {
                    rv = new BridgeAUTH().deleteClass(handle, classname, ticket);
                } else {
                    HarmonyNBTicket new_ticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_AUTH_deleteClass(this, handle, classname, new_ticket, trpc_use_backwards)).start(); // just spawn a thread
                    new_ticket.block(); // wait for the thread to finish
                    new_ticket.cancel();
                    double[] new_read = new double[1];
                    int[] new_total = new int[1];
                    int[] new_filesize = new int[1];
                    // The helper thread's result is read back from the third slot of
                    // check_progress, set through ticket.finished.
                    new_ticket.check_progress(new_read, new_total, new_filesize);
                    rv = new_filesize[0];
                }
            } else {
                rv = 0;
                
                // The ticket is tied to this server handle before the work is queued on it.
                ticket.server_handle = handle.server_handle;
                
                trpc_nonblocking_AUTH_deleteClass thr = new trpc_nonblocking_AUTH_deleteClass(
                        this, handle, classname, ticket, trpc_use_backwards);
                // The thread is handed to the server handle rather than started here.
                handle.server_handle.addFunction(thr);
            }
        }

        return rv;
    }


    /**
     * Runs one deleteClass call and reports its code through the ticket if one is set.
     */
    public static class trpc_nonblocking_AUTH_deleteClass extends Thread
    {
        HarmonySessionHandle handle;

        byte[] classname;
        int classname_is_null = 0;

        HarmonyNBTicket nbticket = null;
        int trpc_use_backwards;

        private final HarmonyAUTH outer;
        public trpc_nonblocking_AUTH_deleteClass (HarmonyAUTH outer, HarmonySessionHandle handle_in,
                                                  byte[] classname_in, HarmonyNBTicket ticket_in, int trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_deleteClass_thread");
            this.outer = outer;
            handle = handle_in;
            classname = classname_in;
            nbticket = ticket_in;
        	this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops the references to the handle, name and ticket once the call has finished, so a
         * thread object that is still reachable does not keep them alive.
         */
        public void free() {
            handle = null;
            classname = null;
            nbticket = null;
        }

        public void run() {

            int rc;
        	if (trpc_use_backwards == 0) {
        		rc = outer.trpc_blocking_AUTH_deleteClass(handle, classname, nbticket);
        	}
        	else {
        		BridgeAUTH hba = new BridgeAUTH();
        		rc = hba.deleteClass(handle, classname, nbticket);
        	}

            // The result only reaches the caller through the ticket, so with a null ticket it is
            // lost.
            if (nbticket != null) {
                nbticket.finished(rc);
            }
            
            this.free();
        }
    }
    

    /**
     * Same meaning as the deleteClass fingerprint cache: -1 unknown, 0 refused, -2 look up again,
     * 1 send "match".
     */
    private int trpc_blocking_AUTH_create_fingerprint = -1;
    /**
     * Request layout is the 4-byte type, prefix byte, name bytes, zero terminator, then a 4-byte
     * secure handle. Unlike deleteClass, the integer comes before the name.
     */
    public int trpc_blocking_AUTH_create(HarmonySessionHandle handle, byte[] name, int type, HarmonyNBTicket ticket) {

        boolean trpc_too_large = false;		/* TRUE if
                                               payload is too large to send */
        byte[] input = null;		/* payload */
        int input_length = 0;		/* length of
                                       payload */
        int input_index;			/* where in
                                       input to write next */
        byte[] output = null;		/* returned
                                       payload */
        int output_length = 0;		/* size of
                                       output */
        int output_index; 		/* where in
                                       output to get next */
        
        int rv = 0;		/* the return
                                       value */

    	// Check fingerprint
    	String blocking_fp = "da351f920c89ef315c035bf64d626dd6";
    	String nonblocking_fp = "23ff411bc0a507d2ba59ba629ccb8571"; 	
    	
    	if (trpc_blocking_AUTH_create_fingerprint == -1 && handle.server_handle != null) {
    		trpc_blocking_AUTH_create_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(blocking_fp, nonblocking_fp);
    	}
    	
        // Check the lookup
        if (trpc_blocking_AUTH_create_fingerprint == 0) {
            return -99;
        }
		if (trpc_blocking_AUTH_create_fingerprint == -2) { // look it up again next time
			trpc_blocking_AUTH_create_fingerprint = -1;
		}
        
		if (handle.server_handle == null) {
			return -12;
		}

        // Acquire mutex HERE
        HarmonyServerHandle server_handle = handle.server_handle;
        
        synchronized (server_handle.fish_state_mutex) {

        long fish_noop_count = EFRPCUtility.getFishCounter(server_handle);

        int trpc_version = handle.server_handle.trpc_version;
        int trpc_use_fish = handle.server_handle.encrypt;
        boolean temp_boolean = handle.server_handle.zero_terminator;

        /* Calculate input_length */

        input_length = 0;
        input_length += 4;
        input_length += 1;

        if (name != null) {
            input_length += 1;
            input_length += EFRPCUtility.bytestrlen(name);
        }

        // These 4 bytes are for the type written at the start of the buffer.
        input_length += 4;
        input_length += 0;
        input_length += 0;

        /* Allocate input_length bytes for input */

        input_index = 0;

        if (input_length > 0) {
            input = new byte[input_length];
        }

        // Example: with a name of bytestrlen 3, input_length is 4 + 1 + 1 + 3 + 4 = 13. The type
        // is at 0..3, 0x10 at 4, the name at 5..7, zero at 8, and the secure handle at 9..12.
        EFRPCUtility.int32ToBuffer(input, input_index, type, trpc_version, server_handle, trpc_use_fish);
        input_index += 4;

        /* a null name is not sent */
        if (name == null) {
            // A null name still gets a 0x00 prefix and a full buffer, but the flag makes the call
            // return -41 without sending.
            trpc_too_large = true;
        }

        /* null string is sent as a single zero prefix byte */
        if (name == null) {
            input[input_index++] = 0x00;
        }
        /* string with contents, zero terminated */
        else {
            input[input_index++] = 0x10;
            int str_length = EFRPCUtility.bytestrlen(name);
            System.arraycopy(name, 0, input, input_index, str_length);
            // The terminator is encrypted together with the name, while the prefix byte is sent as
            // is.
            if (trpc_version >= 10 && trpc_use_fish == 1) {
                input[input_index + str_length] = 0;
                for (int k = input_index; k < input_index + str_length + 1; k++) {
                    input[k] = EFRPCUtility.encryptByte(input[k], server_handle);
                }
                input_index += str_length + 1;
            } else {
                input_index += str_length;
                input[input_index++] = 0;
            }
        }

        EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, trpc_use_fish);
        input_index += 4;
        
        if (input_index != input_length) {
            System.err.println("AUTH_create: ERROR: input_index " + input_index + " != input_length "
                    + input_length);
        }

        /* Make the call and parse the return value */

        int[] error_value = new int[1]; 

        /* If the call fails, the negative error value ends up in
        output_length */

        output_length = 0;
        output_index = 0;
        error_value[0] = 0;

        // -89 is mapped to -41 below.
        if (trpc_too_large) {
            error_value[0] = -89;
            output = null;
        }

        if (handle.server_handle.m_socket == null) {
            error_value[0] = -88;
            output = null;
        }

        if (error_value[0] == 0) {
        	if (trpc_blocking_AUTH_create_fingerprint == 1) {
        		output = handle.server_handle.m_socket.trpc_call("AUTH_create", input, error_value,
                    trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, "match", ticket);
        	}
        	else {
                output = handle.server_handle.m_socket.trpc_call("AUTH_create", input, error_value,
                        trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, nonblocking_fp, ticket);
        	}
        }

        // A null reply without a reported error becomes -1030, then -10.
        if (output != null) {
            output_length = output.length;
        } else {
            if (error_value[0] >= 0)
                error_value[0] = -1030;
        }

        /* map transport errors to return codes */
        if (error_value[0] < 0) {
            // Codes not listed here become -100.
            if ((output_length = error_value[0]) == -2) {
                rv = -2;
            } else if (output_length == -4) {
                rv = -99;
            } else if (output_length == -90) {
                rv = -102;
            } else if (output_length == -1027) {
                rv = -103;
            } else if (output_length == -1030) {
                rv = -10;
            } else if (output_length == -1035) {
                rv = -60;
            } else if (output_length == -89) {
                rv = -41;
            } else if (output_length == -88) {
                rv = -12;
            } else if (output_length == -87) {
                rv = -24;
            } else {
                rv = -100;
            }
        }

        /* 32 bit integers */
        if (output_length >= 0) {

            // The return value is the server's 32-bit result, and only an exact 4-byte reply keeps
            // it.
            rv = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_use_fish);
            output_index += 4;
            if (output_index != output_length) {
                System.err.println("AUTH_create: ERROR: output_index " + output_index + " != output_length "
                        + output_length);
                rv = -3;
            }
        }
        
        } // synchronized mutex
        return rv;
    }



    /**
     * Same dispatch as deleteClass. An inline call waits on a private ticket, and a call with a
     * ticket returns 0 at once while the thread is queued.
     */
    public int create(HarmonySessionHandle handle, byte[] name, int type, HarmonyNBTicket ticket) {
        int rv = 0;

        int trpc_use_backwards = 0;
        int client_blocking = 0;

        if ((handle.server_handle != null) && (handle.server_handle.backwards == true)) {
            trpc_use_backwards = 1;
        }
        
        if (client_blocking == 0) {
            if (ticket == null) {
                if (trpc_use_backwards != 0) {
                    rv = new BridgeAUTH().create(handle, name, type, ticket);
                } else {
                    HarmonyNBTicket new_ticket = new HarmonyNBTicket();
                    (new trpc_nonblocking_AUTH_create(this, handle, name, type, new_ticket, trpc_use_backwards)).start(); // just spawn a thread
                    new_ticket.block(); // wait for the thread to finish
                    new_ticket.cancel();
                    double[] new_read = new double[1];
                    int[] new_total = new int[1];
                    int[] new_filesize = new int[1];
                    new_ticket.check_progress(new_read, new_total, new_filesize);
                    // The result travels back through the ticket's third progress slot.
                    rv = new_filesize[0];
                }
            } else {
                rv = 0;
                
                ticket.server_handle = handle.server_handle;
                
                trpc_nonblocking_AUTH_create thr = new trpc_nonblocking_AUTH_create(
                        this, handle, name, type, ticket, trpc_use_backwards);
                handle.server_handle.addFunction(thr);
            }
        }

        return rv;
    }


    /**
     * Runs one create call with the given type and reports its code through the ticket.
     */
    public static class trpc_nonblocking_AUTH_create extends Thread
    {
        HarmonySessionHandle handle;

        byte[] name;
        int name_is_null = 0;

        int type;
        HarmonyNBTicket nbticket = null;
        int trpc_use_backwards;

        private final HarmonyAUTH outer;
        public trpc_nonblocking_AUTH_create (HarmonyAUTH outer, HarmonySessionHandle handle_in,
                                             byte[] name_in, int type, HarmonyNBTicket ticket_in, int trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_create_thread");
            this.outer = outer;
            handle = handle_in;
            name = name_in;
            this.type = type;
            nbticket = ticket_in;
        	this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears the references after the call so that nothing is held beyond the run.
         */
        public void free() {
            handle = null;
            name = null;
            nbticket = null;
        }

        public void run() {

            int rc;
        	if (trpc_use_backwards == 0) {
        		rc = outer.trpc_blocking_AUTH_create(handle, name, type, nbticket);
        	}
        	else {
        		BridgeAUTH hba = new BridgeAUTH();
        		rc = hba.create(handle, name, type, nbticket);
        	}

            if (nbticket != null) {
                nbticket.finished(rc);
            }
            
            this.free();
        }
    }
    

    /**
     * Fingerprint cache for AUTH_delete, with the same values as the other calls.
     */
    private int trpc_blocking_AUTH_delete_fingerprint = -1;
    /**
     * Request layout is the 4-byte css value, prefix byte, name, zero terminator, and the secure
     * handle. A null name is refused locally with -41.
     */
    public int trpc_blocking_AUTH_delete(HarmonySessionHandle handle, byte[] name, int css, HarmonyNBTicket ticket) {

        boolean trpc_too_large = false;		/* TRUE if
                                               payload is too large to send */
        byte[] input = null;		/* payload */
        int input_length = 0;		/* length of
                                       payload */
        int input_index;			/* where in
                                       input to write next */
        byte[] output = null;		/* returned
                                       payload */
        int output_length = 0;		/* size of
                                       output */
        int output_index; 		/* where in
                                       output to get next */
        
        int rv = 0;		/* the return
                                       value */

    	// Check fingerprint
    	String blocking_fp = "c05bd416f6ac9563e459d72be6efa75c";
    	String nonblocking_fp = "0a0719cf3cd7a57c665ac6a161fff841"; 	
    	
    	if (trpc_blocking_AUTH_delete_fingerprint == -1 && handle.server_handle != null) {
    		trpc_blocking_AUTH_delete_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(blocking_fp, nonblocking_fp);
    	}
    	
        // Check the lookup
        if (trpc_blocking_AUTH_delete_fingerprint == 0) {
            return -99;
        }
		// The current call proceeds with the non-blocking fingerprint, and the lookup is repeated
		// next time.
		if (trpc_blocking_AUTH_delete_fingerprint == -2) { // look it up again next time
			trpc_blocking_AUTH_delete_fingerprint = -1;
		}	
        
		if (handle.server_handle == null) {
			return -12;
		}

        // Acquire mutex HERE
        HarmonyServerHandle server_handle = handle.server_handle;
        
        synchronized (server_handle.fish_state_mutex) {
        
        long fish_noop_count = EFRPCUtility.getFishCounter(server_handle);

        int trpc_version = handle.server_handle.trpc_version;
        int trpc_use_fish = handle.server_handle.encrypt;
        boolean temp_boolean = handle.server_handle.zero_terminator;

        /* Calculate input_length */

        input_length = 0;

        input_length += 4;
        input_length += 1;

        if (name != null) {
            input_length += 1;
            input_length += EFRPCUtility.bytestrlen(name);
        }

        input_length += 4;
        input_length += 0;
        input_length += 0;

        /* Allocate input_length bytes for input */

        input_index = 0;

        if (input_length > 0) {
            input = new byte[input_length];
        }

        // css goes first, matching the 4 bytes counted ahead of the prefix byte.
        EFRPCUtility.int32ToBuffer(input, input_index, css, trpc_version, server_handle, trpc_use_fish);
        input_index += 4;

        /* a null name is not sent */
        if (name == null) {
            // Setting this flag makes the call return -41 without sending anything.
            trpc_too_large = true;
        }

        /* null string is sent as a single zero prefix byte */
        if (name == null) {
            input[input_index++] = 0x00;
        }
        /* string with contents, zero terminated */
        else {
            input[input_index++] = 0x10;
            int str_length = EFRPCUtility.bytestrlen(name);
            System.arraycopy(name, 0, input, input_index, str_length);
            // In encrypted mode the zero terminator is placed first, so that it is encrypted in
            // the same pass as the name.
            if (trpc_version >= 10 && trpc_use_fish == 1) {
                input[input_index + str_length] = 0;
                for (int k = input_index; k < input_index + str_length + 1; k++) {
                    input[k] = EFRPCUtility.encryptByte(input[k], server_handle);
                }
                input_index += str_length + 1;
            } else {
                input_index += str_length;
                input[input_index++] = 0;
            }
        }

        EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server_handle, trpc_use_fish);
        input_index += 4;
        
        if (input_index != input_length) {
            System.err.println("AUTH_delete: ERROR: input_index " + input_index + " != input_length "
                    + input_length);
        }

        /* Make the call and parse the return value */

        int[] error_value = new int[1]; 

        /* If the call fails, the negative error value ends up in
        output_length */

        output_length = 0;
        output_index = 0;
        error_value[0] = 0;

        if (trpc_too_large) {
            error_value[0] = -89;
            output = null;
        }

        // A missing socket overrides the too-large code, giving -12.
        if (handle.server_handle.m_socket == null) {
            error_value[0] = -88;
            output = null;
        }

        if (error_value[0] == 0) {
        	if (trpc_blocking_AUTH_delete_fingerprint == 1) {
        		output = handle.server_handle.m_socket.trpc_call("AUTH_delete", input, error_value,
                    trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, "match", ticket);
        	}
        	else {
                output = handle.server_handle.m_socket.trpc_call("AUTH_delete", input, error_value,
                        trpc_version, 1, 15, handle.server_handle.timeout, 0, fish_noop_count, nonblocking_fp, ticket);
        	}
        }

        if (output != null) {
            output_length = output.length;
        } else {
            if (error_value[0] >= 0)
                error_value[0] = -1030;
        }

        /* map transport errors to return codes */
        if (error_value[0] < 0) {
            if ((output_length = error_value[0]) == -2) {
                rv = -2;
            } else if (output_length == -4) {
                rv = -99;
            } else if (output_length == -90) {
                rv = -102;
            } else if (output_length == -1027) {
                rv = -103;
            } else if (output_length == -1030) {
                rv = -10;
            } else if (output_length == -1035) {
                rv = -60;
            } else if (output_length == -89) {
                rv = -41;
            } else if (output_length == -88) {
                rv = -12;
            } else if (output_length == -87) {
                rv = -24;
            } else {
                rv = -100;
            }
        }

        /* 32 bit integers */
        if (output_length >= 0) {

            // The reply must be exactly 4 bytes. Any other length that decodes sets the result to
            // -3.
            rv = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, trpc_use_fish);
            output_index += 4;
            if (output_index != output_length) {
                System.err.println("AUTH_delete: ERROR: output_index " + output_index + " != output_length "
                        + output_length);
                rv = -3;
            }
        }
        
        } // synchronized mutex
        return rv;
    }
    /**
     * Removes an entry. With a null nbticket it returns the call's result; with a ticket it
     * returns 0 at once and the result arrives through the ticket. handle must not be null,
     * because it is dereferenced before any check.
     */
    public  int delete 
    (
     HarmonySessionHandle    handle,
     byte[]              identity_scope,
     int                  auth_domain_type,
     HarmonyNBTicket        nbticket)
    {
        int trpc_use_backwards, result;
        boolean singleton;
        
        singleton = false;
        result = 0;
        trpc_use_backwards = 0;
        // A session without a server handle is treated as not backwards and takes the trpc path.
        if ( (handle.server_handle != null) && handle.server_handle.backwards )
            trpc_use_backwards = 1;
        
        if (!singleton)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    // The synchronous backwards case calls the bridge on the caller's thread with
                    // no worker and no ticket.
                    result = (new BridgeAUTH()).delete(
                        handle,
                        identity_scope,
                        auth_domain_type,
                        nbticket
                        );
                }
                else
                {
                    // The synchronous trpc case still runs the call on a worker thread, using a
                    // private ticket so the caller can block until the worker reports.
                    HarmonyNBTicket nbticket_local = new HarmonyNBTicket();
                    
                    trpc_nonblocking_AUTH_delete thread = new trpc_nonblocking_AUTH_delete(
                        this,
                        handle,
                        identity_scope,
                        auth_domain_type,
                        nbticket_local,
                        trpc_use_backwards
                        );
                    thread.start();
                    
                    /* wait for ticket to finish */
                    nbticket_local.block();
                    // The ticket is cancelled only after block() returns, which happens once the
                    // worker has called finished().
                    nbticket_local.cancel();
                    
                    /* get result */
                    double[] progress=new double[1];
                    int  late_binding_flag[] = new int[1];
                    int[] result_array = new int[1];
                    // Only result_array is used; progress and the late-binding flag are read and
                    // discarded.
                    nbticket_local.check_progress( 
                        progress,
                        late_binding_flag,
                        result_array
                        );
                    result = result_array[0];  
                    /* ignore late-binding flag */
                }
            }
            else
            {
                result = 0;
                // The caller's ticket is tied to this session's server before the worker is
                // queued.
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_AUTH_delete thread = new trpc_nonblocking_AUTH_delete(
                    this,
                    handle,
                    identity_scope,
                    auth_domain_type,
                    nbticket,
                    trpc_use_backwards
                    );
                // The worker is handed to the server handle rather than started here, so it runs
                // whenever that handle schedules it, and this method has already returned 0.
                handle.server_handle.addFunction(thread);
            }
        }
        return result;
    }
    
    
    /**
     * Worker that performs one delete and reports the outcome through its ticket. name_is_null is
     * set but never read by the code shown here.
     */
    public static class trpc_nonblocking_AUTH_delete extends Thread
    {
        HarmonySessionHandle/*trpc **/	handle;
        byte[]/*unsigned char **/	name;
        
        int	name_is_null;
        int/*AUTHDomainType*/ type;
        
        HarmonyNBTicket  /*trpc_nbticket**/	nbticket;
        int/*boolean*/ trpc_use_backwards;
        
        
        /**
         * Drops the references to the session, name and ticket once the work is done, so a
         * finished Thread object no longer holds them.
         */
        public void free()
        {
            handle=null;
            name=null;
            nbticket=null;
        }
        
        public trpc_nonblocking_AUTH_delete
            (
            HarmonyAUTH owner,
            HarmonySessionHandle/*trpc **/	handle,
            byte[]/*unsigned char **/	name,
            
            int/*AUTHDomainType*/ type,
            
            HarmonyNBTicket  /*trpc_nbticket**/	nbticket,
            int/*boolean*/ trpc_use_backwards
            )
        {
            super("trpc_nonblocking_AUTH_delete_thread");
            this.owner=owner;
            name_is_null=0;
            this.handle=handle;
            this.name=name;
            this.type=type;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        /**
         * Picks the trpc or bridge path from the flag captured when the worker was built, not from
         * the server's current state.
         */
        public void run()
        {
            /* call out to AUTH_delete */
            int result = 0;
            if (trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_AUTH_delete(
                    handle,
                    name,
                    type,
                    nbticket
                    );
            }
            else
            {
                result = (new BridgeAUTH()).delete(
                    handle,
                    name,
                    type,
                    nbticket
                    );
            }
            // Queued workers always carry a ticket, so finished() is what wakes a caller blocked
            // in block().
            if (nbticket != null)
                nbticket.finished(result);
            free();
            return;
        }
        final private HarmonyAUTH owner;
    }

    
    /**
     * Cached lookup state for AUTH_add, shared by every call on this instance. -1 means not looked
     * up yet, 0 means refused, 1 means matched, and -2 means retry the lookup on the next call.
     */
    private int trpc_blocking_AUTH_add_fingerprint= -1;

    /**
     * Builds the AUTH_add request, sends it on the server's socket and returns the server's int
     * reply, or a negative local code. Both names must be non-null or nothing is sent and -41
     * comes back.
     */
    public int trpc_blocking_AUTH_add
        (
        HarmonySessionHandle/*trpc **/handle,
        byte[] /*unsigned char **/dst_name,
        int/*AUTHDomainType*/ dst_type,
        byte[] /*unsigned char **/src_name,
        int/*AUTHDomainType*/ src_type,	
        HarmonyNBTicket  /*$(TRPC_NBTICKET)**/nbticket

        )
    {
            
        byte[]/*unsigned char **/ input_buffer = null,
        output_buffer = null;
        int input_index = 0,
        output_length = 0,
        output_index = 0;        
        int rc = 0;    
        int  num = 0x10;

        int dst_name_is_null=0;
        int src_name_is_null=0;
        
        String fish_password = "dbd7f4531397b010cd1ff0fef089980c";
        String fish_fingerprint = "0233452d9f18cb2d1e86abcadf62591d";
            
        // The lookup runs only while the cache is -1 and a server exists. Once it returns anything
        // other than -2, the result is kept for the life of this object.
        if(trpc_blocking_AUTH_add_fingerprint== -1 && handle.server_handle != null)
        {
            trpc_blocking_AUTH_add_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup( fish_password,fish_fingerprint);
        }
    
        // A refused lookup makes every later AUTH_add on this instance fail with -99 without
        // touching the network.
        if (trpc_blocking_AUTH_add_fingerprint==0)
        {
            return -99;	
        }
        
        // -2 lets this call go ahead with the plain fingerprint and forces a new lookup on the
        // next call.
        if (trpc_blocking_AUTH_add_fingerprint==-2)
        {
            trpc_blocking_AUTH_add_fingerprint=-1;
        }
        
        // Checked after the fingerprint step, so a missing server still leaves the cache at -1.
        if (handle.server_handle ==null)
            return -12; /* no server */	


        // The message id, the packing with per-byte encryption, and the call itself all happen
        // under this lock, so two calls on one server never interleave them.
        synchronized(handle.server_handle.fish_state_mutex)
        {
            long  msgid= EFRPCUtility.getFishCounter(handle.server_handle);
            
            int  xdr_version= handle.server_handle.trpc_version;
            int  fish_encrypt= handle.server_handle.encrypt;
            boolean  fish_zeroterminator= handle.server_handle.zero_terminator;

                // Request size is one 4-byte type plus one marker byte per name, the name bytes
                // plus a 0 terminator when present, and 4 bytes for the secure handle. Example:
                // dst "ab" and src "xyz" give 4+1+3 + 4+1+4 + 4 = 21.
                int unpacked_length;
                {
                    unpacked_length = 0
                    + 4/*AUTHDomainType*/                                        
                    + 1/* marker byte for dst_name */
                    ;
                    if (dst_name != null)
                            unpacked_length += 0
                                    + (EFRPCUtility.bytestrlen( dst_name)+1)/*String*/
                                    ;

                    unpacked_length += 4/*AUTHDomainType*/                                        
                    + 1/* marker byte for src_name */
                    ;
                    if (src_name != null)
                            unpacked_length += 0
                                    + (EFRPCUtility.bytestrlen( src_name)+1)/*String*/
                                    ;
                    unpacked_length += 0
                            + 4/*SecureHandle*/
                            ;
                    
                    // The buffer is sized exactly, so every later write must land inside
                    // unpacked_length.
                    input_buffer = new byte[unpacked_length +0];
                }
                
                /* pack params  */
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, src_type, xdr_version,handle.server_handle,fish_encrypt);
                // The wire order is src_type, src_name, dst_type, dst_name, secure_handle. Source
                // comes first even though dst is the first parameter; the size sum above does not
                // depend on order.
                input_index= input_index+1 *4;
                if (src_name==null)
                src_name_is_null = 1;
                // An absent name is sent as a single 0 marker with no string bytes. The -89 check
                // further down stops such a request from being sent.
                if (src_name == null)
                {	
                input_buffer[input_index++]=0;
                }
                else
                {
                    // 0x10 marks a present name. It is followed by bytestrlen bytes and one
                    // terminator, so any bytes after the first 0 in the array are not sent.
                    input_buffer[input_index++]=0x10;
                    num = EFRPCUtility.bytestrlen( src_name ); 

                    System.arraycopy( src_name,0,input_buffer,input_index, num);
                    // From protocol version 10 with encryption on, the name and its terminator are
                    // passed through encryptByte one byte at a time. Both branches advance the
                    // index by num+1.
                    if (xdr_version >=10  && fish_encrypt==1)
                    {
                        input_buffer[input_index+num] = 0x00;//terminate with a 0

                        for (int it_count = input_index; it_count < input_index+ num+1; it_count++)
                        {
                            input_buffer[it_count] = EFRPCUtility.encryptByte( 
                                                                    input_buffer[it_count], handle.server_handle);
                        }
                        input_index += num+1; 
                    }
                    else
                    {
                        // Unencrypted path: the terminator is written in the clear after the
                        // copied bytes.
                        input_index += num;
                        input_buffer[input_index++]= 0x00;
                    }
                }
                // Same layout as the source: a 4-byte type, then a marker and an optional
                // terminated name.
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, dst_type, xdr_version,handle.server_handle,fish_encrypt);
                input_index += 1 *4;
                
                if (dst_name==null)
                dst_name_is_null = 1;
                if (dst_name == null)
                {	
                input_buffer[input_index++]=0;
                }
                else
                {
                    input_buffer[input_index++]=0x10;
                    num = EFRPCUtility.bytestrlen( dst_name ); 
                    System.arraycopy(dst_name,0,input_buffer,input_index,num);
                    
                    if (xdr_version >=10  && fish_encrypt==1)
                    {
                        input_buffer[input_index+num] = 0x00;//terminate with a 0

                        for (int it_count = input_index; it_count < input_index+ num+1; it_count++)
                        {
                            input_buffer[it_count] = EFRPCUtility.encryptByte( 
                                                                    input_buffer[it_count],handle.server_handle);
                        }
                        input_index += num+1; 
                    }
                    else
                    {
                        input_index += num;
                        input_buffer[input_index++]= 0x00;
                    }
                }
                // The session's secure handle is always the last 4 bytes of the request.
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, handle.secure_handle, xdr_version,handle.server_handle,fish_encrypt);
                input_index += 1 *4;
                
                
                // A size mismatch is only logged; the request is still sent.
                if (input_index != unpacked_length)
                {
                    System.err.println(  "AUTH_add: ERROR: input_index " + input_index
                            + " != input_length " + unpacked_length );
                }

                    /* The call to trpc_call */
                    int[] character_error=new int[1] ;
                    character_error[0]=0;
                    // Codes are set in order, so a missing socket (-88) overrides a null name
                    // (-89). Either one keeps trpc_call from running.
                    if(dst_name_is_null==1 || src_name_is_null==1){
                        character_error[0]=-89;
                        output_buffer=null;
                    }
                    
                    if (handle.server_handle.m_socket==null){
                        character_error[0]=-88;
                        output_buffer=null;
                    }
                    
                    if (character_error[0]==0){
                        // A matched lookup sends the literal "match" in place of the stored
                        // fingerprint.
                        if (trpc_blocking_AUTH_add_fingerprint==1)
                        {
                            output_buffer = handle.server_handle.m_socket.trpc_call(    
                                            "AUTH_add",
                                            input_buffer,
                                            character_error,
                                            xdr_version,
                                            1,
                                            15,
                                            handle.server_handle.timeout,
                                            0,
                                            msgid,
                                            "match",
                                            nbticket
                                            );
                          
                        }
                        else
                        {
                            output_buffer = handle.server_handle.m_socket.trpc_call(    
                                            "AUTH_add",
                                            input_buffer,
                                            character_error,
                                            xdr_version,
                                            1,
                                            15,
                                            handle.server_handle.timeout,
                                            0,
                                            msgid,
                                            fish_fingerprint,
                                            nbticket
                                            );
                        }
                    }
                    
                    // A null reply with no negative code is turned into -1030, which maps to -10
                    // below.
                    if (output_buffer!=null){
                        output_length=output_buffer.length;
                    } else if (character_error[0]>=0) {
                        character_error[0]=-1030;
                    }
                
                // Maps socket-level codes to return codes: -2→-2, -4→-99, -90→-102, -1027→-103,
                // -1030→-10, -1035→-60, -89→-41, -88→-12, -87→-24, and any other negative
                // code→-100.
                if (character_error[0]<0){
                output_length=character_error[0];
                    if (output_length==-2) {
                        rc=-2;
                    } else if (output_length==-4) {
                        rc=-99;
                    } else if (output_length==-90) {
                        rc=-102;
                    } else if (output_length==-1027) {
                        rc=-103;
                    } else if (output_length==-1030) {
                        rc=-10;
                    } else if (output_length==-1035) {
                        rc=-60;
                    } else if (output_length==-89) {
                        rc=-41;
                    } else if (output_length==-88) {
                        rc=-12;
                    } else if (output_length==-87) {
                        rc=-24;
                    } else {
                        rc=-100;
                    }
                }
            
                // The reply must hold exactly one 4-byte int, which becomes the return value. A
                // reply of any other length returns -3.
                if( output_length >= 0)
                {
                        /*unpack return value */
                    rc=EFRPCUtility.bufferToint32( output_buffer, output_index, xdr_version,handle.server_handle,fish_encrypt); 
                    output_index+= 1 *4;
                        if (output_index != output_length )
                        {
                        System.err.println(  "AUTH_add: ERROR: output_index " + 
                                                                output_index + " != output_length " +
                                                                output_length );
                            rc = -3;	
                        }
                }
            

        return rc;   
    }
    }
    
    /**
     * Worker that performs one AUTH_add and reports through its ticket. The *_is_null fields are
     * set but never read by the code shown here.
     */
    public static class trpc_nonblocking_AUTH_add extends Thread
    {
        HarmonySessionHandle/*trpc **/	handle;
        byte[]/*unsigned char **/	dst_name;
        
        int	dst_name_is_null;
        int/*AUTHDomainType*/ dst_type;
        byte[]/*unsigned char **/	src_name;
        
        int	src_name_is_null;
        int/*AUTHDomainType*/ src_type;
        
        HarmonyNBTicket  /*trpc_nbticket**/	nbticket;
        int/*boolean*/ trpc_use_backwards;
        
        
        public void free()
        {
            handle=null;
            dst_name=null;
            src_name=null;
            nbticket=null;
        }
        
        public trpc_nonblocking_AUTH_add
            (
            HarmonyAUTH owner,
            HarmonySessionHandle/*trpc **/	handle,
            byte[]/*unsigned char **/	dst_name,
            
            int/*AUTHDomainType*/ dst_type,
            byte[]/*unsigned char **/	src_name,
            
            int/*AUTHDomainType*/ src_type,
            
            HarmonyNBTicket  /*trpc_nbticket**/	nbticket,
            int/*boolean*/ trpc_use_backwards
            )
        {
            super("trpc_nonblocking_AUTH_add_thread");
            this.owner=owner;
            dst_name_is_null=0;
            src_name_is_null=0;
            this.handle=handle;
            this.dst_name=dst_name;
            this.dst_type=dst_type;
            this.src_name=src_name;
            this.src_type=src_type;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void run()
        {
            /* call out to AUTH_add */
            int result = 0;
            // trpc path: the blocking call receives the same ticket that finished() is called on
            // afterwards.
            if (trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_AUTH_add(
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket
                    );
            }
            else
            {
                result = (new BridgeAUTH()).add(
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket
                    );
            }
            // A ticket is always present for workers built by add(), so a caller blocked on it is
            // released here.
            if (nbticket != null)
                nbticket.finished(result);
            free();
            return;

        }
        final private HarmonyAUTH owner;
    }


    /**
     * Adds an entry. With a null nbticket it returns the call's result; with a ticket it returns 0
     * at once and the result arrives through the ticket. handle must not be null.
     */
    public  int add
        (
        HarmonySessionHandle/*trpc **/	handle,
        byte[]/*unsigned char **/	dst_name,
        
        int/*AUTHDomainType*/ dst_type,
        byte[]/*unsigned char **/	src_name,
        
        int/*AUTHDomainType*/ src_type,
        
        HarmonyNBTicket  /*trpc_nbticket**/	nbticket
        )
    {
        int trpc_use_backwards, result;
        boolean singleton;
        
        singleton = false;
        result = 0;
        trpc_use_backwards = 0;
        if ( (handle.server_handle != null) && handle.server_handle.backwards )
            trpc_use_backwards = 1;
        
        if (!singleton)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    result = (new BridgeAUTH()).add(
                        handle,
                        dst_name,
                        dst_type,
                        src_name,
                        src_type,
                        nbticket
                        );
                }
                else
                {
                    // Even the synchronous trpc case runs on a worker thread, so the blocking call
                    // always runs with a ticket attached.
                    HarmonyNBTicket nbticket_local = new HarmonyNBTicket();
                    
                    trpc_nonblocking_AUTH_add thread = new trpc_nonblocking_AUTH_add(
                        this,
                        handle,
                        dst_name,
                        dst_type,
                        src_name,
                        src_type,
                        nbticket_local,
                        trpc_use_backwards
                        );
                    thread.start();
                    
                    /* wait for ticket to finish */
                    nbticket_local.block();
                    // Cancel comes after block(), once the worker has reported its result.
                    nbticket_local.cancel();
                    
                    /* get result */
                    double[] progress=new double[1];
                    int  late_binding_flag[] = new int[1];
                    int[] result_array = new int[1];
                    // Only result_array is used; progress and the late-binding flag are discarded.
                    nbticket_local.check_progress( 
                        progress,
                        late_binding_flag,
                        result_array
                        );
                    result = result_array[0];  
                    /* ignore late-binding flag */
                }
            }
            else
            {
                result = 0;
                // The caller's ticket is tied to this session's server before the worker is
                // queued.
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_AUTH_add thread = new trpc_nonblocking_AUTH_add(
                    this,
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket,
                    trpc_use_backwards
                    );
                // The server handle decides when the queued worker runs; this method has already
                // returned 0.
                handle.server_handle.addFunction(thread);
            }
        }
        return result;
    }
            
    /**
     * Cached lookup state for AUTH_remove, kept separately from AUTH_add and using the same
     * -1/0/1/-2 meanings.
     */
    private int trpc_blocking_AUTH_remove_fingerprint= -1;

    /**
     * Same wire format, lock, null-name rule, error mapping and 4-byte reply check as
     * trpc_blocking_AUTH_add, sent under the name "AUTH_remove" with its own password and
     * fingerprint.
     */
    public  int trpc_blocking_AUTH_remove
        (
        HarmonySessionHandle/*trpc **/handle,
        byte[] /*unsigned char **/dst_name,
        int/*AUTHDomainType*/ dst_type,
        byte[] /*unsigned char **/src_name,
        int/*AUTHDomainType*/ src_type,	
        HarmonyNBTicket  /*$(TRPC_NBTICKET)**/nbticket

        )
    {
            
        byte[]/*unsigned char **/ input_buffer = null,
        output_buffer = null;
        int input_index = 0,
        output_length = 0,
        output_index = 0;        
        int rc = 0;    
        int  num = 0x10;

        int dst_name_is_null=0;
        int src_name_is_null=0;
        
        String fish_password = "f32b97205b057969274d043c56fb6f97";
        String fish_fingerprint = "32f20f67e1c0e3b3fc7afb61fc434f81";
            
        if(trpc_blocking_AUTH_remove_fingerprint== -1 && handle.server_handle != null)
        {
            trpc_blocking_AUTH_remove_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup( fish_password,fish_fingerprint);
        }
    
        // A refused lookup makes every later AUTH_remove on this instance return -99.
        if (trpc_blocking_AUTH_remove_fingerprint==0)
        {
            return -99;	
        }
        
        // Proceeds this time and looks up again on the next call.
        if (trpc_blocking_AUTH_remove_fingerprint==-2)
        {
            trpc_blocking_AUTH_remove_fingerprint=-1;
        }
        
        if (handle.server_handle ==null)
            return -12; /* no server */	


        // The id, packing and call are serialized per server, as in AUTH_add.
        synchronized(handle.server_handle.fish_state_mutex)
        {
            long  msgid= EFRPCUtility.getFishCounter(handle.server_handle);
            
            int  xdr_version= handle.server_handle.trpc_version;
            int  fish_encrypt= handle.server_handle.encrypt;
            boolean  fish_zeroterminator= handle.server_handle.zero_terminator;

                int unpacked_length;
                {
                    unpacked_length = 0
                    + 4/*AUTHDomainType*/                                        
                    + 1/* marker byte for dst_name */
                    ;
                    if (dst_name != null)
                            unpacked_length += 0
                                    + (EFRPCUtility.bytestrlen( dst_name)+1)/*String*/
                                    ;

                    unpacked_length += 4/*AUTHDomainType*/                                        
                    + 1/* marker byte for src_name */
                    ;
                    if (src_name != null)
                            unpacked_length += 0
                                    + (EFRPCUtility.bytestrlen( src_name)+1)/*String*/
                                    ;
                    unpacked_length += 0
                            + 4/*SecureHandle*/
                            ;
                    
                    input_buffer = new byte[unpacked_length +0];
                }
                
                /* pack params  */
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, src_type, xdr_version,handle.server_handle,fish_encrypt);
                // Source fields are packed before destination fields here too.
                input_index= input_index+1 *4;
                if (src_name==null)
                src_name_is_null = 1;
                if (src_name == null)
                {	
                input_buffer[input_index++]=0;
                }
                else
                {
                    input_buffer[input_index++]=0x10;
                    num = EFRPCUtility.bytestrlen( src_name ); 

                    System.arraycopy( src_name,0,input_buffer,input_index, num);
                    // Encryption of the name and its terminator applies only from protocol version
                    // 10 with encryption on.
                    if (xdr_version >=10  && fish_encrypt==1)
                    {
                        input_buffer[input_index+num] = 0x00;//terminate with a 0

                        for (int it_count = input_index; it_count < input_index+ num+1; it_count++)
                        {
                            input_buffer[it_count] = EFRPCUtility.encryptByte( 
                                                                    input_buffer[it_count], handle.server_handle);
                        }
                        input_index += num+1; 
                    }
                    else
                    {
                        input_index += num;
                        input_buffer[input_index++]= 0x00;
                    }
                }
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, dst_type, xdr_version,handle.server_handle,fish_encrypt);
                input_index += 1 *4;
                
                if (dst_name==null)
                dst_name_is_null = 1;
                if (dst_name == null)
                {	
                input_buffer[input_index++]=0;
                }
                else
                {
                    input_buffer[input_index++]=0x10;
                    num = EFRPCUtility.bytestrlen( dst_name ); 
                    System.arraycopy(dst_name,0,input_buffer,input_index,num);
                    
                    if (xdr_version >=10  && fish_encrypt==1)
                    {
                        input_buffer[input_index+num] = 0x00;//terminate with a 0

                        for (int it_count = input_index; it_count < input_index+ num+1; it_count++)
                        {
                            input_buffer[it_count] = EFRPCUtility.encryptByte( 
                                                                    input_buffer[it_count],handle.server_handle);
                        }
                        input_index += num+1; 
                    }
                    else
                    {
                        input_index += num;
                        input_buffer[input_index++]= 0x00;
                    }
                }
                EFRPCUtility.int32ToBuffer( input_buffer, input_index, handle.secure_handle, xdr_version,handle.server_handle,fish_encrypt);
                input_index += 1 *4;
                
                
                // A size mismatch is logged and the request is still sent.
                if (input_index != unpacked_length)
                {
                    System.err.println(  "AUTH_remove: ERROR: input_index " + input_index
                            + " != input_length " + unpacked_length );
                }

                    /* The call to trpc_call */
                    int[] character_error=new int[1] ;
                    character_error[0]=0;
                    // A null name or a missing socket stops the request from being sent. The
                    // socket check is made second and wins.
                    if(dst_name_is_null==1 || src_name_is_null==1){
                        character_error[0]=-89;
                        output_buffer=null;
                    }
                    
                    if (handle.server_handle.m_socket==null){
                        character_error[0]=-88;
                        output_buffer=null;
                    }
                    
                    if (character_error[0]==0){
                        if (trpc_blocking_AUTH_remove_fingerprint==1)
                        {
                            output_buffer = handle.server_handle.m_socket.trpc_call(    
                                            "AUTH_remove",
                                            input_buffer,
                                            character_error,
                                            xdr_version,
                                            1,
                                            15,
                                            handle.server_handle.timeout,
                                            0,
                                            msgid,
                                            "match",
                                            nbticket
                                            );
                          
                        }
                        else
                        {
                            output_buffer = handle.server_handle.m_socket.trpc_call(    
                                            "AUTH_remove",
                                            input_buffer,
                                            character_error,
                                            xdr_version,
                                            1,
                                            15,
                                            handle.server_handle.timeout,
                                            0,
                                            msgid,
                                            fish_fingerprint,
                                            nbticket
                                            );
                        }
                    }
                    
                    // A null reply with no negative code becomes -1030, which returns -10.
                    if (output_buffer!=null){
                        output_length=output_buffer.length;
                    } else if (character_error[0]>=0) {
                        character_error[0]=-1030;
                    }
                
                if (character_error[0]<0){
                output_length=character_error[0];
                    if (output_length==-2) {
                        rc=-2;
                    } else if (output_length==-4) {
                        rc=-99;
                    } else if (output_length==-90) {
                        rc=-102;
                    } else if (output_length==-1027) {
                        rc=-103;
                    } else if (output_length==-1030) {
                        rc=-10;
                    } else if (output_length==-1035) {
                        rc=-60;
                    } else if (output_length==-89) {
                        rc=-41;
                    } else if (output_length==-88) {
                        rc=-12;
                    } else if (output_length==-87) {
                        rc=-24;
                    } else {
                        rc=-100;
                    }
                }
            
                // Exactly 4 reply bytes are expected; any other length gives -3.
                if( output_length >= 0)
                {
                        /*unpack return value */
                    rc=EFRPCUtility.bufferToint32( output_buffer, output_index, xdr_version,handle.server_handle,fish_encrypt); 
                    output_index+= 1 *4;
                        if (output_index != output_length )
                        {
                        System.err.println(  "AUTH_remove: ERROR: output_index " + 
                                                                output_index + " != output_length " +
                                                                output_length );
                            rc = -3;	
                        }
                }
            

        return rc;   
    }
    }
    
    /**
     * Worker that performs one AUTH_remove and reports through its ticket. The *_is_null fields
     * are set but never read by the code shown here.
     */
    public static class trpc_nonblocking_AUTH_remove extends Thread
    {
        HarmonySessionHandle/*trpc **/	handle;
        byte[]/*unsigned char **/	dst_name;
        
        int	dst_name_is_null;
        int/*AUTHDomainType*/ dst_type;
        byte[]/*unsigned char **/	src_name;
        
        int	src_name_is_null;
        int/*AUTHDomainType*/ src_type;
        
        HarmonyNBTicket  /*trpc_nbticket**/	nbticket;
        int/*boolean*/ trpc_use_backwards;
        
        
        public void free()
        {
            handle=null;
            dst_name=null;
            src_name=null;
            nbticket=null;
        }
        
        public trpc_nonblocking_AUTH_remove
            (
            HarmonyAUTH owner,
            HarmonySessionHandle/*trpc **/	handle,
            byte[]/*unsigned char **/	dst_name,
            
            int/*AUTHDomainType*/ dst_type,
            byte[]/*unsigned char **/	src_name,
            
            int/*AUTHDomainType*/ src_type,
            
            HarmonyNBTicket  /*trpc_nbticket**/	nbticket,
            int/*boolean*/ trpc_use_backwards
            )
        {
            super("trpc_nonblocking_AUTH_remove_thread");
            this.owner=owner;
            dst_name_is_null=0;
            src_name_is_null=0;
            this.handle=handle;
            this.dst_name=dst_name;
            this.dst_type=dst_type;
            this.src_name=src_name;
            this.src_type=src_type;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void run()
        {
            /* call out to AUTH_remove */
            int result = 0;
            if (trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_AUTH_remove(
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket
                    );
            }
            else
            {
                result = (new BridgeAUTH()).remove(
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket
                    );
            }
            // finished() is what releases a caller blocked on this ticket.
            if (nbticket != null)
                nbticket.finished(result);
            free();
            return;

        }
        final private HarmonyAUTH owner;
    }


    /**
     * Removes an entry, with the same synchronous and queued behaviour as add(). handle must not
     * be null.
     */
    public  int remove
        (
        HarmonySessionHandle/*trpc **/	handle,
        byte[]/*unsigned char **/	dst_name,
        
        int/*AUTHDomainType*/ dst_type,
        byte[]/*unsigned char **/	src_name,
        
        int/*AUTHDomainType*/ src_type,
        
        HarmonyNBTicket  /*trpc_nbticket**/	nbticket
        )
    {
        int trpc_use_backwards, result;
        boolean singleton;
        
        singleton = false;
        result = 0;
        trpc_use_backwards = 0;
        if ( (handle.server_handle != null) && handle.server_handle.backwards )
            trpc_use_backwards = 1;
        
        if (!singleton)
        {
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    result = (new BridgeAUTH()).remove(
                        handle,
                        dst_name,
                        dst_type,
                        src_name,
                        src_type,
                        nbticket
                        );
                }
                else
                {
                    // The private ticket lets the caller wait on the worker's result.
                    HarmonyNBTicket nbticket_local = new HarmonyNBTicket();
                    
                    trpc_nonblocking_AUTH_remove thread = new trpc_nonblocking_AUTH_remove(
                        this,
                        handle,
                        dst_name,
                        dst_type,
                        src_name,
                        src_type,
                        nbticket_local,
                        trpc_use_backwards
                        );
                    thread.start();
                    
                    /* wait for ticket to finish */
                    nbticket_local.block();
                    // Cancel only after block() has returned.
                    nbticket_local.cancel();
                    
                    /* get result */
                    double[] progress=new double[1];
                    int  late_binding_flag[] = new int[1];
                    int[] result_array = new int[1];
                    nbticket_local.check_progress( 
                        progress,
                        late_binding_flag,
                        result_array
                        );
                    result = result_array[0];  
                    /* ignore late-binding flag */
                }
            }
            else
            {
                result = 0;
                // The caller's ticket is tied to this server before the worker is queued.
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_AUTH_remove thread = new trpc_nonblocking_AUTH_remove(
                    this,
                    handle,
                    dst_name,
                    dst_type,
                    src_name,
                    src_type,
                    nbticket,
                    trpc_use_backwards
                    );
                // Queued, not started; the result reaches the caller's ticket later.
                handle.server_handle.addFunction(thread);
            }
        }
        return result;
    }

	public 
	int   trpc_blocking_AUTH_list(HarmonySessionHandle session_handle,
						 byte[] name_mask, 
						 int name_type, 
						 byte[] container_name, 
						 int container_type,  
						 byte[][][] matched_names,
						 int[] num_matched,
						 HarmonyNBTicket nbticket ) 
	{
		 
    int     elementPresent = 0;
    int     input_index = 0;
    byte [] input_buffer = null;

    int     output_length = 0;
    int     output_index = 0;
    byte [] output_buffer = null;
    int     status = 0;
    // Presence flag of each list item; stays 16 when the protocol sends no per-item flag
    byte    item_flag = 16;

	int     tempLength = 0;
    byte []  tempArray = null;
    
    HarmonyServerHandle server_handle = session_handle.server_handle;
    int trpc_version = -1;
    int encrypted_input = 0;
    
    int bail_error_during_encoding = 0;
    int ilist_item = 0;

	String fingerprint_md5_store = "18330326dfaf994c095a95d29b222ae6";
	String fingerprint_md5 = "54f490821edd4e1e232b196d5fc8ef89";
	// The lookup runs once per HarmonyAUTH instance and its result is kept in the field. A result
	// of 0 ends every later call with -99 before anything is encoded. A result of -2 is reset to
	// -1, so the next call looks it up again, while this call goes on.
	if(trpc_blocking_AUTH_list_fingerprint == -1 && session_handle != null && session_handle.server_handle != null)
	{
		trpc_blocking_AUTH_list_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(
																		fingerprint_md5_store,
																		fingerprint_md5 );
	}
	if(trpc_blocking_AUTH_list_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_AUTH_list_fingerprint == -2)
	{
		trpc_blocking_AUTH_list_fingerprint = -1;
	}

    if(session_handle.server_handle == null)
    {
		return -12;
    }



    /*
     *      Grab lock to keep the FISH state synchronized.
     */
    synchronized(server_handle.fish_state_mutex)
    {
		// The sequence number is taken under the lock, and the lock is held through encoding, the
		// call and decoding.
		long seqNum = EFRPCUtility.getFishCounter( server_handle );

		trpc_version = session_handle.server_handle.trpc_version;

		encrypted_input = session_handle.server_handle.encrypt;
		boolean zero_term_strings=(session_handle.server_handle.zero_terminator);
		
		/*
		 * Input layout: presence flags of num_matched and matched_names, container_type,
		 * container_name, name_type, name_mask and the secure handle.
		 */
		tempLength = 4 + 1 + (name_mask != null ? EFRPCUtility.bytestrlen(name_mask) + 1 : 0)
				+ 4 + 1 + (container_name != null ? EFRPCUtility.bytestrlen(container_name) + 1 : 0)
				+ 4 + 1 + 1;

		// tempLength is at least 16, so the buffer is always allocated. For example, a name_mask
		// of "ab" with container_name null gives 16 + 3 = 19 bytes.
		if(tempLength > 0)
			input_buffer = new byte[tempLength];

	    // Presence flags: 0 = absent, 16 = present
	    if(num_matched == null)
	    {
	      input_buffer[input_index++] = 0;
	      	} else {
	      input_buffer[input_index++] = 16;
	    }

		if (matched_names == null) 
		{
			input_buffer[input_index++] = 0;
		} 
		else 
		{
			input_buffer[input_index++] = 16;
		}

	    /*
	      INT containerType        / * Type of container/service name * /
	    */
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, container_type, trpc_version, server_handle, encrypted_input);
		input_index += 4;

	    /*
	      CONST BYTE  *containerName        / * Name of container/service name * /
	    */
		if (container_name == null) {
			input_buffer[input_index++] = 0;
		} else {
			input_buffer[input_index++] = 16;

			int bytestrLength = EFRPCUtility.bytestrlen( container_name );
			System.arraycopy( container_name, 0, input_buffer, input_index, bytestrLength );
			// With version 10 or later and encryption on, the terminating zero is written first
			// and encrypted together with the string. Otherwise the zero is appended unencrypted.
			// Either way the field takes bytestrLength + 1 bytes, which matches tempLength. Bytes
			// after the first zero in the source are not sent.
			if ( trpc_version >= 10 && encrypted_input == 1)
			{
				input_buffer[input_index + bytestrLength] = 0;
				for ( int q = input_index; q < input_index + bytestrLength + 1; q++ )
				{
					input_buffer[q] = EFRPCUtility.encryptByte( input_buffer[q], server_handle );
				}
				input_index += bytestrLength + 1;
			} else {
				input_index += bytestrLength;
				input_buffer[input_index++] = 0;
			}

		}

		/*
	      INT nameType  	/  Type of name/attribute/alias * /
	    */
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, name_type, trpc_version, server_handle, encrypted_input);
		input_index += 4;


	    /*
	      CONST BYTE  *name_mask  / * name/attribute/alias mask * /
	    */
		if (name_mask == null) {
			input_buffer[input_index++] = 0;
		} else {
			input_buffer[input_index++] = 16;

			int bytestrLength = EFRPCUtility.bytestrlen( name_mask );
			System.arraycopy( name_mask, 0, input_buffer, input_index, bytestrLength );
			if ( trpc_version >= 10 && encrypted_input == 1)
			{
				input_buffer[input_index + bytestrLength] = 0;
				for ( int q = input_index; q < input_index + bytestrLength + 1; q++ )
				{
					input_buffer[q] = EFRPCUtility.encryptByte( input_buffer[q], server_handle );
				}
				input_index += bytestrLength + 1;
			} else {
				input_index += bytestrLength;
				input_buffer[input_index++] = 0;
			}
		}

		/*
	       SHANDLE sessionHandle
	    */

		EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypted_input);
		input_index += 4;

		
		/* This information notifies that something went wrong
		 with the encoding functions above the line...
		 */
		if (input_index != tempLength) {
			System.err.println("AUTH_list: ERROR: input_index " + 
					input_index + 
					" != input_length " + tempLength);
		}

		int[]	callError = new int[1];
		callError[0] = 0;

		if ( bail_error_during_encoding != 0 ) 
		{
			callError[0] = -89;
			output_buffer = null;
		}
		// A missing socket overrides any earlier encoding error with -88, which maps to status
		// -12.
		if(session_handle.server_handle.m_socket == null) 
		{
			callError[0] = -88;
			output_buffer = null;
		}
		if(callError[0] == 0)
		{
			/**
			 * INVOKE THE RPC
			 */
			if(trpc_blocking_AUTH_list_fingerprint == 1)
			{
			   	output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_list", input_buffer, callError, trpc_version, 
							  1,
							  15, 
							  session_handle.server_handle.timeout,
							  0,
							  seqNum,
							  "match",
							  nbticket
								);
			}
			else
			{
				output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_list", input_buffer, callError, trpc_version, 
							  1,
							  15, 
							  session_handle.server_handle.timeout,
							  0,
							  seqNum,
							  fingerprint_md5,
							  nbticket
							  );
			}
			
			
		}
		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		}
		else
		{
			// No data came back, so a non-negative result is turned into an error.
			if ( callError[0] >= 0 ) 
			{
				callError[0] = -1030;
			}
		}
		
	
		if (callError[0] < 0) 
		{

			// Storing the error in output_length makes the decode branch below skip itself. Known
			// codes are mapped, for example -1030 to -10 and -88 to -12; any other negative code
			// becomes -100.
			output_length = callError[0];
			
			if(output_length == -2) {
				status = -2;
			} else if(output_length == -4) {
				status = -99;
			} else if(output_length == -90) {
				status = -102;
			} else if(output_length == -1027) {
				status = -103;
			} else if(output_length == -1030) {
				status = -10;
			} else if(output_length == -1035) {
				status = -60;
			} else if(output_length == -89) {
				status = -41;
			} else if(output_length == -88) {
				status = -12;
			} else if(output_length == -87) {
				status = -24;
			} else {
				status = -100;
			}
		}
		// Decodes if buffer data is returned from RPC call
		if(output_length >= 0) {
			tempArray = output_buffer;
	
			/*******************************************
			 * Decode the function return status.
			 */
			status = EFRPCUtility.bufferToint32( tempArray, output_index, trpc_version, server_handle, encrypted_input );
			output_index += 4;
			
			/**********************************
			 * Decode the return argument values.
			 */
			if (num_matched != null) 
			{
				// The reply has its own presence byte. When it is 0, only the local reference is
				// dropped and the caller's num_matched[0] is left as it was.
				elementPresent = tempArray[output_index++];
				if (elementPresent == 0) 
				{
					num_matched = null;
				} 
				else 
				{
					num_matched[0] = EFRPCUtility.bufferToint32( tempArray, output_index, trpc_version, server_handle, encrypted_input );
					output_index += 4;
				}
			}
			else
			{
				// When the caller passed null, the count is still consumed if present, so the
				// offsets of the fields that follow stay aligned.
				elementPresent = tempArray[output_index++];
				if (elementPresent != 0)
				{
					output_index += 4;
				}
			}
			if (matched_names != null) 
			{
				elementPresent = tempArray[output_index++];
				if (elementPresent == 0) 
				{
					matched_names[0] = null;
				} 
				else if (num_matched[0] > output_length - output_index)
				{
					// A count larger than the remaining reply bytes is rejected with -3 before any
					// array is sized from it.
					matched_names[0] = null;
					status = -3;
				}
				else 
				{
				   // A count of zero or less leaves matched_names[0] null, and the item loop below
				   // does not run.
				   if(num_matched[0] <= 0)
				   {
				       matched_names[0] = null;
				   }
				   else
				   {
				       matched_names[0] = new byte[num_matched[0]][];
				   }
					for(int bufI=0;bufI<num_matched[0];bufI++)
					{
					}
				   for (ilist_item = 0; ilist_item < num_matched[0]; ilist_item++) 
				   {
					   // From version 2, each item starts with a presence byte. If the reply ends
					   // first, status becomes -3 and the loop stops, leaving the remaining
					   // entries null. Earlier versions send no flag, so item_flag stays 16 and
					   // every item is read as a string.
					   if (trpc_version >= 2)
					   {
						 if (output_index >= output_length)
						 {
							 status = -3;
							 break;
						 }
			             item_flag = tempArray[output_index++];
					   }
					   if( item_flag == 0)
					   {
						   matched_names[0][ilist_item] = null;
					   }
					   else
					   {
							int[] maxStrSize = new int[1];
							// bufferToString reports in maxStrSize how many bytes it consumed, and
							// that count moves output_index to the next item.
							matched_names[0][ilist_item] = EFRPCUtility.bufferToString( tempArray, output_index, zero_term_strings, trpc_version, server_handle, maxStrSize, encrypted_input );
							output_index += maxStrSize[0];
					   }	       
				    }
				}
			}
			else
			{
				elementPresent = tempArray[output_index++];
				if (elementPresent != 0 && num_matched[0] <= output_length - output_index)
				{		
					for (ilist_item = 0; ilist_item < num_matched[0]; ilist_item++) 
					{
					   if (trpc_version >= 2)
					   {
						 if (output_index >= output_length)
						 {
							 status = -3;
							 break;
						 }
			             item_flag = tempArray[output_index++];
					   }
					   if( item_flag != 0)
					   {
							int[] maxStrSize = new int[1];
							output_index += maxStrSize[0];
					   }
				    }
				}
			} /* End of check for return argument. */
	
			// Any bytes left over, or an overrun, turn the result into -3, even when the server's
			// own status was success.
			if (output_index != output_length) 
			{
				System.err.println("AUTH_list: ERROR: output_index " + 
						output_index + 
						" != output_length " + output_length);
				status = -3;
			}
	
		} // end of decode return argument values
    }
		return status;

	}

    /* Cached result of the fingerprint lookup; -1 means it has not been looked up yet. */
    private int trpc_blocking_AUTH_list_fingerprint = -1;

    /**
     * NON-BLOCKING FUNCTION
     */
    public static class trpc_nonblocking_AUTH_list extends Thread
    {
        HarmonySessionHandle session_handle;
        byte [] name_mask;
        int name_mask_is_null;
        int  name_type;
        byte [] container_name;
        int container_name_is_null;
        int container_type; 
        byte [][][]matched_names;
        int matched_names_is_null;
        int []num_matched;
        int num_matched_is_null;
        int trpc_use_backwards;
        HarmonyNBTicket nbticket;
        /**
         * Calls go through the owning instance, so the thread shares that instance's cached
         * fingerprint.
         */
        private final HarmonyAUTH owner;

        public trpc_nonblocking_AUTH_list(HarmonyAUTH owner, HarmonySessionHandle session_handle,byte [] name_mask,int  name_type,byte [] container_name,
                            int container_type,byte [][][]matched_names,int []num_matched,HarmonyNBTicket nbticket,
                            int trpc_use_backwards)
        {
            super("trpc_nonblocking_AUTH_list_thread");
            this.owner = owner;
			name_mask_is_null=0;
			container_name_is_null=0;
			matched_names_is_null=0;
			num_matched_is_null=0;
            this.session_handle=session_handle;
            this.name_mask=name_mask;
            this.name_type=name_type;
            this.container_name=container_name;
            this.container_type=container_type;
            this.matched_names=matched_names;
            this.num_matched=num_matched;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void free()
        {
            session_handle = null;
            name_mask = null;
            container_name = null;
            matched_names = null;
            nbticket = null;
        }

        /**
         * pump the method to run in the thread
         */
        public void run()
        {
            int ret_val;
			// In backwards mode the call goes to BridgeAUTH instead of the RPC path.
			if(trpc_use_backwards == 0 ) {		 
                ret_val = owner.trpc_blocking_AUTH_list(
										session_handle, 
										name_mask, 
										name_type,
										container_name,
										container_type,
										matched_names,
										num_matched,
										nbticket);
        	} else {
				BridgeAUTH bridge = new BridgeAUTH();
                 ret_val = bridge.list(
				 							session_handle, 
											name_mask, 
											name_type,
											container_name,
											container_type,
											matched_names,
											num_matched,
											nbticket
				               );
			}
			// The ticket receives the return value before free() drops the references.
			if ( nbticket != null ) 
			{
                nbticket.finished(ret_val);
			}

	    	this.free();
        }
    }

    /**
     * Runs AUTH_list; waits for the result when no ticket is given.
     */
    public int list(HarmonySessionHandle session_handle,byte [] name_mask,int  name_type,byte [] container_name,
                            int container_type,byte [][][]matched_names,int []num_matched,HarmonyNBTicket nbticket)
    {
        int ret_val = 0;
        int trpc_use_backwards=0;
        int blocking = 0;
        // Backwards mode is taken only when a server handle exists and has its backwards flag set.
        if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards))
        {
            trpc_use_backwards=1;
        }

		if (blocking == 0)
		{

		    // With no ticket, the call runs on a new thread with a private ticket. block() waits
		    // for it, and the result is read back from progress[0] of check_progress.
		    if(nbticket == null)
		    {
				if(trpc_use_backwards == 0) {	
					HarmonyNBTicket bticket = new HarmonyNBTicket();
					Thread pumpThread = new trpc_nonblocking_AUTH_list(this, session_handle, name_mask, 
							name_type,container_name,container_type,matched_names,num_matched,bticket,trpc_use_backwards);
					pumpThread.start();
					bticket.block();
					bticket.cancel();
					double[] percent = new double[1];
					int[] handle = new int[1];
					int[] progress = new int[1];
					bticket.check_progress(percent, handle, progress);
					ret_val = progress[0];
				} else {
					// In backwards mode with no ticket, the bridge is called on the current
					// thread.
					BridgeAUTH bridge = new BridgeAUTH();
            		ret_val = bridge.list(session_handle, name_mask, name_type,container_name,
                            container_type,matched_names,num_matched,nbticket);
				}
			} else {
				// With a ticket, this returns 0 at once. The thread is handed to the server handle
				// through addFunction and is not started here. The result arrives through the
				// ticket's finished().
				ret_val = 0;
				nbticket.server_handle = session_handle.server_handle;
				trpc_nonblocking_AUTH_list pumpThread = new trpc_nonblocking_AUTH_list( this , session_handle, name_mask, name_type,
						container_name,container_type,matched_names,num_matched,nbticket, trpc_use_backwards);

				session_handle.server_handle.addFunction(pumpThread);
				
			}
		}
        return ret_val;
    }
	
	public 
	int   trpc_blocking_AUTH_setAttributes(HarmonySessionHandle session_handle,
						 byte[] name, 
						 int type, 
						 HarmonyAttributes attrs, 
						 HarmonyNBTicket nbticket ) 
	{
		 
    int     input_index = 0;
    byte [] input_buffer = null;

    int     output_length = 0;
    int     output_index = 0;
    byte [] output_buffer = null;
    int     status = 0;

	int     tempLength = 0;
    byte []  tempArray = null;
    
    HarmonyServerHandle server_handle = session_handle.server_handle;
    int trpc_version = -1;
    int encrypted_input = 0;
    
    int bail_error_during_encoding = 0;

	String fingerprint_md5_store = "9979f075c8c77ef18e13d9d8369b6804";
	String fingerprint_md5 = "bb6265a33cbb0aee6ee9cbcca5500e6d";
	if(trpc_blocking_AUTH_setAttributes_fingerprint == -1 && session_handle != null && session_handle.server_handle != null)
	{
		trpc_blocking_AUTH_setAttributes_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(
																		fingerprint_md5_store,
																		fingerprint_md5 );
	}
	if(trpc_blocking_AUTH_setAttributes_fingerprint == 0)
	{
		return -99;
	}
	if(trpc_blocking_AUTH_setAttributes_fingerprint == -2)
	{
		trpc_blocking_AUTH_setAttributes_fingerprint = -1;
	}

    if(session_handle.server_handle == null)
    {
		return -12;
    }



    /*
     *      Grab lock to keep the FISH state synchronized.
     */
    synchronized(server_handle.fish_state_mutex)
    {
		long seqNum = EFRPCUtility.getFishCounter( server_handle );

		trpc_version = session_handle.server_handle.trpc_version;

		encrypted_input = session_handle.server_handle.encrypt;
		
		/*
		 * Input layout: attrs, type, name and the secure handle.
		 */
		tempLength = 4 + 1 + (name != null ? EFRPCUtility.bytestrlen(name) + 1 : 0)
				+ 4 + 1 + (attrs != null ? attrs.trpc_CLIENT_tally_struct_HarmonyAttributes_size(attrs, trpc_version) : 0);

		// tempLength is at least 10. For example, a name of "ab" with attrs null gives 10 + 3 = 13
		// bytes.
		if(tempLength > 0)
			input_buffer = new byte[tempLength];

		// Presence flags: 0 = absent, 16 = present
		if (attrs == null)
		{
			input_buffer[input_index++] = 0;
		}
		else
		{
			input_buffer[input_index++] = 16;
				// The struct encoder returns the index just past what it wrote, and that value
				// replaces input_index.
				input_index = attrs.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(
						attrs, trpc_version, input_buffer, input_index, server_handle, encrypted_input   );
		}

		/*
		  INT type        / * Type of attribute to set * /
		*/
		EFRPCUtility.int32ToBuffer(input_buffer, input_index, type, trpc_version, server_handle, encrypted_input);
		input_index += 4;


		/*
	      CONST BYTE  * name        / * Name of attribute to set * /
	    */

		if (name == null) 
		{
			// A null name still writes its absent flag, so the length check holds. However, it
			// marks the encoding as failed, so no RPC is sent and the result is -41 (from -89),
			// unless a missing socket changes it to -12.
			bail_error_during_encoding=1;
			input_buffer[input_index++] = 0;
		} 
		else 
		{
			input_buffer[input_index++] = 16;

			int bytestrLength = EFRPCUtility.bytestrlen( name );
			System.arraycopy( name, 0, input_buffer, input_index, bytestrLength );
			if ( trpc_version >= 10 && encrypted_input == 1)
			{
				input_buffer[input_index + bytestrLength] = 0;
				for ( int q = input_index; q < input_index + bytestrLength + 1; q++ )
				{
					input_buffer[q] = EFRPCUtility.encryptByte( input_buffer[q], server_handle );
				}
				input_index += bytestrLength + 1;
			} else {
				input_index += bytestrLength;
				input_buffer[input_index++] = 0;
			}

		}

		/*
	       SHANDLE sessionHandle
	    */

		EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypted_input);
		input_index += 4;

		
		/* This information notifies that something went wrong
		 with the encoding functions above the line...
		 */
		if (input_index != tempLength) {
			System.err.println("AUTH_setAttributes: ERROR: input_index " + 
					input_index + 
					" != input_length " + tempLength);
		}

		int[]	callError = new int[1];
		callError[0] = 0;

		// Only a null name sets this flag.
		if ( bail_error_during_encoding != 0 ) 
		{
			callError[0] = -89;
			output_buffer = null;
		}
		if(session_handle.server_handle.m_socket == null) 
		{
			callError[0] = -88;
			output_buffer = null;
		}
		if(callError[0] == 0)
		{
			/**
			 * INVOKE THE RPC
			 */
			if(trpc_blocking_AUTH_setAttributes_fingerprint == 1)
			{
			   	output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_setAttributes", input_buffer, callError, trpc_version, 
							  1,
							  15, 
							  session_handle.server_handle.timeout,
							  0,
							  seqNum,
							  "match",
							  nbticket
								);
			}
			else
			{
				output_buffer = session_handle.server_handle.m_socket.trpc_call("AUTH_setAttributes", input_buffer, callError, trpc_version, 
							  1,
							  15, 
							  session_handle.server_handle.timeout,
							  0,
							  seqNum,
							  fingerprint_md5,
							  nbticket
							  );
			}
			
			
		}
		if(output_buffer != null)
		{
			output_length = output_buffer.length;
		}
		else
		{
			// No data came back, so a non-negative result is turned into an error.
			if ( callError[0] >= 0 ) 
			{
				callError[0] = -1030;
			}
		}
		
	
		if (callError[0] < 0) 
		{

			output_length = callError[0];
			
			if(output_length == -2) {
				status = -2;
			} else if(output_length == -4) {
				status = -99;
			} else if(output_length == -90) {
				status = -102;
			} else if(output_length == -1027) {
				status = -103;
			} else if(output_length == -1030) {
				status = -10;
			} else if(output_length == -1035) {
				status = -60;
			} else if(output_length == -89) {
				status = -41;
			} else if(output_length == -88) {
				status = -12;
			} else if(output_length == -87) {
				status = -24;
			} else {
				status = -100;
			}
		}
		// Decodes if buffer data is returned from RPC call
		if(output_length >= 0) {
			tempArray = output_buffer;
	
			/*******************************************
			 * Decode the function return status.
			 */
			status = EFRPCUtility.bufferToint32( tempArray, output_index, trpc_version, server_handle, encrypted_input );
			output_index += 4;
			// This reply holds nothing but the status, so any extra bytes give -3.
			if (output_index != output_length) 
			{
				System.err.println("AUTH_setAttributes: ERROR: output_index " + 
						output_index + 
						" != output_length " + output_length);
				status = -3;
			}
	
		} // end of decode return argument values
    }
		return status;

	}

    /* Cached result of the fingerprint lookup; -1 means it has not been looked up yet. */
    private int trpc_blocking_AUTH_setAttributes_fingerprint = -1;

    /**
     * NON-BLOCKING FUNCTION
     */
    public static class trpc_nonblocking_AUTH_setAttributes extends Thread
    {
        HarmonySessionHandle session_handle;
        byte [] name;
        int name_is_null;
        int  type;
        HarmonyAttributes attrs;
        int attrs_is_null;
        int trpc_use_backwards;
        HarmonyNBTicket nbticket;
        private final HarmonyAUTH owner;

        public trpc_nonblocking_AUTH_setAttributes(HarmonyAUTH owner, HarmonySessionHandle session_handle,byte [] name,int  type,HarmonyAttributes attrs,HarmonyNBTicket nbticket,
                            int trpc_use_backwards)
        {
            super("trpc_nonblocking_AUTH_setAttributes_thread");
            this.owner = owner;
			name_is_null=0;
			attrs_is_null=0;
            this.session_handle=session_handle;
            this.name=name;
            this.type=type;
            this.attrs=attrs;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void free()
        {
            session_handle = null;
            name = null;
            attrs = null;
            nbticket = null;
        }

        /**
         * pump the method to run in the thread
         */
        public void run()
        {
            int ret_val;
			if(trpc_use_backwards == 0 ) {		 
                ret_val = owner.trpc_blocking_AUTH_setAttributes(
										session_handle, 
										name, 
										type,
										attrs,
										nbticket);
        	} else {
				BridgeAUTH bridge = new BridgeAUTH();
                 ret_val = bridge.setAttributes(
				 							session_handle, 
											name, 
											type,
											attrs,
											nbticket
				               );
			}
			if ( nbticket != null ) 
			{
                nbticket.finished(ret_val);
			}

	    	this.free();
        }
    }

    /**
     * Runs AUTH_setAttributes; waits for the result when no ticket is given.
     */
    public int setAttributes(HarmonySessionHandle session_handle,byte [] name,int  type,HarmonyAttributes attrs,HarmonyNBTicket nbticket)
    {
        int ret_val = 0;
        int trpc_use_backwards=0;
        int blocking = 0;
        if ((session_handle.server_handle != null) && (session_handle.server_handle.backwards))
        {
            trpc_use_backwards=1;
        }

		if (blocking == 0)
		{

		    // With no ticket, the call runs on a new thread with a private ticket, and the result
		    // is read back from progress[0] once block() returns.
		    if(nbticket == null)
		    {
				if(trpc_use_backwards == 0) {	
					HarmonyNBTicket bticket = new HarmonyNBTicket();
					Thread pumpThread = new trpc_nonblocking_AUTH_setAttributes(this, session_handle, name, 
							type,attrs,bticket,trpc_use_backwards);
					pumpThread.start();
					bticket.block();
					bticket.cancel();
					double[] percent = new double[1];
					int[] handle = new int[1];
					int[] progress = new int[1];
					bticket.check_progress(percent, handle, progress);
					ret_val = progress[0];
				} else {
					BridgeAUTH bridge = new BridgeAUTH();
            		ret_val = bridge.setAttributes(session_handle, name, type,attrs,nbticket);
				}
			} else {
				// With a ticket, this returns 0 at once. The queued thread reports the result
				// through the ticket.
				ret_val = 0;
				nbticket.server_handle = session_handle.server_handle;
				trpc_nonblocking_AUTH_setAttributes pumpThread = new trpc_nonblocking_AUTH_setAttributes( this , session_handle, name, type,
						attrs,nbticket, trpc_use_backwards);

				session_handle.server_handle.addFunction(pumpThread);
				
			}
		}
        return ret_val;
    }
    //*************************************************************************
    //* 
    //* AUTH_getAttributes()
    //* 
    //*************************************************************************
    public int trpc_blocking_AUTH_getAttributes(
        final HarmonySessionHandle handle,
        final byte[] name,
        final int type,
        final HarmonyAttributes[] attrsP,
        final HarmonyNBTicket nbticket)
    {
        final int methodNumber = 15;
        byte[] output = null;
        int position = 0;

        final byte[] name_arg = name;
        
        final int type_arg = type;
        
        final HarmonyAttributes[] attrs_arg_attrsP = attrsP;

        String thumbprint = null;
        String hash_results = null;

	// Fingerprint state, looked up once:
	// -1 means not looked up yet
	// 0 means no match
	// 1 means hash match
	
	thumbprint = "f68a408afdf906822f17c2ff335e5e0d";
	hash_results = "65b1bc9420726d40dba58b7df2c242a0";
	
	// The fingerprint result is cached in a field of this HarmonyAUTH instance, not of the server
	// handle. Every server handle used through this instance shares one cached result. Only -1
	// triggers a lookup, so after the first lookup every later call reuses its answer.
	if(trpc_blocking_AUTH_getAttributes_fingerprint == -1 && handle != null && handle.server_handle != null)
	{
	    trpc_blocking_AUTH_getAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(thumbprint, hash_results);
	}
	
	// A 0 result returns -99 before anything is written or sent. A socket result of -4 is also
	// mapped to -99 below, so callers cannot tell the two apart.
	if(trpc_blocking_AUTH_getAttributes_fingerprint == 0)
	{
	    return -99;
	}
	
	// A -2 result does not stop this call. It goes on with the state reset to -1, so the request
	// below carries hash_results instead of "match", and the next call looks up again.
	if(trpc_blocking_AUTH_getAttributes_fingerprint == -2)
	{
	    // Force a new lookup next time
	    trpc_blocking_AUTH_getAttributes_fingerprint = -1;
	}	    

        if (handle.server_handle == null)
        {
            return -12;
        }
        
        //************************
        //* Create input argument and send input information.
        //************************
        {
            long fish_counter;
            
            // Everything from reading the fish counter through sending and decoding runs while
            // holding fish_state_mutex. Calls sharing one server handle therefore run one at a
            // time, and each counter value stays paired with its own request.
            synchronized (handle.server_handle.fish_state_mutex)
            {
                fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);
            
                int output_length = 0;
                int output_position = 0;
                byte[] input = null;
                
                // Initialize the return value to OK status (error if < 0)
                int error_from_server = 0;

        	// Need to take a peek at how the server is doing
        	final int trpc_version = handle.server_handle.trpc_version;
        	final int encrypt = handle.server_handle.encrypt;
        	final boolean zero_terminator = handle.server_handle.zero_terminator;

                // Size is summed in a different order than the bytes are written. Only the total
                // has to match. For name "abc" (bytestrlen 3): 4 + 1 + (3 + 1) + 4 + 1 = 14. That
                // is the attrs flag 1, type 4, name flag 1, "abc" plus terminator 4, and
                // secureHandle 4.
                int input_length = 0;

                // Write byte input_size and data to be used for type
        	{{{{{input_length += 4;}}}}}

		// Account for the one byte pointer flag
        	{{{{{input_length += 1;}}}}}

                // Write byte input_size and data to be used for name, including the zero terminator
                if(name_arg != null)
                {
                    input_length += EFRPCUtility.bytestrlen(name) + 1;
                }

                // Write byte input_size and data to be used for secureHandle
        	{{{{{input_length += 4;}}}}}

		// Account for the one byte pointer flag
        	{{{{{input_length += 1;}}}}}

                //
                // Create input buffer
                //
                if(input_length > 0)
                {
                    // The fixed fields alone make at least 10 bytes, so a buffer is always
                    // allocated here.
                    input = new byte[input_length];
                }
                else
                {
                    input = null;
                }
        	 
                //
                // Stuff in the bytes here.
                //

                // Write pointer byte fields
                if(attrsP == null)
                {
                    // Null value for attrs
                    input[position++] = (byte)0x00;
                }
                else
                {
                    // Non-null value for attrs
                    input[position++] = (byte)0x10;
                }

                EFRPCUtility.int32ToBuffer(input, position, type_arg, trpc_version, handle.server_handle, encrypt);
                position += 4;

                // Check for null byte array
                boolean byte_array_is_null = (name_arg == null);
                
                if(name == null)
                {
                    // Null value for name
                    input[position++] = (byte)0x00;
                }
                else
                {
                    // Non-null value for name
                    input[position++] = (byte)0x10;

                    // Write the byte payload
                    int name_length = EFRPCUtility.bytestrlen(name);
                    System.arraycopy(name, 0, input, position, name_length);
                    // Both branches advance position by name_length + 1. The buffer layout is the
                    // same whether or not bytes are encrypted. Only version 10 and later with
                    // encrypt == 1 encrypts, and then the terminator byte is encrypted too.
                    if (trpc_version >= 10 && encrypt == 1)
                    {
                        // Encrypt the string together with its zero terminator
                        input[position + name_length] = 0;
                        for (int index = position; index < position + name_length + 1; index++)
                        {
                            input[index] = EFRPCUtility.encryptByte(input[index], handle.server_handle);
                        }
                        position += name_length + 1;
                    }
                    else
                    {
                        position += name_length;
                        input[position++] = 0;
                    }
                }

        	// Write the secureHandle
        	EFRPCUtility.int32ToBuffer(input, position, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
        	position += 4;

                // Sanity check: is the output location at the end of the buffer?
                if (position != input_length)
                {
                    System.err.println("AUTH_getAttributes: ERROR: input_index " + 
                        position + " != input_length " + input_length);
                }
	        int[] socket_ret_val = new int[1];
	        socket_ret_val[0] = 0;
                
                // A null name is rejected here, after the buffer is built, and nothing is sent. It
                // surfaces to the caller as -41 through the mapping below. The socket check comes
                // second, so a missing socket (-88, mapped to -12) takes precedence.
                if (byte_array_is_null)
                {
                    socket_ret_val[0] = -89;
                    output = null;
                }
                if(handle.server_handle.m_socket == null)
                {
                    socket_ret_val[0] = -88;
                    output = null;
                }

                // Call the function across the socket
                if(socket_ret_val[0] == 0)
                {
                    // The server receives "match" only once the fingerprint lookup returned 1.
                    // Otherwise the expected hash string is passed along with the call.
                    if (trpc_blocking_AUTH_getAttributes_fingerprint == 1)
                    {
                        output = handle.server_handle.m_socket.trpc_call("AUTH_getAttributes", input, socket_ret_val, trpc_version, 1, methodNumber, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                    }
                    else
                    {
                        output = handle.server_handle.m_socket.trpc_call("AUTH_getAttributes", input, socket_ret_val, trpc_version, 1, methodNumber, handle.server_handle.timeout, 0, fish_counter, hash_results, nbticket);
                    }
                }

                // A null reply with no socket error becomes -1030, which the table below maps to
                // -10.
                if (output != null)
                {
                    // Set the output length
                    output_length = output.length;
                }
                else if (socket_ret_val[0] >= 0)
                {
                    // Did not get expected output from the method call,
                    // however the socket call did not return an error.
                    socket_ret_val[0] = -1030;
                }
                
                //************************
                //* Determine return value and fill in any output values
                //************************
                
                if (socket_ret_val[0] < 0)
                {
                    // A negative length marks the output as not decodable
                    output_length = socket_ret_val[0];
                    // Socket codes are translated into caller-facing codes. Any negative code not
                    // listed becomes -100.
                    switch(socket_ret_val[0])
                    {
                    case -2: error_from_server = -2;
                        break;
                    case -4: error_from_server = -99;
                        break;
                    case -90: error_from_server = -102;
                        break;
                    case -1027: error_from_server = -103;
                        break;
                    case -1030: error_from_server = -10;
                        break;
                    case -1035: error_from_server = -60;
                        break;
                    case -89: error_from_server = -41;
                        break;
                    case -88: error_from_server = -12;
                        break;
                    case -87: error_from_server = -24;
                        break;
                    default: error_from_server = -100;
                        break;
                }
                }

		// Only try to decode the buffer if non-negative buffer size
                if(output_length >= 0)
                {
                // Read the error field
                error_from_server = EFRPCUtility.bufferToint32(output, output_position, trpc_version, handle.server_handle, encrypt);
                output_position += 4;

                // Only decode if non-null output parm
                if(attrsP != null)
                {	
                	//* Decode the pointer flag for attrs

                        if(output[output_position++] == 0)
                        {
                            // A zero flag means the server returned no attributes, and the
                            // caller's slot is cleared.
                            attrs_arg_attrsP[0] = null;
                        }
                        else
                        {
        	    // A fresh object is decoded into, replacing whatever the caller had in attrsP[0].
        	    // The decoder returns the position just past the struct.
        	    attrs_arg_attrsP[0] = new HarmonyAttributes();

                // Read the byte payload
                output_position = attrsP[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrsP[0], zero_terminator, trpc_version, output, output_position, 0, 6, handle.server_handle, encrypt);
                        }
                }
                else
                {
                	//* Decode the pointer flag for attrs

                        if(output[output_position++] != 0)
                        {
                // Read the byte payload
                output_position = attrsP[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attrsP[0], zero_terminator, trpc_version, output, output_position, 1, 6, handle.server_handle, encrypt);
                        }
                }
                
		// Any bytes left over, or missing, replace the server's result with -3.
		if (output_position != output_length)
		{
		    System.err.println("AUTH_getAttributes: ERROR: output_index " + output_position + " != output_length " + output_length);
		    error_from_server = -3;
		}
		}
                // Return value from server based on custom mapping
		return error_from_server;
            }
        }
    }

    /**
     * The fingerprint states are -1 (not looked up), 0 (no match), 1 (match) and -2 (retry on the
     * next call). Reads and writes of this field are not synchronized.
     */
    private int trpc_blocking_AUTH_getAttributes_fingerprint = -1;

    public static class trpc_nonblocking_AUTH_getAttributes extends Thread
    {
        HarmonySessionHandle handle;
        byte[] name;
        int type;
        HarmonyAttributes[] attrs;
        HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        // Keep track if the parameter value was a null
        int name_is_null = 0;
        int attrs_is_null = 0;

        private final HarmonyAUTH nbcaller;
        
        public trpc_nonblocking_AUTH_getAttributes(
            HarmonyAUTH caller,
            final HarmonySessionHandle handle,
            final byte[] name,
            final int type,
            final HarmonyAttributes[] attrs,
            final HarmonyNBTicket nbticket,
	    final int trpc_use_backwards)
        {
            // Set the name of this thread
            super("trpc_nonblocking_AUTH_getAttributes_thread");
            
            nbcaller = caller;
            
            this.name_is_null = 0;
            this.attrs_is_null = 0;

            this.handle = handle;
            this.name = name;
            this.type = type;
            this.attrs = attrs;
            this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * This drops references to the arguments and ticket once the thread has reported, so a
         * thread object kept by a queue holds no buffers.
         */
        public void free()
        {
            this.handle = null;
            this.name = null;
            this.attrs = null;
            this.nbticket = null;
        }
        
        /**
         * The ticket is told the status before free() clears it. That order must be kept, or
         * finished() would be skipped.
         */
        public void run()
        {
            int status = 0;
	    if(trpc_use_backwards == 0)
	    {
            status = nbcaller.trpc_blocking_AUTH_getAttributes(
                handle,
                name,
                type,
                attrs,
                nbticket);
	    }
	    else
	    {
	    status = (new BridgeAUTH()).getAttributes(
                handle,
                name,
                type,
                attrs,
                nbticket);	    
	    }
            if (nbticket != null)
            {
                nbticket.finished(status);
            }
            free();
        }
        
    }

    /**
     * Three paths exist. With no ticket and backwards mode, the bridge runs on the caller's
     * thread. With no ticket otherwise, a worker thread runs the call and this thread waits on a
     * temporary ticket. With a ticket, the call is queued and 0 is returned at once, with the real
     * status delivered through the ticket.
     */
    public int getAttributes(
        HarmonySessionHandle handle,
        byte[] name,
        int type,
        HarmonyAttributes[] attrs,
        HarmonyNBTicket nbticket)
    {
        int error_from_server = 0;
	int trpc_use_backwards = 0;

	// Check if we should run backwards
	if (handle.server_handle != null && handle.server_handle.backwards)
	{
	    trpc_use_backwards = 1;
	}
	
	int force_blocking = 0;
        if(force_blocking == 0)
        {
            if(nbticket == null)
            {
	        if(trpc_use_backwards != 0)
		{
                    error_from_server = (new BridgeAUTH()).getAttributes(handle, name, type, attrs, nbticket);
		}
		else
		{
                    // Create a temporary ticket
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
        	    
                    // Non-blocking
                    (new trpc_nonblocking_AUTH_getAttributes(this, handle, name, type, attrs, temp_ticket, trpc_use_backwards)).start();
        	    
                    // Let the temporary ticket do the blocking
                    temp_ticket.block();
        	    
                    temp_ticket.cancel();
                    
                    double[] unused_pledge_value = new double[1];
                    int[] non_blocking_status = new int[1];
                    int[] thread_error_id = new int[1];
        	    
                    // The thread should have finished running by now, so pass values back to the user!
                    temp_ticket.check_progress(unused_pledge_value, non_blocking_status, thread_error_id);
                    
                    // The blocking result comes from the thread error slot of the temporary
                    // ticket, which the worker filled through finished().
                    error_from_server = thread_error_id[0];
		}
            }
            else
            {
                error_from_server = 0;
                // The ticket must know its server handle before the thread is queued.
                nbticket.server_handle = handle.server_handle;
                
                // Create the non-blocking thread
                trpc_nonblocking_AUTH_getAttributes nb_thread = new trpc_nonblocking_AUTH_getAttributes(this, handle, name, type, attrs, nbticket, trpc_use_backwards);
		
		// Add to the end of the FIFO.
                handle.server_handle.addFunction(nb_thread);
            }
        }
        
        return error_from_server;
    }


    //*************************************************************************
    //* 
    //* AUTH_query()
    //* 
    //*************************************************************************
    public int trpc_blocking_AUTH_query(
        final HarmonySessionHandle handle,
        final byte[] nameMask,
        final int nameType,
        final byte[] query,
        final HarmonyNBTicket nbticket)
    {
        final int methodNumber = 15;
        byte[] output = null;
        int position = 0;

        final byte[] nameMask_arg = nameMask;
        
        final int nameType_arg = nameType;
        
        final byte[] query_arg = query;

        String thumbprint = null;
        String hash_results = null;

	// Fingerprint state, looked up once:
	// -1 means not looked up yet
	// 0 means no match
	// 1 means hash match
	
	thumbprint = "c980be6f23379988d1f2bc65bbde5a5a";
	hash_results = "858ea61fd2c2c76b2c6619bfd601dee0";
	
	if(trpc_blocking_AUTH_query_fingerprint == -1 && handle != null && handle.server_handle != null)
	{
	    trpc_blocking_AUTH_query_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(thumbprint, hash_results);
	}
	
	if(trpc_blocking_AUTH_query_fingerprint == 0)
	{
	    return -99;
	}
	
	if(trpc_blocking_AUTH_query_fingerprint == -2)
	{
	    // Force a new lookup next time
	    trpc_blocking_AUTH_query_fingerprint = -1;
	}	    

        if (handle.server_handle == null)
        {
            return -12;
        }
        
        //************************
        //* Create input argument and send input information.
        //************************
        {
            long fish_counter;
            
            synchronized (handle.server_handle.fish_state_mutex)
            {
                fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);
            
                int output_length = 0;
                int output_position = 0;
                byte[] input = null;
                
                // Initialize the return value to OK status (error if < 0)
                int error_from_server = 0;

        	// Need to take a peek at how the server is doing
        	final int trpc_version = handle.server_handle.trpc_version;
        	final int encrypt = handle.server_handle.encrypt;
        	final boolean zero_terminator = handle.server_handle.zero_terminator;

                // For nameMask "ab" and query "xyz": 4 + 1 + (2 + 1) + 4 + 1 + (3 + 1) = 17. That
                // is the query flag 1, "xyz" plus terminator 4, nameType 4, nameMask flag 1, "ab"
                // plus terminator 3, and secureHandle 4. With both strings null the buffer is 10
                // bytes.
                int input_length = 0;

                // Write byte input_size and data to be used for nameType
        	{{{{{input_length += 4;}}}}}

		// Account for the one byte pointer flag
        	{{{{{input_length += 1;}}}}}

                // Write byte input_size and data to be used for nameMask, including the zero terminator
                if(nameMask_arg != null)
                {
                    input_length += EFRPCUtility.bytestrlen(nameMask) + 1;
                }

                // Write byte input_size and data to be used for secureHandle
        	{{{{{input_length += 4;}}}}}

		// Account for the one byte pointer flag
        	{{{{{input_length += 1;}}}}}

                // Write byte input_size and data to be used for query, including the zero terminator
                if(query_arg != null)
                {
                    input_length += EFRPCUtility.bytestrlen(query) + 1;
                }

                //
                // Create input buffer
                //
                if(input_length > 0)
                {
                    input = new byte[input_length];
                }
                else
                {
                    input = null;
                }
        	 
                //
                // Stuff in the bytes here.
                //

                if(query == null)
                {
                    // Null value for query
                    input[position++] = (byte)0x00;
                }
                else
                {
                    // Non-null value for query
                    input[position++] = (byte)0x10;

                    // Write the byte payload
                    int query_length = EFRPCUtility.bytestrlen(query);
                    System.arraycopy(query, 0, input, position, query_length);
                    // Encrypted or not, the query takes query_length + 1 bytes, so the size
                    // computed above holds in both branches.
                    if (trpc_version >= 10 && encrypt == 1)
                    {
                        // Encrypt the string together with its zero terminator
                        input[position + query_length] = 0;
                        for (int index = position; index < position + query_length + 1; index++)
                        {
                            input[index] = EFRPCUtility.encryptByte(input[index], handle.server_handle);
                        }
                        position += query_length + 1;
                    }
                    else
                    {
                        position += query_length;
                        input[position++] = 0;
                    }
                }

                EFRPCUtility.int32ToBuffer(input, position, nameType_arg, trpc_version, handle.server_handle, encrypt);
                position += 4;

                if(nameMask == null)
                {
                    // Null value for nameMask
                    input[position++] = (byte)0x00;
                }
                else
                {
                    // Non-null value for nameMask
                    input[position++] = (byte)0x10;

                    // Write the byte payload
                    int nameMask_length = EFRPCUtility.bytestrlen(nameMask);
                    System.arraycopy(nameMask, 0, input, position, nameMask_length);
                    if (trpc_version >= 10 && encrypt == 1)
                    {
                        // Encrypt the string together with its zero terminator
                        input[position + nameMask_length] = 0;
                        for (int index = position; index < position + nameMask_length + 1; index++)
                        {
                            input[index] = EFRPCUtility.encryptByte(input[index], handle.server_handle);
                        }
                        position += nameMask_length + 1;
                    }
                    else
                    {
                        position += nameMask_length;
                        input[position++] = 0;
                    }
                }

        	// Write the secureHandle
        	EFRPCUtility.int32ToBuffer(input, position, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
        	position += 4;

                // Sanity check: is the output location at the end of the buffer?
                if (position != input_length)
                {
                    System.err.println("AUTH_query: ERROR: input_index " + 
                        position + " != input_length " + input_length);
                }
	        int[] socket_ret_val = new int[1];
	        socket_ret_val[0] = 0;
                
                // Unlike getAttributes, null strings here are not rejected. They go out as a 0x00
                // flag with no payload. Only a missing socket stops the send.
                if(handle.server_handle.m_socket == null)
                {
                    socket_ret_val[0] = -88;
                    output = null;
                }

                // Call the function across the socket
                if(socket_ret_val[0] == 0)
                {
                    if (trpc_blocking_AUTH_query_fingerprint == 1)
                    {
                        output = handle.server_handle.m_socket.trpc_call("AUTH_query", input, socket_ret_val, trpc_version, 1, methodNumber, handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
                    }
                    else
                    {
                        output = handle.server_handle.m_socket.trpc_call("AUTH_query", input, socket_ret_val, trpc_version, 1, methodNumber, handle.server_handle.timeout, 0, fish_counter, hash_results, nbticket);
                    }
                }

                if (output != null)
                {
                    // Set the output length
                    output_length = output.length;
                }
                else if (socket_ret_val[0] >= 0)
                {
                    // Did not get expected output from the method call,
                    // however the socket call did not return an error.
                    socket_ret_val[0] = -1030;
                }
                
                //************************
                //* Determine return value and fill in any output values
                //************************
                
                if (socket_ret_val[0] < 0)
                {
                    // A negative length marks the output as not decodable
                    output_length = socket_ret_val[0];
                    switch(socket_ret_val[0])
                    {
                    case -2: error_from_server = -2;
                        break;
                    case -4: error_from_server = -99;
                        break;
                    case -90: error_from_server = -102;
                        break;
                    case -1027: error_from_server = -103;
                        break;
                    case -1030: error_from_server = -10;
                        break;
                    case -1035: error_from_server = -60;
                        break;
                    case -89: error_from_server = -41;
                        break;
                    case -88: error_from_server = -12;
                        break;
                    case -87: error_from_server = -24;
                        break;
                    default: error_from_server = -100;
                        break;
                }
                }

		// Only try to decode the buffer if non-negative buffer size
                if(output_length >= 0)
                {
                // Read the error field
                error_from_server = EFRPCUtility.bufferToint32(output, output_position, trpc_version, handle.server_handle, encrypt);
                output_position += 4;
                
		if (output_position != output_length)
		{
		    System.err.println("AUTH_query: ERROR: output_index " + output_position + " != output_length " + output_length);
		    error_from_server = -3;
		}
		}
                // Return value from server based on custom mapping
		return error_from_server;
            }
        }
    }

    /**
     * This uses the same state values as the getAttributes fingerprint, cached separately for this
     * method.
     */
    private int trpc_blocking_AUTH_query_fingerprint = -1;

    public static class trpc_nonblocking_AUTH_query extends Thread
    {
        HarmonySessionHandle handle;
        byte[] name_mask;
        int name_type;
        byte[] query_string;
        HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        // Keep track if the parameter value was a null
        int name_mask_is_null = 0;
        int query_string_is_null = 0;

        private final HarmonyAUTH nbcaller;
        
        public trpc_nonblocking_AUTH_query(
            HarmonyAUTH caller,
            final HarmonySessionHandle handle,
            final byte[] name_mask,
            final int name_type,
            final byte[] query_string,
            final HarmonyNBTicket nbticket,
	    final int trpc_use_backwards)
        {
            // Set the name of this thread
            super("trpc_nonblocking_AUTH_query_thread");
            
            nbcaller = caller;
            
            this.name_mask_is_null = 0;
            this.query_string_is_null = 0;

            this.handle = handle;
            this.name_mask = name_mask;
            this.name_type = name_type;
            this.query_string = query_string;
            this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.handle = null;
            this.name_mask = null;
            this.query_string = null;
            this.nbticket = null;
        }
        
        /**
         * The ticket is told the status before free() clears it.
         */
        public void run()
        {
            int status = 0;
	    if(trpc_use_backwards == 0)
	    {
            status = nbcaller.trpc_blocking_AUTH_query(
                handle,
                name_mask,
                name_type,
                query_string,
                nbticket);
	    }
	    else
	    {
	    status = (new BridgeAUTH()).query(
                handle,
                name_mask,
                name_type,
                query_string,
                nbticket);	    
	    }
            if (nbticket != null)
            {
                nbticket.finished(status);
            }
            free();
        }
        
    }

    /**
     * This takes the same three paths as getAttributes: bridge on the caller's thread, worker
     * thread plus temporary ticket, or queued with the result delivered through the caller's
     * ticket.
     */
    public int query(
        HarmonySessionHandle handle,
        byte[] nameMask,
        int nameType,
        byte[] query,
        HarmonyNBTicket nbticket)
    {
        int error_from_server = 0;
	int trpc_use_backwards = 0;

	// Check if we should run backwards
	if (handle.server_handle != null && handle.server_handle.backwards)
	{
	    trpc_use_backwards = 1;
	}
	
	int force_blocking = 0;
        if(force_blocking == 0)
        {
            if(nbticket == null)
            {
	        if(trpc_use_backwards != 0)
		{
                    error_from_server = (new BridgeAUTH()).query(handle, nameMask, nameType, query, nbticket);
		}
		else
		{
                    // Create a temporary ticket
                    HarmonyNBTicket temp_ticket = new HarmonyNBTicket();
        	    
                    // Non-blocking
                    (new trpc_nonblocking_AUTH_query(this, handle, nameMask, nameType, query, temp_ticket, trpc_use_backwards)).start();
        	    
                    // Let the temporary ticket do the blocking
                    temp_ticket.block();
        	    
                    temp_ticket.cancel();
                    
                    double[] unused_pledge_value = new double[1];
                    int[] non_blocking_status = new int[1];
                    int[] thread_error_id = new int[1];
        	    
                    // The thread should have finished running by now, so pass values back to the user!
                    temp_ticket.check_progress(unused_pledge_value, non_blocking_status, thread_error_id);
                    
                    // The status comes from the temporary ticket's thread error slot, which
                    // finished() set in the worker.
                    error_from_server = thread_error_id[0];
		}
            }
            else
            {
                error_from_server = 0;
                nbticket.server_handle = handle.server_handle;
                
                // Create the non-blocking thread
                trpc_nonblocking_AUTH_query nb_thread = new trpc_nonblocking_AUTH_query(this, handle, nameMask, nameType, query, nbticket, trpc_use_backwards);
		
		// Add to the end of the FIFO.
                handle.server_handle.addFunction(nb_thread);
            }
        }
        
        return error_from_server;
    }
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
						_trpc_buf0[i]=EFRPCUtility.encryptByte(_trpc_buf0[i],server_handle);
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
				_return = EFRPCUtility.bufferToint32(_trpc_buf1, _trpc_buf1_index,_trpc_version,server_handle,_encrypt);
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
								_trpc_buf0[i]=EFRPCUtility.encryptByte(_trpc_buf0[i],server_handle);	   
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
						_trpc_buf0[i]=EFRPCUtility.encryptByte(_trpc_buf0[i],server_handle);	   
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
		

				_return = EFRPCUtility.bufferToint32(_trpc_buf1, _trpc_buf1_index,_trpc_version,server_handle,_encrypt);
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

    /**
     * Sends a request and decodes the reply into num_types[0] and types[0]. Returns the server's
     * rc, or a negative code from the status mapping below. The request is two presence bytes plus
     * a 4-byte secure handle, so input_length is 1 + 1 + 4 = 6.
     */
    public int trpc_blocking_AUTH_getAuthenticationTypes(HarmonySessionHandle handle, byte[][][] types, int[] num_types, HarmonyNBTicket nbticket) {
        int input_length = 0;
        int input_pos = 0;
        int output_length = 0;
        int output_pos = 0;
        byte[] input_buf = null;
        byte[] internal_output_buf = null;
        int rc = 0;
        byte dummy_byte = 16;
        int skip_flag = 0;
        HarmonyServerHandle out = handle.server_handle;
        String match = "6a7eb6b3095c32b17847390f69ac06dd";
        String fgrpar = "cca30e3a3270e5e34c871911171ccdef";
        // The fingerprint is looked up once per instance and then cached. -1 means not yet
        // resolved.
        if (trpc_blocking_AUTH_getAuthenticationTypes_fingerprint == -1 && handle != null && handle.server_handle != null) {
            trpc_blocking_AUTH_getAuthenticationTypes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(match, fgrpar);
        }

        // A fingerprint of 0 fails the call with -99 before anything is sent.
        if (trpc_blocking_AUTH_getAuthenticationTypes_fingerprint == 0) {
            return -99;
        }

        // A result of -2 resets the cache to -1, so the next call looks it up again. This call
        // still goes ahead.
        if (trpc_blocking_AUTH_getAuthenticationTypes_fingerprint == -2) {
            trpc_blocking_AUTH_getAuthenticationTypes_fingerprint = -1;
        }

        if (handle.server_handle == null) {
            return -12;
        }

        // Encoding, the call and decoding all run under fish_state_mutex. This keeps the fish
        // counter read here paired with this one exchange.
        synchronized (out.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(out);
            int trpc_version_out = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            boolean zero_terminator = handle.server_handle.zero_terminator;
            int in_i = 0;
            input_length += 4;
            input_length++;
            input_length++;
            int trpc_arr_in_bytes = 0;
            int arr_len = 0;

            if (input_length > 0) {
                input_buf = new byte[input_length];
            }

            // The presence byte is 16 when the caller wants that output and 0 when it does not.
            // num_types comes first, then types. The reply uses the same order.
            if (num_types == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
            }

            if (types == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
            }

            EFRPCUtility.int32ToBuffer(input_buf, input_pos, handle.secure_handle, trpc_version_out, out, encrypt);
            input_pos += 4;
            // A size mismatch is only logged. The request is still sent.
            if (input_pos != input_length) {
                System.err.println("AUTH_getAuthenticationTypes: ERROR: input_index " + input_pos + " != input_length " + input_length);
            }

            int[] status_int_array = new int[1];
            status_int_array[0] = 0;
            // A preset negative status stops the socket call. It is -89 when skipped and -88 when
            // there is no socket.
            if( skip_flag != 0 ){
                status_int_array[0] = -89;
                internal_output_buf = null;
            }

            if( handle.server_handle.m_socket == null ){
                status_int_array[0] = -88;
                internal_output_buf = null;
            }

            if( status_int_array[0] == 0 ){
                if( trpc_blocking_AUTH_getAuthenticationTypes_fingerprint == 1 ){
                    internal_output_buf = handle.server_handle.m_socket.trpc_call("AUTH_getAuthenticationTypes", input_buf, status_int_array, trpc_version_out, 1, 15, handle.server_handle.timeout, 0, fish_counter, "match", nbticket );
                } else {
                    internal_output_buf = handle.server_handle.m_socket.trpc_call("AUTH_getAuthenticationTypes", input_buf, status_int_array, trpc_version_out, 1, 15, handle.server_handle.timeout, 0, fish_counter, "cca30e3a3270e5e34c871911171ccdef", nbticket );
                }
            }
            // A null reply with no error status becomes -1030, which maps to rc -10.
            if( internal_output_buf != null ){
                output_length = internal_output_buf.length;
            } else if( status_int_array[0] >= 0 ){
                status_int_array[0] = -1030;
            }

            // Transport status is mapped to the return code, and unknown negatives give -100.
            // output_length takes the negative status, so the decode block below is skipped.
            if( status_int_array[0] < 0 ){
                output_length = status_int_array[0];
                if( output_length == -2 ){
                    rc = -2;
                } else if( output_length == -4 ){
                    rc = -99;
                } else if( output_length == -90 ){
                    rc = -102;
                } else if( output_length == -1027 ){
                    rc = -103;
                } else if( output_length == -1030 ){
                    rc = -10;
                } else if( output_length == -1035 ){
                    rc = -60;
                } else if( output_length == -89 ){
                    rc = -41;
                } else if( output_length == -88 ){
                    rc = -12;
                } else if( output_length == -87 ){
                    rc = -24;
                } else {
                    rc = -100;
                }
            }

            if( !( output_length < 0 ) ){
                // The reply starts with the server's 4-byte rc. Then, for each output, it has a
                // presence byte followed by the value.
                rc = EFRPCUtility.bufferToint32(internal_output_buf, output_pos, trpc_version_out, out, encrypt);
                output_pos += 4;
                if( num_types != null ){
                    if (internal_output_buf[ output_pos++ ] == 0) {
                        num_types = null;
                    } else {
                        num_types[0] = EFRPCUtility.bufferToint32(internal_output_buf, output_pos, trpc_version_out, out, encrypt);
                        output_pos += 4;
                    }
                } else {
                    // The caller did not ask for num_types, but any value present must still be
                    // skipped to keep output_pos aligned.
                    if (internal_output_buf[output_pos++] != 0) {
                        output_pos += 4;
                    }
                }
                if( types != null ){
                    if (internal_output_buf[ output_pos++ ] == 0) {
                        types[0] = null;
                    } else {
                        // types[0] is sized from num_types[0], so the count has to be decoded
                        // before the strings. A count of zero or less gives null.
                        if( num_types[0] <= 0 ){
                            types[0] = null;
                        } else {
                            types[0] = new byte[num_types[0]][];
                            for (int i9 = 0; i9 < types[0].length; i9++) {
                                types[0][i9] = null;
                            }
                        }
                        for (int i9 = 0; i9 < num_types[0]; i9++) {
                            // From version 2 on, each string has its own presence byte. Below
                            // version 2, dummy_byte stays at 16, so every entry is read as
                            // present.
                            if( trpc_version_out >= 2 ){
                                dummy_byte = internal_output_buf[ output_pos++ ];
                            }
                            if (dummy_byte == 0) {
                                types[0][i9] = null;
                            } else {
                                int string_length_in_output_buf[] = new int[1];
                                types[0][i9] = EFRPCUtility.bufferToString(internal_output_buf, output_pos, zero_terminator, trpc_version_out, out, string_length_in_output_buf, encrypt);
                                // Advance by the byte count the decoder reports, not by the length
                                // of the decoded string.
                                output_pos += string_length_in_output_buf[0];
                            }
                        }
                    }
                } else {
                    if (internal_output_buf[output_pos++] != 0) {
                        in_i = 0;
                        for (in_i = 0; in_i < num_types[0]; in_i++) {
                            if( trpc_version_out >= 2 ){
                                dummy_byte = internal_output_buf[ output_pos++ ];
                            }
                            if (dummy_byte != 0) {
                                int string_length_in_output_buf[] = new int[1];
                                output_pos += string_length_in_output_buf[0];
                            }
                        }
                    }
                }
                // Any leftover or overrun in the reply replaces the server's rc with -3.
                if( output_pos != output_length ){
                    System.err.println("AUTH_getAuthenticationTypes: ERROR: output_index " + output_pos + " != output_length " + output_length);
                    rc = -3;
                }
            }
        }
        return rc;
    }

    /**
     * Cache values: -1 means unresolved, 0 means refused, 1 selects the first trpc_call form, and
     * any other nonzero value selects the second.
     */
    private int trpc_blocking_AUTH_getAuthenticationTypes_fingerprint = -1;

    /**
     * Worker thread. It runs the blocking call or the bridge, reports rc through the ticket, then
     * drops its references.
     */
    public static class trpc_nonblocking_AUTH_getAuthenticationTypes extends Thread {
        HarmonySessionHandle handle;
        byte[][][] type_names;
        int type_names_is_null;
        int[] num_types;
        int num_types_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyAUTH this$0;

        public trpc_nonblocking_AUTH_getAuthenticationTypes(HarmonyAUTH auth, HarmonySessionHandle handle, byte[][][] type_names, int[] num_types, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_getAuthenticationTypes_thread" );
            this.this$0 = auth;
            type_names_is_null = 0;
            num_types_is_null = 0;

            this.handle = handle;
            this.type_names = type_names;
            this.num_types = num_types;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Clears references once the worker is done, so a retained thread object does not keep the
         * handle, arrays or ticket reachable.
         */
        public void free() {
            this.handle = null;
            this.type_names = null;
            this.nbticket = null;
        }

        @Override
        public void run() {
            int rc = 0;
            if( trpc_use_backwards == 0 ){
                rc = this.this$0.trpc_blocking_AUTH_getAuthenticationTypes( handle, type_names, num_types, nbticket );
            } else {
                BridgeAUTH b = new BridgeAUTH();
                rc = b.getAuthenticationTypes( handle, type_names, num_types, nbticket );
            }
            // finished must come before free, because free nulls nbticket.
            if( nbticket != null ){
                nbticket.finished( rc );
            }
            free();
        }
    }

    /**
     * With a null ticket the call blocks. In backwards mode the bridge runs on the caller's
     * thread. Otherwise a worker with a private ticket is started and awaited. With a non-null
     * ticket the worker is queued, 0 is returned at once, and the real rc arrives through the
     * ticket.
     */
    public int getAuthenticationTypes(HarmonySessionHandle handle, byte[][][] types, int[] num_types, HarmonyNBTicket ticket) {
        int rc = 0;
        int use_backwards = 0;
        int progress_counter = 0;

        double progress_val[] = null;
        int progress_status[] = null;
        int progress_result[] = null;

        // Backwards mode is chosen only when a server handle exists and has the flag set.
        if( ( handle.server_handle != null ) && ( handle.server_handle.backwards ) ){
            use_backwards = 1;
        }

        if( !( progress_counter != 0 ) ){
            if( ticket == null ){              /* Blocking */
                if( use_backwards != 0 ){
                    BridgeAUTH b = new BridgeAUTH();
                    rc = b.getAuthenticationTypes( handle, types, num_types, ticket );
                } else {
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();

                    // Start thread
                    new trpc_nonblocking_AUTH_getAuthenticationTypes(this, handle, types, num_types, nbticket, use_backwards).start();
                    // block returns once the worker has called finished. The worker's rc is then
                    // read back through the third check_progress array.
                    nbticket.block();
                    nbticket.cancel();
                    double progress_arr[] = new double[1];
                    int progress_array[] = new int[1];
                    int rc_array[] = new int[1];
                    nbticket.check_progress(progress_arr, progress_array, rc_array);
                    progress_val = null;
                    rc = rc_array[ 0 ];
                }
            } else {
                rc = 0;
                // The ticket is bound to the server handle before the worker is queued on it.
                ticket.server_handle = handle.server_handle;
                handle.server_handle.addFunction(new trpc_nonblocking_AUTH_getAuthenticationTypes(this, handle, types, num_types, ticket, use_backwards));
                progress_val = null;
            }
        }
        return( rc );
    }

    /**
     * Sends four optional byte strings. The reply is only a 4-byte rc.
     */
    public int trpc_blocking_AUTH_checkApplicationRights(HarmonyServerHandle handle, byte[] username, byte[] application_name, byte[] application_key, byte[] right_name, HarmonyNBTicket nbticket) {
        int input_length = 0;
        int input_pos = 0;
        int output_length = 0;
        int output_pos = 0;
        byte[] input_buf = null;
        byte[] internal_output_buf = null;
        int rc = 0;
        int in_i = 0;
        byte dummy_byte = 16;
        int skip_flag = 0;
        HarmonyServerHandle out = handle;
        String match = "0a8ecb32af025e28ec1f4b4b4a162e70";
        String fgrpar = "fc99a63728d287389333bff7a42162b0";
        if (trpc_blocking_AUTH_checkApplicationRights_fingerprint == -1 && handle != null) {
            trpc_blocking_AUTH_checkApplicationRights_fingerprint = handle.trpc_client_fingerprint_lookup(match, fgrpar);
        }

        if (trpc_blocking_AUTH_checkApplicationRights_fingerprint == 0) {
            return -99;
        }

        if (trpc_blocking_AUTH_checkApplicationRights_fingerprint == -2) {
            trpc_blocking_AUTH_checkApplicationRights_fingerprint = -1;
        }

        if (handle == null) {
            return -12;
        }

        synchronized (out.fish_state_mutex) {
            long fish_counter = EFRPCUtility.getFishCounter(out);
            int trpc_version_out = handle.trpc_version;
            int encrypt = handle.encrypt;
            boolean zero_terminator = handle.zero_terminator;
            in_i = 0;
            // Each string costs one presence byte, plus bytestrlen + 1 for its content and
            // terminator when present. For example, username "abc" adds 1 + 3 + 1 = 5 bytes. With
            // all four strings null the request is 4 bytes.
            input_length++;
            if (username != null) {
                input_length += EFRPCUtility.bytestrlen(username) + 1;
                in_i = 0;
            }
            input_length++;
            if (application_name != null) {
                input_length += EFRPCUtility.bytestrlen(application_name) + 1;
                in_i = 0;
            }
            input_length++;
            if (application_key != null) {
                input_length += EFRPCUtility.bytestrlen(application_key) + 1;
                in_i = 0;
            }
            input_length++;
            if (right_name != null) {
                input_length += EFRPCUtility.bytestrlen(right_name) + 1;
                in_i = 0;
            }
            int trpc_arr_in_bytes = 0;
            int arr_len = 0;
            if (input_length > 0) {
                input_buf = new byte[input_length];
            }
            // Strings are written in reverse parameter order: right_name, application_key,
            // application_name, username. The sizing order above does not matter, but this order
            // is the wire format.
            if (right_name == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
                int bytelen = EFRPCUtility.bytestrlen(right_name);
                System.arraycopy(right_name, 0, input_buf, input_pos, bytelen);
                // right_name is encrypted only at version 10 or later with encrypt == 1. The
                // terminator is set before the loop, so it is encrypted too. Unencrypted strings
                // get a plain 0 after the copy.
                if( ( trpc_version_out >= 10 ) && ( encrypt == 1 ) ){
                    input_buf[ input_pos + bytelen ] = 0;
                    for (int i9 = input_pos; i9 < (input_pos + bytelen + 1); i9++) {
                        input_buf[i9] = EFRPCUtility.encryptByte(input_buf[i9], out);
                    }
                    input_pos += bytelen + 1;
                } else {
                    input_pos += bytelen;
                    input_buf[input_pos++] = 0;
                }
            }
            if (application_key == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
                int bytelen = EFRPCUtility.bytestrlen(application_key);
                System.arraycopy(application_key, 0, input_buf, input_pos, bytelen);
                // For the other three strings, versions 10 and 11 encrypt only when encrypt == 1.
                // Version 12 and later always encrypt.
                if( ( trpc_version_out >= 10 ) && ( ( trpc_version_out < 12 ) ? ( encrypt == 1 ) : true ) ){
                    input_buf[ input_pos + bytelen ] = 0;
                    for (int i9 = input_pos; i9 < (input_pos + bytelen + 1); i9++) {
                        input_buf[i9] = EFRPCUtility.encryptByte(input_buf[i9], out);
                    }
                    input_pos += bytelen + 1;
                } else {
                    input_pos += bytelen;
                    input_buf[input_pos++] = 0;
                }
            }
            if (application_name == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
                int bytelen = EFRPCUtility.bytestrlen(application_name);
                System.arraycopy(application_name, 0, input_buf, input_pos, bytelen);
                if( ( trpc_version_out >= 10 ) && ( ( trpc_version_out < 12 ) ? ( encrypt == 1 ) : true ) ){
                    input_buf[ input_pos + bytelen ] = 0;
                    for (int i9 = input_pos; i9 < (input_pos + bytelen + 1); i9++) {
                        input_buf[i9] = EFRPCUtility.encryptByte(input_buf[i9], out);
                    }
                    input_pos += bytelen + 1;
                } else {
                    input_pos += bytelen;
                    input_buf[input_pos++] = 0;
                }
            }
            if (username == null) {
                input_buf[input_pos++] = 0;
            } else {
                input_buf[input_pos++] = 16;
                int bytelen = EFRPCUtility.bytestrlen(username);
                System.arraycopy(username, 0, input_buf, input_pos, bytelen);
                if( ( trpc_version_out >= 10 ) && ( ( trpc_version_out < 12 ) ? ( encrypt == 1 ) : true ) ){
                    input_buf[ input_pos + bytelen ] = 0;
                    for (int i9 = input_pos; i9 < (input_pos + bytelen + 1); i9++) {
                        input_buf[i9] = EFRPCUtility.encryptByte(input_buf[i9], out);
                    }
                    input_pos += bytelen + 1;
                } else {
                    input_pos += bytelen;
                    input_buf[input_pos++] = 0;
                }
            }
            if (input_pos != input_length) {
                System.err.println("AUTH_checkApplicationRights: ERROR: input_index " + input_pos + " != input_length " + input_length);
            }

            int[] status_int_array = new int[1];
            status_int_array[0] = 0;

            if( skip_flag != 0 ){
                status_int_array[0] = -89;
                internal_output_buf = null;
            }

            if( handle.m_socket == null ){
                status_int_array[0] = -88;
                internal_output_buf = null;
            }

            if( status_int_array[0] == 0 ){
                if( trpc_blocking_AUTH_checkApplicationRights_fingerprint == 1 ){
                    internal_output_buf = handle.m_socket.trpc_call("AUTH_checkApplicationRights", input_buf, status_int_array, trpc_version_out, 1, 15, handle.timeout, 0, fish_counter, "match", nbticket );
                } else {
                    internal_output_buf = handle.m_socket.trpc_call("AUTH_checkApplicationRights", input_buf, status_int_array, trpc_version_out, 1, 15, handle.timeout, 0, fish_counter, "fc99a63728d287389333bff7a42162b0", nbticket );
                }
            }
            if( internal_output_buf != null ){
                output_length = internal_output_buf.length;
            } else if( status_int_array[0] >= 0 ){
                status_int_array[0] = -1030;
            }

            if( status_int_array[0] < 0 ){
                output_length = status_int_array[0];
                if( output_length == -2 ){
                    rc = -2;
                } else if( output_length == -4 ){
                    rc = -99;
                } else if( output_length == -90 ){
                    rc = -102;
                } else if( output_length == -1027 ){
                    rc = -103;
                } else if( output_length == -1030 ){
                    rc = -10;
                } else if( output_length == -1035 ){
                    rc = -60;
                } else if( output_length == -89 ){
                    rc = -41;
                } else if( output_length == -88 ){
                    rc = -12;
                } else if( output_length == -87 ){
                    rc = -24;
                } else {
                    rc = -100;
                }
            }

            // A valid reply is exactly 4 bytes. Anything else gives -3.
            if( !( output_length < 0 ) ){
                rc = EFRPCUtility.bufferToint32(internal_output_buf, output_pos, trpc_version_out, out, encrypt);
                output_pos += 4;
                if( output_pos != output_length ){
                    System.err.println("AUTH_checkApplicationRights: ERROR: output_index " + output_pos + " != output_length " + output_length);
                    rc = -3;
                }
            }
        }
        return( rc );
    }

    private int trpc_blocking_AUTH_checkApplicationRights_fingerprint = -1;

    /**
     * Worker for checkApplicationRights. It runs the blocking call or the bridge, reports rc
     * through the ticket, then clears its fields.
     */
    public static class trpc_nonblocking_AUTH_checkApplicationRights extends Thread {
        HarmonyServerHandle server_handle;
        byte[] username;
        int username_is_null;
        byte[] application_name;
        int application_name_is_null;
        byte[] application_key;
        int application_key_is_null;
        byte[] right_name;
        int right_name_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyAUTH this$0;

        public trpc_nonblocking_AUTH_checkApplicationRights(HarmonyAUTH auth, HarmonyServerHandle server_handle, byte[] username, byte[] application_name, byte[] application_key, byte[] right_name, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_checkApplicationRights_thread" );
            this.this$0 = auth;
            username_is_null = 0;
            application_name_is_null = 0;
            application_key_is_null = 0;
            right_name_is_null = 0;

            this.server_handle = server_handle;
            this.username = username;
            this.application_name = application_name;
            this.application_key = application_key;
            this.right_name = right_name;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            username = null;
            application_name = null;
            application_key = null;
            right_name = null;
            nbticket = null;
        }

        @Override
        public void run() {
            int rc = 0;
            if( trpc_use_backwards == 0 ){
                rc = this.this$0.trpc_blocking_AUTH_checkApplicationRights( server_handle, username, application_name, application_key, right_name, nbticket );
            } else {
                BridgeAUTH b = new BridgeAUTH();
                rc = b.checkApplicationRights( server_handle, username, application_name, application_key, right_name, nbticket );
            }
            if( nbticket != null ){
                nbticket.finished( rc );
            }
            free();
        }
    }

    /**
     * Same three-way dispatch as getAuthenticationTypes, but it takes the server handle directly.
     * A non-null ticket queues the worker and returns 0.
     */
    public int checkApplicationRights(HarmonyServerHandle server_handle, byte[] username, byte[] application_name, byte[] application_key, byte[] right_name, HarmonyNBTicket ticket) {
        int rc = 0;
        int use_backwards = 0;
        int progress_counter = 0;

        double progress_val[] = null;
        int progress_status[] = null;
        int progress_result[] = null;

        if( ( server_handle != null ) && ( server_handle.backwards ) ){
            use_backwards = 1;
        }

        if( !( progress_counter != 0 ) ){
            // Blocking path. In backwards mode the bridge runs here; otherwise a worker is started
            // and this thread waits on a private ticket.
            if( ticket == null ){						/* Blocking */
                if( use_backwards != 0 ){
                    BridgeAUTH b = new BridgeAUTH();
                    rc = b.checkApplicationRights( server_handle, username, application_name, application_key, right_name, ticket );
                } else {
                    HarmonyNBTicket nbticket = new HarmonyNBTicket();
                    new trpc_nonblocking_AUTH_checkApplicationRights(this, server_handle, username, application_name, application_key, right_name, nbticket, use_backwards).start();
                    nbticket.block();
                    nbticket.cancel();
                    double progress_arr[] = new double[1];
                    int progress_array[] = new int[1];
                    int rc_array[] = new int[1];
                    nbticket.check_progress(progress_arr, progress_array, rc_array);
                    progress_val = null;
                    rc = rc_array[ 0 ];
                }
            } else {
                rc = 0;
                ticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_AUTH_checkApplicationRights(this, server_handle, username, application_name, application_key, right_name, ticket, use_backwards));
                progress_val = null;
            }
        }
        return( rc );
    }

    //======================================================================
    // This is a "AUTH_validateUser" blocking method
    //======================================================================
    public int trpc_blocking_AUTH_validateUser(HarmonyServerHandle server_handle,
        byte[] username,
        HarmonyNBTicket nb_ticket)
    {
        int result;
        int trpc_errorcode;
        byte[] input_buffer;
        int input_index;
        byte[] output_buffer;
        int output_length;
        int output_index;
        int input_length;
        int trpc_version, encrypt;
        long fishcounter;
        boolean zero_terminator;
        boolean skip_request;

        input_buffer = null;
        output_buffer = null;
        result = 0;
        output_length = 0;
        trpc_version = 16;
        encrypt = 0;
        zero_terminator = false;
        skip_request = false;

        String server_fingerprint = "b072d1a4491c84849672fd24069f1d7d";
        String fingerprint = "698d8b6cec4e1eea7ef26c7b18de52d5";

        // The fingerprint lookup result is cached in trpc_blocking_AUTH_validateUser_fingerprint.
        // -1 means not yet looked up, and the lookup runs only when a server handle is present. 0
        // makes every call return -99 without contacting the server. -2 is reset to -1 so the next
        // call looks up again. 1 makes the call send "match" instead of the client fingerprint.
        if (trpc_blocking_AUTH_validateUser_fingerprint == -1 && server_handle != null)
        {
            trpc_blocking_AUTH_validateUser_fingerprint = server_handle.trpc_client_fingerprint_lookup (server_fingerprint, fingerprint);
        }
        if (trpc_blocking_AUTH_validateUser_fingerprint == 0)
            return(-99);
        else if (trpc_blocking_AUTH_validateUser_fingerprint == -2)
            trpc_blocking_AUTH_validateUser_fingerprint = -1;

        if (server_handle == null)
            return(-12);

        // The counter read, the byte encryption, the call and the reply decoding all run under
        // fish_state_mutex. Calls through one server handle are therefore serialized, and each one
        // sees the counter and encryption state it marshalled with.
        synchronized ((server_handle).fish_state_mutex) {

            fishcounter = EFRPCUtility.getFishCounter(server_handle);
            trpc_version = (server_handle).trpc_version;
            encrypt = (server_handle).encrypt;
            zero_terminator = (server_handle).zero_terminator;

            //-------------------------------------
            // Determine size of "in" parameter
            //-------------------------------------
            input_length = 0;
            // The request is one tag byte, plus the string and its terminator when a username is
            // given. For a username whose bytestrlen is 3, that is 1 + 3 + 1 = 5 bytes.
            // input_length is never below 1, so the buffer is always allocated.
            input_length += 1;  // Length for nested tag
            if (username != null) {
                input_length += EFRPCUtility.bytestrlen(username) + 1;
            }
            input_length += 0;
            input_length += 0;

            //--------------------------------------------------
            // Allocate input buffer and marshall "in" parameter
            //--------------------------------------------------
            input_index = 0;
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            if (username == null)
                input_buffer[input_index++] = 0;
            if (username != null) {
                input_buffer[input_index++] = 16;
                int len = EFRPCUtility.bytestrlen(username);
                 if (trpc_version >= 10)
                {
                    // Here the username is encrypted when trpc_version is at least 12 or encrypt
                    // is 1. Both branches write len + 1 bytes, so the sizing at the top holds
                    // either way.
                    if ((trpc_version >= 12) || (encrypt == 1))
                    {
                        // zero-terminated, encrypted string
                        System.arraycopy(username,0,input_buffer,input_index,len);
                        // The terminator is written before the loop so that it is encrypted along
                        // with the characters. The loop covers len + 1 bytes.
                        input_buffer[(input_index + len)] = 0x00; // add a zero
                        // encrypt all chars from input_buffer[input_index]
                        //   to input_buffer[input_index + length of array]
                        for (int i = input_index; i < (input_index + len+1); i++)
                        {
                            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
                        }
                        input_index += len + 1; // move index past array
                    }
                    else
                    {
                        // plain zero-terminated string
                        System.arraycopy(username,0,input_buffer,input_index,len);
                        input_index += len; // move index past array
                        input_buffer[input_index++] = 0x00; // add a zero
                    }
                }
                else
                {
                    // plain zero-terminated string
                    System.arraycopy(username,0,input_buffer,input_index,len);
                    input_index += len; // move index past array
                    input_buffer[input_index++] = 0x00; // add a zero
                }
            }

            // A size mismatch is only logged. The request is still sent.
            if (input_index != input_length)
                System.err.println("AUTH_validateUser: ERROR: input_index " + input_index + " != input_length " + input_length);

            //----------------
            // Check if skip?
            //----------------
            trpc_errorcode = 0;
            if (skip_request)
            {
                trpc_errorcode = -89;
                output_buffer = null;
            }
            // With no socket the call is not attempted. -88 maps to -12, the same code returned
            // for a null server handle.
            if ((server_handle).m_socket == null)
            {
                trpc_errorcode = -88;
                output_buffer = null;
            }
            if (trpc_errorcode == 0)
            {
                int[] call_errorcode = new int[1];
                if (trpc_blocking_AUTH_validateUser_fingerprint == 1)
                {
                    output_buffer = (server_handle).m_socket.trpc_call("AUTH_validateUser", input_buffer, call_errorcode, trpc_version, 1, 15, (server_handle).timeout, 0, fishcounter, "match", nb_ticket);
                }
                else
                {
                    output_buffer = (server_handle).m_socket.trpc_call("AUTH_validateUser", input_buffer, call_errorcode, trpc_version, 1, 15, (server_handle).timeout, 0, fishcounter, fingerprint, nb_ticket);
                }
                trpc_errorcode = call_errorcode[0];
            }

            //-------------------
            // Check for results
            //-------------------
            if (output_buffer != null)
                output_length = output_buffer.length;
            else if (trpc_errorcode >= 0)
                trpc_errorcode = -1030;

            // Map transport error codes to result codes
            if (trpc_errorcode < 0)
            {
                // Setting output_length to the negative transport code makes the decode block
                // below skip. result keeps the mapped value.
                output_length = trpc_errorcode;
                if (trpc_errorcode == -2)
                    result = -2;
                else if (trpc_errorcode == -4)
                    result = -99;
                else if (trpc_errorcode == -90)
                    result = -102;
                else if (trpc_errorcode == -1027)
                    result = -103;
                else if (trpc_errorcode == -1030)
                    result = -10;
                else if (trpc_errorcode == -1035)
                    result = -60;
                else if (trpc_errorcode == -89)
                    result = -41;
                else if (trpc_errorcode == -88)
                    result = -12;
                else if (trpc_errorcode == -87)
                    result = -24;
                else
                    result = -100;
            }
            // A successful reply must be exactly one int32 result, so 4 bytes. Any other length is
            // logged and turned into -3.
            if (output_length >= 0)
            {
                output_index = 0;
                result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,encrypt);
                output_index += 4;
                if (output_index != output_length)
                {
                    System.err.println("AUTH_validateUser: ERROR: output_index " + output_index + " != output_length " + output_length);
                    result = -3;
                }
            }
        }

        return(result);
    }
    /**
     * This cache belongs to the HarmonyAUTH instance and is shared by every call through it,
     * including calls made on worker threads.
     */
    private int trpc_blocking_AUTH_validateUser_fingerprint = -1;

//----------------------------------------------------------------------
//      Non-blocking interface for "trpc_nonblocking_AUTH_validateUser"
//----------------------------------------------------------------------
public class trpc_nonblocking_AUTH_validateUser extends Thread {
    byte[] username;
    int username_is_null;
    HarmonyServerHandle server_handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    /**
     * This is a worker thread that runs one validateUser call and reports its result to the
     * ticket. trpc_use_backwards 0 selects the blocking stub in this class, and any other value
     * selects BridgeAUTH.
     */
    public trpc_nonblocking_AUTH_validateUser(HarmonyServerHandle temp_server_handle,
            byte[] temp_username,
            HarmonyNBTicket temp_nbticket,
            int temp_trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_validateUser_thread");
            username_is_null=0;

            server_handle = temp_server_handle;
            username = temp_username;
            nbticket = temp_nbticket;
            trpc_use_backwards = temp_trpc_use_backwards;
        }
        /**
         * Clears the references once the call is done, so a finished thread object no longer holds
         * the handle, the username or the ticket.
         */
        public void free() {
            server_handle=null;
            username=null;
            nbticket=null;
        }
        public void run() {
            int result;

            if (trpc_use_backwards == 0)
                result =  trpc_blocking_AUTH_validateUser(
                    server_handle,
                    username,
                    nbticket);
            else
                result =  (new BridgeAUTH().validateUser(
                    server_handle,
                    username,
                    nbticket));

            // The result is reported before free() drops the ticket reference.
            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
}


    //======================================================================
    // This is a "AUTH_validateUser" non-blocking method
    //======================================================================
    public int validateUser(
        HarmonyServerHandle server_handle,
        byte[] username,
        HarmonyNBTicket nb_ticket)
    {
        int result = 0;
        boolean use_backwards = false;
        boolean blocking = false;

        if ((server_handle != null) && ((server_handle).backwards))
            use_backwards = true;

        // blocking is always false, so this branch is always taken.
        if (!blocking)
        {
            // Without a ticket the call is synchronous. The backwards path calls the bridge
            // directly on the caller's thread. Otherwise a worker thread runs the blocking stub
            // with a private ticket while this thread waits.
            if (nb_ticket == null)
            {
                if (use_backwards)
                    result = (new BridgeAUTH().validateUser(
                        server_handle,
                        username,
                        nb_ticket));
                else
                {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_AUTH_validateUser(server_handle,
                        username,
                        ticket,
                        (use_backwards) ? 1 : 0).start();
                    // The result is read from the ticket's finish code after block() returns. The
                    // worker sets it through finished(result).
                    ticket.block();
                    ticket.cancel();
                    double[] progress = new double[1];
                    int[] pending = new int[1];
                    int[] finish_code = new int[1];
                    ticket.check_progress(progress,pending,finish_code);

                    result = finish_code[0];

                    ticket = null;
                }
            }
            else
            {
                // With a caller ticket this returns 0 at once, and the real result arrives through
                // nb_ticket.finished. server_handle must be non-null here because addFunction is
                // called on it.
                result = 0;
                nb_ticket.server_handle = server_handle;
                trpc_nonblocking_AUTH_validateUser non_ticket = new trpc_nonblocking_AUTH_validateUser(server_handle,
                    username,
                    nb_ticket,
                    ((use_backwards) ? 1 : 0));
                (server_handle).addFunction(non_ticket);
                non_ticket = null;
            }
        }


        return (result);
    }


    //======================================================================
    // This is a "AUTH_getUserRights" blocking method
    //======================================================================
    public int trpc_blocking_AUTH_getUserRights(HarmonySessionHandle in_handle,
        byte[] username,
        byte[][][] user_rights,
        int[] num_rights,
        HarmonyNBTicket nb_ticket)
    {
        int result;
        int trpc_errorcode;
        byte[] input_buffer;
        int input_index;
        byte[] output_buffer;
        int output_length;
        int output_index;
        int input_length;
        int loop_limit;
        int trpc_version, encrypt;
        byte tag;
        long fishcounter;
        int k;
        boolean zero_terminator;
        boolean user_null_flag;

        input_buffer = null;
        output_buffer = null;
        result = 0;
        output_length = 0;
        trpc_version = 16;
        encrypt = 0;
        zero_terminator = false;
        user_null_flag = false;

        // With trpc_version below 2 no per-entry tag is read, so tag keeps this value and every
        // entry is decoded as a string.
        tag = 16;

        String server_fingerprint = "b9bc681d1bb8fa67dd59995d1f644505";
        String fingerprint = "2b92a54bc6ad97b743c260faeea957ed";

        // in_handle is dereferenced unconditionally, so it must be non-null.
        if (trpc_blocking_AUTH_getUserRights_fingerprint == -1 && in_handle.server_handle != null)
        {
            trpc_blocking_AUTH_getUserRights_fingerprint = in_handle.server_handle.trpc_client_fingerprint_lookup (server_fingerprint, fingerprint);
        }
        if (trpc_blocking_AUTH_getUserRights_fingerprint == 0)
            return(-99);
        else if (trpc_blocking_AUTH_getUserRights_fingerprint == -2)
            trpc_blocking_AUTH_getUserRights_fingerprint = -1;

        if (in_handle.server_handle == null)
            return(-12);

        synchronized ((in_handle.server_handle).fish_state_mutex) {

            fishcounter = EFRPCUtility.getFishCounter(in_handle.server_handle);
            trpc_version = (in_handle.server_handle).trpc_version;
            encrypt = (in_handle.server_handle).encrypt;
            zero_terminator = (in_handle.server_handle).zero_terminator;

            //-------------------------------------
            // Determine size of "in" parameter
            //-------------------------------------
            input_length = 0;
            // The request holds 4 bytes for the secure handle, 1 tag byte and the zero-terminated
            // username, and 1 request tag each for num_rights and user_rights. For a username of
            // bytestrlen 3: 4 + 1 + 4 + 1 + 1 = 11. The wire order differs from this sizing order:
            // num_rights tag, user_rights tag, username, secure handle.
            input_length += 4;
            input_length += 1;  // Length for nested tag
            if (username != null) {
                input_length += EFRPCUtility.bytestrlen(username) + 1;
            }
            input_length += 0;
            input_length += 1;
            input_length += 1;
            input_length += 0;
            input_length += 0;

            //--------------------------------------------------
            // Allocate input buffer and marshall "in" parameter
            //--------------------------------------------------
            input_index = 0;
            if (input_length > 0) {
                input_buffer = new byte[input_length];
            }
            // Tags telling the server which out parameters are wanted
            if (num_rights == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = 16;
            }
            if (user_rights == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = 16;
            }
            // A null username still produces a full request buffer, but the flag stops it from
            // being sent. It becomes -89, which maps to -41.
            if (username == null)
                user_null_flag = true;
            if (username == null)
                input_buffer[input_index++] = 0;
            if (username != null) {
                input_buffer[input_index++] = 16;
                int len = EFRPCUtility.bytestrlen(username);
                 if (trpc_version >= 10)
                {
                    // Unlike validateUser, encryption here depends only on encrypt being 1,
                    // whatever the version.
                    if (encrypt == 1)
                    {
                        // zero-terminated, encrypted string
                        System.arraycopy(username,0,input_buffer,input_index,len);
                        input_buffer[(input_index + len)] = 0x00; // add a zero
                        // encrypt all chars from input_buffer[input_index]
                        //   to input_buffer[input_index + length of array]
                        for (int i = input_index; i < (input_index + len+1); i++)
                        {
                            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],in_handle.server_handle);
                        }
                        input_index += len + 1; // move index past array
                    }
                    else
                    {
                        // plain zero-terminated string
                        System.arraycopy(username,0,input_buffer,input_index,len);
                        input_index += len; // move index past array
                        input_buffer[input_index++] = 0x00; // add a zero
                    }
                }
                else
                {
                    // plain zero-terminated string
                    System.arraycopy(username,0,input_buffer,input_index,len);
                    input_index += len; // move index past array
                    input_buffer[input_index++] = 0x00; // add a zero
                }
            }
            // Append the session's secure handle
            EFRPCUtility.int32ToBuffer(input_buffer,input_index,in_handle.secure_handle,trpc_version,in_handle.server_handle,encrypt);
            input_index += 4;

            if (input_index != input_length)
                System.err.println("AUTH_getUserRights: ERROR: input_index " + input_index + " != input_length " + input_length);

            //----------------
            // Check if skip?
            //----------------
            trpc_errorcode = 0;
            if (user_null_flag)
            {
                trpc_errorcode = -89;
                output_buffer = null;
            }
            if ((in_handle.server_handle).m_socket == null)
            {
                trpc_errorcode = -88;
                output_buffer = null;
            }
            if (trpc_errorcode == 0)
            {
                int[] call_errorcode = new int[1];
                if (trpc_blocking_AUTH_getUserRights_fingerprint == 1)
                {
                    output_buffer = (in_handle.server_handle).m_socket.trpc_call("AUTH_getUserRights", input_buffer, call_errorcode, trpc_version, 1, 15, (in_handle.server_handle).timeout, 0, fishcounter, "match", nb_ticket);
                }
                else
                {
                    output_buffer = (in_handle.server_handle).m_socket.trpc_call("AUTH_getUserRights", input_buffer, call_errorcode, trpc_version, 1, 15, (in_handle.server_handle).timeout, 0, fishcounter, fingerprint, nb_ticket);
                }
                trpc_errorcode = call_errorcode[0];
            }

            //-------------------
            // Check for results
            //-------------------
            if (output_buffer != null)
                output_length = output_buffer.length;
            else if (trpc_errorcode >= 0)
                trpc_errorcode = -1030;

            // Map transport error codes to result codes
            if (trpc_errorcode < 0)
            {
                output_length = trpc_errorcode;
                if (trpc_errorcode == -2)
                    result = -2;
                else if (trpc_errorcode == -4)
                    result = -99;
                else if (trpc_errorcode == -90)
                    result = -102;
                else if (trpc_errorcode == -1027)
                    result = -103;
                else if (trpc_errorcode == -1030)
                    result = -10;
                else if (trpc_errorcode == -1035)
                    result = -60;
                else if (trpc_errorcode == -89)
                    result = -41;
                else if (trpc_errorcode == -88)
                    result = -12;
                else if (trpc_errorcode == -87)
                    result = -24;
                else
                    result = -100;
            }
            // The reply layout is an int32 result, then a tag byte for num_rights followed by an
            // int32 when the tag is nonzero, then a tag byte for user_rights followed by
            // num_rights[0] entries. Each entry is a tag byte (from version 2 on) and a string
            // when the tag is nonzero.
            if (output_length >= 0)
            {
                output_index = 0;
                result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,in_handle.server_handle,encrypt);
                output_index += 4;
                if (num_rights != null)
                {
                    // Setting num_rights to null only changes the local parameter. The caller's
                    // array keeps its previous contents.
                    if (output_buffer[output_index++] == 0)
                    {
                        num_rights = null;
                    }
                    else
                    {
                        //caller wants ret val so unmarshall
                        num_rights[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,in_handle.server_handle,encrypt);
                        output_index += 4;
                    }
                }
                else
                {
                    // The count is still present on the wire when the server sends it, so its 4
                    // bytes are skipped.
                    if (output_buffer[output_index++] != 0)
                    {
                        //caller doesn't want ret val so disregard
                        output_index += 4;
                    }
                }
                if (user_rights != null)
                {
                    if (output_buffer[output_index++] == 0)
                    {
                        user_rights[0] = null;
                    }
                    else
                    {
                        // The user_rights decode takes its count from num_rights[0], so num_rights
                        // must be supplied when user_rights is requested. Every entry needs at
                        // least one byte, so a count larger than the remaining bytes cannot fit
                        // and returns -3 at once. For example, 12 entries with 10 bytes left
                        // returns -3.
                        if (num_rights[0] > output_length - output_index)
                        {
                            System.err.println("AUTH_getUserRights: ERROR: num_rights " + num_rights[0] + " exceeds output_length " + output_length);
                            return(-3);
                        }
                        // A count of zero or less yields a null array, and the loop below does not
                        // run.
                        if (num_rights[0] > 0)
                            user_rights[0] = new byte[num_rights[0]][];
                        else
                            user_rights[0] = null;

                        loop_limit = num_rights[0];
                        for (k = 0; k < loop_limit; k++)
                        {
                        }
                        for (k = 0; k < loop_limit; k++)
                        {
                            // This check guards each entry read against running off the reply.
                            // Entries already decoded stay in user_rights[0].
                            if (output_index >= output_length)
                            {
                                System.err.println("AUTH_getUserRights: ERROR: output_index " + output_index + " >= output_length " + output_length);
                                return(-3);
                            }
                            if (trpc_version >= 2)
                                tag = output_buffer[output_index++];
                            if (tag == 0)
                                user_rights[0][k] = null;
                            else
                            {
                                int[] nested_result_length_array = new int[1];
                                // bufferToString reports how many reply bytes it consumed through
                                // nested_result_length_array, and the index advances by that
                                // amount.
                                user_rights[0][k] = EFRPCUtility.bufferToString(output_buffer,output_index,zero_terminator,trpc_version,in_handle.server_handle,nested_result_length_array,encrypt);
                                output_index += nested_result_length_array[0];
                            }
                        }
                    }
                }
                else
                {
                    if (output_buffer[output_index++] != 0)
                    {
                        //caller doesn't want ret val so disregard
                        loop_limit = num_rights[0];
                        // This applies the same bound as the decode path, one byte per entry at
                        // least.
                        if (loop_limit > output_length - output_index)
                        {
                            System.err.println("AUTH_getUserRights: ERROR: num_rights " + loop_limit + " exceeds output_length " + output_length);
                            return(-3);
                        }
                        for (k = 0; k < loop_limit; k++)
                        {
                            if (output_index >= output_length)
                            {
                                System.err.println("AUTH_getUserRights: ERROR: output_index " + output_index + " >= output_length " + output_length);
                                return(-3);
                            }
                            if (trpc_version >= 2)
                                tag = output_buffer[output_index++];
                            if (tag != 0)
                            {
                                int[] nested_result_length_array = new int[1];
                                output_index += nested_result_length_array[0];
                            }
                        }
                    }
                }
                // After decoding, the reply must be consumed exactly. Leftover or missing bytes
                // give -3 even when the server result was read.
                if (output_index != output_length)
                {
                    System.err.println("AUTH_getUserRights: ERROR: output_index " + output_index + " != output_length " + output_length);
                    result = -3;
                }
            }
        }

        return(result);
    }
    /**
     * This is a separate per-instance cache with the same -1, -2, 0 and 1 meanings as the
     * validateUser one.
     */
    private int trpc_blocking_AUTH_getUserRights_fingerprint = -1;

//----------------------------------------------------------------------
//      Non-blocking interface for "trpc_nonblocking_AUTH_getUserRights"
//----------------------------------------------------------------------
public class trpc_nonblocking_AUTH_getUserRights extends Thread {
    byte[] username;
    int username_is_null;
    byte[][][] user_rights;
    int user_rights_is_null;
    int[] num_rights;
    int num_rights_is_null;
    HarmonySessionHandle handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    /**
     * The worker keeps the caller's user_rights and num_rights arrays. The blocking stub fills
     * them on this thread, so the caller should read them only after the ticket reports finished.
     */
    public trpc_nonblocking_AUTH_getUserRights(HarmonySessionHandle temp_handle,
            byte[] temp_username,
            byte[][][] temp_user_rights,
            int[] temp_num_rights,
            HarmonyNBTicket temp_nbticket,
            int temp_trpc_use_backwards) {
            super("trpc_nonblocking_AUTH_getUserRights_thread");
            username_is_null=0;
            user_rights_is_null=0;
            num_rights_is_null=0;

            handle = temp_handle;
            username = temp_username;
            user_rights = temp_user_rights;
            num_rights = temp_num_rights;
            nbticket = temp_nbticket;
            trpc_use_backwards = temp_trpc_use_backwards;
        }
        public void free() {
            handle=null;
            username=null;
            user_rights=null;
            nbticket=null;
        }
        public void run() {
            int result;

            if (trpc_use_backwards == 0)
                result =  trpc_blocking_AUTH_getUserRights(
                    handle,
                    username,
                    user_rights,
                    num_rights,
                    nbticket);
            else
                result =  (new BridgeAUTH().getUserRights(
                    handle,
                    username,
                    user_rights,
                    num_rights,
                    nbticket));

            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
}


    //======================================================================
    // This is a "AUTH_getUserRights" non-blocking method
    //======================================================================
    public int getUserRights(
        HarmonySessionHandle handle,
        byte[] username,
        byte[][][] user_rights,
        int[] num_rights,
        HarmonyNBTicket nb_ticket)
    {
        int result = 0;
        boolean use_backwards = false;
        boolean blocking = false;

        // handle must be non-null, because its server_handle field is read without a check.
        if ((handle).server_handle != null && ((handle).server_handle).backwards)
            use_backwards = true;

        if (!blocking)
        {
            if (nb_ticket == null)
            {
                if (use_backwards)
                    result = (new BridgeAUTH().getUserRights(
                        handle,
                        username,
                        user_rights,
                        num_rights,
                        nb_ticket));
                else
                {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_AUTH_getUserRights(handle,
                        username,
                        user_rights,
                        num_rights,
                        ticket,
                        (use_backwards) ? 1 : 0).start();
                    ticket.block();
                    ticket.cancel();
                    double[] progress = new double[1];
                    int[] pending = new int[1];
                    int[] finish_code = new int[1];
                    ticket.check_progress(progress,pending,finish_code);

                    result = finish_code[0];

                    ticket = null;
                }
            }
            else
            {
                result = 0;
                // The ticket is bound to the session's server handle before the worker is queued
                // on that handle.
                nb_ticket.server_handle = handle.server_handle;
                trpc_nonblocking_AUTH_getUserRights non_ticket = new trpc_nonblocking_AUTH_getUserRights(handle,
                    username,
                    user_rights,
                    num_rights,
                    nb_ticket,
                    ((use_backwards) ? 1 : 0));
                (handle).server_handle.addFunction(non_ticket);
                non_ticket = null;
            }
        }


        return (result);
    }

    /**
     * Fingerprint cache for this instance. -1 means not looked up yet. 0 makes every call return
     * -99. -2 is reset to -1 so the next call looks it up again. 1 sends the call tagged "match"
     * instead of serverApiName.
     */
    private int trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint = -1;
    /**
     * Returns 0 or a positive server result on success. On failure it returns a negative code from
     * the mapping below: -99 for a fingerprint mismatch, -12 for no server handle or socket, -41
     * for a null id, -3 for a reply of the wrong length.
     */
    public int
    trpc_blocking_AUTH_addAndCreateWithAttributes(
        HarmonySessionHandle handle,
        byte[] dst_auth_id,
        int dst_auth_type,
        byte[] src_auth_id,
        int src_auth_type,
        HarmonyAttributes attributes,
        HarmonyNBTicket ticket)
    {
        int output_index = 0;
        int input_index = 0;
        int input_length = 0;
        int output_length = 0;

        byte[] input_ptr = null;
        byte[] output_ptr = null;


        int ret = 0;

        int[] server_failed = {0};

        HarmonyServerHandle server_handle = handle.server_handle;


        /* Fingerprint check against the server; looked up while the cached value is -1. */


        String trpc_fingerprint = "a3265d0d7e85e7c5fd2050a8e79af309";
        String serverApiName =  "995ef57e74a59ef5c0ff98483ae44b31";

        if(trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint == -1 && handle != null && handle.server_handle != null) {

            trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint,
            serverApiName);
        }

        if(trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint == 0) { //version mismatch
            return(-99);
        }

        // After this reset the current call still goes ahead, and it is sent with serverApiName
        // because the cache is not 1.
        if(trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint == -2) { // not found on the server: reset so the lookup is tried again
            trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint =  -1;
        }


        final byte zero = (byte)0x0;


        if(handle.server_handle == null) {
            return -12;
        }

        // Everything from reading the counter to decoding the reply runs under this lock, so calls
        // that share a server handle are serialized.
        synchronized(server_handle.fish_state_mutex) {

            // The counter is read under the lock and passed with the call as h.
            long h = EFRPCUtility.getFishCounter(server_handle);

            int version       = handle.server_handle.trpc_version;
            int encryption_on = handle.server_handle.encrypt;


            /* This is the client side producing marshalled input parameters based on TRPC.*/

            int trpc_tsize = 0;


            // The tally must equal the bytes written below, in any order. For src_auth_id "ab" the
            // string part is 1 flag byte + 2 bytes + 1 terminator = 4 bytes.
            trpc_tsize += 4;    //for dst_auth_type
            trpc_tsize += 1;    //Not null flag
            if(dst_auth_id !=null) {
                trpc_tsize += (EFRPCUtility.bytestrlen(dst_auth_id)+1);
            }
            trpc_tsize += 4;    //for src_auth_type
            trpc_tsize += 1;    //Not null flag
            if(src_auth_id !=null) {
                trpc_tsize += (EFRPCUtility.bytestrlen(src_auth_id)+1);
            }
            trpc_tsize += 4;    //for session handle
            trpc_tsize += 1;    //Not null flag
            if(attributes != null) {
                trpc_tsize += attributes.trpc_CLIENT_tally_struct_HarmonyAttributes_size(attributes, version);
            }


            // The buffer size is fixed here. The writes below follow a different order than the
            // tally, so only the total has to agree.
            input_length = trpc_tsize + 0;
            trpc_tsize = 0;


            // input_length is at least 15 (three 4-byte ints and three flags), so the buffer is
            // always allocated.
            if(input_length > 0) {
                input_ptr = new byte[input_length];
            }


            /* Write the Parameter(s): attributes */
            if(attributes == null) {       // the equavlent of a NULL Pointer;
                input_ptr[input_index++] = 0;
            }
            else {
                // 0x10 marks a present value and 0 a null one. The struct bytes follow only when
                // the value is present.
                input_ptr[input_index++] = (byte)0x10;
                // The encoder returns the index just past what it wrote.
                input_index = attributes.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(attributes, version, input_ptr, input_index, server_handle, encryption_on);
            }



            /* Write the Parameter(s): src_auth_type */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, src_auth_type, version, server_handle, encryption_on);
            // int32ToBuffer does not move the index, so each call is followed by += 4.
            input_index += 4;



            /* Write the Parameter(s): src_auth_id */
            if(src_auth_id == null) {
                // A null id marks the call as failed. The buffer is still built, but nothing is
                // sent, and the caller gets -41 by way of -89.
                server_failed[0] = 1;
            }

            if(src_auth_id !=null) {
                /* String */


                input_ptr[input_index++] = (byte)0x10;

                // Only the bytes bytestrlen counts are copied, and one zero terminator is then
                // appended.
                trpc_tsize = EFRPCUtility.bytestrlen(src_auth_id);

                System.arraycopy(src_auth_id, 0, input_ptr, input_index, trpc_tsize);

                // Strings are encrypted only when version is 10 or more and encrypt is exactly 1.
                // Otherwise they are copied in plain form.
                if(version < 10 || encryption_on != 1) {
                    input_index += trpc_tsize;
                    input_ptr[input_index++]    = zero;
                }
                else {
                    int g;

                    // The terminator is written first so the loop encrypts it as well. The loop
                    // covers trpc_tsize + 1 bytes in place.
                    input_ptr[input_index + trpc_tsize] = zero;
                    for(g=input_index; g<input_index + trpc_tsize+1; g++)
                        input_ptr[g] = EFRPCUtility.encryptByte(input_ptr[g], server_handle);

                    input_index += trpc_tsize+1;

                }
                trpc_tsize = 0;
            }
            else {
                input_ptr[input_index++] = 0; /* NULL!!! */
            }




            /* Write the Parameter(s): dst_auth_type */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, dst_auth_type, version, server_handle, encryption_on);
            input_index += 4;



            /* Write the Parameter(s): dst_auth_id */
            if(dst_auth_id == null) {
                server_failed[0] = 1;
            }

            if(dst_auth_id !=null) {
                /* String */


                input_ptr[input_index++] = (byte)0x10;

                trpc_tsize = EFRPCUtility.bytestrlen(dst_auth_id);

                System.arraycopy(dst_auth_id, 0, input_ptr, input_index, trpc_tsize);

                if(version < 10 || encryption_on != 1) {
                    input_index += trpc_tsize;
                    input_ptr[input_index++]    = zero;
                }
                else {
                    int g;

                    input_ptr[input_index + trpc_tsize] = zero;
                    for(g=input_index; g<input_index + trpc_tsize+1; g++)
                        input_ptr[g] = EFRPCUtility.encryptByte(input_ptr[g], server_handle);

                    input_index += trpc_tsize+1;

                }
                trpc_tsize = 0;
            }
            else {
                input_ptr[input_index++] = 0; /* NULL!!! */
            }




            /* Write the session handle */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, handle.secure_handle, version, server_handle, encryption_on);
            input_index += 4;


            // A size mismatch is only logged. The request is still sent.
            if(input_index != input_length) {
                System.err.println("AUTH_addAndCreateWithAttributes: ERROR: input_index " + input_index + " != input_length " +input_length);
            }


            int[] error_code = new int[1];
            error_code[0] = 0;


            if(server_failed[0] != 0) {
                error_code[0] = -89;
                output_ptr = null;
            }
            // This check runs after the null-id check, so a missing socket (-88, giving -12) takes
            // precedence over -89.
            if(handle.server_handle.m_socket == null) {
                error_code[0] = -88;
                output_ptr = null;
            }
            if(error_code[0] == 0) {


                // A fingerprint of 1 sends "match". Any other cached value sends serverApiName.
                if(trpc_blocking_AUTH_addAndCreateWithAttributes_fingerprint == 1) {
                    output_ptr = handle.server_handle.m_socket.trpc_call("AUTH_addAndCreateWithAttributes",
                    input_ptr,
                    error_code, version,
                    1, (byte)0x0F, handle.server_handle.timeout, 0, h,  "match", ticket);
                }
                else {
                    output_ptr = handle.server_handle.m_socket.trpc_call("AUTH_addAndCreateWithAttributes",
                    input_ptr,
                    error_code, version,
                    1, (byte)0x0F, handle.server_handle.timeout, 0, h,  serverApiName, ticket);
                }



            }





            if(output_ptr != null) {
                output_length = output_ptr.length;

            }
            else {

                // A missing reply with no error code still counts as a failure. It maps to -10.
                if(error_code[0] >= 0) {
                    error_code[0] = -1030;          // no reply: treat as an error
                }
            }

            // Maps transport codes to API codes: -4→-99, -90→-102, -1027→-103, -1030→-10,
            // -1035→-60, -89→-41, -88→-12, -87→-24. -2 passes through unchanged and any other
            // negative code becomes -100.
            if(error_code[0] >= 0) {
                ret = 0;
            }
            else {
                ret = error_code[0];
                if(ret == -2) {
                    ret = -2;
                }
                else if(ret == -4) {
                    ret = -99;
                }
                else if(ret == -90) {
                    ret = -102;
                }
                else if(ret == -1027) {
                    ret = -103;
                }
                else if(ret == -1030){
                    ret = -10;
                }
                else if(ret == -1035){
                    ret = -60;
                }
                else if(ret == -89){
                    ret = -41;
                }
                else if(ret == -88){
                    ret = -12;
                }
                else if(ret == -87){
                    ret = -24;
                }
                else{
                    ret = -100;
                }
            }


            /** Process the actual return **/
            if(ret == 0) {

                // The reply carries only one int32, which becomes the return value. A reply longer
                // than these 4 bytes gives -3.
                ret = EFRPCUtility.bufferToint32(output_ptr, output_index, version, server_handle, encryption_on);
                output_index += 4;

                if(output_index != output_length) {
                    System.err.println("AUTH_addAndCreateWithAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3;
                }
            }
        } /* Mutex End */

        return ret;
    }


    /**
     * Worker thread that runs one call and reports its result to the ticket. It is used both for
     * queued non-blocking calls and for the blocking path.
     */
    public static class trpc_nonblocking_AUTH_addAndCreateWithAttributes extends Thread {
        HarmonySessionHandle handle;
        byte[] dst_auth_id;
        int dst_auth_id_is_null;
        int dst_auth_type;
        byte[] src_auth_id;
        int src_auth_id_is_null;
        int src_auth_type;
        HarmonyAttributes attr;
        int attr_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyAUTH owner;

        public
        trpc_nonblocking_AUTH_addAndCreateWithAttributes(HarmonyAUTH currentObject,
        HarmonySessionHandle current_handle,
        byte[] current_dst_auth_id,
        int current_dst_auth_type,
        byte[] current_src_auth_id,
        int current_src_auth_type,
        HarmonyAttributes current_attr,
        HarmonyNBTicket current_nbticket,
        int current_trpc_use_backwards) {

            super("trpc_nonblocking_AUTH_addAndCreateWithAttributes_thread");     //create mew thread named trpc_nonblocking...thread

            owner = currentObject;

            dst_auth_id_is_null = 0;
            src_auth_id_is_null = 0;
            attr_is_null = 0;

            handle = current_handle;
            dst_auth_id = current_dst_auth_id;
            dst_auth_type = current_dst_auth_type;
            src_auth_id = current_src_auth_id;
            src_auth_type = current_src_auth_type;
            attr = current_attr;
            nbticket = current_nbticket;
            trpc_use_backwards = current_trpc_use_backwards;
        }



        /**
         * Drops the references once the call is done. It is called after finished, so the ticket
         * receives the result before anything is cleared.
         */
        public void
        free() {
            handle          = null;
            dst_auth_id     = null;
            src_auth_id     = null;
            attr            = null;
            nbticket     = null;
        }


        public void run() {
            int ret = 0;



            // A non-zero flag sends the call through BridgeAUTH instead of TRPC.
            if(trpc_use_backwards == 0) {
                ret = owner.trpc_blocking_AUTH_addAndCreateWithAttributes(handle,
                dst_auth_id,
                dst_auth_type,
                src_auth_id,
                src_auth_type,
                attr,
                nbticket);
            }
            else {
                ret = new BridgeAUTH().addAndCreateWithAttributes(handle,
                dst_auth_id,
                dst_auth_type,
                src_auth_id,
                src_auth_type,
                attr,
                nbticket);
            }


            // With no ticket the result is discarded.
            if(nbticket != null) {


                nbticket.finished(ret);

            }
		free();

        }
    }


    /*
    Runs AUTH_addAndCreateWithAttributes: blocks when ticket is null,
    otherwise queues the call on the server handle.
    */
    public int
    addAndCreateWithAttributes(
        HarmonySessionHandle handle,
        byte[] dst_auth_id,
        int dst_auth_type,
        byte[] src_auth_id,
        int src_auth_type,
        HarmonyAttributes attributes,
        HarmonyNBTicket ticket)
    {
        int ret = 0;
        int trpc_use_backwards = 0;
        int trpc_status = 0;


        // Without a server handle the call is never routed through the bridge.
        if(handle.server_handle != null) {
            if(handle.server_handle.backwards) {
                trpc_use_backwards = 1;
            }
        }


        if(trpc_status == 0) {
            if(ticket == null) {             //if blocking
                if(trpc_use_backwards != 0) {
                    // Blocking bridge calls run directly on the caller's thread.
                    ret = new BridgeAUTH().addAndCreateWithAttributes(handle,
                    dst_auth_id,
                    dst_auth_type,
                    src_auth_id,
                    src_auth_type,
                    attributes,
                    ticket);
                }
                else {
                    // The blocking TRPC path still runs on a worker thread. The caller waits on a
                    // private ticket and reads the result back as the errno value from
                    // check_progress.
                    HarmonyNBTicket mainTicket = new HarmonyNBTicket();
                    new trpc_nonblocking_AUTH_addAndCreateWithAttributes(this,
                    handle,
                    dst_auth_id,
                    dst_auth_type,
                    src_auth_id,
                    src_auth_type,
                    attributes,
                    mainTicket,
                    trpc_use_backwards).start();
                    mainTicket.block();

                    mainTicket.cancel();
                    Object currentobject = null;
                    double[] completion = {0.0};
                    int[] state = {0};
                    int[] errno = {0};
                    mainTicket.check_progress(completion, state, errno);
                    currentobject = null;
                    ret = errno[0];
                }
            }
            else {          // Non blocking
                // Non-blocking calls are handed to addFunction rather than started here. This
                // method returns 0 at once, and the real result arrives through ticket.finished.
                ticket.server_handle = handle.server_handle;
                ret = 0;
                trpc_nonblocking_AUTH_addAndCreateWithAttributes thr = new trpc_nonblocking_AUTH_addAndCreateWithAttributes(this,
                handle,
                dst_auth_id,
                dst_auth_type,
                src_auth_id,
                src_auth_type,
                attributes,
                ticket,
                trpc_use_backwards);

                handle.server_handle.addFunction(thr);
                thr = null;
            }
        }     //end of trpc_status==0

        return ret;
    }


    /**
     * Same fingerprint cache scheme as the add call, kept separately for this call.
     */
    private int trpc_blocking_AUTH_listWithAttributes_fingerprint = -1;
    public int
    trpc_blocking_AUTH_listWithAttributes(
        HarmonySessionHandle handle,
        byte[] dst_auth_id,
        int dst_auth_type,
        byte[] src_auth_id,
        int src_auth_type,
        byte[][][] result_auth_ids,
        int[][] result_auth_types,
        HarmonyAttributes[][] result_attrs,
        int[] result_count,
        HarmonyNBTicket ticket)
    {
        int i;
        int output_index = 0;
        int input_index = 0;
        int input_length = 0;
        int output_length = 0;

        byte[] input_ptr = null;
        byte[] output_ptr = null;


        int ret = 0;
	// tval doubles as the per-element null flag. Before version 2 no flag byte is read, so it
	// stays 0x10 and every element is decoded as present.
	byte tval = (byte)0x10;

        int[] server_failed = {0};


        /* Fingerprint check against the server; looked up while the cached value is -1. */


 String trpc_fingerprint = "4afd6a7441ce351ec984829a2c35dccd";
 String serverApiName =  "80053172ab9627d0a8176cf81a782a53";

        if(trpc_blocking_AUTH_listWithAttributes_fingerprint == -1 && handle != null && handle.server_handle != null) {

            trpc_blocking_AUTH_listWithAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint,
            serverApiName);
        }

        if(trpc_blocking_AUTH_listWithAttributes_fingerprint == 0) { //version mismatch
            return(-99);
        }

        if(trpc_blocking_AUTH_listWithAttributes_fingerprint == -2) { // not found on the server: reset so the lookup is tried again
            trpc_blocking_AUTH_listWithAttributes_fingerprint =  -1;
        }



        final byte zero = (byte)0x0;



        if(handle.server_handle == null) {
            return -12;
        }

        synchronized(handle.server_handle.fish_state_mutex) {

            long h = EFRPCUtility.getFishCounter(handle.server_handle);

            int version       = handle.server_handle.trpc_version;
            int encryption_on = handle.server_handle.encrypt;
            boolean zeroterm  = handle.server_handle.zero_terminator;


            /* This is the client side producing marshalled input parameters based on TRPC.*/

            int trpc_tsize = 0;


            // Example with both ids null: 4 + 1 + 4 + 1 + 4 for the session handle + 4 pointer
            // flags = 18 bytes.
            trpc_tsize += 4;    //for dst_auth_type
            trpc_tsize += 1;    //Not null flag
            if(dst_auth_id !=null) {
                trpc_tsize += 0;
                trpc_tsize += (EFRPCUtility.bytestrlen(dst_auth_id)+1);
            }
            else {
            }
            trpc_tsize += 4;    //for src_auth_type
            trpc_tsize += 1;    //Not null flag
            if(src_auth_id !=null) {
                trpc_tsize += 0;
                trpc_tsize += (EFRPCUtility.bytestrlen(src_auth_id)+1);
            }
            else {
            }
            trpc_tsize += 4; // session handle
            trpc_tsize += 1; // pointer for result_count;
            trpc_tsize += 1; // pointer for result_attrs;
            trpc_tsize += 1; // pointer for result_auth_types;
            trpc_tsize += 1; // pointer for result_auth_ids;



            input_length = trpc_tsize + 0;
            trpc_tsize = 0;


            if(input_length > 0) {
                input_ptr = new byte[input_length];
            }

            // The four pointer flags tell the server which outputs are wanted. They are written in
            // the order count, attrs, types, ids, the same order the reply is read in below.
            if(result_count == null) {       // the equavlent of a NULL Pointer;
                input_ptr[input_index++] = 0;
            }
            else {
                input_ptr[input_index++] = (byte)0x10;
            }


            if(result_attrs == null) {       // the equavlent of a NULL Pointer;
                input_ptr[input_index++] = 0;
            }
            else {
                input_ptr[input_index++] = (byte)0x10;
            }


            if(result_auth_types == null) {       // the equavlent of a NULL Pointer;
                input_ptr[input_index++] = 0;
            }
            else {
                input_ptr[input_index++] = (byte)0x10;
            }


            if(result_auth_ids == null) {       // the equavlent of a NULL Pointer;
                input_ptr[input_index++] = 0;
            }
            else {
                input_ptr[input_index++] = (byte)0x10;
            }




            /* Write the Parameter(s): src_auth_type */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, src_auth_type, version, handle.server_handle, encryption_on);
            input_index += 4;



            /* Write the Parameter(s): src_auth_id */

            if(src_auth_id !=null) {
                /* String */


                input_ptr[input_index++] = tval;

                trpc_tsize = EFRPCUtility.bytestrlen(src_auth_id);

                System.arraycopy(src_auth_id, 0, input_ptr, input_index, trpc_tsize);

                if(version < 10 || encryption_on != 1) {
                    input_index += trpc_tsize;
                    input_ptr[input_index++]    = zero;
                }
                else {
                    int g;

                    input_ptr[input_index + trpc_tsize] = zero;
                    for(g=input_index; g<input_index + trpc_tsize+1; g++)
                        input_ptr[g] = EFRPCUtility.encryptByte(input_ptr[g], handle.server_handle);

                    input_index += trpc_tsize+1;

                }
                trpc_tsize = 0;
            }
            else {
                // Unlike the add call, a null id here is sent as a null flag and does not stop the
                // call.
                input_ptr[input_index++] = 0; /* NULL!!! */
            }




            /* Write the Parameter(s): dst_auth_type */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, dst_auth_type, version, handle.server_handle, encryption_on);
            input_index += 4;



            /* Write the Parameter(s): dst_auth_id */

            if(dst_auth_id !=null) {
                /* String */


                input_ptr[input_index++] = tval;

                trpc_tsize = EFRPCUtility.bytestrlen(dst_auth_id);

                System.arraycopy(dst_auth_id, 0, input_ptr, input_index, trpc_tsize);

                if(version < 10 || encryption_on != 1) {
                    input_index += trpc_tsize;
                    input_ptr[input_index++]    = zero;
                }
                else {
                    int g;

                    input_ptr[input_index + trpc_tsize] = zero;
                    for(g=input_index; g<input_index + trpc_tsize+1; g++)
                        input_ptr[g] = EFRPCUtility.encryptByte(input_ptr[g], handle.server_handle);

                    input_index += trpc_tsize+1;

                }
                trpc_tsize = 0;
            }
            else {
                input_ptr[input_index++] = 0; /* NULL!!! */
            }




            /* Write the session handle */
            EFRPCUtility.int32ToBuffer(input_ptr, input_index, handle.secure_handle, version, handle.server_handle, encryption_on);
            input_index += 4;


            if(input_index != input_length) {
                System.err.println("AUTH_listWithAttributes: ERROR: input_index " + input_index + " != input_length " +input_length);
            }


            int[] error_code = new int[1];
            error_code[0] = 0;


            if(server_failed[0] != 0) {
                error_code[0] = -89;
                output_ptr = null;
            }
            if(handle.server_handle.m_socket == null) {
                error_code[0] = -88;
                output_ptr = null;
            }
            if(error_code[0] == 0) {


                if(trpc_blocking_AUTH_listWithAttributes_fingerprint == 1) {
                    output_ptr = handle.server_handle.m_socket.trpc_call("AUTH_listWithAttributes",
                    input_ptr,
                    error_code, version,
                    1, (byte)0x0F, handle.server_handle.timeout, 0, h,  "match", ticket);
                }
                else {
                    output_ptr = handle.server_handle.m_socket.trpc_call("AUTH_listWithAttributes",
                    input_ptr,
                    error_code, version,
                    1, (byte)0x0F, handle.server_handle.timeout, 0, h,  serverApiName, ticket);
                }



            }





            if(output_ptr != null) {
                output_length = output_ptr.length;

            }
            else {

                if(error_code[0] >= 0) {
                    error_code[0] = -1030;          // no reply: treat as an error
                }
            }

            if(error_code[0] >= 0) {
                ret = 0;
            }
            else {
                ret = error_code[0];
                if(ret == -2) {
                    ret = -2;
                }
                else if(ret == -4) {
                    ret = -99;
                }
                else if(ret == -90) {
                    ret = -102;
                }
                else if(ret == -1027) {
                    ret = -103;
                }
                else if(ret == -1030){
                    ret = -10;
                }
                else if(ret == -1035){
                    ret = -60;
                }
                else if(ret == -89){
                    ret = -41;
                }
                else if(ret == -88){
                    ret = -12;
                }
                else if(ret == -87){
                    ret = -24;
                }
                else{
                    ret = -100;
                }
            }


            /** Process the actual return **/
            if(ret == 0) {

                // Reply layout: return int32, then for each output a present byte followed by its
                // data, in the order count, attrs, types, ids.
                ret = EFRPCUtility.bufferToint32(output_ptr, output_index, version, handle.server_handle, encryption_on);
                output_index += 4;


                /*Read the output value - Parameter(s): */



                boolean count_overflow = false;

                if(result_count != null) {
                    if(output_ptr[output_index++] != 0) {
                        result_count[0] = EFRPCUtility.bufferToint32(output_ptr, output_index, version, handle.server_handle, encryption_on);
                        output_index += 4;
                        // A count larger than the bytes left is rejected and zeroed, so no array
                        // below is sized from it. The call then returns -3. For example, a count
                        // of 50 with 20 bytes left becomes 0.
                        if(result_count[0] > output_length - output_index) {
                            System.err.println("AUTH_listWithAttributes: ERROR: result_count " + result_count[0] + " exceeds remaining output " + (output_length - output_index));
                            result_count[0] = 0;
                            count_overflow = true;
                        }
                    }
                    else {
                        result_count = null;
                    }
                }
                else {
                    if(output_ptr[output_index++] != 0) {
                        output_index += 4;
                    }
                }

                if(result_attrs != null) {
                    if(output_ptr[output_index++] != 0) {    //not null
                        // A count of 0 yields a null array, not an empty one.
                        if(result_count[0] > 0) {          //if this is an array
                            result_attrs[0] = new HarmonyAttributes[result_count[0]];   //make a new array
                        }
                        else {
                            result_attrs[0] = null;
                        }




                        for (i = 0; i < result_count[0]; i++) {
                            result_attrs[0][i] = new HarmonyAttributes();

                        }


                        /*Reading memory while parsing - Parameter(s): result_attrs */
                        for (i = 0; i < result_count[0]; i++) {

                            if(version >= 2) {
                                // From version 2 onward each element carries its own null byte. A
                                // zero byte leaves that slot null.
                                tval = output_ptr[output_index++];     //read in null-bit
                            }
                            if(tval == 0) {
                                result_attrs[0][i] = null;
                            }
                            else {
                                result_attrs[0][i] = new HarmonyAttributes();

                                output_index = result_attrs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(   result_attrs[0][i],  zeroterm,  version, output_ptr, output_index,   0,  6,  handle.server_handle, encryption_on);

                            }
                        }
                    }
                    else {
                        result_attrs[0] = null;
                    }

                }
                else {
                    if(output_ptr[output_index++] != 0) {

                        for (i = 0; i < result_count[0]; i++) {
                            if(version >= 2) {
                                tval = output_ptr[output_index++];
                            }
                            if(tval != 0) {

                                output_index = result_attrs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(   result_attrs[0][i],  zeroterm,  version, output_ptr, output_index,   1,  6,  handle.server_handle, encryption_on);
                            }
                        }
                    }
                }




                if(result_auth_types != null) {
                    if(output_ptr[output_index++] != 0) {    //not null
                        if(result_count[0] > 0) {          //if this is an array
                            result_auth_types[0] = new int[result_count[0]];   //make a new array
                        }
                        else {
                            result_auth_types[0] = null;
                        }








                        /*Reading memory while parsing - Parameter(s): result_auth_types */
                        for (i = 0; i < result_count[0]; i++) {
                            // Auth types have no per-element flag. Each one takes exactly 4 bytes.
                            result_auth_types[0][i] = EFRPCUtility.bufferToint32(output_ptr, output_index, version, handle.server_handle, encryption_on);
                            output_index += 4;
                        }
                    }
                    else {
                        result_auth_types[0] = null;
                    }

                }
                else {
                    // Types the caller did not ask for are still stepped over, 4 bytes each, to
                    // keep output_index aligned.
                    if(output_ptr[output_index++] != 0) {

                        for (i = 0; i < result_count[0]; i++) {

                            output_index += 4;
                        }
                    }
                }




                if(result_auth_ids != null) {
                    if(output_ptr[output_index++] != 0) {    //not null
                        if(result_count[0] > 0) {          //if this is an array
                            result_auth_ids[0] = new byte[result_count[0]][];   //make a new array
                        }
                        else {
                            result_auth_ids[0] = null;
                        }


                        for (i = 0; i < result_count[0]; i++) {
                        }


                        /*Reading memory while parsing - Parameter(s): result_auth_ids */
                        for (i = 0; i < result_count[0]; i++) {

                            if(version >= 2) {
                                tval = output_ptr[output_index++];     //read in null-bit
                            }
                            if(tval == 0) {
                                result_auth_ids[0][i] = null;
                            }
                            else {            // Not null
                                int[] alloc_len = new int[1];

                                // alloc_len reports how many reply bytes the string took, and the
                                // index advances by that amount.
                                result_auth_ids[0][i] = EFRPCUtility.bufferToString(output_ptr, output_index, zeroterm, version, handle.server_handle, alloc_len, encryption_on);
                                output_index += alloc_len[0];
                            }
                        }
                    }
                    else {
                        result_auth_ids[0] = null;
                    }

                }
                else {
                    if(output_ptr[output_index++] != 0) {

                        for (i = 0; i < result_count[0]; i++) {
                            if(version >= 2) {
                                tval = output_ptr[output_index++];
                            }
                            if(tval != 0) {

                                int[] alloc_len = new int[1];

                                output_index += alloc_len[0];
                            }
                        }
                    }
                }




                // Any bytes left over or overrun make the whole call return -3, even when the
                // decoding above succeeded.
                if(output_index != output_length) {
                    System.err.println("AUTH_listWithAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
                    ret = -3;
                }
                if(count_overflow) {
                    ret = -3;
                }
            }
        } /* Mutex End */

        return ret;
    }

/**
 * Worker that runs one listWithAttributes call on its own thread and hands the result code to its
 * ticket.
 */
public static class trpc_nonblocking_AUTH_listWithAttributes extends Thread
{
	HarmonySessionHandle handle;
	byte[] name_mask;
	int name_mask_is_null;
	int name_type;
	byte[] container_name;
	int container_name_is_null;
	int container_type;
	byte[][][] matched_names;
	int matched_names_is_null;
	int[][] matched_types;
	int matched_types_is_null;
	HarmonyAttributes[][] attributes;
	int attributes_is_null;
	int[] num_matched;
	int num_matched_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyAUTH auth;
	
	public trpc_nonblocking_AUTH_listWithAttributes(HarmonyAUTH _auth, HarmonySessionHandle _handle, byte[] _name_mask, int _name_type, byte[] _container_name, int _container_type, byte[][][] _matched_names, int[][] _matched_types, HarmonyAttributes[][] _attributes, int[] _num_matched, HarmonyNBTicket _nbticket, int _trpc_use_backwards)
	{
		super("trpc_nonblocking_AUTH_listWithAttributes_thread");
		auth = _auth;
		name_mask_is_null = 0;
		container_name_is_null = 0;
		matched_names_is_null = 0;
		matched_types_is_null = 0;
		attributes_is_null = 0;
		num_matched_is_null = 0;
		
		handle = _handle;
		name_mask = _name_mask;
		name_type = _name_type;
		container_name = _container_name;
		container_type = _container_type;
		matched_names = _matched_names;
		matched_types = _matched_types;
		attributes = _attributes;
		num_matched = _num_matched;
		nbticket = _nbticket;
		trpc_use_backwards = _trpc_use_backwards;
	}
	
	public void free()
{
	handle = null;
	name_mask = null;
	container_name = null;
	matched_names = null;
	attributes = null;
	nbticket = null;
}
	
	/**
	 * Ends by reporting the code to the ticket and then dropping its references.
	 */
	public void run()
	{
		int _code = 0;
		
		// A zero flag means a direct call to the blocking stub, anything else goes through
		// BridgeAUTH.
		if (trpc_use_backwards == 0) {
		_code = auth.trpc_blocking_AUTH_listWithAttributes(handle, name_mask, name_type, container_name, container_type, matched_names, matched_types, attributes, num_matched, nbticket);
} else {
		BridgeAUTH bridge = new BridgeAUTH();
		_code = bridge.listWithAttributes(handle, name_mask, name_type, container_name, container_type, matched_names, matched_types, attributes, num_matched, nbticket); // Bridge version
}
		
		// The ticket is told first, while the fields are still set; free() runs only after it.
		if (null != nbticket) nbticket.finished(_code);
		this.free();
	}
	
}

/**
 * With a null ticket this returns the call's result code. With a ticket it returns 0 at once and
 * the result arrives through the ticket.
 */
public int listWithAttributes(HarmonySessionHandle _handle, byte[] _name_mask, int _name_type, byte[] _container_name, int _container_type, byte[][][] _matched_names, int[][] _matched_types, HarmonyAttributes[][] _attributes, int[] _num_matched, HarmonyNBTicket _nbticket)
{
	int trpc_return2 = 0;
	int trpc_use_backwards = 0;
	int trpc_adhoc_firewall_411_thwart = 0;
	int timeout = 0;
	
	// A null server handle is not an error here. It simply selects the non-bridge path.
	if(_handle.server_handle != null && _handle.server_handle.backwards == true)
	{
		trpc_use_backwards = 1;
	}
// trpc_adhoc_firewall_411_thwart is set to 0 above, so this block always runs.
if (trpc_adhoc_firewall_411_thwart == 0) {
	if(_nbticket==null)
	{
		// The bridge path runs on the caller's thread, with no worker.
		if(trpc_use_backwards != 0)
		{
			BridgeAUTH server = new BridgeAUTH();
			trpc_return2 = server.listWithAttributes(_handle, _name_mask, _name_type, _container_name, _container_type, _matched_names, _matched_types, _attributes, _num_matched, _nbticket);
		}
		else
		{
		// The direct path still uses a worker thread, but waits on a private ticket until the
		// worker reports.
		HarmonyNBTicket _nbticket2 = new HarmonyNBTicket();
		
		trpc_nonblocking_AUTH_listWithAttributes auth_listWithAttributes = new trpc_nonblocking_AUTH_listWithAttributes(this, _handle, _name_mask, _name_type, _container_name, _container_type, _matched_names, _matched_types, _attributes, _num_matched, _nbticket2, trpc_use_backwards);
		auth_listWithAttributes.start();
		
		_nbticket2.block();
		_nbticket2.cancel();
		
		// One-element arrays act as out-parameters. Only the return code is used.
		double[] _percent_complete = new double[1];
		int[] _bytes_transferred = new int[1];
		int[] _ret_code = new int[1];
		_nbticket2.check_progress(_percent_complete, _bytes_transferred, _ret_code);
		_percent_complete = null;
		
		trpc_return2 = _ret_code[0];
		}
	}
	else
	{
		trpc_return2 = 0;
		
		// The ticket needs the server handle before the worker is queued. This branch requires a
		// non-null server handle.
		_nbticket.server_handle = _handle.server_handle;
		
		trpc_nonblocking_AUTH_listWithAttributes auth_listWithAttributes = new trpc_nonblocking_AUTH_listWithAttributes(this, _handle, _name_mask, _name_type, _container_name, _container_type, _matched_names, _matched_types, _attributes, _num_matched, _nbticket, trpc_use_backwards);
		// Queued on the server handle rather than started here.
		_handle.server_handle.addFunction(auth_listWithAttributes);
		
		auth_listWithAttributes = null;
	}
}
	
	return trpc_return2;
}

/**
 * Sends AUTH_replaceAndCreateWithAttributes and returns the server's single int32 result, or a
 * negative local status.
 */
public int trpc_blocking_AUTH_replaceAndCreateWithAttributes(HarmonySessionHandle _handle, byte[] _name, int _type, byte[][] _replace_names, int[] _replace_types, HarmonyAttributes[] _attributes, int _num_elements, HarmonyNBTicket _nbticket)
{
	int trpc_return2 = 0;
	
	int trpc_marker_max       = 16; // Marks a present value.
	int trpc_count_max        = 64;
	int trpc_input_index      = 0;
	int trpc_input_length     = 0;
	byte[] trpc_input_bytes   = null;
	int trpc_output_index = 0;
	int trpc_output_expand_length = 0;
	byte[] trpc_output_bytes = null;
	int trpc_status;
	int trpc_rcode;
	
	HarmonyServerHandle server_handle = _handle.server_handle; // For lock.
	String fingerprint_text = "217b6b7fde71a648591948197382049d";
	String build_text = "627e72aa7e8a345b6ab9a14ed8b6f562";
	// The lookup result is cached in a field. 0 refuses the call with -99, and -2 resets the cache
	// to -1 so the next call looks up again.
	if (trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint == -1 && _handle != null && _handle.server_handle != null) {
		trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint = _handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_text, build_text);
	}
	if (trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint == 0) {
			return -99;
	}
	if (trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint == -2) {
		trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint = -1;
	}
	if (null == _handle.server_handle) {
		return -12;
	}

	// Reading the counter and making the call under one lock keeps them together for this server
	// handle.
	synchronized(server_handle.fish_state_mutex) {
	long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	
	// ----------------------------------------------------------------
	int trpc_version = _handle.server_handle.trpc_version;
	int trpc_encryptions = _handle.server_handle.encrypt;
	boolean trpc_zero = _handle.server_handle.zero_terminator;

    // PEEK to size trpc_input_bytes from the input parameters.

	trpc_input_length += 4; // type
	// Sizing pass. Its total must equal what the encoding below writes, which is checked once the
	// buffer is full.
	trpc_input_length++; // name marker
 	if ( _name != null) {
		trpc_input_length += EFRPCUtility.bytestrlen(_name) + 1;
 	}
	trpc_input_length += 4; // num_elements
	trpc_input_length++; // replace_names marker
 	if ( _replace_names != null) {
		int trpc_bytes_node = 0;
		// The count variable is reused as the loop index.
		for ( trpc_count_max = 0 ; trpc_count_max < _num_elements ; trpc_count_max++) {
			// From version 2 each present element carries its own marker byte.
			if ( trpc_version >= 2 ) {
				// IncludeMask;
				trpc_bytes_node++;
			}
			if ( _replace_names[trpc_count_max] != null ) {
				trpc_bytes_node += EFRPCUtility.bytestrlen(_replace_names[trpc_count_max]) + 1;
			}
			trpc_input_length += trpc_bytes_node;
			trpc_bytes_node = 0;
		} // FOR.
 	} // replace_names not null.
	trpc_input_length++; // replace_types marker
 	if ( _replace_types != null) {
		// Types are a flat run of 4-byte values with no per-element marker.
		trpc_input_length += 4 * _num_elements;
 	} // replace_types not null.
	trpc_input_length++; // attributes marker
 	if ( _attributes != null) {
		int trpc_bytes_node = 0;
		for ( trpc_count_max = 0 ; trpc_count_max < _num_elements ; trpc_count_max++) {
			if ( trpc_version >= 2 ) {
				// IncludeMask;
				trpc_bytes_node++;
			}
			if ( _attributes[trpc_count_max] != null ) {
				trpc_bytes_node += _attributes[trpc_count_max].trpc_CLIENT_tally_struct_HarmonyAttributes_size(_attributes[trpc_count_max], trpc_version);
			}
			trpc_input_length += trpc_bytes_node;
			trpc_bytes_node = 0;
		} // FOR.
 	} // attributes not null.
	trpc_input_length += 4; // secure_handle

	// The fixed fields and markers alone come to 16 bytes, so the buffer is always allocated.
	if (trpc_input_length > 0) {
		trpc_input_bytes = new byte[trpc_input_length];
	}
		
	// Wire order is the reverse of the parameter order, with secure_handle last. For example,
	// version 2, name "ab", one replace name "x", types present and attributes null comes to
	// 4+1+3+4+1+(1+2)+(1+4)+1+4 = 26 bytes.
	trpc_input_index = 0;
	EFRPCUtility.int32ToBuffer(trpc_input_bytes, trpc_input_index, _num_elements, trpc_version, server_handle, trpc_encryptions);
	trpc_input_index += 4;
	if (null == _attributes) {
		trpc_input_bytes[trpc_input_index++] = 0;
	} else {
		// A marker of 16 means present, 0 means absent.
		trpc_input_bytes[trpc_input_index++] = (byte)trpc_marker_max;
		for ( trpc_count_max = 0 ; trpc_count_max < _num_elements ; trpc_count_max++) {
			if (null == _attributes[trpc_count_max]) {
				trpc_input_bytes[trpc_input_index++] = 0;
			} else {
				if ( trpc_version >= 2 ) {
					trpc_input_bytes[trpc_input_index] = (byte)trpc_marker_max;
					trpc_input_index += 1;
				}
	trpc_input_index = _attributes[trpc_count_max].trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(_attributes[trpc_count_max], trpc_version, trpc_input_bytes, trpc_input_index, server_handle, trpc_encryptions);
			}
		}
	}
	if (null == _replace_types) {
		trpc_input_bytes[trpc_input_index++] = 0;
	} else {
		trpc_input_bytes[trpc_input_index++] = (byte)trpc_marker_max;
		for ( trpc_count_max = 0 ; trpc_count_max < _num_elements ; trpc_count_max++) {
			EFRPCUtility.int32ToBuffer(trpc_input_bytes, trpc_input_index, _replace_types[trpc_count_max], trpc_version, server_handle, trpc_encryptions);
						trpc_input_index += 4;
		}
	}
	if (null == _replace_names) {
		trpc_input_bytes[trpc_input_index++] = 0;
	} else {
		trpc_input_bytes[trpc_input_index++] = (byte)trpc_marker_max;
		for ( trpc_count_max = 0 ; trpc_count_max < _num_elements ; trpc_count_max++) {
			if (null == _replace_names[trpc_count_max]) {
				trpc_input_bytes[trpc_input_index++] = 0;
			} else {
				if ( trpc_version >= 2 ) {
					trpc_input_bytes[trpc_input_index] = (byte)trpc_marker_max;
					trpc_input_index += 1;
				}
	int trpc_string_length = EFRPCUtility.bytestrlen(_replace_names[trpc_count_max]);
	// Copy the string with its terminating zero, encrypting each byte when required.
	for (int trpc_stringIndex = 0; trpc_stringIndex < (trpc_string_length+1); trpc_stringIndex++) {
		if (trpc_stringIndex < trpc_string_length) {
			trpc_input_bytes[trpc_input_index] = _replace_names[trpc_count_max][trpc_stringIndex];
		} else {
			trpc_input_bytes[trpc_input_index] = 0;
		}
		if (trpc_version >= 10 && trpc_encryptions == 1) {
			trpc_input_bytes[trpc_input_index] = EFRPCUtility.encryptByte(trpc_input_bytes[trpc_input_index], server_handle);
		}
		trpc_input_index++;
	}
			}
		}
	}
	EFRPCUtility.int32ToBuffer(trpc_input_bytes, trpc_input_index, _type, trpc_version, server_handle, trpc_encryptions);
				trpc_input_index += 4;
	trpc_rcode = 0;
	// A null name is still encoded as an absent marker, but the call is then not sent and the
	// result is -41.
	if ( _name == null ) {
		trpc_rcode = 4;
	}
	if ( trpc_rcode != 4 ) {
		trpc_input_bytes[trpc_input_index++] = (byte)trpc_marker_max;
	} else {
		trpc_input_bytes[trpc_input_index++] = 0;
	}
	if ( trpc_rcode != 4 ) {
		int trpc_name_length = EFRPCUtility.bytestrlen(_name);
		System.arraycopy(_name, 0, trpc_input_bytes, trpc_input_index, trpc_name_length);
		if ((trpc_version >= 10) && (trpc_encryptions == 1)) {
			// The terminator is written before the loop so that it is encrypted too. Both branches
			// advance by length + 1.
			trpc_input_bytes[trpc_input_index + trpc_name_length] = 0;	
			for(int trpc_stringIndex = trpc_input_index; trpc_stringIndex < trpc_input_index + trpc_name_length + 1; trpc_stringIndex++)
			{
				trpc_input_bytes[trpc_stringIndex] = EFRPCUtility.encryptByte(trpc_input_bytes[trpc_stringIndex], server_handle);
			}
			trpc_input_index += trpc_name_length + 1;
		} else {
			trpc_input_index += trpc_name_length;
			trpc_input_bytes[trpc_input_index++] = 0;
		}
	}
	EFRPCUtility.int32ToBuffer(trpc_input_bytes, trpc_input_index, _handle.secure_handle, trpc_version, server_handle, trpc_encryptions);
				trpc_input_index += 4;
	// A size mismatch is only logged; the request is still sent.
	if ( (trpc_input_length) != trpc_input_index )
	System.err.println("AUTH_replaceAndCreateWithAttributes: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length );

	// One-element array so that trpc_call can write back a transport status.
	int[] trpc_call_status = new int[1];
	trpc_call_status[0] = 0;
	if ( trpc_rcode == 4 ) {
		trpc_call_status[0] = -89;
		trpc_output_bytes = null;
	}
	if (_handle.server_handle.m_socket==null) {
		trpc_call_status[0] = -88;
		trpc_output_bytes = null;
	}
	if (trpc_call_status[0] == 0) {
		// A fingerprint of 1 sends "match"; any other value sends the build text.
		if ( trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint == 1 ) {
			trpc_output_bytes = _handle.server_handle.m_socket.trpc_call("AUTH_replaceAndCreateWithAttributes", trpc_input_bytes, trpc_call_status, trpc_version, 1, 15, _handle.server_handle.timeout, 0, fish_counter, "match", _nbticket);
		} else {
			trpc_output_bytes = _handle.server_handle.m_socket.trpc_call("AUTH_replaceAndCreateWithAttributes", trpc_input_bytes, trpc_call_status, trpc_version, 1, 15, _handle.server_handle.timeout, 0, fish_counter, "627e72aa7e8a345b6ab9a14ed8b6f562", _nbticket);
		}
	}
	if ( trpc_output_bytes != null ) {
		trpc_output_expand_length = trpc_output_bytes.length;
	} else {
		// A null reply with no error status is treated as -1030, which maps to -10.
		if (trpc_call_status[0] >= 0) {
			trpc_call_status[0] = -1030;
		}
	} 
	// Negative transport statuses map to call results, and unlisted ones become -100. Storing the
	// status as the length also skips the decode step.
	if ( trpc_call_status[0] < 0 ) {
		// Map the transport status to a call result.
		trpc_status = trpc_call_status[0];
		trpc_output_expand_length = trpc_status;
		if ( trpc_status == -2 )	  {
		  trpc_return2 = -2;
	  } else if ( trpc_status == -4 )	  {
		  trpc_return2 = -99;
	  } else if ( trpc_status == -90 )	  {
		  trpc_return2 = -102;
	  } else if ( trpc_status == -1027 )	  {
		  trpc_return2 = -103;
	  } else if ( trpc_status == -1030 )	  {
		  trpc_return2 = -10;
	  } else if ( trpc_status == -1035 )	  {
		  trpc_return2 = -60;
	  } else if ( trpc_status == -89 )	  {
		  trpc_return2 = -41;
	  } else if ( trpc_status == -88 )	  {
		  trpc_return2 = -12;
	  } else if ( trpc_status == -87 ) {
			trpc_return2 = -24;
	} else
	{
		trpc_return2 = -100;
	}
}
	// The reply must be exactly one int32. Any extra bytes turn the result into -3.
	if ( trpc_output_expand_length >= 0 )
	{
		trpc_return2 = EFRPCUtility.bufferToint32(trpc_output_bytes, trpc_output_index, trpc_version, server_handle, trpc_encryptions);
		trpc_output_index += 4;
		if ( trpc_output_index != trpc_output_expand_length )
		{
		System.err.println("AUTH_replaceAndCreateWithAttributes: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_expand_length );
		trpc_return2 = -3;
		}
	}
	} // synchronized

	return trpc_return2;
	}
 // replaceAndCreateWithAttributes

/**
 * Cached per instance across calls. -1 means not looked up yet.
 */
private int trpc_blocking_AUTH_replaceAndCreateWithAttributes_fingerprint = -1;
 // -1 means not looked up yet

/**
 * Worker for replaceAndCreateWithAttributes. It behaves like the listWithAttributes worker.
 */
public static class trpc_nonblocking_AUTH_replaceAndCreateWithAttributes extends Thread
{
	HarmonySessionHandle handle;
	byte[] name;
	int name_is_null;
	int type;
	byte[][] replace_names;
	int replace_names_is_null;
	int[] replace_types;
	int replace_types_is_null;
	HarmonyAttributes[] attr;
	int attr_is_null;
	int num_elements;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyAUTH auth;
	
	public trpc_nonblocking_AUTH_replaceAndCreateWithAttributes(HarmonyAUTH _auth, HarmonySessionHandle _handle, byte[] _name, int _type, byte[][] _replace_names, int[] _replace_types, HarmonyAttributes[] _attr, int _num_elements, HarmonyNBTicket _nbticket, int _trpc_use_backwards)
	{
		super("trpc_nonblocking_AUTH_replaceAndCreateWithAttributes_thread");
		auth = _auth;
		name_is_null = 0;
		replace_names_is_null = 0;
		replace_types_is_null = 0;
		attr_is_null = 0;
		
		handle = _handle;
		name = _name;
		type = _type;
		replace_names = _replace_names;
		replace_types = _replace_types;
		attr = _attr;
		num_elements = _num_elements;
		nbticket = _nbticket;
		trpc_use_backwards = _trpc_use_backwards;
	}
	
	public void free()
{
	handle = null;
	name = null;
	replace_names = null;
	attr = null;
	nbticket = null;
}
	
	public void run()
	{
		int _code = 0;
		
		if (trpc_use_backwards == 0) {
		_code = auth.trpc_blocking_AUTH_replaceAndCreateWithAttributes(handle, name, type, replace_names, replace_types, attr, num_elements, nbticket);
} else {
		BridgeAUTH bridge = new BridgeAUTH();
		_code = bridge.replaceAndCreateWithAttributes(handle, name, type, replace_names, replace_types, attr, num_elements, nbticket); // Bridge version
}
		
		if (null != nbticket) nbticket.finished(_code);
		this.free();
	}
	
}

/**
 * Same dispatch as listWithAttributes. With a null ticket it returns the result, otherwise it
 * returns 0 and the ticket carries the result.
 */
public int replaceAndCreateWithAttributes(HarmonySessionHandle _handle, byte[] _name, int _type, byte[][] _replace_names, int[] _replace_types, HarmonyAttributes[] _attr, int _num_elements, HarmonyNBTicket _nbticket)
{
	int trpc_return2 = 0;
	int trpc_use_backwards = 0;
	int trpc_adhoc_firewall_411_thwart = 0;
	int timeout = 0;
	
	if(_handle.server_handle != null && _handle.server_handle.backwards == true)
	{
		trpc_use_backwards = 1;
	}
if (trpc_adhoc_firewall_411_thwart == 0) {
	if(_nbticket==null)
	{
		if(trpc_use_backwards != 0)
		{
			BridgeAUTH server = new BridgeAUTH();
			trpc_return2 = server.replaceAndCreateWithAttributes(_handle, _name, _type, _replace_names, _replace_types, _attr, _num_elements, _nbticket);
		}
		else
		{
		HarmonyNBTicket _nbticket2 = new HarmonyNBTicket();
		
		trpc_nonblocking_AUTH_replaceAndCreateWithAttributes auth_replaceAndCreateWithAttributes = new trpc_nonblocking_AUTH_replaceAndCreateWithAttributes(this, _handle, _name, _type, _replace_names, _replace_types, _attr, _num_elements, _nbticket2, trpc_use_backwards);
		auth_replaceAndCreateWithAttributes.start();
		
		_nbticket2.block();
		_nbticket2.cancel();
		
		double[] _percent_complete = new double[1];
		int[] _bytes_transferred = new int[1];
		int[] _ret_code = new int[1];
		_nbticket2.check_progress(_percent_complete, _bytes_transferred, _ret_code);
		_percent_complete = null;
		
		trpc_return2 = _ret_code[0];
		}
	}
	else
	{
		trpc_return2 = 0;
		
		// The server handle must be non-null on this branch.
		_nbticket.server_handle = _handle.server_handle;
		
		trpc_nonblocking_AUTH_replaceAndCreateWithAttributes auth_replaceAndCreateWithAttributes = new trpc_nonblocking_AUTH_replaceAndCreateWithAttributes(this, _handle, _name, _type, _replace_names, _replace_types, _attr, _num_elements, _nbticket, trpc_use_backwards);
		_handle.server_handle.addFunction(auth_replaceAndCreateWithAttributes);
		
		auth_replaceAndCreateWithAttributes = null;
	}
}
	
	return trpc_return2;
}

    /* _listWithSelectedAttributes */

    private int trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint = -1;

    public int trpc_blocking_AUTH_listWithSelectedAttributes(
            HarmonySessionHandle handle,
            byte[] name_mask,
            int name_type,
            HarmonyAttributes name_mask_attr,
            byte[] container_name,
            int container_type,
            HarmonyAttributes container_mask_attr,
            byte[][][] matched_names,
            int[][] matched_types,
            int[][] matched_flags,
            HarmonyAttributes[][] attributes,
            int[] num_matched,
            HarmonyNBTicket nbticket
    ) {

    int input_length = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    byte nullhook = 16;
    int abort = 0;

    // return value
    int _return_value = 0;

    HarmonyServerHandle server_handle = handle.server_handle;

    String fingerprint_middle_part = "678d9ff2ebc32067ec7a9f03dc318451";
    String fingerprint_end_part = "e6eb808ef55fd503b85391c87de6e0fd";

    if (trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint == -1 && handle != null && handle.server_handle != null) { // if not initialized, determine now
      trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_middle_part, fingerprint_end_part);
    }

    if (trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint == 0) {
      return -99;
    }

    if (trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint == -2) {
      // we will compute fingerprint on the fly
      trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint = -1;
    }

    // check if the server handle has been closed
    if (handle.server_handle == null) return -12;

    synchronized(server_handle.fish_state_mutex) {

        // get trpc_version and encryption flags
        long fishCounter = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = handle.server_handle.trpc_version;
        int encrypt = handle.server_handle.encrypt;
        final boolean zero_terminator = handle.server_handle.zero_terminator;


        // 1st decode the arguments to find the length of the input_buffer
        input_length += 4; // secure_handle
        ++input_length; // size of "isNotNull" byte
        if (name_mask != null) {
          input_length += 0 // name_mask contribution
                + (EFRPCUtility.bytestrlen(name_mask) + 1);
        }
        input_length += 4; // name_type
        ++input_length; // size of "isNotNull" byte
        if (name_mask_attr != null) {
          input_length += 0 // name_mask_attr contribution
                + name_mask_attr.trpc_CLIENT_tally_struct_HarmonyAttributes_size(name_mask_attr, trpc_version);
        }
        ++input_length; // size of "isNotNull" byte
        if (container_name != null) {
          input_length += 0 // container_name contribution
                + (EFRPCUtility.bytestrlen(container_name) + 1);
        }
        input_length += 4; // container_type
        ++input_length; // size of "isNotNull" byte
        if (container_mask_attr != null) {
          input_length += 0 // container_mask_attr contribution
                + container_mask_attr.trpc_CLIENT_tally_struct_HarmonyAttributes_size(container_mask_attr, trpc_version);
        }
        ++input_length; // size of "isNotNull" byte
        ++input_length; // size of "isNotNull" byte
        ++input_length; // size of "isNotNull" byte
        ++input_length; // size of "isNotNull" byte
        ++input_length; // size of "isNotNull" byte
        input_length += 0; // plus fixed header length
        if (input_length > 0) {
          input_buffer = new byte[input_length];
        }

        // 2nd input the arguments into the input_buffer
        // num_matched
        if (num_matched == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
        }

        // attributes
        if (attributes == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
        }

        // matched_flags
        if (matched_flags == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
        }

        // matched_types
        if (matched_types == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
        }

        // matched_names
        if (matched_names == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
        }

        // encode container_mask_attr
        if (container_mask_attr == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
          // encode container_mask_attr
          input_index = container_mask_attr.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(container_mask_attr, trpc_version, input_buffer, input_index, server_handle, encrypt);
        }

        // encode container_type
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, container_type, trpc_version, server_handle, encrypt);
        input_index += 4;

        // encode container_name
        if (container_name == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
          int strlen = EFRPCUtility.bytestrlen(container_name);
          System.arraycopy(container_name, 0, input_buffer, input_index, strlen);
          // add encryption
          if (trpc_version >= 10 && encrypt == 1) {
            input_buffer[input_index+strlen] = 0;  // encrypt zero byte for zero-terminated strings
            for (int il=input_index; il < input_index + strlen + 1; ++il) {
              input_buffer[il] = EFRPCUtility.encryptByte(input_buffer[il], server_handle);
            }
            input_index += (strlen + 1);
          } else {
            input_index += strlen;
            input_buffer[input_index] = 0;
            ++input_index;
          }
        }

        // encode name_mask_attr
        if (name_mask_attr == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
          // encode name_mask_attr
          input_index = name_mask_attr.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(name_mask_attr, trpc_version, input_buffer, input_index, server_handle, encrypt);
        }

        // encode name_type
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, name_type, trpc_version, server_handle, encrypt);
        input_index += 4;

        // encode name_mask
        if (name_mask == null) {
          input_buffer[input_index] = 0;
          ++input_index;
        } else {
          input_buffer[input_index] = 0x10;
          ++input_index;
          int strlen = EFRPCUtility.bytestrlen(name_mask);
          System.arraycopy(name_mask, 0, input_buffer, input_index, strlen);
          // add encryption
          if (trpc_version >= 10 && encrypt == 1) {
            input_buffer[input_index+strlen] = 0;  // encrypt zero byte for zero-terminated strings
            for (int il=input_index; il < input_index + strlen + 1; ++il) {
              input_buffer[il] = EFRPCUtility.encryptByte(input_buffer[il], server_handle);
            }
            input_index += (strlen + 1);
          } else {
            input_index += strlen;
            input_buffer[input_index] = 0;
            ++input_index;
          }
        }

        // encode secure_handle
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
        input_index += 4;

        if (input_index != input_length) {
          System.err.println("AUTH_listWithSelectedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length);
        }


        // 3rd call trpc_call
        int[] trpc_status = new int[1];
        trpc_status[0] = 0;

        if (abort != 0) {
          trpc_status[0] = -89; // Aborted
          output_buffer = null;
        }

        if (handle.server_handle.m_socket == null) {
          trpc_status[0] = -88; // Disconnected
          output_buffer = null;
        }
        if (trpc_status[0] == 0) {
          if (trpc_blocking_AUTH_listWithSelectedAttributes_fingerprint == 1) {
            output_buffer = handle.server_handle.m_socket.trpc_call("AUTH_listWithSelectedAttributes", input_buffer, trpc_status, trpc_version, 1, 15, handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
          } else {
            output_buffer = handle.server_handle.m_socket.trpc_call("AUTH_listWithSelectedAttributes", input_buffer, trpc_status, trpc_version, 1, 15, handle.server_handle.timeout, 0, fishCounter, "e6eb808ef55fd503b85391c87de6e0fd", nbticket);
          }
        }

        if (output_buffer != null) {
          output_length = output_buffer.length;
        } else {
          if (trpc_status[0] >= 0) {
            trpc_status[0] = -1030;
          }
        }

        if (trpc_status[0] < 0) {
          // a negative output length skips the decoding below
          output_length = trpc_status[0];
          if (trpc_status[0] == -2) {
            _return_value = -2;
          } else if (trpc_status[0] == -4) {
            _return_value = -99;
          } else if (trpc_status[0] == -90) {
            _return_value = -102;
          } else if (trpc_status[0] == -1027) {
            _return_value = -103;
          } else if (trpc_status[0] == -1030) {
            _return_value = -10;
          } else if (trpc_status[0] == -1035) {
            _return_value = -60;
          } else if (trpc_status[0] == -89) {
            _return_value = -41;
          } else if (trpc_status[0] == -88) {
            _return_value = -12;
          } else if (trpc_status[0] == -87) {
            _return_value = -24;
          } else {
            _return_value = -100; // unknown
          }
        }

        // 4th decode the 1st output from output_buffer
        if (output_length >= 0) {
          _return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
          output_index += 4;

          // num_matched
          if (num_matched != null) {
            if (output_buffer[output_index++] == 0) {
              num_matched = null;
            } else {
              num_matched[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
              output_index += 4;
              // every matched entry occupies at least one byte of the remaining output
              if (num_matched[0] > output_length - output_index) {
                System.err.println("AUTH_listWithSelectedAttributes: ERROR: num_matched " + num_matched[0] + " exceeds remaining output " + (output_length - output_index));
                return -3;
              }
            }
          } else {
            // unwanted output: num_matched
            if (output_buffer[output_index++] != 0) {
              output_index += 4; // skip unwanted data 
            }
          }
          // attributes
          if (attributes != null) {
            int isNull = output_buffer[output_index++];
            if (isNull == 0) {
              attributes[0] = null;
            } else {
              if (num_matched[0] <= 0) {
                attributes[0] = null;
              } else {
                attributes[0] = new HarmonyAttributes[num_matched[0]];
              }
              // allocate the records
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                attributes[0][i1] = new HarmonyAttributes();
              }
              // decode the records
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                if (trpc_version >= 2) {
                  nullhook = output_buffer[output_index++];
                }
                if (nullhook == 0) {
                  attributes[0][i1] = null;
                } else {
                  attributes[0][i1] = new HarmonyAttributes();
                  // decode the HarmonyAttributes attributes structure on the array of num_matched
                  output_index = attributes[0][i1].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0][i1], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, server_handle, encrypt);
                }
              }
            }
          } else {
            // unwanted output: attributes
            if (output_buffer[output_index++] != 0) {
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                if (trpc_version >= 2) {
                  nullhook = output_buffer[output_index++];
                }
                if (nullhook != 0) {
                  output_index = attributes[0][i1].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(attributes[0][i1], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, server_handle, encrypt);
                }
              }
            }
          }
          // matched_flags
          if (matched_flags != null) {
            int isNull = output_buffer[output_index++];
            if (isNull == 0) {
              matched_flags[0] = null;
            } else {
              if (num_matched[0] <= 0) {
                matched_flags[0] = null;
              } else {
                matched_flags[0] = new int[num_matched[0]];
              }
              // initialize flat free values
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                matched_flags[0][i1] = 0;
              }
              // decode the flat array
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                matched_flags[0][i1] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
              }
            }
          } else {
            // unwanted output: matched_flags
            if (output_buffer[output_index++] != 0) {
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                output_index += 4; // skip unwanted data
              }
            }
          }
          // matched_types
          if (matched_types != null) {
            int isNull = output_buffer[output_index++];
            if (isNull == 0) {
              matched_types[0] = null;
            } else {
              if (num_matched[0] <= 0) {
                matched_types[0] = null;
              } else {
                matched_types[0] = new int[num_matched[0]];
              }
              // initialize flat free values
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                matched_types[0][i1] = 0;
              }
              // decode the flat array
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                matched_types[0][i1] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
              }
            }
          } else {
            // unwanted output: matched_types
            if (output_buffer[output_index++] != 0) {
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                output_index += 4; // skip unwanted data
              }
            }
          }
          // matched_names
          if (matched_names != null) {
            int isNull = output_buffer[output_index++];
            if (isNull == 0) {
              matched_names[0] = null;
            } else {
              if (num_matched[0] <= 0) {
                matched_names[0] = null;
              } else {
                matched_names[0] = new byte[num_matched[0]][];
              }
              // initialize flat free values
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                matched_names[0][i1] = null;
              }
              // decode the flat array
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                if (trpc_version >= 2) {
                  nullhook = output_buffer[output_index++];
                }
                if (nullhook == 0) {
                  matched_names[0][i1] = null;
                } else {
                  int[] strlen = new int[1];
                  matched_names[0][i1] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, server_handle, strlen, encrypt);
                  output_index += strlen[0];
                }
              }
            }
          } else {
            // unwanted output: matched_names
            if (output_buffer[output_index++] != 0) {
              for (int i1 = 0; i1 < num_matched[0]; ++i1) {
                if (trpc_version >= 2) {
                  nullhook = output_buffer[output_index++];
                }
                if (nullhook != 0) {
                  int[] strlen = new int[1];
                  output_index += strlen[0];
                }
              }
            }
          }
          // final check of output buffer count
          if (output_index != output_length) {
            System.err.println("AUTH_listWithSelectedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
            _return_value = -3;
          }
        } // if (output_length >= 0)
    }

    return _return_value;
    }


    public class trpc_nonblocking_AUTH_listWithSelectedAttributes extends Thread {

        HarmonySessionHandle handle;
        byte[] name_mask;
        int name_mask_is_null;
        int name_type;
        HarmonyAttributes name_mask_attr;
        int name_mask_attr_is_null;
        byte[] container_name;
        int container_name_is_null;
        int container_type;
        HarmonyAttributes container_mask_attr;
        int container_mask_attr_is_null;
        byte[][][] matched_names;
        int matched_names_is_null;
        int[][] matched_types;
        int matched_types_is_null;
        int[][] matched_flags;
        int matched_flags_is_null;
        HarmonyAttributes[][] attributes;
        int attributes_is_null;
        int[] num_matched;
        int num_matched_is_null;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_AUTH_listWithSelectedAttributes(HarmonySessionHandle handle, byte[] name_mask, int name_type, HarmonyAttributes name_mask_attr, byte[] container_name, int container_type, HarmonyAttributes container_mask_attr, byte[][][] matched_names, int[][] matched_types, int[][] matched_flags, HarmonyAttributes[][] attributes, int[] num_matched, HarmonyNBTicket nbticket, int trpc_use_backwards) {

            super("trpc_nonblocking_AUTH_listWithSelectedAttributes_thread");

            this.name_mask_is_null = 0;
            this.name_mask_attr_is_null = 0;
            this.container_name_is_null = 0;
            this.container_mask_attr_is_null = 0;
            this.matched_names_is_null = 0;
            this.matched_types_is_null = 0;
            this.matched_flags_is_null = 0;
            this.attributes_is_null = 0;
            this.num_matched_is_null = 0;
            this.handle = handle;
            this.name_mask = name_mask;
            this.name_type = name_type;
            this.name_mask_attr = name_mask_attr;
            this.container_name = container_name;
            this.container_type = container_type;
            this.container_mask_attr = container_mask_attr;
            this.matched_names = matched_names;
            this.matched_types = matched_types;
            this.matched_flags = matched_flags;
            this.attributes = attributes;
            this.num_matched = num_matched;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;

        } // trpc_nonblocking_AUTH_listWithSelectedAttributes(params)

        public void free() {

            handle = null;
            name_mask = null;
            name_mask_attr = null;
            container_name = null;
            container_mask_attr = null;
            matched_names = null;
            attributes = null;
            nbticket = null;

        } // free()

        public void run() {

            int trpc_status = 0;

            if (trpc_use_backwards == 0) {
                trpc_status = trpc_blocking_AUTH_listWithSelectedAttributes(handle, name_mask, name_type, name_mask_attr, container_name, container_type, container_mask_attr, matched_names, matched_types, matched_flags, attributes, num_matched, nbticket);
            } else {
                trpc_status = (new BridgeAUTH()).listWithSelectedAttributes(handle, name_mask, name_type, name_mask_attr, container_name, container_type, container_mask_attr, matched_names, matched_types, matched_flags, attributes, num_matched, nbticket);
            }

            if (nbticket != null) {
                nbticket.finished(trpc_status);
            }

            free();

        } // run()

    }
 // class trpc_nonblocking_AUTH_listWithSelectedAttributes extends Thread


  /**
   * call remote procedure AUTH_listWithSelectedAttributes, synchronous if nbticket is null,
   * asynchronous if nbticket is not null by registering a function with server handle
   */
    public int listWithSelectedAttributes(HarmonySessionHandle handle, byte[] name_mask, int name_type, HarmonyAttributes name_mask_attr, byte[] container_name, int container_type, HarmonyAttributes container_mask_attr, byte[][][] matched_names, int[][] matched_types, int[][] matched_flags, HarmonyAttributes[][] attributes, int[] num_matched, HarmonyNBTicket nbticket) {

    int retval = 0;
    int trpc_use_backwards = 0;
    int trpc_status = 0;

    // check if we already know that the server needs the bridge classes
    if (handle.server_handle != null) {
      if (handle.server_handle.backwards) {
        trpc_use_backwards = 1;
      }
    }

    if (trpc_status == 0) {
      if (nbticket == null) { // synchronous code
        if (trpc_use_backwards != 0) { // use bridge classes
          retval = (new BridgeAUTH()).listWithSelectedAttributes(handle, name_mask, name_type, name_mask_attr, container_name, container_type, container_mask_attr, matched_names, matched_types, matched_flags, attributes, num_matched, nbticket);
          return retval;
        } else {
          HarmonyNBTicket t = new HarmonyNBTicket();
          trpc_nonblocking_AUTH_listWithSelectedAttributes trpc_nonblocking = new trpc_nonblocking_AUTH_listWithSelectedAttributes(handle, name_mask, name_type, name_mask_attr, container_name, container_type, container_mask_attr, matched_names, matched_types, matched_flags, attributes, num_matched, t, trpc_use_backwards);
          trpc_nonblocking.start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] current_operation = new int[1];
          int[] retval2 = new int[1];
          t.check_progress(progress, current_operation, retval2);
          return retval2[0];
        }
      } else { // asynchronous code
        retval = 0;
        nbticket.server_handle = handle.server_handle;
        trpc_nonblocking_AUTH_listWithSelectedAttributes trpc_nonblocking_function = new trpc_nonblocking_AUTH_listWithSelectedAttributes(handle, name_mask, name_type, name_mask_attr, container_name, container_type, container_mask_attr, matched_names, matched_types, matched_flags, attributes, num_matched, nbticket, trpc_use_backwards);
        handle.server_handle.addFunction(trpc_nonblocking_function);
        return retval;
      }
    }

  return retval;
}
    /**
     * Fingerprint lookup state, one per method and per instance; see
     * trpc_blocking_AUTH_resolveLdapDomain.
     */
    private int	trpc_blocking_AUTH_resolveLdapDomain_fingerprint = -1;

    /**
     * Worker for one resolveLdapDomain call. It runs either the owner's RPC or the bridge, reports
     * the status on the ticket, then drops its references.
     */
    public static class trpc_nonblocking_AUTH_resolveLdapDomain extends Thread {
        private final HarmonyAUTH owner;

	public trpc_nonblocking_AUTH_resolveLdapDomain(HarmonyAUTH owner, HarmonyServerHandle server_handle, byte[] ldap_domain, byte[][] server_domain, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_AUTH_resolveLdapDomain_thread");

		this.owner		   = owner;
		ldap_domain_is_null    = 0;
		server_domain_is_null  = 0;

		this.server_handle   = server_handle;
		this.ldap_domain     = ldap_domain;
		this.server_domain   = server_domain;

		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free() {
		server_handle		= null;
		ldap_domain         = null;
		server_domain       = null;

		nbticket     		= null;
	}

	public void run() {
		int returnvalue = 0;

		if (trpc_use_backwards == 0) {
			returnvalue = owner.trpc_blocking_AUTH_resolveLdapDomain(server_handle, ldap_domain, server_domain, nbticket);
		}
		else {
			BridgeAUTH bridge_auth = new BridgeAUTH();

			returnvalue = bridge_auth.resolveLdapDomain(server_handle, ldap_domain, server_domain, nbticket);
		}

		if (nbticket != null) {
			nbticket.finished(returnvalue);
		}

		// References are dropped after finished. The result stays in the caller's server_domain
		// array.
		free();
	}

	HarmonyServerHandle server_handle;
	byte[]     ldap_domain;
	byte[][] 	server_domain;

        int ldap_domain_is_null;
        int server_domain_is_null;

	HarmonyNBTicket nbticket;

	int trpc_use_backwards;
    }

    /**
     * Resolves a user's physical LDAP domain from a logical or fully expanded LDAP domain.
     * @param server_handle a valid server handle.
     * @param ldap_domain logical or fully expanded LDAP domain whose physical domain is to be returned.
     * @param physical_domain physical LDAP domain.
     * @param nbticket non blocking ticket -
     *  If null, the call is blocking and the return parameter is the status.
     *  If nonblocking, the call is queued on the server handle and 0 is returned.
     * @return status
     */
    public int resolveLdapDomain(HarmonyServerHandle server_handle, byte[] ldap_domain, byte[][] physical_domain, HarmonyNBTicket nbticket) {
	int result = 0;
	int trpc_use_backwards = 0;

	if ((server_handle != null) && 
		(server_handle.backwards == true)) {
	    trpc_use_backwards = 1;
	}

	if (result == 0) {

		// A null ticket means a blocking call whose status is returned directly.
		if (nbticket == null) {
			if (trpc_use_backwards == 0) {

				// The worker reports its status through finished on this private ticket. After
				// block returns, check_progress reads it back into returnvalue_array.
				HarmonyNBTicket my_nbticket = new HarmonyNBTicket();

				// run on a worker thread and wait for it
				Thread nb_thread = new trpc_nonblocking_AUTH_resolveLdapDomain(this, server_handle, ldap_domain, physical_domain, my_nbticket, trpc_use_backwards);
				nb_thread.start();

				my_nbticket.block();

                my_nbticket.cancel();

                double[] percentage_complete = new double[1];
				int[] trpc_status_array = new int[1];

				int[] returnvalue_array = new int[1];

				my_nbticket.check_progress(percentage_complete, trpc_status_array, returnvalue_array);

				result = returnvalue_array[0];
			}
			else {
				// In backwards mode the bridge runs on the calling thread and no worker is
				// started.
				BridgeAUTH bridge_auth = new BridgeAUTH();
				result = bridge_auth.resolveLdapDomain(server_handle, ldap_domain, physical_domain, nbticket);
			}
		}
		else {
			// A queued call returns 0 at once; the real status reaches the caller's ticket when
			// the worker calls finished. server_handle must be non-null here, since addFunction is
			// called on it.
			result = 0;
			// The ticket is bound to the handle before the work is queued.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_AUTH_resolveLdapDomain(this, server_handle, ldap_domain, physical_domain, nbticket, trpc_use_backwards));
		}
	}

	return result;
    }

    /*
        Encodes the request, performs the AUTH_resolveLdapDomain RPC and decodes the reply.
    */
    public int trpc_blocking_AUTH_resolveLdapDomain(HarmonyServerHandle server_handle, byte[] ldap_domain, byte[][] server_domain, HarmonyNBTicket nbticket)

    {
    int return_value = 0;
    String string_method_fingerprint = "310d1cae825d0a1f2b1e7a4dc95a8866";

    String string_method_backwards_fingerprint = "c537a99b75fa1fc8d2b6cebe0dfa6c6c";
    int i = 0;
    int j = 0;

    int rpc_out_string_len = 0;
    byte[] outBuffer = null;
    byte[] inBuffer  = null;

    int buffer_len = 0;
    int offset = 16;
    int return_is_null = 0;

        // The fingerprint state is -1 until the server has been asked. The lookup runs only while
        // it is -1, so one answer is reused by every later call on this object, whatever handle
        // those calls pass.
        if (trpc_blocking_AUTH_resolveLdapDomain_fingerprint == -1 && server_handle != null) {
		trpc_blocking_AUTH_resolveLdapDomain_fingerprint = server_handle.trpc_client_fingerprint_lookup(
		string_method_fingerprint,
		string_method_backwards_fingerprint
		);
        }

	// A lookup result of 0 is kept, so every later call returns -99 without contacting the server
	// again.
	if (trpc_blocking_AUTH_resolveLdapDomain_fingerprint == 0)	{
            return -99;
        }

        // A result of -2 is reset to -1 so the next call repeats the lookup. This call still goes
        // ahead and, since the state is not 1, sends the backwards fingerprint.
        if (trpc_blocking_AUTH_resolveLdapDomain_fingerprint == -2) {
            trpc_blocking_AUTH_resolveLdapDomain_fingerprint = -1;
        }

    if (server_handle == null) return -12;

    // This lock is shared by every call on the handle, so the fish counter read here stays paired
    // with the call it is sent with, and no other call on the handle runs in between.
    synchronized (server_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
    int trpc_version = server_handle.trpc_version;
    // Version, encryption and terminator mode are read once under the lock, so encoding the
    // request and decoding the reply use the same settings.
    int encrypt = server_handle.encrypt;

    boolean zero_terminator = server_handle.zero_terminator;


        // Request layout: server_domain flag byte, ldap_domain flag byte, then the ldap_domain
        // bytes and a terminator. If bytestrlen returns 4, buffer_len is 1 + (4 + 1) + 1 = 7.
        buffer_len += 1; // server_domain flag
            if (ldap_domain != null) {
                // ldap domain string and its terminator
                buffer_len += EFRPCUtility.bytestrlen(ldap_domain) + 1;
            }

        buffer_len += 1; // ldap_domain flag


        if (buffer_len > 0) {
            inBuffer = new byte[buffer_len];
        }

                // A flag byte is 16 when the caller supplied the argument and 0 when it is null.
                // This flag is written even when the call will not be sent.
                if (server_domain == null) {
                    inBuffer[i++] = 0;
                } else {
                    inBuffer[i++] = 16;
                }
                // A null ldap_domain makes the call fail with -41, through transport status -89,
                // before anything is sent.
                if (ldap_domain == null) {
                    return_is_null = 1;
                }

                if (ldap_domain == null) {
                    inBuffer[i++] = 0;
                } else {
                    inBuffer[i++] = 16;

                    int string_len = EFRPCUtility.bytestrlen(ldap_domain);

                    System.arraycopy(
                    ldap_domain, j, inBuffer, i,
                    string_len);

                    // With encryption (protocol 10 or later and encrypt 1) the terminator is
                    // written first and encrypted along with the string. Otherwise it is appended
                    // unencrypted. Both paths advance i by string_len + 1.
                    if (trpc_version >= 10 && encrypt == 1) {
                        inBuffer[i + string_len] = 0;
                        for (int iLoop = i; iLoop < i + string_len + 1; iLoop++) {
                            inBuffer[iLoop] = EFRPCUtility.encryptByte(
                            inBuffer[iLoop], server_handle);
                        }
                        i += string_len + 1;
                    }
                    else {
                        i += string_len;
                        inBuffer[i++] = 0;
                    }
                }

        // A length mismatch is only logged; the request is still sent.
        if (i != buffer_len) {
            System.err.println(
            "AUTH_resolveLdapDomain: ERROR: input_index " +
            i + " != input_length " + buffer_len
            );
        }

        int[] ts = {0};
        if (return_is_null != 0) {
            ts[0] = -89;
            outBuffer = null;
        }

        // This runs after the null-argument test, so a missing socket replaces -89 with -88, which
        // maps to -12.
        if (server_handle.m_socket == null) {
            ts[0] = -88;
            outBuffer = null;
        }

        if (ts[0] == 0) {
            // State 1 sends the literal "match"; any other state sends the backwards fingerprint
            // string.
            if (trpc_blocking_AUTH_resolveLdapDomain_fingerprint == 1) {
                outBuffer = server_handle.m_socket.trpc_call(  // main fp matches
                "AUTH_resolveLdapDomain",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, "match", nbticket);
            }
            else {
                outBuffer = server_handle.m_socket.trpc_call(  // backwards fp matches
                "AUTH_resolveLdapDomain",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, string_method_backwards_fingerprint, nbticket);
            }
        }

        if (outBuffer != null) {
            rpc_out_string_len = outBuffer.length;
        }
        else {
            // A missing reply without an error status is treated as -1030, which maps to -10.
            if (ts[0] >= 0) {
                ts[0] = -1030;
            }
        }

        // map the transport status to the call's status
        if (ts[0] < 0) {
            // Storing the negative status as the length keeps the decode block below from running.
            rpc_out_string_len = ts[0];
            // -4 maps to -99, the same value returned when the fingerprint lookup yields 0.
            // Unknown statuses become -100.
            switch (ts[0]) {
                case -2:
                    return_value = -2;
                    break;

                case -4:
                    return_value = -99;
                    break;

                case -90:
                    return_value = -102;
                    break;

                case -1027:
                    return_value = -103;
                    break;

                case -1030:
                    return_value = -10;
                    break;

                case -1035:
                    return_value = -60;
                    break;

                case -89:
                    return_value = -41;
                    break;

                case -88:
                    return_value = -12;
                    break;

                case -87:
                    return_value = -24;
                    break;

                default:
                    return_value = -100;
                    break;
            }
        }



        // Reply layout: a 4-byte status, a presence byte for server_domain, then the string if
        // that byte is nonzero. The server's status replaces any earlier return_value.
        if (rpc_out_string_len >= 0) {
        // argument RETURNVALUE
            return_value = EFRPCUtility.bufferToint32(outBuffer, j, trpc_version, server_handle, encrypt);
            j += 4;

                if (server_domain != null) {

                    // A zero presence byte sets server_domain[0] to null rather than leaving its
                    // old value.
                    if (outBuffer[j++] == 0) {
                        server_domain[0] = null;
                    }
                    else {
                        int[] length = new int[1];
                        server_domain[0] = EFRPCUtility.bufferToString(
                        outBuffer, j, zero_terminator, trpc_version, server_handle, length, encrypt);

                        // bufferToString reports the bytes it consumed in length[0]. This moves j
                        // past the string to the end of the reply.
                        j += length[0];
                    }
                }
                else {
                    if (outBuffer[j++] != 0) {
                        int[] length = new int[1];
                        j += length[0];
                    }
                }

        // If the bytes consumed differ from the reply length, the server's status is discarded and
        // -3 is returned.
        if (j != rpc_out_string_len) {
            System.err.println(
            "AUTH_resolveLdapDomain: ERROR: output_index " +
            j + " != output_length " + rpc_out_string_len);

            return_value = -3;
        }
	}
    }


        return return_value;
    }

    private int	trpc_blocking_AUTH_getServerLdapDomain_fingerprint = -1;

    /**
     * Worker for one getServerLdapDomain call, following the same rules as the resolveLdapDomain
     * worker.
     */
    public static class trpc_nonblocking_AUTH_getServerLdapDomain extends Thread {
        private final HarmonyAUTH owner;

	public trpc_nonblocking_AUTH_getServerLdapDomain(HarmonyAUTH owner, HarmonyServerHandle server_handle, byte[][] server_domain, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_AUTH_getServerLdapDomain_thread");

		this.owner		   = owner;
		server_domain_is_null  = 0;

		this.server_handle   = server_handle;
		this.server_domain   = server_domain;

		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free() {
		server_handle		= null;
		server_domain       = null;

		nbticket     		= null;
	}

	public void run() {
		int returnvalue = 0;

		if (trpc_use_backwards == 0) {
			returnvalue = owner.trpc_blocking_AUTH_getServerLdapDomain(server_handle, server_domain, nbticket);
		}
		else {
			BridgeAUTH bridge_auth = new BridgeAUTH();

			returnvalue = bridge_auth.getServerLdapDomain(server_handle, server_domain, nbticket);
		}

		if (nbticket != null) {
			nbticket.finished(returnvalue);
		}

		free();
	}

	HarmonyServerHandle server_handle;
	byte[][] 	server_domain;

        int server_domain_is_null;

	HarmonyNBTicket nbticket;

	int trpc_use_backwards;
    }

    /**
     * Retrieves the configured default LDAP domain for the server.
     * @param server_handle a valid server handle.
     * @param server_domain default LDAP domain
     * @param nbticket non blocking ticket -
     *  If null, the call is blocking and the return parameter is the status.
     *  If nonblocking, the call is queued on the server handle and 0 is returned.
     * @return status
     */
    public int getServerLdapDomain(HarmonyServerHandle server_handle, byte[][] server_domain, HarmonyNBTicket nbticket) {
	int result = 0;
	int trpc_use_backwards = 0;

	if ((server_handle != null) && 
		(server_handle.backwards == true)) {
	    trpc_use_backwards = 1;
	}

	if (result == 0) {

		// A null ticket means a blocking call that runs on a worker thread; the status comes back
		// through the private ticket.
		if (nbticket == null) {
			if (trpc_use_backwards == 0) {

				HarmonyNBTicket my_nbticket = new HarmonyNBTicket();

				// run on a worker thread and wait for it
				Thread nb_thread = new trpc_nonblocking_AUTH_getServerLdapDomain(this, server_handle, server_domain, my_nbticket, trpc_use_backwards);
				nb_thread.start();

				my_nbticket.block();

                my_nbticket.cancel();

                double[] percentage_complete = new double[1];
				int[] trpc_status_array = new int[1];

				int[] returnvalue_array = new int[1];

				my_nbticket.check_progress(percentage_complete, trpc_status_array, returnvalue_array);

				result = returnvalue_array[0];
			}
			else {
				BridgeAUTH bridge_auth = new BridgeAUTH();
				result = bridge_auth.getServerLdapDomain(server_handle, server_domain, nbticket);
			}
		}
		else {
			// A queued call returns 0 at once and its status arrives through finished. addFunction
			// needs a non-null server_handle.
			result = 0;
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_AUTH_getServerLdapDomain(this, server_handle, server_domain, nbticket, trpc_use_backwards));
		}
	}

	return result;
    }

    /*
        Encodes the request, performs the AUTH_getServerLdapDomain RPC and decodes the reply.
    */
    public int trpc_blocking_AUTH_getServerLdapDomain(HarmonyServerHandle server_handle, byte[][] server_domain, HarmonyNBTicket nbticket)

    {
    int return_value = 0;
    String string_method_fingerprint = "656da32c435dbd6fa77d113a5fda1313";

    String string_method_backwards_fingerprint = "0bd15ca194e5d2c6b965c61037d667bc";
    int i = 0;
    int j = 0;

    int rpc_out_string_len = 0;
    byte[] outBuffer = null;
    byte[] inBuffer  = null;

    int buffer_len = 0;
    int offset = 16;
    int return_is_null = 0;

        // Same fingerprint rules as resolveLdapDomain, with a separate state for this method.
        if (trpc_blocking_AUTH_getServerLdapDomain_fingerprint == -1 && server_handle != null) {
		trpc_blocking_AUTH_getServerLdapDomain_fingerprint = server_handle.trpc_client_fingerprint_lookup(
		string_method_fingerprint,
		string_method_backwards_fingerprint
		);
        }

	if (trpc_blocking_AUTH_getServerLdapDomain_fingerprint == 0)	{
            return -99;
        }

        if (trpc_blocking_AUTH_getServerLdapDomain_fingerprint == -2) {
            trpc_blocking_AUTH_getServerLdapDomain_fingerprint = -1;
        }

    if (server_handle == null) return -12;

    synchronized (server_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
    int trpc_version = server_handle.trpc_version;
    int encrypt = server_handle.encrypt;

    boolean zero_terminator = server_handle.zero_terminator;


        // The request is a single flag byte: 16 if server_domain was supplied, 0 otherwise.
        // return_is_null never changes here, so -89 cannot arise.
        buffer_len += 1; // server_domain flag


        if (buffer_len > 0) {
            inBuffer = new byte[buffer_len];
        }

                if (server_domain == null) {
                    inBuffer[i++] = 0;
                } else {
                    inBuffer[i++] = 16;
                }

        if (i != buffer_len) {
            System.err.println(
            "AUTH_getServerLdapDomain: ERROR: input_index " +
            i + " != input_length " + buffer_len
            );
        }

        int[] ts = {0};
        if (return_is_null != 0) {
            ts[0] = -89;
            outBuffer = null;
        }

        if (server_handle.m_socket == null) {
            ts[0] = -88;
            outBuffer = null;
        }

        if (ts[0] == 0) {
            if (trpc_blocking_AUTH_getServerLdapDomain_fingerprint == 1) {
                outBuffer = server_handle.m_socket.trpc_call(  // main fp matches
                "AUTH_getServerLdapDomain",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, "match", nbticket);
            }
            else {
                outBuffer = server_handle.m_socket.trpc_call(  // backwards fp matches
                "AUTH_getServerLdapDomain",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, string_method_backwards_fingerprint, nbticket);
            }
        }

        if (outBuffer != null) {
            rpc_out_string_len = outBuffer.length;
        }
        else {
            if (ts[0] >= 0) {
                ts[0] = -1030;
            }
        }

        // map the transport status to the call's status
        if (ts[0] < 0) {
            rpc_out_string_len = ts[0];
            switch (ts[0]) {
                case -2:
                    return_value = -2;
                    break;

                case -4:
                    return_value = -99;
                    break;

                case -90:
                    return_value = -102;
                    break;

                case -1027:
                    return_value = -103;
                    break;

                case -1030:
                    return_value = -10;
                    break;

                case -1035:
                    return_value = -60;
                    break;

                case -89:
                    return_value = -41;
                    break;

                case -88:
                    return_value = -12;
                    break;

                case -87:
                    return_value = -24;
                    break;

                default:
                    return_value = -100;
                    break;
            }
        }



        // Reply layout: a 4-byte status, a presence byte, then the domain string if that byte is
        // nonzero. A mismatch in the consumed length returns -3.
        if (rpc_out_string_len >= 0) {
        // argument RETURNVALUE
            return_value = EFRPCUtility.bufferToint32(outBuffer, j, trpc_version, server_handle, encrypt);
            j += 4;

                if (server_domain != null) {

                    if (outBuffer[j++] == 0) {
                        server_domain[0] = null;
                    }
                    else {
                        int[] length = new int[1];
                        server_domain[0] = EFRPCUtility.bufferToString(
                        outBuffer, j, zero_terminator, trpc_version, server_handle, length, encrypt);

                        j += length[0];
                    }
                }
                else {
                    if (outBuffer[j++] != 0) {
                        int[] length = new int[1];
                        j += length[0];
                    }
                }

        if (j != rpc_out_string_len) {
            System.err.println(
            "AUTH_getServerLdapDomain: ERROR: output_index " +
            j + " != output_length " + rpc_out_string_len);

            return_value = -3;
        }
	}
    }


        return return_value;
    }

    private int	trpc_blocking_AUTH_query_api_version_fingerprint = -1;

    /**
     * Worker for one query_api_version call; this call yields no status.
     */
    public static class trpc_nonblocking_AUTH_query_api_version extends Thread {
        private final HarmonyAUTH owner;

	public trpc_nonblocking_AUTH_query_api_version(HarmonyAUTH owner, HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards) {
		super("trpc_nonblocking_AUTH_query_api_version_thread");

		this.owner		   = owner;
		major_version_is_null  = 0;
		minor_version_is_null  = 0;
		this.server_handle   = server_handle;
		this.major_version   = major_version;
		this.minor_version   = minor_version;

		this.nbticket = nbticket;
		this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free() {
		server_handle		= null;

		nbticket     		= null;
	}

	public void run() {
		if (trpc_use_backwards == 0) {
			owner.trpc_blocking_AUTH_query_api_version(server_handle, major_version, minor_version, nbticket);
		}
		else {
			BridgeAUTH bridge_auth = new BridgeAUTH();

			bridge_auth.query_api_version(server_handle, major_version, minor_version, nbticket);
		}

		if (nbticket != null) {
			// finished takes no value because no status exists for this call.
			nbticket.finished();
		}

		free();
	}

	HarmonyServerHandle server_handle;
	int[]      major_version;
	int[]      minor_version;
        int	   major_version_is_null;
        int	   minor_version_is_null;
	HarmonyNBTicket nbticket;

	int trpc_use_backwards;
    }

    /**
     * Queries the server for the API major and minor Java API version numbers.
     * @param server_handle a valid server handle.
     * @param major_version major api version.
     * @param minor_version minor api version. 
     * @param nbticket non blocking ticket -
     * If null, the call is blocking.
     *  If nonblocking, the call is queued on the server handle.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
	int trpc_use_backwards = 0;

	if ((server_handle != null) && 
		(server_handle.backwards == true)) {
	    trpc_use_backwards = 1;
	}

	{

		if (nbticket == null) {
			if (trpc_use_backwards == 0) {

				HarmonyNBTicket my_nbticket = new HarmonyNBTicket();

				// run on a worker thread and wait for it
				Thread nb_thread = new trpc_nonblocking_AUTH_query_api_version(this, server_handle, major_version, minor_version, my_nbticket, trpc_use_backwards);
				nb_thread.start();

				my_nbticket.block();

                my_nbticket.cancel();

		double[] percentage_complete = new double[1];
				int[] trpc_status_array = new int[1];

			    int[] returnvalue_array = new int[1];

				// Only completion matters here. The method returns nothing, so the value read into
				// returnvalue_array is not passed on.
				my_nbticket.check_progress(percentage_complete, trpc_status_array, returnvalue_array);
			}
			else {
				BridgeAUTH bridge_auth = new BridgeAUTH();
				bridge_auth.query_api_version(server_handle, major_version, minor_version, nbticket);
			}
		}
		else {

			// The ticket is bound to the handle before queuing. addFunction needs a non-null
			// server_handle.
			nbticket.server_handle = server_handle;
			server_handle.addFunction(new trpc_nonblocking_AUTH_query_api_version(this, server_handle, major_version, minor_version, nbticket, trpc_use_backwards));
		}
	}

    }

    /*
        Encodes the request, performs the AUTH_query_api_version RPC and decodes the reply.
    */
    public void trpc_blocking_AUTH_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)

    {
    String string_method_fingerprint = "367e70a7b4c1dc859bb7ad0ce707628c";

    String string_method_backwards_fingerprint = "79dc132c76ec00b169e7d6c62e4e83f0";
    int i = 0;
    int j = 0;

    int rpc_out_string_len = 0;
    byte[] outBuffer = null;
    byte[] inBuffer  = null;

    int offset = 16;
    int buffer_len = 0;
    int return_is_null = 0;


    // With no handle the method returns without touching major_version or minor_version.
    if (server_handle == null) return;

    synchronized (server_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
    int trpc_version = server_handle.trpc_version;
    int encrypt = server_handle.encrypt;

    boolean zero_terminator = server_handle.zero_terminator;


        // minor_version's flag comes first, the same order in which the reply is read below.
        buffer_len += 1; // minor_version flag
        buffer_len += 1; // major_version flag


        if (buffer_len > 0) {
            inBuffer = new byte[buffer_len];
        }

                if (minor_version == null) {
                    inBuffer[i++] = 0;
                } else {
                    inBuffer[i++] = 16;
                }
                if (major_version == null) {
                    inBuffer[i++] = 0;
                } else {
                    inBuffer[i++] = 16;
                }

        if (i != buffer_len) {
            System.err.println(
            "AUTH_query_api_version: ERROR: input_index " +
            i + " != input_length " + buffer_len
            );
        }

        int[] ts = {0};
        if (return_is_null != 0) {
            ts[0] = -89;
            outBuffer = null;
        }

        if (server_handle.m_socket == null) {
            ts[0] = -88;
            outBuffer = null;
        }

        if (ts[0] == 0) {
            if (trpc_blocking_AUTH_query_api_version_fingerprint == 1) {
                outBuffer = server_handle.m_socket.trpc_call(  // main fp matches
                "AUTH_query_api_version",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, "match", nbticket);
            }
            else {
                outBuffer = server_handle.m_socket.trpc_call(  // backwards fp matches
                "AUTH_query_api_version",
                inBuffer, ts, trpc_version, 1, 15,
                server_handle.timeout, 
                0,
                fish_counter, string_method_backwards_fingerprint, nbticket);
            }
        }

        if (outBuffer != null) {
            rpc_out_string_len = outBuffer.length;
        }
        else {
            if (ts[0] >= 0) {
                ts[0] = -1030;
            }
        }

        // Transport errors are not mapped to a status. A negative length only skips decoding, so
        // the outputs keep their previous values.
        if (ts[0] < 0) {
            rpc_out_string_len = ts[0];
        }



        // Reply layout: for minor, then major, a presence byte followed by a 4-byte int when the
        // byte is nonzero. With both present the reply is 1 + 4 + 1 + 4 = 10 bytes.
        if (rpc_out_string_len >= 0) {
            // output argument minor_version
                if (minor_version == null) {

                    // When the caller passed no array, the int is skipped so j stays aligned for
                    // major_version.
                    if (outBuffer[j++] != 0) {
                        j += 4;
                    }

                }
                else {

                    // A zero presence byte leaves minor_version[0] unchanged.
                    if (outBuffer[j++] == 0) {
                    }
                    else {
                        minor_version[0] = EFRPCUtility.bufferToint32(outBuffer, j, trpc_version, server_handle, encrypt);
      
                        j += 4;
                    }
                }

            // output argument major_version
                if (major_version == null) {

                    if (outBuffer[j++] != 0) {
                        j += 4;
                    }

                }
                else {

                    // A zero presence byte leaves major_version[0] unchanged.
                    if (outBuffer[j++] == 0) {
                    }
                    else {
                        major_version[0] = EFRPCUtility.bufferToint32(outBuffer, j, trpc_version, server_handle, encrypt);
      
                        j += 4;
                    }
                }

        // A mismatch is only logged, since the method has no status to return.
        if (j != rpc_out_string_len) {
            System.err.println(
            "AUTH_query_api_version: ERROR: output_index " +
            j + " != output_length " + rpc_out_string_len);
        }
	}
    }


    }
  /*
   * *********** API CALLS **************************
   */

  /**
   * This routine returns the client API version to the client.  It currently
   * returns 1.15.  Without a ticket the call blocks until the worker thread has
   * finished; with a ticket it returns at once and the ticket is marked finished
   * when the version has been filled in.
   * 
   * @param  major_version the major version of the API, set to 1
   * @param  minor_version the minor version of the API, set to 15
   * @param  ticket a HarmonyNBTicket for a non-blocking call, or null to block.
   */
  public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
  {
    int trpc_use_backwards = 0;
    int is_null;

    is_null = 0;

    if (is_null == 0)
    {
      if (ticket == null)
      {
        if (trpc_use_backwards == 0)
        {
          // A private ticket lets the blocking form reuse the same worker thread and then wait on
          // it.
          HarmonyNBTicket dummy = new HarmonyNBTicket();
          (new trpc_nonblocking_AUTH_client_api_version(this, major_version, minor_version, dummy,
              trpc_use_backwards)).start();

          dummy.block();
          dummy.cancel();
          dummy.check_progress(new double[1], new int[1], new int[1]);
          dummy = null;
        }
      }
      else
      {
        ticket.server_handle = null;
        (new trpc_nonblocking_AUTH_client_api_version(this, major_version, minor_version, ticket,
            trpc_use_backwards)).start();

        // Clearing the local does not affect the caller's ticket.
        ticket = null;
      }

    }

  }

  /**
   * Both arrays must be non-null with at least one element, or this throws; the ticket is not
   * read.
   */
  void trpc_blocking_AUTH_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket t)
  {
    major_version[0] = 1;
    minor_version[0] = 15;
  }

  public static class trpc_nonblocking_AUTH_client_api_version extends Thread
  {
    int[] major_version;

    int major_version_is_null;

    int[] minor_version;

    int minor_version_is_null;

    HarmonyNBTicket nbticket;

    int trpc_use_backwards;

    private final HarmonyAUTH owner;

    public trpc_nonblocking_AUTH_client_api_version(HarmonyAUTH owner, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket,
        int trpc_use_backwards)
    {
      super("trpc_nonblocking_AUTH_client_api_version_thread");

      this.owner = owner;

      this.major_version_is_null = 0;
      this.minor_version_is_null = 0;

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
      // Always 0 when started from client_api_version, so the BridgeAUTH branch is not taken from
      // this class.
      if (this.trpc_use_backwards == 0)
      {
        this.owner.trpc_blocking_AUTH_client_api_version(this.major_version, this.minor_version, this.nbticket);
      }
      else
      {
        /* thread is being run in order to do the backwards routine... */
        (new BridgeAUTH()).client_api_version(this.major_version, this.minor_version, this.nbticket);
      }

      // The ticket is never null when started from client_api_version. Marking it finished here,
      // after the arrays are written, is what both the waiting caller and a non-blocking caller
      // rely on.
      if (this.nbticket != null)
      {
        this.nbticket.finished();
      }

      this.free();
    }
  }



}
