/*
 * Holds back list refreshes on TradePositionPage while the user scrolls. It sets deferRefresh
 * during a fling or touch scroll, and once scrolling stops it runs refreshCurrentList a single
 * time if refreshPending is set.
 */
package com.zenretor.djs.app.activity.trade;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class PositionScrollListener implements OnScrollListener {

    final TradePositionPage page;

    PositionScrollListener(TradePositionPage page) {
        this.page = page;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fling and touch scroll both count as scrolling; any other state is treated as idle.
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING
                || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            page.deferRefresh = true;
        }
        else {
            // When scrolling stops, a pending refresh runs and its flag is cleared, and only then
            // is deferral cleared.
            if (page.refreshPending) {
                page.refreshCurrentList();

                page.refreshPending = false;
            }
            page.deferRefresh = false;
        }

    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

}
