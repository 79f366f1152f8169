/*
 * Hides the soft keyboard on any touch and returns false, so the event is not consumed and the
 * view still handles it as usual.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.MotionEvent;
import android.view.View;

import app.util.AndroidUtils;

class DismissInputTouchListener implements android.view.View.OnTouchListener {

    final TradeOpenPosition activity;

    DismissInputTouchListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        AndroidUtils.hideKeyboard(activity);
        return false;
    }
}
