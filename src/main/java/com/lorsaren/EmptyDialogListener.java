/*
 * No-op dialog button handler; the press only closes the dialog through the dialog's own default
 * handling.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
    final JMain main;

    EmptyDialogListener(JMain main2) {
        super();
        this.main = main2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
