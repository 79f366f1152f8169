/*
 * Dialog button handler that closes the FastTrade screen by calling finish on it.
 */
package com.lorsaren.fasttrade;

import android.content.DialogInterface;

final class l implements DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

        trade.finish();
    }

    l(FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
