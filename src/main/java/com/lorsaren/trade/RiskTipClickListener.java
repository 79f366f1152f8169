/*
 * Opens RiskTipActivity from the fragment's host activity on each click, with no extras and the
 * default transition.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.view.View;

final class RiskTipClickListener implements View.OnClickListener {
	final TradeLoginFragment fragment;

	RiskTipClickListener(final TradeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), RiskTipActivity.class);
		fragment.getActivity().startActivity(intent);
	}
}
