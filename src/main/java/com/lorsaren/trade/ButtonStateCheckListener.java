/*
 * Re-evaluates the login button's enabled state through the fragment's isInputValid whenever the
 * attached compound button is checked or unchecked.
 */
package com.lorsaren.trade;

import android.widget.CompoundButton;

final class ButtonStateCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final TradeLoginFragment fragment;

	ButtonStateCheckListener(
			final TradeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(
			CompoundButton buttonView, boolean isChecked) {
		fragment.loginButton.setEnabled(fragment.isInputValid());
	}
}
