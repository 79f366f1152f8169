/*
 * Titled group of ItemInfo entries, as read and written by MessageBody's group section.
 */
package com.garsanex.message;

public final class GroupInfo
{
    public String title;
    public String subtitle;
    public ItemInfo[] entries;
}
