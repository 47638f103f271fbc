/*
 * Runs HarmonyCOLORAPI's spot-colour table calls in one sequence. A table is opened from colour
 * session 11, and its swatches are read, added, edited, renamed, reordered and deleted. Tints and
 * checks are fetched next, and Lab and CMYK are converted in both directions. Then prefixes and
 * suffixes are read and set, printing and variation calls run, and the table state is saved,
 * reverted and closed. Table calls use the handle that SPOT_openSpotTable fills, while the two
 * conversions use the colour-session handle. The swatch helper writes one swatch's wire text, and
 * mine builds a matching s_color_swatch to send.
 */
package com.brirolor.harmony_efi_color;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Spot colour tables and their swatches against the stand-in. */
class HarmonySPOTTest extends StandInCase
{
   /** One swatch on the wire: name, Lab as three float32, CMYK as four uint16. */
   static String swatch(String name, String lab, String cmyk)
   {
      // For "Red 032", "52.5,70,50" and "0,90,86,0" this gives pstr:"Red 032" f32:52.5 f32:70
      // f32:50 u16:0 u16:90 u16:86 u16:0; the comma split sets how many tokens follow, and the
      // decoder reads three Lab and four CMYK values.
      StringBuilder b = new StringBuilder("pstr:\"" + name + "\"");
      for (String f : lab.split(","))
         b.append(" f32:").append(f);
      for (String v : cmyk.split(","))
         b.append(" u16:").append(v);
      return b.toString();
   }

   static s_color_swatch mine(String name)
   {
      // Lab and CMYK are fixed and only the name varies; the tests check only the name in the sent
      // text.
      s_color_swatch w = new s_color_swatch();
      w.name = z(name);
      w.lab = new float[] {60f, 10f, -20f};
      w.cmyk = new short[] {100, 0, 50, 0};
      return w;
   }

   @Test
   void spotColours()
   {
      HarmonyCOLORAPI c = new HarmonyCOLORAPI();
      HarmonySessionHandle colr = session(11);
      // The swatch-list replies carry a count and then each swatch after a flag, in the same order
      // as the array that receives them, so index 1 of two is Blue 072.
      s.reply("SPOT_openSpotTable", "i32:0 flag:1 i32:31")
       .reply("SPOT_getColorCount", "i32:0 flag:1 u32:2")
       .reply("SPOT_getSwatches", "i32:0 flag:1 u32:2 flag:1 flag:1 " + swatch("Red 032", "52.5,70,50", "0,90,86,0") + " flag:1 " + swatch("Blue 072", "20,30,-80", "100,88,0,5"))
       .reply("SPOT_getAllColorSwatches", "i32:0 flag:1 i32:1 flag:1 " + swatch("Green", "60,-60,40", "80,0,100,0"))
       .reply("SPOT_addNewSwatches", "i32:0").reply("SPOT_addNewSwatchesAt", "i32:0")
       .reply("SPOT_editSwatches", "i32:0").reply("SPOT_renameSwatches", "i32:0")
       .reply("SPOT_reorderSwatches", "i32:0").reply("SPOT_deleteSwatches", "i32:0")
       .reply("SPOT_getSwatchTints", "i32:0 flag:1 u32:2 flag:1 xbytes:0x3264 flag:1 u32:4 flag:1 xbytes:0x0a141e28")
       .reply("SPOT_checkColorSwatches", "i32:0 flag:1 u32:1 flag:1 xbytes:0x01")
       .reply("SPOT_Lab_to_CMYK", "i32:0 flag:1 u32:1 flag:1 xbytes:0x00645a00")
       .reply("SPOT_CMYK_to_Lab", "i32:0 flag:1 u32:1 flag:1 u16:53 u16:80 u16:67")
       .reply("SPOT_getPrefices", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"PANTONE\"")
       .reply("SPOT_getSuffices", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"C\" flag:1 str:\"U\"")
       .reply("SPOT_setPrefix", "i32:0").reply("SPOT_setSuffix", "i32:0")
       .reply("SPOT_printSpotTable", "i32:0").reply("SPOT_printSwatchVariations", "i32:0")
       .reply("SPOT_selectPrintedSwatchVariation", "i32:0 flag:1 " + swatch("Red 032 v3", "53,71,49", "0,91,85,1"))
       .reply("SPOT_getSubsetPatchVariation", "i32:0 flag:1 u32:1 flag:1 u32:7 flag:1 u32:2 flag:1 xbytes:0x0102")
       .reply("SPOT_saveSpotTableState", "i32:0").reply("SPOT_revertColorTable", "i32:0")
       .reply("SPOT_revertSwatches", "i32:0")
       .reply("SPOT_closeSpotTable", "i32:0 flag:0");

      HarmonySessionHandle spot = new HarmonySessionHandle();
      assertEquals(0, c.SPOT_openSpotTable(colr, z("nc"), z("out"), spot, null));
      assertEquals(31, spot.secure_handle);
      long[] count = new long[1];
      assertEquals(0, c.SPOT_getColorCount(spot, count, null));
      assertEquals(2, count[0]);
      // Two swatch objects are supplied up front for the count of 2 and filled by the call,
      // whereas getAllColorSwatches stores a new array in all[0].
      s_color_swatch[] two = {new s_color_swatch(), new s_color_swatch()};
      assertEquals(0, c.SPOT_getSwatches(spot, two, count, null));
      assertEquals("Blue 072", str(two[1].name));
      assertEquals(-80f, two[1].lab[2]);
      assertEquals(88, two[1].cmyk[1]);
      s_color_swatch[][] all = new s_color_swatch[1][];
      int[] n = new int[1];
      assertEquals(0, c.SPOT_getAllColorSwatches(spot, all, n, null));
      assertEquals("Green", str(all[0][0].name));

      // One swatch goes to the add, add-at, edit, rename and delete calls; its name stays Brand
      // Orange because rename sends the new name separately.
      s_color_swatch[] add = {mine("Brand Orange")};
      assertEquals(0, c.SPOT_addNewSwatches(spot, add, 1, null));
      assertTrue(sent("SPOT_addNewSwatches", 0).contains("Brand Orange"));
      assertEquals(0, c.SPOT_addNewSwatchesAt(spot, add, 1, 0, null));
      assertEquals(0, c.SPOT_editSwatches(spot, add, 1, null));
      assertEquals(0, c.SPOT_renameSwatches(spot, add, new byte[][] {z("Brand Amber")}, 1, null));
      assertTrue(sent("SPOT_renameSwatches", 0).contains("Brand Amber"));
      assertEquals(0, c.SPOT_reorderSwatches(spot, new byte[][] {z("Green"), z("Brand Amber")}, 2, null));
      assertEquals(0, c.SPOT_deleteSwatches(spot, add, 1, null));
      assertTrue(sent("SPOT_deleteSwatches", 0).contains("Brand Orange"));

      // Each list comes back as a new short array, with its size in the paired long holder. The
      // reply sends the two points first and then the four tints, the reverse of the parameter
      // order.
      short[][] tints = new short[1][], points = new short[1][];
      long[] tintSize = new long[1], pointSize = new long[1];
      assertEquals(0, c.SPOT_getSwatchTints(spot, mine("Red 032"), tints, tintSize, points, pointSize, null));
      assertArrayEquals(new short[] {50, 100}, points[0]);
      assertArrayEquals(new short[] {10, 20, 30, 40}, tints[0]);
      short[] status = new short[1];
      // checked holds 1 to match the single swatch passed, and status[0] receives the one status
      // value from the reply.
      long[] checked = {1};
      assertEquals(0, c.SPOT_checkColorSwatches(spot, 0, add, status, checked, new short[] {0}, 1, null));
      assertEquals(1, status[0]);

      // Lab to CMYK writes into the preallocated cmyk[0], and that same array is sent to CMYK to
      // Lab, whose reply supplies 53, 80 and 67 into labOut[0].
      short[][] cmyk = new short[1][4];
      int[][] lab = {{53, 80, 67}};
      assertEquals(0, c.SPOT_Lab_to_CMYK(colr, z("prof"), lab, cmyk, new long[] {1}, null));
      assertArrayEquals(new short[] {0, 100, 90, 0}, cmyk[0]);
      int[][] labOut = new int[1][3];
      assertEquals(0, c.SPOT_CMYK_to_Lab(colr, z("prof"), cmyk, labOut, new long[] {1}, null));
      assertArrayEquals(new int[] {53, 80, 67}, labOut[0]);

      // getPrefices and getSuffices both use names; the second call replaces the single PANTONE
      // entry with C and U, so index 1 reads U.
      byte[][][] names = new byte[1][][];
      assertEquals(0, c.SPOT_getPrefices(spot, names, n, null));
      assertEquals("PANTONE", str(names[0][0]));
      assertEquals(0, c.SPOT_getSuffices(spot, names, n, null));
      assertEquals("U", str(names[0][1]));
      assertEquals(0, c.SPOT_setPrefix(spot, z("HKS"), null));
      assertTrue(sent("SPOT_setPrefix", 0).contains("HKS"));
      assertEquals(0, c.SPOT_setSuffix(spot, z("K"), null));

      // The boolean arguments and counts are passed as is; only the paper name Letter is looked
      // for in the sent text.
      assertEquals(0, c.SPOT_printSpotTable(spot, z("out"), false, new byte[][] {z("Green")}, 1, true, z("Letter"), new byte[][] {z("opt")}, 1, null));
      assertTrue(sent("SPOT_printSpotTable", 0).contains("Letter"));
      assertEquals(0, c.SPOT_printSwatchVariations(spot, mine("Red 032"), z("out"), 2, 0, z("A4"), new byte[][] {z("attr")}, 1, null));
      s_color_swatch picked = new s_color_swatch();
      // picked is allocated by the caller and filled from the reply swatch Red 032 v3, whose CMYK
      // list 0,91,85,1 puts 91 at index 1.
      assertEquals(0, c.SPOT_selectPrintedSwatchVariation(spot, mine("Red 032"), z("out"), 2, 0, z("A4"), 3, picked, null));
      assertEquals("Red 032 v3", str(picked.name));
      assertEquals(91, picked.cmyk[1]);
      short[][] variations = new short[1][];
      long[][] ids = new long[1][];
      long[] varSize = new long[1], idSize = new long[1];
      // The reply sends one id (7) before the two variation values, the reverse of the parameter
      // order; each array gets its size in its own long holder.
      assertEquals(0, c.SPOT_getSubsetPatchVariation(spot, mine("Red 032"), z("out"), 2, 0, z("A4"), variations, varSize, ids, idSize, null));
      assertArrayEquals(new long[] {7}, ids[0]);
      assertArrayEquals(new short[] {1, 2}, variations[0]);

      assertEquals(0, c.SPOT_saveSpotTableState(spot, null));
      assertEquals(0, c.SPOT_revertColorTable(spot, 1, null));
      // revertSwatches reuses the add swatch, and the table is closed last, after its state has
      // been saved and reverted.
      assertEquals(0, c.SPOT_revertSwatches(spot, add, 1, 0, null));
      assertEquals(0, c.SPOT_closeSpotTable(spot, null));
   }
}
