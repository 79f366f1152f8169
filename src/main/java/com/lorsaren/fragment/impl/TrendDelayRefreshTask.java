/*
 * Runnable that calls TrendFragment.refresh when run, so a refresh can be posted later.
 */
package com.lorsaren.fragment.impl;

final class TrendDelayRefreshTask implements Runnable {

    final TrendFragment fragment;

    TrendDelayRefreshTask(TrendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        fragment.refresh();
    }
}
