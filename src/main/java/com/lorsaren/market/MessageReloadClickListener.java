/*
 * Forwards a click to the pushed-message activity's stopSuspendService, which is the same action
 * the refresh listener takes, and ignores the view.
 */
package com.lorsaren.market;

import android.view.View;

final class MessageReloadClickListener implements View.OnClickListener {
    private final PushedMessageActivity activity;

    MessageReloadClickListener(PushedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View view ){
        activity.stopSuspendService();
    }
}
