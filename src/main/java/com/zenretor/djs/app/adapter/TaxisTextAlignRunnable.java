/*
 * Deferred centring task that TaxisListAdapter.alignText posts when a text view has no width yet.
 * When run, it reads the view's current width and applies centerTextByPadding.
 */
package com.zenretor.djs.app.adapter;

import android.widget.TextView;

final class TaxisTextAlignRunnable implements Runnable {

	final TaxisListAdapter adapter;

	/**
	 * 需要居中的文本显示框
	 */
	private final TextView textView;

	/**
	 * 居中文本
	 */
	private final String text;


	TaxisTextAlignRunnable(TaxisListAdapter adapter,TextView textView, String text) {
		this.adapter = adapter;
		this.textView = textView;
		this.text = text;
	}

	public final void run() {
		// If the width is still 0, the text width cannot be smaller than it, so the padding stays
		// as it was.
		TaxisListAdapter.centerTextByPadding(textView,
				textView.getWidth(), text);
	}
}
