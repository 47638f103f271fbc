package com.brirolor.harmony_corp;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyAddressEntry;
import com.brirolor.harmony_core.HarmonyAddressEntryEx;
import com.brirolor.harmony_core.HarmonyCorpAttrMask;
import com.brirolor.harmony_core.HarmonyCorpList;
import com.brirolor.harmony_core.HarmonyCorpListEx;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import static org.junit.jupiter.api.Assertions.*;

/** The corporate directory (LDAP through the server) against the stand-in. */
class HarmonyCORPTest
{
   static final HarmonyCORP corp = new HarmonyCORP();
   static StandInServer s;
   static HarmonyServerHandle server;

   /** One link for the class: a disconnect takes seconds. Each test scripts its own commands. */
   @BeforeAll
   static void connect() throws Exception
   {
      s = new StandInServer();
      server = new HarmonyServerHandle();
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), s.port(), -1, -1, server, null));
   }

   @AfterAll
   static void disconnect() throws Exception
   {
      server.do_disconnect();
      s.close();
   }

   static byte[] b(String v)
   {
      return v.getBytes(StandardCharsets.UTF_8);
   }

   static String text(byte[] v)
   {
      return new String(v, 0, EFRPCUtility.bytestrlen(v), StandardCharsets.UTF_8);
   }

   static StandInServer.Call last(String command)
   {
      List<StandInServer.Call> calls = s.calls(command);
      return calls.get(calls.size() - 1);
   }

   static int intAt(byte[] p, int i)
   {
      return ((p[i] & 0xFF) << 24) | ((p[i + 1] & 0xFF) << 16) | ((p[i + 2] & 0xFF) << 8) | (p[i + 3] & 0xFF);
   }

   /** The secret reads plainly in the deciphered log and not in the bytes sent. */
   static void assertSentEnciphered(String command, String secret)
   {
      StandInServer.Call c = last(command);
      assertTrue(c.text().contains(secret), c.toString());
      assertFalse(new String(c.raw, StandardCharsets.ISO_8859_1).contains(secret), c.toString());
   }

   @Test
   void sessionBindSearchAndEntries()
   {
      s.reply("CORP_ldapOpenSession", "i32:0 flag:1 i32:31")
       .reply("CORP_ldapBind", "i32:0")
       .reply("CORP_ldapBind", "i32:-49")
       .reply("CORP_ldapSearch", "i32:0")
       // result, pbLast, then the list: count, entries present; entry: its tag, one attribute
       // (two values, type "mail") and the dn
       .reply("CORP_ldapGetEntryList", "i32:0 flag:1 i32:1 flag:1 i32:1 flag:1"
            + " flag:1 i32:1 flag:1 i32:2 flag:1 pstr:\"ann@corp\" pstr:\"ann2@corp\" pstr:\"mail\" pstr:\"cn=Ann,dc=corp\"")
       .reply("CORP_ldapCancelSearch", "i32:0")
       .reply("CORP_ldapCloseSession", "i32:0");
      HarmonySessionHandle session = new HarmonySessionHandle();
      assertEquals(0, corp.ldapOpenSession(server, session, b("directory"), new int[] {389}, null));
      assertEquals(31, session.secure_handle);
      assertTrue(last("CORP_ldapOpenSession").text().contains("directory"));

      assertEquals(0, corp.ldapBind(session, b("ann"), b("pw-ann"), b("CORP"), null));
      assertSentEnciphered("CORP_ldapBind", "pw-ann");
      byte[] bind = last("CORP_ldapBind").plain;
      assertEquals(31, intAt(bind, bind.length - 4)); // the secure handle goes last
      assertEquals(-49, corp.ldapBind(session, b("ann"), b("wrong"), null, null)); // the scripted refusal

      HarmonyCorpAttrMask mask = new HarmonyCorpAttrMask();
      mask.count = 2;
      mask.attrs = new byte[][] {b("cn"), b("mail")};
      assertEquals(0, corp.ldapSearch(session, b("dc=corp"), HarmonyCORP.HARMONY_CORP_LDAP_SCOPE_SUBTREE, b("(cn=A*)"), mask, 50, 30, null));
      byte[] search = last("CORP_ldapSearch").plain;
      assertEquals(30, intAt(search, 0)); // timeout, count, then the mask
      assertEquals(50, intAt(search, 4));
      assertEquals(2, intAt(search, 9)); // after its presence byte
      String searchText = last("CORP_ldapSearch").text();
      assertTrue(searchText.contains("cn\u0000") && searchText.contains("mail\u0000") && searchText.contains("(cn=A*)\u0000") && searchText.contains("dc=corp\u0000"), searchText);
      assertEquals(HarmonyCORP.HARMONY_CORP_LDAP_SCOPE_SUBTREE, intAt(search, 33));
      assertEquals(search.length, 33 + 4 + 9 + 4); // scope, baseDN, secure handle

      HarmonyCorpList[] list = new HarmonyCorpList[1];
      int[] pbLast = new int[1];
      assertEquals(0, corp.ldapGetEntryList(session, 10, list, pbLast, null));
      assertEquals(1, pbLast[0]);
      assertEquals(1, list[0].count);
      HarmonyAddressEntry e = list[0].entries[0];
      assertEquals("cn=Ann,dc=corp", text(e.dn));
      assertEquals("mail", text(e.attrs[0].type));
      assertEquals("ann@corp", text(e.attrs[0].vals[0]));
      assertEquals("ann2@corp", text(e.attrs[0].vals[1]));

      assertEquals(0, corp.ldapCancelSearch(session, null));
      assertEquals(0, corp.ldapCloseSession(session, null));
      assertEquals(31, intAt(last("CORP_ldapCloseSession").plain, 0));
   }

   @Test
   void exCallsAndAuthenticate()
   {
      s.reply("CORP_ldapOpenSessionEx", "i32:0 flag:1 i32:32")
       .reply("CORP_ldapBindEx", "i32:0")
       // entry Ex: one attribute with one value of 3 bytes (length, presence, the bytes)
       .reply("CORP_ldapGetEntryListEx", "i32:0 flag:0 flag:1 i32:1 flag:1"
            + " flag:1 i32:1 flag:1 i32:1 flag:1 i32:3 flag:1 xbytes:0x010203 pstr:\"photo\" pstr:\"cn=Bo\"")
       .reply("CORP_Authenticate", "i32:0");
      HarmonySessionHandle session = new HarmonySessionHandle();
      assertEquals(0, corp.ldapOpenSessionEx(server, session, b("directory"), new int[] {636}, 2, null));
      assertEquals(32, session.secure_handle);
      assertEquals(2, intAt(last("CORP_ldapOpenSessionEx").plain, 0)); // the secure method goes first

      assertEquals(0, corp.ldapBindEx(session, b("bo"), b("pw-bo"), null, b("GSSAPI"), null));
      assertSentEnciphered("CORP_ldapBindEx", "pw-bo");
      assertEquals("GSSAPI", last("CORP_ldapBindEx").text().substring(1, 7)); // the mechanism goes first

      HarmonyCorpListEx[] list = new HarmonyCorpListEx[1];
      int[] more = {7};
      assertEquals(0, corp.ldapGetEntryListEx(session, 10, list, more, null));
      assertEquals(7, more[0]); // absent: kept
      HarmonyAddressEntryEx e = list[0].entries[0];
      assertEquals("cn=Bo", text(e.dn));
      assertEquals("photo", text(e.attrs[0].type));
      assertArrayEquals(new byte[] {1, 2, 3}, e.attrs[0].vals[0].val);

      assertEquals(0, corp.Authenticate(server, b("directory"), new int[] {389}, b("bo"), b("pw-auth"), b("CORP"), null));
      assertSentEnciphered("CORP_Authenticate", "pw-auth");
   }

   @Test
   void aMissingServerHandleOrListEndsTheCall()
   {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
      {
         HarmonyCORP fresh = new HarmonyCORP(); // no fingerprint looked up yet
         HarmonySessionHandle unopened = new HarmonySessionHandle();
         assertEquals(-12, fresh.ldapOpenSessionEx(null, unopened, b("directory"), new int[] {389}, 0, null));
         assertEquals(-12, fresh.ldapOpenSession(null, unopened, b("directory"), new int[] {389}, null));
         assertEquals(-12, fresh.ldapBind(unopened, b("ann"), b("pw-ann"), null, null));
         assertEquals(-12, fresh.ldapSearch(unopened, b("dc=corp"), HarmonyCORP.HARMONY_CORP_LDAP_SCOPE_SUBTREE, b("(cn=A*)"), null, 50, 30, null));
         assertEquals(-12, fresh.Authenticate(null, b("directory"), new int[] {389}, b("bo"), b("pw-auth"), null, null));

         // the same replies as in the tests above; no list asked for, so the list sent is dropped
         s.reply("CORP_ldapGetEntryList", "i32:0 flag:1 i32:1 flag:1 i32:1 flag:1"
               + " flag:1 i32:1 flag:1 i32:2 flag:1 pstr:\"ann@corp\" pstr:\"ann2@corp\" pstr:\"mail\" pstr:\"cn=Ann,dc=corp\"")
          .reply("CORP_ldapGetEntryListEx", "i32:0 flag:0 flag:1 i32:1 flag:1"
               + " flag:1 i32:1 flag:1 i32:1 flag:1 i32:3 flag:1 xbytes:0x010203 pstr:\"photo\" pstr:\"cn=Bo\"");
         HarmonySessionHandle session = new HarmonySessionHandle();
         session.server_handle = server;
         session.secure_handle = 31;
         int[] pbLast = new int[1];
         assertEquals(0, corp.ldapGetEntryList(session, 10, null, pbLast, null));
         assertEquals(1, pbLast[0]);
         assertEquals(0, corp.ldapGetEntryListEx(session, 10, null, pbLast, null));
      });
   }
}
