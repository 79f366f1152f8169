/*
 * Packet whose body is a JSON string sent after a QuoteClientHead. getHeaderSize reports the
 * JSON's byte length, and writeTo emits the head followed by the JSON text.
 */
package com.garsanex.protocol;

import com.connection.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class JsonRequest extends Packet
{
    public String json;
    
    public JsonRequest() {
        this.json = null;
        this.payload = new QuoteClientHead();
    }
    
    /**
     * The size counts only the JSON bytes, not the head; a null json gives 0.
     */
    @Override
    public final int getHeaderSize() {
        return (this.json != null) ? this.json.getBytes().length : 0;
    }
    
    /**
     * With a null json only the head is written. An IOException while writing the JSON is printed
     * and not rethrown.
     */
    @Override
    public final void writeTo(final DataOutputStream out) {
        this.payload.writeTo(out);
        try {
            if (this.json != null) {
                out.writeBytes(this.json);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{[JSON Req] ");
        sb.append(this.payload.toString());
        String string;
        if (this.json != null) {
            string = ", " + this.json;
        }
        else {
            string = "";
        }
        sb.append(string).append("}");
        return sb.toString();
    }
}
