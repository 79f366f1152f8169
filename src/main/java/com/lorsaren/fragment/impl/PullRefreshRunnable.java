/*
 * Runnable that calls the fragment's refresh when posted from a pull-to-refresh.
 */
package com.lorsaren.fragment.impl;

final class PullRefreshRunnable
  implements Runnable
{
  final PullRefreshAdapter owner;

  PullRefreshRunnable(PullRefreshAdapter adapter)
  {
    this.owner = adapter;
  }

  public final void run()
  {
    this.owner.owner.refresh();
  }
}
