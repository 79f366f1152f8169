/*
 * Delayed task that dispatches code 5502 through ActivityBridge, but only if the owning warning
 * panel's mode is 2 at the moment it runs.
 */
package com.lorsaren.market;

import com.lorsaren.shared.ActivityBridge;

final class DelayedReportRunnable implements Runnable
{
    final WarningPanel panel;
    
    public final void run() {
        if (this.panel.mode == 2) {
            ActivityBridge.dispatchCode(5502);
        }
    }
    
    DelayedReportRunnable(final WarningPanel panel) {
        this.panel = panel;
    }
}
