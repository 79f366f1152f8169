/*
 * Older extended symbol record: an old-style symbol, a 16-byte UTF-16 name, an 8-byte trade code
 * and a decimals byte. readFrom decodes market and code straight into oldSymbol and trims each
 * text field at its first terminator; writeTo emits the same order through oldSymbol's own writer,
 * and SymbolEx can copy from it.
 */
package com.garsanex.protocol;

import app.util.TextUtil;
import com.connection.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SymbolOldEx extends Packet {
   public SymbolOld oldSymbol;
   public byte[] name; // UTF16
   public byte[] tradeCode;
   public byte decimals;
   
   public SymbolOldEx() {
      oldSymbol = new SymbolOld();
      // Sixteen bytes hold eight UTF-16 units; readFrom reads into these arrays at the sizes set
      // here.
      name = new byte[16];
      tradeCode = new byte[8];
   }

   @Override
   public int getHeaderSize() {
      return 35;
   }

   @Override
   public void readFrom(DataInputStream inputStream) {
      try {
         // Market and code are read here rather than through oldSymbol, then the code is cleared
         // after its first zero byte.
         oldSymbol.market = inputStream.readShort();
         inputStream.read(oldSymbol.code);
         
         // clear every byte after the first terminator
         boolean foundZero = false;
         for (int i = 0; i < oldSymbol.code.length; i++) {
            if (oldSymbol.code[i] == 0) {
               foundZero = true;
            }
            
            if (foundZero) {
               oldSymbol.code[i] = 0;
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
      
      // A failure in the symbol part is printed and reading still goes on with the name.
      try {
         inputStream.read(this.name);      
         // clear every character after the first UTF16 terminator
         boolean foundZero = false;
         // Eight units: bytes A,0,B,0,0,0,C,0 keep A and B and zero every unit from the 0,0 pair
         // on, so C is cleared.
         for (int i=0 ; i<this.name.length/2 ; i++) {
            if (this.name[2*i] == 0 && this.name[2*i+1] == 0) {
               foundZero = true;
            }
            
            if (foundZero) {
               this.name[2*i] = 0;
               this.name[2*i+1] = 0;
            }
         }
         
         inputStream.read(this.tradeCode);
         foundZero = false;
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
         oldSymbol.writeTo(outStream);
         
         outStream.write(name);
         outStream.write(tradeCode);
         outStream.writeByte(this.decimals);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{[Symbol Old Ex] ").append(oldSymbol.toString())
         .append(", name=").append(TextUtil.bytesToUnicodeString(name))
         .append(", trade_code=").append(TextUtil.bytesToTrimmedString(tradeCode))
         .append(", dec=").append(decimals).append("}");
      return sb.toString();
   }
}
