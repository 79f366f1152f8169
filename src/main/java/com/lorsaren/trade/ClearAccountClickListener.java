/*
 * Empties the account field when clicked, and the change fires any text watchers attached to that
 * field.
 */
package com.lorsaren.trade;

import android.view.View;

final class ClearAccountClickListener implements
		View.OnClickListener {
	final TradeLoginFragment fragment;

	ClearAccountClickListener(
			final TradeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.accountEdit.setText("");
	}
}
