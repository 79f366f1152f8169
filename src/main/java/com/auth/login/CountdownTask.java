/*
 * On each timer tick, decrements the context's countdown and reports the value held before the
 * decrement to the activity bridge.
 */
package com.auth.login;

import com.lorsaren.shared.ActivityBridge;

import java.util.TimerTask;

final class CountdownTask
        extends TimerTask
{
    final AppContext process;

    CountdownTask(AppContext appContext)
    {
        super();
        process = appContext;
    }

    @Override
    public final void run()
    {
        AppContext appContext = process;
        // Example: countdown 0 sends 0, leaves -1 and triggers onTimeout; countdown 1 sends 1 and
        // leaves 0 without a timeout.
        int i = process.countdown;
        appContext.countdown = i - 1;
        ActivityBridge.sendCommand(i);
        if (process.countdown < 0)
        {
            process.onTimeout();
        }
    }
}
