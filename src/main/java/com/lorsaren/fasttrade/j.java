/*
 * Dialog button handler that sends code 87 through ActivityBridge.dispatchCode; the call has no
 * effect while no activity is registered.
 */
package com.lorsaren.fasttrade;

import android.content.DialogInterface;

import com.lorsaren.shared.ActivityBridge;

final class j implements DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

        ActivityBridge.dispatchCode(87);
    }

    j(FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
