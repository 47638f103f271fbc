package com.brirolor.harmony_gasetup;

import com.brirolor.harmony_bridge.BridgeGASETUP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyGASETUP {

 /**
  * Cached result of the fingerprint lookup for this instance; -1 means no lookup has been made
  * yet.
  */
 private int trpc_blocking_GA_deleteControlBarEPS_fingerprint = -1; 

 /**
  * Sends GA_deleteControlBarEPS over the server handle's socket and waits for the reply. Returns
  * the 32-bit reply value, or a negative local error code.
  */
 public int trpc_blocking_GA_deleteControlBarEPS( HarmonySessionHandle handle, 
	byte bar_name[],
	HarmonyNBTicket nbTicket)
{
 int out_RET;
 int input_length, input_index, output_length, output_index;
 byte GA_deleteControlBarEPS_input_buffer[];
 byte GA_deleteControlBarEPS_output_buffer[];
 int trpc_status[];
 int looppos;
 int len;

 GA_deleteControlBarEPS_input_buffer = null;
 GA_deleteControlBarEPS_output_buffer = null;
 input_length = input_index = output_length = output_index = 0;
 out_RET = 0;

 String match_fingerprint;
 String lookup_fingerprint;
 int rpcno = 0;

 rpcno = 16;

 match_fingerprint = "e709be26cf529744e043c94c4ecb8765";
 lookup_fingerprint = "7618833805a4f8e12e559bf0d5973e86";

 int trpc_test_error;

 trpc_test_error = 0;

 // Look up the fingerprint once; 0 rejects the call, 1 sends "match", -2 forces another lookup next time.
 if(trpc_blocking_GA_deleteControlBarEPS_fingerprint == -1 && handle.server_handle != null){
	trpc_blocking_GA_deleteControlBarEPS_fingerprint =
		handle.server_handle.trpc_client_fingerprint_lookup(match_fingerprint,
		lookup_fingerprint);
 }
 if(trpc_blocking_GA_deleteControlBarEPS_fingerprint == 0){
	return(-99);
 }
 if(trpc_blocking_GA_deleteControlBarEPS_fingerprint == -2){
	trpc_blocking_GA_deleteControlBarEPS_fingerprint = -1;
 }

 if(handle.server_handle==null){
	return(-12);
 }

HarmonyServerHandle server_handle = handle.server_handle;
// The fish counter read, the byte encryption and the socket call all run while this mutex is held,
// so they stay in step with other calls on the same server handle that take the same lock.
synchronized(server_handle.fish_state_mutex) {
long fishCounterIn = EFRPCUtility.getFishCounter(server_handle);

 int v_trpc_version = handle.server_handle.trpc_version;
 boolean v_encrypt_bool = handle.server_handle.zero_terminator;
 int v_encrypt = handle.server_handle.encrypt;

input_length = 0;
 // Request layout: one tag byte, then the name bytes and a zero terminator if a name is given,
 // then the 4-byte secure_handle. For "ab", len is 1 + 2 + 1 = 4 and input_length is 8. For a null
 // name, input_length is 5.
 input_length += 4;
len = 1;
if (bar_name != null) {
len += EFRPCUtility.bytestrlen(bar_name) + 1;
}
input_length += len;
 input_length += 0; 

// input_length is never below 5 here, so the buffer is always allocated.
if (input_length > 0) {
 GA_deleteControlBarEPS_input_buffer = new byte[input_length];
}
 // Tag 0 marks a null name, and no string bytes follow it. Tag 16 marks a present name.
 if (bar_name == null) {
	GA_deleteControlBarEPS_input_buffer[input_index++] = 0;
 } else {
 GA_deleteControlBarEPS_input_buffer[input_index++] = 16;
 
 len = EFRPCUtility.bytestrlen(bar_name);
 System.arraycopy( bar_name, 0, GA_deleteControlBarEPS_input_buffer,
 input_index, len);
 // On encrypting links the terminator is written first so it is encrypted together with the name,
 // len + 1 bytes in all. The tag byte is never encrypted.
 if( v_trpc_version >= 10 && v_encrypt == 1){
 GA_deleteControlBarEPS_input_buffer[input_index + len] = 0;
for(looppos = input_index;looppos < input_index + len + 1;
	looppos++){
GA_deleteControlBarEPS_input_buffer[looppos] = 
	EFRPCUtility.encryptByte(GA_deleteControlBarEPS_input_buffer[looppos],
		server_handle);
}
input_index += len + 1;
 }
 else{
 input_index += len;
 GA_deleteControlBarEPS_input_buffer[input_index++] = 0;
 }
 }
 
 EFRPCUtility.int32ToBuffer(GA_deleteControlBarEPS_input_buffer, input_index, 
	handle.secure_handle, 
	v_trpc_version,
	server_handle,
	v_encrypt);
input_index += 4;
// A size mismatch is only logged, and the request is still sent.
if( input_index != input_length){
	System.err.println(
		"GA_deleteControlBarEPS: ERROR: input_index " + 
		input_index + 
		" != input_length " + input_length);
}

 trpc_status = new int[1];
trpc_status[0] = 0;

if(trpc_test_error != 0 ){
	 trpc_status[0] = -89;
	 GA_deleteControlBarEPS_output_buffer = null;

}

 if(handle.server_handle.m_socket==null) {
	 trpc_status[0] = -88;
	 GA_deleteControlBarEPS_output_buffer = null;
}
 if (trpc_status[0] == 0) { 
if(trpc_blocking_GA_deleteControlBarEPS_fingerprint == 1){
	 GA_deleteControlBarEPS_output_buffer =
		handle.server_handle.m_socket.
		trpc_call("GA_deleteControlBarEPS",
		GA_deleteControlBarEPS_input_buffer,
		trpc_status,
		v_trpc_version,
		1,
		5,
		handle.server_handle.timeout,
		0,
		fishCounterIn,
		"match",
		nbTicket);
}
else{
	 GA_deleteControlBarEPS_output_buffer =
		handle.server_handle.m_socket.
		trpc_call("GA_deleteControlBarEPS",
		GA_deleteControlBarEPS_input_buffer,
		trpc_status,
		v_trpc_version,
		1,
		5,
		handle.server_handle.timeout,
		0,
		fishCounterIn,
		lookup_fingerprint,
		nbTicket);
}
}
// A missing reply without an error status is turned into -1030, which is returned as -10.
if(GA_deleteControlBarEPS_output_buffer != null)
 output_length = GA_deleteControlBarEPS_output_buffer.length;
else if (trpc_status[0] >= 0)
{ trpc_status[0] = -1030;};




// Maps transport status codes to the values returned to the caller. Any negative code not listed
// returns -100.
if(trpc_status[0] < 0){
if(trpc_status[0] == -2){
	return(-2);
}
else if(trpc_status[0] == -4){
	return(-99);
}
else if(trpc_status[0] == -90){
	return(-102);
}
else if(trpc_status[0] == -1027){
	return(-103);
}
else if(trpc_status[0] == -1030){
	return(-10);
}
else if(trpc_status[0] == -1035){
	return(-60);
}
else if(trpc_status[0] == -89){
	return(-41);
}
else if(trpc_status[0] == -88){
	 return(-12);
}
else if(trpc_status[0] == -87){
	return(-24);
}
else{
	return(-100);
}
}
if(output_length >= 0){
out_RET = 
 EFRPCUtility.bufferToint32( GA_deleteControlBarEPS_output_buffer,
	 output_index, 
	v_trpc_version,
	server_handle,
	v_encrypt);
output_index += 4;

// The reply must be exactly the one 4-byte result. Any other length returns -3.
if( output_index != output_length){
	System.err.println(
		"GA_deleteControlBarEPS: ERROR: output_index " + 
		output_index + 
		" != output_length " + output_length);
	return(-3);
}
}
return(out_RET);
}
}


/**
 * Worker that runs one GA_deleteControlBarEPS call off the caller's thread and reports the result
 * through its ticket.
 */
public static class trpc_nonblocking_GA_deleteControlBarEPS extends Thread {
	
	HarmonySessionHandle handle;
	byte bar_name[];
	int bar_name_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyGASETUP outer;
	
	public trpc_nonblocking_GA_deleteControlBarEPS(HarmonyGASETUP outerIn,
		HarmonySessionHandle shIn,
		byte[] bar_nameIn,
		HarmonyNBTicket ticket,
		int trpc_use_backwardsIn){
	super("trpc_nonblocking_GA_deleteControlBarEPS_thread");
	outer = outerIn;
	bar_name_is_null = 0;
	

  handle = shIn;
	bar_name = bar_nameIn;
	nbticket = ticket;
	trpc_use_backwards = trpc_use_backwardsIn;
	
	}

	public void free(){
		handle = null;
			bar_name = null;
	nbticket = null;
	}
	
	/**
	 * Uses the direct RPC when trpc_use_backwards is 0 and the bridge otherwise. The ticket gets
	 * the result before the references are dropped.
	 */
	public void run(){
		int out_RET;
		out_RET = 0;
		if(trpc_use_backwards == 0){
			out_RET = outer.trpc_blocking_GA_deleteControlBarEPS(handle,
			bar_name,
			nbticket);
								
			}
		else{
BridgeGASETUP new_BridgeGASETUP = new BridgeGASETUP();
			out_RET = new_BridgeGASETUP.deleteControlBarEPS(handle,
			bar_name,
			nbticket);
			
		}
		if(nbticket != null)
			nbticket.finished(out_RET); 
		free();
	}
}


/**
 * With no ticket the call is synchronous and returns its result. With a ticket the work is queued
 * on the server handle, 0 is returned at once, and the result arrives through the ticket.
 */
public int deleteControlBarEPS(HarmonySessionHandle inhandle,
	byte infobar_name[],
	HarmonyNBTicket outticket)
{
	int out_RET;
	boolean trpc_use_backwards = false;
	boolean sham = false;
	
	out_RET = 0;

  if(inhandle.server_handle != null && inhandle.server_handle.backwards)
  	trpc_use_backwards=true;

if(sham == false){
		if(outticket == null){
			if(trpc_use_backwards){
				// The bridge path without a ticket runs on the calling thread.
				BridgeGASETUP new_BridgeGASETUP = new BridgeGASETUP();
			out_RET = new_BridgeGASETUP.deleteControlBarEPS(inhandle,
			infobar_name,
			outticket);
			}
			else{
		// The direct path runs on a worker thread with a private ticket. The worker passes its
		// result to finished(), and the status read back from the ticket becomes this method's
		// return value.
		HarmonyNBTicket iob_ticket;
		iob_ticket = new HarmonyNBTicket();
				trpc_nonblocking_GA_deleteControlBarEPS run_trpc_nonblocking_GA_deleteControlBarEPS = 
		new trpc_nonblocking_GA_deleteControlBarEPS(
			this,
			inhandle,
			infobar_name,
			iob_ticket,
			trpc_use_backwards ? 1 : 0);
		 run_trpc_nonblocking_GA_deleteControlBarEPS.start();
		iob_ticket.block();
		iob_ticket.cancel();
	run_trpc_nonblocking_GA_deleteControlBarEPS = null;

	double progress_ticket[];
	progress_ticket = new double[1];
	int percent_complete[];
	percent_complete = new int[1];
	int status[];
	status = new int[1];
	iob_ticket.check_progress(progress_ticket,
				percent_complete, 
				status);
	iob_ticket = null;
	out_RET = status[0];


	}
}
else{
			out_RET = 0;
		// The ticket is bound to the server handle before the worker is queued there.
		outticket.server_handle = inhandle.server_handle;
		trpc_nonblocking_GA_deleteControlBarEPS run_trpc_nonblocking_GA_deleteControlBarEPS = 
new trpc_nonblocking_GA_deleteControlBarEPS(
			this,
			inhandle,
			infobar_name,
			outticket,
			trpc_use_backwards ? 1 : 0);
inhandle.server_handle.addFunction(
	run_trpc_nonblocking_GA_deleteControlBarEPS);
	run_trpc_nonblocking_GA_deleteControlBarEPS = null;

}

}

return(out_RET);
}


 /**
  * Cached result of the fingerprint lookup for this instance; -1 means no lookup has been made
  * yet.
  */
 private int trpc_blocking_GA_deleteControlBar_fingerprint = -1; 

 /**
  * Sends GA_deleteControlBar. It uses the same request layout, encryption rule, status mapping and
  * 4-byte reply check as trpc_blocking_GA_deleteControlBarEPS.
  */
 public int trpc_blocking_GA_deleteControlBar( HarmonySessionHandle handle, 
	byte bar_name[],
	HarmonyNBTicket nbTicket)
{
 int out_RET;
 int input_length, input_index, output_length, output_index;
 byte GA_deleteControlBar_input_buffer[];
 byte GA_deleteControlBar_output_buffer[];
 int trpc_status[];
 int looppos;
 int len;

 GA_deleteControlBar_input_buffer = null;
 GA_deleteControlBar_output_buffer = null;
 input_length = input_index = output_length = output_index = 0;
 out_RET = 0;

 String match_fingerprint;
 String lookup_fingerprint;
 int rpcno = 0;

 rpcno = 16;

 match_fingerprint = "5e27339fb8b502c44b0e55134b3d6f79";
 lookup_fingerprint = "f2fbf8be84ac9551c867f64fdee886ae";

 int trpc_test_error;

 trpc_test_error = 0;

 // Look up the fingerprint once; 0 rejects the call, 1 sends "match", -2 forces another lookup next time.
 if(trpc_blocking_GA_deleteControlBar_fingerprint == -1 && handle.server_handle != null){
	trpc_blocking_GA_deleteControlBar_fingerprint =
		handle.server_handle.trpc_client_fingerprint_lookup(match_fingerprint,
		lookup_fingerprint);
 }
 if(trpc_blocking_GA_deleteControlBar_fingerprint == 0){
	return(-99);
 }
 if(trpc_blocking_GA_deleteControlBar_fingerprint == -2){
	trpc_blocking_GA_deleteControlBar_fingerprint = -1;
 }

 if(handle.server_handle==null){
	return(-12);
 }

HarmonyServerHandle server_handle = handle.server_handle;
// The counter read, the encryption and the call run while holding the mutex.
synchronized(server_handle.fish_state_mutex) {
long fishCounterIn = EFRPCUtility.getFishCounter(server_handle);

 int v_trpc_version = handle.server_handle.trpc_version;
 boolean v_encrypt_bool = handle.server_handle.zero_terminator;
 int v_encrypt = handle.server_handle.encrypt;

input_length = 0;
 // The size is 4 for secure_handle plus 1 tag byte, plus name length + 1 when a name is given. For
 // "ab" this gives 8.
 input_length += 4;
len = 1;
if (bar_name != null) {
len += EFRPCUtility.bytestrlen(bar_name) + 1;
}
input_length += len;
 input_length += 0; 

if (input_length > 0) {
 GA_deleteControlBar_input_buffer = new byte[input_length];
}
 if (bar_name == null) {
	GA_deleteControlBar_input_buffer[input_index++] = 0;
 } else {
 GA_deleteControlBar_input_buffer[input_index++] = 16;
 
 len = EFRPCUtility.bytestrlen(bar_name);
 System.arraycopy( bar_name, 0, GA_deleteControlBar_input_buffer,
 input_index, len);
 // The terminator is encrypted along with the name only when the version is 10 or above and
 // encrypt is 1.
 if( v_trpc_version >= 10 && v_encrypt == 1){
 GA_deleteControlBar_input_buffer[input_index + len] = 0;
for(looppos = input_index;looppos < input_index + len + 1;
	looppos++){
GA_deleteControlBar_input_buffer[looppos] = 
	EFRPCUtility.encryptByte(GA_deleteControlBar_input_buffer[looppos],
		server_handle);
}
input_index += len + 1;
 }
 else{
 input_index += len;
 GA_deleteControlBar_input_buffer[input_index++] = 0;
 }
 }
 
 EFRPCUtility.int32ToBuffer(GA_deleteControlBar_input_buffer, input_index, 
	handle.secure_handle, 
	v_trpc_version,
	server_handle,
	v_encrypt);
input_index += 4;
// A size mismatch is only logged, and the request is still sent.
if( input_index != input_length){
	System.err.println(
		"GA_deleteControlBar: ERROR: input_index " + 
		input_index + 
		" != input_length " + input_length);
}

 trpc_status = new int[1];
trpc_status[0] = 0;

if(trpc_test_error != 0 ){
	 trpc_status[0] = -89;
	 GA_deleteControlBar_output_buffer = null;

}

 if(handle.server_handle.m_socket==null) {
	 trpc_status[0] = -88;
	 GA_deleteControlBar_output_buffer = null;
}
 if (trpc_status[0] == 0) { 
if(trpc_blocking_GA_deleteControlBar_fingerprint == 1){
	 GA_deleteControlBar_output_buffer =
		handle.server_handle.m_socket.
		trpc_call("GA_deleteControlBar",
		GA_deleteControlBar_input_buffer,
		trpc_status,
		v_trpc_version,
		1,
		5,
		handle.server_handle.timeout,
		0,
		fishCounterIn,
		"match",
		nbTicket);
}
else{
	 GA_deleteControlBar_output_buffer =
		handle.server_handle.m_socket.
		trpc_call("GA_deleteControlBar",
		GA_deleteControlBar_input_buffer,
		trpc_status,
		v_trpc_version,
		1,
		5,
		handle.server_handle.timeout,
		0,
		fishCounterIn,
		lookup_fingerprint,
		nbTicket);
}
}
// A missing reply without an error status becomes -1030, which is returned as -10.
if(GA_deleteControlBar_output_buffer != null)
 output_length = GA_deleteControlBar_output_buffer.length;
else if (trpc_status[0] >= 0)
{ trpc_status[0] = -1030;};




// Any negative code not listed returns -100.
if(trpc_status[0] < 0){
if(trpc_status[0] == -2){
	return(-2);
}
else if(trpc_status[0] == -4){
	return(-99);
}
else if(trpc_status[0] == -90){
	return(-102);
}
else if(trpc_status[0] == -1027){
	return(-103);
}
else if(trpc_status[0] == -1030){
	return(-10);
}
else if(trpc_status[0] == -1035){
	return(-60);
}
else if(trpc_status[0] == -89){
	return(-41);
}
else if(trpc_status[0] == -88){
	 return(-12);
}
else if(trpc_status[0] == -87){
	return(-24);
}
else{
	return(-100);
}
}
if(output_length >= 0){
out_RET = 
 EFRPCUtility.bufferToint32( GA_deleteControlBar_output_buffer,
	 output_index, 
	v_trpc_version,
	server_handle,
	v_encrypt);
output_index += 4;

// Any reply length other than 4 bytes returns -3.
if( output_index != output_length){
	System.err.println(
		"GA_deleteControlBar: ERROR: output_index " + 
		output_index + 
		" != output_length " + output_length);
	return(-3);
}
}
return(out_RET);
}
}


/**
 * Worker that runs one GA_deleteControlBar call and reports the result through its ticket.
 */
public static class trpc_nonblocking_GA_deleteControlBar extends Thread {
	
	HarmonySessionHandle handle;
	byte bar_name[];
	int bar_name_is_null;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyGASETUP outer;
	
	public trpc_nonblocking_GA_deleteControlBar(HarmonyGASETUP outerIn,
		HarmonySessionHandle shIn,
		byte[] bar_nameIn,
		HarmonyNBTicket ticket,
		int trpc_use_backwardsIn){
	super("trpc_nonblocking_GA_deleteControlBar_thread");
	outer = outerIn;
	bar_name_is_null = 0;
	

  handle = shIn;
	bar_name = bar_nameIn;
	nbticket = ticket;
	trpc_use_backwards = trpc_use_backwardsIn;
	
	}

	public void free(){
		handle = null;
			bar_name = null;
	nbticket = null;
	}
	
	public void run(){
		int out_RET;
		out_RET = 0;
		if(trpc_use_backwards == 0){
			out_RET = outer.trpc_blocking_GA_deleteControlBar(handle,
			bar_name,
			nbticket);
								
			}
		else{
BridgeGASETUP new_BridgeGASETUP = new BridgeGASETUP();
			out_RET = new_BridgeGASETUP.deleteControlBar(handle,
			bar_name,
			nbticket);
			
		}
		if(nbticket != null)
			nbticket.finished(out_RET); 
		free();
	}
}


/**
 * Without a ticket this method is synchronous. With a ticket it queues a worker and returns 0
 * immediately.
 */
public int deleteControlBar(HarmonySessionHandle inhandle,
	byte infobar_name[],
	HarmonyNBTicket outticket)
{
	int out_RET;
	boolean trpc_use_backwards = false;
	boolean sham = false;
	
	out_RET = 0;

  if(inhandle.server_handle != null && inhandle.server_handle.backwards)
  	trpc_use_backwards=true;

if(sham == false){
		if(outticket == null){
			if(trpc_use_backwards){
				BridgeGASETUP new_BridgeGASETUP = new BridgeGASETUP();
			out_RET = new_BridgeGASETUP.deleteControlBar(inhandle,
			infobar_name,
			outticket);
			}
			else{
		// The worker's result, passed to finished(), is read back from this private ticket as the
		// return value.
		HarmonyNBTicket iob_ticket;
		iob_ticket = new HarmonyNBTicket();
				trpc_nonblocking_GA_deleteControlBar run_trpc_nonblocking_GA_deleteControlBar = 
		new trpc_nonblocking_GA_deleteControlBar(
			this,
			inhandle,
			infobar_name,
			iob_ticket,
			trpc_use_backwards ? 1 : 0);
		 run_trpc_nonblocking_GA_deleteControlBar.start();
		iob_ticket.block();
		iob_ticket.cancel();
	run_trpc_nonblocking_GA_deleteControlBar = null;

	double progress_ticket[];
	progress_ticket = new double[1];
	int percent_complete[];
	percent_complete = new int[1];
	int status[];
	status = new int[1];
	iob_ticket.check_progress(progress_ticket,
				percent_complete, 
				status);
	iob_ticket = null;
	out_RET = status[0];


	}
}
else{
			out_RET = 0;
		// The ticket is bound to the server handle before queuing.
		outticket.server_handle = inhandle.server_handle;
		trpc_nonblocking_GA_deleteControlBar run_trpc_nonblocking_GA_deleteControlBar = 
new trpc_nonblocking_GA_deleteControlBar(
			this,
			inhandle,
			infobar_name,
			outticket,
			trpc_use_backwards ? 1 : 0);
inhandle.server_handle.addFunction(
	run_trpc_nonblocking_GA_deleteControlBar);
	run_trpc_nonblocking_GA_deleteControlBar = null;

}

}

return(out_RET);
}


}
