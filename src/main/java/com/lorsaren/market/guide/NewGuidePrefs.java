/*
 * Holds one int per guide type recording whether that guide has been completed, where 0 means not
 * yet and 1 means done. It maps each field to its own SharedPreferences key. The constructor reads
 * the stored values at once, and writePrefs stores all eight values together. Because of this, any
 * instance that saves overwrites every flag with the values it holds.
 */
package com.lorsaren.market.guide;

import app.prefs.PrefStore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 负责存储用户偏好的对象。
 */
public class NewGuidePrefs extends PrefStore {
    
    /**
     * 板块新手引导线是否显示过。
     */
    public int blockGuideShown = 0;
    /**
     * 分时新手引导线是否显示过。
     */
    public int trendGuideShown = 0;
    /**
     * K线图新手引导线是否显示过。
     */
    public int klineGuideShown = 0;
    /**
     * 期权新手引导线是否显示过。
     */
    public int optionGuideShown = 0;
    /**
     * 自选新手引导线是否显示过。
     */
    public int selfGuideShown = 0;

    /**
     * 查价交易新手引导线是否显示过。
     */
    public int quoteGuideShown = 0;

    /**
     * 交易新手引导是否显示过。
     */
    public int tradeGuideShown = 0;
    /**
     * 编辑市场新手指引是否显示过。
     */
    public int editMarketGuideShown = 0;
    
    /**
     * 用给定的Context对象初始化。
     */
    public NewGuidePrefs(Context context) {
        // Loading inside the constructor means a freshly created instance reflects storage, which
        // is what showIfNeeded relies on.
        super(context, NewGuidePrefs.class);
        load();
    }
    
    /**
     * 从持久化存储中读取参数。
     */
    @Override
    protected final void readPrefs(SharedPreferences prefs) {
        // An absent key reads as 0, so on a first run every guide counts as not yet shown.
        this.blockGuideShown = prefs.getInt("newGuideBlock", 0);
        this.trendGuideShown = prefs.getInt("newGuideTrend", 0);
        this.klineGuideShown = prefs.getInt("newGuideKline", 0);
        this.optionGuideShown = prefs.getInt("newGuideOption", 0);
        this.selfGuideShown = prefs.getInt("newGuideSelf", 0);
        this.quoteGuideShown = prefs.getInt("newGuideQuote", 0);
        this.tradeGuideShown = prefs.getInt("newGuideTrade", 0);
        this.editMarketGuideShown = prefs.getInt("newGuideEditMarket", 0);
    }
    
    /**
     * 将参数写入持久化存储。
     */
    @Override
    protected final void writePrefs(SharedPreferences prefs) {
        // Keys must match readPrefs exactly; the order here differs but does not matter. All eight
        // values are written, including ones this instance never changed.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("newGuideBlock", this.blockGuideShown);
        editor.putInt("newGuideKline", this.klineGuideShown);
        editor.putInt("newGuideTrend", this.trendGuideShown);
        editor.putInt("newGuideOption", this.optionGuideShown);
        editor.putInt("newGuideSelf", this.selfGuideShown);
        editor.putInt("newGuideQuote", this.quoteGuideShown);
        editor.putInt("newGuideTrade", this.tradeGuideShown);
        editor.putInt("newGuideEditMarket", this.editMarketGuideShown);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }
    
}
