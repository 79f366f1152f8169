/*
 * Re-registers the screen's handler with service2 on a dialog click by unbinding it first and then
 * binding it again.
 */
package com.lorsaren.market.warning;

import android.content.DialogInterface;

final class WarningDialogListener implements android.content.DialogInterface.OnClickListener {

    final QuoteEarlyWarning warning;

    WarningDialogListener(QuoteEarlyWarning warning) {
        this.warning = warning;
    }

    public final void onClick(DialogInterface dialoginterface, int j) {
        warning.service2.unbindHandler(warning.getHandler());
        warning.service2.bindHandler(warning.getHandler());
    }
}
