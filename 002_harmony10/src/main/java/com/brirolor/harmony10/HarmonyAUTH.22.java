package com.brirolor.harmony10;

import com.brirolor.harmony_bridge.BridgeAUTH;
import com.brirolor.harmony_core.HarmonyNBTicket;

public class HarmonyAUTH
{
  /*
   * *********** API CALLS **************************
   */

  /**
   * This routine returns the client API version to the client.  It currently
   * returns 1.15.  Without a ticket the call blocks until the worker thread has
   * finished; with a ticket it returns at once and the ticket is marked finished
   * when the version has been filled in.
   * 
   * @param  major_version the major version of the API, set to 1
   * @param  minor_version the minor version of the API, set to 15
   * @param  ticket a HarmonyNBTicket for a non-blocking call, or null to block.
   */
  public void client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket ticket)
  {
    int trpc_use_backwards = 0;
    int is_null;

    is_null = 0;

    if (is_null == 0)
    {
      if (ticket == null)
      {
        if (trpc_use_backwards == 0)
        {
          // A private ticket lets the blocking form reuse the same worker thread and then wait on
          // it.
          HarmonyNBTicket dummy = new HarmonyNBTicket();
          (new trpc_nonblocking_AUTH_client_api_version(this, major_version, minor_version, dummy,
              trpc_use_backwards)).start();

          dummy.block();
          dummy.cancel();
          dummy.check_progress(new double[1], new int[1], new int[1]);
          dummy = null;
        }
      }
      else
      {
        ticket.server_handle = null;
        (new trpc_nonblocking_AUTH_client_api_version(this, major_version, minor_version, ticket,
            trpc_use_backwards)).start();

        // Clearing the local does not affect the caller's ticket.
        ticket = null;
      }

    }

  }

  /**
   * Both arrays must be non-null with at least one element, or this throws; the ticket is not
   * read.
   */
  void trpc_blocking_AUTH_client_api_version(int[] major_version, int[] minor_version, HarmonyNBTicket t)
  {
    major_version[0] = 1;
    minor_version[0] = 15;
  }

  public static class trpc_nonblocking_AUTH_client_api_version extends Thread
  {
    int[] major_version;

    int major_version_is_null;

    int[] minor_version;

    int minor_version_is_null;

    HarmonyNBTicket nbticket;

    int trpc_use_backwards;

    private final HarmonyAUTH owner;

    public trpc_nonblocking_AUTH_client_api_version(HarmonyAUTH owner, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket,
        int trpc_use_backwards)
    {
      super("trpc_nonblocking_AUTH_client_api_version_thread");

      this.owner = owner;

      this.major_version_is_null = 0;
      this.minor_version_is_null = 0;

      this.major_version = major_version;
      this.minor_version = minor_version;

      this.nbticket = nbticket;

      this.trpc_use_backwards = trpc_use_backwards;

    }

    public void free()
    {
      this.nbticket = null;
    }

    public void run()
    {
      // Always 0 when started from client_api_version, so the BridgeAUTH branch is not taken from
      // this class.
      if (this.trpc_use_backwards == 0)
      {
        this.owner.trpc_blocking_AUTH_client_api_version(this.major_version, this.minor_version, this.nbticket);
      }
      else
      {
        /* thread is being run in order to do the backwards routine... */
        (new BridgeAUTH()).client_api_version(this.major_version, this.minor_version, this.nbticket);
      }

      // The ticket is never null when started from client_api_version. Marking it finished here,
      // after the arrays are written, is what both the waiting caller and a non-blocking caller
      // rely on.
      if (this.nbticket != null)
      {
        this.nbticket.finished();
      }

      this.free();
    }
  }
}
