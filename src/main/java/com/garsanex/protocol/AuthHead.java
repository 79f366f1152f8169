/*
 * Fixed-size binary header for an auth packet, extending the connection library's Packet. readFrom
 * and writeTo move the same nine fields in the same order, so the field sequence is the wire
 * layout. The constructor presets only mark and version, and the other fields stay zero until set
 * or read.
 */
package com.garsanex.protocol;

import com.connection.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AuthHead extends Packet
{
    private byte mark;
    private byte version;
    public int length;
    public int orgLength;
    public short type;
    public int iId;
    public byte compress;
    private byte encode;
    private int reserved;
    
    public AuthHead() {
        this.mark = 35;
        this.version = 3;
    }
    
    /**
     * Sum of the field widths: 1 + 1 + 4 + 4 + 2 + 4 + 1 + 1 + 4 = 22 bytes. This value must
     * change with any field added to readFrom or writeTo.
     */
    @Override
    public final int getHeaderSize() {
        return 22;
    }
    
    @Override
    public final void readFrom(final DataInputStream dataInputStream) throws IOException {
        // Overwrites the preset mark and version with whatever the stream holds; no value is
        // checked.
        this.mark = dataInputStream.readByte();
        this.version = dataInputStream.readByte();
        this.length = dataInputStream.readInt();
        this.orgLength = dataInputStream.readInt();
        this.type = dataInputStream.readShort();
        this.iId = dataInputStream.readInt();
        this.compress = dataInputStream.readByte();
        this.encode = dataInputStream.readByte();
        this.reserved = dataInputStream.readInt();
    }
    
    @Override
    public final void writeTo(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeByte(this.mark);
        dataOutputStream.writeByte(this.version);
        dataOutputStream.writeInt(this.length);
        dataOutputStream.writeInt(this.orgLength);
        dataOutputStream.writeShort(this.type);
        dataOutputStream.writeInt(this.iId);
        dataOutputStream.writeByte(this.compress);
        dataOutputStream.writeByte(this.encode);
        dataOutputStream.writeInt(this.reserved);
    }
    
    /**
     * Prints every field except reserved.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{[Auth Head] version=").append(this.version);
        sb.append(", mark=").append(this.mark);
        sb.append(", type=").append(this.type);
        sb.append(", iID=").append(this.iId);
        sb.append(", length=").append(this.length);
        sb.append(", org_length=").append(this.orgLength);
        sb.append(", encode=").append(this.encode);
        sb.append(", compress=").append(this.compress).append("}");
        return sb.toString();
    }
}
