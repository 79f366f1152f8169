/*
 * Named group of InfoEntry notices. remark starts as an empty string and notices as an empty list
 * rather than null, while name stays null until set.
 */
package com.garsanex.protocol;

import java.util.LinkedList;

public final class NoticeGroup
{
    public int id;
    public String name;
    public String remark;
    public LinkedList<InfoEntry> notices;
    
    public NoticeGroup() {
        this.remark = "";
        this.notices = new LinkedList<InfoEntry>();
    }
}
