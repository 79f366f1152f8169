/*
 * Forwards a click on its view to the pushed-message activity's stopSuspendService and uses
 * nothing from the clicked view.
 */
package com.lorsaren.market;

import android.view.View;

final class MessageRefreshClickListener implements View.OnClickListener {
    private final PushedMessageActivity activity;

    MessageRefreshClickListener(PushedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
        activity.stopSuspendService();
    }
}
