/*
 * Checks the two HarmonyPRINTME calls on a connected server handle against one scripted reply
 * each: releasing a document by number with a password and copy count, and restarting the
 * terminal.
 */
package com.brirolor.harmony_printme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.HarmonyServerHandle;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

/** Document release by document number and the terminal restart, against the stand-in. */
class PrintMeJobsTest
{
   StandInServer s;
   HarmonyServerHandle h;
   final HarmonyPRINTME p = new HarmonyPRINTME();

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

   @Test
   void requestDocumentByDrnAndRestartTerminal()
   {
      s.reply("PRINTME_RequestDocumentByDRN", "i32:5");
      // The reply status 5 is what the call returns, so a nonzero server status passes straight
      // through.
      assertEquals(5, p.RequestDocumentByDRN(h, "DRN-7731".getBytes(), "s3cret".getBytes(), 2, null));
      byte[] plain = s.calls("PRINTME_RequestDocumentByDRN").get(0).plain;
      // Only the low byte of the big-endian copy count is checked, which is enough for 2.
      assertEquals(2, plain[3]);   // numCopies, then password, then number
      // Past those four bytes, each string follows one arbitrary byte and ends with NUL, and the
      // number's terminator ends the request.
      assertTrue(new String(plain, 4, plain.length - 4).matches("(?s).s3cret\0.DRN-7731\0"));

      s.reply("PRINTME_adminRestartPrintMeTerminal", "i32:0");
      assertEquals(0, p.adminRestartPrintMeTerminal(h, null));
      // Exactly one restart request is recorded.
      assertEquals(1, s.calls("PRINTME_adminRestartPrintMeTerminal").size());
   }
}
