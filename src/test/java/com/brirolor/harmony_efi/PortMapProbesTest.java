/*
 * Tests the port-map calls, the performance probes and the CPOOL version calls against scripted
 * replies. Service records come from service(), whose field order the decoders must follow. The
 * probes are checked by inspecting the request bytes that were logged for them. A last test shows
 * the service list still decodes by the reply's own count when no count array is given.
 */
package com.brirolor.harmony_efi;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonyServiceObj;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** Port map (PMAP), performance probes (PERF) and CPOOL against the stand-in. */
class PortMapProbesTest extends StandInCase
{
   /** A HarmonyServiceObj as the server sends it: instance, port, address, name. */
   static String service(int instance, int port, String name)
   {
      return "i32:" + instance + " i32:" + port + " pstr:\"127.0.0.1\" pstr:\"" + name + "\"";
   }

   @Test
   void portMap()
   {
      HarmonyPMAP p = new HarmonyPMAP();
      s.reply("PMAP_registerService", "i32:0 flag:1 " + service(1, 9100, "raw"))
       .reply("PMAP_lookupService", "i32:0 flag:1 " + service(1, 9100, "raw"))
       .reply("PMAP_lookupAllService", "i32:0 flag:1 i32:2 flag:1 flag:1 " + service(1, 9100, "raw") + " flag:1 " + service(2, 9101, "raw"))
       .reply("PMAP_numService", "i32:0 flag:1 i32:4")
       .reply("PMAP_numInstance", "i32:0 flag:1 i32:2")
       .reply("PMAP_unregisterService", "i32:0");
      HarmonyServiceObj[] svc = new HarmonyServiceObj[1];
      assertEquals(0, p.registerService(server, z("raw"), z("127.0.0.1"), 9100, svc, null));
      assertEquals(9100, svc[0].port);
      assertEquals("raw", str(svc[0].name));
      assertTrue(sent("PMAP_registerService", 0).contains("raw"));
      HarmonyServiceObj[] found = new HarmonyServiceObj[1];
      assertEquals(0, p.lookupService(server, z("raw"), 1, z("127.0.0.1"), found, null));
      assertEquals(1, found[0].instance);
      assertEquals("127.0.0.1", str(found[0].ip));
      HarmonyServiceObj[][] all = new HarmonyServiceObj[1][];
      int[] n = new int[1];
      // The two records differ only in instance and port, so all[0][1] holding 9101 and 2 proves
      // the second one was decoded separately.
      assertEquals(0, p.lookupAllService(server, z("raw"), z("127.0.0.1"), 0, all, n, null));
      assertEquals(2, n[0]);
      assertEquals(9101, all[0][1].port);
      assertEquals(2, all[0][1].instance);
      // n is reused as the output holder for numService and numInstance, so each assertion reads
      // the latest value.
      assertEquals(0, p.numService(server, z("127.0.0.1"), 9100, n, null));
      assertEquals(4, n[0]);
      assertEquals(0, p.numInstance(server, z("raw"), z("127.0.0.1"), 9100, n, null));
      assertEquals(2, n[0]);
      assertEquals(0, p.unregisterService(server, svc[0], null));
      assertTrue(sent("PMAP_unregisterService", 0).contains("raw"));
   }

   @Test
   void probesAndCpool() throws InterruptedException
   {
      HarmonyPERF perf = new HarmonyPERF();
      s.reply("PERF_ignoreBuffer", "i32:0")
       .reply("PERF_sleep", "i32:0")
       .reply("CPOOL_query_api_version", "flag:1 i32:4 flag:1 i32:3");
      // nop and pushBuffer go out on pipe 1: no reply is read and the call reports -60
      assertEquals(-60, perf.nop(server, null));
      byte[] mine = {1, 2, 3, (byte) 0xfe};
      assertEquals(-60, perf.pushBuffer(server, mine, mine.length, null));
      assertEquals(0, perf.ignoreBuffer(server, mine, 2, null));
      // the stand-in reads calls in order, so the piped ones are logged by now
      assertEquals(1, s.calls("PERF_nop").size());
      // plain is the logged request; pushBuffer's four bytes, including 0xfe, must arrive
      // unchanged at offsets 5 to 8.
      byte[] logged = s.calls("PERF_pushBuffer").get(0).plain;
      // buf_len, the presence byte, then the bytes as given
      assertEquals(4, logged[3]);
      assertArrayEquals(mine, Arrays.copyOfRange(logged, 5, 9));
      // Only the first two of the four bytes are sent. The logged request is 7 bytes long: three
      // leading bytes, buf_len, the presence byte and two data bytes, matching the pushBuffer
      // layout.
      assertEquals(7, s.calls("PERF_ignoreBuffer").get(0).plain.length);
      assertEquals(0, perf.sleep(server, 25, null));
      // The sleep time 25 sits at the same offset 3 as pushBuffer's buf_len.
      assertEquals(25, s.calls("PERF_sleep").get(0).plain[3]);

      HarmonyCPOOL cpool = new HarmonyCPOOL();
      int[] major = new int[1], minor = new int[1];
      // This reply has no status word: minor 4 comes before major 3, and the call's result is not
      // checked.
      cpool.query_api_version(server, major, minor, null);
      assertEquals(3, major[0]);
      assertEquals(4, minor[0]);
      // client_api_version needs no reply and reports 1 and 2.
      cpool.client_api_version(major, minor, null);
      assertEquals(1, major[0]);
      assertEquals(2, minor[0]);
   }

   /** The service list is decoded by the reply's count when the caller passes no count array. */
   @Test
   void lookupAllServiceWithoutCountArray()
   {
      HarmonyPMAP p = new HarmonyPMAP();
      s.reply("PMAP_lookupAllService", "i32:0 flag:1 i32:2 flag:1 flag:1 " + service(1, 9100, "raw") + " flag:1 " + service(2, 9101, "raw"));
      HarmonyServiceObj[][] all = new HarmonyServiceObj[1][];
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(0, p.lookupAllService(server, z("raw"), z("127.0.0.1"), 0, all, null, null)));
      assertEquals(9101, all[0][1].port);
   }
}
