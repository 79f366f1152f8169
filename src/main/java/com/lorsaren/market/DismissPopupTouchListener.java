/*
 * Touch listener that asks the selection page to hide its keyboard, then returns false so the
 * touched view still receives the event.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class DismissPopupTouchListener implements View.OnTouchListener
{
    final TradeServerSelectPage page;
    
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        this.page.hideKeyboard();
        return false;
    }
    
    DismissPopupTouchListener(final TradeServerSelectPage page) {
        this.page = page;
    }
}
