/*
 * Clears a controller's refreshPending flag when run, as the delayed task scheduled by
 * KlineController.scheduleRefresh.
 */
package com.auth.login;

import java.util.TimerTask;

final class ResetRefreshTask extends TimerTask {
    final KlineController owner;

    ResetRefreshTask(KlineController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        this.owner.refreshPending = false;
    }
}
