/*
 * Drives HarmonyCLDF through a whole settings session and then a whole preset session. The reply
 * strings for every call name are set up before the calls, and each value an assertion expects is
 * the one written into that call's reply string. Every later call passes back the handle that its
 * open call filled, so the open call has to run first and the close call last. Results come back
 * through one-element holder arrays that the calls fill. Outgoing arguments are checked by
 * searching the sent text for the value that was passed. A second test only checks that both open
 * calls return when given a null server.
 */
package com.brirolor.harmony_efi_color;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

/** Colour presets (CLDF settings and CLPS presets) against the stand-in. */
class HarmonyCLDFTest extends StandInCase
{
   @Test
   void colourPresets()
   {
      HarmonyCLDF cldf = new HarmonyCLDF();
      // The open reply ends in i32:7, and the test later reads that value back as h.secure_handle.
      s.reply("CLDF_openSession", "i32:0 flag:1 i32:7")
       .reply("CLDF_getCurrentKey", "i32:0 pstr:\"RGBSource\"")
       .reply("CLDF_setCurrentKey", "i32:0")
       .reply("CLDF_getNextValue", "i32:0 pstr:\"sRGB\"")
       .reply("CLDF_setNextKey", "i32:0")
       .reply("CLDF_getDefaultValue", "i32:0 pstr:\"AdobeRGB\"")
       .reply("CLDF_setDefaultValue", "i32:0")
       .reply("CLDF_saveSettings", "i32:0")
       .reply("CLDF_closeSession", "i32:0 flag:0");
      // The handle starts empty and openSession fills it; every CLDF call below passes this same
      // object back.
      HarmonySessionHandle h = new HarmonySessionHandle();
      // Every call in this test passes null as its last argument; in the rules test a ticket takes
      // that place, and the call then reports through the ticket instead.
      assertEquals(0, cldf.openSession(server, z("dev"), z("app"), z("admin"), z("u"), z("p"), 1, h, null));
      assertEquals(7, h.secure_handle);
      // A 64-byte buffer owned by the caller, into which getCurrentKey writes RGBSource; its size
      // has to leave room for the key in the reply.
      byte[] key = new byte[64];
      assertEquals(0, cldf.getCurrentKey(h, key, null));
      assertEquals("RGBSource", str(key));
      assertEquals(0, cldf.setCurrentKey(h, z("CMYKSource"), null));
      assertTrue(sent("CLDF_setCurrentKey", 0).contains("CMYKSource"));
      // This one-element holder serves both getNextValue and getDefaultValue, each of which stores
      // an array in value[0], so the second call replaces the first result before it is asserted.
      byte[][] value = new byte[1][];
      assertEquals(0, cldf.getNextValue(h, value, null));
      assertEquals("sRGB", str(value[0]));
      assertEquals(0, cldf.setNextKey(h, null));
      assertEquals(0, cldf.getDefaultValue(h, value, null));
      assertEquals("AdobeRGB", str(value[0]));
      assertEquals(0, cldf.setDefaultValue(h, z("ColorMatch"), null));
      assertTrue(sent("CLDF_setDefaultValue", 0).contains("ColorMatch"));
      assertEquals(0, cldf.saveSettings(h, null));
      assertEquals(0, cldf.closeSession(h, null));

      // List replies give a count, then each entry in order, so the preset list yields n[0] = 2
      // with Photo at index 0 and Office at index 1.
      s.reply("CLPS_openSession", "i32:0 flag:1 i32:9")
       .reply("CLPS_getPresetList", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"Photo\" flag:1 str:\"Office\"")
       .reply("CLPS_getOptionList", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"RGBSource\"")
       .reply("CLPS_getOptionValues", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"sRGB\" flag:1 str:\"AdobeRGB\"")
       .reply("CLPS_getPresetOptions", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"RGBSource=sRGB\"")
       .reply("CLPS_editPreset", "i32:0")
       .reply("CLPS_finishEdit", "i32:0")
       .reply("CLPS_savePreset", "i32:0 pstr:\"Photo2\"")
       .reply("CLPS_renamePreset", "i32:0")
       .reply("CLPS_getDefaultPreset", "i32:0 pstr:\"Office\"")
       .reply("CLPS_setDefaultPreset", "i32:0")
       .reply("CLPS_synchPreset", "i32:0")
       .reply("CLPS_deletePreset", "i32:0")
       .reply("CLPS_closeSession", "i32:0 flag:0");
      // This is a separate handle for the preset session; it is filled with 9 from the
      // CLPS_openSession reply, while h was already closed above.
      HarmonySessionHandle p = new HarmonySessionHandle();
      assertEquals(0, cldf.CLPS_openSession(server, z("dev"), z("app"), z("admin"), z("u"), z("p"), 0, p, null));
      assertEquals(9, p.secure_handle);
      // The four list calls below share list and n, and each call replaces list[0] and n[0], so
      // each assertion has to come before the next call.
      byte[][][] list = new byte[1][][];
      int[] n = new int[1];
      assertEquals(0, cldf.CLPS_getPresetList(p, list, n, null));
      assertEquals(2, n[0]);
      assertEquals("Office", str(list[0][1]));
      assertEquals(0, cldf.CLPS_getOptionList(p, list, n, null));
      assertEquals("RGBSource", str(list[0][0]));
      assertEquals(0, cldf.CLPS_getOptionValues(p, z("RGBSource"), list, n, null));
      assertEquals("AdobeRGB", str(list[0][1]));
      assertEquals(0, cldf.CLPS_getPresetOptions(p, z("Photo"), list, n, null));
      assertEquals("RGBSource=sRGB", str(list[0][0]));
      assertEquals(0, cldf.CLPS_editPreset(p, z("Photo"), z("RGBSource"), z("AdobeRGB"), null));
      assertTrue(sent("CLPS_editPreset", 0).contains("AdobeRGB"));
      assertEquals(0, cldf.CLPS_finishEdit(p, z("Photo"), null));
      byte[][] saved = new byte[1][];
      // savePreset returns the name the reply carries (Photo2) instead of the name passed in, and
      // every later preset call uses that returned name.
      assertEquals(0, cldf.CLPS_savePreset(p, z("Photo"), z("Photo, edited"), saved, null));
      assertEquals("Photo2", str(saved[0]));
      assertEquals(0, cldf.CLPS_renamePreset(p, z("Photo2"), z("Portraits"), null));
      assertTrue(sent("CLPS_renamePreset", 0).contains("Portraits"));
      byte[][] def = new byte[1][];
      assertEquals(0, cldf.CLPS_getDefaultPreset(p, def, null));
      assertEquals("Office", str(def[0]));
      assertEquals(0, cldf.CLPS_setDefaultPreset(p, z("Photo2"), null));
      assertEquals(0, cldf.CLPS_synchPreset(p, z("Photo2"), null));
      assertEquals(0, cldf.CLPS_deletePreset(p, z("Photo2"), null));
      assertTrue(sent("CLPS_deletePreset", 0).contains("Photo2"));
      assertEquals(0, cldf.CLPS_closeSession(p, null));
   }

   @Test
   void openingWithNoServerHandleReturns()
   {
      HarmonyCLDF cldf = new HarmonyCLDF();
      HarmonySessionHandle h = new HarmonySessionHandle();
      // Both open calls receive a null server and their result codes are not checked; the
      // 20-second preemptive timeout turns a call that never returns into a test failure.
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
         cldf.openSession(null, z("dev"), z("app"), z("admin"), z("u"), z("p"), 1, h, null);
         cldf.CLPS_openSession(null, z("dev"), z("app"), z("admin"), z("u"), z("p"), 0, h, null);
      });
   }
}
