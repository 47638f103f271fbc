/*
 * Walks HarmonyCOLORAPI's ICC profile calls starting from colour-session handle 11. One profile is
 * opened, read, written, checksummed, based on another profile and on a dataset, then closed.
 * After that, create, rename, delete and lookup calls run directly on the colour session. The
 * per-profile calls take the handle that ICCM_openProfile filled, while create, rename, delete and
 * the lookups take the colour-session handle.
 */
package com.brirolor.harmony_efi_color;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** ICC profiles against the stand-in. */
class HarmonyICCMTest extends StandInCase
{
   @Test
   void iccProfiles()
   {
      HarmonyCOLORAPI c = new HarmonyCOLORAPI();
      HarmonySessionHandle colr = session(11);
      s.reply("ICCM_openProfile", "i32:0 flag:1 i32:21")
       .reply("ICCM_readProfile", "i32:0 flag:1 i32:5 flag:1 xbytes:\"acsp!\"")
       .reply("ICCM_writeProfile", "i32:0 flag:1 u32:4")
       .reply("ICCM_getMD5Sum", "i32:0 xbytes:0x00112233445566778899aabbccddeeff")
       .reply("ICCM_baseProfile", "i32:0")
       .reply("ICCM_fromDataset", "i32:0")
       .reply("ICCM_closeProfile", "i32:0 pstr:\"prof-21\" flag:0")
       .reply("ICCM_createProfile", "i32:0 flag:1 i32:22")
       .reply("ICCM_createProfile2", "i32:0 flag:1 i32:23")
       .reply("ICCM_createProfile3", "i32:0 flag:1 i32:24")
       .reply("ICCM_renameProfile", "i32:0")
       .reply("ICCM_renameProfile2", "i32:0")
       .reply("ICCM_deleteProfile", "i32:0")
       .reply("ICCM_getProfileDescriptions", "i32:0 flag:1 u32:2 flag:1 flag:1 str:\"Coated\" flag:1 str:\"Gestrichen\" flag:1 flag:1 str:\"en\" flag:1 str:\"de\"")
       .reply("ICCM_mapDescriptionToProfile", "i32:0 pstr:\"prof-9\"")
       .reply("ICCM_doesDeviceLinkProfileExist", "i32:0 pstr:\"link-3\"");

      // The opened profile's handle, filled with 21 from the reply; read, write, MD5, base,
      // fromDataset and close all use it.
      HarmonySessionHandle icc = new HarmonySessionHandle();
      assertEquals(0, c.ICCM_openProfile(colr, z("prof-21"), 1, icc, null));
      assertEquals(21, icc.secure_handle);
      byte[] buffer = new byte[16];
      // size carries the buffer's capacity in (16) and the byte count out; the reply holds five
      // bytes, so size[0] becomes 5 and only those five are compared.
      int[] size = {16};
      assertEquals(0, c.ICCM_readProfile(icc, buffer, size, null));
      assertEquals(5, size[0]);
      assertEquals("acsp!", new String(buffer, 0, 5));
      long[] written = new long[1];
      assertEquals(0, c.ICCM_writeProfile(icc, "mine".getBytes(), 4, written, null));
      assertEquals(4, written[0]);
      assertTrue(sent("ICCM_writeProfile", 0).contains("mine"));
      // Sixteen shorts receive the sixteen checksum bytes, one byte per element in reply order,
      // which is why index 1 and index 7 can be checked on their own.
      short[] md5 = new short[16];
      assertEquals(0, c.ICCM_getMD5Sum(icc, md5, null));
      assertEquals(0x11, md5[1]);
      assertEquals(0x77, md5[7]);
      assertEquals(0, c.ICCM_baseProfile(icc, z("prof-1"), new byte[][] {z("opt")}, 1, null));
      s_color_dataset ds = new s_color_dataset();
      ds.description = z("target");
      assertEquals(0, c.ICCM_fromDataset(icc, ds, null));
      assertTrue(sent("ICCM_fromDataset", 0).contains("target"));
      byte[][] id = new byte[1][];
      // Closing returns the profile id prof-21 into id[0]; the lookup calls below reuse id, and
      // each one overwrites id[0].
      assertEquals(0, c.ICCM_closeProfile(icc, id, null));
      assertEquals("prof-21", str(id[0]));

      // The three create calls share made, and each overwrites secure_handle, giving 22, 23 and
      // then 24.
      HarmonySessionHandle made = new HarmonySessionHandle();
      assertEquals(0, c.ICCM_createProfile(colr, 1, z("My profile"), z("orig.icc"), made, null));
      assertEquals(22, made.secure_handle);
      assertEquals(0, c.ICCM_createProfile2(colr, 1, z("orig.icc"), made, null));
      assertEquals(23, made.secure_handle);
      assertEquals(0, c.ICCM_createProfile3(colr, 1, new byte[][] {z("en")}, new byte[][] {z("Mine")}, 1, z("orig.icc"), made, null));
      assertEquals(24, made.secure_handle);
      assertEquals(0, c.ICCM_renameProfile(colr, z("prof-21"), z("Renamed"), null));
      assertTrue(sent("ICCM_renameProfile", 0).contains("Renamed"));
      assertEquals(0, c.ICCM_renameProfile2(colr, z("prof-21"), new byte[][] {z("en"), z("fr")}, new byte[][] {z("Coated"), z("Couche")}, 2, null));
      assertTrue(sent("ICCM_renameProfile2", 0).contains("Couche"));
      assertEquals(0, c.ICCM_deleteProfile(colr, z("prof-21"), null));
      assertTrue(sent("ICCM_deleteProfile", 0).contains("prof-21"));

      // The reply gives count 2, then both descriptions, then both locales, so descriptions are
      // decoded ahead of locales even though locales comes first among the parameters; index 1
      // pairs Gestrichen with de.
      byte[][][] locales = new byte[1][][], descriptions = new byte[1][][];
      long[] n = new long[1];
      assertEquals(0, c.ICCM_getProfileDescriptions(colr, z("prof-9"), locales, descriptions, n, null));
      assertEquals(2, n[0]);
      assertEquals("Gestrichen", str(descriptions[0][1]));
      assertEquals("de", str(locales[0][1]));
      assertEquals(0, c.ICCM_mapDescriptionToProfile(colr, z("Coated"), id, null));
      assertEquals("prof-9", str(id[0]));
      assertEquals(0, c.ICCM_doesDeviceLinkProfileExist(colr, z("src"), z("dst"), 0, id, null));
      assertEquals("link-3", str(id[0]));
   }
}
