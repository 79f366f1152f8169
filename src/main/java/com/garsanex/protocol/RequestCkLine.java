/*
 * Wraps an RkLine behind the client head; writeTo emits the head and then the line parameters.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;

public final class RequestCkLine extends Packet {

   /**
    * Created in the constructor, so callers set its fields in place, including its symbol.
    */
   public RkLine ckLine;

   public RequestCkLine() {
      payload = new QuoteClientHead();
      ckLine = new RkLine();
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      payload.writeTo(outStream);
      ckLine.writeTo(outStream);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{[RequestCKLine] ").append(payload.toString())
            .append(", ").append(ckLine.toString()).append("}");

      return sb.toString();
   }
}
