/*
 * When the long-press quick-trade menu is dismissed, resets the activity's swipeRefreshAllowed to
 * false, undoing what the long-click listener set.
 */
package com.lorsaren.market;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener
{
    final WholeSelfItemLongClickListener listener;
    
    public final void onDismiss() {
        this.listener.activity.swipeRefreshAllowed = false;
    }
    
    PopupDismissListener(final WholeSelfItemLongClickListener listener) {
        this.listener = listener;
    }
}
