/*
 * Tests HarmonyGASETUP against the scripted server: openSession and openSessionOnDevice fill a
 * HarmonySessionHandle with the secure_handle from the reply, and later calls take those session
 * handles instead of h. The main test walks one sequence: open sessions, query and set feature
 * classes, validate a spot function, build and delete a control bar through a separate EPS write
 * handle, save, listen for events with a ticket, and close. The remaining tests cover a preview
 * larger than the caller's buffer, a count beyond the reply, a null count array, a null server
 * handle and a backwards server.
 */
package com.brirolor.harmony_gasetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.GASetupEvent;
import com.brirolor.harmony_core.HarmonyGaSetupCallback;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/** GA setup sessions, feature classes, control bars and GA setup events, against the stand-in. */
class GaSetupJobsTest
{
   StandInServer s;
   HarmonyServerHandle h;
   final HarmonyGASETUP ga = new HarmonyGASETUP();

   @BeforeEach
   void connect() throws Exception
   {
      s = new StandInServer();
      h = new HarmonyServerHandle();
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), s.port(), -1, -1, h, null));
   }

   @AfterEach
   void close() throws Exception
   {
      new HarmonyINIT().disconnectFromServer(h, null);
      s.close();
   }

   static String text(byte[] b)
   {
      return new String(b, 0, EFRPCUtility.bytestrlen(b));
   }

   /**
    * The recorded request text of the first call of that command.
    */
   String sent(String command)
   {
      return s.calls(command).get(0).text();
   }

   @Test
   void gaSetupSessionFeaturesControlBarsAndEvents(@TempDir Path dir) throws Exception
   {
      HarmonySessionHandle session = new HarmonySessionHandle(), device = new HarmonySessionHandle();
      s.reply("GA_openSession", "i32:0 flag:1 i32:11");
      assertEquals(0, ga.openSession(h, session, null));
      assertEquals(11, session.secure_handle);
      s.reply("GA_openSessionOnDevice", "i32:0 flag:1 i32:12");
      assertEquals(0, ga.openSessionOnDevice(h, "Printer1".getBytes(), device, null));
      assertEquals(12, device.secure_handle);
      // String arguments go out with their zero terminator.
      assertTrue(sent("GA_openSessionOnDevice").contains("Printer1\0"));

      // a list is: return, count flag and count, list flag, then a flag and a string per entry
      s.reply("GA_getFeatureClasses", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"Dot\" flag:1 str:\"Line\"");
      // classes and count are reused by the subclass and class-value queries, and each call
      // replaces classes[0].
      byte[][][] classes = new byte[1][][];
      int[] count = new int[1];
      assertEquals(0, ga.getFeatureClasses(device, "Halftone".getBytes(), classes, count, null));
      assertEquals(2, count[0]);
      assertEquals("Line", text(classes[0][1]));
      s.reply("GA_getFeatureSubclasses", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"Round\"");
      assertEquals(0, ga.getFeatureSubclasses(device, "Halftone".getBytes(), "Dot".getBytes(), classes, count, null));
      assertEquals("Round", text(classes[0][0]));
      s.reply("GA_getFeatureClassValue", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"150\"");
      assertEquals(0, ga.getFeatureClassValue(device, "Halftone".getBytes(), "Dot".getBytes(), classes, count, null));
      assertEquals("150", text(classes[0][0]));
      s.reply("GA_setFeatureClass", "i32:0");
      assertEquals(0, ga.setFeatureClass(device, "Halftone".getBytes(), "Dot".getBytes(), "175".getBytes(), null));
      // (?s) lets . match any character. The pattern shows the arguments go out in reverse order,
      // value "175" first, then "Dot", then "Halftone", each after one leading byte and ended by a
      // zero.
      assertTrue(sent("GA_setFeatureClass").matches("(?s).175\0.Dot\0.Halftone\0.*"));

      // the preview comes back as size then bytes
      s.reply("GA_validateHalftoneSpotFunc", "i32:0 flag:1 i32:3 flag:1 xbytes:0x01027f");
      // preview has room for 8 and size[0] says so. The 3-byte reply sets size[0] to 3, and its
      // third byte, 0x7f, lands in preview[2] as 127.
      short[] preview = new short[8];
      int[] size = {8};
      assertEquals(0, ga.validateHalftoneSpotFunc(device, "{dup mul exch dup mul add 1 exch sub}".getBytes(), preview, size, 1, null));
      assertEquals(3, size[0]);
      assertEquals(127, preview[2]);

      // control bar: create, open its EPS, write a local EPS file's bytes, finish, delete
      s.reply("GA_createNewControlBar", "i32:0");
      assertEquals(0, ga.createNewControlBar(session, "Bar1".getBytes(), "Standard".getBytes(), null));
      HarmonySessionHandle eps = new HarmonySessionHandle();
      s.reply("GA_prepareControlBarEPSWrite", "i32:0 flag:1 i32:21");
      assertEquals(0, ga.prepareControlBarEPSWrite(session, "Bar1".getBytes(), eps, null));
      assertEquals(21, eps.secure_handle);
      Path file = dir.resolve("bar.eps");
      Files.writeString(file, "%!PS-Adobe-3.0 EPSF-3.0\n%%BoundingBox: 0 0 72 72\nshowpage\n");
      byte[] bytes = Files.readAllBytes(file);
      // Each file byte is widened into a short; the EPS text is ASCII, so no value turns negative.
      short[] epsData = new short[bytes.length];
      for (int i = 0; i < bytes.length; i++)
         epsData[i] = bytes[i];
      s.reply("GA_writeControlBarEPS", "i32:0");
      // Both counts are the file length, and the recorded request must contain the whole EPS text.
      assertEquals(0, ga.writeControlBarEPS(eps, epsData, epsData.length, bytes.length, null));
      assertTrue(sent("GA_writeControlBarEPS").contains("%!PS-Adobe-3.0 EPSF-3.0\n%%BoundingBox: 0 0 72 72\nshowpage\n"));
      s.reply("GA_finishControlBarEPSWrite", "i32:0 flag:0");
      // The reply's flag:0 after the return code marks its one output as absent.
      assertEquals(0, ga.finishControlBarEPSWrite(eps, new byte[][] {"72x72".getBytes()}, 1, 1, null));
      assertTrue(sent("GA_finishControlBarEPSWrite").contains("72x72\0"));
      s.reply("GA_deleteControlBarEPS", "i32:0");
      assertEquals(0, ga.deleteControlBarEPS(session, "Bar1".getBytes(), null));
      s.reply("GA_deleteControlBar", "i32:0");
      assertEquals(0, ga.deleteControlBar(session, "Bar1".getBytes(), null));
      assertTrue(sent("GA_deleteControlBar").contains("Bar1\0"));

      s.reply("GA_saveSession", "i32:0");
      assertEquals(0, ga.saveSession(session, null));

      // getEvents with a ticket listens until the ticket is cancelled
      BlockingQueue<GASetupEvent> events = new ArrayBlockingQueue<>(4);
      HarmonyGaSetupCallback callback = new HarmonyGaSetupCallback()
      {
         public void notify(GASetupEvent e)
         {
            events.add(e);
         }
      };
      HarmonyNBTicket listening = new HarmonyNBTicket();
      assertEquals(0, ga.getEvents(session, callback, listening));
      s.event(75000, 0, 0, "CalibrationChanged".getBytes());
      // poll waits up to 10 seconds; if no event arrives it returns null, and the next assert
      // fails on it.
      GASetupEvent e = events.poll(10, TimeUnit.SECONDS);
      assertEquals(75000, e.event_id);
      assertEquals("CalibrationChanged", text(e.message));
      // Cancelling the ticket ends the listening before the sessions are closed.
      listening.cancel();

      s.reply("GA_closeSessionOnDevice", "i32:0 flag:0");
      assertEquals(0, ga.closeSessionOnDevice(device, null));
      s.reply("GA_closeSession", "i32:0 flag:0");
      assertEquals(0, ga.closeSession(session, null));
   }

   @Test
   void aPreviewLargerThanTheCallersBufferIsRefused()
   {
      // A session built by hand whose server_handle is h; the scripted server answers without a
      // prior openSession.
      HarmonySessionHandle session = new HarmonySessionHandle();
      session.server_handle = h;
      s.reply("GA_validateHalftoneSpotFunc", "i32:0 flag:1 i32:4 flag:1 xbytes:0x01020304");
      short[] preview = new short[2];
      // The 4-byte preview exceeds the capacity of 2, so the call returns -3 and leaves preview
      // untouched.
      assertEquals(-3, ga.validateHalftoneSpotFunc(session, "x".getBytes(), preview, new int[] {2}, 1, null));
      assertEquals(0, preview[0]);
   }

   @Test
   void aListCountBeyondTheReplyIsRefused()
   {
      HarmonySessionHandle session = new HarmonySessionHandle();
      session.server_handle = h;
      // The reply claims 9 entries but carries one, so the call returns -3 and classes[0] stays
      // null.
      s.reply("GA_getFeatureClasses", "i32:0 flag:1 i32:9 flag:1 flag:1 str:\"Dot\"");
      byte[][][] classes = new byte[1][][];
      assertEquals(-3, ga.getFeatureClasses(session, null, classes, new int[1], null));
      assertNull(classes[0]);
   }

   @Test
   void aNullCountArrayIsRefused()
   {
      HarmonySessionHandle session = new HarmonySessionHandle();
      session.server_handle = h;
      s.reply("GA_getFeatureClasses", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"Dot\"");
      byte[][][] classes = new byte[1][][];
      // With no count array the call returns -3, and the timeout turns a hang into a failure.
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertEquals(-3, ga.getFeatureClasses(session, null, classes, null, null)));
   }

   @Test
   void aNullServerHandleGivesMinus12()
   {
      HarmonySessionHandle session = new HarmonySessionHandle();
      // openSession and openSessionOnDevice get a null server, and session still has no
      // server_handle, so saveSession reports -12 too.
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
         assertEquals(-12, ga.openSession(null, session, null));
         assertEquals(-12, ga.openSessionOnDevice(null, "dev".getBytes(), session, null));
         assertEquals(-12, ga.saveSession(session, null));
      });
   }

   @Test
   void anOldServerGetsTheBridgesMinus100()
   {
      HarmonyServerHandle old = new HarmonyServerHandle();
      old.backwards = true;
      HarmonySessionHandle session = new HarmonySessionHandle();
      session.server_handle = old;
      // A backwards server gives -100 for all three calls, even with null arguments, a null
      // callback and no ticket.
      assertEquals(-100, ga.openSession(old, session, null));
      assertEquals(-100, ga.setFeatureClass(session, null, null, null, null));
      assertEquals(-100, ga.getEvents(session, null, null));
   }
}
