/*
 * Runnable that calls the static AbstractActivity.exitApp() each time it runs, so the call can be
 * posted to a handler or thread.
 */
package com.lorsaren;

final class ActivityRefreshRunnable implements Runnable
{

    final AbstractActivity activity;

    ActivityRefreshRunnable(AbstractActivity abstractactivity)
    {
        activity = abstractactivity;
    }

    public final void run()
    {
        AbstractActivity abstractactivity = activity;
        AbstractActivity.exitApp();
    }
}
