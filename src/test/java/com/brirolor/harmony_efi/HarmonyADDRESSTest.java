/*
 * Drives the address-book wrapper through scripted replies. Each call's return code and decoded
 * output are checked, and for calls that only send data the outgoing request is searched for the
 * argument text. The book handle filled by OpenBookEx feeds ReadBookEntriesEx1, while the alias
 * and address-book calls take the server handle directly. A second test checks that a missing
 * server handle, or a session handle never opened, yields -12 within the time limit.
 */
package com.brirolor.harmony_efi;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonyAddressEntryEx;
import com.brirolor.harmony_core.HarmonyAddressListEx;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

/** Address books against the stand-in. */
class HarmonyADDRESSTest extends StandInCase
{
   @Test
   void addressBooks()
   {
      HarmonyADDRESS a = new HarmonyADDRESS();
      // Replies are scripted before the calls and do not depend on what is sent, so the checks
      // below test how these bytes are decoded, not a round trip.
      s.reply("ADDRESS_OpenBookEx", "i32:0 flag:1 i32:5")
       // last flag 1; a list of one entry "cn=Ann" with one attribute "mail" of one value
       .reply("ADDRESS_ReadBookEntriesEx1", "i32:0 flag:1 i32:1 flag:1 i32:1 flag:1 flag:1"
              + " i32:1 flag:1 i32:1 flag:1 i32:5 flag:1 xbytes:\"a@b.c\" pstr:\"mail\" pstr:\"cn=Ann\"")
       .reply("ADDRESS_sGetAddrBook", "i32:0 flag:1 i32:2 flag:1 flag:1 str:\"a@x\" flag:1 str:\"b@x\"")
       .reply("ADDRESS_sAddAlias", "i32:0")
       .reply("ADDRESS_sDeleteAlias", "i32:0")
       .reply("ADDRESS_sResolveAlias", "i32:0 pstr:\"ann@x\"")
       .reply("ADDRESS_clearAddrBook", "i32:0")
       .reply("ADDRESS_CloseBookEx", "i32:0");
      HarmonySessionHandle book = new HarmonySessionHandle();
      // The reply is status 0, a presence flag, then the handle 5, which OpenBookEx stores in
      // book.secure_handle.
      assertEquals(0, a.OpenBookEx(server, book, 1, null, 10, null));
      assertEquals(5, book.secure_handle);

      HarmonyAddressListEx[] list = new HarmonyAddressListEx[1];
      int[] last = new int[1];
      // list and last are one-slot holders that the call fills in.
      assertEquals(0, a.ReadBookEntriesEx1(book, 10, list, last, null));
      assertEquals(1, last[0]);
      assertEquals(1, list[0].count);
      HarmonyAddressEntryEx e = list[0].entries[0];
      assertEquals("cn=Ann", str(e.dn));
      assertEquals("mail", str(e.attrs[0].type));
      assertEquals("a@b.c", new String(e.attrs[0].vals[0].val));

      sAddressBook[] ab = new sAddressBook[1];
      assertEquals(0, a.sGetAddrBook(server, z("Local"), ab, null));
      assertEquals(2, ab[0].numOfAddresses);
      assertEquals("b@x", str(ab[0].address[1]));
      assertEquals(0, a.sAddAlias(server, z("Local"), z("ann@x"), null));
      assertTrue(sent("ADDRESS_sAddAlias", 0).contains("ann@x"));
      assertEquals(0, a.sDeleteAlias(server, z("Local"), z("old@x"), null));
      assertTrue(sent("ADDRESS_sDeleteAlias", 0).contains("old@x"));
      byte[][] resolved = new byte[1][];
      assertEquals(0, a.sResolveAlias(server, z("Local"), z("ann"), resolved, null));
      assertEquals("ann@x", str(resolved[0]));
      assertEquals(0, a.clearAddrBook(server, z("Local"), null));
      assertTrue(sent("ADDRESS_clearAddrBook", 0).contains("Local"));
      assertEquals(0, a.CloseBookEx(book, null));
   }

   /** A missing server handle is reported, not left waiting. */
   @Test
   void nullServerHandleReturns()
   {
      HarmonyADDRESS a = new HarmonyADDRESS();
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
         assertEquals(-12, a.sGetAddrBook(null, z("Local"), new sAddressBook[1], null));
         // This handle was never opened, so CloseBookEx has no server to reach and must still
         // return -12 rather than wait.
         assertEquals(-12, a.CloseBookEx(new HarmonySessionHandle(), null));
      });
   }
}
