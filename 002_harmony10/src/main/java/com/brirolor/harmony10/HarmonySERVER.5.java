package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client stubs for SERVER_saveConfiguration and SERVER_restoreConfiguration. Each operation has a
 * public entry point, a worker thread, and a blocking physical stub that packs the operands, makes
 * the RPC and maps status codes.
 */
public class HarmonySERVER {

/**
 * Worker that runs one saveConfiguration call and hands the result to its ticket. A nonzero
 * trpc_use_backwards sends the call through BridgeSERVER instead of the RPC stub.
 */
public class trpc_nonblocking_SERVER_saveConfiguration extends Thread {
	HarmonyServerHandle
              server_handle;
	byte[] filename;
	int filename_is_null  ;
	HarmonyNBTicket  nbticket;
	int     trpc_use_backwards;

        public trpc_nonblocking_SERVER_saveConfiguration(HarmonyServerHandle C_server_handle, byte[] C_filename, HarmonyNBTicket C_HarmonyNBTicket, int C_bridge_debug) {
                super("trpc_nonblocking_SERVER_saveConfiguration_thread");
                filename_is_null = 0;
		server_handle = C_server_handle;
		filename = C_filename;
		nbticket = C_HarmonyNBTicket;
		trpc_use_backwards = C_bridge_debug;
        }

	/**
	 * Drops the references once the call is over, so a finished thread object does not keep the
	 * handle, filename or ticket reachable.
	 */
	public void free () {
		server_handle = null;
		filename = null;
		nbticket = null;
	}

    public void run () {
        int msgid = 0;
	if (trpc_use_backwards == 0) {
		msgid = trpc_blocking_SERVER_saveConfiguration(server_handle, filename, nbticket);
	}
	else {
		 msgid= new BridgeSERVER().saveConfiguration(server_handle, filename, nbticket);
	}
        // Notify our NBTicket 
        if (nbticket != null) {
        	// The ticket is the only way the result leaves this thread; with no ticket the result
        	// is dropped.
        	nbticket.finished(msgid);
        }
        free();
    }
}

/**
 * With no ticket the call is synchronous and returns the result. With a ticket it returns 0 at
 * once and the result arrives through nbticket.finished. A handle marked backwards goes through
 * BridgeSERVER.
 */
public int saveConfiguration(HarmonyServerHandle server_handle, byte[] filename, HarmonyNBTicket nbticket) {
	int msgid = 0;
	int trpc_use_physical = 0;
	int trpc_use_backwards = 0;
	int defer_except = 0;
	// A null handle leaves backwards off and is passed on unchecked.
	if (server_handle != null && server_handle.backwards == true) {
		trpc_use_backwards = 1;
	}
	if (defer_except == 0) {
		if (nbticket == null) {
		    /* If we are using bridge, don't use threads. */
			if (trpc_use_backwards != 0) {
				msgid = new BridgeSERVER().saveConfiguration(server_handle, filename, nbticket);
			}
			else {
			// The synchronous path still runs on a worker thread, using a private ticket; block()
			// waits for that worker to report.
			HarmonyNBTicket Tnbticket = new HarmonyNBTicket();
			HarmonySERVER.trpc_nonblocking_SERVER_saveConfiguration nbserver = new HarmonySERVER.trpc_nonblocking_SERVER_saveConfiguration( server_handle, filename, Tnbticket, trpc_use_backwards);
			nbserver.start();
	            	Tnbticket.block();
	            	Tnbticket.cancel();
	            	double[] pdone_amount = new double[1];
	            	int[] finished = new int[1];
	            	int[] error_code = new int[1];
	            	Tnbticket.check_progress(pdone_amount, finished, error_code);
	            	// The worker's return value comes back as the ticket's error code.
	            	msgid = error_code[0];
			}
		}
		else {
        		msgid = 0;
		// Set before start() so the ticket already refers to the handle when the worker reports.
		nbticket.server_handle = server_handle;
		HarmonySERVER.trpc_nonblocking_SERVER_saveConfiguration nbserver = new HarmonySERVER.trpc_nonblocking_SERVER_saveConfiguration( server_handle, filename, nbticket, trpc_use_backwards);
		nbserver.start();
		}
	}
	return msgid;
}
/* Cached result of the fingerprint lookup for this operation;
** -1 means the lookup has not been done yet.
*/
private int trpc_blocking_SERVER_saveConfiguration_fingerprint                        = -1;
/**
 * Blocking stub. Returns the server's 32-bit result or a negative code: -99 when the operation is
 * not accepted, -12 with no socket, -3 for a reply of the wrong size, and the codes mapped from
 * transport status below.
 */
public int trpc_physical_trpc_blocking_SERVER_saveConfiguration(
		HarmonyServerHandle handle,
		byte[] username, byte[] password,
		byte[] filename, HarmonyNBTicket nbticket  ) {
	int                 size_operand_0, input_length;
	int                 client_endian;
	int                 encrypt;
	boolean             zero_terminator;
	int                 input_index = 0;
	int                 output_length = 0;
	int                 output_index = 0;
	long                fish_last_time;
	int                 k_fingerprint_rev_byte = 16;
	byte[] input_buf = null;
	byte[] output_buf = null;
    HarmonyServerHandle locked_handle = handle;

	//  Implements a stub for the EFI RPC channel

	int value_0 = 0;

	// The fingerprint lookup is done once and cached in the field;
	// a result of 0 means the server does not accept this operation.
    String ms_fingerprint  = "17be345bb1a1aba665cd2e68586235b4";
    String oplist_fingerprint = "0be2bf3896033fdf16248ce51bf6a120";

	if (trpc_blocking_SERVER_saveConfiguration_fingerprint == -1) {
		trpc_blocking_SERVER_saveConfiguration_fingerprint = handle.trpc_client_fingerprint_lookup(ms_fingerprint, oplist_fingerprint);
	}
	if (trpc_blocking_SERVER_saveConfiguration_fingerprint == 0) {
		return -99;
	}
	// -2 clears the cache so the next call repeats the lookup. This call still goes ahead, sending
	// the oplist fingerprint rather than "match".
	if (trpc_blocking_SERVER_saveConfiguration_fingerprint == -2) {
		trpc_blocking_SERVER_saveConfiguration_fingerprint = -1;
	}
	if ( handle == null ) {
			return -12;
	}
	// Reading the fish counter, encrypting the operands and making the call all happen under the
	// handle's mutex, so calls that share a handle do not interleave.
	synchronized (locked_handle.fish_state_mutex) {
		size_operand_0 = 0;
		fish_last_time = EFRPCUtility.getFishCounter(locked_handle);
		client_endian = 0;
		// The value is the protocol version; the packing below compares it with 10 and 12.
		client_endian = handle.trpc_version;
		encrypt = handle.encrypt;

		zero_terminator = handle.zero_terminator;
		/* Lets add up the size parms: */
		input_length = 0;
		// One byte for the operand marker
		size_operand_0+=1; 

		if ( username != null)
		{
			// Each operand takes one marker byte, plus its bytes and a terminator when non-null.
			// Example: username "ab", password null and filename "x.cfg" give (1+3)+1+(1+6)=12.
			size_operand_0 += EFRPCUtility.bytestrlen(username) + 1;
		} 

		// One byte for the operand marker
		size_operand_0+=1; 

		if ( password != null)
		{
			size_operand_0 += EFRPCUtility.bytestrlen(password) + 1;
		} 

		// One byte for the operand marker
		size_operand_0+=1; 

		if ( filename != null)
		{
			size_operand_0 += EFRPCUtility.bytestrlen(filename) + 1;
		} 


		size_operand_0+= 0;
		/* Now lets size the whole request worst case: */
		input_length = 0 + 
			size_operand_0 + 
			0;
		input_index = 0;
		/* Ok, lets pack the params in order           */
		
		if ( input_length > 0) {
			// The length is always at least 3, since every operand reserves its marker byte.
			input_buf = new byte[input_length];
		}

		// The wire order is filename, password, username. The sizing above adds to the same total
		// in any order. A null operand is a single zero byte with no marker.
		if ( filename == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int filename_len          = EFRPCUtility.bytestrlen(filename);
			System.arraycopy(filename, 0, input_buf, input_index, filename_len);
			// The filename is encrypted only when the version is 10 or more and encrypt is 1. The
			// terminator is written before the loop so that it is encrypted too.
			if ( (client_endian >= 10) && (encrypt == 1) ) {
				input_buf[input_index + filename_len] = 0;
				for (int i = input_index; i < input_index + filename_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += filename_len + 1;
			} else {
				input_index += filename_len;
				input_buf[input_index++] = 0;
			}
		}

		if ( password == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int password_len          = EFRPCUtility.bytestrlen(password);
			System.arraycopy(password, 0, input_buf, input_index, password_len);
			// From version 12 the password is always encrypted, whatever the encrypt flag says.
			// Versions 10 and 11 follow the flag, and earlier versions send it plain.
			if ( (client_endian >= 10) && ((client_endian < 12 ? encrypt : 1) == 1) ) {
				input_buf[input_index + password_len] = 0;
				for (int i = input_index; i < input_index + password_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += password_len + 1;
			} else {
				input_index += password_len;
				input_buf[input_index++] = 0;
			}
		}

		if ( username == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int username_len          = EFRPCUtility.bytestrlen(username);
			System.arraycopy(username, 0, input_buf, input_index, username_len);
			// Same rule as the password.
			if ( (client_endian >= 10) && ((client_endian < 12 ? encrypt : 1) == 1) ) {
				input_buf[input_index + username_len] = 0;
				for (int i = input_index; i < input_index + username_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += username_len + 1;
			} else {
				input_index += username_len;
				input_buf[input_index++] = 0;
			}
		}

		// A mismatch is only logged; the request is still sent.
		if ( input_index != input_length ) {
			System.err.println( "SERVER_saveConfiguration:" + " ERROR: input_index " + input_index + " != input_length " + input_length  );
		}
		//  Ok at this stage, we have done the packing of the request buffer
		//  so we can now make the remote call.
		int[] status = new int[1];
		status[0] = 0;
		/* Code the abort test               */
		if  ( false ) {
			/* status[0] is ABORTED */
			status[0] = -89;
			output_buf = null;
		}
		// Check that the handle still has a socket
		if ( handle.m_socket == null ) {
			status[0] = -88;
			output_buf = null;
		}
		if ( status[0] == 0) {
			// A fingerprint of 1 sends "match" in place of the oplist fingerprint.
			if (trpc_blocking_SERVER_saveConfiguration_fingerprint == 1) {
				output_buf = handle.m_socket.trpc_call("SERVER_saveConfiguration",    		
						input_buf, status, client_endian,
						1, 
						21, handle.timeout, 0, fish_last_time, 
						"match", nbticket);
			} else {
				output_buf = handle.m_socket.trpc_call("SERVER_saveConfiguration",    		
						input_buf, status, client_endian,
						1, 
						21, handle.timeout, 0, fish_last_time, 
						oplist_fingerprint, nbticket);
			}
		}
		// A missing reply with no error status becomes -1030, so it is reported as -10.
		if ( output_buf != null ) {
			output_length = output_buf.length;
		} else if ( status[0] >= 0 ) {
			/* we got no buffer containing the response 
			   Set this to something negative */
			status[0] = -1030;
		}
		//  We either have a new result size, extracted from the 
		// output buffer, or and error indication from the transport.
		
		if (status[0] < 0) {
			/* Its an error */
			output_length = status[0];
			// Transport statuses map to return codes here; any negative status not listed becomes
			// -100.
			if ( status[0] == -2 ) {
				return -2;
			}
			if ( status[0] == -4 ) {
				return -99;
			}
			if ( status[0] == -90 ) {
				return -102;
			}
			if ( status[0] == -1027 ) {
				return -103;
			}
			if ( status[0] == -1030 ) {
				return -10;
			}
			if ( status[0] == -1035 ) {
				return -60;
			}
			if ( status[0] == -89 ) {
				return -41;
			}
			if ( status[0] == -88 ) {
				return -12;
			}
			if ( status[0] == -87 ) {
				return -24;
			} else {
				return -100;
			} 
		}
		// Unpack the return value, a 32 bit signed integer
		value_0= EFRPCUtility.bufferToint32(output_buf, output_index, client_endian, locked_handle, encrypt);
		// The reply must be exactly one 4-byte integer. Any other length returns -3 instead of the
		// decoded value.
		output_index += 4;
		if ( output_index != output_length ) {
			System.err.println( "SERVER_saveConfiguration:" + " ERROR: output_index " + output_index + " != output_length " + output_length  );
			value_0 = -3;
		}
	}

	//   Returning the return value 
	return value_0;
}
/* -------------------------------------------------------
 * These Calls support the non blocking RPC invocation
 */
public class trpc_physical_trpc_nonblocking_SERVER_saveConfiguration extends Thread {
	/**
	 * Worker for the physical stub. With a nonzero trpc_use_backwards, run() makes no call and
	 * reports 0.
	 */
	HarmonyServerHandle
              server_handle;
	byte[] username;
	int username_is_null  ;
	byte[] password;
	int password_is_null  ;
	byte[] filename;
	int filename_is_null  ;
	HarmonyNBTicket  nbticket;
	int   trpc_use_backwards;

        public trpc_physical_trpc_nonblocking_SERVER_saveConfiguration(
				HarmonyServerHandle C_server_handle, byte[] C_username, byte[] C_password, byte[] C_filename, HarmonyNBTicket C_HarmonyNBTicket, int C_bridge_debug) {
                super("trpc_physical_trpc_nonblocking_SERVER_saveConfiguration_thread");
                username_is_null = 0;
                password_is_null = 0;
                filename_is_null = 0;
		server_handle = C_server_handle;
		username = C_username;
		password = C_password;
		filename = C_filename;
		nbticket = C_HarmonyNBTicket;
		trpc_use_backwards = C_bridge_debug;
        }

	public void free () {
		server_handle = null;
		username = null;
		password = null;
		filename = null;
		nbticket = null;
	}

    public void run () {
        int msgid = 0;
    
	if (trpc_use_backwards == 0) {
		msgid = trpc_physical_trpc_blocking_SERVER_saveConfiguration(server_handle, username, password, filename, nbticket);
	}
        if (nbticket != null) {
        	nbticket.finished(msgid);
        }
        free();
    }
}

/**
 * Physical entry point. The worker goes to server_handle.addFunction instead of being started
 * here, so server_handle must be non-null. trpc_use_backwards is always 0, so with no ticket the
 * call always blocks for the result.
 */
public int trpc_physical_SERVER_saveConfiguration(
		HarmonyServerHandle server_handle,
		byte[] username, byte[] password,
		byte[] filename, HarmonyNBTicket nbticket) {
	int msgid = 0;
	int trpc_use_physical = 0;
	int trpc_use_backwards = 0;
	int defer_except = 0;
	if (defer_except == 0) {
		if (nbticket == null) {
			if (trpc_use_backwards == 0) {
			HarmonyNBTicket Tnbticket = new HarmonyNBTicket();
			HarmonySERVER.trpc_physical_trpc_nonblocking_SERVER_saveConfiguration nbserver =
					new HarmonySERVER.trpc_physical_trpc_nonblocking_SERVER_saveConfiguration( server_handle, username, password, filename, Tnbticket, trpc_use_backwards);
			server_handle.addFunction(nbserver);
	            	// Waits on the private ticket; the result is then read back as its error code.
	            	Tnbticket.block();
	            	Tnbticket.cancel();
	            	double[] pdone_amount = new double[1];
	            	int[] finished = new int[1];
	            	int[] error_code = new int[1];
	            	Tnbticket.check_progress(pdone_amount, finished, error_code);
	            	msgid = error_code[0];
			}
		}
		else {
        		msgid = 0;
		// Set before the worker is handed over, so the ticket refers to the handle before any
		// report.
		nbticket.server_handle = server_handle;
		HarmonySERVER.trpc_physical_trpc_nonblocking_SERVER_saveConfiguration nbserver =
				new HarmonySERVER.trpc_physical_trpc_nonblocking_SERVER_saveConfiguration( server_handle, username, password, filename, nbticket, trpc_use_backwards);
		server_handle.addFunction(nbserver);
		}
	}
	return msgid;
}
/**
 * Worker for restoreConfiguration, with the same routing and ticket rules as the saveConfiguration
 * worker.
 */
public class trpc_nonblocking_SERVER_restoreConfiguration extends Thread {
	HarmonyServerHandle
              server_handle;
	byte[] filename;
	int filename_is_null  ;
	HarmonyNBTicket  nbticket;
	int     trpc_use_backwards;

        public trpc_nonblocking_SERVER_restoreConfiguration(HarmonyServerHandle C_server_handle, byte[] C_filename, HarmonyNBTicket C_HarmonyNBTicket, int C_bridge_debug) {
                super("trpc_nonblocking_SERVER_restoreConfiguration_thread");
                filename_is_null = 0;
		server_handle = C_server_handle;
		filename = C_filename;
		nbticket = C_HarmonyNBTicket;
		trpc_use_backwards = C_bridge_debug;
        }

	public void free () {
		server_handle = null;
		filename = null;
		nbticket = null;
	}

    public void run () {
        int msgid = 0;
	if (trpc_use_backwards == 0) {
		msgid = trpc_blocking_SERVER_restoreConfiguration(server_handle, filename, nbticket);
	}
	else {
		 msgid= new BridgeSERVER().restoreConfiguration(server_handle, filename, nbticket);
	}
        // Notify our NBTicket 
        if (nbticket != null) {
        	nbticket.finished(msgid);
        }
        free();
    }
}

/**
 * The same contract as saveConfiguration: synchronous without a ticket, otherwise 0 now and the
 * result later through the ticket.
 */
public int restoreConfiguration(HarmonyServerHandle server_handle, byte[] filename, HarmonyNBTicket nbticket) {
	int msgid = 0;
	int trpc_use_physical = 0;
	int trpc_use_backwards = 0;
	int defer_except = 0;
	if (server_handle != null && server_handle.backwards == true) {
		trpc_use_backwards = 1;
	}
	if (defer_except == 0) {
		if (nbticket == null) {
		    /* If we are using bridge, don't use threads. */
			if (trpc_use_backwards != 0) {
				msgid = new BridgeSERVER().restoreConfiguration(server_handle, filename, nbticket);
			}
			else {
			HarmonyNBTicket Tnbticket = new HarmonyNBTicket();
			HarmonySERVER.trpc_nonblocking_SERVER_restoreConfiguration nbserver = new HarmonySERVER.trpc_nonblocking_SERVER_restoreConfiguration( server_handle, filename, Tnbticket, trpc_use_backwards);
			nbserver.start();
	            	Tnbticket.block();
	            	Tnbticket.cancel();
	            	double[] pdone_amount = new double[1];
	            	int[] finished = new int[1];
	            	int[] error_code = new int[1];
	            	Tnbticket.check_progress(pdone_amount, finished, error_code);
	            	msgid = error_code[0];
			}
		}
		else {
        		msgid = 0;
		// Set before start() so the ticket already refers to the handle when the worker reports.
		nbticket.server_handle = server_handle;
		HarmonySERVER.trpc_nonblocking_SERVER_restoreConfiguration nbserver = new HarmonySERVER.trpc_nonblocking_SERVER_restoreConfiguration( server_handle, filename, nbticket, trpc_use_backwards);
		nbserver.start();
		}
	}
	return msgid;
}
/* Cached result of the fingerprint lookup for this operation;
** -1 means the lookup has not been done yet.
*/
private int trpc_blocking_SERVER_restoreConfiguration_fingerprint                        = -1;
/**
 * Blocking stub for restoreConfiguration. Fingerprint caching, locking, operand layout, encryption
 * rules and status mapping match the saveConfiguration stub.
 */
public int trpc_physical_trpc_blocking_SERVER_restoreConfiguration(
		HarmonyServerHandle handle,
		byte[] username, byte[] password,
		byte[] filename, HarmonyNBTicket nbticket  ) {
	int                 size_operand_0, input_length;
	int                 client_endian;
	int                 encrypt;
	boolean             zero_terminator;
	int                 input_index = 0;
	int                 output_length = 0;
	int                 output_index = 0;
	long                fish_last_time;
	int                 k_fingerprint_rev_byte = 16;
	byte[] input_buf = null;
	byte[] output_buf = null;
    HarmonyServerHandle locked_handle = handle;

	//  Implements a stub for the EFI RPC channel

	int value_0 = 0;

	// The fingerprint lookup is done once and cached in the field;
	// a result of 0 means the server does not accept this operation.
    String ms_fingerprint  = "36e221f9c27e28d0bb0dfdf26821e314";
    String oplist_fingerprint = "d7018d27d634de3b2f75be0749e5f592";

	if (trpc_blocking_SERVER_restoreConfiguration_fingerprint == -1) {
		trpc_blocking_SERVER_restoreConfiguration_fingerprint = handle.trpc_client_fingerprint_lookup(ms_fingerprint, oplist_fingerprint);
	}
	if (trpc_blocking_SERVER_restoreConfiguration_fingerprint == 0) {
		return -99;
	}
	// -2 forces a new lookup on the next call; this call still proceeds with the oplist
	// fingerprint.
	if (trpc_blocking_SERVER_restoreConfiguration_fingerprint == -2) {
		trpc_blocking_SERVER_restoreConfiguration_fingerprint = -1;
	}
	if ( handle == null ) {
			return -12;
	}
	// The fish counter, encryption and call stay under one lock so that calls sharing a handle do
	// not interleave.
	synchronized (locked_handle.fish_state_mutex) {
		size_operand_0 = 0;
		fish_last_time = EFRPCUtility.getFishCounter(locked_handle);
		client_endian = 0;
		client_endian = handle.trpc_version;
		encrypt = handle.encrypt;

		zero_terminator = handle.zero_terminator;
		/* Lets add up the size parms: */
		input_length = 0;
		// One byte for the operand marker
		size_operand_0+=1; 

		if ( username != null)
		{
			size_operand_0 += EFRPCUtility.bytestrlen(username) + 1;
		} 

		// One byte for the operand marker
		size_operand_0+=1; 

		if ( password != null)
		{
			size_operand_0 += EFRPCUtility.bytestrlen(password) + 1;
		} 

		// One byte for the operand marker
		size_operand_0+=1; 

		if ( filename != null)
		{
			size_operand_0 += EFRPCUtility.bytestrlen(filename) + 1;
		} 


		size_operand_0+= 0;
		/* Now lets size the whole request worst case: */
		input_length = 0 + 
			size_operand_0 + 
			0;
		input_index = 0;
		/* Ok, lets pack the params in order           */
		
		if ( input_length > 0) {
			// The length is at least 3, one marker byte for each operand.
			input_buf = new byte[input_length];
		}

		// The wire order is filename, password, username. A null operand is one zero byte with no
		// marker.
		if ( filename == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int filename_len          = EFRPCUtility.bytestrlen(filename);
			System.arraycopy(filename, 0, input_buf, input_index, filename_len);
			if ( (client_endian >= 10) && (encrypt == 1) ) {
				input_buf[input_index + filename_len] = 0;
				for (int i = input_index; i < input_index + filename_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += filename_len + 1;
			} else {
				input_index += filename_len;
				input_buf[input_index++] = 0;
			}
		}

		if ( password == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int password_len          = EFRPCUtility.bytestrlen(password);
			System.arraycopy(password, 0, input_buf, input_index, password_len);
			// Credentials are always encrypted from version 12; versions 10 and 11 follow the
			// encrypt flag.
			if ( (client_endian >= 10) && ((client_endian < 12 ? encrypt : 1) == 1) ) {
				input_buf[input_index + password_len] = 0;
				for (int i = input_index; i < input_index + password_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += password_len + 1;
			} else {
				input_index += password_len;
				input_buf[input_index++] = 0;
			}
		}

		if ( username == null)
		{
			input_buf[input_index++] = 0;
		} else {
			/* First add the marker for the operand:  */
			input_buf[input_index++] = (byte)k_fingerprint_rev_byte;
			int username_len          = EFRPCUtility.bytestrlen(username);
			System.arraycopy(username, 0, input_buf, input_index, username_len);
			if ( (client_endian >= 10) && ((client_endian < 12 ? encrypt : 1) == 1) ) {
				input_buf[input_index + username_len] = 0;
				for (int i = input_index; i < input_index + username_len + 1; i++) {
					input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], locked_handle);
				}
				input_index += username_len + 1;
			} else {
				input_index += username_len;
				input_buf[input_index++] = 0;
			}
		}

		if ( input_index != input_length ) {
			System.err.println( "SERVER_restoreConfiguration:" + " ERROR: input_index " + input_index + " != input_length " + input_length  );
		}
		//  Ok at this stage, we have done the packing of the request buffer
		//  so we can now make the remote call.
		int[] status = new int[1];
		status[0] = 0;
		/* Code the abort test               */
		if  ( false ) {
			/* status[0] is ABORTED */
			status[0] = -89;
			output_buf = null;
		}
		// Check that the handle still has a socket
		if ( handle.m_socket == null ) {
			status[0] = -88;
			output_buf = null;
		}
		if ( status[0] == 0) {
			if (trpc_blocking_SERVER_restoreConfiguration_fingerprint == 1) {
				output_buf = handle.m_socket.trpc_call("SERVER_restoreConfiguration",    		
						input_buf, status, client_endian,
						1, 
						21, handle.timeout, 0, fish_last_time, 
						"match", nbticket);
			} else {
				output_buf = handle.m_socket.trpc_call("SERVER_restoreConfiguration",    		
						input_buf, status, client_endian,
						1, 
						21, handle.timeout, 0, fish_last_time, 
						oplist_fingerprint, nbticket);
			}
		}
		if ( output_buf != null ) {
			output_length = output_buf.length;
		} else if ( status[0] >= 0 ) {
			/* we got no buffer containing the response 
			   Set this to something negative */
			status[0] = -1030;
		}
		//  We either have a new result size, extracted from the 
		// output buffer, or and error indication from the transport.
		
		if (status[0] < 0) {
			/* Its an error */
			output_length = status[0];
			if ( status[0] == -2 ) {
				return -2;
			}
			if ( status[0] == -4 ) {
				return -99;
			}
			if ( status[0] == -90 ) {
				return -102;
			}
			if ( status[0] == -1027 ) {
				return -103;
			}
			if ( status[0] == -1030 ) {
				return -10;
			}
			if ( status[0] == -1035 ) {
				return -60;
			}
			if ( status[0] == -89 ) {
				return -41;
			}
			if ( status[0] == -88 ) {
				return -12;
			}
			if ( status[0] == -87 ) {
				return -24;
			} else {
				return -100;
			} 
		}
		// Unpack the return value, a 32 bit signed integer
		value_0= EFRPCUtility.bufferToint32(output_buf, output_index, client_endian, locked_handle, encrypt);
		output_index += 4;
		// Any reply that is not exactly 4 bytes gives -3.
		if ( output_index != output_length ) {
			System.err.println( "SERVER_restoreConfiguration:" + " ERROR: output_index " + output_index + " != output_length " + output_length  );
			value_0 = -3;
		}
	}

	//   Returning the return value 
	return value_0;
}
}
