/*
 * Click handler that forwards a click on a setting cell to the cell's listener, passing the cell
 * and its checkbox. With no listener set, nothing happens.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeSettingCellClickListener implements View.OnClickListener {
    final TradeSettingCell cell;

    TradeSettingCellClickListener(TradeSettingCell cell) {
        this.cell = cell;
    }

    @Override
    public final void onClick(View view) {
        if (cell.listener != null) {
            cell.listener.onCellAction(cell, cell.checkBox);
        }
    }
}
