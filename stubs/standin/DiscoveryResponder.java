package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Discovery responder of the stand-in: on a loopback UDP port (9906, where the client's discovery
 * sends its "Knock Knock!" request) it answers each request with the server name and device names
 * given for the run, laid out as the client's discovery parses them: int32 (0), four skipped bytes,
 * the server name, int32 device count, the device names twice (as the pretty and the ugly names),
 * then six information strings (trpc version, serial number, server version, operating system,
 * build types, JMI version), all strings zero-terminated. It answers only the sender, on
 * loopback; it never broadcasts. Each request is logged with its sender.
 *
 * Run: DiscoveryResponder [--port N] [--name NAME] [--device NAME]...
 */
public class DiscoveryResponder
{
   public static final int PORT = 9906;
   public static final String REQUEST = "Knock Knock!";

   private final DatagramSocket socket;
   private final String server;
   private final List<String> devices;
   private final List<String> info = new ArrayList<>(List.of("15", "SN-1", "1.0", "stand-in", "release", "1"));
   private final List<InetSocketAddress> log = Collections.synchronizedList(new ArrayList<>());
   public boolean verbose = false;
   private final Thread serving;

   public DiscoveryResponder(int port, String server, String... devices) throws IOException
   {
      this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
      this.server = server;
      this.devices = List.of(devices);
      serving = new Thread(this::serve, "discovery-responder");
      serving.setDaemon(true);
      serving.start();
   }

   /** A responder on the port the client's discovery sends to. */
   public DiscoveryResponder(String server, String... devices) throws IOException
   {
      this(PORT, server, devices);
   }

   public int port()
   {
      return socket.getLocalPort();
   }

   /** The senders of the requests answered so far. */
   public List<InetSocketAddress> requests()
   {
      synchronized (log)
      {
         return new ArrayList<>(log);
      }
   }

   public void close() throws InterruptedException
   {
      socket.close();
      // the port is free only once the serving thread has left its receive
      serving.join();
   }

   /** The reply the client's discovery parses. */
   byte[] reply()
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int32(out, 0);
      int32(out, 0);
      string(out, server);
      int32(out, devices.size());
      for (String d : devices)
         string(out, d);
      for (String d : devices)
         string(out, d);
      for (String s : info)
         string(out, s);
      return out.toByteArray();
   }

   private void serve()
   {
      byte[] buf = new byte[512];
      while (!socket.isClosed())
      {
         try
         {
            DatagramPacket request = new DatagramPacket(buf, buf.length);
            socket.receive(request);
            String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
            InetSocketAddress from = (InetSocketAddress) request.getSocketAddress();
            if (verbose)
               System.out.println("discovery request from " + from + ": " + text);
            if (!text.equals(REQUEST) || !from.getAddress().isLoopbackAddress())
               continue;
            log.add(from);
            byte[] reply = reply();
            socket.send(new DatagramPacket(reply, reply.length, from));
         }
         catch (SocketException e)
         {
            return;
         }
         catch (IOException e)
         {
            if (verbose)
               System.out.println("discovery responder: " + e);
         }
      }
   }

   private static void int32(ByteArrayOutputStream out, int v)
   {
      out.write(v >>> 24);
      out.write(v >>> 16);
      out.write(v >>> 8);
      out.write(v);
   }

   private static void string(ByteArrayOutputStream out, String s)
   {
      byte[] b = s.getBytes(StandardCharsets.UTF_8);
      out.write(b, 0, b.length);
      out.write(0);
   }

   public static void main(String[] args) throws Exception
   {
      int port = PORT;
      String name = "Stand-in Fiery";
      List<String> devices = new ArrayList<>();
      for (int i = 0; i + 1 < args.length; i += 2)
      {
         switch (args[i])
         {
            case "--port": port = Integer.parseInt(args[i + 1]); break;
            case "--name": name = args[i + 1]; break;
            case "--device": devices.add(args[i + 1]); break;
            default: throw new IllegalArgumentException("unknown option " + args[i]);
         }
      }
      DiscoveryResponder responder = new DiscoveryResponder(port, name, devices.toArray(new String[0]));
      responder.verbose = true;
      System.out.println("discovery responder on 127.0.0.1:" + responder.port() + " (UDP)");
      Thread.currentThread().join();
   }
}
