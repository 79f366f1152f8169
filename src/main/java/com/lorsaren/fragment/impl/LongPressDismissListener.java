/*
 * Clears the self-list fragment's visibleFlag when the quick-trade menu closes, which lets
 * pull-to-refresh run again.
 */
package com.lorsaren.fragment.impl;

import android.widget.PopupWindow;

final class LongPressDismissListener
  implements PopupWindow.OnDismissListener
{
  final SelfListLongClickListener owner;

  LongPressDismissListener(SelfListLongClickListener listener)
  {
    this.owner = listener;
  }

  public final void onDismiss()
  {
    this.owner.owner.visibleFlag = false;
  }
}
