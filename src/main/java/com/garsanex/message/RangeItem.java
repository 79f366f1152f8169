/*
 * Reads a pair of short values, start then end, from a binary stream on behalf of TableEntry.
 */
package com.garsanex.message;

import java.io.DataInputStream;
import java.io.IOException;

public final class RangeItem
{
    public short start;
    public short end;
    
    /**
     * Any read failure is printed and rethrown as a bare IOException without the original cause,
     * so the true result only ever marks success.
     */
    public final boolean readFrom(final DataInputStream dataInputStream) throws IOException {
        try {
            this.start = dataInputStream.readShort();
            this.end = dataInputStream.readShort();
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        }
    }
}
