/*
 * Tests HarmonyFT's remote file operations on a session opened against a StandInServer. It covers
 * reads and writes by name, whole-file transfers between local files and the server, directory
 * listings, and file management commands. Each command's reply is queued beforehand, and replies
 * for one command are used in the order queued. The tests then check both the decoded results and
 * the raw request bytes the server recorded, using written() to read the data of an FT_write call.
 * The last test runs without a server, since its session was never opened.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyDirList;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

class HarmonyFTTest
{
   /**
    * Remote paths are passed as byte strings that end in a NUL byte.
    */
   static final byte[] NAME = "/spool/a.txt\0".getBytes();
   /**
    * Two entries as flagged arrays: sizes (5, 0), times (100, 200), attributes (0, 16) and names
    * (a.txt, sub). The assertions read each array at the matching index.
    */
   static final String LISTING = "flag:1 i32:2 flag:1 i64:5 i64:0 flag:1 i64:100 i64:200 flag:1 i32:0 i32:16"
         + " flag:1 pstr:\"a.txt\" pstr:\"sub\"";

   @TempDir
   Path dir;

   /** The data bytes of an FT_write call: int32 length, int32 offset, presence byte, data, name, handle. */
   static byte[] written(StandInServer.Call c)
   {
      // Reads the data length as a big-endian int32 from the first four bytes. The data starts at
      // byte 9, after the length, the 4-byte offset and the presence byte; for "hello" this copies
      // bytes 9 to 13.
      int n = ((c.plain[0] & 0xff) << 24) | ((c.plain[1] & 0xff) << 16) | ((c.plain[2] & 0xff) << 8) | (c.plain[3] & 0xff);
      return Arrays.copyOfRange(c.plain, 9, 9 + n);
   }

   @Test
   void filesOnTheServer() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         s.reply("FT_openSession", "i32:0 flag:1 i32:9").reply("FT_write", "i32:0").reply("FT_closeSession", "i32:0");
         // read, then getFile's two reads: the data, then the end of the file
         s.reply("FT_read", "i32:0 flag:1 i32:5 flag:1 xbytes:\"hello\"")
               .reply("FT_read", "i32:0 flag:1 i32:5 flag:1 xbytes:\"hello\"").reply("FT_read", "i32:0 flag:1 i32:0 flag:1");
         s.reply("FT_read64", "i32:0 flag:1 i32:3 flag:1 xbytes:\"abc\"");
         s.reply("FT_getFileLength", "i32:0 flag:1 i32:5").reply("FT_getFileLength64", "i32:0 flag:1 i64:5000000000");
         s.reply("FT_fileExists", "i32:0 flag:1 bool:1").reply("FT_isFileLocked", "i32:0 flag:1 bool:1");
         s.reply("FT_dirList", "i32:0 " + LISTING).reply("FT_getPartialDirList", "i32:0 " + LISTING);
         s.reply("FT_getDirListSize", "i32:0 flag:1 i32:2").reply("FT_mktmpdir", "i32:0 pstr:\"/tmp/ft1\"");
         // Commands that return only a status get a bare status 0.
         for (String c : new String[] {"mkdir", "rmrfdir", "delete", "move", "copy", "lockFile", "unlockFile", "checkError"})
            s.reply("FT_" + c, "i32:0");
         HarmonyFT ft = new HarmonyFT();
         HarmonySessionHandle h = new HarmonySessionHandle();
         assertEquals(0, ft.openSession(StandInLink.connect(s), h, null));
         assertEquals(9, h.secure_handle);

         assertEquals(0, ft.open(h, NAME, null));
         assertEquals(0, ft.write(h, NAME, "hello".getBytes(), 0, 5, null));
         assertArrayEquals("hello".getBytes(), written(s.calls("FT_write").get(0)));
         assertTrue(s.calls("FT_write").get(0).text().contains("/spool/a.txt"));
         byte[] buf = new byte[5];
         // length is in-out: it passes the room available in buf and comes back as the number of
         // bytes read.
         int[] length = {5};
         assertEquals(0, ft.read(h, NAME, buf, 0, length, null));
         assertEquals("hello", new String(buf, 0, length[0]));
         // Reset, because read overwrote it with the count read.
         length[0] = 5;
         // The offset 6000000000 is larger than a 32-bit int can hold, so it needs read64.
         assertEquals(0, ft.read64(h, NAME, buf, 6000000000L, length, null));
         assertEquals("abc", new String(buf, 0, length[0]));
         assertEquals(0, ft.close(h, NAME, null));

         Path got = dir.resolve("got.txt");
         // The local file ends up holding exactly the 5 bytes read before the zero-length read.
         assertEquals(0, ft.getFile(h, NAME, got.toString().getBytes(), null));
         assertEquals("hello", Files.readString(got));
         byte[] local = new byte[200];
         // All 200 bytes of 0x9d arrive in a single write, the second FT_write of the test.
         Arrays.fill(local, (byte) 0x9d);
         Path put = Files.write(dir.resolve("put.bin"), local);
         assertEquals(0, ft.putFile(h, put.toString().getBytes(), NAME, null));
         assertArrayEquals(local, written(s.calls("FT_write").get(1)));
         // pushFile is not implemented in the library itself: -100, nothing sent
         assertEquals(-100, ft.pushFile(h, put.toString().getBytes(), NAME, null));
         assertEquals(2, s.calls("FT_write").size());
         // A local file that does not exist gives -5.
         assertEquals(-5, ft.putFile(h, dir.resolve("missing").toString().getBytes(), NAME, null));

         boolean[] yes = new boolean[1];
         assertEquals(0, ft.fileExists(h, NAME, yes, null));
         assertTrue(yes[0]);
         int[] n = new int[1];
         assertEquals(0, ft.getFileLength(h, NAME, n, null));
         assertEquals(5, n[0]);
         long[] n64 = new long[1];
         assertEquals(0, ft.getFileLength64(h, NAME, n64, null));
         // 5000000000 is larger than Integer.MAX_VALUE, which is why the 64-bit call is used.
         assertEquals(5000000000L, n64[0]);
         HarmonyDirList[] list = new HarmonyDirList[1];
         assertEquals(0, ft.dirList(h, "/spool\0".getBytes(), list, null));
         assertEquals(2, list[0].num_elements);
         assertEquals("sub", StandInLink.text(list[0].elements[1]));
         assertEquals(16, list[0].attributes[1]);
         assertEquals(5, list[0].fsize[0]);
         assertEquals(0, ft.getDirListSize(h, "/spool\0".getBytes(), n, null));
         assertEquals(2, n[0]);
         // Cleared so that the assertions below see the partial list and not the full one left
         // from dirList.
         list[0] = null;
         assertEquals(0, ft.getPartialDirList(h, "/spool\0".getBytes(), 0, 2, list, null));
         assertEquals("a.txt", StandInLink.text(list[0].elements[0]));
         assertEquals(200, list[0].mtime[1]);

         assertEquals(0, ft.mkdir(h, "/spool/d\0".getBytes(), null));
         byte[][] tmp = new byte[1][];
         // Unlike the other value replies, mktmpdir's reply has no presence flag before its
         // string.
         assertEquals(0, ft.mktmpdir(h, tmp, null));
         assertEquals("/tmp/ft1", StandInLink.text(tmp[0]));
         assertEquals(0, ft.rmrfdir(h, "/spool/d\0".getBytes(), null));
         assertEquals(0, ft.delete(h, NAME, null));
         assertEquals(0, ft.move(h, NAME, "/spool/b.txt\0".getBytes(), null));
         assertEquals(0, ft.copy(h, NAME, "/spool/c.txt\0".getBytes(), null));
         assertTrue(s.calls("FT_copy").get(0).text().contains("/spool/c.txt"));
         assertEquals(0, ft.lockFile(h, NAME, null));
         assertEquals(0, ft.unlockFile(h, NAME, null));
         yes[0] = false;
         assertEquals(0, ft.isFileLocked(h, NAME, yes, null));
         assertTrue(yes[0]);
         assertEquals(0, ft.checkError(h, null));
         // Each command that takes a name must carry the path in its request; the message argument
         // names the command that failed.
         for (String c : new String[] {"mkdir", "rmrfdir", "delete", "move", "lockFile", "unlockFile"})
            assertTrue(s.calls("FT_" + c).get(0).text().contains("/spool/"), c);
         assertEquals(0, ft.closeSession(h, null));
      }
      finally
      {
         s.close();
      }
   }

   /** putFile writes block after block at growing offsets; getFile stops at a failed length and keeps an empty file. */
   @Test
   void putFileOffsetsAndGetFileError() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         s.reply("FT_openSession", "i32:0 flag:1 i32:9").reply("FT_write", "i32:0").reply("FT_getFileLength", "error:-2");
         HarmonyFT ft = new HarmonyFT();
         HarmonySessionHandle h = new HarmonySessionHandle();
         assertEquals(0, ft.openSession(StandInLink.connect(s), h, null));
         Path put = Files.write(dir.resolve("big.bin"), new byte[HarmonyFT.XFER_BLOCK_SIZE + 3]);
         assertEquals(0, ft.putFile(h, put.toString().getBytes(), NAME, null));
         assertEquals(2, s.calls("FT_write").size());
         byte[] second = s.calls("FT_write").get(1).plain;
         // The second write's header holds length 3, then offset 0x00020000 = 131072. That offset
         // is the size of the first write, a full block, so XFER_BLOCK_SIZE is 131072.
         assertArrayEquals(new byte[] {0, 0, 0, 3, 0, 2, 0, 0}, Arrays.copyOfRange(second, 0, 8));

         Path got = dir.resolve("got.txt");
         // The length query fails with -2 before any read, yet the local file is created and left
         // empty.
         assertEquals(-2, ft.getFile(h, NAME, got.toString().getBytes(), null));
         assertEquals(0, Files.size(got));
         assertTrue(s.calls("FT_read").isEmpty());
      }
      finally
      {
         s.close();
      }
   }

   /** Calls on a session that was never opened (no server handle) give -12 instead of leaving the caller waiting. */
   @Test
   void callsOnAnUnopenedSessionGiveMinus12()
   {
      HarmonyFT ft = new HarmonyFT();
      HarmonySessionHandle h = new HarmonySessionHandle();
      boolean[] yes = new boolean[1];
      // The 20 second preemptive limit fails the test if any call waits for a reply.
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
      {
         assertEquals(-12, ft.copy(h, NAME, "/spool/c.txt\0".getBytes(), null));
         assertEquals(-12, ft.move(h, NAME, "/spool/b.txt\0".getBytes(), null));
         assertEquals(-12, ft.delete(h, NAME, null));
         assertEquals(-12, ft.fileExists(h, NAME, yes, null));
         assertEquals(-12, ft.mkdir(h, "/spool/d\0".getBytes(), null));
         assertEquals(-12, ft.rmrfdir(h, "/spool/d\0".getBytes(), null));
         assertEquals(-12, ft.closeSession(h, null));
      });
   }
}
