/*
 * Sends LP calls over the server handle's TRPC socket and decodes the replies, or hands them to
 * BridgeLP when the server handle is marked backwards. Most public methods read that flag first.
 * With no ticket they either call BridgeLP on the caller's thread or start a worker and block on a
 * private ticket, whose sub_total slot carries the result back. With a caller ticket they give the
 * worker that ticket and return 0 at once. Each worker calls a trpc_blocking_ method, which holds
 * the server handle's fish_state_mutex while it sizes and writes the request, calls trpc_call,
 * maps negative lengths to API codes and decodes the reply. openSession stores the secure_handle
 * that the later session calls send, and each call keeps a per-instance fingerprint cache that
 * decides whether "match" is sent.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeLP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyLpCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the LP remote calls. Each operation has a trpc_blocking_ method that builds the
 * request, makes the socket call and decodes the reply. It also has a Thread subclass that runs
 * that method and reports to a ticket, and a public method that picks the TRPC or BridgeLP path
 * and then either waits for the result or returns at once.
 */
public class HarmonyLP
{

  /**
   * Opens a session with the username and password stored on the server handle. The ticket
   * argument is not passed on, so the physical open runs in its synchronous form.
   */
  int trpc_blocking_LP_openSession(HarmonyServerHandle handle, HarmonySessionHandle session_handle, HarmonyNBTicket ticket) {
    // A null server handle returns -12 before its username and password fields are read. The
    // physical open below is never reached in that case, so no worker is queued and no ticket is
    // made.
    if (handle==null){ return (-12); };
    // trpc_physical_LP_openSession gets a null ticket here, so it queues its own worker through
    // addFunction and waits on a private ticket. This call therefore returns only after that
    // nested worker has finished the real TRPC open and handed its code back through sub_total.
    return (trpc_physical_LP_openSession(handle, handle.username, handle.password, session_handle, null));
  }
  /**
   * The watcher stays registered for as long as the ticket stays uncancelled. With a null ticket
   * it is registered and removed straight away, and 0 is returned.
   */
  int trpc_blocking_LP_getEvents(HarmonySessionHandle handle, HarmonyLpCallback callback, HarmonyNBTicket ticket) {
    // Registration comes before the wait, so the watcher is in place for the whole time the ticket
    // stays open. The session handle and its server_handle must both be non-null, because
    // do_dispatch_events is reached through them with no check.
    handle.server_handle.do_dispatch_events.register_lp_watcher(handle, callback);
    if(ticket != null) ticket.block_until_canceled();
    // Unregistration is keyed by the callback alone, not by the session handle. The same callback
    // object registered for two sessions would therefore be matched by callback identity only.
    handle.server_handle.do_dispatch_events.unregister_lp_watcher(callback);
    // The result is 0 whatever happened during the watch. No code from the dispatcher is ever
    // passed back, so the caller cannot tell a cancelled watch from any other end through this
    // value.
    return(0);
  }

  /**
   * Builds and sends the LP_openSession request with the given credentials, then stores the
   * returned secure_handle on the session handle. The result is -99 when the fingerprint cache
   * holds 0, -12 for a missing server handle, a mapped transport code when sending fails, -3 when
   * the reply bytes do not line up, or else the remote code from the reply.
   */
  public int trpc_physical_trpc_blocking_LP_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket ticket){
    // input_index counts bytes written into the request and output_index counts bytes read from
    // the reply. Both must end equal to their buffer lengths, which the two size checks compare.
    int base_len = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int retval = 0;
    byte tag;
    // local_handle becomes 1 only when the session handle is null. That value later turns into a
    // -89 length, so no request goes out.
    int local_handle = 0;
    // this_handle is the object locked for the whole build, send and decode, and it is also passed
    // to every codec helper for encryption and integer coding.
    HarmonyServerHandle this_handle = server_handle;
    // This pair of strings is passed to the fingerprint lookup, and the response string is also
    // what trpc_call receives whenever the cache does not hold 1.
    String decision_guess = "873bae70c37af8936ea22212d179974e";
    String decision_guess_response = "052a70629b15ab4919e4c424a6f184db";
    // Fingerprint cache states. -1 means not yet looked up, so the lookup runs. 0 means this call
    // is refused with -99 before anything is built or sent. -2 is reset to -1 so that the next
    // call looks up again, but this call still goes ahead and sends decision_guess_response. Only
    // 1 sends the literal "match".
    if (trpc_blocking_LP_openSession_fingerprint == -1 ){
      // server_handle is used here before the -12 check further down, so the lookup needs a
      // non-null handle. Its result is stored in the per-instance field, and later calls on this
      // HarmonyLP reuse it without looking up again, except after the -2 reset.
      trpc_blocking_LP_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(decision_guess, decision_guess_response);
    }
    // Both early returns happen before the lock is taken and before getFishCounter is called, so a
    // refused call never reads the counter.
    if (trpc_blocking_LP_openSession_fingerprint==0) return (-99);
    // The reset happens after the check for 0, so this call still proceeds with -2 held in the
    // field until the next call overwrites it.
    if (trpc_blocking_LP_openSession_fingerprint==-2) trpc_blocking_LP_openSession_fingerprint = -1;

    // 0x10 is the byte this file writes for every present argument. tag is primed with it so that
    // per-entry tag checks in decoders treat entries as present when the version carries no tag
    // bytes.
    tag = (byte)0x10;
    // The -12 return also comes before the lock, so a call that can never send takes no counter
    // value.
    if (server_handle==null){ return (-12); };
    // The fish counter is read and the socket call is made under the same lock. This keeps each
    // counter value paired with exactly one call on this server handle.
    synchronized (this_handle.fish_state_mutex) {
    // The counter is read once inside the lock and passed to trpc_call. The reply is decoded under
    // the same lock, so no other call on this server handle can take a counter in between.
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    // Version, encrypt and zero_terminator are copied into locals once, and the request builder
    // and reply decoder both use these copies. Both halves of a call therefore agree on one
    // setting.
    int trpc_version = server_handle.trpc_version;  
    int encrypt = server_handle.encrypt;  
    // zero_term only matters to string decoding in a reply. The openSession reply holds no
    // strings, so here it is read but has no effect.
    boolean zero_term = server_handle.zero_terminator;  


    // The tally must equal the bytes written below, byte for byte: one presence byte per argument
    // plus strlen+1 per non-null string. For username "abc" and password "xy" that is 3 + 4 + 3 =
    // 10.
    base_len = 0;
    {
      // array_len stays 0 because openSession has no array arguments. It is still added so that
      // the tally has the same shape as in the other calls.
      int array_len = 0;
      // This counts the presence flag for the session handle, not the handle's contents. The
      // handle is only announced, never serialised.
      base_len++;	// handle
      if (username != null) base_len += EFRPCUtility.bytestrlen(username) + 1;
      // The three flag bytes are not tallied in argument order. Only their count of three has to
      // match the three flags written below, and the string lengths are summed the same way
      // whatever the order.
      base_len++;
      if (password != null) base_len += EFRPCUtility.bytestrlen(password) + 1;
      base_len++;
      base_len += array_len;
    }
    // input is sized exactly to the tally. The writers below index into it with no bounds check of
    // their own, so an undercount would throw ArrayIndexOutOfBoundsException and an overcount
    // would only be logged.
    int input_len = base_len;
    // The openSession request is never empty, because at least the three flag bytes are counted.
    // With both strings null it is exactly 3 bytes.
    if (input_len > 0) input = new byte[input_len];
    // Bytes are written in the order handle flag, password, username, which is the reverse of the
    // tally and parameter order. The receiver reads them in this order. A null handle also sets
    // local_handle, so no request is sent and the call ends with -41.
    if (handle == null) { local_handle = 1; input[input_index++] = 0; }
    else input[input_index++] = 0x10;
    // A null password is written as one 0 flag byte with no string or terminator after it, which
    // matches the tally that added only a flag for it.
    if (password == null) input[input_index++] = 0;
    else {
      input[input_index++] = 0x10;
      int strlen;
      // Only strlen bytes are copied out of password, and the terminator is written by this
      // method, not taken from the caller's array. Bytes past the first zero in password are never
      // sent.
      strlen = EFRPCUtility.bytestrlen(password);
      System.arraycopy(password, 0, input, input_index, strlen);
      // Encryption rule for openSession strings. Below version 10 the string always goes out
      // plain. Versions 10 and 11 encrypt only when encrypt is exactly 1. From version 12 the
      // ternary yields 1, so the string is encrypted whatever encrypt says: version 12 with
      // encrypt 0 is still encrypted.
      if (trpc_version < 10 || (trpc_version < 12 ? encrypt : 1) != 1) {
        input_index += strlen; 	// past the string
        input[input_index++] = 0;	// null-terminate
      }
      else {
        int i;
        int upTo = input_index + strlen;	// the terminator is encrypted too
        // The terminator is stored before the loop so that the loop encrypts strlen+1 bytes. For
        // example, strlen 3 at input_index 5 encrypts bytes 5 to 8, and input_index then moves to
        // 9.
        input[input_index + strlen] = 0;
        for (i = input_index; i < (upTo + 1); i++)
          input[i] = EFRPCUtility.encryptByte(input[i],server_handle);

        // After encryption input_index stands just past the encrypted terminator. This matches the
        // plain branch, which also moves strlen+1 in total, so the tally holds either way.
        input_index += strlen+1;
      }
    }
    // The username is written after the password even though the tally counts it first. The sizes
    // still match, since both strings add strlen+1 plus a flag whatever the order.
    if (username == null) input[input_index++] = 0;
    else {
      input[input_index++] = 0x10;
      int strlen;
      strlen = EFRPCUtility.bytestrlen(username);
      // As with the password, only the bytes up to bytestrlen are copied, and the terminator is
      // supplied by the branch below.
      System.arraycopy(username, 0, input, input_index, strlen);
      // The username branch must apply the same rule as the password branch above, or the two
      // strings in one request would be coded differently.
      if (trpc_version < 10 || (trpc_version < 12 ? encrypt : 1) != 1) {
        input_index += strlen; 	// past the string
        input[input_index++] = 0;	// null-terminate
      }
      else {
        int i;
        int upTo = input_index + strlen;	// the terminator is encrypted too
        input[input_index + strlen] = 0;
        for (i = input_index; i < (upTo + 1); i++)
          input[i] = EFRPCUtility.encryptByte(input[i],server_handle);

        input_index += strlen+1;
      }
    }
    // A size mismatch is only logged. The request is still sent as built.
    if (input_index != input_len) {
      System.err.println("LP_openSession: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    // length is a one-slot array so that trpc_call can pass a status back beside the returned
    // buffer. It starts at 0, and the checks below may preload it with -89 or -88 to stop the
    // send.
    int[] length = new int[1];
    length[0]=0;
    // local_handle set while building the request turns into -89 here. That skips the socket call
    // and is mapped to -41 below.
    if (local_handle != 0) { length[0] = -89; output = null; }
    // A missing socket overrides the -89 above with -88, which maps to -12.
    if ((server_handle.m_socket) == null) { length[0] = -88; output = null; }
    // The socket call runs only while length[0] is still 0, that is, when neither the local-handle
    // nor the missing-socket code was set.
    if ((length[0] == 0)) {
      // With a matched fingerprint the literal "match" is sent. In every other state, including -2
      // and -1, decision_guess_response is sent instead.
      if (trpc_blocking_LP_openSession_fingerprint == 1 )
        output = server_handle.m_socket.trpc_call("LP_openSession", input, length, trpc_version, 1, 5, server_handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = server_handle.m_socket.trpc_call("LP_openSession", input, length, trpc_version, 1, 5, server_handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    // output_length comes from the reply only when one arrived. Otherwise it stays 0 until the
    // mapping below overwrites it with the negative code, so the decode block is skipped.
    if (output != null) {
      output_length = output.length;
    }
    else { 
      // A null reply that came with no error code is treated as -1030, which maps to -10. This way
      // every failed call reaches the table below with a negative length.
      if (length[0]>=0) length[0] = -1030;
    }
    // post->TRPC conversion of the retval:
    if (length[0] < 0 ) {
      // Transport codes map to API codes: -2 to -2, -4 to -99, -90 to -102, -1027 to -103, -1030
      // to -10, -1035 to -60, -89 to -41, -88 to -12 and -87 to -24. Any other negative value
      // becomes -100.
      output_length = length[0];
      // For example, a transport length of -1027 gives retval -103, while -5 matches none of the
      // listed codes and falls through to -100.
      if (output_length == -2 ) retval = -2;
      else if (output_length == -4 ) retval = -99;
      else if (output_length == -90 ) retval = -102;
      else if (output_length == -1027 ) retval = -103;
      else if (output_length == -1030 ) retval = -10;
      else if (output_length == -1035 ) retval = -60;
      else if (output_length == -89 ) retval = -41;
      else if (output_length == -88 ) retval = -12;
      else if (output_length == -87 ) retval = -24;
      else retval = -100;
    }

    // The server handle is attached to the session handle before the reply is checked, so even a
    // failed open leaves it set.
    if (handle != null) handle.server_handle = server_handle;
    // A negative output_length means a transport error. Decoding is skipped and retval keeps the
    // mapped code.
    if (output_length >= 0) {

      // The first four bytes of every reply are the remote return code. Any out values follow
      // after them.
      retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt);
      // The remote code fills reply bytes 0 to 3, so the presence byte for secure_handle is read
      // at index 4.
      output_index += 4;

    // The reply carries a presence byte and then a 4-byte secure_handle. When the byte is 0,
    // secure_handle keeps whatever value it had before.
    if (output[output_index++] == 0) { local_handle = 0; }
    else {
      // Every later call on this session sends this secure_handle as the last four bytes of its
      // request.
      handle.secure_handle = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt); output_index+= 4;
    }

    // Leftover or missing reply bytes replace even a successful remote code with -3.
    if (output_index != output_length) {
      System.err.println("LP_openSession: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
      retval = -3;
    }
    }
    }
    // retval is returned after the lock has been released. It holds the remote code, a mapped
    // transport code or -3.
    return(retval);
  }
  /**
   * The cache is kept per HarmonyLP instance, so each instance does its own lookup for this call.
   * It starts at -1.
   */
  private int trpc_blocking_LP_openSession_fingerprint=-1;
  /**
   * Worker thread for the physical open. It runs the blocking open, hands the result code to the
   * ticket and then drops its references.
   */
  public static class trpc_physical_trpc_nonblocking_LP_openSession extends Thread {
    /**
     * These fields are package-visible copies of the constructor arguments. run reads them once,
     * and free clears the references afterwards.
     */
    HarmonyServerHandle server_handle;
    byte[] username, password;
    HarmonySessionHandle handle;
    HarmonyNBTicket nbticket;
    /**
     * trpc_physical_LP_openSession builds this worker with trpc_use_backwards fixed at 0, so run
     * always takes the TRPC branch when created from there.
     */
    int trpc_use_backwards;

    /**
     * the_parent is the HarmonyLP whose fingerprint cache and physical open are used. Two
     * HarmonyLP instances therefore keep separate caches even on one server handle.
     */
    public trpc_physical_trpc_nonblocking_LP_openSession(HarmonyLP the_parent, HarmonyServerHandle server_handle_l, byte[] username_l, byte[] password_l, HarmonySessionHandle handle_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      // The thread name is fixed for the class, so every instance of this worker shows the same
      // name in thread dumps.
      super("trpc_physical_trpc_nonblocking_LP_openSession_thread");
      parent=the_parent;  
      server_handle=server_handle_l;
      username=username_l;
      password=password_l;
      handle=handle_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    /**
     * free clears the argument references only. parent and trpc_use_backwards stay set because
     * they are final or primitive.
     */
    public void free(){
      server_handle = null;
      username = null;
      password = null;
      handle = null;
      nbticket = null;
    }
    /**
     * With trpc_use_backwards not 0, no open is attempted and finished() receives 0.
     */
    public void run(){
      // ret_rc starts at 0, and that is also the code the ticket receives when trpc_use_backwards
      // is not 0 and no open runs.
      int ret_rc=0;
      if (trpc_use_backwards==0) {
        // Any RuntimeException from building or decoding, such as an index error on a short reply,
        // is logged and turned into -3. The ticket still gets finished(), so a caller blocked on
        // it is released.
        try { ret_rc = parent.trpc_physical_trpc_blocking_LP_openSession(server_handle, username, password, handle, nbticket); }
        catch (RuntimeException e) { System.err.println("LP_openSession: ERROR: " + e); ret_rc = -3; }
      }
      // finished() is the only way the result code leaves this thread.
      if (nbticket != null) nbticket.finished(ret_rc);
      // References are cleared only after finished(), so the waiting side has already been
      // released.
      free();
    }
    /**
     * parent is final and is not cleared by free, so the HarmonyLP instance stays reachable for as
     * long as the worker object is.
     */
    private final HarmonyLP parent;
  };

  /**
   * guessing and trpc_use_backwards are fixed at 0 here, so both the waiting and the ticket paths
   * go through the worker and the TRPC open.
   */
  public int trpc_physical_LP_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle handle, HarmonyNBTicket ticket) {
    int retval = 0;
    // Both flags are locals fixed at 0, so only the guessing==0 branches can run and the TRPC path
    // is taken whatever the server handle's backwards flag says.
    int trpc_use_backwards=0;
    int guessing=0;
    if (guessing==0) {
      // A null ticket means the caller wants the code returned. A private ticket is made and
      // waited on, so the work still runs on a worker from addFunction rather than on this thread.
      if(ticket == null) {
        if (trpc_use_backwards==0) {
          // the_ticket is created, blocked on, cancelled and read entirely within this call, and
          // it is never handed back to the caller.
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          // The worker is handed to the server handle through addFunction rather than started
          // here. The wait below returns only once that worker has called finished().
          server_handle.addFunction( new trpc_physical_trpc_nonblocking_LP_openSession(this, server_handle, username, password, handle, the_ticket, trpc_use_backwards ));
          the_ticket.block();
          // The private ticket is cancelled once it has been released, before its progress is
          // read.
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          // Every synchronous wrapper in this file reads the ticket in the order block, cancel,
          // then check_progress, and here the code passed to finished() is expected in the
          // sub_total slot.
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          // The outcome is read back from the sub_total slot of check_progress. percent_complete
          // and sub_done are not used.
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        // The caller's ticket is tagged with the server handle before the worker is queued, so the
        // field is already set by the time the worker could call finished() on it.
        ticket.server_handle=server_handle;
        server_handle.addFunction(new trpc_physical_trpc_nonblocking_LP_openSession(this, server_handle, username, password, handle, ticket, trpc_use_backwards));
        // With a caller ticket this returns 0 at once. The real result reaches the caller through
        // that ticket.
        retval = trpc_retval;
        ticket = null;
      }
    }

    // With a caller ticket this is always 0, and with a private ticket it is the worker's code
    // from sub_total.
    return retval;
  }
  /**
   * Worker thread for the public openSession. It chooses between the TRPC open and BridgeLP by the
   * flag given at construction.
   */
  public static class trpc_nonblocking_LP_openSession extends Thread {
    HarmonyServerHandle server_handle;
    HarmonySessionHandle handle;
    HarmonyNBTicket nbticket;
    /**
     * openSession sets this to 1 only when the server handle is non-null and marked backwards.
     * Otherwise the worker takes the TRPC branch.
     */
    int trpc_use_backwards;

    public trpc_nonblocking_LP_openSession(HarmonyLP the_parent, HarmonyServerHandle server_handle_l, HarmonySessionHandle handle_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_openSession_thread");
      parent=the_parent;  
      server_handle=server_handle_l;
      handle=handle_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    public void free(){
      server_handle = null;
      handle = null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      // The TRPC branch calls trpc_blocking_LP_openSession, which takes the credentials from the
      // server handle and opens through trpc_physical_LP_openSession. That queues yet another
      // worker and waits, so this thread blocks until the nested open completes.
      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_openSession(server_handle, handle, nbticket);
      else ret_rc = (new BridgeLP()).openSession(server_handle, handle, nbticket);
      // Whichever branch ran, its code goes to finished(). The caller blocked in openSession reads
      // that code back through sub_total.
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * A server handle marked backwards sends the call to BridgeLP. A null server handle leaves the
   * flag at 0 and takes the TRPC path.
   */
  public int openSession(HarmonyServerHandle server_handle, HarmonySessionHandle handle, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    // backwards is read once per call. A later change to the server handle affects only calls made
    // after it.
    if (server_handle != null) {
      if ((server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // The BridgeLP call runs on the caller's thread with the null ticket, so no worker thread
        // is involved.
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().openSession(server_handle, handle, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          // In the synchronous TRPC case the worker gets a private ticket and this thread waits on
          // it.
          trpc_nonblocking_LP_openSession start_me = new trpc_nonblocking_LP_openSession(this, server_handle, handle, the_ticket, trpc_use_backwards );
          // The worker is started here as a plain thread, not handed to addFunction as
          // trpc_physical_LP_openSession does. So the synchronous open uses one direct thread and
          // then a queued one inside it.
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        // When server_handle is null this stores null in the ticket's field, and the worker still
        // runs on the TRPC branch, which returns -12 from trpc_blocking_LP_openSession.
        ticket.server_handle=server_handle;
        trpc_nonblocking_LP_openSession start_me = new trpc_nonblocking_LP_openSession(this, server_handle, handle, ticket, trpc_use_backwards);
        // In the ticket case the worker is started directly as a thread, not passed to
        // addFunction, and 0 is returned before it finishes.
        start_me.start();
        retval = trpc_retval;
        ticket = null;
      }
    }

    // The result is 0 in the ticket case, the BridgeLP result in the backwards case, or the
    // worker's code read back through sub_total.
    return retval;
  }

  /**
   * Sends only the 4-byte secure_handle. The reply must be exactly four bytes, the return code, or
   * retval becomes -3.
   */
  public int trpc_blocking_LP_closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket){
    int base_len = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int retval = 0;
    byte tag;
    int local_handle = 0;
    // handle must be non-null here, because its server handle is read before any check.
    HarmonyServerHandle this_handle = handle.server_handle;
    String decision_guess = "5e486b7fad03b7a708c3911a52db76dd";
    String decision_guess_response = "1ef9e1e0755611e6e6d5879be856f61f";
    // The lookup runs only when the session has a server handle. Otherwise the cache stays at -1
    // and the -12 check below ends the call.
    if (trpc_blocking_LP_closeSession_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_LP_closeSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(decision_guess, decision_guess_response);
    }
    // A cached 0 refuses the close with -99 before any request is built, and the cache keeps that
    // 0, so every later close on this instance is refused the same way.
    if (trpc_blocking_LP_closeSession_fingerprint==0) return (-99);
    if (trpc_blocking_LP_closeSession_fingerprint==-2) trpc_blocking_LP_closeSession_fingerprint = -1;

    tag = (byte)0x10;
    // The -12 return comes before the synchronized block, so a session with no server handle never
    // reaches the lock on this_handle.
    if (handle.server_handle==null){ return (-12); };
    synchronized (this_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    int trpc_version = handle.server_handle.trpc_version;  
    int encrypt = handle.server_handle.encrypt;  
    boolean zero_term = handle.server_handle.zero_terminator;  


    base_len = 0;
    {
      int array_len = 0;
      // closeSession sends no presence flags. The request is just the session's secure_handle, so
      // input_len is 4.
      base_len+=4;	// secure_handle
      base_len += array_len;
    }
    int input_len = base_len;
    if (input_len > 0) input = new byte[input_len];
    // The request is exactly four bytes, so input_len matches and the check below can only fail if
    // the tally changes.
    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, this_handle, encrypt); input_index += 4;
    if (input_index != input_len) {
      System.err.println("LP_closeSession: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    int[] length = new int[1];
    length[0]=0;
    // local_handle is never changed in this method, so only a missing socket can stop the send
    // here, giving -88 and then -12.
    if (local_handle != 0) { length[0] = -89; output = null; }
    if ((handle.server_handle.m_socket) == null) { length[0] = -88; output = null; }
    if ((length[0] == 0)) {
      if (trpc_blocking_LP_closeSession_fingerprint == 1 )
        output = handle.server_handle.m_socket.trpc_call("LP_closeSession", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = handle.server_handle.m_socket.trpc_call("LP_closeSession", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    if (output != null) {
      output_length = output.length;
    }
    else { 
      if (length[0]>=0) length[0] = -1030;
    }
    // post->TRPC conversion of the retval:
    if (length[0] < 0 ) {
      output_length = length[0];
      // For closeSession the same table applies. For example, -1035 becomes -60, and an unlisted
      // -7 becomes -100.
      if (output_length == -2 ) retval = -2;
      else if (output_length == -4 ) retval = -99;
      else if (output_length == -90 ) retval = -102;
      else if (output_length == -1027 ) retval = -103;
      else if (output_length == -1030 ) retval = -10;
      else if (output_length == -1035 ) retval = -60;
      else if (output_length == -89 ) retval = -41;
      else if (output_length == -88 ) retval = -12;
      else if (output_length == -87 ) retval = -24;
      else retval = -100;
    }

    if (output_length >= 0) {

      // A 4-byte reply leaves output_index at 4, equal to output_length, so the remote code is
      // returned as is. A 5-byte reply leaves one byte over and gives -3.
      retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt);
      output_index += 4;

    if (output_index != output_length) {
      System.err.println("LP_closeSession: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
      retval = -3;
    }
    }
    }
    return(retval);
  }
  /**
   * closeSession's cache uses the same -1, 0, -2 and 1 handling as openSession's, kept separately
   * per call and per HarmonyLP instance.
   */
  private int trpc_blocking_LP_closeSession_fingerprint=-1;
  /**
   * Worker for closeSession. It picks TRPC or BridgeLP by the flag it was built with and reports
   * the code through its ticket.
   */
  public static class trpc_nonblocking_LP_closeSession extends Thread {
    HarmonySessionHandle handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_closeSession(HarmonyLP the_parent, HarmonySessionHandle handle_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_closeSession_thread");
      parent=the_parent;  
      handle=handle_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    /**
     * Only the session handle and ticket references are cleared. parent stays set because it is
     * final.
     */
    public void free(){
      handle = null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_closeSession(handle, nbticket);
      else ret_rc = (new BridgeLP()).closeSession(handle, nbticket);
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * handle must be non-null. A null server_handle on it selects the TRPC path.
   */
  public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    if (handle.server_handle != null) {
      if ((handle.server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // With a backwards server handle and no ticket, BridgeLP.closeSession runs on the caller's
        // thread and its result is returned directly, with no worker or private ticket.
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().closeSession(handle, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_closeSession start_me = new trpc_nonblocking_LP_closeSession(this, handle, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          // The code the worker passed to finished() comes back through sub_total and becomes the
          // close result.
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        ticket.server_handle=handle.server_handle;
        trpc_nonblocking_LP_closeSession start_me = new trpc_nonblocking_LP_closeSession(this, handle, ticket, trpc_use_backwards);
        // The ticket-case worker is handed to addFunction, unlike the thread that openSession
        // starts directly.
        handle.server_handle.addFunction(start_me);
        retval = trpc_retval;
        ticket = null;
      }
    }

    return retval;
  }

  /**
   * num_LPs only affects the presence flag that is sent and whether the count is stored. With a
   * null num_LPs the reply is still read, so the index stays aligned.
   */
  public int trpc_blocking_LP_getNumLogicalPrinters(HarmonySessionHandle handle, int[] num_LPs, HarmonyNBTicket ticket){
    int base_len = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int retval = 0;
    byte tag;
    int local_handle = 0;
    // this_handle is read from the session handle before any null check, so a null session handle
    // cannot reach the checks below.
    HarmonyServerHandle this_handle = handle.server_handle;
    String decision_guess = "95e9a929e19e994104bd25dda3d1f379";
    String decision_guess_response = "76efae017c9385c98c07eb6c00fdce87";
    if (trpc_blocking_LP_getNumLogicalPrinters_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_LP_getNumLogicalPrinters_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(decision_guess, decision_guess_response);
    }
    if (trpc_blocking_LP_getNumLogicalPrinters_fingerprint==0) return (-99);
    if (trpc_blocking_LP_getNumLogicalPrinters_fingerprint==-2) trpc_blocking_LP_getNumLogicalPrinters_fingerprint = -1;

    tag = (byte)0x10;
    if (handle.server_handle==null){ return (-12); };
    synchronized (this_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    int trpc_version = handle.server_handle.trpc_version;  
    int encrypt = handle.server_handle.encrypt;  
    boolean zero_term = handle.server_handle.zero_terminator;  


    base_len = 0;
    {
      int array_len = 0;
      // The count call's request is 5 bytes: one presence byte for num_LPs, then the 4-byte
      // secure_handle.
      base_len+=4;	// secure_handle
      base_len++;
      base_len += array_len;
    }
    int input_len = base_len;
    if (input_len > 0) input = new byte[input_len];
    // The presence flag for the out array comes before the secure_handle, which is always last.
    if (num_LPs == null) input[input_index++] = 0;
    else input[input_index++] = 0x10;
    // The secure_handle is the value openSession decoded into this session. Every session call in
    // this file ends its request with it.
    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, this_handle, encrypt); input_index += 4;
    if (input_index != input_len) {
      System.err.println("LP_getNumLogicalPrinters: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    int[] length = new int[1];
    length[0]=0;
    if (local_handle != 0) { length[0] = -89; output = null; }
    if ((handle.server_handle.m_socket) == null) { length[0] = -88; output = null; }
    if ((length[0] == 0)) {
      if (trpc_blocking_LP_getNumLogicalPrinters_fingerprint == 1 )
        output = handle.server_handle.m_socket.trpc_call("LP_getNumLogicalPrinters", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = handle.server_handle.m_socket.trpc_call("LP_getNumLogicalPrinters", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    if (output != null) {
      output_length = output.length;
    }
    else { 
      if (length[0]>=0) length[0] = -1030;
    }
    // post->TRPC conversion of the retval:
    if (length[0] < 0 ) {
      output_length = length[0];
      if (output_length == -2 ) retval = -2;
      else if (output_length == -4 ) retval = -99;
      else if (output_length == -90 ) retval = -102;
      else if (output_length == -1027 ) retval = -103;
      else if (output_length == -1030 ) retval = -10;
      else if (output_length == -1035 ) retval = -60;
      else if (output_length == -89 ) retval = -41;
      else if (output_length == -88 ) retval = -12;
      else if (output_length == -87 ) retval = -24;
      else retval = -100;
    }

    if (output_length >= 0) {

      // Example reply of 9 bytes: 4 code bytes, a presence byte 0x10, then a 4-byte count of 3.
      // output_index ends at 9, num_LPs[0] becomes 3 and the remote code is returned.
      retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt);
      output_index += 4;

    // Reply layout after the return code: a presence byte, then a 4-byte count if that byte is
    // non-zero.
    if (num_LPs != null) {
    // With a zero presence byte the count is not written, num_LPs[0] keeps its old value, and
    // output_index moves by one byte only.
    if (output[output_index++] == 0) { local_handle = 0; }
    else {
      num_LPs[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt); output_index+= 4;
    }
    }
    else if (output[output_index++]!=0) output_index += 4;
    if (output_index != output_length) {
      System.err.println("LP_getNumLogicalPrinters: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
      retval = -3;
    }
    }
    }
    return(retval);
  }
  /**
   * getNumLogicalPrinters keeps its own cache field, so a refusal cached for this call does not
   * affect the other calls.
   */
  private int trpc_blocking_LP_getNumLogicalPrinters_fingerprint=-1;
  /**
   * Worker for the count. It holds the caller's array, which the blocking call fills in place.
   */
  public static class trpc_nonblocking_LP_getNumLogicalPrinters extends Thread {
    HarmonySessionHandle handle;
    int[] numLogicalPrinters;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_getNumLogicalPrinters(HarmonyLP the_parent, HarmonySessionHandle handle_l, int[] numLogicalPrinters_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_getNumLogicalPrinters_thread");
      parent=the_parent;  
      handle=handle_l;
      numLogicalPrinters=numLogicalPrinters_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    /**
     * free clears handle and ticket but leaves numLogicalPrinters set, so the worker keeps the
     * caller's array reachable until the worker object itself is dropped.
     */
    public void free(){
      handle = null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_getNumLogicalPrinters(handle, numLogicalPrinters, nbticket);
      else ret_rc = (new BridgeLP()).getNumLogicalPrinters(handle, numLogicalPrinters, nbticket);
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * Public wrapper for the count. The synchronous TRPC case waits on a private ticket, and the
   * ticket case queues the worker through addFunction.
   */
  public int getNumLogicalPrinters(HarmonySessionHandle handle, int[] numLogicalPrinters, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    if (handle.server_handle != null) {
      if ((handle.server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // In the backwards synchronous case no worker is made, and BridgeLP receives the caller's
        // array and a null ticket on this thread.
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().getNumLogicalPrinters(handle, numLogicalPrinters, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_getNumLogicalPrinters start_me = new trpc_nonblocking_LP_getNumLogicalPrinters(this, handle, numLogicalPrinters, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        ticket.server_handle=handle.server_handle;
        trpc_nonblocking_LP_getNumLogicalPrinters start_me = new trpc_nonblocking_LP_getNumLogicalPrinters(this, handle, numLogicalPrinters, ticket, trpc_use_backwards);
        // The ticket-case worker is queued on the server handle rather than started as a thread,
        // and this method returns 0 before it runs.
        handle.server_handle.addFunction(start_me);
        retval = trpc_retval;
        ticket = null;
      }
    }

    return retval;
  }

  /**
   * Request flags are sent as count first, then names, then the secure_handle. The reply mirrors
   * this order: code, count block, names block.
   */
  public int trpc_blocking_LP_getLogicalPrinterNameList(HarmonySessionHandle handle, byte[][][] logicalPrinterNames, int[] numLogicalPrinters, HarmonyNBTicket ticket){
    int base_len = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int retval = 0;
    byte tag;
    int local_handle = 0;
    HarmonyServerHandle this_handle = handle.server_handle;
    String decision_guess = "155054734cc3f318a446460478b79d42";
    String decision_guess_response = "0e144bbd7282334148d5b39a86499206";
    if (trpc_blocking_LP_getLogicalPrinterNameList_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_LP_getLogicalPrinterNameList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(decision_guess, decision_guess_response);
    }
    if (trpc_blocking_LP_getLogicalPrinterNameList_fingerprint==0) return (-99);
    if (trpc_blocking_LP_getLogicalPrinterNameList_fingerprint==-2) trpc_blocking_LP_getLogicalPrinterNameList_fingerprint = -1;

    tag = (byte)0x10;
    if (handle.server_handle==null){ return (-12); };
    synchronized (this_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    int trpc_version = handle.server_handle.trpc_version;  
    int encrypt = handle.server_handle.encrypt;  
    boolean zero_term = handle.server_handle.zero_terminator;  


    base_len = 0;
    {
      // The name-list request is 6 bytes: presence flags for the count and for the names holder,
      // then the 4-byte secure_handle.
      int array_len = 0;
      base_len+=4;	// secure_handle
      base_len++;
      base_len++;
      base_len += array_len;
    }
    int input_len = base_len;
    if (input_len > 0) input = new byte[input_len];
    // The flag order here must match the order in which the reply blocks are read below.
    if (numLogicalPrinters == null) input[input_index++] = 0;
    else input[input_index++] = 0x10;
    if (logicalPrinterNames == null) input[input_index++] = 0;
    else input[input_index++] = 0x10;
    // The secure_handle comes after both flags, matching the rule that it is written last.
    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, this_handle, encrypt); input_index += 4;
    if (input_index != input_len) {
      System.err.println("LP_getLogicalPrinterNameList: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    int[] length = new int[1];
    length[0]=0;
    if (local_handle != 0) { length[0] = -89; output = null; }
    if ((handle.server_handle.m_socket) == null) { length[0] = -88; output = null; }
    if ((length[0] == 0)) {
      if (trpc_blocking_LP_getLogicalPrinterNameList_fingerprint == 1 )
        output = handle.server_handle.m_socket.trpc_call("LP_getLogicalPrinterNameList", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = handle.server_handle.m_socket.trpc_call("LP_getLogicalPrinterNameList", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    if (output != null) {
      output_length = output.length;
    }
    else { 
      if (length[0]>=0) length[0] = -1030;
    }
    // post->TRPC conversion of the retval:
    if (length[0] < 0 ) {
      output_length = length[0];
      if (output_length == -2 ) retval = -2;
      else if (output_length == -4 ) retval = -99;
      else if (output_length == -90 ) retval = -102;
      else if (output_length == -1027 ) retval = -103;
      else if (output_length == -1030 ) retval = -10;
      else if (output_length == -1035 ) retval = -60;
      else if (output_length == -89 ) retval = -41;
      else if (output_length == -88 ) retval = -12;
      else if (output_length == -87 ) retval = -24;
      else retval = -100;
    }

    if (output_length >= 0) {

      // Example at version 2 or later with two names: 4 code bytes, count flag and 4 count bytes,
      // names flag, then per name one tag byte and the bytes that bufferToString reports.
      retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt);
      output_index += 4;

    if (numLogicalPrinters != null) {
    // A zero presence byte makes only the local reference null. The caller's array is left as it
    // was.
    if (output[output_index++] == 0) { numLogicalPrinters = null; }
    else {
      numLogicalPrinters[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt); output_index+= 4;
    }
    }
    else if (output[output_index++]!=0) output_index += 4;
    if (logicalPrinterNames != null) {
      // A zero names flag stores null in names[0] and reads no entries, so output_index moves by
      // one byte only.
      if (output[output_index++]==0) {logicalPrinterNames[0] = null;}
      else {

        // The names array is sized from the count just decoded. A count of 0 or less leaves
        // names[0] null and reads no strings.
        if( numLogicalPrinters[0]>0 ) logicalPrinterNames[0] = new byte[numLogicalPrinters[0]][]; 
      else logicalPrinterNames[0] = null;
      int i;
      for(i=0;i<(numLogicalPrinters[0]);i++) {}
      // The loop reads one entry per decoded count and does not compare output_index with
      // output_length. A reply shorter than the count implies shows up as an exception from the
      // decoder or as -3 at the size check.
      for(i=0;i<(numLogicalPrinters[0]);i++) {
        // Each entry has its own tag byte only from version 2. Before that, tag still holds 0x10
        // from the start of the method, so every entry is decoded as a string.
        if(trpc_version >= 2) tag = output[output_index++];
        // A zero tag stores a null entry and consumes no string bytes, so the next entry's tag
        // follows right after it.
        if(tag == 0) logicalPrinterNames[0][i]=null;
        else{
          int[] str_len_array = new int[1];
          // bufferToString reports the bytes it consumed through str_len_array. zero_term comes
          // from the server handle, so the step size depends on that setting.
          logicalPrinterNames[0][i] = EFRPCUtility.bufferToString(output, output_index, zero_term, trpc_version, this_handle, str_len_array, encrypt); output_index += str_len_array[0];
        }
      }
      }
    }
    else if(output[output_index++]!=0){
      int i;
      for(i=0;i<(numLogicalPrinters[0]);i++) {
        if(trpc_version >= 2) tag = output[output_index++];
        if(tag == 0) {}
        else{
          int[] str_len_array = new int[1];
          output_index += str_len_array[0];
        }
      }
    }
    // Any difference between the bytes the decoders consumed and the reply length turns the result
    // into -3, even when the remote code was 0.
    if (output_index != output_length) {
      System.err.println("LP_getLogicalPrinterNameList: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
      retval = -3;
    }
    }
    }
    return(retval);
  }
  private int trpc_blocking_LP_getLogicalPrinterNameList_fingerprint=-1;
  /**
   * Worker for the name list. names and num_names are the caller's holders and are filled in
   * place.
   */
  public static class trpc_nonblocking_LP_getLogicalPrinterNameList extends Thread {
    HarmonySessionHandle handle;
    byte[][][] names;
    int[] num_names;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_getLogicalPrinterNameList(HarmonyLP the_parent, HarmonySessionHandle handle_l, byte[][][] names_l, int[] num_names_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_getLogicalPrinterNameList_thread");
      parent=the_parent;  
      handle=handle_l;
      names=names_l;
      num_names=num_names_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    /**
     * free clears names but not num_names, so the count array stays referenced by the worker.
     */
    public void free(){
      handle = null;
      names=null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_getLogicalPrinterNameList(handle, names, num_names, nbticket);
      else ret_rc = (new BridgeLP()).getLogicalPrinterNameList(handle, names, num_names, nbticket);
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * Public wrapper for the name list. names and num_names are passed through to the worker
   * unchanged.
   */
  public int getLogicalPrinterNameList(HarmonySessionHandle handle, byte[][][] names, int[] num_names, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    if (handle.server_handle != null) {
      if ((handle.server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // With a backwards handle and no ticket, both holders go straight to BridgeLP on the
        // caller's thread.
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().getLogicalPrinterNameList(handle, names, num_names, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_getLogicalPrinterNameList start_me = new trpc_nonblocking_LP_getLogicalPrinterNameList(this, handle, names, num_names, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        ticket.server_handle=handle.server_handle;
        trpc_nonblocking_LP_getLogicalPrinterNameList start_me = new trpc_nonblocking_LP_getLogicalPrinterNameList(this, handle, names, num_names, ticket, trpc_use_backwards);
        handle.server_handle.addFunction(start_me);
        retval = trpc_retval;
        ticket = null;
      }
    }

    return retval;
  }

  /**
   * Same layout as the name list, with a third block of attribute structs. Flags are sent as
   * count, names, LPs, then the secure_handle.
   */
  public int trpc_blocking_LP_getLogicalPrinterAttributesList(HarmonySessionHandle handle, HarmonyAttributes[][] LPs, byte[][][] names, int[] num_LPs, HarmonyNBTicket ticket){
    int base_len = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int retval = 0;
    byte tag;
    int local_handle = 0;
    HarmonyServerHandle this_handle = handle.server_handle;
    String decision_guess = "986fe5eaabf53c07df2abbfa4f366ebc";
    String decision_guess_response = "695ac6582fbee1645060fea9eb4559f5";
    if (trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(decision_guess, decision_guess_response);
    }
    if (trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint==0) return (-99);
    if (trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint==-2) trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint = -1;

    tag = (byte)0x10;
    if (handle.server_handle==null){ return (-12); };
    synchronized (this_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    int trpc_version = handle.server_handle.trpc_version;  
    int encrypt = handle.server_handle.encrypt;  
    boolean zero_term = handle.server_handle.zero_terminator;  


    base_len = 0;
    {
      int array_len = 0;
      // The attribute-list request is 7 bytes: three presence flags for count, names and LPs, then
      // the 4-byte secure_handle.
      base_len+=4;	// secure_handle
      base_len++;
      base_len++;
      base_len++;
      base_len += array_len;
    }
    int input_len = base_len;
    if (input_len > 0) input = new byte[input_len];
    if (num_LPs == null) input[input_index++] = 0;
    else input[input_index++] = 0x10;
    if (names == null) input[input_index++] = 0;
    else input[input_index++] = 0x10;
    if (LPs == null) input[input_index++] = 0;
    else input[input_index++] = 0x10;
    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, this_handle, encrypt); input_index += 4;
    if (input_index != input_len) {
      System.err.println("LP_getLogicalPrinterAttributesList: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    int[] length = new int[1];
    length[0]=0;
    if (local_handle != 0) { length[0] = -89; output = null; }
    if ((handle.server_handle.m_socket) == null) { length[0] = -88; output = null; }
    if ((length[0] == 0)) {
      if (trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint == 1 )
        output = handle.server_handle.m_socket.trpc_call("LP_getLogicalPrinterAttributesList", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = handle.server_handle.m_socket.trpc_call("LP_getLogicalPrinterAttributesList", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    if (output != null) {
      output_length = output.length;
    }
    else { 
      if (length[0]>=0) length[0] = -1030;
    }
    // post->TRPC conversion of the retval:
    if (length[0] < 0 ) {
      output_length = length[0];
      if (output_length == -2 ) retval = -2;
      else if (output_length == -4 ) retval = -99;
      else if (output_length == -90 ) retval = -102;
      else if (output_length == -1027 ) retval = -103;
      else if (output_length == -1030 ) retval = -10;
      else if (output_length == -1035 ) retval = -60;
      else if (output_length == -89 ) retval = -41;
      else if (output_length == -88 ) retval = -12;
      else if (output_length == -87 ) retval = -24;
      else retval = -100;
    }

    if (output_length >= 0) {

      // Example for one entry at version 2 or later: 4 code bytes, count flag and 4 count bytes,
      // names flag, one name tag and its string, LPs flag, one struct tag and the struct's bytes.
      retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt);
      output_index += 4;

    if (num_LPs != null) {
    if (output[output_index++] == 0) { num_LPs = null; }
    else {
      num_LPs[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt); output_index+= 4;
    }
    }
    else if (output[output_index++]!=0) output_index += 4;
    if (names != null) {
      // A zero names flag stores null in names[0]. Otherwise names[0] gets a new array, and any
      // array the caller left there is dropped.
      if (output[output_index++]==0) {names[0] = null;}
      else {

        if( num_LPs[0]>0 ) names[0] = new byte[num_LPs[0]][]; 
      else names[0] = null;
      int i;
      for(i=0;i<(num_LPs[0]);i++) {}
      for(i=0;i<(num_LPs[0]);i++) {
        if(trpc_version >= 2) tag = output[output_index++];
        if(tag == 0) names[0][i]=null;
        else{
          int[] str_len_array = new int[1];
          // Each name is decoded with the zero_term and encrypt values copied at the start, so the
          // step taken depends on those settings of the server handle.
          names[0][i] = EFRPCUtility.bufferToString(output, output_index, zero_term, trpc_version, this_handle, str_len_array, encrypt); output_index += str_len_array[0];
        }
      }
      }
    }
    else if(output[output_index++]!=0){
      int i;
      for(i=0;i<(num_LPs[0]);i++) {
        if(trpc_version >= 2) tag = output[output_index++];
        if(tag == 0) {}
        else{
          int[] str_len_array = new int[1];
          output_index += str_len_array[0];
        }
      }
    }
    // The LPs block comes last in the reply, so output_index must already stand past every name
    // before the first struct tag is read.
    if (LPs != null) {
      if (output[output_index++]==0) {LPs[0] = null;}
      else {

        // The attribute array is sized from the decoded count. A count of 0 or less leaves LPs[0]
        // null and decodes nothing.
        if( num_LPs[0]>0 ) LPs[0] = new HarmonyAttributes[num_LPs[0]]; 
      else LPs[0] = null;
      int i;
      // Every slot is first filled with an empty HarmonyAttributes, so entries are never left
      // unset. Each tagged entry is then replaced with a new decoded object.
      for(i=0;i<(num_LPs[0]);i++) LPs[0][i] = new HarmonyAttributes();
      for(i=0;i<(num_LPs[0]);i++) {
        if(trpc_version >= 2) tag = output[output_index++];
        // An entry with a zero tag is stored as null, overwriting the empty placeholder.
        if(tag == 0) LPs[0][i]=null;
        else{
          // Here the decoder gets 0 and 6 as its extra arguments, while the branch for a null LPs
          // passes 1 and 6.
          LPs[0][i] = new HarmonyAttributes();
          // The struct decoder returns the index just past what it consumed, so the running index
          // is taken from its result.
          output_index = LPs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(LPs[0][i], zero_term, trpc_version, output, output_index, 0, 6, this_handle, encrypt);
        }
      }
      }
    }
    else if(output[output_index++]!=0){
      int i;
      for(i=0;i<(num_LPs[0]);i++) {
        if(trpc_version >= 2) tag = output[output_index++];
        if(tag == 0) {}
        else{
          output_index = LPs[0][i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(LPs[0][i], zero_term, trpc_version, output, output_index, 1, 6, this_handle, encrypt);
        }
      }
    }
    // A struct decoder that consumes more or fewer bytes than the reply holds is caught here as
    // -3.
    if (output_index != output_length) {
      System.err.println("LP_getLogicalPrinterAttributesList: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
      retval = -3;
    }
    }
    }
    return(retval);
  }
  /**
   * The attribute-list cache is separate from the name-list cache, even though both calls share a
   * reply layout up to the LPs block.
   */
  private int trpc_blocking_LP_getLogicalPrinterAttributesList_fingerprint=-1;
  public static class trpc_nonblocking_LP_getLogicalPrinterAttributesList extends Thread {
    HarmonySessionHandle handle;
    HarmonyAttributes[][] attributes;
    byte[][][] names;
    int[] num_lps;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_getLogicalPrinterAttributesList(HarmonyLP the_parent, HarmonySessionHandle handle_l, HarmonyAttributes[][] attributes_l, byte[][][] names_l, int[] num_lps_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_getLogicalPrinterAttributesList_thread");
      parent=the_parent;  
      handle=handle_l;
      attributes=attributes_l;
      names=names_l;
      num_lps=num_lps_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    /**
     * free clears attributes and names but leaves num_lps set.
     */
    public void free(){
      handle = null;
      attributes=null;
      names=null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_getLogicalPrinterAttributesList(handle, attributes, names, num_lps, nbticket);
      else ret_rc = (new BridgeLP()).getLogicalPrinterAttributesList(handle, attributes, names, num_lps, nbticket);
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * Public wrapper for the attribute list. The four out parameters are passed through as given.
   */
  public int getLogicalPrinterAttributesList(HarmonySessionHandle handle, HarmonyAttributes[][] attributes, byte[][][] names, int[] num_names, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    if (handle.server_handle != null) {
      if ((handle.server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // The backwards synchronous case passes all three holders to BridgeLP with a null ticket
        // on the caller's thread.
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().getLogicalPrinterAttributesList(handle, attributes, names, num_names, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_getLogicalPrinterAttributesList start_me = new trpc_nonblocking_LP_getLogicalPrinterAttributesList(this, handle, attributes, names, num_names, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        ticket.server_handle=handle.server_handle;
        trpc_nonblocking_LP_getLogicalPrinterAttributesList start_me = new trpc_nonblocking_LP_getLogicalPrinterAttributesList(this, handle, attributes, names, num_names, ticket, trpc_use_backwards);
        handle.server_handle.addFunction(start_me);
        retval = trpc_retval;
        ticket = null;
      }
    }

    return retval;
  }

  /**
   * The request carries the LP struct, then name, then the secure_handle. The reply is only the
   * 4-byte return code.
   */
  public int trpc_blocking_LP_create(HarmonySessionHandle handle, byte[] name, HarmonyAttributes LP, HarmonyNBTicket ticket){
    int base_len = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int retval = 0;
    byte tag;
    int local_handle = 0;
    HarmonyServerHandle this_handle = handle.server_handle;
    String decision_guess = "7846847ef12e8eff48ea47cf7b475ad9";
    String decision_guess_response = "6ffaa3c3301272727c71b08cd20e2fee";
    if (trpc_blocking_LP_create_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_LP_create_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(decision_guess, decision_guess_response);
    }
    if (trpc_blocking_LP_create_fingerprint==0) return (-99);
    if (trpc_blocking_LP_create_fingerprint==-2) trpc_blocking_LP_create_fingerprint = -1;

    tag = (byte)0x10;
    if (handle.server_handle==null){ return (-12); };
    synchronized (this_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    int trpc_version = handle.server_handle.trpc_version;  
    int encrypt = handle.server_handle.encrypt;  
    boolean zero_term = handle.server_handle.zero_terminator;  


    // Worked size for create: name "lp" and a struct tallied at 12 bytes give 4 + 1 + 3 + 1 + 12 =
    // 21 bytes.
    base_len = 0;
    {
      int array_len = 0;
      base_len+=4;	// secure_handle
      base_len++;
      if (name != null) base_len += EFRPCUtility.bytestrlen(name) + 1;
      base_len++;
      // The struct size counted here must equal what the encoder writes below, or the size check
      // reports a mismatch.
      if (LP != null) base_len += LP.trpc_CLIENT_tally_struct_HarmonyAttributes_size(LP, trpc_version);
      base_len += array_len;
    }
    int input_len = base_len;
    if (input_len > 0) input = new byte[input_len];
    if (LP == null) input[input_index++] = 0;
    else {
      input[input_index++] = 0x10;
      // The struct encoder returns the index past its last byte, and the name is written from that
      // index.
      input_index = LP.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(LP, trpc_version, input, input_index, this_handle, encrypt);
    }
    if (name == null) input[input_index++] = 0;
    else {
      input[input_index++] = 0x10;
      int strlen;
      strlen = EFRPCUtility.bytestrlen(name);
      System.arraycopy(name, 0, input, input_index, strlen);
      // Unlike openSession, this rule never forces encryption. The string is encrypted only from
      // version 10 and only when encrypt is exactly 1, so version 12 with encrypt 0 goes out
      // plain.
      if (trpc_version < 10 || encrypt != 1) {
        input_index += strlen; 	// past the string
        input[input_index++] = 0;	// null-terminate
      }
      else {
        int i;
        int upTo = input_index + strlen;	// the terminator is encrypted too
        // The terminator is placed before the encryption loop so that it is encrypted together
        // with the name, as in every string writer in this file.
        input[input_index + strlen] = 0;
        for (i = input_index; i < (upTo + 1); i++)
          input[i] = EFRPCUtility.encryptByte(input[i],this_handle);

        input_index += strlen+1;
      }
    }
    // In every request built in this file the secure_handle is written last.
    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, this_handle, encrypt); input_index += 4;
    if (input_index != input_len) {
      System.err.println("LP_create: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    int[] length = new int[1];
    length[0]=0;
    if (local_handle != 0) { length[0] = -89; output = null; }
    if ((handle.server_handle.m_socket) == null) { length[0] = -88; output = null; }
    if ((length[0] == 0)) {
      if (trpc_blocking_LP_create_fingerprint == 1 )
        output = handle.server_handle.m_socket.trpc_call("LP_create", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = handle.server_handle.m_socket.trpc_call("LP_create", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    if (output != null) {
      output_length = output.length;
    }
    else { 
      if (length[0]>=0) length[0] = -1030;
    }
    // post->TRPC conversion of the retval:
    if (length[0] < 0 ) {
      output_length = length[0];
      if (output_length == -2 ) retval = -2;
      else if (output_length == -4 ) retval = -99;
      else if (output_length == -90 ) retval = -102;
      else if (output_length == -1027 ) retval = -103;
      else if (output_length == -1030 ) retval = -10;
      else if (output_length == -1035 ) retval = -60;
      else if (output_length == -89 ) retval = -41;
      else if (output_length == -88 ) retval = -12;
      else if (output_length == -87 ) retval = -24;
      else retval = -100;
    }

    if (output_length >= 0) {

      // LP_create returns no out values, so any reply longer than 4 bytes ends as -3.
      retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt);
      output_index += 4;

    if (output_index != output_length) {
      System.err.println("LP_create: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
      retval = -3;
    }
    }
    }
    return(retval);
  }
  private int trpc_blocking_LP_create_fingerprint=-1;
  /**
   * Worker for create. It holds the name bytes and the attribute struct until run passes them on.
   */
  public static class trpc_nonblocking_LP_create extends Thread {
    HarmonySessionHandle handle;
    byte[] name;
    HarmonyAttributes LP;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_create(HarmonyLP the_parent, HarmonySessionHandle handle_l, byte[] name_l, HarmonyAttributes LP_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_create_thread");
      parent=the_parent;  
      handle=handle_l;
      name=name_l;
      LP=LP_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    /**
     * free clears name and LP as well as the handle and ticket. parent stays set.
     */
    public void free(){
      handle = null;
      name=null;
      LP=null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_create(handle, name, LP, nbticket);
      else ret_rc = (new BridgeLP()).create(handle, name, LP, nbticket);
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * Public wrapper for create. A backwards server handle sends the call to BridgeLP with the same
   * arguments.
   */
  public int create(HarmonySessionHandle handle, byte[] name, HarmonyAttributes LP, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    if (handle.server_handle != null) {
      if ((handle.server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // The backwards synchronous case calls BridgeLP.create with the caller's name and struct
        // and returns its result directly.
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().create(handle, name, LP, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_create start_me = new trpc_nonblocking_LP_create(this, handle, name, LP, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        ticket.server_handle=handle.server_handle;
        trpc_nonblocking_LP_create start_me = new trpc_nonblocking_LP_create(this, handle, name, LP, ticket, trpc_use_backwards);
        handle.server_handle.addFunction(start_me);
        retval = trpc_retval;
        ticket = null;
      }
    }

    return retval;
  }

  /**
   * The request is the LP name followed by the secure_handle. The reply is the return code only.
   */
  public int trpc_blocking_LP_delete(HarmonySessionHandle handle, byte[] LP_name, HarmonyNBTicket ticket){
    int base_len = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int retval = 0;
    byte tag;
    int local_handle = 0;
    HarmonyServerHandle this_handle = handle.server_handle;
    String decision_guess = "fa3978f679b973da001c6776b92be0b6";
    String decision_guess_response = "d19720980bcefff0436dda64cd7c8fa6";
    if (trpc_blocking_LP_delete_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_LP_delete_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(decision_guess, decision_guess_response);
    }
    if (trpc_blocking_LP_delete_fingerprint==0) return (-99);
    if (trpc_blocking_LP_delete_fingerprint==-2) trpc_blocking_LP_delete_fingerprint = -1;

    tag = (byte)0x10;
    if (handle.server_handle==null){ return (-12); };
    synchronized (this_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    int trpc_version = handle.server_handle.trpc_version;  
    int encrypt = handle.server_handle.encrypt;  
    boolean zero_term = handle.server_handle.zero_terminator;  


    // Worked size for delete: LP_name "ab" gives 4 + 1 + 3 = 8 bytes, or 5 bytes with a null name.
    base_len = 0;
    {
      int array_len = 0;
      base_len+=4;	// secure_handle
      base_len++;
      if (LP_name != null) base_len += EFRPCUtility.bytestrlen(LP_name) + 1;
      base_len += array_len;
    }
    int input_len = base_len;
    if (input_len > 0) input = new byte[input_len];
    // A null LP_name sends one 0 flag byte and the secure_handle is still written, so the request
    // always goes out.
    if (LP_name == null) input[input_index++] = 0;
    else {
      input[input_index++] = 0x10;
      int strlen;
      strlen = EFRPCUtility.bytestrlen(LP_name);
      System.arraycopy(LP_name, 0, input, input_index, strlen);
      // delete uses create's rule: version 12 with encrypt 0 sends the name plain, unlike
      // openSession.
      if (trpc_version < 10 || encrypt != 1) {
        input_index += strlen; 	// past the string
        input[input_index++] = 0;	// null-terminate
      }
      else {
        int i;
        int upTo = input_index + strlen;	// the terminator is encrypted too
        input[input_index + strlen] = 0;
        for (i = input_index; i < (upTo + 1); i++)
          input[i] = EFRPCUtility.encryptByte(input[i],this_handle);

        input_index += strlen+1;
      }
    }
    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, this_handle, encrypt); input_index += 4;
    if (input_index != input_len) {
      System.err.println("LP_delete: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    int[] length = new int[1];
    length[0]=0;
    if (local_handle != 0) { length[0] = -89; output = null; }
    if ((handle.server_handle.m_socket) == null) { length[0] = -88; output = null; }
    if ((length[0] == 0)) {
      if (trpc_blocking_LP_delete_fingerprint == 1 )
        output = handle.server_handle.m_socket.trpc_call("LP_delete", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = handle.server_handle.m_socket.trpc_call("LP_delete", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    if (output != null) {
      output_length = output.length;
    }
    else { 
      if (length[0]>=0) length[0] = -1030;
    }
    // post->TRPC conversion of the retval:
    if (length[0] < 0 ) {
      output_length = length[0];
      if (output_length == -2 ) retval = -2;
      else if (output_length == -4 ) retval = -99;
      else if (output_length == -90 ) retval = -102;
      else if (output_length == -1027 ) retval = -103;
      else if (output_length == -1030 ) retval = -10;
      else if (output_length == -1035 ) retval = -60;
      else if (output_length == -89 ) retval = -41;
      else if (output_length == -88 ) retval = -12;
      else if (output_length == -87 ) retval = -24;
      else retval = -100;
    }

    if (output_length >= 0) {

      // LP_delete returns only the code, so a reply of exactly 4 bytes is needed to keep the
      // remote code.
      retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt);
      output_index += 4;

    if (output_index != output_length) {
      System.err.println("LP_delete: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
      retval = -3;
    }
    }
    }
    return(retval);
  }
  private int trpc_blocking_LP_delete_fingerprint=-1;
  /**
   * Worker for delete. It holds the name until run passes it on, and free clears it afterwards.
   */
  public static class trpc_nonblocking_LP_delete extends Thread {
    HarmonySessionHandle handle;
    byte[] LP_name;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_delete(HarmonyLP the_parent, HarmonySessionHandle handle_l, byte[] LP_name_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_delete_thread");
      parent=the_parent;  
      handle=handle_l;
      LP_name=LP_name_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    public void free(){
      handle = null;
      LP_name=null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_delete(handle, LP_name, nbticket);
      else ret_rc = (new BridgeLP()).delete(handle, LP_name, nbticket);
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * Public wrapper for delete, dispatched the same way as create.
   */
  public int delete(HarmonySessionHandle handle, byte[] LP_name, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    if (handle.server_handle != null) {
      if ((handle.server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // The backwards synchronous case calls BridgeLP.delete on the caller's thread.
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().delete(handle, LP_name, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_delete start_me = new trpc_nonblocking_LP_delete(this, handle, LP_name, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        ticket.server_handle=handle.server_handle;
        trpc_nonblocking_LP_delete start_me = new trpc_nonblocking_LP_delete(this, handle, LP_name, ticket, trpc_use_backwards);
        handle.server_handle.addFunction(start_me);
        retval = trpc_retval;
        ticket = null;
      }
    }

    return retval;
  }

  /**
   * A null LP array marks the call as local, so no request is sent and the result is -41.
   */
  public int trpc_blocking_LP_getAttributes(HarmonySessionHandle handle, byte[] LP_name, HarmonyAttributes[] LP, HarmonyNBTicket ticket){
    int base_len = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int retval = 0;
    byte tag;
    int local_handle = 0;
    HarmonyServerHandle this_handle = handle.server_handle;
    String decision_guess = "05dbe84537d7b678ca197851394e257d";
    String decision_guess_response = "37991bf0df208dadd470cbffd3d6e7a1";
    if (trpc_blocking_LP_getAttributes_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_LP_getAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(decision_guess, decision_guess_response);
    }
    if (trpc_blocking_LP_getAttributes_fingerprint==0) return (-99);
    if (trpc_blocking_LP_getAttributes_fingerprint==-2) trpc_blocking_LP_getAttributes_fingerprint = -1;

    tag = (byte)0x10;
    if (handle.server_handle==null){ return (-12); };
    synchronized (this_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    int trpc_version = handle.server_handle.trpc_version;  
    int encrypt = handle.server_handle.encrypt;  
    boolean zero_term = handle.server_handle.zero_terminator;  


    base_len = 0;
    {
      int array_len = 0;
      // Worked size for getAttributes: LP_name "p1" gives 4 + 1 + 3 + 1 = 9 bytes.
      base_len+=4;	// secure_handle
      base_len++;
      if (LP_name != null) base_len += EFRPCUtility.bytestrlen(LP_name) + 1;
      base_len++;
      base_len += array_len;
    }
    int input_len = base_len;
    if (input_len > 0) input = new byte[input_len];
    // The flag for the out struct goes first, then the name, then the secure_handle.
    if (LP == null) { local_handle = 1; input[input_index++] = 0; }
    else input[input_index++] = 0x10;
    if (LP_name == null) input[input_index++] = 0;
    else {
      input[input_index++] = 0x10;
      int strlen;
      strlen = EFRPCUtility.bytestrlen(LP_name);
      System.arraycopy(LP_name, 0, input, input_index, strlen);
      if (trpc_version < 10 || encrypt != 1) {
        input_index += strlen; 	// past the string
        input[input_index++] = 0;	// null-terminate
      }
      else {
        int i;
        int upTo = input_index + strlen;	// the terminator is encrypted too
        input[input_index + strlen] = 0;
        for (i = input_index; i < (upTo + 1); i++)
          input[i] = EFRPCUtility.encryptByte(input[i],this_handle);

        input_index += strlen+1;
      }
    }
    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, this_handle, encrypt); input_index += 4;
    if (input_index != input_len) {
      System.err.println("LP_getAttributes: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    int[] length = new int[1];
    length[0]=0;
    // Here local_handle can be 1, set above when LP is null. That call ends with -41, unless the
    // socket is also missing, in which case the next line overrides it to -88 and the result is
    // -12.
    if (local_handle != 0) { length[0] = -89; output = null; }
    if ((handle.server_handle.m_socket) == null) { length[0] = -88; output = null; }
    if ((length[0] == 0)) {
      if (trpc_blocking_LP_getAttributes_fingerprint == 1 )
        output = handle.server_handle.m_socket.trpc_call("LP_getAttributes", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = handle.server_handle.m_socket.trpc_call("LP_getAttributes", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    if (output != null) {
      output_length = output.length;
    }
    else { 
      if (length[0]>=0) length[0] = -1030;
    }
    // post->TRPC conversion of the retval:
    if (length[0] < 0 ) {
      output_length = length[0];
      if (output_length == -2 ) retval = -2;
      else if (output_length == -4 ) retval = -99;
      else if (output_length == -90 ) retval = -102;
      else if (output_length == -1027 ) retval = -103;
      else if (output_length == -1030 ) retval = -10;
      else if (output_length == -1035 ) retval = -60;
      else if (output_length == -89 ) retval = -41;
      else if (output_length == -88 ) retval = -12;
      else if (output_length == -87 ) retval = -24;
      else retval = -100;
    }

    if (output_length >= 0) {

      // The reply holds the 4-byte code, a presence byte and, when that byte is non-zero, the
      // encoded struct.
      retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt);
      output_index += 4;

    if (LP != null) {
    // A zero presence byte stores null in LP[0]. Otherwise a fresh HarmonyAttributes is decoded
    // into LP[0].
    if (output[output_index++] == 0) { LP[0] = null; }
    else {
      // LP[0] is replaced with a new object rather than filled in place, so a struct the caller
      // stored there beforehand is not changed.
      LP[0] = new HarmonyAttributes();
      output_index = LP[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(LP[0], zero_term, trpc_version, output, output_index, 0, 6, this_handle, encrypt);
    }
    }
    else if (output[output_index++]!=0) {
      output_index = LP[0].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(LP[0], zero_term, trpc_version, output, output_index, 1, 6, this_handle, encrypt);
    }
    if (output_index != output_length) {
      System.err.println("LP_getAttributes: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
      retval = -3;
    }
    }
    }
    return(retval);
  }
  private int trpc_blocking_LP_getAttributes_fingerprint=-1;
  public static class trpc_nonblocking_LP_getAttributes extends Thread {
    HarmonySessionHandle handle;
    byte[] LP_name;
    HarmonyAttributes[] LP;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_getAttributes(HarmonyLP the_parent, HarmonySessionHandle handle_l, byte[] LP_name_l, HarmonyAttributes[] LP_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_getAttributes_thread");
      parent=the_parent;  
      handle=handle_l;
      LP_name=LP_name_l;
      LP=LP_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    public void free(){
      handle = null;
      LP_name=null;
      LP=null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      // The caller's one-slot array is handed to whichever path runs, and the decoded struct lands
      // in its first slot.
      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_getAttributes(handle, LP_name, LP, nbticket);
      else ret_rc = (new BridgeLP()).getAttributes(handle, LP_name, LP, nbticket);
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * Public wrapper for reading attributes. The result struct arrives in LP[0].
   */
  public int getAttributes(HarmonySessionHandle handle, byte[] LP_name, HarmonyAttributes[] LP, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    if (handle.server_handle != null) {
      if ((handle.server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // The backwards synchronous case passes the caller's array to BridgeLP.getAttributes
        // directly.
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().getAttributes(handle, LP_name, LP, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_getAttributes start_me = new trpc_nonblocking_LP_getAttributes(this, handle, LP_name, LP, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        ticket.server_handle=handle.server_handle;
        trpc_nonblocking_LP_getAttributes start_me = new trpc_nonblocking_LP_getAttributes(this, handle, LP_name, LP, ticket, trpc_use_backwards);
        handle.server_handle.addFunction(start_me);
        retval = trpc_retval;
        ticket = null;
      }
    }

    return retval;
  }

  /**
   * Same request layout as create: struct, name, secure_handle. Only the return code comes back.
   */
  public int trpc_blocking_LP_setAttributes(HarmonySessionHandle handle, byte[] LP_name, HarmonyAttributes LP, HarmonyNBTicket ticket){
    int base_len = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int retval = 0;
    byte tag;
    int local_handle = 0;
    HarmonyServerHandle this_handle = handle.server_handle;
    String decision_guess = "9f7cd9cb01afc9ad857c3fac7cb08f08";
    String decision_guess_response = "05ae9153d07fa5c5dd88281a4b9660c8";
    if (trpc_blocking_LP_setAttributes_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_LP_setAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(decision_guess, decision_guess_response);
    }
    if (trpc_blocking_LP_setAttributes_fingerprint==0) return (-99);
    if (trpc_blocking_LP_setAttributes_fingerprint==-2) trpc_blocking_LP_setAttributes_fingerprint = -1;

    tag = (byte)0x10;
    if (handle.server_handle==null){ return (-12); };
    synchronized (this_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    int trpc_version = handle.server_handle.trpc_version;  
    int encrypt = handle.server_handle.encrypt;  
    boolean zero_term = handle.server_handle.zero_terminator;  


    // Worked size for setAttributes: LP_name "x" with a struct tallied at 10 bytes gives 4 + 1 + 2
    // + 1 + 10 = 18 bytes.
    base_len = 0;
    {
      int array_len = 0;
      base_len+=4;	// secure_handle
      base_len++;
      if (LP_name != null) base_len += EFRPCUtility.bytestrlen(LP_name) + 1;
      base_len++;
      if (LP != null) base_len += LP.trpc_CLIENT_tally_struct_HarmonyAttributes_size(LP, trpc_version);
      base_len += array_len;
    }
    int input_len = base_len;
    if (input_len > 0) input = new byte[input_len];
    // Unlike getAttributes, a null LP here does not stop the send. It goes out as a single 0 flag
    // byte.
    if (LP == null) input[input_index++] = 0;
    else {
      input[input_index++] = 0x10;
      input_index = LP.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(LP, trpc_version, input, input_index, this_handle, encrypt);
    }
    if (LP_name == null) input[input_index++] = 0;
    else {
      input[input_index++] = 0x10;
      int strlen;
      strlen = EFRPCUtility.bytestrlen(LP_name);
      System.arraycopy(LP_name, 0, input, input_index, strlen);
      if (trpc_version < 10 || encrypt != 1) {
        input_index += strlen; 	// past the string
        input[input_index++] = 0;	// null-terminate
      }
      else {
        int i;
        int upTo = input_index + strlen;	// the terminator is encrypted too
        input[input_index + strlen] = 0;
        for (i = input_index; i < (upTo + 1); i++)
          input[i] = EFRPCUtility.encryptByte(input[i],this_handle);

        input_index += strlen+1;
      }
    }
    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, this_handle, encrypt); input_index += 4;
    if (input_index != input_len) {
      System.err.println("LP_setAttributes: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    int[] length = new int[1];
    length[0]=0;
    if (local_handle != 0) { length[0] = -89; output = null; }
    if ((handle.server_handle.m_socket) == null) { length[0] = -88; output = null; }
    if ((length[0] == 0)) {
      if (trpc_blocking_LP_setAttributes_fingerprint == 1 )
        output = handle.server_handle.m_socket.trpc_call("LP_setAttributes", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = handle.server_handle.m_socket.trpc_call("LP_setAttributes", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    if (output != null) {
      output_length = output.length;
    }
    else { 
      if (length[0]>=0) length[0] = -1030;
    }
    // post->TRPC conversion of the retval:
    if (length[0] < 0 ) {
      output_length = length[0];
      if (output_length == -2 ) retval = -2;
      else if (output_length == -4 ) retval = -99;
      else if (output_length == -90 ) retval = -102;
      else if (output_length == -1027 ) retval = -103;
      else if (output_length == -1030 ) retval = -10;
      else if (output_length == -1035 ) retval = -60;
      else if (output_length == -89 ) retval = -41;
      else if (output_length == -88 ) retval = -12;
      else if (output_length == -87 ) retval = -24;
      else retval = -100;
    }

    if (output_length >= 0) {

      // setAttributes returns only the code, so any extra reply byte turns it into -3.
      retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt);
      output_index += 4;

    if (output_index != output_length) {
      System.err.println("LP_setAttributes: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
      retval = -3;
    }
    }
    }
    return(retval);
  }
  private int trpc_blocking_LP_setAttributes_fingerprint=-1;
  public static class trpc_nonblocking_LP_setAttributes extends Thread {
    HarmonySessionHandle handle;
    byte[] LP_name;
    HarmonyAttributes LP;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_setAttributes(HarmonyLP the_parent, HarmonySessionHandle handle_l, byte[] LP_name_l, HarmonyAttributes LP_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_setAttributes_thread");
      parent=the_parent;  
      handle=handle_l;
      LP_name=LP_name_l;
      LP=LP_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    public void free(){
      handle = null;
      LP_name=null;
      LP=null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      // The TRPC branch sends the struct through trpc_blocking_LP_setAttributes, and BridgeLP gets
      // the same three arguments.
      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_setAttributes(handle, LP_name, LP, nbticket);
      else ret_rc = (new BridgeLP()).setAttributes(handle, LP_name, LP, nbticket);
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * Public wrapper for setting attributes, dispatched like create.
   */
  public int setAttributes(HarmonySessionHandle handle, byte[] LP_name, HarmonyAttributes LP, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    if (handle.server_handle != null) {
      if ((handle.server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // The backwards synchronous case runs BridgeLP.setAttributes on the caller's thread.
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().setAttributes(handle, LP_name, LP, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_setAttributes start_me = new trpc_nonblocking_LP_setAttributes(this, handle, LP_name, LP, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        ticket.server_handle=handle.server_handle;
        trpc_nonblocking_LP_setAttributes start_me = new trpc_nonblocking_LP_setAttributes(this, handle, LP_name, LP, ticket, trpc_use_backwards);
        handle.server_handle.addFunction(start_me);
        retval = trpc_retval;
        ticket = null;
      }
    }

    return retval;
  }

  /**
   * Sends only the secure_handle. The reply must be exactly the 4-byte return code.
   */
  public int trpc_blocking_LP_enableHiddenLogicalPrinters(HarmonySessionHandle handle, HarmonyNBTicket ticket){
    int base_len = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int retval = 0;
    byte tag;
    int local_handle = 0;
    HarmonyServerHandle this_handle = handle.server_handle;
    String decision_guess = "cdbd304115338bc9eb46bfe7eaf7801e";
    String decision_guess_response = "373950a3056a4526b5813604af470bb4";
    if (trpc_blocking_LP_enableHiddenLogicalPrinters_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_LP_enableHiddenLogicalPrinters_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(decision_guess, decision_guess_response);
    }
    if (trpc_blocking_LP_enableHiddenLogicalPrinters_fingerprint==0) return (-99);
    if (trpc_blocking_LP_enableHiddenLogicalPrinters_fingerprint==-2) trpc_blocking_LP_enableHiddenLogicalPrinters_fingerprint = -1;

    tag = (byte)0x10;
    if (handle.server_handle==null){ return (-12); };
    synchronized (this_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    int trpc_version = handle.server_handle.trpc_version;  
    int encrypt = handle.server_handle.encrypt;  
    boolean zero_term = handle.server_handle.zero_terminator;  


    // The request is only the 4-byte secure_handle, the same shape as closeSession.
    base_len = 0;
    {
      int array_len = 0;
      base_len+=4;	// secure_handle
      base_len += array_len;
    }
    int input_len = base_len;
    if (input_len > 0) input = new byte[input_len];
    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, this_handle, encrypt); input_index += 4;
    if (input_index != input_len) {
      System.err.println("LP_enableHiddenLogicalPrinters: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    int[] length = new int[1];
    length[0]=0;
    if (local_handle != 0) { length[0] = -89; output = null; }
    if ((handle.server_handle.m_socket) == null) { length[0] = -88; output = null; }
    if ((length[0] == 0)) {
      if (trpc_blocking_LP_enableHiddenLogicalPrinters_fingerprint == 1 )
        output = handle.server_handle.m_socket.trpc_call("LP_enableHiddenLogicalPrinters", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = handle.server_handle.m_socket.trpc_call("LP_enableHiddenLogicalPrinters", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    if (output != null) {
      output_length = output.length;
    }
    else { 
      if (length[0]>=0) length[0] = -1030;
    }
    // post->TRPC conversion of the retval:
    if (length[0] < 0 ) {
      output_length = length[0];
      if (output_length == -2 ) retval = -2;
      else if (output_length == -4 ) retval = -99;
      else if (output_length == -90 ) retval = -102;
      else if (output_length == -1027 ) retval = -103;
      else if (output_length == -1030 ) retval = -10;
      else if (output_length == -1035 ) retval = -60;
      else if (output_length == -89 ) retval = -41;
      else if (output_length == -88 ) retval = -12;
      else if (output_length == -87 ) retval = -24;
      else retval = -100;
    }

    if (output_length >= 0) {

      // A 4-byte reply gives the remote code. Anything longer or shorter ends as -3 once the bytes
      // it holds are decoded.
      retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt);
      output_index += 4;

    if (output_index != output_length) {
      System.err.println("LP_enableHiddenLogicalPrinters: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
      retval = -3;
    }
    }
    }
    return(retval);
  }
  private int trpc_blocking_LP_enableHiddenLogicalPrinters_fingerprint=-1;
  /**
   * Worker for enableHiddenLogicalPrinters. It holds only the session handle and ticket.
   */
  public static class trpc_nonblocking_LP_enableHiddenLogicalPrinters extends Thread {
    HarmonySessionHandle handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_enableHiddenLogicalPrinters(HarmonyLP the_parent, HarmonySessionHandle handle_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_enableHiddenLogicalPrinters_thread");
      parent=the_parent;  
      handle=handle_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    public void free(){
      handle = null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_enableHiddenLogicalPrinters(handle, nbticket);
      else ret_rc = (new BridgeLP()).enableHiddenLogicalPrinters(handle, nbticket);
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * Public wrapper. The ticket-case worker is queued through addFunction.
   */
  public int enableHiddenLogicalPrinters(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    if (handle.server_handle != null) {
      if ((handle.server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // The backwards synchronous case calls BridgeLP.enableHiddenLogicalPrinters on the
        // caller's thread.
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().enableHiddenLogicalPrinters(handle, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_enableHiddenLogicalPrinters start_me = new trpc_nonblocking_LP_enableHiddenLogicalPrinters(this, handle, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        ticket.server_handle=handle.server_handle;
        trpc_nonblocking_LP_enableHiddenLogicalPrinters start_me = new trpc_nonblocking_LP_enableHiddenLogicalPrinters(this, handle, ticket, trpc_use_backwards);
        handle.server_handle.addFunction(start_me);
        retval = trpc_retval;
        ticket = null;
      }
    }

    return retval;
  }

  /**
   * Sends LP_createLogicalPrinter with device_index, two names and an attribute struct, and
   * returns the remote code, a mapped transport code, -99, -12 or -3, as the other calls do.
   */
  public int trpc_blocking_LP_createLogicalPrinter(HarmonySessionHandle handle, int device_index, byte[] name, byte[] queue_name, HarmonyAttributes LP, HarmonyNBTicket ticket){
    int input_index = 0;
    int base_len = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int retval = 0;
    byte tag;
    int local_handle = 0;
    HarmonyServerHandle this_handle = handle.server_handle;
    String decision_guess = "9022e6cedac93abd7dd1769306ee0836";
    String decision_guess_response = "fa8550feb611d6706a0ad33cd21a5fbf";
    if (trpc_blocking_LP_createLogicalPrinter_fingerprint == -1 && handle != null && handle.server_handle != null ){
      trpc_blocking_LP_createLogicalPrinter_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(decision_guess, decision_guess_response);
    }
    // A cached 0 refuses this call with -99 before anything is built, independently of the other
    // calls' caches.
    if (trpc_blocking_LP_createLogicalPrinter_fingerprint==0) return (-99);
    if (trpc_blocking_LP_createLogicalPrinter_fingerprint==-2) trpc_blocking_LP_createLogicalPrinter_fingerprint = -1;

    tag = (byte)0x10;
    if (handle.server_handle==null){ return (-12); };
    synchronized (this_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    int trpc_version = handle.server_handle.trpc_version;  
    int encrypt = handle.server_handle.encrypt;  
    boolean zero_term = handle.server_handle.zero_terminator;  


    // Tally for this call: 8 fixed bytes, 3 presence bytes, each non-null string's length plus 1,
    // and the struct size. For name "a", queue "q1" and a struct of 20 bytes: 8 + 3 + 2 + 3 + 20 =
    // 36.
    base_len = 0;
    {
      int array_len = 0;
      base_len+=4;	// device_index
      base_len+=4;	// secure_handle
      base_len++;
      if (name != null) base_len += EFRPCUtility.bytestrlen(name) + 1;
      base_len++;
      if (queue_name != null) base_len += EFRPCUtility.bytestrlen(queue_name) + 1;
      base_len++;
      if (LP != null) base_len += LP.trpc_CLIENT_tally_struct_HarmonyAttributes_size(LP, trpc_version);
      base_len += array_len;
    }
    int input_len = base_len;
    if (input_len > 0) input = new byte[input_len];
    // Write order is LP, queue_name, name, device_index, secure_handle, which is again the reverse
    // of the parameter order.
    if (LP == null) input[input_index++] = 0;
    else {
      input[input_index++] = 0x10;
      // The index returned by the struct encoder becomes the position of queue_name's presence
      // flag.
      input_index = LP.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(LP, trpc_version, input, input_index, this_handle, encrypt);
    }
    if (queue_name == null) input[input_index++] = 0;
    else {
      input[input_index++] = 0x10;
      int strlen;
      strlen = EFRPCUtility.bytestrlen(queue_name);
      System.arraycopy(queue_name, 0, input, input_index, strlen);
      // queue_name and name both follow create's encryption rule, so version 12 with encrypt 0
      // sends them plain.
      if (trpc_version < 10 || encrypt != 1) {
        input_index += strlen; 	// past the string
        input[input_index++] = 0;	// null-terminate
      }
      else {
        int i;
        int upTo = input_index + strlen;	// the terminator is encrypted too
        input[input_index + strlen] = 0;
        for (i = input_index; i < (upTo + 1); i++)
          input[i] = EFRPCUtility.encryptByte(input[i],this_handle);

        input_index += strlen+1;
      }
    }
    if (name == null) input[input_index++] = 0;
    else {
      input[input_index++] = 0x10;
      int strlen;
      strlen = EFRPCUtility.bytestrlen(name);
      System.arraycopy(name, 0, input, input_index, strlen);
      if (trpc_version < 10 || encrypt != 1) {
        input_index += strlen; 	// past the string
        input[input_index++] = 0;	// null-terminate
      }
      else {
        int i;
        int upTo = input_index + strlen;	// the terminator is encrypted too
        input[input_index + strlen] = 0;
        for (i = input_index; i < (upTo + 1); i++)
          input[i] = EFRPCUtility.encryptByte(input[i],this_handle);

        input_index += strlen+1;
      }
    }
    // device_index and the secure_handle are plain 4-byte fields, coded through int32ToBuffer with
    // the same version and encrypt settings.
    EFRPCUtility.int32ToBuffer(input, input_index, device_index, trpc_version, this_handle, encrypt); input_index += 4;
    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, this_handle, encrypt); input_index += 4;
    if (input_index != input_len) {
      System.err.println("LP_createLogicalPrinter: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    int[] length = new int[1];
    length[0]=0;
    if (local_handle != 0) { length[0] = -89; output = null; }
    if ((handle.server_handle.m_socket) == null) { length[0] = -88; output = null; }
    if ((length[0] == 0)) {
      if (trpc_blocking_LP_createLogicalPrinter_fingerprint == 1 )
        output = handle.server_handle.m_socket.trpc_call("LP_createLogicalPrinter", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = handle.server_handle.m_socket.trpc_call("LP_createLogicalPrinter", input, length, trpc_version, 1, 5, handle.server_handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    if (output != null) {
      output_length = output.length;
    }
    else { 
      if (length[0]>=0) length[0] = -1030;
    }
    // post->TRPC conversion of the retval:
    if (length[0] < 0 ) {
      output_length = length[0];
      if (output_length == -2 ) retval = -2;
      else if (output_length == -4 ) retval = -99;
      else if (output_length == -90 ) retval = -102;
      else if (output_length == -1027 ) retval = -103;
      else if (output_length == -1030 ) retval = -10;
      else if (output_length == -1035 ) retval = -60;
      else if (output_length == -89 ) retval = -41;
      else if (output_length == -88 ) retval = -12;
      else if (output_length == -87 ) retval = -24;
      else retval = -100;
    }

    if (output_length >= 0) {

      // The reply must be exactly 4 bytes. A 4-byte reply gives the remote code and an 8-byte
      // reply gives -3.
      retval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt);
      output_index += 4;

    if (output_index != output_length) {
      System.err.println("LP_createLogicalPrinter: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
      retval = -3;
    }
    }
    }
    return(retval);
  }
  private int trpc_blocking_LP_createLogicalPrinter_fingerprint=-1;
  /**
   * Worker for createLogicalPrinter. device_index is copied as a plain int, so a change by the
   * caller after construction does not reach the request.
   */
  public static class trpc_nonblocking_LP_createLogicalPrinter extends Thread {
    HarmonySessionHandle handle;
    int device_index;
     byte[] name;
     byte[] queue_name;
    HarmonyAttributes LP;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_createLogicalPrinter(HarmonyLP the_parent, HarmonySessionHandle handle_l, int device_index_l, byte[] name_l, byte[] queue_name_l, HarmonyAttributes LP_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_createLogicalPrinter_thread");
      parent=the_parent;
      handle=handle_l;
      device_index=device_index_l;
      name=name_l;
      queue_name=queue_name_l;
      LP=LP_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    /**
     * free clears the name, queue name, struct, handle and ticket. device_index and parent stay as
     * they were.
     */
    public void free(){
      handle = null;
      name=null;
      queue_name=null;
      LP=null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_createLogicalPrinter(handle, device_index, name, queue_name, LP, nbticket);
      else ret_rc = (new BridgeLP()).createLogicalPrinter(handle, device_index, name, queue_name, LP, nbticket);
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * Public wrapper. device_index is passed to both the TRPC and BridgeLP paths unchanged.
   */
  public int createLogicalPrinter(HarmonySessionHandle handle, int device_index, byte[] name, byte[] queue_name, HarmonyAttributes LP, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    if (handle.server_handle != null) {
      if ((handle.server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // The backwards synchronous case passes device_index and both names to
        // BridgeLP.createLogicalPrinter on the caller's thread.
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().createLogicalPrinter(handle, device_index, name, queue_name, LP, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_createLogicalPrinter start_me = new trpc_nonblocking_LP_createLogicalPrinter(this, handle, device_index, name, queue_name, LP, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        ticket.server_handle=handle.server_handle;
        trpc_nonblocking_LP_createLogicalPrinter start_me = new trpc_nonblocking_LP_createLogicalPrinter(this, handle, device_index, name, queue_name, LP, ticket, trpc_use_backwards);
        handle.server_handle.addFunction(start_me);
        retval = trpc_retval;
        ticket = null;
      }
    }


    return retval;
  }

  /**
   * Worker for the event watch. In the TRPC path it stays inside the blocking call until its
   * ticket is cancelled.
   */
  public static class trpc_nonblocking_LP_getEvents extends Thread {
    HarmonySessionHandle handle;
    HarmonyLpCallback callback;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_getEvents(HarmonyLP the_parent, HarmonySessionHandle handle_l, HarmonyLpCallback callback_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_getEvents_thread");
      parent=the_parent;  
      handle=handle_l;
      callback=callback_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    public void free(){
      handle = null;
      callback = null;
      nbticket = null;
    }
    public void run(){
      int ret_rc=0;

      // With a caller ticket, trpc_blocking_LP_getEvents waits on that same ticket until it is
      // cancelled, so finished() is called only after that cancel.
      if (trpc_use_backwards==0) ret_rc = parent.trpc_blocking_LP_getEvents(handle, callback, nbticket);
      else ret_rc = (new BridgeLP()).getEvents(handle, callback, nbticket);
      if (nbticket != null) nbticket.finished(ret_rc);
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * In the ticket case the event worker is started directly, and 0 is returned while the watch is
   * still running.
   */
  public int getEvents(HarmonySessionHandle handle, HarmonyLpCallback callback, HarmonyNBTicket ticket) {
    int retval = 0;
    int trpc_use_backwards=0;
    int guessing=0;
    if (handle.server_handle != null) {
      if ((handle.server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        if ((trpc_use_backwards)!=0) retval = (new BridgeLP().getEvents(handle, callback, ticket));
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_getEvents start_me = new trpc_nonblocking_LP_getEvents(this, handle, callback, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
          ticket = null;
          retval = sub_total[0];
          }
      } else {
        int trpc_retval=0;
        // The caller's ticket is tagged with the server handle and then given to the worker, and
        // later cancelling it ends the TRPC watch and unregisters the callback.
        ticket.server_handle=handle.server_handle;
        trpc_nonblocking_LP_getEvents start_me = new trpc_nonblocking_LP_getEvents(this, handle, callback, ticket, trpc_use_backwards);
        // The worker is started as its own thread, not queued through addFunction, so a long watch
        // does not sit in the server handle's function queue.
        start_me.start();
        retval = trpc_retval;
        ticket = null;
      }
    }

    return retval;
  }


  /**
   * No fingerprint lookup is made for this call, so its cache stays at -1 and
   * decision_guess_response is always sent. A null handle returns without touching the arrays.
   */
  public void trpc_blocking_LP_query_api_version(HarmonyServerHandle handle, int[] major_version, int[] minor_version, HarmonyNBTicket ticket){
    int base_len = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    byte tag;
    int local_handle = 0;
    // this_handle is the server handle passed in. This call belongs to no session, so no
    // secure_handle is sent.
    HarmonyServerHandle this_handle = handle;
    String decision_guess = "a4d6ab6f946ad1a3145a0e688338e8a9";
    String decision_guess_response = "ffcc188ef2be0cc7c60472958910ba05";

    tag = (byte)0x10;
    if (handle==null){ return; };
    synchronized (this_handle.fish_state_mutex) {
    long fish_counter = EFRPCUtility.getFishCounter(this_handle);
    int trpc_version = handle.trpc_version;  
    int encrypt = handle.encrypt;  
    boolean zero_term = handle.zero_terminator;  


    base_len = 0;
    {
      int array_len = 0;
      // The request is 2 bytes: presence flags for minor_version and major_version, and nothing
      // else.
      base_len++;
      base_len++;
      base_len += array_len;
    }
    int input_len = base_len;
    if (input_len > 0) input = new byte[input_len];
    // minor_version's flag is sent before major_version's, and the reply blocks are read in that
    // same order.
    if (minor_version == null) input[input_index++] = 0;
    else input[input_index++] = 0x10;
    if (major_version == null) input[input_index++] = 0;
    else input[input_index++] = 0x10;
    if (input_index != input_len) {
      System.err.println("LP_query_api_version: ERROR: " + "input_index " + input_index + " != input_length " + input_len);
    }

    int[] length = new int[1];
    length[0]=0;
    if (local_handle != 0) { length[0] = -89; output = null; }
    if ((handle.m_socket) == null) { length[0] = -88; output = null; }
    if ((length[0] == 0)) {
      if (trpc_blocking_LP_query_api_version_fingerprint == 1 )
        output = handle.m_socket.trpc_call("LP_query_api_version", input, length, trpc_version, 1, 5, handle.timeout, 0, fish_counter, "match", ticket);
      else 
        output = handle.m_socket.trpc_call("LP_query_api_version", input, length, trpc_version, 1, 5, handle.timeout, 0, fish_counter, decision_guess_response, ticket);
    }
    
    if (output != null) {
      output_length = output.length;
    }
    else { 
      if (length[0]>=0) length[0] = -1030;
    }
    // Transport errors are not mapped to codes here. A negative length only skips decoding, so on
    // failure the caller's arrays keep their old values.
    if (length[0] < 0 ) {
      output_length = length[0];
    }

    // Example with both values present: flag, 4 minor bytes, flag, 4 major bytes, 10 bytes in all.
    // Unlike the session calls, there is no leading return code.
    if (output_length >= 0) {
    if (minor_version != null) {
    // A zero flag leaves minor_version[0] unchanged, and the next byte read is the major flag.
    if (output[output_index++] == 0) { local_handle = 0; }
    else {
      minor_version[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt); output_index+= 4;
    }
    }
    else if (output[output_index++]!=0) output_index += 4;
    if (major_version != null) {
    if (output[output_index++] == 0) { local_handle = 0; }
    else {
      major_version[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, this_handle, encrypt); output_index+= 4;
    }
    }
    else if (output[output_index++]!=0) output_index += 4;
    // A mismatch is only logged, because this method has no return code to carry -3.
    if (output_index != output_length) {
      System.err.println("LP_query_api_version: ERROR: " + "output_index " + output_index + " != output_length " + output_length);
    }
    }
    }
  }
  /**
   * The field is declared at -1 and no lookup writes to it, so it stays -1 for the life of the
   * instance.
   */
  private int trpc_blocking_LP_query_api_version_fingerprint=-1;
  public static class trpc_nonblocking_LP_query_api_version extends Thread {
    HarmonyServerHandle server_handle;
    int[] major_version;
    int[] minor_version;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_query_api_version(HarmonyLP the_parent, HarmonyServerHandle server_handle_l, int[] major_version_l, int[] minor_version_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_query_api_version_thread");
      parent=the_parent;  
      server_handle=server_handle_l;
      major_version=major_version_l;
      minor_version=minor_version_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    /**
     * free clears the server handle and ticket but not the version arrays, which the blocking call
     * fills in place.
     */
    public void free(){
      server_handle = null;
      nbticket = null;
    }
    public void run(){
      if (trpc_use_backwards==0) parent.trpc_blocking_LP_query_api_version(server_handle, major_version, minor_version, nbticket);
      else (new BridgeLP()).query_api_version(server_handle, major_version, minor_version, nbticket);
      // finished() is called with no code, since the version query returns nothing.
      if (nbticket != null) nbticket.finished();
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * Public wrapper for the server's API version. The ticket-case worker is queued through the
   * server handle, so server_handle must be non-null on that path.
   */
  public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket ticket) {
    int trpc_use_backwards=0;
    int guessing=0;
    if (server_handle != null) {
      if ((server_handle).backwards) trpc_use_backwards=1;
      }
    if (guessing==0) {
      if(ticket == null) {
        // With a backwards handle and no ticket, BridgeLP fills the arrays on the caller's thread.
        if ((trpc_use_backwards)!=0) (new BridgeLP()).query_api_version(server_handle, major_version, minor_version, ticket);
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_query_api_version start_me = new trpc_nonblocking_LP_query_api_version(this, server_handle, major_version, minor_version, the_ticket, trpc_use_backwards );
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          // The progress values are read and then discarded, because the version arrays themselves
          // carry the result.
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
        ticket = null;
          }
      } else {
        // The caller's ticket gets the server handle, and the worker is queued through addFunction
        // on that handle.
        ticket.server_handle=server_handle;
        trpc_nonblocking_LP_query_api_version start_me = new trpc_nonblocking_LP_query_api_version(this, server_handle, major_version, minor_version, ticket, trpc_use_backwards);
        server_handle.addFunction(start_me);
        ticket = null;
      }
    }


  }

  /**
   * Worker for the client version. It holds no server handle, only the two arrays and a ticket.
   */
  public static class trpc_nonblocking_LP_client_api_version extends Thread {
    int[] major_version;
    int[] minor_version;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_LP_client_api_version(HarmonyLP the_parent, int[] major_version_l, int[] minor_version_l, HarmonyNBTicket nbticket_l, int trpc_use_backwards_l ){
      super("trpc_nonblocking_LP_client_api_version_thread");
      parent=the_parent;  
      major_version=major_version_l;
      minor_version=minor_version_l;
      nbticket=nbticket_l;
      trpc_use_backwards=trpc_use_backwards_l;
    }
    /**
     * Only the ticket is cleared. The version arrays stay referenced until the worker object is
     * dropped.
     */
    public void free(){
      nbticket = null;
    }
    public void run(){
      // The TRPC branch calls a local method that writes constant numbers and sends nothing, so no
      // server or lock is involved.
      if (trpc_use_backwards==0) parent.trpc_blocking_LP_client_api_version(major_version, minor_version, nbticket);
      else (new BridgeLP()).client_api_version(major_version, minor_version, nbticket);
      if (nbticket != null) nbticket.finished();
      free();
    }
    private final HarmonyLP parent;
  };


  /**
   * The client version needs no server. trpc_use_backwards is fixed at 0, so the BridgeLP branch
   * is never taken.
   */
  public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket) {
    int trpc_use_backwards=0;
    int guessing=0;
    if (guessing==0) {
      if(ticket == null) {
        if ((trpc_use_backwards)!=0) (new BridgeLP()).client_api_version(major_version, minor_version, ticket);
        else {
          HarmonyNBTicket the_ticket = new HarmonyNBTicket();
          trpc_nonblocking_LP_client_api_version start_me = new trpc_nonblocking_LP_client_api_version(this, major_version, minor_version, the_ticket, trpc_use_backwards );
          // Even this purely local result is produced on a separate thread and read back through a
          // private ticket, like the networked calls.
          start_me.start();
          the_ticket.block();
          the_ticket.cancel();
          double[] percent_complete=new double[1];
          int[] sub_done=new int[1];
          int[] sub_total=new int[1];
          the_ticket.check_progress(percent_complete, sub_done, sub_total);
        ticket = null;
          }
      } else {
        // No server is involved, so the ticket's server handle is cleared rather than set.
        ticket.server_handle=null;
        trpc_nonblocking_LP_client_api_version start_me = new trpc_nonblocking_LP_client_api_version(this, major_version, minor_version, ticket, trpc_use_backwards);
        start_me.start();
        ticket = null;
      }
    }


  }

  /**
   * Writes the client's own version, 1.5, with no network traffic. Both arrays must be non-null
   * and at least one element long.
   */
  void trpc_blocking_LP_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket) {
    // The values are constants, and the ticket argument is not read.
    major_version[0] = 1;
    minor_version[0] = 5;
  }


}
