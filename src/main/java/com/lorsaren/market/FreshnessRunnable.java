/*
 * Runnable that calls hideHeader on the activity's refreshHelper, which must be set by the time it
 * runs.
 */
package com.lorsaren.market;

/**
 * Posted 5 s after a pull refresh: closes the pull header if no reply has closed it yet.
 */
final class FreshnessRunnable implements Runnable {
    private final OptionSymbolListActivity activity;

    FreshnessRunnable(OptionSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshHelper.hideHeader();
    }
}
