/*
 * Runs HarmonyJOBM over a legacy session. Before each test a new LegacyServer is scripted for the
 * rqm connect sequence with one device, one queue and job 7, and a JOBM session is opened; after
 * each test the client disconnects. The tests read job lists, attribute selections and list
 * offsets, and they collect job add, change and delete events from getEvents until its ticket is
 * cancelled. The job list fills asynchronously, so the tests poll with await before asserting.
 */
package com.brirolor.harmony_bridge;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony10.HarmonyJOBM;
import com.brirolor.harmony_bridge.netlayer.FieryTCPSocket;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyJobEvent;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.LegacyServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** On an old server: job lists and job events through the legacy session (BridgeJOBM). */
class BridgeJOBMTest
{
   LegacyServer legacy;
   HarmonyServerHandle server = new HarmonyServerHandle();
   HarmonySessionHandle session = new HarmonySessionHandle();
   HarmonyJOBM jobm = new HarmonyJOBM();

   @BeforeEach
   void connect() throws Exception
   {
      legacy = new LegacyServer();
      // The connect finds the legacy port through this property.
      System.setProperty(FieryTCPSocket.PORT_PROPERTY, String.valueOf(legacy.port()));
      legacy.reply("GetFeatureList", "0").reply("GetFierySerialNumber", "0", "SN-42").reply("GetFieryVersion", "0", "2.0")
            .reply("GetDeviceNameList", "0", "Printer A").reply("GetSystemDrives", "0", "C:")
            .reply("GetCanReportJobPDL", "0", "0").reply("GetJobLogCols", "0", "1 2")
            .reply("GetQueueList", "0", "PrintQ").reply("GetQueueInfo PrintQ", "0", "2", "PrintQ", "", "1")
            .reply("GetPPDFile Printer A", "0", "*OpenUI *Duplex: PickOne", "*Duplex None: \"\"", "*CloseUI: *Duplex")
            .reply("EnableAsync 1", "0").reply("GetInitialState", "0").reply("GetJobLogAll", "0", "Title\tUser");
      // Job 7 is registered before connecting, so it reaches the session's job list on its own
      // after the connect.
      legacy.job(7, "ann", "report.pdf", "Printer A", 2, -1);
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "rqm".getBytes(), 0, -1, -1, server, null));
      assertEquals(0, jobm.openSession(server, session, null));
   }

   @AfterEach
   void disconnect() throws Exception
   {
      new HarmonyINIT().disconnectFromServer(server, null);
      legacy.close();
   }

   /**
    * Polls up to 100 times with 50 ms between tries, about five seconds, and then asserts the
    * condition, so a timeout fails the test.
    */
   static void await(BooleanSupplier condition) throws InterruptedException
   {
      for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
         Thread.sleep(50);
      assertTrue(condition.getAsBoolean());
   }

   static String str(byte[] b)
   {
      // String.trim strips every character up to U+0020, which includes the zero terminators in
      // the returned byte arrays.
      return b == null ? null : new String(b).trim();
   }

   /**
    * Linear search over the keys; returns null when the key is absent.
    */
   static String value(HarmonyAttributes a, String key)
   {
      for (int i = 0; i < a.num_attributes; i++)
         if (str(a.keys[i]).equals(key))
            return str(a.values[i]);
      return null;
   }

   @Test
   void listsTheJobsOfTheLegacySession() throws Exception
   {
      int[] n = {0};
      // Waits until the asynchronously filled list holds job 7 before reading it.
      await(() -> jobm.getNumJobs(session, n, null) == 0 && n[0] == 1);

      byte[][] ids = new byte[4][];
      HarmonyAttributes[][] attrs = new HarmonyAttributes[1][];
      // Asks for up to 4 jobs from index 0; n reports how many came back, here 1.
      assertEquals(0, jobm.getJobListWithAttributes(session, 0, 4, ids, attrs, n, null));
      assertEquals(1, n[0]);
      assertEquals("7", str(ids[0]));
      assertEquals("report.pdf", value(attrs[0][0], "title"));
      assertEquals("ann", value(attrs[0][0], "user"));

      // Asks for the user attribute only, given as a zero-terminated key, so each returned job
      // carries one attribute.
      HarmonyAttributes wanted = new HarmonyAttributes();
      wanted.num_attributes = 1;
      wanted.keys = new byte[][] {"user\0".getBytes()};
      assertEquals(0, jobm.getJobListWithSelectedAttributes(session, 0, 4, ids, wanted, attrs, n, null));
      assertEquals(1, attrs[0][0].num_attributes);
      assertEquals("ann", value(attrs[0][0], "user"));

      // With a single job, starting at index 1 returns none.
      assertEquals(0, jobm.getJobList(session, 1, 4, ids, n, null));
      assertEquals(0, n[0]);
      // what the old server does not serve
      assertEquals(-100, jobm.performAction(session, new byte[][] {"7\0".getBytes()}, 1, 3, null));
   }

   @Test
   void reportsJobEventsUntilCancelled() throws Exception
   {
      await(() -> { int[] n = {0}; return jobm.getNumJobs(session, n, null) == 0 && n[0] == 1; });
      List<HarmonyJobEvent> seen = new ArrayList<>();
      HarmonyNBTicket ticket = new HarmonyNBTicket();
      // The callback runs on another thread, so every access to the list locks it.
      assertEquals(0, jobm.getEvents(session, false, e -> { synchronized (seen) { seen.add(e); } }, ticket));
      // Pauses before adding job 8 so that the addition happens after getEvents has started.
      Thread.sleep(300);
      legacy.job(8, "bob", "memo.ps", "Printer A", 2, -1);
      await(() -> { synchronized (seen) { return seen.size() == 1; } });
      // Reusing id 8 with a new title turns the second event into a change rather than a second
      // addition.
      legacy.job(8, "bob", "memo v2.ps", "Printer A", 2, -1);
      await(() -> { synchronized (seen) { return seen.size() == 2; } });
      legacy.deleteJob(8);
      await(() -> { synchronized (seen) { return seen.size() == 3; } });

      // The three events arrive in order as types 1, 6 and 0. The deletion, type 0, carries no
      // attributes.
      assertEquals(1, seen.get(0).event_type);
      assertEquals("8", str(seen.get(0).JobID));
      assertEquals("memo.ps", value(seen.get(0).attributes, "title"));
      assertEquals(6, seen.get(1).event_type);
      assertEquals("memo v2.ps", value(seen.get(1).attributes, "title"));
      assertEquals(0, seen.get(2).event_type);
      assertNull(seen.get(2).attributes);

      // the call runs until the ticket is cancelled, then finishes it
      double[] pct = {-1};
      // The ticket reports 0 percent while the event call is still running, and reaches 100 only
      // after cancel.
      ticket.check_progress(pct, null, null);
      assertEquals(0, pct[0]);
      ticket.cancel();
      await(() -> { ticket.check_progress(pct, null, null); return pct[0] == 100; });
   }
}
