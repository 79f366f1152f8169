/*
 * Lifts the refresh block that the long-click listener set, by clearing the activity's
 * refreshDisabled flag once the quick-trade popup closes.
 */
package com.lorsaren.market;

import android.widget.PopupWindow;

final class SymbolPopupDismissListener implements PopupWindow.OnDismissListener {
    private final OptionSymbolLongClickListener owner;

    SymbolPopupDismissListener(OptionSymbolLongClickListener settings) {
        this.owner = settings;
    }

    @Override
    public final void onDismiss() {
        owner.activity.refreshDisabled = false;
    }
}
