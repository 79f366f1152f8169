/*
 * Builds a symbol-info request of a fixed number of SymbolInfo entries behind the client head.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;

public final class SymbolInfoRequest extends Packet {

   public SymbolInfo[] symbols;

   public SymbolInfoRequest(int size) {
      // The array starts as size null slots; every slot must be filled before writeTo, which
      // writes each one.
      symbols = new SymbolInfo[size];
      payload = new QuoteClientHead();
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      payload.writeTo(outStream);
      for (int i = 0; i < symbols.length; i++) {
         symbols[i].writeTo(outStream);
      }
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{[Symbol Info Req] ").append(payload.toString())
            .append(", symbol_size=").append(symbols.length).append("}");

      return sb.toString();
   }
}
