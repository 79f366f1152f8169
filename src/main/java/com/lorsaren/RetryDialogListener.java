/*
 * Dialog button handler that calls JMain's logout; the dialog and the button index are not used.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
    final JMain main;

    RetryDialogListener(JMain main2) {
        super();
        this.main = main2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.main.logout();
    }

}
