/*
 * Converts byte arrays to Base64 text and back. encode packs each three bytes into a 24-bit group
 * and emits four alphabet characters, padding a final one- or two-byte tail with '='. decode
 * collects decodeTo's output in a memory stream. decodeTo skips whitespace between groups, maps
 * each four-character group back through getSextet, and stops at the first padding character.
 */
package com.app.stock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p><code>Base64Util</code> is a class that encodes arrays of bytes
 * into BASE64 characters and decodes the data back into the original
 * bytes.</p>
 *
 */
public final class Base64Util 
{
   /**
    * The array index is the 6-bit value: 0-25 upper case, 26-51 lower case, 52-61 digits, then 62
    * '+' and 63 '/'.
    */
   final static private char[] ALPHABET
   = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
           .toCharArray();

   /**
    * Reverses ALPHABET. '=' maps to 0 so a padded group can still be combined, and any other
    * character outside the alphabet throws.
    */
   private static int getSextet(char code)
   {
      if (code >= 'A' && code <= 'Z') return code - 'A';
      if (code >= 'a' && code <= 'z') return code - 'a' + 26;
      if (code >= '0' && code <= '9') return code - '0' + 26 + 26;
      switch (code)
      {
         case '+': return 62;
         case '/': return 63;
         case '=': return  0;
         default: throw new RuntimeException("unexpected code: " + code);
      }
   }
   
   public final static String encode(byte[] bytes)
   {
      int ley = bytes.length;
      // This is only a capacity hint: output is four characters per three bytes, and 3/2 of the
      // input overestimates that, e.g. 6 bytes reserve 9 and produce 8.
      StringBuffer sb = new StringBuffer((bytes.length * 3) / 2);
      int last = ley - 3;
      int j;

      // last is ley-3, so the loop runs only while three whole bytes remain; for 5 bytes j stops
      // at 3, leaving a two-byte tail.
      for (j = 0; j <= last; j += 3)
      {
         int i = ((bytes[j] & 0xFF) << 16) |
                 ((bytes[j + 1] & 0xFF) << 8) | (bytes[j + 2] & 0xFF);
         sb.append(ALPHABET[(i >> 18) & 0x3F]);
         sb.append(ALPHABET[(i >> 12) & 0x3F]);
         sb.append(ALPHABET[(i >> 6) & 0x3F]);
         sb.append(ALPHABET[i & 0x3F]);
      }

      // Two leftover bytes give 16 bits, enough for three characters, and the fourth is padding;
      // e.g. bytes 0x4D 0x61 split into 19, 22, 4 and encode as "TWE=".
      if (j == ley - 2)
      {   // 2 bytes left to encode
         int i = ((bytes[j] & 0xFF) << 16) | ((bytes[j + 1] & 0xFF) << 8);
         sb.append(ALPHABET[(i >> 18) & 0x3F]);
         sb.append(ALPHABET[(i >> 12) & 0x3F]);
         sb.append(ALPHABET[(i >> 6) & 0x3F]);
         sb.append("=");
      }
      else if (j == ley - 1)
      {
         // 1 byte left to encode
         int i = (bytes[j] & 0xFF) << 16;
         // One leftover byte fills only two characters, so two padding signs follow.
         sb.append(ALPHABET[(i >> 18) & 0x3F]);
         sb.append(ALPHABET[(i >> 12) & 0x3F]);
         sb.append("==");
      }
      return sb.toString();
   }
   
   private static void decodeTo(String s, OutputStream out) 
   throws IOException
   {
      int ley = s.length();
      int cx = 0;
      while (true)
      {
          while (cx < ley && s.charAt(cx) <= ' ') cx++;
          // Characters up to space are skipped only before a group, and the loop ends when that
          // skipping reaches the end of the text.
          if (cx == ley) break;
          // Each group reads four characters at once, so text whose group is cut short makes
          // charAt throw StringIndexOutOfBoundsException.
          int i =(getSextet(s.charAt(cx)) << 18)
          + (getSextet(s.charAt(cx + 1)) << 12)
          + (getSextet(s.charAt(cx + 2)) << 6)
          + (getSextet(s.charAt(cx + 3)));
          out.write((i >> 16) & 0xFF);
          // '=' in the third place means the group held one byte, and in the fourth place two
          // bytes; decoding stops there, so any text after a padded group is ignored.
          if (s.charAt(cx + 2) == '=') break;
          out.write((i >> 8) & 0xFF);
          if (s.charAt(cx + 3) == '=') break;
          out.write(i & 0xFF);
          cx += 4;
      }
   }
   
   public final static byte[] decode(String s)
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      
      try
      {
         decodeTo(s, out);
      }
      catch (IOException e)
      {
         throw new RuntimeException();
      }
      // The bytes are taken before close; closing a ByteArrayOutputStream has no effect on data
      // already written.
      byte[] result = out.toByteArray();
      try
      {
         out.close();
      }
      catch (IOException e)
      {
          System.err.println("Error while decoding BASE64: " + e.toString());
      }
      return result;
   }

}
