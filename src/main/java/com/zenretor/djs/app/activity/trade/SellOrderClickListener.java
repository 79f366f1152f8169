/*
 * Handles the market sell button like the buy listener, but reads the price from the sell button
 * and marks side "S". It checks the amount and the product, fills a ten-slot array and routes it
 * by the tradeOk preference.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;
import com.zenretor.api.view.ToastUtil;
import com.lorsaren.trade.TradePreferences;

class SellOrderClickListener implements android.view.View.OnClickListener {

    final TradeOpenPosition activity;

    SellOrderClickListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // A still-focused offset field has not had its focus-loss clamp yet, so it is clamped
        // before the offset is read.
        if (activity.offsetFocused) {
            activity.marketOffsetOperator.clampToRange(activity.marketOffsetOperator.getValue());
        }
        String temp = activity.marketAmountOperator.getValue();

        // Only "" and exactly "0" are rejected.
        if (temp.equals("") || temp.equals("0")) {
            ToastUtil.show(TradeOpenPosition.currentActivity,
                    "请输入正确的交易手数！");
            return;
        }

        String param[] = new String[10];

        TradeQuote stock = PositionStore.getInstance()
                .getStock(activity.stockCode);

        if (stock == null) {
            ToastUtil.show(TradeOpenPosition.currentActivity, "请先选择商品！");
            return;
        }

        // Slots 4 and 5 are "0", the stop slots 6 and 7 stay empty, and slot 8 carries the market
        // offset.
        param[0] = stock.code;
        param[1] = activity.marketSellButton.getTopText();
        param[2] = temp;
        param[3] = "S";
        param[4] = "0";
        param[5] = "0";
        param[6] = "";
        param[7] = "";
        param[8] = activity.marketOffsetOperator.getValue();
        param[9] = "";

        TradePreferences pref = TradePreferences.create(activity);
        // tradeOk 1 goes through showOrderConfirmDialog; otherwise the order is placed directly.
        if (pref.tradeOk == 1) {
            TradeOpenPosition.showOrderConfirmDialog(activity, param);
        } else {
            activity.openPositionBiz.placeOrder(param);
        }

    }
}
