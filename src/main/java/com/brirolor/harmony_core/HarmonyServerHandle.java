package com.brirolor.harmony_core;

/**
 * One connection to a server: its TRPC socket, the notification connection behind the event
 * dispatcher, the negotiated protocol state and the credentials that reconnects replay.
 */
public class HarmonyServerHandle
{
   public EFRPCSocket m_socket = null;
   public HarmonyNOTE con = null;
   public event_dispatcher do_dispatch_events = null;
   public String hostname = null;
   public int port = 8021;
   public byte[] username = null;
   public byte[] password = null;
   /** per-call timeout in seconds, 0 for none */
   public int timeout = 0;
   public int trpc_version = 15;
   public int encrypt = 1;
   public boolean zero_terminator = true;
   public boolean backwards = false;
   public boolean dedicated_thread = false;
   /** the legacy bridge's query object while the handle is connected over rqm */
   public Object RQMQueryHandle = null;
   public final Object fish_state_mutex = new Object();

   // fish states, set up by EFRPCUtility.initializeFishStates
   long fish_input_seed;
   long fish_output_seed;
   long fish_counter;
   boolean fish_ready = false;

   private int server_status_flag = -1;

   /**
    * Opens the TRPC connection on port, then the notification connection and its dispatcher. On
    * failure m_socket stays null; quiet keeps the failure off stderr, for a caller that falls back.
    */
   public void do_connect(int port, boolean quiet)
   {
      this.port = port;
      try
      {
         m_socket = new EFRPCSocket(hostname, port, true, EFRPCSocket.HANDSHAKE_TIMEOUT, this);
         trpc_version = m_socket.trpc_version;
      }
      catch (java.io.IOException e)
      {
         if (!quiet)
            System.err.println("HarmonyServerHandle: cannot connect to " + hostname + ":" + port + ": " + e);
         m_socket = null;
         return;
      }
      try
      {
         con = new HarmonyNOTE(this);
         do_dispatch_events = new event_dispatcher(this);
         do_dispatch_events.start();
      }
      catch (java.io.IOException e)
      {
         System.err.println("HarmonyServerHandle: no notification connection: " + e);
         con = null;
      }
   }

   public void do_disconnect()
   {
      if (con != null)
         con.close();
      con = null;
      try
      {
         if (m_socket != null)
            m_socket.close();
      }
      catch (java.io.IOException e)
      {
         // the link is gone either way
      }
      m_socket = null;
   }

   /**
    * Runs a call's worker thread. Returns 1 when the handle's table says the function matches, 0
    * when the server lacks it and -2 when there is no table: then the call sends its section
    * hash and the server checks the call's shape itself.
    */
   public int trpc_client_fingerprint_lookup(String header_hash, String section_hash)
   {
      return -2;
   }

   public void addFunction(Thread function)
   {
      function.start();
   }

   /** Set from the server status event: 0 about to sleep, 1 asleep, 2 awake. */
   public void set_server_status_flag(int flag)
   {
      server_status_flag = flag;
   }

   public boolean is_server_sleep()
   {
      return server_status_flag == 1;
   }
}
