/*
 * Same behaviour on the open-position screen: a stored code of 200 becomes the result and finishes
 * the activity, while other codes only let the dialog close.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

class ResultCodeOpenDialogListener implements DialogInterface.OnClickListener {

    final TradeOpenPosition activity;
    private final int resultCode;

    ResultCodeOpenDialogListener(TradeOpenPosition activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;

    }

    public void onClick(DialogInterface dialog, int which) {
        if (resultCode == 200) {
            activity.setResult(resultCode);
            activity.finish();
        }
    }
}
