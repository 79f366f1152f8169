/*
 * Click listener that only hides the soft keyboard through the owning FastTrade.
 */
package com.lorsaren.fasttrade;

import android.view.View;

final class f implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {

        trade.hideKeyboard();
    }

    f(FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
