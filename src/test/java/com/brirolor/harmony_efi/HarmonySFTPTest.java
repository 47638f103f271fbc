/*
 * Exercises the SFTP wrapper in three tests: the address book and proxy settings, a transfer
 * session, and calls without a server. Attribute sets go out through attributes() and come back
 * through attr(), whose reply layout the decoding must match. The address book is identified by
 * the int[] holder that openAddressBook fills and every later book call takes. PutFile and
 * CloseSession take the session handle from OpenSession instead of the server.
 */
package com.brirolor.harmony_efi;

import com.brirolor.StandInCase;
import com.brirolor.harmony_core.HarmonyAttributes;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

/** SFTP address book, proxy settings and transfers against the stand-in. */
class HarmonySFTPTest extends StandInCase
{
   /** One key and value as the server sends HarmonyAttributes: count, subattrs, locked, values, keys. */
   static String attr(String key, String value)
   {
      // Each flag:0 marks an absent subattrs or locked array. The values and keys each get two
      // flags, one for the array and one for its single element, as in the other list replies.
      return "i32:1 flag:0 flag:0 flag:1 flag:1 str:\"" + value + "\" flag:1 flag:1 str:\"" + key + "\"";
   }

   static HarmonyAttributes attributes(String key, String value)
   {
      // num_attributes is set to 1 to match the single key and value.
      HarmonyAttributes a = new HarmonyAttributes();
      a.num_attributes = 1;
      a.keys = new byte[][] {z(key)};
      a.values = new byte[][] {z(value)};
      return a;
   }

   @Test
   void addressBookAndProxy()
   {
      HarmonySFTP f = new HarmonySFTP();
      s.reply("SFTP_openAddressBook", "i32:0 flag:1 i32:4")
       .reply("SFTP_addAddress", "i32:0 flag:1 i32:17")
       .reply("SFTP_getAddress", "i32:0 flag:1 " + attr(sftp_struct.SFTP_SERVER_IP, "10.0.0.9"))
       .reply("SFTP_updateAddress", "i32:0")
       .reply("SFTP_getAddressBook", "i32:0 flag:1 i32:1 flag:1 flag:1 " + attr(sftp_struct.SFTP_USER_NAME, "ann"))
       .reply("SFTP_deleteAddress", "i32:0")
       .reply("SFTP_clearAll", "i32:0")
       .reply("SFTP_closeAddressBook", "i32:0")
       .reply("SFTP_getDefaultProxySettings", "i32:0 flag:1 " + attr("proxy_port", "8080"))
       .reply("SFTP_setDefaultProxySettings", "i32:0");
      int[] book = new int[1];
      // book[0] receives handle 4 here, and the array itself, not the number, is passed to each
      // later book call.
      assertEquals(0, f.openAddressBook(server, book, z("sftp.abk"), null));
      assertEquals(4, book[0]);
      int[] rid = new int[1];
      assertEquals(0, f.addAddress(server, book, rid, attributes(sftp_struct.SFTP_SERVER_IP, "10.0.0.8"), null));
      assertEquals(17, rid[0]);
      assertTrue(sent("SFTP_addAddress", 0).contains("10.0.0.8"));
      HarmonyAttributes[] entry = new HarmonyAttributes[1];
      assertEquals(0, f.getAddress(server, book, 17, entry, null));
      assertEquals(sftp_struct.SFTP_SERVER_IP, str(entry[0].keys[0]));
      assertEquals("10.0.0.9", str(entry[0].values[0]));
      assertEquals(0, f.updateAddress(server, book, 17, attributes(sftp_struct.SFTP_PORT, "2222"), null));
      assertTrue(sent("SFTP_updateAddress", 0).contains("2222"));
      HarmonyAttributes[][] all = new HarmonyAttributes[1][];
      int[] n = new int[1];
      // all[0] receives one decoded attribute set per entry, counted by n[0].
      assertEquals(0, f.getAddressBook(server, book, all, n, null));
      assertEquals(1, n[0]);
      assertEquals("ann", str(all[0][0].values[0]));
      assertEquals(0, f.deleteAddress(server, book, 17, null));
      assertEquals(0, f.clearAll(server, book, null));
      assertEquals(0, f.closeAddressBook(server, book, null));

      HarmonyAttributes[] proxy = new HarmonyAttributes[1];
      assertEquals(0, f.getDefaultProxySettings(server, proxy, null));
      assertEquals("8080", str(proxy[0].values[0]));
      assertEquals(0, f.setDefaultProxySettings(server, attributes("proxy_port", "3128"), null));
      assertTrue(sent("SFTP_setDefaultProxySettings", 0).contains("3128"));
   }

   @Test
   void transfers()
   {
      HarmonySFTP f = new HarmonySFTP();
      s.reply("SFTP_OpenSession", "i32:0 flag:1 i32:12")
       .reply("SFTP_Validate", "i32:0 pstr:\"ok\"")
       .reply("SFTP_PutFile", "i32:0")
       .reply("SFTP_SendFile", "i32:0")
       .reply("SFTP_GetLog", "i32:0")
       .reply("SFTP_CloseSession", "i32:0");
      HarmonySessionHandle h = new HarmonySessionHandle();
      // The reply's 12 goes into h.secure_handle; the later PutFile and CloseSession use h rather
      // than the server.
      assertEquals(0, f.OpenSession(server, z("ann"), z("pw"), z("sftp.example"), 30, null, h, null));
      assertEquals(12, h.secure_handle);
      sftp_struct job = new sftp_struct();
      job.sFileName = z("/tmp/scan.pdf");
      job.sServer = z("sftp.example");
      job.sRemotePath = z("/in");
      byte[][] err = new byte[1][];
      // Validate returns the server's text in err[0], here ok.
      assertEquals(0, f.Validate(server, job, err, null));
      assertEquals("ok", str(err[0]));
      assertEquals(0, f.PutFile(z("/tmp/scan.pdf"), z("/in"), z("scan.pdf"), 2, null, h, null));
      String put = sent("SFTP_PutFile", 0);
      assertTrue(put.contains("/tmp/scan.pdf") && put.contains("scan.pdf"));
      assertEquals(0, f.SendFile(server, job, null));
      assertTrue(sent("SFTP_SendFile", 0).contains("/tmp/scan.pdf"));
      assertEquals(0, f.GetLog(server, z("sftp.log"), null));
      assertTrue(sent("SFTP_GetLog", 0).contains("sftp.log"));
      assertEquals(0, f.CloseSession(h, null));
   }

   /** A missing server handle is reported, not left waiting. */
   @Test
   void nullServerHandleReturns()
   {
      HarmonySFTP f = new HarmonySFTP();
      assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
         // Both calls must return -12 within 20 seconds, since without a server nothing can answer
         // them.
         assertEquals(-12, f.OpenSession(null, z("ann"), z("pw"), z("sftp.example"), 30, null, new HarmonySessionHandle(), null));
         assertEquals(-12, f.GetLog(null, z("sftp.log"), null));
      });
   }
}
