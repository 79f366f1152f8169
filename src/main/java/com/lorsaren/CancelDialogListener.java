/*
 * Dialog button handler that cancels the dialog rather than dismissing it, so any OnCancelListener
 * set on that dialog also runs.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final AbstractActivity activity;
    CancelDialogListener(AbstractActivity abstractactivity){
        this.activity = abstractactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i){
        dialoginterface.cancel();
    }
}
