package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.AdapterView;

import app.market.cache.TempMarketDataManager;

final class SelfListLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final SelfListFragment owner;

  SelfListLongClickListener(SelfListFragment paramSelfListFragment)
  {
    this.owner = paramSelfListFragment;
  }

  public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The menu opens only when no pull refresh is pending and the touch is still active. Returning
    // true always consumes the long press.
    if ((!this.owner.pendingRefresh) && (this.owner.refreshView.isTouchActive()))
    {
      // The cache is filled with the list's symbols before a position in it is selected.
      TempMarketDataManager.getInstance().fillCache(this.owner.symbols);
      TempMarketDataManager.getInstance().select(paramInt);
      QuickTradeMenu localQuickTradeMenu = new QuickTradeMenu(this.owner.getActivity(), new LongPressDismissListener(this));
      localQuickTradeMenu.show(this.owner.listView, paramView, 2);
      // visibleFlag blocks pull-to-refresh while the menu is open; LongPressDismissListener clears
      // it.
      this.owner.visibleFlag = true;
    }
    return true;
  }
}
