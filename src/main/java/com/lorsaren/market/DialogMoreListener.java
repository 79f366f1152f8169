/*
 * Handles the warning dialog's more button by starting the QuoteEarlyWarning activity from the
 * panel's context, with iType 5501 passed in an extras bundle.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lorsaren.market.warning.QuoteEarlyWarning;

final class DialogMoreListener implements DialogInterface.OnClickListener
{
    final WarningPanel panel;
    
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putInt("iType", 5501);
        intent.putExtras(bundle);
        // Naming the target class makes this an explicit intent, so no intent filter is involved
        // in picking the activity.
        intent.setClass(this.panel.context, QuoteEarlyWarning.class);
        this.panel.context.startActivity(intent);
    }
    
    DialogMoreListener(final WarningPanel panel) {
        this.panel = panel;
    }
}
