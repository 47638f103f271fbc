/*
 * Checks the PPD, preflight, job-helper and FSP calls of HarmonyEFIM against the scripted server,
 * then getPPD's multi-step path. getPPD reads the server's device list, an ATTR default and a
 * language file over FT before it fetches the PPD into a local file. The JOBM calls take a
 * HarmonySessionHandle whose server_handle is the shared connection h. The last test builds its
 * own server and connection because it needs a different second constructor argument, and it tears
 * both down itself.
 */
package com.brirolor.harmony_efim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyFSP_List;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EfimPpdJobTest extends EfimStandInBase
{
   /** J43: PPD reads, preparse, preflight and the job helpers carry the scripted values. */
   @Test
   void ppdsAndJobHelpers()
   {
      // getJobPreparse's reply gives the count, then all values (A4, 2) and then all keys (Media,
      // Copies), each with its own list flag and per-entry flags.
      s.reply("EFIM_readPPD", "i32:0 flag:1 i32:42").reply("EFIM_loclPPD", "i32:0 flag:1 i32:7")
         .reply("EFIM_getJobPreparse", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"A4\" flag:1 str:\"2\" flag:1 flag:1 str:\"Media\" flag:1 str:\"Copies\"")
         .reply("JOBM_getPreflightResultFile", "i32:0 flag:1 str:\"/pf/r.svg\"").reply("JOBM_performPreflightAction", "i32:0")
         .reply("EFIM_setJobAttribute", "i32:0").reply("EFIM_getJobId", "i32:0 flag:1 str:\"J17\"")
         .reply("EFIM_getJobIdByBrainId", "i32:0 flag:1 str:\"J18\"").reply("EFIM_getPQMId", "i32:0 flag:1 i32:99")
         .reply("EFIM_createFileMapping", "i32:0 flag:1 str:\"ft_1\"").reply("EFIM_getFileMapping", "i32:0 flag:1 str:\"real.ps\"")
         .reply("EFIM_getBDP", "i32:0 flag:1 str:\"pw\"").reply("EFIM_createBDP", "i32:0")
         .reply("EFIM_getOutlineData", "i32:0 flag:1 str:\"/o/1.xml\"")
         .reply("EFIM_FSP_get", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"fast\" flag:1 str:\"fine\"").reply("EFIM_FSP_set", "i32:0")
         .reply("EFIM_importIPPPaperCatalog", "i32:0").reply("EFIM_mapBookletToImpositon", "i32:0");

      // n serves as the out slot for readPPD, loclPPD, getJobPreparse and getPQMId, and each call
      // overwrites n[0].
      int[] n = new int[1];
      assertEquals(0, efim.readPPD(h, "/dev0/x.ppd".getBytes(), 0, "Job".getBytes(), n, 1, 0, 0, true, null));
      assertEquals(42, n[0]);
      assertTrue(sent("EFIM_readPPD").contains("/dev0/x.ppd"));
      assertEquals(0, efim.loclPPD(h, "/dev0/x.ppd".getBytes(), 0, "German".getBytes(), n, 1, null));
      assertEquals(7, n[0]);

      // keys and values each get a new array in slot 0 and are indexed in step, so keys[0][1]
      // "Copies" pairs with values[0][1] "2".
      byte[][][] keys = new byte[1][][], values = new byte[1][][];
      assertEquals(0, efim.getJobPreparse(h, "J1".getBytes(), keys, values, n, null));
      assertEquals(2, n[0]);
      assertEquals("Copies", str(keys[0][1]));
      assertEquals("A4", str(values[0][0]));

      HarmonySessionHandle jobm = new HarmonySessionHandle();
      jobm.server_handle = h;
      // getPreflightResultFile copies into this caller buffer rather than returning a new array;
      // 32 bytes hold "/pf/r.svg" and its terminator, and str stops at the first zero.
      byte[] result = new byte[32];
      assertEquals(0, efim.getPreflightResultFile(jobm, true, "J1".getBytes(), result, null));
      assertEquals("/pf/r.svg", str(result));
      assertEquals(0, efim.performPreflightAction(jobm, "J1".getBytes(), 1, null));
      assertTrue(sent("JOBM_performPreflightAction").contains("J1"));

      assertEquals(0, efim.setJobAttribute(h, "J1".getBytes(), "Copies".getBytes(), "3".getBytes(), null));
      assertTrue(sent("EFIM_setJobAttribute").contains("Copies"));
      // text is reused for every single-string result below, and each call replaces text[0].
      byte[][] text = new byte[1][];
      assertEquals(0, efim.getJobId(h, 5, text, null));
      assertEquals("J17", str(text[0]));
      assertEquals(0, efim.getJobIdByBrainId(h, 6, text, null));
      assertEquals("J18", str(text[0]));
      assertEquals(0, efim.getPQMId(h, "J18".getBytes(), n, null));
      assertEquals(99, n[0]);
      assertEquals(0, efim.createFileMapping(h, "real.ps".getBytes(), text, null));
      assertEquals("ft_1", str(text[0]));
      assertEquals(0, efim.getFileMapping(h, "ft_1".getBytes(), text, null));
      assertEquals("real.ps", str(text[0]));
      assertEquals(0, efim.getBDP(h, "admin".getBytes(), text, null));
      assertEquals("pw", str(text[0]));
      assertEquals(0, efim.createBDP(h, "admin".getBytes(), "pw2".getBytes(), null));
      assertTrue(sent("EFIM_createBDP").contains("pw2"));
      // 16 bytes hold the 8 characters of "/o/1.xml" plus the terminator.
      byte[] outline = new byte[16];
      assertEquals(0, efim.getOutlineData(h, "J1".getBytes(), 1, outline, null));
      assertEquals("/o/1.xml", str(outline));

      // The list FSP_get decodes is passed straight back to FSP_set, so its "fast" entry must
      // appear in the outgoing request.
      HarmonyFSP_List[] lists = new HarmonyFSP_List[1];
      assertEquals(0, efim.FSP_get(h, 3, lists, null));
      assertEquals(2, lists[0].n);
      assertEquals("fine", str(lists[0].list[1]));
      assertEquals(0, efim.FSP_set(h, lists[0], null));
      assertTrue(sent("EFIM_FSP_set").contains("fast"));

      assertEquals(0, efim.importIPPPaperCatalog(h, "ipp://cat".getBytes(), null));
      assertTrue(sent("EFIM_importIPPPaperCatalog").contains("ipp://cat"));
      assertEquals(0, efim.mapBookletToImpositon(h, "J1".getBytes(), null));
   }

   /**
    * J43: getPPD reads LOCL_ENGLISHSWAP through an ATTR session (YES swaps en_US to EnglishOther),
    * maps the device's PPD through that language file and fetches it over FT.
    */
   @Test
   void getPpdThroughTheSwappedLanguageFile(@TempDir Path dir) throws Exception
   {
      // The Java escapes leave a backslash-n in the script, which the reply decoder turns into a
      // newline. "x1=Printer.ppd" plus that newline is 15 bytes, matching FT_getFileLength and the
      // first FT_read; the 15-character PPD header plus newline is the 16 bytes of the later read.
      String lang = "x1=Printer.ppd\\n", ppd = "*PPD-Adobe: 4.3\\n";
      // Replies to the same command are used in call order: the 15-byte language file comes first,
      // zero-length reads end each file, and the 16-byte PPD follows. ATTR_getDefault answers YES,
      // which selects the EnglishOther file for en_US.
      s.reply("DEV_getDeviceNameList", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"Printer_1\"")
         .reply("FT_openSession", "i32:0 flag:1 i32:5").reply("FT_closeSession", "i32:0")
         .reply("ATTR_openSession", "i32:0 flag:1 i32:6").reply("ATTR_getDefault", "i32:0 flag:1 str:\"YES\"")
         .reply("ATTR_closeSession", "i32:0").reply("FT_getFileLength", "i32:0 flag:1 i32:15")
         .reply("FT_fileExists", "i32:0 flag:1 bool:1")
         .reply("FT_read", "i32:0 flag:1 i32:15 flag:1 xbytes:\"" + lang + "\"").reply("FT_read", "i32:0 flag:1 i32:0 flag:0")
         .reply("FT_read", "i32:0 flag:1 i32:0 flag:0").reply("FT_read", "i32:0 flag:1 i32:16 flag:1 xbytes:\"" + ppd + "\"")
         .reply("FT_read", "i32:0 flag:1 i32:0 flag:0");

      Path local = dir.resolve("out.ppd");
      // Device index 0 selects Printer_1, the only device in the scripted list.
      assertEquals(0, efim.getPPD(h, 0, "en_US".getBytes(), local.toString().getBytes(), null));
      assertEquals("*PPD-Adobe: 4.3\n", Files.readString(local));
      assertTrue(sent("ATTR_getDefault").contains("LOCL_ENGLISHSWAP"));
      // The first length request is for the swapped language file, and the second names x1, the
      // key on that file's only line.
      assertTrue(s.calls("FT_getFileLength").get(0).text().contains("/not-scsi0/dev0/lang.EnglishOther"));
      assertTrue(s.calls("FT_getFileLength").get(1).text().contains("/not-scsi0/dev0/x1"));
   }

   /** A Swedish locale (sv_SE) fetches the Swedish language file. */
   @Test
   void getPpdForASwedishLocale(@TempDir Path dir)
   {
      s.reply("DEV_getDeviceNameList", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"Printer_1\"")
         .reply("FT_openSession", "i32:0 flag:1 i32:5").reply("FT_closeSession", "i32:0");
      // The result is not checked; only the path of the first file-length request matters here, so
      // nothing past opening and closing the FT session is scripted.
      efim.getPPD(h, 0, "sv_SE".getBytes(), dir.resolve("out.ppd").toString().getBytes(), null);
      assertTrue(s.calls("FT_getFileLength").get(0).text().contains("/not-scsi0/dev0/lang.Swedish"));
   }

   /** At version 1 a list holding a null string is sent whole. */
   @Test
   void fspSetWithNullStringAtVersion1() throws Exception
   {
      // A server of its own with 1 as the second argument, plus a separate link. The finally block
      // disconnects the link before closing that server, even when an assert fails.
      standin.StandInServer old = new standin.StandInServer(0, 1);
      com.brirolor.harmony_core.HarmonyServerHandle link = new com.brirolor.harmony_core.HarmonyServerHandle();
      try
      {
         old.reply("EFIM_FSP_set", "i32:0");
         assertEquals(0, new com.brirolor.harmony10.HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), old.port(), -1, -1, link, null));
         HarmonyFSP_List list = new HarmonyFSP_List();
         list.n = 2;
         // The first entry is null, so finding "fast" on the server shows the list went out whole
         // instead of stopping at the null.
         list.list = new byte[][] {null, "fast".getBytes()};
         // The preemptive timeout turns a hung call into a failure after 10 seconds.
         assertEquals(0, org.junit.jupiter.api.Assertions.assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> efim.FSP_set(link, list, null)));
         assertTrue(old.calls("EFIM_FSP_set").get(0).text().contains("fast"));
      }
      finally
      {
         link.do_disconnect();
         old.close();
      }
   }
}
