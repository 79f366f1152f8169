/*
 * Dialog button handler that calls logout on the owning activity; the dialog and the button index
 * are not used.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final AbstractActivity activity;
    ExitDialogListener(AbstractActivity abstractactivity){
        this.activity = abstractactivity;
    }
    public final void onClick(DialogInterface dialoginterface, int i){
        this.activity.logout();
    }
}
