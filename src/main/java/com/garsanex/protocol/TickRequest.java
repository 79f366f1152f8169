/*
 * Sends the client head followed by the tick parameters of one symbol.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;

public final class TickRequest extends Packet {

   public SymbolTickRequest request;

   public TickRequest() {
      payload = new QuoteClientHead();
      // The nested request's symbol is still null here and must be set before writeTo.
      request = new SymbolTickRequest();
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      payload.writeTo(outStream);
      request.writeTo(outStream);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{[Tick Req] ").append(payload.toString())
         .append(", ").append(request.toString()).append("}");

      return sb.toString();
   }
}
