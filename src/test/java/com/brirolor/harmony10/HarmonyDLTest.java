/*
 * Tests HarmonyDL against StandInServers loaded with replies: opening a job session, sending a
 * file and a buffer, then job ID, result, remote file, cancel and close calls, checking the data
 * bytes the server received. Other tests cover splitting a buffer larger than one block, resending
 * after a busy answer, stopping on a cancelled ticket, a job ID too long for the caller's array,
 * and opening without a server handle.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

class HarmonyDLTest
{
   /**
    * JUnit makes a fresh directory per test and deletes it afterwards.
    */
   @TempDir
   Path dir;

   /** The data bytes of a DL_writeBuffer call: int32 length, presence byte, data, int32 handle. */
   static byte[] sent(StandInServer.Call c)
   {
      // The data length, read as a big-endian int from the first four bytes.
      int n = ((c.plain[0] & 0xff) << 24) | ((c.plain[1] & 0xff) << 16) | ((c.plain[2] & 0xff) << 8) | (c.plain[3] & 0xff);
      // Any extra or missing bytes fail here instead of being copied as data.
      assertEquals(4 + 1 + n + 4, c.plain.length);
      // Data starts after the four-byte length and one presence byte; for "%%EOF", n = 5, the
      // request is 14 bytes and the data is bytes 5 to 9.
      return Arrays.copyOfRange(c.plain, 5, 5 + n);
   }

   @Test
   void sendJob() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         s.reply("DL_openSession", "i32:0 flag:1 i32:77").reply("DL_writeBuffer", "i32:0");
         s.reply("DL_newSubFile", "i32:0").reply("DL_appendShowpageForEPS", "i32:0");
         s.reply("DL_getJobID", "i32:0 pstr:\"1234\"");
         s.reply("DL_readResult", "i32:0 flag:1 i32:2 flag:1 xbytes:\"ok\"");
         s.reply("DL_cancel", "i32:0").reply("DL_writeRemoteFile", "i32:0").reply("DL_closeSession", "i32:0");
         HarmonyServerHandle h = StandInLink.connect(s);
         HarmonyDL dl = new HarmonyDL();
         HarmonySessionHandle job = new HarmonySessionHandle();
         // The strings are NUL-terminated byte arrays.
         assertEquals(0, dl.openSession(h, "print\0".getBytes(), "report\0".getBytes(), "ann\0".getBytes(), job, null));
         assertEquals(77, job.secure_handle);
         assertTrue(s.calls("DL_openSession").get(0).text().contains("report"));

         byte[] data = new byte[300];
         // The byte cast wraps i * 7 (i = 40 gives 280, stored as 24), so the content varies and
         // any offset error shows.
         for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 7);
         Path file = Files.write(dir.resolve("job.ps"), data);
         assertEquals(0, dl.writeFile(job, file.toString().getBytes(), null));
         assertEquals(0, dl.writeBuffer(job, "%%EOF".getBytes(), 5, null));
         assertArrayEquals(data, sent(s.calls("DL_writeBuffer").get(0)));
         assertArrayEquals("%%EOF".getBytes(), sent(s.calls("DL_writeBuffer").get(1)));
         // A missing file gives -5 and sends nothing: the call count stays at 2.
         assertEquals(-5, dl.writeFile(job, dir.resolve("missing.ps").toString().getBytes(), null));
         assertEquals(2, s.calls("DL_writeBuffer").size());

         assertEquals(0, dl.newSubFile(job, null));
         assertEquals(0, dl.appendShowpageForEPS(job, null));
         byte[] id = new byte[16];
         assertEquals(0, dl.getJobID(job, id, null));
         assertEquals("1234", StandInLink.text(id));
         byte[] result = new byte[8];
         // length goes in as the capacity (8) and comes back as the bytes received (2).
         int[] length = {result.length};
         assertEquals(0, dl.readResult(job, result, length, 5, null));
         assertEquals("ok", new String(result, 0, length[0]));
         assertEquals(0, dl.writeRemoteFile(job, "/spool/a.ps\0".getBytes(), null));
         assertTrue(s.calls("DL_writeRemoteFile").get(0).text().contains("/spool/a.ps"));
         assertEquals(0, dl.cancel(job, null));
         assertEquals(0, dl.closeSession(job, null));
      }
      finally
      {
         s.close();
      }
   }

   /**
    * A buffer over one block goes out in 128 KiB chunks; a -6 (busy) answer resends the same chunk;
    * a cancelled ticket stops after the first chunk.
    */
   @Test
   void writeBufferSplitsRetriesBusyAndStopsOnCancel() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         s.reply("DL_openSession", "i32:0 flag:1 i32:1");
         // Replies are used in order: the first chunk succeeds, the second gets busy (-6), and the
         // resend succeeds.
         s.reply("DL_writeBuffer", "i32:0").reply("DL_writeBuffer", "i32:-6").reply("DL_writeBuffer", "i32:0");
         HarmonyDL dl = new HarmonyDL();
         HarmonySessionHandle job = new HarmonySessionHandle();
         assertEquals(0, dl.openSession(StandInLink.connect(s), "print\0".getBytes(), null, null, job, null));
         // One block plus 10 bytes makes two chunks; the 42 marks the first byte of the second
         // chunk.
         byte[] data = new byte[HarmonyDL.DOWNLOAD_BLOCK_SIZE + 10];
         data[HarmonyDL.DOWNLOAD_BLOCK_SIZE] = 42;
         assertEquals(0, dl.writeBuffer(job, data, data.length, null));
         assertEquals(3, s.calls("DL_writeBuffer").size());
         assertEquals(HarmonyDL.DOWNLOAD_BLOCK_SIZE, sent(s.calls("DL_writeBuffer").get(0)).length);
         // The second and third calls carry the same chunk, which is the resend.
         assertArrayEquals(sent(s.calls("DL_writeBuffer").get(1)), sent(s.calls("DL_writeBuffer").get(2)));
         // The resent chunk starts with 42, so it begins at offset DOWNLOAD_BLOCK_SIZE.
         assertEquals(42, sent(s.calls("DL_writeBuffer").get(2))[0]);

         // a cancelled ticket stops the upload after the block in flight
         HarmonyNBTicket ticket = new HarmonyNBTicket();
         // The ticket is cancelled before the upload starts.
         ticket.cancel();
         assertEquals(0, dl.writeBuffer(job, data, data.length, ticket));
         // The ticket wait comes before the count is read, so the upload has settled when calls
         // are counted.
         assertEquals(0, new HarmonyNBTicket().wait_on_nbt_or_cancel_or_timeout(ticket, 10));
         assertEquals(4, s.calls("DL_writeBuffer").size());
      }
      finally
      {
         s.close();
      }
   }

   /** A job id longer than the caller's array gives -3 instead of leaving the caller waiting. */
   @Test
   void aJobIdLongerThanTheArrayGivesAnError() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         s.reply("DL_openSession", "i32:0 flag:1 i32:1").reply("DL_getJobID", "i32:0 pstr:\"12345678\"");
         HarmonyDL dl = new HarmonyDL();
         HarmonySessionHandle job = new HarmonySessionHandle();
         assertEquals(0, dl.openSession(StandInLink.connect(s), "print\0".getBytes(), null, null, job, null));
         assertEquals(-3, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> dl.getJobID(job, new byte[4], null)));
      }
      finally
      {
         s.close();
      }
   }

   /** Opening a session without a server handle reports -12 instead of waiting forever. */
   @Test
   void openingWithoutAServerReportsNoServer()
   {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(-12, new HarmonyDL().openSession(null, "print\0".getBytes(), null, null, new HarmonySessionHandle(), null)));
   }
}
