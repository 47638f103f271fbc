/*
 * Tests HarmonyJOBM's job actions on a session set up by JobmStandInBase. Each step queues a
 * status reply for one command, then checks the call's result and, for some calls, the request the
 * server received. The two waiting calls get their new job ID from an event that eventAfter ties
 * to the arrival of JOBM_performAction. The last two tests check the results returned before
 * anything is sent and on a session that was never opened.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Act on jobs. */
class HarmonyJOBMActionTest extends JobmStandInBase
{
   /**
    * Builds a one-entry HarmonyAttributes whose keys and values arrays run in parallel, with
    * num_attributes set to match.
    */
   static HarmonyAttributes one(String key, String value)
   {
      HarmonyAttributes a = new HarmonyAttributes();
      a.num_attributes = 1;
      a.keys = new byte[][] {z(key)};
      a.values = new byte[][] {z(value)};
      return a;
   }

   @Test
   void performsActionsOnJobs()
   {
      s.reply("JOBM_performAction", "i32:0");
      // The 3 appears in the raw request as the big-endian int32 bytes 00 00 00 03.
      assertEquals(0, jobm.performAction(session, new byte[][] {z("11"), z("12")}, 2, 3, null));
      String text = sent("JOBM_performAction", 0);
      assertTrue(text.contains("11\0") && text.contains("12\0"), text);
      byte[] plain = s.calls("JOBM_performAction").get(0).plain;
      // ISO-8859-1 maps every byte to one char, so the binary int can be searched for as text.
      assertTrue(new String(plain, java.nio.charset.StandardCharsets.ISO_8859_1).contains("\0\0\0\3"), text);

      s.reply("JOBM_duplicateJob", "i32:0 flag:1 str:\"14\"");
      // The new ID from the reply, 14, is copied into this buffer of MAX_JOBID_LEN bytes.
      byte[] id = new byte[HarmonyJOBM.MAX_JOBID_LEN];
      assertEquals(0, jobm.duplicateJob(session, z("11"), id, null));
      assertEquals("14", str(id));

      s.reply("JOBM_moveJobs", "i32:0");
      assertEquals(0, jobm.moveJobs(session, new byte[][] {z("11")}, 1, JobQueue.QUEUE_HELD, JobOrderAction.MOVE_TO_TOP, null));
      s.reply("JOBM_moveJobsRelative", "i32:0");
      assertEquals(0, jobm.moveJobsRelative(session, new byte[][] {z("11")}, 1, JobQueue.QUEUE_WAITING_TO_PRINT, -2, null));
      s.reply("JOBM_setJobOrder", "i32:0");
      assertEquals(0, jobm.setJobOrder(session, new byte[][] {z("12"), z("11")}, 2, JobQueue.QUEUE_WAITING_TO_RIP, null));
      assertTrue(sent("JOBM_setJobOrder", 0).contains("12\0"));

      s.reply("JOBM_deleteJobsWithSelectedAttributes", "i32:0");
      assertEquals(0, jobm.deleteJobsWithSelectedAttributes(session, one("user", "ann"), null));
      assertTrue(sent("JOBM_deleteJobsWithSelectedAttributes", 0).contains("ann"));
      s.reply("JOBM_deletePreparse", "i32:0");
      assertEquals(0, jobm.deletePreparse(session, z("11"), true, null));

      s.reply("JOBM_cancelAllPrinting", "i32:0");
      assertEquals(0, jobm.cancelAllPrinting(session, null));
      s.reply("JOBM_cancelAllRipping", "i32:0");
      assertEquals(0, jobm.cancelAllRipping(session, null));
      s.reply("JOBM_lockJobList", "i32:0");
      assertEquals(0, jobm.lockJobList(session, null));
      s.reply("JOBM_unlockJobList", "i32:0");
      assertEquals(0, jobm.unlockJobList(session, null));
   }

   @Test
   void setsAttributesAndPages()
   {
      s.reply("JOBM_setJobAttribute", "i32:0");
      assertEquals(0, jobm.setJobAttribute(session, z("11"), z("copies"), z("3"), null));
      String text = sent("JOBM_setJobAttribute", 0);
      assertTrue(text.contains("copies\0") && text.contains("3\0") && text.contains("11\0"), text);

      s.reply("JOBM_setJobAttributes", "i32:0");
      assertEquals(0, jobm.setJobAttributes(session, z("11"), one("title", "New"), null));
      assertTrue(sent("JOBM_setJobAttributes", 0).contains("title\0"));

      s.reply("JOBM_insertPageRange", "i32:0");
      assertEquals(0, jobm.insertPageRange(session, z("11"), 1, 2, z("12"), 3, null));
      s.reply("JOBM_deletePageRange", "i32:0");
      assertEquals(0, jobm.deletePageRange(session, z("11"), 2, 4, null));
   }

   /** The new ID comes from the job event whose "original job ID" attribute names the job. */
   @Test
   void waitsForTheNewJobId()
   {
      s.reply("JOBM_performAction", "i32:0");
      // The payload is NUL-separated: new ID 15, the key "original job ID", its value 11, then
      // three more fields. Writing \000 keeps the NUL apart from the "11" after it, which would
      // otherwise join it as an octal escape.
      s.eventAfter("JOBM_performAction", 68501, 0, 0, "15\0original job ID\00011\0U\0T\0N\0".getBytes());
      byte[] id = new byte[HarmonyJOBM.MAX_JOBID_LEN];
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(0, jobm.performActionAndWaitForNewJobID(session, 0, "11".getBytes(), id, null)));
      assertEquals("15", str(id));
   }

   /** The watcher is in place before the action, so an event that follows at once is not lost. */
   @Test
   void ripJobWaitsForTheRippedCopy()
   {
      s.reply("JOBM_performAction", "i32:0");
      byte[] id = new byte[HarmonyJOBM.MAX_JOBID_LEN];
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
         // Thirty rounds in a row, expecting IDs "20" up to "229". Any event lost because the
         // watcher started late makes the loop time out.
         for (int i = 0; i < 30; i++)
         {
            s.eventAfter("JOBM_performAction", 68501, 0, 0, ("2" + i + "\0original job ID\00011\0U\0T\0N\0").getBytes());
            assertEquals(0, jobm.ripJob(session, z("11"), id, null));
            assertEquals("2" + i, str(id));
         }
      });
   }

   /** The checks the code makes before it sends anything. */
   @Test
   void refusesMissingArguments()
   {
      // A null session handle gives -41, and JOBM_openSession is never sent.
      assertEquals(-41, jobm.openSession(server, null, null));
      assertEquals(0, s.calls("JOBM_openSession").size());
      // relocateJobs needs its result array before it connects to the destination
      assertEquals(-1, jobm.relocateJobs(session, new byte[][] {z("11")}, new byte[1][][], null, new int[] {1}, z("127.0.0.1"), z("admin"), z("pw"), null));
      // No JOBM_prepareArchive was sent, so the check returned -1 before any call to the server.
      assertEquals(0, s.calls("JOBM_prepareArchive").size());
   }

   /** A job call on a session that was never opened reports -12 instead of waiting forever. */
   @Test
   void aCallOnAnUnopenedSessionReportsNoServer()
   {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(-12, new HarmonyJOBM().cancelAllRipping(new HarmonySessionHandle(), null)));
   }
}
