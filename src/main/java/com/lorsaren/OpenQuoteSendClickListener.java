/*
 * Refreshes JMain's IP and port list, then opens the JQuoteSendMessage screen for a result,
 * sliding it up from the bottom.
 */
package com.lorsaren;

import android.content.Intent;
import android.view.View;

import com.lorsaren.qingxidazong.R;
import com.lorsaren.system.JQuoteSendMessage;

final class OpenQuoteSendClickListener implements View.OnClickListener {
    final JMain main;

    OpenQuoteSendClickListener(JMain main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        this.main.loadIpPortList();
        Intent intent = new Intent();
        intent.setClass(this.main, JQuoteSendMessage.class);
        // The screen's result comes back to JMain tagged with request code 125.
        this.main.startActivityForResult(intent, 125);
        this.main.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_none);
    }
}
