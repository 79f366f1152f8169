/*
 * Builds a kline request: the client head, the symbol, then 14 bytes of parameters whose wire
 * order differs from the order the fields are declared in.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class KlineRequest extends Packet {

   public Symbol symbol;

   // fields required for kline request
   public byte dataType;
   public byte timeType, weight, minutesOfDays;
   public short count;

   public int value1, value2;

   public KlineRequest() {
      payload = new QuoteClientHead();
      symbol = new Symbol();
   }

   @Override
   public int getHeaderSize() {
      // The 14 covers dataType, minutesOfDays, weight and timeType at one byte each, count at two
      // and value1 and value2 at four each: 1+1+2+1+1+4+4.
      return ProtocolSizes.codeLength + 2 + 14;
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      payload.writeTo(outStream);
      symbol.writeTo(outStream);
      
      try {
         // This write order is what the peer reads; reordering these lines changes the meaning of
         // the bytes without changing the size reported above.
         outStream.writeByte(dataType);
         outStream.writeByte(minutesOfDays);
         outStream.writeShort(count);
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
      StringBuilder sb = new StringBuilder();
      sb.append("{[Request Kline] ").append(payload.toString())
         .append(", symbol=").append(symbol.toString())
         .append("minutes of days=").append(minutesOfDays)
         .append(", count=").append(count).append(",weight=").append(weight)
         .append(", time_type=").append(timeType).append("value1=").append(value1)
         .append(", value2=").append(value2).append("}");
      
      return sb.toString();
   }

}
