package com.lorsaren.market;

import java.util.TimerTask;

final class LandscapeTimerTask extends TimerTask
{
    final LandscapeActivity activity;

    LandscapeTimerTask(LandscapeActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void run()
    {
        // Runs on the Timer thread, not the main thread, and allows the back key to close
        // the activity from then on.
        activity.exitRequested = true;
    }
}
