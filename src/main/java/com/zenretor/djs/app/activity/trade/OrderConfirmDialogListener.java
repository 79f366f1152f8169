/*
 * Confirmation-dialog handler that places the order array captured at construction through
 * openPositionBiz.placeOrder, the same call the order listeners make when tradeOk is not 1.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

class OrderConfirmDialogListener implements DialogInterface.OnClickListener {

    final TradeOpenPosition activity;
    private final String[] param;

    OrderConfirmDialogListener(TradeOpenPosition activity, String[] param) {
        this.activity = activity;
        this.param = param;

    }

    public void onClick(DialogInterface dialog, int which) {
        activity.openPositionBiz.placeOrder(param);
    }
}
