/*
 * Calls onRefresh on the owner of the given long-click listener whenever the popup it is attached
 * to is dismissed.
 */
package com.zenretor.djs.app.view;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final TaxisItemLongClickListener parent;

    PopupDismissListener(TaxisItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDismiss() {
        parent.owner.onRefresh();
    }
}
