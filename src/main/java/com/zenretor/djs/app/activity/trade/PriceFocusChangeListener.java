/*
 * Records in offsetFocused whether the market offset field has focus, and clamps the field's value
 * to its range when focus leaves. The buy and sell listeners clamp the value themselves while
 * focus remains.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

class PriceFocusChangeListener implements
        android.view.View.OnFocusChangeListener {

    final TradeOpenPosition activity;

    PriceFocusChangeListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        activity.offsetFocused = hasFocus;
        if (!hasFocus) {
            activity.marketOffsetOperator.clampToRange(activity.marketOffsetOperator.getValue());
        }
    }
}
