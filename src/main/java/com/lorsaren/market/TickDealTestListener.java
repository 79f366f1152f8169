/*
 * Starts the trade flow with an empty argument when the button is clicked, unless one of two
 * checks stops it first.
 */
package com.lorsaren.market;

import android.view.View;

import com.app.stock.DialogHelper;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.TradeNavigator;

final class TickDealTestListener implements android.view.View.OnClickListener {

	TickDealTestListener(TickDealDetailActivity tickdealdetailactivity) {
		activity = tickdealdetailactivity;
	}

	@Override
	public void onClick(View view) {
		// Nothing happens if DialogHelper.checkRequestInterval() returns true or the test_switch
		// string resource equals "1".
		if (DialogHelper.checkRequestInterval()
				|| activity.getResources().getText(R.string.test_switch)
						.toString().equals("1")) {
			return;
		} else {
			TradeNavigator.getInstance().startTrade(activity, "");
			return;
		}
	}

	final TickDealDetailActivity activity;
}
