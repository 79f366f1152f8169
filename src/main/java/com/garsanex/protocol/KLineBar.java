package com.garsanex.protocol;

import java.io.Serializable;

/**
 * One chart bar. It is Serializable because ChartData holds an array of them.
 */
public final class KLineBar implements Serializable
{
    public int flag;
    public long time;
    public double barHigh;
    public double barClose;
    public double amount;
    public double barOpen;
    public double barLow;
}
