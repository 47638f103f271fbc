package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyJobCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for JOBM remote calls. Each public method either calls the bridge directly, or runs
 * a worker thread and waits on a private ticket, or hands a worker the caller's ticket and returns
 * 0 at once.
 */
public class HarmonyJOBM {

  /**
    * Close this session on the server.
    */
  public int trpc_blocking_JOBM_closeSession (HarmonySessionHandle session, HarmonyNBTicket nbticket) {
    int input_buffer_index 		= 0;
    int input_size_total 		= 0;
    byte[] input 				= null;
    int output_buffer_index 	= 0;
    int output_size_total 		= 0;
    byte[] output 				= null;
    int res 				= 0;

    int xplatform_protocol_ver 	= 16;
    int skip_server_function 	= 0;

    HarmonyServerHandle server = session.server_handle;
    String theHostName = "dfb8b743052f1d33af6ce38b6af16d2d";
    String theHash = "ad7a9408c4c23c1ae8ebe6353eea88b9";
	
    // ---------------------------------------------------------------------
    // Lookup fingerprint (-1: not looked up yet, 0: not supported, 1: match)
    // ---------------------------------------------------------------------
    if( trpc_blocking_JOBM_closeSession_fingerprint == -1 )
      trpc_blocking_JOBM_closeSession_fingerprint = 
	session.server_handle.trpc_client_fingerprint_lookup( theHostName, theHash );
	
    // A cached 0 means the server does not support this function, so the call returns -99 without
    // touching the socket. A cached -2 is reset to -1 so the next call looks the fingerprint up
    // again, while this call goes on and sends the full hash.
    if( trpc_blocking_JOBM_closeSession_fingerprint == 0 ) {
      return -99;
    } else if( trpc_blocking_JOBM_closeSession_fingerprint == -2 ) {
      trpc_blocking_JOBM_closeSession_fingerprint = -1;
    }
	
    // The server_handle can't be null.
    if( session.server_handle == null )
      return -12;
	
    // Marshal and call the unmarshalled value...
    synchronized (server.fish_state_mutex)
      {
	
	long fish_state = 0;
	int xplatform_val = 0;
		
    // The counter is read inside the server's fish_state_mutex and passed to trpc_call under the
    // same lock. No other call in this class that locks this mutex can run between reading the
    // counter and sending.
    fish_state = EFRPCUtility.getFishCounter(server); 

    // The default of 16 is replaced before use, so only the server's trpc_version reaches the
    // encoder, trpc_call and the decoder.
    xplatform_protocol_ver = session.server_handle.trpc_version;
    xplatform_val = session.server_handle.encrypt;
    boolean zero_terminator = session.server_handle.zero_terminator;
		
    input_size_total     = 0;
    input_buffer_index   = 0;
    
	// The request is one 32-bit integer, the session's secure_handle, so the buffer is exactly 4
	// bytes.
	input_size_total += 4; // RPC Integer Size

	if( input_size_total > 0 )
	  input = new byte[input_size_total];

	EFRPCUtility.int32ToBuffer( input, input_buffer_index, session.secure_handle, xplatform_protocol_ver, server, xplatform_val );
        input_buffer_index += 4;


    // Check correctness
    if (input_buffer_index != input_size_total)
      System.err.println("JOBM_closeSession: ERROR: input_index " + input_buffer_index + 
			 " != input_length " + input_size_total);

    int[] status = new int[1];
    status[0] = 0;
    if (skip_server_function != 0) { status[0] = -89; output = null; }
    // A missing socket gives status -88, which the table below turns into -12. That is the same
    // code returned for a missing server handle.
    if (session.server_handle.m_socket == null) { status[0] = -88; output = null; } // Missing reference to server.

    // Call server.
	
    if( status[0] == 0 )
      {
	// With a matched fingerprint the literal "match" is sent in place of the hash. Any other
	// cached value sends theHash itself.
	if( trpc_blocking_JOBM_closeSession_fingerprint == 1 ) // match the fingerprint
	  output = session.server_handle.m_socket.trpc_call( "JOBM_closeSession", input, status,
							     xplatform_protocol_ver,
							     3, 
							     28,
							     session.server_handle.timeout,
							     0,
							     fish_state,
							     "match",
							     nbticket  );
	else 
	  output = session.server_handle.m_socket.trpc_call( "JOBM_closeSession", input, status,
							     xplatform_protocol_ver,
							     3, 
							     28,
							     session.server_handle.timeout,
							     0,
							     fish_state,
							     "ad7a9408c4c23c1ae8ebe6353eea88b9",
							     nbticket  );
      }

    // If output is null, check the status[0] for errors.
    if (output != null)
      { output_size_total = output.length; }
    else
      if (status[0] >= 0)
        { status[0] = -1030; }

    // Had a communications error: map the transport status to a result code.
    if (status[0] < 0)
      {
	// The negative transport status is stored in output_size_total so that the decode step below,
	// guarded by output_size_total >= 0, is skipped. Example: a null reply with status 0 became
	// -1030 above, maps to res -10, and nothing is decoded.
	output_size_total = status[0];
	if (output_size_total == -2)
	  { res = -2; }
	else if (output_size_total == -4)
	  { res = -99; }
	else if (output_size_total == -90)
	  { res = -102; }
	else if (output_size_total == -1027)
	  { res = -103; }
	else if (output_size_total == -1030)
	  { res = -10; }
	else if (output_size_total == -1035)
	  { res = -60; }
	else if (output_size_total == -89)
	  { res = -41; }
	else if (output_size_total == -88)
	  { res = -12; }
        else if (output_size_total == -87)
	  { res = -24; }
	else
	  { res = -100; }
      }

    if( output_size_total >= 0 )
      {
	output_buffer_index	= 0;

    // The reply is a single 32-bit result, decoded with the same protocol version and encrypt
    // value used for the request.
    res = EFRPCUtility.bufferToint32( output, output_buffer_index, xplatform_protocol_ver, server, xplatform_val);
	output_buffer_index += 4;
		
	// Check correctness
	if (output_buffer_index != output_size_total)
	  {
	    // Any reply length other than 4 bytes replaces the decoded value with -3. For example, an
	    // 8-byte reply yields -3 even though its first four bytes were read.
	    System.err.println("JOBM_closeSession: ERROR: output_index " + output_buffer_index + " != output_length " + output_size_total);
	    res = -3;
	  }
      }
      }

    return res;
  } // End of JOBM_closeSession
	
  /**
   * Per-instance fingerprint cache for closeSession. It is -1 until looked up, then holds whatever
   * trpc_client_fingerprint_lookup returned. Because it is kept across calls, the lookup runs once
   * per HarmonyJOBM instance unless it came back -2.
   */
  private int trpc_blocking_JOBM_closeSession_fingerprint = -1;
	
  // -------------------------------------------------------------------------
  // Non-blocking worker thread
  // -------------------------------------------------------------------------
  public static class trpc_nonblocking_JOBM_closeSession extends Thread
  {
    HarmonySessionHandle	session;
    HarmonyNBTicket	nbticket;
    int						trpc_use_backwards;
    private final HarmonyJOBM jobm;
	
    /**
     * The worker holds its session and ticket only until run completes. It reports its result
     * through nbticket.finished and then clears the references with free.
     */
    public trpc_nonblocking_JOBM_closeSession (HarmonyJOBM jobm, HarmonySessionHandle session, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_JOBM_closeSession_thread");
		
      this.jobm = jobm;
      this.session = session;
      this.nbticket    = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
      {
	session = null;
        nbticket    = null;
      }

    /**
     * Uses the blocking stub when trpc_use_backwards is 0 and BridgeJOBM otherwise. The ticket
     * gets the result before free drops the references, and a null ticket skips the notification.
     */
    public void run()
    {
      int res = 0;
      {
	if (trpc_use_backwards == 0)
	  res = jobm.trpc_blocking_JOBM_closeSession ( session, nbticket );
	else
	  res = new BridgeJOBM().closeSession ( session, nbticket );
                if( nbticket != null )
                   nbticket.finished (res);
      }
            free();
    }
  }

	
  // -------------------------------------------------------------------------
  // Call dispatching (blocking or non-blocking)
  // -------------------------------------------------------------------------
  public int closeSession (HarmonySessionHandle session, HarmonyNBTicket nbticket )
  {
	
    int res = 0;
	
    int trpc_use_backwards = 0;
    int skip_function = 0;
       // A server handle flagged backwards routes the call through BridgeJOBM instead of the RPC
       // stub.
       if ((session.server_handle != null) && (session.server_handle.backwards))
    trpc_use_backwards = 1;
	
    if (skip_function == 0)
    {
      // Blocking Case
      if (nbticket == null)
	{
	  // With the backwards flag and no ticket, the bridge runs on the caller's thread and receives
	  // a null ticket.
	  if (trpc_use_backwards != 0)
	    res = new BridgeJOBM().closeSession( session, nbticket);
            else
	    {
              // Without a ticket the call still runs on a worker thread. The caller blocks on this
              // private ticket, cancels it, and takes the result from the functionComplete slot of
              // check_progress.
              HarmonyNBTicket t = new HarmonyNBTicket ();
				
    new HarmonyJOBM.
        trpc_nonblocking_JOBM_closeSession
        (
             this, session, t,  trpc_use_backwards
             ).start();

                 		
                   t.block();
				
                 	      t.cancel();
                 	      HarmonyNBTicket nbticket2 = null;
                 	      double[] d = new double[1];
                 	      int[] recoverable = new int[1];
                 	      int[] functionComplete = new int[1];
                 	      t.check_progress (d, recoverable, functionComplete);
                 	      nbticket2 = null;
                 	      res = functionComplete[0];
	    }
	}
      else
     // Non-Blocking 
     {
       // In the non-blocking case the caller always gets 0, and the real result arrives later
       // through nbticket.finished. The ticket is given the server handle before the worker is
       // queued.
       res = 0;
			
       nbticket.server_handle = session.server_handle;
			
       HarmonyJOBM.
           trpc_nonblocking_JOBM_closeSession
           run = new HarmonyJOBM.
               trpc_nonblocking_JOBM_closeSession
               (
                    this, session, nbticket,  trpc_use_backwards
                    );
			
       // This worker is queued on the server handle rather than started here. getEvents and
       // getFilteredEvents start theirs directly.
       session.server_handle.addFunction (run);
                run = null;
    
     }
    } 
    return res;
  }




	
  // -------------------------------------------------------------------------
  // Non-blocking worker thread
  // -------------------------------------------------------------------------
  public static class trpc_nonblocking_JOBM_getEvents extends Thread
  {
    HarmonySessionHandle	session;
    boolean	initialize;
    HarmonyJobCallback	callback;
    HarmonyNBTicket	nbticket;
    int					trpc_use_backwards;
    private final HarmonyJOBM jobm;

    public trpc_nonblocking_JOBM_getEvents (HarmonyJOBM jobm, HarmonySessionHandle session, boolean initialize, HarmonyJobCallback callback, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_JOBM_getEvents_thread");
		
      this.jobm = jobm;
      this.session = session;
       this.initialize = initialize;
       this.callback = callback;
       this.nbticket    = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Clearing the references means the finished worker no longer holds the session, callback or
     * ticket.
     */
    public void free()
      {
	session = null;
        callback = null;
        nbticket    = null;
      }

    public void run()
    {
      int res = 0;
			
	// Uses the blocking stub when trpc_use_backwards is 0 and BridgeJOBM otherwise. The callback
	// is passed through to whichever one runs.
	if (trpc_use_backwards == 0)
	  res = jobm.trpc_blocking_JOBM_getEvents ( session, initialize, callback, nbticket );
	else
	  res = new BridgeJOBM().getEvents ( session, initialize, callback, nbticket );
                if( nbticket != null )
                   nbticket.finished (res);
            free();
    }
  }

	
  // -------------------------------------------------------------------------
  // Call dispatching (blocking or non-blocking)
  // -------------------------------------------------------------------------
  public int getEvents (HarmonySessionHandle session, boolean initialize, HarmonyJobCallback callback, HarmonyNBTicket nbticket )
  {
	
    int res = 0;
	
    int trpc_use_backwards = 0;
    int skip_function = 0;
       if ((session.server_handle != null) && (session.server_handle.backwards))
    trpc_use_backwards = 1;
	
    if (skip_function == 0)
    {
      // Blocking Case
      if (nbticket == null)
	{
	  if (trpc_use_backwards != 0)
	    res = new BridgeJOBM().getEvents( session, initialize, callback, nbticket);
            else
	    {
              // Same pattern as closeSession: a private ticket and a started worker, then block,
              // cancel and read functionComplete.
              HarmonyNBTicket t = new HarmonyNBTicket ();
				
    new HarmonyJOBM.
        trpc_nonblocking_JOBM_getEvents
        (
             this, session, initialize, callback, t,  trpc_use_backwards
             ).start();

                 		
                   t.block();
				
                 	      t.cancel();
                 	      HarmonyNBTicket nbticket2 = null;
                 	      double[] d = new double[1];
                 	      int[] recoverable = new int[1];
                 	      int[] functionComplete = new int[1];
                 	      t.check_progress (d, recoverable, functionComplete);
                 	      nbticket2 = null;
                 	      res = functionComplete[0];
	    }
	}
      else
     // Non-Blocking 
     {
       res = 0;
			
       nbticket.server_handle = session.server_handle;
			
       HarmonyJOBM.
           trpc_nonblocking_JOBM_getEvents
           run = new HarmonyJOBM.
               trpc_nonblocking_JOBM_getEvents
               (
                    this, session, initialize, callback, nbticket,  trpc_use_backwards
                    );
			
       // Started directly instead of being queued on the server handle as closeSession's
       // non-blocking worker is.
       run.start();
                run = null;
    
     }
    } 
    return res;
  }




	
  // -------------------------------------------------------------------------
  // Non-blocking worker thread
  // -------------------------------------------------------------------------
  public static class trpc_nonblocking_JOBM_getFilteredEvents extends Thread
  {
    HarmonySessionHandle	session;
    boolean	initialize;
    boolean	coalesce_changes;
    HarmonyAttributes	selected_attributes;
    HarmonyJobCallback	callback;
    HarmonyNBTicket	nbticket;
    int					trpc_use_backwards;
    private final HarmonyJOBM jobm;

    public trpc_nonblocking_JOBM_getFilteredEvents (HarmonyJOBM jobm, HarmonySessionHandle session, boolean initialize, boolean coalesce_changes, HarmonyAttributes selected_attributes, HarmonyJobCallback callback, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_JOBM_getFilteredEvents_thread");
		
      this.jobm = jobm;
      this.session = session;
       this.initialize = initialize;
       this.coalesce_changes = coalesce_changes;
       this.selected_attributes = selected_attributes;
       this.callback = callback;
       this.nbticket    = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
      {
	session = null;
        selected_attributes = null;
        callback = null;
        nbticket    = null;
      }

    public void run()
    {
      int res = 0;
			
	if (trpc_use_backwards == 0)
	  res = jobm.trpc_blocking_JOBM_getFilteredEvents ( session, initialize, coalesce_changes, selected_attributes, callback, nbticket );
	else
	  res = new BridgeJOBM().getFilteredEvents ( session, initialize, coalesce_changes, selected_attributes, callback, nbticket );
                if( nbticket != null )
                   nbticket.finished (res);
            free();
    }
  }

	
  // -------------------------------------------------------------------------
  // Call dispatching (blocking or non-blocking)
  // -------------------------------------------------------------------------
  public int getFilteredEvents (HarmonySessionHandle session, boolean initialize, boolean coalesce_changes, HarmonyAttributes selected_attributes, HarmonyJobCallback callback, HarmonyNBTicket nbticket )
  {
	
    int res = 0;
	
    int trpc_use_backwards = 0;
    int skip_function = 0;
       if ((session.server_handle != null) && (session.server_handle.backwards))
    trpc_use_backwards = 1;
	
    if (skip_function == 0)
    {
      // Blocking Case
      if (nbticket == null)
	{
	  if (trpc_use_backwards != 0)
	    res = new BridgeJOBM().getFilteredEvents( session, initialize, coalesce_changes, selected_attributes, callback, nbticket);
            else
	    {
              HarmonyNBTicket t = new HarmonyNBTicket ();
				
    new HarmonyJOBM.
        trpc_nonblocking_JOBM_getFilteredEvents
        (
             this, session, initialize, coalesce_changes, selected_attributes, callback, t,  trpc_use_backwards
             ).start();

                 		
                   t.block();
				
                 	      t.cancel();
                 	      HarmonyNBTicket nbticket2 = null;
                 	      double[] d = new double[1];
                 	      int[] recoverable = new int[1];
                 	      int[] functionComplete = new int[1];
                 	      t.check_progress (d, recoverable, functionComplete);
                 	      nbticket2 = null;
                 	      res = functionComplete[0];
	    }
	}
      else
     // Non-Blocking 
     {
       res = 0;
			
       nbticket.server_handle = session.server_handle;
			
       HarmonyJOBM.
           trpc_nonblocking_JOBM_getFilteredEvents
           run = new HarmonyJOBM.
               trpc_nonblocking_JOBM_getFilteredEvents
               (
                    this, session, initialize, coalesce_changes, selected_attributes, callback, nbticket,  trpc_use_backwards
                    );
			
       run.start();
                run = null;
    
     }
    } 
    return res;
  }




	


/**
  * Request the initial job events from the server.
  * 
  * \param[in] session The session to use
  */
public int trpc_physical_trpc_blocking_JOBM_getInitialJobEvents (HarmonySessionHandle session, HarmonyNBTicket nbticket) {
  int input_buffer_index 		= 0;
  int input_size_total 		= 0;
  byte[] input 				= null;
  int output_buffer_index 	= 0;
  int output_size_total 		= 0;
  byte[] output 				= null;
  int res 				= 0;

  int xplatform_protocol_ver 	= 16;
  int skip_server_function 	= 0;

  HarmonyServerHandle server = session.server_handle;
  String theHostName = "41bfc56719665653335e544f9885af8e";
  String theHash = "4d7d0cf66f2df3ea6ccdbdc311e99def";
	
  // ---------------------------------------------------------------------
  // Lookup fingerprint (-1: not looked up yet, 0: not supported, 1: match)
  // ---------------------------------------------------------------------
  if( trpc_blocking_JOBM_getInitialJobEvents_fingerprint == -1 )
    trpc_blocking_JOBM_getInitialJobEvents_fingerprint = 
      session.server_handle.trpc_client_fingerprint_lookup( theHostName, theHash );
	
  // Same fingerprint rules as closeSession: 0 returns -99 before any request is built, and -2
  // forces a fresh lookup on the next call.
  if( trpc_blocking_JOBM_getInitialJobEvents_fingerprint == 0 ) {
    return -99;
  } else if( trpc_blocking_JOBM_getInitialJobEvents_fingerprint == -2 ) {
    trpc_blocking_JOBM_getInitialJobEvents_fingerprint = -1;
  }
	
  // The server_handle can't be null.
  if( session.server_handle == null )
    return -12;
	
  // Marshal and call the unmarshalled value...
  synchronized (server.fish_state_mutex)
    {
	
      long fish_state = 0;
      int xplatform_val = 0;
		
      fish_state = EFRPCUtility.getFishCounter(server); 

      xplatform_protocol_ver = session.server_handle.trpc_version;
      xplatform_val = session.server_handle.encrypt;
      boolean zero_terminator = session.server_handle.zero_terminator;

      input_size_total     = 0;
      input_buffer_index   = 0;

      input_size_total += 4; // RPC Integer Size

      if( input_size_total > 0 )
	input = new byte[input_size_total];

      // The sole request field is the session's secure_handle, encoded with the server's protocol
      // version and encrypt value.
      EFRPCUtility.int32ToBuffer( input, input_buffer_index, session.secure_handle, xplatform_protocol_ver, server, xplatform_val );
      input_buffer_index += 4;

      // Check correctness
      if (input_buffer_index != input_size_total)
	System.err.println("JOBM_getInitialJobEvents: ERROR: input_index " + input_buffer_index + 
			   " != input_length " + input_size_total);

      int[] status = new int[1];
      status[0] = 0;
      if (skip_server_function != 0) { status[0] = -89; output = null; }
      if (session.server_handle.m_socket == null) { status[0] = -88; output = null; } // Missing reference to server.

      // Call server.
      if( status[0] == 0 )
	{
	  // "match" replaces the hash only when the cached fingerprint is exactly 1.
	  if( trpc_blocking_JOBM_getInitialJobEvents_fingerprint == 1 ) // match the fingerprint
	    output = session.server_handle.m_socket.trpc_call( "JOBM_getInitialJobEvents", input, status,
							       xplatform_protocol_ver,
							       3, 
							       28,
							       session.server_handle.timeout,
							       0,
							       fish_state,
							       "match",
							       nbticket  );
	  else 
	    output = session.server_handle.m_socket.trpc_call( "JOBM_getInitialJobEvents", input, status,
							       xplatform_protocol_ver,
							       3, 
							       28,
							       session.server_handle.timeout,
							       0,
							       fish_state,
							       "4d7d0cf66f2df3ea6ccdbdc311e99def",
							       nbticket  );
	}

      // If output is null, check the status[0] for errors.
      if (output != null)
	{ output_size_total = output.length; }
      else
	if (status[0] >= 0)
	  { status[0] = -1030; }

      // Had a communications error: map the transport status to a result code.
      if (status[0] < 0)
	{
	  // As in closeSession, the status is copied into output_size_total so the decode below is
	  // skipped for any negative status. Codes not listed become -100.
	  output_size_total = status[0];
	  if (output_size_total == -2)
	    { res = -2; }
	  else if (output_size_total == -4)
	    { res = -99; }
	  else if (output_size_total == -90)
	    { res = -102; }
	  else if (output_size_total == -1027)
	    { res = -103; }
	  else if (output_size_total == -1030)
	    { res = -10; }
	  else if (output_size_total == -1035)
	    { res = -60; }
	  else if (output_size_total == -89)
	    { res = -41; }
	  else if (output_size_total == -88)
	    { res = -12; }
	  else if (output_size_total == -87)
	    { res = -24; }
	  else
	    { res = -100; }
	}

      if( output_size_total >= 0 )
	{
	  output_buffer_index	= 0;

	  res = EFRPCUtility.bufferToint32( output, output_buffer_index, xplatform_protocol_ver, server, xplatform_val);
	  output_buffer_index += 4;
		
	  // Check correctness
	  if (output_buffer_index != output_size_total)
	    {
	      System.err.println("JOBM_getInitialJobEvents: ERROR: output_index " + output_buffer_index + " != output_length " + output_size_total);
	      // A reply that is not exactly 4 bytes yields -3 in place of the decoded value.
	      res = -3;
	    }
	}
    }

  return res;
} // End of JOBM_getInitialJobEvents
	
	/**
	 * Fingerprint cache for getInitialJobEvents. It is separate from closeSession's and starts at
	 * the same -1.
	 */
	private int trpc_blocking_JOBM_getInitialJobEvents_fingerprint = -1;

// -------------------------------------------------------------------------
// Non-blocking worker thread
// -------------------------------------------------------------------------
public static class trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents extends Thread
{
  HarmonySessionHandle	session;
  HarmonyNBTicket	nbticket;
  int					trpc_use_backwards;
  private final HarmonyJOBM jobm;

  public trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents (HarmonyJOBM jobm, HarmonySessionHandle session, HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
    super("trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents_thread");
		
    this.jobm = jobm;
    this.session = session;
    this.nbticket    = nbticket;
    this.trpc_use_backwards = trpc_use_backwards;
  }

  public void free()
    {
      session = null;
      nbticket    = null;
    }

  public void run()
  {
    int res = 0;

    {
      // Only the blocking stub is called here, so a nonzero trpc_use_backwards would finish the
      // ticket with 0. The dispatcher in this class always passes 0.
      if (trpc_use_backwards == 0) {
	res = jobm.trpc_physical_trpc_blocking_JOBM_getInitialJobEvents ( session, nbticket );
      }

      if( nbticket != null ) {
	nbticket.finished (res);
      }
    }
    free();
  }
}

	
// -------------------------------------------------------------------------
// Call dispatching (blocking or non-blocking)
// -------------------------------------------------------------------------
public int trpc_physical_JOBM_getInitialJobEvents (HarmonySessionHandle session, HarmonyNBTicket nbticket )
{
	
  int res = 0;
	
  // trpc_use_backwards is fixed at 0 here, so getInitialJobEvents never takes the bridge path.
  // Both branches run the blocking stub on a worker.
  int trpc_use_backwards = 0;
	
  if (trpc_use_backwards == 0)
    {
      // Blocking Case
      if (nbticket == null)
	{
	  if (trpc_use_backwards == 0) {

	    HarmonyNBTicket t = new HarmonyNBTicket ();
				
	    trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents run =
	      new HarmonyJOBM.
		trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents
		(
		 this, session, t,  trpc_use_backwards
		 );

	    // Unlike closeSession's blocking path, this worker is queued on the server handle rather
	    // than started directly. The caller then blocks on the private ticket.
	    session.server_handle.addFunction( run );
                 		
	    t.block();
				
	    t.cancel();
	    HarmonyNBTicket nbticket2 = null;
	    double[] d = new double[1];
	    int[] recoverable = new int[1];
	    int[] functionComplete = new int[1];
	    t.check_progress (d, recoverable, functionComplete);
	    nbticket2 = null;
	    res = functionComplete[0];
	  }
	
	}
      else
	// Non-Blocking 
	{
	  res = 0;
			
	  nbticket.server_handle = session.server_handle;
			
	  trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents
           run = new HarmonyJOBM.
               trpc_physical_trpc_nonblocking_JOBM_getInitialJobEvents
               (
		this, session, nbticket,  trpc_use_backwards
                );
			
	  session.server_handle.addFunction (run);
	  run = null;
    
	}
    } 
  return res;
}

}
