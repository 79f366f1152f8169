/*
 * Recomputes the limit-order helpers whenever the limit price text changes. It sets the stop-loss
 * and stop-profit condition labels, passes their values to updateStopValues, and resets the amount
 * field's range up to maxOrderAmount for the new price.
 */
package com.zenretor.djs.app.activity.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.brilaria.net.PositionStore;
import com.brilaria.net.TradeQuote;

class MeanPriceTextWatcher implements TextWatcher {

    final TradeOpenPosition activity;

    MeanPriceTextWatcher(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable arg0) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Empty text or an unknown product leaves every field as it was.
        if (s != null && !s.toString().equals("")) {
            TradeQuote stock = PositionStore.getInstance()
                    .getStock(activity.stockCode);
            if (stock != null) {
                String lossValue = "";
                String profitValue = "";
                boolean computedBuy = true;

                // When buying, the loss label reads "< " and the profit label "> "; selling flips
                // both. The third argument is 0 for buy and 1 for sell, and the fourth is 1 for
                // loss and 0 for profit.
                if (activity.meanBuyRadio.isChecked()) {
                    lossValue = TradeOpenPosition.stopPriceFor(activity, s.toString(), 0, 1);
                    activity.conditionLossText.setText("< " + lossValue);
                    profitValue = TradeOpenPosition.stopPriceFor(activity, s.toString(), 0, 0);
                    activity.conditionProfitText.setText("> " + profitValue);

                } else {
                    computedBuy = false;
                    lossValue = TradeOpenPosition.stopPriceFor(activity, s.toString(), 1, 1);
                    activity.conditionLossText.setText("> " + lossValue);
                    profitValue = TradeOpenPosition.stopPriceFor(activity, s.toString(), 1, 0);
                    activity.conditionProfitText.setText("< " + profitValue);
                }

                activity.updateStopValues(lossValue, profitValue,
                        stock.priceMinChange, computedBuy);
                // The amount range is reset on every price change, from "0" up to maxOrderAmount
                // for the new price, using the product's minOrderQty.
                activity.meanAmountOperator.configure("0",
                        activity.maxOrderAmount(s.toString()),
                        stock.minOrderQty);
            }

        }

    }

}
