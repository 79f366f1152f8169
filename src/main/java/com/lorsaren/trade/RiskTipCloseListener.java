/*
 * Click handler that finishes the risk tip activity without setting a result itself, unlike the
 * dismiss handler, which reports RESULT_OK.
 */
package com.lorsaren.trade;

import android.view.View;

final class RiskTipCloseListener implements View.OnClickListener {
    final RiskTipActivity activity;

    RiskTipCloseListener(RiskTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
