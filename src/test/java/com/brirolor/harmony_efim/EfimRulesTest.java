package com.brirolor.harmony_efim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EfimRulesTest extends EfimStandInBase
{
   /** Server statuses map to results, a reply of the wrong length gives -3, a backwards handle goes to the bridge. */
   @Test
   void statusesLengthsAndTheBridge()
   {
      s.reply("EFIM_dictDelete", "error:-2").reply("EFIM_dictDelete", "i32:0 i32:9");
      assertEquals(-2, efim.dictDelete(h, "d".getBytes(), null));
      assertEquals(-3, efim.dictDelete(h, "d".getBytes(), null));
      assertEquals(-99, efim.dictSave(h, "d".getBytes(), "f".getBytes(), null)); // unscripted: -4

      h.backwards = true;
      byte[][] value = new byte[1][];
      assertEquals(-100, efim.dictRead(h, "d".getBytes(), "k".getBytes(), value, null));
      assertTrue(s.calls("EFIM_dictRead").isEmpty());
      h.backwards = false;
   }

   /** getPPDEx refuses a missing pdl and a device index outside the server's device list. */
   @Test
   void getPpdExChecksItsArguments()
   {
      s.reply("DEV_getDeviceNameList", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"Printer_1\"");
      assertEquals(-1, efim.getPPDEx(h, 0, null, "en".getBytes(), "x".getBytes(), null));
      assertEquals(-1, efim.getPPDEx(h, 1, "ps".getBytes(), "en".getBytes(), "x".getBytes(), null));
      assertTrue(s.calls("FT_openSession").isEmpty());
   }
}
