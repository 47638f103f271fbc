/*
 * Tests HarmonyAUTH against one StandInServer shared by every test: open() connects as admin and
 * opens session 77 once, and close() logs out and disconnects after all tests. Each test queues
 * replies per command before making its calls, then checks statuses, the decoded out arrays and
 * the recorded requests. The helpers fetch a command's latest call and check that a password shows
 * in the server's deciphered text but not in the raw bytes. The refused-login test uses a server
 * of its own, and the null- and unopened-session tests send nothing to the shared one.
 */
package com.brirolor.harmony10;

import static com.brirolor.harmony10.StandInLink.text;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

/** Users, groups and rights (HarmonyAUTH) against the stand-in. */
class HarmonyAUTHTest
{
   static final HarmonyAUTH auth = new HarmonyAUTH();
   /**
    * Shared state set once by open(); tests rely on s, h and session staying live until close().
    */
   static StandInServer s;
   static HarmonyServerHandle h;
   static HarmonySessionHandle session;

   /** Connects as admin (the connect verifies the password) and opens session 77, once: a disconnect takes seconds. */
   @BeforeAll
   static void open() throws Exception
   {
      s = new StandInServer();
      // Replies are queued before connecting because the connect itself sends AUTH_verifyPassword.
      s.reply("AUTH_verifyPassword", "i32:0").reply("AUTH_login", "i32:0 flag:1 i32:77").reply("AUTH_logout", "i32:0");
      h = StandInLink.connect(s, "admin", "secret");
      // The connect has already sent the password, so its encryption can be checked right away.
      assertSentEnciphered("AUTH_verifyPassword", "secret");
      session = new HarmonySessionHandle();
      assertEquals(0, auth.openSession(h, session, null));
      assertEquals(77, session.secure_handle);
      // The login request carries the password too, and it must also be enciphered.
      assertSentEnciphered("AUTH_login", "secret");
   }

   @AfterAll
   static void close() throws Exception
   {
      assertEquals(0, auth.closeSession(session, null));
      // The logout request starts with the session handle as a four-byte big-endian int.
      assertEquals(77, intAt(last("AUTH_logout").plain, 0));
      h.do_disconnect();
      s.close();
   }

   /** The secret reads plainly in the stand-in's deciphered log and not in the bytes sent. */
   static void assertSentEnciphered(String command, String secret)
   {
      // Taking the latest call keeps earlier calls of the same command, from this or other tests,
      // from affecting the check.
      StandInServer.Call c = last(command);
      assertTrue(c.text().contains(secret), c.toString());
      // ISO-8859-1 maps each byte to one char, so the raw bytes can be searched as text without
      // decode errors.
      assertFalse(new String(c.raw, StandardCharsets.ISO_8859_1).contains(secret), c.toString());
   }

   static StandInServer.Call last(String command)
   {
      java.util.List<StandInServer.Call> calls = s.calls(command);
      // An empty list makes get(-1) throw IndexOutOfBoundsException, which fails the test when the
      // command was never sent.
      return calls.get(calls.size() - 1);
   }

   static int intAt(byte[] p, int i)
   {
      // Big-endian read; the & 0xFF masks stop sign extension, so bytes 00 00 00 4D give 77 and a
      // byte 0x80 counts as 128, not -128.
      return ((p[i] & 0xFF) << 24) | ((p[i + 1] & 0xFF) << 16) | ((p[i + 2] & 0xFF) << 8) | (p[i + 3] & 0xFF);
   }

   static byte[] b(String v)
   {
      // No trailing NUL is added.
      return v.getBytes(StandardCharsets.UTF_8);
   }

   static HarmonyAttributes attrs(String key, String value)
   {
      // A single key/value pair with num_attributes set to match the one entry.
      HarmonyAttributes a = new HarmonyAttributes();
      a.num_attributes = 1;
      a.keys = new byte[][] {b(key)};
      a.values = new byte[][] {b(value)};
      return a;
   }

   @Test
   void users()
   {
      // The three AUTH_getNumUsers replies are used in order by the calls at 174, 177 and 178: a
      // plain count, a reply with an extra int, and an error.
      s.reply("AUTH_createUser", "i32:0").reply("AUTH_getNumUsers", "i32:2").reply("AUTH_getNumUsers", "i32:2 i32:0")
            .reply("AUTH_getNumUsers", "error:-2")
            .reply("AUTH_getUserList", "i32:0 flag:1 i32:2 flag:1 pstr:\"alice\" pstr:\"bob\"")
            .reply("AUTH_getUserListByClass", "i32:0 flag:1 i32:1 flag:1 pstr:\"bob\"")
            .reply("AUTH_validateUser", "i32:0").reply("AUTH_getPassword", "i32:0 pstr:\"pw1\"")
            .reply("AUTH_setPassword", "i32:0").reply("AUTH_needPassword", "i32:0 flag:1 i32:2 flag:1 bool:1 bool:0")
            .reply("AUTH_verifyPasswordUTF8", "i32:0").reply("AUTH_deleteUser", "i32:0");

      assertEquals(0, auth.createUser(session, b("bob"), b("pw1"), null));
      assertSentEnciphered("AUTH_createUser", "pw1");
      int[] num = new int[1];
      assertEquals(0, auth.getNumUsers(session, num, null));
      assertEquals(2, num[0]);
      // A reply of the wrong length or a refusal is a failure, not a count.
      assertEquals(-3, auth.getNumUsers(session, num, null));
      assertEquals(-2, auth.getNumUsers(session, num, null));
      // Sized for the two names the scripted reply carries.
      byte[][] names = new byte[2][];
      assertEquals(0, auth.getUserList(session, names, num, null));
      assertEquals("bob", text(names[1]));
      assertEquals(0, auth.getUserListByClass(session, 0, b("operators"), names, num, null));
      assertEquals(1, num[0]);
      assertTrue(last("AUTH_getUserListByClass").text().contains("operators"));
      // validateUser, getPassword, needPassword and verifyPassword take the server handle h rather
      // than the session.
      assertEquals(0, auth.validateUser(h, b("bob"), null));
      byte[][] pw = new byte[1][];
      assertEquals(0, auth.getPassword(h, b("bob"), pw, null));
      assertEquals("pw1", text(pw[0]));
      assertEquals(0, auth.setPassword(session, b("bob"), b("pw2"), null));
      assertSentEnciphered("AUTH_setPassword", "pw2");
      boolean[] needs = new boolean[2];
      // The count array {2} gives how many names are sent; needs is filled by position, so alice
      // maps to true and bob to false.
      assertEquals(0, auth.needPassword(h, new byte[][] {b("alice"), b("bob")}, needs, new int[] {2}, null));
      assertArrayEquals(new boolean[] {true, false}, needs);
      assertEquals(0, auth.verifyPassword(h, b("bob"), b("pw2"), null));
      assertSentEnciphered("AUTH_verifyPassword", "pw2");
      assertEquals(0, auth.verifyPasswordUTF8(h, b("bob"), b("pw\u00e9"), null));
      // The UTF-8 bytes of the password are read back as ISO-8859-1 chars, so the search matches
      // the exact bytes sent, including the two-byte character.
      assertSentEnciphered("AUTH_verifyPasswordUTF8", new String(b("pw\u00e9"), StandardCharsets.ISO_8859_1));
      assertEquals(0, auth.deleteUser(session, b("bob"), null));
      StandInServer.Call deleted = last("AUTH_deleteUser");
      assertTrue(deleted.text().contains("bob"));
      // The session handle 77 fills the last four bytes of the deleteUser request.
      assertEquals(77, intAt(deleted.plain, deleted.plain.length - 4));
   }

   @Test
   void groups()
   {
      // getNumClasses gets a count for its first call and an error -2 for its second.
      s.reply("AUTH_createClass", "i32:0").reply("AUTH_getNumClasses", "i32:2").reply("AUTH_getNumClasses", "error:-2")
            .reply("AUTH_getClassInfo", "i32:0 pstr:\"all rights\" pstr:\"ops\" pstr:\"operators\"")
            .reply("AUTH_getClassInfoAll", "i32:0 flag:1 i32:2 flag:1 pstr:\"L1\" pstr:\"L2\" flag:1 pstr:\"S1\" pstr:\"S2\" flag:1 pstr:\"admins\" pstr:\"operators\"")
            .reply("AUTH_deleteClass", "i32:0").reply("AUTH_getUserRights", "i32:0 flag:1 i32:2 flag:1 pstr:\"print\" pstr:\"delete\"")
            .reply("AUTH_checkApplicationRights", "i32:0");

      assertEquals(0, auth.createClass(session, b("operators"), b("ops"), b("all rights"), null));
      assertTrue(last("AUTH_createClass").text().contains("all rights"));
      int[] num = new int[1];
      assertEquals(0, auth.getNumClasses(h, num, null));
      assertEquals(2, num[0]);
      assertEquals(-2, auth.getNumClasses(h, num, null));
      // The name array is sized by HARMONY_AUTH_MAX_CLASS_NAME_LEN; 64 bytes is room enough for
      // each description in the reply.
      byte[] name = new byte[HarmonyAUTH.HARMONY_AUTH_MAX_CLASS_NAME_LEN], shortDesc = new byte[64], longDesc = new byte[64];
      // The reply lists the long description, the short description and the name, in the reverse
      // of the parameter order; the asserts show each landing in its own array.
      assertEquals(0, auth.getClassInfo(h, 1, name, shortDesc, longDesc, null));
      assertEquals("operators", text(name));
      assertEquals("ops", text(shortDesc));
      assertEquals("all rights", text(longDesc));
      byte[][] classes = new byte[2][], shorts = new byte[2][], longs = new byte[2][];
      // The reply carries long descriptions L1 and L2, short descriptions S1 and S2, then names
      // admins and operators, so classes[1] is "operators", shorts[0] is "S1" and longs[1] is
      // "L2".
      assertEquals(0, auth.getClassInfoAll(h, classes, shorts, longs, num, null));
      assertEquals("operators", text(classes[1]));
      assertEquals("S1", text(shorts[0]));
      assertEquals("L2", text(longs[1]));
      assertEquals(0, auth.deleteClass(session, b("operators"), null));
      // The outer array has one slot, which receives the decoded rights list.
      byte[][][] rights = new byte[1][][];
      assertEquals(0, auth.getUserRights(session, b("bob"), rights, num, null));
      assertEquals("delete", text(rights[0][1]));
      assertEquals(0, auth.checkApplicationRights(h, b("bob"), b("app"), b("key"), b("scan"), null));
      assertTrue(last("AUTH_checkApplicationRights").text().contains("scan"));
   }

   @Test
   void access()
   {
      s.reply("AUTH_checkAccessAll", "i32:0 flag:1 i32:2 flag:1 bool:0 bool:1")
            .reply("AUTH_checkAccessByIndex", "i32:0 flag:1 bool:1").reply("AUTH_checkAccessByName", "i32:0 flag:1 bool:0")
            .reply("AUTH_setAccessByIndex", "i32:0").reply("AUTH_setAccessByName", "i32:0");

      boolean[] allowed = new boolean[2];
      // num is set to 2 before the call, matching the two slots in allowed.
      int[] num = {2};
      assertEquals(0, auth.checkAccessAll(session, 0, b("bob"), allowed, num, null));
      assertArrayEquals(new boolean[] {false, true}, allowed);
      boolean[] one = new boolean[1];
      assertEquals(0, auth.checkAccessByIndex(session, 0, 1, b("bob"), one, null));
      assertTrue(one[0]);
      assertEquals(0, auth.checkAccessByName(session, 0, b("operators"), b("bob"), one, null));
      assertFalse(one[0]);
      assertEquals(0, auth.setAccessByIndex(session, 0, 1, b("bob"), true, null));
      assertEquals(0, auth.setAccessByName(session, 0, b("operators"), b("bob"), false, null));
      assertTrue(last("AUTH_setAccessByName").text().contains("operators"));
   }

   @Test
   void attributeLists()
   {
      // The encoded attribute set is reused in several replies below.
      String attrs = StandInLink.attrs("email", "bob@example");
      s.reply("AUTH_add", "i32:0").reply("AUTH_addAndCreateWithAttributes", "i32:0")
            .reply("AUTH_list", "i32:0 flag:1 i32:2 flag:1 pstr:\"alice\" pstr:\"bob\"")
            .reply("AUTH_listWithAttributes", "i32:0 flag:1 i32:1 flag:1 flag:1 " + attrs + " flag:1 i32:2 flag:1 pstr:\"bob\"")
            .reply("AUTH_listWithSelectedAttributes", "i32:0 flag:1 i32:1 flag:1 flag:1 " + attrs + " flag:1 i32:5 flag:1 i32:2 flag:1 pstr:\"bob\"")
            .reply("AUTH_query", "i32:0").reply("AUTH_getAttributes", "i32:0 flag:1 " + attrs)
            .reply("AUTH_setAttributes", "i32:0").reply("AUTH_replace", "i32:0").reply("AUTH_replaceAndCreateWithAttributes", "i32:0")
            .reply("AUTH_remove", "i32:0").reply("AUTH_delete", "i32:0").reply("AUTH_clear", "i32:0");

      assertEquals(0, auth.add(session, b("printers"), 1, b("bob"), 2, null));
      assertEquals(0, auth.addAndCreateWithAttributes(session, b("printers"), 1, b("carol"), 2, attrs("email", "carol@example"), null));
      assertTrue(last("AUTH_addAndCreateWithAttributes").text().contains("carol@example"));
      // Each single-slot wrapper receives the decoded array in slot 0.
      byte[][][] names = new byte[1][][];
      int[] num = new int[1];
      assertEquals(0, auth.list(session, b("*"), 2, b("printers"), 1, names, num, null));
      assertEquals("alice", text(names[0][0]));
      int[][] types = new int[1][];
      HarmonyAttributes[][] found = new HarmonyAttributes[1][];
      assertEquals(0, auth.listWithAttributes(session, b("*"), 2, b("printers"), 1, names, types, found, num, null));
      assertEquals("bob", text(names[0][0]));
      assertEquals(2, types[0][0]);
      assertEquals("bob@example", text(found[0][0].values[0]));
      int[][] flags = new int[1][];
      assertEquals(0, auth.listWithSelectedAttributes(session, b("*"), 2, attrs("email", "*"), b("printers"), 1, null, names, types, flags, found, num, null));
      assertEquals(5, flags[0][0]);
      assertEquals("email", text(found[0][0].keys[0]));
      assertEquals(0, auth.query(session, b("*"), 2, b("email=bob*"), null));
      HarmonyAttributes[] got = new HarmonyAttributes[1];
      assertEquals(0, auth.getAttributes(session, b("bob"), 2, got, null));
      assertEquals("bob@example", text(got[0].values[0]));
      assertEquals(0, auth.setAttributes(session, b("bob"), 2, attrs("email", "bob@new"), null));
      assertTrue(last("AUTH_setAttributes").text().contains("bob@new"));
      assertEquals(0, auth.replace(session, b("printers"), 1, new byte[][] {b("alice")}, new int[] {2}, 1, null));
      assertEquals(0, auth.replaceAndCreateWithAttributes(session, b("printers"), 1, new byte[][] {b("dave")}, new int[] {2},
            new HarmonyAttributes[] {attrs("email", "dave@example")}, 1, null));
      assertTrue(last("AUTH_replaceAndCreateWithAttributes").text().contains("dave@example"));
      assertEquals(0, auth.remove(session, b("printers"), 1, b("bob"), 2, null));
      assertEquals(0, auth.delete(session, b("printers"), 1, null));
      assertEquals(0, auth.clear(session, b("printers"), 1, 2, null));
      assertTrue(last("AUTH_clear").text().contains("printers"));
   }

   @Test
   void directory()
   {
      s.reply("AUTH_getAuthenticationTypes", "i32:0 flag:1 i32:2 flag:1 pstr:\"local\" pstr:\"ldap\"")
            .reply("AUTH_getServerLdapDomain", "i32:0 pstr:\"corp\"").reply("AUTH_resolveLdapDomain", "i32:0 pstr:\"dc=corp,dc=example\"");

      byte[][][] types = new byte[1][][];
      int[] num = new int[1];
      assertEquals(0, auth.getAuthenticationTypes(session, types, num, null));
      assertEquals("ldap", text(types[0][1]));
      byte[][] domain = new byte[1][];
      assertEquals(0, auth.getServerLdapDomain(h, domain, null));
      assertEquals("corp", text(domain[0]));
      assertEquals(0, auth.resolveLdapDomain(h, b("corp.example"), domain, null));
      assertEquals("dc=corp,dc=example", text(domain[0]));
      assertTrue(last("AUTH_resolveLdapDomain").text().contains("corp.example"));
   }

   /** A wrong password: the connect returns the stand-in's refusal and closes the link. */
   @Test
   void wrongPasswordIsRefused() throws Exception
   {
      // A separate server keeps the refused connect from touching the shared handle and call log.
      StandInServer other = new StandInServer();
      try
      {
         other.reply("AUTH_verifyPassword", "i32:-2");
         HarmonyServerHandle refused = new HarmonyServerHandle();
         assertEquals(-2, new HarmonyINIT().connectToNonStandardServer(StandInLink.LOOPBACK, b("admin"), b("wrong"),
               b("trpc"), other.port(), -1, -1, refused, null));
         // After the refusal the handle's m_socket stays null, so no link is left open.
         assertNull(refused.m_socket);
         assertTrue(other.calls("AUTH_verifyPassword").get(0).text().contains("wrong"));
      }
      finally
      {
         other.close();
      }
   }

   /** A null session handle is refused (-41) before anything is sent; a session never opened gets -12. */
   @Test
   void nullSessionIsRefused()
   {
      // The shared server holds earlier tests' calls too, so the count is taken first and compared
      // afterwards.
      int calls = s.calls().size();
      assertEquals(-41, auth.openSession(h, null, null));
      // A fresh handle that was never opened.
      assertEquals(-12, auth.deleteUser(new HarmonySessionHandle(), b("bob"), null));
      assertEquals(calls, s.calls().size());
   }

   /** An access check on a session that was never opened reports -12 instead of waiting forever. */
   @Test
   void aCheckOnAnUnopenedSessionReportsNoServer()
   {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
            assertEquals(-12, new HarmonyAUTH().checkAccessAll(new HarmonySessionHandle(), 0, null, null, null, null)));
   }
}
