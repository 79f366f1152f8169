/*
 * Dialog button handler that dispatches code 87 through ActivityBridge, whichever button was
 * pressed.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.shared.ActivityBridge;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final ConditionOrderHandler owner;

    CancelDialogClickListener(ConditionOrderHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are not consulted.
        ActivityBridge.dispatchCode(87);
    }
}
