/*
 * Client-side calls for the ACCT operations. Each wire operation packs its arguments into a byte
 * array, sends it through the server handle's socket with trpc_call, and unpacks a 4-byte status
 * and any out-parameters from the reply. Most public entry points pick one of three routes:
 * BridgeACCT when the server handle's backwards flag is set, a worker thread awaited through a
 * private HarmonyNBTicket when no ticket is given, or a worker thread that reports through the
 * caller's ticket. The workers are Thread subclasses that hold the arguments, call the matching
 * blocking method or BridgeACCT, call finished on their ticket and then drop their references.
 * Every wire call holds the server handle's fish_state_mutex from reading the counter until the
 * reply is decoded, and each status-returning call maps transport errors to a status with the same
 * table.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeACCT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAccountingCallback;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Most wire operations keep one cached fingerprint lookup result in an instance field of this
 * class. Every session, public call and worker thread that goes through the same HarmonyACCT
 * object therefore shares those values. The nested worker classes reach the blocking methods
 * through their owner field, which points back to this object.
 */
public class HarmonyACCT {

    /**
     * Opens a session with the username and password bytes already stored on the server handle. It
     * passes a null ticket down, so trpc_physical_ACCT_openSession queues its own worker on the
     * server handle and waits for it. The ticket given to this method does not reach the wire
     * call. The return value is the status reported by that waiting path.
     */
    int trpc_blocking_ACCT_openSession(HarmonyServerHandle server_handle, HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {
        // Open the session with the credentials stored in the server handle
        return trpc_physical_ACCT_openSession(server_handle, server_handle.username, server_handle.password, handle, null);
    }
    
    /**
     * Registers the callback with the server handle's event dispatcher and then waits. Events
     * reach the callback through the dispatcher, not through this method's return value. With a
     * ticket the method returns 0 once the ticket is canceled; without a ticket it never returns.
     */
    int trpc_blocking_ACCT_getEvents(HarmonySessionHandle handle, HarmonyAccountingCallback callback, HarmonyNBTicket ticket)
    {
	// Register the callback with the event dispatcher
	int status;
	// The watcher is registered with both the session handle and the callback, while the
	// unregister call below passes only the callback. Registration happens before any waiting, so
	// the callback is already in place while this thread is parked.
	handle.server_handle.do_dispatch_events.register_acct_watcher(handle, callback);
	// The callback is unregistered only on this branch, and only after block_until_canceled
	// returns, so it stays registered until the ticket is canceled.
	if (ticket != null) {
	    // block until the ticket is canceled
	    ticket.block_until_canceled();
	    status = 0; // success
	    handle.server_handle.do_dispatch_events.unregister_acct_watcher(callback);
	} else {
	    // no ticket: events are dispatched forever
	    while (true) {
		try {
		    // Sleeps in steps of 32767 milliseconds with no exit condition. An interrupt is caught
		    // and ignored, so interrupting this thread does not end the loop, and the callback is
		    // never unregistered on this path.
		    Thread.sleep(32767);
		} catch (InterruptedException ie) {
		}
	    }
	}
	return status;
    }
    
    // Physically call the trpc_client__* method
    public int trpc_physical_trpc_blocking_ACCT_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
	// Builds the ACCT_openSession request, sends it and decodes the reply into a status and
	// handle.secure_handle. In order, the request holds one flag byte for the session handle, then
	// the password and then the username. Each string is sent as a flag byte, its bytes and a
	// terminating zero; a null string is a single zero byte. The reply is a 4-byte status and a
	// flag byte, followed by a 4-byte secure handle when the flag is nonzero.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;
	// Written as the marker byte for a present handle or string. On the reply side any nonzero
	// flag byte counts as present, and 0 marks an absent value in both directions.
	int present_flag = 0x10;
	// Set when the session handle is null. The request buffer is still built, but it is never
	// sent, and the status becomes -41 unless the missing-socket check below overrides it.
	boolean escape = false;

	/*
	 * If the server fingerprint isn't yet set, 
	 * try to at least match the API
	 */
	
	String max_trpc_client_fingerprint = "958a137a6d243c1cdb25128ff104417d";
	String min_trpc_client_fingerprint = "713abbb90ae55c6837ab47976b0dc518";
	// The lookup runs only while the cached value is -1, and its result is kept in the field for
	// later calls on this instance. A cached 0 aborts the call and -2 forces another lookup next
	// time. A cached 1 makes the call send the string "match" in place of the min fingerprint; any
	// other value sends the min fingerprint.
	if ( ((trpc_blocking_ACCT_openSession_fingerprint == -1)) ) {
		trpc_blocking_ACCT_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	// A cached 0 ends the call with -99 before the mutex is taken or any byte is sent. Nothing
	// resets a 0, so every later openSession on this instance also returns -99 without contacting
	// the server.
	if(trpc_blocking_ACCT_openSession_fingerprint == 0) {
		return -99;
	}
	
	// This call still goes ahead. The field is now -1 rather than 1, so it sends the min
	// fingerprint string, and the next call on this instance repeats the lookup.
	if(trpc_blocking_ACCT_openSession_fingerprint == -2) {
		// look it up again on the next call
		trpc_blocking_ACCT_openSession_fingerprint = -1;
	}

	// A null server handle returns -12, the same status that a missing socket produces further
	// down through the error table.
	if(server_handle == null) {
		return -12;
	}
	// Reading the counter, building the request, sending it and decoding the reply all happen
	// under the server handle's fish_state_mutex. Every ACCT call on the same server handle takes
	// this same lock, so those calls run these steps one at a time.
	synchronized (server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);

		// The version and encrypt settings are read once, under the lock. The same pair decides
		// whether the strings are encrypted below and is passed to every bufferToint32 call that
		// reads the reply.
		int tim_version = server_handle.trpc_version;
		int encrypt = server_handle.encrypt;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 1; // username
		// Sizing example: if bytestrlen reports 3 for the username and 2 for the password,
		// input_length is 1 + (3 + 1) + 1 + (2 + 1) + 1 = 10. That is one flag byte per field plus
		// each string's bytes and its terminator. The encoding below must use exactly this many
		// bytes, or the mismatch is logged.
		if (username != null) {
			input_length += ( EFRPCUtility.bytestrlen(username) + 1 );
		}
		input_length += 1; // password
		if (password != null) {
			input_length += ( EFRPCUtility.bytestrlen(password) + 1 );
		}
		input_length += 1; // handle
		
		
		// Three flag bytes are always counted, so input_length is at least 3 and the buffer is
		// always allocated for this operation.
		if(input_length > 0) {
			input = new byte[input_length];
		}
	    // The handle flag goes into the buffer first, although it was counted last. Only the byte
	    // totals have to agree, not the order.
	    if (handle == null) {
		input[input_index++] = (byte)0; // null pointer in XDR
		escape = true;
	    } else {
		input[input_index++] = (byte)present_flag; // presentFlag for this node
	    }

		// The password goes on the wire before the username, which is the reverse of their
		// parameter order. The server side must read them in that same order.
		if (password == null) {
			input[input_index++] = (byte)0;
		} else {
		    input[input_index++] = (byte)present_flag; // for this string
			int len = EFRPCUtility.bytestrlen(password);
			System.arraycopy(password,0,input,input_index,len);
			// Encryption rule: below tim_version 10 nothing is encrypted, at 10 or 11 only when
			// encrypt is 1, and from 12 on always, whatever encrypt holds. For example,
			// tim_version 11 with encrypt 0 takes the plain branch. Both branches advance
			// input_index by len + 1, so the terminator counts toward the size either way.
			if(tim_version >= 10 && (tim_version >= 12 ? 1 : encrypt) == 1) {
				// The terminator is written before the loop so that it is encrypted together with
				// the string. The loop covers len + 1 bytes, one per call to encryptByte.
				input[input_index + len] = 0;
				for(int i=input_index;i<input_index+len+1;i++) {
					input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
				}
				input_index += (len + 1);
			} else {
				input_index += len;
				input[input_index++] = 0;
			}
		}
		
		// The username uses the same layout as the password: a flag byte, the bytes and a
		// terminator, encrypted under the same version rule. A null username still costs one byte,
		// which matches the unconditional += 1 in the sizing.
		if (username == null) {
			input[input_index++] = (byte)0;
		} else {
		    input[input_index++] = (byte)present_flag; // for this string
			int len = EFRPCUtility.bytestrlen(username);
			System.arraycopy(username,0,input,input_index,len);
			if(tim_version >= 10 && (tim_version >= 12 ? 1 : encrypt) == 1) {
				input[input_index + len] = 0;
				for(int i=input_index;i<input_index+len+1;i++) {
					input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
				}
				input_index += (len + 1);
			} else {
				input_index += len;
				input[input_index++] = 0;
			}
		}

// A size mismatch is only printed to standard error. The request is still sent with whatever the
// buffer holds.
if(input_index != input_length) {
 System.err.println("ACCT_openSession: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		
		// Both checks set tim_error before any send. The socket check runs second, so a null
		// session handle combined with a missing socket reports -12 rather than -41.
		if(escape)
		{
			// null pointer in XDR
			tim_error[0] = -89;
			output = null;
		}
		if(server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		// trpc_call runs only when neither check fired. It reports its error through the
		// one-element tim_error array and returns the reply bytes in output.
		if(tim_error[0] == 0) 
		{
			// A cached fingerprint of 1 sends the string "match". Every other value sends
			// min_trpc_client_fingerprint, including -1 right after a -2 reset.
			if(trpc_blocking_ACCT_openSession_fingerprint == 1){
				output = server_handle.m_socket.trpc_call("ACCT_openSession", input, tim_error, tim_version, 1, 3, server_handle.timeout, 0, fish_counter, "match", nbticket);
			}	
			else{
				output = server_handle.m_socket.trpc_call("ACCT_openSession", input, tim_error, tim_version, 1, 3, server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, nbticket);
			}
		}

		
		// A null reply with no negative error is turned into -1030, which the table below maps to
		// status -10, so a missing reply is never decoded.
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			// output_length takes the negative error so that the decode block below is skipped.
			// Mapping: -2 stays -2, -4 becomes -99, -90 becomes -102, -1027 becomes -103, -1030
			// becomes -10, -1035 becomes -60, -89 becomes -41, -88 becomes -12, -87 becomes -24,
			// and any other negative error becomes -100.
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}
		
		// The session handle is bound to this server handle before the reply is decoded, whether
		// the call succeeded or not. Later ACCT calls on this session read their lock, socket and
		// settings from this reference.
		if (handle != null) {
		    handle.server_handle = server_handle;
		}

 		// Copy from output
		if (output_length >= 0) {

		    // The first 4 bytes of the reply hold the server's return value. It replaces the
		    // status and is read with the same version and encrypt settings as the request.
		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,server_handle,encrypt);

		    output_index+=4; // Function return value
		    // A nonzero flag byte means a 4-byte secure handle follows. It is stored on the
		    // caller's session handle, and the other session operations send it back as the last 4
		    // bytes of their requests.
		    boolean is_ptr = (output[output_index++] != 0) ? true : false;
		    if(is_ptr) {
				 handle.secure_handle = EFRPCUtility.bufferToint32(output,output_index,tim_version,server_handle,encrypt); 
				// session handle assigned from server
				output_index += 4;
		    }
		    
		    // A well-formed reply is 9 bytes with the handle (4 + 1 + 4) or 5 bytes without it (4
		    // + 1). Any other length is logged and turns the status into -3, but a secure handle
		    // already stored stays on the session.
		    if(output_index != output_length) {
				System.err.println("ACCT_openSession: ERROR: output_index "+output_index+" != output_length "+output_length);
				status = -3;
		    }
		}
	} //end synch

    return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_openSession_fingerprint = -1;

	/**
	 * Worker that runs the wire-level open and reports the result through its ticket.
	 * trpc_physical_ACCT_openSession hands it to the server handle's addFunction and does not
	 * start it itself.
	 */
	public static class trpc_physical_trpc_nonblocking_ACCT_openSession extends Thread {
		HarmonyServerHandle this_server_handle;
		byte[] this_username;
		byte[] this_password;
		HarmonySessionHandle this_handle;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_physical_trpc_nonblocking_ACCT_openSession(HarmonyACCT owner, HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_physical_trpc_nonblocking_ACCT_openSession_thread");
			this.owner = owner;
			this_server_handle = server_handle;
			this_username = username;
			this_password = password;
			this_handle = handle;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * Clears the references to the handles, the credential arrays and the ticket once the
		 * result has been reported, so a finished worker no longer holds them.
		 */
		public void free() {
			this_server_handle = null;
			this_username = null;
			this_password = null;
			this_handle = null;
			this_nbticket = null;
		}

		/**
		 * When trpc_use_backwards is nonzero nothing is sent and finished receives 0. Both places
		 * that create this worker pass 0.
		 */
		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
			    status = owner.trpc_physical_trpc_blocking_ACCT_openSession(this_server_handle, this_username, this_password, this_handle, this_nbticket);
			}	    
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}

    /**
     * Runs the wire-level open through a worker queued on the server handle. With no ticket it
     * waits on a private ticket and returns what check_progress writes into is_error. With a
     * ticket it returns 0 at once, and the outcome arrives through that ticket's finished call.
     */
    public int trpc_physical_ACCT_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
	// Always 0 here, so the worker always takes the trpc_physical_trpc_blocking path, and
	// BridgeACCT is never used on this route.
	int trpc_use_bridge = 0;
	int status = 0;

	if(nbticket == null) {
	    // queue the call and wait for it to finish
	    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
	    trpc_physical_trpc_nonblocking_ACCT_openSession nb;
	    nb = new trpc_physical_trpc_nonblocking_ACCT_openSession(this, server_handle,username,password,handle,wait_ticket,trpc_use_bridge);
	    // The worker is queued on the server handle, not started here, and it calls finished on
	    // wait_ticket when its call ends. This thread then calls block, cancel and check_progress
	    // on that ticket, in that order.
	    server_handle.addFunction(nb);
	    wait_ticket.block();
	    wait_ticket.cancel();
	    // Only the is_error slot becomes the status. percent_complete and call_status are filled
	    // in and then dropped.
	    double[] percent_complete = new double[1];
	    int[] call_status = new int[1];
	    int[] is_error = new int[1];
	    wait_ticket.check_progress(percent_complete,call_status,is_error);
	    status = is_error[0];
	} else {
	    // nonblocking
	    status=0;
	    // The caller's ticket is pointed at this server handle before the worker that will call
	    // finished on it is queued.
	    nbticket.server_handle = server_handle;
	    server_handle.addFunction(new trpc_physical_trpc_nonblocking_ACCT_openSession(this, server_handle,username,password,handle,nbticket,trpc_use_bridge));
	}

	return status;
    }


/**
 * Worker used by openSession. Its run goes either through trpc_blocking_ACCT_openSession, which
 * uses the credentials stored on the server handle, or through BridgeACCT.openSession. It then
 * reports the status to its ticket and clears its references.
 */
public static class trpc_nonblocking_ACCT_openSession extends Thread {
		HarmonyServerHandle this_server_handle;
		HarmonySessionHandle this_handle;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_openSession(HarmonyACCT owner, HarmonyServerHandle server_handle,
		            HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_openSession_thread");
			this.owner = owner;
			this_server_handle = server_handle;
			this_handle = handle;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_server_handle = null;
			this_handle = null;
			this_nbticket = null;
		}

		/**
		 * The ticket held by this worker is passed into the blocking open, which does not forward
		 * it to the wire call. The outcome still reaches that ticket through the finished call
		 * below.
		 */
		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_openSession(this_server_handle,this_handle,this_nbticket);
			} else {
  				status = new BridgeACCT().openSession(this_server_handle, this_handle, this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}

/**
 * Public open entry point. The route depends on whether the server handle's backwards flag is set
 * and whether a ticket is given; a null server handle counts as not backwards.
 */
public int openSession(HarmonyServerHandle server_handle, HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (server_handle != null && server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	// Blocking and not backwards: a worker thread is started directly and this thread waits on a
	// private ticket. That worker goes through trpc_physical_ACCT_openSession, so the wire call
	// itself runs in a second worker queued on the server handle.
	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_openSession nb;
			nb = new trpc_nonblocking_ACCT_openSession(this, server_handle, handle,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    // Backwards with no ticket: BridgeACCT handles the open on the calling thread, and its
		    // return value is passed through unchanged.
		    status = new BridgeACCT().openSession(server_handle,handle,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = server_handle;
		// Nonblocking: the worker is started directly rather than queued with addFunction, and the
		// backwards choice is passed as 1 or 0. This method returns 0 before the open has taken
		// place.
		new trpc_nonblocking_ACCT_openSession(this, server_handle, handle,nbticket,backwards ? 1 : 0).start();
	}
	return status;
    }


    // closeSession 

    public int trpc_blocking_ACCT_closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {
	// Sends ACCT_closeSession for the session. The request is only the 4-byte secure_handle from
	// the open reply, and the reply is only the 4-byte status, so any other reply length gives -3.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "c98e9d0b59294081077b7a2a8cc297e4";

	String min_trpc_client_fingerprint = "1b1684d6d75cb2a5949ac1beb0edebee";
     
	// Unlike the other operations, this lookup is skipped when the session has no server handle.
	// The field then stays -1, and the null check below returns -12.
	if ( ((trpc_blocking_ACCT_closeSession_fingerprint == -1)) && handle.server_handle != null ) {
		trpc_blocking_ACCT_closeSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_closeSession_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_closeSession_fingerprint == -2) {
		trpc_blocking_ACCT_closeSession_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	// The lock, socket and settings all come from the server handle that the open path stored on
	// the session.
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle

		if(input_length > 0) {
			input = new byte[input_length];
		}
		// The secure handle is encoded with the session's version and encrypt settings, the same
		// pair used when the open reply was read.
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		

if(input_index != input_length) {
 System.err.println("ACCT_closeSession: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		// With no socket nothing is sent, and the table below turns -88 into -12, the same status
		// as a null server handle.
		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_closeSession_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_closeSession", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_closeSession", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    // The server's 4-byte result becomes the return value; this operation has no
		    // out-parameters to decode.
		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    if(output_index != output_length) {
				System.err.println("ACCT_closeSession: ERROR: output_index "+output_index+" != output_length "+output_length);
				status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_closeSession_fingerprint = -1;

	/**
	 * Worker for closeSession. Its run picks the wire call or BridgeACCT according to
	 * trpc_use_backwards, then reports the status through its ticket.
	 */
	public static class trpc_nonblocking_ACCT_closeSession extends Thread {
		HarmonySessionHandle this_handle;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_closeSession(HarmonyACCT owner, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_closeSession_thread");
			this.owner = owner;
			this_handle = handle;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_closeSession(this_handle,this_nbticket);
			} else {
  				status = new BridgeACCT().closeSession(this_handle,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public close entry point. It uses the same three routes as openSession, chosen from the
 * session's server handle. In nonblocking mode the worker is queued with addFunction, whereas
 * openSession starts its worker directly.
 */
public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_closeSession nb;
			nb = new trpc_nonblocking_ACCT_closeSession(this, handle,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().closeSession(handle,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		// The ticket takes the session's server handle, because this method is not given a server
		// handle of its own.
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_closeSession nb;
		nb = new trpc_nonblocking_ACCT_closeSession(this, handle,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }


    // getJobLog 

    public int trpc_blocking_ACCT_getJobLog(HarmonySessionHandle handle, HarmonyAttributes[][] jobLog, int[] num_jobs, HarmonyNBTicket ticket)
    {
	// Fetches the whole job log as an array of HarmonyAttributes plus its count. The 6-byte
	// request is a flag for num_jobs, a flag for jobLog and the 4-byte secure_handle. The reply
	// holds the status, a flag with the count, and a flag with the entries; each entry is an
	// optional flag byte followed by an encoded HarmonyAttributes.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "d27a01ede3a4c0304ed10fe245660905";

	String min_trpc_client_fingerprint = "88d993625e0784c2444a8c8352cb1783";
     
	// Each operation has its own cache field, so a cached 0 for getJobLog blocks only getJobLog
	// and not the other operations on this instance.
	if ( ((trpc_blocking_ACCT_getJobLog_fingerprint == -1)) ) {
		trpc_blocking_ACCT_getJobLog_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_getJobLog_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_getJobLog_fingerprint == -2) {
		trpc_blocking_ACCT_getJobLog_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		// zero_terminator is read under the lock and passed as check to every HarmonyAttributes
		// decode below.
		boolean check = handle.server_handle.zero_terminator;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle
		input_length += 1; // presentFlag 
		input_length += 1; // presentFlag 

		if(input_length > 0) {
			input = new byte[input_length];
		}
		
		// These flags only tell the server which out-parameters the caller wants. Nothing held in
		// num_jobs or jobLog is sent.
		if (num_jobs == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // presentFlag for this node
		}

		if (jobLog == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		

if(input_index != input_length) {
 System.err.println("ACCT_getJobLog: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_getJobLog_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLog", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLog", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    // The caller wants the count: a nonzero flag is followed by 4 bytes that are written
		    // to num_jobs[0].
		    if (num_jobs!=null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    num_jobs[0] = EFRPCUtility.bufferToint32(output,output_index,tim_version, handle.server_handle, encrypt);
			    output_index += 4;
			} else {
			    // Only the local reference is cleared; the caller's num_jobs array keeps whatever
			    // it held before.
			    num_jobs = null;
			}
		    } else {
			// When the caller passed no count holder, the flag byte and any 4 value bytes are
			// still read past, so the entries that follow are read from the right position.
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    // value not wanted by the caller, skip it
			    output_index += 4;
			}
		    }
		    // The entry count comes from num_jobs[0], which holds the count decoded just above.
		    if (jobLog != null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			     // A count of zero or less becomes 0, which leaves jobLog[0] null and decodes no
			     // entries.
			     int anon_HarmonyAttributes_array_length_v = (num_jobs[0] <=0)?0:num_jobs[0];
			    // Guards against a count larger than the bytes left. For example, with num_jobs[0]
			    // = 50 and 12 bytes remaining, the count drops to 0 and jobLog[0] becomes null.
			    // The 12 bytes stay unread, so the final length check turns the status into -3.
			    if (anon_HarmonyAttributes_array_length_v > output_length - output_index) {
				// the reply is too short to hold that many entries
				anon_HarmonyAttributes_array_length_v = 0;
			    }
			    // The outer array is allocated at the trimmed count and filled with new
			    // HarmonyAttributes objects before any entry is decoded.
			    if (anon_HarmonyAttributes_array_length_v >0) {
					// first loop, allocates anon types
					 jobLog[0] = new HarmonyAttributes[anon_HarmonyAttributes_array_length_v];
					for(int i=0; i<jobLog[0].length; i++) {
						 jobLog[0][i] = new HarmonyAttributes();	
					}
				} else {
				     jobLog[0] = null;
				}
			    // second loop, decode anon types
			    for(int i=0; i < anon_HarmonyAttributes_array_length_v; i++) {	
					// From tim_version 2 on, each entry begins with its own flag byte, and a zero
					// flag leaves that slot null without reading any struct bytes. Below version 2
					// there is no flag byte, and every entry is decoded.
					int presentFlag = 0x10;
					if(tim_version >= 2) {
                       presentFlag = output[output_index++];
					}
					if(presentFlag != 0) {
					    jobLog[0][i] = new HarmonyAttributes();
						// The decoder returns the index just past the struct, and that becomes the
						// read position for the next entry.
						output_index = jobLog[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(jobLog[0][i],check,tim_version,output,output_index,0,6,handle.server_handle,encrypt); 
					} else {
						 jobLog[0][i] = null;
					}
				}
 			} else {
			    jobLog[0] = null;
			}
		    } else {
			// When the caller passed no jobLog holder, the count still comes from num_jobs[0],
			// clamped at zero but without the remaining-bytes check. The decoder is then called
			// with 1 in place of 0.
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			     int anon_HarmonyAttributes_array_length_v = (num_jobs[0] <=0)?0:num_jobs[0];
			    if (anon_HarmonyAttributes_array_length_v >0) {
				for(int i=0; i<anon_HarmonyAttributes_array_length_v; i++) {
					int presentFlag = 0x10;
					if(tim_version >= 2) {
                            presentFlag = output[output_index++];
					}
					if(presentFlag != 0) {
						 output_index = jobLog[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(jobLog[0][i],check,tim_version,output,output_index,1,6,handle.server_handle,encrypt); 
					}
				}
			    }
			}
		    }
		    // Any difference between the bytes read and the reply length is logged and replaces
		    // the status with -3. This happens even after num_jobs and jobLog have been filled.
		    if(output_index != output_length) {
			System.err.println("ACCT_getJobLog: ERROR: output_index "+output_index+" != output_length "+output_length);
			status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_getJobLog_fingerprint = -1;

	/**
	 * Worker for getJobLog. It keeps references to the caller's holder arrays, so the decoded
	 * count and entries land in them when run completes.
	 */
	public static class trpc_nonblocking_ACCT_getJobLog extends Thread {
		HarmonySessionHandle this_handle;
		HarmonyAttributes[][] this_jobLog;
		int[] this_num_jobs;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_getJobLog(HarmonyACCT owner, HarmonySessionHandle handle, HarmonyAttributes [][]jobLog, int[] num_jobs, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLog_thread");
			this.owner = owner;
			this_handle = handle;
			this_jobLog  = jobLog ;
			this_num_jobs = num_jobs;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_jobLog = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_getJobLog(this_handle,  this_jobLog, this_num_jobs,this_nbticket);
			} else {
  				status = new BridgeACCT().getJobLog(this_handle,  this_jobLog, this_num_jobs,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public job-log entry point with the usual three routes. In every route the results come back
 * through jobLog[0] and num_jobs[0]; in nonblocking mode they are written before the worker calls
 * finished on the ticket.
 */
public int getJobLog(HarmonySessionHandle handle, HarmonyAttributes [][]jobLog, int[] num_jobs, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_getJobLog nb;
			nb = new trpc_nonblocking_ACCT_getJobLog(this, handle,jobLog,num_jobs,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().getJobLog(handle,  jobLog, num_jobs,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_getJobLog nb;
		nb = new trpc_nonblocking_ACCT_getJobLog(this, handle,jobLog,num_jobs,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }


    // getFirstIndex

    public int trpc_blocking_ACCT_getFirstIndex(HarmonySessionHandle handle, long[] FirstSeqNo, HarmonyNBTicket ticket)
    {
	// Fetches one 64-bit value, read with bufferTouint64, into FirstSeqNo[0]. The request is one
	// flag byte followed by the 4-byte secure_handle. The reply is the status, a flag and 8 value
	// bytes, so it is 13 bytes long when the value is present.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "c7f8992923202c5e2c2e466b28802448";

	String min_trpc_client_fingerprint = "367c81629e01c1395907ebece71f3805";
     
	if ( ((trpc_blocking_ACCT_getFirstIndex_fingerprint == -1)) ) {
		trpc_blocking_ACCT_getFirstIndex_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_getFirstIndex_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_getFirstIndex_fingerprint == -2) {
		trpc_blocking_ACCT_getFirstIndex_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle
		input_length += 1; // presentFlag 

		if(input_length > 0) {
			input = new byte[input_length];
		}
		
		if (FirstSeqNo == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		

if(input_index != input_length) {
 System.err.println("ACCT_getFirstIndex: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_getFirstIndex_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_getFirstIndex", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_getFirstIndex", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    // The value takes 8 bytes, so the index moves by 8 here, not by 4.
		    if (FirstSeqNo != null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    FirstSeqNo[0] = EFRPCUtility.bufferTouint64(output,output_index,tim_version,handle.server_handle,encrypt);
			    output_index += 8;
			}
		    } else {
			// An unwanted value is still read past, so a reply that carries it adds up to 13 bytes
			// (4 + 1 + 8) in the final check.
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    // value not wanted by the caller, skip it
			    output_index += 8;
			}
		    }
		    if(output_index != output_length) {
			System.err.println("ACCT_getFirstIndex: ERROR: output_index "+output_index+" != output_length "+output_length);
			status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_getFirstIndex_fingerprint = -1;

	/**
	 * Worker for getFirstIndex. this_index is the caller's one-element long array that receives
	 * the value.
	 */
	public static class trpc_nonblocking_ACCT_getFirstIndex extends Thread {
		HarmonySessionHandle this_handle;
		long[] this_index;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_getFirstIndex(HarmonyACCT owner, HarmonySessionHandle handle, long[] index, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getFirstIndex_thread");
			this.owner = owner;
			this_handle = handle;
			this_index = index;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_getFirstIndex(this_handle, this_index,this_nbticket);
			} else {
  				status = new BridgeACCT().getFirstIndex(this_handle, this_index,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public entry point for getFirstIndex. index[0] is written only when the reply marks the value as
 * present; otherwise it keeps its earlier content.
 */
public int getFirstIndex(HarmonySessionHandle handle, long[] index, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_getFirstIndex nb;
			nb = new trpc_nonblocking_ACCT_getFirstIndex(this, handle,  index,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().getFirstIndex( handle, index,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_getFirstIndex nb;
		nb = new trpc_nonblocking_ACCT_getFirstIndex(this, handle,index,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }


    // getJobLogPortionEx

    public int trpc_blocking_ACCT_getJobLogPortionEx(HarmonySessionHandle handle, HarmonyAttributes[][] jobLog, int[] num_jobs, long index, int max_jobs, HarmonyNBTicket ticket)
    {
	// Fetches up to max_jobs job-log entries starting at a 64-bit index. The reply layout and its
	// decoding are the same as for getJobLog.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "a7fa923999d439f5de0019744fb38dde";

	String min_trpc_client_fingerprint = "a2864f860f48761bd70c6bc83fbb02c4";
     
	if ( ((trpc_blocking_ACCT_getJobLogPortionEx_fingerprint == -1)) ) {
		trpc_blocking_ACCT_getJobLogPortionEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_getJobLogPortionEx_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_getJobLogPortionEx_fingerprint == -2) {
		trpc_blocking_ACCT_getJobLogPortionEx_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		boolean check = handle.server_handle.zero_terminator;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle
		input_length += 1; // presentFlag 
		input_length += 1; // presentFlag 
		input_length += 8; // index
		// Sizing: 4 (session) + 1 + 1 (flags) + 8 (index) + 4 (max_jobs) gives an 18-byte request.
		input_length += 4; // max_jobs

		if(input_length > 0) {
			input = new byte[input_length];
		}
		// Fields are written in the reverse of the parameter order: max_jobs first, then the
		// 8-byte index, the two flags, and the secure_handle last.
		EFRPCUtility.int32ToBuffer(input, input_index, max_jobs, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		
		// The index is written with uint64ToBuffer as an unsigned 64-bit field, taking 8 bytes.
		EFRPCUtility.uint64ToBuffer(input, input_index, index, tim_version, handle.server_handle, encrypt);
		input_index += 8;
		
		if (num_jobs == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // presentFlag for this node
		}

		if (jobLog == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		

if(input_index != input_length) {
 System.err.println("ACCT_getJobLogPortionEx: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_getJobLogPortionEx_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLogPortionEx", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLogPortionEx", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    if (num_jobs!=null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    num_jobs[0] = EFRPCUtility.bufferToint32(output,output_index,tim_version, handle.server_handle, encrypt);
			    output_index += 4;
			} else {
			    num_jobs = null;
			}
		    } else {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    // value not wanted by the caller, skip it
			    output_index += 4;
			}
		    }
		    if (jobLog != null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			     // As in getJobLog, the count comes from num_jobs[0] and is cut to 0 when it is
			     // not positive or exceeds the unread bytes. max_jobs is not used on this side to
			     // bound it.
			     int anon_HarmonyAttributes_array_length_v = (num_jobs[0] <=0)?0:num_jobs[0];
			    if (anon_HarmonyAttributes_array_length_v > output_length - output_index) {
				// the reply is too short to hold that many entries
				anon_HarmonyAttributes_array_length_v = 0;
			    }
			    if (anon_HarmonyAttributes_array_length_v >0) {
					// first loop, allocates anon types
					 jobLog[0] = new HarmonyAttributes[anon_HarmonyAttributes_array_length_v];
					for(int i=0; i<jobLog[0].length; i++) {
						 jobLog[0][i] = new HarmonyAttributes();	
					}
				} else {
				     jobLog[0] = null;
				}
			    // second loop, decode anon types
			    for(int i=0; i < anon_HarmonyAttributes_array_length_v; i++) {	
					int presentFlag = 0x10;
					if(tim_version >= 2) {
                       presentFlag = output[output_index++];
					}
					if(presentFlag != 0) {
					    jobLog[0][i] = new HarmonyAttributes();
						output_index = jobLog[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(jobLog[0][i],check,tim_version,output,output_index,0,6,handle.server_handle,encrypt); 
					} else {
						 jobLog[0][i] = null;
					}
				}
 			} else {
			    jobLog[0] = null;
			}
		    } else {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			     int anon_HarmonyAttributes_array_length_v = (num_jobs[0] <=0)?0:num_jobs[0];
			    if (anon_HarmonyAttributes_array_length_v >0) {
				for(int i=0; i<anon_HarmonyAttributes_array_length_v; i++) {
					int presentFlag = 0x10;
					if(tim_version >= 2) {
                            presentFlag = output[output_index++];
					}
					if(presentFlag != 0) {
						 output_index = jobLog[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(jobLog[0][i],check,tim_version,output,output_index,1,6,handle.server_handle,encrypt); 
					}
				}
			    }
			}
		    }
		    if(output_index != output_length) {
			System.err.println("ACCT_getJobLogPortionEx: ERROR: output_index "+output_index+" != output_length "+output_length);
			status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_getJobLogPortionEx_fingerprint = -1;

	/**
	 * Worker for getJobLogPortionEx. It stores index and max_jobs by value and keeps references to
	 * the caller's holder arrays.
	 */
	public static class trpc_nonblocking_ACCT_getJobLogPortionEx extends Thread {
		HarmonySessionHandle this_handle;
		HarmonyAttributes[][] this_jobLog;
		int[] this_num_jobs;
		int this_max_jobs;
		long this_index;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_getJobLogPortionEx(HarmonyACCT owner, HarmonySessionHandle handle, HarmonyAttributes [][]jobLog, int[] num_jobs, long index, int max_jobs, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLogPortionEx_thread");
			this.owner = owner;
			this_handle = handle;
			this_jobLog  = jobLog ;
			this_num_jobs = num_jobs;
			this_index = index;
			this_max_jobs = max_jobs;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_jobLog = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_getJobLogPortionEx(this_handle, this_jobLog, this_num_jobs,  this_index, this_max_jobs,this_nbticket);
			} else {
  				status = new BridgeACCT().getJobLogPortionEx(this_handle, this_jobLog, this_num_jobs,  this_index, this_max_jobs,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public entry point for getJobLogPortionEx. Routing matches getJobLog, and the 64-bit index and
 * max_jobs are passed unchanged to whichever route runs.
 */
public int getJobLogPortionEx(HarmonySessionHandle handle, HarmonyAttributes [][]jobLog, int[] num_jobs, long index, int max_jobs, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_getJobLogPortionEx nb;
			nb = new trpc_nonblocking_ACCT_getJobLogPortionEx(this, handle,jobLog,num_jobs,index,max_jobs,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().getJobLogPortionEx(handle, jobLog, num_jobs,  index,  max_jobs,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_getJobLogPortionEx nb;
		nb = new trpc_nonblocking_ACCT_getJobLogPortionEx(this, handle,jobLog,num_jobs,index,max_jobs,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }


    // getJobLogPortion

    public int trpc_blocking_ACCT_getJobLogPortion(HarmonySessionHandle handle, HarmonyAttributes[][] jobLog, int[] num_jobs, int offset, int max_jobs, HarmonyNBTicket ticket)
    {
	// Same as getJobLogPortionEx except that the start position is a 32-bit offset. The request is
	// therefore 14 bytes: 4 (max_jobs) + 4 (offset) + 1 + 1 (flags) + 4 (session).
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "192c2c4cf6a6f5daf8cecad01de03f54";

	String min_trpc_client_fingerprint = "f9011df6f4a73c4f357476452a0cac9c";
     
	if ( ((trpc_blocking_ACCT_getJobLogPortion_fingerprint == -1)) ) {
		trpc_blocking_ACCT_getJobLogPortion_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_getJobLogPortion_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_getJobLogPortion_fingerprint == -2) {
		trpc_blocking_ACCT_getJobLogPortion_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		boolean check = handle.server_handle.zero_terminator;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle
		input_length += 1; // presentFlag 
		input_length += 1; // presentFlag 
		input_length += 4; // offset
		input_length += 4; // max_jobs

		if(input_length > 0) {
			input = new byte[input_length];
		}
		// max_jobs is written before offset, the reverse of their parameter order, and the
		// secure_handle comes last.
		EFRPCUtility.int32ToBuffer(input, input_index, max_jobs, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		
		EFRPCUtility.int32ToBuffer(input, input_index, offset, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		
		if (num_jobs == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // presentFlag for this node
		}

		if (jobLog == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		

if(input_index != input_length) {
 System.err.println("ACCT_getJobLogPortion: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_getJobLogPortion_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLogPortion", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLogPortion", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    if (num_jobs!=null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    num_jobs[0] = EFRPCUtility.bufferToint32(output,output_index,tim_version, handle.server_handle, encrypt);
			    output_index += 4;
			} else {
			    num_jobs = null;
			}
		    } else {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    // value not wanted by the caller, skip it
			    output_index += 4;
			}
		    }
		    if (jobLog != null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			     // Example: a count of 3 with at least 3 unread bytes allocates three slots. With
			     // tim_version 2 or higher, each slot then reads its own flag byte before its
			     // struct.
			     int anon_HarmonyAttributes_array_length_v = (num_jobs[0] <=0)?0:num_jobs[0];
			    if (anon_HarmonyAttributes_array_length_v > output_length - output_index) {
				// the reply is too short to hold that many entries
				anon_HarmonyAttributes_array_length_v = 0;
			    }
			    if (anon_HarmonyAttributes_array_length_v >0) {
					// first loop, allocates anon types
					 jobLog[0] = new HarmonyAttributes[anon_HarmonyAttributes_array_length_v];
					for(int i=0; i<jobLog[0].length; i++) {
						 jobLog[0][i] = new HarmonyAttributes();	
					}
				} else {
				     jobLog[0] = null;
				}
			    // second loop, decode anon types
			    for(int i=0; i < anon_HarmonyAttributes_array_length_v; i++) {	
					int presentFlag = 0x10;
					if(tim_version >= 2) {
                       presentFlag = output[output_index++];
					}
					if(presentFlag != 0) {
					    jobLog[0][i] = new HarmonyAttributes();
						output_index = jobLog[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(jobLog[0][i],check,tim_version,output,output_index,0,6,handle.server_handle,encrypt); 
					} else {
						 jobLog[0][i] = null;
					}
				}
 			} else {
			    jobLog[0] = null;
			}
		    } else {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			     int anon_HarmonyAttributes_array_length_v = (num_jobs[0] <=0)?0:num_jobs[0];
			    if (anon_HarmonyAttributes_array_length_v >0) {
				for(int i=0; i<anon_HarmonyAttributes_array_length_v; i++) {
					int presentFlag = 0x10;
					if(tim_version >= 2) {
                            presentFlag = output[output_index++];
					}
					if(presentFlag != 0) {
						 output_index = jobLog[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(jobLog[0][i],check,tim_version,output,output_index,1,6,handle.server_handle,encrypt); 
					}
				}
			    }
			}
		    }
		    if(output_index != output_length) {
			System.err.println("ACCT_getJobLogPortion: ERROR: output_index "+output_index+" != output_length "+output_length);
			status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_getJobLogPortion_fingerprint = -1;

	/**
	 * Worker for getJobLogPortion. It stores offset and max_jobs by value and writes its results
	 * into the caller's holder arrays.
	 */
	public static class trpc_nonblocking_ACCT_getJobLogPortion extends Thread {
		HarmonySessionHandle this_handle;
		HarmonyAttributes[][] this_jobLog;
		int[] this_num_jobs;
		int this_max_jobs;
		int this_offset;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_getJobLogPortion(HarmonyACCT owner, HarmonySessionHandle handle, HarmonyAttributes [][]jobLog, int[] num_jobs, int offset , int max_jobs , HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLogPortion_thread");
			this.owner = owner;
			this_handle = handle;
			this_jobLog  = jobLog ;
			this_num_jobs = num_jobs;
			this_offset = offset ;
			this_max_jobs = max_jobs;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_jobLog = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_getJobLogPortion(this_handle, this_jobLog, this_num_jobs,  this_offset, this_max_jobs,this_nbticket);
			} else {
  				status = new BridgeACCT().getJobLogPortion(this_handle, this_jobLog, this_num_jobs,  this_offset, this_max_jobs,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public entry point for getJobLogPortion, routed the same way as getJobLog. The 32-bit offset
 * goes to the wire call or to BridgeACCT unchanged.
 */
public int getJobLogPortion(HarmonySessionHandle handle, HarmonyAttributes [][]jobLog, int[] num_jobs, int offset , int max_jobs, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_getJobLogPortion nb;
			nb = new trpc_nonblocking_ACCT_getJobLogPortion(this, handle,jobLog,num_jobs,offset,max_jobs,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().getJobLogPortion(handle, jobLog, num_jobs,  offset,  max_jobs,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_getJobLogPortion nb;
		nb = new trpc_nonblocking_ACCT_getJobLogPortion(this, handle,jobLog,num_jobs,offset,max_jobs,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }


    // getJobLogLength

    public int trpc_blocking_ACCT_getJobLogLength(HarmonySessionHandle handle, int[] length, HarmonyNBTicket ticket)
    {
	// Fetches one 32-bit value into length[0]. The request is a flag byte plus the secure_handle
	// (5 bytes), and the reply is the status, a flag and the value (9 bytes when present).
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "f3dcc32ae027dfeb08587a363700ae4b";

	String min_trpc_client_fingerprint = "0ba16d63b87a3cae77795ca6dd3453e8";
     
	if ( ((trpc_blocking_ACCT_getJobLogLength_fingerprint == -1)) ) {
		trpc_blocking_ACCT_getJobLogLength_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_getJobLogLength_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_getJobLogLength_fingerprint == -2) {
		trpc_blocking_ACCT_getJobLogLength_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle
		input_length += 1; // presentFlag 

		if(input_length > 0) {
			input = new byte[input_length];
		}
		
		if (length == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		

if(input_index != input_length) {
 System.err.println("ACCT_getJobLogLength: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_getJobLogLength_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLogLength", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLogLength", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    // length[0] is changed only when the reply's flag byte is nonzero.
		    if (length != null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    length[0] = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);
			    output_index += 4;
			}
		    } else {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    // value not wanted by the caller, skip it
			    output_index += 4;
			}
		    }
		    if(output_index != output_length) {
			System.err.println("ACCT_getJobLogLength: ERROR: output_index "+output_index+" != output_length "+output_length);
			status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_getJobLogLength_fingerprint = -1;

	/**
	 * Worker for getJobLogLength. It holds the caller's one-element result array until run
	 * completes.
	 */
	public static class trpc_nonblocking_ACCT_getJobLogLength extends Thread {
		HarmonySessionHandle this_handle;
		int [] this_length;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_getJobLogLength(HarmonyACCT owner, HarmonySessionHandle handle, int[] length, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLogLength_thread");
			this.owner = owner;
			this_handle = handle;
			this_length = length;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_getJobLogLength(this_handle, this_length,this_nbticket);
			} else {
  				status = new BridgeACCT().getJobLogLength(this_handle, this_length,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public entry point for getJobLogLength. In nonblocking mode length[0] is written on the worker
 * thread before finished is called on the ticket.
 */
public int getJobLogLength(HarmonySessionHandle handle, int[] length, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_getJobLogLength nb;
			nb = new trpc_nonblocking_ACCT_getJobLogLength(this, handle, length,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().getJobLogLength( handle, length,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_getJobLogLength nb;
		nb = new trpc_nonblocking_ACCT_getJobLogLength(this, handle,length,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }


    // setLimit

    public int trpc_blocking_ACCT_setLimit(HarmonySessionHandle handle, int limit, HarmonyNBTicket ticket)
    {
	// Sends a 32-bit limit for the session. The 8-byte request puts the limit first and the
	// secure_handle second, and the reply is only the 4-byte status.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "6e3f23eb12279e729cc92e84f3d7c087";

	String min_trpc_client_fingerprint = "c22772ec3ab8f915b62a816d3492b376";
     
	if ( ((trpc_blocking_ACCT_setLimit_fingerprint == -1)) ) {
		trpc_blocking_ACCT_setLimit_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_setLimit_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_setLimit_fingerprint == -2) {
		trpc_blocking_ACCT_setLimit_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle
		input_length += 4; // limit

		if(input_length > 0) {
			input = new byte[input_length];
		}
		EFRPCUtility.int32ToBuffer(input, input_index, limit, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		

if(input_index != input_length) {
 System.err.println("ACCT_setLimit: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_setLimit_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_setLimit", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_setLimit", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    // This call has no out-parameters, so a reply longer than 4 bytes sets the status to
		    // -3 even if the server reported success.
		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    if(output_index != output_length) {
			System.err.println("ACCT_setLimit: ERROR: output_index "+output_index+" != output_length "+output_length);
			status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_setLimit_fingerprint = -1;

	/**
	 * Worker for setLimit. It carries the limit by value, so changes the caller makes after the
	 * call do not affect what is sent.
	 */
	public static class trpc_nonblocking_ACCT_setLimit extends Thread {
		HarmonySessionHandle this_handle;
		int this_limit;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_setLimit(HarmonyACCT owner, HarmonySessionHandle handle, int limit, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_setLimit_thread");
			this.owner = owner;
			this_handle = handle;
			this_limit = limit;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_setLimit(this_handle, this_limit,this_nbticket);
			} else {
  				status = new BridgeACCT().setLimit(this_handle, this_limit,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public entry point for setLimit, using the same backwards and ticket routing as the other
 * session operations.
 */
public int setLimit(HarmonySessionHandle handle, int limit, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_setLimit nb;
			nb = new trpc_nonblocking_ACCT_setLimit(this, handle,  limit,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().setLimit(handle,   limit,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_setLimit nb;
		nb = new trpc_nonblocking_ACCT_setLimit(this, handle,limit,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }


    // getLimit

    public int trpc_blocking_ACCT_getLimit(HarmonySessionHandle handle, int[] limit, HarmonyNBTicket ticket)
    {
	// Reads the session's limit into limit[0]. The request is a flag byte and the secure_handle (5
	// bytes), and the reply is the status, a flag and an optional 4-byte value.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "8d867feba12689a801a5b9b8f4448018";

	String min_trpc_client_fingerprint = "8b078020736f897ce0393e86fffcbd46";
     
	if ( ((trpc_blocking_ACCT_getLimit_fingerprint == -1)) ) {
		trpc_blocking_ACCT_getLimit_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_getLimit_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_getLimit_fingerprint == -2) {
		trpc_blocking_ACCT_getLimit_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle
		input_length += 1; // presentFlag 

		if(input_length > 0) {
			input = new byte[input_length];
		}
		
		// With limit null, the zero flag asks the server to leave the value out. A reply that
		// still carries the value is read past below, not rejected.
		if(limit == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		

if(input_index != input_length) {
 System.err.println("ACCT_getLimit: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_getLimit_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_getLimit", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_getLimit", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    // limit[0] is written only when the flag is nonzero; a reply without the value leaves
		    // the caller's array unchanged.
		    if (limit!=null) {
			boolean is_ptr = (output[output_index++]!=0)?true:false;
		    	if (is_ptr)
				{
				    limit[0] = EFRPCUtility.bufferToint32(output, output_index, tim_version, handle.server_handle, encrypt);
				    output_index += 4;
				}
		    } else {
		    	boolean is_ptr = (output[output_index++]!=0)?true:false;
		    	if (is_ptr)
				{
				    // value not wanted by the caller, skip it
				    output_index += 4;
				}
			}
		    if(output_index != output_length) {
			System.err.println("ACCT_getLimit: ERROR: output_index "+output_index+" != output_length "+output_length);
			status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_getLimit_fingerprint = -1;

	/**
	 * Worker for getLimit. It keeps the caller's one-element array so the decoded value lands
	 * there.
	 */
	public static class trpc_nonblocking_ACCT_getLimit extends Thread {
		HarmonySessionHandle this_handle;
		int[] this_limit;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_getLimit(HarmonyACCT owner, HarmonySessionHandle handle, int[] limit, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getLimit_thread");
			this.owner = owner;
			this_handle = handle;
			this_limit = limit;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_getLimit(this_handle, this_limit,this_nbticket);
			} else {
  				status = new BridgeACCT().getLimit(this_handle, this_limit,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public entry point for getLimit, routed the same way as getJobLogLength.
 */
public int getLimit(HarmonySessionHandle handle, int[] limit, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_getLimit nb;
			nb = new trpc_nonblocking_ACCT_getLimit(this, handle,  limit,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().getLimit( handle, limit,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_getLimit nb;
		nb = new trpc_nonblocking_ACCT_getLimit(this, handle,limit,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }


    // clearJobLog

    public int trpc_blocking_ACCT_clearJobLog(HarmonySessionHandle handle, HarmonyNBTicket ticket)
    {
	// Sends ACCT_clearJobLog with only the secure_handle and returns the server's 4-byte status;
	// any extra reply bytes give -3.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "b43dd69329f54ac23f2f2aed037b8ccc";

	String min_trpc_client_fingerprint = "050f49e22330e8b57b4d3b4f2a9d0eb1";
     
	if ( ((trpc_blocking_ACCT_clearJobLog_fingerprint == -1)) ) {
		trpc_blocking_ACCT_clearJobLog_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_clearJobLog_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_clearJobLog_fingerprint == -2) {
		trpc_blocking_ACCT_clearJobLog_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle

		if(input_length > 0) {
			input = new byte[input_length];
		}
		
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		

if(input_index != input_length) {
 System.err.println("ACCT_clearJobLog: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_clearJobLog_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_clearJobLog", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_clearJobLog", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    if(output_index != output_length) {
			System.err.println("ACCT_clearJobLog: ERROR: output_index "+output_index+" != output_length "+output_length);
			status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_clearJobLog_fingerprint = -1;

	/**
	 * Worker for clearJobLog. It needs only the session handle and the ticket.
	 */
	public static class trpc_nonblocking_ACCT_clearJobLog extends Thread {
		HarmonySessionHandle this_handle;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_clearJobLog(HarmonyACCT owner, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_clearJobLog_thread");
			this.owner = owner;
			this_handle = handle;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_clearJobLog(this_handle,this_nbticket);
			} else {
  				status = new BridgeACCT().clearJobLog(this_handle,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public entry point for clearJobLog. In nonblocking mode it returns 0 before the server has been
 * contacted.
 */
public int clearJobLog(HarmonySessionHandle handle, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_clearJobLog nb;
			nb = new trpc_nonblocking_ACCT_clearJobLog(this, handle,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().clearJobLog( handle,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_clearJobLog nb;
		nb = new trpc_nonblocking_ACCT_clearJobLog(this, handle,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }


    // getJobLogWithSelectedAttributes

    public int trpc_blocking_ACCT_getJobLogWithSelectedAttributes(HarmonySessionHandle handle, int skip, int max, HarmonyAttributes input_attrs, HarmonyAttributes[][] jobs, int[] output_count, HarmonyNBTicket ticket)
    {
	// Sends skip, max and an optional HarmonyAttributes struct. It decodes the reply into
	// output_count[0] and jobs[0], using the same layout and trimming rules as getJobLog.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "6211ef8ada5bc7271a7c8255381c6833";

	String min_trpc_client_fingerprint = "4264b11ed962476349e10127b055add8";
     
	if ( ((trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint == -1)) ) {
		trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint == -2) {
		trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		boolean check = handle.server_handle.zero_terminator;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle
		input_length += 4; // skip
		input_length += 4; // max
		input_length += 1; // presentFlag 
		// The struct is sized by its own tally method. If the tally reports 20 bytes, input_length
		// is 4 + 4 + 4 + 1 + 20 + 1 + 1 = 35; a null struct adds only its flag byte.
		if(input_attrs != null) {
		    input_length += input_attrs.trpc_CLIENT_tally_struct_HarmonyAttributes_size(input_attrs,tim_version);
		}
		input_length += 1; // presentFlag 
		input_length += 1; // presentFlag 

		if(input_length > 0) {
			input = new byte[input_length];
		}
		
		// Write order: output_count flag, jobs flag, input_attrs flag and body, then max, skip and
		// the secure_handle. This reverses the parameter order.
		if(output_count == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

		if(jobs == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

		if(input_attrs == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		    // The encoder writes the struct body and returns the index just after it. The tally
		    // above must match that byte count, or the size check logs a mismatch.
		    input_index = input_attrs.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(input_attrs,tim_version,input,input_index,handle.server_handle,encrypt); 
		}

		EFRPCUtility.int32ToBuffer(input, input_index, max, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		
		EFRPCUtility.int32ToBuffer(input, input_index, skip, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;

if(input_index != input_length) {
 System.err.println("ACCT_getJobLogWithSelectedAttributes: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLogWithSelectedAttributes", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLogWithSelectedAttributes", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    if (output_count!=null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    output_count[0] = EFRPCUtility.bufferToint32(output,output_index,tim_version, handle.server_handle, encrypt);
			    output_index += 4;
			} else {
			    output_count = null;
			}
		    } else {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    // value not wanted by the caller, skip it
			    output_index += 4;
			}
		    }
		    if (jobs != null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			     // The entry count comes from output_count[0] as decoded above. It is cut to 0
			     // when it is not positive or is larger than the number of unread bytes.
			     int anon_HarmonyAttributes_array_length_v = (output_count[0] <=0)?0:output_count[0];
			    if (anon_HarmonyAttributes_array_length_v > output_length - output_index) {
				// the reply is too short to hold that many entries
				anon_HarmonyAttributes_array_length_v = 0;
			    }
			    if (anon_HarmonyAttributes_array_length_v >0) {
					// first loop, allocates anon types
					 jobs[0] = new HarmonyAttributes[anon_HarmonyAttributes_array_length_v];
					for(int i=0; i<jobs[0].length; i++) {
						 jobs[0][i] = new HarmonyAttributes();	
					}
				} else {
				     jobs[0] = null;
				}
			    // second loop, decode anon types
			    for(int i=0; i < anon_HarmonyAttributes_array_length_v; i++) {	
					int presentFlag = 0x10;
					if(tim_version >= 2) {
                       presentFlag = output[output_index++];
					}
					if(presentFlag != 0) {
					    jobs[0][i] = new HarmonyAttributes();
						output_index = jobs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(jobs[0][i],check,tim_version,output,output_index,0,6,handle.server_handle,encrypt); 
					} else {
						 jobs[0][i] = null;
					}
				}
 			} else {
			    jobs[0] = null;
			}
		    } else {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			     int anon_HarmonyAttributes_array_length_v = (output_count[0] <=0)?0:output_count[0];
			    if (anon_HarmonyAttributes_array_length_v >0) {
				for(int i=0; i<anon_HarmonyAttributes_array_length_v; i++) {
					int presentFlag = 0x10;
					if(tim_version >= 2) {
                            presentFlag = output[output_index++];
					}
					if(presentFlag != 0) {
						 output_index = jobs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(jobs[0][i],check,tim_version,output,output_index,1,6,handle.server_handle,encrypt); 
					}
				}
			    }
			}
		    }
		    if(output_index != output_length) {
			System.err.println("ACCT_getJobLogWithSelectedAttributes: ERROR: output_index "+output_index+" != output_length "+output_length);
			status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_getJobLogWithSelectedAttributes_fingerprint = -1;

	/**
	 * Worker for getJobLogWithSelectedAttributes. this_selected_attributes is the input struct,
	 * this_attributes the result holder and this_num_jobs the count holder.
	 */
	public static class trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes extends Thread {
		HarmonySessionHandle this_handle;
		int this_skip;
		int this_max;
		HarmonyAttributes this_selected_attributes;
		HarmonyAttributes[][] this_attributes;
		int [] this_num_jobs;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes(HarmonyACCT owner, HarmonySessionHandle handle, int skip, int max, HarmonyAttributes selected_attributes, HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes_thread");
			this.owner = owner;
			this_handle = handle;
			this_skip = skip;
			this_max = max;
			this_selected_attributes = selected_attributes;
			this_attributes = attributes;
			this_num_jobs = num_jobs;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_selected_attributes = null;
			this_attributes = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_getJobLogWithSelectedAttributes(this_handle, this_skip, this_max,this_selected_attributes,this_attributes,this_num_jobs,this_nbticket);
			} else {
  				status = new BridgeACCT().getJobLogWithSelectedAttributes(this_handle, this_skip, this_max,this_selected_attributes,this_attributes,this_num_jobs,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public entry point for getJobLogWithSelectedAttributes. input_attrs is encoded only when the
 * worker or the bridge runs, so in nonblocking mode changes made to it before the ticket reports
 * finished can reach the request.
 */
public int getJobLogWithSelectedAttributes(HarmonySessionHandle handle, int skip, int max, HarmonyAttributes input_attrs, HarmonyAttributes[][] jobs, int[] output_count, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes nb;
			nb = new trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes(this, handle,skip,max,input_attrs,jobs,output_count,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().getJobLogWithSelectedAttributes( handle, skip, max,input_attrs,jobs,output_count,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes nb;
		nb = new trpc_nonblocking_ACCT_getJobLogWithSelectedAttributes(this, handle,skip,max,input_attrs,jobs,output_count,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }


    // getJobLogWithSelectedAttributesEx

    public int trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx(HarmonySessionHandle handle, long offset, int max, HarmonyAttributes input_attrs, HarmonyAttributes[][] jobs, int[] output_count, HarmonyNBTicket ticket)
    {
	// Variant of getJobLogWithSelectedAttributes that sends a 64-bit offset in place of skip. The
	// fixed part of the request therefore grows from 15 to 19 bytes before the attributes struct.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "ee9fa2dc89d4aaf0cde895952ca9fbe0";

	String min_trpc_client_fingerprint = "958ea8a44cffbaaf41413edf0e4d14a2";
     
	if ( ((trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint == -1)) ) {
		trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint == -2) {
		trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;
		boolean check = handle.server_handle.zero_terminator;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle
		input_length += 8; // offset
		input_length += 4; // max
		input_length += 1; // presentFlag 
		if(input_attrs != null) {
		    input_length += input_attrs.trpc_CLIENT_tally_struct_HarmonyAttributes_size(input_attrs,tim_version);
		}
		input_length += 1; // presentFlag 
		input_length += 1; // presentFlag 

		if(input_length > 0) {
			input = new byte[input_length];
		}
		
		if(output_count == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

		if(jobs == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

		if(input_attrs == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		    input_index = input_attrs.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(input_attrs,tim_version,input,input_index,handle.server_handle,encrypt); 
		}

		EFRPCUtility.int32ToBuffer(input, input_index, max, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		
		// The offset is written with uint64ToBuffer between max and the secure_handle, taking 8
		// bytes.
		EFRPCUtility.uint64ToBuffer(input, input_index, offset, tim_version, handle.server_handle, encrypt);
		input_index += 8;
		
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;

if(input_index != input_length) {
 System.err.println("ACCT_getJobLogWithSelectedAttributesEx: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLogWithSelectedAttributesEx", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_getJobLogWithSelectedAttributesEx", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    if (output_count!=null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    output_count[0] = EFRPCUtility.bufferToint32(output,output_index,tim_version, handle.server_handle, encrypt);
			    output_index += 4;
			} else {
			    output_count = null;
			}
		    } else {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    // value not wanted by the caller, skip it
			    output_index += 4;
			}
		    }
		    if (jobs != null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			     // The trimming rule is the same as in the skip-based variant: a count that is not
			     // positive, or larger than the unread bytes, becomes 0 and leaves jobs[0] null.
			     int anon_HarmonyAttributes_array_length_v = (output_count[0] <=0)?0:output_count[0];
			    if (anon_HarmonyAttributes_array_length_v > output_length - output_index) {
				// the reply is too short to hold that many entries
				anon_HarmonyAttributes_array_length_v = 0;
			    }
			    if (anon_HarmonyAttributes_array_length_v >0) {
					// first loop, allocates anon types
					 jobs[0] = new HarmonyAttributes[anon_HarmonyAttributes_array_length_v];
					for(int i=0; i<jobs[0].length; i++) {
						 jobs[0][i] = new HarmonyAttributes();	
					}
				} else {
				     jobs[0] = null;
				}
			    // second loop, decode anon types
			    for(int i=0; i < anon_HarmonyAttributes_array_length_v; i++) {	
					int presentFlag = 0x10;
					if(tim_version >= 2) {
                       presentFlag = output[output_index++];
					}
					if(presentFlag != 0) {
					    jobs[0][i] = new HarmonyAttributes();
						output_index = jobs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(jobs[0][i],check,tim_version,output,output_index,0,6,handle.server_handle,encrypt); 
					} else {
						 jobs[0][i] = null;
					}
				}
 			} else {
			    jobs[0] = null;
			}
		    } else {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			     int anon_HarmonyAttributes_array_length_v = (output_count[0] <=0)?0:output_count[0];
			    if (anon_HarmonyAttributes_array_length_v >0) {
				for(int i=0; i<anon_HarmonyAttributes_array_length_v; i++) {
					int presentFlag = 0x10;
					if(tim_version >= 2) {
                            presentFlag = output[output_index++];
					}
					if(presentFlag != 0) {
						 output_index = jobs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(jobs[0][i],check,tim_version,output,output_index,1,6,handle.server_handle,encrypt); 
					}
				}
			    }
			}
		    }
		    if(output_index != output_length) {
			System.err.println("ACCT_getJobLogWithSelectedAttributesEx: ERROR: output_index "+output_index+" != output_length "+output_length);
			status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx_fingerprint = -1;

	/**
	 * Worker for getJobLogWithSelectedAttributesEx. It stores offset and max by value and keeps
	 * references to the input struct and the result holders.
	 */
	public static class trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx extends Thread {
		HarmonySessionHandle this_handle;
		long this_offset;
		int this_max;
		HarmonyAttributes this_selected_attributes;
		HarmonyAttributes[][] this_attributes;
		int [] this_num_jobs;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx(HarmonyACCT owner, HarmonySessionHandle handle, long offset, int max, HarmonyAttributes selected_attributes, HarmonyAttributes[][] attributes, int[] num_jobs, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx_thread");
			this.owner = owner;
			this_handle = handle;
			this_offset = offset;
			this_max = max;
			this_selected_attributes = selected_attributes;
			this_attributes = attributes;
			this_num_jobs = num_jobs;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_selected_attributes = null;
			this_attributes = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_getJobLogWithSelectedAttributesEx(this_handle, this_offset, this_max,this_selected_attributes,this_attributes,this_num_jobs,this_nbticket);
			} else {
  				status = new BridgeACCT().getJobLogWithSelectedAttributesEx(this_handle, this_offset, this_max,this_selected_attributes,this_attributes,this_num_jobs,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public entry point for getJobLogWithSelectedAttributesEx, routed the same way as the skip-based
 * variant.
 */
public int getJobLogWithSelectedAttributesEx(HarmonySessionHandle handle, long offset, int max, HarmonyAttributes input_attrs, HarmonyAttributes[][] jobs, int[] output_count, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx nb;
			nb = new trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx(this, handle,offset,max,input_attrs,jobs,output_count,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().getJobLogWithSelectedAttributesEx( handle, offset, max,input_attrs,jobs,output_count,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx nb;
		nb = new trpc_nonblocking_ACCT_getJobLogWithSelectedAttributesEx(this, handle,offset,max,input_attrs,jobs,output_count,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }


 /**
  * Worker for getEvents. On the wire route it calls the blocking getEvents, which registers the
  * callback and parks this thread until its ticket is canceled.
  */
 public static class trpc_nonblocking_ACCT_getEvents extends Thread {
		HarmonySessionHandle this_handle;
		HarmonyAccountingCallback this_callback;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_getEvents(HarmonyACCT owner, HarmonySessionHandle handle,HarmonyAccountingCallback callback, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_getEvents_thread");
			this.owner = owner;
			this_handle = handle;
			this_callback = callback;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_callback = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
			    status = owner.trpc_blocking_ACCT_getEvents(this_handle, this_callback, this_nbticket);
			} else {
				status = new BridgeACCT().getEvents(this_handle, this_callback, this_nbticket);
			}
			// finished is called only after the blocking call returns. On the wire route that
			// happens after the ticket has been canceled and the callback unregistered.
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public entry point for event delivery. The callback is handed to the dispatcher route or to
 * BridgeACCT, and the return value is a status, not event data.
 */
public int getEvents(HarmonySessionHandle handle, HarmonyAccountingCallback callback, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_getEvents nb;
			nb = new trpc_nonblocking_ACCT_getEvents(this, handle, callback, wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().getEvents( handle, callback, nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		// Nonblocking: the worker is started directly. When backwards is off, it runs until the
		// caller's ticket is canceled; it then unregisters the callback and calls finished with 0.
		new trpc_nonblocking_ACCT_getEvents(this, handle, callback, nbticket,backwards ? 1 : 0).start();
	}
	return status;
    }


    // deleteLastJobs

    public int trpc_blocking_ACCT_deleteLastJobs(HarmonySessionHandle handle, int jobcount, HarmonyNBTicket ticket)
    {
	// Sends a 32-bit jobcount for the session and returns the server's status. The request is
	// jobcount then secure_handle (8 bytes), and the reply is only the 4-byte status.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 
	int status = 0;

	String max_trpc_client_fingerprint = "959eb65dcc11f8ce371b9ca6a03492a4";

	String min_trpc_client_fingerprint = "2dfc9e0d0388ab5473d9e89c6444467c";
     
	if ( ((trpc_blocking_ACCT_deleteLastJobs_fingerprint == -1)) ) {
		trpc_blocking_ACCT_deleteLastJobs_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(max_trpc_client_fingerprint, min_trpc_client_fingerprint);
	}

	if(trpc_blocking_ACCT_deleteLastJobs_fingerprint == 0) {
		return -99;
	}
	
	if(trpc_blocking_ACCT_deleteLastJobs_fingerprint == -2) {
		trpc_blocking_ACCT_deleteLastJobs_fingerprint = -1;
	}

	if(handle.server_handle == null) {
		return -12;
	}
	synchronized (handle.server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

		int tim_version = handle.server_handle.trpc_version;
		int encrypt = handle.server_handle.encrypt;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 4; // session handle
		input_length += 4; // jobcount

		if(input_length > 0) {
			input = new byte[input_length];
		}
		EFRPCUtility.int32ToBuffer(input, input_index, jobcount, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		
		EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, tim_version, handle.server_handle, encrypt);
		input_index += 4;
		

if(input_index != input_length) {
 System.err.println("ACCT_deleteLastJobs: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(handle.server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_deleteLastJobs_fingerprint == 1){
				output = handle.server_handle.m_socket.trpc_call("ACCT_deleteLastJobs", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = handle.server_handle.m_socket.trpc_call("ACCT_deleteLastJobs", input, tim_error, tim_version, 1, 3, handle.server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// map the trpc error to a status code
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
				if(output_length == -2)
					status = -2;
				else if(output_length == -4)
					status = -99;
				else if(output_length == -90)
					status = -102;
				else if(output_length == -1027)
					status = -103;
				else if(output_length == -1030)
					status = -10;
				else if(output_length == -1035)
					status = -60;
				else if(output_length == -89)
					status = -41;
				else if(output_length == -88)
					status = -12;
				else if(output_length == -87)
					status = -24;
				else
					status = -100;
			 
		}

 		// Copy from output
		if (output_length >= 0) {

		    status = EFRPCUtility.bufferToint32(output,output_index,tim_version,handle.server_handle,encrypt);

		    output_index+=4; // Function return value
		    if(output_index != output_length) {
			System.err.println("ACCT_deleteLastJobs: ERROR: output_index "+output_index+" != output_length "+output_length);
			status = -3;
		    }
		}
	} //end synch

		return status;
}


	/* cached result of trpc_client_fingerprint_lookup(), -1 until looked up */
	private int trpc_blocking_ACCT_deleteLastJobs_fingerprint = -1;

	/**
	 * Worker for deleteLastJobs. this_num_jobs holds the count by value.
	 */
	public static class trpc_nonblocking_ACCT_deleteLastJobs extends Thread {
		HarmonySessionHandle this_handle;
		int this_num_jobs;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_deleteLastJobs(HarmonyACCT owner, HarmonySessionHandle handle, int num_jobs, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_deleteLastJobs_thread");
			this.owner = owner;
			this_handle = handle;
			this_num_jobs = num_jobs;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_handle = null;
			this_nbticket = null;
		}

		public void run() {
	    	int status=0;
			if(trpc_use_backwards == 0) {
		  		status = owner.trpc_blocking_ACCT_deleteLastJobs(this_handle, this_num_jobs,this_nbticket);
			} else {
  				status = new BridgeACCT().deleteLastJobs(this_handle, this_num_jobs,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished(status);
			}
			free();
		}
	}


/**
 * Public entry point for deleteLastJobs. num_jobs is passed by value to whichever route runs.
 */
public int deleteLastJobs(HarmonySessionHandle handle, int num_jobs, HarmonyNBTicket nbticket)
    {
	int status=0;
	boolean backwards = false;
	boolean dispatch = (handle.server_handle != null && handle.server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_deleteLastJobs nb;
			nb = new trpc_nonblocking_ACCT_deleteLastJobs(this, handle,num_jobs,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		    status = is_error[0];
		} else {
		    status = new BridgeACCT().deleteLastJobs( handle,num_jobs,nbticket);
		}
	} else {
		// nonblocking
		status=0;
		nbticket.server_handle = handle.server_handle;
		trpc_nonblocking_ACCT_deleteLastJobs nb;
		nb = new trpc_nonblocking_ACCT_deleteLastJobs(this, handle,num_jobs,nbticket,backwards ? 1 : 0);
		handle.server_handle.addFunction(nb);
	}
	return status;
    }
    
    // query_api_version 
    public void trpc_blocking_ACCT_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
    {
	// Asks the server for its API version numbers and writes them into major_version[0] and
	// minor_version[0]. Nothing is returned. A null server handle, a missing socket or a transport
	// error leave both arrays untouched, and a length mismatch is only logged.
	byte []input = null;
	int input_length = 0;
	int input_index = 0;
	byte []output = null; 
	int output_length = 0; 
	int output_index = 0; 

	String min_trpc_client_fingerprint = "b5762d3690f0830358cd936bef304118";

	if(server_handle == null) {
		return;
	}

	// There is no fingerprint lookup and no -99 exit here: the lock is taken and the request is
	// built straight away.
	synchronized (server_handle.fish_state_mutex) {
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);

		int tim_version = server_handle.trpc_version;
		int encrypt = server_handle.encrypt;

		// ----------------------------------------
		// Input
		// ----------------------------------------
		input_length += 1; // presentFlag 
		input_length += 1; // presentFlag 

		if(input_length > 0) {
			input = new byte[input_length];
		}
		
		// The whole 2-byte request is two flag bytes, minor first and then major, the reverse of
		// the parameter order.
		if(minor_version == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

		if(major_version == null) {
		    input[input_index++] = (byte)0; // null pointer in XDR
		} else {
		    input[input_index++] = (byte)16; // nodePresent
		}

if(input_index != input_length) {
 System.err.println("ACCT_query_api_version: ERROR: input_index "+input_index+" != input_length "+input_length);
 }

		// ----------------------------------------
		// Output
		// ----------------------------------------

		int[] tim_error = new int[1];
		tim_error[0] = 0;

		if(server_handle.m_socket == null) {
			tim_error[0] = -88;
			output = null;
		}

		if(tim_error[0] == 0) 
		{
			if(trpc_blocking_ACCT_query_api_version_fingerprint == 1){
				output = server_handle.m_socket.trpc_call("ACCT_query_api_version", input, tim_error, tim_version, 1, 3, server_handle.timeout, 0, fish_counter, "match", ticket);
			}	
			else{
				output = server_handle.m_socket.trpc_call("ACCT_query_api_version", input, tim_error, tim_version, 1, 3, server_handle.timeout, 0, fish_counter, min_trpc_client_fingerprint, ticket);
			}
		}

		
		if(output != null) {
			output_length = output.length;
		} else {
			if(tim_error[0] >= 0) {
				tim_error[0] = -1030;
			}
		}

		// Errors are not mapped to any status here. The negative value only makes output_length
		// skip the decode.
		if(tim_error[0] < 0) {
			output_length = tim_error[0];
		}

 		// Copy from output; void function, no return value
		if (output_length >= 0) {

		    // The reply follows the request order: minor first, then major, each a flag byte with
		    // an optional 4-byte value. The reply is 10 bytes when both values are present.
		    if (minor_version!=null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    minor_version[0] = EFRPCUtility.bufferToint32(output,output_index,tim_version,server_handle,encrypt);
			    output_index += 4;
			}
		    } else {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    // value not wanted by the caller, skip it
			    output_index += 4;
			}
		    }
		    if (major_version!=null) {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    major_version[0] = EFRPCUtility.bufferToint32(output,output_index,tim_version,server_handle,encrypt);
			    output_index += 4;
			}
		    } else {
			boolean is_ptr = (output[output_index++] != 0)?true:false;
			if(is_ptr) {
			    // value not wanted by the caller, skip it
			    output_index += 4;
			}
		    }
		    // The method is void, so a mismatch cannot reach the caller, and the log line is the
		    // only record of it.
		    if(output_index != output_length) {
			System.err.println("ACCT_query_api_version: ERROR: output_index "+output_index+" != output_length "+output_length);
		    }
		}
	} //endsyn
	}


	/* never looked up, so calls always send the min fingerprint */
	private int trpc_blocking_ACCT_query_api_version_fingerprint = -1;

	/**
	 * Worker for query_api_version. It calls finished with no argument and does not use any result
	 * from the route it runs.
	 */
	public static class trpc_nonblocking_ACCT_query_api_version extends Thread {
		HarmonyServerHandle this_server_handle;
		int[] this_major_version;
		int[] this_minor_version;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_query_api_version(HarmonyACCT owner, HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_query_api_version_thread");
			this.owner = owner;
			this_server_handle = server_handle;
			this_major_version = major_version;
			this_minor_version = minor_version;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_server_handle = null;
			this_nbticket = null;
		}

		public void run() {
			if(trpc_use_backwards == 0) {
		  		owner.trpc_blocking_ACCT_query_api_version(this_server_handle,this_major_version,this_minor_version,this_nbticket);
			} else {
  				new BridgeACCT().query_api_version(this_server_handle,this_major_version,this_minor_version,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished();
			}
			free();
		}
	}

/**
 * Public version query with the same three routes. No status is returned on any route, and the
 * results land only in the two arrays.
 */
public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
 	boolean backwards = false;
	boolean dispatch = (server_handle != null && server_handle.backwards == true);
	if (dispatch == true) {
	    backwards=true;
	}

	if(nbticket == null) {
		if (backwards==false) {
		    // run the call on its own thread and wait for it to finish
		    HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
			trpc_nonblocking_ACCT_query_api_version nb;
			nb = new trpc_nonblocking_ACCT_query_api_version(this, server_handle,major_version,minor_version,wait_ticket,0);
			nb.start();
			wait_ticket.block();
		    wait_ticket.cancel();
		    double[] percent_complete = new double[1];
		    int[] call_status = new int[1];
		    int[] is_error = new int[1];
		    // check_progress is called, but its results are not used, because this method has no
		    // status to return.
		    wait_ticket.check_progress(percent_complete,call_status,is_error);
		} else {
		    // Backwards with no ticket: BridgeACCT answers on the calling thread.
		    new BridgeACCT().query_api_version(server_handle,major_version,minor_version,nbticket);
		}
	} else {
		// nonblocking
		nbticket.server_handle = server_handle;
		// Nonblocking: the worker is queued with the server handle's addFunction, whereas
		// openSession and getEvents start their workers directly.
		server_handle.addFunction(new trpc_nonblocking_ACCT_query_api_version(this, server_handle,major_version,minor_version,nbticket,backwards ? 1 : 0));
	}
    }

	/**
	 * Worker for client_api_version. It holds no server handle and, as created here, always runs
	 * the local version method.
	 */
	public static class trpc_nonblocking_ACCT_client_api_version extends Thread {
		int[] this_major_version;
		int[] this_minor_version;
		HarmonyNBTicket this_nbticket;
		int trpc_use_backwards;
		private final HarmonyACCT owner;

		public trpc_nonblocking_ACCT_client_api_version(HarmonyACCT owner, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_ACCT_client_api_version_thread");
			this.owner = owner;
			this_major_version = major_version;
			this_minor_version = minor_version;
			this_nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			this_nbticket = null;
		}

		public void run() {
			if(trpc_use_backwards == 0) {
		  		owner.trpc_blocking_ACCT_client_api_version(this_major_version,this_minor_version,this_nbticket);
			} else {
  				new BridgeACCT().client_api_version(this_major_version,this_minor_version,this_nbticket);
			}
			if(this_nbticket != null) {
		        this_nbticket.finished();
			}
			free();
		}
	}

/**
 * Reports the client-side API version without contacting any server. backwards is fixed at 0, so
 * the worker always takes the local path.
 */
public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
	int backwards = 0;

	if(nbticket == null) {
		// run the call on its own thread and wait for it to finish
		HarmonyNBTicket wait_ticket = new HarmonyNBTicket();
		trpc_nonblocking_ACCT_client_api_version nb;
		nb = new trpc_nonblocking_ACCT_client_api_version(this,major_version,minor_version,wait_ticket,backwards);
		nb.start();
		wait_ticket.block();
		wait_ticket.cancel();
		double[] percent_complete = new double[1];
		int[] call_status = new int[1];
		int[] is_error = new int[1];
		wait_ticket.check_progress(percent_complete,call_status,is_error);
	} else {
		// nonblocking
		nbticket.server_handle = null;
		// The worker is started directly, and the ticket carries no server handle for this call.
		new trpc_nonblocking_ACCT_client_api_version(this,major_version,minor_version,nbticket,backwards).start();
	}
    }

	/**
	 * Fills in the fixed client version, major 1 and minor 3. Both arrays need at least one slot,
	 * and the ticket is not used.
	 */
	void trpc_blocking_ACCT_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
   { 
	major_version[0] = 1;
	minor_version[0] = 3;
   }


}
