package com.lorsaren.fasttrade;

import android.content.DialogInterface;

final class m implements DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

        // The cached order is submitted before access$2500 runs.
        trade.submitCachedOrder();
        FastTrade.access$2500(trade);
    }

    m(FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
