/*
 * Connects to a server named by the optional host and port arguments, prints its name, version and
 * device names, then disconnects. Only a failed connect stops the run; other failures print their
 * status.
 */
import com.brirolor.harmony10.HarmonyDEV;
import com.brirolor.harmony10.HarmonyINIT;
import com.brirolor.harmony10.HarmonySERVER;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonyServerInfo;

/** Connects to a server, prints its information and its devices, and disconnects. */
public class Example
{
   public static void main(String[] args)
   {
      String host = args.length > 0 ? args[0] : "127.0.0.1";
      int port = args.length > 1 ? Integer.parseInt(args[1]) : 8021;
      HarmonyServerHandle server = new HarmonyServerHandle();
      HarmonyINIT init = new HarmonyINIT();
      // The host and protocol name are passed as raw bytes. A nonzero status means there is no
      // connection, so the program returns before any call that needs one.
      int status = init.connectToNonStandardServer(host.getBytes(), null, null, "trpc".getBytes(), port, -1, -1, server, null);
      if (status != 0)
      {
         System.out.println("connect failed: " + status);
         return;
      }
      HarmonyServerInfo[] info = new HarmonyServerInfo[1];
      status = new HarmonySERVER().getInfo(server, info, null);
      if (status == 0)
         System.out.println("server " + text(info[0].name) + ", version " + text(info[0].version));
      else
         System.out.println("getInfo: " + status);
      byte[][][] names = new byte[1][][];
      int[] count = new int[1];
      status = new HarmonyDEV().getDeviceNameList(server, names, count, null);
      // The loop runs only when getDeviceNameList returned 0, and then reads count[0] names from
      // names[0].
      for (int i = 0; status == 0 && i < count[0]; i++)
         System.out.println("device " + i + ": " + text(names[0][i]));
      init.disconnectFromServer(server, null);
   }

   static String text(byte[] s)
   {
      // A null name prints as an empty string. Otherwise the bytes are decoded with the platform
      // charset and trimmed.
      return s == null ? "" : new String(s).trim();
   }
}
