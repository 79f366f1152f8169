/*
 * Builds a symbol-list request: the client head followed by one SymbolList, whose own size feeds
 * getHeaderSize.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;

public final class SymbolListRequest extends Packet {

   public SymbolList symbolList;

   public SymbolListRequest() {
      payload = new QuoteClientHead();
      symbolList = new SymbolList();
   }

   @Override
   public int getHeaderSize() {
      // Follows whatever symbolList reports at call time, plus 15.
      return symbolList.getHeaderSize() + 15;
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      payload.writeTo(outStream);
      symbolList.writeTo(outStream);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{[Symbol List Req] ").append(payload.toString()).append(", ")
            .append(symbolList.toString()).append("}");

      return sb.toString();
   }

}
