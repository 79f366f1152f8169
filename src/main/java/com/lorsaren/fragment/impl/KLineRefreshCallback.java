/*
 * Links pull-to-refresh to the K-line fragment: finishing a pull calls the fragment's refresh.
 */
package com.lorsaren.fragment.impl;

import com.lorsaren.market.pullrefresh.RefreshCallback;

final class KLineRefreshCallback implements RefreshCallback {

    final KLineFragment fragment;

    KLineRefreshCallback(KLineFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void stopSuspendService()
    {
        this.fragment.refresh();
    }

    /**
     * Any active chart interaction blocks the pull: a selected line, zooming, a long press, or
     * line style.
     */
    @Override
    public final boolean canRefresh()
    {
        // 图表处于任一交互状态时不允许下拉刷新
        return !fragment.klineView.isLineSelected() && !fragment.klineView.isZooming() && !fragment.klineView.isLongClicked() && !fragment.klineView.isLineStyle();
    }
}
