/*
 * Runnable that focuses the password field when an account is already filled in, and otherwise the
 * account field.
 */
package com.lorsaren.trade;

final class FocusFieldTask implements Runnable {
	final TradeLoginFragment fragment;

	FocusFieldTask(
			final TradeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		String user = fragment.accountEdit.getText().toString();
		if (!user.equals("")) {
			fragment.passwordEdit.requestFocus();
		} else {
			fragment.accountEdit.requestFocus();
		}
	}
}
