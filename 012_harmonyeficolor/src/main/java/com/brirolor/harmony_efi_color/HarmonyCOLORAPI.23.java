package com.brirolor.harmony_efi_color;

import com.brirolor.harmony_bridge.BridgeCOLORAPI;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client calls for the SPOT table. A call goes through BridgeCOLORAPI when the server handle is
 * flagged backwards. Otherwise it is marshalled and sent over the server handle's socket. Results
 * are returned by filling element 0 of the caller's output arrays.
 */
public class HarmonyCOLORAPI
{
  /**
   * Worker thread for one close call. It runs either the socket path or the bridge path and
   * reports the status to its ticket.
   */
  public static class trpc_nonblocking_SPOT_closeSpotTable extends Thread
  {
    HarmonySessionHandle spot_handle;
    int spot_handle_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyCOLORAPI colorapi;
    public trpc_nonblocking_SPOT_closeSpotTable(HarmonyCOLORAPI colorapi, HarmonySessionHandle spot_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_SPOT_closeSpotTable_thread");
      this.colorapi = colorapi;
      spot_handle_is_null = 0;
      this.spot_handle = spot_handle;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free()
    {
      spot_handle = null;
      nbticket = null;
    }
    /**
     * finished(ret) is called before free(), so the ticket gets the status before this thread
     * drops its references.
     */
    public void run()
    {
      int ret = 0;
      if (trpc_use_backwards == 0)
      {
        ret = colorapi.trpc_blocking_SPOT_closeSpotTable(spot_handle, nbticket);
      }
      else
      {// Go backwards
        ret = new BridgeCOLORAPI().SPOT_closeSpotTable(spot_handle, nbticket);
      }
      if (nbticket != null) nbticket.finished(ret);
      free();
    }
  }
/**
<pre>
 * int SPOT_closeSpotTable(HarmonySessionHandle session)
</pre>
**/
  public int SPOT_closeSpotTable(HarmonySessionHandle spot_handle, HarmonyNBTicket nbticket)
  {
    // A null nbticket makes this a blocking call. Otherwise the call is queued and the result
    // arrives through the ticket.
    int trpc_use_backwards = 0;
    int ret = (int)0;
    // The bridge is used only when a server handle exists and its backwards flag is set. A null
    // server handle falls through to the socket path.
    if (spot_handle.server_handle != null && spot_handle.server_handle.backwards == true)
    {
      trpc_use_backwards = 1;
    }
    if (ret == 0)
    {
      if (nbticket == null)
      {// Blocking call
        if (trpc_use_backwards != 0)
        {// Backward compatibility, blocking

          ret = new BridgeCOLORAPI().SPOT_closeSpotTable(spot_handle, nbticket);
        }
        else
        { // Blocking call, to serialize incoming & outgoing calls to socket
          // The blocking socket path still runs on a worker thread, and this thread waits on a
          // private ticket. The status is read back from result_status[0] after the wait.
          HarmonyNBTicket local_ticket = new HarmonyNBTicket();
          trpc_nonblocking_SPOT_closeSpotTable trpc_call = new trpc_nonblocking_SPOT_closeSpotTable(this, spot_handle, local_ticket, trpc_use_backwards);
          trpc_call.start();
          local_ticket.block();
          local_ticket.cancel();
          double[] progress = new double[1];
          int[] nresults = new int[1];
          int[] result_status = new int[1];
          local_ticket.check_progress(progress, nresults, result_status);
          local_ticket = null;
          ret = result_status[0];
        }
      }
      else
      {// Non-blocking
        ret = 0;
        // spot_handle.server_handle must be non-null here because addFunction is called on it.
        // This path returns 0 at once, and the real status reaches nbticket through finished()
        // when the queued thread runs.
        nbticket.server_handle = spot_handle.server_handle;
        trpc_nonblocking_SPOT_closeSpotTable trpc_call = new trpc_nonblocking_SPOT_closeSpotTable(this, spot_handle, nbticket, trpc_use_backwards);
        spot_handle.server_handle.addFunction(trpc_call);
      }
    }
    return ret;
  }
  /**
   * Worker thread for getPrefices. It keeps the caller's arrays by reference, so decoded results
   * land in the caller's arrays.
   */
  public static class trpc_nonblocking_SPOT_getPrefices extends Thread
  {
    HarmonySessionHandle spot_handle;
    byte[][][] prefices;
    int prefices_is_null;
    int[] prefices_dimension_1_size;
    int prefices_dimension_1_size_is_null;
        HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyCOLORAPI colorapi;
    public trpc_nonblocking_SPOT_getPrefices(HarmonyCOLORAPI colorapi, HarmonySessionHandle spot_handle, byte[][][] prefices, int[] prefices_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_SPOT_getPrefices_thread");
      this.colorapi = colorapi;
      prefices_is_null = 0;
      prefices_dimension_1_size_is_null = 0;
            this.spot_handle = spot_handle;
      this.prefices = prefices;
      this.prefices_dimension_1_size = prefices_dimension_1_size;
            this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free()
    {
      spot_handle = null;
      prefices = null;
      nbticket = null;
    }
    public void run()
    {
      int ret = 0;
      if (trpc_use_backwards == 0)
      {
        ret = colorapi.trpc_blocking_SPOT_getPrefices(spot_handle, prefices, prefices_dimension_1_size, nbticket);
      }
      else
      {// Go backwards
        ret = new BridgeCOLORAPI().SPOT_getPrefices(spot_handle, prefices, prefices_dimension_1_size, nbticket);
      }
      if (nbticket != null) nbticket.finished(ret);
      free();
    }
  }
/**
<pre>
 * int SPOT_getPrefices(HarmonySessionHandle session, inout byte &prefices[][], OUT int prefices_DIM1_size)
</pre>
**/
  public int SPOT_getPrefices(HarmonySessionHandle spot_handle, byte[][][] prefices, int[] prefices_dimension_1_size, HarmonyNBTicket nbticket)
  {
    int trpc_use_backwards = 0;
    int ret = (int)0;
    if (spot_handle.server_handle != null && spot_handle.server_handle.backwards == true)
    {
      trpc_use_backwards = 1;
    }
    if (ret == 0)
    {
      if (nbticket == null)
      {// Blocking call
        if (trpc_use_backwards != 0)
        {// Backward compatibility, blocking
          ret = new BridgeCOLORAPI().SPOT_getPrefices(spot_handle, prefices, prefices_dimension_1_size, nbticket);
        }
        else
        { // Blocking call, to serialize incoming & outgoing calls to socket
          HarmonyNBTicket local_ticket = new HarmonyNBTicket();
          trpc_nonblocking_SPOT_getPrefices trpc_call = new trpc_nonblocking_SPOT_getPrefices(this, spot_handle, prefices, prefices_dimension_1_size, local_ticket, trpc_use_backwards);
          trpc_call.start();
          local_ticket.block();
          local_ticket.cancel();
          double[] progress = new double[1];
          int[] nresults = new int[1];
          int[] result_status = new int[1];
          local_ticket.check_progress(progress, nresults, result_status);
          local_ticket = null;
          ret = result_status[0];
        }
      }
      else
      {// Non-blocking
        ret = 0;
                nbticket.server_handle = spot_handle.server_handle;
        trpc_nonblocking_SPOT_getPrefices trpc_call = new trpc_nonblocking_SPOT_getPrefices(this, spot_handle, prefices, prefices_dimension_1_size, nbticket, trpc_use_backwards);
                spot_handle.server_handle.addFunction(trpc_call);
      }
    }
    return ret;
  }
  /**
   * Sends getPrefices over the socket and decodes the reply into prefices[0] and
   * prefices_dimension_1_size[0]. It returns the server's value, -99 when the fingerprint lookup
   * gave 0, or -3 when the reply is malformed or not fully consumed.
   */
  public int trpc_blocking_SPOT_getPrefices(HarmonySessionHandle spot_handle, byte[][][] prefices, int[] prefices_dimension_1_size, HarmonyNBTicket nbticket)
  {
    byte [] payload = null;
    byte [] message_buffer = null;
    int ret = 0;
    String client_fingerprint_md5_lookup = "7a6e1406e126919c7bb4c869d4ef15d9";
    String client_fingerprint_md5 = "e60d00ff4815cc68048d2e7ddebfd8d3";
    HarmonyServerHandle _server_handle = spot_handle.server_handle;
    // The cached fingerprint state is -1 for not yet looked up. After a lookup, 0 rejects the call
    // without touching the socket, and 1 lets the short "match" form be sent.
    if( trpc_blocking_SPOT_getPrefices_fingerprint == (int)-1 )
    {
      trpc_blocking_SPOT_getPrefices_fingerprint = spot_handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint_md5_lookup, client_fingerprint_md5);
    }
    if( trpc_blocking_SPOT_getPrefices_fingerprint == (int)0 )
    {
      return -99;// Invalid Fingerprint- doesn't match any of our functions signatures!
    }
    // A -2 resets the cache so the next call repeats the lookup. This call still goes ahead and
    // sends the full fingerprint.
    if( trpc_blocking_SPOT_getPrefices_fingerprint == (int)-2 )
    {
      trpc_blocking_SPOT_getPrefices_fingerprint = -1;// Fingerprint not in table
    }
    if (spot_handle.server_handle == null)
    {
      return ret;
    }

    // The lock is held across reading the fish counter, sending, and decoding. This stops calls on
    // the same server handle from interleaving their counters or replies.
    synchronized (_server_handle.fish_state_mutex)
    {
    long fish_counter = EFRPCUtility.getFishCounter(_server_handle);
    int trpc_version = spot_handle.server_handle.trpc_version;
    int enc = spot_handle.server_handle.encrypt;
    boolean zero_terminator = spot_handle.server_handle.zero_terminator;

    int index = 0; // Becomes output_index for demarshalling
    int input_length = 0;
    // The request is always 6 bytes. The bytes are written in this order: the size tag, the array
    // tag, then the 4-byte secure handle. Example: with both arrays non-null the payload is 0x10,
    // 0x10, then the four handle bytes.
    input_length += 4; // secure handle
    input_length += 1; // null tag of prefices_dimension_1_size
    input_length += 1; // null tag of prefices
// Marshalling wrapper
    if( input_length > 0 )
    {
      payload = new byte[input_length];
    }
    int payload_index = index;
    if( 0 == 0 )
    {
      if( prefices_dimension_1_size == null )
      {
        payload[payload_index] = (byte)0;
      }
      else
      {
        payload[payload_index] = 0x10;
      }
      payload_index++;
    }
    if( 0 == 0 )
    {
      if( prefices == null )
      {
        payload[payload_index] = (byte)0;
      }
      else
      {
        payload[payload_index] = 0x10;
      }
      payload_index++;
    }
    EFRPCUtility.int32ToBuffer(payload, payload_index, spot_handle.secure_handle, trpc_version, _server_handle, enc);
    payload_index += 4;
    // A size mismatch is only logged, and the request is still sent.
    if(payload_index != input_length)
    {
      System.err.println("SPOT_getPrefices: ERROR: input_index " + payload_index + " != input_length " + input_length);
    }
    int[] exception_catcher = new int[1];
    exception_catcher[0] = 0;
    int trpc_inject_error_here = 0;
    if( trpc_inject_error_here != 0 )
    {
      message_buffer = null;
      exception_catcher[0] = -89; // Injected error
    }
    // With no socket, code -88 blocks the server call below.
    if (spot_handle.server_handle.m_socket == null)
    {
      message_buffer = null;
      exception_catcher[0] = -88; // No socket
    }
// Only call the server if no error is set
    if(exception_catcher[0] == 0)
    {
      // A fingerprint state of 1 sends the literal "match" in place of the full fingerprint
      // string.
      if (trpc_blocking_SPOT_getPrefices_fingerprint == 1)
      {
        message_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_getPrefices", payload, exception_catcher, trpc_version,
          1, (int) 23,spot_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
      }
      else
      {
        message_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_getPrefices", payload, exception_catcher, trpc_version,
          1, (int) 23,spot_handle.server_handle.timeout, 0, fish_counter, client_fingerprint_md5, nbticket);
      }
    }
    // A negative error code is copied into output_length. That skips both the decoding and the
    // final length check.
    int output_length = 0;
    if (message_buffer != null)
    {
      output_length = message_buffer.length;
    }
    else if (exception_catcher[0] >= 0)
    {// If no error code already given
      exception_catcher[0] = -1030;// 0 bytes in response from server
    };
    if (exception_catcher[0] < 0)
    {
      output_length = exception_catcher[0];
    }
    else
    {
    }
    if (output_length >= 0)
    {
      // The reply layout is: a 4-byte return value, then a 1-byte size tag followed by a 4-byte
      // count when the tag is non-zero, then a 1-byte array tag and the elements.
      ret = (int)EFRPCUtility.bufferToint32(message_buffer, index, trpc_version, _server_handle, enc);
      index += 4;
      if (prefices_dimension_1_size != null)
      {
        // A zero tag only nulls the local parameter. The caller's array keeps whatever it held
        // before.
        if(message_buffer[index++] == (byte)0)
        {
          prefices_dimension_1_size = null;
        }
        else
        {
          prefices_dimension_1_size[0] = EFRPCUtility.bufferToint32(message_buffer, index, trpc_version, _server_handle, enc);
          index += 4;
        }
      }
      else if (message_buffer[index++] != 0/*null*/)
      {
        index += 4;
      }
      if (prefices != null)
      {
        if(message_buffer[index++] == (byte)0)
        {
          prefices[0] = null;
        }
        else
        {
          // A count larger than the bytes left cannot be decoded. The count is reset to 0 and -3
          // is returned. Example: with 10 bytes left and a count of 12, prefices[0] becomes null
          // and ret becomes -3.
          if( prefices_dimension_1_size[0] > message_buffer.length - index )
          {
            prefices_dimension_1_size[0] = 0;
            ret = -3;
          }
          // A zero or negative count yields null, not an empty array.
          if( prefices_dimension_1_size[0] <= 0 )
          {
            prefices[0] = null;
          }
          else
          {
            prefices[0] = new byte[prefices_dimension_1_size[0]][];
          }
          int loop_idx;
          for(loop_idx = 0; loop_idx < prefices_dimension_1_size[0] ; loop_idx++)
          {
          }
          for(loop_idx = 0; loop_idx < prefices_dimension_1_size[0] ; loop_idx++)
          {
            byte array_element_tag = (byte) 0x10;
            // Protocol versions below 2 carry no per-element tag, so every element is decoded as
            // present.
            if( trpc_version >= 2 )
            {
              array_element_tag = (byte)message_buffer[index++];
            }
            if( array_element_tag == (byte)0 )
            {
              prefices[0][loop_idx] = null;
            }
            else
            {
              int byte_len[] = new int[1];
              // bufferToString reports the bytes it consumed in byte_len[0]. The index advances by
              // that amount, which depends on zero_terminator.
              prefices[0][loop_idx] = EFRPCUtility.bufferToString(message_buffer, index, zero_terminator, trpc_version, _server_handle, byte_len, enc);
              index += byte_len[0];
            }
          }
        }
      }
      else if (message_buffer[index++] != 0/*null*/)
      {
        if( prefices_dimension_1_size[0] > message_buffer.length - index )
        {
          prefices_dimension_1_size[0] = 0;
          ret = -3;
        }
        for(int loop_idx = 0; loop_idx < prefices_dimension_1_size[0] ; loop_idx++)
        {
          byte array_element_tag = (byte) 0x10;
          if( trpc_version >= 2 )
          {
            array_element_tag = (byte)message_buffer[index++];
          }
          if( array_element_tag == (byte)0 )
          {
            ;
          }
          else
            {
            int byte_len[] = new int[1];
            index += byte_len[0];
          }
        }
      }
    }
    if(output_length >= 0)
    {
      // Every reply byte must be consumed exactly. Any leftover bytes or an overrun force -3, even
      // if the server returned success.
      if(index != output_length)
      {
        System.err.println("SPOT_getPrefices: ERROR: output_index " + index + " != output_length " + output_length);
        ret = -3;
      }
    }
    }
    return ret;
  }

  /**
   * The fingerprint state is cached per HarmonyCOLORAPI instance and shared by all server handles
   * used with it. -1 means it has not been looked up yet.
   */
  private int trpc_blocking_SPOT_getPrefices_fingerprint = -1;
  /**
   * Worker thread for getSuffices. Its behaviour matches the getPrefices worker, writing into the
   * caller's suffices arrays.
   */
  public static class trpc_nonblocking_SPOT_getSuffices extends Thread
  {
    HarmonySessionHandle spot_handle;
    byte[][][] suffices;
    int suffices_is_null;
    int[] suffices_dimension_1_size;
    int suffices_dimension_1_size_is_null;
        HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyCOLORAPI colorapi;
    public trpc_nonblocking_SPOT_getSuffices(HarmonyCOLORAPI colorapi, HarmonySessionHandle spot_handle, byte[][][] suffices, int[] suffices_dimension_1_size, HarmonyNBTicket nbticket, int trpc_use_backwards)
    {
      super("trpc_nonblocking_SPOT_getSuffices_thread");
      this.colorapi = colorapi;
      suffices_is_null = 0;
      suffices_dimension_1_size_is_null = 0;
            this.spot_handle = spot_handle;
      this.suffices = suffices;
      this.suffices_dimension_1_size = suffices_dimension_1_size;
            this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free()
    {
      spot_handle = null;
      suffices = null;
      nbticket = null;
    }
    public void run()
    {
      int ret = 0;
      if (trpc_use_backwards == 0)
      {
        ret = colorapi.trpc_blocking_SPOT_getSuffices(spot_handle, suffices, suffices_dimension_1_size, nbticket);
      }
      else
      {// Go backwards
        ret = new BridgeCOLORAPI().SPOT_getSuffices(spot_handle, suffices, suffices_dimension_1_size, nbticket);
      }
      if (nbticket != null) nbticket.finished(ret);
      free();
    }
  }
/**
<pre>
 * int SPOT_getSuffices(HarmonySessionHandle session, inout byte &suffices[][], OUT int suffices_DIM1_size)
</pre>
**/
  public int SPOT_getSuffices(HarmonySessionHandle spot_handle, byte[][][] suffices, int[] suffices_dimension_1_size, HarmonyNBTicket nbticket)
  {
    int trpc_use_backwards = 0;
    int ret = (int)0;
    if (spot_handle.server_handle != null && spot_handle.server_handle.backwards == true)
    {
      trpc_use_backwards = 1;
    }
    if (ret == 0)
    {
      if (nbticket == null)
      {// Blocking call
        if (trpc_use_backwards != 0)
        {// Backward compatibility, blocking
          ret = new BridgeCOLORAPI().SPOT_getSuffices(spot_handle, suffices, suffices_dimension_1_size, nbticket);
        }
        else
        { // Blocking call, to serialize incoming & outgoing calls to socket
          HarmonyNBTicket local_ticket = new HarmonyNBTicket();
          trpc_nonblocking_SPOT_getSuffices trpc_call = new trpc_nonblocking_SPOT_getSuffices(this, spot_handle, suffices, suffices_dimension_1_size, local_ticket, trpc_use_backwards);
          trpc_call.start();
          local_ticket.block();
          local_ticket.cancel();
          double[] progress = new double[1];
          int[] nresults = new int[1];
          int[] result_status = new int[1];
          local_ticket.check_progress(progress, nresults, result_status);
          local_ticket = null;
          ret = result_status[0];
        }
      }
      else
      {// Non-blocking
        ret = 0;
                nbticket.server_handle = spot_handle.server_handle;
        trpc_nonblocking_SPOT_getSuffices trpc_call = new trpc_nonblocking_SPOT_getSuffices(this, spot_handle, suffices, suffices_dimension_1_size, nbticket, trpc_use_backwards);
                spot_handle.server_handle.addFunction(trpc_call);
      }
    }
    return ret;
  }
  /**
   * Uses the same request and reply layout as getPrefices, with its own call name and fingerprint
   * strings. The return codes are the same: -99 for a rejected fingerprint and -3 for a malformed
   * or partly consumed reply.
   */
  public int trpc_blocking_SPOT_getSuffices(HarmonySessionHandle spot_handle, byte[][][] suffices, int[] suffices_dimension_1_size, HarmonyNBTicket nbticket)
  {
    byte [] payload = null;
    byte [] message_buffer = null;
    int ret = 0;
    String client_fingerprint_md5_lookup = "4f817b2ca2b4051d8550962c097670e8";
    String client_fingerprint_md5 = "de6c4770fcdcccc4551f9563548926d9";
    HarmonyServerHandle _server_handle = spot_handle.server_handle;
    // The same cache states apply: -1 is unknown, 0 rejects, 1 sends "match", and -2 forces a new
    // lookup next time.
    if( trpc_blocking_SPOT_getSuffices_fingerprint == (int)-1 )
    {
      trpc_blocking_SPOT_getSuffices_fingerprint = spot_handle.server_handle.trpc_client_fingerprint_lookup(client_fingerprint_md5_lookup, client_fingerprint_md5);
    }
    if( trpc_blocking_SPOT_getSuffices_fingerprint == (int)0 )
    {
      return -99;// Invalid Fingerprint- doesn't match any of our functions signatures!
    }
    if( trpc_blocking_SPOT_getSuffices_fingerprint == (int)-2 )
    {
      trpc_blocking_SPOT_getSuffices_fingerprint = -1;// Fingerprint not in table
    }
    if (spot_handle.server_handle == null)
    {
      return ret;
    }

    // The lock covers the fish counter, the send and the decode, as in getPrefices.
    synchronized (_server_handle.fish_state_mutex)
    {
    long fish_counter = EFRPCUtility.getFishCounter(_server_handle);
    int trpc_version = spot_handle.server_handle.trpc_version;
    int enc = spot_handle.server_handle.encrypt;
    boolean zero_terminator = spot_handle.server_handle.zero_terminator;

    int index = 0; // Becomes output_index for demarshalling
    int input_length = 0;
    input_length += 4; // secure handle
    input_length += 1; // null tag of suffices_dimension_1_size
    input_length += 1; // null tag of suffices
// Marshalling wrapper
    if( input_length > 0 )
    {
      payload = new byte[input_length];
    }
    int payload_index = index;
    if( 0 == 0 )
    {
      if( suffices_dimension_1_size == null )
      {
        payload[payload_index] = (byte)0;
      }
      else
      {
        payload[payload_index] = 0x10;
      }
      payload_index++;
    }
    if( 0 == 0 )
    {
      if( suffices == null )
      {
        payload[payload_index] = (byte)0;
      }
      else
      {
        payload[payload_index] = 0x10;
      }
      payload_index++;
    }
    EFRPCUtility.int32ToBuffer(payload, payload_index, spot_handle.secure_handle, trpc_version, _server_handle, enc);
    payload_index += 4;
    if(payload_index != input_length)
    {
      System.err.println("SPOT_getSuffices: ERROR: input_index " + payload_index + " != input_length " + input_length);
    }
    int[] exception_catcher = new int[1];
    exception_catcher[0] = 0;
    int trpc_inject_error_here = 0;
    if( trpc_inject_error_here != 0 )
    {
      message_buffer = null;
      exception_catcher[0] = -89; // Injected error
    }
    if (spot_handle.server_handle.m_socket == null)
    {
      message_buffer = null;
      exception_catcher[0] = -88; // No socket
    }
// Only call the server if no error is set
    if(exception_catcher[0] == 0)
    {
      if (trpc_blocking_SPOT_getSuffices_fingerprint == 1)
      {
        message_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_getSuffices", payload, exception_catcher, trpc_version,
          1, (int) 23,spot_handle.server_handle.timeout, 0, fish_counter, "match", nbticket);
      }
      else
      {
        message_buffer = spot_handle.server_handle.m_socket.trpc_call("SPOT_getSuffices", payload, exception_catcher, trpc_version,
          1, (int) 23,spot_handle.server_handle.timeout, 0, fish_counter, client_fingerprint_md5, nbticket);
      }
    }
    int output_length = 0;
    if (message_buffer != null)
    {
      output_length = message_buffer.length;
    }
    else if (exception_catcher[0] >= 0)
    {// If no error code already given
      exception_catcher[0] = -1030;// 0 bytes in response from server
    };
    if (exception_catcher[0] < 0)
    {
      output_length = exception_catcher[0];
    }
    else
    {
    }
    if (output_length >= 0)
    {
      ret = (int)EFRPCUtility.bufferToint32(message_buffer, index, trpc_version, _server_handle, enc);
      index += 4;
      if (suffices_dimension_1_size != null)
      {
        if(message_buffer[index++] == (byte)0)
        {
          suffices_dimension_1_size = null;
        }
        else
        {
          suffices_dimension_1_size[0] = EFRPCUtility.bufferToint32(message_buffer, index, trpc_version, _server_handle, enc);
          index += 4;
        }
      }
      else if (message_buffer[index++] != 0/*null*/)
      {
        index += 4;
      }
      if (suffices != null)
      {
        if(message_buffer[index++] == (byte)0)
        {
          suffices[0] = null;
        }
        else
        {
          // A count above the remaining bytes is reset to 0 and -3 is returned.
          if( suffices_dimension_1_size[0] > message_buffer.length - index )
          {
            suffices_dimension_1_size[0] = 0;
            ret = -3;
          }
          if( suffices_dimension_1_size[0] <= 0 )
          {
            suffices[0] = null;
          }
          else
          {
            suffices[0] = new byte[suffices_dimension_1_size[0]][];
          }
          int loop_idx;
          for(loop_idx = 0; loop_idx < suffices_dimension_1_size[0] ; loop_idx++)
          {
          }
          for(loop_idx = 0; loop_idx < suffices_dimension_1_size[0] ; loop_idx++)
          {
            byte array_element_tag = (byte) 0x10;
            // Versions below 2 have no per-element tag.
            if( trpc_version >= 2 )
            {
              array_element_tag = (byte)message_buffer[index++];
            }
            if( array_element_tag == (byte)0 )
            {
              suffices[0][loop_idx] = null;
            }
            else
            {
              int byte_len[] = new int[1];
              suffices[0][loop_idx] = EFRPCUtility.bufferToString(message_buffer, index, zero_terminator, trpc_version, _server_handle, byte_len, enc);
              index += byte_len[0];
            }
          }
        }
      }
      else if (message_buffer[index++] != 0/*null*/)
      {
        if( suffices_dimension_1_size[0] > message_buffer.length - index )
        {
          suffices_dimension_1_size[0] = 0;
          ret = -3;
        }
        for(int loop_idx = 0; loop_idx < suffices_dimension_1_size[0] ; loop_idx++)
        {
          byte array_element_tag = (byte) 0x10;
          if( trpc_version >= 2 )
          {
            array_element_tag = (byte)message_buffer[index++];
          }
          if( array_element_tag == (byte)0 )
          {
            ;
          }
          else
            {
            int byte_len[] = new int[1];
            index += byte_len[0];
          }
        }
      }
    }
    if(output_length >= 0)
    {
      // Unconsumed bytes or an overrun set -3 regardless of the server's return value.
      if(index != output_length)
      {
        System.err.println("SPOT_getSuffices: ERROR: output_index " + index + " != output_length " + output_length);
        ret = -3;
      }
    }
    }
    return ret;
  }

  /**
   * Per-instance fingerprint cache for getSuffices. It starts at -1, which means not yet looked
   * up.
   */
  private int trpc_blocking_SPOT_getSuffices_fingerprint = -1;
}
