/*
 * Persists trade settings in the preference store named "trade129". readPrefs copies stored values
 * into the fields, and writePrefs writes them back with a synchronous commit. ShowRisk,
 * m_firstShowRisk and SettleInfo are mirrored into AppConfig's static bindCount, cacheCount and
 * dataCount, which serve as the live copies.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PrefStore;
import com.app.stock.AppConfig;

public final class TradePreferences extends PrefStore {
    public int saveTrade = 1;
    public String tradePwd = "";
    public int tradeOk = 1;
    public int modifyPrice = 0;
    public int entrustNumber = 1;
    public String entrustPrice = "1";
    public int tradeSel = 0;
    private int showRisk = 0;
    private int firstShowRisk = 0;
    private int settleInfo = 1;
    public boolean addWarnMsg = false;

    public TradePreferences(Context context) {
        super(context, "trade129");
        load();
    }

    public static TradePreferences create(Context context) {
        return new TradePreferences(context);
    }

    @Override
    protected final void readPrefs(SharedPreferences prefs) {
        // Missing keys yield the defaults passed in these calls, not the field initializers. For
        // example, a fresh store reads SaveTrade as 0 and m_iTradeSel as 1, even though the fields
        // start at 1 and 0.
        showRisk = prefs.getInt("ShowRisk", 0);
        firstShowRisk = prefs.getInt("m_firstShowRisk", 0);
        settleInfo = prefs.getInt("SettleInfo", 0);
        AppConfig.bindCount = showRisk;
        AppConfig.cacheCount = firstShowRisk;
        AppConfig.dataCount = settleInfo;
        saveTrade = prefs.getInt("SaveTrade", 0);
        tradePwd = prefs.getString("tradePwd", "");
        tradeOk = prefs.getInt("TradeOK", 1);
        modifyPrice = prefs.getInt("m_iTradeModifyPrice", 0);
        entrustNumber = prefs.getInt("EntrustNumber", 1);
        entrustPrice = prefs.getString("m_iEntrustPrice_1", "1");
        tradeSel = prefs.getInt("m_iTradeSel", 1);
        addWarnMsg = prefs.getBoolean("m_bAddWarnMsg", true);
    }

    @Override
    protected final void writePrefs(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        // The AppConfig values are read back before writing, so changes made there are the ones
        // saved, and the private fields are overwritten.
        showRisk = AppConfig.bindCount;
        firstShowRisk = AppConfig.cacheCount;
        settleInfo = AppConfig.dataCount;
        editor.putInt("ShowRisk", showRisk);
        editor.putInt("m_firstShowRisk", firstShowRisk);
        editor.putInt("SettleInfo", settleInfo);
        editor.putInt("SaveTrade", saveTrade);
        editor.putString("tradePwd", tradePwd);
        editor.putInt("TradeOK", tradeOk);
        editor.putInt("m_iTradeModifyPrice", modifyPrice);
        editor.putInt("EntrustNumber", entrustNumber);
        editor.putString("m_iEntrustPrice_1", entrustPrice);
        editor.putInt("m_iTradeSel", tradeSel);
        editor.putBoolean("m_bAddWarnMsg", addWarnMsg);
        // commit() writes synchronously and blocks the calling thread until it finishes.
        editor.commit();
    }
}
