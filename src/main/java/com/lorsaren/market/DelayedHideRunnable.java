package com.lorsaren.market;

import android.view.View;

final class DelayedHideRunnable implements Runnable
{
    final TradeServerSelectPage page;
    
    public final void run() {
        // This hides the letter hint shown during side bar selection.
        this.page.letterHintView.setVisibility(View.GONE);
    }
    
    DelayedHideRunnable(final TradeServerSelectPage page) {
        this.page = page;
    }
}
