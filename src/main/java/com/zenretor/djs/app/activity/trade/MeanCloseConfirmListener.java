/*
 * Confirmation-dialog handler that sends the five-slot change array captured at construction to
 * PositionService.setHoldChangePrice when the user confirms.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

import com.zenretor.djs.core.biz.position.PositionService;

class MeanCloseConfirmListener implements
        android.content.DialogInterface.OnClickListener {

    final TradeMeanClose activity;
    private final String[] param;

    MeanCloseConfirmListener(TradeMeanClose activity, String[] param) {
        this.activity = activity;
        // Only the array reference is kept, so any change made to the array before the click is
        // what gets sent.
        this.param = param;

    }

    public void onClick(DialogInterface dialog, int which) {
        PositionService.getInstance(activity).setHoldChangePrice(param);
    }
}
