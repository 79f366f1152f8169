package com.zenretor.djs.app.view;

import android.widget.PopupWindow;

/**
 * Dismiss callback for the quick-trade menu. It only prints a separator line to stdout.
 */
final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final TaxisItemLongClickListener2 parent;
    
    PopupDismissListener2(TaxisItemLongClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss() {
        System.out.println("-----------------");
    }
}
