/*
 * Timer task that calls updateTrend2 only while the host's full statusCode equals 33792; in any
 * other state the run does nothing.
 */
package com.auth.login;

import java.util.TimerTask;

final class TrendCheckTask extends TimerTask
{
    final TrendManager owner;

    TrendCheckTask(TrendManager trendmanager)
    {
        super();
        owner = trendmanager;
    }

    @Override
    public final void run()
    {
        if (owner.host.statusCode == 33792)
        {
            owner.updateTrend2();
        }
    }
}
