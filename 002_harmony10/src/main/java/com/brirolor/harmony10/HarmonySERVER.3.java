package com.brirolor.harmony10;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER {

	/**
	 * Worker that runs one shutdown call on its own thread and reports the result through the
	 * ticket. It is used both for a caller's ticket and for the private ticket of a blocking call.
	 */
	public static class trpc_nonblocking_SERVER_shutdown extends Thread
	{
		private final HarmonySERVER SERVERParent;

		HarmonyServerHandle server_handle;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_shutdown(HarmonySERVER SERVERParent_,HarmonyServerHandle server,HarmonyNBTicket nb_,int trpc_use_backwards_)
		{
			super("trpc_nonblocking_SERVER_shutdown_thread");

			SERVERParent = SERVERParent_;

			server_handle = server;
			nbticket = nb_;
			trpc_use_backwards = trpc_use_backwards_;
		}

		public void free()
		{
			server_handle = null;
			nbticket = null;
		}
		
		public void run()
		{
			int trpc_status = 0;


			// A handle marked backwards goes through BridgeSERVER instead of this class's own call
			// path.
			if(trpc_use_backwards == 0)
				trpc_status = SERVERParent.trpc_blocking_SERVER_shutdown(
			               server_handle,
					nbticket);
			else
				trpc_status = new com.brirolor.harmony_bridge.BridgeSERVER().shutdown(
			               server_handle,
					nbticket);

			// finished() is what releases a caller waiting in block(), so it must run once the
			// status is known and before free().
			if (nbticket != null)
				nbticket.finished(trpc_status);
			
			// The handle and ticket references are dropped once the result has been delivered.
			free();
		}
	}

	/**
	 * When nbticket is null this returns the call's status. With a ticket it returns 0 at once,
	 * and the result arrives through nbticket.finished().
	 */
	public int shutdown(
			HarmonyServerHandle server_handle,
			HarmonyNBTicket nbticket)
	{
		int trpc_status = 0;
		int use_backwards;
		int parm_error = 0;
		int trpc_method_returns_void = 0;
		int trpc_expects_array = 0;

                use_backwards = 0;

		if (server_handle != null)
		if (server_handle.backwards)
		{
		    use_backwards = 1;
		}

      	if (parm_error == 0)
	{

	if (nbticket == null)
	{
		// blocking
		if (use_backwards != 0)
		{
			// Backwards handles in blocking mode run on the calling thread with no ticket.
			trpc_status = new com.brirolor.harmony_bridge.BridgeSERVER().shutdown(
					server_handle,
					nbticket);
		}
		else
		{
				// Blocking mode still uses a worker thread, and a private ticket is created so the
				// caller has something to wait on.
				nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();

				trpc_nonblocking_SERVER_shutdown SERVERfunc = new trpc_nonblocking_SERVER_shutdown(this,
						server_handle,
						nbticket,
						use_backwards);

				SERVERfunc.start();

				// This waits until the worker calls finished() on the ticket.
				nbticket.block();

				nbticket.cancel();

				double progress_percent[] = new double[1];
				int trpc_status_array[] = new int[1];
				int trpc_ret_array[] = new int[1];

				// Only the return slot is used; the progress and status slots are read and then
				// dropped.
				nbticket.check_progress(progress_percent,trpc_status_array,trpc_ret_array);

				nbticket = null;

				trpc_status = trpc_ret_array[0];
	
				SERVERfunc = null;
				progress_percent = null;
				trpc_status_array = null;
				trpc_ret_array = null;
		}
	}
	else
	{
		// non-blocking
		trpc_status = 0;

		// The ticket records its handle before the worker starts, so the handle is set before any
		// result is delivered.
		nbticket.server_handle = server_handle;

		trpc_nonblocking_SERVER_shutdown SERVERfunc = new trpc_nonblocking_SERVER_shutdown(this,
						server_handle,
						nbticket,
						use_backwards);

		// The worker is not joined, so the 0 returned means only that the call was started.
		SERVERfunc.start();
		SERVERfunc = null;


        }

        }


		return trpc_status;

	}

////////////
	private int trpc_blocking_SERVER_shutdown_fingerprint = -1;
	/**
	 * Encodes the two byte strings, sends SERVER_shutdown over the handle's socket and decodes a
	 * single int32 reply. It returns that reply or a negative code: -99 when the fingerprint
	 * lookup gave 0, -12 when the handle has no socket, and -3 when the reply is not exactly 4
	 * bytes.
	 */
	public int trpc_physical_trpc_blocking_SERVER_shutdown(
HarmonyServerHandle handle, // 0
byte [] username, // 1
byte [] password, // 2
HarmonyNBTicket nbticket)
	{
	int i;
	int input_index = 0, output_index = 0;
        int input_length, output_length, trpc_status = 0;
        byte [] input_param = null, output_param = null;

	int trpc_method_has_fcid = 0x10;

  	i = 0;
  	input_length = 0;
  	output_length = 0;
	boolean trpc_future = false;
  	int status[] = new int[1];
	int cancel = 0;
 
 String trpc_checkfp = "28ceba0826207ed761563913a1364cfe";
 String trpc_correctfp = "0739e452341ee0265a79b1c3d32154d0";

// The fingerprint result is cached per instance, and -1 means it has not been looked up yet.
if (trpc_blocking_SERVER_shutdown_fingerprint == -1)
{
 trpc_blocking_SERVER_shutdown_fingerprint =
	handle.trpc_client_fingerprint_lookup(trpc_checkfp,trpc_correctfp);
}

if (trpc_blocking_SERVER_shutdown_fingerprint == 0)
	return -99;

// A result of -2 is not cached. The field goes back to -1 so the next call looks it up again, and
// this call still goes ahead and sends the fingerprint string instead of "match".
if (trpc_blocking_SERVER_shutdown_fingerprint == -2)
	trpc_blocking_SERVER_shutdown_fingerprint = -1;

		if (handle == null)
		return -12;

	// The counter read, the encryption of the buffer and the call all run under the handle's
	// mutex, so calls on one handle do not interleave.
	synchronized (handle.fish_state_mutex)
	{

	long fishcounter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(handle);

	int trpc_version = handle.trpc_version;
	int encrypt = handle.encrypt;
	boolean zero_terminator = handle.zero_terminator;


	// Size rule: each argument takes one type-tag byte, plus its length and a zero terminator when
	// it is not null. For example, a 5-byte username and a null password give 1 + 6 + 1 = 8 bytes.
	i += 0;
	i++; // type tag

	if (username != null)
	{
		i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username) + 1;
	}

	i++; // type tag

	if (password != null)
	{
		i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password) + 1;
	}


	input_length += i;

  	// Both tags are always counted, so the length is at least 2 and the buffer is always
  	// allocated.
  	if (input_length > 0)
  	input_param = new byte[input_length];


	// Password is written before username, which is the reverse of the sizing order. The total is
	// the same either way, but on the wire the password comes first.
	if (password == null)
	{
		input_param[input_index++] = 0; // nil
	}
	else
	{
	// 0x10 tags a present string, and a bare 0 byte marks a null one.
	input_param[input_index++] = (byte)'\u0010';

	int security_helper = 0;

		int str_len, j;

		str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password);

		System.arraycopy(
				password,
				0,
				input_param,
				input_index,
		 		str_len);

  		// From protocol 10 the string is encrypted. From 12 this always happens; for 10 and 11
  		// only when the handle's encrypt flag is 1. Below 10 it goes out plain.
  		if (trpc_version >= 10)
  		{
		if ( (trpc_version < 12 
			? encrypt
			: 1) == 1
		) /* 1 == encrypt */
  		{
        	// The terminator is written before the loop so that it is encrypted along with the
        	// string, which covers str_len + 1 bytes.
        	input_param[input_index + str_len] = 0;

	for (j = input_index; j < input_index + str_len + 1; j++)
	{
     input_param[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(
     			input_param[j],
			(com.brirolor.harmony_core.HarmonyServerHandle)handle);
	};

		input_index += str_len + 1;
		}
		else
		{
		input_index += str_len;

           	 input_param[input_index++] = 0;
		}

  		}
  		else
  		{
		input_index += str_len;

           	input_param[input_index++] = 0;
		}

	

	}

	if (username == null)
	{
		input_param[input_index++] = 0; // nil
	}
	else
	{
	input_param[input_index++] = (byte)'\u0010';

	int security_helper = 0;

		int str_len, j;

		str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username);

		System.arraycopy(
				username,
				0,
				input_param,
				input_index,
		 		str_len);

  		if (trpc_version >= 10)
  		{
		if ( (trpc_version < 12 
			? encrypt
			: 1) == 1
		) /* 1 == encrypt */
  		{
        	input_param[input_index + str_len] = 0;

	for (j = input_index; j < input_index + str_len + 1; j++)
	{
     input_param[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(
     			input_param[j],
			(com.brirolor.harmony_core.HarmonyServerHandle)handle);
	};

		input_index += str_len + 1;
		}
		else
		{
		input_index += str_len;

           	 input_param[input_index++] = 0;
		}

  		}
  		else
  		{
		input_index += str_len;

           	input_param[input_index++] = 0;
		}

	

	}


	// A size mismatch is only logged, and the call still goes ahead.
	if (input_index != input_length)
	System.err.println("SERVER_shutdown: ERROR: input_index " + input_index + " != input_length " + input_length);

	status[0] = 0;
	cancel = 0;

	if (cancel != 0)
	{
	status[0] = -89;
	output_param = null;
	}

	// Without a socket the call is skipped and -88 is reported, which maps to -12 below.
	if (handle.m_socket == null)
	{
		status[0] = -88;
		output_param = null;
	}

	// When the cached fingerprint is 1 the call sends "match"; in every other case it sends the
	// expected fingerprint itself.
	if (
	status[0] == 0)
	if (trpc_blocking_SERVER_shutdown_fingerprint == 1)
	output_param = handle.m_socket.trpc_call(
			"SERVER_shutdown", /* function */
			input_param, /* input param */
			status, /* call status */
			trpc_version, /* trpc protocol version */
			1,
			21,

	handle.timeout,
	trpc_future?1:0,
	 fishcounter,
	"match"

			, nbticket
			); // return/output param
	else
	output_param = handle.m_socket.trpc_call(
			"SERVER_shutdown", /* function */
			input_param, /* input param */
			status, /* call status */
			trpc_version, /* trpc protocol version */
			1,
			21,

	handle.timeout,
	trpc_future?1:0,
	 fishcounter,
	"0739e452341ee0265a79b1c3d32154d0"

			, nbticket
			); // return/output param

	// A missing reply with a non-negative status is treated as -1030, which maps to -10.
	if (output_param != null)
	output_length = output_param.length;
	else
	if (status[0] >= 0)
	status[0] = -1030;

	input_param = null;

		    // Transport codes are mapped to the API's codes. -2 is kept as it is, and any code not
		    // listed becomes -100. Setting output_length negative skips decoding the reply.
		    if (status[0] < 0)
		    {
                    output_length = status[0];
                    trpc_status = status[0];
		    if (trpc_status == -2)
			trpc_status = -2;
		    else
		    if (trpc_status == -4)
			trpc_status = -99;
		    else
		    if (trpc_status == -90)
	               trpc_status = -102;
		    else
		    if (trpc_status == -1027)
	               trpc_status = -103;
		    else
		    if (trpc_status == -1030)
                       trpc_status = -10;
		    else
		    if (trpc_status == -1035)
	               trpc_status = -60;
		    else
		    if (trpc_status == -89)
	               trpc_status = -41;
		    else
		    if (trpc_status == -88)
	               trpc_status = -12;
		    else
		    if (trpc_status == -87)
	               trpc_status = -24;
		    else
                    trpc_status = -100;
		    }

  		if (output_length >= 0)
		{

	// The reply must be exactly one int32, decoded with the same version and encrypt settings as
	// the request.
	trpc_status = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_param,output_index,trpc_version,
						(com.brirolor.harmony_core.HarmonyServerHandle)handle, encrypt);
	output_index += 4;

		if (output_index != output_length)
		{
		System.err.println("SERVER_shutdown: ERROR: output_index " + output_index + " != output_length " + output_length);
		trpc_status = -3; //protocol error
		}
		}

	i = 0;
  	input_length = 0;
  	output_length = 0;
	output_index = 0;

	input_param = null;
	output_param = null;

	}

	return trpc_status;
	}

	/**
	 * Worker for the physical call. It is queued on the handle through addFunction rather than
	 * started here.
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_shutdown extends Thread
	{
		private final HarmonySERVER SERVERParent;

		HarmonyServerHandle server_handle;

		byte [] username;
		int username_is_null;

		byte [] password;
		int password_is_null;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		public trpc_physical_trpc_nonblocking_SERVER_shutdown(HarmonySERVER SERVERParent_,HarmonyServerHandle server,byte [] username_,byte [] password_,HarmonyNBTicket nb_,int trpc_use_backwards_)
		{
			super("trpc_physical_trpc_nonblocking_SERVER_shutdown_thread");

			SERVERParent = SERVERParent_;

			username_is_null = 0;
			password_is_null = 0;

			server_handle = server;
			username = username_;
			password = password_;
			nbticket = nb_;
			trpc_use_backwards = trpc_use_backwards_;
		}

		public void free()
		{
			server_handle = null;
			username = null;
			password = null;
			nbticket = null;
		}
		
		public void run()
		{
			int trpc_status = 0;


			// When trpc_use_backwards is nonzero no call is made, and the ticket is finished with
			// 0.
			if(trpc_use_backwards == 0)
				trpc_status = SERVERParent.trpc_physical_trpc_blocking_SERVER_shutdown(
			               server_handle,
					username,
					password,
					nbticket);

			if (nbticket != null)
				nbticket.finished(trpc_status);
			
			free();
		}
	}

	/**
	 * This has the same blocking and non-blocking contract as shutdown, but use_backwards is
	 * always 0. The worker is queued on server_handle, so the handle is dereferenced on every
	 * path.
	 */
	public int trpc_physical_SERVER_shutdown(
			HarmonyServerHandle server_handle,
			byte [] username,
			byte [] password,
			HarmonyNBTicket nbticket)
	{
		int trpc_status = 0;
		int use_backwards = 0;
		int parm_error = 0;
		int trpc_method_returns_void = 0;
		int trpc_expects_array = 0;

      	if (parm_error == 0)
	{

	if (nbticket == null)
	{
		// blocking
		if (use_backwards == 0)
		{
				nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();

				// After queueing, the caller blocks on the private ticket until the worker
				// finishes it.
				server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_shutdown(this,
						server_handle,
						username,
						password,
						nbticket,
						use_backwards));

				nbticket.block();

				nbticket.cancel();

				double progress_percent[] = new double[1];
				int trpc_status_array[] = new int[1];
				int trpc_ret_array[] = new int[1];

				nbticket.check_progress(progress_percent,trpc_status_array,trpc_ret_array);

				nbticket = null;

				trpc_status = trpc_ret_array[0];
		}
	}
	else
	{
		// non-blocking
		trpc_status = 0;

		nbticket.server_handle = server_handle;

		server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_shutdown(this,
						server_handle,
						username,
						password,
						nbticket,
						use_backwards));
        }

        }


		return trpc_status;

	}

	/**
	 * Same worker pattern as the shutdown worker, for SERVER_clear.
	 */
	public static class trpc_nonblocking_SERVER_clear extends Thread
	{
		private final HarmonySERVER SERVERParent;

		HarmonyServerHandle server_handle;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_clear(HarmonySERVER SERVERParent_,HarmonyServerHandle server,HarmonyNBTicket nb_,int trpc_use_backwards_)
		{
			super("trpc_nonblocking_SERVER_clear_thread");

			SERVERParent = SERVERParent_;

			server_handle = server;
			nbticket = nb_;
			trpc_use_backwards = trpc_use_backwards_;
		}

		public void free()
		{
			server_handle = null;
			nbticket = null;
		}
		
		public void run()
		{
			int trpc_status = 0;


			if(trpc_use_backwards == 0)
				trpc_status = SERVERParent.trpc_blocking_SERVER_clear(
			               server_handle,
					nbticket);
			else
				trpc_status = new com.brirolor.harmony_bridge.BridgeSERVER().clear(
			               server_handle,
					nbticket);

			if (nbticket != null)
				nbticket.finished(trpc_status);
			
			free();
		}
	}

	/**
	 * Same contract as shutdown: it returns the status in blocking mode, and 0 at once when a
	 * ticket is given.
	 */
	public int clear(
			HarmonyServerHandle server_handle,
			HarmonyNBTicket nbticket)
	{
		int trpc_status = 0;
		int use_backwards;
		int parm_error = 0;
		int trpc_method_returns_void = 0;
		int trpc_expects_array = 0;

                use_backwards = 0;

		if (server_handle != null)
		if (server_handle.backwards)
		{
		    use_backwards = 1;
		}

      	if (parm_error == 0)
	{

	if (nbticket == null)
	{
		// blocking
		if (use_backwards != 0)
		{
			trpc_status = new com.brirolor.harmony_bridge.BridgeSERVER().clear(
					server_handle,
					nbticket);
		}
		else
		{
				nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();

				trpc_nonblocking_SERVER_clear SERVERfunc = new trpc_nonblocking_SERVER_clear(this,
						server_handle,
						nbticket,
						use_backwards);

				SERVERfunc.start();

				nbticket.block();

				nbticket.cancel();

				double progress_percent[] = new double[1];
				int trpc_status_array[] = new int[1];
				int trpc_ret_array[] = new int[1];

				nbticket.check_progress(progress_percent,trpc_status_array,trpc_ret_array);

				nbticket = null;

				trpc_status = trpc_ret_array[0];
	
				SERVERfunc = null;
				progress_percent = null;
				trpc_status_array = null;
				trpc_ret_array = null;
		}
	}
	else
	{
		// non-blocking
		trpc_status = 0;

		nbticket.server_handle = server_handle;

		trpc_nonblocking_SERVER_clear SERVERfunc = new trpc_nonblocking_SERVER_clear(this,
						server_handle,
						nbticket,
						use_backwards);

		SERVERfunc.start();
		SERVERfunc = null;


        }

        }


		return trpc_status;

	}

////////////
	private int trpc_blocking_SERVER_clear_fingerprint = -1;
	/**
	 * Same encoding, fingerprint caching and status mapping as the shutdown call, with its own
	 * fingerprint field and strings.
	 */
	public int trpc_physical_trpc_blocking_SERVER_clear(
HarmonyServerHandle handle, // 0
byte [] username, // 1
byte [] password, // 2
HarmonyNBTicket nbticket)
	{
	int i;
	int input_index = 0, output_index = 0;
        int input_length, output_length, trpc_status = 0;
        byte [] input_param = null, output_param = null;

	int trpc_method_has_fcid = 0x10;

  	i = 0;
  	input_length = 0;
  	output_length = 0;
	boolean trpc_future = false;
  	int status[] = new int[1];
	int cancel = 0;
 
 String trpc_checkfp = "f4ad11a98184900007c0f8a6811fce7e";
 String trpc_correctfp = "dc8960556eebeb194fe5a39614a5e59c";

if (trpc_blocking_SERVER_clear_fingerprint == -1)
{
 trpc_blocking_SERVER_clear_fingerprint =
	handle.trpc_client_fingerprint_lookup(trpc_checkfp,trpc_correctfp);
}

if (trpc_blocking_SERVER_clear_fingerprint == 0)
	return -99;

// A result of -2 resets the cache so the next call looks it up again.
if (trpc_blocking_SERVER_clear_fingerprint == -2)
	trpc_blocking_SERVER_clear_fingerprint = -1;

		if (handle == null)
		return -12;

	synchronized (handle.fish_state_mutex)
	{

	long fishcounter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(handle);

	int trpc_version = handle.trpc_version;
	int encrypt = handle.encrypt;
	boolean zero_terminator = handle.zero_terminator;


	i += 0;
	i++; // type tag

	if (username != null)
	{
		i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username) + 1;
	}

	i++; // type tag

	if (password != null)
	{
		i += com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password) + 1;
	}


	input_length += i;

  	if (input_length > 0)
  	input_param = new byte[input_length];


	// The password goes on the wire before the username.
	if (password == null)
	{
		input_param[input_index++] = 0; // nil
	}
	else
	{
	input_param[input_index++] = (byte)'\u0010';

	int security_helper = 0;

		int str_len, j;

		str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(password);

		System.arraycopy(
				password,
				0,
				input_param,
				input_index,
		 		str_len);

  		if (trpc_version >= 10)
  		{
		// Encryption always applies from version 12, and for 10 and 11 only when encrypt is 1. The
		// terminator is included.
		if ( (trpc_version < 12 
			? encrypt
			: 1) == 1
		) /* 1 == encrypt */
  		{
        	input_param[input_index + str_len] = 0;

	for (j = input_index; j < input_index + str_len + 1; j++)
	{
     input_param[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(
     			input_param[j],
			(com.brirolor.harmony_core.HarmonyServerHandle)handle);
	};

		input_index += str_len + 1;
		}
		else
		{
		input_index += str_len;

           	 input_param[input_index++] = 0;
		}

  		}
  		else
  		{
		input_index += str_len;

           	input_param[input_index++] = 0;
		}

	

	}

	if (username == null)
	{
		input_param[input_index++] = 0; // nil
	}
	else
	{
	input_param[input_index++] = (byte)'\u0010';

	int security_helper = 0;

		int str_len, j;

		str_len = com.brirolor.harmony_core.EFRPCUtility.bytestrlen(username);

		System.arraycopy(
				username,
				0,
				input_param,
				input_index,
		 		str_len);

  		if (trpc_version >= 10)
  		{
		if ( (trpc_version < 12 
			? encrypt
			: 1) == 1
		) /* 1 == encrypt */
  		{
        	input_param[input_index + str_len] = 0;

	for (j = input_index; j < input_index + str_len + 1; j++)
	{
     input_param[j] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(
     			input_param[j],
			(com.brirolor.harmony_core.HarmonyServerHandle)handle);
	};

		input_index += str_len + 1;
		}
		else
		{
		input_index += str_len;

           	 input_param[input_index++] = 0;
		}

  		}
  		else
  		{
		input_index += str_len;

           	input_param[input_index++] = 0;
		}

	

	}


	if (input_index != input_length)
	System.err.println("SERVER_clear: ERROR: input_index " + input_index + " != input_length " + input_length);

	status[0] = 0;
	cancel = 0;

	if (cancel != 0)
	{
	status[0] = -89;
	output_param = null;
	}

	if (handle.m_socket == null)
	{
		status[0] = -88;
		output_param = null;
	}

	if (
	status[0] == 0)
	if (trpc_blocking_SERVER_clear_fingerprint == 1)
	output_param = handle.m_socket.trpc_call(
			"SERVER_clear", /* function */
			input_param, /* input param */
			status, /* call status */
			trpc_version, /* trpc protocol version */
			1,
			21,

	handle.timeout,
	trpc_future?1:0,
	 fishcounter,
	"match"

			, nbticket
			); // return/output param
	else
	output_param = handle.m_socket.trpc_call(
			"SERVER_clear", /* function */
			input_param, /* input param */
			status, /* call status */
			trpc_version, /* trpc protocol version */
			1,
			21,

	handle.timeout,
	trpc_future?1:0,
	 fishcounter,
	"dc8960556eebeb194fe5a39614a5e59c"

			, nbticket
			); // return/output param

	if (output_param != null)
	output_length = output_param.length;
	else
	if (status[0] >= 0)
	status[0] = -1030;

	input_param = null;

		    if (status[0] < 0)
		    {
                    output_length = status[0];
                    trpc_status = status[0];
		    if (trpc_status == -2)
			trpc_status = -2;
		    else
		    if (trpc_status == -4)
			trpc_status = -99;
		    else
		    if (trpc_status == -90)
	               trpc_status = -102;
		    else
		    if (trpc_status == -1027)
	               trpc_status = -103;
		    else
		    if (trpc_status == -1030)
                       trpc_status = -10;
		    else
		    if (trpc_status == -1035)
	               trpc_status = -60;
		    else
		    if (trpc_status == -89)
	               trpc_status = -41;
		    else
		    if (trpc_status == -88)
	               trpc_status = -12;
		    else
		    if (trpc_status == -87)
	               trpc_status = -24;
		    else
                    trpc_status = -100;
		    }

  		if (output_length >= 0)
		{

	// The reply must be exactly 4 bytes, or the result is -3.
	trpc_status = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_param,output_index,trpc_version,
						(com.brirolor.harmony_core.HarmonyServerHandle)handle, encrypt);
	output_index += 4;

		if (output_index != output_length)
		{
		System.err.println("SERVER_clear: ERROR: output_index " + output_index + " != output_length " + output_length);
		trpc_status = -3; //protocol error
		}
		}

	i = 0;
  	input_length = 0;
  	output_length = 0;
	output_index = 0;

	input_param = null;
	output_param = null;

	}

	return trpc_status;
	}

	/**
	 * Physical worker for SERVER_clear. It runs the call only when trpc_use_backwards is 0.
	 */
	public static class trpc_physical_trpc_nonblocking_SERVER_clear extends Thread
	{
		private final HarmonySERVER SERVERParent;

		HarmonyServerHandle server_handle;

		byte [] username;
		int username_is_null;

		byte [] password;
		int password_is_null;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		public trpc_physical_trpc_nonblocking_SERVER_clear(HarmonySERVER SERVERParent_,HarmonyServerHandle server,byte [] username_,byte [] password_,HarmonyNBTicket nb_,int trpc_use_backwards_)
		{
			super("trpc_physical_trpc_nonblocking_SERVER_clear_thread");

			SERVERParent = SERVERParent_;

			username_is_null = 0;
			password_is_null = 0;

			server_handle = server;
			username = username_;
			password = password_;
			nbticket = nb_;
			trpc_use_backwards = trpc_use_backwards_;
		}

		public void free()
		{
			server_handle = null;
			username = null;
			password = null;
			nbticket = null;
		}
		
		public void run()
		{
			int trpc_status = 0;


			if(trpc_use_backwards == 0)
				trpc_status = SERVERParent.trpc_physical_trpc_blocking_SERVER_clear(
			               server_handle,
					username,
					password,
					nbticket);

			if (nbticket != null)
				nbticket.finished(trpc_status);
			
			free();
		}
	}

	/**
	 * This always takes the non-backwards path and queues the worker on the handle.
	 */
	public int trpc_physical_SERVER_clear(
			HarmonyServerHandle server_handle,
			byte [] username,
			byte [] password,
			HarmonyNBTicket nbticket)
	{
		int trpc_status = 0;
		int use_backwards = 0;
		int parm_error = 0;
		int trpc_method_returns_void = 0;
		int trpc_expects_array = 0;

      	if (parm_error == 0)
	{

	if (nbticket == null)
	{
		// blocking
		if (use_backwards == 0)
		{
				nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();

				server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clear(this,
						server_handle,
						username,
						password,
						nbticket,
						use_backwards));

				nbticket.block();

				nbticket.cancel();

				double progress_percent[] = new double[1];
				int trpc_status_array[] = new int[1];
				int trpc_ret_array[] = new int[1];

				nbticket.check_progress(progress_percent,trpc_status_array,trpc_ret_array);

				nbticket = null;

				trpc_status = trpc_ret_array[0];
		}
	}
	else
	{
		// non-blocking
		trpc_status = 0;

		nbticket.server_handle = server_handle;

		server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_clear(this,
						server_handle,
						username,
						password,
						nbticket,
						use_backwards));
        }

        }


		return trpc_status;

	}

	/**
	 * Worker for restoreDefaults with the same pattern: it runs the call, finishes the ticket and
	 * then drops its references.
	 */
	public static class trpc_nonblocking_SERVER_restoreDefaults extends Thread
	{
		private final HarmonySERVER SERVERParent;

		HarmonyServerHandle server_handle;

		HarmonyNBTicket nbticket;

		int trpc_use_backwards;

		public trpc_nonblocking_SERVER_restoreDefaults(HarmonySERVER SERVERParent_,HarmonyServerHandle server,HarmonyNBTicket nb_,int trpc_use_backwards_)
		{
			super("trpc_nonblocking_SERVER_restoreDefaults_thread");

			SERVERParent = SERVERParent_;

			server_handle = server;
			nbticket = nb_;
			trpc_use_backwards = trpc_use_backwards_;
		}

		public void free()
		{
			server_handle = null;
			nbticket = null;
		}
		
		public void run()
		{
			int trpc_status = 0;


			if(trpc_use_backwards == 0)
				trpc_status = SERVERParent.trpc_blocking_SERVER_restoreDefaults(
			               server_handle,
					nbticket);
			else
				trpc_status = new com.brirolor.harmony_bridge.BridgeSERVER().restoreDefaults(
			               server_handle,
					nbticket);

			if (nbticket != null)
				nbticket.finished(trpc_status);
			
			free();
		}
	}

}
