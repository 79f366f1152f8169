/*
 * Forwards pull-header events to the self-list fragment and the header view.
 */
package com.lorsaren.fragment.impl;

import android.view.animation.Animation;

import com.lorsaren.market.pullrefresh.PullHeaderView;
import com.lorsaren.market.pullrefresh.PullStateListener;
import com.lorsaren.market.pullrefresh.RefreshableView2;

final class PullStateAdapter
  implements PullStateListener
{
  final SelfListFragment owner;
  private final PullHeaderView host;

  PullStateAdapter(SelfListFragment fragment, PullHeaderView header)
  {
    this.owner = fragment;
    this.host = header;
  }

  @Override
  public final void onHeaderMoved(RefreshableView2 pullView)
  {
    // While the header is mostly shown, pendingRefresh is set, and this blocks the long-press
    // menu.
    this.owner.pendingRefresh = pullView.isHeaderMostlyVisible();
  }

  @Override
  public final void onStateChanged(int state)
  {
    // The arrow animation pivots on the arrow's centre, at half its width and half its height, and
    // the animation and the state are then applied together.
    Animation animation = RefreshableView2.createArrowAnimation(this.host.getArrowWidth() / 2, this.host.getArrowHeight() / 2, state);
    this.host.updateState(animation, state);
  }
}
