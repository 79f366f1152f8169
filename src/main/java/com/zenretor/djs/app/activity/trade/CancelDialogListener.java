/*
 * Dialog button handler for the close screen whose click does nothing, so the dialog only closes
 * and no further action follows.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final TradeMeanClose activity;

    CancelDialogListener(TradeMeanClose activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
