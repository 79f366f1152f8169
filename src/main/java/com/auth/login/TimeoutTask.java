package com.auth.login;

import java.util.TimerTask;

/**
 * Timeout scheduled by QuoteStreamTask; calls onReconnect2() when it fires.
 */
final class TimeoutTask extends TimerTask {
    final QuoteStreamTask owner;

    TimeoutTask(QuoteStreamTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs on the Timer's own thread, not the connection thread.
        owner.onReconnect2();
    }
}
