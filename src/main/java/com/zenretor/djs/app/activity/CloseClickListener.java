/*
 * Close button handler that finishes the tick detail screen and releases its dealService. It then
 * applies a slide-out-to-the-right exit animation, placed after finish so that it applies to this
 * exit.
 */
package com.zenretor.djs.app.activity;

import android.view.View;

import com.lorsaren.qingxidazong.R;

final class CloseClickListener implements View.OnClickListener {
	final TickDealDetailActivity activity;

	CloseClickListener(TickDealDetailActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
		activity.dealService.release();
		activity.overridePendingTransition(R.anim.push_none, R.anim.push_right_out);
	}
}
