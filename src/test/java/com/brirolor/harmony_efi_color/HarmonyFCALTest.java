/*
 * Covers calibration print and scan, dataset load, save and apply, soft-proof curves and edited
 * calibration curves on HarmonyCOLORAPI. It also runs a round trip of hwcalinfostruct's tally,
 * encode and decode methods. The curve helper writes 256 values per curve, so each of the four
 * float arrays can be checked at its last index. The second test encodes one struct into a buffer
 * sized by its tally. It then checks that decoding in modes 0 and 4 both stop at the offset the
 * encoder reached.
 */
package com.brirolor.harmony_efi_color;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Calibration, datasets, soft proof curves and edited calibration curves. */
class HarmonyFCALTest extends StandInCase
{
   /** 256 float32 values of one curve, each its index times step. */
   static String curve(float step)
   {
      StringBuilder b = new StringBuilder();
      // Writes indices 0 through 255, so the last value is 255 times step; with step 4 that is
      // 1020.
      for (int k = 0; k < 256; k++)
         b.append(" f32:").append(k * step);
      return b.toString();
   }

   @Test
   void calibrationAndDatasets()
   {
      HarmonyCOLORAPI c = new HarmonyCOLORAPI();
      HarmonySessionHandle h = session(11);
      // The FCAL_scan reply puts the scan id 77 before the message ok, and the DSET_load reply
      // reuses the dataset helper from the COLR test with description loaded and one value.
      s.reply("FCAL_print", "i32:0 pstr:\"Calibration page\"")
       .reply("FCAL_scan", "i32:0 flag:1 u32:77 pstr:\"ok\" flag:1 i32:0")
       .reply("FCAL_scanStatus", "i32:0 pstr:\"paper jam\" flag:1 i32:5")
       .reply("FCAL_scanCancel", "i32:0")
       .reply("FCAL_restore", "i32:0")
       .reply("FCAL_matchNonSpoolJobInfo", "i32:0")
       .reply("DSET_load", "i32:0 flag:1 " + HarmonyCOLRTest.dataset("loaded", "0.5"))
       .reply("DSET_save", "i32:0 pstr:\"ds-9\"")
       .reply("DSET_apply", "i32:0").reply("DSET_revert", "i32:0").reply("DSET_delete", "i32:0")
       .reply("SPCC_GetSoftProofColorCurves", "i32:0 flag:1 i32:2 flag:1 i32:3 flag:1 f32:0.1 f32:0.2 f32:0.3")
       .reply("COLR_GetEditedFloatCalCurves", "i32:0" + curve(4) + curve(3) + curve(2) + curve(1));

      byte[][] title = new byte[1][];
      assertEquals(0, c.FCAL_print(h, z("Cal"), new byte[][] {z("e")}, 1, new byte[][] {z("o")}, 1, title, null));
      assertEquals("Calibration page", str(title[0]));
      int[] code = new int[1];
      byte[][] msg = new byte[1][];
      long[] scan = new long[1];
      // code, msg and scan are one-element outputs, and scan[0] gets the u32 77 from the reply;
      // that id is then passed to scanStatus and scanCancel.
      assertEquals(0, c.FCAL_scan(h, z("Cal"), 300, z("page"), z("meas-1"), new byte[][] {z("o")}, 1, code, msg, scan, null));
      assertEquals(77, scan[0]);
      assertEquals("ok", str(msg[0]));
      assertEquals(0, c.FCAL_scanStatus(h, 77, code, msg, null));
      assertEquals(5, code[0]);
      assertEquals("paper jam", str(msg[0]));
      assertEquals(0, c.FCAL_scanCancel(h, 77, null));
      assertEquals(0, c.FCAL_restore(h, z("/cal/backup"), null));
      assertTrue(sent("FCAL_restore", 0).contains("/cal/backup"));
      assertEquals(0, c.FCAL_matchNonSpoolJobInfo(h, 12, z("Job 12"), null));
      assertTrue(sent("FCAL_matchNonSpoolJobInfo", 0).contains("Job 12"));

      // DSET_load fills ds[0], and DSET_save then sends it back unchanged, which is why loaded
      // appears in the sent text.
      s_color_dataset[] ds = new s_color_dataset[1];
      assertEquals(0, c.DSET_load(h, z("Cal"), ds, null));
      assertEquals("loaded", str(ds[0].description));
      // datetime is compared through new String instead of str, so its bytes must equal the
      // reply's xbytes exactly.
      assertEquals("2024-05-01 10:00:00", new String(ds[0].datetime));
      byte[][] id = new byte[1][];
      assertEquals(0, c.DSET_save(h, z("Cal"), ds[0], id, null));
      assertEquals("ds-9", str(id[0]));
      assertTrue(sent("DSET_save", 0).contains("loaded"));
      assertEquals(0, c.DSET_apply(h, z("Cal"), null));
      assertEquals(0, c.DSET_revert(h, z("Cal"), null));
      assertEquals(0, c.DSET_delete(h, z("ds-9"), null));
      assertTrue(sent("DSET_delete", 0).contains("ds-9"));

      float[][] curves = new float[1][];
      int[] length = new int[1], number = new int[1];
      // The reply carries number 2 and a three-float array, which lands in curves[0]; length[0] is
      // not asserted.
      assertEquals(0, c.SPCC_GetSoftProofColorCurves(server, z("state"), 5, curves, length, number, null));
      assertEquals(2, number[0]);
      assertArrayEquals(new float[] {0.1f, 0.2f, 0.3f}, curves[0]);

      // One calibration entry keyed press, with two shorts and a data_length that matches them.
      hwcalinfostruct info = new hwcalinfostruct();
      info.key = z("press");
      info.data = new short[] {1, 2};
      info.data_length = 2;
      float[] cc = new float[256], mc = new float[256], yc = new float[256], kc = new float[256];
      // The reply lists the curves with steps 4, 3, 2 and 1, yet kc holds step 4 and cc holds step
      // 1. The curves are therefore filled in reverse parameter order: kc[255] = 255 × 4 = 1020,
      // while cc[255] = 255.
      assertEquals(0, c.COLR_GetEditedFloatCalCurves(server, z("dev"), new hwcalinfostruct[] {info}, 1, 1.5f, cc, mc, yc, kc, null));
      assertEquals(255f, cc[255]);
      assertEquals(510f, mc[255]);
      assertEquals(765f, yc[255]);
      assertEquals(1020f, kc[255]);
      assertTrue(sent("COLR_GetEditedFloatCalCurves", 0).contains("press"));
   }

   /** A calibration entry that is stepped over is skipped by the length in the reply, not the struct's. */
   @Test
   void skippedCalInfoEndsWhereItsEncodingEnds()
   {
      hwcalinfostruct info = new hwcalinfostruct();
      info.key = z("press");
      info.data = new short[] {7, 0, 9};
      info.data_length = 3;
      // The buffer is exactly the size the tally reports for the value 10, and the encoder's
      // returned offset must land on that size.
      byte[] buf = new byte[info.trpc_CLIENT_tally_struct_hwcalinfostruct_size(info, 10)];
      int end = info.trpc_CLIENT_encode_struct_hwcalinfostruct_as_input(info, 10, buf, 0, null, 0);
      assertEquals(buf.length, end);
      // Each mode decodes into a new struct starting at offset 0, and both decodes have to end at
      // the same offset as the encoding.
      for (int mode : new int[] {0, 4})
         assertEquals(end, new hwcalinfostruct().trpc_CLIENT_decode_struct_hwcalinfostruct_from_output(new hwcalinfostruct(), false, 10, buf, 0, 1, mode, null, 0));
   }
}
