/*
 * Click listener that only finishes the server selection page and sets no result of its own.
 */
package com.lorsaren.market;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    final TradeServerSelectPage page;
    
    public final void onClick(final View view) {
        this.page.finish();
    }
    
    FinishClickListener(final TradeServerSelectPage page) {
        this.page = page;
    }
}
