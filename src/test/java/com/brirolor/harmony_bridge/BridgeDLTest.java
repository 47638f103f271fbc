/*
 * Connects over rqm to a LegacyServer whose port is passed through the
 * FieryTCPSocket.PORT_PROPERTY system property. It then checks a HarmonyDL download session: which
 * queue names open a session, that a file's contents and each buffer go out as legacy queries, and
 * the codes returned for a missing file, an unanswered block, an unserved call and a write after
 * close. HarmonyFT sessions are refused on such a server.
 */
package com.brirolor.harmony_bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony10.HarmonyDL;
import com.brirolor.harmony10.HarmonyFT;
import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_bridge.netlayer.FieryTCPSocket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.LegacyServer;

/** On an old server: a download goes to a legacy queue; FT is not available. */
class BridgeDLTest
{
   @TempDir
   Path dir;

   @Test
   void downloadGoesToTheLegacyQueue() throws Exception
   {
      LegacyServer legacy = new LegacyServer();
      // The legacy port comes from this property, and connectToNonStandardServer is given -1 as
      // its port.
      System.setProperty(FieryTCPSocket.PORT_PROPERTY, String.valueOf(legacy.port()));
      HarmonyINIT init = new HarmonyINIT();
      HarmonyServerHandle h = new HarmonyServerHandle();
      try
      {
         // These replies answer the rqm connect sequence with the single queue PrintQ. The last
         // two answer the download's blocks, whose text is sent as the query.
         legacy.reply("GetFeatureList", "0").reply("GetFierySerialNumber", "0", "SN").reply("GetFieryVersion", "0", "2.0")
               .reply("GetDeviceNameList", "0").reply("GetSystemDrives", "0").reply("GetCanReportJobPDL", "0", "0")
               .reply("GetJobLogCols", "0", "1").reply("GetQueueList", "0", "PrintQ")
               .reply("GetQueueInfo PrintQ", "0", "2", "PrintQ", "", "1").reply("EnableAsync 1", "0").reply("GetInitialState", "0")
               .reply("%!PS file", "0").reply("showpage", "0");
         assertEquals(0, init.connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "rqm".getBytes(), -1, -1, -1, h, null));

         HarmonyDL dl = new HarmonyDL();
         HarmonySessionHandle job = new HarmonySessionHandle();
         // Queue, title and user names are passed zero-terminated. "hold" fails with -1 while
         // "print" opens a session.
         assertEquals(-1, dl.openSession(h, "hold\0".getBytes(), null, null, job, null));
         assertEquals(0, dl.openSession(h, "print\0".getBytes(), "t\0".getBytes(), "u\0".getBytes(), job, null));
         Path file = Files.writeString(dir.resolve("job.ps"), "%!PS file");
         // The file holds exactly the scripted query text, so its one block is answered with 0.
         assertEquals(0, dl.writeFile(job, file.toString().getBytes(), null));
         // A path that does not exist returns -5.
         assertEquals(-5, dl.writeFile(job, dir.resolve("missing.ps").toString().getBytes(), null));
         assertEquals(0, dl.writeBuffer(job, "showpage".getBytes(), 8, null));
         // each block is answered; a refused one (1014, parameter error) fails the write
         assertEquals(-1, dl.writeBuffer(job, "refused".getBytes(), 7, null));
         assertEquals(-100, dl.getJobID(job, new byte[8], null));
         assertEquals(0, dl.closeSession(job, null));
         // Once the session is closed, a further write returns -12.
         assertEquals(-12, dl.writeBuffer(job, "late".getBytes(), 4, null));
         // The query log shows that all three blocks reached the server, including the one that
         // was refused.
         assertTrue(legacy.queries().containsAll(List.of("%!PS file", "showpage", "refused")));

         HarmonySessionHandle ft = new HarmonySessionHandle();
         assertEquals(-100, new HarmonyFT().openSession(h, ft, null));
      }
      finally
      {
         // Disconnecting in finally keeps the legacy link from outliving a failed assertion.
         init.disconnectFromServer(h, null);
         legacy.close();
      }
   }
}
