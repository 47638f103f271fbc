/*
 * Client-side wrappers for a set of remote PREVIEW procedures. Each procedure packs its arguments
 * into a byte request, sends it through the server handle's socket with trpc_call, and unpacks
 * output values from the reply, plus a leading status for all but query_api_version. The plainly
 * named public methods either hand the work to BridgePREVIEW when the server handle is flagged
 * backwards, or run a Thread subclass whose run calls the matching trpc_blocking method and passes
 * the status to a HarmonyNBTicket. In blocking mode they make a private ticket, start or queue the
 * worker, and wait on that ticket; in non-blocking mode they return 0 at once and the caller's
 * ticket receives the result. Each trpc_blocking method keeps a per-procedure fingerprint lookup
 * in an instance field, and builds and sends its request while holding the server handle's
 * fish_state_mutex.
 */
package com.brirolor.harmony_preview;

import com.brirolor.harmony_bridge.BridgePREVIEW;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Its only state is one cached fingerprint-lookup result per procedure. Two instances therefore
 * look up separately, while every server handle used through one instance shares that instance's
 * cached values.
 */
public class HarmonyPREVIEW
{
   /**
    * Package-private entry used by the openSession worker when not in backwards mode. It takes the
    * credentials from the server handle's username and password fields, and returns -12 for a null
    * server handle before reading any field.
    */
   int trpc_blocking_PREVIEW_openSession(HarmonyServerHandle _server_handle, byte[] _job_id, HarmonySessionHandle _handle, HarmonyNBTicket nbticket)
   { if (_server_handle == null)
        return -12;
     // A null ticket is always passed on, so the nbticket argument here is ignored and
     // trpc_physical_PREVIEW_openSession takes its blocking path: it queues the credentialed
     // worker and waits for it on this thread.
     return this.trpc_physical_PREVIEW_openSession(_server_handle, _server_handle.username, _server_handle.password, _job_id, _handle, null); }

// trpc_physical_trpc_blocking_PREVIEW_openSession
public int trpc_physical_trpc_blocking_PREVIEW_openSession(HarmonyServerHandle _server_handle, byte[] _user_name, byte[] _user_password, byte[] _job_id, HarmonySessionHandle _handle, HarmonyNBTicket nbticket) {
/*
 **	Client PREVIEW_openSession:
 */
int trpc_output_length = 0;
// Performs the openSession exchange on the wire. It sizes and fills a four-argument request, sends
// it on the server handle's socket, and maps transport failures to negative statuses. On a reply
// it reads the server's status and, when present, the new secure handle into _handle. It is called
// by the run method of trpc_physical_trpc_nonblocking_PREVIEW_openSession, and its nbticket is
// forwarded to trpc_call.
int trpc_input_length;
int trpc_output_index = 0;
// Becomes true only when _handle is null. The send step then replaces the call with transport
// status -89, which the mapping turns into -41.
boolean trpc_no_handle;
int trpc_status = 0;
byte[] trpc_input_buffer = null;
byte[] trpc_output_buffer = null;
int trpc_input_index = 0;
// Presence tag written in front of every non-null argument. A null argument is written as a single
// 0 byte instead, so each argument always costs exactly one tag byte in the request size.
final int trpc_TAG_STRING = 16;
trpc_no_handle = false;
HarmonyServerHandle trpc_server_handle = _server_handle;
// Client protocol version 1.6 is sent with every trpc_call. client_api_version reports the same
// pair.
int trpc_client_major_version = 1;
int trpc_client_minor_version = 6;
// Identifiers handed to trpc_client_fingerprint_lookup. The same procedure string is also sent
// literally whenever the cached lookup result is anything other than 1.
final String trpc_api_fingerprint = "21c72f665b7f913bccfbbff77c0deb74";

final String trpc_proc_fingerprint = "1bf2550e077174cfc0912909fd6915b7";

// -1 means not looked up yet, so only the first call, or the first after a -2 reset, asks the
// server handle. The result then stays in the instance field for every later call through this
// object.
if(this.trpc_blocking_PREVIEW_openSession_fingerprint == -1)
{
    this.trpc_blocking_PREVIEW_openSession_fingerprint = _server_handle.trpc_client_fingerprint_lookup(trpc_api_fingerprint, trpc_proc_fingerprint);
}

// A cached 0 is never reset. Every later call ends here with -99 as well, without building or
// sending a request.
if(this.trpc_blocking_PREVIEW_openSession_fingerprint == 0)
{
    return -99;
}

// -2 is cleared back to -1 so the next call repeats the lookup. This call still goes ahead and,
// since the value is not 1, sends the full procedure fingerprint.
if(this.trpc_blocking_PREVIEW_openSession_fingerprint == -2)
{
    this.trpc_blocking_PREVIEW_openSession_fingerprint = -1;
}

if (_server_handle == null)
     return -12;
// The fish counter read, the request build, the exchange and the reply decoding all happen while
// holding the server handle's fish_state_mutex. No other method locking the same mutex can
// interleave with them.
synchronized (trpc_server_handle.fish_state_mutex) {

// Read once the lock is held and passed unchanged to trpc_call.
long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

/*
 **	Determine size of buffer needed for input arguments.
 */
int trpc_version = _server_handle.trpc_version;
// Read once here. Together with the version, this flag decides below which strings go through
// EFRPCUtility.encryptByte.
int trpc_encrypt = _server_handle.encrypt;
int trpc_total_length = 0;
// user_name
trpc_total_length += 1;
// Each string costs one tag byte plus, when present, its bytestrlen length and one terminator
// byte. For example, a 2-byte user name, a 3-byte password, a 5-byte job id and the handle tag
// give 4 + 5 + 7 + 1 = 17 bytes.
if(_user_name != null)
{
  trpc_total_length += (EFRPCUtility.bytestrlen(_user_name) + 1);
}
// user_password
trpc_total_length += 1;
if(_user_password != null)
{
  trpc_total_length += (EFRPCUtility.bytestrlen(_user_password) + 1);
}
// job_id
trpc_total_length += 1;
if(_job_id != null)
{
  trpc_total_length += (EFRPCUtility.bytestrlen(_job_id) + 1);
}
// handle
trpc_total_length += 1;
// The handle is only received, so only its tag byte is counted. Arguments are then written in
// reverse of their parameter order: handle tag, job id, password, user name. In the 17-byte
// example these end at indexes 1, 8, 13 and 17.
trpc_input_length = trpc_total_length;
/*
 **	Allocate buffer to hold the request.
 */
if(trpc_input_length > 0)
    trpc_input_buffer = new byte[trpc_input_length];
/*
 **	Serialize procedure arguments into the request
 */
if (_handle == null)
{
  // A null handle still gets its 0 tag so the size check holds, but the flag set here stops the
  // request from being sent.
  trpc_no_handle = true;
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
}
if (_job_id == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
  {
    // The string bytes are copied first, and the terminator slot at index plus slen is written in
    // either branch. Both branches therefore advance the index by slen + 1, matching the size
    // counted earlier.
    int trpc_slen = EFRPCUtility.bytestrlen(_job_id);
    System.arraycopy(_job_id, 0, trpc_input_buffer, trpc_input_index,
                     trpc_slen);
    // The job id is encrypted only from protocol version 10 with the encrypt flag equal to 1. The
    // loop also covers the terminator, so a 5-byte id transforms 6 bytes; any lower version or
    // other flag leaves it plain.
    if((trpc_version >= 10) && (trpc_encrypt == 1))
    {
        trpc_input_buffer[trpc_input_index + trpc_slen] = 0;
        for(int trpc_loop = trpc_input_index;
                (trpc_loop < (trpc_input_index + trpc_slen + 1)); trpc_loop++)
        {
            trpc_input_buffer[trpc_loop] = EFRPCUtility.encryptByte(
                                                trpc_input_buffer[trpc_loop], trpc_server_handle);
        }
        trpc_input_index += (trpc_slen + 1);
    }
    else
    {
        trpc_input_index += trpc_slen;
        trpc_input_buffer[trpc_input_index++] = 0;
    }
  }
}
if (_user_password == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
  {
    // The password follows a wider rule than the job id. At version 10 or 11 it needs encrypt 1,
    // at version 12 or later the flag is ignored, and below 10 it is never encrypted. For example,
    // version 11 with encrypt 0 sends it plain, while version 12 with encrypt 0 encrypts it.
    int trpc_slen = EFRPCUtility.bytestrlen(_user_password);
    System.arraycopy(_user_password, 0, trpc_input_buffer, trpc_input_index,
                     trpc_slen);
    // from protocol version 12 on the credentials are always encrypted
    if((trpc_version >= 10) && ((trpc_version<12 && trpc_encrypt==1) || (trpc_version>=12)))
    {
        trpc_input_buffer[trpc_input_index + trpc_slen] = 0;
        for(int trpc_loop = trpc_input_index;
                (trpc_loop < (trpc_input_index + trpc_slen + 1)); trpc_loop++)
        {
            trpc_input_buffer[trpc_loop] = EFRPCUtility.encryptByte(
                                                trpc_input_buffer[trpc_loop], trpc_server_handle);
        }
        trpc_input_index += (trpc_slen + 1);
    }
    else
    {
        trpc_input_index += trpc_slen;
        trpc_input_buffer[trpc_input_index++] = 0;
    }
  }
}
if (_user_name == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
  {
    // The user name uses exactly the password's condition, so within one request both credentials
    // are encrypted or neither is.
    int trpc_slen = EFRPCUtility.bytestrlen(_user_name);
    System.arraycopy(_user_name, 0, trpc_input_buffer, trpc_input_index,
                     trpc_slen);
    if((trpc_version >= 10) && ((trpc_version<12 && trpc_encrypt==1) || (trpc_version>=12)))
    {
        trpc_input_buffer[trpc_input_index + trpc_slen] = 0;
        for(int trpc_loop = trpc_input_index;
                (trpc_loop < (trpc_input_index + trpc_slen + 1)); trpc_loop++)
        {
            trpc_input_buffer[trpc_loop] = EFRPCUtility.encryptByte(
                                                trpc_input_buffer[trpc_loop], trpc_server_handle);
        }
        trpc_input_index += (trpc_slen + 1);
    }
    else
    {
        trpc_input_index += trpc_slen;
        trpc_input_buffer[trpc_input_index++] = 0;
    }
  }
}
/*
 **	At this point, we believe that we have filled the entire input_buffer.
 */
if(trpc_input_index != trpc_input_length)
{
  // A size mismatch is only logged to standard error. The request is still sent as built, and the
  // returned status is not changed.
  System.err.println("PREVIEW_openSession: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
}
/*
 **	Send request and get reply.
 */
int[] trpc_status_vector = new int[1];
// A one-element array lets trpc_call write back its transport status. 0 means nothing has failed
// yet.
trpc_status_vector[0] = 0;
if(trpc_no_handle != false)
{
  trpc_status_vector[0] = -89;
  trpc_output_buffer = null;
}
// This check runs after the handle check. When both fail, -88 overwrites -89 and the call returns
// -12 rather than -41.
if (_server_handle.m_socket == null)
{
  trpc_status_vector[0] = -88;
  trpc_output_buffer = null;
}
if(trpc_status_vector[0] == 0)
{
  // A cached result of exactly 1 sends the literal "match" instead of the procedure fingerprint.
  // Any other value, including -1 after a -2 reset, sends the full string. The server handle's
  // timeout, the fixed 0, the fish counter and the caller's ticket are passed through unchanged.
  if(this.trpc_blocking_PREVIEW_openSession_fingerprint == 1)
  {
    trpc_output_buffer = _server_handle.m_socket.trpc_call("PREVIEW_openSession",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _server_handle.timeout,
          0, trpc_fish_counter, "match", nbticket);
  }
  else
  {
    trpc_output_buffer = _server_handle.m_socket.trpc_call("PREVIEW_openSession",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _server_handle.timeout,
          0, trpc_fish_counter, "1bf2550e077174cfc0912909fd6915b7", nbticket);
  }
}
// A null reply whose status is still non-negative is recorded as -1030, which the mapping below
// turns into -10.
if (trpc_output_buffer != null)
  trpc_output_length = trpc_output_buffer.length;
else
{
  if(trpc_status_vector[0] >= 0)
  {
    trpc_status_vector[0] = -1030;
  }
}
// map the transport error to the returned status
if (trpc_status_vector[0] < 0)
{
  // Storing the negative status in trpc_output_length keeps the decode step from running. For
  // example, -1035 becomes -60 and -4 becomes -99, while an unlisted value such as -5 becomes
  // -100.
  trpc_output_length = trpc_status_vector[0];
  if (trpc_output_length == -2)
    trpc_status = -2;
  else if (trpc_output_length == -4)
    trpc_status = -99;
  else if (trpc_output_length == -90)
    trpc_status = -102;
  else if (trpc_output_length == -1027)
    trpc_status = -103;
  else if (trpc_output_length == -1030)
    trpc_status = -10;
  else if (trpc_output_length == -1035)
    trpc_status = -60;
  else if (trpc_output_length == -89)
    trpc_status = -41;
  else if (trpc_output_length == -88)
    trpc_status = -12;
  else if (trpc_output_length == -87)
    trpc_status = -24;
  else
    trpc_status = -100;
}
// The session handle is tied to this server handle before the reply is examined, so this link is
// made even when the call failed.
if (_handle != null)
_handle.server_handle = _server_handle;

/*
 **	Extract procedure return value from the reply.
 */
if (trpc_output_length >= 0)
{
  // The reply starts with the server's 4-byte status, decoded with the same version, server handle
  // and encrypt settings as the request. It replaces the 0 set earlier.
  trpc_status = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
  trpc_output_index += 4;
  // A nonzero presence byte means a 4-byte secure handle follows and is stored in _handle, so a
  // full reply is 9 bytes, or 5 when the byte is 0. _handle must be non-null whenever the server
  // sends one.
  if(trpc_output_buffer[trpc_output_index++] != 0)
    {
      _handle.secure_handle = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
      trpc_output_index += 4;
    }
/*
 **	At this point, we believe that we have read the entire output_buffer.
 */
if(trpc_output_index != trpc_output_length)
{
  // Any difference between bytes consumed and reply length overrides the server's status with -3.
  // For example, a 12-byte reply where only 9 bytes were read gives -3.
  System.err.println("PREVIEW_openSession: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
  trpc_status = -3;
}
}
}
// The result is -99 from the fingerprint cache, -12, a mapped transport status, the server's own
// status, or -3.
return trpc_status;
}

/**
 * Cached lookup result for PREVIEW_openSession on this instance, starting at -1 (not looked up).
 */
private int trpc_blocking_PREVIEW_openSession_fingerprint = -1;

// trpc_physical_trpc_nonblocking_PREVIEW_openSession transient class
  public static class trpc_physical_trpc_nonblocking_PREVIEW_openSession extends Thread {
      /**
       * Worker queued by trpc_physical_PREVIEW_openSession. It carries the credentials and other
       * arguments to run, performs the exchange there, and reports the status through nbticket.
       * Its caller always passes trpc_use_backwards as 0, so run always takes the direct branch;
       * with any other value, run would report 0 without a call.
       */
      HarmonyServerHandle server_handle; byte[] user_name; int user_name_is_null; byte[] user_password; int user_password_is_null; byte[] job_id; int job_id_is_null; HarmonySessionHandle handle; int handle_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      /**
       * The HarmonyPREVIEW whose method runs the exchange, and therefore whose fingerprint cache
       * is consulted and updated.
       */
      private final HarmonyPREVIEW this_object;
      public trpc_physical_trpc_nonblocking_PREVIEW_openSession(HarmonyPREVIEW my_parent,HarmonyServerHandle server_handle, byte[] user_name, byte[] user_password, byte[] job_id, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_physical_trpc_nonblocking_PREVIEW_openSession_thread"));
         this_object = my_parent;
          user_name_is_null = 0;
          user_password_is_null = 0;
          job_id_is_null = 0;
          handle_is_null = 0;
         this.server_handle  =server_handle;  this.user_name  =user_name;  this.user_password  =user_password;  this.job_id  =job_id;  this.handle  =handle;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      /**
       * Drops every reference except this_object once the result has been reported, so the
       * finished worker no longer holds the caller's credentials, arrays or ticket.
       */
      public void free()
      {
 this.server_handle  =null; this.user_name  =null; this.user_password  =null; this.job_id  =null; this.handle  =null; this.nbticket =null;
      }

      /**
       * finished is called before free because free clears nbticket. Reversing the two would lose
       * the status.
       */
      public void run()
      {
         int trpc_status = 0;
         if(trpc_use_backwards == 0)
         {
  trpc_status = this_object.trpc_physical_trpc_blocking_PREVIEW_openSession(this.server_handle , this.user_name , this.user_password , this.job_id , this.handle , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished(trpc_status);
         this.free();
      }
   }

// trpc_physical_PREVIEW_openSession
public int trpc_physical_PREVIEW_openSession(HarmonyServerHandle _server_handle, byte[] _user_name, byte[] _user_password, byte[] _job_id, HarmonySessionHandle _handle, HarmonyNBTicket nbticket)  {
// Schedules the credentialed exchange on the server handle with addFunction instead of starting a
// thread. With no ticket it makes its own, waits on it, and returns the status read back from it.
// With a ticket it records the server handle in that ticket and returns 0, the real status
// arriving later through the ticket. In both paths _server_handle must be non-null.
int trpc_status = 0;
// Stays 0 here, so the queued worker always performs the direct exchange and never the bridge.
int trpc_use_backwards = 0;
if(nbticket == null) // blocking call
{
    // queue the call and wait for its result
    HarmonyNBTicket my_ticket = new HarmonyNBTicket();
    // The worker's run passes its status to my_ticket.finished. The calls after block read that
    // status back through check_progress into trpc_result[0].
    _server_handle.addFunction(new trpc_physical_trpc_nonblocking_PREVIEW_openSession(this, _server_handle, _user_name, _user_password, _job_id, _handle, my_ticket, trpc_use_backwards));
    my_ticket.block();
    my_ticket.cancel();
    // Progress and work slots are required by check_progress but discarded; only the result slot
    // becomes the return value.
    double[] trpc_progress = new double[1];
    int[] trpc_work = new int[1];
    int[] trpc_result = new int[1];
    my_ticket.check_progress(trpc_progress, trpc_work, trpc_result);
    trpc_status = trpc_result[0];
}
else  // non-blocking call
{
    trpc_status = 0;
    // The ticket is bound to the server handle before the worker is queued on it.
    nbticket.server_handle = _server_handle;
    _server_handle.addFunction(new trpc_physical_trpc_nonblocking_PREVIEW_openSession(this, _server_handle, _user_name, _user_password, _job_id, _handle, nbticket, trpc_use_backwards));
}
return(trpc_status);
}

// trpc_nonblocking_PREVIEW_openSession transient class

  public static class trpc_nonblocking_PREVIEW_openSession extends Thread {
     /**
      * Worker behind the public openSession. It carries no credentials. In direct mode its run
      * goes through trpc_blocking_PREVIEW_openSession, which takes them from the server handle and
      * blocks this thread while a second, queued worker does the socket exchange.
      */
     HarmonyServerHandle server_handle;
     byte[] job_id; int job_id_is_null; HarmonySessionHandle handle; int handle_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_openSession(HarmonyPREVIEW my_parent,HarmonyServerHandle server_handle, byte[] job_id, HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_openSession_thread"));
         this_object = my_parent;
          job_id_is_null = 0;
          handle_is_null = 0;
         this.server_handle  =server_handle;  this.job_id  =job_id;  this.handle  =handle;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      /**
       * The job id and handle belong to the caller and are only released here, not altered.
       */
      public void free()
      {
 this.server_handle  =null; this.job_id  =null; this.handle  =null; this.nbticket =null;
      }

      /**
       * With trpc_use_backwards set, the bridge's openSession runs on this thread instead. In both
       * cases the status reaches the ticket before free clears it.
       */
      public void run()
      {
         int trpc_status = 0;
         if(trpc_use_backwards == 0)
         {
  trpc_status = this_object.trpc_blocking_PREVIEW_openSession(this.server_handle , this.job_id , this.handle , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            trpc_status = br.openSession(this.server_handle , this.job_id , this.handle , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished(trpc_status);
         this.free();
      }
   }

// openSession
public int openSession(HarmonyServerHandle _server_handle, byte[] _job_id, HarmonySessionHandle _handle, HarmonyNBTicket nbticket)  {
 // The bridge is chosen only for a non-null server handle flagged backwards. A null server handle
 // falls through to the worker, where trpc_blocking_PREVIEW_openSession reports -12. Unlike the
 // other wrappers, this one starts its worker thread directly in both modes rather than queuing it
 // with addFunction.
 int trpc_status = 0;
int trpc_use_backwards = 0;
if ((_server_handle != null && _server_handle.backwards))
{ trpc_use_backwards = 1; }
if(nbticket == null) // blocking call
{
    if(trpc_use_backwards != 0)
    {
        BridgePREVIEW br = new BridgePREVIEW();
        // The bridge runs on the caller's thread and receives the null ticket.
        trpc_status = br.openSession(_server_handle, _job_id, _handle, nbticket);
    }
    else
    {
        // run the call on a worker thread and wait for its result
        HarmonyNBTicket my_ticket = new HarmonyNBTicket();
        // trpc_use_backwards is 0 on this path, so the worker goes through
        // trpc_blocking_PREVIEW_openSession. The status it reports to my_ticket is read back
        // below.
        trpc_nonblocking_PREVIEW_openSession my_thread = new trpc_nonblocking_PREVIEW_openSession(this, _server_handle, _job_id, _handle, my_ticket, trpc_use_backwards);
        my_thread.start();
        my_ticket.block();
        my_ticket.cancel();
        double[] trpc_progress = new double[1];
        int[] trpc_work = new int[1];
        int[] trpc_result = new int[1];
        my_ticket.check_progress(trpc_progress, trpc_work, trpc_result);
        trpc_status = trpc_result[0];
    }
}
else  // non-blocking call
{
    // Returns 0 at once. The real status reaches the caller's ticket when the worker calls
    // finished.
    trpc_status = 0;
    nbticket.server_handle = _server_handle;
    // Create thread off to which work will be done:
    trpc_nonblocking_PREVIEW_openSession my_thread = new trpc_nonblocking_PREVIEW_openSession(this, _server_handle, _job_id, _handle,  nbticket, trpc_use_backwards);
    my_thread.start();
}
return(trpc_status);
}

// getPreview
public int trpc_blocking_PREVIEW_getPreview(HarmonySessionHandle _handle, int _recordNumber, byte[] _pathName, HarmonyNBTicket nbticket)
{
/*
 **	Client PREVIEW_getPreview:
 */
int trpc_output_length = 0;
// Sends PREVIEW_getPreview for one record number on the session's server handle and copies any
// returned path into _pathName. The request is always 9 bytes: pathName tag, record number, secure
// handle.
int trpc_input_length;
int trpc_output_index = 0;
boolean trpc_no_handle;
int trpc_status = 0;
byte[] trpc_input_buffer = null;
byte[] trpc_output_buffer = null;
int trpc_input_index = 0;
final int trpc_TAG_STRING = 16;
trpc_no_handle = false;
// _handle is dereferenced here, before any null check, so a null session handle throws. A null
// server handle is caught just below and gives -12.
HarmonyServerHandle trpc_server_handle = _handle.server_handle;
int trpc_client_major_version = 1;
int trpc_client_minor_version = 6;
final String trpc_api_fingerprint = "69a62e7d219c4b075ab54d5e9d3ee37c";

final String trpc_proc_fingerprint = "555acc1f5e9d068fc231de320af02d0f";

// This null test comes before the fingerprint lookup, so a session handle without a server handle
// returns -12 and leaves the cache untouched.
if (_handle.server_handle == null)
     return -12;
// Same caching scheme as the other procedures, in this procedure's own field. Once a lookup
// returns 0, every later getPreview through this instance returns -99 without sending.
if(this.trpc_blocking_PREVIEW_getPreview_fingerprint == -1)
{
    this.trpc_blocking_PREVIEW_getPreview_fingerprint = _handle.server_handle.trpc_client_fingerprint_lookup(trpc_api_fingerprint, trpc_proc_fingerprint);
}

if(this.trpc_blocking_PREVIEW_getPreview_fingerprint == 0)
{
    return -99;
}

if(this.trpc_blocking_PREVIEW_getPreview_fingerprint == -2)
{
    this.trpc_blocking_PREVIEW_getPreview_fingerprint = -1;
}

if (_handle.server_handle == null)
     return -12;
synchronized (trpc_server_handle.fish_state_mutex) {

long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

/*
 **	Determine size of buffer needed for input arguments.
 */
int trpc_version = _handle.server_handle.trpc_version;
int trpc_encrypt = _handle.server_handle.encrypt;
// Used only for the reply: it is handed to bufferToString with the version and encrypt flag when
// the path is decoded.
boolean trpc_zeroterm = _handle.server_handle.zero_terminator;
int trpc_total_length = 0;
// Two 4-byte integers plus one tag byte for the path, 4 + 4 + 1 = 9 bytes, whatever the arguments
// hold.
trpc_total_length += 4;
trpc_total_length += 4;
trpc_total_length += 1;
trpc_input_length = trpc_total_length;
/*
 **	Allocate buffer to hold the request.
 */
if(trpc_input_length > 0)
    trpc_input_buffer = new byte[trpc_input_length];
/*
 **	Serialize procedure arguments into the request
 */
if (_pathName == null )
{
  // _pathName only receives data, so the request carries just its presence tag, never its
  // contents.
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
}
// Integers follow the tag in reverse parameter order: record number at index 1, secure handle at
// index 5, ending at 9.
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _recordNumber, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _handle.secure_handle, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
/*
 **	At this point, we believe that we have filled the entire input_buffer.
 */
if(trpc_input_index != trpc_input_length)
{
  System.err.println("PREVIEW_getPreview: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
}
/*
 **	Send request and get reply.
 */
int[] trpc_status_vector = new int[1];
trpc_status_vector[0] = 0;
if(trpc_no_handle != false)
{
  trpc_status_vector[0] = -89;
  trpc_output_buffer = null;
}
// A missing socket is recorded as -88, which maps to -12, the same value returned for a missing
// server handle.
if (_handle.server_handle.m_socket == null)
{
  trpc_status_vector[0] = -88;
  trpc_output_buffer = null;
}
if(trpc_status_vector[0] == 0)
{
  // A cached 1 sends "match"; otherwise the full procedure fingerprint is sent.
  if(this.trpc_blocking_PREVIEW_getPreview_fingerprint == 1)
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_getPreview",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "match", nbticket);
  }
  else
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_getPreview",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "555acc1f5e9d068fc231de320af02d0f", nbticket);
  }
}
// With no reply and no transport error reported, the call is marked -1030, which later becomes
// -10.
if (trpc_output_buffer != null)
  trpc_output_length = trpc_output_buffer.length;
else
{
  if(trpc_status_vector[0] >= 0)
  {
    trpc_status_vector[0] = -1030;
  }
}
// map the transport error to the returned status
if (trpc_status_vector[0] < 0)
{
  // The negative status doubles as the output length so decoding is skipped. For example, -90
  // becomes -102, and -1027 becomes -103.
  trpc_output_length = trpc_status_vector[0];
  if (trpc_output_length == -2)
    trpc_status = -2;
  else if (trpc_output_length == -4)
    trpc_status = -99;
  else if (trpc_output_length == -90)
    trpc_status = -102;
  else if (trpc_output_length == -1027)
    trpc_status = -103;
  else if (trpc_output_length == -1030)
    trpc_status = -10;
  else if (trpc_output_length == -1035)
    trpc_status = -60;
  else if (trpc_output_length == -89)
    trpc_status = -41;
  else if (trpc_output_length == -88)
    trpc_status = -12;
  else if (trpc_output_length == -87)
    trpc_status = -24;
  else
    trpc_status = -100;
}
if (trpc_output_length >= 0)
{
  // After the 4-byte status comes one presence byte. When it is nonzero, bufferToString decodes
  // the path starting after it and stores in trpc_tmp_lint[0] how many reply bytes it consumed,
  // which advances the index for the final length check.
  trpc_status = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
  trpc_output_index += 4;
  if(trpc_output_buffer[trpc_output_index++] != 0)
    {
      int[] trpc_tmp_lint=new int[1];
      byte[] trpc_tmp_byte_array = EFRPCUtility.bufferToString(trpc_output_buffer, trpc_output_index, trpc_zeroterm, trpc_version, trpc_server_handle,trpc_tmp_lint, trpc_encrypt);
      // The decoded bytes go to the front of the caller's array, so _pathName must be non-null and
      // at least as long as the returned path or arraycopy throws. Any bytes beyond the copied
      // length keep their old values.
      System.arraycopy(trpc_tmp_byte_array, 0, _pathName, 0, trpc_tmp_byte_array.length);
      trpc_output_index += trpc_tmp_lint[0];
    }
/*
 **	At this point, we believe that we have read the entire output_buffer.
 */
if(trpc_output_index != trpc_output_length)
{
  System.err.println("PREVIEW_getPreview: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
  // -3 replaces the server's status whenever decoding did not end exactly at the reply's last
  // byte.
  trpc_status = -3;
}
}
}
return trpc_status;
}

/**
 * Cached lookup result for PREVIEW_getPreview, starting at -1.
 */
private int trpc_blocking_PREVIEW_getPreview_fingerprint = -1;

// trpc_nonblocking_PREVIEW_getPreview transient class

  public static class trpc_nonblocking_PREVIEW_getPreview extends Thread {
     /**
      * Worker for getPreview. pathName is the caller's own array, so a path decoded in run is
      * written straight into it.
      */
     HarmonySessionHandle handle;
     int recordNumber; byte[] pathName; int pathName_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_getPreview(HarmonyPREVIEW my_parent,HarmonySessionHandle handle, int recordNumber, byte[] pathName, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_getPreview_thread"));
         this_object = my_parent;
           pathName_is_null = 0;
         this.handle  =handle;  this.recordNumber  =recordNumber;  this.pathName  =pathName;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      /**
       * recordNumber is a primitive and needs no clearing.
       */
      public void free()
      {
 this.handle  =null; this.pathName  =null; this.nbticket =null;
      }

      /**
       * Dispatches to this_object's trpc_blocking_PREVIEW_getPreview, or to a new BridgePREVIEW in
       * backwards mode, then reports the status before free.
       */
      public void run()
      {
         int trpc_status = 0;
         if(trpc_use_backwards == 0)
         {
  trpc_status = this_object.trpc_blocking_PREVIEW_getPreview(this.handle , this.recordNumber , this.pathName , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            trpc_status = br.getPreview(this.handle , this.recordNumber , this.pathName , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished(trpc_status);
         this.free();
      }
   }

// getPreview
public int getPreview(HarmonySessionHandle _handle, int _recordNumber, byte[] _pathName, HarmonyNBTicket nbticket)  {
 // Needs a non-null _handle, which is read first. Its server handle's backwards flag chooses the
 // bridge. The blocking path starts the worker as a plain thread, while the non-blocking path
 // queues it with addFunction on the session's server handle, so that path also needs a non-null
 // server handle.
 int trpc_status = 0;
int trpc_use_backwards = 0;
if ((_handle.server_handle != null && _handle.server_handle.backwards))
{ trpc_use_backwards = 1; }
if(nbticket == null) // blocking call
{
    if(trpc_use_backwards != 0)
    {
        BridgePREVIEW br = new BridgePREVIEW();
        // The bridge runs on the caller's thread; the ticket passed is the null one.
        trpc_status = br.getPreview(_handle, _recordNumber, _pathName, nbticket);
    }
    else
    {
        // run the call on a worker thread and wait for its result
        HarmonyNBTicket my_ticket = new HarmonyNBTicket();
        // The worker thread fills _pathName and my_ticket; this thread waits and then reads the
        // status back.
        trpc_nonblocking_PREVIEW_getPreview my_thread = new trpc_nonblocking_PREVIEW_getPreview(this, _handle, _recordNumber, _pathName, my_ticket, trpc_use_backwards);
        my_thread.start();
        my_ticket.block();
        my_ticket.cancel();
        double[] trpc_progress = new double[1];
        int[] trpc_work = new int[1];
        int[] trpc_result = new int[1];
        my_ticket.check_progress(trpc_progress, trpc_work, trpc_result);
        trpc_status = trpc_result[0];
    }
}
else  // non-blocking call
{
    // Returns 0 before the worker runs. Both the status and the path arrive later, through the
    // caller's ticket and array.
    trpc_status = 0;
    nbticket.server_handle = _handle.server_handle;
    trpc_nonblocking_PREVIEW_getPreview my_thread = new trpc_nonblocking_PREVIEW_getPreview(this, _handle, _recordNumber, _pathName,  nbticket, trpc_use_backwards);
    _handle.server_handle.addFunction(my_thread);
}
return(trpc_status);
}

// getFileName
public int trpc_blocking_PREVIEW_getFileName(HarmonySessionHandle _handle, byte[] _pathName, HarmonyNBTicket nbticket)
{
/*
 **	Client PREVIEW_getFileName:
 */
int trpc_output_length = 0;
// Requests the session's file name. The request is the pathName tag and the secure handle, 1 + 4 =
// 5 bytes, and the reply is a status plus an optional path copied into _pathName.
int trpc_input_length;
int trpc_output_index = 0;
boolean trpc_no_handle;
int trpc_status = 0;
byte[] trpc_input_buffer = null;
byte[] trpc_output_buffer = null;
int trpc_input_index = 0;
final int trpc_TAG_STRING = 16;
trpc_no_handle = false;
// Read before any check, so _handle must be non-null.
HarmonyServerHandle trpc_server_handle = _handle.server_handle;
int trpc_client_major_version = 1;
int trpc_client_minor_version = 6;
final String trpc_api_fingerprint = "f5d721cb85a3c5e2f11001795c06be77";

final String trpc_proc_fingerprint = "ead135c133abcd7bace297c2b24f7052";

// The lookup is skipped for a missing server handle. The null test further down then returns -12,
// unless an earlier call already cached 0, in which case -99 comes first.
if(this.trpc_blocking_PREVIEW_getFileName_fingerprint == -1 && _handle != null && _handle.server_handle != null)
{
    this.trpc_blocking_PREVIEW_getFileName_fingerprint = _handle.server_handle.trpc_client_fingerprint_lookup(trpc_api_fingerprint, trpc_proc_fingerprint);
}

if(this.trpc_blocking_PREVIEW_getFileName_fingerprint == 0)
{
    return -99;
}

if(this.trpc_blocking_PREVIEW_getFileName_fingerprint == -2)
{
    this.trpc_blocking_PREVIEW_getFileName_fingerprint = -1;
}

if (_handle.server_handle == null)
     return -12;
synchronized (trpc_server_handle.fish_state_mutex) {

long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

/*
 **	Determine size of buffer needed for input arguments.
 */
int trpc_version = _handle.server_handle.trpc_version;
int trpc_encrypt = _handle.server_handle.encrypt;
boolean trpc_zeroterm = _handle.server_handle.zero_terminator;
int trpc_total_length = 0;
// Secure handle plus one tag byte: 5 bytes.
trpc_total_length += 4;
trpc_total_length += 1;
trpc_input_length = trpc_total_length;
/*
 **	Allocate buffer to hold the request.
 */
if(trpc_input_length > 0)
    trpc_input_buffer = new byte[trpc_input_length];
/*
 **	Serialize procedure arguments into the request
 */
if (_pathName == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
}
// The secure handle occupies indexes 1 to 4, the last four bytes of the request.
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _handle.secure_handle, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
/*
 **	At this point, we believe that we have filled the entire input_buffer.
 */
if(trpc_input_index != trpc_input_length)
{
  System.err.println("PREVIEW_getFileName: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
}
/*
 **	Send request and get reply.
 */
int[] trpc_status_vector = new int[1];
trpc_status_vector[0] = 0;
if(trpc_no_handle != false)
{
  trpc_status_vector[0] = -89;
  trpc_output_buffer = null;
}
if (_handle.server_handle.m_socket == null)
{
  trpc_status_vector[0] = -88;
  trpc_output_buffer = null;
}
if(trpc_status_vector[0] == 0)
{
  // A cached 1 sends "match"; any other value sends the full procedure fingerprint.
  if(this.trpc_blocking_PREVIEW_getFileName_fingerprint == 1)
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_getFileName",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "match", nbticket);
  }
  else
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_getFileName",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "ead135c133abcd7bace297c2b24f7052", nbticket);
  }
}
// With a null reply and no reported error, the status becomes -1030 and is then mapped to -10.
if (trpc_output_buffer != null)
  trpc_output_length = trpc_output_buffer.length;
else
{
  if(trpc_status_vector[0] >= 0)
  {
    trpc_status_vector[0] = -1030;
  }
}
// map the transport error to the returned status
if (trpc_status_vector[0] < 0)
{
  trpc_output_length = trpc_status_vector[0];
  if (trpc_output_length == -2)
    trpc_status = -2;
  else if (trpc_output_length == -4)
    trpc_status = -99;
  else if (trpc_output_length == -90)
    trpc_status = -102;
  else if (trpc_output_length == -1027)
    trpc_status = -103;
  else if (trpc_output_length == -1030)
    trpc_status = -10;
  else if (trpc_output_length == -1035)
    trpc_status = -60;
  else if (trpc_output_length == -89)
    trpc_status = -41;
  else if (trpc_output_length == -88)
    trpc_status = -12;
  else if (trpc_output_length == -87)
    trpc_status = -24;
  else
    trpc_status = -100;
}
if (trpc_output_length >= 0)
{
  // The status comes first; the path, if present, follows its presence byte and is measured by
  // bufferToString.
  trpc_status = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
  trpc_output_index += 4;
  if(trpc_output_buffer[trpc_output_index++] != 0)
    {
      int[] trpc_tmp_lint=new int[1];
      byte[] trpc_tmp_byte_array = EFRPCUtility.bufferToString(trpc_output_buffer, trpc_output_index, trpc_zeroterm, trpc_version, trpc_server_handle,trpc_tmp_lint, trpc_encrypt);
      // _pathName must be non-null and large enough for the returned bytes whenever the server
      // sends a path.
      System.arraycopy(trpc_tmp_byte_array, 0, _pathName, 0, trpc_tmp_byte_array.length);
      trpc_output_index += trpc_tmp_lint[0];
    }
/*
 **	At this point, we believe that we have read the entire output_buffer.
 */
if(trpc_output_index != trpc_output_length)
{
  System.err.println("PREVIEW_getFileName: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
  // A reply longer or shorter than what was decoded yields -3, whatever the server's status was.
  trpc_status = -3;
}
}
}
return trpc_status;
}

/**
 * Cached lookup result for PREVIEW_getFileName, starting at -1.
 */
private int trpc_blocking_PREVIEW_getFileName_fingerprint = -1;

// trpc_nonblocking_PREVIEW_getFileName transient class

  public static class trpc_nonblocking_PREVIEW_getFileName extends Thread {
     /**
      * Worker for getFileName, holding the caller's session handle, path array and ticket.
      */
     HarmonySessionHandle handle;
     byte[] pathName; int pathName_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_getFileName(HarmonyPREVIEW my_parent,HarmonySessionHandle handle, byte[] pathName, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_getFileName_thread"));
         this_object = my_parent;
           pathName_is_null = 0;
         this.handle  =handle;  this.pathName  =pathName;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      public void free()
      {
 this.handle  =null; this.pathName  =null; this.nbticket =null;
      }

      /**
       * Runs the direct exchange or the bridge, then passes the status to the ticket before free
       * drops the references.
       */
      public void run()
      {
         int trpc_status = 0;
         if(trpc_use_backwards == 0)
         {
  trpc_status = this_object.trpc_blocking_PREVIEW_getFileName(this.handle , this.pathName , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            trpc_status = br.getFileName(this.handle , this.pathName , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished(trpc_status);
         this.free();
      }
   }

// getFileName
public int getFileName(HarmonySessionHandle _handle, byte[] _pathName, HarmonyNBTicket nbticket)  {
 // _handle must be non-null. The backwards flag of its server handle picks the bridge. Blocking
 // mode starts a thread and waits; non-blocking mode queues the worker on the server handle and
 // returns 0.
 int trpc_status = 0;
int trpc_use_backwards = 0;
if ((_handle.server_handle != null && _handle.server_handle.backwards))
{ trpc_use_backwards = 1; }
if(nbticket == null) // blocking call
{
    if(trpc_use_backwards != 0)
    {
        BridgePREVIEW br = new BridgePREVIEW();
        // The bridge is called on the caller's thread with the null ticket.
        trpc_status = br.getFileName(_handle, _pathName, nbticket);
    }
    else
    {
        // run the call on a worker thread and wait for its result
        HarmonyNBTicket my_ticket = new HarmonyNBTicket();
        trpc_nonblocking_PREVIEW_getFileName my_thread = new trpc_nonblocking_PREVIEW_getFileName(this, _handle, _pathName, my_ticket, trpc_use_backwards);
        my_thread.start();
        my_ticket.block();
        my_ticket.cancel();
        double[] trpc_progress = new double[1];
        int[] trpc_work = new int[1];
        int[] trpc_result = new int[1];
        my_ticket.check_progress(trpc_progress, trpc_work, trpc_result);
        trpc_status = trpc_result[0];
    }
}
else  // non-blocking call
{
    trpc_status = 0;
    nbticket.server_handle = _handle.server_handle;
    trpc_nonblocking_PREVIEW_getFileName my_thread = new trpc_nonblocking_PREVIEW_getFileName(this, _handle, _pathName,  nbticket, trpc_use_backwards);
    // The worker is queued on the session's server handle rather than started here.
    _handle.server_handle.addFunction(my_thread);
}
return(trpc_status);
}

// closeSession
public int trpc_blocking_PREVIEW_closeSession(HarmonySessionHandle _handle, HarmonyNBTicket nbticket)
{
/*
 **	Client PREVIEW_closeSession:
 */
int trpc_output_length = 0;
// Ends the session on the server. The request is just the 4-byte secure handle, with no tag bytes
// since there are no object arguments, and the reply is just the 4-byte status. The session
// handle's own fields are left unchanged here.
int trpc_input_length;
int trpc_output_index = 0;
boolean trpc_no_handle;
int trpc_status = 0;
byte[] trpc_input_buffer = null;
byte[] trpc_output_buffer = null;
int trpc_input_index = 0;
trpc_no_handle = false;
// _handle is read at once and must be non-null.
HarmonyServerHandle trpc_server_handle = _handle.server_handle;
int trpc_client_major_version = 1;
int trpc_client_minor_version = 6;
final String trpc_api_fingerprint = "e0491fa96b4c0e678d8e931cccd550b8";

final String trpc_proc_fingerprint = "8c49c2408df3694e9e454cf4f1ac4337";

// The lookup is guarded against a null server handle, which is then reported as -12 below, unless
// 0 was already cached.
if(this.trpc_blocking_PREVIEW_closeSession_fingerprint == -1 && _handle != null && _handle.server_handle != null)
{
    this.trpc_blocking_PREVIEW_closeSession_fingerprint = _handle.server_handle.trpc_client_fingerprint_lookup(trpc_api_fingerprint, trpc_proc_fingerprint);
}

if(this.trpc_blocking_PREVIEW_closeSession_fingerprint == 0)
{
    return -99;
}

if(this.trpc_blocking_PREVIEW_closeSession_fingerprint == -2)
{
    this.trpc_blocking_PREVIEW_closeSession_fingerprint = -1;
}

if (_handle.server_handle == null)
     return -12;
synchronized (trpc_server_handle.fish_state_mutex) {

long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

/*
 **	Determine size of buffer needed for input arguments.
 */
int trpc_version = _handle.server_handle.trpc_version;
int trpc_encrypt = _handle.server_handle.encrypt;
int trpc_total_length = 0;
// One integer, so the request is exactly 4 bytes.
trpc_total_length += 4;
trpc_input_length = trpc_total_length;
/*
 **	Allocate buffer to hold the request.
 */
if(trpc_input_length > 0)
    trpc_input_buffer = new byte[trpc_input_length];
/*
 **	Serialize procedure arguments into the request
 */
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _handle.secure_handle, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
/*
 **	At this point, we believe that we have filled the entire input_buffer.
 */
if(trpc_input_index != trpc_input_length)
{
  System.err.println("PREVIEW_closeSession: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
}
/*
 **	Send request and get reply.
 */
int[] trpc_status_vector = new int[1];
trpc_status_vector[0] = 0;
if(trpc_no_handle != false)
{
  trpc_status_vector[0] = -89;
  trpc_output_buffer = null;
}
// A null socket gives -88 and then -12.
if (_handle.server_handle.m_socket == null)
{
  trpc_status_vector[0] = -88;
  trpc_output_buffer = null;
}
if(trpc_status_vector[0] == 0)
{
  if(this.trpc_blocking_PREVIEW_closeSession_fingerprint == 1)
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_closeSession",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "match", nbticket);
  }
  else
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_closeSession",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "8c49c2408df3694e9e454cf4f1ac4337", nbticket);
  }
}
// A null reply with no error reported is marked -1030 and mapped to -10.
if (trpc_output_buffer != null)
  trpc_output_length = trpc_output_buffer.length;
else
{
  if(trpc_status_vector[0] >= 0)
  {
    trpc_status_vector[0] = -1030;
  }
}
// map the transport error to the returned status
if (trpc_status_vector[0] < 0)
{
  // The negative status becomes the output length so the reply is not decoded. For example, -87
  // becomes -24, and -2 stays -2.
  trpc_output_length = trpc_status_vector[0];
  if (trpc_output_length == -2)
    trpc_status = -2;
  else if (trpc_output_length == -4)
    trpc_status = -99;
  else if (trpc_output_length == -90)
    trpc_status = -102;
  else if (trpc_output_length == -1027)
    trpc_status = -103;
  else if (trpc_output_length == -1030)
    trpc_status = -10;
  else if (trpc_output_length == -1035)
    trpc_status = -60;
  else if (trpc_output_length == -89)
    trpc_status = -41;
  else if (trpc_output_length == -88)
    trpc_status = -12;
  else if (trpc_output_length == -87)
    trpc_status = -24;
  else
    trpc_status = -100;
}
if (trpc_output_length >= 0)
{
  // Only the status is read, so a 4-byte reply passes the length check, while an 8-byte reply
  // would end in -3.
  trpc_status = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
  trpc_output_index += 4;
/*
 **	At this point, we believe that we have read the entire output_buffer.
 */
if(trpc_output_index != trpc_output_length)
{
  System.err.println("PREVIEW_closeSession: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
  trpc_status = -3;
}
}
}
// The result is -99, -12, a mapped transport status, the server's status, or -3.
return trpc_status;
}

/**
 * Cached lookup result for PREVIEW_closeSession, starting at -1.
 */
private int trpc_blocking_PREVIEW_closeSession_fingerprint = -1;

// trpc_nonblocking_PREVIEW_closeSession transient class

  public static class trpc_nonblocking_PREVIEW_closeSession extends Thread {
     /**
      * Worker for closeSession; it needs only the session handle and ticket.
      */
     HarmonySessionHandle handle;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_closeSession(HarmonyPREVIEW my_parent,HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_closeSession_thread"));
         this_object = my_parent;
         this.handle  =handle;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      /**
       * Releases the session handle and ticket after the status has been reported.
       */
      public void free()
      {
 this.handle  =null; this.nbticket =null;
      }

      /**
       * Direct exchange or bridge; the ticket is told the status before free clears it.
       */
      public void run()
      {
         int trpc_status = 0;
         if(trpc_use_backwards == 0)
         {
  trpc_status = this_object.trpc_blocking_PREVIEW_closeSession(this.handle , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            trpc_status = br.closeSession(this.handle , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished(trpc_status);
         this.free();
      }
   }

// closeSession
public int closeSession(HarmonySessionHandle _handle, HarmonyNBTicket nbticket)  {
 // _handle must be non-null. In backwards mode the bridge runs on the caller's thread; otherwise a
 // worker runs the exchange, started here when blocking or queued on the server handle when a
 // ticket is given.
 int trpc_status = 0;
int trpc_use_backwards = 0;
if ((_handle.server_handle != null && _handle.server_handle.backwards))
{ trpc_use_backwards = 1; }
if(nbticket == null) // blocking call
{
    if(trpc_use_backwards != 0)
    {
        BridgePREVIEW br = new BridgePREVIEW();
        // The bridge receives the null ticket and runs synchronously.
        trpc_status = br.closeSession(_handle, nbticket);
    }
    else
    {
        // run the call on a worker thread and wait for its result
        HarmonyNBTicket my_ticket = new HarmonyNBTicket();
        trpc_nonblocking_PREVIEW_closeSession my_thread = new trpc_nonblocking_PREVIEW_closeSession(this, _handle, my_ticket, trpc_use_backwards);
        my_thread.start();
        my_ticket.block();
        my_ticket.cancel();
        double[] trpc_progress = new double[1];
        int[] trpc_work = new int[1];
        int[] trpc_result = new int[1];
        my_ticket.check_progress(trpc_progress, trpc_work, trpc_result);
        trpc_status = trpc_result[0];
    }
}
else  // non-blocking call
{
    trpc_status = 0;
    nbticket.server_handle = _handle.server_handle;
    trpc_nonblocking_PREVIEW_closeSession my_thread = new trpc_nonblocking_PREVIEW_closeSession(this, _handle,  nbticket, trpc_use_backwards);
    // Returns 0 after queuing; the status arrives through the caller's ticket.
    _handle.server_handle.addFunction(my_thread);
}
return(trpc_status);
}

// cancel
public int trpc_blocking_PREVIEW_cancel(HarmonySessionHandle _handle, HarmonyNBTicket nbticket)
{
/*
 **	Client PREVIEW_cancel:
 */
int trpc_output_length = 0;
// Same request and reply shape as closeSession, with the secure handle out and a 4-byte status
// back, but sent as PREVIEW_cancel with its own fingerprints and cache field.
int trpc_input_length;
int trpc_output_index = 0;
boolean trpc_no_handle;
int trpc_status = 0;
byte[] trpc_input_buffer = null;
byte[] trpc_output_buffer = null;
int trpc_input_index = 0;
trpc_no_handle = false;
HarmonyServerHandle trpc_server_handle = _handle.server_handle;
int trpc_client_major_version = 1;
int trpc_client_minor_version = 6;
final String trpc_api_fingerprint = "5072585ee8a58ddbb13cea41dc9ba89b";

final String trpc_proc_fingerprint = "9e4e666ed816221301f270611503e329";

// The lookup is skipped when the handle or its server handle is null, and -12 follows, unless 0
// was cached earlier.
if(this.trpc_blocking_PREVIEW_cancel_fingerprint == -1 && _handle != null && _handle.server_handle != null)
{
    this.trpc_blocking_PREVIEW_cancel_fingerprint = _handle.server_handle.trpc_client_fingerprint_lookup(trpc_api_fingerprint, trpc_proc_fingerprint);
}

if(this.trpc_blocking_PREVIEW_cancel_fingerprint == 0)
{
    return -99;
}

if(this.trpc_blocking_PREVIEW_cancel_fingerprint == -2)
{
    this.trpc_blocking_PREVIEW_cancel_fingerprint = -1;
}

if (_handle.server_handle == null)
     return -12;
synchronized (trpc_server_handle.fish_state_mutex) {

long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

/*
 **	Determine size of buffer needed for input arguments.
 */
int trpc_version = _handle.server_handle.trpc_version;
int trpc_encrypt = _handle.server_handle.encrypt;
int trpc_total_length = 0;
// One 4-byte integer and no tags.
trpc_total_length += 4;
trpc_input_length = trpc_total_length;
/*
 **	Allocate buffer to hold the request.
 */
if(trpc_input_length > 0)
    trpc_input_buffer = new byte[trpc_input_length];
/*
 **	Serialize procedure arguments into the request
 */
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _handle.secure_handle, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
/*
 **	At this point, we believe that we have filled the entire input_buffer.
 */
if(trpc_input_index != trpc_input_length)
{
  System.err.println("PREVIEW_cancel: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
}
/*
 **	Send request and get reply.
 */
int[] trpc_status_vector = new int[1];
trpc_status_vector[0] = 0;
if(trpc_no_handle != false)
{
  trpc_status_vector[0] = -89;
  trpc_output_buffer = null;
}
if (_handle.server_handle.m_socket == null)
{
  trpc_status_vector[0] = -88;
  trpc_output_buffer = null;
}
if(trpc_status_vector[0] == 0)
{
  // "match" is sent only when this procedure's cached value is 1.
  if(this.trpc_blocking_PREVIEW_cancel_fingerprint == 1)
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_cancel",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "match", nbticket);
  }
  else
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_cancel",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "9e4e666ed816221301f270611503e329", nbticket);
  }
}
if (trpc_output_buffer != null)
  trpc_output_length = trpc_output_buffer.length;
else
{
  // No reply and no reported error is treated as -1030, later mapped to -10.
  if(trpc_status_vector[0] >= 0)
  {
    trpc_status_vector[0] = -1030;
  }
}
// map the transport error to the returned status
if (trpc_status_vector[0] < 0)
{
  trpc_output_length = trpc_status_vector[0];
  if (trpc_output_length == -2)
    trpc_status = -2;
  else if (trpc_output_length == -4)
    trpc_status = -99;
  else if (trpc_output_length == -90)
    trpc_status = -102;
  else if (trpc_output_length == -1027)
    trpc_status = -103;
  else if (trpc_output_length == -1030)
    trpc_status = -10;
  else if (trpc_output_length == -1035)
    trpc_status = -60;
  else if (trpc_output_length == -89)
    trpc_status = -41;
  else if (trpc_output_length == -88)
    trpc_status = -12;
  else if (trpc_output_length == -87)
    trpc_status = -24;
  else
    trpc_status = -100;
}
if (trpc_output_length >= 0)
{
  // Only a 4-byte status is expected; any extra or missing bytes make the result -3.
  trpc_status = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
  trpc_output_index += 4;
/*
 **	At this point, we believe that we have read the entire output_buffer.
 */
if(trpc_output_index != trpc_output_length)
{
  System.err.println("PREVIEW_cancel: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
  trpc_status = -3;
}
}
}
return trpc_status;
}

/**
 * Cached lookup result for PREVIEW_cancel, starting at -1.
 */
private int trpc_blocking_PREVIEW_cancel_fingerprint = -1;

// trpc_nonblocking_PREVIEW_cancel transient class

  public static class trpc_nonblocking_PREVIEW_cancel extends Thread {
     /**
      * Worker for cancel, carrying the session handle and ticket.
      */
     HarmonySessionHandle handle;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_cancel(HarmonyPREVIEW my_parent,HarmonySessionHandle handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_cancel_thread"));
         this_object = my_parent;
         this.handle  =handle;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      public void free()
      {
 this.handle  =null; this.nbticket =null;
      }

      /**
       * Runs trpc_blocking_PREVIEW_cancel or the bridge's cancel, then reports the status and
       * frees.
       */
      public void run()
      {
         int trpc_status = 0;
         if(trpc_use_backwards == 0)
         {
  trpc_status = this_object.trpc_blocking_PREVIEW_cancel(this.handle , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            trpc_status = br.cancel(this.handle , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished(trpc_status);
         this.free();
      }
   }

// cancel
public int cancel(HarmonySessionHandle _handle, HarmonyNBTicket nbticket)  {
 // _handle must be non-null. The session's server handle decides bridge or direct, and in
 // non-blocking mode also receives the queued worker.
 int trpc_status = 0;
int trpc_use_backwards = 0;
if ((_handle.server_handle != null && _handle.server_handle.backwards))
{ trpc_use_backwards = 1; }
if(nbticket == null) // blocking call
{
    if(trpc_use_backwards != 0)
    {
        BridgePREVIEW br = new BridgePREVIEW();
        trpc_status = br.cancel(_handle, nbticket);
    }
    else
    {
        // run the call on a worker thread and wait for its result
        HarmonyNBTicket my_ticket = new HarmonyNBTicket();
        trpc_nonblocking_PREVIEW_cancel my_thread = new trpc_nonblocking_PREVIEW_cancel(this, _handle, my_ticket, trpc_use_backwards);
        my_thread.start();
        my_ticket.block();
        my_ticket.cancel();
        double[] trpc_progress = new double[1];
        int[] trpc_work = new int[1];
        int[] trpc_result = new int[1];
        my_ticket.check_progress(trpc_progress, trpc_work, trpc_result);
        trpc_status = trpc_result[0];
    }
}
else  // non-blocking call
{
    trpc_status = 0;
    nbticket.server_handle = _handle.server_handle;
    trpc_nonblocking_PREVIEW_cancel my_thread = new trpc_nonblocking_PREVIEW_cancel(this, _handle,  nbticket, trpc_use_backwards);
    // Queued with addFunction; the return value is 0 regardless of the later outcome.
    _handle.server_handle.addFunction(my_thread);
}
return(trpc_status);
}

// getPreflightBinFile
public int trpc_blocking_PREVIEW_getPreflightBinFile(HarmonyServerHandle _server_handle, byte[] _job_ib, byte[] _pathName, HarmonyNBTicket nbticket)
{
/*
 **	Client PREVIEW_getPreflightBinFile:
 */
int trpc_output_length = 0;
// Works from a server handle and job identifier rather than a session. The request holds the
// pathName tag and then the job_ib string, and the reply gives a status plus an optional path
// copied into _pathName. For example, an 8-byte job_ib needs 1 + 9 + 1 = 11 request bytes.
int trpc_input_length;
int trpc_output_index = 0;
boolean trpc_no_handle;
int trpc_status = 0;
byte[] trpc_input_buffer = null;
byte[] trpc_output_buffer = null;
int trpc_input_index = 0;
final int trpc_TAG_STRING = 16;
trpc_no_handle = false;
HarmonyServerHandle trpc_server_handle = _server_handle;
int trpc_client_major_version = 1;
int trpc_client_minor_version = 6;
final String trpc_api_fingerprint = "3a5c2cb6b8c74d2263435984ad4d592c";

final String trpc_proc_fingerprint = "77c214630f13a3a1f8aaa9c3071a2026";

// The lookup is skipped for a null server handle, and -12 is returned below unless 0 was already
// cached.
if(this.trpc_blocking_PREVIEW_getPreflightBinFile_fingerprint == -1 && _server_handle != null)
{
    this.trpc_blocking_PREVIEW_getPreflightBinFile_fingerprint = _server_handle.trpc_client_fingerprint_lookup(trpc_api_fingerprint, trpc_proc_fingerprint);
}

if(this.trpc_blocking_PREVIEW_getPreflightBinFile_fingerprint == 0)
{
    return -99;
}

if(this.trpc_blocking_PREVIEW_getPreflightBinFile_fingerprint == -2)
{
    this.trpc_blocking_PREVIEW_getPreflightBinFile_fingerprint = -1;
}

if (_server_handle == null)
     return -12;
synchronized (trpc_server_handle.fish_state_mutex) {

long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

/*
 **	Determine size of buffer needed for input arguments.
 */
int trpc_version = _server_handle.trpc_version;
int trpc_encrypt = _server_handle.encrypt;
// Used only when decoding the returned path.
boolean trpc_zeroterm = _server_handle.zero_terminator;
int trpc_total_length = 0;
// job_ib
trpc_total_length += 1;
// The job_ib costs its tag plus its length and terminator; pathName adds only a tag.
if(_job_ib != null)
{
  trpc_total_length += (EFRPCUtility.bytestrlen(_job_ib) + 1);
}
// pathName
trpc_total_length += 1;
trpc_input_length = trpc_total_length;
/*
 **	Allocate buffer to hold the request.
 */
if(trpc_input_length > 0)
    trpc_input_buffer = new byte[trpc_input_length];
/*
 **	Serialize procedure arguments into the request
 */
if (_pathName == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
}
// Written after the pathName tag, in reverse parameter order, starting at index 1.
if (_job_ib == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
  {
    int trpc_slen = EFRPCUtility.bytestrlen(_job_ib);
    System.arraycopy(_job_ib, 0, trpc_input_buffer, trpc_input_index,
                     trpc_slen);
    // job_ib follows the job id rule: encrypted, terminator included, only from version 10 with
    // encrypt equal to 1.
    if((trpc_version >= 10) && (trpc_encrypt == 1))
    {
        trpc_input_buffer[trpc_input_index + trpc_slen] = 0;
        for(int trpc_loop = trpc_input_index;
                (trpc_loop < (trpc_input_index + trpc_slen + 1)); trpc_loop++)
        {
            trpc_input_buffer[trpc_loop] = EFRPCUtility.encryptByte(
                                                trpc_input_buffer[trpc_loop], trpc_server_handle);
        }
        trpc_input_index += (trpc_slen + 1);
    }
    else
    {
        trpc_input_index += trpc_slen;
        trpc_input_buffer[trpc_input_index++] = 0;
    }
  }
}
/*
 **	At this point, we believe that we have filled the entire input_buffer.
 */
if(trpc_input_index != trpc_input_length)
{
  System.err.println("PREVIEW_getPreflightBinFile: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
}
/*
 **	Send request and get reply.
 */
int[] trpc_status_vector = new int[1];
trpc_status_vector[0] = 0;
if(trpc_no_handle != false)
{
  trpc_status_vector[0] = -89;
  trpc_output_buffer = null;
}
if (_server_handle.m_socket == null)
{
  trpc_status_vector[0] = -88;
  trpc_output_buffer = null;
}
if(trpc_status_vector[0] == 0)
{
  // A cached 1 sends "match", otherwise the full procedure fingerprint.
  if(this.trpc_blocking_PREVIEW_getPreflightBinFile_fingerprint == 1)
  {
    trpc_output_buffer = _server_handle.m_socket.trpc_call("PREVIEW_getPreflightBinFile",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _server_handle.timeout,
          0, trpc_fish_counter, "match", nbticket);
  }
  else
  {
    trpc_output_buffer = _server_handle.m_socket.trpc_call("PREVIEW_getPreflightBinFile",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _server_handle.timeout,
          0, trpc_fish_counter, "77c214630f13a3a1f8aaa9c3071a2026", nbticket);
  }
}
if (trpc_output_buffer != null)
  trpc_output_length = trpc_output_buffer.length;
else
{
  // A null reply without a reported error becomes -1030, then -10.
  if(trpc_status_vector[0] >= 0)
  {
    trpc_status_vector[0] = -1030;
  }
}
// map the transport error to the returned status
if (trpc_status_vector[0] < 0)
{
  trpc_output_length = trpc_status_vector[0];
  if (trpc_output_length == -2)
    trpc_status = -2;
  else if (trpc_output_length == -4)
    trpc_status = -99;
  else if (trpc_output_length == -90)
    trpc_status = -102;
  else if (trpc_output_length == -1027)
    trpc_status = -103;
  else if (trpc_output_length == -1030)
    trpc_status = -10;
  else if (trpc_output_length == -1035)
    trpc_status = -60;
  else if (trpc_output_length == -89)
    trpc_status = -41;
  else if (trpc_output_length == -88)
    trpc_status = -12;
  else if (trpc_output_length == -87)
    trpc_status = -24;
  else
    trpc_status = -100;
}
if (trpc_output_length >= 0)
{
  trpc_status = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
  trpc_output_index += 4;
  // After the status, one presence byte says whether a path follows; bufferToString reports how
  // many bytes the path used.
  if(trpc_output_buffer[trpc_output_index++] != 0)
    {
      int[] trpc_tmp_lint=new int[1];
      byte[] trpc_tmp_byte_array = EFRPCUtility.bufferToString(trpc_output_buffer, trpc_output_index, trpc_zeroterm, trpc_version, trpc_server_handle,trpc_tmp_lint, trpc_encrypt);
      // _pathName must be non-null and large enough whenever a path is returned, or arraycopy
      // throws.
      System.arraycopy(trpc_tmp_byte_array, 0, _pathName, 0, trpc_tmp_byte_array.length);
      trpc_output_index += trpc_tmp_lint[0];
    }
/*
 **	At this point, we believe that we have read the entire output_buffer.
 */
if(trpc_output_index != trpc_output_length)
{
  System.err.println("PREVIEW_getPreflightBinFile: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
  // A decode that does not end at the reply's last byte forces -3.
  trpc_status = -3;
}
}
}
return trpc_status;
}

/**
 * Cached lookup result for PREVIEW_getPreflightBinFile, starting at -1.
 */
private int trpc_blocking_PREVIEW_getPreflightBinFile_fingerprint = -1;

// trpc_nonblocking_PREVIEW_getPreflightBinFile transient class

  public static class trpc_nonblocking_PREVIEW_getPreflightBinFile extends Thread {
      /**
       * Worker for getPreflightBinFile, holding the server handle, job_ib, the caller's path array
       * and the ticket.
       */
      HarmonyServerHandle server_handle; byte[] job_ib; int job_ib_is_null; byte[] pathName; int pathName_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_getPreflightBinFile(HarmonyPREVIEW my_parent,HarmonyServerHandle server_handle, byte[] job_ib, byte[] pathName, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_getPreflightBinFile_thread"));
         this_object = my_parent;
          job_ib_is_null = 0;
          pathName_is_null = 0;
         this.server_handle  =server_handle;  this.job_ib  =job_ib;  this.pathName  =pathName;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      public void free()
      {
 this.server_handle  =null; this.job_ib  =null; this.pathName  =null; this.nbticket =null;
      }

      /**
       * Direct exchange or bridge, then the status goes to the ticket before the references are
       * cleared.
       */
      public void run()
      {
         int trpc_status = 0;
         if(trpc_use_backwards == 0)
         {
  trpc_status = this_object.trpc_blocking_PREVIEW_getPreflightBinFile(this.server_handle , this.job_ib , this.pathName , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            trpc_status = br.getPreflightBinFile(this.server_handle , this.job_ib , this.pathName , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished(trpc_status);
         this.free();
      }
   }

// getPreflightBinFile
public int getPreflightBinFile(HarmonyServerHandle _server_handle, byte[] _job_ib, byte[] _pathName, HarmonyNBTicket nbticket)  {
 // A null server handle only disables the backwards test. The non-blocking path calls addFunction
 // on the server handle, so it needs one.
 int trpc_status = 0;
int trpc_use_backwards = 0;
if ((_server_handle != null && _server_handle.backwards))
{ trpc_use_backwards = 1; }
if(nbticket == null) // blocking call
{
    if(trpc_use_backwards != 0)
    {
        BridgePREVIEW br = new BridgePREVIEW();
        // The bridge runs on the caller's thread with the null ticket.
        trpc_status = br.getPreflightBinFile(_server_handle, _job_ib, _pathName, nbticket);
    }
    else
    {
        // run the call on a worker thread and wait for its result
        HarmonyNBTicket my_ticket = new HarmonyNBTicket();
        trpc_nonblocking_PREVIEW_getPreflightBinFile my_thread = new trpc_nonblocking_PREVIEW_getPreflightBinFile(this, _server_handle, _job_ib, _pathName, my_ticket, trpc_use_backwards);
        my_thread.start();
        my_ticket.block();
        my_ticket.cancel();
        double[] trpc_progress = new double[1];
        int[] trpc_work = new int[1];
        int[] trpc_result = new int[1];
        my_ticket.check_progress(trpc_progress, trpc_work, trpc_result);
        trpc_status = trpc_result[0];
    }
}
else  // non-blocking call
{
    trpc_status = 0;
    nbticket.server_handle = _server_handle;
    // The worker is queued on the server handle, and 0 is returned at once.
    _server_handle.addFunction(new trpc_nonblocking_PREVIEW_getPreflightBinFile(this, _server_handle, _job_ib, _pathName,  nbticket, trpc_use_backwards));
}
return(trpc_status);
}

// getPreview2
public int trpc_blocking_PREVIEW_getPreview2(HarmonySessionHandle _handle, int _rangeType, int _startNum, int _endNum, byte[] _pathName, HarmonyNBTicket nbticket)
{
/*
 **	Client PREVIEW_getPreview2:
 */
int trpc_output_length = 0;
// Requests previews for a numeric range. Three caller integers and the secure handle follow the
// pathName tag, 1 + 4 × 4 = 17 bytes, and the reply is a status plus an optional path.
int trpc_input_length;
int trpc_output_index = 0;
boolean trpc_no_handle;
int trpc_status = 0;
byte[] trpc_input_buffer = null;
byte[] trpc_output_buffer = null;
int trpc_input_index = 0;
final int trpc_TAG_STRING = 16;
trpc_no_handle = false;
HarmonyServerHandle trpc_server_handle = _handle.server_handle;
int trpc_client_major_version = 1;
int trpc_client_minor_version = 6;
final String trpc_api_fingerprint = "39b1f55fd61a13362e495930772a4a84";

final String trpc_proc_fingerprint = "d860a3b5e037873b63cf3ca680aeef73";

// The lookup runs only for a non-null handle and server handle; otherwise -12 follows unless 0 was
// cached.
if(this.trpc_blocking_PREVIEW_getPreview2_fingerprint == -1 && _handle != null && _handle.server_handle != null)
{
    this.trpc_blocking_PREVIEW_getPreview2_fingerprint = _handle.server_handle.trpc_client_fingerprint_lookup(trpc_api_fingerprint, trpc_proc_fingerprint);
}

if(this.trpc_blocking_PREVIEW_getPreview2_fingerprint == 0)
{
    return -99;
}

if(this.trpc_blocking_PREVIEW_getPreview2_fingerprint == -2)
{
    this.trpc_blocking_PREVIEW_getPreview2_fingerprint = -1;
}

if (_handle.server_handle == null)
     return -12;
synchronized (trpc_server_handle.fish_state_mutex) {

long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

/*
 **	Determine size of buffer needed for input arguments.
 */
int trpc_version = _handle.server_handle.trpc_version;
int trpc_encrypt = _handle.server_handle.encrypt;
boolean trpc_zeroterm = _handle.server_handle.zero_terminator;
// Four 4-byte integers and one tag byte make 17 bytes.
int trpc_total_length = 0;
trpc_total_length += 4;
trpc_total_length += 4;
trpc_total_length += 4;
trpc_total_length += 4;
trpc_total_length += 1;
trpc_input_length = trpc_total_length;
/*
 **	Allocate buffer to hold the request.
 */
if(trpc_input_length > 0)
    trpc_input_buffer = new byte[trpc_input_length];
/*
 **	Serialize procedure arguments into the request
 */
if (_pathName == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
}
// Written in reverse order (end, start, range type, then secure handle) at indexes 1, 5, 9 and 13.
// For example, range type 2, start 3 and end 7 go out as 7, 3, 2.
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _endNum, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _startNum, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _rangeType, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _handle.secure_handle, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
/*
 **	At this point, we believe that we have filled the entire input_buffer.
 */
if(trpc_input_index != trpc_input_length)
{
  System.err.println("PREVIEW_getPreview2: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
}
/*
 **	Send request and get reply.
 */
int[] trpc_status_vector = new int[1];
trpc_status_vector[0] = 0;
if(trpc_no_handle != false)
{
  trpc_status_vector[0] = -89;
  trpc_output_buffer = null;
}
if (_handle.server_handle.m_socket == null)
{
  trpc_status_vector[0] = -88;
  trpc_output_buffer = null;
}
if(trpc_status_vector[0] == 0)
{
  // A cached 1 sends "match"; any other value sends the full procedure fingerprint.
  if(this.trpc_blocking_PREVIEW_getPreview2_fingerprint == 1)
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_getPreview2",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "match", nbticket);
  }
  else
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_getPreview2",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "d860a3b5e037873b63cf3ca680aeef73", nbticket);
  }
}
if (trpc_output_buffer != null)
  trpc_output_length = trpc_output_buffer.length;
else
{
  // No reply and no reported error yields -1030, mapped to -10.
  if(trpc_status_vector[0] >= 0)
  {
    trpc_status_vector[0] = -1030;
  }
}
// map the transport error to the returned status
if (trpc_status_vector[0] < 0)
{
  trpc_output_length = trpc_status_vector[0];
  if (trpc_output_length == -2)
    trpc_status = -2;
  else if (trpc_output_length == -4)
    trpc_status = -99;
  else if (trpc_output_length == -90)
    trpc_status = -102;
  else if (trpc_output_length == -1027)
    trpc_status = -103;
  else if (trpc_output_length == -1030)
    trpc_status = -10;
  else if (trpc_output_length == -1035)
    trpc_status = -60;
  else if (trpc_output_length == -89)
    trpc_status = -41;
  else if (trpc_output_length == -88)
    trpc_status = -12;
  else if (trpc_output_length == -87)
    trpc_status = -24;
  else
    trpc_status = -100;
}
if (trpc_output_length >= 0)
{
  trpc_status = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
  trpc_output_index += 4;
  // A nonzero presence byte after the status means a path follows and is decoded by
  // bufferToString.
  if(trpc_output_buffer[trpc_output_index++] != 0)
    {
      int[] trpc_tmp_lint=new int[1];
      byte[] trpc_tmp_byte_array = EFRPCUtility.bufferToString(trpc_output_buffer, trpc_output_index, trpc_zeroterm, trpc_version, trpc_server_handle,trpc_tmp_lint, trpc_encrypt);
      // _pathName must be non-null and big enough for the path the server returns.
      System.arraycopy(trpc_tmp_byte_array, 0, _pathName, 0, trpc_tmp_byte_array.length);
      trpc_output_index += trpc_tmp_lint[0];
    }
/*
 **	At this point, we believe that we have read the entire output_buffer.
 */
if(trpc_output_index != trpc_output_length)
{
  System.err.println("PREVIEW_getPreview2: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
  trpc_status = -3;
}
}
}
return trpc_status;
}

/**
 * Cached lookup result for PREVIEW_getPreview2, starting at -1.
 */
private int trpc_blocking_PREVIEW_getPreview2_fingerprint = -1;

// trpc_nonblocking_PREVIEW_getPreview2 transient class

  public static class trpc_nonblocking_PREVIEW_getPreview2 extends Thread {
     HarmonySessionHandle handle;
     /**
      * The three range integers are copied into the worker; pathName stays the caller's array.
      */
     int rangeType; int startNum; int endNum; byte[] pathName; int pathName_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_getPreview2(HarmonyPREVIEW my_parent,HarmonySessionHandle handle, int rangeType, int startNum, int endNum, byte[] pathName, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_getPreview2_thread"));
         this_object = my_parent;
           pathName_is_null = 0;
         this.handle  =handle;  this.rangeType  =rangeType;  this.startNum  =startNum;  this.endNum  =endNum;  this.pathName  =pathName;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      public void free()
      {
 this.handle  =null; this.pathName  =null; this.nbticket =null;
      }

      /**
       * Runs trpc_blocking_PREVIEW_getPreview2 or the bridge with all four values, then reports
       * and frees.
       */
      public void run()
      {
         int trpc_status = 0;
         if(trpc_use_backwards == 0)
         {
  trpc_status = this_object.trpc_blocking_PREVIEW_getPreview2(this.handle , this.rangeType , this.startNum , this.endNum , this.pathName , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            trpc_status = br.getPreview2(this.handle , this.rangeType , this.startNum , this.endNum , this.pathName , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished(trpc_status);
         this.free();
      }
   }

// getPreview2
public int getPreview2(HarmonySessionHandle _handle, int _rangeType, int _startNum, int _endNum, byte[] _pathName, HarmonyNBTicket nbticket)  {
 // _handle must be non-null. In backwards mode the bridge is used; otherwise a worker is started
 // and awaited, or queued on the server handle when a ticket is given.
 int trpc_status = 0;
int trpc_use_backwards = 0;
if ((_handle.server_handle != null && _handle.server_handle.backwards))
{ trpc_use_backwards = 1; }
if(nbticket == null) // blocking call
{
    if(trpc_use_backwards != 0)
    {
        BridgePREVIEW br = new BridgePREVIEW();
        trpc_status = br.getPreview2(_handle, _rangeType, _startNum, _endNum, _pathName, nbticket);
    }
    else
    {
        // run the call on a worker thread and wait for its result
        HarmonyNBTicket my_ticket = new HarmonyNBTicket();
        trpc_nonblocking_PREVIEW_getPreview2 my_thread = new trpc_nonblocking_PREVIEW_getPreview2(this, _handle, _rangeType, _startNum, _endNum, _pathName, my_ticket, trpc_use_backwards);
        my_thread.start();
        my_ticket.block();
        my_ticket.cancel();
        double[] trpc_progress = new double[1];
        int[] trpc_work = new int[1];
        int[] trpc_result = new int[1];
        my_ticket.check_progress(trpc_progress, trpc_work, trpc_result);
        trpc_status = trpc_result[0];
    }
}
else  // non-blocking call
{
    trpc_status = 0;
    nbticket.server_handle = _handle.server_handle;
    // The worker is queued on the session's server handle, and the method returns 0 at once.
    trpc_nonblocking_PREVIEW_getPreview2 my_thread = new trpc_nonblocking_PREVIEW_getPreview2(this, _handle, _rangeType, _startNum, _endNum, _pathName,  nbticket, trpc_use_backwards);
    _handle.server_handle.addFunction(my_thread);
}
return(trpc_status);
}

// getPreview3
public int trpc_blocking_PREVIEW_getPreview3(HarmonySessionHandle _handle, int _rangeType, byte[] _range, byte[] _pathName, HarmonyNBTicket nbticket)
{
/*
 **	Client PREVIEW_getPreview3:
 */
int trpc_output_length = 0;
// Like getPreview2, but the range is a string. The request holds the pathName tag, the range tag
// and string, the range type and the secure handle.
int trpc_input_length;
int trpc_output_index = 0;
boolean trpc_no_handle;
int trpc_status = 0;
byte[] trpc_input_buffer = null;
byte[] trpc_output_buffer = null;
int trpc_input_index = 0;
final int trpc_TAG_STRING = 16;
trpc_no_handle = false;
HarmonyServerHandle trpc_server_handle = _handle.server_handle;
int trpc_client_major_version = 1;
int trpc_client_minor_version = 6;
final String trpc_api_fingerprint = "ebb3a9d7919483c388e654b41db8f758";

final String trpc_proc_fingerprint = "65c28044ef10f60f32c328ccd437ce87";

// The lookup is guarded against a null handle or server handle, which then yields -12 unless 0 was
// cached.
if(this.trpc_blocking_PREVIEW_getPreview3_fingerprint == -1 && _handle != null && _handle.server_handle != null)
{
    this.trpc_blocking_PREVIEW_getPreview3_fingerprint = _handle.server_handle.trpc_client_fingerprint_lookup(trpc_api_fingerprint, trpc_proc_fingerprint);
}

if(this.trpc_blocking_PREVIEW_getPreview3_fingerprint == 0)
{
    return -99;
}

if(this.trpc_blocking_PREVIEW_getPreview3_fingerprint == -2)
{
    this.trpc_blocking_PREVIEW_getPreview3_fingerprint = -1;
}

if (_handle.server_handle == null)
     return -12;
synchronized (trpc_server_handle.fish_state_mutex) {

long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

/*
 **	Determine size of buffer needed for input arguments.
 */
int trpc_version = _handle.server_handle.trpc_version;
int trpc_encrypt = _handle.server_handle.encrypt;
boolean trpc_zeroterm = _handle.server_handle.zero_terminator;
int trpc_total_length = 0;
trpc_total_length += 4;
trpc_total_length += 4;
trpc_total_length += 1;
// With a 3-byte range string the size is 4 + 4 + 1 + (3 + 1) + 1 = 14 bytes; a null range adds
// only its tag, giving 10.
if(_range != null)
{
  trpc_total_length += (EFRPCUtility.bytestrlen(_range) + 1);
}
trpc_total_length += 1;
trpc_input_length = trpc_total_length;
/*
 **	Allocate buffer to hold the request.
 */
if(trpc_input_length > 0)
    trpc_input_buffer = new byte[trpc_input_length];
/*
 **	Serialize procedure arguments into the request
 */
if (_pathName == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
}
if (_range == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
  {
    int trpc_slen = EFRPCUtility.bytestrlen(_range);
    System.arraycopy(_range, 0, trpc_input_buffer, trpc_input_index,
                     trpc_slen);
    // The range string is encrypted, terminator included, only from version 10 with encrypt equal
    // to 1.
    if((trpc_version >= 10) && (trpc_encrypt == 1))
    {
        trpc_input_buffer[trpc_input_index + trpc_slen] = 0;
        for(int trpc_loop = trpc_input_index;
                (trpc_loop < (trpc_input_index + trpc_slen + 1)); trpc_loop++)
        {
            trpc_input_buffer[trpc_loop] = EFRPCUtility.encryptByte(
                                                trpc_input_buffer[trpc_loop], trpc_server_handle);
        }
        trpc_input_index += (trpc_slen + 1);
    }
    else
    {
        trpc_input_index += trpc_slen;
        trpc_input_buffer[trpc_input_index++] = 0;
    }
  }
}
// The integers come after the string, so their offsets depend on its length. With a 3-byte range,
// the range type starts at index 6 and the secure handle at 10, ending at 14.
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _rangeType, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _handle.secure_handle, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
/*
 **	At this point, we believe that we have filled the entire input_buffer.
 */
if(trpc_input_index != trpc_input_length)
{
  System.err.println("PREVIEW_getPreview3: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
}
/*
 **	Send request and get reply.
 */
int[] trpc_status_vector = new int[1];
trpc_status_vector[0] = 0;
if(trpc_no_handle != false)
{
  trpc_status_vector[0] = -89;
  trpc_output_buffer = null;
}
if (_handle.server_handle.m_socket == null)
{
  trpc_status_vector[0] = -88;
  trpc_output_buffer = null;
}
if(trpc_status_vector[0] == 0)
{
  // "match" is sent only when this procedure's cached value is exactly 1.
  if(this.trpc_blocking_PREVIEW_getPreview3_fingerprint == 1)
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_getPreview3",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "match", nbticket);
  }
  else
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_getPreview3",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "65c28044ef10f60f32c328ccd437ce87", nbticket);
  }
}
if (trpc_output_buffer != null)
  trpc_output_length = trpc_output_buffer.length;
else
{
  if(trpc_status_vector[0] >= 0)
  {
    trpc_status_vector[0] = -1030;
  }
}
// map the transport error to the returned status
if (trpc_status_vector[0] < 0)
{
  trpc_output_length = trpc_status_vector[0];
  if (trpc_output_length == -2)
    trpc_status = -2;
  else if (trpc_output_length == -4)
    trpc_status = -99;
  else if (trpc_output_length == -90)
    trpc_status = -102;
  else if (trpc_output_length == -1027)
    trpc_status = -103;
  else if (trpc_output_length == -1030)
    trpc_status = -10;
  else if (trpc_output_length == -1035)
    trpc_status = -60;
  else if (trpc_output_length == -89)
    trpc_status = -41;
  else if (trpc_output_length == -88)
    trpc_status = -12;
  else if (trpc_output_length == -87)
    trpc_status = -24;
  else
    trpc_status = -100;
}
if (trpc_output_length >= 0)
{
  trpc_status = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
  trpc_output_index += 4;
  // The presence byte after the status decides whether a path is decoded.
  if(trpc_output_buffer[trpc_output_index++] != 0)
    {
      int[] trpc_tmp_lint=new int[1];
      byte[] trpc_tmp_byte_array = EFRPCUtility.bufferToString(trpc_output_buffer, trpc_output_index, trpc_zeroterm, trpc_version, trpc_server_handle,trpc_tmp_lint, trpc_encrypt);
      // _pathName must be non-null and at least as long as the returned path.
      System.arraycopy(trpc_tmp_byte_array, 0, _pathName, 0, trpc_tmp_byte_array.length);
      trpc_output_index += trpc_tmp_lint[0];
    }
/*
 **	At this point, we believe that we have read the entire output_buffer.
 */
if(trpc_output_index != trpc_output_length)
{
  System.err.println("PREVIEW_getPreview3: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
  trpc_status = -3;
}
}
}
return trpc_status;
}

/**
 * Cached lookup result for PREVIEW_getPreview3, starting at -1.
 */
private int trpc_blocking_PREVIEW_getPreview3_fingerprint = -1;

// trpc_nonblocking_PREVIEW_getPreview3 transient class

  public static class trpc_nonblocking_PREVIEW_getPreview3 extends Thread {
     HarmonySessionHandle handle;
     /**
      * The range string and path array are the caller's own arrays, passed on unchanged to run.
      */
     int rangeType; byte[] range; int range_is_null; byte[] pathName; int pathName_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_getPreview3(HarmonyPREVIEW my_parent,HarmonySessionHandle handle, int rangeType, byte[] range, byte[] pathName, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_getPreview3_thread"));
         this_object = my_parent;
          range_is_null = 0;
          pathName_is_null = 0;
         this.handle  =handle;  this.rangeType  =rangeType;  this.range  =range;  this.pathName  =pathName;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      public void free()
      {
 this.handle  =null; this.range  =null; this.pathName  =null; this.nbticket =null;
      }

      /**
       * Direct exchange or bridge; the status reaches the ticket before free.
       */
      public void run()
      {
         int trpc_status = 0;
         if(trpc_use_backwards == 0)
         {
  trpc_status = this_object.trpc_blocking_PREVIEW_getPreview3(this.handle , this.rangeType , this.range , this.pathName , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            trpc_status = br.getPreview3(this.handle , this.rangeType , this.range , this.pathName , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished(trpc_status);
         this.free();
      }
   }

// getPreview3
public int getPreview3(HarmonySessionHandle _handle, int _rangeType, byte[] _range, byte[] _pathName, HarmonyNBTicket nbticket)  {
 // _handle must be non-null. Blocking calls start a worker and wait; non-blocking calls queue it
 // on the server handle and return 0.
 int trpc_status = 0;
int trpc_use_backwards = 0;
if ((_handle.server_handle != null && _handle.server_handle.backwards))
{ trpc_use_backwards = 1; }
if(nbticket == null) // blocking call
{
    if(trpc_use_backwards != 0)
    {
        BridgePREVIEW br = new BridgePREVIEW();
        trpc_status = br.getPreview3(_handle, _rangeType, _range, _pathName, nbticket);
    }
    else
    {
        // run the call on a worker thread and wait for its result
        HarmonyNBTicket my_ticket = new HarmonyNBTicket();
        trpc_nonblocking_PREVIEW_getPreview3 my_thread = new trpc_nonblocking_PREVIEW_getPreview3(this, _handle, _rangeType, _range, _pathName, my_ticket, trpc_use_backwards);
        my_thread.start();
        my_ticket.block();
        my_ticket.cancel();
        double[] trpc_progress = new double[1];
        int[] trpc_work = new int[1];
        int[] trpc_result = new int[1];
        my_ticket.check_progress(trpc_progress, trpc_work, trpc_result);
        trpc_status = trpc_result[0];
    }
}
else  // non-blocking call
{
    trpc_status = 0;
    nbticket.server_handle = _handle.server_handle;
    // Queued with addFunction on the session's server handle.
    trpc_nonblocking_PREVIEW_getPreview3 my_thread = new trpc_nonblocking_PREVIEW_getPreview3(this, _handle, _rangeType, _range, _pathName,  nbticket, trpc_use_backwards);
    _handle.server_handle.addFunction(my_thread);
}
return(trpc_status);
}

// getPreview4
public int trpc_blocking_PREVIEW_getPreview4(HarmonySessionHandle _handle, int _rangeType, byte[] _range, byte[] _pathName, int[] _numPages, HarmonyNBTicket nbticket)
{
/*
 **	Client PREVIEW_getPreview4:
 */
int trpc_output_length = 0;
// Extends getPreview3 with an optional page count. The request gains a numPages tag in front, and
// the reply carries the status, then the page count, then the path.
int trpc_input_length;
int trpc_output_index = 0;
boolean trpc_no_handle;
int trpc_status = 0;
byte[] trpc_input_buffer = null;
byte[] trpc_output_buffer = null;
int trpc_input_index = 0;
final int trpc_TAG_STRING = 16;
trpc_no_handle = false;
HarmonyServerHandle trpc_server_handle = _handle.server_handle;
int trpc_client_major_version = 1;
int trpc_client_minor_version = 6;
final String trpc_api_fingerprint = "8570f7f2dfcee9f7dfb7bcec2f18f388";

final String trpc_proc_fingerprint = "09e87a0fe0d1f0bfa26d5045dc411e86";

if(this.trpc_blocking_PREVIEW_getPreview4_fingerprint == -1 && _handle != null && _handle.server_handle != null)
{
    this.trpc_blocking_PREVIEW_getPreview4_fingerprint = _handle.server_handle.trpc_client_fingerprint_lookup(trpc_api_fingerprint, trpc_proc_fingerprint);
}

if(this.trpc_blocking_PREVIEW_getPreview4_fingerprint == 0)
{
    return -99;
}

if(this.trpc_blocking_PREVIEW_getPreview4_fingerprint == -2)
{
    this.trpc_blocking_PREVIEW_getPreview4_fingerprint = -1;
}

if (_handle.server_handle == null)
     return -12;
synchronized (trpc_server_handle.fish_state_mutex) {

long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

/*
 **	Determine size of buffer needed for input arguments.
 */
int trpc_version = _handle.server_handle.trpc_version;
int trpc_encrypt = _handle.server_handle.encrypt;
boolean trpc_zeroterm = _handle.server_handle.zero_terminator;
int trpc_total_length = 0;
trpc_total_length += 4;
trpc_total_length += 4;
trpc_total_length += 1;
if(_range != null)
{
  trpc_total_length += (EFRPCUtility.bytestrlen(_range) + 1);
}
trpc_total_length += 1;
// The extra tag byte for numPages makes a 3-byte range give 15 bytes.
trpc_total_length += 1;
trpc_input_length = trpc_total_length;
/*
 **	Allocate buffer to hold the request.
 */
if(trpc_input_length > 0)
    trpc_input_buffer = new byte[trpc_input_length];
/*
 **	Serialize procedure arguments into the request
 */
if (_numPages == null )
{
  // numPages gets the same tag value 16 as a string even though it is an int array; only its
  // presence is sent.
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
}
if (_pathName == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
}
if (_range == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
  {
    int trpc_slen = EFRPCUtility.bytestrlen(_range);
    System.arraycopy(_range, 0, trpc_input_buffer, trpc_input_index,
                     trpc_slen);
    if((trpc_version >= 10) && (trpc_encrypt == 1))
    {
        trpc_input_buffer[trpc_input_index + trpc_slen] = 0;
        for(int trpc_loop = trpc_input_index;
                (trpc_loop < (trpc_input_index + trpc_slen + 1)); trpc_loop++)
        {
            trpc_input_buffer[trpc_loop] = EFRPCUtility.encryptByte(
                                                trpc_input_buffer[trpc_loop], trpc_server_handle);
        }
        trpc_input_index += (trpc_slen + 1);
    }
    else
    {
        trpc_input_index += trpc_slen;
        trpc_input_buffer[trpc_input_index++] = 0;
    }
  }
}
// With a 3-byte range the offsets shift by one: the range type is at index 7 and the secure handle
// at 11, ending at 15.
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _rangeType, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, _handle.secure_handle, trpc_version, trpc_server_handle, trpc_encrypt);
trpc_input_index += 4;
/*
 **	At this point, we believe that we have filled the entire input_buffer.
 */
if(trpc_input_index != trpc_input_length)
{
  System.err.println("PREVIEW_getPreview4: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
}
/*
 **	Send request and get reply.
 */
int[] trpc_status_vector = new int[1];
trpc_status_vector[0] = 0;
if(trpc_no_handle != false)
{
  trpc_status_vector[0] = -89;
  trpc_output_buffer = null;
}
if (_handle.server_handle.m_socket == null)
{
  trpc_status_vector[0] = -88;
  trpc_output_buffer = null;
}
if(trpc_status_vector[0] == 0)
{
  // A cached 1 sends "match"; otherwise the full procedure fingerprint is sent.
  if(this.trpc_blocking_PREVIEW_getPreview4_fingerprint == 1)
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_getPreview4",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "match", nbticket);
  }
  else
  {
    trpc_output_buffer = _handle.server_handle.m_socket.trpc_call("PREVIEW_getPreview4",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _handle.server_handle.timeout,
          0, trpc_fish_counter, "09e87a0fe0d1f0bfa26d5045dc411e86", nbticket);
  }
}
if (trpc_output_buffer != null)
  trpc_output_length = trpc_output_buffer.length;
else
{
  if(trpc_status_vector[0] >= 0)
  {
    trpc_status_vector[0] = -1030;
  }
}
// map the transport error to the returned status
if (trpc_status_vector[0] < 0)
{
  trpc_output_length = trpc_status_vector[0];
  if (trpc_output_length == -2)
    trpc_status = -2;
  else if (trpc_output_length == -4)
    trpc_status = -99;
  else if (trpc_output_length == -90)
    trpc_status = -102;
  else if (trpc_output_length == -1027)
    trpc_status = -103;
  else if (trpc_output_length == -1030)
    trpc_status = -10;
  else if (trpc_output_length == -1035)
    trpc_status = -60;
  else if (trpc_output_length == -89)
    trpc_status = -41;
  else if (trpc_output_length == -88)
    trpc_status = -12;
  else if (trpc_output_length == -87)
    trpc_status = -24;
  else
    trpc_status = -100;
}
if (trpc_output_length >= 0)
{
  trpc_status = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
  trpc_output_index += 4;
  // The page count sits between the status and the path, so it has to be consumed even when not
  // stored; otherwise the path's presence byte would be read from the wrong offset. For example,
  // status 4 + count 5 puts the path's presence byte at index 9.
  if(_numPages != null)
  {
  if(trpc_output_buffer[trpc_output_index++] != 0)
    {
      // Only the first slot of _numPages is written.
      _numPages[0] = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
      trpc_output_index += 4;
    }
  }
  else
  {
   // skip the page count the caller did not ask for
   if(trpc_output_buffer[trpc_output_index++] != 0)
   trpc_output_index += 4;
  }
  // The path follows the page count and is decoded only when its presence byte is nonzero.
  if(trpc_output_buffer[trpc_output_index++] != 0)
    {
      int[] trpc_tmp_lint=new int[1];
      byte[] trpc_tmp_byte_array = EFRPCUtility.bufferToString(trpc_output_buffer, trpc_output_index, trpc_zeroterm, trpc_version, trpc_server_handle,trpc_tmp_lint, trpc_encrypt);
      // _pathName must be non-null and large enough whenever a path is returned.
      System.arraycopy(trpc_tmp_byte_array, 0, _pathName, 0, trpc_tmp_byte_array.length);
      trpc_output_index += trpc_tmp_lint[0];
    }
/*
 **	At this point, we believe that we have read the entire output_buffer.
 */
if(trpc_output_index != trpc_output_length)
{
  System.err.println("PREVIEW_getPreview4: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
  // A decode that stops short of, or runs past, the reply length forces -3.
  trpc_status = -3;
}
}
}
return trpc_status;
}

/**
 * Cached lookup result for PREVIEW_getPreview4, starting at -1.
 */
private int trpc_blocking_PREVIEW_getPreview4_fingerprint = -1;

// trpc_nonblocking_PREVIEW_getPreview4 transient class

  public static class trpc_nonblocking_PREVIEW_getPreview4 extends Thread {
     HarmonySessionHandle handle;
     /**
      * numPages and pathName are the caller's arrays, so run's results land straight in them.
      */
     int rangeType; byte[] range; int range_is_null; byte[] pathName; int pathName_is_null; int[] numPages; int numPages_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_getPreview4(HarmonyPREVIEW my_parent,HarmonySessionHandle handle, int rangeType, byte[] range, byte[] pathName, int[] numPages, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_getPreview4_thread"));
         this_object = my_parent;
          range_is_null = 0;
          pathName_is_null = 0;
          numPages_is_null = 0;
         this.handle  =handle;  this.rangeType  =rangeType;  this.range  =range;  this.pathName  =pathName;  this.numPages  =numPages;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      public void free()
      {
 this.handle  =null; this.range  =null; this.pathName  =null; this.nbticket =null;
      }

      /**
       * Runs trpc_blocking_PREVIEW_getPreview4 or the bridge's getPreview4, then reports the
       * status and frees.
       */
      public void run()
      {
         int trpc_status = 0;
         if(trpc_use_backwards == 0)
         {
  trpc_status = this_object.trpc_blocking_PREVIEW_getPreview4(this.handle , this.rangeType , this.range , this.pathName , this.numPages , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            trpc_status = br.getPreview4(this.handle , this.rangeType , this.range , this.pathName , this.numPages , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished(trpc_status);
         this.free();
      }
   }

// getPreview4
public int getPreview4(HarmonySessionHandle _handle, int _rangeType, byte[] _range, byte[] _pathName, int[] _numPages, HarmonyNBTicket nbticket)  {
 // _handle must be non-null. The bridge is used in backwards mode; otherwise a worker is started
 // and awaited, or queued on the server handle with the caller's ticket.
 int trpc_status = 0;
int trpc_use_backwards = 0;
if ((_handle.server_handle != null && _handle.server_handle.backwards))
{ trpc_use_backwards = 1; }
if(nbticket == null) // blocking call
{
    if(trpc_use_backwards != 0)
    {
        BridgePREVIEW br = new BridgePREVIEW();
        trpc_status = br.getPreview4(_handle, _rangeType, _range, _pathName, _numPages, nbticket);
    }
    else
    {
        // run the call on a worker thread and wait for its result
        HarmonyNBTicket my_ticket = new HarmonyNBTicket();
        // The worker fills _numPages and _pathName on its thread while this thread waits on
        // my_ticket.
        trpc_nonblocking_PREVIEW_getPreview4 my_thread = new trpc_nonblocking_PREVIEW_getPreview4(this, _handle, _rangeType, _range, _pathName, _numPages, my_ticket, trpc_use_backwards);
        my_thread.start();
        my_ticket.block();
        my_ticket.cancel();
        double[] trpc_progress = new double[1];
        int[] trpc_work = new int[1];
        int[] trpc_result = new int[1];
        my_ticket.check_progress(trpc_progress, trpc_work, trpc_result);
        trpc_status = trpc_result[0];
    }
}
else  // non-blocking call
{
    trpc_status = 0;
    nbticket.server_handle = _handle.server_handle;
    trpc_nonblocking_PREVIEW_getPreview4 my_thread = new trpc_nonblocking_PREVIEW_getPreview4(this, _handle, _rangeType, _range, _pathName, _numPages,  nbticket, trpc_use_backwards);
    _handle.server_handle.addFunction(my_thread);
}
return(trpc_status);
}

// handlePreflightInfoMismatch
public int trpc_blocking_PREVIEW_handlePreflightInfoMismatch(HarmonyServerHandle _server_handle, byte[] _job_ib, byte[] _reservedInStr, byte[] _reservedOutStr, HarmonyNBTicket nbticket)
{
/*
 **	Client PREVIEW_handlePreflightInfoMismatch:
 */
int trpc_output_length = 0;
// Sends a job identifier and an input string, and receives a status plus an optional output string
// into _reservedOutStr. The request holds the reservedOutStr tag, then reservedInStr, then job_ib.
// For example, a 6-byte job_ib and a 2-byte input give 1 + (1 + 3) + (1 + 7) = 13 bytes.
int trpc_input_length;
int trpc_output_index = 0;
boolean trpc_no_handle;
int trpc_status = 0;
byte[] trpc_input_buffer = null;
byte[] trpc_output_buffer = null;
int trpc_input_index = 0;
final int trpc_TAG_STRING = 16;
trpc_no_handle = false;
HarmonyServerHandle trpc_server_handle = _server_handle;
int trpc_client_major_version = 1;
int trpc_client_minor_version = 6;
final String trpc_api_fingerprint = "861c526391739bd8266711faef725c47";

final String trpc_proc_fingerprint = "8ebafa561a099861d17c802489269199";

// The lookup is skipped for a null server handle, and -12 follows unless 0 was cached.
if(this.trpc_blocking_PREVIEW_handlePreflightInfoMismatch_fingerprint == -1 && _server_handle != null)
{
    this.trpc_blocking_PREVIEW_handlePreflightInfoMismatch_fingerprint = _server_handle.trpc_client_fingerprint_lookup(trpc_api_fingerprint, trpc_proc_fingerprint);
}

if(this.trpc_blocking_PREVIEW_handlePreflightInfoMismatch_fingerprint == 0)
{
    return -99;
}

if(this.trpc_blocking_PREVIEW_handlePreflightInfoMismatch_fingerprint == -2)
{
    this.trpc_blocking_PREVIEW_handlePreflightInfoMismatch_fingerprint = -1;
}

if (_server_handle == null)
     return -12;
synchronized (trpc_server_handle.fish_state_mutex) {

long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

/*
 **	Determine size of buffer needed for input arguments.
 */
int trpc_version = _server_handle.trpc_version;
int trpc_encrypt = _server_handle.encrypt;
boolean trpc_zeroterm = _server_handle.zero_terminator;
int trpc_total_length = 0;
// job_ib
trpc_total_length += 1;
// Each string costs a tag plus its length and terminator; the output string costs only a tag.
if(_job_ib != null)
{
  trpc_total_length += (EFRPCUtility.bytestrlen(_job_ib) + 1);
}
// reservedInStr
trpc_total_length += 1;
if(_reservedInStr != null)
{
  trpc_total_length += (EFRPCUtility.bytestrlen(_reservedInStr) + 1);
}
// reservedOutStr
trpc_total_length += 1;
trpc_input_length = trpc_total_length;
/*
 **	Allocate buffer to hold the request.
 */
if(trpc_input_length > 0)
    trpc_input_buffer = new byte[trpc_input_length];
/*
 **	Serialize procedure arguments into the request
 */
if (_reservedOutStr == null )
{
  // Only the presence of the output buffer is sent.
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
}
if (_reservedInStr == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
  {
    int trpc_slen = EFRPCUtility.bytestrlen(_reservedInStr);
    System.arraycopy(_reservedInStr, 0, trpc_input_buffer, trpc_input_index,
                     trpc_slen);
    // Both input strings use the job id rule, not the credential rule: they are encrypted only
    // from version 10 with encrypt equal to 1.
    if((trpc_version >= 10) && (trpc_encrypt == 1))
    {
        trpc_input_buffer[trpc_input_index + trpc_slen] = 0;
        for(int trpc_loop = trpc_input_index;
                (trpc_loop < (trpc_input_index + trpc_slen + 1)); trpc_loop++)
        {
            trpc_input_buffer[trpc_loop] = EFRPCUtility.encryptByte(
                                                trpc_input_buffer[trpc_loop], trpc_server_handle);
        }
        trpc_input_index += (trpc_slen + 1);
    }
    else
    {
        trpc_input_index += trpc_slen;
        trpc_input_buffer[trpc_input_index++] = 0;
    }
  }
}
// job_ib comes last, after reservedInStr, in reverse parameter order.
if (_job_ib == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
  {
    int trpc_slen = EFRPCUtility.bytestrlen(_job_ib);
    System.arraycopy(_job_ib, 0, trpc_input_buffer, trpc_input_index,
                     trpc_slen);
    if((trpc_version >= 10) && (trpc_encrypt == 1))
    {
        trpc_input_buffer[trpc_input_index + trpc_slen] = 0;
        for(int trpc_loop = trpc_input_index;
                (trpc_loop < (trpc_input_index + trpc_slen + 1)); trpc_loop++)
        {
            trpc_input_buffer[trpc_loop] = EFRPCUtility.encryptByte(
                                                trpc_input_buffer[trpc_loop], trpc_server_handle);
        }
        trpc_input_index += (trpc_slen + 1);
    }
    else
    {
        trpc_input_index += trpc_slen;
        trpc_input_buffer[trpc_input_index++] = 0;
    }
  }
}
/*
 **	At this point, we believe that we have filled the entire input_buffer.
 */
if(trpc_input_index != trpc_input_length)
{
  System.err.println("PREVIEW_handlePreflightInfoMismatch: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
}
/*
 **	Send request and get reply.
 */
int[] trpc_status_vector = new int[1];
trpc_status_vector[0] = 0;
if(trpc_no_handle != false)
{
  trpc_status_vector[0] = -89;
  trpc_output_buffer = null;
}
if (_server_handle.m_socket == null)
{
  trpc_status_vector[0] = -88;
  trpc_output_buffer = null;
}
if(trpc_status_vector[0] == 0)
{
  // A cached 1 sends "match"; any other value sends the full procedure fingerprint.
  if(this.trpc_blocking_PREVIEW_handlePreflightInfoMismatch_fingerprint == 1)
  {
    trpc_output_buffer = _server_handle.m_socket.trpc_call("PREVIEW_handlePreflightInfoMismatch",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _server_handle.timeout,
          0, trpc_fish_counter, "match", nbticket);
  }
  else
  {
    trpc_output_buffer = _server_handle.m_socket.trpc_call("PREVIEW_handlePreflightInfoMismatch",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _server_handle.timeout,
          0, trpc_fish_counter, "8ebafa561a099861d17c802489269199", nbticket);
  }
}
if (trpc_output_buffer != null)
  trpc_output_length = trpc_output_buffer.length;
else
{
  if(trpc_status_vector[0] >= 0)
  {
    trpc_status_vector[0] = -1030;
  }
}
// map the transport error to the returned status
if (trpc_status_vector[0] < 0)
{
  trpc_output_length = trpc_status_vector[0];
  if (trpc_output_length == -2)
    trpc_status = -2;
  else if (trpc_output_length == -4)
    trpc_status = -99;
  else if (trpc_output_length == -90)
    trpc_status = -102;
  else if (trpc_output_length == -1027)
    trpc_status = -103;
  else if (trpc_output_length == -1030)
    trpc_status = -10;
  else if (trpc_output_length == -1035)
    trpc_status = -60;
  else if (trpc_output_length == -89)
    trpc_status = -41;
  else if (trpc_output_length == -88)
    trpc_status = -12;
  else if (trpc_output_length == -87)
    trpc_status = -24;
  else
    trpc_status = -100;
}
if (trpc_output_length >= 0)
{
  trpc_status = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
  trpc_output_index += 4;
  // A nonzero presence byte after the status means an output string follows.
  if(trpc_output_buffer[trpc_output_index++] != 0)
    {
      int[] trpc_tmp_lint=new int[1];
      byte[] trpc_tmp_byte_array = EFRPCUtility.bufferToString(trpc_output_buffer, trpc_output_index, trpc_zeroterm, trpc_version, trpc_server_handle,trpc_tmp_lint, trpc_encrypt);
      // _reservedOutStr must be non-null and large enough for the returned string, or arraycopy
      // throws.
      System.arraycopy(trpc_tmp_byte_array, 0, _reservedOutStr, 0, trpc_tmp_byte_array.length);
      trpc_output_index += trpc_tmp_lint[0];
    }
/*
 **	At this point, we believe that we have read the entire output_buffer.
 */
if(trpc_output_index != trpc_output_length)
{
  System.err.println("PREVIEW_handlePreflightInfoMismatch: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
  // -3 replaces the server's status when the reply is not consumed exactly.
  trpc_status = -3;
}
}
}
return trpc_status;
}

/**
 * Cached lookup result for PREVIEW_handlePreflightInfoMismatch, starting at -1.
 */
private int trpc_blocking_PREVIEW_handlePreflightInfoMismatch_fingerprint = -1;

// trpc_nonblocking_PREVIEW_handlePreflightInfoMismatch transient class

  public static class trpc_nonblocking_PREVIEW_handlePreflightInfoMismatch extends Thread {
      /**
       * Worker for handlePreflightInfoMismatch, holding the server handle, both input strings, the
       * caller's output array and the ticket.
       */
      HarmonyServerHandle server_handle; byte[] job_ib; int job_ib_is_null; byte[] reservedInStr; int reservedInStr_is_null; byte[] reservedOutStr; int reservedOutStr_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_handlePreflightInfoMismatch(HarmonyPREVIEW my_parent,HarmonyServerHandle server_handle, byte[] job_ib, byte[] reservedInStr, byte[] reservedOutStr, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_handlePreflightInfoMismatch_thread"));
         this_object = my_parent;
          job_ib_is_null = 0;
          reservedInStr_is_null = 0;
          reservedOutStr_is_null = 0;
         this.server_handle  =server_handle;  this.job_ib  =job_ib;  this.reservedInStr  =reservedInStr;  this.reservedOutStr  =reservedOutStr;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      public void free()
      {
 this.server_handle  =null; this.job_ib  =null; this.reservedInStr  =null; this.reservedOutStr  =null; this.nbticket =null;
      }

      /**
       * Direct exchange or bridge, then the status goes to the ticket before free.
       */
      public void run()
      {
         int trpc_status = 0;
         if(trpc_use_backwards == 0)
         {
  trpc_status = this_object.trpc_blocking_PREVIEW_handlePreflightInfoMismatch(this.server_handle , this.job_ib , this.reservedInStr , this.reservedOutStr , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            trpc_status = br.handlePreflightInfoMismatch(this.server_handle , this.job_ib , this.reservedInStr , this.reservedOutStr , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished(trpc_status);
         this.free();
      }
   }

// handlePreflightInfoMismatch
public int handlePreflightInfoMismatch(HarmonyServerHandle _server_handle, byte[] _job_ib, byte[] _reservedInStr, byte[] _reservedOutStr, HarmonyNBTicket nbticket)  {
 // A null server handle only disables the backwards test. The non-blocking path queues the worker
 // on the server handle and so needs one.
 int trpc_status = 0;
int trpc_use_backwards = 0;
if ((_server_handle != null && _server_handle.backwards))
{ trpc_use_backwards = 1; }
if(nbticket == null) // blocking call
{
    if(trpc_use_backwards != 0)
    {
        BridgePREVIEW br = new BridgePREVIEW();
        trpc_status = br.handlePreflightInfoMismatch(_server_handle, _job_ib, _reservedInStr, _reservedOutStr, nbticket);
    }
    else
    {
        // run the call on a worker thread and wait for its result
        HarmonyNBTicket my_ticket = new HarmonyNBTicket();
        trpc_nonblocking_PREVIEW_handlePreflightInfoMismatch my_thread = new trpc_nonblocking_PREVIEW_handlePreflightInfoMismatch(this, _server_handle, _job_ib, _reservedInStr, _reservedOutStr, my_ticket, trpc_use_backwards);
        my_thread.start();
        my_ticket.block();
        my_ticket.cancel();
        double[] trpc_progress = new double[1];
        int[] trpc_work = new int[1];
        int[] trpc_result = new int[1];
        my_ticket.check_progress(trpc_progress, trpc_work, trpc_result);
        trpc_status = trpc_result[0];
    }
}
else  // non-blocking call
{
    trpc_status = 0;
    nbticket.server_handle = _server_handle;
    // Queued with addFunction; 0 is returned at once.
    _server_handle.addFunction(new trpc_nonblocking_PREVIEW_handlePreflightInfoMismatch(this, _server_handle, _job_ib, _reservedInStr, _reservedOutStr,  nbticket, trpc_use_backwards));
}
return(trpc_status);
}

// query_api_version
public void trpc_blocking_PREVIEW_query_api_version(HarmonyServerHandle _server_handle, int[] _major_version, int[] _minor_version, HarmonyNBTicket nbticket)
{
/*
 **	Client PREVIEW_query_api_version:
 */
int trpc_output_length = 0;
// Asks the server for its PREVIEW API version. The request is two presence tags, minor then major,
// 2 bytes in all. The reply has no status, only a presence byte and a 4-byte value for each, minor
// first. Nothing is returned, so a failed call shows only as arrays left as they were.
int trpc_input_length;
int trpc_output_index = 0;
boolean trpc_no_handle;
byte[] trpc_input_buffer = null;
byte[] trpc_output_buffer = null;
int trpc_input_index = 0;
final int trpc_TAG_STRING = 16;
trpc_no_handle = false;
HarmonyServerHandle trpc_server_handle = _server_handle;
int trpc_client_major_version = 1;
int trpc_client_minor_version = 6;

// Returns without any action for a null server handle.
if (_server_handle == null)
     return;
synchronized (trpc_server_handle.fish_state_mutex) {

long trpc_fish_counter = EFRPCUtility.getFishCounter(trpc_server_handle);

/*
 **	Determine size of buffer needed for input arguments.
 */
int trpc_version = _server_handle.trpc_version;
int trpc_encrypt = _server_handle.encrypt;
int trpc_total_length = 0;
// major_version
trpc_total_length += 1;
// minor_version
trpc_total_length += 1;
// Two tag bytes and no values, so the request is always 2 bytes.
trpc_input_length = trpc_total_length;
/*
 **	Allocate buffer to hold the request.
 */
if(trpc_input_length > 0)
    trpc_input_buffer = new byte[trpc_input_length];
/*
 **	Serialize procedure arguments into the request
 */
if (_minor_version == null )
{
  // Minor comes first, in reverse parameter order.
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
}
if (_major_version == null )
{
  trpc_input_buffer[trpc_input_index++] = (byte)0;
}
else
{
  trpc_input_buffer[trpc_input_index++] = trpc_TAG_STRING;
}
/*
 **	At this point, we believe that we have filled the entire input_buffer.
 */
if(trpc_input_index != trpc_input_length)
{
  System.err.println("PREVIEW_query_api_version: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
}
/*
 **	Send request and get reply.
 */
int[] trpc_status_vector = new int[1];
trpc_status_vector[0] = 0;
if(trpc_no_handle != false)
{
  trpc_status_vector[0] = -89;
  trpc_output_buffer = null;
}
if (_server_handle.m_socket == null)
{
  trpc_status_vector[0] = -88;
  trpc_output_buffer = null;
}
if(trpc_status_vector[0] == 0)
{
  // This procedure's cache field is never assigned, so it stays -1 and the full fingerprint string
  // is always sent.
  if(this.trpc_blocking_PREVIEW_query_api_version_fingerprint == 1)
  {
    trpc_output_buffer = _server_handle.m_socket.trpc_call("PREVIEW_query_api_version",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _server_handle.timeout,
          0, trpc_fish_counter, "match", nbticket);
  }
  else
  {
    trpc_output_buffer = _server_handle.m_socket.trpc_call("PREVIEW_query_api_version",
          trpc_input_buffer, trpc_status_vector, trpc_version,
          trpc_client_major_version, trpc_client_minor_version, _server_handle.timeout,
          0, trpc_fish_counter, "b2c8484df081173ac0709656cbb8b704", nbticket);
  }
}
if (trpc_output_buffer != null)
  trpc_output_length = trpc_output_buffer.length;
else
{
  if(trpc_status_vector[0] >= 0)
  {
    trpc_status_vector[0] = -1030;
  }
}
// Transport errors are not mapped to any status; a negative value only stops decoding.
if (trpc_status_vector[0] < 0)
{
  trpc_output_length = trpc_status_vector[0];
}
if (trpc_output_length >= 0)
{
  // Each value costs 1 byte, plus 4 when present, so a reply with both present is 10 bytes.
  if(_minor_version != null)
  {
  if(trpc_output_buffer[trpc_output_index++] != 0)
    {
      _minor_version[0] = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
      trpc_output_index += 4;
    }
  }
  else
  {
   // With a null _minor_version the value is still stepped over, so the major version after it is
   // read from the right offset.
   if(trpc_output_buffer[trpc_output_index++] != 0)
   trpc_output_index += 4;
  }
  // The major version follows the minor one and is handled the same way.
  if(_major_version != null)
  {
  if(trpc_output_buffer[trpc_output_index++] != 0)
    {
      _major_version[0] = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, trpc_version, trpc_server_handle, trpc_encrypt);
      trpc_output_index += 4;
    }
  }
  else
  {
   if(trpc_output_buffer[trpc_output_index++] != 0)
   trpc_output_index += 4;
  }
/*
 **	At this point, we believe that we have read the entire output_buffer.
 */
if(trpc_output_index != trpc_output_length)
{
  // A length mismatch is only logged. With no status to return, any values already copied stay in
  // the arrays.
  System.err.println("PREVIEW_query_api_version: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
}
}
}
}

/**
 * Cache field for PREVIEW_query_api_version; only read, so it keeps its starting value of -1.
 */
private int trpc_blocking_PREVIEW_query_api_version_fingerprint = -1;

// query_api_version transient class

  public static class trpc_nonblocking_PREVIEW_query_api_version extends Thread {
      /**
       * Worker for query_api_version. Since that call returns nothing, run reports completion with
       * finished() and no status.
       */
      HarmonyServerHandle server_handle; int[] major_version; int major_version_is_null; int[] minor_version; int minor_version_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_query_api_version(HarmonyPREVIEW my_parent,HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_query_api_version_thread"));
         this_object = my_parent;
          major_version_is_null = 0;
          minor_version_is_null = 0;
         this.server_handle  =server_handle;  this.major_version  =major_version;  this.minor_version  =minor_version;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      /**
       * The version arrays are the caller's and remain referenced after free.
       */
      public void free()
      {
 this.server_handle  =null;  this.nbticket =null;
      }

      /**
       * Direct call or bridge, then finished() without a status, then free.
       */
      public void run()
      {
         if(trpc_use_backwards == 0)
         {
         this_object.trpc_blocking_PREVIEW_query_api_version(this.server_handle , this.major_version , this.minor_version , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            br.query_api_version(this.server_handle , this.major_version , this.minor_version , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished();
         this.free();
      }
   }

// query_api_version
public void query_api_version(HarmonyServerHandle _server_handle, int[] _major_version, int[] _minor_version, HarmonyNBTicket nbticket)  {
// Chooses the bridge for a backwards server handle. Otherwise it starts a worker and waits, or,
// when a ticket is given, queues the worker on the server handle, which then must be non-null.
int trpc_use_backwards = 0;
if ((_server_handle != null && _server_handle.backwards))
{trpc_use_backwards = 1;}
if(nbticket == null)
{
    if(trpc_use_backwards != 0)
    {
        // use bridge version:
        BridgePREVIEW br = new BridgePREVIEW();
        // The bridge fills the caller's arrays on this thread.
        br.query_api_version(_server_handle, _major_version, _minor_version, nbticket);
    }
    else
    {
        // run the call on a worker thread and wait for it
        HarmonyNBTicket my_ticket = new HarmonyNBTicket();
        trpc_nonblocking_PREVIEW_query_api_version my_thread =
                 new trpc_nonblocking_PREVIEW_query_api_version(this, _server_handle, _major_version, _minor_version, my_ticket, trpc_use_backwards);
        my_thread.start();
        my_ticket.block();
        my_ticket.cancel();
        // Progress, work and result are read into throwaway arrays, as there is no status to
        // return.
        my_ticket.check_progress(new double[1], new int[1], new int[1]);
    }
}
else // non-blocking call:  nbticket != null
{
    // The ticket is bound to the server handle before queuing.
    nbticket.server_handle = _server_handle;
    _server_handle.addFunction(new trpc_nonblocking_PREVIEW_query_api_version(this, _server_handle, _major_version, _minor_version,  nbticket, trpc_use_backwards));
}
}

// client_api_version transient class

  public static class trpc_nonblocking_PREVIEW_client_api_version extends Thread {
       /**
        * Worker for client_api_version; it never touches a server handle.
        */
       int[] major_version; int major_version_is_null; int[] minor_version; int minor_version_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
      private final HarmonyPREVIEW this_object;
      public trpc_nonblocking_PREVIEW_client_api_version(HarmonyPREVIEW my_parent, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_backwards)
      {
         super(new String("trpc_nonblocking_PREVIEW_client_api_version_thread"));
         this_object = my_parent;
          major_version_is_null = 0;
          minor_version_is_null = 0;
         this.major_version  =major_version;  this.minor_version  =minor_version;  this.nbticket =nbticket;
         this.trpc_use_backwards = trpc_use_backwards;
      }


      /**
       * Only the ticket reference is cleared; the version arrays stay referenced.
       */
      public void free()
      {
 this.nbticket =null;
      }

      /**
       * In practice trpc_use_backwards arrives as 0 from client_api_version, so the local method
       * runs; completion is signalled without a status.
       */
      public void run()
      {
         if(trpc_use_backwards == 0)
         {
         this_object.trpc_blocking_PREVIEW_client_api_version(this.major_version , this.minor_version , this.nbticket);
         }
         else
         {
            BridgePREVIEW br = new BridgePREVIEW();
            br.client_api_version(this.major_version , this.minor_version , this.nbticket);
         }
         if(this.nbticket != null) this.nbticket.finished();
         this.free();
      }
   }

// client_api_version
public void client_api_version(int[] _major_version, int[] _minor_version, HarmonyNBTicket nbticket)  {
// Stays 0 because there is no server handle to consult. Even the blocking path runs the local
// method on a worker thread and waits on the ticket.
int trpc_use_backwards = 0;
if(nbticket == null)
{
    // run the call on a worker thread and wait for it
    HarmonyNBTicket my_ticket = new HarmonyNBTicket();
    trpc_nonblocking_PREVIEW_client_api_version my_thread =
             new trpc_nonblocking_PREVIEW_client_api_version(this, _major_version, _minor_version, my_ticket, trpc_use_backwards);
    my_thread.start();
    my_ticket.block();
    my_ticket.cancel();
    my_ticket.check_progress(new double[1], new int[1], new int[1]);
}
else // non-blocking call:  nbticket != null
{
    // No connection is involved, so the caller's ticket gets a null server handle and the thread
    // is started directly.
    nbticket.server_handle = null;
    trpc_nonblocking_PREVIEW_client_api_version my_thread =
             new trpc_nonblocking_PREVIEW_client_api_version(this, _major_version, _minor_version, nbticket, trpc_use_backwards);
    my_thread.start();
}
}

// trpc_blocking_PREVIEW_client_api_version

void trpc_blocking_PREVIEW_client_api_version( int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
{
// Writes 1 and 6, the same pair every request sends as trpc_client_major_version and
// trpc_client_minor_version. Both arrays must be non-null with at least one slot.
major_version[0] = 1;
minor_version[0] = 6;
}
}
