package com.brirolor.harmony10;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brirolor.harmony_core.HarmonyDiscoveredFiery;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.Test;
import standin.DiscoveryResponder;

class DiscoveryTest
{
   /** A search over 127.0.0.1 to 127.0.0.1 finds the responder; nothing goes to a broadcast address. */
   @Test
   void discoverOverTheLoopbackRange() throws Exception
   {
      DiscoveryResponder responder = new DiscoveryResponder("Fiery X", "Press A", "Press B");
      try
      {
         List<HarmonyDiscoveredFiery> found = new CopyOnWriteArrayList<>();
         int[] num = new int[1];
         HarmonyDiscoveredFiery[][] list = new HarmonyDiscoveredFiery[1][];
         // The callback adds each found server to found, while num[0] and list[0] receive the
         // count and the array once the call returns.
         assertEquals(0, new discovery().trpc_discovery_discover(1, 10, "127.0.0.1".getBytes(), "127.0.0.1".getBytes(),
               found::add, num, list, null));

         assertEquals(1, found.size());
         assertEquals("127.0.0.1", new String(found.get(0).ip_address));
         assertEquals("Fiery X", StandInLink.text(found.get(0).server_name));
         // Device names arrive packed as zero-terminated strings, with one more zero ending the
         // set.
         assertArrayEquals("Press A\0Press B\0\0".getBytes(), found.get(0).device_name);
         assertEquals(1, num[0]);
         assertEquals("Fiery X", StandInLink.text(list[0][0].server_name));
         // A single request, coming from a loopback address, means the search sent only to the one
         // address in the range.
         assertEquals(1, responder.requests().size());
         assertEquals(true, responder.requests().get(0).getAddress().isLoopbackAddress());
      }
      finally
      {
         responder.close();
      }
   }

   /** A malformed reply from 127.0.0.2, processed last, leaves the server found at 127.0.0.1 in the result. */
   @Test
   void aMalformedLastReplyKeepsTheServersFound() throws Exception
   {
      DiscoveryResponder responder = new DiscoveryResponder("Fiery X", "Press A");
      DatagramSocket other = new DatagramSocket(new InetSocketAddress("127.0.0.2", DiscoveryResponder.PORT));
      Thread late = new Thread(() ->
      {
         try
         {
            DatagramPacket request = new DatagramPacket(new byte[512], 512);
            other.receive(request);
            // Sleeping 200 ms makes this reply arrive after the good reply from 127.0.0.1.
            Thread.sleep(200);
            // int32 0, four skipped bytes, a name, then a device count the reply does not hold
            byte[] reply = {0, 0, 0, 0, 0, 0, 0, 0, 'Y', 0, 0, 0, 0, 100};
            other.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
         }
         catch (Exception e)
         {
         }
      });
      late.start();
      try
      {
         int[] num = new int[1];
         HarmonyDiscoveredFiery[][] list = new HarmonyDiscoveredFiery[1][];
         // The callback is null here, so results come only through num and list, and the call
         // still returns 0 despite the bad reply.
         assertEquals(0, new discovery().trpc_discovery_discover(1, 10, "127.0.0.1".getBytes(), "127.0.0.2".getBytes(),
               null, num, list, null));
         assertEquals(1, num[0]);
         assertEquals("Fiery X", StandInLink.text(list[0][0].server_name));
      }
      finally
      {
         responder.close();
         other.close();
      }
   }
}
