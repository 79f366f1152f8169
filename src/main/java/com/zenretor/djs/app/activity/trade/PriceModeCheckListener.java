/*
 * Switches the open-position screen between the market and limit panels as the price-mode radio
 * changes, showing one layout and setting the other to GONE.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;
import android.widget.RadioGroup;

import com.lorsaren.qingxidazong.R;

class PriceModeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final TradeOpenPosition activity;

    PriceModeCheckListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // GONE rather than INVISIBLE keeps the hidden panel from taking layout space; other ids
        // change nothing.
        switch (checkedId) {
            case R.id.rb_market_price:
                activity.marketPriceLayout.setVisibility(View.VISIBLE);
                activity.meanPriceLayout.setVisibility(View.GONE);
                break;
            case R.id.rb_mean_price:
                activity.marketPriceLayout.setVisibility(View.GONE);
                activity.meanPriceLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
