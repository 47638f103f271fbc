package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyJobCallback;
import com.brirolor.harmony_core.HarmonyJobEvent;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyJOBM 
{

  // Watches job events and, once an event carries the original job ID, copies the new job ID
  // and releases the waiting ticket.
  class jobm_event_callback implements HarmonyJobCallback {
    HarmonyNBTicket nbticket;
    HarmonyNB nb=null;

    byte[] new_id;
    String org_id;
    jobm_event_callback(HarmonyNBTicket nbticket, HarmonyNB nb, String org_id, byte[] new_id)
    {
      this.nbticket=nbticket;
      this.nb=nb;
      this.new_id=new_id;
      this.org_id=org_id;
    }

    public void 
    notify(HarmonyJobEvent event) {
      HarmonyAttributes attrs = null;
      switch(event.event_type) {
      case 1:
      case 3:
        attrs = event.attributes;
        System.out.println("Event for ID: "+new String(event.JobID));
        break;
      default:
        break;
      }
      // Only event types 1 and 3 carry attributes that are checked. All other events are ignored.
      if ((attrs != null) && jobm_find_attribute(attrs, "original job ID", org_id)) {
        // new_id must be at least as long as the event's JobID, or the copy throws.
        System.arraycopy(event.JobID, 0, new_id, 0, event.JobID.length);
        // Cancelling the ticket releases the thread blocked in
        // trpc_blocking_JOBM_performActionAndWaitForNewJobID.
        nb.cancel(nbticket);
      }
    }
    
    boolean jobm_find_attribute(HarmonyAttributes attrs, String key, String value) {
      boolean found=false;
      String t_key, t_value;
      if (attrs != null) {
        for (int j=0; j < attrs.num_attributes; j++) {
          t_key=new String(attrs.keys[j]);
          t_value=new String(attrs.values[j]);
          // Keys and values are compared after trimming, so padded attribute bytes still match.
          if (key.equals(t_key.trim()) && value.equals(t_value.trim())) {
            found=true;
            break;
          }
        }
      }
      return found;
    }
  }

  int trpc_blocking_JOBM_performActionAndWaitForNewJobID(HarmonySessionHandle session, int action, byte[] job_ticket, byte[] new_id, HarmonyNBTicket nbticket) {
    int result=0;
    HarmonyNBTicket nbticket2=new HarmonyNBTicket();
    HarmonyNB nb = new HarmonyNB();
    HarmonyJOBM jobm=new HarmonyJOBM();

    // The event callback is armed before the action is performed, so the event carrying the new ID
    // cannot arrive unobserved.
    result=jobm.getEvents(session, false, new jobm_event_callback(nbticket2, nb, new String(job_ticket), new_id), nbticket2);

    if (result==0) {
      byte data[][]=new byte[1][];

      data[0]=job_ticket;
      // Now we know that the event handlers have been armed
      result=jobm.performAction(session, data, 1, action, null);
      // On failure the ticket is cancelled first, so the block below returns at once and new_id is
      // left as it was.
      if (result!=0) {
        nb.cancel(nbticket2);
        System.out.println("JOBM_performAction(RIP): "+result);
      }
      // Block here until we get a notify that our new ID is known
      nb.block(nbticket2);
      nb.destroy(nbticket2);
    } else {
      System.out.println("JOBM_getEvent:"+result);
    }
    return result;
  }

  int trpc_blocking_JOBM_ripJob(HarmonySessionHandle session, byte[] job_ticket, byte[] new_id,  HarmonyNBTicket nbticket) {
     // Action 0 is the rip action.
     return trpc_blocking_JOBM_performActionAndWaitForNewJobID(session, 0, job_ticket, new_id, nbticket);
  }
 
  // Physical calls follow
  private int trpc_blocking_JOBM_openSession_fingerprint=-1;
  public  int 
  trpc_physical_trpc_blocking_JOBM_openSession(
  HarmonyServerHandle  server_handle,      // IN
  byte[]       username,           // IN
  byte[]       password,           // IN
  HarmonySessionHandle        session_handle,         // OUT
  HarmonyNBTicket             nbticket
  )
  {
    int         i;
    int         trpc_version;               /* TRPC version in negotiation with daemon */
    int         input_length = 0;               /* buffer size in bytes */
    byte[]       input_buffer = null;            /* TRPC input buffer (if any) */
    int       input_index = 0;                /* next byte for input */
    int        output_length = 0;               /* buffer size in bytes */
    byte[]      output_buffer = null;            /* TRPC output buffer (if any) */
    int       output_index = 0;                /* next byte for output */
    boolean        zero_terminator;        
    int         status = 0;
    int         encrypt;
    boolean     trpc_use_backwards=false;

    long fish_salt;
    
    String trpc_client_fingerprint = "3a86392e7fb3c36c64a04d9eabd40be3";
    String trpc_client_digest = "2b281c3129d0bb9b8bbc6d3cf38945f4";
  	// A cached value of -1 means the fingerprint has not been looked up yet, so the lookup runs
  	// only on the first call or after a reset to -1.
  	if (trpc_blocking_JOBM_openSession_fingerprint == -1) {
  		trpc_blocking_JOBM_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(
  				trpc_client_fingerprint, trpc_client_digest);
  	}
      // A lookup result of 0 refuses the call with -99 before anything is encoded or sent.
      if(trpc_blocking_JOBM_openSession_fingerprint == 0)
      {
        status = -99;
        return status;
      }  
      
      // A result of -2 lets this call go ahead with the digest, but resets the cache so the next
      // call repeats the lookup.
      if(trpc_blocking_JOBM_openSession_fingerprint == -2)
      {
        trpc_blocking_JOBM_openSession_fingerprint = -1;
      }  
               

    if (server_handle == null) {
     status = -12;
      return status;
    }
    

    // Everything from reading the counter to decoding the reply runs under this mutex. Calls on
    // the same server handle are therefore serialized against the counter and the per-handle
    // encryption.
    synchronized(server_handle.fish_state_mutex) {
      fish_salt = EFRPCUtility.getFishCounter( server_handle );
    
      trpc_version = server_handle.trpc_version;
      encrypt = server_handle.encrypt;
      zero_terminator = server_handle.zero_terminator;
      
      input_length = 0;
      input_index = 0;
      output_length = 0;
      output_index = 0;
      input_buffer = null;
      output_buffer = null;
      status = 0;
  
      /* session flag byte, then optional password and username,
       * each with a flag byte and zero-terminated
       */
      
      input_length += 1
        + ((password) != null ? 1 + EFRPCUtility.bytestrlen(password) + 1 : 1)
        + ((username) != null ? 1 + EFRPCUtility.bytestrlen(username) + 1 : 1);
      
      // The length is always at least 3 (three flag bytes), so the buffer is always allocated. For
      // password "abc" and username "bob": 1 + (1+3+1) + (1+3+1) = 11 bytes.
      if (input_length > 0){
        input_buffer = new byte[ input_length ];
      }
  
      
      // Without a session handle the flag byte is 0 and the call is marked backwards, which later
      // skips the socket with -89 and returns -41.
      if (session_handle == null) {
        trpc_use_backwards=true;
        input_buffer[ input_index++ ] = 0;
      }
      else {
        input_buffer[ input_index++ ] = 16;
      }
  
    if (password == null ) {
      input_buffer[ input_index++ ] = 0;
    }
    else {
      input_buffer[ input_index++ ] = 16;

      int len = EFRPCUtility.bytestrlen(password);
      System.arraycopy(password, 0, input_buffer, input_index, len);

      // The password is encrypted together with its terminator from version 12 on, and on versions
      // 10 and 11 only when encrypt is 1. Below 10 it goes as plain text. Both branches advance
      // the index by len+1, so the length check holds either way.
      if (trpc_version >= 10 && (trpc_version >= 12 || encrypt == 1)) {
        input_buffer[input_index+len] = 0;
        for (i = input_index; i < input_index+len+1; i++)
          input_buffer[ i ] = EFRPCUtility.encryptByte( input_buffer[ i ], server_handle );
        input_index += len+1;
      }
      else {
        input_index += len;
        input_buffer[ input_index++ ] = 0;
      }

    }

    if (username == null ) {
      input_buffer[ input_index++ ] = 0;
    }
    else {
      input_buffer[ input_index++ ] = 16;

      int len = EFRPCUtility.bytestrlen(username);
      System.arraycopy(username, 0, input_buffer, input_index, len);

      // Same version and encrypt rule as for the password, applied to the username bytes and their
      // terminator.
      if (trpc_version >= 10 && (trpc_version >= 12 || encrypt == 1)) {
        input_buffer[input_index+len] = 0;
        for (i = input_index; i < input_index+len+1; i++)
          input_buffer[ i ] = EFRPCUtility.encryptByte( input_buffer[ i ], server_handle );
        input_index += len+1;
      }
      else {
        input_index += len;
        input_buffer[ input_index++ ] = 0;
      }

    }
    
    if (input_index != input_length) {
    	System.err.println("JOBM_openSession: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    int status_ret[] = new int[1];
    status_ret[0]=0;
    
    if(trpc_use_backwards){
      output_buffer=null;
      status_ret[0]=-89;
    }
    if ( server_handle.m_socket == null ){
      output_buffer=null; 
      status_ret[0]=-88;
    }

    if( status_ret[0] == 0 ){
      
      // Once the lookup has returned 1, the literal "match" is sent in place of the digest.
      if( trpc_blocking_JOBM_openSession_fingerprint==1 ){
       output_buffer = server_handle.m_socket.trpc_call("JOBM_openSession", input_buffer, status_ret, trpc_version, 3, 28, server_handle.timeout, 0, fish_salt, "match", nbticket);
      }
      else{
        output_buffer = server_handle.m_socket.trpc_call("JOBM_openSession", input_buffer, status_ret, trpc_version, 3, 28, server_handle.timeout, 0, fish_salt, trpc_client_digest, nbticket);
      }      
    }    

		// A missing reply with no error reported is turned into -1030, which maps to -10. Later
		// code can then rely on a non-negative output_length meaning a reply buffer exists.
		if (output_buffer != null) {
			output_length = output_buffer.length;
		} else if (status_ret[0] >= 0) {
			// Simulate an error by stamping the status buffer
			status_ret[0] = -1030;
		}
 
    // Transport errors are mapped to the status codes returned to callers, and any code not listed
    // becomes -100. Setting output_length to the negative error skips the reply decoding below.
    if (status_ret[0] < 0) {
      int errnum = status_ret[0];
      output_length = errnum;
      switch (errnum) {
      
  		case -2:
  			status = -2;
  			break;
  		case -4:
  			status = -99;
  			break;
  		case -90:
  			status = -102;
  			break;
  		case -1027:
  			status = -103;
  			break;
  		case -1030:
  			status = -10;
  			break;
  		case -1035:
  			status = -60;
  			break;
  		case -89:
  			status = -41;
  			break;
  		case -88:
  			status = -12;
  			break;
  		case -87:
  			status = -24;
  			break;
  
  		default:
  			status = -100;
  			break;
      }
    }   

    // The server handle is attached to the session even when the call failed.
    if (session_handle != null) {
      session_handle.server_handle=server_handle;
    }

   // The reply is a 4-byte status and a 1-byte flag, then a 4-byte secure handle only when the
   // flag is nonzero: 5 or 9 bytes in all. Any other length gives -3.
   if (output_length >= 0) {
      /* status, then an optional secure session handle */
      status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
      output_index += 4;

      if (output_buffer[output_index++] == 0) {
        // no secure session handle returned
      }
      else {
        session_handle.secure_handle=EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
      }
      
      if (output_index != output_length) {
      	  System.err.println("JOBM_openSession: ERROR: output_index "+output_index+" != output_length "+output_length);
        status = -3;
      }
    }
    }

    return status;
  }

  // RPC call that passes processing to a thread
  //
  public static class trpc_physical_trpc_nonblocking_JOBM_openSession extends Thread {
    private final HarmonyJOBM owner;
    HarmonyServerHandle server_handle;
    byte[] username, password;
    HarmonySessionHandle session;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_physical_trpc_nonblocking_JOBM_openSession(HarmonyJOBM parent,
        HarmonyServerHandle server_handle,
        byte[] username,
        byte[] password,
        HarmonySessionHandle session,
        HarmonyNBTicket nbticket,
        int trpc_use_backwards
    ) {
      super("trpc_physical_trpc_nonblocking_JOBM_openSession_thread");
      owner = parent;
      this.server_handle=server_handle;
      this.username=username;
      this.password=password;
      this.session=session;
      this.nbticket=nbticket;
      this.trpc_use_backwards=trpc_use_backwards;
    }
    public void free() {
      server_handle=null;
      username=null;
      password=null;
      session=null;
      nbticket=null;
    }

    public void run() {
      int status=0;

      // When the backwards flag is nonzero no call is made, and the ticket finishes with status 0.
      if(trpc_use_backwards==0) {
        status=owner.trpc_physical_trpc_blocking_JOBM_openSession(server_handle, username, password, session, nbticket);
      }

      // The ticket is finished before the references are cleared, so a waiter sees the status
      // before the thread drops its fields.
      if( nbticket != null)
        nbticket.finished(status);

      free();
    }
  }

  public int 
  trpc_physical_JOBM_openSession(
  HarmonyServerHandle        server_handle,      // IN
  byte[]        username,           // IN
  byte[]        password,           // IN
  HarmonySessionHandle       session,        // OUT
  HarmonyNBTicket             nbticket
  )
  {
    int     status = 0;

    // Process this call with a thread allocated from the heap
    if(nbticket == null) {
      HarmonyNBTicket local_nbticket=new HarmonyNBTicket();

      server_handle.addFunction(new trpc_physical_trpc_nonblocking_JOBM_openSession(this, server_handle, username, password, session, local_nbticket, 0));
      local_nbticket.block();
      local_nbticket.cancel();
      double percent[] = new double[1];
      int    count[] = new int[1];
      int    sts[] = new int[count.length];
      local_nbticket.check_progress(percent, count, sts);
      local_nbticket = null;
      status = sts[0];
    }
    else {
      // With a caller ticket, this returns 0 at once and the real status arrives through that
      // ticket.
      nbticket.server_handle=server_handle;
      server_handle.addFunction(new trpc_physical_trpc_nonblocking_JOBM_openSession(this, server_handle, username, password, session, nbticket, 0));
    }

    return status;
  }

  // RPC call that passes processing to a thread
  //
  public static class trpc_nonblocking_JOBM_openSession extends Thread {
      private final HarmonyJOBM owner;
      HarmonyServerHandle server_handle;
      HarmonySessionHandle session;
      HarmonyNBTicket nbticket;
      int trpc_use_backwards;

      public trpc_nonblocking_JOBM_openSession(HarmonyJOBM parent,
      HarmonyServerHandle server_handle,
      HarmonySessionHandle session,
      HarmonyNBTicket nbticket,
      int trpc_use_backwards
      ) {
        super("trpc_nonblocking_JOBM_openSession_thread");
        owner = parent;
        this.server_handle=server_handle;
        this.session=session;
        this.nbticket=nbticket;
        this.trpc_use_backwards=trpc_use_backwards;
      }
    public void free() {
      server_handle=null;
      session=null;
      nbticket=null;
    }

    public void run() {
      int status=0;

      // A nonzero flag routes the open through BridgeJOBM instead of the TRPC call.
      if(trpc_use_backwards==0) {
      	status=owner.trpc_blocking_JOBM_openSession(server_handle, session, nbticket);
      }
      else {
        status=(new BridgeJOBM().openSession(server_handle, session, nbticket));
      }

      if( nbticket != null)
        nbticket.finished(status);

      free();
    }
  }

  public int 
  openSession(
  HarmonyServerHandle        server_handle,      // IN
  HarmonySessionHandle       session_handle,     // OUT
  HarmonyNBTicket             nbticket
  )
  {
    int     status = 0;
    int     use_backwards = 0;

    if(server_handle != null && server_handle.backwards) {
      use_backwards = 1;
    }

    // Blocking backwards opens run the bridge on the calling thread. Other blocking opens start a
    // dedicated thread rather than using the server's function queue, then wait on a local ticket.
    if(nbticket == null) {
      if(use_backwards != 0) {
        status=new BridgeJOBM().openSession(server_handle, session_handle, nbticket);
      }
      else {
        // Run the call on its own thread and wait for it to finish
        HarmonyNBTicket local_nbticket=new HarmonyNBTicket();

        new trpc_nonblocking_JOBM_openSession(this, server_handle, session_handle, local_nbticket, use_backwards).start();
        local_nbticket.block();
        local_nbticket.cancel();
        double percent[] = new double[1];
        int    count[] = new int[1];
        int    sts[] = new int[count.length];
        local_nbticket.check_progress(percent, count, sts);
        local_nbticket = null;
        status = sts[0];
      }
    }
    else {
      nbticket.server_handle=server_handle;
      // The non-blocking path passes the backwards flag on, so the thread chooses between bridge
      // and TRPC.
      new trpc_nonblocking_JOBM_openSession(this, server_handle, session_handle, nbticket, use_backwards).start();
    }

    return status;
  }

  // Lets a client ask the server to send it thumbnail generation events.
  private int trpc_blocking_JOBM_sendThumbnailEvents_fingerprint=-1;
  public  int 
  trpc_physical_trpc_blocking_JOBM_sendThumbnailEvents(
  HarmonySessionHandle        session_handle,     // IN
  HarmonyNBTicket             nbticket
  )
  {
    int         trpc_version;               /* TRPC version in negotiation with daemon */
    int         input_length = 0;               /* buffer size in bytes */
    byte[]       input_buffer = null;            /* TRPC input buffer (if any) */
    int       input_index = 0;                /* next byte for input */
    int        output_length = 0;               /* buffer size in bytes */
    byte[]      output_buffer = null;            /* TRPC output buffer (if any) */
    int       output_index = 0;                /* next byte for output */
    boolean        zero_terminator;        
    int         status = 0;
    int         encrypt;
    boolean     trpc_use_backwards=false;

    long fish_salt;
  
    String trpc_client_fingerprint = "b77bf407097cfaf605a17284c2976717";
    String trpc_client_digest = "cb8cdb9b2d2c5b60a4922efdd18b0fb7";
  	// Same fingerprint cache rules as openSession: -1 means look up, 0 refuses with -99, and -2
  	// resets the cache for the next call.
  	if (trpc_blocking_JOBM_sendThumbnailEvents_fingerprint == -1) {
  		trpc_blocking_JOBM_sendThumbnailEvents_fingerprint = session_handle.server_handle.trpc_client_fingerprint_lookup(
  				trpc_client_fingerprint, trpc_client_digest);
  	}
      if(trpc_blocking_JOBM_sendThumbnailEvents_fingerprint == 0)
      {
        status = -99;
        return status;
      }  
      
      if(trpc_blocking_JOBM_sendThumbnailEvents_fingerprint == -2)
      {
        trpc_blocking_JOBM_sendThumbnailEvents_fingerprint = -1;
      }  
               
    
    if (session_handle.server_handle == null) {
       status = -12;
      return status;
    }
    

    // Held across encoding, the call and decoding, as in openSession.
    synchronized(session_handle.server_handle.fish_state_mutex) {
      fish_salt = EFRPCUtility.getFishCounter( session_handle.server_handle );
    
      trpc_version = session_handle.server_handle.trpc_version;
      encrypt = session_handle.server_handle.encrypt;
      zero_terminator = session_handle.server_handle.zero_terminator;
      
      input_length = 0;
      input_index = 0;
      output_length = 0;
      output_index = 0;
      input_buffer = null;
      output_buffer = null;
      status = 0;
  
      /* Input: a uint32 value representing the secure session handle used. */
      
      input_length += 4;
              
      if (input_length > 0){
        input_buffer = new byte[ input_length ];
      }
  
     EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, session_handle.server_handle, encrypt);
      input_index += 4;
    
    
    if (input_index != input_length) {
    	System.err.println("JOBM_sendThumbnailEvents: ERROR: input_index "+input_index+" != input_length "+input_length);
    }

    int status_ret[] = new int[1];
    status_ret[0]=0;
    
    if(trpc_use_backwards){
      output_buffer=null;
      status_ret[0]=-89;
    }
    if ( session_handle.server_handle.m_socket == null ){
      output_buffer=null;
      status_ret[0]=-88;
    }

    if( status_ret[0] == 0 ){
      
      if( trpc_blocking_JOBM_sendThumbnailEvents_fingerprint==1 ){
        output_buffer = session_handle.server_handle.m_socket.trpc_call("JOBM_sendThumbnailEvents", input_buffer, status_ret, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_salt, "match", nbticket);
      }
      else{
        output_buffer = session_handle.server_handle.m_socket.trpc_call("JOBM_sendThumbnailEvents", input_buffer, status_ret, trpc_version, 3, 28, session_handle.server_handle.timeout, 0, fish_salt, trpc_client_digest, nbticket);
      }
    }

    // A missing reply with no error reported becomes -1030, which maps to -10.
    if (output_buffer != null) {
      output_length = output_buffer.length;
    } else if (status_ret[0] >= 0) {
      // Simulate an error by stamping the status buffer
      status_ret[0] = -1030;
    }
 
    // Same error mapping as openSession. The negative output_length skips decoding.
    if (status_ret[0] < 0) {
      int errnum = status_ret[0];
      output_length = errnum;
      switch (errnum) {
      
		case -2:
			status = -2;
			break;
		case -4:
			status = -99;
			break;
		case -90:
			status = -102;
			break;
		case -1027:
			status = -103;
			break;
		case -1030:
			status = -10;
			break;
		case -1035:
			status = -60;
			break;
		case -89:
			status = -41;
			break;
		case -88:
			status = -12;
			break;
		case -87:
			status = -24;
			break;

		default:
			status = -100;
			break;
      }
    }   
    
    // Note that we do NOT create a new handle here.  All we get back is a status
    if (output_length >= 0) {
      status=EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, session_handle.server_handle, encrypt);
      output_index = output_index + 4;
      // The reply must be exactly the 4-byte status, otherwise -3.
      if (output_index != output_length) {
        System.err.println("JOBM_sendThumbnailEvents: ERROR: output_index "+output_index+" != output_length "+output_length);
        status = -3;
      }
    }
    }

    return status;
  }


  public static class trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents extends Thread {
    private final HarmonyJOBM owner;
    HarmonySessionHandle session;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents(HarmonyJOBM parent,
        HarmonySessionHandle session,
        HarmonyNBTicket nbticket,
        int trpc_use_backwards
    ) {
      super("trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents_thread");
      owner = parent;
      this.session=session;
      this.nbticket=nbticket;
      this.trpc_use_backwards=trpc_use_backwards;
    }
    public void free() {
      session=null;
      nbticket=null;
    }

    public void run() {
      int status=0;

      if(trpc_use_backwards==0) {
        status=owner.trpc_physical_trpc_blocking_JOBM_sendThumbnailEvents(session, nbticket);
      }

      if( nbticket != null)
        nbticket.finished(status);

      free();
    }
  }

  public int 
  trpc_physical_JOBM_sendThumbnailEvents(
  HarmonySessionHandle        session_handle,      // IN
  HarmonyNBTicket             nbticket
  )
  {
    int     status = 0;

    // Process this call with a thread allocated from the heap
    if(nbticket == null) {
      HarmonyNBTicket local_nbticket=new HarmonyNBTicket();

      trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents thread = new trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents(this, session_handle, local_nbticket, 0);

      session_handle.server_handle.addFunction(thread);
      local_nbticket.block();
      local_nbticket.cancel();
      double percent[] = new double[1];
      int    count[] = new int[1];
      int    sts[] = new int[count.length];
      local_nbticket.check_progress(percent, count, sts);
      local_nbticket = null;
      status = sts[0];
    }
    else {
      nbticket.server_handle=session_handle.server_handle;
      session_handle.server_handle.addFunction(new trpc_physical_trpc_nonblocking_JOBM_sendThumbnailEvents(this, session_handle, nbticket, 0));
    }
    return status;
  }
}
