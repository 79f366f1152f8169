/*
 * Packet carrying a raw byte body after a QuoteClientHead. getHeaderSize returns the body length,
 * or 0 when data is null.
 */
package com.garsanex.protocol;

import com.connection.Packet;

import java.io.DataOutputStream;
import java.io.IOException;

public final class QuoteInfo extends Packet
{
    public byte[] data;
    
    public QuoteInfo() {
        this.payload = new QuoteClientHead();
    }
    
    @Override
    public final int getHeaderSize() {
        return (this.data != null) ? this.data.length : 0;
    }
    
    /**
     * Unlike JsonRequest, a write failure here propagates to the caller.
     */
    @Override
    public final void writeTo(final DataOutputStream out) throws IOException {
        this.payload.writeTo(out);
        if (this.data != null) {
            out.write(this.data);
        }
    }
    
    /**
     * The body is shown decoded with the platform default charset.
     */
    @Override
    public final String toString() {
        String string = "";
        if (this.data != null) {
            string = ", " + new String(this.data);
        }
        return "{[Quote Info] " + this.payload.toString() + string + "}";
    }
}
