package com.lorsaren.fasttrade;

import android.content.DialogInterface;

final class m implements DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

        // The cached order is submitted before a refresh is marked pending.
        trade.submitCachedOrder();
        trade.markRefreshPending();
    }

    m(FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
