/*
 * Two-byte price-request header, an add-push flag then a symbol-info flag, read and written in the
 * same order.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PriceRequestHead extends Packet {

   public byte addPush;
   public byte symbolInfo;

   @Override
   public int getHeaderSize() {
      return 2;
   }

   @Override
   public void readFrom(DataInputStream inStream) {
      // Read order mirrors writeTo below, so a header written and read back yields the same two
      // fields.
      try {
         this.addPush = inStream.readByte();
         this.symbolInfo = inStream.readByte();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      try {
         outStream.writeByte(addPush);
         outStream.writeByte(this.symbolInfo);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      // Both flags print as signed byte values.
      sb.append("{[PriceReqHead] add_push?=").append(addPush)
            .append(", symbol_info?=").append(this.symbolInfo).append("}");

      return sb.toString();
   }
}
