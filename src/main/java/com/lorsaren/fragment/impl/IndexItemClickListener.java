package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.AdapterView;

import com.garsanex.protocol.QuoteSettings;
import com.lorsaren.view.KlineView;

/**
 * Picking a row makes that indicator active, refreshes the chart data and closes the popup after a
 * delay.
 */
final class IndexItemClickListener
  implements AdapterView.OnItemClickListener
{
  final KlineIndexPopup owner;

  IndexItemClickListener(KlineIndexPopup paramKlineIndexPopup)
  {
    this.owner = paramKlineIndexPopup;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    KlineIndexPopup localKlineIndexPopup = this.owner;
    int i = ((Integer)this.owner.indexIds.get(paramInt)).intValue();
    int j = QuoteSettings.tabMode;
    new KlineIntervalController(localKlineIndexPopup.context, localKlineIndexPopup.appState).refreshData();
    // The popup stays open 200 ms, so the row's new check mark can be drawn before it closes.
    this.owner.anchorView.postDelayed(new DismissPopupRunnable(this), 200L);
    QuoteSettings.version = KlineView.indicatorTypes[paramInt];
    this.owner.indexListAdapter.notifyDataSetChanged();
  }
}
