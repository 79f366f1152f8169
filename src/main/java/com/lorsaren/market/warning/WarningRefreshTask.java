/*
 * Reloads the QuoteEarlyWarning "my warnings" view whenever it runs.
 */
package com.lorsaren.market.warning;

final class WarningRefreshTask implements Runnable {

    final QuoteEarlyWarning warning;

    WarningRefreshTask(QuoteEarlyWarning warning) {
        this.warning = warning;
    }

    public final void run() {
        warning.showMyWarning();
    }
}
