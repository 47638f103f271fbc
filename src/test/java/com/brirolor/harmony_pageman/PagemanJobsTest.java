/*
 * Exercises HarmonyPAGEMAN calls that take the server handle directly rather than a session. Setup
 * connects to a StandInServer, and each test queues a reply per command, calls the client, then
 * inspects the request text or the decoded out arrays. The ticket calls pass job 77, the page
 * ticket type and page 3. The failure tests check the status for a reply whose data overruns its
 * size, for a size beyond the given array, and for an old-server handle.
 */
package com.brirolor.harmony_pageman;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;
import java.time.Duration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

/** Data and strings on page tickets, rotation and raster paths, against the stand-in. */
class PagemanJobsTest
{
   StandInServer s;
   HarmonyServerHandle h;
   final HarmonyPAGEMAN p = new HarmonyPAGEMAN();
   static final int PAGE = PAGEMAN_JOB_TICKET_TYPE.PAGEMAN_JOB_TICKET_PAGE;

   @BeforeEach
   void connect() throws Exception
   {
      s = new StandInServer();
      h = new HarmonyServerHandle();
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), s.port(), -1, -1, h, null));
   }

   @AfterEach
   void close() throws Exception
   {
      new HarmonyINIT().disconnectFromServer(h, null);
      s.close();
   }

   static String text(byte[] b)
   {
      return new String(b, 0, EFRPCUtility.bytestrlen(b));
   }

   @Test
   void pageTicketsDataStringsRotationAndRasterPath()
   {
      byte[] data = {1, 2, 3, (byte) 0xff, 'x'};
      s.reply("PAGEMAN_AttachDataToTicket", "i32:0");
      // The arguments are job 77, the page ticket type, page 3, the key "spot", the data and its
      // length 5; the raw bytes, 0xff included, appear unchanged in the request.
      assertEquals(0, p.AttachDataToTicket(h, 77, PAGE, 3, "spot".getBytes(), data, data.length, null));
      String sent = s.calls("PAGEMAN_AttachDataToTicket").get(0).text();
      assertTrue(sent.contains("\1\2\3\u00ffx") && sent.contains("spot\0"));

      s.reply("PAGEMAN_AttachStringsToTicket", "i32:0");
      byte[][] keys = {"media".getBytes(), "tray".getBytes()}, values = {"Letter".getBytes(), "2".getBytes()};
      assertEquals(0, p.AttachStringsToTicket(h, 77, PAGE, 3, keys, values, 2, null));
      sent = s.calls("PAGEMAN_AttachStringsToTicket").get(0).text();
      // The regex shows the values are sent before the keys, each string NUL-terminated with one
      // byte between neighbours.
      assertTrue(sent.matches("(?s).*Letter\0.2\0.*media\0.tray\0.*"));

      // The reply gives size 4 and then four bytes; the client returns the count in size[0] and an
      // array holding exactly those bytes.
      s.reply("PAGEMAN_GetDataFromTicket", "i32:0 flag:1 u32:4 flag:1 xbytes:0x0a0b0c0d");
      byte[][] got = new byte[1][];
      long[] size = new long[1];
      assertEquals(0, p.GetDataFromTicket(h, 77, PAGE, 3, "spot".getBytes(), got, size, null));
      assertEquals(4, size[0]);
      assertArrayEquals(new byte[] {10, 11, 12, 13}, got[0]);

      // count goes in as 2, the number of keys asked for; the reply marks only the first string
      // present, so the second slot stays null.
      s.reply("PAGEMAN_GetStringsFromTicket", "i32:0 flag:1 u32:2 flag:1 flag:1 str:\"A4\" flag:0");
      byte[][][] strings = new byte[1][][];
      long[] count = {2};
      assertEquals(0, p.GetStringsFromTicket(h, 77, PAGE, 3, keys, strings, count, null));
      assertEquals("A4", text(strings[0][0]));
      assertNull(strings[0][1]);
      assertTrue(s.calls("PAGEMAN_GetStringsFromTicket").get(0).text().contains("media\0"));

      s.reply("PAGEMAN_GetPageRotation", "i32:0 flag:1 i32:" + PAGEMAN_ROTATION.PAGEMAN_ROTATE_270);
      int[] rotation = new int[1];
      assertEquals(0, p.GetPageRotation(h, 77, 3, rotation, null));
      assertEquals(PAGEMAN_ROTATION.PAGEMAN_ROTATE_270, rotation[0]);

      s.reply("PAGEMAN_GenerateRasterFilePath", "i32:0 flag:1 str:\"/raster/77/p3.rst\"");
      // The path is written into this caller-owned 64-byte buffer and read back through text().
      byte[] path = new byte[64];
      assertEquals(0, p.GenerateRasterFilePath(h, 77, 3, path, true, null));
      assertEquals("/raster/77/p3.rst", text(path));
   }

   @Test
   void aDataReplyLongerThanItsSizeGivesMinus3()
   {
      s.reply("PAGEMAN_GetDataFromTicket", "i32:0 flag:1 u32:2 flag:1 xbytes:0x0a0b0c");
      // A declared size of 2 with three data bytes is rejected with -3 rather than trimmed.
      assertEquals(-3, p.GetDataFromTicket(h, 1, PAGE, 1, null, new byte[1][], new long[1], null));
   }

   @Test
   void aSizeBeyondTheDataGivesMinus100()
   {
      // The length 5 exceeds the 2-byte array; the preemptive 20-second limit makes a stuck call
      // fail the test instead of hanging it.
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertEquals(-100, p.AttachDataToTicket(h, 77, PAGE, 3, "spot".getBytes(), new byte[2], 5, null)));
   }

   @Test
   void anOldServerGetsTheBridgesMinus100()
   {
      HarmonyServerHandle old = new HarmonyServerHandle();
      old.backwards = true;
      assertEquals(-100, p.GetPageRotation(old, 1, 1, new int[1], null));
   }
}
