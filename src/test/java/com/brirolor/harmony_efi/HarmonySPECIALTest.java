package com.brirolor.harmony_efi;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyThumbnailEvent;
import org.junit.jupiter.api.Test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** Thumbnail events and the debug call (SPECIAL) against the stand-in. */
class HarmonySPECIALTest extends StandInCase
{
   @Test
   void thumbnailEventsAndDebug() throws InterruptedException
   {
      HarmonySPECIAL sp = new HarmonySPECIAL();
      s.reply("JOBM_sendThumbnailEvents", "i32:0");
      // event 68510: the image bytes, a zero byte, then the job id; param1 is the page
      s.event(68510, 2, 0, "IMG\0J9".getBytes());
      BlockingQueue<HarmonyThumbnailEvent> got = new ArrayBlockingQueue<>(4);
      HarmonyNBTicket ticket = new HarmonyNBTicket();
      CountDownLatch done = new CountDownLatch(1);
      ticket.register_callback(context -> done.countDown(), null);
      assertEquals(0, sp.getThumbnailEvents(session(6), got::add, ticket));

      HarmonyThumbnailEvent e = got.poll(5, TimeUnit.SECONDS);
      assertNotNull(e);
      assertEquals("J9", str(e.JobID));
      assertEquals("IMG", new String(e.image_buf));
      assertEquals(2, e.page_num);
      assertEquals(6, s.calls("JOBM_sendThumbnailEvents").get(0).plain[3]);
      // cancelling the ticket ends the call, which then reports 0
      ticket.cancel();
      assertTrue(done.await(5, TimeUnit.SECONDS));
      int[] result = {-1};
      ticket.check_progress(null, null, result);
      assertEquals(0, result[0]);

      // the debug call is not available on the client and sends nothing
      assertEquals(-100, sp.harmony_server_debug(server, new int[] {3}, null));
      assertTrue(s.calls().stream().noneMatch(c -> c.command.contains("debug")));
   }
}
