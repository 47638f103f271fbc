package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyCOLORAPI {

/**
 * Same dispatch as ICCM_createProfile: synchronous without a ticket, queued with 0 returned when a
 * ticket is given.
 */
public int ICCM_openProfile(HarmonySessionHandle server_handle, 
		    			byte[] filename, 
		    			int mode, 
		    			HarmonySessionHandle icc_handle, 
		    			HarmonyNBTicket nbticket) {

	int trpc_final_value=0;
	int trpc_use_backwards = 0; // whether to use backwards client
	boolean trpc_skip_the_rpc = false;	
	boolean trpc_debug = false;

	if ((server_handle.server_handle != null) && (server_handle.server_handle.backwards == true))
			trpc_use_backwards = 1;
	if (trpc_skip_the_rpc == false) {
        if (nbticket == null) {
		if (trpc_use_backwards != 0) {
			trpc_final_value = new BridgeCOLORAPI().ICCM_openProfile(server_handle, 
		    			filename, 
					mode, 
					icc_handle, 
					nbticket);
		} else { // run the blocking call on a thread and wait for it
	    	HarmonyNBTicket bticket = new HarmonyNBTicket();
	   	trpc_nonblocking_ICCM_openProfile ct = new trpc_nonblocking_ICCM_openProfile(this,server_handle, 
		    			filename, 
					mode, 
					icc_handle, 
					bticket, trpc_use_backwards);
	    	ct.start();
	    	bticket.block();
	    	bticket.cancel();
	    	String status = null;
	    	double[] progress = new double[1];
		int[] flags = new int[1];
		int[] ret_value = new int[1];
		// The thread's result comes back as ret_value[0]; progress and flags are not used.
		bticket.check_progress(progress, flags, ret_value);
		status = null;
		trpc_final_value = ret_value[0];
       	}
		} else {
		trpc_final_value = 0;
		nbticket.server_handle = server_handle.server_handle;
		trpc_nonblocking_ICCM_openProfile ct = new trpc_nonblocking_ICCM_openProfile(this,server_handle, 
		    			filename, 
					mode, 
					icc_handle, 
					nbticket, trpc_use_backwards);
	    	server_handle.server_handle.addFunction(ct);
	    	ct = null;
         } 
	}
    return trpc_final_value;
}

	// cached result of the fingerprint lookup for ICCM_createProfile
	private int trpc_blocking_ICCM_createProfile_fingerprint = -1;
    /**
     * Sends ICCM_createProfile over the server handle's socket while the caller waits. It returns
     * the remote result, or -99 when the fingerprint lookup reported 0, or -3 when the reply has
     * an unexpected length. When the reply carries a handle, it is stored in
     * icc_handle.secure_handle.
     */
    public int trpc_blocking_ICCM_createProfile(HarmonySessionHandle session_handle, 
		    			int profile_type, 
		    			byte[] description, 
					byte[] orignal_filename, 
		    			HarmonySessionHandle icc_handle, 
		    			HarmonyNBTicket nbticket) {
byte[] __trpc_input = null;
byte[] __trpc_output = null;
int __trpc_input_index = 0;
int i;
int[] __trpc_status = new int[1];
int __trpc_output_index = 0;
int __trpc_output_length = 0;
int __trpc_protocol_version;
int __trpc_fish_verison;
boolean __trpc_fish_zerobyte_string;
int __trpc_input_length = 0;
int trpc_return = 0;
String __trpc_fn_fingerprint;
HarmonyServerHandle server_handle = session_handle.server_handle;

	boolean no_session_handle = false;


	String trpc_fn_name = "ICCM_createProfile";
	String trpc_fn_fingerprint = "7b9274b91d6d9089a20f17dabee8b63b";

	// the fingerprint is looked up once and the result cached for later calls
	String trpc_fn_fingerprint_peer = "d355e6b9845e5f3cc5ef596df209da97";	// peer
	// Cached fingerprint state, kept per instance. -1 means not yet looked up. 0 makes every call
	// return -99 without touching the socket. -2 lets this call go on but forces a new lookup next
	// time. 1 sends "match" instead of the local fingerprint.
	if (trpc_blocking_ICCM_createProfile_fingerprint == -1) {
		trpc_blocking_ICCM_createProfile_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_fn_fingerprint_peer,trpc_fn_fingerprint);
	}
	if (trpc_blocking_ICCM_createProfile_fingerprint == 0) {
		return -99;
	}
	if (trpc_blocking_ICCM_createProfile_fingerprint == -2)
		trpc_blocking_ICCM_createProfile_fingerprint = -1;	// look it up again on the next call
	
	if (server_handle != null) {
	// The counter read, the version and encrypt reads, every encryptByte call and the RPC all run
	// while holding fish_state_mutex. Two calls on the same server handle therefore cannot
	// interleave between reading the counter and sending.
	synchronized(server_handle.fish_state_mutex) {

	long trpc_client_fish_counter = EFRPCUtility.getFishCounter(server_handle);
	__trpc_protocol_version = server_handle.trpc_version;
	__trpc_fish_verison = server_handle.encrypt;
	__trpc_fish_zerobyte_string = server_handle.zero_terminator;

// size and allocate input buffer

	__trpc_input_length += 4;	// profile_type
	__trpc_input_length += 4;	// session secure handle

	__trpc_input_length++;		// icc_handle marker
	if (description != null)
		__trpc_input_length += EFRPCUtility.bytestrlen(description) + 1;
	__trpc_input_length++;		// description marker
	if (orignal_filename != null)
		__trpc_input_length += EFRPCUtility.bytestrlen(orignal_filename) + 1;
	__trpc_input_length++;		// orignal_filename marker

	// Example: description "abc" (bytestrlen 3) and a null filename give 4+4+1+(3+1)+1+1 = 14
	// bytes. These are written as the icc marker, the filename marker, the description marker plus
	// 4 bytes, then two 4-byte ints.
	if (__trpc_input_length > 0) {
		__trpc_input = new byte[__trpc_input_length];
	}
	    else { 
	    	__trpc_input = null;
	 } 

// serialize input buffer; a marker byte of 0 means null, 16 means present


	if (icc_handle == null) {
		no_session_handle = true;
		__trpc_input[__trpc_input_index++] = 0;
			
	}
	else {
		__trpc_input[__trpc_input_index++] = 16;}


	// This write order is the wire order: icc marker, filename, description, then the two ints.
	// The sizing above only sums bytes, so its order does not matter.
	if (orignal_filename == null) __trpc_input[__trpc_input_index++] = 0;
	else {
		__trpc_input[__trpc_input_index++] = 16;
		int tempAsciiLength = EFRPCUtility.bytestrlen(orignal_filename);
		System.arraycopy(orignal_filename, 0, __trpc_input, __trpc_input_index, tempAsciiLength);
	 	// With protocol version 10 or later and encrypt equal to 1, the terminator is written
	 	// first and encrypted together with the string bytes. Otherwise the bytes go out as
	 	// copied, followed by a plain zero. Either way a string of length n takes n+1 bytes after
	 	// its marker, matching the sizing.
	 	if ((__trpc_protocol_version >= 10)&&(__trpc_fish_verison == 1)) {

			__trpc_input[__trpc_input_index + tempAsciiLength] = 0;
			tempAsciiLength++;
			for (i = __trpc_input_index; i < (__trpc_input_index + tempAsciiLength); i++) {
				__trpc_input[i] = EFRPCUtility.encryptByte(__trpc_input[i], server_handle);
 
			}
			__trpc_input_index += tempAsciiLength;
		}	
	    	else {
			__trpc_input_index += tempAsciiLength;
			__trpc_input[__trpc_input_index++] = 0;

		}
	}
	if (description == null) __trpc_input[__trpc_input_index++] = 0;
	else {
		__trpc_input[__trpc_input_index++] = 16;
		int tempAsciiLength = EFRPCUtility.bytestrlen(description);
		System.arraycopy(description, 0, __trpc_input, __trpc_input_index, tempAsciiLength);
	 	if ((__trpc_protocol_version >= 10)&&(__trpc_fish_verison == 1)) {

			__trpc_input[__trpc_input_index + tempAsciiLength] = 0;
			tempAsciiLength++;
			for (i = __trpc_input_index; i < (__trpc_input_index + tempAsciiLength); i++) {
				__trpc_input[i] = EFRPCUtility.encryptByte(__trpc_input[i], server_handle);
 
			}
			__trpc_input_index += tempAsciiLength;
		}	
	    	else {
			__trpc_input_index += tempAsciiLength;
			__trpc_input[__trpc_input_index++] = 0;

		}
	}

	// profile_type and the session's secure handle go last, 4 bytes each, using the same version
	// and encrypt settings as the strings.
	EFRPCUtility.int32ToBuffer(__trpc_input, __trpc_input_index, profile_type, __trpc_protocol_version, server_handle, __trpc_fish_verison);
	__trpc_input_index += 4;
	EFRPCUtility.int32ToBuffer(__trpc_input, __trpc_input_index, session_handle.secure_handle, __trpc_protocol_version, server_handle, __trpc_fish_verison);
	__trpc_input_index += 4;

	// A mismatch here is only logged; the buffer is still sent.
	if (__trpc_input_index != __trpc_input_length) 
			System.err.println("ICCM_createProfile: ERROR: input_index " + 
			__trpc_input_index + " != input_length " + 
			__trpc_input_length);
				// call RPC mechanism
	__trpc_status[0] = (int)0;

	// Status -89 marks a null icc_handle and -88 a missing socket. The socket check comes second,
	// so -88 wins when both hold. The RPC is sent only while the status is still 0.
	if (no_session_handle) {
		__trpc_status[0] = -89;		
		__trpc_output = null;
	}
	

	if (server_handle.m_socket == null) {
		__trpc_status[0] = (int)-88;
		__trpc_output = null;
	}

	if ( __trpc_status[0] == 0 ) {
		if (trpc_blocking_ICCM_createProfile_fingerprint == 1)
			__trpc_fn_fingerprint = "match";
		else
			__trpc_fn_fingerprint = trpc_fn_fingerprint;

		__trpc_output = server_handle.m_socket.trpc_call(trpc_fn_name, __trpc_input, __trpc_status, __trpc_protocol_version, 1, 23, server_handle.timeout, 0, trpc_client_fish_counter, __trpc_fn_fingerprint, nbticket);
	}


	// A null reply with a non-negative status becomes -1030, so every failure reaches the parse
	// step as a negative status.
	if (__trpc_output != null) 
		__trpc_output_length = __trpc_output.length;
	else if (__trpc_status[0] >= (int)0)
			__trpc_status[0] = (int)-1030;

	// If the call failed, keep its error status as the output length so nothing is parsed
	if (__trpc_status[0] < (int)0) {
		__trpc_output_length = __trpc_status[0];
	}

        
	// icc_handle is bound to this server handle before the reply is checked, so it is set even
	// when the call fails.
	if (icc_handle != null) {
		icc_handle.server_handle = server_handle;
	}
	if (__trpc_output_length >= (int)0) {
				  	
	// Reply layout: a 4-byte return value, one marker byte, then the 4-byte secure handle for
	// icc_handle when the marker is nonzero. A full reply is 9 bytes and one without the handle is
	// 5; any other length makes the result -3.
	trpc_return = EFRPCUtility.bufferToint32(__trpc_output, __trpc_output_index, __trpc_protocol_version, server_handle, __trpc_fish_verison);
	__trpc_output_index += 4;

	if (__trpc_output[__trpc_output_index++] == 0) 
		{}
	else {	icc_handle.secure_handle = EFRPCUtility.bufferToint32(__trpc_output, __trpc_output_index, __trpc_protocol_version, server_handle, __trpc_fish_verison);
		__trpc_output_index += 4;
	}
	if (__trpc_output_index != __trpc_output_length) { 
			System.err.println("ICCM_createProfile: ERROR: output_index " + 
			__trpc_output_index + " != output_length " + 
			__trpc_output_length);
			trpc_return = -3;
	}
	}


         } // synchronized
}


	return(trpc_return);
}

	// class to hold data needed for nonblocking call
public static class trpc_nonblocking_ICCM_createProfile extends Thread {
    HarmonySessionHandle server_handle;
    int profile_type;
    byte[] description;
    int description_is_null;
    byte[] orignal_filename;
    int orignal_filename_is_null;
    HarmonySessionHandle icc_handle;
    int icc_handle_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards; // whether to use backwards client
    private final HarmonyCOLORAPI color_api; // instance whose blocking call runs in this thread
 
    public trpc_nonblocking_ICCM_createProfile(HarmonyCOLORAPI parent, HarmonySessionHandle server_handle, 
		    			int profile_type, 
		    			byte[] description, 
					byte[] orignal_filename, 
		    			HarmonySessionHandle icc_handle, 
		    			HarmonyNBTicket nbticket, int use_backwards_values) {
	super("trpc_nonblocking_ICCM_createProfile_thread");
        color_api = parent;
	description_is_null = 0;
	orignal_filename_is_null = 0;
	icc_handle_is_null = 0;
	this.server_handle = server_handle;
	this.profile_type = profile_type;
	this.description = description;
	this.orignal_filename = orignal_filename;
	this.icc_handle = icc_handle;
	this.nbticket = nbticket;
	this.trpc_use_backwards = use_backwards_values;
    }

    /**
     * Clears references so a finished thread object no longer holds the handles and buffers.
     */
    public void free() {
	server_handle = null;
	description = null;
	orignal_filename = null;
	icc_handle = null;
	nbticket = null;
    }


/**
 * Runs the blocking RPC or the bridge, chosen by trpc_use_backwards, then hands the result to the
 * ticket if there is one and drops its references.
 */
public void run() {
    int trpc_final_value = 0;
    if (trpc_use_backwards == 0) {
	trpc_final_value = color_api.trpc_blocking_ICCM_createProfile(server_handle, 
		    			profile_type, 
					description, 
					orignal_filename, 
					icc_handle, 
					nbticket); 
    } else {
	trpc_final_value = new BridgeCOLORAPI().ICCM_createProfile(server_handle, 
		    			profile_type, 
					description, 
					orignal_filename, 
					icc_handle, 
					nbticket);
    }
    if (nbticket != null) nbticket.finished(trpc_final_value);
    // now cleanup a bit
    free();

}} // end of thread function

/**
 * With no ticket the call is synchronous. Backwards handles go straight to BridgeCOLORAPI; others
 * run the blocking call on a new thread with a private ticket and wait for it. With a ticket the
 * thread is queued on the server handle, 0 is returned at once, and the result arrives through
 * nbticket.finished.
 */
public int ICCM_createProfile(HarmonySessionHandle server_handle, 
		    			int profile_type, 
		    			byte[] description, 
					byte[] orignal_filename, 
		    			HarmonySessionHandle icc_handle, 
		    			HarmonyNBTicket nbticket) {

	int trpc_final_value=0;
	int trpc_use_backwards = 0; // whether to use backwards client
	boolean trpc_skip_the_rpc = false;	
	boolean trpc_debug = false;

	// Backwards is used only when the session has a server handle flagged backwards. A null server
	// handle takes the non-backwards path.
	if ((server_handle.server_handle != null) && (server_handle.server_handle.backwards == true))
			trpc_use_backwards = 1;
	if (trpc_skip_the_rpc == false) {
        if (nbticket == null) {
		if (trpc_use_backwards != 0) {
			trpc_final_value = new BridgeCOLORAPI().ICCM_createProfile(server_handle, 
		    			profile_type, 
					description, 
					orignal_filename, 
					icc_handle, 
					nbticket);
		} else { // run the blocking call on a thread and wait for it
	    	HarmonyNBTicket bticket = new HarmonyNBTicket();
	   	trpc_nonblocking_ICCM_createProfile ct = new trpc_nonblocking_ICCM_createProfile(this,server_handle, 
		    			profile_type, 
					description, 
					orignal_filename, 
					icc_handle, 
					bticket, trpc_use_backwards);
	    	ct.start();
	    	bticket.block();
	    	bticket.cancel();
	    	String status = null;
	    	double[] progress = new double[1];
		int[] flags = new int[1];
		int[] ret_value = new int[1];
		// The thread's result comes back as ret_value[0]; progress and flags are not used.
		bticket.check_progress(progress, flags, ret_value);
		status = null;
		trpc_final_value = ret_value[0];
       	}
		} else {
		trpc_final_value = 0;
		// The caller's ticket is tied to the server handle before the thread is queued.
		nbticket.server_handle = server_handle.server_handle;
		trpc_nonblocking_ICCM_createProfile ct = new trpc_nonblocking_ICCM_createProfile(this,server_handle, 
		    			profile_type, 
					description, 
					orignal_filename, 
					icc_handle, 
					nbticket, trpc_use_backwards);
	    	server_handle.server_handle.addFunction(ct);
	    	ct = null;
         } 
	}
    return trpc_final_value;
}

	// cached result of the fingerprint lookup for ICCM_createProfile2
	private int trpc_blocking_ICCM_createProfile2_fingerprint = -1;
    /**
     * Same wire form as ICCM_createProfile without the description: icc marker, filename,
     * profile_type, secure handle. The reply is parsed the same way, 9 bytes with a handle and 5
     * without.
     */
    public int trpc_blocking_ICCM_createProfile2(HarmonySessionHandle session_handle, 
		    			int profile_type, 
					byte[] orignal_filename, 
		    			HarmonySessionHandle icc_handle, 
		    			HarmonyNBTicket nbticket) {
byte[] __trpc_input = null;
byte[] __trpc_output = null;
int __trpc_input_index = 0;
int i;
int[] __trpc_status = new int[1];
int __trpc_output_index = 0;
int __trpc_output_length = 0;
int __trpc_protocol_version;
int __trpc_fish_verison;
boolean __trpc_fish_zerobyte_string;
int __trpc_input_length = 0;
int trpc_return = 0;
String __trpc_fn_fingerprint;
HarmonyServerHandle server_handle = session_handle.server_handle;

	boolean no_session_handle = false;


	String trpc_fn_name = "ICCM_createProfile2";
	String trpc_fn_fingerprint = "6808e8506d24afe854727246f96afbf4";

	// the fingerprint is looked up once and the result cached for later calls
	String trpc_fn_fingerprint_peer = "37d43ad9d1ef94e216925dfec1aa2ab3";	// peer
	// Same cached fingerprint states as for ICCM_createProfile, held in this method's own field.
	if (trpc_blocking_ICCM_createProfile2_fingerprint == -1) {
		trpc_blocking_ICCM_createProfile2_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_fn_fingerprint_peer,trpc_fn_fingerprint);
	}
	if (trpc_blocking_ICCM_createProfile2_fingerprint == 0) {
		return -99;
	}
	if (trpc_blocking_ICCM_createProfile2_fingerprint == -2)
		trpc_blocking_ICCM_createProfile2_fingerprint = -1;	// look it up again on the next call
	
	if (server_handle != null) {
	synchronized(server_handle.fish_state_mutex) {

	long trpc_client_fish_counter = EFRPCUtility.getFishCounter(server_handle);
	__trpc_protocol_version = server_handle.trpc_version;
	__trpc_fish_verison = server_handle.encrypt;
	__trpc_fish_zerobyte_string = server_handle.zero_terminator;

// size and allocate input buffer

	__trpc_input_length += 4;	// profile_type
	__trpc_input_length += 4;	// session secure handle

	__trpc_input_length++;		// icc_handle marker
	if (orignal_filename != null)
		__trpc_input_length += EFRPCUtility.bytestrlen(orignal_filename) + 1;
	__trpc_input_length++;		// orignal_filename marker

	if (__trpc_input_length > 0) {
		__trpc_input = new byte[__trpc_input_length];
	}
	    else { 
	    	__trpc_input = null;
	 } 

// serialize input buffer; a marker byte of 0 means null, 16 means present


	if (icc_handle == null) {
		no_session_handle = true;
		__trpc_input[__trpc_input_index++] = 0;
			
	}
	else {
		__trpc_input[__trpc_input_index++] = 16;}


	if (orignal_filename == null) __trpc_input[__trpc_input_index++] = 0;
	else {
		__trpc_input[__trpc_input_index++] = 16;
		int tempAsciiLength = EFRPCUtility.bytestrlen(orignal_filename);
		System.arraycopy(orignal_filename, 0, __trpc_input, __trpc_input_index, tempAsciiLength);
	 	// The terminator is encrypted with the string only for protocol version 10 or later with
	 	// encrypt equal to 1. Either way the filename takes its length plus 1 byte.
	 	if ((__trpc_protocol_version >= 10)&&(__trpc_fish_verison == 1)) {

			__trpc_input[__trpc_input_index + tempAsciiLength] = 0;
			tempAsciiLength++;
			for (i = __trpc_input_index; i < (__trpc_input_index + tempAsciiLength); i++) {
				__trpc_input[i] = EFRPCUtility.encryptByte(__trpc_input[i], server_handle);
 
			}
			__trpc_input_index += tempAsciiLength;
		}	
	    	else {
			__trpc_input_index += tempAsciiLength;
			__trpc_input[__trpc_input_index++] = 0;

		}
	}

	EFRPCUtility.int32ToBuffer(__trpc_input, __trpc_input_index, profile_type, __trpc_protocol_version, server_handle, __trpc_fish_verison);
	__trpc_input_index += 4;
	EFRPCUtility.int32ToBuffer(__trpc_input, __trpc_input_index, session_handle.secure_handle, __trpc_protocol_version, server_handle, __trpc_fish_verison);
	__trpc_input_index += 4;

	if (__trpc_input_index != __trpc_input_length) 
			System.err.println("ICCM_createProfile2: ERROR: input_index " + 
			__trpc_input_index + " != input_length " + 
			__trpc_input_length);
				// call RPC mechanism
	__trpc_status[0] = (int)0;

	if (no_session_handle) {
		__trpc_status[0] = -89;		
		__trpc_output = null;
	}
	

	// A missing socket overrides -89 with -88; the RPC is sent only while the status is 0.
	if (server_handle.m_socket == null) {
		__trpc_status[0] = (int)-88;
		__trpc_output = null;
	}

	if ( __trpc_status[0] == 0 ) {
		if (trpc_blocking_ICCM_createProfile2_fingerprint == 1)
			__trpc_fn_fingerprint = "match";
		else
			__trpc_fn_fingerprint = trpc_fn_fingerprint;

		__trpc_output = server_handle.m_socket.trpc_call(trpc_fn_name, __trpc_input, __trpc_status, __trpc_protocol_version, 1, 23, server_handle.timeout, 0, trpc_client_fish_counter, __trpc_fn_fingerprint, nbticket);
	}


	if (__trpc_output != null) 
		__trpc_output_length = __trpc_output.length;
	else if (__trpc_status[0] >= (int)0)
			__trpc_status[0] = (int)-1030;

	// If the call failed, keep its error status as the output length so nothing is parsed
	if (__trpc_status[0] < (int)0) {
		__trpc_output_length = __trpc_status[0];
	}

        
	// Bound before the reply is checked, so this holds even on failure.
	if (icc_handle != null) {
		icc_handle.server_handle = server_handle;
	}
	if (__trpc_output_length >= (int)0) {
				  	
	trpc_return = EFRPCUtility.bufferToint32(__trpc_output, __trpc_output_index, __trpc_protocol_version, server_handle, __trpc_fish_verison);
	__trpc_output_index += 4;

	if (__trpc_output[__trpc_output_index++] == 0) 
		{}
	else {	icc_handle.secure_handle = EFRPCUtility.bufferToint32(__trpc_output, __trpc_output_index, __trpc_protocol_version, server_handle, __trpc_fish_verison);
		__trpc_output_index += 4;
	}
	if (__trpc_output_index != __trpc_output_length) { 
			System.err.println("ICCM_createProfile2: ERROR: output_index " + 
			__trpc_output_index + " != output_length " + 
			__trpc_output_length);
			trpc_return = -3;
	}
	}


         } // synchronized
}


	return(trpc_return);
}

	// class to hold data needed for nonblocking call
public static class trpc_nonblocking_ICCM_createProfile2 extends Thread {
    HarmonySessionHandle server_handle;
    int profile_type;
    byte[] orignal_filename;
    int orignal_filename_is_null;
    HarmonySessionHandle icc_handle;
    int icc_handle_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards; // whether to use backwards client
    private final HarmonyCOLORAPI color_api; // instance whose blocking call runs in this thread
 
    public trpc_nonblocking_ICCM_createProfile2(HarmonyCOLORAPI parent, HarmonySessionHandle server_handle, 
		    			int profile_type, 
					byte[] orignal_filename, 
		    			HarmonySessionHandle icc_handle, 
		    			HarmonyNBTicket nbticket, int use_backwards_values) {
	super("trpc_nonblocking_ICCM_createProfile2_thread");
        color_api = parent;
	orignal_filename_is_null = 0;
	icc_handle_is_null = 0;
	this.server_handle = server_handle;
	this.profile_type = profile_type;
	this.orignal_filename = orignal_filename;
	this.icc_handle = icc_handle;
	this.nbticket = nbticket;
	this.trpc_use_backwards = use_backwards_values;
    }

    public void free() {
	server_handle = null;
	orignal_filename = null;
	icc_handle = null;
	nbticket = null;
    }


public void run() {
    int trpc_final_value = 0;
    if (trpc_use_backwards == 0) {
	trpc_final_value = color_api.trpc_blocking_ICCM_createProfile2(server_handle, 
		    			profile_type, 
					orignal_filename, 
					icc_handle, 
					nbticket); 
    } else {
	trpc_final_value = new BridgeCOLORAPI().ICCM_createProfile2(server_handle, 
		    			profile_type, 
					orignal_filename, 
					icc_handle, 
					nbticket);
    }
    if (nbticket != null) nbticket.finished(trpc_final_value);
    // now cleanup a bit
    free();

}} // end of thread function

/**
 * Same dispatch as ICCM_createProfile, without the description argument.
 */
public int ICCM_createProfile2(HarmonySessionHandle server_handle, 
		    			int profile_type, 
					byte[] orignal_filename, 
		    			HarmonySessionHandle icc_handle, 
		    			HarmonyNBTicket nbticket) {

	int trpc_final_value=0;
	int trpc_use_backwards = 0; // whether to use backwards client
	boolean trpc_skip_the_rpc = false;	
	boolean trpc_debug = false;

	if ((server_handle.server_handle != null) && (server_handle.server_handle.backwards == true))
			trpc_use_backwards = 1;
	if (trpc_skip_the_rpc == false) {
        if (nbticket == null) {
		if (trpc_use_backwards != 0) {
			trpc_final_value = new BridgeCOLORAPI().ICCM_createProfile2(server_handle, 
		    			profile_type, 
					orignal_filename, 
					icc_handle, 
					nbticket);
		} else { // run the blocking call on a thread and wait for it
	    	HarmonyNBTicket bticket = new HarmonyNBTicket();
	   	trpc_nonblocking_ICCM_createProfile2 ct = new trpc_nonblocking_ICCM_createProfile2(this,server_handle, 
		    			profile_type, 
					orignal_filename, 
					icc_handle, 
					bticket, trpc_use_backwards);
	    	ct.start();
	    	bticket.block();
	    	bticket.cancel();
	    	String status = null;
	    	double[] progress = new double[1];
		int[] flags = new int[1];
		int[] ret_value = new int[1];
		bticket.check_progress(progress, flags, ret_value);
		status = null;
		trpc_final_value = ret_value[0];
       	}
		} else {
		trpc_final_value = 0;
		nbticket.server_handle = server_handle.server_handle;
		trpc_nonblocking_ICCM_createProfile2 ct = new trpc_nonblocking_ICCM_createProfile2(this,server_handle, 
		    			profile_type, 
					orignal_filename, 
					icc_handle, 
					nbticket, trpc_use_backwards);
	    	server_handle.server_handle.addFunction(ct);
	    	ct = null;
         } 
	}
    return trpc_final_value;
}
}
