/*
 * Tests HarmonyFEAT's feature list and feature options queries in two setups: against a
 * StandInServer speaking the current protocol, and against a LegacyServer reached through
 * connectToNonStandardServer. Results come back through one-element out arrays: features and
 * values receive parallel arrays of feature names and values, and count receives the number of
 * entries. JUnit creates a new instance for each test method by default, so these fields start
 * empty in every test.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.brirolor.harmony_bridge.netlayer.FieryTCPSocket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import java.time.Duration;
import org.junit.jupiter.api.Test;
import standin.LegacyServer;
import standin.StandInServer;

class HarmonyFEATTest
{
   HarmonyFEAT feat = new HarmonyFEAT();
   /**
    * features[0][i] and values[0][i] form a pair: the i-th feature and its value.
    */
   byte[][][] features = new byte[1][][];
   byte[][][] values = new byte[1][][];
   int[] count = new int[1];

   @Test
   void featureListAndOptions() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         // Status, flag and count 2, then a flagged list of two values, then a flagged list of two
         // feature names. Entry 1 therefore pairs Resolution with 600dpi.
         s.reply("FEAT_getFeatureList", "i32:0 flag:1 i32:2 flag:1 pstr:\"None\" pstr:\"600dpi\" flag:1 pstr:\"Duplex\" pstr:\"Resolution\"");
         // One option, value 1200dpi for feature Resolution.
         s.reply("FEAT_getFeatureOptions", "i32:0 flag:1 i32:1 flag:1 pstr:\"1200dpi\" flag:1 pstr:\"Resolution\"");
         HarmonyServerHandle h = StandInLink.connect(s);

         assertEquals(0, feat.getFeatureList(h, features, values, count, null));
         assertEquals(2, count[0]);
         assertEquals("Resolution", StandInLink.text(features[0][1]));
         assertEquals("600dpi", StandInLink.text(values[0][1]));
         // getFeatureOptions reuses the same out arrays and overwrites the list result, so count
         // drops to 1.
         assertEquals(0, feat.getFeatureOptions(h, features, values, count, null));
         assertEquals(1, count[0]);
         assertEquals("1200dpi", StandInLink.text(values[0][0]));
      }
      finally
      {
         s.close();
      }
   }

   /** A reply that ends after the count is reported as malformed instead of leaving the caller waiting. */
   @Test
   void aShortReplyIsMalformed() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         // Both replies stop right after a zero count, without the list flags that the full reply
         // in the first test carries.
         s.reply("FEAT_getFeatureList", "i32:0 flag:1 i32:0").reply("FEAT_getFeatureOptions", "i32:0 flag:1 i32:0");
         HarmonyServerHandle h = StandInLink.connect(s);

         // The preemptive 20 second limit turns a hang into a test failure.
         assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            assertEquals(-3, feat.getFeatureList(h, features, values, count, null));
            assertEquals(-3, feat.getFeatureOptions(h, features, values, count, null));
         });
      }
      finally
      {
         s.close();
      }
   }

   /** An old server's features come from its device's PPD, through the bridge. */
   @Test
   void anOldServerServesFeaturesFromItsPPD() throws Exception
   {
      LegacyServer legacy = new LegacyServer();
      HarmonyINIT init = new HarmonyINIT();
      HarmonyServerHandle h = new HarmonyServerHandle();
      try
      {
         // The system property points FieryTCPSocket at the LegacyServer's port before connecting.
         System.setProperty(FieryTCPSocket.PORT_PROPERTY, String.valueOf(legacy.port()));
         // Replies are keyed by the command text with its arguments, for example "GetQueueInfo
         // PrintQ", and each one starts with the status "0".
         legacy.reply("GetFeatureList", "0").reply("GetFierySerialNumber", "0", "SN-1").reply("GetFieryVersion", "0", "2.0")
               .reply("GetDeviceNameList", "0", "Printer A").reply("GetSystemDrives", "0", "C:")
               .reply("GetCanReportJobPDL", "0", "0").reply("GetJobLogCols", "0", "1")
               .reply("GetQueueList", "0", "PrintQ").reply("GetQueueInfo PrintQ", "0", "2", "PrintQ", "", "1")
               .reply("GetPPDFile Printer A", "0", "*OpenUI *Duplex/Duplex: PickOne", "*DefaultDuplex: None",
                     "*Duplex None/Off: \"\"", "*Duplex DuplexNoTumble/Long Edge: \"\"", "*CloseUI: *Duplex")
               .reply("EnableAsync 1", "0").reply("GetInitialState", "0");
         assertEquals(0, init.connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "rqm".getBytes(), -1, -1, -1, h, null));

         assertEquals(0, feat.getFeatureList(h, features, values, count, null));
         assertEquals(1, count[0]);
         assertEquals("Duplex", StandInLink.text(features[0][0]));
         assertEquals("None", StandInLink.text(values[0][0]));
         // Both choices are reported in PPD order, so entry 1 is DuplexNoTumble.
         assertEquals(0, feat.getFeatureOptions(h, features, values, count, null));
         assertEquals(2, count[0]);
         assertEquals("Duplex", StandInLink.text(features[0][1]));
         assertEquals("DuplexNoTumble", StandInLink.text(values[0][1]));
      }
      finally
      {
         // The handle is disconnected before the LegacyServer closes.
         init.disconnectFromServer(h, null);
         legacy.close();
      }
   }
}
