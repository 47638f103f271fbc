/*
 * Checks the job-template calls against scripted replies. Each template record is built by a
 * helper that pads the name to its fixed length and writes it as hex. List, item, set, delete and
 * last-change results are verified, and a second test expects both calls to return 0 within the
 * time limit when no server handle is given.
 */
package com.brirolor.harmony_efi;

import com.brirolor.StandInCase;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

/** Job templates (RQMM) against the stand-in. */
class HarmonyRQMMTest extends StandInCase
{
   /** A JobTemplateInfo as the server sends it: the time, then the name in 64 enciphered bytes. */
   static String template(long time, String name)
   {
      // Pads the name with zero bytes to JOB_TEMPLATE_NAME_LEN and writes each byte as two hex
      // digits; a longer name makes arraycopy throw.
      StringBuilder hex = new StringBuilder();
      byte[] b = new byte[JobTemplateInfo.JOB_TEMPLATE_NAME_LEN];
      System.arraycopy(name.getBytes(), 0, b, 0, name.length());
      for (byte x : b)
         hex.append(String.format("%02x", x));
      return "u64:" + time + " xbytes:0x" + hex;
   }

   @Test
   void jobTemplates()
   {
      HarmonyRQMM r = new HarmonyRQMM();
      s.reply("RQMM_getJobTemplates", "i32:0 flag:1 i32:2 flag:1 " + template(100, "Letter") + " " + template(200, "Booklet"))
       .reply("RQMM_getJobTemplateItem", "i32:0 flag:1 i32:9 flag:1 xbytes:\"copies=2\\0\"")
       .reply("RQMM_setJobTemplate", "i32:0")
       .reply("RQMM_deleteJobTemplate", "i32:0")
       .reply("RQMM_lastChange", "i32:0 flag:1 u64:1700000000");
      JobTemplateInfo[][] list = new JobTemplateInfo[1][];
      int[] n = new int[1];
      assertEquals(0, r.getJobTemplates(server, list, n, null));
      assertEquals(2, n[0]);
      assertEquals("Booklet", str(list[0][1].name));
      assertEquals(200, list[0][1].modifiedTime);
      byte[][] item = new byte[1][];
      int[] len = new int[1];
      // The reply length 9 counts the eight characters of copies=2 plus the trailing zero byte.
      assertEquals(0, r.getJobTemplateItem(server, z("Letter"), item, len, null));
      assertEquals(9, len[0]);
      assertEquals("copies=2", str(item[0]));
      byte[] body = z("copies=3");
      assertEquals(0, r.setJobTemplate(server, z("Letter"), body, body.length, null));
      assertTrue(sent("RQMM_setJobTemplate", 0).contains("copies=3"));
      assertEquals(0, r.deleteJobTemplate(server, z("Booklet"), null));
      assertTrue(sent("RQMM_deleteJobTemplate", 0).contains("Booklet"));
      long[] when = new long[1];
      assertEquals(0, r.lastChange(server, when, null));
      assertEquals(1700000000L, when[0]);
   }

   /** A missing server handle returns at once instead of leaving the caller waiting. */
   @Test
   void nullServerHandleReturns()
   {
      HarmonyRQMM r = new HarmonyRQMM();
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
         // Unlike the other services' tests, the expected result without a server is 0, not -12.
         assertEquals(0, r.getJobTemplates(null, new JobTemplateInfo[1][], new int[1], null));
         assertEquals(0, r.deleteJobTemplate(null, z("Letter"), null));
      });
   }
}
