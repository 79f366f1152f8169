/*
 * Dialog button handler on the open-position screen whose click does nothing beyond the dialog
 * closing itself.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

class IgnoreDialogListener implements DialogInterface.OnClickListener {

    final TradeOpenPosition activity;

    IgnoreDialogListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
