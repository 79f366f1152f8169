/*
 * Runnable that closes the index popup, reached through the item-click listener's owner, at the
 * moment it is posted.
 */
package com.lorsaren.fragment.impl;

final class DismissPopupRunnable
  implements Runnable
{
  final IndexItemClickListener owner;

  DismissPopupRunnable(IndexItemClickListener listener)
  {
    this.owner = listener;
  }

  public final void run()
  {
    this.owner.owner.dismiss();
  }
}
