/*
 * Client stubs for the CLICK remote calls: open and close a session, fetch the input and output
 * counter tables of a device, and report the server's and the client's API versions. Each public
 * entry point either runs its call on a worker thread and collects the result through a
 * HarmonyNBTicket, or, when the server handle is flagged backwards, hands the call to BridgeCLICK.
 * The trpc_blocking methods do the wire work under the server handle's fish_state_mutex: they size
 * and fill an input byte buffer, send it with m_socket.trpc_call, map negative transport codes to
 * result codes, and decode the reply in the order the server wrote it. Each remote method caches
 * its fingerprint lookup in an instance field, so every call made through one HarmonyCLICK shares
 * that state. openSession must run first, because the later calls read server_handle and
 * secure_handle from the HarmonySessionHandle it fills.
 */
package com.brirolor.harmony_click;

import com.brirolor.harmony_bridge.BridgeCLICK;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyClickInputCounterTable;
import com.brirolor.harmony_core.HarmonyClickOutputCounterTable;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * The only state is the fingerprint cache fields, so one instance can serve many sessions; the
 * nested Thread classes call back into it through their parent reference.
 */
public class HarmonyCLICK
{
/**
 * Published as a constant; the version pair that client_api_version reports is set separately, in
 * trpc_blocking_CLICK_client_api_version.
 */
public static final String HARMONY_CLICK_COUNTER_VERSION = "1.00";

/**
 * Credentials come from session.username and session.password. The ticket parameter is not
 * forwarded, so the call runs with a null ticket. A null session returns -12.
 */
int trpc_blocking_CLICK_openSession(HarmonyServerHandle session,HarmonySessionHandle  handle,HarmonyNBTicket ticket)
{
	if(session==null) return -12;
	// With a null ticket, trpc_physical_CLICK_openSession creates its own ticket, queues the wire
	// call on the server handle and returns that call's result code, so this method stays
	// synchronous even when a worker thread reaches it.
	return trpc_physical_CLICK_openSession(session,session.username,session.password,handle,null);
}

// CLICK RPC functions
public int trpc_physical_trpc_blocking_CLICK_openSession(HarmonyServerHandle session,byte [] username,byte [] password,HarmonySessionHandle  handle,HarmonyNBTicket ticket)
{
	 // The input buffer carries, in order, a presence byte for handle, then the password and then
	 // the username, each as a flagged string with a terminator byte. The reply carries the int32
	 // result and, when its flag byte is set, the new secure handle.
	 byte[] trpc_INPUT=null; int input_length=0; int input_index=0;
	 byte[] trpc_OUTPUT=null; int output_length=0; int output_index=0;
	int trpc_result=0;

	// Marks arguments that must not be null: each such argument ORs this mask into is_null, and a
	// non-zero is_null later stops the call with transport code -89.
	int in_out_mask = 0x10;

	String fingerprints[] = new String[1];
	String sha512_fingerprints[] = new String[1];
    int is_null=0;

	// Both identifiers go to the fingerprint lookup; the first is also sent with the call whenever
	// the cached lookup result is not 1.
	fingerprints[0] = "2725bdd040e805f19e4e4d0eb6c6f21d";

	sha512_fingerprints[0] = "efb85cc3313cb664b5176f776bb422b1";


   // The cache starts at -1, meaning not looked up, so the lookup runs once per HarmonyCLICK
   // instance. A result of 0 ends the call with -99 before anything is sent. A result of -2 is
   // reset to -1, so the next call looks up again. A result of 1 makes the call send the literal
   // match in place of the fingerprint string.
   if(trpc_blocking_CLICK_openSession_fingerprint == -1) trpc_blocking_CLICK_openSession_fingerprint=session.trpc_client_fingerprint_lookup(sha512_fingerprints[0],fingerprints[0]);
   if(trpc_blocking_CLICK_openSession_fingerprint==0) return -99;
   if(trpc_blocking_CLICK_openSession_fingerprint==-2) trpc_blocking_CLICK_openSession_fingerprint=-1;
   if(session==null) return -12;

   // Every call on one server handle holds its fish_state_mutex from reading the fish counter to
   // the end of decoding, so requests and replies on that handle do not interleave.
   synchronized(session.fish_state_mutex) {

   // The counter is read while the lock is held and is passed to trpc_call with this request.
   long trpc_fish_counter=EFRPCUtility.getFishCounter(session);

    // These settings are copied once, so encoding and decoding both use the values read here.
    int trpc_version = session.trpc_version;
   int encrypt = session.encrypt;
   boolean zero_terminator = session.zero_terminator;
   int l_state = 0;
  
   // The size must match the writes below exactly: three presence bytes, plus, for each non-null
   // string, its length and one terminator byte. Example: a 4-byte username and a 5-byte password
   // give 1+5+1+6+1 = 14 bytes.
   input_length+=((1));
   if(username!=null) input_length+=(1+EFRPCUtility.bytestrlen(username));
   input_length+=((1));
   if(password!=null) input_length+=(1+EFRPCUtility.bytestrlen(password));
   input_length+=((1));

   input_length+=(0);

   if(input_length>0) trpc_INPUT = new byte[input_length];
   // A null handle sets is_null, and the request is refused with result -41; a non-null handle
   // writes presence byte 16.
   if(handle == null) { is_null |= in_out_mask; trpc_INPUT[input_index++] = 0;}  else trpc_INPUT[input_index++] = 16;


   // The password goes before the username on the wire, even though the parameters come in the
   // other order. A null string writes a single 0 byte; otherwise the code writes 16, then the
   // bytes that bytestrlen counts, then a 0 terminator.
   if(password==null) trpc_INPUT[input_index++] = 0; else {
   	trpc_INPUT[input_index++] = 16;
   
	int cllength = EFRPCUtility.bytestrlen(password);
	System.arraycopy(password,0,trpc_INPUT,input_index,cllength);

    if(trpc_version>=10) {
    	// Protocol version 12 and up always encrypts; versions 10 and 11 encrypt only when
    	// session.encrypt is 1; below 10, strings are sent plain. When encrypting, the terminator
    	// is written first, so the loop encrypts length+1 bytes in place, for example 6 bytes for
    	// a 5-byte password.
    	if((trpc_version>=12 ? 1 : encrypt==1 ? 1 : 0)==1) {
	    	trpc_INPUT[input_index+(cllength)]=0; for(int i=input_index;i<(input_index+(cllength)+1);i++) trpc_INPUT[i]=EFRPCUtility.encryptByte(trpc_INPUT[i],session);       	
			input_index+=(cllength+1);
        	} else {
   			input_index+=cllength;
   			trpc_INPUT[input_index++]=0;
  		} // encrypt (struct)
       
    // <= trpc version 9
       	} else { 
   			input_index+=cllength;
   			trpc_INPUT[input_index++]=0;
       	} // encrypt
       

	}
   // Uses the same encoding as the password. The index advances by the string length plus one in
   // every branch, which keeps the total equal to input_length.
   if(username==null) trpc_INPUT[input_index++] = 0; else {
   	trpc_INPUT[input_index++] = 16;
   
	int cllength = EFRPCUtility.bytestrlen(username);
	System.arraycopy(username,0,trpc_INPUT,input_index,cllength);

    if(trpc_version>=10) {
    	if((trpc_version>=12 ? 1 : encrypt==1 ? 1 : 0)==1) {
	    	trpc_INPUT[input_index+(cllength)]=0; for(int i=input_index;i<(input_index+(cllength)+1);i++) trpc_INPUT[i]=EFRPCUtility.encryptByte(trpc_INPUT[i],session);       	
			input_index+=(cllength+1);
        	} else {
   			input_index+=cllength;
   			trpc_INPUT[input_index++]=0;
  		} // encrypt (struct)
       
    // <= trpc version 9
       	} else { 
   			input_index+=cllength;
   			trpc_INPUT[input_index++]=0;
       	} // encrypt
       

	}

   

   // A mismatch is only logged; the request is still sent.
   if(input_index!=input_length) System.err.println("CLICK_openSession: ERROR: input_index "+input_index+" != input_length "+input_length);

   int trpc_BYTES[] = new int[1];
   trpc_BYTES[0]=0;
   // A missing required argument skips the socket call; code -89 is mapped below to result -41.
   if(is_null!=0) {trpc_BYTES[0]=-89; trpc_OUTPUT=null; } 

   // A missing socket gives transport code -88, which maps to result -12, the same code a null
   // session returns.
   if(session.m_socket==null) { trpc_BYTES[0]=-88; trpc_OUTPUT=null; }
   else if(trpc_BYTES[0]==0) {
    	// When the lookup returned 1, the server is told the fingerprint matched; otherwise the
    	// fingerprint string itself goes with the request.
    	if(trpc_blocking_CLICK_openSession_fingerprint==1) trpc_OUTPUT=session.m_socket.trpc_call("CLICK_openSession",trpc_INPUT,trpc_BYTES,trpc_version,1,0,session.timeout,l_state,trpc_fish_counter,"match",ticket);
    	else trpc_OUTPUT=session.m_socket.trpc_call("CLICK_openSession",trpc_INPUT,trpc_BYTES,trpc_version,1,0,session.timeout,l_state,trpc_fish_counter,fingerprints[0],ticket);
   } // fingerprints


	// A null reply that came with no negative code is forced to -1030, which maps to result -10,
	// so decoding never runs on a null buffer.
	if(trpc_OUTPUT != null) output_length = trpc_OUTPUT.length; else
	{
		if(trpc_BYTES[0]>=0) trpc_BYTES[0]=-1030;
	} //trpc_blocking_out==null
	// A negative transport code becomes the method's result: for example, -4 gives -99 and -1027
	// gives -103, and any code not listed gives -100. Storing the code in output_length also keeps
	// the decode block below from running.
	if((trpc_BYTES[0]<0)) {
		// map transport errors to result codes
		output_length=trpc_BYTES[0];
		if(output_length==-2) trpc_result = -2;
 		else if(output_length==-4) trpc_result = -99;
 		else if(output_length==-90) trpc_result=-102;
		else if(output_length==-1027) trpc_result = -103;
		else if(output_length==-1030) trpc_result = -10;
		else if(output_length==-1035) trpc_result = -60;
		else if(output_length==-89) trpc_result = -41;
		else if(output_length==-88) trpc_result = -12;
		else if(output_length==-87) trpc_result = -24;
  		else trpc_result = -100;
	} // trpc_blocking_out < 0

	// The session handle is bound to this server handle whether or not the call succeeded; later
	// calls such as closeSession read server_handle from it.
	if(handle != null) handle.server_handle = session;

// The reply starts with the int32 result, then a presence byte and, if that byte is non-zero, the
// int32 secure handle. The secure handle is read only when handle is non-null, because a null
// handle stopped the call earlier with -89.
if(output_length >= 0) {

	trpc_result=EFRPCUtility.bufferToint32(trpc_OUTPUT,output_index,trpc_version ,session,encrypt); output_index+=4;

   if((trpc_OUTPUT[output_index++]) != 0) {handle.secure_handle = EFRPCUtility.bufferToint32(trpc_OUTPUT,output_index,trpc_version ,session,encrypt); output_index+=4; // numerical
   } // secure_handle
   


   // When the bytes decoded differ from the reply length, the result becomes -3, replacing
   // whatever result the server reported.
   if(output_index!=output_length) {
   	System.err.println("CLICK_openSession: ERROR: output_index "+output_index+" != output_length "+output_length); trpc_result=-3;
   }
}
   } // session mutex
return trpc_result;
}   
 
/**
 * Per-instance fingerprint cache for openSession; it starts at -1, meaning not looked up.
 */
private int trpc_blocking_CLICK_openSession_fingerprint = -1;


/****************************************************/
// trpc_physical_trpc_nonblocking_CLICK_openSession
/****************************************************/
public static class trpc_physical_trpc_nonblocking_CLICK_openSession extends Thread
{
   /**
    * Arguments captured for the worker; free() drops these references once run() has reported.
    */
   HarmonyServerHandle session; 
   byte [] username; int username_is_null;
   byte [] password; int password_is_null;
   HarmonySessionHandle  handle; int handle_is_null;
   HarmonyNBTicket ticket;
   int trpc_use_backwards;
			
	/**
	 * The HarmonyCLICK whose blocking method, and therefore whose fingerprint cache, this worker
	 * uses.
	 */
	private final HarmonyCLICK parent;

 /**
  * Stores the arguments and the backwards flag. The thread name is fixed, so every worker of this
  * kind carries the same name.
  */
 public trpc_physical_trpc_nonblocking_CLICK_openSession(HarmonyCLICK non_const_this,HarmonyServerHandle a_session,byte [] a_username,byte [] a_password,HarmonySessionHandle  a_handle,HarmonyNBTicket nbticket,int trpc_backwards)
 {
    super("trpc_physical_trpc_nonblocking_CLICK_openSession_thread");
    parent=non_const_this;
    username_is_null = 0;
    password_is_null = 0;
    handle_is_null = 0;
    session=a_session;
    username=a_username;
    password=a_password;
    handle=a_handle;
    ticket = nbticket;
	trpc_use_backwards=trpc_backwards;
 } 
  /**
   * Clears the captured references after the result is delivered, so the finished thread object no
   * longer holds session data.
   */
  public void free()
 {
	 session = null;
     username = null;
     password = null;
     handle = null;
     ticket = null;
    return;
 } 

 /**
  * Runs the wire call and reports its result through the ticket. trpc_physical_CLICK_openSession
  * always passes 0 for trpc_use_backwards, so the blocking call is the path taken from there; with
  * any other value the result stays 0.
  */
 public void run()
 {
 	int trpc_result=0;
    if(trpc_use_backwards==0) trpc_result=parent.trpc_physical_trpc_blocking_CLICK_openSession(session,username,password,handle,ticket);

	if(ticket != null) ticket.finished(trpc_result);
	free();
  }

} // non blocking
 
 
 /**
  * Runs the openSession wire call on a worker queued with session.addFunction, rather than on a
  * thread started here. With a null ticket it waits for the worker and returns its result; with a
  * caller's ticket it returns 0 at once and the worker reports through that ticket.
  */
 public int trpc_physical_CLICK_openSession(HarmonyServerHandle  session,byte [] username,byte [] password,HarmonySessionHandle  handle,HarmonyNBTicket ticket)
    {
      int trpc_result=0;
	  
	  // Fixed at 0 here; the choice of BridgeCLICK is made earlier, in openSession.
	  int trpc_use_backwards=0;
      boolean stopit=false;
      int trpc_nbt_length=0;
      int number_of_arguments=0;


    if(!stopit) {
         // 1. An uninitialised ticket is passed
			if(ticket == null) {
					if(trpc_use_backwards==0)	{
  					   ticket = new HarmonyNBTicket();
                       // The worker calls the physical blocking method, which needs the explicit
                       // username and password passed here.
                       session.addFunction(new trpc_physical_trpc_nonblocking_CLICK_openSession(this,session,username,password,handle,ticket,trpc_use_backwards));
                       ticket.block();
                       ticket.cancel();
                       double progress[]=new double[1]; int run[]=new int[1]; int result[]=new int[1];
                       ticket.check_progress(progress,run,result);
                       ticket = null;
                       // result[0], read back from the ticket, becomes the return value, so the
                       // worker's code reaches the caller of the blocking openSession.
                       trpc_result=result[0]; // reset result (blocking_result)
					   } // backwards
    	        } // ticket == null
                    // passed ticket 
			     else
	 	         {
   				   // The immediate return is 0; the real result arrives later through the caller's
   				   // ticket.
   				   trpc_result=0;
				   // Records which server handle the caller's ticket belongs to.
				   ticket.server_handle = session;
	  		       session.addFunction(new trpc_physical_trpc_nonblocking_CLICK_openSession(this,session,username,password,handle,ticket,trpc_use_backwards));
                   ticket = null;
	 	        }
           } // stopit

    return trpc_result;
      
    } 
/****************************************************/
// trpc_nonblocking_CLICK_openSession
/****************************************************/
public static class trpc_nonblocking_CLICK_openSession extends Thread
{
   /**
    * Arguments captured for one asynchronous openSession. Only session, handle and ticket are
    * carried, because the credentials come from the server handle.
    */
   HarmonyServerHandle session; 
   HarmonySessionHandle  handle; int handle_is_null;
   HarmonyNBTicket ticket;
   int trpc_use_backwards;
			
	private final HarmonyCLICK parent;

 public trpc_nonblocking_CLICK_openSession(HarmonyCLICK non_const_this,HarmonyServerHandle a_session,HarmonySessionHandle  a_handle,HarmonyNBTicket nbticket,int trpc_backwards)
 {
    super("trpc_nonblocking_CLICK_openSession_thread");
    parent=non_const_this;
    handle_is_null = 0;
    session=a_session;
    handle=a_handle;
    ticket = nbticket;
	trpc_use_backwards=trpc_backwards;
 }
  public void free()
 {
	 session = null;
     handle = null;
     ticket = null;
    return;
 } 

 public void run()
 {
 	int trpc_result=0;
    // Without backwards, this runs trpc_blocking_CLICK_openSession, which itself queues the
    // physical call and waits for it; backwards servers go through BridgeCLICK. Either way the
    // result is reported through the ticket before free() runs.
    if(trpc_use_backwards==0) trpc_result=parent.trpc_blocking_CLICK_openSession(session,handle,ticket);
	                     else trpc_result=new BridgeCLICK().openSession(session,handle,ticket);

	if(ticket != null) ticket.finished(trpc_result);
	free();
  }

} // non blocking
 
 
    /**
     * With a null ticket the call is synchronous: a ticket is created, a worker thread is started,
     * and the worker's result is returned. With a caller-supplied ticket the call is asynchronous:
     * it returns 0 at once and the result is delivered to the ticket. When session.backwards is
     * set and no ticket is given, BridgeCLICK handles the call on this thread.
     */
    public int openSession(HarmonyServerHandle  session,HarmonySessionHandle  handle,HarmonyNBTicket ticket)
    {
      int trpc_result=0;
	  
	  int trpc_use_backwards=0;
      boolean stopit=false;
      int trpc_nbt_length=0;
      int number_of_arguments=0;


	  // A null session keeps the native path, where the blocking call then returns -12.
	  if(session != null) if(session.backwards) trpc_use_backwards=1;

    if(!stopit) {
         // 1. An uninitialised ticket is passed
			if(ticket == null) {
					if(trpc_use_backwards==0)	{
  					   ticket = new HarmonyNBTicket();
                       trpc_nonblocking_CLICK_openSession TRPC_nbc_openSession = new trpc_nonblocking_CLICK_openSession(this,session,handle,ticket,trpc_use_backwards);
                       TRPC_nbc_openSession.start();
                       ticket.block();
                       ticket.cancel();
                       double progress[]=new double[1]; int run[]=new int[1]; int result[]=new int[1];
                       ticket.check_progress(progress,run,result);
                       ticket = null;
                       trpc_result=result[0]; // reset result (blocking_result)
					   } // backwards
				    else {  // backwards
	 				     // On a backwards server with no ticket, BridgeCLICK runs synchronously
	 				     // and its return value is the result.
	 				     trpc_result=new BridgeCLICK().openSession(session,handle,ticket);
					    }  // backwards
    	        } // ticket == null
                    // passed ticket 
			     else
	 	         {
   				   trpc_result=0;
				   ticket.server_handle = session;
	  		       trpc_nonblocking_CLICK_openSession TRPC_nbc_openSession = new trpc_nonblocking_CLICK_openSession(this,session,handle,ticket,trpc_use_backwards);
                   // With a caller's ticket, openSession starts its thread directly, whereas
                   // closeSession and the counter-table calls queue theirs on the server handle
                   // with addFunction.
                   TRPC_nbc_openSession.start();
                   ticket = null;
	 	        }
           } // stopit

    return trpc_result;
      
    } 

 
/**
 * The request is only the 4-byte secure handle from openSession, and the reply is only the int32
 * result; a reply of any other length yields -3. handle must be non-null, because server_handle is
 * read from it before any check, and a handle that was never bound to a server fails with -12.
 */
public int trpc_blocking_CLICK_closeSession(HarmonySessionHandle  handle,HarmonyNBTicket ticket)
{
	 byte[] trpc_INPUT=null; int input_length=0; int input_index=0;
	 byte[] trpc_OUTPUT=null; int output_length=0; int output_index=0;
	int trpc_result=0;

	int in_out_mask = 0x10;

	String fingerprints[] = new String[1];
	String sha512_fingerprints[] = new String[1];
    int is_null=0; HarmonyServerHandle session=handle.server_handle;

	fingerprints[0] = "4808d40331e9e17dd523589fd8a1b76e";

	sha512_fingerprints[0] = "4be7f33d56f618c0f500cfb02fd1db81";


   if(handle.server_handle==null) return -12;
   if(trpc_blocking_CLICK_closeSession_fingerprint == -1) trpc_blocking_CLICK_closeSession_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup(sha512_fingerprints[0],fingerprints[0]);
   if(trpc_blocking_CLICK_closeSession_fingerprint==0) return -99;
   if(trpc_blocking_CLICK_closeSession_fingerprint==-2) trpc_blocking_CLICK_closeSession_fingerprint=-1;

   synchronized(session.fish_state_mutex) {

   long trpc_fish_counter=EFRPCUtility.getFishCounter(session);

    int trpc_version = handle.server_handle.trpc_version;
   int encrypt = handle.server_handle.encrypt;
   boolean zero_terminator = handle.server_handle.zero_terminator;
   int l_state = 0;
  
   // Four bytes in total: closeSession has no pointer arguments, so no presence bytes are written.
   input_length+=(0);
   input_length+=(4);
   input_length+=(0);

   if(input_length>0) trpc_INPUT = new byte[input_length];
     // The secure handle is written with the same version and encryption settings that the reply
     // will be read with.
     EFRPCUtility.int32ToBuffer(trpc_INPUT,input_index,handle.secure_handle,trpc_version ,session,encrypt); input_index+=4; // numerical
   

   if(input_index!=input_length) System.err.println("CLICK_closeSession: ERROR: input_index "+input_index+" != input_length "+input_length);

   int trpc_BYTES[] = new int[1];
   trpc_BYTES[0]=0;
   if(is_null!=0) {trpc_BYTES[0]=-89; trpc_OUTPUT=null; } 

   if(handle.server_handle.m_socket==null) { trpc_BYTES[0]=-88; trpc_OUTPUT=null; }
   else if(trpc_BYTES[0]==0) {
    	if(trpc_blocking_CLICK_closeSession_fingerprint==1) trpc_OUTPUT=handle.server_handle.m_socket.trpc_call("CLICK_closeSession",trpc_INPUT,trpc_BYTES,trpc_version,1,0,handle.server_handle.timeout,l_state,trpc_fish_counter,"match",ticket);
    	else trpc_OUTPUT=handle.server_handle.m_socket.trpc_call("CLICK_closeSession",trpc_INPUT,trpc_BYTES,trpc_version,1,0,handle.server_handle.timeout,l_state,trpc_fish_counter,fingerprints[0],ticket);
   } // fingerprints


	if(trpc_OUTPUT != null) output_length = trpc_OUTPUT.length; else
	{
		if(trpc_BYTES[0]>=0) trpc_BYTES[0]=-1030;
	} //trpc_blocking_out==null
	if((trpc_BYTES[0]<0)) {
		// map transport errors to result codes
		output_length=trpc_BYTES[0];
		if(output_length==-2) trpc_result = -2;
 		else if(output_length==-4) trpc_result = -99;
 		else if(output_length==-90) trpc_result=-102;
		else if(output_length==-1027) trpc_result = -103;
		else if(output_length==-1030) trpc_result = -10;
		else if(output_length==-1035) trpc_result = -60;
		else if(output_length==-89) trpc_result = -41;
		else if(output_length==-88) trpc_result = -12;
		else if(output_length==-87) trpc_result = -24;
  		else trpc_result = -100;
	} // trpc_blocking_out < 0

if(output_length >= 0) {

	// With a non-negative output_length, the reply must be exactly the 4-byte result.
	trpc_result=EFRPCUtility.bufferToint32(trpc_OUTPUT,output_index,trpc_version ,session,encrypt); output_index+=4;

   if(output_index!=output_length) {
   	System.err.println("CLICK_closeSession: ERROR: output_index "+output_index+" != output_length "+output_length); trpc_result=-3;
   }
}
   } // session mutex
return trpc_result;
}   
 
/**
 * Per-instance fingerprint cache for closeSession.
 */
private int trpc_blocking_CLICK_closeSession_fingerprint = -1;


/****************************************************/
// trpc_nonblocking_CLICK_closeSession
/****************************************************/
public static class trpc_nonblocking_CLICK_closeSession extends Thread
{
  /**
   * The handle and ticket captured for one asynchronous closeSession; free() drops them after
   * run() reports.
   */
  HarmonySessionHandle  handle; 
   HarmonyNBTicket ticket;
   int trpc_use_backwards;
			
	private final HarmonyCLICK parent;

 public trpc_nonblocking_CLICK_closeSession(HarmonyCLICK non_const_this,HarmonySessionHandle  a_handle,HarmonyNBTicket nbticket,int trpc_backwards)
 {
    super("trpc_nonblocking_CLICK_closeSession_thread");
    parent=non_const_this;
    handle=a_handle;
    ticket = nbticket;
	trpc_use_backwards=trpc_backwards;
 }
  public void free()
 {
      handle = null;
     ticket = null;
    return;
 } 

 public void run()
 {
 	int trpc_result=0;
    // Backwards servers use BridgeCLICK; otherwise the native wire call runs with this worker's
    // ticket, and the result is passed to finished().
    if(trpc_use_backwards==0) trpc_result=parent.trpc_blocking_CLICK_closeSession(handle,ticket);
	                     else trpc_result=new BridgeCLICK().closeSession(handle,ticket);

	if(ticket != null) ticket.finished(trpc_result);
	free();
  }

} // non blocking
 
 
    /**
     * Uses the same ticket modes as openSession. handle must be non-null, because its
     * server_handle is read first. A null server_handle keeps the native path, where the blocking
     * call returns -12.
     */
    public int closeSession(HarmonySessionHandle  handle,HarmonyNBTicket ticket)
    {
      int trpc_result=0;
	  
	  int trpc_use_backwards=0;
      boolean stopit=false;
      int trpc_nbt_length=0;
      int number_of_arguments=0;


	  if(handle.server_handle != null) if(handle.server_handle.backwards) trpc_use_backwards=1;

    if(!stopit) {
         // 1. An uninitialised ticket is passed
			if(ticket == null) {
					if(trpc_use_backwards==0)	{
  					   ticket = new HarmonyNBTicket();
                       trpc_nonblocking_CLICK_closeSession TRPC_nbc_closeSession = new trpc_nonblocking_CLICK_closeSession(this,handle,ticket,trpc_use_backwards);
                       TRPC_nbc_closeSession.start();
                       ticket.block();
                       ticket.cancel();
                       double progress[]=new double[1]; int run[]=new int[1]; int result[]=new int[1];
                       ticket.check_progress(progress,run,result);
                       ticket = null;
                       trpc_result=result[0]; // reset result (blocking_result)
					   } // backwards
				    else {  // backwards
	 				     trpc_result=new BridgeCLICK().closeSession(handle,ticket);
					    }  // backwards
    	        } // ticket == null
                    // passed ticket 
			     else
	 	         {
   				   trpc_result=0;
				   ticket.server_handle = handle.server_handle;
	  		       trpc_nonblocking_CLICK_closeSession TRPC_nbc_closeSession = new trpc_nonblocking_CLICK_closeSession(this,handle,ticket,trpc_use_backwards);
                   // With a caller's ticket, the worker is queued on the server handle instead of
                   // being started here, and that dereferences server_handle, so this path needs a
                   // bound handle.
                   handle.server_handle.addFunction(TRPC_nbc_closeSession);
                   ticket = null;
	 	        }
           } // stopit

    return trpc_result;
      
    } 

 
/**
 * The reply gives the result, then optionally the number of entries, then the entries, each
 * decoded by HarmonyClickInputCounterTable itself. On success, ClickCounterTable[0] receives a new
 * array sized by num_counters[0], and num_counters[0] receives the count, so callers pass
 * one-element holder arrays.
 */
public int trpc_blocking_CLICK_getClickInputCounterTable(HarmonySessionHandle  handle,int  device_id,HarmonyClickInputCounterTable  [][]ClickCounterTable,int  []num_counters,HarmonyNBTicket ticket)
{
	 byte[] trpc_INPUT=null; int input_length=0; int input_index=0;
	 byte[] trpc_OUTPUT=null; int output_length=0; int output_index=0;
	int trpc_result=0;

	int in_out_mask = 0x10;

	String fingerprints[] = new String[1];
	String sha512_fingerprints[] = new String[1];
    // handle must be non-null; its server_handle supplies the socket, version, encryption flag and
    // mutex.
    int is_null=0; HarmonyServerHandle session=handle.server_handle;

	fingerprints[0] = "9b2c2a939c4b99cc191033767f3bcc6f";

	sha512_fingerprints[0] = "6fe37dd3f1f35e3d6d9ac6bbea787052";


   if(handle.server_handle==null) return -12;
   if(trpc_blocking_CLICK_getClickInputCounterTable_fingerprint == -1) trpc_blocking_CLICK_getClickInputCounterTable_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup(sha512_fingerprints[0],fingerprints[0]);
   if(trpc_blocking_CLICK_getClickInputCounterTable_fingerprint==0) return -99;
   if(trpc_blocking_CLICK_getClickInputCounterTable_fingerprint==-2) trpc_blocking_CLICK_getClickInputCounterTable_fingerprint=-1;

   synchronized(session.fish_state_mutex) {

   long trpc_fish_counter=EFRPCUtility.getFishCounter(session);

    int trpc_version = handle.server_handle.trpc_version;
   int encrypt = handle.server_handle.encrypt;
   boolean zero_terminator = handle.server_handle.zero_terminator;
   int l_state = 0;
  
   // Ten bytes: two presence bytes and two int32 values, written in the order num_counters flag,
   // table flag, device_id, secure handle.
   input_length+=(4);
   input_length+=(4);
   input_length+=(1);
   input_length+=(1);

   input_length+=(0);

   if(input_length>0) trpc_INPUT = new byte[input_length];
   // num_counters may be null: presence byte 0 tells the server not to return the count, and the
   // call still goes ahead.
   if(num_counters == null) { trpc_INPUT[input_index++] = 0;}  else trpc_INPUT[input_index++] = 16;


   // The table holder is required: null sets is_null, and the call ends with -41 without
   // contacting the server.
   if(ClickCounterTable == null) { is_null |= in_out_mask; trpc_INPUT[input_index++] = 0;}  else trpc_INPUT[input_index++] = 16;

     // device_id and the secure handle are each written as a 4-byte int32, using the session's
     // version and encryption settings.
     EFRPCUtility.int32ToBuffer(trpc_INPUT,input_index,device_id,trpc_version ,session,encrypt); input_index+=4; // numerical
   

     EFRPCUtility.int32ToBuffer(trpc_INPUT,input_index,handle.secure_handle,trpc_version ,session,encrypt); input_index+=4; // numerical
   

   if(input_index!=input_length) System.err.println("CLICK_getClickInputCounterTable: ERROR: input_index "+input_index+" != input_length "+input_length);

   int trpc_BYTES[] = new int[1];
   trpc_BYTES[0]=0;
   if(is_null!=0) {trpc_BYTES[0]=-89; trpc_OUTPUT=null; } 

   if(handle.server_handle.m_socket==null) { trpc_BYTES[0]=-88; trpc_OUTPUT=null; }
   else if(trpc_BYTES[0]==0) {
    	if(trpc_blocking_CLICK_getClickInputCounterTable_fingerprint==1) trpc_OUTPUT=handle.server_handle.m_socket.trpc_call("CLICK_getClickInputCounterTable",trpc_INPUT,trpc_BYTES,trpc_version,1,0,handle.server_handle.timeout,l_state,trpc_fish_counter,"match",ticket);
    	else trpc_OUTPUT=handle.server_handle.m_socket.trpc_call("CLICK_getClickInputCounterTable",trpc_INPUT,trpc_BYTES,trpc_version,1,0,handle.server_handle.timeout,l_state,trpc_fish_counter,fingerprints[0],ticket);
   } // fingerprints


	if(trpc_OUTPUT != null) output_length = trpc_OUTPUT.length; else
	{
		if(trpc_BYTES[0]>=0) trpc_BYTES[0]=-1030;
	} //trpc_blocking_out==null
	if((trpc_BYTES[0]<0)) {
		// map transport errors to result codes
		output_length=trpc_BYTES[0];
		if(output_length==-2) trpc_result = -2;
 		else if(output_length==-4) trpc_result = -99;
 		else if(output_length==-90) trpc_result=-102;
		else if(output_length==-1027) trpc_result = -103;
		else if(output_length==-1030) trpc_result = -10;
		else if(output_length==-1035) trpc_result = -60;
		else if(output_length==-89) trpc_result = -41;
		else if(output_length==-88) trpc_result = -12;
		else if(output_length==-87) trpc_result = -24;
  		else trpc_result = -100;
	} // trpc_blocking_out < 0

if(output_length >= 0) {

	// The reply starts with the 4-byte int32 result.
	trpc_result=EFRPCUtility.bufferToint32(trpc_OUTPUT,output_index,trpc_version ,session,encrypt); output_index+=4;

   // The count section is a presence byte, then a 4-byte count when that byte is non-zero. If the
   // caller passed null, the flag is still read and the 4 bytes are skipped, which keeps
   // output_index aligned.
   if(num_counters != null) { if((trpc_OUTPUT[output_index++]) == 0) num_counters = null; else {num_counters[0] = EFRPCUtility.bufferToint32(trpc_OUTPUT,output_index,trpc_version ,session,encrypt); output_index+=4; // numerical
   } } else if((trpc_OUTPUT[output_index++]) != 0) { /* flag is true */  output_index+=4; // numerical
   } // num_counters
   

   // When the table's presence byte is non-zero, the entry count comes from the count just
   // decoded, or 0 without num_counters. A count larger than the unread bytes is rejected: for
   // example, 50 entries with 20 bytes left sets the count to 0 and the result to -3, since from
   // protocol version 2 each entry needs at least its presence byte.
   if(ClickCounterTable != null) { if((trpc_OUTPUT[output_index++]) == 0) ClickCounterTable[0] = null; else {int counter_count = (num_counters == null) ? 0 : num_counters[0]; if(counter_count > output_length-output_index) { counter_count = 0; trpc_result=-3; }
   // A count of 0 or less leaves ClickCounterTable[0] null rather than an empty array.
   if(counter_count<=0) ClickCounterTable[0] = null; else ClickCounterTable[0] = new HarmonyClickInputCounterTable[counter_count];
   for(int idx=0;idx<counter_count;idx++) ClickCounterTable[0][idx] = new HarmonyClickInputCounterTable();
   
   for(int idx=0;idx<counter_count;idx++) {
   	byte output_ptrs=16;
   	// From protocol version 2 each entry has its own presence byte; before that, every entry is
   	// decoded as present, because output_ptrs keeps its default of 16.
   	if(trpc_version>=2) output_ptrs=trpc_OUTPUT[output_index++];
   	if(output_ptrs==0) ClickCounterTable[0][idx] = null;
   	else {
   	// The entry's decoder reads from output_index and returns the index just past the entry, so
   	// entries decode back to back. An entry whose presence byte is 0 stays null in the array.
   	ClickCounterTable[0][idx] = new HarmonyClickInputCounterTable();output_index = ClickCounterTable[0][idx].trpc_CLIENT_decode_struct_HarmonyClickInputCounterTable_from_output(ClickCounterTable[0][idx],zero_terminator,trpc_version ,trpc_OUTPUT,output_index,0,6,session,encrypt);
   } // output_ptrs;
   }
   

   } } else if((trpc_OUTPUT[output_index++]) != 0) { /* flag is true */
   
   for(int idx=0;idx<num_counters[0];idx++) {
   	byte output_ptrs=16;
   	if(trpc_version>=2) output_ptrs=trpc_OUTPUT[output_index++];
   	if(output_ptrs==0) ;
   	else {
   	output_index = ClickCounterTable[0][idx].trpc_CLIENT_decode_struct_HarmonyClickInputCounterTable_from_output(ClickCounterTable[0][idx],zero_terminator,trpc_version ,trpc_OUTPUT,output_index,1,6,session,encrypt);
   } // output_ptrs
   } } // ClickCounterTable
   


   // After every section is read, any difference between the bytes consumed and the reply length
   // sets -3, even though the table has already been filled.
   if(output_index!=output_length) {
   	System.err.println("CLICK_getClickInputCounterTable: ERROR: output_index "+output_index+" != output_length "+output_length); trpc_result=-3;
   }
}
   } // session mutex
return trpc_result;
}   
 
/**
 * Per-instance fingerprint cache for getClickInputCounterTable.
 */
private int trpc_blocking_CLICK_getClickInputCounterTable_fingerprint = -1;


/****************************************************/
// trpc_nonblocking_CLICK_getClickInputCounterTable
/****************************************************/
public static class trpc_nonblocking_CLICK_getClickInputCounterTable extends Thread
{
   /**
    * Here session is the HarmonySessionHandle, ipct is the table holder and cc is the count
    * holder; free() clears session, ipct and ticket.
    */
   HarmonySessionHandle  session; 
   int  device_id;
   HarmonyClickInputCounterTable  [][]ipct; int ipct_is_null;
   int  [] cc; int cc_is_null;
   HarmonyNBTicket ticket;
   int trpc_use_backwards;
			
	private final HarmonyCLICK parent;

 public trpc_nonblocking_CLICK_getClickInputCounterTable(HarmonyCLICK non_const_this,HarmonySessionHandle  a_session,int  a_device_id,HarmonyClickInputCounterTable  [][]a_ipct,int  [] a_cc,HarmonyNBTicket nbticket,int trpc_backwards)
 {
    super("trpc_nonblocking_CLICK_getClickInputCounterTable_thread");
    parent=non_const_this;
    ipct_is_null = 0;
    cc_is_null = 0;
    session=a_session;
    device_id=a_device_id;
    ipct=a_ipct;
    cc=a_cc;
    ticket = nbticket;
	trpc_use_backwards=trpc_backwards;
 } 
  public void free()
 {
	 session = null;
     ipct = null;
     ticket = null;
    return;
 } 

 public void run()
 {
 	int trpc_result=0;
    // The holders are passed straight through, so the decoded table and count land in the caller's
    // arrays before finished() reports the result.
    if(trpc_use_backwards==0) trpc_result=parent.trpc_blocking_CLICK_getClickInputCounterTable(session,device_id,ipct,cc,ticket);
                         else trpc_result=new BridgeCLICK().getClickInputCounterTable(session,device_id,ipct,cc,ticket);

	if(ticket != null) ticket.finished(trpc_result);
	free();
  }

} // non blocking
 
 
    /**
     * Uses the same ticket modes as openSession. With a caller's ticket, the worker is queued on
     * session.server_handle, and the holders are filled only when that worker runs.
     */
    public int getClickInputCounterTable(HarmonySessionHandle  session,int  device_id,HarmonyClickInputCounterTable  [][]ipct,int  [] cc,HarmonyNBTicket ticket)
    {
      int trpc_result=0;
	  
	  int trpc_use_backwards=0;
      boolean stopit=false;
      int trpc_nbt_length=0;
      int number_of_arguments=0;


	  // The session handle itself must be non-null; a null server_handle keeps the native path,
	  // which returns -12.
	  if(session.server_handle != null) if(session.server_handle.backwards) trpc_use_backwards=1;

    if(!stopit) {
         // 1. An uninitialised ticket is passed
			if(ticket == null) {
					if(trpc_use_backwards==0)	{
  					   ticket = new HarmonyNBTicket();
                       trpc_nonblocking_CLICK_getClickInputCounterTable TRPC_nbc_getClickInputCounterTable = new trpc_nonblocking_CLICK_getClickInputCounterTable(this,session,device_id,ipct,cc,ticket,trpc_use_backwards);
                       TRPC_nbc_getClickInputCounterTable.start();
                       ticket.block();
                       ticket.cancel();
                       double progress[]=new double[1]; int run[]=new int[1]; int result[]=new int[1];
                       ticket.check_progress(progress,run,result);
                       ticket = null;
                       trpc_result=result[0]; // reset result (blocking_result)
					   } // backwards
				    else {  // backwards
	 				     trpc_result=new BridgeCLICK().getClickInputCounterTable(session,device_id,ipct,cc,ticket);
					    }  // backwards
    	        } // ticket == null
                    // passed ticket 
			     else
	 	         {
   				   trpc_result=0;
				   ticket.server_handle = session.server_handle;
	  		       trpc_nonblocking_CLICK_getClickInputCounterTable TRPC_nbc_getClickInputCounterTable = new trpc_nonblocking_CLICK_getClickInputCounterTable(this,session,device_id,ipct,cc,ticket,trpc_use_backwards);
                   // The worker joins the server handle's queue; the 0 returned here says nothing
                   // about the call's outcome.
                   session.server_handle.addFunction(TRPC_nbc_getClickInputCounterTable);
                   ticket = null;
	 	        }
           } // stopit

    return trpc_result;
      
    } 

 
/**
 * The same exchange as the input counter table, for output counters: the request layout and reply
 * sections are identical, and entries are decoded by HarmonyClickOutputCounterTable into
 * OpctArray[0].
 */
public int trpc_blocking_CLICK_getClickOutputCounterTable(HarmonySessionHandle  handle,int  device_id,HarmonyClickOutputCounterTable  [][]OpctArray,int  []num_counters,HarmonyNBTicket ticket)
{
	 byte[] trpc_INPUT=null; int input_length=0; int input_index=0;
	 byte[] trpc_OUTPUT=null; int output_length=0; int output_index=0;
	int trpc_result=0;

	int in_out_mask = 0x10;

	String fingerprints[] = new String[1];
	String sha512_fingerprints[] = new String[1];
    int is_null=0; HarmonyServerHandle session=handle.server_handle;

	fingerprints[0] = "cf80d28278d2b82bef2b2ec2a3dbb064";

	sha512_fingerprints[0] = "57ba1d3109f28386c42d0b215a0ee99c";


   if(handle.server_handle==null) return -12;
   if(trpc_blocking_CLICK_getClickOutputCounterTable_fingerprint == -1) trpc_blocking_CLICK_getClickOutputCounterTable_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup(sha512_fingerprints[0],fingerprints[0]);
   if(trpc_blocking_CLICK_getClickOutputCounterTable_fingerprint==0) return -99;
   if(trpc_blocking_CLICK_getClickOutputCounterTable_fingerprint==-2) trpc_blocking_CLICK_getClickOutputCounterTable_fingerprint=-1;

   synchronized(session.fish_state_mutex) {

   long trpc_fish_counter=EFRPCUtility.getFishCounter(session);

    int trpc_version = handle.server_handle.trpc_version;
   int encrypt = handle.server_handle.encrypt;
   boolean zero_terminator = handle.server_handle.zero_terminator;
   int l_state = 0;
  
   input_length+=(4);
   input_length+=(4);
   input_length+=(1);
   input_length+=(1);

   input_length+=(0);

   if(input_length>0) trpc_INPUT = new byte[input_length];
   // Presence byte 0 for a null count holder asks the server not to send the count; the call still
   // proceeds.
   if(num_counters == null) { trpc_INPUT[input_index++] = 0;}  else trpc_INPUT[input_index++] = 16;


   // OpctArray is required; null refuses the call with -41 before the socket is used.
   if(OpctArray == null) { is_null |= in_out_mask; trpc_INPUT[input_index++] = 0;}  else trpc_INPUT[input_index++] = 16;

     EFRPCUtility.int32ToBuffer(trpc_INPUT,input_index,device_id,trpc_version ,session,encrypt); input_index+=4; // numerical
   

     EFRPCUtility.int32ToBuffer(trpc_INPUT,input_index,handle.secure_handle,trpc_version ,session,encrypt); input_index+=4; // numerical
   

   if(input_index!=input_length) System.err.println("CLICK_getClickOutputCounterTable: ERROR: input_index "+input_index+" != input_length "+input_length);

   int trpc_BYTES[] = new int[1];
   trpc_BYTES[0]=0;
   if(is_null!=0) {trpc_BYTES[0]=-89; trpc_OUTPUT=null; } 

   if(handle.server_handle.m_socket==null) { trpc_BYTES[0]=-88; trpc_OUTPUT=null; }
   else if(trpc_BYTES[0]==0) {
    	if(trpc_blocking_CLICK_getClickOutputCounterTable_fingerprint==1) trpc_OUTPUT=handle.server_handle.m_socket.trpc_call("CLICK_getClickOutputCounterTable",trpc_INPUT,trpc_BYTES,trpc_version,1,0,handle.server_handle.timeout,l_state,trpc_fish_counter,"match",ticket);
    	else trpc_OUTPUT=handle.server_handle.m_socket.trpc_call("CLICK_getClickOutputCounterTable",trpc_INPUT,trpc_BYTES,trpc_version,1,0,handle.server_handle.timeout,l_state,trpc_fish_counter,fingerprints[0],ticket);
   } // fingerprints


	if(trpc_OUTPUT != null) output_length = trpc_OUTPUT.length; else
	{
		if(trpc_BYTES[0]>=0) trpc_BYTES[0]=-1030;
	} //trpc_blocking_out==null
	if((trpc_BYTES[0]<0)) {
		// map transport errors to result codes
		output_length=trpc_BYTES[0];
		if(output_length==-2) trpc_result = -2;
 		else if(output_length==-4) trpc_result = -99;
 		else if(output_length==-90) trpc_result=-102;
		else if(output_length==-1027) trpc_result = -103;
		else if(output_length==-1030) trpc_result = -10;
		else if(output_length==-1035) trpc_result = -60;
		else if(output_length==-89) trpc_result = -41;
		else if(output_length==-88) trpc_result = -12;
		else if(output_length==-87) trpc_result = -24;
  		else trpc_result = -100;
	} // trpc_blocking_out < 0

if(output_length >= 0) {

	trpc_result=EFRPCUtility.bufferToint32(trpc_OUTPUT,output_index,trpc_version ,session,encrypt); output_index+=4;

   if(num_counters != null) { if((trpc_OUTPUT[output_index++]) == 0) num_counters = null; else {num_counters[0] = EFRPCUtility.bufferToint32(trpc_OUTPUT,output_index,trpc_version ,session,encrypt); output_index+=4; // numerical
   } } else if((trpc_OUTPUT[output_index++]) != 0) { /* flag is true */  output_index+=4; // numerical
   } // num_counters
   

   // The entry count comes from num_counters[0] and is checked against the unread bytes: a count
   // above the remaining reply length becomes 0 with result -3, leaving OpctArray[0] null.
   if(OpctArray != null) { if((trpc_OUTPUT[output_index++]) == 0) OpctArray[0] = null; else {int counter_count = (num_counters == null) ? 0 : num_counters[0]; if(counter_count > output_length-output_index) { counter_count = 0; trpc_result=-3; }
   if(counter_count<=0) OpctArray[0] = null; else OpctArray[0] = new HarmonyClickOutputCounterTable[counter_count];
   for(int idx=0;idx<counter_count;idx++) OpctArray[0][idx] = new HarmonyClickOutputCounterTable();
   
   for(int idx=0;idx<counter_count;idx++) {
   	byte output_ptrs=16;
   	// Each entry has its own presence byte from protocol version 2. A 0 leaves that slot null;
   	// otherwise the decoder returns the index just past the entry.
   	if(trpc_version>=2) output_ptrs=trpc_OUTPUT[output_index++];
   	if(output_ptrs==0) OpctArray[0][idx] = null;
   	else {
   	OpctArray[0][idx] = new HarmonyClickOutputCounterTable();output_index = OpctArray[0][idx].trpc_CLIENT_decode_struct_HarmonyClickOutputCounterTable_from_output(OpctArray[0][idx],zero_terminator,trpc_version ,trpc_OUTPUT,output_index,0,6,session,encrypt);
   } // output_ptrs;
   }
   

   } } else if((trpc_OUTPUT[output_index++]) != 0) { /* flag is true */
   
   for(int idx=0;idx<num_counters[0];idx++) {
   	byte output_ptrs=16;
   	if(trpc_version>=2) output_ptrs=trpc_OUTPUT[output_index++];
   	if(output_ptrs==0) ;
   	else {
   	output_index = OpctArray[0][idx].trpc_CLIENT_decode_struct_HarmonyClickOutputCounterTable_from_output(OpctArray[0][idx],zero_terminator,trpc_version ,trpc_OUTPUT,output_index,1,6,session,encrypt);
   } // output_ptrs
   } } // OpctArray
   


   if(output_index!=output_length) {
   	System.err.println("CLICK_getClickOutputCounterTable: ERROR: output_index "+output_index+" != output_length "+output_length); trpc_result=-3;
   }
}
   } // session mutex
return trpc_result;
}   
 
/**
 * Per-instance fingerprint cache for getClickOutputCounterTable.
 */
private int trpc_blocking_CLICK_getClickOutputCounterTable_fingerprint = -1;


/****************************************************/
// trpc_nonblocking_CLICK_getClickOutputCounterTable
/****************************************************/
public static class trpc_nonblocking_CLICK_getClickOutputCounterTable extends Thread
{
   /**
    * Here session is the HarmonySessionHandle, OCT is the table holder and cc is the count holder;
    * free() clears session, OCT and ticket.
    */
   HarmonySessionHandle  session; 
   int  device_id;
   HarmonyClickOutputCounterTable  [][]OCT; int OCT_is_null;
   int  [] cc; int cc_is_null;
   HarmonyNBTicket ticket;
   int trpc_use_backwards;
			
	private final HarmonyCLICK parent;

 public trpc_nonblocking_CLICK_getClickOutputCounterTable(HarmonyCLICK non_const_this,HarmonySessionHandle  a_session,int  a_device_id,HarmonyClickOutputCounterTable  [][]a_OCT,int  [] a_cc,HarmonyNBTicket nbticket,int trpc_backwards)
 {
    super("trpc_nonblocking_CLICK_getClickOutputCounterTable_thread");
    parent=non_const_this;
    OCT_is_null = 0;
    cc_is_null = 0;
    session=a_session;
    device_id=a_device_id;
    OCT=a_OCT;
    cc=a_cc;
    ticket = nbticket;
	trpc_use_backwards=trpc_backwards;
 } 
  public void free()
 {
	 session = null;
     OCT = null;
     ticket = null;
    return;
 } 

 public void run()
 {
 	int trpc_result=0;
    // Backwards servers use BridgeCLICK with the same holders; the result from either path goes to
    // finished().
    if(trpc_use_backwards==0) trpc_result=parent.trpc_blocking_CLICK_getClickOutputCounterTable(session,device_id,OCT,cc,ticket);
                         else trpc_result=new BridgeCLICK().getClickOutputCounterTable(session,device_id,OCT,cc,ticket);

	if(ticket != null) ticket.finished(trpc_result);
	free();
  }

} // non blocking
 
 
    /**
     * Uses the same ticket modes as openSession. The holders are filled by the worker, so with a
     * caller's ticket they change only after the queued call runs.
     */
    public int getClickOutputCounterTable(HarmonySessionHandle  session,int  device_id,HarmonyClickOutputCounterTable  [][]OCT,int  [] cc,HarmonyNBTicket ticket)
    {
      int trpc_result=0;
	  
	  int trpc_use_backwards=0;
      boolean stopit=false;
      int trpc_nbt_length=0;
      int number_of_arguments=0;


	  if(session.server_handle != null) if(session.server_handle.backwards) trpc_use_backwards=1;

    if(!stopit) {
         // 1. An uninitialised ticket is passed
			if(ticket == null) {
					if(trpc_use_backwards==0)	{
  					   ticket = new HarmonyNBTicket();
                       trpc_nonblocking_CLICK_getClickOutputCounterTable TRPC_nbc_getClickOutputCounterTable = new trpc_nonblocking_CLICK_getClickOutputCounterTable(this,session,device_id,OCT,cc,ticket,trpc_use_backwards);
                       TRPC_nbc_getClickOutputCounterTable.start();
                       ticket.block();
                       ticket.cancel();
                       double progress[]=new double[1]; int run[]=new int[1]; int result[]=new int[1];
                       ticket.check_progress(progress,run,result);
                       ticket = null;
                       trpc_result=result[0]; // reset result (blocking_result)
					   } // backwards
				    else {  // backwards
	 				     trpc_result=new BridgeCLICK().getClickOutputCounterTable(session,device_id,OCT,cc,ticket);
					    }  // backwards
    	        } // ticket == null
                    // passed ticket 
			     else
	 	         {
   				   trpc_result=0;
				   ticket.server_handle = session.server_handle;
	  		       trpc_nonblocking_CLICK_getClickOutputCounterTable TRPC_nbc_getClickOutputCounterTable = new trpc_nonblocking_CLICK_getClickOutputCounterTable(this,session,device_id,OCT,cc,ticket,trpc_use_backwards);
                   session.server_handle.addFunction(TRPC_nbc_getClickOutputCounterTable);
                   ticket = null;
	 	        }
           } // stopit

    return trpc_result;
      
    } 

 
/**
 * The request carries only presence bytes for the minor and major holders. For each holder, in the
 * same minor-then-major order, the reply holds a presence byte and an int32. There is no result
 * code: on a null session or any transport failure, the holders keep their old contents.
 */
public void trpc_blocking_CLICK_query_api_version(HarmonyServerHandle  session,int  [] ClickMajorVersion,int  [] ClickMinorVersion,HarmonyNBTicket ticket)
{
	 byte[] trpc_INPUT=null; int input_length=0; int input_index=0;
	 byte[] trpc_OUTPUT=null; int output_length=0; int output_index=0;

	int in_out_mask = 0x10;

	String fingerprints[] = new String[1];
	String sha512_fingerprints[] = new String[1];
    int is_null=0; 

	fingerprints[0] = "503bade32cd5b3c63bb2ddf62e7af9d5";

	sha512_fingerprints[0] = "4f418707d417a9a9a1b0094adde90f18";


   if(session==null) return;

   synchronized(session.fish_state_mutex) {

   long trpc_fish_counter=EFRPCUtility.getFishCounter(session);

    int trpc_version = session.trpc_version;
   int encrypt = session.encrypt;
   boolean zero_terminator = session.zero_terminator;
   int l_state = 0;
  
   // Two bytes: one presence byte per holder, and nothing else.
   input_length+=(0);
   input_length+=(1);
   input_length+=(1);

   input_length+=(0);

   if(input_length>0) trpc_INPUT = new byte[input_length];
   // The minor holder is flagged before the major one, matching the decode order below.
   if(ClickMinorVersion == null) { trpc_INPUT[input_index++] = 0;}  else trpc_INPUT[input_index++] = 16;


   if(ClickMajorVersion == null) { trpc_INPUT[input_index++] = 0;}  else trpc_INPUT[input_index++] = 16;


   if(input_index!=input_length) System.err.println("CLICK_query_api_version: ERROR: input_index "+input_index+" != input_length "+input_length);

   int trpc_BYTES[] = new int[1];
   trpc_BYTES[0]=0;
   if(is_null!=0) {trpc_BYTES[0]=-89; trpc_OUTPUT=null; } 

   if(session.m_socket==null) { trpc_BYTES[0]=-88; trpc_OUTPUT=null; }
   else if(trpc_BYTES[0]==0) {
    	if(trpc_blocking_CLICK_query_api_version_fingerprint==1) trpc_OUTPUT=session.m_socket.trpc_call("CLICK_query_api_version",trpc_INPUT,trpc_BYTES,trpc_version,1,0,session.timeout,l_state,trpc_fish_counter,"match",ticket);
    	else trpc_OUTPUT=session.m_socket.trpc_call("CLICK_query_api_version",trpc_INPUT,trpc_BYTES,trpc_version,1,0,session.timeout,l_state,trpc_fish_counter,fingerprints[0],ticket);
   } // fingerprints


	if(trpc_OUTPUT != null) output_length = trpc_OUTPUT.length; else
	{
		if(trpc_BYTES[0]>=0) trpc_BYTES[0]=-1030;
	} //trpc_blocking_out==null
	// Unlike the other calls, negative codes are not mapped here; they only stop decoding.
	if((trpc_BYTES[0]<0)) {
		output_length=trpc_BYTES[0];
	} // trpc_blocking_out < 0

if(output_length >= 0) {

   // Each holder reads a presence byte and, when it is set, a 4-byte int32. A null holder still
   // consumes the flag and skips the value, so the major version stays aligned.
   if(ClickMinorVersion != null) { if((trpc_OUTPUT[output_index++]) == 0) ClickMinorVersion = null; else {ClickMinorVersion[0] = EFRPCUtility.bufferToint32(trpc_OUTPUT,output_index,trpc_version ,session,encrypt); output_index+=4; // numerical
   } } else if((trpc_OUTPUT[output_index++]) != 0) { /* flag is true */  output_index+=4; // numerical
   } // ClickMinorVersion
   

   if(ClickMajorVersion != null) { if((trpc_OUTPUT[output_index++]) == 0) ClickMajorVersion = null; else {ClickMajorVersion[0] = EFRPCUtility.bufferToint32(trpc_OUTPUT,output_index,trpc_version ,session,encrypt); output_index+=4; // numerical
   } } else if((trpc_OUTPUT[output_index++]) != 0) { /* flag is true */  output_index+=4; // numerical
   } // ClickMajorVersion
   


   // A length mismatch is only logged, since there is no result to set.
   if(output_index!=output_length) {
   	System.err.println("CLICK_query_api_version: ERROR: output_index "+output_index+" != output_length "+output_length);
   }
}
   } // session mutex
return;
}   
 
/**
 * Per-instance fingerprint cache for query_api_version.
 */
private int trpc_blocking_CLICK_query_api_version_fingerprint = -1;


/****************************************************/
// trpc_nonblocking_CLICK_query_api_version
/****************************************************/
public static class trpc_nonblocking_CLICK_query_api_version extends Thread
{
   /**
    * mav and miv are the major and minor holders, in the public method's parameter order.
    */
   HarmonyServerHandle  session; 
   int  [] mav; int mav_is_null;
   int  [] miv; int miv_is_null;
   HarmonyNBTicket ticket;
   int trpc_use_backwards;
			
	private final HarmonyCLICK parent;

 public trpc_nonblocking_CLICK_query_api_version(HarmonyCLICK non_const_this,HarmonyServerHandle  a_session,int  [] a_mav,int  [] a_miv,HarmonyNBTicket nbticket,int trpc_backwards)
 {
    super("trpc_nonblocking_CLICK_query_api_version_thread");
    parent=non_const_this;
    mav_is_null = 0;
    miv_is_null = 0;
    session=a_session;
    mav=a_mav;
    miv=a_miv;
    ticket = nbticket;
	trpc_use_backwards=trpc_backwards;
 } 
  public void free()
 {
	 session = null;
     ticket = null;
    return;
 } 

 /**
  * Fills the holders through the native call or BridgeCLICK, then signals the ticket and clears
  * its references.
  */
 public void run()
 {
    if(trpc_use_backwards==0) parent.trpc_blocking_CLICK_query_api_version(session,mav,miv,ticket);
                         else new BridgeCLICK().query_api_version(session,mav,miv,ticket);

	// No result is passed to finished(), because the call returns nothing.
	if(ticket != null) ticket.finished();
	free();
  }

} // non blocking
 
 
    /**
     * Uses the same ticket modes as openSession but has no return value; the version appears in
     * the holders once the worker has run.
     */
    public void query_api_version(HarmonyServerHandle  session,int  [] ClickMajorVersion,int  [] ClickMinorVersion,HarmonyNBTicket ticket)
    {
      int trpc_result=0;
	  
	  int trpc_use_backwards=0;
      boolean stopit=false;
      int trpc_nbt_length=0;
      int number_of_arguments=0;


	  // A null session keeps the native path, where the blocking call returns without contacting a
	  // server.
	  if(session != null) if(session.backwards) trpc_use_backwards=1;

    if(!stopit) {
         // 1. An uninitialised ticket is passed
			if(ticket == null) {
					if(trpc_use_backwards==0)	{
  					   ticket = new HarmonyNBTicket();
                       trpc_nonblocking_CLICK_query_api_version TRPC_nbc_query_api_version = new trpc_nonblocking_CLICK_query_api_version(this,session,ClickMajorVersion,ClickMinorVersion,ticket,trpc_use_backwards);
                       TRPC_nbc_query_api_version.start();
                       ticket.block();
                       ticket.cancel();
                       double progress[]=new double[1]; int run[]=new int[1]; int result[]=new int[1];
                       ticket.check_progress(progress,run,result);
                       ticket = null;
                    } // backwards
				    else {  // backwards
	 				     // On a backwards server with no ticket, BridgeCLICK answers on this
	 				     // thread.
	 				     new BridgeCLICK().query_api_version(session,ClickMajorVersion,ClickMinorVersion,ticket);
					    }  // backwards
    	        } // ticket == null
                    // passed ticket 
			     else
	 	         {
				   // With a caller's ticket, the worker is queued on session, so session must be
				   // non-null on this path.
				   ticket.server_handle = session;
	  		       trpc_nonblocking_CLICK_query_api_version TRPC_nbc_query_api_version = new trpc_nonblocking_CLICK_query_api_version(this,session,ClickMajorVersion,ClickMinorVersion,ticket,trpc_use_backwards);
                   session.addFunction(TRPC_nbc_query_api_version);
                   ticket = null;
	 	        }
           } // stopit

      return;
      
    } 

 
/****************************************************/
// trpc_nonblocking_CLICK_client_api_version
/****************************************************/
public static class trpc_nonblocking_CLICK_client_api_version extends Thread
{
   /**
    * Holders that the worker fills with the client's own version pair.
    */
   int  [] ClickMajorVersion; int ClickMajorVersion_is_null;
   int  [] ClickMinorVersion; int ClickMinorVersion_is_null;
   HarmonyNBTicket ticket;
   int trpc_use_backwards;
			
	private final HarmonyCLICK parent;

 public trpc_nonblocking_CLICK_client_api_version(HarmonyCLICK non_const_this,int  [] a_ClickMajorVersion,int  [] a_ClickMinorVersion,HarmonyNBTicket nbticket,int trpc_backwards)
 {
    super("trpc_nonblocking_CLICK_client_api_version_thread");
    parent=non_const_this;
    ClickMajorVersion_is_null = 0;
    ClickMinorVersion_is_null = 0;
    ClickMajorVersion=a_ClickMajorVersion;
    ClickMinorVersion=a_ClickMinorVersion;
    ticket = nbticket;
	trpc_use_backwards=trpc_backwards;
 } 
  public void free()
 {
     ticket = null;
    return;
 } 

 public void run()
 {
    // The native path involves no server; the version pair is filled locally.
    if(trpc_use_backwards==0) parent.trpc_blocking_CLICK_client_api_version(ClickMajorVersion,ClickMinorVersion,ticket);
                         else new BridgeCLICK().client_api_version(ClickMajorVersion,ClickMinorVersion,ticket);

	if(ticket != null) ticket.finished();
	free();
  }

} // non blocking
 
 
    /**
     * There is no server here, so trpc_use_backwards stays 0 and BridgeCLICK is not used. A null
     * ticket starts a worker and waits for it; a caller's ticket starts one and returns at once.
     */
    public void client_api_version(int  [] ClickMajorVersion,int  [] ClickMinorVersion,HarmonyNBTicket ticket)
    {
      int trpc_result=0;
	  
	  int trpc_use_backwards=0;
      boolean stopit=false;
      int trpc_nbt_length=0;
      int number_of_arguments=0;


    if(!stopit) {
         // 1. An uninitialised ticket is passed
			if(ticket == null) {
					if(trpc_use_backwards==0)	{
  					   ticket = new HarmonyNBTicket();
                       trpc_nonblocking_CLICK_client_api_version TRPC_nbc_client_api_version = new trpc_nonblocking_CLICK_client_api_version(this,ClickMajorVersion,ClickMinorVersion,ticket,trpc_use_backwards);
                       TRPC_nbc_client_api_version.start();
                       ticket.block();
                       ticket.cancel();
                       double progress[]=new double[1]; int run[]=new int[1]; int result[]=new int[1];
                       ticket.check_progress(progress,run,result);
                       ticket = null;
                    } // backwards
				    // no backwards
    	        } // ticket == null
                    // passed ticket 
			     else
	 	         {
				   // This call has no server handle, so the ticket is bound to none.
				   ticket.server_handle = null;
	  		       trpc_nonblocking_CLICK_client_api_version TRPC_nbc_client_api_version = new trpc_nonblocking_CLICK_client_api_version(this,ClickMajorVersion,ClickMinorVersion,ticket,trpc_use_backwards);
                   TRPC_nbc_client_api_version.start();
                   ticket = null;
	 	        }
           } // stopit

      return;
      
    } 

/**
 * Writes major 1 and minor 0 into the first element of each holder, so both arrays must be
 * non-null and have at least one element.
 */
void trpc_blocking_CLICK_client_api_version( int efi_ClickMajorVersion[],int efi_ClickMinorVersion[],HarmonyNBTicket ticket)
    {
        efi_ClickMajorVersion[0] = 1;
        efi_ClickMinorVersion[0] = 0;
		return;
    }

}
