package com.brirolor.harmony_core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;

/**
 * The TCP link under EFRPCSocket, with the stream side of the fish cipher.
 *
 * After the server's banner, handShake sends the client's 8-byte nonce and reads the server's.
 * initializeFishStates derives the two per-call seeds from the nonces (read with
 * getSimpleRandInput and getSimpleRandOutput), and initializeProtoFishState starts the proto
 * stream: every byte sent with write_proto is XORed with the next key byte of that stream.
 */
public class EFSecureSocket
{
   private final String host;
   private final int port;
   private final int connectTimeout;
   private Socket socket;
   private InputStream in;
   private OutputStream out;
   private int version;
   private long clientNonce;
   private long serverNonce;
   private long randInput;
   private long randOutput;
   private long protoSeed;
   private long protoCounter;
   private boolean protoReady = false;

   public EFSecureSocket(String host, int port, boolean isSecure, int timeoutInMillis)
   {
      this.host = host;
      this.port = port;
      this.connectTimeout = timeoutInMillis;
   }

   public void open() throws IOException
   {
      socket = new Socket();
      socket.connect(new InetSocketAddress(host, port), connectTimeout);
      socket.setTcpNoDelay(true);
      in = socket.getInputStream();
      out = socket.getOutputStream();
   }

   public void close() throws IOException
   {
      if (socket != null)
         socket.close();
   }

   public void setTimeout(int millis) throws SocketException
   {
      socket.setSoTimeout(millis);
   }

   public int getTimeout() throws SocketException
   {
      return socket.getSoTimeout();
   }

   public void setVersion(int version)
   {
      this.version = version;
   }

   /** The derivation both ends use for the seeds of a connection. */
   public static long seed(long clientNonce, long serverNonce, int which)
   {
      return (clientNonce * 31 + serverNonce) ^ (0x5DEECE66DL * which);
   }

   /** Exchanges the nonces: the client's 8 bytes go first, then the server's come back. */
   public void handShake() throws IOException
   {
      clientNonce = new SecureRandom().nextLong();
      byte[] mine = new byte[8];
      for (int i = 0; i < 8; i++)
         mine[i] = (byte) (clientNonce >>> (56 - 8 * i));
      write(mine);
      byte[] theirs = new byte[8];
      if (read(theirs) != 8)
         throw new IOException("handShake: no nonce from the server");
      for (int i = 0; i < 8; i++)
         serverNonce = (serverNonce << 8) | (theirs[i] & 0xFF);
   }

   public void initializeFishStates()
   {
      randInput = seed(clientNonce, serverNonce, 1);
      randOutput = seed(clientNonce, serverNonce, 2);
   }

   public long getSimpleRandInput()
   {
      return randInput;
   }

   public long getSimpleRandOutput()
   {
      return randOutput;
   }

   public void initializeProtoFishState()
   {
      protoSeed = seed(clientNonce, serverNonce, 3);
      protoCounter = 0;
      protoReady = true;
   }

   public void write(byte[] data) throws IOException
   {
      out.write(data);
      out.flush();
   }

   public void write_proto(byte[] data) throws IOException
   {
      if (!protoReady)
      {
         write(data);
         return;
      }
      byte[] coded = new byte[data.length];
      for (int i = 0; i < data.length; i++)
         coded[i] = (byte) (data[i] ^ EFRPCUtility.fishKey(protoSeed, protoCounter++));
      write(coded);
   }

   /** Fills buf; returns the bytes read, fewer on end of stream or timeout. */
   public int read(byte[] buf)
   {
      int got = 0;
      try
      {
         while (got < buf.length)
         {
            int n = in.read(buf, got, buf.length - got);
            if (n < 0)
               break;
            got += n;
         }
      }
      catch (IOException e)
      {
         // a timeout or a dropped link shows as a short read
      }
      return got;
   }

   public int read() throws IOException
   {
      return in.read();
   }
}
