package com.garsanex.protocol;

import com.zenretor.djs.model.user.CommodityDetail;

import java.io.Serializable;

/**
 * Serializable, so CommodityDetail and KLineBar must serialize too, or writing throws
 * NotSerializableException.
 */
public final class ChartData implements Serializable
{
    public CommodityDetail detail;
    public int type;
    public int period;
    public double open;
    public double high;
    public double low;
    public double close;
    public double volume;
    public double amount;
    public int digits;
    public double change;
    public double ratio;
    public double lowerLimit;
    public double upperLimit;
    /**
     * Null until assigned. Unlike the curve fields, the constructor does not create it.
     */
    public KLineBar[] bars;
    public int index;
    public double[][] fiveCurves1;
    public double[][] oneCurve1;
    public int mode;
    public double[][] oneCurve2;
    public double[][] twoCurves1;
    public double[][] threeCurves1;
    public double[][] threeCurves2;
    public double[][] threeCurves3;
    public double[][] threeCurves4;
    public double[][] threeCurves5;
    public double[][] threeCurves6;
    public double[][] threeCurves7;
    public double[][] threeCurves8;
    public double[][] threeCurves9;
    public double[][] threeCurves10;
    public double[][] threeCurves11;
    public double[][] threeCurves12;
    public int depth;
    public double[][] threeCurves13;
    public double[][] threeCurves14;
    public double[][] threeCurves15;
    public double[][] threeCurves16;
    public double[][] threeCurves17;
    public double[][] threeCurves18;
    public double[][] fourCurves;
    public double[][] fiveCurves2;
    public double[][] twoCurves2;
    public double[][] threeCurves19;
    public double[][] sevenCurves;
    public double[][] sixCurves;
    
    /**
     * Each curve field gets only its outer array, sized to its curve count. The rows stay null
     * until filled, so readers must null-check them. Example: fiveCurves1 has length 5 with five
     * null rows. The numeric defaults for index, mode and depth are also set here.
     */
    public ChartData() {
        this.index = 0;
        this.fiveCurves1 = new double[5][];
        this.oneCurve1 = new double[1][];
        this.mode = 2;
        this.oneCurve2 = new double[1][];
        this.twoCurves1 = new double[2][];
        this.threeCurves1 = new double[3][];
        this.threeCurves2 = new double[3][];
        this.threeCurves3 = new double[3][];
        this.threeCurves4 = new double[3][];
        this.threeCurves5 = new double[3][];
        this.threeCurves6 = new double[3][];
        this.threeCurves7 = new double[3][];
        this.threeCurves8 = new double[3][];
        this.threeCurves9 = new double[3][];
        this.threeCurves10 = new double[3][];
        this.threeCurves11 = new double[3][];
        this.threeCurves12 = new double[3][];
        this.depth = 5;
        this.threeCurves13 = new double[3][];
        this.threeCurves14 = new double[3][];
        this.threeCurves15 = new double[3][];
        this.threeCurves16 = new double[3][];
        this.threeCurves17 = new double[3][];
        this.threeCurves18 = new double[3][];
        this.fourCurves = new double[4][];
        this.fiveCurves2 = new double[5][];
        this.twoCurves2 = new double[2][];
        this.threeCurves19 = new double[3][];
        this.sevenCurves = new double[7][];
        this.sixCurves = new double[6][];
    }
}
