/*
 * Drives HarmonySERVER calls over a trpc link to a StandInServer and checks how reply fields land
 * in the caller's out-arrays. It also covers which calls are refused before anything is sent, how
 * timezone names translate between Java IDs and the server's list, and the commands that drop
 * their connection. JUnit makes a new instance for each test method, so each test gets its own
 * server and connected handle, and close shuts that server after the test.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyRipInfo;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;
import java.time.Duration;
import java.util.TimeZone;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class HarmonySERVERTest
{
   final StandInServer s;
   final HarmonyServerHandle h;
   final HarmonySERVER server = new HarmonySERVER();

   /**
    * The server and handle are created in the constructor rather than in a before-each method, so
    * the fields can be final. They are still fresh for each test.
    */
   HarmonySERVERTest() throws Exception
   {
      s = new StandInServer();
      h = StandInLink.connect(s);
   }

   @AfterEach
   void close() throws Exception
   {
      s.close();
   }

   @Test
   void serverInformation()
   {
      // The reply holds a status, a presence flag, the name and version, three flag:0 entries, and
      // then three 64-bit values. memory_total gets the last of these, 30.
      s.reply("SERVER_getInfo", "i32:0 flag:1 pstr:\"Fiery X\" pstr:\"2.1\" flag:0 flag:0 flag:0 i64:10 i64:20 i64:30");
      s.reply("SERVER_getNumRips", "i32:0 flag:1 i32:2");
      s.reply("SERVER_getRipInfo", "i32:0 flag:1");
      s.reply("SERVER_getHarmonySupportLevel", "i32:0 pstr:\"full\"");
      s.reply("SERVER_getConfigPageFilename", "i32:0 pstr:\"config.ps\"");
      // The minor version (21) comes before the major (1) in this reply, as the asserts that
      // follow show.
      s.reply("SERVER_query_api_version", "flag:1 i32:21 flag:1 i32:1");

      HarmonyServerInfo[] info = new HarmonyServerInfo[1];
      assertEquals(0, server.getInfo(h, info, null));
      assertEquals("Fiery X", StandInLink.text(info[0].name));
      assertEquals("2.1", StandInLink.text(info[0].version));
      assertEquals(30, info[0].memory_total);
      int[] rips = new int[1];
      assertEquals(0, server.getNumRips(h, rips, null));
      assertEquals(2, rips[0]);
      HarmonyRipInfo[] rip = new HarmonyRipInfo[1];
      // Index 1 is within the rip count of 2 returned just before.
      assertEquals(0, server.getRipInfo(h, 1, rip, null));
      assertNotNull(rip[0]);
      byte[][] text = new byte[1][];
      assertEquals(0, server.getHarmonySupportLevel(h, text, null));
      assertEquals("full", StandInLink.text(text[0]));
      assertEquals(0, server.getConfigPageFilename(h, text, null));
      assertEquals("config.ps", StandInLink.text(text[0]));
      // SERVER_isIdle has no scripted reply, and the call returns -100.
      assertEquals(-100, server.isIdle(h, null));
      boolean[] asleep = {true};
      // asleep is preset to true so that the false afterwards proves the call wrote it.
      assertEquals(0, server.checkSleepState(h, asleep));
      assertFalse(asleep[0]);
      int[] major = new int[1], minor = new int[1];
      server.query_api_version(h, major, minor, null);
      assertEquals(1, major[0]);
      assertEquals(21, minor[0]);
      // client_api_version needs no server. Its minor version, 21, matches the one the server
      // reports.
      server.client_api_version(major, minor, null);
      assertEquals(21, minor[0]);
   }

   @Test
   void dateTimeAndTimezone()
   {
      // The out-arrays are filled in the reverse of the reply's order. The 3 lands in a and the 9
      // in b, while the first value, two digits on the wire, comes back in c widened to four
      // digits.
      s.reply("SERVER_getSystemDate", "i32:0 flag:1 i32:24 flag:1 i32:9 flag:1 i32:3");
      s.reply("SERVER_setSystemDate", "i32:0");
      s.reply("SERVER_getSystemTimeEx", "i32:0 flag:1 i32:5 flag:1 i32:30 flag:1 i32:14");
      s.reply("SERVER_setSystemTime", "i32:0");
      s.reply("SERVER_getSystemTimezone", "i32:0 flag:1 i32:1 pstr:\"MET\"");
      s.reply("SERVER_setSystemTimezone", "i32:0");
      // Count 2, followed by the offsets 300 and -60, two DST flags and the two zone tags.
      s.reply("SERVER_getSystemTimezoneList", "i32:0 flag:1 i32:2 flag:1 i32:300 i32:-60 flag:1 bool:1 bool:1 flag:1 pstr:\"EST5EDT\" pstr:\"MET\"");

      int[] a = new int[1], b = new int[1], c = new int[1];
      assertEquals(0, server.getSystemDate_4DY(h, a, b, c, null));
      assertEquals(3, a[0]);
      assertEquals(9, b[0]);
      assertEquals(2024, c[0]);
      assertEquals(0, server.setSystemDate_4DY(h, 12, 31, 2025, null));
      // A year outside the range the call accepts is refused locally with -1. The count check next
      // shows that only the accepted date was sent.
      assertEquals(-1, server.setSystemDate_4DY(h, 12, 31, 2070, null));
      assertEquals(1, s.calls("SERVER_setSystemDate").size());
      assertEquals(0, server.getSystemTimeEx(h, a, b, c, null));
      assertEquals(14, a[0]);
      // As with the date, the last reply value goes to a and the first to c.
      assertEquals(5, c[0]);
      assertEquals(0, server.setSystemTime(h, 23, 59, null));

      byte[][] zone = new byte[1][];
      assertEquals(0, server.getSystemTimezone(h, zone, a, null));
      assertEquals("MET", StandInLink.text(zone[0]));
      assertEquals(0, server.setSystemTimezone(h, "EST5EDT".getBytes(), 1, null));
      // The zone name passed in as bytes must appear in the request the server received.
      assertTrue(s.calls("SERVER_setSystemTimezone").get(0).text().contains("EST5EDT"));

      byte[][][] tags = new byte[1][][];
      boolean[][] dst = new boolean[1][];
      int[][] offsets = new int[1][];
      assertEquals(0, server.getSystemTimezoneList(h, tags, dst, offsets, a, null));
      assertEquals(2, a[0]);
      assertEquals(-60, offsets[0][1]);
      // The Java ID is matched against the server's list and resolves to the tag EST5EDT.
      assertEquals(0, server.translateJavaToSystemTimezone(h, "America/New_York".getBytes(), zone, true, null, null, null, null, null));
      assertEquals("EST5EDT", StandInLink.text(zone[0]));
      assertEquals(0, server.translateSystemToJavaTimezone(h, tags[0][0], zone, true, null, null, null, null, null));
      // The zone returned for the server tag EST5EDT is checked by its raw offset, minus five
      // hours, so the test does not depend on which Java ID is picked.
      assertEquals(-5 * 3600000, TimeZone.getTimeZone(new String(zone[0])).getRawOffset());
      // A name that matches no zone returns -18.
      assertEquals(-18, server.translateSystemToJavaTimezone(h, "Mars".getBytes(), zone, true, null, null, null, null, null));
   }

   /** A dash dropped from a zone name leaves no padding to match, so the closest name is chosen. */
   @Test
   void dashedZoneNamesCompareByTheirOtherCharacters()
   {
      // Both zones have the same offset and no DST, so offset and DST cannot decide between them;
      // only the names are left to compare.
      s.reply("SERVER_getSystemTimezoneList", "i32:0 flag:1 i32:2 flag:1 i32:-300 i32:-300 flag:1 bool:0 bool:0 flag:1 pstr:\"PKT-5\" pstr:\"GMT+5\"");

      byte[][] zone = new byte[1][];
      // Etc/GMT-5 is compared against PKT-5 and GMT+5, and GMT+5 is returned.
      assertEquals(0, server.translateJavaToSystemTimezone(h, "Etc/GMT-5".getBytes(), zone, true, null, null, null, null, null));
      assertEquals("GMT+5", StandInLink.text(zone[0]));
   }

   /** Clear, restart, reboot and shutdown drop the connection, so each runs on its own. */
   @Test
   void serverControl()
   {
      // Connecting with a user name verifies the password. The scripted reply is reused for all
      // four connects, because the server repeats the last reply scripted for a command.
      s.reply("AUTH_verifyPassword", "i32:0");
      String[] dropping = {"clear", "restart", "reboot", "shutdown"};
      HarmonyNBTicket[] tickets = new HarmonyNBTicket[dropping.length];
      HarmonyServerHandle[] handles = new HarmonyServerHandle[dropping.length];
      for (int i = 0; i < dropping.length; i++)
      {
         // Each command gets its own status, 1 to 4, so a result that came back on the wrong
         // ticket would show up.
         s.reply("SERVER_" + dropping[i], "i32:" + (i + 1));
         tickets[i] = new HarmonyNBTicket();
         // A separate authenticated handle is made for each command because each one drops its own
         // connection.
         handles[i] = StandInLink.connect(s, "admin", "secret");
      }
      assertEquals(0, server.clear(handles[0], tickets[0]));
      assertEquals(0, server.restart(handles[1], tickets[1]));
      assertEquals(0, server.reboot(handles[2], tickets[2]));
      assertEquals(0, server.shutdown(handles[3], tickets[3]));
      for (int i = 0; i < dropping.length; i++)
      {
         // A throwaway ticket is used only to call the wait helper on the command's ticket, which
         // gives back that command's status.
         assertEquals(i + 1, new HarmonyNBTicket().wait_on_nbt_or_cancel_or_timeout(tickets[i], 20));
         // The dropped connection leaves the handle's socket null.
         assertNull(handles[i].m_socket);
         String sent = s.calls("SERVER_" + dropping[i]).get(0).text();
         // Each of these commands sends the user name and password in its request.
         assertTrue(sent.contains("secret") && sent.contains("admin"), sent);
      }

      s.reply("SERVER_restoreDefaults", "i32:5");
      s.reply("SERVER_saveConfiguration", "i32:6");
      s.reply("SERVER_restoreConfiguration", "i32:7");
      // These three calls pass the server's status straight back to the caller, here 5, 6 and 7.
      assertEquals(5, server.restoreDefaults(h, null));
      assertEquals(6, server.saveConfiguration(h, "saved.cfg".getBytes(), null));
      assertTrue(s.calls("SERVER_saveConfiguration").get(0).text().contains("saved.cfg"));
      assertEquals(7, server.restoreConfiguration(h, "saved.cfg".getBytes(), null));
      assertTrue(s.calls("SERVER_restoreConfiguration").get(0).text().contains("saved.cfg"));
      // SERVER_setServerName is not scripted, and the call returns -100.
      assertEquals(-100, server.setServerName(h, "Fiery 2".getBytes(), null));
   }

   /** Calls given no server handle report -12 instead of waiting forever. */
   @Test
   void callsWithoutAServerHandleReportNoServer()
   {
      // The preemptive timeout fails the test if a call given a null handle blocks instead of
      // returning.
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
      {
         assertEquals(-12, server.restart(null, null));
         assertEquals(-12, server.saveConfiguration(null, "saved.cfg".getBytes(), null));
      });
   }
}
