/*
 * Created for each quick-trade menu by MarketItemLongClickListener, which it keeps as its parent
 * field.
 */
package com.zenretor.djs.app.view;

import android.widget.PopupWindow;

/**
 * Dismiss callback for the quick-trade menu. It only prints a separator line to stdout.
 */
final class MarketMenuDismissListener implements PopupWindow.OnDismissListener {
    final MarketItemLongClickListener parent;
    
    MarketMenuDismissListener(MarketItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss() {
        System.out.println("-----------------");
    }
}
