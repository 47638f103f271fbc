package com.brirolor.harmony_balance;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

/** Balance groups against the stand-in. */
class HarmonyBALANCETest
{
   static StandInServer s;
   static HarmonyServerHandle server;

   /** One link for the class: a disconnect takes seconds. Each test scripts its own commands. */
   @BeforeAll
   static void connect() throws Exception
   {
      s = new StandInServer();
      server = new HarmonyServerHandle();
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), s.port(), -1, -1, server, null));
   }

   @AfterAll
   static void disconnect() throws Exception
   {
      server.do_disconnect();
      s.close();
   }

   static String text(byte[] b)
   {
      return new String(b, 0, EFRPCUtility.bytestrlen(b));
   }

   @Test
   void groupListAndVersions()
   {
      // reply: status, num_hosts, ports, hosts (each host with its own presence byte)
      s.reply("BALANCE_getGroupList", "i32:0 flag:1 i32:2 flag:1 i32:9100 i32:9101 flag:1 pstr:\"rip-a\" pstr:\"rip-b\"")
       .reply("BALANCE_getGroupList", "i32:0 flag:1 i32:5 flag:1 i32:9100") // more hosts than ports sent
       .reply("BALANCE_query_api_version", "flag:1 i32:4 flag:1 i32:2");
      HarmonyBALANCE b = new HarmonyBALANCE();
      byte[][][] hosts = new byte[1][][];
      int[][] ports = new int[1][];
      int[] n = new int[1];
      assertEquals(0, b.getGroupList(server, 3, hosts, ports, n, null));
      assertEquals(2, n[0]);
      assertArrayEquals(new int[] {9100, 9101}, ports[0]);
      assertEquals("rip-a", text(hosts[0][0]));
      assertEquals("rip-b", text(hosts[0][1]));
      byte[] sent = s.calls("BALANCE_getGroupList").get(0).plain;
      assertEquals(3, sent[sent.length - 1]); // the device index goes last

      // a count larger than the ports sent is refused before reading past the reply
      assertEquals(-3, b.getGroupList(server, 3, new byte[1][][], new int[1][], n, null));

      int[] major = new int[1], minor = new int[1];
      b.query_api_version(server, major, minor, null);
      assertEquals(2, major[0]); // minor comes first on the wire
      assertEquals(4, minor[0]);
      b.client_api_version(major, minor, null);
      assertEquals(1, major[0]);
      assertEquals(0, minor[0]);
   }

   @Test
   void oldServerGoesToTheBridge()
   {
      server.backwards = true;
      try
      {
         int[] n = {-1};
         assertEquals(-100, new HarmonyBALANCE().getGroupList(server, 0, new byte[1][][], new int[1][], n, null));
         assertEquals(-1, n[0]);
      }
      finally
      {
         server.backwards = false;
      }
   }

   @Test
   void aMissingHandleOrCountEndsTheCall() throws Exception
   {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
         assertEquals(-12, new HarmonyBALANCE().getGroupList(null, 0, new byte[1][][], new int[1][], new int[1], null)));

      // its own stand-in: the class's stand-in keeps repeating the last reply scripted for the command
      StandInServer own = new StandInServer();
      HarmonyServerHandle link = new HarmonyServerHandle();
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), own.port(), -1, -1, link, null));
      try
      {
         // ports sent without their count: they cannot be read
         own.reply("BALANCE_getGroupList", "i32:0 flag:0 flag:1 i32:9100 flag:0");
         assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(-3, new HarmonyBALANCE().getGroupList(link, 0, new byte[1][][], new int[1][], new int[1], null)));
      }
      finally
      {
         link.do_disconnect();
         own.close();
      }
   }
}
