/*
 * Runnable that hides the fragment's pull-refresh header, posted 2 s after a refresh starts.
 */
package com.lorsaren.fragment.impl;

final class PullCompleteRunnable
  implements Runnable
{
  final PullRefreshAdapter owner;

  PullCompleteRunnable(PullRefreshAdapter adapter)
  {
    this.owner = adapter;
  }

  public final void run()
  {
    this.owner.owner.refreshView.hideHeader();
  }
}
