package com.lorsaren.fasttrade;

import android.content.DialogInterface;

import com.app.stock.DialogHelper;
import com.lorsaren.shared.ActivityBridge;

final class i implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {

        // Acts only when checkRequestInterval returns false. It then marks a refresh pending, sends
        // code 86 and passes the codes captured at construction to submitOrder.
        if (!DialogHelper.checkRequestInterval()) {
            this.trade.markRefreshPending();
            ActivityBridge.dispatchCode(86);

            this.trade.submitOrder(this.codes);

        }

    }

    i(FastTrade trade, String as[])
    {
        this.trade = trade;
        codes = as;
    }

    final FastTrade trade;
    private final String codes[];
}
