package com.brirolor.harmony_cert;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

/** Certificates against the stand-in. */
class HarmonyCERTTest
{
   static final HarmonyCERT cert = new HarmonyCERT();
   static StandInServer s;
   static HarmonyServerHandle server;
   static HarmonySessionHandle session = new HarmonySessionHandle();

   /** One link and one CERT session (secure handle 7) for the class: a disconnect takes seconds. */
   @BeforeAll
   static void open() throws Exception
   {
      s = new StandInServer();
      server = new HarmonyServerHandle();
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), s.port(), -1, -1, server, null));
      s.reply("CERT_openSession", "i32:0 flag:1 i32:7").reply("CERT_closeSession", "i32:0");
      assertEquals(0, cert.openSession(server, session, null));
      assertEquals(7, session.secure_handle);
   }

   @AfterAll
   static void close() throws Exception
   {
      assertEquals(0, cert.closeSession(session, null));
      assertArrayEquals(new byte[] {0, 0, 0, 7}, s.calls("CERT_closeSession").get(0).plain);
      server.do_disconnect();
      s.close();
   }

   /** An INFO_LIST as the server sends it: count, presence, then each value before its name. */
   static String infoList(String... namesAndValues)
   {
      StringBuilder b = new StringBuilder("i32:" + namesAndValues.length / 2 + " flag:1");
      for (int i = 0; i < namesAndValues.length; i += 2)
         b.append(" pstr:\"").append(namesAndValues[i + 1]).append("\" pstr:\"").append(namesAndValues[i]).append('"');
      return b.toString();
   }

   static String text(byte[] b)
   {
      return new String(b, 0, EFRPCUtility.bytestrlen(b), StandardCharsets.ISO_8859_1);
   }

   static byte[] z(String t)
   {
      return (t + "\0").getBytes(StandardCharsets.ISO_8859_1);
   }

   static NAME_VALUE nv(String name, String value)
   {
      NAME_VALUE v = new NAME_VALUE();
      v.keyName = z(name);
      v.keyValue = z(value);
      return v;
   }

   String sent(String command)
   {
      return s.calls(command).get(0).text();
   }

   @Test
   void listsAndTypes()
   {
      String two = "i32:0 flag:1 i32:2 flag:1 " + infoList(INFO_LIST.CERT_CN, "fiery.test") + " "
            + infoList(INFO_LIST.CERT_CN, "ca.test", INFO_LIST.CERT_ORG_NAME, "Test CA") + " flag:1 i32:11 i32:12";
      s.reply("CERT_getCertificateList", two)
       .reply("CERT_getCertificateList", "i32:0 flag:1 i32:40 flag:1 i32:1 flag:0 flag:0") // more certs than bytes
       .reply("CERT_getCertificatesByUsage", "i32:0 flag:1 i32:1 flag:1 " + infoList(INFO_LIST.CERT_CN, "web.test") + " flag:1 i32:11")
       .reply("CERT_getDetailedInfo", "i32:0 flag:1 " + infoList(INFO_LIST.CERT_CN, "fiery.test", INFO_LIST.CERT_VALID_DAYS, "365"))
       .reply("CERT_getKeyTypes", "i32:0 flag:1 i32:2 flag:1 pstr:\"RSA\" pstr:\"DSA\"")
       .reply("CERT_getKeySizeList", "i32:0 flag:1 i32:3 flag:1 i32:1024 i32:2048 i32:4096")
       .reply("CERT_getUsageTypes", "i32:0 flag:1 i32:2 flag:1 i32:0 i32:3");

      int[][] ids = new int[1][];
      INFO_LIST[][] infos = new INFO_LIST[1][];
      int[] n = new int[1];
      assertEquals(0, cert.getCertificateList(session, CertScopeEnum.SCOPE_TRUSTED, ids, infos, n, null));
      assertEquals(2, n[0]);
      assertArrayEquals(new int[] {11, 12}, ids[0]);
      assertEquals(2, infos[0][1].numKeys);
      assertEquals(INFO_LIST.CERT_ORG_NAME, text(infos[0][1].keyNameValue[1].keyName));
      assertEquals("Test CA", text(infos[0][1].keyNameValue[1].keyValue));
      assertEquals("fiery.test", text(infos[0][0].keyNameValue[0].keyValue));
      assertEquals(-3, cert.getCertificateList(session, CertScopeEnum.SCOPE_SERVER, ids, infos, n, null));

      assertEquals(0, cert.getCertificatesByUsage(session, CertUsageEnum.USAGE_WEBSERVER, ids, infos, n, null));
      assertEquals(1, n[0]);
      assertEquals(11, ids[0][0]);
      assertEquals("web.test", text(infos[0][0].keyNameValue[0].keyValue));

      INFO_LIST[] detail = new INFO_LIST[1];
      assertEquals(0, cert.getDetailedInfo(session, 11, detail, null));
      assertEquals(INFO_LIST.CERT_VALID_DAYS, text(detail[0].keyNameValue[1].keyName));
      assertEquals("365", text(detail[0].keyNameValue[1].keyValue));

      byte[][][] types = new byte[1][][];
      assertEquals(0, cert.getKeyTypes(session, types, n, null));
      assertEquals("DSA", text(types[0][1]));
      int[][] sizes = new int[1][];
      assertEquals(0, cert.getKeySizeList(session, sizes, n, null));
      assertArrayEquals(new int[] {1024, 2048, 4096}, sizes[0]);
      int[][] usages = new int[1][];
      assertEquals(0, cert.getUsageTypes(session, usages, n, null));
      assertArrayEquals(new int[] {CertUsageEnum.USAGE_WEBSERVER, CertUsageEnum.USAGE_TRPC}, usages[0]);
   }

   @Test
   void createAndUpload(@TempDir Path dir) throws Exception
   {
      String csrText = "-----BEGIN CERTIFICATE REQUEST-----MIIB", keyText = "-----BEGIN PRIVATE KEY-----MIIE";
      s.reply("CERT_createSelfSignedCert", "i32:0")
       .reply("CERT_createSelfSignedCertEx", "i32:0")
       .reply("CERT_createCSRAndPrivateKey", "i32:0 flag:1 i32:" + keyText.length() + " flag:1 xbytes:\"" + keyText
             + "\" flag:1 i32:" + csrText.length() + " flag:1 xbytes:\"" + csrText + "\"")
       .reply("CERT_uploadCertificate", "i32:0");

      CertConfInfo conf = new CertConfInfo();
      conf.countryName = z("DE");
      conf.stateName = z("Hessen");
      conf.cityName = z("Kassel");
      conf.orgName = z("Print Shop");
      conf.orgUnit = z("Prepress");
      conf.commonName = z("fiery.shop.test");
      conf.emailAddr = z("admin@shop.test");
      assertEquals(0, cert.createSelfSignedCert(session, CertScopeEnum.SCOPE_SERVER, CertKeyTypeEnum.KEY_RSA, 2048, conf, null));
      String self = sent("CERT_createSelfSignedCert");
      for (String field : new String[] {"admin@shop.test", "fiery.shop.test", "Prepress", "Print Shop", "Kassel", "Hessen", "DE\0"})
         assertTrue(self.contains(field), field);
      // after the struct: key size, key type, scope and the session's handle
      assertTrue(self.endsWith("\0\0\u0008\0" + "\0\0\0\0" + "\0\0\0\0" + "\0\0\0\u0007"));

      INFO_LIST ex = new INFO_LIST();
      ex.keyNameValue = new NAME_VALUE[] {nv(INFO_LIST.CERT_CN, "ex.shop.test"), nv(INFO_LIST.CERT_VALID_DAYS, "730")};
      ex.numKeys = 2;
      assertEquals(0, cert.createSelfSignedCertEx(session, ex, null));
      // each pair goes value first, then name, each after its presence byte
      assertTrue(Pattern.compile("ex\\.shop\\.test\0.CommonName\0.730\0.ValidNumDays\0", Pattern.DOTALL)
            .matcher(sent("CERT_createSelfSignedCertEx")).find());

      byte[][] csr = new byte[1][], key = new byte[1][];
      int[] nCsr = new int[1], nKey = new int[1];
      assertEquals(0, cert.createCSRAndPrivateKey(session, CertKeyTypeEnum.KEY_RSA, 4096, conf, csr, nCsr, key, nKey, null));
      assertTrue(sent("CERT_createCSRAndPrivateKey").contains("fiery.shop.test"));
      assertEquals(csrText, new String(csr[0], StandardCharsets.ISO_8859_1));
      assertEquals(keyText, new String(key[0], StandardCharsets.ISO_8859_1));
      assertEquals(keyText.length(), nKey[0]);

      Path certFile = Files.writeString(dir.resolve("server.pem"), "-----BEGIN CERTIFICATE-----\nMIIDfiery\n-----END CERTIFICATE-----\n");
      Path keyFile = Files.writeString(dir.resolve("server.key"), "-----BEGIN PRIVATE KEY-----\nMIIEkey\n-----END PRIVATE KEY-----\n");
      byte[] certBytes = Files.readAllBytes(certFile), keyBytes = Files.readAllBytes(keyFile);
      assertEquals(0, cert.uploadCertificate(session, CertScopeEnum.SCOPE_SERVER, certBytes, certBytes.length, keyBytes, keyBytes.length, null));
      String up = sent("CERT_uploadCertificate");
      assertTrue(up.contains(new String(certBytes, StandardCharsets.ISO_8859_1)));
      assertTrue(up.contains(new String(keyBytes, StandardCharsets.ISO_8859_1)));
      assertEquals(4 + 1 + keyBytes.length + 4 + 1 + certBytes.length + 4 + 4, up.length());
   }

   @Test
   void usageDeleteAndPrivateKey()
   {
      s.reply("CERT_setUsage", "i32:0")
       .reply("CERT_deleteCertificateUsage", "i32:0")
       .reply("CERT_deleteCertificates", "i32:0")
       .reply("CERT_getPrivateKey", "i32:0 flag:1 i32:6 flag:1 xbytes:\"KEYDAT\"");

      assertEquals(0, cert.setUsage(session, 12, CertUsageEnum.USAGE_LDAP, null));
      // usage, certificate id, session handle
      assertArrayEquals(new byte[] {0, 0, 0, 1, 0, 0, 0, 12, 0, 0, 0, 7}, s.calls("CERT_setUsage").get(0).plain);
      assertEquals(0, cert.deleteCertificateUsage(session, CertUsageEnum.USAGE_IPSEC, 12, null));
      // certificate id, usage, session handle
      assertArrayEquals(new byte[] {0, 0, 0, 12, 0, 0, 0, 2, 0, 0, 0, 7}, s.calls("CERT_deleteCertificateUsage").get(0).plain);
      assertEquals(0, cert.deleteCertificates(session, new int[] {11, 12}, 2, null));
      byte[] del = s.calls("CERT_deleteCertificates").get(0).raw;
      assertEquals(4 + 1 + 8 + 4, del.length);
      assertEquals(0x10, del[4]);

      byte[][] key = new byte[1][];
      int[] n = new int[1];
      assertEquals(0, cert.getPrivateKey(session, CertUsageEnum.USAGE_WEBSERVER, key, n, null));
      assertEquals("KEYDAT", new String(key[0], StandardCharsets.ISO_8859_1));
   }

   @Test
   void oldServerGoesToTheBridge()
   {
      server.backwards = true;
      try
      {
         int[] n = {-1};
         assertEquals(-100, cert.getCertificateList(session, CertScopeEnum.SCOPE_SERVER, new int[1][], new INFO_LIST[1][], n, null));
         assertEquals(-100, cert.uploadCertificate(session, CertScopeEnum.SCOPE_SERVER, new byte[1], 1, null, 0, null));
         assertEquals(-1, n[0]);
      }
      finally
      {
         server.backwards = false;
      }
   }

   @Test
   void aMissingServerHandleReturns12()
   {
      assertTimeoutPreemptively(Duration.ofSeconds(20), () ->
      {
         HarmonyCERT fresh = new HarmonyCERT(); // no fingerprint looked up yet
         HarmonySessionHandle unopened = new HarmonySessionHandle();
         assertEquals(-12, fresh.openSession(null, unopened, null));
         assertEquals(-12, fresh.getCertificateList(unopened, CertScopeEnum.SCOPE_SERVER, new int[1][], new INFO_LIST[1][], new int[1], null));
         assertEquals(-12, fresh.getPrivateKey(unopened, CertUsageEnum.USAGE_WEBSERVER, new byte[1][], new int[1], null));
      });
   }
}
