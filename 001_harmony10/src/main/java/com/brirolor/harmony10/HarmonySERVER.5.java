package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeSERVER;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonySERVER extends Object
{

// Thread class for the nonblocking version of restoreConfiguration
 public static class trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration extends Thread
 {
  private final HarmonySERVER my;
  HarmonyServerHandle server_handle; 
  byte [] username; 
  byte [] password; 
  byte [] filename; 
  HarmonyNBTicket nbticket; 
  int trpc_use_backwards;
  public trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration (HarmonySERVER my, HarmonyServerHandle server_handle, byte [] username, byte [] password, byte [] filename, HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
   super ("trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration_thread");
   this.my = my;
   this.server_handle = server_handle;
   this.username = username;
   this.password = password;
   this.filename = filename;
   this.nbticket = nbticket;
   this.trpc_use_backwards = trpc_use_backwards;
  }

  public void free ()
  {
   server_handle = null;
   username = null;
   password = null;
   filename = null;
   nbticket = null;
  }

  public void run ()
  {
   int result = 0;

   // With trpc_use_backwards nonzero, no call is made and the ticket is finished with 0.
   if (trpc_use_backwards == 0) //Forward
    result = my.trpc_physical_trpc_blocking_SERVER_restoreConfiguration (server_handle, username, password, filename, nbticket);

   if (nbticket != null)
   {
    // The ticket is finished only after the blocking stub returns. A blocked caller waiting on
    // block() depends on this.
    nbticket.finished (result);
   }

   // References are dropped after finished(), so the thread keeps no caller data once its result
   // has been reported.
   free();
  }
 }

// Secret physical twin of nonphysical restoreConfiguration.
// It makes either a blocking or nonblocking trpc call, depending
// on NBTicket input parameter

 public int trpc_physical_SERVER_restoreConfiguration (HarmonyServerHandle server_handle, byte [] username, byte [] password, byte [] filename, HarmonyNBTicket nbticket)
 {
  int result = 0;
  int fishC = 0;
  // fishC and trpc_use_backwards are both fixed at 0 here, so the forward branch is always the one
  // taken.
  int trpc_use_backwards = 0;

  if (fishC != 0)
   result = fishC;
  else
  {
   if (trpc_use_backwards == 0)
   {

    if (nbticket != null)
    {
 
     // Make nonblocking call
     result = 0;
     // The ticket is given the handle before the work is queued. This call returns 0 at once, and
     // the real result arrives through finished().
     nbticket.server_handle = server_handle;
     server_handle.addFunction(new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration(this, server_handle, username, password, filename, nbticket, trpc_use_backwards));
    }
    else
    {
     // Create a temporary nonblocking ticket
     HarmonyNBTicket nbtemp = new HarmonyNBTicket();
     trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration restoreThread = new trpc_physical_trpc_nonblocking_SERVER_restoreConfiguration (this, server_handle, username, password, filename, nbtemp, trpc_use_backwards);
     // The blocking path still queues the worker on the handle via addFunction. block() below
     // waits for it to report through the temporary ticket.
     server_handle.addFunction (restoreThread);

     // Block on its block() method
     nbtemp.block ();
     nbtemp.cancel ();

     // Get error (result) from it
     double [] progress = new double [1];
     int [] read = new int [1];
     int [] status = new int [1];
     nbtemp.check_progress (progress, read, status);
     restoreThread = null;
     // status[0] carries the value the worker passed to finished(), which becomes this method's
     // return value.
     result = status[0];
    }
   }
  }
  return result;
 }

// Thread class for the nonblocking version of getConfigPageFilename
 public static class trpc_nonblocking_SERVER_getConfigPageFilename extends Thread
 {
  private final HarmonySERVER my;
  HarmonyServerHandle server_handle; 
  byte [][] filename;
  HarmonyNBTicket nbticket; 
  int trpc_use_backwards;

  public trpc_nonblocking_SERVER_getConfigPageFilename (HarmonySERVER my, HarmonyServerHandle server_handle, byte [][] filename, HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
   super ("trpc_nonblocking_SERVER_getConfigPageFilename_thread");
   this.my = my;
   this.server_handle = server_handle;
   this.filename = filename;
   this.nbticket = nbticket;
   this.trpc_use_backwards = trpc_use_backwards;
  }

  public void free ()
  {
   server_handle = null;
   filename = null;
   nbticket = null;
  }

  public void run ()
  {
   int result = 0;

   if (trpc_use_backwards == 0) //Forward
    result = my.trpc_blocking_SERVER_getConfigPageFilename (server_handle, filename, nbticket);
   else //Backwards
    result = (new BridgeSERVER()).getConfigPageFilename (server_handle, filename, nbticket);

   if (nbticket != null)
   {
    nbticket.finished (result);
   }

   free();
  }
 }

// nonphysical wrapper for the secretly physical getConfigPageFilename

 public int getConfigPageFilename (HarmonyServerHandle server_handle, byte [][] filename, HarmonyNBTicket nbticket)
 {
  int result = 0;
  int init = 0;
  int trpc_use_backwards = 0;

  // If this nonphysical call is being made to a trpc backwards server, control
  // should be passed to bridge.
  if (server_handle != null && server_handle.backwards == true)
   trpc_use_backwards = 1;

  if (init != 0)
   result = init;
  else
  {
   if (nbticket != null)
   {
    // Make nonblocking call
    result = 0;
    nbticket.server_handle = server_handle;
    // A nonblocking call returns 0 immediately, and the outcome is delivered only through
    // nbticket.finished().
    server_handle.addFunction(new trpc_nonblocking_SERVER_getConfigPageFilename(this, server_handle, filename, nbticket, trpc_use_backwards));
   }
   else
   {
    if (trpc_use_backwards != 0) //Backwards
     result = (new BridgeSERVER()).getConfigPageFilename (server_handle, filename, nbticket);
    else //Forward
    {
     // Create a temporary nonblocking ticket
     HarmonyNBTicket nbtemp = new HarmonyNBTicket();
     trpc_nonblocking_SERVER_getConfigPageFilename getThread = new trpc_nonblocking_SERVER_getConfigPageFilename (this, server_handle, filename, nbtemp, trpc_use_backwards);
     // The blocking forward path starts its own worker thread instead of queueing it on the
     // handle. The caller then waits on the temporary ticket.
     getThread.start ();

     // Block on its block() method
     nbtemp.block ();
     nbtemp.cancel ();

     // Get error (result) from it
     double [] progress = new double [1];
     int [] read = new int [1];
     int [] status = new int [1];
     nbtemp.check_progress (progress, read, status);
     getThread = null;
     result = status[0];
    }
   }
  }
  return result;
 }

// blocking stub (or client function) for the getConfigPageFilename

 private int trpc_blocking_SERVER_getConfigPageFilename_fingerprint = -1;
 /**
  * Sends one request and decodes the filename from the reply into filename[0]. Returns the
  * server's value or a negative code.
  */
 public int trpc_blocking_SERVER_getConfigPageFilename (HarmonyServerHandle server_handle, byte [][] filename, HarmonyNBTicket nbticket)
 {
  int result = 0;
  int input_length = 0;
  int input_index = 0;
  int output_length = 0;
  int output_index = 0;
  byte [] input_buffer = null;
  byte [] output_buffer = null;
  int trpc_argNum = 0;
  long fishCounter = -1;
  int trpc_version = 0;
  int encrypt = 0;
  boolean use_zilkey_string = false;
  String md5_name = "91ba1f0a0d7641542aec1273bf46679f";
  String md5_arg = "6dc20bde2d4d297ecda10f6d3023cabb";

  // Have fingerprint
  if(trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -1)
  {
   trpc_blocking_SERVER_getConfigPageFilename_fingerprint = server_handle.trpc_client_fingerprint_lookup(md5_name, md5_arg);
  }
  if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 0)
  {
   // A fingerprint of 0 stays cached, so every later call on this instance returns -99 without
   // contacting the server.
   return -99; //No such function on the server
  }
  if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == -2)
  {
   trpc_blocking_SERVER_getConfigPageFilename_fingerprint = -1; //No fingerprint found; look it up again next time
  }


  if (server_handle == null)
  {
   return -12; // INVALIDSERVERHANDLE;
  }

  // The whole exchange runs while holding the handle's fish_state_mutex, including the socket call
  // and reply decoding. Calls on one handle therefore run one at a time, and the counter, version
  // and encrypt flag stay consistent for the request.
  synchronized(server_handle.fish_state_mutex)
  {
   fishCounter = EFRPCUtility.getFishCounter(server_handle);
   trpc_version = server_handle.trpc_version;

   encrypt = server_handle.encrypt;
   use_zilkey_string = server_handle.zero_terminator;
   input_length = input_length + 0 /* char */;
   char no_export = '\0';
   // Each pointer argument costs exactly one marker byte in the request, and output-only arguments
   // carry no payload. This request is therefore 1 byte long, and the index check below relies on
   // that count.
   input_length++;
   input_length = input_length + 0 /* byte[][] */;
   if (input_length > 0)
   {
    input_buffer = new byte[input_length];
   }

   if (filename == null)
   {
    // Any null argument still gets its marker byte. It then turns into status -89 and result -41,
    // and nothing is sent to the server.
    trpc_argNum |= 1;
    input_buffer[input_index] = 0;    //Set boolean which indicates "null pointer".
    input_index++;
   }
   else
   {
    input_buffer[input_index] = 16;   // boolean indicating non null pointer
    input_index++;
   }

  if (input_index != input_length)
  {
   System.err.println("SERVER_getConfigPageFilename: ERROR: input_index " + input_index + " != input_length " + input_length);
  }

  int [] trpc_errors = new int [1];
  trpc_errors[0] = 0;
  if (trpc_argNum != 0)
  {
   trpc_errors[0] = -89;  //Array in notNULL mode should not have null array elements
   output_buffer = null;
  }

  // This check runs after the null-argument check, so a missing socket overrides -89 with -88 and
  // the caller sees -12.
  if (server_handle.m_socket == null)
  {
   trpc_errors[0] = -88;  //Non-matching SocketType and trpcType
   output_buffer = null;
  }

  if(trpc_errors[0] == 0)
  {
   // Any fingerprint other than 1 makes the call carry md5_arg, so the server checks the argument
   // digest itself.
   if (trpc_blocking_SERVER_getConfigPageFilename_fingerprint == 1)
   { // "Match" So far
    // Make the call over the socket without specifying user digest
    output_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", input_buffer, trpc_errors, trpc_version, 1, 11, server_handle.timeout, 0, fishCounter, "match", nbticket);
   }
   else
   {
    // No match, fall back to using user digest
    output_buffer = server_handle.m_socket.trpc_call("SERVER_getConfigPageFilename", input_buffer, trpc_errors, trpc_version, 1, 11, server_handle.timeout, 0, fishCounter, md5_arg, nbticket);
   }
  }

  if(output_buffer != null)
  {
   output_length = output_buffer.length;
  }
  else if (trpc_errors[0] >= 0)
   trpc_errors[0] = -1030;  // Unknown exception thrown

  if (trpc_errors[0] < 0)
  {
    // A negative output_length keeps the decoding block below from running on a failed call.
    output_length = trpc_errors[0];
    // Transport statuses are mapped to API result codes here. Any negative status not listed falls
    // through to -100.
    if (trpc_errors[0] == -2) /* NBSTATUSCANCEL */
     result = -2;  //Operation Cancelled
    else if (trpc_errors[0] == -4) /* NBSTATUSNOFUNCTION  */
     result = -99;  //No such function on the server
    else if (trpc_errors[0] == -90) /* ITERATORILLEGAL */
     result = -102;  //Iterator requested is not valid.
    else if (trpc_errors[0] == -1027) /* NBSTATUSNOMORE */
     result = -103;  //No more records
    else if (trpc_errors[0] == -1030) /* NBSTATUSUNKNOWNEXCEPTION */
     result = -10;  //Unknown exception thrown
    else if (trpc_errors[0] == -1035) /* NBSTATUSHARMONYAUTHENTICATIONFAILED */
     result = -60;  //Authentication failure
    else if (trpc_errors[0] == -89) /* NBSTATUSNULLPOINTER */
     result = -41;  //Array in notNULL mode should not have null array elements
    else if (trpc_errors[0] == -88) /* NBSTATUSINVALIDTRPCCALLTYPE */
     result = -12;  //Invalid server handle
    else if (trpc_errors[0] == -87) /* NBSTATUSINVALIDNEGARRAYLEN */
     result = -24;  //Invalid length for array
    else
    result = -100;  //Strange Java exception
  }

  // The reply layout is a 4-byte return value, then for each output argument a marker byte
  // followed by its payload when the marker is nonzero. The total must match the buffer length
  // exactly.
  if (output_length>=0)  //check errors
  {
   //READ RETURN VALUE
   result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
    output_index = output_index + 4;
   //READ VAR1
   if (filename != null)
   {
    // A zero marker clears filename[0], so a stale value from the caller never survives a null
    // reply.
    if (output_buffer[output_index++] == 0)
    {
     filename[0] = null;
    }
    else
    {
     int[] filename_len_result = new int[1];
     filename[0] = EFRPCUtility.bufferToString(output_buffer, output_index, use_zilkey_string, trpc_version, server_handle, filename_len_result, encrypt);
     output_index += filename_len_result[0];
    }
   }
   else if (output_buffer[output_index++] != 0)
   {
    int[] filename_len_result = new int[1];
    output_index += filename_len_result[0];
   }

   // Make sure we have reached the end of our buffer
   if (output_index != output_length)
   {
    System.err.println("SERVER_getConfigPageFilename: ERROR: output_index " + output_index + " != output_length " + output_length);
    // A length mismatch replaces even a successful server return value with -3.
    result = -3; // FAILEDTOREADALLDATA;
   }
  }
  }

  // Return result
  return result;
 }

// Thread class for the nonblocking version of getSystemDate
 public static class trpc_nonblocking_SERVER_getSystemDate extends Thread
 {
  private final HarmonySERVER my;
  HarmonyServerHandle server_handle; 
  int [] month; 
  int [] day; 
  int [] year; 
  HarmonyNBTicket nbticket; 
  int trpc_use_backwards;
  public trpc_nonblocking_SERVER_getSystemDate (HarmonySERVER my, HarmonyServerHandle server_handle, int [] month, int [] day, int [] year, HarmonyNBTicket nbticket, int trpc_use_backwards)
  {
   super ("trpc_nonblocking_SERVER_getSystemDate_thread");
   this.my = my;
   this.server_handle = server_handle;
   this.month = month;
   this.day = day;
   this.year = year;
   this.nbticket = nbticket;
   this.trpc_use_backwards = trpc_use_backwards;
  }

  /**
   * Only the handle and ticket are released here; the month, day and year arrays stay referenced.
   */
  public void free ()
  {
   server_handle = null;
   nbticket = null;
  }

  public void run ()
  {
   int result = 0;

   if (trpc_use_backwards == 0) //Forward
    result = my.trpc_blocking_SERVER_getSystemDate (server_handle, month, day, year, nbticket);
   else //Backwards
    result = (new BridgeSERVER()).getSystemDate (server_handle, month, day, year, nbticket);

   if (nbticket != null)
   {
    nbticket.finished (result);
   }

   free();
  }
 }

// nonphysical wrapper for the secretly physical getSystemDate

 public int getSystemDate (HarmonyServerHandle server_handle, int [] month, int [] day, int [] year, HarmonyNBTicket nbticket)
 {
  int result = 0;
  int init = 0;
  int trpc_use_backwards = 0;

  // If this nonphysical call is being made to a trpc backwards server, control
  // should be passed to bridge.
  if (server_handle != null && server_handle.backwards == true)
   trpc_use_backwards = 1;

  if (init != 0)
   result = init;
  else
  {
   if (nbticket != null)
   {
    // Make nonblocking call
    result = 0;
    nbticket.server_handle = server_handle;
    server_handle.addFunction(new trpc_nonblocking_SERVER_getSystemDate(this, server_handle, month, day, year, nbticket, trpc_use_backwards));
   }
   else
   {
    if (trpc_use_backwards != 0) //Backwards
     result = (new BridgeSERVER()).getSystemDate (server_handle, month, day, year, nbticket);
    else //Forward
    {
     // Create a temporary nonblocking ticket
     HarmonyNBTicket nbtemp = new HarmonyNBTicket();
     trpc_nonblocking_SERVER_getSystemDate getThread = new trpc_nonblocking_SERVER_getSystemDate (this, server_handle, month, day, year, nbtemp, trpc_use_backwards);
     getThread.start ();

     // Block on its block() method
     nbtemp.block ();
     nbtemp.cancel ();

     // Get error (result) from it
     double [] progress = new double [1];
     int [] read = new int [1];
     int [] status = new int [1];
     nbtemp.check_progress (progress, read, status);
     getThread = null;
     result = status[0];
    }
   }
  }
  return result;
 }

// blocking stub (or client function) for the getSystemDate

 private int trpc_blocking_SERVER_getSystemDate_fingerprint = -1;
 /**
  * Fills year[0], day[0] and month[0] from the reply and returns the server's value, or a negative
  * code on failure.
  */
 public int trpc_blocking_SERVER_getSystemDate (HarmonyServerHandle server_handle, int [] month, int [] day, int [] year, HarmonyNBTicket nbticket)
 {
  int result = 0;
  int input_length = 0;
  int input_index = 0;
  int output_length = 0;
  int output_index = 0;
  byte [] input_buffer = null;
  byte [] output_buffer = null;
  int trpc_argNum = 0;
  long fishCounter = -1;
  int trpc_version = 0;
  int encrypt = 0;
  String md5_name = "1b4ccb2c9a31240a7c0ff65050cb79a4";
  String md5_arg = "30e8d3519b8f494fbbe0f1a9f8b8031e";

  // Have fingerprint
  if(trpc_blocking_SERVER_getSystemDate_fingerprint == -1)
  {
   trpc_blocking_SERVER_getSystemDate_fingerprint = server_handle.trpc_client_fingerprint_lookup(md5_name, md5_arg);
  }
  if (trpc_blocking_SERVER_getSystemDate_fingerprint == 0)
  {
   return -99; //No such function on the server
  }
  if (trpc_blocking_SERVER_getSystemDate_fingerprint == -2)
  {
   trpc_blocking_SERVER_getSystemDate_fingerprint = -1; //No fingerprint found; look it up again next time
  }


  if (server_handle == null)
  {
   return -12; // INVALIDSERVERHANDLE;
  }

  // The counter, version and encrypt flag are read and used under the handle's mutex, which is
  // held until the reply is decoded, so two calls on one handle never overlap.
  synchronized(server_handle.fish_state_mutex)
  {
   fishCounter = EFRPCUtility.getFishCounter(server_handle);
   trpc_version = server_handle.trpc_version;

   encrypt = server_handle.encrypt;
   boolean use_zilkey_string = server_handle.zero_terminator;
   input_length = input_length + 0 /* char */;
   char no_export = '\0';
   input_length++;
   input_length = input_length + 0 /* int[] */;
   no_export = 0;
   input_length++;
   input_length = input_length + 0 /* int[] */;
   no_export = 0;
   input_length++;
   input_length = input_length + 0 /* int[] */;
   // Three pointer arguments give a 3-byte request: one marker each for year, day and month.
   if (input_length > 0)
   {
    input_buffer = new byte[input_length];
   }

   // Arguments go over the wire in the order year, day, month
   if (year == null)
   {
    trpc_argNum |= 1;
    input_buffer[input_index] = 0;    //Set boolean which indicates "null pointer".
    input_index++;
   }
   else
   {
    input_buffer[input_index] = 16;   // boolean indicating non null pointer
    input_index++;
   }

   if (day == null)
   {
    trpc_argNum |= 1;
    input_buffer[input_index] = 0;    //Set boolean which indicates "null pointer".
    input_index++;
   }
   else
   {
    input_buffer[input_index] = 16;   // boolean indicating non null pointer
    input_index++;
   }

   if (month == null)
   {
    trpc_argNum |= 1;
    input_buffer[input_index] = 0;    //Set boolean which indicates "null pointer".
    input_index++;
   }
   else
   {
    input_buffer[input_index] = 16;   // boolean indicating non null pointer
    input_index++;
   }

  if (input_index != input_length)
  {
   System.err.println("SERVER_getSystemDate: ERROR: input_index " + input_index + " != input_length " + input_length);
  }

  int [] trpc_errors = new int [1];
  trpc_errors[0] = 0;
  // A null year, day or month array stops the call here with -89, which maps to -41.
  if (trpc_argNum != 0)
  {
   trpc_errors[0] = -89;  //Array in notNULL mode should not have null array elements
   output_buffer = null;
  }

  if (server_handle.m_socket == null)
  {
   trpc_errors[0] = -88;  //Non-matching SocketType and trpcType
   output_buffer = null;
  }

  if(trpc_errors[0] == 0)
  {
   if (trpc_blocking_SERVER_getSystemDate_fingerprint == 1)
   { // "Match" So far
    // Make the call over the socket without specifying user digest
    output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", input_buffer, trpc_errors, trpc_version, 1, 11, server_handle.timeout, 0, fishCounter, "match", nbticket);
   }
   else
   {
    // No match, fall back to using user digest
    output_buffer = server_handle.m_socket.trpc_call("SERVER_getSystemDate", input_buffer, trpc_errors, trpc_version, 1, 11, server_handle.timeout, 0, fishCounter, md5_arg, nbticket);
   }
  }

  if(output_buffer != null)
  {
   output_length = output_buffer.length;
  }
  else if (trpc_errors[0] >= 0)
   trpc_errors[0] = -1030;  // Unknown exception thrown

  if (trpc_errors[0] < 0)
  {
    output_length = trpc_errors[0];
    if (trpc_errors[0] == -2) /* NBSTATUSCANCEL */
     result = -2;  //Operation Cancelled
    else if (trpc_errors[0] == -4) /* NBSTATUSNOFUNCTION  */
     result = -99;  //No such function on the server
    else if (trpc_errors[0] == -90) /* ITERATORILLEGAL */
     result = -102;  //Iterator requested is not valid.
    else if (trpc_errors[0] == -1027) /* NBSTATUSNOMORE */
     result = -103;  //No more records
    else if (trpc_errors[0] == -1030) /* NBSTATUSUNKNOWNEXCEPTION */
     result = -10;  //Unknown exception thrown
    else if (trpc_errors[0] == -1035) /* NBSTATUSHARMONYAUTHENTICATIONFAILED */
     result = -60;  //Authentication failure
    else if (trpc_errors[0] == -89) /* NBSTATUSNULLPOINTER */
     result = -41;  //Array in notNULL mode should not have null array elements
    else if (trpc_errors[0] == -88) /* NBSTATUSINVALIDTRPCCALLTYPE */
     result = -12;  //Invalid server handle
    else if (trpc_errors[0] == -87) /* NBSTATUSINVALIDNEGARRAYLEN */
     result = -24;  //Invalid length for array
    else
    result = -100;  //Strange Java exception
  }

  if (output_length>=0)  //check errors
  {
   //READ RETURN VALUE
   result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
    output_index = output_index + 4;
   //READ VAR1
   if (year != null)
   {
    // A zero marker leaves year[0] as the caller set it. This also holds for day and month.
    if (output_buffer[output_index++] != 0)
    {
     year[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
     output_index += 4;
    }
   }
   else if (output_buffer[output_index++] != 0)
   {
    output_index += 4;
   }

   //READ VAR2
   if (day != null)
   {
    if (output_buffer[output_index++] != 0)
    {
     day[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
     output_index += 4;
    }
   }
   else if (output_buffer[output_index++] != 0)
   {
    output_index += 4;
   }

   //READ VAR3
   if (month != null)
   {
    if (output_buffer[output_index++] != 0)
    {
     month[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, encrypt);
     output_index += 4;
    }
   }
   else if (output_buffer[output_index++] != 0)
   {
    output_index += 4;
   }

   // Make sure we have reached the end of our buffer
   if (output_index != output_length)
   {
    // A length mismatch discards the server's return value and reports -3, though date fields
    // already written stay in place.
    System.err.println("SERVER_getSystemDate: ERROR: output_index " + output_index + " != output_length " + output_length);
    result = -3; // FAILEDTOREADALLDATA;
   }
  }
  }

  // Return result
  return result;
 }

}
