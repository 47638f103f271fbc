/*
 * Checks that job events pushed during a watch reach a callback with the right type, id and
 * attributes, and that cancelling the ticket deregisters. The callback appends to seen while the
 * test thread polls seenCount, so every access to seen holds its lock. queueEvents waits for the
 * initial-list request, then pushes list-done, added, changed and deleted events, and each test
 * waits for three callbacks, printing describe on timeout.
 */
package com.brirolor.harmony10;

import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyJobCallback;
import com.brirolor.harmony_core.HarmonyJobEvent;
import com.brirolor.harmony_core.HarmonyNBTicket;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job events through the event dispatcher. */
class HarmonyJOBMEventsTest extends JobmStandInBase
{
   final List<HarmonyJobEvent> seen = new ArrayList<>();
   /**
    * seen is locked here as well as in seenCount and describe, because the callback and the
    * polling test thread can touch it at the same time.
    */
   final HarmonyJobCallback callback = e -> { synchronized (seen) { seen.add(e); } };

   static void await(BooleanSupplier done, java.util.function.Supplier<String> what) throws InterruptedException
   {
      // Polls at most 200 times with 50 ms sleeps, about 10 s in all, then checks once more so
      // that a late success still passes.
      for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
         Thread.sleep(50);
      assertTrue(done.getAsBoolean(), what);
   }

   static void await(BooleanSupplier done) throws InterruptedException
   {
      await(done, () -> "timed out");
   }

   String describe()
   {
      StringBuilder b = new StringBuilder("events:");
      synchronized (seen) { for (HarmonyJobEvent e : seen) b.append(' ').append(e.event_type).append('/').append(str(e.JobID)); }
      return b + " calls: " + s.calls();
   }

   int seenCount()
   {
      synchronized (seen) { return seen.size(); }
   }

   /**
    * Once the watcher has asked for the initial list: the list is done (68502 with param2 1), then
    * a job is added, changed and deleted.
    */
   void queueEvents(int changedId, String changedBody) throws InterruptedException
   {
      await(() -> s.calls("JOBM_getInitialJobEvents").size() > 0);
      s.event(68502, 0, 1, null);
      s.event(68501, 0, 0, "21\0title\0Memo\0U\0T\0P\0user\0ann\0L\0T\0N\0".getBytes());
      // changedId gives the event code for the change: 68503 in the plain watch, 68511 in the
      // filtered one.
      s.event(changedId, 0, 0, changedBody.getBytes());
      s.event(68502, 0, 0, "21\0".getBytes());
   }

   void endsOnCancel(HarmonyNBTicket ticket) throws InterruptedException
   {
      // Deregistration must not happen before cancel, and must follow it.
      assertEquals(0, s.calls("CON_deregister_for_event").size());
      ticket.cancel();
      await(() -> s.calls("CON_deregister_for_event").size() > 0);
   }

   @Test
   void deliversJobEvents() throws Exception
   {
      s.reply("JOBM_getInitialJobEvents", "i32:0");
      HarmonyNBTicket ticket = new HarmonyNBTicket();
      assertEquals(0, jobm.getEvents(session, true, callback, ticket));
      // "\0003" is the octal escape \000 followed by 3, so copies gets the value "3".
      queueEvents(68503, "21\0copies\0003\0000\0");
      // Exactly three callbacks are expected, and seen.get(0) must be the added job, so the
      // list-done event cannot produce a callback ahead of it.
      await(() -> seenCount() == 3, this::describe);

      HarmonyJobEvent added = seen.get(0), changed = seen.get(1), deleted = seen.get(2);
      assertEquals(1, added.event_type);
      assertEquals("21", str(added.JobID));
      // The added body yields two attributes, title and user.
      assertEquals(2, added.attributes.num_attributes);
      assertEquals("Memo", value(added.attributes, "title"));
      assertEquals("ann", value(added.attributes, "user"));
      assertEquals(3, changed.event_type);
      assertEquals("3", value(changed.attributes, "copies"));
      assertEquals(0, deleted.event_type);
      assertEquals("21", str(deleted.JobID));
      // A delete carries only the id, so attributes stay null.
      assertNull(deleted.attributes);
      endsOnCancel(ticket);
   }

   @Test
   void deliversFilteredEvents() throws Exception
   {
      // The filtered watch also queries the API version and registers the key mask, so both
      // replies are scripted.
      s.reply("JOBM_query_api_version", "flag:1 i32:28 flag:1 i32:3");
      s.reply("JOBM_registerMask", "i32:0");
      s.reply("JOBM_getInitialJobEvents", "i32:0");
      HarmonyAttributes mask = new HarmonyAttributes();
      mask.num_attributes = 1;
      mask.keys = new byte[][] {z("title")};
      HarmonyNBTicket ticket = new HarmonyNBTicket();
      assertEquals(0, jobm.getFilteredEvents(session, true, true, mask, callback, ticket));
      queueEvents(68511, "21\0title\0Memo 2\0U\0T\0N\0");
      await(() -> seenCount() == 3, this::describe);

      assertTrue(sent("JOBM_registerMask", 0).contains("title\0"));
      HarmonyJobEvent changed = seen.get(1);
      // Event code 68511 arrives as type 6.
      assertEquals(6, changed.event_type);
      assertEquals("Memo 2", value(changed.attributes, "title"));
      assertEquals(0, seen.get(2).event_type);
      endsOnCancel(ticket);
   }

   /**
    * Linear search by key; returns null when the key is absent.
    */
   static String value(HarmonyAttributes a, String key)
   {
      for (int i = 0; i < a.num_attributes; i++)
         if (str(a.keys[i]).equals(key))
            return str(a.values[i]);
      return null;
   }
}
