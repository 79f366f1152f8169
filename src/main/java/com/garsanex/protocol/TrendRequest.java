/*
 * Sends the client head followed by one set of trend parameters.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;

public final class TrendRequest extends Packet {

   public TrendHeadRequest trend;

   public TrendRequest() {
      payload = new QuoteClientHead();
      // Created eagerly with its own symbol, so callers set fields in place and can write without
      // further allocation.
      trend = new TrendHeadRequest();
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      payload.writeTo(outStream);
      trend.writeTo(outStream);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{[Trend Req] ").append(payload.toString())
         .append(", ").append(trend.toString()).append("}");

      return sb.toString();
   }
}
