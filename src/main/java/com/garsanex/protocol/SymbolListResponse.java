/*
 * Decodes a symbol-list response: a BlockMarket header, then the range start, count and two flag
 * bytes. writeTo emits nothing, so the class is used only for reading.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SymbolListResponse extends Packet {

   public BlockMarket header;
   public short begin;
   public short count;
   public byte getQuote;
   public byte addPush;

   public SymbolListResponse() {
      header = new BlockMarket();
   }

   @Override
   public int getHeaderSize() {
      // A constant, independent of what the header holds.
      return 9;
   }

   @Override
   public void readFrom(DataInputStream inStream) {
      try {
         // The header must be read first; begin and count follow it on the wire, so skipping it
         // misaligns every later field.
         header.readFrom(inStream);

         this.begin = inStream.readShort();
         this.count = inStream.readShort();
         this.getQuote = inStream.readByte();
         this.addPush = inStream.readByte();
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
      // The header is not printed.
      sb.append("{[Symbol List Resp] ").append("begin=").append(begin)
            .append(", count=").append(count).append(", get_quote?=")
            .append(this.getQuote).append(", add_push?=").append(addPush)
            .append("}");

      return sb.toString();
   }

}
