/*
 * Opens, checks and closes server connections held in a HarmonyServerHandle, and sets per-handle
 * options such as the timeout, the encrypt field and dedicated-thread mode. Each operation has
 * three parts. A package-private trpc_blocking_INIT_ method does the work. A nested Thread
 * subclass runs that method, or its BridgeINIT counterpart when trpc_use_backwards is nonzero,
 * passes the status to the ticket through finished and then drops its references. A public wrapper
 * with no ticket creates one, starts the thread, blocks and returns the status read back through
 * check_progress; given a ticket, it starts the thread and returns 0 at once.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeINIT;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
* Methods for connecting and disconnecting from a Harmony  
* server, together with functions for monitoring server
* status, and servicing wellness.
*/

public class HarmonyINIT
{	
	/**
	 * Fills server_handle from the arguments and connects it, returning 0 on success or a negative
	 * code. Negative port, timeout and service version select the defaults 8021, 32 and 15. A null
	 * protocol tries a direct connection and falls back to BridgeINIT over rqm if no socket
	 * results. "rqm" goes straight to BridgeINIT, "trpc" connects directly with no fallback, and
	 * any other string gives -1. After a successful connect, a non-empty username triggers a
	 * password check, and a direct connection ends with a fingerprint request.
	 */
	int trpc_blocking_INIT_connectToNonStandardServer(byte[] hostname, byte[] username, byte[] password, byte[] protocol, int port, int trpc_service_version, int timeout_seconds, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
	
		// A null handle or hostname returns -41 before any handle field is written, so the handle
		// keeps whatever it held.
		if (server_handle == null || hostname == null) 
			return (-41);
		
		int ok = 1;

		int verify = 0;

		// A password check is wanted only when the username has at least one byte and its first
		// byte is not zero; a null, empty or zero-led username connects without one.
		if (username != null && username.length >0 && username[0] != (byte)0)
		{
			verify = 1;
		}


		if (ok == 1)
		{

			// The bytes are decoded with the platform default charset and trimmed only for this
			// test, so a hostname of only spaces, such as "   ", returns -7 with the handle still
			// untouched.
			if (new String(hostname).trim().equals(""))
			{ ok=0; return (-7); }
		}



		if (ok == 1)
		{

			// The untrimmed string is stored, so leading or trailing spaces in the caller's
			// hostname reach the connection as given.
			server_handle.hostname = new String(hostname);

			// A null username or password is stored as a one-byte array holding zero, so both
			// credential fields are non-null after this block. Non-null arrays are copied with
			// System.arraycopy, so later changes to the caller's arrays do not reach the handle.
			if (username == null)

			{
				server_handle.username = new byte[1];
				server_handle.username[0] = (byte)0;
			}
			else
			{

				server_handle.username = new byte[username.length];
				System.arraycopy(username,0,server_handle.username,0,username.length);
			}

			if (password == null)
			{

				server_handle.password = new byte[1];
				server_handle.password[0] = (byte)0;
			}
			else
			{
				server_handle.password = new byte[password.length];
				System.arraycopy(password,0,server_handle.password,0,password.length);
			}

			// These defaults change only the local copies: timeout_seconds is used afterwards only
			// in the BridgeINIT calls, and port only in do_connect and BridgeINIT; neither value
			// is stored on the handle here.
			if (timeout_seconds < 0)
				timeout_seconds = 32;

			if (port < 0)
				port = 8021;

			// The stored version is what every later trpc_call on this handle sends, so -1 becomes
			// 15. The BridgeINIT calls below still receive the caller's original
			// trpc_service_version, not this default.
			if (trpc_service_version < 0)
				server_handle.trpc_version = 15;
			else
				server_handle.trpc_version = trpc_service_version;

			// The handle's timeout is set to 0 whatever timeout_seconds was. backwards and
			// dedicated_thread are cleared so that flags left on a reused handle by an earlier
			// connection do not carry into this one.
			server_handle.timeout = 0;
			server_handle.backwards = false;
			server_handle.dedicated_thread = false;

		}


		int errorcode = 0;

		if (ok == 1)
		{

			if (protocol == null)

			{

				errorcode = 0;

				// do_connect's second argument is true here and false in the "trpc" branch.
				// Success is judged only by m_socket being non-null afterwards.
				server_handle.do_connect(port,true);

				if (server_handle.m_socket == null)
				{

					// On fallback the protocol becomes "rqm" and backwards is set before
					// BridgeINIT runs. After that, the non-connect wrappers route this handle
					// through BridgeINIT.
					byte[] ptemp = ("rqm").getBytes();

					server_handle.backwards = true;

					BridgeINIT b = new BridgeINIT();

					// The BridgeINIT status replaces errorcode. The caller's username and password
					// arrays are passed on, not the copies stored above, and no ticket is given.
					errorcode = b.connectToNonStandardServer(hostname,username,password,ptemp,port,trpc_service_version,timeout_seconds,server_handle,null);
				}
			}
			else if (protocol != null && "rqm".equals(new String(protocol)))
			{

				// An explicit rqm request also sets encrypt to 0, which the null-protocol fallback
				// does not do.
				server_handle.backwards = true;
				server_handle.encrypt = 0;	
				BridgeINIT b = new BridgeINIT();
				errorcode = b.connectToNonStandardServer(hostname,username,password,protocol,port,trpc_service_version,timeout_seconds,server_handle,null);
			}
			else if (protocol != null && "trpc".equals(new String(protocol)))
			{


				// Unlike the null-protocol case there is no fallback: if no socket results, the
				// code is -11.
				server_handle.do_connect(port,false);

				if (server_handle.m_socket == null)
					errorcode = (-11);
			}
			else
			{ errorcode= (-1); }
		}

		// The password check runs on direct and BridgeINIT connections alike, but only when the
		// connect step returned 0 and verify was set above.
		if (errorcode == 0 && verify == 1)
		{

			HarmonyAUTH authorize = new HarmonyAUTH();

			// A nonzero code from verifyPassword becomes the result, and do_disconnect is called
			// on the handle that was just connected.
			errorcode = authorize.verifyPassword(server_handle,username,password,null);

			if (errorcode != 0)
			{

				server_handle.do_disconnect();
			}
		}

		// Sent only when the connection did not go through BridgeINIT. array[0] is never read
		// afterwards, so the reply cannot change the returned status.
		if (errorcode == 0 && server_handle.backwards == false)
		{

			int[] array = new int[1];

			server_handle.m_socket.trpc_call("trpc_get_fingerprints",null,array,server_handle.trpc_version,0,0,0,0,0,null);

		}

		return errorcode;
	}

	/**
	 * Connects with the defaults by value: null protocol, so a failed direct connect falls back to
	 * rqm, port 8021, version -1, which becomes 15, and timeout 32. The ticket is passed on, but
	 * the blocking connect does not use it.
	 */
	int trpc_blocking_INIT_connectToServer(byte[] hostname, byte[] username, byte[] password, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		return trpc_blocking_INIT_connectToNonStandardServer(hostname,username,password,null,8021,-1,32,server_handle,nbticket);
	}

	/**
	 * Passes a null protocol and -1 for port, version and timeout, which the blocking connect
	 * turns into 8021, 15 and 32.
	 */
	int trpc_blocking_INIT_connectWithKey(byte[] hostname, byte[] username, byte[] password, byte[] application_name, byte[] application_key, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		return trpc_blocking_INIT_connectNonStdWithKey(hostname,username,password,application_name,application_key,null,-1,-1,-1,server_handle,nbticket);
	}

	/**
	 * Connects first, and only after a 0 result sends the application name and then the key. The
	 * ticket is not passed to the connect step.
	 */
	int trpc_blocking_INIT_connectNonStdWithKey(byte[] hostname, byte[] username, byte[] password, byte[] application_name, byte[] application_key, byte[] protocol, int port, int trpc_service_version, int timeout_seconds, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{

		// One-slot array that each trpc_call fills with its reply code. It is shared by both
		// calls, and each reply is read right after its own call.
		int[] array = new int[1];

		int errorcode = trpc_blocking_INIT_connectToNonStandardServer(hostname,username,password,protocol,port,trpc_service_version,timeout_seconds,server_handle,null);

		if (errorcode == 0)
		{

			int callcode;

			// A null name or key skips that call, so either can be left out on its own.
			if (application_name != null)
			{
				server_handle.m_socket.trpc_call("trpc_set_application_name",application_name,array,server_handle.trpc_version,0,0,0,0,0,null);

				// A refused name is only warned about on stderr. The connection stays open either way.
				if ((callcode = array[0]) != 0)

				{
					System.err.println("warning: trpc_call[ trpc_set_application_name ] returns error code " + callcode);
				}
			}

			if (application_key != null)

			{
				server_handle.m_socket.trpc_call("trpc_set_application_key",application_key,array,server_handle.trpc_version,0,0,0,0,0,null);

				// A refused key's code becomes the result, and the connection is closed.
				if ((callcode = array[0]) != 0)
				{
					errorcode = callcode;
					server_handle.do_disconnect();
				}
			}
		}

		return errorcode;
	}

	/**
	 * Returns 0 whether or not a handle was given; with a null handle nothing is done.
	 */
	int trpc_blocking_INIT_disconnectFromServer(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{

		if (server_handle != null)
			server_handle.do_disconnect();
		return 0;
	}

	/**
	 * Stores the value on the handle with no server call; any int, including 0 or a negative, is
	 * kept as given. -12 means a null handle.
	 */
	int trpc_blocking_INIT_setTimeout(HarmonyServerHandle server_handle, int timeout_seconds, HarmonyNBTicket nbticket)
	{

		if (server_handle == null)
			return (-12);
		server_handle.timeout = timeout_seconds;

		return 0;
	}

	/**
	 * Ignores every argument and returns -100 in every case, so the handle is never changed.
	 */
	int trpc_blocking_INIT_setIdleTimeout(HarmonyServerHandle server_handle, int timeout_seconds, HarmonyNBTicket nbticket)
	{

		return (-100);
	}

	/**
	 * Writes the stored timeout into timeout_seconds[0], so the caller must pass an array with at
	 * least one slot. Straight after a blocking connect this reads 0, because the connect resets
	 * the field.
	 */
	int trpc_blocking_INIT_getTimeout(HarmonyServerHandle server_handle, int[] timeout_seconds, HarmonyNBTicket nbticket)
	{

		if (server_handle == null)
			return (-12);
		timeout_seconds[0] = server_handle.timeout;

		return 0;
	}

	/**
	 * Polls the server until a poll fails or the ticket is cancelled, sleeping between polls, and
	 * returns the code that ended the loop. Values below 1 select a 16 s delay and a 32 s per-poll
	 * timeout; for example, a delay of 0 gives a 16000 ms sleep. A cancel and a ping reply of
	 * -1027 both end the loop with -103.
	 */
	int trpc_blocking_INIT_monitorServer(HarmonyServerHandle server_handle, int delay_seconds, int timeout_seconds, HarmonyNBTicket nbticket)
	{

		int[] array = new int[1];

		HarmonyServerHandle fakehandle;

		if (delay_seconds < 1)
			delay_seconds = 16;

		if (timeout_seconds < 1)
			timeout_seconds = 32;

		// One verifier object serves every poll that uses the password check.
		HarmonyAUTH auth = new HarmonyAUTH();

		fakehandle = new HarmonyServerHandle();

		String protocol = "trpc";
		if (server_handle.backwards == true)
			protocol = "rqm";

		// Polling uses a second connection on a fresh handle, so the caller's handle and socket
		// are never used or changed by the monitor. It reuses the stored hostname, port and
		// credentials, with the default service version and a 32 second timeout. A handle marked
		// backwards is reopened over rqm.
		int errorcode = connectToNonStandardServer(server_handle.hostname.getBytes(),server_handle.username,server_handle.password,protocol.getBytes(),server_handle.port,-1,32,fakehandle,null);

		// If the monitoring connection cannot be made, its code is returned at once, with no
		// polling and nothing to close.
		if (errorcode == 0)
		{

			errorcode = 0;

			while (errorcode == 0)
			{

				// a sleeping server (trpc version above 14) is not polled
				if (fakehandle.trpc_version <= 14 || !fakehandle.is_server_sleep())
				{

					// Cleared before each poll so the previous pass's reply is never read as this
					// one. If the ping writes nothing, the 0 left here counts as success.
					array[0] = 0;

					// The per-poll timeout is applied to the monitoring socket in milliseconds on
					// every pass; for example, 32 s becomes 32000.
					fakehandle.m_socket.setTimeout(timeout_seconds * 1000);

					// Servers below version 2 are polled by a password check with fixed guest
					// credentials instead of trpc_ping.
					if (fakehandle.trpc_version < 2)
					{

						errorcode = auth.verifyPassword(fakehandle,("guest").getBytes(),("INIT_monitorServer").getBytes(),null);
					}
					else
					{

						fakehandle.m_socket.trpc_call("trpc_ping",null,array,fakehandle.trpc_version,0,0,0,0,0,null);
						// Each known ping reply is mapped to this method's own code; any reply not
						// listed becomes -100 and ends the loop.
						if (array[0] == 0)
						{

							errorcode = 0;
						}
						else if (array[0] == (-1027))
						{
							errorcode = (-103);
						}
						else if (array[0] == (-90))
						{
							errorcode = (-102);
						}
						else if (array[0] == (-1030))
						{
							errorcode = (-10);
						}
						else if (array[0] == (-88))
						{
							errorcode = (-12);
						}
						else
						{
							errorcode = (-100);
						}
					}
				}

				// -2 is accepted like 0. The ping mapping never produces -2, so only the
				// password-check poll can return it. A skipped poll on a sleeping server leaves
				// errorcode at 0, so it also counts as success and the loop sleeps again.
				if (errorcode == 0 || errorcode == (-2))
				{

					errorcode = 0;
				}
				else
				{


					// The failure code is printed to standard output. continue jumps to the loop
					// test, which ends the loop because errorcode is now nonzero, so the sleep and
					// cancel check are skipped.
					System.out.println("INIT_monitorserver polling failed : " + errorcode);
					continue;
				}

				// The cancel flag is read only after the full sleep, so a cancel can take up to
				// delay_seconds to end the loop.
				blind_sleep(delay_seconds * 1000);

				if (nbticket != null && (nbticket.cancel_flag))
				{
					errorcode = (-103);
				}
			}

			// The monitoring handle is closed through the public disconnectFromServer with no
			// ticket, so this waits until the close has finished; the caller's own handle stays
			// open.
			disconnectFromServer(fakehandle,null);
		}

		return errorcode;
	}

	/**
	 * Asks whether all services are ready and maps the reply: -7246 gives 0, -7245 gives -6, -1030
	 * gives -10, and anything else gives -100. -12 means a null handle.
	 */
	int trpc_blocking_INIT_serverIsReady(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{

		if (server_handle == null)
			return (-12);
		int[] array = new int[1];

		// Preset to 0 so that a call which writes no reply maps to -100, since 0 is none of the
		// matched replies.
		array[0] = 0;

		server_handle.m_socket.trpc_call("are_all_services_ready",null,array,server_handle.trpc_version,0,0,0,0,0,null);

		int retcode;

		if (array[0] == (-7246))
		{
			retcode = 0;
		}
		else if (array[0] == (-7245))
		{

			retcode = (-6);
		}
		else if (array[0] == (-1030))
		{
			retcode = (-10);
		}
		else
		{
			retcode = (-100);
		}

		return retcode;
	}

	/**
	 * Asks for dedicated-thread mode. Only a -7248 reply sets the handle's dedicated_thread flag
	 * and returns 0; -7249 returns -6, and any other reply returns -100 with the flag left as it
	 * was, which is false after a connect.
	 */
	int trpc_blocking_INIT_useDedicatedThread(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{

		if (server_handle == null)
			return (-12);
		int[] array = new int[1];

		int retcode;

		array[0] = 0;

		server_handle.m_socket.trpc_call("trpc_dedicated_thread",null,array,server_handle.trpc_version,0,0,0,0,0,null);

		if (array[0] == (-7248))
		{

			server_handle.dedicated_thread = true;

			retcode = 0;
		}
		else if (array[0] == (-7249))
		{

			retcode = (-6);
		}
		else
		{

			retcode = (-100);
		}

		return retcode;
	}

	/**
	 * Sets the handle's encrypt field to 0 before sending trpc_unencrypt. The reply in array[0] is
	 * not read, so any non-null handle gets 0.
	 */
	int trpc_blocking_INIT_unencrypt(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{

		if (server_handle == null)
			return (-12);
		int[] array = new int[1];

		server_handle.encrypt = 0;

		server_handle.m_socket.trpc_call("trpc_unencrypt",null,array,server_handle.trpc_version,0,0,0,0,0,null);

		return 0;
	}

	/**
	 * Sets encrypt to 1 before the call, so the field changes whatever the server replies; the
	 * reply is not read and any non-null handle gets 0.
	 */
	int trpc_blocking_INIT_encrypt(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{

		if (server_handle == null)
			return (-12);
		int[] array = new int[1];

		server_handle.encrypt = 1;

		server_handle.m_socket.trpc_call("trpc_encrypt",null,array,server_handle.trpc_version,0,0,0,0,0,null);

		return 0;
	}


	/**
	 * Worker thread for connectToServer: run calls the outer instance's blocking connect, or
	 * BridgeINIT.connectToServer when trpc_use_backwards is nonzero, then reports the status to
	 * the ticket.
	 */
	public static class trpc_nonblocking_INIT_connectToServer extends Thread
	{
		HarmonyServerHandle handle;
		byte[] hostname;
		byte[] username;
		byte[] password;
		HarmonyNBTicket nbticket;

		int hostname_is_null = 0;
		int username_is_null = 0;
		int password_is_null = 0;
		int handle_is_null = 0;
		/**
		 * Nonzero selects the BridgeINIT route in run; the wrappers pass 1 or 0 from their own
		 * boolean.
		 */
		int trpc_use_backwards;

		/**
		 * Enclosing instance whose blocking method run calls. The class is static, so the
		 * reference is passed in explicitly.
		 */
		private final HarmonyINIT outer;
  
		/**
		 * Keeps references to the caller's arrays, not copies, so changing them before run
		 * executes changes what is sent.
		 */
		public trpc_nonblocking_INIT_connectToServer(HarmonyINIT outer, byte[] hostname, byte[] username, byte[] password, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_connectToServer_thread");
			this.outer = outer;
			this.hostname = hostname;
			this.username = username;
			this.password = password;
			handle = server_handle;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		/**
		 * Clears the credential, handle and ticket references once run has reported, so the
		 * finished thread object no longer holds them.
		 */
		public void free() {

			hostname = null;
			username = null;
			password = null;
			handle = null;
			nbticket = null;
			return;
		}
  
		/**
		 * The ticket is told the status before free clears it; with a null ticket the status is
		 * discarded.
		 */
		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_connectToServer(hostname,username,password,handle,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.connectToServer(hostname,username,password,handle,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}
    
	/**
	 * With no ticket, creates one, starts the worker, blocks on the ticket, cancels it and returns
	 * progress_status_codes[0] from check_progress. With a ticket, clears the ticket's
	 * server_handle, starts the worker and returns 0 at once, and the status reaches the ticket
	 * through finished. The handle's backwards flag is not consulted here.
	 */
	public int connectToServer(byte[] hostname, byte[] username, byte[] password, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (status == 0)
		{

			if (nbticket == null)
			{

				status = 0;

				if (trpc_use_backwards)
				{

					status = 0;
				}
				else
				{


					// The ticket is local, so no other code holds it and the wait lasts as long as
					// the connect does.
					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_connectToServer trpc_object = new trpc_nonblocking_INIT_connectToServer(this,hostname,username,password,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					// cancel is called only after block returns, and the status is read only after
					// both.
					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					// Only the status slot becomes the return value; the percent and seconds slots
					// are filled but not used.
					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				// Connect wrappers clear the ticket's server_handle, while the wrappers for an
				// existing connection store the handle there.
				nbticket.server_handle = null;
				trpc_nonblocking_INIT_connectToServer trpc_object = new trpc_nonblocking_INIT_connectToServer(this,hostname,username,password,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Worker thread for the full connect with protocol, port, version and timeout. Unlike the
	 * connectToServer worker, it passes its ticket to whichever connect it runs.
	 */
	public static class trpc_nonblocking_INIT_connectToNonStandardServer extends Thread
	{

		HarmonyServerHandle handle;
		byte[] hostname;
		byte[] username;
		byte[] password;
		byte[] protocol;
		/**
		 * Raw values as given; negatives are replaced by defaults in the blocking connect, not
		 * here.
		 */
		int port;
		int trpc_version;
		int timeout_seconds;
		HarmonyNBTicket nbticket;

		int hostname_is_null = 0;
		int username_is_null = 0;
		int password_is_null = 0;
		int protocol_is_null = 0;
		int handle_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		public trpc_nonblocking_INIT_connectToNonStandardServer(HarmonyINIT outer, byte[] hostname, byte[] username, byte[] password, byte[] protocol, int port, int trpc_version, int timeout_seconds, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_connectToNonStandardServer_thread");
			this.outer = outer;
			this.hostname = hostname;
			this.username = username;
			this.password = password;
			this.protocol = protocol;
			this.port = port;
			this.trpc_version = trpc_version;
			this.timeout_seconds = timeout_seconds;
			handle = server_handle;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		/**
		 * Clears the array, handle and ticket references; port, version and timeout are plain ints
		 * and stay.
		 */
		public void free() {

			hostname = null;
			username = null;
			password = null;
			protocol = null;
			handle = null;
			nbticket = null;

			return;
		}

		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_connectToNonStandardServer(hostname,username,password,protocol,port,trpc_version,timeout_seconds,handle,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.connectToNonStandardServer(hostname,username,password,protocol,port,trpc_version,timeout_seconds,handle,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * Same wait-or-detach flow as connectToServer, forwarding protocol, port, version and timeout
	 * unchanged so the blocking connect applies its defaults. monitorServer calls this with a null
	 * ticket, so its monitoring connection is made on a worker thread while monitorServer waits.
	 */
	public int connectToNonStandardServer(byte[] hostname, byte[] username, byte[] password, byte[] protocol, int port, int trpc_version, int timeout_seconds, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (status == 0)
		{

			if (nbticket == null)
			{


				status = 0;

				if (trpc_use_backwards)
				{


					status = 0;
				}
				else
				{


					// A ticket private to this call; the caller has no reference to it and cannot
					// cancel the wait.
					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_connectToNonStandardServer trpc_object = new trpc_nonblocking_INIT_connectToNonStandardServer(this,hostname,username,password,protocol,port,trpc_version,timeout_seconds,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				nbticket.server_handle = null;
				trpc_nonblocking_INIT_connectToNonStandardServer trpc_object = new trpc_nonblocking_INIT_connectToNonStandardServer(this,hostname,username,password,protocol,port,trpc_version,timeout_seconds,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Threaded form of connectWithKey. A name failure only warns; a refused key's code is the
	 * reported status.
	 */
	public static class trpc_nonblocking_INIT_connectWithKey extends Thread
	{

		/**
		 * Arguments held until run passes them to the blocking connectWithKey or its BridgeINIT
		 * counterpart.
		 */
		HarmonyServerHandle handle;
		byte[] hostname;
		byte[] username;
		byte[] password;
		byte[] application_name;
		byte[] application_key;
		HarmonyNBTicket nbticket;

		int hostname_is_null = 0;
		int username_is_null = 0;
		int password_is_null = 0;
		int application_name_is_null = 0;
		int application_key_is_null = 0;
		int handle_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		/**
		 * Like the other workers, stores references to the caller's arrays rather than copies.
		 */
		public trpc_nonblocking_INIT_connectWithKey(HarmonyINIT outer, byte[] hostname, byte[] username, byte[] password, byte[] application_name, byte[] application_key, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_connectWithKey_thread");
			this.outer = outer;
			this.hostname = hostname;
			this.username = username;
			this.password = password;
			this.application_name = application_name;
			this.application_key = application_key;
			handle = server_handle;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			hostname = null;
			username = null;
			password = null;
			application_name = null;
			application_key = null;
			handle = null;
			nbticket = null;

			return;
		}

		/**
		 * BridgeINIT.connectWithKey is used instead when trpc_use_backwards is nonzero, and the
		 * ticket receives whichever status comes back.
		 */
		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_connectWithKey(hostname,username,password,application_name,application_key,handle,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.connectWithKey(hostname,username,password,application_name,application_key,handle,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * Waits for or detaches the key connect in the same way as connectToServer. With no ticket,
	 * the status is read back through check_progress after the worker has reported.
	 */
	public int connectWithKey(byte[] hostname, byte[] username, byte[] password, byte[] application_name, byte[] application_key, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (status == 0)
		{

			if (nbticket == null)
			{


				status = 0;

				if (trpc_use_backwards)
				{


					status = 0;
				}
				else
				{


					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_connectWithKey trpc_object = new trpc_nonblocking_INIT_connectWithKey(this,hostname,username,password,application_name,application_key,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				nbticket.server_handle = null;
				trpc_nonblocking_INIT_connectWithKey trpc_object = new trpc_nonblocking_INIT_connectWithKey(this,hostname,username,password,application_name,application_key,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Worker thread for connectNonStdWithKey: runs the blocking connect with explicit protocol,
	 * port, version and timeout followed by the name and key calls, or
	 * BridgeINIT.connectNonStdWithKey when trpc_use_backwards is nonzero.
	 */
	public static class trpc_nonblocking_INIT_connectNonStdWithKey extends Thread
	{

		HarmonyServerHandle handle;
		byte[] hostname;
		byte[] username;
		byte[] password;
		byte[] application_name;
		byte[] application_key;
		byte[] protocol;
		int port;
		int trpc_version;
		int timeout_seconds;
		HarmonyNBTicket nbticket;

		int hostname_is_null = 0;
		int username_is_null = 0;
		int password_is_null = 0;
		int application_name_is_null = 0;
		int application_key_is_null = 0;
		int protocol_is_null = 0;
		int handle_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		/**
		 * Stores references to the caller's arrays and the raw numbers; defaults are applied later
		 * by the blocking connect.
		 */
		public trpc_nonblocking_INIT_connectNonStdWithKey(HarmonyINIT outer, byte[] hostname, byte[] username, byte[] password, byte[] application_name, byte[] application_key, byte[] protocol, int port, int trpc_version, int timeout_seconds, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_connectNonStdWithKey_thread");
			this.outer = outer;
			this.hostname = hostname;
			this.username = username;
			this.password = password;
			this.application_name = application_name;
			this.application_key = application_key;
			this.protocol = protocol;
			this.port = port;
			this.trpc_version = trpc_version;
			this.timeout_seconds = timeout_seconds;
			handle = server_handle;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		/**
		 * Clears every array, handle and ticket reference after reporting; the numeric fields
		 * stay.
		 */
		public void free() {

			hostname = null;
			username = null;
			password = null;
			application_name = null;
			application_key = null;
			protocol = null;
			handle = null;
			nbticket = null;

			return;
		}

		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_connectNonStdWithKey(hostname,username,password,application_name,application_key,protocol,port,trpc_version,timeout_seconds,handle,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.connectNonStdWithKey(hostname,username,password,application_name,application_key,protocol,port,trpc_version,timeout_seconds,handle,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * Same wait-or-detach flow as the other connect wrappers, passing all eleven arguments
	 * unchanged and ignoring the handle's backwards flag.
	 */
	public int connectNonStdWithKey(byte[] hostname, byte[] username, byte[] password, byte[] application_name, byte[] application_key, byte[] protocol, int port, int trpc_version, int timeout_seconds, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (status == 0)
		{
			status = 0;
			if (status == 0)
			{
				if (nbticket == null)
				{


					status = 0;
					if (status == 0)
					{
						if (trpc_use_backwards)
						{



							status = 0;
						}
						else
						{


							nbticket = new HarmonyNBTicket();

							trpc_nonblocking_INIT_connectNonStdWithKey trpc_object = new trpc_nonblocking_INIT_connectNonStdWithKey(this,hostname,username,password,application_name,application_key,protocol,port,trpc_version,timeout_seconds,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));

							trpc_object.start();

							nbticket.block();

							nbticket.cancel();

							int progress_code = 0;

							double[] progress_percent;
							int[] progress_seconds;
							int[] progress_status_codes;

							progress_percent = new double[1];
							progress_seconds = new int[1];
							progress_status_codes = new int[1];

							nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

							progress_percent = null;
							progress_seconds = null;

							status = progress_status_codes[0];
						}
					}
				}
				else
				{


					status = 0;
					nbticket.server_handle = null;
					trpc_nonblocking_INIT_connectNonStdWithKey trpc_object = new trpc_nonblocking_INIT_connectNonStdWithKey(this,hostname,username,password,application_name,application_key,protocol,port,trpc_version,timeout_seconds,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));
					trpc_object.start();
					trpc_object = null;
				}
			}
		}
		return status;
	}


	/**
	 * Worker thread that closes the handle through the blocking disconnect, or
	 * BridgeINIT.disconnectFromServer when trpc_use_backwards is nonzero.
	 */
	public static class trpc_nonblocking_INIT_disconnectFromServer extends Thread
	{

		HarmonyServerHandle handle;
		HarmonyNBTicket nbticket;

		int handle_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		public trpc_nonblocking_INIT_disconnectFromServer(HarmonyINIT outer, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_disconnectFromServer_thread");
			this.outer = outer;
			handle = server_handle;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			handle = null;
			nbticket = null;

			return;
		}

		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_disconnectFromServer(handle,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.disconnectFromServer(handle,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * Without a ticket, a handle marked backwards is closed by BridgeINIT on the calling thread;
	 * any other handle is closed by the worker while the call waits. A null handle takes the
	 * worker route and ends in the blocking disconnect, which returns 0.
	 */
	public int disconnectFromServer(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		// Here, unlike in the connect wrappers, the handle's backwards flag chooses the route; a
		// null handle keeps the non-bridge route.
		if (server_handle != null && server_handle.backwards) 
			trpc_use_backwards = true;

		if (status == 0)
		{

			if (nbticket == null)
			{

				if (trpc_use_backwards)
				{

					BridgeINIT b = new BridgeINIT();

					status = b.disconnectFromServer(server_handle,nbticket);
				}
				else
				{


					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_disconnectFromServer trpc_object = new trpc_nonblocking_INIT_disconnectFromServer(this,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				// The ticket records the handle being closed.
				nbticket.server_handle = server_handle;
				trpc_nonblocking_INIT_disconnectFromServer trpc_object = new trpc_nonblocking_INIT_disconnectFromServer(this,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Worker thread that writes the stored timeout into the caller's array from its own thread, so
	 * in the detached case the array is filled only when the worker runs.
	 */
	public static class trpc_nonblocking_INIT_getTimeout extends Thread
	{

		HarmonyServerHandle handle;
		int[] timeout_seconds;
		HarmonyNBTicket nbticket;

		int handle_is_null = 0;
		int timeout_seconds_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		/**
		 * The array reference is kept as given, and free leaves it in place.
		 */
		public trpc_nonblocking_INIT_getTimeout(HarmonyINIT outer, HarmonyServerHandle server_handle, int[] timeout_seconds, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_getTimeout_thread");
			this.outer = outer;
			handle = server_handle;
			this.timeout_seconds = timeout_seconds;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			handle = null;
			nbticket = null;

			return;
		}

		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_getTimeout(handle,timeout_seconds,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.getTimeout(handle,timeout_seconds,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * With a ticket, this returns 0 before timeout_seconds[0] is sure to have been written, so
	 * read it after the ticket reports. Without a ticket, a backwards handle is read through
	 * BridgeINIT and any other through the worker, with the call waiting.
	 */
	public int getTimeout(HarmonyServerHandle server_handle, int[] timeout_seconds, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (server_handle != null && server_handle.backwards) 
			trpc_use_backwards = true;

		if (status == 0)
		{

			if (nbticket == null)
			{

				if (trpc_use_backwards)
				{

					BridgeINIT b = new BridgeINIT();

					status = b.getTimeout(server_handle,timeout_seconds,nbticket);
				}
				else
				{


					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_getTimeout trpc_object = new trpc_nonblocking_INIT_getTimeout(this,server_handle,timeout_seconds,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				// The ticket records the handle whose timeout is read.
				nbticket.server_handle = server_handle;
				trpc_nonblocking_INIT_getTimeout trpc_object = new trpc_nonblocking_INIT_getTimeout(this,server_handle,timeout_seconds,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Worker thread that stores a new timeout on the handle, or forwards it to
	 * BridgeINIT.setTimeout when trpc_use_backwards is nonzero.
	 */
	public static class trpc_nonblocking_INIT_setTimeout extends Thread
	{

		HarmonyServerHandle handle;
		int timeout_seconds;
		HarmonyNBTicket nbticket;

		int handle_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		public trpc_nonblocking_INIT_setTimeout(HarmonyINIT outer, HarmonyServerHandle server_handle, int timeout_seconds, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_setTimeout_thread");
			this.outer = outer;
			handle = server_handle;
			this.timeout_seconds = timeout_seconds;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			handle = null;
			nbticket = null;

			return;
		}

		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_setTimeout(handle,timeout_seconds,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.setTimeout(handle,timeout_seconds,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * The stored value matters only to code that reads server_handle.timeout, and a later blocking
	 * connect resets it to 0, so it has to be set after connecting.
	 */
	public int setTimeout(HarmonyServerHandle server_handle, int timeout_seconds, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (server_handle != null && server_handle.backwards) 
			trpc_use_backwards = true;

		if (status == 0)
		{

			if (nbticket == null)
			{

				if (trpc_use_backwards)
				{

					BridgeINIT b = new BridgeINIT();

					status = b.setTimeout(server_handle,timeout_seconds,nbticket);
				}
				else
				{


					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_setTimeout trpc_object = new trpc_nonblocking_INIT_setTimeout(this,server_handle,timeout_seconds,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_INIT_setTimeout trpc_object = new trpc_nonblocking_INIT_setTimeout(this,server_handle,timeout_seconds,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Worker thread for setIdleTimeout; on the non-bridge route its status is always -100.
	 */
	public static class trpc_nonblocking_INIT_setIdleTimeout extends Thread
	{

		HarmonyServerHandle handle;
		int timeout_seconds;
		HarmonyNBTicket nbticket;

		int handle_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		public trpc_nonblocking_INIT_setIdleTimeout(HarmonyINIT outer, HarmonyServerHandle server_handle, int timeout_seconds, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_setIdleTimeout_thread");
			this.outer = outer;
			handle = server_handle;
			this.timeout_seconds = timeout_seconds;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			handle = null;
			nbticket = null;

			return;
		}

		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_setIdleTimeout(handle,timeout_seconds,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.setIdleTimeout(handle,timeout_seconds,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * Only the BridgeINIT route, taken for backwards handles, can give anything but -100; the
	 * non-bridge route always ends in -100.
	 */
	public int setIdleTimeout(HarmonyServerHandle server_handle, int timeout_seconds, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (server_handle != null && server_handle.backwards) 
			trpc_use_backwards = true;

		if (status == 0)
		{

			if (nbticket == null)
			{

				if (trpc_use_backwards)
				{

					BridgeINIT b = new BridgeINIT();

					status = b.setIdleTimeout(server_handle,timeout_seconds,nbticket);
				}
				else
				{


					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_setIdleTimeout trpc_object = new trpc_nonblocking_INIT_setIdleTimeout(this,server_handle,timeout_seconds,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_INIT_setIdleTimeout trpc_object = new trpc_nonblocking_INIT_setIdleTimeout(this,server_handle,timeout_seconds,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Worker thread that runs the whole polling loop. The ticket passed here is the one the loop
	 * checks for cancel_flag between polls, so the worker stops when that flag is set.
	 */
	public static class trpc_nonblocking_INIT_monitorServer extends Thread
	{

		HarmonyServerHandle handle;
		int delay_seconds;
		int timeout_seconds;
		HarmonyNBTicket nbticket;

		int handle_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		public trpc_nonblocking_INIT_monitorServer(HarmonyINIT outer, HarmonyServerHandle server_handle, int delay_seconds, int timeout_seconds, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_monitorServer_thread");
			this.outer = outer;
			handle = server_handle;
			this.delay_seconds = delay_seconds;
			this.timeout_seconds = timeout_seconds;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			handle = null;
			nbticket = null;

			return;
		}

		/**
		 * Blocks in the polling loop until it ends, then reports the ending code to the ticket.
		 */
		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_monitorServer(handle,delay_seconds,timeout_seconds,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.monitorServer(handle,delay_seconds,timeout_seconds,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * With a ticket, the loop runs detached and stops once that ticket's cancel_flag is set or a
	 * poll fails. Without one, a backwards handle is monitored by BridgeINIT on the calling
	 * thread; otherwise the call waits on a private ticket that nothing else holds, so it returns
	 * only when a poll fails.
	 */
	public int monitorServer(HarmonyServerHandle server_handle, int delay_seconds, int timeout_seconds, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (server_handle != null && server_handle.backwards) 
			trpc_use_backwards = true;

		if (status == 0)
		{

			if (nbticket == null)
			{

				if (trpc_use_backwards)
				{

					BridgeINIT b = new BridgeINIT();

					status = b.monitorServer(server_handle,delay_seconds,timeout_seconds,nbticket);
				}
				else
				{


					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_monitorServer trpc_object = new trpc_nonblocking_INIT_monitorServer(this,server_handle,delay_seconds,timeout_seconds,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_INIT_monitorServer trpc_object = new trpc_nonblocking_INIT_monitorServer(this,server_handle,delay_seconds,timeout_seconds,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Worker thread that sends the readiness query and passes the mapped code to the ticket.
	 */
	public static class trpc_nonblocking_INIT_serverIsReady extends Thread
	{

		HarmonyServerHandle handle;
		HarmonyNBTicket nbticket;

		int handle_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		public trpc_nonblocking_INIT_serverIsReady(HarmonyINIT outer, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_serverIsReady_thread");
			this.outer = outer;
			handle = server_handle;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			handle = null;
			nbticket = null;

			return;
		}

		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_serverIsReady(handle,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.serverIsReady(handle,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * The non-bridge route calls trpc_call on m_socket, so it needs a connected handle; a null
	 * handle gets -12 there.
	 */
	public int serverIsReady(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (server_handle != null && server_handle.backwards) 
			trpc_use_backwards = true;

		if (status == 0)
		{

			if (nbticket == null)
			{

				if (trpc_use_backwards)
				{

					BridgeINIT b = new BridgeINIT();

					status = b.serverIsReady(server_handle,nbticket);
				}
				else
				{


					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_serverIsReady trpc_object = new trpc_nonblocking_INIT_serverIsReady(this,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_INIT_serverIsReady trpc_object = new trpc_nonblocking_INIT_serverIsReady(this,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Worker thread for dedicated-thread mode, through the blocking method or
	 * BridgeINIT.useDedicatedThread.
	 */
	public static class trpc_nonblocking_INIT_useDedicatedThread extends Thread
	{

		HarmonyServerHandle handle;
		HarmonyNBTicket nbticket;

		int handle_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		public trpc_nonblocking_INIT_useDedicatedThread(HarmonyINIT outer, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_useDedicatedThread_thread");
			this.outer = outer;
			handle = server_handle;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			handle = null;
			nbticket = null;

			return;
		}

		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_useDedicatedThread(handle,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.useDedicatedThread(handle,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * On the non-bridge route the dedicated_thread flag is set by the worker thread, so with a
	 * ticket it may not be set yet when this returns 0.
	 */
	public int useDedicatedThread(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (server_handle != null && server_handle.backwards) 
			trpc_use_backwards = true;

		if (status == 0)
		{

			if (nbticket == null)
			{

				if (trpc_use_backwards)
				{

					BridgeINIT b = new BridgeINIT();

					status = b.useDedicatedThread(server_handle,nbticket);
				}
				else
				{


					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_useDedicatedThread trpc_object = new trpc_nonblocking_INIT_useDedicatedThread(this,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_INIT_useDedicatedThread trpc_object = new trpc_nonblocking_INIT_useDedicatedThread(this,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Worker thread that sends trpc_unencrypt, or calls BridgeINIT.unencrypt when
	 * trpc_use_backwards is nonzero.
	 */
	public static class trpc_nonblocking_INIT_unencrypt extends Thread
	{

		HarmonyServerHandle handle;
		HarmonyNBTicket nbticket;

		int handle_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		public trpc_nonblocking_INIT_unencrypt(HarmonyINIT outer, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_unencrypt_thread");
			this.outer = outer;
			handle = server_handle;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			handle = null;
			nbticket = null;

			return;
		}

		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_unencrypt(handle,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.unencrypt(handle,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * The encrypt field is changed by the worker, so with a ticket the caller sees the new value
	 * only after the ticket reports.
	 */
	public int unencrypt(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (server_handle != null && server_handle.backwards) 
			trpc_use_backwards = true;

		if (status == 0)
		{

			if (nbticket == null)
			{

				if (trpc_use_backwards)
				{

					BridgeINIT b = new BridgeINIT();

					status = b.unencrypt(server_handle,nbticket);
				}
				else
				{


					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_unencrypt trpc_object = new trpc_nonblocking_INIT_unencrypt(this,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_INIT_unencrypt trpc_object = new trpc_nonblocking_INIT_unencrypt(this,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Worker thread that sends trpc_encrypt, or calls BridgeINIT.encrypt when trpc_use_backwards
	 * is nonzero.
	 */
	public static class trpc_nonblocking_INIT_encrypt extends Thread
	{

		HarmonyServerHandle handle;
		HarmonyNBTicket nbticket;

		int handle_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		public trpc_nonblocking_INIT_encrypt(HarmonyINIT outer, HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_encrypt_thread");
			this.outer = outer;
			handle = server_handle;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			handle = null;
			nbticket = null;

			return;
		}

		public void run( )
		{

			int status = 0;

			if (trpc_use_backwards == 0)
			{
				status = outer.trpc_blocking_INIT_encrypt(handle,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				status = b.encrypt(handle,nbticket);
			}

			if (nbticket != null)
				nbticket.finished(status);
			free();
		}
	}

	/**
	 * Without a ticket, a backwards handle goes to BridgeINIT.encrypt on the calling thread;
	 * otherwise the worker sets encrypt to 1 and the call waits.
	 */
	public int encrypt(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket)
	{
		int status = 0;

		boolean trpc_use_backwards = false;

		if (server_handle != null && server_handle.backwards) 
			trpc_use_backwards = true;

		if (status == 0)
		{

			if (nbticket == null)
			{

				if (trpc_use_backwards)
				{

					BridgeINIT b = new BridgeINIT();

					status = b.encrypt(server_handle,nbticket);
				}
				else
				{


					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_encrypt trpc_object = new trpc_nonblocking_INIT_encrypt(this,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

					status = progress_status_codes[0];
				}
			}
			else
			{


				status = 0;
				nbticket.server_handle = server_handle;
				trpc_nonblocking_INIT_encrypt trpc_object = new trpc_nonblocking_INIT_encrypt(this,server_handle,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
		return status;
	}


	/**
	 * Worker thread that fills the caller's version arrays. It holds no handle, so free clears
	 * only the ticket.
	 */
	public static class trpc_nonblocking_INIT_client_api_version extends Thread
	{

		int[] major_version;
		int[] minor_version;

		HarmonyNBTicket nbticket;

		int major_version_is_null = 0;
		int minor_version_is_null = 0;
		int trpc_use_backwards;

		private final HarmonyINIT outer;

		public trpc_nonblocking_INIT_client_api_version(HarmonyINIT outer, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_INIT_client_api_version_thread");
			this.outer = outer;
			this.major_version = major_version;
			this.minor_version = minor_version;
			this.nbticket = nbticket;

			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free() {

			nbticket = null;

			return;
		}

		public void run( )
		{


			if (trpc_use_backwards == 0)
			{
				outer.trpc_blocking_INIT_client_api_version(major_version,minor_version,nbticket);
			}
			else
			{

				BridgeINIT b = new BridgeINIT();

				b.client_api_version(major_version,minor_version,nbticket);
			}

			// finished is called without a status, because the version query has none to report.
			if (nbticket != null)
				nbticket.finished();
			free();
		}
	}

	/**
	 * Returns nothing. With no ticket it waits for the worker and discards the progress values, so
	 * the only result is what lands in major_version[0] and minor_version[0], for example 1 and 3.
	 * Both arrays need at least one slot.
	 */
	public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{

		int status = 0;

		boolean trpc_use_backwards = false;

		if (status == 0)
		{

			if (nbticket == null)
			{

				if (trpc_use_backwards)
				{

					BridgeINIT b = new BridgeINIT();

					b.client_api_version(major_version,minor_version,nbticket);
				}
				else
				{


					nbticket = new HarmonyNBTicket();

					trpc_nonblocking_INIT_client_api_version trpc_object = new trpc_nonblocking_INIT_client_api_version(this,major_version,minor_version,nbticket,(trpc_use_backwards ? 1 : 0));

					trpc_object.start();

					nbticket.block();

					nbticket.cancel();

					int progress_code = 0;

					double[] progress_percent;
					int[] progress_seconds;
					int[] progress_status_codes;

					progress_percent = new double[1];
					progress_seconds = new int[1];
					progress_status_codes = new int[1];

					nbticket.check_progress(progress_percent,progress_seconds,progress_status_codes);

					progress_percent = null;
					progress_seconds = null;

				}
			}
			else
			{



				// No handle is involved, so the ticket's server_handle is cleared.
				nbticket.server_handle = null;
				trpc_nonblocking_INIT_client_api_version trpc_object = new trpc_nonblocking_INIT_client_api_version(this,major_version,minor_version,nbticket,(trpc_use_backwards ? 1 : 0));
				trpc_object.start();
				trpc_object = null;
			}
		}
	}


	/**
	 * Reports the fixed client API version, major 1 and minor 3, without contacting a server; the
	 * ticket is not used.
	 */
	void trpc_blocking_INIT_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
	{

		major_version[0] = 1;
		minor_version[0] = 3;

		return;
	}


	/**
	 * Sleeps without passing interruption on. An interrupt ends the wait early, and Thread.sleep
	 * clears the interrupt flag, which is not restored, so the monitor loop carries on to its
	 * cancel check.
	 */
	private void blind_sleep(long time_in_millisec)
	{
		try
		{
			Thread.sleep(time_in_millisec);
		}
		catch (InterruptedException ie) { }

		return;
	}

}
