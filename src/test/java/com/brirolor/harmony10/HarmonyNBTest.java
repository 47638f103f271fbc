/*
 * Exercises HarmonyNB tickets against a StandInServer whose scripted replies can carry a progress
 * mark and a delay. A call given a ticket returns at once with its out-array still empty. Progress
 * callbacks fire at their percentage, checkTicket reads progress and result, block waits for the
 * end, and cancel cuts a slow call short. The first test scripts two replies for SERVER_getInfo,
 * and its two getInfo calls receive them in turn.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class HarmonyNBTest
{
   /** A call given a ticket returns at once; the ticket reports progress, then the result; cancel. */
   @Test
   void ticketsReportProgressResultAndCancel() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         // The reply reports 50 percent, waits 500 ms and then sends status 0 with a server name.
         // The delay holds the call open long enough for the 50 percent check to run before block.
         s.reply("SERVER_getInfo", "progress:50 delay:500 i32:0 flag:1 pstr:\"Fiery X\" flag:0 flag:0 flag:0 flag:0 i64:0 i64:0 i64:0");
         // A 3000 ms delay makes this call slow enough that finishing within two seconds can only
         // come from the cancel.
         s.reply("SERVER_getInfo", "delay:3000 i32:0 flag:0");
         HarmonyServerHandle h = StandInLink.connect(s);
         HarmonyNB nb = new HarmonyNB();
         HarmonySERVER server = new HarmonySERVER();

         HarmonyNBTicket ticket = new HarmonyNBTicket();
         CountDownLatch halfway = new CountDownLatch(1);
         // The callback is registered for the 50 percent mark, and its latch counts down when that
         // mark is reached.
         assertEquals(0, nb.registerProgressCallback(ticket, 50, 0, null, context -> halfway.countDown()));
         HarmonyServerInfo[] info = new HarmonyServerInfo[1];
         assertEquals(0, server.getInfo(h, info, ticket));
         // The ticketed call has only started, so nothing has been written to the out-array yet.
         assertNull(info[0]);
         assertTrue(halfway.await(5, TimeUnit.SECONDS));
         float[] progress = new float[1];
         int[] seconds = new int[1], result = {-1};
         // The call is still inside its delay, so progress reads 50 and not 100.
         assertEquals(0, nb.checkTicket(ticket, progress, seconds, result));
         assertEquals(50, progress[0]);
         // block returns once the reply has arrived. After that, progress reads 100 and the result
         // slot holds the call's status, 0.
         assertEquals(0, nb.block(ticket));
         assertEquals(0, nb.checkTicket(ticket, progress, seconds, result));
         assertEquals(100, progress[0]);
         assertEquals(0, result[0]);
         assertEquals("Fiery X", StandInLink.text(info[0].name));

         HarmonyNBTicket slow = new HarmonyNBTicket();
         long start = System.currentTimeMillis();
         assertEquals(0, server.getInfo(h, new HarmonyServerInfo[1], slow));
         // cancel, then block, both return 0, and block comes back without waiting out the 3000 ms
         // delay.
         assertEquals(0, nb.cancel(slow));
         assertEquals(0, nb.block(slow));
         assertTrue(System.currentTimeMillis() - start < 2000);
      }
      finally
      {
         s.close();
      }
   }

   /** Callbacks registered after the call finished still run, at once. */
   @Test
   void callbacksRegisteredAfterFinishRun() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         s.reply("SERVER_getInfo", "i32:0 flag:0");
         HarmonyServerHandle h = StandInLink.connect(s);
         HarmonyNB nb = new HarmonyNB();
         HarmonyNBTicket ticket = new HarmonyNBTicket();
         // The call is started with a ticket and then allowed to finish, so both callbacks below
         // are registered on a ticket that has already ended.
         assertEquals(0, new HarmonySERVER().getInfo(h, new HarmonyServerInfo[1], ticket));
         assertEquals(0, nb.block(ticket));
         CountDownLatch ran = new CountDownLatch(1);
         // The 50 percent mark is already behind the ticket, so the callback runs at once instead
         // of waiting for progress that will never come.
         assertEquals(0, nb.registerProgressCallback(ticket, 50, 0, null, context -> ran.countDown()));
         assertTrue(ran.await(2, TimeUnit.SECONDS));
         CountDownLatch ended = new CountDownLatch(1);
         // A completion callback registered after the end also runs right away.
         assertEquals(0, nb.registerCallback(ticket, null, context -> ended.countDown()));
         assertTrue(ended.await(2, TimeUnit.SECONDS));
      }
      finally
      {
         s.close();
      }
   }
}
