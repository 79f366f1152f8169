/*
 * Back button handler for the tick-deal detail screen: it finishes the activity with a slide-out
 * animation.
 */
package com.lorsaren.market;

import android.view.View;

import com.lorsaren.qingxidazong.R;

final class TickDealBackListener implements android.view.View.OnClickListener {

	TickDealBackListener(TickDealDetailActivity tickdealdetailactivity) {
		activity = tickdealdetailactivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		// Called right after finish() so that this exit animation replaces the default one.
		activity.overridePendingTransition(R.anim.push_none, R.anim.push_right_out);
	}

	final TickDealDetailActivity activity;
}
