package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{
 /**
  * Cached lookup state for this instance: -1 means not yet looked up, 0 means the lookup failed,
  * and 1 means "match" is sent in place of the client fingerprint; any other value sends the
  * client fingerprint.
  */
 private int trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = -1;
 public int trpc_blocking_SCAN_verifyMailboxPassword(HarmonySessionHandle session, byte[] mailbox, byte[] password, HarmonyNBTicket tk) {
  int result = 0;
  int input_index = 0;
  int input_length = 0;
  int output_index = 0;
  int output_length = 0;
  byte input_buf[] = null;
  byte output_buf[] = null;
  int tempsize,i;
  HarmonyServerHandle handle;
  int[] trpc_status = new int[1];
  long seq = 0;
  int legality_check = 0;
  handle = session.server_handle;
  String serverfp = "bbbe538eb03c2ff9513576c800f14851";
  String clientfp = "2bddaf49e6c4fa46669af2485f854654";
  if(trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == -1)
   trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(serverfp,clientfp);
  // A cached 0 makes every later call on this instance return -99 without touching the socket.
  if(trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == 0)
   return -99; // the function pointer is bad if fingerprint-lookup fails
  // -2 is not kept, so the next call repeats the lookup; this call still goes out with the client
  // fingerprint.
  if(trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == -2)
   trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = -1;
  // The lock below is held from reading the sequence number through the dispatcher call, so
  // requests from other threads on the same handle cannot interleave with this one.
  if(session.server_handle == null) return -12;
  // acquire the lock to the fish state
  synchronized ( handle.fish_state_mutex )
  {
   // get the fish sequence-number
   seq = EFRPCUtility.getFishCounter(handle);
   // step 1: compile the argument data into a buffer
   int trpc_version = session.server_handle.trpc_version;
   int should_encrypt = session.server_handle.encrypt;
   boolean zt = session.server_handle.zero_terminator;
// determine how much memory we need
   input_length = input_length + 4;
   // Together with the 4 bytes for the secure handle, each pointer costs one flag byte, plus its
   // length and a terminator when non-null; a 3-byte mailbox and a null password give 4+1+4+1 =
   // 10.
   input_length = input_length + 1;
   if(mailbox != null)
    input_length = input_length + (EFRPCUtility.bytestrlen(mailbox)+1);
   input_length = input_length + 1;
   if(password != null)
    input_length = input_length + (EFRPCUtility.bytestrlen(password)+1);
// allocate the memory
   if(input_length > 0)
    input_buf = new byte[input_length];
// step 2: buffer-up the data in order
 if(password == null)
 {
   // Arguments go out as password, then mailbox, then the secure handle, which differs from the
   // order the sizes are counted in; a flag byte of 0 marks a null pointer and 16 marks a present
   // one.
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
   tempsize = EFRPCUtility.bytestrlen(password);
   System.arraycopy(password, 0, input_buf, input_index, tempsize);
   // Encrypts from version 12 always, in versions 10 and 11 only when the handle's encrypt flag is
   // 1, and below 10 never; the encrypted form covers the terminator too, so both branches advance
   // by tempsize+1.
   if(trpc_version >= 10 && ((trpc_version >= 12 ? 1 : should_encrypt) == 1) )
   {
    // handle encryption
    input_buf[input_index+tempsize] = 0;
    for(i=input_index; i<input_index+tempsize+1; i++)
     input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle);
    input_index += tempsize+1;
   }
   else
   {
    input_index += tempsize;
    input_buf[input_index++] = 0;
   }
 }
 if(mailbox == null)
 {
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
   tempsize = EFRPCUtility.bytestrlen(mailbox);
   System.arraycopy(mailbox, 0, input_buf, input_index, tempsize);
   // Same encryption rule as for the password above.
   if(trpc_version >= 10 && ((trpc_version >= 12 ? 1 : should_encrypt) == 1) )
   {
    // handle encryption
    input_buf[input_index+tempsize] = 0;
    for(i=input_index; i<input_index+tempsize+1; i++)
     input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], handle);
    input_index += tempsize+1;
   }
   else
   {
    input_index += tempsize;
    input_buf[input_index++] = 0;
   }
 }
   EFRPCUtility.int32ToBuffer(input_buf, input_index, session.secure_handle, trpc_version, handle, should_encrypt); input_index += 4;
  // A size mismatch is only logged; the request is still sent.
  if(input_index != input_length)
   System.err.println("SCAN_verifyMailboxPassword: ERROR: input_index " +input_index+" != input_length "+input_length);
// step 3: call the dispatcher
  trpc_status[0] = 0;
  if(legality_check != 0) { trpc_status[0] = -89; output_buf = null; }
  if(session.server_handle.m_socket == null) { trpc_status[0] = -88; output_buf = null; }
  // Nothing is sent when an earlier check has set a status.
  if(trpc_status[0] == 0)
  if(trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == 1)
   output_buf = session.server_handle.m_socket.
   trpc_call("SCAN_verifyMailboxPassword",input_buf,trpc_status,
    trpc_version,1,
    6002,session.server_handle.timeout,0,
    seq, "match", tk);
  else
   output_buf = session.server_handle.m_socket.
   trpc_call("SCAN_verifyMailboxPassword",input_buf,trpc_status,
    trpc_version,1,
    6002,session.server_handle.timeout,0,
    seq, clientfp, tk);
// step 4: decode the return-value
  if(output_buf != null) output_length = output_buf.length;
  else if(trpc_status[0] >= 0)
   trpc_status[0] = -1030;
  // A null reply with a non-negative status has already become -1030, which maps to -10; unlisted
  // codes become -100. Storing the negative status in output_length also skips the decode below.
  if(trpc_status[0] < 0)
  {
   output_length = trpc_status[0];
   if(output_length == -2) result = -2;
   else if(output_length == -4) result = -99;
   else if(output_length == -90) result = -102;
   else if(output_length == -1027) result = -103;
   else if(output_length == -1030) result = -10;
   else if(output_length == -1035) result = -60;
   else if(output_length == -89) result = -41;
   else if(output_length == -88) result = -12;
   else if(output_length == -87) result = -24;
   else result = -100;
  }
  if(output_length >= 0)
  {
   // The first 4 bytes are the server's return code; any bytes left after them replace it with -3.
   result = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,handle,should_encrypt); output_index+=4;
  if(output_index != output_length)
  {
   System.err.println("SCAN_verifyMailboxPassword: ERROR: output_index "+output_index+" != output_length "+output_length);
   result = -3;
  }
 }
    }
  return result;
 }

 /**
  * Runs one call on its own thread, through the blocking path or through the bridge when backwards
  * is set, then reports the result to the ticket and drops its references.
  */
 public static class trpc_nonblocking_SCAN_verifyMailboxPassword extends Thread
 {
  private final  HarmonySCAN outer;
  HarmonySessionHandle handle = null;
  byte[] mailbox = null;
  int mailbox_is_null = 0;
  byte[] password = null;
  int password_is_null = 0;
  HarmonyNBTicket nbticket = null;
  int trpc_use_backwards = 0;
  public trpc_nonblocking_SCAN_verifyMailboxPassword( final HarmonySCAN myouter ,
   HarmonySessionHandle handle, byte[] mailbox, byte[] password,
   HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
   super("trpc_nonblocking_SCAN_verifyMailboxPassword_thread");
   outer = myouter;
   this.handle = handle;
   this.mailbox = mailbox;
   this.password = password;
   this.nbticket = nbticket;
   this.trpc_use_backwards = trpc_use_backwards;
  }
  public void free()
  {
   handle = null;
   mailbox = null;
   password = null;
   nbticket = null;
  }
  public void run()
  {
   int result = 0;
   if(trpc_use_backwards == 0)
    result = outer.trpc_blocking_SCAN_verifyMailboxPassword(
          handle, // HarmonySessionHandle
          mailbox,
          password,
          nbticket);
   else
   {
// use the bridge to run this backwards function
    BridgeSCAN bridge;
    bridge = new BridgeSCAN();
    result = bridge.verifyMailboxPassword(
          handle, // HarmonySessionHandle
          mailbox,
          password,
          nbticket);
    bridge = null;
   }
   // The ticket gets the result before free() clears the fields; with a null ticket the result is
   // dropped.
   if(nbticket != null) nbticket.finished(result);
   free();
  }
 }

 /**
  * Without a ticket this blocks until the result is known; with a ticket it returns 0 at once and
  * the result arrives through the ticket's finished call.
  */
 public int verifyMailboxPassword(HarmonySessionHandle session, byte[] mailbox, byte[] password, HarmonyNBTicket tk) {
  int result = 0;
  int trpc_use_backwards = 0;
  int auto_free_thread = 0;
  if(session.server_handle != null && session.server_handle.backwards) trpc_use_backwards = 1;
  if(auto_free_thread == 0)
  {
   if(tk == null)
   {
    if(trpc_use_backwards != 0)
    {
// use the bridge to run this backwards function
     BridgeSCAN bridge;
     bridge = new BridgeSCAN();
     result = bridge.verifyMailboxPassword(session, mailbox, password, tk);
     bridge = null;
    }
    else
    {
     // create a ticket and instantiate the nonblocking class if they aren't given
     HarmonyNBTicket nbticket = new HarmonyNBTicket();
     // The caller blocks on a private ticket, cancels it once it is done, and takes the result
     // from the status slot of check_progress.
     trpc_nonblocking_SCAN_verifyMailboxPassword nbsc=new trpc_nonblocking_SCAN_verifyMailboxPassword(
              this,
              session, // HarmonySessionHandle
              mailbox,
              password,
              nbticket,
              trpc_use_backwards);
     nbsc.start();
     nbticket.block();
     nbticket.cancel();
     double[] pct = new double[1];
     int[] state = new int[1];
     int[] status = new int[1];
     nbticket.check_progress(pct,state,status);
     result = status[0];
    }
   }
   else
   {
    // we were given a ticket, so use the nonblocking function
    result = 0;
    // The thread is queued on the server handle rather than started here, and the ticket is tied
    // to the same handle first.
    tk.server_handle = session.server_handle;
    trpc_nonblocking_SCAN_verifyMailboxPassword nbsc =
     new trpc_nonblocking_SCAN_verifyMailboxPassword(
              this,
              session, // HarmonySessionHandle
              mailbox,
              password,
              tk, trpc_use_backwards);
    session.server_handle.addFunction(nbsc);
   }
  }
  return result;
 }

 private int trpc_blocking_SCAN_getMailboxList_fingerprint = -1;
 /**
  * The request is one flag byte for the list pointer plus the 4-byte secure handle, 5 bytes in
  * all; the reply is the 4-byte return code, a flag byte and, when that flag is non-zero, an
  * encoded ScanMailboxList_t.
  */
 public int trpc_blocking_SCAN_getMailboxList(HarmonySessionHandle session, ScanMailboxList_t pp_mboxlist[], HarmonyNBTicket tk) {
  int result = 0;
  int input_index = 0;
  int input_length = 0;
  int output_index = 0;
  int output_length = 0;
  byte input_buf[] = null;
  byte output_buf[] = null;
  HarmonyServerHandle handle;
  int[] trpc_status = new int[1];
  long seq = 0;
  int legality_check = 0;
  handle = session.server_handle;
  String serverfp = "c4407fac6fe82cb8b012f868af5166e8";
  String clientfp = "be8ff010d310cb5fb6eda2d3d106fdfb";
  if(trpc_blocking_SCAN_getMailboxList_fingerprint == -1)
   trpc_blocking_SCAN_getMailboxList_fingerprint = session.server_handle.trpc_client_fingerprint_lookup(serverfp,clientfp);
  if(trpc_blocking_SCAN_getMailboxList_fingerprint == 0)
   return -99; // the function pointer is bad if fingerprint-lookup fails
  if(trpc_blocking_SCAN_getMailboxList_fingerprint == -2)
   trpc_blocking_SCAN_getMailboxList_fingerprint = -1;
  if(session.server_handle == null) return -12;
  // acquire the lock to the fish state
  synchronized ( handle.fish_state_mutex )
  {
   // get the fish sequence-number
   seq = EFRPCUtility.getFishCounter(handle);
   // step 1: compile the argument data into a buffer
   int trpc_version = session.server_handle.trpc_version;
   int should_encrypt = session.server_handle.encrypt;
   boolean zt = session.server_handle.zero_terminator;
// determine how much memory we need
   input_length = input_length + 4;
   input_length = input_length + 1;
// allocate the memory
   if(input_length > 0)
    input_buf = new byte[input_length];
// step 2: buffer-up the data in order
 if(pp_mboxlist == null)
 {
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
 }
   EFRPCUtility.int32ToBuffer(input_buf, input_index, session.secure_handle, trpc_version, handle, should_encrypt); input_index += 4;
  if(input_index != input_length)
   System.err.println("SCAN_getMailboxList: ERROR: input_index " +input_index+" != input_length "+input_length);
// step 3: call the dispatcher
  trpc_status[0] = 0;
  if(legality_check != 0) { trpc_status[0] = -89; output_buf = null; }
  if(session.server_handle.m_socket == null) { trpc_status[0] = -88; output_buf = null; }
  if(trpc_status[0] == 0)
  if(trpc_blocking_SCAN_getMailboxList_fingerprint == 1)
   output_buf = session.server_handle.m_socket.
   trpc_call("SCAN_getMailboxList",input_buf,trpc_status,
    trpc_version,1,
    6002,session.server_handle.timeout,0,
    seq, "match", tk);
  else
   output_buf = session.server_handle.m_socket.
   trpc_call("SCAN_getMailboxList",input_buf,trpc_status,
    trpc_version,1,
    6002,session.server_handle.timeout,0,
    seq, clientfp, tk);
// step 4: decode the return-value
  if(output_buf != null) output_length = output_buf.length;
  else if(trpc_status[0] >= 0)
   trpc_status[0] = -1030;
  if(trpc_status[0] < 0)
  {
   output_length = trpc_status[0];
   if(output_length == -2) result = -2;
   else if(output_length == -4) result = -99;
   else if(output_length == -90) result = -102;
   else if(output_length == -1027) result = -103;
   else if(output_length == -1030) result = -10;
   else if(output_length == -1035) result = -60;
   else if(output_length == -89) result = -41;
   else if(output_length == -88) result = -12;
   else if(output_length == -87) result = -24;
   else result = -100;
  }
  if(output_length >= 0)
  {
   result = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,handle,should_encrypt); output_index+=4;
 if(pp_mboxlist != null)
 {
  // A zero flag means the server returned no list, so the slot is set to null.
  if(output_buf[output_index++] == 0)
   pp_mboxlist[0] = null;
  else
  {
    pp_mboxlist[0] = new ScanMailboxList_t();
   // The decoder returns the offset just past the struct, which the final length check relies on.
   output_index = pp_mboxlist[0].trpc_CLIENT_decode_struct_ScanMailboxList_t_from_output(pp_mboxlist[0],zt,trpc_version, output_buf, output_index, 0, 6 ,handle,should_encrypt);
  }
 }
 else
 {
  if(output_buf[output_index++] != 0)
   output_index = pp_mboxlist[0].trpc_CLIENT_decode_struct_ScanMailboxList_t_from_output(pp_mboxlist[0],zt,trpc_version, output_buf, output_index, 1, 6 ,handle,should_encrypt);
 }
  if(output_index != output_length)
  {
   System.err.println("SCAN_getMailboxList: ERROR: output_index "+output_index+" != output_length "+output_length);
   result = -3;
  }
 }
    }
  return result;
 }

 /**
  * Same thread wrapper as for verifyMailboxPassword.
  */
 public static class trpc_nonblocking_SCAN_getMailboxList extends Thread
 {
  private final  HarmonySCAN outer;
  HarmonySessionHandle handle = null;
  ScanMailboxList_t[] pp_mboxlist = null;
  int pp_mboxlist_is_null = 0;
  HarmonyNBTicket nbticket = null;
  int trpc_use_backwards = 0;
  public trpc_nonblocking_SCAN_getMailboxList( final HarmonySCAN myouter ,
   HarmonySessionHandle handle, ScanMailboxList_t[] pp_mboxlist,
   HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
   super("trpc_nonblocking_SCAN_getMailboxList_thread");
   outer = myouter;
   this.handle = handle;
   this.pp_mboxlist = pp_mboxlist;
   this.nbticket = nbticket;
   this.trpc_use_backwards = trpc_use_backwards;
  }
  public void free()
  {
   handle = null;
   pp_mboxlist = null;
   nbticket = null;
  }
  public void run()
  {
   int result = 0;
   if(trpc_use_backwards == 0)
    result = outer.trpc_blocking_SCAN_getMailboxList(
          handle, // HarmonySessionHandle
          pp_mboxlist,
          nbticket);
   else
   {
// use the bridge to run this backwards function
    BridgeSCAN bridge;
    bridge = new BridgeSCAN();
    result = bridge.getMailboxList(
          handle, // HarmonySessionHandle
          pp_mboxlist,
          nbticket);
    bridge = null;
   }
   if(nbticket != null) nbticket.finished(result);
   free();
  }
 }

 /**
  * Same dispatch rules as verifyMailboxPassword: a bridge call or a private ticket when none is
  * given, a queued thread when one is.
  */
 public int getMailboxList(HarmonySessionHandle session, ScanMailboxList_t pp_mboxlist[], HarmonyNBTicket tk) {
  int result = 0;
  int trpc_use_backwards = 0;
  int auto_free_thread = 0;
  if(session.server_handle != null && session.server_handle.backwards) trpc_use_backwards = 1;
  if(auto_free_thread == 0)
  {
   if(tk == null)
   {
    if(trpc_use_backwards != 0)
    {
// use the bridge to run this backwards function
     BridgeSCAN bridge;
     bridge = new BridgeSCAN();
     result = bridge.getMailboxList(session, pp_mboxlist, tk);
     bridge = null;
    }
    else
    {
     // create a ticket and instantiate the nonblocking class if they aren't given
     HarmonyNBTicket nbticket = new HarmonyNBTicket();
     trpc_nonblocking_SCAN_getMailboxList nbsc=new trpc_nonblocking_SCAN_getMailboxList(
              this,
              session, // HarmonySessionHandle
              pp_mboxlist,
              nbticket,
              trpc_use_backwards);
     nbsc.start();
     nbticket.block();
     nbticket.cancel();
     double[] pct = new double[1];
     int[] state = new int[1];
     int[] status = new int[1];
     nbticket.check_progress(pct,state,status);
     result = status[0];
    }
   }
   else
   {
    // we were given a ticket, so use the nonblocking function
    result = 0;
    tk.server_handle = session.server_handle;
    trpc_nonblocking_SCAN_getMailboxList nbsc =
     new trpc_nonblocking_SCAN_getMailboxList(
              this,
              session, // HarmonySessionHandle
              pp_mboxlist,
              tk, trpc_use_backwards);
    session.server_handle.addFunction(nbsc);
   }
  }
  return result;
 }

 private int trpc_blocking_SCAN_runUnitTests_fingerprint = -1;
 /**
  * Takes the server handle directly and sends no secure handle: the request is only three flag
  * bytes, in the order name, value, count.
  */
 public int trpc_blocking_SCAN_runUnitTests(HarmonyServerHandle session, int[] count_out, int[] value_out, byte[][] name_out, HarmonyNBTicket tk) {
  int result = 0;
  int input_index = 0;
  int input_length = 0;
  int output_index = 0;
  int output_length = 0;
  byte input_buf[] = null;
  byte output_buf[] = null;
  HarmonyServerHandle handle;
  int[] trpc_status = new int[1];
  long seq = 0;
  int legality_check = 0;
  handle = session;
  String serverfp = "b6e9ffa4576ffa536b3711d1bcd9a36d";
  String clientfp = "a3cdceb5536d4fba98a3c6edfea7d1b9";
  if(trpc_blocking_SCAN_runUnitTests_fingerprint == -1)
   trpc_blocking_SCAN_runUnitTests_fingerprint = session.trpc_client_fingerprint_lookup(serverfp,clientfp);
  if(trpc_blocking_SCAN_runUnitTests_fingerprint == 0)
   return -99; // the function pointer is bad if fingerprint-lookup fails
  if(trpc_blocking_SCAN_runUnitTests_fingerprint == -2)
   trpc_blocking_SCAN_runUnitTests_fingerprint = -1;
  if(session == null) return -12;
  // acquire the lock to the fish state
  synchronized ( handle.fish_state_mutex )
  {
   // get the fish sequence-number
   seq = EFRPCUtility.getFishCounter(handle);
   // step 1: compile the argument data into a buffer
   int trpc_version = session.trpc_version;
   int should_encrypt = session.encrypt;
   boolean zt = session.zero_terminator;
// determine how much memory we need
   input_length = input_length + 1;
   input_length = input_length + 1;
   input_length = input_length + 1;
// allocate the memory
   if(input_length > 0)
    input_buf = new byte[input_length];
// now fill the buffer
 if(name_out == null)
 {
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
 }
 if(value_out == null)
 {
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
 }
 if(count_out == null)
 {
   input_buf[input_index++] = 0;
 }
 else
 {
   input_buf[input_index++] = 16;
 }
  if(input_index != input_length)
   System.err.println("SCAN_runUnitTests: ERROR: input_index " +input_index+" != input_length "+input_length);
// step 3: call the dispatcher
  trpc_status[0] = 0;
  if(legality_check != 0) { trpc_status[0] = -89; output_buf = null; }
  if(session.m_socket == null) { trpc_status[0] = -88; output_buf = null; }
  if(trpc_status[0] == 0)
  if(trpc_blocking_SCAN_runUnitTests_fingerprint == 1)
   output_buf = session.m_socket.
   trpc_call("SCAN_runUnitTests",input_buf,trpc_status,
    trpc_version,1,
    6002,session.timeout,0,
    seq, "match", tk);
  else
   output_buf = session.m_socket.
   trpc_call("SCAN_runUnitTests",input_buf,trpc_status,
    trpc_version,1,
    6002,session.timeout,0,
    seq, clientfp, tk);
// step 4: decode the return-value
  if(output_buf != null) output_length = output_buf.length;
  else if(trpc_status[0] >= 0)
   trpc_status[0] = -1030;
  if(trpc_status[0] < 0)
  {
   output_length = trpc_status[0];
   if(output_length == -2) result = -2;
   else if(output_length == -4) result = -99;
   else if(output_length == -90) result = -102;
   else if(output_length == -1027) result = -103;
   else if(output_length == -1030) result = -10;
   else if(output_length == -1035) result = -60;
   else if(output_length == -89) result = -41;
   else if(output_length == -88) result = -12;
   else if(output_length == -87) result = -24;
   else result = -100;
  }
  if(output_length >= 0)
  {
   result = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,handle,should_encrypt); output_index+=4;
 // The reply keeps that order after the return code: name as a flag plus a string, then value and
 // count, each as a flag plus 4 bytes.
 if(name_out != null)
 {
  if(output_buf[output_index++] == 0)
   name_out[0] = null;
  else
  {
   int[] str_len = new int[1];
   name_out[0] = EFRPCUtility.bufferToString(output_buf, output_index,
                                              zt, trpc_version,handle,str_len,should_encrypt);
   // The string decoder reports through str_len how many bytes it consumed.
   output_index += str_len[0];
  }
 }
 else
 {
  if(output_buf[output_index++] != 0)
  {
   int[] str_len = new int[1];
   output_index += str_len[0];
  }
 }
 if(value_out != null)
 {
  if(output_buf[output_index++] != 0)
  {
   value_out[0] = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,handle,should_encrypt); output_index+=4;
  }
 }
 else
 {
  if(output_buf[output_index++] != 0)
  {
   // The caller did not ask for the value, but its 4 bytes are still stepped over so the count is
   // read from the right offset.
   output_index+=4;
  }
 }
 if(count_out != null)
 {
  if(output_buf[output_index++] != 0)
  {
   count_out[0] = EFRPCUtility.bufferToint32(output_buf,output_index,trpc_version,handle,should_encrypt); output_index+=4;
  }
 }
 else
 {
  if(output_buf[output_index++] != 0)
  {
   // Stepped over for the same reason, so the final length check matches.
   output_index+=4;
  }
 }
  if(output_index != output_length)
  {
   System.err.println("SCAN_runUnitTests: ERROR: output_index "+output_index+" != output_length "+output_length);
   result = -3;
  }
 }
    }
  return result;
 }

}
