/*
 * Click handler that opens the fragment's server picker through showServerPicker, without using
 * the clicked view.
 */
package com.lorsaren.trade;

import android.view.View;

final class LoginFragmentClickListener implements
		View.OnClickListener {
	final TradeLoginFragment fragment;

	LoginFragmentClickListener(
			final TradeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.showServerPicker();
	}
}
