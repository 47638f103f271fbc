package com.brirolor.harmony_efim;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.net.BindException;
import java.time.Duration;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class EfimRestTest extends EfimStandInBase
{
   /** Reply items for an EfimStruct with no arrays, its two fixed sub-structs empty. */
   static String efimStruct(int n, String s)
   {
      String sub = "xbytes:0x" + "00".repeat(32) + " i32:0 flag:0 flag:0 i32:0";
      return "i16:0 ".repeat(10) + "xbytes:0x" + "00".repeat(10) + " i32:0 flag:0 " + sub + " " + sub
         + " xbytes:0x" + "00".repeat(32) + " flag:0 i32:0 flag:0 flag:0 flag:0 bool:1 flag:1 str:\"" + s + "\" xbytes:0x07 i32:" + n;
   }

   static EfimStruct efimStruct(int n)
   {
      EfimStruct e = new EfimStruct();
      e.fass[0] = new EfimSubStruct();
      e.fass[1] = new EfimSubStruct();
      e.n = n;
      return e;
   }

   /** Reply items for a SizeStruct with no arrays. */
   static String sizeStruct(long i, int a)
   {
      return "i64:" + i + " flag:0 i32:0 flag:0 i16:0 flag:0 xbytes:0x00 flag:0 i32:" + a;
   }

   /** Server control, counters, strings and the typed echo calls carry values both ways. */
   @Test
   void theRest() throws Exception
   {
      s.reply("EFIM_serverSleep", "i32:0").reply("EFIM_clearSecureJobs", "i32:0")
         .reply("EFIM_allowExternalConnections", "i32:0")
         .reply("EFIM_getResourceCountersF32", "i32:0 flag:1 i32:2 flag:1 f32:1.5 f32:2.5")
         .reply("EFIM_getResourceCountersI32", "i32:0 flag:1 i32:1 flag:1 i32:77")
         .reply("EFIM_ai8_io", "i32:0").reply("EFIM_ai16_io", "i32:0").reply("EFIM_ai32_io", "i32:0").reply("EFIM_ai64_io", "i32:0")
         .reply("EFIM_as_io", "i32:0 flag:1 i32:1 flag:1 " + efimStruct(9, "back"))
         .reply("EFIM_aps_io", "i32:0 flag:1 i32:1 flag:1 flag:1 " + efimStruct(8, "aps"))
         .reply("EFIM_af_io", "i32:0 " + "f32:0.25 ".repeat(10))
         .reply("EFIM_sizestruct_io", "i32:0 flag:1 " + sizeStruct(0, 11))
         .reply("EFIM_sizestruct_om", "i32:0 flag:1 " + sizeStruct(0, 12))
         .reply("EFIM_asizestruct8_i", "i32:0")
         .reply("EFIM_asizestruct16_o", "i32:0 flag:1 i16:1 flag:1 " + sizeStruct(0, 16))
         .reply("EFIM_asizestruct32_io", "i32:0 flag:1 i32:1 flag:1 " + sizeStruct(0, 32))
         .reply("EFIM_asizestruct64_om", "i32:0 flag:1 i64:2 flag:1 " + sizeStruct(0, 64) + " " + sizeStruct(0, 65))
         .reply("EFIM_testFloats", "i32:0 flag:1 i32:5 flag:1 f64:2.5 flag:1 f32:1.25 flag:1 i32:6")
         .reply("EFIM_testTRPCPIA", "i32:0 flag:1 u32:1 flag:1 u16:1 u16:2 u16:3")
         .reply("EFIM_locl_addString", "i32:0").reply("EFIM_locl_addStrings", "i32:0")
         .reply("EFIM_unhideATTRKeys", "i32:0").reply("EFIM_externalVideoCommand", "i32:0")
         .reply("EFIM_forcePrint_finishing", "i32:0").reply("EFIM_forcePrint_media", "i32:0");

      assertEquals(0, efim.serverSleep(h, 1, null));
      HarmonySessionHandle jobm = new HarmonySessionHandle();
      jobm.server_handle = h;
      jobm.secure_handle = 4;
      assertEquals(0, efim.clearSecureJobs(jobm, null));
      assertEquals(0, efim.allowExternalConnections(h, 1, null));

      byte[][] names = {"toner".getBytes(), "paper".getBytes()};
      float[] f = new float[2];
      int[] count = {2};
      assertEquals(0, efim.getResourceCountersF32(h, names, f, count, null));
      assertEquals(2.5f, f[1]);
      int[] i = new int[1];
      assertEquals(0, efim.getResourceCountersI32(h, new byte[][] {"pages".getBytes()}, i, new int[] {1}, null));
      assertEquals(77, i[0]);
      assertTrue(sent("EFIM_getResourceCountersI32").contains("pages"));

      int[] values = {0x01020304, 0x05060708};
      assertEquals(0, efim.ai8_io(h, values, (byte) 2, null));
      assertEquals(0, efim.ai16_io(h, values, (short) 2, null));
      assertEquals(0, efim.ai32_io(h, values, 2, null));
      assertEquals(0, efim.ai64_io(h, values, 2L, null));
      assertTrue(sent("EFIM_ai32_io").contains("\u0005\u0006\u0007\u0008"));

      EfimStruct[] structs = {efimStruct(3)};
      assertEquals(0, efim.as_io(h, structs, new int[] {1}, null));
      assertEquals(9, structs[0].n);
      assertEquals("back", str(structs[0].s));
      assertEquals(0, efim.aps_io(h, structs, new int[] {1}, null));
      assertEquals(8, structs[0].n);

      float[] ten = new float[10];
      ten[9] = 9.5f;
      assertEquals(0, efim.af_io(h, ten, null));
      assertEquals(0.25f, ten[9]);

      SizeStruct one = new SizeStruct();
      one.a = 1;
      assertEquals(0, efim.sizestruct_io(h, one, null));
      assertEquals(11, one.a);
      SizeStruct[] slot = new SizeStruct[1];
      assertEquals(0, efim.sizestruct_om(h, slot, null));
      assertEquals(12, slot[0].a);
      assertEquals(0, efim.asizestruct8_i(h, new SizeStruct[] {one}, (byte) 1, null));
      short[] n16 = {1};
      assertEquals(0, efim.asizestruct16_o(h, slot, n16, null));
      assertEquals(16, slot[0].a);
      assertEquals(0, efim.asizestruct32_io(h, slot, new int[] {1}, null));
      assertEquals(32, slot[0].a);
      SizeStruct[][] many = new SizeStruct[1][];
      long[] n64 = new long[1];
      assertEquals(0, efim.asizestruct64_om(h, many, n64, null));
      assertEquals(65, many[0][1].a);

      int[] in = {4}, out = {0};
      double[] d = {0};
      float[] f1 = {0.5f};
      assertEquals(0, efim.testFloats(h, in, f1, d, out, null));
      assertEquals(2.5, d[0]);
      assertEquals(1.25f, f1[0]);
      assertEquals(6, in[0]);
      assertEquals(5, out[0]);
      int[][] aout = new int[1][3];
      assertEquals(0, efim.testTRPCPIA(h, new short[][] {{1, 2, 3, 4}}, aout, new long[] {1}, null));
      assertArrayEquals(new int[] {1, 2, 3}, aout[0]);

      assertEquals(0, efim.locl_addString(h, "Hello".getBytes(), "Hallo".getBytes(), "de".getBytes(), 0, 1, "UTF-8".getBytes(), null));
      assertTrue(sent("EFIM_locl_addString").contains("Hallo"));
      assertEquals(0, efim.locl_addStrings(h, new byte[][] {"Yes".getBytes()}, new byte[][] {"Ja".getBytes()}, new byte[][] {"de".getBytes()},
         new int[] {0}, new int[] {1}, new byte[][] {"UTF-8".getBytes()}, 1, null));
      assertTrue(sent("EFIM_locl_addStrings").contains("Ja"));
      assertEquals(0, efim.unhideATTRKeys(h, 1, null));
      assertEquals(0, efim.externalVideoCommand(h, 3, new short[] {1, 2}, 2, null));
      assertEquals(0, efim.forcePrint_finishing(h, 12, 1, null));
      assertEquals(0, efim.forcePrint_media(h, 12, 1, "Tray1".getBytes(), "Plain".getBytes(), "A4".getBytes(), null));
      assertTrue(sent("EFIM_forcePrint_media").contains("Tray1"));

      // piped calls: the client reads no reply (the stand-in's answer is left unread), so they go last
      efim.signalSomething(h, "wake".getBytes(), 2, null);
      assertEquals(-60, efim.harmonyShutdown(h, null)); // HARMONY_RESULT_NO_RETURN
      for (int wait = 0; wait < 50 && s.calls("EFIM_harmonyShutdown").isEmpty(); wait++)
         Thread.sleep(20);
      assertTrue(sent("EFIM_signalSomething").contains("wake"));
      assertEquals(1, s.calls("EFIM_harmonyShutdown").size());
   }

   @Test
   void aNewStructGoesOutAndComesBack()
   {
      s.reply("EFIM_s_io", "i32:0 flag:1 " + efimStruct(5, "new"));
      EfimStruct struct = new EfimStruct();
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertEquals(0, efim.s_io(h, struct, null)));
      assertEquals(5, struct.n);
      assertEquals("new", str(struct.s));
   }

   /** Connect logs in as admin with the password it reads; connect2 and connectUTF8 are not in this client. */
   @Test
   void connectVariants() throws Exception
   {
      StandInServer fixed;
      try
      {
         fixed = new StandInServer(8021, 15); // EFIM connect always dials the default port
      }
      catch (BindException e)
      {
         Assumptions.abort("port 8021 is busy");
         return;
      }
      try
      {
         fixed.reply("are_all_services_ready", "error:-7246").reply("AUTH_getPassword", "i32:0 flag:1 str:\"pw\"")
            .reply("AUTH_verifyPassword", "i32:0");
         HarmonyServerHandle admin = new HarmonyServerHandle();
         assertEquals(0, efim.connect("127.0.0.1".getBytes(), 10, 1, admin, null));
         assertEquals("admin", str(admin.username));
         assertEquals("pw", str(admin.password));
         assertTrue(fixed.calls("AUTH_verifyPassword").get(0).text().contains("pw"));
         new HarmonyINIT().disconnectFromServer(admin, null);
      }
      finally
      {
         fixed.close();
      }
      HarmonyServerHandle[] out = new HarmonyServerHandle[1];
      assertEquals(-100, efim.connect2("127.0.0.1".getBytes(), "admin".getBytes(), null, null, 10, 1, out, null));
      assertEquals(-100, efim.connectUTF8("127.0.0.1".getBytes(), "admin".getBytes(), null, null, 10, 1, out, null));
   }

   /** A call given no server handle reports -12 instead of waiting forever. */
   @Test
   void aCallWithoutAServerReportsNoServer()
   {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(-12, new HarmonyEFIM().as_i(null, null, 0, null)));
   }
}
