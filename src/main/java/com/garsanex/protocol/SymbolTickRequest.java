/*
 * Builds the tick parameters for one symbol: the symbol, two flag bytes, two shorts and a day int.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SymbolTickRequest extends Packet {

   /**
    * No constructor creates it, so it must be assigned before writeTo; toString prints an empty
    * string in its place while it is null.
    */
   public Symbol symbol;
   public byte addPush, timeType;
   public short value1, value2;
   public int day;

   @Override
   public int getHeaderSize() {
      // codeLength+2 for the symbol, then 1+1+2+2+4 = 10 bytes for the fields after it.
      return 2+10+ProtocolSizes.codeLength;
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      symbol.writeTo(outStream);

      try {
         outStream.writeByte(addPush);
         outStream.writeByte(timeType);
         outStream.writeShort(value1);
         outStream.writeShort(value2);
         outStream.writeInt(day);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   public String toString() {
      String str = "";
      if(null != symbol) str = symbol.toString();
      StringBuilder sb = new StringBuilder();
      sb.append("{[Symbol Tick Req] ").append(str)
            .append(", add_push?=").append(addPush)
            .append(", time_type=").append(timeType)
            .append(", day=").append(day)
            .append(", value1=").append(value1)
            .append(", value2=").append(value2).append("}");

      return sb.toString();
   }

}
