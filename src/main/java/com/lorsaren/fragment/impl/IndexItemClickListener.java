/*
 * Handles a tap on a row of the plain indicator list. It refreshes K-line data through
 * KlineIntervalController and makes the tapped indicator current in QuoteSettings.version. It then
 * redraws the list so the checkmark moves, and closes the popup shortly afterwards.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.AdapterView;

import com.garsanex.protocol.QuoteSettings;
import com.lorsaren.view.KlineView;

final class IndexItemClickListener
  implements AdapterView.OnItemClickListener
{
  final KlineIndexPopup owner;

  IndexItemClickListener(KlineIndexPopup popup)
  {
    this.owner = popup;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    int i = ((Integer)this.owner.indexIds.get(position)).intValue();
    int j = QuoteSettings.tabMode;
    new KlineIntervalController(this.owner.context, this.owner.appState).refreshData();
    // The popup is closed 200 ms later, through a runnable posted on the anchor view, instead of
    // at once.
    this.owner.anchorView.postDelayed(new DismissPopupRunnable(this), 200L);
    // The indicator is read from KlineView.indicatorTypes by position, and IndexListAdapter
    // compares this value with indexIds to place the checkmark.
    QuoteSettings.version = KlineView.indicatorTypes[position];
    this.owner.indexListAdapter.notifyDataSetChanged();
  }
}
