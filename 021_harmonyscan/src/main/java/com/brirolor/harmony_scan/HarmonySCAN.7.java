package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the SCAN remote calls. Each call has a blocking encoder/decoder that runs under
 * the server handle's lock, a thread class that runs it in the background, and a public entry that
 * chooses between them.
 */
public class HarmonySCAN
{
//******************************************************************************
//***                        mergeSavedAttributesEx
//******************************************************************************
  // thread-safe server blocking calls
  private int trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint = -1;
  /**
   * Returns the server's int32 result or a negative code. It gives -12 when there is no server
   * handle or socket, and -3 when the reply length disagrees with what was decoded.
   */
  public int trpc_blocking_SCAN_mergeSavedAttributesEx (HarmonySessionHandle session_handle,
                                                        byte[] mailbox,
                                                        byte[] password,
                                                        int category,
                                                        ScanAttributes p_base,
                                                        byte[][] pp_aliasnames,
                                                        int num_aliases,
                                                        ScanAttributes[] pp_result,
                                                        HarmonyNBTicket nbticket)
  {

    int input_length = 0;
    int input_index = 0;
    byte[] input_buffer = null;
    byte[] stream = null;
    int result = 0;
    int stream_length = 0;
    int stream_index = 0;
    boolean interrupted = false;

    String MD5_UNENCRYPTED = "cf22e1c82ce71e1743448b998209743f";
    String MD5_ENCRYPTED = "748fe4881dfcc6075084dba522955c94";

    HarmonyServerHandle hserver = session_handle.server_handle;

    // Return before the fingerprint lookup and the lock, since both need the server handle.
    if (session_handle.server_handle == null) return -12;

    // check the state of the client fingerprint variable
    if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == -1)
    {
      // Looked up outside the lock, and at most once per instance, unless the lookup comes back
      // -2.
      trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint
        = session_handle.server_handle.trpc_client_fingerprint_lookup(MD5_ENCRYPTED, MD5_UNENCRYPTED);
    }
    if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == 0)
    {
      return -99;
    }
    else if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == -2)
    {
      // With -2 this call still goes out with the unencrypted hash, but the state is cleared so
      // the next call asks again.
      trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint = -1;
    }

    // Serialize the encoding and the call on this server handle.
    synchronized(hserver.fish_state_mutex)
    {

      // Read inside the lock, so the counter passed to trpc_call belongs to this call and no other
      // call on this handle runs between the read and the send.
      long fish_state = EFRPCUtility.getFishCounter(hserver);
      int trpc_version = session_handle.server_handle.trpc_version;
      int encrypt = session_handle.server_handle.encrypt;
      boolean zero_terminator = session_handle.server_handle.zero_terminator;

      // compute input buffer length
      input_length += 4; // secure_handle
      // Each argument costs one flag byte, plus its payload only when it is non-null. With mailbox
      // "abc" and every other pointer null, the total is 4+1+4+1+4+1+1+4+1 = 21 bytes.
      input_length += 1; // mailbox flag
      if (mailbox != null)
        input_length += EFRPCUtility.bytestrlen(mailbox) + 1; // mailbox
      input_length += 1; // password flag
      if (password != null)
        input_length += EFRPCUtility.bytestrlen(password) + 1; // password
      input_length += 4; // category
      input_length += 1; // p_base flag
      // The size must match what the struct encoder writes below, or the final index check reports
      // a mismatch.
      if (p_base != null)
        input_length += p_base.trpc_CLIENT_tally_struct_ScanAttributes_size(p_base, trpc_version);
      input_length += 1; // pp_aliasnames flag
      // Only pp_aliasnames[0] is sized here and written below, so it must be non-null whenever
      // pp_aliasnames is. The size and the write must stay in step.
      if (pp_aliasnames != null)
        input_length += EFRPCUtility.bytestrlen(pp_aliasnames[0]) + 1; // pp_aliasnames
      input_length += 4; // num_aliases
      input_length += 1; // pp_result flag
      // allocate input buffer
      if (input_length > 0) input_buffer = new byte[input_length];

      // encode input
      if (pp_result == null)
      {
        // Arguments are written in reverse of the parameter order, from the pp_result flag to
        // secure_handle, and this order is part of the wire format. 0 marks a null argument, 16 a
        // present one.
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
      }

      EFRPCUtility.int32ToBuffer(input_buffer, input_index, num_aliases, trpc_version, hserver, encrypt);
      input_index += 4;

      if (pp_aliasnames == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        int len = EFRPCUtility.bytestrlen(pp_aliasnames[0]);
        System.arraycopy(pp_aliasnames[0], 0, input_buffer, input_index, len);

        // Alias names are encrypted only when encrypt is 1 on version 10 or later. Unlike password
        // and mailbox, version 12 does not force it.
        if (trpc_version >= 10 && encrypt == 1)
        {
          // encrypt the string together with its 0 terminator
          input_buffer[(input_index + len)] = 0;

          // With len 3 this encrypts 4 bytes, terminator included, and advances input_index by 4,
          // the same as the plain branch.
          for (int i = input_index; i < (input_index + len + 1); i++)
          {
            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], hserver);
          }
          input_index += len + 1;
        }
        else
        {
          // The plain branch writes the terminator unencrypted.
          input_index += len;
          input_buffer[input_index++] = 0;
        }
      }

      if (p_base == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        // The struct encoder returns the new index, not a length.
        input_index = p_base.trpc_CLIENT_encode_struct_ScanAttributes_as_input(p_base, trpc_version, input_buffer, input_index, hserver, encrypt);
      }

      EFRPCUtility.int32ToBuffer(input_buffer, input_index, category, trpc_version, hserver, encrypt);
      input_index += 4;

      if (password == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
        int len = EFRPCUtility.bytestrlen(password);
        System.arraycopy(password, 0, input_buffer, input_index, len);

        // The password is encrypted on versions 10 and 11 only when encrypt is 1, and always from
        // version 12 on, whatever encrypt says.
        if ((trpc_version >= 10
            && trpc_version < 12 && encrypt == 1)
            || (trpc_version >= 12))
        {
          // encrypt the string together with its 0 terminator
          input_buffer[(input_index + len)] = 0;

          for (int i = input_index; i < (input_index + len + 1); i++)
          {
            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], hserver);
          }
          input_index += len + 1;
        }
        else
        {
          input_index += len;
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
        int len = EFRPCUtility.bytestrlen(mailbox);
        System.arraycopy(mailbox, 0, input_buffer, input_index, len);

        // Same encryption rule as for the password.
        if ((trpc_version >= 10
            && trpc_version < 12 && encrypt == 1)
            || (trpc_version >= 12))
        {
          // encrypt the string together with its 0 terminator
          input_buffer[input_index + len] = 0;

          for (int i = input_index; i < (input_index + len + 1); i++)
          {
            input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], hserver);
          }
          input_index += len + 1;
        }
        else
        {
          input_index += len;
          input_buffer[input_index++] = 0;
        }
      }

      // secure_handle is written last, though it is counted first.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, hserver, encrypt);
      input_index += 4;

      // A mismatch is only logged; the buffer is still sent.
      if (input_index != input_length)
      {
        System.err.println("SCAN_mergeSavedAttributesEx: ERROR: input_index "+input_index+" != input_length "+input_length);
      }

      // Call the RPC mechanism
      int[] call_status = new int[1];
      call_status[0] = 0;

      if (interrupted)
      {
        call_status[0] = -89;
        stream = null;
      }

      // A missing socket gives -88, which the table below turns into -12, the same code as a
      // missing server handle.
      if (session_handle.server_handle.m_socket == null)
      {
        call_status[0] = -88;
        stream = null;
      }

      if (call_status[0] == 0)
      {
        // A fingerprint of 1 sends "match" in place of the unencrypted hash.
        if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == 1)
        {
          stream = session_handle.server_handle.m_socket.trpc_call("SCAN_mergeSavedAttributesEx", input_buffer, call_status, trpc_version,
              1, 6002, hserver.timeout, 0, fish_state, "match", nbticket);
        }
        else
        {
          stream = session_handle.server_handle.m_socket.trpc_call("SCAN_mergeSavedAttributesEx", input_buffer, call_status, trpc_version,
              1, 6002, hserver.timeout, 0, fish_state, MD5_UNENCRYPTED, nbticket);
        }
      }

      return_rpc:
      {
        // check the client call and the result of the remote call
        if (stream != null)
        {
          stream_length = stream.length;
        }
        else
        {
          // A null reply with no error status is treated as -1030, which maps to -10.
          if (call_status[0] >= 0) call_status[0] = -1030;
        }

        if (call_status[0] < 0)
        {
          // From here stream_length holds the negative status, not a length.
          stream_length = call_status[0];

          // translate the client call error code to a RPC error code
          if (stream_length == -2)
          {
            result = -2;
          }
          else if (stream_length == -4)
          {
            result = -99;
          }
          else if (stream_length == -90)
          {
            result = -102;
          }
          else if (stream_length == -1027)
          {
            result = -103;
          }
          else if (stream_length == -1030)
          {
            result = -10;
          }
          else if (stream_length == -1035)
          {
            result = -60;
          }
          else if (stream_length == -89)
          {
            result = -41;
          }
          else if (stream_length == -88)
          {
            result = -12;
          }
          else if (stream_length == -87)
          {
            result = -24;
          }
          else
          {
            // Any status not listed above maps to -100.
            result = -100;
          }

          // Skip decoding; result keeps the translated code.
          break return_rpc;
        }

        // Decode the result
        result = EFRPCUtility.bufferToint32(stream, stream_index, trpc_version, hserver, encrypt);
        // The reply is the int32 result, one presence byte, then the struct if that byte is
        // non-zero.
        stream_index += 4;

        if (pp_result != null)
        {
          if (stream[stream_index++] == 0)
          {
            // A zero presence byte clears whatever pp_result[0] held before.
            pp_result[0] = null;
          }
          else
          {
            // A new struct is allocated, so an object already in pp_result[0] is replaced, not
            // filled.
            pp_result[0] = new ScanAttributes();
            stream_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator,
                trpc_version, stream, stream_index, 0, 6, hserver, encrypt);
          }
        }
        else
        {
          if (stream[stream_index++] != 0)
          {
            stream_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator,
                trpc_version, stream, stream_index, 1, 6, hserver, encrypt);
          }
        }

        // A length mismatch replaces any server result with -3, success included.
        if (stream_index != stream_length)
        {
          System.err.println("SCAN_mergeSavedAttributesEx: ERROR: output_index " + stream_index + " != output_length "+stream_length);
          result = -3;
        }
      }
    }//endsync(fish_state)
    return result;
  }

  // thread-safe server nonblocking calls
  public static class trpc_nonblocking_SCAN_mergeSavedAttributesEx extends java.lang.Thread
  {
    /**
     * Runs one call on its own thread and reports the result through the ticket. The arguments are
     * held by reference until run ends.
     */
    private final HarmonySCAN owner;
    HarmonySessionHandle session_handle;
    byte[] mailbox;
    int mailbox_is_null;
    byte[] password;
    int password_is_null;
    int category;
    ScanAttributes p_base;
    int p_base_is_null;
    byte[][] pp_aliasnames;
    int pp_aliasnames_is_null;
    int num_aliases;
    ScanAttributes[] pp_result;
    int pp_result_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SCAN_mergeSavedAttributesEx(HarmonySCAN owner,
                                                        HarmonySessionHandle session_handle,
                                                        byte[] mailbox,
                                                        byte[] password,
                                                        int category,
                                                        ScanAttributes p_base,
                                                        byte[][] pp_aliasnames,
                                                        int num_aliases,
                                                        ScanAttributes[] pp_result,
                                                        HarmonyNBTicket nbticket,
                                                        int trpc_use_backwards)
    {
      super("trpc_nonblocking_SCAN_mergeSavedAttributesEx_thread");
      this.owner = owner;
      mailbox_is_null = 0;
      password_is_null = 0;
      p_base_is_null = 0;
      pp_aliasnames_is_null = 0;
      pp_result_is_null = 0;
      this.session_handle = session_handle;
      this.mailbox = mailbox;
      this.password = password;
      this.category = category;
      this.p_base = p_base;
      this.pp_aliasnames = pp_aliasnames;
      this.num_aliases = num_aliases;
      this.pp_result = pp_result;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Drops the argument references once the call is done, so the thread object keeps none of
     * them.
     */
    public void free()
    {
      session_handle = null;
      mailbox = null;
      password = null;
      p_base = null;
      pp_aliasnames = null;
      pp_result = null;
      nbticket = null;
      return;
    }

    public void run()
    {
      int result = 0;
      // 0 uses the blocking stub above; any other value goes through BridgeSCAN.
      if (trpc_use_backwards == 0)
      result = owner.trpc_blocking_SCAN_mergeSavedAttributesEx(session_handle, mailbox, password, category, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
      else
      result = new BridgeSCAN().mergeSavedAttributesEx(session_handle, mailbox, password, category, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
      // The ticket is the only way the result leaves this thread.
      if (nbticket != null) nbticket.finished(result);
      free();
    }
  }

  /**
   * Without a ticket, returns the call's result. With a ticket, returns 0 at once, and the result
   * arrives later through the ticket.
   */
  public int mergeSavedAttributesEx(HarmonySessionHandle session_handle,
                                    byte[] mailbox,
                                    byte[] password,
                                    int category,
                                    ScanAttributes p_base,
                                    byte[][] pp_aliasnames,
                                    int num_aliases,
                                    ScanAttributes[] pp_result,
                                    HarmonyNBTicket nbticket)
  {
    int result = 0;
    int raw_result = 0;
    boolean interrupted = false;
    int trpc_use_backwards =0;

    // if this is a backwards-compat session, always use bridge mode
    if ((session_handle.server_handle != null && session_handle.server_handle.backwards))
      trpc_use_backwards = 1;

    if (interrupted == false)
    {
      // without a ticket, run the call on its own thread and wait for its result
      if (nbticket == null)
      {
        // Backwards-compatible sessions without a ticket call the bridge directly on the caller's
        // thread.
        if (trpc_use_backwards != 0)
        {
          result = new BridgeSCAN().mergeSavedAttributesEx(session_handle, mailbox, password, category, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
        }
        else
        {
          // A private ticket lets the caller wait on the worker thread. The result is read back as
          // the third value from check_progress.
          HarmonyNBTicket nb = new HarmonyNBTicket();
          trpc_nonblocking_SCAN_mergeSavedAttributesEx rpc_obj = new trpc_nonblocking_SCAN_mergeSavedAttributesEx
              (this, session_handle, mailbox, password, category, p_base, pp_aliasnames, num_aliases, pp_result, nb, trpc_use_backwards);
          rpc_obj.start();
          nb.block();
          nb.cancel();
          rpc_obj = null;
          double[] k_factor = new double[1];
          int[] eta = new int[1];
          int[] r_value = new int[1];
          nb.check_progress(k_factor, eta, r_value);
          nb = null;
          raw_result = r_value[0];
          result = raw_result;
        }
      }
      else
      {
        result = 0;
        // The ticket is tied to the server handle before the call object is handed over.
        nbticket.server_handle = session_handle.server_handle;
        trpc_nonblocking_SCAN_mergeSavedAttributesEx rpc_obj = new
            trpc_nonblocking_SCAN_mergeSavedAttributesEx
              (this, session_handle, mailbox, password, category, p_base, pp_aliasnames, num_aliases, pp_result, nbticket, trpc_use_backwards);
        // The call object is handed to the server handle rather than started here.
        session_handle.server_handle.addFunction(rpc_obj);
        rpc_obj = null;
      }
    }
    return result;
  }

//******************************************************************************
//***                           getNumJobs
//******************************************************************************
  // thread-safe server blocking calls
  private int trpc_blocking_SCAN_getNumJobs_fingerprint = -1;
  /**
   * Same flow as mergeSavedAttributesEx. The request holds only the p_num_jobs flag and
   * secure_handle, 1+4 = 5 bytes.
   */
  public int trpc_blocking_SCAN_getNumJobs (HarmonySessionHandle session_handle,
                                            int[] p_num_jobs,
                                            HarmonyNBTicket nbticket)
  {

    int input_length = 0;
    int input_index = 0;
    byte[] input_buffer = null;
    byte[] stream = null;
    int result = 0;
    int stream_length = 0;
    int stream_index = 0;
    boolean interrupted = false;

    String MD5_UNENCRYPTED = "00f60f7a6b11dcb6b512ab465e1c3a4b";
    String MD5_ENCRYPTED = "9a0a69cfed93611416d85c56d350b400";

    HarmonyServerHandle hserver = session_handle.server_handle;

    if (session_handle.server_handle == null) return -12;

    // check the state of the client fingerprint variable
    if (trpc_blocking_SCAN_getNumJobs_fingerprint == -1)
    {
      trpc_blocking_SCAN_getNumJobs_fingerprint
        = session_handle.server_handle.trpc_client_fingerprint_lookup(MD5_ENCRYPTED, MD5_UNENCRYPTED);
    }
    if (trpc_blocking_SCAN_getNumJobs_fingerprint == 0)
    {
      return -99;
    }
    else if (trpc_blocking_SCAN_getNumJobs_fingerprint == -2)
    {
      trpc_blocking_SCAN_getNumJobs_fingerprint = -1;
    }

    // Serialize the encoding and the call on this server handle.
    synchronized(hserver.fish_state_mutex)
    {

      long fish_state = EFRPCUtility.getFishCounter(hserver);
      int trpc_version = session_handle.server_handle.trpc_version;
      int encrypt = session_handle.server_handle.encrypt;
      boolean zero_terminator = session_handle.server_handle.zero_terminator;

      // compute input buffer length
      input_length += 1; // p_num_jobs flag
      input_length += 4;  // input secure_handle
      // allocate input buffer
      if (input_length > 0) input_buffer = new byte[input_length];

      // encode input
      if (p_num_jobs == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;
      }

      EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, trpc_version, hserver, encrypt);
      input_index += 4;

      if (input_index != input_length)
      {
        System.err.println("SCAN_getNumJobs: ERROR: input_index "+input_index+" != input_length "+input_length);
      }

      // Call the RPC mechanism
      int[] call_status = new int[1];
      call_status[0] = 0;

      if (interrupted)
      {
        call_status[0] = -89;
        stream = null;
      }

      if (session_handle.server_handle.m_socket == null)
      {
        call_status[0] = -88;
        stream = null;
      }

      if (call_status[0] == 0)
      {
        if (trpc_blocking_SCAN_getNumJobs_fingerprint == 1)
        {
          stream = session_handle.server_handle.m_socket.trpc_call("SCAN_getNumJobs", input_buffer, call_status, trpc_version,
              1, 6002, hserver.timeout, 0, fish_state, "match", nbticket);
        }
        else
        {
          stream = session_handle.server_handle.m_socket.trpc_call("SCAN_getNumJobs", input_buffer, call_status, trpc_version,
              1, 6002, hserver.timeout, 0, fish_state, MD5_UNENCRYPTED, nbticket);
        }
      }

      return_rpc:
      {
        // check the client call and the result of the remote call
        if (stream != null)
        {
          stream_length = stream.length;
        }
        else
        {
          if (call_status[0] >= 0) call_status[0] = -1030;
        }

        if (call_status[0] < 0)
        {
          stream_length = call_status[0];

          // translate the client call error code to a RPC error code
          if (stream_length == -2)
          {
            result = -2;
          }
          else if (stream_length == -4)
          {
            result = -99;
          }
          else if (stream_length == -90)
          {
            result = -102;
          }
          else if (stream_length == -1027)
          {
            result = -103;
          }
          else if (stream_length == -1030)
          {
            result = -10;
          }
          else if (stream_length == -1035)
          {
            result = -60;
          }
          else if (stream_length == -89)
          {
            result = -41;
          }
          else if (stream_length == -88)
          {
            result = -12;
          }
          else if (stream_length == -87)
          {
            result = -24;
          }
          else
          {
            result = -100;
          }

          break return_rpc;
        }

        // Decode the result
        result = EFRPCUtility.bufferToint32(stream, stream_index, trpc_version, hserver, encrypt);
        stream_index += 4;

        if (p_num_jobs != null)
        {
          // The reply is the int32 result, a presence byte, then an int32 count if that byte is
          // non-zero. With a zero byte, p_num_jobs[0] keeps its old value.
          if (stream[stream_index++] == 0)
          {
            // no value returned
          }
          else
          {
            p_num_jobs[0] = EFRPCUtility.bufferToint32(stream, stream_index, trpc_version, hserver, encrypt);
            stream_index += 4;
          }
        }
        else
        {
          if (stream[stream_index++] != 0)
          {
            // Skip the unwanted count, so the index still reaches the reply length and the -3
            // check does not trip.
            stream_index += 4;
          }
        }

        if (stream_index != stream_length)
        {
          System.err.println("SCAN_getNumJobs: ERROR: output_index " + stream_index + " != output_length "+stream_length);
          result = -3;
        }
      }
    }//endsync(fish_state)
    return result;
  }

  // thread-safe server nonblocking calls
  public static class trpc_nonblocking_SCAN_getNumJobs extends java.lang.Thread
  {
    private final HarmonySCAN owner;
    HarmonySessionHandle session_handle;
    int[] p_num_jobs;
    int p_num_jobs_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    public trpc_nonblocking_SCAN_getNumJobs(HarmonySCAN owner,
                                            HarmonySessionHandle session_handle,
                                            int[] p_num_jobs,
                                            HarmonyNBTicket nbticket,
                                            int trpc_use_backwards)
    {
      super("trpc_nonblocking_SCAN_getNumJobs_thread");
      this.owner = owner;
      p_num_jobs_is_null = 0;
      this.session_handle = session_handle;
      this.p_num_jobs = p_num_jobs;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Only the session and ticket references are dropped here.
     */
    public void free()
    {
      session_handle = null;
      nbticket = null;
      return;
    }

    public void run()
    {
      int result = 0;
      if (trpc_use_backwards == 0)
      result = owner.trpc_blocking_SCAN_getNumJobs(session_handle, p_num_jobs, nbticket);
      else
      result = new BridgeSCAN().getNumJobs(session_handle, p_num_jobs, nbticket);
      if (nbticket != null) nbticket.finished(result);
      free();
    }
  }

  public int getNumJobs(HarmonySessionHandle session_handle,
                        int[] p_num_jobs,
                        HarmonyNBTicket nbticket)
  {
    int result = 0;
    int raw_result = 0;
    boolean interrupted = false;
    int trpc_use_backwards =0;

    // if this is a backwards-compat session, always use bridge mode
    if ((session_handle.server_handle != null && session_handle.server_handle.backwards))
      trpc_use_backwards = 1;

    if (interrupted == false)
    {
      // without a ticket, run the call on its own thread and wait for its result
      if (nbticket == null)
      {
        if (trpc_use_backwards != 0)
        {
          result = new BridgeSCAN().getNumJobs(session_handle, p_num_jobs, nbticket);
        }
        else
        {
          HarmonyNBTicket nb = new HarmonyNBTicket();
          trpc_nonblocking_SCAN_getNumJobs rpc_obj = new trpc_nonblocking_SCAN_getNumJobs
              (this, session_handle, p_num_jobs, nb, trpc_use_backwards);
          rpc_obj.start();
          nb.block();
          nb.cancel();
          rpc_obj = null;
          double[] k_factor = new double[1];
          int[] eta = new int[1];
          int[] r_value = new int[1];
          nb.check_progress(k_factor, eta, r_value);
          nb = null;
          raw_result = r_value[0];
          result = raw_result;
        }
      }
      else
      {
        result = 0;
        nbticket.server_handle = session_handle.server_handle;
        trpc_nonblocking_SCAN_getNumJobs rpc_obj = new
            trpc_nonblocking_SCAN_getNumJobs
              (this, session_handle, p_num_jobs, nbticket, trpc_use_backwards);
        session_handle.server_handle.addFunction(rpc_obj);
        rpc_obj = null;
      }
    }
    return result;
  }

}
