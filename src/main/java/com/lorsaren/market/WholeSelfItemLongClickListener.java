package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import app.market.cache.TempMarketDataManager;
import com.lorsaren.fragment.impl.QuickTradeMenu;

final class WholeSelfItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final WholeSelfListActivity activity;
    
    public final boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // Acts only when no pull is in progress and the list is in its own (unsorted) order.
        if (!this.activity.pullReady && this.activity.mode == 0) {
            // The cache is filled before select(n), so n indexes the cached copy. The row is then
            // shown pressed while the menu is open.
            TempMarketDataManager.getInstance().fillCache(this.activity.selfStocks);
            TempMarketDataManager.getInstance().select(n);
            this.activity.adapter.setPressedPosition(n);
            this.activity.adapter.notifyDataSetChanged();
            new QuickTradeMenu(this.activity, new PopupDismissListener(this)).show(this.activity.listView, view, 2);
            // Stays true until the menu's dismiss listener resets it.
            this.activity.swipeRefreshAllowed = true;
        }
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
    
    WholeSelfItemLongClickListener(final WholeSelfListActivity activity) {
        this.activity = activity;
    }
}
