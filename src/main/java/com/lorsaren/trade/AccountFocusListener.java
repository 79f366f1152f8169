/*
 * Shows the account clear button only while the account field has focus and holds text, and hides
 * it as soon as focus leaves the field.
 */
package com.lorsaren.trade;

import android.view.View;

final class AccountFocusListener implements
		View.OnFocusChangeListener {
	final TradeLoginFragment fragment;

	AccountFocusListener(
			final TradeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			fragment.clearAccountButton.setVisibility(View.GONE);
		} else {
			if (!fragment.accountEdit.getText().toString().equals(""))
				fragment.clearAccountButton.setVisibility(View.VISIBLE);
		}
	}
}
