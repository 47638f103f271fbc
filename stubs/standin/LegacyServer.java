package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for an old print server, the legacy side the client reaches through its rqm bridge
 * (harmony_bridge FieryTCPSocket and SPRQMQuery; the protocol is described in EIQueryConstant).
 * On loopback TCP it greets each connection with "rqm : " and its name, then answers each rqm
 * query with the reply lines scripted for it this run, in turn, the last one repeating. An
 * unscripted query gets status UNSCRIPTED and is logged. A connection that enabled async gets,
 * after GetInitialState, the server's state as Rnm messages (capabilities, a record per job, the
 * system status), and later the job records and deletions given to it.
 *
 * Run: LegacyServer [--port N] [--replies FILE]. A reply file holds lines
 * "QUERY = status | value | ..." (a query's arguments follow its keyword after a blank; \t in a
 * value is a tab), "NAME = server name", "JOB = id | user | title | device | queue [| state]",
 * "STATE = state | ..." and "NEWARCHIVE = 0|1"; # starts a comment.
 */
public class LegacyServer
{
   public static final String UNSCRIPTED = "1014";
   static final Charset MAC = Charset.forName("x-MacRoman");

   private final ServerSocket listener;
   private final Map<String, List<List<String>>> replies = new HashMap<>();
   private final List<String> log = Collections.synchronizedList(new ArrayList<>());
   private final List<Conn> open = Collections.synchronizedList(new ArrayList<>());
   private final List<Object[]> jobs = new ArrayList<>();
   private List<String> states = new ArrayList<>(List.of("Idle"));
   private String name = "Legacy Fiery";
   private int newArchive = 0;
   public boolean verbose = false;

   public LegacyServer(int port) throws IOException
   {
      listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
      Thread t = new Thread(this::acceptLoop, "legacy-accept");
      t.setDaemon(true);
      t.start();
   }

   /** A legacy stand-in on a free loopback port. */
   public LegacyServer() throws IOException
   {
      this(0);
   }

   public int port()
   {
      return listener.getLocalPort();
   }

   /** Scripts a reply to a query ("GetQueueInfo PrintQ"): its status, then its value lines. */
   public synchronized LegacyServer reply(String query, String... lines)
   {
      replies.computeIfAbsent(query, k -> new ArrayList<>()).add(Arrays.asList(lines));
      return this;
   }

   public synchronized LegacyServer name(String name)
   {
      this.name = name;
      return this;
   }

   public synchronized LegacyServer states(String... states)
   {
      this.states = new ArrayList<>(Arrays.asList(states));
      return this;
   }

   public synchronized LegacyServer newArchive(int flag)
   {
      newArchive = flag;
      return this;
   }

   /** Adds a job (state -1: none) and sends its record to the connections that enabled async. */
   public LegacyServer job(int id, String user, String title, String device, int queue, int state)
   {
      Object[] job = {id, user, title, device, queue, state};
      synchronized (this)
      {
         jobs.add(job);
      }
      for (Conn c : connections())
         if (c.async)
            c.send(jobRecord(job));
      return this;
   }

   /** Removes a job and sends its deletion to the connections that enabled async. */
   public LegacyServer deleteJob(int id)
   {
      synchronized (this)
      {
         jobs.removeIf(j -> (Integer) j[0] == id);
      }
      Rnm r = new Rnm(2);
      r.i32(id).i32(0).i32(0).i32(0).i32(0);
      for (Conn c : connections())
         if (c.async)
            c.send(r.bytes());
      return this;
   }

   /** The queries received, their lines joined by blanks, in order. */
   public List<String> queries()
   {
      synchronized (log)
      {
         return new ArrayList<>(log);
      }
   }

   public List<String> queries(String keyword)
   {
      List<String> out = new ArrayList<>();
      for (String q : queries())
         if (q.equals(keyword) || q.startsWith(keyword + " "))
            out.add(q);
      return out;
   }

   public void close() throws IOException
   {
      listener.close();
      for (Conn c : connections())
         c.close();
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
            String key = line.substring(0, eq).trim();
            String[] items = line.substring(eq + 1).trim().replace("\\t", "\t").split("\\s*\\|\\s*", -1);
            switch (key)
            {
               case "NAME": name(items[0]); break;
               case "STATE": states(items); break;
               case "NEWARCHIVE": newArchive(Integer.parseInt(items[0])); break;
               case "JOB":
                  job(Integer.parseInt(items[0]), items[1], items[2], items[3], Integer.parseInt(items[4]),
                        items.length > 5 ? Integer.parseInt(items[5]) : -1);
                  break;
               default: reply(key, items);
            }
         }
      }
   }

   private List<Conn> connections()
   {
      synchronized (open)
      {
         return new ArrayList<>(open);
      }
   }

   private void acceptLoop()
   {
      while (!listener.isClosed())
      {
         try
         {
            Conn c = new Conn(listener.accept());
            open.add(c);
            Thread t = new Thread(c::serve, "legacy-conn");
            t.setDaemon(true);
            t.start();
         }
         catch (IOException e)
         {
            return;
         }
      }
   }

   private synchronized List<String> next(String query)
   {
      List<List<String>> list = replies.get(query);
      if (list == null || list.isEmpty())
         return null;
      return list.size() > 1 ? list.remove(0) : list.get(0);
   }

   /** The last reply scripted for a query, without answering it; null when there is none. */
   private synchronized List<String> peek(String query)
   {
      List<List<String>> list = replies.get(query);
      return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
   }

   /** One client connection. */
   private class Conn
   {
      final Socket socket;
      final DataInputStream in;
      final DataOutputStream out;
      volatile boolean async = false;

      Conn(Socket socket) throws IOException
      {
         this.socket = socket;
         in = new DataInputStream(socket.getInputStream());
         out = new DataOutputStream(socket.getOutputStream());
      }

      /** Sends one message as one block marked end of message. */
      synchronized void send(byte[] data)
      {
         try
         {
            out.writeInt(0x80000000 | data.length);
            out.write(data);
            out.flush();
         }
         catch (IOException e)
         {
            close();
         }
      }

      void close()
      {
         open.remove(this);
         try
         {
            socket.close();
         }
         catch (IOException e)
         {
            // gone either way
         }
      }

      void serve()
      {
         send(("rqm : " + name).getBytes(MAC));
         try
         {
            while (true)
            {
               ByteArrayOutputStream msg = new ByteArrayOutputStream();
               boolean end = false;
               while (!end)
               {
                  int head = in.readInt();
                  end = (head & 0x80000000) != 0;
                  msg.write(in.readNBytes(head & 0x7fffffff));
               }
               answer(new String(msg.toByteArray(), MAC));
            }
         }
         catch (IOException e)
         {
            close();
         }
      }

      void answer(String text)
      {
         String query = text.replace("\n", " ");
         log.add(query);
         List<String> lines = next(query);
         if (verbose || lines == null)
            System.out.println((lines == null ? "unscripted rqm query: " : "rqm query: ") + query);
         if (lines == null)
            lines = List.of(UNSCRIPTED);
         send(String.join("\n", lines).getBytes(MAC));
         if (!lines.get(0).equals("0"))
            return;
         if (query.startsWith("EnableAsync "))
            async = query.endsWith(" 1");
         if (query.equals("GetInitialState") && async)
         {
            Rnm cap = new Rnm(5);
            synchronized (LegacyServer.this)
            {
               cap.i32(0).i32(0).i32(0).i32(newArchive).str("");
            }
            send(cap.bytes());
            List<Object[]> now;
            synchronized (LegacyServer.this)
            {
               now = new ArrayList<>(jobs);
            }
            for (Object[] job : now)
               send(jobRecord(job));
            send(systemStatus());
         }
      }
   }

   /**
    * A job record (Rnm type 1), its optional fields as the client expects them from what this
    * run told it: the archive path with NEWARCHIVE, the PDL and print mode when
    * GetCanReportJobPDL answers 1, the job state when GetFeatureList lists JobState.
    */
   private byte[] jobRecord(Object[] job)
   {
      List<String> pdl = peek("GetCanReportJobPDL"), features = peek("GetFeatureList");
      boolean archive, printInfo = pdl != null && pdl.size() > 1 && pdl.get(1).equals("1");
      boolean jobState = features != null && features.contains("JobState");
      synchronized (this)
      {
         archive = newArchive != 0;
      }
      Rnm r = new Rnm(1);
      r.size().i32(0).i32(0).i32(0).i32(0);
      r.i32((Integer) job[0]).i32(0).i32((int) (System.currentTimeMillis() / 1000));
      r.ref((String) job[1]).ref((String) job[3]).ref((String) job[2]);
      r.i32((Integer) job[4]).ref("").i32(1).i32(0).i32(0);
      r.ref("").ref("").ref("");
      if (archive)
         r.ref("");
      r.i32(0);
      if (printInfo)
         r.ref("PS").ref("").ref("");
      if (jobState)
         r.i32(0).i32((Integer) job[5]);
      return r.bytes();
   }

   /** A system status record (Rnm type 3): empty job lists, the states, no PAP status. */
   private byte[] systemStatus()
   {
      Rnm r = new Rnm(3);
      r.size().i32(0).i32(0).i32(0).i32(0);
      for (int list = 0; list < 4; list++)
         r.i32(0).i32(0).i32(0);
      byte[] text;
      synchronized (this)
      {
         text = ("0\n" + String.join("\n", states)).getBytes(MAC);
      }
      r.i32(text.length).raw(text).raw(new byte[] {0});
      return r.bytes();
   }

   /**
    * An Rnm message under construction: "rNm0", the type, then little-endian words; ref adds a
    * word holding the offset of a string placed after the words.
    */
   private static class Rnm
   {
      final ByteArrayOutputStream head = new ByteArrayOutputStream();
      final List<Object[]> refs = new ArrayList<>();
      int sizeAt = -1;

      Rnm(int type)
      {
         raw("rNm0".getBytes(StandardCharsets.US_ASCII));
         i32(type);
      }

      Rnm raw(byte[] b)
      {
         head.write(b, 0, b.length);
         return this;
      }

      Rnm i32(int v)
      {
         return raw(new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
      }

      /** A word that will hold the whole message's size. */
      Rnm size()
      {
         sizeAt = head.size();
         return i32(0);
      }

      Rnm ref(String s)
      {
         refs.add(new Object[] {head.size(), s});
         return i32(0);
      }

      /** A zero-terminated string in place. */
      Rnm str(String s)
      {
         return raw((s + "\0").getBytes(MAC));
      }

      byte[] bytes()
      {
         byte[] words = head.toByteArray();
         ByteArrayOutputStream all = new ByteArrayOutputStream();
         all.write(words, 0, words.length);
         for (Object[] ref : refs)
         {
            int at = (Integer) ref[0], offset = all.size();
            words[at] = (byte) offset;
            words[at + 1] = (byte) (offset >> 8);
            words[at + 2] = (byte) (offset >> 16);
            words[at + 3] = (byte) (offset >> 24);
            byte[] s = (ref[1] + "\0").getBytes(MAC);
            all.write(s, 0, s.length);
         }
         byte[] out = all.toByteArray();
         System.arraycopy(words, 0, out, 0, words.length);
         if (sizeAt >= 0)
            for (int i = 0; i < 4; i++)
               out[sizeAt + i] = (byte) (out.length >> (8 * i));
         return out;
      }
   }

   public static void main(String[] args) throws Exception
   {
      int port = 8022;
      String file = null;
      for (int i = 0; i + 1 < args.length; i += 2)
      {
         switch (args[i])
         {
            case "--port": port = Integer.parseInt(args[i + 1]); break;
            case "--replies": file = args[i + 1]; break;
            default: throw new IllegalArgumentException("unknown option " + args[i]);
         }
      }
      LegacyServer server = new LegacyServer(port);
      server.verbose = true;
      if (file != null)
         server.load(file);
      System.out.println("legacy (rqm) stand-in on 127.0.0.1:" + server.port());
      Thread.currentThread().join();
   }
}
