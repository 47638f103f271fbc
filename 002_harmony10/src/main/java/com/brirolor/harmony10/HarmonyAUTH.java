package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyAUTH 
	{


	int trpc_blocking_AUTH_openSession(final HarmonyServerHandle server_handle, final HarmonySessionHandle handle, final HarmonyNBTicket nbticket)
		{
		// Credentials come from the server handle. A null ticket makes the login block until it
		// completes.
		return trpc_physical_AUTH_login(server_handle,server_handle.username, server_handle.password, handle, null);
		}

	int trpc_blocking_AUTH_closeSession(final HarmonySessionHandle handle, final HarmonyNBTicket nbticket)
		{
		return trpc_physical_AUTH_logout(handle, null);
		}

	int trpc_blocking_AUTH_getNumClasses(final HarmonyServerHandle server_handle, final int[] NumberOfClasses, final HarmonyNBTicket nbticket)
		{
		int ret=0;
		NumberOfClasses[0]=trpc_physical_AUTH_getNumClasses(server_handle, null);
		// A negative count is returned as the error code. Otherwise the result is 0 and the count
		// is in NumberOfClasses[0].
		if(NumberOfClasses[0]<0) ret=NumberOfClasses[0];
		return ret;
		}
			
	int trpc_blocking_AUTH_getNumUsers(final HarmonySessionHandle handle, final int[] NumberOfUsers, final HarmonyNBTicket nbticket)
		{
		NumberOfUsers[0]=trpc_physical_AUTH_getNumUsers(handle, null);
		// Returns 0 unconditionally; the caller reads the count from NumberOfUsers[0].
		return 0;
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
		long client_key_from_blowfish = EFRPCUtility.getFishCounter(sh);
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
				output_buffer = sh.m_socket.trpc_call(trpc_function_name,input_buffer,DummyStatus,sh_trpc_version,1,15,sh.timeout,0,client_key_from_blowfish,"match",nbticket);
				}
			else 
				{
				trpc_fingerprint = trpc_fingerprint_2;
				output_buffer = sh.m_socket.trpc_call(trpc_function_name,input_buffer,DummyStatus,sh_trpc_version,1,15,sh.timeout,0,client_key_from_blowfish,trpc_fingerprint,nbticket);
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
				trpc_physical_trpc_nonblocking_AUTH_login tpaus_l;
				tpaus_l = new trpc_physical_trpc_nonblocking_AUTH_login(this,server_handle,
					username,password,handle,ticket0,trpc_use_backwards);
				server_handle.addFunction(tpaus_l);
				ticket0.block();
				ticket0.cancel();
				tpaus_l=null;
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
			trpc_physical_trpc_nonblocking_AUTH_login tpaus_l;
			tpaus_l = new trpc_physical_trpc_nonblocking_AUTH_login(this,server_handle,
					username,password,handle,nbticket,trpc_use_backwards);
			server_handle.addFunction(tpaus_l);
			tpaus_l=null;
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
			long client_key_from_blowfish = EFRPCUtility.getFishCounter(sh);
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
					output_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name,input_buffer,DummyStatus,sh_trpc_version,1,15,handle.server_handle.timeout,0,client_key_from_blowfish,"match",nbticket);
					}
				else 
					{
					trpc_fingerprint = trpc_fingerprint_2;
					output_buffer = handle.server_handle.m_socket.trpc_call(trpc_function_name,input_buffer,DummyStatus,sh_trpc_version,1,15,handle.server_handle.timeout,0,client_key_from_blowfish,trpc_fingerprint,nbticket);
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
				trpc_physical_trpc_nonblocking_AUTH_logout tpaus_l;
				tpaus_l = new trpc_physical_trpc_nonblocking_AUTH_logout(this,handle,ticket0,trpc_use_backwards);
				handle.server_handle.addFunction(tpaus_l);
				ticket0.block();

				ticket0.cancel();
				tpaus_l=null;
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
			trpc_physical_trpc_nonblocking_AUTH_logout tpaus_l;
			tpaus_l = new trpc_physical_trpc_nonblocking_AUTH_logout(this,handle,nbticket,trpc_use_backwards);
			handle.server_handle.addFunction(tpaus_l);
			tpaus_l=null;
			}
		}
	return(ret);
	}



}
