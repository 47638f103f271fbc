package com.brirolor.harmony_core;

/**
 * The notification connection behind a server handle's event dispatcher. It holds a second TRPC
 * link with its own fish states: NOTE_open there gives the notification handle, and NOTE_getEvent
 * waits there for the next event. Interests are set and unset on the main link with the CON calls.
 */
public class HarmonyNOTE
{
   private final HarmonyServerHandle server;
   private final HarmonyServerHandle link = new HarmonyServerHandle();
   private final HarmonyCON con = new HarmonyCON();
   private int handle;

   public HarmonyNOTE(HarmonyServerHandle server) throws java.io.IOException
   {
      this.server = server;
      link.hostname = server.hostname;
      link.trpc_version = server.trpc_version;
      link.m_socket = new EFRPCSocket(server.hostname, server.port, true, EFRPCSocket.HANDSHAKE_TIMEOUT, link);
      link.trpc_version = link.m_socket.trpc_version;
      int[] values = call("NOTE_open", false, 2);
      if (values == null || values[0] != 0)
      {
         close();
         throw new java.io.IOException("NOTE_open refused");
      }
      handle = values[1];
   }

   /**
    * Sends a call on the link (with the handle as its one input when withHandle is set) and
    * decodes the first count int32 values of the reply, kept in last_reply. Returns null when the
    * link fails or the reply is short.
    */
   private int[] call(String command, boolean withHandle, int count)
   {
      EFRPCSocket socket = link.m_socket;
      if (socket == null)
         return null;
      synchronized (link.fish_state_mutex)
      {
         long counter = EFRPCUtility.getFishCounter(link);
         int v = link.trpc_version;
         byte[] input = null;
         if (withHandle)
         {
            input = new byte[4];
            EFRPCUtility.int32ToBuffer(input, 0, handle, v, link, link.encrypt);
         }
         int[] error = new int[1];
         byte[] output = socket.trpc_call(command, input, error, v, 1, 0, 0, 0, counter, null);
         if (output == null || output.length < 4 * count)
            return null;
         int[] values = new int[count];
         for (int i = 0; i < count; i++)
            values[i] = EFRPCUtility.bufferToint32(output, 4 * i, v, link, link.encrypt);
         last_reply = output;
         return values;
      }
   }

   private byte[] last_reply;
   private volatile boolean closing = false;

   public int getHandle()
   {
      return handle;
   }

   public void NOTE_setInterest(int event_id)
   {
      con.trpc_physical_CON_register_for_event(server, handle, event_id, null);
   }

   public void NOTE_unsetInterest(int event_id)
   {
      con.trpc_physical_CON_deregister_for_event(server, handle, event_id, null);
   }

   /**
    * Waits for the next event; null when the connection ends. The server answers a poll with event
    * 0 when none came within its wait, and the poll is then sent again.
    */
   public NotMgrEvent NOTE_getEvent()
   {
      while (!closing)
      {
         int[] values = call("NOTE_getEvent", true, 5);
         if (values == null || values[0] != 0)
            return null;
         if (values[1] == 0)
            continue;
         NotMgrEvent event = new NotMgrEvent();
         event.event_id = values[1];
         event.param1 = values[2];
         event.param2 = values[3];
         event.bufsize = values[4];
         int size = Math.max(0, Math.min(event.bufsize, last_reply.length - 20));
         event.buf = new byte[size];
         System.arraycopy(last_reply, 20, event.buf, 0, size);
         return event;
      }
      return null;
   }

   /** Ends the connection once a poll in progress has returned. */
   public void close()
   {
      closing = true;
      try
      {
         if (link.m_socket != null)
            link.m_socket.close();
      }
      catch (java.io.IOException e)
      {
         // already closed
      }
      link.m_socket = null;
   }
}
