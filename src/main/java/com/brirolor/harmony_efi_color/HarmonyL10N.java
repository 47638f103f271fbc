package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeL10N;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Each remote function has its own fingerprint field on the instance, so a cached lookup result,
 * or a cached refusal, applies to every later call of that function made through the same
 * HarmonyL10N object.
 */
public class HarmonyL10N
{

  /**
   * Nothing to set up here: every fingerprint field starts at -1 through its initializer, so the
   * first call of a function that has a usable server handle performs that function's lookup.
   */
  public HarmonyL10N() {
  }

  /**
   * Sends L10N_openSession and fills handle.secure_handle from the reply. The request holds a
   * presence flag for handle, then encoding, locale and device name, each written as a flag plus
   * NUL-ended bytes. The reply holds a 4-byte return value and an optional 4-byte secure handle.
   * The result is the server's return value, a negative local code, -3 on a reply length mismatch,
   * or 0 when server_handle is null and the fingerprint is not 0, in which case nothing is sent.
   */
  public int trpc_blocking_L10N_openSession(HarmonyServerHandle server_handle, byte[] devicename, byte[] locale, byte[] encoding, HarmonySessionHandle handle, HarmonyNBTicket ticket) {
    // Session setup
    int input_index = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int[] status;
    // Stays 0 when server_handle is null and the fingerprint is not 0, because the whole send
    // block below is then skipped and nothing overwrites it.
    int return_value = 0;

    // Constants
    String trpc_blocking_L10N_openSession_function_name = "L10N_openSession";
    // Both strings go to the fingerprint lookup. The second one is also the last trpc_call
    // argument, unless the cached fingerprint is 1.
    String trpc_blocking_L10N_openSession_pre_encryption = "3fe3aa8b10a24d6e6a32723ab2e78bc3";
    String trpc_blocking_L10N_openSession_post_encryption = "27af0046a1902c18494b4d40b53c5295";
    int input_length = 0;
    int output_length = 0;
    boolean zero_terminator = false;
    int client_protocol_version = 0;
    int client_encryption_value = 0;
    // Set only when the session handle to be filled is null. It then stops the send with status
    // -89.
    boolean server_handle_is_null = false;

    // Lookup the fingerprint the first time we get here
    if (trpc_blocking_L10N_openSession_fingerprint == -1 && server_handle != null)
      trpc_blocking_L10N_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_blocking_L10N_openSession_pre_encryption, trpc_blocking_L10N_openSession_post_encryption);

    // A fingerprint of 0 rejects the call.
    if (trpc_blocking_L10N_openSession_fingerprint == 0) {
      // -99 is returned before any buffer, lock or send. Only the -1 and -2 states are ever
      // rewritten, so a 0 sticks and refuses every later openSession on this instance.
      return_value = -99;
    }
    else {
      byte[] trpc_device_name = devicename;
      byte[] trpc_locale = locale;
      byte[] trpc_encoding = encoding;
      HarmonySessionHandle trpc_new_session_handle = handle;
      HarmonyNBTicket trpc_ticket = ticket;
      // -2 is turned back into -1 so that the next call looks the fingerprint up again. This call
      // still goes out, with the post string, because the value is not 1.
      if (trpc_blocking_L10N_openSession_fingerprint == -2)
        trpc_blocking_L10N_openSession_fingerprint = -1;

      // With a null server_handle everything below is skipped and the method returns 0.
      if (server_handle != null) {
        // The lock spans reading the counter and settings, packing, the blocking trpc_call and
        // decoding. Two of these calls on the same server handle therefore run one after the
        // other, including the wait for the reply.
        synchronized(server_handle.fish_state_mutex) {
          // Variable setup
          long reverse_counter = EFRPCUtility.getFishCounter(server_handle);
          // Version and encryption mode are read once under the lock. They steer every pack and
          // unpack step below, so a change to the server handle during the call cannot mix two
          // settings.
          client_protocol_version = server_handle.trpc_version;
          client_encryption_value = server_handle.encrypt;
          zero_terminator = server_handle.zero_terminator;

          // Calculate length of buffers
          input_length = 0;
          // The length is four flag bytes plus, for each non-null string, its bytestrlen and one
          // terminator. Example: device name "ab", locale null and encoding "x" give 1 + 3 + 1 + 1
          // + 2 + 1 = 9, since the absent locale adds only its flag.
          input_length++;
          if (trpc_device_name != null)
            input_length += (1 + EFRPCUtility.bytestrlen(trpc_device_name));
          input_length++;
          if (trpc_locale != null)
            input_length += (1 + EFRPCUtility.bytestrlen(trpc_locale));
          input_length++;
          if (trpc_encoding != null)
            input_length += (1 + EFRPCUtility.bytestrlen(trpc_encoding));
          input_length++;
          if (input_length > 0)
          {
            // input_length is at least 4 at this point, so the buffer always exists for the writes
            // below.
            input = new byte[input_length];
          }

          // Build the input buffer from data pulled from our parameter list
          byte flag;
          // Fields go out in reverse argument order: handle, encoding, locale, then device name.
          // Continuing the example without encryption, the bytes are the handle flag, encoding
          // flag, 'x', 0, locale flag, device flag, 'a', 'b', 0, and the index ends at 9.
          if (trpc_new_session_handle == null) {
            server_handle_is_null = true;
            // A present field gets flag 16 and an absent one gets 0; the 0xff mask leaves both
            // values unchanged. The handle adds only its flag, because its value arrives in the
            // reply.
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
          }
          if (trpc_encoding == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
            // bytestrlen bytes are copied and the terminator is added separately, matching the +1
            // counted for each string above.
            int trpc_alloc_length = EFRPCUtility.bytestrlen(trpc_encoding);
            System.arraycopy(trpc_encoding, 0, input, input_index, trpc_alloc_length);
            // With protocol 10 or newer and encryption mode 1, the terminator is placed first, and
            // then the string bytes and the terminator all pass through encryptByte, so the
            // terminator also goes out encrypted. For "x" at index 2, byte 3 gets 0, bytes 2 and 3
            // are encrypted, and the index becomes 4. Flag bytes are never encrypted.
            if (client_protocol_version >= 10 && client_encryption_value == 1) {
              input[input_index + trpc_alloc_length] = 0;
              for(int i = input_index; i < input_index + trpc_alloc_length + 1; i++)
                input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
              input_index += trpc_alloc_length + 1;
            }
            else {
              // Otherwise the terminator is a plain 0. Either branch advances the index by the
              // string length plus one, so both layouts fit the same input_length.
              input_index += trpc_alloc_length;
              input[input_index++] = 0;
            }
          }
          if (trpc_locale == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
            // Locale uses the same flag, bytes and terminator layout as encoding and starts right
            // after the encoding bytes.
            int trpc_alloc_length = EFRPCUtility.bytestrlen(trpc_locale);
            System.arraycopy(trpc_locale, 0, input, input_index, trpc_alloc_length);
            if (client_protocol_version >= 10 && client_encryption_value == 1) {
              input[input_index + trpc_alloc_length] = 0;
              for(int i = input_index; i < input_index + trpc_alloc_length + 1; i++)
                input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
              input_index += trpc_alloc_length + 1;
            }
            else {
              input_index += trpc_alloc_length;
              input[input_index++] = 0;
            }
          }
          if (trpc_device_name == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
            int trpc_alloc_length = EFRPCUtility.bytestrlen(trpc_device_name);
            System.arraycopy(trpc_device_name, 0, input, input_index, trpc_alloc_length);
            if (client_protocol_version >= 10 && client_encryption_value == 1) {
              input[input_index + trpc_alloc_length] = 0;
              for(int i = input_index; i < input_index + trpc_alloc_length + 1; i++)
                input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
              input_index += trpc_alloc_length + 1;
            }
            else {
              input_index += trpc_alloc_length;
              input[input_index++] = 0;
            }
          }

          // Check buffer length
          if (input_index != input_length) {
            // A mismatch is only logged to stderr; the request is still sent.
            System.err.println("L10N_openSession: ERROR: input_index " + input_index + " != input_length " + input_length);
          }

          // Actually make the blocking RPC call.
          status = new int[1];
          // status[0] is passed into trpc_call and read back afterwards, where a negative value
          // marks failure. It stays 0 unless a local check or the call sets it.
          status[0] = 0;
          if (server_handle_is_null == true) {
            // -89 and then -88 are checked in that order, so a missing socket overrides the -89
            // code. Either one keeps the request from being sent.
            status[0] = -89;
            output = null;
          }
          if (server_handle.m_socket == null) {
            status[0] = -88;
            output = null;
          }
          if (status[0] == 0) {
            // A cached fingerprint of 1 sends the literal "match" in place of the post string.
            // Every other state that reaches this point sends the post string.
            if (trpc_blocking_L10N_openSession_fingerprint == 1)
              output = server_handle.m_socket.trpc_call(trpc_blocking_L10N_openSession_function_name, input, status, client_protocol_version, 1, 0, server_handle.timeout, 0, reverse_counter, "match", trpc_ticket);
            else
              output = server_handle.m_socket.trpc_call(trpc_blocking_L10N_openSession_function_name, input, status, client_protocol_version, 1, 0, server_handle.timeout, 0, reverse_counter, trpc_blocking_L10N_openSession_post_encryption, trpc_ticket);
          }
          // A non-null reply sets output_length to its byte count, which the final check compares
          // with the bytes actually consumed.
          if (output != null)
            output_length = output.length;
          else
          if (status[0] >= 0) {
            // A null reply with no error status becomes -1030, so it is handled as a failure
            // below.
            status[0] = -1030;
          }
          // A negative status is copied into output_length, so the decode below is skipped.
          // return_value then carries that status back to the caller.
          if (status[0] < 0) {
            output_length = status[0];
            return_value = status[0];
          }
          // The session handle is bound to this server handle whether or not the call succeeded.
          // closeSession and the other session calls reach the server through this field.
          if (trpc_new_session_handle != null)
            trpc_new_session_handle.server_handle = server_handle;

          // Handle results
          if (output_length >= 0) {

            // Here we decode the return value.
            return_value = EFRPCUtility.bufferToint32(output, output_index, client_protocol_version, server_handle, client_encryption_value);
            // The return value fills the first 4 bytes of the reply and is read with the same
            // version and encryption settings used for the request.
            output_index += 4;
            // Here we decode the trpc_new_session_handle value.
            if (output[output_index++] != 0) {
              // A non-zero presence byte is followed by the 4-byte secure handle, which is stored
              // into the session handle; a zero byte leaves the old value. A full reply is
              // therefore 9 bytes, or 5 without the handle.
              trpc_new_session_handle.secure_handle = EFRPCUtility.bufferToint32(output, output_index, client_protocol_version, server_handle, client_encryption_value);
              output_index += 4;
            }

            // Check buffer length
            if (output_index != output_length) {
              System.err.println("L10N_openSession: ERROR: output_index " + output_index + " != output_length " + output_length);
              // Leftover or missing bytes replace the server's return value with -3, even though
              // the secure handle may already have been written.
              return_value = -3;
            }

          }
        }
      }
    }
    return return_value;
  }

  /**
   * Worker that performs one openSession on its own thread. The public openSession creates it
   * either to wait on a private ticket or to queue on the server handle. The fields keep the
   * arguments until run ends.
   */
  public static class trpc_nonblocking_L10N_openSession extends java.lang.Thread
  {

    // Function parameters
    HarmonyServerHandle server_handle;
    byte[] devicename;
    int devicename_is_null;
    byte[] locale;
    int locale_is_null;
    byte[] encoding;
    int encoding_is_null;
    HarmonySessionHandle handle;
    int handle_is_null;
    HarmonyNBTicket nbticket;

    // Backwards configuration
    int trpc_use_backwards;
    private final HarmonyL10N outer;

    /**
     * Only copies the arguments; nothing is sent until run is invoked.
     */
    public trpc_nonblocking_L10N_openSession(HarmonyL10N outer, HarmonyServerHandle server_handle, byte[] devicename, byte[] locale, byte[] encoding, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_L10N_openSession_thread");
      this.outer = outer;
      devicename_is_null = 0;
      locale_is_null = 0;
      encoding_is_null = 0;
      handle_is_null = 0;
      this.server_handle = server_handle;
      this.devicename = devicename;
      this.locale = locale;
      this.encoding = encoding;
      this.handle = handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Drops the references to the arguments after run, so a worker object that outlives the call
     * no longer holds the caller's buffers and handles.
     */
    public void free()
    {
      // Free up the function parameters
      server_handle = null;
      devicename = null;
      locale = null;
      encoding = null;
      handle = null;
      nbticket = null;
    }


    
    // Non-blocking wrapper around the blocking call
    public void run()
    {
      int return_status = 0;
      // trpc_use_backwards is fixed at construction and chooses between this class's blocking stub
      // and BridgeL10N. It is 1 when the server handle had its backwards flag set at the time of
      // the public call.
      if (trpc_use_backwards == 0)
        return_status=outer.trpc_blocking_L10N_openSession(server_handle, devicename, locale, encoding, handle, nbticket);
      else {
        // A new BridgeL10N is created for each call, and the same arguments and ticket are passed
        // through unchanged.
        BridgeL10N bridge_L10N = new BridgeL10N();
        return_status=bridge_L10N.openSession(server_handle, devicename, locale, encoding, handle, nbticket);
      }

      // The status leaves the worker only through finished, so with a null ticket the result is
      // dropped.
      if (nbticket!=null) {
        nbticket.finished(return_status);
      }
     
      // Runs after finished, so the arguments stay in place for the whole call.
      free();
    }
  }


  /**
   * Public entry point for L10N_openSession. Without a ticket it returns the call's status. With a
   * ticket it queues a worker on server_handle and returns 0 at once, and the real status reaches
   * the ticket later. When server_handle has its backwards flag set and no ticket is given,
   * BridgeL10N runs on the caller's thread instead.
   */
  public int openSession(HarmonyServerHandle server_handle, byte[] devicename, byte[] locale, byte[] encoding, HarmonySessionHandle handle, HarmonyNBTicket ticket) {
    int return_status = 0;
    int trpc_use_backwards = 0;
    // bridge_call is a local false, so the block below always runs.
    boolean bridge_call = false;
    // If the server is backwards, make a backwards call.
    if (server_handle != null && server_handle.backwards == true)
      trpc_use_backwards = 1;
    if (bridge_call == false) {
      // If a ticket/callback was not provided, set up a ticket to make a blocking call
      if (ticket == null) {
        // Backwards servers without a ticket skip the worker thread and call the bridge directly,
        // with a null ticket.
        if (trpc_use_backwards != 0) {
          BridgeL10N bridge_L10N = new BridgeL10N();
          return_status=bridge_L10N.openSession(server_handle, devicename, locale, encoding, handle, ticket);
        }
        else {
          // Blocking path: a private ticket is created, the worker thread is started, and this
          // thread waits on the ticket before reading the status back.
          HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
          Thread thread = new trpc_nonblocking_L10N_openSession(this, server_handle, devicename, locale, encoding, handle,blocking_ticket, trpc_use_backwards);
          thread.start();
          blocking_ticket.block();
          blocking_ticket.cancel();

          double[] progress=new double[1];
          int[] cmd=new int[1];
          int[] status=new int[1];
          // check_progress fills status[0], which becomes the result; progress and cmd are
          // discarded.
          blocking_ticket.check_progress(progress, cmd, status);
          return_status = status[0];
        }
      }
      else {
        // Asynchronous path: the ticket is tied to server_handle and the worker is handed over
        // through addFunction. server_handle must therefore be non-null here, and 0 is returned
        // without waiting for the call.
        ticket.server_handle = server_handle;
        trpc_nonblocking_L10N_openSession session =new trpc_nonblocking_L10N_openSession(this, server_handle, devicename, locale, encoding, handle, ticket, trpc_use_backwards);
        server_handle.addFunction(session);
      }
    }
    return return_status;
  }

  /**
   * Fingerprint cache for L10N_openSession. -1 means look it up on the next call that has a server
   * handle, 0 refuses with -99, -2 is reset to -1, 1 sends "match", and any other value sends the
   * post string.
   */
  private int trpc_blocking_L10N_openSession_fingerprint = -1;

  /**
   * Sends L10N_closeSession for the session's secure handle and stores any secure handle that the
   * reply returns. handle and its server_handle field are read before any null test, so handle
   * must be non-null. A null server_handle returns 0 without sending, unless the fingerprint is 0.
   * The request is 5 bytes: presence flag 16 followed by the 4-byte secure handle.
   */
  public int trpc_blocking_L10N_closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
    // Session setup
    int input_index = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int[] status;
    int return_value = 0;

    // Constants
    HarmonyServerHandle serverHandle = handle.server_handle;
    String trpc_blocking_L10N_closeSession_function_name = "L10N_closeSession";
    String trpc_blocking_L10N_closeSession_pre_encryption = "bc048d2942bafbca0592a1f8c95222e9";
    String trpc_blocking_L10N_closeSession_post_encryption = "566a486ed81ab023007934fea9c36fb7";
    int input_length = 0;
    int output_length = 0;
    boolean zero_terminator = false;
    int client_protocol_version = 0;
    int client_encryption_value = 0;
    boolean server_handle_is_null = false;

    // Lookup the fingerprint the first time we get here
    if (trpc_blocking_L10N_closeSession_fingerprint == -1 && handle != null && handle.server_handle != null)
      trpc_blocking_L10N_closeSession_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_blocking_L10N_closeSession_pre_encryption, trpc_blocking_L10N_closeSession_post_encryption);

    // A fingerprint of 0 rejects the call.
    if (trpc_blocking_L10N_closeSession_fingerprint == 0) {
      // Refused before the lock. The 0 stays cached, so every later closeSession on this instance
      // is refused as well.
      return_value = -99;
    }
    else {
      HarmonySessionHandle trpc_handle = handle;
      HarmonyNBTicket trpc_ticket = ticket;
      // Same reset as in openSession: the lookup runs again on the next call, and this call sends
      // the post string.
      if (trpc_blocking_L10N_closeSession_fingerprint == -2)
        trpc_blocking_L10N_closeSession_fingerprint = -1;

      if (handle.server_handle != null) {
        // The session's server handle supplies the lock, counter, settings and socket. The lock is
        // held across packing, sending and decoding.
        synchronized(handle.server_handle.fish_state_mutex) {
          // Variable setup
          long reverse_counter = EFRPCUtility.getFishCounter(handle.server_handle);
          client_protocol_version = handle.server_handle.trpc_version;
          client_encryption_value = handle.server_handle.encrypt;
          zero_terminator = handle.server_handle.zero_terminator;

          // Calculate length of buffers
          input_length = 0;
          // Example: one flag byte plus 4 bytes for the secure handle gives an input_length of 5.
          input_length++;
          if (trpc_handle != null)
            input_length += 4;
          if (input_length > 0)
          {
            input = new byte[input_length];
          }

          // Build the input buffer from data pulled from our parameter list
          byte flag;
          if (trpc_handle == null)
            server_handle_is_null = true;
          if (trpc_handle == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
            // The secure handle is packed by int32ToBuffer using this call's version and
            // encryption mode, and it takes exactly 4 bytes.
            EFRPCUtility.int32ToBuffer(input, input_index, trpc_handle.secure_handle, client_protocol_version, handle.server_handle, client_encryption_value);
            input_index += 4;
          }

          // Check buffer length
          if (input_index != input_length) {
            System.err.println("L10N_closeSession: ERROR: input_index " + input_index + " != input_length " + input_length);
          }

          // Actually make the blocking RPC call.
          status = new int[1];
          status[0] = 0;
          if (server_handle_is_null == true) {
            status[0] = -89;
            output = null;
          }
          // handle.server_handle is known to be non-null here, so only its socket is tested. A
          // null socket gives -88 and nothing is sent.
          if (handle.server_handle.m_socket == null) {
            status[0] = -88;
            output = null;
          }
          if (status[0] == 0) {
            if (trpc_blocking_L10N_closeSession_fingerprint == 1)
              output = handle.server_handle.m_socket.trpc_call(trpc_blocking_L10N_closeSession_function_name, input, status, client_protocol_version, 1, 0, handle.server_handle.timeout, 0, reverse_counter, "match", trpc_ticket);
            else
              output = handle.server_handle.m_socket.trpc_call(trpc_blocking_L10N_closeSession_function_name, input, status, client_protocol_version, 1, 0, handle.server_handle.timeout, 0, reverse_counter, trpc_blocking_L10N_closeSession_post_encryption, trpc_ticket);
          }
          if (output != null)
            output_length = output.length;
          else
          if (status[0] >= 0) {
            status[0] = -1030;
          }
          if (status[0] < 0) {
            output_length = status[0];
            return_value = status[0];
          }
          if (trpc_handle != null)
            trpc_handle.server_handle = handle.server_handle;

          // Handle results
          if (output_length >= 0) {

            // Here we decode the return value.
            return_value = EFRPCUtility.bufferToint32(output, output_index, client_protocol_version, serverHandle, client_encryption_value);
            // The return value comes first and takes 4 bytes.
            output_index += 4;
            // Here we decode the handle value.
            if (output[output_index++] != 0) {
              // A non-zero presence byte carries a new secure handle value, which is written back
              // into the session handle. A full reply is 9 bytes, otherwise 5.
              handle.secure_handle = EFRPCUtility.bufferToint32(output, output_index, client_protocol_version, serverHandle, client_encryption_value);
              output_index += 4;
            }

            // Check buffer length
            if (output_index != output_length) {
              System.err.println("L10N_closeSession: ERROR: output_index " + output_index + " != output_length " + output_length);
              // A length mismatch turns the result into -3.
              return_value = -3;
            }

          }
        }
      }
    }
    return return_value;
  }

  /**
   * Worker that performs one closeSession off the caller's thread. It keeps only the session
   * handle, the ticket and the route.
   */
  public static class trpc_nonblocking_L10N_closeSession extends java.lang.Thread
  {

    // Function parameters
    HarmonySessionHandle handle;
    int handle_is_null;
    HarmonyNBTicket nbticket;

    // Backwards configuration
    int trpc_use_backwards;
    private final HarmonyL10N outer;

    public trpc_nonblocking_L10N_closeSession(HarmonyL10N outer, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_L10N_closeSession_thread");
      this.outer = outer;
      handle_is_null = 0;
      this.handle = handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Clears the handle and ticket once run has reported its status.
     */
    public void free()
    {
      // Free up the function parameters
      handle = null;
      nbticket = null;
    }


    
    // Non-blocking wrapper around the blocking call
    public void run()
    {
      int return_status = 0;
      // The route is fixed at construction: 0 uses this class's stub, and any other value uses
      // BridgeL10N.
      if (trpc_use_backwards == 0)
        return_status=outer.trpc_blocking_L10N_closeSession(handle, nbticket);
      else {
        BridgeL10N bridge_L10N = new BridgeL10N();
        return_status=bridge_L10N.closeSession(handle, nbticket);
      }

      if (nbticket!=null) {
        nbticket.finished(return_status);
      }
     
      free();
    }
  }


  /**
   * Public entry point for L10N_closeSession. handle is read before anything else, so it must be
   * non-null. The blocking, bridge and queued paths work as in openSession, with the server handle
   * taken from the session handle.
   */
  public int closeSession(HarmonySessionHandle handle, HarmonyNBTicket ticket) {
    int return_status = 0;
    int trpc_use_backwards = 0;
    boolean bridge_call = false;
    // If the server is backwards, make a backwards call.
    if (handle.server_handle != null && handle.server_handle.backwards == true)
      trpc_use_backwards = 1;
    if (bridge_call == false) {
      // If a ticket/callback was not provided, set up a ticket to make a blocking call
      if (ticket == null) {
        if (trpc_use_backwards != 0) {
          BridgeL10N bridge_L10N = new BridgeL10N();
          return_status=bridge_L10N.closeSession(handle, ticket);
        }
        else {
          HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
          Thread thread = new trpc_nonblocking_L10N_closeSession(this, handle,blocking_ticket, trpc_use_backwards);
          thread.start();
          blocking_ticket.block();
          blocking_ticket.cancel();

          double[] progress=new double[1];
          int[] cmd=new int[1];
          int[] status=new int[1];
          blocking_ticket.check_progress(progress, cmd, status);
          return_status = status[0];
        }
      }
      else {
        // The queued path needs handle.server_handle to be non-null, because the worker is added
        // to it. The method returns 0 at once.
        ticket.server_handle = handle.server_handle;
        trpc_nonblocking_L10N_closeSession session =new trpc_nonblocking_L10N_closeSession(this, handle, ticket, trpc_use_backwards);
        handle.server_handle.addFunction(session);
      }
    }
    return return_status;
  }

  /**
   * Fingerprint cache for L10N_closeSession, with the same states as the openSession cache.
   */
  private int trpc_blocking_L10N_closeSession_fingerprint = -1;

  /**
   * Sends L10N_loadDictionary for a domain and fills entries[0] with the returned strings and
   * entries_dimension_1_size[0] with their count. Both arrays are out-parameters; the request only
   * says whether each one is non-null. handle must be non-null, and its secure handle goes last in
   * the request, without a flag. The result is the server's value, a negative local code, -3 on a
   * reply length mismatch, or 0 when the handle has no server handle.
   */
  public int trpc_blocking_L10N_loadDictionary(HarmonySessionHandle handle, byte[] domain, byte[][][] entries, int[] entries_dimension_1_size, HarmonyNBTicket ticket) {
    // Session setup
    int input_index = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int[] status;
    int return_value = 0;

    // Constants
    HarmonyServerHandle serverHandle = handle.server_handle;
    String trpc_blocking_L10N_loadDictionary_function_name = "L10N_loadDictionary";
    String trpc_blocking_L10N_loadDictionary_pre_encryption = "d03c34bec4ecf7ca54dcd7330d1e1786";
    String trpc_blocking_L10N_loadDictionary_post_encryption = "323bade8a1422da94e6ca58efb48a4f8";
    int input_length = 0;
    int output_length = 0;
    boolean zero_terminator = false;
    int client_protocol_version = 0;
    int client_encryption_value = 0;
    boolean server_handle_is_null = false;

    // Lookup the fingerprint the first time we get here
    if (trpc_blocking_L10N_loadDictionary_fingerprint == -1 && handle != null && handle.server_handle != null)
      trpc_blocking_L10N_loadDictionary_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_blocking_L10N_loadDictionary_pre_encryption, trpc_blocking_L10N_loadDictionary_post_encryption);

    // A fingerprint of 0 rejects the call.
    if (trpc_blocking_L10N_loadDictionary_fingerprint == 0) {
      return_value = -99;
    }
    else {
      HarmonySessionHandle trpc_handle = handle;
      byte[] trpc_domain = domain;
      byte[][][] trpc_entries = entries;
      int[] trpc_entries_dimension_1_size = entries_dimension_1_size;
      HarmonyNBTicket trpc_ticket = ticket;
      if (trpc_blocking_L10N_loadDictionary_fingerprint == -2)
        trpc_blocking_L10N_loadDictionary_fingerprint = -1;

      if (handle.server_handle != null) {
        synchronized(handle.server_handle.fish_state_mutex) {
          // Variable setup
          long reverse_counter = EFRPCUtility.getFishCounter(handle.server_handle);
          client_protocol_version = handle.server_handle.trpc_version;
          client_encryption_value = handle.server_handle.encrypt;
          zero_terminator = handle.server_handle.zero_terminator;

          // Calculate length of buffers
          input_length = 0;
          // The length is 4 bytes of secure handle, a domain flag, the domain bytes plus
          // terminator if a domain is present, and 2 flags for the out-arrays. Example: domain
          // "ui" gives 4 + 1 + 3 + 2 = 10.
          input_length += 4;
          input_length++;
          if (trpc_domain != null)
            input_length += (1 + EFRPCUtility.bytestrlen(trpc_domain));
          input_length += 2;
          if (input_length > 0)
          {
            input = new byte[input_length];
          }

          // Build the input buffer from data pulled from our parameter list
          byte flag;
          // The write order is size flag, entries flag, domain flag and bytes, then the secure
          // handle. For "ui" without encryption, bytes 0 and 1 are flags, byte 2 is the domain
          // flag, bytes 3 to 5 are 'u', 'i', 0, and bytes 6 to 9 hold the handle, so the index
          // ends at 10.
          if (trpc_entries_dimension_1_size == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
          }
          if (trpc_entries == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
          }
          if (trpc_domain == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
            int trpc_alloc_length = EFRPCUtility.bytestrlen(trpc_domain);
            System.arraycopy(trpc_domain, 0, input, input_index, trpc_alloc_length);
            if (client_protocol_version >= 10 && client_encryption_value == 1) {
              input[input_index + trpc_alloc_length] = 0;
              for(int i = input_index; i < input_index + trpc_alloc_length + 1; i++)
                input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
              input_index += trpc_alloc_length + 1;
            }
            else {
              input_index += trpc_alloc_length;
              input[input_index++] = 0;
            }
          }
          // The secure handle closes the request with no presence flag and is written as 4 bytes
          // by int32ToBuffer.
          EFRPCUtility.int32ToBuffer(input, input_index, trpc_handle.secure_handle, client_protocol_version, handle.server_handle, client_encryption_value);
          input_index += 4;

          // Check buffer length
          if (input_index != input_length) {
            System.err.println("L10N_loadDictionary: ERROR: input_index " + input_index + " != input_length " + input_length);
          }

          // Actually make the blocking RPC call.
          status = new int[1];
          status[0] = 0;
          if (server_handle_is_null == true) {
            status[0] = -89;
            output = null;
          }
          if (handle.server_handle.m_socket == null) {
            status[0] = -88;
            output = null;
          }
          if (status[0] == 0) {
            if (trpc_blocking_L10N_loadDictionary_fingerprint == 1)
              output = handle.server_handle.m_socket.trpc_call(trpc_blocking_L10N_loadDictionary_function_name, input, status, client_protocol_version, 1, 0, handle.server_handle.timeout, 0, reverse_counter, "match", trpc_ticket);
            else
              output = handle.server_handle.m_socket.trpc_call(trpc_blocking_L10N_loadDictionary_function_name, input, status, client_protocol_version, 1, 0, handle.server_handle.timeout, 0, reverse_counter, trpc_blocking_L10N_loadDictionary_post_encryption, trpc_ticket);
          }
          if (output != null)
            output_length = output.length;
          else
          if (status[0] >= 0) {
            status[0] = -1030;
          }
          if (status[0] < 0) {
            output_length = status[0];
            return_value = status[0];
          }

          // Handle results
          if (output_length >= 0) {

            // Here we decode the return value.
            return_value = EFRPCUtility.bufferToint32(output, output_index, client_protocol_version, serverHandle, client_encryption_value);
            // Reply order after this: a count flag and the count, then an entries flag and the
            // elements.
            output_index += 4;
            // Here we decode the trpc_entries_dimension_1_size value.
            if (trpc_entries_dimension_1_size != null) {
              if (output[output_index++] == 0)
                trpc_entries_dimension_1_size=null;
              else {
                // The count is stored into the caller's array and also sets how many elements the
                // loop below reads.
                trpc_entries_dimension_1_size[0] = EFRPCUtility.bufferToint32(output, output_index, client_protocol_version, serverHandle, client_encryption_value);
                output_index += 4;
              }
            }
            else
            if (output[output_index++] != 0) {
              // When the caller gave no count array, the 4 bytes of a present count are stepped
              // over.
              output_index += 4;
            }
            // Here we decode the trpc_entries value.
            if (trpc_entries != null) {
              // A zero entries flag stores null in entries[0] and no element data follows.
              if (output[output_index++] == 0) {
                trpc_entries[0]=null;
              }
              else {
                // A count of 0 or less leaves entries[0] null and reads no elements. A positive
                // count allocates that many slots; for example, a count of 3 gives a 3-slot array
                // that the loop below fills.
                if (trpc_entries_dimension_1_size[0]>0) {
                  trpc_entries[0] = new byte[trpc_entries_dimension_1_size[0]][];
                }
                else
                  trpc_entries[0]=null;
              if (trpc_entries[0] != null) {
                // element_flag starts at 16 so that, under protocol versions below 2 where no
                // per-element flags are sent, every element is decoded as present.
                byte element_flag = (byte)((byte)0xff & 16);
                for(int trpc_dim1_length=0; trpc_dim1_length < trpc_entries_dimension_1_size[0]; trpc_dim1_length++) {
                  // From protocol 2 on, each element has its own presence byte. A 0 stores null in
                  // that slot and reads no string.
                  if (client_protocol_version >= 2) {
                    element_flag = output[output_index++];
                  }
                  if (element_flag == 0)
                    trpc_entries[0][trpc_dim1_length]=null;
                  else {
                    int[] trpc_string_length = new int[1];
                    // bufferToString reports the bytes it used through trpc_string_length[0], and
                    // the index moves by that amount, so each element starts right after the
                    // previous one. The session's zero_terminator setting is passed through to it.
                    trpc_entries[0][trpc_dim1_length]=EFRPCUtility.bufferToString(output, output_index, zero_terminator, client_protocol_version, serverHandle, trpc_string_length, client_encryption_value);
                    output_index += trpc_string_length[0];
                  }
                }
              }
              }
            }
            else
            if (output[output_index++] != 0) {
              byte element_flag = (byte)((byte)0xff & 16);
              for(int trpc_dim1_length=0; trpc_dim1_length < trpc_entries_dimension_1_size[0]; trpc_dim1_length++) {
                if (client_protocol_version >= 2) {
                  element_flag = output[output_index++];
                }
                if (element_flag != 0) {
                  int trpc_string_length = 0;
                  output_index += trpc_string_length;
                }
              }
            }

            // Check buffer length
            if (output_index != output_length) {
              System.err.println("L10N_loadDictionary: ERROR: output_index " + output_index + " != output_length " + output_length);
              // The -3 replaces the server's value, but the entries and count already written stay
              // in the caller's arrays.
              return_value = -3;
            }

          }
        }
      }
    }
    return return_value;
  }

  /**
   * Worker for one loadDictionary call. It keeps the domain, the out-arrays and the ticket until
   * run ends.
   */
  public static class trpc_nonblocking_L10N_loadDictionary extends java.lang.Thread
  {

    // Function parameters
    HarmonySessionHandle handle;
    byte[] domain;
    int domain_is_null;
    byte[][][] entries;
    int entries_is_null;
    int[] entries_dimension_1_size;
    int entries_dimension_1_size_is_null;
    HarmonyNBTicket nbticket;

    // Backwards configuration
    int trpc_use_backwards;
    private final HarmonyL10N outer;

    public trpc_nonblocking_L10N_loadDictionary(HarmonyL10N outer, HarmonySessionHandle handle, byte[] domain, byte[][][] entries, int[] entries_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_L10N_loadDictionary_thread");
      this.outer = outer;
      domain_is_null = 0;
      entries_is_null = 0;
      entries_dimension_1_size_is_null = 0;
      this.handle = handle;
      this.domain = domain;
      this.entries = entries;
      this.entries_dimension_1_size = entries_dimension_1_size;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
      // Free up the function parameters
      handle = null;
      domain = null;
      entries = null;
      nbticket = null;
    }


    
    // Non-blocking wrapper around the blocking call
    public void run()
    {
      int return_status = 0;
      if (trpc_use_backwards == 0)
        return_status=outer.trpc_blocking_L10N_loadDictionary(handle, domain, entries, entries_dimension_1_size, nbticket);
      else {
        BridgeL10N bridge_L10N = new BridgeL10N();
        return_status=bridge_L10N.loadDictionary(handle, domain, entries, entries_dimension_1_size, nbticket);
      }

      if (nbticket!=null) {
        nbticket.finished(return_status);
      }
     
      free();
    }
  }


  /**
   * Public entry point for L10N_loadDictionary. handle must be non-null, since its server_handle
   * is read first. With a ticket the method returns 0 right after queuing, and the arrays are
   * written when the queued worker runs.
   */
  public int loadDictionary(HarmonySessionHandle handle, byte[] domain, byte[][][] entries, int[] entries_dimension_1_size, HarmonyNBTicket ticket) {
    int return_status = 0;
    int trpc_use_backwards = 0;
    boolean bridge_call = false;
    // If the server is backwards, make a backwards call.
    if (handle.server_handle != null && handle.server_handle.backwards == true)
      trpc_use_backwards = 1;
    if (bridge_call == false) {
      // If a ticket/callback was not provided, set up a ticket to make a blocking call
      if (ticket == null) {
        if (trpc_use_backwards != 0) {
          BridgeL10N bridge_L10N = new BridgeL10N();
          return_status=bridge_L10N.loadDictionary(handle, domain, entries, entries_dimension_1_size, ticket);
        }
        else {
          HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
          Thread thread = new trpc_nonblocking_L10N_loadDictionary(this, handle, domain, entries, entries_dimension_1_size,blocking_ticket, trpc_use_backwards);
          thread.start();
          blocking_ticket.block();
          blocking_ticket.cancel();

          double[] progress=new double[1];
          int[] cmd=new int[1];
          int[] status=new int[1];
          blocking_ticket.check_progress(progress, cmd, status);
          return_status = status[0];
        }
      }
      else {
        ticket.server_handle = handle.server_handle;
        trpc_nonblocking_L10N_loadDictionary dictionary =new trpc_nonblocking_L10N_loadDictionary(this, handle, domain, entries,entries_dimension_1_size, ticket,  trpc_use_backwards);
        handle.server_handle.addFunction(dictionary);
      }
    }
    return return_status;
  }

  /**
   * Fingerprint cache for L10N_loadDictionary, with the same states as the other caches.
   */
  private int trpc_blocking_L10N_loadDictionary_fingerprint = -1;

  /**
   * Sends L10N_getString for a key and stores the returned string in value[0]. The request has a
   * presence flag for value, which is output only, then the key as a flag plus terminated bytes,
   * then the session's 4-byte secure handle. handle must be non-null.
   */
  public int trpc_blocking_L10N_getString(HarmonySessionHandle handle, byte[] key, byte[][] value, HarmonyNBTicket ticket) {
    // Session setup
    int input_index = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int[] status;
    int return_value = 0;

    // Constants
    HarmonyServerHandle serverHandle = handle.server_handle;
    String trpc_blocking_L10N_getString_function_name = "L10N_getString";
    String trpc_blocking_L10N_getString_pre_encryption = "c3136835827d9f1461faad8c7454fb3b";
    String trpc_blocking_L10N_getString_post_encryption = "ea79f4ee4071dd0cd6cbf564c7881f20";
    int input_length = 0;
    int output_length = 0;
    boolean zero_terminator = false;
    int client_protocol_version = 0;
    int client_encryption_value = 0;
    boolean server_handle_is_null = false;

    // Lookup the fingerprint the first time we get here
    if (trpc_blocking_L10N_getString_fingerprint == -1 && handle != null && handle.server_handle != null)
      trpc_blocking_L10N_getString_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_blocking_L10N_getString_pre_encryption, trpc_blocking_L10N_getString_post_encryption);

    // A fingerprint of 0 rejects the call.
    if (trpc_blocking_L10N_getString_fingerprint == 0) {
      return_value = -99;
    }
    else {
      HarmonySessionHandle trpc_handle = handle;
      byte[] trpc_key = key;
      byte[][] trpc_value = value;
      HarmonyNBTicket trpc_ticket = ticket;
      if (trpc_blocking_L10N_getString_fingerprint == -2)
        trpc_blocking_L10N_getString_fingerprint = -1;

      if (handle.server_handle != null) {
        synchronized(handle.server_handle.fish_state_mutex) {
          // Variable setup
          long reverse_counter = EFRPCUtility.getFishCounter(handle.server_handle);
          client_protocol_version = handle.server_handle.trpc_version;
          client_encryption_value = handle.server_handle.encrypt;
          zero_terminator = handle.server_handle.zero_terminator;

          // Calculate length of buffers
          input_length = 0;
          // Example: key "hi" gives 4 + 1 + 3 + 1 = 9 bytes: value flag, key flag, 'h', 'i', 0,
          // then the 4 handle bytes.
          input_length += 4;
          input_length += 1;
          if (trpc_key != null)
            input_length += (1 + EFRPCUtility.bytestrlen(trpc_key));
          input_length++;
          if (input_length > 0)
          {
            input = new byte[input_length];
          }

          // Build the input buffer from data pulled from our parameter list
          byte flag;
          if (trpc_value == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
          }
          if (trpc_key == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
            int trpc_alloc_length = EFRPCUtility.bytestrlen(trpc_key);
            System.arraycopy(trpc_key, 0, input, input_index, trpc_alloc_length);
            // Encrypted form as in the other stubs: the key and its terminator pass through
            // encryptByte, while the flags stay plain.
            if (client_protocol_version >= 10 && client_encryption_value == 1) {
              input[input_index + trpc_alloc_length] = 0;
              for(int i = input_index; i < input_index + trpc_alloc_length + 1; i++)
                input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
              input_index += trpc_alloc_length + 1;
            }
            else {
              input_index += trpc_alloc_length;
              input[input_index++] = 0;
            }
          }
          // The secure handle follows the key and takes the last 4 bytes of the buffer.
          EFRPCUtility.int32ToBuffer(input, input_index, trpc_handle.secure_handle, client_protocol_version, handle.server_handle, client_encryption_value);
          input_index += 4;

          // Check buffer length
          if (input_index != input_length) {
            System.err.println("L10N_getString: ERROR: input_index " + input_index + " != input_length " + input_length);
          }

          // Actually make the blocking RPC call.
          status = new int[1];
          status[0] = 0;
          if (server_handle_is_null == true) {
            status[0] = -89;
            output = null;
          }
          if (handle.server_handle.m_socket == null) {
            status[0] = -88;
            output = null;
          }
          if (status[0] == 0) {
            if (trpc_blocking_L10N_getString_fingerprint == 1)
              output = handle.server_handle.m_socket.trpc_call(trpc_blocking_L10N_getString_function_name, input, status, client_protocol_version, 1, 0, handle.server_handle.timeout, 0, reverse_counter, "match", trpc_ticket);
            else
              output = handle.server_handle.m_socket.trpc_call(trpc_blocking_L10N_getString_function_name, input, status, client_protocol_version, 1, 0, handle.server_handle.timeout, 0, reverse_counter, trpc_blocking_L10N_getString_post_encryption, trpc_ticket);
          }
          if (output != null)
            output_length = output.length;
          else
          if (status[0] >= 0) {
            status[0] = -1030;
          }
          if (status[0] < 0) {
            output_length = status[0];
            return_value = status[0];
          }

          // Handle results
          if (output_length >= 0) {

            // Here we decode the return value.
            return_value = EFRPCUtility.bufferToint32(output, output_index, client_protocol_version, serverHandle, client_encryption_value);
            output_index += 4;
            // Here we decode the trpc_value value.
            if (trpc_value != null) {
              // A zero presence byte sets value[0] to null and consumes nothing more.
              if (output[output_index++] == 0)
                trpc_value[0]=null;
              else {
                int[] trpc_string_length = new int[1];
                // The string is decoded with the session's terminator setting. The consumed byte
                // count returned in trpc_string_length[0] advances the index, and a well-formed
                // reply ends exactly there.
                trpc_value[0]=EFRPCUtility.bufferToString(output, output_index, zero_terminator, client_protocol_version, serverHandle, trpc_string_length, client_encryption_value);
                output_index += trpc_string_length[0];
              }
            }
            else
            if (output[output_index++] != 0) {
              int trpc_string_length = 0;
              output_index += trpc_string_length;
            }

            // Check buffer length
            if (output_index != output_length) {
              System.err.println("L10N_getString: ERROR: output_index " + output_index + " != output_length " + output_length);
              // A length mismatch overrides the server's value with -3, though value[0] may
              // already be set.
              return_value = -3;
            }

          }
        }
      }
    }
    return return_value;
  }

  /**
   * Worker for one getString call. It keeps the key, the value array and the ticket until run
   * ends.
   */
  public static class trpc_nonblocking_L10N_getString extends java.lang.Thread
  {

    // Function parameters
    HarmonySessionHandle handle;
    byte[] key;
    int key_is_null;
    byte[][] value;
    int value_is_null;
    HarmonyNBTicket nbticket;

    // Backwards configuration
    int trpc_use_backwards;
    private final HarmonyL10N outer;

    public trpc_nonblocking_L10N_getString(HarmonyL10N outer, HarmonySessionHandle handle, byte[] key, byte[][] value, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_L10N_getString_thread");
      this.outer = outer;
      key_is_null = 0;
      value_is_null = 0;
      this.handle = handle;
      this.key = key;
      this.value = value;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
      // Free up the function parameters
      handle = null;
      key = null;
      value = null;
      nbticket = null;
    }


    
    // Non-blocking wrapper around the blocking call
    public void run()
    {
      int return_status = 0;
      if (trpc_use_backwards == 0)
        return_status=outer.trpc_blocking_L10N_getString(handle, key, value, nbticket);
      else {
        BridgeL10N bridge_L10N = new BridgeL10N();
        return_status=bridge_L10N.getString(handle, key, value, nbticket);
      }

      if (nbticket!=null) {
        nbticket.finished(return_status);
      }
     
      free();
    }
  }


  /**
   * Public entry point for L10N_getString. handle must be non-null, since its server_handle is
   * read first. Routes are the same as in openSession.
   */
  public int getString(HarmonySessionHandle handle, byte[] key, byte[][] value, HarmonyNBTicket ticket) {
    int return_status = 0;
    int trpc_use_backwards = 0;
    boolean bridge_call = false;
    // If the server is backwards, make a backwards call.
    if (handle.server_handle != null && handle.server_handle.backwards == true)
      trpc_use_backwards = 1;
    if (bridge_call == false) {
      // If a ticket/callback was not provided, set up a ticket to make a blocking call
      if (ticket == null) {
        if (trpc_use_backwards != 0) {
          BridgeL10N bridge_L10N = new BridgeL10N();
          return_status=bridge_L10N.getString(handle, key, value, ticket);
        }
        else {
          HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
          Thread thread = new trpc_nonblocking_L10N_getString(this, handle, key, value,blocking_ticket, trpc_use_backwards);
          thread.start();
          blocking_ticket.block();
          blocking_ticket.cancel();

          double[] progress=new double[1];
          int[] cmd=new int[1];
          int[] status=new int[1];
          blocking_ticket.check_progress(progress, cmd, status);
          return_status = status[0];
        }
      }
      else {
        ticket.server_handle = handle.server_handle;
        trpc_nonblocking_L10N_getString string =new trpc_nonblocking_L10N_getString(this, handle, key, value, ticket,  trpc_use_backwards);
        handle.server_handle.addFunction(string);
      }
    }
    return return_status;
  }

  /**
   * Fingerprint cache for L10N_getString, with the same states as the other caches.
   */
  private int trpc_blocking_L10N_getString_fingerprint = -1;

  /**
   * Sends L10N_encodeString with UTF8_string and an encoding name, and returns the received string
   * in encoded_string[0]. It works on a server handle, not a session. The request order is output
   * flag, encoding, then UTF8_string; the reply is a 4-byte return value, a flag and the string.
   * With server_handle null, nothing is sent and 0 is returned, unless the fingerprint is 0.
   */
  public int trpc_blocking_L10N_encodeString(HarmonyServerHandle server_handle, byte[] UTF8_string, byte[] encoding, byte[][] encoded_string, HarmonyNBTicket ticket) {
    // Session setup
    int input_index = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int[] status;
    int return_value = 0;

    // Constants
    HarmonyServerHandle serverHandle = server_handle;
    String trpc_blocking_L10N_encodeString_function_name = "L10N_encodeString";
    String trpc_blocking_L10N_encodeString_pre_encryption = "8203f40af0874b2b5efe41cc739c2b65";
    String trpc_blocking_L10N_encodeString_post_encryption = "40f5aa2b2ac5a9fdb3bba437867d07b1";
    int input_length = 0;
    int output_length = 0;
    boolean zero_terminator = false;
    int client_protocol_version = 0;
    int client_encryption_value = 0;
    boolean server_handle_is_null = false;

    // Lookup the fingerprint the first time we get here
    if (trpc_blocking_L10N_encodeString_fingerprint == -1 && server_handle != null)
      trpc_blocking_L10N_encodeString_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_blocking_L10N_encodeString_pre_encryption, trpc_blocking_L10N_encodeString_post_encryption);

    // A fingerprint of 0 rejects the call.
    if (trpc_blocking_L10N_encodeString_fingerprint == 0) {
      return_value = -99;
    }
    else {
      byte[] trpc_UTF8_string = UTF8_string;
      byte[] trpc_encoding = encoding;
      byte[][] trpc_encoded_string = encoded_string;
      HarmonyNBTicket trpc_ticket = ticket;
      if (trpc_blocking_L10N_encodeString_fingerprint == -2)
        trpc_blocking_L10N_encodeString_fingerprint = -1;

      if (server_handle != null) {
        synchronized(server_handle.fish_state_mutex) {
          // Variable setup
          long reverse_counter = EFRPCUtility.getFishCounter(server_handle);
          client_protocol_version = server_handle.trpc_version;
          client_encryption_value = server_handle.encrypt;
          zero_terminator = server_handle.zero_terminator;

          // Calculate length of buffers
          input_length = 0;
          // Example: UTF8_string "abc" with encoding null gives 1 + 4 + 1 + 1 = 7 bytes: output
          // flag, encoding flag 0, then flag 16, 'a', 'b', 'c', 0.
          input_length++;
          if (trpc_UTF8_string != null)
            input_length += (1 + EFRPCUtility.bytestrlen(trpc_UTF8_string));
          input_length++;
          if (trpc_encoding != null)
            input_length += (1 + EFRPCUtility.bytestrlen(trpc_encoding));
          input_length++;
          if (input_length > 0)
          {
            input = new byte[input_length];
          }

          // Build the input buffer from data pulled from our parameter list
          byte flag;
          // The order is output flag, encoding, then UTF8_string, which is the reverse of the
          // argument list.
          if (trpc_encoded_string == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
          }
          if (trpc_encoding == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
            int trpc_alloc_length = EFRPCUtility.bytestrlen(trpc_encoding);
            System.arraycopy(trpc_encoding, 0, input, input_index, trpc_alloc_length);
            if (client_protocol_version >= 10 && client_encryption_value == 1) {
              input[input_index + trpc_alloc_length] = 0;
              for(int i = input_index; i < input_index + trpc_alloc_length + 1; i++)
                input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
              input_index += trpc_alloc_length + 1;
            }
            else {
              input_index += trpc_alloc_length;
              input[input_index++] = 0;
            }
          }
          if (trpc_UTF8_string == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
            int trpc_alloc_length = EFRPCUtility.bytestrlen(trpc_UTF8_string);
            System.arraycopy(trpc_UTF8_string, 0, input, input_index, trpc_alloc_length);
            if (client_protocol_version >= 10 && client_encryption_value == 1) {
              input[input_index + trpc_alloc_length] = 0;
              for(int i = input_index; i < input_index + trpc_alloc_length + 1; i++)
                input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
              input_index += trpc_alloc_length + 1;
            }
            else {
              input_index += trpc_alloc_length;
              input[input_index++] = 0;
            }
          }

          // Check buffer length
          if (input_index != input_length) {
            System.err.println("L10N_encodeString: ERROR: input_index " + input_index + " != input_length " + input_length);
          }

          // Actually make the blocking RPC call.
          status = new int[1];
          status[0] = 0;
          if (server_handle_is_null == true) {
            status[0] = -89;
            output = null;
          }
          if (server_handle.m_socket == null) {
            status[0] = -88;
            output = null;
          }
          if (status[0] == 0) {
            if (trpc_blocking_L10N_encodeString_fingerprint == 1)
              output = server_handle.m_socket.trpc_call(trpc_blocking_L10N_encodeString_function_name, input, status, client_protocol_version, 1, 0, server_handle.timeout, 0, reverse_counter, "match", trpc_ticket);
            else
              output = server_handle.m_socket.trpc_call(trpc_blocking_L10N_encodeString_function_name, input, status, client_protocol_version, 1, 0, server_handle.timeout, 0, reverse_counter, trpc_blocking_L10N_encodeString_post_encryption, trpc_ticket);
          }
          if (output != null)
            output_length = output.length;
          else
          if (status[0] >= 0) {
            status[0] = -1030;
          }
          if (status[0] < 0) {
            output_length = status[0];
            return_value = status[0];
          }

          // Handle results
          if (output_length >= 0) {

            // Here we decode the return value.
            return_value = EFRPCUtility.bufferToint32(output, output_index, client_protocol_version, serverHandle, client_encryption_value);
            output_index += 4;
            // Here we decode the trpc_encoded_string value.
            if (trpc_encoded_string != null) {
              // A zero presence byte sets encoded_string[0] to null.
              if (output[output_index++] == 0)
                trpc_encoded_string[0]=null;
              else {
                int[] trpc_string_length = new int[1];
                // bufferToString returns the consumed length in trpc_string_length[0], and the
                // index advances by that length.
                trpc_encoded_string[0]=EFRPCUtility.bufferToString(output, output_index, zero_terminator, client_protocol_version, serverHandle, trpc_string_length, client_encryption_value);
                output_index += trpc_string_length[0];
              }
            }
            else
            if (output[output_index++] != 0) {
              int trpc_string_length = 0;
              output_index += trpc_string_length;
            }

            // Check buffer length
            if (output_index != output_length) {
              System.err.println("L10N_encodeString: ERROR: output_index " + output_index + " != output_length " + output_length);
              // A length mismatch replaces the return value with -3.
              return_value = -3;
            }

          }
        }
      }
    }
    return return_value;
  }

  /**
   * Worker for one encodeString call, holding the server handle, the strings, the output array and
   * the ticket.
   */
  public static class trpc_nonblocking_L10N_encodeString extends java.lang.Thread
  {

    // Function parameters
    HarmonyServerHandle server_handle;
    byte[] UTF8_string;
    int UTF8_string_is_null;
    byte[] encoding;
    int encoding_is_null;
    byte[][] encoded_string;
    int encoded_string_is_null;
    HarmonyNBTicket nbticket;

    // Backwards configuration
    int trpc_use_backwards;
    private final HarmonyL10N outer;

    public trpc_nonblocking_L10N_encodeString(HarmonyL10N outer, HarmonyServerHandle server_handle, byte[] UTF8_string, byte[] encoding, byte[][] encoded_string, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_L10N_encodeString_thread");
      this.outer = outer;
      UTF8_string_is_null = 0;
      encoding_is_null = 0;
      encoded_string_is_null = 0;
      this.server_handle = server_handle;
      this.UTF8_string = UTF8_string;
      this.encoding = encoding;
      this.encoded_string = encoded_string;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
      // Free up the function parameters
      server_handle = null;
      UTF8_string = null;
      encoding = null;
      encoded_string = null;
      nbticket = null;
    }


    
    // Non-blocking wrapper around the blocking call
    public void run()
    {
      int return_status = 0;
      if (trpc_use_backwards == 0)
        return_status=outer.trpc_blocking_L10N_encodeString(server_handle, UTF8_string, encoding, encoded_string, nbticket);
      else {
        BridgeL10N bridge_L10N = new BridgeL10N();
        return_status=bridge_L10N.encodeString(server_handle, UTF8_string, encoding, encoded_string, nbticket);
      }

      if (nbticket!=null) {
        nbticket.finished(return_status);
      }
     
      free();
    }
  }


  /**
   * Public entry point for L10N_encodeString. The backwards flag comes straight from
   * server_handle, and a null server_handle leaves the route at 0.
   */
  public int encodeString(HarmonyServerHandle server_handle, byte[] UTF8_string, byte[] encoding, byte[][] encoded_string, HarmonyNBTicket ticket) {
    int return_status = 0;
    int trpc_use_backwards = 0;
    boolean bridge_call = false;
    // If the server is backwards, make a backwards call.
    if (server_handle != null && server_handle.backwards == true)
      trpc_use_backwards = 1;
    if (bridge_call == false) {
      // If a ticket/callback was not provided, set up a ticket to make a blocking call
      if (ticket == null) {
        if (trpc_use_backwards != 0) {
          BridgeL10N bridge_L10N = new BridgeL10N();
          return_status=bridge_L10N.encodeString(server_handle, UTF8_string, encoding, encoded_string, ticket);
        }
        else {
          HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
          Thread thread = new trpc_nonblocking_L10N_encodeString(this, server_handle, UTF8_string, encoding, encoded_string,blocking_ticket, trpc_use_backwards);
          thread.start();
          blocking_ticket.block();
          blocking_ticket.cancel();

          double[] progress=new double[1];
          int[] cmd=new int[1];
          int[] status=new int[1];
          blocking_ticket.check_progress(progress, cmd, status);
          return_status = status[0];
        }
      }
      else {
        ticket.server_handle = server_handle;
        trpc_nonblocking_L10N_encodeString string =new trpc_nonblocking_L10N_encodeString(this, server_handle, UTF8_string, encoding, encoded_string, ticket,  trpc_use_backwards);
        // The queued path needs a non-null server_handle, because the worker is added to it.
        server_handle.addFunction(string);
      }
    }
    return return_status;
  }

  /**
   * Fingerprint cache for L10N_encodeString, with the same states as the other caches.
   */
  private int trpc_blocking_L10N_encodeString_fingerprint = -1;

  /**
   * Counterpart of encodeString: sends encoded_string with an encoding name and stores the
   * received string in UTF8_string[0]. The request order is output flag, encoding, then
   * encoded_string. The null-handle, refusal and error codes match encodeString.
   */
  public int trpc_blocking_L10N_decodeString(HarmonyServerHandle server_handle, byte[] encoded_string, byte[] encoding, byte[][] UTF8_string, HarmonyNBTicket ticket) {
    // Session setup
    int input_index = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int[] status;
    int return_value = 0;

    // Constants
    HarmonyServerHandle serverHandle = server_handle;
    String trpc_blocking_L10N_decodeString_function_name = "L10N_decodeString";
    String trpc_blocking_L10N_decodeString_pre_encryption = "6b7422b4c52cd64ff804ab36fafa3da1";
    String trpc_blocking_L10N_decodeString_post_encryption = "52b344675f211a7097750d40d73aacb2";
    int input_length = 0;
    int output_length = 0;
    boolean zero_terminator = false;
    int client_protocol_version = 0;
    int client_encryption_value = 0;
    boolean server_handle_is_null = false;

    // Lookup the fingerprint the first time we get here
    if (trpc_blocking_L10N_decodeString_fingerprint == -1 && server_handle != null)
      trpc_blocking_L10N_decodeString_fingerprint = server_handle.trpc_client_fingerprint_lookup(trpc_blocking_L10N_decodeString_pre_encryption, trpc_blocking_L10N_decodeString_post_encryption);

    // A fingerprint of 0 rejects the call.
    if (trpc_blocking_L10N_decodeString_fingerprint == 0) {
      return_value = -99;
    }
    else {
      byte[] trpc_encoded_string = encoded_string;
      byte[] trpc_encoding = encoding;
      byte[][] trpc_UTF8_string = UTF8_string;
      HarmonyNBTicket trpc_ticket = ticket;
      if (trpc_blocking_L10N_decodeString_fingerprint == -2)
        trpc_blocking_L10N_decodeString_fingerprint = -1;

      if (server_handle != null) {
        synchronized(server_handle.fish_state_mutex) {
          // Variable setup
          long reverse_counter = EFRPCUtility.getFishCounter(server_handle);
          client_protocol_version = server_handle.trpc_version;
          client_encryption_value = server_handle.encrypt;
          zero_terminator = server_handle.zero_terminator;

          // Calculate length of buffers
          input_length = 0;
          // Example: an encoded_string with a bytestrlen of 2 and encoding "x" give 1 + 3 + 1 + 2
          // + 1 = 8 bytes.
          input_length++;
          if (trpc_encoded_string != null)
            input_length += (1 + EFRPCUtility.bytestrlen(trpc_encoded_string));
          input_length++;
          if (trpc_encoding != null)
            input_length += (1 + EFRPCUtility.bytestrlen(trpc_encoding));
          input_length++;
          if (input_length > 0)
          {
            input = new byte[input_length];
          }

          // Build the input buffer from data pulled from our parameter list
          byte flag;
          if (trpc_UTF8_string == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
          }
          if (trpc_encoding == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
            int trpc_alloc_length = EFRPCUtility.bytestrlen(trpc_encoding);
            System.arraycopy(trpc_encoding, 0, input, input_index, trpc_alloc_length);
            if (client_protocol_version >= 10 && client_encryption_value == 1) {
              input[input_index + trpc_alloc_length] = 0;
              for(int i = input_index; i < input_index + trpc_alloc_length + 1; i++)
                input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
              input_index += trpc_alloc_length + 1;
            }
            else {
              input_index += trpc_alloc_length;
              input[input_index++] = 0;
            }
          }
          // encoded_string goes last, and only its first bytestrlen bytes are copied before the
          // terminator.
          if (trpc_encoded_string == null) {
            flag = (byte)((byte)0xff & 0);
            input[input_index++] = flag;
          }
          else {
            flag = (byte)((byte)0xff & 16);
            input[input_index++] = flag;
            int trpc_alloc_length = EFRPCUtility.bytestrlen(trpc_encoded_string);
            System.arraycopy(trpc_encoded_string, 0, input, input_index, trpc_alloc_length);
            if (client_protocol_version >= 10 && client_encryption_value == 1) {
              input[input_index + trpc_alloc_length] = 0;
              for(int i = input_index; i < input_index + trpc_alloc_length + 1; i++)
                input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
              input_index += trpc_alloc_length + 1;
            }
            else {
              input_index += trpc_alloc_length;
              input[input_index++] = 0;
            }
          }

          // Check buffer length
          if (input_index != input_length) {
            System.err.println("L10N_decodeString: ERROR: input_index " + input_index + " != input_length " + input_length);
          }

          // Actually make the blocking RPC call.
          status = new int[1];
          status[0] = 0;
          if (server_handle_is_null == true) {
            status[0] = -89;
            output = null;
          }
          if (server_handle.m_socket == null) {
            status[0] = -88;
            output = null;
          }
          if (status[0] == 0) {
            if (trpc_blocking_L10N_decodeString_fingerprint == 1)
              output = server_handle.m_socket.trpc_call(trpc_blocking_L10N_decodeString_function_name, input, status, client_protocol_version, 1, 0, server_handle.timeout, 0, reverse_counter, "match", trpc_ticket);
            else
              output = server_handle.m_socket.trpc_call(trpc_blocking_L10N_decodeString_function_name, input, status, client_protocol_version, 1, 0, server_handle.timeout, 0, reverse_counter, trpc_blocking_L10N_decodeString_post_encryption, trpc_ticket);
          }
          if (output != null)
            output_length = output.length;
          else
          if (status[0] >= 0) {
            status[0] = -1030;
          }
          if (status[0] < 0) {
            output_length = status[0];
            return_value = status[0];
          }

          // Handle results
          if (output_length >= 0) {

            // Here we decode the return value.
            return_value = EFRPCUtility.bufferToint32(output, output_index, client_protocol_version, serverHandle, client_encryption_value);
            output_index += 4;
            // Here we decode the trpc_UTF8_string value.
            if (trpc_UTF8_string != null) {
              if (output[output_index++] == 0)
                trpc_UTF8_string[0]=null;
              else {
                int[] trpc_string_length = new int[1];
                // The consumed length from bufferToString moves the index past the returned
                // string.
                trpc_UTF8_string[0]=EFRPCUtility.bufferToString(output, output_index, zero_terminator, client_protocol_version, serverHandle, trpc_string_length, client_encryption_value);
                output_index += trpc_string_length[0];
              }
            }
            else
            if (output[output_index++] != 0) {
              int trpc_string_length = 0;
              output_index += trpc_string_length;
            }

            // Check buffer length
            if (output_index != output_length) {
              System.err.println("L10N_decodeString: ERROR: output_index " + output_index + " != output_length " + output_length);
              return_value = -3;
            }

          }
        }
      }
    }
    return return_value;
  }

  /**
   * Worker for one decodeString call, holding the server handle, the strings, the output array and
   * the ticket.
   */
  public static class trpc_nonblocking_L10N_decodeString extends java.lang.Thread
  {

    // Function parameters
    HarmonyServerHandle server_handle;
    byte[] encoded_string;
    int encoded_string_is_null;
    byte[] encoding;
    int encoding_is_null;
    byte[][] UTF8_string;
    int UTF8_string_is_null;
    HarmonyNBTicket nbticket;

    // Backwards configuration
    int trpc_use_backwards;
    private final HarmonyL10N outer;

    public trpc_nonblocking_L10N_decodeString(HarmonyL10N outer, HarmonyServerHandle server_handle, byte[] encoded_string, byte[] encoding, byte[][] UTF8_string, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_L10N_decodeString_thread");
      this.outer = outer;
      encoded_string_is_null = 0;
      encoding_is_null = 0;
      UTF8_string_is_null = 0;
      this.server_handle = server_handle;
      this.encoded_string = encoded_string;
      this.encoding = encoding;
      this.UTF8_string = UTF8_string;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
      // Free up the function parameters
      server_handle = null;
      encoded_string = null;
      encoding = null;
      UTF8_string = null;
      nbticket = null;
    }


    
    // Non-blocking wrapper around the blocking call
    public void run()
    {
      int return_status = 0;
      if (trpc_use_backwards == 0)
        return_status=outer.trpc_blocking_L10N_decodeString(server_handle, encoded_string, encoding, UTF8_string, nbticket);
      else {
        BridgeL10N bridge_L10N = new BridgeL10N();
        return_status=bridge_L10N.decodeString(server_handle, encoded_string, encoding, UTF8_string, nbticket);
      }

      if (nbticket!=null) {
        nbticket.finished(return_status);
      }
     
      free();
    }
  }


  /**
   * Public entry point for L10N_decodeString. The routes are the same as in encodeString, with the
   * backwards flag read from server_handle.
   */
  public int decodeString(HarmonyServerHandle server_handle, byte[] encoded_string, byte[] encoding, byte[][] UTF8_string, HarmonyNBTicket ticket) {
    int return_status = 0;
    int trpc_use_backwards = 0;
    boolean bridge_call = false;
    // If the server is backwards, make a backwards call.
    if (server_handle != null && server_handle.backwards == true)
      trpc_use_backwards = 1;
    if (bridge_call == false) {
      // If a ticket/callback was not provided, set up a ticket to make a blocking call
      if (ticket == null) {
        if (trpc_use_backwards != 0) {
          BridgeL10N bridge_L10N = new BridgeL10N();
          return_status=bridge_L10N.decodeString(server_handle, encoded_string, encoding, UTF8_string, ticket);
        }
        else {
          HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
          Thread thread = new trpc_nonblocking_L10N_decodeString(this, server_handle, encoded_string, encoding, UTF8_string,blocking_ticket, trpc_use_backwards);
          thread.start();
          blocking_ticket.block();
          blocking_ticket.cancel();

          double[] progress=new double[1];
          int[] cmd=new int[1];
          int[] status=new int[1];
          blocking_ticket.check_progress(progress, cmd, status);
          return_status = status[0];
        }
      }
      else {
        ticket.server_handle = server_handle;
        trpc_nonblocking_L10N_decodeString string =new trpc_nonblocking_L10N_decodeString(this, server_handle, encoded_string, encoding, UTF8_string, ticket,  trpc_use_backwards);
        server_handle.addFunction(string);
      }
    }
    return return_status;
  }

  /**
   * Fingerprint cache for L10N_decodeString, with the same states as the other caches.
   */
  private int trpc_blocking_L10N_decodeString_fingerprint = -1;

  /**
   * Sends L10N_query_api_version and writes minor_version[0] and major_version[0] from the reply.
   * Nothing is returned: a failed call leaves both arrays unchanged, and only a reply length
   * mismatch prints anything.
   */
  public void trpc_blocking_L10N_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket ticket) {
    // Session setup
    int input_index = 0;
    int output_index = 0;
    byte[] input = null;
    byte[] output = null;
    int[] status;

    // Constants
    HarmonyServerHandle serverHandle = server_handle;
    String trpc_blocking_L10N_query_api_version_function_name = "L10N_query_api_version";
    String trpc_blocking_L10N_query_api_version_pre_encryption = "44b707d4bec7e9881c7e6c6f97a4f441";
    String trpc_blocking_L10N_query_api_version_post_encryption = "427a7549d793bd063bdd322f5432be09";
    int input_length = 0;
    int output_length = 0;
    boolean zero_terminator = false;
    int client_protocol_version = 0;
    int client_encryption_value = 0;
    boolean server_handle_is_null = false;

    // A null server_handle leaves both arrays untouched and sends nothing.
    if (server_handle != null) {
      synchronized(server_handle.fish_state_mutex) {
        // Variable setup
        long reverse_counter = EFRPCUtility.getFishCounter(server_handle);
        client_protocol_version = server_handle.trpc_version;
        client_encryption_value = server_handle.encrypt;
        zero_terminator = server_handle.zero_terminator;

        // Calculate length of buffers
        input_length = 0;
        // Only two presence flags are sent, minor first and then major. The request carries no
        // values.
        input_length += 1;
        input_length += 1;
        if (input_length > 0)
        {
          input = new byte[input_length];
        }

        // Build the input buffer from data pulled from our parameter list
        byte flag;
        if (minor_version == null) {
          flag = (byte)((byte)0xff & 0);
          input[input_index++] = flag;
        }
        else {
          flag = (byte)((byte)0xff & 16);
          input[input_index++] = flag;
        }
        if (major_version == null) {
          flag = (byte)((byte)0xff & 0);
          input[input_index++] = flag;
        }
        else {
          flag = (byte)((byte)0xff & 16);
          input[input_index++] = flag;
        }

        // Check buffer length
        if (input_index != input_length) {
          System.err.println("L10N_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // Actually make the blocking RPC call.
        status = new int[1];
        status[0] = 0;
        if (server_handle_is_null == true) {
          status[0] = -89;
          output = null;
        }
        if (server_handle.m_socket == null) {
          status[0] = -88;
          output = null;
        }
        if (status[0] == 0) {
          if (trpc_blocking_L10N_query_api_version_fingerprint == 1)
            output = server_handle.m_socket.trpc_call(trpc_blocking_L10N_query_api_version_function_name, input, status, client_protocol_version, 1, 0, server_handle.timeout, 0, reverse_counter, "match", ticket);
          else
            output = server_handle.m_socket.trpc_call(trpc_blocking_L10N_query_api_version_function_name, input, status, client_protocol_version, 1, 0, server_handle.timeout, 0, reverse_counter, trpc_blocking_L10N_query_api_version_post_encryption, ticket);
        }
        if (output != null)
          output_length = output.length;
        else
        if (status[0] >= 0) {
          status[0] = -1030;
        }
        // A negative status skips decoding. Unlike the int-returning stubs, the code is not passed
        // on to anyone.
        if (status[0] < 0)
          output_length = status[0];

        // Handle results
        if (output_length >= 0) {
          // Here we decode the minor_version value.
          if (minor_version != null) {
            // Each version arrives as a presence byte followed by 4 bytes, so with both present
            // the reply is 10 bytes. A zero byte leaves the caller's value as it was.
            if (output[output_index++] != 0) {
              minor_version[0] = EFRPCUtility.bufferToint32(output, output_index, client_protocol_version, serverHandle, client_encryption_value);
              output_index += 4;
            }
          }
          else
          if (output[output_index++] != 0) {
            // The caller passed no minor array, so the 4 bytes of a present value are skipped.
            output_index += 4;
          }
          // Here we decode the major_version value.
          if (major_version != null) {
            if (output[output_index++] != 0) {
              major_version[0] = EFRPCUtility.bufferToint32(output, output_index, client_protocol_version, serverHandle, client_encryption_value);
              output_index += 4;
            }
          }
          else
          if (output[output_index++] != 0) {
            output_index += 4;
          }

          // Check buffer length
          if (output_index != output_length) {
            // Only logged, because there is no return value to set.
            System.err.println("L10N_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
          }

        }
      }
    }
  }

  /**
   * Worker for one query_api_version call. It writes straight into the caller's version arrays.
   */
  public static class trpc_nonblocking_L10N_query_api_version extends java.lang.Thread
  {

    // Function parameters
    HarmonyServerHandle server_handle;
    int[] major_version;
    int major_version_is_null;
    int[] minor_version;
    int minor_version_is_null;
    HarmonyNBTicket nbticket;

    // Backwards configuration
    int trpc_use_backwards;
    private final HarmonyL10N outer;

    public trpc_nonblocking_L10N_query_api_version(HarmonyL10N outer, HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_L10N_query_api_version_thread");
      this.outer = outer;
      major_version_is_null = 0;
      minor_version_is_null = 0;
      this.server_handle = server_handle;
      this.major_version = major_version;
      this.minor_version = minor_version;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
      // Free up the function parameters
      server_handle = null;
      nbticket = null;
    }


    
    // Non-blocking wrapper around the blocking call
    public void run()
    {
      // Neither route returns a status, so finished is called without one.
      if (trpc_use_backwards == 0)
        outer.trpc_blocking_L10N_query_api_version(server_handle, major_version, minor_version, nbticket);
      else {
        BridgeL10N bridge_L10N = new BridgeL10N();
        bridge_L10N.query_api_version(server_handle, major_version, minor_version, nbticket);
      }

      if (nbticket!=null) {
        nbticket.finished();
      }
     
      free();
    }
  }


  /**
   * Public entry point for L10N_query_api_version. Its routes match the int-returning methods, but
   * it returns nothing, so the caller reads the results from the arrays.
   */
  public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket ticket) {
    int trpc_use_backwards = 0;
    boolean bridge_call = false;
    // If the server is backwards, make a backwards call.
    if (server_handle != null && server_handle.backwards == true)
      trpc_use_backwards = 1;
    if (bridge_call == false) {
      // If a ticket/callback was not provided, set up a ticket to make a blocking call
      if (ticket == null) {
        if (trpc_use_backwards != 0) {
          BridgeL10N bridge_L10N = new BridgeL10N();
          bridge_L10N.query_api_version(server_handle, major_version, minor_version, ticket);
        }
        else {
          HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
          Thread thread = new trpc_nonblocking_L10N_query_api_version(this, server_handle, major_version, minor_version,blocking_ticket, trpc_use_backwards);
          thread.start();
          blocking_ticket.block();
          blocking_ticket.cancel();

          double[] progress=new double[1];
          int[] cmd=new int[1];
          int[] status=new int[1];
          // status is read but discarded, since this method returns nothing.
          blocking_ticket.check_progress(progress, cmd, status);
        }
      }
      else {
        ticket.server_handle = server_handle;
        trpc_nonblocking_L10N_query_api_version query_api_version =new trpc_nonblocking_L10N_query_api_version(this, server_handle, major_version, minor_version, ticket,  trpc_use_backwards);
        server_handle.addFunction(query_api_version);
      }
    }
  }

  // Never looked up, so the call always sends the full fingerprint.
  private int trpc_blocking_L10N_query_api_version_fingerprint = -1;

  /**
   * Worker for client_api_version. With trpc_use_backwards 0, which the public method always
   * passes, run fills the arrays locally without any server.
   */
  public static class trpc_nonblocking_L10N_client_api_version extends java.lang.Thread
  {

    // Function parameters
    int[] major_version;
    int major_version_is_null;
    int[] minor_version;
    int minor_version_is_null;
    HarmonyNBTicket nbticket;

    // Backwards configuration
    int trpc_use_backwards;
    private final HarmonyL10N outer;

    public trpc_nonblocking_L10N_client_api_version(HarmonyL10N outer, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_L10N_client_api_version_thread");
      this.outer = outer;
      major_version_is_null = 0;
      minor_version_is_null = 0;
      this.major_version = major_version;
      this.minor_version = minor_version;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
      // Free up the function parameters
      nbticket = null;
    }


    
    // Non-blocking wrapper around the blocking call
    public void run()
    {
      if (trpc_use_backwards == 0)
        outer.trpc_blocking_L10N_client_api_version(major_version, minor_version, nbticket);
      else {
        // Reached only when a caller builds the worker with a non-zero route; client_api_version
        // always passes 0.
        BridgeL10N bridge_L10N = new BridgeL10N();
        bridge_L10N.client_api_version(major_version, minor_version, nbticket);
      }

      if (nbticket!=null) {
        nbticket.finished();
      }
     
      free();
    }
  }


  /**
   * Reports this client's API version without contacting a server. Without a ticket it still runs
   * a worker thread and waits on a private ticket. With a ticket it starts the worker directly and
   * returns at once.
   */
  public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket) {
    int trpc_use_backwards = 0;
    boolean bridge_call = false;
    if (bridge_call == false) {
      // If a ticket/callback was not provided, set up a ticket to make a blocking call
      if (ticket == null) {
        // trpc_use_backwards is always 0 here, so for a null ticket this blocking branch is the
        // one that runs.
        if (trpc_use_backwards == 0) {
          HarmonyNBTicket blocking_ticket = new HarmonyNBTicket();
          Thread thread = new trpc_nonblocking_L10N_client_api_version(this, major_version, minor_version,blocking_ticket, trpc_use_backwards);
          thread.start();
          blocking_ticket.block();
          blocking_ticket.cancel();

          double[] progress=new double[1];
          int[] cmd=new int[1];
          int[] status=new int[1];
          blocking_ticket.check_progress(progress, cmd, status);
        }
      }
      else {
        // There is no server handle to queue on, so the ticket's server_handle is cleared and the
        // thread is started here instead of through addFunction.
        ticket.server_handle = null;
        Thread thread = new trpc_nonblocking_L10N_client_api_version(this, major_version, minor_version, ticket, trpc_use_backwards);
        thread.start();
      }
    }
  }

  /**
   * Writes version 1.0 into the caller's arrays: major 1, minor 0. Both arrays must be non-null
   * and hold at least one element.
   */
  void trpc_blocking_L10N_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket) {
    major_version[0] = 1;
    minor_version[0] = 0;
    return;
  }

}
