package com.lorsaren.fragment.impl;

final class OptionFrontPageRefresher
  implements Runnable
{
  final OptionFrontPageView owner;

  OptionFrontPageRefresher(OptionFrontPageView pageView)
  {
    this.owner = pageView;
  }

  public final void run()
  {
    // The posted runnable may run after the list is gone; a null pullListView skips closing the pull header.
    if (this.owner.pullListView == null)
      return;
    this.owner.pullListView.onRefreshComplete();
  }
}
