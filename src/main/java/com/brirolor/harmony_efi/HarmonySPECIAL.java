/*
 * Offers a thumbnail-event subscription, a debug call and a client version report, each wrapped
 * the same way: a public method picks the bridge class or a worker thread. The worker runs the
 * blocking method and passes its int result to the ticket through finished(nbresult). The
 * thumbnail operation asks the job manager to send thumbnail events and registers the callback
 * with the server handle's event dispatcher. It then holds its thread until the ticket is canceled
 * before unregistering the callback. The debug operation returns -100 on this path, and the client
 * version is two constants written into the caller's arrays.
 */
package com.brirolor.harmony_efi;

import com.brirolor.harmony10.HarmonyJOBM;
import com.brirolor.harmony_bridge.BridgeSPECIAL;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.HarmonyThumbnailCallback;

public class HarmonySPECIAL {

  int trpc_blocking_harmony_server_debug (HarmonyServerHandle server_handle, int[] level, HarmonyNBTicket nbticket) {
    // Not available on the client; always fails
    int result = -100;
    return result;
  }

/**
 * A nonzero result from the job manager is returned unchanged before any callback is registered;
 * otherwise the callback stays registered for as long as this thread is held.
 */
int trpc_blocking_SPECIAL_getThumbnailEvents (HarmonySessionHandle job_session_handle, HarmonyThumbnailCallback callback, HarmonyNBTicket nbticket) {
     HarmonyJOBM jobm;
     int result;

    jobm = new HarmonyJOBM();
    result = jobm.trpc_physical_JOBM_sendThumbnailEvents(job_session_handle, null);

    if (result != 0) return result;

    // Because a failed send returns above, a watcher is registered only after the send succeeded.
    job_session_handle.server_handle.do_dispatch_events.register_thumb_watcher(callback);

     // Block here until the ticket is canceled
    if (nbticket != null)
      {
      // Unregistering only after block_until_canceled returns ties the callback's registration to
      // the ticket's lifetime; the method then reports 0.
      nbticket.block_until_canceled();
      job_session_handle.server_handle.do_dispatch_events.unregister_thumb_watcher(callback);
      System.out.println("getThumbnailEvents exit");
      return( 0 );
      }
    else
      {
      // this should never happen...
      while(true)
        {
        // With a null ticket there is no cancel to wait on, so the thread sleeps in a loop with no
        // exit and swallows interrupts, and the callback stays registered.
        try {
          Thread.sleep(32767);
        } catch (InterruptedException x) {
        }
        }
      }
    }


/**
 * Worker thread for the thumbnail request; it hands the blocking call's return value to the ticket
 * before dropping its references.
 */
public static class trpc_nonblocking_SPECIAL_getThumbnailEvents extends Thread {
  public trpc_nonblocking_SPECIAL_getThumbnailEvents(final HarmonySPECIAL f ,  HarmonySessionHandle _job_session_handle, HarmonyThumbnailCallback _callback, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
    super("trpc_nonblocking_SPECIAL_getThumbnailEvents_thread");
    this.outer = f;
    job_session_handle_is_null = 0;
    job_session_handle = _job_session_handle;
    callback = _callback;
    nbticket = _nbticket;
    trpc_use_backwards = _trpc_use_backwards;
  }
  public void free() {
    job_session_handle = null;
    callback = null;
    nbticket = null;
  }
  public void run()
  {
    int nbresult=0;
    if ( trpc_use_backwards == 0) 
        nbresult = outer.trpc_blocking_SPECIAL_getThumbnailEvents( job_session_handle , callback , nbticket );
    else
        nbresult = (new BridgeSPECIAL()).getThumbnailEvents( job_session_handle , callback , nbticket );
    if ( (nbticket != null) )
      nbticket.finished(nbresult);
    free();
  }
  HarmonySessionHandle job_session_handle;
  int job_session_handle_is_null;
  HarmonyThumbnailCallback callback;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
private final HarmonySPECIAL outer;
}


/**
 * job_session_handle must be non-null, since its server_handle is read first. Without a ticket the
 * method waits and returns the status slot filled by check_progress; with a ticket it starts the
 * worker and returns 0 at once, and the real result arrives on the ticket.
 */
public int getThumbnailEvents(HarmonySessionHandle job_session_handle, HarmonyThumbnailCallback callback, HarmonyNBTicket nbticket) {
  boolean trpc_use_backwards = false;
  boolean skip_null_checks = false;
  boolean skip_simplexml_checks = false;
  boolean skip_simplexml_doctype_local = false;
  int nbresult = 0;
  if ( ((job_session_handle.server_handle!=null) && ((job_session_handle.server_handle).backwards)) ) {
    trpc_use_backwards = true;
  }
  if (skip_null_checks ==false) {
    if ( (nbticket == null) ) {
      if ( trpc_use_backwards) {
      nbresult = (new BridgeSPECIAL()).getThumbnailEvents( job_session_handle , callback , nbticket );
      } else {
      // The wrapper always gives the worker a non-null ticket, so whenever the worker calls the
      // blocking method, that method takes its cancel-wait branch rather than the endless sleep.
      nbticket = new HarmonyNBTicket();
      (new trpc_nonblocking_SPECIAL_getThumbnailEvents( this , job_session_handle , callback , nbticket , (trpc_use_backwards)?1:0)).start();
      nbticket.block();
      nbticket.cancel();
      double[] progress = new double[1];
      int[] sub_links = new int[1];
      int[] status = new int[1];
      nbticket.check_progress( progress , sub_links , status );
      nbticket = null;
      // The result is taken from check_progress's status output, not directly from the worker's
      // return value.
      nbresult = status[0];
      }
      return(nbresult);
    }    else {
      // The ticket receives the session's server handle, which may be null here because the
      // backwards test above allows a null handle.
      nbticket.server_handle = job_session_handle.server_handle;
      (new trpc_nonblocking_SPECIAL_getThumbnailEvents( this , job_session_handle , callback , nbticket , (trpc_use_backwards)?1:0)).start();
      nbticket = null;
      return(0);
    }

  }
  return(0);
}

/**
 * Worker thread for the debug call; it hands the blocking or bridge result to the ticket.
 */
public static class trpc_nonblocking_harmony_server_debug extends Thread {
  public trpc_nonblocking_harmony_server_debug( final HarmonySPECIAL f ,  HarmonyServerHandle _handle, int[] _level, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
    super("trpc_nonblocking_harmony_server_debug_thread");
    this.outer = f;
    handle_is_null = 0;
    level_is_null = 0;
    handle = _handle;
    level = _level;
    nbticket = _nbticket;
    trpc_use_backwards = _trpc_use_backwards;
  }
  public void free() {
    handle = null;
    nbticket = null;
  }
  public void run()
  {
    int nbresult=0;
    if ( trpc_use_backwards == 0) 
        nbresult = outer.trpc_blocking_harmony_server_debug( handle , level , nbticket );
    else
        nbresult = (new BridgeSPECIAL()).harmony_server_debug( handle , level , nbticket );
    if ( (nbticket != null) )
      nbticket.finished(nbresult);
    free();
  }
  HarmonyServerHandle handle;
  int handle_is_null;
  int[] level;
  int level_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
private final HarmonySPECIAL outer;
}

/**
 * Only the handle's backwards flag changes the route; a null handle is allowed and takes the
 * worker path, where the blocking method returns -100 without touching the handle.
 */
public int harmony_server_debug(HarmonyServerHandle handle, int[] level, HarmonyNBTicket nbticket) {
  boolean trpc_use_backwards = false;
  boolean skip_null_checks = false;
  boolean skip_simplexml_checks = false;
  boolean skip_simplexml_doctype_local = false;
  int nbresult = 0;
  if ( ((handle!=null) && ((handle).backwards)) ) {
    trpc_use_backwards = true;
  }
  if (skip_null_checks ==false) {
    if ( (nbticket == null) ) {
      if ( trpc_use_backwards) {
      nbresult = (new BridgeSPECIAL()).harmony_server_debug( handle , level , nbticket );
      } else {
      nbticket = new HarmonyNBTicket();
      (new trpc_nonblocking_harmony_server_debug( this , handle , level , nbticket , (trpc_use_backwards)?1:0)).start();
      nbticket.block();
      nbticket.cancel();
      double[] progress = new double[1];
      int[] sub_links = new int[1];
      int[] status = new int[1];
      nbticket.check_progress( progress , sub_links , status );
      nbticket = null;
      nbresult = status[0];
      }
      return(nbresult);
    }    else {
      nbticket.server_handle = handle;
      (new trpc_nonblocking_harmony_server_debug( this , handle , level , nbticket , (trpc_use_backwards)?1:0)).start();
      nbticket = null;
      return(0);
    }

  }
  return(0);
}

public static class trpc_nonblocking_SPECIAL_client_api_version extends Thread {
  public trpc_nonblocking_SPECIAL_client_api_version( final HarmonySPECIAL f ,  int[] _major_version, int[] _minor_version, HarmonyNBTicket _nbticket, int _trpc_use_backwards) {
    super("trpc_nonblocking_SPECIAL_client_api_version_thread");
    this.outer = f;
    major_version_is_null = 0;
    minor_version_is_null = 0;
    major_version = _major_version;
    minor_version = _minor_version;
    nbticket = _nbticket;
    trpc_use_backwards = _trpc_use_backwards;
  }
  public void free() {
    nbticket = null;
  }
  public void run()
  {
    if ( trpc_use_backwards == 0) 
        outer.trpc_blocking_SPECIAL_client_api_version( major_version , minor_version , nbticket );
    else
        (new BridgeSPECIAL()).client_api_version( major_version , minor_version , nbticket );
    if ( (nbticket != null) )
      nbticket.finished();
    free();
  }
  int[] major_version;
  int major_version_is_null;
  int[] minor_version;
  int minor_version_is_null;
  HarmonyNBTicket nbticket;
  int trpc_use_backwards;
private final HarmonySPECIAL outer;
}

/**
 * Follows the thumbnail wrapper's shape, but with trpc_use_backwards fixed at false and no result.
 * Without a ticket it waits on a private ticket; with one it starts the worker and sets the
 * ticket's server_handle to null.
 */
public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket) {
  boolean trpc_use_backwards = false;
  boolean skip_null_checks = false;
  boolean skip_simplexml_checks = false;
  boolean skip_simplexml_doctype_local = false;
  if (skip_null_checks ==false) {
    if ( (nbticket == null) ) {
      if ( !trpc_use_backwards) {
      nbticket = new HarmonyNBTicket();
      (new trpc_nonblocking_SPECIAL_client_api_version( this , major_version , minor_version , nbticket , (trpc_use_backwards)?1:0)).start();
      nbticket.block();
      nbticket.cancel();
      double[] progress = new double[1];
      int[] sub_links = new int[1];
      int[] status = new int[1];
      nbticket.check_progress( progress , sub_links , status );
      nbticket = null;
      }
      return;
    }    else {
      nbticket.server_handle = null;
      (new trpc_nonblocking_SPECIAL_client_api_version( this , major_version , minor_version , nbticket , (trpc_use_backwards)?1:0)).start();
      nbticket = null;
      return;
    }

  }
}


    /**
     * Writes 2 and 3 into element 0 of each array, a different pair from the one HarmonyCPOOL
     * writes; both arrays must be non-null and non-empty.
     */
    void trpc_blocking_SPECIAL_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket nbticket){
    major_version[0] = 2;
    minor_version[0] = 3;
    }

}
