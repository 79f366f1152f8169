/*
 * Runnable that logs a message and then asks the landscape activity's chart view to lay out its
 * charts again.
 */
package com.lorsaren.market;

import app.log.Log2;

final class LandscapeRestartRunnable implements Runnable
{
    final KlineLandscapeActivity landscape; // parent

    LandscapeRestartRunnable(KlineLandscapeActivity landscape1)
    {
        landscape = landscape1;
    }

    @Override
    public final void run()
    {
        Log2.info("Land", "onRestart:->mKlineView.calcuKLineParas");
        landscape.klineView.layoutCharts();
    }
}
