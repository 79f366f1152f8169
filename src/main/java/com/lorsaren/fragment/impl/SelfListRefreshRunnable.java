/*
 * Runnable that calls the fragment's refresh when posted.
 */
package com.lorsaren.fragment.impl;

final class SelfListRefreshRunnable
  implements Runnable
{
  final SelfListFragment owner;

  SelfListRefreshRunnable(SelfListFragment fragment)
  {
    this.owner = fragment;
  }

  public final void run()
  {
    this.owner.refresh();
  }
}
