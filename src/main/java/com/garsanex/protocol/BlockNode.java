/*
 * Serializes a named block for the outgoing stream: a count byte, a fixed-length UTF-16 name, then
 * the mask entries in order.
 */
package com.garsanex.protocol;

import app.util.TextUtil;
import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BlockNode extends Packet { 
   
   public int entryCount = 0;
   public byte maskCount = 0;
   public byte[] name = new byte[ProtocolSizes.nameLength]; // UTF16
   public MaskNode[] entries = null;

   @Override
   public int getHeaderSize() {
      // One count byte, the name, and codeLength+2 bytes for each of entryCount entries; with
      // entryCount 3 that is 3*(codeLength+2) + nameLength + 1.
      return entryCount*(ProtocolSizes.codeLength+2) + ProtocolSizes.nameLength + 1;
   }

   @Override
   public void writeTo(DataOutputStream outputStream) {
      try {
         outputStream.writeByte(this.maskCount);
         outputStream.write(name);

         // entries must hold at least maskCount elements; a zero or negative count byte writes no
         // entries.
         if (this.maskCount > 0) {
            for (int i = 0; i < this.maskCount; i++) {
               entries[i].writeTo(outputStream);
            }
         }

      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override
   public String toString() {
      StringBuilder buffer = new StringBuilder("{[block node] mask_count=");
      buffer.append(maskCount).append(", name=").append(TextUtil.bytesToUnicodeString(name)).append("}");
      return buffer.toString();
   }
   
}
