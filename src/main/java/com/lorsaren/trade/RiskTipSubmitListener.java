/*
 * Click handler on the risk tip fragment that reads the fragment's listener when one is set. A
 * null listener leaves the click with no effect.
 */
package com.lorsaren.trade;

import android.view.View;

final class RiskTipSubmitListener implements View.OnClickListener {
    final RiskTipFragment fragment;

    RiskTipSubmitListener(RiskTipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.listener != null) {
            RiskTipCallback callback = this.fragment.listener;
        }
    }
}
