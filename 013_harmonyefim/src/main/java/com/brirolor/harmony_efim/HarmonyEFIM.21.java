package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM
{

  /**
   * Runs one dictLoad call on its own thread and reports the result through the ticket. The
   * backwards flag picks the bridge path over the direct call.
   */
  public static class trpc_nonblocking_EFIM_dictLoad extends Thread
  {
    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_dictLoad(HarmonyEFIM in_owner, HarmonyServerHandle in_server_handle, byte[] in_dictname, byte[] in_filename, HarmonyNBTicket in_nbticket, int in_trpc_use_backwards)
    {
      super("trpc_nonblocking_EFIM_dictLoad_thread");
      owner = in_owner;
      dictname_is_null = 0;
      filename_is_null = 0;
      server_handle = in_server_handle;
      dictname = in_dictname;
      filename = in_filename;
      nbticket = in_nbticket;
      trpc_use_backwards = in_trpc_use_backwards;
    }

    public void free()
    {
      server_handle = null;
      dictname = null;
      filename = null;
      nbticket = null;
    }

    public void run()
    {
      int rc = 0;
      if(trpc_use_backwards == 0) rc = owner.trpc_blocking_EFIM_dictLoad(server_handle, dictname, filename, nbticket);
      else rc = new BridgeEFIM().dictLoad(server_handle, dictname, filename, nbticket);
      // The ticket is notified before the references are dropped, so the waiting side sees rc only
      // after the call has fully returned.
      if(nbticket != null) nbticket.finished(rc);
      // References are cleared once the call is done so the finished thread does not keep the
      // handle, buffers or ticket alive.
      free();
    }

    HarmonyServerHandle server_handle;
    byte dictname[];
    int dictname_is_null;
    byte filename[];
    int filename_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  }


  /**
   * Without a ticket the call is synchronous and returns its result. With a ticket it is queued on
   * the handle and returns 0 at once, and the real result arrives through the ticket.
   */
  public int dictLoad(HarmonyServerHandle in_server_handle, byte[] in_dictname, byte[] in_filename, HarmonyNBTicket in_nbticket)
  {
    int rc = 0;
    int trpc_use_backwards = 0;
    if(in_server_handle != null && in_server_handle.backwards == true) trpc_use_backwards = 1;
    if(in_nbticket == null)
    {
      // On a backwards handle the blocking case calls the bridge directly on the caller's thread,
      // with no extra thread.
      if(trpc_use_backwards != 0) rc = new BridgeEFIM().dictLoad(in_server_handle, in_dictname, in_filename, in_nbticket);
      else
      {
        // run the call on its own thread and wait for its result
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_dictLoad(this, in_server_handle, in_dictname, in_filename, nbticket, trpc_use_backwards)).start();
        // block waits for the worker's finished call. The result is then read back through
        // check_progress, and only rc_out is used.
        nbticket.block();
        nbticket.cancel();
        double fraction_complete[] = new double[1];
        int bytes_complete[] = new int[1];
        int rc_out[] = new int[1];
        nbticket.check_progress(fraction_complete, bytes_complete, rc_out);
        nbticket = null;
        rc = rc_out[0];
      }
    } else
    {
      // With a ticket the handle is dereferenced here, so it must not be null. The ticket is bound
      // to the handle before the work is queued.
      in_nbticket.server_handle = in_server_handle;
      in_server_handle.addFunction(new trpc_nonblocking_EFIM_dictLoad(this, in_server_handle, in_dictname, in_filename, in_nbticket, trpc_use_backwards));
    }
    return(rc);
  }



/**
 * Sends EFIM_dictRead and, when p_value is not null, stores the returned value in p_value[0] (null
 * when the server flags none). Returns -12 for a null handle, otherwise the server's code or a
 * mapped negative status.
 */
public int trpc_blocking_EFIM_dictRead(HarmonyServerHandle handle, byte[] dictname, byte[] key, byte[][] p_value, HarmonyNBTicket nbticket)
{
  int rc = 0;
  int i;
  int len;
  int ciphertype = 0;
  int server_endian = 0;
  boolean server_zero_terminator = false;
  long fish_counter = 0;

  int input_len = 0;
  int input_index = 0;
  int output_len = 0;
  int output_index = 0;
  byte input[] = null;
  byte output[] = null;

  boolean abort = false;
  String fp_string1 = "72ca6980b016548a97222f090e521c8f";
  String fp_string2 = "4b3a01a28c8ad8ff27c07a29280a52c3";
  if(handle == null) return(-12);
  // The lookup result is cached per instance for later calls: -1 means not looked up yet, 0
  // refuses the call with -99, 1 sends "match" in place of the second string, and -2 lets this
  // call go ahead but resets the cache so the next call looks up again.
  if(trpc_blocking_EFIM_dictRead_fingerprint == -1) trpc_blocking_EFIM_dictRead_fingerprint = handle.trpc_client_fingerprint_lookup(fp_string1, fp_string2);
  if(trpc_blocking_EFIM_dictRead_fingerprint == 0) return(-99);
  // Resetting to -1 here lets this call proceed with fp_string2 while forcing a fresh lookup on
  // the next call.
  if(trpc_blocking_EFIM_dictRead_fingerprint == -2) trpc_blocking_EFIM_dictRead_fingerprint = -1;
  // The lock is held from reading the fish counter through encoding, the call and decoding. Calls
  // on one handle therefore run one at a time, and each request goes out with the counter read for
  // it.
  synchronized(handle.fish_state_mutex)
  {
    fish_counter = EFRPCUtility.getFishCounter(handle);
    server_endian = handle.trpc_version;
    ciphertype = handle.encrypt;
    server_zero_terminator = handle.zero_terminator;

    // Size must match the bytes written below exactly. For dictname "ab" and key "xyz": flag+2+1
    // plus flag+3+1 plus the p_value flag gives 10 bytes. Any mismatch is only logged at the check
    // after encoding.
    input_len = 0;
    input_len += 1;
    if(dictname != null)
    {
      input_len += EFRPCUtility.bytestrlen(dictname) + 1;
    }
    input_len += 1;
    if(key != null)
    {
      input_len += EFRPCUtility.bytestrlen(key) + 1;
    }
    input_len += 1;
    int request_overhead_size = 0;
    input_len += request_overhead_size;
    if(input_len > 0) input = new byte[input_len];

    // each argument starts with a flag byte: 16 when present, 0 when null
    if(p_value == null) input[input_index++] = 0;
    else input[input_index++] = 16;

    if(key == null) input[input_index++] = 0;
    else
    {
      input[input_index++] = 16;
      len = EFRPCUtility.bytestrlen(key);
      System.arraycopy(key, 0, input, input_index, len);
      // Servers at version 12 or above always get the string encrypted. Versions 10 and 11 get it
      // encrypted only when ciphertype is 1. Below 10 it is sent in plain.
      if(server_endian >= 10)
      {
        if((server_endian < 12) ? ciphertype == 1 : true)
        {
          // The terminator is written before the loop so that it is encrypted along with the
          // string bytes. The plain branches append it unencrypted instead.
          input[input_index+len] = '\000';
          for(i = input_index; i < input_index + len + 1; i++) 
          { 
            input[i] = EFRPCUtility.encryptByte(input[i], handle);
          }
          input_index += len + 1;
        } else
        {
          input_index += len;
          input[input_index++] = '\000';
        }
      } else
      {
        input_index += len;
        input[input_index++] = '\000';
      }
    }
    if(dictname == null) input[input_index++] = 0;
    else
    {
      input[input_index++] = 16;
      len = EFRPCUtility.bytestrlen(dictname);
      System.arraycopy(dictname, 0, input, input_index, len);
      if(server_endian >= 10)
      {
        if((server_endian < 12) ? ciphertype == 1 : true)
        {
          input[input_index+len] = '\000';
          for(i = input_index; i < input_index + len + 1; i++) 
          {
            input[i] = EFRPCUtility.encryptByte(input[i], handle);
          }
          input_index += len + 1;
        } else
        {
          input_index += len;
          input[input_index++] = '\000';
        }
      } else
      {
        input_index += len;
        input[input_index++] = '\000';
      }
    }

    if(input_index != input_len) System.err.println("EFIM_dictRead: ERROR: input_index " +input_index+ " != input_length " +input_len);

    int status[] = new int[1];

    status[0] = 0;

    if(status[0] == 0)
    {
      if(abort == true)
      {
        status[0] = -89;
        output = null;
      }
    }
    if(status[0] == 0)
    {
      if(handle.m_socket == null)
      {
        status[0] = -88;
        output = null;
      }
    }
    if(status[0] == 0)
    {
      if(trpc_blocking_EFIM_dictRead_fingerprint == 1) output = handle.m_socket.trpc_call("EFIM_dictRead", input, status, server_endian, 1, 28, handle.timeout, 0, fish_counter, "match", nbticket);
      else output = handle.m_socket.trpc_call("EFIM_dictRead", input, status, server_endian, 1, 28, handle.timeout, 0, fish_counter, fp_string2, nbticket);
    }

    if(output != null) output_len = output.length;
    else
    {
      // A null reply with a non-negative status still counts as failure. The table below turns it
      // into -10.
      if(status[0] >= 0) status[0] = -1030;
    }

    // On success rc is set to 0 only as a placeholder. The server's own return value, decoded
    // next, replaces it.
    if(status[0] >= 0)
    {
      rc = 0;
    }
    else
    {
      // Transport statuses map to this API's codes. Anything not listed becomes -100.
      rc = status[0];
      if(rc == -2) rc = -2;
      else if(rc == -4) rc = -99;
      else if(rc == -90) rc = -102;
      else if(rc == -1027) rc = -103;
      else if(rc == -1030) rc = -10;
      else if(rc == -1035) rc = -60;
      else if(rc == -89) rc = -41;
      else if(rc == -88) rc = -12;
      else if(rc == -87) rc = -24;
      else rc = -100;
    }

    // Reply layout: a 4-byte int32 return code, then for each output a flag byte (0 means null)
    // followed by its string when the flag is set. The int32 is decoded with ciphertype as is,
    // while strings use ciphertype only below version 12 and type 1 otherwise.
    if(rc >= 0)
    {
      rc = EFRPCUtility.bufferToint32(output, output_index, server_endian, handle, ciphertype);
      output_index += 4;

      if(p_value != null)
      {
        if(output[output_index++] == 0) p_value[0] = null;
        else
        {
          int string_len[] = new int[1];
          p_value[0] = EFRPCUtility.bufferToString(output, output_index, server_zero_terminator, server_endian, handle, string_len, (server_endian < 12) ? ciphertype : 1);
          output_index += string_len[0];
        }
      }
      else
      {
        if(output[output_index++] == 0);
        else
        {
          int string_len[] = new int[1];
          output_index += string_len[0];
        }
      }
      // Leftover or missing reply bytes override whatever the server returned with -3.
      if(output_index != output_len) 
      {
        System.err.println("EFIM_dictRead: ERROR: output_index " +output_index+ " != output_length " +output_len);
        rc = -3;
      }
    }
  }
  return(rc);
}

private int trpc_blocking_EFIM_dictRead_fingerprint = -1;


  public static class trpc_nonblocking_EFIM_dictRead extends Thread
  {
    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_dictRead(HarmonyEFIM in_owner, HarmonyServerHandle in_server_handle, byte[] in_dictname, byte[] in_key, byte[][] in_p_value, HarmonyNBTicket in_nbticket, int in_trpc_use_backwards)
    {
      super("trpc_nonblocking_EFIM_dictRead_thread");
      owner = in_owner;
      dictname_is_null = 0;
      key_is_null = 0;
      p_value_is_null = 0;
      server_handle = in_server_handle;
      dictname = in_dictname;
      key = in_key;
      p_value = in_p_value;
      nbticket = in_nbticket;
      trpc_use_backwards = in_trpc_use_backwards;
    }

    public void free()
    {
      server_handle = null;
      dictname = null;
      key = null;
      p_value = null;
      nbticket = null;
    }

    public void run()
    {
      int rc = 0;
      if(trpc_use_backwards == 0) rc = owner.trpc_blocking_EFIM_dictRead(server_handle, dictname, key, p_value, nbticket);
      else rc = new BridgeEFIM().dictRead(server_handle, dictname, key, p_value, nbticket);
      if(nbticket != null) nbticket.finished(rc);
      free();
    }

    HarmonyServerHandle server_handle;
    byte dictname[];
    int dictname_is_null;
    byte key[];
    int key_is_null;
    byte p_value[][];
    int p_value_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  }


  /**
   * Same dispatch rules as dictLoad. In the asynchronous case p_value[0] is filled later by the
   * worker thread, not by the time this returns.
   */
  public int dictRead(HarmonyServerHandle in_server_handle, byte[] in_dictname, byte[] in_key, byte[][] in_p_value, HarmonyNBTicket in_nbticket)
  {
    int rc = 0;
    int trpc_use_backwards = 0;
    if(in_server_handle != null && in_server_handle.backwards == true) trpc_use_backwards = 1;
    if(in_nbticket == null)
    {
      if(trpc_use_backwards != 0) rc = new BridgeEFIM().dictRead(in_server_handle, in_dictname, in_key, in_p_value, in_nbticket);
      else
      {
        // run the call on its own thread and wait for its result
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_dictRead(this, in_server_handle, in_dictname, in_key, in_p_value, nbticket, trpc_use_backwards)).start();
        nbticket.block();
        nbticket.cancel();
        double fraction_complete[] = new double[1];
        int bytes_complete[] = new int[1];
        int rc_out[] = new int[1];
        nbticket.check_progress(fraction_complete, bytes_complete, rc_out);
        nbticket = null;
        rc = rc_out[0];
      }
    } else
    {
      in_nbticket.server_handle = in_server_handle;
      in_server_handle.addFunction(new trpc_nonblocking_EFIM_dictRead(this, in_server_handle, in_dictname, in_key, in_p_value, in_nbticket, trpc_use_backwards));
    }
    return(rc);
  }



/**
 * Like dictRead, but it selects the entry by its int32 index and can return both key and value,
 * through p_key[0] and p_value[0].
 */
public int trpc_blocking_EFIM_dictReadIndex(HarmonyServerHandle handle, byte[] dictname, int index, byte[][] p_key, byte[][] p_value, HarmonyNBTicket nbticket)
{
  int rc = 0;
  int i;
  int len;
  int ciphertype = 0;
  int server_endian = 0;
  boolean server_zero_terminator = false;
  long fish_counter = 0;

  int input_len = 0;
  int input_index = 0;
  int output_len = 0;
  int output_index = 0;
  byte input[] = null;
  byte output[] = null;

  boolean abort = false;
  String fp_string1 = "a31abcc0c16a888a64e2500e3248bb1b";
  String fp_string2 = "5f684b910ac79827b502ba151880a79a";
  if(handle == null) return(-12);
  if(trpc_blocking_EFIM_dictReadIndex_fingerprint == -1) trpc_blocking_EFIM_dictReadIndex_fingerprint = handle.trpc_client_fingerprint_lookup(fp_string1, fp_string2);
  if(trpc_blocking_EFIM_dictReadIndex_fingerprint == 0) return(-99);
  if(trpc_blocking_EFIM_dictReadIndex_fingerprint == -2) trpc_blocking_EFIM_dictReadIndex_fingerprint = -1;
  synchronized(handle.fish_state_mutex)
  {
    fish_counter = EFRPCUtility.getFishCounter(handle);
    server_endian = handle.trpc_version;
    ciphertype = handle.encrypt;
    server_zero_terminator = handle.zero_terminator;

    input_len = 0;
    input_len += 1;
    if(dictname != null)
    {
      input_len += EFRPCUtility.bytestrlen(dictname) + 1;
    }
    // Size for dictname "ab": flag+2+1, plus 4 for index, plus the p_key and p_value flags, gives
    // 10 bytes.
    input_len += 4;
    input_len += 1;
    input_len += 1;
    int request_overhead_size = 0;
    input_len += request_overhead_size;
    if(input_len > 0) input = new byte[input_len];

    // each argument starts with a flag byte: 16 when present, 0 when null
    if(p_value == null) input[input_index++] = 0;
    else input[input_index++] = 16;

    if(p_key == null) input[input_index++] = 0;
    else input[input_index++] = 16;

    // The index is encrypted with ciphertype below version 12 and with type 1 from version 12 on,
    // the same rule used for strings.
    EFRPCUtility.int32ToBuffer(input, input_index, index, server_endian, handle, (server_endian < 12) ? ciphertype : 1);
    input_index += 4;
    if(dictname == null) input[input_index++] = 0;
    else
    {
      input[input_index++] = 16;
      len = EFRPCUtility.bytestrlen(dictname);
      System.arraycopy(dictname, 0, input, input_index, len);
      if(server_endian >= 10)
      {
        if((server_endian < 12) ? ciphertype == 1 : true)
        {
          input[input_index+len] = '\000';
          for(i = input_index; i < input_index + len + 1; i++) 
          { 
            input[i] = EFRPCUtility.encryptByte(input[i], handle);
          }
          input_index += len + 1;
        } else
        {
          input_index += len;
          input[input_index++] = '\000';
        }
      } else
      {
        input_index += len;
        input[input_index++] = '\000';
      }
    }

    if(input_index != input_len) System.err.println("EFIM_dictReadIndex: ERROR: input_index " +input_index+ " != input_length " +input_len);

    int status[] = new int[1];

    status[0] = 0;

    if(status[0] == 0)
    {
      if(abort == true)
      {
        status[0] = -89;
        output = null;
      }
    }
    if(status[0] == 0)
    {
      if(handle.m_socket == null)
      {
        status[0] = -88;
        output = null;
      }
    }
    if(status[0] == 0)
    {
      if(trpc_blocking_EFIM_dictReadIndex_fingerprint == 1) output = handle.m_socket.trpc_call("EFIM_dictReadIndex", input, status, server_endian, 1, 28, handle.timeout, 0, fish_counter, "match", nbticket);
      else output = handle.m_socket.trpc_call("EFIM_dictReadIndex", input, status, server_endian, 1, 28, handle.timeout, 0, fish_counter, fp_string2, nbticket);
    }

    if(output != null) output_len = output.length;
    else
    {
      if(status[0] >= 0) status[0] = -1030;
    }

    if(status[0] >= 0)
    {
      rc = 0;
    }
    else
    {
      rc = status[0];
      if(rc == -2) rc = -2;
      else if(rc == -4) rc = -99;
      else if(rc == -90) rc = -102;
      else if(rc == -1027) rc = -103;
      else if(rc == -1030) rc = -10;
      else if(rc == -1035) rc = -60;
      else if(rc == -89) rc = -41;
      else if(rc == -88) rc = -12;
      else if(rc == -87) rc = -24;
      else rc = -100;
    }

    if(rc >= 0)
    {
      rc = EFRPCUtility.bufferToint32(output, output_index, server_endian, handle, ciphertype);
      output_index += 4;

      if(p_value != null)
      {
        if(output[output_index++] == 0) p_value[0] = null;
        else
        {
          int string_len[] = new int[1];
          p_value[0] = EFRPCUtility.bufferToString(output, output_index, server_zero_terminator, server_endian, handle, string_len, (server_endian < 12) ? ciphertype : 1);
          output_index += string_len[0];
        }
      }
      else
      {
        if(output[output_index++] == 0);
        else
        {
          int string_len[] = new int[1];
          output_index += string_len[0];
        }
      }

      // p_key is read after p_value because that is the order of the reply buffer.
      if(p_key != null)
      {
        if(output[output_index++] == 0) p_key[0] = null;
        else
        {
          int string_len[] = new int[1];
          p_key[0] = EFRPCUtility.bufferToString(output, output_index, server_zero_terminator, server_endian, handle, string_len, (server_endian < 12) ? ciphertype : 1);
          output_index += string_len[0];
        }
      }
      else
      {
        if(output[output_index++] == 0);
        else
        {
          int string_len[] = new int[1];
          output_index += string_len[0];
        }
      }
      if(output_index != output_len) 
      {
        System.err.println("EFIM_dictReadIndex: ERROR: output_index " +output_index+ " != output_length " +output_len);
        rc = -3;
      }
    }
  }
  return(rc);
}

private int trpc_blocking_EFIM_dictReadIndex_fingerprint = -1;


  public static class trpc_nonblocking_EFIM_dictReadIndex extends Thread
  {
    private final HarmonyEFIM owner;

    public trpc_nonblocking_EFIM_dictReadIndex(HarmonyEFIM in_owner, HarmonyServerHandle in_server_handle, byte[] in_dictname, int in_index, byte[][] in_p_key, byte[][] in_p_value, HarmonyNBTicket in_nbticket, int in_trpc_use_backwards)
    {
      super("trpc_nonblocking_EFIM_dictReadIndex_thread");
      owner = in_owner;
      dictname_is_null = 0;
      p_key_is_null = 0;
      p_value_is_null = 0;
      server_handle = in_server_handle;
      dictname = in_dictname;
      index = in_index;
      p_key = in_p_key;
      p_value = in_p_value;
      nbticket = in_nbticket;
      trpc_use_backwards = in_trpc_use_backwards;
    }

    public void free()
    {
      server_handle = null;
      dictname = null;
      p_key = null;
      p_value = null;
      nbticket = null;
    }

    public void run()
    {
      int rc = 0;
      if(trpc_use_backwards == 0) rc = owner.trpc_blocking_EFIM_dictReadIndex(server_handle, dictname, index, p_key, p_value, nbticket);
      else rc = new BridgeEFIM().dictReadIndex(server_handle, dictname, index, p_key, p_value, nbticket);
      if(nbticket != null) nbticket.finished(rc);
      free();
    }

    HarmonyServerHandle server_handle;
    byte dictname[];
    int dictname_is_null;
    int index;
    byte p_key[][];
    int p_key_is_null;
    byte p_value[][];
    int p_value_is_null;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
  }


  /**
   * Same dispatch rules as dictLoad. With a ticket, p_key[0] and p_value[0] are written only when
   * the queued call runs.
   */
  public int dictReadIndex(HarmonyServerHandle in_server_handle, byte[] in_dictname, int in_index, byte[][] in_p_key, byte[][] in_p_value, HarmonyNBTicket in_nbticket)
  {
    int rc = 0;
    int trpc_use_backwards = 0;
    if(in_server_handle != null && in_server_handle.backwards == true) trpc_use_backwards = 1;
    if(in_nbticket == null)
    {
      if(trpc_use_backwards != 0) rc = new BridgeEFIM().dictReadIndex(in_server_handle, in_dictname, in_index, in_p_key, in_p_value, in_nbticket);
      else
      {
        // run the call on its own thread and wait for its result
        HarmonyNBTicket nbticket = new HarmonyNBTicket();
        (new trpc_nonblocking_EFIM_dictReadIndex(this, in_server_handle, in_dictname, in_index, in_p_key, in_p_value, nbticket, trpc_use_backwards)).start();
        nbticket.block();
        nbticket.cancel();
        double fraction_complete[] = new double[1];
        int bytes_complete[] = new int[1];
        int rc_out[] = new int[1];
        nbticket.check_progress(fraction_complete, bytes_complete, rc_out);
        nbticket = null;
        rc = rc_out[0];
      }
    } else
    {
      in_nbticket.server_handle = in_server_handle;
      in_server_handle.addFunction(new trpc_nonblocking_EFIM_dictReadIndex(this, in_server_handle, in_dictname, in_index, in_p_key, in_p_value, in_nbticket, trpc_use_backwards));
    }
    return(rc);
  }



}
