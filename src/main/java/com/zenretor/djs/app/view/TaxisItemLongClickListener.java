/*
 * A long press on an item row opens a QuickTradeMenu for that row, shown against the owner's list
 * view and built with the owner's context.
 */
package com.zenretor.djs.app.view;

import android.view.View;
import android.widget.AdapterView;

import com.zenretor.djs.app.adapter.TaxisListAdapter;
import com.lorsaren.fragment.impl.QuickTradeMenu;
import com.lorsaren.taxis.QuoteRow;

final class TaxisItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyselfTaxisFrontPageView owner;

    TaxisItemLongClickListener(MyselfTaxisFrontPageView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        TaxisListAdapter adapter = (TaxisListAdapter) owner.listView.getRefreshAdapter();
        // Same offset as item clicks: two leading rows with a hot zone, one without; a press on
        // those rows returns false and leaves the event unhandled.
        int initPosition;
        if (adapter.getHotZoneItems().size() > 0) {
            initPosition = (position - 2);
        } else {
            initPosition = (position - 1);
        }

        if (initPosition < 0) {
            return false;
        }
        // The dismiss listener given to the menu calls the owner's onRefresh when it is invoked.
        PopupDismissListener onDismissListener = new PopupDismissListener(this);
        QuickTradeMenu tradeMenu = new QuickTradeMenu(owner.context,
                onDismissListener, (QuoteRow) adapter.getItems().get(initPosition));
        tradeMenu.show(owner.listView, view, 1);
        // Returning true consumes the long press so no item click follows.
        return true;
    }
}
