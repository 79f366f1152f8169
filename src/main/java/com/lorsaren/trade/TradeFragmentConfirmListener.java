/*
 * Dialog handler that reloads the trade fragment's page and then sends message 200 to the given
 * handler.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;
import android.os.Handler;

final class TradeFragmentConfirmListener implements DialogInterface.OnClickListener {
    final TradeFragment fragment;
    private final Handler handler;

    TradeFragmentConfirmListener(TradeFragment fragment, Handler h) {
        this.fragment = fragment;
        this.handler = h;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.reloadPage();
        // A null handler is allowed; in that case only the reload happens.
        if (this.handler != null) {
            this.handler.sendEmptyMessage(200);
        }
    }
}
