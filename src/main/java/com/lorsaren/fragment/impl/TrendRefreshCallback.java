/*
 * Links pull refresh to TrendFragment: a release runs the fragment's refresh, and pulling is
 * allowed only while the chart has no selected line, long press or line style mode.
 */
package com.lorsaren.fragment.impl;

import com.lorsaren.market.pullrefresh.RefreshCallback;

final class TrendRefreshCallback implements RefreshCallback {

    final TrendFragment fragment;

    TrendRefreshCallback(TrendFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Called when the pull is released; it runs the fragment's full refresh.
     */
    @Override
    public final void stopSuspendService()
    {
        this.fragment.refresh();
    }

    @Override
    public final boolean canRefresh()
    {
        // 图表处于任一交互状态时不允许下拉刷新
        return !fragment.trendView.isLineSelected() && !fragment.trendView.isLongClicked() && !fragment.trendView.isLineStyle();
    }
}
