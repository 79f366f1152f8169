/*
 * Decodes a ten-byte report response; writeTo emits nothing, so the class is used only for
 * reading.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PhoneSymReportResponse extends Packet {

   public byte type;
   public byte subType;
   public int value;
   public short size;
   public byte status1;
   public byte status2;

   @Override
   public int getHeaderSize() {
      // Matches readFrom: two bytes, an int, a short and two more bytes, 1+1+4+2+1+1.
      return 10;
   }

   @Override
   public void readFrom(DataInputStream inStream) {
      try {
         // Fields are filled in wire order; a failed read is printed and leaves the remaining
         // fields at their previous values.
         this.type = inStream.readByte();
         this.subType = inStream.readByte();
         this.value = inStream.readInt();
         this.size = inStream.readShort();
         this.status1 = inStream.readByte();
         this.status2 = inStream.readByte();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      // Only type is shown.
      sb.append("{[PhoneSymReportRes] type=").append(type).append("}");

      return sb.toString();
   }

}
