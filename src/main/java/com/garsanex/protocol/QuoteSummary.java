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

   /**
    * Returns false when a read fails and true only after all 18 bytes (2 + 4×4) are read.
    */
   public boolean readFrom(DataInputStream inStream) {
      ByteWriter bytes = new ByteWriter();
      try {
         this.code = inStream.readShort();

         bytes.load(inStream.readInt());
         this.high = bytes.readFloat();
         bytes.load(inStream.readInt());
         this.low = bytes.readFloat();
         // Volume comes before amount on the wire.
         bytes.load(inStream.readInt());
         this.volume = bytes.readLong();
         bytes.load(inStream.readInt());
         this.amount = bytes.readLong();

         return true;
      } catch (IOException e) {
         e.printStackTrace();
      }

      return false;
   }

}
