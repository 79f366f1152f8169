/*
 * Timer task that, on each run, only calls delayedRefresh on the shared AppContext.
 */
package com.auth.login;

import java.util.TimerTask;

final class DelayedRefreshTask
        extends TimerTask
{
    final AppContext process;

    DelayedRefreshTask(AppContext appContext)
    {
        super();
        process = appContext;
    }

    @Override
    public final void run()
    {
        process.delayedRefresh();
    }
}
