/*
 * Asks the TradeService instance for the fragment's activity field to request a verify code on
 * each click.
 */
package com.lorsaren.trade;

import android.view.View;

import com.zenretor.djs.core.biz.auth.TradeService;

final class VerifyCodeClickListener implements View.OnClickListener {
	final TradeLoginFragment fragment;

	VerifyCodeClickListener(
			final TradeLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		TradeService.getInstance(fragment.activity)
				.requestVerifycode();
	}
}
