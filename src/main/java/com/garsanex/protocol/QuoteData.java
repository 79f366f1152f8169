/*
 * Holds one quote record decoded from a 19-byte layout, or filled by copying another record's six
 * fields.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class QuoteData {

   public long timestamp;
   public short shortValue;
   public float price;
   public long amount;
   public long volume;
   public byte flag;

   public void copyFrom(QuoteData other) {
      timestamp = other.timestamp;
      shortValue = other.shortValue;
      price = other.price;
      volume = other.volume;
      amount = other.amount;
      flag = other.flag;
   }

   public boolean readFrom(DataInputStream inStream) {
      try {
         BitReader bytes = new BitReader();
         // Wire order: a 4-byte timestamp widened to long, a short, three 4-byte words decoded
         // through BitReader as price, volume and amount, then a flag byte, 4+2+4+4+4+1.
         timestamp = inStream.readInt();
         shortValue = inStream.readShort();

         bytes.load(inStream.readInt());
         price = bytes.asFloat();

         bytes.load(inStream.readInt());
         volume = bytes.asLong();
         bytes.load(inStream.readInt());
         amount = bytes.asLong();
         flag = inStream.readByte();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return true;
   }
}
