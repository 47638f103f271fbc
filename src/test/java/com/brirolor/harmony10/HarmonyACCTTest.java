/*
 * Checks each HarmonyACCT job-log call against a StandInServer loaded with canned replies, reading
 * results back through one-element arrays and checking what the server recorded. The session
 * opened first supplies the handle that every later call passes. A second test checks that closing
 * a session that was never opened returns -12 within a time limit instead of hanging.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class HarmonyACCTTest
{
   @Test
   void jobLog() throws Exception
   {
      // Closed in the finally block so the server shuts down even when an assertion fails.
      StandInServer s = new StandInServer();
      try
      {
         // One reply body serves all four listing calls: a count of 2, then two attribute sets
         // whose "title" values are "a" and "b".
         String twoJobs = "i32:0 flag:1 i32:2 flag:1 flag:1 " + StandInLink.attrs("title", "a") + " flag:1 " + StandInLink.attrs("title", "b");
         s.reply("ACCT_openSession", "i32:0 flag:1 i32:7");
         s.reply("ACCT_getJobLogLength", "i32:0 flag:1 i32:2");
         // 5000000000 is past the int range, so the index travels as an i64 and is read into a
         // long; the check on the next lines proves no truncation.
         s.reply("ACCT_getFirstIndex", "i32:0 flag:1 i64:5000000000");
         s.reply("ACCT_getJobLog", twoJobs).reply("ACCT_getJobLogPortion", twoJobs).reply("ACCT_getJobLogPortionEx", twoJobs);
         s.reply("ACCT_getJobLogWithSelectedAttributes", twoJobs);
         s.reply("ACCT_getLimit", "i32:0 flag:1 i32:500").reply("ACCT_setLimit", "i32:0");
         s.reply("ACCT_deleteLastJobs", "i32:0").reply("ACCT_clearJobLog", "i32:0");
         HarmonySessionHandle log = new HarmonySessionHandle();
         HarmonyACCT acct = new HarmonyACCT();
         // openSession writes the returned handle into log, and every call below passes log.
         assertEquals(0, acct.openSession(StandInLink.connect(s), log, null));
         assertEquals(7, log.secure_handle);

         // One-element arrays act as out parameters; n is reused for the count, then the limit.
         int[] n = new int[1];
         assertEquals(0, acct.getJobLogLength(log, n, null));
         assertEquals(2, n[0]);
         long[] first = new long[1];
         assertEquals(0, acct.getFirstIndex(log, first, null));
         assertEquals(5000000000L, first[0]);
         HarmonyAttributes[][] jobs = new HarmonyAttributes[1][];
         assertEquals(0, acct.getJobLog(log, jobs, n, null));
         // jobs[0] receives the decoded array, so index 1 is the second job, titled "b".
         assertEquals("b", StandInLink.text(jobs[0][1].values[0]));
         assertEquals(0, acct.getJobLogPortion(log, jobs, n, 0, 2, null));
         // The Ex variant takes a long start index, fed from the first index read above.
         assertEquals(0, acct.getJobLogPortionEx(log, jobs, n, first[0], 2, null));
         assertEquals(2, n[0]);
         HarmonyAttributes selected = new HarmonyAttributes();
         selected.num_attributes = 1;
         selected.keys = new byte[][] {"title\0".getBytes()};
         assertEquals(0, acct.getJobLogWithSelectedAttributes(log, 0, 2, selected, jobs, n, null));
         assertTrue(s.calls("ACCT_getJobLogWithSelectedAttributes").get(0).text().contains("title"));
         assertEquals("a", StandInLink.text(jobs[0][0].values[0]));

         assertEquals(0, acct.getLimit(log, n, null));
         assertEquals(500, n[0]);
         assertEquals(0, acct.setLimit(log, 200, null));
         assertEquals(0, acct.deleteLastJobs(log, 3, null));
         assertEquals(0, acct.clearJobLog(log, null));
         // The size check shows clearJobLog went out exactly once.
         assertEquals(1, s.calls("ACCT_clearJobLog").size());
      }
      finally
      {
         s.close();
      }
   }

   /** Closing a session that was never opened reports -12 instead of waiting forever. */
   @Test
   void closingAnUnopenedSessionReportsNoServer()
   {
      // The preemptive timeout fails the test after 20 seconds instead of letting a blocked call
      // hang the run.
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(-12, new HarmonyACCT().closeSession(new HarmonySessionHandle(), null)));
   }
}
