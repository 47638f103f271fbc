package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client stubs for the SPOT swatch calls. Each call has a blocking method that encodes, sends and
 * decodes, and a public wrapper that runs it on a worker thread or through the bridge. Each call
 * also keeps a per-instance fingerprint state field.
 */
public class HarmonyCOLORAPI
{

  /**
   * Worker thread for one editSwatches call. It holds the arguments until run() finishes and then
   * drops them.
   */
  public static class trpc_nonblocking_SPOT_editSwatches extends Thread
  {
    HarmonySessionHandle spot_handle;
    s_color_swatch swatches[];
    int swatches_is_null;
    int swatches_dimension_1_size;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyCOLORAPI colorapi;

    /**
     * The ticket is passed into the blocking call and is also signalled with the result when run()
     * finishes.
     */
    public trpc_nonblocking_SPOT_editSwatches(HarmonyCOLORAPI colorapi, HarmonySessionHandle in_spot_handle,
        s_color_swatch in_swatches[],
        int in_swatches_dimension_1_size,
        HarmonyNBTicket in_nbticket,
        int in_trpc_use_backwards)
    {
      super("trpc_nonblocking_SPOT_editSwatches_thread");
      this.colorapi = colorapi;
      swatches_is_null = 0;
      spot_handle = in_spot_handle;
      swatches = in_swatches;
      swatches_dimension_1_size = in_swatches_dimension_1_size;
      nbticket = in_nbticket;
      trpc_use_backwards = in_trpc_use_backwards;
    }

    public void free()
    {
      spot_handle = null;
      swatches = null;
      nbticket = null;
    }

    public void run()
    {

      int return_value = 0;
      int this_return_value = 0;

      // A zero trpc_use_backwards selects the TRPC path; any other value goes through the bridge.
      if (trpc_use_backwards == 0)
        this_return_value = colorapi.trpc_blocking_SPOT_editSwatches(spot_handle,
        swatches,
        swatches_dimension_1_size,
        nbticket);
      else
        this_return_value = new BridgeCOLORAPI().SPOT_editSwatches(spot_handle,
        swatches,
        swatches_dimension_1_size,
        nbticket);

      // The ticket is signalled only after the call returns, so a thread blocked on it sees the
      // final value.
      if (nbticket != null)
        nbticket.finished(this_return_value);

      // Clears references after the ticket is signalled, so the thread object does not keep the
      // handle or the array reachable.
      free();
    }

  };

  public int trpc_blocking_SPOT_editSwatches(HarmonySessionHandle spot_handle,
      s_color_swatch swatches[],
      int swatches_dimension_1_size,
      HarmonyNBTicket nbticket)
  {
    byte input_buffer[] = null;
    byte output_buffer[] = null;
    int input_index = 0;
    int output_index = 0;
    int output_length = 0;
    int input_length = 0;
    int i = 0;
    int swatches_size_i;
    int return_value = 0;

    int trpc_version = 0;
    int encrypt = 0;
    boolean zero_terminator = false;
    long fish_state_counter = 0;
    int swatches_is_null = 0;

    int finished_early = 0;
    String fingerprint_string =
        "677c23d1e5cfabeae930db6bd3760e3b";
    String fingerprint_string_backwards_compatible =
        "025abfc11e90535fa30ca1d9e354da9b";


    // -----------------------------------------------------------------------
    // Get the fingerprint (if we need to)
    // -----------------------------------------------------------------------

    HarmonyServerHandle local_server_handle = spot_handle.server_handle;

    // Fingerprint state: -1 means not looked up yet, 0 means the server lacks this call, 1 means
    // an exact match, and any other result selects the backwards-compatible fingerprint. The field
    // is read and written here without holding a lock.
    if (trpc_blocking_SPOT_editSwatches_fingerprint == -1)
    {
      trpc_blocking_SPOT_editSwatches_fingerprint =
          spot_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_string,
          fingerprint_string_backwards_compatible);
    }

    // A result of 0 is cached, so every later call on this instance returns -99 without contacting
    // the server.
    if (trpc_blocking_SPOT_editSwatches_fingerprint == 0)
    {
      return -99; // throw up the first time if we don't support this call
    }
    else
    {
      // The value -2 is put back to -1, so the next call repeats the lookup instead of keeping it.
      if (trpc_blocking_SPOT_editSwatches_fingerprint == -2)
        trpc_blocking_SPOT_editSwatches_fingerprint = -1;
    }


    // This is the server handle

    if (spot_handle.server_handle == null)
    {
      return return_value;
    }

    // The mutex ensures that we don't try to 'fish' from more than one thread at a time

    synchronized (local_server_handle.fish_state_mutex)
    {

      // Get a bunch of TRPC state information from the server_handle.

      fish_state_counter = EFRPCUtility.getFishCounter(local_server_handle);
      trpc_version = spot_handle.server_handle.trpc_version;
      encrypt = spot_handle.server_handle.encrypt;
      zero_terminator = spot_handle.server_handle.zero_terminator;

      // When you add up the size of the input buffer, start with a base of zero


      // Size of first input item is 4 (the swatch count, an int)
      input_length += 4;

      // Size of second input item is the total size of this guy

      input_length += 1; // the tag of the array

      // swatches_dimension_1_size is trusted as the element count; a value above swatches.length
      // throws ArrayIndexOutOfBoundsException here.
      if (swatches != null)
      {
        // Add the sizes of all the vectors in the array.

        for (i = 0; i < swatches_dimension_1_size; i += 1)
        {
          // Per-element tag bytes exist only from protocol version 2 on.
          if (trpc_version >= 2)
          {
            input_length += 1; // the tag
          }

          if (swatches[i] != null)
          {
            input_length += swatches[i].trpc_CLIENT_tally_struct_s_color_swatch_size(swatches[i], trpc_version);
          }
        }
      }

      input_length += 4; // the security_handle (which is an int)

      // Worked size for two non-null swatches at version 2, each tallying 20 bytes: 4 + 1 +
      // 2*(1+20) + 4 = 51.
      if (input_length > 0)
      {
        input_buffer = new byte[input_length];
      }

      // ----------------------------------------------------------
      // Encode the input arguments
      // ----------------------------------------------------------

      EFRPCUtility.int32ToBuffer(input_buffer, input_index, swatches_dimension_1_size, trpc_version,
          local_server_handle, encrypt);
      input_index += 4;

      // Array tag: 0 marks a null array with no elements following, and 16 marks a present array.
      if (swatches == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;

        for (i = 0; i < swatches_dimension_1_size; i += 1)
        {
          // A null element is sent as a single 0 byte in place of its tag and body.
          if (swatches[i] == null)
          {
            input_buffer[input_index++] = 0;
          }
          else
          {
            if (trpc_version >= 2)
            {
              input_buffer[input_index++] = 16;
            }

            // The encoder returns the next write offset, which is why it replaces input_index
            // instead of adding to it.
            input_index = swatches[i].trpc_CLIENT_encode_struct_s_color_swatch_as_input(swatches[i], trpc_version,
                input_buffer, input_index, local_server_handle, encrypt);
          }
        }
      }

      // The secure handle is always the last 4 bytes of the request.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, spot_handle.secure_handle, trpc_version,
          local_server_handle, encrypt);
      input_index += 4;

      // A mismatch is only logged; the request is still sent.
      if (input_index != input_length)
      {
        System.err.println("SPOT_editSwatches: ERROR: input_index "
            + input_index + " != input_length "
            + input_length);
      }

      // ----------------------------------------------------------
      // Send the request to the server
      // ----------------------------------------------------------
      int status[] = new int[1];

      status[0] = 0;

      // If the user has already cancelled this operation
      if (finished_early != 0)
      {
        status[0] = -89;
        output_buffer = null;
      }

      if (spot_handle.server_handle.m_socket == null)
      {
        status[0] = -88;
        output_buffer = null;
      }

      if (status[0] == 0)
      {
        // On an exact fingerprint match the literal "match" is sent; otherwise the
        // backwards-compatible fingerprint goes with the request.
        if (trpc_blocking_SPOT_editSwatches_fingerprint == 1)
        {
          output_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_editSwatches",
              input_buffer,
              status,
              trpc_version,
              1, // is_request
              23,
              spot_handle.server_handle.timeout,
              0,
              fish_state_counter,
              "match", nbticket);
        }
        else
        {
          output_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_editSwatches",
              input_buffer,
              status,
              trpc_version,
              1, // is_request
              23,
              spot_handle.server_handle.timeout,
              0,
              fish_state_counter,
              fingerprint_string_backwards_compatible,
              nbticket);
        }
      }

      if (output_buffer != null)
      {
        output_length = output_buffer.length;
      }
      else
      {
        // A null output buffer is an error even when status was not set negative.

        if (status[0] >= 0)
        {
          // A non-negative placeholder status turns a null reply into the failure path below.
          status[0] = -1030;
        }
      }

      // A negative status is copied into output_length so the decode block is skipped.
      if (status[0] < 0)
      {
        output_length = status[0];
      }


      if (output_length >= 0)
      {
        // ----------------------------------------------------------
        // Decode the resulting buffer from the server into the
        // output arguments of this function
        // ----------------------------------------------------------

        // First, decode the return value, which is the first item
        // in the output sequence, which happens to be an int

        return_value = EFRPCUtility.bufferToint32(output_buffer,
            output_index,
            trpc_version,
            local_server_handle,
            encrypt);

        output_index += 4;



        // The reply must be exactly the 4-byte return value; any other length yields -3.
        if (output_index != output_length)
        {
          System.err.println("SPOT_editSwatches: ERROR: output_index "
              + output_index + " != output_length "
              + output_length);
          return_value = -3;
        }
      }
    }

    return return_value;
  }

  /**
   * Starts at -1 so the first blocking call performs the fingerprint lookup.
   */
  private int trpc_blocking_SPOT_editSwatches_fingerprint = -1;

  /**
   * With no ticket the call is synchronous and returns the server result. With a ticket it is
   * queued on the server handle and returns 0 at once, and the result arrives through the ticket.
   */
  public int SPOT_editSwatches(HarmonySessionHandle spot_handle,
      s_color_swatch swatches[],
      int swatches_dimension_1_size,
      HarmonyNBTicket nbticket)
  {
    int return_value = 0;
    int use_backwards = 0;
    int just_return = 0;

    int dummy_thread_int = 0;

    // Without a server handle use_backwards stays 0, so the TRPC path is taken.
    if (spot_handle.server_handle != null)
      if (spot_handle.server_handle.backwards)
      {
        // The server speaks the older protocol, so go through the bridge.

        use_backwards = 1;
      }

    if (just_return == 0)
    {
      if (nbticket == null)
      {
        // A synchronous bridge call runs on the caller's thread.
        if (use_backwards != 0)
        {
          //immediately call the bridge, no need for a thread

          return_value = new BridgeCOLORAPI().SPOT_editSwatches(spot_handle,
          swatches,
          swatches_dimension_1_size,
          nbticket);
        }
        else
        {

          //USE A NON-BLOCKING TICKET TO DO THIS AS SYNC

          HarmonyNBTicket t = new HarmonyNBTicket();

          // The synchronous TRPC path still uses a worker thread and a private ticket, so both
          // paths deliver the result the same way.
          new trpc_nonblocking_SPOT_editSwatches(this,
          spot_handle,
          swatches,
          swatches_dimension_1_size,
          t,
          use_backwards).start();
          // block() waits for finished(), so the value read below is final.
          t.block();
          t.cancel();

          double percent_completion[] = null;
          int status_code[] = null;
          int finished_value[] = null;

          percent_completion = new double[1];
          status_code = new int[1];
          finished_value = new int[1];

          // finished_value[0] carries the return code passed to nbticket.finished in run().
          t.check_progress(percent_completion, status_code, finished_value);

          percent_completion = null;
          status_code = null;

          return_value = finished_value[0];
        }
      }
      else
      {
        //IF WE GET HERE, WE SHOULD BE ASYNC CALL

        return_value = 0; // completion value not applicable for ticket calls

        // The ticket is given the server handle before the worker is queued.
        nbticket.server_handle = spot_handle.server_handle;
        trpc_nonblocking_SPOT_editSwatches dum = new trpc_nonblocking_SPOT_editSwatches(this,
        spot_handle,
        swatches,
        swatches_dimension_1_size,
        nbticket,
        use_backwards);
        // The worker is handed to the server handle and not started here.
        spot_handle.server_handle.addFunction(dum);
        dum = null;
      }
    }

    return return_value;
  }

  /**
   * Worker thread for one addNewSwatches call; it is laid out the same as the editSwatches worker.
   */
  public static class trpc_nonblocking_SPOT_addNewSwatches extends Thread
  {
    HarmonySessionHandle spot_handle;
    s_color_swatch swatches[];
    int swatches_is_null;
    int swatches_dimension_1_size;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyCOLORAPI colorapi;

    public trpc_nonblocking_SPOT_addNewSwatches(HarmonyCOLORAPI colorapi, HarmonySessionHandle in_spot_handle,
        s_color_swatch in_swatches[],
        int in_swatches_dimension_1_size,
        HarmonyNBTicket in_nbticket,
        int in_trpc_use_backwards)
    {
      super("trpc_nonblocking_SPOT_addNewSwatches_thread");
      this.colorapi = colorapi;
      swatches_is_null = 0;
      spot_handle = in_spot_handle;
      swatches = in_swatches;
      swatches_dimension_1_size = in_swatches_dimension_1_size;
      nbticket = in_nbticket;
      trpc_use_backwards = in_trpc_use_backwards;
    }

    public void free()
    {
      spot_handle = null;
      swatches = null;
      nbticket = null;
    }

    public void run()
    {

      int return_value = 0;
      int this_return_value = 0;

      // A zero trpc_use_backwards selects the TRPC path; any other value goes through the bridge.
      if (trpc_use_backwards == 0)
        this_return_value = colorapi.trpc_blocking_SPOT_addNewSwatches(spot_handle,
        swatches,
        swatches_dimension_1_size,
        nbticket);
      else
        this_return_value = new BridgeCOLORAPI().SPOT_addNewSwatches(spot_handle,
        swatches,
        swatches_dimension_1_size,
        nbticket);

      // The ticket is signalled after the call returns, so a thread blocked on it sees the final
      // value.
      if (nbticket != null)
        nbticket.finished(this_return_value);

      free();
    }

  };

  /**
   * Same wire layout as editSwatches: count, array tag, tagged swatches, then the secure handle.
   * The reply is a single int.
   */
  public int trpc_blocking_SPOT_addNewSwatches(HarmonySessionHandle spot_handle,
      s_color_swatch swatches[],
      int swatches_dimension_1_size,
      HarmonyNBTicket nbticket)
  {
    byte input_buffer[] = null;
    byte output_buffer[] = null;
    int input_index = 0;
    int output_index = 0;
    int output_length = 0;
    int input_length = 0;
    int i = 0;
    int swatches_size_i;
    int return_value = 0;

    int trpc_version = 0;
    int encrypt = 0;
    boolean zero_terminator = false;
    long fish_state_counter = 0;
    int swatches_is_null = 0;

    int finished_early = 0;
    String fingerprint_string =
        "f13d0de136cee2bc7749ee9cc8645c65";
    String fingerprint_string_backwards_compatible =
        "0878defd4729331e7e3be1fa48399617";


    // -----------------------------------------------------------------------
    // Get the fingerprint (if we need to)
    // -----------------------------------------------------------------------

    HarmonyServerHandle local_server_handle = spot_handle.server_handle;

    // Fingerprint state uses the same meanings: -1 not looked up, 0 unsupported, 1 exact match, -2
    // look up again.
    if (trpc_blocking_SPOT_addNewSwatches_fingerprint == -1)
    {
      trpc_blocking_SPOT_addNewSwatches_fingerprint =
          spot_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_string,
          fingerprint_string_backwards_compatible);
    }

    // A result of 0 is cached, so later calls on this instance return -99 without contacting the
    // server.
    if (trpc_blocking_SPOT_addNewSwatches_fingerprint == 0)
    {
      return -99; // throw up the first time if we don't support this call
    }
    else
    {
      if (trpc_blocking_SPOT_addNewSwatches_fingerprint == -2)
        trpc_blocking_SPOT_addNewSwatches_fingerprint = -1;
    }


    // This is the server handle

    if (spot_handle.server_handle == null)
    {
      return return_value;
    }

    // The mutex ensures that we don't try to 'fish' from more than one thread at a time

    synchronized (local_server_handle.fish_state_mutex)
    {

      // Get a bunch of TRPC state information from the server_handle.

      fish_state_counter = EFRPCUtility.getFishCounter(local_server_handle);
      trpc_version = spot_handle.server_handle.trpc_version;
      encrypt = spot_handle.server_handle.encrypt;
      zero_terminator = spot_handle.server_handle.zero_terminator;

      // When you add up the size of the input buffer, start with a base of zero


      // Size of first input item is 4 (the swatch count, an int)
      input_length += 4;

      // Size of second input item is the total size of this guy

      input_length += 1; // the tag of the array

      // swatches_dimension_1_size must not exceed swatches.length.
      if (swatches != null)
      {
        // Add the sizes of all the vectors in the array.

        for (i = 0; i < swatches_dimension_1_size; i += 1)
        {
          // Per-element tag bytes exist only from protocol version 2 on.
          if (trpc_version >= 2)
          {
            input_length += 1; // the tag
          }

          if (swatches[i] != null)
          {
            input_length += swatches[i].trpc_CLIENT_tally_struct_s_color_swatch_size(swatches[i], trpc_version);
          }
        }
      }

      input_length += 4; // the security_handle (which is an int)

      if (input_length > 0)
      {
        input_buffer = new byte[input_length];
      }

      // ----------------------------------------------------------
      // Encode the input arguments
      // ----------------------------------------------------------

      EFRPCUtility.int32ToBuffer(input_buffer, input_index, swatches_dimension_1_size, trpc_version,
          local_server_handle, encrypt);
      input_index += 4;

      // Array tag: 0 marks a null array, and 16 marks a present array.
      if (swatches == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;

        for (i = 0; i < swatches_dimension_1_size; i += 1)
        {
          // A null element is sent as a single 0 byte.
          if (swatches[i] == null)
          {
            input_buffer[input_index++] = 0;
          }
          else
          {
            if (trpc_version >= 2)
            {
              input_buffer[input_index++] = 16;
            }

            input_index = swatches[i].trpc_CLIENT_encode_struct_s_color_swatch_as_input(swatches[i], trpc_version,
                input_buffer, input_index, local_server_handle, encrypt);
          }
        }
      }

      EFRPCUtility.int32ToBuffer(input_buffer, input_index, spot_handle.secure_handle, trpc_version,
          local_server_handle, encrypt);
      input_index += 4;

      // A mismatch is only logged; the request is still sent.
      if (input_index != input_length)
      {
        System.err.println("SPOT_addNewSwatches: ERROR: input_index "
            + input_index + " != input_length "
            + input_length);
      }

      // ----------------------------------------------------------
      // Send the request to the server
      // ----------------------------------------------------------
      int status[] = new int[1];

      status[0] = 0;

      // If the user has already cancelled this operation
      if (finished_early != 0)
      {
        status[0] = -89;
        output_buffer = null;
      }

      if (spot_handle.server_handle.m_socket == null)
      {
        status[0] = -88;
        output_buffer = null;
      }

      if (status[0] == 0)
      {
        // On an exact fingerprint match the literal "match" is sent; otherwise the
        // backwards-compatible fingerprint goes with the request.
        if (trpc_blocking_SPOT_addNewSwatches_fingerprint == 1)
        {
          output_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_addNewSwatches",
              input_buffer,
              status,
              trpc_version,
              1, // is_request
              23,
              spot_handle.server_handle.timeout,
              0,
              fish_state_counter,
              "match", nbticket);
        }
        else
        {
          output_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_addNewSwatches",
              input_buffer,
              status,
              trpc_version,
              1, // is_request
              23,
              spot_handle.server_handle.timeout,
              0,
              fish_state_counter,
              fingerprint_string_backwards_compatible,
              nbticket);
        }
      }

      if (output_buffer != null)
      {
        output_length = output_buffer.length;
      }
      else
      {
        // A null output buffer is an error even when status was not set negative.

        if (status[0] >= 0)
        {
          // A non-negative placeholder status turns a null reply into the failure path.
          status[0] = -1030;
        }
      }

      // A negative status becomes output_length so decoding is skipped.
      if (status[0] < 0)
      {
        output_length = status[0];
      }


      if (output_length >= 0)
      {
        // ----------------------------------------------------------
        // Decode the resulting buffer from the server into the
        // output arguments of this function
        // ----------------------------------------------------------

        // First, decode the return value, which is the first item
        // in the output sequence, which happens to be an int

        return_value = EFRPCUtility.bufferToint32(output_buffer,
            output_index,
            trpc_version,
            local_server_handle,
            encrypt);

        output_index += 4;



        // The reply must be exactly 4 bytes; any other length yields -3.
        if (output_index != output_length)
        {
          System.err.println("SPOT_addNewSwatches: ERROR: output_index "
              + output_index + " != output_length "
              + output_length);
          return_value = -3;
        }
      }
    }

    return return_value;
  }

  /**
   * Starts at -1 so the first blocking call performs the lookup.
   */
  private int trpc_blocking_SPOT_addNewSwatches_fingerprint = -1;

  /**
   * With no ticket the call is synchronous and returns the server result. With a ticket it is
   * queued and returns 0, and the result arrives through the ticket.
   */
  public int SPOT_addNewSwatches(HarmonySessionHandle spot_handle,
      s_color_swatch swatches[],
      int swatches_dimension_1_size,
      HarmonyNBTicket nbticket)
  {
    int return_value = 0;
    int use_backwards = 0;
    int just_return = 0;

    int dummy_thread_int = 0;

    if (spot_handle.server_handle != null)
      if (spot_handle.server_handle.backwards)
      {
        // The server speaks the older protocol, so go through the bridge.

        use_backwards = 1;
      }

    if (just_return == 0)
    {
      if (nbticket == null)
      {
        if (use_backwards != 0)
        {
          //immediately call the bridge, no need for a thread

          return_value = new BridgeCOLORAPI().SPOT_addNewSwatches(spot_handle,
          swatches,
          swatches_dimension_1_size,
          nbticket);
        }
        else
        {

          //USE A NON-BLOCKING TICKET TO DO THIS AS SYNC

          HarmonyNBTicket t = new HarmonyNBTicket();

          new trpc_nonblocking_SPOT_addNewSwatches(this,
          spot_handle,
          swatches,
          swatches_dimension_1_size,
          t,
          use_backwards).start();
          // block() waits for finished(), so the value read below is final.
          t.block();
          t.cancel();

          double percent_completion[] = null;
          int status_code[] = null;
          int finished_value[] = null;

          percent_completion = new double[1];
          status_code = new int[1];
          finished_value = new int[1];

          t.check_progress(percent_completion, status_code, finished_value);

          percent_completion = null;
          status_code = null;

          return_value = finished_value[0];
        }
      }
      else
      {
        //IF WE GET HERE, WE SHOULD BE ASYNC CALL

        return_value = 0; // completion value not applicable for ticket calls

        // The ticket is given the server handle before the worker is queued.
        nbticket.server_handle = spot_handle.server_handle;
        trpc_nonblocking_SPOT_addNewSwatches dum = new trpc_nonblocking_SPOT_addNewSwatches(this,
        spot_handle,
        swatches,
        swatches_dimension_1_size,
        nbticket,
        use_backwards);
        spot_handle.server_handle.addFunction(dum);
        dum = null;
      }
    }

    return return_value;
  }

  /**
   * Like addNewSwatches, with replaceAt added and written first on the wire. replaceAt is sent as
   * an unsigned 32-bit value, so only 0 to 4294967295 fits.
   */
  public int trpc_blocking_SPOT_addNewSwatchesAt(HarmonySessionHandle spot_handle,
      s_color_swatch swatches[],
      int swatches_dimension_1_size,
      long replaceAt,
      HarmonyNBTicket nbticket)
  {
    byte input_buffer[] = null;
    byte output_buffer[] = null;
    int input_index = 0;
    int output_index = 0;
    int output_length = 0;
    int input_length = 0;
    int i = 0;
    int swatches_size_i;
    int return_value = 0;

    int trpc_version = 0;
    int encrypt = 0;
    boolean zero_terminator = false;
    long fish_state_counter = 0;
    int swatches_is_null = 0;

    int finished_early = 0;
    String fingerprint_string =
        "8de2a8934b4b652dc5417007bf4e3a86";
    String fingerprint_string_backwards_compatible =
        "64d91666bc7f41b6592047182e67cd07";


    // -----------------------------------------------------------------------
    // Get the fingerprint (if we need to)
    // -----------------------------------------------------------------------

    HarmonyServerHandle local_server_handle = spot_handle.server_handle;

    // Fingerprint state uses the same meanings: -1 not looked up, 0 unsupported, 1 exact match, -2
    // look up again.
    if (trpc_blocking_SPOT_addNewSwatchesAt_fingerprint == -1)
    {
      trpc_blocking_SPOT_addNewSwatchesAt_fingerprint =
          spot_handle.server_handle.trpc_client_fingerprint_lookup(fingerprint_string,
          fingerprint_string_backwards_compatible);
    }

    // A result of 0 is cached, so later calls on this instance return -99 without contacting the
    // server.
    if (trpc_blocking_SPOT_addNewSwatchesAt_fingerprint == 0)
    {
      return -99; // throw up the first time if we don't support this call
    }
    else
    {
      if (trpc_blocking_SPOT_addNewSwatchesAt_fingerprint == -2)
        trpc_blocking_SPOT_addNewSwatchesAt_fingerprint = -1;
    }


    // This is the server handle

    if (spot_handle.server_handle == null)
    {
      return return_value;
    }

    // The mutex ensures that we don't try to 'fish' from more than one thread at a time

    synchronized (local_server_handle.fish_state_mutex)
    {

      // Get a bunch of TRPC state information from the server_handle.

      fish_state_counter = EFRPCUtility.getFishCounter(local_server_handle);
      trpc_version = spot_handle.server_handle.trpc_version;
      encrypt = spot_handle.server_handle.encrypt;
      zero_terminator = spot_handle.server_handle.zero_terminator;

      // When you add up the size of the input buffer, start with a base of zero


      // Size of first input item is 4 (the swatch count, an int)
      input_length += 4;

      // Size of second input item is the total size of this guy

      input_length += 1; // the tag of the array

      // swatches_dimension_1_size must not exceed swatches.length.
      if (swatches != null)
      {
        // Add the sizes of all the vectors in the array.

        for (i = 0; i < swatches_dimension_1_size; i += 1)
        {
          if (trpc_version >= 2)
          {
            input_length += 1; // the tag
          }

          if (swatches[i] != null)
          {
            input_length += swatches[i].trpc_CLIENT_tally_struct_s_color_swatch_size(swatches[i], trpc_version);
          }
        }
      }

      // replaceAt is tallied after the array, but the tally only sums sizes, so its place here
      // does not matter. Two swatches of 20 bytes at version 2 give 4 + 1 + 42 + 4 + 4 = 55.
      input_length += 4; // replaceAt (a uint32)
      input_length += 4; // the security_handle (which is an int)

      if (input_length > 0)
      {
        input_buffer = new byte[input_length];
      }

      // ----------------------------------------------------------
      // Encode the input arguments
      // ----------------------------------------------------------

      EFRPCUtility.uint32ToBuffer(input_buffer, input_index, replaceAt, trpc_version,
          local_server_handle, encrypt);
      input_index += 4;

      // The count follows replaceAt on the wire; swapping these two writes changes what the server
      // reads.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, swatches_dimension_1_size, trpc_version,
          local_server_handle, encrypt);
      input_index += 4;

      // Array tag: 0 marks a null array, and 16 marks a present array.
      if (swatches == null)
      {
        input_buffer[input_index++] = 0;
      }
      else
      {
        input_buffer[input_index++] = 16;

        for (i = 0; i < swatches_dimension_1_size; i += 1)
        {
          // A null element is sent as a single 0 byte.
          if (swatches[i] == null)
          {
            input_buffer[input_index++] = 0;
          }
          else
          {
            if (trpc_version >= 2)
            {
              input_buffer[input_index++] = 16;
            }

            input_index = swatches[i].trpc_CLIENT_encode_struct_s_color_swatch_as_input(swatches[i], trpc_version,
                input_buffer, input_index, local_server_handle, encrypt);
          }
        }
      }

      EFRPCUtility.int32ToBuffer(input_buffer, input_index, spot_handle.secure_handle, trpc_version,
          local_server_handle, encrypt);
      input_index += 4;

      // A mismatch is only logged; the request is still sent.
      if (input_index != input_length)
      {
        System.err.println("SPOT_addNewSwatchesAt: ERROR: input_index "
            + input_index + " != input_length "
            + input_length);
      }

      // ----------------------------------------------------------
      // Send the request to the server
      // ----------------------------------------------------------
      int status[] = new int[1];

      status[0] = 0;

      // If the user has already cancelled this operation
      if (finished_early != 0)
      {
        status[0] = -89;
        output_buffer = null;
      }

      if (spot_handle.server_handle.m_socket == null)
      {
        status[0] = -88;
        output_buffer = null;
      }

      if (status[0] == 0)
      {
        // On an exact fingerprint match the literal "match" is sent; otherwise the
        // backwards-compatible fingerprint goes with the request.
        if (trpc_blocking_SPOT_addNewSwatchesAt_fingerprint == 1)
        {
          output_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_addNewSwatchesAt",
              input_buffer,
              status,
              trpc_version,
              1, // is_request
              23,
              spot_handle.server_handle.timeout,
              0,
              fish_state_counter,
              "match", nbticket);
        }
        else
        {
          output_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_addNewSwatchesAt",
              input_buffer,
              status,
              trpc_version,
              1, // is_request
              23,
              spot_handle.server_handle.timeout,
              0,
              fish_state_counter,
              fingerprint_string_backwards_compatible,
              nbticket);
        }
      }

      if (output_buffer != null)
      {
        output_length = output_buffer.length;
      }
      else
      {
        // A null output buffer is an error even when status was not set negative.

        if (status[0] >= 0)
        {
          // A non-negative placeholder status turns a null reply into the failure path.
          status[0] = -1030;
        }
      }

      // A negative status becomes output_length so decoding is skipped.
      if (status[0] < 0)
      {
        output_length = status[0];
      }


      if (output_length >= 0)
      {
        // ----------------------------------------------------------
        // Decode the resulting buffer from the server into the
        // output arguments of this function
        // ----------------------------------------------------------

        // First, decode the return value, which is the first item
        // in the output sequence, which happens to be an int

        return_value = EFRPCUtility.bufferToint32(output_buffer,
            output_index,
            trpc_version,
            local_server_handle,
            encrypt);

        output_index += 4;



        // The reply must be exactly 4 bytes; any other length yields -3.
        if (output_index != output_length)
        {
          System.err.println("SPOT_addNewSwatchesAt: ERROR: output_index "
              + output_index + " != output_length "
              + output_length);
          return_value = -3;
        }
      }
    }

    return return_value;
  }

  /**
   * Starts at -1 so the first blocking call performs the lookup.
   */
  private int trpc_blocking_SPOT_addNewSwatchesAt_fingerprint = -1;

}
