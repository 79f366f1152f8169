/*
 * Head of a quote protocol packet: a mark byte, a flag byte and a version byte, two length ints,
 * then the shared ClientPubHead fields. readFrom decodes all of it and copies the server time into
 * QuoteSettings.serverValue, so reading a head updates global state. writeTo writes the first five
 * fields and delegates the rest to ClientPubHead.
 */
package com.garsanex.protocol;

import com.connection.RequestWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class QuoteClientHead implements RequestWriter
{
    private byte version;
    public int dataLength;
    public int orgLength;
    public byte flag;
    public ClientPubHead head;
    public byte mark;
    
    /**
     * Defaults: flag 1, mark 94, and the version taken from ProtocolSizes.version narrowed to a
     * byte, so only its low eight bits survive.
     */
    public QuoteClientHead() {
        this.flag = 1;
        this.head = new ClientPubHead();
        this.mark = 94;
        this.version = (byte)ProtocolSizes.version;
    }
    
    public final byte getVersion() {
        return this.version;
    }
    
    /**
     * Reads the ClientPubHead fields inline in the order type, id, encode, connId, serverTime.
     * This order must match what ClientPubHead.writeTo produces for a read-back to line up.
     */
    public final void readFrom(final DataInputStream dataInputStream) throws IOException {
        this.mark = dataInputStream.readByte();
        this.flag = dataInputStream.readByte();
        this.version = dataInputStream.readByte();
        this.dataLength = dataInputStream.readInt();
        this.orgLength = dataInputStream.readInt();
        final ClientPubHead head = this.head;
        head.type = dataInputStream.readShort();
        head.id = dataInputStream.readInt();
        head.encode = dataInputStream.readByte();
        head.connId = dataInputStream.readInt();
        head.serverTime = dataInputStream.readInt();
        QuoteSettings.serverValue = head.serverTime;
    }
    
    /**
     * IOExceptions are printed and swallowed, so a failed write can leave a partial head in the
     * stream with no signal to the caller.
     */
    @Override
    public final void writeTo(final DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeByte(this.mark);
            dataOutputStream.writeByte(this.flag);
            dataOutputStream.writeByte(this.version);
            dataOutputStream.writeInt(this.dataLength);
            dataOutputStream.writeInt(this.orgLength);
            this.head.writeTo(dataOutputStream);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("{[JQuoteClientHead] ");
        sb.append(this.head.toString());
        sb.append(", version=").append(this.version);
        sb.append(", data_length=").append(this.dataLength);
        sb.append(", org_length=").append(this.orgLength).append("}");
        return sb.toString();
    }
}
