/*
 * Stores a trade server's name, address, port and an app version string in a per-user private
 * SharedPreferences file. initPrefsName must run before load or save so that both use the per-user
 * file name. pending is kept only in memory and is never loaded or saved.
 */
package com.auth.login;

import android.content.SharedPreferences;

public final class TradeServerConfig {

    final SettingsHub hub;

    private String prefsName = "";

    public String tradeName = "";

    public String tradeIp = "";

    public String tradePort = "";

    public boolean pending = false;

    public String appVersion = "";

    public TradeServerConfig(SettingsHub hub) {
        this.hub = hub;
    }

    public final void load() {
        SharedPreferences sp = hub.context.getSharedPreferences(this.prefsName, 0);
        tradeName = sp.getString("ConTradeName", "");
        tradeIp = sp.getString("ConTradeIP", "");
        tradePort = sp.getString("ConTradePort", "");
        appVersion = sp.getString("appVersion", "");
    }

    // The preferences file name is bound only once, on the first call.
    public final void initPrefsName(String userId) {
        if (this.prefsName.equals("")) {
            // For example, userId "42" gives "tradeLogin42", and a null userId gives
            // "tradeLoginnull" through string concatenation.
            this.prefsName = "tradeLogin" + userId;
        }
    }

    public final void save() {
        SharedPreferences sp = hub.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ConTradeName", tradeName);
        editor.putString("ConTradeIP", tradeIp);
        editor.putString("ConTradePort", tradePort);
        editor.putString("appVersion", appVersion);
        editor.commit();
    }
}
