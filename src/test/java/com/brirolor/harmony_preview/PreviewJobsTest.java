/*
 * Checks HarmonyPREVIEW against a StandInServer. A session is opened for a job ID, and the
 * per-session calls that return raster paths, page counts and the file name are made with it. The
 * session is then cancelled and closed. Each session call is expected to end with the handle 7
 * from the openSession reply, which lastInt reads as the last int32 of the deciphered request.
 * Preflight calls take the server handle and a job ID instead of a session. A separate test covers
 * a null server handle.
 */
package com.brirolor.harmony_preview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.time.Duration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

/** A preview session, its raster files and page counts, and preflight info, against the stand-in. */
class PreviewJobsTest
{
   StandInServer s;
   HarmonyServerHandle h;
   final HarmonyPREVIEW p = new HarmonyPREVIEW();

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

   /** The int32 the client sent at an offset of the deciphered data. */
   static int i32(byte[] plain, int at)
   {
      // Big-endian read of the four bytes starting at the offset.
      return (plain[at] & 0xff) << 24 | (plain[at + 1] & 0xff) << 16 | (plain[at + 2] & 0xff) << 8 | plain[at + 3] & 0xff;
   }

   /** The session handle, the last int32 of each session call. */
   int lastInt(String command)
   {
      // Only the first recorded call for the command is examined, so each command is used once per
      // test.
      byte[] plain = s.calls(command).get(0).plain;
      return i32(plain, plain.length - 4);
   }

   @Test
   void previewSessionRastersAndPreflight()
   {
      HarmonySessionHandle session = new HarmonySessionHandle();
      s.reply("PREVIEW_openSession", "i32:0 flag:1 i32:7");
      assertEquals(0, p.openSession(h, "job-42".getBytes(), session, null));
      assertEquals(7, session.secure_handle);
      // openSession stores h in the session, and the later calls are given only the session.
      assertSame(h, session.server_handle);
      assertTrue(s.calls("PREVIEW_openSession").get(0).text().contains("job-42\0"));

      // The paths are written into this caller-owned 64-byte buffer, which each preview call
      // reuses.
      byte[] path = new byte[64];
      s.reply("PREVIEW_getPreview", "i32:0 pstr:\"/prv/p3.raw\"");
      assertEquals(0, p.getPreview(session, 3, path, null));
      assertEquals("/prv/p3.raw", text(path));
      byte[] plain = s.calls("PREVIEW_getPreview").get(0).plain;
      // The page number 3 starts at offset 1, after one leading byte, and the handle 7 ends the
      // request.
      assertEquals(3, i32(plain, 1));
      assertEquals(7, lastInt("PREVIEW_getPreview"));

      s.reply("PREVIEW_getPreview2", "i32:0 pstr:\"/prv/p2-5.raw\"");
      // Called with rangeType 1, start 2 and end 5; the asserts below find 5, 2, 1 and then the
      // handle 7, four bytes apart from offset 1.
      assertEquals(0, p.getPreview2(session, 1, 2, 5, path, null));
      assertEquals("/prv/p2-5.raw", text(path));
      plain = s.calls("PREVIEW_getPreview2").get(0).plain;
      assertEquals(5, i32(plain, 1));   // endNum, startNum, rangeType, session
      assertEquals(2, i32(plain, 5));
      assertEquals(1, i32(plain, 9));
      assertEquals(7, i32(plain, 13));

      s.reply("PREVIEW_getPreview3", "i32:0 pstr:\"/prv/r.raw\"");
      assertEquals(0, p.getPreview3(session, 2, "1,4-6".getBytes(), path, null));
      assertEquals("/prv/r.raw", text(path));
      assertTrue(s.calls("PREVIEW_getPreview3").get(0).text().contains("1,4-6\0"));
      assertEquals(7, lastInt("PREVIEW_getPreview3"));

      int[] pages = new int[1];
      // The page count 12 precedes the path in the reply, and the call returns it through the
      // one-slot pages array.
      s.reply("PREVIEW_getPreview4", "i32:0 flag:1 i32:12 pstr:\"/prv/all.raw\"");
      assertEquals(0, p.getPreview4(session, 0, "all".getBytes(), path, pages, null));
      assertEquals(12, pages[0]);
      assertEquals("/prv/all.raw", text(path));
      assertEquals(7, lastInt("PREVIEW_getPreview4"));

      byte[] name = new byte[32];
      s.reply("PREVIEW_getFileName", "i32:0 pstr:\"job42.pdf\"");
      assertEquals(0, p.getFileName(session, name, null));
      assertEquals("job42.pdf", text(name));
      assertEquals(7, lastInt("PREVIEW_getFileName"));

      s.reply("PREVIEW_getPreflightBinFile", "i32:0 pstr:\"/prv/job42.pfb\"");
      assertEquals(0, p.getPreflightBinFile(h, "job-42".getBytes(), path, null));
      assertEquals("/prv/job42.pfb", text(path));
      assertTrue(s.calls("PREVIEW_getPreflightBinFile").get(0).text().contains("job-42\0"));

      byte[] out = new byte[32];
      s.reply("PREVIEW_handlePreflightInfoMismatch", "i32:0 pstr:\"resolved\"");
      assertEquals(0, p.handlePreflightInfoMismatch(h, "job-42".getBytes(), "was:A4".getBytes(), out, null));
      assertEquals("resolved", text(out));
      // The regex is anchored at both ends, so the mismatch info is sent first and the job ID's
      // terminator ends the data, each string after one leading byte.
      assertTrue(s.calls("PREVIEW_handlePreflightInfoMismatch").get(0).text().matches("(?s).*was:A4\0.job-42\0"));

      s.reply("PREVIEW_cancel", "i32:0").reply("PREVIEW_closeSession", "i32:0");
      assertEquals(0, p.cancel(session, null));
      assertEquals(7, lastInt("PREVIEW_cancel"));
      assertEquals(0, p.closeSession(session, null));
      assertEquals(7, lastInt("PREVIEW_closeSession"));
   }

   @Test
   void aNullServerHandleGivesMinus12()
   {
      HarmonySessionHandle session = new HarmonySessionHandle();
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
         // openSession returns -12 for a null handle, and getPreview on the session it could not
         // fill returns -12 as well; the preemptive limit turns a hang into a failure.
         assertEquals(-12, p.openSession(null, "job-42".getBytes(), session, null));
         assertEquals(-12, p.getPreview(session, 1, new byte[64], null));
      });
   }
}
