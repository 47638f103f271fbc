package com.brirolor.harmony_core;

/**
 * Encoders and decoders for the TRPC data segment, and the per-call "fish" cipher.
 *
 * Integers go big-endian; int32, int16, int64 and booleans (an int32 of 0 or 1) are enciphered
 * byte by byte when the version is 10 or more and encrypt is 1. Floats are never enciphered.
 * Strings go as their bytes and a zero terminator; the string decoder reads to the terminator.
 *
 * The cipher: the handshake gives two seeds, one for each direction. Every call takes a new
 * counter (getFishCounter) that travels in the call header, and each enciphered byte of that
 * call, in either direction, is XORed with the key byte of its direction's seed and the counter.
 */
public class EFRPCUtility
{
   /** Length of a C string held in a byte array: up to its first zero byte or its end. */
   public static int bytestrlen(byte[] s)
   {
      if (s == null)
         return 0;
      int len = 0;
      while (len < s.length && s[len] != 0)
         len++;
      return len;
   }

   /////////////////////////////////////////////////////////////////////
   //  fish states
   /////////////////////////////////////////////////////////////////////

   /** The key byte of a seed and a call counter. The stand-in server computes the same. */
   public static byte fishKey(long seed, long counter)
   {
      long x = seed ^ (counter * 0x9E3779B97F4A7C15L);
      x ^= (x >>> 33);
      x *= 0xFF51AFD7ED558CCDL;
      x ^= (x >>> 29);
      return (byte) (x | 0x80);
   }

   public static void initializeFishStates(HarmonyServerHandle server, long rand_input, long rand_output)
   {
      if (server == null)
         return;
      synchronized (server.fish_state_mutex)
      {
         server.fish_input_seed = rand_input;
         server.fish_output_seed = rand_output;
         server.fish_counter = 0;
         server.fish_ready = true;
      }
   }

   public static void uninitializeFishStates(HarmonyServerHandle server)
   {
      if (server == null)
         return;
      synchronized (server.fish_state_mutex)
      {
         server.fish_ready = false;
      }
   }

   /** Starts a new call: the counter goes up by one and is sent in the call's header. */
   public static long getFishCounter(HarmonyServerHandle server)
   {
      if (server == null)
         return 0;
      synchronized (server.fish_state_mutex)
      {
         return ++server.fish_counter;
      }
   }

   public static byte encryptByte(byte b, HarmonyServerHandle server)
   {
      if (server == null || !server.fish_ready)
         return b;
      return (byte) (b ^ fishKey(server.fish_input_seed, server.fish_counter));
   }

   public static byte decryptByte(byte b, HarmonyServerHandle server)
   {
      if (server == null || !server.fish_ready)
         return b;
      return (byte) (b ^ fishKey(server.fish_output_seed, server.fish_counter));
   }

   private static boolean ciphered(int version, int encrypt)
   {
      return version >= 10 && encrypt == 1;
   }

   /////////////////////////////////////////////////////////////////////
   //  integers
   /////////////////////////////////////////////////////////////////////

   private static void putBytes(byte[] buf, int index, long value, int size, int version, HarmonyServerHandle server, int encrypt)
   {
      for (int i = 0; i < size; i++)
      {
         byte b = (byte) (value >>> (8 * (size - 1 - i)));
         buf[index + i] = ciphered(version, encrypt) ? encryptByte(b, server) : b;
      }
   }

   private static long getBytes(byte[] buf, int index, int size, int version, HarmonyServerHandle server, int encrypt)
   {
      long value = 0;
      for (int i = 0; i < size; i++)
      {
         byte b = buf[index + i];
         if (ciphered(version, encrypt))
            b = decryptByte(b, server);
         value = (value << 8) | (b & 0xFF);
      }
      return value;
   }

   public static void int16ToBuffer(byte[] buf, int index, int value, int version, HarmonyServerHandle server, int encrypt)
   {
      putBytes(buf, index, value, 2, version, server, encrypt);
   }

   public static void uint16ToBuffer(byte[] buf, int index, int value, int version, HarmonyServerHandle server, int encrypt)
   {
      putBytes(buf, index, value, 2, version, server, encrypt);
   }

   public static void int32ToBuffer(byte[] buf, int index, int value, int version, HarmonyServerHandle server, int encrypt)
   {
      putBytes(buf, index, value, 4, version, server, encrypt);
   }

   public static void uint32ToBuffer(byte[] buf, int index, long value, int version, HarmonyServerHandle server, int encrypt)
   {
      putBytes(buf, index, value, 4, version, server, encrypt);
   }

   public static void int64ToBuffer(byte[] buf, int index, long value, int version, HarmonyServerHandle server, int encrypt)
   {
      putBytes(buf, index, value, 8, version, server, encrypt);
   }

   public static void uint64ToBuffer(byte[] buf, int index, long value, int version, HarmonyServerHandle server, int encrypt)
   {
      putBytes(buf, index, value, 8, version, server, encrypt);
   }

   public static void booleanToBuffer(byte[] buf, int index, boolean value, int version, HarmonyServerHandle server, int encrypt)
   {
      putBytes(buf, index, value ? 1 : 0, 4, version, server, encrypt);
   }

   public static short bufferToint16(byte[] buf, int index, int version, HarmonyServerHandle server, int encrypt)
   {
      return (short) getBytes(buf, index, 2, version, server, encrypt);
   }

   public static int bufferTouint16(byte[] buf, int index, int version, HarmonyServerHandle server, int encrypt)
   {
      return (int) getBytes(buf, index, 2, version, server, encrypt);
   }

   public static int bufferToint32(byte[] buf, int index, int version, HarmonyServerHandle server, int encrypt)
   {
      return (int) getBytes(buf, index, 4, version, server, encrypt);
   }

   public static long bufferTouint32(byte[] buf, int index, int version, HarmonyServerHandle server, int encrypt)
   {
      return getBytes(buf, index, 4, version, server, encrypt);
   }

   public static long bufferToint64(byte[] buf, int index, int version, HarmonyServerHandle server, int encrypt)
   {
      return getBytes(buf, index, 8, version, server, encrypt);
   }

   public static long bufferTouint64(byte[] buf, int index, int version, HarmonyServerHandle server, int encrypt)
   {
      return getBytes(buf, index, 8, version, server, encrypt);
   }

   public static boolean bufferToboolean(byte[] buf, int index, int version, HarmonyServerHandle server, int encrypt)
   {
      return getBytes(buf, index, 4, version, server, encrypt) != 0;
   }

   /////////////////////////////////////////////////////////////////////
   //  floats: IEEE 754, big-endian, never enciphered
   /////////////////////////////////////////////////////////////////////

   public static void trpc_encode_float32(byte[] buf, int index, float value)
   {
      putBytes(buf, index, Float.floatToIntBits(value), 4, 0, null, 0);
   }

   public static void float32ToBuffer(byte[] buf, int index, float value)
   {
      trpc_encode_float32(buf, index, value);
   }

   public static float trpc_decode_float32(byte[] buf, int index)
   {
      return Float.intBitsToFloat((int) getBytes(buf, index, 4, 0, null, 0));
   }

   public static float bufferTofloat32(byte[] buf, int index)
   {
      return trpc_decode_float32(buf, index);
   }

   public static void trpc_encode_float64(byte[] buf, int index, double value)
   {
      putBytes(buf, index, Double.doubleToLongBits(value), 8, 0, null, 0);
   }

   public static void float64ToBuffer(byte[] buf, int index, double value)
   {
      trpc_encode_float64(buf, index, value);
   }

   public static double trpc_decode_float64(byte[] buf, int index)
   {
      return Double.longBitsToDouble(getBytes(buf, index, 8, 0, null, 0));
   }

   public static double bufferTofloat64(byte[] buf, int index)
   {
      return trpc_decode_float64(buf, index);
   }

   /////////////////////////////////////////////////////////////////////
   //  strings
   /////////////////////////////////////////////////////////////////////

   /**
    * Reads the zero-terminated string at index. length[0] gets the bytes used, terminator
    * included. The returned array keeps the terminator when zero_terminator is set.
    */
   public static byte[] bufferToString(byte[] buf, int index, boolean zero_terminator, int version, HarmonyServerHandle server, int[] length, int encrypt)
   {
      int len = 0;
      byte[] plain = new byte[buf.length - index];
      while (index + len < buf.length)
      {
         byte b = buf[index + len];
         if (ciphered(version, encrypt))
            b = decryptByte(b, server);
         if (b == 0)
            break;
         plain[len++] = b;
      }
      if (length != null)
         length[0] = Math.min(len + 1, buf.length - index);
      byte[] result = new byte[zero_terminator ? len + 1 : len];
      System.arraycopy(plain, 0, result, 0, len);
      return result;
   }
}
