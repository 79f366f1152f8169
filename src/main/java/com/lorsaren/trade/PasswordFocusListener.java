/*
 * Shows the password clear button only while the password field has focus and holds text, and
 * hides it as soon as focus leaves the field.
 */
package com.lorsaren.trade;

import android.view.View;

final class PasswordFocusListener implements
		View.OnFocusChangeListener {
	final TradeLoginFragment fragment;

	PasswordFocusListener(
			final TradeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			fragment.clearPasswordButton.setVisibility(View.GONE);
		} else {
			if (!fragment.passwordEdit.getText().toString().equals(""))
				fragment.clearPasswordButton.setVisibility(View.VISIBLE);
		}
	}
}
