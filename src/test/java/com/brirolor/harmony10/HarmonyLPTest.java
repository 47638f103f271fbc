/*
 * Checks HarmonyLP's logical printer calls against a scripted server: counting, naming and listing
 * printers, then creating, changing, reading and deleting one. It also checks two failure paths
 * that must return a code within 20 s instead of blocking: -12 for a null server handle, and -3
 * for an open reply that stops after its status. Each test that starts a server closes it in a
 * finally block, even when an assertion fails.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class HarmonyLPTest
{
   @Test
   void virtualPrinters() throws Exception
   {
      // All replies are queued before the session opens, so every call below finds its answer.
      StandInServer s = new StandInServer();
      try
      {
         s.reply("LP_openSession", "i32:0 flag:1 i32:8");
         s.reply("LP_getNumLogicalPrinters", "i32:0 flag:1 i32:2");
         s.reply("LP_getLogicalPrinterNameList", "i32:0 flag:1 i32:2 flag:1 pstr:\"direct\" pstr:\"hold\"");
         // One printer, hold, whose attribute set holds copies=2.
         s.reply("LP_getLogicalPrinterAttributesList", "i32:0 flag:1 i32:1 flag:1 pstr:\"hold\" flag:1 flag:1 " + StandInLink.attrs("copies", "2"));
         s.reply("LP_create", "i32:0").reply("LP_setAttributes", "i32:0").reply("LP_delete", "i32:0");
         s.reply("LP_getAttributes", "i32:0 flag:1 " + StandInLink.attrs("copies", "3"));
         HarmonySessionHandle lp = new HarmonySessionHandle();
         HarmonyLP printers = new HarmonyLP();
         assertEquals(0, printers.openSession(StandInLink.connect(s), lp, null));

         int[] n = new int[1];
         assertEquals(0, printers.getNumLogicalPrinters(lp, n, null));
         assertEquals(2, n[0]);
         byte[][][] names = new byte[1][][];
         assertEquals(0, printers.getLogicalPrinterNameList(lp, names, n, null));
         // Two names, direct and hold, in reply order.
         assertEquals("hold", StandInLink.text(names[0][1]));
         HarmonyAttributes[][] lists = new HarmonyAttributes[1][];
         assertEquals(0, printers.getLogicalPrinterAttributesList(lp, lists, names, n, null));
         assertEquals("2", StandInLink.text(lists[0][0].values[0]));

         HarmonyAttributes copies = new HarmonyAttributes();
         copies.num_attributes = 1;
         // Keys, values and the printer names below carry an explicit \0 terminator.
         copies.keys = new byte[][] {"copies\0".getBytes()};
         copies.values = new byte[][] {"3\0".getBytes()};
         assertEquals(0, printers.create(lp, "proof\0".getBytes(), copies, null));
         assertTrue(s.calls("LP_create").get(0).text().contains("proof"));
         assertEquals(0, printers.setAttributes(lp, "proof\0".getBytes(), copies, null));
         assertTrue(s.calls("LP_setAttributes").get(0).text().contains("copies"));
         HarmonyAttributes[] got = new HarmonyAttributes[1];
         // The scripted reply gives copies=3, independent of what create and setAttributes sent.
         assertEquals(0, printers.getAttributes(lp, "proof\0".getBytes(), got, null));
         assertEquals("3", StandInLink.text(got[0].values[0]));
         assertEquals(0, printers.delete(lp, "proof\0".getBytes(), null));
         assertTrue(s.calls("LP_delete").get(0).text().contains("proof"));
      }
      finally
      {
         s.close();
      }
   }

   /** Opening a session without a server handle reports -12 instead of waiting forever. */
   @Test
   void openingWithoutAServerReportsNoServer()
   {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(-12, new HarmonyLP().openSession(null, new HarmonySessionHandle(), null)));
   }

   /** A reply holding only the status is reported as malformed instead of leaving the caller waiting. */
   @Test
   void aShortOpenReplyIsMalformed() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         // The open reply stops after the status, with neither the flag nor the handle that follow
         // it in the first test.
         s.reply("LP_openSession", "i32:0");
         HarmonyServerHandle h = StandInLink.connect(s);
         // The timeout fails the test if the call waits for the missing fields.
         assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
               assertEquals(-3, new HarmonyLP().openSession(h, new HarmonySessionHandle(), null)));
      }
      finally
      {
         s.close();
      }
   }
}
