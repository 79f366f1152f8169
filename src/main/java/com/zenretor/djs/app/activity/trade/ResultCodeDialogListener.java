/*
 * Dialog button handler on the close screen that acts only when its stored resultCode is 200: it
 * passes that code back as the result and finishes. Any other code leaves the screen open.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.DialogInterface;

class ResultCodeDialogListener implements DialogInterface.OnClickListener {

    final TradeMeanClose activity;
    private final int resultCode;

    ResultCodeDialogListener(TradeMeanClose activity, int resultCode) {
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
