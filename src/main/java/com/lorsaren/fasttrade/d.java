/*
 * Dialog button handler that clears the entrust adapter's busy state, and skips this when no
 * adapter is set.
 */
package com.lorsaren.fasttrade;

import android.content.DialogInterface;

final class d implements DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (null != trade.entrustAdapter) {
            trade.entrustAdapter
                    .resetBusy();
        }
    }

    d(FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
