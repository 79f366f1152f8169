/*
 * Serializes the parameters of a line request: the symbol followed by four flag bytes and two
 * ints.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RkLine extends Packet {
   public Symbol symbol;
   public byte addPush, type, weight, timeType;
   public int value1, value2;

   public RkLine() {
      symbol = new Symbol();
   }

   @Override
   public int getHeaderSize() {
      // codeLength+2 for the symbol and 12 for the rest: four single bytes plus two four-byte
      // ints.
      return ProtocolSizes.codeLength + 2 + 12;
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      symbol.writeTo(outStream);
      try {
         // The byte order addPush, type, weight, timeType is what the peer reads; the size above
         // stays 12 under any reordering, so it will not reveal a changed layout.
         outStream.writeByte(addPush);
         outStream.writeByte(type);
         outStream.writeByte(weight);
         outStream.writeByte(timeType);
         outStream.writeInt(value1);
         outStream.writeInt(value2);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   public String toString() {
      StringBuilder buffer = new StringBuilder("{[RKLine] ");
      buffer.append(symbol.toString()).append(", add_push?=").append(addPush)
            .append(", type=").append(type).append(", weight=").append(weight)
            .append(", time_type=").append(timeType).append(", value1=").append(value1)
            .append(", value2=").append(value2).append("}");

      return buffer.toString();
   }
}
