/*
 * When run, hides the pull-to-refresh header through the option symbol list activity's refresh
 * helper.
 */
package com.lorsaren.market;

final class RefreshRunnable implements Runnable {
    private final OptionSymbolListActivity activity;

    RefreshRunnable(OptionSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshHelper.hideHeader();
    }
}
