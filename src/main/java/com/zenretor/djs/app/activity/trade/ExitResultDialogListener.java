/*
 * Dialog button handler that finishes the open-position screen and sets result code 6512 for the
 * caller to test.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

class ExitResultDialogListener implements DialogInterface.OnClickListener {

    final TradeOpenPosition activity;

    ExitResultDialogListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(6512);
        activity.finish();
    }
}
