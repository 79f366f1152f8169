package com.lorsaren.trade;

import android.content.DialogInterface;

import com.app.stock.DialogHelper;
import com.lorsaren.shared.ActivityBridge;

/**
 * Confirm handler for a conditional order. It submits the stored values through the handler's
 * account session, dispatches code 86, and then records details for a later warning.
 */
final class OrderConfirmListener implements DialogInterface.OnClickListener {
    final ConditionOrderHandler page;
    private final String[] values;

    OrderConfirmListener(ConditionOrderHandler handler, String[] args) {
        this.page = handler;
        this.values = args;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The click does anything only when checkRequestInterval returns false; otherwise it is
        // ignored.
        if (!DialogHelper.checkRequestInterval()) {
            page.accountSession.submitConditionalOrder(values);
            ActivityBridge.dispatchCode(86);
            // This takes elements 6 and 7 of the values. If it fails, for example when there are
            // fewer than eight values, the exception is swallowed and warningArgs keeps its
            // previous value.
            try {
                page.warningArgs = new String[]{page.accountSession.getAccount(), page.accountSession.clientName, values[6], values[7]};
            } catch (Exception e) {
            }
        }
    }
}
