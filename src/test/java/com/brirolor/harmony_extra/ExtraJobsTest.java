/*
 * Drives HarmonyLCD and HarmonyTREE against a fresh scripted server for each test. connect opens a
 * trpc link h to the server on loopback, and close disconnects h and then stops the server. Each
 * test queues a reply by command name, calls the client method, and checks decoded out-parameters,
 * the request bytes the server recorded, or the status for a reply that does not fit. -3 marks a
 * malformed or oversized reply, and -100 a handle marked backwards.
 */
package com.brirolor.harmony_extra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyTreeNode;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

/** The LCD panel and the tree, against the stand-in. */
class ExtraJobsTest
{
   StandInServer s;
   HarmonyServerHandle h;

   @BeforeEach
   void connect() throws Exception
   {
      s = new StandInServer();
      h = new HarmonyServerHandle();
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), s.port(), -1, -1, h, null));
   }

   @AfterEach
   void close() throws Exception
   {
      new HarmonyINIT().disconnectFromServer(h, null);
      s.close();
   }

   /**
    * Decodes only up to the length bytestrlen reports, so the zero terminator and anything after
    * it are dropped.
    */
   static String text(byte[] b)
   {
      return new String(b, 0, EFRPCUtility.bytestrlen(b));
   }

   @Test
   void lcdDimensionsDataAndTree()
   {
      HarmonyLCD lcd = new HarmonyLCD();
      // the reply gives Columns before Rows, as the request flags do
      s.reply("LCD_getDimensions", "i32:0 flag:1 i32:40 flag:1 i32:4");
      int[] rows = {0}, columns = {0};
      assertEquals(0, lcd.getDimensions(h, rows, columns, null));
      assertEquals(4, rows[0]);
      assertEquals(40, columns[0]);

      s.reply("LCD_getData", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"READY\" flag:1 str:\"Idle 42\"");
      // lines has room for 4 and count[0] tells the call so. The reply's count of 2 fills lines[0]
      // and lines[1], rewrites count[0] to 2 and leaves lines[2] null.
      byte[][] lines = new byte[4][];
      int[] count = {4};
      assertEquals(0, lcd.getData(h, lines, count, null));
      assertEquals(2, count[0]);
      assertEquals("READY", text(lines[0]));
      assertEquals("Idle 42", text(lines[1]));
      assertNull(lines[2]);
      // the request carries the caller's count after its presence flag
      assertArrayEquals(new byte[] {0, 0, 0, 4}, Arrays.copyOfRange(s.calls("LCD_getData").get(0).plain, 1, 5));

      // root "jobs" with one child "held"; a node is num_children, children, attributes, name
      s.reply("TREE_getTree", "i32:0 flag:1 i32:1 flag:1 flag:1 i32:0 flag:0 flag:0 flag:1 str:\"held\" flag:0 flag:1 str:\"jobs\"");
      // The child's zero count decodes to a null children array, and the absent attribute flags
      // leave attributes null on both nodes.
      HarmonyTreeNode[] root = new HarmonyTreeNode[1];
      assertEquals(0, new HarmonyTREE().getTree(h, "/jobs".getBytes(), root, true, null));
      assertEquals("jobs", text(root[0].name));
      assertEquals(1, root[0].num_children);
      assertEquals("held", text(root[0].children[0].name));
      assertNull(root[0].children[0].children);
      assertNull(root[0].attributes);
      // The requested path goes out with its zero terminator.
      assertTrue(s.calls("TREE_getTree").get(0).text().contains("/jobs\0"));
   }

   @Test
   void lcdDataCountBeyondTheCallersArrayIsRefused()
   {
      HarmonyLCD lcd = new HarmonyLCD();
      s.reply("LCD_getData", "i32:0 flag:1 i32:3 flag:1 flag:1 str:\"a\" flag:1 str:\"b\" flag:1 str:\"c\"");
      // The reply claims 3 lines for an array of 2, so the call returns -3 without writing any
      // line and lines[0] stays null.
      byte[][] lines = new byte[2][];
      assertEquals(-3, lcd.getData(h, lines, new int[] {2}, null));
      assertNull(lines[0]);
   }

   @Test
   void treeReplyLongerThanItsNodeGivesMinus3()
   {
      // A complete childless node followed by an extra i8 makes the reply longer than its node,
      // which gives -3.
      s.reply("TREE_getTree", "i32:0 flag:1 i32:0 flag:0 flag:0 flag:1 str:\"x\" i8:0");
      assertEquals(-3, new HarmonyTREE().getTree(h, null, new HarmonyTreeNode[1], false, null));
   }

   @Test
   void anOldServerGetsTheBridgesMinus100()
   {
      // old is never connected; with backwards set both calls return -100 without contacting any
      // server.
      HarmonyServerHandle old = new HarmonyServerHandle();
      old.backwards = true;
      assertEquals(-100, new HarmonyLCD().getDimensions(old, new int[1], new int[1], null));
      assertEquals(-100, new HarmonyTREE().getTree(old, null, new HarmonyTreeNode[1], false, null));
   }
}
