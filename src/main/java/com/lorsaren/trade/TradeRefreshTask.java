/*
 * Runnable that calls notifyDatasetChanged(6512, "") on the fragment captured at construction,
 * which is not looked up again when the task runs.
 */
package com.lorsaren.trade;

import com.lorsaren.fragment.BaseFragment;

final class TradeRefreshTask implements Runnable {
    final TradeActivity activity;
    private final BaseFragment fragment;

    TradeRefreshTask(TradeActivity activity, BaseFragment mCurrentFragment) {
        this.activity = activity;
        this.fragment = mCurrentFragment;
    }

    @Override
    public final void run() {
        fragment.notifyDatasetChanged(6512, "");
    }
}
