/*
 * Mutable flag and two ints that start as false and 0. Only code in this package can construct it,
 * and the byte argument is ignored.
 */
package com.lorsaren.shared;

public final class StateHolder
{
    public boolean enabled = false;
    public int mode  = 0;
    public int level  = 0;

    /**
     * 私有构造函数
     */
    private StateHolder()
    {

    }

    /**
     * 包访问构造函数
     */
    StateHolder(final byte num)
    {
        this();
    }
}
