/*
 * Handles a tap on a bank row by recording it as the selection, redrawing the list and closing the
 * chooser.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class TradeBankItemClickListener implements AdapterView.OnItemClickListener {
    final TradeChooseBankActivity activity;

    TradeBankItemClickListener(TradeChooseBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The index is stored first so that the adapter redraw moves the checkmark to this row. If
        // the adapter is missing, only the redraw is skipped.
        activity.selectedIndex = position;
        if (activity.bankAdapter != null) {
            activity.bankAdapter.notifyDataSetChanged();
        }
        activity.finishWithAnimation();
    }
}
