/*
 * Serializable container for one instrument's chart state: its CommodityDetail, period settings,
 * price and volume summary values, the KLineBar series, and many two-dimensional curve arrays.
 * Only the constructor gives any values. Everything else stays at Java defaults, so detail and
 * bars are null and the double summaries are 0 until a caller fills them.
 */
package com.garsanex.protocol;

import com.zenretor.djs.model.user.CommodityDetail;

import java.io.Serializable;

public final class ChartData implements Serializable
{
    public CommodityDetail detail;
    public int periodType;
    public int period;
    public double priceMin;
    public double priceMax;
    public double low;
    public double close;
    public double volume;
    public double amount;
    public int barCount;
    public double change;
    public double mainScaleMode;
    public double lowerLimit;
    public double upperLimit;
    /**
     * Each bar holds a time, open, high, low, close, volume and amount.
     */
    public KLineBar[] bars;
    public int index;
    public double[][] seriesQ;
    public double[][] seriesR;
    public int volumeMaCount;
    public double[][] positionValues;
    public double[][] seriesU;
    public double[][] seriesI;
    public double[][] seriesL;
    public double[][] seriesG;
    public double[][] seriesV;
    public double[][] seriesS;
    public double[][] seriesK;
    public double[][] seriesJ;
    public double[][] seriesZ;
    public double[][] seriesB;
    public double[][] seriesY;
    public double[][] seriesA;
    public double[][] seriesC;
    public int maCount;
    public double[][] seriesW;
    public double[][] seriesM;
    public double[][] seriesD;
    public double[][] seriesE;
    public double[][] seriesF;
    public double[][] seriesQ2;
    public double[][] seriesO;
    public double[][] seriesP;
    public double[][] seriesX;
    public double[][] seriesR2;
    public double[][] seriesT2;
    public double[][] sixCurves;
    
    /**
     * Each curve field gets only its outer array, sized to its curve count. The rows stay null
     * until filled, so readers must null-check them. Example: seriesQ has length 5 with five
     * null rows. The numeric defaults for index, volumeMaCount and maCount are also set here.
     */
    public ChartData() {
        this.index = 0;
        this.seriesQ = new double[5][];
        this.seriesR = new double[1][];
        this.volumeMaCount = 2;
        this.positionValues = new double[1][];
        this.seriesU = new double[2][];
        this.seriesI = new double[3][];
        this.seriesL = new double[3][];
        this.seriesG = new double[3][];
        this.seriesV = new double[3][];
        this.seriesS = new double[3][];
        this.seriesK = new double[3][];
        this.seriesJ = new double[3][];
        this.seriesZ = new double[3][];
        this.seriesB = new double[3][];
        this.seriesY = new double[3][];
        this.seriesA = new double[3][];
        this.seriesC = new double[3][];
        this.maCount = 5;
        this.seriesW = new double[3][];
        this.seriesM = new double[3][];
        this.seriesD = new double[3][];
        this.seriesE = new double[3][];
        this.seriesF = new double[3][];
        this.seriesQ2 = new double[3][];
        this.seriesO = new double[4][];
        this.seriesP = new double[5][];
        this.seriesX = new double[2][];
        this.seriesR2 = new double[3][];
        this.seriesT2 = new double[7][];
        this.sixCurves = new double[6][];
    }
}
