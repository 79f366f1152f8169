/*
 * Opens a QuickTradeMenu for the quote row that was long-pressed on the front-page list. The list
 * position is converted into an index into the adapter's items by skipping the header rows.
 */
package com.zenretor.djs.app.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenretor.djs.app.adapter.TaxisListAdapter;
import com.lorsaren.fragment.impl.QuickTradeMenu;
import com.lorsaren.taxis.QuoteRow;

final class MarketItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final TaxisFrontPageView frontPage;
    private final Context context;

    MarketItemLongClickListener(TaxisFrontPageView frontPage, Context ctx) {
        this.frontPage = frontPage;
        this.context = ctx;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        // Assumes the list's adapter is a TaxisListAdapter; any other adapter would fail this
        // cast.
        TaxisListAdapter adapter = (TaxisListAdapter) frontPage.listView.getRefreshAdapter();
        int pos;
        // Header rows come before the data rows: two when the hot zone has items, one otherwise.
        // For example, position 3 with a hot zone is item 1.
        if (adapter.getHotZoneItems().size() > 0) {
            pos = position - 2;
        } else {
            pos = position - 1;
        }
        boolean ret;
        // A long press on a header row returns false, so the event is not consumed.
        if (pos >= 0) {

            // A new dismiss listener is made for each menu, holding this listener as its parent.
            MarketMenuDismissListener popupDismissListener = new MarketMenuDismissListener(MarketItemLongClickListener.this);
            // The item list is indexed by the adjusted position, not by the list position.
            QuickTradeMenu menu = new QuickTradeMenu(context, popupDismissListener, (QuoteRow) adapter.getItems()
                    .get(pos));
            menu.show(frontPage.listView, view, 1);
            // Returning true consumes the long press, so no ordinary item click follows it.
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }
}
