/*
 * Calls every quote and redirect method once against scripted replies, checking the decoded
 * outputs and the text of requests that only send data. Several replies list their fields in
 * reverse of the Java parameter order, so the asserted values show which wire field feeds which
 * array. The second test feeds a reply cut short before the toner values and expects -3 within the
 * time limit.
 */
package com.brirolor.harmony_efi;

import com.brirolor.StandInCase;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

/** Quotes (QUOTE vel* calls) and job portion redirection (VELJM) against the stand-in. */
class QuoteRedirectTest extends StandInCase
{
   @Test
   void quotesAndRedirection()
   {
      HarmonyQUOTE q = new HarmonyQUOTE();
      s.reply("velGetReachablePrintersListAndPPMRate",
              "i32:0 flag:1 i32:2 flag:1 i32:1 i32:0 flag:1 i32:60 i32:45 flag:1 flag:1 str:\"Colour\" flag:1 str:\"Mono\"")
       .reply("velGetExactMatchPrintersList", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"Colour\"")
       .reply("velGetDynamicPpdFileForAllPrinters", "i32:0 pstr:\"/ppd/all.ppd\"")
       .reply("velGetTotalPagesForJob", "i32:0 flag:1 i32:3 flag:1 i32:7 flag:1 i32:10")
       .reply("velGetTonerValuesForJob", "i32:0 flag:1 i32:11 f32:0.5 f32:1.25 f32:2 f32:0")
       .reply("velCreateThumbnails", "i32:0 flag:1 i32:21")
       .reply("velSubmitJobToPrinterSet", "i32:0")
       .reply("velDeleteThumbnailRange", "i32:0")
       .reply("velDeleteAllThumbnails", "i32:0");
      byte[][][] names = new byte[1][][];
      int[][] ppm = new int[1][], colour = new int[1][];
      int[] n = new int[1];
      // The reply holds count 2, then colour flags 1 and 0, then rates 60 and 45, then the names.
      // Colour and ppm therefore come before the names, though they follow them in the parameters.
      assertEquals(0, q.velGetReachablePrintersListAndPPMRate(server, names, ppm, colour, n, null));
      assertEquals(2, n[0]);
      assertEquals("Mono", str(names[0][1]));
      assertArrayEquals(new int[] {60, 45}, ppm[0]);
      assertArrayEquals(new int[] {1, 0}, colour[0]);
      // names and n are reused and overwritten: the one exact match, Colour, replaces the earlier
      // two entries.
      assertEquals(0, q.velGetExactMatchPrintersList(server, new byte[][] {z("Duplex"), z("True")}, 2, names, n, null));
      assertEquals(1, n[0]);
      assertEquals("Colour", str(names[0][0]));
      assertTrue(sent("velGetExactMatchPrintersList", 0).contains("Duplex"));
      byte[][] ppd = new byte[1][];
      assertEquals(0, q.velGetDynamicPpdFileForAllPrinters(server, ppd, null));
      assertEquals("/ppd/all.ppd", str(ppd[0]));
      int[] total = new int[1], bw = new int[1], col = new int[1];
      // The reply sends 3, 7 and 10, which land in col, bw and total, the reverse of the parameter
      // order.
      assertEquals(0, q.velGetTotalPagesForJob(server, z("job.ps"), total, bw, col, null));
      assertEquals(10, total[0]);
      assertEquals(7, bw[0]);
      assertEquals(3, col[0]);
      float[] toner = new float[4];
      int[] start = new int[1];
      // The start index 11 comes before the four floats, which fill the caller's toner array.
      assertEquals(0, q.velGetTonerValuesForJob(server, z("job.ps"), toner, 10, z("Colour"), start, 0, null));
      assertArrayEquals(new float[] {0.5f, 1.25f, 2f, 0f}, toner);
      assertEquals(11, start[0]);
      // start is both input and output: it goes in as 11 and the reply replaces it with 21.
      assertEquals(0, q.velCreateThumbnails(server, z("job.ps"), start, 10, 0, null));
      assertEquals(21, start[0]);
      assertEquals(0, q.velSubmitJobToPrinterSet(server, z("job.ps"), z("job.parse"), null));
      assertTrue(sent("velSubmitJobToPrinterSet", 0).contains("job.parse"));
      assertEquals(0, q.velDeleteThumbnailRange(server, 11, 20, null));
      assertEquals(0, q.velDeleteAllThumbnails(server, null));

      HarmonyVELJM v = new HarmonyVELJM();
      s.reply("VELJM_Set_Redirect_Params", "i32:0")
       .reply("VELJM_Redirect_Now", "i32:0")
       .reply("VELJM_Cancel_Job_Portion", "i32:0");
      assertEquals(0, v.Set_Redirect_Params(server, z("J5"), 1, 2, 3, z("engineA"), z("engineB"), 60, null));
      assertTrue(sent("VELJM_Set_Redirect_Params", 0).contains("engineB"));
      assertEquals(0, v.Redirect_Now(server, z("J5"), 1, 2, 3, z("engineA"), z("engineB"), null));
      assertTrue(sent("VELJM_Redirect_Now", 0).contains("J5"));
      assertEquals(0, v.Cancel_Job_Portion(server, z("J5"), 1, z("engineB"), null));
      assertTrue(sent("VELJM_Cancel_Job_Portion", 0).contains("engineB"));
   }

   /** A reply that stops before the toner values ends the call with -3 instead of leaving it waiting. */
   @Test
   void shortTonerReply()
   {
      HarmonyQUOTE q = new HarmonyQUOTE();
      // The reply stops after the start index, so the four floats cannot be read.
      s.reply("velGetTonerValuesForJob", "i32:0 flag:1 i32:11");
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(-3, q.velGetTonerValuesForJob(server, z("job.ps"), new float[4], 10, z("Colour"), new int[1], 0, null)));
   }
}
