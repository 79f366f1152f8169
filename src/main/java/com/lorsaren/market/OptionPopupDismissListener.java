package com.lorsaren.market;

import android.widget.PopupWindow;

final class OptionPopupDismissListener
        implements PopupWindow.OnDismissListener {
    private final OptionSymbolListActivity activity;

    OptionPopupDismissListener(OptionSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // Re-enables the title buttons when the popup closes, then shows the folded title icon again.
        activity.titleView.setBackEnabled(true);
        activity.titleView.setRefreshEnabled(true);
        activity.titleView.setSearchEnabled(true);

        OptionSymbolListActivity.showFoldIcon(activity);
    }
}
