/*
 * On a long press, and only while the list is not refreshing, this copies the market cache into
 * the shared temporary store and selects the pressed row. It then highlights the row, blocks
 * refreshes and opens a quick-trade menu, and the menu's dismiss listener lifts the block again.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import app.market.cache.TempMarketDataManager;
import com.lorsaren.fragment.impl.QuickTradeMenu;

final class OptionSymbolLongClickListener
        implements AdapterView.OnItemLongClickListener {
    final OptionSymbolListActivity activity;

    OptionSymbolLongClickListener(OptionSymbolListActivity activity) {
        this.activity = activity;
    }

    @Override
	public final boolean onItemLongClick( AdapterView< ? > parent, View view, int position, long id ){
        if( !activity.refreshing ){
            TempMarketDataManager.getInstance().fillCache( activity.dataCenter.marketCache.copyItems() );
            TempMarketDataManager.getInstance().select( position );

            activity.adapter.setPressedPosition( position );
            activity.adapter.notifyDataSetChanged();

            QuickTradeMenu menu = new QuickTradeMenu( activity, new SymbolPopupDismissListener(this) );

            // 禁止刷新。
            activity.refreshDisabled = true;

            menu.show( activity.listView, view, 2 );
        }

        // Returning false leaves the long press unconsumed, so the list can still deliver a normal
        // item click afterwards.
        return false;
    }
}
