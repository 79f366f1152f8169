/*
 * Touch listener that consumes every event on the view it is attached to.
 */
package com.lorsaren.fragment.impl;

import android.view.MotionEvent;
import android.view.View;

/**
 * The load-more footer takes its touches, so it is never clicked as a news row.
 */
final class InfoPagerTouchListener implements View.OnTouchListener {
	final InfoPagerView view;

	InfoPagerTouchListener(InfoPagerView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning true marks each touch as handled, so no click reaches the list row beneath.
		return true;
	}
}
