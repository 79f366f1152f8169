/*
 * Holds the last order-form entries and persists them in one fixed private SharedPreferences file.
 * load overwrites every field, and save writes all five and commits synchronously.
 */
package com.auth.login;

import android.content.SharedPreferences;

public final class OrderSettings {

    final SettingsHub hub;

    private String prefsName = "ORDERSET129";

    public String tradeCode = "";

    public String orderHands = "";

    public String orderPrice = "";

    public String orderType = "";

    public int focusButton = 0;

    public OrderSettings(SettingsHub hub) {
        this.hub = hub;
    }

    public final void load() {
        SharedPreferences sp = hub.context.getSharedPreferences(prefsName, 0);
        tradeCode = sp.getString("tradeCode", "");
        // Unlike the other keys, a missing orderHands loads as "1" and a missing orderType as "0",
        // so on a fresh file those two are non-empty while tradeCode and orderPrice stay empty.
        orderHands = sp.getString("orderHands", "1");
        orderPrice = sp.getString("orderPrice", "");
        orderType = sp.getString("orderType", "0");
        focusButton = sp.getInt("focusButton", 0);
    }

    public final void save() {
        SharedPreferences sp = hub.context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tradeCode", tradeCode);
        editor.putString("orderHands", orderHands);
        editor.putString("orderPrice", orderPrice);
        editor.putString("orderType", orderType);
        editor.putInt("focusButton", focusButton);
        editor.commit();
    }
}
