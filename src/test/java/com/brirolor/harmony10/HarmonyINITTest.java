/*
 * Tests HarmonyINIT's connection calls against a StandInServer. The first test covers readiness
 * checks, timeout settings, a background monitor that pings the server, and disconnecting, plus
 * the status codes for a blank host name and a missing handle. The other tests check the refused
 * application key in connectWithKey, the handshake that EFRPCSocket makes when it opens, and the
 * -12 result of calls made with no server handle.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class HarmonyINITTest
{
   final HarmonyINIT init = new HarmonyINIT();

   /** monitorServer dials the port the handle was connected on, here a free one. */
   @Test
   void connectReadyMonitorTimeoutsDisconnect() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         // serverIsReady still returns 0 below, although are_all_services_ready answers with error
         // -7246.
         s.reply("are_all_services_ready", "error:-7246").reply("trpc_ping", "");
         HarmonyServerHandle h = StandInLink.connect(s);
         assertEquals(0, init.serverIsReady(h, null));
         int[] timeout = new int[1];
         assertEquals(0, init.setTimeout(h, 5, null));
         assertEquals(0, init.getTimeout(h, timeout, null));
         assertEquals(5, timeout[0]);
         // setIdleTimeout gives -100 on the same handle where setTimeout succeeds.
         assertEquals(-100, init.setIdleTimeout(h, 5, null));

         HarmonyNBTicket monitor = new HarmonyNBTicket();
         assertEquals(0, init.monitorServer(h, 1, 5, monitor));
         // Waits up to 5 seconds for the monitor's first trpc_ping.
         for (int i = 0; i < 50 && s.calls("trpc_ping").isEmpty(); i++)
            Thread.sleep(100);
         assertTrue(s.calls("trpc_ping").size() > 0);
         monitor.cancel();
         // The method is called on a new ticket but waits on the cancelled monitor ticket, and it
         // gives -103.
         assertEquals(-103, new HarmonyNBTicket().wait_on_nbt_or_cancel_or_timeout(monitor, 10));

         assertEquals(0, init.disconnectFromServer(h, null));
         // Disconnecting clears the handle's m_socket.
         assertNull(h.m_socket);
      }
      finally
      {
         s.close();
      }
      // Once the server is closed, a blank host name gives -7 and a null handle gives -41.
      assertEquals(-7, init.connectToServer(" ".getBytes(), null, null, new HarmonyServerHandle(), null));
      assertEquals(-41, init.connectToServer(StandInLink.LOOPBACK, null, null, null, null));
   }

   /** The stand-in accepts no application key; connectWithKey dials 8021 and closes the refused connection. */
   @Test
   void connectWithKeyReturnsTheRefusal() throws Exception
   {
      // Listens on 8021, the port connectWithKey dials.
      StandInServer s = new StandInServer(8021, 15);
      try
      {
         HarmonyServerHandle h = new HarmonyServerHandle();
         int status = init.connectWithKey(StandInLink.LOOPBACK, null, null, "app".getBytes(), "key".getBytes(), h, null);
         // The refusal status from the server is returned as the result, after exactly one
         // trpc_set_application_key call.
         assertEquals(StandInServer.REFUSED_KEY, status);
         assertEquals(1, s.calls("trpc_set_application_key").size());
         assertNull(h.m_socket);
      }
      finally
      {
         s.close();
      }
   }

   /** A socket opened with only host and port completes the handshake with the server. */
   @Test
   void socketFromHostAndPortOpens() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         com.brirolor.harmony_core.EFRPCSocket socket = new com.brirolor.harmony_core.EFRPCSocket("127.0.0.1", s.port());
         // The version command is matched by its prefix only.
         assertTrue(s.calls().stream().anyMatch(c -> c.command.startsWith("trpc_set_client_version_")));
         socket.close();
      }
      finally
      {
         s.close();
      }
   }

   /** Calls given no server handle report -12 instead of waiting forever. */
   @Test
   void callsWithoutAServerHandleReportNoServer()
   {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
      {
         assertEquals(-12, init.serverIsReady(null, null));
         assertEquals(-12, init.setTimeout(null, 5, null));
      });
   }
}
