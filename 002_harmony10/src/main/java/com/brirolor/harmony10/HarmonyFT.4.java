package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeFT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client calls for the FT_ functions. Each public method chooses the bridge path or the TRPC path
 * from server_handle.backwards, and blocks unless a ticket is given. Local failures are reported
 * as negative status codes.
 */
public class HarmonyFT { 

  /**
   * Blocking TRPC call FT_getFileLength64: sends the remote file name and
   * stores the length of that file in p_length[0].
   * @param handle HarmonySessionHandle attached to the server for this transaction.
   * @param p_remoteFileName remote file name (bytestring)
   * @param p_length receives the file length (long[])
   * @return int status
   */
  public int trpc_blocking_FT_getFileLength64(HarmonySessionHandle handle, byte[] p_remoteFileName, long[] p_length, HarmonyNBTicket ticket) {
    int base_length = 0;

    // trpc variables
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int status = 0;
    int input_deflate_type = 16;
    boolean job_aborted = false;
    HarmonyServerHandle server_handle = handle.server_handle;

    // Fingerprint Variables
    String md5_string = "2e911d138ac6345c04b0a1b22707e5d9";
    String md5_fingerprint = "1fc6273fd905bc75a90cab29f9b345db";

    if (handle.server_handle == null) {
      return -12;
    }

    // The fingerprint lookup result is cached in the instance field. -1 means not yet looked up,
    // so only the first call, or the first call after a -2, asks the server handle.
    if (trpc_blocking_FT_getFileLength64_fingerprint == -1)
      trpc_blocking_FT_getFileLength64_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(md5_string, md5_fingerprint);

    // A lookup result of 0 refuses the call with -99. This happens before any buffer is built and
    // before the lock is taken.
    if (trpc_blocking_FT_getFileLength64_fingerprint == 0)
      return -99;

    // -2 is reset to -1 so that the next call looks up again. This call still goes ahead, and
    // because the value is not 1 it sends md5_fingerprint instead of "match".
    if (trpc_blocking_FT_getFileLength64_fingerprint == -2)
      trpc_blocking_FT_getFileLength64_fingerprint = -1;

    // Reading the fish counter and making the call happen under one lock per server handle. Calls
    // on the same server are therefore sent one at a time, in counter order.
    synchronized(server_handle.fish_state_mutex) {
      // Fingerprint code

      long fish_state = EFRPCUtility.getFishCounter(server_handle);

      int trpc_version = handle.server_handle.trpc_version;
      int encrypt = handle.server_handle.encrypt;
      boolean zero_terminator = handle.server_handle.zero_terminator;

      /* input size: secure handle, one null flag per parameter and the file name */
      int fixed_size = 0;
      fixed_size += 4; // secure_handle
      // Input layout is one null flag for length, then the null flag for remoteFileName, then the
      // name bytes and a zero terminator, then the 4-byte secure handle. An 8-byte name gives 4 +
      // 1 + 1 + 9 = 15 bytes, and a null name gives 6.
      int input_length = base_length + fixed_size;
      input_length++; // null flag of length
      if (p_remoteFileName != null) {
        // The size comes from bytestrlen rather than the array length, so the name array may be
        // longer than the name it holds. The +1 is for the terminator written below.
        input_length += 0 + (EFRPCUtility.bytestrlen(p_remoteFileName) + 1);
      }
      input_length++; // null flag of remoteFileName
      input_length = input_length + 0;

      if (input_length > 0) {
        input_buffer = new byte[input_length];
      }

      /* convert the input parameters and put in the input area */
      if (p_length == null) {
        // length is output-only, but its flag is still sent so the server knows whether a value is
        // wanted. 16 marks present and 0 marks absent.
        input_buffer[input_index++] = 0;
      } else {
        input_buffer[input_index++] = 16;
      }
      if (p_remoteFileName == null) {
        input_buffer[input_index++] = 0;
      } else {
        input_buffer[input_index++] = 16;
        int name_length = EFRPCUtility.bytestrlen(p_remoteFileName);
        System.arraycopy(p_remoteFileName, 0, input_buffer, input_index, name_length);
        // With encryption (version 10 or later and encrypt == 1), the terminator is written first
        // so it is encrypted together with the name. The plain path writes a raw 0. Both paths
        // advance by name_length + 1.
        if (trpc_version >= 10 && encrypt == 1) {
          input_buffer[input_index + name_length] = 0;
          for (int j = input_index; j < input_index + name_length + 1; j++) {
            input_buffer[j] = EFRPCUtility.encryptByte(input_buffer[j], server_handle);
          }
          input_index += name_length + 1;
        } else {
          input_index += name_length;
          input_buffer[input_index++] = 0;
        }
      }
      // The secure handle comes last. int32ToBuffer gets the version and encrypt flag so it can
      // encode the value the same way as the name.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, server_handle, encrypt);
      input_index += 4;

      // A size mismatch is only logged, and the call is still made with the buffer as built.
      if (input_index != input_length)
        System.err.println("FT_getFileLength64: ERROR: input_index " + input_index
            + " != input_length " + input_length);

      /* make the call */
      int[] status_out = new int[1];
      status_out[0] = 0;
      if (job_aborted) {
        status_out[0] = -89;
        output_buffer = null;
      }
      // No socket gives -88, which the table below turns into -12. That is the same status
      // returned early for a missing server handle.
      if (handle.server_handle.m_socket == null) {
        status_out[0] = -88;
        output_buffer = null;
      }

      if (status_out[0] == 0) {
        // A cached value of 1 sends "match" in place of the fingerprint string.
        if (trpc_blocking_FT_getFileLength64_fingerprint == 1)
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_getFileLength64", input_buffer, status_out, trpc_version,
              1, 10, handle.server_handle.timeout,
              0, fish_state, "match", ticket); /* fingerprint match */
        else
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_getFileLength64", input_buffer, status_out, trpc_version,
              1, 10, handle.server_handle.timeout,
              0, fish_state, md5_fingerprint, ticket); /* send fingerprint */
      }

      // if error, then output will be null
      if (output_buffer != null)
        output_length = output_buffer.length;
      else if (status_out[0] >= 0)
        status_out[0] = -1030; // set network error

      // Call errors are mapped to this method's codes, and any code not listed becomes -100.
      // output_length takes the negative code so the output parsing below is skipped. A null
      // output without an error status was already set to -1030 above, which comes out as -10.
      if (status_out[0] < 0) { //Translate Error
        output_length = status_out[0];
        switch(output_length) {
          case -4:
            status = -99;
            break;
          case -2:
            status = -2;
            break;
          case -90:
            status = -102;
            break;
          case -1035:
            status = -60;
            break;
          case -1030:
            status = -10;
            break;
          case -1027:
            status = -103;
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
        }
      }

      /* retrieve the output values */
      if (output_length >= 0) {
        // Output layout is a 4-byte status, a 1-byte presence flag, then an 8-byte length only
        // when the flag is non-zero. A reply with the value is 13 bytes and one without it is 5.
        // The server's status is what this method returns unless the size check below fails.
        status = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        // The presence flag is read even when the caller passed null, and a value that was sent
        // anyway is skipped. This keeps output_index in step with output_length.
        if (p_length != null) {
          if (output_buffer[output_index++] != 0) {
            p_length[0] = EFRPCUtility.bufferToint64(output_buffer, output_index, trpc_version, server_handle, encrypt);
            output_index += 8;
          }
        } else if (output_buffer[output_index++] != 0) {
          output_index += 8; // skip the value nobody asked for
        }

        /* check results length */
        if (output_index != output_length) {
          System.err.println("FT_getFileLength64: ERROR: output_index " + output_index
              + " != output_length " + output_length);
          // A reply whose size does not match the parsed layout replaces the server status with
          // -3. p_length may already have been written by then.
          status = -3;
        }
      }
    }
    return status;
  }

  /**
   * Per-instance cache for the fingerprint lookup, where -1 means unknown. Separate HarmonyFT
   * instances each do their own lookup.
   */
  private int trpc_blocking_FT_getFileLength64_fingerprint = -1;
  /**
   * Worker thread for one FT_getFileLength64 call. It runs either the TRPC call or the bridge
   * call, reports the status to the ticket, then drops its references.
   */
  public static class trpc_nonblocking_FT_getFileLength64 extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    long[] length; // pointer
    int length_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    
  	final private HarmonyFT ft;

    public trpc_nonblocking_FT_getFileLength64(HarmonyFT ft,HarmonySessionHandle p_handle, byte[] p_remoteFileName, long[] p_length, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_getFileLength64_thread");
      this.ft = ft;

      remoteFileName_is_null = 0;
      length_is_null = 0;
        
      handle = p_handle;
      remoteFileName = p_remoteFileName;
      length = p_length;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }

    /**
     * length is not cleared, since it is the caller's result array and the call writes into it.
     */
    public void free() {
      handle = null;
      remoteFileName = null;
      nbticket = null;
    }

    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      if (trpc_use_backwards == 0)
      	trpcstatus = ft.trpc_blocking_FT_getFileLength64(handle, 
      			remoteFileName, // Generic Input
      			length,
      			nbticket);
      else
        trpcstatus = new BridgeFT().getFileLength64(handle, 
            remoteFileName, // Generic Input
            length,
            nbticket);

      // finished must come before free, because free nulls nbticket.
      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }

  /**
   * Public accessor method for this function for the user to call.
   * @return int status
   */
  public int getFileLength64(HarmonySessionHandle handle, byte[] remoteFileName, long[] length, HarmonyNBTicket ticket) {
    int trpcstatus = 0;
    int trpc_use_backwards = 0;
    int status = 0;
    boolean fast_nonblocking_old = false;
    boolean fast_nonblocking = false;

    // backwards on the server handle selects the bridge path. A null server_handle falls through
    // to the TRPC path, whose blocking call returns -12.
    if (handle.server_handle != null && handle.server_handle.backwards)
      trpc_use_backwards = 1;

    if (status == 0)
      if (ticket == null)
        if (trpc_use_backwards != 0)
          trpcstatus = new BridgeFT().getFileLength64(handle, remoteFileName, length, ticket);
        else {
          // Without a caller ticket, the TRPC path still runs on a worker thread with a private
          // ticket. This thread blocks on that ticket and takes the status from job_result after
          // check_progress. The bridge path with no ticket runs on the caller's thread instead.
          HarmonyNBTicket t = new HarmonyNBTicket();
          new trpc_nonblocking_FT_getFileLength64(this, handle, remoteFileName, length, t, trpc_use_backwards).start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] job_status = new int[1];
          int[] job_result = new int[1];
          t.check_progress(progress, job_status, job_result);
          t = null;
          trpcstatus = job_result[0];
        }
      else {
        // With a caller ticket the method returns 0 at once, and the call's own status reaches the
        // ticket through finished. ticket.server_handle is set before the thread is handed over.
        trpcstatus = 0;
        ticket.server_handle = handle.server_handle;
        trpc_nonblocking_FT_getFileLength64 t = new trpc_nonblocking_FT_getFileLength64(this,
            handle, remoteFileName, length, ticket, trpc_use_backwards);
        // This thread is queued through addFunction on the server handle rather than started here.
        // putFile, pushFile, getFile and open start their threads directly.
        handle.server_handle.addFunction(t);
        t = null;
      }

    return trpcstatus;
  }

  /**
   * Worker thread for putFile, with the same flow as the getFileLength64 thread: run the call,
   * report to the ticket, then free.
   */
  public static class trpc_nonblocking_FT_putFile extends Thread {
    HarmonySessionHandle handle;
    byte[] localFileName; // pointer
    int localFileName_is_null;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    
  	final private HarmonyFT ft;

    public trpc_nonblocking_FT_putFile(HarmonyFT fT,HarmonySessionHandle p_handle, byte[] p_localFileName, byte[] p_remoteFileName, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_putFile_thread");
      this.ft=fT;

      localFileName_is_null = 0;
      remoteFileName_is_null = 0;
        
      handle = p_handle;
      localFileName = p_localFileName;
      remoteFileName = p_remoteFileName;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }

    public void free() {
      handle = null;
      localFileName = null;
      remoteFileName = null;
      nbticket = null;
    }

    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      if (trpc_use_backwards == 0) {
      	trpcstatus = ft.trpc_blocking_FT_putFile(handle, // This is for the session handle
      			localFileName, // Generic Input
      			remoteFileName, // Generic Input
      			nbticket);
      }
      else
        trpcstatus = new BridgeFT().putFile(handle, 
            localFileName, // Generic Input
            remoteFileName, // Generic Input
            nbticket);

      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }

  /**
   * Public accessor method for this function for the user to call.
   * @return int status
   */
  public int putFile(HarmonySessionHandle handle, byte[] localFileName, byte[] remoteFileName, HarmonyNBTicket ticket) {
    int trpcstatus = 0;
    int trpc_use_backwards = 0;
    int status = 0;
    boolean fast_nonblocking_old = false;
    boolean fast_nonblocking = false;

    if (handle.server_handle != null && handle.server_handle.backwards)
      trpc_use_backwards = 1;

    // Same dispatch as getFileLength64, except that with a caller ticket the thread is started
    // here rather than queued on the server handle.
    if (status == 0)
      if (ticket == null)
        if (trpc_use_backwards != 0)
          trpcstatus = new BridgeFT().putFile(handle, localFileName, remoteFileName, ticket); // (session, int)
        else {
          HarmonyNBTicket t = new HarmonyNBTicket();
          new trpc_nonblocking_FT_putFile(this, handle, localFileName, remoteFileName, t, trpc_use_backwards).start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] job_status = new int[1];
          int[] job_result = new int[1];
          t.check_progress(progress, job_status, job_result);
          t = null;
          trpcstatus = job_result[0];
        }
      else {
        trpcstatus = 0;
        ticket.server_handle = handle.server_handle;
        trpc_nonblocking_FT_putFile t = new trpc_nonblocking_FT_putFile(this,
            handle, localFileName, remoteFileName, ticket, trpc_use_backwards);
        t.start();
        t = null;
      }

    return trpcstatus;
  }
 
  public static class trpc_nonblocking_FT_pushFile extends Thread {
    HarmonySessionHandle handle;
    byte[] localFileName; // pointer
    int localFileName_is_null;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  	final private HarmonyFT ft;
    public trpc_nonblocking_FT_pushFile(HarmonyFT ft,HarmonySessionHandle p_handle, byte[] p_localFileName, byte[] p_remoteFileName, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_pushFile_thread");
      this.ft = ft;
      localFileName_is_null = 0;
      remoteFileName_is_null = 0;
      handle = p_handle;
      localFileName = p_localFileName;
      remoteFileName = p_remoteFileName;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }
    public void free() {
      handle = null;
      localFileName = null;
      remoteFileName = null;
      nbticket = null;
    }
    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      if (trpc_use_backwards == 0)
        trpcstatus = ft.trpc_blocking_FT_pushFile(handle, localFileName, remoteFileName,  
            nbticket);
      else
        trpcstatus = new BridgeFT().pushFile(handle, localFileName, remoteFileName,  
            nbticket);
      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }
  /**
   * Public accessor method for this function for the user to call.
   * @return int status
   */
  public int pushFile(HarmonySessionHandle handle, byte[] localFileName, byte[] remoteFileName, HarmonyNBTicket ticket) {
    int trpcstatus = 0;
    int trpc_use_backwards = 0;
    int status = 0;
    boolean fast_nonblocking_old = false;
    boolean fast_nonblocking = false;
    if (handle.server_handle != null && handle.server_handle.backwards)
      trpc_use_backwards = 1;
    if (status == 0)
      if (ticket == null)
        if (trpc_use_backwards != 0)
          trpcstatus = new BridgeFT().pushFile(handle, localFileName, remoteFileName, ticket);
        else {
          HarmonyNBTicket t = new HarmonyNBTicket();
          new HarmonyFT.trpc_nonblocking_FT_pushFile(this, handle, localFileName, remoteFileName, t, trpc_use_backwards).start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] job_status = new int[1];
          int[] job_result = new int[1];
          t.check_progress(progress, job_status, job_result);
          t = null;
          trpcstatus = job_result[0];
        }
      else {
        trpcstatus = 0;
        ticket.server_handle = handle.server_handle;
        HarmonyFT.trpc_nonblocking_FT_pushFile t = new HarmonyFT.trpc_nonblocking_FT_pushFile(this,
            handle, localFileName, remoteFileName,ticket, trpc_use_backwards);
        t.start();
        t = null;
      }
    return trpcstatus;
  }

  public static class trpc_nonblocking_FT_getFile extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    byte[] localFileName; // pointer
    int localFileName_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  	final private HarmonyFT ft;
    public trpc_nonblocking_FT_getFile(HarmonyFT ft,HarmonySessionHandle p_handle, byte[] p_remoteFileName, byte[] p_localFileName, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_getFile_thread");
      this.ft = ft;
      remoteFileName_is_null = 0;
      localFileName_is_null = 0;
      handle = p_handle;
      remoteFileName = p_remoteFileName;
      localFileName = p_localFileName;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }
    public void free() {
      handle = null;
      remoteFileName = null;
      localFileName = null;
      nbticket = null;
    }
    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      if (trpc_use_backwards == 0)
        trpcstatus = ft.trpc_blocking_FT_getFile(handle, remoteFileName, localFileName,  
            nbticket);
      else
        trpcstatus = new BridgeFT().getFile(handle, remoteFileName, localFileName,  
            nbticket);
      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }
  /**
   * Public accessor method for this function for the user to call.
   * @return int status
   */
  public int getFile(HarmonySessionHandle handle, byte[] remoteFileName, byte[] localFileName, HarmonyNBTicket ticket) {
    int trpcstatus = 0;
    int trpc_use_backwards = 0;
    int status = 0;
    boolean fast_nonblocking_old = false;
    boolean fast_nonblocking = false;
    if (handle.server_handle != null && handle.server_handle.backwards)
      trpc_use_backwards = 1;
    if (status == 0)
      if (ticket == null)
        if (trpc_use_backwards != 0)
          trpcstatus = new BridgeFT().getFile(handle, remoteFileName, localFileName, ticket);
        else {
          HarmonyNBTicket t = new HarmonyNBTicket();
          new HarmonyFT.trpc_nonblocking_FT_getFile(this, handle, remoteFileName, localFileName, t, trpc_use_backwards).start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] job_status = new int[1];
          int[] job_result = new int[1];
          t.check_progress(progress, job_status, job_result);
          t = null;
          trpcstatus = job_result[0];
        }
      else {
        trpcstatus = 0;
        ticket.server_handle = handle.server_handle;
        HarmonyFT.trpc_nonblocking_FT_getFile t = new HarmonyFT.trpc_nonblocking_FT_getFile(this,
            handle, remoteFileName, localFileName ,ticket, trpc_use_backwards);
        t.start();
        t = null;
      }
    return trpcstatus;
  }

  public static class trpc_nonblocking_FT_open extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  	final private HarmonyFT ft;
    public trpc_nonblocking_FT_open(HarmonyFT ft,HarmonySessionHandle p_handle, byte[] p_remoteFileName, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_open_thread");
      this.ft = ft;
      remoteFileName_is_null = 0;
      handle = p_handle;
      remoteFileName = p_remoteFileName;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }
    public void free() {
      handle = null;
      remoteFileName = null;
      nbticket = null;
    }
    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      if (trpc_use_backwards == 0)
        trpcstatus = ft.trpc_blocking_FT_open(handle, remoteFileName,  			
            nbticket);
      else
        trpcstatus = new BridgeFT().open(handle, remoteFileName,  
            nbticket);
      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }
  /**
   * Public accessor method for this function for the user to call.
   * @return int status
   */
  public int open(HarmonySessionHandle handle, byte[] remoteFileName, HarmonyNBTicket ticket) {
    int trpcstatus = 0;
    int trpc_use_backwards = 0;
    int status = 0;
    boolean fast_nonblocking_old = false;
    boolean fast_nonblocking = false;
    if (handle.server_handle != null && handle.server_handle.backwards)
      trpc_use_backwards = 1;
    if (status == 0)
      if (ticket == null)
        if (trpc_use_backwards != 0)
          trpcstatus = new BridgeFT().open(handle, remoteFileName, ticket);
        else {
          HarmonyNBTicket t = new HarmonyNBTicket();
          new HarmonyFT.trpc_nonblocking_FT_open(this, handle, remoteFileName, t, trpc_use_backwards).start();
          t.block();
          t.cancel();
          double[] progress = new double[1];
          int[] job_status = new int[1];
          int[] job_result = new int[1];
          t.check_progress(progress, job_status, job_result);
          t = null;
          trpcstatus = job_result[0];
        }
      else {
        trpcstatus = 0;
        ticket.server_handle = handle.server_handle;
        HarmonyFT.trpc_nonblocking_FT_open t = new HarmonyFT.trpc_nonblocking_FT_open(this,
            handle, remoteFileName,ticket, trpc_use_backwards);
        t.start();
        t = null;
      }
    return trpcstatus;
  }

  /**
   * Thread that runs FT_write for a nonblocking call.
   */
  public static class trpc_nonblocking_FT_write extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName; // pointer
    int remoteFileName_is_null;
    byte[] buf; // pointer
    int buf_is_null;
    int offset;
    int length;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    
  	final private HarmonyFT ft;

    public trpc_nonblocking_FT_write(HarmonyFT ft,HarmonySessionHandle p_handle, byte[] p_remoteFileName, byte[] p_buf, int p_offset, int p_length, HarmonyNBTicket p_nbticket, int p_trpc_use_backwards) {
      super("trpc_nonblocking_FT_write_thread");
      this.ft = ft;

      remoteFileName_is_null = 0;
      buf_is_null = 0;
        
      handle = p_handle;

      remoteFileName = p_remoteFileName;
      buf = p_buf;
      // offset and length are passed through unchanged to the call, and nothing here checks them
      // against buf.
      offset = p_offset;
      length = p_length;
      nbticket = p_nbticket;
      trpc_use_backwards = p_trpc_use_backwards;        
    }

    public void free() {
      handle = null;
      remoteFileName = null;
      buf = null;
      nbticket = null;
    }

    public void run() {
      boolean fast_nonblocking = false;
      int trpcstatus = 0;
      if (trpc_use_backwards == 0)
      	trpcstatus = ft.trpc_blocking_FT_write(handle, 
            remoteFileName, // Generic Input
            buf,
            offset, length, 
            nbticket);
      else
        trpcstatus = new BridgeFT().write(handle, 
            remoteFileName, // Generic Input
            buf,
            offset, length, 
            nbticket);

      if (nbticket != null)
        nbticket.finished(trpcstatus);
      free();
    }
  }
}
