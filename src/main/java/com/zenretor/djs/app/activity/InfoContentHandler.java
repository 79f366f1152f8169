/*
 * Main-thread handler for InfoContentActivity. Message 1, sent by InfoWebViewClient on a load
 * error, stops the web view; any other code shows the loading dialog.
 */
package com.zenretor.djs.app.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

final class InfoContentHandler extends Handler {
	final InfoContentActivity activity;

	InfoContentHandler(InfoContentActivity activity0) {
		super();
		activity = activity0;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {

			activity.webView.stopLoading();
		}

		else
			activity.loadingDialog.show();
	}
}
