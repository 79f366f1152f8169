/*
 * Tracks whether the trade hall list is moving. page.isPaused is set during touch scrolling and
 * flinging, and when scrolling settles, a refresh flagged in page.needsRefresh is applied once.
 */
package com.zenretor.djs.app.activity.trade;

import android.widget.AbsListView;

import com.brilaria.net.PositionStore;

final class HallScrollListener implements AbsListView.OnScrollListener 
{
	final TradeHallPage page;
	
	HallScrollListener(final TradeHallPage page)
	{
		this.page = page;
	}

	@Override
	public final void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
	{
		// Do Nothing
	}

	@Override
	public final void onScrollStateChanged(AbsListView arg0, int arg1)
	{
		if (arg1 != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& arg1 != AbsListView.OnScrollListener.SCROLL_STATE_FLING)
		{
			if (page.needsRefresh)
			{
				// Reloads the account data and the quote list from PositionStore and redraws the
				// adapter. It then clears the flag, so the next idle state does not refresh again.
				page.refreshAccount();
				page.positions = PositionStore.getInstance().getStockList();
				page.adapter.notifyDataSetChanged();
				page.needsRefresh = false;
			}
			page.isPaused = false;
		}
		else
		{
			page.isPaused = true;
		}
	}
}
