/*
 * Builds trend parameters for one symbol, laid out like the tick parameters: symbol, add-push and
 * time-type bytes, two shorts and a day int.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TrendHeadRequest extends Packet {

   public Symbol symbol;
   public byte addPush, timeType;
   public short value1, value2;
   public int day;

   public TrendHeadRequest() {
      this.symbol = new Symbol();
      // The symbol is created here, so unlike the tick parameters it never starts null; day starts
      // at 0.
      day = 0;
   }

   @Override
   public int getHeaderSize() {
      // codeLength+2 for the symbol plus 1+1+2+2+4 = 10 for the fields written after it.
      return 2+10+ProtocolSizes.codeLength;
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      this.symbol.writeTo(outStream);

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
      StringBuilder sb = new StringBuilder();
      sb.append("{[Trend Head Req] ").append(symbol.toString())
            .append(", add_push?=").append(addPush)
            .append(", time_type=").append(timeType)
            .append(", day=").append(day)
            .append(", value1=").append(value1)
            .append(", value2=").append(value2).append("}");

      return sb.toString();
   }

}
