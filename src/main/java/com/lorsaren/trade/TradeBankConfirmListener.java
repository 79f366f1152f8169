/*
 * Click handler that closes the bank chooser through finishWithAnimation and leaves selectedIndex
 * unchanged.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeBankConfirmListener implements View.OnClickListener {
    final TradeChooseBankActivity activity;

    TradeBankConfirmListener(TradeChooseBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishWithAnimation();
    }
}
