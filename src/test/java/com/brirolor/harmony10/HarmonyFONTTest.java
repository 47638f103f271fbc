/*
 * Tests HarmonyFONT's listing, downloading, deleting, backing up and restoring of fonts over a
 * session opened on a StandInServer. Before each test, connect queues replies for the font session
 * and for a DL download session, opens the font session and checks its handle; the server is
 * closed after each test. Downloads are checked through written(), which strips the framing from
 * each DL_writeBuffer request and returns the data bytes. Each test builds its PFB files by hand:
 * a segment starts with 0x80 and a type byte, and a data segment follows these with a four-byte
 * little-endian length.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyFontType;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

class HarmonyFONTTest
{
   @TempDir
   Path dir;
   StandInServer s;
   HarmonyServerHandle h;
   HarmonyFONT font = new HarmonyFONT();
   HarmonySessionHandle session = new HarmonySessionHandle();

   @BeforeEach
   void connect() throws Exception
   {
      s = new StandInServer();
      // The font session handle 9 comes from this reply and is asserted below.
      s.reply("FONT_openSession", "i32:0 flag:1 i32:9").reply("FONT_closeSession", "i32:0");
      // A font download opens a DL session, writes it buffer by buffer and closes it.
      s.reply("DL_openSession", "i32:0 flag:1 i32:77").reply("DL_writeBuffer", "i32:0").reply("DL_closeSession", "i32:0");
      h = StandInLink.connect(s);
      assertEquals(0, font.openSession(h, session, null));
      assertEquals(9, session.secure_handle);
   }

   @AfterEach
   void close() throws Exception
   {
      s.close();
   }

   /** The data bytes of each DL_writeBuffer call: int32 length, presence byte, data, int32 handle. */
   List<byte[]> written()
   {
      // Drops the 5 leading bytes and the 4 trailing handle bytes. The list is in call order
      // across the whole test, so index k is the k-th write since the server started.
      return s.calls("DL_writeBuffer").stream().map(c -> Arrays.copyOfRange(c.plain, 5, c.plain.length - 4)).toList();
   }

   @Test
   void fonts() throws Exception
   {
      // Count 2 followed by flags; the test checks only the array length.
      s.reply("FONT_getFontList", "i32:0 flag:1 i32:2 flag:1 flag:1 flag:1");
      s.reply("FONT_delete", "i32:0").reply("FONT_backup", "i32:0").reply("FONT_restore", "i32:0");
      HarmonyFontType[][] list = new HarmonyFontType[1][];
      int[] count = new int[1];
      assertEquals(0, font.getFontList(session, 1, -1, -1, list, count, null));
      assertEquals(2, list[0].length);

      // A Type 1 font (PFB): a text segment longer than one 48 KB read, a binary segment, then the end marker.
      StringBuilder text = new StringBuilder("%!PS-AdobeFont-1.0: MyFont 001\n/FontName /MyFont def\n");
      // 50000 characters exceeds one 48 KB read (49152 bytes), so the segment reaches the server
      // as two writes whose concatenation equals the segment.
      while (text.length() < 50000)
         text.append("% filler line\n");
      byte[] segment = text.toString().getBytes();
      ByteArrayOutputStream pfb = new ByteArrayOutputStream();
      // Type 1 header with the length in little-endian order; about 50000 fits in two bytes, so
      // the third length byte is 0.
      pfb.write(new byte[] {(byte) 0x80, 1, (byte) segment.length, (byte) (segment.length >> 8), (byte) (segment.length >> 16), 0});
      pfb.write(segment);
      // Type 2 segment of length 3; its bytes 1F A0 05 are sent as the hex text 1FA005.
      pfb.write(new byte[] {(byte) 0x80, 2, 3, 0, 0, 0, 0x1F, (byte) 0xA0, 0x05});
      // Type 3 ends the file and carries no length.
      pfb.write(new byte[] {(byte) 0x80, 3});
      Path file = Files.write(dir.resolve("MyFont.pfb"), pfb.toByteArray());
      // The header line and /FontName both name MyFont here. That name appears in the
      // DL_openSession request and in the target fonts/MyFont.
      assertEquals(0, font.downloadEx(session, file.toString().getBytes(), 1, null));
      assertTrue(s.calls("DL_openSession").get(0).text().contains("MyFont"));
      List<byte[]> sent = written();
      assertTrue(new String(sent.get(0)).startsWith("/fd (fonts/MyFont) (w) file def"));
      assertEquals(5, sent.size());
      assertArrayEquals(segment, (new String(sent.get(1)) + new String(sent.get(2))).getBytes());
      assertEquals("1FA005", new String(sent.get(3)));
      assertEquals("%%EOF", new String(sent.get(4)));
      assertEquals(1, s.calls("DL_closeSession").size());
      // The older download call answers -100 for the same file that downloadEx sent.
      assertEquals(-100, font.download(session, 0, file.toString().getBytes(), 1, 0, null));

      assertEquals(0, font.deleteEx(session, "MyFont".getBytes(), null));
      // deleteEx goes through the DL path as well: its command is the sixth write, after the
      // download's five.
      assertEquals("(fonts/MyFont) deletefile\r\n", new String(written().get(5)));
      // The older delete, backup and restore calls each send their own FONT_ command carrying the
      // name or path.
      assertEquals(0, font.delete(session, 0, "OldFont".getBytes(), 1, 0, null));
      assertTrue(s.calls("FONT_delete").get(0).text().contains("OldFont"));
      assertEquals(0, font.backup(session, 0, "/fonts/archive".getBytes(), null));
      assertTrue(s.calls("FONT_backup").get(0).text().contains("/fonts/archive"));
      assertEquals(0, font.restore(session, 0, "/fonts/archive".getBytes(), null));
      assertEquals(1, s.calls("FONT_restore").size());
      assertEquals(0, font.closeSession(session, null));
   }

   /** A file whose font name cannot be read is sent unmodified, and its download is closed too. */
   @Test
   void aFileWithoutAFontHeaderIsSentAsItIs() throws Exception
   {
      byte[] data = "%!PS\n/Font findfont\n".getBytes();
      Path file = Files.write(dir.resolve("plain.ps"), data);
      assertEquals(0, font.downloadEx(session, file.toString().getBytes(), 1, null));
      // No file-definition header comes before the content, so the first write is the file
      // exactly.
      assertArrayEquals(data, written().get(0));
      assertEquals(1, s.calls("DL_closeSession").size());
   }

   /** A font format other than 1 is not sent, and the download reports -100 rather than success. */
   @Test
   void anotherFontFormatIsNotReportedAsSent() throws Exception
   {
      Path file = Files.write(dir.resolve("font.ttf"), new byte[] {0, 1, 0, 0});
      // Format 2 returns -100 before any DL session is opened.
      assertEquals(-100, font.downloadEx(session, file.toString().getBytes(), 2, null));
      assertTrue(s.calls("DL_openSession").isEmpty());
   }

   /** A backup to the client stops at the first file that fails, and reports that failure. */
   @Test
   void backupToTheClientReportsAFailedFile() throws Exception
   {
      // Mode 1 is the backup to the client, which works through an FT session.
      s.reply("FT_openSession", "i32:0 flag:1 i32:3").reply("FT_closeSession", "i32:0").reply("FONT_backup", "i32:0");
      // Replies for one command are used in the order queued. The first length query fails with
      // -2, so the second reply is never asked for.
      s.reply("FT_getFileLength", "error:-2").reply("FT_getFileLength", "i32:0 flag:1 i32:0");
      s.reply("FT_read", "i32:0 flag:1 i32:0 flag:1");
      assertEquals(-2, font.backup(session, 1, dir.toString().getBytes(), null));
      assertEquals(1, s.calls("FT_getFileLength").size());
   }

   /**
    * A first segment of 1 MB is read for its name without failing; a /FontName whose value is on
    * the next line finds no name, so the file is sent unmodified rather than as fonts/.
    */
   @Test
   void fontNamesOfABigSegmentAndOfANameOnTheNextLine() throws Exception
   {
      StringBuilder text = new StringBuilder("%!PS-AdobeFont-1.0: BigFont 001\n");
      // The segment is padded with % to exactly 1 MB (1048576 bytes).
      while (text.length() < 1024 * 1024)
         text.append('%');
      byte[] segment = text.substring(0, 1024 * 1024).getBytes();
      ByteArrayOutputStream pfb = new ByteArrayOutputStream();
      // Length bytes 00 00 10 00 in little-endian order give 0x100000 = 1048576, the segment's
      // size.
      pfb.write(new byte[] {(byte) 0x80, 1, 0, 0, 0x10, 0});
      pfb.write(segment);
      pfb.write(new byte[] {(byte) 0x80, 3});
      Path big = Files.write(dir.resolve("BigFont.pfb"), pfb.toByteArray());
      // assertTimeoutPreemptively returns downloadEx's result, so the 0 is checked as well as the
      // 20 second limit.
      assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(20), () -> font.downloadEx(session, big.toString().getBytes(), 1, null)));
      assertTrue(new String(written().get(0)).startsWith("/fd (fonts/BigFont) (w) file def"));

      // The value /MyFont is on the line after /FontName, and the header line %!FontType1 carries
      // no name.
      byte[] next = "%!FontType1\n/FontName\n/MyFont def\n".getBytes();
      pfb.reset();
      // next is shorter than 256 bytes, so only the lowest length byte is nonzero.
      pfb.write(new byte[] {(byte) 0x80, 1, (byte) next.length, 0, 0, 0});
      pfb.write(next);
      pfb.write(new byte[] {(byte) 0x80, 3});
      Path file = Files.write(dir.resolve("Next.pfb"), pfb.toByteArray());
      // Marks where this download's writes begin in the list that written() returns.
      int before = written().size();
      assertEquals(0, font.downloadEx(session, file.toString().getBytes(), 1, null));
      // The first write of this download is the whole PFB file, segment headers and end marker
      // included.
      assertArrayEquals(pfb.toByteArray(), written().get(before));
   }

   /** A backup or restore on a session that was never opened reports -12 instead of waiting forever. */
   @Test
   void backupAndRestoreOnAnUnopenedSessionReportNoServer()
   {
      HarmonySessionHandle unopened = new HarmonySessionHandle();
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
      {
         assertEquals(-12, new HarmonyFONT().backup(unopened, 0, "/fonts/archive".getBytes(), null));
         assertEquals(-12, new HarmonyFONT().restore(unopened, 0, "/fonts/archive".getBytes(), null));
      });
   }
}
