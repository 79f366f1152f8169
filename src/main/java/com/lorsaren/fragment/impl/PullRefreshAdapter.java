/*
 * Connects the pull-to-refresh view to SelfListFragment.
 */
package com.lorsaren.fragment.impl;

import com.lorsaren.market.pullrefresh.RefreshCallback;

final class PullRefreshAdapter
  implements RefreshCallback
{
  final SelfListFragment owner;

  PullRefreshAdapter(SelfListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final boolean canRefresh()
  {
    // A pull is allowed only when the list is scrolled to the top and the quick-trade menu is not
    // open.
    return (this.owner.listView.getFirstVisiblePosition() == 0) && (!this.owner.visibleFlag);
  }

  @Override
  public final void stopSuspendService()
  {
    // The refresh runs at once on the main handler, and the header is hidden 2 s later, whether or
    // not the refresh has finished.
    SelfListFragment.mainHandler.post(new PullRefreshRunnable(this));
    SelfListFragment.mainHandler.postDelayed(new PullCompleteRunnable(this), 2000L);
  }
}
