/*
 * One serializable chart bar: its time, open, high, low, close, volume and amount.
 */
package com.garsanex.protocol;

import java.io.Serializable;

public final class KLineBar implements Serializable
{
    public int time;
    public long amount;
    public double high;
    public double close;
    public double volume;
    public double open;
    public double low;
}
