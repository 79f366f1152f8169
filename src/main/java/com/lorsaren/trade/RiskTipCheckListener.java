/*
 * Click handler on the risk tip fragment that reads the listener and whether noMoreHintBox is
 * checked, but only when a listener is set.
 */
package com.lorsaren.trade;

import android.view.View;

final class RiskTipCheckListener implements View.OnClickListener {
    final RiskTipFragment fragment;

    RiskTipCheckListener(RiskTipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // With a null listener the click has no effect.
        if (this.fragment.listener != null) {
            RiskTipCallback callback = this.fragment.listener;
            boolean checked = this.fragment.noMoreHintBox.isChecked();
        }
    }
}
