package com.brirolor.harmony_click;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyClickInputCounterTable;
import com.brirolor.harmony_core.HarmonyClickOutputCounterTable;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

/** Click counters against the stand-in. */
class HarmonyCLICKTest
{
   static final HarmonyCLICK click = new HarmonyCLICK();
   static StandInServer s;
   static HarmonyServerHandle server;
   static HarmonySessionHandle session;

   /** One link and one CLICK session (secure handle 5) for the class: a disconnect takes seconds. */
   @BeforeAll
   static void open() throws Exception
   {
      s = new StandInServer();
      s.reply("CLICK_openSession", "i32:0 flag:1 i32:5").reply("CLICK_closeSession", "i32:0");
      server = new HarmonyServerHandle();
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), s.port(), -1, -1, server, null));
      session = new HarmonySessionHandle();
      assertEquals(0, click.openSession(server, session, null));
      assertEquals(5, session.secure_handle);
      assertSame(server, session.server_handle);
   }

   @AfterAll
   static void close() throws Exception
   {
      assertEquals(0, click.closeSession(session, null));
      assertEquals(5, intAt(s.calls("CLICK_closeSession").get(0).plain, 0));
      server.do_disconnect();
      s.close();
   }

   static int intAt(byte[] p, int i)
   {
      return ((p[i] & 0xFF) << 24) | ((p[i + 1] & 0xFF) << 16) | ((p[i + 2] & 0xFF) << 8) | (p[i + 3] & 0xFF);
   }

   static String text(byte[] b)
   {
      return new String(b, 0, EFRPCUtility.bytestrlen(b));
   }

   /**
    * An input row as it travels: counts supported, calculated by Fiery, duplex/simplex, media
    * dimension unit, media size, source, unit, power-on/lifetime, the count, the name.
    */
   static String inputRow(int dimUnit, int size, int unit, long count, String name)
   {
      return "flag:1 i32:1 i32:2 i32:-2 i32:" + dimUnit + " i32:" + size + " i32:1 i32:" + unit + " i32:2 i64:" + count + " pstr:\"" + name + "\"";
   }

   @Test
   void inputCounterTable()
   {
      s.reply("CLICK_getClickInputCounterTable", "i32:0 flag:1 i32:3 flag:1"
            + " " + inputRow(1, 3, 8, 5000000000L, "Scan letter")
            + " flag:0"
            + " " + inputRow(2, 200, 7, 12, "Scan other"));
      HarmonyClickInputCounterTable[][] table = new HarmonyClickInputCounterTable[1][];
      int[] n = new int[1];
      assertEquals(0, click.getClickInputCounterTable(session, 4, table, n, null));
      assertEquals(3, n[0]);
      HarmonyClickInputCounterTable a = table[0][0];
      assertEquals("Scan letter", text(a.counter_name));
      assertEquals(5000000000L, a.counter_value);
      assertEquals(HARMONY_CLICK_INPUT_COUNTER_UNIT.HARMONY_CLICK_INPUT_COUNTER_UNIT_SHEETS, a.unit);
      assertEquals(HARMONY_CLICK_INPUT_COUNTER_SOURCE.HARMONY_CLICK_INPUT_COUNTER_SOURCE_SCAN, a.source);
      assertEquals(HARMONY_CLICK_INPUT_COUNTER_MEDIA_SIZE.HARMONY_CLICK_INPUT_COUNTER_MEDIA_SIZE_LETTER, a.media_size);
      assertEquals(HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNIT.HARMONY_CLICK_INPUT_COUNTER_MEDIA_DIM_UNIT_INCHES, a.media_dim_unit);
      assertEquals(HARMONY_CLICK_INPUT_COUNTER_POWERON_LIFETIME.HARMONY_CLICK_INPUT_COUNTER_POWERON_LIFETIME_LIFETIME, a.poweron_lifetime);
      assertEquals(HARMONY_CLICK_INPUT_COUNTER_DUPLEX_SIMPLEX.HARMONY_CLICK_INPUT_COUNTER_DUPLEX_SIMPLEX_UNSPECIFIED, a.duplex_simplex);
      assertEquals(HARMONY_CLICK_INPUT_COUNTER_CALCULATED_BY_FIERY.HARMONY_CLICK_INPUT_COUNTER_CALCULATEDBYFIERY_FALSE, a.calculated_by_fiery);
      assertEquals(HARMONY_CLICK_INPUT_COUNTS_SUPPORTED.HARMONY_CLICK_INPUT_COUNTS_SUPPORTED_TRUE, a.counts_supported);
      assertNull(table[0][1]); // a row flagged absent
      assertEquals(HARMONY_CLICK_INPUT_COUNTER_MEDIA_SIZEEnum.HARMONY_CLICK_INPUT_COUNTER_MEDIA_SIZE_OTHER, table[0][2].media_size);
      assertEquals(HARMONY_CLICK_INPUT_COUNTER_UNIT.HARMONY_CLICK_INPUT_COUNTER_UNIT_IMPRESSIONS, table[0][2].unit);
      byte[] sent = s.calls("CLICK_getClickInputCounterTable").get(0).plain;
      assertEquals(4, intAt(sent, 2)); // after the two presence bytes: device, then secure handle
      assertEquals(5, intAt(sent, 6));
   }

   @Test
   void outputCounterTable()
   {
      // counts supported, calculated by Fiery, colour, duplex/simplex, media type, media size,
      // source, unit, power-on/lifetime, the count, the name
      s.reply("CLICK_getClickOutputCounterTable", "i32:0 flag:1 i32:1 flag:1"
            + " flag:1 i32:1 i32:1 i32:3 i32:2 i32:1 i32:51 i32:2 i32:7 i32:1 i64:42 pstr:\"Duplex colour A4\"")
       .reply("CLICK_getClickOutputCounterTable", "i32:0 flag:1 i32:100 flag:1 flag:1 i32:1");
      HarmonyClickOutputCounterTable[][] table = new HarmonyClickOutputCounterTable[1][];
      int[] n = new int[1];
      assertEquals(0, click.getClickOutputCounterTable(session, 0, table, n, null));
      assertEquals(1, table[0].length);
      HarmonyClickOutputCounterTable c = table[0][0];
      assertEquals("Duplex colour A4", text(c.counter_name));
      assertEquals(42, c.counter_value);
      assertEquals(HARMONY_CLICK_OUTPUT_COUNTER_UNIT.HARMONY_CLICK_OUTPUT_COUNTER_UNIT_IMPRESSIONS, c.unit);
      assertEquals(2, c.source);
      assertEquals(51, c.media_size);
      assertEquals(1, c.media_type);
      assertEquals(HARMONY_CLICK_OUTPUT_COUNTER_DUPLEX_SIMPLEX.HARMONY_CLICK_OUTPUT_COUNTER_DUPLEX_SIMPLEX_DUPLEX, c.duplex_simplex);
      assertEquals(3, c.color);
      assertEquals(HARMONY_CLICK_OUTPUT_COUNTER_POWERON_LIFETIME.HARMONY_CLICK_OUTPUT_COUNTER_POWERON_LIFETIME_POWERON, c.poweron_lifetime);

      // a count larger than the reply can hold is refused (-3) and leaves no table
      assertEquals(-3, click.getClickOutputCounterTable(session, 0, table, n, null));
      assertNull(table[0]);
   }

   @Test
   void aMissingServerHandleReturns12()
   {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
      {
         HarmonyCLICK fresh = new HarmonyCLICK(); // no fingerprint looked up yet
         HarmonySessionHandle unopened = new HarmonySessionHandle();
         assertEquals(-12, fresh.openSession(null, unopened, null));
         assertEquals(-12, fresh.getClickInputCounterTable(unopened, 0, new HarmonyClickInputCounterTable[1][], new int[1], null));
         assertEquals(-12, fresh.getClickOutputCounterTable(unopened, 0, new HarmonyClickOutputCounterTable[1][], new int[1], null));
         assertEquals(-12, fresh.closeSession(unopened, null));
      });
   }
}
