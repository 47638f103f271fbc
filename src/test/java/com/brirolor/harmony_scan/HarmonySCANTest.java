/*
 * Exercises HarmonySCAN against a local StandInServer: most tests script the reply to a named call
 * with s.reply, make the client call, then check the returned code, the output arrays the client
 * fills and, through s.calls, the text it sent. open connects over trpc and opens a scan session
 * before each test, and close disconnects and stops the server afterwards, so every test starts
 * from a new server and session. Results come back in one-element arrays, and strings arrive
 * zero-terminated and are cut with str. The last tests cover event subscriptions, error codes for
 * failed or short replies, sessions whose server handle is marked backwards, and a session that
 * was never opened.
 */
package com.brirolor.harmony_scan;

import static org.junit.jupiter.api.Assertions.*;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyScanAlert;
import com.brirolor.harmony_core.HarmonyScanEvent;
import com.brirolor.harmony_core.HarmonyScanEventEx;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import standin.StandInServer;

/** HarmonySCAN against the stand-in: mailboxes, scanning and scan events, saved and server attributes, mailbox objects. */
@Timeout(60)
class HarmonySCANTest
{
   /**
    * Mailbox name and password passed to every mailbox call; assertSentMailbox finds them in the
    * sent text as "inbox\0" and "secret\0", so these exact bytes matter.
    */
   static final byte[] MB = "inbox".getBytes(), PW = "secret".getBytes();
   StandInServer s;
   /**
    * h is filled by connectToNonStandardServer in open, and sess by openSession; scan is stateless
    * between calls here.
    */
   HarmonyServerHandle h = new HarmonyServerHandle();
   HarmonySessionHandle sess = new HarmonySessionHandle();
   HarmonySCAN scan = new HarmonySCAN();

   /** a string the client decoded, without its terminator */
   static String str(byte[] b)
   {
      // Counts bytes up to the first zero or the array's end: a 16-byte buffer holding 'o','n',0,…
      // gives "on", and an array with no zero is taken whole.
      int n = 0;
      while (n < b.length && b[n] != 0)
         n++;
      return new String(b, 0, n);
   }

   /** a new object name: a fixed 512-byte field on the wire */
   static byte[] name512(String name)
   {
      // Array elements start at zero, so the bytes after the copied name terminate it; a name
      // longer than 512 bytes makes arraycopy throw IndexOutOfBoundsException.
      byte[] b = new byte[512];
      System.arraycopy(name.getBytes(), 0, b, 0, name.length());
      return b;
   }

   /** Each named call sent the mailbox and its password, the password first (inputs go last to first). */
   void assertSentMailbox(String... commands)
   {
      for (String c : commands)
      {
         // Only the first recorded call of each command is checked; s.calls(c) must hold at least
         // one, or get(0) throws.
         String t = s.calls(c).get(0).text();
         // A missing password gives indexOf -1 and fails the first test; the command name is the
         // failure message, so a failure points at the call.
         assertTrue(t.indexOf("secret\0") >= 0 && t.indexOf("secret\0") < t.indexOf("inbox\0"), c);
      }
   }

   @BeforeEach
   void open() throws Exception
   {
      s = new StandInServer();
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), s.port(), -1, -1, h, null));
      // Reply script: i32:0 is the status, flag:1 marks the output as present and i32:7 is its
      // value, which openSession stores in sess.secure_handle.
      s.reply("SCAN_openSession", "i32:0 flag:1 i32:7");
      assertEquals(0, scan.openSession(h, sess, null));
      assertEquals(7, sess.secure_handle);
   }

   @AfterEach
   void close() throws Exception
   {
      // Disconnects the client before the server closes.
      new HarmonyINIT().disconnectFromServer(h, null);
      s.close();
   }

   @Test
   void mailboxesAndTheirJobs()
   {
      s.reply("SCAN_createMailbox", "i32:0");
      assertEquals(0, scan.createMailbox(sess, MB, PW, null));

      // Count 2 after its flag, then one flag before both names; the client builds list[0] with n
      // = 2 and mailbox[1] = "scans".
      s.reply("SCAN_getMailboxList", "i32:0 flag:1 i32:2 flag:1 pstr:\"inbox\" pstr:\"scans\"");
      ScanMailboxList_t[] list = new ScanMailboxList_t[1];
      assertEquals(0, scan.getMailboxList(sess, list, null));
      assertEquals(2, list[0].n);
      assertEquals("scans", str(list[0].mailbox[1]));

      // Replies scripted for the same call are used in turn: the first verify gets 0, the second
      // -31, and the client returns each status unchanged.
      s.reply("SCAN_verifyMailboxPassword", "i32:0").reply("SCAN_verifyMailboxPassword", "i32:-31");
      assertEquals(0, scan.verifyMailboxPassword(sess, MB, PW, null));
      assertEquals(-31, scan.verifyMailboxPassword(sess, MB, "wrong".getBytes(), null));
      s.reply("SCAN_changeMailboxPassword", "i32:-31").reply("SCAN_changeMailboxPassword", "i32:0");
      assertEquals(-31, scan.changeMailboxPassword(sess, MB, "wrong".getBytes(), "new".getBytes(), null));
      assertEquals(0, scan.changeMailboxPassword(sess, MB, PW, "new".getBytes(), null));

      s.reply("SCAN_getNumJobsInMailbox", "i32:0 flag:1 i32:2");
      int[] count = new int[1];
      assertEquals(0, scan.getNumJobsInMailbox(sess, MB, PW, count, null));
      assertEquals(2, count[0]);

      s.reply("SCAN_getJobListInMailbox", "i32:0 flag:1 i32:2 flag:1 i32:11 i32:12");
      ScanJobList[] jobs = new ScanJobList[1];
      assertEquals(0, scan.getJobListInMailbox(sess, MB, PW, jobs, null));
      assertArrayEquals(new int[] {11, 12}, jobs[0].jobs);

      s.reply("SCAN_isJobInMailbox", "i32:0 flag:1 bool:1");
      boolean[] found = new boolean[1];
      assertEquals(0, scan.isJobInMailbox(sess, MB, PW, 12, found, null));
      assertTrue(found[0]);

      // Layout: data length 4, the bytes, attribute count 1, then the value "tiff" before the key
      // "format"; the client overwrites page.value[0] in the caller's object.
      s.reply("SCAN_getDataInMailbox", "i32:0 flag:1 i32:4 flag:1 xbytes:\"PDF!\" flag:1 i32:1 flag:1 pstr:\"tiff\" flag:1 pstr:\"format\"");
      ScanAttributes page = new ScanAttributes();
      page.n = 1;
      page.key = new byte[][] {"format".getBytes()};
      page.value = new byte[][] {"".getBytes()};
      byte[] data = new byte[16];
      // len goes in as the buffer capacity, 16, and comes back as the byte count the server sent,
      // 4.
      int[] len = {16};
      assertEquals(0, scan.getDataInMailbox(sess, MB, PW, 12, page, 0, data, len, null));
      assertEquals(4, len[0]);
      assertEquals("PDF!", new String(data, 0, 4));
      assertEquals("tiff", str(page.value[0]));

      // Same attribute layout as above, value before key: count 1, "300", then "dpi"; info[0] gets
      // a new ScanAttributes.
      s.reply("SCAN_getScanPageInfoInMailbox", "i32:0 flag:1 i32:1 flag:1 pstr:\"300\" flag:1 pstr:\"dpi\"");
      ScanAttributes[] info = new ScanAttributes[1];
      assertEquals(0, scan.getScanPageInfoInMailbox(sess, MB, PW, 12, 1, info, null));
      assertEquals("dpi", str(info[0].key[0]));
      assertEquals("300", str(info[0].value[0]));
      s.reply("SCAN_getScanThumbInfoInMailbox", "i32:0 flag:1 i32:1 flag:1 pstr:\"64\" flag:1 pstr:\"width\"");
      assertEquals(0, scan.getScanThumbInfoInMailbox(sess, MB, PW, 12, 1, info, null));
      assertEquals("width", str(info[0].key[0]));

      s.reply("SCAN_deleteJobInMailbox", "i32:0");
      assertEquals(0, scan.deleteJobInMailbox(sess, MB, PW, 12, null));
      s.reply("SCAN_deleteAllJobsInMailbox", "i32:0");
      assertEquals(0, scan.deleteAllJobsInMailbox(sess, MB, PW, null));
      s.reply("SCAN_deleteMailbox", "i32:0");
      assertEquals(0, scan.deleteMailbox(sess, MB, PW, null));
      // Only calls that take one password are checked here; changeMailboxPassword sends two and is
      // checked separately below.
      assertSentMailbox("SCAN_createMailbox", "SCAN_verifyMailboxPassword", "SCAN_getNumJobsInMailbox", "SCAN_getJobListInMailbox",
            "SCAN_isJobInMailbox", "SCAN_getDataInMailbox", "SCAN_getScanPageInfoInMailbox", "SCAN_getScanThumbInfoInMailbox",
            "SCAN_deleteJobInMailbox", "SCAN_deleteAllJobsInMailbox", "SCAN_deleteMailbox");
      // Second call, the successful one: the new password, the old one and the mailbox must appear
      // in that order, and (?s) lets . match across the newlines the text may hold.
      assertTrue(s.calls("SCAN_changeMailboxPassword").get(1).text().matches("(?s).*new\0.*secret\0.*inbox\0.*"));
   }

   @Test
   void scanningAndScanEvents() throws Exception
   {
      s.reply("SCAN_initiateScan", "i32:0 flag:1 i32:42");
      ScanAttributes attrs = new ScanAttributes();
      attrs.n = 1;
      attrs.key = new byte[][] {"dpi".getBytes()};
      attrs.value = new byte[][] {"600".getBytes()};
      int[] job = new int[1];
      assertEquals(0, scan.initiateScan(sess, attrs, job, null));
      assertEquals(42, job[0]);
      // The attribute value "600" must appear in the request text.
      assertTrue(s.calls("SCAN_initiateScan").get(0).text().contains("600"));
      s.reply("SCAN_suspend", "i32:0").reply("SCAN_resume", "i32:0").reply("SCAN_cancelScan", "i32:0").reply("SCAN_finish", "i32:0");
      assertEquals(0, scan.suspend(sess, null));
      assertEquals(0, scan.resume(sess, null));
      assertEquals(0, scan.cancelScan(sess, 42, 1, null));
      assertEquals(0, scan.finish(sess, 42, null));

      s.reply("SCAN_getNumJobs", "i32:0 flag:1 i32:1");
      int[] n = new int[1];
      assertEquals(0, scan.getNumJobs(sess, n, null));
      assertEquals(1, n[0]);
      s.reply("SCAN_getJobList", "i32:0 flag:1 i32:1 flag:1 i32:42");
      ScanJobList[] jobs = new ScanJobList[1];
      assertEquals(0, scan.getJobList(sess, jobs, null));
      assertArrayEquals(new int[] {42}, jobs[0].jobs);
      s.reply("SCAN_getNumPagesInJob", "i32:0 flag:1 i32:3");
      assertEquals(0, scan.getNumPagesInJob(sess, 42, n, null));
      assertEquals(3, n[0]);

      // getData reply: length 3, then the bytes; len comes back as 3.
      s.reply("SCAN_getData", "i32:0 flag:1 i32:3 flag:1 xbytes:\"abc\"");
      byte[] data = new byte[8];
      int[] len = {8};
      assertEquals(0, scan.getData(sess, 42, attrs, 0, data, len, null));
      assertEquals("abc", new String(data, 0, len[0]));
      // getDataEx adds an attribute set after the data, so attrs.value[0] changes from "600" to
      // "300".
      s.reply("SCAN_getDataEx", "i32:0 flag:1 i32:2 flag:1 xbytes:\"de\" flag:1 i32:1 flag:1 pstr:\"300\" flag:1 pstr:\"dpi\"");
      // Restores the capacity, since the previous call left len[0] at 3.
      len[0] = 8;
      assertEquals(0, scan.getDataEx(sess, 42, attrs, 0, data, len, null));
      assertEquals("de", new String(data, 0, len[0]));
      assertEquals("300", str(attrs.value[0]));

      ScanAttributes[] info = new ScanAttributes[1];
      s.reply("SCAN_getScanPageInfo", "i32:0 flag:1 i32:1 flag:1 pstr:\"A4\" flag:1 pstr:\"size\"");
      assertEquals(0, scan.getScanPageInfo(sess, 42, 1, info, null));
      assertEquals("A4", str(info[0].value[0]));
      s.reply("SCAN_getScanThumbInfo", "i32:0 flag:1 i32:1 flag:1 pstr:\"96\" flag:1 pstr:\"height\"");
      assertEquals(0, scan.getScanThumbInfo(sess, 42, 1, info, null));
      assertEquals("height", str(info[0].key[0]));
      s.reply("SCAN_deleteJob", "i32:0").reply("SCAN_deleteAllJobs", "i32:0");
      assertEquals(0, scan.deleteJob(sess, 42, null));
      assertEquals(0, scan.deleteAllJobs(sess, null));

      // Each queue holds four items; add throws IllegalStateException when full, so each
      // subscription may deliver at most four before polling.
      BlockingQueue<HarmonyScanEvent> events = new ArrayBlockingQueue<>(4);
      BlockingQueue<HarmonyScanEventEx> eventsEx = new ArrayBlockingQueue<>(4);
      BlockingQueue<HarmonyScanAlert> alerts = new ArrayBlockingQueue<>(4);
      // each event is sent once only its own watcher has an interest in it, so none is missed
      HarmonyNBTicket t1 = new HarmonyNBTicket(), t2 = new HarmonyNBTicket(), t3 = new HarmonyNBTicket();
      // Subscribes to alerts with t3, then the server pushes one; poll waits at most 10 s and
      // returns null on timeout, which fails the test at a.ID.
      assertEquals(0, scan.getAlertEvents(h, alerts::add, t3));
      s.event(68855, 0, 0, "Paper jam".getBytes());          // an alert
      HarmonyScanAlert a = alerts.poll(10, TimeUnit.SECONDS);
      assertEquals(1, a.ID);
      assertEquals("Paper jam", new String(a.message, 0, a.message_len));
      // Subscribed only after the alert was taken, so this queue can only receive the job event
      // sent next.
      assertEquals(0, scan.getEvents(h, events::add, t1));
      s.event(68797, 42, 0, null);                          // a scan event of job 42
      HarmonyScanEvent e = events.poll(10, TimeUnit.SECONDS);
      assertEquals(0, e.ID);
      assertEquals(42, e.scan_job_index);
      assertEquals(0, scan.getEventsEx(h, eventsEx::add, t2));
      // The payload "dpi=300\0" is split by the client into attribute key and value; values[0]
      // becomes "300".
      s.event(68806, 42, 0, "dpi=300\0".getBytes());        // the scan's attributes
      HarmonyScanEventEx x = eventsEx.poll(10, TimeUnit.SECONDS);
      assertEquals(7, x.ID);
      assertEquals("300", new String(x.attrs.values[0]));
      // The three tickets are cancelled at the end of the test, before close disconnects.
      t1.cancel();
      t2.cancel();
      t3.cancel();
   }

   @Test
   void savedAndServerAttributesAndMailboxObjects()
   {
      ScanAttributes base = new ScanAttributes();
      base.n = 1;
      base.key = new byte[][] {"dpi".getBytes()};
      base.value = new byte[][] {"300".getBytes()};
      // Shared attribute suffix: count 1, value "600", key "dpi"; each reply appends it after its
      // status.
      String attrs = " flag:1 i32:1 flag:1 pstr:\"600\" flag:1 pstr:\"dpi\"";
      ScanAttributes[] got = new ScanAttributes[1];
      byte[] profile = new byte[16];
      // The profile name follows the attributes and is copied into the 16-byte profile buffer with
      // a terminating zero.
      s.reply("SCAN_getSavedAttributes", "i32:0" + attrs + " pstr:\"Office\"");
      assertEquals(0, scan.getSavedAttributes(sess, MB, PW, "a1".getBytes(), profile, got, null));
      assertEquals("600", str(got[0].value[0]));
      assertEquals("Office", str(profile));
      s.reply("SCAN_setSavedAttributes", "i32:0").reply("SCAN_deleteSavedAttributes", "i32:0");
      assertEquals(0, scan.setSavedAttributes(sess, MB, PW, "a1".getBytes(), "Office".getBytes(), base, null));
      assertTrue(s.calls("SCAN_setSavedAttributes").get(0).text().contains("Office"));
      assertEquals(0, scan.deleteSavedAttributes(sess, MB, PW, "a1".getBytes(), null));
      s.reply("SCAN_mergeSavedAttributes", "i32:0" + attrs);
      // Merges base with one alias, count 1; got[0] is replaced by the server's merged set.
      assertEquals(0, scan.mergeSavedAttributes(sess, MB, PW, base, new byte[][] {"a1".getBytes()}, 1, got, null));
      assertEquals("dpi", str(got[0].key[0]));
      // Count 2, then the two display names, then the two alias names, each group after its own
      // flag.
      String list = "i32:0 flag:1 i32:2 flag:1 pstr:\"Office\" pstr:\"Home\" flag:1 pstr:\"a1\" pstr:\"a2\"";
      ScanSavedAttributesList[] names = new ScanSavedAttributesList[1];
      s.reply("SCAN_getSavedAttributesList", list);
      assertEquals(0, scan.getSavedAttributesList(sess, MB, PW, names, null));
      assertEquals("Home", str(names[0].displayname[1]));
      assertEquals("a2", str(names[0].aliasname[1]));

      // The client stores a new array in display[0] rather than filling one.
      byte[][] display = new byte[1][];
      s.reply("SCAN_getSavedAttributesEx", "i32:0" + attrs + " pstr:\"Office\"");
      assertEquals(0, scan.getSavedAttributesEx(sess, MB, PW, 1, "a1".getBytes(), display, got, null));
      assertEquals("Office", str(display[0]));
      s.reply("SCAN_setSavedAttributesEx", "i32:0").reply("SCAN_deleteSavedAttributesEx", "i32:0");
      assertEquals(0, scan.setSavedAttributesEx(sess, MB, PW, 1, "a1".getBytes(), "Office".getBytes(), base, null));
      assertEquals(0, scan.deleteSavedAttributesEx(sess, MB, PW, 1, "a1".getBytes(), null));
      s.reply("SCAN_mergeSavedAttributesEx", "i32:0" + attrs);
      assertEquals(0, scan.mergeSavedAttributesEx(sess, MB, PW, 1, base, new byte[][] {"a1".getBytes()}, 1, got, null));
      assertEquals("600", str(got[0].value[0]));
      s.reply("SCAN_getSavedAttributesListEx", list);
      assertEquals(0, scan.getSavedAttributesListEx(sess, MB, PW, 1, names, null));
      assertEquals("a1", str(names[0].aliasname[0]));

      byte[] value = new byte[16];
      // This reply has no flag before its string, unlike the other outputs.
      s.reply("SCAN_getServerAttribute", "i32:0 pstr:\"on\"");
      assertEquals(0, scan.getServerAttribute(sess, "duplex".getBytes(), value, null));
      assertEquals("on", str(value));
      s.reply("SCAN_setServerAttribute", "i32:0");
      assertEquals(0, scan.setServerAttribute(sess, "duplex".getBytes(), "off".getBytes(), null));
      assertTrue(s.calls("SCAN_setServerAttribute").get(0).text().contains("off"));
      s.reply("SCAN_serverAttributes", "i32:0" + attrs);
      assertEquals(0, scan.serverAttributes(sess, got, null));
      assertEquals("600", str(got[0].value[0]));

      // id is reused as the output of several calls; each assert reads the value just written.
      int[] id = new int[1];
      s.reply("MAILBOX_createObject", "i32:0 flag:1 i32:5");
      assertEquals(0, scan.MAILBOX_createObject(sess, MB, PW, 0, 1, id, null));
      assertEquals(5, id[0]);
      s.reply("MAILBOX_getNumObjects", "i32:0 flag:1 i32:1");
      assertEquals(0, scan.MAILBOX_getNumObjects(sess, MB, PW, 0, 1, true, false, id, null));
      assertEquals(1, id[0]);
      // Count 1 object, an attribute set of one pair (value "doc", key "name"), then two words of
      // which the last is read as obj_id 5.
      s.reply("MAILBOX_getObjectList", "i32:0 flag:1 i32:1 flag:1 i32:1 flag:1 pstr:\"doc\" flag:1 pstr:\"name\" i32:2 i32:5");
      MailboxObjectList[] objs = new MailboxObjectList[1];
      assertEquals(0, scan.MAILBOX_getObjectList(sess, MB, PW, 0, 1, 0, 0, 0, false, false, objs, null));
      assertEquals(5, objs[0].obj[0].obj_id);
      assertEquals("doc", str(objs[0].obj[0].attributes[0].value[0]));
      s.reply("MAILBOX_getObjectAttributes", "i32:0 flag:1 i32:1 flag:1 pstr:\"doc\" flag:1 pstr:\"name\" i32:2 i32:5");
      MailboxObject[] obj = new MailboxObject[1];
      assertEquals(0, scan.MAILBOX_getObjectAttributes(sess, MB, PW, 5, false, obj, null));
      assertEquals("name", str(obj[0].attributes[0].key[0]));
      s.reply("MAILBOX_renameObject", "i32:0").reply("MAILBOX_shareObject", "i32:0").reply("MAILBOX_unShareObject", "i32:0");
      // New names go out as fixed 512-byte fields, hence name512.
      assertEquals(0, scan.MAILBOX_renameObject(sess, MB, PW, 5, name512("report"), null));
      assertTrue(s.calls("MAILBOX_renameObject").get(0).text().contains("report"));
      byte[][] users = {"ann".getBytes(), "bob".getBytes()};
      assertEquals(0, scan.MAILBOX_shareObject(sess, MB, PW, 5, users, 2, null));
      assertTrue(s.calls("MAILBOX_shareObject").get(0).text().contains("bob"));
      assertEquals(0, scan.MAILBOX_unShareObject(sess, MB, PW, 5, users, 2, null));
      s.reply("MAILBOX_searchObject", "i32:0 flag:1 i32:77").reply("MAILBOX_cancelSearch", "i32:0");
      // A default rule with no fields set is enough for the server to return search id 77.
      MailboxSearchRule rule = new MailboxSearchRule();
      assertEquals(0, scan.MAILBOX_searchObject(sess, MB, PW, 0, rule, 1, id, null));
      assertEquals(77, id[0]);
      assertEquals(0, scan.MAILBOX_cancelSearch(sess, MB, PW, 77, null));
      s.reply("MAILBOX_setQuota", "i32:0").reply("MAILBOX_getQuota", "i32:0 flag:1 i32:500");
      assertEquals(0, scan.MAILBOX_setQuota(sess, MB, PW, 500, null));
      assertEquals(0, scan.MAILBOX_getQuota(sess, MB, PW, id, null));
      assertEquals(500, id[0]);
      s.reply("MAILBOX_duplicateJob", "i32:0 flag:1 i32:6").reply("MAILBOX_concatenateJobs", "i32:0 flag:1 i32:7");
      assertEquals(0, scan.MAILBOX_duplicateJob(sess, MB, PW, 5, name512("copy"), id, null));
      assertEquals(6, id[0]);
      // Joins jobs 5 and 6 with a page list of length 1 from the first and of length 2 from the
      // second.
      assertEquals(0, scan.MAILBOX_concatenateJobs(sess, MB, PW, 5, 6, new long[] {1}, 1, new long[] {1, 2}, 2, name512("both"), id, null));
      assertEquals(7, id[0]);
      s.reply("MAILBOX_deletePageInJob", "i32:0").reply("MAILBOX_deleteObject", "i32:0");
      assertEquals(0, scan.MAILBOX_deletePageInJob(sess, MB, PW, 7, 2, null));
      assertEquals(0, scan.MAILBOX_deleteObject(sess, MB, PW, 6, false, false, null));
      s.reply("MAILBOX_importJobStart", "i32:0 flag:1 i32:8").reply("MAILBOX_importJobCommit", "i32:0");
      assertEquals(0, scan.MAILBOX_importJobStart(sess, MB, PW, 0, name512("imported"), 2, id, null));
      assertEquals(8, id[0]);
      assertEquals(0, scan.MAILBOX_importJobCommit(sess, MB, PW, 8, "/tmp/in.pdf".getBytes(), null));
      assertSentMailbox("SCAN_getSavedAttributes", "SCAN_setSavedAttributes", "SCAN_deleteSavedAttributes", "SCAN_mergeSavedAttributes",
            "SCAN_getSavedAttributesList", "SCAN_getSavedAttributesEx", "SCAN_setSavedAttributesEx", "SCAN_deleteSavedAttributesEx",
            "SCAN_mergeSavedAttributesEx", "SCAN_getSavedAttributesListEx", "MAILBOX_createObject", "MAILBOX_getNumObjects",
            "MAILBOX_getObjectList", "MAILBOX_getObjectAttributes", "MAILBOX_renameObject", "MAILBOX_shareObject",
            "MAILBOX_unShareObject", "MAILBOX_searchObject", "MAILBOX_cancelSearch", "MAILBOX_setQuota", "MAILBOX_getQuota",
            "MAILBOX_duplicateJob", "MAILBOX_concatenateJobs", "MAILBOX_deletePageInJob", "MAILBOX_deleteObject",
            "MAILBOX_importJobStart", "MAILBOX_importJobCommit");
   }

   @Test
   void transportFailuresAndShortRepliesMapToApiCodes()
   {
      // n starts at 5 so a failed call that left it alone could be noticed.
      int[] n = {5};
      assertEquals(-99, scan.getNumJobs(sess, n, null));    // unscripted: the server lacks the call
      // The first scripted reply is a transport error -1030, mapped to -10; the second has a valid
      // body plus one extra byte, mapped to -3.
      s.reply("SCAN_getNumJobs", "error:-1030").reply("SCAN_getNumJobs", "i32:0 flag:1 i32:2 i8:0");
      assertEquals(-10, scan.getNumJobs(sess, n, null));
      assertEquals(-3, scan.getNumJobs(sess, n, null));     // a byte too many
      // flag:0 marks the output absent, and the client stores null over the object that was there.
      s.reply("SCAN_getMailboxList", "i32:0 flag:0");
      ScanMailboxList_t[] list = {new ScanMailboxList_t()};
      assertEquals(0, scan.getMailboxList(sess, list, null));
      assertNull(list[0]);
   }

   @Test
   void oldServerCallsGoThroughBridgeSCAN()
   {
      // A session that was never opened; only its server handle is set, with backwards on.
      HarmonySessionHandle old = new HarmonySessionHandle();
      old.server_handle = new HarmonyServerHandle();
      old.server_handle.backwards = true;                   // as after a connect over rqm
      // Without a ticket the call returns -100 directly.
      assertEquals(-100, scan.createMailbox(old, MB, PW, null));
      assertEquals(-100, scan.verifyMailboxPassword(old, MB, PW, null));
      HarmonyNBTicket t = new HarmonyNBTicket();
      // With a ticket the call returns 0 at once; the -100 arrives through check_progress after
      // block waits for completion.
      assertEquals(0, scan.verifyMailboxPassword(old, MB, PW, t));
      t.block();
      int[] result = new int[1];
      t.check_progress(null, null, result);
      assertEquals(-100, result[0]);
      // None of these calls reached the trpc server.
      assertTrue(s.calls("SCAN_verifyMailboxPassword").isEmpty());
   }

   /** A mailbox call on a session that was never opened reports -12 instead of waiting forever. */
   @Test
   void aMailboxCallOnAnUnopenedSessionReportsNoServer()
   {
      // assertTimeoutPreemptively runs the call on another thread and fails it after 20 s, inside
      // the class-wide 60 s limit; the mailbox and password are null.
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(-12, new HarmonySCAN().MAILBOX_deleteObject(new HarmonySessionHandle(), null, null, 0, false, false, null)));
   }
}
