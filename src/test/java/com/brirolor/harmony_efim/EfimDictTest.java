/*
 * Exercises the dictionary calls of HarmonyEFIM against a scripted server. Each test queues
 * replies on s by command name and makes the call through h, both set up by EfimStandInBase. It
 * then checks the decoded out-parameters, and through sent() the request text the server recorded.
 * Out-parameters are one-element arrays that the call fills, and a non-null HarmonyNBTicket makes
 * the call hand its status back through the ticket.
 */
package com.brirolor.harmony_efim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyNBTicket;
import org.junit.jupiter.api.Test;

class EfimDictTest extends EfimStandInBase
{
   /** The dictionary calls send their names and values and decode the scripted replies. */
   @Test
   void dictionaries()
   {
      // Each reply starts with the i32 return code, and flag:1 marks the next item as present. The
      // dictReadIndex reply carries the value before the key, and the asserts after the call check
      // that each lands in its own array. dictEncrypt is scripted to -2 so the ticket has a
      // non-zero status to report.
      s.reply("EFIM_dictLoad", "i32:0").reply("EFIM_dictRead", "i32:0 flag:1 str:\"blue\"")
         .reply("EFIM_dictReadIndex", "i32:0 flag:1 str:\"v2\" flag:1 str:\"k2\"")
         .reply("EFIM_dictWrite", "i32:0").reply("EFIM_dictEnumerate", "i32:0 flag:1 str:\"<dict/>\"")
         .reply("EFIM_dictEnumerateDicts", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"colors\" flag:1 str:\"sizes\"")
         .reply("EFIM_dictDeleteKey", "i32:0").reply("EFIM_dictDelete", "i32:0")
         .reply("EFIM_dictSave", "i32:0").reply("EFIM_dictEncrypt", "i32:-2");

      assertEquals(0, efim.dictLoad(h, "colors".getBytes(), "/tmp/colors.xml".getBytes(), null));
      assertTrue(sent("EFIM_dictLoad").contains("/tmp/colors.xml"));
      // value is reused by dictRead and dictReadIndex, and each call replaces value[0].
      byte[][] value = new byte[1][];
      assertEquals(0, efim.dictRead(h, "colors".getBytes(), "sky".getBytes(), value, null));
      assertEquals("blue", str(value[0]));
      byte[][] key = new byte[1][];
      assertEquals(0, efim.dictReadIndex(h, "colors".getBytes(), 2, key, value, null));
      assertEquals("k2", str(key[0]));
      assertEquals("v2", str(value[0]));
      assertEquals(0, efim.dictWrite(h, "colors".getBytes(), "grass".getBytes(), "green".getBytes(), null));
      assertTrue(sent("EFIM_dictWrite").contains("green"));
      byte[][] xml = new byte[1][];
      assertEquals(0, efim.dictEnumerate(h, xml, null));
      assertEquals("<dict/>", str(xml[0]));
      // dictEnumerateDicts decodes the count and then one flagged string per entry into a new
      // EFIMDictList in dicts[0]; with the scripted reply n is 2 and dictname[1] is "sizes".
      EFIMDictList[] dicts = new EFIMDictList[1];
      assertEquals(0, efim.dictEnumerateDicts(h, dicts, null));
      assertEquals(2, dicts[0].n);
      assertEquals("sizes", str(dicts[0].dictname[1]));
      assertEquals(0, efim.dictDeleteKey(h, "colors".getBytes(), "grass".getBytes(), null));
      assertTrue(sent("EFIM_dictDeleteKey").contains("grass"));
      assertEquals(0, efim.dictDelete(h, "sizes".getBytes(), null));
      assertEquals(0, efim.dictSave(h, "colors".getBytes(), "/tmp/out.xml".getBytes(), null));
      assertTrue(sent("EFIM_dictSave").contains("/tmp/out.xml"));

      // with a ticket the call returns 0 and the server's status arrives through the ticket
      HarmonyNBTicket ticket = new HarmonyNBTicket();
      assertEquals(0, efim.dictEncrypt(h, "secret".getBytes(), ticket));
      // block waits until the call has finished, so check_progress reads the final status; only
      // its third array is checked.
      ticket.block();
      int[] result = new int[1];
      ticket.check_progress(new double[1], new int[1], result);
      assertEquals(-2, result[0]);
      assertTrue(sent("EFIM_dictEncrypt").contains("secret"));
   }

   /** dictLoad hands the file to the blocking call as its pathname, which goes on the wire after the dictname. */
   @Test
   void dictLoadSendsTheFileAsThePathname()
   {
      s.reply("EFIM_dictLoad", "i32:0");
      assertEquals(0, efim.dictLoad(h, "sizes".getBytes(), "/tmp/in.xml".getBytes(), null));
      String sent = sent("EFIM_dictLoad");
      // Comparing the two indexOf positions checks the order on the wire, and the recorded request
      // is the failure message.
      assertTrue(sent.indexOf("sizes") < sent.indexOf("/tmp/in.xml"), sent);
   }
}
