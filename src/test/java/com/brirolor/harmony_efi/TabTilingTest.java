/*
 * Runs the tab and tiling wrappers against scripted replies. Tab calls after openSession take the
 * session handle it fills, not the server, and template and tab records are decoded from replies
 * laid out as the comments give. Further tests cover null count or result arrays, which must still
 * return 0 without blocking. They also cover a missing server or an unopened session, which must
 * return -12 within the time limit.
 */
package com.brirolor.harmony_efi;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.HarmonyTabJob;
import com.brirolor.harmony_core.HarmonyTabTemplate;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

/** Tab sessions, templates and tabs (TAB), tiling attributes (TILING) against the stand-in. */
class TabTilingTest extends StandInCase
{
   /**
    * Builds a template with only the name and tab count set, to be sent with addTemplate and
    * modifyTemplate.
    */
   static HarmonyTabTemplate template(String name, int tabs)
   {
      HarmonyTabTemplate t = new HarmonyTabTemplate();
      t.name = z(name);
      t.numTabs = tabs;
      return t;
   }

   @Test
   void tabsAndTiling()
   {
      HarmonyTAB tab = new HarmonyTAB();
      s.reply("TAB_openSession", "i32:0 flag:1 i32:8")
       .reply("TAB_addTemplate", "i32:0")
       .reply("TAB_modifyTemplate", "i32:0")
       // templates as the server sends them: the tab count, then the name
       .reply("TAB_getTemplates", "i32:0 flag:1 i32:2 flag:1 flag:1 i32:5 pstr:\"Five\" flag:1 i32:10 pstr:\"Ten\"")
       .reply("TAB_deleteTemplate", "i32:0")
       .reply("TAB_setTabs", "i32:0")
       // a tab job: two labels, then the template name
       .reply("TAB_getTabs", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"Intro\" flag:1 str:\"Index\" pstr:\"Five\"")
       .reply("TAB_deleteTabs", "i32:0")
       .reply("TAB_closeSession", "i32:0");
      HarmonySessionHandle h = new HarmonySessionHandle();
      // The 8 in the reply becomes h.secure_handle, which every later TAB call here relies on.
      assertEquals(0, tab.openSession(server, h, null));
      assertEquals(8, h.secure_handle);
      assertEquals(0, tab.addTemplate(h, template("Five", 5), null));
      assertTrue(sent("TAB_addTemplate", 0).contains("Five"));
      assertEquals(0, tab.modifyTemplate(h, template("Five", 6), null));
      HarmonyTabTemplate[][] list = new HarmonyTabTemplate[1][];
      int[] n = new int[1];
      // Each template comes as tab count then name, so Ten with 10 lands in list[0][1].
      assertEquals(0, tab.getTemplates(h, list, n, null));
      assertEquals(2, n[0]);
      assertEquals("Ten", str(list[0][1].name));
      assertEquals(10, list[0][1].numTabs);
      assertEquals(0, tab.deleteTemplate(h, z("Ten"), null));
      assertTrue(sent("TAB_deleteTemplate", 0).contains("Ten"));

      HarmonyTabJob job = new HarmonyTabJob();
      job.template_name = z("Five");
      job.numLabels = 1;
      job.labels = new byte[][] {z("Intro")};
      assertEquals(0, tab.setTabs(h, z("J3"), job, null));
      assertTrue(sent("TAB_setTabs", 0).contains("Intro"));
      HarmonyTabJob[] got = new HarmonyTabJob[1];
      // The scripted job has two labels though setTabs sent one, so this checks decoding, not
      // storage.
      assertEquals(0, tab.getTabs(h, z("J3"), got, null));
      assertEquals("Five", str(got[0].template_name));
      assertEquals(2, got[0].numLabels);
      assertEquals("Index", str(got[0].labels[1]));
      assertEquals(0, tab.deleteTabs(h, z("J3"), null));
      assertEquals(0, tab.closeSession(h, null));

      HarmonyTILING tiling = new HarmonyTILING();
      // tiling attributes as the server sends them: overlap, columns, rows, enabled
      s.reply("TILING_getAttributes", "i32:0 flag:1 i32:36 i32:3 i32:2 i32:1")
       .reply("TILING_setAttributes", "i32:0");
      TilingAttributes[] attr = new TilingAttributes[1];
      // The reply values 36, 3, 2 and 1 fill overlap, columns, rows and enabled in that order.
      assertEquals(0, tiling.getAttributes(server, z("J3"), attr, null));
      assertEquals(1, attr[0].enabled);
      assertEquals(2, attr[0].rows);
      assertEquals(3, attr[0].columns);
      assertEquals(36, attr[0].overlap);
      attr[0].rows = 4;
      assertEquals(0, tiling.setAttributes(server, z("J3"), attr[0], null));
      byte[] sentAttr = s.calls("TILING_setAttributes").get(0).plain;
      // Byte 11 of the logged request must hold the rows value, changed to 4 before sending.
      assertEquals(4, sentAttr[11]);
      assertTrue(sent("TILING_setAttributes", 0).contains("J3"));
   }

   /** The templates are decoded when the caller passes no count array. */
   @Test
   void templatesWithoutCountArray()
   {
      HarmonyTAB tab = new HarmonyTAB();
      s.reply("TAB_getTemplates", "i32:0 flag:1 i32:1 flag:1 flag:1 i32:5 pstr:\"Five\"");
      HarmonyTabTemplate[][] list = new HarmonyTabTemplate[1][];
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(0, tab.getTemplates(session(8), list, null, null)));
      assertEquals("Five", str(list[0][0].name));
   }

   /** The attributes are stepped over when the caller passes no array for them. */
   @Test
   void attributesWithoutArray()
   {
      HarmonyTILING tiling = new HarmonyTILING();
      s.reply("TILING_getAttributes", "i32:0 flag:1 i32:36 i32:3 i32:2 i32:1");
      // Null for the result array must still return 0 without blocking.
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(0, tiling.getAttributes(server, z("J3"), null, null)));
   }

   /** A call given no server handle, or a session never opened, returns -12 instead of waiting. */
   @Test
   void callsWithoutAServerReturn()
   {
      HarmonyTAB tab = new HarmonyTAB();
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
         assertEquals(-12, tab.openSession(null, new HarmonySessionHandle(), null));
         // A fresh HarmonySessionHandle was never opened, so getTemplates has no server behind it
         // and must return -12.
         assertEquals(-12, tab.getTemplates(new HarmonySessionHandle(), new HarmonyTabTemplate[1][], new int[1], null));
      });
   }
}
