/*
 * Sends the client head followed by a caller-supplied raw byte block; toString adds that block
 * decoded as Unicode text.
 */
package com.garsanex.protocol;

import app.util.TextUtil;
import com.connection.Packet;
import java.io.DataOutputStream;

public final class RequestInfo extends Packet {
   public byte[] data;
   
   public RequestInfo() {
      payload = new QuoteClientHead();
   }
   
   @Override
   public void writeTo(DataOutputStream outStream) {
      payload.writeTo(outStream);
      try {
         // The bytes go out as they are, with nothing written before them, so data must already be
         // in the layout the peer expects.
         outStream.write(data);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public String toString() {
      String extra = "";
      if (data != null) {
         extra = "\n" + TextUtil.bytesToUnicodeString(data);
      }
      
      return "{[ReqInfo] " + payload.toString() + ", " + extra;
   }

}
