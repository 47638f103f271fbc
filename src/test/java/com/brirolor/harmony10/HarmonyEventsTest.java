/*
 * Checks that event watchers started through getEvents on the SERVER, DEV, LP and ACCT modules
 * pass decoded events to the callback they were given, using a StandInServer scripted with canned
 * replies. Each test opens the sessions it needs and starts its watchers under one
 * HarmonyNBTicket. It then waits until the server has seen their CON_register_for_event calls,
 * fires raw events, and polls a shared queue for the resulting objects. The replies queued before
 * connecting supply the data the decoded events carry; for example, the SERVER_getInfo reply
 * supplies the name later read from server_info. The ticket is cancelled at the end of each test.
 */
package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyAccountingEvent;
import com.brirolor.harmony_core.HarmonyDeviceEvent;
import com.brirolor.harmony_core.HarmonyLpEvent;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerEvent;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

class HarmonyEventsTest
{
   /** One server, device, LP and accounting event each reaches the callback registered for it. */
   @Test
   void eventsReachTheRegisteredCallbacks() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         // Each openSession reply is status 0, a presence flag and the session handle: 7 for
         // accounting, 8 for LP.
         s.reply("ACCT_openSession", "i32:0 flag:1 i32:7").reply("LP_openSession", "i32:0 flag:1 i32:8");
         // The first string of this info reply is the name that the server event is checked
         // against below.
         s.reply("SERVER_getInfo", "i32:0 flag:1 pstr:\"Fiery X\" pstr:\"2.1\" pstr:\"S1\" pstr:\"en\" pstr:\"MET\" i64:1 i64:2 i64:3");
         s.reply("DEV_getInfo", "i32:0 flag:1");
         // One name attribute, read back as new_record.values[0] of the LP event.
         s.reply("LP_getAttributes", "i32:0 flag:1 " + StandInLink.attrs("name", "lp1"));
         // One job log record whose title is checked on the accounting event.
         s.reply("ACCT_getJobLogPortion", "i32:0 flag:1 i32:1 flag:1 flag:1 " + StandInLink.attrs("title", "job 1"));
         HarmonyServerHandle h = StandInLink.connect(s);
         HarmonySessionHandle acct = new HarmonySessionHandle(), lp = new HarmonySessionHandle();
         assertEquals(0, new HarmonyACCT().openSession(h, acct, null));
         assertEquals(0, new HarmonyLP().openSession(h, lp, null));

         BlockingQueue<Object> got = new LinkedBlockingQueue<>();
         HarmonyNBTicket watching = new HarmonyNBTicket();
         // All four watchers share one ticket and one queue. Each poll below casts its result to
         // the type expected for the event fired in the same position, so the test relies on
         // events arriving in firing order.
         assertEquals(0, new HarmonySERVER().getEvents(h, got::add, watching));
         assertEquals(0, new HarmonyDEV().getEvents(h, got::add, watching));
         assertEquals(0, new HarmonyLP().getEvents(lp, got::add, watching));
         assertEquals(0, new HarmonyACCT().getEvents(acct, got::add, watching));
         // Waits up to 5 seconds (50 × 100 ms) for six registrations from the four watchers. The
         // loop ends without failing if they never come, and the later polls fail instead.
         for (int i = 0; i < 50 && s.calls("CON_register_for_event").size() < 6; i++)
            Thread.sleep(100);
         Thread.sleep(300); // each watcher joins the list just after its interest is set

         // The byte payloads are NUL-terminated text; "lp1" matches the name in the LP attribute
         // reply.
         s.event(68508, 0, 0, null);
         // The second argument, 3, is read back below as the device event's ID.
         s.event(68504, 3, 0, "paper jam\0".getBytes());
         s.event(68915, 0, 0, "lp1\0".getBytes());
         // The third argument, 42, is read back below as the accounting event's record_idx.
         s.event(68793, 0, 42, null);
         // This event arrives as a server event whose ID is 7, not the 1 passed here, and
         // afterwards checkSleepState reports the server as sleeping.
         s.event(76000, 1, 0, null);

         // Each poll waits up to 5 seconds; a timeout yields null, and the field access that
         // follows fails on it.
         HarmonyServerEvent server = (HarmonyServerEvent) got.poll(5, TimeUnit.SECONDS);
         assertEquals("Fiery X", StandInLink.text(server.server_info.name));
         HarmonyDeviceEvent device = (HarmonyDeviceEvent) got.poll(5, TimeUnit.SECONDS);
         assertEquals(3, device.ID);
         assertNotNull(device.device_info);
         HarmonyLpEvent printer = (HarmonyLpEvent) got.poll(5, TimeUnit.SECONDS);
         assertEquals("lp1", StandInLink.text(printer.new_record.values[0]));
         HarmonyAccountingEvent record = (HarmonyAccountingEvent) got.poll(5, TimeUnit.SECONDS);
         assertEquals(42, record.record_idx);
         assertEquals("job 1", StandInLink.text(record.new_record.values[0]));
         HarmonyServerEvent asleep = (HarmonyServerEvent) got.poll(5, TimeUnit.SECONDS);
         assertEquals(7, asleep.ID);
         // checkSleepState writes its answer into this one-element array, the out-parameter style
         // used throughout this API.
         boolean[] sleeping = new boolean[1];
         new HarmonySERVER().checkSleepState(h, sleeping);
         assertTrue(sleeping[0]);
         // One cancel stops all four watchers before the server is closed in finally.
         watching.cancel();
      }
      finally
      {
         s.close();
      }
   }

   /** An accounting event whose buffer holds the record id and its terminator reaches the callback. */
   @Test
   void accountingEventWithTerminatedRecordId() throws Exception
   {
      StandInServer s = new StandInServer();
      try
      {
         s.reply("ACCT_openSession", "i32:0 flag:1 i32:7");
         // Unlike the first test, only ACCT_getJobLogPortionEx gets a reply here, so that query is
         // what supplies "job 9".
         s.reply("ACCT_getJobLogPortionEx", "i32:0 flag:1 i32:1 flag:1 flag:1 " + StandInLink.attrs("title", "job 9"));
         HarmonyServerHandle h = StandInLink.connect(s);
         HarmonySessionHandle acct = new HarmonySessionHandle();
         assertEquals(0, new HarmonyACCT().openSession(h, acct, null));
         BlockingQueue<Object> got = new LinkedBlockingQueue<>();
         HarmonyNBTicket watching = new HarmonyNBTicket();
         assertEquals(0, new HarmonyACCT().getEvents(acct, got::add, watching));
         // One watcher, so this waits for its first registration only.
         for (int i = 0; i < 50 && s.calls("CON_register_for_event").isEmpty(); i++)
            Thread.sleep(100);
         Thread.sleep(300);

         // Record index 0 with a payload, where the first test used index 42 and no payload.
         s.event(68793, 0, 0, "9\0".getBytes());
         HarmonyAccountingEvent record = (HarmonyAccountingEvent) got.poll(5, TimeUnit.SECONDS);
         assertNotNull(record);
         assertEquals("job 9", StandInLink.text(record.new_record.values[0]));
         watching.cancel();
      }
      finally
      {
         s.close();
      }
   }
}
