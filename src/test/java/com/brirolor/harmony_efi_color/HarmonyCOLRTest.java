/*
 * Exercises HarmonyCOLORAPI's colour-session calls from start to finish. The test opens a session,
 * reads and writes properties, and converts a single colour value and a colour array into a
 * dataset. It then works with bundles, receives one colour event through COLR_getEvents and closes
 * the session. The dataset helper builds the wire text for an s_color_dataset, so the conversion
 * reply can be checked field by field. Order matters in the event part: the event call comes
 * before getEvents, the callback adds into a bounded queue, and the ticket is cancelled before the
 * session closes.
 */
package com.brirolor.harmony_efi_color;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonyColorEvent;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.Test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** Colour sessions, properties, conversions, bundles and colour events. */
class HarmonyCOLRTest extends StandInCase
{
   /** A dataset on the wire with only data, description and version set (the decoder's order). */
   static String dataset(String description, String... data)
   {
      // Appends one f32 token per value; the count written in front of them is data.length, so for
      // 0.25 and 0.75 the text reads i32:2 flag:1 f32:0.25 f32:0.75.
      StringBuilder d = new StringBuilder();
      for (String f : data)
         d.append(" f32:").append(f);
      // Every other token is fixed, including the f32 triplet 96.4, 100, 82.5, the description
      // string and the final u32:2 that is read back as version 2; adding or moving a token shifts
      // every field decoded after it.
      return "i32:0 flag:0 i32:0 flag:0 i32:0 flag:0 i32:0 i32:0 flag:0"
         + " i32:" + data.length + " flag:1" + d
         + " u32:3 u32:4 i32:0 flag:0 i32:0 flag:0 i32:0 flag:0 u32:1 u32:1 flag:0 i32:0 flag:0"
         + " f32:96.4 f32:100 f32:82.5 i32:0 i32:0 i32:0 flag:0 flag:0 i32:0 pstr:\"" + description + "\" i32:0"
         + " xbytes:\"2024-05-01 10:00:00\" u32:2";
   }

   @Test
   void colourSessions() throws Exception
   {
      HarmonyCOLORAPI c = new HarmonyCOLORAPI();
      // The open reply ends in i32:11, which is the handle number asserted next and also the
      // number the event later reports.
      s.reply("COLR_openSession", "i32:0 flag:1 i32:11")
       .reply("COLR_getList", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"Profile\" flag:1 str:\"Calibration\"")
       .reply("COLR_getProperties", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"gamma=2.2\"")
       .reply("COLR_getProperty", "i32:0 pstr:\"D50\"")
       .reply("COLR_setProperty", "i32:0")
       .reply("COLR_setProperties", "i32:0")
       .reply("COLR_setSessionOptions", "i32:0")
       .reply("COLR_convertColorValue", "i32:0 flag:1 pstr:\"Lab\" u32:3 flag:1 f32:50 f32:-12.5 f32:30")
       .reply("COLR_convertColorArrayToDataSet", "i32:0 pstr:\"ds-1\" flag:1 " + dataset("converted", "0.25", "0.75"))
       .reply("COLR_getBundleResult", "i32:0 pstr:\"bundle-7\"")
       .reply("COLR_getBundleSourceEntries", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"src=a\"")
       .reply("COLR_deleteBundleSourceEntry", "i32:0")
       .reply("COLR_getCurrentLinkedProfiles", "i32:0 flag:1 i32:1 flag:1 flag:1 str:\"link-1\"")
       .reply("COLR_closeSession", "i32:0 flag:0");
      HarmonySessionHandle h = new HarmonySessionHandle();
      assertEquals(0, c.COLR_openSession(server, z("dev"), z("app"), z("admin"), z("en_US"), z("u"), z("p"), h, null));
      assertEquals(11, h.secure_handle);
      byte[][][] list = new byte[1][][];
      int[] n = new int[1];
      assertEquals(0, c.COLR_getList(h, z("Class"), list, n, null));
      assertEquals(2, n[0]);
      assertEquals("Calibration", str(list[0][1]));
      assertEquals(0, c.COLR_getProperties(h, z("Profile"), list, n, null));
      assertEquals("gamma=2.2", str(list[0][0]));
      byte[][] value = new byte[1][];
      assertEquals(0, c.COLR_getProperty(h, z("WhitePoint"), value, null));
      assertEquals("D50", str(value[0]));
      assertEquals(0, c.COLR_setProperty(h, z("WhitePoint"), z("D65"), null));
      assertTrue(sent("COLR_setProperty", 0).contains("D65"));
      assertEquals(0, c.COLR_setProperties(h, z("Profile"), new byte[][] {z("a=1"), z("b=2")}, 2, null));
      assertTrue(sent("COLR_setProperties", 0).contains("b=2"));
      assertEquals(0, c.COLR_setSessionOptions(h, 3, null));

      // The input holds three RGB components, with n_data matching the length of data; out[0]
      // starts null, and the call fills it with the Lab values 50, -12.5 and 30 from the reply.
      s_color_convert in = new s_color_convert();
      in.data = new float[] {0.1f, 0.2f, 0.3f};
      in.n_data = 3;
      in.data_type = z("RGB");
      s_color_convert[] out = new s_color_convert[1];
      assertEquals(0, c.COLR_convertColorValue(h, z("dev"), in, z("1.0"), z("cal"), new byte[][] {z("opt")}, 1, z("Lab"), out, null));
      assertEquals("Lab", str(out[0].data_type));
      assertArrayEquals(new float[] {50f, -12.5f, 30f}, out[0].data);
      assertTrue(sent("COLR_convertColorValue", 0).contains("RGB"));

      // Only description, data and the first dimension size are set; the test then looks for the
      // description measured in the sent text.
      s_color_dataset ds = new s_color_dataset();
      ds.description = z("measured");
      ds.data = new float[] {1f};
      ds.data_dimension_1_size = 1;
      s_color_dataset[] dsOut = new s_color_dataset[1];
      byte[][] dsId = new byte[1][];
      // The reply carries the id ds-1 ahead of the dataset, so dsId[0] and dsOut[0] are both
      // filled from one reply in that order; dsOut[0].data gets the two floats and version gets
      // the trailing 2.
      assertEquals(0, c.COLR_convertColorArrayToDataSet(h, z("dev"), 1, ds, z("RGB"), z("1.0"), z("page"), 0, z("Class"), new byte[][] {z("opt")}, 1, dsOut, dsId, null));
      assertEquals("ds-1", str(dsId[0]));
      assertEquals("converted", str(dsOut[0].description));
      assertArrayEquals(new float[] {0.25f, 0.75f}, dsOut[0].data);
      assertEquals(2, dsOut[0].version);
      assertTrue(sent("COLR_convertColorArrayToDataSet", 0).contains("measured"));

      byte[][] id = new byte[1][];
      // The id returned here, bundle-7, is the one passed to getBundleSourceEntries on the next
      // call.
      assertEquals(0, c.COLR_getBundleResult(h, z("Src"), z("Ret"), new byte[][] {z("e1")}, 1, id, null));
      assertEquals("bundle-7", str(id[0]));
      assertEquals(0, c.COLR_getBundleSourceEntries(h, z("Src"), z("Ret"), z("bundle-7"), list, n, null));
      assertEquals("src=a", str(list[0][0]));
      assertEquals(0, c.COLR_deleteBundleSourceEntry(h, z("Src"), z("Ret"), new byte[][] {z("src=a")}, 1, null));
      assertTrue(sent("COLR_deleteBundleSourceEntry", 0).contains("src=a"));
      assertEquals(0, c.COLR_getCurrentLinkedProfiles(h, list, n, null));
      assertEquals("link-1", str(list[0][0]));

      // a colour event (id 65541, param1 6) reaches the callback while getEvents runs on its ticket
      BlockingQueue<HarmonyColorEvent> events = new ArrayBlockingQueue<>(4);
      // This is a fresh ticket just for getEvents; the queue poll below waits up to ten seconds,
      // so the event may reach the callback after getEvents has already returned 0.
      HarmonyNBTicket ticket = new HarmonyNBTicket();
      // The third argument, 11, comes back as e.handle, and the bytes ending in a NUL come back as
      // the message changed.
      s.event(65541, 6, 11, "changed\0".getBytes());
      assertEquals(0, c.COLR_getEvents(server, events::add, ticket));
      HarmonyColorEvent e = events.poll(10, TimeUnit.SECONDS);
      assertNotNull(e);
      assertEquals(11, e.handle);
      assertEquals("changed", str(e.message));
      // The ticket is cancelled only after the event has been taken and checked, and before
      // closeSession.
      ticket.cancel();

      assertEquals(0, c.COLR_closeSession(h, null));
   }

   /** Closing a colour session that was never opened returns at once instead of waiting forever. */
   @Test
   void closingAnUnopenedSessionReturns()
   {
      // The handle is new and was never opened; the expected result is 0, and the preemptive
      // timeout fails the test if the call blocks.
      assertTimeoutPreemptively(java.time.Duration.ofSeconds(20), () ->
            assertEquals(0, new HarmonyCOLORAPI().COLR_closeSession(new HarmonySessionHandle(), null)));
   }
}
