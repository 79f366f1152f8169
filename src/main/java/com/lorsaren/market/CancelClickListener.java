/*
 * Handles a dialog button click by cancelling the dialog passed to the callback, whatever the
 * button was.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

final class CancelClickListener
        implements DialogInterface.OnClickListener {
    private final NoticeDialog owner;

    CancelClickListener(NoticeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
