/*
 * Click handler that passes every click to the activity's exitPage, keeping only the activity it
 * was built with.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener {

    final TradeOpenPosition activity;

    ActionClickListener(TradeOpenPosition activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.exitPage();
    }
}
