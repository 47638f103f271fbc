package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyJOBM {

  /**
   * Runs one moveJobs call on its own thread and reports the result through nbticket. With
   * trpc_use_backwards 0 it uses the TRPC encoding in trpc_blocking_JOBM_moveJobs; otherwise it
   * uses BridgeJOBM.
   */
  public class trpc_nonblocking_JOBM_moveJobs extends Thread {
    HarmonySessionHandle session;
    byte[][] job_list;
    int num_jobs;
    int which_queue;
    int action;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_JOBM_moveJobs(HarmonySessionHandle p_session,
                    byte[][] p_job_list,
                    int p_num_jobs,
                    int p_which_queue,
                    int p_action,
                    HarmonyNBTicket p_nbticket,
                    int p_trpc_use_backwards) {
      super("trpc_nonblocking_JOBM_moveJobs_thread");
      session = p_session;
      job_list = p_job_list;
      num_jobs = p_num_jobs;
      which_queue = p_which_queue;
      action = p_action;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;
    }
    /**
     * Drops the references to the session, job list and ticket so a finished thread holds none of
     * them.
     */
    public void free() {
      session = null;
      job_list = null;
      nbticket = null;
    }
    public void run() {
      int ret = 0;

      // backwards compatibility check
      if (trpc_use_backwards == 0) {
        ret = trpc_blocking_JOBM_moveJobs(session,
                        job_list,
                        num_jobs,
                        which_queue,
                        action,
                        nbticket);
      } else {
        ret = new BridgeJOBM().moveJobs(session,
                        job_list,
                        num_jobs,
                        which_queue,
                        action,
                        nbticket);
      }

      // report the result
      if (nbticket != null) {
        // finished is called once the call returns, on success or failure; ret carries the code.
        nbticket.finished(ret);
      }

      // Free the memory
      free();
    }
  }

  /**
   * Moves the listed jobs with the given action. With nbticket null the call is synchronous and
   * returns the result. With a ticket it returns 0 at once and the result arrives through
   * nbticket.finished.
   */
  public int moveJobs( HarmonySessionHandle session,
                  byte[][] job_list,
                  int num_jobs,
                  int which_queue,
                  int action,
                  HarmonyNBTicket nbticket ) {
    int ret = 0;
    int trpc_use_backwards = 0;

    // check for backwards compatibility
    if ( (session.server_handle != null) &&
    (session.server_handle.backwards == true) ) {
      trpc_use_backwards = 1;
    }

    int additional_dbg_flag = 0;
    if (additional_dbg_flag == 0) {

      // no ticket given: run the call on a thread and block on a private ticket
      if (nbticket == null) {

        // backwards compatibility check
        if (trpc_use_backwards != 0) {
          // Backwards servers take the bridge path directly on the caller's thread; no thread or
          // ticket is created.
          ret = new BridgeJOBM().moveJobs(session,
                    job_list,
                    num_jobs,
                    which_queue,
                    action,
                    nbticket);
        } else {

          // create a ticket to block on
          HarmonyNBTicket block_ticket = new HarmonyNBTicket();

          // create the thread and start it
          trpc_nonblocking_JOBM_moveJobs t1 = 
              new trpc_nonblocking_JOBM_moveJobs(session,
                      job_list,
                      num_jobs,
                      which_queue,
                      action,
                      block_ticket,
                      trpc_use_backwards);
          t1.start();

          // have our ticket waited on
          block_ticket.block();

          // destroy the ticket
          block_ticket.cancel();

          // check the exit status from the thread
          double tmp[] = new double[1];
          int tmp_errno[] = new int[1];
          int tmp_ret[] = new int[1];
          // The worker's result is taken from the ticket, and only tmp_ret[0] becomes the return
          // value.
          block_ticket.check_progress(tmp, tmp_errno, tmp_ret);
          block_ticket = null;
          ret = tmp_ret[0];
        }
      } else {
        ret = 0;

        // The ticket is tied to this server handle before the worker is queued.
        nbticket.server_handle = session.server_handle;

        trpc_nonblocking_JOBM_moveJobs t1 =
            new trpc_nonblocking_JOBM_moveJobs(session,
                          job_list,
                          num_jobs,
                          which_queue,
                          action,
                          nbticket,
                          trpc_use_backwards);

        // The worker is handed to addFunction rather than started here. The caller learns the
        // outcome only from nbticket.
        session.server_handle.addFunction(t1);
        t1 = null;
      }
    }

    return(ret);
  }

  /**
   * Cached result of the fingerprint lookup for this instance, starting at -1 (not yet looked up).
   * After the lookup, 0 makes every call return -99 without sending, 1 sends "match" in place of
   * the fingerprint, and any other value sends fingerprint_value in full.
   */
  private int trpc_blocking_JOBM_moveJobs_fingerprint = -1;

  /*****************************************************************************/
  /********************** TRPC BLOCKING CALL: JOBM_moveJobs: **************/
  /*****************************************************************************/
  public int trpc_blocking_JOBM_moveJobs(
        HarmonySessionHandle session,
                  byte[] job_list[],
                  int num_jobs,
                  int which_queue,
                  int action,
                  HarmonyNBTicket nbticket ) {

    // Encodes a JOBM_moveJobs request, sends it over the session's socket and decodes the one-int
    // reply. Returns -12 when there is no server handle or socket, and -99 when the fingerprint
    // lookup gave 0. Returns -3 on a reply of the wrong length; any other failure returns a mapped
    // transport error.
    int buffer_index        = 0;
    int buffer_length       = 0;
    byte[] input_buffer     = null;

    // output args
    int buffer_output_index  = 0;
    int buffer_output_length = 0;
    byte[] output_buffer     = null;  

    int ret     = 0;
    int i       = 0;
    int i32_job_list_marker = 16;
    int deadlocked              = 0; 

    // fingerprint of this procedure on the server
    String fingerprint_name;
    String fingerprint_value;

    HarmonyServerHandle server_handle;
    server_handle = session.server_handle;

    if (session.server_handle == null) {
      return(-12);
    }

    // If we haven't yet tried to look up this procedure on the server
    // with a lookup, then use lookup now
    fingerprint_name = "dbff4509c5cfa092d8ea10158c6586c9";
    fingerprint_value = "078b5a67a3a4a9055d38834494979c05";

    if (trpc_blocking_JOBM_moveJobs_fingerprint == -1) {
      trpc_blocking_JOBM_moveJobs_fingerprint =
        session.server_handle.trpc_client_fingerprint_lookup(fingerprint_name,
                             fingerprint_value);
    }
    // the server cannot fingerprint this call
    if (trpc_blocking_JOBM_moveJobs_fingerprint == 0) {
      return(-99);
    }
    // -2: look the procedure up again on the next call
    if (trpc_blocking_JOBM_moveJobs_fingerprint == -2) {
      // The current call still goes out, carrying the full fingerprint because the state is not 1.
      // Only the next call repeats the lookup.
      trpc_blocking_JOBM_moveJobs_fingerprint = -1;
    }

  // the whole call sequence runs under the FISH state lock
  synchronized( server_handle.fish_state_mutex ) {
    
  // Used for FISH protocol.
  long lfishcounter = EFRPCUtility.getFishCounter(server_handle);

  // lfishcounter, read above, is sent with this call, and both happen under the same hold of
  // fish_state_mutex.
  int trpc_version = session.server_handle.trpc_version;
  int lencrypt = session.server_handle.encrypt;
  boolean lzero_terminator = session.server_handle.zero_terminator;

  // setup and init the input args
  buffer_length += 4;
  buffer_length += 1;
  buffer_length += 4;
  buffer_length += 4;
  buffer_length += 0;

  if (job_list != null) {
    for (i = 0; i < num_jobs; i++) {
      if (trpc_version >= 2) {
        buffer_length += 1;    // consider version
      }
      if (!(job_list[i] == null)) {
        // Each job string counts its bytestrlen plus one terminator byte. Bytes after that length
        // in the array are not sent.
        buffer_length += (EFRPCUtility.bytestrlen(job_list[i])+1);
      }
    }
  }

  buffer_length += 4;

  input_buffer = new byte[buffer_length];
        
  // Wire order is action, which_queue, num_jobs, the job list, then secure_handle. It must stay in
  // step with the sizing above, since the buffer is allocated to exactly buffer_length.
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, action,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, which_queue,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, num_jobs,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  if (job_list != null) {
    // Marker byte 16 announces a present list. When job_list is null a single 0 byte is written
    // instead, so both cases fill the one byte counted for it.
    input_buffer[buffer_index++] = (byte) i32_job_list_marker;
    for (i = 0; i < num_jobs; i++) {
      // A null entry is a single 0 byte, with no version tag or terminator.
      if (job_list[i] == null) {
        input_buffer[buffer_index++] = 0;
      } else {
        if (trpc_version >= 2) {
          // The version tag 0x10 precedes each non-null string from trpc_version 2 on. It is
          // written in clear even when encryption is on.
          input_buffer[buffer_index++] = (byte) 0x10; 
        }
  
        int stringlen = EFRPCUtility.bytestrlen(job_list[i]);
        System.arraycopy( job_list[i], 0, input_buffer, buffer_index, stringlen );
    
        // Encryption logic
        if (( trpc_version >= 10 ) && ( lencrypt == 1 )) {
          // The terminator is written before the loop so it is encrypted along with the string,
          // stringlen + 1 bytes in all.
          input_buffer[ buffer_index + stringlen ] = (byte) 0x0;
          for (int b_i = buffer_index; b_i < buffer_index + stringlen + 1; b_i++){
            input_buffer[b_i] = EFRPCUtility.encryptByte( input_buffer[b_i], server_handle );
          }
          buffer_index += stringlen + 1;
        }
        else { // no encryption
          buffer_index += stringlen;
          input_buffer[buffer_index++] = 0;
        }                     
      }
    }
  } else {
    input_buffer[buffer_index++] = 0;
  }
        
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, session.secure_handle,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
    
  // A size mismatch is only logged; the request is still sent as built.
  if (buffer_index != buffer_length) {
    System.err.println("JOBM_moveJobs: ERROR: input_index " + buffer_index + " != input_length " + buffer_length);
  }

  // send the request
  int[] errcode=new int[1];
  errcode[0] = 0;

  if (deadlocked != 0) {  // simulate -41 return
    errcode[0] = -89;
    output_buffer = null;
  }

  // don't try the call if the socket is null
  if (session.server_handle.m_socket == null) {
    // The switch below maps -88 to -12, the same code returned when server_handle is null.
    errcode[0] = -88;
    output_buffer = null;
  }

  // if no error so far, issue the call
  if (errcode[0] == 0) {
    // Fingerprint state 1 lets the call carry "match" instead of the full fingerprint.
    if (trpc_blocking_JOBM_moveJobs_fingerprint == 1) {
      output_buffer = session.server_handle.m_socket.trpc_call("JOBM_moveJobs", input_buffer, errcode,
                                  trpc_version,
                                  3,
                                  28,
                                  session.server_handle.timeout, 0, lfishcounter, "match", nbticket);
    }
    else { // otherwise send the full fingerprint
      output_buffer = session.server_handle.m_socket.trpc_call("JOBM_moveJobs", input_buffer, errcode,
                                  trpc_version,
                                  3,
                                  28,
                                  session.server_handle.timeout, 0, lfishcounter, fingerprint_value, nbticket);                        
    }
  }

  if (output_buffer != null) {
    buffer_output_length = output_buffer.length;
  } else { // trap any case where there is no packet
    // A missing reply with no error reported is forced to -1030, which the switch returns as -10.
    // An error code that is already negative is kept.
    if (errcode[0] >= 0)
      errcode[0] = -1030;
  }

  // check for error in trpc_call
  if (errcode[0] < 0) {
    // Storing the negative code in buffer_output_length also skips the reply decoding below, so
    // ret keeps the mapped value.
    buffer_output_length = errcode[0];
    switch (buffer_output_length) {
      case -2:
                ret = -2;
                break;
      case -4:
                ret = -99;
                break;
      case -89:
                ret = -41;
                break;
      case -90:
                ret = -102;
                break;
      case -88:
                ret = -12;
                break;
      case -87:
                ret = -24;
                break;
      case -1027:
                ret = -103;
                break;
      case -1030:  // no packet returned
                ret = -10;
                break;
      case -1035:
                ret = -60;
                break;
      default:
                ret = -100;  // unknown error
                break;
    }
  }

  // refresh values
  buffer_output_index  = 0;

  // retrieve the return values
  if (buffer_output_length >= 0) {
    // The reply must be exactly one 4-byte int holding the call's result. Any other length returns
    // -3.
    ret = EFRPCUtility.bufferToint32(output_buffer, buffer_output_index, trpc_version, server_handle, lencrypt);
    buffer_output_index += 4;

    if (buffer_output_index != buffer_output_length) {
      System.err.println("JOBM_moveJobs: ERROR: output_index " + buffer_output_index + " != output_length " + buffer_output_length);
      ret = -3;
    }

  }

  } // synchronized( fish_state_mutex )

  return(ret);
} // trpc_blocking_JOBM_moveJobs

   
/**
 * Same as trpc_nonblocking_JOBM_moveJobs, but for moveJobsRelative; relative_move_amount takes the
 * place of action.
 */
public class trpc_nonblocking_JOBM_moveJobsRelative extends Thread {
    HarmonySessionHandle session;
    byte[][] job_list;
    int num_jobs;
    int which_queue;
    int relative_move_amount;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_JOBM_moveJobsRelative(HarmonySessionHandle p_session,
                    byte[][] p_job_list,
                    int p_num_jobs,
                    int p_which_queue,
                    int p_relative_move_amount,
                    HarmonyNBTicket p_nbticket,
                    int p_trpc_use_backwards) {
      super("trpc_nonblocking_JOBM_moveJobsRelative_thread");
      session = p_session;
      job_list = p_job_list;
      num_jobs = p_num_jobs;
      which_queue = p_which_queue;
      relative_move_amount = p_relative_move_amount;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;
    }
    public void free() {
      session = null;
      job_list = null;
      nbticket = null;
    }
    public void run() {
      int ret = 0;

      // backwards compatibility check
      if (trpc_use_backwards == 0) {
        ret = trpc_blocking_JOBM_moveJobsRelative(session,
                        job_list,
                        num_jobs,
                        which_queue,
                        relative_move_amount,
                        nbticket);
      } else {
        ret = new BridgeJOBM().moveJobsRelative(session,
                        job_list,
                        num_jobs,
                        which_queue,
                        relative_move_amount,
                        nbticket);
      }

      // report the result
      if (nbticket != null) {
        nbticket.finished(ret);
      }

      // Free the memory
      free();
    }
  }

  /**
   * Same calling rules as moveJobs. A null nbticket makes the call synchronous; a ticket makes it
   * return 0 at once and deliver the result through the ticket.
   */
  public int moveJobsRelative( HarmonySessionHandle session,
                  byte[][] job_list,
                  int num_jobs,
                  int which_queue,
                  int relative_move_amount,
                  HarmonyNBTicket nbticket ) {
    int ret = 0;
    int trpc_use_backwards = 0;

    // check for backwards compatibility
    if ( (session.server_handle != null) &&
    (session.server_handle.backwards == true) ) {
      trpc_use_backwards = 1;
    }

    int additional_dbg_flag = 0;
    if (additional_dbg_flag == 0) {

      // no ticket given: run the call on a thread and block on a private ticket
      if (nbticket == null) {

        // backwards compatibility check
        if (trpc_use_backwards != 0) {
          ret = new BridgeJOBM().moveJobsRelative(session,
                    job_list,
                    num_jobs,
                    which_queue,
                    relative_move_amount,
                    nbticket);
        } else {

          // create a ticket to block on
          HarmonyNBTicket block_ticket = new HarmonyNBTicket();

          // create the thread and start it
          trpc_nonblocking_JOBM_moveJobsRelative t1 = 
              new trpc_nonblocking_JOBM_moveJobsRelative(session,
                      job_list,
                      num_jobs,
                      which_queue,
                      relative_move_amount,
                      block_ticket,
                      trpc_use_backwards);
          t1.start();

          // have our ticket waited on
          block_ticket.block();

          // destroy the ticket
          block_ticket.cancel();

          // check the exit status from the thread
          double tmp[] = new double[1];
          int tmp_errno[] = new int[1];
          int tmp_ret[] = new int[1];
          block_ticket.check_progress(tmp, tmp_errno, tmp_ret);
          block_ticket = null;
          ret = tmp_ret[0];
        }
      } else {
        ret = 0;

        nbticket.server_handle = session.server_handle;

        trpc_nonblocking_JOBM_moveJobsRelative t1 =
            new trpc_nonblocking_JOBM_moveJobsRelative(session,
                          job_list,
                          num_jobs,
                          which_queue,
                          relative_move_amount,
                          nbticket,
                          trpc_use_backwards);

        session.server_handle.addFunction(t1);
        t1 = null;
      }
    }

    return(ret);
  }

  /**
   * Same fingerprint states as trpc_blocking_JOBM_moveJobs_fingerprint. It is kept separately
   * because this procedure has its own fingerprint.
   */
  private int trpc_blocking_JOBM_moveJobsRelative_fingerprint = -1;

  /*****************************************************************************/
  /********************** TRPC BLOCKING CALL: JOBM_moveJobsRelative: **************/
  /*****************************************************************************/
  public int trpc_blocking_JOBM_moveJobsRelative(
        HarmonySessionHandle session,
                  byte[] job_list[],
                  int num_jobs,
                  int which_queue,
                  int relative_move_amount,
                  HarmonyNBTicket nbticket ) {

    // Same request layout as JOBM_moveJobs, with relative_move_amount in the first 4-byte slot
    // instead of action. The reply is likewise one 4-byte int.
    int buffer_index        = 0;
    int buffer_length       = 0;
    byte[] input_buffer     = null;

    // output args
    int buffer_output_index  = 0;
    int buffer_output_length = 0;
    byte[] output_buffer     = null;  

    int ret     = 0;
    int i       = 0;
    int i32_job_list_marker = 16;
    int deadlocked              = 0; 

    // fingerprint of this procedure on the server
    String fingerprint_name;
    String fingerprint_value;

    HarmonyServerHandle server_handle;
    server_handle = session.server_handle;

    if (session.server_handle == null) {
      return(-12);
    }

    // If we haven't yet tried to look up this procedure on the server
    // with a lookup, then use lookup now
    fingerprint_name = "80b339b0ad2c5d07fcfeaa649dd08f2f";
    fingerprint_value = "535184068b1e63d70bb71092ea694cbd";

    if (trpc_blocking_JOBM_moveJobsRelative_fingerprint == -1) {
      trpc_blocking_JOBM_moveJobsRelative_fingerprint =
        session.server_handle.trpc_client_fingerprint_lookup(fingerprint_name,
                             fingerprint_value);
    }
    // the server cannot fingerprint this call
    if (trpc_blocking_JOBM_moveJobsRelative_fingerprint == 0) {
      return(-99);
    }
    // -2: look the procedure up again on the next call
    if (trpc_blocking_JOBM_moveJobsRelative_fingerprint == -2) {
      // As in moveJobs, this call still goes out with the full fingerprint, and the lookup repeats
      // on the next call.
      trpc_blocking_JOBM_moveJobsRelative_fingerprint = -1;
    }

  // the whole call sequence runs under the FISH state lock
  synchronized( server_handle.fish_state_mutex ) {
    
  // Used for FISH protocol.
  long lfishcounter = EFRPCUtility.getFishCounter(server_handle);

  int trpc_version = session.server_handle.trpc_version;
  int lencrypt = session.server_handle.encrypt;
  boolean lzero_terminator = session.server_handle.zero_terminator;

  // setup and init the input args
  buffer_length += 4;
  buffer_length += 1;
  buffer_length += 4;
  buffer_length += 4;
  buffer_length += 0;

  if (job_list != null) {
    for (i = 0; i < num_jobs; i++) {
      if (trpc_version >= 2) {
        buffer_length += 1;    // consider version
      }
      if (!(job_list[i] == null)) {
        buffer_length += (EFRPCUtility.bytestrlen(job_list[i])+1);
      }
    }
  }

  buffer_length += 4;

  input_buffer = new byte[buffer_length];
        
  // relative_move_amount goes first, where moveJobs sends action.
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, relative_move_amount,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, which_queue,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, num_jobs,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
  if (job_list != null) {
    input_buffer[buffer_index++] = (byte) i32_job_list_marker;
    for (i = 0; i < num_jobs; i++) {
      if (job_list[i] == null) {
        input_buffer[buffer_index++] = 0;
      } else {
        if (trpc_version >= 2) {
          input_buffer[buffer_index++] = (byte) 0x10; 
        }
  
        int stringlen = EFRPCUtility.bytestrlen(job_list[i]);
        System.arraycopy( job_list[i], 0, input_buffer, buffer_index, stringlen );
    
        // Encryption logic
        if (( trpc_version >= 10 ) && ( lencrypt == 1 )) {
          // The terminator is set before the loop so it is encrypted with the string, stringlen +
          // 1 bytes.
          input_buffer[ buffer_index + stringlen ] = (byte) 0x0;
          for (int b_i = buffer_index; b_i < buffer_index + stringlen + 1; b_i++){
            input_buffer[b_i] = EFRPCUtility.encryptByte( input_buffer[b_i], server_handle );
          }
          buffer_index += stringlen + 1;
        }
        else { // no encryption
          buffer_index += stringlen;
          input_buffer[buffer_index++] = 0;
        }                     
      }
    }
  } else {
    input_buffer[buffer_index++] = 0;
  }
        
  EFRPCUtility.int32ToBuffer(input_buffer, buffer_index, session.secure_handle,
                             trpc_version, server_handle, lencrypt);
  buffer_index += 4;
    
  if (buffer_index != buffer_length) {
    System.err.println("JOBM_moveJobsRelative: ERROR: input_index " + buffer_index + " != input_length " + buffer_length);
  }

  // send the request
  int[] errcode=new int[1];
  errcode[0] = 0;

  if (deadlocked != 0) {  // simulate -41 return
    errcode[0] = -89;
    output_buffer = null;
  }

  // don't try the call if the socket is null
  if (session.server_handle.m_socket == null) {
    errcode[0] = -88;
    output_buffer = null;
  }

  // if no error so far, issue the call
  if (errcode[0] == 0) {
    if (trpc_blocking_JOBM_moveJobsRelative_fingerprint == 1) {
      output_buffer = session.server_handle.m_socket.trpc_call("JOBM_moveJobsRelative", input_buffer, errcode,
                                  trpc_version,
                                  3,
                                  28,
                                  session.server_handle.timeout, 0, lfishcounter, "match", nbticket);
    }
    else { // otherwise send the full fingerprint
      output_buffer = session.server_handle.m_socket.trpc_call("JOBM_moveJobsRelative", input_buffer, errcode,
                                  trpc_version,
                                  3,
                                  28,
                                  session.server_handle.timeout, 0, lfishcounter, fingerprint_value, nbticket);                        
    }
  }

  if (output_buffer != null) {
    buffer_output_length = output_buffer.length;
  } else { // trap any case where there is no packet
    // As in moveJobs, a missing reply with no error becomes -1030 and is returned as -10.
    if (errcode[0] >= 0)
      errcode[0] = -1030;
  }

  // check for error in trpc_call
  if (errcode[0] < 0) {
    buffer_output_length = errcode[0];
    switch (buffer_output_length) {
      case -2:
                ret = -2;
                break;
      case -4:
                ret = -99;
                break;
      case -89:
                ret = -41;
                break;
      case -90:
                ret = -102;
                break;
      case -88:
                ret = -12;
                break;
      case -87:
                ret = -24;
                break;
      case -1027:
                ret = -103;
                break;
      case -1030:  // no packet returned
                ret = -10;
                break;
      case -1035:
                ret = -60;
                break;
      default:
                ret = -100;  // unknown error
                break;
    }
  }

  // refresh values
  buffer_output_index  = 0;

  // retrieve the return values
  if (buffer_output_length >= 0) {
    // Anything other than exactly 4 reply bytes returns -3.
    ret = EFRPCUtility.bufferToint32(output_buffer, buffer_output_index, trpc_version, server_handle, lencrypt);
    buffer_output_index += 4;

    if (buffer_output_index != buffer_output_length) {
      System.err.println("JOBM_moveJobsRelative: ERROR: output_index " + buffer_output_index + " != output_length " + buffer_output_length);
      ret = -3;
    }

  }

  } // synchronized( fish_state_mutex )

  return(ret);
} // trpc_blocking_JOBM_moveJobsRelative

}
