/*
 * Tests HarmonyDEV against StandInServers loaded with replies: device counts and names, device and
 * tray info, pages, the alignment page, engine tables, and pause and resume. Further tests cover a
 * failed count, replies that mark a count absent, and calls made without a server handle. The last
 * test encodes a HarmonyTrayInfo and decodes it as a tray that was not requested, with and without
 * ciphering, checking that decoding stops at the end of the encoded bytes.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyDeviceInfo;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyTrayInfo;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class HarmonyDEVTest
{
   @Test
   void devices() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         s.reply("DEV_getNumDevices", "i32:2");
         s.reply("DEV_getDeviceNameList", "i32:0 flag:1 i32:2 flag:1 pstr:\"Press A\" pstr:\"Press B\"");
         s.reply("DEV_getInfo", "i32:0 flag:1");
         // Tray reply: a count of 1, then one tray whose decoded fields include alignment_C 3,
         // tray_number 4 and the name "Tray 4", as the asserts below check.
         s.reply("DEV_getTrayInfo", "i32:0 flag:1 i32:1 flag:1 flag:1 i64:0 i64:0 i32:0 i32:0 i32:0 i32:3 i32:2 i32:1"
               + " i32:0 flag:0 flag:0 flag:0 i32:1 i32:4 flag:0 pstr:\"Tray 4\"");
         s.reply("DEV_getAvailablePages", "i32:0 flag:1 i32:2 flag:1 i32:0 i32:5");
         s.reply("DEV_printAlignmentPage", "i32:0");
         // The engine table reply holds a size of 3, then the bytes "abc".
         s.reply("DEV_readEngineTable", "i32:0 flag:1 i32:3 flag:1 xbytes:\"abc\"");
         s.reply("DEV_setEngineTable", "i32:0");
         s.reply("DEV_pause", "i32:0").reply("DEV_resume", "i32:0");
         HarmonyServerHandle h = StandInLink.connect(s);
         HarmonyDEV dev = new HarmonyDEV();

         int[] count = new int[1];
         assertEquals(0, dev.getNumDevices(h, count, null));
         assertEquals(2, count[0]);
         byte[][][] names = new byte[1][][];
         assertEquals(0, dev.getDeviceNameList(h, names, count, null));
         assertEquals("Press B", StandInLink.text(names[0][1]));
         HarmonyDeviceInfo[] info = new HarmonyDeviceInfo[1];
         assertEquals(0, dev.getInfo(h, 1, info, null));
         // The getInfo reply holds only a presence flag, so the result is only checked for
         // non-null.
         assertNotNull(info[0]);
         HarmonyTrayInfo[][] trays = new HarmonyTrayInfo[1][];
         assertEquals(0, dev.getTrayInfo(h, 1, trays, count, null));
         assertEquals("Tray 4", StandInLink.text(trays[0][0].tray_name));
         assertEquals(4, trays[0][0].tray_number);
         assertEquals(3, trays[0][0].alignment_C);
         int[][] pages = new int[1][];
         assertEquals(0, dev.getAvailablePages(h, pages, count, null));
         assertEquals(5, pages[0][1]);
         assertEquals(0, dev.printAlignmentPage(h, 1, "Tray 4".getBytes(), 0, "A4".getBytes(), null));
         assertTrue(s.calls("DEV_printAlignmentPage").get(0).text().contains("Tray 4"));
         byte[][] table = new byte[1][];
         assertEquals(0, dev.readEngineTable(h, 1, 2, table, count, null));
         assertEquals("abc", new String(table[0]));
         assertEquals(0, dev.setEngineTable(h, 1, 2, "xyz".getBytes(), 3, null));
         assertTrue(s.calls("DEV_setEngineTable").get(0).text().contains("xyz"));
         assertEquals(0, dev.pause(h, 1, null));
         assertEquals(0, dev.resume(h, 1, null));
         assertEquals(1, s.calls("DEV_resume").size());
      }
      finally
      {
         s.close();
      }
   }

   /**
    * A failed device count call gives a negative count, not zero devices; a name list or engine
    * table whose count or size the server marks absent gives -3 instead of leaving the caller waiting.
    */
   @Test
   void failedOrCountlessRepliesGiveErrors() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         s.reply("DEV_getNumDevices", "error:-2");
         // The count is marked absent, so the decoder has no length for the list that follows.
         s.reply("DEV_getDeviceNameList", "i32:0 flag:0 flag:1 pstr:\"Press A\"");
         s.reply("DEV_readEngineTable", "i32:0 flag:0 flag:1 xbytes:\"abc\"");
         HarmonyServerHandle h = StandInLink.connect(s);
         HarmonyDEV dev = new HarmonyDEV();

         int[] count = new int[1];
         // The call status is 0 while the count receives -2, so a failure shows through the count.
         assertEquals(0, dev.getNumDevices(h, count, null));
         assertEquals(-2, count[0]);
         byte[][][] names = new byte[1][][];
         // assertTimeoutPreemptively returns the lambda's value, so -3 is compared only after the
         // call finishes within 10 seconds.
         assertEquals(-3, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> dev.getDeviceNameList(h, names, count, null)));
         byte[][] table = new byte[1][];
         assertEquals(-3, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> dev.readEngineTable(h, 1, 2, table, count, null)));
      }
      finally
      {
         s.close();
      }
   }

   /** Asking for page names or pages without a server handle reports -12 instead of waiting forever. */
   @Test
   void pagesWithoutAServerReportNoServer()
   {
      HarmonyDEV dev = new HarmonyDEV();
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
      {
         // A null server handle.
         assertEquals(-12, dev.getPageName(null, 0, new byte[1][], null));
         assertEquals(-12, dev.getAvailablePages(null, new int[1][], new int[1], null));
      });
   }

   /**
    * A tray the caller did not ask for is stepped over, in both decode modes and with ciphered
    * strings: its media count is read from the reply and each present string is measured, so the
    * decode ends where the encoded tray ends.
    */
   @Test
   void skippedTrayInfoEndsWhereItsEncodingEnds()
   {
      HarmonyTrayInfo t = new HarmonyTrayInfo();
      t.tray_name = "Tray 4".getBytes();
      t.tray_alias = "Top".getBytes();
      t.num_media = 2;
      t.media_name = new byte[][] {"A4".getBytes(), "Letter".getBytes()};
      // The second media alias is null, so absent strings are covered as well as present ones.
      t.media_alias = new byte[][] {"plain".getBytes(), null};
      t.media_duplex = new int[] {1, 0};
      HarmonyServerHandle h = new HarmonyServerHandle();
      // Sets the handle's cipher state, which the cipher = 1 pass uses.
      EFRPCUtility.initializeFishStates(h, 7, 7);
      for (int cipher = 0; cipher <= 1; cipher++)
      {
         byte[] buf = new byte[t.trpc_CLIENT_tally_struct_HarmonyTrayInfo_size(t, 10)];
         int end = t.trpc_CLIENT_encode_struct_HarmonyTrayInfo_as_input(t, 10, buf, 0, h, cipher);
         assertEquals(buf.length, end);
         // Each zombie value must produce a decode ending at the same offset the encode reached.
         for (int zombie : new int[] {0, 6})
            assertEquals(end, new HarmonyTrayInfo().trpc_CLIENT_decode_struct_HarmonyTrayInfo_from_output(new HarmonyTrayInfo(), false, 10, buf, 0, 1, zombie, h, cipher));
      }
   }
}
