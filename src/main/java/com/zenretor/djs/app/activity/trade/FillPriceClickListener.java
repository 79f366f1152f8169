/*
 * Fills the market amount field with the value maxOrderAmount computes from one trade button's top
 * text.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

class FillPriceClickListener implements android.view.View.OnClickListener {

    final TradeOpenPosition activity;

    FillPriceClickListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // An entrustType of 0 uses the buy button's text; any other value uses the sell button's.
        if (activity.entrustType == 0) {
            activity.marketAmountOperator.displayValue(activity
                    .maxOrderAmount(activity.marketBuyButton.getTopText()));
        } else {
            activity.marketAmountOperator.displayValue(activity
                    .maxOrderAmount(activity.marketSellButton.getTopText()));
        }
    }
}
