/*
 * Tests HarmonyPCAT, the paper catalog client, against a StandInServer. One long test walks the
 * row, MID, PPD, checksum, version, serialize and media-edit calls, each time queuing a reply,
 * calling the client on the server handle and checking the out arrays. Requests are checked either
 * as text or, for integer arguments, with i32 read big-endian at a fixed offset of the deciphered
 * bytes in plain. Out holders such as mids, names, sizes and n are reused from call to call, so
 * each assert reads what the latest call wrote. Two further tests cover calls with no queued reply
 * and a count the reply cannot back.
 */
package com.brirolor.harmony_pcat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;
import java.time.Duration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

/** The paper catalog, its rows, MIDs, PPD keys and media edits, against the stand-in. */
class PcatJobsTest
{
   StandInServer s;
   HarmonyServerHandle h;
   final HarmonyPCAT p = new HarmonyPCAT();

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
      // Big-endian: bytes 00 00 00 0b at the offset give 11.
      return (plain[at] & 0xff) << 24 | (plain[at + 1] & 0xff) << 16 | (plain[at + 2] & 0xff) << 8 | plain[at + 3] & 0xff;
   }

   // two rows of two columns, the second row's last cell absent
   static final String ROWS = "flag:1 i32:2 flag:1 pstr:\"Plain\" pstr:\"80\" i32:2 flag:1 pstr:\"Gloss\" flag:0";

   @Test
   void paperCatalogRowsMidsKeysAndMediaEdits()
   {
      byte[][] cols = {"MediaType".getBytes(), "Weight".getBytes()};
      int[][] mids = new int[1][];
      byte[][][] names = new byte[1][][], sizes = new byte[1][][];
      PC_DisplayRow[][] rows = new PC_DisplayRow[1][];
      int[] n = new int[1];

      // After status 0 come the row count 2, the ROWS, the media names and then the MIDs 11 and
      // 12, which fill rows, names and mids in that order.
      s.reply("PCAT_getAllRows", "i32:0 flag:1 i32:2 " + ROWS + " flag:1 pstr:\"Plain\" pstr:\"Gloss\" flag:1 i32:11 i32:12");
      assertEquals(0, p.getAllRows(h, "en".getBytes(), cols, 2, mids, names, rows, n, null));
      assertEquals(2, n[0]);
      assertArrayEquals(new int[] {11, 12}, mids[0]);
      assertEquals("Gloss", text(names[0][1]));
      assertEquals("80", text(rows[0][0].columnNames[1]));
      assertEquals("Gloss", text(rows[0][1].columnNames[0]));
      // The absent cell decodes as a null entry, not an empty string.
      assertNull(rows[0][1].columnNames[1]);
      String sent = s.calls("PCAT_getAllRows").get(0).text();
      // The column names go out NUL-terminated, and the language code is the last thing sent.
      assertTrue(sent.contains("MediaType\0") && sent.contains("Weight\0") && sent.endsWith("en\0"));

      // The Ex reply puts a size list ahead of the names, so A4 and Letter land in sizes and Plain
      // and Gloss in names.
      s.reply("PCAT_getAllRowsEx", "i32:0 flag:1 i32:2 " + ROWS + " flag:1 pstr:\"A4\" pstr:\"Letter\" flag:1 pstr:\"Plain\" pstr:\"Gloss\" flag:1 i32:21 i32:22");
      assertEquals(0, p.getAllRowsEx(h, "en".getBytes(), cols, 2, mids, names, sizes, rows, n, null));
      assertEquals("Letter", text(sizes[0][1]));
      assertArrayEquals(new int[] {21, 22}, mids[0]);
      assertEquals("Plain", text(rows[0][0].columnNames[0]));

      // The display name comes first in the reply and the internal name second.
      s.reply("PCAT_getVisibleColumnNames", "i32:0 flag:1 i32:1 flag:1 pstr:\"Media type\" flag:1 pstr:\"MediaType\"");
      byte[][][] internal = new byte[1][][], display = new byte[1][][];
      assertEquals(0, p.getVisibleColumnNames(h, "en".getBytes(), internal, display, n, null));
      assertEquals("Media type", text(display[0][0]));
      assertEquals("MediaType", text(internal[0][0]));

      s.reply("PCAT_getMIDs", "i32:0 flag:1 i32:2 flag:1 pstr:\"Plain\" pstr:\"Gloss\" flag:1 i32:11 i32:12");
      assertEquals(0, p.getMIDs(h, mids, names, n, null));
      assertArrayEquals(new int[] {11, 12}, mids[0]);
      assertEquals("Plain", text(names[0][0]));

      s.reply("PCAT_getMIDsEx", "i32:0 flag:1 i32:1 flag:1 pstr:\"A3\" flag:1 pstr:\"Bond\" flag:1 i32:31");
      assertEquals(0, p.getMIDsEx(h, mids, names, sizes, n, null));
      assertEquals(1, n[0]);
      assertEquals("A3", text(sizes[0][0]));
      assertEquals("Bond", text(names[0][0]));
      assertEquals(31, mids[0][0]);

      s.reply("PCAT_getRowForMID", "i32:0 flag:1 i32:2 flag:1 pstr:\"Plain\" pstr:\"80 gsm\"");
      byte[][][] vals = new byte[1][][];
      // Here n is an input, the number of columns in cols; it is reset to 2 because getMIDsEx just
      // left 1 in it.
      n[0] = 2;
      assertEquals(0, p.getRowForMID(h, 11, "en".getBytes(), cols, vals, n, null));
      assertEquals("80 gsm", text(vals[0][1]));
      byte[] plain = s.calls("PCAT_getRowForMID").get(0).plain;
      // The MID 11 is the final four bytes of the request, after the language and the columns.
      assertEquals(11, i32(plain, plain.length - 4));

      s.reply("PCAT_getInternalValueForMID", "i32:0 pstr:\"Plain\"");
      byte[][] internalVal = new byte[1][];
      assertEquals(0, p.getInternalValueForMID(h, 11, "MediaType".getBytes(), internalVal, null));
      assertEquals("Plain", text(internalVal[0]));
      plain = s.calls("PCAT_getInternalValueForMID").get(0).plain;
      assertEquals(11, i32(plain, plain.length - 4));

      s.reply("PCAT_getPPDKeys", "i32:0 flag:1 i32:2 flag:1 pstr:\"EFMediaType\" pstr:\"EFMediaWeight\"");
      byte[][][] keys = new byte[1][][];
      assertEquals(0, p.getPPDKeys(h, keys, n, null));
      assertEquals("EFMediaWeight", text(keys[0][1]));

      s.reply("PCAT_getPPDValues", "i32:0 flag:1 i32:2 flag:1 pstr:\"Plain\" pstr:\"80\"");
      // keys doubles as the output: its slot is replaced by the values for MID 12, while n still
      // holds 2 from getPPDKeys.
      assertEquals(0, p.getPPDValues(h, 12, keys, n, null));
      assertEquals("80", text(keys[0][1]));
      plain = s.calls("PCAT_getPPDValues").get(0).plain;
      assertEquals(12, i32(plain, plain.length - 4));

      // -559038737 is the signed reading of the 32-bit pattern 0xdeadbeef, so the int out value
      // equals that hex literal.
      s.reply("PCAT_getChecksum", "i32:0 flag:1 i32:-559038737");
      int[] sum = new int[1];
      assertEquals(0, p.getChecksum(h, sum, null));
      assertEquals(0xdeadbeef, sum[0]);

      s.reply("PCAT_getVersionString", "i32:0 pstr:\"PCAT 2.1\"");
      byte[][] version = new byte[1][];
      assertEquals(0, p.getVersionString(h, version, null));
      assertEquals("PCAT 2.1", text(version[0]));

      s.reply("PCAT_serialize", "i32:0 flag:1 i32:3 flag:1 xbytes:0x01ff7f");
      byte[][] blob = new byte[1][];
      int[] len = new int[1];
      // serialize returns a new 3-byte blob and reports its length separately.
      assertEquals(0, p.serialize(h, 11, blob, len, null));
      assertArrayEquals(new byte[] {1, (byte) 0xff, 0x7f}, blob[0]);
      assertEquals(3, len[0]);

      // s.reply returns something that takes the next reply, so all three are queued in one
      // statement.
      s.reply("PCAT_AddNewMediaToEng", "i32:0").reply("PCAT_EditMediaInEng", "i32:0").reply("PCAT_DeleteMediaFromEng", "i32:0");
      assertEquals(0, p.AddNewMediaToEng(h, 41, null));
      // A single MID is the whole request, so it sits at offset 0.
      assertEquals(41, i32(s.calls("PCAT_AddNewMediaToEng").get(0).plain, 0));
      assertEquals(0, p.EditMediaInEng(h, 42, null));
      assertEquals(42, i32(s.calls("PCAT_EditMediaInEng").get(0).plain, 0));
      assertEquals(0, p.DeleteMediaFromEng(h, new int[] {43, 44}, 2, null));
      plain = s.calls("PCAT_DeleteMediaFromEng").get(0).plain;
      // The count 2 sits at offset 0, and one byte at offset 4 separates it from the MIDs, which
      // follow at offsets 5 and 9.
      assertEquals(2, i32(plain, 0));
      assertEquals(43, i32(plain, 5));
      assertEquals(44, i32(plain, 9));
   }

   /** A refused call returns its mapped status instead of decoding a reply it does not have. */
   @Test
   void failedCallsReturnTheirStatus()
   {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
         // No reply is queued for any of these commands, and each call returns -99; the 20-second
         // preemptive limit fails the test if a call waits instead.
         assertEquals(-99, p.getVersionString(h, new byte[1][], null));
         assertEquals(-99, p.getPPDValues(h, 1, new byte[1][][], new int[1], null));
         assertEquals(-99, p.serialize(h, 1, new byte[1][], new int[1], null));
      });
   }

   /** A count larger than the reply can hold is refused before anything is allocated. */
   @Test
   void oversizedCountIsRefused()
   {
      // The reply claims 1000 MIDs but carries only one name and one MID.
      s.reply("PCAT_getMIDs", "i32:0 flag:1 i32:1000 flag:1 pstr:\"Plain\" flag:1 i32:11");
      int[][] mids = new int[1][];
      assertEquals(-3, p.getMIDs(h, mids, new byte[1][][], new int[1], null));
      assertNull(mids[0]);
   }
}
