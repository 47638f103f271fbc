package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeFT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonyFT { //  Rpc_Bridge_Class Start
  
  /**
   * Entry point for FT_write. With no ticket the call is synchronous and returns the write's
   * result. With a ticket it starts the worker, returns 0 at once, and the result arrives through
   * the ticket.
   */
  public int write (HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, int offset, int length, HarmonyNBTicket nbticket) {
    int retval = 0;
    int physical = 0;
    int no_threads = 0;
    // no_threads is fixed at 0, so this block always runs.
    if (no_threads == 0) {
      // Sessions marked backwards go through BridgeFT. A null server_handle leaves physical at 0.
      if (handle.server_handle != null && handle.server_handle.backwards) {
        physical = 1;
      }
      if (nbticket == null) { 
        // The synchronous backwards path calls BridgeFT on this thread with the null ticket and
        // starts no worker.
        if (physical !=0) { 
          BridgeFT bfunclib = new BridgeFT();
          retval = bfunclib.write (handle, remoteFileName, buf, offset, length, nbticket);
        }
        else {
          
          // The synchronous path still runs on a worker thread with a private ticket. This thread
          // waits on that ticket, and the result is read from the third slot of check_progress.
          HarmonyNBTicket mynbticket = new HarmonyNBTicket();
          trpc_nonblocking_FT_write rpc_nonblocking_FT_write = new trpc_nonblocking_FT_write (this, handle, remoteFileName, buf, offset, length, mynbticket, physical);
          rpc_nonblocking_FT_write.start();
          mynbticket.block();
          mynbticket.cancel();
          double[] first = new double[1];
          int[] second = new int[1];
          int[] third = new int[1];
          mynbticket.check_progress(first, second, third);
          first = null;
          retval = third[0];
          third = null;
        }
      }
      else {
        retval = 0;
        // The ticket is bound to the session before the worker starts. The physical flag is passed
        // through, so a backwards session takes the worker's backwards branch.
        nbticket.server_handle = handle.server_handle;
        trpc_nonblocking_FT_write rpc_nonblocking_FT_write = new trpc_nonblocking_FT_write (this, handle, remoteFileName, buf, offset, length, nbticket, physical);
        rpc_nonblocking_FT_write.start();
        rpc_nonblocking_FT_write = null;
      }
    }
    return retval;
  } 

  
  /**
   * Cached server fingerprint state for FT_write, kept per instance. -1 means not looked up yet; 0
   * makes every call fail with -99; -2 forces a fresh lookup next call; 1 sends "match" instead of
   * the no-return-value string.
   */
  private int trpc_blocking_FT_write_fingerprint = -1;
  /**
   * Encodes one FT_write request, sends it over the session socket and decodes the 32-bit reply.
   * It returns the server's value or a mapped negative code.
   */
  public int trpc_physical_trpc_blocking_FT_write(HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, int offset, int length, HarmonyNBTicket nbticket)
  {
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    int _rpc_ret_val = 0;
    int _rpc_index = 0;
    int bufIsNull = 0;
    byte [] input_buffer = null;
    byte [] output_buffer = null;
    int input_length = 16;
    String strspot = "d77d2963f396b1abe6a69c0e9c1db692";
    String noretvalstrspot;
    noretvalstrspot = "5501c575df3e72511cf0199bda625c4d";
    if (trpc_blocking_FT_write_fingerprint == -1) {
      trpc_blocking_FT_write_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(strspot, noretvalstrspot);
    }
    if (trpc_blocking_FT_write_fingerprint == 0)
    {
      return -99;
    }
    else  if (trpc_blocking_FT_write_fingerprint == -2)
    {
      trpc_blocking_FT_write_fingerprint = -1;
    }
    if (handle.server_handle == null) {
      return -12;
    }
    // The counter fetch, the encryption state and the socket call all run under the session's
    // mutex. Calls on one session are therefore serialized, including the wait for the reply.
    synchronized(handle.server_handle.fish_state_mutex) { 
      long _rpc_number = 0;
      _rpc_number = EFRPCUtility.getFishCounter(handle.server_handle);
      
      int _rpctrpc_version = 0;
      int _rpctrpc_encrypt = 0;
      boolean _rpctrpc_zero_terminator = false;
      _rpctrpc_version = handle.server_handle.trpc_version;
      _rpctrpc_encrypt = handle.server_handle.encrypt;
      _rpctrpc_zero_terminator = handle.server_handle.zero_terminator;
      
      // Request size = 4 length + 1 name flag + name bytes + 1 + 1 buffer flag + length bytes + 4
      // offset + 4 secure_handle. For a 5-byte name and length 10: 4+1+6+1+10+4+4 = 30.
      _rpc_index = 0; 
      _rpc_index = _rpc_index + 4; /* uint32_t  length : 32  **/ 
      _rpc_index++;  /* 2 uint8_t  isString : 8  **/ 
      if (remoteFileName != null) {
        _rpc_index += EFRPCUtility.bytestrlen(remoteFileName) + 1;
      }
      _rpc_index++;  /* 2 uint8_t  isBuffer : 8  **/ 
      if (buf != null) {
        int _tempCount = 0;
        int sizeofTypebuf = 1;
        int _tempSize = sizeofTypebuf * length;
        _tempCount++;
        _rpc_index += _tempCount * _tempSize;
      }
      _rpc_index = _rpc_index + 4; /* uint32_t offset : 32  **/ 
      
      _rpc_index = _rpc_index + 4; /* uint32_t secure_handle : 32  **/ 
      
      _rpc_index = _rpc_index + 0;
      
      if (_rpc_index > 0) {
        input_buffer = new byte[_rpc_index];
      }
      // The write order differs from the sizing order: length, offset, buffer flag and bytes, name
      // flag and bytes, then secure_handle. Only the totals have to agree.
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, length, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t length : 32  **/ 
      input_index += 4;
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, offset, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t offset : 32  **/ 
      input_index += 4;
      if (buf == null) {
        bufIsNull = 1;
      }
      // The flag byte is 16 when the value follows and 0 when it is absent.
      if (buf == null) {
        input_buffer[input_index++] = 0;
      }
      else {
        input_buffer[input_index++] = 16;
      }
      
      {
        if (buf != null) {
          int _count = 0;
          
          // Exactly length bytes are copied from buf starting at index 0; the offset argument is
          // only sent as a field. Each byte is encrypted only when version >= 10 and encrypt == 1.
          while (_count < length) {
            {  /* 6 char   **/
              input_buffer[input_index] = buf[_count];
              if (_rpctrpc_version >= 10) {
                if (_rpctrpc_encrypt == 1) {
                  input_buffer[input_index] = EFRPCUtility.encryptByte(input_buffer[input_index], handle.server_handle);
                }
              }
              ++input_index;
            }
            ++_count;
          }
          
        } 
      }
      if (remoteFileName == null) {
        input_buffer[input_index++] = 0;
      }
      else {
        input_buffer[input_index++] = 16;
        {
          int strl = EFRPCUtility.bytestrlen(remoteFileName);
          System.arraycopy(remoteFileName, 0, input_buffer, input_index, strl);
          // In the encrypted case the terminator is written first and encrypted with the name.
          // Otherwise a plain 0 byte follows the name.
          if (_rpctrpc_version >= 10 ) {
            if (_rpctrpc_encrypt == 1) {
              input_buffer[input_index + strl] = 0;
              for (int i = input_index; i < input_index + strl + 1; i++) {
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
              }
              input_index = input_index + strl + 1;
            }
            else {
              input_index = input_index + strl;
              input_buffer[input_index++] = 0;
            }
          }
          else {
            input_index = input_index + strl;
            input_buffer[input_index++] = 0;
          }
        }
      }
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t secure_handle : 32  **/ 
      input_index += 4;
      // A size mismatch is only logged; the request is still sent.
      if (input_index != _rpc_index) {
        System.err.println("FT_write: ERROR: input_index " + input_index + " != input_length " + _rpc_index);
      }
      
      int[] rpc_result = new int[1];
      rpc_result[0] = 0;
      
      // A null buf is not sent and ends as -41. A null socket overrides that with -88, which ends
      // as -12.
      if (bufIsNull == 1) {
        /* 2 start client caller **/ 
        rpc_result[0] = -89; /* 2 caller error **/ 
        output_buffer = null;
      }
      if (handle.server_handle.m_socket == null) {
        rpc_result[0] = -88; /* 2 caller error **/ 
        output_buffer = null;
        
      }
      if (rpc_result[0] == 0) {
        if (trpc_blocking_FT_write_fingerprint == 1) {
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_write", input_buffer, rpc_result, _rpctrpc_version, 1, 10, handle.server_handle.timeout, 0, _rpc_number, "match", nbticket);
        }
        else {
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_write", input_buffer, rpc_result, _rpctrpc_version, 1, 10, handle.server_handle.timeout, 0, _rpc_number, "5501c575df3e72511cf0199bda625c4d", nbticket);
        }
      }
      if (output_buffer != null) {
        output_length = output_buffer.length;
      }
      else {
        // A missing reply with no error code counts as -1030, which maps to -10.
        if (rpc_result[0] >= 0) {
          rpc_result[0] = -1030; /* 2 bad call **/ 
        }
      }
      if (rpc_result[0] < 0) {
        /* 6 start client error_case **/ 
        // map the transport error code to the call's return code
        output_length = rpc_result[0];
        if (output_length == -2) {
          _rpc_ret_val = -2;
        }
        else if (output_length == -4) {
          _rpc_ret_val = -99;
        }
        else if (output_length == -90) {
          _rpc_ret_val = -102;
        }
        else if (output_length == -1027) {
          _rpc_ret_val = -103;
        }
        else if (output_length == -1030) {
          _rpc_ret_val = -10;
        }
        else if (output_length == -1035) {
          _rpc_ret_val = -60;
        }
        else if (output_length == -89) {
          _rpc_ret_val = -41;
        }
        else if (output_length == -88) {
          _rpc_ret_val = -12;
        }
        else if (output_length == -87) {
          _rpc_ret_val = -24;
        }
        else {
        _rpc_ret_val = -100;
        }
      }
      
      // A successful reply must be exactly one 32-bit value. Any other length logs an error and
      // returns -3.
      if (output_length>= 0) {
        _rpc_ret_val = EFRPCUtility.bufferToint32(output_buffer, output_index, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t _ret : 32  **/ 
        output_index += 4;
        if (output_index != output_length) {
          System.err.println("FT_write: ERROR: output_index " + output_index + " != output_length " + output_length);
          _rpc_ret_val = -3;
        }
      }
    }
       
    return _rpc_ret_val;
  } 
  /**
   * Worker that runs the blocking FT_write on its own thread. It reports to the ticket and then
   * drops its references.
   */
  public static class trpc_physical_trpc_nonblocking_FT_write extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName;
    int remoteFileName_is_null = 0;
    byte[] buf;
    int buf_is_null = 0;
    int offset;
    int length;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyFT outer;
    public trpc_physical_trpc_nonblocking_FT_write (final HarmonyFT ft, HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, int offset, int length, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_physical_trpc_nonblocking_FT_write_thread");
      this.outer = ft;
      this.handle = handle;
      this.remoteFileName = remoteFileName;
      this.buf = buf;
      this.offset = offset;
      this.length = length;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free() {
      handle = null;
      remoteFileName = null;
      buf = null;
      nbticket = null;
    }
    public void run() {
      int trpc_result = 0;
      // With trpc_use_backwards set, no call is made and the ticket receives 0.
      if (trpc_use_backwards == 0) {
        
        trpc_result = outer.trpc_physical_trpc_blocking_FT_write(handle, remoteFileName, buf, offset, length, nbticket);
      }
      if (nbticket != null) {
        nbticket.finished(trpc_result);
      }
      free();
      
    } 
  }
  
  /**
   * Queued variant of FT_write. physical is fixed at 0, so it never takes the backwards path. The
   * worker is handed to server_handle.addFunction rather than started here.
   */
  public int trpc_physical_FT_write (HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, int offset, int length, HarmonyNBTicket nbticket) {
    int retval = 0;
    int physical = 0;
    int no_threads = 0;
    if (no_threads == 0) {
      if (nbticket == null) {
        if (physical ==0) {
          HarmonyNBTicket mynbticket = new HarmonyNBTicket();
          trpc_physical_trpc_nonblocking_FT_write trpc_nonblocking_FT_write = new trpc_physical_trpc_nonblocking_FT_write (this, handle, remoteFileName, buf, offset, length, mynbticket, physical);
          // block waits on the private ticket. The result comes from the third slot of
          // check_progress, the same as in write.
          handle.server_handle.addFunction(trpc_nonblocking_FT_write);
          mynbticket.block();
          mynbticket.cancel();
          double[] first = new double[1];
          int[] second = new int[1];
          int[] third = new int[1];
          mynbticket.check_progress(first, second, third);
          first = null;
          retval = third[0];
          third = null;
        }
      }
      else {
        retval = 0;
        // With a caller ticket this returns 0 at once, and the outcome arrives through that
        // ticket.
        nbticket.server_handle = handle.server_handle;
        trpc_physical_trpc_nonblocking_FT_write trpc_nonblocking_FT_write = new trpc_physical_trpc_nonblocking_FT_write (this, handle, remoteFileName, buf, offset, length, nbticket, physical);
        handle.server_handle.addFunction(trpc_nonblocking_FT_write);
        trpc_nonblocking_FT_write = null;
      }
    }
    return retval;
  } 

  
  /**
   * Fingerprint cache for FT_write64, with the same states as the FT_write cache: -1, 0, -2 and 1.
   */
  private int trpc_blocking_FT_write64_fingerprint = -1;
  /**
   * Same encoding and error mapping as the FT_write request, but the offset is sent as 64 bits.
   */
  public int trpc_physical_trpc_blocking_FT_write64(HarmonySessionHandle handle, 
byte[]  remoteFileName, 
byte[]  buf, 
long  offset, 
int  length, 
HarmonyNBTicket nbticket) {
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    int _rpc_ret_val = 0;
    int _rpc_index = 0;
    byte [] input_buffer = null;
    byte [] output_buffer = null;
    int bufIsNull = 0;
    int input_length = 16;
    String strspot = "8f46fe2f9149ca9fc29d92365df82cc3";
    String noretvalstrspot;
    noretvalstrspot = "dcec62e08488f1c6f95fffa5affae8af";
    if (trpc_blocking_FT_write64_fingerprint == -1) {
      trpc_blocking_FT_write64_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(strspot, noretvalstrspot);
    }
    if (trpc_blocking_FT_write64_fingerprint == 0)
    {
      return -99;
    }
    else  if (trpc_blocking_FT_write64_fingerprint == -2)
    {
      trpc_blocking_FT_write64_fingerprint = -1;
    }
    if (handle.server_handle == null) {
      return -12;
    }
    synchronized(handle.server_handle.fish_state_mutex) { 
      long _rpc_number = 0;
      _rpc_number = EFRPCUtility.getFishCounter(handle.server_handle);
      
      int _rpctrpc_version = 0;
      int _rpctrpc_encrypt = 0;
      boolean _rpctrpc_zero_terminator = false;
      _rpctrpc_version = handle.server_handle.trpc_version;
      _rpctrpc_encrypt = handle.server_handle.encrypt;
      _rpctrpc_zero_terminator = handle.server_handle.zero_terminator;
      
      _rpc_index = 0; 
      _rpc_index = _rpc_index + 4; /* uint32_t  length : 32  **/ 
      _rpc_index++;  /* 2 uint8_t  isString : 8  **/ 
      if (remoteFileName != null) {
        _rpc_index += EFRPCUtility.bytestrlen(remoteFileName) + 1;
      }
      _rpc_index++;  /* 2 uint8_t  isBuffer : 8  **/ 
      if (buf != null) {
        int _tempCount = 0;
        int sizeofTypebuf = 1;
        int _tempSize = sizeofTypebuf * length;
        _tempCount++;
        _rpc_index += _tempCount * _tempSize;
      }
      // The offset takes 8 bytes here. For a 5-byte name and length 10: 4+1+6+1+10+8+4 = 34.
      _rpc_index = _rpc_index + 8; /* int64_t offset : 64  **/ 
      
      _rpc_index = _rpc_index + 4; /* uint32_t secure_handle : 32  **/ 
      
      _rpc_index = _rpc_index + 0;
      
      if (_rpc_index > 0) {
        input_buffer = new byte[_rpc_index];
      }
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, length, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t length : 32  **/ 
      input_index += 4;
      EFRPCUtility.int64ToBuffer(input_buffer, input_index, offset, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int64_t offset : 64  **/ 
      input_index += 8;
      if (buf == null) {
        bufIsNull = 1;
      }
      if (buf == null) {
        input_buffer[input_index++] = 0;
      }
      else {
        input_buffer[input_index++] = 16;
      }
      
      {
        if (buf != null) {
          int _count = 0;
          
          while (_count < length) {
            {  /* 6 char   **/
              input_buffer[input_index] = buf[_count];
              if (_rpctrpc_version >= 10) {
                if (_rpctrpc_encrypt == 1) {
                  input_buffer[input_index] = EFRPCUtility.encryptByte(input_buffer[input_index], handle.server_handle);
                }
              }
              ++input_index;
            }
            ++_count;
          }
          
        } 
      }
      if (remoteFileName == null) {
        input_buffer[input_index++] = 0;
      }
      else {
        input_buffer[input_index++] = 16;
        {
          int strl = EFRPCUtility.bytestrlen(remoteFileName);
          System.arraycopy(remoteFileName, 0, input_buffer, input_index, strl);
          if (_rpctrpc_version >= 10 ) {
            if (_rpctrpc_encrypt == 1) {
              input_buffer[input_index + strl] = 0;
              for (int i = input_index; i < input_index + strl + 1; i++) {
              input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
              }
              input_index = input_index + strl + 1;
            }
            else {
              input_index = input_index + strl;
              input_buffer[input_index++] = 0;
            }
          }
          else {
            input_index = input_index + strl;
            input_buffer[input_index++] = 0;
          }
        }
      }
      EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t secure_handle : 32  **/ 
      input_index += 4;
      if (input_index != _rpc_index) {
        System.err.println("FT_write64: ERROR: input_index " + input_index + " != input_length " + _rpc_index);
      }
        
      int[] rpc_result = new int[1];
      rpc_result[0] = 0;
      if (bufIsNull == 1) {
        rpc_result[0] = -89; /* 2 caller error **/ 
        output_buffer = null;
        
      }
      if (handle.server_handle.m_socket == null) {
        rpc_result[0] = -88; /* 2 caller error **/ 
        output_buffer = null;
        
      }
      if (rpc_result[0] == 0) {
        if (trpc_blocking_FT_write64_fingerprint == 1) {
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_write64", input_buffer, rpc_result, _rpctrpc_version, 1, 10, handle.server_handle.timeout, 0, _rpc_number, "match", nbticket);
        }
        else {
          output_buffer = handle.server_handle.m_socket.trpc_call("FT_write64", input_buffer, rpc_result, _rpctrpc_version, 1, 10, handle.server_handle.timeout, 0, _rpc_number, "dcec62e08488f1c6f95fffa5affae8af", nbticket);
        }
      }
      if (output_buffer != null) {
        output_length = output_buffer.length;
      }
      else {
        if (rpc_result[0] >= 0) {
          rpc_result[0] = -1030; /* 2 bad call **/ 
        }
      }
      if (rpc_result[0] < 0) {
        // map the transport error code to the call's return code
        output_length = rpc_result[0];
        if (output_length == -2) {
          _rpc_ret_val = -2;
        }
        else if (output_length == -4) {
          _rpc_ret_val = -99;
        }
        else if (output_length == -90) {
          _rpc_ret_val = -102;
        }
        else if (output_length == -1027) {
          _rpc_ret_val = -103;
        }
        else if (output_length == -1030) {
          _rpc_ret_val = -10;
        }
        else if (output_length == -1035) {
          _rpc_ret_val = -60;
        }
        else if (output_length == -89) {
          _rpc_ret_val = -41;
        }
        else if (output_length == -88) {
          _rpc_ret_val = -12;
        }
        else if (output_length == -87) {
          _rpc_ret_val = -24;
        }
        else {
        _rpc_ret_val = -100;
        }
      }
      if (output_length >= 0) {
        _rpc_ret_val = EFRPCUtility.bufferToint32(output_buffer, output_index, _rpctrpc_version, handle.server_handle, _rpctrpc_encrypt); /* 2 int32_t _ret : 32  **/ 
        output_index += 4;
        if (output_index != output_length) {
          System.err.println("FT_write64: ERROR: output_index " + output_index + " != output_length " + output_length);
          _rpc_ret_val = -3;
        }
      }
    }
    return _rpc_ret_val;
  } 
  /**
   * Worker for FT_write64. With trpc_use_backwards set it reports 0 without making a call.
   */
  public static class trpc_physical_trpc_nonblocking_FT_write64 extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName;
    int remoteFileName_is_null = 0;
    byte[] buf;
    int buf_is_null = 0;
    long offset;
    int length;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyFT outer;
    public trpc_physical_trpc_nonblocking_FT_write64 (final HarmonyFT ft, HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, long offset, int length, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_physical_trpc_nonblocking_FT_write64_thread");
      this.outer = ft;
      this.handle = handle;
      this.remoteFileName = remoteFileName;
      this.buf = buf;
      this.offset = offset;
      this.length = length;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free() {
      handle = null;
      remoteFileName = null;
      buf = null;
      nbticket = null;
    }
    public void run() {
      int trpc_result = 0;
      if (trpc_use_backwards == 0) {
        
        trpc_result = outer.trpc_physical_trpc_blocking_FT_write64(handle, remoteFileName, buf, offset, length, nbticket);
      }
      if (nbticket != null) {
        nbticket.finished(trpc_result);
      }
      free();
    }
  }
  
  /**
   * Queued variant of FT_write64. Its flow matches trpc_physical_FT_write, including handing the
   * worker to addFunction.
   */
  public int trpc_physical_FT_write64 (HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, long offset, int length, HarmonyNBTicket nbticket) {
    int retval = 0;
    int physical = 0;
    int no_threads = 0;
    if (no_threads == 0) {
      if (nbticket == null) {
        if (physical ==0) {
          HarmonyNBTicket mynbticket = new HarmonyNBTicket();
          trpc_physical_trpc_nonblocking_FT_write64 trpc_physical_trpc_nonblocking_FT_write64 = new trpc_physical_trpc_nonblocking_FT_write64 (this, handle, remoteFileName, buf, offset, length, mynbticket, physical);
          handle.server_handle.addFunction(trpc_physical_trpc_nonblocking_FT_write64);
          mynbticket.block();
          mynbticket.cancel();
          double[] first = new double[1];
          int[] second = new int[1];
          int[] third = new int[1];
          mynbticket.check_progress(first, second, third);
          first = null;
          retval = third[0];
          third = null;
        }
      }
      else {
        retval = 0;
        nbticket.server_handle = handle.server_handle;
        trpc_physical_trpc_nonblocking_FT_write64 trpc_physical_trpc_nonblocking_FT_write64 = new trpc_physical_trpc_nonblocking_FT_write64 (this, handle, remoteFileName, buf, offset, length, nbticket, physical);
        handle.server_handle.addFunction(trpc_physical_trpc_nonblocking_FT_write64);
        trpc_physical_trpc_nonblocking_FT_write64 = null;
      }
    }
    return retval;
  } 

  
  /**
   * Worker for FT_read. It takes the direct blocking read or BridgeFT.read depending on
   * trpc_use_backwards, and passes length as an int array to either.
   */
  public static class trpc_nonblocking_FT_read extends Thread {
    HarmonySessionHandle handle;
    byte[] remoteFileName;
    int remoteFileName_is_null = 0;
    byte[] buf;
    int buf_is_null = 0;
    int offset;
    int[] length;
    int length_is_null = 0;
    HarmonyNBTicket nbticket;
    int trpc_use_backwards;
    private final HarmonyFT outer;
    public trpc_nonblocking_FT_read (final HarmonyFT ft, HarmonySessionHandle handle, byte[] remoteFileName, byte[] buf, int offset, int[] length, HarmonyNBTicket nbticket, int trpc_use_backwards) {
      super("trpc_nonblocking_FT_read_thread");
      this.outer = ft;
      this.handle = handle;
      this.remoteFileName = remoteFileName;
      this.buf = buf;
      this.offset = offset;
      this.length = length;
      this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
    }
    public void free() {
      handle = null;
      remoteFileName = null;
      buf = null;
      nbticket = null;
    }
    public void run() {
      int trpc_result = 0;
      if (trpc_use_backwards == 0) {
        
        trpc_result = outer.trpc_blocking_FT_read(handle, remoteFileName, buf, offset, length, nbticket);
      }
      else {
        
        BridgeFT bfunclib = new BridgeFT();
        trpc_result = bfunclib.read (handle, remoteFileName, buf, offset, length, nbticket);
      }
      // The ticket receives the read's result before free clears the fields.
      if (nbticket != null) {
        nbticket.finished(trpc_result);
      }
      free();
      
    } 
  }
  
} //  Rpc_Bridge_Class Ends
