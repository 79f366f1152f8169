/*
 * Builds a realtime price request: the client head, the two-byte price header, then every symbol
 * in array order.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;

public final class RealtimePriceRequest extends Packet {

   /**
    * Created in the constructor, so its flags are set in place before writeTo.
    */
   public PriceRequestHead head;
   public Symbol[] symbols;

   public RealtimePriceRequest() {
      payload = new QuoteClientHead();
      head = new PriceRequestHead();
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      payload.writeTo(outStream);
      head.writeTo(outStream);
      
      int size = 0;
      // A null symbols array writes the two heads only, and toString then reports symbol_size=0.
      if (symbols != null) {
         size = symbols.length;
      }

      for (int i = 0; i < size; i++) {
         symbols[i].writeTo(outStream);
      }
   }

   @Override
   public String toString() {
      int size = 0;
      if (symbols != null) {
         size = symbols.length;
      }

      StringBuilder sb = new StringBuilder();
      sb.append("{[Realtime Price Req] ").append(payload.toString()).append(", ")
            .append(head.toString()).append(", symbol_size=").append(size)
            .append("}");

      return sb.toString();
   }
}
