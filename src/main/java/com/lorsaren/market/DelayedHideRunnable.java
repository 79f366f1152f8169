package com.lorsaren.market;

final class DelayedHideRunnable implements Runnable
{
    final TradeServerSelectPage page;
    
    public final void run() {
        // 8 is GONE. This hides the letter hint shown during side bar selection.
        this.page.letterHintView.setVisibility(8);
    }
    
    DelayedHideRunnable(final TradeServerSelectPage page) {
        this.page = page;
    }
}
