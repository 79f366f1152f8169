/*
 * Places a limit order from the open-position screen. It checks the price with isValidPrice, then
 * the amount, then each filled stop price against its condition label. It then packs a ten-slot
 * array with code, price, amount, side, "0", "1" and the stops. The tradeOk preference sends the
 * array to showOrderConfirmDialog or directly to openPositionBiz.placeOrder.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;
import com.zenretor.api.view.ToastUtil;
import com.lorsaren.trade.TradePreferences;

class OpenPositionOrderListener implements android.view.View.OnClickListener {

    final TradeOpenPosition activity;

    OpenPositionOrderListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The price check runs first, so a bad price is reported even when the amount is also
        // missing.
        if (!TradeOpenPosition.isValidPrice(activity, activity.meanPriceOperator.getValue())) {
            ToastUtil.show(TradeOpenPosition.currentActivity,
                    "价格不符合条件！");
            return;
        }

        String tempAmount = activity.meanAmountOperator.getValue();
        if (tempAmount.equals("") || tempAmount.equals("0")) {
            ToastUtil.show(TradeOpenPosition.currentActivity,
                    "请填入正确的交易手数！");
            return;
        }

        String lossValue = null;
        String profitValue = null;

        lossValue = activity.stopLossOperator.getValue();
        // An empty stop field skips its check and is later sent as an empty slot.
        if (!lossValue.equals("")) {
            if (!TradeOpenPosition.matchesCondition(lossValue,
                    activity.conditionLossText.getText().toString())) {
                ToastUtil.show(TradeOpenPosition.currentActivity,
                        "止损价格不符合条件！");
                return;
            }
        }

        profitValue = activity.stopProfitOperator.getValue();
        if (!profitValue.equals("")) {
            if (!TradeOpenPosition.matchesCondition(profitValue,
                    activity.conditionProfitText.getText().toString())) {
                ToastUtil.show(TradeOpenPosition.currentActivity,
                        "止盈价格不符合条件！");
                return;
            }
        }

        String param[] = new String[10];

        TradeQuote stock = PositionStore.getInstance()
                .getStock(activity.stockCode);

        if (stock == null) {
            ToastUtil.show(TradeOpenPosition.currentActivity, "请先选择商品！");
            return;
        }

        // The code is trimmed here, while the market buy and sell listeners send stock.code as
        // stored.
        param[0] = stock.code.trim();
        param[1] = activity.meanPriceOperator.getValue();
        param[2] = activity.meanAmountOperator.getValue();
        if (activity.meanBuyRadio.isChecked()) {
            param[3] = "B";
        } else {
            param[3] = "S";
        }
        // Slot 5 is "1" here, where the market buy and sell listeners send "0".
        param[4] = "0";
        param[5] = "1";

        // A stop that passed its condition check but that isZero reports as zero is still sent as
        // an empty string.
        if (!activity.stopLossOperator.getValue().equals("")) {
            if (!TradeOpenPosition.isZero(lossValue)) {
                param[6] = lossValue;
            } else {
                param[6] = "";
            }
        } else {
            param[6] = "";
        }
        if (!activity.stopProfitOperator.getValue().equals("")) {
            if (!TradeOpenPosition.isZero(profitValue)) {
                param[7] = profitValue;
            } else {
                param[7] = "";
            }
        } else {
            param[7] = "";
        }
        // Slots 8 and 9 stay empty, while the market listeners put the offset in slot 8.
        param[8] = "";
        param[9] = "";

        TradePreferences pref = TradePreferences.create(activity);
        // tradeOk 1 goes through showOrderConfirmDialog; any other value places the order directly.
        if (pref.tradeOk == 1) {
            TradeOpenPosition.showOrderConfirmDialog(activity, param);
        } else {
            activity.openPositionBiz.placeOrder(param);
        }

    }
}
