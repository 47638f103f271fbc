package standin;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.EFSecureSocket;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the print server, which is a device and is not rebuilt here. It speaks the
 * client's TRPC protocol on loopback: the "trpc : " banner, the nonce exchange, version
 * negotiation (answered with -1028NN), the "sock: " announcement, the enciphered call headers,
 * replies and progress frames (a piped call gets no reply). It answers each command with the
 * replies scripted for this run (see Reply), in turn, the last one repeating; an unscripted
 * command gets status -4 and is logged. It also serves the notification connection (NOTE_open,
 * NOTE_getEvent and the CON interest calls) with the events given to it. It accepts no
 * application key.
 *
 * Run: StandInServer [--port N] [--replies FILE] [--version N]. A reply file holds lines
 * "COMMAND = items" (see Reply) and "EVENT = id param1 param2 [bytes-item]"; # starts a comment.
 */
public class StandInServer
{
   /** What the client sent in one call. */
   public static class Call
   {
      public final String command;
      /** the data segment as sent */
      public final byte[] raw;
      /** the data segment with every byte deciphered under the call's key */
      public final byte[] plain;

      Call(String command, byte[] raw, byte[] plain)
      {
         this.command = command;
         this.raw = raw;
         this.plain = plain;
      }

      /** The deciphered data as text: the strings the client enciphered read plainly here. */
      public String text()
      {
         return new String(plain, StandardCharsets.ISO_8859_1);
      }

      public String toString()
      {
         StringBuilder hex = new StringBuilder();
         for (byte b : raw)
            hex.append(String.format("%02x", b));
         return command + " [" + raw.length + " bytes] " + hex + " | " + text().replaceAll("[^\\x20-\\x7e]", ".");
      }
   }

   public static final int REFUSED_KEY = -1044;
   public static final int UNSCRIPTED = -4;

   private final ServerSocket listener;
   private final int version;
   private final Map<String, List<Reply>> replies = new HashMap<>();
   private final List<int[]> eventHeads = new ArrayList<>();
   private final List<byte[]> eventBodies = new ArrayList<>();
   private final Map<Integer, Set<Integer>> interests = new HashMap<>();
   private final Map<String, List<Runnable>> after = new HashMap<>();
   private final List<Call> log = Collections.synchronizedList(new ArrayList<>());
   private final List<Socket> open = Collections.synchronizedList(new ArrayList<>());
   private int nextNoteHandle = 1;
   public boolean verbose = false;

   public StandInServer(int port, int version) throws IOException
   {
      this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
      this.version = version;
      Thread t = new Thread(this::acceptLoop, "standin-accept");
      t.setDaemon(true);
      t.start();
   }

   /** A stand-in on a free loopback port speaking version 15. */
   public StandInServer() throws IOException
   {
      this(0, 15);
   }

   public int port()
   {
      return listener.getLocalPort();
   }

   /** Adds a reply for a command; several replies are answered in turn. */
   public synchronized StandInServer reply(String command, String items)
   {
      replies.computeIfAbsent(command, k -> new ArrayList<>()).add(new Reply(items));
      return this;
   }

   /** Queues an event; NOTE_getEvent hands it to a connection that set an interest in its id. */
   public synchronized StandInServer event(int id, int param1, int param2, byte[] body)
   {
      eventHeads.add(new int[] {id, param1, param2});
      eventBodies.add(body == null ? new byte[0] : body);
      notifyAll();
      return this;
   }

   /**
    * Queues an event as soon as the client sends the command, before the reply, as the outcome of
    * that call.
    */
   public synchronized StandInServer eventAfter(String command, int id, int param1, int param2, byte[] body)
   {
      after.computeIfAbsent(command, k -> new ArrayList<>()).add(() -> event(id, param1, param2, body));
      return this;
   }

   public List<Call> calls()
   {
      synchronized (log)
      {
         return new ArrayList<>(log);
      }
   }

   public List<Call> calls(String command)
   {
      List<Call> out = new ArrayList<>();
      for (Call c : calls())
         if (c.command.equals(command))
            out.add(c);
      return out;
   }

   public void close() throws IOException
   {
      listener.close();
      synchronized (open)
      {
         for (Socket s : open)
            s.close();
      }
   }

   public void load(String file) throws IOException
   {
      try (BufferedReader r = new BufferedReader(new FileReader(file, StandardCharsets.UTF_8)))
      {
         String line;
         while ((line = r.readLine()) != null)
         {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#") || eq < 0)
               continue;
            String command = line.substring(0, eq).trim(), items = line.substring(eq + 1).trim();
            if (command.equals("EVENT"))
            {
               List<String> t = Reply.tokens(items);
               byte[] body = t.size() > 3 ? new Reply(t.get(3)).encode(false, (byte) 0) : null;
               event(Integer.parseInt(t.get(0)), Integer.parseInt(t.get(1)), Integer.parseInt(t.get(2)), body);
            }
            else
               reply(command, items);
         }
      }
   }

   private void acceptLoop()
   {
      while (!listener.isClosed())
      {
         try
         {
            Socket s = listener.accept();
            open.add(s);
            Thread t = new Thread(() -> serve(s), "standin-conn");
            t.setDaemon(true);
            t.start();
         }
         catch (IOException e)
         {
            return;
         }
      }
   }

   /** The state of one client connection. */
   private class Conn
   {
      final InputStream in;
      final OutputStream out;
      int version = 1;
      boolean encrypt = true;
      long inputSeed, outputSeed, protoSeed, protoCounter;
      boolean proto = false;
      int noteHandle = 0;

      Conn(Socket s) throws IOException
      {
         in = s.getInputStream();
         out = s.getOutputStream();
      }

      int readByte() throws IOException
      {
         int b = in.read();
         if (b < 0)
            throw new IOException("closed");
         return proto ? (b ^ EFRPCUtility.fishKey(protoSeed, protoCounter++)) & 0xFF : b;
      }

      String field() throws IOException
      {
         StringBuilder sb = new StringBuilder();
         int c;
         while ((c = readByte()) != '/')
            sb.append((char) c);
         return sb.toString();
      }

      void send(String text, byte[] payload) throws IOException
      {
         out.write(text.getBytes(StandardCharsets.ISO_8859_1));
         if (payload != null)
            out.write(payload);
         out.flush();
      }
   }

   private void serve(Socket socket)
   {
      try (socket)
      {
         Conn c = new Conn(socket);
         c.send("trpc : ", null);
         byte[] nonce = c.in.readNBytes(8);
         long clientNonce = 0, serverNonce = new SecureRandom().nextLong();
         for (byte b : nonce)
            clientNonce = (clientNonce << 8) | (b & 0xFF);
         byte[] mine = new byte[8];
         for (int i = 0; i < 8; i++)
            mine[i] = (byte) (serverNonce >>> (56 - 8 * i));
         c.send("", mine);
         while (true)
         {
            // skip keepalive spaces up to the call marker
            String marker = "[trpc_call_v2]/";
            int matched = 0;
            while (matched < marker.length())
            {
               int b = c.readByte();
               matched = (b == marker.charAt(matched)) ? matched + 1 : (b == '[' ? 1 : 0);
            }
            String command = c.field();
            if (c.version > 2) { c.field(); c.field(); }
            int pipe = c.version > 8 ? Integer.parseInt(c.field()) : 0;
            int size = Integer.parseInt(c.field());
            long counter = c.version > 10 ? Long.parseLong(c.field()) : 0;
            if (c.version > 12) c.field();
            byte[] raw = c.in.readNBytes(size);
            byte[] plain = raw.clone();
            Reply.cipher(plain, c.version >= 10, Reply.key(c.inputSeed, counter));
            Call call = new Call(command, raw, plain);
            log.add(call);
            if (verbose)
               System.out.println("call " + call);

            if (command.startsWith("trpc_set_client_version_"))
            {
               int asked = Integer.parseInt(command.substring(24).replace("u", ""));
               int v = Math.min(asked, version);
               c.send("[trpc_reply_v2]/" + (-102800 - v) + "/", null);
               c.version = v;
               c.inputSeed = EFSecureSocket.seed(clientNonce, serverNonce, 1);
               c.outputSeed = EFSecureSocket.seed(clientNonce, serverNonce, 2);
               if (v >= 6)
                  c.send("sock: ", null);
               if (v >= 10)
               {
                  c.protoSeed = EFSecureSocket.seed(clientNonce, serverNonce, 3);
                  c.proto = true;
               }
               continue;
            }
            if (pipe != 0)
               continue; // a piped call gets no reply
            if (command.equals("trpc_set_application_key"))
            {
               c.send("[trpc_reply_v2]/" + REFUSED_KEY + "/", null);
               continue;
            }
            boolean ciphered = c.version >= 10 && c.encrypt;
            byte key = Reply.key(c.outputSeed, counter);
            byte[] payload = builtIn(c, command, plain, ciphered, key);
            if (payload != null)
            {
               c.send("[trpc_reply_v2]/" + payload.length + "/", payload);
               continue;
            }
            Reply r = next(command);
            synchronized (this)
            {
               List<Runnable> outcome = after.remove(command);
               if (outcome != null)
                  outcome.forEach(Runnable::run);
            }
            if (r == null)
            {
               System.out.println("unscripted: " + call);
               c.send("[trpc_reply_v2]/" + UNSCRIPTED + "/", null);
               continue;
            }
            for (float p : r.progress)
            {
               String body = p + "/0/";
               c.send("[trpc_progress]/" + body.length() + "/" + body, null);
            }
            if (r.delay > 0)
               Thread.sleep(r.delay);
            if (r.error != null)
               c.send("[trpc_reply_v2]/" + r.error + "/", null);
            else
            {
               byte[] data = r.encode(ciphered, key);
               c.send("[trpc_reply_v2]/" + data.length + "/", data);
            }
         }
      }
      catch (IOException | InterruptedException | RuntimeException e)
      {
         if (verbose && !(e instanceof IOException))
            e.printStackTrace();
      }
   }

   private synchronized Reply next(String command)
   {
      List<Reply> list = replies.get(command);
      if (list == null || list.isEmpty())
         return null;
      return list.size() > 1 ? list.remove(0) : list.get(0);
   }

   /** The commands of the protocol itself; null for the scripted ones. */
   private byte[] builtIn(Conn c, String command, byte[] plain, boolean ciphered, byte key) throws InterruptedException
   {
      switch (command)
      {
         case "trpc_encrypt": c.encrypt = true; return new byte[0];
         case "trpc_unencrypt": c.encrypt = false; return new byte[0];
         case "trpc_set_application_name": return new byte[0];
         case "NOTE_open":
            synchronized (this) { c.noteHandle = nextNoteHandle++; }
            return new Reply("i32:0 i32:" + c.noteHandle).encode(ciphered, key);
         case "CON_register_for_event":
         case "CON_deregister_for_event":
            int id = intAt(plain, 0), handle = intAt(plain, 4);
            synchronized (this)
            {
               Set<Integer> set = interests.computeIfAbsent(handle, k -> new HashSet<>());
               if (command.startsWith("CON_register"))
                  set.add(id);
               else
                  set.remove(id);
               notifyAll();
            }
            return new byte[0];
         case "NOTE_getEvent":
            return nextEvent(intAt(plain, 0), ciphered, key);
         default:
            return null;
      }
   }

   private static int intAt(byte[] b, int i)
   {
      return ((b[i] & 0xFF) << 24) | ((b[i + 1] & 0xFF) << 16) | ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
   }

   /** Waits up to a second for an event the handle is interested in; event 0 when none came. */
   private synchronized byte[] nextEvent(int handle, boolean ciphered, byte key) throws InterruptedException
   {
      long end = System.currentTimeMillis() + 1000;
      while (true)
      {
         Set<Integer> wanted = interests.getOrDefault(handle, Collections.emptySet());
         for (int i = 0; i < eventHeads.size(); i++)
         {
            int[] h = eventHeads.get(i);
            if (wanted.contains(h[0]))
            {
               byte[] body = eventBodies.remove(i);
               eventHeads.remove(i);
               byte[] head = new Reply("i32:0 i32:" + h[0] + " i32:" + h[1] + " i32:" + h[2] + " i32:" + body.length).encode(ciphered, key);
               byte[] all = new byte[head.length + body.length];
               System.arraycopy(head, 0, all, 0, head.length);
               System.arraycopy(body, 0, all, head.length, body.length);
               return all;
            }
         }
         long left = end - System.currentTimeMillis();
         if (left <= 0)
            return new Reply("i32:0 i32:0 i32:0 i32:0 i32:0").encode(ciphered, key);
         wait(left);
      }
   }

   public static void main(String[] args) throws Exception
   {
      int port = 8021, version = 15;
      String file = null;
      for (int i = 0; i + 1 < args.length; i += 2)
      {
         switch (args[i])
         {
            case "--port": port = Integer.parseInt(args[i + 1]); break;
            case "--version": version = Integer.parseInt(args[i + 1]); break;
            case "--replies": file = args[i + 1]; break;
            default: throw new IllegalArgumentException("unknown option " + args[i]);
         }
      }
      StandInServer server = new StandInServer(port, version);
      server.verbose = true;
      if (file != null)
         server.load(file);
      System.out.println("stand-in print server on 127.0.0.1:" + server.port());
      Thread.currentThread().join();
   }
}
