/*
 * Dialog button handler that forwards code 34849 through ActivityBridge.dispatchCode, which is
 * skipped while ActivityBridge.activity is null.
 */
package com.lorsaren.fasttrade;

import android.content.DialogInterface;

import com.lorsaren.shared.ActivityBridge;

final class k implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {

        ActivityBridge.dispatchCode(34849);
    }

    k(final FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
