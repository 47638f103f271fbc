package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeDEV;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyDEV
{ 
  /**
   * Runs setSamplePrint on its own thread. It either makes the call here or hands it to the
   * bridge, depending on trpc_use_backwards.
   */
  public static class trpc_nonblocking_DEV_setSamplePrint extends Thread {
    private final HarmonyDEV dev;
 HarmonyServerHandle server_handle;
 int device_index;
 boolean flag;
 HarmonyNBTicket nbticket;
 int trpc_use_backwards;
 
 public trpc_nonblocking_DEV_setSamplePrint(HarmonyDEV dev, HarmonyServerHandle paramHarmonyServerHandle, int paramInt, boolean paramBoolean, HarmonyNBTicket paramHarmonyNBTicket, int paramInt1)
 {
   super("trpc_nonblocking_DEV_setSamplePrint_thread");
   this.dev = dev;
   this.server_handle = paramHarmonyServerHandle;
   this.device_index = paramInt;
   this.flag = paramBoolean;
   this.nbticket = paramHarmonyNBTicket;
   this.trpc_use_backwards = paramInt1;
 }
 public void free()
 {
   this.server_handle = null;
   this.nbticket = null;
 }
 
 public void run() {
   int i = 0;
   if (this.trpc_use_backwards == 0)
   {
     i = this.dev.trpc_blocking_DEV_setSamplePrint(this.server_handle, this.device_index, this.flag, this.nbticket);
   }
   else {
     BridgeDEV bridge = new BridgeDEV();
     i = bridge.setSamplePrint(this.server_handle, this.device_index, this.flag, this.nbticket);
   }
   // Queued callers get the result here; blocking callers read it from their own ticket.
   if (this.nbticket != null)
     this.nbticket.finished(i);
   // Drops the handle and ticket references once the work is done, so the finished thread object
   // does not keep them alive.
   free();
 }
}

 
 public int setSamplePrint(HarmonyServerHandle server_handle, int device_index, boolean flag, HarmonyNBTicket harmonynbticket)
 {
   int i = 0;
   int j = 0;
   int k = 0;
   int l = 0;
   int i1 = 0;
   if ((server_handle != null) && (server_handle.backwards)) {
     j = 1;
   } 
   // When no ticket is given, the call blocks until it finishes and returns its error code. The
   // backwards path calls the bridge directly on this thread, and the other path runs the worker
   // thread and waits on a private ticket.
   if (i1 == 0) {
     if (harmonynbticket == null) {
       if (j != 0) {
         BridgeDEV bridge = new BridgeDEV();
         i = bridge.setSamplePrint(server_handle, device_index, flag, harmonynbticket);
       } else {
         HarmonyNBTicket ticket = new HarmonyNBTicket();
         new trpc_nonblocking_DEV_setSamplePrint(this, server_handle, device_index, flag, ticket, j).start();
         // The result only exists in the ticket, so it is read back through check_progress after
         // block returns.
         ticket.block();
         ticket.cancel();

         int[] error_code = new int[1];
         ticket.check_progress(new double[1], new int[1], error_code);

         i = error_code[0];
       }
     } else {
       i = 0;
       harmonynbticket.server_handle = server_handle;
       server_handle.addFunction(new trpc_nonblocking_DEV_setSamplePrint(this, server_handle, device_index, flag, harmonynbticket, j));
     }
   }
   return i;
 } 
  public void trpc_blocking_DEV_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
  { int input_len = 0;
    int input_index = 0;
    int output_len = 0;
    int output_index = 0;
    byte[] input_buffer = null;
    byte[] output_buffer = null;
    int abort_function = 0;
    int m_header_len = 16;
    HarmonyServerHandle m_server_handle =server_handle;
    String expected_fingerprint = "a5bdcce39556b3ca809a899a96381ddc";
    String actual_fingerprint = "57546bf82f904192c304c44cd376f7de";
    if (server_handle == null) {
      return;
    }
    // The fish counter is read and the call is made under the same lock, so concurrent calls on
    // one handle cannot interleave counter use.
    synchronized (m_server_handle.fish_state_mutex)
    {      long fish_counter = EFRPCUtility.getFishCounter(m_server_handle);
      int server_version = server_handle.trpc_version;
      int encrypt = server_handle.encrypt;
      boolean use_zt = server_handle.zero_terminator;
      int blob_len = 0;
      blob_len += 0;
      input_len = blob_len + 0;
      int int_const = 0;
      input_len++;
      input_len++;
      input_len += 0;
      // The request is two presence bytes, minor first and then major: 0 means the caller passed
      // null and 16 means an array was given. The server must read them in this order.
      if (input_len > 0) {
        input_buffer = new byte[input_len];
      }
      if (minor_version == null) {
        input_buffer[input_index++] = 0;
      } else {
        input_buffer[input_index++] = 16;
      } 
      if (major_version == null) {
        input_buffer[input_index++] = 0;
      } else {
        input_buffer[input_index++] = 16;
      } 
      if (input_index != input_len)
      {
        System.err.println("DEV_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_len);
      }
      
      int[] error_code = new int[1];
      error_code[0] = 0;      if (abort_function != 0) {
        error_code[0] = -89;
        output_buffer = null;
      } 
      if (server_handle.m_socket == null) {
        error_code[0] = -88;
        output_buffer = null;
      } 
      if (error_code[0] == 0)
      { // a fingerprint state of 1 sends "match" instead of the full fingerprint
        if (trpc_blocking_DEV_query_api_version_fingerprint == 1) {
          output_buffer = server_handle.m_socket.trpc_call("DEV_query_api_version", input_buffer, error_code, server_version, 1, 24, server_handle.timeout, 0, fish_counter, "match", nbticket);
        } else {
          output_buffer = server_handle.m_socket.trpc_call("DEV_query_api_version", input_buffer, error_code, server_version, 1, 24, server_handle.timeout, 0, fish_counter, "57546bf82f904192c304c44cd376f7de", nbticket);
        } 
      }
      
      if (output_buffer != null) {
        output_len = output_buffer.length;
      } else if (error_code[0] >= 0) {
        error_code[0] = -1030;
      } 
      if (error_code[0] < 0) {
        output_len = error_code[0];
      }
      // A failed call leaves output_len at the negative error code, so nothing is read from the
      // reply; a missing reply with no error is reported as -1030.
      if (output_len >= 0) {
        if (minor_version != null) {
          if (output_buffer[output_index++] == 0) {
            minor_version = null;
          } else {
            minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, server_version, m_server_handle, encrypt);
            output_index += 4;
          } 
        } else if (output_buffer[output_index++] != 0) {
          output_index += 4;
        } 
        if (major_version != null) {
          if (output_buffer[output_index++] == 0) {
            major_version = null;
          } else {
            major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, server_version, m_server_handle, encrypt);
            output_index += 4;
          } 
        } else if (output_buffer[output_index++] != 0) {
          output_index += 4;
        } 
        // A length mismatch is only logged, and any values already read are kept.
        if (output_index != output_len)
        {
          System.err.println("DEV_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_len);
        }
      } 
    }
  }
  private int trpc_blocking_DEV_query_api_version_fingerprint = -1;

  public static class trpc_nonblocking_DEV_query_api_version extends Thread { private final HarmonyDEV dev;
 HarmonyServerHandle server_handle;
 int[] major_version;
 int[] minor_version;
 HarmonyNBTicket nbticket;
 int trpc_use_backwards;
 
 int minor_version_is_null;
 
 int major_version_is_null;

 public trpc_nonblocking_DEV_query_api_version(HarmonyDEV dev, HarmonyServerHandle paramHarmonyServerHandle, int[] paramArrayOfInt1, int[] paramArrayOfInt2, HarmonyNBTicket paramHarmonyNBTicket, int paramInt)
 {
   super("trpc_nonblocking_DEV_query_api_version_thread");
   this.dev = dev;
   this.minor_version_is_null = 0;
   this.major_version_is_null = 0;
   this.server_handle = paramHarmonyServerHandle;
   this.major_version = paramArrayOfInt1;
   this.minor_version = paramArrayOfInt2;
   this.nbticket = paramHarmonyNBTicket;
   this.trpc_use_backwards = paramInt;
 }
 public void free()
 {
   this.server_handle = null;
   
   this.nbticket = null;
 }
 
 public void run() {
   if (this.trpc_use_backwards == 0) {
     this.dev.trpc_blocking_DEV_query_api_version(this.server_handle, this.major_version, this.minor_version, this.nbticket);
   } else {

     BridgeDEV bridge = new BridgeDEV();
     bridge.query_api_version(this.server_handle, this.major_version, this.minor_version, this.nbticket);
   } 
   if (this.nbticket != null)
     this.nbticket.finished();
   free();
 }
 }

  public void query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket harmonynbticket)
  { int abort_function = 0;
    int j = 0;
    if ((server_handle != null) && (server_handle.backwards)) {
      j = 1;
    } 
    if (abort_function == 0) {
      if (harmonynbticket == null) {
        if (j != 0) {
          BridgeDEV bridge = new BridgeDEV();
          bridge.query_api_version(server_handle, major_version, minor_version, harmonynbticket);
        } else {
          HarmonyNBTicket ticket = new HarmonyNBTicket();
          new trpc_nonblocking_DEV_query_api_version(this, server_handle, major_version, minor_version, ticket, j).start();
          ticket.block();
          ticket.cancel();

          ticket.check_progress(new double[1], new int[1], new int[1]);
        } 
      } else {
        harmonynbticket.server_handle = server_handle;
        server_handle.addFunction(new trpc_nonblocking_DEV_query_api_version(this, server_handle, major_version, minor_version, harmonynbticket, j));
      } 
    }
  }
  
 public static class trpc_nonblocking_DEV_client_api_version extends Thread { private final HarmonyDEV dev;
 int[] major_version;
  int[] minor_version;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
  
  int minor_version_is_null;
  
  int major_version_is_null;

  /**
   * Takes major before minor, the same order as client_api_version.
   */
  public trpc_nonblocking_DEV_client_api_version(HarmonyDEV dev, int[] paramArrayOfInt1, int[] paramArrayOfInt2, HarmonyNBTicket paramHarmonyNBTicket, int paramInt)
  {
    super("trpc_nonblocking_DEV_client_api_version_thread");
    this.dev = dev;
    this.minor_version_is_null = 0;
    this.major_version_is_null = 0;
    this.major_version = paramArrayOfInt1;
    this.minor_version = paramArrayOfInt2;
    this.nbticket = paramHarmonyNBTicket;
    this.trpc_use_backwards = paramInt;
  }
  public void free()
  {
    this.nbticket = null;
  }
  
  public void run() {
    if (this.trpc_use_backwards == 0) {
      this.dev.trpc_blocking_DEV_client_api_version(this.major_version, this.minor_version, this.nbticket);
    } else {

      BridgeDEV bridge = new BridgeDEV();
      bridge.client_api_version(this.major_version, this.minor_version, this.nbticket);
    } 
    if (this.nbticket != null)
      this.nbticket.finished();
    free();
  }
 }

 
 public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket harmonynbticket)
 { int j = 0;
 int k = 0;
 if (k == 0) {
 if (harmonynbticket == null) {
  if (j == 0) {
  HarmonyNBTicket ticket = new HarmonyNBTicket();
  new trpc_nonblocking_DEV_client_api_version(this, major_version, minor_version, ticket, j).start();
  ticket.block();
  ticket.cancel();

  ticket.check_progress(new double[1], new int[1], new int[1]);
   }
 } else {
  // This call involves no server, so with a ticket the worker is started directly instead of being
  // queued on a handle.
  harmonynbticket.server_handle = null;
  new trpc_nonblocking_DEV_client_api_version(this, major_version, minor_version, harmonynbticket, j).start();
 }
 }
 }
 /**
  * Reports client version 1.24 without any server call. Both arrays must be non-null and hold at
  * least one element.
  */
 void trpc_blocking_DEV_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket harmonynbticket) { 
	int i = 1;
	  major_version[0] = i;
	  int k = 24;
	    minor_version[0] = k;
	  }
}
