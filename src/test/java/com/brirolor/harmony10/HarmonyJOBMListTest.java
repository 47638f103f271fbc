/*
 * Checks job listing and single-job reads. Each test queues a scripted reply and asserts that the
 * call copies its counts, ids, strings and attribute sets into the caller's out arrays and
 * buffers, and where it matters that the request carried the id and key. attrs builds the reply
 * form of one attribute set, with the values block ahead of the keys block, so list replies can
 * nest it.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_core.HarmonyAttributes;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** List jobs and read them. */
class HarmonyJOBMListTest extends JobmStandInBase
{
   /** A HarmonyAttributes reply struct with the given key/value pairs, no sub-attributes, no locks. */
   static String attrs(String... kv)
   {
      // Pairs are read two at a time, so kv needs an even length; an odd one makes kv[i + 1] run
      // past the end.
      StringBuilder keys = new StringBuilder(), values = new StringBuilder();
      for (int i = 0; i < kv.length; i += 2)
      {
         keys.append(" flag:1 str:\"").append(kv[i]).append('"');
         values.append(" flag:1 str:\"").append(kv[i + 1]).append('"');
      }
      // attrs("title", "Report") gives i32:1 flag:0 flag:0 flag:1 flag:1 str:"Report" flag:1
      // flag:1 str:"title": the count, the two empty blocks, then the values and the keys.
      return "i32:" + kv.length / 2 + " flag:0 flag:0 flag:1" + values + " flag:1" + keys;
   }

   static String value(HarmonyAttributes a, String key)
   {
      // Linear search by key; returns null when the key is absent.
      for (int i = 0; i < a.num_attributes; i++)
         if (str(a.keys[i]).equals(key))
            return str(a.values[i]);
      return null;
   }

   @Test
   void listsJobsAndTheirAttributes()
   {
      s.reply("JOBM_getNumJobs", "i32:0 flag:1 i32:2");
      // Starts at -1 so that an unwritten count fails the check.
      int[] n = {-1};
      assertEquals(0, jobm.getNumJobs(session, n, null));
      assertEquals(2, n[0]);

      // The reply holds a count of 2, then a flagged array of flagged ids.
      s.reply("JOBM_getJobList", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"11\" flag:1 str:\"12\"");
      byte[][] ids = new byte[2][];
      int[] count = {2};
      assertEquals(0, jobm.getJobList(session, 0, 2, ids, count, null));
      assertEquals("11", str(ids[0]));
      assertEquals("12", str(ids[1]));

      // The attribute sets come as one block, and the ids as a second block after it.
      s.reply("JOBM_getJobListWithAttributes", "i32:0 flag:1 i32:1 flag:1 flag:1 " + attrs("title", "Report", "user", "ann")
            + " flag:1 flag:1 str:\"11\"");
      HarmonyAttributes[][] all = new HarmonyAttributes[1][];
      ids = new byte[1][];
      count = new int[] {1};
      assertEquals(0, jobm.getJobListWithAttributes(session, 0, 1, ids, all, count, null));
      assertEquals("11", str(ids[0]));
      assertEquals("Report", value(all[0][0], "title"));
      assertEquals("ann", value(all[0][0], "user"));

      s.reply("JOBM_getJobListWithSelectedAttributes", "i32:0 flag:1 i32:1 flag:1 flag:1 " + attrs("title", "Memo")
            + " flag:1 flag:1 str:\"12\"");
      HarmonyAttributes wanted = new HarmonyAttributes();
      wanted.num_attributes = 1;
      wanted.keys = new byte[][] {z("title")};
      all = new HarmonyAttributes[1][];
      ids = new byte[1][];
      count = new int[] {1};
      assertEquals(0, jobm.getJobListWithSelectedAttributes(session, 0, 1, ids, wanted, all, count, null));
      assertEquals("12", str(ids[0]));
      assertEquals("Memo", value(all[0][0], "title"));
      // The selected keys go out in the request.
      assertTrue(sent("JOBM_getJobListWithSelectedAttributes", 0).contains("title"));
   }

   @Test
   void readsOneJob()
   {
      s.reply("JOBM_getJobAttribute", "i32:0 flag:1 str:\"Report\"");
      byte[][] value = new byte[1][];
      assertEquals(0, jobm.getJobAttribute(session, z("11"), z("title"), value, null));
      assertEquals("Report", str(value[0]));
      String text = sent("JOBM_getJobAttribute", 0);
      // Both the id and the key are sent zero-terminated.
      assertTrue(text.contains("11\0") && text.contains("title\0"), text);

      s.reply("JOBM_getJobAttributes", "i32:0 flag:1 " + attrs("title", "Report", "copies", "2"));
      HarmonyAttributes[] a = new HarmonyAttributes[1];
      assertEquals(0, jobm.getJobAttributes(session, z("11"), a, null));
      assertEquals("2", value(a[0], "copies"));

      s.reply("JOBM_getNumPages", "i32:0 flag:1 i32:9");
      int[] pages = {0};
      assertEquals(0, jobm.getNumPages(session, z("11"), pages, null));
      assertEquals(9, pages[0]);

      // The reply order, 12 then 11, must be kept in order[0].
      s.reply("JOBM_getJobOrder", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"12\" flag:1 str:\"11\"");
      byte[][][] order = new byte[1][][];
      int[] count = {0};
      assertEquals(0, jobm.getJobOrder(session, order, count, 1, null));
      assertEquals(2, count[0]);
      assertEquals("12", str(order[0][0]));
      assertEquals("11", str(order[0][1]));

      // String results land in a 256-byte buffer supplied by the caller; a new one is taken for
      // each call.
      byte[] path = new byte[256];
      s.reply("JOBM_getSourceFilename", "i32:0 flag:1 str:\"/spool/11.ps\"");
      assertEquals(0, jobm.getSourceFilename(session, z("11"), 0, path, null));
      assertEquals("/spool/11.ps", str(path));

      path = new byte[256];
      s.reply("JOBM_getSourceDirectoryPath", "i32:0 flag:1 str:\"/spool/11\"");
      assertEquals(0, jobm.getSourceDirectoryPath(session, z("11"), 0, path, null));
      assertEquals("/spool/11", str(path));

      path = new byte[256];
      s.reply("JOBM_getPreviewFilename", "i32:0 flag:1 str:\"/tmp/p1.jpg\"");
      assertEquals(0, jobm.getPreviewFilename(session, z("11"), 1, 0, 1.0f, 100, 80, 0, path, null));
      assertEquals("/tmp/p1.jpg", str(path));

      path = new byte[256];
      s.reply("JOBM_getPreflightResultFile", "i32:0 flag:1 str:\"/tmp/pf.xml\"");
      assertEquals(0, jobm.getPreflightResultFile(session, true, z("11"), path, null));
      assertEquals("/tmp/pf.xml", str(path));

      byte[] version = new byte[64];
      s.reply("JOBM_getJMIVersion", "i32:0 flag:1 str:\"3.28\"");
      // The version call takes the server handle, not the session.
      assertEquals(0, jobm.getJMIVersion(server, version, null));
      assertEquals("3.28", str(version));
   }

   @Test
   void checksAConstraint()
   {
      // After the count and the two solutions, the reply gives the value Letter and then the key
      // PageSize, the reverse of the out-parameter order.
      s.reply("JOBM_checkConstraint", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"A4\" flag:1 str:\"A3\" flag:1 str:\"Letter\" flag:1 str:\"PageSize\"");
      byte[][] key = new byte[1][], value = new byte[1][];
      byte[][][] solutions = new byte[1][][];
      int[] n = {0};
      assertEquals(0, jobm.checkConstraint(session, z("11"), z("Duplex"), z("On"), key, value, solutions, n, null));
      assertEquals(2, n[0]);
      assertEquals("A4", str(solutions[0][0]));
      assertEquals("A3", str(solutions[0][1]));
      assertEquals("Letter", str(value[0]));
      assertEquals("PageSize", str(key[0]));
   }
}
