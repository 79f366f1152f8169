/*
 * Hides the selection page's soft keyboard on any touch of the attached view, then returns false
 * so the touch stays unconsumed and the view still handles it.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

final class DismissInputTouchListener implements View.OnTouchListener
{
    final TradeServerSelectPage page;
    
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        this.page.hideKeyboard();
        return false;
    }
    
    DismissInputTouchListener(final TradeServerSelectPage page) {
        this.page = page;
    }
}
