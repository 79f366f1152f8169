/*
 * Click handler that finishes the close screen directly, without setting any result code first.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;

class FinishOnClickListener implements android.view.View.OnClickListener {

    final TradeMeanClose activity;

    FinishOnClickListener(TradeMeanClose activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

}
