/*
 * Trade button handler that sends a guest user to login when bHasAccount is "1" and everyone else
 * to TradeActivity. Both paths use the slide-up animation.
 */
package com.zenretor.djs.app.activity;

import android.content.Intent;
import android.view.View;

import com.app.stock.AppConfig;
import com.app.stock.DialogHelper;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.trade.TradeActivity;

final class TradeClickListener implements View.OnClickListener {
	final TickDealDetailActivity activity;

	TradeClickListener(TickDealDetailActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void onClick(View view) {
		// When checkRequestInterval returns true the click is dropped with no screen change.
		if (DialogHelper.checkRequestInterval()) {
			return;
		}
		// UserLoginRetWrap.userName must be non-null, since equals is called on it. The guest name
		// is taken from the youkeName string resource.
		if (UserLoginRetWrap.userName.equals(activity.getResources().getString(R.string.youkeName))
				&& activity.getResources().getString(R.string.bHasAccount).equals("1")) {
			DialogHelper.showToastMessage(activity, "请先登录！");
			AppConfig.isDialogShowing = true;
			Intent intent = new Intent(activity, AuthActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_none);
		} else {
			Intent intent = new Intent(activity, TradeActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_none);
		}
	}
}
