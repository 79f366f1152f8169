/*
 * Touch listener for the login name field: it shows JMain's clear button when the field has text,
 * and returns false so the field still handles the touch.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

final class ClearButtonTouchListener implements View.OnTouchListener {

	final JMain main;

	ClearButtonTouchListener(JMain main) {
		this.main = main;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (this.main.nameInput.getText().length() > 0) {
			this.main.clearNameButton.setVisibility(View.VISIBLE);
		}
		return false;
	}
}
