/*
 * Exercises every nesting call against scripted replies. A nest is created and its id is reused by
 * each later call; jobs and criteria are sent, and settings read back are checked field by field.
 * Several replies carry fields in a different order from the Java parameters, so the assertions
 * pin down which wire value lands in which field. The second test checks that leaving out the
 * count holder for criteria ends the call with -3 within the time limit instead of blocking.
 */
package com.brirolor.harmony_efi;

import com.brirolor.StandInCase;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

/** Nesting against the stand-in. */
class HarmonyNESTINGTest extends StandInCase
{
   /** A HARMONY_NESTED_JOB_INFO as the server sends it: rotation, y, x, copies, job id. */
   static final String JOB_J7 = "i16:90 i32:20 i32:10 i16:2 pstr:\"J7\"";

   /**
    * Builds a minimal job to send or to be filled in place: only the id and a copy count of 1 are
    * set, and the positions stay at zero.
    */
   static HARMONY_NESTED_JOB_INFO job(String id)
   {
      HARMONY_NESTED_JOB_INFO j = new HARMONY_NESTED_JOB_INFO();
      j.job_id = z(id);
      j.copies = 1;
      return j;
   }

   @Test
   void nesting()
   {
      HarmonyNESTING n = new HarmonyNESTING();
      s.reply("NESTING_create_nest", "i32:0 pstr:\"N1\"")
       .reply("NESTING_add_job_to_nest", "i32:0")
       .reply("NESTING_delete_job_from_nest", "i32:0")
       .reply("NESTING_set_nest_criteria", "i32:0")
       .reply("NESTING_get_nest_criteria", "i32:0 flag:1 i16:1 flag:1 pstr:\"plain\" pstr:\"media\"")
       .reply("NESTING_set_nest_parameters", "i32:0")
       .reply("NESTING_get_nest_parameters", "i32:0 flag:1 i16:1 i32:5 i32:1400 i32:900")
       .reply("NESTING_set_nest_type", "i32:0")
       .reply("NESTING_get_nest_type", "i32:0 flag:1 i16:2")
       .reply("NESTING_set_nest_arrangement", "i32:0")
       .reply("NESTING_get_nest_arrangement", "i32:0 flag:1 i16:1 flag:1 " + JOB_J7)
       .reply("NESTING_start_nest", "i32:0")
       .reply("NESTING_is_nest_running", "i32:0 flag:1 i16:1")
       .reply("NESTING_stop_nest", "i32:0")
       .reply("NESTING_print_nest", "i32:0")
       .reply("NESTING_get_nest_image_length_width", "i32:0 flag:1 i32:800 flag:1 i32:1200")
       .reply("NESTING_get_nest_jobinfomation", "i32:0 flag:1 i32:1 flag:1 flag:1 " + JOB_J7 + " flag:1 i16:3")
       .reply("NESTING_delete_nest", "i32:0");

      // id is a one-slot holder. The server-assigned id N1 put in id[0] is passed to every later
      // call and is finally looked for in the delete request.
      byte[][] id = new byte[1][];
      assertEquals(0, n.create_nest(server, id, (short) HarmonyNESTING.AUTO, z("Nest"), z("ann"), null));
      assertEquals("N1", str(id[0]));
      assertEquals(0, n.add_job_to_nest(server, id[0], job("J7"), null));
      assertTrue(sent("NESTING_add_job_to_nest", 0).contains("J7"));
      assertEquals(0, n.delete_job_from_nest(server, id[0], job("J8"), null));
      assertTrue(sent("NESTING_delete_job_from_nest", 0).contains("J8"));

      HARMONY_NEST_CRITERIA_STRUCT c = new HARMONY_NEST_CRITERIA_STRUCT();
      c.attribute = z("media");
      c.value = z("plain");
      assertEquals(0, n.set_nest_criteria(server, id[0], new HARMONY_NEST_CRITERIA_STRUCT[] {c}, (short) 1, null));
      assertTrue(sent("NESTING_set_nest_criteria", 0).contains("media"));
      HARMONY_NEST_CRITERIA_STRUCT[][] cs = new HARMONY_NEST_CRITERIA_STRUCT[1][];
      short[] count = new short[1];
      // On the wire the value comes before the attribute (plain, then media), yet they land in
      // value and attribute respectively.
      assertEquals(0, n.get_nest_criteria(server, id[0], cs, count, null));
      assertEquals(1, count[0]);
      assertEquals("media", str(cs[0][0].attribute));
      assertEquals("plain", str(cs[0][0].value));

      HARMONY_NEST_PROPERTY_STRUCT p = new HARMONY_NEST_PROPERTY_STRUCT();
      p.media_width = 900;
      assertEquals(0, n.set_nest_parameters(server, id[0], p, null));
      HARMONY_NEST_PROPERTY_STRUCT got = new HARMONY_NEST_PROPERTY_STRUCT();
      // After the flag, the reply carries allow_rotation 1, spacing 5, length 1400 and width 900.
      // The width equals what was set only because the script supplies it.
      assertEquals(0, n.get_nest_parameters(server, id[0], got, null));
      assertEquals(900, got.media_width);
      assertEquals(1400, got.media_length);
      assertEquals(5, got.spacing);
      assertEquals(1, got.allow_rotation);

      assertEquals(0, n.set_nest_type(server, id[0], (short) HarmonyNESTING.MANUAL, null));
      short[] type = new short[1];
      assertEquals(0, n.get_nest_type(server, id[0], type, null));
      // The reply answers 2 whatever set_nest_type sent, so this assertion holds only while MANUAL
      // is 2.
      assertEquals(HarmonyNESTING.MANUAL, type[0]);

      assertEquals(0, n.set_nest_arrangement(server, id[0], new HARMONY_NESTED_JOB_INFO[] {job("J7")}, (short) 1, null));
      assertTrue(sent("NESTING_set_nest_arrangement", 0).contains("J7"));
      HARMONY_NESTED_JOB_INFO[][] jobs = new HARMONY_NESTED_JOB_INFO[1][];
      short[] numJobs = new short[1];
      // The values 90, 20 and 10 from JOB_J7 land in rotation, y_position and x_position.
      assertEquals(0, n.get_nest_arrangement(server, id[0], jobs, numJobs, null));
      assertEquals(1, numJobs[0]);
      assertEquals("J7", str(jobs[0][0].job_id));
      assertEquals(10, jobs[0][0].x_position);
      assertEquals(20, jobs[0][0].y_position);
      assertEquals(90, jobs[0][0].rotation);

      assertEquals(0, n.start_nest(server, id[0], null));
      short[] running = new short[1];
      assertEquals(0, n.is_nest_running(server, id[0], running, null));
      assertEquals(1, running[0]);
      assertEquals(0, n.stop_nest(server, id[0], null));
      assertEquals(0, n.print_nest(server, id[0], null));

      int[] length = new int[1], width = new int[1];
      // The arguments are length then width, but the reply carries width 800 before length 1200.
      assertEquals(0, n.get_nest_image_length_width(server, length, width, p, new HARMONY_NESTED_JOB_INFO[] {job("J7")}, 1, (short) 1, (short) 0, null));
      assertEquals(800, width[0]);
      assertEquals(1200, length[0]);

      HARMONY_NESTED_JOB_INFO[] info = {job("J7")};
      int[] dim = {1};
      short[] pages = new short[1];
      // info is filled in place: the one job built with copies 1 is overwritten from JOB_J7
      // (copies 2, x 10), and the page count 3 that follows the job goes to pages.
      assertEquals(0, n.get_nest_jobinfomation(server, pages, info, dim, null));
      assertEquals(3, pages[0]);
      assertEquals(2, info[0].copies);
      assertEquals(10, info[0].x_position);

      assertEquals(0, n.delete_nest(server, id[0], null));
      assertTrue(sent("NESTING_delete_nest", 0).contains("N1"));
   }

   /** Criteria asked for without a count holder end the call instead of leaving it waiting. */
   @Test
   void criteriaWithoutCountHolder()
   {
      HarmonyNESTING n = new HarmonyNESTING();
      s.reply("NESTING_get_nest_criteria", "i32:0 flag:1 i16:1 flag:1 pstr:\"plain\" pstr:\"media\"");
      HARMONY_NEST_CRITERIA_STRUCT[][] cs = new HARMONY_NEST_CRITERIA_STRUCT[1][];
      // The call must give -3 when no count array is passed; the preemptive 20-second limit turns
      // a hang into a failure.
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(-3, n.get_nest_criteria(server, z("N1"), cs, null, null)));
   }
}
