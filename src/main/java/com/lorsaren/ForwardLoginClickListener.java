/*
 * Dialog button handler that simulates a tap on JMain's action button, so that button's own click
 * listener does the work.
 */
package com.lorsaren;

import android.content.DialogInterface;

final class ForwardLoginClickListener implements DialogInterface.OnClickListener {
    final JMain main;

    ForwardLoginClickListener(JMain main) {
        this.main = main;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {

        this.main.actionButton.performClick();
    }
}
