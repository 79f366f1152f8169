/*
 * Decodes a versioned list of TableEntry records and looks one up by kind. readFrom must run
 * before getEntry, which relies on count and entries agreeing.
 */
package com.garsanex.message;

import java.io.DataInputStream;

public final class TableGroup
{
    public int version;
    private int[] bounds;
    public byte count;
    public TableEntry[] entries;
    
    public TableGroup() {
        this.version = 0;
        this.bounds = new int[2];
        this.count = 0;
        this.entries = null;
    }
    
    // When no entry matches, kinds above 7 fall back to the last entry, others to the first.
    public final TableEntry getEntry(final int n) {
        // Example with entry kinds 1, 3, 5: asking for 3 returns the second entry; asking for 9
        // runs the loop to the end, n2 ends at 2 and the third entry comes back; asking for 4
        // leaves n2 at 0 and returns the first. With no entries read, null is returned.
        if (this.count > 0) {
            int i = 0;
            TableEntry entry = null;
            int n2 = 0;
            while (i < this.count) {
                if (this.entries[i].kind == n) {
                    entry = this.entries[i];
                    break;
                }
                if (n > 7) {
                    n2 = i;
                }
                ++i;
            }
            TableEntry entry2;
            if ((entry2 = entry) == null) {
                entry2 = this.entries[n2];
            }
            return entry2;
        }
        return null;
    }
    
    /**
     * Reads the version, two ints kept in a private array, the entry count byte, then each entry.
     * A count of zero or a negative byte leaves entries null and still returns true. A failing
     * entry does not stop the loop, because TableEntry.readFrom's false result is ignored; only
     * exceptions thrown here give false.
     */
    public final boolean readFrom(final DataInputStream dataInputStream) {
        try {
            this.version = dataInputStream.readInt();
            this.bounds[0] = dataInputStream.readInt();
            this.bounds[1] = dataInputStream.readInt();
            this.count = dataInputStream.readByte();
            if (this.count > 0) {
                this.entries = new TableEntry[this.count];
                for (int i = 0; i < this.count; ++i) {
                    (this.entries[i] = new TableEntry()).readFrom(dataInputStream);
                }
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
