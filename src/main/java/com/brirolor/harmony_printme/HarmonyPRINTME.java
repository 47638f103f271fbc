/*
 * Client-side stubs for three remote PRINTME calls, plus a local report of the client API version.
 * For each remote call, a blocking method holds server_handle.fish_state_mutex while it packs the
 * arguments into a byte buffer, sends it with m_socket.trpc_call, maps transport error codes to
 * return codes and unpacks the reply. A public entry method either calls BridgePRINTME directly
 * (when the handle's backwards flag is set and no ticket is given) or builds a Thread subclass
 * that does the work. Without a caller ticket it starts that thread and blocks on a private
 * HarmonyNBTicket; with one it queues the thread through server_handle.addFunction and returns at
 * once. Each thread's run reports to its ticket and then drops its references in free.
 */
package com.brirolor.harmony_printme;

import com.brirolor.harmony_bridge.BridgePRINTME;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Its only instance state is the three per-call fingerprint caches, so results of a lookup persist
 * for the life of one instance; the worker threads call back into that same instance through their
 * outer field.
 */
public class HarmonyPRINTME {
/**
 * Returns the server's int32 result, or a local negative code: -99 when the fingerprint lookup
 * gave 0, -12 for a null handle or null socket, a mapped code from the switch on transport errors,
 * and -3 when the reply is not exactly four bytes.
 */
public int
trpc_blocking_PRINTME_RequestDocumentByDRN(HarmonyServerHandle server_handle,
					   byte[] DRN,
					   byte[] DRNPassword,
					   long numCopies,
					   HarmonyNBTicket ticket)
{
    byte[] input_buffer=null;
    int input_index=0;
    byte[] output_buffer=null;
    int output_index=0;
    int ret_val=0;
    // A present string field starts with this tag byte; a null field is written as a single 0 byte
    // instead.
    byte string_tag=(byte)16;
    int connection_frozen=0;
    String fingerprint_string1 = "2423a68245ebcd902dc36dcb85008b95";
    String fingerprint_string2 = "4fb324e7edf9b7986b8c3bccc41cbd78";
    HarmonyServerHandle pserver_handle = server_handle;

    // The lookup runs only while the cache is -1 and a handle exists. A cached 0 makes this and
    // every later call return -99 without touching the socket. A -2 is reset to -1, so this call
    // continues down the non-match path and the next call repeats the lookup.
    if (trpc_blocking_PRINTME_RequestDocumentByDRN_fingerprint == -1 && server_handle != null)
	trpc_blocking_PRINTME_RequestDocumentByDRN_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_string1,
													     fingerprint_string2);
    if (trpc_blocking_PRINTME_RequestDocumentByDRN_fingerprint == 0)
	return (-99);
    else if (trpc_blocking_PRINTME_RequestDocumentByDRN_fingerprint == -2)
	trpc_blocking_PRINTME_RequestDocumentByDRN_fingerprint = -1;
    
    if (server_handle == null)
    {
	ret_val = -12;
	return (ret_val);
    }
    // Encoding, the send and decoding all run under the handle's mutex, so calls sharing one
    // handle do not interleave and the fish_counter read here belongs to this call alone.
    synchronized (server_handle.fish_state_mutex) {
	long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	int trpc_protocol_version = server_handle.trpc_version;
	int encrypt_passwords = server_handle.encrypt;
	boolean use_zero_terminator = server_handle.zero_terminator;
	// Each non-null string costs one tag byte, its bytestrlen bytes and one terminator; a null
	// string costs only its tag byte; numCopies adds 4. Example: a 5-byte DRN with a null password
	// gives 1 + (1+5+1) + 4 = 12 bytes.
	int input_length = 0;
	input_length += 0;
	if (DRNPassword==null) {
	    input_length+=1;
	}
	else
	    input_length+=1 + (0 + EFRPCUtility.bytestrlen(DRNPassword) + 1);
	if (DRN==null) {
	    input_length+=1;
	}
	else
	    input_length+=1 + (0 + EFRPCUtility.bytestrlen(DRN) + 1);
	input_length+=0 + 0 + 0 + 4;
	input_length+=0;
	if (input_length>0) 
	    input_buffer = new byte[input_length];
	
	// Wire order is numCopies, then the password, then the DRN; the length sum above does not
	// depend on order.
	EFRPCUtility.uint32ToBuffer(input_buffer, input_index, numCopies,
				    trpc_protocol_version, server_handle, encrypt_passwords);
	input_index+=4;
	if (DRNPassword==null)
	    input_buffer[input_index++] = (byte)0;
	else {
	    input_buffer[input_index++] = string_tag;
	    int strlen = EFRPCUtility.bytestrlen(DRNPassword);
	    // Only bytestrlen bytes are copied, so anything in the array after that length is not
	    // sent; the terminator is written separately below.
	    System.arraycopy((Object)(DRNPassword), 0,
			     (Object)(input_buffer), input_index, strlen);
	    // With protocol 10 or later and encryption on, the string and its 0 terminator are passed
	    // byte by byte through encryptByte. Otherwise the plain bytes and a 0 are written. Both
	    // branches advance the index by strlen+1, which keeps the length sum valid.
	    if ((trpc_protocol_version >= 10) && (encrypt_passwords==1))
	    {
		input_buffer[input_index+strlen] = 0; /* Terminating NULL */
		for (int ii = input_index; ii < input_index+strlen+1; ii++)
		    input_buffer[ii] = EFRPCUtility.encryptByte(input_buffer[ii], server_handle);
		input_index += strlen + 1;
	    }
	    else
	    {
		input_index+=strlen;
		input_buffer[input_index++] = (byte)0;
	    }
	}
	if ((DRN==null))
	    input_buffer[input_index++] = (byte)0;
	else {
	    // The DRN uses the same tag, terminator and encryption rule as the password, so it is also
	    // encrypted when encryption is on.
	    input_buffer[input_index++] = string_tag;
	    int strlen = EFRPCUtility.bytestrlen(DRN);
	    System.arraycopy((Object)(DRN), 0, (Object)(input_buffer), input_index, strlen);
	    if ((trpc_protocol_version >= 10) && (encrypt_passwords==1))
	    {
		input_buffer[input_index+strlen] = 0; /* Terminating NULL */
		for (int ii = input_index; ii < input_index+strlen+1; ii++)
		    input_buffer[ii] = EFRPCUtility.encryptByte(input_buffer[ii], server_handle);
		input_index += strlen + 1;
	    }
	    else
	    {
		input_index+=strlen;
		input_buffer[input_index++] = (byte)0;
	    }
	    
	}
	
	// A mismatch is only logged to stderr; the request is still sent.
	if (input_index!=input_length) {
	    System.err.println("PRINTME_RequestDocumentByDRN: "+
			       "ERROR: input_index "+input_index+" != input_length "+input_length);
	}
	
	// A one-element array so trpc_call can report a status code back through it.
	int [] error = new int[1];
	error[0] = 0;
	if (connection_frozen != 0) {
	    error[0] = -89;
	    output_buffer = null;
	}
	// A missing socket sets -88, which the switch below turns into -12.
	if (pserver_handle.m_socket == null) {
	    error[0] = -88;
	    output_buffer = null;
	}
	if (error[0] == 0) {
	    // When the cache holds 1 the literal "match" is passed in place of the second fingerprint
	    // string.
	    if (trpc_blocking_PRINTME_RequestDocumentByDRN_fingerprint == 1)
		output_buffer = pserver_handle.m_socket.trpc_call("PRINTME_RequestDocumentByDRN",
								  input_buffer, error,
								  trpc_protocol_version, 1,
								  4, server_handle.timeout, 0,
								  fish_counter, 
								  "match",
								  ticket);
	    else
		output_buffer = pserver_handle.m_socket.trpc_call("PRINTME_RequestDocumentByDRN",
								  input_buffer, error,
								  trpc_protocol_version, 1,
								  4, server_handle.timeout, 0,
								  fish_counter, 
								  "4fb324e7edf9b7986b8c3bccc41cbd78",
								  ticket);
	}
	// A null reply with no error code is forced to -1030, so it later maps to -10.
	int output_length = 0;
	if (output_buffer != null)
	    output_length = output_buffer.length;
	else if ((error[0] >= 0))
	    error[0] = -1030;
	// Copying the negative code into output_length makes the decode block below skip. The switch
	// turns transport codes into return codes, for example -88 becomes -12, -4 becomes -99, and
	// any code not listed becomes -100.
	if (error[0] < 0) {
	    output_length = error[0];
	    switch(output_length)
	    {
	    case -2 :
		ret_val = -2;
		break;
	    case -4 :
		ret_val = -99;
		break;
	    case -90 :
		ret_val = -102;
		break;
	    case -1027 :
		ret_val = -103;
		break;
	    case -1030 :
		ret_val = -10;
		break;
	    case -1035 :
		ret_val = -60;
		break;
	    case -89 :
		ret_val = -41;
		break;
	    case -88 :
		ret_val = -12;
		break;
	    case -87 :
		ret_val = -24;
		break;
	    default :
		ret_val = -100;
		break;
	    }
	} 
	// The reply must be exactly one int32. An 8-byte reply, for instance, reads the first four
	// bytes, then fails the length check and returns -3.
	if (output_length >= 0) {
	    ret_val = EFRPCUtility.bufferToint32(output_buffer, output_index,
						 trpc_protocol_version,
						 server_handle, encrypt_passwords);
	    output_index+=4;
	    
	    if (output_index != output_length) {
		System.err.println("PRINTME_RequestDocumentByDRN: ERROR: output_index "+
				   output_index+" != output_length "+output_length);
		ret_val = -3;
	    }
	}
    }
    
    return ret_val;
}
    /**
     * Worker thread for one RequestDocumentByDRN call; it holds the arguments until run uses them.
     */
    public static class trpc_nonblocking_PRINTME_RequestDocumentByDRN
	extends Thread { 
	
	byte[] drn;
	byte[] drnPassword;
	int drn_is_null;
	int drnPassword_is_null;
	long numCopies;
	HarmonyNBTicket nbticket;
	HarmonyServerHandle server_handle;
	int trpc_use_backwards;
	private final HarmonyPRINTME outer;
	
	/**
	 * The arrays are stored by reference, not copied, so the caller must leave them unchanged
	 * until run has read them.
	 */
	public trpc_nonblocking_PRINTME_RequestDocumentByDRN(HarmonyPRINTME printme,
							     HarmonyServerHandle server_handle,
							     byte[] DRN,
							     byte[] DRNPassword,
							     long numCopies,
							     HarmonyNBTicket ticket,
							     int trpc_use_backwards) {
	    super("trpc_nonblocking_PRINTME_RequestDocumentByDRN_thread");
	    outer = printme;
	    drn_is_null = 0;
	    drnPassword_is_null = 0;
	    this.server_handle = server_handle;

		/* copy this argument */
	    this.drn = DRN;
    
		/* copy this argument */
	    this.drnPassword = DRNPassword;

	    this.numCopies = numCopies;
	    this.nbticket = ticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}
	
	public void free() {
		/* PRINTME_RequestDocumentByDRN: put any arguments you need to be
		 * released here
		 */
	    
	    server_handle=null;
	    drn=null;
	    drnPassword=null;
	    nbticket=null;
	    
	}
	
	/**
	 * Uses the direct blocking call unless the backwards flag is set, in which case it uses a new
	 * BridgePRINTME. It passes the int result to ticket.finished, then clears its references so
	 * the finished thread keeps nothing alive.
	 */
	public void run() {
	    int the_error=0;
	    if (trpc_use_backwards==0) {
		the_error = outer.trpc_blocking_PRINTME_RequestDocumentByDRN(server_handle,
									     drn,
									     drnPassword,
									     numCopies,
									     nbticket);
	    } else {
		BridgePRINTME bridgePRINTME = new BridgePRINTME();
		the_error = bridgePRINTME.RequestDocumentByDRN(server_handle,
							       drn,
							       drnPassword,
							       numCopies,
							       nbticket);
	    }
	    
	    if (nbticket != null) {
		nbticket.finished(the_error);
	    }
	    free();
	}
    }

    /**
     * With no ticket and the backwards flag set, it calls the bridge synchronously. With no ticket
     * otherwise, it runs a worker thread on a private ticket and waits, then takes the return
     * value from total[0] of check_progress. With a caller ticket it returns 0 at once; the real
     * result arrives later through ticket.finished.
     */
    public int
    RequestDocumentByDRN(HarmonyServerHandle server_handle,
			 byte[] DRN,
			 byte[] DRNPassword,
			 long numCopies,
			 HarmonyNBTicket ticket)
    {
	int retval=0;
	int disabled = 0;
	int trpc_use_backwards = 0;
	
	
	if((server_handle != null) && server_handle.backwards)
	{
	    trpc_use_backwards=1;
	}
	
	if (disabled==0) {
	    if (ticket==null) {
		if (trpc_use_backwards!=0) {
		    BridgePRINTME bridgePRINTME = new BridgePRINTME();
		    retval = bridgePRINTME.RequestDocumentByDRN(server_handle,
								DRN,
								DRNPassword,
								numCopies,
								ticket);
		} else {
		    HarmonyNBTicket the_ticket = new HarmonyNBTicket();
		    {
			trpc_nonblocking_PRINTME_RequestDocumentByDRN
			    thread = new trpc_nonblocking_PRINTME_RequestDocumentByDRN(this,
								server_handle,
								DRN,
								DRNPassword,
								numCopies,
								the_ticket,
								trpc_use_backwards);
			thread.start();
		    }
		    // block waits for the worker's finished call; cancel follows before progress is read,
		    // so this private ticket is not reused.
		    the_ticket.block();
		    the_ticket.cancel();
		    
		    double [] progress = new double[1];
		    int [] finished = new int[1];
		    int [] total = new int[1];
		    the_ticket.check_progress(progress,finished,total);
		    
		    /* the return value may or may not be in the ticket ... */
		    retval = total[0];
		}
	    } else { /* ticket != null */
		
		retval = 0;
		// The ticket is tied to the handle before the thread is queued, so it already refers to
		// the handle when addFunction runs.
		ticket.server_handle = server_handle;
		{
		    trpc_nonblocking_PRINTME_RequestDocumentByDRN
			thread = new trpc_nonblocking_PRINTME_RequestDocumentByDRN(this,
								server_handle,
								DRN,
								DRNPassword,
								numCopies,
								ticket,
								trpc_use_backwards);
		    // The thread is handed to the handle rather than started here; when it runs depends on
		    // addFunction.
		    server_handle.addFunction(thread);
		}
		
		/* the return value may be finished asynchronously */ 
	    }
	}
	
	return (retval);
    }
    
    
    
    /**
     * Fingerprint cache: -1 means not yet looked up, 0 means refused (calls return -99), 1 means
     * send "match", -2 means retry on the next call.
     */
    private int trpc_blocking_PRINTME_RequestDocumentByDRN_fingerprint = -1;




    /**
     * Same protocol as the DRN request, but with no arguments: the input length is 0, so
     * input_buffer stays null and trpc_call receives null. The reply is again a single int32, or
     * -3 if its length is wrong.
     */
    public int
    trpc_blocking_PRINTME_adminRestartPrintMeTerminal(HarmonyServerHandle server_handle,
			 HarmonyNBTicket ticket)
    {
	byte[] input_buffer=null;
	int input_index=0;
	byte[] output_buffer=null;
	int output_index=0;
	int ret_val=0;
	byte string_tag=(byte)16;
	int connection_frozen=0;
	String fingerprint_string1 = "dc4c2b6b98613f648da15fea5c1b8024";
	String fingerprint_string2 = "72c8dca6f809225807259bb6811b9aee";
	HarmonyServerHandle pserver_handle = server_handle;

	// Same caching rules as the DRN call, but with this call's own field and strings.
	if (trpc_blocking_PRINTME_adminRestartPrintMeTerminal_fingerprint == -1 && server_handle != null)
	    trpc_blocking_PRINTME_adminRestartPrintMeTerminal_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_string1,
										     fingerprint_string2);
	if (trpc_blocking_PRINTME_adminRestartPrintMeTerminal_fingerprint == 0)
	    return (-99);
	else if (trpc_blocking_PRINTME_adminRestartPrintMeTerminal_fingerprint == -2)
	    trpc_blocking_PRINTME_adminRestartPrintMeTerminal_fingerprint = -1;
	
	if (server_handle == null)
	{
	    ret_val = -12;
	    return (ret_val);
	}
	// The mutex serializes this call with every other call on the same handle.
	synchronized (server_handle.fish_state_mutex) {
	    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    int trpc_protocol_version = server_handle.trpc_version;
	    int encrypt_passwords = server_handle.encrypt;
	    boolean use_zero_terminator = server_handle.zero_terminator;
	    int input_length = 0;
	    input_length+=0 + 0;
	    if (input_length>0) 
		input_buffer = new byte[input_length];
	    
	    if (input_index!=input_length) {
		System.err.println("PRINTME_adminRestartPrintMeTerminal: "+
				   "ERROR: input_index "+input_index+" != input_length "+input_length);
	    }
	    
	    int [] error = new int[1];
	    error[0] = 0;
	    if (connection_frozen != 0) {
		error[0] = -89;
		output_buffer = null;
	    }
	    if (pserver_handle.m_socket == null) {
		error[0] = -88;
		output_buffer = null;
	    }
	    if (error[0] == 0) {
		if (trpc_blocking_PRINTME_adminRestartPrintMeTerminal_fingerprint == 1)
		    output_buffer = pserver_handle.m_socket.trpc_call("PRINTME_adminRestartPrintMeTerminal",
								      input_buffer, error,
								      trpc_protocol_version, 1,
								      4, server_handle.timeout, 0,
								      fish_counter, 
								      "match",
								      ticket);
		else
		    output_buffer = pserver_handle.m_socket.trpc_call("PRINTME_adminRestartPrintMeTerminal",
								      input_buffer, error,
								      trpc_protocol_version, 1,
								      4, server_handle.timeout, 0,
								      fish_counter, 
								      "72c8dca6f809225807259bb6811b9aee",
								      ticket);
	    }
	    int output_length = 0;
	    if (output_buffer != null)
		output_length = output_buffer.length;
	    else if ((error[0] >= 0))
		error[0] = -1030;
	    // Same error mapping as the DRN call; a negative output_length skips decoding.
	    if (error[0] < 0) {
		output_length = error[0];
		switch(output_length)
		{
		case -2 :
		    ret_val = -2;
		    break;
		case -4 :
		    ret_val = -99;
		    break;
		case -90 :
		    ret_val = -102;
		    break;
		case -1027 :
		    ret_val = -103;
		    break;
		case -1030 :
		    ret_val = -10;
		    break;
		case -1035 :
		    ret_val = -60;
		    break;
		case -89 :
		    ret_val = -41;
		    break;
		case -88 :
		    ret_val = -12;
		    break;
		case -87 :
		    ret_val = -24;
		    break;
		default :
		    ret_val = -100;
		    break;
		}
	    } 
	    // Exactly four reply bytes are expected; any other length returns -3.
	    if (output_length >= 0) {
		ret_val = EFRPCUtility.bufferToint32(output_buffer, output_index,
						     trpc_protocol_version,
						     server_handle, encrypt_passwords);
		output_index+=4;
		
		if (output_index != output_length) {
		    System.err.println("PRINTME_adminRestartPrintMeTerminal: ERROR: output_index "+
				       output_index+" != output_length "+output_length);
		    ret_val = -3;
		}
	    }
	}
	
	return ret_val;
    }



    /**
     * Worker thread for one restart call; it only needs the handle and the ticket.
     */
    public static class trpc_nonblocking_PRINTME_adminRestartPrintMeTerminal
	extends Thread { 
	
	HarmonyNBTicket nbticket;
	HarmonyServerHandle server_handle;
	int trpc_use_backwards;
	private final HarmonyPRINTME outer;
	
	public trpc_nonblocking_PRINTME_adminRestartPrintMeTerminal(HarmonyPRINTME printme,
							     HarmonyServerHandle server_handle,
							     HarmonyNBTicket ticket,
							     int trpc_use_backwards) {
	    super("trpc_nonblocking_PRINTME_adminRestartPrintMeTerminal_thread");
	    outer = printme;
	    this.server_handle = server_handle;

	    this.nbticket = ticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}
	
	public void free() {
		/* PRINTME_adminRestartPrintMeTerminal: put any arguments you need to be
		 * released here
		 */
	    
	    server_handle=null;
	    nbticket=null;
	    
	}
	
	/**
	 * The int result from whichever path ran is reported through ticket.finished before the
	 * references are cleared.
	 */
	public void run() {
	    int the_error=0;
	    if (trpc_use_backwards==0) {
		the_error = outer.trpc_blocking_PRINTME_adminRestartPrintMeTerminal(server_handle,
									     nbticket);
	    } else {
		BridgePRINTME bridgePRINTME = new BridgePRINTME();
		the_error = bridgePRINTME.adminRestartPrintMeTerminal(server_handle,
							       nbticket);
	    }
	    
	    if (nbticket != null) {
		nbticket.finished(the_error);
	    }
	    free();
	}
    }

    /**
     * Same three paths as RequestDocumentByDRN: a direct bridge call, a started thread with a
     * private ticket that is waited on, or a queued thread with an immediate return of 0.
     */
    public int
    adminRestartPrintMeTerminal(HarmonyServerHandle server_handle,
			 HarmonyNBTicket ticket)
    {
	int retval=0;
	int disabled = 0;
	int trpc_use_backwards = 0;
	
	
	if((server_handle != null) && server_handle.backwards)
	{
	    trpc_use_backwards=1;
	}
	
	if (disabled==0) {
	    if (ticket==null) {
		if (trpc_use_backwards!=0) {
		    BridgePRINTME bridgePRINTME = new BridgePRINTME();
		    retval = bridgePRINTME.adminRestartPrintMeTerminal(server_handle,
								ticket);
		} else {
		    HarmonyNBTicket the_ticket = new HarmonyNBTicket();
		    {
			trpc_nonblocking_PRINTME_adminRestartPrintMeTerminal
			    thread = new trpc_nonblocking_PRINTME_adminRestartPrintMeTerminal(this,
								server_handle,
								the_ticket,
								trpc_use_backwards);
			thread.start();
		    }
		    the_ticket.block();
		    the_ticket.cancel();
		    
		    double [] progress = new double[1];
		    int [] finished = new int[1];
		    int [] total = new int[1];
		    the_ticket.check_progress(progress,finished,total);
		    
		    /* the return value may or may not be in the ticket ... */
		    retval = total[0];
		}
	    } else { /* ticket != null */
		
		retval = 0;
		ticket.server_handle = server_handle;
		{
		    trpc_nonblocking_PRINTME_adminRestartPrintMeTerminal
			thread = new trpc_nonblocking_PRINTME_adminRestartPrintMeTerminal(this,
								server_handle,
								ticket,
								trpc_use_backwards);
		    server_handle.addFunction(thread);
		}
		
		/* the return value may be finished asynchronously */ 
	    }
	}
	
	return (retval);
    }
    
    
    
    private int trpc_blocking_PRINTME_adminRestartPrintMeTerminal_fingerprint = -1;




    /**
     * Results come back through one-element arrays instead of a return value. The request holds
     * only two presence bytes, one for minor_version and then one for major_version: the tag when
     * the array is given, else 0. In the reply, each slot is a byte, followed by an int32 when
     * that byte is non-zero.
     */
    public void
    trpc_blocking_PRINTME_query_api_version(HarmonyServerHandle server_handle,
					    int[] major_version,
					    int[] minor_version,
					    HarmonyNBTicket ticket)
    {
	byte[] input_buffer=null;
	int input_index=0;
	byte[] output_buffer=null;
	int output_index=0;
	byte string_tag=(byte)16;
	int connection_frozen=0;
	String fingerprint_string1 = "16f415665fb716b14c8b6e2d99dc5e2d";
	String fingerprint_string2 = "7ae78c6586e7d8fcff15965832c36e4d";
	HarmonyServerHandle pserver_handle = server_handle;

	// A null handle returns at once and leaves both arrays untouched.
	if (server_handle == null)
	{
	    return;
	}
	synchronized (server_handle.fish_state_mutex) {
	    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    int trpc_protocol_version = server_handle.trpc_version;
	    int encrypt_passwords = server_handle.encrypt;
	    boolean use_zero_terminator = server_handle.zero_terminator;
	    int input_length = 0;
	    // Two bytes: one presence tag per output slot.
	    input_length+=1+1 + 0;
	    if (input_length>0) 
		input_buffer = new byte[input_length];
	    
	    if ((minor_version==null))
		input_buffer[input_index++] = (byte)0;
	    else
		input_buffer[input_index++] = string_tag;
	    if ((major_version==null))
		input_buffer[input_index++] = (byte)0;
	    else
		input_buffer[input_index++] = string_tag;
	    
	    if (input_index!=input_length) {
		System.err.println("PRINTME_query_api_version: "+
				   "ERROR: input_index "+input_index+" != input_length "+input_length);
	    }
	    
	    int [] error = new int[1];
	    error[0] = 0;
	    if (connection_frozen != 0) {
		error[0] = -89;
		output_buffer = null;
	    }
	    if (pserver_handle.m_socket == null) {
		error[0] = -88;
		output_buffer = null;
	    }
	    if (error[0] == 0) {
		if (trpc_blocking_PRINTME_query_api_version_fingerprint==1)
		    output_buffer = pserver_handle.m_socket.trpc_call("PRINTME_query_api_version",
								      input_buffer, error,
								      trpc_protocol_version, 1,
								      4, server_handle.timeout, 0,
								      fish_counter, 
								      "match",
								      ticket);
		else
		    output_buffer = pserver_handle.m_socket.trpc_call("PRINTME_query_api_version",
								      input_buffer, error,
								      trpc_protocol_version, 1,
								      4, server_handle.timeout, 0,
								      fish_counter, 
								      "7ae78c6586e7d8fcff15965832c36e4d",
								      ticket);
	    }
	    int output_length = 0;
	    if (output_buffer != null)
		output_length = output_buffer.length;
	    else if ((error[0] >= 0))
		error[0] = -1030;
	    // No code mapping here: on error the arrays are left as they were and the caller gets no
	    // status.
	    if (error[0] < 0) {
		output_length = error[0];
	    } 
	    // Example: the reply bytes 16, four int32 bytes, 16, four int32 bytes make 10 bytes. The
	    // minor version is read from offset 1 and the major version from offset 6. Any non-zero
	    // slot byte counts as present, not only 16.
	    if (output_length >= 0) {
		if ((minor_version!=null)) {
		    if (output_buffer[output_index++] == (byte)0)
			minor_version=null;
		    else {
			minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index,
								      trpc_protocol_version,
								      server_handle, encrypt_passwords);
			output_index+=4;
		    }
		} else if (output_buffer[output_index++] == (byte)0) {
		} else {
		    output_index+=4;
		}
		if ((major_version!=null)) {
		    if (output_buffer[output_index++] == (byte)0)
			major_version=null;
		    else {
			major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index,
								      trpc_protocol_version,
								      server_handle, encrypt_passwords);
			output_index+=4;
		    }
		} else if (output_buffer[output_index++] == (byte)0) {
		} else {
		    output_index+=4;
		}
		
		// A length mismatch is only logged; values already written into the arrays remain.
		if (output_index != output_length) {
		    System.err.println("PRINTME_query_api_version: ERROR: output_index "+
				       output_index+" != output_length "+output_length);
		}
	    }
	}
	
	return ;
    }



    /**
     * Worker thread for query_api_version. The output arrays are held by reference, so values
     * written by the blocking call land in the caller's arrays.
     */
    public static class trpc_nonblocking_PRINTME_query_api_version
	extends Thread { 
	
	int[] major_version;
	int major_version_is_null;
	int[] minor_version;
	int minor_version_is_null;
	HarmonyNBTicket nbticket;
	HarmonyServerHandle server_handle;
	int trpc_use_backwards;
	private final HarmonyPRINTME outer;
	
	public trpc_nonblocking_PRINTME_query_api_version(HarmonyPRINTME printme,
							     HarmonyServerHandle server_handle,
							     int[] major_version,
							     int[] minor_version,
							     HarmonyNBTicket ticket,
							     int trpc_use_backwards) {
	    super("trpc_nonblocking_PRINTME_query_api_version_thread");
	    outer = printme;
	    major_version_is_null = 0;
	    minor_version_is_null = 0;
	    this.server_handle = server_handle;

		/* OUT parameter */
	    this.major_version = major_version;
		/* OUT parameter */
	    this.minor_version = minor_version;
	    this.nbticket = ticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}
	
	public void free() {
		/* PRINTME_query_api_version: put any arguments you need to be
		 * released here
		 */
	    
	    server_handle=null;
	    nbticket=null;
	    
	}
	
	/**
	 * There is no int result to pass on, so finished is called without an argument.
	 */
	public void run() {
	    if (trpc_use_backwards==0) {
		outer.trpc_blocking_PRINTME_query_api_version(server_handle,
					major_version,
					minor_version,
					nbticket);
	    } else {
		BridgePRINTME bridgePRINTME = new BridgePRINTME();
		bridgePRINTME.query_api_version(server_handle,
							       major_version,
							       minor_version,
							       nbticket);
	    }
	    
	    if (nbticket != null) {
		nbticket.finished();
	    }
	    free();
	}
    }

    /**
     * With no ticket, it returns only after the worker has finished, so the arrays are filled (or
     * untouched on error) by then. With a ticket, the thread is queued and the arrays fill in
     * asynchronously.
     */
    public void
    query_api_version(HarmonyServerHandle server_handle,
			 int[] major_version,
			 int[] minor_version,
			 HarmonyNBTicket ticket)
    {
	int disabled = 0;
	int trpc_use_backwards = 0;
	
	
	if((server_handle != null) && server_handle.backwards)
	{
	    trpc_use_backwards=1;
	}
	
	if (disabled==0) {
	    if (ticket==null) {
		if (trpc_use_backwards!=0) {
		    BridgePRINTME bridgePRINTME = new BridgePRINTME();
		    bridgePRINTME.query_api_version(server_handle,
								major_version,
								minor_version,
								ticket);
		} else {
		    HarmonyNBTicket the_ticket = new HarmonyNBTicket();
		    {
			trpc_nonblocking_PRINTME_query_api_version
			    thread = new trpc_nonblocking_PRINTME_query_api_version(this,
								server_handle,
								major_version,
								minor_version,
								the_ticket,
								trpc_use_backwards);
			thread.start();
		    }
		    the_ticket.block();
		    the_ticket.cancel();
		    
		    double [] progress = new double[1];
		    int [] finished = new int[1];
		    int [] total = new int[1];
		    the_ticket.check_progress(progress,finished,total);
		    
		}
	    } else { /* ticket != null */
		
		ticket.server_handle = server_handle;
		{
		    trpc_nonblocking_PRINTME_query_api_version
			thread = new trpc_nonblocking_PRINTME_query_api_version(this,
								server_handle,
								major_version,
								minor_version,
								ticket,
								trpc_use_backwards);
		    server_handle.addFunction(thread);
		}
		
		/* the return value may be finished asynchronously */ 
	    }
	}
	
    }
    
    
    
    private int trpc_blocking_PRINTME_query_api_version_fingerprint = -1;



    /**
     * Worker thread for the local client version report; it needs no server handle.
     */
    public static class trpc_nonblocking_PRINTME_client_api_version
	extends Thread { 
	
	int[] major_version;
	int major_version_is_null;
	int[] minor_version;
	int minor_version_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyPRINTME outer;

	public trpc_nonblocking_PRINTME_client_api_version(HarmonyPRINTME printme,
							     int[] major_version,
							     int[] minor_version,
							     HarmonyNBTicket ticket,
							     int trpc_use_backwards) {
	    super("trpc_nonblocking_PRINTME_client_api_version_thread");
	    outer = printme;
	    major_version_is_null = 0;
	    minor_version_is_null = 0;
		/* OUT parameter */
	    this.major_version = major_version;
		/* OUT parameter */
	    this.minor_version = minor_version;
	    this.nbticket = ticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}
	
	/**
	 * Only the ticket is cleared; the output arrays stay referenced until the thread object is
	 * gone.
	 */
	public void free() {
	    nbticket=null;
	    
	}
	
	/**
	 * The backwards flag decides between this class's fixed values and the bridge's
	 * client_api_version.
	 */
	public void run() {
	    
	    
	    if (trpc_use_backwards==0) {
		outer.trpc_blocking_PRINTME_client_api_version(major_version,
					minor_version,
					nbticket);
	    } else {
		BridgePRINTME bridgePRINTME = new BridgePRINTME();
		
		bridgePRINTME.client_api_version(major_version,
							 minor_version,
							 nbticket);
	    }

	    
	    if (nbticket != null) {
		nbticket.finished();
	    }

	    free();
	    
	}
	
    }

    /**
     * Never consults a server handle. With no ticket it runs a worker thread on a private ticket
     * and waits for it. With a ticket it starts the thread directly instead of using addFunction.
     */
    public void
    client_api_version(int[] p_major_version,
			 int[] p_minor_version,
			 HarmonyNBTicket ticket)
    {
	int disabled = 0;
	int trpc_use_backwards = 0;
	
	
	if (disabled==0) {
	    if (ticket==null) {
		if (trpc_use_backwards != 0) {
		} else {
		    HarmonyNBTicket the_ticket = new HarmonyNBTicket();
		    {
			trpc_nonblocking_PRINTME_client_api_version
			    thread = new trpc_nonblocking_PRINTME_client_api_version(this,
								p_major_version,
								p_minor_version,
								the_ticket,
								trpc_use_backwards);
			thread.start();
		    }
		    the_ticket.block();
		    the_ticket.cancel();
		    
		    double [] progress = new double[1];
		    int [] finished = new int[1];
		    int [] total = new int[1];
		    the_ticket.check_progress(progress,finished,total);
		    
		}
	    } else { /* ticket != null */
		
		// No handle exists for this call, so the ticket's handle is set to null.
		ticket.server_handle = null;
		{
		    trpc_nonblocking_PRINTME_client_api_version
			thread = new trpc_nonblocking_PRINTME_client_api_version(this,
										 p_major_version,
										 p_minor_version,
										 ticket,
										 trpc_use_backwards);
		    thread.start();
		}
		

		
		/* the return value may be finished asynchronously */ 
	    }
	}
	
    }
    
    
    
    
    
    
    /**
     * Writes the fixed version 1.4 into index 0 of each array, so both arrays must be non-null
     * with at least one element, otherwise Java throws NullPointerException or
     * ArrayIndexOutOfBoundsException.
     */
    void
        trpc_blocking_PRINTME_client_api_version(int[] p_major_version,
						 int[] p_minor_version,
						 HarmonyNBTicket ticket) {

	p_major_version[0] = 1;
	p_minor_version[0] = 4;
		
	return;
    }

    
    
}
