/*
 * Handles the market buy button. It checks the lot count and the selected product, then packs a
 * ten-slot order array with side "B". The tradeOk preference decides whether that array goes
 * through the confirmation dialog or is placed at once.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;
import com.zenretor.api.view.ToastUtil;
import com.lorsaren.trade.TradePreferences;

class BuyOrderClickListener implements android.view.View.OnClickListener {

    final TradeOpenPosition activity;

    BuyOrderClickListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // While the offset field still has focus, its focus-loss clamp has not run yet, so the
        // value is clamped here before it is read into the order.
        if (activity.offsetFocused) {
            activity.marketOffsetOperator.clampToRange(activity.marketOffsetOperator.getValue());
        }
        String temp = activity.marketAmountOperator.getValue();
        // Only the exact strings "" and "0" are rejected here.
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

        // Slot 1 takes the buy button's top text and slot 8 the market offset; the unused slots
        // are empty strings.
        param[0] = stock.code;
        param[1] = activity.marketBuyButton.getTopText();
        param[2] = temp;
        param[3] = "B";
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
