/*
 * Handles the warning dialog's close button by clearing the stored warnings, sending two
 * broadcasts, and then scheduling the delayed report on the panel's handler.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.content.Intent;

final class DialogCloseListener implements DialogInterface.OnClickListener
{
    final WarningPanel panel;
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.panel.settings.clearWarnings();
        // The action is the app's package name plus .action.CLEAR_COUNT; the WarningPanel
        // constructor sends the same action with the same iType 424.
        this.panel.context.sendBroadcast(new Intent(String.valueOf(this.panel.context.getPackageName()) + ".action.CLEAR_COUNT").putExtra("iType", 424));
        this.panel.context.sendBroadcast(new Intent("com.lorsaren.service.delete.event"));
        // The report runs 300 ms later on the panel's handler, and it checks the panel's mode only
        // at that point.
        this.panel.handler.postDelayed((Runnable)new DelayedReportRunnable(this.panel), 300L);
    }
    
    DialogCloseListener(final WarningPanel panel) {
        this.panel = panel;
    }
}
