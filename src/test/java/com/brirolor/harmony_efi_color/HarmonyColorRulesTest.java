/*
 * Checks three rules that the colour calls share. A reply with bytes left over after decoding
 * makes the call return -3. A call given a ticket returns 0 at once and hands its real result and
 * outputs over through the ticket. When the server is flagged backwards, each bridge tested
 * returns -100, and COLR_getProperty never goes out.
 */
package com.brirolor.harmony_efi_color;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The rules the colour jobs rest on: reply length checks, tickets and old (backwards) servers. */
class HarmonyColorRulesTest extends StandInCase
{
   /**
    * Waits on the ticket, then reads only the result code from check_progress; the double slot and
    * the first int slot are thrown away.
    */
   static int result(HarmonyNBTicket t)
   {
      t.block();
      int[] r = new int[1];
      t.check_progress(new double[1], new int[1], r);
      return r[0];
   }

   @Test
   void replyLongerThanDecodedIsMalformed()
   {
      // The trailing i8:1 is one byte beyond the decoded pstr, which is what makes the call return
      // -3.
      s.reply("COLR_getProperty", "i32:0 pstr:\"D50\" i8:1");
      assertEquals(-3, new HarmonyCOLORAPI().COLR_getProperty(session(11), z("WhitePoint"), new byte[1][], null));
   }

   @Test
   void ticketCallsReturnAtOnceAndReportThroughTheTicket()
   {
      HarmonyCOLORAPI c = new HarmonyCOLORAPI();
      s.reply("SPOT_getColorCount", "i32:0 flag:1 u32:9").reply("DSET_delete", "i32:0");
      long[] n = new long[1];
      HarmonyNBTicket t = new HarmonyNBTicket();
      // n[0] is read only after result(t) has waited on the ticket, since the count is part of the
      // ticket's outcome.
      assertEquals(0, c.SPOT_getColorCount(session(31), n, t));
      assertEquals(0, result(t));
      assertEquals(9, n[0]);
      HarmonyNBTicket d = new HarmonyNBTicket();
      assertEquals(0, c.DSET_delete(session(11), z("ds-9"), d));
      assertEquals(0, result(d));
      assertTrue(sent("DSET_delete", 0).contains("ds-9"));
   }

   @Test
   void backwardsServersGetTheBridgesNotAvailable()
   {
      server.backwards = true;
      HarmonySessionHandle h = session(11);
      // The same handle is passed to four different bridges, and each returns -100.
      assertEquals(-100, new HarmonyCOLORAPI().COLR_getProperty(h, z("WhitePoint"), new byte[1][], null));
      assertEquals(-100, new HarmonyCOLORAPI().SPOT_getColorCount(h, new long[1], null));
      assertEquals(-100, new HarmonyL10N().getString(h, z("OK"), new byte[1][], null));
      assertEquals(-100, new HarmonyCLDF().saveSettings(h, null));
      assertTrue(s.calls("COLR_getProperty").isEmpty());
   }
}
