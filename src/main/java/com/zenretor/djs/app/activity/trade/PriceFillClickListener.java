/*
 * Fills the limit amount field with the value maxOrderAmount gives for the price now in the limit
 * price field.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

class PriceFillClickListener implements android.view.View.OnClickListener {

    final TradeOpenPosition activity;

    PriceFillClickListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.meanAmountOperator.displayValue(activity
                .maxOrderAmount(activity.meanPriceOperator.getValue()));
    }
}
