/*
 * Opens the quick-trade menu on a long press of a self-list row, after loading the row's symbol
 * into TempMarketDataManager.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.AdapterView;

import app.market.cache.TempMarketDataManager;

final class SelfListLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final SelfListFragment owner;

  SelfListLongClickListener(SelfListFragment fragment)
  {
    this.owner = fragment;
  }

  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The menu opens only when no pull-refresh is pending and the refresh view reports an active
    // touch.
    if ((!this.owner.pendingRefresh) && (this.owner.refreshView.isTouchActive()))
    {
      TempMarketDataManager.getInstance().fillCache(this.owner.symbols);
      TempMarketDataManager.getInstance().select(position);
      QuickTradeMenu menu = new QuickTradeMenu(this.owner.getActivity(), new LongPressDismissListener(this));
      menu.show(this.owner.listView, view, 2);
      // visibleFlag blocks pull-to-refresh until LongPressDismissListener clears it.
      this.owner.visibleFlag = true;
    }
    // Returns true in every case, which consumes the long press even when no menu opens.
    return true;
  }
}
