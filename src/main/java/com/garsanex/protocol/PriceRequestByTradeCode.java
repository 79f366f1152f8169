/*
 * Builds a price request keyed by trade code: the client head and then, for each of count frames,
 * its data bytes and one flag byte.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PriceRequestByTradeCode extends Packet {
   public Frame[] items;
   /**
    * Fixed by the constructor; writeTo and getHeaderSize loop up to it rather than to
    * items.length.
    */
   private int count = 1;

   public PriceRequestByTradeCode(int count) {
      this.count = count;
      payload = new QuoteClientHead();
      this.items = new Frame[count];
      for (int i=0 ; i<count ; i++) {
         this.items[i] = new Frame();
      }
   }

   @Override
   public int getHeaderSize() {
      // shortLength data bytes plus one flag per frame; count 3 gives 3*(shortLength+1), which
      // matches writeTo only when each frame's data is shortLength long.
      return (ProtocolSizes.shortLength+1)*count;
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      payload.writeTo(outStream);

      try {
         for (int i=0 ; i<count ; i++) {
            outStream.write(items[i].data);
            outStream.writeByte(items[i].flag);
         }      
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{[Price Req(using trade code)] ").append(payload.toString())
         .append(", count=").append(this.count).append("}");

      return sb.toString();
   }
}
