/*
 * Keeps the pull-to-refresh header and the K-line chart in step. Each header state change builds a
 * new arrow animation around the arrow's centre and gives it to the header. Each header move locks
 * or unlocks chart interaction.
 */
package com.lorsaren.fragment.impl;

import android.view.animation.Animation;

import com.lorsaren.market.pullrefresh.PullHeaderView;
import com.lorsaren.market.pullrefresh.PullStateListener;
import com.lorsaren.market.pullrefresh.RefreshableView2;

final class KLineRefreshStateListener implements PullStateListener
{
    final KLineFragment fragment;
    private final PullHeaderView refreshAnimHelper;

    KLineRefreshStateListener(KLineFragment fragment, PullHeaderView helper)
    {
        this.fragment = fragment;
        this.refreshAnimHelper = helper;
    }
    
    @Override
    public final void onStateChanged(int state)
    {
        // The pivot is half the arrow's size; for example, a 40×20 arrow turns about (20, 10).
        final int px = refreshAnimHelper.getArrowWidth() / 2;
        final int py = refreshAnimHelper.getArrowHeight() / 2;
        Animation animation = RefreshableView2.createArrowAnimation(px, py, state);
        refreshAnimHelper.updateState(animation, state);
        // Only state 3 also resets the chart's interaction state.
        if (state == 3)
            fragment.klineView.resetState();
    }
    
    @Override
    public final void onHeaderMoved(RefreshableView2 empty)
    {
        // This runs on every header move, so interaction is locked while the header is mostly
        // visible and unlocked once it is not.
        fragment.klineView.setInteractionLocked(empty.isHeaderMostlyVisible());
    }
}
