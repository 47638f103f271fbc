package com.brirolor;

import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import standin.StandInServer;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Connects a server handle to a fresh stand-in for each test. */
public abstract class StandInCase
{
   protected StandInServer s;
   protected HarmonyServerHandle server;

   @BeforeEach
   public void connect() throws Exception
   {
      s = new StandInServer();
      server = new HarmonyServerHandle();
      assertEquals(0, new HarmonyINIT().connectToNonStandardServer("127.0.0.1".getBytes(), null, null, "trpc".getBytes(), s.port(), -1, -1, server, null));
   }

   @AfterEach
   public void disconnect() throws Exception
   {
      server.do_disconnect();
      s.close();
   }

   /** A session handle on the connected server with the given secure handle. */
   protected HarmonySessionHandle session(int secure)
   {
      HarmonySessionHandle h = new HarmonySessionHandle();
      h.server_handle = server;
      h.secure_handle = secure;
      return h;
   }

   public static byte[] z(String text)
   {
      return (text + "\0").getBytes(StandardCharsets.UTF_8);
   }

   /** The text of a zero-terminated byte string. */
   public static String str(byte[] b)
   {
      if (b == null)
         return null;
      int n = 0;
      while (n < b.length && b[n] != 0)
         n++;
      return new String(b, 0, n, StandardCharsets.UTF_8);
   }

   /** The deciphered data the client sent in the n-th call of a command. */
   protected String sent(String command, int n)
   {
      return s.calls(command).get(n).text();
   }
}
