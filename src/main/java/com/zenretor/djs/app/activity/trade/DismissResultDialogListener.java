/*
 * Dialog button handler that ends the close screen, reporting result -1, which is
 * Activity.RESULT_OK, to the activity that started it.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

class DismissResultDialogListener implements
        DialogInterface.OnClickListener {

    final TradeMeanClose activity;

    DismissResultDialogListener(TradeMeanClose activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(-1);
        activity.finish();
    }
}
