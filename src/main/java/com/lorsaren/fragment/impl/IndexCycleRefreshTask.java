/*
 * Runnable that clears layout.loading and then refreshes the chart through a new
 * KlineIntervalController.
 */
package com.lorsaren.fragment.impl;

/**
 * Posted by IndexCycleLayout.reloadDelayed: ends the loading state and reloads the chart.
 */
final class IndexCycleRefreshTask implements Runnable
{
    final IndexCycleLayout layout;

    IndexCycleRefreshTask(IndexCycleLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void run()
    {
        // Cleared first, so KlineTypeCheckListener acts on later checks again.
        layout.loading = false;
        new KlineIntervalController(layout.getContext(), layout.callback).refreshData();
    }
}
