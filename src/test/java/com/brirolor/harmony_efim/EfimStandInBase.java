package com.brirolor.harmony_efim;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.HarmonyServerHandle;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import standin.StandInServer;

/** A stand-in on a free loopback port and a handle connected to it over trpc. */
abstract class EfimStandInBase
{
   final HarmonyEFIM efim = new HarmonyEFIM();
   StandInServer s;
   HarmonyServerHandle h;

   @BeforeEach
   void connect() throws Exception
   {
      s = new StandInServer();
      h = new HarmonyServerHandle();
      int status = new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), s.port(), -1, -1, h, null);
      if (status != 0)
         throw new IllegalStateException("connect: " + status);
   }

   @AfterEach
   void close() throws Exception
   {
      new HarmonyINIT().disconnectFromServer(h, null);
      s.close();
   }

   /** The bytes up to the zero terminator, as text. */
   static String str(byte[] b)
   {
      int n = 0;
      while (n < b.length && b[n] != 0)
         n++;
      return new String(b, 0, n);
   }

   /** The deciphered data of the only call of that command. */
   String sent(String command)
   {
      return s.calls(command).get(0).text();
   }
}
