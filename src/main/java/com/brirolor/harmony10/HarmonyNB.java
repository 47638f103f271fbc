/*
 * Wraps operations on nonblocking tickets (cancel, block, progress check, callback registration,
 * destroy) and reports this module's API version. Each public operation tests two local flags,
 * both set to zero, then delegates to a trpc_blocking_ counterpart, which calls the ticket and
 * turns a zero return into result 0 and anything else into an error code. client_api_version
 * instead runs the version lookup on a worker thread: with no ticket it makes a temporary ticket
 * and blocks on it, and with a ticket it returns at once and the worker marks that ticket finished
 * when the arrays are filled.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeNB;
import com.brirolor.harmony_core.HarmonyNBCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;

public class HarmonyNB
{
  /**
   * Worker thread for client_api_version; it writes the version arrays first and only then marks
   * its ticket finished, so anyone blocking on that ticket sees the values already written.
   */
  public static class trpc_nonblocking_NB_client_api_version extends Thread
  {
    int[] major_version;
    int[] minor_version;
    HarmonyNBTicket nbticket;
    /**
     * Zero runs the local lookup through owner; any other value sends the call to a new BridgeNB
     * instead.
     */
    int trpc_use_backwards;
    private final HarmonyNB owner;

    int major_version_is_null;
    int minor_version_is_null;

    public trpc_nonblocking_NB_client_api_version( HarmonyNB harmony_NB, int[] major, int[] minor,
                                           HarmonyNBTicket nb, int backwards )
    {
      super( "trpc_nonblocking_NB_client_api_version_thread" );
      owner = harmony_NB;
      major_version_is_null = 0;
      minor_version_is_null = 0;
      major_version = major;
      minor_version = minor;
      nbticket = nb;
      trpc_use_backwards = backwards;
    }

    public void free()
    {
      nbticket = null;
      return;
    }

    public void run()
    {
      if( trpc_use_backwards == 0 )
      {
        owner.trpc_blocking_NB_client_api_version( major_version, minor_version, nbticket );
      }
      else
      {
        BridgeNB nbAPI = new BridgeNB();

        nbAPI.client_api_version( major_version, minor_version, nbticket );
      }

      // A null ticket is allowed here: the lookup still runs and only the finished() signal is
      // skipped.
      if( nbticket != null )
      {
        nbticket.finished();
      }

      // Dropping the ticket reference after finished() keeps the ended thread from holding on to
      // it.
      free();

      return;
    }
  }

  /**
  This method returns the major and minor version numbers for the
  Harmony NB client API. Without a ticket the call blocks until the
  versions are written; with a ticket it runs on a separate thread.
  <P><B>Parameters:</B>
  <BR>major_version (out) - array whose first element receives the major version
  <BR>minor_version (out) - array whose first element receives the minor version
  <BR>ticket (in) - if not NULL, the nonblocking ticket for the call.
  <BR><B>Return value:</B>
  Nothing is returned. */
  public void client_api_version( int[] major_version, int[] minor_version, HarmonyNBTicket ticket )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;

    if( trpc_client_disabled != 0 )
    {
      return;
    }

    if( ticket == null )
    {
      // client_api_version sets this local to zero, so a null ticket always takes the
      // temporary-ticket path below.
      if( trpc_use_backwards == 0 )
      {
        HarmonyNBTicket tmp_ticket = new HarmonyNBTicket();
        trpc_nonblocking_NB_client_api_version trpc_thread =
          new trpc_nonblocking_NB_client_api_version( this, major_version, minor_version, tmp_ticket, 
                                              trpc_use_backwards );
        trpc_thread.start();
        // The Javadoc promises that the call returns with the versions written, and this wait on
        // the ticket that run() marks finished is what keeps that promise.
        tmp_ticket.block();
        tmp_ticket.cancel();
        tmp_ticket.check_progress( new double[1], new int[1], new int[1] );
        tmp_ticket = null;
        trpc_thread = null;
      }
    }
    else
    {
      // With server_handle cleared, a later trpc_blocking_NB_cancel on this ticket skips the
      // dedicated-thread test and goes straight to ticket.cancel().
      ticket.server_handle = null;
      trpc_nonblocking_NB_client_api_version trpc_thread =
        new trpc_nonblocking_NB_client_api_version( this, major_version, minor_version, ticket, 
                                            trpc_use_backwards );
      trpc_thread.start();
      trpc_thread = null;
      return;
    }

    return;
  }

  void trpc_blocking_NB_client_api_version( int[] major_version, int[] minor_version,
                                      HarmonyNBTicket ticket )
  {
    // Fixed values, so callers always receive version 1.1.
    major_version[0] = 1;
    minor_version[0] = 1;

    return;
  }

  /**
   * ticket is dereferenced without a null test, so a null ticket throws here rather than returning
   * -1. Example: a ticket whose server_handle has dedicated_thread true yields -6 and
   * ticket.cancel() is never called.
   */
  public int trpc_blocking_NB_cancel( HarmonyNBTicket ticket )
  {
    int harmony_result = (-1);

    // Comparing the result with -6 afterwards is what makes the -6 case skip the cancel attempt
    // below.
    if( (ticket.server_handle != null) &&
        (ticket.server_handle.dedicated_thread == true ) )
    {
      harmony_result = (-6);
    }

    if( harmony_result != (-6) )
    {
      if( ticket.cancel() == 0 )
      {
        harmony_result = (0);
      }
    }

    return( harmony_result );
  }

  /**
   * Returns -1 both for a null ticket and for a nonzero block() result, so the two failures look
   * the same to the caller.
   */
  public int trpc_blocking_NB_block( HarmonyNBTicket ticket )
  {
    int harmony_result = (-1);

    if( ticket != null )
    {
      if( ticket.block() == 0 )
      {
        harmony_result = (0);
      }
    }

    return( harmony_result );
  }

  /**
   * Reports -100 for every input without touching the ticket; HarmonyMISC.getResultName maps -100
   * to HARMONY_RESULT_FUNCTION_NOT_AVAILABLE.
   */
  public int trpc_blocking_NB_waitForProgress( HarmonyNBTicket ticket, float progress_higher, int timeout )
  {
    return( (-100) );
  }

  /**
   * Defaults to -3 rather than -1, and ticket must not be null. status and exit_code go straight
   * to the ticket, while progress is read into a double buffer and narrowed to float.
   */
  public int trpc_blocking_NB_checkTicket( HarmonyNBTicket ticket, float[] progress, int[] status, int[] exit_code )
  {
    int harmony_result = (-3);
    double progressTmp[] = new double[1];

    if( ticket.check_progress( progressTmp, status, exit_code ) == 0 )
    {
      harmony_result = (0);

      // progress is written only on success and only if the caller passed an array; otherwise it
      // keeps its old value.
      if( progress != null )
      {
        progress[0] = (float)progressTmp[0];
      }
    }

    return( harmony_result );
  }

  /**
   * threadInstance is passed on with the callback unchanged; a null ticket or a nonzero
   * register_callback result gives -1.
   */
  public int trpc_blocking_NB_registerCallback( 
    HarmonyNBTicket ticket, Object threadInstance, HarmonyNBCallback callback )
  {
    int harmony_result = (-1);

    if( ticket != null )
    {
      if( ticket.register_callback( callback, threadInstance ) == 0 )
      {
        harmony_result = (0);
      }
    }

    return( harmony_result );
  }

  /**
   * Note the argument order changes on the way through: register_progress_callback takes the
   * callback and threadInstance first, then the target and timeout.
   */
  public int trpc_blocking_NB_registerProgressCallback( 
    HarmonyNBTicket ticket, float progress_target, int timeout, Object threadInstance, HarmonyNBCallback callback )
  {
    int harmony_result = (-1);

    if( ticket != null )
    {
      if( ticket.register_progress_callback( 
            callback, threadInstance, progress_target, timeout ) == 0 )
      {
        harmony_result = (0);
      }
    }

    return( harmony_result );
  }

  /**
   * A null ticket or a nonzero destroy() result gives -1; otherwise 0.
   */
  public int trpc_blocking_NB_destroy( HarmonyNBTicket ticket )
  {
    int harmony_result = (-1);

    if( ticket != null )
    {
      if( ticket.destroy() == 0 )
      {
        harmony_result = (0);
      }
    }

    return( harmony_result );
  }

  /**
  This method cancels a non-blocking ticket.
  <P><B>Parameters:</B>
  <BR>ticket (in) - the ticket to cancel.
  <BR><B>Return value:</B>
  0 on success, -6 if the ticket is served by a dedicated thread, -1 otherwise. */
  public int cancel( HarmonyNBTicket ticket )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int trpc_reserved_server_handle = 0;
    int trpc_nocheck_initialized = 0;
    int harmony_result = (0);

    // Both flags are zero locals, so this branch always runs and the initial 0 is always replaced
    // by the delegate's result; the same holds for every wrapper below.
    if( (trpc_use_backwards == 0) &&
        (trpc_client_disabled == 0) )
    {
      harmony_result = trpc_blocking_NB_cancel( ticket );
    }

    return( harmony_result );
  }

  public int block( HarmonyNBTicket ticket )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int harmony_result = (0);

    if( (trpc_use_backwards == 0) &&
        (trpc_client_disabled == 0) )
    {
      harmony_result = trpc_blocking_NB_block( ticket );
    }

    return( harmony_result );
  }

  public int waitForProgress( HarmonyNBTicket ticket, float progress_higher, int timeout )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int harmony_result = (0);

    if( (trpc_use_backwards == 0) &&
        (trpc_client_disabled == 0) )
    {
      // Because the delegate ignores its arguments, this wrapper always returns -100, even for a
      // null ticket.
      harmony_result = trpc_blocking_NB_waitForProgress( 
        ticket, progress_higher, timeout );
    }

    return( harmony_result );
  }

  public int checkTicket( HarmonyNBTicket ticket, float[] progress, int[] status, int[] exit_code )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int harmony_result = (0);

    if( (trpc_use_backwards == 0) &&
        (trpc_client_disabled == 0) )
    {
      harmony_result = trpc_blocking_NB_checkTicket( 
        ticket, progress, status, exit_code );
    }

    return( harmony_result );
  }

  public int registerCallback( HarmonyNBTicket ticket, Object threadInstance, HarmonyNBCallback callback )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int harmony_result = (0);

    if( (trpc_use_backwards == 0) &&
        (trpc_client_disabled == 0) )
    {
      harmony_result = trpc_blocking_NB_registerCallback(
        ticket, threadInstance, callback );
    }

    return( harmony_result );
  }

  public int registerProgressCallback( HarmonyNBTicket ticket, float progress_higher, int timeout, 
                                       Object threadInstance, HarmonyNBCallback callback )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int harmony_result = (0);

    if( (trpc_use_backwards == 0) &&
        (trpc_client_disabled == 0) )
    {
      harmony_result = trpc_blocking_NB_registerProgressCallback(
        ticket, progress_higher, timeout, threadInstance, callback );
    }

    return( harmony_result );
  }

  public int destroy( HarmonyNBTicket ticket )
  {
    int trpc_use_backwards = 0;
    int trpc_client_disabled = 0;
    int harmony_result = (0);

    if( (trpc_use_backwards == 0) &&
        (trpc_client_disabled == 0) )
    {
      harmony_result = trpc_blocking_NB_destroy( ticket );
    }

    return( harmony_result );
  }
};
