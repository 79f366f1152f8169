package com.lorsaren.fasttrade;

import android.content.DialogInterface;

import com.app.stock.DialogHelper;
import com.lorsaren.shared.ActivityBridge;

final class i implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {

        // Acts only when checkRequestInterval returns false. It then runs access$2500, sends code
        // 86 and passes the codes captured at construction to access$1300.
        if (!DialogHelper.checkRequestInterval()) {
            FastTrade.access$2500(this.trade);
            ActivityBridge.dispatchCode(86);

            FastTrade.access$1300(this.trade, this.codes);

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
