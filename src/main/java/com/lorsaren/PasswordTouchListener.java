/*
 * Touch listener that shows JMain's clear-password button when the password field holds non-blank
 * text and hides it when blank, without consuming the touch.
 */
package com.lorsaren;

import android.view.MotionEvent;
import android.view.View;

import app.util.TextUtil;

final class PasswordTouchListener implements View.OnTouchListener {

	final JMain main;

	PasswordTouchListener(JMain main) {
		this.main = main;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		boolean blank = TextUtil.isBlank(this.main.passwordInput.getText().toString());
		this.main.clearPasswordButton.setVisibility(blank ? View.GONE : View.VISIBLE);
		return false;
	}
}
