/*
 * Timer task whose only action on each run is to call secondaryRefresh on the shared AppContext.
 */
package com.auth.login;

import java.util.TimerTask;

final class SecondaryRefreshTask
        extends TimerTask
{
    final AppContext process;

    SecondaryRefreshTask(AppContext appContext)
    {
        super();
        process = appContext;
    }

    @Override
    public final void run()
    {
        process.secondaryRefresh();
    }
}
