/*
 * Submits a stop-loss and stop-profit change for a held position from the close screen. It checks
 * the volume and requires at least one price for which isPositive holds. Each such price is
 * checked against the condition label that CloseVolumeWatcher writes. It then builds a five-slot
 * array of code, holdId, side, loss and profit. The array goes through showOrderConfirm when
 * tradeOk is 1, or straight to PositionService.setHoldChangePrice otherwise.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;
import com.zenretor.api.view.ToastUtil;
import com.zenretor.djs.core.biz.position.PositionService;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.trade.TradePreferences;

class MeanCloseSubmitListener implements
        android.view.View.OnClickListener {

    final TradeMeanClose activity;

    MeanCloseSubmitListener(TradeMeanClose activity) {
        this.activity = activity;

    }

    public void onClick(View v) {

        // Only the exact strings "" and "0" are rejected; the volume itself is never put into the
        // array.
        String orderVolume = activity.meanAmountEdit.getText().toString();

        if (orderVolume.equals("") || orderVolume.equals("0")) {
            ToastUtil.show(TradeMeanClose.currentActivity,
                    "请填入正确的交易手数！");
            return;
        }

        // Both prices are read once here for the checks; the array slots below read the operators
        // again.
        String lossPrice = activity.stopLossOperator.getValue();
        String profitPrice = activity.stopProfitOperator.getValue();

        // At least one of the two prices must satisfy isPositive, or nothing is sent.
        if (!TradeMeanClose.isPositive(lossPrice) && !TradeMeanClose.isPositive(profitPrice)) {
            ToastUtil.show(TradeMeanClose.currentActivity,
                    "请设置止损止盈条件！");
            return;
        }

        // A price is checked against its condition label only when isPositive is true for it.
        if (TradeMeanClose.isPositive(lossPrice)) {
            // The label text holds a comparison prefix and a bound, as written by
            // CloseVolumeWatcher, and matchesCondition tests the price against it.
            if (!TradeMeanClose.matchesCondition(lossPrice,
                    activity.lossConditionView.getText().toString())) {
                ToastUtil.show(TradeMeanClose.currentActivity, "止损价格不符合条件！");
                return;
            }
        }
        if (TradeMeanClose.isPositive(profitPrice)) {
            if (!TradeMeanClose.matchesCondition(profitPrice,
                    activity.profitConditionView.getText().toString())) {
                ToastUtil.show(TradeMeanClose.currentActivity, "止盈价格不符合条件！");
                return;
            }
        }

        String[] param = new String[5];

        // The product is looked up in the shared PositionStore by the activity's stockCode.
        TradeQuote stock = PositionStore.getInstance().getStock(
                activity.stockCode);
        param[0] = stock.code;
        param[1] = activity.holdId;
        // Side follows the radio group: buy-close sends "B", any other checked id sends "S".
        if (activity.directionGroup.getCheckedRadioButtonId() == R.id.rb_market_close_buy) {
            param[2] = "B";
        } else {
            param[2] = "S";
        }

        // A price for which isPositive is false is sent as an empty string.
        if (!TradeMeanClose.isPositive(activity.stopLossOperator.getValue())) {
            param[3] = "";
        } else {
            param[3] = activity.stopLossOperator.getValue();
        }

        if (!TradeMeanClose.isPositive(activity.stopProfitOperator.getValue())) {
            param[4] = "";
        } else {
            param[4] = activity.stopProfitOperator.getValue();
        }

        TradePreferences pref = TradePreferences.create(activity);
        // tradeOk 1 goes through showOrderConfirm; any other value sends the change directly.
        if (pref.tradeOk == 1) {
            TradeMeanClose.showOrderConfirm(activity, param);
        } else {
            PositionService.getInstance(activity).setHoldChangePrice(
                    param);
        }

    }
}
