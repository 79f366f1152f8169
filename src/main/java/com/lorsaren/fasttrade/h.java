/*
 * Watches the price field and, on every text change, asks FastTrade to query the enable amount for
 * the current price, except while the field holds the opposite-price placeholder. The before and
 * after callbacks do nothing.
 */
package com.lorsaren.fasttrade;

import android.text.Editable;
import android.text.TextWatcher;

final class h implements TextWatcher
{

    @Override
    public final void afterTextChanged(final Editable s)
    {

    }

    @Override
    public final void beforeTextChanged(
            final CharSequence s,
            final int start,
            final int count,
            final int after)
    {

    }

    @Override
    public final void onTextChanged(
            final CharSequence s,
            final int start,
            final int before,
            final int count)
    {

        // Reads the full field text rather than s. The no-quote placeholder is never passed on to
        // queryEnableAmount.
        final String strPrice = this.trade.priceEdit
                .getText().toString();
        if (strPrice.equals(FastTrade.oppoPriceLabel)) {
            return;
        }
        // This runs for each edit, so typing a price sends one query per keystroke.
        this.trade.queryEnableAmount(strPrice);
    }

    h(final FastTrade trade)
    {
        this.trade = trade;
    }

    final FastTrade trade;
}
