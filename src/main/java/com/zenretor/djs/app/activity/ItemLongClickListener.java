/*
 * Long-press handler for the symbol list that marks the pressed row as selected and opens a quick
 * trade menu for its QuoteRow. PopupDismissListener undoes the scrolling flag when the menu
 * closes.
 */
package com.zenretor.djs.app.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import app.market.cache.TempMarketDataManager;

import com.lorsaren.fragment.impl.QuickTradeMenu;
import com.lorsaren.taxis.QuoteRow;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final WholeSymbolListActivity activity;

	ItemLongClickListener(WholeSymbolListActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignored while the header is refreshing or while the refresh view is disabled.
		if (!activity.headerRefreshing && activity.refreshHelper.getRefreshView().isEnabled()) {
			// The selection is stored both in the shared market data cache and in the adapter, and
			// notifyDataSetChanged redraws the highlight.
			TempMarketDataManager.getInstance().select(position);
			activity.adapter.setSelectedPosition(position);
			activity.adapter.notifyDataSetChanged();
			final PopupWindow.OnDismissListener dismissListener = new PopupDismissListener(this);
			final QuoteRow tag = (QuoteRow) activity.symbols.get(position);
			QuickTradeMenu quickTradeMenu = new QuickTradeMenu(activity, dismissListener, tag);
			quickTradeMenu.show(activity.listView, view, 2);
			// Stays true until PopupDismissListener.onDismiss sets it back to false.
			activity.scrolling = true;
		}

		// False reports the long press as not consumed, whether or not the menu was shown.
		return false;
	}
}
