/*
 * Watches the close-volume text and, on each non-empty change, rewrites the loss and profit
 * condition labels with stop prices from calcStopPrice.
 */
package com.zenretor.djs.app.activity.trade;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsaren.qingxidazong.R;

class CloseVolumeWatcher implements TextWatcher {

    final TradeMeanClose activity;

    CloseVolumeWatcher(TradeMeanClose activity) {
        this.activity = activity;

    }

    public void afterTextChanged(Editable arg0) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Null or empty text leaves both labels as they were.
        if (s != null && !s.toString().equals("")) {
            // For the buy-close radio, loss gets "> " and profit "< " with third argument 0;
            // otherwise the comparisons flip and 1 is passed. The last argument is 1 for loss and
            // 0 for profit.
            if (activity.directionGroup.getCheckedRadioButtonId() == R.id.rb_market_close_buy) {
                activity.lossConditionView.setText("> "
                        + TradeMeanClose.calcStopPrice(activity, s.toString(), 0, 1));
                activity.profitConditionView.setText("< "
                        + TradeMeanClose.calcStopPrice(activity, s.toString(), 0, 0));
            } else {
                activity.lossConditionView.setText("< "
                        + TradeMeanClose.calcStopPrice(activity, s.toString(), 1, 1));
                activity.profitConditionView.setText("> "
                        + TradeMeanClose.calcStopPrice(activity, s.toString(), 1, 0));
            }
        }

    }

}
