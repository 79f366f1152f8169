/*
 * Single code, name and value triple stored in a GroupInfo's entries.
 */
package com.garsanex.message;

public final class ItemInfo
{
    public String name;
    public String code;
    public String value;
}
