/*
 * Serializes a five-part message to and from a binary stream: groups with nested entries, menu
 * rows, links, key/value pairs and function settings. Each part is a four-byte count followed by
 * that many records whose fields are strings in DataOutput's modified UTF-8 form. readFrom and
 * toBytes walk the parts and fields in exactly the same order, so a change to one must be mirrored
 * in the other. readFrom fills the public arrays in place, and toBytes reads them back out,
 * treating a null array as an empty part.
 */
package com.garsanex.message;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class MessageBody
{
    public GroupInfo[] groups;
    public MenuItem[] rows;
    public LinkItem[] links;
    public PairItem[] pairs;
    public ConfigItem[] functions;
    
    /**
     * Decodes the stream into the five arrays, assigning each array only after its whole section
     * has been read. If a read fails midway, sections already finished keep their new arrays while
     * the failing and later sections keep whatever they held before. The method returns null both
     * on failure and on success, so callers must take the results from the fields.
     */
    public final DataInputStream readFrom(final DataInputStream dataInputStream) {
        try {
            // Group section: title, subtitle, then a nested count of code/name/value entries for
            // each group.
            final int int1 = readCount(dataInputStream);
            final ArrayList<GroupInfo> groupList = new ArrayList<GroupInfo>();
            for (int i = 0; i < int1; ++i) {
                final GroupInfo group = new GroupInfo();
                group.title = dataInputStream.readUTF();
                group.subtitle = dataInputStream.readUTF();
                final int int2 = readCount(dataInputStream);
                final ArrayList<ItemInfo> entryList = new ArrayList<ItemInfo>();
                for (int j = 0; j < int2; ++j) {
                    final ItemInfo entry = new ItemInfo();
                    entry.code = dataInputStream.readUTF();
                    entry.name = dataInputStream.readUTF();
                    entry.value = dataInputStream.readUTF();
                    entryList.add(entry);
                }
                group.entries = entryList.toArray(new ItemInfo[0]);
                groupList.add(group);
            }
            this.groups = groupList.toArray(new GroupInfo[0]);
            // Row section: six strings per row, in the same order toBytes writes them.
            final int int3 = readCount(dataInputStream);
            final ArrayList<MenuItem> rowList = new ArrayList<MenuItem>();
            for (int k = 0; k < int3; ++k) {
                final MenuItem row = new MenuItem();
                row.code = dataInputStream.readUTF();
                row.title = dataInputStream.readUTF();
                row.subtitle = dataInputStream.readUTF();
                row.iconUrl = dataInputStream.readUTF();
                row.url = dataInputStream.readUTF();
                row.remark = dataInputStream.readUTF();
                rowList.add(row);
            }
            this.rows = rowList.toArray(new MenuItem[0]);
            // Link section: title then url.
            final int int4 = readCount(dataInputStream);
            final ArrayList<LinkItem> linkList = new ArrayList<LinkItem>();
            for (int l = 0; l < int4; ++l) {
                final LinkItem link = new LinkItem();
                link.title = dataInputStream.readUTF();
                link.url = dataInputStream.readUTF();
                linkList.add(link);
            }
            this.links = linkList.toArray(new LinkItem[0]);
            // Pair section: key then value.
            final int int5 = readCount(dataInputStream);
            final ArrayList<PairItem> pairList = new ArrayList<PairItem>();
            for (int n = 0; n < int5; ++n) {
                final PairItem pair = new PairItem();
                pair.key = dataInputStream.readUTF();
                pair.value = dataInputStream.readUTF();
                pairList.add(pair);
            }
            this.pairs = pairList.toArray(new PairItem[0]);
            // Function section: id then value.
            final int int6 = readCount(dataInputStream);
            final ArrayList<ConfigItem> functionList = new ArrayList<ConfigItem>();
            for (int n2 = 0; n2 < int6; ++n2) {
                final ConfigItem function = new ConfigItem();
                function.functionId = dataInputStream.readUTF();
                Log.e("functionRight[iiiiiii].strFunctionID", function.functionId);
                function.value = dataInputStream.readUTF();
                functionList.add(function);
            }
            this.functions = functionList.toArray(new ConfigItem[0]);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return null;
    }
    
    /**
     * Reads a section count and turns a negative value into an IOException, which readFrom
     * catches, so a corrupt count aborts parsing rather than being read as an empty section. A
     * huge positive count is accepted, and parsing then stops at the first EOFException when the
     * stream runs dry.
     */
    private static int readCount(final DataInputStream in) throws IOException {
        final int count = in.readInt();
        if (count < 0) {
            throw new IOException("negative count: " + count);
        }
        return count;
    }
    
    /**
     * Encodes the five arrays in readFrom's layout into a new byte array. Worked size: one group
     * titled "A" with an empty subtitle and two entries of empty strings, and nothing else, gives
     * 4 + 3 + 2 + 4 + 2·6 + 4·4 = 41 bytes, since each writeUTF adds a two-byte length prefix. Any
     * exception, such as writeUTF receiving a null string, is caught, and the bytes written up to
     * that point are returned.
     */
    public final byte[] toBytes() {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            final ByteArrayOutputStream byteArrayOutputStream2 = byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream2);
            int length;
            if (this.groups != null) {
                length = this.groups.length;
            }
            else {
                length = 0;
            }
            // A null array is written as a count of zero, so readFrom rebuilds it as an empty
            // array rather than null.
            dataOutputStream.writeInt(length);
            for (int i = 0; i < length; ++i) {
                dataOutputStream.writeUTF(this.groups[i].title);
                dataOutputStream.writeUTF(this.groups[i].subtitle);
                int length2;
                if (this.groups[i].entries != null) {
                    length2 = this.groups[i].entries.length;
                }
                else {
                    length2 = 0;
                }
                // Nested entry count for this group; null entries likewise become zero.
                dataOutputStream.writeInt(length2);
                for (int j = 0; j < length2; ++j) {
                    dataOutputStream.writeUTF(this.groups[i].entries[j].code);
                    dataOutputStream.writeUTF(this.groups[i].entries[j].name);
                    dataOutputStream.writeUTF(this.groups[i].entries[j].value);
                }
            }
            int length3;
            if (this.rows != null) {
                length3 = this.rows.length;
            }
            else {
                length3 = 0;
            }
            dataOutputStream.writeInt(length3);
            for (int k = 0; k < length3; ++k) {
                dataOutputStream.writeUTF(this.rows[k].code);
                dataOutputStream.writeUTF(this.rows[k].title);
                dataOutputStream.writeUTF(this.rows[k].subtitle);
                dataOutputStream.writeUTF(this.rows[k].iconUrl);
                dataOutputStream.writeUTF(this.rows[k].url);
                dataOutputStream.writeUTF(this.rows[k].remark);
            }
            int length4;
            if (this.links != null) {
                length4 = this.links.length;
            }
            else {
                length4 = 0;
            }
            dataOutputStream.writeInt(length4);
            for (int l = 0; l < length4; ++l) {
                dataOutputStream.writeUTF(this.links[l].title);
                dataOutputStream.writeUTF(this.links[l].url);
            }
            int length5;
            if (this.pairs != null) {
                length5 = this.pairs.length;
            }
            else {
                length5 = 0;
            }
            dataOutputStream.writeInt(length5);
            for (int n = 0; n < length5; ++n) {
                dataOutputStream.writeUTF(this.pairs[n].key);
                dataOutputStream.writeUTF(this.pairs[n].value);
            }
            int length6;
            if (this.functions != null) {
                length6 = this.functions.length;
            }
            else {
                length6 = 0;
            }
            dataOutputStream.writeInt(length6);
            for (int n2 = 0; n2 < length6; ++n2) {
                dataOutputStream.writeUTF(this.functions[n2].functionId);
                dataOutputStream.writeUTF(this.functions[n2].value);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        byte[] array;
        if (byteArrayOutputStream != null) {
            array = byteArrayOutputStream.toByteArray();
        }
        else {
            array = null;
        }
        return array;
    }
}
