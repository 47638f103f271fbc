/*
 * Tests HarmonyL10N in three parts. First, a dictionary session opens, loads entries, looks up one
 * string and closes. Second, an encode call and a decode call run on the server without a session.
 * Third, error replies must produce negative results.
 */
package com.brirolor.harmony_efi_color;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

/** Dictionary strings (HarmonyL10N) against the stand-in. */
class HarmonyL10NTest extends StandInCase
{
   /**
    * Reads each UTF-8 byte of text as one ISO-8859-1 character, so ü becomes two characters; the
    * test then looks for this form in the sent text.
    */
   static String latin1(String text)
   {
      return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
   }

   @Test
   void dictionaryStrings()
   {
      HarmonyL10N l10n = new HarmonyL10N();
      String text = "Farbprofil für Drucker";
      s.reply("L10N_openSession", "i32:0 flag:1 i32:41")
       .reply("L10N_loadDictionary", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"OK=Ja\" flag:1 str:\"CANCEL=Abbrechen\"")
       .reply("L10N_getString", "i32:0 pstr:\"Abbrechen\"")
       .reply("L10N_encodeString", "i32:0 pstr:\"Farbprofil f&#252;r Drucker\"")
       .reply("L10N_decodeString", "i32:0 pstr:\"" + text + "\"")
       .reply("L10N_closeSession", "i32:0 flag:0");
      HarmonySessionHandle h = new HarmonySessionHandle();
      // The open reply ends in i32:41, which is the number asserted as h.secure_handle.
      assertEquals(0, l10n.openSession(server, z("dev"), z("de_DE"), z("UTF-8"), h, null));
      assertEquals(41, h.secure_handle);
      byte[][][] entries = new byte[1][][];
      int[] n = new int[1];
      assertEquals(0, l10n.loadDictionary(h, z("colour"), entries, n, null));
      assertEquals(2, n[0]);
      assertEquals("CANCEL=Abbrechen", str(entries[0][1]));
      byte[][] value = new byte[1][];
      assertEquals(0, l10n.getString(h, z("CANCEL"), value, null));
      assertEquals("Abbrechen", str(value[0]));

      // the text goes out as UTF-8; what the server encodes comes back and decodes to the same text
      byte[][] encoded = new byte[1][];
      // encodeString and decodeString take server instead of the session handle h, so they do not
      // depend on the open session.
      assertEquals(0, l10n.encodeString(server, z(text), z("ISO-8859-1"), encoded, null));
      assertTrue(sent("L10N_encodeString", 0).contains(latin1(text)));
      assertEquals("Farbprofil f&#252;r Drucker", str(encoded[0]));
      byte[][] decoded = new byte[1][];
      // The encoded result from the previous call is sent back as is, and the decode reply returns
      // the original text.
      assertEquals(0, l10n.decodeString(server, encoded[0], z("ISO-8859-1"), decoded, null));
      assertTrue(sent("L10N_decodeString", 0).contains("f&#252;r"));
      assertEquals(text, str(decoded[0]));
      assertEquals(0, l10n.closeSession(h, null));
   }

   @Test
   void aFailedCallIsNotReportedAsSuccess()
   {
      HarmonyL10N l10n = new HarmonyL10N();
      // Both calls get error:-4, but the test only asserts that each result is negative, not that
      // it equals -4.
      s.reply("L10N_openSession", "error:-4").reply("L10N_getString", "error:-4");
      HarmonySessionHandle h = new HarmonySessionHandle();
      assertTrue(l10n.openSession(server, z("dev"), z("de_DE"), z("UTF-8"), h, null) < 0);
      // getString uses a new handle from session(41) instead of h, whose open call did not
      // succeed.
      assertTrue(l10n.getString(session(41), z("CANCEL"), new byte[1][], null) < 0);
   }
}
