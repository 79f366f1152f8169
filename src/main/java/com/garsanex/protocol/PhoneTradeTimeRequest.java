/*
 * Builds a trade-time request: the client head and then each TradeTimeRequest item, or only the
 * head when items is null.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;

public final class PhoneTradeTimeRequest extends Packet {

   public TradeTimeRequest[] items;

   public PhoneTradeTimeRequest() {
      payload = new QuoteClientHead();
   }

   @Override
   public int getHeaderSize() {
      int size = 15;
      if (items != null) {
         // Every item is counted at the first item's size, so all items must share one size; with
         // null items the result is 15.
         size += items.length * items[0].getHeaderSize();
      }

      return size;
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      try {
         payload.writeTo(outStream);
         // A null items array writes the head alone.
         if (items != null) {
            for (TradeTimeRequest item : items) {
               item.writeTo(outStream);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{[PhoneTradeTimeReq] ").append(payload.toString()).append("}");

      return sb.toString();
   }
}
