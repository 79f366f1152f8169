/*
 * Dialog handler that dispatches code 34849 through ActivityBridge, whichever button was pressed;
 * the fragment itself is not touched.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

import com.lorsaren.shared.ActivityBridge;

final class TradeFragmentDialogListener implements DialogInterface.OnClickListener {
    final TradeFragment fragment;

    TradeFragmentDialogListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityBridge.dispatchCode(34849);
    }
}
