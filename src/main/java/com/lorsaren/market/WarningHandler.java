/*
 * Handler built for each WarningPanel so it can post delayed tasks; any messages it receives are
 * ignored.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

final class WarningHandler extends Handler
{
    final WarningPanel panel;
    
    public final void handleMessage(final Message message) {
    }
    
    WarningHandler(final WarningPanel panel) {
        this.panel = panel;
    }
}
