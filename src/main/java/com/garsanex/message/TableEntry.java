/*
 * Decodes one table record: a kind byte, two short times, a range count byte, two ints held in a
 * private array, then that many RangeItem pairs. TableGroup picks among these records by kind.
 */
package com.garsanex.message;

import java.io.DataInputStream;

public final class TableEntry
{
    private int[] bounds;
    public byte kind;
    public short startTime;
    public short endTime;
    public byte count;
    public RangeItem[] ranges;
    
    public TableEntry() {
        this.kind = 0;
        this.startTime = 0;
        this.endTime = 0;
        this.count = 0;
        this.bounds = new int[2];
        this.ranges = null;
    }
    
    /**
     * Reads fields in wire order and returns false on any failure, leaving the fields read so far
     * in place. The two ints must be consumed even though nothing exposes them, or the ranges
     * would start at the wrong offset. A count byte above 127 on the wire reads as negative, so
     * creating the array throws and the method returns false.
     */
    public final boolean readFrom(final DataInputStream dataInputStream) {
        try {
            this.kind = dataInputStream.readByte();
            this.startTime = dataInputStream.readShort();
            this.endTime = dataInputStream.readShort();
            this.count = dataInputStream.readByte();
            this.bounds[0] = dataInputStream.readInt();
            this.bounds[1] = dataInputStream.readInt();
            this.ranges = new RangeItem[this.count];
            for (int i = 0; i < this.count; ++i) {
                (this.ranges[i] = new RangeItem()).readFrom(dataInputStream);
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
