/*
 * Client stubs for a remote logical-printer service. Each operation packs its arguments into a
 * tagged byte packet, sends it through the server handle's socket with trpc_call, and unpacks the
 * status and any OUT values from the reply. Each public entry point does one of three things: it
 * runs the matching blocking stub on a worker thread and waits on a private ticket; it calls
 * BridgeLP when the server handle is flagged backwards; or it returns at once when the caller
 * supplies a ticket. The open call stores a secure handle and the server handle in the session
 * handle, and later session calls send that secure handle back. Every stub holds the server
 * handle's fish_state_mutex for its whole exchange.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Holds one cached fingerprint-lookup result per remote operation. Each cache starts at -1 and is
 * updated by that operation's blocking stub, so all callers of one HarmonyLP instance share those
 * results. The nested Thread subclasses carry one call's arguments to a worker and report its
 * status through a ticket.
 */
public class HarmonyLP {

// Blocking open using the credentials stored in the server handle
int trpc_blocking_LP_openSession (
HarmonyServerHandle server_handle,
HarmonySessionHandle handle,
HarmonyNBTicket ticket) {

    // Returns -12 without touching the network when no server handle is given. Otherwise the
    // stored username and password are forwarded unchanged, so a null credential in the handle
    // becomes an absent parameter tag in the packet.
    if ( server_handle == null )
    {
        return -12;
    }
    byte[] username = server_handle.username;
	byte[] password = server_handle.password;

	// The ticket argument is not forwarded; null is passed instead. trpc_physical_LP_openSession
	// therefore takes its waiting path: it creates a worker for the physical stub and waits for
	// that worker's result. When this method itself runs on the openSession worker, a single open
	// involves two worker threads.
	return trpc_physical_LP_openSession ( server_handle,
		username,
		password,
		handle,
		null);
}

/*
** BLOCKING (over the network)
*/
public int trpc_physical_trpc_blocking_LP_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket ticket){

	// Sends LP_openSession. It writes one tag for the session handle, then the password and the
	// username as terminated strings. On success it reads back the status and the secure handle
	// into the session handle. The result is the server's status, a mapped transport code, -99
	// when the fingerprint lookup gave 0, -12 with no server handle, or -3 when the reply length
	// does not match what was decoded.
	int trpc_status = 0;
	 String fingerprint = "";

	int input_index = 0;
	byte[] initialInput = null;
	int[] trpc_status_pointer = new int[1];
	int output_length = 0, output_index = 0;
	boolean params_illegal = false;


	byte short_element_tag = 16;

	// fingerprint

	fingerprint = "873bae70c37af8936ea22212d179974e";
	String server_fingerprint = "052a70629b15ab4919e4c424a6f184db";

	// The lookup result is cached in a field. -1 means not yet looked up, so only the first call,
	// or one after a -2 reset, asks the server handle.
	if (trpc_blocking_LP_openSession_fingerprint==-1)
  	{
		trpc_blocking_LP_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup( fingerprint, server_fingerprint );
	}
	// A cached 0 rejects the operation with -99 before the lock is taken or anything is sent. The
	// 0 stays cached, so every later call on this instance fails the same way.
	if (trpc_blocking_LP_openSession_fingerprint == 0){
		return -99;
	}
	// A -2 result is not kept. The cache goes back to -1 so the next call repeats the lookup. This
	// call carries on and sends the server fingerprint string, because the cached value is not 1.
	if (trpc_blocking_LP_openSession_fingerprint == -2){
		trpc_blocking_LP_openSession_fingerprint = -1;
	}
	//
	// Server handle must be specified
	//

	if ( server_handle == null )
	{
		return -12;
	}

	// ==============================
	// Grab the Lock for State Data
	// ==============================
	synchronized(server_handle.fish_state_mutex) {

    // Everything to the end of this block runs under fish_state_mutex, so calls through the same
    // server handle are serialised. The counter is read inside the lock and passed to trpc_call. A
    // return inside the block releases the lock.
    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	// let's build the input parameter space packet
	int trpc_version = server_handle.trpc_version;
	int encrypt = server_handle.encrypt;
	boolean zero_terminator = server_handle.zero_terminator;

	int input_length = 0;

	// let's calculate input sizes (one tag byte per parameter plus the strings)
	input_length += 1;
	// Each present string costs its bytestrlen plus one terminator byte. Example: username "bob"
	// and password "pw" give 1 + (3+1) + 1 + (2+1) + 1 = 10 bytes.
	if (username!=null){input_length += EFRPCUtility.bytestrlen(username)+1;}
	input_length += 1;
	if (password!=null){input_length += EFRPCUtility.bytestrlen(password)+1;}
    input_length += 1;

	// With three tag bytes the length is at least 3, so on this path the buffer is always
	// allocated.
	if ( input_length > 0 )
	{
		initialInput = new byte[input_length];
	}

	// ----------

	if (handle==null)
	{
		// A missing session handle still gets a 0 tag, so the packet layout is unchanged. The flag
		// set here later replaces the call with transport status -89, which the switch turns into
		// -41.
		params_illegal = true;
		initialInput[input_index] = 0;
		input_index++;
	}else{
	// Tag 16 marks a present parameter and 0 an absent one. The session handle carries no data in
	// the request, only this tag.
	initialInput[input_index] = 16;
	input_index++;
	}
	// The password is written before the username, although the method takes the username first.
	// The order here is the wire order the reply side expects.
	if (password==null)
	{
		initialInput[input_index] = 0;
		input_index++;
	}else{
	initialInput[input_index] = 16;
	// The string bytes up to bytestrlen are copied, then a zero terminator follows. From version
	// 12 on, the string and its terminator always pass through encryptByte. For versions 10 and 11
	// they do so only when encrypt is 1, and below 10 never. Both branches advance input_index by
	// strLen+1, matching the size counted earlier.
	input_index++;
	{int strLen = EFRPCUtility.bytestrlen(password); System.arraycopy(password,0, initialInput, input_index, strLen); 	if ((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1)==1)){ initialInput[input_index+strLen] = 0;  for (int loop=input_index; loop<input_index+strLen+1; loop++) { initialInput[loop] = EFRPCUtility.encryptByte(initialInput[loop],server_handle);	} input_index += (strLen+1);}else { input_index += strLen;  initialInput[input_index] = 0;  input_index++;} }	}
	// The username is encoded the same way as the password: tag, bytes, terminator.
	if (username==null)
	{
		initialInput[input_index] = 0;
		input_index++;
	}else{
	initialInput[input_index] = 16;
	input_index++;
	{int strLen = EFRPCUtility.bytestrlen(username); System.arraycopy(username,0, initialInput, input_index, strLen); 	if ((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1)==1)){ initialInput[input_index+strLen] = 0;  for (int loop=input_index; loop<input_index+strLen+1; loop++) { initialInput[loop] = EFRPCUtility.encryptByte(initialInput[loop],server_handle);	} input_index += (strLen+1);}else { input_index += strLen;  initialInput[input_index] = 0;  input_index++;} }	}

    // A mismatch between the counted and the written size is only logged; the packet is still
    // sent.
    if (input_index != input_length)
    {
    	System.err.println("LP_openSession: ERROR: input_index "+input_index+" != input_length "+input_length);
    }


	byte[] LP_openSession_return = null;
	trpc_status_pointer[0] = 0;

	// generate standard output
	if (params_illegal)
	{
		// Setting a transport status here, before the socket test, keeps trpc_call from being
		// made.
		trpc_status_pointer[0] = -89;
		LP_openSession_return = null;
	}
	// This check runs after the illegal-parameter check and overwrites its status. With a null
	// session handle and no socket, the transport code is -88 and the result is -12, not -41.
	if ( server_handle.m_socket==null)
	{
		trpc_status_pointer[0] = -88;
		LP_openSession_return = null;
	}

	// make actual call
	if ( trpc_status_pointer[0] == 0 ){

		String fp_string =  "";
		// When the cached lookup is 1, the literal "match" is sent in place of the server
		// fingerprint. Any other cached value, including -1 after a reset, sends the server
		// fingerprint.
		if (trpc_blocking_LP_openSession_fingerprint==1){
			fp_string = "match";
		}else{
			fp_string = server_fingerprint;
		}

		// trpc_call returns the reply bytes or null and can write a transport code into
		// trpc_status_pointer. That is why the status is held in a one-element array.
		LP_openSession_return = server_handle.m_socket.trpc_call("LP_openSession",initialInput,trpc_status_pointer,trpc_version,1,4,server_handle.timeout,0,fish_counter,fp_string, ticket);
	}
	// end of standard valid packet generation... test for : PARAMS_ILLEGAL, NO_SOCKET and no-output.

	if (LP_openSession_return != null){
		// The reply length is what the decode below must consume exactly.
		output_length = LP_openSession_return.length;
	}else if (trpc_status_pointer[0] >= 0){
		// A null reply with no error code counts as no output and becomes -1030, which the switch
		// reports as -10.
		trpc_status_pointer[0] = -1030;
	}

	if (trpc_status_pointer[0] < 0)
	{
		// Storing the negative code as output_length skips the decode block below. On any
		// transport failure, the session handle therefore gets no secure handle.
		output_length = trpc_status_pointer[0];
		// map the transport failure code to the API status code
		switch(trpc_status_pointer[0])
		{
			// Example: trpc_call writes -1035, output_length becomes -1035, and the method returns
			// -60 without reading any reply.
			case -2:
				trpc_status = -2;
				break;

			case -4:
				trpc_status = -99;
				break;

			case -90:
				trpc_status = -102;
				break;

			case -1027:
				trpc_status = -103;
				break;

			case -1030:
				trpc_status = -10;
				break;

			case -1035:
				trpc_status = -60;
				break;

			case -89:
				trpc_status = -41;
				break;

			case -88:
				trpc_status = -12;
				break;

			case -87:
				trpc_status = -24;
				break;

			// Any transport code not listed, for example -5, is reported as -100.
			default:
				trpc_status = -100;
				break;
			}
	}
	// The session handle is linked to the server handle even when the call failed. The other
	// session stubs reach their server and socket only through handle.server_handle, so
	// openSession has to be run on a handle before any of them.
	if (handle != null){
	handle.server_handle = server_handle;
	}
	if ( output_length >= 0 )
	{

	// The reply starts with a four-byte status from the server, which replaces any value set
	// earlier in this method.
	trpc_status = EFRPCUtility.bufferToint32( LP_openSession_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;

	// After the status come one tag and, when the tag is nonzero, a four-byte secure handle. A
	// complete reply is therefore 9 bytes, or 5 bytes with a 0 tag.
	short_element_tag = LP_openSession_return[output_index];
	output_index++;
	if ( short_element_tag != 0)
	{
	// The handle is non-null here, because a null handle stops the call before any reply exists.
	// The secure handle stored here is what closeSession and the other session stubs send with
	// each request.
	handle.secure_handle = EFRPCUtility.bufferToint32( LP_openSession_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;
	}

	// Leftover or missing bytes change the result to -3, even if the server status was 0. Example:
	// a 9-byte reply read as only 5 bytes.
	if (output_index != output_length )
	{
		System.err.println("LP_openSession: ERROR: output_index "+output_index+" != output_length "+output_length);
    	trpc_status = -3;
	}

	}

	}

	return trpc_status;
}

/**
 * Per-instance cache for the LP_openSession lookup, holding -1, 0, -2 or 1 with the meanings
 * checked at the top of the physical stub.
 */
private int trpc_blocking_LP_openSession_fingerprint = -1;


/*
** NONBLOCKING (over the network)
*/

public static class trpc_physical_trpc_nonblocking_LP_openSession extends Thread{
	/**
	 * Worker that runs the physical open stub on its own thread. It keeps the call's arguments
	 * until run ends, then drops them.
	 */
	HarmonyServerHandle server_handle;
	byte[] username;
	byte[] password;
	HarmonySessionHandle handle;
	HarmonyNBTicket nbticket;
	/**
	 * Always 0 when built by trpc_physical_LP_openSession, so run always takes the network path.
	 * Any other value makes run skip the call and report status 0.
	 */
	int trpc_use_backwards;
   private final HarmonyLP lp;

	public trpc_physical_trpc_nonblocking_LP_openSession(HarmonyLP lp, HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle,HarmonyNBTicket nbticket, int trpc_use_backwards){
    	super("trpc_physical_trpc_nonblocking_LP_openSession_thread");
    	this.lp=lp;
		this.server_handle = server_handle;
    	this.username = username;
    	this.password = password;
    	this.handle = handle;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	/**
	 * Clears the argument references after run, so the finished thread object no longer keeps the
	 * credentials or handles reachable.
	 */
	public void free(){
		server_handle = null;
    	username = null;
    	password = null;
    	handle = null;
    	nbticket = null;
	}

	public void run(){
		int trpc_status = 0;
		if (trpc_use_backwards == 0){
			try {
				// Unlike the other workers, this one catches RuntimeException from the stub, logs
				// it and reports -3. The ticket is therefore still finished with a status.
				trpc_status = lp.trpc_physical_trpc_blocking_LP_openSession(server_handle, username, password, handle, nbticket);
			} catch (RuntimeException e) {
				System.err.println("LP_openSession: ERROR: "+e);
				trpc_status = -3;
			}
		}

		// finished is the only way the status leaves this thread; the caller reads it back from
		// the ticket.
		if (nbticket != null){ nbticket.finished( trpc_status ); }
		free();
	}
}


//
//  Public method called by the user to initiate the client call
//

public int trpc_physical_LP_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle,HarmonyNBTicket nbticket){

	// Fixed at 0, so this entry point never uses BridgeLP.
	int trpc_use_backwards = 0;

	int trpc_status = 0;
	// trpc_status is still 0 here, so this branch is always taken.
	if (trpc_status == 0){
		if (nbticket == null){
			if (trpc_use_backwards == 0){
				// With no caller ticket, a private ticket is created so this call can wait for the
				// worker and read its status.
				HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

				// Make the Non Blocking Call...
				Thread threadPointer = new trpc_physical_trpc_nonblocking_LP_openSession(this, server_handle, username, password, handle,backup_nbticket, trpc_use_backwards);
				// The worker is handed to the server handle's addFunction instead of being started
				// here. The openSession path below starts its worker directly.
				server_handle.addFunction(threadPointer);
				threadPointer = null;

				// Now block the whole thing...
				backup_nbticket.block();
				// The private ticket is waited on first, then cancelled, and only after that is
				// its result read.
				backup_nbticket.cancel();

				// now grab the status from the ticket
				double[] local_progress = new double[1];
				int[] local_status = new int[1];
				int[] local_user_defined = new int[1];
				// The worker's status comes back in the user-defined slot, which becomes this
				// method's return value. The progress and status slots are filled but not used.
				backup_nbticket.check_progress(local_progress,local_status,local_user_defined);
				backup_nbticket = null;

				// set this as the trpc_status
				trpc_status = local_user_defined[0];
			}
		}else{
			// With a caller ticket the method returns 0 at once. The real status arrives later
			// through nbticket.finished, so the caller must read it from the ticket.
			trpc_status = 0;
			nbticket.server_handle = server_handle;

			// Spawn thread here
			Thread threadPointer = new trpc_physical_trpc_nonblocking_LP_openSession(this, server_handle, username, password, handle, nbticket, trpc_use_backwards);
			server_handle.addFunction(threadPointer);
			threadPointer = null;
		}
	}

	return trpc_status;
}



/**
 * Worker for the public openSession. It runs either the credential-based blocking open or
 * BridgeLP, depending on its flag, and reports the result through the ticket.
 */
public static class trpc_nonblocking_LP_openSession extends Thread{
    HarmonyServerHandle server_handle;
    HarmonySessionHandle handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyLP lp;

	public trpc_nonblocking_LP_openSession(HarmonyLP lp, HarmonyServerHandle server_handle, HarmonySessionHandle handle,HarmonyNBTicket nbticket, int trpc_use_backwards){
		super("trpc_nonblocking_LP_openSession_thread");
		this.lp = lp;
		this.server_handle = server_handle;
    	this.handle = handle;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free(){
		 server_handle = null;
	     handle = null;
	     nbticket = null;
	}

	public void run(){
		int trpc_status = 0;
		if (trpc_use_backwards == 0){
			// This path creates a second worker inside trpc_physical_LP_openSession, because the
			// blocking open passes a null ticket down.
			trpc_status = lp.trpc_blocking_LP_openSession(server_handle, handle, nbticket);
		}else{ trpc_status = new BridgeLP().openSession(server_handle, handle, nbticket); }
		if (nbticket != null){ nbticket.finished( trpc_status ); }
		free();
	}
}


//
// Calling method used to start the thread.
//

public int openSession(HarmonyServerHandle server_handle, HarmonySessionHandle handle,HarmonyNBTicket nbticket){
	// Public open. It uses BridgeLP when the server handle is flagged backwards, otherwise the
	// network path. It returns the final status when nbticket is null, or 0 at once when a ticket
	// is given.
	int trpc_use_backwards = 0;
	int trpc_status = 0;

	// A null server handle is not treated as backwards, so it goes to the network path. There it
	// is rejected with -12.
	if ((server_handle!=null)){
		if(server_handle.backwards){
			trpc_use_backwards = 1;
		}
	}

	if (trpc_status == 0)
	{
		if (nbticket == null)
		{
			if (trpc_use_backwards == 0){
				// Generate a ticket to wait on
				HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

				// Make the Non Blocking Call...
				Thread threadPointer = new trpc_nonblocking_LP_openSession(this, server_handle, handle, backup_nbticket,trpc_use_backwards);

				// Both open paths start their worker directly, while closeSession and the later
				// calls pass their ticket-path worker to addFunction.
				threadPointer.start();

				threadPointer = null;

				// Now block the whole thing...
				backup_nbticket.block();
				backup_nbticket.cancel();

				// now grab the status from the ticket
				double[] local_progress = new double[1];
				int[] local_status = new int[1];
				int[] local_user_defined = new int[1];
				backup_nbticket.check_progress( local_progress, local_status ,local_user_defined);
				backup_nbticket = null;

				// set this as the trpc_status
				trpc_status = local_user_defined[0];
			}
			else
			{
				// In backwards mode with no ticket, BridgeLP runs on the caller's thread and its
				// result is returned directly; nbticket is null here.
				trpc_status = new BridgeLP().openSession( server_handle, handle, nbticket );
			}
		}
		else
		{
			trpc_status = 0;
			// The server handle is stored on the caller's ticket before the worker is started.
			nbticket.server_handle = server_handle;

			// Spawn thread here
			Thread threadPointer = new trpc_nonblocking_LP_openSession(this, server_handle, handle, nbticket,trpc_use_backwards);

			threadPointer.start();

			threadPointer=null;
		}
	}

	return trpc_status;
}


/**
 * Sends LP_closeSession with only the session's secure handle and returns the server status or a
 * mapped error. handle must be non-null and should already carry a server handle set by
 * openSession.
 */
public int trpc_blocking_LP_closeSession(HarmonySessionHandle handle , HarmonyNBTicket ticket ){

	int trpc_status = 0;
	 String fingerprint = "";

	int input_index = 0;
	byte[] initialInput = null;
	int[] trpc_status_pointer = new int[1];
	int output_length = 0, output_index = 0;
	boolean params_illegal = false;

	// fingerprint

	fingerprint = "5e486b7fad03b7a708c3911a52db76dd";
	String server_fingerprint = "1ef9e1e0755611e6e6d5879be856f61f";

	// The server handle is taken from the session handle; this stub and the later session stubs
	// have no server handle parameter of their own.
	HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_LP_closeSession_fingerprint==-1)
  	{
		// The lookup is reached through the session handle's server handle, with the same caching
		// rules as in the open stub.
		trpc_blocking_LP_closeSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( fingerprint, server_fingerprint );
	}
	if (trpc_blocking_LP_closeSession_fingerprint == 0){
		return -99;
	}
	if (trpc_blocking_LP_closeSession_fingerprint == -2){
		trpc_blocking_LP_closeSession_fingerprint = -1;
	}
	//
	// Server handle must be specified
	//

	if ( handle.server_handle == null )
	{
		return -12;
	}

	// ==============================
	// Grab the Lock for State Data
	// ==============================
	synchronized(server_handle.fish_state_mutex) {

    // As in every stub, the counter is read and the packet is built and sent while
    // fish_state_mutex is held.
    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	// let's build the input parameter space packet
	int trpc_version = handle.server_handle.trpc_version;
	int encrypt = handle.server_handle.encrypt;
	boolean zero_terminator = handle.server_handle.zero_terminator;

	// The request is exactly the four-byte secure handle with no tags, so input_length is 4.
	int input_length = 0;

	// let's calculate input sizes (secure handle)
	input_length += 4;

	if ( input_length > 0 )
	{
		initialInput = new byte[input_length];
	}

	// ----------


	EFRPCUtility.int32ToBuffer( initialInput, input_index,  handle.secure_handle, trpc_version, server_handle, encrypt);
	input_index+=4;


    if (input_index != input_length)
    {
    	System.err.println("LP_closeSession: ERROR: input_index "+input_index+" != input_length "+input_length);
    }


	byte[] LP_closeSession_return = null;
	trpc_status_pointer[0] = 0;

	// generate standard output
	if (params_illegal)
	{
		trpc_status_pointer[0] = -89;
		LP_closeSession_return = null;
	}
	if ( handle.server_handle.m_socket==null)
	{
		trpc_status_pointer[0] = -88;
		LP_closeSession_return = null;
	}

	// make actual call
	if ( trpc_status_pointer[0] == 0 ){

		String fp_string =  "";
		if (trpc_blocking_LP_closeSession_fingerprint==1){
			fp_string = "match";
		}else{
			fp_string = server_fingerprint;
		}

		// The operation name passed here selects the remote procedure; the same fingerprint string
		// rules apply as for the open call.
		LP_closeSession_return = handle.server_handle.m_socket.trpc_call("LP_closeSession",initialInput,trpc_status_pointer,trpc_version,1,4,handle.server_handle.timeout,0,fish_counter,fp_string, ticket);
	}
	// end of standard valid packet generation... test for : PARAMS_ILLEGAL, NO_SOCKET and no-output.

	if (LP_closeSession_return != null){
		output_length = LP_closeSession_return.length;
	}else if (trpc_status_pointer[0] >= 0){
		trpc_status_pointer[0] = -1030;
	}

	if (trpc_status_pointer[0] < 0)
	{
		output_length = trpc_status_pointer[0];
		// map the transport failure code to the API status code
		switch(trpc_status_pointer[0])
		{
			case -2:
				trpc_status = -2;
				break;

			case -4:
				trpc_status = -99;
				break;

			case -90:
				trpc_status = -102;
				break;

			case -1027:
				trpc_status = -103;
				break;

			case -1030:
				trpc_status = -10;
				break;

			case -1035:
				trpc_status = -60;
				break;

			case -89:
				trpc_status = -41;
				break;

			case -88:
				trpc_status = -12;
				break;

			case -87:
				trpc_status = -24;
				break;

			default:
				trpc_status = -100;
				break;
			}
	}
	// A successful reply must be exactly 4 bytes: the server status and nothing else.
	if ( output_length >= 0 )
	{

	trpc_status = EFRPCUtility.bufferToint32( LP_closeSession_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;


	if (output_index != output_length )
	{
		System.err.println("LP_closeSession: ERROR: output_index "+output_index+" != output_length "+output_length);
    	trpc_status = -3;
	}

	}

	}

	return trpc_status;
}

/**
 * Cache for the LP_closeSession lookup, with the same four states as the open cache.
 */
private int trpc_blocking_LP_closeSession_fingerprint = -1;


/**
 * Worker for closeSession; it holds only the session handle and the ticket.
 */
public static class trpc_nonblocking_LP_closeSession extends Thread{
    HarmonySessionHandle handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyLP lp;

	public trpc_nonblocking_LP_closeSession(HarmonyLP lp, HarmonySessionHandle handle,HarmonyNBTicket nbticket, int trpc_use_backwards){
		super("trpc_nonblocking_LP_closeSession_thread");
		this.lp = lp;
    	this.handle = handle;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free(){
	     handle = null;
	     nbticket = null;
	}

	public void run(){
		int trpc_status = 0;
		if (trpc_use_backwards == 0){
			trpc_status = lp.trpc_blocking_LP_closeSession(handle, nbticket);
		}else{ trpc_status = new BridgeLP().closeSession(handle, nbticket); }
		if (nbticket != null){ nbticket.finished( trpc_status ); }
		free();
	}
}

/**
 * Public close. It uses the same dispatch as openSession, but the backwards flag is read through
 * handle, so handle must not be null.
 */
public int closeSession ( HarmonySessionHandle handle, HarmonyNBTicket nbticket)
{
	int trpc_use_backwards = 0;

	int trpc_status = 0;

	if (handle.server_handle!=null){
		if(handle.server_handle.backwards){
			trpc_use_backwards = 1;
		}
	}

	if (trpc_status == 0)
	{
		if (nbticket == null)
		{
			if (trpc_use_backwards == 0){
				// Generate a ticket to wait on
				HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

				// Make the Non Blocking Call...
				Thread threadPointer = new trpc_nonblocking_LP_closeSession(this, handle, backup_nbticket,trpc_use_backwards);
				// With no ticket the worker is started directly. The ticket path further down
				// hands it to addFunction instead.
				threadPointer.start();

				threadPointer = null;

				// Now block the whole thing...
				backup_nbticket.block();
				backup_nbticket.cancel();

				// now grab the status from the ticket
				double[] local_progress = new double[1];
				int[] local_status = new int[1];
				int[] local_user_defined = new int[1];
				backup_nbticket.check_progress( local_progress, local_status ,local_user_defined);
				backup_nbticket = null;

				// set this as the trpc_status
				trpc_status = local_user_defined[0];
			}
			else
			{
				trpc_status = new BridgeLP().closeSession( handle, nbticket );
			}
		}
		else
		{
			trpc_status = 0;
			nbticket.server_handle = handle.server_handle;

			// Spawn thread here
			Thread threadPointer = new trpc_nonblocking_LP_closeSession(this, handle, nbticket,trpc_use_backwards);
			// The worker is given to addFunction of the session's server handle rather than being
			// started here.
			handle.server_handle.addFunction(threadPointer);

			threadPointer=null;
		}
	}

	return trpc_status;
}


/**
 * Sends LP_getNumLogicalPrinters: one tag saying whether num_LPs is wanted, plus the secure
 * handle. It reads back the status and, when present, the count into num_LPs[0].
 */
public int trpc_blocking_LP_getNumLogicalPrinters(HarmonySessionHandle handle , /* OUT */ int[ ] num_LPs , HarmonyNBTicket ticket ){

	int trpc_status = 0;
	 String fingerprint = "";

	int input_index = 0;
	byte[] initialInput = null;
	int[] trpc_status_pointer = new int[1];
	int output_length = 0, output_index = 0;
	boolean params_illegal = false;


	byte short_element_tag = 16;

	// fingerprint

	fingerprint = "95e9a929e19e994104bd25dda3d1f379";
	String server_fingerprint = "76efae017c9385c98c07eb6c00fdce87";

	HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_LP_getNumLogicalPrinters_fingerprint==-1)
  	{
		trpc_blocking_LP_getNumLogicalPrinters_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( fingerprint, server_fingerprint );
	}
	if (trpc_blocking_LP_getNumLogicalPrinters_fingerprint == 0){
		return -99;
	}
	if (trpc_blocking_LP_getNumLogicalPrinters_fingerprint == -2){
		trpc_blocking_LP_getNumLogicalPrinters_fingerprint = -1;
	}
	//
	// Server handle must be specified
	//

	if ( handle.server_handle == null )
	{
		return -12;
	}

	// ==============================
	// Grab the Lock for State Data
	// ==============================
	synchronized(server_handle.fish_state_mutex) {

    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	// let's build the input parameter space packet
	int trpc_version = handle.server_handle.trpc_version;
	int encrypt = handle.server_handle.encrypt;
	boolean zero_terminator = handle.server_handle.zero_terminator;

	int input_length = 0;

	// let's calculate input sizes (secure handle and one tag byte)
	input_length += 4;
	// One tag byte for num_LPs; the count itself travels only in the reply.
	input_length += 1;

	if ( input_length > 0 )
	{
		initialInput = new byte[input_length];
	}

	// ----------

	{
    if (num_LPs==null)
    {
		initialInput[input_index] = 0;
		input_index++;

    }else{
	initialInput[input_index] = 16;
	input_index++;
    }
	}

	// The secure handle goes after the tag, so the request is 5 bytes: the tag, then four handle
	// bytes.
	EFRPCUtility.int32ToBuffer( initialInput, input_index,  handle.secure_handle, trpc_version, server_handle, encrypt);
	input_index+=4;


    if (input_index != input_length)
    {
    	System.err.println("LP_getNumLogicalPrinters: ERROR: input_index "+input_index+" != input_length "+input_length);
    }


	byte[] LP_getNumLogicalPrinters_return = null;
	trpc_status_pointer[0] = 0;

	// generate standard output
	if (params_illegal)
	{
		trpc_status_pointer[0] = -89;
		LP_getNumLogicalPrinters_return = null;
	}
	if ( handle.server_handle.m_socket==null)
	{
		trpc_status_pointer[0] = -88;
		LP_getNumLogicalPrinters_return = null;
	}

	// make actual call
	if ( trpc_status_pointer[0] == 0 ){

		String fp_string =  "";
		if (trpc_blocking_LP_getNumLogicalPrinters_fingerprint==1){
			fp_string = "match";
		}else{
			fp_string = server_fingerprint;
		}

		LP_getNumLogicalPrinters_return = handle.server_handle.m_socket.trpc_call("LP_getNumLogicalPrinters",initialInput,trpc_status_pointer,trpc_version,1,4,handle.server_handle.timeout,0,fish_counter,fp_string, ticket);
	}
	// end of standard valid packet generation... test for : PARAMS_ILLEGAL, NO_SOCKET and no-output.

	if (LP_getNumLogicalPrinters_return != null){
		output_length = LP_getNumLogicalPrinters_return.length;
	}else if (trpc_status_pointer[0] >= 0){
		trpc_status_pointer[0] = -1030;
	}

	if (trpc_status_pointer[0] < 0)
	{
		output_length = trpc_status_pointer[0];
		// map the transport failure code to the API status code
		switch(trpc_status_pointer[0])
		{
			case -2:
				trpc_status = -2;
				break;

			case -4:
				trpc_status = -99;
				break;

			case -90:
				trpc_status = -102;
				break;

			case -1027:
				trpc_status = -103;
				break;

			case -1030:
				trpc_status = -10;
				break;

			case -1035:
				trpc_status = -60;
				break;

			case -89:
				trpc_status = -41;
				break;

			case -88:
				trpc_status = -12;
				break;

			case -87:
				trpc_status = -24;
				break;

			default:
				trpc_status = -100;
				break;
			}
	}
	if ( output_length >= 0 )
	{

	// A good reply is the status (4 bytes), a tag (1) and, when the tag is nonzero, the count (4).
	// That makes 9 bytes, or 5 with a 0 tag.
	trpc_status = EFRPCUtility.bufferToint32( LP_getNumLogicalPrinters_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;

	if (num_LPs!=null)
    {
	short_element_tag = LP_getNumLogicalPrinters_return[output_index];
	output_index++;
	if ( short_element_tag == 0)
	{
	// A 0 tag only clears the local reference, so the caller's array keeps whatever it held
	// before.
	num_LPs = null;
	}else{
	num_LPs[0] = EFRPCUtility.bufferToint32( LP_getNumLogicalPrinters_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;
	}
    }else{
	// When the caller passed no array, the tag and any count are still consumed, so the length
	// check below still balances.
	short_element_tag = LP_getNumLogicalPrinters_return[output_index];
	output_index++;
	if ( short_element_tag != 0)
	{
	output_index+=4;
	}
    }

	if (output_index != output_length )
	{
		System.err.println("LP_getNumLogicalPrinters: ERROR: output_index "+output_index+" != output_length "+output_length);
    	trpc_status = -3;
	}

	}

	}

	return trpc_status;
}

private int trpc_blocking_LP_getNumLogicalPrinters_fingerprint = -1;


/**
 * Worker carrying the num_LPs out array. The count is written into the caller's own array, which
 * the caller and the worker share while it runs.
 */
public static class trpc_nonblocking_LP_getNumLogicalPrinters extends Thread{
    HarmonySessionHandle handle;
    /* OUT*/ int[ ] num_LPs;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyLP lp;

	public trpc_nonblocking_LP_getNumLogicalPrinters(HarmonyLP lp, HarmonySessionHandle handle,/* OUT*/ int[ ]  num_LPs,HarmonyNBTicket nbticket, int trpc_use_backwards){
		super("trpc_nonblocking_LP_getNumLogicalPrinters_thread");
		this.lp = lp;
    	this.handle = handle;
    	this.num_LPs = num_LPs;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free(){
	     handle = null;
	     nbticket = null;
	}

	public void run(){
		int trpc_status = 0;
		if (trpc_use_backwards == 0){
			trpc_status = lp.trpc_blocking_LP_getNumLogicalPrinters(handle, num_LPs, nbticket);
		}else{ trpc_status = new BridgeLP().getNumLogicalPrinters(handle,  num_LPs, nbticket); }
		if (nbticket != null){ nbticket.finished( trpc_status ); }
		free();
	}
}

/**
 * Returns 0 at once when nbticket is given. num_LPs holds the count only after the ticket reports
 * finished.
 */
public int getNumLogicalPrinters ( HarmonySessionHandle handle, /* OUT */ int[ ] num_LPs, HarmonyNBTicket nbticket)
{
	int trpc_use_backwards = 0;

	int trpc_status = 0;

	if (handle.server_handle!=null){
		if(handle.server_handle.backwards){
			trpc_use_backwards = 1;
		}
	}

	if (trpc_status == 0)
	{
		if (nbticket == null)
		{
			if (trpc_use_backwards == 0){
				// Generate a ticket to wait on
				HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

				// Make the Non Blocking Call...
				Thread threadPointer = new trpc_nonblocking_LP_getNumLogicalPrinters(this, handle, num_LPs, backup_nbticket,trpc_use_backwards);
				threadPointer.start();

				threadPointer = null;

				// Now block the whole thing...
				backup_nbticket.block();
				backup_nbticket.cancel();

				// now grab the status from the ticket
				double[] local_progress = new double[1];
				int[] local_status = new int[1];
				int[] local_user_defined = new int[1];
				backup_nbticket.check_progress( local_progress, local_status ,local_user_defined);
				backup_nbticket = null;

				// set this as the trpc_status
				trpc_status = local_user_defined[0];
			}
			else
			{
				trpc_status = new BridgeLP().getNumLogicalPrinters( handle,num_LPs, nbticket );
			}
		}
		else
		{
			trpc_status = 0;
			nbticket.server_handle = handle.server_handle;

			// Spawn thread here
			Thread threadPointer = new trpc_nonblocking_LP_getNumLogicalPrinters(this, handle, num_LPs, nbticket,trpc_use_backwards);
			handle.server_handle.addFunction(threadPointer);

			threadPointer=null;
		}
	}

	return trpc_status;
}


/**
 * Sends LP_getLogicalPrinterNameList. It decodes a count into num_names[0] and then that many
 * names into names[0]. The name decode reads num_names[0], so the two arrays are expected
 * together.
 */
public int trpc_blocking_LP_getLogicalPrinterNameList(HarmonySessionHandle handle , /* OUT */ byte[ ][ ] [ ] names , /* OUT */ int[ ] num_names , HarmonyNBTicket ticket ){

	int trpc_status = 0;
	 String fingerprint = "";

	int input_index = 0;
	byte[] initialInput = null;
	int[] trpc_status_pointer = new int[1];
	int output_length = 0, output_index = 0;
	boolean params_illegal = false;


	byte short_element_tag = 16;

	// fingerprint

	fingerprint = "155054734cc3f318a446460478b79d42";
	String server_fingerprint = "0e144bbd7282334148d5b39a86499206";

	HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_LP_getLogicalPrinterNameList_fingerprint==-1)
  	{
		trpc_blocking_LP_getLogicalPrinterNameList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( fingerprint, server_fingerprint );
	}
	if (trpc_blocking_LP_getLogicalPrinterNameList_fingerprint == 0){
		return -99;
	}
	if (trpc_blocking_LP_getLogicalPrinterNameList_fingerprint == -2){
		trpc_blocking_LP_getLogicalPrinterNameList_fingerprint = -1;
	}
	//
	// Server handle must be specified
	//

	if ( handle.server_handle == null )
	{
		return -12;
	}

	// ==============================
	// Grab the Lock for State Data
	// ==============================
	synchronized(server_handle.fish_state_mutex) {

    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	// let's build the input parameter space packet
	int trpc_version = handle.server_handle.trpc_version;
	int encrypt = handle.server_handle.encrypt;
	boolean zero_terminator = handle.server_handle.zero_terminator;

	int input_length = 0;

	// let's calculate input sizes (secure handle and two tag bytes)
	input_length += 4;
	input_length += 1;
	input_length += 1;

	if ( input_length > 0 )
	{
		initialInput = new byte[input_length];
	}

	// ----------

	{
    // Tags go num_names first, then names, and the reply is decoded in the same order. The count
    // has to come first because it sizes the name array.
    if (num_names==null)
    {
		initialInput[input_index] = 0;
		input_index++;

    }else{
	initialInput[input_index] = 16;
	input_index++;
    }
	}
	{
    if (names==null)
    {
		initialInput[input_index] = 0;
		input_index++;

    }else{
	initialInput[input_index] = 16;
	input_index++;
    }
	}

	// The request is two tags and the secure handle, 6 bytes in all.
	EFRPCUtility.int32ToBuffer( initialInput, input_index,  handle.secure_handle, trpc_version, server_handle, encrypt);
	input_index+=4;


    if (input_index != input_length)
    {
    	System.err.println("LP_getLogicalPrinterNameList: ERROR: input_index "+input_index+" != input_length "+input_length);
    }


	byte[] LP_getLogicalPrinterNameList_return = null;
	trpc_status_pointer[0] = 0;

	// generate standard output
	if (params_illegal)
	{
		trpc_status_pointer[0] = -89;
		LP_getLogicalPrinterNameList_return = null;
	}
	if ( handle.server_handle.m_socket==null)
	{
		trpc_status_pointer[0] = -88;
		LP_getLogicalPrinterNameList_return = null;
	}

	// make actual call
	if ( trpc_status_pointer[0] == 0 ){

		String fp_string =  "";
		if (trpc_blocking_LP_getLogicalPrinterNameList_fingerprint==1){
			fp_string = "match";
		}else{
			fp_string = server_fingerprint;
		}

		LP_getLogicalPrinterNameList_return = handle.server_handle.m_socket.trpc_call("LP_getLogicalPrinterNameList",initialInput,trpc_status_pointer,trpc_version,1,4,handle.server_handle.timeout,0,fish_counter,fp_string, ticket);
	}
	// end of standard valid packet generation... test for : PARAMS_ILLEGAL, NO_SOCKET and no-output.

	if (LP_getLogicalPrinterNameList_return != null){
		output_length = LP_getLogicalPrinterNameList_return.length;
	}else if (trpc_status_pointer[0] >= 0){
		trpc_status_pointer[0] = -1030;
	}

	if (trpc_status_pointer[0] < 0)
	{
		output_length = trpc_status_pointer[0];
		// map the transport failure code to the API status code
		switch(trpc_status_pointer[0])
		{
			case -2:
				trpc_status = -2;
				break;

			case -4:
				trpc_status = -99;
				break;

			case -90:
				trpc_status = -102;
				break;

			case -1027:
				trpc_status = -103;
				break;

			case -1030:
				trpc_status = -10;
				break;

			case -1035:
				trpc_status = -60;
				break;

			case -89:
				trpc_status = -41;
				break;

			case -88:
				trpc_status = -12;
				break;

			case -87:
				trpc_status = -24;
				break;

			default:
				trpc_status = -100;
				break;
			}
	}
	if ( output_length >= 0 )
	{

	trpc_status = EFRPCUtility.bufferToint32( LP_getLogicalPrinterNameList_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;

	if (num_names!=null)
    {
	short_element_tag = LP_getLogicalPrinterNameList_return[output_index];
	output_index++;
	if ( short_element_tag == 0)
	{
	num_names = null;
	}else{
	num_names[0] = EFRPCUtility.bufferToint32( LP_getLogicalPrinterNameList_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;
	// The count is capped by the number of reply bytes still unread, so an oversized count is
	// rejected before names[0] is allocated. Example: a count of 1000 with 20 bytes left returns
	// -3 here.
	if (num_names[0] > output_length - output_index)
	{
		System.err.println("LP_getLogicalPrinterNameList: ERROR: num_names "+num_names[0]+" exceeds remaining output "+(output_length - output_index));
		// Returning from inside the synchronized block releases fish_state_mutex.
		return -3;
	}
	}
    }else{
	short_element_tag = LP_getLogicalPrinterNameList_return[output_index];
	output_index++;
	if ( short_element_tag != 0)
	{
	output_index+=4;
	}
    }
	// names[0] is replaced by a new array; the caller's outer array is the only part kept.
	if (names!=null)
    {
	short_element_tag = LP_getLogicalPrinterNameList_return[output_index];
	output_index++;
	if ( short_element_tag == 0)
	{
	names[0] = null;
	}else{
	// counted array - allocate memory.

	 if ( (num_names[0] <= 0) ){
		// A zero or negative count leaves names[0] null, and the decode loop below then runs no
		// iterations.
		names[0] = null;
		}else{
		// Allocates one slot per name; each slot later receives its own byte array from
		// bufferToString.
		names[0] = new byte[ num_names[0] ][ ];
		}

	 for ( int temp_loop = 0; temp_loop < num_names[0]; temp_loop++ ){
	}
	for ( int temp_loop = 0; temp_loop < num_names[0]; temp_loop++ ){

	// From version 2 on, each name has its own presence tag. Older replies have none, so every
	// element is treated as present.
	if (trpc_version>=2){
	short_element_tag = LP_getLogicalPrinterNameList_return[output_index];
	output_index++;
	}else{
	short_element_tag = 16;
	}
	if ( short_element_tag == 0)
	{
	names[0][temp_loop] = null;
	}else{
	int[] temp_ret_len = new int[1];
{
		// The count placed in temp_ret_len is added to output_index, so it must equal the number
		// of reply bytes this name used. output_index then points at the next name's tag.
		names[0][temp_loop] = EFRPCUtility.bufferToString(LP_getLogicalPrinterNameList_return, output_index,zero_terminator, trpc_version, server_handle, temp_ret_len, encrypt);

output_index +=temp_ret_len[0];
	}
        }
	}
	}
    }else{
	short_element_tag = LP_getLogicalPrinterNameList_return[output_index];
	output_index++;
	if ( short_element_tag != 0)
	{

	// counted array - no memory allocated, only the element tags are skipped.

	for ( int temp_loop = 0; temp_loop < num_names[0]; temp_loop++ ){

	if (trpc_version>=2){
	short_element_tag = LP_getLogicalPrinterNameList_return[output_index];
	output_index++;
	}else{
	short_element_tag = 16;
	}
	if ( short_element_tag != 0)
	{
	int[] temp_ret_len = new int[1];
	output_index += temp_ret_len[0];
       }
	}
	}
   }


	// A reply that does not end exactly after the last name gives -3, replacing the server's
	// status.
	if (output_index != output_length )
	{
		System.err.println("LP_getLogicalPrinterNameList: ERROR: output_index "+output_index+" != output_length "+output_length);
    	trpc_status = -3;
	}

	}

	}

	return trpc_status;
}

private int trpc_blocking_LP_getLogicalPrinterNameList_fingerprint = -1;


/**
 * Worker for the name list; free clears names and the ticket but keeps num_names.
 */
public static class trpc_nonblocking_LP_getLogicalPrinterNameList extends Thread{
    HarmonySessionHandle handle;
    /* OUT*/ byte[ ][ ] [ ] names;
    /* OUT*/ int[ ] num_names;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyLP lp;

	public trpc_nonblocking_LP_getLogicalPrinterNameList(HarmonyLP lp, HarmonySessionHandle handle,/* OUT*/ byte[ ][ ] [ ] names,/* OUT*/ int[ ]  num_names,HarmonyNBTicket nbticket, int trpc_use_backwards){
		super("trpc_nonblocking_LP_getLogicalPrinterNameList_thread");
		this.lp = lp;
    	this.handle = handle;
    	this.names = names;
    	this.num_names = num_names;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free(){
	     handle = null;
	     names = null;
	     nbticket = null;
	}

	public void run(){
		int trpc_status = 0;
		if (trpc_use_backwards == 0){
			trpc_status = lp.trpc_blocking_LP_getLogicalPrinterNameList(handle, names,num_names, nbticket);
		}else{ trpc_status = new BridgeLP().getLogicalPrinterNameList(handle, names,num_names, nbticket); }
		if (nbticket != null){ nbticket.finished( trpc_status ); }
		free();
	}
}

/**
 * With a ticket the call returns 0 at once, and names and num_names are filled later by the
 * worker.
 */
public int getLogicalPrinterNameList ( HarmonySessionHandle handle, /* OUT */byte[ ][ ] [ ] names, /* OUT */ int[ ] num_names, HarmonyNBTicket nbticket)
{
	int trpc_use_backwards = 0;

	int trpc_status = 0;

	if (handle.server_handle!=null){
		if(handle.server_handle.backwards){
			trpc_use_backwards = 1;
		}
	}

	if (trpc_status == 0)
	{
		if (nbticket == null)
		{
			if (trpc_use_backwards == 0){
				// Generate a ticket to wait on
				HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

				// Make the Non Blocking Call...
				Thread threadPointer = new trpc_nonblocking_LP_getLogicalPrinterNameList(this, handle, names,num_names, backup_nbticket,trpc_use_backwards);
				threadPointer.start();

				threadPointer = null;

				// Now block the whole thing...
				backup_nbticket.block();
				backup_nbticket.cancel();

				// now grab the status from the ticket
				double[] local_progress = new double[1];
				int[] local_status = new int[1];
				int[] local_user_defined = new int[1];
				backup_nbticket.check_progress( local_progress, local_status ,local_user_defined);
				backup_nbticket = null;

				// set this as the trpc_status
				trpc_status = local_user_defined[0];
			}
			else
			{
				trpc_status = new BridgeLP().getLogicalPrinterNameList( handle, names,num_names, nbticket );
			}
		}
		else
		{
			trpc_status = 0;
			nbticket.server_handle = handle.server_handle;

			// Spawn thread here
			Thread threadPointer = new trpc_nonblocking_LP_getLogicalPrinterNameList(this, handle, names,num_names, nbticket,trpc_use_backwards);
			handle.server_handle.addFunction(threadPointer);

			threadPointer=null;
		}
	}

	return trpc_status;
}


/**
 * Sends LP_getLogicalPrinterAttributesList. It decodes a count, then that many names, then that
 * many attribute structures. Both lists are sized by num_LPs[0], so num_LPs is expected whenever
 * lp_names or lp_attr is given.
 */
public int trpc_blocking_LP_getLogicalPrinterAttributesList(HarmonySessionHandle handle , /* OUT */ HarmonyAttributes[ ] [ ] lp_attr , /* OUT */ byte[ ][ ] [ ] lp_names , /* OUT */ int[ ] num_LPs , HarmonyNBTicket ticket ){

	int trpc_status = 0;
	 String fingerprint = "";

	int input_index = 0;
	byte[] initialInput = null;
	int[] trpc_status_pointer = new int[1];
	int output_length = 0, output_index = 0;
	boolean params_illegal = false;


	byte short_element_tag = 16;

	// fingerprint

	fingerprint = "986fe5eaabf53c07df2abbfa4f366ebc";
	String server_fingerprint = "695ac6582fbee1645060fea9eb4559f5";

	HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint==-1)
  	{
		trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( fingerprint, server_fingerprint );
	}
	if (trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint == 0){
		return -99;
	}
	if (trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint == -2){
		trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint = -1;
	}
	//
	// Server handle must be specified
	//

	if ( handle.server_handle == null )
	{
		return -12;
	}

	// ==============================
	// Grab the Lock for State Data
	// ==============================
	synchronized(server_handle.fish_state_mutex) {

    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	// let's build the input parameter space packet
	int trpc_version = handle.server_handle.trpc_version;
	int encrypt = handle.server_handle.encrypt;
	boolean zero_terminator = handle.server_handle.zero_terminator;

	int input_length = 0;

	// let's calculate input sizes (secure handle and three tag bytes)
	input_length += 4;
	input_length += 1;
	input_length += 1;
	input_length += 1;

	if ( input_length > 0 )
	{
		initialInput = new byte[input_length];
	}

	// ----------

	{
    // Tags are written num_LPs, lp_names, lp_attr, the reverse of the parameter order, and the
    // reply is decoded in that same order.
    if (num_LPs==null)
    {
		initialInput[input_index] = 0;
		input_index++;

    }else{
	initialInput[input_index] = 16;
	input_index++;
    }
	}
	{
    if (lp_names==null)
    {
		initialInput[input_index] = 0;
		input_index++;

    }else{
	initialInput[input_index] = 16;
	input_index++;
    }
	}
	{
    if (lp_attr==null)
    {
		initialInput[input_index] = 0;
		input_index++;

    }else{
	initialInput[input_index] = 16;
	input_index++;
    }
	}

	// The request is three tags followed by the four-byte secure handle, 7 bytes.
	EFRPCUtility.int32ToBuffer( initialInput, input_index,  handle.secure_handle, trpc_version, server_handle, encrypt);
	input_index+=4;


    if (input_index != input_length)
    {
    	System.err.println("LP_getLogicalPrinterAttributesList: ERROR: input_index "+input_index+" != input_length "+input_length);
    }


	byte[] LP_getLogicalPrinterAttributesList_return = null;
	trpc_status_pointer[0] = 0;

	// generate standard output
	if (params_illegal)
	{
		trpc_status_pointer[0] = -89;
		LP_getLogicalPrinterAttributesList_return = null;
	}
	if ( handle.server_handle.m_socket==null)
	{
		trpc_status_pointer[0] = -88;
		LP_getLogicalPrinterAttributesList_return = null;
	}

	// make actual call
	if ( trpc_status_pointer[0] == 0 ){

		String fp_string =  "";
		if (trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint==1){
			fp_string = "match";
		}else{
			fp_string = server_fingerprint;
		}

		LP_getLogicalPrinterAttributesList_return = handle.server_handle.m_socket.trpc_call("LP_getLogicalPrinterAttributesList",initialInput,trpc_status_pointer,trpc_version,1,4,handle.server_handle.timeout,0,fish_counter,fp_string, ticket);
	}
	// end of standard valid packet generation... test for : PARAMS_ILLEGAL, NO_SOCKET and no-output.

	if (LP_getLogicalPrinterAttributesList_return != null){
		output_length = LP_getLogicalPrinterAttributesList_return.length;
	}else if (trpc_status_pointer[0] >= 0){
		trpc_status_pointer[0] = -1030;
	}

	if (trpc_status_pointer[0] < 0)
	{
		output_length = trpc_status_pointer[0];
		// map the transport failure code to the API status code
		switch(trpc_status_pointer[0])
		{
			case -2:
				trpc_status = -2;
				break;

			case -4:
				trpc_status = -99;
				break;

			case -90:
				trpc_status = -102;
				break;

			case -1027:
				trpc_status = -103;
				break;

			case -1030:
				trpc_status = -10;
				break;

			case -1035:
				trpc_status = -60;
				break;

			case -89:
				trpc_status = -41;
				break;

			case -88:
				trpc_status = -12;
				break;

			case -87:
				trpc_status = -24;
				break;

			default:
				trpc_status = -100;
				break;
			}
	}
	if ( output_length >= 0 )
	{

	trpc_status = EFRPCUtility.bufferToint32( LP_getLogicalPrinterAttributesList_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;

	if (num_LPs!=null)
    {
	short_element_tag = LP_getLogicalPrinterAttributesList_return[output_index];
	output_index++;
	if ( short_element_tag == 0)
	{
	num_LPs = null;
	}else{
	num_LPs[0] = EFRPCUtility.bufferToint32( LP_getLogicalPrinterAttributesList_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;
	// Same bound as in the name list: a count larger than the bytes still unread returns -3 before
	// either list is allocated.
	if (num_LPs[0] > output_length - output_index)
	{
		System.err.println("LP_getLogicalPrinterAttributesList: ERROR: num_LPs "+num_LPs[0]+" exceeds remaining output "+(output_length - output_index));
		return -3;
	}
	}
    }else{
	short_element_tag = LP_getLogicalPrinterAttributesList_return[output_index];
	output_index++;
	if ( short_element_tag != 0)
	{
	output_index+=4;
	}
    }
	// The names are decoded exactly as in LP_getLogicalPrinterNameList: an optional per-element
	// tag from version 2, then a string whose consumed length moves output_index.
	if (lp_names!=null)
    {
	short_element_tag = LP_getLogicalPrinterAttributesList_return[output_index];
	output_index++;
	if ( short_element_tag == 0)
	{
	lp_names[0] = null;
	}else{
	// counted array - allocate memory.

	 if ( (num_LPs[0] <= 0) ){
		lp_names[0] = null;
		}else{
		lp_names[0] = new byte[ num_LPs[0] ][ ];
		}

	 for ( int temp_loop = 0; temp_loop < num_LPs[0]; temp_loop++ ){
	}
	for ( int temp_loop = 0; temp_loop < num_LPs[0]; temp_loop++ ){

	if (trpc_version>=2){
	short_element_tag = LP_getLogicalPrinterAttributesList_return[output_index];
	output_index++;
	}else{
	short_element_tag = 16;
	}
	if ( short_element_tag == 0)
	{
	lp_names[0][temp_loop] = null;
	}else{
	int[] temp_ret_len = new int[1];
	{
		lp_names[0][temp_loop] = EFRPCUtility.bufferToString(LP_getLogicalPrinterAttributesList_return, output_index,zero_terminator, trpc_version, server_handle, temp_ret_len, encrypt);

output_index +=temp_ret_len[0];
	}
        }
	}
	}
    }else{
	short_element_tag = LP_getLogicalPrinterAttributesList_return[output_index];
	output_index++;
	if ( short_element_tag != 0)
	{

	// counted array - no memory allocated, only the element tags are skipped.

	for ( int temp_loop = 0; temp_loop < num_LPs[0]; temp_loop++ ){

	if (trpc_version>=2){
	short_element_tag = LP_getLogicalPrinterAttributesList_return[output_index];
	output_index++;
	}else{
	short_element_tag = 16;
	}
	if ( short_element_tag != 0)
	{
	int[] temp_ret_len = new int[1];
	output_index += temp_ret_len[0];
       }
	}
	}
   }
	// The attribute structures follow the names in the reply.
	if (lp_attr!=null)
    {
	short_element_tag = LP_getLogicalPrinterAttributesList_return[output_index];
	output_index++;
	if ( short_element_tag == 0)
	{
	lp_attr[0] = null;
	}else{
	// counted array - allocate memory.

	 if ( (num_LPs[0] <= 0) ){
		lp_attr[0] = null;
		}else{
		// One slot per printer; a zero or negative count leaves lp_attr[0] null.
		lp_attr[0] = new HarmonyAttributes[ num_LPs[0] ];
		}

	 for ( int temp_loop = 0; temp_loop < num_LPs[0]; temp_loop++ ){
		lp_attr[0][temp_loop] = new HarmonyAttributes();
}
  // One-element holder for the structure being decoded. It is stored in the output slot before
  // decoding, so the slot holds the same object that the decoder fills.
  HarmonyAttributes[] temp_hat = new HarmonyAttributes[1];
	for ( int temp_loop = 0; temp_loop < num_LPs[0]; temp_loop++ ){

	// Per-element presence tags exist only from version 2; older replies treat every element as
	// present.
	if (trpc_version>=2){
	short_element_tag = LP_getLogicalPrinterAttributesList_return[output_index];
	output_index++;
	}else{
	short_element_tag = 16;
	}
	if ( short_element_tag == 0)
	{
	lp_attr[0][temp_loop] = null;
	}else{
	temp_hat[0] = new HarmonyAttributes();
	lp_attr[0][temp_loop] = temp_hat[0];
	{
		// The decoder reads one structure starting at output_index. Its return value becomes the
		// new output_index, the position of the next element's tag.
		output_index =  temp_hat[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(temp_hat[0], zero_terminator,trpc_version,LP_getLogicalPrinterAttributesList_return,output_index,0, 6,server_handle, encrypt );

	}
        }
	}
	}
    }else{
	short_element_tag = LP_getLogicalPrinterAttributesList_return[output_index];
	output_index++;
	if ( short_element_tag != 0)
	{

	// counted array - no memory allocated.

	for ( int temp_loop = 0; temp_loop < num_LPs[0]; temp_loop++ ){

	if (trpc_version>=2){
	short_element_tag = LP_getLogicalPrinterAttributesList_return[output_index];
	output_index++;
	}else{
	short_element_tag = 16;
	}
	if ( short_element_tag != 0)
	{
	{
		output_index =  lp_attr[0][temp_loop].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(lp_attr[0][temp_loop], zero_terminator,trpc_version,LP_getLogicalPrinterAttributesList_return,output_index,1, 6,server_handle, encrypt );

	}
       }
	}
       }
   }


	// The reply must end exactly after the last structure, otherwise the status becomes -3.
	if (output_index != output_length )
	{
		System.err.println("LP_getLogicalPrinterAttributesList: ERROR: output_index "+output_index+" != output_length "+output_length);
    	trpc_status = -3;
	}

	}

	}

	return trpc_status;
}

private int trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint = -1;


/**
 * Worker for the attributes list; free clears the two list arrays and the ticket but keeps
 * num_LPs.
 */
public static class trpc_nonblocking_LP_getLogicalPrinterAttributesList extends Thread{
    HarmonySessionHandle handle;
    /* OUT*/ HarmonyAttributes[ ] [ ] lp_attr;
    /* OUT*/ byte[ ][ ] [ ] lp_names;
    /* OUT*/ int[ ] num_LPs;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyLP lp;

	public trpc_nonblocking_LP_getLogicalPrinterAttributesList(HarmonyLP lp, HarmonySessionHandle handle,/* OUT*/ HarmonyAttributes[ ] [ ] lp_attr,/* OUT*/ byte[ ][ ] [ ] lp_names,/* OUT*/ int[ ]  num_LPs,HarmonyNBTicket nbticket, int trpc_use_backwards){
		super("trpc_nonblocking_LP_getLogicalPrinterAttributesList_thread");
		this.lp = lp;
    	this.handle = handle;
    	this.lp_attr = lp_attr;
    	this.lp_names = lp_names;
    	this.num_LPs = num_LPs;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free(){
	     handle = null;
	     lp_attr = null;
	     lp_names = null;
	     nbticket = null;
	}

	public void run(){
		int trpc_status = 0;
		if (trpc_use_backwards == 0){
			trpc_status = lp.trpc_blocking_LP_getLogicalPrinterAttributesList(handle, lp_attr,lp_names,num_LPs, nbticket);
		}else{ trpc_status = new BridgeLP().getLogicalPrinterAttributesList(handle, lp_attr,lp_names,num_LPs, nbticket); }
		if (nbticket != null){ nbticket.finished( trpc_status ); }
		free();
	}
}

/**
 * Same dispatch as the other session calls: wait on a private ticket, call BridgeLP directly when
 * backwards, or return 0 at once with a caller ticket.
 */
public int getLogicalPrinterAttributesList ( HarmonySessionHandle handle, /* OUT */ HarmonyAttributes[ ] [ ] lp_attr, /* OUT */ byte[ ][ ] [ ] lp_names, /* OUT */ int[ ] num_LPs, HarmonyNBTicket nbticket)
{
	int trpc_use_backwards = 0;

	int trpc_status = 0;

	if (handle.server_handle!=null){
		if(handle.server_handle.backwards){
			trpc_use_backwards = 1;
		}
	}

	if (trpc_status == 0)
	{
		if (nbticket == null)
		{
			if (trpc_use_backwards == 0){
				// Generate a ticket to wait on
				HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

				// Make the Non Blocking Call...
				Thread threadPointer = new trpc_nonblocking_LP_getLogicalPrinterAttributesList(this, handle, lp_attr,lp_names,num_LPs, backup_nbticket,trpc_use_backwards);
				threadPointer.start();

				threadPointer = null;

				// Now block the whole thing...
				backup_nbticket.block();
				backup_nbticket.cancel();

				// now grab the status from the ticket
				double[] local_progress = new double[1];
				int[] local_status = new int[1];
				int[] local_user_defined = new int[1];
				backup_nbticket.check_progress( local_progress, local_status ,local_user_defined);
				backup_nbticket = null;

				// set this as the trpc_status
				trpc_status = local_user_defined[0];
			}
			else
			{
				trpc_status = new BridgeLP().getLogicalPrinterAttributesList( handle, lp_attr,lp_names,num_LPs, nbticket );
			}
		}
		else
		{
			trpc_status = 0;
			nbticket.server_handle = handle.server_handle;

			// Spawn thread here
			Thread threadPointer = new trpc_nonblocking_LP_getLogicalPrinterAttributesList(this, handle, lp_attr,lp_names,num_LPs, nbticket,trpc_use_backwards);
			handle.server_handle.addFunction(threadPointer);

			threadPointer=null;
		}
	}

	return trpc_status;
}


/**
 * Sends LP_create with the attribute structure LP, the new printer's name and the secure handle,
 * and returns the server status or a mapped error.
 */
public int trpc_blocking_LP_create(HarmonySessionHandle handle , byte[] name , /* IN */ HarmonyAttributes LP , HarmonyNBTicket ticket ){

	int trpc_status = 0;
	 String fingerprint = "";

	int input_index = 0;
	byte[] initialInput = null;
	int[] trpc_status_pointer = new int[1];
	int output_length = 0, output_index = 0;
	boolean params_illegal = false;

	// fingerprint

	fingerprint = "7846847ef12e8eff48ea47cf7b475ad9";
	String server_fingerprint = "6ffaa3c3301272727c71b08cd20e2fee";

	HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_LP_create_fingerprint==-1)
  	{
		trpc_blocking_LP_create_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( fingerprint, server_fingerprint );
	}
	if (trpc_blocking_LP_create_fingerprint == 0){
		return -99;
	}
	if (trpc_blocking_LP_create_fingerprint == -2){
		trpc_blocking_LP_create_fingerprint = -1;
	}
	//
	// Server handle must be specified
	//

	if ( handle.server_handle == null )
	{
		return -12;
	}

	// ==============================
	// Grab the Lock for State Data
	// ==============================
	synchronized(server_handle.fish_state_mutex) {

    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	// let's build the input parameter space packet
	int trpc_version = handle.server_handle.trpc_version;
	int encrypt = handle.server_handle.encrypt;
	boolean zero_terminator = handle.server_handle.zero_terminator;

	int input_length = 0;

	// let's calculate input sizes (secure handle, tag bytes and parameter data)
	input_length += 4;
	input_length += 1;
	if (name!=null){input_length += EFRPCUtility.bytestrlen(name)+1;}
	input_length += 1;
	// The structure reports its own encoded size. That size must agree with what its encoder
	// writes below, or the length check logs a mismatch.
	if (LP!=null) { input_length += LP.trpc_CLIENT_tally_struct_HarmonyAttributes_size(LP,  trpc_version); }

	if ( input_length > 0 )
	{
		initialInput = new byte[input_length];
	}

	// ----------

	if ((LP==null))
	{
		initialInput[input_index] = 0;
		input_index++;
	}else{
    {
		initialInput[input_index] = 16;
		input_index++;
		// The encoder writes the structure at input_index and returns the next free index, where
		// the name tag goes.
		input_index = LP.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(LP, trpc_version, initialInput,input_index, server_handle, encrypt);
	    }
	}
	// The name comes after the structure, although it precedes LP in the parameter list; this is
	// the wire order.
	if (name==null)
	{
		initialInput[input_index] = 0;
		input_index++;
	}else{
	initialInput[input_index] = 16;
	// Unlike in LP_openSession, the name is encrypted only when encrypt is 1 and the version is at
	// least 10; there is no version-12 rule. Either branch uses strLen+1 bytes.
	input_index++;
	{int strLen = EFRPCUtility.bytestrlen(name); System.arraycopy(name,0, initialInput, input_index, strLen); 	if ((trpc_version >= 10) && (encrypt==1)){ initialInput[input_index+strLen] = 0;  for (int loop=input_index; loop<input_index+strLen+1; loop++) { initialInput[loop] = EFRPCUtility.encryptByte(initialInput[loop],server_handle);	} input_index += (strLen+1);}else { input_index += strLen;  initialInput[input_index] = 0;  input_index++;} }
	}
	// The secure handle is the last field of the request.
	EFRPCUtility.int32ToBuffer( initialInput, input_index,  handle.secure_handle, trpc_version, server_handle, encrypt);
	input_index+=4;


    if (input_index != input_length)
    {
    	System.err.println("LP_create: ERROR: input_index "+input_index+" != input_length "+input_length);
    }


	byte[] LP_create_return = null;
	trpc_status_pointer[0] = 0;

	// generate standard output
	if (params_illegal)
	{
		trpc_status_pointer[0] = -89;
		LP_create_return = null;
	}
	if ( handle.server_handle.m_socket==null)
	{
		trpc_status_pointer[0] = -88;
		LP_create_return = null;
	}

	// make actual call
	if ( trpc_status_pointer[0] == 0 ){

		String fp_string =  "";
		if (trpc_blocking_LP_create_fingerprint==1){
			fp_string = "match";
		}else{
			fp_string = server_fingerprint;
		}

		LP_create_return = handle.server_handle.m_socket.trpc_call("LP_create",initialInput,trpc_status_pointer,trpc_version,1,4,handle.server_handle.timeout,0,fish_counter,fp_string, ticket);
	}
	// end of standard valid packet generation... test for : PARAMS_ILLEGAL, NO_SOCKET and no-output.

	if (LP_create_return != null){
		output_length = LP_create_return.length;
	}else if (trpc_status_pointer[0] >= 0){
		trpc_status_pointer[0] = -1030;
	}

	if (trpc_status_pointer[0] < 0)
	{
		output_length = trpc_status_pointer[0];
		// map the transport failure code to the API status code
		switch(trpc_status_pointer[0])
		{
			case -2:
				trpc_status = -2;
				break;

			case -4:
				trpc_status = -99;
				break;

			case -90:
				trpc_status = -102;
				break;

			case -1027:
				trpc_status = -103;
				break;

			case -1030:
				trpc_status = -10;
				break;

			case -1035:
				trpc_status = -60;
				break;

			case -89:
				trpc_status = -41;
				break;

			case -88:
				trpc_status = -12;
				break;

			case -87:
				trpc_status = -24;
				break;

			default:
				trpc_status = -100;
				break;
			}
	}
	if ( output_length >= 0 )
	{

	// Only the status is returned; a reply of any length other than 4 gives -3.
	trpc_status = EFRPCUtility.bufferToint32( LP_create_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;


	if (output_index != output_length )
	{
		System.err.println("LP_create: ERROR: output_index "+output_index+" != output_length "+output_length);
    	trpc_status = -3;
	}

	}

	}

	return trpc_status;
}

private int trpc_blocking_LP_create_fingerprint = -1;


/**
 * Worker for create; free drops the name, the structure and the ticket after run.
 */
public static class trpc_nonblocking_LP_create extends Thread{
    HarmonySessionHandle handle;
    byte[] name;
    /* IN */ HarmonyAttributes LP;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyLP lp;

	public trpc_nonblocking_LP_create(HarmonyLP lp, HarmonySessionHandle handle, byte[] name,/* IN */ HarmonyAttributes LP,HarmonyNBTicket nbticket, int trpc_use_backwards){
		super("trpc_nonblocking_LP_create_thread");
		this.lp = lp;
    	this.handle = handle;
    	this.name = name;
    	this.LP = LP;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free(){
	     handle = null;
	     name = null;
	     LP = null;
	     nbticket = null;
	}

	public void run(){
		int trpc_status = 0;
		if (trpc_use_backwards == 0){
			trpc_status = lp.trpc_blocking_LP_create(handle, name, LP, nbticket);
		}else{ trpc_status = new BridgeLP().create(handle, name, LP, nbticket); }
		if (nbticket != null){ nbticket.finished( trpc_status ); }
		free();
	}
}

/**
 * handle must be non-null, since its server_handle is read before dispatch. A null server_handle
 * inside it routes the call to the network path.
 */
public int create ( HarmonySessionHandle handle, byte[] name, /* IN */ HarmonyAttributes LP, HarmonyNBTicket nbticket)
{
	int trpc_use_backwards = 0;

	int trpc_status = 0;

	if (handle.server_handle!=null){
		if(handle.server_handle.backwards){
			trpc_use_backwards = 1;
		}
	}

	if (trpc_status == 0)
	{
		if (nbticket == null)
		{
			if (trpc_use_backwards == 0){
				// Generate a ticket to wait on
				HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

				// Make the Non Blocking Call...
				Thread threadPointer = new trpc_nonblocking_LP_create(this, handle, name,LP, backup_nbticket,trpc_use_backwards);
				threadPointer.start();

				threadPointer = null;

				// Now block the whole thing...
				backup_nbticket.block();
				backup_nbticket.cancel();

				// now grab the status from the ticket
				double[] local_progress = new double[1];
				int[] local_status = new int[1];
				int[] local_user_defined = new int[1];
				backup_nbticket.check_progress( local_progress, local_status ,local_user_defined);
				backup_nbticket = null;

				// set this as the trpc_status
				trpc_status = local_user_defined[0];
			}
			else
			{
				trpc_status = new BridgeLP().create( handle, name,LP, nbticket );
			}
		}
		else
		{
			trpc_status = 0;
			nbticket.server_handle = handle.server_handle;

			// Spawn thread here
			Thread threadPointer = new trpc_nonblocking_LP_create(this, handle, name,LP, nbticket,trpc_use_backwards);
			handle.server_handle.addFunction(threadPointer);

			threadPointer=null;
		}
	}

	return trpc_status;
}


/**
 * Sends LP_delete with the printer name and the secure handle. Example: the name "lp1" gives 1 tag
 * + 3 bytes + 1 terminator + 4 handle bytes = a 9-byte request.
 */
public int trpc_blocking_LP_delete(HarmonySessionHandle handle , byte[] LP_name , HarmonyNBTicket ticket ){

	int trpc_status = 0;
	 String fingerprint = "";

	int input_index = 0;
	byte[] initialInput = null;
	int[] trpc_status_pointer = new int[1];
	int output_length = 0, output_index = 0;
	boolean params_illegal = false;

	// fingerprint

	fingerprint = "fa3978f679b973da001c6776b92be0b6";
	String server_fingerprint = "d19720980bcefff0436dda64cd7c8fa6";

	HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_LP_delete_fingerprint==-1)
  	{
		trpc_blocking_LP_delete_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( fingerprint, server_fingerprint );
	}
	if (trpc_blocking_LP_delete_fingerprint == 0){
		return -99;
	}
	if (trpc_blocking_LP_delete_fingerprint == -2){
		trpc_blocking_LP_delete_fingerprint = -1;
	}
	//
	// Server handle must be specified
	//

	if ( handle.server_handle == null )
	{
		return -12;
	}

	// ==============================
	// Grab the Lock for State Data
	// ==============================
	synchronized(server_handle.fish_state_mutex) {

    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	// let's build the input parameter space packet
	int trpc_version = handle.server_handle.trpc_version;
	int encrypt = handle.server_handle.encrypt;
	boolean zero_terminator = handle.server_handle.zero_terminator;

	int input_length = 0;

	// let's calculate input sizes (secure handle, tag byte and name)
	input_length += 4;
	input_length += 1;
	if (LP_name!=null){input_length += EFRPCUtility.bytestrlen(LP_name)+1;}

	if ( input_length > 0 )
	{
		initialInput = new byte[input_length];
	}

	// ----------

	if (LP_name==null)
	{
		initialInput[input_index] = 0;
		input_index++;
	}else{
	initialInput[input_index] = 16;
	// The name is encrypted under the same rule as in LP_create: version 10 or later and encrypt
	// equal to 1.
	input_index++;
	{int strLen = EFRPCUtility.bytestrlen(LP_name); System.arraycopy(LP_name,0, initialInput, input_index, strLen); 	if ((trpc_version >= 10) && (encrypt==1)){ initialInput[input_index+strLen] = 0;  for (int loop=input_index; loop<input_index+strLen+1; loop++) { initialInput[loop] = EFRPCUtility.encryptByte(initialInput[loop],server_handle);	} input_index += (strLen+1);}else { input_index += strLen;  initialInput[input_index] = 0;  input_index++;} }
	}
	EFRPCUtility.int32ToBuffer( initialInput, input_index,  handle.secure_handle, trpc_version, server_handle, encrypt);
	input_index+=4;


    if (input_index != input_length)
    {
    	System.err.println("LP_delete: ERROR: input_index "+input_index+" != input_length "+input_length);
    }


	byte[] LP_delete_return = null;
	trpc_status_pointer[0] = 0;

	// generate standard output
	if (params_illegal)
	{
		trpc_status_pointer[0] = -89;
		LP_delete_return = null;
	}
	if ( handle.server_handle.m_socket==null)
	{
		trpc_status_pointer[0] = -88;
		LP_delete_return = null;
	}

	// make actual call
	if ( trpc_status_pointer[0] == 0 ){

		String fp_string =  "";
		if (trpc_blocking_LP_delete_fingerprint==1){
			fp_string = "match";
		}else{
			fp_string = server_fingerprint;
		}

		// The reply is the four-byte status only; any other length gives -3.
		LP_delete_return = handle.server_handle.m_socket.trpc_call("LP_delete",initialInput,trpc_status_pointer,trpc_version,1,4,handle.server_handle.timeout,0,fish_counter,fp_string, ticket);
	}
	// end of standard valid packet generation... test for : PARAMS_ILLEGAL, NO_SOCKET and no-output.

	if (LP_delete_return != null){
		output_length = LP_delete_return.length;
	}else if (trpc_status_pointer[0] >= 0){
		trpc_status_pointer[0] = -1030;
	}

	if (trpc_status_pointer[0] < 0)
	{
		output_length = trpc_status_pointer[0];
		// map the transport failure code to the API status code
		switch(trpc_status_pointer[0])
		{
			case -2:
				trpc_status = -2;
				break;

			case -4:
				trpc_status = -99;
				break;

			case -90:
				trpc_status = -102;
				break;

			case -1027:
				trpc_status = -103;
				break;

			case -1030:
				trpc_status = -10;
				break;

			case -1035:
				trpc_status = -60;
				break;

			case -89:
				trpc_status = -41;
				break;

			case -88:
				trpc_status = -12;
				break;

			case -87:
				trpc_status = -24;
				break;

			default:
				trpc_status = -100;
				break;
			}
	}
	if ( output_length >= 0 )
	{

	trpc_status = EFRPCUtility.bufferToint32( LP_delete_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;


	if (output_index != output_length )
	{
		System.err.println("LP_delete: ERROR: output_index "+output_index+" != output_length "+output_length);
    	trpc_status = -3;
	}

	}

	}

	return trpc_status;
}

private int trpc_blocking_LP_delete_fingerprint = -1;


/**
 * Worker that runs delete on its own thread and reports through the ticket; free drops the name.
 */
public static class trpc_nonblocking_LP_delete extends Thread{
    HarmonySessionHandle handle;
    byte[] LP_name;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyLP lp;

	public trpc_nonblocking_LP_delete(HarmonyLP lp, HarmonySessionHandle handle, byte[] LP_name,HarmonyNBTicket nbticket, int trpc_use_backwards){
		super("trpc_nonblocking_LP_delete_thread");
		this.lp = lp;
    	this.handle = handle;
    	this.LP_name = LP_name;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free(){
	     handle = null;
	     LP_name = null;
	     nbticket = null;
	}

	public void run(){
		int trpc_status = 0;
		if (trpc_use_backwards == 0){
			trpc_status = lp.trpc_blocking_LP_delete(handle, LP_name, nbticket);
		}else{ trpc_status = new BridgeLP().delete(handle, LP_name, nbticket); }
		if (nbticket != null){ nbticket.finished( trpc_status ); }
		free();
	}
}

/**
 * Returns 0 at once when nbticket is given. Otherwise it waits for the worker or, in backwards
 * mode, calls BridgeLP directly.
 */
public int delete ( HarmonySessionHandle handle, byte[] LP_name, HarmonyNBTicket nbticket)
{
	int trpc_use_backwards = 0;

	int trpc_status = 0;

	if (handle.server_handle!=null){
		if(handle.server_handle.backwards){
			trpc_use_backwards = 1;
		}
	}

	if (trpc_status == 0)
	{
		if (nbticket == null)
		{
			if (trpc_use_backwards == 0){
				// Generate a ticket to wait on
				HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

				// Make the Non Blocking Call...
				Thread threadPointer = new trpc_nonblocking_LP_delete(this, handle, LP_name,backup_nbticket,trpc_use_backwards);
				threadPointer.start();

				threadPointer = null;

				// Now block the whole thing...
				backup_nbticket.block();
				backup_nbticket.cancel();

				// now grab the status from the ticket
				double[] local_progress = new double[1];
				int[] local_status = new int[1];
				int[] local_user_defined = new int[1];
				backup_nbticket.check_progress( local_progress, local_status ,local_user_defined);
				backup_nbticket = null;

				// set this as the trpc_status
				trpc_status = local_user_defined[0];
			}
			else
			{
				trpc_status = new BridgeLP().delete( handle, LP_name, nbticket );
			}
		}
		else
		{
			trpc_status = 0;
			nbticket.server_handle = handle.server_handle;

			// Spawn thread here
			Thread threadPointer = new trpc_nonblocking_LP_delete(this, handle, LP_name, nbticket,trpc_use_backwards);
			handle.server_handle.addFunction(threadPointer);

			threadPointer=null;
		}
	}

	return trpc_status;
}


/**
 * Sends LP_getAttributes for one printer name and decodes one attribute structure into
 * LP_attributes[0]. A null LP_attributes array is refused locally with -41, without a network
 * call.
 */
public int trpc_blocking_LP_getAttributes(HarmonySessionHandle handle , byte[] lp_name , /* OUT */ HarmonyAttributes[ ] LP_attributes , HarmonyNBTicket ticket ){

	int trpc_status = 0;
	 String fingerprint = "";

	int input_index = 0;
	byte[] initialInput = null;
	int[] trpc_status_pointer = new int[1];
	int output_length = 0, output_index = 0;
	boolean params_illegal = false;


	byte short_element_tag = 16;

	// fingerprint

	fingerprint = "05dbe84537d7b678ca197851394e257d";
	String server_fingerprint = "37991bf0df208dadd470cbffd3d6e7a1";

	HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_LP_getAttributes_fingerprint==-1)
  	{
		trpc_blocking_LP_getAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( fingerprint, server_fingerprint );
	}
	if (trpc_blocking_LP_getAttributes_fingerprint == 0){
		return -99;
	}
	if (trpc_blocking_LP_getAttributes_fingerprint == -2){
		trpc_blocking_LP_getAttributes_fingerprint = -1;
	}
	//
	// Server handle must be specified
	//

	if ( handle.server_handle == null )
	{
		return -12;
	}

	// ==============================
	// Grab the Lock for State Data
	// ==============================
	synchronized(server_handle.fish_state_mutex) {

    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	// let's build the input parameter space packet
	int trpc_version = handle.server_handle.trpc_version;
	int encrypt = handle.server_handle.encrypt;
	boolean zero_terminator = handle.server_handle.zero_terminator;

	int input_length = 0;

	// let's calculate input sizes (secure handle, tag bytes and name)
	input_length += 4;
	input_length += 1;
	if (lp_name!=null){input_length += EFRPCUtility.bytestrlen(lp_name)+1;}
	input_length += 1;

	if ( input_length > 0 )
	{
		initialInput = new byte[input_length];
	}

	// ----------

	{
    if (LP_attributes==null)
    {
		// Unlike the other OUT arrays in this class, a missing LP_attributes is an error. It sets
		// params_illegal, so trpc_call is skipped, the transport code becomes -89, and the method
		// returns -41, or -12 if there is also no socket.
		params_illegal=true;
		initialInput[input_index] = 0;
		input_index++;

    }else{
	initialInput[input_index] = 16;
	input_index++;
    }
	}
	if (lp_name==null)
	{
		initialInput[input_index] = 0;
		input_index++;
	}else{
	initialInput[input_index] = 16;
	input_index++;
	{int strLen = EFRPCUtility.bytestrlen(lp_name); System.arraycopy(lp_name,0, initialInput, input_index, strLen); 	if ((trpc_version >= 10) && (encrypt==1)){ initialInput[input_index+strLen] = 0;  for (int loop=input_index; loop<input_index+strLen+1; loop++) { initialInput[loop] = EFRPCUtility.encryptByte(initialInput[loop],server_handle);	} input_index += (strLen+1);}else { input_index += strLen;  initialInput[input_index] = 0;  input_index++;} }
	}
	EFRPCUtility.int32ToBuffer( initialInput, input_index,  handle.secure_handle, trpc_version, server_handle, encrypt);
	input_index+=4;


    if (input_index != input_length)
    {
    	System.err.println("LP_getAttributes: ERROR: input_index "+input_index+" != input_length "+input_length);
    }


	byte[] LP_getAttributes_return = null;
	trpc_status_pointer[0] = 0;

	// generate standard output
	if (params_illegal)
	{
		trpc_status_pointer[0] = -89;
		LP_getAttributes_return = null;
	}
	if ( handle.server_handle.m_socket==null)
	{
		trpc_status_pointer[0] = -88;
		LP_getAttributes_return = null;
	}

	// make actual call
	if ( trpc_status_pointer[0] == 0 ){

		String fp_string =  "";
		if (trpc_blocking_LP_getAttributes_fingerprint==1){
			fp_string = "match";
		}else{
			fp_string = server_fingerprint;
		}

		LP_getAttributes_return = handle.server_handle.m_socket.trpc_call("LP_getAttributes",initialInput,trpc_status_pointer,trpc_version,1,4,handle.server_handle.timeout,0,fish_counter,fp_string, ticket);
	}
	// end of standard valid packet generation... test for : PARAMS_ILLEGAL, NO_SOCKET and no-output.

	if (LP_getAttributes_return != null){
		output_length = LP_getAttributes_return.length;
	}else if (trpc_status_pointer[0] >= 0){
		trpc_status_pointer[0] = -1030;
	}

	if (trpc_status_pointer[0] < 0)
	{
		output_length = trpc_status_pointer[0];
		// map the transport failure code to the API status code
		switch(trpc_status_pointer[0])
		{
			case -2:
				trpc_status = -2;
				break;

			case -4:
				trpc_status = -99;
				break;

			case -90:
				trpc_status = -102;
				break;

			case -1027:
				trpc_status = -103;
				break;

			case -1030:
				trpc_status = -10;
				break;

			case -1035:
				trpc_status = -60;
				break;

			case -89:
				trpc_status = -41;
				break;

			case -88:
				trpc_status = -12;
				break;

			case -87:
				trpc_status = -24;
				break;

			default:
				trpc_status = -100;
				break;
			}
	}
	if ( output_length >= 0 )
	{

	trpc_status = EFRPCUtility.bufferToint32( LP_getAttributes_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;

	// Reply layout: the status, one tag, then the structure when the tag is nonzero.
	if (LP_attributes!=null)
    {
	short_element_tag = LP_getAttributes_return[output_index];
	output_index++;
	if ( short_element_tag == 0)
	{
	// A 0 tag stores null in the caller's slot.
	LP_attributes[0] = null;
	}else{
	// decoding
	LP_attributes[0] = new HarmonyAttributes();
	 {
		// A new structure is placed in the caller's slot and filled by the decoder, whose return
		// value is the index just past the structure.
		output_index =  (LP_attributes[0]).trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(LP_attributes[0], zero_terminator,trpc_version,LP_getAttributes_return,output_index,0, 6,server_handle, encrypt );

	}
	}
    }else{
	short_element_tag = LP_getAttributes_return[output_index];
	output_index++;
	if ( short_element_tag != 0)
	{
	 {
		output_index =  LP_attributes[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(LP_attributes[0], zero_terminator,trpc_version,LP_getAttributes_return,output_index,1, 6,server_handle, encrypt );

	}
        }
    }


	// Any leftover bytes after the structure give -3.
	if (output_index != output_length )
	{
		System.err.println("LP_getAttributes: ERROR: output_index "+output_index+" != output_length "+output_length);
    	trpc_status = -3;
	}

	}

	}

	return trpc_status;
}

private int trpc_blocking_LP_getAttributes_fingerprint = -1;


/**
 * Worker for getAttributes; the decoded structure reaches the caller through the shared
 * LP_attributes array.
 */
public static class trpc_nonblocking_LP_getAttributes extends Thread{
    HarmonySessionHandle handle;
    byte[] lp_name;
    /* OUT*/ HarmonyAttributes[ ] LP_attributes;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyLP lp;

	public trpc_nonblocking_LP_getAttributes(HarmonyLP lp, HarmonySessionHandle handle, byte[] lp_name,/* OUT*/ HarmonyAttributes[ ]  LP_attributes,HarmonyNBTicket nbticket, int trpc_use_backwards){
		super("trpc_nonblocking_LP_getAttributes_thread");
		this.lp = lp;
    	this.handle = handle;
    	this.lp_name = lp_name;
    	this.LP_attributes = LP_attributes;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free(){
	     handle = null;
	     lp_name = null;
	     LP_attributes = null;
	     nbticket = null;
	}

	public void run(){
		int trpc_status = 0;
		if (trpc_use_backwards == 0){
			trpc_status = lp.trpc_blocking_LP_getAttributes(handle, lp_name,LP_attributes, nbticket);
		}else{ trpc_status = new BridgeLP().getAttributes(handle, lp_name,LP_attributes, nbticket); }
		if (nbticket != null){ nbticket.finished( trpc_status ); }
		free();
	}
}

/**
 * With a ticket, LP_attributes[0] is set only after the ticket reports finished.
 */
public int getAttributes ( HarmonySessionHandle handle, byte[] lp_name, /* OUT */ HarmonyAttributes[ ] LP_attributes, HarmonyNBTicket nbticket)
{
	int trpc_use_backwards = 0;

	int trpc_status = 0;

	if (handle.server_handle!=null){
		if(handle.server_handle.backwards){
			trpc_use_backwards = 1;
		}
	}

	if (trpc_status == 0)
	{
		if (nbticket == null)
		{
			if (trpc_use_backwards == 0){
				// Generate a ticket to wait on
				HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

				// Make the Non Blocking Call...
				Thread threadPointer = new trpc_nonblocking_LP_getAttributes(this, handle, lp_name,LP_attributes, backup_nbticket,trpc_use_backwards);
				threadPointer.start();

				threadPointer = null;

				// Now block the whole thing...
				backup_nbticket.block();
				backup_nbticket.cancel();

				// now grab the status from the ticket
				double[] local_progress = new double[1];
				int[] local_status = new int[1];
				int[] local_user_defined = new int[1];
				backup_nbticket.check_progress( local_progress, local_status ,local_user_defined);
				backup_nbticket = null;

				// set this as the trpc_status
				trpc_status = local_user_defined[0];
			}
			else
			{
				trpc_status = new BridgeLP().getAttributes( handle, lp_name,LP_attributes, nbticket );
			}
		}
		else
		{
			trpc_status = 0;
			nbticket.server_handle = handle.server_handle;

			// Spawn thread here
			Thread threadPointer = new trpc_nonblocking_LP_getAttributes(this, handle, lp_name,LP_attributes, nbticket,trpc_use_backwards);
			handle.server_handle.addFunction(threadPointer);

			threadPointer=null;
		}
	}

	return trpc_status;
}


/**
 * Sends LP_setAttributes: the structure, then the name, then the secure handle, the same layout as
 * LP_create. The reply is the status only.
 */
public int trpc_blocking_LP_setAttributes(HarmonySessionHandle handle , byte[] lp_name , /* IN */ HarmonyAttributes LP_attributes , HarmonyNBTicket ticket ){

	int trpc_status = 0;
	 String fingerprint = "";

	int input_index = 0;
	byte[] initialInput = null;
	int[] trpc_status_pointer = new int[1];
	int output_length = 0, output_index = 0;
	boolean params_illegal = false;

	// fingerprint

	fingerprint = "9f7cd9cb01afc9ad857c3fac7cb08f08";
	String server_fingerprint = "05ae9153d07fa5c5dd88281a4b9660c8";

	HarmonyServerHandle server_handle = handle.server_handle;

	if (trpc_blocking_LP_setAttributes_fingerprint==-1)
  	{
		trpc_blocking_LP_setAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup( fingerprint, server_fingerprint );
	}
	if (trpc_blocking_LP_setAttributes_fingerprint == 0){
		return -99;
	}
	if (trpc_blocking_LP_setAttributes_fingerprint == -2){
		trpc_blocking_LP_setAttributes_fingerprint = -1;
	}
	//
	// Server handle must be specified
	//

	if ( handle.server_handle == null )
	{
		return -12;
	}

	// ==============================
	// Grab the Lock for State Data
	// ==============================
	synchronized(server_handle.fish_state_mutex) {

    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	// let's build the input parameter space packet
	int trpc_version = handle.server_handle.trpc_version;
	int encrypt = handle.server_handle.encrypt;
	boolean zero_terminator = handle.server_handle.zero_terminator;

	int input_length = 0;

	// let's calculate input sizes (secure handle, tag bytes and parameter data)
	input_length += 4;
	input_length += 1;
	if (lp_name!=null){input_length += EFRPCUtility.bytestrlen(lp_name)+1;}
	input_length += 1;
	// The structure's size comes from its own tally method; a null structure adds only its tag.
	if (LP_attributes!=null) { input_length += LP_attributes.trpc_CLIENT_tally_struct_HarmonyAttributes_size(LP_attributes,  trpc_version); }

	if ( input_length > 0 )
	{
		initialInput = new byte[input_length];
	}

	// ----------

	if ((LP_attributes==null))
	{
		initialInput[input_index] = 0;
		input_index++;
	}else{
    {
		initialInput[input_index] = 16;
		input_index++;
		// Returns the index after the encoded structure, where the name tag is written next.
		input_index = LP_attributes.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(LP_attributes, trpc_version, initialInput,input_index, server_handle, encrypt);
	    }
	}
	if (lp_name==null)
	{
		initialInput[input_index] = 0;
		input_index++;
	}else{
	initialInput[input_index] = 16;
	input_index++;
	{int strLen = EFRPCUtility.bytestrlen(lp_name); System.arraycopy(lp_name,0, initialInput, input_index, strLen); 	if ((trpc_version >= 10) && (encrypt==1)){ initialInput[input_index+strLen] = 0;  for (int loop=input_index; loop<input_index+strLen+1; loop++) { initialInput[loop] = EFRPCUtility.encryptByte(initialInput[loop],server_handle);	} input_index += (strLen+1);}else { input_index += strLen;  initialInput[input_index] = 0;  input_index++;} }
	}
	EFRPCUtility.int32ToBuffer( initialInput, input_index,  handle.secure_handle, trpc_version, server_handle, encrypt);
	input_index+=4;


    if (input_index != input_length)
    {
    	System.err.println("LP_setAttributes: ERROR: input_index "+input_index+" != input_length "+input_length);
    }


	byte[] LP_setAttributes_return = null;
	trpc_status_pointer[0] = 0;

	// generate standard output
	if (params_illegal)
	{
		trpc_status_pointer[0] = -89;
		LP_setAttributes_return = null;
	}
	if ( handle.server_handle.m_socket==null)
	{
		trpc_status_pointer[0] = -88;
		LP_setAttributes_return = null;
	}

	// make actual call
	if ( trpc_status_pointer[0] == 0 ){

		String fp_string =  "";
		if (trpc_blocking_LP_setAttributes_fingerprint==1){
			fp_string = "match";
		}else{
			fp_string = server_fingerprint;
		}

		LP_setAttributes_return = handle.server_handle.m_socket.trpc_call("LP_setAttributes",initialInput,trpc_status_pointer,trpc_version,1,4,handle.server_handle.timeout,0,fish_counter,fp_string, ticket);
	}
	// end of standard valid packet generation... test for : PARAMS_ILLEGAL, NO_SOCKET and no-output.

	if (LP_setAttributes_return != null){
		output_length = LP_setAttributes_return.length;
	}else if (trpc_status_pointer[0] >= 0){
		trpc_status_pointer[0] = -1030;
	}

	if (trpc_status_pointer[0] < 0)
	{
		output_length = trpc_status_pointer[0];
		// map the transport failure code to the API status code
		switch(trpc_status_pointer[0])
		{
			case -2:
				trpc_status = -2;
				break;

			case -4:
				trpc_status = -99;
				break;

			case -90:
				trpc_status = -102;
				break;

			case -1027:
				trpc_status = -103;
				break;

			case -1030:
				trpc_status = -10;
				break;

			case -1035:
				trpc_status = -60;
				break;

			case -89:
				trpc_status = -41;
				break;

			case -88:
				trpc_status = -12;
				break;

			case -87:
				trpc_status = -24;
				break;

			default:
				trpc_status = -100;
				break;
			}
	}
	if ( output_length >= 0 )
	{

	trpc_status = EFRPCUtility.bufferToint32( LP_setAttributes_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;


	if (output_index != output_length )
	{
		System.err.println("LP_setAttributes: ERROR: output_index "+output_index+" != output_length "+output_length);
    	trpc_status = -3;
	}

	}

	}

	return trpc_status;
}

private int trpc_blocking_LP_setAttributes_fingerprint = -1;


/**
 * Worker for setAttributes; free drops the name, the structure and the ticket.
 */
public static class trpc_nonblocking_LP_setAttributes extends Thread{
    HarmonySessionHandle handle;
    byte[] lp_name;
    /* IN */ HarmonyAttributes LP_attributes;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyLP lp;

	public trpc_nonblocking_LP_setAttributes(HarmonyLP lp, HarmonySessionHandle handle, byte[] lp_name,/* IN */ HarmonyAttributes LP_attributes,HarmonyNBTicket nbticket, int trpc_use_backwards){
		super("trpc_nonblocking_LP_setAttributes_thread");
		this.lp = lp;
    	this.handle = handle;
    	this.lp_name = lp_name;
    	this.LP_attributes = LP_attributes;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free(){
	     handle = null;
	     lp_name = null;
	     LP_attributes = null;
	     nbticket = null;
	}

	public void run(){
		int trpc_status = 0;
		if (trpc_use_backwards == 0){
			trpc_status = lp.trpc_blocking_LP_setAttributes(handle, lp_name,LP_attributes, nbticket);
		}else{ trpc_status = new BridgeLP().setAttributes(handle, lp_name,LP_attributes, nbticket); }
		if (nbticket != null){ nbticket.finished( trpc_status ); }
		free();
	}
}

/**
 * Same dispatch as create: wait on a private ticket, call BridgeLP when backwards, or return 0 at
 * once with a caller ticket.
 */
public int setAttributes ( HarmonySessionHandle handle, byte[] lp_name, /* IN */ HarmonyAttributes LP_attributes, HarmonyNBTicket nbticket)
{
	int trpc_use_backwards = 0;

	int trpc_status = 0;

	if (handle.server_handle!=null){
		if(handle.server_handle.backwards){
			trpc_use_backwards = 1;
		}
	}

	if (trpc_status == 0)
	{
		if (nbticket == null)
		{
			if (trpc_use_backwards == 0){
				// Generate a ticket to wait on
				HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

				// Make the Non Blocking Call...
				Thread threadPointer = new trpc_nonblocking_LP_setAttributes(this, handle, lp_name,LP_attributes, backup_nbticket,trpc_use_backwards);
				threadPointer.start();

				threadPointer = null;

				// Now block the whole thing...
				backup_nbticket.block();
				backup_nbticket.cancel();

				// now grab the status from the ticket
				double[] local_progress = new double[1];
				int[] local_status = new int[1];
				int[] local_user_defined = new int[1];
				backup_nbticket.check_progress( local_progress, local_status ,local_user_defined);
				backup_nbticket = null;

				// set this as the trpc_status
				trpc_status = local_user_defined[0];
			}
			else
			{
				trpc_status = new BridgeLP().setAttributes( handle, lp_name,LP_attributes, nbticket );
			}
		}
		else
		{
			trpc_status = 0;
			nbticket.server_handle = handle.server_handle;

			// Spawn thread here
			Thread threadPointer = new trpc_nonblocking_LP_setAttributes(this, handle, lp_name,LP_attributes, nbticket,trpc_use_backwards);
			handle.server_handle.addFunction(threadPointer);

			threadPointer=null;
		}
	}

	return trpc_status;
}


/**
 * Sends LP_query_api_version with only two tags, and fills minor_version[0] and major_version[0]
 * from the reply. It returns nothing, so failures show only as unchanged arrays and log lines.
 */
public void trpc_blocking_LP_query_api_version( HarmonyServerHandle server_handle , /* OUT */ int[ ] major_version , /* OUT */ int[ ] minor_version , HarmonyNBTicket ticket   ){

	 String fingerprint = "";

	int input_index = 0;
	byte[] initialInput = null;
	int[] trpc_status_pointer = new int[1];
	int output_length = 0, output_index = 0;
	boolean params_illegal = false;


	byte short_element_tag = 16;

	// fingerprint

	fingerprint = "a4d6ab6f946ad1a3145a0e688338e8a9";
	String server_fingerprint = "ffcc188ef2be0cc7c60472958910ba05";

	//
	// Server handle must be specified
	//

	if ( server_handle == null )
	{
    	// With no server handle the method returns without touching the arrays.
    	return;
	}

	// ==============================
	// Grab the Lock for State Data
	// ==============================
	synchronized(server_handle.fish_state_mutex) {

    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	// let's build the input parameter space packet
	int trpc_version = server_handle.trpc_version;
	int encrypt = server_handle.encrypt;
	boolean zero_terminator = server_handle.zero_terminator;

	int input_length = 0;

	// let's calculate input sizes (two tag bytes)
	input_length += 1;
	// No secure handle is sent, so this call needs only a server handle with a socket, not an open
	// session.
	input_length += 1;

	if ( input_length > 0 )
	{
		initialInput = new byte[input_length];
	}

	// ----------

	{
    // minor_version's tag is written before major_version's, and the reply is decoded in the same
    // order.
    if (minor_version==null)
    {
		initialInput[input_index] = 0;
		input_index++;

    }else{
	initialInput[input_index] = 16;
	input_index++;
    }
	}
	{
    if (major_version==null)
    {
		initialInput[input_index] = 0;
		input_index++;

    }else{
	initialInput[input_index] = 16;
	input_index++;
    }
	}


    if (input_index != input_length)
    {
    	System.err.println("LP_query_api_version: ERROR: input_index "+input_index+" != input_length "+input_length);
    }


	byte[] LP_query_api_version_return = null;
	trpc_status_pointer[0] = 0;

	// generate standard output
	if (params_illegal)
	{
		trpc_status_pointer[0] = -89;
		LP_query_api_version_return = null;
	}
	if ( server_handle.m_socket==null)
	{
		trpc_status_pointer[0] = -88;
		LP_query_api_version_return = null;
	}

	// make actual call
	if ( trpc_status_pointer[0] == 0 ){

		String fp_string =  "";
		// This stub never assigns its cache field, so the value stays -1 and the server
		// fingerprint string is always sent.
		if (trpc_blocking_LP_query_api_version_fingerprint==1){
			fp_string = "match";
		}else{
			fp_string = server_fingerprint;
		}

		LP_query_api_version_return = server_handle.m_socket.trpc_call("LP_query_api_version",initialInput,trpc_status_pointer,trpc_version,1,4,server_handle.timeout,0,fish_counter,fp_string, ticket);
	}
	// end of standard valid packet generation... test for : PARAMS_ILLEGAL, NO_SOCKET and no-output.

	if (LP_query_api_version_return != null){
		output_length = LP_query_api_version_return.length;
	}else if (trpc_status_pointer[0] >= 0){
		trpc_status_pointer[0] = -1030;
	}

	if (trpc_status_pointer[0] < 0)
	{
		// Transport codes are not mapped here; a negative code only prevents decoding.
		output_length = trpc_status_pointer[0];
	}
	if ( output_length >= 0 )
	{

	// Each value is a tag plus, when the tag is nonzero, four bytes, so a full reply is 10 bytes.
	if (minor_version!=null)
    {
	short_element_tag = LP_query_api_version_return[output_index];
	output_index++;
	if ( short_element_tag == 0)
	{
	minor_version = null;
	}else{
	minor_version[0] = EFRPCUtility.bufferToint32( LP_query_api_version_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;
	}
    }else{
	short_element_tag = LP_query_api_version_return[output_index];
	output_index++;
	if ( short_element_tag != 0)
	{
	output_index+=4;
	}
    }
	if (major_version!=null)
    {
	short_element_tag = LP_query_api_version_return[output_index];
	output_index++;
	if ( short_element_tag == 0)
	{
	major_version = null;
	}else{
	major_version[0] = EFRPCUtility.bufferToint32( LP_query_api_version_return,  output_index, trpc_version, server_handle, encrypt);
	output_index+=4;
	}
    }else{
	short_element_tag = LP_query_api_version_return[output_index];
	output_index++;
	if ( short_element_tag != 0)
	{
	output_index+=4;
	}
    }


	// A length mismatch is only logged, since there is no status to return.
	if (output_index != output_length )
	{
		System.err.println("LP_query_api_version: ERROR: output_index "+output_index+" != output_length "+output_length);
	}

	}

	}

}

private int trpc_blocking_LP_query_api_version_fingerprint = -1;


/**
 * Worker for query_api_version; free clears the server handle and the ticket.
 */
public static class trpc_nonblocking_LP_query_api_version extends Thread{
    HarmonyServerHandle server_handle;
    /* OUT*/ int[ ] major_version;
    /* OUT*/ int[ ] minor_version;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
private final HarmonyLP lp;

	public trpc_nonblocking_LP_query_api_version(HarmonyLP lp, HarmonyServerHandle server_handle,/* OUT*/ int[ ]  major_version,/* OUT*/ int[ ]  minor_version,HarmonyNBTicket nbticket, int trpc_use_backwards){
		super("trpc_nonblocking_LP_query_api_version_thread");
		this.lp = lp;
    	this.server_handle = server_handle;
    	this.major_version = major_version;
    	this.minor_version = minor_version;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free(){
	     server_handle = null;
	     nbticket = null;
	}

	public void run(){
		if (trpc_use_backwards == 0){
			lp.trpc_blocking_LP_query_api_version(server_handle, major_version,minor_version, nbticket);
		}else{ new BridgeLP().query_api_version(server_handle, major_version,minor_version, nbticket); }
		// finished is called without a status, since this operation has none.
		if (nbticket != null){ nbticket.finished(); }
		free();
	}
}

/**
 * With no ticket and no backwards flag, the call waits on a private ticket, and the progress
 * values read afterwards are discarded. With a ticket it returns at once.
 */
public void query_api_version ( HarmonyServerHandle server_handle, /* OUT */ int[ ] major_version, /* OUT */ int[ ] minor_version, HarmonyNBTicket nbticket)
{
	int trpc_use_backwards = 0;

	if ((server_handle!=null)){
		if(server_handle.backwards){
			trpc_use_backwards = 1;
		}
	}

	if (nbticket == null)
	{
		if (trpc_use_backwards == 0){
			// Generate a ticket to wait on
			HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

			// Make the Non Blocking Call...
			Thread threadPointer = new trpc_nonblocking_LP_query_api_version(this, server_handle, major_version,minor_version, backup_nbticket,trpc_use_backwards);
			threadPointer.start();

			threadPointer = null;

			// Now block the whole thing...
			backup_nbticket.block();
			backup_nbticket.cancel();

			// now grab the status from the ticket
			double[] local_progress = new double[1];
			int[] local_status = new int[1];
			int[] local_user_defined = new int[1];
			backup_nbticket.check_progress( local_progress, local_status ,local_user_defined);
			backup_nbticket = null;
		}
		else
		{
			// In backwards mode with no ticket, BridgeLP is called directly on the caller's
			// thread.
			new BridgeLP().query_api_version( server_handle, major_version,minor_version, nbticket );
		}
	}
	else
	{
		nbticket.server_handle = server_handle;

		// Spawn thread here
		Thread threadPointer = new trpc_nonblocking_LP_query_api_version(this, server_handle, major_version,minor_version, nbticket,trpc_use_backwards);
		// With a ticket, the worker goes to the server handle's addFunction and the method returns
		// immediately.
		server_handle.addFunction(threadPointer);

		threadPointer=null;
	}

}



/**
 * Worker for client_api_version; no server handle or network call is involved.
 */
public static class trpc_nonblocking_LP_client_api_version extends Thread{
    /* OUT*/ int[ ] major_version;
    /* OUT*/ int[ ] minor_version;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
private final HarmonyLP lp;

	public trpc_nonblocking_LP_client_api_version(HarmonyLP lp, /* OUT*/ int[ ]  major_version,/* OUT*/ int[ ]  minor_version,HarmonyNBTicket nbticket, int trpc_use_backwards){
		super("trpc_nonblocking_LP_client_api_version_thread");
		this.lp = lp;
    	this.major_version = major_version;
    	this.minor_version = minor_version;
    	this.nbticket = nbticket;
    	this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free(){
	     nbticket = null;
	}

	public void run(){
		if (trpc_use_backwards == 0){
			lp.trpc_blocking_LP_client_api_version( major_version,minor_version, nbticket);
		}else{ new BridgeLP().client_api_version( major_version,minor_version, nbticket); }
		if (nbticket != null){ nbticket.finished(); }
		free();
	}
}

/**
 * Reports the client-side version without contacting any server. trpc_use_backwards is fixed at 0,
 * so BridgeLP is never used here. With no ticket, the call still runs on a worker thread and waits
 * for it.
 */
public void client_api_version( /* OUT */ int[ ] major_version, /* OUT */ int[ ] minor_version, HarmonyNBTicket nbticket)
{
	int trpc_use_backwards = 0;

	if (nbticket == null)
	{
		if (trpc_use_backwards == 0){
			// Generate a ticket to wait on
			HarmonyNBTicket backup_nbticket = new HarmonyNBTicket();

			// Make the Non Blocking Call...
			Thread threadPointer = new trpc_nonblocking_LP_client_api_version(this, major_version,minor_version, backup_nbticket,trpc_use_backwards);
			threadPointer.start();

			threadPointer = null;

			// Now block the whole thing...
			backup_nbticket.block();
			backup_nbticket.cancel();

			// now grab the status from the ticket
			double[] local_progress = new double[1];
			int[] local_status = new int[1];
			int[] local_user_defined = new int[1];
			backup_nbticket.check_progress( local_progress, local_status ,local_user_defined);
			backup_nbticket = null;
		}
	}
	else
	{
		// The ticket gets a null server handle because this call has none, and the worker is
		// started directly.
		nbticket.server_handle = null;

		// Spawn thread here
		Thread threadPointer = new trpc_nonblocking_LP_client_api_version(this, major_version,minor_version, nbticket,trpc_use_backwards);
		threadPointer.start();

		threadPointer=null;
	}

}


// Reports the API version implemented by this client
void trpc_blocking_LP_client_api_version( /* OUT */ int[ ] majorVersion, /* OUT */ int[ ] minorVersion, HarmonyNBTicket ticket){
	{
		// Both arrays must be non-null with at least one element. The values are constants, not
		// read from any server.
		majorVersion[0] = 1;
		minorVersion[0] = 4;
	}
}




}  // HarmonyLP
