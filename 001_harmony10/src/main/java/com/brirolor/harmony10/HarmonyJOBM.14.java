package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeJOBM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client-side wrappers for the JOBM procedures. Each wrapper either blocks on a ticket or hands
 * the ticket back to the caller.
 */
public class HarmonyJOBM
{
/**
 * With no ticket, this blocks and returns the result. With a ticket, it returns 0 at once and the
 * result arrives through the ticket.
 */
public int archiveJobEx (HarmonySessionHandle session,
                         byte[]           job_id,
                         boolean          save_thumbnail,
                         boolean          save_raster,
                         boolean          archive_to_client,
                         byte[]           archive_path,
                         byte[][]         archive_name,
                         boolean          full_archive,
                         HarmonyNBTicket  nbticket)
  {
  int result = 0;
  // trpc_not_used is never changed, so the trpc path is always taken.
  int trpc_use_backwards = 0;
  int trpc_not_used = 0;

  /* Older servers are served through the bridge instead of trpc. */
  if (session.server_handle != null && session.server_handle.backwards)
    trpc_use_backwards = 1;

  if (trpc_not_used == 0) {

   if (nbticket == null) { /* Block and return the result. */

      if (trpc_use_backwards != 0) {
        result = new BridgeJOBM().archiveJobEx (session, job_id, save_thumbnail, save_raster, archive_to_client, archive_path, archive_name, full_archive, nbticket);
      }
      else {
	// A private ticket is used so the blocking path can wait the same way the non-blocking one
	// does.
	HarmonyNBTicket ticket = new HarmonyNBTicket();
        new trpc_nonblocking_JOBM_archiveJobEx (this, session, job_id, save_thumbnail, save_raster, archive_to_client, archive_path, archive_name, full_archive, ticket, trpc_use_backwards).start ();
	// Waits for the thread to finish, then reads the result from done.
	ticket.block ();
	ticket.cancel ();
                Object work_info = null;
                double[] percent = new double[1];
                int[] stage = new int[1];
                int[] done  = new int[1];
	ticket.check_progress (percent, stage, done);
                work_info = null;
        result = done [0];
      }

   }
   else { /* Start the procedure and return the ticket. */

     result = 0;
     // The ticket is given the server handle before the thread starts.
     nbticket.server_handle = session.server_handle;
     new trpc_nonblocking_JOBM_archiveJobEx (this, session, job_id, save_thumbnail, save_raster, archive_to_client, archive_path, archive_name, full_archive, nbticket, trpc_use_backwards).start ();
                Object work_info = null;
   }
  }

  return(result);
  }

  /**
   * Builds the request, makes one trpc call under the server's lock, then unpacks the reply into
   * the caller's holders. It returns the server result or a negative error code.
   */
  public int trpc_physical_trpc_blocking_JOBM_prepareArchiveEx (HarmonySessionHandle handle,
    byte[] job_id,
    boolean save_thumbnail,
    boolean save_raster,
    boolean archive_to_client,
    byte[][][] server_names,
    byte[][][] client_names,
    int[] num_files,
    byte[][] job_title,
    byte[][] user_name,
    byte[][] job_notes1,
    byte[][] job_notes2,
    byte[][] job_notes3,
    byte[] archive_path,
    byte[][] archive_name,
    boolean full_archive,
    HarmonyNBTicket ticket)
  {
  int result = 0;
  int input_index = 0;
  int output_length = 0;
  int output_index = 0;
  byte[] input = null;
  byte[] output = null;
  byte record_flag = 16;

  boolean soft_break_aborted = false;

  // server is read before the null check below, and it is used only after that check passes.
  HarmonyServerHandle server = handle.server_handle;

  String lookup_arg1 = "a4f93b4c9b33710104dfbeece702339d";
  String lookup_arg2 = "53afe0f6883b8f7d12df0dbabad642db";

  // The fingerprint is cached per instance, and -1 means it has not been looked up yet. The lookup
  // runs only when a server handle exists. A cached 0 makes every call return -99 before any work
  // is done. A -2 is reset to -1 so the next call repeats the lookup, but this call still goes
  // ahead.
  if ( (trpc_blocking_JOBM_prepareArchiveEx_fingerprint == -1) && (handle.server_handle != null))
    trpc_blocking_JOBM_prepareArchiveEx_fingerprint = 
      handle.server_handle.trpc_client_fingerprint_lookup (lookup_arg1, lookup_arg2);
  if (trpc_blocking_JOBM_prepareArchiveEx_fingerprint == 0) 
    return (-99);
  if (trpc_blocking_JOBM_prepareArchiveEx_fingerprint == -2)
    trpc_blocking_JOBM_prepareArchiveEx_fingerprint = -1;

  // A missing server handle gives -12, but only after the fingerprint steps above.
  if (handle.server_handle == null)
  {	
    return(-12);
  }

  /* BEGIN CRITICAL SECTION */

  synchronized (server.fish_state_mutex)
  {

  // The fish counter is read inside the lock and passed to the call, so it matches the request
  // sent under the same lock.
  long save_fishCounter = EFRPCUtility.getFishCounter (server);

  int     trpc_version   = handle.server_handle.trpc_version;
  int     encrypt        = handle.server_handle.encrypt;
  boolean zeroTerminator = handle.server_handle.zero_terminator;

   /* CALCULATE INPUT BUFFER SIZE */

  int  input_length = 0;
   // The size is summed in parameter order, but the fields are written in reverse order, from
   // full_archive through to secure_handle. Both must count the same bytes. For example, with
   // job_id "AB", archive_path null and the rest non-null: 4+1+3+12+9+1+4 = 34.
   input_length += 4;                     /* secure_handle */
   input_length++;                        /* non_null */
  if (job_id != null)  input_length  += EFRPCUtility.bytestrlen (job_id) + 1;
   input_length += 4;                     /* int_32 */
   input_length += 4;                     /* int_32 */
   input_length += 4;                     /* int_32 */
   // These nine flag bytes cover archive_name, the three job_notes, user_name, job_title,
   // num_files, client_names and server_names. These are outputs, so only their presence is sent.
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
   input_length++;                        /* non_null */
  if (archive_path != null)  input_length  += EFRPCUtility.bytestrlen (archive_path) + 1;
   // This is the presence flag for archive_path.
   input_length++;                        /* non_null */
   input_length += 4;                     /* int_32 */

  if (input_length > 0)
    input = new byte[input_length];

  // Each boolean takes 4 bytes on the wire.
  EFRPCUtility.booleanToBuffer(input, input_index, full_archive, trpc_version, server, encrypt);
  input_index += 4;

  // A pointer item is one flag byte, 0 for null and 16 otherwise. The byte tells the server which
  // outputs to fill.
  if (archive_name == null) input[input_index++] = 0;
  else input[input_index++] = 16;

  /* Handle Pointer Item (byte[]) */
  if (archive_path == null)
  { input[input_index++] = 0; }
  else
  { input[input_index++] = 16;
    int bytestringlen = EFRPCUtility.bytestrlen(archive_path);
    System.arraycopy(archive_path, 0, input, input_index, bytestringlen);
    // Both branches advance by bytestrlen+1, which matches the size count. When encrypted, the
    // terminator is written first and encrypted along with the string.
    if (trpc_version >= 10 && encrypt == 1)
    {
      input[input_index+bytestringlen] = (byte)0; /* extra byte if encrypted */
      for (int i = input_index; i < input_index+bytestringlen + 1; i++) input[i] = EFRPCUtility.encryptByte(input[i], server);
      input_index+=(bytestringlen+1);
    }
    else
    {
      input_index+=(bytestringlen);
      input[input_index++] = (byte)0;
    }
  }

  if (job_notes3 == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (job_notes2 == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (job_notes1 == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (user_name == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (job_title == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (num_files == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (client_names == null) input[input_index++] = 0;
  else input[input_index++] = 16;
  if (server_names == null) input[input_index++] = 0;
  else input[input_index++] = 16;

  EFRPCUtility.booleanToBuffer(input, input_index, archive_to_client, trpc_version, server, encrypt);
  input_index += 4;
  EFRPCUtility.booleanToBuffer(input, input_index, save_raster, trpc_version, server, encrypt);
  input_index += 4;
  EFRPCUtility.booleanToBuffer(input, input_index, save_thumbnail, trpc_version, server, encrypt);
  input_index += 4;

  /* Handle Pointer Item (byte[]) */
  if (job_id == null)
  { input[input_index++] = 0; }
  else
  { input[input_index++] = 16;
    int bytestringlen = EFRPCUtility.bytestrlen(job_id);
    System.arraycopy(job_id, 0, input, input_index, bytestringlen);
    if (trpc_version >= 10 && encrypt == 1)
    {
      input[input_index+bytestringlen] = (byte)0; /* extra byte if encrypted */
      for (int i = input_index; i < input_index+bytestringlen + 1; i++) input[i] = EFRPCUtility.encryptByte(input[i], server);
      input_index+=(bytestringlen+1);
    }
    else
    {
      input_index+=(bytestringlen);
      input[input_index++] = (byte)0;
    }
  }

  // The session's secure handle is sent last.
  EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, server, encrypt);
  input_index += 4;

  /* Verify that the input array was filled in properly. */
  if (input_index != input_length)
  {
    System.err.println("JOBM_prepareArchiveEx: ERROR: input_index "
                       + input_index
                       + " != input_length "
                       + input_length);
  }

  int[] status = new int[1];
  status[0] = 0;

  if (soft_break_aborted)
  {
    status[0] = -89;
    output = null;
  }

  // A missing socket gives status -88, which maps to result -12.
  if (handle.server_handle.m_socket == null)
  {
    status[0] = -88;
    output = null;
  }

  /* PERFORM THE RPC CALL */

  if (status[0] == 0)
  {
    // A fingerprint of 1 sends "match" as the check argument. Any other value sends lookup_arg2
    // instead.
    if (trpc_blocking_JOBM_prepareArchiveEx_fingerprint == 1)
      output = handle.server_handle.m_socket.trpc_call ("JOBM_prepareArchiveEx", input, status, trpc_version, 3, 28, handle.server_handle.timeout, 0, save_fishCounter, "match", ticket);
    else
      output = handle.server_handle.m_socket.trpc_call ("JOBM_prepareArchiveEx", input, status, trpc_version, 3, 28, handle.server_handle.timeout, 0, save_fishCounter, lookup_arg2, ticket);
  }

    // A null reply with no error status becomes -1030, which maps to result -10.
    if (output != null)
      output_length = output.length;
    else if (status[0] >= 0)
	  status[0] = -1030;

  if (status[0] < 0)
  {
    int error_status = status[0];
    // A negative output_length skips all reply parsing, so the mapped error code is what gets
    // returned.
    output_length = error_status;

    if (error_status == -2)            result = -2;
    else if (error_status == -4)       result = -99;
    else if (error_status == -90)      result = -102;
    else if (error_status == -1027)    result = -103;
    else if (error_status == -1030)    result = -10;
    else if (error_status == -1035)    result = -60;
    else if (error_status == -89)      result = -41;
    else if (error_status == -88)      result = -12;
    else if (error_status == -87)      result = -24;
    else                               result = -100;
  }

  /* INTERPRET THE RESULTS */

  if (output_length >= 0)
  {
  // Any read past the end of the reply lands in the catch below and gives -3.
  try
  {

  /* Function Result Interpretation */
  result = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server, encrypt);
  output_index += 4;

  /* Interpret a Pointer Return Item (String) */
  if (archive_name != null)
  {
    // Reply items come in request order, and each starts with a flag byte. A 0 flag means the
    // server sent null.
    if (output[output_index++] == (byte)0)
    {
      archive_name[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      archive_name[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (String) */
  if (job_notes3 != null)
  {
    if (output[output_index++] == (byte)0)
    {
      job_notes3[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      job_notes3[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (String) */
  if (job_notes2 != null)
  {
    if (output[output_index++] == (byte)0)
    {
      job_notes2[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      job_notes2[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (String) */
  if (job_notes1 != null)
  {
    if (output[output_index++] == (byte)0)
    {
      job_notes1[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      job_notes1[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (String) */
  if (user_name != null)
  {
    if (output[output_index++] == (byte)0)
    {
      user_name[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      user_name[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (String) */
  if (job_title != null)
  {
    if (output[output_index++] == (byte)0)
    {
      job_title[0] = null;
    }
    else
    {
      int[] strlen = new int[1];
      job_title[0] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
      output_index += strlen[0];
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    int[] strlen = new int[1];
    output_index += strlen[0];
  }

  /* Interpret a Pointer Return Item (int) */
  if (num_files != null)
  {
    // num_files must be read before the two name arrays, because they take their entry count from
    // num_files[0].
    if (output[output_index++] == (byte)0)
    {
      num_files = null;
    }
    else
    {
      num_files[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server, encrypt);
      output_index += 4;
    }
  }
  else if (output[output_index++] != (byte)0)
  {
    output_index += 4;
  }

  /* Interpret an Array Return Item (String) */
  if (client_names != null)
  {
    if (output[output_index++] != (byte)0)
    {
      // A count larger than the bytes left is rejected before anything is allocated. A count of
      // zero or less yields a null array.
      if (num_files[0] > output_length - output_index)
        throw new IndexOutOfBoundsException("num_files " + num_files[0]);
      if (num_files[0] <= 0) client_names[0] = null;
      else client_names[0] = new byte[num_files[0]][];
      for (int ind = 0; ind < num_files[0]; ind++) {}
      for (int ind = 0; ind < num_files[0]; ind++)
      {
        // Before version 2 there is no per-entry flag. record_flag keeps its starting value of 16,
        // so every entry is read as a string.
        if (trpc_version >= 2) record_flag = output[output_index++];
        if (record_flag == 0) client_names[0][ind] = null;
        else
        {
          int[] strlen = new int[1];
          client_names[0][ind] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
          output_index += strlen[0];
        }
      }
    }
    else client_names[0] = null;
  }
  else if (output[output_index++] != (byte)0)
  {
    for (int ind = 0; ind < num_files[0]; ind++)
    {
      if (trpc_version >= 2) record_flag = output[output_index++];
      if (record_flag != 0)
      {
        int[] strlen = new int[1];
        output_index += strlen[0];
      }
    }
  }

  /* Interpret an Array Return Item (String) */
  if (server_names != null)
  {
    if (output[output_index++] != (byte)0)
    {
      if (num_files[0] > output_length - output_index)
        throw new IndexOutOfBoundsException("num_files " + num_files[0]);
      if (num_files[0] <= 0) server_names[0] = null;
      else server_names[0] = new byte[num_files[0]][];
      for (int ind = 0; ind < num_files[0]; ind++) {}
      for (int ind = 0; ind < num_files[0]; ind++)
      {
        if (trpc_version >= 2) record_flag = output[output_index++];
        if (record_flag == 0) server_names[0][ind] = null;
        else
        {
          int[] strlen = new int[1];
          server_names[0][ind] = EFRPCUtility.bufferToString(output, output_index, zeroTerminator, trpc_version, server, strlen, encrypt);
          output_index += strlen[0];
        }
      }
    }
    else server_names[0] = null;
  }
  else if (output[output_index++] != (byte)0)
  {
    for (int ind = 0; ind < num_files[0]; ind++)
    {
      if (trpc_version >= 2) record_flag = output[output_index++];
      if (record_flag != 0)
      {
        int[] strlen = new int[1];
        output_index += strlen[0];
      }
    }
  }

  /* Verify that the output array was interpreted properly. */
  if (output_index != output_length)
  {
    System.err.println("JOBM_prepareArchiveEx: ERROR: output_index "
                         + output_index
                         + " != output_length "
                         + output_length);
    // Leftover reply bytes override the server's result with -3.
    result = -3;
  }

  }
  catch (IndexOutOfBoundsException e)
  {
    System.err.println("JOBM_prepareArchiveEx: ERROR: output_index "
                         + output_index
                         + " exceeds output_length "
                         + output_length);
    result = -3;
  }

  } /* End check for negative output length */

  } /* END CRITICAL SECTION */

  return(result);
  }

  /**
   * -1 means no lookup has been done yet. Each HarmonyJOBM instance has its own cache.
   */
  private int trpc_blocking_JOBM_prepareArchiveEx_fingerprint = -1;

/**
 * This thread runs one prepareArchiveEx call and reports the result through its ticket.
 */
public static class trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx extends Thread {

// Parameters
  HarmonySessionHandle 
    session;
  byte[] 
    job_id;
  boolean 
    save_thumbnail;
  boolean 
    save_raster;
  boolean 
    archive_to_client;
  byte[][][]
    server_names;
  byte[][][]
    client_names;
  int[]
    num_files;
  byte[][] 
    job_title;
  byte[][] 
    user_name;
  byte[][] 
    job_notes1;
  byte[][] 
    job_notes2;
  byte[][] 
    job_notes3;
  byte[] 
    archive_path;
  byte[][] 
    archive_name;
  boolean 
    full_archive;
  HarmonyNBTicket 
    nbticket;
  int trpc_use_backwards;
  private final HarmonyJOBM owner;

  public trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx 
	(
         HarmonyJOBM
           owner,
         HarmonySessionHandle
           session,
         byte[]
           job_id,
         boolean
           save_thumbnail,
         boolean
           save_raster,
         boolean
           archive_to_client,
         byte[][][]
           server_names,
         byte[][][]
           client_names,
         int[]
           num_files,
         byte[][]
           job_title,
         byte[][]
           user_name,
         byte[][]
           job_notes1,
         byte[][]
           job_notes2,
         byte[][]
           job_notes3,
         byte[]
           archive_path,
         byte[][]
           archive_name,
         boolean
           full_archive,
         HarmonyNBTicket
           nbticket,
	 int trpc_use_backwards)
         {
             super("trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx_thread");
	     this.owner = owner;
	     this.session = session;
	     this.job_id = job_id;
	     this.save_thumbnail = save_thumbnail;
	     this.save_raster = save_raster;
	     this.archive_to_client = archive_to_client;
	     this.server_names = server_names;
	     this.client_names = client_names;
	     this.num_files = num_files;
	     this.job_title = job_title;
	     this.user_name = user_name;
	     this.job_notes1 = job_notes1;
	     this.job_notes2 = job_notes2;
	     this.job_notes3 = job_notes3;
	     this.archive_path = archive_path;
	     this.archive_name = archive_name;
	     this.full_archive = full_archive;
	     this.nbticket     = nbticket;
	     this.trpc_use_backwards = trpc_use_backwards;
	 }

    /**
     * Drops the references to the caller's arrays and the ticket once the call has finished.
     */
    public void free() {
     session = null;
     job_id = null;
     server_names = null;
     client_names = null;
     job_title = null;
     user_name = null;
     job_notes1 = null;
     job_notes2 = null;
     job_notes3 = null;
     archive_path = null;
     archive_name = null;
     nbticket = null;
    }

    public void run() {
       int result = 0;

  // With trpc_use_backwards set, no call is made and the ticket finishes with 0.
  if (trpc_use_backwards == 0)
    result =    owner.trpc_physical_trpc_blocking_JOBM_prepareArchiveEx (session,
    job_id,
    save_thumbnail,
    save_raster,
    archive_to_client,
    server_names,
    client_names,
    num_files,
    job_title,
    user_name,
    job_notes1,
    job_notes2,
    job_notes3,
    archive_path,
    archive_name,
    full_archive,
    nbticket);

  // The ticket is always finished before free() clears it, so anyone waiting on it is released.
  if (nbticket != null) {
    nbticket.finished(result);
  }

    free();
    }
}

/**
 * trpc_use_backwards is fixed at 0, so this always goes through trpc and never the bridge.
 */
public int trpc_physical_JOBM_prepareArchiveEx (HarmonySessionHandle session, 
                                       byte[]           job_id,
                                       boolean          save_thumbnail,
                                       boolean          save_raster,
                                       boolean          archive_to_client,
                                       byte[][][]       server_names,
                                       byte[][][]       client_names,
                                       int[]            num_files,
                                       byte[][]         job_title,
                                       byte[][]         user_name,
                                       byte[][]         job_notes1,
                                       byte[][]         job_notes2,
                                       byte[][]         job_notes3,
                                       byte[]           archive_path,
                                       byte[][]         archive_name,
                                       boolean          full_archive,
                                       HarmonyNBTicket  nbticket)
  {
  int result = 0;
  int trpc_use_backwards = 0;

  if (trpc_use_backwards == 0) { /* === USE TRPC === */

   if (nbticket == null) { /* Block  and return the result. */

      if (trpc_use_backwards == 0) {

	// Here the thread is passed to addFunction rather than started directly, unlike archiveJobEx.
	HarmonyNBTicket ticket = new HarmonyNBTicket();
        trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx 
	  trpc_nb = new trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx (this, session, job_id, save_thumbnail, save_raster, archive_to_client, server_names, client_names, num_files, job_title, user_name, job_notes1, job_notes2, job_notes3, archive_path, archive_name, full_archive, ticket, trpc_use_backwards);
	session.server_handle.addFunction (trpc_nb);
	// Returns once the worker calls finished(), and the result is read from done.
	ticket.block ();
	ticket.cancel ();
                Object work_info = null;
                double[] percent = new double[1];
                int[] stage = new int[1];
                int[] done  = new int[1];
	ticket.check_progress (percent, stage, done);
                work_info = null;
        result = done [0];
      } /* end if use_backwards == 0 */

   }
   else { /* Start the procedure and return the ticket. */

     // Returns 0 at once, and the caller reads the real result from nbticket.
     result = 0;
     nbticket.server_handle = session.server_handle;
     trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx 
       trpc_nb = new trpc_physical_trpc_nonblocking_JOBM_prepareArchiveEx
         (this, session, job_id, save_thumbnail, save_raster, archive_to_client, server_names, client_names, num_files, job_title, user_name, job_notes1, job_notes2, job_notes3, archive_path, archive_name, full_archive, nbticket, trpc_use_backwards);
     session.server_handle.addFunction (trpc_nb);
                Object work_info = null;
   }
  } /* === USE TRPC === */

  return(result);
  }
};
