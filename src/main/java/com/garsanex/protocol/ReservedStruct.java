/*
 * Sends the client head followed by a single four-byte reserved integer.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ReservedStruct extends Packet {
   public int reserved;
   
   public ReservedStruct() {
      payload = new QuoteClientHead();
   }

   @Override
   public int getHeaderSize() {
      // Counts only the reserved int, not the head written before it.
      return 4;
   }
   
   @Override
   public void writeTo(DataOutputStream outStream) {
      payload.writeTo(outStream);
      
      try {
         // Written big-endian, as DataOutputStream does; zero unless the caller sets reserved.
         outStream.writeInt(reserved);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }
   
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{[Reservel Struct] ").append(payload.toString())
         .append(", reservel=").append(reserved).append("}");
      return sb.toString();
   }
}
