/*
 * Holds a summary of a code, high and low prices, volume and amount, decoded from a stream or
 * copied from another summary.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class QuoteSummary {
   public short code;
   public float high, low;
   public long amount;
   public long volume;

   public void copyFrom(QuoteSummary other) {
      code = other.code;
      high = other.high;
      low = other.low;
      amount = other.amount;
      volume = other.volume;
   }

   public boolean readFrom(DataInputStream inStream) {
      BitReader bytes = new BitReader();
      try {
         // Reads a 2-byte code then four 4-byte words; volume precedes amount on the wire even
         // though amount is declared first.
         this.code = inStream.readShort();

         bytes.load(inStream.readInt());
         this.high = bytes.asFloat();
         bytes.load(inStream.readInt());
         this.low = bytes.asFloat();
         bytes.load(inStream.readInt());
         this.volume = bytes.asLong();
         bytes.load(inStream.readInt());
         this.amount = bytes.asLong();

         return true;
      } catch (IOException e) {
         // The IOException is printed and false returned, with the fields read so far kept.
         e.printStackTrace();
      }

      return false;
   }

}
