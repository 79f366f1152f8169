/*
 * Dialog button handler that sends the user back to login on any button. It opens AuthActivity,
 * finishes the last quote screen, clears the static login wrappers and closes the current
 * activity.
 */
package com.zenretor.djs.app.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.TradeAccountInfoWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;
import com.lorsaren.qingxidazong.R;

final class ReLoginDialogListener implements DialogInterface.OnClickListener {
	private final BaseActivity activity;

	ReLoginDialogListener(BaseActivity activity0) {
		super();
		activity = activity0;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The flag is set to true so NetworkMessageHandler shows no further network dialogs during
		// the switch. Unlike LogoutDialogListener, this handler does not release the shared
		// service.
		BaseActivity.netNoticeDialogisShowing = true;
		Intent toAuthIntent = new Intent(activity, AuthActivity.class);

		toAuthIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		activity.startActivity(toAuthIntent);

		if (BaseActivity.lastQuoteActivity != null) {
			BaseActivity.lastQuoteActivity.finish();
			BaseActivity.lastQuoteActivity = null;
		}
		TradeAccountInfoWrap.clear();
		UserLoginRetWrap.clear();
		QuoteLoginRetWrap.clear();
		activity.finish();
		activity.overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_none);
	}
}
