package com.brirolor.harmony10;

import com.brirolor.harmony_core.HarmonyServerHandle;
import standin.StandInServer;

/** Connects a handle to an in-process stand-in over trpc on loopback. */
final class StandInLink
{
   static final byte[] LOOPBACK = "127.0.0.1".getBytes();

   static HarmonyServerHandle connect(StandInServer s)
   {
      return connect(s, null, null);
   }

   /** With a user name the connect verifies the password: AUTH_verifyPassword must be scripted. */
   static HarmonyServerHandle connect(StandInServer s, String user, String password)
   {
      HarmonyServerHandle h = new HarmonyServerHandle();
      int status = new HarmonyINIT().connectToNonStandardServer(LOOPBACK, user == null ? null : user.getBytes(),
            password == null ? null : password.getBytes(), "trpc".getBytes(), s.port(), -1, -1, h, null);
      if (status != 0)
         throw new IllegalStateException("connect: " + status);
      return h;
   }

   /** A HarmonyAttributes reply item list (subattributes and locks absent) for key/value pairs. */
   static String attrs(String... pairs)
   {
      StringBuilder values = new StringBuilder(), keys = new StringBuilder();
      for (int i = 0; i < pairs.length; i += 2)
      {
         keys.append(" pstr:\"").append(pairs[i]).append('"');
         values.append(" pstr:\"").append(pairs[i + 1]).append('"');
      }
      return "i32:" + pairs.length / 2 + " flag:0 flag:0 flag:1" + values + " flag:1" + keys;
   }

   /** The text of a zero-terminated string the library returned. */
   static String text(byte[] b)
   {
      return new String(b, 0, com.brirolor.harmony_core.EFRPCUtility.bytestrlen(b));
   }
}
