/*
 * Checks the byte-array helpers of HarmonyMISC: hex encoding and decoding, timestamps given as
 * seconds rendered the way java.util.Date.toString renders them, in-place conversion between
 * Windows-1252 and Mac Roman bytes, and the library version text. Each helper hands its result
 * back through a one-element out-array the caller allocates.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.Charset;
import java.util.Date;
import org.junit.jupiter.api.Test;

class HarmonyMISCTest
{
   HarmonyMISC misc = new HarmonyMISC();

   @Test
   void conversions()
   {
      // Three of these bytes are above 0x7F and so negative as Java bytes, so the expected
      // "3082AF0A" also checks that no sign-extended digits appear.
      byte[] raw = {0x30, (byte) 0x82, (byte) 0xAF, 0x0A};
      byte[][] hex = new byte[1][];
      misc.harmony_hexify(hex, raw, raw.length);
      assertEquals("3082AF0A", new String(hex[0]));
      byte[][] back = new byte[1][];
      int[] n = new int[1];
      misc.harmony_unhexify(back, n, hex[0]);
      assertEquals(4, n[0]);
      assertArrayEquals(raw, back[0]);

      byte[][] date = new byte[1][];
      // The helper takes seconds while Date takes milliseconds, so 86400 s is compared with
      // Date(86400000); both are formatted in the JVM's default zone.
      misc.harmony_intTimeToString(86400L, date);
      assertEquals(new Date(86400000L).toString(), new String(date[0]));
      misc.harmony_stringTimeToString("1000000000".getBytes(), false, date);
      assertEquals(new Date(1000000000000L).toString(), new String(date[0]));

      String text = "Ça déjà vu, Müller „Zitat“ 3‰ † ‡";
      byte[] ansi = text.getBytes(Charset.forName("windows-1252"));
      // The text holds characters that sit at different byte values in the two charsets; both
      // conversions work in place on the same array, and the round trip must give back the exact
      // Windows-1252 bytes.
      misc.harmony_ansiToMacroman(ansi, ansi.length);
      assertArrayEquals(text.getBytes(Charset.forName("x-MacRoman")), ansi);
      misc.harmony_macromanToAnsi(ansi, ansi.length);
      assertArrayEquals(text.getBytes(Charset.forName("windows-1252")), ansi);

      // The buffer is exactly as long as the expected nine characters, so the whole array is
      // compared with no terminator.
      byte[] version = new byte[9];
      misc.get_harmony_version(version);
      assertEquals("R2.06.133", new String(version));
   }

   @Test
   void unhexifyDropsAnOddDigitAndRejectsNonHex()
   {
      byte[][] bytes = new byte[1][];
      int[] n = new int[1];
      // The spaces are skipped and the odd last digit C is dropped, so "ABC" yields the single
      // byte 0xAB.
      misc.harmony_unhexify(bytes, n, " ABC ".getBytes());
      assertArrayEquals(new byte[] {(byte) 0xAB}, bytes[0]);
      // One non-hex character rejects the whole input: the count becomes 0 and the array slot is
      // set to null.
      misc.harmony_unhexify(bytes, n, "AB2G".getBytes());
      assertEquals(0, n[0]);
      assertNull(bytes[0]);
   }
}
