/*
 * Covers the rqm bridge to an old server. Connecting fills a BridgeSession, found through
 * BridgeSessionManager from the handle's query object, with serial number, version, devices with
 * parsed PPDs, and queues. Server, device and accounting calls are answered by the bridge,
 * asynchronous job events update the job list cache, legacy errors map to Harmony results, and
 * disconnect removes the session. Each test starts its own LegacyServer, and every handle connect
 * makes is recorded so stop can disconnect it before the server closes.
 */
package com.brirolor.harmony_bridge;

import static org.junit.jupiter.api.Assertions.*;

import com.brirolor.harmony10.HarmonyACCT;
import com.brirolor.harmony10.HarmonyDEV;
import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony10.HarmonySERVER;
import com.brirolor.harmony_bridge.netlayer.FieryTCPSocket;
import com.brirolor.harmony_bridge.rqmquery.SPRQMQuery;
import com.brirolor.harmony_bridge.tool.SPFieryDevice;
import com.brirolor.harmony_bridge.tool.SPFieryQueue;
import com.brirolor.harmony_core.HarmonyAccountingEvent;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.LegacyServer;

/** An old server reached over rqm, against the legacy stand-in. */
class LegacyBridgeTest
{
   LegacyServer legacy;
   HarmonyINIT init = new HarmonyINIT();
   /**
    * connect adds every handle here so that stop can disconnect each one, even when an assertion
    * fails partway through.
    */
   List<HarmonyServerHandle> handles = new ArrayList<>();

   @BeforeEach
   void start() throws Exception
   {
      legacy = new LegacyServer();
      // The bridge reads the legacy port from this property when connecting.
      System.setProperty(FieryTCPSocket.PORT_PROPERTY, String.valueOf(legacy.port()));
   }

   @AfterEach
   void stop() throws Exception
   {
      for (HarmonyServerHandle h : handles)
         init.disconnectFromServer(h, null);
      legacy.close();
   }

   /** Scripts a server with one device and two queues, then connects over rqm. */
   HarmonyServerHandle connect(String protocol, int port)
   {
      // Scripts two queues with ids 2 and 3, a PPD whose Duplex option offers None, and a job log
      // with a header row and two records.
      legacy.reply("GetFeatureList", "0").reply("GetFierySerialNumber", "0", "SN-42").reply("GetFieryVersion", "0", "2.0")
            .reply("GetDeviceNameList", "0", "Printer A").reply("GetSystemDrives", "0", "C:")
            .reply("GetCanReportJobPDL", "0", "0").reply("GetJobLogCols", "0", "1 2")
            .reply("GetQueueList", "0", "PrintQ", "HoldQ").reply("GetQueueInfo PrintQ", "0", "2", "PrintQ", "", "1")
            .reply("GetQueueInfo HoldQ", "0", "3", "HoldQ", "", "0")
            .reply("GetPPDFile Printer A", "0", "*OpenUI *Duplex: PickOne", "*Duplex None: \"\"", "*CloseUI: *Duplex")
            .reply("EnableAsync 1", "0").reply("GetInitialState", "0")
            .reply("GetJobLogAll", "0", "Title\tUser", "report.pdf\tann", "memo.ps\tbob");
      HarmonyServerHandle h = new HarmonyServerHandle();
      // A null protocol is passed through as null rather than as empty bytes.
      assertEquals(0, init.connectToNonStandardServer("127.0.0.1".getBytes(), null, null,
            protocol == null ? null : protocol.getBytes(), port, -1, -1, h, null));
      handles.add(h);
      return h;
   }

   static BridgeSession session(HarmonyServerHandle h)
   {
      // The session is keyed by the handle's RQMQueryHandle, so it can only be found while that
      // field is set.
      return BridgeSessionManager.findSession((SPRQMQuery) h.RQMQueryHandle);
   }

   static void await(BooleanSupplier condition) throws InterruptedException
   {
      for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
         Thread.sleep(50);
      assertTrue(condition.getAsBoolean());
   }

   @Test
   void connectOverRqmFillsServerInfoDevicesAndQueues()
   {
      HarmonyServerHandle h = connect("rqm", -1);
      // A connect over rqm marks the handle backwards.
      assertTrue(h.backwards);
      BridgeSession s = session(h);
      assertEquals("SN-42", s.getServerInfo().serial_number);
      assertEquals("2.0", s.getServerInfo().version);
      assertEquals("Printer A", ((SPFieryDevice) s.getDeviceList().get(0)).GetDeviceName());
      // The PPD lines scripted above are parsed into an option Duplex with the value None.
      assertTrue(((SPFieryDevice) s.getDeviceList().get(0)).GetPPDInfo().CheckValue("Duplex", "None"));
      // Index 1 is the second queue scripted, HoldQ with id 3.
      SPFieryQueue q = (SPFieryQueue) s.getQueueList().get(1);
      assertEquals(3, q.GetQueueID());
      assertEquals("HoldQ", q.GetQueueName());
   }

   @Test
   void monitorPollsUntilCanceledAndDisconnectEndsTheSession() throws Exception
   {
      HarmonyServerHandle h = connect("rqm", -1);
      HarmonyNBTicket ticket = new HarmonyNBTicket();
      assertEquals(0, init.monitorServer(h, 0, 0, ticket));
      // The connect already sent one GetDeviceNameList, so a second one shows that the monitor
      // polled.
      await(() -> legacy.queries("GetDeviceNameList").size() == 2);
      ticket.cancel();
      // Waiting on the cancelled monitor ticket gives -103.
      assertEquals(-103, new HarmonyNBTicket().wait_on_nbt_or_cancel_or_timeout(ticket, 10));

      // The query object is kept because disconnect clears RQMQueryHandle, and the session lookup
      // afterwards needs it.
      SPRQMQuery q = (SPRQMQuery) h.RQMQueryHandle;
      assertEquals(0, init.disconnectFromServer(h, null));
      assertNull(h.RQMQueryHandle);
      assertNull(BridgeSessionManager.findSession(q));
   }

   @Test
   void secondConnectToTheSameHostReusesThePPD()
   {
      BridgeSession first = session(connect("rqm", -1));
      BridgeSession second = session(connect("rqm", -1));
      // Two connects to the same host send only one GetPPDFile and share the same PPD object.
      assertEquals(1, legacy.queries("GetPPDFile").size());
      assertSame(((SPFieryDevice) first.getDeviceList().get(0)).GetPPDInfo(),
            ((SPFieryDevice) second.getDeviceList().get(0)).GetPPDInfo());
   }

   @Test
   void noProtocolFallsBackToTheBridgeWhenThePortDoesNotSpeakTrpc()
   {
      // The legacy port does not speak trpc, so a connect with no protocol ends up on the bridge,
      // and backwards is set.
      HarmonyServerHandle h = connect(null, legacy.port());
      assertTrue(h.backwards);
      assertEquals("SN-42", session(h).getServerInfo().serial_number);
   }

   @Test
   void serverStatusDevicesAndJobLogComeThroughTheBridge() throws Exception
   {
      // Sets the server name and state that getInfo reports.
      legacy.name("Old Fiery").states("Idle");
      HarmonyServerHandle h = connect("rqm", -1);

      HarmonyServerInfo[] info = {new HarmonyServerInfo()};
      assertEquals(0, new HarmonySERVER().getInfo(h, info, null));
      assertEquals("Old Fiery", new String(info[0].name).trim());
      assertEquals("SN-42", new String(info[0].serial_number).trim());

      byte[][][] names = new byte[1][][];
      int[] count = new int[1];
      assertEquals(0, new HarmonyDEV().getDeviceNameList(h, names, count, null));
      assertEquals(1, count[0]);
      assertEquals("Printer A", new String(names[0][0]).trim());

      HarmonyACCT acct = new HarmonyACCT();
      HarmonySessionHandle sh = new HarmonySessionHandle();
      assertEquals(0, acct.openSession(h, sh, null));
      HarmonyAttributes[][] log = new HarmonyAttributes[1][];
      assertEquals(0, acct.getJobLog(sh, log, count, null));
      assertEquals(2, count[0]);
      // Record 1 is memo.ps by bob. Its keys come from the column ids "1 2" scripted for
      // GetJobLogCols, so the second key is "2".
      assertEquals("2", new String(log[0][1].keys[1]).trim());
      assertEquals("bob", new String(log[0][1].values[1]).trim());

      // a record added while events are wanted is told once and kept in the session's snapshot
      legacy.reply("GetJobLogAll", "0", "Title\tUser", "report.pdf\tann", "memo.ps\tbob", "scan.pdf\tcid");
      List<HarmonyAccountingEvent> events = new CopyOnWriteArrayList<>();
      HarmonyNBTicket ticket = new HarmonyNBTicket();
      assertEquals(0, acct.getEvents(sh, events::add, ticket));
      // Once the session's snapshot holds three records, exactly one event, for the cid record,
      // must have been reported.
      await(() -> session(h).getJobLogRecordList() != null && session(h).getJobLogRecordList().size() == 3);
      assertEquals(1, events.size());
      assertEquals("cid", new String(events.get(0).new_record.values[1]).trim());
      ticket.cancel();
      assertEquals(0, acct.closeSession(sh, null));
   }

   @Test
   void anAsynchronousJobEventReachesTheJobListCache() throws Exception
   {
      // Job 5 exists before the connect, so it reaches the cache with the initial state.
      legacy.job(5, "ann", "initial.ps", "Printer A", 2, -1);
      HarmonyServerHandle h = connect("rqm", -1);
      BridgeJobListCache cache = session(h).getBridgeDocument().getJobListCache();
      await(() -> cache.getJob(5) != null);

      // Job 7 is added after the connect, so it can only reach the cache through an asynchronous
      // job event; deleting job 5 must then remove it from the cache.
      legacy.job(7, "bob", "report.pdf", "Printer A", 2, -1);
      await(() -> cache.getJob(7) != null);
      assertEquals("report.pdf", cache.getJob(7).GetJobTitle());
      legacy.deleteJob(5);
      await(() -> cache.getJob(5) == null);
   }

   @Test
   void aCallTheLegacyProtocolDoesNotServeReturns100()
   {
      HarmonyServerHandle h = connect("rqm", -1);
      assertEquals(-100, new HarmonySERVER().restart(h, null));
   }

   @Test
   void aLegacyServerErrorIsMappedToItsResult()
   {
      // The device list query fails with legacy code 1002, so the connect returns -2 and leaves no
      // query object on the handle.
      legacy.reply("GetDeviceNameList", "1002");
      HarmonyServerHandle h = new HarmonyServerHandle();
      legacy.reply("GetFeatureList", "0").reply("GetFierySerialNumber", "0", "1").reply("GetFieryVersion", "0", "1");
      assertEquals(-2, init.connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "rqm".getBytes(), -1, -1, -1, h, null));
      assertNull(h.RQMQueryHandle);
   }
}
