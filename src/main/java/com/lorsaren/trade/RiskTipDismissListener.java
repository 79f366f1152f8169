/*
 * Click handler that closes the risk tip activity and reports RESULT_OK to its caller.
 */
package com.lorsaren.trade;

import android.view.View;

final class RiskTipDismissListener implements View.OnClickListener {
    final RiskTipActivity activity;

    RiskTipDismissListener(RiskTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The result has to be set before finish() to reach the caller.
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }
}
