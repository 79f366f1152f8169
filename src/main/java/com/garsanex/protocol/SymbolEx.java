/*
 * Extended symbol record: a symbol, a fixed-size UTF-16 name, a trade code and a decimals byte. It
 * is decoded from a stream, encoded back in the same order, or filled by copying another SymbolEx
 * or an older SymbolOldEx whose symbol is converted field by field. Reads and copies both leave
 * the name and trade code zero-padded past their text.
 */
package com.garsanex.protocol;

import app.util.TextUtil;
import com.connection.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SymbolEx extends Packet {

   public Symbol symbol;
   public byte[] name; // UTF16
   public byte[] tradeCode;
   public byte decimals;

   public SymbolEx() {
      symbol = new Symbol();
      name = new byte[ProtocolSizes.nameLength];
      tradeCode = new byte[ProtocolSizes.shortLength];
   }

   /**
    * Static so a record size is available before any instance exists; getHeaderSize returns the
    * same value.
    */
   public static int encodedSize() {
      // symbol, name, trade_code, decimals
      return ProtocolSizes.codeLength + 2 + ProtocolSizes.nameLength + ProtocolSizes.shortLength + 1;
   }

   @Override
   public int getHeaderSize() {
      return encodedSize();
   }

   public void copyFrom(SymbolEx other) {
      // A null source leaves this record unchanged.
      if (other == null) {
         return;
      }

      // Arrays are reallocated only when shorter than the protocol size, then zeroed over that
      // size so bytes from an earlier copy cannot trail a shorter new name.
      if (name.length < ProtocolSizes.nameLength) {
         name = new byte[ProtocolSizes.nameLength];
      }
      for (int i = 0; i < ProtocolSizes.nameLength; i++) {
         name[i] = 0;
      }

      if (tradeCode.length < ProtocolSizes.shortLength) {
         tradeCode = new byte[ProtocolSizes.shortLength];
      }
      for (int i = 0; i < ProtocolSizes.shortLength; i++) {
         tradeCode[i] = 0;
      }

      symbol.copyFrom(other.symbol);

      // Copies the shorter of the two lengths: a 10-byte source name into 16 bytes leaves the last
      // 6 zero, while a longer source is cut to this array's length.
      if (other.name.length < this.name.length) {
         System.arraycopy(other.name, 0, this.name, 0, other.name.length);
      } else {
         System.arraycopy(other.name, 0, this.name, 0, this.name.length);
      }

      if (other.tradeCode.length < this.tradeCode.length) {
         System.arraycopy(other.tradeCode, 0, this.tradeCode, 0, other.tradeCode.length);
      } else {
         System.arraycopy(other.tradeCode, 0, this.tradeCode, 0, this.tradeCode.length);
      }

      this.decimals = other.decimals;
   }

   /**
    * Converts an older record; name, trade code and decimals are copied as in the other overload,
    * and the old symbol's market and code move into this symbol.
    */
   public void copyFrom(SymbolOldEx other) {
      if (name.length < ProtocolSizes.nameLength) {
         name = new byte[ProtocolSizes.nameLength];
      }
      for (int i = 0; i < ProtocolSizes.nameLength; i++) {
         name[i] = 0;
      }

      if (tradeCode.length < ProtocolSizes.shortLength) {
         tradeCode = new byte[ProtocolSizes.shortLength];
      }
      for (int i = 0; i < ProtocolSizes.shortLength; i++) {
         tradeCode[i] = 0;
      }

      Symbol target = this.symbol;
      SymbolOld source = other.oldSymbol;
      // Without an old symbol, this symbol keeps its current market and code.
      if (source != null) {
         if (target.code.length < ProtocolSizes.codeLength) {
            target.code = new byte[ProtocolSizes.codeLength];
         }
         for (int i = 0; i < ProtocolSizes.codeLength; i++) {
            target.code[i] = 0;
         }
         target.market = source.market;
         // The code is cut to the target length, or zero-padded past a shorter source.
         if (source.code.length > target.code.length) {
            System.arraycopy(source.code, 0, target.code, 0, target.code.length);
         } else {
            System.arraycopy(source.code, 0, target.code, 0, source.code.length);
         }
      }

      if (other.name.length < this.name.length) {
         System.arraycopy(other.name, 0, this.name, 0, other.name.length);
      } else {
         System.arraycopy(other.name, 0, this.name, 0, this.name.length);
      }

      if (other.tradeCode.length < this.tradeCode.length) {
         System.arraycopy(other.tradeCode, 0, this.tradeCode, 0, other.tradeCode.length);
      } else {
         System.arraycopy(other.tradeCode, 0, this.tradeCode, 0, this.tradeCode.length);
      }

      this.decimals = other.decimals;
   }

   @Override
   public void readFrom(DataInputStream inputStream) {
      // The symbol comes first, matching the order writeTo uses.
      symbol.readFrom(inputStream);

      try {
         inputStream.read(this.name);
         // clear every character after the first UTF16 terminator
         boolean foundZero = false;
         // Scans two-byte units; once a unit is 0,0, it and every later unit are zeroed. Bytes
         // A,0,0,0,B,0 become A,0,0,0,0,0. An odd final byte is never examined.
         for (int i = 0; i < this.name.length / 2; i++) {
            if (this.name[2 * i] == 0 && this.name[2 * i + 1] == 0) {
               foundZero = true;
            }

            if (foundZero) {
               this.name[2 * i] = 0;
               this.name[2 * i + 1] = 0;
            }
         }

         inputStream.read(this.tradeCode);
         // clear every byte after the first terminator
         foundZero = false;
         // Same trimming byte by byte: A,B,0,C becomes A,B,0,0.
         for (int i = 0; i < tradeCode.length; i++) {
            if (tradeCode[i] == 0) {
               foundZero = true;
            }

            if (foundZero) {
               tradeCode[i] = 0;
            }
         }

         this.decimals = inputStream.readByte();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      try {
         symbol.writeTo(outStream);

         outStream.write(name);
         outStream.write(tradeCode);
         outStream.writeByte(this.decimals);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public boolean sameSymbolAs(SymbolEx other) {
      // Compares only the symbols; name, trade code and decimals play no part.
      return this.symbol.sameAs(other.symbol);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{[Symbol Ex] ").append(symbol.toString()).append(", name=")
            .append(TextUtil.bytesToUnicodeString(name)).append(", trade_code=")
            .append(TextUtil.bytesToTrimmedString(tradeCode)).append(", dec=")
            .append(decimals).append("}");
      return sb.toString();
   }

}
