package standin;

import com.brirolor.harmony_core.EFRPCUtility;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A scripted reply: a line of typed items, encoded per call as the client decodes them.
 *
 * Items: i8:N (one raw byte), i16:N, i32:N, i64:N (u16, u32, u64 alike), bool:0|1, f32:X, f64:X,
 * flag:0|1 (a presence byte), str:"text" (a zero-terminated string), pstr:"text" (a presence byte
 * and the string), bytes:"text" or bytes:0xHEX (raw bytes), xbytes:... (bytes enciphered like
 * strings), error:-N (the whole reply is that status), progress:P (a progress frame of P percent
 * first), delay:MS (wait before answering). Integers, booleans and strings are enciphered when
 * the connection's version is 10 or more and its encrypt flag is set.
 */
public class Reply
{
   final String text;
   final List<String[]> items = new ArrayList<>();
   Integer error = null;
   final List<Float> progress = new ArrayList<>();
   long delay = 0;

   public Reply(String text)
   {
      this.text = text;
      for (String token : tokens(text))
      {
         int colon = token.indexOf(':');
         if (colon < 0)
            throw new IllegalArgumentException("reply item without a type: " + token);
         String type = token.substring(0, colon), value = token.substring(colon + 1);
         switch (type)
         {
            case "error": error = Integer.parseInt(value); break;
            case "progress": progress.add(Float.parseFloat(value)); break;
            case "delay": delay = Long.parseLong(value); break;
            default: items.add(new String[] {type, value});
         }
      }
   }

   /** Splits on blanks outside double quotes; quotes stay on the token and come off in unquote. */
   static List<String> tokens(String text)
   {
      List<String> out = new ArrayList<>();
      StringBuilder cur = new StringBuilder();
      boolean quoted = false;
      for (int i = 0; i < text.length(); i++)
      {
         char c = text.charAt(i);
         if (quoted && c == '\\' && i + 1 < text.length())
         {
            cur.append(c).append(text.charAt(++i));
            continue;
         }
         if (c == '"')
            quoted = !quoted;
         if (!quoted && Character.isWhitespace(c))
         {
            if (cur.length() > 0)
               out.add(cur.toString());
            cur.setLength(0);
         }
         else
            cur.append(c);
      }
      if (cur.length() > 0)
         out.add(cur.toString());
      return out;
   }

   static byte[] bytesOf(String value)
   {
      if (value.startsWith("0x"))
      {
         byte[] b = new byte[(value.length() - 2) / 2];
         for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(value.substring(2 + 2 * i, 4 + 2 * i), 16);
         return b;
      }
      String s = value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
      StringBuilder out = new StringBuilder();
      for (int i = 0; i < s.length(); i++)
      {
         char c = s.charAt(i);
         if (c == '\\' && i + 1 < s.length())
         {
            char n = s.charAt(++i);
            out.append(n == 'n' ? '\n' : n == '0' ? '\0' : n);
         }
         else
            out.append(c);
      }
      return out.toString().getBytes(StandardCharsets.UTF_8);
   }

   /** The payload for one call; key is the call's key byte, applied when ciphered. */
   byte[] encode(boolean ciphered, byte key)
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (String[] item : items)
      {
         String type = item[0], value = item[1];
         switch (type)
         {
            case "i8": out.write(Integer.decode(value)); break;
            case "i16": case "u16": number(out, Long.decode(value), 2, ciphered, key); break;
            case "i32": case "u32": number(out, Long.decode(value), 4, ciphered, key); break;
            case "i64": case "u64": number(out, Long.decode(value), 8, ciphered, key); break;
            case "bool": number(out, Long.decode(value) != 0 ? 1 : 0, 4, ciphered, key); break;
            case "flag": out.write(Integer.decode(value) != 0 ? 0x10 : 0); break;
            case "f32": number(out, Float.floatToIntBits(Float.parseFloat(value)), 4, false, key); break;
            case "f64": number(out, Double.doubleToLongBits(Double.parseDouble(value)), 8, false, key); break;
            case "pstr": out.write(0x10); // and the string
            case "str":
               byte[] s = bytesOf(value);
               byte[] z = new byte[s.length + 1];
               System.arraycopy(s, 0, z, 0, s.length);
               cipher(z, ciphered, key);
               out.write(z, 0, z.length);
               break;
            case "bytes": byte[] b = bytesOf(value); out.write(b, 0, b.length); break;
            case "xbytes": byte[] x = bytesOf(value); cipher(x, ciphered, key); out.write(x, 0, x.length); break;
            default: throw new IllegalArgumentException("unknown reply item type: " + type);
         }
      }
      return out.toByteArray();
   }

   private static void number(ByteArrayOutputStream out, long value, int size, boolean ciphered, byte key)
   {
      byte[] b = new byte[size];
      for (int i = 0; i < size; i++)
         b[i] = (byte) (value >>> (8 * (size - 1 - i)));
      cipher(b, ciphered, key);
      out.write(b, 0, size);
   }

   static void cipher(byte[] b, boolean ciphered, byte key)
   {
      if (ciphered)
         for (int i = 0; i < b.length; i++)
            b[i] ^= key;
   }

   /** The client's key byte for a seed and counter. */
   static byte key(long seed, long counter)
   {
      return EFRPCUtility.fishKey(seed, counter);
   }
}
