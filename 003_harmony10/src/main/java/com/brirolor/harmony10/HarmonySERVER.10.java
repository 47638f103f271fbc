package com.brirolor.harmony10;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyRipInfo;
import com.brirolor.harmony_core.HarmonyServerCallback;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client entry points for SERVER_* calls. Each call has a blocking RPC body, a thread wrapper, and
 * a public method that picks synchronous or ticket-based execution and the bridge path for
 * backwards handles.
 */
public class HarmonySERVER
{

  /**
   * Worker that performs one getNumRips call, over RPC or through the bridge, and reports the
   * result on its ticket. num_rips is an output array whose element 0 is filled by the callee.
   */
  static public class trpc_nonblocking_SERVER_getNumRips extends Thread
  {
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    /** type: (out) int */
    int [] num_rips;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER server;

    public trpc_nonblocking_SERVER_getNumRips(
    HarmonySERVER server,
    com.brirolor.harmony_core.HarmonyServerHandle server_handle,
    int [] num_rips,
    HarmonyNBTicket nbticket,
    int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_getNumRips_thread");
        this.server = server;
        this.server_handle = server_handle;
        this.num_rips = num_rips;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Drops the references held by a finished thread so it keeps neither the handle, the ticket
     * nor the caller's arrays alive.
     */
    public void free()
    {
        server_handle = null;
        nbticket = null;
    }

    public void run()
    {
        int trpc_ret = 0;
            if (trpc_use_backwards == 0)
            {
              trpc_ret = server.trpc_blocking_SERVER_getNumRips(server_handle, num_rips, nbticket);
            }
            else
            {
              com.brirolor.harmony_bridge.BridgeSERVER tfs = new com.brirolor.harmony_bridge.BridgeSERVER();
              trpc_ret = tfs.getNumRips(server_handle, num_rips, nbticket);
            }

            // finished must run before free(), which clears nbticket. The null check covers a
            // thread built with no ticket.
            if (nbticket != null) nbticket.finished(trpc_ret);
            free();
        }
    }

    public int getNumRips(HarmonyServerHandle server_handle, int [] num_rips, HarmonyNBTicket nbticket)
    {
      int trpc_ret = 0;
      int trpc_use_backwards = 0;

      // Only a non-null handle can select the bridge path. A null handle always goes through the
      // RPC path, which returns -12 for it.
      if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

      boolean skip = false;
      if (!skip)
      {

        // The synchronous RPC path still runs on a separate thread with a private ticket. This
        // caller blocks until that thread calls finished, then reads the result from the ticket.
        if (nbticket == null) // call this function synchronously
        {

          // The bridge path runs on the caller's thread and passes the null ticket through.
          if (trpc_use_backwards != 0) trpc_ret = new com.brirolor.harmony_bridge.BridgeSERVER().getNumRips(server_handle, num_rips, nbticket);
          else
          {
            HarmonyNBTicket NBticket = new HarmonyNBTicket();
            (new trpc_nonblocking_SERVER_getNumRips(this, server_handle, num_rips, NBticket, trpc_use_backwards)).start();
            NBticket.block();
            NBticket.cancel ();
            double [] num_rips1 = null;
            num_rips1 = new double[1];
            int [] nextstate1 = new int[1];
          int [] ret1 = new int[1];
          // Only ret1 is used afterwards. num_rips1 and nextstate1 are scratch outputs that
          // check_progress requires.
          NBticket.check_progress(num_rips1, nextstate1, ret1);
          num_rips1 = null;
          trpc_ret = ret1[0];
          }
        }
        else
        {
          // Asynchronous path: the call returns 0 at once, and the real result arrives through
          // nbticket.finished. server_handle is dereferenced here, so it must not be null on this
          // path.
          trpc_ret = 0;
          nbticket.server_handle = server_handle;
          server_handle.addFunction(
            new trpc_nonblocking_SERVER_getNumRips(this, server_handle, num_rips, nbticket, trpc_use_backwards));
          nbticket = null;
        }
      }
    return trpc_ret;
  }



/**
 * Sends SERVER_getRipInfo and decodes the reply. It returns the server's value, a mapped negative
 * error code, or -3 when the reply length does not match.
 */
public int trpc_blocking_SERVER_getRipInfo(HarmonyServerHandle server_handle, int rip_index, HarmonyRipInfo [] rip_info, HarmonyNBTicket nbticket)
  {
    int trpc_ret = 0;

    int bytes_to_go = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;

    byte [] input_msg = null;
    byte [] output_msg = null;

    int my_exception_source = 16;
    boolean skip = false;
    String fingerprint = "ff204af2e828983ac811dadf8a130793";
    String local_fingerprint = "74d8ba6379e12c7eea767292eb367b92";
    // -1: not looked up yet, 0: not supported, 1: fingerprints match, -2: look up again next call
    if (trpc_blocking_SERVER_getRipInfo_fingerprint == -1)
      trpc_blocking_SERVER_getRipInfo_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint, local_fingerprint);
    // A cached 0 makes every later call on this instance return -99 without building a request.
    // This check runs before the null-handle check, so an unsupported call reports -99 even when
    // server_handle is null.
    if (trpc_blocking_SERVER_getRipInfo_fingerprint == 0) return -99;
    // After a -2 result this call still goes ahead, sending the local fingerprint rather than
    // "match". Resetting to -1 makes the next call look the fingerprint up again.
    if (trpc_blocking_SERVER_getRipInfo_fingerprint == -2) trpc_blocking_SERVER_getRipInfo_fingerprint = -1;
    if(server_handle==null) return -12;

    // The fish counter is read, and the whole request and reply handled, under one lock per
    // handle. Calls sharing a handle therefore run one at a time, each with its own counter value.
    synchronized(server_handle.fish_state_mutex) {
        long fish_state = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int trpc_encryption = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;

        input_index += 0;

        bytes_to_go += 4;
        input_index += bytes_to_go;
        input_index += 1;
        // The request is 1 flag byte plus the 4-byte rip_index, so 5 bytes in all.
        input_msg = (input_index > 0 ? (new byte[input_index]) : null);

        input_index = 0;

        // The first request byte tells the server whether the caller wants the output. It is 16
        // when rip_info is supplied and 0 otherwise.
        input_msg[input_index++] = (rip_info == null ? 0 : (byte)16);

        EFRPCUtility.int32ToBuffer(input_msg, input_index, rip_index, trpc_version, server_handle, trpc_encryption);
        input_index += 4;

        // A mismatch is only logged; the request is still sent.
        if (input_index != input_msg.length)
          System.err.println("SERVER_getRipInfo: ERROR: input_index "+input_index+" != input_length "+input_msg.length);

        {
          int [] len_array = new int[1];
          len_array[0] = 0;

          if (skip)
          {
            len_array[0] = -89;
            output_msg = null;
          }

          // A handle with no socket is reported as -88, which maps to -12, the same code returned
          // for a null handle.
          if(server_handle.m_socket==null)
          {
                len_array[0] = -88;
                output_msg = null;
          }

          if(len_array[0]==0)
                if(trpc_blocking_SERVER_getRipInfo_fingerprint==1)
                    output_msg = server_handle.m_socket.trpc_call("SERVER_getRipInfo",input_msg,len_array,trpc_version,1,17,server_handle.timeout,0,fish_state,"match",nbticket);
                else
                    output_msg = server_handle.m_socket.trpc_call("SERVER_getRipInfo",input_msg,len_array,trpc_version,1,17,server_handle.timeout,0,fish_state,"74d8ba6379e12c7eea767292eb367b92",nbticket);

          // A null reply without an error code is treated as -1030, which the mapping below turns
          // into -10.
          if (output_msg != null) output_length = output_msg.length;
          else if (len_array[0] >= 0) len_array[0] = -1030;

          // Transport codes are translated into this API's return codes. Any code not listed
          // becomes -100. output_length takes the negative code so that decoding is skipped.
          if (len_array[0] < 0)
          {
            int exception_type = len_array[0];
            output_length = exception_type;
            if (exception_type == -2) trpc_ret = -2;
            else if (exception_type == -4) trpc_ret = -99;
            else if (exception_type == -90) trpc_ret = -102;
            else if (exception_type == -1027) trpc_ret = -103;
            else if (exception_type == -1030) trpc_ret = -10;
            else if (exception_type == -1035) trpc_ret = -60;
            else if (exception_type == -89) trpc_ret = -41;
            else if (exception_type == -88) trpc_ret = -12;
            else if (exception_type == -87) trpc_ret = -24;
            else trpc_ret = -100; // an inconceivable error occurred
          }
        }

        // The reply is laid out as a 4-byte return value, then one presence byte, then the encoded
        // struct when that byte is non-zero. A negative output_length carries the transport error
        // code, and skipping this block keeps the mapped trpc_ret.
        if (output_length >= 0)
        {
          trpc_ret = EFRPCUtility.bufferToint32(output_msg, output_index, trpc_version, server_handle, trpc_encryption);
          output_index += 4;

          if (rip_info != null)
          {

            // A non-zero presence byte means a struct follows and is decoded into a new
            // HarmonyRipInfo. A zero byte leaves rip_info[0] null.
            if (output_msg[output_index++] != 0)
            {
              rip_info[0] = new HarmonyRipInfo();
              output_index = rip_info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(rip_info[0],
                zero_terminator,
                trpc_version,
                output_msg,
                output_index,
                0,
                6,
                server_handle, trpc_encryption);
            }
            else
            {
              rip_info[0] = null;
            }
          }
          else
          {
            if (output_msg[output_index++] != 0)
            {
              output_index = rip_info[0].trpc_CLIENT_decode_struct_HarmonyRipInfo_from_output(rip_info[0],
                zero_terminator,
                trpc_version,
                output_msg,
                output_index,
                1,
                6,
                server_handle, trpc_encryption);

            }
          }

          // Every byte of the reply must be consumed. A mismatch replaces the server's return
          // value with -3, even after rip_info[0] has been filled.
          if (output_index != output_length)
          {
            System.err.println("SERVER_getRipInfo: ERROR: output_index "+output_index+" != output_length "+output_length);
            trpc_ret = -3;
          }

        }

    }
    return trpc_ret;
  }


  /**
   * Worker for one getRipInfo call. rip_info is an output array, and element 0 receives the
   * decoded struct.
   */
  static public class trpc_nonblocking_SERVER_getRipInfo extends Thread
  {
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    /** type: (in) int */
    int rip_index;
    /** type: (out) HarmonyRipInfo */
    com.brirolor.harmony_core.HarmonyRipInfo [] rip_info;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER server;

    public trpc_nonblocking_SERVER_getRipInfo(
    HarmonySERVER server,
    com.brirolor.harmony_core.HarmonyServerHandle server_handle,
    int rip_index,
    com.brirolor.harmony_core.HarmonyRipInfo [] rip_info,
    HarmonyNBTicket nbticket,
    int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_getRipInfo_thread");
        this.server = server;
        this.server_handle = server_handle;
        this.rip_index = rip_index;
        this.rip_info = rip_info;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        server_handle = null;
        rip_info = null;
        nbticket = null;
    }

    public void run()
    {
        int trpc_ret = 0;
            if (trpc_use_backwards == 0)
            {
              trpc_ret = server.trpc_blocking_SERVER_getRipInfo(server_handle, rip_index, rip_info, nbticket);
            }
            else
            {
              com.brirolor.harmony_bridge.BridgeSERVER tfs = new com.brirolor.harmony_bridge.BridgeSERVER();
              trpc_ret = tfs.getRipInfo(server_handle, rip_index, rip_info, nbticket);
            }

            if (nbticket != null) nbticket.finished(trpc_ret);
            free();
        }
    }

    public int getRipInfo(HarmonyServerHandle server_handle, int rip_index, HarmonyRipInfo [] rip_info, HarmonyNBTicket nbticket)
    {
      int trpc_ret = 0;
      int trpc_use_backwards = 0;

      if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

      boolean skip = false;
      if (!skip)
      {

        // Same synchronous scheme as getNumRips: a helper thread, a private ticket, block, then
        // read ret1.
        if (nbticket == null) // call this function synchronously
        {

          if (trpc_use_backwards != 0) trpc_ret = new com.brirolor.harmony_bridge.BridgeSERVER().getRipInfo(server_handle, rip_index, rip_info, nbticket);
          else
          {
            HarmonyNBTicket NBticket = new HarmonyNBTicket();
            (new trpc_nonblocking_SERVER_getRipInfo(this, server_handle, rip_index, rip_info, NBticket, trpc_use_backwards)).start();
            NBticket.block();
            NBticket.cancel ();
            double [] rip_info1 = null;
            rip_info1 = new double[1];
            int [] nextstate1 = new int[1];
          int [] ret1 = new int[1];
          NBticket.check_progress(rip_info1, nextstate1, ret1);
          rip_info1 = null;
          trpc_ret = ret1[0];
          }
        }
        else
        {
          trpc_ret = 0;
          // The result is delivered later through nbticket.finished. server_handle must not be
          // null here.
          nbticket.server_handle = server_handle;
          server_handle.addFunction(
            new trpc_nonblocking_SERVER_getRipInfo(this, server_handle, rip_index, rip_info, nbticket, trpc_use_backwards));
          nbticket = null;
        }
      }
    return trpc_ret;
  }



  /**
   * Worker for one getEvents call, handing the callback to the blocking or bridge implementation.
   */
  static public class trpc_nonblocking_SERVER_getEvents extends Thread
  {
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    /** type: (in) HarmonyServerCallback */
    com.brirolor.harmony_core.HarmonyServerCallback callback;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER server;

    public trpc_nonblocking_SERVER_getEvents(
    HarmonySERVER server,
    com.brirolor.harmony_core.HarmonyServerHandle server_handle,
    com.brirolor.harmony_core.HarmonyServerCallback callback,
    HarmonyNBTicket nbticket,
    int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_getEvents_thread");
        this.server = server;
        this.server_handle = server_handle;
        this.callback = callback;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        server_handle = null;
        callback = null;
        nbticket = null;
    }

    public void run()
    {
        int trpc_ret = 0;
            if (trpc_use_backwards == 0)
            {
              trpc_ret = server.trpc_blocking_SERVER_getEvents(server_handle, callback, nbticket);
            }
            else
            {
              com.brirolor.harmony_bridge.BridgeSERVER tfs = new com.brirolor.harmony_bridge.BridgeSERVER();
              trpc_ret = tfs.getEvents(server_handle, callback, nbticket);
            }

            if (nbticket != null) nbticket.finished(trpc_ret);
            free();
        }
    }

    public int getEvents(HarmonyServerHandle server_handle, HarmonyServerCallback callback, HarmonyNBTicket nbticket)
    {
      int trpc_ret = 0;
      int trpc_use_backwards = 0;

      if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

      boolean skip = false;
      if (!skip)
      {

        if (nbticket == null) // call this function synchronously
        {

          if (trpc_use_backwards != 0) trpc_ret = new com.brirolor.harmony_bridge.BridgeSERVER().getEvents(server_handle, callback, nbticket);
          else
          {
            HarmonyNBTicket NBticket = new HarmonyNBTicket();
            (new trpc_nonblocking_SERVER_getEvents(this, server_handle, callback, NBticket, trpc_use_backwards)).start();
            NBticket.block();
            NBticket.cancel ();
            double [] callback1 = null;
            callback1 = new double[1];
            int [] nextstate1 = new int[1];
          int [] ret1 = new int[1];
          NBticket.check_progress(callback1, nextstate1, ret1);
          callback1 = null;
          trpc_ret = ret1[0];
          }
        }
        else
        {
          trpc_ret = 0;
          nbticket.server_handle = server_handle;
          // Unlike the other calls, this path starts the worker thread directly instead of handing
          // it to server_handle.addFunction.
          new trpc_nonblocking_SERVER_getEvents(this, server_handle, callback, nbticket, trpc_use_backwards).start();
          nbticket = null;
        }
      }
    return trpc_ret;
  }



/**
 * Sends SERVER_getHarmonySupportLevel. Apart from having no input arguments and a string output,
 * it follows the same request, error-mapping and length rules as getRipInfo.
 */
public int trpc_blocking_SERVER_getHarmonySupportLevel(HarmonyServerHandle server_handle, byte [][] support_string, HarmonyNBTicket nbticket)
  {
    int trpc_ret = 0;

    int bytes_to_go = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;

    byte [] input_msg = null;
    byte [] output_msg = null;

    int my_exception_source = 16;
    boolean skip = false;
    String fingerprint = "589c4204ba34831ba24b32a119822c03";
    String local_fingerprint = "15fbc2e0f99bead35e70d4a4092116d2";
    // -1: not looked up yet, 0: not supported, 1: fingerprints match, -2: look up again next call
    if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -1)
      trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint, local_fingerprint);
    // A cached 0 means this call is never sent again on this instance.
    if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == 0) return -99;
    if (trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint == -2) trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = -1;
    if(server_handle==null) return -12;

    // The same per-handle lock as getRipInfo, so calls sharing a handle are serialized.
    synchronized(server_handle.fish_state_mutex) {
        long fish_state = EFRPCUtility.getFishCounter(server_handle);
        int trpc_version = server_handle.trpc_version;
        int trpc_encryption = server_handle.encrypt;
        boolean zero_terminator = server_handle.zero_terminator;

        input_index += bytes_to_go;
        input_index += 1;
        // This request carries only the flag byte, so input_msg is 1 byte long.
        input_msg = (input_index > 0 ? (new byte[input_index]) : null);

        input_index = 0;

        input_msg[input_index++] = (support_string == null ? 0 : (byte)16);

        if (input_index != input_msg.length)
          System.err.println("SERVER_getHarmonySupportLevel: ERROR: input_index "+input_index+" != input_length "+input_msg.length);

        {
          int [] len_array = new int[1];
          len_array[0] = 0;

          if (skip)
          {
            len_array[0] = -89;
            output_msg = null;
          }

          if(server_handle.m_socket==null)
          {
                len_array[0] = -88;
                output_msg = null;
          }

          if(len_array[0]==0)
                if(trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint==1)
                    output_msg = server_handle.m_socket.trpc_call("SERVER_getHarmonySupportLevel",input_msg,len_array,trpc_version,1,17,server_handle.timeout,0,fish_state,"match",nbticket);
                else
                    output_msg = server_handle.m_socket.trpc_call("SERVER_getHarmonySupportLevel",input_msg,len_array,trpc_version,1,17,server_handle.timeout,0,fish_state,"15fbc2e0f99bead35e70d4a4092116d2",nbticket);

          if (output_msg != null) output_length = output_msg.length;
          else if (len_array[0] >= 0) len_array[0] = -1030;

          if (len_array[0] < 0)
          {
            int exception_type = len_array[0];
            output_length = exception_type;
            if (exception_type == -2) trpc_ret = -2;
            else if (exception_type == -4) trpc_ret = -99;
            else if (exception_type == -90) trpc_ret = -102;
            else if (exception_type == -1027) trpc_ret = -103;
            else if (exception_type == -1030) trpc_ret = -10;
            else if (exception_type == -1035) trpc_ret = -60;
            else if (exception_type == -89) trpc_ret = -41;
            else if (exception_type == -88) trpc_ret = -12;
            else if (exception_type == -87) trpc_ret = -24;
            else trpc_ret = -100; // an inconceivable error occurred
          }
        }

        if (output_length >= 0)
        {
          trpc_ret = EFRPCUtility.bufferToint32(output_msg, output_index, trpc_version, server_handle, trpc_encryption);
          output_index += 4;

          if (support_string != null)
          {

            // The string's encoded length comes back in numbytes0 and moves output_index past it.
            // For example, a 10-byte encoding gives a reply of 4 + 1 + 10 = 15 bytes.
            if (output_msg[output_index++] != 0)
            {
              int [] numbytes0;
              numbytes0 = new int[1];
              support_string[0] = EFRPCUtility.bufferToString(output_msg, output_index, zero_terminator,trpc_version,server_handle, numbytes0, trpc_encryption);
              output_index += numbytes0[0];
            }
            else
            {
              support_string[0] = null;
            }
          }
          else
          {
            if (output_msg[output_index++] != 0)
            {
                int [] numbytes0;
                numbytes0 = new int[1];
                output_index += numbytes0[0];
            }
          }

          // Any reply bytes left unread turn the result into -3.
          if (output_index != output_length)
          {
            System.err.println("SERVER_getHarmonySupportLevel: ERROR: output_index "+output_index+" != output_length "+output_length);
            trpc_ret = -3;
          }

        }

    }
    return trpc_ret;
  }


  /**
   * Worker for one getHarmonySupportLevel call. support_string[0] receives the decoded string.
   */
  static public class trpc_nonblocking_SERVER_getHarmonySupportLevel extends Thread
  {
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    /** type: (out) string */
    byte [][] support_string;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER server;

    public trpc_nonblocking_SERVER_getHarmonySupportLevel(
    HarmonySERVER server,
    com.brirolor.harmony_core.HarmonyServerHandle server_handle,
    byte [][] support_string,
    HarmonyNBTicket nbticket,
    int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_getHarmonySupportLevel_thread");
        this.server = server;
        this.server_handle = server_handle;
        this.support_string = support_string;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        server_handle = null;
        support_string = null;
        nbticket = null;
    }

    public void run()
    {
        int trpc_ret = 0;
            if (trpc_use_backwards == 0)
            {
              trpc_ret = server.trpc_blocking_SERVER_getHarmonySupportLevel(server_handle, support_string, nbticket);
            }
            else
            {
              com.brirolor.harmony_bridge.BridgeSERVER tfs = new com.brirolor.harmony_bridge.BridgeSERVER();
              trpc_ret = tfs.getHarmonySupportLevel(server_handle, support_string, nbticket);
            }

            if (nbticket != null) nbticket.finished(trpc_ret);
            free();
        }
    }

    public int getHarmonySupportLevel(HarmonyServerHandle server_handle, byte [][] support_string, HarmonyNBTicket nbticket)
    {
      int trpc_ret = 0;
      int trpc_use_backwards = 0;

      if (server_handle != null && server_handle.backwards) trpc_use_backwards = 1;

      boolean skip = false;
      if (!skip)
      {

        if (nbticket == null) // call this function synchronously
        {

          if (trpc_use_backwards != 0) trpc_ret = new com.brirolor.harmony_bridge.BridgeSERVER().getHarmonySupportLevel(server_handle, support_string, nbticket);
          else
          {
            HarmonyNBTicket NBticket = new HarmonyNBTicket();
            (new trpc_nonblocking_SERVER_getHarmonySupportLevel(this, server_handle, support_string, NBticket, trpc_use_backwards)).start();
            NBticket.block();
            NBticket.cancel ();
            double [] support_string1 = null;
            support_string1 = new double[1];
            int [] nextstate1 = new int[1];
          int [] ret1 = new int[1];
          NBticket.check_progress(support_string1, nextstate1, ret1);
          support_string1 = null;
          trpc_ret = ret1[0];
          }
        }
        else
        {
          trpc_ret = 0;
          nbticket.server_handle = server_handle;
          server_handle.addFunction(
            new trpc_nonblocking_SERVER_getHarmonySupportLevel(this, server_handle, support_string, nbticket, trpc_use_backwards));
          nbticket = null;
        }
      }
    return trpc_ret;
  }



  /**
   * Worker for one clearVideoMailboxJobs call, with no in or out arguments.
   */
  static public class trpc_nonblocking_SERVER_clearVideoMailboxJobs extends Thread
  {
    com.brirolor.harmony_core.HarmonyServerHandle server_handle;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonySERVER server;

    public trpc_nonblocking_SERVER_clearVideoMailboxJobs(
    HarmonySERVER server,
    com.brirolor.harmony_core.HarmonyServerHandle server_handle,
    HarmonyNBTicket nbticket,
    int trpc_use_backwards)
    {
        super("trpc_nonblocking_SERVER_clearVideoMailboxJobs_thread");
        this.server = server;
        this.server_handle = server_handle;
        this.nbticket = nbticket;
        this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free()
    {
        server_handle = null;
        nbticket = null;
    }

    public void run()
    {
        int trpc_ret = 0;
            if (trpc_use_backwards == 0)
            {
              trpc_ret = server.trpc_blocking_SERVER_clearVideoMailboxJobs(server_handle, nbticket);
            }
            else
            {
              com.brirolor.harmony_bridge.BridgeSERVER tfs = new com.brirolor.harmony_bridge.BridgeSERVER();
              trpc_ret = tfs.clearVideoMailboxJobs(server_handle, nbticket);
            }

            if (nbticket != null) nbticket.finished(trpc_ret);
            free();
        }
    }

  /**
   * Per-instance cache of the fingerprint lookup for getRipInfo, starting at -1 (not looked up).
   * Reads and writes happen outside any lock, so concurrent calls on one instance may each do the
   * lookup.
   */
  private int trpc_blocking_SERVER_getRipInfo_fingerprint = -1;

  private int trpc_blocking_SERVER_getHarmonySupportLevel_fingerprint = -1;

  }
