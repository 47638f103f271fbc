package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Class containing all methods in SCAN API.
 */
public class HarmonySCAN
{
  /// \ingroup SCAN_Java
  /// \defgroup SCAN_runUnitTests runUnitTests
  /// \par runUnitTests
  /** 
   * runUnitTests: Runs the server's built in unit tests.
   * \param \a server_handle (HarmonyServerHandle)
   * \param \a p_nTestsTotal (int[])
   * \param \a p_nTestsPassed (int[])
   * \param \a p_outfile (byte[][])
   * \param \a nbticket HarmonyNBTicket -- for asynchronous and cancelable operations
   * \return status code of the call.
   */

// runs one runUnitTests call on its own thread and reports the result to the ticket
  public static class trpc_nonblocking_SCAN_runUnitTests extends Thread{
    /**
     * A nonzero trpc_use_backwards sends the call through BridgeSCAN instead of the RPC. The
     * caller sets it from the server handle's backwards flag.
     */
    public trpc_nonblocking_SCAN_runUnitTests(HarmonySCAN caller_this,
                                            final HarmonyServerHandle server_handle,
                                            int[] p_nTestsTotal, int[] p_nTestsPassed,
                                            byte[][] p_outfile,
                                            HarmonyNBTicket nbticket,
                                            int trpc_use_backwards)
    {
      super("trpc_nonblocking_SCAN_runUnitTests_thread");
      m_caller_this = caller_this;
      p_nTestsTotal_is_null = 0;
      p_nTestsPassed_is_null = 0;
      p_outfile_is_null = 0;
      this.server_handle = server_handle;
      this.p_nTestsTotal = p_nTestsTotal;
      this.p_nTestsPassed = p_nTestsPassed;
      this.p_outfile = p_outfile;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    } // end constructor
    public void free() // free up memory
    {
      this.server_handle = null;
      this.p_outfile = null;
      this.nbticket = null;
    } // end of free
    public void run()
    {
      int nbreturncode = 0;
      if (trpc_use_backwards == 0) // this's a normal call
      {
        nbreturncode = m_caller_this.trpc_blocking_SCAN_runUnitTests(server_handle,
                                      p_nTestsTotal, p_nTestsPassed,
                                      p_outfile, nbticket);
      }
      else // this's a call through the bridge
      {
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.runUnitTests(server_handle,
                                      p_nTestsTotal, p_nTestsPassed, 
                                      p_outfile, nbticket);
      }
      if (nbticket != null)
      {
        // finished() is the only way the return code leaves this thread. The synchronous caller
        // reads it back from the ticket's status.
        nbticket.finished(nbreturncode);
      }
      // free() runs last, after the result has been reported, so no field is needed again once it
      // runs.
      free();
    } // end of run
    private final HarmonySCAN m_caller_this;
    HarmonyServerHandle server_handle;
    int[] p_nTestsTotal;
    int p_nTestsTotal_is_null;
    int[] p_nTestsPassed;
    int p_nTestsPassed_is_null;
    byte[][] p_outfile;
    int p_outfile_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  } // end of subclass
/**
 * Runs the call synchronously when nbticket is null; otherwise queues it on the
 * server handle and returns 0.
 */
  public int runUnitTests(HarmonyServerHandle server_handle,
                        int[] p_nTestsTotal, int[] p_nTestsPassed,
                        byte[][] p_outfile,
                        HarmonyNBTicket nbticket)
  {
    int nbreturncode = 0;
    int trpc_use_backwards = 0;
    int skip_this_call = 0;
    int p_nTestsTotal_is_null = 0;
    int p_nTestsPassed_is_null = 0;

    // A null server handle is accepted here and simply means no bridge. The asynchronous branch
    // still needs a non-null one, because it registers the worker on it.
    if ( (server_handle != null) && (server_handle.backwards == true) )
    {
      trpc_use_backwards = 1;
    }

    if (skip_this_call != 0)
    {
      nbreturncode = 0;
    }
    else
    {
    
    if (nbticket == null)
    { // synchronous
      if (trpc_use_backwards != 0)
      { // do backwards
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.runUnitTests(server_handle,
                                              p_nTestsTotal, p_nTestsPassed,
                                              p_outfile,
                                              nbticket);
      }
      else // have to really do the RPC
      {
        // Even the synchronous RPC runs on a worker thread with a private ticket. The return code
        // comes back through that ticket's status, not through a return value.
        HarmonyNBTicket thre_nbticket = new HarmonyNBTicket();
        trpc_nonblocking_SCAN_runUnitTests th_call =
          new trpc_nonblocking_SCAN_runUnitTests(
            this,
            server_handle,
            p_nTestsTotal,
            p_nTestsPassed,
            p_outfile,
            thre_nbticket,
            trpc_use_backwards);
        th_call.start();		// execute the thread
        thre_nbticket.block();		// block here until the thread has finished
        thre_nbticket.cancel();
        double[] p_percentdone = new double[1];
        int[] p_timeleft = new int[1];
        int[] p_status = new int[1];
        // check_progress fills p_status, which becomes this call's return code.
        thre_nbticket.check_progress(p_percentdone, p_timeleft, p_status);
        thre_nbticket = null;
        nbreturncode = p_status[0];
        p_percentdone = null;
        p_timeleft = null;
        p_status = null;
        th_call = null;
      }
    }
    else // asynchronous
    {
      // Returning 0 only means the worker was queued; the real result arrives later through
      // nbticket.finished.
      nbreturncode = 0;
      // The ticket gets its server handle before the worker is queued.
      nbticket.server_handle = server_handle;
      trpc_nonblocking_SCAN_runUnitTests trpc_nonblocking_call =
        new trpc_nonblocking_SCAN_runUnitTests(
          this,
          server_handle,
          p_nTestsTotal,
          p_nTestsPassed,
          p_outfile,
          nbticket,
          trpc_use_backwards);
      server_handle.addFunction(trpc_nonblocking_call);
      trpc_nonblocking_call = null;
    } // / end of not null (asynchronous)
    } // / end if skipped
    return nbreturncode;
  } // end runUnitTests

  /***************************************************/

  /// \ingroup SCAN_Java
  /// \defgroup SCAN_MAILBOX_setQuota MAILBOX_setQuota
  /// \par MAILBOX_setQuota
  /** 
   * MAILBOX_setQuota: Set a quota for a mailbox.
   * \param \a session_handle (HarmonySessionHandle)
   * \param \a mailbox (byte[])
   * \param \a password (byte[])
   * \param \a quota (int)
   * \param \a nbticket HarmonyNBTicket -- for asynchronous and cancelable operations
   * \return status code of the call.
   */

  /**
   * Sends MAILBOX_setQuota to the server and waits for the reply.
   */
  public int trpc_blocking_MAILBOX_setQuota(HarmonySessionHandle session_handle,
                        byte[] mailbox, byte[] password, int quota,
                        HarmonyNBTicket nbticket)
  {
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int nbreturncode = 0;
    int trpc_abort = 0;
    // session_handle must be non-null. A session without a server handle returns -12, the same
    // code a missing socket maps to.
    HarmonyServerHandle server_handle = session_handle.server_handle;
    String fingerprint_key = "989dc04a8d8788e5d3be70f431fccf1c";
    String fingerprint = "13dc0a39aee393c8046928dfb06ce8e0";
    if (server_handle == null)
    {
      return -12;
    }
    // The fingerprint result is cached per HarmonySCAN instance: -1 means not looked up yet, so
    // only the first call on this object (or the first call after a -2) asks the server handle.
    if (trpc_blocking_MAILBOX_setQuota_fingerprint == -1)
    {
      trpc_blocking_MAILBOX_setQuota_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint);
    }
    // A lookup result of 0 refuses the call with -99 and stays cached, so later calls on this
    // object fail the same way without another lookup.
    if (trpc_blocking_MAILBOX_setQuota_fingerprint == 0)
    {
      return -99;
    }
    // A result of -2 lets this call go out with the full fingerprint but resets the cache, so the
    // next call looks it up again.
    if (trpc_blocking_MAILBOX_setQuota_fingerprint == -2)
    {
      trpc_blocking_MAILBOX_setQuota_fingerprint = -1;
    }
    // Reading the counter, encrypting and sending all happen under one lock on the server handle,
    // so calls from several threads on the same handle never interleave these steps.
    synchronized (server_handle.fish_state_mutex)
    {
      long fishCounter = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      // values and strings are always encrypted from protocol version 12 on
      int value_encrypt = (trpc_version < 12) ? encrypt : 1;

      // The length is counted in a different order than the bytes are written; only the total has
      // to agree. For mailbox "box" and password "pw": 4 + 1 + 4 + 1 + 3 + 4 = 17.
      int input_length = 4; // quota
      input_length++; // mailbox flag
      if (mailbox != null)
      {
        input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
      }
      input_length++; // password flag
      if (password != null)
      {
        input_length += EFRPCUtility.bytestrlen(password) + 1;
      }
      input_length += 4; // secure handle
      input_buffer = new byte[input_length];

      // The wire order is quota, password, mailbox, secure handle, and the quota uses
      // value_encrypt.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, quota, trpc_version, server_handle, value_encrypt);
      input_index += 4;
      if (password == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        // Flag 16 marks a present string followed by its bytes and a terminator; flag 0 marks an
        // absent one with nothing after it.
        input_buffer[input_index++] = 16;
        int length = EFRPCUtility.bytestrlen(password);
        System.arraycopy(password, 0, input_buffer, input_index, length);
        // At version 10 and later with value encryption, the terminator is written before the loop
        // so that it is encrypted along with the text. Otherwise both stay plain. From version 12
        // on this branch is always taken.
        if (trpc_version >= 10 && value_encrypt == 1)
        {
          input_buffer[input_index + length] = 0;
          for (int k = input_index; k < input_index + length + 1; k++)
          {
            input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
          }
          input_index += length + 1;
        }
        else
        {
          input_index += length;
          input_buffer[input_index++] = 0;
        }
      }
      if (mailbox == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        int length = EFRPCUtility.bytestrlen(mailbox);
        System.arraycopy(mailbox, 0, input_buffer, input_index, length);
        if (trpc_version >= 10 && value_encrypt == 1)
        {
          input_buffer[input_index + length] = 0;
          for (int k = input_index; k < input_index + length + 1; k++)
          {
            input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
          }
          input_index += length + 1;
        }
        else
        {
          input_index += length;
          input_buffer[input_index++] = 0;
        }
      }
      // The secure handle uses the server's encrypt setting, not value_encrypt, even from version
      // 12 on.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypt);
      input_index += 4;
      // A mismatch is only logged; the buffer is still sent.
      if (input_index != input_length)
      {
        System.err.println("MAILBOX_setQuota: ERROR: input_index " + input_index
                           + " != input_length " + input_length);
      }

      int[] p_status = new int[1];
      p_status[0] = 0;
      // These local statuses use the same codes as transport failures, so the mapping below covers
      // them too: -89 becomes -41 and -88 becomes -12.
      if (trpc_abort != 0)
      {
        p_status[0] = -89;
        output_buffer = null;
      }
      if (server_handle.m_socket == null)
      {
        p_status[0] = -88;
        output_buffer = null;
      }
      if (p_status[0] == 0)
      {
        // Once the lookup has returned 1, the server receives the word "match" in place of the
        // full fingerprint.
        String call_fingerprint = (trpc_blocking_MAILBOX_setQuota_fingerprint == 1) ? "match" : fingerprint;
        output_buffer = server_handle.m_socket.trpc_call("MAILBOX_setQuota", input_buffer, p_status,
                                      trpc_version, 1, 6002, server_handle.timeout, 0,
                                      fishCounter, call_fingerprint, nbticket);
      }
      // A null reply with a non-negative status is treated as -1030, which maps to -10.
      if (output_buffer != null)
      {
        output_length = output_buffer.length;
      }
      else if (p_status[0] >= 0)
      {
        p_status[0] = -1030;
      }
      if (p_status[0] < 0)
      {
        // Storing the negative status in output_length makes the decode below skip.
        output_length = p_status[0];
        // map transport errors to return codes
        if (output_length == -2) nbreturncode = -2;
        else if (output_length == -4) nbreturncode = -99;
        else if (output_length == -90) nbreturncode = -102;
        else if (output_length == -1027) nbreturncode = -103;
        else if (output_length == -1030) nbreturncode = -10;
        else if (output_length == -1035) nbreturncode = -60;
        else if (output_length == -89) nbreturncode = -41;
        else if (output_length == -88) nbreturncode = -12;
        else if (output_length == -87) nbreturncode = -24;
        else nbreturncode = -100;
      }
      if (output_length >= 0)
      {
        // The reply is only the 4-byte return code. Any other length replaces the server's code
        // with -3.
        nbreturncode = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (output_index != output_length)
        {
          System.err.println("MAILBOX_setQuota: ERROR: output_index " + output_index
                             + " != output_length " + output_length);
          nbreturncode = -3;
        }
      }
    }
    return nbreturncode;
  } // end trpc_blocking_MAILBOX_setQuota

  private int trpc_blocking_MAILBOX_setQuota_fingerprint = -1;
// runs one MAILBOX_setQuota call on its own thread and reports the result to the ticket
  public static class trpc_nonblocking_MAILBOX_setQuota extends Thread{
    /**
     * A nonzero trpc_use_backwards sends the call through BridgeSCAN instead of the RPC.
     */
    public trpc_nonblocking_MAILBOX_setQuota(HarmonySCAN caller_this,
                                            final HarmonySessionHandle session_handle,
                                            byte[] mailbox, byte[] password, int quota,
                                            HarmonyNBTicket nbticket,
                                            int trpc_use_backwards)
    {
      super("trpc_nonblocking_MAILBOX_setQuota_thread");
      m_caller_this = caller_this;
      mailbox_is_null = 0;
      password_is_null = 0;
      this.handle = session_handle;
      this.mailbox = mailbox;
      this.password = password;
      this.quota = quota;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    } // end constructor
    public void free() // free up memory
    {
      this.handle = null;
      this.mailbox = null;
      this.password = null;
      this.nbticket = null;
    } // end of free
    public void run()
    {
      int nbreturncode = 0;
      if (trpc_use_backwards == 0) // this's a normal call
      {
        // Calling through m_caller_this makes the worker share the calling instance's cached
        // fingerprint result.
        nbreturncode = m_caller_this.trpc_blocking_MAILBOX_setQuota(handle,
                                      mailbox, password, quota,
                                      nbticket);
      }
      else // this's a call through the bridge
      {
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.MAILBOX_setQuota(handle,
                                      mailbox, password, quota,
                                      nbticket);
      }
      if (nbticket != null)
      {
        // finished() is the only way the return code leaves this thread.
        nbticket.finished(nbreturncode);
      }
      free();
    } // end of run
    private final HarmonySCAN m_caller_this;
    HarmonySessionHandle handle;
    byte[] mailbox;
    int mailbox_is_null;
    byte[] password;
    int password_is_null;
    int quota;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  } // end of subclass
  /**
   * Runs the call synchronously when nbticket is null; otherwise queues it on the
   * server handle and returns 0.
   */
  public int MAILBOX_setQuota(HarmonySessionHandle session_handle,
                        byte[] mailbox, byte[] password, int quota,
                        HarmonyNBTicket nbticket)
  {
    int nbreturncode = 0;
    int trpc_use_backwards = 0;
    int skip_this_call = 0;
    int mailbox_is_null = 0;
    int password_is_null = 0;

    // session_handle must be non-null here. The asynchronous branch also needs its server handle
    // to be non-null.
    if ( (session_handle.server_handle != null) && (session_handle.server_handle.backwards == true) )
    {
      trpc_use_backwards = 1;
    }

    if (skip_this_call != 0)
    {
      nbreturncode = 0;
    }
    else
    {
    
    if (nbticket == null)
    { // synchronous
      if (trpc_use_backwards != 0)
      { // do backwards
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.MAILBOX_setQuota(session_handle,
                                              mailbox, password, quota,
                                              nbticket);
      }
      else // have to really do the RPC
      {
        // The synchronous RPC still runs on a worker with its own ticket, and the return code is
        // read back from that ticket's status.
        HarmonyNBTicket thre_nbticket = new HarmonyNBTicket();
        trpc_nonblocking_MAILBOX_setQuota th_call =
          new trpc_nonblocking_MAILBOX_setQuota(
            this,
            session_handle,
            mailbox,
            password,
            quota,
            thre_nbticket,
            trpc_use_backwards);
        th_call.start();		// execute the thread
        thre_nbticket.block();		// block here until the thread has finished
        thre_nbticket.cancel();
        double[] p_percentdone = new double[1];
        int[] p_timeleft = new int[1];
        int[] p_status = new int[1];
        // check_progress fills p_status, which becomes this call's return code.
        thre_nbticket.check_progress(p_percentdone, p_timeleft, p_status);
        thre_nbticket = null;
        nbreturncode = p_status[0];
        p_percentdone = null;
        p_timeleft = null;
        p_status = null;
        th_call = null;
      }
    }
    else // asynchronous
    {
      // Returning 0 only means the worker was queued; the real result arrives through
      // nbticket.finished.
      nbreturncode = 0;
      nbticket.server_handle = session_handle.server_handle;
      trpc_nonblocking_MAILBOX_setQuota trpc_nonblocking_call =
        new trpc_nonblocking_MAILBOX_setQuota(
          this,
          session_handle,
          mailbox,
          password,
          quota,
          nbticket,
          trpc_use_backwards);
      session_handle.server_handle.addFunction(trpc_nonblocking_call);
      trpc_nonblocking_call = null;
    } // / end of not null (asynchronous)
    } // / end if skipped
    return nbreturncode;
  } // end MAILBOX_setQuota

  /***************************************************/

  /// \ingroup SCAN_Java
  /// \defgroup SCAN_MAILBOX_getQuota MAILBOX_getQuota
  /// \par MAILBOX_getQuota
  /** 
   * MAILBOX_getQuota: Get the quota for a mailbox.
   * \param \a session_handle (HarmonySessionHandle)
   * \param \a mailbox (byte[])
   * \param \a password (byte[])
   * \param \a p_quota (int[])
   * \param \a nbticket HarmonyNBTicket -- for asynchronous and cancelable operations
   * \return status code of the call.
   */

  /**
   * Sends MAILBOX_getQuota to the server and waits for the reply.
   */
  public int trpc_blocking_MAILBOX_getQuota(HarmonySessionHandle session_handle,
                        byte[] mailbox, byte[] password, int[] p_quota,
                        HarmonyNBTicket nbticket)
  {
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int nbreturncode = 0;
    int trpc_abort = 0;
    HarmonyServerHandle server_handle = session_handle.server_handle;
    String fingerprint_key = "85a230ebddc7de8b6d4467cb84048772";
    String fingerprint = "10725a47c02f1e72407a6d36b1204bf6";
    if (server_handle == null)
    {
      return -12;
    }
    if (trpc_blocking_MAILBOX_getQuota_fingerprint == -1)
    {
      trpc_blocking_MAILBOX_getQuota_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint);
    }
    if (trpc_blocking_MAILBOX_getQuota_fingerprint == 0)
    {
      return -99;
    }
    if (trpc_blocking_MAILBOX_getQuota_fingerprint == -2)
    {
      trpc_blocking_MAILBOX_getQuota_fingerprint = -1;
    }
    synchronized (server_handle.fish_state_mutex)
    {
      long fishCounter = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      // values and strings are always encrypted from protocol version 12 on
      int value_encrypt = (trpc_version < 12) ? encrypt : 1;

      // For mailbox "box", password "pw" and a non-null p_quota: 4 + 1 + 4 + 1 + 3 + 1 = 14.
      int input_length = 4; // secure handle
      input_length++; // mailbox flag
      if (mailbox != null)
      {
        input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
      }
      input_length++; // password flag
      if (password != null)
      {
        input_length += EFRPCUtility.bytestrlen(password) + 1;
      }
      input_length++; // p_quota flag
      input_buffer = new byte[input_length];

      // The wire order is p_quota flag, password, mailbox, secure handle. The flag is 16 when the
      // caller passed p_quota and 0 otherwise.
      if (p_quota == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
      }
      if (password == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        int length = EFRPCUtility.bytestrlen(password);
        System.arraycopy(password, 0, input_buffer, input_index, length);
        if (trpc_version >= 10 && value_encrypt == 1)
        {
          input_buffer[input_index + length] = 0;
          for (int k = input_index; k < input_index + length + 1; k++)
          {
            input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
          }
          input_index += length + 1;
        }
        else
        {
          input_index += length;
          input_buffer[input_index++] = 0;
        }
      }
      if (mailbox == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        int length = EFRPCUtility.bytestrlen(mailbox);
        System.arraycopy(mailbox, 0, input_buffer, input_index, length);
        if (trpc_version >= 10 && value_encrypt == 1)
        {
          input_buffer[input_index + length] = 0;
          for (int k = input_index; k < input_index + length + 1; k++)
          {
            input_buffer[k] = EFRPCUtility.encryptByte(input_buffer[k], server_handle);
          }
          input_index += length + 1;
        }
        else
        {
          input_index += length;
          input_buffer[input_index++] = 0;
        }
      }
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, server_handle, encrypt);
      input_index += 4;
      if (input_index != input_length)
      {
        System.err.println("MAILBOX_getQuota: ERROR: input_index " + input_index
                           + " != input_length " + input_length);
      }

      int[] p_status = new int[1];
      p_status[0] = 0;
      if (trpc_abort != 0)
      {
        p_status[0] = -89;
        output_buffer = null;
      }
      if (server_handle.m_socket == null)
      {
        p_status[0] = -88;
        output_buffer = null;
      }
      if (p_status[0] == 0)
      {
        String call_fingerprint = (trpc_blocking_MAILBOX_getQuota_fingerprint == 1) ? "match" : fingerprint;
        output_buffer = server_handle.m_socket.trpc_call("MAILBOX_getQuota", input_buffer, p_status,
                                      trpc_version, 1, 6002, server_handle.timeout, 0,
                                      fishCounter, call_fingerprint, nbticket);
      }
      if (output_buffer != null)
      {
        output_length = output_buffer.length;
      }
      else if (p_status[0] >= 0)
      {
        p_status[0] = -1030;
      }
      if (p_status[0] < 0)
      {
        output_length = p_status[0];
        // map transport errors to return codes
        if (output_length == -2) nbreturncode = -2;
        else if (output_length == -4) nbreturncode = -99;
        else if (output_length == -90) nbreturncode = -102;
        else if (output_length == -1027) nbreturncode = -103;
        else if (output_length == -1030) nbreturncode = -10;
        else if (output_length == -1035) nbreturncode = -60;
        else if (output_length == -89) nbreturncode = -41;
        else if (output_length == -88) nbreturncode = -12;
        else if (output_length == -87) nbreturncode = -24;
        else nbreturncode = -100;
      }
      if (output_length >= 0)
      {
        // After the return code comes a flag byte. A nonzero flag is followed by a 4-byte quota
        // decoded with value_encrypt, while the return code uses encrypt.
        nbreturncode = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (p_quota != null)
        {
          // When the flag is zero, p_quota[0] keeps whatever value the caller left in it.
          if (output_buffer[output_index++] != 0)
          {
            p_quota[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, value_encrypt);
            output_index += 4;
          }
        }
        else if (output_buffer[output_index++] != 0)
        {
          output_index += 4; // skip the quota nobody asked for
        }
        if (output_index != output_length)
        {
          System.err.println("MAILBOX_getQuota: ERROR: output_index " + output_index
                             + " != output_length " + output_length);
          // A reply of the wrong size replaces the server's code with -3, even if p_quota was
          // already filled.
          nbreturncode = -3;
        }
      }
    }
    return nbreturncode;
  } // end trpc_blocking_MAILBOX_getQuota

  private int trpc_blocking_MAILBOX_getQuota_fingerprint = -1;
// runs one MAILBOX_getQuota call on its own thread and reports the result to the ticket
  public static class trpc_nonblocking_MAILBOX_getQuota extends Thread{
    /**
     * p_quota is filled in place by the worker, so the caller must not read it until the ticket
     * has finished.
     */
    public trpc_nonblocking_MAILBOX_getQuota(HarmonySCAN caller_this,
                                            final HarmonySessionHandle session_handle,
                                            byte[] mailbox, byte[] password, int[] p_quota,
                                            HarmonyNBTicket nbticket,
                                            int trpc_use_backwards)
    {
      super("trpc_nonblocking_MAILBOX_getQuota_thread");
      m_caller_this = caller_this;
      mailbox_is_null = 0;
      password_is_null = 0;
      p_quota_is_null = 0;
      this.handle = session_handle;
      this.mailbox = mailbox;
      this.password = password;
      this.p_quota = p_quota;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    } // end constructor
    public void free() // free up memory
    {
      this.handle = null;
      this.mailbox = null;
      this.password = null;
      this.nbticket = null;
    } // end of free
    public void run()
    {
      int nbreturncode = 0;
      if (trpc_use_backwards == 0) // this's a normal call
      {
        // Calling through m_caller_this makes the worker share the calling instance's cached
        // fingerprint result.
        nbreturncode = m_caller_this.trpc_blocking_MAILBOX_getQuota(handle,
                                      mailbox, password, p_quota,
                                      nbticket);
      }
      else // this's a call through the bridge
      {
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.MAILBOX_getQuota(handle,
                                      mailbox, password, p_quota,
                                      nbticket);
      }
      if (nbticket != null)
      {
        // finished() is the only way the return code leaves this thread.
        nbticket.finished(nbreturncode);
      }
      free();
    } // end of run
    private final HarmonySCAN m_caller_this;
    HarmonySessionHandle handle;
    byte[] mailbox;
    int mailbox_is_null;
    byte[] password;
    int password_is_null;
    int[] p_quota;
    int p_quota_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  } // end of subclass
  /**
   * Runs the call synchronously when nbticket is null; otherwise queues it on the
   * server handle and returns 0.
   */
  public int MAILBOX_getQuota(HarmonySessionHandle session_handle,
                        byte[] mailbox, byte[] password, int[] p_quota,
                        HarmonyNBTicket nbticket)
  {
    int nbreturncode = 0;
    int trpc_use_backwards = 0;
    int skip_this_call = 0;
    int p_quota_is_null = 0;

    // session_handle must be non-null here. The asynchronous branch also needs its server handle
    // to be non-null.
    if ( (session_handle.server_handle != null) && (session_handle.server_handle.backwards == true) )
    {
      trpc_use_backwards = 1;
    }

    if (skip_this_call != 0)
    {
      nbreturncode = 0;
    }
    else
    {
    
    if (nbticket == null)
    { // synchronous
      if (trpc_use_backwards != 0)
      { // do backwards
        BridgeSCAN bridge_inst = new BridgeSCAN();
        nbreturncode = bridge_inst.MAILBOX_getQuota(session_handle,
                                              mailbox, password, p_quota,
                                              nbticket);
      }
      else // have to really do the RPC
      {
        // The synchronous RPC still runs on a worker with its own ticket, and p_quota is filled by
        // that worker before block() returns control here.
        HarmonyNBTicket thre_nbticket = new HarmonyNBTicket();
        trpc_nonblocking_MAILBOX_getQuota th_call =
          new trpc_nonblocking_MAILBOX_getQuota(
            this,
            session_handle,
            mailbox,
            password,
            p_quota,
            thre_nbticket,
            trpc_use_backwards);
        th_call.start();		// execute the thread
        thre_nbticket.block();		// block here until the thread has finished
        thre_nbticket.cancel();
        double[] p_percentdone = new double[1];
        int[] p_timeleft = new int[1];
        int[] p_status = new int[1];
        thre_nbticket.check_progress(p_percentdone, p_timeleft, p_status);
        thre_nbticket = null;
        nbreturncode = p_status[0];
        p_percentdone = null;
        p_timeleft = null;
        p_status = null;
        th_call = null;
      }
    }
    else // asynchronous
    {
      // Returning 0 only means the worker was queued; p_quota and the real result are ready only
      // after nbticket.finished.
      nbreturncode = 0;
      nbticket.server_handle = session_handle.server_handle;
      trpc_nonblocking_MAILBOX_getQuota trpc_nonblocking_call =
        new trpc_nonblocking_MAILBOX_getQuota(
          this,
          session_handle,
          mailbox,
          password,
          p_quota,
          nbticket,
          trpc_use_backwards);
      session_handle.server_handle.addFunction(trpc_nonblocking_call);
      trpc_nonblocking_call = null;
    } // / end of not null (asynchronous)
    } // / end if skipped
    return nbreturncode;
  } // end MAILBOX_getQuota

  /***************************************************/

}//end class HarmonySCAN
