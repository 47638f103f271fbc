package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Entry points for restart, reboot and shutdown. Each one either hands off to BridgeSERVER when
 * the handle is flagged backwards, or runs a worker thread and reports through a HarmonyNBTicket.
 */
public class HarmonySERVER {

	/**
	 * Restarts the server. Blocks until done when no ticket is given.
	 * @param server_handle The handle to the server to be used.
	 * @param ticket Ticket for a nonblocking call, or null for a blocking call.
	 * @return Harmony Error Code
	 */
	public int restart(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		boolean no_rollover_done = false;


		// A null handle is not rejected here. It selects the non-backwards path and the null is
		// passed on to the worker.
		if (server_handle!=null && server_handle.backwards==true) {
			trpc_use_backwards = 1;
		}


		if (!no_rollover_done) {
			/* blocking call */
			if (ticket==null) {
				// The backwards path is synchronous, and its result is returned directly without a
				// ticket.
				if (trpc_use_backwards != 0) {
					retval = (new BridgeSERVER()).restart(server_handle,null);
				}
				else {
					// Blocking is built on the nonblocking path. A private ticket is created, the
					// worker is started, and this thread waits on that ticket. Only harmony_error
					// becomes the return value.
					HarmonyNBTicket local_ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_restart z = new trpc_nonblocking_SERVER_restart(this, server_handle,local_ticket,trpc_use_backwards);
					z.start();
					local_ticket.block();
					local_ticket.cancel();
					double[] percent_done = new double[1];
					int[]    trpc_error = new int[1];
	                int[]    harmony_error = new int[1];
					local_ticket.check_progress(percent_done,trpc_error,harmony_error);

					retval = harmony_error[0];
				}
			}
			/* nonblocking call */
			else {

				// Nonblocking calls always return 0 here, and the outcome arrives only through the
				// ticket. The handle is stored on the ticket before the thread starts, so it is
				// already set when the worker runs.
				retval = 0;
				ticket.server_handle = server_handle;

				trpc_nonblocking_SERVER_restart z = new trpc_nonblocking_SERVER_restart(this, server_handle,ticket,trpc_use_backwards);
				z.start();
			}
		}

		return retval;

	}

	/**
	 * Lookup state is kept per instance and shared by every call. -1 means look up on the next
	 * call with a handle. 0 makes every call fail with -99. -2 is consumed once and reset to -1. 1
	 * sends "match" as the last string argument of the call, and any other value sends the second
	 * lookup string.
	 */
	private int trpc_blocking_SERVER_restart_fingerprint = -1;

	public int trpc_physical_trpc_blocking_SERVER_restart(HarmonyServerHandle handle, byte[] user, byte[] pass,HarmonyNBTicket ticket)
	{
		int dataSize = 0;
		int x = 0;

		int output_index = 0;

		byte[] bufIn = null;
		byte[] bufOut = null;
	    int  trpc_comErr = 0;

		int retval=0;

        int trpc_version;

        HarmonyServerHandle hdl = handle;
        boolean aborted;
		int[] trpc_result;

		aborted = false;

		// The lookup needs a handle, so with a null handle the state stays -1 and the null check
		// below returns -12.
		if (trpc_blocking_SERVER_restart_fingerprint==-1 && handle!=null) {
			trpc_blocking_SERVER_restart_fingerprint = handle.trpc_client_fingerprint_lookup("9d3fdc1950382db54c0f98e7fa80221a","ef39a2a4f4b83c9d4f1a7d454c14aaec");
		}
		if (trpc_blocking_SERVER_restart_fingerprint==0) {
			return -99;
		}



		if (trpc_blocking_SERVER_restart_fingerprint==-2) {
			trpc_blocking_SERVER_restart_fingerprint = -1;
		}

		/* check handle is not null */

		if (handle==null)
		{
			return -12;
		}


		// Everything from reading the handle fields through unpacking the reply runs under the
		// handle's mutex, so calls sharing one handle serialize here.
		synchronized (hdl.fish_state_mutex)
	    {
			long fish_state_lock = 0;

				fish_state_lock = EFRPCUtility.getFishCounter(hdl);

				   /* make local copies of handle's members to stay atomic */
			trpc_version  = handle.trpc_version;
			int encrypt = handle.encrypt;
		    boolean enabled_encrypt_userpass;
		    // Protocol 12 and above always takes the protected path. Below that, it is taken only
		    // when the handle's encrypt is 1.
		    if (trpc_version>=12) {
		    	enabled_encrypt_userpass = true;
			} else {
				enabled_encrypt_userpass = encrypt == 1;
			}
		    boolean zero_terminator = handle.zero_terminator;


			/* calculate the dataSize */
			if (enabled_encrypt_userpass==true) {
				dataSize++;
				if (pass!=null) {
					dataSize += (EFRPCUtility.bytestrlen(pass)+1);
				}
				dataSize++;
				if (user!=null) {
					dataSize += (EFRPCUtility.bytestrlen(user)+1);
				}

			}
			else {
				dataSize ++;
				if (pass!=null) {
					dataSize += EFRPCUtility.bytestrlen( pass) + 1;
				}
				dataSize ++;
				if (user != null) {
					dataSize += EFRPCUtility.bytestrlen( user) + 1;
				}

			}

			/* do the pack */

			x = 0;

			if (dataSize>0) {
				bufIn = new byte[dataSize];

			}

			// Field order is pass then user. Each field is either a flag byte 0x10 followed by the
			// bytes and a zero terminator, or a single 0x00 when the field is null.
			if (enabled_encrypt_userpass==true)
			{

				int host_length;

				if (pass==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else {
					int pass_offset;
					bufIn[x++] = (byte)(0x10);

					host_length = EFRPCUtility.bytestrlen(pass);

			        System.arraycopy(pass, 0, bufIn, x, host_length);

			        pass_offset = x;

					// The bytes are encrypted only from protocol 10 up, and the terminator is
					// encrypted with them. Below 10 the bytes go out as-is with a plain zero. The
					// flag byte is never encrypted.
					if (enabled_encrypt_userpass==true && trpc_version >= 10) {

					 /* for connections at or above protocol 10 */
					 /* this will encrypt any encrypted parameters */
					 /* if encrypt is enabled on the connection    */

					bufIn[pass_offset + host_length] = (byte)0x00;
					// Encryption works in place on bufIn after the copy, so the caller's array is
					// left unchanged.
					for (int y = pass_offset; y<pass_offset + host_length + 1; y++)
					{
						bufIn[y] = (byte) (EFRPCUtility.encryptByte(bufIn[y],hdl));
					}

					x += host_length + 1;

				}
					else {
					x += host_length;
					bufIn[x] = (byte) 0x00;
					x++;
					}

				} /* end of if(pass!==null) */

				if (user==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else {
					int user_offset;
					bufIn[x++] = (byte)(0x10);

					host_length = EFRPCUtility.bytestrlen(user);

			        System.arraycopy(user, 0, bufIn, x, host_length);

			        user_offset = x;

					if (enabled_encrypt_userpass==true && trpc_version >= 10) {

					 /* for connections at or above protocol 10 */
					 /* this will encrypt any encrypted parameters */
					 /* if encrypt is enabled on the connection    */

					bufIn[user_offset + host_length] = (byte)0x00;
					for (int y = user_offset; y<user_offset + host_length + 1; y++)
					{
						bufIn[y] = (byte) (EFRPCUtility.encryptByte(bufIn[y],hdl));
					}

					x += host_length + 1;

				}
					else {
					x += host_length;
					bufIn[x] = (byte) 0x00;
					x++;
					}

				}/* end of if(user!==null) */

			}
			else /* if (enabled_encrypt_userpass==true) */
			{
				int element_length;

				if (pass==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else
				{
					bufIn[x++] = (byte)(0x10);
					element_length = EFRPCUtility.bytestrlen(pass);

			        System.arraycopy(pass, 0, bufIn, x, element_length);
					x += element_length;
					bufIn[x++] = (byte)0x00; /* zero termination */
				}

				if (user==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else
				{
					bufIn[x++] = (byte)(0x10);
					element_length = EFRPCUtility.bytestrlen(user);

			        System.arraycopy(user, 0, bufIn, x, element_length);
					x += element_length;
					bufIn[x++] = (byte)0x00; /* zero termination */
				}


			} /* end of if(enabled_encrypt_userpass==true) */

			// A size mismatch is only logged, and the buffer is still sent.
			if(x!=dataSize) {
				System.err.println("SERVER_restart: ERROR: input_index " + x + " != input_length " + dataSize);
			}

			trpc_result = new int[1];
			trpc_result[0] = 0;
	        if (aborted==true) {
	        	trpc_result[0] = -89;
	        	bufOut = null;
	        }

		    // The socket is checked after packing, while still under the lock. A missing socket
		    // becomes -88, which maps to -12.
		    if (handle.m_socket==null) { /* check to make sure socket is still valid */
			    trpc_result[0] = -88;
				bufOut = null;
		}

		  // The call is made only when no earlier check set an error code.
		  if (trpc_result[0] == 0) {
				/* make the trpc call */
				if (trpc_blocking_SERVER_restart_fingerprint==1) {
					bufOut = handle.m_socket.trpc_call("SERVER_restart", bufIn, trpc_result, trpc_version,
				                                1, 17,
					                            handle.timeout, 0, fish_state_lock, "match",ticket);
				}
				else {
					bufOut = handle.m_socket.trpc_call("SERVER_restart", bufIn, trpc_result, trpc_version, 1,
					                                17, handle.timeout, 0, fish_state_lock, "ef39a2a4f4b83c9d4f1a7d454c14aaec", ticket);
				}

			}

			// From here trpc_comErr holds the reply length. A null reply without an error code is
			// turned into -1030, which maps to -10.
			if (bufOut != null) {
				trpc_comErr = bufOut.length;

			}
			else if (trpc_result[0] >= 0) {
				trpc_result[0] = -1030;
			}

			// Transport codes are mapped to Harmony codes, and any code not listed becomes -100.
			if(trpc_result[0] < 0) { /* an error occurred */
				if(trpc_result[0] == -2) {
					retval = -2;
				}
				else if(trpc_result[0] == -4) {
					retval = -99;
				}
				else if (trpc_result[0] == -90 ) {
					retval = -102;
				}
				else if (trpc_result[0] == -1027 ) {
					retval = -103;
				}
				else if(trpc_result[0] == -1030) {
					retval = -10;
				}
				else if(trpc_result[0] == -1035) {
					retval = -60;
				}
				else if (trpc_result[0] == -89 ) {
					retval = -41;
				}
				else if (trpc_result[0] == -88) {
					retval = -12;
				}
				else if (trpc_result[0] == -87) {
					retval = -24;
				}
				else {
					retval=-100;
				}
			}

			/* unpack return data */
			if(trpc_result[0] >= 0) { /* no error */
				// A successful reply must be exactly one 4-byte integer. It is decoded with the
				// version and encrypt values copied under the lock. Any other reply length
				// replaces the decoded value with -3.
				retval =  EFRPCUtility.bufferToint32(bufOut,output_index,trpc_version,hdl,encrypt);
				output_index += 4;

				if(output_index!=trpc_comErr) {
					System.err.println("SERVER_restart: ERROR: output_index " + output_index + " != output_length " + trpc_comErr);
					retval = -3; /* unpacking error */
				}
			}

	    }


		return retval;

	}

	/**
	 * Worker for the restart call that carries credentials. With is_backwards nonzero it makes no
	 * call and reports 0.
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_restart extends java.lang.Thread {

		private final HarmonySERVER owner;

		public trpc_physical_trpc_nonblocking_SERVER_restart(HarmonySERVER owner, HarmonyServerHandle server_handle, byte[] user, byte[] pass, HarmonyNBTicket ticket,int is_backwards)
		{
			super("trpc_physical_trpc_nonblocking_SERVER_restart_thread");
			this.owner = owner;

			this.server_handle = server_handle;
			this.username = user;
			this.password = pass;
			this.nbticket = ticket;
			this.trpc_use_backwards = is_backwards;

	    }

	    /**
	     * Drops the references to the handle, credentials and ticket once the result has been
	     * reported, so the thread object no longer holds them.
	     */
	    public void free() {
	      this.server_handle = null;
	      this.username = null;
	      this.password = null;
	      this.nbticket = null;
	    }

	    public void run()
	    {

	      int retval = 0;

	      if (trpc_use_backwards == 0) {
	    	  retval = this.owner.trpc_physical_trpc_blocking_SERVER_restart(this.server_handle, this.username, this.password, this.nbticket);
	      }

	      // A null ticket means nobody is waiting, and the result is discarded.
	      if (nbticket!=null) {
	      nbticket.finished(retval);
	      }

	      free();

	    }

		HarmonyServerHandle server_handle;
		byte[] username;
		byte[] password;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

	}

	/**
	 * trpc_use_backwards is fixed at 0 here, so the handle's backwards flag is never consulted.
	 * server_handle must not be null, because addFunction is called on it directly.
	 */
	public int trpc_physical_SERVER_restart(HarmonyServerHandle server_handle, byte[] user,byte[] pass,HarmonyNBTicket ticket)
	{
		int ret = 0;
	    int trpc_use_backwards = 0;
	    boolean no_rollover_done;
		no_rollover_done = false;


		if (!no_rollover_done) {
			/* blocking call */
			if (ticket==null) {
				if(trpc_use_backwards==0) {
					// The task is handed to addFunction rather than started here. This thread then
					// waits on the local ticket, which the task's run() completes with finished().
					HarmonyNBTicket local_ticket = new HarmonyNBTicket();

					server_handle.addFunction(new  trpc_physical_trpc_nonblocking_SERVER_restart(this,server_handle, user,  pass,  local_ticket,trpc_use_backwards));
					local_ticket.block();
					local_ticket.cancel();

					double[] percent_done = new double[1];
					int[]    trpc_error = new int[1];
	                int[]    harmony_error = new int[1];
					local_ticket.check_progress(percent_done,trpc_error,harmony_error);
					ret = harmony_error[0];



				}



			}
			/* nonblocking call */
			else {
				// Returns 0 at once, and the result arrives only through the ticket.
				ret = 0;

				ticket.server_handle = server_handle;

				server_handle.addFunction(new  trpc_physical_trpc_nonblocking_SERVER_restart(this,server_handle, user,  pass,  ticket,trpc_use_backwards));

			}
		}

		return ret;


	}
	/**
	 * Worker for reboot(). Backwards handles go through BridgeSERVER and the rest through the
	 * blocking reboot call; either result is reported on the ticket.
	 */
	public static class trpc_nonblocking_SERVER_reboot extends java.lang.Thread {

		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_reboot(HarmonySERVER owner, HarmonyServerHandle server_handle,  HarmonyNBTicket ticket,int trpc_is_backwards)
		{
			super("trpc_nonblocking_SERVER_reboot_thread");
			this.owner = owner;

			this.server_handle = server_handle;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_is_backwards;

	    }

	    public void free() {
	      this.server_handle = null;

	      this.nbticket = null;
	    }

	    public void run()
	    {

	      int retval = 0;

	      if (this.trpc_use_backwards==0) {
	    	  retval = this.owner.trpc_blocking_SERVER_reboot(this.server_handle, this.nbticket);

	      }
	      else {
				/* using back-wards compatible call */
	    	  	retval = (new BridgeSERVER()).reboot(this.server_handle, this.nbticket);

	      }

	      if (nbticket!=null) {
	      nbticket.finished(retval);
	      }

	      free();

	    }

		HarmonyServerHandle server_handle;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

	}

	/**
	 * Same flow as restart(): backwards handles are synchronous through BridgeSERVER, blocking
	 * calls wait on a private ticket, and nonblocking calls return 0.
	 */
	public int reboot(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		boolean no_rollover_done = false;


		if (server_handle!=null && server_handle.backwards==true) {
			trpc_use_backwards = 1;
		}


		if (!no_rollover_done) {
			/* blocking call */
			if (ticket==null) {
				if (trpc_use_backwards != 0) {
					retval = (new BridgeSERVER()).reboot(server_handle,null);
				}
				else {
					HarmonyNBTicket local_ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_reboot z = new trpc_nonblocking_SERVER_reboot(this, server_handle,local_ticket,trpc_use_backwards);
					z.start();
					local_ticket.block();
					local_ticket.cancel();
					double[] percent_done = new double[1];
					int[]    trpc_error = new int[1];
	                int[]    harmony_error = new int[1];
					local_ticket.check_progress(percent_done,trpc_error,harmony_error);

					retval = harmony_error[0];
				}
			}
			/* nonblocking call */
			else {

				retval = 0;
				ticket.server_handle = server_handle;

				trpc_nonblocking_SERVER_reboot z = new trpc_nonblocking_SERVER_reboot(this, server_handle,ticket,trpc_use_backwards);
				z.start();
			}
		}

		return retval;

	}

	/**
	 * Follows the same state rules as the restart lookup field. It is kept separately so each call
	 * name has its own lookup.
	 */
	private int trpc_blocking_SERVER_reboot_fingerprint = -1;

	/**
	 * Same packing, locking and error mapping as the restart variant, with its own lookup strings
	 * and call name.
	 */
	public int trpc_physical_trpc_blocking_SERVER_reboot(HarmonyServerHandle handle, byte[] user, byte[] pass,HarmonyNBTicket ticket)
	{
		int dataSize = 0;
		int x = 0;

		int output_index = 0;

		byte[] bufIn = null;
		byte[] bufOut = null;
	    int  trpc_comErr = 0;

		int retval=0;

        int trpc_version;

        HarmonyServerHandle hdl = handle;
        boolean aborted;
		int[] trpc_result;

		aborted = false;

		if (trpc_blocking_SERVER_reboot_fingerprint==-1 && handle!=null) {
			trpc_blocking_SERVER_reboot_fingerprint = handle.trpc_client_fingerprint_lookup("154c57d6923b7d86d1a870d3c9a67c1e","b534fcdb3549187d7b09ab3df02aaa8d");
		}
		if (trpc_blocking_SERVER_reboot_fingerprint==0) {
			return -99;
		}



		if (trpc_blocking_SERVER_reboot_fingerprint==-2) {
			trpc_blocking_SERVER_reboot_fingerprint = -1;
		}

		/* check handle is not null */

		if (handle==null)
		{
			return -12;
		}


		synchronized (hdl.fish_state_mutex)
	    {
			long fish_state_lock = 0;

				fish_state_lock = EFRPCUtility.getFishCounter(hdl);

				   /* make local copies of handle's members to stay atomic */
			trpc_version  = handle.trpc_version;
			int encrypt = handle.encrypt;
		    boolean enabled_encrypt_userpass;
		    if (trpc_version>=12) {
		    	enabled_encrypt_userpass = true;
			} else {
				enabled_encrypt_userpass = encrypt == 1;
			}
		    boolean zero_terminator = handle.zero_terminator;


			/* calculate the dataSize */
			if (enabled_encrypt_userpass==true) {
				dataSize++;
				if (pass!=null) {
					dataSize += (EFRPCUtility.bytestrlen(pass)+1);
				}
				dataSize++;
				if (user!=null) {
					dataSize += (EFRPCUtility.bytestrlen(user)+1);
				}

			}
			else {
				dataSize ++;
				if (pass!=null) {
					dataSize += EFRPCUtility.bytestrlen( pass) + 1;
				}
				dataSize ++;
				if (user != null) {
					dataSize += EFRPCUtility.bytestrlen( user) + 1;
				}

			}

			/* do the pack */

			x = 0;

			if (dataSize>0) {
				bufIn = new byte[dataSize];

			}

			if (enabled_encrypt_userpass==true)
			{

				int host_length;

				if (pass==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else {
					int pass_offset;
					bufIn[x++] = (byte)(0x10);

					host_length = EFRPCUtility.bytestrlen(pass);

			        System.arraycopy(pass, 0, bufIn, x, host_length);

			        pass_offset = x;

					if (enabled_encrypt_userpass==true && trpc_version >= 10) {

					 /* for connections at or above protocol 10 */
					 /* this will encrypt any encrypted parameters */
					 /* if encrypt is enabled on the connection    */

					bufIn[pass_offset + host_length] = (byte)0x00;
					for (int y = pass_offset; y<pass_offset + host_length + 1; y++)
					{
						bufIn[y] = (byte) (EFRPCUtility.encryptByte(bufIn[y],hdl));
					}

					x += host_length + 1;

				}
					else {
					x += host_length;
					bufIn[x] = (byte) 0x00;
					x++;
					}

				} /* end of if(pass!==null) */

				if (user==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else {
					int user_offset;
					bufIn[x++] = (byte)(0x10);

					host_length = EFRPCUtility.bytestrlen(user);

			        System.arraycopy(user, 0, bufIn, x, host_length);

			        user_offset = x;

					if (enabled_encrypt_userpass==true && trpc_version >= 10) {

					 /* for connections at or above protocol 10 */
					 /* this will encrypt any encrypted parameters */
					 /* if encrypt is enabled on the connection    */

					bufIn[user_offset + host_length] = (byte)0x00;
					for (int y = user_offset; y<user_offset + host_length + 1; y++)
					{
						bufIn[y] = (byte) (EFRPCUtility.encryptByte(bufIn[y],hdl));
					}

					x += host_length + 1;

				}
					else {
					x += host_length;
					bufIn[x] = (byte) 0x00;
					x++;
					}

				}/* end of if(user!==null) */

			}
			else /* if (enabled_encrypt_userpass==true) */
			{
				int element_length;

				if (pass==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else
				{
					bufIn[x++] = (byte)(0x10);
					element_length = EFRPCUtility.bytestrlen(pass);

			        System.arraycopy(pass, 0, bufIn, x, element_length);
					x += element_length;
					bufIn[x++] = (byte)0x00; /* zero termination */
				}

				if (user==null) {
					bufIn[x++] = (byte)(0x00);
				}
				else
				{
					bufIn[x++] = (byte)(0x10);
					element_length = EFRPCUtility.bytestrlen(user);

			        System.arraycopy(user, 0, bufIn, x, element_length);
					x += element_length;
					bufIn[x++] = (byte)0x00; /* zero termination */
				}


			} /* end of if(enabled_encrypt_userpass==true) */

			if(x!=dataSize) {
				System.err.println("SERVER_reboot: ERROR: input_index " + x + " != input_length " + dataSize);
			}

			trpc_result = new int[1];
			trpc_result[0] = 0;
	        if (aborted==true) {
	        	trpc_result[0] = -89;
	        	bufOut = null;
	        }

		    if (handle.m_socket==null) { /* check to make sure socket is still valid */
			    trpc_result[0] = -88;
				bufOut = null;
		}

		  if (trpc_result[0] == 0) {
				/* make the trpc call */
				if (trpc_blocking_SERVER_reboot_fingerprint==1) {
					bufOut = handle.m_socket.trpc_call("SERVER_reboot", bufIn, trpc_result, trpc_version,
				                                1, 17,
					                            handle.timeout, 0, fish_state_lock, "match",ticket);
				}
				else {
					bufOut = handle.m_socket.trpc_call("SERVER_reboot", bufIn, trpc_result, trpc_version, 1,
					                                17, handle.timeout, 0, fish_state_lock, "b534fcdb3549187d7b09ab3df02aaa8d", ticket);
				}

			}

			if (bufOut != null) {
				trpc_comErr = bufOut.length;

			}
			else if (trpc_result[0] >= 0) {
				trpc_result[0] = -1030;
			}

			if(trpc_result[0] < 0) { /* an error occurred */
				if(trpc_result[0] == -2) {
					retval = -2;
				}
				else if(trpc_result[0] == -4) {
					retval = -99;
				}
				else if (trpc_result[0] == -90 ) {
					retval = -102;
				}
				else if (trpc_result[0] == -1027 ) {
					retval = -103;
				}
				else if(trpc_result[0] == -1030) {
					retval = -10;
				}
				else if(trpc_result[0] == -1035) {
					retval = -60;
				}
				else if (trpc_result[0] == -89 ) {
					retval = -41;
				}
				else if (trpc_result[0] == -88) {
					retval = -12;
				}
				else if (trpc_result[0] == -87) {
					retval = -24;
				}
				else {
					retval=-100;
				}
			}

			/* unpack return data */
			if(trpc_result[0] >= 0) { /* no error */
				retval =  EFRPCUtility.bufferToint32(bufOut,output_index,trpc_version,hdl,encrypt);
				output_index += 4;

				if(output_index!=trpc_comErr) {
					System.err.println("SERVER_reboot: ERROR: output_index " + output_index + " != output_length " + trpc_comErr);
					retval = -3; /* unpacking error */
				}
			}

	    }


		return retval;

	}

	/**
	 * Worker for the reboot call that carries credentials. With is_backwards nonzero it makes no
	 * call and reports 0.
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_reboot extends java.lang.Thread {

		private final HarmonySERVER owner;

		public trpc_physical_trpc_nonblocking_SERVER_reboot(HarmonySERVER owner, HarmonyServerHandle server_handle, byte[] user, byte[] pass, HarmonyNBTicket ticket,int is_backwards)
		{
			super("trpc_physical_trpc_nonblocking_SERVER_reboot_thread");
			this.owner = owner;

			this.server_handle = server_handle;
			this.username = user;
			this.password = pass;
			this.nbticket = ticket;
			this.trpc_use_backwards = is_backwards;

	    }

	    public void free() {
	      this.server_handle = null;
	      this.username = null;
	      this.password = null;
	      this.nbticket = null;
	    }

	    public void run()
	    {

	      int retval = 0;

	      if (trpc_use_backwards == 0) {
	    	  retval = this.owner.trpc_physical_trpc_blocking_SERVER_reboot(this.server_handle, this.username, this.password, this.nbticket);
	      }

	      if (nbticket!=null) {
	      nbticket.finished(retval);
	      }

	      free();

	    }

		HarmonyServerHandle server_handle;
		byte[] username;
		byte[] password;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

	}

	/**
	 * Same as trpc_physical_SERVER_restart: backwards is fixed at 0 and server_handle must not be
	 * null.
	 */
	public int trpc_physical_SERVER_reboot(HarmonyServerHandle server_handle, byte[] user,byte[] pass,HarmonyNBTicket ticket)
	{
		int ret = 0;
	    int trpc_use_backwards = 0;
	    boolean no_rollover_done;
		no_rollover_done = false;


		if (!no_rollover_done) {
			/* blocking call */
			if (ticket==null) {
				if(trpc_use_backwards==0) {
					HarmonyNBTicket local_ticket = new HarmonyNBTicket();

					server_handle.addFunction(new  trpc_physical_trpc_nonblocking_SERVER_reboot(this,server_handle, user,  pass,  local_ticket,trpc_use_backwards));
					local_ticket.block();
					local_ticket.cancel();

					double[] percent_done = new double[1];
					int[]    trpc_error = new int[1];
	                int[]    harmony_error = new int[1];
					local_ticket.check_progress(percent_done,trpc_error,harmony_error);
					ret = harmony_error[0];



				}



			}
			/* nonblocking call */
			else {
				ret = 0;

				ticket.server_handle = server_handle;

				server_handle.addFunction(new  trpc_physical_trpc_nonblocking_SERVER_reboot(this,server_handle, user,  pass,  ticket,trpc_use_backwards));

			}
		}

		return ret;


	}
	/**
	 * Worker for shutdown(). Backwards handles go through BridgeSERVER and the rest through the
	 * blocking shutdown call.
	 */
	public static class trpc_nonblocking_SERVER_shutdown extends java.lang.Thread {

		private final HarmonySERVER owner;

		public trpc_nonblocking_SERVER_shutdown(HarmonySERVER owner, HarmonyServerHandle server_handle,  HarmonyNBTicket ticket,int trpc_is_backwards)
		{
			super("trpc_nonblocking_SERVER_shutdown_thread");
			this.owner = owner;

			this.server_handle = server_handle;
			this.nbticket = ticket;
			this.trpc_use_backwards = trpc_is_backwards;

	    }

	    public void free() {
	      this.server_handle = null;

	      this.nbticket = null;
	    }

	    public void run()
	    {

	      int retval = 0;

	      if (this.trpc_use_backwards==0) {
	    	  retval = this.owner.trpc_blocking_SERVER_shutdown(this.server_handle, this.nbticket);

	      }
	      else {
				/* using back-wards compatible call */
	    	  	retval = (new BridgeSERVER()).shutdown(this.server_handle, this.nbticket);

	      }

	      if (nbticket!=null) {
	      nbticket.finished(retval);
	      }

	      free();

	    }

		HarmonyServerHandle server_handle;

		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

	}

	/**
	 * Same flow as restart(). Only the nonblocking path needs a non-null ticket, and it always
	 * returns 0.
	 */
	public int shutdown(HarmonyServerHandle server_handle, HarmonyNBTicket ticket)
	{
		int retval = 0;
		int trpc_use_backwards = 0;
		boolean no_rollover_done = false;


		if (server_handle!=null && server_handle.backwards==true) {
			trpc_use_backwards = 1;
		}


		if (!no_rollover_done) {
			/* blocking call */
			if (ticket==null) {
				if (trpc_use_backwards != 0) {
					retval = (new BridgeSERVER()).shutdown(server_handle,null);
				}
				else {
					HarmonyNBTicket local_ticket = new HarmonyNBTicket();
					trpc_nonblocking_SERVER_shutdown z = new trpc_nonblocking_SERVER_shutdown(this, server_handle,local_ticket,trpc_use_backwards);
					z.start();
					local_ticket.block();
					local_ticket.cancel();
					double[] percent_done = new double[1];
					int[]    trpc_error = new int[1];
	                int[]    harmony_error = new int[1];
					local_ticket.check_progress(percent_done,trpc_error,harmony_error);

					retval = harmony_error[0];
				}
			}
			/* nonblocking call */
			else {

				retval = 0;
				ticket.server_handle = server_handle;

				trpc_nonblocking_SERVER_shutdown z = new trpc_nonblocking_SERVER_shutdown(this, server_handle,ticket,trpc_use_backwards);
				z.start();
			}
		}

		return retval;

	}

}
