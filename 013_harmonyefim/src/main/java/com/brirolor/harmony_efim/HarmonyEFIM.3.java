package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM
{
  public int trpc_blocking_EFIM_getJobId(HarmonyServerHandle server_handle, int pqm_id, byte [][]JobID, HarmonyNBTicket nbticket)
  {
    int returnval = 0;
    int input_length = 4;
    int output_length = 0;
    int input_index = 0;
    int output_index = 0;
    boolean defined_input_arguments = false;
    boolean defined_output_arguments = false;
    byte[] input = null;
    byte[] output = null;
    int returnFirstPointer = 16;
    int JobID_is_null = 0;

    if (server_handle == null) return(-12);

    // The lookup runs only while the cached value is -1, so each HarmonyEFIM instance asks the
    // handle once per method. Any result other than 1 makes the call below send the full second
    // hash instead of "match".
    if (trpc_blocking_EFIM_getJobId_fingerprint == -1)
      trpc_blocking_EFIM_getJobId_fingerprint = server_handle.trpc_client_fingerprint_lookup("3913a0351f6793ebff4c2517096dd522",
    "d1aa16b8978884c806d70e50da326896");

    // A cached 0 fails the call with -99 before any socket use. A -2 result is still used for this
    // call, but the cache is reset to -1 so the next call looks it up again.
    if (trpc_blocking_EFIM_getJobId_fingerprint == 0)
      return(-99);
    else if (trpc_blocking_EFIM_getJobId_fingerprint == -2)
      trpc_blocking_EFIM_getJobId_fingerprint = -1;

    // Encoding, the call and decoding all run under fish_state_mutex. The fish counter, version
    // and encrypt flag are read inside it, so one exchange never mixes the state of two concurrent
    // calls on the same handle.
    synchronized (server_handle.fish_state_mutex)
    {
      long fish_state_temp = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      boolean zero_terminate_strings = server_handle.zero_terminator;

      // Request layout: 1 presence byte for JobID, then the 4-byte pqm_id, so input_length is 4 +
      // 1 = 5.
      input_length += 1;
      input_length += 0;
      if (input_length > 0) input = new byte[input_length];
      // A null JobID still encodes a 0 flag byte. The call is then refused with -89, which maps to
      // -41.
      if (JobID == null) {
        JobID_is_null = 1;
        input[input_index++] = 0;
      } else {
        input[input_index++] = (byte)returnFirstPointer;
      }

      EFRPCUtility.int32ToBuffer(input, input_index, pqm_id, trpc_version, server_handle, encrypt);
      input_index += 4;

      // A length mismatch is only logged; the request is still sent.
      if (input_index != input_length)
        System.err.println("EFIM_getJobId: ERROR: input_index " + input_index + " != input_length " + input_length);

      int error[] = new int[1];
      error[0] = 0;

      // The socket check runs second, so a missing socket (-88, mapped to -12) wins over a null
      // JobID.
      if (JobID_is_null != 0) {error[0] = -89; output = null;}
      if (server_handle.m_socket == null) {error[0] = -88; output = null;}
      if (error[0] == 0) {
        if (trpc_blocking_EFIM_getJobId_fingerprint == 1){
          output = server_handle.m_socket.trpc_call("EFIM_getJobId", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "match", nbticket);
        } else {
          output = server_handle.m_socket.trpc_call("EFIM_getJobId", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "d1aa16b8978884c806d70e50da326896", nbticket);
        }
      }

      if (output != null)
        output_length = output.length;
      else {
        // A null reply with no negative error code is treated as -1030, which maps to -10.
        if (error[0] >= 0) {
          error[0] = -1030;
        }
      }
      // The error code becomes output_length, so the negative value skips decoding below. Codes
      // missing from this table map to -100.
      if (error[0] < 0) {
        output_length = error[0];
        if      (error[0] == -2) returnval = -2;
        else if (error[0] == -4) returnval = -99;
        else if (error[0] == -90) returnval = -102;
        else if (error[0] == -1027) returnval = -103;
        else if (error[0] == -1030) returnval = -10;
        else if (error[0] == -1035) returnval = -60;
        else if (error[0] == -89) returnval = -41;
        else if (error[0] == -88) returnval = -12;
        else if (error[0] == -87) returnval = -24;
        else returnval = -100;
      }
      {
      // Reply layout: a 4-byte int32 return value, a presence byte, then the string only if that
      // byte is nonzero. val[0] receives the number of bytes the string used.
      if (output_length >= 0)
      {
        returnval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (JobID != null) {
          // A zero presence byte stores null in JobID[0], replacing whatever the caller left
          // there.
          if (output[output_index++] == 0) JobID[0] = null;
          else {
            int[]val = new int[1];
            JobID[0] = EFRPCUtility.bufferToString(output, output_index, zero_terminate_strings, trpc_version, server_handle, val, encrypt);
            output_index += val[0];
          }
        } else {
          if (output[output_index++] != 0) {
            int[] number_of_bytes_to_skip = new int[1];
            output_index += (number_of_bytes_to_skip[0]);
          }
        }

        // A reply that is longer or shorter than what was decoded returns -3 and discards the
        // server's return value.
        if (output_index != output_length) {
          System.err.println("EFIM_getJobId: ERROR: output_index " + output_index + " != output_length " + output_length);
          return(-3);
        }
      }
      }
    }

    return(returnval);
  }

  /**
   * Worker thread that runs one getJobId call: the blocking RPC when trpc_use_backwards is 0,
   * otherwise BridgeEFIM. It reports the result through its ticket.
   */
  public static class trpc_nonblocking_EFIM_getJobId extends Thread {
    HarmonyServerHandle server_handle;
    int pqm_id;
    byte[][] JobID;
    int JobID_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_getJobId(HarmonyEFIM arg_owner, HarmonyServerHandle server_handle, int pqm_id, byte[][] JobID, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_EFIM_getJobId_thread");
      owner = arg_owner;
      JobID_is_null = 0;
      this.server_handle = server_handle;
      this.pqm_id = pqm_id;
      this.JobID = JobID;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    /**
     * Drops the references to the handle, output holder and ticket once the call is done.
     */
    public void free() {
      server_handle = null;
      JobID = null;
      nbticket = null;
    }

    public void run()
    {
      int returnval = 0;
      if (trpc_use_backwards == 0) {
        returnval = owner.trpc_blocking_EFIM_getJobId(server_handle, pqm_id, JobID, nbticket);
      } else {
        returnval = (new BridgeEFIM()).getJobId(server_handle, pqm_id, JobID, nbticket);
      }

      // This must run before free(), which nulls nbticket.
      if (nbticket != null) nbticket.finished(returnval);
      free();
    }
  }
  /**
   * Entry point. With no ticket and a backwards handle, it calls BridgeEFIM directly. With no
   * ticket otherwise, it runs a worker thread and waits on a temporary ticket. With a caller
   * ticket, it queues the worker on the handle and returns 0 at once; the real status then arrives
   * through the ticket.
   */
  public int getJobId(HarmonyServerHandle server_handle, int pqm_id, byte [][]JobID, HarmonyNBTicket nbticket)
  {
    boolean trpc_shortcircuit = false;
    boolean trpc_dont_use_backwards;
    boolean trpc_use_backwards = false;
    int return_status = 0;

    trpc_dont_use_backwards = false;

    // A null handle counts as not backwards, so it reaches the blocking path, which returns -12.
    if ((server_handle != null) && server_handle.backwards)
      trpc_use_backwards = true;
    else
      trpc_use_backwards = false;

    if (trpc_dont_use_backwards) trpc_use_backwards = false;

    if (trpc_shortcircuit == false) {
      if (nbticket == null) {
        if (trpc_use_backwards == true) {
          return_status = (new BridgeEFIM()).getJobId(server_handle, pqm_id, JobID, nbticket);
        } else {
          HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
          // trpc_use_backwards is always false on this branch, so the worker always takes the
          // blocking RPC path.
          trpc_nonblocking_EFIM_getJobId trpc_nonblocking_EFIM_getJobId_thread = new trpc_nonblocking_EFIM_getJobId(this, server_handle, pqm_id, JobID, temp_nbticket, trpc_use_backwards ? 1 : 0);
          trpc_nonblocking_EFIM_getJobId_thread.start();
          // The worker's result reaches this thread only through the ticket, so it is read back
          // after block() returns.
          temp_nbticket.block();
          temp_nbticket.cancel();
          double []received = new double[1];
          int []expected = new int[1];
          int []complete = new int[1];
          temp_nbticket.check_progress(received, expected, complete);
          trpc_nonblocking_EFIM_getJobId_thread = null;
          return_status = complete[0];
        }
      } else {
        return_status = 0;
        trpc_nonblocking_EFIM_getJobId trpc_nonblocking_EFIM_getJobId_thread = new trpc_nonblocking_EFIM_getJobId(this, server_handle, pqm_id, JobID, nbticket, trpc_use_backwards ? 1 : 0);
        // The ticket is bound to the handle before the worker is queued on it.
        nbticket.server_handle = server_handle;
        server_handle.addFunction(trpc_nonblocking_EFIM_getJobId_thread);
        trpc_nonblocking_EFIM_getJobId_thread = null;
      }
    }
    return(return_status);
  }
  // Cached server fingerprint check: -1 not yet looked up, 0 unsupported, 1 match.
  private int trpc_blocking_EFIM_getJobId_fingerprint = -1;

  /**
   * Same protocol as trpc_blocking_EFIM_getJobId, with brain_id as the 4-byte argument and its own
   * fingerprint cache.
   */
  public int trpc_blocking_EFIM_getJobIdByBrainId(HarmonyServerHandle server_handle, int brain_id, byte [][]JobID, HarmonyNBTicket nbticket)
  {
    int returnval = 0;
    int input_length = 4;
    int output_length = 0;
    int input_index = 0;
    int output_index = 0;
    boolean defined_input_arguments = false;
    boolean defined_output_arguments = false;
    byte[] input = null;
    byte[] output = null;
    int returnFirstPointer = 16;
    int JobID_is_null = 0;

    if (server_handle == null) return(-12);

    // Same lookup caching as getJobId: a cached 0 returns -99, and -2 forces a new lookup on the
    // next call.
    if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == -1)
      trpc_blocking_EFIM_getJobIdByBrainId_fingerprint = server_handle.trpc_client_fingerprint_lookup("f82ddfc5a450b0f8ceae676b8b9236e0",
    "3cc7748e9f7439de49fb30861fd1ae88");

    if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == 0)
      return(-99);
    else if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == -2)
      trpc_blocking_EFIM_getJobIdByBrainId_fingerprint = -1;

    synchronized (server_handle.fish_state_mutex)
    {
      long fish_state_temp = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      boolean zero_terminate_strings = server_handle.zero_terminator;

      // Request layout: presence byte for JobID, then 4-byte brain_id, 5 bytes in all.
      input_length += 1;
      input_length += 0;
      if (input_length > 0) input = new byte[input_length];
      if (JobID == null) {
        JobID_is_null = 1;
        input[input_index++] = 0;
      } else {
        input[input_index++] = (byte)returnFirstPointer;
      }

      EFRPCUtility.int32ToBuffer(input, input_index, brain_id, trpc_version, server_handle, encrypt);
      input_index += 4;

      if (input_index != input_length)
        System.err.println("EFIM_getJobIdByBrainId: ERROR: input_index " + input_index + " != input_length " + input_length);

      int error[] = new int[1];
      error[0] = 0;

      // The missing-socket check runs after the null-JobID check, so -88 (mapped to -12) takes
      // precedence.
      if (JobID_is_null != 0) {error[0] = -89; output = null;}
      if (server_handle.m_socket == null) {error[0] = -88; output = null;}
      if (error[0] == 0) {
        if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == 1){
          output = server_handle.m_socket.trpc_call("EFIM_getJobIdByBrainId", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "match", nbticket);
        } else {
          output = server_handle.m_socket.trpc_call("EFIM_getJobIdByBrainId", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "3cc7748e9f7439de49fb30861fd1ae88", nbticket);
        }
      }

      if (output != null)
        output_length = output.length;
      else {
        if (error[0] >= 0) {
          error[0] = -1030;
        }
      }
      if (error[0] < 0) {
        output_length = error[0];
        if      (error[0] == -2) returnval = -2;
        else if (error[0] == -4) returnval = -99;
        else if (error[0] == -90) returnval = -102;
        else if (error[0] == -1027) returnval = -103;
        else if (error[0] == -1030) returnval = -10;
        else if (error[0] == -1035) returnval = -60;
        else if (error[0] == -89) returnval = -41;
        else if (error[0] == -88) returnval = -12;
        else if (error[0] == -87) returnval = -24;
        else returnval = -100;
      }
      {
      // Reply: an int32 return value, a presence byte, then an optional string. Any byte-count
      // mismatch returns -3.
      if (output_length >= 0)
      {
        returnval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (JobID != null) {
          if (output[output_index++] == 0) JobID[0] = null;
          else {
            int[]val = new int[1];
            JobID[0] = EFRPCUtility.bufferToString(output, output_index, zero_terminate_strings, trpc_version, server_handle, val, encrypt);
            output_index += val[0];
          }
        } else {
          if (output[output_index++] != 0) {
            int[] number_of_bytes_to_skip = new int[1];
            output_index += (number_of_bytes_to_skip[0]);
          }
        }

        if (output_index != output_length) {
          System.err.println("EFIM_getJobIdByBrainId: ERROR: output_index " + output_index + " != output_length " + output_length);
          return(-3);
        }
      }
      }
    }

    return(returnval);
  }

  /**
   * Worker thread for getJobIdByBrainId; it reports to its ticket before calling free().
   */
  public static class trpc_nonblocking_EFIM_getJobIdByBrainId extends Thread {
    HarmonyServerHandle server_handle;
    int brain_id;
    byte[][] JobID;
    int JobID_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_getJobIdByBrainId(HarmonyEFIM arg_owner, HarmonyServerHandle server_handle, int brain_id, byte[][] JobID, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_EFIM_getJobIdByBrainId_thread");
      owner = arg_owner;
      JobID_is_null = 0;
      this.server_handle = server_handle;
      this.brain_id = brain_id;
      this.JobID = JobID;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      JobID = null;
      nbticket = null;
    }

    public void run()
    {
      int returnval = 0;
      if (trpc_use_backwards == 0) {
        returnval = owner.trpc_blocking_EFIM_getJobIdByBrainId(server_handle, brain_id, JobID, nbticket);
      } else {
        returnval = (new BridgeEFIM()).getJobIdByBrainId(server_handle, brain_id, JobID, nbticket);
      }

      if (nbticket != null) nbticket.finished(returnval);
      free();
    }
  }
  /**
   * Same dispatch as getJobId: a direct bridge call, a thread with a temporary ticket, or a queued
   * worker that returns 0 at once.
   */
  public int getJobIdByBrainId(HarmonyServerHandle server_handle, int brain_id, byte [][]JobID, HarmonyNBTicket nbticket)
  {
    boolean trpc_shortcircuit = false;
    boolean trpc_dont_use_backwards;
    boolean trpc_use_backwards = false;
    int return_status = 0;

    trpc_dont_use_backwards = false;

    if ((server_handle != null) && server_handle.backwards)
      trpc_use_backwards = true;
    else
      trpc_use_backwards = false;

    if (trpc_dont_use_backwards) trpc_use_backwards = false;

    if (trpc_shortcircuit == false) {
      if (nbticket == null) {
        if (trpc_use_backwards == true) {
          return_status = (new BridgeEFIM()).getJobIdByBrainId(server_handle, brain_id, JobID, nbticket);
        } else {
          HarmonyNBTicket temp_nbticket = new HarmonyNBTicket();
          trpc_nonblocking_EFIM_getJobIdByBrainId trpc_nonblocking_EFIM_getJobIdByBrainId_thread = new trpc_nonblocking_EFIM_getJobIdByBrainId(this, server_handle, brain_id, JobID, temp_nbticket, trpc_use_backwards ? 1 : 0);
          trpc_nonblocking_EFIM_getJobIdByBrainId_thread.start();
          temp_nbticket.block();
          temp_nbticket.cancel();
          double []received = new double[1];
          int []expected = new int[1];
          int []complete = new int[1];
          temp_nbticket.check_progress(received, expected, complete);
          trpc_nonblocking_EFIM_getJobIdByBrainId_thread = null;
          return_status = complete[0];
        }
      } else {
        return_status = 0;
        trpc_nonblocking_EFIM_getJobIdByBrainId trpc_nonblocking_EFIM_getJobIdByBrainId_thread = new trpc_nonblocking_EFIM_getJobIdByBrainId(this, server_handle, brain_id, JobID, nbticket, trpc_use_backwards ? 1 : 0);
        nbticket.server_handle = server_handle;
        server_handle.addFunction(trpc_nonblocking_EFIM_getJobIdByBrainId_thread);
        trpc_nonblocking_EFIM_getJobIdByBrainId_thread = null;
      }
    }
    return(return_status);
  }
  /**
   * Fingerprint cache for getJobIdByBrainId, with the same values as the getJobId cache.
   */
  private int trpc_blocking_EFIM_getJobIdByBrainId_fingerprint = -1;

  /**
   * Request layout: a presence byte for ft_name, a presence byte for real_name, then real_name's
   * bytes and a zero terminator. For a 3-byte name that is 1 + 1 + (3 + 1) = 6 bytes; a null
   * real_name gives 2.
   */
  public int trpc_blocking_EFIM_createFileMapping(HarmonyServerHandle server_handle, byte [] real_name, byte [][]ft_name, HarmonyNBTicket nbticket)
  {
    int returnval = 0;
    int input_length = 0;
    int output_length = 0;
    int input_index = 0;
    int output_index = 0;
    boolean defined_input_arguments = false;
    boolean defined_output_arguments = false;
    byte[] input = null;
    byte[] output = null;
    int returnFirstPointer = 16;
    int ft_name_is_null = 0;

    if (server_handle == null) return(-12);

    if (trpc_blocking_EFIM_createFileMapping_fingerprint == -1)
      trpc_blocking_EFIM_createFileMapping_fingerprint = server_handle.trpc_client_fingerprint_lookup("b6adfb704043bd810c9aa4e0f04e907d",
    "c0396948b8b3dda42d78cc1df4ded97e");

    if (trpc_blocking_EFIM_createFileMapping_fingerprint == 0)
      return(-99);
    else if (trpc_blocking_EFIM_createFileMapping_fingerprint == -2)
      trpc_blocking_EFIM_createFileMapping_fingerprint = -1;

    synchronized (server_handle.fish_state_mutex)
    {
      long fish_state_temp = EFRPCUtility.getFishCounter(server_handle);
      int trpc_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      boolean zero_terminate_strings = server_handle.zero_terminator;

      input_length += 1;
      // The +1 reserves room for the terminator, which is written separately from the copied
      // bytes.
      if (real_name != null) input_length += 0 + (EFRPCUtility.bytestrlen(real_name) + 1);
      input_length += 1;
      input_length += 0;
      if (input_length > 0) input = new byte[input_length];
      if (ft_name == null) {
        ft_name_is_null = 1;
        input[input_index++] = 0;
      } else {
        input[input_index++] = (byte)returnFirstPointer;
      }

      if (real_name == null)
        input[input_index++] = 0;
      else {
        input[input_index++] = (byte)returnFirstPointer;
        int string_length = EFRPCUtility.bytestrlen(real_name);
        // Only bytestrlen(real_name) bytes are copied from real_name.
        System.arraycopy(real_name, 0, input, input_index, string_length);
        // From version 10, when encryption is on, the terminator is written first and then
        // encrypted with the name bytes. Both branches advance by string_length + 1, so the length
        // check still holds.
        if ((trpc_version >= 10) && (encrypt == 1)) {
          input[input_index + string_length] = 0;
          for (int i = input_index; i < (input_index + string_length + 1); i++) {
            input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
          }
          input_index += string_length + 1;
        } else {
          input_index += string_length;
          input[input_index++] = 0;
        }
      }

      if (input_index != input_length)
        System.err.println("EFIM_createFileMapping: ERROR: input_index " + input_index + " != input_length " + input_length);

      int error[] = new int[1];
      error[0] = 0;

      // A null ft_name blocks the call (-89, mapped to -41) even when real_name is set.
      if (ft_name_is_null != 0) {error[0] = -89; output = null;}
      if (server_handle.m_socket == null) {error[0] = -88; output = null;}
      if (error[0] == 0) {
        if (trpc_blocking_EFIM_createFileMapping_fingerprint == 1){
          output = server_handle.m_socket.trpc_call("EFIM_createFileMapping", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "match", nbticket);
        } else {
          output = server_handle.m_socket.trpc_call("EFIM_createFileMapping", input, error, trpc_version, 1, 28, server_handle.timeout, 0, fish_state_temp, "c0396948b8b3dda42d78cc1df4ded97e", nbticket);
        }
      }

      if (output != null)
        output_length = output.length;
      else {
        if (error[0] >= 0) {
          error[0] = -1030;
        }
      }
      if (error[0] < 0) {
        output_length = error[0];
        if      (error[0] == -2) returnval = -2;
        else if (error[0] == -4) returnval = -99;
        else if (error[0] == -90) returnval = -102;
        else if (error[0] == -1027) returnval = -103;
        else if (error[0] == -1030) returnval = -10;
        else if (error[0] == -1035) returnval = -60;
        else if (error[0] == -89) returnval = -41;
        else if (error[0] == -88) returnval = -12;
        else if (error[0] == -87) returnval = -24;
        else returnval = -100;
      }
      {
      if (output_length >= 0)
      {
        // Reply: an int32 return value, a presence byte, then the mapped name if that byte is
        // nonzero. A zero byte sets ft_name[0] to null.
        returnval = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
        output_index += 4;
        if (ft_name != null) {
          if (output[output_index++] == 0) ft_name[0] = null;
          else {
            int[]val = new int[1];
            ft_name[0] = EFRPCUtility.bufferToString(output, output_index, zero_terminate_strings, trpc_version, server_handle, val, encrypt);
            output_index += val[0];
          }
        } else {
          if (output[output_index++] != 0) {
            int[] number_of_bytes_to_skip = new int[1];
            output_index += (number_of_bytes_to_skip[0]);
          }
        }

        // A byte-count mismatch returns -3 instead of the server's value.
        if (output_index != output_length) {
          System.err.println("EFIM_createFileMapping: ERROR: output_index " + output_index + " != output_length " + output_length);
          return(-3);
        }
      }
      }
    }

    return(returnval);
  }

  /**
   * Fingerprint cache for createFileMapping: -1 means look up on the next call, 0 fails with -99,
   * 1 sends "match".
   */
  private int trpc_blocking_EFIM_createFileMapping_fingerprint = -1;

  /**
   * Worker thread for one createFileMapping call, choosing the blocking RPC or BridgeEFIM by
   * trpc_use_backwards.
   */
  public static class trpc_nonblocking_EFIM_createFileMapping extends Thread {
    HarmonyServerHandle server_handle;
    byte[] real_name;
    int real_name_is_null;
    byte[][] ft_name;
    int ft_name_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;

    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_createFileMapping(HarmonyEFIM arg_owner, HarmonyServerHandle server_handle, byte[] real_name, byte[][] ft_name, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_EFIM_createFileMapping_thread");
      owner = arg_owner;
      real_name_is_null = 0;
      ft_name_is_null = 0;
      this.server_handle = server_handle;
      this.real_name = real_name;
      this.ft_name = ft_name;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }

    public void free() {
      server_handle = null;
      real_name = null;
      ft_name = null;
      nbticket = null;
    }

    public void run()
    {
      int returnval = 0;
      if (trpc_use_backwards == 0) {
        returnval = owner.trpc_blocking_EFIM_createFileMapping(server_handle, real_name, ft_name, nbticket);
      } else {
        returnval = (new BridgeEFIM()).createFileMapping(server_handle, real_name, ft_name, nbticket);
      }

      // The result is posted to the ticket before free() clears it.
      if (nbticket != null) nbticket.finished(returnval);
      free();
    }
  }
}
