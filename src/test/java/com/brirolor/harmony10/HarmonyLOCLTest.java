/*
 * Drives HarmonyLOCL's locale and string calls against a scripted server that is started fresh for
 * each test. open scripts the open and close replies and opens a session whose secure handle must
 * be 4. localisedStrings queues every reply up front, then checks each lookup and, where it
 * matters, the request text. It also checks that after cacheStrings the lookups are answered from
 * the tree without new requests. The last test checks that calls on an unopened session fail with
 * -12 instead of blocking.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.time.Duration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class HarmonyLOCLTest
{
   StandInServer s;
   HarmonyServerHandle h;
   HarmonyLOCL locl = new HarmonyLOCL();
   HarmonySessionHandle session = new HarmonySessionHandle();
   /**
    * Shared out-parameters: one for single strings, many for string lists, and count for list
    * sizes, which also carries the input count for the plural calls; each call overwrites them.
    */
   byte[][] one = new byte[1][];
   byte[][][] many = new byte[1][][];
   int[] count = new int[1];

   @BeforeEach
   void open() throws Exception
   {
      s = new StandInServer();
      s.reply("LOCL_openSession", "i32:0 flag:1 i32:4").reply("LOCL_closeSession", "i32:0");
      h = StandInLink.connect(s);
      assertEquals(0, locl.openSession(h, 0, "de_DE".getBytes(), "UTF-8".getBytes(), session, null));
      // The secure handle 4 comes from the i32:4 in the open reply.
      assertEquals(4, session.secure_handle);
   }

   @AfterEach
   void close() throws Exception
   {
      // Only the scripted server is closed; localisedStrings calls closeSession itself.
      s.close();
   }

   static String text(byte[] b)
   {
      return StandInLink.text(b);
   }

   @Test
   void localisedStrings()
   {
      s.reply("LOCL_getLocales", "i32:0 flag:1 i32:2 flag:1 pstr:\"de_DE\" pstr:\"fr_FR\"");
      s.reply("LOCL_getEncodings", "i32:0 flag:1 i32:1 flag:1 pstr:\"UTF-8\"");
      s.reply("LOCL_getDefaultLocale", "i32:0 pstr:\"de_DE\"").reply("LOCL_setDefaultLocale", "i32:0");
      s.reply("LOCL_getDefaultEncoding", "i32:0 pstr:\"UTF-8\"").reply("LOCL_setDefaultEncoding", "i32:0");
      s.reply("LOCL_getString", "i32:0 pstr:\"Drucken\"");
      s.reply("LOCL_getStrings", "i32:0 flag:1 i32:2 flag:1 pstr:\"Drucken\" pstr:\"Halten\"");
      s.reply("LOCL_getStringWithContext", "i32:0 pstr:\"Auftrag drucken\"");
      s.reply("LOCL_getStringsWithContext", "i32:0 flag:1 i32:1 flag:1 pstr:\"Auftrag halten\"");
      s.reply("LOCL_decodeString", "i32:0 pstr:\"Grüße\"");
      s.reply("LOCL_decodeStrings", "i32:0 flag:1 i32:2 flag:1 pstr:\"a\" pstr:\"b\"");
      s.reply("LOCL_setFormat", "i32:0");
      // The tree reply holds 4 translations, then 4 keys in the same order: index 0 pairs
      // job_Print with Drucken, index 2 Hold with Halten, and index 3 Delete with Löschen.
      s.reply("LOCL_getTree", "i32:0 flag:1 i32:4 flag:1 pstr:\"Drucken\" pstr:\"by george, i think she's got it\" pstr:\"Halten\""
            + " pstr:\"Löschen\" flag:1 pstr:\"job_Print\" pstr:\"the rain in spain falls mainly on the plain\" pstr:\"Hold\" pstr:\"Delete\"");

      assertEquals(0, locl.getLocales(h, many, count, null));
      assertEquals("fr_FR", text(many[0][1]));
      assertEquals(0, locl.getEncodings(h, many, count, null));
      assertEquals("UTF-8", text(many[0][0]));
      assertEquals(0, locl.getDefaultLocale(h, one, null));
      assertEquals("de_DE", text(one[0]));
      assertEquals(0, locl.setDefaultLocale(session, "fr_FR".getBytes(), null));
      assertTrue(s.calls("LOCL_setDefaultLocale").get(0).text().contains("fr_FR"));
      assertEquals(0, locl.getDefaultEncoding(h, one, null));
      assertEquals("UTF-8", text(one[0]));
      assertEquals(0, locl.setDefaultEncoding(session, "ISO-8859-1".getBytes(), null));
      assertTrue(s.calls("LOCL_setDefaultEncoding").get(0).text().contains("ISO-8859-1"));

      assertEquals(0, locl.getString(session, "Print".getBytes(), one, null));
      assertEquals("Drucken", text(one[0]));
      assertTrue(s.calls("LOCL_getString").get(0).text().contains("Print"));
      // Set before each plural call to the number of inputs passed.
      count[0] = 2;
      assertEquals(0, locl.getStrings(session, new byte[][] {"Print".getBytes(), "Hold".getBytes()}, many, count, null));
      assertEquals("Halten", text(many[0][1]));
      assertEquals(0, locl.getStringWithContext(session, "job".getBytes(), "Print".getBytes(), one, null));
      assertEquals("Auftrag drucken", text(one[0]));
      assertTrue(s.calls("LOCL_getStringWithContext").get(0).text().contains("job"));
      count[0] = 1;
      assertEquals(0, locl.getStringsWithContext(session, new byte[][] {"job".getBytes()}, new byte[][] {"Hold".getBytes()}, many, count, null));
      assertEquals("Auftrag halten", text(many[0][0]));

      // The reply is scripted, so this checks that the decoded string is handed back, not the
      // conversion itself.
      assertEquals(0, locl.decodeString(session, "UTF-8".getBytes(), "Gr\u00fc\u00dfe".getBytes(), "ISO-8859-1".getBytes(), one, null));
      assertEquals("Grüße", text(one[0]));
      count[0] = 2;
      assertEquals(0, locl.decodeStrings(session, "UTF-8".getBytes(), new byte[][] {"a".getBytes(), "b".getBytes()}, "ISO-8859-1".getBytes(), many, count, null));
      assertEquals("b", text(many[0][1]));
      assertEquals(0, locl.setFormat(session, "short".getBytes(), null));
      assertTrue(s.calls("LOCL_setFormat").get(0).text().contains("short"));

      byte[][][] keys = new byte[1][][];
      assertEquals(0, locl.getTree(session, keys, many, count, null));
      // count and many are overwritten by the tree, and keys receives its key list.
      assertEquals(4, count[0]);
      assertEquals("Hold", text(keys[0][2]));
      assertEquals("Halten", text(many[0][2]));

      // After cacheStrings a lookup is answered from the cache: no further getString call.
      assertEquals(0, locl.cacheStrings(session, null));
      // Context job and key Print match the tree key job_Print, so the answer is the cached
      // Drucken, not the earlier Auftrag drucken.
      assertEquals(0, locl.getStringWithContext(session, "job".getBytes(), "Print".getBytes(), one, null));
      assertEquals("Drucken", text(one[0]));
      assertEquals(0, locl.getString(session, "Delete".getBytes(), one, null));
      assertEquals("Löschen", text(one[0]));
      // Each count of 1 is the request made before cacheStrings.
      assertEquals(1, s.calls("LOCL_getString").size());
      assertEquals(1, s.calls("LOCL_getStringWithContext").size());
      assertEquals(0, locl.closeSession(session, null));
   }

   /** Calls on a session that was never opened report -12 instead of waiting forever. */
   @Test
   void callsOnAnUnopenedSessionReportNoServer()
   {
      // The preemptive 20 s timeout fails the test if a call blocks instead of returning.
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
      {
         // Each call gets its own handle that was never opened.
         assertEquals(-12, locl.getString(new HarmonySessionHandle(), "Print".getBytes(), one, null));
         assertEquals(-12, locl.closeSession(new HarmonySessionHandle(), null));
      });
   }
}
