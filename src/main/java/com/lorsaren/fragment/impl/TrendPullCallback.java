/*
 * Drives the pull-to-refresh header of the trend chart: each state change builds an arrow
 * animation pivoting on the arrow's centre and hands it, with the state, to the header view.
 * Header movement is ignored.
 */
package com.lorsaren.fragment.impl;

import android.view.animation.Animation;

import com.lorsaren.market.pullrefresh.PullHeaderView;
import com.lorsaren.market.pullrefresh.PullStateListener;
import com.lorsaren.market.pullrefresh.RefreshableView2;

final class TrendPullCallback implements PullStateListener
{
    final TrendFragment fragment;
    private final PullHeaderView refreshAnimHelper;

    TrendPullCallback(TrendFragment fragment, PullHeaderView helper)
    {
        this.fragment = fragment;
        this.refreshAnimHelper = helper;
    }

    @Override
    public final void onStateChanged(int state)
    {
        // The arrow rotates about its centre, as in KLineRefreshStateListener.
        final int px = refreshAnimHelper.getArrowWidth() / 2;
        final int py = refreshAnimHelper.getArrowHeight() / 2;
        Animation animation = RefreshableView2.createArrowAnimation(px, py, state);
        refreshAnimHelper.updateState(animation, state);
    }

    @Override
    public final void onHeaderMoved(RefreshableView2 empty)
    {
    }
}
