/*
 * Builds a dynamic-data request: the client head followed by each DynamicData item, in array
 * order.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;

public final class DynamicDataRequest extends Packet {

   public DynamicData[] items;

   public DynamicDataRequest() {
      payload = new QuoteClientHead();
   }

   @Override
   public int getHeaderSize() {
      // items must be set before this call; each item adds codeLength+4 bytes to the fixed 15.
      return 15 + items.length*(ProtocolSizes.codeLength+4);
   }

   @Override
   public void writeTo(DataOutputStream outStream) {
      payload.writeTo(outStream);
      
      for ( DynamicData item : items) {
         item.writeTo(outStream);
      }
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{[Dynamic Data Req] ").append(payload.toString()).append("}");

      return sb.toString();
   }
}
