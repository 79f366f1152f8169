/*
 * WebView client for InfoContentActivity that keeps every link inside the view and makes the view
 * visible once a page finishes. On a load error it clears the view and notifies handler2.
 */
package com.zenretor.djs.app.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InfoWebViewClient extends WebViewClient {
	final InfoContentActivity activity;

	InfoWebViewClient(InfoContentActivity activity0) {
		super();
		activity = activity0;
	}

	/**
	 * Returning false lets the WebView load each URL itself instead of passing it to another app.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.webView.setVisibility(View.VISIBLE);
		super.onPageFinished(activity.webView, url);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		view.stopLoading();
		view.clearView();
		// What = 1 is the code InfoContentHandler treats as a stop request; any other value would
		// show its loading dialog instead.
		Message message = activity.handler2.obtainMessage();
		message.what = 1;
		activity.handler2.sendMessage(message);
	}
}
